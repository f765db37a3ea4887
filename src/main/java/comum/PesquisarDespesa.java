package comum;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Searches the expense fichas (dotações) of the exercise. */
public class PesquisarDespesa extends JPanel {

  private Callback callback;

  public PesquisarDespesa(Acesso acesso, Callback callback, int exercicio, String id_orgao) {
    this.callback = callback;
  }
}
