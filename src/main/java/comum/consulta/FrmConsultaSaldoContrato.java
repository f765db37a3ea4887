package comum.consulta;

import componente.Acesso;
import javax.swing.JFrame;

/** On-screen balances of the órgão's contracts: value, amount already requested and balance. */
public class FrmConsultaSaldoContrato extends JFrame {

  private int id_exercicio;

  public FrmConsultaSaldoContrato(Acesso acesso, String id_orgao) {
    setTitle("Saldo de Contratos");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }

  public void setIdExercicio(int id_exercicio) {
    this.id_exercicio = id_exercicio;
  }
}
