package rcms;

import javax.swing.JPanel;

/** Items of a service invoice. */
public class LiquidacaoNFServicoItem extends JPanel {
}
