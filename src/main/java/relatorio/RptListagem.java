package relatorio;

import componente.Acesso;
import componente.Util;
import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * The generic listing /rpt/listagem.jasper: up to eight columns under the given titles (the 5th to
 * the 8th right-aligned), optionally grouped by a first column that is not shown as a column.
 */
public class RptListagem {

  /** Value of the RCMS R: the sum of its winning quotes, as the RCMS grid's "Menor preço global". */
  public static final String VALOR_RCMS = "(SELECT SUM(RFI.VALOR) FROM RCMS_FORNECE_ITEM RFI"
      + " WHERE RFI.ID_RCMS = R.ID_RCMS AND RFI.ID_ORGAO = R.ID_ORGAO AND RFI.ID_EXERCICIO = R.ID_EXERCICIO"
      + " AND RFI.VENCEDOR = 'S')";

  private static final DecimalFormatSymbols BR = new DecimalFormatSymbols(new Locale("pt", "BR"));

  /**
   * Runs new SQL with its values as parameters and shows (visualizar) or prints its rows, under
   * the exercício when it is given. When agrupado the first column heads the groups. False, after
   * a message, when no row matches.
   */
  public static boolean emitir(Acesso acesso, boolean visualizar, String id_orgao, Integer exercicio, String titulo, String subtitulo,
      String rodape, String[] colunas, boolean agrupado, String sql, Object... valores) {
    try {
      List<Map<String, ?>> linhas = new ArrayList<>();
      for (Object[] l : acesso.getEddyConexao().matriz(sql, valores)) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < l.length; i++) {
          m.put(agrupado && i == 0 ? "grupo" : "c" + (agrupado ? i : i + 1), texto(l[i]));
        }
        linhas.add(m);
      }
      if (linhas.isEmpty()) {
        Util.mensagemAlerta("Nenhum registro encontrado.");
        return false;
      }
      Vector<Object[]> orgao = acesso.getEddyConexao().matriz("SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", id_orgao);
      Map<String, Object> p = new HashMap<>();
      p.put("orgao", orgao.isEmpty() ? "" : orgao.get(0)[0]);
      p.put("exercicio", exercicio);
      p.put("titulo", titulo);
      p.put("subtitulo", subtitulo);
      p.put("rodape", rodape);
      for (int i = 0; i < colunas.length; i++) {
        p.put("t" + (i + 1), colunas[i]);
      }
      JasperPrint print = JasperFillManager.fillReport(RptListagem.class.getResourceAsStream("/rpt/listagem.jasper"), p,
          new JRMapCollectionDataSource(linhas));
      ModeloAbstratoRelatorio.exibir(print, visualizar);
      return true;
    } catch (Exception ex) {
      Util.erro("Falha ao gerar relatório.", ex);
      return false;
    }
  }

  /** A column value as text: dates dd/MM/yyyy, amounts with two decimals (three when they have three). */
  private static String texto(Object o) {
    if (o instanceof java.util.Date) {
      return Util.parseSqlToBrDate((java.util.Date) o);
    }
    if (o instanceof BigDecimal || o instanceof Double) {
      boolean tres = o instanceof BigDecimal && ((BigDecimal) o).scale() > 2;
      return new DecimalFormat(tres ? "#,##0.000" : "#,##0.00", BR).format(o);
    }
    return o == null ? null : o.toString().trim();
  }
}
