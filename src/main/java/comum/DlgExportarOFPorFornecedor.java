package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.Frame;

/** Exports the OFs to PDF files, one per supplier. */
public class DlgExportarOFPorFornecedor extends HotkeyDialog {

  public DlgExportarOFPorFornecedor(Acesso acesso, int exercicio, String id_orgao, String login, String rodape,
      String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF,
      boolean prazoPgto) {
    super((Frame) null, true);
    setTitle("Exportar OF para PDF por fornecedor");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }
}
