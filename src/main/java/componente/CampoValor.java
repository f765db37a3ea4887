package componente;

/**
 * A pair of texts. As a combo item the first is shown and the second is the stored value; in
 * ModeloCadastro.camposExtrasSalvar the first is the value to write and the second the column.
 */
public class CampoValor {

  private final String campo;
  private final String valor;

  public CampoValor() {
    this("", null);
  }

  public CampoValor(String campo, String valor) {
    this.campo = campo;
    this.valor = valor;
  }

  public String getCampo() {
    return campo;
  }

  public String getValor() {
    return valor;
  }

  @Override
  public String toString() {
    return campo;
  }
}
