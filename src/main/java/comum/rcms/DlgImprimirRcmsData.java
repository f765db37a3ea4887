package comum.rcms;

import componente.Acesso;

/**
 * Lists the RCMS baixadas (tipo 1) or excluídas (tipo 3) of a number and/or date range. The last
 * argument is accepted and not used: nothing the callers show gives it a meaning.
 */
public class DlgImprimirRcmsData extends DlgImprimirRcms {

  public DlgImprimirRcmsData(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      int tipo, boolean administrador, String id_unidade, boolean opcao) {
    super(acesso, id_orgao, exercicio, login, rodape, administrador, id_unidade, tipo);
  }
}
