/*
 * Refresh action that replaces the items of the panel's agent combo using the "group_agenti"
 * configuration string.
 */
package unnamed;

import ro.atreides.facturi.gui.AddFacturaPanel;

public final class RefreshAgentsCallback implements Refreshable {
	private AddFacturaPanel panel;

	public RefreshAgentsCallback(AddFacturaPanel main) {
		this.panel = main;
	}

	@Override
	public final void execute() {
		GuiUtils.replaceItemsForCombo(AddFacturaPanel.getAgentCombo(panel), ConfigManager.getInstance().getString("group_agenti"), true);
	}
}
