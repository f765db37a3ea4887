package rcms;

import componente.Acesso;
import componente.EddyConnection;
import componente.Parceiro;
import componente.Propriedades;
import eddydata.modelo.Login2;
import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;
import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.hierarchy.NewHierarchy;
import org.junit.After;
import org.junit.Before;

/**
 * Drives the program as a user would, behind the licence check: the login window is opened as
 * Main.main does once the licence is accepted. Rows are made and removed with parameterised SQL.
 */
public abstract class TesteBase {

  protected Robot robot;
  protected Acesso bd;
  private EddyConnection conexao;
  /** Status of the last System.exit that the program tried, or null. */
  protected static volatile Integer saida;

  @Before
  public void iniciarRobot() throws Exception {
    robot = BasicRobot.robotWithNewAwtHierarchy();
    robot.settings().delayBetweenEvents(20);
    // A window on Swing's shared owner frame is left out when the frame's close, queued before it opened, is handled
    // after; each window is recognized again once that queue has run.
    NewHierarchy h = (NewHierarchy) robot.hierarchy();
    Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
      if (e.getID() == WindowEvent.WINDOW_OPENED) {
        SwingUtilities.invokeLater(() -> h.recognize((Window) e.getSource()));
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
    Propriedades p = new Propriedades("acesso.ini");
    p.carregar();
    bd = new Acesso(p);
    conexao = bd.novaConexao();
  }

  @After
  public void encerrarRobot() throws Exception {
    System.setSecurityManager(null);
    robot.cleanUp();
    conexao.close();
  }

  /** Traps System.exit: the program's call throws instead and its status is kept in saida. */
  protected static void capturarSaida() {
    saida = null;
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        // JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too; only Runtime.exit is trapped.
        if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals("java.lang.Runtime")))) {
          saida = status;
          throw new SecurityException("System.exit(" + status + ")");
        }
      }
    });
  }

  /** Runs new SQL with its values as parameters. */
  protected int sql(String sql, Object... valores) throws Exception {
    return conexao.executar(sql, valores);
  }

  /** The first column of the first row, or null. */
  protected Object valor(String sql, Object... valores) throws Exception {
    Vector<Object[]> linhas = conexao.matriz(sql, valores);
    return linhas.isEmpty() ? null : linhas.get(0)[0];
  }

  /** The login window, opened as Main.main does after the licence, on a copy of acesso.ini. */
  protected FrameFixture abrirLogin() throws Exception {
    iniciarLogin();
    return janela(Login2.class);
  }

  /** Starts the login as Main.main does once the licence is accepted. */
  protected void iniciarLogin() throws Exception {
    Propriedades p = prepararGlobal();
    GuiActionRunner.execute(() -> Main.exibirLogin(p));
  }

  /** Sets Global as Main.main does, with the settings of a copy of acesso.ini. */
  protected Propriedades prepararGlobal() throws Exception {
    Files.copy(Paths.get("acesso.ini"), Paths.get("target/acesso-teste.ini"), StandardCopyOption.REPLACE_EXISTING);
    Propriedades p = new Propriedades("target/acesso-teste.ini");
    p.carregar();
    Global.entidade = "PREFEITURA TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    Global.propriedades = p;
    return p;
  }

  /** Logs in with órgão 020000 and exercício 2026 and returns the main window. */
  protected FrameFixture logar(String login, String senha) throws Exception {
    FrameFixture l = abrirLogin();
    l.comboBox("cbOrgao").selectItem(0);
    return entrar(l, login, senha);
  }

  /** Types the user and password in the login window and returns the main window it opens. */
  protected FrameFixture entrar(FrameFixture l, String login, String senha) {
    l.textBox("txtLogin").enterText(login);
    l.textBox("txtSenha").enterText(senha);
    l.button(JButtonMatcher.withText("Entrar")).click();
    return janela(FrmPrincipal.class);
  }

  /** Efetuar Logoff, then another user logs in at the login window it opens; returns the new main window. */
  protected FrameFixture trocarUsuario(FrameFixture principal, String login, String senha) {
    principal.menuItemWithPath("Manutenção", "Efetuar Logoff").click();
    mensagem().yesButton().click();
    return entrar(janela(Login2.class), login, senha);
  }

  protected FrameFixture janela(Class<? extends Frame> tipo) {
    return WindowFinder.findFrame(new GenericTypeMatcher<Frame>(Frame.class) {
      @Override
      protected boolean isMatching(Frame f) {
        return tipo.isInstance(f) && f.isShowing();
      }
    }).withTimeout(30000).using(robot);
  }

  /** The texts that the report viewer shows, each as printed (cut where it does not fit) and followed by "|"; the viewer is closed. */
  protected String relatorio() throws Exception {
    FrameFixture viewer = janela(JasperViewer.class);
    Field contexto = JRViewer.class.getDeclaredField("viewerContext");
    contexto.setAccessible(true);
    JRViewerController c = (JRViewerController) contexto.get(robot.finder().findByType(viewer.target(), JRViewer.class));
    StringBuilder texto = new StringBuilder();
    for (JRPrintPage p : c.getJasperPrint().getPages()) {
      for (JRPrintElement e : p.getElements()) {
        if (e instanceof JRPrintText) {
          JRPrintText t = (JRPrintText) e;
          Integer corte = t.getTextTruncateIndex();
          texto.append(corte == null ? t.getFullText() : t.getFullText().substring(0, corte)).append('|');
        }
      }
    }
    viewer.close();
    return texto.toString();
  }

  /** The rows of a table's contents, each as "[a, b, ...]". */
  protected static List<String> linhas(String[][] tabela) {
    return Arrays.stream(tabela).map(Arrays::toString).collect(Collectors.toList());
  }

  protected JOptionPaneFixture mensagem() {
    return JOptionPaneFinder.findOptionPane().withTimeout(20000).using(robot);
  }
}
