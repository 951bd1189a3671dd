/*
 * Button handler that adds the user chosen in a combo box to a panel's assigned-users list and
 * refreshes that list's table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import ro.atreides.utils.users.gui.UsersPanel;

public final class AddUserAction implements ActionListener {
    private UsersPanel panel;
    private JComboBox 				comboBox;

    public AddUserAction(UsersPanel usersPanel, JComboBox userComboBox) {

        this.panel 			=	usersPanel;
        this.comboBox 		= 	userComboBox;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {

        UserItem user = (UserItem) comboBox.getSelectedItem();

        // Duplicates, judged by contains and so by equals, are skipped; setData then reloads the
        // table from the whole list.
        if( !UsersPanel.getAssignedUsers(panel).contains(user) ) {

            UsersPanel.getAssignedUsers(panel).add (user);
            UsersPanel.getAssignedUsersModel(panel).setData( UsersPanel.getAssignedUsers(panel) );

        }
    }
}
