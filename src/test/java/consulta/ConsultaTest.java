/*
 * Drives the consultation screens through the Swing UI against a live database: each test seeds
 * rows, logs in, fills in search or period fields, and checks table contents, warning dialogs or
 * report text. Seeds use reserved keys (RCMS and COMPRA 4200–4299, material 4200001, user 4201).
 * The @After cleanup deletes by exactly those keys, so any new seed has to stay inside them or it
 * will leak between runs. The rcms helper inserts one request with a single chosen status column
 * set, which is how each test builds rows in different situations.
 */
package consulta;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Test;
import rcms.TesteBase;

public class ConsultaTest extends TesteBase {

  @After
  public void limpar() throws Exception {
    sql("delete from COMPRA where ID_RCMS between 4200 and 4299");
    sql("delete from RCMS where ID_RCMS between 4200 and 4299");
    sql("delete from ESTOQUE_SALDO where ID_MATERIAL = '4200001'");
    sql("delete from ESTOQUE_MATERIAL where ID_MATERIAL = '4200001'");
    sql("delete from USUARIO where ID_USUARIO = 4201");
    sql("delete from USUARIO_SISTEMA where ID_USUARIO = 4201");
    sql("delete from ADMINISTRACAO_USUARIO where ID_USUARIO = 4201");
  }

  /**
   * coluna is concatenated into the SQL text rather than bound, so callers pass a literal column
   * name such as "EXCLUIDA". Every row gets exercise 2026, órgão '020000' and requester 'T4'. data
   * is an ISO string such as "1999-04-02".
   */
  private void rcms(int id, String data, String coluna, String valor) throws Exception {
    sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, " + coluna + ") values (?, 2026, '020000', ?, 'T4', ?)", id, data, valor);
  }

  @Test
  public void materiaisPorNomeEPorCodigoComOSaldoDoEstoqueDoUsuario() throws Exception {
    // The user gets profile 0 and, through ADMINISTRACAO_USUARIO, stock 4202. That is the stock
    // whose balance the search shows.
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (4201, 'T4EST', 'T4 ESTOQUE', 't4')");
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (0, 4201)");
    sql("insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE, ID_UNIDADE) values (4201, 2026, 4202, 'T4U')");
    sql("insert into ESTOQUE_MATERIAL (ID_MATERIAL, NOME) values ('4200001', 'T4 GRAMPO')");
    // No column list, so the values follow table order: stock 4202, material '4200001', balance
    // 12.5. The balance is shown as "12,50" with a decimal comma.
    sql("insert into ESTOQUE_SALDO values (4202, '4200001', 12.5)");
    FrameFixture principal = logar("T4EST", "t4");
    principal.menuItemWithPath("Consulta", "Materiais").click();
    FrameFixture frm = janela(FrmConsultaMaterial.class);
    // The trailing "\n" submits the search. Lower-case partial text "t4 gramp" is expected to
    // match 'T4 GRAMPO'.
    frm.textBox("txtBuscar").enterText("t4 gramp\n");
    // The code 4200001 is displayed formatted as "420.0001", and the third column is the user's
    // stock balance.
    assertThat(linhas(frm.table("tblMaterial").contents())).containsExactly("[420.0001, T4 GRAMPO, 12,50]");
    frm.comboBox("cmbFiltrar").selectItem("Código");
    // With the Código filter the code is typed in its formatted form, and it must find the same
    // single row.
    frm.textBox("txtBuscar").deleteText().enterText("420.0001\n");
    assertThat(linhas(frm.table("tblMaterial").contents())).containsExactly("[420.0001, T4 GRAMPO, 12,50]");
    frm.close();
    // ADMIN has no stock at all: after the logoff it does not inherit T4EST's, so there is no Saldo column.
    trocarUsuario(principal, "ADMIN", "admin").menuItemWithPath("Consulta", "Materiais").click();
    frm = janela(FrmConsultaMaterial.class);
    frm.textBox("txtBuscar").enterText("t4 gramp\n");
    // Only two columns: code and name.
    assertThat(linhas(frm.table("tblMaterial").contents())).containsExactly("[420.0001, T4 GRAMPO]");
  }

  @Test
  public void quantidadeDeRcmsDoPeriodoPorSituacaoEDataInvalida() throws Exception {
    // Rows 4201–4205 fall within 01/04–02/04/1999 and 4206 (03/04) is outside the period. That
    // gives the Total of 5 expected below.
    rcms(4201, "1999-04-01", "AUTORIZADO", "S");
    rcms(4202, "1999-04-02", "EXCLUIDA", "S");
    rcms(4203, "1999-04-02", "BAIXA", "S");
    rcms(4204, "1999-04-02", "FINALIZADA", "S");
    rcms(4205, "1999-04-02", "AUTORIZADO_COMPRA", "N");
    rcms(4206, "1999-04-03", "FINALIZADA", "S");
    logar("ADMIN", "admin").menuItemWithPath("Consulta", "Quantidade de RCMS").click();
    DialogFixture dlg = WindowFinder.findDialog(DlgPspQtdeRCMS.class).using(robot);
    dlg.textBox("txtData1").deleteText().enterText("01/04/1999");
    dlg.textBox("txtData2").deleteText().enterText("02/04/1999");
    dlg.button(JButtonMatcher.withText("F6 - Consultar")).click();
    // Each in-period row lands on exactly one situation line, so the five lines after Total each
    // count 1.
    assertThat(linhas(dlg.table("tblQuantidade").contents())).containsExactly("[Total, 5]", "[Autorizado, 1]",
        "[Exportado, 1]", "[Excluída, 1]", "[RCMS não concluída, 1]", "[Finalizada, 1]");
    // "31/04" has no year, so the period is rejected with a warning instead of running the query.
    dlg.textBox("txtData2").deleteText().enterText("31/04");
    dlg.button(JButtonMatcher.withText("F6 - Consultar")).click();
    mensagem().requireWarningMessage().requireMessage("Informe as datas do período (dd/mm/aaaa)!").okButton().click();
  }

  @Test
  public void rcmsEmAbertoListaSoAsAbertasEVisualiza() throws Exception {
    // 4212 is excluded and 4213 finalized. 4214 has a live COMPRA, while 4215's COMPRA is itself
    // excluded, so 4211 and 4215 are expected as open.
    rcms(4211, "2026-05-01", "EXCLUIDA", "N");
    rcms(4212, "2026-05-01", "EXCLUIDA", "S");
    rcms(4213, "2026-05-01", "FINALIZADA", "S");
    rcms(4214, "2026-05-01", "EXCLUIDA", "N");
    rcms(4215, "2026-05-01", "EXCLUIDA", "N");
    sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, EXCLUIDA) values (4214, 2026, '020000', 4214, 'N')");
    sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, EXCLUIDA) values (4215, 2026, '020000', 4215, 'S')");
    logar("ADMIN", "admin").menuItemWithPath("Consulta", "RCMSs em aberto").click();
    DialogFixture dlg = WindowFinder.findDialog(DlgRCMSsEmAberto.class).using(robot);
    // Only rows starting with "[421" are kept, so requests already in the database do not affect
    // the check.
    assertThat(linhas(dlg.table("tblRcms").contents()).stream().filter(l -> l.startsWith("[421")))
        .containsExactly("[4211, 01/05/2026, T4, ]", "[4215, 01/05/2026, T4, ]");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    // The empty fourth column must render as nothing in the report, never as the text "null".
    assertThat(relatorio()).contains("|4211|01/05/2026|T4||4215|01/05/2026|T4||").doesNotContain("null");
  }
}
