package comum.cadastro;

import componente.Acesso;
import componente.EddyConnection;
import javax.swing.JFrame;

/** Records the executions (lançamentos) against the órgão's contracts. */
public class ExecucaoCad extends JFrame {

  public ExecucaoCad(Acesso acesso, String id_orgao, EddyConnection conexao, String login,
      int exercicio) {
    setTitle("Lançar execuções");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
