/*
 * Loads the matching RCMS into a checkbox table when the dialog is built. imprimir gathers the
 * ticked numbers into selectedRCMS and disposes the dialog. Callers read selectedRCMS after the
 * modal dialog returns; it stays null unless imprimir ran.
 */
package rcms;

import comum.DlgRelatorio;
import componente.Acesso;
import componente.Util;
import java.awt.Dimension;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the RCMS not excluded of the órgão and exercício that the user sees in the RCMS list; Ok
 * puts the numbers ticked in selectedRCMS, Cancelar leaves it null.
 */
public class DlgSelecionarRcms extends DlgRelatorio {

  public Vector<Integer> selectedRCMS;
  /**
   * Column 0 is the only editable column, and reporting Boolean as its class makes JTable draw and
   * edit it as a checkbox.
   */
  private DefaultTableModel modelo = new DefaultTableModel(new String[]{"", "Número", "Data", "Requerente", "Destino"}, 0) {
    @Override
    public Class getColumnClass(int col) {
      return col == 0 ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      return col == 0;
    }
  };

  public DlgSelecionarRcms(Acesso acesso) {
    String sql = "select R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME from RCMS R"
        + " left join ESTOQUE_DESTINO D on D.ID_DESTINO = R.ID_DESTINO"
        + " where R.ID_ORGAO = ? and R.ID_EXERCICIO = ? and R.EXCLUIDA = 'N'";
    // A non-administrator with a unit sees the RCMS of that unit plus those whose USUARIO is their
    // own login.
    boolean restrito = !Global.administrador && Global.id_unidade != null && !Global.id_unidade.isEmpty();
    // Placeholders 3 and 4 exist only when the user is restricted. try-with-resources closes the
    // statement, whatever happens.
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql
        + (restrito ? " and (R.ID_UNIDADE = ? or R.USUARIO = ?)" : "") + " order by R.ID_RCMS desc")) {
      ps.setString(1, Global.Orgao.id);
      ps.setInt(2, Global.exercicio);
      if (restrito) {
        ps.setString(3, Global.id_unidade);
        ps.setString(4, Global.Usuario.login);
      }
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        // Every row starts unticked, and the number is stored as an Integer for the cast in
        // imprimir.
        modelo.addRow(new Object[]{false, rs.getInt(1), Util.parseSqlToBrDate(rs.getDate(2)), rs.getString(3), rs.getString(4)});
      }
    } catch (SQLException ex) {
      // On failure the table stays empty and the dialog still opens.
      Util.erro("Falha ao listar as requisições.", ex);
    }
    JTable tblRcms = new JTable(modelo);
    tblRcms.getColumnModel().getColumn(0).setMaxWidth(30);
    JScrollPane scroll = new JScrollPane(tblRcms);
    scroll.setPreferredSize(new Dimension(560, 300));
    initComponents("Impressão p/ Cotação por grupo", "Marque as requisições a imprimir juntas", scroll, false);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // A new Vector on each Ok, in table order, which is descending RCMS number.
    selectedRCMS = new Vector<Integer>();
    for (int i = 0; i < modelo.getRowCount(); i++) {
      // This cast holds because column 0 holds only Boolean values, both from addRow and from the
      // checkbox editor.
      if ((Boolean) modelo.getValueAt(i, 0)) {
        selectedRCMS.add((Integer) modelo.getValueAt(i, 1));
      }
    }
    dispose();
  }
}
