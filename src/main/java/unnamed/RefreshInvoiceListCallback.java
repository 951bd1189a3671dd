/*
 * Refresh action that reloads the invoice list of the panel given at construction through
 * refreshInvoiceList.
 */
package unnamed;

import ro.atreides.facturi.gui.AddFacturaPanel;

public final class RefreshInvoiceListCallback implements Refreshable {
	private AddFacturaPanel panel;

	public RefreshInvoiceListCallback(AddFacturaPanel main) {
		this.panel = main;
	}

	@Override
	public final void execute() {
		AddFacturaPanel.refreshInvoiceList(panel);
	}
}
