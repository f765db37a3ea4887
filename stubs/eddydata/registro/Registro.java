package eddydata.registro;

/**
 * Stand-in for the maker's licence registration. It holds no licence and always refuses, so the
 * program ends at its start with "Falha no registro do sistema.".
 */
public class Registro {

  public Registro(int chave, String sistema, int parceiro) throws RegistroException {
    throw new RegistroException("Licença do sistema " + sistema + " não registrada nesta instalação.");
  }

  public String getNomeEntidade() {
    throw new IllegalStateException("sem registro");
  }

  public int getIdParceiro() {
    throw new IllegalStateException("sem registro");
  }
}
