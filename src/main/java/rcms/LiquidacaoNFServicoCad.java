package rcms;

import componente.Callback;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Form to add or edit a service invoice and copy it to the fleet. */
public class LiquidacaoNFServicoCad extends JPanel {

  private Callback callback;
  private JTextField txtId = new JTextField();
  private JTextField txtIdCompra = new JTextField();
  private JTextField txtNotaFiscal = new JTextField();
  private JTextField txtData = new JTextField();
  JTextField txtExercicio = new JTextField();

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public JTextField getTxtid() {
    return txtId;
  }

  public JTextField getTxtIdCompra() {
    return txtIdCompra;
  }

  public JTextField getTxtNotaFiscal() {
    return txtNotaFiscal;
  }

  public JTextField getTxtData() {
    return txtData;
  }
}
