package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Prints a simple check copy of the OFs. */
public class DlgImprimirOrdemConferencia extends HotkeyDialog {

  public DlgImprimirOrdemConferencia(Acesso acesso, String id_orgao, int exercicio, String login, String rodape) {
    super((Frame) null, true);
    setTitle("OF - Simples Conferência");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
