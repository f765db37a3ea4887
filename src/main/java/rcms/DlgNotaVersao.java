/*
 * Modal, read-only viewer for the release note of the running version, read from a classpath
 * resource named by the integer form of the version.
 */
package rcms;

import componente.HotkeyDialog;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the release notes of the running version, the text that Main also hands to the updater. */
public class DlgNotaVersao extends HotkeyDialog {

  public DlgNotaVersao(Frame owner) {
    super(owner, true);
    initComponents();
    try {
      // The path is /rcms/notasversao/ plus the integer version plus .txt. An IOException shows a
      // fixed message instead of the note.
      txtNota.setText(Util.lerTxt("/rcms/notasversao/" + Global.versao.getIntValue() + ".txt", getClass()));
    } catch (IOException ex) {
      txtNota.setText("Versão não possui nota de versão.");
    }
    // Moves the caret to the start so the scroll pane opens at the top of the note.
    txtNota.setCaretPosition(0);
    setLocationRelativeTo(owner);
  }

  private void initComponents() {
    txtNota = new JTextArea(20, 60);
    btnFechar = new JButton("Fechar");
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Notas da versão " + Global.versao.getVersao());
    txtNota.setName("txtNota");
    txtNota.setEditable(false);
    txtNota.setLineWrap(true);
    txtNota.setWrapStyleWord(true);
    btnFechar.addActionListener(evt -> dispose());
    pnlBotoes.add(btnFechar);
    getContentPane().add(new JScrollPane(txtNota), BorderLayout.CENTER);
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    // Packing here sizes the dialog to the 20 by 60 text area before the constructor positions it
    // relative to the owner.
    pack();
  }

  /** F5 closes, as Fechar does. */
  @Override
  protected void eventoF5() {
    dispose();
  }

  private JButton btnFechar;
  private JTextArea txtNota;
}
