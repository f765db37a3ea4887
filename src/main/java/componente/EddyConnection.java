package componente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** A database connection of the session. */
public class EddyConnection {

  private final Connection conexao;

  public EddyConnection(Connection conexao) {
    this.conexao = conexao;
  }

  public Connection getConnection() {
    return conexao;
  }

  public EddyStatement createEddyStatement() throws SQLException {
    return new EddyStatement(conexao.createStatement());
  }

  /** For new SQL, which takes its values as parameters. */
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return conexao.prepareStatement(sql);
  }

  /** The same, with the values set as its parameters in order (null gives NULL). */
  public PreparedStatement prepareStatement(String sql, Object... valores) throws SQLException {
    PreparedStatement ps = conexao.prepareStatement(sql);
    for (int i = 0; i < valores.length; i++) {
      ps.setObject(i + 1, valores[i]);
    }
    return ps;
  }

  /** Runs new SQL with the values as its parameters; the number of rows changed. */
  public int executarUpdate(String sql, Object... valores) throws SQLException {
    try (PreparedStatement ps = prepareStatement(sql, valores)) {
      return ps.executeUpdate();
    }
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException {
    conexao.setAutoCommit(autoCommit);
  }

  public void commit() throws SQLException {
    conexao.commit();
  }

  public void rollback() throws SQLException {
    conexao.rollback();
  }

  public void close() throws SQLException {
    conexao.close();
  }

  public boolean isClosed() {
    try {
      return conexao.isClosed();
    } catch (SQLException ex) {
      return true;
    }
  }
}
