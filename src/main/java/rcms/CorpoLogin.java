package rcms;

import componente.CampoValor;
import componente.EddyConnection;
import componente.Util;
import eddydata.modelo.Login2;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Órgão and exercício choice under the login fields. The last choice is kept in the properties file
 * (keys orgao and exercicio) and preselected on the next login.
 */
public class CorpoLogin extends JPanel {

  public CorpoLogin(Login2 login) {
    initComponents();
  }

  /**
   * Fills the órgão combo from CONTABIL_ORGAO (each item shows "ID - NOME" and holds the id) and the
   * exercício combo with the exercícios of CONTABIL_PARAMETRO, newest first.
   */
  public void preencherCombos(EddyConnection conn) {
    String orgao = Util.extrairStr(Global.propriedades.getPropriedade("orgao"));
    String exercicio = Util.extrairStr(Global.propriedades.getPropriedade("exercicio"));
    cbOrgao.removeAllItems();
    cbExercicio.removeAllItems();
    try {
      ResultSet rs = conn.createEddyStatement().executeQuery(
              "select ID_ORGAO, NOME from CONTABIL_ORGAO order by ID_ORGAO");
      while (rs.next()) {
        CampoValor item = new CampoValor(rs.getString(1) + " - " + rs.getString(2), rs.getString(1));
        cbOrgao.addItem(item);
        if (rs.getString(1).equals(orgao)) {
          cbOrgao.setSelectedItem(item);
        }
      }
      rs.getStatement().close();

      rs = conn.createEddyStatement().executeQuery(
              "select distinct ID_EXERCICIO from CONTABIL_PARAMETRO order by ID_EXERCICIO desc");
      while (rs.next()) {
        Integer item = rs.getInt(1);
        cbExercicio.addItem(item);
        if (item.toString().equals(exercicio)) {
          cbExercicio.setSelectedItem(item);
        }
      }
      rs.getStatement().close();
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar os órgãos e exercícios.", ex);
    }
  }

  /** Id of the chosen órgão, or null when none is chosen. */
  public String getOrgao() {
    CampoValor item = (CampoValor) cbOrgao.getSelectedItem();
    return item == null ? null : item.getValor();
  }

  /** The chosen exercício, or null when none is chosen. */
  public Integer getExercicio() {
    return (Integer) cbExercicio.getSelectedItem();
  }

  /** Stores the chosen órgão and exercício in the properties file. */
  public void salvarPropriedades() {
    Global.propriedades.setPropriedade("orgao", getOrgao());
    Global.propriedades.setPropriedade("exercicio", String.valueOf(getExercicio()));
    try {
      Global.propriedades.salvar();
    } catch (IOException ex) {
      Util.erro("Falha ao salvar o órgão e o exercício.", ex);
    }
  }

  private void initComponents() {
    lblOrgao = new JLabel();
    cbOrgao = new JComboBox<>();
    lblExercicio = new JLabel();
    cbExercicio = new JComboBox<>();

    lblOrgao.setText("Órgão:");
    cbOrgao.setName("cbOrgao");
    lblExercicio.setText("Exercício:");
    cbExercicio.setName("cbExercicio");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(lblOrgao)
          .add(lblExercicio))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(cbOrgao, 0, 200, Short.MAX_VALUE)
          .add(cbExercicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(lblOrgao)
          .add(cbOrgao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(lblExercicio)
          .add(cbExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
  }

  private JComboBox<Integer> cbExercicio;
  private JComboBox<CampoValor> cbOrgao;
  private JLabel lblExercicio;
  private JLabel lblOrgao;
}
