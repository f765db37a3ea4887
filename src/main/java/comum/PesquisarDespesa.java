/*
 * A read-only search grid over the expense fichas of one órgão and exercício. The grid query joins
 * each ficha's unit, sub-element and recurso. The filter and sort options share one set of
 * parallel arrays, and condicoesSqlGrid limits the rows. Insert, change and remove are hidden and
 * do nothing, and closing the screen runs the callback.
 */
package comum;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

/** Read-only search of the expense fichas of the órgão and exercício; Sair calls the callback. */
public class PesquisarDespesa extends ModeloAbstratoBusca {

  private final Callback callback;
  private final int exercicio;
  private final String id_orgao;

  public PesquisarDespesa(Acesso acesso, Callback callback, int exercicio, String id_orgao) {
    super(acesso, "Fichas de despesa");
    this.callback = callback;
    this.exercicio = exercicio;
    this.id_orgao = id_orgao;
    lblIncluir.setVisible(false);
    lblAlterar.setVisible(false);
    lblExcluir.setVisible(false);
    setExibirItensParcialmente(true);
    // Comes last so that id_orgao and exercicio, which condicoesSqlGrid reads, are already set.
    preencherGrid();
  }

  @Override
  protected String getTabela() {
    return "CONTABIL_FICHA_DESPESA";
  }

  @Override
  protected String[] getGridColunas() {
    return new String[]{"Ficha", "Unidade", "Sub-elemento", "Recurso"};
  }

  @Override
  protected String getGridSql() {
    // The four grid columns are followed by FD.ID_EXERCICIO and FD.ID_ORGAO, which, with ID_FICHA,
    // are the fields named by getChavePrimaria.
    return "SELECT FD.ID_FICHA, FD.ID_UNIDADE || ' ' || U.NOME, SE.ID_DESPESA || ' ' || SE.NOME, FD.ID_APLICACAO || ' ' || R.NOME,\n"
        + "  FD.ID_EXERCICIO, FD.ID_ORGAO\n"
        + "FROM CONTABIL_FICHA_DESPESA FD\n"
        + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE AND U.ID_EXERCICIO = FD.ID_EXERCICIO\n"
        + "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = FD.ID_REGDESPESA\n"
        + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO";
  }

  @Override
  protected int[] getGridColunasTamanho() {
    // One width per grid column, in the order of getGridColunas.
    return new int[]{60, 300, 300, 250};
  }

  @Override
  protected String[] getFiltrarNomes() {
    return new String[]{"Ficha", "Unidade", "Nome da unidade", "Sub-elemento", "Recurso"};
  }

  @Override
  protected String[] getFiltrarCampos() {
    // Index by index, each field matches the name in getFiltrarNomes and the type in
    // getFiltrarTipo, so the three arrays must stay the same length and order.
    return new String[]{"FD.ID_FICHA", "FD.ID_UNIDADE", "U.NOME", "SE.ID_DESPESA", "FD.ID_APLICACAO"};
  }

  @Override
  protected int[] getFiltrarTipo() {
    // Only the ficha is compared as a number; unit, unit name, sub-element and recurso are
    // compared as text.
    return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
  }

  @Override
  protected String[] getOrdenarNomes() {
    // Sorting offers exactly the filter options.
    return getFiltrarNomes();
  }

  @Override
  protected String[] getOrdenarCampos() {
    return getFiltrarCampos();
  }

  @Override
  protected String[] getChavePrimaria() {
    return new String[]{"ID_FICHA", "ID_EXERCICIO", "ID_ORGAO"};
  }

  @Override
  protected String condicoesSqlGrid() {
    // The órgão goes in as a quoted literal and the exercício as a bare number.
    return "FD.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and FD.ID_EXERCICIO = " + exercicio;
  }

  @Override
  protected void inserir() {
  }

  @Override
  protected void alterar() {
  }

  @Override
  protected boolean remover(String[] chave) {
    // Returns false, because this screen removes nothing.
    return false;
  }

  @Override
  protected void aoFechar() {
    callback.acao();
  }
}
