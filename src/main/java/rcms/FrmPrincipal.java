/*
 * Builds the main window of the requisition (RCMS) module and routes every menu choice to a dialog
 * or a body panel. The constructor lays out the components, registers two extra permission items
 * whose actions set Global.podeDesbloquear and the access level permissaoRcms, applies permissions
 * for non-administrators, and only then creates the RCMS panel from that access level and shows it
 * as the default body. Menu handlers forward to helpers that build dialogs or panels from the
 * shared Global session values (exercise, organ id, login, footer) and the Acesso connection;
 * panels go into the body area through exibirPanel. The custom-query submenu is filled later on
 * the event thread. Logoff and window closing both ask for confirmation before disconnecting.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import comum.DlgExportarOFPorFornecedor;
import comum.DlgImprimirCompra;
import comum.DlgImprimirOrdemConferencia;
import comum.DlgImprimirReserva;
import comum.DlgOrdemFornecimentoUFESP;
import comum.PesquisarDespesa;
import comum.cadastro.ExecucaoCad;
import comum.cadastro.UsuarioAdministracaoCad;
import comum.consulta.ConsultaFornecedor;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.consulta.FrmConsultaSaldoAta;
import comum.consulta.FrmConsultaSaldoContrato;
import comum.contrato.DlgSaldoContrato;
import comum.licitacao.DlgContratoOpcao1;
import comum.rcms.CreditoCota;
import comum.rcms.DlgEmissaoRCMS;
import comum.rcms.DlgImprimirRcms;
import comum.rcms.DlgImprimirRcmsData;
import comum.rcms.DlgRcmsCotacao;

import consulta.DlgPspQtdeRCMS;
import consulta.DlgRCMSsEmAberto;
import consulta.FrmConsultaMaterial;

import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;

import eddydata.FontePermissaoPadrao;
import eddydata.Permissao;
import eddydata.UsuarioPermissao;
import eddydata.calculadora.Interface;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu.Separator;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCotaAnual;

public class FrmPrincipal extends comum.modelo.FrmPrincipal
{

    /**
     * Permission path of the item that criarPermissoesExtras registers; its four actions, lettered
     * A to D, pick the access level stored in permissaoRcms.
     */
    private static final String path_rcms_permissao = "Principal, RCMS";
    /**
     * Connection and database access object passed to every dialog and panel opened here; logoff
     * and formWindowClosing call desconectar on it once the user confirms.
     */
    private Acesso acesso;

    /**
     * Permission manager built in the constructor from the user's profile; its Permissao tree
     * receives the two extra items and is also handed to DlgUsuario in cadastroUsuario.
     */
    private UsuarioPermissao permissao;
    /**
     * Default body panel, created after the permission items exist so that it receives the current
     * permissaoRcms.
     */
    private RCMS rcms;

    /**
     * Set to true at the start of logoff, before the confirmation prompt, so it is true even if
     * the user then declines; no other code in this class reads it.
     */
    private boolean fecharLogoff = false;

    /**
     * Access level for the RCMS panel, assigned by the actions of the path_rcms_permissao item: A
     * gives tudo, B cadastro, C consulta, D listagem. It keeps Java's default null unless one of
     * those actions has run by the time the constructor reads it.
     */
    private Global.PermissaoRcms permissaoRcms;

    /**
     * Calculator window, created on the first request and reused afterwards, so reopening shows
     * the same window instead of a new one.
     */
    private Interface calculadora;

    /**
     * Permission path of the item whose two actions, keyed N and S, set Global.podeDesbloquear to
     * false or true.
     */
    private static String path_desbloquear_rcms_permissao = "Principal, DESBLOQUEAR_RCMS";

    /**
     * The order of steps matters: initComponents must build the menu bar before the permission
     * structure is created from it, and the permission items must be registered before RCMS is
     * created from permissaoRcms. The default body is shown last.
     */
    public FrmPrincipal(Acesso acesso)
    {
        // The title is the fixed prefix, the version text from Global.versao and Global.entidade,
        // joined by " - "; the parceiro from Global goes to the parent class.
        super(Global.getParceiro(), "Eddydata RCMS - ver. " + Global.versao.getVersao() + " - " + Global.entidade);
        this.acesso = acesso;
        // Creates every label and menu item used below, so any line that touches itmOfUFESP,
        // lblUsuario or mnuPrincipal has to come after this call.
        initComponents();
        
        // The UFESP item is shown only when the first column of the last COMPRA_PARAMETRO row for
        // the exercise equals "S". No row (null array), a null column or any other value such as
        // "N" leaves visivel false and hides the item.
        Object[] dados = dadosUFESP();
        boolean visivel = false;
        if (dados != null)
            if (dados[0] != null)
                if (dados[0].equals("S"))
                    visivel = true;
        this.itmOfUFESP.setVisible(visivel);

        // Replaces the size set by pack() at the end of initComponents with a fixed 1024 by 768
        // window.
        setSize(1024, 768);

        lblUsuario.setText(Global.Usuario.nome);
        // The permission source is built from acesso and the logged user's profile, and
        // criarEstrutura is given mnuPrincipal, which initComponents has already filled.
        permissao = new UsuarioPermissao(false, acesso);
        permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));
        permissao.criarEstrutura(mnuPrincipal);
        // The supplier registration item under Manutenção is shown only when
        // Global.habilitarFornecedor is true.
        mnuFornecedores.setVisible(Global.habilitarFornecedor);

        // Adds the unlock item to the same Permissao tree used for the menus, with a Bloquear
        // action that clears Global.podeDesbloquear and a Permitir action that sets it.
        Permissao perm = permissao.getPermissao();
        Permissao.Item i = perm.addItem(path_desbloquear_rcms_permissao);
        i.setDescricao("Desbloquear RCMS");
        i.addAcao('N', "Bloquear", new Permissao.Acao()
        {
            public void acao()
            {
                Global.podeDesbloquear = false;
            }
        });
        i.addAcao('S', "Permitir", new Permissao.Acao()
        {
            public void acao()
            {
                Global.podeDesbloquear = true;
            }
        });

        // Overwrites the placeholder texts that initComponents put into the date, competence and
        // organ labels.
        exibirStatusPrincipal();
        // Registers the access-level item on the same permission manager; it must come before new
        // RCMS below, because RCMS reads permissaoRcms, which only these actions assign.
        criarPermissoesExtras(permissao);

        // Administrators skip both calls, so for them neither the component structure nor the
        // permissions are applied here.
        if (!Global.administrador)
        {
            permissao.aplicarEstruturaComponentes(this);
            permissao.aplicarPermissoes();
        }


        
        // The current value of permissaoRcms is passed once; assigning the field again later does
        // not change what this panel received.
        rcms = new RCMS(acesso, permissaoRcms);
        
        // Only queues the submenu build on the event thread, so the constructor returns without
        // waiting for the query.
        criarMenuConsultasPersonalizadas();
                
        
        // The body container and the default panel are registered before exibirCorpoPadrao, which
        // runs last to show rcms.
        setCorpo(pnlCorpo);
        setCorpoPadrao(rcms);

        // Centers the window after its final 1024 by 768 size has been set, so that size is what
        // gets centered.
        centralizar();
        exibirCorpoPadrao();
    }
    
    /**
     * Opens the export of supply orders by supplier, passing the exercise, organ, login, footer,
     * signature, payment condition and order model settings from Global.
     */
    private void exibirDlgExportarOFPorFornecedor()
    {
        DlgExportarOFPorFornecedor dlg = new DlgExportarOFPorFornecedor(acesso, Global.exercicio,
                Global.Orgao.id, Global.Usuario.login, Global.rodape,
                Global.assinatura, Global.cargo, Global.utilizarCondPgto,
                Global.modelo2OF, Global.prazoPgto);
        
        dlg.setVisible(true);
    }

    /**
     * Registers the "Principal" item under path_rcms_permissao with four actions, each of which
     * stores one Global.PermissaoRcms value in permissaoRcms. The parameter is the same manager
     * the constructor stores in the permissao field.
     */
    private void criarPermissoesExtras(UsuarioPermissao permissao)
    {
        Permissao p = permissao.getPermissao();
        Permissao.Item i = p.addItem(path_rcms_permissao);
        i.setDescricao("Principal");
        i.addAcao('A', "Sem restrição", new Permissao.Acao()
        {
            public void acao()
            {
                permissaoRcms = Global.PermissaoRcms.tudo;
            }
        });
        i.addAcao('B', "Incluir e Alterar", new Permissao.Acao()
        {
            public void acao()
            {
                permissaoRcms = Global.PermissaoRcms.cadastro;
            }
        });
        i.addAcao('C', "Consulta", new Permissao.Acao()
        {
            public void acao()
            {
                permissaoRcms = Global.PermissaoRcms.consulta;
            }
        });
        i.addAcao('D', "Listagem", new Permissao.Acao()
        {
            public void acao()
            {
                permissaoRcms = Global.PermissaoRcms.listagem;
            }
        });
    }

    /**
     * Fills the status bar: today's date from Util.hoje(), the exercise number turned into text by
     * appending an empty string, and the organ name.
     */
    private void exibirStatusPrincipal()
    {
        lblData.setText(Util.hoje());
        lblCompetencia.setText(Global.exercicio + "");
        lblOrgao.setText(Global.Orgao.nome);
    }

    /**
     * Opens the system parameter dialog; only the connection is passed in.
     */
    private void exibirDlgParametro()
    {
        DlgParametro dlg = new DlgParametro(acesso);        
        dlg.setVisible(true);
    }

    /**
     * Shows the annual quota adjustment panel in the body area, giving it the inherited callback.
     */
    private void exibirAjusteCota()
    {
        AjusteCota pan = new AjusteCota(acesso, callback);
        exibirPanel(pan, "Ajuste da cota anual");
    }

    /**
     * Opens the requisition listing dialog centered on this window; the administrator flag and
     * unit id are passed along with the session values.
     */
    private void exibirRcms()
    {
        DlgImprimirRcms dlg = new DlgImprimirRcms(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, Global.administrador, Global.id_unidade);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens the requisition printing dialog with the session, signature, expense-sheet, ordering,
     * message and payment-term settings, and copies Global.propriedades into it before showing it.
     */
    private void emissaoRcms()
    {
        DlgEmissaoRCMS dlg = new DlgEmissaoRCMS(acesso, 1, Global.Usuario.nome, 
                Global.exercicio, Global.Orgao.id, Global.assinatura, Global.cargo,
                Global.usarFichaDespesa, Global.Usuario.login, Global.administrador,
                Global.id_unidade, Global.rodape, Global.itemOrdenarNome, Global.mensagem_rel, Global.prazoPgto);
        dlg.setPropriedades(Global.propriedades);
        dlg.setVisible(true);

    }

    /**
     * Opens the same dialog class as exibirRcmsExcluida; the two calls differ only in the mode
     * number and the final boolean (1 and true here).
     */
    private void exibirRcmsBaixada()
    {
        DlgImprimirRcmsData dlg = new DlgImprimirRcmsData(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, 1, Global.administrador, Global.id_unidade, true);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens the listing of deleted requisitions: mode number 3 and false as the last argument,
     * otherwise the same arguments as exibirRcmsBaixada.
     */
    private void exibirRcmsExcluida()
    {
        DlgImprimirRcmsData dlg = new DlgImprimirRcmsData(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, 3, Global.administrador, Global.id_unidade, false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens user and permission maintenance with the Permissao tree built in the constructor,
     * which includes the two items added there, and attaches UsuarioAdministracaoCad for the extra
     * user data of the current exercise and organ.
     */
    private void cadastroUsuario()
    {
        
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(), "RCMS", Global.Usuario.perfil, Global.Orgao.id, Global.Usuario.login);
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));
        jan.setVisible(true);
    }

    /**
     * Opens the price map (quotation) dialog centered on this window.
     */
    private void emissaoMapa()
    {
        DlgRcmsCotacao dlg = new DlgRcmsCotacao(acesso, Global.Orgao.id, Global.exercicio, Global.rodape, Global.Usuario.login);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens supply order printing; the two empty strings are passed as they stand, and the payment
     * condition, order model, payment term and receipt flags come from Global.
     */
    private void emissaoOrdem()
    {
        DlgImprimirCompra dlg = new DlgImprimirCompra(acesso, Global.Orgao.id, 
                Global.exercicio, Global.Usuario.login, Global.rodape, "", "", 
                Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto,
                Global.imprimirReciboOF);
        dlg.setVisible(true);
    }

    /**
     * Opens the supply order printout meant for conference, using only the session values.
     */
    private void emissaoOrdemConferencia()
    {
        DlgImprimirOrdemConferencia dlg = new DlgImprimirOrdemConferencia(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape);
        dlg.setVisible(true);        
    }

    /**
     * The Sair menu ends up here, so it logs off and returns to the login window instead of ending
     * the program.
     */
    private void fechar()
    {
        logoff();
    }

    /**
     * On confirmation the connection is closed, the window disposed and the login window shown
     * with the stored properties; if the user declines, the window and the connection stay as they
     * were.
     */
    private void logoff()
    {
        fecharLogoff = true;
        if (Util.confirmado("Deseja efetuar logoff?"))
        {
            acesso.desconectar();
            dispose();
            System.gc();
            Main.exibirLogin(Global.propriedades);
            dispose();
        }
    }

    /**
     * Opens the listing of requisitions with appropriation and quota balances; it passes the
     * user's name rather than the login.
     */
    private void emissaoListagemRcmsDotacao()
    {
        DlgListagemRcmsDotacao dlg = new DlgListagemRcmsDotacao(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.nome, Global.rodape, Global.administrador, Global.id_unidade);
        dlg.setVisible(true);
    }

    /**
     * Any exception raised while the annual quota report is produced is caught here and shown
     * through Util.erro, so it never leaves the menu handler.
     */
    private void emissaoSaldoCotaAnual()
    {
        RptCotaAnual rpt = new RptCotaAnual(acesso);
        try
        {
            rpt.emitir(true);
        }
        catch (Exception ex)
        {
            Util.erro("Falha ao gerar relatório.", ex);
        }
    }

    /**
     * Opens the dialog of requisitions still open for the organ and exercise.
     */
    private void exibirRCMSsEmAberto()
    {
        DlgRCMSsEmAberto dlg = new DlgRCMSsEmAberto(acesso, Global.Orgao.id, Global.exercicio, Global.rodape);
        dlg.setVisible(true);
    }
    
    /**
     * Opens the material balance search for the stock in Global.id_estoque.
     */
    private void exibirPsqSaldoMaterial()
    {
        FrmConsultaMaterial dlg = new FrmConsultaMaterial(acesso, Global.id_estoque, Global.exercicio, Global.Orgao.id, true);
        dlg.setVisible(true);
    }
    
    /**
     * Opens the listing of requisitions by destination with this window as owner.
     */
    private void exibirDlgListagemRcmsDestino()
    {
        DlgListagemRcmsDestino dlg = new DlgListagemRcmsDestino(this, acesso);
        dlg.setVisible(true);
    }
    
    /**
     * Opens the listing of requisitions by vehicle with this window as owner.
     */
    private void exibirDlgListagemRcmsVeiculo()
    {
        DlgListagemRcmsVeiculo dlg = new DlgListagemRcmsVeiculo(this, acesso);
        dlg.setVisible(true);
    }
    
    /**
     * Opens the requisition count search; two menu handlers lead here.
     */
    private void exibirDlgQtdeRCMS()
    {
        DlgPspQtdeRCMS dlg = new DlgPspQtdeRCMS(acesso);
        dlg.setVisible(true);
    }
    
    /**
     * The current month is taken from today's date through Util.getMes, with the database type
     * from acesso, and goes into the quota maintenance panel together with the monthly and annual
     * quota settings.
     */
    private void exibirCreditoCota()
    {
        int mes = Util.getMes(Util.hoje(), acesso.getSgbd());
        CreditoCota frmCota = new CreditoCota(acesso, callback, Global.Usuario.login, 
                Global.id_unidade, Global.administrador, Global.Orgao.id, Global.exercicio, 
                mes, Global.cotaMensal, Global.cotaAnual);
        
        exibirPanel(frmCota, "Manutenção de Cotas");
    }
    /**
     * Creates every component, links each menu item to its handler, puts the body panel in the
     * center and the status bar at the south, and installs the menu bar. The pack() at the end is
     * later overridden by the constructor's setSize.
     */
    private void initComponents()
    {
        pnlCorpo = new JPanel();
        pnlStatusBar = new JPanel();
        jPanel9 = new JPanel();
        lblData = new JLabel();
        lblCompetencia = new JLabel();
        lblOrgao = new JLabel();
        jSeparator5 = new JSeparator();
        jSeparator6 = new JSeparator();
        jSeparator9 = new JSeparator();
        lblUsuario = new EddyLinkLabel();
        mnuPrincipal = new JMenuBar();
        mnuConsulta = new JMenu();
        jMenuItem7 = new JMenuItem();
        jMenuItem8 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        itmQtdeRcms = new JMenuItem();
        itmConsultaFornecedor = new JMenuItem();
        txtRCMSemAberto = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        mnuConsultaPersonalizada = new JMenu();
        jmiContrato = new JMenuItem();
        mnuRelatorio = new JMenu();
        itmEmissao = new JMenuItem();
        itmRequisicao = new JMenuItem();
        itmRequisicaoDestinoTotalizado = new JMenuItem();
        itmListaRcmsVeiculo = new JMenuItem();
        itmMapaPreco = new JMenuItem();
        jSeparator1 = new JSeparator();
        itmRcmsBaixa = new JMenuItem();
        itmRcmsExcluida = new JMenuItem();
        jSeparator2 = new JSeparator();
        itmOrdem = new JMenuItem();
        itmOfConferencia = new JMenuItem();
        itmOfUFESP = new JMenuItem();
        jSeparator7 = new JSeparator();
        itmListagemRcmsDotacao = new JMenuItem();
        itmSaldoCotaAnual = new JMenuItem();
        jSeparator8 = new JSeparator();
        jMenuItem2 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jMenuItem5 = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItem9 = new JMenuItem();
        jMenuItem10 = new JMenuItem();
        JMenuProcessoReserva = new JMenuItem();
        mnuConfigurar = new JMenu();
        itmCalculadora = new JMenuItem();
        jSeparator62 = new JSeparator();
        itmParametro = new JMenuItem();
        itmUsuario = new JMenuItem();
        jSeparator4 = new JSeparator();
        itmAjusteCota = new JMenuItem();
        itmManutCota = new JMenuItem();
        mnuFornecedores = new JMenuItem();
        jSeparator3 = new JSeparator();
        mnuPreLiquidacao = new JMenu();
        itmPreLiquidacao = new JMenuItem();
        itmAnulaPreLiq = new JMenuItem();
        itmPreLiquidacaoNFServico = new JMenuItem();
        jSeparator11 = new Separator();
        itmAuditoria = new JMenuItem();
        jSeparator27 = new Separator();
        itmMenuConsulta = new JMenuItem();
        itemConsultaPersonalizada = new JMenuItem();
        jSeparator10 = new JSeparator();
        itmNotaVersao = new JMenuItem();
        itmLogoff = new JMenuItem();
        mnuAjuda = new JMenu();
        itmEddydataHelpwiki = new JMenuItem();
        mnuSair = new JMenu();

        // With EXIT_ON_CLOSE the frame would exit after the window listeners return; the listener
        // below runs first and either exits itself after confirmation or throws.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setLayout(new BorderLayout());

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Raised etched border and a preferred height of 20 pixels for the status bar at the
        // bottom.
        pnlStatusBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new Color(99, 130, 191), new Color(255, 255, 255)));
        pnlStatusBar.setFont(new Font("Dialog", 0, 11));
        pnlStatusBar.setPreferredSize(new Dimension(100, 20));
        jPanel9.setOpaque(false);
        lblData.setFont(new Font("Arial", 0, 11));
        lblData.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder texts that exibirStatusPrincipal replaces during construction.
        lblData.setText("00/00/0000");
        lblCompetencia.setFont(new Font("Arial", 0, 11));
        lblCompetencia.setHorizontalAlignment(SwingConstants.CENTER);
        lblCompetencia.setText("xxxx de 0000");
        lblOrgao.setFont(new Font("Arial", 0, 11));
        lblOrgao.setHorizontalAlignment(SwingConstants.CENTER);
        lblOrgao.setText("xxxxxx");
        jSeparator5.setOrientation(SwingConstants.VERTICAL);
        jSeparator6.setOrientation(SwingConstants.VERTICAL);
        jSeparator9.setOrientation(SwingConstants.VERTICAL);
        lblUsuario.setBackground(new Color(255, 255, 255));
        lblUsuario.setText("USUÁRIO");
        lblUsuario.setVerticalAlignment(SwingConstants.BOTTOM);
        lblUsuario.setFont(new Font("Arial", 1, 11));
        lblUsuario.setName("PAGTO_RESTO");
        lblUsuario.setOpaque(false);
        // A click on the user's name opens that user's own registration form through
        // lblUsuarioMouseClicked.
        lblUsuario.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                lblUsuarioMouseClicked(evt);
            }
        });

        // Horizontal row: user label (96), organ label, competence label (148) and date label
        // (68), with vertical separators between them. Only lblOrgao has an unlimited maximum
        // width, so it takes up any extra space when the window grows.
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup().addContainerGap().add(lblUsuario, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblOrgao, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblCompetencia, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblData, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        // Vertical layout: all labels and separators share one parallel group, with the organ
        // label fixed at 14 pixels high.
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel9Layout.createSequentialGroup().add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, lblOrgao, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE).add(jSeparator5).add(lblData).add(GroupLayout.TRAILING, jSeparator9).add(lblCompetencia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6).add(lblUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        GroupLayout pnlStatusBarLayout = new GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        // The status bar holds only jPanel9, stretched in both directions.
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING).add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING).add(pnlStatusBarLayout.createSequentialGroup().add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        getContentPane().add(pnlStatusBar, BorderLayout.SOUTH);

        // Consulta menu: balances, materials, requisition counts, suppliers, open requisitions,
        // expense sheets, custom queries and contract executions.
        mnuConsulta.setText("Consulta");
        mnuConsulta.setFont(new Font("SansSerif", 0, 11));
        mnuConsulta.setName("MNUCONSULTA");
        jMenuItem7.setFont(new Font("SansSerif", 0, 11));
        jMenuItem7.setText("Saldo de Contratos");
        jMenuItem7.setName("SALDO_CONTRATO");
        jMenuItem7.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem7ActionPerformed(evt);
            }
        });

        mnuConsulta.add(jMenuItem7);
        jMenuItem8.setFont(new Font("SansSerif", 0, 11));
        jMenuItem8.setText("Saldo das Atas");
        jMenuItem8.setName("SALDO_CONTRATO");
        jMenuItem8.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem8ActionPerformed(evt);
            }
        });

        mnuConsulta.add(jMenuItem8);
        jMenuItem3.setFont(new Font("SansSerif", 0, 11));
        jMenuItem3.setText("Materiais");
        jMenuItem3.setName("ITMPSQMATERIAL");
        jMenuItem3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem3ActionPerformed(evt);
            }
        });

        mnuConsulta.add(jMenuItem3);
        itmQtdeRcms.setFont(new Font("SansSerif", 0, 11));
        itmQtdeRcms.setText("Quantidade de RCMS");
        itmQtdeRcms.setName("QUANTIDADE_RCMS");
        itmQtdeRcms.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmQtdeRcmsActionPerformed(evt);
            }
        });

        mnuConsulta.add(itmQtdeRcms);
        itmConsultaFornecedor.setFont(new Font("SansSerif", 0, 11));
        itmConsultaFornecedor.setText("Fornecedor");
        itmConsultaFornecedor.setName("FORNECEDOR");
        itmConsultaFornecedor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmConsultaFornecedorActionPerformed(evt);
            }
        });

        mnuConsulta.add(itmConsultaFornecedor);
        txtRCMSemAberto.setFont(new Font("SansSerif", 0, 11));
        txtRCMSemAberto.setText("RCMSs em aberto");
        txtRCMSemAberto.setName("RCMS_ABERTO");
        txtRCMSemAberto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtRCMSemAbertoActionPerformed(evt);
            }
        });

        mnuConsulta.add(txtRCMSemAberto);
        jMenuItem1.setFont(new Font("Dialog", 0, 11));
        jMenuItem1.setText("Fichas de despesa");
        jMenuItem1.setName("fichaDesp");
        jMenuItem1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem1ActionPerformed(evt);
            }
        });

        mnuConsulta.add(jMenuItem1);
        // The submenu starts with no items; criarMenuConsultasPersonalizadas adds them later on
        // the event thread.
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new Font("Dialog", 0, 11));
        mnuConsulta.add(mnuConsultaPersonalizada);

        jmiContrato.setFont(new Font("Dialog", 0, 11));
        jmiContrato.setText("Lançar execuções");
        jmiContrato.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiContratoActionPerformed(evt);
            }
        });

        mnuConsulta.add(jmiContrato);
        mnuPrincipal.add(mnuConsulta);
        // Relatórios menu: requisition emission and listings, price map, order printouts, quota
        // reports, PDF export, reservations and contract reports.
        mnuRelatorio.setText("Relatórios");
        mnuRelatorio.setFont(new Font("SansSerif", 0, 11));
        mnuRelatorio.setName("RELATORIO");
        itmEmissao.setFont(new Font("SansSerif", 0, 11));
        itmEmissao.setText("Emissão de requisições");
        itmEmissao.setName("EMISSAO");
        itmEmissao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmEmissaoActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmEmissao);
        itmRequisicao.setFont(new Font("SansSerif", 0, 11));
        itmRequisicao.setText("Listagem de requisições");
        itmRequisicao.setName("LISTAGEM_RCMS");
        itmRequisicao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmRequisicaoActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmRequisicao);
        itmRequisicaoDestinoTotalizado.setFont(new Font("SansSerif", 0, 11));
        itmRequisicaoDestinoTotalizado.setText("Listagem de requisições por destino totalizado");
        itmRequisicaoDestinoTotalizado.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmRequisicaoDestinoTotalizadoActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmRequisicaoDestinoTotalizado);
        itmListaRcmsVeiculo.setFont(new Font("SansSerif", 0, 11));
        itmListaRcmsVeiculo.setText("Listagem de requisições por veículo");
        itmListaRcmsVeiculo.setName("ITMLISTARCMSVEICULO");
        itmListaRcmsVeiculo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmListaRcmsVeiculoActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmListaRcmsVeiculo);
        itmMapaPreco.setFont(new Font("SansSerif", 0, 11));
        itmMapaPreco.setText("Mapa de preços");
        itmMapaPreco.setName("MAPA");
        itmMapaPreco.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmMapaPrecoActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmMapaPreco);
        mnuRelatorio.add(jSeparator1);
        itmRcmsBaixa.setFont(new Font("SansSerif", 0, 11));
        itmRcmsBaixa.setText("Requisições baixadas");
        itmRcmsBaixa.setName("RCMS_BAIXADA");
        itmRcmsBaixa.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmRcmsBaixaActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmRcmsBaixa);
        itmRcmsExcluida.setFont(new Font("SansSerif", 0, 11));
        itmRcmsExcluida.setText("Requisições excluídas");
        itmRcmsExcluida.setName("RCMS_EXCLUIDA");
        itmRcmsExcluida.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmRcmsExcluidaActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmRcmsExcluida);
        mnuRelatorio.add(jSeparator2);
        itmOrdem.setFont(new Font("SansSerif", 0, 11));
        itmOrdem.setText("Ordem de Fornecimento");
        itmOrdem.setName("RPT_ORDEM");
        itmOrdem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmOrdemActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmOrdem);
        itmOfConferencia.setFont(new Font("SansSerif", 0, 11));
        itmOfConferencia.setText("OF - Simples Conferência");
        itmOfConferencia.setName("RPT_ORDEMCONFERENCIA");
        itmOfConferencia.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmOfConferenciaActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmOfConferencia);
        // Whether this item is shown is decided in the constructor from the UFESP parameter of the
        // exercise.
        itmOfUFESP.setFont(new Font("SansSerif", 0, 11));
        itmOfUFESP.setText("OF - UFESP");
        itmOfUFESP.setName("RPT_ORDEMCONFERENCIA");
        itmOfUFESP.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmOfUFESPActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmOfUFESP);
        mnuRelatorio.add(jSeparator7);
        itmListagemRcmsDotacao.setFont(new Font("SansSerif", 0, 11));
        itmListagemRcmsDotacao.setText("Listagem de RCMS com saldo dotação/cota");
        itmListagemRcmsDotacao.setName("LISTAGEM_RCMS_DOTACAO");
        itmListagemRcmsDotacao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmListagemRcmsDotacaoActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmListagemRcmsDotacao);
        itmSaldoCotaAnual.setFont(new Font("SansSerif", 0, 11));
        itmSaldoCotaAnual.setText("Saldo da cota anual");
        itmSaldoCotaAnual.setName("SALDO_COTA_ANUAL");
        itmSaldoCotaAnual.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmSaldoCotaAnualActionPerformed(evt);
            }
        });

        mnuRelatorio.add(itmSaldoCotaAnual);
        mnuRelatorio.add(jSeparator8);
        jMenuItem2.setFont(new Font("SansSerif", 0, 11));
        jMenuItem2.setText("Exportar OF para PDF por fornecedor");
        jMenuItem2.setName("OF_PDF");
        jMenuItem2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem2ActionPerformed(evt);
            }
        });

        mnuRelatorio.add(jMenuItem2);
        jMenuItem4.setFont(new Font("Dialog", 0, 11));
        jMenuItem4.setText("Reserva de dotação");
        jMenuItem4.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem4ActionPerformed(evt);
            }
        });

        mnuRelatorio.add(jMenuItem4);
        // Sets the accessible description of the reservation item; it has no component name.
        jMenuItem4.getAccessibleContext().setAccessibleDescription("reservaDotacao");
        jMenuItem5.setFont(new Font("Dialog", 0, 11));
        jMenuItem5.setText("Dados do contrato");
        jMenuItem5.setName("dadosContrato");
        jMenuItem5.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem5ActionPerformed(evt);
            }
        });

        mnuRelatorio.add(jMenuItem5);
        jMenuItem6.setFont(new Font("Dialog", 0, 11));
        jMenuItem6.setText("Saldo de contrato");
        jMenuItem6.setName("SaldoContrato");
        jMenuItem6.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem6ActionPerformed(evt);
            }
        });

        mnuRelatorio.add(jMenuItem6);
        jMenuItem9.setFont(new Font("Dialog", 0, 11));
        jMenuItem9.setText("Estimativa");
        jMenuItem9.setName("SaldoContrato");
        jMenuItem9.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem9ActionPerformed(evt);
            }
        });

        mnuRelatorio.add(jMenuItem9);
        jMenuItem10.setFont(new Font("Dialog", 0, 11));
        jMenuItem10.setText("Saldo de itens por processo");
        jMenuItem10.setName("SaldoContrato");
        jMenuItem10.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem10ActionPerformed(evt);
            }
        });

        mnuRelatorio.add(jMenuItem10);
        JMenuProcessoReserva.setFont(new Font("Dialog", 0, 11));
        JMenuProcessoReserva.setText("Processos com Reservas");
        JMenuProcessoReserva.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                JMenuProcessoReservaActionPerformed(evt);
            }
        });

        mnuRelatorio.add(JMenuProcessoReserva);
        mnuPrincipal.add(mnuRelatorio);
        // Manutenção menu: calculator, parameters, users, quotas, suppliers, pre-liquidation,
        // audit, custom queries, version notes and logoff.
        mnuConfigurar.setText("Manutenção");
        mnuConfigurar.setFont(new Font("SansSerif", 0, 11));
        mnuConfigurar.setName("CONFIGURAR");
        itmCalculadora.setFont(new Font("SansSerif", 0, 11));
        itmCalculadora.setText("Calculadora");
        itmCalculadora.setName("CALCULADORA");
        itmCalculadora.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmCalculadoraActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmCalculadora);
        mnuConfigurar.add(jSeparator62);
        itmParametro.setFont(new Font("SansSerif", 0, 11));
        itmParametro.setText("Parâmetros do sistema");
        itmParametro.setName("PARAMETRO");
        itmParametro.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmParametroActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmParametro);
        itmUsuario.setFont(new Font("SansSerif", 0, 11));
        itmUsuario.setText("Usuários e permissões");
        itmUsuario.setName("USUARIO");
        itmUsuario.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmUsuarioActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmUsuario);
        mnuConfigurar.add(jSeparator4);
        itmAjusteCota.setFont(new Font("SansSerif", 0, 11));
        itmAjusteCota.setText("Ajuste da cota anual");
        itmAjusteCota.setName("AJUSTE_COTA_ANUAL");
        itmAjusteCota.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmAjusteCotaActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmAjusteCota);
        itmManutCota.setFont(new Font("Dialog", 0, 11));
        itmManutCota.setText("Manutenção das cotas");
        itmManutCota.setName("MNU_MANUTCOTA");
        itmManutCota.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmManutCotaActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmManutCota);
        // Visibility of this item is set in the constructor from Global.habilitarFornecedor.
        mnuFornecedores.setFont(new Font("Dialog", 0, 11));
        mnuFornecedores.setText("Credor/Fornecedor");
        mnuFornecedores.setName("FORNECEDORES");
        mnuFornecedores.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuFornecedoresActionPerformed(evt);
            }
        });

        mnuConfigurar.add(mnuFornecedores);
        mnuConfigurar.add(jSeparator3);
        // The submenu holds the pre-liquidation and cancellation items; the NF services
        // liquidation item is added straight to Manutenção after it.
        mnuPreLiquidacao.setText("Pré-Liquidação");
        mnuPreLiquidacao.setFont(new Font("Dialog", 0, 11));
        itmPreLiquidacao.setFont(new Font("SansSerif", 0, 11));
        itmPreLiquidacao.setText("Pré-liquidação");
        itmPreLiquidacao.setName("preliquidacao");
        itmPreLiquidacao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmPreLiquidacaoActionPerformed(evt);
            }
        });

        mnuPreLiquidacao.add(itmPreLiquidacao);
        itmAnulaPreLiq.setFont(new Font("SansSerif", 0, 11));
        itmAnulaPreLiq.setText("Anulação");
        itmAnulaPreLiq.setName("preliquidacao");
        itmAnulaPreLiq.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmAnulaPreLiqActionPerformed(evt);
            }
        });

        mnuPreLiquidacao.add(itmAnulaPreLiq);
        mnuConfigurar.add(mnuPreLiquidacao);
        itmPreLiquidacaoNFServico.setFont(new Font("SansSerif", 0, 11));
        itmPreLiquidacaoNFServico.setText("Liquidação de NF Serviços");
        itmPreLiquidacaoNFServico.setName("preliquidacao");
        itmPreLiquidacaoNFServico.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmPreLiquidacaoNFServicoActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmPreLiquidacaoNFServico);
        mnuConfigurar.add(jSeparator11);
        itmAuditoria.setFont(new Font("SansSerif", 0, 11));
        itmAuditoria.setText("Auditoria");
        itmAuditoria.setName("ITMAUDITORIA");
        itmAuditoria.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmAuditoriaActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmAuditoria);
        mnuConfigurar.add(jSeparator27);
        itmMenuConsulta.setFont(new Font("SansSerif", 0, 11));
        itmMenuConsulta.setText("Menu Consulta");
        itmMenuConsulta.setName("CONSULTA_PERSON");
        itmMenuConsulta.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmMenuConsultaActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmMenuConsulta);
        itemConsultaPersonalizada.setFont(new Font("SansSerif", 0, 11));
        itemConsultaPersonalizada.setText("Consulta Personalizada");
        itemConsultaPersonalizada.setName("CONSULTA_PERSON");
        itemConsultaPersonalizada.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itemConsultaPersonalizadaActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itemConsultaPersonalizada);
        mnuConfigurar.add(jSeparator10);
        itmNotaVersao.setFont(new Font("SansSerif", 0, 11));
        itmNotaVersao.setText("Notas da versão");
        itmNotaVersao.setName("NOTA_VERSAO");
        itmNotaVersao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmNotaVersaoActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmNotaVersao);
        itmLogoff.setFont(new Font("SansSerif", 0, 11));
        itmLogoff.setText("Efetuar Logoff");
        itmLogoff.setName("LOGOFF");
        itmLogoff.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmLogoffActionPerformed(evt);
            }
        });

        mnuConfigurar.add(itmLogoff);
        mnuPrincipal.add(mnuConfigurar);
        mnuAjuda.setText("Ajuda");
        mnuAjuda.setFont(new Font("SansSerif", 0, 11));
        mnuAjuda.setName("AJUDA");
        mnuAjuda.setPreferredSize(new Dimension(47, 19));
        itmEddydataHelpwiki.setFont(new Font("SansSerif", 0, 11));
        itmEddydataHelpwiki.setText("Eddydata Helpwiki");
        itmEddydataHelpwiki.setActionCommand("EddydataHelpwiki");
        itmEddydataHelpwiki.setName("EDDYDATAHELPWIKI");
        itmEddydataHelpwiki.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                itmEddydataHelpwikiActionPerformed(evt);
            }
        });

        mnuAjuda.add(itmEddydataHelpwiki);
        mnuPrincipal.add(mnuAjuda);
        // Sair is a JMenu with no items, so it works through a mouse listener: a press calls
        // fechar, and the click handler is empty.
        mnuSair.setText("Sair");
        mnuSair.setFont(new Font("SansSerif", 0, 11));
        mnuSair.setMaximumSize(new Dimension(87, 32767));
        mnuSair.setName("SAIR");
        mnuSair.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                mnuSairMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt)
            {
                mnuSairMousePressed(evt);
            }
        });

        mnuPrincipal.add(mnuSair);
        // Installs the finished menu bar; pack() sizes the window to its contents until the
        // constructor calls setSize.
        setJMenuBar(mnuPrincipal);
        pack();
    }

    /**
     * Opens the version notes dialog with this window as owner.
     */
    private void itmNotaVersaoActionPerformed(ActionEvent evt)
    {
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }

    /**
     * Builds the calculator on the first request only; later requests re-center the same window on
     * this frame and show it again.
     */
    private void itmCalculadoraActionPerformed(ActionEvent evt)
    {
        if (calculadora == null)
        {
            calculadora = new Interface();
        }
        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);
    }

    /**
     * Reacts on press rather than click; mnuSairMouseClicked does nothing.
     */
    private void mnuSairMousePressed(MouseEvent evt)
    {
        fechar();
    }

    private void itmSaldoCotaAnualActionPerformed(ActionEvent evt)
    {
        emissaoSaldoCotaAnual();
    }

    private void itmListagemRcmsDotacaoActionPerformed(ActionEvent evt)
    {
        emissaoListagemRcmsDotacao();
    }

    private void itmOfConferenciaActionPerformed(ActionEvent evt)
    {
        emissaoOrdemConferencia();
    }

    private void itmAjusteCotaActionPerformed(ActionEvent evt)
    {
        exibirAjusteCota();
    }

    private void itmOrdemActionPerformed(ActionEvent evt)
    {
        emissaoOrdem();
    }

    private void itmMapaPrecoActionPerformed(ActionEvent evt)
    {
        emissaoMapa();
    }

    private void itmEmissaoActionPerformed(ActionEvent evt)
    {
        emissaoRcms();
    }

    private void itmLogoffActionPerformed(ActionEvent evt)
    {
        logoff();
    }

    /**
     * Intentionally empty; the Sair action is handled in mnuSairMousePressed.
     */
    private void mnuSairMouseClicked(MouseEvent evt)
    {
    }

    private void itmRcmsExcluidaActionPerformed(ActionEvent evt)
    {
        exibirRcmsExcluida();
    }

    private void itmRcmsBaixaActionPerformed(ActionEvent evt)
    {
        exibirRcmsBaixada();
    }

    private void itmRequisicaoActionPerformed(ActionEvent evt)
    {
        exibirRcms();
    }

    private void itmUsuarioActionPerformed(ActionEvent evt)
    {
        cadastroUsuario();
    }

    private void itmParametroActionPerformed(ActionEvent evt)
    {
        exibirDlgParametro();
    }

    private void jMenuItem2ActionPerformed(ActionEvent evt)
    {
        exibirDlgExportarOFPorFornecedor();
    }

    private void jMenuItem3ActionPerformed(ActionEvent evt)
    {
        exibirPsqSaldoMaterial();
    }

    private void itmRequisicaoDestinoTotalizadoActionPerformed(ActionEvent evt)
    {
        exibirDlgListagemRcmsDestino();
    }

    /**
     * Same target as itmQtdeRcmsActionPerformed; no item in initComponents is linked to this
     * handler.
     */
    private void mnuQtdeRcmsActionPerformed(ActionEvent evt)
    {
        exibirDlgQtdeRCMS();
    }

    /**
     * Opens the log of routines run by users, filtered to the RCMS application and the current
     * exercise.
     */
    private void itmAuditoriaActionPerformed(ActionEvent evt)
    {
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this, acesso, "RCMS", Global.exercicio);
        dlg.setVisible(true);
    }

    private void itmListaRcmsVeiculoActionPerformed(ActionEvent evt)
    {
        exibirDlgListagemRcmsVeiculo();
    }

    /**
     * Looks up the user id by running a query for the current login, quoted by Util.quotarStr, and
     * opens that user's registration for the RCMS application and the current organ and profile.
     */
    private void lblUsuarioMouseClicked(MouseEvent evt)
    {
        UsuarioCad.alterarCadastroUsuario(this, acesso, "RCMS", Global.Orgao.id,
                acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "select ID_USUARIO from USUARIO where LOGIN = "+Util.quotarStr(Global.Usuario.login)),
                Global.Usuario.perfil);

    }

    /**
     * Shows the supplier query as a body panel, giving it the organ, footer, login and the
     * inherited callback.
     */
    private void itmConsultaFornecedorActionPerformed(ActionEvent evt)
    {
        ConsultaFornecedor pan = new ConsultaFornecedor(acesso,
                Global.Orgao.id, Global.rodape, Global.Usuario.login, callback);
        exibirPanel(pan, "Consulta de Fornecedor");
    }

    /**
     * The item wired to the requisition count search.
     */
    private void itmQtdeRcmsActionPerformed(ActionEvent evt)
    {
        exibirDlgQtdeRCMS();
    }

    private void itmManutCotaActionPerformed(ActionEvent evt)
    {
        exibirCreditoCota();
    }

    private void txtRCMSemAbertoActionPerformed(ActionEvent evt)
    {
        exibirRCMSsEmAberto();
    }

    /**
     * Shows the expense sheet search in the body area for the current exercise and organ.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt)
    {
        PesquisarDespesa pnl = new PesquisarDespesa(acesso, callback,
                Global.exercicio, Global.Orgao.id);
        exibirPanel(pnl, "Consulta de fichas de despesa");
    }

    /**
     * Opens the appropriation reservation printout for the organ and exercise.
     */
    private void jMenuItem4ActionPerformed(ActionEvent evt)
    {
        DlgImprimirReserva dlg = new DlgImprimirReserva(acesso, Global.Orgao.id, Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Opens contract emission with a fixed title and the parceiro converted to text.
     */
    private void jMenuItem5ActionPerformed(ActionEvent evt)
    {
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, Global.getParceiro().toString());
        dlg.setVisible(true);
    }

    /**
     * Opens the contract balance report with this window as owner, the user's name and false as
     * the last argument.
     */
    private void jMenuItem6ActionPerformed(ActionEvent evt)
    {
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, acesso, Global.Orgao.id, Global.Usuario.nome, false);
        dlg.setVisible(true);
    }

    /**
     * Opens the contract balance query for the organ and then sets the exercise on it, after
     * setVisible has returned.
     */
    private void jMenuItem7ActionPerformed(ActionEvent evt)
    {
        FrmConsultaSaldoContrato frm = new FrmConsultaSaldoContrato(acesso,
                Global.Orgao.id);
        frm.setVisible(true);
        frm.setIdExercicio(Global.exercicio);
    }

    /**
     * The supplier panel gets a callback that returns the body area to the default RCMS panel when
     * the panel calls it.
     */
    private void mnuFornecedoresActionPerformed(ActionEvent evt)
    {
        Fornecedor pan = new Fornecedor(new Callback()
            {
                public void acao()
                {
                    exibirCorpoPadrao();
                }
            }, acesso, Global.Orgao.id);
        exibirPanel(pan, "Fornecedor");
    }

    /**
     * Opens the custom query editor for the RCMS application with -1 and an empty string passed as
     * they stand; its callback runs logoff, which asks the user before leaving.
     */
    private void itemConsultaPersonalizadaActionPerformed(ActionEvent evt)
    {
        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this, acesso, Global.exercicio, "RCMS", Global.Usuario.login, -1, "", Global.Orgao.id);
        frmConsultaPersonalizada.setCallback(new Callback()
        {
            public void acao()
            {
                logoff();
            }
        });
        frmConsultaPersonalizada.setVisible(true);
    }

    /**
     * Shows the custom query menu maintenance for the RCMS application as a body panel.
     */
    private void itmMenuConsultaActionPerformed(ActionEvent evt)
    {
        ConsultaMenu pan = new ConsultaMenu(acesso, callback, "RCMS");
        exibirPanel(pan, "Menu Consulta");
    }

    /**
     * Opens the balance query for price registration records of the organ.
     */
    private void jMenuItem8ActionPerformed(ActionEvent evt)
    {
        FrmConsultaSaldoAta frm = new FrmConsultaSaldoAta(acesso,
                Global.Orgao.id);
        frm.setVisible(true);
    }

    /**
     * Opens the estimate dialog centered on this window.
     */
    private void jMenuItem9ActionPerformed(ActionEvent evt)
    {
        DlgExtimativaRcms dlg = new DlgExtimativaRcms(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens the item balance by process dialog centered on this window.
     */
    private void jMenuItem10ActionPerformed(ActionEvent evt)
    {
        DlgProcesso dlg = new DlgProcesso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The month dialog is modal, so setVisible blocks until it closes. Index -1 means no month was
     * chosen and nothing opens; otherwise the zero-based index plus one is the month, for example
     * the third entry, index 2, gives month 3.
     */
    private void itmPreLiquidacaoNFServicoActionPerformed(ActionEvent evt)
    {
        DlgMes dlMes = new DlgMes(this);
        dlMes.setModal(true);
        dlMes.setVisible(true);

        if (!(dlMes.getTxtMes().getSelectedIndex() == -1))
        {
            LiquidacaoNFServico dlg = new LiquidacaoNFServico(acesso, callback, this, dlMes.getTxtMes().getSelectedIndex() + 1, Global.Orgao.id, Global.Usuario.login, Global.exercicio);
            exibirPanel(dlg, "Liquidação de NF Serviços");
        }
    }

    /**
     * Reads the UFESP parameters again at click time and passes the second column, turned into a
     * double by Util.extrairDouble, to the order dialog.
     */
    private void itmOfUFESPActionPerformed(ActionEvent evt)
    {
        Object[] dados = dadosUFESP();
        DlgOrdemFornecimentoUFESP dlg = new DlgOrdemFornecimentoUFESP(acesso, Global.Orgao.id, Global.exercicio, this, Util.extrairDouble(dados[1]));
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * On confirmation the connection is closed, the window disposed and the program ended with
     * status 0 through System.exit.
     */
    private void formWindowClosing(WindowEvent evt)
    {
        if (Util.confirmado("Deseja realmente sair?"))
        {
            acesso.desconectar();
            dispose();
            System.gc();
            System.exit(0);
            return;
        }
        else
            // the exception keeps the window from being closed
            throw new RuntimeException("Saída cancelada.");
    }

    /**
     * Opens the online help page through Util.abrirURL.
     */
    private void itmEddydataHelpwikiActionPerformed(ActionEvent evt)
    {
          Util.abrirURL("http://www.fornecedor.example/helpwiki/index.php/P%C3%A1gina_principal");
    }

    /**
     * Opens the printout of processes that have reservations for the organ and exercise.
     */
    private void JMenuProcessoReservaActionPerformed(ActionEvent evt)
    {
        DlgImprimirProcessoReserva dlg = new DlgImprimirProcessoReserva(acesso, Global.Orgao.id, Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Same month selection as the NF services item: nothing opens when no month is chosen,
     * otherwise the panel gets the selected index plus one as the month.
     */
    private void itmPreLiquidacaoActionPerformed(ActionEvent evt)
    {
        DlgMes dlMes = new DlgMes(this);
        dlMes.setModal(true);
        dlMes.setVisible(true);

        if (!(dlMes.getTxtMes().getSelectedIndex() == -1))
        {
            PreLiquidacao dlg = new PreLiquidacao(acesso, callback, this, dlMes.getTxtMes().getSelectedIndex() + 1);
            exibirPanel(dlg, "Pré-Liquidação");
        }
    }

    /**
     * Same flow as itmPreLiquidacaoActionPerformed, but marks the panel as a cancellation with
     * setIsAnulacao before it is shown.
     */
    private void itmAnulaPreLiqActionPerformed(ActionEvent evt)
    {
        DlgMes dlMes = new DlgMes(this);
        dlMes.setModal(true);
        dlMes.setVisible(true);

        if (!(dlMes.getTxtMes().getSelectedIndex() == -1))
        {
            PreLiquidacao dlg = new PreLiquidacao(acesso, callback, this, dlMes.getTxtMes().getSelectedIndex() + 1);
            dlg.setIsAnulacao(true);
            exibirPanel(dlg, "Anulação Pré-Liquidação");
        }
    }

    /**
     * Opens the contract execution form sized 1000 by 1000 and centered on this window, with a
     * connection from acesso.getEddyConexao().
     */
    private void jmiContratoActionPerformed(ActionEvent evt)
    {
        ExecucaoCad pan = new ExecucaoCad(acesso, Global.Orgao.id, acesso.getEddyConexao(), Global.Usuario.login, Global.exercicio);
        pan.setSize(1000, 1000);
        pan.setLocationRelativeTo(this);
        pan.setVisible(true);
    }

    // Returns the last row of the UFESP parameters for the exercise, or null when there is none
    private Object[] dadosUFESP()
    {
        // The column order fixes the array layout the callers rely on: index 0 is UTILIZAR_UFESP,
        // index 1 is UFESP.
        String sql = "SELECT UTILIZAR_UFESP, UFESP FROM COMPRA_PARAMETRO WHERE ID_EXERCICIO = "+Global.exercicio;
        Vector matriz = acesso.getMatrizPura(sql);
        Object[] lin = null;
        // Each pass overwrites lin, so with two rows the second one is returned; with zero rows
        // the loop never runs and lin stays null.
        for (int i=0; i<matriz.size(); i++)
            lin = (Object[]) matriz.get(i);          
        return lin;
    }

    /**
     * Only calls the parent, so panels are shown exactly as the inherited exibirPanel does it.
     */
    @Override
    public void exibirPanel(JPanel p, String janela)
    {
        super.exibirPanel(p, janela);
    }

    /**
     * Builds one submenu per menu name under Consultas Personalizadas, with one item per query of
     * the RCMS application; queries whose menu name is empty go straight onto Consultas
     * Personalizadas.
     */
    private void criarMenuConsultasPersonalizadas()
    {
        // Runs later on the event thread, which alone may change the menus, so the constructor
        // does not wait for this query. The Consultas Personalizadas submenu fills in after the
        // window is already shown. A failure is only reported through Util.erro and does not stop
        // startup.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Uses a separate transaction connection and closes it in the finally block,
                    // even when the query or the menu building throws.
                    EddyConnection c = acesso.novaTransacao();
                    try
                    {
                        
                        // Sorting by menu name and then by query name keeps each menu's rows
                        // together, which the grouping below needs because it compares each row
                        // only with the previous submenu. Rows (A,q1),(A,q2),(B,q3) give two
                        // submenus; unsorted A,B,A would create a second A submenu.
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n" +
                                     "from CONSULTA_PERSONALIZADA CP\n" +
                                     "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n" +
                                     "where CP.ID_APLICATIVO = "+Util.quotarStr("RCMS")+"\n" +
                                     "order by CN.NOME, CP.nome";
                        
                        
                        ResultSet rs = c.createEddyStatement().executeQuery(sql);
                        JMenu subMenu = null;
                        while (rs.next())
                        {
                            // A new submenu is started whenever the menu name differs from the
                            // current one; it is attached only when its text is not empty.
                            if (subMenu == null || !subMenu.getText().equals(rs.getString("NOME_MENU")))
                            {
                                subMenu = new JMenu(rs.getString("NOME_MENU"));
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                if(!subMenu.getText().isEmpty())
                                    mnuConsultaPersonalizada.add(subMenu);
                            }                            
                            
                            // Column 1 (CP.NOME) is the item label and column 2 (ID_CONSULTA) the
                            // query id.
                            final JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if(!subMenu.getText().isEmpty())
                                subMenu.add(mnu);
                            else
                                mnuConsultaPersonalizada.add(mnu);
                            
                            // A final local copy for each row, so each item's listener keeps its
                            // own query id rather than the id of the last row.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    // Opens the chosen query with this frame as owner, the current
                                    // exercise, login and organ, and the same -1 and empty-string
                                    // arguments used by the custom query editor.
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(FrmPrincipal.this, acesso, id_consulta, Global.exercicio, "RCMS", Global.Usuario.login, -1, "", Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    }
                    finally
                    {
                        c.close();
                    }
                }
                catch (Exception ex)
                {
                    // Any failure, including one from opening the transaction, is shown to the
                    // user; the menu keeps whatever items were added before it.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        });
    }
    private JMenuItem JMenuProcessoReserva;
    private JMenuItem itemConsultaPersonalizada;
    private JMenuItem itmAjusteCota;
    public JMenuItem itmAnulaPreLiq;
    private JMenuItem itmAuditoria;
    private JMenuItem itmCalculadora;
    private JMenuItem itmConsultaFornecedor;
    private JMenuItem itmEddydataHelpwiki;
    private JMenuItem itmEmissao;
    private JMenuItem itmListaRcmsVeiculo;
    private JMenuItem itmListagemRcmsDotacao;
    public JMenuItem itmLogoff;
    private JMenuItem itmManutCota;
    private JMenuItem itmMapaPreco;
    private JMenuItem itmMenuConsulta;
    public JMenuItem itmNotaVersao;
    private JMenuItem itmOfConferencia;
    private JMenuItem itmOfUFESP;
    private JMenuItem itmOrdem;
    private JMenuItem itmParametro;
    public JMenuItem itmPreLiquidacao;
    public JMenuItem itmPreLiquidacaoNFServico;
    private JMenuItem itmQtdeRcms;
    private JMenuItem itmRcmsBaixa;
    private JMenuItem itmRcmsExcluida;
    private JMenuItem itmRequisicao;
    private JMenuItem itmRequisicaoDestinoTotalizado;
    private JMenuItem itmSaldoCotaAnual;
    public JMenuItem itmUsuario;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem10;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    private JMenuItem jMenuItem8;
    private JMenuItem jMenuItem9;
    private JPanel jPanel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private Separator jSeparator11;
    private JSeparator jSeparator2;
    private Separator jSeparator27;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator62;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JMenuItem jmiContrato;
    private JLabel lblCompetencia;
    private JLabel lblData;
    private JLabel lblOrgao;
    public EddyLinkLabel lblUsuario;
    public JMenu mnuAjuda;
    public JMenu mnuConfigurar;
    private JMenu mnuConsulta;
    /**
     * Filled at run time by criarMenuConsultasPersonalizadas; initComponents only creates it and
     * sets its text and font.
     */
    private JMenu mnuConsultaPersonalizada;
    private JMenuItem mnuFornecedores;
    private JMenu mnuPreLiquidacao;
    private JMenuBar mnuPrincipal;
    public JMenu mnuRelatorio;
    private JMenu mnuSair;
    private JPanel pnlCorpo;
    private JPanel pnlStatusBar;
    private JMenuItem txtRCMSemAberto;
}
