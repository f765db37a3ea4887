/*
 * Builds a parameterised query for RptListagem.emitir, adding the plate filter and the optional
 * date range, and closes the dialog when the emission reports success. The first column is the
 * group label (plate plus vehicle name). The remaining columns line up with the column titles,
 * with nulls in the positions left unused.
 */
package rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.CampoValor;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import relatorio.RptListagem;

/**
 * Listing of the requisitions not excluded that carry a vehicle plate, grouped by plate: those of
 * the chosen plate or of all plates, optionally in a date range.
 */
public class DlgListagemRcmsVeiculo extends DlgRelatorio {

  private Acesso acesso;
  private JComboBox<CampoValor> cbPlaca;
  private JCheckBox ckData;
  private JFormattedTextField txtData1 = PnlOpcoes.data();
  private JFormattedTextField txtData2 = PnlOpcoes.data();

  /** The owner is not used: the dialog is modal and centres itself. */
  public DlgListagemRcmsVeiculo(Frame owner, Acesso acesso) {
    this.acesso = acesso;
    PnlOpcoes pnl = new PnlOpcoes();
    // The first item stands for all plates; imprimir treats an empty value as no plate filter.
    cbPlaca = pnl.combo("Placa:", "cbPlaca", "Todas as placas", acesso,
        "SELECT PLACA, PLACA || ' - ' || COALESCE(NOME, MODELO, '') FROM FROTA_VEICULO ORDER BY PLACA");
    ckData = pnl.faixa("Data", "Data", txtData1, txtData2);
    initComponents("Listagem de requisi\u00E7\u00F5es por ve\u00EDculo", "Selecione as op\u00E7\u00F5es para a impress\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // TRIM(...) <> '' drops blank plates, and a null plate also fails that comparison. The left
    // join keeps plates missing from FROTA_VEICULO, whose label is then just the plate.
    StringBuilder sql = new StringBuilder("SELECT 'Placa: ' || R.PLACA_VEICULO || COALESCE(' - ' || V.NOME, ''),"
        + " R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME, NULL, NULL, NULL, " + RptListagem.VALOR_RCMS
        + " FROM RCMS R JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO"
        + " LEFT JOIN FROTA_VEICULO V ON V.PLACA = R.PLACA_VEICULO"
        + " WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_RCMS > 0 AND COALESCE(R.EXCLUIDA, 'N') <> 'S'"
        + " AND TRIM(R.PLACA_VEICULO) <> ''");
    // Parameter order must follow the placeholders: órgão, exercício, then the plate, then the
    // dates that faixa appends.
    List<Object> v = new ArrayList<>(Arrays.asList(Global.Orgao.id, Global.exercicio));
    String placa = PnlOpcoes.valor(cbPlaca);
    if (!placa.isEmpty()) {
      sql.append(" AND R.PLACA_VEICULO = ?");
      v.add(placa);
    }
    // When faixa returns false, && skips the emission. Ordering by plate keeps each plate's group
    // contiguous.
    if (PnlOpcoes.faixa(ckData, "R.DATA", txtData1, txtData2, sql, v) && RptListagem.emitir(acesso, visualizar, Global.Orgao.id,
        Global.exercicio, "LISTAGEM DE REQUISI\u00C7\u00D5ES POR VE\u00CDCULO", null, Global.rodape,
        new String[] {"N\u00FAmero", "Data", "Requerente", "Destino", null, null, null, "Valor"}, true,
        sql + " ORDER BY R.PLACA_VEICULO, R.ID_RCMS", v.toArray())) {
      dispose();
    }
  }
}
