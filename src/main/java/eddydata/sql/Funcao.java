package eddydata.sql;

import componente.Acesso;
import componente.EddyConnection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** Database functions. */
public class Funcao {

  /** The database server's date and time, read on c (a is not needed on Firebird). */
  public static Date getHorarioServidor(EddyConnection c, Acesso a) {
    try (PreparedStatement ps = c.prepareStatement("select current_timestamp from rdb$database")) {
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getTimestamp(1);
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }
}
