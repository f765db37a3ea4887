/*
 * Builds the annual quota report: parametrosRelatorio fills the header parameters, and
 * obterFonteDados yields one row per expense record flagged CONTROLAR_COTA = 'S' for the current
 * organ and fiscal year. Both feed the compiled template given to the base class. One transaction,
 * opened in the constructor, carries the server-time read, the organ query, the record queries and
 * the yearly quota call, and obterFonteDados closes it. So parametrosRelatorio has to run before
 * obterFonteDados finishes. The month taken from the server clock at construction selects the
 * second balance column.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import eddydata.sql.Funcao;

import java.awt.Toolkit;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import rcms.Global;

public class RptCotaAnual extends ModeloAbstratoRelatorio
{
   
    /**
     * Shared by the constructor, parametrosRelatorio and obterFonteDados; closed at the end of
     * obterFonteDados.
     */
    private EddyConnection transacao;
    /**
     * Taken from the server's clock, not the local one; used for the month balance and its column
     * title.
     */
    private int mes;
    private Acesso acesso;

    public RptCotaAnual(Acesso acesso)
    {
        super(0, "/rpt/cotas_ano.jasper");
        this.acesso = acesso;
        transacao = acesso.novaTransacao();
        // Read once here, so the month stays fixed for the lifetime of this report object.
        mes = Util.getMes(Funcao.getHorarioServidor(transacao, acesso));
    }
    
    @Override
    protected void parametrosRelatorio(Map parametros)
    {
        // Only the first returned row is used; CIDADE is selected but not read.
        String sql = "select NOME, BRASAO, CIDADE, ESTADO from CONTABIL_ORGAO where ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id);
        String orgao, estado;
        byte[] brasao_bytes = null;
        
        try
        {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (SQLException e)
        {
            // The override declares no checked exceptions, so SQLException is wrapped as
            // unchecked.
            throw new RuntimeException(e);
        }
        
        // Without BRASAO bytes the icon keeps no image, and that is what goes into "logo".
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        // Footer text: the user's name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome +" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", null);
        parametros.put("setor", null);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", "RELATÓRIO DE COTAS ANUAIS");
        // A non-blank Global.id_unidade makes the subtitle that unit's name; otherwise the organ
        // name is repeated as the subtitle.
        String subtitulo = Global.id_unidade != null && !Global.id_unidade.trim().isEmpty() ? getNomeUnidade() : orgao; 
        parametros.put("subtitulo", subtitulo);
        parametros.put("col_mes", "SALDO "+ Util.getNomeMes((byte)mes));
    }

    private String getNomeUnidade()
    {
        // Runs on acesso's own connection, not on the report transaction.
        String sql = "select NOME from CONTABIL_UNIDADE where ID_UNIDADE = "+ Util.quotarStr(Global.id_unidade);
        return acesso.getPrimeiroValorStr(acesso.getEddyConexao(), sql);
    }
    
    /**
     * One report row; JRBeanCollectionDataSource exposes each field to the template through its
     * getter, by bean property names such as saldo_mes.
     */
    public class Tabela
    {
        private int ficha;
        private String executora, modalidade, elemento, programa, projeto, recurso;
        private double saldo, saldo_mes;
        

        public int getFicha()
        {
            return ficha;
        }

        public void setFicha(int ficha)
        {
            this.ficha = ficha;
        }

        public String getExecutora()
        {
            return executora;
        }

        public void setExecutora(String executora)
        {
            this.executora = executora;
        }

        public String getModalidade()
        {
            return modalidade;
        }

        public void setModalidade(String modalidade)
        {
            this.modalidade = modalidade;
        }

        public String getElemento()
        {
            return elemento;
        }

        public void setElemento(String elemento)
        {
            this.elemento = elemento;
        }

        public String getPrograma()
        {
            return programa;
        }

        public void setPrograma(String programa)
        {
            this.programa = programa;
        }

        public String getProjeto()
        {
            return projeto;
        }

        public void setProjeto(String projeto)
        {
            this.projeto = projeto;
        }

        public String getRecurso()
        {
            return recurso;
        }

        public void setRecurso(String recurso)
        {
            this.recurso = recurso;
        }

        public double getSaldo()
        {
            return saldo;
        }

        public void setSaldo(double saldo)
        {
            this.saldo = saldo;
        }

        public double getSaldo_mes()
        {
            return saldo_mes;
        }

        public void setSaldo_mes(double saldo_mes)
        {
            this.saldo_mes = saldo_mes;
        }
    }

    @Override
    protected JRDataSource obterFonteDados()
    {
        String sql_select =
        "select FD.ID_FICHA as FICHA, UE.ID_UNIDADE || ' ' || UE.NOME as EXECUTORA, M.ID_DESPESA || ' ' || M.NOME as MODALIDADE, E.ID_DESPESA || ' ' || E.NOME as ELEMENTO, "+
        "P.ID_PROGRAMA || ' ' || P.NOME as PROGRAMA, PJ.ID_PROJETO || ' ' || PJ.NOME as PROJETO, R.ID_RECURSO || ' ' || R.NOME as RECURSO ";
        
        // The despesa table is joined three times up its ID_PARENTE chain: the record's subelement
        // SE, its parent E (ELEMENTO) and E's parent M (MODALIDADE). UA, the parent of the
        // executing unit UE, serves only the unit filter below. Inner joins drop any record
        // missing one of these links.
        String sql_corpo = 
        "\nfrom CONTABIL_FICHA_DESPESA FD"+
        "\ninner join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = FD.ID_REGDESPESA"+
        "\ninner join CONTABIL_DESPESA E on SE.ID_PARENTE = E.ID_REGDESPESA"+
        "\ninner join CONTABIL_DESPESA M on E.ID_PARENTE = M.ID_REGDESPESA"+
        "\ninner join CONTABIL_PROGRAMA P on P.ID_PROGRAMA = FD.ID_PROGRAMA and P.ID_REGFUNCAO = FD.ID_REGFUNCAO and P.ID_EXERCICIO = FD.ID_EXERCICIO"+
        "\ninner join CONTABIL_PROJETO PJ on PJ.ID_PROJETO = FD.ID_PROJETO and PJ.ID_EXERCICIO = FD.ID_EXERCICIO and PJ.ID_ORGAO = FD.ID_ORGAO"+
        "\ninner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO"+
        "\ninner join CONTABIL_UNIDADE UE on UE.ID_EXERCICIO = FD.ID_EXERCICIO and UE.ID_UNIDADE = FD.ID_UNIDADE"+
        "\ninner join CONTABIL_UNIDADE UA on UA.ID_UNIDADE = UE.ID_PARENTE and UA.ID_EXERCICIO = UE.ID_EXERCICIO"+
        "\nwhere FD.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id) + " and FD.ID_EXERCICIO = " + Global.exercicio +
        " and FD.CONTROLAR_COTA = 'S'";
        
        // With a unit selected, only records whose executing unit sits directly under it are kept.
        if (Global.id_unidade != null && Global.id_unidade.length() != 0)
            sql_corpo += " and UA.ID_UNIDADE = " + Util.quotarStr(Global.id_unidade);

	// Keeps each executing unit's records together, in ascending record order.
	String sql_orderby = "\norder by UE.ID_UNIDADE, FD.ID_FICHA";
        
        // Counting over the same body sets the progress total before rows load;
        // incrementarProgresso then advances it once per row.
        String sql = "select count(*)" + sql_corpo;

        try
        {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            super.setQuantidadeRegistro(qry.getInt(1));
            // The count statement is closed before the main query opens another on the same
            // transaction.
            qry.getStatement().close();
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex);
        }
        
        List<Tabela> relatorio = new ArrayList<Tabela>();
        
        try
        {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql_select + sql_corpo + sql_orderby);
            
            while (qry.next())
            {
                Tabela t = new Tabela();

                t.setElemento(qry.getString("ELEMENTO"));
                t.setExecutora(qry.getString("EXECUTORA"));
                
                t.setFicha(qry.getInt("FICHA"));
                t.setModalidade(qry.getString("MODALIDADE"));
                t.setPrograma(qry.getString("PROGRAMA"));
                t.setProjeto(qry.getString("PROJETO"));
                t.setRecurso(qry.getString("RECURSO"));
                
                // Yearly balance, with month 12 on the report transaction, is vl[0] minus vl[1];
                // for example 1000 and 250 give 750.
                double vl[] = comum.Funcao.getCotaRcms(transacao, Global.Orgao.id, Global.exercicio, t.getFicha(), 12, true, null, acesso.getSgbd());

                t.setSaldo(vl[0] - vl[1]);
                
                // Month balance uses the constructor's month on acesso's own connection, with 0
                // instead of null as the seventh argument, and is derived the same way.
                vl = comum.Funcao.getCotaRcms(acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, t.getFicha(), mes, true, 0, acesso.getSgbd());
                t.setSaldo_mes(vl[0] - vl[1]);
                
                relatorio.add(t);
                incrementarProgresso();
            }
        }
        catch (SQLException e)
        {
            // A SQL failure aborts the report, so no partial row list is printed as complete.
            throw new RuntimeException(e);
        }
        finally
        {
            // The transaction opened in the constructor is closed for every outcome.
            try
            {
                transacao.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return new JRBeanCollectionDataSource(relatorio);
    }

}
