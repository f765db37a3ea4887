/*
 * Checks the reports of the Relatórios menu against a fixed data set that each test rebuilds. The
 * data are four requisitions of órgão 020000 in 2026, their items and supplier quotes, purchase
 * orders, a contract, an ata and two budget reservations. Every row uses ids 5001 to 5099 or keys
 * starting with T5, so apagarDados can remove them before and after each test. Tests log in
 * through abrir, open a report dialog, fill its ranges with faixa and read the rendered text
 * through visualizar, asserting on text fragments. Expected totals follow from the winning quotes:
 * requisition 5001 wins 15,00 for the pens and 36,00 for the paper, so it is worth 51,00.
 */
package rcms;

import static org.assertj.core.api.Assertions.assertThat;

import componente.EddyNumericField;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Relatórios menu on rows made here: ids 5001-5099, texts "T5 ...". */
public class MenuRelatoriosTest extends TesteBase {

  private static final String ORGAO = "020000";
  /**
   * The logged-in main window, reused by abrir within one test; JUnit builds a new instance per
   * test, so it starts as null.
   */
  private FrameFixture principal;

  @Before
  public void criarDados() throws Exception {
    // Clearing first removes rows left behind by a run that stopped before its @After, so the
    // inserts start from a known state.
    apagarDados();
    sql("insert into ESTOQUE_DESTINO (ID_DESTINO, NOME) values (5001, 'T5 DESTINO A')");
    sql("insert into ESTOQUE_DESTINO (ID_DESTINO, NOME) values (5002, 'T5 DESTINO B')");
    // Ficha 5002 belongs to unit T5E, whose parent, inserted next, is T5U.
    sql("insert into CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_UNIDADE) values (5002, 2026, ?, 'T5E')", ORGAO);
    sql("insert into CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_PARENTE) values ('T5E', 2026, 'T5U')");
    sql("insert into FROTA_VEICULO (ID_VEICULO, PLACA, NOME) values (5001, 'TFA5001', 'T5 CAMINHAO')");
    for (int f = 1; f <= 2; f++) {
      sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) values (?, ?, ?)", 5000 + f, ORGAO, "T5 FORNECEDOR " + f);
    }
    // Only 5001 has a vehicle plate and it is later tied to contract T5C1; only 5002 is marked
    // baixa and carries process T5/2026; only 5003 is excluded; 5003 and 5004 share 09/03/2026, so
    // the excluded report for that day can tell them apart.
    rcms(5001, "2026-03-02", "T5 REQ UM", 5001, "N", "N", "T5USER", "T5X", "TFA5001", null);
    rcms(5002, "2026-03-05", "T5 REQ DOIS", 5001, "N", "S", "ADMIN", "T5U", null, "T5/2026");
    rcms(5003, "2026-03-09", "T5 REQ TRES", 5002, "S", "N", "ADMIN", "T5X", null, null);
    rcms(5004, "2026-03-09", "T5 REQ QUATRO", 5002, "N", "N", "ADMIN", "T5X", null, null);
    sql("update RCMS set JUSTIFICATIVA = 'T5 MOTIVO DUPLICADA', ID_FICHA = 5002 where ID_RCMS = 5003 and ID_ORGAO = ?", ORGAO);
    sql("update RCMS set ID_FICHA = 5002 where ID_RCMS = 5002 and ID_ORGAO = ?", ORGAO);
    // Pens in 5001 cost 15 against 20, so supplier 5001 wins; paper costs 40 against 36, so
    // supplier 5002 wins; pens in 5002 have a single quote of 5.6, which wins.
    item(5001, 5001, "T5M1", "T5 CANETA", 10, 15, 20.0);
    item(5002, 5001, "T5M2", "T5 PAPEL", 2, 40, 36.0);
    item(5003, 5002, "T5M1", "T5 CANETA", 4, 5.6, null);
    // Material T5M1 is on ata T5A1 with 30 units under process T5/2026, and requisition 5002 of
    // that process asks for 4, leaving 26 in the per-process balance.
    sql("insert into ESTOQUE_MATERIAL (ID_MATERIAL, NOME) values ('T5M1', 'T5 CANETA')");
    sql("insert into ATA (ID_ATA, ID_ORGAO, ID_PROCESSO) values ('T5A1', ?, 'T5/2026')", ORGAO);
    sql("insert into ATA_ITEM (ID_ATA, ID_ORGAO, ID_MATERIAL, QUANTIDADE) values ('T5A1', ?, 'T5M1', 30)", ORGAO);
    sql("insert into CONTRATO (ID_CONTRATO, ID_ORGAO, ID_EXERCICIO, OBJETO, VALOR) values ('T5C1', ?, 2026, 'T5 LIMPEZA', 1000)", ORGAO);
    sql("insert into CONTRATO_EXECUCAO (ID_EXECUCAO, ID_CONTRATO, ID_ORGAO, DATA, VALOR, DESCRICAO, OPERADOR)"
        + " values (5001, 'T5C1', ?, '2026-03-03', 200, 'T5 EXECUCAO', 'ADMIN')", ORGAO);
    sql("update RCMS set ID_CONTRATO = 'T5C1' where ID_RCMS = 5001 and ID_ORGAO = ?", ORGAO);
    // Purchase orders 5001 and 5002 both come from requisition 5001, each with the supplier of the
    // same id, so OF 5001 lists supplier 1's winning pens and OF 5002 supplier 2's paper.
    for (int of = 5001; of <= 5002; of++) {
      sql("insert into COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, EXCLUIDA) values (?, 2026, ?, 5001, ?, 'N')",
          of, ORGAO, of);
    }
    // Reservation 5001 is active and tied to requisition 5001; 5002 is inactive, tied to no
    // requisition and uses process T5/2027, which is what the active and inactive reports
    // separate.
    reserva(5001, "T5/2026", "5001", 5001, 5001, "S", 100);
    reserva(5002, "T5/2027", "5002", 5002, null, "N", 50);
  }

  /**
   * Inserts one RCMS row of exercício 2026 for ORGAO; placa and processo may be null.
   */
  private void rcms(int id, String data, String requerente, int destino, String excluida, String baixa, String usuario,
      String unidade, String placa, String processo) throws Exception {
    sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, ID_DESTINO, EXCLUIDA, BAIXA, USUARIO, ID_UNIDADE,"
        + " PLACA_VEICULO, ID_PROCESSO) values (?, 2026, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        id, ORGAO, data, requerente, destino, excluida, baixa, usuario, unidade, placa, processo);
  }

  /** An item quoted by supplier 5001 (and 5002 when valor2 is given), values of the item's quantity; the lower wins. */
  private void item(int reg, int rcms, String material, String descricao, int quantidade, double valor1, Double valor2) throws Exception {
    sql("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE, UNIDADE, DESCRICAO)"
        + " values (?, ?, 2026, ?, ?, ?, 'UN', ?)", reg, rcms, ORGAO, material, quantidade, descricao);
    String cotacao = "insert into RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR, ID_FORNECEDOR)"
        + " values (?, ?, 2026, ?, ?, ?, ?)";
    // With one quote the flag is always S; with two, only a strictly lower value wins, so equal
    // values leave both rows at N. Example: 15 against 20 gives S to supplier 5001 and N to 5002.
    sql(cotacao, reg, rcms, ORGAO, valor1, valor2 == null || valor1 < valor2 ? "S" : "N", 5001);
    if (valor2 != null) {
      sql(cotacao, reg, rcms, ORGAO, valor2, valor2 < valor1 ? "S" : "N", 5002);
    }
  }

  /**
   * Inserts a reservation header dated 01/03/2026 with TIPO 0 and one item for the ficha; a null
   * rcms leaves the item without a requisition.
   */
  private void reserva(int id, String processo, String recurso, int ficha, Integer rcms, String ativo, double valor) throws Exception {
    sql("insert into CONTABIL_RESERVA (ID_RESERVA, ID_ORGAO, TIPO, DATA, ID_RECURSO, ID_PROCESSO) values (?, ?, 0, '2026-03-01', ?, ?)",
        id, ORGAO, recurso, processo);
    sql("insert into CONTABIL_RESERVA_ITEM (ID_RESERVA, ID_EXERCICIO, ID_FICHA, ID_RCMS, VALOR, ATIVO) values (?, 2026, ?, ?, ?, ?)",
        id, ficha, rcms, valor, ativo);
  }

  @After
  public void apagarDados() throws Exception {
    // These tables are also filtered by órgão; the range 5000 to 5099 covers every numeric id the
    // fixture uses.
    for (String t : new String[]{"RCMS_FORNECE_ITEM where ID_RCMS", "RCMS_ITEM where ID_RCMS", "RCMS where ID_RCMS",
      "COMPRA where ID_COMPRA", "FORNECEDOR where ID_FORNECEDOR"}) {
      sql("delete from " + t + " between 5000 and 5099 and ID_ORGAO = ?", ORGAO);
    }
    // These are removed by id range alone; the user rows come from the non-administrator test.
    for (String t : new String[]{"ESTOQUE_DESTINO where ID_DESTINO", "CONTABIL_FICHA_DESPESA where ID_FICHA",
      "FROTA_VEICULO where ID_VEICULO", "CONTABIL_RESERVA where ID_RESERVA", "CONTABIL_RESERVA_ITEM where ID_RESERVA",
      "USUARIO where ID_USUARIO", "USUARIO_SISTEMA where ID_USUARIO", "ADMINISTRACAO_USUARIO where ID_USUARIO"}) {
      sql("delete from " + t + " between 5000 and 5099");
    }
    sql("delete from CONTABIL_UNIDADE where ID_UNIDADE = 'T5E'");
    // Deletes only the parameter row with UFESP 25 that the UFESP test inserts.
    sql("delete from COMPRA_PARAMETRO where ID_EXERCICIO = 2026 and ID_ORGAO = ? and UFESP = 25", ORGAO);
    sql("delete from ESTOQUE_MATERIAL where ID_MATERIAL = 'T5M1'");
    // ATA and ATA_ITEM are keyed by ID_ATA, the contract tables by ID_CONTRATO.
    for (String t : new String[]{"ATA", "ATA_ITEM", "CONTRATO", "CONTRATO_EXECUCAO"}) {
      sql("delete from " + t + " where " + (t.startsWith("ATA") ? "ID_ATA = 'T5A1'" : "ID_CONTRATO = 'T5C1'"));
    }
  }

  /** Logs in as ADMIN and opens the menu item's dialog. */
  private DialogFixture abrir(String item) throws Exception {
    // Logs in only when no window is held yet, so a test that already logged in as another user
    // keeps that session and repeated calls reuse one window.
    if (principal == null) {
      principal = logar("ADMIN", "admin");
    }
    principal.menuItemWithPath("Relatórios", item).click();
    // Any showing DlgRelatorio matches, so only one report dialog may be open at a time; the
    // search waits up to 20 seconds.
    return WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class) {
      @Override
      protected boolean isMatching(JDialog d) {
        return d.isShowing() && d instanceof comum.DlgRelatorio;
      }
    }).withTimeout(20000).using(robot);
  }

  /**
   * Fills the pair of fields named "txt" + nome + "1" and "2", the start and end of a range; nome
   * "Of" targets txtOf1 and txtOf2.
   */
  private static void faixa(DialogFixture dlg, String nome, String de, String ate) {
    dlg.textBox("txt" + nome + "1").enterText(de);
    dlg.textBox("txt" + nome + "2").enterText(ate);
  }

  /** F7, then the text of the report that the viewer shows; the viewer is closed. */
  private String visualizar(DialogFixture dlg) throws Exception {
    // Matches any button whose text starts with "F7 - ", so the exact label after the dash is not
    // needed.
    dlg.button(JButtonMatcher.withText(Pattern.compile("F7 - .*"))).click();
    return relatorio();
  }

  @Test
  public void listagemDeRequisicoesDeUmaFaixaDeNumeros() throws Exception {
    DialogFixture dlg = abrir("Listagem de requisições");
    faixa(dlg, "Numero", "5001", "5004");
    // 51,00 is 5001's winning total, 15,00 plus 36,00; TRES is missing because it is marked
    // excluded.
    assertThat(visualizar(dlg)).contains("5001|02/03/2026|T5 REQ UM|T5 DESTINO A|", "51,00|", "T5 REQ DOIS", "T5 REQ QUATRO")
        .doesNotContain("T5 REQ TRES");
  }

  @Test
  public void listagemDeUmUsuarioQueNaoEAdministradorSoTemAsRcmsDaSuaUnidadeEAsSuas() throws Exception {
    sql("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA) values (5001, 'T5USER', 'T5 USUARIO', 't5')");
    sql("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (5001, 5001)");
    sql("insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_UNIDADE) values (5001, 2026, 'T5U')");
    principal = logar("T5USER", "t5");
    DialogFixture dlg = abrir("Listagem de requisições");
    faixa(dlg, "Numero", "5001", "5004");
    // T5USER sees 5001, which it created, and 5002, which belongs to its unit T5U; 5004 is in unit
    // T5X and was made by ADMIN.
    assertThat(visualizar(dlg)).contains("T5 REQ UM", "T5 REQ DOIS").doesNotContain("T5 REQ QUATRO");
  }

  @Test
  public void faixaIncompletaOuSemLinhasDaUmaMensagem() throws Exception {
    DialogFixture dlg = abrir("Listagem de requisições");
    // Only the start of the date range is typed, so the check fails; then a number range with no
    // rows gives the empty-result warning and the dialog stays open.
    dlg.checkBox("ckData").check();
    dlg.textBox("txtData1").enterText("01032026");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    mensagem().requireWarningMessage().requireMessage("Preencha corretamente o intervalo de Data!").okButton().click();
    dlg.checkBox("ckData").uncheck();
    faixa(dlg, "Numero", "5090", "5099");
    dlg.button(JButtonMatcher.withText("F7 - Visualizar")).click();
    mensagem().requireWarningMessage().requireMessage("Nenhum registro encontrado.").okButton().click();
    dlg.requireVisible();
  }

  @Test
  public void listagemPorDestinoTotalizado() throws Exception {
    DialogFixture dlg = abrir("Listagem de requisições por destino totalizado");
    faixa(dlg, "Data", "02032026", "09032026");
    // Destination A holds 5001 and 5002: count 2 and total 51,00 plus 5,60, which is 56,60 in the
    // default locale's format. Destination B counts only 5004 because 5003 is excluded.
    assertThat(visualizar(dlg)).contains("5001 - T5 DESTINO A|2|" + new DecimalFormat("#,##0.00").format(56.6) + "|",
        "5002 - T5 DESTINO B|1|");
  }

  @Test
  public void listagemPorVeiculo() throws Exception {
    DialogFixture dlg = abrir("Listagem de requisições por veículo");
    dlg.comboBox("cbPlaca").selectItem("TFA5001 - T5 CAMINHAO");
    // Only 5001 has plate TFA5001.
    assertThat(visualizar(dlg)).contains("Placa: TFA5001 - T5 CAMINHAO|5001|02/03/2026|T5 REQ UM|T5 DESTINO A|", "51,00|")
        .doesNotContain("T5 REQ DOIS");
  }

  @Test
  public void mapaDePrecos() throws Exception {
    DialogFixture dlg = abrir("Mapa de preços");
    dlg.textBox("txtRcms").enterText("5001");
    // Unit values are totals over quantity: 15,00 over 10 units is 1,50 and 36,00 over 2 is 18,00.
    assertThat(visualizar(dlg)).contains("T5 CANETA|T5 FORNECEDOR 1|10,000|1,50|15,00|Vencedor|",
        "T5 CANETA|T5 FORNECEDOR 2|10,000|2,00|20,00|", "T5 PAPEL|T5 FORNECEDOR 2|2,000|18,00|36,00|Vencedor|");
  }

  @Test
  public void requisicoesBaixadasEExcluidas() throws Exception {
    DialogFixture dlg = abrir("Requisições baixadas");
    faixa(dlg, "Numero", "5001", "5004");
    // Only 5002 is marked baixa; on 09/03/2026 only 5003 is excluded, and its justification is
    // printed.
    assertThat(visualizar(dlg)).contains("T5 REQ DOIS").doesNotContain("T5 REQ UM", "T5 REQ TRES");
    dlg = abrir("Requisições excluídas");
    faixa(dlg, "Data", "09032026", "09032026");
    assertThat(visualizar(dlg)).contains("5003|09/03/2026|T5 REQ TRES|T5 MOTIVO DUPLICADA|").doesNotContain("T5 REQ QUATRO");
  }

  @Test
  public void ofSimplesConferenciaEItemUfespEscondidoSemOParametro() throws Exception {
    DialogFixture dlg = abrir("OF - Simples Conferência");
    // Searches for the menu item whether showing or not; without a COMPRA_PARAMETRO row the UFESP
    // item must be hidden.
    assertThat(robot.finder().find(principal.target(), new GenericTypeMatcher<JMenuItem>(JMenuItem.class, false) {
      @Override
      protected boolean isMatching(JMenuItem m) {
        return m.getText().equals("OF - UFESP");
      }
    }).isVisible()).isFalse();
    faixa(dlg, "Of", "5001", "5002");
    assertThat(visualizar(dlg)).contains("ORDEM DE FORNECIMENTO - CONFERÊNCIA Nº 5001/2026", "T5 FORNECEDOR 1", "T5 CANETA",
        "Nº 5002/2026", "T5 FORNECEDOR 2", "T5 PAPEL");
  }

  @Test
  public void ofUfespComOsValoresTambemEmUfesp() throws Exception {
    // With UFESP 25, the pens' 15,00 total reads as 0,60 UFESP.
    sql("insert into COMPRA_PARAMETRO (ID_EXERCICIO, ID_ORGAO, UTILIZAR_UFESP, UFESP) values (2026, ?, 'S', 25)", ORGAO);
    DialogFixture dlg = abrir("OF - UFESP");
    faixa(dlg, "Of", "5001", "5001");
    assertThat(visualizar(dlg)).contains("ORDEM DE FORNECIMENTO (UFESP = R$ 25,00) Nº 5001/2026", "T5 CANETA (0,60 UFESP)")
        .doesNotContain("5002/2026");
  }

  @Test
  public void exportarOfParaPdfUmArquivoPorFornecedor() throws Exception {
    // A fresh temporary folder, so its listing holds only the files this export writes, one per
    // order, named after order number and supplier.
    File pasta = Files.createTempDirectory("t5of").toFile();
    DialogFixture dlg = abrir("Exportar OF para PDF por fornecedor");
    faixa(dlg, "Of", "5001", "5002");
    dlg.textBox("txtPasta").enterText(pasta.getPath());
    dlg.button(JButtonMatcher.withText("F6 - Ok")).click();
    mensagem().requireInformationMessage().requireMessage("2 arquivo(s) gerado(s) em " + pasta.getPath() + ".").okButton().click();
    assertThat(pasta.list()).containsExactlyInAnyOrder("5001 - T5 FORNECEDOR 1.pdf", "5002 - T5 FORNECEDOR 2.pdf");
  }

  @Test
  public void reservaDeDotacaoInativa() throws Exception {
    DialogFixture dlg = abrir("Reserva de dotação");
    // Among inactive reservations with recurso 5001 to 5002, 5002 appears and 5001, with process
    // T5/2026, does not.
    dlg.radioButton("rdInativos").check();
    faixa(dlg, "Recurso", "5001", "5002");
    assertThat(visualizar(dlg)).contains("5002|01/03/2026|T5/2027|5002|5002|").doesNotContain("T5/2026");
  }

  @Test
  public void dadosESaldoDoContrato() throws Exception {
    DialogFixture dlg = abrir("Dados do contrato");
    dlg.comboBox("cbContrato").selectItem("T5C1/2026 - T5 LIMPEZA");
    // Contract value 1.000,00 with one execution of 200,00.
    assertThat(visualizar(dlg)).contains("|Executado|Valor contrato|", "Contrato T5C1/2026 - T5 LIMPEZA|5001|03/03/2026|T5 EXECUCAO|ADMIN|",
        "200,00|1.000,00|");
    dlg = abrir("Saldo de contrato");
    // The field is cleared first so 2026 replaces what it shows.
    dlg.textBox("txtExercicio").deleteText().enterText("2026");
    // The balance is 1.000,00 less 51,00, the winning total of requisition 5001 linked to the
    // contract, giving 949,00.
    assertThat(visualizar(dlg)).contains("T5C1||T5 LIMPEZA|||1.000,00|51,00|949,00|");
  }

  @Test
  public void estimativa() throws Exception {
    DialogFixture dlg = abrir("Estimativa");
    dlg.textBox("txtRcms").enterText("5001");
    // 1,75 is the mean of the pen unit prices 1,50 and 2,00 and 17,50 is 10 times it; 19,00 is the
    // mean of 20,00 and 18,00 and 38,00 is 2 times it.
    assertThat(visualizar(dlg)).contains("|Total estimado|", "T5 CANETA|2|10,000|1,50|1,75|17,50|", "T5 PAPEL|2|2,000|18,00|19,00|38,00|");
  }

  @Test
  public void saldoDeItensPorProcesso() throws Exception {
    DialogFixture dlg = abrir("Saldo de itens por processo");
    dlg.textBox("txtProcesso").enterText("T5/2026");
    assertThat(visualizar(dlg)).contains("T5M1||T5 CANETA||30,000|4,000|26,000|");
  }

  @Test
  public void processosComReservasAtivasEInativasNasFaixasDeFichaERecurso() throws Exception {
    // Logs in directly because this menu opens a DlgImprimirProcessoReserva, not the DlgRelatorio
    // that abrir waits for.
    principal = logar("ADMIN", "admin");
    // Each case: radio button text, ficha for both ends of the ficha range, text that must appear
    // and process that must not.
    String[][] casos = {{"Processos com Reservas Ativas com Requisições vinculadas", "5001",
      "Processo: T5/2026|5001|01/03/2026|T5 REQ UM|5001|5001|5001|", "T5/2027"},
      {"Processos com Reservas Inativas sem Requisições", "5002", "Processo: T5/2027|5002|01/03/2026|", "T5/2026"}};
    for (String[] c : casos) {
      principal.menuItemWithPath("Relatórios", "Processos com Reservas").click();
      DialogFixture dlg = WindowFinder.findDialog(DlgImprimirProcessoReserva.class).withTimeout(20000).using(robot);
      dlg.radioButton(new GenericTypeMatcher<JRadioButton>(JRadioButton.class) {
        @Override
        protected boolean isMatching(JRadioButton r) {
          return r.getText().equals(c[0]);
        }
      }).check();
      // The range fields have no names: from the top, recurso from and to, then ficha from and to.
      List<EddyNumericField> f = new ArrayList<>(robot.finder().findAll(dlg.target(),
          new GenericTypeMatcher<EddyNumericField>(EddyNumericField.class) {
            @Override
            protected boolean isMatching(EddyNumericField t) {
              return true;
            }
          }));
      // Sorting by y, then x, puts the fields in screen order whatever order the finder returned.
      f.sort(Comparator.comparing((EddyNumericField t) -> t.getY()).thenComparing(t -> t.getX()));
      // Recurso 5001 to 5002 takes in both reservations; the one-value ficha range picks which can
      // match.
      String[] valores = {"5001", "5002", c[1], c[1]};
      for (int i = 0; i < 4; i++) {
        new JTextComponentFixture(robot, f.get(i)).enterText(valores[i]);
      }
      assertThat(visualizar(dlg)).contains(c[2]).doesNotContain(c[3]);
    }
  }
}
