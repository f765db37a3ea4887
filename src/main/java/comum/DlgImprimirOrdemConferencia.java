/*
 * Prints a check copy of the OFs on the ordem_fornecimento template, with the query and parameters
 * of DlgImprimirCompra. imprimir builds the optional number-range condition with PnlOpcoes, and
 * when ufesp is set wraps the query so each description also carries its amount in UFESP. The
 * subclass constructor supplies the window name, the title and ufesp.
 */
package comum;

import componente.Acesso;
import componente.EddyNumericField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Prints a check copy of the OFs (all, or those of the ticked number range) on the OF template of
 * DlgImprimirCompra, without signature; with ufesp, each item's amount also in UFESP.
 */
public class DlgImprimirOrdemConferencia extends DlgRelatorio {

  private Acesso acesso;
  private String id_orgao;
  private int exercicio;
  private String login;
  private String rodape;
  private String titulo;
  private Double ufesp;
  private JCheckBox ckOf;
  private EddyNumericField txtOf1 = PnlOpcoes.numero();
  private EddyNumericField txtOf2 = PnlOpcoes.numero();

  public DlgImprimirOrdemConferencia(Acesso acesso, String id_orgao, int exercicio, String login, String rodape) {
    this(acesso, id_orgao, exercicio, login, rodape, "OF - Simples Confer\u00EAncia", "ORDEM DE FORNECIMENTO - CONFER\u00CANCIA", null);
  }

  /**
   * janela is the dialog title and titulo the report title; a null ufesp leaves the query
   * unwrapped.
   */
  protected DlgImprimirOrdemConferencia(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      String janela, String titulo, Double ufesp) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.login = login;
    this.rodape = rodape;
    this.titulo = titulo;
    this.ufesp = ufesp;
    PnlOpcoes pnl = new PnlOpcoes();
    ckOf = pnl.faixa("OF", "Of", txtOf1, txtOf2);
    initComponents(janela, "Selecione as OFs a imprimir", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    StringBuilder cond = new StringBuilder();
    // These two values match the two placeholders, órgão and exercício, that sqlOF puts in its
    // where clause; the range values are appended after them.
    List<Object> v = new ArrayList<>(Arrays.asList(id_orgao, exercicio));
    // When the box is ticked but an end is empty, faixa has already warned and nothing is printed.
    if (!PnlOpcoes.faixa(ckOf, "C.ID_COMPRA", txtOf1, txtOf2, cond, v)) {
      return;
    }
    String sql = DlgImprimirCompra.sqlOF(cond.toString());
    if (ufesp != null) {
      // Keeps the column names of sqlOF so the same template reads them, and adds the amount to
      // DESCRICAO; for example, QUANTIDADE 10 and VALOR 5.50 with ufesp 27.5 give 55 / 27.5 =
      // 2.00, shown as "2,00".
      sql = "SELECT ORGAO, ID_COMPRA, ID_RCMS, DESTINO, FORNECEDOR, CPF_CNPJ, FONE, ID_MATERIAL, DESCRICAO || ' ('"
          + " || REPLACE(CAST(CAST(QUANTIDADE * VALOR / CAST(? AS DOUBLE PRECISION) AS NUMERIC(15,2)) AS VARCHAR(20)), '.', ',') || ' UFESP)' AS DESCRICAO,"
          + " UND, QUANTIDADE, VALOR FROM (" + sql + ") X";
      // Its placeholder sits in the outer select, before every placeholder of the inner query, so
      // the value goes first.
      v.add(0, ufesp);
    }
    if (emitir(acesso, "ordem_fornecimento", DlgImprimirCompra.parametrosOF(login, rodape, titulo, exercicio, null, null),
        visualizar, "Nenhuma OF encontrada!", sql, v.toArray())) {
      dispose();
    }
  }
}
