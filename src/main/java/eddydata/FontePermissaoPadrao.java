/*
 * Loads one profile's stored permission levels from USUARIO_PERMISSAO as a map from item path to a
 * single status character; a profile of zero or below gets an empty map without a query.
 */
package eddydata;

import componente.Acesso;
import componente.Util;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/** Reads a profile's stored permissions from USUARIO_PERMISSAO. */
public class FontePermissaoPadrao {

  private final Acesso acesso;
  private final int perfil;

  public FontePermissaoPadrao(Acesso acesso, int perfil) {
    this.acesso = acesso;
    this.perfil = perfil;
  }

  /** Item path to stored status. Administrators (perfil <= 0) get none, so nothing is restricted. */
  public Map<String, Character> lerStatus() {
    Map<String, Character> status = new HashMap<>();
    if (perfil <= 0) {
      return status;
    }
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
        "select ID_PERMISSAO, STATUS from USUARIO_PERMISSAO where ID_PERFIL = ?")) {
      ps.setInt(1, perfil);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        String s = Util.extrairStr(rs.getString(2));
        // A blank status is skipped, leaving the item with no stored level; otherwise only its
        // first character counts, and a later row for the same ID_PERMISSAO overwrites an earlier
        // one.
        if (!s.isEmpty()) {
          status.put(rs.getString(1), s.charAt(0));
        }
      }
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
    return status;
  }
}
