package comum;

import componente.Acesso;
import componente.Util;

import java.awt.Frame;

/**
 * Prints the OFs with each item's amount also in UFESP (the value of COMPRA_PARAMETRO.UFESP given).
 * The owner is not used: the dialog is modal and centres itself.
 */
public class DlgOrdemFornecimentoUFESP extends DlgImprimirOrdemConferencia {

  private double ufesp;

  public DlgOrdemFornecimentoUFESP(Acesso acesso, String id_orgao, int exercicio, Frame owner, double ufesp) {
    super(acesso, id_orgao, exercicio, "", "", "OF - UFESP",
        "ORDEM DE FORNECIMENTO (UFESP = R$ " + Util.parseSqlToBrFloat(ufesp) + ")", ufesp);
    this.ufesp = ufesp;
  }

  @Override
  protected void imprimir(boolean visualizar) {
    if (ufesp <= 0) {
      Util.mensagemAlerta("Informe o valor da UFESP nos par\u00E2metros de compra!");
    } else {
      super.imprimir(visualizar);
    }
  }
}
