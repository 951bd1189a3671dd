/*
 * A catalogue product with id, name and unit price; toString gives the name for combos and tables.
 */
package ro.atreides.nomenclatura;

public final class Product {
	public int id;
	public String name;
	public double price;

	public Product(int id, String name, double price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}

	@Override
	public final String toString() {
		return name;
	}
}
