/*
 * Builds the query behind the printed requisition for one RCMS number of the current órgão and
 * exercise, and hands it with the header parameters to the report "requisicao". The constructor
 * stores the printing settings and puts one integer field, prefilled with the given number, in the
 * dialog body. imprimir, run from the base dialog, reads that field, adds the unit filter and the
 * item order, and closes the dialog only when emitir reports success.
 */
package comum.rcms;

import comum.DlgRelatorio;
import componente.Acesso;
import componente.EddyNumericField;
import componente.Propriedades;
import componente.Util;
import java.awt.FlowLayout;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Prints the requisition document of one RCMS: header, items with the winning values, signature
 * and message. Users who are not administrators and have a unit print only the RCMS of their unit
 * and those they made, as the RCMS list shows them.
 */
public class DlgEmissaoRCMS extends DlgRelatorio {

  private Acesso acesso;
  private String nomeUsuario;
  private int exercicio;
  private String id_orgao;
  private String assinatura;
  private String cargo;
  private boolean usarFichaDespesa;
  private String login;
  private boolean administrador;
  private String id_unidade;
  private String rodape;
  private boolean itemOrdenarNome;
  private String mensagem_rel;
  private Propriedades propriedades;
  /**
   * The number actually printed: imprimir reads this field, so a number the user types replaces
   * the id_rcms given to the constructor.
   */
  private EddyNumericField txtRcms;

  public DlgEmissaoRCMS(Acesso acesso, int id_rcms, String nomeUsuario, int exercicio, String id_orgao,
      String assinatura, String cargo, boolean usarFichaDespesa, String login,
      boolean administrador, String id_unidade, String rodape,
      boolean itemOrdenarNome, String mensagem_rel, boolean prazoPgto) {
    this.acesso = acesso;
    this.nomeUsuario = nomeUsuario;
    this.exercicio = exercicio;
    this.id_orgao = id_orgao;
    this.assinatura = assinatura;
    this.cargo = cargo;
    this.usarFichaDespesa = usarFichaDespesa;
    this.login = login;
    this.administrador = administrador;
    this.id_unidade = id_unidade;
    this.rodape = rodape;
    this.itemOrdenarNome = itemOrdenarNome;
    this.mensagem_rel = mensagem_rel;
    txtRcms = new EddyNumericField();
    txtRcms.setIntegerOnly(true);
    txtRcms.setColumns(8);
    txtRcms.setName("txtRcms");
    txtRcms.setText(String.valueOf(id_rcms));
    JPanel pnlCorpo = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlCorpo.add(new JLabel("Requisição Nº:"));
    pnlCorpo.add(txtRcms);
    initComponents("Emissão de requisições", "Informe a requisição a imprimir", pnlCorpo, true);
  }

  public void setPropriedades(Propriedades propriedades) {
    this.propriedades = propriedades;
  }

  @Override
  protected void imprimir(boolean visualizar) {
    // parametros supplies the base entries (user name and footer); the entries put below add the
    // exercise, the ficha flag, the signature, the role and the message.
    Map p = parametros(nomeUsuario, rodape);
    p.put("exercicio", String.valueOf(exercicio));
    p.put("usar_ficha", usarFichaDespesa);
    p.put("assinatura", assinatura);
    p.put("cargo", cargo);
    p.put("mensagem", mensagem_rel);
    // One row per item, each repeating the header columns; the left join to RCMS_ITEM still gives
    // one row with null item columns for an RCMS without items. VALOR joins only the winning quote
    // and divides its stored total by the quantity, e.g. a total of 150.00 for quantity 3 prints
    // 50.00; nullif turns a zero quantity into null, so the division yields null instead of
    // failing.
    String sql = "select O.NOME as ORGAO, R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME as DESTINO, R.ID_FICHA,"
        + " CD.ID_DESPESA || ' - ' || CD.NOME as SUBELEMENTO, U.NOME as UNIDADE, R.USUARIO, R.PLACA_VEICULO,"
        + " I.ID_MATERIAL, coalesce(I.DESCRICAO, M.NOME) as DESCRICAO, I.UNIDADE as UND, I.QUANTIDADE,"
        + " V.VALOR / nullif(I.QUANTIDADE, 0) as VALOR"
        + " from RCMS R join CONTABIL_ORGAO O on O.ID_ORGAO = R.ID_ORGAO"
        + " left join ESTOQUE_DESTINO D on D.ID_DESTINO = R.ID_DESTINO"
        + " left join CONTABIL_DESPESA CD on CD.ID_REGDESPESA = R.ID_SUBELEMENTO"
        + " left join CONTABIL_UNIDADE U on U.ID_UNIDADE = R.ID_UNIDADE and U.ID_EXERCICIO = R.ID_EXERCICIO"
        + " left join RCMS_ITEM I on I.ID_RCMS = R.ID_RCMS and I.ID_ORGAO = R.ID_ORGAO and I.ID_EXERCICIO = R.ID_EXERCICIO"
        + " left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = I.ID_MATERIAL"
        + " left join RCMS_FORNECE_ITEM V on V.ID_REGRCMS = I.ID_REGRCMS and V.VENCEDOR = 'S'"
        + " where R.ID_RCMS = ? and R.ID_ORGAO = ? and R.ID_EXERCICIO = ?";
    // The values follow the three placeholders in order: number, órgão, exercise.
    Object[] valores = {Util.extrairInteiro(txtRcms.getText()), id_orgao, exercicio};
    // A non-administrator with a non-empty unit sees only the RCMS of that unit or those saved
    // under their login; administrators, and users without a unit, can print any RCMS of the órgão
    // and exercise.
    if (!administrador && id_unidade != null && !id_unidade.isEmpty()) {
      sql += " and (R.ID_UNIDADE = ? or R.USUARIO = ?)";
      // The array is rebuilt so that the two new values follow the placeholders just appended.
      valores = new Object[]{valores[0], id_orgao, exercicio, id_unidade, login};
    }
    // Column 12 of the select list is DESCRICAO, so items come by name; otherwise they come in the
    // order of their ID_REGRCMS.
    sql += itemOrdenarNome ? " order by 12" : " order by I.ID_REGRCMS";
    // The text is the message for an empty result; on a false result the dialog stays open so
    // another number can be tried.
    if (emitir(acesso, "requisicao", p, visualizar, "Requisição não encontrada!", sql, valores)) {
      dispose();
    }
  }
}
