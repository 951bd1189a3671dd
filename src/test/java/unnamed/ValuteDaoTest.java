/*
 * Tests the currency DAO against the test database: edits made through the editable table are
 * saved, lookups by id, by default and by stock work, saveAll marks currencies active, and
 * connection classes are checked when registered. Each test inserts its own rows with TestDb and
 * reads them back through the DAO.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Vector;

import org.junit.Test;

public class ValuteDaoTest {
	/**
	 * The DAO is a single shared instance, so its state carries over between tests.
	 */
	private final ValuteDao dao = ValuteDao.getInstance();

	@Test
	public void tableEditsAreSavedAndABadRateIsIgnored() throws Exception {
		int id = TestDb.exec("insert into valute (name, active, rate) values ('GBP', 0, 5.5)");
		Vector<ValuteRecord> all = dao.getAll();
		// indexOf uses equals, so finding the row relies on a freshly loaded record being equal to
		// the one in the list.
		int row = all.indexOf(dao.findById(id));
		EditableTableAdapter table = new EditableTableAdapter(new String[] {"Nume", "Activa", "Curs"}, new ValuteTableModel(), all);
		table.setValueAt("Lira", row, 0);
		table.setValueAt("5.9", row, 2);
		// Text that is not a number is ignored, so both the database and the table keep 5.9.
		table.setValueAt("abc", row, 2);
		ValuteRecord saved = dao.findById(id);
		assertEquals("Lira", saved.name);
		assertEquals(5.9, saved.rate, 0);
		// The table gives the rate back as a number, not as the text that was typed in.
		assertEquals(5.9, table.getValueAt(row, 2));
	}

	@Test
	public void findsByIdDefaultAndMarksActive() throws Exception {
		int id = TestDb.exec("insert into valute (name, active, rate) values ('CHF', 0, 5.1)");
		// The seeded default currency is RON, and an id that is not stored gives null.
		assertEquals("RON", dao.findDefault().name);
		assertNull(dao.findById(-5));
		Vector<ValuteRecord> chosen = new Vector<>();
		chosen.add(dao.findById(id));
		// Passing only CHF to saveAll is expected to mark it active.
		dao.saveAll(chosen);
		assertEquals(true, dao.findById(id).active);
	}

	@Test
	public void stockCurrencyFallsBackToSubcategory() throws Exception {
		int eur = Integer.parseInt(TestDb.query("select id from valute where name = 'EUR'"));
		int usd = Integer.parseInt(TestDb.query("select id from valute where name = 'USD'"));
		int subcategory = TestDb.exec("insert into subcategories (id_valuta) values (?)", usd);
		int own = TestDb.exec("insert into products (name, id_subcategory, id_valuta) values ('Cafea', ?, ?)", subcategory, eur);
		int inherited = TestDb.exec("insert into products (name, id_subcategory) values ('Ceai', ?)", subcategory);
		// A product's own currency wins; a product without id_valuta takes its subcategory's
		// currency, here USD.
		assertEquals("EUR", dao.findByStockId(TestDb.exec("insert into stocks (id_product) values (?)", own)).name);
		assertEquals("USD", dao.findByStockId(TestDb.exec("insert into stocks (id_product) values (?)", inherited)).name);
	}

	@Test
	public void aClassWithoutConnectionConstructorIsRefused() {
		DbConnections connections = DbConnections.create();
		ConnectionKey key = connections.newKey();
		// String has no constructor that takes a connection, so registering it under the key
		// throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> connections.put(String.class.getName(), key));
		connections.release();
	}
}
