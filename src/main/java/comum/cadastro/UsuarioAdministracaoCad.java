/*
 * Edits, for one user and the exercício given at construction, the optional stock and unit kept in
 * ADMINISTRACAO_USUARIO, as a panel the user dialog reaches through InterfaceDadosExtra. The
 * constructor fills the unit combo once from CONTABIL_UNIDADE. carregar then resets both fields
 * and loads the user's row. salvar and excluir write through the connection the caller passes, not
 * through this panel's own connection.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyNumericField;
import componente.Util;
import eddydata.usuario.v2.InterfaceDadosExtra;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The user's stock and unit in the exercício (ADMINISTRACAO_USUARIO), which the login reads; shown
 * inside the user dialog. The units are those of CONTABIL_UNIDADE in the exercício; that table has no
 * órgão, so id_orgao is not used.
 */
public class UsuarioAdministracaoCad extends JPanel implements InterfaceDadosExtra {

  private final Acesso acesso;
  private final int exercicio;

  public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String id_orgao) {
    this.acesso = acesso;
    this.exercicio = exercicio;
    initComponents();
    // The blank first item stands for no unit, and carregar selects index 0 to clear the choice,
    // so this item must stay first.
    cmbUnidade.addItem(new CampoValor());
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("select ID_UNIDADE, NOME from "
        + "CONTABIL_UNIDADE where ID_EXERCICIO = ? order by ID_UNIDADE", exercicio)) {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        // Shown as "id - name" with the id as value; carregar compares against this value and
        // salvar stores it.
        cmbUnidade.addItem(new CampoValor(rs.getString(1) + " - " + Util.extrairStr(rs.getString(2)), rs.getString(1)));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar as unidades.", ex);
    }
  }

  private void initComponents() {
    txtEstoque = new EddyNumericField();
    cmbUnidade = new JComboBox<>();

    setLayout(new GridLayout(0, 2, 4, 4));
    setBorder(BorderFactory.createTitledBorder("Administração - exercício " + exercicio));
    txtEstoque.setName("txtEstoque");
    txtEstoque.setIntegerOnly(true);
    cmbUnidade.setName("cmbUnidade");
    add(new JLabel("Estoque:"));
    add(txtEstoque);
    add(new JLabel("Unidade:"));
    add(cmbUnidade);
  }

  @Override
  public void carregar(int id_usuario) {
    txtEstoque.setText("");
    cmbUnidade.setSelectedIndex(0);
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("select ID_ESTOQUE, ID_UNIDADE "
        + "from ADMINISTRACAO_USUARIO where ID_USUARIO = ? and ID_EXERCICIO = ?", id_usuario, exercicio)) {
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        txtEstoque.setText(Util.extrairStr(rs.getString(1)));
        // There is no break, so if several items share the stored id the last one stays selected.
        // An id not in the list leaves the blank item chosen.
        for (int i = 0; i < cmbUnidade.getItemCount(); i++) {
          if (Util.extrairStr(rs.getString(2)).equals(cmbUnidade.getItemAt(i).getValor())) {
            cmbUnidade.setSelectedIndex(i);
          }
        }
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar o estoque e a unidade do usuário.", ex);
    }
  }

  /** No row when both are empty: the login then takes the stock of USUARIO. */
  @Override
  public void salvar(EddyConnection c, int id_usuario) throws SQLException {
    // Deleting first and then inserting replaces the user's row for this exercício. A save never
    // leaves two rows, and clearing both fields removes the row.
    c.executar("delete from ADMINISTRACAO_USUARIO where ID_USUARIO = ? and ID_EXERCICIO = ?",
        id_usuario, exercicio);
    String estoque = txtEstoque.getText().trim();
    String unidade = ((CampoValor) cmbUnidade.getSelectedItem()).getValor();
    // A row is written when a stock was typed or the chosen item carries a value. An empty stock
    // is stored as null.
    if (!estoque.isEmpty() || unidade != null) {
      c.executar("insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE, ID_UNIDADE) "
          + "values (?, ?, ?, ?)", id_usuario, exercicio, estoque.isEmpty() ? null : Integer.valueOf(estoque), unidade);
    }
  }

  @Override
  public void excluir(EddyConnection c, int id_usuario) throws SQLException {
    // Unlike salvar, this has no exercício condition, so it removes the user's rows of every
    // exercício.
    c.executar("delete from ADMINISTRACAO_USUARIO where ID_USUARIO = ?", id_usuario);
  }

  private JComboBox<CampoValor> cmbUnidade;
  private EddyNumericField txtEstoque;
}
