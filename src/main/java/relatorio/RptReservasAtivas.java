package relatorio;

import componente.Acesso;

/** Report of the processes with active reservations and their linked requisitions. */
public class RptReservasAtivas {

  public RptReservasAtivas(Acesso acesso, String condicoes, boolean visualizar, String id_orgao,
      int id_exercicio) {
  }

  public void exibirRelatorio() {
  }
}
