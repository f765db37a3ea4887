/*
 * A window for keeping the executions of a contract. The contracts of the órgão are loaded once at
 * construction into contratos, and the combo holds one item per row in the same order. Choosing a
 * contract runs preencher, which reloads execucoes, refills the grid and recomputes the balance.
 * Selecting a grid row copies that execution into the form and sets id_execucao. Salvar then
 * updates that row, or inserts a new one when id_execucao is null; Excluir deletes it. Every
 * change ends with preencher, which clears the form.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Adds, changes and removes the executions (date, value, description) of a contract of the órgão,
 * recording the operator's login, and shows the contract's resulting balance.
 */
public class ExecucaoCad extends JFrame {

  private final EddyConnection conexao;
  private final String id_orgao;
  private final String login;
  /**
   * Rows {ID_CONTRATO, OBJETO, VALOR}, one per combo item at the same index; preencher reads VALOR
   * through the combo's selected index.
   */
  private Vector<Object[]> contratos = new Vector<Object[]>();
  /**
   * Rows {DATA, VALOR, DESCRICAO, OPERADOR, ID_EXECUCAO}, in the order of the grid rows; the
   * selection listener reads them by the grid row number.
   */
  private Vector<Object[]> execucoes = new Vector<Object[]>();
  /**
   * Null while the form is for a new execution; otherwise the key that salvar updates and excluir
   * deletes.
   */
  private Integer id_execucao;
  private JComboBox<CampoValor> cmbContrato;
  private JLabel lblSaldo;
  private JTable tblExecucao;
  private EddyTableModel modelo;
  private JTextField txtData;
  private JTextField txtValor;
  private JTextField txtDescricao;

  public ExecucaoCad(Acesso acesso, String id_orgao, EddyConnection conexao, String login,
      int exercicio) {
    this.conexao = conexao;
    this.id_orgao = id_orgao;
    this.login = login;
    try {
      // On failure the list stays empty, so the combo has no contracts.
      contratos = conexao.matriz("select ID_CONTRATO, OBJETO, VALOR from CONTRATO where ID_ORGAO = ? order by ID_CONTRATO", id_orgao);
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar os contratos.", ex);
    }
    initComponents();
    setLocationRelativeTo(null);
  }

  private void initComponents() {
    setTitle("Lançar execuções");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    cmbContrato = new JComboBox<CampoValor>();
    cmbContrato.setName("cmbContrato");
    for (Object[] c : contratos) {
      cmbContrato.addItem(new CampoValor(c[0] + " - " + Util.extrairStr(c[1]), (String) c[0]));
    }
    // Runs before the listener is added, so starting with no contract chosen does not call
    // preencher with index -1.
    cmbContrato.setSelectedIndex(-1);
    cmbContrato.addActionListener(e -> preencher());
    lblSaldo = new JLabel(" ");
    lblSaldo.setName("lblSaldo");
    JPanel pnlContrato = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlContrato.add(new JLabel("Contrato:"));
    pnlContrato.add(cmbContrato);
    pnlContrato.add(lblSaldo);

    modelo = new EddyTableModel();
    tblExecucao = new JTable(modelo);
    tblExecucao.setName("tblExecucao");
    tblExecucao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblExecucao.getSelectionModel().addListSelectionListener(e -> {
      int i = tblExecucao.getSelectedRow();
      // Skips the intermediate selection events, and the -1 row that clearSelection in limpar
      // produces.
      if (!e.getValueIsAdjusting() && i >= 0) {
        Object[] l = execucoes.get(i);
        // Index 4 is ID_EXECUCAO; indexes 0 to 2 fill the form.
        id_execucao = (Integer) l[4];
        txtData.setText(Util.parseSqlToBrDate((java.util.Date) l[0]));
        txtValor.setText(Util.parseSqlToBrFloat(Util.extrairDouble(l[1])));
        txtDescricao.setText(Util.extrairStr(l[2]));
      }
    });
    getContentPane().add(new JScrollPane(tblExecucao), BorderLayout.CENTER);

    txtData = new JTextField(8);
    txtData.setName("txtData");
    txtValor = new JTextField(10);
    txtValor.setName("txtValor");
    txtDescricao = new JTextField(20);
    txtDescricao.setName("txtDescricao");
    JButton btnNovo = new JButton("Novo");
    btnNovo.addActionListener(e -> limpar());
    JButton btnSalvar = new JButton("Salvar");
    btnSalvar.addActionListener(e -> salvar());
    JButton btnExcluir = new JButton("Excluir");
    btnExcluir.addActionListener(e -> excluir());
    JPanel pnlExecucao = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlExecucao.add(new JLabel("Data:"));
    pnlExecucao.add(txtData);
    pnlExecucao.add(new JLabel("Valor:"));
    pnlExecucao.add(txtValor);
    pnlExecucao.add(new JLabel("Descrição:"));
    pnlExecucao.add(txtDescricao);
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlBotoes.add(btnNovo);
    pnlBotoes.add(btnSalvar);
    pnlBotoes.add(btnExcluir);
    // The form is above the grid.
    JPanel pnlTopo = new JPanel(new GridLayout(0, 1));
    pnlTopo.add(pnlContrato);
    pnlTopo.add(pnlExecucao);
    pnlTopo.add(pnlBotoes);
    getContentPane().add(pnlTopo, BorderLayout.NORTH);
    pack();
  }

  private String getContrato() {
    // Index -1 means no contract is chosen, which salvar reports.
    return cmbContrato.getSelectedIndex() < 0 ? null : ((CampoValor) cmbContrato.getSelectedItem()).getValor();
  }

  /** Lists the executions of the contract chosen and its balance. */
  private void preencher() {
    // Clears any selection and id_execucao first, so the form does not keep a row of the previous
    // contract.
    limpar();
    try {
      execucoes = conexao.matriz("select DATA, VALOR, DESCRICAO, OPERADOR, ID_EXECUCAO from CONTRATO_EXECUCAO"
          + " where ID_CONTRATO = ? and ID_ORGAO = ? order by DATA, ID_EXECUCAO", getContrato(), id_orgao);
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar as execuções.", ex);
    }
    // The four headers cover DATA to OPERADOR.
    modelo.preencher(new String[]{"Data", "Valor", "Descrição", "Operador"}, execucoes);
    // For example, a contract VALOR of 1000 with executions of 300 and 200 shows Executado 500 and
    // Saldo 500. A negative balance means the executions exceed the contract value.
    double valor = Util.extrairDouble(contratos.get(cmbContrato.getSelectedIndex())[2]);
    double executado = 0;
    for (Object[] l : execucoes) {
      executado += Util.extrairDouble(l[1]);
    }
    lblSaldo.setText("Valor: " + Util.parseSqlToBrFloat(valor) + "   Executado: " + Util.parseSqlToBrFloat(executado)
        + "   Saldo: " + Util.parseSqlToBrFloat(valor - executado));
  }

  private void limpar() {
    id_execucao = null;
    tblExecucao.clearSelection();
    txtData.setText("");
    txtValor.setText("");
    txtDescricao.setText("");
  }

  private void salvar() {
    if (getContrato() == null) {
      Util.mensagemAlerta("Selecione um contrato!");
      return;
    }
    Date data;
    double valor;
    try {
      // An IllegalArgumentException from either parse, such as an empty or badly typed field,
      // turns into the alert below, and nothing is saved.
      data = new Date(Util.parseBrStrToDate(txtData.getText().trim()).getTime());
      valor = Util.parseBrStrToDouble(txtValor.getText().trim());
    } catch (IllegalArgumentException ex) {
      Util.mensagemAlerta("Informe a data (dd/mm/aaaa) e o valor da execução!");
      return;
    }
    try {
      if (id_execucao == null) {
        // The new key is one more than the highest existing ID_EXECUCAO across the whole table,
        // and 1 when the table is empty.
        int id = Util.extrairInteiro(conexao.matriz("select coalesce(max(ID_EXECUCAO), 0) + 1 from CONTRATO_EXECUCAO").get(0)[0]);
        conexao.executar("insert into CONTRATO_EXECUCAO (DATA, VALOR, DESCRICAO, OPERADOR, ID_CONTRATO, ID_ORGAO, ID_EXECUCAO)"
            + " values (?, ?, ?, ?, ?, ?, ?)", data, valor, txtDescricao.getText().trim(), login, getContrato(), id_orgao, id);
      } else {
        // Only the editable fields and the operator change; the contract and órgão of the row stay
        // as they were.
        conexao.executar("update CONTRATO_EXECUCAO set DATA = ?, VALOR = ?, DESCRICAO = ?, OPERADOR = ? where ID_EXECUCAO = ?",
            data, valor, txtDescricao.getText().trim(), login, id_execucao);
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao salvar a execução.", ex);
    }
    // Runs even after a failed save, reloading the grid and balance and clearing the form back to
    // a new execution.
    preencher();
  }

  private void excluir() {
    if (id_execucao == null) {
      Util.mensagemAlerta("Selecione uma execução!");
      return;
    }
    // Nothing is deleted unless the user confirms.
    if (Util.confirmado("Confirma a exclusão da execução selecionada?")) {
      try {
        conexao.executar("delete from CONTRATO_EXECUCAO where ID_EXECUCAO = ?", id_execucao);
      } catch (SQLException ex) {
        Util.erro("Falha ao excluir a execução.", ex);
      }
      preencher();
    }
  }
}
