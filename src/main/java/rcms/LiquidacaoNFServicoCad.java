/*
 * Edits one service invoice: its OF, the OF's exercício, number and date, with an items grid
 * below. A new form gets the exercício and a default date; an existing one loads the row, its
 * items and the OF's supplier. Salvar validates the fields and the items, confirms that the OF
 * exists, then writes the invoice, its items and the fleet copy on one transaction that is
 * committed or rolled back as a whole. An empty txtId marks a new invoice.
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
 * Form to add or edit a service invoice of an OF. Saving writes it with its items and copies them
 * to the fleet (LiquidacaoNFServicoFrota) in one transaction.
 */
public class LiquidacaoNFServicoCad extends JPanel {

  private final Acesso acesso;
  private final int mes;
  private final String id_orgao;
  private final int exercicio;
  private Callback callback;
  private JTextField txtId;
  private JTextField txtIdCompra;
  private JTextField txtNotaFiscal;
  private JTextField txtData;
  /** The OF's exercício. */
  JTextField txtExercicio;
  private JLabel lblFornecedor;
  private LiquidacaoNFServicoItem itens;

  /** chave: {ID_RCMS_NF_SERVICO}, or null for a new invoice; its date must fall in mes of exercicio. */
  public LiquidacaoNFServicoCad(Acesso acesso, String[] chave, int mes, String id_orgao, int exercicio) {
    this.acesso = acesso;
    this.mes = mes;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    initComponents();
    if (chave == null) {
      // Only a new form is prefilled; editing takes these values from carregar.
      txtExercicio.setText(String.valueOf(exercicio));
      txtData.setText(DlgMes.dataPadrao(mes, exercicio));
    } else {
      // chave[0] is the invoice id from the grid.
      carregar(Integer.valueOf(chave[0]));
    }
  }

  private void initComponents() {
    txtId = DlgMes.campo("txtId", 5, true);
    // The id is filled only by loading or by the generator on save.
    txtId.setEditable(false);
    txtIdCompra = DlgMes.campo("txtIdCompra", 6, true);
    txtExercicio = DlgMes.campo("txtExercicio", 4, true);
    txtNotaFiscal = DlgMes.campo("txtNotaFiscal", 12, false);
    txtData = DlgMes.campo("txtData", 8, false);
    lblFornecedor = new JLabel();
    lblFornecedor.setName("lblFornecedor");
    // Pressing Enter in either OF field looks up the supplier.
    txtIdCompra.addActionListener(e -> buscarCompra());
    txtExercicio.addActionListener(e -> buscarCompra());
    itens = new LiquidacaoNFServicoItem(acesso);
    JButton btnSalvar = new JButton("Salvar");
    btnSalvar.addActionListener(e -> salvar());
    JButton btnCancelar = new JButton("Cancelar");
    btnCancelar.addActionListener(e -> callback.acao());

    JPanel pnlCampos = new JPanel();
    pnlCampos.setLayout(new BoxLayout(pnlCampos, BoxLayout.Y_AXIS));
    pnlCampos.add(DlgMes.linha("Id:", txtId, "OF:", txtIdCompra, "Exercício da OF:", txtExercicio, lblFornecedor));
    pnlCampos.add(DlgMes.linha("Nota fiscal:", txtNotaFiscal, "Data:", txtData));
    setLayout(new BorderLayout());
    add(pnlCampos, BorderLayout.NORTH);
    add(itens, BorderLayout.CENTER);
    add(DlgMes.linha(btnSalvar, btnCancelar), BorderLayout.SOUTH);
  }

  private void carregar(int id) {
    try {
      Object[] n = acesso.getEddyConexao().matriz("select ID_COMPRA, ID_EXERCICIO, NOTA_FISCAL, DATA from RCMS_NF_SERVICO"
          + " where ID_RCMS_NF_SERVICO = ?", id).get(0);
      txtId.setText(String.valueOf(id));
      txtIdCompra.setText(Util.extrairStr(n[0]));
      txtExercicio.setText(Util.extrairStr(n[1]));
      txtNotaFiscal.setText(Util.extrairStr(n[2]));
      txtData.setText(Util.parseSqlToBrDate((Date) n[3]));
      itens.carregar(id);
      // Runs after the fields are set, since the query reads the OF and exercício fields.
      buscarCompra();
    } catch (Exception ex) {
      Util.erro("Falha ao carregar a nota fiscal.", ex);
    }
  }

  /** Shows the OF's supplier; false, with a warning, when the órgão has no such OF. */
  private boolean buscarCompra() {
    try {
      Vector<Object[]> v = acesso.getEddyConexao().matriz("select F.NOME from COMPRA C left join FORNECEDOR F"
          + " on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO"
          + " where C.ID_COMPRA = ? and C.ID_EXERCICIO = ? and C.ID_ORGAO = ?",
          Util.extrairInteiro(txtIdCompra.getText()), Util.extrairInteiro(txtExercicio.getText()), id_orgao);
      // The label is cleared when no OF matches, so a stale supplier is not left on screen.
      lblFornecedor.setText(v.isEmpty() ? "" : Util.extrairStr(v.get(0)[0]));
      if (v.isEmpty()) {
        Util.mensagemAlerta("OF não encontrada!");
      }
      return !v.isEmpty();
    } catch (Exception ex) {
      Util.erro("Falha ao buscar a OF.", ex);
      return false;
    }
  }

  private void salvar() {
    // Checks run in order (nota fiscal, then the date inside mes of exercicio, then the items),
    // and only the first message is shown.
    String erro = txtNotaFiscal.getText().trim().isEmpty() ? "Informe a nota fiscal!"
        : DlgMes.validarData(txtData.getText(), mes, exercicio);
    if (erro == null) {
      erro = itens.validar();
    }
    if (erro != null) {
      Util.mensagemAlerta(erro);
      return;
    }
    // An OF missing from the órgão blocks saving; buscarCompra has already warned.
    if (!buscarCompra()) {
      return;
    }
    boolean novo = txtId.getText().isEmpty();
    EddyConnection c = acesso.novaTransacao();
    try {
      if (novo) {
        // The id comes from the generator on the transaction and is written to txtId before the
        // insert.
        txtId.setText(String.valueOf(Acesso.generator(c, "GEN_RCMS_NF_SERVICO")));
      }
      int id = Integer.parseInt(txtId.getText());
      // Both statements take the id as their last parameter, so one argument list serves insert
      // and update.
      c.executar(novo ? "insert into RCMS_NF_SERVICO (ID_ORGAO, ID_COMPRA, ID_EXERCICIO, NOTA_FISCAL, DATA, ID_RCMS_NF_SERVICO)"
          + " values (?, ?, ?, ?, ?, ?)" : "update RCMS_NF_SERVICO set ID_ORGAO = ?, ID_COMPRA = ?, ID_EXERCICIO = ?,"
          + " NOTA_FISCAL = ?, DATA = ? where ID_RCMS_NF_SERVICO = ?", id_orgao, Util.extrairInteiro(txtIdCompra.getText()),
          Util.extrairInteiro(txtExercicio.getText()), txtNotaFiscal.getText().trim(),
          java.sql.Date.valueOf(Util.brToJavaDate(txtData.getText())), id);
      itens.salvar(c, id);
      // It reads the items just written through c.
      new LiquidacaoNFServicoFrota(acesso, this, itens, id_orgao, c).salvaUpdate();
      c.commit();
    } catch (Exception ex) {
      try {
        // A rollback failure is only printed, so the original error is what the user sees.
        c.rollback();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (novo) {
        // Clearing the id makes the next try generate a new one and insert again instead of
        // updating a row that was rolled back.
        txtId.setText("");
      }
      Util.erro("Falha ao salvar a nota fiscal.", ex);
      return;
    } finally {
      try {
        // The transaction's connection is closed on both paths.
        c.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Reached only after commit, so the grid is refreshed with saved data.
    callback.acao();
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public JTextField getTxtid() {
    return txtId;
  }

  public JTextField getTxtIdCompra() {
    return txtIdCompra;
  }

  public JTextField getTxtNotaFiscal() {
    return txtNotaFiscal;
  }

  public JTextField getTxtData() {
    return txtData;
  }
}
