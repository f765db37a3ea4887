package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Search screen: title, default menu (Incluir, Alterar, Excluir, Sair), search bar and the grid of
 * getSql(). The SQL orders the rows, so the grid has no sorter and view rows are model rows.
 */
public abstract class ModeloAbstratoBusca extends JPanel {

  /** Runs after each fill with the model and the key (String[], getChavePrimaria order) of each row. */
  public interface CalcularGrid {
    void calcular(EddyTableModel m, List chaves);
  }

  protected JTable tblListagem;
  protected JComboBox<String> txtFiltrar;
  protected JTextField txtBuscar;
  protected EddyLinkLabel lblIncluir;
  protected EddyLinkLabel lblAlterar;
  protected EddyLinkLabel lblExcluir;
  protected EddyLinkLabel lblSair;
  protected JPanel pnlMenuPrincipal;
  protected EddyTableModel eddyModel;
  private final Acesso acesso;
  private JLabel lblTitulo;
  private JComboBox<String> cmbOrdenar;
  private JPanel pnlGrid;
  private CalcularGrid calcularGrid;
  private boolean exibirItensParcialmente;
  private List<String> rotulos = new ArrayList<String>();
  private List<Object[]> dados = new ArrayList<Object[]>();

  /** Builds the screen; the subclass fills the grid itself. */
  protected ModeloAbstratoBusca(Acesso acesso, String titulo) {
    this.acesso = acesso;
    initComponents(titulo);
  }

  private void initComponents(String titulo) {
    setLayout(new BorderLayout());
    lblTitulo = new JLabel(titulo);
    lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    pnlMenuPrincipal = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 4));
    lblIncluir = link("Incluir", this::inserir);
    lblAlterar = link("Alterar", this::alterar);
    lblExcluir = link("Excluir", this::excluir);
    lblSair = link("Sair", this::aoFechar);
    JPanel pnlTopo = new JPanel(new BorderLayout());
    pnlTopo.add(lblTitulo, BorderLayout.WEST);
    pnlTopo.add(pnlMenuPrincipal, BorderLayout.EAST);
    add(pnlTopo, BorderLayout.NORTH);

    txtFiltrar = new JComboBox<String>(getFiltrarNomes());
    txtFiltrar.setName("txtFiltrar");
    txtBuscar = new JTextField(20);
    txtBuscar.setName("txtBuscar");
    cmbOrdenar = new JComboBox<String>(getOrdenarNomes());
    cmbOrdenar.setName("cmbOrdenar");
    JPanel pnlBusca = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlBusca.add(new JLabel("Filtrar por:"));
    pnlBusca.add(txtFiltrar);
    pnlBusca.add(new JLabel("Buscar:"));
    pnlBusca.add(txtBuscar);
    pnlBusca.add(new JLabel("Ordenar por:"));
    pnlBusca.add(cmbOrdenar);
    // The search runs on Enter; a new order runs it at once.
    txtBuscar.addActionListener(e -> preencherGrid(false));
    cmbOrdenar.addActionListener(e -> preencherGrid(false));

    eddyModel = new EddyTableModel();
    tblListagem = new JTable(eddyModel);
    tblListagem.setName("tblListagem");
    tblListagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblListagem.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean foco, int row, int col) {
        Color cor = eddyModel.getRow(row).getRowForeground();
        setForeground(cor == null ? t.getForeground() : cor);
        return super.getTableCellRendererComponent(t, v, sel, foco, row, col);
      }
    });
    pnlGrid = new JPanel(new BorderLayout());
    pnlGrid.add(pnlBusca, BorderLayout.NORTH);
    pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);
    add(pnlGrid, BorderLayout.CENTER);
  }

  private EddyLinkLabel link(String texto, final Runnable acao) {
    EddyLinkLabel lbl = new EddyLinkLabel();
    lbl.setText(texto);
    lbl.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        acao.run();
      }
    });
    pnlMenuPrincipal.add(lbl);
    return lbl;
  }

  protected abstract String getTabela();

  protected abstract String[] getGridColunas();

  /** SELECT ... FROM ... without WHERE. */
  protected abstract String getGridSql();

  protected abstract int[] getGridColunasTamanho();

  protected abstract String[] getFiltrarNomes();

  protected abstract String[] getFiltrarCampos();

  /** java.sql.Types code per filter: INTEGER, DATE (typed dd/MM/yyyy), NUMERIC (Brazilian number), else text. */
  protected abstract int[] getFiltrarTipo();

  protected abstract String[] getOrdenarNomes();

  protected abstract String[] getOrdenarCampos();

  /** Labels of the SQL columns (shown or not) that make the key. */
  protected abstract String[] getChavePrimaria();

  /** Fixed conditions, without WHERE. */
  protected abstract String condicoesSqlGrid();

  protected abstract void inserir();

  protected abstract void alterar();

  /** True lets the grid delete the record from getTabela() by its key. */
  protected abstract boolean remover(String[] chave);

  protected abstract void aoFechar();

  /** Headers of columns shown after getGridColunas(); null for none. */
  protected String[] getGridColunasExtras() {
    return null;
  }

  protected void aposRemover(String[] chave) {
  }

  /** GROUP BY clause put between WHERE and ORDER BY. */
  protected String getOrderGroupBy() {
    return "";
  }

  /** The query that fills the grid, without GROUP BY and ORDER BY. */
  protected String getSql() {
    return getSql(false);
  }

  /** The generic query (search condition and condicoesSqlGrid()); with ordenar, also GROUP BY and ORDER BY. */
  protected String getSql(boolean ordenar) {
    String where = condicaoBusca();
    String cond = condicoesSqlGrid();
    if (cond != null && cond.trim().length() > 0) {
      where = where.isEmpty() ? cond : where + " and " + cond;
    }
    return getGridSql() + (where.isEmpty() ? "" : "\nWHERE " + where) + (ordenar ? ordem() : "");
  }

  private String condicaoBusca() {
    String texto = txtBuscar.getText().trim();
    int i = txtFiltrar.getSelectedIndex();
    if (texto.isEmpty() || i < 0 || getFiltrarCampos()[i] == null) {
      return "";
    }
    String campo = getFiltrarCampos()[i];
    switch (getFiltrarTipo()[i]) {
      case Types.INTEGER:
        return campo + " = " + Util.extrairInteiro(texto);
      case Types.DATE:
        return campo + " = " + Util.quotarStr(Util.brToJavaDate(texto));
      case Types.NUMERIC:
        return campo + " = " + Util.parseBrStrToDouble(texto);
      default:
        return campo + (exibirItensParcialmente ? " like " + Util.quotarStr(texto + "%") : " = " + Util.quotarStr(texto));
    }
  }

  private String ordem() {
    int i = cmbOrdenar.getSelectedIndex();
    String[] campos = getOrdenarCampos();
    return "\n" + getOrderGroupBy() + (i >= 0 && i < campos.length ? "\nORDER BY " + campos[i] : "");
  }

  /** True: a text search lists the rows that start with the text typed; false: only equal ones. */
  protected void setExibirItensParcialmente(boolean parcial) {
    exibirItensParcialmente = parcial;
  }

  protected void preencherGrid() {
    preencherGrid(false);
  }

  /** Runs getSql() and fills the grid; with manterSelecao, the row selected before stays selected. */
  public void preencherGrid(boolean manterSelecao) {
    String[] selecao = manterSelecao ? getChaveSelecao() : null;
    rotulos = new ArrayList<String>();
    dados = new ArrayList<Object[]>();
    try {
      ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(getSql() + ordem());
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        rotulos.add(md.getColumnLabel(i));
      }
      while (rs.next()) {
        Object[] linha = new Object[rotulos.size()];
        for (int i = 0; i < linha.length; i++) {
          linha[i] = rs.getObject(i + 1);
        }
        dados.add(linha);
      }
      rs.getStatement().close();
    } catch (Exception ex) {
      Util.erro("Erro ao preencher a listagem.", ex);
    }
    String[] colunas = getGridColunas();
    String[] extras = getGridColunasExtras();
    if (extras != null) {
      colunas = Arrays.copyOf(colunas, colunas.length + extras.length);
      System.arraycopy(extras, 0, colunas, colunas.length - extras.length, extras.length);
    }
    eddyModel.preencher(colunas, dados);
    iniciarGrid();
    List<String[]> chaves = new ArrayList<String[]>();
    for (int i = 0; i < dados.size(); i++) {
      chaves.add(getChaveNaPosicao(i));
      if (selecao != null && Arrays.equals(selecao, chaves.get(i))) {
        tblListagem.setRowSelectionInterval(i, i);
      }
    }
    if (calcularGrid != null) {
      calcularGrid.calcular(eddyModel, chaves);
    }
  }

  /** Fills the grid again, keeping the selected row. */
  protected void atualizarGrid() {
    preencherGrid(true);
  }

  /** Column set-up, run after each fill. */
  protected void iniciarGrid() {
    iniciarGrid(false);
  }

  /** Applies the column widths; with recriarColunas, first rebuilds the columns from the model. */
  protected void iniciarGrid(boolean recriarColunas) {
    if (recriarColunas) {
      tblListagem.createDefaultColumnsFromModel();
    }
    int[] larguras = getGridColunasTamanho();
    for (int i = 0; i < larguras.length && i < tblListagem.getColumnCount(); i++) {
      tblListagem.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
    }
  }

  /** The filters run, in list order, on every value of the grid. */
  protected void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
    eddyModel.getFiltros().add(filtro);
  }

  /** Puts the filter at position i of that order. */
  protected void addExternalFilter(int i, EddyTableModel.ExternalFilter filtro) {
    eddyModel.getFiltros().add(i, filtro);
  }

  protected void setCalcularGrid(CalcularGrid calcularGrid) {
    this.calcularGrid = calcularGrid;
  }

  protected String[] getChaveSelecao() {
    int linha = getPosicaoSelecao();
    return linha < 0 ? null : getChaveNaPosicao(linha);
  }

  protected String[] getChaveNaPosicao(int linha) {
    String[] campos = getChavePrimaria();
    String[] chave = new String[campos.length];
    for (int i = 0; i < campos.length; i++) {
      Object valor = getExtraSqlData(linha, campos[i]);
      chave[i] = valor == null ? null : valor.toString();
    }
    return chave;
  }

  /** The selected row, -1 when none. */
  protected int getPosicaoSelecao() {
    return tblListagem.getSelectedRow();
  }

  /** Raw value of the SQL column with this label (shown or not) in row linha. */
  protected Object getExtraSqlData(int linha, String coluna) {
    for (int i = 0; i < rotulos.size(); i++) {
      if (rotulos.get(i).equalsIgnoreCase(coluna)) {
        return dados.get(linha)[i];
      }
    }
    return null;
  }

  protected EddyTableModel getEddyTableModel() {
    return eddyModel;
  }

  protected JTable getTabelaListagem() {
    return tblListagem;
  }

  protected JLabel getLblTitulo() {
    return lblTitulo;
  }

  /** Puts a side panel beside the grid. */
  protected void addSubmenu(JPanel painel) {
    pnlGrid.add(painel, BorderLayout.WEST);
  }

  protected void exibirMenuPadrao(boolean exibir) {
    pnlMenuPrincipal.setVisible(exibir);
  }

  /** Shows or hides the grid; a component added with add(c) meanwhile takes its place. */
  protected void exibirGrid(boolean exibir) {
    exibirGrid(exibir, false);
  }

  /** The same; with menu, the default menu is shown or hidden along with the grid. */
  protected void exibirGrid(boolean exibir, boolean menu) {
    if (exibir) {
      add(pnlGrid, BorderLayout.CENTER);
    } else {
      remove(pnlGrid);
    }
    if (menu) {
      exibirMenuPadrao(exibir);
    }
    revalidate();
    repaint();
  }

  /** "Excluir": remover(chave) decides; on true the user confirms and the record is deleted by key. */
  private void excluir() {
    String[] chave = getChaveSelecao();
    if (chave == null) {
      Util.mensagemAlerta("Selecione um registro!");
      return;
    }
    if (!remover(chave) || !Util.confirmado("Confirma a exclusão do registro selecionado?")) {
      return;
    }
    String sql = "DELETE FROM " + getTabela() + " WHERE " + String.join(" = ? AND ", getChavePrimaria()) + " = ?";
    try {
      acesso.getEddyConexao().executar(sql, (Object[]) chave);
    } catch (SQLException ex) {
      Util.erro("Erro ao excluir o registro.", ex);
      return;
    }
    acesso.auditar(getTabela(), "EXCLUSÃO");
    aposRemover(chave);
    preencherGrid(false);
  }
}
