package componente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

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

  private PreparedStatement preparar(String sql, Object... valores) throws SQLException {
    PreparedStatement ps = conexao.prepareStatement(sql);
    for (int i = 0; i < valores.length; i++) {
      ps.setObject(i + 1, valores[i]);
    }
    return ps;
  }

  /** The rows (raw column values) of new SQL, its values given as parameters. */
  public Vector<Object[]> matriz(String sql, Object... valores) throws SQLException {
    Vector<Object[]> linhas = new Vector<>();
    try (PreparedStatement ps = preparar(sql, valores); ResultSet rs = ps.executeQuery()) {
      while (rs.next()) {
        Object[] linha = new Object[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < linha.length; i++) {
          linha[i] = rs.getObject(i + 1);
        }
        linhas.add(linha);
      }
    }
    return linhas;
  }

  /** Runs new SQL that changes rows, its values given as parameters. */
  public int executar(String sql, Object... valores) throws SQLException {
    try (PreparedStatement ps = preparar(sql, valores)) {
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
