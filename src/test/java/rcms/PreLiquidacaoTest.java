/*
 * Tests the pré-liquidação form and its anulação variant against an empenho of 1.000,00 with one
 * pré-liquidação of 400,00. Fixture dates use 2026 with the current month, so the form opened
 * without picking a month lists them. LER_ESCREVER is read straight from the database to follow
 * the edit lock: Alterar sets L, and saving or leaving the form sets E. Each test logs in through
 * abrir and answers the month dialog first.
 */
package rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Util;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.Arrays;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.core.matcher.JTextComponentMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Empenho 6101 (register 6001) of 1.000,00 with pré-liquidação 6001 of 400,00 in the current month. */
public class PreLiquidacaoTest extends TesteBase {

  /**
   * Two-digit current month, e.g. 3 becomes 03, used for fixture dates and for the month name
   * chosen in the anulação test.
   */
  private final String mes = Util.formatar("00", Util.getMes(Util.hoje(), null));
  private FrameFixture principal;

  @Before
  public void criar() throws Exception {
    apagar();
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) values (6001, ?, ?)", "020000", "T6 FORNECEDOR");
    sql("insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, VALOR, ID_FORNECEDOR)"
        + " values (6001, 6101, 0, 2026, ?, ?, 1000, 6001)", "020000", "EMO");
    preliquidacao(6001, 400, "N", null);
  }

  /**
   * DOCUMENTO is "T6DOC" plus the id, which campo uses to find the row; LER_ESCREVER starts at E.
   */
  private void preliquidacao(int id, double valor, String anulacao, Integer anulada) throws Exception {
    sql("insert into CONTABIL_PRELIQUIDACAO (ID_PRELIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, DOCUMENTO, ANULACAO, ID_ANULACAO, OPERADOR,"
        + " IMPRESSO, LER_ESCREVER) values (?, 6001, ?, ?, ?, ?, ?, ?, ?, ?)", id, Date.valueOf("2026-" + mes + "-01"), valor,
        "T6DOC" + id, anulacao, anulada, "ADMIN", "N", "E");
  }

  @After
  public void apagar() throws Exception {
    sql("delete from FORNECEDOR where ID_FORNECEDOR = 6001");
    sql("delete from CONTABIL_EMPENHO where ID_REGEMPENHO = 6001");
    sql("delete from CONTABIL_PRELIQUIDACAO where ID_REGEMPENHO = 6001");
    // Also removes the February closing inserted by the closed-month test.
    sql("delete from CONTABIL_ENCERRAMENTO where ID_ORGAO = ? and ID_EXERCICIO = 2026 and MES = 2", "020000");
  }

  /** Opens the menu item and answers the month dialog (null: Cancelar). */
  private void abrir(String item, String mesEscolhido) throws Exception {
    principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Pré-Liquidação", item).click();
    DialogFixture dlg = WindowFinder.findDialog(DlgMes.class).using(robot);
    if (mesEscolhido != null) {
      dlg.comboBox("txtMes").selectItem(mesEscolhido);
    }
    // With null, Cancelar is clicked without choosing; otherwise the month is selected and
    // confirmed.
    dlg.button(JButtonMatcher.withText(mesEscolhido == null ? "Cancelar" : "Ok")).click();
  }

  /**
   * True when nothing inside the main window matches m.
   */
  private boolean ausente(GenericTypeMatcher<? extends Component> m) {
    return robot.finder().findAll(principal.target(), m).isEmpty();
  }

  private void link(String texto) {
    principal.label(JLabelMatcher.withText(texto).andShowing()).click();
  }

  private void empenho() {
    link("Incluir");
    principal.textBox("txtEmpenho").enterText("6101").pressAndReleaseKeys(KeyEvent.VK_ENTER);
  }

  private Object campo(String coluna, String documento) throws Exception {
    return valor("select " + coluna + " from CONTABIL_PRELIQUIDACAO where DOCUMENTO = ?", documento);
  }

  @Test
  public void incluiAlteraComTravaERemove() throws Exception {
    abrir("Pré-liquidação", null);
    // Cancelling the month leaves the form closed.
    assertTrue(ausente(JLabelMatcher.withText("PRÉ-LIQUIDAÇÃO")));
    principal.menuItemWithPath("Manutenção", "Pré-Liquidação", "Pré-liquidação").click();
    WindowFinder.findDialog(DlgMes.class).using(robot).button(JButtonMatcher.withText("Ok")).click();
    principal.table().cell("T6DOC6001");
    empenho();
    // 600,00 is 1.000,00 less the 400,00 already pre-liquidated, and it is the upper bound in the
    // rejection of 700,00.
    principal.label("lblSaldo").requireText("600,00");
    principal.textBox("txtValor").enterText("700,00");
    principal.textBox("txtDocumento").enterText("T6NOVA");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    mensagem().requireMessage("O valor deve ser maior que zero e até 600,00!").okButton().click();
    principal.textBox("txtValor").deleteText().enterText("250,00");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    // One concatenated query checks all three columns: not an anulação, released as E, value
    // 250.00.
    assertEquals("N E 250.00", campo("ANULACAO || ' ' || LER_ESCREVER || ' ' || VALOR", "T6NOVA"));

    principal.table().cell("T6NOVA").click();
    link("Alterar");
    assertEquals("L", campo("LER_ESCREVER", "T6NOVA"));
    principal.textBox("txtValor").deleteText().enterText("300,00");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    assertEquals("E 300.00", campo("LER_ESCREVER || ' ' || VALOR", "T6NOVA"));

    // Setting L by hand stands for another session editing the row, so Alterar refuses.
    sql("update CONTABIL_PRELIQUIDACAO set LER_ESCREVER = ? where DOCUMENTO = ?", "L", "T6NOVA");
    principal.table().cell("T6NOVA").click();
    link("Alterar");
    mensagem().requireMessage("Ítem em edição por outro usuário").okButton().click();

    link("Excluir");
    mensagem().yesButton().click();
    // A null result means no row with that document is left.
    assertEquals(null, campo("VALOR", "T6NOVA"));

    // Leaving the form by another menu item releases the entry too.
    principal.table().cell("T6DOC6001").click();
    link("Alterar");
    assertEquals("L", campo("LER_ESCREVER", "T6DOC6001"));
    principal.menuItemWithPath("Manutenção", "Manutenção das cotas").click();
    assertEquals("E", campo("LER_ESCREVER", "T6DOC6001"));
  }

  @Test
  public void anulacaoEscolheAPreLiquidacaoEmAbertoESalvaNegativo() throws Exception {
    // An anulação of -100,00 against 6001 leaves 300,00 open on it.
    preliquidacao(6002, -100, "S", 6001);
    abrir("Anulação", Util.getNomeMes(Byte.parseByte(mes)));
    principal.table().cell("T6DOC6002");
    // The anulação form lists anulações only, so 6001 itself is absent.
    assertFalse(Arrays.deepToString(principal.table().contents()).contains("T6DOC6001"));
    empenho();
    DialogFixture dlg = WindowFinder.findDialog(DlgListarPreliquidacao.class).using(robot);
    // The picker offers 6001 with its open 300,00, which then fills the value field.
    dlg.table().requireContents(new String[][]{{"6001", "01/" + mes + "/2026", "300,00", "T6DOC6001"}});
    dlg.button(JButtonMatcher.withText("OK")).click();
    principal.textBox("txtValor").requireText("300,00").deleteText().enterText("120,00");
    principal.textBox("txtDocumento").enterText("T6ANUL");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    // Saved as a negative value, linked to 6001 and to the same empenho register.
    assertEquals("S 6001 6001 -120.00", campo("ANULACAO || ' ' || ID_ANULACAO || ' ' || ID_REGEMPENHO || ' ' || VALOR", "T6ANUL"));
  }

  @Test
  public void mesEncerradoRecusaQuemNaoESupervisor() throws Exception {
    sql("insert into CONTABIL_ENCERRAMENTO (ID_ORGAO, ID_EXERCICIO, MES) values (?, 2026, 2)", "020000");
    abrir("Pré-liquidação", "FEVEREIRO");
    link("Incluir");
    mensagem().requireMessage("Mês encerrado!").okButton().click();
    // The empenho field never appears.
    assertTrue(ausente(JTextComponentMatcher.withName("txtEmpenho")));
  }
}
