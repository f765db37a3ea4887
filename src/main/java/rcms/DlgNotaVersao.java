package rcms;

import componente.HotkeyDialog;
import java.awt.Frame;

/** Shows the release notes of the running version. */
public class DlgNotaVersao extends HotkeyDialog {

  public DlgNotaVersao(Frame owner) {
    super(owner, true);
    setTitle("Notas da versão");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
