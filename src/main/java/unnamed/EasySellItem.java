package unnamed;

import ro.atreides.nomenclatura.Product;

/** A product of a quick sale and its quantity. */
public final class EasySellItem {
	public final Product product;
	public int quantity;

	public EasySellItem(Product product, int quantity) {
		this.product = product;
		this.quantity = quantity;
	}

	@Override
	public final String toString() {
		return product.name + " x " + quantity;
	}
}
