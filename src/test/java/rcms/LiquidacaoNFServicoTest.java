/*
 * Tests the service-invoice settlement screen and its copy of items into the fleet maintenance
 * tables. Setup creates a supplier, a purchase (OF 6001) and two vehicles. The test then enters an
 * invoice with two items, edits a price, and removes an item, checking both fleet tables after
 * each save. @Before calls apagar first to clear leftovers; the deletes run items before headers
 * in both the fleet and invoice tables.
 */
package rcms;

import static org.assertj.swing.data.TableCell.row;
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** OF 6001 of supplier 6001; vehicles T6A1234 (6001) and T6B5678 (6002). */
public class LiquidacaoNFServicoTest extends TesteBase {

  /**
   * Returns the count and the total of the fleet headers for purchase 6001 as one string, for
   * example "2 220.00".
   */
  private static final String FROTA = "select count(*) || ' ' || sum(M.VALOR) from FROTA_MANUTENCAO2 M where M.ID_COMPRA = 6001";
  /**
   * Same for fleet items reached through their header; this sum adds item values, not quantity
   * times value.
   */
  private static final String ITENS = "select count(*) || ' ' || sum(I.VALOR) from FROTA_MANUTENCAO_ITEM2 I"
      + " join FROTA_MANUTENCAO2 M on M.ID_MANUTENCAO2 = I.ID_MANUTENCAO2 where M.ID_COMPRA = 6001";

  @Before
  public void criar() throws Exception {
    apagar();
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) values (6001, ?, ?)", "020000", "T6 FORNECEDOR");
    sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) values (6001, 2026, ?, 6001)", "020000");
    sql("insert into FROTA_VEICULO (ID_VEICULO, PLACA, NOME) values (6001, ?, ?)", "T6A1234", "T6 CAMINHAO");
    sql("insert into FROTA_VEICULO (ID_VEICULO, PLACA, NOME) values (6002, ?, ?)", "T6B5678", "T6 VAN");
  }

  @After
  public void apagar() throws Exception {
    sql("delete from FROTA_MANUTENCAO_ITEM2 where ID_MANUTENCAO2 in (select ID_MANUTENCAO2 from FROTA_MANUTENCAO2 where ID_COMPRA = 6001)");
    sql("delete from FROTA_MANUTENCAO2 where ID_COMPRA = 6001");
    sql("delete from RCMS_NF_SERVICO_ITEM where ID_RCMS_NF_SERVICO in (select ID_RCMS_NF_SERVICO from RCMS_NF_SERVICO where ID_COMPRA = 6001)");
    sql("delete from RCMS_NF_SERVICO where ID_COMPRA = 6001");
    sql("delete from COMPRA where ID_COMPRA = 6001");
    sql("delete from FORNECEDOR where ID_FORNECEDOR = 6001");
    sql("delete from FROTA_VEICULO where ID_VEICULO in (6001, 6002)");
  }

  /**
   * Adds a row, then types each non-null value into the column with the same index. The order is
   * plate, column 1, quantity, unit, description, unit price. null leaves a cell untouched.
   */
  private void item(FrameFixture principal, int linha, String... valores) {
    principal.button(JButtonMatcher.withText("Incluir item")).click();
    JTableFixture tbl = principal.table("tblItens");
    for (int c = 0; c < valores.length; c++) {
      if (valores[c] != null) {
        tbl.enterValue(row(linha).column(c), valores[c]);
      }
    }
  }

  @Test
  public void salvarCopiaParaAFrotaESalvarDeNovoAtualiza() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Liquidação de NF Serviços").click();
    // The month dialog is confirmed before the main screen is used.
    WindowFinder.findDialog(DlgMes.class).using(robot).button(JButtonMatcher.withText("Ok")).click();
    principal.label(JLabelMatcher.withText("Incluir").andShowing()).click();
    // Enter on the purchase number loads its supplier into lblFornecedor.
    principal.textBox("txtIdCompra").enterText("6001").pressAndReleaseKeys(KeyEvent.VK_ENTER);
    principal.label("lblFornecedor").requireText("T6 FORNECEDOR");
    principal.textBox("txtNotaFiscal").enterText("T6NF1");
    item(principal, 0, "T6A1234", "1000", "2", "UN", "T6 troca de oleo", "50,00");
    item(principal, 1, null, "5000", "1,5", "UN", "T6 alinhamento", "80,00");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    // The second item has no plate, so the save is refused until one is entered.
    mensagem().requireMessage("Informe a placa de todos os itens!").okButton().click();
    principal.table("tblItens").enterValue(row(1).column(0), "T6B5678");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    // A fractional quantity counts whole in the fleet total: 2 x 50,00 + 1,5 x 80,00.
    assertEquals("2 220.00", valor(FROTA));
    // The items sum 50 + 80 = 130.
    assertEquals("2 130.00", valor(ITENS));

    principal.table().cell("T6NF1").click();
    principal.label(JLabelMatcher.withText("Alterar").andShowing()).click();
    principal.table("tblItens").enterValue(row(0).column(5), "60,00");
    principal.button(JButtonMatcher.withText("Salvar")).click();
    // With the first price at 60: 2 × 60 + 120 = 240 for the headers and 60 + 80 = 140 for the
    // items.
    assertEquals("2 240.00", valor(FROTA));
    assertEquals("2 140.00", valor(ITENS));

    // A removed item leaves the fleet copy as well.
    principal.table().cell("T6NF1").click();
    principal.label(JLabelMatcher.withText("Alterar").andShowing()).click();
    // Clicking a cell of row 0 selects the first item, which Remover item then deletes. Only the
    // 80,00 item remains in the fleet copy.
    principal.table("tblItens").cell(row(0).column(4)).click();
    principal.button(JButtonMatcher.withText("Remover item")).click();
    principal.button(JButtonMatcher.withText("Salvar")).click();
    assertEquals("1 80.00", valor(ITENS));
  }
}
