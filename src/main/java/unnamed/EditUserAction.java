/*
 * Button handler that opens the panel's user editor through UsersPanel.showUserEditor without
 * first changing the selected user.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

public final class EditUserAction
        implements ActionListener {

    private UsersPanel panel;

    public EditUserAction(UsersPanel usersPanel) {
        this.panel 			=	usersPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        UsersPanel.showUserEditor( panel );

    }

}
