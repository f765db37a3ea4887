package consulta;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Counts the RCMS of a period, in total and by status. */
public class DlgPspQtdeRCMS extends HotkeyDialog {

  public DlgPspQtdeRCMS(Acesso acesso) {
    super((Frame) null, true);
    setTitle("Quantidade de RCMS");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
