package componente;

import java.sql.ResultSet;
import java.sql.SQLException;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/** Read-only query results held in memory. */
public class EddyDataSource {

  /** The rows of one query; it starts before the first row and knows its row count. */
  public static class Query {

    private final CachedRowSet rows;

    Query(ResultSet rs) throws SQLException {
      rows = RowSetProvider.newFactory().createCachedRowSet();
      rows.populate(rs);
    }

    public boolean next() {
      try {
        return rows.next();
      } catch (SQLException ex) {
        throw new RuntimeException(ex);
      }
    }

    public String getString(int coluna) {
      try {
        return rows.getString(coluna);
      } catch (SQLException ex) {
        throw new RuntimeException(ex);
      }
    }

    public String getString(String coluna) {
      try {
        return rows.getString(coluna);
      } catch (SQLException ex) {
        throw new RuntimeException(ex);
      }
    }

    public int getInt(String coluna) {
      try {
        return rows.getInt(coluna);
      } catch (SQLException ex) {
        throw new RuntimeException(ex);
      }
    }

    public double getDouble(String coluna) {
      try {
        return rows.getDouble(coluna);
      } catch (SQLException ex) {
        throw new RuntimeException(ex);
      }
    }

    public int getRowCount() {
      return rows.size();
    }
  }
}
