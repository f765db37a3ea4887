package componente;

/** The partner through which the entity licensed the system. */
public class Parceiro {

  public enum Parceiria {
    PADRAO
  }

  private final Parceiria parceiria;

  public Parceiro(Parceiria parceiria) {
    this.parceiria = parceiria;
  }

  @Override
  public String toString() {
    return parceiria.name();
  }
}
