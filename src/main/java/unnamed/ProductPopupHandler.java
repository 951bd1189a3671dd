/*
 * Shows a "Sterge" popup over the invoice table row under the mouse; its action is a
 * DeleteProductListener given this handler, the menu and that row.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.atreides.facturi.gui.AddFacturaPanel;

/** The menu of a line of the invoice's products table: "Sterge" deletes that line. */
public final class ProductPopupHandler extends MouseAdapter {
	AddFacturaPanel panel;

	public ProductPopupHandler(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// Both press and release are checked because platforms differ in which one is the popup
		// trigger.
		showMenu(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		JTable table = (JTable) e.getComponent();
		int row = table.rowAtPoint(e.getPoint());
		// A click outside any row gives -1 and shows nothing.
		if (!e.isPopupTrigger() || row < 0) return;
		JPopupMenu menu = new JPopupMenu();
		JMenuItem delete = new JMenuItem("Sterge");
		delete.addActionListener(new DeleteProductListener(this, menu, row));
		menu.add(delete);
		menu.show(table, e.getX(), e.getY());
	}
}
