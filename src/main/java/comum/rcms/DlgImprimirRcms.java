package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Options and printing of the listing of requisitions. */
public class DlgImprimirRcms extends HotkeyDialog {

  public DlgImprimirRcms(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      boolean administrador, String id_unidade) {
    super((Frame) null, true);
    setTitle("Listagem de requisições");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
