package ireport_lib;

import componente.Versao;

/** Version of the report library the program ships with. */
public class Info {

  public static Versao getVersaoIReport() {
    return new Versao(6, 21, 5);
  }
}
