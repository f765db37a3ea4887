/*
 * Builds the side menu panel for the requisition list. It has filter checkboxes and a
 * vehicle-plate combo that push SQL condition fragments into the RCMS grid, plus link labels that
 * print, show status messages or put requisitions into a batch. The owning screen supplies the
 * selected requisition id through Callback and, for batches, the list of ids through CallbackLote,
 * and most actions start by asking one of them. A filter goes from a checkbox handler into
 * condicao, then through preencherCondicaoFiltro to rcms.setSqlCondExtra, followed by a grid
 * refresh. initComponents must run first in the constructor, because every handler and every
 * visibility call uses the components it creates.
 */
package rcms;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyStatement;
import componente.Util;

import comum.DlgImprimirCompra;
import comum.Funcao;
import comum.rcms.DlgEmissaoRCMS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCotacaoRcms;
import relatorio.RptCotacaoRcmsGrupo;

/**
 * A BorderLayout panel whose only child is jPanel2; it can detach itself from its parent through
 * fechar and hide its legend through exibirLegenda.
 */
public class RCMSmnu extends JPanel
{
  /**
   * Supplies the id of the requisition the owner has selected; the handlers here treat -1 as no
   * selection, while exibirRCMS maps any negative value to 1.
   */
  private Callback callback;
  /**
   * Supplies the ids that gerarLote puts into one batch; it is only assigned through
   * setCallbackLote, so a call before that fails inside gerarLote's try and is reported as a batch
   * failure.
   */
  private CallbackLote callbackLote;
  private Acesso acesso;
  /**
   * id_orgao and id_exercicio come from the constructor and are used by the message and OF queries
   * and by the batch rows, while several other queries read Global.Orgao.id and Global.exercicio
   * instead.
   */
  private String id_orgao;
  private int id_exercicio;
  /**
   * Grid that receives every filter condition built in this panel and is refilled after each one.
   */
  private RCMS rcms;
  /**
   * Rows of plate and name or model read by preencherVeiculo, in the same order as the combo items
   * that follow the leading blank entry.
   */
  Vector<Object[]> vetorVeiculo;
  /**
   * Last filter fragment applied; every fragment begins with AND and refers to columns through the
   * alias R, and turning a checkbox off passes an empty string without clearing this field.
   */
  private String condicao = "";
  /**
   * Holds the last liquidation subquery; getCondicaoLiquidada rebuilds it on every call, so a
   * value given to setCondicaoLiquidada lasts only until that next call.
   */
  private String condicaoLiquidada = "";
  /**
   * Starts disabled and empty, and is filled and enabled only while the vehicle-only checkbox is
   * on.
   */
  private JComboBox cbPlacaVeiculo;
  private JCheckBox chkAutorizado;
  private JCheckBox chkBoxSomenteVeiculo;
  private JCheckBox chkExcluida;
  private JCheckBox chkExportado;
  private JCheckBox chkFinalizada;
  private JCheckBox chkNaoFinalizada;
  /**
   * Shown only when Global.corLiquidada was true at construction, like chkTotalmenteLiquidada.
   */
  private JCheckBox chkParcialmenteLiquidada;
  private JCheckBox chkRcmsNaoConcluida;
  private JCheckBox chkTotalmenteLiquidada;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel9;
  private JPanel jPanel1;
  private JPanel jPanel10;
  private JPanel jPanel11;
  private JPanel jPanel2;
  private JPanel jPanel8;
  private JPanel jPanel9;
  private EddyLinkLabel labGerarLotes;
  private EddyLinkLabel labImprimir;
  private EddyLinkLabel labImprimirCot;
  private EddyLinkLabel labImprimirGrup;
  private EddyLinkLabel labImprimirOf;
  private EddyLinkLabel labMensagem;
  /**
   * Scroll pane whose view is jPanel1, the header and colored legend checkboxes; exibirLegenda
   * toggles only this area.
   */
  private JScrollPane pnlLegenda;

  /**
   * Hides or shows just the legend; filters and links stay visible either way.
   */
  public void exibirLegenda(boolean exibir)
  {
    this.pnlLegenda.setVisible(exibir);
  }

  /**
   * Returns the id of the requisition selected by the owner; -1 stands for no selection in the
   * handlers below.
   */
  public static abstract class Callback { public abstract int acao(); }

  /**
   * Returns the requisition ids that gerarLote writes into a single batch.
   */
  public static abstract class CallbackLote
  {
    public abstract ArrayList<Integer> acao();
  }

  /**
   * initComponents runs before the fields are assigned because the liquidation checkboxes it
   * creates are used right after; callbackLote is left null here.
   */
  public RCMSmnu(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, RCMS rcms) {
    initComponents();
    this.acesso = acesso;
    this.id_exercicio = id_exercicio;
    this.id_orgao = id_orgao;
    this.callback = callback;
    this.rcms = rcms;
    // Visibility of the two liquidation filters follows Global.corLiquidada as read once here, so
    // a later change of that flag does not affect an existing panel.
    if (Global.corLiquidada) {
      this.chkParcialmenteLiquidada.setVisible(true);
      this.chkTotalmenteLiquidada.setVisible(true);
    } else {
      this.chkParcialmenteLiquidada.setVisible(false);
      this.chkTotalmenteLiquidada.setVisible(false);
    }
  }

  /**
   * Removes the panel from its container; with no parent nothing happens.
   */
  public void fechar()
  {
    if (getParent() != null) getParent().remove(this); 
  }

  /**
   * Opens the emission dialog for the selected requisition; a negative callback result, such as -1
   * for no selection, is replaced by 1, so the dialog always receives a positive id.
   */
  private void exibirRCMS() {
    int id_rcms = this.callback.acao();
    if (id_rcms < 0) id_rcms = 1;

    // Argument order must match the DlgEmissaoRCMS constructor; apart from acesso and the id,
    // every value here is read from Global rather than from this panel's fields.
    DlgEmissaoRCMS dlg = new DlgEmissaoRCMS(this.acesso, id_rcms, 
      Global.Usuario.nome, 
      Global.exercicio, 
      Global.Orgao.id, 
      Global.assinatura, Global.cargo, Global.usarFichaDespesa, Global.Usuario.login, Global.administrador, Global.id_unidade, Global.rodape, Global.itemOrdenarNome, Global.mensagem_rel, Global.prazoPgto);

    // Properties are set before setVisible so the dialog already has them when it is shown.
    dlg.setPropriedades(Global.propriedades);
    dlg.setVisible(true);
  }

  /**
   * Public so other code can print the quotation report for any id; the report receives this panel
   * as parent together with the Global organ and exercise.
   */
  public void imprimirCotacaoRcms(int id_rcms) {
    RptCotacaoRcms rpt = new RptCotacaoRcms(this.acesso, 
      true, id_rcms, Global.Orgao.id, Global.exercicio, this);
    rpt.exibirRelatorio();
  }

  /**
   * Reloads the plate combo: the first item is an empty string, and each following item is a
   * CampoValor whose text is plate, dash and name or model and whose value is the plate, so a row
   * with plate P1 and name N gives the text "P1 - N".
   */
  public void preencherVeiculo()
  {
    // The first branch takes vehicles whose patrimony record sits in a sector that has a parent
    // sector; the second adds vehicles flagged TERCEIRO = 1 with their model as second column;
    // UNION drops pairs that appear in both.
    String sql = 
      "(SELECT DISTINCT V.PLACA, V.NOME FROM FROTA_VEICULO V\nINNER JOIN PATRIMONIO_TOMBAMENTO T ON T.PLACA = V.NUMERO_PATRIMONIO\nINNER JOIN PATRIMONIO_SETOR PS ON PS.ID_SETOR = T.ID_SETOR\nINNER JOIN PATRIMONIO_SETOR P ON P.ID_SETOR = PS.ID_PARENTE\nLEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = P.ID_UNIDADE)\nUNION\n(SELECT DISTINCT V.PLACA, V.MODELO FROM FROTA_VEICULO V\nWHERE V.TERCEIRO = 1)\nORDER BY V.PLACA";

    this.vetorVeiculo = this.acesso.getVector(sql);
    // Clearing first keeps repeated calls from stacking items; the blank item at index 0 is what
    // cbPlacaVeiculoFocusLost reads as no plate chosen.
    this.cbPlacaVeiculo.removeAllItems();
    this.cbPlacaVeiculo.addItem("");
    for (Object[] row : this.vetorVeiculo) {
      this.cbPlacaVeiculo.addItem(new CampoValor(
        Util.extrairStr(row[0] + " - " + row[1]), 
        Util.extrairStr(row[0])));
    }

    sql = 
      "SELECT DISTINCT V.PLACA, V.MODELO FROM FROTA_VEICULO V\nWHERE V.TERCEIRO = 1\nORDER BY V.PLACA";
  }

  /**
   * Passes the fragment to the grid and refills it; an empty string is how every handler drops its
   * filter.
   */
  private void preencherCondicaoFiltro(String cond)
  {
    this.rcms.setSqlCondExtra(cond);
    this.rcms.preencherGrid(true);
  }

  /**
   * Builds an IN subquery over requisition ids taken from commitments of type EMO in
   * Global.exercicio and the quoted Global.Orgao.id whose purchase row carries an id_rcms. Each
   * commitment is grouped with its number and requisition, and its remainder is its summed value
   * plus the summed EOA entries with the same number, minus the liquidations recorded against its
   * SEO, SOA, EMO and EOA records.
   */
  public String getCondicaoLiquidada(Boolean totalmente)
  {
    // True keeps requisitions with a commitment whose remainder is exactly 0, false those with a
    // remainder above 0. Example: value 1000, EOA sum 0 and 400 liquidated give 600, so only the
    // false branch matches; with 1000 liquidated the remainder is 0 and only the true branch
    // matches. A requisition with several commitments can appear in both lists.
    if (totalmente)
      this.condicaoLiquidada = 
        " AND R.ID_RCMS IN (select z.rcms from (SELECT SUM(e.valor) AS vl_empenhado    ,(SELECT\n        COALESCE(SUM(a.valor), 0.00)\n        FROM contabil_empenho a (NOLOCK)\n        WHERE a.id_empenho = e.id_empenho\n            AND a.id_orgao = e.id_orgao\n            AND a.id_exercicio = e.id_exercicio\n            AND a.numero = e.numero\n            AND a.tipo_despesa = 'EOA'\n    ) AS vl_empenho_anulado\n    ,(SELECT \n        COALESCE(SUM(l.valor), 0.00)\n        FROM contabil_liquidacao l (NOLOCK)\n        INNER JOIN contabil_empenho ee (NOLOCK)\n            ON ee.id_regempenho = l.id_regempenho\n        WHERE ee.id_empenho = e.id_empenho\n            AND ee.id_orgao = e.id_orgao\n            AND ee.id_exercicio = e.id_exercicio\n            AND ee.tipo_despesa in ('SEO', 'SOA', 'EMO', 'EOA')\n    ) AS vl_liquidado, cc.id_rcms as rcms\nFROM contabil_empenho e (NOLOCK)\nLEFT JOIN fornecedor f (NOLOCK)\n    ON f.id_fornecedor = e.id_fornecedor\n        AND f.id_orgao = e.id_orgao\nINNER JOIN contabil_ficha_despesa fh (NOLOCK)\n    ON fh.id_ficha = e.id_ficha\n        AND fh.id_exercicio = e.id_exercicio\n        AND fh.id_orgao = e.id_orgao\nINNER JOIN contabil_despesa d (NOLOCK)\n    ON d.id_regdespesa = e.id_subelemento\nLEFT JOIN contabil_unidade ex (NOLOCK)\n    ON ex.id_unidade = fh.id_unidade\n        AND ex.id_exercicio = fh.id_exercicio\nINNER join compra cc (NOLOCK)\n    ON cc.id_compra = e.id_compra\n        AND cc.id_exercicio = e.id_exercicio \n        AND cc.id_orgao = e.id_orgao\nWHERE e.tipo_despesa = ('EMO') \n        AND e.id_exercicio =   " + Global.exercicio + "        AND e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "        and cc.id_rcms is not null\nGROUP BY\n    e.id_empenho, e.id_orgao , e.id_exercicio, e.numero, cc.id_rcms\nhaving (SUM(e.valor) + (SELECT\n        COALESCE(SUM(a.valor), 0.00)\n        FROM contabil_empenho a (NOLOCK)\n        WHERE a.id_empenho = e.id_empenho\n            AND a.id_orgao = e.id_orgao\n            AND a.id_exercicio = e.id_exercicio\n            AND a.numero = e.numero\n            AND a.tipo_despesa = 'EOA'\n    ) - (SELECT \n        COALESCE(SUM(l.valor), 0.00)\n        FROM contabil_liquidacao l (NOLOCK)\n        INNER JOIN contabil_empenho ee (NOLOCK)\n            ON ee.id_regempenho = l.id_regempenho\n        WHERE ee.id_empenho = e.id_empenho\n            AND ee.id_orgao = e.id_orgao\n            AND ee.id_exercicio = e.id_exercicio\n            AND ee.tipo_despesa in ('SEO', 'SOA', 'EMO', 'EOA')\n    ))   = 0.0) as z)";

    else
      this.condicaoLiquidada = 
        " AND R.ID_RCMS IN (select z.rcms from (SELECT SUM(e.valor) AS vl_empenhado    ,(SELECT\n        COALESCE(SUM(a.valor), 0.00)\n        FROM contabil_empenho a (NOLOCK)\n        WHERE a.id_empenho = e.id_empenho\n            AND a.id_orgao = e.id_orgao\n            AND a.id_exercicio = e.id_exercicio\n            AND a.numero = e.numero\n            AND a.tipo_despesa = 'EOA'\n    ) AS vl_empenho_anulado\n    ,(SELECT \n        COALESCE(SUM(l.valor), 0.00)\n        FROM contabil_liquidacao l (NOLOCK)\n        INNER JOIN contabil_empenho ee (NOLOCK)\n            ON ee.id_regempenho = l.id_regempenho\n        WHERE ee.id_empenho = e.id_empenho\n            AND ee.id_orgao = e.id_orgao\n            AND ee.id_exercicio = e.id_exercicio\n            AND ee.tipo_despesa in ('SEO', 'SOA', 'EMO', 'EOA')\n    ) AS vl_liquidado, cc.id_rcms as rcms\nFROM contabil_empenho e (NOLOCK)\nLEFT JOIN fornecedor f (NOLOCK)\n    ON f.id_fornecedor = e.id_fornecedor\n        AND f.id_orgao = e.id_orgao\nINNER JOIN contabil_ficha_despesa fh (NOLOCK)\n    ON fh.id_ficha = e.id_ficha\n        AND fh.id_exercicio = e.id_exercicio\n        AND fh.id_orgao = e.id_orgao\nINNER JOIN contabil_despesa d (NOLOCK)\n    ON d.id_regdespesa = e.id_subelemento\nLEFT JOIN contabil_unidade ex (NOLOCK)\n    ON ex.id_unidade = fh.id_unidade\n        AND ex.id_exercicio = fh.id_exercicio\nINNER join compra cc (NOLOCK)\n    ON cc.id_compra = e.id_compra\n        AND cc.id_exercicio = e.id_exercicio \n        AND cc.id_orgao = e.id_orgao\nWHERE e.tipo_despesa = ('EMO') \n        AND e.id_exercicio =   " + Global.exercicio + "        AND e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "        and cc.id_rcms is not null\nGROUP BY\n    e.id_empenho, e.id_orgao , e.id_exercicio, e.numero, cc.id_rcms\nhaving (SUM(e.valor) + (SELECT\n        COALESCE(SUM(a.valor), 0.00)\n        FROM contabil_empenho a (NOLOCK)\n        WHERE a.id_empenho = e.id_empenho\n            AND a.id_orgao = e.id_orgao\n            AND a.id_exercicio = e.id_exercicio\n            AND a.numero = e.numero\n            AND a.tipo_despesa = 'EOA'\n    ) - (SELECT \n        COALESCE(SUM(l.valor), 0.00)\n        FROM contabil_liquidacao l (NOLOCK)\n        INNER JOIN contabil_empenho ee (NOLOCK)\n            ON ee.id_regempenho = l.id_regempenho\n        WHERE ee.id_empenho = e.id_empenho\n            AND ee.id_orgao = e.id_orgao\n            AND ee.id_exercicio = e.id_exercicio\n            AND ee.tipo_despesa in ('SEO', 'SOA', 'EMO', 'EOA')\n    ))   > 0.0) as z)";

    // Returns the string just stored in condicaoLiquidada.
    return this.condicaoLiquidada;
  }

  /**
   * A value stored here is overwritten by the next getCondicaoLiquidada call.
   */
  public void setCondicaoLiquidada(String condicaoLiquidada) {
    this.condicaoLiquidada = condicaoLiquidada;
  }

  public CallbackLote getCallbackLote() {
    return this.callbackLote;
  }

  /**
   * Must be called before the Gerar Lotes link is used, since the constructor leaves callbackLote
   * null.
   */
  public void setCallbackLote(CallbackLote callbackLote) {
    this.callbackLote = callbackLote;
  }

  /**
   * Writes one row per requisition id from callbackLote into RCMS_LOTE_FINALIZADA, all sharing one
   * batch number drawn from a sequence named after the organ and exercise, then shows that number
   * to the user.
   */
  private void gerarLote()
  {
    // The inserts run on this separate connection so they are committed or rolled back as one
    // unit; the sequence read below goes through acesso's own statement instead.
    EddyConnection c = this.acesso.novaConexao();
    try {
      // An empty list inserts nothing, but a number is still drawn from the sequence and shown.
      ArrayList<Integer> lote = this.callbackLote.acao();

      // For organ A and exercise 7 the name is SEQUENCE_RCMS_LOTE_A_7, so each organ and exercise
      // pair has its own numbering; the organ comes from Global and the exercise from this panel.
      String sequence = "SEQUENCE_RCMS_LOTE_" + Global.Orgao.id + "_" + this.id_exercicio;

      // Stays 0 if the sequence query returns no row.
      int idLote = 0;
      // try-with-resources closes the statement and result set before any insert starts; the false
      // argument is passed to EddyStatement.executeQuery as given.
      try (EddyStatement st = this.acesso.createEddyStatement(); ResultSet qry = st.executeQuery("SELECT NEXT VALUE FOR " + sequence, false)) {
        if (qry.next()) {
          idLote = qry.getInt(1);
        }
      }

      for (Integer r : lote) {
        // Four column and value pairs, each a two-element String array whose value is already
        // formatted for SQL by Util.parseSqlInt or Util.parseSqlStr.
        ArrayList dados = new ArrayList(4);
        String[] val_campo = { "RCMS", Util.parseSqlInt(r) };
        dados.add(val_campo);
        val_campo = new String[] { "ID_ORGAO", Util.parseSqlStr(Global.Orgao.id) };
        dados.add(val_campo);
        val_campo = new String[] { "ID_EXERCICIO", Util.parseSqlInt(this.id_exercicio) };
        dados.add(val_campo);
        val_campo = new String[] { "ID_LOTE", Util.parseSqlInt(idLote) };
        dados.add(val_campo);
        // Util.montarInsert builds the INSERT text for RCMS_LOTE_FINALIZADA from the pairs, and
        // each statement runs on c inside the open transaction.
        String sqlInsert = Util.montarInsert(dados, "RCMS_LOTE_FINALIZADA");
        this.acesso.executarUpdate(c, sqlInsert);
      }
      Util.mensagemInformacao("Gerado Lote : " + idLote);
    } catch (Exception ex) {
      Util.erro("Falha ao gerar lote.", ex);
      try {
        c.rollback();
        c.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    finally {
      // The finally block runs after both the normal and the error path, committing and closing c;
      // exceptions it raises are only printed.
      try {
        c.commit();
        c.close();
      } catch (Exception exx) {
        exx.printStackTrace();
      }
    }
  }

  /**
   * Creates every component, wires each listener to its handler below and lays out jPanel2 with
   * GroupLayout: filters at the top, option links in the middle and the legend at the bottom.
   */
  private void initComponents()
  {
    this.jPanel2 = new JPanel();
    this.jPanel10 = new JPanel();
    this.labImprimir = new EddyLinkLabel();
    this.jPanel9 = new JPanel();
    this.jLabel6 = new JLabel();
    this.labImprimirCot = new EddyLinkLabel();
    this.pnlLegenda = new JScrollPane();
    this.jPanel1 = new JPanel();
    this.jPanel8 = new JPanel();
    this.jLabel5 = new JLabel();
    this.chkAutorizado = new JCheckBox();
    this.chkExportado = new JCheckBox();
    this.chkExcluida = new JCheckBox();
    this.chkRcmsNaoConcluida = new JCheckBox();
    this.chkParcialmenteLiquidada = new JCheckBox();
    this.chkTotalmenteLiquidada = new JCheckBox();
    this.labImprimirGrup = new EddyLinkLabel();
    this.labMensagem = new EddyLinkLabel();
    this.labImprimirOf = new EddyLinkLabel();
    this.jPanel11 = new JPanel();
    this.jLabel9 = new JLabel();
    this.chkBoxSomenteVeiculo = new JCheckBox();
    this.cbPlacaVeiculo = new JComboBox();
    this.labGerarLotes = new EddyLinkLabel();
    this.chkFinalizada = new JCheckBox();
    this.chkNaoFinalizada = new JCheckBox();

    // The panel itself holds only jPanel2, added in the center at the end of this method.
    setLayout(new BorderLayout());

    this.jPanel2.setRequestFocusEnabled(false);
    // This listener leads to jPanel2MouseClicked, whose body is empty.
    this.jPanel2.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.jPanel2MouseClicked(evt);
      }
    });
    // jPanel10 is a beige strip with no content, 15 pixels wide by preference, used as a separator
    // between the filters and the options header.
    this.jPanel10.setBackground(new Color(230, 225, 216));

    GroupLayout jPanel10Layout = new GroupLayout(this.jPanel10);
    this.jPanel10.setLayout(jPanel10Layout);
    jPanel10Layout
      .setHorizontalGroup(jPanel10Layout.createParallelGroup(
      GroupLayout.LEADING).add(0, 15, Short.MAX_VALUE));

    jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(
      GroupLayout.LEADING).add(0, 0, Short.MAX_VALUE));

    // Prints the selected requisition through exibirRCMS, without any selection check.
    this.labImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
    this.labImprimir.setText("Imprimir Requisições");
    this.labImprimir.setFont(new Font("Dialog", 0, 11));
    this.labImprimir.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.labImprimirMouseClicked(evt);
      }
    });
    // jPanel9 is the beige header band titled Opções above the link labels.
    this.jPanel9.setBackground(new Color(230, 225, 216));

    this.jLabel6.setFont(new Font("Dialog", 1, 11));
    this.jLabel6.setText("Opções");

    GroupLayout jPanel9Layout = new GroupLayout(this.jPanel9);
    this.jPanel9.setLayout(jPanel9Layout);
    jPanel9Layout.setHorizontalGroup(jPanel9Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      jPanel9Layout
      .createSequentialGroup()
      .add(this.jLabel6)
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(
      GroupLayout.LEADING).add(this.jLabel6, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE));

    // Prints the quotation report for the selected requisition, or warns when none is selected.
    this.labImprimirCot.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
    this.labImprimirCot.setText("Impressão p/ Cotação");
    this.labImprimirCot.setFont(new Font("Dialog", 0, 11));
    this.labImprimirCot.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.labImprimirCotMouseClicked(evt);
      }
    });
    // No border and not opaque, so the legend area takes the look of the panel behind it.
    this.pnlLegenda.setBorder(null);
    this.pnlLegenda.setOpaque(false);

    // jPanel8 is the header band titled Legendas at the top of the legend.
    this.jPanel8.setBackground(new Color(230, 225, 216));

    this.jLabel5.setFont(new Font("Dialog", 1, 11));
    this.jLabel5.setText(" Legendas");

    GroupLayout jPanel8Layout = new GroupLayout(this.jPanel8);
    this.jPanel8.setLayout(jPanel8Layout);
    jPanel8Layout.setHorizontalGroup(jPanel8Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      jPanel8Layout
      .createSequentialGroup()
      .add(this.jLabel5)
      .addContainerGap(166, Short.MAX_VALUE)));

    jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(
      GroupLayout.LEADING).add(this.jLabel5, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE));

    // Each of the six legend checkboxes is a colored filter whose handler unchecks the other five,
    // so after any of them runs at most one legend filter is selected.
    this.chkAutorizado.setForeground(new Color(0, 0, 255));
    this.chkAutorizado.setText("Autorizado");
    // Every filter checkbox has both a mouse listener and an action listener, each calling a
    // handler with the same body.
    this.chkAutorizado.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkAutorizadoMouseClicked(evt);
      }
    });
    this.chkAutorizado.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkAutorizadoActionPerformed(evt);
      }
    });
    this.chkExportado.setForeground(new Color(0, 170, 0));
    this.chkExportado.setText("Exportado");
    this.chkExportado.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkExportadoMouseClicked(evt);
      }
    });
    this.chkExportado.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkExportadoActionPerformed(evt);
      }
    });
    this.chkExcluida.setForeground(new Color(192, 192, 192));
    this.chkExcluida.setText("Excluída");
    this.chkExcluida.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkExcluidaMouseClicked(evt);
      }
    });
    this.chkExcluida.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkExcluidaActionPerformed(evt);
      }
    });
    this.chkRcmsNaoConcluida.setForeground(new Color(255, 150, 0));
    this.chkRcmsNaoConcluida.setText("RCMS não concluída");
    this.chkRcmsNaoConcluida.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkRcmsNaoConcluidaMouseClicked(evt);
      }
    });
    this.chkRcmsNaoConcluida.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkRcmsNaoConcluidaActionPerformed(evt);
      }
    });
    // This checkbox and chkTotalmenteLiquidada are hidden by the constructor unless
    // Global.corLiquidada is true.
    this.chkParcialmenteLiquidada.setForeground(new Color(102, 0, 203));
    this.chkParcialmenteLiquidada.setText("Parcialmente liquidada");
    this.chkParcialmenteLiquidada.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkParcialmenteLiquidadaMouseClicked(evt);
      }
    });
    this.chkParcialmenteLiquidada.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkParcialmenteLiquidadaActionPerformed(evt);
      }
    });
    this.chkTotalmenteLiquidada.setForeground(new Color(204, 0, 0));
    this.chkTotalmenteLiquidada.setText("Totalmente liquidada");
    this.chkTotalmenteLiquidada.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkTotalmenteLiquidadaMouseClicked(evt);
      }
    });
    this.chkTotalmenteLiquidada.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkTotalmenteLiquidadaActionPerformed(evt);
      }
    });
    // jPanel1 stacks the Legendas header and the six legend checkboxes in one column and becomes
    // the view of pnlLegenda.
    GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
    this.jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout
      .setHorizontalGroup(jPanel1Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(this.jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(
      jPanel1Layout
      .createSequentialGroup()
      .addContainerGap()
      .add(
      jPanel1Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(this.chkExportado)
      .add(this.chkAutorizado)
      .add(this.chkExcluida)
      .add(this.chkRcmsNaoConcluida)
      .add(this.chkParcialmenteLiquidada)
      .add(this.chkTotalmenteLiquidada))
      .addContainerGap(36, Short.MAX_VALUE)));

    jPanel1Layout
      .setVerticalGroup(jPanel1Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      GroupLayout.TRAILING,
      jPanel1Layout
      .createSequentialGroup()
      .add(this.jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(this.chkAutorizado)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.chkExportado)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.chkExcluida)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.chkRcmsNaoConcluida)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.chkParcialmenteLiquidada, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.UNRELATED)
      .add(this.chkTotalmenteLiquidada, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
      .add(17, 17, 17)));

    this.pnlLegenda.setViewportView(this.jPanel1);
    // Prints quotations for several requisitions picked in DlgSelecionarRcms rather than through
    // the callback.
    this.labImprimirGrup.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
    this.labImprimirGrup.setText("Impressão p/ Cotação por grupo");
    this.labImprimirGrup.setFont(new Font("Dialog", 0, 11));
    this.labImprimirGrup.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.labImprimirGrupMouseClicked(evt);
      }
    });
    // Shows a status message for the selected requisition.
    this.labMensagem.setIcon(new ImageIcon(getClass().getResource("/img/mensagem_16.png")));
    this.labMensagem.setText("Visualizar Mensagens");
    this.labMensagem.setFont(new Font("Dialog", 0, 11));
    this.labMensagem.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.labMensagemMouseClicked(evt);
      }
    });
    // Opens the OF print dialog, prefilled with the purchase range of the selected requisition
    // when there is one.
    this.labImprimirOf.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
    this.labImprimirOf.setText("Imprimir OFs");
    this.labImprimirOf.setFont(new Font("Dialog", 0, 11));
    this.labImprimirOf.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.labImprimirOfMouseClicked(evt);
      }
    });
    // jPanel11 is the header titled Filtros at the top of the panel.
    this.jPanel11.setBackground(new Color(230, 225, 216));

    this.jLabel9.setFont(new Font("Dialog", 1, 11));
    this.jLabel9.setText("Filtros");

    GroupLayout jPanel11Layout = new GroupLayout(this.jPanel11);
    this.jPanel11.setLayout(jPanel11Layout);
    jPanel11Layout.setHorizontalGroup(jPanel11Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      jPanel11Layout
      .createSequentialGroup()
      .add(this.jLabel9)
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    jPanel11Layout.setVerticalGroup(jPanel11Layout.createParallelGroup(
      GroupLayout.LEADING).add(this.jLabel9, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

    // Restricts the grid to requisitions with a plate and enables the plate combo.
    this.chkBoxSomenteVeiculo.setText("Somente RCMS de Veículo");
    this.chkBoxSomenteVeiculo.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkBoxSomenteVeiculoMouseClicked(evt);
      }
    });
    this.chkBoxSomenteVeiculo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkBoxSomenteVeiculoActionPerformed(evt);
      }
    });
    // Choosing an item moves focus away, and losing focus applies the plate filter.
    this.cbPlacaVeiculo.setEnabled(false);
    this.cbPlacaVeiculo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.cbPlacaVeiculoActionPerformed(evt);
      }
    });
    this.cbPlacaVeiculo.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        RCMSmnu.this.cbPlacaVeiculoFocusLost(evt);
      }
    });
    // Creates a batch from the owner's list through gerarLote; unlike the other links it has no
    // icon.
    this.labGerarLotes.setText("Gerar Lotes");
    this.labGerarLotes.setFont(new Font("Dialog", 0, 11));
    this.labGerarLotes.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.labGerarLotesMouseClicked(evt);
      }
    });
    // Finalizada and Não Finalizada uncheck each other but leave the legend checkboxes and the
    // vehicle filter untouched.
    this.chkFinalizada.setForeground(new Color(0, 0, 0));
    this.chkFinalizada.setText("Finalizada");
    this.chkFinalizada.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkFinalizadaMouseClicked(evt);
      }
    });
    this.chkFinalizada.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkFinalizadaActionPerformed(evt);
      }
    });
    this.chkNaoFinalizada.setForeground(new Color(0, 0, 0));
    this.chkNaoFinalizada.setText("Não Finalizada");
    this.chkNaoFinalizada.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        RCMSmnu.this.chkNaoFinalizadaMouseClicked(evt);
      }
    });
    this.chkNaoFinalizada.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        RCMSmnu.this.chkNaoFinalizadaActionPerformed(evt);
      }
    });
    // In the horizontal group the link labels share a left inset, the plate combo stretches to the
    // full width and the legend keeps a preferred width of 232 pixels.
    GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
    this.jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout
      .setHorizontalGroup(jPanel2Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      jPanel2Layout
      .createSequentialGroup()
      .add(5, 5, 5)
      .add(this.chkBoxSomenteVeiculo)
      .add(18, 18, 18)
      .add(this.jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .add(GroupLayout.TRAILING, this.jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(
      jPanel2Layout
      .createSequentialGroup()
      .addContainerGap()
      .add(
      jPanel2Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      jPanel2Layout
      .createSequentialGroup()
      .add(
      jPanel2Layout
      .createParallelGroup(GroupLayout.TRAILING, false)
      .add(GroupLayout.LEADING, this.labImprimirCot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(GroupLayout.LEADING, this.labImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .add(this.labImprimirGrup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(
      jPanel2Layout
      .createSequentialGroup()
      .add(this.labMensagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(0, 0, Short.MAX_VALUE))
      .add(this.labImprimirOf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
      .add(this.jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(jPanel2Layout
      .createSequentialGroup()
      .add(this.pnlLegenda, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)
      .add(0, 0, Short.MAX_VALUE))
      .add(jPanel2Layout.createSequentialGroup()
      .addContainerGap()
      .add(this.cbPlacaVeiculo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addContainerGap())
      .add(
      jPanel2Layout
      .createSequentialGroup()
      .addContainerGap()
      .add(
      jPanel2Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(this.labGerarLotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(this.chkNaoFinalizada)
      .add(this.chkFinalizada))
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    // Top to bottom: Filtros header, vehicle checkbox, plate combo, Finalizada, Não Finalizada,
    // the jPanel10 strip, Opções header, the six links from Imprimir Requisições to Gerar Lotes,
    // and the legend.
    jPanel2Layout
      .setVerticalGroup(jPanel2Layout
      .createParallelGroup(GroupLayout.LEADING)
      .add(
      jPanel2Layout
      .createSequentialGroup()
      .add(this.jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.chkBoxSomenteVeiculo)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.cbPlacaVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(18, 18, 18)
      .add(this.chkFinalizada)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.chkNaoFinalizada)
      .add(6, 6, 6)
      .add(this.jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labImprimirCot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labImprimirGrup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labImprimirOf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labMensagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labGerarLotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(23, 23, 23)
      .add(this.pnlLegenda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addContainerGap()));

    add(this.jPanel2, BorderLayout.CENTER);
  }

  /**
   * Reads the selected requisition's status through Funcao.getStatusRCMS and shows one message:
   * awaiting authorization, authorized with its purchase ids, or excluded with its administrative
   * justification; with no selection it returns at once.
   */
  private void labMensagemMouseClicked(MouseEvent evt) {
    int id_rcms = this.callback.acao();
    if (id_rcms == -1) {
      return;
    }

    Funcao.StatusRCMS s = 
      Funcao.getStatusRCMS(this.acesso, this.id_orgao, this.id_exercicio, id_rcms);

    String msg = null;
    switch (s) {
    case NAO_AUTORIZADA:
      msg = "RCMS aguardando autorização.";
      break;
    case AUTORIZADA:
      // Purchase ids linked to this requisition, organ and exercise, in ascending order.
      String sql = 
        "SELECT distinct ID_COMPRA FROM COMPRA WHERE ID_RCMS = " + 
        id_rcms + " AND ID_EXERCICIO = " + this.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\nORDER BY ID_COMPRA";

      Vector v = new Vector();
      this.acesso.getMatrizPura(sql, v);

      // Joined with comma and space, so ids 12 and 15 give "12, 15"; it stays null when the query
      // returns no row.
      String ofs = null;
      for (int i = 0; i < v.size(); i++) {
        Object[] l = (Object[])v.get(i);
        if (ofs == null)
          ofs = Util.extrairStr(l[0]);
        else {
          ofs = ofs + ", " + Util.extrairStr(l[0]);
        }
      }
      // Without linked purchases only the authorization itself is reported.
      if ((ofs == null) || (ofs.equals("")))
        msg = "RCMS autorizada.";
      else {
        msg = "RCMS autorizada. OF(s): " + ofs;
      }
      break;
    case EXCLUIDA:
      // Reuses the sql variable declared in the AUTORIZADA case, since all cases of a Java switch
      // share one scope.
      sql = "SELECT JUSTIFICATIVA_ADM FROM RCMS WHERE ID_RCMS = " + id_rcms + " AND ID_EXERCICIO = " + this.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(this.id_orgao);

      // The justification is the first column of the first returned row.
      String justificativa = Util.extrairStr(((Object[])this.acesso.getMatrizPura(sql).get(0))[0]);
      msg = "RCMS excluída.\n" + justificativa;
    }

    // msg stays null for statuses without a case here, so no dialog appears for them.
    if (msg != null)
      JOptionPane.showMessageDialog(null, msg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
  }

  private void labImprimirMouseClicked(MouseEvent evt)
  {
    exibirRCMS();
  }

  private void jPanel2MouseClicked(MouseEvent evt)
  {
  }

  /**
   * Without a selection this warns the user instead of printing.
   */
  private void labImprimirCotMouseClicked(MouseEvent evt) {
    // -1 from the callback means nothing is selected, so only the warning is shown.
    int id_rcms = this.callback.acao();
    if (id_rcms == -1)
      JOptionPane.showMessageDialog(null, 
        "Selecione uma requisição!", "Atenção", JOptionPane.WARNING_MESSAGE);
    else
      imprimirCotacaoRcms(id_rcms);
  }

  private void labImprimirOfMouseClicked(MouseEvent evt)
  {
    // The dialog is built before the selection is read, so it opens even without a selection, only
    // without a prefilled range.
    DlgImprimirCompra dlg = new DlgImprimirCompra(this.acesso, 
      Global.Orgao.id, Global.exercicio, 
      Global.Usuario.login, Global.rodape, "", "", Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, 
      Global.imprimirReciboOF);

    int id_rcms = this.callback.acao();
    // Highest and lowest purchase ids of the requisition; for purchases 12, 15 and 20, txtOf1
    // receives 12 and txtOf2 receives 20.
    String sql = 
      "select max(ID_COMPRA), min(ID_COMPRA) from COMPRA where ID_RCMS = " + id_rcms + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + 
      this.id_exercicio;

    Vector v = this.acesso.getVector(sql);
    // The range is filled only when there is a real selection and the result has a row; ckOf is
    // checked so the dialog uses the range.
    if ((id_rcms != -1) && (!v.isEmpty())) {
      dlg.ckOf.setSelected(true);
      dlg.txtOf2.setText(Util.extrairStr(((Object[])v.get(0))[0]));
      dlg.txtOf1.setText(Util.extrairStr(((Object[])v.get(0))[1]));
    }

    dlg.setVisible(true);
  }

  private void labImprimirGrupMouseClicked(MouseEvent evt)
  {
    // The RCMS chosen in the dialog are read after setVisible returns, then the dialog is
    // disposed and, when any was chosen, they are printed together with RptCotacaoRcmsGrupo.
    DlgSelecionarRcms dlg = new DlgSelecionarRcms(this.acesso);
    dlg.setVisible(true);
    Vector selectedRCMS = dlg.selectedRCMS;
    dlg.dispose();
    if (selectedRCMS != null && !selectedRCMS.isEmpty()) {
      new RptCotacaoRcmsGrupo(this.acesso, true, selectedRCMS, Global.Orgao.id, Global.exercicio, this).exibirRelatorio();
    }
  }

  /**
   * Checking applies the non-blank plate filter first and then loads the plate list; unchecking
   * disables and empties the combo and drops the filter.
   */
  private void chkBoxSomenteVeiculoActionPerformed(ActionEvent evt) {
    if (this.chkBoxSomenteVeiculo.isSelected()) {
      this.cbPlacaVeiculo.setEnabled(true);
      this.condicao = 
        " AND R.PLACA_VEICULO IS NOT NULL AND Rtrim(Ltrim(R.PLACA_VEICULO)) <> ''";
      preencherCondicaoFiltro(this.condicao);
      // Because the filter is applied before the combo is loaded, the grid lists every vehicle
      // requisition until a plate is picked.
      preencherVeiculo();
    } else {
      this.cbPlacaVeiculo.setEnabled(false);
      this.cbPlacaVeiculo.removeAllItems();
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Index 0 is the blank entry from preencherVeiculo; any other choice filters on the first seven
   * characters of the item's text, quoted by Util.quotarStr, so "ABC1234 - N" gives ABC1234, and
   * the fragment sent then carries only this equality, not the non-blank check.
   */
  private void cbPlacaVeiculoFocusLost(FocusEvent evt) {
    if (this.cbPlacaVeiculo.getSelectedIndex() != 0) {
      this.condicao = 
        (" AND R.PLACA_VEICULO = " + Util.quotarStr(this.cbPlacaVeiculo.getSelectedItem().toString().substring(0, 7)));

      preencherCondicaoFiltro(this.condicao);
    }
  }

  /**
   * Same steps as chkBoxSomenteVeiculoActionPerformed, run on a mouse click of the same checkbox.
   */
  private void chkBoxSomenteVeiculoMouseClicked(MouseEvent evt) {
    if (this.chkBoxSomenteVeiculo.isSelected()) {
      this.cbPlacaVeiculo.setEnabled(true);
      this.condicao = 
        " AND R.PLACA_VEICULO IS NOT NULL AND Rtrim(Ltrim(R.PLACA_VEICULO)) <> ''";
      preencherCondicaoFiltro(this.condicao);
      preencherVeiculo();
    } else {
      this.cbPlacaVeiculo.setEnabled(false);
      this.cbPlacaVeiculo.removeAllItems();
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Passing focus on triggers cbPlacaVeiculoFocusLost, so choosing a plate applies it without the
   * user leaving the combo.
   */
  private void cbPlacaVeiculoActionPerformed(ActionEvent evt) {
    this.cbPlacaVeiculo.transferFocus();
  }

  /**
   * Selecting clears the other five legend filters and applies the remainder-equals-zero subquery
   * from getCondicaoLiquidada(true); deselecting sends an empty condition.
   */
  private void chkTotalmenteLiquidadaMouseClicked(MouseEvent evt) {
    if (this.chkTotalmenteLiquidada.isSelected()) {
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = getCondicaoLiquidada(true);
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run when the checkbox fires its action.
   */
  private void chkTotalmenteLiquidadaActionPerformed(ActionEvent evt) {
    if (this.chkTotalmenteLiquidada.isSelected()) {
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = getCondicaoLiquidada(true);
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Selecting clears the other five legend filters and applies the remainder-above-zero subquery
   * from getCondicaoLiquidada(false); deselecting sends an empty condition.
   */
  private void chkParcialmenteLiquidadaMouseClicked(MouseEvent evt) {
    if (this.chkParcialmenteLiquidada.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = getCondicaoLiquidada(false);
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkParcialmenteLiquidadaActionPerformed(ActionEvent evt) {
    if (this.chkParcialmenteLiquidada.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = getCondicaoLiquidada(false);
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * A requisition counts as not concluded here when AUTORIZADO_COMPRA is 'N'; the other five
   * legend filters are cleared first.
   */
  private void chkRcmsNaoConcluidaMouseClicked(MouseEvent evt) {
    if (this.chkRcmsNaoConcluida.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = " AND R.AUTORIZADO_COMPRA = 'N'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkRcmsNaoConcluidaActionPerformed(ActionEvent evt) {
    if (this.chkRcmsNaoConcluida.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = " AND R.AUTORIZADO_COMPRA = 'N'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Filters on EXCLUIDA = 'S' after clearing the other five legend filters.
   */
  private void chkExcluidaMouseClicked(MouseEvent evt) {
    if (this.chkExcluida.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = " AND R.EXCLUIDA = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkExcluidaActionPerformed(ActionEvent evt) {
    if (this.chkExcluida.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExportado.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = " AND R.EXCLUIDA = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * The Exportado filter is BAIXA = 'S'; the other five legend filters are cleared first.
   */
  private void chkExportadoMouseClicked(MouseEvent evt) {
    if (this.chkExportado.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = " AND R.BAIXA = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkExportadoActionPerformed(ActionEvent evt) {
    if (this.chkExportado.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkAutorizado.setSelected(false);

      this.condicao = " AND R.BAIXA = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Filters on AUTORIZADO = 'S' after clearing the other five legend filters.
   */
  private void chkAutorizadoMouseClicked(MouseEvent evt) {
    if (this.chkAutorizado.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);

      this.condicao = " AND R.AUTORIZADO = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkAutorizadoActionPerformed(ActionEvent evt) {
    if (this.chkAutorizado.isSelected()) {
      this.chkTotalmenteLiquidada.setSelected(false);
      this.chkParcialmenteLiquidada.setSelected(false);
      this.chkRcmsNaoConcluida.setSelected(false);
      this.chkExcluida.setSelected(false);
      this.chkExportado.setSelected(false);

      this.condicao = " AND R.AUTORIZADO = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Runs gerarLote directly with no confirmation, so each click draws a new batch number.
   */
  private void labGerarLotesMouseClicked(MouseEvent evt) {
    gerarLote();
  }

  /**
   * Clears only Não Finalizada and filters on FINALIZADA = 'S'; the fragment sent holds only this
   * condition, not any legend or vehicle one.
   */
  private void chkFinalizadaMouseClicked(MouseEvent evt) {
    if (this.chkFinalizada.isSelected()) {
      this.chkNaoFinalizada.setSelected(false);
      this.condicao = " AND R.FINALIZADA = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkFinalizadaActionPerformed(ActionEvent evt) {
    if (this.chkFinalizada.isSelected()) {
      this.chkNaoFinalizada.setSelected(false);
      this.condicao = " AND R.FINALIZADA = 'S'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Clears only Finalizada and filters on FINALIZADA = 'N'; deselecting sends an empty condition.
   */
  private void chkNaoFinalizadaMouseClicked(MouseEvent evt) {
    if (this.chkNaoFinalizada.isSelected()) {
      this.chkFinalizada.setSelected(false);
      this.condicao = " AND R.FINALIZADA = 'N'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }

  /**
   * Same steps as the mouse handler above, run on the checkbox action.
   */
  private void chkNaoFinalizadaActionPerformed(ActionEvent evt) {
    if (this.chkNaoFinalizada.isSelected()) {
      this.chkFinalizada.setSelected(false);
      this.condicao = " AND R.FINALIZADA = 'N'";
      preencherCondicaoFiltro(this.condicao);
    } else {
      preencherCondicaoFiltro("");
    }
  }
}
