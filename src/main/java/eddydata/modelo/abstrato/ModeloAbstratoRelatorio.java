package eddydata.modelo.abstrato;

import componente.Util;
import java.util.HashMap;
import java.util.Map;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/** A report filled from a compiled .jasper resource with the subclass's parameters and rows. */
public abstract class ModeloAbstratoRelatorio {

  private final String recursoJasper;
  // Number of rows the report will read, for the progress; 0 or -1 while it is not known yet.
  private int quantidadeRegistro;
  private int progresso;

  public ModeloAbstratoRelatorio(int quantidadeRegistro, String recursoJasper) {
    this.quantidadeRegistro = quantidadeRegistro;
    this.recursoJasper = recursoJasper;
  }

  /** pai is the dialog the report was asked from; no window of the report is put over it. */
  public ModeloAbstratoRelatorio(int quantidadeRegistro, String recursoJasper, java.awt.Dialog pai) {
    this(quantidadeRegistro, recursoJasper);
  }

  protected abstract void parametrosRelatorio(Map parametros);

  protected abstract JRDataSource obterFonteDados();

  /** The progress is only counted (rows read of quantidadeRegistro); nothing is shown. */
  protected void setQuantidadeRegistro(int quantidadeRegistro) {
    this.quantidadeRegistro = quantidadeRegistro;
    progresso = 0;
  }

  protected void incrementarProgresso() {
    progresso++;
  }

  /** Parameters first, then the rows; shows the report in a viewer or prints it, or says there are no rows. */
  public void emitir(boolean visualizar) throws Exception {
    Map parametros = new HashMap();
    parametrosRelatorio(parametros);
    JRDataSource dados = obterFonteDados();
    JasperPrint print = JasperFillManager.fillReport(getClass().getResourceAsStream(recursoJasper), parametros, dados);
    if (print.getPages().isEmpty()) {
      Util.mensagemInformacao("Nenhum registro encontrado.");
    } else {
      exibir(print, visualizar);
    }
  }

  /** On screen in a viewer that closes alone (visualizar), or to the default printer. */
  public static void exibir(JasperPrint print, boolean visualizar) throws JRException {
    if (visualizar) {
      new JasperViewer(print, false).setVisible(true);
    } else {
      JasperPrintManager.printReport(print, false);
    }
  }
}
