/*
 * Opens the release notes from the menu and checks that the title names version 22.9.4. It also
 * checks that the text equals the resource /rcms/notasversao/220904.txt read through Util.lerTxt.
 */
package rcms;

import static org.junit.Assert.assertEquals;

import componente.Util;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

public class DlgNotaVersaoTest extends TesteBase {

  @Test
  public void mostraAsNotasDaVersaoEmExecucao() throws Exception {
    logar("ADMIN", "admin").menuItemWithPath("Manutenção", "Notas da versão").click();
    DialogFixture dlg = WindowFinder.findDialog(DlgNotaVersao.class).withTimeout(10000).using(robot);
    assertEquals("Notas da versão 22.9.4", dlg.target().getTitle());
    dlg.textBox("txtNota").requireText(Util.lerTxt("/rcms/notasversao/220904.txt", getClass()));
  }
}
