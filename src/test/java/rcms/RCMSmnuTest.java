/*
 * Tests the side menu of the RCMS list by driving the running program: each test logs in, lists
 * the RCMS whose requerente starts with "T3B", picks a row and clicks a menu label, then checks
 * the dialog, message, report text, grid rows or database rows it yields. criarDados first clears
 * leftovers, then builds four RCMS with differing status flags, item values, a vehicle and two OFs
 * that all hang off RCMS 3501. apagarDados removes all of it by id range and fixed ids. The field
 * principal holds the main window from the last login, so listar or logar must run before buscar,
 * selecionar, link or filtro.
 */
package rcms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assert.assertEquals;

import comum.DlgImprimirCompra;
import comum.rcms.DlgEmissaoRCMS;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import net.sf.jasperreports.view.JasperViewer;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The side menu of the RCMS list, on RCMS 3501-3504 made here (requerentes "T3B ..."). */
public class RCMSmnuTest extends TesteBase {

  /**
   * Órgão of every row made here; logar picks the first órgão of the login combo, which TesteBase
   * documents as 020000, so the rows only show if the two agree.
   */
  private static final String ORGAO = "020000";
  private FrameFixture principal;

  @Before
  public void criarDados() throws Exception {
    // Clears rows that a run stopped before @After may have left, so they do not clash with the
    // inserts below.
    apagarDados();
    sql("insert into ESTOQUE_DESTINO (ID_DESTINO, NOME) values (3500, 'T3B DESTINO')");
    sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) values (3500, '33903035', 'T3B MATERIAL')");
    sql("insert into CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA) values (3500, 2026, ?, 3500)", ORGAO);
    sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) values (3500, ?, 'T3B FORNECEDOR')", ORGAO);
    sql("insert into FROTA_VEICULO (ID_VEICULO, PLACA, MODELO, TERCEIRO) values (3500, 'TBX3B51', 'T3B VAN', 1)");
    // Flags in order: EXCLUIDA, AUTORIZADO, AUTORIZADO_COMPRA, FINALIZADA. Only 3501 is authorized
    // and finalized. Only 3504 has AUTORIZADO_COMPRA 'N', and the "RCMS não concluída" filter
    // later lists just it. 3501 and 3502 carry a plate, which the vehicle filter expects.
    rcms(3501, "T3B AUTORIZADA", "N", "S", "S", "S", "TBX3B51");
    rcms(3502, "T3B AGUARDANDO", "N", "N", "S", "N", "TBX3B52");
    rcms(3503, "T3B EXCLUIDA", "S", "N", "S", "N", null);
    rcms(3504, "T3B NAO CONCLUIDA", "N", "N", "N", "N", null);
    // The excluded RCMS's justification, shown after "RCMS excluída." by Visualizar Mensagens.
    sql("update RCMS set JUSTIFICATIVA_ADM = 'T3B motivo' where ID_RCMS = 3503 and ID_ORGAO = ?", ORGAO);
    // RCMS 3501 gets totals 25 and 88, so the report shows 25/10 = 2,50 and 88/4 = 22,00 per unit
    // and 113,00 overall. 3502 gets one item and 3503-3504 none.
    item(3511, 3501, "T3B CANETA", 10, 25);
    item(3512, 3501, "T3B PAPEL", 4, 88);
    item(3521, 3502, "T3B LAPIS", 5, 1);
    // of is the COMPRA id; both OFs point at RCMS 3501, giving it OFs 3501 and 3502, the range
    // Imprimir OFs fills and Visualizar Mensagens lists.
    for (int of : new int[]{3501, 3502}) {
      sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, EXCLUIDA) values (?, 2026, ?, 3501, 3500, 'N')", of, ORGAO);
    }
  }

  /**
   * Every RCMS shares exercício 2026, the date, destino, subelemento and ficha 3500, user ADMIN
   * and BAIXA 'N'; placa may be null.
   */
  private void rcms(int id, String requerente, String excluida, String autorizado, String compra, String finalizada, String placa) throws Exception {
    sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, ID_DESTINO, ID_SUBELEMENTO, ID_FICHA, USUARIO,"
        + " EXCLUIDA, BAIXA, AUTORIZADO, AUTORIZADO_COMPRA, FINALIZADA, PLACA_VEICULO) values (?, 2026, ?, '2026-03-10', ?, 3500, 3500, 3500,"
        + " 'ADMIN', ?, 'N', ?, ?, ?, ?)", id, ORGAO, requerente, excluida, autorizado, compra, finalizada, placa);
  }

  /** valor: the winner's total for the quantity, as RCMSCad stores it. */
  private void item(int reg, int id_rcms, String descricao, int quantidade, double valor) throws Exception {
    sql("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO) values (?, ?, 2026, ?, ?, 'UN', ?)",
        reg, id_rcms, ORGAO, quantidade, descricao);
    // The winning supplier row shares ID_REGRCMS with the item, tying valor to that item.
    sql("insert into RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR, ID_FORNECEDOR) values (?, ?, 2026, ?, ?, 'S', 3500)",
        reg, id_rcms, ORGAO, valor);
  }

  @After
  public void apagarDados() throws Exception {
    // Each entry holds a table and its key column so one template fits all; RCMS_LOTE_FINALIZADA
    // is keyed by RCMS, not ID_RCMS. Dependent tables come before RCMS itself.
    for (String t : new String[]{"RCMS_LOTE_FINALIZADA where RCMS", "COMPRA where ID_RCMS", "RCMS_FORNECE_ITEM where ID_RCMS",
      "RCMS_ITEM where ID_RCMS", "RCMS where ID_RCMS"}) {
      sql("delete from " + t + " between 3500 and 3599 and ID_ORGAO = ?", ORGAO);
    }
    // Rows with the fixed id 3500, including the user and profile made by
    // gerarLotesGravaAsRcmsFinalizadasNoProximoLote.
    for (String t : new String[]{"ESTOQUE_DESTINO where ID_DESTINO", "CONTABIL_DESPESA where ID_REGDESPESA", "CONTABIL_FICHA_DESPESA where ID_FICHA",
      "FORNECEDOR where ID_FORNECEDOR", "FROTA_VEICULO where ID_VEICULO", "USUARIO where ID_USUARIO", "USUARIO_SISTEMA where ID_USUARIO",
      "USUARIO_PERFIL where ID_PERFIL"}) {
      sql("delete from " + t + " = 3500");
    }
    // The contacts row has no id here, so it is found by its tag text.
    sql("delete from CONTABIL_ASSINATURAS where CONTATO_FORNECEDOR = 'T3B CONTATO'");
  }

  /**
   * Contact 1 is fixed; contact 2's name and phone may be null.
   */
  private void contatos(String nome2, String fone2) throws Exception {
    sql("insert into CONTABIL_ASSINATURAS (ID_EXERCICIO, ID_ORGAO, CONTATO_FORNECEDOR, COMPRAS_CONTATO1_NOME, COMPRAS_CONTATO1_TELEFONE,"
        + " COMPRAS_CONTATO2_NOME, COMPRAS_CONTATO2_TELEFONE) values (2026, ?, 'T3B CONTATO', 'T3B UM', '1111', ?, ?)", ORGAO, nome2, fone2);
  }

  /** Logs in and lists the RCMS whose requerente starts with "T3B". */
  private void listar(String login, String senha) throws Exception {
    principal = logar(login, senha);
    buscar();
  }

  private void buscar() {
    // The filter combo and search field are found by traits: a combo with more than ten items and
    // a text field 20 columns wide.
    principal.comboBox(new GenericTypeMatcher<JComboBox>(JComboBox.class) {
      @Override
      protected boolean isMatching(JComboBox c) {
        return c.getItemCount() > 10;
      }
    }).selectItem("Requerente");
    // deleteText clears an earlier search so repeated calls do not append; Enter runs the search.
    principal.textBox(new GenericTypeMatcher<JTextField>(JTextField.class) {
      @Override
      protected boolean isMatching(JTextField t) {
        return t.getColumns() == 20;
      }
    }).deleteText().enterText("T3B").pressAndReleaseKeys(KeyEvent.VK_ENTER);
  }

  private void selecionar(String requerente) {
    // Clicking the cell whose text is the requerente selects that row.
    principal.table().cell(requerente).click();
  }

  private void link(String texto) {
    // The side menu entries are labels, clicked as links.
    principal.label(JLabelMatcher.withText(texto)).click();
  }

  private DialogFixture dialogo(Class tipo) {
    return WindowFinder.findDialog(tipo).withTimeout(20000).using(robot);
  }

  private void fecharRelatorio() {
    // Closes a report viewer without reading its text.
    janela(JasperViewer.class).close();
  }

  /**
   * Contact 2 as the cotação report prints it once its name and phone are set.
   */
  private static final String CONTATO2 = "Nome: T3B DOIS   Fone: 2222";

  @Test
  public void imprimirRequisicoesNaTelaPeloMenuLateralEPeloMenuRelatorios() throws Exception {
    listar("ADMIN", "admin");
    selecionar("T3B AUTORIZADA");
    link("Imprimir Requisições");
    DialogFixture dlg = dialogo(DlgEmissaoRCMS.class);
    // Opened from the side menu, the dialog holds the selected RCMS's number.
    dlg.textBox("txtRcms").requireText("3501");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    // Unit value: the winner's total over the quantity; total: the winner's total.
    assertThat(relatorio()).contains("T3B CANETA|UN|10|2,50|25,00|", "T3B PAPEL|UN|4|22,00|88,00|", "Total geral:|113,00|");
    principal.menuItemWithPath("Relatórios", "Emissão de requisições").click();
    dlg = dialogo(DlgEmissaoRCMS.class);
    // Opened from the Relatórios menu, no row is passed and the field starts at "1". No RCMS 3999
    // is made here.
    dlg.textBox("txtRcms").requireText("1").deleteText().enterText("3999");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    mensagem().requireWarningMessage().requireMessage("Requisição não encontrada!").okButton().click();
  }

  @Test
  public void impressaoParaCotacaoAvisaSemSelecaoEImprimeComQualquerResposta() throws Exception {
    // Contact 2 left NULL: the print must not stop on it.
    contatos(null, null);
    listar("ADMIN", "admin");
    link("Impressão p/ Cotação");
    // No row is selected yet, so a warning comes instead of a print.
    mensagem().requireWarningMessage().requireMessage("Selecione uma requisição!").okButton().click();
    selecionar("T3B AUTORIZADA");
    // One round answers yes and one answers no. Each round answers both questions the print asks
    // with the same button.
    for (boolean sim : new boolean[]{true, false}) {
      link("Impressão p/ Cotação");
      for (int pergunta = 0; pergunta < 2; pergunta++) {
        (sim ? mensagem().yesButton() : mensagem().noButton()).click();
      }
      // The yes round's report is closed unread. Contact 2 is then set so that the no round's
      // report must show it.
      if (sim) {
        fecharRelatorio();
        // The second print has contact 2, with its own phone.
        sql("update CONTABIL_ASSINATURAS set COMPRAS_CONTATO2_NOME = 'T3B DOIS', COMPRAS_CONTATO2_TELEFONE = '2222'"
            + " where CONTATO_FORNECEDOR = 'T3B CONTATO'");
      } else {
        // relatorio reads the report text and also closes the viewer.
        assertThat(relatorio()).contains(CONTATO2);
      }
    }
  }

  @Test
  public void impressaoParaCotacaoPorGrupoImprimeAsRcmsMarcadas() throws Exception {
    contatos("T3B DOIS", "2222");
    listar("ADMIN", "admin");
    link("Impressão p/ Cotação por grupo");
    DialogFixture dlg = dialogo(DlgSelecionarRcms.class);
    JTableFixture t = dlg.table();
    for (String r : new String[]{"T3B AUTORIZADA", "T3B AGUARDANDO"}) {
      // Column 0 of each chosen row is clicked to mark it.
      t.cell(TableCell.row(t.cell(r).row()).column(0)).click();
    }
    // The dialog is kept as an object so its selection can still be read after Ok closes it.
    DlgSelecionarRcms selecao = dlg.targetCastedTo(DlgSelecionarRcms.class);
    dlg.button(JButtonMatcher.withText("F6 - Ok")).click();
    mensagem().yesButton().click();
    assertThat(relatorio()).contains(CONTATO2);
    // The expected order is 3502, 3501, not the order of the clicks.
    assertEquals(Arrays.asList(3502, 3501), selecao.selectedRCMS);
  }

  @Test
  public void imprimirOfPreencheAFaixaDaRcmsEAvisaFaixaVazia() throws Exception {
    listar("ADMIN", "admin");
    selecionar("T3B AUTORIZADA");
    link("Imprimir OFs");
    DialogFixture dlg = dialogo(DlgImprimirCompra.class);
    // The range is the selected RCMS's first and last OF, 3501 and 3502 from criarDados.
    dlg.checkBox("ckOf").requireSelected();
    dlg.textBox("txtOf1").requireText("3501");
    dlg.textBox("txtOf2").requireText("3502");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    fecharRelatorio();
    principal.menuItemWithPath("Relatórios", "Ordem de Fornecimento").click();
    dlg = dialogo(DlgImprimirCompra.class);
    dlg.checkBox("ckOf").check();
    // No COMPRA in 3998-3999 is made here, so an empty-range warning is expected.
    dlg.textBox("txtOf1").enterText("3998");
    dlg.textBox("txtOf2").enterText("3999");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    mensagem().requireWarningMessage().requireMessage("Nenhuma OF encontrada!").okButton().click();
  }

  @Test
  public void visualizarMensagensDaSituacaoDaRcms() throws Exception {
    listar("ADMIN", "admin");
    // The authorized RCMS lists its OFs; the excluded one adds its justification after a newline.
    String[][] casos = {{"T3B AGUARDANDO", "RCMS aguardando autorização."}, {"T3B AUTORIZADA", "RCMS autorizada. OF(s): 3501, 3502"},
      {"T3B EXCLUIDA", "RCMS excluída.\nT3B motivo"}};
    for (String[] c : casos) {
      selecionar(c[0]);
      link("Visualizar Mensagens");
      mensagem().requireMessage(c[1]).okButton().click();
    }
  }

  private Set<String> requerentes() {
    Set<String> r = new TreeSet<String>();
    // Column 2 holds the requerente; the TreeSet makes the check ignore row order and duplicates.
    for (String[] linha : principal.table().contents()) {
      r.add(linha[2]);
    }
    return r;
  }

  private void filtro(String caixa, String... esperados) {
    principal.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
      @Override
      protected boolean isMatching(JCheckBox c) {
        return caixa.equals(c.getText());
      }
    }).click();
    // The expectations show one legend filter acting at a time. Clicking the active one again, as
    // with the second "RCMS não concluída", lists all four again.
    assertEquals(new TreeSet<String>(Arrays.asList(esperados)), requerentes());
  }

  @Test
  public void legendaFinalizadaEVeiculoFiltramAGrade() throws Exception {
    // The legend needs grid colouring, so COLORIR_GRID is saved, set to 'S' and restored in
    // finally whether or not the listing succeeds.
    Object cor = valor("select COLORIR_GRID from RCMS_PARAMETRO where ID_ORGAO = ? and ID_EXERCICIO = 2026", ORGAO);
    sql("update RCMS_PARAMETRO set COLORIR_GRID = 'S' where ID_ORGAO = ? and ID_EXERCICIO = 2026", ORGAO);
    Global.colorirGrid = true;
    try {
      listar("ADMIN", "admin");
    } finally {
      sql("update RCMS_PARAMETRO set COLORIR_GRID = ? where ID_ORGAO = ? and ID_EXERCICIO = 2026", cor, ORGAO);
    }
    String todas[] = {"T3B AUTORIZADA", "T3B AGUARDANDO", "T3B EXCLUIDA", "T3B NAO CONCLUIDA"};
    filtro("Autorizado", "T3B AUTORIZADA");
    filtro("Excluída", "T3B EXCLUIDA");
    filtro("RCMS não concluída", "T3B NAO CONCLUIDA");
    filtro("RCMS não concluída", todas);
    filtro("Finalizada", "T3B AUTORIZADA");
    filtro("Não Finalizada", "T3B AGUARDANDO", "T3B EXCLUIDA", "T3B NAO CONCLUIDA");
    filtro("Somente RCMS de Veículo", "T3B AUTORIZADA", "T3B AGUARDANDO");
    // The vehicle combo is found as the enabled one whose first item is empty.
    principal.comboBox(new GenericTypeMatcher<JComboBox>(JComboBox.class) {
      @Override
      protected boolean isMatching(JComboBox c) {
        return c.isEnabled() && c.getItemCount() > 0 && "".equals(c.getItemAt(0));
      }
    }).focus().selectItem("TBX3B51 - T3B VAN");
    // Lets the selection's filtering finish before the grid is read; only 3501 has plate TBX3B51.
    robot.waitForIdle();
    assertEquals(new TreeSet<String>(Arrays.asList("T3B AUTORIZADA")), requerentes());
  }

  @Test
  public void gerarLotesGravaAsRcmsFinalizadasNoProximoLote() throws Exception {
    // A SUB-ADMINISTRADOR user with id 3500, removed again by apagarDados.
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (3500, 'T3BSUB', 'T3B SUB', 't3b')");
    sql("insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, ID_SISTEMA, NOME) values (3500, ?, 'RCMS', 'SUB-ADMINISTRADOR')", ORGAO);
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (3500, 3500)");
    principal = logar("T3BSUB", "t3b");
    // Set after login and before the search that builds the grid.
    Global.finalizaRCMS = true;
    buscar();
    JTableFixture t = principal.table();
    // Column 9 of the 3502 row is clicked to mark it for the lot.
    t.cell(TableCell.row(t.cell("T3B AGUARDANDO").row()).column(9)).click();
    link("Gerar Lotes");
    String msg = mensagem().target().getMessage().toString();
    mensagem().okButton().click();
    // The message reads "Gerado Lote : " followed by the number; the prefix is stripped to parse
    // it.
    int lote = Integer.parseInt(msg.replace("Gerado Lote : ", ""));
    // The lot must be recorded for 3502, and the RCMS itself must now have FINALIZADA 'S'.
    assertEquals(lote, ((Number) valor("select ID_LOTE from RCMS_LOTE_FINALIZADA where RCMS = 3502 and ID_ORGAO = ? and ID_EXERCICIO = 2026", ORGAO)).intValue());
    assertEquals("S", valor("select FINALIZADA from RCMS where ID_RCMS = 3502 and ID_ORGAO = ?", ORGAO));
  }
}
