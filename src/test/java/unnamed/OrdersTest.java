/*
 * Tests the run behind the "Factureaza comenzile" button, which turns pending orders into
 * invoices. Orders and products are inserted with TestDb, invoiceOrders presses the button and
 * waits until the closing OK dialog has been answered, and then the orders.invoice_id column, the
 * clients table and AppContext's invoices are checked. The last test calls MarkInvoicedCallback
 * directly with an order that is not in the database.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

import ro.atreides.facturi.gui.AddFacturaPanel;
import ro.atreides.restaurant.logic.shoppingcartintegration.Order;
import ro.atreides.utils.Client;

public class OrdersTest {
	/**
	 * Inserts an order with a fixed email and returns its generated id; a product of 0 adds no
	 * order line, any other value adds one line of quantity 2.
	 */
	private static int order(String phone, String company, String cui, String retrievedAt, int product) throws Exception {
		int id = TestDb.exec("insert into orders (client_phone, client_email, company_name, company_cui, retrieved_at) values (?, 'x@y.ro', ?, ?, ?)",
				phone, company, cui, retrievedAt);
		if (product > 0) TestDb.exec("insert into order_lines (id_order, id_product, quantity) values (?, ?, 2)", id, product);
		return id;
	}

	/**
	 * The answer thread is started before the click because the run ends in a blocking OK dialog;
	 * the join makes the assertions wait until that dialog has been pressed, or until the thread
	 * gives up after its 200 tries.
	 */
	private static void invoiceOrders(AddFacturaPanel panel) throws InterruptedException {
		Thread answer = Gui.answerDialog("OK");
		Gui.button(panel, "Factureaza comenzile").doClick();
		answer.join();
	}

	@Test
	public void ordersBecomeInvoicesInRetrievedOrder() throws Exception {
		int product = TestDb.exec("insert into products (name, price) values ('Supa', 12)");
		TestDb.exec("insert into clients (name, phone) values ('Cunoscut SRL', '0722123456')");
		// This order has two phone numbers and a company that is not yet a client, so the run must
		// create that client.
		int late = order("0744 555 666, 0755 111 222", "Nou SRL", "", "2026-12-17 10:05", product);
		// "0722 123 456" matches the stored client '0722123456' only once the spaces are ignored.
		int early = order("0722 123 456", "", "", "2026-12-17 09:00", product);
		int ignored = order("0799000000", "Nordwind", "RO36592817", "2026-12-17 08:00", product);
		int empty = order("0788000000", "Gol SRL", "", "2026-12-17 07:00", 0);
		AddFacturaPanel panel = new AddFacturaPanel();
		invoiceOrders(panel);

		Vector<Invoice> invoices = AppContext.getInvoices();
		// The run invoices by retrieval time, so the order retrieved earlier gets the
		// second-to-last invoice and the later one gets the last.
		Invoice first = invoices.get(invoices.size() - 2), second = invoices.lastElement();
		assertEquals("Cunoscut SRL", first.client.name);
		assertEquals("Nou SRL", second.client.name);
		// One order line of quantity 2 at price 12 gives 24.
		assertEquals(24.0, second.total, 0.001);
		assertEquals(String.valueOf(first.id), TestDb.query("select invoice_id from orders where id = ?", early));
		assertEquals(String.valueOf(second.id), TestDb.query("select invoice_id from orders where id = ?", late));
		// The order that carries a company CUI is marked with -1 instead of being invoiced.
		assertEquals("-1", TestDb.query("select invoice_id from orders where id = ?", ignored));
		// An order without lines is left untouched, with a null invoice_id.
		assertEquals(null, TestDb.query("select invoice_id from orders where id = ?", empty));
		// The new client gets only the first of the two numbers, with its spaces removed.
		assertEquals("1", TestDb.query("select count(*) from clients where phone = '0744555666'"));
		assertEquals(second.client.id, ((Client) InvoiceTest.item(AddFacturaPanel.getCustomerCombo(panel), "Nou SRL")).id);
		// The untouched empty order is deleted so that later tests, which share the database, do
		// not pick it up as pending.
		TestDb.exec("delete from orders where id = ?", empty);
	}

	@Test
	public void aClientThatCannotBeMadeStopsTheRun() throws Exception {
		int product = TestDb.exec("insert into products (name, price) values ('Paine', 3)");
		int newClient = order("0711222333", "Altul SRL", "", "2026-12-17 11:00", product);
		int noClient = order("", "", "", "2026-12-17 12:00", product);
		// The helper always sets an email, so it is cleared here, which leaves this order with no
		// phone, company or email.
		TestDb.exec("update orders set client_email = '' where id = ?", noClient);
		invoiceOrders(new AddFacturaPanel());
		// The order for a new client is retrieved earlier, yet the test expects that neither its
		// client nor its invoice id remains after the run stops.
		assertEquals("0", TestDb.query("select count(*) from clients where phone = '0711222333'"));
		assertEquals(null, TestDb.query("select invoice_id from orders where id = ?", newClient));
		TestDb.exec("delete from orders where id in (?, ?)", newClient, noClient);
	}

	@Test
	public void aFailedMarkAsksToMarkByHand() throws InterruptedException {
		Order gone = new Order();
		// The id -7 names no stored order, so marking it fails.
		gone.id = -7;
		Vector<String> errors = new Vector<>();
		Thread answer = Gui.answerDialog("OK");
		new MarkInvoicedCallback(gone, "nota", errors, null).markInvoiced();
		assertEquals(1, errors.size());
		// The answer thread ends only after it has clicked, been interrupted or exhausted its
		// tries, so a thread that is no longer alive after 2 s shows the dialog appeared.
		answer.join(2000);
		assertFalse(answer.isAlive());
	}
}
