package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.atreides.nomenclatura.Product;
import ro.atreides.utils.Client;

/** The program's service: the SQL for products, clients and invoices, on one connection. */
public final class AppContext {
	private static AppContext service;
	private Connection connection;

	interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	public static synchronized AppContext getService() {
		if (service == null) service = new AppContext();
		return service;
	}

	private synchronized Connection connection() throws SQLException {
		if (connection == null) connection = DbConnections.open();
		return connection;
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement statement = connection().prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
		return statement;
	}

	/** The rows the query gives, each read by reader; none on an SQL error. */
	synchronized <T> Vector<T> rows(String sql, RowReader<T> reader, Object... params) {
		Vector<T> rows = new Vector<>();
		try (PreparedStatement statement = prepare(sql, params)) {
			ResultSet rs = statement.executeQuery();
			while (rs.next()) rows.add(reader.read(rs));
		} catch (SQLException e) {
			Log.error(this, e);
		}
		return rows;
	}

	/** Runs an insert, update or delete; an insert gives the new row's id. */
	int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, params)) {
			int count = statement.executeUpdate();
			ResultSet keys = statement.getGeneratedKeys();
			return keys.next() ? keys.getInt(1) : count;
		}
	}

	public final Vector<Product> getProducts() {
		return rows("select id, name, price from products order by name",
				rs -> new Product(rs.getInt("id"), rs.getString("name"), rs.getDouble("price")));
	}

	static Client readClient(ResultSet rs) throws SQLException {
		Client client = new Client();
		client.id = rs.getInt("id");
		client.name = rs.getString("name");
		client.phone = rs.getString("phone");
		client.email = rs.getString("email");
		client.city = rs.getString("city");
		client.country = rs.getString("country");
		client.cui = rs.getString("cui");
		client.j = rs.getString("j");
		return client;
	}

	public final Vector<Client> getClients() {
		return rows("select * from clients order by name", AppContext::readClient);
	}

	/** The saved invoices with their clients, oldest first. */
	public static Vector<Invoice> getInvoices() {
		return getService().rows("select i.id as invoice_id, i.agent, i.total, c.* from invoices i "
				+ "left join clients c on c.id = i.id_client order by i.id", rs -> {
					Invoice invoice = new Invoice();
					invoice.id = rs.getInt("invoice_id");
					invoice.agent = rs.getString("agent");
					invoice.total = rs.getDouble("total");
					invoice.client = readClient(rs);
					return invoice;
				});
	}

	/** Saves the invoice with its lines in one transaction; its new id, -1 when it fails. */
	public final synchronized int saveInvoice(Invoice invoice) {
		try {
			connection().setAutoCommit(false);
			invoice.id = update("insert into invoices (id_client, agent, total) values (?, ?, ?)",
					invoice.client.id, invoice.agent, invoice.total);
			for (int i = 0; i < invoice.products.size(); i++) {
				Product product = invoice.products.get(i);
				update("insert into invoice_lines (id_invoice, id_product, name, price, quantity) values (?, ?, ?, ?, ?)",
						invoice.id, product.id, product.name, product.price, invoice.quantities.get(i));
			}
			connection.commit();
			return invoice.id;
		} catch (SQLException e) {
			Log.error(this, e);
			try {
				connection.rollback();
			} catch (SQLException e1) {
				Log.error(this, e1);
			}
			return -1;
		} finally {
			try {
				connection.setAutoCommit(true);
			} catch (SQLException e) {
				Log.error(this, e);
			}
		}
	}
}
