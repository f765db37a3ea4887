/*
 * Holds application-wide state as public static fields that any class reads and writes directly,
 * with no instances and no locking. This covers the application id and version pair, the
 * configuration file name, the current user and órgão in nested static classes, exercicio, report
 * texts, and many boolean flags. The flags are false until set, except usarFichaDespesa. Strings
 * in Usuario and Orgao start empty, and perfil and id_estoque start at -1, so code that reads them
 * before they are filled sees these defaults rather than null. Only parceiro is private and is
 * reached through getParceiro and setParceiro.
 */
package rcms;

import componente.Parceiro;
import componente.Propriedades;
import componente.Versao;

import eddydata.registro.Registro;

import java.awt.Frame;

public class Global {
  /**
   * Versao takes three integer parts; neither version field is final, so both can be replaced at
   * run time.
   */
  public static Versao versao = new Versao(22, 9, 4);
  public static Versao versaoMinima = new Versao(20, 4, 2); 
  /**
   * id_aplicativo and arquivoConfiguracao are the only final constants; every other field here can
   * be reassigned.
   */
  public static final String id_aplicativo = "RCMS";
  public static boolean modoLeve = false;
  public static String entidade;
  private static Parceiro parceiro;
  public static final String arquivoConfiguracao = "acesso.ini";
  public static boolean exibirFichaGastoFixo;
  public static boolean itemOrdenarNome;
  public static boolean dataServidor;
  public static Frame principal;
  public static String gen_rcms;
  public static boolean bloquearRcmsDataOF;
  public static boolean inserirPlaca;
  public static boolean verificarLicitaContrato;
  public static boolean verificarSaldoContrato;
  public static boolean verificarItensLicitacao;
  public static boolean limiteDispensaSubelemento;
  public static boolean podeDesbloquear;
  public static boolean utilizarCondPgto;
  public static boolean modelo2OF;
  public static boolean naoVerificarDataContrato;
  public static boolean arredondarItens;
  public static boolean prazoPgto;
  public static boolean imprimirReciboOF;
  public static boolean habilitarFornecedor;
  public static boolean verificarDadosProcesso;
  public static boolean naoVerificarAta;
  public static boolean bloquearPrazo;
  public static boolean validarAdiantamento;
  public static boolean pesquisaFornecedor;  
  public static boolean validarFinalidadeFundeb;
  public static boolean finalizaRCMS;
  public static boolean validarReserva;
  public static boolean habilitarImportLicitacao;
  public static boolean realizadoAbertura;
  public static boolean validarDotacaoAtiva;
  public static boolean pesquisarSomenteCNPJ;
  public static boolean corLiquidada;
  public static boolean desabilitaBuscaFornecedor;
  public static boolean liberarReservaAuto;
  public static boolean licitacao;
  public static boolean validarDtHomologa;
  public static boolean validarDiretoriaRequisitante;
  public static boolean obrigatoriedadeEmail;
  
  /**
   * User name, login and perfil are static, so one running application holds exactly one user;
   * perfil is -1 until assigned.
   */
  public static class Usuario {

    public static String nome = "";
    public static String login = "";
    public static int perfil = -1;
  }

  /**
   * The field is public as well, so these accessors and direct access read and write the same
   * value.
   */
  public static boolean isDesabilitaBuscaFornecedor() {
      return desabilitaBuscaFornecedor;
  }

  public static void setDesabilitaBuscaFornecedor(boolean desabilitaBuscaFornecedor) {
      Global.desabilitaBuscaFornecedor = desabilitaBuscaFornecedor;
  }

  /**
   * Órgão data kept as one shared set of statics; tipo is a byte and the strings start empty.
   */
  public static class Orgao {

    public static String id = "";
    public static byte tipo;
    public static String nome = "";
    public static String uf = "";
  }
  /**
   * Package access: only classes in rcms can reach registro directly.
   */
  static Registro registro;
  public static int exercicio;
  public static boolean administrador;

  enum PermissaoRcms {

    tudo, cadastro, consulta, listagem
  };

  public static String portaria;
  /**
   * The only boolean flag here that starts true.
   */
  public static boolean usarFichaDespesa = true;
  /**
   * Starts at -1 rather than 0, so 0 is not its unset value.
   */
  public static int id_estoque = -1;
  public static boolean salvarImprimir = false;
  public static String assinatura;
  public static String mensagem_rel;

  public static String rodape = "Eddydata";
  public static String cargo;
  public static String id_unidade;
  public static boolean cotaMensal;
  public static boolean bloquearRcmsCompra;
  public static boolean bloquearRcmsLicita;
  public static boolean colorirGrid;
  public static boolean cotaAnual;
  public static boolean preencherGridAutomaticamente;
  public static boolean exibirSaldo;
  public static boolean bloquearRcmsAoImprimir;
  public static Propriedades propriedades;

  public static Parceiro getParceiro() {
      return parceiro;
  }

  public static void setParceiro(Parceiro aParceiro) {
      parceiro = aParceiro;
  }
  
}
