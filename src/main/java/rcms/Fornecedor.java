/*
 * Lists the suppliers of one órgão in a searchable grid and swaps that grid for an embedded
 * FornecedorCad form to add or edit a record. The getters give the inherited search model its
 * query, headers, widths, filter and sort options, all in the same eleven-column order, and
 * condicoesSqlGrid narrows the rows. inserir and alterar hide the grid and main menu, add the form
 * and give it a callback that removes it, restores both and refills the grid. Editing is refused
 * when the stored row is already authorized or inactive.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class Fornecedor extends ModeloAbstratoBusca {

    /**
     * Optional listener run by aoFechar; null is accepted.
     */
    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    /**
     * Form most recently opened by inserir or alterar; it stays assigned after the callback
     * removes the form.
     */
    FornecedorCad fornecedorCad;
    /**
     * Passed to every FornecedorCad; nothing in this class assigns it, so it stays empty.
     */
    private String usuario = "";

    public Fornecedor(Callback callback, Acesso p, String id_orgao) {
        super(p, "Credor/Fornecedor");
        acesso = p;
        this.callback = callback;
        this.id_orgao = id_orgao;
        // Auto-resize is off so columns keep the widths from getGridColunasTamanho instead of
        // being squeezed to the table width.
        super.tblListagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setExibirItensParcialmente(true);
        // The grid is filled once here; afterwards only the form callbacks refill it.
        preencherGrid();
        // Preselects the second entry of the filter choice.
        super.txtFiltrar.setSelectedIndex(1);
    }

    @Override
    protected String condicoesSqlGrid() {
        // Every grid query is limited to the current órgão, with the id quoted into the SQL text
        // by Util.quotarStr.
        return "ID_ORGAO = " + Util.quotarStr(id_orgao);
    }

    @Override
    protected void inserir() {
        final FornecedorCad cad = new FornecedorCad(acesso, id_orgao, usuario);

        // Runs when the form finishes: it removes the form, shows the grid again, refills it so a
        // new supplier appears, then restores the menu.
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                pnlMenuPrincipal.setVisible(true);
            }
        });
        fornecedorCad = cad;
        // Grid and menu are hidden before the form is added so only the form shows; the callback
        // reverses both steps.
        exibirGrid(false);
        super.pnlMenuPrincipal.setVisible(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {

        // A null key gets a warning dialog asking for a selection. Otherwise chave[0] and chave[1]
        // follow getChavePrimaria, ID_FORNECEDOR then ID_ORGAO, which is the parameter order of
        // both queries below.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            // A stored AUTORIZADO of 'S' blocks editing; any other value lets this check pass.
            String possuiAutorizacao = Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getEddyConexao(), "select AUTORIZADO from FORNECEDOR where ID_FORNECEDOR = ? and ID_ORGAO = ?", chave[0], chave[1]));
            if (possuiAutorizacao.equals("S")) {
                Util.mensagemAlerta("Fornecedor já esta autorizado e não pode ser alterado!");
                return;
            }
            // The same variable is reused for INATIVO; a value of 'S' also blocks editing.
            possuiAutorizacao = Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getEddyConexao(), "select INATIVO from FORNECEDOR where ID_FORNECEDOR = ? and ID_ORGAO = ?", chave[0], chave[1]));
            if (possuiAutorizacao.equals("S")) {
                Util.mensagemAlerta("Fornecedor esta inativo e não pode ser alterado!");
                return;
            }
            final FornecedorCad cad = new FornecedorCad(acesso, chave, id_orgao, false, usuario);
            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    remove(cad);
                    pnlMenuPrincipal.setVisible(true);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            fornecedorCad = cad;
            exibirGrid(false);
            super.pnlMenuPrincipal.setVisible(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "FORNECEDOR";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa", "Telefone", "Atividade", "Ins.Municipal", "Ins.Estadual", "e-mail", "Home-Page"};
    }

    @Override
    protected String getGridSql() {
        // Selects twelve columns for eleven headers: the trailing F.ID_ORGAO is the second field
        // of getChavePrimaria. The phone joins the trimmed DDD in parentheses, so DDD '11 ' and
        // FONE '5555-0000' give '(11) 5555-0000'. The LEFT JOIN keeps suppliers without a matching
        // type, leaving Tipo de pessoa empty.
        return ""
                + "SELECT F.ID_FORNECEDOR, F.NOME, F.FANTASIA, F.CPF_CNPJ, T.NOME, '(' || trim(F.FONE_DDD) || ')' || ' ' || F.FONE,"
                + " F.ATIVIDADE, F.INS_MUNICIPAL, F.INS_ESTADUAL, E_MAIL, URL, F.ID_ORGAO \n"
                + "FROM FORNECEDOR F\n"
                + "LEFT JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per header, in the same order as getGridColunas.
        return new int[]{100, 400, 400, 170, 170, 210, 100, 100, 100, 100, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa", "Telefone", "Atividade", "Insc. municipal", "Insc. estadual", "E-mail", "Home-page"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The Telefone filter searches F.FONE only, so the DDD shown in the grid is not matched.
        return new String[]{"F.ID_FORNECEDOR", "F.NOME", "F.FANTASIA", "F.CPF_CNPJ", "T.NOME", "F.FONE", "F.ATIVIDADE", "F.INS_MUNICIPAL", "F.INS_ESTADUAL", "F.E_MAIL", "F.URL"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Only Código compares as a number; every other field compares as text.
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting offers exactly the filter list, so both stay aligned when a column is added.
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
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // The callback comes from the constructor and may be null, hence the check.
        if (callback != null) {
            callback.acao();
        }
    }
}
