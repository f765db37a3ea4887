package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

/**
 * The options of a report dialog (comum.DlgRelatorio): rows of fields and ranges, and the SQL
 * conditions they make, with their values as parameters.
 */
public class PnlOpcoes extends JPanel {

  public PnlOpcoes() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  /** A row of options. */
  public void linha(JComponent... cs) {
    JPanel l = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 3));
    for (JComponent c : cs) {
      l.add(c);
    }
    add(l);
  }

  /**
   * A row "rotulo combo": first primeiro (value "") when given, then one item per row {value, text}
   * of new SQL with its values as parameters.
   */
  public JComboBox<CampoValor> combo(String rotulo, String nome, String primeiro, Acesso acesso, String sql, Object... valores) {
    JComboBox<CampoValor> cb = new JComboBox<>();
    cb.setName(nome);
    if (primeiro != null) {
      cb.addItem(new CampoValor(primeiro, ""));
    }
    try {
      for (Object[] l : acesso.getEddyConexao().matriz(sql, valores)) {
        cb.addItem(new CampoValor(Util.extrairStr(l[1]), Util.extrairStr(l[0])));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar as op\u00E7\u00F5es.", ex);
    }
    linha(new JLabel(rotulo), cb);
    return cb;
  }

  /** The value of the chosen item of a combo made by combo(), "" when none. */
  public static String valor(JComboBox<CampoValor> cb) {
    return cb.getSelectedItem() == null ? "" : ((CampoValor) cb.getSelectedItem()).getValor();
  }

  /** A box and the range "de à ate" in one row; typing in either end ticks the box. */
  public JCheckBox faixa(String rotulo, String nome, JTextField de, JTextField ate) {
    JCheckBox ck = new JCheckBox(rotulo);
    ck.setName("ck" + nome);
    ck.setPreferredSize(new Dimension(90, 21));
    de.setName("txt" + nome + "1");
    ate.setName("txt" + nome + "2");
    KeyAdapter marcar = new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        ck.setSelected(true);
      }
    };
    de.addKeyListener(marcar);
    ate.addKeyListener(marcar);
    linha(ck, de, new JLabel("\u00E0"), ate);
    return ck;
  }

  public static EddyNumericField numero() {
    EddyNumericField t = new EddyNumericField();
    t.setIntegerOnly(true);
    t.setColumns(7);
    return t;
  }

  /** A dd/MM/yyyy field whose typing starts at its first digit wherever it is clicked. */
  public static JFormattedTextField data() {
    try {
      JFormattedTextField t = new JFormattedTextField(new MaskFormatter("##/##/####"));
      t.setColumns(7);
      t.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent evt) {
          SwingUtilities.invokeLater(() -> t.setCaretPosition(0));
        }
      });
      return t;
    } catch (ParseException ex) {
      throw new IllegalArgumentException(ex);
    }
  }

  /** The value of a field: a date of a date field, an integer of the others; null when empty or not a date. */
  public static Object valor(JTextField t) {
    String s = t.getText().trim();
    if (!(t instanceof JFormattedTextField)) {
      return s.isEmpty() ? null : Integer.valueOf(s);
    }
    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
    f.setLenient(false);
    try {
      return new java.sql.Date(f.parse(s).getTime());
    } catch (ParseException ex) {
      return null;
    }
  }

  /**
   * When the box is ticked, appends " AND coluna BETWEEN ? AND ?" with both ends; false, after a
   * message, when an end is missing or is not a date.
   */
  public static boolean faixa(JCheckBox ck, String coluna, JTextField de, JTextField ate, StringBuilder sql, List<Object> valores) {
    if (!ck.isSelected()) {
      return true;
    }
    Object a = valor(de);
    Object b = valor(ate);
    if (a == null || b == null) {
      Util.mensagemAlerta("Preencha corretamente o intervalo de " + ck.getText() + "!");
      return false;
    }
    sql.append(" AND ").append(coluna).append(" BETWEEN ? AND ?");
    valores.add(a);
    valores.add(b);
    return true;
  }

  /**
   * The unit restriction of the RCMS grid (rcms.RCMS.condicoesSqlGrid) on RCMS R: a user who is not
   * an administrator and has a unit sees the RCMS of the unit and those he made.
   */
  public static void restringirUnidade(Acesso acesso, StringBuilder sql, List<Object> valores, String id_orgao,
      int exercicio, boolean administrador, String id_unidade, String login) throws SQLException {
    if (administrador || id_unidade == null || id_unidade.isEmpty()) {
      return;
    }
    Vector<Object[]> p = acesso.getEddyConexao().matriz(
        "SELECT USAR_FICHA_DESPESA FROM RCMS_PARAMETRO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?", id_orgao, exercicio);
    if (p.isEmpty() || "S".equals(p.get(0)[0])) {
      sql.append(" AND (R.ID_FICHA IN (SELECT FH.ID_FICHA FROM CONTABIL_FICHA_DESPESA FH"
          + " JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO"
          + " WHERE FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND E.ID_PARENTE = ?)");
    } else {
      sql.append(" AND (R.ID_UNIDADE = ?");
    }
    sql.append(" OR R.USUARIO = ?)");
    valores.add(id_unidade);
    valores.add(login);
  }
}
