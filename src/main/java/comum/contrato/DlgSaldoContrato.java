/*
 * Report dialog that asks for an exercício and optionally one contract, then prints the órgão's
 * contract balances through RptListagem. imprimir checks the exercício, builds the balance query
 * and its argument list, and appends the contract condition when one is chosen. It disposes the
 * dialog only when emitting succeeds.
 */
package comum.contrato;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import relatorio.RptListagem;

/**
 * Prints the balance of the contracts of an exercício (or of one of them): value, amount requested
 * (winning values of the RCMS not excluded that name the contract) and balance, the user in the
 * footer. The owner and the last argument are not used: the dialog is modal and centres itself.
 */
public class DlgSaldoContrato extends DlgRelatorio {

  private Acesso acesso;
  private String id_orgao;
  private String nomeUsuario;
  private EddyNumericField txtExercicio = PnlOpcoes.numero();
  private JComboBox<CampoValor> cbContrato;

  public DlgSaldoContrato(Frame owner, Acesso acesso, String id_orgao, String nomeUsuario, boolean opcao) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.nomeUsuario = nomeUsuario;
    txtExercicio.setName("txtExercicio");
    // The exercício defaults to the current calendar year.
    txtExercicio.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    PnlOpcoes pnl = new PnlOpcoes();
    pnl.linha(new JLabel("Exerc\u00EDcio:"), txtExercicio);
    // The combo lists the contracts of every exercício of the órgão. imprimir adds no contract
    // condition when the chosen value is empty.
    cbContrato = pnl.combo("Contrato:", "cbContrato", "Todos os contratos", acesso,
        "SELECT ID_CONTRATO, ID_CONTRATO || '/' || ID_EXERCICIO || ' - ' || COALESCE(OBJETO, '') FROM CONTRATO"
        + " WHERE ID_ORGAO = ? ORDER BY ID_EXERCICIO, ID_CONTRATO", id_orgao);
    initComponents("Saldo de contrato", "Selecione as op\u00E7\u00F5es para a impress\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // A null value stops the print with a warning; otherwise the value is later cast to Integer
    // for emitir.
    Object exercicio = PnlOpcoes.valor(txtExercicio);
    if (exercicio == null) {
      Util.mensagemAlerta("Informe o exerc\u00EDcio!");
      return;
    }
    // The NULL columns keep the eight-column layout that the header array mirrors, with null
    // headers at the same positions. The inner select is left open so the optional contract
    // condition can be appended before ") X ORDER BY" closes it.
    StringBuilder sql = new StringBuilder("SELECT ID_CONTRATO, NULL, OBJETO, NULL, NULL, VALOR, REQUISITADO, VALOR - REQUISITADO FROM"
        + " (SELECT C.ID_CONTRATO, C.OBJETO, C.VALOR, COALESCE((SELECT SUM(FI.VALOR) FROM RCMS R"
        + " JOIN RCMS_FORNECE_ITEM FI ON FI.ID_RCMS = R.ID_RCMS AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.ID_ORGAO = R.ID_ORGAO"
        + " WHERE R.ID_CONTRATO = C.ID_CONTRATO AND R.ID_ORGAO = C.ID_ORGAO AND FI.VENCEDOR = 'S'"
        + " AND COALESCE(R.EXCLUIDA, 'N') <> 'S'), 0) AS REQUISITADO FROM CONTRATO C WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ?");
    // The arguments follow the placeholder order: órgão, exercício, then the contract if one is
    // added.
    List<Object> v = new ArrayList<>(Arrays.asList(id_orgao, exercicio));
    String contrato = PnlOpcoes.valor(cbContrato);
    // The exercício condition still applies, so a contract of another exercício yields no rows.
    if (!contrato.isEmpty()) {
      sql.append(" AND C.ID_CONTRATO = ?");
      v.add(contrato);
    }
    // dispose runs only when emitir returns true, so the options stay open otherwise.
    if (RptListagem.emitir(acesso, visualizar, id_orgao, (Integer) exercicio, "SALDO DE CONTRATOS", null, nomeUsuario,
        new String[] {"Contrato", null, "Objeto", null, null, "Valor", "Requisitado", "Saldo"}, false,
        sql + ") X ORDER BY ID_CONTRATO", v.toArray())) {
      dispose();
    }
  }
}
