/*
 * Lists RCMS requisitions for the current exercicio and orgao in a searchable grid, and opens the
 * forms that insert, edit or remove them. Static arrays and SQL fragments feed the base search
 * class through the getters. getSql swaps in subquery-based WHERE clauses for filters that have no
 * plain column, and condicoesSqlGrid adds the exercicio, orgao and unit limits to each query it
 * builds. The constructor wires three things: a cell filter that formats values and writes the
 * Finalizada check box straight to the database, a grid calculator that colours rows and fills the
 * global-price column, and a menu that reads the selected RCMS and the batch of newly finalized
 * numbers. Insert and delete first re-read the user's permission from the database, and edit
 * checks licitacao and OF locks, before handing off to RCMSCad or DlgMotivoExclusao.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import comum.Funcao;
import comum.rcms.DlgMotivoExclusao;
import comum.rcms.RCMSCad;

import eddydata.UsuarioPermissao;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class RCMS extends ModeloAbstratoBusca {
    private static String tabela;
    private int idSiops;
    /**
     * RCMS numbers whose Finalizada box was ticked in the grid since the menu last collected the
     * batch. A number is removed again if its box is unticked before collection.
     */
    private ArrayList<Integer> rcmsLote;
    
    /**
     * Set once in the constructor from the user's profile name. Together with Global.finalizaRCMS,
     * it decides whether column 9 can be edited.
     */
    private boolean subAdministrador = false;
    /**
     * Ten headers. Code elsewhere depends on positions: 0 is the padded number, 4 the OF read for
     * colouring, 5 a boolean built from a count, 8 filled with the winning-items total, and 9 the
     * editable Finalizada box.
     */
    private static String[] gridColunas = {
        "Número", 
        "Data", 
        "Requerente", 
        "Destino", 
        "OF", 
        "Enviada para o fornecedor", 
        "Sub-elemento", 
        "Recurso", 
        "Menor preço global", 
        "Finalizada"
    };
    
    /**
     * Correlated subquery that counts this RCMS's compras flagged as passed to the supplier. It
     * relies on the outer query aliasing RCMS as R. The cell filter turns the count into a
     * boolean, so 0 shows unticked and 2 shows ticked.
     */
    private static String sqlEnviadaFornecedor = "\n(select count(c.id_compra) \n"
            + "   from COMPRA C (NOLOCK) \n"
            + "   where C.ID_RCMS = R.ID_RCMS \n"
            + "       and C.ID_ORGAO = R.ID_ORGAO \n"
            + "       and R.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "       and C.PASSADO_FORNE = 'S')";
    
    /**
     * Correlated sum of the winning supplier item values for the outer row R, cast to NUMERIC.
     * Only the "Menor preço global" filter in getSql uses it, comparing the sum with the typed
     * text.
     */
    private static String sql_busca_menor_preco_global = "\n(SELECT \n"
            + "   CAST(SUM(RFI.VALOR) AS NUMERIC) \n"
            + "FROM RCMS_FORNECE_ITEM RFI (NOLOCK)\n"
            + "WHERE RFI.ID_RCMS = R.ID_RCMS \n"
            + "   AND RFI.ID_ORGAO = R.ID_ORGAO\n"
            + "   AND RFI.ID_EXERCICIO = R.ID_EXERCICIO \n"
            + "   AND RFI.VENCEDOR = 'S')";
    RCMSmnu mnu;
    
    /**
     * Raw SQL appended directly after "R.ID_RCMS > 0" in every branch of condicoesSqlGrid, with no
     * separator added. A non-empty value must therefore start with its own connective, such as "
     * AND ...".
     */
    private String sqlCondExtra = "";

    /**
     * The base grid is built first, then columns are re-rendered by index. Column 5 shows the
     * filter's boolean as a check box. Column 9 also gets the boolean editor so the user can
     * toggle it, and each toggle reaches the external filter as "true" or "false".
     */
    protected void iniciarGrid() {
        // Column indexes below refer to gridColunas, so reordering that array means updating these
        // indexes too.
        super.iniciarGrid(false);
        tblListagem.getColumnModel().getColumn(5).setCellRenderer(tblListagem.getDefaultRenderer(Boolean.class));
        tblListagem.getColumnModel().getColumn(9).setCellEditor(tblListagem.getDefaultEditor(Boolean.class));
        tblListagem.getColumnModel().getColumn(9).setCellRenderer(tblListagem.getDefaultRenderer(Boolean.class));
    }
    
    /**
     * The first ten selected columns map one to one onto gridColunas. The literal 0.00 holds the
     * place of column 8 until the grid calculator writes the real total. The trailing columns from
     * ID_ORGAO onwards are not shown. The calculator reads EXCLUIDA, BAIXA, AUTORIZADO and
     * AUTORIZADO_COMPRA by name through getExtraSqlData. The LEFT JOIN keeps RCMS rows that have
     * no non-excluded compra, leaving the OF column empty. The string carries no WHERE, which
     * callers append.
     */
    private static String gridSql = "\n"
        + "SELECT \n"
        + "   R.ID_RCMS\n"
        + "   ,R.DATA\n"
        + "   ,R.REQUERENTE\n"
        + "   ,D.NOME AS DESTINO\n"
        + "   ,C.ID_COMPRA\n"
        + "   ," + sqlEnviadaFornecedor + " as PASSADO_FORNE\n"
        + "   , CD.ID_DESPESA\n"
        + "   ,f.ID_APLICACAO\n"
        + "   ,0.00\n"
        + "   ,coalesce(R.FINALIZADA, 'N')\n"
        + "   ,R.ID_ORGAO\n"
        + "   ,R.ID_EXERCICIO\n"
        + "   ,R.EXCLUIDA\n"
        + "   ,R.BAIXA\n"
        + "   ,R.AUTORIZADO\n"
        + "   ,R.AUTORIZADO_COMPRA\n"
        + "FROM RCMS R (NOLOCK)\n"
        + "JOIN ESTOQUE_DESTINO D (NOLOCK)\n"
        + "   ON D.ID_DESTINO = R.ID_DESTINO\n"
        + "LEFT JOIN COMPRA C (NOLOCK)\n"
        + "   ON C.ID_RCMS = R.ID_RCMS \n"
        + "       and C.ID_EXERCICIO = R.ID_EXERCICIO \n"
        + "       and C.ID_ORGAO = R.ID_ORGAO \n"
        + "       and (C.EXCLUIDA = 'N' or C.EXCLUIDA is null)\n"
        + "JOIN CONTABIL_DESPESA CD (NOLOCK)\n"
        + "   ON CD.ID_REGDESPESA = R.ID_SUBELEMENTO \n"
        + "JOIN CONTABIL_FICHA_DESPESA f (NOLOCK)\n"
        + "   on f.ID_FICHA = r.ID_FICHA  \n"
        + "       and f.ID_EXERCICIO = r.ID_EXERCICIO \n"
        + "       and f.ID_ORGAO = r.ID_ORGAO";
    /**
     * One width per grid column, in the same order as gridColunas.
     */
    private static int[] gridColunaTamanho = {80, 110, 150, 500, 80, 70, 100, 160, 190, 90};
    /**
     * Sixteen filter labels. The index the user selects is the value switched on in getSql, so
     * inserting or reordering entries changes which case handles each label.
     */
    private static String[] filtrarNomes = {
        "Número", 
        "Data", 
        "Requerente", 
        "Destino", 
        "Fornecedor", 
        "Ficha Número", 
        "Cód. material", 
        "Material", 
        "Menor Preço Global", 
        "OF", 
        "Sub-elemento", 
        "Contrato", 
        "Recurso", 
        "Operador", 
        "Processo", 
        "Compra Direta"
    };
    /**
     * Where an entry is null (Fornecedor, Cód. material, Material and Menor Preço Global), no
     * single column can be compared, and getSql builds the query itself. Operador has a column
     * here but is also built in getSql, as an upper-case equality on R.USUARIO.
     */
    private static String[] filtrarCampos = {
        "R.ID_RCMS", 
        "R.DATA", 
        "R.REQUERENTE", 
        "D.NOME", 
        null, 
        "R.ID_FICHA", 
        null, 
        null, 
        null, 
        "C.ID_COMPRA", 
        "CD.ID_DESPESA", 
        "R.ID_CONTRATO", 
        "F.ID_APLICACAO", 
        "R.USUARIO", 
        "R.ID_PROCESSO", 
        "R.COMPRA_DIRETA"
    };
    /**
     * Aligned by index with filtrarNomes and filtrarCampos.
     */
    private static int[] filtrarTipo = {
        Types.INTEGER, 
        Types.DATE, 
        Types.VARCHAR, 
        Types.VARCHAR, 
        Types.VARCHAR, 
        Types.INTEGER, 
        Types.VARCHAR, 
        Types.VARCHAR, 
        Types.NUMERIC, 
        Types.VARCHAR, 
        Types.VARCHAR, 
        Types.VARCHAR, 
        Types.VARCHAR,
        Types.VARCHAR, 
        Types.VARCHAR, 
        Types.VARCHAR
    };
    /**
     * Six sort labels, aligned by index with ordenarCampos.
     */
    private static String[] ordenarNomes = {"Número", "Data", "Requerente", "Destino", "Destino", "Sub-elemento"};
    /**
     * Aligned by index with ordenarNomes. Sorting by number is descending, and sorting by date
     * breaks ties by number.
     */
    private static String[] ordenarCampos = {"R.ID_RCMS DESC", "R.DATA, R.ID_RCMS", "R.REQUERENTE", "D.NOME", "D.NOME", "CD.ID_DESPESA"};
    /**
     * Key arrays returned by the base class follow this order: index 0 is the RCMS number, 1 the
     * exercicio and 2 the orgao. isOF, isLicitacao and the Finalizada update all index keys this
     * way.
     */
    private static String[] chavePrimaria = {"ID_RCMS", "ID_EXERCICIO", "ID_ORGAO"};
    /**
     * Lists every non-aggregated column of gridSql. Because C.ID_COMPRA is among them, an RCMS
     * with several non-excluded compras comes out once per compra rather than once overall.
     */
    private static String groupBy = "GROUP BY R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME, R.ID_ORGAO, C.ID_COMPRA,"
        + "CD.ID_DESPESA, R.ID_EXERCICIO, R.EXCLUIDA, R.BAIXA, R.AUTORIZADO, R.AUTORIZADO_COMPRA, "
        + "f.ID_APLICACAO, R.FINALIZADA ";
    private Acesso acesso;
    private Global.PermissaoRcms permissao;
    private UsuarioPermissao usuarioPermissao;
    /**
     * Permission id looked up in usuario_permissao by inserir and remover to re-read the user's
     * current status.
     */
    private static final String path_rcms_permissao = "Principal, RCMS";

    /**
     * Builds the listing SQL. Five filter indexes get custom WHERE clauses, and every other index
     * is left to the base class.
     */
    @Override
    protected String getSql() {
        // gridSql is static and is also returned by getGridSql. Rebuilding it here for SQL Server
        // changes what the base class and every other instance see from then on.
        if (acesso.isSqlServer()) {
            gridSql = "SELECT \n"
                    + "   R.ID_RCMS\n"
                    + "   ,R.DATA\n"
                    + "   ,R.REQUERENTE\n"
                    + "   ,D.NOME AS DESTINO\n"
                    + "   ,C.ID_COMPRA\n"
                    + "   ," + sqlEnviadaFornecedor + " as PASSADO_FORNE\n"
                    + "   ,CD.ID_DESPESA\n"
                    + "   ,f.ID_APLICACAO\n"
                    + "   ,0.00 \n"
                    + "   ,coalesce(R.FINALIZADA, 'N')\n"
                    + "   ,R.ID_ORGAO\n"
                    + "   ,R.ID_EXERCICIO\n"
                    + "   ,R.EXCLUIDA\n"
                    + "   ,R.BAIXA\n"
                    + "   ,R.AUTORIZADO\n"
                    + "   ,R.AUTORIZADO_COMPRA\n"
                    + "FROM RCMS R (NOLOCK)\n"
                    + "JOIN ESTOQUE_DESTINO D (NOLOCK)\n"
                    + "   ON D.ID_DESTINO = R.ID_DESTINO\n"
                    + "LEFT JOIN COMPRA C (NOLOCK)\n"
                    + "   ON C.ID_RCMS = R.ID_RCMS \n"
                    + "       and C.ID_EXERCICIO = R.ID_EXERCICIO\n"
                    + "       and C.ID_ORGAO = R.ID_ORGAO \n"
                    + "       and (C.EXCLUIDA = 'N' or C.EXCLUIDA is null)\n"
                    + "JOIN CONTABIL_DESPESA CD (NOLOCK)\n"
                    + "   ON CD.ID_REGDESPESA = R.ID_SUBELEMENTO \n"
                    + "JOIN CONTABIL_FICHA_DESPESA f (NOLOCK)\n"
                    + "   on f.ID_FICHA = r.ID_FICHA  \n"
                    + "       and f.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "       and f.ID_ORGAO = r.ID_ORGAO";
        }
        
        // Each custom case concatenates gridSql, its own condition and then condicoesSqlGrid. The
        // order and the "and" joining them must stay, or the extra clause would lose its
        // connective.
        switch (super.txtFiltrar.getSelectedIndex()) {
            case 4: //Fornecedor
                // Matches RCMS linked to any supplier whose name starts with the typed text,
                // because "%" is appended before quoting. Typing "Sil" finds suppliers named
                // "Silva" or "Silveira" of this exercicio and orgao.
                String sql = gridSql 
                        + "\n"
                        + "WHERE R.ID_RCMS in\n"
                        + "   (select RF.ID_RCMS \n"
                        + "       from RCMS_FORNECEDOR RF (NOLOCK)\n"
                        + "       join FORNECEDOR F (NOLOCK) \n"
                        + "       on F.ID_FORNECEDOR = RF.ID_FORNECEDOR \n"
                        + "           and F.ID_ORGAO = RF.ID_ORGAO\n"
                        + "       where F.NOME like " + Util.quotarStr(txtBuscar.getText().trim() + "%") 
                        + "\n           and RF.ID_EXERCICIO = " + Global.exercicio
                        + "\n           and RF.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + ")\n           and " + condicoesSqlGrid();
                return sql;
        
            // Exact match on the trimmed material code in the RCMS items. DISTINCT keeps one id
            // per RCMS even when the material appears in several item lines.
            case 6: //Código do material
                sql = gridSql 
                        + "\n"
                        + "WHERE R.ID_RCMS in\n"
                        + "   (select distinct RI.ID_RCMS \n"
                        + "       from RCMS_ITEM RI (NOLOCK)\n"
                        + "       where RI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + "\n           and RI.ID_EXERCICIO = " + Global.exercicio
                        + "\n           and RI.ID_MATERIAL = " + Util.quotarStr(super.txtBuscar.getText().trim())
                        + "\n) and " + condicoesSqlGrid();
                return sql;
            // Case-insensitive prefix match on material name: both sides are upper-cased, and "%"
            // is added after the typed text.
            case 7: //Nome do material
                sql = gridSql 
                        + "\n"
                        + "WHERE R.ID_RCMS in\n"
                        + "   (select distinct RI.ID_RCMS \n"
                        + "       from RCMS_ITEM RI (NOLOCK)\n"
                        + "       join ESTOQUE_MATERIAL M \n"
                        + "           on M.ID_MATERIAL = RI.ID_MATERIAL\n"
                        + "       where RI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + "\n           and RI.ID_EXERCICIO = " + Global.exercicio
                        +  "\n           and upper(M.NOME) like " + Util.quotarStr(super.txtBuscar.getText().trim().toUpperCase() + "%")
                        + ") and " + condicoesSqlGrid();
                return sql;
                
            // Compares the correlated winning-items sum with the typed text, which, unlike the
            // other cases, is not trimmed. The sum is cast to NUMERIC, so how it compares with
            // decimal input depends on the database's rounding of that cast.
            case 8://Menor preço global
                sql = gridSql + "\n" + "WHERE " + sql_busca_menor_preco_global + " = " + Util.quotarStr(txtBuscar.getText()) + "\n    and " 
                        + condicoesSqlGrid();
                return sql;
            // Operador filter: the login is compared after upper-casing both sides, so "joao" and
            // "JOAO" select the same rows.
            case 13:
                sql = gridSql + "\nWHERE upper(R.USUARIO) = " + Util.quotarStr(txtBuscar.getText().toUpperCase())
                        + "\n   and " + condicoesSqlGrid();
                return sql;
        }
        // The base class builds the query for the other filters from filtrarCampos and
        // filtrarTipo.
        return super.getSql(false);
    }

    /**
     * The order matters. rcmsLote and subAdministrador must be set before the filter and
     * calculator are installed, because the optional preencherGrid call below already runs both.
     * The menu is created after the grid so its callbacks can read the selection.
     */
    public RCMS(final Acesso acesso, Global.PermissaoRcms permissao) {
        super(acesso, "RCMS");
        this.acesso = acesso;
        this.permissao = permissao;
        super.lblSair.setVisible(false);
        super.setExibirItensParcialmente(true);
        rcmsLote = new ArrayList<Integer>();
        subAdministrador = isSubAdministrador();
        // Transforms each cell value before display. For column 9, it also acts on user edits.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            public Object filter(EddyTableModel eddyModel, Object obj, int row, int col) {
                switch (col) {
                    case 0:
                        // Shows the RCMS number formatted with the four-digit "0000" pattern.
                        return Util.formatar("0000", Util.extrairInteiro(obj));
                    case 5:
                        // Turns the PASSADO_FORNE count into a boolean: any count other than zero
                        // is true.
                        return Util.extrairInteiro(obj) != 0;
                    case 9:
                        // Values from the database arrive as 'S' or 'N', and edits from the
                        // boolean editor arrive as "true" or "false". Only the latter count as an
                        // edit and trigger a database write.
                        boolean editou_verdadeiro = obj.equals("true");
                        boolean editou = editou_verdadeiro || obj.equals("false");
                        if (editou) {
                            String vlsql = editou_verdadeiro ? "'S'" : "'N'";
                            String[] chave = getChaveNaPosicao(row);
                            // The write happens immediately and outside any form, so ticking the
                            // box finalizes the RCMS in the database at once.
                            String sql = "update RCMS set FINALIZADA = " + vlsql 
                                    + " where ID_RCMS = ?"
                                    + " and ID_ORGAO = ?"
                                    + " and ID_EXERCICIO = ?";
                            // Arguments are reordered to match the placeholders. chave holds
                            // {ID_RCMS, ID_EXERCICIO, ID_ORGAO}, while the SQL asks for ID_RCMS,
                            // ID_ORGAO, ID_EXERCICIO, hence indexes 0, 2, 1.
                            acesso.executarSQL(sql, chave[0], chave[2], chave[1]);
                            Integer rcmsSelecionada = Util.extrairInteiro(chave[0]);
                            // The contains check keeps each number once in the batch, even if the
                            // box is ticked, unticked and ticked again.
                            if (editou_verdadeiro && !rcmsLote.contains(rcmsSelecionada)) {
                                rcmsLote.add(rcmsSelecionada);
                            }
                            else if (rcmsLote.contains(rcmsSelecionada) && !editou_verdadeiro) {
                                // rcmsSelecionada is an Integer, so Java picks remove(Object).
                                // This removes the RCMS number itself rather than the element at
                                // that index.
                                rcmsLote.remove(rcmsSelecionada);
                            }
                        }
                        // Returns the boolean the check box shows: true after a tick, or when the
                        // stored value is 'S'.
                        return editou_verdadeiro || obj.equals("S");
                    default:
                        return obj;
                }
            }
        });
        // Runs after the grid is filled. It sets the editability of the Finalizada column, then,
        // only when colouring is on, colours each row and fills column 8. The colour and price
        // queries open their own connections.
        super.setCalcularGrid(new CalcularGrid() {

            public void calcular(EddyTableModel eddyTableModel, List chaves) {
                try {
                    EddyConnection c = acesso.novaTransacao();
                    try {
                        for (int i = 0; i < eddyTableModel.getRowCount(); i++) {
                            // Only a sub-administrator, and only with RCMS finalization enabled
                            // globally, may toggle Finalizada.
                            eddyTableModel.getCellAt(i, 9).setEditable(Global.finalizaRCMS && subAdministrador);
                        }
                        if (Global.colorirGrid) {

                            // Row linha of the table matches chaves.get(linha). Colour precedence is:
                            // excluded is light gray. Baixa with corLiquidada uses red, purple or
                            // green by empenho state, at up to three queries per row. Baixa
                            // without corLiquidada is green. Autorizado is blue. AUTORIZADO_COMPRA
                            // null or 'N' is orange. Otherwise the row keeps the default colour.
                            for (int linha = 0; linha < chaves.size(); linha++) {
                                final String[] key = (String[]) chaves.get(linha);
                                // The first key element is the RCMS number as text, parsed here
                                // for the SQL in the helper methods.
                                final int id_rcms = Integer.parseInt(key[0]);
                                // The OF number shown in column 4. isTotalmenteLiquidado restricts
                                // its query to this compra only when the value is above zero.
                                final int id_OF = Util.extrairInteiro(eddyTableModel.getCellAt(linha, 4).getData());
                                String excluida = (String) getExtraSqlData(linha, "EXCLUIDA");
                                String baixa = (String) getExtraSqlData(linha, "BAIXA");
                                String autorizado = (String) getExtraSqlData(linha, "AUTORIZADO");
                                String autorizadoCompra = (String) getExtraSqlData(linha, "AUTORIZADO_COMPRA");
                                if (excluida != null && excluida.equals("S")) {
                                    eddyModel.getRow(linha).setRowForeground(Color.LIGHT_GRAY);
                                    eddyModel.fireTableRowsUpdated(linha, linha);
                                } else {
                                    // The three checks run the same empenho query each time and
                                    // differ only in the colour compared. The first match wins.
                                    // When none matches, for example an RCMS with no empenho, the
                                    // row keeps its current colour.
                                    if (baixa != null && baixa.equals("S") && Global.corLiquidada) {
                                        if (isTotalmenteLiquidado(id_rcms, id_OF, "vermelho")) {
                                            eddyModel.getRow(linha).setRowForeground(Color.RED);
                                        } else {
                                            if (isTotalmenteLiquidado(id_rcms, id_OF, "roxo")) {
                                                eddyModel.getRow(linha).setRowForeground(new Color(102, 0, 203));
                                            } else {
                                                if (isTotalmenteLiquidado(id_rcms, id_OF, "verde")) {
                                                    eddyModel.getRow(linha).setRowForeground(new Color(0, 153, 0));
                                                }
                                            }
                                        }
                                        eddyModel.fireTableRowsUpdated(linha, linha);
                                    } else {
                                        // With liquidation colouring off, any row with baixa is
                                        // plain green, and no empenho query runs.
                                        if (baixa != null && baixa.equals("S") && !Global.corLiquidada) {
                                            eddyModel.getRow(linha).setRowForeground(new Color(0, 170, 0));
                                            eddyModel.fireTableRowsUpdated(linha, linha);
                                        } else {
                                            if (autorizado != null && autorizado.equals("S")) {
                                                eddyModel.getRow(linha).setRowForeground(Color.BLUE);
                                                eddyModel.fireTableRowsUpdated(linha, linha);
                                            } else {
                                                if (autorizadoCompra == null || autorizadoCompra.equals("N") == true) {
                                                    eddyModel.getRow(linha).setRowForeground(new Color(255, 150, 0));
                                                    eddyModel.fireTableRowsUpdated(linha, linha);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The pattern has no mandatory integer digit, so zero would format
                                // as ".00". That is why a zero total is replaced by the literal
                                // "0,00". Grouping and decimal symbols follow the default locale,
                                // so 1234.5 gives "1.234,50" under Portuguese (Brazil).
                                DecimalFormat myFormatter = new DecimalFormat("###,###,###.00");
                                // preenchePrecoGlobal runs its query again in the comparison
                                // below, so each row costs two total queries.
                                String output = myFormatter.format(preenchePrecoGlobal(id_rcms));
                                if (preenchePrecoGlobal(id_rcms) == 0) {
                                    eddyModel.getCellAt(linha, 8).setData("0,00");
                                } else {
                                    eddyModel.getCellAt(linha, 8).setData(output);
                                }
                                eddyModel.fireTableRowsUpdated(linha, linha);
                            }
                        }
                    } finally {
                        c.close();
                    }
                } catch (SQLException ex) {
                    // Wraps the SQLException so a failure in the colour or price queries leaves
                    // the grid calculation as an unchecked exception.
                    throw new RuntimeException(ex);
                }
            }
        });
        if (Global.preencherGridAutomaticamente) {
            // Runs only after the filter and calculator are installed, so even the first automatic
            // fill is formatted and coloured.
            preencherGrid(false);
        }

        // The menu asks this callback for the selected RCMS number. It gets -1 when no row is
        // selected.
        this.mnu = new RCMSmnu(acesso, new RCMSmnu.Callback() {

            @Override
            public int acao() {
                String[] c = getChaveSelecao();
                if (c != null) {
                    return Integer.parseInt(c[0]);
                } else {
                    return -1;
                }
            }
        }, Global.Orgao.id, Global.exercicio, this);
        
        // Hands the menu the current batch and starts an empty one. Later ticks go to the new
        // list, so each ticked number is delivered in one batch only, unless it is ticked again.
        mnu.setCallbackLote(new RCMSmnu.CallbackLote() {
           @Override
            public ArrayList<Integer> acao() {
                ArrayList<Integer> rcmsLoteAux = rcmsLote;
                rcmsLote = new ArrayList<Integer>(); 
                return rcmsLoteAux;
            } 
        });
        
        addSubmenu(this.mnu);
        // The colour legend is shown only when the grid is coloured.
        this.mnu.exibirLegenda(Global.colorirGrid);
        
        // Administrators keep every action. Otherwise, cadastro hides Excluir, consulta hides
        // Incluir and Excluir, and listagem hides Alterar and Incluir. A null permission leaves
        // every label visible.
        if (permissao != null && !Global.administrador) {
            switch (permissao) {
                case cadastro:
                    super.lblExcluir.setVisible(false);
                    break;
                case consulta:
                    super.lblIncluir.setVisible(false);
                    super.lblExcluir.setVisible(false);
                    break;
                case listagem:
                    super.lblAlterar.setVisible(false);
                    super.lblIncluir.setVisible(false);
                    break;
            }
        }
    }

    @Override
    protected String getTabela() {
        return tabela;
    }

    @Override
    protected String[] getGridColunas() {
        return gridColunas;
    }

    @Override
    protected String getGridSql() {
        return gridSql;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return gridColunaTamanho;
    }

    @Override
    protected String[] getFiltrarNomes() {
        return filtrarNomes;
    }

    @Override
    protected String[] getFiltrarCampos() {
        return filtrarCampos;
    }

    @Override
    protected int[] getFiltrarTipo() {
        return filtrarTipo;
    }

    @Override
    protected String[] getOrdenarNomes() {
        return ordenarNomes;
    }

    @Override
    protected String[] getOrdenarCampos() {
        return ordenarCampos;
    }

    @Override
    protected String[] getChavePrimaria() {
        return chavePrimaria;
    }
    
    protected void aoFechar() {
    }

    /**
     * Every path returns false. Removal is done by DlgMotivoExclusao, and the row is greyed
     * through its callback instead of being taken out of the grid.
     */
    @Override
    protected boolean remover(String[] chave) {
        EddyConnection c = this.acesso.novaTransacao();
        String permissao_atualizada = "";
        // Re-reads the user's current status for the RCMS permission, so changes made since the
        // screen opened take effect without reopening it.
        String sql_permissao = "select p.status from usuario_permissao p "
                + " inner join usuario_sistema s on s.id_perfil = p.id_perfil"
                + " inner join usuario u on u.id_usuario = s.id_usuario"
                + " where u.login = " + Util.quotarStr(Global.Usuario.login)
                + " and p.id_permissao= '" + path_rcms_permissao + "'";
        try {
            ResultSet qry = c.createEddyStatement().executeQuery(sql_permissao);
            
            // Only the first row is read. If no row exists, or the query fails and is only logged,
            // the status stays empty and the cached permission is used.
            if (qry.next()) {
                permissao_atualizada = qry.getString(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(RCMS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(RCMS.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // 'C' and 'D' overwrite the field itself, so the downgrade also applies to later edits,
        // for example making the alterar form read-only. Other status values leave the permission
        // unchanged.
        if (permissao_atualizada.equals("C")){
            permissao = Global.PermissaoRcms.consulta;
        }
        if (permissao_atualizada.equals("D")){
            permissao = Global.PermissaoRcms.listagem;
        }
        // On a downgrade, the now-forbidden labels are hidden at once and removal stops with an
        // alert.
        if (permissao != null && !Global.administrador) {
            switch (permissao) {
                case consulta:
                    Util.mensagemAlerta("As suas permissões foram atualizadas, não é mais possível remover requisições!");
                    super.lblIncluir.setVisible(false);
                    super.lblExcluir.setVisible(false);
                    return false;
                case listagem:
                    Util.mensagemAlerta("As suas permissões foram atualizadas, não é mais possível remover requisições!");
                    super.lblAlterar.setVisible(false);
                    super.lblIncluir.setVisible(false);
                    return false;
            }
        }
        // Checks the selected row rather than the chave argument. An RCMS with a non-excluded
        // compra cannot be removed.
        if (isOF()) {
            JOptionPane.showMessageDialog(this, "A RCMS selecionada virou OF e não pode ser removida!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Funcao.rcmsExcluida(acesso, Integer.parseInt(chave[0]), Global.Orgao.id, Global.exercicio)) {
            JOptionPane.showMessageDialog(this, "A RCMS selecionada já foi removida!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        String[] opcoes = {"Sim", "Não"};
        // showOptionDialog returns the index of the chosen option, so 0 means "Sim". Closing the
        // dialog or choosing "Não" does nothing.
        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?",
                "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]) == 0) {
            DlgMotivoExclusao.Callback callback = new DlgMotivoExclusao.Callback() {
                // The dialog reports whether it removed the RCMS. Only then is the selected row
                // greyed, matching how calcular colours excluded rows.
                public void aposRemover(boolean removido) {
                    if (removido) {
                        getEddyTableModel().getRow(getPosicaoSelecao()).setRowForeground(Color.LIGHT_GRAY);
                        getEddyTableModel().fireTableRowsUpdated(getPosicaoSelecao(), getPosicaoSelecao());
                    }
                }
            };
            DlgMotivoExclusao dlg = new DlgMotivoExclusao(acesso, chave[0], Global.Orgao.id, Global.exercicio, "JUSTIFICATIVA", callback);
            dlg.setVisible(true);
        }
        return false;
    }
        
    /**
     * Expects a selected row. True when any COMPRA row for that RCMS has EXCLUIDA = 'N', with the
     * key passed in the order of chavePrimaria.
     */
    private boolean isOF() {
        String[] c = getChaveSelecao();
        String cond = "ID_RCMS = ?"
                + " AND ID_EXERCICIO = ?"
                + " AND ID_ORGAO = ?"
                + " AND EXCLUIDA = 'N'";
        return this.acesso.nItens("COMPRA", cond, c[0], c[1], c[2]) != 0;
    }

    /**
     * Expects a selected row. True when the RCMS has VIROU_LICITACAO = 'S'. alterar uses it to
     * block editing.
     */
    private boolean isLicitacao() {
        String[] c = getChaveSelecao();
        String cond = "ID_RCMS = ?"
                + " AND ID_EXERCICIO = ?"
                + " AND ID_ORGAO = ?"
                + " AND VIROU_LICITACAO = 'S'";
        return this.acesso.nItens("RCMS", cond, c[0], c[1], c[2]) != 0;
    }
    
    /**
     * True only when the name of the user's profile for this orgao in the RCMS system is exactly
     * "SUB-ADMINISTRADOR". No profile row, or any exception, gives false.
     */
    private boolean isSubAdministrador() {
        String sql = "SELECT NOME FROM USUARIO_PERFIL WHERE ID_PERFIL = " + Global.Usuario.perfil
                    + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_SISTEMA = 'RCMS'";
        EddyConnection c = this.acesso.novaConexao();
        try {
            ResultSet rs = c.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                return false;
            }
            return rs.getString(1).equals("SUB-ADMINISTRADOR");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Counts liquidation rows for the empenhos of this RCMS's compras, limited to one compra when
     * id_OF is above zero. It returns true when the count is zero. An SQLException is swallowed
     * and gives false.
     */
    private boolean isParcialmenteLiquidado(int id_rcms, int id_OF) {
        EddyConnection c = null;
        String where_OF = "";
        if (id_OF > 0) {
            where_OF = "\nAND C.ID_COMPRA = " + id_OF;
        }
        try {
            c = this.acesso.novaTransacao();

            String sql = "SELECT count(1)\n"
                    + "FROM RCMS R\n"
                    + "INNER JOIN COMPRA C ON C.ID_RCMS = R.ID_RCMS AND C.ID_ORGAO = R.ID_ORGAO AND C.ID_EXERCICIO = R.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA\n"
                    + " JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND E.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND R.ID_RCMS = " + id_rcms
                    + where_OF
                    + "\nand R.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                return rs.getInt(1) == 0;
            }
        } catch (SQLException e) {
        } finally {
            try {
                c.close();
            } catch (SQLException e2) {
            }
        }
        return false;
    }
    
    // Verifica se a situação dos empenhos da RCMS corresponde à cor informada
    private boolean isTotalmenteLiquidado(int id_rcms, int id_OF, String corInformada) {
        EddyConnection c = null;
        try {
            c = this.acesso.novaTransacao();
            String where_OF = "";
            if (id_OF > 0) {
                where_OF = "\nAND cc.id_compra = " + id_OF;
            }        
            // Builds one row per EMO empenho of the compras tied to this RCMS. Each row has the
            // empenhado sum, the EOA annulment sum and the liquidated sum for that empenho. A
            // positive id_OF limits the rows to that compra.
            String sql = "SELECT\n"
                    + "    SUM(e.valor) AS vl_empenhado\n"
                    + "    ,(SELECT\n"
                    + "        COALESCE(SUM(a.valor), 0.00)\n"
                    + "        FROM contabil_empenho a (NOLOCK)\n"
                    + "        WHERE a.id_empenho = e.id_empenho\n"
                    + "            AND a.id_orgao = e.id_orgao\n"
                    + "            AND a.id_exercicio = e.id_exercicio\n"
                    + "            AND a.numero = e.numero\n"
                    + "            AND a.tipo_despesa = 'EOA'\n"
                    + "    ) AS vl_empenho_anulado\n"
                    + "    ,(SELECT \n"
                    + "        COALESCE(SUM(l.valor), 0.00)\n"
                    + "        FROM contabil_liquidacao l (NOLOCK)\n"
                    + "        INNER JOIN contabil_empenho ee (NOLOCK)\n"
                    + "            ON ee.id_regempenho = l.id_regempenho\n"
                    + "        WHERE ee.id_empenho = e.id_empenho\n"
                    + "            AND ee.id_orgao = e.id_orgao\n"
                    + "            AND ee.id_exercicio = e.id_exercicio\n"
                    + "            AND ee.tipo_despesa in ('SEO', 'SOA', 'EMO', 'EOA')\n"
                    + "    ) AS vl_liquidado\n"
                    + "FROM contabil_empenho e (NOLOCK)\n"
                    + "LEFT JOIN fornecedor f (NOLOCK)\n"
                    + "    ON f.id_fornecedor = e.id_fornecedor\n"
                    + "        AND f.id_orgao = e.id_orgao\n"
                    + "INNER JOIN contabil_ficha_despesa fh (NOLOCK)\n"
                    + "    ON fh.id_ficha = e.id_ficha\n"
                    + "        AND fh.id_exercicio = e.id_exercicio\n"
                    + "        AND fh.id_orgao = e.id_orgao\n"
                    + "INNER JOIN contabil_despesa d (NOLOCK)\n"
                    + "    ON d.id_regdespesa = e.id_subelemento\n"
                    + "LEFT JOIN contabil_unidade ex (NOLOCK)\n"
                    + "    ON ex.id_unidade = fh.id_unidade\n"
                    + "        AND ex.id_exercicio = fh.id_exercicio\n"
                    + "INNER join compra cc (NOLOCK)\n"
                    + "    ON cc.id_compra = e.id_compra\n"
                    + "        AND cc.id_exercicio = e.id_exercicio \n"
                    + "        AND cc.id_orgao = e.id_orgao\n"
                    + "WHERE e.tipo_despesa = ('EMO') \n"
                    + "        AND e.id_exercicio =   " + Global.exercicio
                    + "\n        AND e.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                    + "\n        AND cc.id_rcms = " + id_rcms
                    + where_OF
                    + "\nGROUP BY\n"
                    + "    e.id_empenho, e.id_orgao , e.id_exercicio, e.numero\n"
                    + "ORDER BY\n"
                    + "    e.id_empenho"; 
                  
            ResultSet rs = c.createEddyStatement().executeQuery(sql, false);
            // Only the first row is judged. Rows are ordered by id_empenho, so with several
            // empenhos the one with the lowest id decides the colour. No rows gives false.
            if (rs.next()) {                
                String cor = "";
                // Zero empenhado, or a case matching no branch, gives an empty colour, so any
                // corInformada gives false. Comparisons are exact on doubles. For example,
                // empenhado 100, anulado 0, liquidado 0 gives verde. Empenhado 100, anulado 0,
                // liquidado 100 gives vermelho, since 100 == -(0 - 100). Empenhado 100, anulado 0,
                // liquidado 40 gives roxo.
                if (rs.getDouble("vl_empenhado") != 0.00) {
                    if (rs.getDouble("vl_empenho_anulado") == 0.00 && rs.getDouble("vl_liquidado") == 0.00) {
                        cor = "verde";
                    } else if (rs.getDouble("vl_empenhado") == -(rs.getDouble("vl_empenho_anulado") - rs.getDouble("vl_liquidado"))) {
                        cor = "vermelho";
                    }else if((rs.getDouble("vl_empenho_anulado") - rs.getDouble("vl_liquidado") != 0.00)){
                        cor = "roxo";
                    }
                }    
                if(corInformada.equals(cor)){
                    return true;
                } else {
                    return false;
                }
                
            }
        } catch (SQLException e) {
            // A query error is printed and treated as no match, so the caller moves on to the next
            // colour check.
            e.printStackTrace();
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Checks the permission status again before opening the form, then replaces the grid with an
     * RCMSCad for a new record. The form's callback restores the grid.
     */
    @Override
    protected void inserir() {
        /*Verifica se as permissões do usuário no módulo -Principal, RCMS- foram atualizadas antes de permitir a inclusão*/
        EddyConnection c = this.acesso.novaTransacao();
        String permissao_atualizada = "";
        String sql_permissao = "select p.status from usuario_permissao p "
                + " inner join usuario_sistema s on s.id_perfil = p.id_perfil"
                + " inner join usuario u on u.id_usuario = s.id_usuario"
                + " where u.login = " + Util.quotarStr(Global.Usuario.login)
                + " and p.id_permissao= '" + path_rcms_permissao + "'";
        try {
            ResultSet qry = c.createEddyStatement().executeQuery(sql_permissao);
            
            if (qry.next()) {
                permissao_atualizada = qry.getString(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(RCMS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(RCMS.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Same mapping as in remover: 'C' becomes consulta and 'D' becomes listagem, stored in the
        // field for later actions.
        if (permissao_atualizada.equals("C")){
            permissao = Global.PermissaoRcms.consulta;
        }
        if (permissao_atualizada.equals("D")){
            permissao = Global.PermissaoRcms.listagem;
        }
        if (permissao != null && !Global.administrador) {
            switch (permissao) {
                case consulta:
                    Util.mensagemAlerta("As suas permissões foram atualizadas, não é mais possível cadastrar requisições!");
                    super.lblIncluir.setVisible(false);
                    super.lblExcluir.setVisible(false);
                    return;
                case listagem:
                    Util.mensagemAlerta("As suas permissões foram atualizadas, não é mais possível cadastrar requisições!");
                    super.lblAlterar.setVisible(false);
                    super.lblIncluir.setVisible(false);
                    return;
            }
        }
        // Inclusion needs the opening to be done first. Otherwise an alert is shown and nothing
        // opens.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Acme Sistemas.");
            return;
        }
        
        // A null key makes RCMSCad start a new RCMS. The remaining arguments and setters copy
        // global settings into the form.
        RCMSCad cad = new RCMSCad(acesso, null, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.usarFichaDespesa, Global.salvarImprimir, Global.rodape, Global.Usuario.login, Global.id_unidade, Global.administrador, Global.cotaMensal, Global.assinatura, Global.cargo, Global.cotaAnual, Funcao.getCompetenciaHoje(this.acesso), Global.exibirFichaGastoFixo, Global.bloquearRcmsAoImprimir, Global.itemOrdenarNome, Global.dataServidor, Global.mensagem_rel, Global.bloquearRcmsDataOF, Global.inserirPlaca, Global.verificarLicitaContrato, Global.verificarItensLicitacao, Global.naoVerificarDataContrato, Global.prazoPgto, Global.arredondarItens, Global.naoVerificarAta, Global.bloquearPrazo, this.idSiops);
        cad.setVerificarSaldoContrato(Global.verificarSaldoContrato);
        cad.setLimiteDispensaSubelemento(Global.limiteDispensaSubelemento);
        cad.setExibirSaldo(Global.exibirSaldo);
        cad.setPodeDesbloquear(Global.podeDesbloquear);
        cad.setVerificarDadosProcesso(Global.verificarDadosProcesso);
        cad.setValidarAdiantamento(Global.validarAdiantamento);
        cad.setPesquisaFornecedor(Global.pesquisaFornecedor);
        cad.setValidarFinalidadeFundeb(Global.validarFinalidadeFundeb);
        cad.setValidarReserva(Global.validarReserva);
        cad.setHabilitarImportLicitacao(Global.habilitarImportLicitacao);
        cad.setValidarDotacaoAtiva(Global.validarDotacaoAtiva);
        cad.setPesquisarSomenteCNPJ(Global.pesquisarSomenteCNPJ);
        cad.setDesabilitaPesquisaFornecedor(Global.desabilitaBuscaFornecedor);
        cad.setObrigatoriedadeEmail(Global.obrigatoriedadeEmail);
        // Set before the form is shown. When the form finishes, the callback removes it, shows the
        // grid and menu again, and refreshes the rows.
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                pnlMenuPrincipal.setVisible(true);
                atualizarGrid();
            }
        });
        // The grid and main menu are hidden while the embedded form occupies the panel.
        exibirGrid(false, true);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        pnlMenuPrincipal.setVisible(false);
    }

    /**
     * Opens the selected RCMS in RCMSCad. The form is read-only when the RCMS became an OF under
     * the compra lock, when the user has consulta permission, or when the RCMS is finalized.
     */
    @Override
    protected void alterar() {
        if (getChaveSelecao() == null) {
            Util.mensagemInformacao("Selecione uma RCMS!");
        } else {
            // With the licitacao lock on, an RCMS imported by Licitação can still be edited by the
            // logins "supervisor" or "admin", compared case-insensitively.
            if (Global.bloquearRcmsLicita && isLicitacao() && !Global.Usuario.login.equalsIgnoreCase("supervisor") && !Global.Usuario.login.equalsIgnoreCase("admin")) {
                JOptionPane.showMessageDialog(this, "A RCMS foi importada pela Licitação e não pode mais ser alterada. Consulte o administrador do sistema!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            final String[] chave = getChaveSelecao();
            if (chave == null) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {                
                 RCMSCad cad = new RCMSCad(acesso, chave, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.usarFichaDespesa, Global.salvarImprimir, Global.rodape, Global.Usuario.login, Global.id_unidade, Global.administrador, Global.cotaMensal, Global.assinatura, Global.cargo, Global.cotaAnual, Funcao.getCompetenciaHoje(this.acesso), Global.exibirFichaGastoFixo, Global.bloquearRcmsAoImprimir, Global.itemOrdenarNome, Global.dataServidor, Global.mensagem_rel, Global.bloquearRcmsDataOF, Global.inserirPlaca, Global.verificarLicitaContrato, Global.verificarItensLicitacao, Global.naoVerificarDataContrato, Global.prazoPgto, Global.arredondarItens, Global.naoVerificarAta, Global.bloquearPrazo, this.idSiops);
                cad.setExibirSaldo(Global.exibirSaldo);
                cad.setVerificarSaldoContrato(Global.verificarSaldoContrato);
                cad.setLimiteDispensaSubelemento(Global.limiteDispensaSubelemento);
                cad.setPodeDesbloquear(Global.podeDesbloquear);
                cad.setVerificarDadosProcesso(Global.verificarDadosProcesso);
                cad.setValidarAdiantamento(Global.validarAdiantamento);
                cad.setPesquisaFornecedor(Global.pesquisaFornecedor);
                cad.setValidarFinalidadeFundeb(Global.validarFinalidadeFundeb);
                cad.setValidarReserva(Global.validarReserva);
                cad.setHabilitarImportLicitacao(Global.habilitarImportLicitacao);
                cad.setValidarDotacaoAtiva(Global.validarDotacaoAtiva);
                cad.setPesquisarSomenteCNPJ(Global.pesquisarSomenteCNPJ);
                cad.setDesabilitaPesquisaFornecedor(Global.desabilitaBuscaFornecedor);
                cad.setObrigatoriedadeEmail(Global.obrigatoriedadeEmail);
                // Column 9 holds the Boolean the external filter returned, so this reads whether
                // the RCMS is finalized as the grid shows it.
                Boolean finalizada = (Boolean) getEddyTableModel().getRow(super.getPosicaoSelecao()).getCell(9).getData();
                // The compra lock spares the same two logins as the licitacao lock, but only makes
                // the form read-only instead of refusing to open it.
                if (isOF() && Global.bloquearRcmsCompra && ! Global.Usuario.login.equalsIgnoreCase("supervisor") && ! Global.Usuario.login.equalsIgnoreCase("admin")) {
                    cad.setSomenteLeitura(true);
                }
                cad.setCallback(new Callback() {

                    @Override
                    public void acao() {
                        remove(cad);
                        exibirGrid(true);
                        pnlMenuPrincipal.setVisible(true);
                        atualizarGrid();
                    }
                });
                // Read-only is applied after the earlier check and never undone, so either
                // condition alone is enough.
                if(permissao == Global.PermissaoRcms.consulta || finalizada){
                    cad.setSomenteLeitura(true);
                }
                exibirGrid(false, true);
                add(cad);
                cad.setVisible(true);
                cad.requestFocus();
                pnlMenuPrincipal.setVisible(false);
            }
        }
    }

    /**
     * Builds the WHERE tail appended to every grid query. The EXCLUIDA test sits inside SQL
     * comments, so excluded RCMS are listed and later shown in grey. R.ID_RCMS > 0 leaves out zero
     * and negative numbers.
     */
    @Override
    protected String condicoesSqlGrid() {
        String where;
        // Administrators, and users with no unit, see every RCMS of the exercicio and orgao.
        if (Global.administrador || (Global.id_unidade == null) || (Global.id_unidade.length() == 0)) {
            where = "R.ID_EXERCICIO = " + Global.exercicio
                    + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " /*AND R.EXCLUIDA = 'N'*/ and R.ID_RCMS > 0" + sqlCondExtra;
        } else {
            // With expense fichas, a user sees RCMS whose ficha's unit has the user's unit as
            // parent, plus any RCMS the user created. For a user in unit X, a ficha whose unit's
            // parent is X matches.
            if (Global.usarFichaDespesa) {
                String sql_unidade = "select R2.ID_RCMS from RCMS R2\n"
                    + " JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R2.ID_FICHA AND FH.ID_ORGAO = R2.ID_ORGAO AND FH.ID_EXERCICIO = R2.ID_EXERCICIO\n"
                    + " JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + " JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "where R2.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and R2.ID_EXERCICIO = " + Global.exercicio +
                    sqlCondExtra + 
                    " AND U.ID_UNIDADE = ";
                where = "R.ID_EXERCICIO = " + Global.exercicio
                    + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND /*R.EXCLUIDA = 'N' AND*/ (R.ID_RCMS in (" + sql_unidade +Util.quotarStr(Global.id_unidade) + ") OR R.USUARIO = " + Util.quotarStr(Global.Usuario.login) + ") "
                    + " and R.ID_RCMS > 0" + sqlCondExtra;
                
                System.out.println(where);
            } else { 
                where = "R.ID_EXERCICIO = " + Global.exercicio
                    + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND /*R.EXCLUIDA = 'N' AND*/ (R.ID_UNIDADE = " + Util.quotarStr(Global.id_unidade) + " OR R.USUARIO = " + Util.quotarStr(Global.Usuario.login) + ") and R.ID_RCMS > 0" + sqlCondExtra;
            }
        }
        return where;
    }
    
    @Override
    protected String getOrderGroupBy() {
        return groupBy;
    }
    
    // Soma o valor dos itens vencedores da RCMS (menor preço global)
    protected double preenchePrecoGlobal(int idRcms) throws SQLException{
        EddyConnection c = null;
        double valor = 0;
        try{
            c = acesso.novaTransacao();
        String sql = "SELECT CAST(SUM(RFI.VALOR) AS  NUMERIC(18,2) ), rfi.id_rcms  FROM RCMS_FORNECE_ITEM RFI\n" +
                "JOIN RCMS R ON R.ID_RCMS = RFI.ID_RCMS AND R.ID_ORGAO = RFI.ID_ORGAO AND R.ID_EXERCICIO = RFI.ID_EXERCICIO\n" +
                "WHERE RFI.ID_RCMS =  " + idRcms + "\n" +
                "AND RFI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND RFI.ID_EXERCICIO =  " + Global.exercicio + "\n" +
                "AND RFI.VENCEDOR = 'S'\n" +
                "AND R.EXCLUIDA = 'N'\n" +
                "group by rfi.id_rcms";
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            if (rs.next()){
                valor = rs.getDouble(1);
            }
        }finally {
                c.close();
            }
            return valor;
        }
    
    public String getSqlCondExtra() {
        return sqlCondExtra;
    }

    /**
     * Takes effect on the next grid query. The value is raw SQL and must begin with its own
     * connective, as noted on the field.
     */
    public void setSqlCondExtra(String aSqlCondExtra) {
        sqlCondExtra = aSqlCondExtra;
    }
}
