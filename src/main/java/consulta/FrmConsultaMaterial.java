/*
 * A frame searches materials by name prefix or by exact code. It lists code and name, with a
 * balance header when exibirSaldo holds. Each search rebuilds the SQL from the selected filter and
 * refills the table model, whose filter formats the code column.
 */
package consulta;

import componente.Acesso;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/** Material search by name or code, with the balance in the user's stock. Read-only. */
public class FrmConsultaMaterial extends JFrame {

  private final Acesso acesso;
  private final int id_estoque;
  private final boolean exibirSaldo;
  private JComboBox<String> cmbFiltrar;
  private JTextField txtBuscar;
  private JTable tblMaterial;
  private EddyTableModel modelo;

  /** exibirSaldo: show the balance in id_estoque, which a user without a stock (0 or -1) lacks. */
  public FrmConsultaMaterial(Acesso acesso, int id_estoque, int exercicio, String id_orgao,
      boolean exibirSaldo) {
    this.acesso = acesso;
    this.id_estoque = id_estoque;
    // The balance is shown only when the caller asks for it and id_estoque is positive, so 0 or -1
    // turn it off whatever was passed.
    this.exibirSaldo = exibirSaldo && id_estoque > 0;
    initComponents();
  }

  private void initComponents() {
    setTitle("Materiais");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    cmbFiltrar = new JComboBox<String>(new String[]{"Nome", "Código"});
    cmbFiltrar.setName("cmbFiltrar");
    txtBuscar = new JTextField(25);
    txtBuscar.setName("txtBuscar");
    txtBuscar.addActionListener(e -> buscar());
    JButton btnBuscar = new JButton("Buscar");
    btnBuscar.addActionListener(e -> buscar());
    JPanel pnlBusca = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlBusca.add(new JLabel("Buscar por:"));
    pnlBusca.add(cmbFiltrar);
    pnlBusca.add(txtBuscar);
    pnlBusca.add(btnBuscar);
    modelo = new EddyTableModel();
    // The code is shown as ###.####.
    modelo.getFiltros().add((m, v, row, col) -> col == 0 ? Util.mascarar("###.####", Util.extrairStr(v)) : v);
    tblMaterial = new JTable(modelo);
    tblMaterial.setName("tblMaterial");
    getContentPane().add(pnlBusca, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(tblMaterial), BorderLayout.CENTER);
    setSize(700, 450);
    setLocationRelativeTo(null);
  }

  private void buscar() {
    boolean codigo = cmbFiltrar.getSelectedIndex() == 1;
    String texto = txtBuscar.getText().trim();
    // The balance subquery is always part of the query, and coalesce gives 0 for a material
    // without an ESTOQUE_SALDO row. The first parameter is therefore always id_estoque;
    // exibirSaldo only changes the header array.
    String sql = "select M.ID_MATERIAL, M.NOME, coalesce((select sum(S.SALDO) from ESTOQUE_SALDO S\n"
        + "  where S.ID_ESTOQUE = ? and S.ID_MATERIAL = M.ID_MATERIAL), 0)\n"
        + "from ESTOQUE_MATERIAL M where " + (codigo ? "M.ID_MATERIAL = ?" : "upper(M.NOME) like ?") + "\n"
        + "order by M.NOME";
    // The query always returns three columns; without exibirSaldo only two header names are given.
    String[] colunas = exibirSaldo ? new String[]{"Código", "Nome", "Saldo"} : new String[]{"Código", "Nome"};
    try {
      modelo.preencher(colunas, acesso.getEddyConexao().matriz(sql, id_estoque,
          codigo ? texto.replaceAll("\\D", "") : texto.toUpperCase() + "%"));
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar os materiais.", ex);
    }
  }
}
