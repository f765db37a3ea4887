package rcms;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Adjusts the annual quota of the fichas. */
public class AjusteCota extends JPanel {

  private Callback callback;

  public AjusteCota(Acesso acesso, Callback callback) {
    this.callback = callback;
  }
}
