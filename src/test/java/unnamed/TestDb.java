package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Puts rows into the tests' in-memory database and reads them back. */
final class TestDb {
	/** Runs one statement; an insert gives the new row's id. */
	static int exec(String sql, Object... params) throws SQLException {
		try (Connection connection = DbConnections.open();
				PreparedStatement statement = connection.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
			statement.executeUpdate();
			ResultSet keys = statement.getGeneratedKeys();
			return keys.next() ? keys.getInt(1) : 0;
		}
	}

	/** The first column of the first row, as text; null for no row. */
	static String query(String sql, Object... params) throws SQLException {
		try (Connection connection = DbConnections.open();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
			ResultSet rs = statement.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
