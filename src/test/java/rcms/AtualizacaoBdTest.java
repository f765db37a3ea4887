package rcms;

import static org.junit.Assert.assertEquals;

import eddydata.modelo.janela.DlgProgresso;
import java.awt.Window;
import java.util.Arrays;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.exception.WaitTimedOutError;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.hierarchy.NewHierarchy;
import org.junit.After;
import org.junit.Test;

/** A database without the mark GEN_RCMS_020000_2009 is updated at the start. */
public class AtualizacaoBdTest extends TesteBase {

  private int geradores() throws Exception {
    return ((Number) valor("select count(*) from RDB$GENERATORS where RDB$GENERATOR_NAME in ('GEN_RCMS_020000_2009', 'GEN_RCMS_ITEM')")).intValue();
  }

  @After
  public void restaurar() throws Exception {
    sql("delete from RCMS_ITEM where ID_REGRCMS = 2950");
    sql("update VERSAO_BD set ATUALIZANDO = 'N'");
    if (geradores() < 2) {
      sql("recreate sequence GEN_RCMS_020000_2009");
      sql("recreate sequence GEN_RCMS_ITEM");
    }
  }

  /**
   * The box at the end opens on Swing's shared owner frame, which closes with the progress dialog; when
   * that close comes after the box opened, the robot leaves the box out, so the windows are recognized again.
   */
  private JOptionPaneFixture caixa() throws Exception {
    for (int espera = 0; ; espera++) {
      Arrays.stream(Window.getWindows()).forEach(((NewHierarchy) robot.hierarchy())::recognize);
      try {
        return JOptionPaneFinder.findOptionPane().withTimeout(1000).using(robot);
      } catch (WaitTimedOutError e) {
        if (espera == 120) {
          throw e;
        }
      }
    }
  }

  @Test
  public void inicioCriaOsGeradoresEPedeParaReiniciar() throws Exception {
    sql("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO) values (2950, 2950, 2026, '020000')");
    sql("drop sequence GEN_RCMS_020000_2009");
    sql("drop sequence GEN_RCMS_ITEM");
    capturarSaida();
    iniciarLogin();
    WindowFinder.findDialog(DlgProgresso.class).withTimeout(20000).using(robot)
        .label(JLabelMatcher.withText("Aguardando o acesso exclusivo ao banco de dados...")).requireVisible();
    assertEquals("S", valor("select ATUALIZANDO from VERSAO_BD"));
    caixa().requireMessage("O banco de dados foi atualizado! Inicie novamente o sistema.").okButton().click();
    Thread.sleep(1000);
    assertEquals(Integer.valueOf(0), saida);
    assertEquals(2, geradores());
    assertEquals("N", valor("select ATUALIZANDO from VERSAO_BD"));
    assertEquals(valor("select max(ID_REGRCMS) from RCMS_ITEM").toString(), valor("select gen_id(GEN_RCMS_ITEM, 0) from RDB$DATABASE").toString());
  }
}
