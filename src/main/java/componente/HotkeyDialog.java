package componente;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Dialog whose keys F5, F6 and F7 call eventoF5, eventoF6 and eventoF7 wherever the focus is in it.
 * The defaults do nothing; subclasses override the keys they use.
 */
public class HotkeyDialog extends JDialog {

  public HotkeyDialog(Frame owner, boolean modal) {
    super(owner, modal);
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
    getRootPane().getActionMap().put("F5", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        eventoF5();
      }
    });
    getRootPane().getActionMap().put("F6", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        eventoF6();
      }
    });
    getRootPane().getActionMap().put("F7", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        eventoF7();
      }
    });
  }

  /** Centres the dialog on the screen with its current size. */
  public void centralizar() {
    setLocationRelativeTo(null);
  }

  protected void eventoF5() {
  }

  protected void eventoF6() {
  }

  protected void eventoF7() {
  }
}
