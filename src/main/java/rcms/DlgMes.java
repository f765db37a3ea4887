package rcms;

import comum.DlgRelatorio;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Chooses the reference month; index -1 of getTxtMes() means cancelled. */
public class DlgMes extends HotkeyDialog {

  private JComboBox<String> txtMes;
  private JButton btnOk;
  private JButton btnCancelar;

  public DlgMes(Frame owner) {
    super(owner, true);
    initComponents();
    pack();
    centralizar();
  }

  private void initComponents() {
    txtMes = new JComboBox<>();
    for (int i = 1; i <= 12; i++) {
      txtMes.addItem(Util.getNomeMes((byte) i));
    }
    txtMes.setName("txtMes");
    txtMes.setSelectedIndex(Util.getMes(Util.hoje(), null) - 1);
    btnOk = new JButton("Ok");
    btnOk.addActionListener(e -> eventoF6());
    btnCancelar = new JButton("Cancelar");
    btnCancelar.addActionListener(e -> eventoF5());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Mês de referência");
    // Closing the window is a cancel too.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        txtMes.setSelectedIndex(-1);
      }
    });
    getContentPane().add(DlgRelatorio.cabecalho("MÊS DE REFERÊNCIA", "Selecione o mês dos lançamentos"), BorderLayout.NORTH);
    getContentPane().add(linha("Mês:", txtMes), BorderLayout.CENTER);
    getContentPane().add(linha(btnOk, btnCancelar), BorderLayout.SOUTH);
    getRootPane().setDefaultButton(btnOk);
  }

  /** A row of the forms: texts become labels, components stay as they are. */
  static JPanel linha(Object... itens) {
    JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (Object o : itens) {
      pnl.add(o instanceof String ? new JLabel((String) o) : (Component) o);
    }
    return pnl;
  }

  /** A field of the forms, named for the tests; inteiro: digits only. */
  static JTextField campo(String nome, int colunas, boolean inteiro) {
    EddyNumericField txt = new EddyNumericField();
    txt.setIntegerOnly(inteiro);
    txt.setColumns(colunas);
    txt.setName(nome);
    return txt;
  }

  /** Today when it falls in the month of the exercício, else the month's first day. */
  static String dataPadrao(int mes, int exercicio) {
    String hoje = Util.hoje();
    String mesAno = Util.formatar("00", mes) + "/" + exercicio;
    return hoje.endsWith(mesAno) ? hoje : "01/" + mesAno;
  }

  /** Why the date typed cannot be used in the month of the exercício, or null. */
  static String validarData(String data, int mes, int exercicio) {
    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
    f.setLenient(false);
    try {
      f.parse(data);
    } catch (ParseException ex) {
      return "Informe a data (dd/mm/aaaa)!";
    }
    String mesAno = Util.formatar("00", mes) + "/" + exercicio;
    return data.length() == 10 && data.endsWith(mesAno) ? null : "A data deve estar no mês " + mesAno + "!";
  }

  @Override
  protected void eventoF5() {
    txtMes.setSelectedIndex(-1);
    dispose();
  }

  @Override
  protected void eventoF6() {
    dispose();
  }

  public JComboBox<String> getTxtMes() {
    return txtMes;
  }
}
