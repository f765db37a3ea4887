/*
 * Keeps an invoice's items in an editable table whose hidden last column holds each saved item's
 * id. carregar fills it from the database; validar must pass before salvar writes through the
 * caller's connection. Rows removed after loading are remembered by id and deleted, together with
 * their fleet copies, when salvar runs. Rows with no id are inserted with a generated id, and the
 * rest are updated.
 */
package rcms;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Items of a service invoice (RCMS_NF_SERVICO_ITEM), each for a vehicle plate, typed in the grid. */
public class LiquidacaoNFServicoItem extends JPanel {

  /**
   * Both statements list the invoice id and then the item id last, so salvar passes one argument
   * order to either.
   */
  private static final String INSERIR = "insert into RCMS_NF_SERVICO_ITEM (PLACA_VEICULO, KM_ATUAL, QUANTIDADE, UNIDADE, DESCRICAO,"
      + " VALOR, ID_RCMS_NF_SERVICO, ID_RCMS_NF_SERVICO_ITEM) values (?, ?, ?, ?, ?, ?, ?, ?)";
  private static final String ALTERAR = "update RCMS_NF_SERVICO_ITEM set PLACA_VEICULO = ?, KM_ATUAL = ?, QUANTIDADE = ?,"
      + " UNIDADE = ?, DESCRICAO = ?, VALOR = ? where ID_RCMS_NF_SERVICO = ? and ID_RCMS_NF_SERVICO_ITEM = ?";
  private final Acesso acesso;
  // The last column, not shown, is the item's id (null while it is not saved).
  private final DefaultTableModel modelo = new DefaultTableModel(
      new String[]{"Placa", "KM atual", "Quantidade", "Unidade", "Descrição", "Valor unitário", "Id"}, 0);
  /**
   * Ids of saved items removed from the table, deleted only by salvar.
   */
  private final List<Object> removidos = new ArrayList<>();
  private JTable tblItens;

  public LiquidacaoNFServicoItem(Acesso acesso) {
    this.acesso = acesso;
    initComponents();
  }

  private void initComponents() {
    tblItens = new JTable(modelo);
    tblItens.setName("tblItens");
    // Commits the cell being typed when focus leaves the table, for example when Salvar is
    // clicked.
    tblItens.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    // The column is removed from the view only; the model keeps it at index 6, and view columns 0
    // to 5 still match model columns 0 to 5.
    tblItens.removeColumn(tblItens.getColumnModel().getColumn(6));
    JComboBox<Object> cmbPlaca = new JComboBox<>();
    // The plate editor offers only plates registered in FROTA_VEICULO, in order.
    for (Object[] v : acesso.getMatrizPura("select PLACA from FROTA_VEICULO order by PLACA")) {
      cmbPlaca.addItem(v[0]);
    }
    tblItens.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cmbPlaca));
    tblItens.getColumnModel().getColumn(4).setPreferredWidth(250);
    JButton btnIncluir = new JButton("Incluir item");
    // A new row has all cells null, including the id, so it will be inserted.
    btnIncluir.addActionListener(e -> modelo.addRow(new Object[7]));
    JButton btnRemover = new JButton("Remover item");
    btnRemover.addActionListener(e -> remover());
    setLayout(new BorderLayout());
    add(new JScrollPane(tblItens), BorderLayout.CENTER);
    add(DlgMes.linha(btnIncluir, btnRemover), BorderLayout.SOUTH);
  }

  private void remover() {
    int linha = tblItens.getSelectedRow();
    if (linha < 0) {
      Util.mensagemAlerta("Selecione um item!");
      return;
    }
    // Stops any edit first, so a pending cell value is not written after the rows shift.
    parar();
    // Rows never saved have no id and are just dropped.
    if (modelo.getValueAt(linha, 6) != null) {
      removidos.add(modelo.getValueAt(linha, 6));
    }
    modelo.removeRow(linha);
  }

  private void parar() {
    if (tblItens.isEditing()) {
      tblItens.getCellEditor().stopCellEditing();
    }
  }

  void carregar(int idNF) throws SQLException {
    for (Object[] v : acesso.getEddyConexao().matriz("select PLACA_VEICULO, KM_ATUAL, QUANTIDADE, UNIDADE, DESCRICAO, VALOR,"
        + " ID_RCMS_NF_SERVICO_ITEM from RCMS_NF_SERVICO_ITEM where ID_RCMS_NF_SERVICO = ? order by ID_RCMS_NF_SERVICO_ITEM", idNF)) {
      // Quantity and value are turned into the text form that numero reads back with
      // parseBrStrToDouble.
      v[2] = Util.formatarDecimal("#,##0.###", Util.extrairDouble(v[2]));
      v[5] = Util.parseSqlToBrFloat(Util.extrairDouble(v[5]));
      // The select lists the id seventh, so it lands in the hidden column.
      modelo.addRow(v);
    }
  }

  private double numero(int linha, int coluna) {
    // Throws NumberFormatException on text that is not a number, which validar turns into a
    // message.
    return Util.parseBrStrToDouble(Util.extrairStr(modelo.getValueAt(linha, coluna)));
  }

  private Integer km(int linha) {
    String km = Util.extrairStr(modelo.getValueAt(linha, 1)).trim();
    // A blank KM saves as null; for example " 1500 " gives 1500, and "15a" throws
    // NumberFormatException.
    return km.isEmpty() ? null : Integer.valueOf(km);
  }

  /** Why the items cannot be saved, or null; every item needs a plate, the fleet copy groups them by it. */
  String validar() {
    // Stops editing first so the cell being typed is validated too.
    parar();
    if (modelo.getRowCount() == 0) {
      return "Inclua ao menos um item!";
    }
    for (int i = 0; i < modelo.getRowCount(); i++) {
      // Checks stop at the first bad row.
      if (Util.extrairStr(modelo.getValueAt(i, 0)).trim().isEmpty()) {
        return "Informe a placa de todos os itens!";
      }
      try {
        km(i);
        numero(i, 2);
        numero(i, 5);
      } catch (NumberFormatException ex) {
        return "Informe KM, quantidade e valor dos itens em números!";
      }
    }
    return null;
  }

  /** Writes the items on c; plates are kept as the fleet copy stores them, letters and digits only. */
  void salvar(EddyConnection c, int idNF) throws SQLException {
    for (Object id : removidos) {
      // Fleet copies that point at the item are deleted before the item itself.
      c.executar("delete from FROTA_MANUTENCAO_ITEM2 where ID_RCMS_NF_SERVICO_ITEM = ?", id);
      c.executar("delete from RCMS_NF_SERVICO_ITEM where ID_RCMS_NF_SERVICO_ITEM = ?", id);
    }
    for (int i = 0; i < modelo.getRowCount(); i++) {
      Object id = modelo.getValueAt(i, 6);
      // The plate keeps letters, digits and commas, so "ABC-1234" is stored as "ABC1234"; new
      // items take an id from the generator on c.
      c.executar(id == null ? INSERIR : ALTERAR, Util.extrairStr(modelo.getValueAt(i, 0)).replaceAll("[^,a-zA-Z0-9]", ""),
          km(i), numero(i, 2), Util.extrairStr(modelo.getValueAt(i, 3)), Util.extrairStr(modelo.getValueAt(i, 4)),
          numero(i, 5), idNF, id == null ? Acesso.generator(c, "GEN_RCMS_NF_SERVICO_ITEM") : id);
    }
  }
}
