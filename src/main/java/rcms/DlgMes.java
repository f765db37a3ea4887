package rcms;

import componente.HotkeyDialog;
import java.awt.Frame;
import javax.swing.JComboBox;

/** Chooses the reference month; index -1 of getTxtMes() means cancelled. */
public class DlgMes extends HotkeyDialog {

  private JComboBox<String> txtMes = new JComboBox<>();

  public DlgMes(Frame owner) {
    super(owner, true);
    setTitle("Mês de referência");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }

  public JComboBox<String> getTxtMes() {
    return txtMes;
  }
}
