/*
 * Records a pre-liquidation against an empenho, or in annulment mode a negative entry that annuls
 * an open one. consultarEmpenho finds the empenho and sets the shared state (register, balance,
 * labels), and in annulment mode escolherPreliquidacao or carregar then sets the annulled entry
 * and narrows the balance to what it still has. salvar relies on that state: it refuses when no
 * empenho is set, checks the date against the month and, for annulments, the annulled entry's
 * date, and caps the value at the balance. Leaving the window releases the edit mark on an
 * existing entry.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form to add or edit a pre-liquidation or its annulment, shown in place of the PreLiquidacao grid.
 * An annulment is a negative entry (ANULACAO 'S') whose ID_ANULACAO is the entry it annuls.
 */
public class PreLiquidacaoCad extends JPanel {

  private final Acesso acesso;
  /**
   * The key stays fixed for the form's life; null makes salvar insert.
   */
  private final String[] chave;
  private final int mes;
  private Callback callback;
  /**
   * Chosen by the caller; flips the value's sign and adds the choice of the entry to annul.
   */
  private boolean isAnulacao;
  /**
   * Zero means no empenho is selected, which salvar refuses.
   */
  private int idRegempenho;
  // The entry annulled (annulment mode), its date and, in both modes, the most VALOR may be.
  private int idAnulacao;
  private Date dataMinima;
  private double saldo;
  private JLabel lblFornecedor;
  private JLabel lblDespesa;
  private JLabel lblSaldo;
  private JTextField txtEmpenho;
  private JTextField txtNumero;
  private JTextField txtExercicio;
  private JTextField txtData;
  private JTextField txtValor;
  private JTextField txtDocumento;
  private JButton btnBuscar;
  private JButton btnSalvar;
  private JButton btnCancelar;

  /** chave: {ID_PRELIQUIDACAO}, or null for a new entry; opcao is not used (the grid always passes true). */
  public PreLiquidacaoCad(Acesso acesso, String[] chave, int mes, boolean opcao, boolean isAnulacao) {
    this.acesso = acesso;
    this.chave = chave;
    this.mes = mes;
    initComponents();
    // Set before carregar, which reads it to decide whether to load the annulled entry.
    setIsAnulacao(isAnulacao);
    if (chave == null) {
      txtExercicio.setText(String.valueOf(Global.exercicio));
      txtData.setText(DlgMes.dataPadrao(mes, Global.exercicio));
    } else {
      carregar();
    }
  }

  private void initComponents() {
    lblFornecedor = new JLabel();
    lblDespesa = new JLabel();
    lblSaldo = new JLabel();
    lblSaldo.setName("lblSaldo");
    txtEmpenho = DlgMes.campo("txtEmpenho", 6, true);
    txtNumero = DlgMes.campo("txtNumero", 3, true);
    // Starts at 0 so a search with no number typed still sends a number.
    txtNumero.setText("0");
    txtExercicio = DlgMes.campo("txtExercicio", 4, true);
    txtData = DlgMes.campo("txtData", 8, false);
    txtValor = DlgMes.campo("txtValor", 10, false);
    txtDocumento = DlgMes.campo("txtDocumento", 15, false);
    btnBuscar = new JButton("Buscar");
    btnSalvar = new JButton("Salvar");
    btnCancelar = new JButton("Cancelar");
    btnBuscar.addActionListener(e -> buscarEmpenho());
    txtEmpenho.addActionListener(e -> buscarEmpenho());
    // Pressing Enter in any empenho field runs the search, as Buscar does.
    txtNumero.addActionListener(e -> buscarEmpenho());
    txtExercicio.addActionListener(e -> buscarEmpenho());
    btnSalvar.addActionListener(e -> salvar());
    btnCancelar.addActionListener(e -> fechar());

    JPanel pnlCampos = new JPanel();
    pnlCampos.setLayout(new BoxLayout(pnlCampos, BoxLayout.Y_AXIS));
    pnlCampos.add(DlgMes.linha("Empenho:", txtEmpenho, "Número:", txtNumero, "Exercício:", txtExercicio, btnBuscar));
    pnlCampos.add(DlgMes.linha("Fornecedor:", lblFornecedor));
    pnlCampos.add(DlgMes.linha("Despesa:", lblDespesa));
    pnlCampos.add(DlgMes.linha("Saldo:", lblSaldo));
    pnlCampos.add(DlgMes.linha("Data:", txtData, "Valor:", txtValor, "Documento:", txtDocumento));
    pnlCampos.add(DlgMes.linha(btnSalvar, btnCancelar));
    setLayout(new BorderLayout());
    add(pnlCampos, BorderLayout.NORTH);
  }

  /** Loads the entry; its empenho can no longer be changed. */
  private void carregar() {
    try {
      EddyConnection c = acesso.getEddyConexao();
      Object[] p = c.matriz("select P.DATA, P.VALOR, P.DOCUMENTO, P.ID_ANULACAO, E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO"
          + " from CONTABIL_PRELIQUIDACAO P join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO"
          + " where P.ID_PRELIQUIDACAO = ?", Integer.valueOf(chave[0])).get(0);
      txtData.setText(Util.parseSqlToBrDate((Date) p[0]));
      // Annulments are stored negative, so the absolute value is shown and salvar restores the
      // sign.
      txtValor.setText(Util.parseSqlToBrFloat(Math.abs(Util.extrairDouble(p[1]))));
      txtDocumento.setText(Util.extrairStr(p[2]));
      txtEmpenho.setText(Util.extrairStr(p[4]));
      txtNumero.setText(Util.extrairStr(p[5]));
      txtExercicio.setText(Util.extrairStr(p[6]));
      // Locked so the entry cannot move to another empenho; the update statement does not change
      // it either.
      for (JTextField txt : new JTextField[]{txtEmpenho, txtNumero, txtExercicio}) {
        txt.setEditable(false);
      }
      btnBuscar.setEnabled(false);
      // Runs before exibirAnulada, since it resets idAnulacao and saldo that exibirAnulada then
      // sets.
      consultarEmpenho();
      if (isAnulacao) {
        // What the annulled entry still has, this annulment left out.
        Object[] a = c.matriz("select P.VALOR + coalesce((select sum(A.VALOR) from CONTABIL_PRELIQUIDACAO A"
            + " where A.ID_ANULACAO = P.ID_PRELIQUIDACAO and A.ID_PRELIQUIDACAO <> ?), 0), P.DATA"
            + " from CONTABIL_PRELIQUIDACAO P where P.ID_PRELIQUIDACAO = ?", Integer.valueOf(chave[0]), p[3]).get(0);
        exibirAnulada(Util.extrairInteiro(p[3]), Util.extrairDouble(a[0]), (Date) a[1]);
      }
    } catch (Exception ex) {
      Util.erro("Falha ao carregar a pré-liquidação.", ex);
    }
  }

  private void buscarEmpenho() {
    if (consultarEmpenho() && isAnulacao) {
      escolherPreliquidacao();
    }
  }

  /** Finds the empenho (EMO or SEO) and its balance: empenhado, less annulled, liquidated and pre-liquidated. */
  private boolean consultarEmpenho() {
    // State is reset first, so a failed or empty search leaves idRegempenho 0 and blocks salvar.
    idRegempenho = 0;
    idAnulacao = 0;
    saldo = 0;
    lblFornecedor.setText("");
    lblDespesa.setText("");
    lblSaldo.setText("");
    try {
      // Example: empenho rows summing 800, liquidated 300, open pre-liquidations 100 gives a
      // balance of 400; the entry being edited is left out, so its own value counts as available.
      Vector<Object[]> v = acesso.getEddyConexao().matriz("select E.ID_REGEMPENHO, F.NOME, D.ID_DESPESA || ' ' || D.NOME,"
          + " (select sum(A.VALOR) from CONTABIL_EMPENHO A where A.ID_EMPENHO = E.ID_EMPENHO and A.NUMERO = E.NUMERO"
          + " and A.ID_EXERCICIO = E.ID_EXERCICIO and A.ID_ORGAO = E.ID_ORGAO)"
          + " - (select coalesce(sum(L.VALOR), 0) from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = E.ID_REGEMPENHO)"
          + " - (select coalesce(sum(P.VALOR), 0) from CONTABIL_PRELIQUIDACAO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO"
          + " and P.ID_LIQUIDACAO is null and P.ID_PRELIQUIDACAO <> ?)"
          + " from CONTABIL_EMPENHO E"
          + " left join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO"
          + " left join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO"
          + " where E.ID_ORGAO = ? and E.ID_EXERCICIO = ? and E.ID_EMPENHO = ? and E.NUMERO = ? and E.TIPO_DESPESA in ('EMO', 'SEO')",
          chave == null ? 0 : Integer.valueOf(chave[0]), Global.Orgao.id, Util.extrairInteiro(txtExercicio.getText()),
          Util.extrairInteiro(txtEmpenho.getText()), Util.extrairInteiro(txtNumero.getText()));
      if (v.isEmpty()) {
        Util.mensagemAlerta("Empenho não encontrado!");
        return false;
      }
      // Only the first matching row supplies the register, supplier and balance.
      Object[] e = v.get(0);
      idRegempenho = Util.extrairInteiro(e[0]);
      lblFornecedor.setText(Util.extrairStr(e[1]));
      lblDespesa.setText(Util.extrairStr(e[2]));
      saldo = Util.extrairDouble(e[3]);
      lblSaldo.setText(Util.parseSqlToBrFloat(saldo));
      return true;
    } catch (Exception ex) {
      Util.erro("Falha ao buscar o empenho.", ex);
      return false;
    }
  }

  /** Annulment mode: the open pre-liquidation of the empenho to annul. */
  private void escolherPreliquidacao() {
    DlgListarPreliquidacao dlg = new DlgListarPreliquidacao(Global.principal, acesso, idRegempenho);
    // The dialog is shown only when there is an open pre-liquidation to choose.
    if (!dlg.getTemPreLiq()) {
      Util.mensagemAlerta("Não há pré-liquidação em aberto para este empenho!");
    } else {
      dlg.setVisible(true);
      if (dlg.getIdPreliquidacao() != 0) {
        exibirAnulada(dlg.getIdPreliquidacao(), dlg.getValor(), dlg.getDataPreLiq());
        // The value starts as the full amount still open on the chosen entry.
        txtValor.setText(Util.parseSqlToBrFloat(saldo));
        return;
      }
    }
    // No choice clears the register, so salvar asks for the empenho and the entry to annul.
    idRegempenho = 0;
    lblSaldo.setText("");
  }

  private void exibirAnulada(int id, double valor, Date data) {
    // Sets the annulled entry, its remaining value as the new cap, and its date as the earliest
    // allowed.
    idAnulacao = id;
    saldo = valor;
    dataMinima = data;
    lblSaldo.setText(Util.parseSqlToBrFloat(valor) + " (pré-liquidação " + id + " de " + Util.parseSqlToBrDate(data) + ")");
  }

  private void salvar() {
    String erro = idRegempenho == 0 ? (isAnulacao ? "Informe o empenho e a pré-liquidação a anular!" : "Informe o empenho!")
        : DlgMes.validarData(txtData.getText(), mes, Global.exercicio);
    double valor = 0;
    if (erro == null) {
      try {
        // Text that is not a number leaves valor at 0, which the range check refuses.
        valor = Util.parseBrStrToDouble(txtValor.getText());
      } catch (NumberFormatException ex) {
        // stays 0, refused below
      }
      Date data = Util.parseBrStrToDate(txtData.getText());
      // The && keeps dataMinima from being read outside annulment mode, where it is never set.
      erro = isAnulacao && data.before(dataMinima) ? "A data não pode ser anterior à da pré-liquidação anulada!"
          : valor <= 0 || valor > saldo + 0.005 ? "O valor deve ser maior que zero e até " + Util.parseSqlToBrFloat(saldo) + "!" : null;
    }
    if (erro != null) {
      Util.mensagemAlerta(erro);
      return;
    }
    java.sql.Date dt = java.sql.Date.valueOf(Util.brToJavaDate(txtData.getText()));
    // Annulments are stored negative, which is how they add back to the balance sums.
    double vl = isAnulacao ? -valor : valor;
    try {
      EddyConnection c = acesso.getEddyConexao();
      if (chave == null) {
        // An annulment takes the empenho register of the entry it annuls.
        c.executar("insert into CONTABIL_PRELIQUIDACAO (ID_PRELIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, DOCUMENTO, ANULACAO,"
            + " ID_ANULACAO, OPERADOR, IMPRESSO, LER_ESCREVER) values (?, coalesce((select ID_REGEMPENHO from"
            + " CONTABIL_PRELIQUIDACAO where ID_PRELIQUIDACAO = ?), ?), ?, ?, ?, ?, ?, ?, 'N', 'E')",
            Acesso.generator(c, "GEN_CONTABIL_PRELIQUIDACAO"), idAnulacao, idRegempenho, dt, vl, txtDocumento.getText(),
            isAnulacao ? "S" : "N", isAnulacao ? idAnulacao : null, Global.Usuario.login);
      } else {
        // Only date, value and document change; the empenho and the annulment link stay as first
        // saved.
        c.executar("update CONTABIL_PRELIQUIDACAO set DATA = ?, VALOR = ?, DOCUMENTO = ? where ID_PRELIQUIDACAO = ?",
            dt, vl, txtDocumento.getText(), Integer.valueOf(chave[0]));
      }
    } catch (Exception ex) {
      // A failure keeps the form open with its values.
      Util.erro("Falha ao salvar a pré-liquidação.", ex);
      return;
    }
    fechar();
  }

  /** Goes back to the grid, which removes this form and so releases the entry. */
  private void fechar() {
    callback.acao();
  }

  /**
   * Releases the entry that the grid marked as in edition ('L') whenever the form leaves the main
   * window: by Salvar or Cancelar, by another menu item that replaces the body, or by logoff.
   */
  @Override
  public void removeNotify() {
    // The parent's removal runs first; the release then runs for any existing entry, and a new one
    // has nothing to release.
    super.removeNotify();
    try {
      if (chave != null) {
        // Runs on the shared connection outside any transaction, and a failure is only reported.
        acesso.getEddyConexao().executar("update CONTABIL_PRELIQUIDACAO set LER_ESCREVER = 'E' where ID_PRELIQUIDACAO = ?",
            Integer.valueOf(chave[0]));
      }
    } catch (Exception ex) {
      Util.erro("Falha ao liberar a pré-liquidação.", ex);
    }
  }

  public void setIsAnulacao(boolean isAnulacao) {
    this.isAnulacao = isAnulacao;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }
}
