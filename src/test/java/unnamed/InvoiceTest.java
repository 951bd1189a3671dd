/*
 * Exercises the invoice panel end to end against the test database: products chosen in the product
 * combo become rows of the panel's table, the delete listener removes a row only after its
 * confirmation dialog is answered "Yes", and saving needs a customer before it adds an invoice.
 * Dialogs block the calling thread, so each one is answered by a Gui.answerDialog thread started
 * just before the action. The saved invoice is checked in AppContext, in invoice_lines and in the
 * panel's invoice list model. The second test checks that saving a currency reloads the product
 * combo.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.Test;

import ro.atreides.facturi.gui.AddFacturaPanel;
import ro.atreides.nomenclatura.Product;

public class InvoiceTest {
	/**
	 * Returns the combo's own item whose String.valueOf matches the text, so that setSelectedItem
	 * gets an element the combo holds; a missing entry fails the test with the text in the
	 * message.
	 */
	static Object item(JComboBox combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++)
			if (String.valueOf(combo.getItemAt(i)).equals(text)) return combo.getItemAt(i);
		throw new AssertionError(text + " not in the combo");
	}


	@Test
	public void buildsDeletesAndSavesAnInvoice() throws Exception {
		TestDb.exec("insert into products (name, price) values ('Pizza', 30), ('Bere', 10)");
		TestDb.exec("insert into clients (name, phone) values ('SC Alfa SRL', '0721000111')");
		AddFacturaPanel panel = new AddFacturaPanel();
		JComboBox agents = AddFacturaPanel.getAgentCombo(panel);
		// The agent combo starts with an empty entry; the agent expected at index 2 comes from
		// data loaded before the test, since this test inserts no agents.
		assertEquals("", agents.getItemAt(0));
		assertEquals("Maria", agents.getItemAt(2));
		JTable table = Gui.find(panel, JTable.class);
		assertEquals(0, table.getRowCount());

		JComboBox products = AddFacturaPanel.getProductCombo(panel);
		// Each selection adds its own row, even for a product already in the table: three
		// selections with Pizza twice give three rows.
		products.setSelectedItem(item(products, "Pizza"));
		products.setSelectedItem(item(products, "Bere"));
		products.setSelectedItem(item(products, "Pizza"));
		assertEquals(3, table.getRowCount());

		ProductPopupHandler handler = new ProductPopupHandler(panel);
		// The answer thread has to run before actionPerformed, because the confirmation dialog
		// blocks until a button is pressed; the thread polls every 50 ms, up to 200 times, for a
		// showing JDialog with that button.
		Gui.answerDialog("No");
		new DeleteProductListener(handler, new JPopupMenu(), 0).actionPerformed(null);
		assertEquals(3, table.getRowCount());
		Gui.answerDialog("Yes");
		// Row 0 is the first Pizza, so after "Yes" Bere moves up to row 0.
		new DeleteProductListener(handler, new JPopupMenu(), 0).actionPerformed(null);
		assertEquals(2, table.getRowCount());
		assertEquals("Bere", table.getValueAt(0, 0).toString());

		int before = AppContext.getInvoices().size();
		// With no customer chosen, saving shows a dialog that is answered with OK, and no invoice
		// is added.
		Gui.answerDialog("OK");
		Gui.button(panel, "Salveaza").doClick();
		assertEquals(before, AppContext.getInvoices().size());

		JComboBox customers = AddFacturaPanel.getCustomerCombo(panel);
		customers.setSelectedItem(item(customers, "SC Alfa SRL"));
		Gui.button(panel, "Salveaza").doClick();
		Vector<Invoice> invoices = AppContext.getInvoices();
		Invoice saved = invoices.lastElement();
		assertEquals(before + 1, invoices.size());
		assertEquals("SC Alfa SRL", saved.client.name);
		// The remaining rows are Bere at 10 and Pizza at 30, so the total is 10 + 30 = 40 and two
		// invoice_lines rows are written.
		assertEquals(40.0, saved.total, 0.001);
		assertEquals("2", TestDb.query("select count(*) from invoice_lines where id_invoice = ?", saved.id));
		assertEquals(saved.toString(), AddFacturaPanel.getInvoiceListModel(panel).getElementAt(invoices.size() - 1).toString());
		// A successful save empties the table.
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void aCurrencyEditRefreshesTheProducts() throws Exception {
		// The panel is built before Vin is inserted, so Vin can only be in the combo if saving the
		// default currency reloads the products; after the reload the combo holds Product objects
		// and has no selection.
		AddFacturaPanel panel = new AddFacturaPanel();
		TestDb.exec("insert into products (name, price) values ('Vin', 25)");
		ValuteDao.getInstance().save(ValuteDao.getInstance().findDefault());
		JComboBox products = AddFacturaPanel.getProductCombo(panel);
		assertTrue(item(products, "Vin") instanceof Product);
		assertNull(products.getSelectedItem());
	}
}
