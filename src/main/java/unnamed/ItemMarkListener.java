package unnamed;

/** Marks an item (an order) as invoiced, with the index (invoice id) set before. */
public interface ItemMarkListener {
	void setIndex(int index);

	void markInvoiced();
}
