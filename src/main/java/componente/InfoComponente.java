package componente;

/** Identity of this component library for the update check. */
public class InfoComponente {

  public static Versao getVersaoComponente() {
    return new Versao(22, 9, 4);
  }

  public static String getId_aplicativo() {
    return "COMPONENTE";
  }
}
