package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

/** Functions shared by the RCMS screens. */
public class Funcao {

  /** Status of an RCMS, as the legend of the RCMS list shows it. */
  public enum StatusRCMS {
    NAO_CONCLUIDA, NAO_AUTORIZADA, AUTORIZADA, EXPORTADA, EXCLUIDA
  }

  public static boolean rcmsExcluida(Acesso acesso, int id_rcms, String id_orgao, int id_exercicio) {
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
        "select EXCLUIDA from RCMS where ID_RCMS = ? and ID_ORGAO = ? and ID_EXERCICIO = ?")) {
      ps.setInt(1, id_rcms);
      ps.setString(2, id_orgao);
      ps.setInt(3, id_exercicio);
      ResultSet rs = ps.executeQuery();
      return rs.next() && "S".equals(rs.getString(1));
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Today's competência, "MM/yyyy", from the database server's date. */
  public static String getCompetenciaHoje(Acesso acesso) {
    return new SimpleDateFormat("MM/yyyy").format(eddydata.sql.Funcao.getHorarioServidor(acesso.getEddyConexao(), acesso));
  }

  /** True when the month has a row in CONTABIL_ENCERRAMENTO, which marks it closed. */
  public static boolean mesEncerradoContabil(Acesso acesso, String id_orgao, int id_exercicio, int mes) {
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
        "select count(*) from CONTABIL_ENCERRAMENTO where ID_ORGAO = ? and ID_EXERCICIO = ? and MES = ?")) {
      ps.setString(1, id_orgao);
      ps.setInt(2, id_exercicio);
      ps.setInt(3, mes);
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getInt(1) > 0;
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * The first that holds, in the order the RCMS list colours its rows: EXCLUIDA = 'S', BAIXA = 'S'
   * (exportada), AUTORIZADO = 'S', AUTORIZADO_COMPRA null or 'N' (não concluída), else
   * aguardando autorização. Null when the RCMS does not exist.
   */
  public static StatusRCMS getStatusRCMS(Acesso acesso, String id_orgao, int id_exercicio, int id_rcms) {
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
        "select EXCLUIDA, BAIXA, AUTORIZADO, AUTORIZADO_COMPRA from RCMS where ID_RCMS = ? and ID_ORGAO = ? and ID_EXERCICIO = ?")) {
      ps.setInt(1, id_rcms);
      ps.setString(2, id_orgao);
      ps.setInt(3, id_exercicio);
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        return null;
      }
      if ("S".equals(rs.getString(1))) {
        return StatusRCMS.EXCLUIDA;
      }
      if ("S".equals(rs.getString(2))) {
        return StatusRCMS.EXPORTADA;
      }
      if ("S".equals(rs.getString(3))) {
        return StatusRCMS.AUTORIZADA;
      }
      String compra = Util.extrairStr(rs.getString(4));
      return compra.isEmpty() || compra.equals("N") ? StatusRCMS.NAO_CONCLUIDA : StatusRCMS.NAO_AUTORIZADA;
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * {quota, value used} of a ficha: the quota is the sum of RCMS_COTA.VALOR, the value used the sum
   * of the winning item values (RCMS_FORNECE_ITEM.VENCEDOR = 'S') of the ficha's RCMS not excluded.
   * acumulado: true counts the months up to mes (12: the whole year), false mes alone.
   * id_rcms: an RCMS left out of the value used (null or 0: none). sgbd: the SQL is the same.
   */
  public static double[] getCotaRcms(EddyConnection c, String id_orgao, int id_exercicio, int ficha, int mes,
      boolean acumulado, Integer id_rcms, String sgbd) {
    String meses = acumulado ? " <= ?" : " = ?";
    String cota = "select coalesce(sum(VALOR), 0) from RCMS_COTA where ID_ORGAO = ? and ID_EXERCICIO = ? and ID_FICHA = ? and MES" + meses;
    String usado = "select coalesce(sum(RFI.VALOR), 0) from RCMS_FORNECE_ITEM RFI"
        + " join RCMS R on R.ID_RCMS = RFI.ID_RCMS and R.ID_ORGAO = RFI.ID_ORGAO and R.ID_EXERCICIO = RFI.ID_EXERCICIO"
        + " where R.ID_ORGAO = ? and R.ID_EXERCICIO = ? and R.ID_FICHA = ? and extract(month from R.DATA)" + meses
        + " and RFI.VENCEDOR = 'S' and R.EXCLUIDA = 'N' and R.ID_RCMS <> ?";
    return new double[]{valor(c, cota, id_orgao, id_exercicio, ficha, mes, null),
      valor(c, usado, id_orgao, id_exercicio, ficha, mes, id_rcms == null ? 0 : id_rcms)};
  }

  private static double valor(EddyConnection c, String sql, String id_orgao, int id_exercicio, int ficha, int mes, Integer id_rcms) {
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      ps.setString(1, id_orgao);
      ps.setInt(2, id_exercicio);
      ps.setInt(3, ficha);
      ps.setInt(4, mes);
      if (id_rcms != null) {
        ps.setInt(5, id_rcms);
      }
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getDouble(1);
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }
}
