/*
 * Modal dialog that edits the RCMS_PARAMETRO row for the exercise and organ currently held in
 * Global, and keeps Global's in-memory flags in step with that row. The constructor builds the
 * Swing form, fills the reserve-profile combo, inserts the row if it is missing, sets the check
 * boxes from Global, and then lets the Cadastro model fill the named text fields and combo.
 * Cadastro reads the dialog's check boxes directly and turns each one into an S/N column value. On
 * Ok, eventoF6 rejects a dispensation process number already used in LICITACAO_PROCESSO; otherwise
 * it runs the model's update SQL and, only if that succeeds, copies every check into Global.
 * Cancel, F5 and the window close button all just dispose the dialog.
 */
package rcms;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The dialog has two exit paths: eventoF5 closes it, and eventoF6 validates, saves and closes. The
 * footer buttons labelled with those keys lead to the same two outcomes, and one instance edits
 * exactly one exercise/organ row.
 */
public class DlgParametro extends HotkeyDialog {

    /**
     * Model bound to the one RCMS_PARAMETRO row keyed by exercise and organ. It is created in the
     * constructor after the component tree exists, and salvar asks it for the update statement.
     */
    private Cadastro cadastro;
    /**
     * Database access used for every query and update in the dialog. It is assigned in the
     * constructor only after initComponents, so nothing built during initComponents may use it.
     */
    private Acesso acesso;
    
    /**
     * ModeloCadastro specialised for this dialog. Its insert and alter hooks do nothing, and its
     * real work is turning the 33 check boxes into column values for the update. Being an inner
     * class, it reads the dialog's private check box fields directly, so it must not be asked for
     * values before initComponents has created them.
     */
    private class Cadastro extends ModeloCadastro {
        /**
         * Passes the table, the key column names and their SQL-ready values straight to the
         * superclass. The two key arrays pair by position: ID_EXERCICIO with the first value and
         * ID_ORGAO with the second.
         */
        public Cadastro(Acesso acesso, String tabela, String[] chave, String[] chave_valor) {
            super(acesso, tabela, chave, chave_valor);
        }

        /**
         * Re-declared public with unchanged behaviour. The dialog's constructor hands pnlCorpo to
         * the model through this method.
         */
        @Override
        public void setRoot(java.awt.Container root) {
            super.setRoot(root);
        }
        
        /**
         * Public pass-through to the superclass with unchanged behaviour. No method in this dialog
         * calls it.
         */
        @Override
        public java.awt.Container getRoot() {
            return super.getRoot();
        }

        /**
         * Public pass-through to the superclass. The dialog's salvar uses it to get the update
         * statement, which it then runs itself through acesso.
         */
        @Override
        public String getSqlAlteracao() {
            return super.getSqlAlteracao();
        }

        /**
         * The four insert/alter hooks have empty bodies. The row is created by the dialog's own
         * INSERT in the constructor, and the update is executed by the dialog's salvar.
         */
        protected void antesInserir() {
        }

        protected void aposInserir() {
        }

        protected void antesAlterar() {
        }

        protected void aposAlterar() {
        }

        /**
         * Supplies no extra values for an insert. The one insert this dialog issues is written out
         * literally in its constructor.
         */
        protected CampoValor[] camposExtrasInserir() {
            return null;
        }

        /**
         * Builds one CampoValor per check box: S when ticked, N otherwise, paired with the column
         * name. The array size must equal the number of slots filled. To add a box, raise 33, use
         * the next index, and add matching lines to selecionarChecks and atualizarGlobal;
         * otherwise the stored column and the in-memory flag drift apart.
         */
        protected CampoValor[] camposExtrasSalvar() {
            CampoValor[] cv = new CampoValor[33];

            // Every entry follows the same pattern: read isSelected, map true to S and false to N,
            // then store the value under its column name. For example, a ticked chkFichaDespesa
            // yields USAR_FICHA_DESPESA = S.
            String usarFichaDespesa = chkFichaDespesa.isSelected() ? "S" : "N";
            cv[0] = new CampoValor(usarFichaDespesa, "USAR_FICHA_DESPESA");
            
            String salvarImprimir = chkImprimir.isSelected() ? "S" : "N";
            cv[1] = new CampoValor(salvarImprimir, "SALVAR_IMPRIMIR");

            String colorirGrid = chkColorirGrid.isSelected() ? "S" : "N";
            cv[2] = new CampoValor(colorirGrid, "COLORIR_GRID");

            String preencherAutomaticamente = chkPreencherGridAutomaticamente.isSelected() ? "S" : "N";
            cv[3] = new CampoValor(preencherAutomaticamente, "PREENCHER_AUTOMATICAMENTE_GRID");

            String exibirSaldo = chkExibirSaldo.isSelected() ? "S" : "N";
            cv[4] = new CampoValor(exibirSaldo, "EXIBIR_SALDO");

            // This is the one inverted mapping. The box says "do not show", while the column means
            // "show". Ticked gives EXIBIR_FICHA_GASTO_FIXO = N, and unticked gives S.
            // selecionarChecks and atualizarGlobal invert the same way, so the three places stay
            // consistent.
            String exibirGastoFixo = !chkNaoExibirFichaGastoFixo.isSelected() ? "S" : "N";
            cv[5] = new CampoValor(exibirGastoFixo, "EXIBIR_FICHA_GASTO_FIXO");

            String bloquearImprimir = chkBloquearImprimir.isSelected() ? "S" : "N";
            cv[6] = new CampoValor(bloquearImprimir, "BLOQUEAR_IMPRIMIR");

            String itemOrdenarNome = chkOrdenarItensNome.isSelected() ? "S" : "N";
            cv[7] = new CampoValor(itemOrdenarNome, "ITEM_ORDENAR_NOME");

            String dataServidor = chkDataServidor.isSelected() ? "S" : "N";
            cv[8] = new CampoValor(dataServidor, "DATA_SERVIDOR");

            String bloquearRcmsLicita = chkBloquearRcmsLicita.isSelected() ? "S" : "N";
            cv[9] = new CampoValor(bloquearRcmsLicita, "BLOQUEAR_RCMS_LICITA");

            String inserirPlaca = chkInserirPlaca.isSelected() ? "S" : "N";
            cv[10] = new CampoValor(inserirPlaca, "INSERIR_PLACA");

            String verificarLicitaContrato = chkVerificarLicitaContrato.isSelected() ? "S" : "N";
            cv[11] = new CampoValor(verificarLicitaContrato, "VERIFICAR_LICITA_CONTRATO");

            String verificarItensLicitacao = chkVerificarItensLicitacao.isSelected() ? "S" : "N";
            cv[12] = new CampoValor(verificarItensLicitacao, "VERIFICAR_ITENS_LICITACAO");
            
            String verificarSaldoContrato = chkVerificarSaldoContrato.isSelected() ? "S" : "N";
            cv[13] = new CampoValor(verificarSaldoContrato, "VERIFICAR_SALDO_CONTRATO");

            // DISPENSA_SUBELEMENTO comes from the per-subelement dispensation limit box in the
            // right-hand panel, next to the limit and process fields.
            String limiteDispensaSub = chkLimiteDispensaSubelemento.isSelected() ? "S" : "N";
            cv[14] = new CampoValor(limiteDispensaSub, "DISPENSA_SUBELEMENTO");

            String naoVerificarDataContrato = chkNaoVerificarDataContrato.isSelected() ? "S" : "N";
            cv[15] = new CampoValor(naoVerificarDataContrato, "NAO_VERIFICAR_DATA_CONTRATO");
        
            String arredondarItensRcms = chkArredondarItens.isSelected() ? "S" : "N";
            cv[16] = new CampoValor(arredondarItensRcms, "ARREDONDAR_ITENS");
        
            String habilitarFornecedor = chkHabilitarFornecedor.isSelected() ? "S" : "N";
            cv[17] = new CampoValor(habilitarFornecedor, "HABILITAR_FORNECEDOR");
        
            String verificarDadosProcesso = chkDadosProcesso.isSelected() ? "S" : "N";
            cv[18] = new CampoValor(verificarDadosProcesso, "VERIFICAR_DADOS_PROCESSO");
            
            String naoVerificarAta = chkNaoVerificarAta.isSelected() ? "S" : "N";
            cv[19] = new CampoValor(naoVerificarAta, "NAO_VERIFICAR_ATA");
        
            String bloquearPrazo = chkBloquearPrazo.isSelected() ? "S" : "N";
            cv[20] = new CampoValor(bloquearPrazo, "BLOQUEAR_PRAZO");
            
            String validarAdiantamento = chkValidarAdiant.isSelected() ? "S" : "N";
            cv[21] = new CampoValor(validarAdiantamento, "VALIDAR_ADIANTAMENTO");
        
            // PESQUISA_FORNECEDOR = S means the box labelled as blocking supplier search by
            // company name is ticked. It is not inverted, so S here means "block".
            String pesquisaFornecedor = chkPesquisaFornecedor.isSelected() ? "S" : "N";
            cv[22] = new CampoValor(pesquisaFornecedor, "PESQUISA_FORNECEDOR");
        
            String finalizarRCMS = chkFinalizarRCMS.isSelected() ? "S" : "N";
            cv[23] = new CampoValor(finalizarRCMS, "FINALIZAR_RCMS");
            
            // Stored under VALIDAR_FUNDEB, while the Global field is validarFinalidadeFundeb. Both
            // refer to this one box.
            String finalidadeFundeb = chkFinalidadeFundeb.isSelected() ? "S" : "N";
            cv[24] = new CampoValor(finalidadeFundeb, "VALIDAR_FUNDEB");
        
            String validarReserva = chkValidarReserva.isSelected() ? "S" : "N";
            cv[25] = new CampoValor(validarReserva, "VALIDAR_RESERVA");
        
            // HABILITAR_LICITACAO pairs with Global.habilitarImportLicitacao. The box text is
            // about enabling the import of bids.
            String habilitarLicitacao = chkHabilitarLicitacao.isSelected() ? "S" : "N";
            cv[26] = new CampoValor(habilitarLicitacao, "HABILITAR_LICITACAO");
        
            String validarDotacaoAtiva = chkvalidarDotacaoAtiva.isSelected() ? "S" : "N";
            cv[27] = new CampoValor(validarDotacaoAtiva, "VALIDAR_DOTACAO_ATIVA");

            // SOMENTE_CNPJ = S when the box restricting supplier search to CNPJ/CPF is ticked. It
            // pairs with Global.pesquisarSomenteCNPJ.
            String pesquisarSomenteCNPJ = chkPesquisarfornecedorCNPJ.isSelected() ? "S" : "N";
            cv[28] = new CampoValor(pesquisarSomenteCNPJ, "SOMENTE_CNPJ");

            String corLiquidada = chkCorLiquidada.isSelected() ? "S" : "N";
            cv[29] = new CampoValor(corLiquidada, "COR_LIQUIDADA");
            
            // Not inverted. S in BUSCA_FORNECEDOR means the "disable supplier search" box is
            // ticked, which matches Global.desabilitaBuscaFornecedor being true.
            String buscaFornecedor = chkDesabilitarBuscaFornecedor.isSelected() ? "S" : "N";
            cv[30] = new CampoValor(buscaFornecedor, "BUSCA_FORNECEDOR");
            
            String liberarReservaAuto = chkLiberarReservaAuto.isSelected() ? "S" : "N";
            cv[31] = new CampoValor(liberarReservaAuto, "LIBERAR_RESERVA_AUTO");
            
            String obrigatoriedadeEmail = chkObrigatoriedadeEmail.isSelected() ? "S" : "N";
            cv[32] = new CampoValor(obrigatoriedadeEmail, "OBRIGATORIEDADE_EMAIL");

            // At this point all 33 slots, indices 0 to 32, hold a value.
            return cv;
        }

        /**
         * Returns true and does nothing else. Writing to the table is done by the dialog's own
         * salvar.
         */
        protected boolean salvar() {
            return true;
        }
    }
    
    /**
     * Cancel path. It closes without touching the table or Global, so any edits made in the dialog
     * are discarded.
     */
    protected void eventoF5() {
        dispose();
    }
    
    /**
     * Runs the model's update statement and reports acesso's last message if it fails. Global is
     * refreshed only after a successful update, so the in-memory flags never hold a value that
     * this update failed to store.
     */
    private void salvar() {
        // The model supplies the statement text. This method only executes it and assembles no SQL
        // of its own.
        String sql = cadastro.getSqlAlteracao();
        
        // executarSQL tells whether the statement ran. On false, the branch below shows
        // getUltimaMensagem as the error detail.
        if (acesso.executarSQL(sql)) {
            atualizarGlobal();
        } else {
            // Failure leaves Global exactly as it was before the dialog opened. The caller,
            // eventoF6, still closes the dialog afterwards.
            Util.erro("Falha ao atualizar configuração.", acesso.getUltimaMensagem());
        }
    }
    
    /**
     * Copies every check box into its Global flag so the rest of the program sees the new settings
     * without reloading them. It mirrors selecionarChecks field for field, with the gasto-fixo
     * flag inverted again. For example, a ticked chkNaoExibirFichaGastoFixo sets
     * exibirFichaGastoFixo to false. Only check boxes are mirrored; signature, messages,
     * dispensation limit and profile are not copied into Global here.
     */
    private void atualizarGlobal() {
        Global.salvarImprimir = chkImprimir.isSelected();
        Global.usarFichaDespesa = chkFichaDespesa.isSelected();
        Global.colorirGrid = chkColorirGrid.isSelected();
        Global.preencherGridAutomaticamente = chkPreencherGridAutomaticamente.isSelected();
        Global.exibirSaldo = chkExibirSaldo.isSelected();
        Global.exibirFichaGastoFixo = !chkNaoExibirFichaGastoFixo.isSelected();
        Global.bloquearRcmsAoImprimir = chkBloquearImprimir.isSelected();
        Global.bloquearRcmsLicita = chkBloquearRcmsLicita.isSelected();
        Global.itemOrdenarNome = chkOrdenarItensNome.isSelected();
        Global.dataServidor = chkDataServidor.isSelected();
        Global.inserirPlaca = chkInserirPlaca.isSelected();
        Global.verificarLicitaContrato = chkVerificarLicitaContrato.isSelected();
        Global.verificarItensLicitacao = chkVerificarItensLicitacao.isSelected();
        Global.verificarSaldoContrato = chkVerificarSaldoContrato.isSelected();
        Global.limiteDispensaSubelemento = chkLimiteDispensaSubelemento.isSelected();
        Global.naoVerificarDataContrato = chkNaoVerificarDataContrato.isSelected();
        Global.arredondarItens = chkArredondarItens.isSelected();
        Global.habilitarFornecedor = chkHabilitarFornecedor.isSelected();
        Global.verificarDadosProcesso = chkDadosProcesso.isSelected();
        Global.naoVerificarAta = chkNaoVerificarAta.isSelected();
        Global.bloquearPrazo = chkBloquearPrazo.isSelected();
        Global.validarAdiantamento = chkValidarAdiant.isSelected();
        Global.pesquisaFornecedor = chkPesquisaFornecedor.isSelected();
        Global.finalizaRCMS = chkFinalizarRCMS.isSelected();
        Global.validarFinalidadeFundeb = chkFinalidadeFundeb.isSelected();
        Global.validarReserva = chkValidarReserva.isSelected();
        Global.habilitarImportLicitacao = chkHabilitarLicitacao.isSelected();
        Global.validarDotacaoAtiva = chkvalidarDotacaoAtiva.isSelected();
        Global.pesquisarSomenteCNPJ = chkPesquisarfornecedorCNPJ.isSelected();
        Global.corLiquidada = chkCorLiquidada.isSelected();
        Global.desabilitaBuscaFornecedor = chkDesabilitarBuscaFornecedor.isSelected();
        Global.liberarReservaAuto = chkLiberarReservaAuto.isSelected();
        Global.obrigatoriedadeEmail = chkObrigatoriedadeEmail.isSelected();
    }
    
    /**
     * Ok path. A non-blank dispensation process is first looked up in LICITACAO_PROCESSO; if any
     * row already uses it, an alert is shown and the dialog stays open with nothing saved. A blank
     * field skips the lookup. Otherwise the method saves and closes, and it closes even when
     * salvar reports a failure.
     */
    protected void eventoF6() {
        // Trimmed before both the blank test and the query, so "  12 " is looked up as "12" and a
        // field of only spaces counts as blank.
        String processo = txtProcesso.getText().trim();
        
        if (!processo.isEmpty()) {
            // The process text is quoted with Util.quotarStr before it is concatenated. count(*)
            // returns a single number, which getPrimeiroValorInt reads.
            String sql = "select count(*) from LICITACAO_PROCESSO where PROCESSO = " + Util.quotarStr(processo);

            // Any non-zero count, for example 1, blocks the save and returns early. A count of
            // zero lets it through to salvar.
            if (acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql) != 0) {
                Util.mensagemAlerta("O processo de dispensa digitado já foi utilizado na licitação!");
                return;
            }
        }
        
        // Closes whether or not salvar succeeded. A failure is signalled only by the error dialog
        // shown inside salvar.
        salvar();
        dispose();
    }
    
    /**
     * Prepares the dialog for the exercise and organ currently in Global. The order matters:
     * components must exist before the combo is filled, the row must exist before
     * inserirValoresCampos runs, and the checks are taken from Global rather than from the row.
     */
    public DlgParametro(Acesso acesso) {
        // No owner window and modal, so a caller that shows the dialog waits until it is disposed.
        super(null, true);
        initComponents();
        
        // Assigned after initComponents but before carregaPerfisReserva, which is the first method
        // here that queries through it.
        this.acesso = acesso;

        // Runs before inserirValoresCampos, so the profile entries already exist in the combo when
        // the model fills the named components.
        carregaPerfisReserva();
        
        // Key values are the exercise number, turned into text by concatenating it with an empty
        // string, and the organ id quoted for SQL. For exercise 5 and organ 01, the values are 5
        // and the quoted form of 01.
        cadastro = new Cadastro(acesso, 
                "RCMS_PARAMETRO", 
                new String[]{"ID_EXERCICIO", "ID_ORGAO"}, 
                new String[]{Global.exercicio + "", Util.quotarStr(Global.Orgao.id)});
        
        // Cria o registro de parâmetros do exercício/órgão caso ainda não exista
        if (acesso.nItens("RCMS_PARAMETRO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) == 0) {
            // Seeds only USAR_FICHA_DESPESA = S and SALVAR_IMPRIMIR = N besides the keys. Any
            // other column gets whatever the table itself supplies.
            String sql = 
                    "INSERT INTO RCMS_PARAMETRO (ID_EXERCICIO, ID_ORGAO, USAR_FICHA_DESPESA, SALVAR_IMPRIMIR) " +
                    "VALUES (" + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", 'S', 'N')";
            
            acesso.executarSQL(sql);
        }
        
        // pnlCorpo contains every named field and both check box panels, so it is the container
        // given to the model before inserirValoresCampos runs.
        cadastro.setRoot(pnlCorpo);
        // Checks come from Global, not from the row, so they show the settings the running program
        // currently uses. A row changed elsewhere is not reflected until Global is reloaded.
        selecionarChecks();
        // Called last, once the root and the combo items are in place. The named components it can
        // reach are ASSINATURA, CARGO, MENSAGEM, MENSAGEM_RODAPE, LIMITE_DISPENSA,
        // ID_PROCESSO_DISP and ID_PERFIL_RESERVA.
        cadastro.inserirValoresCampos();
        
        // centralizar runs after pack in initComponents has given the window its size.
        centralizar();
    }
    
    /**
     * Rebuilds the reserve-profile combo from USUARIO_PERFIL, limited to the RCMS system and the
     * current organ and sorted by name. A blank CampoValor goes first, so the combo can show no
     * profile. Profiles with id zero or below are excluded by the query. With no matching rows,
     * the combo holds only the blank entry.
     */
    private void carregaPerfisReserva(){
     // Clearing first means a second call does not duplicate entries.
     cmbPerfilReserva.removeAllItems();
     cmbPerfilReserva.addItem(new CampoValor());
     String sql= " SELECT ID_PERFIL, NOME  \n"+
                 " FROM USUARIO_PERFIL  \n"+
                 " WHERE ID_SISTEMA = 'RCMS'  \n"+
                 " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " \n"+
                 " and ID_PERFIL > 0  \n"+
                 " ORDER BY NOME ";
     // getMatrizPura returns one Object[] per row, with columns in SELECT order: index 0 is
     // ID_PERFIL and index 1 is NOME.
     Vector perfis = acesso.getMatrizPura(sql);
      
      for (Object perfi:perfis){
         Object[] lin = (Object[])perfi;
         // NOME is passed as the first CampoValor argument and ID_PERFIL as the second. Both
         // columns must be present, since toString is called on each.
         cmbPerfilReserva.addItem(new CampoValor(lin[1].toString(),lin[0].toString() )); 
      }
    }
    
    /**
     * Sets every check box from its Global flag, the reverse of atualizarGlobal. The gasto-fixo
     * box is inverted, so Global.exibirFichaGastoFixo true leaves it unticked.
     */
    private void selecionarChecks() {
        chkFichaDespesa.setSelected(Global.usarFichaDespesa);
        chkColorirGrid.setSelected(Global.colorirGrid);
        chkPreencherGridAutomaticamente.setSelected(Global.preencherGridAutomaticamente);
        chkExibirSaldo.setSelected(Global.exibirSaldo);
        chkImprimir.setSelected(Global.salvarImprimir);
        chkNaoExibirFichaGastoFixo.setSelected(!Global.exibirFichaGastoFixo);
        chkBloquearImprimir.setSelected(Global.bloquearRcmsAoImprimir);
        chkBloquearRcmsLicita.setSelected(Global.bloquearRcmsLicita);
        chkOrdenarItensNome.setSelected(Global.itemOrdenarNome);
        chkDataServidor.setSelected(Global.dataServidor);
        chkInserirPlaca.setSelected(Global.inserirPlaca);
        chkVerificarLicitaContrato.setSelected(Global.verificarLicitaContrato);
        chkVerificarItensLicitacao.setSelected(Global.verificarItensLicitacao);
        chkVerificarSaldoContrato.setSelected(Global.verificarSaldoContrato);
        chkLimiteDispensaSubelemento.setSelected(Global.limiteDispensaSubelemento);
        chkNaoVerificarDataContrato.setSelected(Global.naoVerificarDataContrato);
        chkArredondarItens.setSelected(Global.arredondarItens);
        chkHabilitarFornecedor.setSelected(Global.habilitarFornecedor);
        chkDadosProcesso.setSelected(Global.verificarDadosProcesso);
        chkNaoVerificarAta.setSelected(Global.naoVerificarAta);
        chkBloquearPrazo.setSelected(Global.bloquearPrazo);
        chkValidarAdiant.setSelected(Global.validarAdiantamento);
        chkPesquisaFornecedor.setSelected(Global.pesquisaFornecedor);
        chkFinalizarRCMS.setSelected(Global.finalizaRCMS);
        chkFinalidadeFundeb.setSelected(Global.validarFinalidadeFundeb);
        chkValidarReserva.setSelected(Global.validarReserva);
        chkHabilitarLicitacao.setSelected(Global.habilitarImportLicitacao);
        chkvalidarDotacaoAtiva.setSelected(Global.validarDotacaoAtiva);
        chkPesquisarfornecedorCNPJ.setSelected(Global.pesquisarSomenteCNPJ);
        chkCorLiquidada.setSelected(Global.corLiquidada);
        chkDesabilitarBuscaFornecedor.setSelected(Global.desabilitaBuscaFornecedor);
        chkLiberarReservaAuto.setSelected(Global.liberarReservaAuto);
        chkObrigatoriedadeEmail.setSelected(Global.obrigatoriedadeEmail);
    }
    /**
     * Builds the whole form: a white header, a footer with Cancel and Ok, and pnlCorpo in the
     * centre, which holds two columns of check boxes above the signature and message fields. It
     * sets the component names but reads no data and does not touch acesso or Global. It must run
     * before anything reads a check box, including Cadastro.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        jLabel3 = new JLabel();
        txtAssinatura = new JTextField();
        jLabel4 = new JLabel();
        txtAssinatura1 = new JTextField();
        jLabel5 = new JLabel();
        txtMensagem = new JTextField();
        jPanel3 = new JPanel();
        chkFichaDespesa = new JCheckBox();
        chkImprimir = new JCheckBox();
        chkColorirGrid = new JCheckBox();
        chkPreencherGridAutomaticamente = new JCheckBox();
        chkExibirSaldo = new JCheckBox();
        chkNaoExibirFichaGastoFixo = new JCheckBox();
        chkBloquearImprimir = new JCheckBox();
        chkOrdenarItensNome = new JCheckBox();
        chkDataServidor = new JCheckBox();
        chkBloquearRcmsLicita = new JCheckBox();
        chkInserirPlaca = new JCheckBox();
        chkVerificarLicitaContrato = new JCheckBox();
        chkVerificarItensLicitacao = new JCheckBox();
        chkVerificarSaldoContrato = new JCheckBox();
        chkNaoVerificarDataContrato = new JCheckBox();
        chkArredondarItens = new JCheckBox();
        chkCorLiquidada = new JCheckBox();
        chkObrigatoriedadeEmail = new JCheckBox();
        jPanel5 = new JPanel();
        jLabel7 = new JLabel();
        txtLimiteDispensa = new EddyNumericField();
        txtProcesso = new JTextField();
        jPanel6 = new JPanel();
        chkLimiteDispensaSubelemento = new JCheckBox();
        jLabel8 = new JLabel();
        chkHabilitarFornecedor = new JCheckBox();
        chkValidarAdiant = new JCheckBox();
        chkFinalizarRCMS = new JCheckBox();
        chkFinalidadeFundeb = new JCheckBox();
        jSeparator4 = new JSeparator();
        chkValidarReserva = new JCheckBox();
        chkHabilitarLicitacao = new JCheckBox();
        chkvalidarDotacaoAtiva = new JCheckBox();
        chkPesquisarfornecedorCNPJ = new JCheckBox();
        chkBloquearPrazo = new JCheckBox();
        chkPesquisaFornecedor = new JCheckBox();
        chkNaoVerificarAta = new JCheckBox();
        chkDadosProcesso = new JCheckBox();
        chkDesabilitarBuscaFornecedor = new JCheckBox();
        chkLiberarReservaAuto = new JCheckBox();
        cmbPerfilReserva = new JComboBox<>();
        jLabel9 = new JLabel();
        txtMensagem1 = new JTextField();

        // Closing through the window frame disposes the dialog, the same as Cancel, so nothing is
        // saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parâmetros do RCMS");

        // Header panel holding the title, subtitle and icon, placed at the north edge of the
        // content pane.
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel1.setText("PARÂMETROS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Informe os parâmetros do sistema");

        // The image is loaded from the classpath under /img, so the resource must be packaged with
        // the classes.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/pergaminho_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The preferred gap of 862 with an unlimited maximum pushes the icon to the right edge,
        // while the two labels stay on the left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 862, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Footer panel, 50 pixels high by preference, holding the two buttons and a separator; it
        // sits at the south edge.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // Cancel calls dispose directly, which has the same effect as eventoF5: nothing is saved.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton3);

        jButton2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        // Ok routes to eventoF6, so clicking the button goes through the same process check as the
        // F6 path.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        jPanel4.add(jSeparator3);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Body panel, later given to the model as its root. Every named field and both check box
        // panels live inside it.
        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("Assinatura: Nome do Requisitante");

        // Unlike the check boxes, this text field has a name, ASSINATURA, written in the same
        // upper-case form as the column names in camposExtrasSalvar.
        txtAssinatura.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtAssinatura.setName("ASSINATURA");

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Assinatura: Cargo");

        // Holds the signer's title under the label Cargo and is named CARGO.
        txtAssinatura1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtAssinatura1.setName("CARGO");

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel5.setText("Mensagem Impressão:");

        // Print message field, named MENSAGEM. Its footer counterpart is txtMensagem1.
        txtMensagem.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtMensagem.setName("MENSAGEM");

        // Left column holding the first block of check boxes, all in one vertical stack.
        jPanel3.setBackground(new java.awt.Color(250, 250, 250));

        chkFichaDespesa.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkFichaDespesa.setText("Usar ficha de despesa");
        chkFichaDespesa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkFichaDespesa.setOpaque(false);

        chkImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimir.setText("Imprimir requisição após salvar");
        chkImprimir.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkImprimir.setOpaque(false);

        chkColorirGrid.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkColorirGrid.setText("Colorir grid");
        chkColorirGrid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkColorirGrid.setOpaque(false);

        chkPreencherGridAutomaticamente.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPreencherGridAutomaticamente.setText("Preencher grid automaticamente ao abrir");
        chkPreencherGridAutomaticamente.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPreencherGridAutomaticamente.setOpaque(false);

        chkExibirSaldo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkExibirSaldo.setText("Exibir saldo na busca de materiais");
        chkExibirSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirSaldo.setOpaque(false);

        chkNaoExibirFichaGastoFixo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNaoExibirFichaGastoFixo.setText("Não exibir fichas de gastos fixos para usuários de unidades administrativas");
        chkNaoExibirFichaGastoFixo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoExibirFichaGastoFixo.setOpaque(false);

        chkBloquearImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearImprimir.setText("Bloquear alterações na RCMS ao imprimir");
        chkBloquearImprimir.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearImprimir.setOpaque(false);

        chkOrdenarItensNome.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkOrdenarItensNome.setText("Ordenar itens por nome");
        chkOrdenarItensNome.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOrdenarItensNome.setOpaque(false);

        chkDataServidor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDataServidor.setText("Data da RCMS deve ser a data do servidor de banco de dados");
        chkDataServidor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDataServidor.setOpaque(false);

        chkBloquearRcmsLicita.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearRcmsLicita.setText("Bloquear Alterações na RCMS ao ser importada pela licitação");
        chkBloquearRcmsLicita.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearRcmsLicita.setOpaque(false);

        chkInserirPlaca.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkInserirPlaca.setText("Incluir placa do veículo no cadastro de RCMS");
        chkInserirPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkInserirPlaca.setOpaque(false);

        chkVerificarLicitaContrato.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVerificarLicitaContrato.setText("Verificar se a licitação digitada na RCMS corresponde à licitação do contrato");
        chkVerificarLicitaContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVerificarLicitaContrato.setOpaque(false);

        chkVerificarItensLicitacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVerificarItensLicitacao.setText("Verificar se os itens requisitados compõem o processo informado");
        chkVerificarItensLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVerificarItensLicitacao.setOpaque(false);

        chkVerificarSaldoContrato.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVerificarSaldoContrato.setText("Verificar se o saldo requisitado ultrapassa o valor do contrato e convênio");
        chkVerificarSaldoContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVerificarSaldoContrato.setOpaque(false);

        chkNaoVerificarDataContrato.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNaoVerificarDataContrato.setText("Não verificar data do contrato");
        chkNaoVerificarDataContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoVerificarDataContrato.setOpaque(false);

        chkArredondarItens.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkArredondarItens.setText("Arredondar itens na RCMS");
        chkArredondarItens.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkArredondarItens.setOpaque(false);

        chkCorLiquidada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkCorLiquidada.setText("Diferenciar cor da requisição liquidada");
        chkCorLiquidada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCorLiquidada.setOpaque(false);

        chkObrigatoriedadeEmail.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkObrigatoriedadeEmail.setText("Obrigatoriedade E-mail");
        chkObrigatoriedadeEmail.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkObrigatoriedadeEmail.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Lines all left-column boxes up on a common leading edge. The three contract/bid check
        // boxes sit in their own nested group, and a fixed 4-pixel gap follows the main group.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkVerificarLicitaContrato)
                            .add(chkVerificarSaldoContrato)
                            .add(chkVerificarItensLicitacao))
                        .add(jPanel3Layout.createSequentialGroup()
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(chkBloquearImprimir)
                                .add(chkOrdenarItensNome)
                                .add(chkDataServidor)
                                .add(chkBloquearRcmsLicita)
                                .add(chkInserirPlaca)
                                .add(chkNaoVerificarDataContrato)
                                .add(chkImprimir)
                                .add(chkFichaDespesa)
                                .add(chkColorirGrid)
                                .add(chkPreencherGridAutomaticamente)
                                .add(chkExibirSaldo)
                                .add(chkNaoExibirFichaGastoFixo))
                            .add(4, 4, 4)))
                    .add(chkArredondarItens)
                    .add(chkCorLiquidada)
                    .add(chkObrigatoriedadeEmail))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The vertical order here is the visual order. It matches neither the index order in
        // camposExtrasSalvar nor the field declaration order, so reordering one leaves the others
        // unchanged.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(chkFichaDespesa)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkColorirGrid)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPreencherGridAutomaticamente)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkExibirSaldo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNaoExibirFichaGastoFixo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkOrdenarItensNome)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDataServidor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearRcmsLicita)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkInserirPlaca)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerificarLicitaContrato)
                .add(5, 5, 5)
                .add(chkVerificarItensLicitacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerificarSaldoContrato)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNaoVerificarDataContrato)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkArredondarItens)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCorLiquidada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkObrigatoriedadeEmail)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Right column: jPanel6 with the second block of boxes, plus the limit field, process
        // field and profile combo.
        jPanel5.setBackground(new java.awt.Color(250, 250, 250));

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel7.setText("Limite de dispensa:");

        // Numeric field for the dispensation limit, named LIMITE_DISPENSA.
        txtLimiteDispensa.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtLimiteDispensa.setName("LIMITE_DISPENSA");

        // Dispensation process number, named ID_PROCESSO_DISP. eventoF6 checks its trimmed text
        // against LICITACAO_PROCESSO before saving.
        txtProcesso.setBackground(new java.awt.Color(250, 250, 250));
        txtProcesso.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtProcesso.setName("ID_PROCESSO_DISP");

        // Second block of check boxes, nested inside jPanel5 to the left of the limit and process
        // fields.
        jPanel6.setBackground(new java.awt.Color(250, 250, 250));

        chkLimiteDispensaSubelemento.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLimiteDispensaSubelemento.setText("Validar limite de dispensa por subelemento");
        chkLimiteDispensaSubelemento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLimiteDispensaSubelemento.setOpaque(false);

        // jLabel8 describes txtProcesso but is laid out inside jPanel6, not next to the field.
        jLabel8.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel8.setText("Processo da dispensa:");

        chkHabilitarFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkHabilitarFornecedor.setText("Habilitar cadastro de fornecedores");
        chkHabilitarFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkHabilitarFornecedor.setOpaque(false);

        chkValidarAdiant.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkValidarAdiant.setText("Validar Adiantamento");
        chkValidarAdiant.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkValidarAdiant.setOpaque(false);

        chkFinalizarRCMS.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkFinalizarRCMS.setText("Habilitar finalização de RCMS");
        chkFinalizarRCMS.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkFinalizarRCMS.setOpaque(false);

        chkFinalidadeFundeb.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkFinalidadeFundeb.setText("Validar Finalidade Fundeb");
        chkFinalidadeFundeb.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkFinalidadeFundeb.setOpaque(false);

        chkValidarReserva.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkValidarReserva.setText("Novo método de Reserva/Validar Reserva");
        chkValidarReserva.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkValidarReserva.setOpaque(false);

        chkHabilitarLicitacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkHabilitarLicitacao.setText("Habilitar importação de licitação");
        chkHabilitarLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkHabilitarLicitacao.setOpaque(false);

        chkvalidarDotacaoAtiva.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkvalidarDotacaoAtiva.setText("Validar Dotação Ativa");
        chkvalidarDotacaoAtiva.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkvalidarDotacaoAtiva.setOpaque(false);

        chkPesquisarfornecedorCNPJ.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPesquisarfornecedorCNPJ.setText("Pesquisar fornecedor somente pelo CNPJ/CPF");
        chkPesquisarfornecedorCNPJ.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPesquisarfornecedorCNPJ.setOpaque(false);

        chkBloquearPrazo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearPrazo.setText("Bloquear alteração de Prazo na RCMS");
        chkBloquearPrazo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearPrazo.setOpaque(false);

        chkPesquisaFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPesquisaFornecedor.setText("Bloquear pesquisa de fornecedor por razão social");
        chkPesquisaFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPesquisaFornecedor.setOpaque(false);

        chkNaoVerificarAta.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNaoVerificarAta.setText("Não verificar ATA na RCMS");
        chkNaoVerificarAta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoVerificarAta.setOpaque(false);

        chkDadosProcesso.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDadosProcesso.setText("Validar ATA, Licitação e Processo");
        chkDadosProcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDadosProcesso.setOpaque(false);

        chkDesabilitarBuscaFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDesabilitarBuscaFornecedor.setText("Desabilitar busca de fornecedor na requisição");
        chkDesabilitarBuscaFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDesabilitarBuscaFornecedor.setOpaque(false);

        chkLiberarReservaAuto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLiberarReservaAuto.setText("Perfil com liberação automática de reserva");
        chkLiberarReservaAuto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Given an empty name, unlike the text fields. Its value is written through
        // camposExtrasSalvar as LIBERAR_RESERVA_AUTO.
        chkLiberarReservaAuto.setName("");
        chkLiberarReservaAuto.setOpaque(false);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // All jPanel6 boxes share one leading edge with jSeparator4 above them. The trailing gap
        // of 0 to unlimited lets the panel widen without moving the boxes.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator4)
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkLimiteDispensaSubelemento)
                            .add(jLabel8)
                            .add(chkHabilitarFornecedor)
                            .add(chkValidarAdiant)
                            .add(chkFinalizarRCMS)
                            .add(chkFinalidadeFundeb)
                            .add(chkValidarReserva)
                            .add(chkHabilitarLicitacao)
                            .add(chkvalidarDotacaoAtiva)
                            .add(chkPesquisarfornecedorCNPJ)
                            .add(chkBloquearPrazo)
                            .add(chkPesquisaFornecedor)
                            .add(chkDadosProcesso)
                            .add(chkNaoVerificarAta)
                            .add(chkDesabilitarBuscaFornecedor)
                            .add(chkLiberarReservaAuto))
                        .add(0, 18, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The flexible gap before chkPesquisaFornecedor absorbs spare height, so the boxes below
        // it move down when the panel grows. jSeparator4 is fixed at 10 pixels high.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(chkLimiteDispensaSubelemento)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkHabilitarFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidarAdiant)
                .add(18, 18, 18)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkFinalizarRCMS)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkFinalidadeFundeb)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidarReserva)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkHabilitarLicitacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkvalidarDotacaoAtiva)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPesquisarfornecedorCNPJ)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearPrazo)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(chkPesquisaFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDadosProcesso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNaoVerificarAta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDesabilitarBuscaFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkLiberarReservaAuto)
                .add(32, 32, 32))
        );

        // Combo for the reserve profile, named ID_PERFIL_RESERVA. Its items are added later by
        // carregaPerfisReserva, not here.
        cmbPerfilReserva.setBackground(new java.awt.Color(251, 251, 251));
        cmbPerfilReserva.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        cmbPerfilReserva.setName("ID_PERFIL_RESERVA");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // jPanel6 sits on the left. To its right, the limit and process fields share a column that
        // does not stretch, with txtProcesso fixed at 118 pixels wide, and the combo stretches
        // under them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtLimiteDispensa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(cmbPerfilReserva, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Two independent vertical sequences run side by side: jPanel6 alone, and the label,
        // fields and 24-pixel-high combo. The 34-pixel bottom gap keeps the combo off the panel's
        // lower edge.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtLimiteDispensa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtProcesso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(cmbPerfilReserva, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(34, 34, 34))
        );

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel9.setText("Mensagem Rodapé:");

        // Footer message field, named MENSAGEM_RODAPE and shown below the print message.
        txtMensagem1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtMensagem1.setName("MENSAGEM_RODAPE");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Both column panels sit in one row at their preferred sizes. The separators, labels and
        // four text fields are stacked below at full width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator2)
                    .add(txtAssinatura1)
                    .add(txtMensagem)
                    .add(txtAssinatura)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(txtMensagem1)
                    .add(jLabel9))
                .addContainerGap())
        );
        // The gap of 17 to unlimited between the columns and jSeparator2 takes up extra height, so
        // the text fields stay at the bottom when the dialog is enlarged.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAssinatura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAssinatura1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtMensagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtMensagem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from these preferred sizes. The constructor calls centralizar only
        // after this has run.
        pack();
    }                        

    /**
     * Ok button handler; it delegates to eventoF6.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {                                         
        eventoF6();
    }                                        

    /**
     * Cancel button handler; it closes the dialog without saving.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {                                         
        dispose();
    }                                        

                   
    /**
     * Components created in initComponents. The 33 check boxes are read by Cadastro,
     * selecionarChecks and atualizarGlobal, and each of those three places lists all of them.
     */
    private JCheckBox chkArredondarItens;
    private JCheckBox chkBloquearImprimir;
    private JCheckBox chkBloquearPrazo;
    private JCheckBox chkBloquearRcmsLicita;
    private JCheckBox chkColorirGrid;
    private JCheckBox chkCorLiquidada;
    private JCheckBox chkDadosProcesso;
    private JCheckBox chkDataServidor;
    private JCheckBox chkDesabilitarBuscaFornecedor;
    private JCheckBox chkExibirSaldo;
    private JCheckBox chkFichaDespesa;
    private JCheckBox chkFinalidadeFundeb;
    private JCheckBox chkFinalizarRCMS;
    private JCheckBox chkHabilitarFornecedor;
    private JCheckBox chkHabilitarLicitacao;
    private JCheckBox chkImprimir;
    private JCheckBox chkInserirPlaca;
    private JCheckBox chkLiberarReservaAuto;
    private JCheckBox chkLimiteDispensaSubelemento;
    private JCheckBox chkNaoExibirFichaGastoFixo;
    private JCheckBox chkNaoVerificarAta;
    private JCheckBox chkNaoVerificarDataContrato;
    private JCheckBox chkObrigatoriedadeEmail;
    private JCheckBox chkOrdenarItensNome;
    private JCheckBox chkPesquisaFornecedor;
    private JCheckBox chkPesquisarfornecedorCNPJ;
    private JCheckBox chkPreencherGridAutomaticamente;
    private JCheckBox chkValidarAdiant;
    private JCheckBox chkValidarReserva;
    private JCheckBox chkVerificarItensLicitacao;
    private JCheckBox chkVerificarLicitaContrato;
    private JCheckBox chkVerificarSaldoContrato;
    private JCheckBox chkvalidarDotacaoAtiva;
    /**
     * Raw JComboBox holding CampoValor items, with the blank entry first.
     */
    private JComboBox cmbPerfilReserva;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JPanel pnlCorpo;
    private JTextField txtAssinatura;
    private JTextField txtAssinatura1;
    /**
     * Numeric input field for the dispensation limit, named LIMITE_DISPENSA.
     */
    private EddyNumericField txtLimiteDispensa;
    private JTextField txtMensagem;
    private JTextField txtMensagem1;
    /**
     * Read and trimmed by eventoF6 before the duplicate-process lookup.
     */
    private JTextField txtProcesso;
    // End of variables declaration                   
}
