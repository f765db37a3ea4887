package rcms;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Form to add or edit a pre-liquidation or its annulment, shown in place of the PreLiquidacao grid. */
public class PreLiquidacaoCad extends JPanel {

  private Callback callback;
  private boolean isAnulacao;

  public PreLiquidacaoCad(Acesso acesso, String[] chave, int mes, boolean opcao, boolean isAnulacao) {
  }

  public void setIsAnulacao(boolean isAnulacao) {
    this.isAnulacao = isAnulacao;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }
}
