package ro.atreides.nomenclatura.db;

import java.sql.Connection;

/** Access to the categories and subcategories tables on one connection. */
public final class CategoriesImpl {
	public Connection connection;

	public CategoriesImpl(Connection connection) {
		this.connection = connection;
	}
}
