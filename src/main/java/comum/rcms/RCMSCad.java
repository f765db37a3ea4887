/*
 * Panel that edits one RCMS with two linked grids: mdlItens holds one row per item, and mdlCotacao
 * the same rows with one column per quoted supplier. Both stay index-aligned with the ids list of
 * item keys, and the supplier columns with the fornecedores list. The constructor fills the combos
 * and, given a key, loads the header, items, suppliers and values, turning each stored total back
 * into a unit value. Salvar validates, writes everything in one transaction, picks each item's
 * winner and may open DlgEmissaoRCMS; Salvar and Cancelar both end by calling the callback, which
 * must be set first.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.layout.GroupLayout;

/**
 * Form to add or edit an RCMS, shown in place of the RCMS grid: header, items and the suppliers'
 * unit values per item. RCMS_FORNECE_ITEM.VALOR keeps the item's total at that supplier (quantity
 * times unit value), so the sum of the winners' values is the RCMS's lowest global price.
 */
public class RCMSCad extends JPanel {

  /**
   * Key clause shared by the RCMS tables; every call that uses it passes the values in the order
   * id_rcms, exercicio, id_orgao.
   */
  private static final String CHAVE = " where ID_RCMS = ? and ID_EXERCICIO = ? and ID_ORGAO = ?";

  private final Acesso acesso;
  private final String id_orgao, rodape, login, id_unidade, assinatura, cargo, competencia, mensagem_rel;
  private final int exercicio, id_estoque, idSiops;
  private final boolean usarFichaDespesa, salvarImprimir, administrador, cotaMensal, cotaAnual,
      exibirFichaGastoFixo, bloquearRcmsAoImprimir, itemOrdenarNome, bloquearRcmsDataOF,
      verificarLicitaContrato, verificarItensLicitacao, naoVerificarDataContrato, prazoPgto,
      arredondarItens, naoVerificarAta, bloquearPrazo;
  /** 0 while the RCMS is new; its number once saved. */
  private int id_rcms;
  /** ID_REGRCMS of each item row; null for an item not saved yet. */
  private final List<Integer> ids = new ArrayList<Integer>();
  /** The suppliers quoted, in the order of the value columns (from 1) of tblCotacao. */
  private final List<CampoValor> fornecedores = new ArrayList<CampoValor>();
  /**
   * Set through setCallback; Cancelar and a successful save both call acao on it, so these buttons
   * throw NullPointerException while it is null.
   */
  private Callback callback;
  /**
   * exibirSaldo drives the balance label and somenteLeitura drives editing; each is set through
   * its own setter after construction.
   */
  private boolean verificarSaldoContrato, limiteDispensaSubelemento, exibirSaldo, podeDesbloquear,
      verificarDadosProcesso, validarAdiantamento, pesquisaFornecedor, validarFinalidadeFundeb,
      validarReserva, habilitarImportLicitacao, validarDotacaoAtiva, pesquisarSomenteCNPJ,
      desabilitaPesquisaFornecedor, obrigatoriedadeEmail, somenteLeitura;

  private JLabel lblTitulo, lblNumero, lblData, lblRequerente, lblDestino, lblFicha, lblSubelemento,
      lblProcesso, lblContrato, lblPlaca, lblMaterial, lblQuantidade, lblUnidade, lblSaldo, lblFornecedor;
  private JTextField txtNumero, txtData, txtRequerente, txtProcesso, txtContrato, txtPlaca, txtQuantidade, txtUnidade;
  private JComboBox cmbDestino, cmbFicha, cmbSubelemento, cmbMaterial, cmbFornecedor;
  private JCheckBox chkCompraDireta;
  private JButton btnAdicionarItem, btnRemoverItem, btnAdicionarFornecedor, btnRemoverFornecedor, btnSalvar, btnCancelar;
  private JPanel pnlCabecalho, pnlItens, pnlFornecedores, pnlTabelas, pnlBotoes, pnlTopo;
  private JTable tblItens, tblCotacao;
  private DefaultTableModel mdlItens, mdlCotacao;

  /**
   * chave null means a new RCMS; otherwise chave[0] holds its number. dataServidor picks the
   * server clock over the local date for a new RCMS, and inserirPlaca shows or hides the plate
   * field.
   */
  public RCMSCad(Acesso acesso, String[] chave, String id_orgao, int exercicio, int id_estoque,
      boolean usarFichaDespesa, boolean salvarImprimir, String rodape, String login,
      String id_unidade, boolean administrador, boolean cotaMensal,
      String assinatura, String cargo, boolean cotaAnual, String competencia,
      boolean exibirFichaGastoFixo, boolean bloquearRcmsAoImprimir,
      boolean itemOrdenarNome, boolean dataServidor, String mensagem_rel,
      boolean bloquearRcmsDataOF, boolean inserirPlaca,
      boolean verificarLicitaContrato, boolean verificarItensLicitacao,
      boolean naoVerificarDataContrato, boolean prazoPgto, boolean arredondarItens,
      boolean naoVerificarAta, boolean bloquearPrazo, int idSiops) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.id_estoque = id_estoque;
    this.usarFichaDespesa = usarFichaDespesa;
    this.salvarImprimir = salvarImprimir;
    this.rodape = rodape;
    this.login = login;
    this.id_unidade = id_unidade;
    this.administrador = administrador;
    this.assinatura = assinatura;
    this.cargo = cargo;
    this.itemOrdenarNome = itemOrdenarNome;
    this.mensagem_rel = mensagem_rel;
    this.prazoPgto = prazoPgto;
    // Kept for rules on tables that this program does not hold.
    this.cotaMensal = cotaMensal;
    this.cotaAnual = cotaAnual;
    this.competencia = competencia;
    this.exibirFichaGastoFixo = exibirFichaGastoFixo;
    this.bloquearRcmsAoImprimir = bloquearRcmsAoImprimir;
    this.bloquearRcmsDataOF = bloquearRcmsDataOF;
    this.verificarLicitaContrato = verificarLicitaContrato;
    this.verificarItensLicitacao = verificarItensLicitacao;
    this.naoVerificarDataContrato = naoVerificarDataContrato;
    this.arredondarItens = arredondarItens;
    this.naoVerificarAta = naoVerificarAta;
    this.bloquearPrazo = bloquearPrazo;
    this.idSiops = idSiops;
    // Must run first: every line below uses components created there.
    initComponents();
    // With usarFichaDespesa off the ficha combo is hidden and never loaded, so valor(cmbFicha) is
    // null and every sub-elemento is offered.
    lblFicha.setVisible(usarFichaDespesa);
    cmbFicha.setVisible(usarFichaDespesa);
    lblPlaca.setVisible(inserirPlaca);
    txtPlaca.setVisible(inserirPlaca);
    // Each load replaces the combo's content; a failed query throws a RuntimeException out of
    // consultar and aborts the construction.
    carregar(cmbDestino, "select ID_DESTINO, NOME from ESTOQUE_DESTINO order by NOME");
    if (usarFichaDespesa) {
      carregar(cmbFicha, "select F.ID_FICHA, F.ID_FICHA || ' - ' || coalesce(D.ID_DESPESA || ' ' || D.NOME, '')"
          + " from CONTABIL_FICHA_DESPESA F left join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA"
          + " where F.ID_ORGAO = ? and F.ID_EXERCICIO = ? order by F.ID_FICHA", id_orgao, exercicio);
    }
    // Called directly so that the sub-elemento combo is filled even when no ficha was loaded.
    carregarSubelementos();
    // The shown text has the form "id - name"; btnAdicionarItemActionPerformed depends on that
    // form to cut the name off.
    carregar(cmbMaterial, "select ID_MATERIAL, ID_MATERIAL || ' - ' || NOME from ESTOQUE_MATERIAL order by "
        + (itemOrdenarNome ? "NOME" : "ID_MATERIAL"));
    carregar(cmbFornecedor, "select ID_FORNECEDOR, NOME from FORNECEDOR where ID_ORGAO = ? order by NOME", id_orgao);
    // A new RCMS keeps id_rcms at 0 and an empty number until it is saved.
    if (chave == null) {
      lblTitulo.setText("Nova RCMS");
      txtData.setText(dataServidor
          ? Util.parseSqlToBrDate(eddydata.sql.Funcao.getHorarioServidor(acesso.getEddyConexao(), acesso)) : Util.hoje());
    } else {
      // id_rcms has to be set before carregarRcms, which passes it as the key.
      id_rcms = Integer.parseInt(chave[0]);
      carregarRcms();
    }
  }

  private void initComponents() {
    lblTitulo = new JLabel();
    pnlTopo = new JPanel();
    pnlCabecalho = new JPanel();
    lblNumero = new JLabel("Número:");
    txtNumero = new JTextField();
    lblData = new JLabel("Data:");
    txtData = new JTextField();
    lblRequerente = new JLabel("Requerente:");
    txtRequerente = new JTextField();
    lblDestino = new JLabel("Destino:");
    cmbDestino = new JComboBox();
    lblFicha = new JLabel("Ficha:");
    cmbFicha = new JComboBox();
    lblSubelemento = new JLabel("Sub-elemento:");
    cmbSubelemento = new JComboBox();
    lblProcesso = new JLabel("Processo:");
    txtProcesso = new JTextField();
    lblContrato = new JLabel("Contrato:");
    txtContrato = new JTextField();
    chkCompraDireta = new JCheckBox("Compra direta");
    lblPlaca = new JLabel("Placa:");
    txtPlaca = new JTextField();
    pnlTabelas = new JPanel();
    pnlItens = new JPanel();
    lblMaterial = new JLabel("Material:");
    cmbMaterial = new JComboBox();
    lblQuantidade = new JLabel("Quantidade:");
    txtQuantidade = new JTextField(6);
    lblUnidade = new JLabel("Unidade:");
    txtUnidade = new JTextField(4);
    lblSaldo = new JLabel();
    btnAdicionarItem = new JButton("Adicionar item");
    btnRemoverItem = new JButton("Remover item");
    pnlFornecedores = new JPanel();
    lblFornecedor = new JLabel("Fornecedor:");
    cmbFornecedor = new JComboBox();
    btnAdicionarFornecedor = new JButton("Adicionar fornecedor");
    btnRemoverFornecedor = new JButton("Remover fornecedor");
    pnlBotoes = new JPanel();
    btnSalvar = new JButton("Salvar");
    btnCancelar = new JButton("Cancelar");

    setLayout(new BorderLayout());
    lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    lblTitulo.setBorder(BorderFactory.createEmptyBorder(6, 8, 0, 0));
    txtNumero.setEditable(false);
    txtNumero.setName("txtNumero");
    txtData.setName("txtData");
    txtRequerente.setName("txtRequerente");
    cmbDestino.setName("cmbDestino");
    cmbFicha.setName("cmbFicha");
    // Changing the ficha reloads the sub-elemento combo, which also drops the sub-elemento chosen
    // before.
    cmbFicha.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        carregarSubelementos();
      }
    });
    cmbSubelemento.setName("cmbSubelemento");
    txtProcesso.setName("txtProcesso");
    txtContrato.setName("txtContrato");
    chkCompraDireta.setName("chkCompraDireta");
    txtPlaca.setName("txtPlaca");

    GroupLayout l = new GroupLayout(pnlCabecalho);
    pnlCabecalho.setLayout(l);
    l.setAutocreateGaps(true);
    l.setAutocreateContainerGaps(true);
    // The combos shrink below their longest item, so that long names do not push the header past the window.
    int P = GroupLayout.PREFERRED_SIZE, D = GroupLayout.DEFAULT_SIZE, M = 100;
    // Three rows: number, date and requerente; destination and ficha; sub-elemento, process,
    // contract, compra direta and plate. The vertical group aligns each row on the text baseline.
    l.setHorizontalGroup(l.createParallelGroup(GroupLayout.LEADING)
        .add(l.createSequentialGroup()
            .add(lblNumero).add(txtNumero, P, 60, P).add(lblData).add(txtData, P, 90, P)
            .add(lblRequerente).add(txtRequerente, D, 250, Short.MAX_VALUE))
        .add(l.createSequentialGroup()
            .add(lblDestino).add(cmbDestino, M, 250, Short.MAX_VALUE).add(lblFicha).add(cmbFicha, M, 250, Short.MAX_VALUE))
        .add(l.createSequentialGroup()
            .add(lblSubelemento).add(cmbSubelemento, M, 250, Short.MAX_VALUE).add(lblProcesso).add(txtProcesso, P, 90, P)
            .add(lblContrato).add(txtContrato, P, 90, P).add(chkCompraDireta).add(lblPlaca).add(txtPlaca, P, 80, P)));
    l.setVerticalGroup(l.createSequentialGroup()
        .add(l.createParallelGroup(GroupLayout.BASELINE)
            .add(lblNumero).add(txtNumero, P, D, P).add(lblData).add(txtData, P, D, P).add(lblRequerente).add(txtRequerente, P, D, P))
        .add(l.createParallelGroup(GroupLayout.BASELINE)
            .add(lblDestino).add(cmbDestino, P, D, P).add(lblFicha).add(cmbFicha, P, D, P))
        .add(l.createParallelGroup(GroupLayout.BASELINE)
            .add(lblSubelemento).add(cmbSubelemento, P, D, P).add(lblProcesso).add(txtProcesso, P, D, P)
            .add(lblContrato).add(txtContrato, P, D, P).add(chkCompraDireta).add(lblPlaca).add(txtPlaca, P, D, P)));
    pnlTopo.setLayout(new BorderLayout());
    pnlTopo.add(lblTitulo, BorderLayout.NORTH);
    pnlTopo.add(pnlCabecalho, BorderLayout.CENTER);
    add(pnlTopo, BorderLayout.NORTH);

    // Quantidade and Unidade of an item can be changed in the grid; the values of the suppliers too.
    mdlItens = new DefaultTableModel(new Object[]{"Código", "Material", "Quantidade", "Unidade"}, 0) {
      @Override
      public boolean isCellEditable(int linha, int coluna) {
        // Código and Material stay read-only; somenteLeitura is read on each call, so
        // setSomenteLeitura takes effect without rebuilding the model.
        return coluna >= 2 && !somenteLeitura;
      }
    };
    mdlCotacao = new DefaultTableModel(new Object[]{"Material"}, 0) {
      @Override
      public boolean isCellEditable(int linha, int coluna) {
        // Column 0 holds the item name; column j+1 holds the unit value of fornecedores.get(j).
        return coluna > 0 && !somenteLeitura;
      }
    };
    tblItens = tabela(mdlItens, "tblItens");
    tblCotacao = tabela(mdlCotacao, "tblCotacao");
    cmbMaterial.setName("cmbMaterial");
    cmbMaterial.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Choosing another material refreshes the balance label.
        exibirSaldo();
      }
    });
    txtQuantidade.setName("txtQuantidade");
    txtUnidade.setName("txtUnidade");
    btnAdicionarItem.setName("btnAdicionarItem");
    btnAdicionarItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnAdicionarItemActionPerformed(evt);
      }
    });
    btnRemoverItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnRemoverItemActionPerformed(evt);
      }
    });
    secao(pnlItens, "Itens", tblItens, lblMaterial, cmbMaterial, lblQuantidade, txtQuantidade, lblUnidade, txtUnidade,
        btnAdicionarItem, btnRemoverItem, lblSaldo);
    cmbFornecedor.setName("cmbFornecedor");
    btnAdicionarFornecedor.setName("btnAdicionarFornecedor");
    btnAdicionarFornecedor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnAdicionarFornecedorActionPerformed(evt);
      }
    });
    btnRemoverFornecedor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnRemoverFornecedorActionPerformed(evt);
      }
    });
    secao(pnlFornecedores, "Fornecedores: valor unitário de cada item", tblCotacao, lblFornecedor, cmbFornecedor,
        btnAdicionarFornecedor, btnRemoverFornecedor);
    // Items on top and supplier values below, in two equal halves.
    pnlTabelas.setLayout(new GridLayout(2, 1));
    pnlTabelas.add(pnlItens);
    pnlTabelas.add(pnlFornecedores);
    add(pnlTabelas, BorderLayout.CENTER);

    btnSalvar.setName("btnSalvar");
    btnCancelar.setName("btnCancelar");
    btnSalvar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnSalvarActionPerformed(evt);
      }
    });
    btnCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Cancelar saves nothing and hands control back through the callback.
        callback.acao();
      }
    });
    pnlBotoes.setLayout(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(btnSalvar);
    pnlBotoes.add(btnCancelar);
    add(pnlBotoes, BorderLayout.SOUTH);
  }

  /**
   * Reordering is off because the column index chosen in the view is used as a model index, as in
   * btnRemoverFornecedorActionPerformed; that holds only while columns cannot move.
   */
  private static JTable tabela(DefaultTableModel modelo, String nome) {
    JTable t = new JTable(modelo);
    t.setName(nome);
    t.getTableHeader().setReorderingAllowed(false);
    // A value being typed is kept when the user goes straight to Salvar.
    t.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    return t;
  }

  /** A titled section: a line with the given fields over the table. */
  private static void secao(JPanel p, String titulo, JTable tabela, Component... linha) {
    JPanel pnlLinha = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (Component c : linha) {
      pnlLinha.add(c);
    }
    p.setLayout(new BorderLayout());
    p.setBorder(BorderFactory.createTitledBorder(titulo));
    p.add(pnlLinha, BorderLayout.NORTH);
    p.add(new JScrollPane(tabela), BorderLayout.CENTER);
  }

  /**
   * SQLException is wrapped in a RuntimeException, so the constructor and the listeners need no
   * checked handling while a failure still stops them.
   */
  private List<Object[]> consultar(String sql, Object... valores) {
    try {
      return acesso.getEddyConexao().matriz(sql, valores);
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Fills the combo with the rows {value, text} of the query. */
  private void carregar(JComboBox cmb, String sql, Object... valores) {
    cmb.removeAllItems();
    for (Object[] l : consultar(sql, valores)) {
      // The CampoValor shows column 1 as its text (getCampo) and keeps column 0 as its key
      // (getValor), both as strings.
      cmb.addItem(new CampoValor(Util.extrairStr(l[1]), Util.extrairStr(l[0])));
    }
  }

  /**
   * The selection is cleared first, so a value absent from the combo leaves nothing selected; with
   * duplicates the last match wins. The comparison is between strings, so a key read as the number
   * 5 matches the item "5".
   */
  private static void selecionar(JComboBox cmb, Object valor) {
    cmb.setSelectedIndex(-1);
    for (int i = 0; i < cmb.getItemCount(); i++) {
      if (((CampoValor) cmb.getItemAt(i)).getValor().equals(Util.extrairStr(valor))) {
        cmb.setSelectedIndex(i);
      }
    }
  }

  /**
   * Null when nothing is selected; it is then written as NULL.
   */
  private static String valor(JComboBox cmb) {
    CampoValor cv = (CampoValor) cmb.getSelectedItem();
    return cv == null ? null : cv.getValor();
  }

  /**
   * Blank text becomes null, so empty fields are stored as NULL.
   */
  private static String texto(JTextField txt) {
    String s = txt.getText().trim();
    return s.isEmpty() ? null : s;
  }

  /** A number typed as 1234,5 (Brazilian) or 1234.5. */
  private static double numero(Object o) {
    // Empty text gives 0. A text with a comma goes to Util.parseBrStrToDouble and any other to
    // Double.parseDouble, so "1.234" reads as 1.234, and text that is not a number throws
    // NumberFormatException.
    String s = Util.extrairStr(o).trim();
    return s.isEmpty() ? 0 : s.contains(",") ? Util.parseBrStrToDouble(s) : Double.parseDouble(s);
  }

  /** The sub-elementos of the chosen ficha (its expense and those under it); all without a ficha. */
  private void carregarSubelementos() {
    // Null when the ficha combo is empty or has no selection.
    String ficha = valor(cmbFicha);
    String sql = "select D.ID_REGDESPESA, D.ID_DESPESA || ' - ' || D.NOME from CONTABIL_DESPESA D";
    if (ficha == null) {
      carregar(cmbSubelemento, sql + " order by D.ID_DESPESA");
    } else {
      // The OR in the join brings the ficha's own despesa and each despesa whose ID_PARENTE is
      // that despesa.
      carregar(cmbSubelemento, sql + " join CONTABIL_FICHA_DESPESA F on D.ID_REGDESPESA = F.ID_REGDESPESA"
          + " or D.ID_PARENTE = F.ID_REGDESPESA where F.ID_FICHA = ? and F.ID_ORGAO = ? and F.ID_EXERCICIO = ?"
          + " order by D.ID_DESPESA", ficha, id_orgao, exercicio);
    }
  }

  /** The balance of the chosen material in the user's stock, when exibirSaldo. */
  private void exibirSaldo() {
    String material = valor(cmbMaterial);
    // Cleared first, so no balance of the previous material stays shown.
    lblSaldo.setText("");
    if (exibirSaldo && material != null) {
      // A material with no balance row shows 0.
      List<Object[]> s = consultar("select SALDO from ESTOQUE_SALDO where ID_ESTOQUE = ? and ID_MATERIAL = ?", id_estoque, material);
      lblSaldo.setText("Saldo: " + Util.formatarDecimal("0.###", s.isEmpty() ? 0 : Util.extrairDouble(s.get(0)[0])));
    }
  }

  private void carregarRcms() {
    // get(0) throws IndexOutOfBoundsException when no RCMS matches the key.
    Object[] r = consultar("select DATA, REQUERENTE, ID_DESTINO, ID_FICHA, ID_SUBELEMENTO, ID_PROCESSO, ID_CONTRATO,"
        + " COMPRA_DIRETA, PLACA_VEICULO from RCMS" + CHAVE, id_rcms, exercicio, id_orgao).get(0);
    lblTitulo.setText("RCMS " + Util.formatar("0000", id_rcms));
    txtNumero.setText(Util.formatar("0000", id_rcms));
    txtData.setText(r[0] == null ? "" : Util.parseSqlToBrDate((java.util.Date) r[0]));
    txtRequerente.setText(Util.extrairStr(r[1]));
    selecionar(cmbDestino, r[2]);
    // The ficha is selected before the sub-elemento because selecting a ficha reloads the
    // sub-elemento combo.
    selecionar(cmbFicha, r[3]);
    selecionar(cmbSubelemento, r[4]);
    txtProcesso.setText(Util.extrairStr(r[5]));
    txtContrato.setText(Util.extrairStr(r[6]));
    chkCompraDireta.setSelected("S".equals(r[7]));
    txtPlaca.setText(Util.extrairStr(r[8]));
    // Items come in ID_REGRCMS order; ids takes each key at the same index as the row added to
    // both grids, and the description falls back to the material's name.
    for (Object[] i : consultar("select ID_REGRCMS, ID_MATERIAL, coalesce(DESCRICAO, (select NOME from ESTOQUE_MATERIAL M"
        + " where M.ID_MATERIAL = RCMS_ITEM.ID_MATERIAL)), QUANTIDADE, UNIDADE from RCMS_ITEM" + CHAVE + " order by ID_REGRCMS",
        id_rcms, exercicio, id_orgao)) {
      ids.add(Util.extrairInteiro(i[0]));
      // The quantity is shown with up to three decimals; numero reads it back whether it uses a
      // comma or a point.
      mdlItens.addRow(new Object[]{i[1], i[2], Util.formatarDecimal("0.###", Util.extrairDouble(i[3])), i[4]});
      mdlCotacao.addRow(new Object[]{i[2]});
    }
    // Supplier columns are added in query order, so fornecedores index j matches column j+1.
    for (Object[] f : consultar("select ID_FORNECEDOR, (select NOME from FORNECEDOR F where F.ID_FORNECEDOR ="
        + " RCMS_FORNECEDOR.ID_FORNECEDOR and F.ID_ORGAO = RCMS_FORNECEDOR.ID_ORGAO) from RCMS_FORNECEDOR" + CHAVE,
        id_rcms, exercicio, id_orgao)) {
      fornecedores.add(new CampoValor(Util.extrairStr(f[1]), Util.extrairStr(f[0])));
      mdlCotacao.addColumn(f[1]);
    }
    // Turns stored totals back into unit values: VALOR 150 for quantity 3 shows 50.00 in the
    // supplier's cell.
    for (Object[] v : consultar("select ID_REGRCMS, ID_FORNECEDOR, VALOR from RCMS_FORNECE_ITEM" + CHAVE, id_rcms, exercicio, id_orgao)) {
      int i = ids.indexOf(Util.extrairInteiro(v[0]));
      int j = indiceFornecedor(Util.extrairStr(v[1]));
      // A value whose item is not in the grid gets quantity 0 and, like a zero quantity, is
      // skipped before any division.
      double quantidade = i < 0 ? 0 : numero(mdlItens.getValueAt(i, 2));
      if (j >= 0 && quantidade != 0) {
        mdlCotacao.setValueAt(Util.formatarDecimal("0.00##", Util.extrairDouble(v[2]) / quantidade), i, j + 1);
      }
    }
  }

  /**
   * Linear search by key; -1 when absent, which is what lets a supplier be added only once.
   */
  private int indiceFornecedor(String id) {
    for (int j = 0; j < fornecedores.size(); j++) {
      if (fornecedores.get(j).getValor().equals(id)) {
        return j;
      }
    }
    return -1;
  }

  private void btnAdicionarItemActionPerformed(ActionEvent evt) {
    CampoValor m = (CampoValor) cmbMaterial.getSelectedItem();
    if (m == null) {
      return;
    }
    // Cuts the key and " - " off the shown text: "12 - Papel" with key "12" gives substring(5),
    // which is "Papel".
    String nome = m.getCampo().substring(m.getValor().length() + 3);
    // Quantity and unit go in as typed; the quantity is parsed only at save, and the unit field is
    // not cleared for the next item.
    mdlItens.addRow(new Object[]{m.getValor(), nome, txtQuantidade.getText().trim(), txtUnidade.getText().trim()});
    mdlCotacao.addRow(new Object[]{nome});
    // Null marks an item with no key yet; Salvar assigns one.
    ids.add(null);
    txtQuantidade.setText("");
  }

  private void btnRemoverItemActionPerformed(ActionEvent evt) {
    // Removes the same index from both models and from ids so they stay aligned; the view has no
    // sorting, so the selected row is the model row.
    int i = tblItens.getSelectedRow();
    if (i >= 0) {
      mdlItens.removeRow(i);
      mdlCotacao.removeRow(i);
      ids.remove(i);
    }
  }

  private void btnAdicionarFornecedorActionPerformed(ActionEvent evt) {
    CampoValor f = (CampoValor) cmbFornecedor.getSelectedItem();
    // A supplier already quoted is ignored.
    if (f != null && indiceFornecedor(f.getValor()) < 0) {
      fornecedores.add(f);
      mdlCotacao.addColumn(f.getCampo());
    }
  }

  /** Removes the supplier of the selected column of values. */
  private void btnRemoverFornecedorActionPerformed(ActionEvent evt) {
    // Column 0 holds the material, so j is the selected column minus 1; no selection gives -2 and
    // the Material column gives -1, and both return.
    int j = tblCotacao.getSelectedColumn() - 1;
    if (j < 0) {
      return;
    }
    fornecedores.remove(j);
    // getDataVector is the model's own data: removing element j+1 from every row drops the
    // supplier's values, and setDataVector with the headers rebuilt from fornecedores rebuilds the
    // columns to match.
    Vector<Vector> dados = mdlCotacao.getDataVector();
    for (Vector linha : dados) {
      linha.remove(j + 1);
    }
    Vector<Object> colunas = new Vector<Object>();
    colunas.add("Material");
    for (CampoValor f : fornecedores) {
      colunas.add(f.getCampo());
    }
    mdlCotacao.setDataVector(dados, colunas);
  }

  /**
   * Header, items, suppliers and their values in one transaction. Items and values are written
   * again each time; an item keeps its ID_REGRCMS. The lowest value of each item is the winner
   * (the first supplier on a tie).
   */
  private void btnSalvarActionPerformed(ActionEvent evt) {
    // Requerente and at least one item are required; nothing else is checked before the
    // transaction.
    if (txtRequerente.getText().trim().isEmpty()) {
      Util.mensagemAlerta("Informe o requerente!");
      return;
    }
    if (mdlItens.getRowCount() == 0) {
      Util.mensagemAlerta("Informe ao menos um item!");
      return;
    }
    // A local copy, so id_rcms changes only after a commit; a failed first save leaves it at 0,
    // and the next Salvar generates a new number.
    int id = id_rcms;
    EddyConnection c = acesso.novaTransacao();
    try {
      try {
        if (id == 0) {
          // Numbers come from a generator per órgão and exercise; the insert sets only the key,
          // owner and 'N' flags, and the update below fills the header as it does for an edit.
          id = Acesso.generator(c, "GEN_RCMS_" + id_orgao + "_" + exercicio);
          c.executar("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, USUARIO, ID_UNIDADE, EXCLUIDA, FINALIZADA,"
              + " BAIXA, AUTORIZADO, AUTORIZADO_COMPRA, VIROU_LICITACAO) values (?, ?, ?, ?, ?, 'N', 'N', 'N', 'N', 'N', 'N')",
              id, exercicio, id_orgao, login, id_unidade);
        }
        // A date that cannot be converted throws inside the try, so the whole transaction is
        // rolled back.
        c.executar("update RCMS set DATA = ?, REQUERENTE = ?, ID_DESTINO = ?, ID_FICHA = ?, ID_SUBELEMENTO = ?,"
            + " ID_PROCESSO = ?, ID_CONTRATO = ?, COMPRA_DIRETA = ?, PLACA_VEICULO = ?" + CHAVE,
            java.sql.Date.valueOf(Util.brToJavaDate(txtData.getText().trim())), txtRequerente.getText().trim(),
            valor(cmbDestino), valor(cmbFicha), valor(cmbSubelemento), texto(txtProcesso), texto(txtContrato),
            chkCompraDireta.isSelected() ? "S" : "N", texto(txtPlaca), id, exercicio, id_orgao);
        // RCMS_FORNECE_ITEM rows go first, ahead of the RCMS_ITEM rows they refer to by
        // ID_REGRCMS; everything is written again from the grids.
        for (String tabela : new String[]{"RCMS_FORNECE_ITEM", "RCMS_FORNECEDOR", "RCMS_ITEM"}) {
          c.executar("delete from " + tabela + CHAVE, id, exercicio, id_orgao);
        }
        for (CampoValor f : fornecedores) {
          c.executar("insert into RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) values (?, ?, ?, ?)",
              id, exercicio, id_orgao, f.getValor());
        }
        // Row i of mdlItens matches ids index i; a key generated for a new item stays in ids, so a
        // later save keeps it.
        for (int i = 0; i < ids.size(); i++) {
          if (ids.get(i) == null) {
            ids.set(i, Acesso.generator(c, "GEN_RCMS_ITEM"));
          }
          double quantidade = numero(mdlItens.getValueAt(i, 2));
          c.executar("insert into RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE,"
              + " UNIDADE, DESCRICAO) values (?, ?, ?, ?, ?, ?, ?, ?)", ids.get(i), id, exercicio, id_orgao,
              mdlItens.getValueAt(i, 0), quantidade, mdlItens.getValueAt(i, 3), mdlItens.getValueAt(i, 1));
          // The winner is the lowest positive unit value; strict < keeps the first on a tie, so
          // values 10, 8, 8 make index 1 the winner. A blank or zero cell means no quote.
          int vencedor = -1;
          for (int j = 0; j < fornecedores.size(); j++) {
            double v = numero(mdlCotacao.getValueAt(i, j + 1));
            if (v > 0 && (vencedor < 0 || v < numero(mdlCotacao.getValueAt(i, vencedor + 1)))) {
              vencedor = j;
            }
          }
          for (int j = 0; j < fornecedores.size(); j++) {
            double v = numero(mdlCotacao.getValueAt(i, j + 1));
            if (v > 0) {
              // VALOR is unit value times quantity, rounded half-up to two decimals: a unit value
              // of 50 for quantity 3 stores 150.00. Cells without a quote insert no row.
              c.executar("insert into RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR,"
                  + " VALOR, VENCEDOR) values (?, ?, ?, ?, ?, ?, ?)", ids.get(i), id, exercicio, id_orgao,
                  fornecedores.get(j).getValor(), BigDecimal.valueOf(v * quantidade).setScale(2, RoundingMode.HALF_UP),
                  j == vencedor ? "S" : "N");
            }
          }
        }
        c.commit();
      } catch (Exception ex) {
        // Any failure undoes every step, the new header included, and the form stays open as it
        // was.
        c.rollback();
        Util.erro("Falha ao salvar a RCMS.", ex);
        return;
      } finally {
        // The connection is closed after commit or rollback alike.
        c.close();
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao salvar a RCMS.", ex);
      return;
    }
    id_rcms = id;
    if (salvarImprimir) {
      // login goes in twice: as the name printed by the report and as the login of the unit
      // filter.
      new DlgEmissaoRCMS(acesso, id_rcms, login, exercicio, id_orgao, assinatura, cargo, usarFichaDespesa, login,
          administrador, id_unidade, rodape, itemOrdenarNome, mensagem_rel, prazoPgto).setVisible(true);
    }
    callback.acao();
  }

  /** Disables or enables every field and button but Cancelar. */
  private void habilitar(Container c, boolean habilitado) {
    // Nested panels are walked recursively; JScrollPane is skipped, so the tables stay enabled,
    // and their editing is blocked by somenteLeitura in isCellEditable instead.
    for (Component f : c.getComponents()) {
      if (f instanceof JPanel) {
        habilitar((JPanel) f, habilitado);
      } else if (f != btnCancelar && !(f instanceof JLabel) && !(f instanceof JScrollPane)) {
        f.setEnabled(habilitado);
      }
    }
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void setVerificarSaldoContrato(boolean verificarSaldoContrato) {
    this.verificarSaldoContrato = verificarSaldoContrato;
  }

  public void setLimiteDispensaSubelemento(boolean limiteDispensaSubelemento) {
    this.limiteDispensaSubelemento = limiteDispensaSubelemento;
  }

  public void setExibirSaldo(boolean exibirSaldo) {
    this.exibirSaldo = exibirSaldo;
    // Refreshes the balance label at once for the material already chosen.
    exibirSaldo();
  }

  public void setPodeDesbloquear(boolean podeDesbloquear) {
    this.podeDesbloquear = podeDesbloquear;
  }

  public void setVerificarDadosProcesso(boolean verificarDadosProcesso) {
    this.verificarDadosProcesso = verificarDadosProcesso;
  }

  public void setValidarAdiantamento(boolean validarAdiantamento) {
    this.validarAdiantamento = validarAdiantamento;
  }

  public void setPesquisaFornecedor(boolean pesquisaFornecedor) {
    this.pesquisaFornecedor = pesquisaFornecedor;
  }

  public void setValidarFinalidadeFundeb(boolean validarFinalidadeFundeb) {
    this.validarFinalidadeFundeb = validarFinalidadeFundeb;
  }

  public void setValidarReserva(boolean validarReserva) {
    this.validarReserva = validarReserva;
  }

  public void setHabilitarImportLicitacao(boolean habilitarImportLicitacao) {
    this.habilitarImportLicitacao = habilitarImportLicitacao;
  }

  public void setValidarDotacaoAtiva(boolean validarDotacaoAtiva) {
    this.validarDotacaoAtiva = validarDotacaoAtiva;
  }

  public void setPesquisarSomenteCNPJ(boolean pesquisarSomenteCNPJ) {
    this.pesquisarSomenteCNPJ = pesquisarSomenteCNPJ;
  }

  public void setDesabilitaPesquisaFornecedor(boolean desabilitaPesquisaFornecedor) {
    this.desabilitaPesquisaFornecedor = desabilitaPesquisaFornecedor;
  }

  public void setObrigatoriedadeEmail(boolean obrigatoriedadeEmail) {
    this.obrigatoriedadeEmail = obrigatoriedadeEmail;
  }

  /** True: nothing can be changed and Salvar is off; only Cancelar closes the form. */
  public void setSomenteLeitura(boolean somenteLeitura) {
    this.somenteLeitura = somenteLeitura;
    // Applied to the whole panel, so it must be called after construction, once every component
    // exists.
    habilitar(this, !somenteLeitura);
  }
}
