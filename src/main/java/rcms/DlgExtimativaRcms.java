package rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import javax.swing.JLabel;

import relatorio.RptListagem;

/**
 * Estimate of an RCMS: per item its quantity, the number of quotes, the lowest and the mean quoted
 * unit value, and the estimated total, the mean of the quotes (RCMS_FORNECE_ITEM.VALOR is the
 * item's total at a supplier).
 */
public class DlgExtimativaRcms extends DlgRelatorio {

  private Acesso acesso;
  private EddyNumericField txtRcms = PnlOpcoes.numero();

  public DlgExtimativaRcms(Acesso acesso) {
    this.acesso = acesso;
    txtRcms.setName("txtRcms");
    PnlOpcoes pnl = new PnlOpcoes();
    pnl.linha(new JLabel("RCMS n\u00BA:"), txtRcms);
    initComponents("Estimativa", "Informe a requisi\u00E7\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    Object rcms = PnlOpcoes.valor(txtRcms);
    if (rcms == null) {
      Util.mensagemAlerta("Informe o n\u00FAmero da RCMS!");
    } else if (RptListagem.emitir(acesso, visualizar, Global.Orgao.id, Global.exercicio, "ESTIMATIVA", "RCMS N\u00BA " + rcms,
        Global.rodape, new String[] {"Material", "Unidade", "Descri\u00E7\u00E3o", "Cota\u00E7\u00F5es", "Quantidade",
          "Menor unit.", "M\u00E9dio unit.", "Total estimado"},
        false, "SELECT I.ID_MATERIAL, I.UNIDADE, I.DESCRICAO, COUNT(RFI.VALOR), I.QUANTIDADE,"
        + " CAST(MIN(RFI.VALOR) / NULLIF(I.QUANTIDADE, 0) AS NUMERIC(15,2)), CAST(AVG(RFI.VALOR) / NULLIF(I.QUANTIDADE, 0)"
        + " AS NUMERIC(15,2)), CAST(AVG(RFI.VALOR) AS NUMERIC(15,2))"
        + " FROM RCMS_ITEM I LEFT JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_REGRCMS = I.ID_REGRCMS"
        + " WHERE I.ID_RCMS = ? AND I.ID_ORGAO = ? AND I.ID_EXERCICIO = ?"
        + " GROUP BY I.ID_REGRCMS, I.ID_MATERIAL, I.UNIDADE, I.DESCRICAO, I.QUANTIDADE ORDER BY I.ID_REGRCMS",
        rcms, Global.Orgao.id, Global.exercicio)) {
      dispose();
    }
  }
}
