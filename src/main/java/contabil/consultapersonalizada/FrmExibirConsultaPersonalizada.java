package contabil.consultapersonalizada;

import componente.Acesso;
import java.awt.Frame;
import javax.swing.JDialog;

/** Runs one saved custom query and shows its result. */
public class FrmExibirConsultaPersonalizada extends JDialog {

  public FrmExibirConsultaPersonalizada(Frame owner, Acesso acesso, int id_consulta, int exercicio, String app,
      String login, int codigo, String descricao, String id_orgao) {
    super(owner, false);
    setTitle("Consultas Personalizadas");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
