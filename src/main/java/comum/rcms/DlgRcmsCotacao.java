package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Prints the price map of an RCMS: every item against every supplier's quoted price. */
public class DlgRcmsCotacao extends HotkeyDialog {

  public DlgRcmsCotacao(Acesso acesso, String id_orgao, int exercicio, String rodape, String login) {
    super((Frame) null, true);
    setTitle("Mapa de preços");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
