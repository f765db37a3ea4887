package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Propriedades;
import java.awt.Frame;

/** Prints the requisition document of one RCMS. */
public class DlgEmissaoRCMS extends HotkeyDialog {

  private Propriedades propriedades;

  public DlgEmissaoRCMS(Acesso acesso, int id_rcms, String nomeUsuario, int exercicio, String id_orgao,
      String assinatura, String cargo, boolean usarFichaDespesa, String login,
      boolean administrador, String id_unidade, String rodape,
      boolean itemOrdenarNome, String mensagem_rel, boolean prazoPgto) {
    super((Frame) null, true);
    setTitle("Emissão de requisições");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }

  public void setPropriedades(Propriedades propriedades) {
    this.propriedades = propriedades;
  }
}
