/*
 * Static helpers for the program. They build SQL literals and INSERT text, convert between the
 * Brazilian date and number formats and the SQL ones, and read values leniently out of result
 * columns. They also show modal message boxes that can be called from any thread.
 */
package componente;

import java.awt.Desktop;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Text, number, date and SQL literal helpers, and the program's message boxes. */
public class Util {

  /**
   * Gives a decimal comma and a dot for grouping to formatarDecimal and parseSqlToBrFloat.
   */
  private static final Locale BRASIL = new Locale("pt", "BR");
  private static final String[] MESES = {"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO",
    "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};

  /** A quoted SQL literal; null gives NULL. */
  public static String quotarStr(String s) {
    // Doubling the quote escapes it: O'Brien gives 'O''Brien'.
    return s == null ? null : "'" + s.replace("'", "''") + "'";
  }

  public static String parseSqlStr(String s) {
    return quotarStr(s);
  }

  /** An SQL integer literal from field text; an empty text gives NULL. */
  public static String parseSqlInt(String texto) {
    // " 42 " gives "42"; non-numeric text throws NumberFormatException.
    return texto == null || texto.trim().isEmpty() ? null : String.valueOf(Integer.parseInt(texto.trim()));
  }

  public static String parseSqlInt(int n) {
    return String.valueOf(n);
  }

  public static String extrairStr(Object o) {
    return o == null ? "" : o.toString();
  }

  public static int extrairInteiro(Object o) {
    if (o instanceof Number) {
      return ((Number) o).intValue();
    }
    // Numbers are truncated, so 3.9 gives 3, but the text "3.9" throws NumberFormatException.
    return o == null || o.toString().trim().isEmpty() ? 0 : Integer.parseInt(o.toString().trim());
  }

  public static double extrairDouble(Object o) {
    if (o instanceof Number) {
      return ((Number) o).doubleValue();
    }
    return o == null || o.toString().trim().isEmpty() ? 0 : Double.parseDouble(o.toString().trim());
  }

  public static String lerTxt(String recurso, Class c) throws IOException {
    try (InputStream in = c.getResourceAsStream(recurso)) {
      // getResourceAsStream returns null for a missing resource, so this turns that into an
      // IOException.
      if (in == null) {
        throw new IOException("Recurso não encontrado: " + recurso);
      }
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Shows a box and waits for it to be closed, from any thread. */
  private static void exibir(Runnable caixa) {
    // On the event thread the box runs directly; from any other thread invokeAndWait blocks the
    // caller until the box is closed.
    if (SwingUtilities.isEventDispatchThread()) {
      caixa.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(caixa);
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
  }

  private static void mensagem(String msg, String titulo, int tipo) {
    exibir(() -> JOptionPane.showMessageDialog(null, msg, titulo, tipo));
  }

  public static void mensagemInformacao(String msg) {
    mensagem(msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
  }

  public static void mensagemAlerta(String msg) {
    mensagem(msg, "Alerta", JOptionPane.WARNING_MESSAGE);
  }

  public static void mensagemErro(String msg) {
    mensagem(msg, "Erro", JOptionPane.ERROR_MESSAGE);
  }

  public static void erro(String msg, Throwable t) {
    t.printStackTrace();
    // String.valueOf turns a null message into the text "null".
    erro(msg, String.valueOf(t.getMessage()));
  }

  public static void erro(String msg, String detalhe) {
    mensagemErro(msg + "\n\n" + detalhe);
  }

  public static boolean confirmado(String pergunta) {
    // A one-element array lets the lambda hand back the answer.
    int[] resposta = new int[1];
    exibir(() -> resposta[0] = JOptionPane.showConfirmDialog(null, pergunta, "Confirmação", JOptionPane.YES_NO_OPTION));
    // Closing the box without choosing counts as no.
    return resposta[0] == JOptionPane.YES_OPTION;
  }

  public static String hoje() {
    return parseSqlToBrDate(new Date());
  }

  /** The month of a dd/MM/yyyy date; the date text is the same for every database. */
  public static int getMes(String data, String sgbd) {
    // Takes the characters at positions 3 and 4: "31/12/2026" gives 12.
    return Integer.parseInt(data.substring(3, 5));
  }

  public static int getMes(Date d) {
    Calendar c = Calendar.getInstance();
    c.setTime(d);
    // Calendar months count from 0, hence the + 1.
    return c.get(Calendar.MONTH) + 1;
  }

  public static String getNomeMes(byte mes) {
    // mes must be 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
    return MESES[mes - 1];
  }

  public static void abrirURL(String url) {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (Exception ex) {
      erro("Não foi possível abrir o endereço " + url, ex);
    }
  }

  public static String formatar(String mascara, int n) {
    return new DecimalFormat(mascara).format(n);
  }

  public static String formatarDecimal(String mascara, double n) {
    return new DecimalFormat(mascara, new DecimalFormatSymbols(BRASIL)).format(n);
  }

  /** Puts the digits of valor into the # of the mask: ("###.####", "1234567") gives "123.4567". */
  public static String mascarar(String mascara, String valor) {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    for (char c : mascara.toCharArray()) {
      // A short value stops the mask early: ("###.####", "12345") gives "123.45".
      if (i >= valor.length()) {
        break;
      }
      sb.append(c == '#' ? valor.charAt(i++) : c);
    }
    return sb.toString();
  }

  /** INSERT INTO tabela (col, ...) VALUES (valor, ...) from pairs {column, SQL literal}. */
  public static String montarInsert(List dados, String tabela) {
    StringBuilder colunas = new StringBuilder();
    StringBuilder valores = new StringBuilder();
    for (Object o : dados) {
      // Each element must be a String[] of at least two, and the value is already SQL literal
      // text, such as a quotarStr result.
      String[] par = (String[]) o;
      colunas.append(colunas.length() == 0 ? "" : ", ").append(par[0]);
      valores.append(valores.length() == 0 ? "" : ", ").append(par[1]);
    }
    return "INSERT INTO " + tabela + " (" + colunas + ") VALUES (" + valores + ")";
  }

  public static Date parseBrStrToDate(String data) {
    try {
      // SimpleDateFormat is lenient by default, so "32/01/2026" rolls over to 1 February.
      return new SimpleDateFormat("dd/MM/yyyy").parse(data);
    } catch (ParseException ex) {
      throw new IllegalArgumentException(ex);
    }
  }

  public static double parseBrStrToDouble(String valor) {
    // "1.234,56" becomes "1234.56" and then 1234.56.
    return Double.parseDouble(valor.replace(".", "").replace(",", "."));
  }

  public static String parseSqlToBrDate(Date data) {
    return new SimpleDateFormat("dd/MM/yyyy").format(data);
  }

  /** "2026-12-31" (the SQL form of a date) gives "31/12/2026". */
  public static String parseSqlToBrDate(String data) {
    // Only the first ten characters are used, so a timestamp text such as "2026-12-31 10:00" also
    // works.
    return data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0, 4);
  }

  public static String parseSqlToBrFloat(double valor) {
    // 1234.5 gives "1.234,50".
    return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(BRASIL)).format(valor);
  }

  /** "31/12/2026" gives "2026-12-31", the date text that Firebird reads. */
  public static String brToJavaDate(String data) {
    return data.substring(6, 10) + "-" + data.substring(3, 5) + "-" + data.substring(0, 2);
  }
}
