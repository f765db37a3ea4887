package rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Lists the RCMS with the balances of their ficha's dotação and quota. */
public class DlgListagemRcmsDotacao extends HotkeyDialog {

  public DlgListagemRcmsDotacao(Acesso acesso, String id_orgao, int exercicio, String nomeUsuario,
      String rodape, boolean administrador, String id_unidade) {
    super((Frame) null, true);
    setTitle("Listagem de RCMS com saldo dotação/cota");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
