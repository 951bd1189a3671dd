/*
 * Serves all data access through one lazily opened connection held by a single shared instance.
 * Queries go through rows, which logs SQL errors and returns what it read, while update and insert
 * throw them so multi-statement methods such as saveInvoice and saveUser can react. The public
 * methods read and write products, clients, invoices, orders and users, mapping each row into the
 * program's plain objects.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import ro.atreides.nomenclatura.Product;
import ro.atreides.restaurant.logic.shoppingcartintegration.Order;
import ro.atreides.utils.Client;

/** The program's service: the SQL for products, clients, invoices, orders and users, on one connection. */
public final class AppContext {
	/**
	 * The single instance, made on the first getService call.
	 */
	private static AppContext service;
	private Connection connection;

	interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	public static synchronized AppContext getService() {
		if (service == null) service = new AppContext();
		return service;
	}

	/**
	 * Opens the connection on first use from the db_url setting and reuses it afterwards.
	 */
	private synchronized Connection connection() throws SQLException {
		if (connection == null) connection = DbConnections.open();
		return connection;
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		// Every statement asks for generated keys, so insert can read the new id from any of them.
		PreparedStatement statement = connection().prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS);
		// JDBC parameters are 1-based, so params[0] binds to the first question mark.
		for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
		return statement;
	}

	/** The rows the query gives, each read by reader; none on an SQL error. */
	synchronized <T> Vector<T> rows(String sql, RowReader<T> reader, Object... params) {
		Vector<T> rows = new Vector<>();
		try (PreparedStatement statement = prepare(sql, params)) {
			// On an error mid-read, the rows read so far are still returned after logging.
			ResultSet rs = statement.executeQuery();
			while (rs.next()) rows.add(reader.read(rs));
		} catch (SQLException e) {
			Log.error(this, e);
		}
		return rows;
	}

	/** Runs an update or delete; the count of rows it changed. */
	synchronized int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, params)) {
			return statement.executeUpdate();
		}
	}

	/** Runs an insert; the new row's id. */
	synchronized int insert(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, params)) {
			statement.executeUpdate();
			ResultSet keys = statement.getGeneratedKeys();
			keys.next();
			return keys.getInt(1);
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
		// The invoice id is aliased because c.* brings its own id column, which readClient reads;
		// an invoice whose client row is missing gets a client with id 0 and null fields.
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
			// Auto-commit off makes the header and all its lines one transaction.
			connection().setAutoCommit(false);
			invoice.id = insert("insert into invoices (id_client, agent, total) values (?, ?, ?)",
					invoice.client.id, invoice.agent, invoice.total);
			// products and quantities are parallel lists; line i uses the quantity at the same
			// index.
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
				// Undoes whatever part of the invoice and its lines was inserted.
				connection.rollback();
			} catch (SQLException e1) {
				Log.error(this, e1);
			}
			return -1;
		} finally {
			try {
				// Auto-commit is restored in every case, so later update and insert calls commit
				// on their own.
				connection.setAutoCommit(true);
			} catch (SQLException e) {
				Log.error(this, e);
			}
		}
	}

	/**
	 * The client with that phone or CUI; else a new, unsaved one, told of in messages; null, with
	 * the reason in messages, when there is no phone or no name to make one.
	 */
	public final Client findOrCreateClient(String phone, String email, String companyName, String city, String country,
			String cui, String j, StringBuffer messages) {
		String cleanCui = NumberUtils.cleanCui(cui);
		// A phone or CUI matches only when non-empty; among several matches the lowest id wins.
		Vector<Client> found = rows("select * from clients where (phone = ? and phone <> '') or (cui = ? and cui <> '') order by id",
				AppContext::readClient, phone, cleanCui);
		if (!found.isEmpty()) return found.get(0);
		// Without a company name, the email becomes the name.
		String name = companyName == null || companyName.isBlank() ? email : companyName;
		if (phone.isEmpty() || name == null || name.isBlank()) {
			messages.append("Client fara telefon sau nume: telefon '").append(phone).append("', email '").append(email).append("'\n");
			return null;
		}
		// The new client keeps id 0 until addClients inserts it and sets its id.
		Client client = new Client();
		client.name = name;
		client.phone = phone;
		client.email = email;
		client.city = city;
		client.country = country;
		client.cui = cleanCui;
		client.j = j;
		messages.append("Client nou: ").append(name).append(", telefon ").append(phone).append('\n');
		return client;
	}

	public final synchronized void addClients(List<Client> clients) {
		try {
			for (Client client : clients) {
				// Each client's id is set from its insert; an SQL error stops the loop, so the
				// clients after it keep their old id.
				client.id = insert("insert into clients (name, phone, email, city, country, cui, j) values (?, ?, ?, ?, ?, ?, ?)",
						client.name, client.phone, client.email, client.city, client.country, client.cui, client.j);
			}
		} catch (SQLException e) {
			Log.error(this, e);
		}
	}

	/** The orders not invoiced yet. */
	public final Vector<Order> getOrdersToInvoice() {
		return rows("select * from orders where invoice_id is null", rs -> {
			Order order = new Order();
			order.id = rs.getInt("id");
			order.client_phone = rs.getString("client_phone");
			order.client_email = rs.getString("client_email");
			order.companyName = rs.getString("company_name");
			order.companyCity = rs.getString("company_city");
			order.companyCUI = rs.getString("company_cui");
			order.companyJ = rs.getString("company_j");
			order.retrieved_at = rs.getString("retrieved_at");
			return order;
		});
	}

	/** A draft invoice of the order's lines; null for an order without lines. */
	public final Invoice getOrderDraft(Order order) {
		Invoice draft = new Invoice();
		draft.agent = "";
		// The reader adds each row to the draft and the returned vector is not used; quantities
		// are read as double.
		rows("select p.id, p.name, p.price, l.quantity from order_lines l join products p on p.id = l.id_product where l.id_order = ?",
				rs -> {
					draft.addLine(new Product(rs.getInt("id"), rs.getString("name"), rs.getDouble("price")), rs.getDouble("quantity"));
					return draft;
				}, order.id);
		// An SQL error also leaves no lines, so it too gives null.
		return draft.products.isEmpty() ? null : draft;
	}

	public final Vector<UserRecord> getUsers() {
		// Group and scope are stored as enum names; text that matches no constant throws
		// IllegalArgumentException, which rows does not catch.
		return rows("select * from users order by name", rs -> new UserRecord(rs.getInt("id"), rs.getString("name"),
				UserGroup.valueOf(rs.getString("user_group")), UserScope.valueOf(rs.getString("scope"))));
	}

	public final Vector<UserItem> getAssignedUsers(int userId) {
		return rows("select u.id, u.name from user_assigned a join users u on u.id = a.id_assigned where a.id_user = ? order by u.name",
				rs -> new UserItem(rs.getInt("id"), rs.getString("name")), userId);
	}

	/** Inserts (id 0) or updates the user with its assigned users; false on an SQL error. */
	public final synchronized boolean saveUser(UserRecord user, List<UserItem> assigned) {
		try {
			// Id 0 marks a user never stored; the insert gives it its database id.
			if (user.id == 0)
				user.id = insert("insert into users (name, user_group, scope) values (?, ?, ?)", user.name, user.group.name(), user.scope.name());
			else
				update("update users set name = ?, user_group = ?, scope = ? where id = ?", user.name, user.group.name(), user.scope.name(), user.id);
			// Assignments are replaced wholesale: all of the user's rows are deleted and each
			// listed one is inserted again.
			update("delete from user_assigned where id_user = ?", user.id);
			for (UserItem item : assigned) update("insert into user_assigned (id_user, id_assigned) values (?, ?)", user.id, item.id);
			return true;
		} catch (SQLException e) {
			Log.error(this, e);
			return false;
		}
	}

	public final synchronized void deleteUser(int userId) {
		try {
			// Assignment rows go first, both those where the user assigns and those where it is
			// assigned.
			update("delete from user_assigned where id_user = ? or id_assigned = ?", userId, userId);
			update("delete from users where id = ?", userId);
		} catch (SQLException e) {
			Log.error(this, e);
		}
	}
}
