/*
 * A non-modal editor lists the custom queries of app. Selecting one loads its name, menu and SQL
 * into the form, and Novo clears the form. id_consulta records which query the form edits, null
 * meaning a new one, and salvar uses it to choose between insert and update. After a save it
 * reloads the list and calls the callback when one was set. The menu combo is filled once, at
 * construction, after an empty first entry.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.SQLException;
import java.util.Objects;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Creates and changes the custom queries (name, menu, SQL) of the application app. After a save it
 * calls the callback, since the main window builds its menu of queries at login.
 */
public class FrmConsultaPersonalizada extends JDialog {

  private final Acesso acesso;
  private final String app;
  private Callback callback;
  /**
   * Key of the query in the form. After an insert it holds the new key, so a second Salvar updates
   * that row instead of inserting again.
   */
  private Integer id_consulta;
  private JList<CampoValor> lstConsulta;
  private JTextField txtNome;
  private JComboBox<CampoValor> cmbMenu;
  private JTextArea txaSql;

  public FrmConsultaPersonalizada(Frame owner, Acesso acesso, int exercicio, String app, String login,
      int codigo, String descricao, String id_orgao) {
    super(owner, false);
    this.acesso = acesso;
    this.app = app;
    initComponents();
    preencherLista();
    setLocationRelativeTo(owner);
  }

  private void initComponents() {
    setTitle("Consulta Personalizada");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    lstConsulta = new JList<CampoValor>();
    lstConsulta.setName("lstConsulta");
    lstConsulta.addListSelectionListener(e -> {
      // Skipping adjusting events ignores the intermediate steps of a drag, and the null check
      // ignores deselection, such as clearSelection in exibir(null).
      if (!e.getValueIsAdjusting() && lstConsulta.getSelectedValue() != null) {
        exibir(Integer.valueOf(lstConsulta.getSelectedValue().getValor()));
      }
    });
    JScrollPane scrLista = new JScrollPane(lstConsulta);
    scrLista.setPreferredSize(new Dimension(180, 300));
    getContentPane().add(scrLista, BorderLayout.WEST);

    txtNome = new JTextField();
    txtNome.setName("txtNome");
    cmbMenu = new JComboBox<CampoValor>();
    cmbMenu.setName("cmbMenu");
    // Index 0 is an empty entry; exibir resets to it, and it stays selected when the loaded menu
    // id matches no other entry.
    cmbMenu.addItem(new CampoValor());
    try {
      for (Object[] l : acesso.getEddyConexao().matriz("select NOME, ID_CONSULTA_MENU from CONSULTA_MENU order by NOME")) {
        // The label is the menu name and the value its id as text, which is what exibir compares
        // and salvar parses.
        cmbMenu.addItem(new CampoValor((String) l[0], String.valueOf(l[1])));
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar os menus.", ex);
    }
    txaSql = new JTextArea(12, 30);
    txaSql.setName("txaSql");
    JPanel pnlCampos = new JPanel(new GridLayout(0, 1));
    pnlCampos.add(new JLabel("Nome:"));
    pnlCampos.add(txtNome);
    pnlCampos.add(new JLabel("Menu:"));
    pnlCampos.add(cmbMenu);
    pnlCampos.add(new JLabel("SQL:"));
    JPanel pnlForm = new JPanel(new BorderLayout());
    pnlForm.add(pnlCampos, BorderLayout.NORTH);
    pnlForm.add(new JScrollPane(txaSql), BorderLayout.CENTER);
    getContentPane().add(pnlForm, BorderLayout.CENTER);

    JButton btnNovo = new JButton("Novo");
    btnNovo.addActionListener(e -> exibir(null));
    JButton btnSalvar = new JButton("Salvar");
    btnSalvar.addActionListener(e -> salvar());
    JButton btnFechar = new JButton("Fechar");
    btnFechar.addActionListener(e -> dispose());
    JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlBotoes.add(btnNovo);
    pnlBotoes.add(btnSalvar);
    pnlBotoes.add(btnFechar);
    getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    pack();
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  private void preencherLista() {
    try {
      Vector<CampoValor> itens = new Vector<CampoValor>();
      for (Object[] l : acesso.getEddyConexao().matriz("select NOME, ID_CONSULTA from CONSULTA_PERSONALIZADA where ID_APLICATIVO = ? order by NOME", app)) {
        itens.add(new CampoValor((String) l[0], String.valueOf(l[1])));
      }
      // Replaces the whole list model, which also drops the current selection.
      lstConsulta.setListData(itens);
    } catch (SQLException ex) {
      Util.erro("Falha ao consultar as consultas personalizadas.", ex);
    }
  }

  /** Shows the query id in the form; null clears it for a new one. */
  private void exibir(Integer id) {
    id_consulta = id;
    // The fields are cleared before loading, so a failed load leaves an empty form while
    // id_consulta already holds id.
    txtNome.setText("");
    txaSql.setText("");
    cmbMenu.setSelectedIndex(0);
    if (id == null) {
      lstConsulta.clearSelection();
      return;
    }
    try {
      Object[] l = acesso.getEddyConexao().matriz("select NOME, ID_CONSULTA_MENU, SQL_CONSULTA from CONSULTA_PERSONALIZADA where ID_CONSULTA = ?", id).get(0);
      txtNome.setText(Util.extrairStr(l[0]));
      txaSql.setText(Util.extrairStr(l[2]));
      for (int i = 0; i < cmbMenu.getItemCount(); i++) {
        // Menu ids are compared as text, with a null ID_CONSULTA_MENU mapped to null; without a
        // match the earlier reset to index 0 stands.
        if (Objects.equals(cmbMenu.getItemAt(i).getValor(), l[1] == null ? null : String.valueOf(l[1]))) {
          cmbMenu.setSelectedIndex(i);
        }
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao carregar a consulta.", ex);
    }
  }

  private void salvar() {
    String nome = txtNome.getText().trim();
    String sql = txaSql.getText().trim();
    // Both name and SQL must be non-blank after trimming; the SQL text is stored as typed and is
    // not run here.
    if (nome.isEmpty() || sql.isEmpty()) {
      Util.mensagemAlerta("Informe o nome e o SQL da consulta!");
      return;
    }
    String menu = ((CampoValor) cmbMenu.getSelectedItem()).getValor();
    // A selected entry whose value is null saves a null ID_CONSULTA_MENU.
    Integer id_menu = menu == null ? null : Integer.valueOf(menu);
    try {
      if (id_consulta == null) {
        // The new key is the maximum over every application plus one, for example 1 on an empty
        // table. It is put in id_consulta before the insert runs.
        id_consulta = Util.extrairInteiro(acesso.getEddyConexao().matriz("select coalesce(max(ID_CONSULTA), 0) + 1 from CONSULTA_PERSONALIZADA").get(0)[0]);
        acesso.getEddyConexao().executar("insert into CONSULTA_PERSONALIZADA (NOME, ID_CONSULTA_MENU, SQL_CONSULTA, ID_APLICATIVO, ID_CONSULTA)"
            + " values (?, ?, ?, ?, ?)", nome, id_menu, sql, app, id_consulta);
      } else {
        // The update also matches ID_APLICATIVO, so it changes only a query of this app.
        acesso.getEddyConexao().executar("update CONSULTA_PERSONALIZADA set NOME = ?, ID_CONSULTA_MENU = ?, SQL_CONSULTA = ?"
            + " where ID_APLICATIVO = ? and ID_CONSULTA = ?", nome, id_menu, sql, app, id_consulta);
      }
    } catch (SQLException ex) {
      Util.erro("Falha ao salvar a consulta.", ex);
      return;
    }
    // Reached only after a successful save; the list is reloaded so a new or renamed query appears
    // in name order.
    preencherLista();
    if (callback != null) {
      callback.acao();
    }
  }
}
