/*
 * Walks through excluding an RCMS. 3010, which has an OF, is refused. 3012 asks for confirmation
 * and then a motive, which may not be empty. It is then stored with EXCLUIDA = 'S', drawn light
 * gray in the grid, shows the motive among its messages, and cannot be excluded a second time.
 */
package comum.rcms;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class DlgMotivoExclusaoTest extends TesteRcms {

  @Test
  public void excluirPedeOMotivoMarcaARcmsERecusaComOFOuJaExcluida() throws Exception {
    FrameFixture p = logar("ADMIN", "admin");
    selecionar(p, 3010);
    // The count is taken before the refused exclusion, so the comparison after it shows whether
    // that step left a connection open.
    int conexoes = conexoes();
    clicar(p, "Excluir");
    mensagem().requireMessage("A RCMS selecionada virou OF e não pode ser removida!").okButton().click();
    // The permission re-read leaves no connection open.
    assertEquals(conexoes, conexoes());

    selecionar(p, 3012);
    clicar(p, "Excluir");
    mensagem().requireMessage("Deseja remover o item selecionado?").buttonWithText("Sim").click();
    DialogFixture d = WindowFinder.findDialog(DlgMotivoExclusao.class).using(robot);
    d.button("btnOk").click();
    mensagem().requireMessage("Informe o motivo da exclusão!").okButton().click();
    d.textBox("txtMotivo").enterText("T3A pedido em duplicidade");
    d.button("btnOk").click();
    assertEquals("S", valor("select EXCLUIDA from RCMS where ID_RCMS = 3012 and ID_ORGAO = '020000' and ID_EXERCICIO = 2026"));

    selecionar(p, 3011);
    p.table().foregroundAt(TableCell.row(linha(p, 3012)).column(0)).requireEqualTo(Color.LIGHT_GRAY);
    selecionar(p, 3012);
    clicar(p, "Visualizar Mensagens");
    // The message is a fixed first line followed by the typed motive.
    mensagem().requireMessage("RCMS excluída.\nT3A pedido em duplicidade").okButton().click();
    clicar(p, "Excluir");
    mensagem().requireMessage("A RCMS selecionada já foi removida!").okButton().click();
  }
}
