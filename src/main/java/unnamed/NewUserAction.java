/*
 * Starts a new user: the panel's selected user is set to null before the editor opens, so the
 * editor is shown with no existing user selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

public final class NewUserAction implements ActionListener {

    private UsersPanel panel;

    public NewUserAction(UsersPanel usersPanel) {

        this.panel			=	usersPanel;

    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        UsersPanel.setSelectedUser ( panel , null );
        UsersPanel.showUserEditor ( panel );

    }

}
