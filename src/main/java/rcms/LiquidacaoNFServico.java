/*
 * Lists the service invoices of one órgão dated in a given month and year, with their OF and
 * supplier, and supports filtering and sorting by the arrays below. Insert and alter swap the grid
 * for a LiquidacaoNFServicoCad, and the form's callback brings the grid back and refreshes it.
 * After an invoice is removed, its items are deleted by id.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

/** Grid of the month's service invoices (NF de serviço), each of an OF; the form copies them to the fleet. */
public class LiquidacaoNFServico extends ModeloAbstratoBusca {

  private final Acesso acesso;
  private final Callback callback;
  private final int mes;
  private final String id_orgao;
  private final int exercicio;

  public LiquidacaoNFServico(Acesso acesso, Callback callback, comum.modelo.FrmPrincipal principal, int mes,
      String id_orgao, String login, int exercicio) {
    // preencherGrid runs last because condicoesSqlGrid reads id_orgao, exercicio and mes, which
    // must be assigned first.
    super(acesso, "LIQUIDAÇÃO DE NF DE SERVIÇOS");
    this.acesso = acesso;
    this.callback = callback;
    this.mes = mes;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    setExibirItensParcialmente(true);
    preencherGrid();
  }

  @Override
  protected String condicoesSqlGrid() {
    // Filters by the invoice date's year and month, not by N.ID_EXERCICIO, the OF's exercício; for
    // example, mes 3 keeps only March invoices of exercicio.
    return "N.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM N.DATA) = " + exercicio
        + " AND EXTRACT(MONTH FROM N.DATA) = " + mes;
  }

  @Override
  protected void inserir() {
    abrir(null);
  }

  @Override
  protected void alterar() {
    String[] chave = getChaveSelecao();
    if (chave == null) {
      Util.mensagemAlerta("Selecione um item!");
    } else {
      // chave holds the selected row's ID_RCMS_NF_SERVICO, which the form reads as chave[0].
      abrir(chave);
    }
  }

  /** Shows the form in the grid's place until it calls back. */
  private void abrir(String[] chave) {
    final LiquidacaoNFServicoCad cad = new LiquidacaoNFServicoCad(acesso, chave, mes, id_orgao, exercicio);
    cad.setCallback(() -> {
      // The callback undoes the swap and refreshes the grid, so a saved invoice shows up at once.
      remove(cad);
      exibirGrid(true, true);
      atualizarGrid();
    });
    exibirGrid(false, true);
    add(cad);
    cad.setVisible(true);
    cad.requestFocus();
  }

  @Override
  protected String getTabela() {
    return "RCMS_NF_SERVICO";
  }

  @Override
  protected String[] getGridColunas() {
    return new String[]{"Data", "Nota fiscal", "OF", "Exercício", "Fornecedor", "Id."};
  }

  @Override
  protected String getGridSql() {
    // Left joins keep an invoice in the list even when its OF or supplier is not found, showing an
    // empty Fornecedor.
    return "SELECT N.DATA, N.NOTA_FISCAL, N.ID_COMPRA, N.ID_EXERCICIO, F.NOME, N.ID_RCMS_NF_SERVICO\n"
        + "FROM RCMS_NF_SERVICO N\n"
        + "LEFT JOIN COMPRA C ON C.ID_COMPRA = N.ID_COMPRA AND C.ID_EXERCICIO = N.ID_EXERCICIO AND C.ID_ORGAO = N.ID_ORGAO\n"
        + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO";
  }

  @Override
  protected int[] getGridColunasTamanho() {
    return new int[]{90, 110, 70, 70, 300, 60};
  }

  @Override
  protected String[] getFiltrarNomes() {
    // Names, fields and types match by position across these three arrays, so a new filter needs
    // an entry in each.
    return new String[]{"Nota fiscal", "OF", "Fornecedor", "Id."};
  }

  @Override
  protected String[] getFiltrarCampos() {
    return new String[]{"N.NOTA_FISCAL", "N.ID_COMPRA", "F.NOME", "N.ID_RCMS_NF_SERVICO"};
  }

  @Override
  protected int[] getFiltrarTipo() {
    return new int[]{Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER};
  }

  @Override
  protected String[] getOrdenarNomes() {
    return new String[]{"Data", "Nota fiscal", "OF", "Fornecedor"};
  }

  @Override
  protected String[] getOrdenarCampos() {
    // Sorting by Data also orders by nota fiscal inside the same day.
    return new String[]{"N.DATA, N.NOTA_FISCAL", "N.NOTA_FISCAL", "N.ID_COMPRA", "F.NOME"};
  }

  @Override
  protected String[] getChavePrimaria() {
    return new String[]{"ID_RCMS_NF_SERVICO"};
  }

  @Override
  protected boolean remover(String[] chave) {
    // No check is made before removal here.
    return true;
  }

  /** The items go with the invoice; what was copied to the fleet stays there. */
  @Override
  protected void aposRemover(String[] chave) {
    try {
      // The invoice id is the first key value and is parsed as an integer; a failure is only
      // reported.
      acesso.getEddyConexao().executar("delete from RCMS_NF_SERVICO_ITEM where ID_RCMS_NF_SERVICO = ?", Integer.valueOf(chave[0]));
    } catch (Exception ex) {
      Util.erro("Falha ao excluir os itens da nota fiscal.", ex);
    }
  }

  @Override
  protected void aoFechar() {
    // Hands control back to whoever opened the grid.
    callback.acao();
  }
}
