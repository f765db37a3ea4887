/*
 * Asks for an RCMS number and lists, through the generic RptListagem report, every supplier quote
 * for each of its items within the current órgão and exercise. imprimir warns when the field is
 * empty, otherwise runs the query and closes the dialog only on a successful emission.
 */
package comum.rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import javax.swing.JLabel;

import relatorio.RptListagem;

/**
 * Prints the price map of an RCMS: every item against every supplier's quote (RCMS_FORNECE_ITEM.VALOR,
 * the item's total at that supplier, and the unit value it gives), the winner marked.
 */
public class DlgRcmsCotacao extends DlgRelatorio {

  private Acesso acesso;
  private String id_orgao;
  private int exercicio;
  private String rodape;
  private EddyNumericField txtRcms = PnlOpcoes.numero();

  public DlgRcmsCotacao(Acesso acesso, String id_orgao, int exercicio, String rodape, String login) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.rodape = rodape;
    txtRcms.setName("txtRcms");
    PnlOpcoes pnl = new PnlOpcoes();
    pnl.linha(new JLabel("RCMS n\u00BA:"), txtRcms);
    initComponents("Mapa de pre\u00E7os", "Informe a requisi\u00E7\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // A null value means no number was given; nothing is queried then.
    Object rcms = PnlOpcoes.valor(txtRcms);
    // Otherwise one row per item and quote: the inner join drops items with no quote, and the left
    // join keeps a quote whose supplier is missing, with a blank name. The unit value is the
    // stored total over the quantity cast to two decimals, e.g. 100.00 for 3 units gives 33.33,
    // and NULLIF makes it null for a zero quantity. Within each item rows go by value, so the
    // cheapest quote comes first.
    if (rcms == null) {
      Util.mensagemAlerta("Informe o n\u00FAmero da RCMS!");
    } else if (RptListagem.emitir(acesso, visualizar, id_orgao, exercicio, "MAPA DE PRE\u00C7OS", "RCMS N\u00BA " + rcms, rodape,
        new String[] {"Material", "Unidade", "Descri\u00E7\u00E3o", "Fornecedor", "Quantidade", "Valor unit.", "Total", "Vencedor"},
        false, "SELECT I.ID_MATERIAL, I.UNIDADE, I.DESCRICAO, F.NOME, I.QUANTIDADE,"
        + " CAST(RFI.VALOR / NULLIF(I.QUANTIDADE, 0) AS NUMERIC(15,2)), RFI.VALOR, CASE WHEN RFI.VENCEDOR = 'S' THEN 'Vencedor' END"
        + " FROM RCMS_ITEM I JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_REGRCMS = I.ID_REGRCMS"
        + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = RFI.ID_FORNECEDOR AND F.ID_ORGAO = RFI.ID_ORGAO"
        + " WHERE I.ID_RCMS = ? AND I.ID_ORGAO = ? AND I.ID_EXERCICIO = ? ORDER BY I.ID_REGRCMS, RFI.VALOR",
        rcms, id_orgao, exercicio)) {
      // The dialog closes only when emitir succeeds.
      dispose();
    }
  }
}
