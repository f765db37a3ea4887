/*
 * Tests the RCMS grid of the main window: the rows and values it lists, the colour of each status,
 * each search filter and sort order, what a user tied to a unit sees under a profile's
 * permissions, and a sub-administrator marking an RCMS finalized. criarRcms clears leftovers, then
 * makes a parameter row for órgão 020000 and exercício 2026, three RCMS numbered 2901-2903 with
 * requerentes starting "T2 ", and the item, supplier, winning values and OF the filters look up.
 * Checks read only rows whose requerente starts with "T2 ", so other data in the database does not
 * change them.
 */
package rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.MouseClickInfo;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The RCMS grid, the main window's default body. */
public class RcmsGradeTest extends TesteBase {

  @Before
  public void criarRcms() throws Exception {
    apagar();
    // PREENCHER_AUTOMATICAMENTE_GRID 'S' matches gradeListaAsRcmsComSeusValoresECores, which reads
    // the grid right after login with no search.
    sql("insert into RCMS_PARAMETRO (ID_EXERCICIO, ID_ORGAO, USAR_FICHA_DESPESA, COLORIR_GRID, PREENCHER_AUTOMATICAMENTE_GRID, FINALIZAR_RCMS)"
        + " values (2026, '020000', 'N', 'S', 'S', 'S')");
    sql("insert into ESTOQUE_DESTINO (ID_DESTINO, NOME) values (2901, 'T2 ALMOXARIFADO')");
    sql("insert into ESTOQUE_DESTINO (ID_DESTINO, NOME) values (2902, 'T2 BIBLIOTECA')");
    sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) values (2901, '33903001', 'T2 MATERIAL')");
    sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) values (2902, '33903002', 'T2 SERVICO')");
    sql("insert into CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_APLICACAO) values (2901, 2026, '020000', '01.100')");
    // 2901 is authorized and 2902 excluded. 2901 is of unit 02.01 and 2903 was made by T2USER; the
    // unit user later sees just those two. Dates give the Data order 2902, 2901, 2903.
    rcms(2901, "2026-03-05", "T2 ANA", 2901, 2901, "02.01", "ADMIN", "S", "N");
    rcms(2902, "2026-02-01", "T2 BETO", 2902, 2902, "02.02", "OUTRO", "N", "S");
    rcms(2903, "2026-04-10", "T2 CARLA", 2901, 2902, "02.02", "T2USER", "N", "N");
    // Material '2901' on an item of 2903 is what the "Cód. material" and "Material" filters find.
    sql("insert into ESTOQUE_MATERIAL (ID_MATERIAL, NOME) values ('2901', 'T2 PAPEL')");
    sql("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE) values (2901, 2903, 2026, '020000', '2901', 1)");
    // Supplier T2 PAPELARIA linked to 2902 is what the "Fornecedor" filter finds with "T2 PAPEL".
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) values (2901, '020000', 'T2 PAPELARIA')");
    sql("insert into RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) values (2902, 2026, '020000', 2901)");
    // Two winning values for 2901 add to 100 + 200 = 300, shown as 300,00 and found by "Menor
    // Preço Global".
    vencedor(2901, 100);
    vencedor(2901, 200);
    sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, PASSADO_FORNE, EXCLUIDA) values (2901, 2026, '020000', 2901, 'S', 'N')");
  }

  private void rcms(int id, String data, String requerente, int destino, int subelemento, String unidade, String usuario,
      String autorizado, String excluida) throws Exception {
    // Every RCMS uses ficha 2901 and AUTORIZADO_COMPRA 'S'; data must be yyyy-mm-dd for
    // Date.valueOf.
    sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, ID_DESTINO, ID_SUBELEMENTO, ID_FICHA, ID_UNIDADE,"
        + " USUARIO, AUTORIZADO, AUTORIZADO_COMPRA, EXCLUIDA) values (?, 2026, '020000', ?, ?, ?, ?, 2901, ?, ?, ?, 'S', ?)",
        id, Date.valueOf(data), requerente, destino, subelemento, unidade, usuario, autorizado, excluida);
  }

  private void vencedor(int rcms, double valor) throws Exception {
    sql("insert into RCMS_FORNECE_ITEM (ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) values (?, 2026, '020000', ?, 'S')", rcms, valor);
  }

  @After
  public void apagar() throws Exception {
    // Every table here has ID_RCMS, so one range clause clears them all.
    for (String t : new String[]{"RCMS", "RCMS_ITEM", "RCMS_FORNECEDOR", "RCMS_FORNECE_ITEM", "COMPRA"}) {
      sql("delete from " + t + " where ID_RCMS between 2900 and 2999");
    }
    sql("delete from RCMS_PARAMETRO where ID_ORGAO = '020000' and ID_EXERCICIO = 2026");
    sql("delete from ESTOQUE_DESTINO where ID_DESTINO between 2900 and 2999");
    sql("delete from CONTABIL_DESPESA where ID_REGDESPESA between 2900 and 2999");
    sql("delete from CONTABIL_FICHA_DESPESA where ID_FICHA between 2900 and 2999");
    sql("delete from ESTOQUE_MATERIAL where ID_MATERIAL = '2901'");
    sql("delete from FORNECEDOR where ID_FORNECEDOR = 2901");
    // Users, unit and permissions made by logarUsuario and by the logoff test.
    sql("delete from USUARIO where ID_USUARIO in (2901, 2902)");
    sql("delete from USUARIO_SISTEMA where ID_USUARIO in (2901, 2902)");
    sql("delete from USUARIO_PERFIL where ID_PERFIL = 2901");
    sql("delete from USUARIO_PERMISSAO where ID_PERFIL = 2901");
    sql("delete from ADMINISTRACAO_USUARIO where ID_USUARIO = 2901");
  }

  /** The numbers of the T2 rows that the grid shows, in its order. */
  private List<String> numeros(JTableFixture grade) {
    List<String> n = new ArrayList<>();
    for (String[] linha : grade.contents()) {
      // Column 2 is the requerente and column 0 the number; grid order is kept.
      if (linha[2].startsWith("T2 ")) {
        n.add(linha[0]);
      }
    }
    return n;
  }

  private List<String> buscar(FrameFixture principal, String filtro, String texto) {
    principal.comboBox("txtFiltrar").selectItem(filtro);
    // setText replaces the previous search text, and Enter runs the search.
    principal.textBox("txtBuscar").setText(texto);
    principal.textBox("txtBuscar").pressAndReleaseKeys(java.awt.event.KeyEvent.VK_ENTER);
    return numeros(principal.table());
  }

  @Test
  public void gradeListaAsRcmsComSeusValoresECores() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    JTableFixture grade = principal.table();
    // With no search the grid is expected in descending number order.
    assertEquals(List.of("2903", "2902", "2901"), numeros(grade));
    int linha = grade.cell("2901").row();
    // The row reads the date as dd/MM/yyyy and the 300,00 total of its winning values.
    assertEquals("[2901, 05/03/2026, T2 ANA, T2 ALMOXARIFADO, 2901, true, 33903001, 01.100, 300,00, false]",
        java.util.Arrays.toString(grade.contents()[linha]));
    // Blue is expected for the authorized 2901 and light gray for the excluded 2902.
    assertEquals(Color.BLUE, grade.foregroundAt(TableCell.row(linha).column(2)).target());
    assertEquals(Color.LIGHT_GRAY, grade.foregroundAt(TableCell.row(grade.cell("2902").row()).column(2)).target());
  }

  @Test
  public void cadaFiltroECadaOrdemDaoAsLinhasCertas() throws Exception {
    FrameFixture principal = logar("ADMIN", "admin");
    assertEquals(List.of("2902"), buscar(principal, "Número", "2902"));
    // Data takes dd/MM/yyyy; Material and Operador are given in lower case, so a match must ignore
    // case.
    assertEquals(List.of("2903"), buscar(principal, "Data", "10/04/2026"));
    assertEquals(List.of("2902"), buscar(principal, "Requerente", "T2 B"));
    assertEquals(List.of("2902"), buscar(principal, "Fornecedor", "T2 PAPEL"));
    assertEquals(List.of("2903"), buscar(principal, "Cód. material", "2901"));
    assertEquals(List.of("2903"), buscar(principal, "Material", "t2 pap"));
    assertEquals(List.of("2901"), buscar(principal, "Menor Preço Global", "300"));
    assertEquals(List.of("2903"), buscar(principal, "Operador", "t2user"));

    // "T2 " lists all three rows before the sort orders are tried.
    buscar(principal, "Requerente", "T2 ");
    String[][] ordens = {{"Data", "2902 2901 2903"}, {"Requerente", "2901 2902 2903"}, {"Número", "2903 2902 2901"}};
    for (String[] o : ordens) {
      principal.comboBox("cmbOrdenar").selectItem(o[0]);
      // o[0] names the sort order in a failure message.
      assertEquals(o[0], o[1], String.join(" ", numeros(principal.table())));
    }
  }

  /** Logs in T2USER, of unit 02.01, whose profile has that name and those (path, status) permissions. */
  private FrameFixture logarUsuario(String perfil, String... permissoes) throws Exception {
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (2901, 'T2USER', 'T2 USUARIO', 't2')");
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (2901, 2901)");
    sql("insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, ID_SISTEMA, NOME) values (2901, '020000', 'RCMS', ?)", perfil);
    sql("insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE, ID_UNIDADE) values (2901, 2026, 1, '02.01')");
    // Permissions come in (path, status) pairs, so i steps by two; an odd count would read past
    // the array.
    for (int i = 0; i < permissoes.length; i += 2) {
      sql("insert into USUARIO_PERMISSAO (ID_PERFIL, ID_PERMISSAO, STATUS) values (2901, ?, ?)", permissoes[i], permissoes[i + 1]);
    }
    // The login is typed in lower case although it is stored as T2USER.
    return logar("t2user", "t2");
  }

  private boolean visivel(FrameFixture principal, Class<? extends Component> tipo, String nomeOuTexto) {
    // The matcher's false lets hidden components match, found by type and either name or label
    // text; visibility is read on the event thread.
    Component c = robot.finder().find(principal.target(), new GenericTypeMatcher<Component>(Component.class, false) {
      @Override
      protected boolean isMatching(Component c) {
        return tipo.isInstance(c) && (nomeOuTexto.equals(c.getName())
            || c instanceof JLabel && nomeOuTexto.equals(((JLabel) c).getText()));
      }
    });
    return GuiActionRunner.execute(() -> c.isVisible());
  }

  @Test
  public void usuarioDeUnidadeVeSuaUnidadeESuasRcmsComAsPermissoesDoPerfil() throws Exception {
    // CALCULADORA gets status N and Principal, RCMS gets C. The checks expect CALCULADORA, Incluir
    // and Excluir hidden, and PARAMETRO and Alterar shown.
    FrameFixture principal = logarUsuario("T2 PERFIL", "Principal, CALCULADORA", "N", "Principal, RCMS", "C");
    assertEquals(List.of("2903", "2901"), numeros(principal.table()));
    assertFalse(visivel(principal, JMenuItem.class, "CALCULADORA"));
    assertTrue(visivel(principal, JMenuItem.class, "PARAMETRO"));
    assertFalse(visivel(principal, JLabel.class, "Incluir"));
    assertFalse(visivel(principal, JLabel.class, "Excluir"));
    assertTrue(visivel(principal, JLabel.class, "Alterar"));
    // Logoff: T2OUTRO, of the same profile and with no unit, does not inherit T2USER's and sees every RCMS.
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (2902, 'T2OUTRO', 'T2 OUTRO', 't2')");
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (2901, 2902)");
    assertEquals(List.of("2903", "2902", "2901"), numeros(trocarUsuario(principal, "t2outro", "t2").table()));
  }

  @Test
  public void subAdministradorMarcaFinalizada() throws Exception {
    JTableFixture grade = logarUsuario("SUB-ADMINISTRADOR").table();
    // Clicking column 9 of the 2901 row must write FINALIZADA 'S' at once.
    grade.click(TableCell.row(grade.cell("2901").row()).column(9), MouseClickInfo.leftButton());
    assertEquals("S", valor("select FINALIZADA from RCMS where ID_RCMS = 2901"));
  }
}
