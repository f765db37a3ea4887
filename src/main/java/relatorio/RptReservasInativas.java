package relatorio;

import componente.Acesso;

/** Report of the processes with inactive reservations, without requisitions. */
public class RptReservasInativas {

  public RptReservasInativas(Acesso acesso, String condicoes, boolean visualizar, String id_orgao,
      int id_exercicio) {
  }

  public void exibirRelatorio() {
  }
}
