/*
 * Report dialog that lists one chosen contract of the órgão with its executions through
 * RptListagem. The titulo given becomes both the dialog title and, upper-cased, the report title.
 * Nothing is printed until a contract is selected.
 */
package comum.licitacao;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import javax.swing.JComboBox;

import relatorio.RptListagem;

/** Chooses a contract of the órgão and prints its data: number, exercício, object, value and its executions. */
public class DlgContratoOpcao1 extends DlgRelatorio {

  private Acesso acesso;
  private String titulo;
  private String id_orgao;
  private String login;
  private JComboBox<CampoValor> cbContrato;

  public DlgContratoOpcao1(Acesso acesso, String titulo, String id_orgao, String login, String parceiro) {
    this.acesso = acesso;
    this.titulo = titulo;
    this.id_orgao = id_orgao;
    this.login = login;
    PnlOpcoes pnl = new PnlOpcoes();
    // There is no "all" text here, unlike the balance report, because a single contract is
    // required.
    cbContrato = pnl.combo("Contrato:", "cbContrato", null, acesso,
        "SELECT ID_CONTRATO, ID_CONTRATO || '/' || ID_EXERCICIO || ' - ' || COALESCE(OBJETO, '') FROM CONTRATO"
        + " WHERE ID_ORGAO = ? ORDER BY ID_EXERCICIO, ID_CONTRATO", id_orgao);
    initComponents(titulo, "Selecione o contrato", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    String contrato = PnlOpcoes.valor(cbContrato);
    // An empty value means no contract is chosen, so the user is warned and the dialog stays open.
    // Otherwise the select has nine columns for the eight headers, with the leading "Contrato
    // n/ano - objeto" text placed first and the true flag passed. The LEFT JOIN keeps a contract
    // without executions as one row with null execution fields. The contract value repeats on
    // every row.
    if (contrato.isEmpty()) {
      Util.mensagemAlerta("Selecione o contrato!");
    } else if (RptListagem.emitir(acesso, visualizar, id_orgao, null, titulo.toUpperCase(), null, login,
        new String[] {"Execu\u00E7\u00E3o", "Data", "Descri\u00E7\u00E3o", "Operador", null, null, "Executado", "Valor contrato"},
        true, "SELECT 'Contrato ' || C.ID_CONTRATO || '/' || C.ID_EXERCICIO || ' - ' || COALESCE(C.OBJETO, ''),"
        + " E.ID_EXECUCAO, E.DATA, E.DESCRICAO, E.OPERADOR, NULL, NULL, E.VALOR, C.VALOR FROM CONTRATO C"
        + " LEFT JOIN CONTRATO_EXECUCAO E ON E.ID_CONTRATO = C.ID_CONTRATO AND E.ID_ORGAO = C.ID_ORGAO"
        + " WHERE C.ID_CONTRATO = ? AND C.ID_ORGAO = ? ORDER BY E.DATA, E.ID_EXECUCAO", contrato, id_orgao)) {
      // The dialog closes only when emitir reports success.
      dispose();
    }
  }
}
