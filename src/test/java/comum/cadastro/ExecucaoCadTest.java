/*
 * Drives the execution screen for a contract worth 1000. An amount that is not a number is refused
 * with a warning, a 300,00 execution is saved, then edited to 250,00, then deleted. After each
 * step the saldo label must equal the contract value minus the executed sum. The contract and its
 * executions are deleted after the test.
 */
package comum.cadastro;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Test;
import rcms.TesteBase;

public class ExecucaoCadTest extends TesteBase {

  @After
  public void limpar() throws Exception {
    sql("delete from CONTRATO_EXECUCAO where ID_CONTRATO = 'T4-C5'");
    sql("delete from CONTRATO where ID_CONTRATO = 'T4-C5'");
  }

  @Test
  public void lancaAlteraEExcluiExecucoesComOSaldoDoContrato() throws Exception {
    sql("insert into CONTRATO values ('T4-C5', '020000', 2026, 'T4 OBRA', 1000)");
    logar("ADMIN", "admin").menuItemWithPath("Consulta", "Lançar execuções").click();
    FrameFixture frm = janela(ExecucaoCad.class);
    frm.comboBox("cmbContrato").selectItem("T4-C5 - T4 OBRA");
    frm.textBox("txtData").enterText("05/05/2026");
    // "abc" is not an amount, so Salvar must warn instead of saving.
    frm.textBox("txtValor").enterText("abc");
    frm.button(JButtonMatcher.withText("Salvar")).click();
    mensagem().requireWarningMessage().okButton().click();
    frm.textBox("txtValor").deleteText().enterText("300,00");
    frm.textBox("txtDescricao").enterText("T4 MEDICAO");
    frm.button(JButtonMatcher.withText("Salvar")).click();
    frm.label("lblSaldo").requireText("Valor: 1.000,00   Executado: 300,00   Saldo: 700,00");
    assertThat(linhas(frm.table("tblExecucao").contents())).containsExactly("[05/05/2026, 300,00, T4 MEDICAO, ADMIN]");
    // Selecting the row and saving again changes that execution instead of adding one; the count
    // of 1 below proves no second row was made.
    frm.table("tblExecucao").selectRows(0);
    frm.textBox("txtValor").deleteText().enterText("250,00");
    frm.button(JButtonMatcher.withText("Salvar")).click();
    // 1.000,00 - 250,00 = 750,00.
    frm.label("lblSaldo").requireText("Valor: 1.000,00   Executado: 250,00   Saldo: 750,00");
    assertThat(valor("select count(*) from CONTRATO_EXECUCAO where ID_CONTRATO = 'T4-C5'")).isEqualTo(1L);
    frm.table("tblExecucao").selectRows(0);
    frm.button(JButtonMatcher.withText("Excluir")).click();
    // After the deletion is confirmed, the executed sum drops to 0,00 and the saldo goes back to
    // the full contract value.
    mensagem().yesButton().click();
    frm.label("lblSaldo").requireText("Valor: 1.000,00   Executado: 0,00   Saldo: 1.000,00");
    assertThat(frm.table("tblExecucao").contents()).isEmpty();
  }
}
