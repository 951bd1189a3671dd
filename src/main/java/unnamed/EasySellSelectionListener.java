/*
 * Selection callback for the EasySell panel: the selected item is added to the items panel, and
 * that panel is then brought to the front of the tabbed pane.
 */
package unnamed;

import ro.atreides.facturi.gui.EasySellFacturiPanel;

public final class EasySellSelectionListener implements SelectionListener {
	private EasySellFacturiPanel panel;

	public EasySellSelectionListener(EasySellFacturiPanel main) {
		this.panel = main;
	}

	@Override
	public final void onSelect(Object selected) {
		// A selection of any other type fails here with a ClassCastException.
		EasySellItem item = (EasySellItem) selected;
		EasySellFacturiPanel.getItemsPanel(panel).addItem(item);
		EasySellFacturiPanel.getTabbedPane(panel).setSelectedComponent(EasySellFacturiPanel.getItemsPanel(panel));
	}

	@Override
	public final void onEvent(Object source, Object target, int eventType) {
	}
}
