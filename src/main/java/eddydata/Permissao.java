package eddydata;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The permission tree: one Item per path ("Principal, <component name>"), each with the levels a
 * profile can be given, stored as USUARIO_PERMISSAO.STATUS.
 */
public class Permissao {

  private final Map<String, Item> itens = new LinkedHashMap<>();

  /** The item of that path; it is created on the first call. */
  public Item addItem(String caminho) {
    return itens.computeIfAbsent(caminho, Item::new);
  }

  /** The items in the order they were added. */
  public Collection<Item> getItens() {
    return itens.values();
  }

  public interface Acao {
    void acao();
  }

  public static class Item {

    private final String caminho;
    private String descricao;
    private final Map<Character, String> descricoes = new LinkedHashMap<>();
    private final Map<Character, Acao> acoes = new HashMap<>();

    private Item(String caminho) {
      this.caminho = caminho;
    }

    public void setDescricao(String descricao) {
      this.descricao = descricao;
    }

    /** One level: its status char, its label, and what aplicarPermissoes runs for it (may be null). */
    public void addAcao(char status, String descricao, Acao acao) {
      descricoes.put(status, descricao);
      acoes.put(status, acao);
    }

    public String getCaminho() {
      return caminho;
    }

    public String getDescricao() {
      return descricao;
    }

    /** The levels in the order they were added: status char to label. */
    public Map<Character, String> getAcoes() {
      return descricoes;
    }

    Acao getAcao(char status) {
      return acoes.get(status);
    }
  }
}
