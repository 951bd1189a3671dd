/*
 * Clears the customer selection, reloads the invoice list model from the application context, then
 * replaces the product combo items with the service's products, in that order.
 */
package unnamed;

import ro.atreides.facturi.gui.AddFacturaPanel;

public final class RefreshProductsCallback implements Refreshable {
	private AddFacturaPanel panel;

	public RefreshProductsCallback(AddFacturaPanel main) {
		this.panel = main;
	}

	@Override
	public final void execute() {
		AddFacturaPanel.getCustomerCombo(panel).setSelectedItem(null);
		InvoiceListModel model = AddFacturaPanel.getInvoiceListModel(panel);
		model.setInvoices(AppContext.getInvoices());

		GuiUtils.replaceItemsForCombo(AddFacturaPanel.getProductCombo(panel), AppContext.getService().getProducts(), false);
	}
}
