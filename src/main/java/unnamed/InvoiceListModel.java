/*
 * Shows invoices in a JList, holding its own copy of the list it is given.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;

/** The saved invoices, for a JList. */
public final class InvoiceListModel extends AbstractListModel<Invoice> {
	private Vector<Invoice> invoices = new Vector<>();

	public final void setInvoices(List<Invoice> invoices) {
		this.invoices = new Vector<>(invoices);
		// The range up to Integer.MAX_VALUE tells listeners every row may have changed.
		fireContentsChanged(this, 0, Integer.MAX_VALUE);
	}

	@Override
	public final int getSize() {
		return invoices.size();
	}

	@Override
	public final Invoice getElementAt(int index) {
		return invoices.get(index);
	}
}
