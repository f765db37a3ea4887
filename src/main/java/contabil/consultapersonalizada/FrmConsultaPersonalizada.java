package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import java.awt.Frame;
import javax.swing.JDialog;

/** Creates, edits and deletes the custom queries. */
public class FrmConsultaPersonalizada extends JDialog {

  private Callback callback;

  public FrmConsultaPersonalizada(Frame owner, Acesso acesso, int exercicio, String app, String login,
      int codigo, String descricao, String id_orgao) {
    super(owner, false);
    setTitle("Consulta Personalizada");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }
}
