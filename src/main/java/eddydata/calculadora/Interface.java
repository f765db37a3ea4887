/*
 * A Swing calculator window whose sixteen keys and C share three fields: tecla builds the typed
 * number in the display and, on an operator or =, folds it into acumulado with the pending
 * operator, while limpar resets them all.
 */
package eddydata.calculadora;

import componente.Util;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A desktop calculator: digits, decimal comma, + - * /, = and C. Each operation works on the result
 * so far (12 + 3 * 2 gives 30). Closing hides it, so it keeps its state for the next opening.
 */
public class Interface extends JFrame {

  /**
   * Key labels in grid order, four per row; each character is also the code passed to tecla.
   */
  private static final String TECLAS = "789/456*123-0,=+";

  private double acumulado;
  // The operation waiting for its second number; ' ' when none.
  private char operador = ' ';
  // True when the next digit starts a new number.
  private boolean novoNumero = true;

  public Interface() {
    initComponents();
  }

  private void initComponents() {
    txtVisor = new JTextField("0");
    pnlTeclas = new JPanel(new GridLayout(0, 4, 4, 4));
    pnlTeclas.setPreferredSize(new Dimension(240, 180));
    btnLimpar = new JButton("C");

    setTitle("Calculadora");
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    txtVisor.setName("txtVisor");
    txtVisor.setEditable(false);
    txtVisor.setHorizontalAlignment(JTextField.RIGHT);
    txtVisor.setFont(new Font("Dialog", 1, 18));
    for (char c : TECLAS.toCharArray()) {
      JButton btn = new JButton(String.valueOf(c));
      btn.addActionListener(evt -> tecla(c));
      pnlTeclas.add(btn);
    }
    btnLimpar.addActionListener(evt -> limpar());
    getContentPane().add(txtVisor, BorderLayout.NORTH);
    getContentPane().add(pnlTeclas, BorderLayout.CENTER);
    getContentPane().add(btnLimpar, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(null);
  }

  private void tecla(char c) {
    String visor = txtVisor.getText();
    if (Character.isDigit(c) || c == ',') {
      if (novoNumero) {
        // Starting a new number: a leading comma shows as 0, and a digit replaces whatever the
        // display held.
        visor = c == ',' ? "0" : "";
        novoNumero = false;
      }
      // A second comma in one number is ignored, and a digit typed over a lone 0 replaces it, so 0
      // then 5 shows 5.
      if (c != ',' || !visor.contains(",")) {
        txtVisor.setText(visor.equals("0") && c != ',' ? String.valueOf(c) : visor + c);
      }
      return;
    }
    // Two operators in a row only change the pending one. With none pending the typed value
    // becomes acumulado; 12 + 3 * 2 = gives 12 at +, 15 at *, 30 at =.
    if (!novoNumero) {
      double valor = Util.parseBrStrToDouble(visor);
      acumulado = operador == '+' ? acumulado + valor : operador == '-' ? acumulado - valor
          : operador == '*' ? acumulado * valor : operador == '/' ? acumulado / valor : valor;
      // Dividing by zero yields infinity or NaN: the state is reset and Erro shown, and since
      // novoNumero is then true the next digit starts over.
      if (Double.isInfinite(acumulado) || Double.isNaN(acumulado)) {
        limpar();
        txtVisor.setText("Erro");
        return;
      }
      txtVisor.setText(Util.formatarDecimal("#,##0.##########", acumulado));
    }
    // = leaves no operator pending, so the result stays in acumulado for a following operator.
    operador = c == '=' ? ' ' : c;
    novoNumero = true;
  }

  private void limpar() {
    acumulado = 0;
    operador = ' ';
    novoNumero = true;
    txtVisor.setText("0");
  }

  private JButton btnLimpar;
  private JPanel pnlTeclas;
  private JTextField txtVisor;
}
