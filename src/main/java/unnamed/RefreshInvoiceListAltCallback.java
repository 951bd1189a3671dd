/*
 * Refresh action that calls the panel's static refreshInvoiceList, the same call
 * RefreshInvoiceListCallback makes.
 */
package unnamed;

import ro.atreides.facturi.gui.AddFacturaPanel;

public final class RefreshInvoiceListAltCallback implements Refreshable {
	private AddFacturaPanel panel;

	public RefreshInvoiceListAltCallback(AddFacturaPanel main) {
		this.panel = main;
	}

	@Override
	public final void execute() {
		AddFacturaPanel.refreshInvoiceList(panel);
	}
}
