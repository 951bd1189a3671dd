package ro.atreides.stocks;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DbConnections;

/** Stock entries and the articles (products) they hold. */
public final class StockLogic {
	private static StockLogic instance;
	private Connection connection;

	public static synchronized StockLogic getInstance() {
		if (instance == null) instance = new StockLogic();
		return instance;
	}

	private synchronized int queryInt(String sql, int id) throws SQLException {
		if (connection == null) connection = DbConnections.open();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setInt(1, id);
			ResultSet rs = statement.executeQuery();
			return rs.next() ? rs.getInt(1) : -1;
		}
	}

	/** The product id of the stock entry, -1 when there is none. */
	public final int getArticleId(int stockId) throws SQLException {
		return queryInt("select id_product from stocks where id = ?", stockId);
	}

	/** The article's own currency id, -1 when unset. */
	public final int getValuteId(int articleId) throws SQLException {
		return queryInt("select id_valuta from products where id = ?", articleId);
	}
}
