package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Vector;

/** Functions shared by the RCMS screens. */
public class Funcao {

  /** Status of an RCMS, as the legend of the RCMS list shows it. */
  public enum StatusRCMS {
    NAO_CONCLUIDA, NAO_AUTORIZADA, AUTORIZADA, EXPORTADA, EXCLUIDA
  }

  /** The first row of new SQL, its values as parameters; null when there is none. */
  private static Object[] linha(EddyConnection c, String sql, Object... valores) {
    try {
      Vector<Object[]> linhas = c.matriz(sql, valores);
      return linhas.isEmpty() ? null : linhas.get(0);
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  public static boolean rcmsExcluida(Acesso acesso, int id_rcms, String id_orgao, int id_exercicio) {
    Object[] l = linha(acesso.getEddyConexao(), "select EXCLUIDA from RCMS where ID_RCMS = ? and ID_ORGAO = ? and ID_EXERCICIO = ?",
        id_rcms, id_orgao, id_exercicio);
    return l != null && "S".equals(l[0]);
  }

  /** Today's competência, "MM/yyyy", from the database server's date. */
  public static String getCompetenciaHoje(Acesso acesso) {
    return new SimpleDateFormat("MM/yyyy").format(eddydata.sql.Funcao.getHorarioServidor(acesso.getEddyConexao(), acesso));
  }

  /** True when the month has a row in CONTABIL_ENCERRAMENTO, which marks it closed. */
  public static boolean mesEncerradoContabil(Acesso acesso, String id_orgao, int id_exercicio, int mes) {
    return linha(acesso.getEddyConexao(), "select 1 from CONTABIL_ENCERRAMENTO where ID_ORGAO = ? and ID_EXERCICIO = ? and MES = ?",
        id_orgao, id_exercicio, mes) != null;
  }

  /**
   * The first that holds, in the order the RCMS list colours its rows: EXCLUIDA = 'S', BAIXA = 'S'
   * (exportada), AUTORIZADO = 'S', AUTORIZADO_COMPRA null or 'N' (não concluída), else
   * aguardando autorização. Null when the RCMS does not exist.
   */
  public static StatusRCMS getStatusRCMS(Acesso acesso, String id_orgao, int id_exercicio, int id_rcms) {
    Object[] l = linha(acesso.getEddyConexao(), "select EXCLUIDA, BAIXA, AUTORIZADO, AUTORIZADO_COMPRA from RCMS"
        + " where ID_RCMS = ? and ID_ORGAO = ? and ID_EXERCICIO = ?", id_rcms, id_orgao, id_exercicio);
    if (l == null) {
      return null;
    }
    if ("S".equals(l[0])) {
      return StatusRCMS.EXCLUIDA;
    }
    if ("S".equals(l[1])) {
      return StatusRCMS.EXPORTADA;
    }
    if ("S".equals(l[2])) {
      return StatusRCMS.AUTORIZADA;
    }
    String compra = Util.extrairStr(l[3]);
    return compra.isEmpty() || compra.equals("N") ? StatusRCMS.NAO_CONCLUIDA : StatusRCMS.NAO_AUTORIZADA;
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
    return new double[]{Util.extrairDouble(linha(c, cota, id_orgao, id_exercicio, ficha, mes)[0]),
      Util.extrairDouble(linha(c, usado, id_orgao, id_exercicio, ficha, mes, id_rcms == null ? 0 : id_rcms)[0])};
  }
}
