/*
 * Button handler that passes deletion to UsersPanel.deleteUser for the panel it was built with; it
 * keeps no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

public final class DeleteUserAction	 implements ActionListener {

    private UsersPanel panel;

    public DeleteUserAction(UsersPanel usersPanel ) {

        this.panel	=	usersPanel;

    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        UsersPanel.deleteUser (panel);

    }
}
