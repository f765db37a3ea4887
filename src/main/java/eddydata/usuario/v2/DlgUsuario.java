/*
 * Manages users on one tab and the profiles of one application and órgão on the other, all reading
 * and writing through the Acesso connection. consultar turns query rows into CampoValor items
 * whose value is the id as a string; selecting a list item reloads the form from the database.
 * Saves run through UsuarioCad.emTransacao, then the list is refilled and the saved id reselected,
 * which fires the listener and reloads it. The permission table's row i, itens i and opcoes i
 * always refer to the same item, and the cells hold the same CampoValor objects the editors offer.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;
import eddydata.FontePermissaoPadrao;
import eddydata.Permissao;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * The users and, per profile of the application in the órgão, the permissions: one status letter
 * (USUARIO_PERMISSAO.STATUS) per item of the permission tree given. A user has one profile of the
 * application in the órgão (USUARIO_SISTEMA). The logged user's perfil and login are not needed.
 */
public class DlgUsuario extends HotkeyDialog {

  private final Acesso acesso;
  private final String app;
  private final String id_orgao;
  private final List<Permissao.Item> itens;
  // Per item, a blank choice (no status stored) and its levels; the cells hold these same objects.
  private final List<CampoValor[]> opcoes = new ArrayList<>();
  private InterfaceDadosExtra dadosExtra;
  // The profile shown; null for a new one.
  private Integer id_perfil;

  public DlgUsuario(Frame owner, Acesso acesso, Permissao permissao, String app, int perfil,
      String id_orgao, String login) {
    super(owner, true);
    this.acesso = acesso;
    this.app = app;
    this.id_orgao = id_orgao;
    // A copy, so the order of itens, and of the table rows built from it, cannot change after
    // opcoes is built.
    itens = new ArrayList<>(permissao.getItens());
    for (Permissao.Item item : itens) {
      List<CampoValor> o = new ArrayList<>();
      o.add(new CampoValor());
      // The status becomes a String so it can be compared with String.valueOf of the Character
      // read back in carregarPerfil.
      item.getAcoes().forEach((status, descricao) -> o.add(new CampoValor(descricao, status.toString())));
      opcoes.add(o.toArray(new CampoValor[0]));
    }
    usuarioCad = new UsuarioCad(acesso);
    initComponents();
    // The profiles must be filled before a user is loaded, since carregarUsuario selects the
    // user's profile among the combo's items.
    preencherUsuarios();
    preencherPerfis();
    carregarUsuario(null);
    carregarPerfil(null, "");
    setLocationRelativeTo(owner);
  }

  /** Puts the panel under the user's fields; it is loaded and saved with the user. */
  public <T extends JPanel & InterfaceDadosExtra> void setInterfaceDadosExtra(T dadosExtra) {
    this.dadosExtra = dadosExtra;
    pnlUsuario.add(dadosExtra);
    // A new user, with id_usuario null, is passed as 0.
    dadosExtra.carregar(usuarioCad.id_usuario == null ? 0 : usuarioCad.id_usuario);
    pack();
  }

  private void initComponents() {
    JTabbedPane tabPainel = new JTabbedPane();
    pnlUsuario = new JPanel();
    lstUsuarios = new JList<>(new DefaultListModel<>());
    cmbPerfil = new JComboBox<>();
    lstPerfis = new JList<>(new DefaultListModel<>());
    txtPerfil = new JTextField(20);
    tblPermissoes = new JTable(new DefaultTableModel(new String[]{"Item", "Caminho", "Permissão"}, 0) {
      @Override
      public boolean isCellEditable(int row, int col) {
        // Only the Permissão column can be edited.
        return col == 2;
      }
    }) {
      @Override
      public TableCellEditor getCellEditor(int row, int col) {
        // A new combo per row, offering only that row's choices; since they are the objects the
        // cell holds, the current choice is found and shown.
        return new DefaultCellEditor(new JComboBox<>(opcoes.get(row)));
      }
    };

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Usuários e permissões");
    lstUsuarios.setName("lstUsuarios");
    lstUsuarios.addListSelectionListener(evt -> {
      // clearSelection fires with a null selection, and the null check keeps Novo from reloading a
      // user.
      if (!evt.getValueIsAdjusting() && lstUsuarios.getSelectedValue() != null) {
        carregarUsuario(Integer.valueOf(lstUsuarios.getSelectedValue().getValor()));
      }
    });
    cmbPerfil.setName("cmbPerfil");
    JPanel pnlPerfil = new JPanel(new GridLayout(0, 2, 4, 4));
    pnlPerfil.add(new JLabel("Perfil:"));
    pnlPerfil.add(cmbPerfil);
    pnlUsuario.setLayout(new BoxLayout(pnlUsuario, BoxLayout.Y_AXIS));
    pnlUsuario.add(usuarioCad);
    pnlUsuario.add(pnlPerfil);
    JPanel pnlUsuarios = new JPanel(new BorderLayout(8, 8));
    pnlUsuarios.add(lista(lstUsuarios), BorderLayout.WEST);
    JPanel pnlTopo = new JPanel(new BorderLayout());
    pnlTopo.add(pnlUsuario, BorderLayout.NORTH);
    pnlUsuarios.add(pnlTopo, BorderLayout.CENTER);
    pnlUsuarios.add(botoes(botao("btnNovoUsuario", "Novo", () -> {
      lstUsuarios.clearSelection();
      carregarUsuario(null);
    }), botao("btnSalvarUsuario", "Salvar", this::salvarUsuario),
        botao("btnExcluirUsuario", "Excluir", this::excluirUsuario)), BorderLayout.SOUTH);
    tabPainel.addTab("Usuários", pnlUsuarios);

    lstPerfis.setName("lstPerfis");
    lstPerfis.addListSelectionListener(evt -> {
      if (!evt.getValueIsAdjusting() && lstPerfis.getSelectedValue() != null) {
        // The list text is the profile name, passed so carregarPerfil can fill txtPerfil without
        // another query.
        carregarPerfil(Integer.valueOf(lstPerfis.getSelectedValue().getValor()), lstPerfis.getSelectedValue().getCampo());
      }
    });
    txtPerfil.setName("txtPerfil");
    tblPermissoes.setName("tblPermissoes");
    tblPermissoes.setRowHeight(22);
    JPanel pnlNome = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlNome.add(new JLabel("Nome:"));
    pnlNome.add(txtPerfil);
    JPanel pnlPermissoes = new JPanel(new BorderLayout());
    pnlPermissoes.add(pnlNome, BorderLayout.NORTH);
    pnlPermissoes.add(new JScrollPane(tblPermissoes), BorderLayout.CENTER);
    JPanel pnlPerfis = new JPanel(new BorderLayout(8, 8));
    pnlPerfis.add(lista(lstPerfis), BorderLayout.WEST);
    pnlPerfis.add(pnlPermissoes, BorderLayout.CENTER);
    pnlPerfis.add(botoes(botao("btnNovoPerfil", "Novo", () -> {
      lstPerfis.clearSelection();
      carregarPerfil(null, "");
    }), botao("btnSalvarPerfil", "Salvar", this::salvarPerfil)), BorderLayout.SOUTH);
    tabPainel.addTab("Perfis", pnlPerfis);

    getContentPane().add(tabPainel, BorderLayout.CENTER);
    getContentPane().add(botoes(botao("btnFechar", "Fechar", this::dispose)), BorderLayout.SOUTH);
    setPreferredSize(new Dimension(760, 520));
    pack();
  }

  private static JScrollPane lista(JList<CampoValor> lst) {
    JScrollPane scr = new JScrollPane(lst);
    scr.setPreferredSize(new Dimension(220, 300));
    return scr;
  }

  private static JButton botao(String nome, String texto, Runnable acao) {
    JButton btn = new JButton(texto);
    btn.setName(nome);
    btn.addActionListener(evt -> acao.run());
    return btn;
  }

  private static JPanel botoes(JButton... botoes) {
    JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (JButton b : botoes) {
      pnl.add(b);
    }
    return pnl;
  }

  /** Items {text, id} of the query, whose first two columns are the id and the text. */
  private List<CampoValor> consultar(String sql, Object... valores) {
    List<CampoValor> itens = new ArrayList<>();
    // On SQLException the error is shown and the items read so far are returned, possibly none.
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql, valores)) {
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        // The id is the second argument and the text the first, so getValor gives the id and
        // getCampo the text.
        itens.add(new CampoValor(rs.getString(2), rs.getString(1)));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar os usuários e perfis.", ex);
    }
    return itens;
  }

  private static void selecionar(JList<CampoValor> lst, Integer id) {
    for (int i = 0; i < lst.getModel().getSize(); i++) {
      // Ids are compared as strings; a null id becomes "null" and selects nothing, and a match
      // fires the list's selection listener.
      if (lst.getModel().getElementAt(i).getValor().equals(String.valueOf(id))) {
        lst.setSelectedIndex(i);
      }
    }
  }

  private void preencherUsuarios() {
    DefaultListModel<CampoValor> m = (DefaultListModel<CampoValor>) lstUsuarios.getModel();
    m.clear();
    // coalesce keeps a user without NOME in the list as "login - ", since concatenating a SQL null
    // would give null.
    consultar("select ID_USUARIO, LOGIN || ' - ' || coalesce(NOME, '') from USUARIO order by LOGIN").forEach(m::addElement);
  }

  private void preencherPerfis() {
    DefaultListModel<CampoValor> m = (DefaultListModel<CampoValor>) lstPerfis.getModel();
    m.clear();
    // The combo and the list take the same CampoValor objects from one query.
    cmbPerfil.removeAllItems();
    for (CampoValor p : consultar("select ID_PERFIL, NOME from USUARIO_PERFIL where ID_SISTEMA = ? "
        + "and ID_ORGAO = ? order by NOME", app, id_orgao)) {
      m.addElement(p);
      cmbPerfil.addItem(p);
    }
  }

  private void carregarUsuario(Integer id) {
    usuarioCad.carregar(id);
    // For a new user the id is null, and s.ID_USUARIO = null matches no row, so the list is empty
    // and no profile is selected.
    List<CampoValor> perfil = consultar("select s.ID_PERFIL, p.NOME from USUARIO_SISTEMA s join USUARIO_PERFIL p "
        + "on p.ID_PERFIL = s.ID_PERFIL where s.ID_USUARIO = ? and p.ID_SISTEMA = ? and p.ID_ORGAO = ?", id, app, id_orgao);
    // Clears the previous user's profile first, so a user without a profile here shows none.
    cmbPerfil.setSelectedIndex(-1);
    for (int i = 0; i < cmbPerfil.getItemCount(); i++) {
      // Only the first row found is used.
      if (!perfil.isEmpty() && cmbPerfil.getItemAt(i).getValor().equals(perfil.get(0).getValor())) {
        cmbPerfil.setSelectedIndex(i);
      }
    }
    if (dadosExtra != null) {
      dadosExtra.carregar(id == null ? 0 : id);
    }
  }

  private void salvarUsuario() {
    CampoValor perfil = (CampoValor) cmbPerfil.getSelectedItem();
    if (perfil == null) {
      Util.mensagemAlerta("Selecione o perfil do usuário!");
      return;
    }
    // An array holds the id because the lambda can only capture effectively final locals.
    Integer[] id = new Integer[1];
    boolean salvo = UsuarioCad.emTransacao(acesso, c -> {
      id[0] = usuarioCad.salvar(c);
      if (id[0] == null) {
        // False makes emTransacao roll back; salvar has already shown why.
        return false;
      }
      // Only the links to profiles of this application and órgão are removed, keeping the user's
      // profiles in others; the insert then leaves exactly one here.
      c.executar("delete from USUARIO_SISTEMA where ID_USUARIO = ? and ID_PERFIL in (select ID_PERFIL "
          + "from USUARIO_PERFIL where ID_SISTEMA = ? and ID_ORGAO = ?)", id[0], app, id_orgao);
      c.executar("insert into USUARIO_SISTEMA (ID_PERFIL, ID_USUARIO) values (?, ?)",
          Integer.valueOf(perfil.getValor()), id[0]);
      if (dadosExtra != null) {
        // The extra data is saved in the same transaction, so a failure there undoes the user as
        // well.
        dadosExtra.salvar(c, id[0]);
      }
      return true;
    });
    if (salvo) {
      preencherUsuarios();
      selecionar(lstUsuarios, id[0]);
    }
  }

  private void excluirUsuario() {
    // The id is that of the user shown in the form, not the list selection.
    Integer id = usuarioCad.id_usuario;
    if (id == null) {
      Util.mensagemAlerta("Selecione um usuário!");
      return;
    }
    if (!Util.confirmado("Confirma a exclusão do usuário selecionado?")) {
      return;
    }
    boolean excluido = UsuarioCad.emTransacao(acesso, c -> {
      // Links, for every application, and extra data are removed before the USUARIO row they refer
      // to.
      c.executar("delete from USUARIO_SISTEMA where ID_USUARIO = ?", id);
      if (dadosExtra != null) {
        dadosExtra.excluir(c, id);
      }
      c.executar("delete from USUARIO where ID_USUARIO = ?", id);
      return true;
    });
    if (excluido) {
      preencherUsuarios();
      // The deleted user's data is cleared from the form.
      carregarUsuario(null);
    }
  }

  /** Shows the profile's name and each item's stored level; null is a new profile. */
  private void carregarPerfil(Integer id, String nome) {
    id_perfil = id;
    txtPerfil.setText(nome);
    if (tblPermissoes.isEditing()) {
      // The open editor is discarded so its unsaved choice is not written once the rows are
      // replaced.
      tblPermissoes.getCellEditor().cancelCellEditing();
    }
    // For a new profile the map is empty, so every row starts on the blank choice.
    Map<String, Character> status = id == null ? Map.of() : new FontePermissaoPadrao(acesso, id).lerStatus();
    DefaultTableModel m = (DefaultTableModel) tblPermissoes.getModel();
    m.setRowCount(0);
    for (int i = 0; i < itens.size(); i++) {
      // A missing status gives "null", which matches no choice, so opcoes[0], the blank, stays; so
      // does a stored letter that is not among the item's choices.
      String s = String.valueOf(status.get(itens.get(i).getCaminho()));
      CampoValor valor = opcoes.get(i)[0];
      for (CampoValor o : opcoes.get(i)) {
        valor = s.equals(o.getValor()) ? o : valor;
      }
      // The cell holds the CampoValor object itself, not its text.
      m.addRow(new Object[]{itens.get(i).getDescricao(), itens.get(i).getCaminho(), valor});
    }
  }

  private void salvarPerfil() {
    if (tblPermissoes.isEditing()) {
      // Stopping the edit commits the choice being edited so it is saved.
      tblPermissoes.getCellEditor().stopCellEditing();
    }
    String nome = txtPerfil.getText().trim();
    if (nome.isEmpty()) {
      Util.mensagemAlerta("Informe o nome do perfil!");
      return;
    }
    Integer[] id = {id_perfil};
    boolean salvo = UsuarioCad.emTransacao(acesso, c -> {
      if (id[0] == null) {
        // The next id is max + 1 over the profiles of every application and órgão, read inside the
        // same transaction.
        try (PreparedStatement ps = c.prepareStatement("select coalesce(max(ID_PERFIL), 0) + 1 from USUARIO_PERFIL")) {
          ResultSet rs = ps.executeQuery();
          rs.next();
          id[0] = rs.getInt(1);
        }
        c.executar("insert into USUARIO_PERFIL (NOME, ID_PERFIL, ID_ORGAO, ID_SISTEMA) values (?, ?, ?, ?)",
            nome, id[0], id_orgao, app);
      } else {
        // Only the name changes; the application and órgão stay as created.
        c.executar("update USUARIO_PERFIL set NOME = ? where ID_PERFIL = ?", nome, id[0]);
      }
      // All of the profile's statuses are removed and rewritten, so a row left on the blank choice
      // ends with no row stored.
      c.executar("delete from USUARIO_PERMISSAO where ID_PERFIL = ?", id[0]);
      for (int i = 0; i < itens.size(); i++) {
        // The cast holds because column 2 is filled only by carregarPerfil and by the combo
        // editor, both with CampoValor objects.
        String status = ((CampoValor) tblPermissoes.getValueAt(i, 2)).getValor();
        if (status != null) {
          c.executar("insert into USUARIO_PERMISSAO (ID_PERFIL, ID_PERMISSAO, STATUS) values (?, ?, ?)",
              id[0], itens.get(i).getCaminho(), status);
        }
      }
      return true;
    });
    if (salvo) {
      // The combo on the users tab is refilled too, so a new or renamed profile shows there.
      preencherPerfis();
      selecionar(lstPerfis, id[0]);
    }
  }

  /** F5 closes, as Fechar does. */
  @Override
  protected void eventoF5() {
    dispose();
  }

  private final UsuarioCad usuarioCad;
  private JComboBox<CampoValor> cmbPerfil;
  private JList<CampoValor> lstPerfis;
  private JList<CampoValor> lstUsuarios;
  private JPanel pnlUsuario;
  private JTable tblPermissoes;
  private JTextField txtPerfil;
}
