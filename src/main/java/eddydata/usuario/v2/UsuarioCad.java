package eddydata.usuario.v2;

import componente.Acesso;
import java.awt.Frame;

/** Lets the logged-in user edit their own record. */
public class UsuarioCad {

  public static void alterarCadastroUsuario(Frame owner, Acesso acesso, String app, String id_orgao,
      int id_usuario, int perfil) {
  }
}
