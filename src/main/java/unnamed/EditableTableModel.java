package unnamed;

import java.util.Vector;

/** The rules of a table over a Vector of rows; EditableTableAdapter shows it in a JTable. */
public interface EditableTableModel {
	Object getValueAt(int row, int column, Vector data);

	boolean isCellEditable(int row, int column);

	void setValueAt(Object value, int row, int column, Vector data);
}
