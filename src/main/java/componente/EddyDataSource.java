/*
 * Copies a query's ResultSet into memory as a CachedRowSet, so its rows stay readable after the
 * statement and result set are closed. Every Query accessor goes through ler, which rethrows
 * SQLException as RuntimeException.
 */
package componente;

import java.sql.ResultSet;
import java.sql.SQLException;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/** Read-only query results held in memory. */
public class EddyDataSource {

  /** The rows of one query; it starts before the first row and knows its row count. */
  public static class Query {

    private interface Leitura<T> {
      T ler() throws SQLException;
    }

    private final CachedRowSet rows;

    Query(ResultSet rs) throws SQLException {
      rows = RowSetProvider.newFactory().createCachedRowSet();
      // populate reads every remaining row of rs now, which is what lets getRowCount know the
      // total before iterating.
      rows.populate(rs);
    }

    /**
     * Lets each accessor be a one-line lambda while callers avoid checked exceptions.
     */
    private static <T> T ler(Leitura<T> leitura) {
      try {
        return leitura.ler();
      } catch (SQLException ex) {
        throw new RuntimeException(ex);
      }
    }

    public boolean next() {
      return ler(rows::next);
    }

    public String getString(int coluna) {
      return ler(() -> rows.getString(coluna));
    }

    public String getString(String coluna) {
      return ler(() -> rows.getString(coluna));
    }

    public int getInt(String coluna) {
      return ler(() -> rows.getInt(coluna));
    }

    public double getDouble(String coluna) {
      return ler(() -> rows.getDouble(coluna));
    }

    public int getRowCount() {
      return rows.size();
    }
  }
}
