package componente;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;

/** Label that looks like a link: blue, underlined, with the hand cursor. Clicks are the caller's listeners. */
public class EddyLinkLabel extends JLabel {

  public EddyLinkLabel() {
    setForeground(Color.BLUE);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    setFont(getFont());
  }

  /** Every font given is underlined. */
  @Override
  public void setFont(Font font) {
    if (font != null) {
      Map<TextAttribute, Object> atributos = new HashMap<TextAttribute, Object>();
      atributos.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
      font = font.deriveFont(atributos);
    }
    super.setFont(font);
  }
}
