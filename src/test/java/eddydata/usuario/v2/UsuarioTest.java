/*
 * Drives the users-and-permissions dialog and the self-service user data dialog, then logs in as
 * the new user to check the effects. The test builds a profile with three permission levels. It
 * creates, renames and deletes users, and verifies both the database rows and the menus and labels
 * hidden after login. It also checks the stock and unit loaded into Global. All users and profiles
 * created start with T7, which the cleanup deletes by.
 */
package eddydata.usuario.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.After;
import org.junit.Test;
import rcms.Global;
import rcms.TesteBase;

public class UsuarioTest extends TesteBase {

  @After
  public void apagarDados() throws Exception {
    // The subquery selects the T7 users, so their USUARIO_SISTEMA and ADMINISTRACAO_USUARIO rows
    // are deleted before USUARIO itself. Permissions go likewise before their profile.
    String usuarios = "(select ID_USUARIO from USUARIO where LOGIN like 'T7%')";
    sql("delete from USUARIO_SISTEMA where ID_USUARIO in " + usuarios);
    sql("delete from ADMINISTRACAO_USUARIO where ID_USUARIO in " + usuarios);
    sql("delete from USUARIO where LOGIN like 'T7%'");
    sql("delete from USUARIO_PERMISSAO where ID_PERFIL in (select ID_PERFIL from USUARIO_PERFIL where NOME like 'T7%')");
    sql("delete from USUARIO_PERFIL where NOME like 'T7%'");
    sql("delete from CONTABIL_UNIDADE where ID_UNIDADE = '7001'");
  }

  /**
   * Finds the row whose cell text equals the permission path and types the action into column 2.
   */
  private static void permitir(JTableFixture tbl, String caminho, String acao) {
    tbl.enterValue(TableCell.row(tbl.cell(caminho).row()).column(2), acao);
  }

  /**
   * Reads the stored status of one permission of profile 'T7 PERFIL' for system 'RCMS'. The
   * asserts show Bloquear stored as N, Consulta as C and Permitir as S.
   */
  private Object permissao(String caminho) throws Exception {
    return valor("select p.STATUS from USUARIO_PERMISSAO p join USUARIO_PERFIL f on f.ID_PERFIL = p.ID_PERFIL "
        + "where f.NOME = 'T7 PERFIL' and f.ID_SISTEMA = 'RCMS' and p.ID_PERMISSAO = ?", caminho);
  }

  @Test
  public void perfilEUsuarioSaoMantidosEOLoginAplicaPermissoesEstoqueEUnidade() throws Exception {
    sql("insert into CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, NOME) values ('7001', 2026, 'T7 UNIDADE')");
    // User 7002 exists only to be deleted through the dialog later.
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (7002, 'T7REMOVER', 'T7 Remover', 'x')");
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (0, 7002)");
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Manutenção", "Usuários e permissões").click();
    DialogFixture dlg = WindowFinder.findDialog(DlgUsuario.class).withTimeout(10000).using(robot);

    dlg.tabbedPane().selectTab("Perfis");
    dlg.button("btnNovoPerfil").click();
    dlg.textBox("txtPerfil").enterText("T7 PERFIL");
    JTableFixture tbl = dlg.table("tblPermissoes");
    permitir(tbl, "Principal, CALCULADORA", "Bloquear");
    permitir(tbl, "Principal, RCMS", "Consulta");
    permitir(tbl, "Principal, DESBLOQUEAR_RCMS", "Permitir");
    dlg.button("btnSalvarPerfil").click();
    assertEquals("N", permissao("Principal, CALCULADORA"));
    assertEquals("C", permissao("Principal, RCMS"));
    assertEquals("S", permissao("Principal, DESBLOQUEAR_RCMS"));
    TableCell calculadora = TableCell.row(tbl.cell("Principal, CALCULADORA").row()).column(2);
    tbl.requireCellValue(calculadora, "Bloquear");
    // The cell is clicked without changing its value. Saving again must keep N.
    tbl.cell(calculadora).click();
    dlg.button("btnSalvarPerfil").click();
    assertEquals("N", permissao("Principal, CALCULADORA"));

    dlg.tabbedPane().selectTab("Usuários");
    dlg.button("btnNovoUsuario").click();
    // 'admin' collides with the existing ADMIN login, so the first save is expected to be refused.
    dlg.textBox("txtLoginUsuario").enterText("admin");
    dlg.textBox("txtNomeUsuario").enterText("T7 Usuario");
    dlg.textBox("txtSenhaUsuario").enterText("t7");
    dlg.comboBox("cmbPerfil").selectItem("T7 PERFIL");
    // Stock 7001 and unit '7001' are what Global must hold after T7USER logs in.
    dlg.textBox("txtEstoque").enterText("7001");
    dlg.comboBox("cmbUnidade").selectItem("7001 - T7 UNIDADE");
    dlg.button("btnSalvarUsuario").click();
    mensagem().requireMessage("Login já utilizado por outro usuário!").okButton().click();
    dlg.textBox("txtLoginUsuario").deleteText().enterText("T7USER");
    dlg.button("btnSalvarUsuario").click();
    // The second save must update the same user rather than insert another, as the lookup by login
    // shows.
    dlg.textBox("txtNomeUsuario").deleteText().enterText("T7 Usuario Alterado");
    dlg.button("btnSalvarUsuario").click();
    assertEquals("T7 Usuario Alterado", valor("select NOME from USUARIO where LOGIN = 'T7USER'"));

    dlg.list("lstUsuarios").selectItem("T7REMOVER - T7 Remover");
    dlg.button("btnExcluirUsuario").click();
    mensagem().yesButton().click();
    // Deletion must remove both the USUARIO row and its USUARIO_SISTEMA link.
    assertNull(valor("select ID_USUARIO from USUARIO where ID_USUARIO = 7002"));
    assertNull(valor("select ID_USUARIO from USUARIO_SISTEMA where ID_USUARIO = 7002"));
    dlg.button("btnFechar").click();

    // The main window is disposed on the event thread before the second login.
    GuiActionRunner.execute(() -> principal.target().dispose());
    FrameFixture outro = logar("T7USER", "t7");
    // CALCULADORA was blocked for the profile, so its menu item is expected to exist but be
    // hidden.
    assertFalse(robot.finder().findByName(outro.target(), "CALCULADORA", JMenuItem.class, false).isVisible());
    // No label with text "Incluir" may be visible for this profile.
    assertFalse(robot.finder().find(outro.target(), new GenericTypeMatcher<JLabel>(JLabel.class, false) {
      @Override
      protected boolean isMatching(JLabel l) {
        return "Incluir".equals(l.getText());
      }
    }).isVisible());
    assertEquals(7001, Global.id_estoque);
    assertEquals("7001", Global.id_unidade);
  }

  @Test
  public void usuarioLogadoAlteraOProprioNomeESenha() throws Exception {
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (7020, 'T7PROPRIO', 'T7 Proprio', 't7')");
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (0, 7020)");
    // Clicking the label showing the logged user's name opens the "Dados do usuário" dialog.
    logar("T7PROPRIO", "t7").label(JLabelMatcher.withText("T7 Proprio")).click();
    DialogFixture dlg = WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class) {
      @Override
      protected boolean isMatching(JDialog d) {
        return "Dados do usuário".equals(d.getTitle());
      }
    }).withTimeout(10000).using(robot);
    // The login cannot be edited here; only name and password change.
    dlg.textBox("txtLoginUsuario").requireDisabled().requireText("T7PROPRIO");
    dlg.textBox("txtNomeUsuario").deleteText();
    dlg.button(JButtonMatcher.withText("Salvar")).click();
    mensagem().requireMessage("Informe o login e o nome do usuário!").okButton().click();
    dlg.textBox("txtNomeUsuario").enterText("T7 Proprio Novo");
    dlg.textBox("txtSenhaUsuario").deleteText().enterText("nova7");
    dlg.button(JButtonMatcher.withText("Salvar")).click();
    // A successful save closes the dialog. The password is expected in SENHA exactly as typed.
    dlg.requireNotVisible();
    assertEquals("T7 Proprio Novo", valor("select NOME from USUARIO where ID_USUARIO = 7020"));
    assertEquals("nova7", valor("select SENHA from USUARIO where ID_USUARIO = 7020"));
  }
}
