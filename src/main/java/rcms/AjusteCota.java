package rcms;

import componente.Acesso;
import componente.Callback;

import comum.rcms.CreditoCota;

/** Adjusts the annual quota of the fichas of the session's órgão, exercício and unit. */
public class AjusteCota extends CreditoCota {

  public AjusteCota(Acesso acesso, Callback callback) {
    super(acesso, callback, Global.id_unidade, Global.Orgao.id, Global.exercicio, 12, true);
  }
}
