/*
 * Popup-menu action that hides the menu, asks the user to confirm, and only on confirmation
 * removes the product at the index captured when this listener was built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.atreides.facturi.gui.AddFacturaPanel;

final class DeleteProductListener implements ActionListener {
	private JPopupMenu menu;
	private int index;
	private ProductPopupHandler owner;

	DeleteProductListener(ProductPopupHandler container, JPopupMenu menu, int productIndex) {
		owner = container;
		this.menu = menu;
		index = productIndex;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The menu is hidden before the modal confirmation dialog opens, so it is not left showing
		// while the dialog waits.
		menu.setVisible(false);
		if (GuiUtils.confirmDialog(AddFacturaPanel.getDialogParent(owner.panel),
				"Doriti sa stergeti acest produs", DialogMessages.confirmare)) {
			AddFacturaPanel.removeProduct(owner.panel, index);
		}
	}
}
