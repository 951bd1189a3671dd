/*
 * Reads the chosen group and scope from two combo boxes and passes both to
 * UsersPanel.applyGroupAndScope in one call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import ro.atreides.utils.users.gui.UsersPanel;

public final class GroupScopeAction implements ActionListener {

    private UsersPanel panel;

    private JComboBox userGroupComboBox, usersScopeComboBox;

    public GroupScopeAction(UsersPanel usersPanel, JComboBox userGroupCombo, JComboBox usersScopeCombo) {

        panel			= usersPanel;
        userGroupComboBox 	    = userGroupCombo;
        usersScopeComboBox      = usersScopeCombo;

    }


    @Override
    public final void actionPerformed(ActionEvent e) {

        // The casts assume the combos hold UserGroup and UserScope items; an empty combo yields
        // null, which is passed on as it is.
        UserGroup 	group 	= (UserGroup)	userGroupComboBox.getSelectedItem();
        UserScope 	scope	= (UserScope)	usersScopeComboBox.getSelectedItem();

        UsersPanel.applyGroupAndScope (panel, group, scope);

    }

}
