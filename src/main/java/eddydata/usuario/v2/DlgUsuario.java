package eddydata.usuario.v2;

import componente.Acesso;
import componente.HotkeyDialog;
import eddydata.Permissao;
import java.awt.Frame;
import javax.swing.JPanel;

/** Maintains the users, their profiles and the profiles' permissions in an application. */
public class DlgUsuario extends HotkeyDialog {

  private JPanel dadosExtra;

  public DlgUsuario(Frame owner, Acesso acesso, Permissao permissao, String app, int perfil,
      String id_orgao, String login) {
    super(owner, true);
    setTitle("Usuários e permissões");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }

  public void setInterfaceDadosExtra(JPanel dadosExtra) {
    this.dadosExtra = dadosExtra;
  }
}
