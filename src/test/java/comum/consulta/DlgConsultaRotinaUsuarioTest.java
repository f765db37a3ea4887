package comum.consulta;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.After;
import org.junit.Test;
import rcms.TesteBase;

public class DlgConsultaRotinaUsuarioTest extends TesteBase {

  @After
  public void apagarDados() throws Exception {
    sql("delete from AUDITORIA where LOGIN like 'T7%'");
    sql("delete from USUARIO where ID_USUARIO = 7010");
  }

  /**
   * The login comes from the table name: T7_OUTRO_USUARIO is logged as T7OUTRO and every other row
   * as T7AUD. The action is always INCLUSÃO.
   */
  private void registrar(String data, String aplicativo, int exercicio, String tabela) throws Exception {
    sql("insert into AUDITORIA (LOGIN, DATA, ID_APLICATIVO, ID_EXERCICIO, TABELA, ACAO) values (?, ?, ?, ?, ?, ?)",
        tabela.equals("T7_OUTRO_USUARIO") ? "T7OUTRO" : "T7AUD", java.sql.Timestamp.valueOf(data), aplicativo,
        exercicio, tabela, "INCLUSÃO");
  }

  /** The T7 tables listed after consulting the period. */
  private List<String> consultar(DialogFixture dlg, String inicio, String fim) {
    dlg.textBox("txtDataInicial").deleteText().enterText(inicio);
    dlg.textBox("txtDataFinal").deleteText().enterText(fim);
    dlg.button(JButtonMatcher.withText("Consultar")).click();
    List<String> tabelas = new ArrayList<>();
    for (String[] linha : dlg.table("tblAuditoria").contents()) {
      // Column 2 holds the table name; dropping names without the T7 prefix leaves out rows that
      // this test did not insert.
      if (linha[2].startsWith("T7")) {
        tabelas.add(linha[2]);
      }
    }
    return tabelas;
  }

  @Test
  public void listaAsAcoesDoAplicativoNoExercicioPorUsuarioEPeriodo() throws Exception {
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (7010, 'T7AUD', 'T7 Auditoria', 'x')");
    registrar("2026-03-10 10:00:00", "RCMS", 2026, "T7_DENTRO");
    // At 23:59 on the final date, this row shows that the end date counts as a full day, not only
    // up to its first moment.
    registrar("2026-03-10 23:59:00", "RCMS", 2026, "T7_FIM_DO_DIA");
    // It is in exercício 2026 but dated 2025, so only the period can exclude it.
    registrar("2025-12-31 23:00:00", "RCMS", 2026, "T7_FORA_DO_PERIODO");
    registrar("2026-03-10 10:00:00", "OUTRO", 2026, "T7_OUTRO_APLICATIVO");
    registrar("2026-03-10 10:00:00", "RCMS", 2025, "T7_OUTRO_EXERCICIO");
    registrar("2026-03-10 11:00:00", "RCMS", 2026, "T7_OUTRO_USUARIO");
    logar("ADMIN", "admin").menuItemWithPath("Manutenção", "Auditoria").click();
    DialogFixture dlg = WindowFinder.findDialog(DlgConsultaRotinaUsuario.class).withTimeout(10000).using(robot);

    dlg.comboBox("cmbUsuario").selectItem("T7AUD");
    assertEquals(List.of("T7_DENTRO", "T7_FIM_DO_DIA"), consultar(dlg, "10/03/2026", "10/03/2026"));
    dlg.comboBox("cmbUsuario").selectItem("Todos");
    // assertEquals on lists is order-sensitive, so the grid must list rows by time: 10:00, 11:00,
    // then 23:59.
    assertEquals(List.of("T7_DENTRO", "T7_OUTRO_USUARIO", "T7_FIM_DO_DIA"), consultar(dlg, "10/03/2026", "10/03/2026"));
  }
}
