package eddydata;

import componente.Acesso;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The user's permissions: the tree built from the named menu components, the stored status of
 * each item, and the applying of both to the main window.
 */
public class UsuarioPermissao {

  private static final String RAIZ = "Principal, ";

  // administrador: true means nothing is restricted, so the aplicar methods do nothing.
  private final boolean administrador;
  private final Permissao permissao = new Permissao();
  private FontePermissaoPadrao fonte;
  private Map<String, Character> status;

  public UsuarioPermissao(boolean administrador, Acesso acesso) {
    this.administrador = administrador;
  }

  public void setFontePermissao(FontePermissaoPadrao fonte) {
    this.fonte = fonte;
  }

  public Permissao getPermissao() {
    return permissao;
  }

  /** One item "Principal, <name>" per named menu or menu item; components sharing a name share it. */
  public void criarEstrutura(JMenuBar menu) {
    for (JMenuItem c : itensNomeados(menu)) {
      Permissao.Item i = permissao.addItem(RAIZ + c.getName());
      if (i.getAcoes().isEmpty()) {
        i.setDescricao(c.getText());
        i.addAcao('S', "Permitir", null);
        i.addAcao('N', "Bloquear", null);
      }
    }
  }

  /** Hides each named menu component whose item is stored as 'N'. */
  public void aplicarEstruturaComponentes(Component janela) {
    for (JMenuItem c : itensNomeados(janela)) {
      Character s = status().get(RAIZ + c.getName());
      if (s != null && s == 'N') {
        c.setVisible(false);
      }
    }
  }

  /** Runs, here and now, the action registered for each item's stored status. */
  public void aplicarPermissoes() {
    for (Permissao.Item i : permissao.getItens()) {
      Character s = status().get(i.getCaminho());
      Permissao.Acao a = s == null ? null : i.getAcao(s);
      if (a != null) {
        a.acao();
      }
    }
  }

  private Map<String, Character> status() {
    if (status == null) {
      status = administrador ? new HashMap<>() : fonte.lerStatus();
    }
    return status;
  }

  private static List<JMenuItem> itensNomeados(Component c) {
    List<JMenuItem> itens = new ArrayList<>();
    if (c instanceof JMenuItem && c.getName() != null && !c.getName().isEmpty()) {
      itens.add((JMenuItem) c);
    }
    Component[] filhos = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component f : filhos) {
      itens.addAll(itensNomeados(f));
    }
    return itens;
  }
}
