/*
 * Holds a three-part version. getIntValue keeps versions in order only while menor and revisao
 * stay below 100.
 */
package componente;

/** A program version: 22.9.4 is shown as "22.9.4" and numbered 220904. */
public class Versao {

  private final int maior, menor, revisao;

  public Versao(int maior, int menor, int revisao) {
    this.maior = maior;
    this.menor = menor;
    this.revisao = revisao;
  }

  public String getVersao() {
    return maior + "." + menor + "." + revisao;
  }

  public int getIntValue() {
    return maior * 10000 + menor * 100 + revisao;
  }
}
