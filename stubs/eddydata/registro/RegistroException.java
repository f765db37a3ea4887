package eddydata.registro;

/** Stand-in: the refusal of the licence registration. */
public class RegistroException extends Exception {

  public RegistroException(String mensagem) {
    super(mensagem);
  }
}
