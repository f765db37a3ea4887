package eddydata.usuario.v2;

import componente.EddyConnection;
import java.sql.SQLException;

/** Extra data of a user that DlgUsuario shows under his fields and keeps with him. */
public interface InterfaceDadosExtra {

  /** Shows the user's data; 0 is a new user. */
  void carregar(int id_usuario);

  /** Saves the user's data in the transaction that saves him. */
  void salvar(EddyConnection c, int id_usuario) throws SQLException;

  /** Removes the user's data in the transaction that removes him. */
  void excluir(EddyConnection c, int id_usuario) throws SQLException;
}
