/*
 * An order row read by AppContext.getOrdersToInvoice, carrying the contact and company details
 * used to find or make its client; the getters only return the public fields.
 */
package ro.atreides.restaurant.logic.shoppingcartintegration;

/** An order of the online shop: a row of table orders. */
public final class Order {
	public int id;
	public String client_phone;
	public String client_email;
	public String companyName;
	public String companyCity;
	public String companyCUI;
	public String companyJ;
	public String retrieved_at;

	public final String getClient_phone() {
		return client_phone;
	}

	public final String getClient_email() {
		return client_email;
	}

	public final String getCompanyName() {
		return companyName;
	}

	public final String getCompanyCity() {
		return companyCity;
	}

	public final String getCompanyCUI() {
		return companyCUI;
	}

	public final String getCompanyJ() {
		return companyJ;
	}

	public final String getRetrieved_at() {
		return retrieved_at;
	}

	@Override
	public final String toString() {
		// For example, id 12 gives "#12 (" followed by the retrieved_at text and ")".
		return "#" + id + " (" + retrieved_at + ")";
	}
}
