package rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.Util;

import javax.swing.JLabel;
import javax.swing.JTextField;

import relatorio.RptListagem;

/**
 * Item balance of a purchase process: per material, its quantity in the process (its atas), the
 * quantity requested by the RCMS of the process not excluded, and the balance.
 */
public class DlgProcesso extends DlgRelatorio {

  /** The items of the atas of the process (ATA.ID_PROCESSO) and what the RCMS of the process requested of each. */
  private static final String SQL = "SELECT ID_MATERIAL, NULL, NOME, NULL, QUANTIDADE, REQUISITADO, QUANTIDADE - REQUISITADO FROM"
      + " (SELECT AI.ID_MATERIAL, M.NOME, SUM(AI.QUANTIDADE) AS QUANTIDADE, COALESCE((SELECT SUM(I.QUANTIDADE) FROM RCMS_ITEM I"
      + " JOIN RCMS R ON R.ID_RCMS = I.ID_RCMS AND R.ID_ORGAO = I.ID_ORGAO AND R.ID_EXERCICIO = I.ID_EXERCICIO"
      + " WHERE R.ID_PROCESSO = ? AND R.ID_ORGAO = ? AND I.ID_MATERIAL = AI.ID_MATERIAL AND COALESCE(R.EXCLUIDA, 'N') <> 'S'), 0)"
      + " AS REQUISITADO FROM ATA A JOIN ATA_ITEM AI ON AI.ID_ATA = A.ID_ATA AND AI.ID_ORGAO = A.ID_ORGAO"
      + " LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = AI.ID_MATERIAL"
      + " WHERE A.ID_PROCESSO = ? AND A.ID_ORGAO = ? GROUP BY AI.ID_MATERIAL, M.NOME) X ORDER BY NOME";
  private Acesso acesso;
  private JTextField txtProcesso = new JTextField(12);

  public DlgProcesso(Acesso acesso) {
    this.acesso = acesso;
    txtProcesso.setName("txtProcesso");
    PnlOpcoes pnl = new PnlOpcoes();
    pnl.linha(new JLabel("Processo:"), txtProcesso);
    initComponents("Saldo de itens por processo", "Informe o processo", pnl, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    String processo = txtProcesso.getText().trim();
    if (processo.isEmpty()) {
      Util.mensagemAlerta("Informe o processo!");
    } else if (RptListagem.emitir(acesso, visualizar, Global.Orgao.id, Global.exercicio, "SALDO DE ITENS POR PROCESSO",
        "PROCESSO " + processo, Global.rodape, new String[] {"Material", null, "Descri\u00E7\u00E3o", null,
          "Processo", "Requisitado", "Saldo", null},
        false, SQL, processo, Global.Orgao.id, processo, Global.Orgao.id)) {
      dispose();
    }
  }
}
