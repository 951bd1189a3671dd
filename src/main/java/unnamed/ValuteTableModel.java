/*
 * Table model over a Vector of ValuteRecord with the columns name, active and rate. Only name and
 * rate are editable, and each accepted edit is written to the database at once through
 * ValuteDao.save.
 */
package unnamed;

import java.util.Vector;

import ro.deversoft.utils.noarch.Validators;

public final class ValuteTableModel implements EditableTableModel {
    @Override
    public final Object getValueAt(int row, int column, Vector data) {

        ValuteRecord v = ( ValuteRecord ) data.get(row);

        switch (column) {

            case 0 : return v.name;
            case 1 : return v.active;
            case 2 : return v.rate;

            default : return null;
        }

    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        switch (column) {
            case 0 :
            case 2 :
                return true;
            default :
                return false;
        }
    }

    @Override
    public final void setValueAt(
            final Object value,
            int row,
            int column,
            Vector data
    ) {

        ValuteRecord v = ( ValuteRecord ) data.elementAt (row);

        switch (column) {

            case 0 :

                v.name    = (String)value;
                ValuteDao.getInstance().save(v);
                return;

            case 2 :

                String strRate;

                // The edited rate arrives as a String; text that Validators.correctDouble rejects
                // is dropped silently and the old rate is kept, otherwise Double.valueOf parses it
                // and the record is saved.
                if( !Validators.correctDouble(strRate = (String)value) )
                    return;

                v.rate = Double.valueOf( strRate );

                ValuteDao.getInstance().save(v);

                return;

            default : return;
        }
    }
};
