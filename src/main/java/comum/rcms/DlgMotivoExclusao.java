package comum.rcms;

import comum.DlgRelatorio;
import componente.Acesso;
import componente.Util;
import java.sql.SQLException;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for the reason of an exclusion and marks the RCMS excluded. The reason goes to the column
 * the caller names and to JUSTIFICATIVA_ADM, where "Visualizar Mensagens" reads it.
 */
public class DlgMotivoExclusao extends DlgRelatorio {

  /** Told after the dialog whether the RCMS was marked excluded. */
  public interface Callback {

    void aposRemover(boolean removido);
  }

  private final Acesso acesso;
  private final String id_rcms, id_orgao, campo;
  private final int exercicio;
  private final Callback callback;
  private JTextArea txtMotivo = new JTextArea(6, 40);

  public DlgMotivoExclusao(Acesso acesso, String id_rcms, String id_orgao, int exercicio, String campo,
      Callback callback) {
    this.acesso = acesso;
    this.id_rcms = id_rcms;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.campo = campo;
    this.callback = callback;
    txtMotivo.setName("txtMotivo");
    txtMotivo.setLineWrap(true);
    txtMotivo.setWrapStyleWord(true);
    initComponents("Exclusão de RCMS", "Informe o motivo da exclusão da RCMS " + Util.formatar("0000", Integer.parseInt(id_rcms)),
        new JScrollPane(txtMotivo), false);
    setTitle("Motivo da exclusão");
  }

  @Override
  protected void eventoF5() {
    dispose();
    callback.aposRemover(false);
  }

  /** A blank reason is refused; otherwise the RCMS is marked excluded. */
  @Override
  protected void imprimir(boolean visualizar) {
    String motivo = txtMotivo.getText().trim();
    if (motivo.isEmpty()) {
      Util.mensagemAlerta("Informe o motivo da exclusão!");
      return;
    }
    boolean removido = false;
    try {
      removido = acesso.getEddyConexao().executar("update RCMS set EXCLUIDA = 'S', " + campo
          + " = ?, JUSTIFICATIVA_ADM = ? where ID_RCMS = ? and ID_ORGAO = ? and ID_EXERCICIO = ?",
          motivo, motivo, Integer.parseInt(id_rcms), id_orgao, exercicio) > 0;
    } catch (SQLException ex) {
      Util.erro("Falha ao excluir a RCMS.", ex);
    }
    dispose();
    callback.aposRemover(removido);
  }
}
