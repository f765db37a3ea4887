/*
 * Builds a two-column form of labelled fields and lets the inner ModeloCadastro subclass map them
 * to FORNECEDOR by each component's name. The constructor lays out the fields, then creates the
 * Cadastro bound to the field panel and, when editing, fills the fields from the stored row.
 * Salvar checks the razão social, then inserts or updates according to how the form was opened.
 * setCallback must be called before either button is used.
 */
package rcms;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;
import eddydata.modelo.ModeloCadastro;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form to add or edit a supplier of the órgão, shown in place of the Fornecedor grid. Each field is
 * named after its FORNECEDOR column, which ModeloCadastro loads and saves. Salvar and Cancelar call the
 * callback, which brings the grid back.
 */
public class FornecedorCad extends JPanel {

  private final Acesso acesso;
  private final String id_orgao;
  /**
   * True when no key was given, which makes Salvar insert instead of update and picks the form
   * title.
   */
  private final boolean novo;
  private final Cadastro cadastro;
  private Callback callback;

  private class Cadastro extends ModeloCadastro {

    Cadastro(String[] chave_valor) {
      // Rows are keyed by ID_FORNECEDOR together with ID_ORGAO, so supplier codes repeat across
      // órgãos; chave_valor is null for a new supplier.
      super(acesso, "FORNECEDOR", new String[]{"ID_FORNECEDOR", "ID_ORGAO"}, chave_valor);
      // pnlCampos must already exist, so initComponents runs before this object is created.
      setRoot(pnlCampos);
    }

    /** The next code of the órgão and the órgão. */
    @Override
    protected CampoValor[] camposExtrasInserir() {
      // Codes are numbered per órgão: with codes 1 to 7 in the órgão the new supplier gets 8, and
      // an órgão with none gets 1 through the coalesce.
      try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
          "select coalesce(max(ID_FORNECEDOR), 0) + 1 from FORNECEDOR where ID_ORGAO = ?", id_orgao)) {
        ResultSet rs = ps.executeQuery();
        // An aggregate with no group by returns exactly one row, so next() is called once without
        // a check.
        rs.next();
        return new CampoValor[]{new CampoValor(rs.getString(1), "ID_FORNECEDOR"), new CampoValor(id_orgao, "ID_ORGAO")};
      } catch (SQLException ex) {
        // Wraps the SQL failure unchecked, because the overridden method declares no checked
        // exception.
        throw new RuntimeException(ex);
      }
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
      return null;
    }

    @Override
    protected boolean salvar() {
      // Reuses the insert or update flow of ModeloCadastro according to how the form was opened.
      return novo ? inserir() : alterar();
    }

    @Override
    protected void antesInserir() {
    }

    @Override
    protected void aposInserir() {
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    protected void aposAlterar() {
    }
  }

  /** A new supplier. usuario (always "" in the caller) is not used. */
  public FornecedorCad(Acesso acesso, String id_orgao, String usuario) {
    // A null key makes the form a new-supplier form.
    this(acesso, null, id_orgao, false, usuario);
  }

  /** The supplier of chave {ID_FORNECEDOR, ID_ORGAO}; null is a new one. opcao shows no meaning in its only caller (false) and is not used. */
  public FornecedorCad(Acesso acesso, String[] chave, String id_orgao, boolean opcao, String usuario) {
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    novo = chave == null;
    initComponents();
    // Only the órgão key value is quoted; the numeric supplier code is passed as it is.
    cadastro = new Cadastro(novo ? null : new String[]{chave[0], Util.quotarStr(chave[1])});
    if (!novo) {
      // Fills the named fields from the stored row; a new form starts blank.
      cadastro.inserirValoresCampos();
    }
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  private void initComponents() {
    lblTitulo = new JLabel(novo ? "Inclusão de credor/fornecedor" : "Alteração de credor/fornecedor");
    pnlCampos = new JPanel(new GridLayout(0, 2, 4, 4));
    txtNome = campo("Razão social:", new JTextField(), "NOME");
    campo("Fantasia:", new JTextField(), "FANTASIA");
    campo("CPF/CNPJ:", new JTextField(), "CPF_CNPJ");
    // The combo's column name is ID_TIPO, so the chosen item supplies the type.
    cmbTipo = campo("Tipo de pessoa:", new JComboBox<CampoValor>(), "ID_TIPO");
    campo("DDD:", new JTextField(), "FONE_DDD");
    campo("Telefone:", new JTextField(), "FONE");
    campo("Atividade:", new JTextField(), "ATIVIDADE");
    campo("Insc. municipal:", new JTextField(), "INS_MUNICIPAL");
    campo("Insc. estadual:", new JTextField(), "INS_ESTADUAL");
    campo("E-mail:", new JTextField(), "E_MAIL");
    campo("Home-page:", new JTextField(), "URL");
    btnSalvar = new JButton("Salvar");
    btnCancelar = new JButton("Cancelar");

    setLayout(new BorderLayout(8, 8));
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    lblTitulo.setFont(new Font("Dialog", 1, 14));
    // The first, empty item lets the form hold no type.
    cmbTipo.addItem(new CampoValor());
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("select ID_TIPO, NOME from FORNECEDOR_TIPO order by NOME")) {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        // Each option is built from the type's name and id, ordered by name.
        cmbTipo.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
      }
    } catch (SQLException ex) {
      // A failed load is only reported, and the form still opens with just the empty option.
      Util.erro("Falha ao carregar os tipos de fornecedor.", ex);
    }
    btnSalvar.addActionListener(evt -> btnSalvarActionPerformed());
    // Cancel discards the typed values and returns to the grid.
    btnCancelar.addActionListener(evt -> callback.acao());
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(btnSalvar);
    pnlBotoes.add(btnCancelar);
    JPanel pnlForm = new JPanel(new BorderLayout());
    pnlForm.add(pnlCampos, BorderLayout.NORTH);
    add(lblTitulo, BorderLayout.NORTH);
    add(pnlForm, BorderLayout.CENTER);
    add(pnlBotoes, BorderLayout.SOUTH);
  }

  /**
   * Each field's name is its column, which is how ModeloCadastro finds it; fields are added in
   * order, so each label lands beside its field in the two-column grid.
   */
  private <T extends JComponent> T campo(String rotulo, T campo, String coluna) {
    campo.setName(coluna);
    pnlCampos.add(new JLabel(rotulo));
    pnlCampos.add(campo);
    return campo;
  }

  private void btnSalvarActionPerformed() {
    // Razão social is the only field checked here; blank or spaces-only is refused before any
    // database call.
    if (txtNome.getText().trim().isEmpty()) {
      Util.mensagemAlerta("Informe a razão social!");
      return;
    }
    // The grid returns only when saving succeeds, so after a failure the typed values stay for
    // another try.
    if (cadastro.salvar()) {
      callback.acao();
    }
  }

  private JButton btnCancelar;
  private JButton btnSalvar;
  private JComboBox<CampoValor> cmbTipo;
  private JLabel lblTitulo;
  private JPanel pnlCampos;
  private JTextField txtNome;
}
