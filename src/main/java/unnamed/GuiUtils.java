package unnamed;

import java.awt.Component;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/** This program's dialog and combo helpers. */
public final class GuiUtils {
	private GuiUtils() {}

	/** Yes/no question; true on yes. */
	public static boolean confirmDialog(Component parent, String message, String title) {
		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public static void errorDialog(Component parent, String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/** Puts the comma separated names into the combo, after an empty first item when asked; none is selected. */
	public static void replaceItemsForCombo(JComboBox combo, String commaSeparated, boolean emptyFirst) {
		Vector<String> items = new Vector<>();
		for (String item : commaSeparated.split(",")) {
			if (!item.isBlank()) items.add(item.trim());
		}
		replaceItemsForCombo(combo, items, emptyFirst);
	}

	/** Puts the items into the combo, after an empty first item when asked; none is selected. */
	public static void replaceItemsForCombo(JComboBox combo, Collection<?> items, boolean emptyFirst) {
		Vector<Object> all = new Vector<>();
		if (emptyFirst) all.add("");
		all.addAll(items);
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(all);
		model.setSelectedItem(null);
		combo.setModel(model);
	}
}
