/*
 * Refresh action that calls the static refreshCustomers for the panel it was built with.
 */
package unnamed;

import ro.atreides.facturi.gui.AddFacturaPanel;

public final class RefreshCustomersCallback implements Refreshable {
	private AddFacturaPanel panel;

	public RefreshCustomersCallback(AddFacturaPanel main) {
		this.panel = main;
	}

	@Override
	public final void execute() {
		AddFacturaPanel.refreshCustomers(panel);
	}
}
