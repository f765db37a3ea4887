/*
 * Window that lists the órgão's contracts of one exercício with value, amount requested and
 * balance. The constructor only builds a blank title and an empty table. setIdExercicio sets the
 * title and fills the table, and each call replaces both.
 */
package comum.consulta;

import componente.Acesso;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * On-screen balances of the órgão's contracts of one exercício: value, amount requested (winning
 * values of the RCMS not excluded that name the contract) and balance.
 */
public class FrmConsultaSaldoContrato extends JFrame {

  /**
   * REQUISITADO sums the values of winning supplier items (VENCEDOR = 'S') of the RCMS that name
   * the contract. A null EXCLUIDA counts as not excluded, and the sum is 0 when there is none.
   * Example: a value of 10000 with winning items of 2500 and 1500 gives a balance of 6000.
   */
  private static final String SQL = "select ID_CONTRATO, OBJETO, VALOR, REQUISITADO, VALOR - REQUISITADO from (\n"
      + "select C.ID_CONTRATO, C.OBJETO, C.VALOR, coalesce((select sum(FI.VALOR) from RCMS R\n"
      + "  join RCMS_FORNECE_ITEM FI on FI.ID_RCMS = R.ID_RCMS and FI.ID_EXERCICIO = R.ID_EXERCICIO and FI.ID_ORGAO = R.ID_ORGAO\n"
      + "  where R.ID_CONTRATO = C.ID_CONTRATO and R.ID_ORGAO = C.ID_ORGAO and FI.VENCEDOR = 'S'\n"
      + "    and coalesce(R.EXCLUIDA, 'N') = 'N'), 0) as REQUISITADO\n"
      + "from CONTRATO C where C.ID_ORGAO = ? and C.ID_EXERCICIO = ?) X\n"
      + "order by ID_CONTRATO";
  private final Acesso acesso;
  private final String id_orgao;
  private JLabel lblTitulo;
  private JTable tblContrato;
  private EddyTableModel modelo;

  public FrmConsultaSaldoContrato(Acesso acesso, String id_orgao) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    initComponents();
  }

  private void initComponents() {
    setTitle("Saldo de Contratos");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // A single space keeps the label's height before setIdExercicio gives it text.
    lblTitulo = new JLabel(" ");
    lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    lblTitulo.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    modelo = new EddyTableModel();
    tblContrato = new JTable(modelo);
    tblContrato.setName("tblContrato");
    getContentPane().add(lblTitulo, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(tblContrato), BorderLayout.CENTER);
    setSize(750, 400);
    setLocationRelativeTo(null);
  }

  /** Lists the contracts of this exercício. */
  public void setIdExercicio(int id_exercicio) {
    lblTitulo.setText("Contratos do exercício " + id_exercicio);
    try {
      // The arguments are órgão then exercício, the order of the placeholders in SQL.
      modelo.preencher(new String[]{"Contrato", "Objeto", "Valor", "Requisitado", "Saldo"},
          acesso.getEddyConexao().matriz(SQL, id_orgao, id_exercicio));
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar os contratos.", ex);
    }
  }
}
