package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Quotas of the fichas that control them (CONTABIL_FICHA_DESPESA.CONTROLAR_COTA = 'S'). Each row of
 * RCMS_COTA credits a value to a ficha in a month; the annual quota is the sum of the year's
 * credits. The grid shows, up to the month chosen, the quota, what the RCMS used of it and the
 * balance, as comum.Funcao.getCotaRcms gives them. In adjustment mode (rcms.AjusteCota) the month is
 * December, so the figures are the year's, and the value typed is the new annual quota: the
 * difference is credited in December.
 */
public class CreditoCota extends JPanel {

  private final Acesso acesso;
  private final Callback callback;
  private final String id_orgao;
  private final int exercicio;
  private final boolean ajuste;
  // Parent unit whose fichas are listed; null: every ficha.
  private final String unidade;
  private final DefaultTableModel modelo = new DefaultTableModel(
      new String[]{"Ficha", "Despesa", "Unidade", "Cota", "Utilizado", "Saldo"}, 0) {
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  private JComboBox<String> cmbMes;
  private JTable tblFichas;
  private JTextField txtValor;

  /** Non-administrators see the fichas of their unit; login, cotaMensal and cotaAnual are not used. */
  public CreditoCota(Acesso acesso, Callback callback, String login, String id_unidade,
      boolean administrador, String id_orgao, int exercicio, int mes,
      boolean cotaMensal, boolean cotaAnual) {
    this(acesso, callback, administrador ? null : id_unidade, id_orgao, exercicio, mes, false);
  }

  protected CreditoCota(Acesso acesso, Callback callback, String id_unidade, String id_orgao, int exercicio, int mes,
      boolean ajuste) {
    this.acesso = acesso;
    this.callback = callback;
    this.unidade = id_unidade == null || id_unidade.trim().isEmpty() ? null : id_unidade;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.ajuste = ajuste;
    initComponents(mes);
    preencher();
  }

  private static JPanel linha(java.awt.Component... c) {
    JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (java.awt.Component o : c) {
      pnl.add(o);
    }
    return pnl;
  }

  private void initComponents(int mes) {
    JLabel lblTitulo = new JLabel(ajuste ? "AJUSTE DA COTA ANUAL" : "MANUTENÇÃO DE COTAS");
    lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    cmbMes = new JComboBox<>();
    cmbMes.setName("cmbMes");
    for (int i = 1; i <= 12; i++) {
      cmbMes.addItem(Util.getNomeMes((byte) i));
    }
    cmbMes.setSelectedIndex(mes - 1);
    cmbMes.addActionListener(e -> preencher());
    tblFichas = new JTable(modelo);
    tblFichas.setName("tblFichas");
    tblFichas.getColumnModel().getColumn(1).setPreferredWidth(250);
    txtValor = new JTextField(10);
    txtValor.setName("txtValor");
    JButton btnCreditar = new JButton(ajuste ? "Ajustar" : "Creditar");
    btnCreditar.addActionListener(e -> creditar());
    JButton btnFechar = new JButton("Fechar");
    btnFechar.addActionListener(e -> callback.acao());

    JPanel pnlTopo = new JPanel();
    pnlTopo.setLayout(new BoxLayout(pnlTopo, BoxLayout.Y_AXIS));
    pnlTopo.add(linha(lblTitulo));
    if (!ajuste) {
      pnlTopo.add(linha(new JLabel("Cotas e saldos até o mês:"), cmbMes));
    }
    setLayout(new BorderLayout());
    add(pnlTopo, BorderLayout.NORTH);
    add(new JScrollPane(tblFichas), BorderLayout.CENTER);
    add(linha(new JLabel(ajuste ? "Nova cota anual:" : "Crédito no mês:"), txtValor, btnCreditar, btnFechar), BorderLayout.SOUTH);
  }

  private int getMes() {
    return ajuste ? 12 : cmbMes.getSelectedIndex() + 1;
  }

  /** Lists the fichas with their quota, the value used and the balance up to the month. */
  private void preencher() {
    modelo.setRowCount(0);
    try {
      EddyConnection c = acesso.getEddyConexao();
      String sql = "select FD.ID_FICHA, D.ID_DESPESA || ' ' || D.NOME, FD.ID_UNIDADE from CONTABIL_FICHA_DESPESA FD"
          + " left join CONTABIL_DESPESA D on D.ID_REGDESPESA = FD.ID_REGDESPESA"
          + " left join CONTABIL_UNIDADE U on U.ID_UNIDADE = FD.ID_UNIDADE and U.ID_EXERCICIO = FD.ID_EXERCICIO"
          + " where FD.ID_ORGAO = ? and FD.ID_EXERCICIO = ? and FD.CONTROLAR_COTA = 'S'";
      Object[] valores = unidade == null ? new Object[]{id_orgao, exercicio} : new Object[]{id_orgao, exercicio, unidade};
      for (Object[] f : c.matriz(sql + (unidade == null ? "" : " and U.ID_PARENTE = ?") + " order by FD.ID_FICHA", valores)) {
        double[] vl = Funcao.getCotaRcms(c, id_orgao, exercicio, Util.extrairInteiro(f[0]), getMes(), true, null, acesso.getSgbd());
        modelo.addRow(new Object[]{f[0], f[1], f[2], Util.parseSqlToBrFloat(vl[0]), Util.parseSqlToBrFloat(vl[1]),
          Util.parseSqlToBrFloat(vl[0] - vl[1])});
      }
    } catch (Exception ex) {
      Util.erro("Falha ao listar as cotas.", ex);
    }
  }

  /** Credits the value typed to the selected ficha in the month (adjustment: the difference to the new annual quota). */
  private void creditar() {
    int linha = tblFichas.getSelectedRow();
    if (linha < 0) {
      Util.mensagemAlerta("Selecione uma ficha!");
      return;
    }
    double valor;
    try {
      valor = Util.parseBrStrToDouble(txtValor.getText().trim())
          - (ajuste ? Util.parseBrStrToDouble((String) modelo.getValueAt(linha, 3)) : 0);
    } catch (NumberFormatException ex) {
      valor = 0;
    }
    if (Math.abs(valor) < 0.005) {
      Util.mensagemAlerta("Informe um valor que altere a cota!");
      return;
    }
    try {
      acesso.getEddyConexao().executar("insert into RCMS_COTA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) values (?, ?, ?, ?, ?)",
          id_orgao, exercicio, modelo.getValueAt(linha, 0), getMes(), Math.round(valor * 100) / 100.0);
    } catch (Exception ex) {
      Util.erro("Falha ao creditar a cota.", ex);
      return;
    }
    txtValor.setText("");
    preencher();
    tblFichas.setRowSelectionInterval(linha, linha);
  }
}
