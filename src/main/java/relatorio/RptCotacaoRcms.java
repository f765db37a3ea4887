/*
 * Builds a supplier quotation report for one RCMS and either opens it on screen or sends it to the
 * printer. exibirRelatorio reads the purchasing contacts and the organ header using the global
 * exercise and organ, looks up the RCMS destination name, and then calls getRelatorio for the item
 * rows. getRelatorio asks the user two yes/no questions that pick the description source and the
 * sort order, and turns each row into a Tabela bean. The beans and a parameter map fill the
 * compiled template cotacao_rcms.jasper.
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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import rcms.Global;

public class RptCotacaoRcms{
    
    private Acesso acesso;
    /**
     * When true the report opens in a viewer window; when false it is printed directly, without a
     * print dialog.
     */
    private Boolean ver_tela = true;
    private String id_orgao = "";
    private int id_exercicio;
    private int id_rcms;
    
    /**
     * id_rcms, id_orgao and id_exercicio only select the item rows in getRelatorio; the header
     * queries in exibirRelatorio use Global instead.
     */
    public RptCotacaoRcms(Acesso acesso, Boolean visualizar, int id_rcms, String id_orgao, int id_exercicio, Component parent ){
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.id_rcms = id_rcms;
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
        
        
        // Column 1 is selected but reading starts at column 2, so nome_contato receives
        // CONTATO_FORNECEDOR.
        String sql_contato = "SELECT RESPONSAVEL_COMPRAS, CONTATO_FORNECEDOR, COMPRAS_CONTATO1_NOME, COMPRAS_CONTATO1_TELEFONE, COMPRAS_CONTATO1_EMAIL,\n" +
                             "COMPRAS_CONTATO2_NOME, COMPRAS_CONTATO2_TELEFONE, COMPRAS_CONTATO2_EMAIL  FROM CONTABIL_ASSINATURAS WHERE ID_EXERCICIO = " + 
                              Global.exercicio +  " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        
        EddyDataSource.Query qry_contato = acesso.newQuery(sql_contato);
        // With no signature row the contact strings stay empty, so neither contact block is added
        // to the parameters below.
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
            // The result of next() is not checked: with no organ row the first getString throws,
            // the catch logs it, and the header values stay null while the report is still
            // produced.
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
        
        // Only the first row is read; DISTINCT keeps a repeated destination name from yielding
        // several rows.
        String sql_destino = "SELECT DISTINCT E.NOME FROM ESTOQUE_DESTINO E\n" +
                             "INNER JOIN RCMS R ON R.ID_DESTINO = E.ID_DESTINO \n" +
                             "WHERE R.ID_RCMS = " + this.id_rcms + "\n" + 
                             "AND R.ID_EXERCICIO = " + Global.exercicio + "\n" +
                             "AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        
        qry = acesso.getQuery(sql_destino);
        try{
            qry.next();
            destino = qry.getString(1);
        }catch(Exception e){
            System.out.println("Falha ao obter destino. " + e);
        }
       
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null){
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
     
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        
        // getRelatorio shows confirmation dialogs, so the user is asked both questions before the
        // template is loaded.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Keys are matched by name to the parameters declared in the template.
        Map parametros = new HashMap();
        parametros.put("orgao",orgao);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("nome_contato", nome_contato);
        parametros.put("fone", fone);
        parametros.put("fax", fax);
        parametros.put("email", email);
        parametros.put("destino", destino);
        
        // A contact is added only when its name is non-null and non-empty; otherwise its three
        // keys are absent and the template sees them as null. Example: a name of "Compras" becomes
        // "Nome: Compras".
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
        // The try-with-resources closes the template stream. Any failure while loading, filling,
        // viewing or printing ends in the catch, which shows an error dialog.
        try (InputStream input = getClass().getResourceAsStream("/rpt/cotacao_rcms.jasper")) {
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            if (ver_tela){
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else{
                JasperPrintManager.printReport(impressao, false);
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
    }
    
    /**
     * Returns a list of Tabela beans for the RCMS given to the constructor. The list is empty when
     * the query finds no rows.
     */
    public List getRelatorio(){
        List lista = new ArrayList();
        String sql = "";
        // This is the default sort, by supplier item register. The alphabetical option below
        // replaces it instead of adding to it.
        String order = "\nORDER BY FR.ID_REGRCMS ";
        
        // Yes reads the description from the ESTOQUE_MATERIAL catalog; no reads the text stored on
        // RCMS_ITEM. In both queries that column is the sixth and is named DESCRICAO, so the row
        // mapping works with either.
        if(Util.confirmado("Deseja imprimir materiais com descri" + ((char)231) + ((char)227) + "o para licita" + ((char)231) + ((char)227)+  "o?")){
         // The LEFT JOINs keep an RCMS that has no items, giving one row with null item columns.
         // DISTINCT only merges rows that are equal in all seven columns, including FR.VALOR.
         sql = " SELECT DISTINCT R.ID_RCMS, R.DATA, \n" +
               "IR.QUANTIDADE, IR.UNIDADE, IR.ID_MATERIAL, EM.DESCRICAO, FR.VALOR \n" +
               "FROM RCMS R \n" + 
               "LEFT JOIN RCMS_ITEM IR ON IR.ID_RCMS = R.ID_RCMS AND IR.ID_ORGAO = R.ID_ORGAO AND IR.ID_EXERCICIO = R.ID_EXERCICIO\n" + 
               "LEFT JOIN RCMS_FORNECE_ITEM FR ON FR.ID_REGRCMS = IR.ID_REGRCMS \n" +
               "LEFT JOIN ESTOQUE_MATERIAL EM ON EM.ID_MATERIAL = IR.ID_MATERIAL \n" +
               "WHERE R.EXCLUIDA = 'N' \n"+
               "AND R.ID_RCMS = " + id_rcms +
               "\nAND R.ID_ORGAO = " + Util.quotarStr(this.id_orgao) +
               "\nAND R.ID_EXERCICIO = " + this.id_exercicio;
        }else{
         sql = " SELECT DISTINCT R.ID_RCMS, R.DATA, \n" +
               "IR.QUANTIDADE, IR.UNIDADE, IR.ID_MATERIAL, IR.DESCRICAO, FR.VALOR \n" +
               "FROM RCMS R \n" + 
               "LEFT JOIN RCMS_ITEM IR ON IR.ID_RCMS = R.ID_RCMS AND IR.ID_ORGAO = R.ID_ORGAO AND IR.ID_EXERCICIO = R.ID_EXERCICIO\n" +  
               "LEFT JOIN RCMS_FORNECE_ITEM FR ON FR.ID_REGRCMS = IR.ID_REGRCMS \n" +
               "WHERE R.EXCLUIDA = 'N' AND R.ID_RCMS = " + id_rcms +
               "\nAND R.ID_ORGAO = " + Util.quotarStr(this.id_orgao) +
               "\nAND R.ID_EXERCICIO = " + this.id_exercicio;
        }
        if(Util.confirmado("Deseja ordenar os itens por ordem alfab" + ((char)233) + "tica?")){
          // The alphabetical order uses column 6, the description chosen above.
          order = "\nORDER BY 6";
        }
        
        System.out.println(sql + order);
        EddyDataSource.Query qry = acesso.newQuery(sql + order);

        
        // When there are no rows the empty list is returned, and the report is filled with an
        // empty data source.
        if (qry.getRowCount()==0){
            return lista;
        }
       
        while (qry.next()){
            Tabela tab = new Tabela();
            // DATA is stored as the display string made by Util.parseSqlToBrDate, not as a date.
            tab.setData( Util.parseSqlToBrDate ( qry.getString("DATA") ) );
            tab.setId_rcms(qry.getInt("ID_RCMS"));
            tab.setDescricao(qry.getString("DESCRICAO"));
            // A null ID_MATERIAL, which the LEFT JOINs give for an RCMS with no items, becomes an
            // empty string so the mask is only applied to real codes.
            if(qry.getString("ID_MATERIAL") == null){
                tab.setId_material("");
            }else{
                tab.setId_material( Util.mascarar("###.####", qry.getString("ID_MATERIAL")) );
            }
            tab.setUnd(qry.getString("UNIDADE"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            // Every row has a unit value of 0.0 whatever FR.VALOR holds.
            tab.setValorUnit(0.0);
            
            lista.add(tab);
        }

        return lista;

    }
    
    /**
     * JRBeanCollectionDataSource reads these beans through their getters, so template field names
     * must match the property names such as id_material and valorUnit.
     */
    public class Tabela {
        private String data;
        private String id_material;
        private String descricao;
        private String und;
        private int id_rcms;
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
        
        public int getId_rcms() {
            return id_rcms;
        }    
        public void setId_rcms(int id_rcms) {
            this.id_rcms = id_rcms;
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
    }
    
}
