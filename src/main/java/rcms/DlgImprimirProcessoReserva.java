/*
 * Shows a modal dialog where the user picks active or inactive reservation processes, can narrow
 * them by ficha and recurso number ranges, and then prints or previews the matching report.
 * initComponents builds a header, a body of options and a button bar. The buttons and the F5, F6
 * and F7 overrides either close the dialog or call imprimir with a preview flag. imprimir turns
 * the current selections into a SQL WHERE fragment and passes it to RptReservasAtivas or
 * RptReservasInativas, together with the acesso, id_orgao and id_exercicio values stored by the
 * constructor. It then disposes the dialog.
 */
package rcms;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptReservasAtivas;
import relatorio.RptReservasInativas;

/**
 * Key handling comes from HotkeyDialog through the eventoF5, eventoF6 and eventoF7 overrides
 * below. This class only supplies what each key does.
 */
public class DlgImprimirProcessoReserva extends HotkeyDialog {

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdAtivos and rdInativos so that choosing one clears the other. imprimir relies on this
     * because its last branch treats anything other than rdAtivos as the inactive report.
     */
    private ButtonGroup buttonGroup;
    /**
     * Each checkbox switches its range filter on in imprimir. While a box is unticked, the text in
     * its two fields is ignored.
     */
    private JCheckBox ckFicha;
    private JCheckBox ckRecurso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAtivos;
    private JRadioButton rdInativos;
    /**
     * Lower and upper bounds of the ficha and recurso ranges. imprimir reads their text only when
     * the matching checkbox is ticked.
     */
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;
    /**
     * Stored unchanged by the constructor and forwarded to whichever report imprimir builds.
     */
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    

    /**
     * Creates every component, lays out three panels on the content pane (header at the top,
     * options in the centre, buttons at the bottom) and ends with pack(). Listeners attached here
     * are the only link between the widgets and the handler methods below.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        btnVisualizar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        ckRecurso = new JCheckBox();
        ckFicha = new JCheckBox();
        txtRecurso1 = new EddyNumericField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        rdAtivos = new JRadioButton();
        rdInativos = new JRadioButton();
        txtFicha1 = new EddyNumericField();
        txtRecurso2 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jSeparator2 = new JSeparator();

        // Closing the window disposes the dialog, which matches what Cancel, F5 and a finished
        // imprimir do.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("EMISS\u00C3O DE PROCESSOS COM RESERVAS");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00E7\u00F5es para a impress\u00E3o");

        // The icon must be on the classpath at this path, because getResource returns null when
        // the resource is missing.
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle share a left column, and a gap that can grow to Short.MAX_VALUE
        // pushes the icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a private handler, and those handlers reach the same code as the
        // matching function key.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Vizualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap has a minimum of 46 and can grow without limit, so the three buttons
        // stay right-aligned as the dialog widens.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap(46, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
        );
        // A fixed 17-pixel gap sits above the buttons, and the BASELINE group keeps their text on
        // one line.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(17, 17, 17)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnImprimir)
                    .add(btnVisualizar)
                    .add(btnCancelar)))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        ckRecurso.setBackground(new Color(250, 250, 250));
        ckRecurso.setFont(new Font("Dialog", 0, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new Color(250, 250, 250));
        ckFicha.setFont(new Font("Dialog", 0, 11));
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtRecurso1.setForeground(new Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N
        // Releasing any key in this field ticks ckRecurso, so a typed range takes effect without
        // the user also clicking the checkbox.
        txtRecurso1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtRecurso1KeyReleased(evt);
            }
        });

        jLabel1.setText("\u00E0");

        jLabel3.setText("\u00E0");

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        rdAtivos.setBackground(new Color(250, 250, 250));
        // Both radio buttons join the same group.
        buttonGroup.add(rdAtivos);
        rdAtivos.setFont(new Font("Dialog", 0, 11));
        // The dialog opens with the active report selected, so one option is always chosen from
        // the start.
        rdAtivos.setSelected(true);
        rdAtivos.setText("Processos com Reservas Ativas com Requisi\u00E7\u00F5es vinculadas");
        rdAtivos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdInativos.setBackground(new Color(250, 250, 250));
        buttonGroup.add(rdInativos);
        rdInativos.setFont(new Font("Dialog", 0, 11));
        rdInativos.setText("Processos com Reservas Inativas sem Requisi\u00E7\u00F5es");
        rdInativos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N
        // Releasing a key here ticks ckFicha, just as the recurso fields tick ckRecurso.
        txtFicha1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtFicha1KeyReleased(evt);
            }
        });

        txtRecurso2.setForeground(new Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N
        txtRecurso2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtRecurso2KeyReleased(evt);
            }
        });

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N
        txtFicha2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtFicha2KeyReleased(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The two separators span the full width. The options are indented by a container gap, and
        // the range fields sit a further 17 pixels in, under their checkboxes.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdAtivos)
                    .add(rdInativos)
                    .add(ckRecurso)
                    .add(ckFicha)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1)
                                .add(6, 6, 6)
                                .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        // Top to bottom: separator, the two radio buttons, a second separator, then each checkbox
        // followed by its row of from/to fields.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(rdAtivos)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdInativos)
                .add(15, 15, 15)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckRecurso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(30, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog from the preferred sizes set above, so the constructor's
        // centralizar call runs on the final size.
        pack();
        
    }

    /**
     * Preview: imprimir(true) passes visualizar=true to the report.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        imprimir(true);
    }

    /**
     * Closes the dialog without building a report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Print: imprimir(false) passes visualizar=false to the report.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        imprimir(false);
    }

    private void txtRecurso1KeyReleased(KeyEvent evt) {
        ckRecurso.setSelected(true);
    }

    /**
     * Delegates to the lower-bound handler, so typing in either end of the recurso range ticks the
     * same checkbox.
     */
    private void txtRecurso2KeyReleased(KeyEvent evt) {
        txtRecurso1KeyReleased(evt);
    }

    private void txtFicha1KeyReleased(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    /**
     * Same sharing as the recurso pair: either ficha field ticks ckFicha.
     */
    private void txtFicha2KeyReleased(KeyEvent evt) {
        txtFicha1KeyReleased(evt);
    }

    /**
     * Same action as the F5 - Cancelar button.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    /**
     * Same action as the F6 - Imprimir button.
     */
    @Override
    protected void eventoF6() {
        imprimir(false);
    }

    /**
     * Same action as the F7 - Vizualizar button.
     */
    @Override
    protected void eventoF7() {
        imprimir(true);
    }

    public DlgImprimirProcessoReserva(Acesso acesso, String id_orgao, int id_exercicio) {
        // A null owner frame with modal=true makes the dialog block input to other windows until
        // it is disposed.
        super((Frame) null, true);
        this.acesso = acesso;
        this.id_orgao =id_orgao;
        this.id_exercicio =id_exercicio;
        
        
        // Components must exist before centralizar runs, and the pack() at the end of
        // initComponents gives it the dialog's real size.
        initComponents();
        centralizar();
    }

    /**
     * Builds the WHERE fragment step by step; each step's text relies on the one before it. The
     * radio choice opens the clause with WHERE, and the optional ranges only append AND terms.
     * Example: active, with ficha 10 to 20 ticked, gives the active WHERE clause followed by AND
     * CRI.ID_FICHA BETWEEN and the parsed 10 and 20.
     */
    private void imprimir(boolean visualizar) {
        
        String nome_recurso = "";
        String condicoes = "";
        String cmd = "";

        // The active branch filters on R.excluida and R.ID_EXERCICIO using Global.exercicio, not
        // the id_exercicio field.
        if (rdAtivos.isSelected()) {
            condicoes += "\n WHERE CRI.data_estorno is NULL AND CRI.ATIVO = 'S' "
                    + "\nand CR.tipo = 0 and R.excluida = 'N' and R.ID_EXERCICIO = "+Global.exercicio+"\n";
        } else if (rdInativos.isSelected()) {
            // The inactive branch requires CRI.ATIVO = 'N' and compares CRI.id_exercicio with
            // Global.exercicio.
            condicoes += "\n WHERE CRI.data_estorno is NULL AND " +
                "\nCRI.ATIVO = 'N' AND CR.tipo = 0 and CRI.id_exercicio = "+Global.exercicio+"\n";
        }

        // If both checkboxes are ticked, both BETWEEN terms are appended, so rows must fall inside
        // both ranges.
        if (ckFicha.isSelected()) {
            nome_recurso = "FICHA: " + txtFicha1.getText() + " A " +
                    txtFicha2.getText();
            // The field text is passed through Util.parseSqlInt before it goes into the SQL, and
            // the from/to order is kept as typed. With MySQL-style BETWEEN semantics, a reversed
            // range such as 20 to 10 matches nothing.
            condicoes += "\n AND CRI.ID_FICHA BETWEEN " +
                    Util.parseSqlInt(txtFicha1.getText()) + " AND " +
                    Util.parseSqlInt(txtFicha2.getText());
        }

        if (ckRecurso.isSelected()) {
            nome_recurso = "\nRECURSO: " + txtRecurso1.getText() + " AO " +
                    txtRecurso2.getText();
            // CR.ID_RECURSO is cast to integer so that it is compared with the range as a number.
            condicoes += "\n AND cast(CR.ID_RECURSO as integer) BETWEEN " +
                    Util.parseSqlInt(txtRecurso1.getText()) + " AND " +
                    Util.parseSqlInt(txtRecurso2.getText());
        }
        // The report is chosen by the same radio test used to build the WHERE clause, so each
        // report gets the clause written for it.
        if (rdAtivos.isSelected()) {
            System.out.println("TESte SQL = " + cmd);
            // The visualizar flag passes straight through, which is the only difference between
            // the print and preview paths.
            RptReservasAtivas rpt = new RptReservasAtivas(acesso, condicoes, visualizar, id_orgao,id_exercicio);
            rpt.exibirRelatorio();
            // The dialog is disposed only after exibirRelatorio returns, so it stays open while
            // the report is being produced.
            dispose();
        } else {
            System.out.println("TESte SQL = " + cmd);
            // Reached whenever rdAtivos is not selected. It receives the inactive-branch clause
            // with the same arguments as the active report.
            RptReservasInativas rpt = new RptReservasInativas(acesso, 
                    condicoes, visualizar, id_orgao, id_exercicio);
            rpt.exibirRelatorio();
            // Closes the dialog after the inactive report, as in the active branch.
            dispose();
        }
    }
}
