/*
 * Checks the "Fichas de despesa" search. It inserts a unidade, a despesa and a recurso, then the
 * same ficha 4301 under three órgão/exercício pairs, and expects the grid to list exactly one row,
 * with each code followed by its name. The @After method deletes these rows whether the test
 * passes or fails.
 */
package comum;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Test;
import rcms.TesteBase;

public class PesquisarDespesaTest extends TesteBase {

  @After
  public void limpar() throws Exception {
    sql("delete from CONTABIL_FICHA_DESPESA where ID_FICHA = 4301");
    sql("delete from CONTABIL_UNIDADE where ID_UNIDADE = 'T4U1'");
    sql("delete from CONTABIL_DESPESA where ID_REGDESPESA = 4301");
    sql("delete from CONTABIL_RECURSO where ID_RECURSO = 'T4R1'");
  }

  @Test
  public void fichasDoOrgaoEExercicioComUnidadeSubelementoERecurso() throws Exception {
    sql("insert into CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, NOME) values ('T4U1', 2026, 'T4 SECRETARIA')");
    sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) values (4301, '3390301', 'T4 MATERIAL')");
    sql("insert into CONTABIL_RECURSO (ID_RECURSO, NOME) values ('T4R1', 'T4 PROPRIO')");
    String ficha = "insert into CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_UNIDADE, ID_REGDESPESA, ID_APLICACAO)"
        + " values (4301, ?, ?, 'T4U1', 4301, 'T4R1')";
    // Only this row passes the search; the 2025 row and the 999999 row differ only in exercício or
    // in órgão, so the single expected row shows both filters at work.
    sql(ficha, 2026, "020000");
    sql(ficha, 2025, "020000");
    sql(ficha, 2026, "999999");
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Consulta", "Fichas de despesa").click();
    principal.textBox("txtBuscar").enterText("4301\n");
    assertThat(linhas(principal.table("tblListagem").contents()))
        .containsExactly("[4301, T4U1 T4 SECRETARIA, 3390301 T4 MATERIAL, T4R1 T4 PROPRIO]");
    // Sair must bring back the main window's default body, where the Incluir label is visible
    // again.
    principal.label(JLabelMatcher.withText("Sair")).click();
    principal.label(JLabelMatcher.withText("Incluir")).requireVisible();
  }
}
