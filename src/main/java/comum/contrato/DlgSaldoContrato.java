package comum.contrato;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Prints the balance of contracts: value, amount used and balance. */
public class DlgSaldoContrato extends HotkeyDialog {

  public DlgSaldoContrato(Frame owner, Acesso acesso, String id_orgao, String nomeUsuario, boolean opcao) {
    super(owner, true);
    setTitle("Saldo de contrato");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
