package comum.consulta;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Auditoria: the inclusions, alterations and removals recorded in AUDITORIA for the application in the
 * exercício, filtered by user and by period (dd/MM/yyyy, both days included). F6 consults, F5 closes.
 */
public class DlgConsultaRotinaUsuario extends HotkeyDialog {

  private final Acesso acesso;
  private final String app;
  private final int exercicio;

  public DlgConsultaRotinaUsuario(Frame owner, Acesso acesso, String app, int exercicio) {
    super(owner, true);
    this.acesso = acesso;
    this.app = app;
    this.exercicio = exercicio;
    initComponents();
    // Because this item's value is null, eventoF6 binds a null login, which turns the login
    // condition off.
    cmbUsuario.addItem(new CampoValor("Todos", null));
    try {
      for (Object[] l : acesso.getEddyConexao().matriz("select LOGIN from USUARIO order by LOGIN")) {
        cmbUsuario.addItem(new CampoValor((String) l[0], (String) l[0]));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar os usuários.", ex);
    }
    setLocationRelativeTo(owner);
  }

  private void initComponents() {
    cmbUsuario = new JComboBox<>();
    txtDataInicial = new JTextField("01/01/" + exercicio, 8);
    txtDataFinal = new JTextField("31/12/" + exercicio, 8);
    btnConsultar = new JButton("Consultar");
    btnFechar = new JButton("Fechar");
    // Cells are never editable; the rows are only replaced by eventoF6.
    tblAuditoria = new JTable(new DefaultTableModel(new String[]{"Data", "Usuário", "Tabela", "Ação"}, 0) {
      @Override
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    });

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Auditoria");
    cmbUsuario.setName("cmbUsuario");
    txtDataInicial.setName("txtDataInicial");
    txtDataFinal.setName("txtDataFinal");
    tblAuditoria.setName("tblAuditoria");
    btnConsultar.addActionListener(evt -> eventoF6());
    btnFechar.addActionListener(evt -> eventoF5());
    JPanel pnlFiltro = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlFiltro.add(new JLabel("Usuário:"));
    pnlFiltro.add(cmbUsuario);
    pnlFiltro.add(new JLabel("Período:"));
    pnlFiltro.add(txtDataInicial);
    pnlFiltro.add(new JLabel("a"));
    pnlFiltro.add(txtDataFinal);
    pnlFiltro.add(btnConsultar);
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(btnFechar);
    JScrollPane scrAuditoria = new JScrollPane(tblAuditoria);
    scrAuditoria.setPreferredSize(new Dimension(640, 360));
    getContentPane().add(pnlFiltro, BorderLayout.NORTH);
    getContentPane().add(scrAuditoria, BorderLayout.CENTER);
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    pack();
  }

  @Override
  protected void eventoF5() {
    dispose();
  }

  /** Fills the grid with the actions of the period, oldest first. */
  @Override
  protected void eventoF6() {
    Timestamp inicio;
    Timestamp fim;
    try {
      inicio = new Timestamp(Util.parseBrStrToDate(txtDataInicial.getText()).getTime());
      // One day in milliseconds (86400000) is added to the parsed final day, so the query's DATA <
      // fim takes every time of that day. For a final day D, the search stops just before 00:00 of
      // D+1.
      fim = new Timestamp(Util.parseBrStrToDate(txtDataFinal.getText()).getTime() + 86400000L);
    } catch (IllegalArgumentException ex) {
      // If either date fails to parse, the consult ends here and the table keeps its previous
      // rows.
      Util.mensagemAlerta("Informe o período no formato dd/mm/aaaa!");
      return;
    }
    String login = ((CampoValor) cmbUsuario.getSelectedItem()).getValor();
    DefaultTableModel m = (DefaultTableModel) tblAuditoria.getModel();
    // The old rows are cleared before the query, so a failed query leaves the table empty.
    m.setRowCount(0);
    SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    try {
      // The login is bound twice. When it is null, the first (cast) test is true and every login
      // passes; otherwise only rows whose LOGIN equals it pass.
      for (Object[] l : acesso.getEddyConexao().matriz("select DATA, LOGIN, TABELA, ACAO "
          + "from AUDITORIA where ID_APLICATIVO = ? and ID_EXERCICIO = ? and DATA >= ? and DATA < ? "
          + "and (cast(? as varchar(30)) is null or LOGIN = ?) order by DATA", app, exercicio, inicio, fim, login, login)) {
        // DATA is shown with seconds; the other columns are shown as read.
        m.addRow(new Object[]{formato.format(l[0]), l[1], l[2], l[3]});
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar a auditoria.", ex);
    }
  }

  private JButton btnConsultar;
  private JButton btnFechar;
  private JComboBox<CampoValor> cmbUsuario;
  private JTable tblAuditoria;
  private JTextField txtDataFinal;
  private JTextField txtDataInicial;
}
