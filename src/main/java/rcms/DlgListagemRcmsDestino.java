package rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.Util;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;

import relatorio.RptListagem;
import relatorio.RptListagemRcmsDestinoTotalizado;

/**
 * Options of the listing of requisitions totalled by destino (RptListagemRcmsDestinoTotalizado):
 * the number of RCMS not excluded and their value per destino, optionally in a date range.
 */
public class DlgListagemRcmsDestino extends DlgRelatorio {

  private Acesso acesso;
  private JCheckBox ckData;
  private JFormattedTextField txtData1 = PnlOpcoes.data();
  private JFormattedTextField txtData2 = PnlOpcoes.data();

  /** The owner is not used: the dialog is modal and centres itself. */
  public DlgListagemRcmsDestino(Frame owner, Acesso acesso) {
    this.acesso = acesso;
    PnlOpcoes pnl = new PnlOpcoes();
    ckData = pnl.faixa("Data", "Data", txtData1, txtData2);
    initComponents("Listagem de requisi\u00E7\u00F5es por destino totalizado",
        "Selecione as op\u00E7\u00F5es para a impress\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    StringBuilder periodo = new StringBuilder();
    List<Object> v = new ArrayList<>();
    if (!PnlOpcoes.faixa(ckData, "R.DATA", txtData1, txtData2, periodo, v)) {
      return;
    }
    // The report takes its SQL as text, so the dates of the range (java.sql.Date) go in as literals.
    String cond = periodo.toString();
    for (Object data : v) {
      cond = cond.replaceFirst("\\?", "'" + data + "'");
    }
    String sql = "SELECT ID_DESTINO, NOME, COUNT(*) AS NUM_RCMS, COALESCE(SUM(VALOR), 0) AS VALOR FROM"
        + " (SELECT D.ID_DESTINO, D.NOME, " + RptListagem.VALOR_RCMS + " AS VALOR"
        + " FROM RCMS R JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO"
        + " WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.ID_EXERCICIO = " + Global.exercicio
        + " AND R.ID_RCMS > 0 AND COALESCE(R.EXCLUIDA, 'N') <> 'S'" + cond + ") X"
        + " GROUP BY ID_DESTINO, NOME ORDER BY NOME";
    try {
      if (acesso.getMatrizPura(sql).isEmpty()) {
        Util.mensagemAlerta("Nenhum registro encontrado.");
        return;
      }
      String titulo = "LISTAGEM DE REQUISI\u00C7\u00D5ES POR DESTINO TOTALIZADO"
          + (ckData.isSelected() ? " - " + txtData1.getText() + " A " + txtData2.getText() : "");
      new RptListagemRcmsDestinoTotalizado(this, acesso, titulo, sql).emitir(visualizar);
      dispose();
    } catch (Exception ex) {
      Util.erro("Falha ao gerar relat\u00F3rio.", ex);
    }
  }
}
