package eddydata.modelo.abstrato;

import componente.Acesso;

/** Updates the database structure; Login2 calls it once the connection is made, before the login. */
public abstract class ModeloAtualizarEstruturaBdAbstrato {

  public abstract void atualizar(Acesso acesso);
}
