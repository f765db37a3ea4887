/*
 * Drives program start and login through the real windows. The first test runs Main.main on its
 * own thread so this thread can answer the modal error shown when no licence is registered, then
 * waits for that thread and checks the recorded exit value. The second shows the splash, whose
 * callback opens the login window. It then checks the combos, raises the missing-órgão and
 * wrong-password warnings and finally logs in. A successful login must create the sequence named
 * after órgão 020000 and exercício 2026.
 */
package rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.Propriedades;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import java.util.Arrays;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class LoginTest extends TesteBase {

  @Test
  public void inicioTerminaNaRecusaDaLicenca() throws Exception {
    capturarSaida();
    // Main.main runs off the test thread because the error dialog blocks it until answered; a
    // SecurityException escaping it only ends this thread.
    Thread t = new Thread(() -> {
      try {
        Main.main(new String[0]);
      } catch (SecurityException fim) {
      }
    });
    t.start();
    mensagem().requireErrorMessage().requireMessage("Falha no registro do sistema.\n\n"
        + "Causa: 'Licença do sistema rcms não registrada nesta instalação.'").okButton().click();
    // Waits at most 10 seconds, so a start that never returns cannot hang the test.
    t.join(10000);
    assertEquals(Integer.valueOf(0), saida);
  }

  @Test
  public void splashELoginPreencheOsCombosRecusaFaltasEAbreAJanelaPrincipal() throws Exception {
    // Dropping the sequence first makes the last assertion show that this login created it, not an
    // earlier run.
    String gen = "select count(*) from RDB$GENERATORS where RDB$GENERATOR_NAME = 'GEN_RCMS_020000_2026'";
    if (((Number) valor(gen)).intValue() == 1) {
      sql("DROP SEQUENCE GEN_RCMS_020000_2026");
    }
    Propriedades p = prepararGlobal();
    GuiActionRunner.execute(() -> new Splash("/img/splash.png", 3000, () -> Main.exibirLogin(p)).setVisible(true));
    robot.finder().findByType(Splash.class, true);
    FrameFixture login = janela(Login2.class);
    assertTrue(Arrays.asList(login.comboBox("cbOrgao").contents()).contains("020000 - PREFEITURA MUNICIPAL"));
    assertEquals("2026", login.comboBox("cbExercicio").valueAt(0));

    login.comboBox("cbOrgao").clearSelection();
    login.button(JButtonMatcher.withText("Entrar")).click();
    mensagem().requireWarningMessage().requireMessage("Selecione um órgão!").okButton().click();

    login.comboBox("cbOrgao").selectItem(0);
    login.textBox("txtLogin").enterText("ADMIN");
    login.textBox("txtSenha").enterText("errada");
    login.button(JButtonMatcher.withText("Entrar")).click();
    mensagem().requireMessage("Usuário ou senha inválidos!").okButton().click();

    // deleteText is needed because the field still holds the rejected password.
    login.textBox("txtSenha").deleteText().enterText("admin");
    login.button(JButtonMatcher.withText("Entrar")).click();
    FrameFixture principal = janela(FrmPrincipal.class);
    principal.requireTitle("Eddydata RCMS - ver. 22.9.4 - PREFEITURA TESTE");
    assertEquals(1, ((Number) valor(gen)).intValue());
  }
}
