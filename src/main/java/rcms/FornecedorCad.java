package rcms;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Form to add or edit a supplier, shown in place of the Fornecedor grid. */
public class FornecedorCad extends JPanel {

  private Callback callback;

  public FornecedorCad(Acesso acesso, String id_orgao, String usuario) {
  }

  public FornecedorCad(Acesso acesso, String[] chave, String id_orgao, boolean opcao, String usuario) {
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }
}
