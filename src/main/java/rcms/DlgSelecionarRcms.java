package rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;
import java.util.Vector;

/** Chooses several RCMS for the group quotation print; selectedRCMS holds their ids. */
public class DlgSelecionarRcms extends HotkeyDialog {

  public Vector<Integer> selectedRCMS;

  public DlgSelecionarRcms(Acesso acesso) {
    super((Frame) null, true);
    setTitle("Impressão p/ Cotação por grupo");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
