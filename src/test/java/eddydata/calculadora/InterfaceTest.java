/*
 * Drives the calculator window one button at a time and checks the display text. This covers
 * chained operations, decimal input, division by zero and recovery. It also checks that reopening
 * the window from the menu shows the previous result.
 */
package eddydata.calculadora;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;
import rcms.TesteBase;

public class InterfaceTest extends TesteBase {

  /**
   * split("") yields one-character strings, so every key label used must be a single character.
   */
  private void teclar(FrameFixture calc, String teclas) {
    for (String t : teclas.split("")) {
      calc.button(JButtonMatcher.withText(t)).click();
    }
  }

  @Test
  public void operacoesDaoOResultadoEReabrirMostraAMesmaCalculadora() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Calculadora").click();
    FrameFixture calc = janela(Interface.class);
    // The operations chain on the running result: 12+3=15, *2=30, -5=25, /4=6,25.
    teclar(calc, "12+3=*2=-5=/4=");
    calc.textBox("txtVisor").requireText("6,25");
    calc.close();
    principal.menuItemWithPath("Manutenção", "Calculadora").click();
    calc = janela(Interface.class);
    calc.textBox("txtVisor").requireText("6,25");

    // "C" clears the display. The second comma is expected to be ignored, so 1,5*3 gives 4,5.
    teclar(calc, "C1,,5*3=");
    calc.textBox("txtVisor").requireText("4,5");
    teclar(calc, "7/0=");
    calc.textBox("txtVisor").requireText("Erro");
    // After "Erro" a new calculation must start cleanly, so 2+2 shows "4".
    teclar(calc, "2+2=");
    calc.textBox("txtVisor").requireText("4");
  }
}
