/*
 * Builds the quick-sale screen as three tabs: a grid of one button per product, the list of chosen
 * items, and a cart text view with values and total. A product button sends an item of quantity 1
 * to the selection listener; ItemsPanel merges items by product id, and CartPanel reads
 * ItemsPanel's list directly when refreshed. The product buttons are made once, from the products
 * the service returns when the panel is built.
 */
package ro.atreides.facturi.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import ro.atreides.nomenclatura.Product;
import unnamed.AppContext;
import unnamed.EasySellItem;
import unnamed.EasySellSelectionListener;
import unnamed.EasySellTabCallback;
import unnamed.SelectionListener;
import unnamed.TabListener;

/** The "EasySell" tab: a quick sale, with the products, the items chosen and the cart. */
public final class EasySellFacturiPanel extends JPanel {
	private final JTabbedPane tabs = new JTabbedPane();
	private final ItemsPanel items = new ItemsPanel();
	/**
	 * The cart is given the same ItemsPanel shown in the Articole tab, so both work on one list.
	 */
	private final CartPanel cart = new CartPanel(items);

	public EasySellFacturiPanel() {
		super(new BorderLayout());
		SelectionListener selection = new EasySellSelectionListener(this);
		TabListener cartShown = new EasySellTabCallback(this);
		// Four columns with 5 pixel gaps; rows are added as buttons need them.
		JPanel products = new JPanel(new GridLayout(0, 4, 5, 5));
		for (Product product : AppContext.getService().getProducts()) {
			JButton button = new JButton(product.name);
			button.addActionListener(e -> selection.onSelect(new EasySellItem(product, 1)));
			products.add(button);
		}
		JPanel productsTab = new JPanel(new BorderLayout());
		productsTab.add(products, BorderLayout.NORTH);
		tabs.addTab("Produse", new JScrollPane(productsTab));
		tabs.addTab("Articole", items);
		tabs.addTab("Cos", cart);
		tabs.addChangeListener(e -> {
			// cartShown runs only when the selected tab becomes the cart, not on other tab
			// changes.
			if (tabs.getSelectedComponent() == cart) cartShown.onTabShown();
		});
		add(tabs, BorderLayout.CENTER);
	}

	public static JTabbedPane getTabbedPane(EasySellFacturiPanel panel) {
		return panel.tabs;
	}

	public static ItemsPanel getItemsPanel(EasySellFacturiPanel panel) {
		return panel.items;
	}

	public static CartPanel getCartPanel(EasySellFacturiPanel panel) {
		return panel.cart;
	}

	/** The items of the sale, a line a product. */
	public static final class ItemsPanel extends JPanel {
		private final DefaultListModel<EasySellItem> lines = new DefaultListModel<>();

		ItemsPanel() {
			super(new BorderLayout());
			add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
		}

		/** Adds the item's quantity to the line of its product, or a new line. */
		public final void addItem(EasySellItem item) {
			for (int i = 0; i < lines.size(); i++) {
				EasySellItem line = lines.get(i);
				// Lines match on product id, not on object identity; for example, two clicks on
				// product 7 leave one line with quantity 2.
				if (line.product.id == item.product.id) {
					line.quantity += item.quantity;
					// Setting the same object back fires a contents-changed event, so the JList
					// repaints the new quantity.
					lines.set(i, line);
					return;
				}
			}
			// A copy is stored, so later quantity changes to this line do not touch the caller's
			// item.
			lines.addElement(new EasySellItem(item.product, item.quantity));
		}
	}

	/** The items with their values and the total. */
	public static final class CartPanel extends JPanel {
		private final ItemsPanel items;
		private final JTextArea text = new JTextArea();

		CartPanel(ItemsPanel items) {
			super(new BorderLayout());
			this.items = items;
			text.setEditable(false);
			add(new JScrollPane(text), BorderLayout.CENTER);
		}

		public final void refreshItems() {
			StringBuilder shown = new StringBuilder();
			double total = 0;
			for (int i = 0; i < items.lines.size(); i++) {
				EasySellItem line = items.lines.get(i);
				// Line value is price times quantity; price 4.5 and quantity 2 give 9.00, shown
				// with two decimals.
				double value = line.product.price * line.quantity;
				total += value;
				shown.append(String.format("%s = %.2f%n", line, value));
			}
			text.setText(shown.append(String.format("Total: %.2f", total)).toString());
		}
	}
}
