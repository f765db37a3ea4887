package eddydata.usuario.v2;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The user's login, name and password (USUARIO). DlgUsuario shows it for any user; from the status
 * bar the logged user changes his own name and password with it.
 */
public class UsuarioCad extends JPanel {

  /** Work done in one transaction; true commits it. */
  interface Trabalho {
    boolean executar(EddyConnection c) throws SQLException;
  }

  private final Acesso acesso;
  // The user shown; null for a new one.
  Integer id_usuario;

  UsuarioCad(Acesso acesso) {
    this.acesso = acesso;
    initComponents();
  }

  private void initComponents() {
    txtLogin = new JTextField(20);
    txtNome = new JTextField(20);
    txtSenha = new JPasswordField(20);

    setLayout(new GridLayout(0, 2, 4, 4));
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    txtLogin.setName("txtLoginUsuario");
    txtNome.setName("txtNomeUsuario");
    txtSenha.setName("txtSenhaUsuario");
    add(new JLabel("Login:"));
    add(txtLogin);
    add(new JLabel("Nome:"));
    add(txtNome);
    add(new JLabel("Senha:"));
    add(txtSenha);
  }

  /** Shows the user; null clears the form for a new one. */
  void carregar(Integer id_usuario) {
    this.id_usuario = id_usuario;
    txtLogin.setText("");
    txtNome.setText("");
    txtSenha.setText("");
    if (id_usuario == null) {
      return;
    }
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
        "select LOGIN, NOME, SENHA from USUARIO where ID_USUARIO = ?", id_usuario)) {
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        txtLogin.setText(Util.extrairStr(rs.getString(1)));
        txtNome.setText(Util.extrairStr(rs.getString(2)));
        txtSenha.setText(Util.extrairStr(rs.getString(3)));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar o usuário.", ex);
    }
  }

  /** Inserts or updates the user in c and gives his id; null when the login or name is missing or the login is taken. */
  Integer salvar(EddyConnection c) throws SQLException {
    String login = txtLogin.getText().trim();
    String nome = txtNome.getText().trim();
    if (login.isEmpty() || nome.isEmpty()) {
      Util.mensagemAlerta("Informe o login e o nome do usuário!");
      return null;
    }
    try (PreparedStatement ps = c.prepareStatement("select count(*) from USUARIO where upper(LOGIN) = ? "
        + "and ID_USUARIO <> ?", login.toUpperCase(), id_usuario == null ? -1 : id_usuario)) {
      ResultSet rs = ps.executeQuery();
      rs.next();
      if (rs.getInt(1) > 0) {
        Util.mensagemAlerta("Login já utilizado por outro usuário!");
        return null;
      }
    }
    Integer id = id_usuario == null ? Acesso.generator(c, "GEN_USUARIO") : id_usuario;
    c.executar(id_usuario == null
        ? "insert into USUARIO (LOGIN, NOME, SENHA, ID_USUARIO) values (?, ?, ?, ?)"
        : "update USUARIO set LOGIN = ?, NOME = ?, SENHA = ? where ID_USUARIO = ?",
        login, nome, new String(txtSenha.getPassword()), id);
    return id;
  }

  /** Runs t in a new transaction, committed when t gives true; a failure is shown and undone. */
  static boolean emTransacao(Acesso acesso, Trabalho t) {
    try {
      EddyConnection c = acesso.novaTransacao();
      try {
        if (t.executar(c)) {
          c.commit();
          return true;
        }
      } finally {
        c.rollback();
        c.close();
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao salvar.", ex);
    }
    return false;
  }

  /**
   * The logged user changes his own name and password in a modal dialog; the login stays. app,
   * id_orgao and perfil are not needed for that.
   */
  public static void alterarCadastroUsuario(Frame owner, Acesso acesso, String app, String id_orgao,
      int id_usuario, int perfil) {
    final JDialog dlg = new JDialog(owner, "Dados do usuário", true);
    final UsuarioCad cad = new UsuarioCad(acesso);
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton btnSalvar = new JButton("Salvar");
    JButton btnCancelar = new JButton("Cancelar");
    cad.carregar(id_usuario);
    cad.txtLogin.setEnabled(false);
    btnSalvar.addActionListener(evt -> {
      if (emTransacao(acesso, c -> cad.salvar(c) != null)) {
        dlg.dispose();
      }
    });
    btnCancelar.addActionListener(evt -> dlg.dispose());
    pnlBotoes.add(btnSalvar);
    pnlBotoes.add(btnCancelar);
    dlg.getContentPane().add(cad, BorderLayout.CENTER);
    dlg.getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlg.pack();
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
  }

  private JTextField txtLogin;
  private JTextField txtNome;
  private JPasswordField txtSenha;
}
