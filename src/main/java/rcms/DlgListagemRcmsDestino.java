package rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Options of the listing of requisitions totalled by destino (RptListagemRcmsDestinoTotalizado). */
public class DlgListagemRcmsDestino extends HotkeyDialog {

  public DlgListagemRcmsDestino(Frame owner, Acesso acesso) {
    super(owner, true);
    setTitle("Listagem de requisições por destino totalizado");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
