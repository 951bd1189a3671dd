/*
 * Builds the users tab: a button at the top left and a UsersPanel filling the rest. Each click
 * rebuilds the popup from the service's current users, so it shows added or removed ones. Choosing
 * a user runs a SelectUserMenuAction with this panel, that user and the menu.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ro.atreides.utils.users.gui.UsersPanel;

/** The "Utilizatori" tab: a button whose menu chooses a user, above the users panel. */
public final class UsersOwner extends JPanel {
	UsersPanel usersPanel = new UsersPanel();

	public UsersOwner() {
		super(new BorderLayout());
		JButton users = new JButton("Utilizatori");
		users.addActionListener(e -> {
			JPopupMenu menu = new JPopupMenu();
			for (UserRecord user : AppContext.getService().getUsers()) {
				JMenuItem item = new JMenuItem(user.name);
				item.addActionListener(new SelectUserMenuAction(this, user, menu));
				menu.add(item);
			}
			menu.show(users, 0, users.getHeight());
		});
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(users);
		add(top, BorderLayout.NORTH);
		add(usersPanel, BorderLayout.CENTER);
	}
}
