/*
 * Lists the dotação reservations of the órgão and exercício that are not reversed, either active
 * or inactive, in the RptListagem layout. imprimir starts from the base query and its three
 * values. The ficha and recurso ranges, when ticked, then each append a condition and two values
 * through PnlOpcoes.faixa, in the same order as their placeholders.
 */
package comum;

import componente.Acesso;
import componente.EddyNumericField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import relatorio.RptListagem;

/**
 * Prints the dotação reservations of the órgão and exercício not reversed, active or inactive,
 * optionally of a ficha range and a recurso range (CONTABIL_RESERVA CR, CONTABIL_RESERVA_ITEM CRI).
 */
public class DlgImprimirReserva extends DlgRelatorio {

  private Acesso acesso;
  private String id_orgao;
  private int exercicio;
  /**
   * Active is preselected, and the ButtonGroup keeps exactly one of the two ticked.
   */
  private JRadioButton rdAtivos = new JRadioButton("Reservas ativas", true);
  private JRadioButton rdInativos = new JRadioButton("Reservas inativas");
  private JCheckBox ckFicha;
  private JCheckBox ckRecurso;
  private EddyNumericField txtFicha1 = PnlOpcoes.numero();
  private EddyNumericField txtFicha2 = PnlOpcoes.numero();
  private EddyNumericField txtRecurso1 = PnlOpcoes.numero();
  private EddyNumericField txtRecurso2 = PnlOpcoes.numero();

  public DlgImprimirReserva(Acesso acesso, String id_orgao, int exercicio) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    ButtonGroup grupo = new ButtonGroup();
    grupo.add(rdAtivos);
    grupo.add(rdInativos);
    rdInativos.setName("rdInativos");
    PnlOpcoes pnl = new PnlOpcoes();
    pnl.linha(rdAtivos, rdInativos);
    ckFicha = pnl.faixa("Ficha", "Ficha", txtFicha1, txtFicha2);
    ckRecurso = pnl.faixa("Recurso", "Recurso", txtRecurso1, txtRecurso2);
    initComponents("Reserva de dota\u00E7\u00E3o", "Selecione as op\u00E7\u00F5es para a impress\u00E3o", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // The NULL column keeps the column count equal to the eight headers passed below, where that
    // position also has a null header.
    StringBuilder sql = new StringBuilder("SELECT CR.ID_RESERVA, CR.DATA, CR.ID_PROCESSO, CR.ID_RECURSO, CRI.ID_FICHA,"
        + " CRI.ID_RCMS, NULL, CRI.VALOR FROM CONTABIL_RESERVA CR JOIN CONTABIL_RESERVA_ITEM CRI ON CRI.ID_RESERVA = CR.ID_RESERVA"
        + " WHERE CR.ID_ORGAO = ? AND CRI.ID_EXERCICIO = ? AND CRI.DATA_ESTORNO IS NULL AND CRI.ATIVO = ?");
    // The third value fills CRI.ATIVO: "S" for active reservations and "N" for inactive.
    List<Object> v = new ArrayList<>(Arrays.asList(id_orgao, exercicio, rdAtivos.isSelected() ? "S" : "N"));
    // && stops at the first false: a bad ficha range skips the recurso check and prints nothing.
    // The ficha values are appended before the recurso values, matching the order of their
    // placeholders.
    if (PnlOpcoes.faixa(ckFicha, "CRI.ID_FICHA", txtFicha1, txtFicha2, sql, v)
        && PnlOpcoes.faixa(ckRecurso, "CAST(CR.ID_RECURSO AS INTEGER)", txtRecurso1, txtRecurso2, sql, v)
        && RptListagem.emitir(acesso, visualizar, id_orgao, exercicio, "RESERVAS DE DOTA\u00C7\u00C3O",
            rdAtivos.isSelected() ? "ATIVAS" : "INATIVAS", null,
            new String[] {"Reserva", "Data", "Processo", "Recurso", "Ficha", "RCMS", null, "Valor"}, false,
            sql + " ORDER BY CR.ID_RESERVA, CRI.ID_FICHA", v.toArray())) {
      // Closes only when RptListagem.emitir returns true.
      dispose();
    }
  }
}
