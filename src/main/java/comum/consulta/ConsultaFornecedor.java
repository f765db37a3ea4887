/*
 * Lists the suppliers of one órgão in the base search grid, with filtering and ordering on name,
 * CPF/CNPJ, code and trade name. The include, alter and remove actions are hidden and do nothing.
 * getGridSql supplies the query and condicoesSqlGrid its órgão condition. Closing runs the
 * callback given by the caller.
 */
package comum.consulta;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

/** Read-only search of the órgão's suppliers; Sair calls the callback. */
public class ConsultaFornecedor extends ModeloAbstratoBusca {

  private final Callback callback;
  private final String id_orgao;

  public ConsultaFornecedor(Acesso acesso, String id_orgao, String rodape, String login, Callback callback) {
    super(acesso, "Consulta de Fornecedor");
    this.callback = callback;
    this.id_orgao = id_orgao;
    lblIncluir.setVisible(false);
    lblAlterar.setVisible(false);
    lblExcluir.setVisible(false);
    setExibirItensParcialmente(true);
    preencherGrid();
  }

  @Override
  protected String getTabela() {
    return "FORNECEDOR";
  }

  @Override
  protected String[] getGridColunas() {
    return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa", "Telefone"};
  }

  @Override
  protected String getGridSql() {
    // The query has seven columns for six headers. The trailing F.ID_ORGAO completes the two-part
    // key that getChavePrimaria names.
    return "SELECT F.ID_FORNECEDOR, F.NOME, F.FANTASIA, F.CPF_CNPJ, T.NOME, '(' || trim(F.FONE_DDD) || ') ' || F.FONE, F.ID_ORGAO\n"
        + "FROM FORNECEDOR F\n"
        + "LEFT JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO";
  }

  @Override
  protected int[] getGridColunasTamanho() {
    return new int[]{70, 300, 200, 130, 100, 110};
  }

  @Override
  protected String[] getFiltrarNomes() {
    return new String[]{"Razão Social", "CPF/CNPJ", "Código", "Fantasia"};
  }

  @Override
  protected String[] getFiltrarCampos() {
    return new String[]{"F.NOME", "F.CPF_CNPJ", "F.ID_FORNECEDOR", "F.FANTASIA"};
  }

  @Override
  protected int[] getFiltrarTipo() {
    // The types line up by position with getFiltrarCampos: the code filter is INTEGER and the
    // other three are VARCHAR.
    return new int[]{Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR};
  }

  @Override
  protected String[] getOrdenarNomes() {
    // Ordering offers the same four fields, in the same order, as filtering.
    return getFiltrarNomes();
  }

  @Override
  protected String[] getOrdenarCampos() {
    return getFiltrarCampos();
  }

  @Override
  protected String[] getChavePrimaria() {
    return new String[]{"ID_FORNECEDOR", "ID_ORGAO"};
  }

  @Override
  protected String condicoesSqlGrid() {
    // The órgão id is quoted into the SQL text by Util.quotarStr rather than bound as a parameter.
    return "F.ID_ORGAO = " + Util.quotarStr(id_orgao);
  }

  @Override
  protected void inserir() {
  }

  @Override
  protected void alterar() {
  }

  @Override
  protected boolean remover(String[] chave) {
    // Returns false, because nothing is removed from this screen.
    return false;
  }

  @Override
  protected void aoFechar() {
    callback.acao();
  }
}
