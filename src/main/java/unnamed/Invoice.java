/*
 * Holds an invoice's lines in two parallel lists, products and quantities, kept at the same
 * indexes, with total updated on each add and remove.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ro.atreides.nomenclatura.Product;
import ro.atreides.utils.Client;

/** An invoice: its client, agent and lines (a product with its quantity). */
public final class Invoice {
	public int id;
	public Client client;
	public String agent;
	public final List<Product> products = new ArrayList<>();
	public final List<Double> quantities = new ArrayList<>();
	public double total;

	public final void addLine(Product product, double quantity) {
		products.add(product);
		quantities.add(quantity);
		// For example, 2 of a product priced 7.5 add 15 to total.
		total += product.price * quantity;
	}

	public final void removeLine(int index) {
		// remove(int) drops by index from both lists, so the line's own price times its quantity
		// is taken off.
		total -= products.remove(index).price * quantities.remove(index);
	}

	@Override
	public final String toString() {
		return String.format("Factura %d - %s - %.2f", id, client, total);
	}
}
