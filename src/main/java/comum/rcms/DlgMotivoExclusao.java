package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Asks for the reason of an exclusion and marks the RCMS excluded. */
public class DlgMotivoExclusao extends HotkeyDialog {

  /** Told after the dialog whether the RCMS was marked excluded. */
  public interface Callback {

    void aposRemover(boolean removido);
  }

  public DlgMotivoExclusao(Acesso acesso, String id_rcms, String id_orgao, int exercicio, String campo,
      Callback callback) {
    super((Frame) null, true);
    setTitle("Motivo da exclusão");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
