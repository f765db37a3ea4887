package relatorio;

import componente.Acesso;

/** Report of the processes with inactive reservations, without requisitions (see RptReservasAtivas). */
public class RptReservasInativas extends RptReservasAtivas {

  public RptReservasInativas(Acesso acesso, String condicoes, boolean visualizar, String id_orgao,
      int id_exercicio) {
    super(acesso, condicoes, visualizar, id_orgao, id_exercicio, false);
  }
}
