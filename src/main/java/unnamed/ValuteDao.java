/*
 * Data access for currency records. Each public method borrows a ValuteImpl from the shared
 * DbConnections pool, runs one of its prepared statements, maps rows with ValuteImpl.readValute,
 * and commits and releases in a finally block. Lookups log SQLException and return null or an
 * empty Vector. findForStock resolves a stock item's currency through its article, falling back to
 * the subcategory's currency.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import lombok.SneakyThrows;
import ro.atreides.nomenclatura.db.CategoriesImpl;
import ro.atreides.stocks.StockLogic;
import ro.atreides.utils.valute.ValuteImpl;

public final class ValuteDao extends BaseDao {

    private static ValuteDao instance;

    DbConnections 		connections 		= 	DbConnections.create();

    /**
     * Created lazily and synchronized on the class, so concurrent first calls still build one
     * instance.
     */
    public static synchronized ValuteDao getInstance() {
        if(instance == null) instance = new ValuteDao();
        return instance;
    }


    /**
     * Asks the pool for a ValuteImpl under a fresh key; when none comes back, it registers the
     * class name under that key and asks again, looping until one is returned.
     */
    final synchronized ValuteImpl getValuteImpl() {

        ValuteImpl valuteImpl	=	null;

        ConnectionKey connectionKey 	= connections.newKey();

        while( valuteImpl == null ) {

            if((valuteImpl = (ValuteImpl) connections.get	(
                    ValuteImpl.class,
                    connectionKey)
            ) == null )
                connections.put	(
                        ValuteImpl.class.getName(),
                        connectionKey
                );
        }

        return valuteImpl;
    }

    public final Vector <ValuteRecord> getAll () {

        try {

            ValuteImpl valuteImpl	=	getValuteImpl();

            Vector <ValuteRecord> valutes	=	new Vector <ValuteRecord> ();

            ResultSet rs	=	valuteImpl.selectAllStatement.executeQuery();

            while( rs.next() )
                valutes.add(ValuteImpl.readValute(rs));

            return valutes;

        } catch (SQLException e) {

            Log.error(this, e);

            return new Vector <>();

        } finally {

            // Commit and release run on success and on failure, after the return value is
            // computed.
            try {connections.commit();} catch (SQLException e1) {Log.error(this, e1);}
            connections.release();

        }
    }

    public final ValuteRecord findById(int id) {

        try {

            ValuteImpl valuteImpl	=	getValuteImpl();

            valuteImpl.selectByIdStatement.setInt(1, id);

            ResultSet rs	=	valuteImpl.selectByIdStatement.executeQuery();

            if(rs.next()){
                return ValuteImpl.readValute(rs);
            }

        } catch (SQLException e) {

            Log.error(this, e);

            return null;

        } finally {

            try {connections.commit();} catch (SQLException e1) {Log.error(this, e1);}
            connections.release();

        }

        return null;

    }

    /**
     * Unlike findById, it neither commits nor releases, and SneakyThrows lets SQLException escape
     * undeclared; findForStock calls it, so findByStockId's finally block does both.
     */
    @SneakyThrows
    public final ValuteRecord queryById(int id) {

        ValuteImpl valuteImpl	=	getValuteImpl();

        valuteImpl.selectByIdStatement.setInt(1, id);

        ResultSet rs	=	valuteImpl.selectByIdStatement.executeQuery();

        if(rs.next()){
            return ValuteImpl.readValute(rs);
        }

        return null;

    }

    public final ValuteRecord findByStockId(int stock_id) {

        try {

            return findForStock (stock_id);

        } catch (SQLException e) {

            Log.error(this, e);

            return null;

        } finally {

            try {connections.commit();} catch (SQLException e1) {Log.error(this, e1);}
            connections.release();

        }
    }

    /**
     * Throws SQLException and does not release; callers other than findByStockId must commit and
     * release themselves.
     */
    public final ValuteRecord findForStock(int stock_id) throws SQLException {

        int artId       =    StockLogic.getInstance()
                .getArticleId(stock_id);

        Integer valute_id;

        // The article's own currency is used unless it equals ValuteRecord.unsetValue (-1); only
        // then is the subcategory looked up.
        if ( (valute_id = StockLogic
                .getInstance()
                .getValuteId(artId)).intValue()
                ==
                ValuteRecord.unsetValue
                ){

            // article has no currency of its own: use the one of its subcategory
            int subcategory_id  = SubcategoriesRegistry
                    .getInstance()
                    .findSubcategoryId(stock_id);

            CategoriesImpl categoriesImpl	=	SubcategoriesRegistry.getInstance().getCategoriesImpl();

            // Stays -1 when the subcategory has no row, so queryById is then asked for id -1.
            Integer subcategoryValuteId	=	-1;

            ResultSet rs	=	SqlUtils.executeQuery(
                    "select id_valuta from subcategories where id = " + subcategory_id,
                    categoriesImpl.connection
            );

            if(rs.next())
                subcategoryValuteId	=	rs.getInt("id_valuta");
            rs.getStatement().close();

            valute_id	=	subcategoryValuteId;

        }

        return queryById(valute_id);

    }

    public final void save (ValuteRecord valute) {

        ValuteImpl valuteImpl	=	null;

        try {

            valuteImpl	=	getValuteImpl();

            // Parameters 1 to 4 are name, active as 1 or 0, rate and number, in the order the
            // update statement binds them.
            valuteImpl.updateStatement.setString(1, valute.name);
            valuteImpl.updateStatement.setInt(2, valute.active ? 1:0);

            valuteImpl.updateStatement.setDouble(3, valute.rate);
            valuteImpl.updateStatement.setInt(4, valute.number);

            valuteImpl.updateStatement.executeUpdate();

            // Registry listeners are notified after the update and before the commit.
            SubcategoriesRegistry
                    .getInstance()
                    .notifyListeners(
                            456
                    );

            try {connections.commit();} catch (SQLException e1) {Log.error(this, e1);}

        } catch (SQLException e) {

            Log.error(this, e);

            try {connections.rollback();} catch (SQLException e1) {Log.error(this, e1);}

        } finally {

            connections.release();

        }
    }


    public final void saveAll(Vector<ValuteRecord> valutes) {

        try {

            // byIdStatement runs once per record with its number; the first SQLException stops the
            // loop and rolls back, and finally still calls commit before release.
            for(ValuteRecord valute : valutes) {
                ValuteImpl valuteImpl	=	getValuteImpl();
                valuteImpl.byIdStatement.setInt(1, valute.number);
                valuteImpl.byIdStatement.execute();
            }

        } catch (SQLException e) {

            Log.error(this, e);

            try {connections.rollback();} catch (SQLException e1) {Log.error(this, e1);}

        } finally {

            try { connections.commit();} catch (SQLException e1) {Log.error(this, e1);}
            connections.release();

        }
    }


    public final ValuteRecord findDefault (){

        try {

            ValuteImpl valuteImpl = getValuteImpl();

            ResultSet rs = valuteImpl.selectDefaultStatement.executeQuery();

            // Only the first row is used; the result is null when the query returns no rows or
            // fails.
            return rs.next() ?
                    ValuteImpl.readValute(rs)
                    :
                    null;

        } catch (SQLException e) {

            Log.error(this, e);

        } finally {

            try { connections.commit();} catch (SQLException e1) {Log.error(this, e1);}
            connections.release();

        }

        return null;

    }

}
