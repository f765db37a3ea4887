/*
 * A report dialog loads the RCMS of one órgão and exercício that are neither excluded nor
 * finalised and have no non-excluded COMPRA row. It loads them once, in its constructor, and shows
 * them in a table. imprimir feeds the same rows to the rcms_aberto Jasper report. The linhas
 * vector is the state shared by the grid and the report, and it is not reloaded, so the report
 * matches what the grid shows.
 */
package consulta;

import comum.DlgRelatorio;
import componente.Acesso;
import componente.Util;
import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Lists, prints (F6) or previews (F7) the RCMS of the órgão and exercício still open: not
 * excluded, not finalised and without an active OF. Like the other print dialogs, it closes once
 * the report is out, so the viewer is not blocked by this modal dialog.
 */
public class DlgRCMSsEmAberto extends DlgRelatorio {

  /**
   * coalesce treats a null EXCLUIDA or FINALIZADA as 'N', so such an RCMS counts as open. The not
   * exists drops any RCMS that has a non-excluded COMPRA of the same órgão and exercício. The left
   * join keeps RCMS without a destination, with a null NOME.
   */
  private static final String SQL = "select R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME from RCMS R\n"
      + "left join ESTOQUE_DESTINO D on D.ID_DESTINO = R.ID_DESTINO\n"
      + "where R.ID_ORGAO = ? and R.ID_EXERCICIO = ? and coalesce(R.EXCLUIDA, 'N') = 'N' and coalesce(R.FINALIZADA, 'N') = 'N'\n"
      + "  and not exists (select 1 from COMPRA C where C.ID_RCMS = R.ID_RCMS and C.ID_EXERCICIO = R.ID_EXERCICIO\n"
      + "    and C.ID_ORGAO = R.ID_ORGAO and coalesce(C.EXCLUIDA, 'N') = 'N')\n"
      + "order by R.ID_RCMS";
  private final Acesso acesso;
  private final String id_orgao;
  private final int exercicio;
  private final String rodape;
  /**
   * Starts as an empty vector, so when the constructor's query fails the grid is empty and
   * imprimir stops at its empty check.
   */
  private Vector<Object[]> linhas = new Vector<Object[]>();

  public DlgRCMSsEmAberto(Acesso acesso, String id_orgao, int exercicio, String rodape) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.rodape = rodape;
    try {
      linhas = acesso.getEddyConexao().matriz(SQL, id_orgao, exercicio);
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar as RCMS em aberto.", ex);
    }
    EddyTableModel modelo = new EddyTableModel();
    modelo.preencher(new String[]{"Número", "Data", "Requerente", "Destino"}, linhas);
    JTable tblRcms = new JTable(modelo);
    tblRcms.setName("tblRcms");
    JScrollPane scroll = new JScrollPane(tblRcms);
    scroll.setPreferredSize(new Dimension(600, 300));
    initComponents("RCMS em aberto", "Não excluídas, não finalizadas e sem OF", scroll, true);
    setTitle("RCMSs em aberto");
  }

  @Override
  protected void imprimir(boolean visualizar) {
    if (linhas.isEmpty()) {
      Util.mensagemAlerta("Nenhuma RCMS em aberto.");
      return;
    }
    try {
      new ModeloAbstratoRelatorio(linhas.size(), "/rpt/rcms_aberto.jasper", this) {
        @Override
        protected void parametrosRelatorio(Map parametros) {
          try {
            // The órgão name comes from the first row, first column. SQLException is wrapped
            // because this override declares no checked exception; if it propagates out of emitir,
            // the catch below shows the error.
            parametros.put("orgao", acesso.getEddyConexao().matriz("select NOME from CONTABIL_ORGAO where ID_ORGAO = ?", id_orgao).get(0)[0]);
          } catch (SQLException ex) {
            throw new RuntimeException(ex);
          }
          parametros.put("titulo", "RCMS EM ABERTO");
          parametros.put("exercicio", String.valueOf(exercicio));
          parametros.put("rodape", rodape);
        }

        @Override
        protected JRDataSource obterFonteDados() {
          List<Map<String, ?>> rel = new ArrayList<Map<String, ?>>();
          for (Object[] l : linhas) {
            Map<String, Object> m = new HashMap<String, Object>();
            // Fields by SQL position: 0 is ID_RCMS formatted through the 0000 pattern, 1 is DATA,
            // 2 is REQUERENTE, 3 is the destination NOME.
            m.put("numero", Util.formatar("0000", Util.extrairInteiro(l[0])));
            // The cast needs DATA to arrive as a java.util.Date or a subclass such as
            // java.sql.Date.
            m.put("data", Util.parseSqlToBrDate((java.util.Date) l[1]));
            m.put("requerente", l[2]);
            m.put("destino", l[3]);
            rel.add(m);
          }
          return new JRMapCollectionDataSource(rel);
        }
      }.emitir(visualizar);
      // Disposed only after emitir returns normally; after a failure the dialog stays open with
      // its rows.
      dispose();
    } catch (Exception ex) {
      Util.erro("Falha ao emitir o relatório.", ex);
    }
  }
}
