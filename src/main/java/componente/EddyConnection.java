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

  public void setAutoCommit(boolean autoCommit) throws SQLException {
    conexao.setAutoCommit(autoCommit);
  }

  /** In autocommit mode (novaConexao) each statement is committed already, so there is nothing to do. */
  public void commit() throws SQLException {
    if (!conexao.getAutoCommit()) {
      conexao.commit();
    }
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
