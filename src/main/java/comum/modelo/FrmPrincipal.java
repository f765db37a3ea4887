package comum.modelo;

import componente.Callback;
import componente.Parceiro;
import java.awt.BorderLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base of the main window: a body container in which one panel at a time is shown, and a default
 * panel that callback brings back.
 */
public class FrmPrincipal extends JFrame {

  /** Handed to the screens opened from the menu; when they finish it shows the default panel again. */
  protected Callback callback = new Callback() {
    public void acao() {
      exibirCorpoPadrao();
    }
  };
  private JPanel corpo;
  private JPanel corpoPadrao;

  /** titulo is the whole title ("Eddydata RCMS - ver. <versão> - <entidade>"), as the subclass builds it. */
  public FrmPrincipal(Parceiro parceiro, String titulo) {
    super(titulo);
  }

  public void setCorpo(JPanel corpo) {
    this.corpo = corpo;
  }

  public void setCorpoPadrao(JPanel corpoPadrao) {
    this.corpoPadrao = corpoPadrao;
  }

  public void exibirCorpoPadrao() {
    exibirPanel(corpoPadrao, null);
  }

  /** Replaces the content of the body with p. */
  public void exibirPanel(JPanel p, String janela) {
    corpo.removeAll();
    corpo.add(p, BorderLayout.CENTER);
    corpo.revalidate();
    corpo.repaint();
  }

  /** Centres the window on the screen with its current size. */
  public void centralizar() {
    setLocationRelativeTo(null);
  }
}
