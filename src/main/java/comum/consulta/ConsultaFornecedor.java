package comum.consulta;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Read-only lookup of the órgão's suppliers. */
public class ConsultaFornecedor extends JPanel {

  private Callback callback;

  public ConsultaFornecedor(Acesso acesso, String id_orgao, String rodape, String login, Callback callback) {
    this.callback = callback;
  }
}
