package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Modal option dialog of a report: a header with title, subtitle and icon, the body, and the
 * buttons F6 Imprimir, F7 Visualizar and F5 Cancelar. Also fills the templates of /rpt from new SQL.
 */
public abstract class DlgRelatorio extends HotkeyDialog {

  private boolean visualizar;

  protected DlgRelatorio() {
    super((Frame) null, true);
  }

  /** Lays the dialog out around corpo; without visualizar there is no F7 and F6 reads "Ok". */
  protected void initComponents(String titulo, String subtitulo, JComponent corpo, boolean visualizar) {
    this.visualizar = visualizar;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle(titulo);
    getContentPane().add(cabecalho(titulo.toUpperCase(), subtitulo), BorderLayout.NORTH);
    corpo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    getContentPane().add(corpo, BorderLayout.CENTER);
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(botao(visualizar ? "F6 - Imprimir" : "F6 - Ok", this::eventoF6));
    if (visualizar) {
      pnlBotoes.add(botao("F7 - Visualizar", this::eventoF7));
    }
    pnlBotoes.add(botao("F5 - Cancelar", this::eventoF5));
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    pack();
    centralizar();
  }

  /** The white header of the option dialogs: title, subtitle and the 48 px icon. */
  public static JPanel cabecalho(String titulo, String subtitulo) {
    JPanel pnlTopo = new JPanel(new BorderLayout(10, 4));
    pnlTopo.setBackground(Color.WHITE);
    pnlTopo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    JLabel labTitulo = new JLabel(titulo);
    labTitulo.setFont(new Font("Dialog", 1, 14));
    JLabel labSubtitulo = new JLabel(subtitulo);
    labSubtitulo.setFont(new Font("Dialog", 0, 12));
    pnlTopo.add(labTitulo, BorderLayout.NORTH);
    pnlTopo.add(labSubtitulo, BorderLayout.CENTER);
    pnlTopo.add(new JLabel(new ImageIcon(DlgRelatorio.class.getResource("/img/imprimir_48.png"))), BorderLayout.EAST);
    return pnlTopo;
  }

  /** The button "Fn - Texto", named "btnTexto" for the tests. */
  private static JButton botao(String texto, Runnable acao) {
    JButton btn = new JButton(texto);
    btn.setFont(new Font("Dialog", 0, 11));
    btn.setName("btn" + texto.substring(5));
    btn.addActionListener(evt -> acao.run());
    return btn;
  }

  /** visualizar: on screen (F7); otherwise to the printer (F6), or Ok when there is no F7. */
  protected abstract void imprimir(boolean visualizar);

  @Override
  protected void eventoF5() {
    dispose();
  }

  @Override
  protected void eventoF6() {
    imprimir(false);
  }

  @Override
  protected void eventoF7() {
    if (visualizar) {
      imprimir(true);
    }
  }

  /** The parameters every template takes in its footer: "usuario - dd/MM/yyyy" and rodape. */
  public static Map parametros(String usuario, String rodape) {
    Map p = new HashMap();
    p.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
    p.put("rodape", rodape);
    return p;
  }

  /** /rpt/modelo.jasper filled with the rows of sql, its values as parameters; null when there is no row. */
  public static JasperPrint preencher(Acesso acesso, String modelo, Map parametros, String sql, Object... valores) throws Exception {
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql, valores)) {
      JasperPrint print = JasperFillManager.fillReport(DlgRelatorio.class.getResourceAsStream("/rpt/" + modelo + ".jasper"),
          parametros, new JRResultSetDataSource(ps.executeQuery()));
      return print.getPages().isEmpty() ? null : print;
    }
  }

  /** Fills as preencher and shows (visualizar) or prints the report; without rows warns vazio. True when output. */
  public static boolean emitir(Acesso acesso, String modelo, Map parametros, boolean visualizar, String vazio, String sql, Object... valores) {
    try {
      JasperPrint print = preencher(acesso, modelo, parametros, sql, valores);
      if (print == null) {
        Util.mensagemAlerta(vazio);
        return false;
      }
      ModeloAbstratoRelatorio.exibir(print, visualizar);
      return true;
    } catch (Exception ex) {
      Util.erro("Falha ao gerar o relatório.", ex);
      return false;
    }
  }
}
