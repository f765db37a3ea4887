package comum.rcms;

import componente.Acesso;
import componente.Callback;
import javax.swing.JPanel;

/** Form to add or edit an RCMS, shown in place of the RCMS grid. */
public class RCMSCad extends JPanel {

  private Callback callback;
  private boolean verificarSaldoContrato, limiteDispensaSubelemento, exibirSaldo, podeDesbloquear,
      verificarDadosProcesso, validarAdiantamento, pesquisaFornecedor, validarFinalidadeFundeb,
      validarReserva, habilitarImportLicitacao, validarDotacaoAtiva, pesquisarSomenteCNPJ,
      desabilitaPesquisaFornecedor, obrigatoriedadeEmail, somenteLeitura;

  public RCMSCad(Acesso acesso, String[] chave, String id_orgao, int exercicio, int id_estoque,
      boolean usarFichaDespesa, boolean salvarImprimir, String rodape, String login,
      String id_unidade, boolean administrador, boolean cotaMensal,
      String assinatura, String cargo, boolean cotaAnual, String competencia,
      boolean exibirFichaGastoFixo, boolean bloquearRcmsAoImprimir,
      boolean itemOrdenarNome, boolean dataServidor, String mensagem_rel,
      boolean bloquearRcmsDataOF, boolean inserirPlaca,
      boolean verificarLicitaContrato, boolean verificarItensLicitacao,
      boolean naoVerificarDataContrato, boolean prazoPgto, boolean arredondarItens,
      boolean naoVerificarAta, boolean bloquearPrazo, int idSiops) {
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void setVerificarSaldoContrato(boolean verificarSaldoContrato) {
    this.verificarSaldoContrato = verificarSaldoContrato;
  }

  public void setLimiteDispensaSubelemento(boolean limiteDispensaSubelemento) {
    this.limiteDispensaSubelemento = limiteDispensaSubelemento;
  }

  public void setExibirSaldo(boolean exibirSaldo) {
    this.exibirSaldo = exibirSaldo;
  }

  public void setPodeDesbloquear(boolean podeDesbloquear) {
    this.podeDesbloquear = podeDesbloquear;
  }

  public void setVerificarDadosProcesso(boolean verificarDadosProcesso) {
    this.verificarDadosProcesso = verificarDadosProcesso;
  }

  public void setValidarAdiantamento(boolean validarAdiantamento) {
    this.validarAdiantamento = validarAdiantamento;
  }

  public void setPesquisaFornecedor(boolean pesquisaFornecedor) {
    this.pesquisaFornecedor = pesquisaFornecedor;
  }

  public void setValidarFinalidadeFundeb(boolean validarFinalidadeFundeb) {
    this.validarFinalidadeFundeb = validarFinalidadeFundeb;
  }

  public void setValidarReserva(boolean validarReserva) {
    this.validarReserva = validarReserva;
  }

  public void setHabilitarImportLicitacao(boolean habilitarImportLicitacao) {
    this.habilitarImportLicitacao = habilitarImportLicitacao;
  }

  public void setValidarDotacaoAtiva(boolean validarDotacaoAtiva) {
    this.validarDotacaoAtiva = validarDotacaoAtiva;
  }

  public void setPesquisarSomenteCNPJ(boolean pesquisarSomenteCNPJ) {
    this.pesquisarSomenteCNPJ = pesquisarSomenteCNPJ;
  }

  public void setDesabilitaPesquisaFornecedor(boolean desabilitaPesquisaFornecedor) {
    this.desabilitaPesquisaFornecedor = desabilitaPesquisaFornecedor;
  }

  public void setObrigatoriedadeEmail(boolean obrigatoriedadeEmail) {
    this.obrigatoriedadeEmail = obrigatoriedadeEmail;
  }

  public void setSomenteLeitura(boolean somenteLeitura) {
    this.somenteLeitura = somenteLeitura;
  }
}
