/*
 * Lists one month's pre-liquidation records for the current organ and fiscal year in a searchable
 * grid, and opens PreLiquidacaoCad to insert or edit them. The base search model builds its query
 * from getGridSql plus condicoesSqlGrid and from the column, filter and sort arrays, which line up
 * by position. The isAnulacao flag switches the grid between ordinary and annulment rows and is
 * passed on to each form. Insert and edit hide the grid and menu and embed the form, whose
 * callback removes it and refreshes the list. SUPERVISOR and ADMIN see an extra column and may
 * delete, and a closed accounting month blocks changes by other logins.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;

public class PreLiquidacao extends ModeloAbstratoBusca
{
    /**
     * Optional; aoFechar runs it when the screen closes and skips it when it is null.
     */
    private final Callback callback;
    private final Acesso acesso;
    /**
     * Compared with EXTRACT(MONTH) of each record date, so only values 1 to 12 can match rows; it
     * is also the month tested for closing and handed to every form.
     */
    private final int mes_referencia;
    /**
     * False until setIsAnulacao is called, so the first grid load lists only rows with ANULACAO =
     * 'N'.
     */
    private boolean isAnulacao;

    public PreLiquidacao(Acesso acesso, Callback callback, comum.modelo.FrmPrincipal principal, int mes_referencia)
    {
        super(acesso, "PRÉ-LIQUIDAÇÃO");
        this.acesso = acesso;
        this.callback = callback;
        this.mes_referencia = mes_referencia;
        // The display option and the column filter are set before the first preencherGrid, so the
        // initial load already uses them.
        super.setExibirItensParcialmente(true);
        instalarFiltro();
        
        preencherGrid();
    }
    
    /**
     * A closed month shows a warning dialog as a side effect before true is returned.
     */
    private boolean mesEncerrado()
    {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, mes_referencia))
        {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        
        return false;
    }

    private void instalarFiltro()
    {
        super.addExternalFilter(0, new EddyTableModel.ExternalFilter()
        {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col)
            {
                // Column indexes follow getGridColunas: 1 is Emp., formatted with a four-digit
                // pattern; other columns except Num pass through unchanged.
                if (col == 1)
                    return Util.formatar("0000", Util.extrairInteiro(val));
                
                if (col == 2)
                {
                    // In column 2 (Num), a stored 0 is shown as "-" instead of being formatted.
                    if (Util.extrairStr(val).equals("0"))
                        return "-";

                    return Util.formatar("000", Util.extrairInteiro(val));
                }
                
                return val;
            }
        });
    }

    @Override
    protected String condicoesSqlGrid()
    {
        // E.ID_ORGAO comes from the LEFT JOIN in getGridSql, so a record with no matching empenho
        // fails this test. Example: mes_referencia 3 keeps only rows dated in March of
        // Global.exercicio.
        String where = "\nE.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id) +
                       "\nAND extract(year from l.DATA) = "+ Global.exercicio +
                       "\nAND EXTRACT(MONTH FROM L.DATA) = "+ mes_referencia;
        // Exactly one ANULACAO value is selected, so ordinary and annulment rows never share the
        // grid.
        if (isAnulacao)
            where += "\n AND L.ANULACAO = 'S'";
        else
            where += "\n AND L.ANULACAO = 'N'";
        
        return where;
    }

    @Override
    protected void inserir()
    {
        // Because of short-circuit evaluation, the SUPERVISOR login never calls mesEncerrado and
        // gets neither the dialog nor the block.
        if (!Global.Usuario.login.equals("SUPERVISOR") && mesEncerrado()) return;
        
        // A null key opens the form empty for a new record; the mode flag goes both to the
        // constructor and to setIsAnulacao.
        final PreLiquidacaoCad cad = new PreLiquidacaoCad(acesso, null, mes_referencia, true, isAnulacao);
        cad.setIsAnulacao(isAnulacao);
        // When the form finishes, it is removed and the grid, the default menu and the data are
        // restored in that order.
        cad.setCallback(new Callback()
        {
            @Override
            public void acao()
            {
                remove(cad);
                exibirGrid(true, false);
                exibirMenuPadrao(true);
                atualizarGrid();
            }
        });
        // Grid and menu are hidden before the form is added, so the list's actions are not shown
        // while the form is open.
        this.exibirMenuPadrao(false);
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar()
    {
        if (!Global.Usuario.login.equals("SUPERVISOR") && mesEncerrado()) return;
        
        // chave[0] is used as the ID_PRELIQUIDACAO value below; null means no row is selected.
        String[] chave = getChaveSelecao();

        if (chave == null)
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        
        else
        {
            String sql = 
            "SELECT P.LER_ESCREVER \n"+ 
            "FROM CONTABIL_PRELIQUIDACAO P\n"+
            "WHERE P.ID_PRELIQUIDACAO = "+chave[0];
        
            // The record's LER_ESCREVER flag decides access: only "E", in any case, lets this user
            // edit. The row is set to "L" first, so anyone else opening it meanwhile gets the
            // warning below.
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            
            if (qry.getString("LER_ESCREVER").equalsIgnoreCase("E"))
            {
                System.out.println("chave -->"+chave[0]);
                // marca o registro como em edição
                sql = 
                "UPDATE CONTABIL_PRELIQUIDACAO P\n"+
                "SET P.LER_ESCREVER = 'L' \n"+
                "WHERE P.ID_PRELIQUIDACAO = "+chave[0];
            
                acesso.executarSQL(sql);
                
                // Passing the selected key makes the form load the existing record.
                final PreLiquidacaoCad cad = new PreLiquidacaoCad(acesso, chave, mes_referencia, true, isAnulacao);
                cad.setIsAnulacao(isAnulacao);
                cad.setCallback(new Callback()
                {
                    @Override
                    public void acao()
                    {
                        remove(cad);
                        exibirGrid(true);
                        exibirMenuPadrao(true);
                        atualizarGrid();
                    }
                });
                this.exibirMenuPadrao(false);
                this.exibirGrid(false);
                this.add(cad);
                cad.setVisible(true);
                cad.requestFocus();
            }
            else
            
                JOptionPane.showMessageDialog(this, "Ítem em edição por outro usuário", "Atenção", JOptionPane.WARNING_MESSAGE);
        }

       

    }

    @Override
    protected String getTabela()
    {
        return "CONTABIL_PRELIQUIDACAO";
    }

    @Override
    protected String[] getGridColunas()
    {
        // The extra "Id. Liquidação" title has to stay in step with the optional L.ID_LIQUIDACAO
        // column in getGridSql, which uses the same login test.
        if (Global.Usuario.login.equals("SUPERVISOR") || Global.Usuario.login.equals("ADMIN"))
            return new String[]{"Data", "Emp.", "Num", "Exercício", "Despesa", "Fornecedor", "Valor", "Anulado", "Op.", "Id.", "Id. Liquidação", "Documento"};
        else
            return new String[]{"Data", "Emp.", "Num", "Exercício", "Despesa", "Fornecedor", "Valor", "Anulado", "Op.", "Id.", "Documento"};
    }

    @Override
    protected String getGridSql()
    {
        // Sums the annulment rows that point at this record through ID_ANULACAO under the same
        // empenho; coalesce turns no match into 0.00. Example: annulments of 40 and 60 give 100,
        // which remover reads as non-zero.
        String sql_anulacao = "\n       (select coalesce(sum(A.VALOR), 0.00) \n"+
                              "       from CONTABIL_PRELIQUIDACAO A \n"+
                              "       where A.ID_REGEMPENHO = L.ID_REGEMPENHO and A.ANULACAO = 'S' AND A.ID_ANULACAO = L.ID_PRELIQUIDACAO)";
        
        // Select order matches getGridColunas position by position. ID_LIQUIDACAO sits after
        // ID_PRELIQUIDACAO, so columns 0 to 9, including Anulado at 7, keep their position for
        // every login.
        return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO, D.ID_DESPESA||' '||D.NOME, F.NOME, L.VALOR, "+ sql_anulacao +" AS VL_ANULA, \n"+
               "L.OPERADOR, L.ID_PRELIQUIDACAO" + (Global.Usuario.login.equals("SUPERVISOR") || Global.Usuario.login.equals("ADMIN") ? ", L.ID_LIQUIDACAO" : "") +", L.DOCUMENTO \n"+
               "FROM CONTABIL_PRELIQUIDACAO L\n"+
               "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
               "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
               "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
               "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO";
    }

    @Override
    protected String[] getGridColunasExtras()
    {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho()
    {
        if (Global.Usuario.login.equals("SUPERVISOR") || Global.Usuario.login.equals("ADMIN"))
            return new int[]{125, 80, 70, 70, 100, 250, 120, 50, 50, 50, 50};
        else
                return new int[]{125, 80, 70, 70, 100, 250, 120, 50, 50, 50};
    }

    @Override
    protected String[] getFiltrarNomes()
    {
        // Entry i of the names, fields and types arrays describes the same filter, so the three
        // need the same length (11) and order.
        return new String[]{"Data", "Empenho", "Numero", "Exercício", "Cod.Despesa", "Razão Social", "Valor", "Operador", "Id.", "Recurso", "Documento"};
    }

    @Override
    protected String[] getFiltrarCampos()
    {
        return new String[]{"L.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_EXERCICIO", "D.ID_DESPESA", "F.NOME", "L.VALOR", "L.OPERADOR", "L.ID_PRELIQUIDACAO", "FD.ID_APLICACAO", "L.DOCUMENTO"};
    }

    @Override
    protected int[] getFiltrarTipo()
    {
        return new int[]{Types.DATE, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes()
    {
        // Sorting reuses the filter labels, so getOrdenarCampos must list its 11 expressions in
        // that same order.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos()
    {
        // The "Data" entry sorts newest first, with empenho and number as tie-breakers.
        return new String[]{"L.DATA DESC, E.ID_EMPENHO DESC, E.NUMERO DESC", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "E.ID_EXERCICIO, E.ID_EMPENHO", "D.ID_DESPESA", "F.NOME", "L.VALOR", "L.OPERADOR", "L.ID_PRELIQUIDACAO", "FD.ID_APLICACAO", "L.DOCUMENTO"};
    }

    @Override
    protected String[] getChavePrimaria()
    {
        return new String[]{"ID_PRELIQUIDACAO"};
    }

    @Override
    protected boolean remover(String[] chave)
    {
        // Checks run as login, then pending annulments, then closed month; the first failure shows
        // its message and returns false.
        if (!Global.Usuario.login.equals("SUPERVISOR") && !Global.Usuario.login.equals("ADMIN"))
        {
            Util.mensagemAlerta("Você não tem autorização para excluir este registro.\nEntre em contato com a contabilidade.");
            return false;
        }
        // Only ordinary rows are checked; column 7 is the Anulado sum from getGridSql, read from
        // the selected row as a Brazilian-formatted string.
        if (!isAnulacao)
        {
            Double vlAnula = Util.parseBrStrToDouble((String)getTabelaListagem().getValueAt(getTabelaListagem().getSelectedRow(), 7));
            // Any non-zero sum means annulment rows still point at this record.
            if (vlAnula != 0)
            {
                Util.mensagemAlerta("Remova antes o lançamento de anulação!");
                return false;
            }
        }
            
        // ADMIN still faces the closed-month check here; only SUPERVISOR skips it.
        if (!Global.Usuario.login.equals("SUPERVISOR"))
            return !mesEncerrado();
        else
            return true;
    }

    @Override
    protected void aoFechar()
    {
        if (callback != null)
            callback.acao();
    }
    
    public boolean isIsAnulacao() {
        return isAnulacao;
    }

    public void setIsAnulacao(boolean isAnulacao) {
        this.isAnulacao = isAnulacao;
        // The title changes only when switching into annulment mode. Setting false leaves the
        // current title as it is. The grid is reloaded with the new ANULACAO filter.
        if (isAnulacao)
            getLblTitulo().setText("ANULAÇÃO PRÉ-LIQUIDAÇÃO");
        preencherGrid();
    }

}
