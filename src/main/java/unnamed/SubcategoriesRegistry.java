/*
 * Keeps one shared CategoriesImpl, opened lazily on first use, whose connection also serves the
 * subcategory lookup of a stock. It also holds Refreshable listeners by event number;
 * notifyListeners runs those of one event in the order they were added.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.atreides.nomenclatura.db.CategoriesImpl;

/** Subcategories of the stock articles, and the listeners told when they change (event 456: a currency). */
public final class SubcategoriesRegistry {
	private static SubcategoriesRegistry instance;
	private CategoriesImpl categoriesImpl;
	private final Map<Integer, List<Refreshable>> listeners = new HashMap<>();

	public static synchronized SubcategoriesRegistry getInstance() {
		if (instance == null) instance = new SubcategoriesRegistry();
		return instance;
	}

	public final synchronized CategoriesImpl getCategoriesImpl() throws SQLException {
		// Only one connection is opened; later calls reuse it.
		if (categoriesImpl == null) categoriesImpl = new CategoriesImpl(DbConnections.open());
		return categoriesImpl;
	}

	/** The subcategory of the stock's product, -1 when none. */
	public final int findSubcategoryId(int stockId) throws SQLException {
		// Closing the statement at the end of the block also closes its result set.
		try (PreparedStatement statement = getCategoriesImpl().connection.prepareStatement(
				"select p.id_subcategory from stocks s join products p on p.id = s.id_product where s.id = ?")) {
			statement.setInt(1, stockId);
			ResultSet rs = statement.executeQuery();
			// No matching row gives -1; a NULL subcategory gives 0, as getInt does.
			return rs.next() ? rs.getInt(1) : -1;
		}
	}

	public final synchronized void addListener(int event, Refreshable listener) {
		listeners.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
	}

	public final void notifyListeners(int event) {
		List<Refreshable> toRun;
		synchronized (this) {
			// Listeners run on a copy taken under the lock, and outside it, so one may add
			// listeners without breaking the loop.
			toRun = new ArrayList<>(listeners.getOrDefault(event, List.of()));
		}
		for (Refreshable listener : toRun) listener.execute();
	}
}
