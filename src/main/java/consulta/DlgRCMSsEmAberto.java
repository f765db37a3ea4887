package consulta;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Lists or prints the RCMS that are still open. */
public class DlgRCMSsEmAberto extends HotkeyDialog {

  public DlgRCMSsEmAberto(Acesso acesso, String id_orgao, int exercicio, String rodape) {
    super((Frame) null, true);
    setTitle("RCMSs em aberto");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
