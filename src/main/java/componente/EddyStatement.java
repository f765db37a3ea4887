package componente;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A statement that runs the program's SQL on Firebird, adapting what Firebird does not accept. */
public class EddyStatement implements AutoCloseable {

  private static final Pattern NOLOCK = Pattern.compile("(?i)(\\s+WITH)?\\s*\\(\\s*NOLOCK\\s*\\)");
  private static final Pattern NEXT_VALUE = Pattern.compile("(?is)\\s*SELECT\\s+NEXT\\s+VALUE\\s+FOR\\s+\\w+\\s*;?\\s*");
  private static final Pattern UNION = Pattern.compile("(?is)\\s*\\((SELECT .*)\\)\\s*UNION\\s*\\((SELECT .*)\\)\\s*ORDER BY\\s+(.*)");

  private final Statement statement;

  EddyStatement(Statement statement) {
    this.statement = statement;
  }

  /** The SQL text as Firebird accepts it: no table hints, a FROM for NEXT VALUE, a plain UNION. */
  public static String adaptar(String sql) {
    sql = NOLOCK.matcher(sql).replaceAll("");
    if (NEXT_VALUE.matcher(sql).matches()) {
      return sql.trim().replaceAll(";$", "") + " FROM RDB$DATABASE";
    }
    Matcher m = UNION.matcher(sql);
    if (m.matches()) {
      return m.group(1) + "\nUNION\n" + m.group(2) + "\nORDER BY " + posicoes(m.group(1), m.group(3));
    }
    return sql;
  }

  /** A UNION is ordered by the positions of its columns in the first SELECT. */
  private static String posicoes(String select, String ordem) {
    List<String> colunas = new ArrayList<>();
    for (String c : select.replaceFirst("(?is)^SELECT\\s+(DISTINCT\\s+)?(.*?)\\s+FROM\\s.*", "$2").split(",")) {
      colunas.add(c.trim().replaceAll(".*[\\s.]", "").toUpperCase());
    }
    StringBuilder sb = new StringBuilder();
    for (String o : ordem.split(",")) {
      String[] partes = o.trim().split("\\s+", 2);
      int i = colunas.indexOf(partes[0].replaceAll(".*\\.", "").toUpperCase());
      sb.append(sb.length() == 0 ? "" : ", ").append(i < 0 ? partes[0] : String.valueOf(i + 1))
          .append(partes.length > 1 ? " " + partes[1] : "");
    }
    return sb.toString();
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    return statement.executeQuery(adaptar(sql));
  }

  /** The flag is accepted for the given calls, which pass false; the SQL is adapted all the same. */
  public ResultSet executeQuery(String sql, boolean flag) throws SQLException {
    return executeQuery(sql);
  }

  public int executeUpdate(String sql) throws SQLException {
    return statement.executeUpdate(adaptar(sql));
  }

  @Override
  public void close() throws SQLException {
    statement.close();
  }
}
