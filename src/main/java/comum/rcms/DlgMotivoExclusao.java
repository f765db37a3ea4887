package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Asks for the reason of an exclusion and marks the RCMS excluded. The reason goes to the column
 * the caller names and to JUSTIFICATIVA_ADM, where "Visualizar Mensagens" reads it.
 */
public class DlgMotivoExclusao extends HotkeyDialog {

  /** Told after the dialog whether the RCMS was marked excluded. */
  public interface Callback {

    void aposRemover(boolean removido);
  }

  private final Acesso acesso;
  private final String id_rcms, id_orgao, campo;
  private final int exercicio;
  private final Callback callback;
  private JPanel pnlTitulo, pnlBotoes;
  private JLabel labTitulo, lblSubtitulo, lblIcone;
  private JTextArea txtMotivo;
  private JButton btnOk, btnCancelar;

  public DlgMotivoExclusao(Acesso acesso, String id_rcms, String id_orgao, int exercicio, String campo,
      Callback callback) {
    super((Frame) null, true);
    this.acesso = acesso;
    this.id_rcms = id_rcms;
    this.id_orgao = id_orgao;
    this.exercicio = exercicio;
    this.campo = campo;
    this.callback = callback;
    initComponents();
    centralizar();
  }

  private void initComponents() {
    pnlTitulo = new JPanel();
    labTitulo = new JLabel("EXCLUSÃO DE RCMS");
    lblSubtitulo = new JLabel("Informe o motivo da exclusão da RCMS " + Util.formatar("0000", Integer.parseInt(id_rcms)));
    lblIcone = new JLabel(new ImageIcon(getClass().getResource("/img/pergaminho_48.png")));
    txtMotivo = new JTextArea(6, 40);
    pnlBotoes = new JPanel();
    btnOk = new JButton("F6 - Ok");
    btnCancelar = new JButton("F5 - Cancelar");

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Motivo da exclusão");
    pnlTitulo.setBackground(Color.WHITE);
    pnlTitulo.setPreferredSize(new Dimension(100, 65));
    labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    lblSubtitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
    GroupLayout l = new GroupLayout(pnlTitulo);
    pnlTitulo.setLayout(l);
    l.setHorizontalGroup(l.createSequentialGroup()
        .addContainerGap()
        .add(l.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(lblSubtitulo))
        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(lblIcone)
        .addContainerGap());
    l.setVerticalGroup(l.createParallelGroup(GroupLayout.LEADING)
        .add(l.createSequentialGroup().addContainerGap().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(lblSubtitulo))
        .add(l.createSequentialGroup().addContainerGap().add(lblIcone)));
    getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

    txtMotivo.setName("txtMotivo");
    txtMotivo.setLineWrap(true);
    txtMotivo.setWrapStyleWord(true);
    JScrollPane scroll = new JScrollPane(txtMotivo);
    scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8), scroll.getBorder()));
    getContentPane().add(scroll, BorderLayout.CENTER);

    btnOk.setName("btnOk");
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        eventoF6();
      }
    });
    btnCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        eventoF5();
      }
    });
    pnlBotoes.setLayout(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(btnOk);
    pnlBotoes.add(btnCancelar);
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    pack();
  }

  @Override
  protected void eventoF5() {
    dispose();
    callback.aposRemover(false);
  }

  /** A blank reason is refused; otherwise the RCMS is marked excluded. */
  @Override
  protected void eventoF6() {
    String motivo = txtMotivo.getText().trim();
    if (motivo.isEmpty()) {
      Util.mensagemAlerta("Informe o motivo da exclusão!");
      return;
    }
    boolean removido = false;
    try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("update RCMS set EXCLUIDA = 'S', " + campo
        + " = ?, JUSTIFICATIVA_ADM = ? where ID_RCMS = ? and ID_ORGAO = ? and ID_EXERCICIO = ?")) {
      ps.setString(1, motivo);
      ps.setString(2, motivo);
      ps.setInt(3, Integer.parseInt(id_rcms));
      ps.setString(4, id_orgao);
      ps.setInt(5, exercicio);
      removido = ps.executeUpdate() > 0;
    } catch (SQLException ex) {
      Util.erro("Falha ao excluir a RCMS.", ex);
    }
    dispose();
    callback.aposRemover(removido);
  }
}
