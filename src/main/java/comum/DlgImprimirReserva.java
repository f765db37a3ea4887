package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Prints the dotação reservations. */
public class DlgImprimirReserva extends HotkeyDialog {

  public DlgImprimirReserva(Acesso acesso, String id_orgao, int exercicio) {
    super((Frame) null, true);
    setTitle("Reserva de dotação");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
