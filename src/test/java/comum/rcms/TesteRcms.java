/*
 * Base class for the RCMS tests. Before each test it deletes leftovers and inserts fixed rows of
 * 020000/2026. After each test it replays the saved parameter values in reverse order and deletes
 * the rows again. Subclasses change parameters through parametro, which records how to undo each
 * change, and find grid rows by the four-digit RCMS number in column 0.
 */
package comum.rcms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Before;
import rcms.TesteBase;

/**
 * Test rows (numbers 3000-3499, texts T3A): a destino, a ficha with its sub-elemento, two
 * materials, two suppliers, and the RCMS 3010 (with OF 3010 and two items quoted by both
 * suppliers), 3011 (finalizada) and 3012 (plain).
 */
public abstract class TesteRcms extends TesteBase {

  /**
   * Every RCMS-related row here belongs to órgão 020000 and exercício 2026. The leading space lets
   * the string be appended straight after a table name.
   */
  private static final String ONDE = " where ID_ORGAO = '020000' and ID_EXERCICIO = 2026";
  /**
   * Undo statements, each an SQL string followed by its parameters, kept in the order the changes
   * were made.
   */
  private final List<Object[]> restaurar = new ArrayList<Object[]>();

  @Before
  public void criarDados() throws Exception {
    // Cleaning first removes rows left by a run whose @After did not complete, so the inserts
    // below start from a known state.
    limpar();
    sql("insert into ESTOQUE_DESTINO (ID_DESTINO, NOME) values (3001, 'T3A ALMOXARIFADO')");
    sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) values (3001, '3.3.90.30', 'T3A CONSUMO')");
    // 3002 is a child of 3001 through ID_PARENTE. The RCMS rows use 3001 as the ficha's despesa
    // and 3002 as their sub-elemento.
    sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_PARENTE) values (3002, '3.3.90.30.16', 'T3A EXPEDIENTE', 3001)");
    sql("insert into CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA) values (3001, 2026, '020000', 3001)");
    sql("insert into ESTOQUE_MATERIAL (ID_MATERIAL, NOME) values ('T3A01', 'T3A CANETA')");
    sql("insert into ESTOQUE_MATERIAL (ID_MATERIAL, NOME) values ('T3A02', 'T3A PAPEL')");
    for (int f = 3001; f <= 3002; f++) {
      sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) values (?, '020000', ?)", f, "T3A FORNECEDOR " + (f == 3001 ? "A" : "B"));
    }
    for (int r = 3010; r <= 3012; r++) {
      sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, ID_DESTINO, ID_FICHA, ID_SUBELEMENTO,"
          + " USUARIO, EXCLUIDA, FINALIZADA) values (?, 2026, '020000', '2026-03-10', ?, 3001, 3001, 3002, 'ADMIN', 'N', ?)",
          r, "T3A RCMS " + r, r == 3011 ? "S" : "N");
    }
    // This COMPRA row, with ID_RCMS 3010, is the OF that blocks 3010's exclusion. With
    // BLOQUEAR_RCMS on, it also blocks alteration by other logins.
    sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, EXCLUIDA) values (3010, 2026, '020000', 3010, 'N')");
    // Both items belong to RCMS 3010; the 3010 and 3011 here are ID_REGRCMS item numbers, not RCMS
    // numbers.
    Object[][] itens = {{3010, "T3A01", 2, "UN", "T3A CANETA"}, {3011, "T3A02", 5, "CX", "T3A PAPEL"}};
    for (Object[] i : itens) {
      sql("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE, UNIDADE, DESCRICAO)"
          + " values (?, 3010, 2026, '020000', ?, ?, ?, ?)", i);
    }
    // Totals per item and supplier. CANETA has 3,00 and 2,40 for 2 units (1,50 and 1,20 each), and
    // PAPEL has 100,00 and 112,50 for 5 units (20,00 and 22,50 each). The lower total wins for
    // each item.
    Object[][] valores = {{3010, 3001, 3.00, "N"}, {3010, 3002, 2.40, "S"}, {3011, 3001, 100.00, "S"}, {3011, 3002, 112.50, "N"}};
    for (Object[] v : valores) {
      sql("insert into RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VALOR, VENCEDOR)"
          + " values (?, 3010, 2026, '020000', ?, ?, ?)", v);
    }
    for (int f = 3001; f <= 3002; f++) {
      sql("insert into RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) values (3010, 2026, '020000', ?)", f);
    }
    parametro("RCMS_PARAMETRO", "COLORIR_GRID", "S");
    parametro("RCMS_PARAMETRO", "USAR_FICHA_DESPESA", "S");
  }

  @After
  public void limparDados() throws Exception {
    // Reverse order undoes updates before the delete of a parameter row that parametro created. It
    // also makes repeated changes to one column end at the first saved value.
    for (int i = restaurar.size() - 1; i >= 0; i--) {
      Object[] r = restaurar.get(i);
      sql((String) r[0], Arrays.copyOfRange(r, 1, r.length));
    }
    limpar();
  }

  private void limpar() throws Exception {
    // An RCMS made by Incluir gets its number from the shared generator, so it is also found by requerente.
    String rcms = " and (ID_RCMS between 3000 and 3499 or ID_RCMS in (select ID_RCMS from RCMS" + ONDE
        + " and REQUERENTE starting 'T3A'))";
    for (String t : new String[]{"RCMS_FORNECE_ITEM", "RCMS_FORNECEDOR", "RCMS_ITEM", "COMPRA"}) {
      sql("delete from " + t + ONDE + rcms);
    }
    // RCMS is deleted last because the child deletes above find the Incluir rows through a
    // subquery on RCMS.
    sql("delete from RCMS" + ONDE + " and (ID_RCMS between 3000 and 3499 or REQUERENTE starting 'T3A')");
    sql("delete from ESTOQUE_DESTINO where ID_DESTINO = 3001");
    sql("delete from CONTABIL_DESPESA where ID_REGDESPESA in (3001, 3002)");
    sql("delete from CONTABIL_FICHA_DESPESA" + ONDE + " and ID_FICHA = 3001");
    sql("delete from ESTOQUE_MATERIAL where ID_MATERIAL starting 'T3A'");
    sql("delete from FORNECEDOR where ID_ORGAO = '020000' and ID_FORNECEDOR in (3001, 3002)");
  }

  /** Sets a column of the parameter row of 020000/2026 (made when missing); put back afterwards. */
  protected void parametro(String tabela, String coluna, String valor) throws Exception {
    // When the table has no row for 020000/2026, one is inserted and a delete is queued to remove
    // it later.
    if (((Number) valor("select count(*) from " + tabela + ONDE)).intValue() == 0) {
      sql("insert into " + tabela + " (ID_ORGAO, ID_EXERCICIO) values ('020000', 2026)");
      restaurar.add(new Object[]{"delete from " + tabela + ONDE});
    }
    // The old value is read before the update and queued with it, so a null old value is put back
    // as null.
    restaurar.add(new Object[]{"update " + tabela + " set " + coluna + " = ?" + ONDE, valor("select " + coluna + " from " + tabela + ONDE)});
    sql("update " + tabela + " set " + coluna + " = ?" + ONDE, valor);
  }

  /** The connections open on the database, this test's own included, once the program is idle. */
  protected int conexoes() throws Exception {
    robot.waitForIdle();
    // MON$SYSTEM_FLAG = 0 counts only user attachments, leaving out Firebird's own system
    // attachments.
    return ((Number) valor("select count(*) from MON$ATTACHMENTS where MON$SYSTEM_FLAG = 0")).intValue();
  }

  /** The grid row of the RCMS, -1 when it is not listed. */
  protected int linha(FrameFixture p, int rcms) {
    String[][] c = p.table().contents();
    for (int i = 0; i < c.length; i++) {
      // The grid shows numbers padded to four digits: 3010 stays "3010", while 42 would be "0042".
      if (c[i][0].equals(String.format("%04d", rcms))) {
        return i;
      }
    }
    return -1;
  }

  protected void selecionar(FrameFixture p, int rcms) {
    // Clicks column 1 of the row that linha finds, so the RCMS must be listed.
    p.table().cell(TableCell.row(linha(p, rcms)).column(1)).click();
  }

  protected void clicar(FrameFixture p, String texto) {
    // The toolbar actions are labels, found by their text.
    p.label(JLabelMatcher.withText(texto)).click();
  }
}
