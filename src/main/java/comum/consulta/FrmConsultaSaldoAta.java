/*
 * Window that picks one of the órgão's atas in a combo and shows its items: material, name,
 * registered quantity, quantity requested and balance. initComponents fills the combo. Each
 * selection runs preencher, which binds the ata id and órgão to SQL and hands the rows to the
 * table model.
 */
package comum.consulta;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * On-screen balances of the items of an ata of the órgão: quantity registered, quantity requested
 * by the RCMS not excluded of the ata's process, and balance.
 */
public class FrmConsultaSaldoAta extends JFrame {

  /**
   * For each item, the subquery sums the RCMS_ITEM quantities of that material over the RCMS of
   * the same órgão and process as the ata. An RCMS with a null EXCLUIDA counts as not excluded.
   * coalesce gives 0 when there is no such RCMS. Example: 100 registered with RCMS for 30 and 20
   * gives a balance of 50.
   */
  private static final String SQL = "select ID_MATERIAL, NOME, QUANTIDADE, REQUISITADA, QUANTIDADE - REQUISITADA from (\n"
      + "select AI.ID_MATERIAL, M.NOME, AI.QUANTIDADE, coalesce((select sum(RI.QUANTIDADE) from RCMS_ITEM RI\n"
      + "  join RCMS R on R.ID_RCMS = RI.ID_RCMS and R.ID_EXERCICIO = RI.ID_EXERCICIO and R.ID_ORGAO = RI.ID_ORGAO\n"
      + "  where R.ID_ORGAO = A.ID_ORGAO and R.ID_PROCESSO = A.ID_PROCESSO and RI.ID_MATERIAL = AI.ID_MATERIAL\n"
      + "    and coalesce(R.EXCLUIDA, 'N') = 'N'), 0) as REQUISITADA\n"
      + "from ATA_ITEM AI join ATA A on A.ID_ATA = AI.ID_ATA and A.ID_ORGAO = AI.ID_ORGAO\n"
      + "left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = AI.ID_MATERIAL\n"
      + "where A.ID_ATA = ? and A.ID_ORGAO = ?) X\n"
      + "order by NOME";
  private final Acesso acesso;
  private final String id_orgao;
  private JComboBox<CampoValor> cmbAta;
  private JTable tblItem;
  private EddyTableModel modelo;

  public FrmConsultaSaldoAta(Acesso acesso, String id_orgao) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    initComponents();
  }

  private void initComponents() {
    setTitle("Saldo das Atas");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    cmbAta = new JComboBox<CampoValor>();
    cmbAta.setName("cmbAta");
    try {
      // The label reads "id - Processo n"; the value is the ata id that preencher binds.
      for (Object[] l : acesso.getEddyConexao().matriz("select ID_ATA, ID_PROCESSO from ATA where ID_ORGAO = ? order by ID_ATA", id_orgao)) {
        cmbAta.addItem(new CampoValor(l[0] + " - Processo " + Util.extrairStr(l[1]), (String) l[0]));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar as atas.", ex);
    }
    // No ata is chosen at first. The listener is added after filling and clearing the combo, so
    // neither step runs a query, and the table stays empty until the user picks an ata.
    cmbAta.setSelectedIndex(-1);
    cmbAta.addActionListener(e -> preencher());
    JPanel pnlAta = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlAta.add(new JLabel("Ata:"));
    pnlAta.add(cmbAta);
    modelo = new EddyTableModel();
    tblItem = new JTable(modelo);
    tblItem.setName("tblItem");
    getContentPane().add(pnlAta, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(tblItem), BorderLayout.CENTER);
    setSize(750, 400);
    setLocationRelativeTo(null);
  }

  private void preencher() {
    try {
      // The five headers match, in order, the five columns of SQL.
      modelo.preencher(new String[]{"Material", "Nome", "Registrada", "Requisitada", "Saldo"},
          acesso.getEddyConexao().matriz(SQL, ((CampoValor) cmbAta.getSelectedItem()).getValor(), id_orgao));
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar os itens da ata.", ex);
    }
  }
}
