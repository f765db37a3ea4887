/*
 * Removes the two generators and checks that starting the application updates the database. The
 * application shows a progress dialog while waiting for exclusive access and sets
 * VERSAO_BD.ATUALIZANDO to 'S'. It then asks for a restart, and its exit status, captured into
 * saida, is expected to be 0. Afterwards both generators exist again, the flag is back to 'N', and
 * GEN_RCMS_ITEM equals the largest ID_REGRCMS.
 */
package rcms;

import static org.junit.Assert.assertEquals;

import eddydata.modelo.janela.DlgProgresso;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.junit.After;
import org.junit.Test;

/** A database without the mark GEN_RCMS_020000_2009 is updated at the start. */
public class AtualizacaoBdTest extends TesteBase {

  private int geradores() throws Exception {
    // Counts how many of the two generators exist in the Firebird system table; 2 means both are
    // present.
    return ((Number) valor("select count(*) from RDB$GENERATORS where RDB$GENERATOR_NAME in ('GEN_RCMS_020000_2009', 'GEN_RCMS_ITEM')")).intValue();
  }

  @After
  public void restaurar() throws Exception {
    sql("delete from RCMS_ITEM where ID_REGRCMS = 2950");
    sql("update VERSAO_BD set ATUALIZANDO = 'N'");
    // If the test stopped before the update ran, the generators are recreated so later tests still
    // find them.
    if (geradores() < 2) {
      sql("recreate sequence GEN_RCMS_020000_2009");
      sql("recreate sequence GEN_RCMS_ITEM");
    }
  }

  @Test
  public void inicioCriaOsGeradoresEPedeParaReiniciar() throws Exception {
    // Item 2950 gives RCMS_ITEM a known row, so the recreated generator has a maximum to be set
    // to.
    sql("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO) values (2950, 2950, 2026, '020000')");
    sql("drop sequence GEN_RCMS_020000_2009");
    sql("drop sequence GEN_RCMS_ITEM");
    // The exit status is captured before the application starts, which is what later fills saida.
    capturarSaida();
    iniciarLogin();
    WindowFinder.findDialog(DlgProgresso.class).withTimeout(20000).using(robot)
        .label(JLabelMatcher.withText("Aguardando o acesso exclusivo ao banco de dados...")).requireVisible();
    assertEquals("S", valor("select ATUALIZANDO from VERSAO_BD"));
    JOptionPaneFinder.findOptionPane().withTimeout(120000).using(robot)
        .requireMessage("O banco de dados foi atualizado! Inicie novamente o sistema.").okButton().click();
    // The pause gives the application time to exit after OK before saida is read.
    Thread.sleep(1000);
    assertEquals(Integer.valueOf(0), saida);
    assertEquals(2, geradores());
    assertEquals("N", valor("select ATUALIZANDO from VERSAO_BD"));
    assertEquals(valor("select max(ID_REGRCMS) from RCMS_ITEM").toString(), valor("select gen_id(GEN_RCMS_ITEM, 0) from RDB$DATABASE").toString());
  }
}
