/*
 * Builds one budget ficha (6001, unit T6E) with quota control and a 50.000,00 budget, plus an RCMS
 * that uses 300,00 of it in the current month. Tests then credit, adjust or report quotas and
 * check the displayed quota, used and balance figures. @Before first calls apagar, so leftovers of
 * an interrupted run are removed before inserting. Because the month comes from today's date, the
 * RCMS date and the credited month follow the day the tests run.
 */
package rcms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assert.assertEquals;

import componente.Util;
import java.sql.Date;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Quotas of ficha 6001 (unit T6E under T6P), which RCMS 6001 uses by 300,00 in the current month. */
public class CotaTest extends TesteBase {

  /**
   * The current month (1–12) is used both for the RCMS date and to check where a credit lands.
   */
  private final int mes = Util.getMes(Util.hoje(), null);

  @Before
  public void criar() throws Exception {
    apagar();
    sql("insert into CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_PARENTE, NOME) values (?, 2026, ?, ?)", "T6P", null, "T6 SECRETARIA");
    sql("insert into CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_PARENTE, NOME) values (?, 2026, ?, ?)", "T6E", "T6P", "T6 DEPTO");
    // Creates three expense accounts chained 6001 ← 6002 ← 6003; the ficha uses the last one.
    for (int i = 6001; i <= 6003; i++) {
      sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_PARENTE) values (?, ?, ?, ?)", i, "T6." + i, "T6 DESPESA", i == 6001 ? null : i - 1);
    }
    sql("insert into CONTABIL_PROGRAMA (ID_PROGRAMA, ID_REGFUNCAO, ID_EXERCICIO, NOME) values (?, 6001, 2026, ?)", "T6PG", "T6 PROGRAMA");
    sql("insert into CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) values (?, 2026, ?, ?)", "T6PJ", "020000", "T6 PROJETO");
    sql("insert into CONTABIL_RECURSO (ID_RECURSO, NOME) values (?, ?)", "T6R", "T6 RECURSO");
    sql("insert into CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_UNIDADE, ID_REGDESPESA, ID_APLICACAO, ID_PROGRAMA,"
        + " ID_REGFUNCAO, ID_PROJETO, CONTROLAR_COTA, VL_ORCADA) values (6001, 2026, ?, ?, 6003, ?, ?, 6001, ?, ?, 50000)",
        "020000", "T6E", "T6R", "T6PG", "T6PJ", "S");
    // "00" pads the month to two digits, so March gives Date.valueOf("2026-03-01"), the first day
    // of the current month.
    sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, ID_UNIDADE, EXCLUIDA) values (6001, 2026, ?, ?, 6001, ?, ?)",
        "020000", Date.valueOf("2026-" + Util.formatar("00", mes) + "-01"), "T6E", "N");
    // The winning supplier item of 300 is the amount the screens show as used.
    sql("insert into RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) values (6001, 6001, 2026, ?, 300, ?)", "020000", "S");
  }

  @After
  public void apagar() throws Exception {
    sql("delete from CONTABIL_UNIDADE where ID_UNIDADE in (?, ?)", "T6P", "T6E");
    sql("delete from CONTABIL_DESPESA where ID_REGDESPESA between 6001 and 6003");
    sql("delete from CONTABIL_PROGRAMA where ID_PROGRAMA = ?", "T6PG");
    sql("delete from CONTABIL_PROJETO where ID_PROJETO = ?", "T6PJ");
    sql("delete from CONTABIL_RECURSO where ID_RECURSO = ?", "T6R");
    sql("delete from CONTABIL_FICHA_DESPESA where ID_FICHA = 6001");
    sql("delete from RCMS where ID_RCMS = 6001");
    sql("delete from RCMS_FORNECE_ITEM where ID_RCMS = 6001");
    // RCMS_COTA rows of ficha 6001 are deleted too, including those created through the screens.
    sql("delete from RCMS_COTA where ID_FICHA = 6001");
  }

  private void cota(int mesCota, double valor) throws Exception {
    sql("insert into RCMS_COTA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) values (?, 2026, 6001, ?, ?)", "020000", mesCota, valor);
  }

  /** Types the value for ficha 6001 and presses the button; returns the ficha's row {cota, utilizado, saldo}. */
  private String[] lancar(FrameFixture principal, String valor, String botao) {
    JTableFixture tbl = principal.table("tblFichas");
    tbl.cell("6001").click();
    principal.textBox("txtValor").enterText(valor);
    principal.button(JButtonMatcher.withText(botao)).click();
    int linha = tbl.cell("6001").row();
    return new String[]{tbl.valueAt(TableCell.row(linha).column(3)), tbl.valueAt(TableCell.row(linha).column(4)),
      tbl.valueAt(TableCell.row(linha).column(5))};
  }

  @Test
  public void manutencaoCreditaOMesEOSaldoCaiPelasRcms() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Manutenção das cotas").click();
    // The credit gives 1.000,00, minus 300,00 used, leaving 700,00.
    assertEquals("[1.000,00, 300,00, 700,00]", java.util.Arrays.toString(lancar(principal, "1.000,00", "Creditar")));
    assertEquals(mes, ((Number) valor("select MES from RCMS_COTA where ID_FICHA = 6001")).intValue());
  }

  @Test
  public void ajusteMudaACotaAnual() throws Exception {
    // A prior quota of 1000 in month 3 is set to the annual value 1500, so the sum is 1500 and the
    // balance is 1500 − 300 = 1200.
    cota(3, 1000);
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Ajuste da cota anual").click();
    assertEquals("[1.500,00, 300,00, 1.200,00]", java.util.Arrays.toString(lancar(principal, "1500", "Ajustar")));
    assertEquals(1500.0, ((Number) valor("select sum(VALOR) from RCMS_COTA where ID_FICHA = 6001")).doubleValue(), 0.001);
  }

  @Test
  public void saldoDaCotaAnualMostraOSaldoDoAnoEDoMes() throws Exception {
    cota(mes, 1000);
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Relatórios", "Saldo da cota anual").click();
    // Quota 1000 minus 300 used gives 700,00 for both the year and the month column.
    assertThat(relatorio()).contains("|Saldo|SALDO " + Util.getNomeMes((byte) mes) + "|", "|6001|T6E T6 DEPTO|", "|700,00|700,00|");
  }

  @Test
  public void listagemComSaldoDotacaoAvisaFaixaVaziaEMostraOsSaldos() throws Exception {
    cota(mes, 1000);
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Relatórios", "Listagem de RCMS com saldo dotação/cota").click();
    DialogFixture dlg = WindowFinder.findDialog(DlgListagemRcmsDotacao.class).using(robot);
    // Ficha 6999 has no data, so the report must warn instead of opening empty.
    dlg.textBox("txtFicha1").enterText("6999");
    dlg.textBox("txtFicha2").enterText("6999");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    mensagem().requireMessage("Nenhum registro encontrado.").okButton().click();
    dlg.textBox("txtFicha1").deleteText().enterText("6001");
    dlg.textBox("txtFicha2").deleteText().enterText("6001");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    // The row shows unit T6E, 300,00 used, the 50.000,00 budget, and 700,00 as both quota
    // balances.
    assertThat(relatorio()).contains("|6001|6001|", "|T6E|300,00|50.000,00|700,00|700,00|");
  }
}
