/*
 * Starts the RCMS desktop client and loads the per-órgão, per-exercise settings it keeps in
 * Global. main registers the installation, redirects System.err into an error log, loads
 * acesso.ini and shows a splash whose callback opens a Login2 window. That window's hooks run the
 * jar and database updates on connect, check and create Firebird generators, add missing parameter
 * columns in the background, and on login fill Global with user, stock, órgão and parameter flags
 * before opening FrmPrincipal. The hooks share the corpoLogin panel and the static Global fields,
 * so the steps in aposLogar must run in their written order.
 */
package rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;

import ireport_lib.Info;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.firebirdsql.gds.ISCConstants;
import org.firebirdsql.jdbc.FBSQLException;

public class Main {

  /**
   * Reads three parameter tables for Global.Orgao.id and Global.exercicio and stores the flags in
   * Global, so both must be set before the call, as aposLogar does. Each statement is closed after
   * its row is read. A missing row leaves some or all flags at their current values.
   */
  public static void inicializarGlobal(EddyConnection transacao) throws SQLException {
    String sql = "SELECT USAR_FICHA_DESPESA, SALVAR_IMPRIMIR, ASSINATURA, COLORIR_GRID, \n" +
            "PREENCHER_AUTOMATICAMENTE_GRID, EXIBIR_SALDO, CARGO, \n" +
            "EXIBIR_FICHA_GASTO_FIXO, BLOQUEAR_IMPRIMIR, ITEM_ORDENAR_NOME, \n" +
            "DATA_SERVIDOR, MENSAGEM, BLOQUEAR_RCMS_LICITA, INSERIR_PLACA, VERIFICAR_LICITA_CONTRATO,\n" +
            "VERIFICAR_SALDO_CONTRATO, VERIFICAR_ITENS_LICITACAO, DISPENSA_SUBELEMENTO, NAO_VERIFICAR_DATA_CONTRATO \n" +
            ",ARREDONDAR_ITENS, HABILITAR_FORNECEDOR, VERIFICAR_DADOS_PROCESSO, NAO_VERIFICAR_ATA, BLOQUEAR_PRAZO, \n" +
            "VALIDAR_ADIANTAMENTO, PESQUISA_FORNECEDOR, FINALIZAR_RCMS, VALIDAR_FUNDEB, VALIDAR_RESERVA, \n" +
            "HABILITAR_LICITACAO, VALIDAR_DOTACAO_ATIVA, SOMENTE_CNPJ, COR_LIQUIDADA, BUSCA_FORNECEDOR, LIBERAR_RESERVA_AUTO,OBRIGATORIEDADE_EMAIL\n" +
            "FROM RCMS_PARAMETRO \n" +
            "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND ID_EXERCICIO = " + Global.exercicio;
    ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
    // Only the first row is read. A flag column is true only when its trimmed text is exactly "S",
    // so "N", "s" or an empty value all give false.
    if (rs.next()) {
      Global.usarFichaDespesa = Util.extrairStr(rs.getString(1)).equals("S");
      Global.salvarImprimir = Util.extrairStr(rs.getString(2)).equals("S");
      Global.assinatura = Util.extrairStr(rs.getString(3));
      Global.cargo = Util.extrairStr(rs.getString(7));
      Global.mensagem_rel = Util.extrairStr(rs.getString(12));

      Global.colorirGrid = Util.extrairStr(rs.getString(4)).equals("S");
      // This flag also turns on when the column is NULL, so an unset value means filling the grid.
      // For example NULL gives true, "S" gives true and "N" gives false.
      Global.preencherGridAutomaticamente = Util.extrairStr(rs.getString(5)).equals("S") || rs.getString(5) == null;
      Global.exibirSaldo = Util.extrairStr(rs.getString(6)).equals("S");
      Global.exibirFichaGastoFixo = Util.extrairStr(rs.getString(8)).equals("S");
      Global.bloquearRcmsAoImprimir = Util.extrairStr(rs.getString(9)).equals("S");
      Global.itemOrdenarNome = Util.extrairStr(rs.getString(10)).equals("S");
      Global.dataServidor = Util.extrairStr(rs.getString(11)).equals("S");
      Global.bloquearRcmsLicita = Util.extrairStr(rs.getString(13)).equals("S");
      Global.inserirPlaca = Util.extrairStr(rs.getString(14)).equals("S");
      Global.verificarLicitaContrato = Util.extrairStr(rs.getString(15)).equals("S");
      Global.verificarSaldoContrato = Util.extrairStr(rs.getString(16)).equals("S");
      Global.verificarItensLicitacao = Util.extrairStr(rs.getString(17)).equals("S");
      Global.limiteDispensaSubelemento = Util.extrairStr(rs.getString(18)).equals("S");
      Global.naoVerificarDataContrato = Util.extrairStr(rs.getString(19)).equals("S");
      Global.arredondarItens = Util.extrairStr(rs.getString(20)).equals("S");
      Global.habilitarFornecedor = Util.extrairStr(rs.getString(21)).equals("S");
      Global.verificarDadosProcesso = Util.extrairStr(rs.getString(22)).equals("S");
      Global.naoVerificarAta = Util.extrairStr(rs.getString(23)).equals("S");
      Global.bloquearPrazo = Util.extrairStr(rs.getString(24)).equals("S");
      Global.validarAdiantamento = Util.extrairStr(rs.getString(25)).equals("S");
      Global.pesquisaFornecedor = Util.extrairStr(rs.getString(26)).equals("S");
      Global.finalizaRCMS = Util.extrairStr(rs.getString(27)).equals("S");
      Global.validarFinalidadeFundeb = Util.extrairStr(rs.getString(28)).equals("S");
      Global.validarReserva = Util.extrairStr(rs.getString(29)).equals("S");
      Global.habilitarImportLicitacao = Util.extrairStr(rs.getString(30)).equals("S");
      Global.validarDotacaoAtiva = Util.extrairStr(rs.getString(31)).equals("S");
      Global.pesquisarSomenteCNPJ = Util.extrairStr(rs.getString(32)).equals("S");
      Global.corLiquidada = Util.extrairStr(rs.getString(33)).equals("S");
      Global.desabilitaBuscaFornecedor= Util.extrairStr(rs.getString(34)).equals("S");
      Global.liberarReservaAuto = Util.extrairStr(rs.getString(35)).equals("S");
      Global.obrigatoriedadeEmail = Util.extrairStr(rs.getString(36)).equals("S");

    } else {
      // With no RCMS_PARAMETRO row, these six flags get fixed defaults. Every other flag read
      // above keeps whatever value Global already holds.
      Global.usarFichaDespesa = true;
      Global.salvarImprimir = false;
      Global.exibirFichaGastoFixo = true;
      Global.bloquearRcmsAoImprimir = false;
      Global.bloquearRcmsLicita = false;
      Global.itemOrdenarNome = true;

    }
    // Closing the statement releases its result set before the variable is reused for the next
    // query.
    rs.getStatement().close();
    
     sql = " SELECT COTA_MENSAL, COTA_ANUAL, BLOQUEAR_RCMS, BLOQUEAR_RCMSDATAOF, UTILIZAR_COND_PGTO, MODELO2_OF, IMPRIMIR_RECIBO  FROM COMPRA_PARAMETRO "+
                  " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                  " AND ID_EXERCICIO = " + Global.exercicio;
    rs = transacao.createEddyStatement().executeQuery(sql);
    if(rs.next()) {
      // These columns are tested only on their first character, unlike the exact match used above.
      // For example "Sim" gives true, "N" gives false and empty or NULL gives false through the
      // length check, which also keeps charAt(0) from failing.
      String tmp = Util.extrairStr(rs.getString(1));
      if(tmp.length() == 0) Global.cotaMensal = false;
      else Global.cotaMensal = tmp.charAt(0) == 'S';
      
      tmp = Util.extrairStr(rs.getString(2));
      if(tmp.length() == 0) Global.cotaAnual = false;
      else Global.cotaAnual = tmp.charAt(0) == 'S';
      
      tmp = Util.extrairStr(rs.getString(3));
      if(tmp.length() == 0) Global.bloquearRcmsCompra= false;
      else Global.bloquearRcmsCompra = tmp.charAt(0) == 'S';
      
      tmp = Util.extrairStr(rs.getString(4));
      if(tmp.length() == 0) Global.bloquearRcmsDataOF= false;
      else Global.bloquearRcmsDataOF = tmp.charAt(0) == 'S';
      
      tmp = Util.extrairStr(rs.getString(5));
      if(tmp.length() == 0) Global.utilizarCondPgto = false;
      else Global.utilizarCondPgto = tmp.charAt(0) == 'S';
      
      tmp = Util.extrairStr(rs.getString(6));
      if(tmp.length() == 0) Global.modelo2OF = false;
      else Global.modelo2OF = tmp.charAt(0) == 'S';
      
      tmp = Util.extrairStr(rs.getString(7));
      if(tmp.length() == 0) Global.imprimirReciboOF = false;
      else Global.imprimirReciboOF = tmp.charAt(0) == 'S';
      
    } else {
     // With no COMPRA_PARAMETRO row, the listed flags are forced to false. Any flag not listed
     // keeps its current value.
     Global.cotaMensal = false;
     Global.cotaAnual = false;
     Global.bloquearRcmsCompra= false;
     Global.utilizarCondPgto = false;
     Global.modelo2OF = false;
     Global.imprimirReciboOF = false;
    }
    rs.getStatement().close();
    
    sql = "SELECT PRAZO_PGTO, REALIZADO_ABERTURA\n" +
       " FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
       "AND ID_EXERCICIO = " + Global.exercicio;
    rs = transacao.createEddyStatement().executeQuery(sql);
    // No else branch: without a CONTABIL_PARAMETRO row, prazoPgto and realizadoAbertura keep their
    // previous values.
    if(rs.next()) {
      Global.prazoPgto = Util.extrairStr(rs.getString(1)).equals("S");
      Global.realizadoAbertura = Util.extrairStr(rs.getString(2)).equals("S");
    }
    rs.getStatement().close();
  }
  
    /**
     * Builds and shows the login window as an anonymous Login2 subclass whose overridden hooks
     * carry the startup work. corpoLogin is created in aposInstanciar, and the other hooks
     * dereference it, so they depend on that hook having run first.
     */
    public static void exibirLogin(final Propriedades propriedades) {
        // Its atualizar body is empty, so Login2 receives a structure updater that makes no
        // changes.
        ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd = new ModeloAtualizarEstruturaBdAbstrato() {

            public void atualizar(Acesso acesso) {
                
            }
        };
        new Login2("Sistema RCMS", propriedades, "RCMS", Global.versao,
                                   Global.versaoMinima, atualizarEstruturaBd) 
        {

            private CorpoLogin corpoLogin;
            private Atualizador atualizador;

            // Queues the jar updates, fetches java-json.jar, then runs the Atualizador. Each
            // failure is reported or printed rather than thrown, so the login continues.
            private void atualizar(final Acesso acesso, EddyConnection conn) {
                atualizador = new Atualizador(acesso, conn);
                try {
                    // The release note resource is named after the integer version; for example
                    // version value 123 reads /rcms/notasversao/123.txt. If it is absent, only a
                    // console line is printed.
                    atualizador.setNotaVersao(Util.lerTxt("/rcms/notasversao/" + Global.versao.getIntValue() + ".txt", getClass()));
                } catch (Exception ex) {
                    System.out.println("Versão não possui nota de versão.");
                }
                AtualizacaoBd upt;
                
                // The upper-cased access path selects one of two sets of application ids. Both
                // sets register rcms.jar, componente.jar and comum_administracao.jar. In this
                // branch componente.jar is registered twice: once at the application version and
                // once under a second id at the component's own version.
                if(acesso.getCaminho().toUpperCase().contains("FRANCA")){
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "RCMS_DEV_FRANCA", "./rcms.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);

                    upt = new AtualizacaoBd(atualizador.getTransacao(), "RCMS_DEV_FRANCA", "./lib/componente.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);
                    
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "RCMS_DEV_FRANCA", "./lib/comum_administracao.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt); 
                    
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "COMP_DEV_FRANCA", "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
                    atualizador.addAtualizacao(upt);
                }
                else{
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "RCMS", "./rcms.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);

                    // Outside that branch, componente.jar is registered under the component's own
                    // application id and version, not the RCMS version.
                    upt = new AtualizacaoBd(atualizador.getTransacao(), InfoComponente.getId_aplicativo(), "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
                    atualizador.addAtualizacao(upt);
                    
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "RCMS", "./lib/comum_administracao.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt); 
                }

                Integer versao_ireport = null;
                String idIREPORT = "IREPORT";
                
                try {
                    // loadClass throws ClassNotFoundException when the report library is not on
                    // the classpath. That exception is caught below, and -1 then marks the library
                    // as absent.
                    ClassLoader.getSystemClassLoader().loadClass("ireport_lib.Info");
                    versao_ireport =  Info.getVersaoIReport().getIntValue();
                    
                } catch ( ClassNotFoundException ex )
                {
                    versao_ireport = -1;
                }
                
                try
                {
                    File arquivo = new File("./lib/java-json.jar");
                    // Downloaded beside it first, so a broken download leaves the jar as it was.
                    File novo = new File("./lib/java-json.jar.novo");
                    
                    // url.openStream() connects before any file is touched. If it fails, the
                    // IOException is caught below and neither file changes.
                    URL url = new URL ("https://downloads.example/atualizacao_javase/contabil_dev_franca/sqlserver/java-json.jar");
                    
                    InputStream is = url.openStream();
                    FileOutputStream fos = null;
                    try {
                    fos = new FileOutputStream (novo);
                    int readCount;
                    // Copies in 4096-byte chunks until read returns -1 at end of stream, writing
                    // only readCount bytes so a short last chunk is not padded.
                    byte[] buffer = new byte[4096];
                    while ((readCount = is.read(buffer)) != -1)
                    {
                        fos.write(buffer, 0, readCount);
                    }
                    }
                    finally
                    {
                        if (is != null)
                        {
                            is.close();
                        }

                        if (fos != null)
                        {
                            fos.close();
                        }
                    }                                            
                    // The move happens only after the full copy and both closes succeed. On a
                    // failed copy the partial .novo file stays and the jar is left as it was.
                    Files.move(novo.toPath(), arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);

                  }
                  catch(IOException io)
                  {
                  // Download errors are only printed, so startup goes on with the existing jar.
                  System.out.println("Erro -> " + io);

                  }
                
                try {
                    // Runs all queued AtualizacaoBd entries. SQL or I/O failures are shown to the
                    // user through Util.erro instead of stopping the login.
                    atualizador.atualizar();
                } catch (SQLException | IOException e) {                    
                    Util.erro("Falha ao atualizar o sistema.", e);
                }
                
                
            }

            // Called with an open connection before the user logs in. It refuses to start while
            // another client has set VERSAO_BD.ATUALIZANDO to 'S', which is the flag
            // criarGenerator raises. Otherwise it either runs the one-time generator setup and
            // exits, or updates and fills the combos.
            public void aposConectar(final Acesso acesso, EddyConnection conn) {
                // The flag must be exactly "S" after extraction. Any other value, including NULL,
                // lets startup continue.
                if (Util.extrairStr(acesso.getPrimeiroValorStr(conn, "select ATUALIZANDO from VERSAO_BD")).equals("S")) {
                    Util.mensagemInformacao("O banco de dados esta sendo atualizado! Aguarde alguns minutos e abra o sistema novamente.");
                    System.exit(0);
                }

                if (!acesso.getSgbd().equals("sqlserver")) {
                    // The fixed generator name serves as a marker on non-SQL Server databases.
                    // When it is missing, the generator setup runs instead of the normal login
                    // path.
                    if (!Main.generatorExiste(acesso, "GEN_RCMS_" + "020000" + "_" + 2009)) {
                        // Shrinking the window to 0x0 and moving it off screen hides the login
                        // form without disposing it while the progress dialog is shown.
                        setSize(0, 0);
                        setLocation(-10, -10);
                        DlgProgresso p = new DlgProgresso(null, false);

                        // The setup runs on its own thread so this hook can return. The thread
                        // ends the process with System.exit, so the user must start the system
                        // again.
                        new Thread() {

                            @Override
                            public void run() {
                                Main.criarGenerator(p, acesso);
                                Util.mensagemInformacao("O banco de dados foi atualizado! Inicie novamente o sistema.");
                                System.exit(0);
                            }
                        }.start();
                    } else {

                        // Updates must run before preencherCombos so the combos are read from the
                        // updated database.
                        atualizar(acesso, conn);
                        corpoLogin.preencherCombos(conn);
                        super.iniciarAnimacao();
                    }
                } else {
                    atualizar(acesso, conn);
                    corpoLogin.preencherCombos(conn);
                    super.iniciarAnimacao();
                }
                
                // Cria em segundo plano os campos de parâmetro ausentes
                new Thread() {
                    @Override
                    public void run() {
                        if(!acesso.campoExiste("RCMS_PARAMETRO", "VERIFICAR_LICITA_CONTRATO")){
                                // Each missing column gets its own transaction. It is committed
                                // only when the ALTER succeeds and is closed in the finally block
                                // either way, and a failure is logged without stopping the
                                // remaining checks.
                                EddyConnection c = acesso.novaTransacao();
                                try{
                                    String sql = "alter table RCMS_PARAMETRO add VERIFICAR_LICITA_CONTRATO char(1) default 'N'";
                                    try{
                                        c.createEddyStatement().executeUpdate(sql);
                                        c.commit();
                                    }finally{
                                        c.close();                                    
                                    }
                                } catch (SQLException ex) {
                                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                                }
                           }
                        if(!acesso.campoExiste("RCMS_PARAMETRO", "VERIFICAR_SALDO_CONTRATO")){
                            EddyConnection c = acesso.novaTransacao();
                            try{
                                String sql = "alter table RCMS_PARAMETRO add VERIFICAR_SALDO_CONTRATO char(1) default 'N'";
                                try{
                                    c.createEddyStatement().executeUpdate(sql);
                                    c.commit();
                                }finally{
                                    c.close();                                    
                                }
                            } catch (SQLException ex) {
                                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                            }
                       }
                        if(!acesso.campoExiste("RCMS_PARAMETRO", "VERIFICAR_ITENS_LICITACAO")){
                                EddyConnection c = acesso.novaTransacao();
                                try{
                                    String sql = "alter table RCMS_PARAMETRO add VERIFICAR_ITENS_LICITACAO char(1) default 'N'";
                                    try{
                                        c.createEddyStatement().executeUpdate(sql);
                                        c.commit();
                                    }finally{
                                        c.close();                                    
                                    }
                                } catch (SQLException ex) {
                                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                                }
                           }
                    }
                 }.start();
            }

            // Checks the órgão first and then the exercise, so only the first missing choice is
            // reported, and returns false to keep the user on the form.
            public boolean permitirLogar() {
                if (corpoLogin.getOrgao() == null) {
                    Util.mensagemAlerta("Selecione um órgão!");
                    return false;
                }
                if (corpoLogin.getExercicio() == null) {
                    Util.mensagemAlerta("Selecione um exercício!");
                    return false;
                }
                return true;
            }

            @Override
            protected void aposInstanciar() {
                // The login panel must exist before the other hooks use it. The window grows by
                // the panel's height and is then packed before the base class finishes its own
                // setup.
                corpoLogin = new CorpoLogin(this);
                setExtra(corpoLogin);                
                corpoLogin.setVisible(true);                
                setSize(getWidth(), getHeight() + corpoLogin.getHeight());
                pack();
                super.aposInstanciar();
            }

            // Runs after a successful login. It saves the panel choices, loads user, stock, unit
            // and órgão data into Global, and then calls inicializarGlobal. Global.exercicio and
            // Global.Orgao.id must be assigned before that call because its queries use them.
            public void aposLogar(final Acesso acesso, EddyConnection c, int id_usuario, int id_perfil) {
                new Thread() {
                    @Override
                    public void run() {
                    }
                }.start();

                corpoLogin.salvarPropriedades();

                // A profile id of zero or less marks an administrator. For example 0 or -1 gives
                // true, and 3 gives false.
                Global.administrador = id_perfil <= 0;
                Global.Usuario.perfil = id_perfil;

                String sql = "select NOME, LOGIN from USUARIO where ID_USUARIO = " + id_usuario;
                try {
                    ResultSet rs = c.createEddyStatement().executeQuery(sql);
                    rs.next();
                    Global.Usuario.nome = rs.getString(1);
                    Global.Usuario.login = rs.getString(2);
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    // SQL failures here are rethrown unchecked, which aborts the rest of the
                    // login.
                    throw new RuntimeException(ex);
                }

                Global.exercicio = corpoLogin.getExercicio();
                // Carrega o estoque e a unidade do usuário no exercício
                try {
                    // Resets the defaults first, so a user with no ADMINISTRACAO_USUARIO row for
                    // this exercise ends with stock -1 and a null unit instead of values from an
                    // earlier login.
                    Global.id_estoque = -1;
                    Global.id_unidade = null;
                    sql = "select ID_ESTOQUE, ID_UNIDADE from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario + " and ID_EXERCICIO = " + Global.exercicio;                    
                    ResultSet rs = c.createEddyStatement().executeQuery(sql);
                    if (rs.next()) {
                        Global.id_estoque = rs.getInt("ID_ESTOQUE");
                        Global.id_unidade = Util.extrairStr(rs.getString("ID_UNIDADE"));
                    }
                    rs.getStatement().close();

                    // Sem estoque em ADMINISTRACAO_USUARIO, usa o USUARIO.ID_ESTOQUE
                    if (Global.id_estoque <= 0) {
                        sql = "SELECT LOGIN, ID_ESTOQUE FROM USUARIO WHERE ID_USUARIO = " + id_usuario + "";                                   
                        ResultSet qry = c.createEddyStatement().executeQuery(sql);
                        // The fallback only replaces a stock id of zero or less. For example, -1
                        // from the reset above becomes USUARIO.ID_ESTOQUE.
                        if (qry.next() && Global.id_estoque <= 0) {
                            Global.id_estoque = qry.getInt("ID_ESTOQUE");
                        }
                        qry.getStatement().close();
                    }
                    Global.Orgao.id = corpoLogin.getOrgao().toString();
                    sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    rs = c.createEddyStatement().executeQuery(sql);
                    if (rs.next()) {
                        Global.Orgao.nome = rs.getString(1);
                    }
                    rs.getStatement().close();
                    Main.inicializarGlobal(c);
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }

                try {
                    if (!acesso.getSgbd().equals("sqlserver")) {
                        // One generator exists per órgão and exercise, named GEN_RCMS_ followed by
                        // the órgão id, an underscore and the exercise. When the probe reports it
                        // missing, it is created and started at 0.
                        String gen = "GEN_RCMS_" + Global.Orgao.id + "_" + Global.exercicio;
                        if (!Main.generatorExiste(acesso, gen)) {
                            sql = "CREATE GENERATOR " + gen;
                            acesso.executarSQLbd(sql);
                            sql = "SET GENERATOR " + gen + " TO 0";
                            acesso.executarSQLbd(sql);                            
                        }
                    }
                } catch (Exception ex) {
                    // Generator failures are shown but do not stop the main window from opening.
                    Util.erro("Falha ao criar generator para o órgão e exercício.", ex);
                }

                // The main window is created last, after all Global fields it may read are filled,
                // and kept in Global.principal.
                FrmPrincipal principal = new FrmPrincipal(acesso);
                Global.principal = principal;
                principal.setVisible(true);
            }
        };
    }
    
    /**
     * Sets VERSAO_BD.ATUALIZANDO to 'S' so clients that connect meanwhile are turned away by
     * aposConectar. It then creates the fixed generator and GEN_RCMS_ITEM, each set to the current
     * maximum id. The finally block disposes the dialog and resets the flag to 'N' even when a
     * step fails, and any exception ends in Util.erro.
     */
    private static void criarGenerator(final DlgProgresso p, final Acesso acesso) {
        try {
            p.setIndeterminado(true);
            // Closing the progress dialog shows a warning and then throws, so the close handler
            // does not complete normally while the update runs.
            p.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    Util.mensagemAlerta(
                            "Aguarde o término da atualização do banco de dados.\n" +
                            "Se o processo for interrompido, o banco de dados poderá ser danificado.");
                    throw new RuntimeException("Fechamento cancelado.");
                }
            });
            p.getLabel().setText("Aguardando o acesso exclusivo ao banco de dados...");
            p.setVisible(true);
            try {
                String sql = "update VERSAO_BD set ATUALIZANDO = 'S'";
                acesso.executarSQLbd(sql);
                acesso.pararVerificarAtualizacao();
                // Pauses 60000 ms, one minute, while the label reports waiting for exclusive
                // access and other clients see the raised flag.
                Thread.sleep(60000);
                p.getLabel().setText("Atualizando estrutura do banco de dados. Aguarde...");                
                sql = "CREATE GENERATOR " + "GEN_RCMS_" + "020000" + "_" + 2009;
                acesso.executarSQLbd(sql);
                // coalesce makes the generator start at 0 when no RCMS row matches. For example, a
                // highest ID_RCMS of 57 sets the generator to 57.
                sql = "SET GENERATOR " + "GEN_RCMS_" + "020000" + "_" + 2009 + " TO " + acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "select coalesce(max(ID_RCMS), 0) from RCMS where ID_EXERCICIO = " + 2009 + " and ID_ORGAO = '" + "020000" + "'");
                acesso.executarSQLbd(sql);                
                
               //Atualiza generator do item
                sql = "CREATE GENERATOR " + "GEN_RCMS_ITEM";
                acesso.executarSQLbd(sql);
                // Same rule for items: the generator is set to the highest ID_REGRCMS across all
                // of RCMS_ITEM, or 0 when the table is empty.
                sql = "SET GENERATOR " + "GEN_RCMS_ITEM" + " TO " + acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "select coalesce(max(ID_REGRCMS), 0) from RCMS_ITEM");
                acesso.executarSQLbd(sql);
                                
            } finally {
                p.dispose();
                String sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                acesso.executarSQLbd(sql);
            }
        } catch (Exception ex) {
            Util.erro("Falha ao atualizar RCMS.", ex);
        }
    }

    /**
     * Registers the installation, sets up the error log and properties, then shows a 3000 ms
     * splash whose callback opens the login window.
     */
    public static void main(String[] args) {
        try {
            Registro reg = new Registro(945656, "rcms" , 81);
            Global.entidade = reg.getNomeEntidade();
            Global.registro = reg;
            // The partner at index 0 is set first and then replaced by the one at the index
            // returned by the registration.
            Global.setParceiro(new Parceiro(
                    Parceiro.Parceiria.values()[0]));
            Global.setParceiro(new Parceiro(
                    Parceiro.Parceiria.values()[reg.getIdParceiro()]));
        } catch (RegistroException ex) {
            // A registration failure shows its cause and ends the process before any window opens.
            Util.mensagemErro("Falha no registro do sistema.\n\n" + "Causa: '" + ex.getMessage() + "'");
            System.exit(0);
        }

        try {
            FileOutputStream fos = ErrorLog.iniciarErrorlog("RCMS", Global.versao,
                    Global.entidade, null);
            // Replaces System.err with a stream over the error log file. Its write(byte[], int,
            // int) override also copies every chunk to System.out, so errors reach both the log
            // and the console.
            System.setErr(new PrintStream(fos) {

                @Override
                public void write(byte[] buf, int off, int len) {
                    super.write(buf, off, len);
                    System.out.write(buf, off, len);
                }
            });
        } catch (Exception ex) {
            // If the log cannot be started, the trace is printed and System.err stays as it was.
            ex.printStackTrace();
        }

        final Propriedades propriedades = new Propriedades("acesso.ini");
        try {
            propriedades.carregar();
        } catch (IOException ex) {
            // A failed read of acesso.ini is only printed. The Propriedades object is still stored
            // and passed to the login.
            ex.printStackTrace();
        }
        Global.propriedades = propriedades;
        Callback aposExibirSplash = new Callback() {
            @Override
            public void acao() {
                exibirLogin(propriedades);
            }
        };
        String caminhoSplash = "/img/splash.png";
        Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);
        splash.setVisible(true);
    }
    
    /**
     * Probes for a generator by trying to create it in a separate transaction with autocommit off.
     * An FBSQLException with code isc_no_meta_update is treated as the generator already existing
     * and gives true. A successful create gives false, and any other error is rethrown wrapped in
     * a RuntimeException.
     */
    public static boolean generatorExiste(Acesso a, String generator) {
        EddyConnection c = a.novaTransacao();
        try {
            c.setAutoCommit(false);
            try {
                String sql = "CREATE GENERATOR " + generator;
                try {
                    c.createEddyStatement().executeUpdate(sql);
                } catch (FBSQLException ex) {
                    // Generator já existente
                    if (ex.getErrorCode() == ISCConstants.isc_no_meta_update) {
                        return true;
                    }
                    throw ex;
                }
                return false;
            } finally {
                // Rolling back in finally means a successful probe CREATE is never committed, so
                // the check leaves the database unchanged. Callers create the generator themselves
                // when it is reported missing.
                c.rollback();
                c.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
