/*
 * Builds the invoice tab: combos for customer, agent and product at the top, a read-only table of
 * the draft invoice's lines beside the list of saved invoices, and buttons to save or to invoice
 * pending orders. The draft Invoice and the table model are kept in step line by line, so row i of
 * the table is line i of the invoice. Outside classes such as the refresh callbacks, listeners and
 * popup handler reach the panel only through its static helpers, which take the panel as their
 * first argument.
 */
package ro.atreides.facturi.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ro.atreides.nomenclatura.Product;
import ro.atreides.utils.Client;
import unnamed.AppContext;
import unnamed.DialogMessages;
import unnamed.GuiUtils;
import unnamed.Invoice;
import unnamed.InvoiceListModel;
import unnamed.InvoiceTracker;
import unnamed.ProductComboListener;
import unnamed.ProductPopupHandler;
import unnamed.RefreshAgentsCallback;
import unnamed.RefreshCustomersCallback;
import unnamed.RefreshInvoiceListCallback;
import unnamed.RefreshProductsCallback;
import unnamed.SubcategoriesRegistry;

/** The "Factura" tab: a new invoice (customer, agent, products) and the list of saved invoices. */
public final class AddFacturaPanel extends JPanel {
	/**
	 * save accepts the customer only when the selected item is a Client, so any other entry in
	 * this combo counts as no choice.
	 */
	private final JComboBox<Object> customerCombo = new JComboBox<>();
	private final JComboBox<Object> agentCombo = new JComboBox<>();
	private final JComboBox<Object> productCombo = new JComboBox<>();
	/**
	 * Rows are product, quantity and price; cells are not editable, so the table cannot drift from
	 * the invoice lines it mirrors.
	 */
	private final DefaultTableModel lines = new DefaultTableModel(new Object[] {"Produs", "Cantitate", "Pret"}, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final InvoiceListModel invoiceListModel = new InvoiceListModel();
	/**
	 * The draft being built; save replaces it with a fresh Invoice only after a successful save.
	 */
	private Invoice invoice = new Invoice();

	public AddFacturaPanel() {
		super(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JComboBox<Object> combo : List.of(customerCombo, agentCombo, productCombo))
			combo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXX");
		top.add(new JLabel("Client:"));
		top.add(customerCombo);
		top.add(new JLabel("Agent:"));
		top.add(agentCombo);
		top.add(new JLabel("Produs:"));
		top.add(productCombo);
		JTable table = new JTable(lines);
		// The handler gets the panel so it can use the static helpers below.
		table.addMouseListener(new ProductPopupHandler(this));
		JButton save = new JButton("Salveaza");
		save.addActionListener(e -> save());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(save);
		JButton invoiceOrders = new JButton("Factureaza comenzile");
		invoiceOrders.addActionListener(e -> InvoiceTracker.getInstance().invoiceOrders(this));
		buttons.add(invoiceOrders);
		add(top, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), new JScrollPane(new JList<>(invoiceListModel))), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);

		// Fills agents, customers and products on creation; the product callback is kept in a
		// variable so the same instance can also be registered with SubcategoriesRegistry.
		new RefreshAgentsCallback(this).execute();
		new RefreshCustomersCallback(this).execute();
		RefreshProductsCallback refreshProducts = new RefreshProductsCallback(this);
		refreshProducts.execute();
		SubcategoriesRegistry.getInstance().addListener(456, refreshProducts);
		productCombo.addActionListener(new ProductComboListener(this));
	}

	/** Saves the invoice for the chosen customer, then starts a new one. */
	private void save() {
		Object client = customerCombo.getSelectedItem();
		if (!(client instanceof Client)) {
			GuiUtils.errorDialog(this, "Alegeti clientul facturii", DialogMessages.atentie);
			return;
		}
		invoice.client = (Client) client;
		// With no agent selected, String.valueOf stores the text "null".
		invoice.agent = String.valueOf(agentCombo.getSelectedItem());
		// A negative result means the service rolled back; the draft and its table rows stay, so
		// the user can try again.
		if (AppContext.getService().saveInvoice(invoice) < 0) {
			GuiUtils.errorDialog(this, "Factura nu a fost salvata", DialogMessages.atentie);
			return;
		}
		// Only after success: a new draft, an empty table, and a reload of the saved-invoice list.
		invoice = new Invoice();
		lines.setRowCount(0);
		new RefreshInvoiceListCallback(this).execute();
	}

	public static Component getDialogParent(AddFacturaPanel panel) {
		return panel;
	}

	/**
	 * Adds the product with quantity 1 to both the invoice and the table, appending at the same
	 * index in each.
	 */
	public static void addProduct(AddFacturaPanel panel, Product product) {
		panel.invoice.addLine(product, 1);
		panel.lines.addRow(new Object[] {product, 1, product.price});
	}

	/**
	 * index must be valid in both the invoice and the table; removing from only one would shift
	 * every later row against its line.
	 */
	public static void removeProduct(AddFacturaPanel panel, int index) {
		panel.invoice.removeLine(index);
		panel.lines.removeRow(index);
	}

	/**
	 * Returns the same combo as getProductCombo.
	 */
	public static JComboBox getProductSelector(AddFacturaPanel panel) {
		return panel.productCombo;
	}

	public static JComboBox getProductCombo(AddFacturaPanel panel) {
		return panel.productCombo;
	}

	public static JComboBox getAgentCombo(AddFacturaPanel panel) {
		return panel.agentCombo;
	}

	public static JComboBox getCustomerCombo(AddFacturaPanel panel) {
		return panel.customerCombo;
	}

	public static void refreshCustomers(AddFacturaPanel panel) {
		GuiUtils.replaceItemsForCombo(panel.customerCombo, AppContext.getService().getClients(), true);
	}

	/**
	 * Replaces the list with every saved invoice read by AppContext.getInvoices, oldest first.
	 */
	public static void refreshInvoiceList(AddFacturaPanel panel) {
		panel.invoiceListModel.setInvoices(AppContext.getInvoices());
	}

	public static InvoiceListModel getInvoiceListModel(AddFacturaPanel panel) {
		return panel.invoiceListModel;
	}
}
