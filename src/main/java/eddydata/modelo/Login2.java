/*
 * An abstract login window that subclasses finish through hooks. Its fields start disabled and
 * only work after iniciarAnimacao; the constructor shows the window before connecting, exits the
 * program if Acesso cannot be built, and keeps acesso and conn for the Entrar handler. Entrar asks
 * permitirLogar, looks up the login and password in USUARIO joined to USUARIO_SISTEMA, records the
 * user on acesso, disposes the window and passes the user and profile ids to aposLogar.
 */
package eddydata.modelo;

import componente.Acesso;
import componente.EddyConnection;
import componente.Propriedades;
import componente.Util;
import componente.Versao;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Login window. The constructor builds and shows it, connects to the database, updates the
 * structure and calls aposConectar; Entrar checks the user and password and calls aposLogar.
 */
public abstract class Login2 extends JFrame {

  private Acesso acesso;
  private EddyConnection conn;
  private final String idAplicativo;

  public Login2(String titulo, Propriedades propriedades, String idAplicativo, Versao versao,
          Versao versaoMinima, ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd) {
    this.idAplicativo = idAplicativo;
    // initComponents must come before aposInstanciar, whose pack and setVisible need the built
    // form; the window is thus on screen, fields disabled, while the connection is opened.
    initComponents();
    setTitle(titulo);
    aposInstanciar();
    try {
      acesso = new Acesso(propriedades);
      conn = acesso.getEddyConexao();
    } catch (Exception ex) {
      Util.erro("Falha ao conectar ao banco de dados.", ex);
      // Exiting here means the structure update and aposConectar never run without a connection.
      System.exit(0);
    }
    // The structure update runs with the open acesso before the subclass sees the connection.
    atualizarEstruturaBd.atualizar(acesso);
    aposConectar(acesso, conn);
  }

  public abstract void aposConectar(Acesso acesso, EddyConnection conn);

  /**
   * Checked at the start of each Entrar press; false leaves the window as it is without querying.
   */
  public abstract boolean permitirLogar();

  /**
   * Called after the window is disposed, with the ids of the first matched row; id_perfil comes
   * from USUARIO_SISTEMA.
   */
  public abstract void aposLogar(Acesso acesso, EddyConnection c, int id_usuario, int id_perfil);

  /** Called by the constructor before connecting: packs, centres and shows the window. */
  protected void aposInstanciar() {
    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /** Puts an extra component (e.g. the órgão and exercício panel) under the login fields. */
  public void setExtra(Component extra) {
    // Removing first makes a second call replace the earlier extra instead of adding beside it;
    // revalidate lays the panel out again.
    pnlExtra.removeAll();
    pnlExtra.add(extra, BorderLayout.CENTER);
    pnlExtra.revalidate();
  }

  /** Once connected: enables the login fields and puts the focus on the login. */
  protected void iniciarAnimacao() {
    // Until this runs nothing can be typed or submitted, as initComponents creates both fields and
    // Entrar disabled.
    txtLogin.setEnabled(true);
    txtSenha.setEnabled(true);
    btnEntrar.setEnabled(true);
    txtLogin.requestFocusInWindow();
  }

  private void initComponents() {
    pnlCampos = new JPanel();
    lblLogin = new JLabel();
    txtLogin = new JTextField();
    lblSenha = new JLabel();
    txtSenha = new JPasswordField();
    pnlExtra = new JPanel();
    pnlBotoes = new JPanel();
    btnEntrar = new JButton();
    btnSair = new JButton();

    // Closing the window ends the program, the same as Sair.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setResizable(false);

    lblLogin.setText("Usuário:");
    txtLogin.setEnabled(false);
    txtLogin.setName("txtLogin");
    lblSenha.setText("Senha:");
    txtSenha.setEnabled(false);
    txtSenha.setName("txtSenha");

    GroupLayout pnlCamposLayout = new GroupLayout(pnlCampos);
    pnlCampos.setLayout(pnlCamposLayout);
    // Labels share one column and fields another; the fields prefer 200 pixels of width and may
    // grow.
    pnlCamposLayout.setHorizontalGroup(
      pnlCamposLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCamposLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCamposLayout.createParallelGroup(GroupLayout.LEADING)
          .add(lblLogin)
          .add(lblSenha))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCamposLayout.createParallelGroup(GroupLayout.LEADING)
          .add(txtLogin, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
          .add(txtSenha, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
        .addContainerGap())
    );
    pnlCamposLayout.setVerticalGroup(
      pnlCamposLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCamposLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCamposLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(lblLogin)
          .add(txtLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCamposLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(lblSenha)
          .add(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
    );
    getContentPane().add(pnlCampos, BorderLayout.NORTH);

    pnlExtra.setLayout(new BorderLayout());
    getContentPane().add(pnlExtra, BorderLayout.CENTER);

    btnEntrar.setText("Entrar");
    btnEntrar.setEnabled(false);
    btnEntrar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnEntrarActionPerformed(evt);
      }
    });
    pnlBotoes.add(btnEntrar);

    btnSair.setText("Sair");
    btnSair.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnSairActionPerformed(evt);
      }
    });
    pnlBotoes.add(btnSair);
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);

    // Enter in the form presses Entrar, but only once iniciarAnimacao has enabled it.
    getRootPane().setDefaultButton(btnEntrar);
    pack();
  }

  /** ID_PERFIL 0 is the administrator. A wrong user or password leaves the window open. */
  private void btnEntrarActionPerformed(ActionEvent evt) {
    if (!permitirLogar()) {
      return;
    }
    int id_usuario;
    int id_perfil;
    try {
      // The login matches regardless of case, since both sides are upper-cased; the password must
      // match exactly. Only the first row is read, so a user with several USUARIO_SISTEMA rows
      // gets the profile of whichever row the database returns first.
      PreparedStatement ps = conn.prepareStatement("select u.ID_USUARIO, s.ID_PERFIL, u.LOGIN from USUARIO u "
              + "inner join USUARIO_SISTEMA s on s.ID_USUARIO = u.ID_USUARIO "
              + "where upper(u.LOGIN) = ? and u.SENHA = ?");
      try {
        ps.setString(1, txtLogin.getText().toUpperCase());
        ps.setString(2, new String(txtSenha.getPassword()));
        ResultSet rs = ps.executeQuery();
        if (!rs.next()) {
          Util.mensagemAlerta("Usuário ou senha inválidos!");
          return;
        }
        id_usuario = rs.getInt(1);
        id_perfil = rs.getInt(2);
        acesso.setUsuario(idAplicativo, rs.getString(3));
      } finally {
        // Closes the statement on every path, including the early return for an unknown user.
        ps.close();
      }
    } catch (SQLException ex) {
      // A database failure is reported and the window stays open for another try.
      Util.erro("Falha ao verificar o usuário.", ex);
      return;
    }
    // Both ids are set here, since every other path returned. Disposing first removes the login
    // window before the subclass opens what follows.
    dispose();
    aposLogar(acesso, conn, id_usuario, id_perfil);
  }

  private void btnSairActionPerformed(ActionEvent evt) {
    System.exit(0);
  }

  private JButton btnEntrar;
  private JButton btnSair;
  private JLabel lblLogin;
  private JLabel lblSenha;
  private JPanel pnlBotoes;
  private JPanel pnlCampos;
  private JPanel pnlExtra;
  private JTextField txtLogin;
  private JPasswordField txtSenha;
}
