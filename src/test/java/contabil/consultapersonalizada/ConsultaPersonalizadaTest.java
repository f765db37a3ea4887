/*
 * Exercises maintenance of custom-query menus and custom queries, then running those queries from
 * the main menu. Menu CRUD goes through the main window's listing with Incluir/Alterar/Excluir
 * labels and input dialogs. Query editing happens in FrmConsultaPersonalizada, where each save
 * asks about logging off. Running a query happens through a submenu path built from menu and query
 * names. Every row created is named with the prefix T4 so the cleanup by NOME removes it.
 */
package contabil.consultapersonalizada;

import static org.assertj.core.api.Assertions.assertThat;

import eddydata.modelo.Login2;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.timing.Pause;
import org.junit.After;
import org.junit.Test;
import rcms.TesteBase;

public class ConsultaPersonalizadaTest extends TesteBase {

  @After
  public void limpar() throws Exception {
    // Queries are removed before menus, since a query row refers to its menu by ID_CONSULTA_MENU.
    sql("delete from CONSULTA_PERSONALIZADA where NOME like 'T4%'");
    sql("delete from CONSULTA_MENU where NOME like 'T4%'");
  }

  @Test
  public void menuConsultaIncluiRenomeiaEExcluiSoMenuSemConsultas() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Menu Consulta").click();
    principal.label(JLabelMatcher.withText("Incluir")).click();
    JOptionPaneFixture nome = mensagem();
    nome.textBox().enterText("T4 MENU NOVO");
    nome.okButton().click();
    // The ID is captured right after inclusion because the name changes later and the remaining
    // checks look the menu up by ID.
    Object id = valor("select ID_CONSULTA_MENU from CONSULTA_MENU where NOME = 'T4 MENU NOVO'");
    // The search narrows the listing so that row 0 is the menu just created.
    principal.textBox("txtBuscar").enterText("T4 MENU NOVO\n");
    principal.table("tblListagem").selectRows(0);
    principal.label(JLabelMatcher.withText("Alterar")).click();
    nome = mensagem();
    nome.textBox().deleteText().enterText("T4 MENU RENOMEADO");
    nome.okButton().click();
    assertThat(valor("select NOME from CONSULTA_MENU where ID_CONSULTA_MENU = ?", id)).isEqualTo("T4 MENU RENOMEADO");
    // A query linked to the menu makes the following delete be refused with a warning.
    sql("insert into CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO) values (4401, 'T4 Q', ?, 'RCMS')", id);
    principal.textBox("txtBuscar").deleteText().enterText("T4 MENU RENOMEADO\n");
    principal.table("tblListagem").selectRows(0);
    principal.label(JLabelMatcher.withText("Excluir")).click();
    mensagem().requireWarningMessage().requireMessage("Este menu tem consultas personalizadas e não pode ser excluído!").okButton().click();
    // With the linked query gone, the same delete is accepted after the yes confirmation. The
    // count is compared with a Long 0.
    sql("delete from CONSULTA_PERSONALIZADA where ID_CONSULTA = 4401");
    principal.label(JLabelMatcher.withText("Excluir")).click();
    mensagem().yesButton().click();
    assertThat(valor("select count(*) from CONSULTA_MENU where ID_CONSULTA_MENU = ?", id)).isEqualTo(0L);
  }

  @Test
  public void consultaPersonalizadaCriaEAlteraESalvarOfereceLogoff() throws Exception {
    // No column list: menu ID 4401 and name 'T4 MENU Q'.
    sql("insert into CONSULTA_MENU values (4401, 'T4 MENU Q')");
    logar("ADMIN", "admin").menuItemWithPath("Manutenção", "Consulta Personalizada").click();
    DialogFixture dlg = WindowFinder.findDialog(FrmConsultaPersonalizada.class).using(robot);
    dlg.textBox("txtNome").enterText("T4 CONSULTA");
    dlg.comboBox("cmbMenu").selectItem("T4 MENU Q");
    dlg.textBox("txaSql").enterText("select NOME from CONSULTA_MENU");
    dlg.button(JButtonMatcher.withText("Salvar")).click();
    // Answering no keeps the dialog open, so the same dialog is used to edit the saved query.
    mensagem().requireMessage("Deseja efetuar logoff?").noButton().click();
    // The lookup requires ID_APLICATIVO 'RCMS' and the exact SQL text typed. Both saves must
    // therefore keep these values, and the menu ID must stay 4401.
    String sql = "select ID_CONSULTA_MENU from CONSULTA_PERSONALIZADA where ID_APLICATIVO = 'RCMS' and NOME = ? and SQL_CONSULTA = 'select NOME from CONSULTA_MENU'";
    assertThat(valor(sql, "T4 CONSULTA")).isEqualTo(4401);
    dlg.list("lstConsulta").selectItem("T4 CONSULTA");
    dlg.textBox("txtNome").deleteText().enterText("T4 CONSULTA ALTERADA");
    dlg.button(JButtonMatcher.withText("Salvar")).click();
    // Answering yes closes the session and the Login2 window appears. The renamed query must still
    // have been stored.
    mensagem().yesButton().click();
    janela(Login2.class);
    assertThat(valor(sql, "T4 CONSULTA ALTERADA")).isEqualTo(4401);
  }

  @Test
  public void consultasPersonalizadasExibeAsLinhasOuOErroDoSql() throws Exception {
    sql("insert into CONSULTA_MENU values (4402, 'T4 MENU R')");
    // Both queries hang under menu 4402, so the submenu path is "T4 MENU R" followed by the query
    // name.
    String q = "insert into CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO, SQL_CONSULTA) values (?, ?, 4402, 'RCMS', ?)";
    sql(q, 4402, "T4 LISTA", "select NOME from CONSULTA_MENU where ID_CONSULTA_MENU = 4402");
    // Its SQL reads a table that is not created anywhere, so running it is expected to end in an
    // error dialog.
    sql(q, 4403, "T4 ERRADA", "select X from T4_NADA");
    FrameFixture principal = logar("ADMIN", "admin");
    Pause.pause(1000);
    principal.menuItemWithPath("Consulta", "Consultas Personalizadas", "T4 MENU R", "T4 LISTA").click();
    DialogFixture dlg = WindowFinder.findDialog(FrmExibirConsultaPersonalizada.class).using(robot);
    // Only one row is expected: the name of menu 4402, selected by the first query.
    assertThat(dlg.table("tblConsulta").contents()).isEqualTo(new String[][]{{"T4 MENU R"}});
    dlg.close();
    principal.menuItemWithPath("Consulta", "Consultas Personalizadas", "T4 MENU R", "T4 ERRADA").click();
    mensagem().requireErrorMessage().okButton().click();
  }
}
