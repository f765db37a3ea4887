package comum.cadastro;

import componente.Acesso;
import javax.swing.JPanel;

/** A user's stock and unit per exercise (ADMINISTRACAO_USUARIO), shown inside the user dialog. */
public class UsuarioAdministracaoCad extends JPanel {

  public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String id_orgao) {
  }
}
