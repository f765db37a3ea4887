package comum.rcms;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Credits and maintains the monthly or annual quotas of the fichas. */
public class CreditoCota extends JPanel {

  private Callback callback;

  public CreditoCota(Acesso acesso, Callback callback, String login, String id_unidade,
      boolean administrador, String id_orgao, int exercicio, int mes,
      boolean cotaMensal, boolean cotaAnual) {
    this.callback = callback;
  }
}
