/*
 * Builds a supplier quotation report that merges the items of several RCMS, held in a Vector, and
 * opens it on screen or prints it. exibirRelatorio reads purchasing contacts and the organ header
 * using the global exercise and organ, calls getRelatorio, and fills cotacao_rcms_grupo.jasper.
 * getRelatorio turns the Vector into a SQL IN list, asks which description source to use, and
 * sorts by that description. Each Tabela bean carries the whole list of RCMS numbers, not the
 * number of its own row.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import rcms.Global;

public class RptCotacaoRcmsGrupo{

    private Acesso acesso;
    private Boolean ver_tela = true;
    private String id_orgao = "";
    private int id_exercicio;
    /**
     * The Vector's toString, with its brackets removed, becomes the IN list and the id shown on
     * every row. Example: [12, 15, 20] gives "12, 15, 20".
     */
    private Vector grupo_rcms;

    /**
     * The group, organ and exercise filter the item rows only; the header queries use Global.
     */
    public RptCotacaoRcmsGrupo(Acesso acesso, Boolean visualizar, Vector grupo_rcms, String id_orgao, int id_exercicio, Component parent ){
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.grupo_rcms = grupo_rcms;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
    }

    public void exibirRelatorio(){
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_contato = "";
        String fone = null;
        String fax = null;
        String email = null;
        String nome_contato1 = "";
        String fone_contato1 = "";
        String email_contato1 = "";
        String nome_contato2 = "";
        String fone_contato2 = "";
        String email_contato2 = "";
        String destino = null;

        // As in the single-RCMS report, reading starts at column 2, so nome_contato receives
        // CONTATO_FORNECEDOR.
        String sql_contato = "SELECT RESPONSAVEL_COMPRAS, CONTATO_FORNECEDOR, COMPRAS_CONTATO1_NOME, COMPRAS_CONTATO1_TELEFONE, COMPRAS_CONTATO1_EMAIL,\n" +
                             "COMPRAS_CONTATO2_NOME, COMPRAS_CONTATO2_TELEFONE, COMPRAS_CONTATO2_EMAIL  FROM CONTABIL_ASSINATURAS WHERE ID_EXERCICIO = " + 
                              Global.exercicio +  " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry_contato = acesso.newQuery(sql_contato);
        // With no signature row the contact strings stay empty and the contact blocks are skipped.
        if (qry_contato.next()) {
            nome_contato = qry_contato.getString(2);
            nome_contato1 = qry_contato.getString(3);
            fone_contato1 = qry_contato.getString(4);
            email_contato1 = qry_contato.getString(5);
            nome_contato2 = qry_contato.getString(6);
            fone_contato2 = qry_contato.getString(7);
            email_contato2 = qry_contato.getString(8);
        }  

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, TELEFONE, FAX, EMAIL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte [] brasao_bytes = null;
        try{
            // With no organ row the first getString throws, the catch logs it, and the header
            // values stay null while the report is still built.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2); 
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            fone = qry.getString(6);
            fax = qry.getString(7);
            email = qry.getString(8);
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. " + e);
        }       

       
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null){
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // getRelatorio shows a confirmation dialog before the template is loaded.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao",orgao);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("nome_contato", nome_contato);
        parametros.put("fone", fone);
        parametros.put("fax", fax);
        parametros.put("email", email);
        // No destination lookup is made here, so this parameter is always null.
        parametros.put("destino", destino);
       
        // A contact's three keys are added, with their labels, only when its name is non-null and
        // non-empty.
        if(nome_contato1 != null && !nome_contato1.equals("")){
            parametros.put("nome_contato1", "Nome: " + nome_contato1); 
            parametros.put("fone_contato1", "Fone: "+ fone_contato1); 
            parametros.put("email_contato1", "E-Mail: "+ email_contato1);
        }
        if(nome_contato2 != null && !nome_contato2.equals("")){
            parametros.put("nome_contato2", "Nome: " + nome_contato2); 
            parametros.put("fone_contato2", "Fone: " + fone_contato2);
            parametros.put("email_contato2", "E-Mail: " + email_contato2); 
        }

        JasperPrint impressao = null;
        // The stream is closed by try-with-resources; any failure loading, filling, viewing or
        // printing shows an error dialog.
        try (InputStream input = getClass().getResourceAsStream("/rpt/cotacao_rcms_grupo.jasper")) {
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // true opens a viewer that leaves the application running when closed; false prints
            // directly without a print dialog.
            if (ver_tela){
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }else{
                JasperPrintManager.printReport(impressao, false);
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat" + ((char)243)  + "rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
    }

    /**
     * There is no sort question here: the order always follows the description column picked by
     * the first question.
     */
    public List getRelatorio(){
        
        List lista = new ArrayList();
        String sql = "";
        
        // Yes takes the description from the ESTOQUE_MATERIAL catalog and sorts by it; no takes
        // the text stored on RCMS_ITEM.
        if(Util.confirmado("Deseja imprimir materiais com descri" + ((char)231) + ((char)227) + "o para licita" + ((char)231) + ((char)227)+  "o?")){
         // DATA is not selected, so each bean's data property stays null.
         sql = " SELECT DISTINCT R.ID_RCMS, IR.QUANTIDADE, IR.UNIDADE, IR.ID_MATERIAL, EM.DESCRICAO, FR.VALOR  " + 
               "FROM RCMS R  " +
               "LEFT JOIN RCMS_ITEM IR ON IR.ID_RCMS = R.ID_RCMS AND IR.ID_ORGAO = R.ID_ORGAO AND IR.ID_EXERCICIO = R.ID_EXERCICIO " +
               "LEFT JOIN RCMS_FORNECE_ITEM FR ON FR.ID_REGRCMS = IR.ID_REGRCMS  " + 
               "LEFT JOIN ESTOQUE_MATERIAL EM ON EM.ID_MATERIAL = IR.ID_MATERIAL  " + 
               "WHERE R.EXCLUIDA = 'N' " + 
               "AND R.ID_RCMS IN ( " + this.grupo_rcms.toString().replace("[", "").replace("]", "") + ") " +
               "AND R.ID_ORGAO = " + Util.quotarStr(this.id_orgao) +
               " AND R.ID_EXERCICIO = " + this.id_exercicio + " ORDER BY EM.DESCRICAO ";
        }else{
         // Because R.ID_RCMS is part of DISTINCT, the same item in two RCMS of the group stays as
         // two separate rows.
         sql = " SELECT DISTINCT R.ID_RCMS,  IR.QUANTIDADE, IR.UNIDADE, IR.ID_MATERIAL, IR.DESCRICAO, FR.VALOR  " +
               "FROM RCMS R  " +
               "LEFT JOIN RCMS_ITEM IR ON IR.ID_RCMS = R.ID_RCMS AND IR.ID_ORGAO = R.ID_ORGAO AND IR.ID_EXERCICIO = R.ID_EXERCICIO " +
               "LEFT JOIN RCMS_FORNECE_ITEM FR ON FR.ID_REGRCMS = IR.ID_REGRCMS  " +
               "WHERE R.EXCLUIDA = 'N' AND R.ID_RCMS IN ( " + this.grupo_rcms.toString().replace("[", "").replace("]", "") + ") " +
               "AND R.ID_ORGAO = " + Util.quotarStr(this.id_orgao) +
               " AND R.ID_EXERCICIO = " + this.id_exercicio + " ORDER BY IR.DESCRICAO ";
        }
        
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // An empty result returns an empty list, giving a report with no item rows.
        if (qry.getRowCount()==0){
            return lista;
        }

        while (qry.next()){
            Tabela tab = new Tabela();
            // The row's own ID_RCMS column is not read; every bean gets the same group string,
            // such as "12, 15, 20".
            tab.setId_rcms( this.grupo_rcms.toString().replace("[", "").replace("]", "") );
            tab.setDescricao(qry.getString("DESCRICAO"));
            
            // A null ID_MATERIAL becomes an empty string, so the mask is only applied to real
            // codes.
            if(qry.getString("ID_MATERIAL") == null){
                tab.setId_material("");
            }else{
                tab.setId_material( Util.mascarar("###.####", qry.getString("ID_MATERIAL")) );
            }
            tab.setUnd(qry.getString("UNIDADE"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            // Unit value is 0.0 on every row whatever FR.VALOR holds.
            tab.setValorUnit(0.0);

            lista.add(tab);
        }

        return lista;

    }
    
    /**
     * Bean for the data source; unlike the single-RCMS version, id_rcms is a String holding the
     * group list.
     */
    public class Tabela {
        private String data;
        private String id_material;
        private String descricao;
        private String und;
        private String id_rcms;
        private double quantidade;
        private double valorUnit;


        public String getData() {
            return data;
        }
        public void setData(String data) {
            this.data = data;
        }

        public String getDescricao() {
            return descricao;
        }
        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getId_material() {
            return id_material;
        }
        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public double getQuantidade() {
            return quantidade;
        }
        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getUnd() {
            return und;
        }
        public void setUnd(String und) {
            this.und = und;
        }

        public double getValorUnit() {
            return valorUnit;
        }
        public void setValorUnit(double valorUnit) {
            this.valorUnit = valorUnit;
        }

        public String getId_rcms() {
            return id_rcms;
        }
        public void setId_rcms(String id_rcms) {
            this.id_rcms = id_rcms;
        }
    }

}
