/*
 * For each order that already has invoices in InvoiceTracker, finds or creates a client through
 * the application service from the order's first phone number and company details. Orders of one
 * fixed company identifier are only reported and marked invoiced with id -1. Clients are collected
 * and added in one batch at the end, but an unidentified client returns false before that batch is
 * saved, so clients found earlier in the same call are not added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ro.atreides.restaurant.logic.shoppingcartintegration.Order;
import ro.atreides.utils.Client;

public final class OrderClientSync {
	static boolean createClientsForOrders(Vector<String> errorMessages, String note, List<Order> ordersList) {
		List clients = new ArrayList<>();
		for (Order order : ordersList) {
			String[] clientPhones;
			if (InvoiceTracker.getInvoices(order).size() > 0 && (clientPhones = order.getClient_phone().split(",")).length > 0) {
				String clientPhone = NumberUtils.cleanPhone(clientPhones[0].trim());
				String companyCui = order.getCompanyCUI();
				// orders of this company are not invoiced, only marked
				if (NumberUtils.cleanCui(companyCui).equalsIgnoreCase("36592817")) {
					errorMessages.add("Order " + order + " ignorat . Nordwind Consulting ! ");
					InvoiceTracker.getInstance().markInvoiced(order, note, errorMessages, -1);
					continue;
				}
				StringBuffer messageBuffer = new StringBuffer();
				Client client = AppContext.getService().findOrCreateClient(clientPhone, order.getClient_email(), order.getCompanyName(), order.getCompanyCity(), ClientDefaults.country, companyCui, order.getCompanyJ(), messageBuffer);
				// Only clients for which the service wrote a message are collected for addClients.
				if (messageBuffer.length() > 0) {
					clients.add(client);
				}
				if (client == null) {
					errorMessages.add("Order " + order + " ignorat . Client neidentificat ! Adaugati clientul conform informatiilor de mai sus, si repetati facturarea ! ");
					return false;
				}
			}
		}
		if (clients.size() > 0) {
			AppContext.getService().addClients(clients);
		}
		return true;
	}
}
