/*
 * Drives the users panel through its buttons and its action and listener classes, then reads the
 * saved users back through AppContext's service. newUser creates each user the way a person would:
 * it clicks "Nou", types the name, sets the group and scope, and saves. The tests cover assigned
 * users being added and removed, and an edit keeping its group and scope. They also check that an
 * empty name is refused and that deleting asks for confirmation first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import ro.atreides.utils.users.gui.UsersPanel;

public class UsersTest {
	/**
	 * Finds the user it saved by name, and findFirst().get() throws when the save did not happen;
	 * with duplicate names it returns the first match.
	 */
	private static UserRecord newUser(UsersPanel panel, String name, UserGroup group, UserScope scope) {
		Gui.button(panel, "Nou").doClick();
		Gui.find(panel, JTextField.class).setText(name);
		// Single-item combos make the given group and scope the selected values that
		// GroupScopeAction reads.
		new GroupScopeAction(panel, new JComboBox<>(new UserGroup[] {group}), new JComboBox<>(new UserScope[] {scope})).actionPerformed(null);
		Gui.button(panel, "Salveaza").doClick();
		return AppContext.getService().getUsers().stream().filter(u -> u.name.equals(name)).findFirst().get();
	}

	@Test
	public void usersAreSavedWithTheirAssignedUsers() {
		UsersPanel panel = new UsersOwner().usersPanel;
		UserRecord first = newUser(panel, "Ana", UserGroup.MANAGER, UserScope.RESTAURANT);
		UserRecord second = newUser(panel, "Bogdan", UserGroup.CASHIER, UserScope.SHOP);
		UsersPanel.setSelectedUser(panel, first);
		Gui.button(panel, "Editeaza").doClick();
		// Selecting the user and clicking "Editeaza" loads that user's name into the first text
		// field.
		assertEquals("Ana", Gui.find(panel, JTextField.class).getText());
		JComboBox<UserItem> all = new JComboBox<>(new UserItem[] {second});
		AddUserAction add = new AddUserAction(panel, all);
		add.actionPerformed(null);
		// Adding the same user twice leaves one row, so duplicates are not added.
		add.actionPerformed(null);
		JTable table = Gui.find(panel, JTable.class);
		assertEquals(1, table.getRowCount());
		// The arguments give a click count of 2 at point (5, 5), which lies in the first row, so
		// the double-click removes that row.
		new RemoveUserMouseListener(panel, table).mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false));
		assertEquals(0, table.getRowCount());
		add.actionPerformed(null);
		Gui.button(panel, "Salveaza").doClick();
		// The assignment saved by "Salveaza" is read back for the edited user, and the group and
		// scope chosen at creation remain.
		assertEquals("Bogdan", AppContext.getService().getAssignedUsers(first.id).get(0).name);
		UserRecord saved = AppContext.getService().getUsers().stream().filter(u -> u.id == first.id).findFirst().get();
		assertEquals(UserGroup.MANAGER, saved.group);
		assertEquals(UserScope.RESTAURANT, saved.scope);
	}

	@Test
	public void anEmptyNameIsRefusedAndDeleteAsksFirst() {
		UsersPanel panel = new UsersPanel();
		int before = AppContext.getService().getUsers().size();
		Gui.button(panel, "Nou").doClick();
		Gui.answerDialog("OK");
		// A new user with an empty name is refused with a dialog answered by OK, and the user
		// count stays the same.
		Gui.button(panel, "Salveaza").doClick();
		assertEquals(before, AppContext.getService().getUsers().size());

		UsersPanel.setSelectedUser(panel, newUser(panel, "Temporar", UserGroup.WAITER, UserScope.ALL));
		// "No" to the delete confirmation keeps the user, and "Yes" removes it.
		Gui.answerDialog("No");
		Gui.button(panel, "Sterge").doClick();
		assertEquals(before + 1, AppContext.getService().getUsers().size());
		Gui.answerDialog("Yes");
		Gui.button(panel, "Sterge").doClick();
		assertEquals(before, AppContext.getService().getUsers().size());
	}
}
