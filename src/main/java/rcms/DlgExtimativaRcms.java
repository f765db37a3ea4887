package rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Estimate report of requisitions. */
public class DlgExtimativaRcms extends HotkeyDialog {

  public DlgExtimativaRcms(Acesso acesso) {
    super((Frame) null, true);
    setTitle("Estimativa");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
