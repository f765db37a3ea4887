package eddydata.modelo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.EddyStatement;
import componente.Util;
import java.awt.Component;
import java.awt.Container;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Binds the fields under a root container to one row of a table: a JTextField, EddyNumericField or
 * JComboBox of CampoValor whose component name is a column holds that column. Key values are SQL
 * literals, as the subclass gives them.
 */
public abstract class ModeloCadastro {

  private final Acesso acesso;
  private final String tabela;
  private final String[] chave;
  private final String[] chave_valor;
  private Container root;

  public ModeloCadastro(Acesso acesso, String tabela, String[] chave, String[] chave_valor) {
    this.acesso = acesso;
    this.tabela = tabela;
    this.chave = chave;
    this.chave_valor = chave_valor;
  }

  protected void setRoot(Container root) {
    this.root = root;
  }

  protected Container getRoot() {
    return root;
  }

  private String where() {
    String w = "";
    for (int i = 0; i < chave.length; i++) {
      w += (i == 0 ? " WHERE " : " AND ") + chave[i] + " = " + chave_valor[i];
    }
    return w;
  }

  /** Loads the row into the named fields; a combo selects the item whose value equals the column. */
  public void inserirValoresCampos() {
    try (EddyStatement st = acesso.getEddyConexao().createEddyStatement();
        ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + where())) {
      if (!rs.next()) {
        return;
      }
      List<Component> campos = campos(root);
      for (int col = 1; col <= rs.getMetaData().getColumnCount(); col++) {
        String valor = rs.getString(col);
        for (Component c : campos) {
          if (!c.getName().equalsIgnoreCase(rs.getMetaData().getColumnLabel(col))) {
            continue;
          }
          if (c instanceof JTextField) {
            ((JTextField) c).setText(Util.extrairStr(valor));
          } else {
            JComboBox cmb = (JComboBox) c;
            for (int i = 0; i < cmb.getItemCount(); i++) {
              if (Objects.equals(((CampoValor) cmb.getItemAt(i)).getValor(), valor)) {
                cmb.setSelectedIndex(i);
              }
            }
          }
        }
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar os dados de " + tabela + ".", ex);
    }
  }

  /** UPDATE of the named fields and of the non-null camposExtrasSalvar pairs (value, column). */
  protected String getSqlAlteracao() {
    List<String> set = new ArrayList<>();
    for (Component c : campos(root)) {
      String valor = valor(c);
      valor = c instanceof EddyNumericField ? valor : Util.quotarStr(valor);
      set.add(c.getName() + " = " + (valor == null ? "NULL" : valor));
    }
    CampoValor[] extras = camposExtrasSalvar();
    for (int i = 0; extras != null && i < extras.length; i++) {
      if (extras[i] != null) {
        String valor = Util.quotarStr(extras[i].getCampo());
        set.add(extras[i].getValor() + " = " + (valor == null ? "NULL" : valor));
      }
    }
    return "UPDATE " + tabela + " SET " + String.join(", ", set) + where();
  }

  /** INSERT of the named fields and the non-null camposExtrasInserir pairs; audited; false on failure. */
  public boolean inserir() {
    List<String> colunas = new ArrayList<>();
    List<String> valores = new ArrayList<>();
    pares(camposExtrasInserir(), colunas, valores);
    return executar("INSERT INTO " + tabela + " (" + String.join(", ", colunas) + ") VALUES ("
        + String.join(", ", Collections.nCopies(colunas.size(), "?")) + ")", valores, "INCLUSÃO");
  }

  /** UPDATE by the key of the named fields and the non-null camposExtrasSalvar pairs; audited. */
  public boolean alterar() {
    List<String> colunas = new ArrayList<>();
    List<String> valores = new ArrayList<>();
    pares(camposExtrasSalvar(), colunas, valores);
    return executar("UPDATE " + tabela + " SET " + String.join(" = ?, ", colunas) + " = ?" + where(),
        valores, "ALTERAÇÃO");
  }

  private void pares(CampoValor[] extras, List<String> colunas, List<String> valores) {
    for (Component c : campos(root)) {
      colunas.add(c.getName());
      valores.add(valor(c));
    }
    for (int i = 0; extras != null && i < extras.length; i++) {
      if (extras[i] != null) {
        colunas.add(extras[i].getValor());
        valores.add(extras[i].getCampo());
      }
    }
  }

  private boolean executar(String sql, List<String> valores, String acao) {
    try {
      acesso.getEddyConexao().executar(sql, valores.toArray());
    } catch (SQLException ex) {
      Util.erro("Falha ao salvar os dados de " + tabela + ".", ex);
      return false;
    }
    acesso.auditar(tabela, acao);
    return true;
  }

  /**
   * The field's value: a number field's number in SQL form (null when empty; "1.500,50" gives
   * "1500.50", a number without a comma stays as typed), the text, the combo item's value.
   */
  private static String valor(Component c) {
    if (c instanceof EddyNumericField) {
      String valor = ((EddyNumericField) c).getText().trim();
      if (valor.contains(",")) {
        valor = valor.replace(".", "").replace(",", ".");
      }
      return valor.isEmpty() ? null : valor;
    }
    if (c instanceof JTextField) {
      return ((JTextField) c).getText();
    }
    CampoValor cv = (CampoValor) ((JComboBox) c).getSelectedItem();
    return cv == null ? null : cv.getValor();
  }

  /** The named text fields and combos under c; a combo's own parts are not searched. */
  private static List<Component> campos(Component c) {
    List<Component> campos = new ArrayList<>();
    if (c instanceof JTextField || c instanceof JComboBox) {
      if (c.getName() != null && !c.getName().isEmpty()) {
        campos.add(c);
      }
    } else if (c instanceof Container) {
      for (Component f : ((Container) c).getComponents()) {
        campos.addAll(campos(f));
      }
    }
    return campos;
  }

  // Hooks of the subclass; of these, this class calls only camposExtrasInserir and camposExtrasSalvar.
  protected abstract CampoValor[] camposExtrasInserir();

  protected abstract CampoValor[] camposExtrasSalvar();

  protected abstract boolean salvar();

  protected abstract void antesInserir();

  protected abstract void aposInserir();

  protected abstract void antesAlterar();

  protected abstract void aposAlterar();
}
