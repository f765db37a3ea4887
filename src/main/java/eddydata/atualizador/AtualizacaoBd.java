package eddydata.atualizador;

import componente.EddyConnection;

/** One file that Atualizador replaces when table ATUALIZACAO holds a newer version of its application. */
public class AtualizacaoBd {

  final EddyConnection transacao;
  final String idAplicativo;
  final String arquivoLocal;
  final int versaoAtual;

  public AtualizacaoBd(EddyConnection transacao, String idAplicativo, String arquivoLocal, int versaoAtual) {
    this.transacao = transacao;
    this.idAplicativo = idAplicativo;
    this.arquivoLocal = arquivoLocal;
    this.versaoAtual = versaoAtual;
  }
}
