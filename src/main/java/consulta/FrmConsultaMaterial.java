package consulta;

import componente.Acesso;
import javax.swing.JFrame;

/** Material search showing the balance in the user's stock. */
public class FrmConsultaMaterial extends JFrame {

  public FrmConsultaMaterial(Acesso acesso, int id_estoque, int exercicio, String id_orgao,
      boolean exibirSaldo) {
    setTitle("Materiais");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
