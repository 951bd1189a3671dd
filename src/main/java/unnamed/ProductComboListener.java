/*
 * On a combo action, reads the panel's product selector and adds the chosen item to the panel if
 * it is a Product. Anything else, including null, is only printed to standard output.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.facturi.gui.AddFacturaPanel;
import ro.atreides.nomenclatura.Product;

public final class ProductComboListener implements ActionListener {
	private AddFacturaPanel panel;

	public ProductComboListener(AddFacturaPanel main) {
		panel = main;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Object selected = AddFacturaPanel.getProductSelector(panel).getSelectedItem();
		if (selected instanceof Product) {
			Product product = (Product) selected;
			AddFacturaPanel.addProduct(panel, product);
		} else {
			System.out.println("add factura panel produse combo : " + selected);
		}
	}
}
