/*
 * Builds a fixed-size, non-resizable progress window whose label text callers set through getLabel
 * and whose bar they switch between indeterminate and determinate with setIndeterminado. The
 * window is laid out and packed before it is centred on the screen rather than over its owner.
 */
package eddydata.modelo.janela;

import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** Progress window: a message label over a progress bar. Closing it is left to the caller's listeners. */
public class DlgProgresso extends JDialog {

  public DlgProgresso(Frame owner, boolean modal) {
    super(owner, modal);
    initComponents();
    // A null reference centres the window on the screen; it comes after initComponents because the
    // pack there gives the size being centred.
    setLocationRelativeTo(null);
  }

  public void setIndeterminado(boolean indeterminado) {
    prgProgresso.setIndeterminate(indeterminado);
  }

  public JLabel getLabel() {
    return lblMensagem;
  }

  private void initComponents() {
    lblMensagem = new JLabel();
    prgProgresso = new JProgressBar();

    // The title-bar close button does nothing, so the window goes away only when code hides or
    // disposes it.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Aguarde");
    setResizable(false);

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The label and the bar share one column, each 400 pixels by default and stretching with the
    // width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(lblMensagem, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
          .add(prgProgresso, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(lblMensagem, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(prgProgresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    pack();
  }

  private JLabel lblMensagem;
  private JProgressBar prgProgresso;
}
