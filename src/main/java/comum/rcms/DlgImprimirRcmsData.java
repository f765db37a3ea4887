package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Lists the RCMS baixadas (tipo 1) or excluídas (tipo 3) over a period. */
public class DlgImprimirRcmsData extends HotkeyDialog {

  public DlgImprimirRcmsData(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      int tipo, boolean administrador, String id_unidade, boolean opcao) {
    super((Frame) null, true);
    setTitle(tipo == 3 ? "Requisições excluídas" : "Requisições baixadas");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
