/*
 * Manages users: a chosen user shown in a label, and an editor holding a copy of that user, or a
 * blank one, with name, group, scope and a table of assigned users. The buttons and listeners are
 * separate action classes that call the static helpers here; saveUser and deleteUser write through
 * AppContext and then reload the editor. Changes go to the copy in edited and to the assigned
 * vector, and reach the database only through saveUser.
 */
package ro.atreides.utils.users.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import unnamed.AddUserAction;
import unnamed.AppContext;
import unnamed.DeleteUserAction;
import unnamed.DialogMessages;
import unnamed.EditUserAction;
import unnamed.EditableTableAdapter;
import unnamed.GroupScopeAction;
import unnamed.GuiUtils;
import unnamed.NewUserAction;
import unnamed.RemoveUserMouseListener;
import unnamed.SaveUserAction;
import unnamed.UserGroup;
import unnamed.UserItem;
import unnamed.UserItemTableModel;
import unnamed.UserRecord;
import unnamed.UserScope;

/** Users: the chosen user, and the editor of a new or chosen user with its assigned users. */
public final class UsersPanel extends JPanel {
	/**
	 * The user the label shows; null when none is chosen.
	 */
	private UserRecord selected;
	/**
	 * A copy of selected, or a new user with id 0, so edits leave selected untouched until saved.
	 */
	private UserRecord edited;
	/**
	 * Replaced on every showUserEditor call, after which assignedModel is pointed at the new
	 * vector.
	 */
	private Vector<UserItem> assigned = new Vector<>();
	private final EditableTableAdapter assignedModel = new EditableTableAdapter(new String[] {"Utilizatori asignati"},
			new UserItemTableModel(), assigned);
	private final JLabel selectedLabel = new JLabel();
	private final JTextField nameField = new JTextField(20);
	private final JComboBox<UserGroup> groupCombo = new JComboBox<>(UserGroup.values());
	private final JComboBox<UserScope> scopeCombo = new JComboBox<>(UserScope.values());
	private final JComboBox<Object> allUsers = new JComboBox<>();

	public UsersPanel() {
		super(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addButton(buttons, "Nou").addActionListener(new NewUserAction(this));
		addButton(buttons, "Editeaza").addActionListener(new EditUserAction(this));
		addButton(buttons, "Salveaza").addActionListener(new SaveUserAction(this));
		addButton(buttons, "Sterge").addActionListener(new DeleteUserAction(this));
		buttons.add(selectedLabel);
		GroupScopeAction groupScope = new GroupScopeAction(this, groupCombo, scopeCombo);
		groupCombo.addActionListener(groupScope);
		scopeCombo.addActionListener(groupScope);
		JPanel editor = new JPanel(new FlowLayout(FlowLayout.LEFT));
		editor.add(new JLabel("Nume:"));
		editor.add(nameField);
		editor.add(new JLabel("Grup:"));
		editor.add(groupCombo);
		editor.add(new JLabel("Domeniu:"));
		editor.add(scopeCombo);
		JTable table = new JTable(assignedModel);
		table.addMouseListener(new RemoveUserMouseListener(this, table));
		JPanel assign = new JPanel(new FlowLayout(FlowLayout.LEFT));
		allUsers.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXX");
		assign.add(allUsers);
		addButton(assign, "Adauga").addActionListener(new AddUserAction(this, allUsers));
		JPanel center = new JPanel(new BorderLayout());
		center.add(editor, BorderLayout.NORTH);
		center.add(new JScrollPane(table), BorderLayout.CENTER);
		center.add(assign, BorderLayout.SOUTH);
		add(buttons, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
		// Clears the choice first, then builds a blank editor, which also fills the combo of all
		// users.
		setSelectedUser(this, null);
		showUserEditor(this);
	}

	private static JButton addButton(JPanel panel, String text) {
		JButton button = new JButton(text);
		panel.add(button);
		return button;
	}

	public static Vector<UserItem> getAssignedUsers(UsersPanel panel) {
		// Returns the vector current at this call; a later showUserEditor swaps in a new one, so
		// callers should not hold it across a reload.
		return panel.assigned;
	}

	public static EditableTableAdapter getAssignedUsersModel(UsersPanel panel) {
		return panel.assignedModel;
	}

	public static void setSelectedUser(UsersPanel panel, UserRecord user) {
		panel.selected = user;
		panel.selectedLabel.setText("Utilizator ales: " + (user == null ? "-" : user.name));
	}

	/** Fills the editor from the chosen user, empty for none. */
	public static void showUserEditor(UsersPanel panel) {
		UserRecord user = panel.selected;
		// The blank user takes the first group and scope values; edited is set before the combos
		// change, as their listener works on the user being edited.
		panel.edited = user == null ? new UserRecord(0, "", UserGroup.values()[0], UserScope.values()[0])
				: new UserRecord(user.id, user.name, user.group, user.scope);
		panel.nameField.setText(panel.edited.name);
		// kept aside: setting the group fires GroupScopeAction, which copies the scope combo's old value
		UserScope scope = panel.edited.scope;
		panel.groupCombo.setSelectedItem(panel.edited.group);
		panel.scopeCombo.setSelectedItem(scope);
		// A blank user starts with no assigned users; a chosen one loads its own from the
		// database.
		panel.assigned = user == null ? new Vector<>() : AppContext.getService().getAssignedUsers(user.id);
		panel.assignedModel.setData(panel.assigned);
		GuiUtils.replaceItemsForCombo(panel.allUsers, AppContext.getService().getUsers(), false);
		// Preselects the first user only when the list is not empty.
		if (panel.allUsers.getItemCount() > 0) panel.allUsers.setSelectedIndex(0);
	}

	/** Stores the edited user with its name, group, scope and assigned users, and chooses it. */
	public static void saveUser(UsersPanel panel) {
		// The name is trimmed, and a blank name stops the save with a dialog.
		String name = panel.nameField.getText().trim();
		if (name.isEmpty()) {
			GuiUtils.errorDialog(panel, "Introduceti numele utilizatorului", DialogMessages.atentie);
			return;
		}
		panel.edited.name = name;
		// assigned is passed with the user, so the stored assignments become exactly this list.
		if (!AppContext.getService().saveUser(panel.edited, panel.assigned)) {
			GuiUtils.errorDialog(panel, "Utilizatorul nu a fost salvat", DialogMessages.atentie);
			return;
		}
		// After success the saved copy, which now carries its database id, becomes the chosen user
		// and the editor reloads from it.
		setSelectedUser(panel, panel.edited);
		showUserEditor(panel);
	}

	/** Deletes the chosen user once the user confirms. */
	public static void deleteUser(UsersPanel panel) {
		// Does nothing without a chosen user or when the dialog is not confirmed.
		if (panel.selected == null || !GuiUtils.confirmDialog(panel, "Doriti sa stergeti utilizatorul " + panel.selected.name,
				DialogMessages.confirmare)) return;
		// The service drops assignments in both directions before the user row.
		AppContext.getService().deleteUser(panel.selected.id);
		setSelectedUser(panel, null);
		showUserEditor(panel);
	}

	/** Sets group and scope on the user being edited. */
	public static void applyGroupAndScope(UsersPanel panel, UserGroup group, UserScope scope) {
		// Changes only the copy; nothing is stored until saveUser.
		panel.edited.group = group;
		panel.edited.scope = scope;
	}
}
