package comum.consulta;

import componente.Acesso;
import javax.swing.JFrame;

/** On-screen balances of the órgão's price-registration minutes (atas). */
public class FrmConsultaSaldoAta extends JFrame {

  public FrmConsultaSaldoAta(Acesso acesso, String id_orgao) {
    setTitle("Saldo das Atas");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
