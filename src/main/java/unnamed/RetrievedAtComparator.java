/*
 * Orders Order objects by their retrieved_at strings, ignoring case; any other argument type
 * throws a ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import ro.atreides.restaurant.logic.shoppingcartintegration.Order;

final class RetrievedAtComparator implements Comparator {
	@Override
	public final int compare(Object order1, Object order2) {
		Order first = (Order) order1;
		Order second = (Order) order2;
		return first.getRetrieved_at().compareToIgnoreCase(second.getRetrieved_at());
	}
}
