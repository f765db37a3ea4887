/*
 * Exports ordens de fornecimento to PDF, one file per supplier. The constructor prepares the
 * report parameters and a panel with an OF range and a folder field. imprimir checks the folder,
 * and continues only when PnlOpcoes.faixa returns true after extending the WHERE text and its
 * values. It then lists the distinct suppliers of the organ's non-deleted purchases in the
 * exercise, fills the ordem_fornecimento report limited to each supplier, and writes it into the
 * folder.
 */
package comum;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Writes the OFs (all, or those of the ticked number range) as PDF files on the OF template of
 * DlgImprimirCompra, one file per supplier, named after it, in the chosen folder; the count is shown.
 * The three flags are accepted and not used: the OF template has one layout.
 */
public class DlgExportarOFPorFornecedor extends DlgRelatorio {

  private Acesso acesso;
  private int exercicio;
  private String id_orgao;
  private Map parametros;
  private JCheckBox ckOf;
  private EddyNumericField txtOf1 = PnlOpcoes.numero();
  private EddyNumericField txtOf2 = PnlOpcoes.numero();
  private JTextField txtPasta = new JTextField(25);
  private JButton btnPasta = new JButton("...");

  public DlgExportarOFPorFornecedor(Acesso acesso, int exercicio, String id_orgao, String login, String rodape,
      String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto) {
    this.acesso = acesso;
    this.exercicio = exercicio;
    this.id_orgao = id_orgao;
    // Built once here and shared by every report filled in imprimir.
    parametros = DlgImprimirCompra.parametrosOF(login, rodape, "ORDEM DE FORNECIMENTO", exercicio, assinatura, cargo);
    txtPasta.setName("txtPasta");
    btnPasta.addActionListener(evt -> escolherPasta());
    PnlOpcoes pnl = new PnlOpcoes();
    ckOf = pnl.faixa("OF", "Of", txtOf1, txtOf2);
    pnl.linha(new JLabel("Pasta:"), txtPasta, btnPasta);
    initComponents("Exportar OF para PDF por fornecedor", "Selecione as OFs e a pasta dos arquivos", pnl, false);
  }

  private void escolherPasta() {
    JFileChooser fc = new JFileChooser(txtPasta.getText());
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      txtPasta.setText(fc.getSelectedFile().getPath());
    }
  }

  /** F6 (Ok): one PDF per supplier of the chosen OFs. */
  @Override
  protected void imprimir(boolean visualizar) {
    File pasta = new File(txtPasta.getText().trim());
    StringBuilder cond = new StringBuilder();
    // These bind the first two ? of the supplier query; faixa may append the range values after
    // them.
    List<Object> v = new ArrayList<>(Arrays.asList(id_orgao, exercicio));
    if (txtPasta.getText().trim().isEmpty() || !pasta.isDirectory()) {
      Util.mensagemAlerta("Selecione uma pasta existente!");
    } else if (PnlOpcoes.faixa(ckOf, "C.ID_COMPRA", txtOf1, txtOf2, cond, v)) {
      try {
        int arquivos = 0;
        for (Object[] f : acesso.getEddyConexao().matriz("SELECT DISTINCT C.ID_FORNECEDOR, F.NOME FROM COMPRA C"
            + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
            + " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND (C.EXCLUIDA = 'N' OR C.EXCLUIDA IS NULL)" + cond, v.toArray())) {
          // A copy per supplier, so its id goes after the range values, matching "and
          // C.ID_FORNECEDOR = ?" placed after cond.
          List<Object> vf = new ArrayList<>(v);
          vf.add(f[0]);
          JasperPrint print = preencher(acesso, "ordem_fornecimento", parametros,
              DlgImprimirCompra.sqlOF(cond + " and C.ID_FORNECEDOR = ?"), vf.toArray());
          // Characters not allowed in file names become "_": supplier 15 named "ACME: LTDA" gives
          // "15 - ACME_ LTDA.pdf"; a supplier with no FORNECEDOR row gives "15 - .pdf".
          String nome = f[0] + " - " + Util.extrairStr(f[1]).trim().replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf";
          JasperExportManager.exportReportToPdfFile(print, new File(pasta, nome).getPath());
          arquivos++;
        }
        // Zero means the supplier query found nothing.
        if (arquivos == 0) {
          Util.mensagemAlerta("Nenhuma OF encontrada!");
        } else {
          Util.mensagemInformacao(arquivos + " arquivo(s) gerado(s) em " + pasta.getPath() + ".");
          // The dialog closes only after a successful export; on no results it stays open so the
          // range can be changed.
          dispose();
        }
      } catch (Exception ex) {
        // A failure midway leaves the files already written in the folder, and no count is shown.
        Util.erro("Falha ao exportar as OFs.", ex);
      }
    }
  }
}
