package rcms;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Grid of the month's service invoices (NF de serviço). */
public class LiquidacaoNFServico extends JPanel {

  private Callback callback;

  public LiquidacaoNFServico(Acesso acesso, Callback callback, comum.modelo.FrmPrincipal principal, int mes,
      String id_orgao, String login, int exercicio) {
    this.callback = callback;
  }
}
