package rcms;

import comum.DlgRelatorio;
import comum.PnlOpcoes;
import componente.Acesso;
import componente.Util;

import javax.swing.JLabel;
import javax.swing.JTextField;

import relatorio.RptListagem;

/**
 * Item balance of a purchase process: per material, its quantity in the process, the quantity
 * requested by the RCMS of the process not excluded, and the balance.
 */
public class DlgProcesso extends DlgRelatorio {

  private static final String REQUISITADO = "COALESCE((SELECT SUM(I.QUANTIDADE) FROM RCMS_ITEM I"
      + " JOIN RCMS R ON R.ID_RCMS = I.ID_RCMS AND R.ID_ORGAO = I.ID_ORGAO AND R.ID_EXERCICIO = I.ID_EXERCICIO"
      + " WHERE R.ID_PROCESSO = P.PROCESSO AND I.ID_MATERIAL = P.ID_MATERIAL AND R.ID_ORGAO = ?"
      + " AND COALESCE(R.EXCLUIDA, 'N') <> 'S'), 0)";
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
        false, "SELECT P.ID_MATERIAL, NULL, M.NOME, NULL, P.QUANTIDADE, " + REQUISITADO + ", P.QUANTIDADE - " + REQUISITADO
        + " FROM LICITACAO_PROCESSO_ITEM P LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = P.ID_MATERIAL"
        + " WHERE P.PROCESSO = ? ORDER BY M.NOME", Global.Orgao.id, Global.Orgao.id, processo)) {
      dispose();
    }
  }
}
