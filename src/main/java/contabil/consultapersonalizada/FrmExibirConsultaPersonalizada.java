/*
 * A non-modal dialog reads, in its constructor, the NOME and SQL_CONSULTA of the query matching
 * id_consulta and app. It runs that SQL and loads every column and row into a table. The executada
 * flag, set only when all of this succeeds, gates setVisible, so after an error the dialog does
 * not appear.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.EddyStatement;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Runs one saved custom query of the application app and shows its rows; a failing query gives only a message. */
public class FrmExibirConsultaPersonalizada extends JDialog {

  private JTable tblConsulta;
  private boolean executada;

  public FrmExibirConsultaPersonalizada(Frame owner, Acesso acesso, int id_consulta, int exercicio, String app,
      String login, int codigo, String descricao, String id_orgao) {
    super(owner, false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    EddyTableModel modelo = new EddyTableModel();
    tblConsulta = new JTable(modelo);
    tblConsulta.setName("tblConsulta");
    getContentPane().add(new JScrollPane(tblConsulta), BorderLayout.CENTER);
    try {
      Object[] consulta = acesso.getEddyConexao().matriz("select NOME, SQL_CONSULTA from CONSULTA_PERSONALIZADA"
          + " where ID_CONSULTA = ? and ID_APLICATIVO = ?", id_consulta, app).get(0);
      setTitle(Util.extrairStr(consulta[0]));
      // try-with-resources closes the result set and the statement even when reading a row fails.
      try (EddyStatement st = acesso.getEddyConexao().createEddyStatement();
          ResultSet rs = st.executeQuery(Util.extrairStr(consulta[1]))) {
        // Column labels are used rather than names, so aliases in the saved SQL become the
        // headers; JDBC column indexes start at 1.
        String[] colunas = new String[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < colunas.length; i++) {
          colunas[i] = rs.getMetaData().getColumnLabel(i + 1);
        }
        List<Object[]> linhas = new ArrayList<Object[]>();
        while (rs.next()) {
          Object[] l = new Object[colunas.length];
          for (int i = 0; i < l.length; i++) {
            // getObject keeps each value as the JDBC driver returns it, so numbers and dates reach
            // the model as objects, not text.
            l[i] = rs.getObject(i + 1);
          }
          linhas.add(l);
        }
        modelo.preencher(colunas, linhas);
      }
      executada = true;
    } catch (SQLException ex) {
      Util.erro("Falha ao executar a consulta personalizada.", ex);
    }
    setSize(800, 450);
    setLocationRelativeTo(owner);
  }

  /** A query that failed is not shown. */
  @Override
  public void setVisible(boolean b) {
    // setVisible(true) is ignored when the query failed, while setVisible(false) always passes
    // through.
    super.setVisible(b && executada);
  }
}
