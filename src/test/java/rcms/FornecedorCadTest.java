/*
 * Tests supplier maintenance with the supplier setting switched on: inclusion with validation,
 * alteration with audit rows, and refusal to alter authorized or inactive suppliers. Setup turns
 * on HABILITAR_FORNECEDOR for 2026/'020000', first creating the parameter row if none exists.
 * Cleanup removes the row if the test created it, or otherwise restores the saved flag. Supplier
 * 7003 exists in two órgãos so the alteration checks must pick the one of '020000'.
 */
package rcms;

import static org.junit.Assert.assertEquals;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FornecedorCadTest extends TesteBase {

  /**
   * A shared filter appended to RCMS_PARAMETRO queries; it starts with a space so it can follow a
   * table name.
   */
  private static final String ONDE = " where ID_EXERCICIO = 2026 and ID_ORGAO = '020000'";
  /**
   * The flag value before the test, restored in cleanup when the row already existed.
   */
  private Object habilitar;
  /**
   * True when the parameter row did not exist and was inserted here, so cleanup deletes it instead
   * of restoring it.
   */
  private boolean inseriuParametro;
  /**
   * Database time at setup; audit rows with DATA at or after it are the ones this run created.
   */
  private Object inicio;

  @Before
  public void criarDados() throws Exception {
    // Read from the database so it compares consistently with the audit DATA values the database
    // records.
    inicio = valor("select current_timestamp from RDB$DATABASE");
    inseriuParametro = ((Number) valor("select count(*) from RCMS_PARAMETRO" + ONDE)).intValue() == 0;
    if (inseriuParametro) {
      sql("insert into RCMS_PARAMETRO (ID_EXERCICIO, ID_ORGAO, USAR_FICHA_DESPESA, EXIBIR_FICHA_GASTO_FIXO, "
          + "ITEM_ORDENAR_NOME) values (2026, '020000', 'S', 'S', 'S')");
    }
    habilitar = valor("select HABILITAR_FORNECEDOR from RCMS_PARAMETRO" + ONDE);
    sql("update RCMS_PARAMETRO set HABILITAR_FORNECEDOR = 'S'" + ONDE);
    sql("insert into FORNECEDOR_TIPO (ID_TIPO, NOME) values (7001, 'T7 JURIDICA')");
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO, INATIVO) values "
        + "(7001, '020000', 'T7 AUTORIZADO', 'S', 'N')");
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO, INATIVO) values "
        + "(7002, '020000', 'T7 INATIVO', 'N', 'S')");
    // Órgão 20000 holds the same number, authorized, before the free one of 020000.
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO, INATIVO) values "
        + "(7003, '20000', 'T7 OUTRO ORGAO', 'S', 'N')");
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO, INATIVO) values "
        + "(7003, '020000', 'T7 LIVRE', 'N', 'N')");
  }

  @After
  public void apagarDados() throws Exception {
    sql("delete from FORNECEDOR where ID_ORGAO in ('020000', '20000') and NOME like 'T7%'");
    sql("delete from FORNECEDOR_TIPO where ID_TIPO = 7001");
    // Only audit rows from this run are removed, so older audit history stays.
    sql("delete from AUDITORIA where LOGIN = 'ADMIN' and TABELA = 'FORNECEDOR' and DATA >= ?", inicio);
    if (inseriuParametro) {
      sql("delete from RCMS_PARAMETRO" + ONDE);
    } else {
      sql("update RCMS_PARAMETRO set HABILITAR_FORNECEDOR = ?" + ONDE, habilitar);
    }
  }

  private void clicar(FrameFixture principal, String link) {
    principal.label(JLabelMatcher.withText(link)).click();
  }

  @Test
  public void incluiAlteraERecusaAutorizadoInativoESemNome() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Credor/Fornecedor").click();
    clicar(principal, "Incluir");
    // Saving with no name must be refused before anything is inserted.
    principal.button(JButtonMatcher.withText("Salvar")).click();
    mensagem().requireWarningMessage().requireMessage("Informe a razão social!").okButton().click();
    principal.textBox("NOME").enterText("T7 NOVO");
    principal.textBox("CPF_CNPJ").enterText("11111111000191");
    principal.comboBox("ID_TIPO").selectItem("T7 JURIDICA");
    principal.button(JButtonMatcher.withText("Salvar")).click();

    JTableFixture grid = principal.table();
    grid.cell("T7 NOVO").click();
    clicar(principal, "Alterar");
    principal.textBox("NOME").requireText("T7 NOVO");
    principal.textBox("FANTASIA").enterText("T7 FANTASIA");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    grid = principal.table();
    // Column 2 of the grid shows the trade name just entered.
    grid.requireCellValue(TableCell.row(grid.cell("T7 NOVO").row()).column(2), "T7 FANTASIA");
    assertEquals(7001, valor("select ID_TIPO from FORNECEDOR where NOME = 'T7 NOVO'"));
    // Exactly two audit rows are expected, one INCLUSÃO and one ALTERAÇÃO, both by ADMIN since the
    // test started.
    assertEquals(2, ((Number) valor("select count(*) from AUDITORIA where LOGIN = 'ADMIN' and ID_APLICATIVO = 'RCMS' "
        + "and ID_EXERCICIO = 2026 and TABELA = 'FORNECEDOR' and ACAO in ('INCLUSÃO', 'ALTERAÇÃO') and DATA >= ?", inicio)).intValue());

    grid.cell("T7 AUTORIZADO").click();
    clicar(principal, "Alterar");
    // 7001 is authorized, so alteration is refused.
    mensagem().requireMessage("Fornecedor já esta autorizado e não pode ser alterado!").okButton().click();
    grid.cell("T7 INATIVO").click();
    clicar(principal, "Alterar");
    // 7002 is inactive, so alteration is refused.
    mensagem().requireMessage("Fornecedor esta inativo e não pode ser alterado!").okButton().click();
    // The checks read the supplier of this órgão, not the one of órgão 20000.
    grid.cell("T7 LIVRE").click();
    clicar(principal, "Alterar");
    // 7003 of '020000' is neither authorized nor inactive, so the form opens with its name.
    principal.textBox("NOME").requireText("T7 LIVRE");
  }
}
