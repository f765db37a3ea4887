package comum.consulta;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Audit of the routines each user ran in the application. */
public class DlgConsultaRotinaUsuario extends HotkeyDialog {

  public DlgConsultaRotinaUsuario(Frame owner, Acesso acesso, String app, int exercicio) {
    super(owner, true);
    setTitle("Auditoria");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
