package comum;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;
import java.awt.FlowLayout;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Prints the OFs (ordens de fornecimento): the COMPRA rows of the órgão and exercício, or those of
 * the number range when ckOf is ticked, each with its supplier and the items it won.
 */
public class DlgImprimirCompra extends DlgRelatorio {

  public JCheckBox ckOf = new JCheckBox("OF:");
  public EddyNumericField txtOf1 = new EddyNumericField();
  public EddyNumericField txtOf2 = new EddyNumericField();
  private Acesso acesso;
  private String id_orgao;
  private int exercicio;
  private String login;
  private String rodape;
  private String assinatura;
  private String cargo;

  public DlgImprimirCompra(Acesso acesso, String id_orgao, int exercicio, String login, String rodape,
      String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF,
      boolean prazoPgto, boolean imprimirReciboOF) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.login = login;
    this.rodape = rodape;
    this.assinatura = assinatura;
    this.cargo = cargo;
    JPanel pnlCorpo = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlCorpo.add(ckOf);
    for (EddyNumericField txt : new EddyNumericField[]{txtOf1, txtOf2}) {
      txt.setIntegerOnly(true);
      txt.setColumns(7);
      pnlCorpo.add(txt);
    }
    pnlCorpo.add(new JLabel("à"), 2);
    ckOf.setName("ckOf");
    txtOf1.setName("txtOf1");
    txtOf2.setName("txtOf2");
    initComponents("Ordem de Fornecimento", "Selecione as OFs a imprimir", pnlCorpo, true);
  }

  @Override
  protected void imprimir(boolean visualizar) {
    Map p = parametrosOF(login, rodape, "ORDEM DE FORNECIMENTO", exercicio, assinatura, cargo);
    boolean emitida = ckOf.isSelected()
        ? emitir(acesso, "ordem_fornecimento", p, visualizar, "Nenhuma OF encontrada!", sqlOF(" and C.ID_COMPRA between ? and ?"),
            id_orgao, exercicio, Util.extrairInteiro(txtOf1.getText()), Util.extrairInteiro(txtOf2.getText()))
        : emitir(acesso, "ordem_fornecimento", p, visualizar, "Nenhuma OF encontrada!", sqlOF(""), id_orgao, exercicio);
    if (emitida) {
      dispose();
    }
  }

  /** The parameters of /rpt/ordem_fornecimento.jasper: footer, title (one per kind of copy), exercício and signature. */
  public static Map parametrosOF(String usuario, String rodape, String titulo, int exercicio, String assinatura, String cargo) {
    Map p = parametros(usuario, rodape);
    p.put("titulo", titulo);
    p.put("exercicio", String.valueOf(exercicio));
    p.put("assinatura", assinatura);
    p.put("cargo", cargo);
    return p;
  }

  /**
   * The rows of the OF template: each OF (COMPRA not excluded) of órgão ? and exercício ? with its
   * supplier and the items its supplier won (RCMS_FORNECE_ITEM.VENCEDOR). cond ("" or " and ...")
   * narrows the OFs with its own parameters.
   */
  public static String sqlOF(String cond) {
    return "select O.NOME as ORGAO, C.ID_COMPRA, C.ID_RCMS, D.NOME as DESTINO, F.NOME as FORNECEDOR, F.CPF_CNPJ,"
        + " F.FONE, I.ID_MATERIAL, coalesce(I.DESCRICAO, M.NOME) as DESCRICAO, I.UNIDADE as UND, I.QUANTIDADE, V.VALOR / nullif(I.QUANTIDADE, 0) as VALOR"
        + " from COMPRA C join CONTABIL_ORGAO O on O.ID_ORGAO = C.ID_ORGAO"
        + " join RCMS R on R.ID_RCMS = C.ID_RCMS and R.ID_ORGAO = C.ID_ORGAO and R.ID_EXERCICIO = C.ID_EXERCICIO"
        + " left join ESTOQUE_DESTINO D on D.ID_DESTINO = R.ID_DESTINO"
        + " left join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO"
        + " left join RCMS_FORNECE_ITEM V on V.ID_RCMS = C.ID_RCMS and V.ID_ORGAO = C.ID_ORGAO"
        + " and V.ID_EXERCICIO = C.ID_EXERCICIO and V.ID_FORNECEDOR = C.ID_FORNECEDOR and V.VENCEDOR = 'S'"
        + " left join RCMS_ITEM I on I.ID_REGRCMS = V.ID_REGRCMS"
        + " left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = I.ID_MATERIAL"
        + " where C.ID_ORGAO = ? and C.ID_EXERCICIO = ? and (C.EXCLUIDA = 'N' or C.EXCLUIDA is null)" + cond
        + " order by C.ID_COMPRA, I.ID_REGRCMS";
  }
}
