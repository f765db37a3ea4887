/*
 * Checks the main window after logging in: the status bar labels and the Parâmetros do sistema
 * dialog. For that dialog it covers saving with F6, refusing a dispensa process already in
 * LICITACAO_PROCESSO and closing unsaved with F5. It also covers logoff back to the login window,
 * closing the program and the help menu. apagar runs before and after each test to remove the
 * parameter row of órgão 020000 for 2026 and process T2/2026.
 */
package rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.Util;
import java.awt.event.KeyEvent;
import javax.swing.JCheckBox;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The main window: status bar, Parâmetros do sistema, logoff, exit and help. */
public class PrincipalTest extends TesteBase {

  @Before
  @After
  public void apagar() throws Exception {
    sql("delete from RCMS_PARAMETRO where ID_ORGAO = '020000' and ID_EXERCICIO = 2026");
    sql("delete from LICITACAO_PROCESSO where PROCESSO = 'T2/2026'");
  }

  private DialogFixture abrirParametros(FrameFixture principal) {
    principal.menuItemWithPath("Manutenção", "Parâmetros do sistema").click();
    return WindowFinder.findDialog(DlgParametro.class).withTimeout(10000).using(robot);
  }

  @Test
  public void barraDeStatusMostraDataExercicioOrgaoEUsuario() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    // The status bar shows today's date from Util.hoje, the exercício, the órgão name and, in the
    // label named PAGTO_RESTO, the user's name.
    principal.label(JLabelMatcher.withText(Util.hoje())).requireVisible();
    principal.label(JLabelMatcher.withText("2026")).requireVisible();
    principal.label(JLabelMatcher.withText("PREFEITURA MUNICIPAL")).requireVisible();
    principal.label("PAGTO_RESTO").requireText("ADMINISTRADOR");
  }

  @Test
  public void parametrosAbremComOsValoresGravadosEF6Grava() throws Exception {
    sql("insert into RCMS_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ASSINATURA, COLORIR_GRID) values (2026, '020000', 'T2 JOSE', 'N')");
    DialogFixture dlg = abrirParametros(logar("ADMIN", "admin"));
    dlg.textBox("ASSINATURA").requireText("T2 JOSE").setText("T2 MARIA");
    dlg.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
      @Override
      protected boolean isMatching(JCheckBox c) {
        return "Colorir grid".equals(c.getText());
      }
    }).requireNotSelected().check();
    // Typed in the Brazilian format; the assertion below expects 1500.50 stored.
    dlg.textBox("LIMITE_DISPENSA").setText("1.500,50");
    dlg.pressAndReleaseKeys(KeyEvent.VK_F6);
    dlg.requireNotVisible();
    assertEquals("T2 MARIA", valor("select ASSINATURA from RCMS_PARAMETRO where ID_ORGAO = '020000' and ID_EXERCICIO = 2026"));
    assertEquals("S", valor("select COLORIR_GRID from RCMS_PARAMETRO where ID_ORGAO = '020000' and ID_EXERCICIO = 2026"));
    assertEquals("1500.50", valor("select LIMITE_DISPENSA from RCMS_PARAMETRO where ID_ORGAO = '020000' and ID_EXERCICIO = 2026").toString());
    // Saving also updates the in-memory Global.colorirGrid, not only the table.
    assertTrue(Global.colorirGrid);
  }

  @Test
  public void processoDeDispensaJaUsadoERecusadoEF5NaoGrava() throws Exception {
    sql("insert into RCMS_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ASSINATURA) values (2026, '020000', 'T2 JOSE')");
    sql("insert into LICITACAO_PROCESSO (PROCESSO) values ('T2/2026')");
    DialogFixture dlg = abrirParametros(logar("ADMIN", "admin"));
    dlg.textBox("ASSINATURA").setText("T2 MARIA");
    dlg.textBox("ID_PROCESSO_DISP").setText("T2/2026");
    dlg.pressAndReleaseKeys(KeyEvent.VK_F6);
    mensagem().requireMessage("O processo de dispensa digitado já foi utilizado na licitação!").okButton().click();
    // After the refusal the dialog stays open; F5 closes it without saving, so ASSINATURA keeps T2
    // JOSE.
    dlg.requireVisible().pressAndReleaseKeys(KeyEvent.VK_F5);
    dlg.requireNotVisible();
    assertEquals("T2 JOSE", valor("select ASSINATURA from RCMS_PARAMETRO where ID_ORGAO = '020000' and ID_EXERCICIO = 2026"));
  }

  @Test
  public void logoffESairVoltamAoLogin() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Efetuar Logoff").click();
    // Answering no keeps the main window open.
    mensagem().requireMessage("Deseja efetuar logoff?").noButton().click();
    principal.requireVisible().menuItemWithPath("Manutenção", "Efetuar Logoff").click();
    mensagem().yesButton().click();
    principal.requireNotVisible();
    // entrar logs in again through the login window that logoff showed.
    principal = entrar(janela(eddydata.modelo.Login2.class), "ADMIN", "admin");
    // Clicks SAIR through the robot directly; it asks the same logoff question and ends at the
    // login window.
    robot.click(principal.menuItem("SAIR").target());
    mensagem().requireMessage("Deseja efetuar logoff?").yesButton().click();
    janela(eddydata.modelo.Login2.class).textBox("txtLogin").enterText("ADMIN");
  }

  @Test
  public void fecharAJanelaPerguntaESai() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    capturarSaida();
    // The first close, answered no, keeps the window; the second, answered yes, must end with exit
    // value 0.
    principal.close();
    mensagem().requireMessage("Deseja realmente sair?").noButton().click();
    principal.requireVisible().close();
    mensagem().yesButton().click();
    // Waits for the event queue to drain so the exit has been requested before saida is read.
    robot.waitForIdle();
    assertEquals(Integer.valueOf(0), saida);
  }

  @Test
  public void helpwikiEntregaOEnderecoAoNavegador() throws Exception {
    logar("ADMIN", "admin").menuItemWithPath("Ajuda", "Eddydata Helpwiki").click();
    // The test expects an error dialog whose message includes the help page address.
    assertTrue(mensagem().requireErrorMessage().target().getMessage().toString()
        .contains("http://www.fornecedor.example/helpwiki/index.php/P%C3%A1gina_principal"));
  }
}
