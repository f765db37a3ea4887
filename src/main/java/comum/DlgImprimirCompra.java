package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** Prints the OFs (ordens de fornecimento). */
public class DlgImprimirCompra extends HotkeyDialog {

  public JCheckBox ckOf = new JCheckBox();
  public JTextField txtOf1 = new JTextField();
  public JTextField txtOf2 = new JTextField();

  public DlgImprimirCompra(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF,
      boolean prazoPgto, boolean imprimirReciboOF) {
    super((Frame) null, true);
    setTitle("Ordem de Fornecimento");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
