/*
 * Tests the RCMS form on TesteRcms's rows. It covers inclusion with items, destino, ficha and
 * quotes from two suppliers, plus the required-field warnings. It covers alteration of 3010, where
 * a new quantity changes the stored winning value, and opening finalizada 3011 read-only. It also
 * checks read-only rules by permission level and OF. Parameter changes go through parametro, so
 * the base class restores them.
 */
package comum.rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.regex.Pattern;
import javax.swing.SwingUtilities;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.Test;

public class RCMSCadTest extends TesteRcms {

  /**
   * Picks a material, types the quantity, clears the unit field before typing the unit, and adds
   * the item to the grid.
   */
  private void item(FrameFixture p, String material, String quantidade, String unidade) {
    p.comboBox("cmbMaterial").selectItem(material);
    p.textBox("txtQuantidade").enterText(quantidade);
    p.textBox("txtUnidade").deleteText().enterText(unidade);
    p.button("btnAdicionarItem").click();
  }

  @Test
  public void incluirSalvaItensEValoresERecusaFaltas() throws Exception {
    sql("update CONTABIL_DESPESA set NOME = ? where ID_REGDESPESA in (3001, 3002)",
        "T3A MATERIAL DE EXPEDIENTE, PAPELARIA E SUPRIMENTOS DE INFORMATICA");
    parametro("RCMS_PARAMETRO", "INSERIR_PLACA", "S");
    FrameFixture p = logar("ADMIN", "admin");
    // A fixed 1024 x 768 window makes the right-edge check below independent of the screen size.
    GuiActionRunner.execute(() -> {
      p.target().setExtendedState(Frame.NORMAL);
      p.target().setBounds(0, 0, 1024, 768);
    });
    // gen_id with step 0 reads the generator's current value without advancing it; the finally
    // block restores this value.
    Object gerador = valor("select gen_id(GEN_RCMS_020000_2026, 0) from RDB$DATABASE");
    // The new RCMS takes its number from this generator. Restarting it at 3099 keeps that number
    // away from 3010-3012, and cleanup also finds it by requerente.
    sql("alter sequence GEN_RCMS_020000_2026 restart with 3099");
    try {
      int conexoes = conexoes();
      clicar(p, "Incluir");
      // With long names, at 1024 x 768 every header field still ends inside the window.
      for (String campo : new String[]{"txtRequerente", "cmbFicha", "txtPlaca"}) {
        Component c = robot.finder().findByName(p.target(), campo, true);
        // convertPoint maps the component's top-right corner into window coordinates, and that x
        // must stay below the 1024 width.
        assertTrue(campo, GuiActionRunner.execute(() -> SwingUtilities.convertPoint(c, c.getWidth(), 0, p.target()).x < 1024));
      }
      p.textBox("txtRequerente").enterText("T3A CANCELADA");
      item(p, "T3A01 - T3A CANETA", "1", "UN");
      // Cancel must discard the whole RCMS, which the count of T3A CANCELADA = 0 checks further
      // down.
      p.button("btnCancelar").click();
      // The permission re-read leaves no connection open.
      assertEquals(conexoes, conexoes());

      clicar(p, "Incluir");
      // Saving first without a requerente and then without an item must give a warning each time.
      p.button("btnSalvar").click();
      mensagem().requireWarningMessage().requireMessage("Informe o requerente!").okButton().click();
      p.textBox("txtRequerente").enterText("T3A INCLUIR");
      p.button("btnSalvar").click();
      mensagem().requireMessage("Informe ao menos um item!").okButton().click();
      p.comboBox("cmbDestino").selectItem("T3A ALMOXARIFADO");
      p.comboBox("cmbFicha").selectItem(Pattern.compile("3001 - .*"));
      item(p, "T3A01 - T3A CANETA", "2", "UN");
      item(p, "T3A02 - T3A PAPEL", "5", "CX");
      for (String f : new String[]{"T3A FORNECEDOR A", "T3A FORNECEDOR B"}) {
        p.comboBox("cmbFornecedor").selectItem(f);
        p.button("btnAdicionarFornecedor").click();
      }
      JTableFixture cotacao = p.table("tblCotacao");
      // Unit prices per item row (CANETA, PAPEL) and per supplier column (A, B). Column 0 holds
      // the material name, so the price cell is j + 1.
      String[][] unitarios = {{"1,50", "1,20"}, {"20", "22,50"}};
      for (int i = 0; i < 2; i++) {
        for (int j = 0; j < 2; j++) {
          cotacao.enterValue(TableCell.row(i).column(j + 1), unitarios[i][j]);
        }
      }
      p.button("btnSalvar").click();

      assertEquals(0, ((Number) valor("select count(*) from RCMS where REQUERENTE = 'T3A CANCELADA'")).intValue());
      int id = ((Number) valor("select ID_RCMS from RCMS where REQUERENTE = 'T3A INCLUIR'")).intValue();
      String[] linha = p.table().contents()[linha(p, id)];
      assertEquals("T3A ALMOXARIFADO", linha[3]);
      // Winners: 2 x 1,20 at B and 5 x 20 at A.
      assertEquals(new DecimalFormat("###,###,###.00").format(102.4), linha[8]);
    } finally {
      sql("alter sequence GEN_RCMS_020000_2026 restart with " + gerador);
    }
  }

  @Test
  public void alterarCarregaSalvaItemEAbreFinalizadaSomenteLeitura() throws Exception {
    FrameFixture p = logar("ADMIN", "admin");
    clicar(p, "Alterar");
    mensagem().requireMessage("Selecione uma RCMS!").okButton().click();

    // Admin is not blocked by the OF of 3010, even with Bloquear RCMS on.
    parametro("COMPRA_PARAMETRO", "BLOQUEAR_RCMS", "S");
    selecionar(p, 3010);
    clicar(p, "Alterar");
    p.textBox("txtRequerente").requireText("T3A RCMS 3010");
    p.table("tblItens").requireContents(new String[][]{{"T3A01", "T3A CANETA", "2", "UN"}, {"T3A02", "T3A PAPEL", "5", "CX"}});
    p.table("tblCotacao").requireContents(new String[][]{{"T3A CANETA", "1,50", "1,20"}, {"T3A PAPEL", "20,00", "22,50"}});
    // The first item's quantity goes from 2 to 4. With B's 1,20 still winning, the stored winner
    // value becomes 4 x 1,20 = 4,8.
    p.table("tblItens").enterValue(TableCell.row(0).column(2), "4");
    p.button("btnSalvar").click();
    assertEquals(4, ((Number) valor("select QUANTIDADE from RCMS_ITEM where ID_REGRCMS = 3010")).intValue());
    assertEquals(4.8, ((Number) valor("select VALOR from RCMS_FORNECE_ITEM where ID_REGRCMS = 3010 and VENCEDOR = 'S'")).doubleValue(), 0);

    // 3011 is finalizada, so its form opens with Salvar and the requerente field disabled.
    selecionar(p, 3011);
    clicar(p, "Alterar");
    p.button("btnSalvar").requireDisabled();
    p.textBox("txtRequerente").requireDisabled();
    p.button("btnCancelar").click();
  }

  /** Consulta level: read-only. With an OF and Bloquear RCMS on: read-only for any other login. */
  @Test
  public void alterarSomenteLeituraParaConsultaEComOF() throws Exception {
    parametro("COMPRA_PARAMETRO", "BLOQUEAR_RCMS", "S");
    // Each row holds the user and profile id, the login and the permission status; C is the
    // Consulta level.
    String[][] usuarios = {{"3001", "T3ACONSULTA", "C"}, {"3002", "T3ACOMPRA", "A"}};
    try {
      for (String[] u : usuarios) {
        int id = Integer.parseInt(u[0]);
        sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (?, ?, ?, 't3a')", id, u[1], u[1]);
        sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (?, ?)", id, id);
        sql("insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, ID_SISTEMA, NOME) values (?, '020000', 'RCMS', ?)", id, u[1]);
        sql("insert into USUARIO_PERMISSAO (ID_PERFIL, ID_PERMISSAO, STATUS) values (?, 'Principal, RCMS', ?)", id, u[2]);
      }
      for (String[] u : usuarios) {
        FrameFixture p = logar(u[1], "t3a");
        for (int rcms : new int[]{3010, 3012}) {
          selecionar(p, rcms);
          clicar(p, "Alterar");
          // Only the A user on 3012 may edit. C is read-only everywhere, and 3010 has an OF while
          // BLOQUEAR_RCMS is on.
          boolean editavel = u[2].equals("A") && rcms == 3012;
          if (editavel) {
            p.button("btnSalvar").requireEnabled();
          } else {
            p.button("btnSalvar").requireDisabled();
          }
          p.button("btnCancelar").click();
        }
        GuiActionRunner.execute(() -> p.target().dispose());
      }
    } finally {
      // Permission, profile and system rows are deleted before USUARIO. Because this sits in
      // finally, it runs even when an assertion fails.
      for (String t : new String[]{"USUARIO_PERMISSAO", "USUARIO_PERFIL", "USUARIO_SISTEMA"}) {
        sql("delete from " + t + " where ID_PERFIL in (3001, 3002)");
      }
      sql("delete from USUARIO where ID_USUARIO in (3001, 3002)");
    }
  }
}
