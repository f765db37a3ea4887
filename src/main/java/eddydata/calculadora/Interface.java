package eddydata.calculadora;

import javax.swing.JFrame;

/** A desktop calculator. */
public class Interface extends JFrame {

  public Interface() {
    setTitle("Calculadora");
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
