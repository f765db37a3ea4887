package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Prints the OFs with their amounts also in UFESP. */
public class DlgOrdemFornecimentoUFESP extends HotkeyDialog {

  public DlgOrdemFornecimentoUFESP(Acesso acesso, String id_orgao, int exercicio, Frame owner, double ufesp) {
    super(owner, true);
    setTitle("OF - UFESP");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
