/*
 * Callback that receives an invoice id through setIndex, then asks the InvoiceTracker singleton to
 * mark the order invoiced with the note and the shared error list. On a false result it shows an
 * error dialog over the given parent, asking the user to check the log and mark the order by hand.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import ro.atreides.restaurant.logic.shoppingcartintegration.Order;

final class MarkInvoicedCallback implements ItemMarkListener {
	private int invoiceId;
	private Order order;
	private String note;
	private Vector errors;
	private Component parent;

	MarkInvoicedCallback(Order order, String note, Vector errors, Component parent) {
		this.order = order;
		this.note = note;
		this.errors = errors;
		this.parent = parent;
	}

	/**
	 * The invoice id must be set through setIndex before markInvoiced runs, otherwise 0 is passed.
	 */
	@Override
	public final void setIndex(int index) {
		this.invoiceId = index;
	}

	@Override
	public final void markInvoiced() {
		if (!InvoiceTracker.getInstance().markInvoiced(order, note, errors, invoiceId)) {
			GuiUtils.errorDialog(parent, "Nu am marcat orderul ca fiind facturat " + order + " !! Consultati logul si marcati manual orderul ca facturat !! ", DialogMessages.atentie);
		}
	}
}
