/*
 * Groups connections opened with auto-commit off, each under a ConnectionKey, together with
 * objects built on that connection by class name. A caller gets a key from newKey, creates objects
 * with put and fetches them with get, then commits or rolls back every connection together, and
 * finally calls release to close them all and forget every key.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The connections a DAO uses between two release() calls, each with the instances made on it.
 */
public final class DbConnections {
	/**
	 * ConnectionKey keeps Object identity, so only the exact key instance returned by newKey finds
	 * its entry.
	 */
	private final Map<ConnectionKey, Connection> connections = new HashMap<>();
	private final Map<ConnectionKey, Map<String, Object>> instances = new HashMap<>();

	public static DbConnections create() {
		return new DbConnections();
	}

	/** A new connection to the database named by the db_url setting. */
	public static Connection open() throws SQLException {
		// Each call opens a fresh connection, which the caller owns and must close.
		return DriverManager.getConnection(ConfigManager.getInstance().getString("db_url"));
	}

	public final synchronized ConnectionKey newKey() {
		try {
			Connection connection = open();
			connection.setAutoCommit(false);
			ConnectionKey key = new ConnectionKey();
			connections.put(key, connection);
			instances.put(key, new HashMap<>());
			return key;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes an instance of className through its (Connection) constructor on the key's connection. */
	public final synchronized void put(String className, ConnectionKey key) {
		try {
			// The class needs a public constructor taking a Connection; a key not made by newKey
			// ends in IllegalStateException.
			Object instance = Class.forName(className).getConstructor(Connection.class).newInstance(connections.get(key));
			instances.get(key).put(className, instance);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("cannot create " + className, e);
		}
	}

	public final synchronized Object get(Class<?> type, ConnectionKey key) {
		Map<String, Object> made = instances.get(key);
		// Lookup uses the class's own name, so asking for a supertype of what put made returns
		// null; an unknown or released key also returns null.
		return made == null ? null : made.get(type.getName());
	}

	public final synchronized void commit() throws SQLException {
		// Stops at the first failing connection; those after it are neither committed nor rolled
		// back here.
		for (Connection connection : connections.values()) connection.commit();
	}

	public final synchronized void rollback() throws SQLException {
		for (Connection connection : connections.values()) connection.rollback();
	}

	public final synchronized void release() {
		for (Connection connection : connections.values()) {
			try {
				connection.close();
			} catch (SQLException e) {
				Log.error(this, e);
			}
		}
		// Clearing after closing makes every earlier key unusable.
		connections.clear();
		instances.clear();
	}
}
