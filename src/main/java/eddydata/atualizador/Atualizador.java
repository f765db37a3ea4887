package eddydata.atualizador;

import componente.Acesso;
import componente.EddyConnection;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces local files with newer versions stored in table ATUALIZACAO (ID_APLICATIVO, VERSAO, ARQUIVO).
 * An entry whose application has no newer row is left alone.
 */
public class Atualizador {

  private final EddyConnection transacao;
  private final List<AtualizacaoBd> atualizacoes = new ArrayList<AtualizacaoBd>();
  // Release notes of this version; kept as given, nothing here shows them.
  private String notaVersao;

  public Atualizador(Acesso acesso, EddyConnection transacao) {
    this.transacao = transacao;
  }

  public void setNotaVersao(String notaVersao) {
    this.notaVersao = notaVersao;
  }

  public EddyConnection getTransacao() {
    return transacao;
  }

  public void addAtualizacao(AtualizacaoBd atualizacao) {
    atualizacoes.add(atualizacao);
  }

  public void atualizar() throws SQLException, IOException {
    for (AtualizacaoBd a : atualizacoes) {
      PreparedStatement ps = a.transacao.prepareStatement(
              "select ARQUIVO from ATUALIZACAO where ID_APLICATIVO = ? and VERSAO > ? order by VERSAO desc");
      try {
        ps.setString(1, a.idAplicativo);
        ps.setInt(2, a.versaoAtual);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
          FileOutputStream fos = new FileOutputStream(a.arquivoLocal);
          try {
            fos.write(rs.getBytes(1));
          } finally {
            fos.close();
          }
        }
      } finally {
        ps.close();
      }
    }
  }
}
