package unnamed;

import java.awt.Component;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.atreides.facturi.gui.AddFacturaPanel;
import ro.atreides.restaurant.logic.shoppingcartintegration.Order;

/** Invoices the online shop's orders: keeps the draft invoices of each order until it is marked. */
public final class InvoiceTracker {
	private static InvoiceTracker instance;
	private final Map<Integer, List<Invoice>> drafts = new HashMap<>();

	public static synchronized InvoiceTracker getInstance() {
		if (instance == null) instance = new InvoiceTracker();
		return instance;
	}

	/** The draft invoices tracked for the order. */
	public static synchronized List<Invoice> getInvoices(Order order) {
		return getInstance().drafts.getOrDefault(order.id, List.of());
	}

	/** Stores the note and invoice id (-1: none) on the order and stops tracking it; false, with the reason in errors, when that fails. */
	public final synchronized boolean markInvoiced(Order order, String note, Vector errors, int invoiceId) {
		drafts.remove(order.id);
		try {
			if (AppContext.getService().update("update orders set note = ?, invoice_id = ? where id = ?", note, invoiceId, order.id) == 1)
				return true;
			errors.add("Order " + order + " nu exista");
		} catch (SQLException e) {
			Log.error(this, e);
			errors.add("Order " + order + " nemarcat: " + e.getMessage());
		}
		return false;
	}

	/** Invoices the orders not invoiced yet, in the order they were retrieved, and shows what went wrong. */
	public final synchronized void invoiceOrders(AddFacturaPanel panel) {
		Component parent = AddFacturaPanel.getDialogParent(panel);
		Vector<String> errors = new Vector<>();
		String note = "Facturat " + LocalDateTime.now().withNano(0);
		AppContext service = AppContext.getService();
		List<Order> orders = service.getOrdersToInvoice();
		orders.sort(new RetrievedAtComparator());
		for (Order order : orders) {
			Invoice draft = service.getOrderDraft(order);
			if (draft != null) drafts.put(order.id, new ArrayList<>(List.of(draft)));
		}
		if (OrderClientSync.createClientsForOrders(errors, note, orders)) {
			for (Order order : orders) {
				for (Invoice draft : new ArrayList<>(getInvoices(order))) {
					draft.client = service.findOrCreateClient(NumberUtils.cleanPhone(order.getClient_phone().split(",")[0].trim()),
							order.getClient_email(), order.getCompanyName(), order.getCompanyCity(), ClientDefaults.country,
							order.getCompanyCUI(), order.getCompanyJ(), new StringBuffer());
					int invoiceId = service.saveInvoice(draft);
					if (invoiceId < 0) {
						errors.add("Factura pentru order " + order + " nu a fost salvata");
						continue;
					}
					ItemMarkListener mark = new MarkInvoicedCallback(order, note, errors, parent);
					mark.setIndex(invoiceId);
					mark.markInvoiced();
				}
			}
		}
		drafts.clear();
		if (!errors.isEmpty()) GuiUtils.errorDialog(parent, String.join("\n", errors), DialogMessages.atentie);
		new RefreshInvoiceListAltCallback(panel).execute();
		new RefreshCustomersCallback(panel).execute();
	}
}
