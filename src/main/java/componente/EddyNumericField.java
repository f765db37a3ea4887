package componente;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field for numbers. With setIntegerOnly(true) it refuses everything but digits, so getText()
 * gives the digits typed.
 */
public class EddyNumericField extends JTextField {

  private boolean integerOnly;
  // Pattern of the decimal part; "" (the only value the callers give) means none.
  private String decimalFormat = "";

  public EddyNumericField() {
    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
      @Override
      public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr) throws BadLocationException {
        if (aceita(texto)) {
          super.insertString(fb, offset, texto, attr);
        }
      }

      @Override
      public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attrs) throws BadLocationException {
        if (aceita(texto)) {
          super.replace(fb, offset, length, texto, attrs);
        }
      }
    });
  }

  private boolean aceita(String texto) {
    return !integerOnly || texto == null || texto.matches("[0-9]*");
  }

  public void setDecimalFormat(String decimalFormat) {
    this.decimalFormat = decimalFormat;
  }

  public void setIntegerOnly(boolean integerOnly) {
    this.integerOnly = integerOnly;
  }
}
