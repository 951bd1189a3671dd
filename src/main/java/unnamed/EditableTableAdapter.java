/*
 * Adapts an EditableTableModel to Swing. Row count comes from the Vector and column names from the
 * array, while values and editability are delegated to the model, which receives the current
 * Vector on each call.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** Swing table model over a Vector of rows, with the rules of an EditableTableModel. */
public final class EditableTableAdapter extends AbstractTableModel {
	private final String[] columns;
	private final EditableTableModel model;
	private Vector data;

	public EditableTableAdapter(String[] columns, EditableTableModel model, Vector data) {
		this.columns = columns;
		this.model = model;
		this.data = data;
	}

	public final void setData(Vector data) {
		this.data = data;
		// Replacing the Vector fires a full data change so the JTable rereads every row.
		fireTableDataChanged();
	}

	@Override
	public final int getRowCount() {
		return data.size();
	}

	@Override
	public final int getColumnCount() {
		return columns.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public final Object getValueAt(int row, int column) {
		return model.getValueAt(row, column, data);
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	@Override
	public final void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row, column, data);
		// Only the edited row is repainted after the model stores the value.
		fireTableRowsUpdated(row, row);
	}
}
