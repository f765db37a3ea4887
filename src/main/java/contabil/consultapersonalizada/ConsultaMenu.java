package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Maintains the menu groups of the custom queries. */
public class ConsultaMenu extends JPanel {

  private Callback callback;

  public ConsultaMenu(Acesso acesso, Callback callback, String app) {
    this.callback = callback;
  }
}
