/*
 * Lists the requisitions of the órgão and exercise through the generic RptListagem report, with
 * the title and the extra filter both chosen by tipo. The constructor builds two optional ranges,
 * number and date, in a PnlOpcoes panel. imprimir starts a base query, lets PnlOpcoes append each
 * ticked range and the unit restriction to the SQL and to the value list together, then adds the
 * order and hands both to RptListagem.emitir, closing the dialog on success.
 */
package comum.rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;

import relatorio.RptListagem;

/**
 * Options and printing of the listing of requisitions of a number and/or date range: all that are
 * not excluded (tipo 0), the baixadas (1) or the excluídas with their reason (3).
 */
public class DlgImprimirRcms extends DlgRelatorio {

  /**
   * Indexed by tipo, like CONDICOES; index 2 is empty in both, so tipo 2 would give an untitled
   * listing with no extra filter.
   */
  private static final String[] TITULOS = {"Listagem de requisi\u00E7\u00F5es", "Requisi\u00E7\u00F5es baixadas", "",
    "Requisi\u00E7\u00F5es exclu\u00EDdas"};
  /**
   * Under tipo 0 a null EXCLUIDA counts as not excluded, through COALESCE.
   */
  private static final String[] CONDICOES = {" AND COALESCE(R.EXCLUIDA, 'N') <> 'S'", " AND R.BAIXA = 'S'", "",
    " AND R.EXCLUIDA = 'S'"};
  private Acesso acesso;
  private String id_orgao;
  private int exercicio;
  private String login;
  private String rodape;
  private boolean administrador;
  private String id_unidade;
  /**
   * Index into TITULOS and CONDICOES; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException
   * as early as the constructor.
   */
  private int tipo;
  private JCheckBox ckNumero;
  private JCheckBox ckData;
  private EddyNumericField txtNumero1 = PnlOpcoes.numero();
  private EddyNumericField txtNumero2 = PnlOpcoes.numero();
  private JFormattedTextField txtData1 = PnlOpcoes.data();
  private JFormattedTextField txtData2 = PnlOpcoes.data();

  public DlgImprimirRcms(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      boolean administrador, String id_unidade) {
    // The public constructor always lists with tipo 0.
    this(acesso, id_orgao, exercicio, login, rodape, administrador, id_unidade, 0);
  }

  protected DlgImprimirRcms(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      boolean administrador, String id_unidade, int tipo) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.login = login;
    this.rodape = rodape;
    this.administrador = administrador;
    this.id_unidade = id_unidade;
    this.tipo = tipo;
    PnlOpcoes pnl = new PnlOpcoes();
    ckNumero = pnl.faixa("N\u00FAmero", "Numero", txtNumero1, txtNumero2);
    ckData = pnl.faixa("Data", "Data", txtData1, txtData2);
    initComponents(TITULOS[tipo], "Selecione as op\u00E7\u00F5es para a impress\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // Eight columns, matching the eight headers of colunas; under tipo 3 the fourth column is the
    // exclusion reason instead of the destination. The left join to COMPRA keeps only purchases
    // that are not excluded, and an RCMS with several such purchases appears once per purchase;
    // ID_RCMS > 0 leaves out number 0.
    StringBuilder sql = new StringBuilder("SELECT R.ID_RCMS, R.DATA, R.REQUERENTE, "
        + (tipo == 3 ? "R.JUSTIFICATIVA" : "D.NOME") + ", CD.ID_DESPESA, R.ID_FICHA, C.ID_COMPRA, " + RptListagem.VALOR_RCMS
        + " FROM RCMS R JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO"
        + " LEFT JOIN CONTABIL_DESPESA CD ON CD.ID_REGDESPESA = R.ID_SUBELEMENTO"
        + " LEFT JOIN COMPRA C ON C.ID_RCMS = R.ID_RCMS AND C.ID_EXERCICIO = R.ID_EXERCICIO AND C.ID_ORGAO = R.ID_ORGAO"
        + " AND (C.EXCLUIDA = 'N' OR C.EXCLUIDA IS NULL)"
        + " WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_RCMS > 0" + CONDICOES[tipo]);
    // The list starts with the two values of the WHERE placeholders; each later call appends its
    // values in step with the SQL it appends.
    List<Object> v = new ArrayList<>(Arrays.asList(id_orgao, exercicio));
    try {
      // A false result from either range ends imprimir without printing, and || skips the date
      // range once the number range returns false.
      if (!PnlOpcoes.faixa(ckNumero, "R.ID_RCMS", txtNumero1, txtNumero2, sql, v)
          || !PnlOpcoes.faixa(ckData, "R.DATA", txtData1, txtData2, sql, v)) {
        return;
      }
      // Gets the user's administrator flag, unit and login to append the unit restriction to both
      // the SQL and the value list.
      PnlOpcoes.restringirUnidade(acesso, sql, v, id_orgao, exercicio, administrador, id_unidade, login);
    } catch (Exception ex) {
      Util.erro("Falha ao gerar relat\u00F3rio.", ex);
      return;
    }
    // Headers in the order of the select columns.
    String[] colunas = {"N\u00FAmero", "Data", "Requerente", tipo == 3 ? "Motivo da exclus\u00E3o" : "Destino",
      "Subelem.", "Ficha", "OF", "Valor"};
    // Ordering by purchase after the number keeps the rows of one RCMS together.
    if (RptListagem.emitir(acesso, visualizar, id_orgao, exercicio, TITULOS[tipo].toUpperCase(), null, rodape, colunas, false,
        sql + " ORDER BY R.ID_RCMS, C.ID_COMPRA", v.toArray())) {
      dispose();
    }
  }
}
