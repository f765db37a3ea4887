package eddydata.modelo;

import componente.Callback;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Window without borders showing an image from the classpath. It closes itself after the given
 * milliseconds and then runs aposExibir on the Swing thread.
 */
public class Splash extends JWindow {

  public Splash(String recursoImagem, int milissegundos, final Callback aposExibir) {
    getContentPane().add(new JLabel(new ImageIcon(getClass().getResource(recursoImagem))));
    pack();
    setLocationRelativeTo(null);
    Timer timer = new Timer(milissegundos, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
        aposExibir.acao();
      }
    });
    timer.setRepeats(false);
    timer.start();
  }
}
