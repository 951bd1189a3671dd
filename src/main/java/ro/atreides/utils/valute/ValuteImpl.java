/*
 * Prepares five statements on table valute once on the given connection and keeps them open for
 * callers to bind and run; readValute turns one result row into a ValuteRecord.
 */
package ro.atreides.utils.valute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.ValuteRecord;

/** The statements of table valute, prepared on one connection. */
public final class ValuteImpl {
	public final PreparedStatement selectAllStatement;
	public final PreparedStatement selectByIdStatement;
	public final PreparedStatement updateStatement;
	public final PreparedStatement byIdStatement;
	public final PreparedStatement selectDefaultStatement;

	public ValuteImpl(Connection connection) throws SQLException {
		selectAllStatement = connection.prepareStatement("select * from valute order by id");
		selectByIdStatement = connection.prepareStatement("select * from valute where id = ?");
		// Parameters bind in order name, active, rate, then the id of the row.
		updateStatement = connection.prepareStatement("update valute set name = ?, active = ?, rate = ? where id = ?");
		// Sets only the active flag to 1 for the given id.
		byIdStatement = connection.prepareStatement("update valute set active = 1 where id = ?");
		selectDefaultStatement = connection.prepareStatement("select * from valute where is_default = 1");
	}

	public static ValuteRecord readValute(ResultSet rs) throws SQLException {
		// active is stored as a number and only 1 reads as true; the id goes into number, outside
		// the constructor.
		ValuteRecord valute = new ValuteRecord(rs.getString("name"), rs.getInt("active") == 1, rs.getDouble("rate"));
		valute.number = rs.getInt("id");
		return valute;
	}
}
