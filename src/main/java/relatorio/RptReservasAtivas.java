package relatorio;

import componente.Acesso;

/**
 * Report of the processes with active reservations and their linked requisitions, grouped by
 * process. The reserve is CONTABIL_RESERVA (CR), its amounts per ficha CONTABIL_RESERVA_ITEM (CRI)
 * and the requisition RCMS (R), as the conditions of DlgImprimirProcessoReserva name them.
 */
public class RptReservasAtivas {

  private Acesso acesso;
  private String condicoes;
  private boolean visualizar;
  private String id_orgao;
  private int id_exercicio;
  private boolean ativas;

  public RptReservasAtivas(Acesso acesso, String condicoes, boolean visualizar, String id_orgao,
      int id_exercicio) {
    this(acesso, condicoes, visualizar, id_orgao, id_exercicio, true);
  }

  /** ativas false: the reserves alone, without the join to their requisitions. */
  protected RptReservasAtivas(Acesso acesso, String condicoes, boolean visualizar, String id_orgao,
      int id_exercicio, boolean ativas) {
    this.acesso = acesso;
    this.condicoes = condicoes;
    this.visualizar = visualizar;
    this.id_orgao = id_orgao;
    this.id_exercicio = id_exercicio;
    this.ativas = ativas;
  }

  /** condicoes opens with its WHERE and has no órgão condition: it is added here. */
  public void exibirRelatorio() {
    RptListagem.emitir(acesso, visualizar, id_orgao, id_exercicio, "EMISS\u00C3O DE PROCESSOS COM RESERVAS",
        ativas ? "RESERVAS ATIVAS COM REQUISI\u00C7\u00D5ES VINCULADAS" : "RESERVAS INATIVAS SEM REQUISI\u00C7\u00D5ES", null,
        new String[] {"Reserva", "Data", ativas ? "Requerente" : null, "Recurso", "Ficha", ativas ? "RCMS" : null, null, "Valor"},
        true, "SELECT 'Processo: ' || COALESCE(CR.ID_PROCESSO, ''), CR.ID_RESERVA, CR.DATA, "
        + (ativas ? "R.REQUERENTE" : "NULL") + ", CR.ID_RECURSO, CRI.ID_FICHA, " + (ativas ? "R.ID_RCMS" : "NULL")
        + ", NULL, CRI.VALOR FROM CONTABIL_RESERVA CR JOIN CONTABIL_RESERVA_ITEM CRI ON CRI.ID_RESERVA = CR.ID_RESERVA"
        + (ativas ? " JOIN RCMS R ON R.ID_RCMS = CRI.ID_RCMS AND R.ID_ORGAO = CR.ID_ORGAO AND R.ID_EXERCICIO = CRI.ID_EXERCICIO" : "")
        + condicoes + " AND CR.ID_ORGAO = ? ORDER BY CR.ID_PROCESSO, CR.ID_RESERVA, CRI.ID_FICHA", id_orgao);
  }
}
