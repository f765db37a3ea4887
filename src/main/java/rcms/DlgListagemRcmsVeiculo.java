package rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Listing of requisitions per vehicle plate. */
public class DlgListagemRcmsVeiculo extends HotkeyDialog {

  public DlgListagemRcmsVeiculo(Frame owner, Acesso acesso) {
    super(owner, true);
    setTitle("Listagem de requisições por veículo");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
