package comum.licitacao;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Chooses a contract and prints its data. */
public class DlgContratoOpcao1 extends HotkeyDialog {

  public DlgContratoOpcao1(Acesso acesso, String titulo, String id_orgao, String login, String parceiro) {
    super((Frame) null, true);
    setTitle(titulo);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
