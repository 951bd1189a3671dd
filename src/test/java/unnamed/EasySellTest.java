/*
 * Checks that clicking a product button in the quick sale panel switches to its items tab, and
 * that the cart tab lists each product with its quantity, line sum and total.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

import ro.atreides.facturi.gui.EasySellFacturiPanel;

public class EasySellTest {
	@Test
	public void productsGoToItemsAndTheCartShowsTheTotal() throws Exception {
		TestDb.exec("insert into products (name, price) values ('Espresso', 7), ('Croissant', 5.5)");
		EasySellFacturiPanel panel = new EasySellFacturiPanel();
		JTabbedPane tabs = EasySellFacturiPanel.getTabbedPane(panel);
		Gui.button(panel, "Espresso").doClick();
		assertEquals(EasySellFacturiPanel.getItemsPanel(panel), tabs.getSelectedComponent());
		Gui.button(panel, "Espresso").doClick();
		Gui.button(panel, "Croissant").doClick();
		tabs.setSelectedIndex(2);
		// Espresso clicked twice at 7 gives 14.00, Croissant once at 5.5 gives 5.50, so 19.50 in
		// all.
		assertEquals("Espresso x 2 = 14.00\nCroissant x 1 = 5.50\nTotal: 19.50",
				Gui.find(EasySellFacturiPanel.getCartPanel(panel), JTextArea.class).getText());
	}
}
