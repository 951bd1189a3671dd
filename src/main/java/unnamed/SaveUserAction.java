/*
 * Button handler that passes saving to UsersPanel.saveUser for the panel it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

public final class SaveUserAction implements ActionListener {
    private UsersPanel panel;

    public SaveUserAction(UsersPanel usersPanel) {
        this.panel 			=	usersPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        UsersPanel.saveUser(panel);
    }
}
