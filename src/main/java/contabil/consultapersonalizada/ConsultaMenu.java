/*
 * A search grid over CONSULTA_MENU, driven by the ModeloAbstratoBusca base through the get* hooks:
 * table, grid columns and widths, filters, sort fields and primary key. inserir and alterar ask
 * for a name in an input box and write through salvar, which refreshes the grid. remover refuses
 * menus still used by CONSULTA_PERSONALIZADA, and closing runs the callback.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.sql.SQLException;
import java.sql.Types;
import javax.swing.JOptionPane;

/**
 * Adds, renames and removes the menus under which the custom queries are listed. The main window
 * builds its menu at login, so changes show after the next one.
 */
public class ConsultaMenu extends ModeloAbstratoBusca {

  private final Acesso acesso;
  private final Callback callback;

  public ConsultaMenu(Acesso acesso, Callback callback, String app) {
    super(acesso, "Menu Consulta");
    this.acesso = acesso;
    this.callback = callback;
    setExibirItensParcialmente(true);
    preencherGrid();
  }

  @Override
  protected String getTabela() {
    return "CONSULTA_MENU";
  }

  @Override
  protected String[] getGridColunas() {
    return new String[]{"Código", "Nome"};
  }

  @Override
  protected String getGridSql() {
    return "SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU";
  }

  @Override
  protected int[] getGridColunasTamanho() {
    return new int[]{80, 400};
  }

  @Override
  protected String[] getFiltrarNomes() {
    // Paired by index with getFiltrarCampos and getFiltrarTipo: Nome filters NOME as VARCHAR and
    // Código filters ID_CONSULTA_MENU as INTEGER. Ordering reuses the same pairs.
    return new String[]{"Nome", "Código"};
  }

  @Override
  protected String[] getFiltrarCampos() {
    return new String[]{"NOME", "ID_CONSULTA_MENU"};
  }

  @Override
  protected int[] getFiltrarTipo() {
    return new int[]{Types.VARCHAR, Types.INTEGER};
  }

  @Override
  protected String[] getOrdenarNomes() {
    return getFiltrarNomes();
  }

  @Override
  protected String[] getOrdenarCampos() {
    return getFiltrarCampos();
  }

  @Override
  protected String[] getChavePrimaria() {
    return new String[]{"ID_CONSULTA_MENU"};
  }

  @Override
  protected String condicoesSqlGrid() {
    return "";
  }

  /** Asks for the name; null when cancelled or left empty. */
  private String pedirNome(String atual) {
    String nome = (String) JOptionPane.showInputDialog(this, "Nome do menu:", "Menu Consulta", JOptionPane.QUESTION_MESSAGE, null, null, atual);
    // A blank or whitespace-only answer is treated like cancel, so callers never write an empty
    // NOME; a kept name is trimmed.
    return nome == null || nome.trim().isEmpty() ? null : nome.trim();
  }

  private void salvar(String sql, Object... valores) {
    try {
      acesso.getEddyConexao().executar(sql, valores);
      // The grid is refreshed only after the statement succeeds; on SQLException the old rows
      // stay.
      atualizarGrid();
    } catch (SQLException ex) {
      Util.erro("Falha ao salvar o menu.", ex);
    }
  }

  @Override
  protected void inserir() {
    String nome = pedirNome("");
    if (nome != null) {
      // The new id is the current maximum plus one, computed in the same statement, and 1 on an
      // empty table. The cast gives the bare parameter in the select list a declared type.
      salvar("insert into CONSULTA_MENU (ID_CONSULTA_MENU, NOME)"
          + " select coalesce(max(ID_CONSULTA_MENU), 0) + 1, cast(? as varchar(100)) from CONSULTA_MENU", nome);
    }
  }

  @Override
  protected void alterar() {
    String[] chave = getChaveSelecao();
    if (chave == null) {
      Util.mensagemAlerta("Selecione um menu!");
      return;
    }
    // The input box is pre-filled with the NOME of the selected row.
    String nome = pedirNome(Util.extrairStr(getExtraSqlData(getPosicaoSelecao(), "NOME")));
    if (nome != null) {
      // chave[0] holds the key as text and is converted back to Integer for ID_CONSULTA_MENU.
      salvar("update CONSULTA_MENU set NOME = ? where ID_CONSULTA_MENU = ?", nome, Integer.valueOf(chave[0]));
    }
  }

  /** A menu that still holds queries stays. */
  @Override
  protected boolean remover(String[] chave) {
    try {
      // first 1 stops at the first query that uses the menu. An empty result, meaning no query
      // uses it, is the only case that returns true; a SQL failure also ends in false.
      if (acesso.getEddyConexao().matriz("select first 1 1 from CONSULTA_PERSONALIZADA where ID_CONSULTA_MENU = ?",
          Integer.valueOf(chave[0])).isEmpty()) {
        return true;
      }
      Util.mensagemAlerta("Este menu tem consultas personalizadas e não pode ser excluído!");
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar o menu.", ex);
    }
    return false;
  }

  @Override
  protected void aoFechar() {
    // Runs the callback each time the search window closes, whether or not anything changed.
    callback.acao();
  }
}
