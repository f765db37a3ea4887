/*
 * Builds the session's database access from the settings held by Propriedades. It opens Firebird
 * JDBC connections from the settings keys usuario, senha, servidor, porta and banco. One shared
 * autocommit connection is opened lazily by getEddyConexao and reopened once closed, while
 * novaTransacao and novaConexao hand out separate ones. Most query helpers turn SQLException into
 * RuntimeException; executarSQL instead returns false and keeps the message. Opening the shared
 * connection also starts a daemon timer that polls VERSAO_BD. auditar writes whatever login and
 * aplicativo setUsuario last stored, which are null before the first call.
 */
package componente;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/** The database access of the session, made by the login from the settings file. */
public class Acesso {

  /**
   * Read again on every connect, so settings changed after construction apply to the next
   * connection opened.
   */
  private final Propriedades propriedades;
  /**
   * Null until the first getEddyConexao; every helper that takes no connection argument runs on
   * it.
   */
  private EddyConnection conexao;
  /**
   * Overwritten by each failing executarSQL and not cleared on success, so it can describe an
   * older failure.
   */
  private String ultimaMensagem;
  /**
   * Created at most once per Acesso; after desconectar cancels it the field stays non-null, so
   * reconnecting does not start it again.
   */
  private Timer verificacao;
  /**
   * Read on each timer tick; clearing it makes the ticks do nothing without cancelling the timer.
   */
  private boolean verificarAtualizacao = true;
  private String aplicativo;
  private String login;

  public Acesso(Propriedades propriedades) {
    this.propriedades = propriedades;
  }

  /** The application and the user of the session; the login sets them once it has checked the user. */
  public void setUsuario(String aplicativo, String login) {
    this.aplicativo = aplicativo;
    this.login = login;
  }

  /**
   * Records in AUDITORIA an action (INCLUSÃO, ALTERAÇÃO, EXCLUSÃO) run on tabela by the session's
   * user, in the exercício that the login stored in the settings (key exercicio) when it succeeded.
   */
  public void auditar(String tabela, String acao) {
    try {
      // extrairInteiro turns an empty exercicio setting into 0; a failure is shown to the user and
      // not thrown.
      getEddyConexao().executar("insert into AUDITORIA (LOGIN, DATA, ID_APLICATIVO, ID_EXERCICIO, TABELA, ACAO)"
          + " values (?, current_timestamp, ?, ?, ?, ?)", login, aplicativo,
          Util.extrairInteiro(propriedades.getPropriedade("exercicio")), tabela, acao);
    } catch (SQLException ex) {
      Util.erro("Falha ao registrar a auditoria.", ex);
    }
  }

  public String getCaminho() {
    return propriedades.getPropriedade("banco");
  }

  public String getSgbd() {
    return propriedades.getPropriedade("sgbd");
  }

  public boolean isSqlServer() {
    // getPropriedade returns "" for a missing key, so an unset sgbd gives false rather than a
    // NullPointerException.
    return getSgbd().equals("sqlserver");
  }

  private EddyConnection conectar(boolean autoCommit) {
    Properties p = new Properties();
    p.setProperty("user", propriedades.getPropriedade("usuario"));
    p.setProperty("password", propriedades.getPropriedade("senha"));
    p.setProperty("encoding", "UTF8");
    // Result sets stay open when another statement of the same connection commits.
    p.setProperty("defaultResultSetHoldable", "true");
    // With servidor "host", porta "3050" and banco "/dados/base.fdb", this gives
    // "jdbc:firebirdsql:host/3050:/dados/base.fdb".
    String url = "jdbc:firebirdsql:" + propriedades.getPropriedade("servidor") + "/"
        + propriedades.getPropriedade("porta") + ":" + getCaminho();
    try {
      EddyConnection c = new EddyConnection(DriverManager.getConnection(url, p));
      c.setAutoCommit(autoCommit);
      return c;
    } catch (SQLException ex) {
      // Unchecked, so getEddyConexao and its many callers need not declare SQLException.
      throw new RuntimeException(ex);
    }
  }

  /** The session's shared connection, opened again when a caller has closed it. */
  public EddyConnection getEddyConexao() {
    // isClosed also answers true when the check itself fails, so a broken connection is replaced
    // as well.
    if (conexao == null || conexao.isClosed()) {
      conexao = conectar(true);
      // Called on every reconnect; the guard in iniciarVerificarAtualizacao keeps it to one timer.
      iniciarVerificarAtualizacao();
    }
    return conexao;
  }

  /**
   * Autocommit is off: the caller must commit or roll back and close it; it never touches the
   * shared connection.
   */
  public EddyConnection novaTransacao() {
    return conectar(false);
  }

  public EddyConnection novaConexao() {
    return conectar(true);
  }

  public EddyStatement createEddyStatement() throws SQLException {
    return getEddyConexao().createEddyStatement();
  }

  /** Every minute, ends this client with a notice while another one updates the database. */
  private synchronized void iniciarVerificarAtualizacao() {
    // synchronized together with this null check keeps two concurrent first connects from creating
    // two timers.
    if (verificacao != null) {
      return;
    }
    // Daemon thread, so the timer alone does not keep the JVM running.
    verificacao = new Timer(true);
    // The first check runs one minute after start, then one runs every 60000 ms on the timer
    // thread.
    verificacao.schedule(new TimerTask() {
      @Override
      public void run() {
        // If the query finds no row it returns null, which extrairStr turns into "", so only an
        // "S" value ends the program.
        if (verificarAtualizacao && Util.extrairStr(getPrimeiroValorStr(getEddyConexao(), "select ATUALIZANDO from VERSAO_BD")).equals("S")) {
          Util.mensagemInformacao("O banco de dados esta sendo atualizado! Aguarde alguns minutos e abra o sistema novamente.");
          // The message box blocks until closed, and then the whole JVM exits.
          System.exit(0);
        }
      }
    }, 60000, 60000);
  }

  public void pararVerificarAtualizacao() {
    verificarAtualizacao = false;
  }

  public void desconectar() {
    try {
      if (conexao != null) {
        // A failure to close is only printed, so the timer below is still cancelled.
        conexao.close();
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    if (verificacao != null) {
      verificacao.cancel();
    }
  }

  private static Object[] linha(ResultSet rs) throws SQLException {
    // JDBC columns are 1-based, so array index i holds column i + 1.
    Object[] linha = new Object[rs.getMetaData().getColumnCount()];
    for (int i = 0; i < linha.length; i++) {
      linha[i] = rs.getObject(i + 1);
    }
    return linha;
  }

  public String getPrimeiroValorStr(EddyConnection c, String sql) {
    try (EddyStatement st = c.createEddyStatement(); ResultSet rs = st.executeQuery(sql)) {
      // Only the first column of the first row is read; no row gives null.
      return rs.next() ? rs.getString(1) : null;
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /** The same for new SQL, its values given as parameters. */
  public String getPrimeiroValorStr(EddyConnection c, String sql, Object... valores) {
    // The parameters are bound by EddyConnection.prepareStatement, and this SQL does not pass
    // through EddyStatement.adaptar.
    try (PreparedStatement ps = c.prepareStatement(sql, valores); ResultSet rs = ps.executeQuery()) {
      return rs.next() ? rs.getString(1) : null;
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  public int getPrimeiroValorInt(EddyConnection c, String sql) {
    try (EddyStatement st = c.createEddyStatement(); ResultSet rs = st.executeQuery(sql)) {
      // No row gives 0, and getInt also gives 0 for an SQL NULL, so the two cases look the same.
      return rs.next() ? rs.getInt(1) : 0;
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  public boolean campoExiste(String tabela, String campo) {
    try {
      // Both names are upper-cased to match how Firebird stores unquoted identifiers in its system
      // tables.
      return !getEddyConexao().matriz("select 1 from RDB$RELATION_FIELDS where RDB$RELATION_NAME = ? and RDB$FIELD_NAME = ?",
          tabela.toUpperCase(), campo.toUpperCase()).isEmpty();
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Runs and commits; false on failure, with the message kept for getUltimaMensagem. */
  public boolean executarSQL(String sql) {
    // The shared connection is in autocommit mode, so each successful update is committed at once.
    try (EddyStatement st = getEddyConexao().createEddyStatement()) {
      st.executeUpdate(sql);
      return true;
    } catch (SQLException ex) {
      ultimaMensagem = ex.getMessage();
      return false;
    }
  }

  /** The same for new SQL, its values given as parameters. */
  public boolean executarSQL(String sql, Object... valores) {
    try {
      getEddyConexao().executar(sql, valores);
      return true;
    } catch (SQLException ex) {
      ultimaMensagem = ex.getMessage();
      return false;
    }
  }

  public String getUltimaMensagem() {
    return ultimaMensagem;
  }

  public void executarSQLbd(String sql) throws SQLException {
    // Unlike executarSQL, this lets the SQLException reach the caller.
    executarUpdate(getEddyConexao(), sql);
  }

  public void executarUpdate(EddyConnection c, String sql) throws SQLException {
    try (EddyStatement st = c.createEddyStatement()) {
      st.executeUpdate(sql);
    }
  }

  public Vector<Object[]> getMatrizPura(String sql) {
    Vector<Object[]> linhas = new Vector<>();
    getMatrizPura(sql, linhas);
    return linhas;
  }

  /**
   * Rows are appended to whatever destino already holds; nothing is cleared first.
   */
  public void getMatrizPura(String sql, Vector destino) {
    try (EddyStatement st = getEddyConexao().createEddyStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        destino.add(linha(rs));
      }
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  public Vector<Object[]> getVector(String sql) {
    return getMatrizPura(sql);
  }

  public int nItens(String tabela, String condicao) {
    // tabela and condicao are pasted into the SQL text as given.
    return getPrimeiroValorInt(getEddyConexao(), "select count(*) from " + tabela + " where " + condicao);
  }

  /** The same for a condition of new SQL, its values given as parameters. */
  public int nItens(String tabela, String condicao, Object... valores) {
    // count(*) always returns one row, so parseInt gets a number string.
    return Integer.parseInt(getPrimeiroValorStr(getEddyConexao(), "select count(*) from " + tabela + " where " + condicao, valores));
  }

  public EddyDataSource.Query newQuery(String sql) {
    try (EddyStatement st = getEddyConexao().createEddyStatement(); ResultSet rs = st.executeQuery(sql)) {
      // The rows are copied into memory before try-with-resources closes the statement, so the
      // Query stays readable afterwards.
      return new EddyDataSource.Query(rs);
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  public ResultSet getQuery(String sql) {
    try {
      // The statement is left open so the ResultSet can be read; closing it is up to the caller.
      return getEddyConexao().createEddyStatement().executeQuery(sql);
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  public static int generator(EddyConnection c, String nomeGenerator) throws SQLException {
    // gen_id(name, 1) increments the generator and returns the new value, so each call uses up one
    // value.
    try (EddyStatement st = c.createEddyStatement(); ResultSet rs = st.executeQuery("select gen_id(" + nomeGenerator + ", 1) from RDB$DATABASE")) {
      rs.next();
      return rs.getInt(1);
    }
  }
}
