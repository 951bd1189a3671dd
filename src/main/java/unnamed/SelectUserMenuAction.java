/*
 * Popup-menu item handler bound to one user record: choosing it makes that record the selected
 * user of the owner's users panel, then hides the popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.atreides.utils.users.gui.UsersPanel;

final class SelectUserMenuAction 			implements ActionListener    {
    private UsersOwner 	owner;
    private UserRecord user;
    private JPopupMenu 	popupMenu;

    SelectUserMenuAction (UsersOwner usersOwner , UserRecord userRecord , JPopupMenu jPopupMenu ) {
        owner 		= usersOwner;
        user 		= userRecord;
        popupMenu 	= jPopupMenu;
    }

      @Override
      public final void actionPerformed(ActionEvent e) {

        UsersPanel.setSelectedUser(owner.usersPanel, user);

        popupMenu.setVisible(false);

    }
}
