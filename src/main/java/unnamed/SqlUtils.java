/*
 * Runs a query on the given connection through a new Statement and returns its result set.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class SqlUtils {
	private SqlUtils() {}

	public static ResultSet executeQuery(String sql, Connection connection) throws SQLException {
		return connection.createStatement().executeQuery(sql);
	}
}
