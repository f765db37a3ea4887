/*
 * A modal dialog asks for a date period, which defaults to the whole of Global.exercicio. On F6 it
 * runs one aggregate query over the RCMS of Global.Orgao.id in that period and shows one row per
 * situation with its count. The six select columns of SQL line up by position with SITUACOES, so
 * eventoF6 pairs them index by index. F5 only disposes the dialog.
 */
package consulta;

import comum.DlgRelatorio;
import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import rcms.Global;

/** Counts the RCMS of the órgão dated in a period, in total and by the situations of the RCMS legend. */
public class DlgPspQtdeRCMS extends HotkeyDialog {

  /**
   * Labels by position for the six SQL columns: 0 is count(*), 1 AUTORIZADO = 'S', 2 BAIXA = 'S',
   * 3 EXCLUIDA = 'S', 4 AUTORIZADO_COMPRA = 'N', 5 FINALIZADA = 'S'. A new situation needs a
   * matching column at the same index, because eventoF6 reads l[i] for every label.
   */
  private static final String[] SITUACOES = {"Total", "Autorizado", "Exportado", "Excluída", "RCMS não concluída", "Finalizada"};
  /**
   * Each sum counts the rows whose flag matches, and a null flag falls to the else branch and adds
   * 0. The between bounds are inclusive, so RCMS dated on either typed date are counted.
   */
  private static final String SQL = "select count(*), sum(case when R.AUTORIZADO = 'S' then 1 else 0 end),\n"
      + "  sum(case when R.BAIXA = 'S' then 1 else 0 end), sum(case when R.EXCLUIDA = 'S' then 1 else 0 end),\n"
      + "  sum(case when R.AUTORIZADO_COMPRA = 'N' then 1 else 0 end), sum(case when R.FINALIZADA = 'S' then 1 else 0 end)\n"
      + "from RCMS R where R.ID_ORGAO = ? and R.DATA between ? and ?";
  private final Acesso acesso;
  private JTextField txtData1;
  private JTextField txtData2;
  private JTable tblQuantidade;
  private EddyTableModel modelo;

  public DlgPspQtdeRCMS(Acesso acesso) {
    super((Frame) null, true);
    this.acesso = acesso;
    initComponents();
    centralizar();
  }

  private void initComponents() {
    setTitle("Quantidade de RCMS");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    getContentPane().add(DlgRelatorio.cabecalho("QUANTIDADE DE RCMS", "Informe o período da data das RCMS"), BorderLayout.NORTH);

    // The defaults are 01/01/ and 31/12/ of Global.exercicio, so an untouched query covers the
    // whole exercício.
    txtData1 = new JTextField("01/01/" + Global.exercicio, 8);
    txtData1.setName("txtData1");
    txtData2 = new JTextField("31/12/" + Global.exercicio, 8);
    txtData2.setName("txtData2");
    JPanel pnlPeriodo = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlPeriodo.add(new JLabel("Período:"));
    pnlPeriodo.add(txtData1);
    pnlPeriodo.add(new JLabel("à"));
    pnlPeriodo.add(txtData2);
    modelo = new EddyTableModel();
    tblQuantidade = new JTable(modelo);
    tblQuantidade.setName("tblQuantidade");
    JScrollPane scroll = new JScrollPane(tblQuantidade);
    scroll.setPreferredSize(new java.awt.Dimension(380, 130));
    JPanel pnlCorpo = new JPanel(new BorderLayout());
    pnlCorpo.add(pnlPeriodo, BorderLayout.NORTH);
    pnlCorpo.add(scroll, BorderLayout.CENTER);
    getContentPane().add(pnlCorpo, BorderLayout.CENTER);

    JButton btnConsultar = new JButton("F6 - Consultar");
    btnConsultar.addActionListener(e -> eventoF6());
    JButton btnFechar = new JButton("F5 - Fechar");
    btnFechar.addActionListener(e -> eventoF5());
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(btnConsultar);
    pnlBotoes.add(btnFechar);
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    pack();
  }

  @Override
  protected void eventoF5() {
    dispose();
  }

  /** Counts the RCMS of the period. */
  @Override
  protected void eventoF6() {
    Date data1, data2;
    try {
      // Only an IllegalArgumentException from parsing is caught here; it shows the date format
      // message and returns before the table is touched. java.sql.Date is the type passed to the
      // query.
      data1 = new Date(Util.parseBrStrToDate(txtData1.getText()).getTime());
      data2 = new Date(Util.parseBrStrToDate(txtData2.getText()).getTime());
    } catch (IllegalArgumentException ex) {
      Util.mensagemAlerta("Informe as datas do período (dd/mm/aaaa)!");
      return;
    }
    try {
      // An aggregate without group by returns exactly one row even when no RCMS matches, so get(0)
      // always has a row. With no match, count(*) is 0 and the sums are null.
      Object[] l = acesso.getEddyConexao().matriz(SQL, Global.Orgao.id, data1, data2).get(0);
      List<Object[]> linhas = new ArrayList<Object[]>();
      for (int i = 0; i < SITUACOES.length; i++) {
        // Pairs label i with column i, converted by extrairInteiro, giving six rows of label and
        // quantity.
        linhas.add(new Object[]{SITUACOES[i], Util.extrairInteiro(l[i])});
      }
      modelo.preencher(new String[]{"Situação", "Quantidade"}, linhas);
    } catch (SQLException ex) {
      Util.erro("Falha ao contar as RCMS.", ex);
    }
  }
}
