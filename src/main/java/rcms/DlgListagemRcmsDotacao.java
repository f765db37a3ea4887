/*
 * Builds a Jasper listing of RCMS rows together with the balances of each row's ficha. The
 * constructor stores the session values and builds the ficha and date fields, with the dates
 * defaulting to the whole exercício. imprimir parses the dates and runs one query whose parameter
 * count depends on the unit filter. It turns each result row into a map keyed by the report's
 * field names, fetching each quota-controlled ficha's quotas only once, and hands the maps to
 * ModeloAbstratoRelatorio. The dialog closes only after a listing with at least one row has been
 * emitted.
 */
package rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Lists the RCMS of a ficha and date range with the balances of their ficha: dotação (VL_ORCADA
 * less the empenhos) and, for fichas that control quotas, the annual and current-month quota.
 */
public class DlgListagemRcmsDotacao extends DlgRelatorio {

  private final Acesso acesso;
  private final String id_orgao;
  private final int exercicio;
  private final String nomeUsuario;
  private final String rodape;
  // Unit whose RCMS are listed; null: all.
  private final String unidade;
  private JTextField txtFicha1;
  private JTextField txtFicha2;
  private JTextField txtData1;
  private JTextField txtData2;

  public DlgListagemRcmsDotacao(Acesso acesso, String id_orgao, int exercicio, String nomeUsuario,
      String rodape, boolean administrador, String id_unidade) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.nomeUsuario = nomeUsuario;
    this.rodape = rodape;
    // Only a non-administrator with a non-blank unit is restricted to that unit; null means every
    // unit is listed.
    this.unidade = administrador || id_unidade == null || id_unidade.trim().isEmpty() ? null : id_unidade;
    txtFicha1 = DlgMes.campo("txtFicha1", 6, true);
    txtFicha2 = DlgMes.campo("txtFicha2", 6, true);
    txtData1 = DlgMes.campo("txtData1", 8, false);
    // With these defaults, an untouched form covers 01/01 to 31/12 of the exercício.
    txtData1.setText("01/01/" + exercicio);
    txtData2 = DlgMes.campo("txtData2", 8, false);
    txtData2.setText("31/12/" + exercicio);
    PnlOpcoes pnlCorpo = new PnlOpcoes();
    pnlCorpo.add(DlgMes.linha("Ficha de:", txtFicha1, "até:", txtFicha2, "(em branco: todas)"));
    pnlCorpo.add(DlgMes.linha("Data de:", txtData1, "até:", txtData2));
    initComponents("Listagem de RCMS com saldo dotação/cota", "Selecione as opções para a impressão", pnlCorpo, true);
    setTitle("Imprimir");
  }

  /**
   * A blank field gives the bound passed in as vazio: 0 below and Integer.MAX_VALUE above, so two
   * blank fields make "between 0 and MAX_VALUE", which covers every ficha. This is called inside
   * imprimir's try, so a value that Integer.valueOf rejects ends in the error message.
   */
  private static Integer ficha(JTextField txt, int vazio) {
    return txt.getText().isEmpty() ? vazio : Integer.valueOf(txt.getText());
  }

  /** One row per RCMS; the balances of its ficha repeat on each of its rows. No row: a message, and the dialog stays. */
  @Override
  protected void imprimir(boolean visualizar) {
    java.sql.Date data1;
    java.sql.Date data2;
    try {
      // Any RuntimeException from either conversion shows the alert and returns before any query
      // is run.
      data1 = java.sql.Date.valueOf(Util.brToJavaDate(txtData1.getText()));
      data2 = java.sql.Date.valueOf(Util.brToJavaDate(txtData2.getText()));
    } catch (RuntimeException ex) {
      Util.mensagemAlerta("Informe as datas (dd/mm/aaaa)!");
      return;
    }
    final List<Map<String, ?>> linhas = new ArrayList<>();
    final String orgao;
    try {
      EddyConnection c = acesso.getEddyConexao();
      // get(0) throws when the órgão has no row; the catch below reports it.
      orgao = Util.extrairStr(c.matriz("select NOME from CONTABIL_ORGAO where ID_ORGAO = ?", id_orgao).get(0)[0]);
      // The current-month quota uses the month of the server clock, not the month of the local
      // clock.
      int mes = Util.getMes(eddydata.sql.Funcao.getHorarioServidor(c, acesso));
      // The RCMS value sums only the winning supplier items (VENCEDOR = 'S'). The dotação balance
      // is VL_ORCADA less every empenho of the ficha. Because of the left join, an RCMS without a
      // ficha row gets a null balance and a null CONTROLAR_COTA, so no quota is computed for it.
      String sql = "select R.ID_FICHA, R.ID_RCMS, R.DATA, R.ID_UNIDADE,"
          + " (select coalesce(sum(RFI.VALOR), 0) from RCMS_FORNECE_ITEM RFI where RFI.ID_RCMS = R.ID_RCMS"
          + " and RFI.ID_ORGAO = R.ID_ORGAO and RFI.ID_EXERCICIO = R.ID_EXERCICIO and RFI.VENCEDOR = 'S'),"
          + " FD.VL_ORCADA - (select coalesce(sum(E.VALOR), 0) from CONTABIL_EMPENHO E where E.ID_FICHA = FD.ID_FICHA"
          + " and E.ID_ORGAO = FD.ID_ORGAO and E.ID_EXERCICIO = FD.ID_EXERCICIO), FD.CONTROLAR_COTA"
          + " from RCMS R left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = R.ID_FICHA and FD.ID_ORGAO = R.ID_ORGAO"
          + " and FD.ID_EXERCICIO = R.ID_EXERCICIO"
          + " where R.ID_ORGAO = ? and R.ID_EXERCICIO = ? and R.EXCLUIDA = 'N' and R.ID_FICHA between ? and ?"
          + " and R.DATA between ? and ?" + (unidade == null ? "" : " and R.ID_UNIDADE = ?") + " order by R.ID_FICHA, R.ID_RCMS";
      // The unit is the last parameter; when it is null the array is cut to the first six values,
      // matching the six placeholders.
      Object[] valores = {id_orgao, exercicio, ficha(txtFicha1, 0), ficha(txtFicha2, Integer.MAX_VALUE), data1, data2, unidade};
      // Cache keyed by ficha id, so each ficha's quotas are computed once however many of its RCMS
      // appear.
      Map<Object, double[]> cotas = new HashMap<>();
      for (Object[] r : c.matriz(sql, unidade == null ? java.util.Arrays.copyOf(valores, 6) : valores)) {
        Map<String, Object> l = new HashMap<>();
        l.put("ficha", r[0]);
        l.put("rcms", r[1]);
        l.put("data", r[2]);
        l.put("unidade", r[3]);
        l.put("valor", r[4]);
        l.put("saldo_dotacao", r[5]);
        // Only rows whose ficha has CONTROLAR_COTA = 'S' get the saldo_cota keys; other maps lack
        // them.
        if ("S".equals(r[6])) {
          if (!cotas.containsKey(r[0])) {
            int f = Util.extrairInteiro(r[0]);
            // The annual call runs through month 12 with null, and the current call runs through
            // mes with 0. Each balance is element 0 less element 1 of the returned array, e.g.
            // {1000.0, 400.0} gives 600.0.
            double[] ano = comum.Funcao.getCotaRcms(c, id_orgao, exercicio, f, 12, true, null, acesso.getSgbd());
            double[] atual = comum.Funcao.getCotaRcms(c, id_orgao, exercicio, f, mes, true, 0, acesso.getSgbd());
            cotas.put(r[0], new double[]{ano[0] - ano[1], atual[0] - atual[1]});
          }
          l.put("saldo_cota", cotas.get(r[0])[0]);
          l.put("saldo_cota_mes", cotas.get(r[0])[1]);
        }
        linhas.add(l);
      }
    } catch (Exception ex) {
      Util.erro("Falha ao gerar a listagem.", ex);
      return;
    }
    try {
      // The report is emitted even when the list is empty.
      new ModeloAbstratoRelatorio(linhas.size(), "/rpt/lista_rcms_dotacao.jasper", this) {
        @Override
        protected void parametrosRelatorio(Map parametros) {
          parametros.put("orgao", orgao);
          parametros.put("titulo", "LISTAGEM DE RCMS COM SALDO DOTAÇÃO/COTA");
          parametros.put("exercicio", String.valueOf(exercicio));
          parametros.put("usuario_data", nomeUsuario + " - " + Util.hoje() + "   " + Util.extrairStr(rodape));
        }

        @Override
        protected JRDataSource obterFonteDados() {
          // Each call wraps a fresh copy of the list.
          return new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(linhas));
        }
      }.emitir(visualizar);
    } catch (Exception ex) {
      Util.erro("Falha ao emitir a listagem.", ex);
      return;
    }
    // With no rows the dialog stays open so the filters can be changed.
    if (!linhas.isEmpty()) {
      dispose();
    }
  }
}
