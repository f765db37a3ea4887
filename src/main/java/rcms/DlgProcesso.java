package rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Item balance of a purchase process. */
public class DlgProcesso extends HotkeyDialog {

  public DlgProcesso(Acesso acesso) {
    super((Frame) null, true);
    setTitle("Saldo de itens por processo");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
