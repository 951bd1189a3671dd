/*
 * Read-only table model for UserItem rows: column 0 shows the user's name, other columns show an
 * empty string, and edits are refused and ignored.
 */
package unnamed;

import java.util.Vector;

public final class UserItemTableModel implements EditableTableModel {

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        UserItem user = ( UserItem ) data.elementAt (row);
        switch (column) {
            case 0 : return user.name;


            default : return "";
        }
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    }
};
