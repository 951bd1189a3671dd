/*
 * When the tab is shown, the cart panel is selected in the tabbed pane first and its items are
 * refreshed after.
 */
package unnamed;

import ro.atreides.facturi.gui.EasySellFacturiPanel;

public final class EasySellTabCallback implements TabListener {
	private EasySellFacturiPanel panel;

	public EasySellTabCallback(EasySellFacturiPanel main) {
		this.panel = main;
	}

	@Override
	public final void onTabShown() {
		EasySellFacturiPanel.getTabbedPane(panel).setSelectedComponent(EasySellFacturiPanel.getCartPanel(panel));
		EasySellFacturiPanel.getCartPanel(panel).refreshItems();
	}
}
