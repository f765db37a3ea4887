package componente;

/** Action handed to a screen, run when it is done (closed, saved or cancelled). */
public interface Callback {

  void acao();
}
