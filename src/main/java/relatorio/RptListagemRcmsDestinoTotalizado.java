/*
 * Produces a listing of RCMS totalized by destination on top of ModeloAbstratoRelatorio, which
 * receives the template path and the parent dialog. The row query is supplied by the caller and
 * must return ID_DESTINO, NOME, NUM_RCMS and VALOR columns. parametrosRelatorio fills the header
 * parameters from the global organ, and obterFonteDados turns the query rows into Tabela beans.
 * Each method opens its own transaction and closes it in a finally block.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import rcms.Global;

public class RptListagemRcmsDestinoTotalizado  extends ModeloAbstratoRelatorio {
    
    private String titulo;  
    private Acesso acesso;
    
    /**
     * The caller's query, run as given in obterFonteDados.
     */
    private String sql;
    
    public RptListagemRcmsDestinoTotalizado(Dialog parent, Acesso acesso, String titulo, String sql)
    {
        super(-1, "/rpt/lista_rcms_destino_totalizado.jasper", parent);
        this.acesso = acesso;
        this.titulo = titulo;
        this.sql = sql;   
    }
    

    
    /**
     * Bean read by the JasperReports data source; destino holds the combined code and name label.
     */
    public class Tabela {
        private String destino;
        private String num_rcms;
        private double valor;
        
   
        public String getDestino() {
            return destino;
        }
        public void setDestino(String destino) {
            this.destino = destino;
        }
         
        public String getNum_rcms() {
            return num_rcms;
        }
        public void setNum_rcms(String num_rcms) {
            this.num_rcms = num_rcms;
        }
        
        public double getValor() {
            return valor;
        }
        public void setValor(double valor) {
            this.valor = valor;
        }

    }
    
    @Override
    protected void parametrosRelatorio(Map parametros) {
        try
        {
            // The connection is closed in the finally block even when a query fails.
            EddyConnection c = acesso.novaTransacao();
            try
            {
                String estado = null;
                String orgao = null;

                String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                byte [] brasao_bytes = null;
                try{
                    // Only columns 1, 2 and 4 are read. Unlike the quotation reports, a missing
                    // organ row is not ignored: the exception is rethrown and no report is
                    // produced.
                    ResultSet qry = c.createEddyStatement().executeQuery(sql);
                    qry.next();
                    orgao = qry.getString(1);
                    brasao_bytes = qry.getBytes(2); 
                    estado = qry.getString(4);
                    qry.getStatement().close();
                }catch(Exception e){
                    throw new RuntimeException(e);
                }       

                ImageIcon brasao = new ImageIcon();
                if (brasao_bytes != null){
                    brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                }

                String usuario_data = Global.Usuario.nome + " - ";
                usuario_data += Util.parseSqlToBrDate(new java.util.Date());

                parametros.put("estado", estado);
                parametros.put("orgao", orgao);
                // When the organ has no brasao the empty ImageIcon gives a null image, so logo is
                // null.
                parametros.put("logo", brasao.getImage());
                parametros.put("empresa", Global.entidade);
                // Current user name, " - ", then the current date formatted by
                // Util.parseSqlToBrDate.
                parametros.put("usuario_data", usuario_data);
                parametros.put("titulo", titulo);

                parametros.put("exercicio", String.valueOf(Global.exercicio));
            }
            finally
            {
                c.close();
            }
        }
        catch (Exception ex)
        {
            // The method declares no checked exceptions, so any failure is wrapped in a
            // RuntimeException.
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    protected JRDataSource obterFonteDados() {
       
        List<Tabela> lst = new LinkedList<>();
 
        try
        {
            EddyConnection c = acesso.novaTransacao();
            try
            {
                ResultSet rs = c.createEddyStatement().executeQuery(this.sql);
                while(rs.next())
                {
                    Tabela tab = new Tabela();
                    // The destination id is formatted with the pattern "0000" and joined to its
                    // name. Example: id 7 with name "Almoxarifado" gives "0007 - Almoxarifado".
                    tab.setDestino(Util.formatarDecimal("0000", rs.getInt("ID_DESTINO")) + " - " + rs.getString("NOME"));
                    tab.setNum_rcms(rs.getString("NUM_RCMS"));
                    tab.setValor(rs.getDouble("VALOR"));

                    lst.add(tab);
                }

                // All rows are copied into beans before the finally block closes the connection,
                // so the data source does not need the open result set.
                return new JRBeanCollectionDataSource(lst);
            }
            finally
            {
                c.close();
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
