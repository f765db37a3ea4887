/*
 * Copies the service items of an invoice settlement into the fleet maintenance tables, with one
 * FROTA_MANUTENCAO2 record per vehicle plate and one FROTA_MANUTENCAO_ITEM2 row per invoice line.
 * salvaUpdate reads the purchase id, year, invoice number and invoice id from the settlement
 * screen and groups the invoice items by plate. For each plate it either inserts a new record with
 * its items, or, when a record already exists for that purchase, year, organ and plate, updates or
 * inserts its items and then refreshes the record's totals. Every helper runs a single statement;
 * lookups return 0 or false when nothing matches or a query fails, and SQL errors are reported
 * through Util.erro rather than thrown.
 */
package rcms;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Links an invoice settlement to fleet maintenance, reading its input from the settlement screen
 * object at call time, so the screen fields must be filled before salvaUpdate runs.
 */
public class LiquidacaoNFServicoFrota {

    final private Acesso acesso;
    /**
     * Source of every screen value used here: purchase id, year, invoice number, invoice id and
     * date, all read as text and converted on each use.
     */
    final private LiquidacaoNFServicoCad liquidacaoNFServicoCad;
    final private LiquidacaoNFServicoItem liquidacaoNFServicoItem;
    /**
     * Organ filter for the lookups of purchases and maintenance records; new records must carry
     * the same organ for those lookups to find them again.
     */
    final private String idOrgao;
    /**
     * Runs every query and statement except the id generators, which go through
     * acesso.getEddyConexao(), and the plate check, which goes through acesso.getMatrizPura.
     */
    final private EddyConnection connection;

    public LiquidacaoNFServicoFrota(
            Acesso acesso,
            LiquidacaoNFServicoCad liquidacaoNFServicoCad,
            LiquidacaoNFServicoItem liquidacaoNFServicoItem,
            String idOrgao, EddyConnection connection) {
        this.acesso = acesso;
        this.connection = connection;
        this.liquidacaoNFServicoCad = liquidacaoNFServicoCad;
        this.idOrgao = idOrgao;
        this.liquidacaoNFServicoItem = liquidacaoNFServicoItem;
    }

    /**
     * Entry point; syncs the fleet tables with the invoice items already saved under the screen's
     * invoice id, so those items must be stored before this is called.
     */
    public void salvaUpdate() throws SQLException {
        String placa;
        String kmAtual;
        String sql;
        ResultSet rs;

        try {
            // The supplier is looked up once for the purchase and reused for every plate; if no
            // supplier matches, 0 is stored as ID_FORNECEDOR.
            int idFornecedor = buscarFornecedor(Util.extrairInteiro(liquidacaoNFServicoCad.getTxtIdCompra().getText()));
            String notaFiscal = liquidacaoNFServicoCad.getTxtNotaFiscal().getText();
            int idCompra = Util.extrairInteiro(liquidacaoNFServicoCad.getTxtIdCompra().getText());
            int exercicio = Util.extrairInteiro(liquidacaoNFServicoCad.txtExercicio.getText());
            int idNFServico = Util.extrairInteiro(liquidacaoNFServicoCad.getTxtid().getText());
            placa = null;
            kmAtual = null;

            // Yields one row per distinct plate with its highest KM_ATUAL, e.g. items on plate
            // "ABC-1234" with km 1000 and 1500 give the row (1500, "ABC-1234"); items with no
            // plate come back as one group with a null plate.
            sql = "SELECT MAX(I.KM_ATUAL), I.PLACA_VEICULO\n"
                    + "FROM RCMS_NF_SERVICO_ITEM I\n"
                    + "LEFT JOIN ESTOQUE_DESTINO E ON E.ID_DESTINO = I.ID_DESTINO\n"
                    + "LEFT JOIN FROTA_DESPESA_ITEM F ON F.ID_DESPESA_ITEM = I.ID_DESPESA_ITEM\n"
                    + " WHERE I.ID_RCMS_NF_SERVICO = " + idNFServico + "\n"
                    + "GROUP BY I.PLACA_VEICULO";

            EddyStatement stmt = connection.createEddyStatement();
            rs = stmt.executeQuery(sql);

//**************** Verifica se já existe uma OF de certo ID_COMPRA, ano e idOrgão
            if (!verificaExisteOfFrota(idCompra, exercicio)) {
                // No record exists yet for this purchase, year and organ, so every plate gets a
                // new maintenance record.
                while (rs.next()) {
                    // An item with no plate belongs to no vehicle and gets no maintenance.
                    String placaNF = rs.getString(2);
                    if (placaNF == null) {
                        continue;
                    }
                    // Strips everything except letters, digits and commas, e.g. "ABC-1234" becomes
                    // "ABC1234". This normalized value is what the fleet stores and compares;
                    // the invoice items are still found by their plate as typed, placaNF.
                    placa = placaNF.replaceAll("[^,a-zA-Z0-9]", "");
                    kmAtual = rs.getString(1);

                    // The vehicle is looked up by the normalized plate, while the total is
                    // computed from the plate as typed, because calcularValor matches invoice
                    // items on their stored plate.
                    int idManutencao = salvarFrotaManutencao(placa, notaFiscal, kmAtual, buscarVeiculo(placa), idFornecedor, calcularValor(placaNF));
                    // A 0 id means the insert failed, so no items are written that would point to
                    // a record that does not exist.
                    if (idManutencao != 0) {

                        // Selects only the lines of this invoice and this plate, matched on the
                        // plate as typed.
                        String sqlItem = "SELECT I.ID_RCMS_NF_SERVICO_ITEM,\n"
                                + " I.QUANTIDADE,\n"
                                + " I.DESCRICAO,\n"
                                + " I.VALOR,\n"
                                + " I.ID_DESPESA_ITEM,\n"
                                + " I.UNIDADE\n"
                                + " FROM RCMS_NF_SERVICO_ITEM I\n"
                                + " WHERE I.PLACA_VEICULO = " + Util.quotarStr(placaNF)
                                + "\n AND I.ID_RCMS_NF_SERVICO = " + idNFServico;

                        EddyStatement stmtItem = connection.createEddyStatement();
                        ResultSet rsItem = stmtItem.executeQuery(sqlItem);

                        // Each invoice line becomes one item row that keeps its invoice item id,
                        // which verificaExisteItem and buscarIdManutencaoItem use to find it on
                        // later runs.
                        while (rsItem.next()) {
                            salvarFrotaManutencaoItem(idManutencao, rsItem.getString("QUANTIDADE"), rsItem.getDouble("VALOR"),
                                    rsItem.getString("UNIDADE"), rsItem.getString("DESCRICAO"),
                                    rsItem.getInt("ID_DESPESA_ITEM"), rsItem.getInt("ID_RCMS_NF_SERVICO_ITEM"));
                        }
                    }
                }

                //**************** Já existe uma OF de certo ID_COMPRA, ano e idOrgão
            } else {
                // Records already exist for this purchase, so the decision is made per plate:
                // create a record for a new plate, or update the existing one.
                while (rs.next()) {
                    String placaNF = rs.getString(2);
                    if (placaNF == null) {
                        continue;
                    }
                    //**************** Verifica se já existe uma manutenção para aquela PLACA, ID_COMPRA, ano e idOrgão
                    if (!verificaExistePlacaFrota(idCompra, placaNF.replaceAll("[^,a-zA-Z0-9]", ""), exercicio)) {
                        // No record exists for this normalized plate under the purchase, so it
                        // takes the same insert path as the first branch.
                        placa = placaNF.replaceAll("[^,a-zA-Z0-9]", "");
                        kmAtual = rs.getString(1);
                        int idManutencao = salvarFrotaManutencao(placa, notaFiscal, kmAtual, buscarVeiculo(placa), idFornecedor, calcularValor(placaNF));

                        // As in the first branch, a failed insert (id 0) skips the plate's items.
                        if (idManutencao != 0) {
                            String sqlItem = "SELECT I.ID_RCMS_NF_SERVICO_ITEM,\n"
                                    + " I.QUANTIDADE,\n"
                                    + " I.DESCRICAO,\n"
                                    + " I.VALOR,\n"
                                    + " I.ID_DESPESA_ITEM,\n"
                                    + " I.UNIDADE\n"
                                    + " FROM RCMS_NF_SERVICO_ITEM I\n"
                                    + " WHERE I.PLACA_VEICULO = " + Util.quotarStr(placaNF)
                                    + "\n AND I.ID_RCMS_NF_SERVICO = " + idNFServico;

                            EddyStatement stmtItemNew = connection.createEddyStatement();
                            ResultSet rsItemNew = stmtItemNew.executeQuery(sqlItem);

                            while (rsItemNew.next()) {
                                salvarFrotaManutencaoItem(idManutencao, rsItemNew.getString("QUANTIDADE"), rsItemNew.getDouble("VALOR"),
                                        rsItemNew.getString("UNIDADE"), rsItemNew.getString("DESCRICAO"),
                                        rsItemNew.getInt("ID_DESPESA_ITEM"), rsItemNew.getInt("ID_RCMS_NF_SERVICO_ITEM"));

                            }
                        }
                    } //**************** Já existe uma OF de certo ID_COMPRA, ano e idOrgão e já existe uma manutenção para aquela PLACA, ID_COMPRA, ano e idOrgão
                    else {
                        // A record already exists for this plate, so its items are updated or
                        // inserted and its header is rewritten afterward.
                        placa = placaNF.replaceAll("[^,a-zA-Z0-9]", "");
                        kmAtual = rs.getString(1);
                        // The vehicle is looked up again, so a header saved with vehicle 0 is
                        // linked once the plate is registered in FROTA_VEHICULO's table.
                        int idVeiculo = buscarVeiculo(placa);

                        String sqlItem = "SELECT I.ID_RCMS_NF_SERVICO_ITEM,\n"
                                + " I.QUANTIDADE,\n"
                                + " I.DESCRICAO,\n"
                                + " I.VALOR,\n"
                                + " I.ID_DESPESA_ITEM,\n"
                                + " I.UNIDADE\n"
                                + " FROM RCMS_NF_SERVICO_ITEM I\n"
                                + " WHERE I.PLACA_VEICULO = " + Util.quotarStr(placaNF)
                                + "\n AND I.ID_RCMS_NF_SERVICO = " + idNFServico;

                        EddyStatement stmtItemUpdate = connection.createEddyStatement();
                        ResultSet rsItemUpdate = stmtItemUpdate.executeQuery(sqlItem);

                        while (rsItemUpdate.next()) {
                            // True when any item row, under any maintenance record, already
                            // references this invoice item.
                            if (verificaExisteItem(rsItemUpdate.getInt("ID_RCMS_NF_SERVICO_ITEM"))) {

                                // Updates the existing item row with the invoice's current values;
                                // both ids are looked up again for every line.
                                updateFrotaManutencaoItem(buscarIdManutencaoItem(rsItemUpdate.getInt("ID_RCMS_NF_SERVICO_ITEM")),
                                        rsItemUpdate.getString("QUANTIDADE"), rsItemUpdate.getDouble("VALOR"),
                                        rsItemUpdate.getString("DESCRICAO"), rsItemUpdate.getInt("ID_DESPESA_ITEM"),
                                        rsItemUpdate.getInt("ID_RCMS_NF_SERVICO_ITEM"), rsItemUpdate.getString("UNIDADE"), buscarIdManutencao(idCompra, exercicio, placa));

                            } else {
                                // An invoice line added since the last run is attached to the
                                // existing record found by purchase, year and normalized plate.
                                salvarFrotaManutencaoItem(buscarIdManutencao(idCompra, exercicio, placa),
                                        rsItemUpdate.getString("QUANTIDADE"), rsItemUpdate.getDouble("VALOR"),
                                        rsItemUpdate.getString("UNIDADE"), rsItemUpdate.getString("DESCRICAO"),
                                        rsItemUpdate.getInt("ID_DESPESA_ITEM"), rsItemUpdate.getInt("ID_RCMS_NF_SERVICO_ITEM"));
                            }
                        }
                        // Runs after the items loop, with the total recomputed from the invoice,
                        // e.g. 2 × 50.0 + 1 × 30.0 gives 130.0; invoice number and date are not
                        // changed here.
                        updateFrotaManutencao(idVeiculo, kmAtual, calcularValor(placaNF), idFornecedor, placa, buscarIdManutencao(idCompra, exercicio, placa));
                    }
                }
            }

        } catch (SQLException ex) {
            // Reported and swallowed, so callers never see a SQLException from this method even
            // though it declares one; work already executed stays in place.
            Util.erro("Erro ao salvar item frota!", ex);
        }

    }   // Fim salvaUpdate
//-----------------------------------------------------------------------------

    private boolean verificaExisteItem(
            int idRcmsItem) {
        // Returns true as soon as one item row references the invoice item; returns false when
        // there is none or the query fails.
        boolean retorno = false;
        try {
            String sql = "SELECT ID_RCMS_NF_SERVICO_ITEM FROM \n FROTA_MANUTENCAO_ITEM2 WHERE ID_RCMS_NF_SERVICO_ITEM = " + idRcmsItem;

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            if (rs.next()) {
                retorno = true;
            }

        } catch (SQLException ex) {
            Util.erro("Erro ao verificar item rcms_nf_servico_item no sistema frota.", ex);
        }

        return retorno;
    }
//-----------------------------------------------------------------------------

    /**
     * Salva a manutenção no sistema FROTA.
     *
     * @return id da frota manutenção, ou 0 em caso de erro.
     */
    private int salvarFrotaManutencao(String placa, String notaFiscal, String kmAtual, int idVeiculo, int idFornecedor, double valor) {
        try {
            // The id comes from the generator before the insert, so it can be returned and used as
            // the parent of the items.
            int idFrotaManutencao = Acesso.generator(acesso.getEddyConexao(), "GEN_FROTA_MANUTENCAO2");
            // The date is converted from the screen's Brazilian-format text; purchase id and year
            // are read again from the screen, and ID_ORGAO comes from Global.Orgao.id rather than
            // the idOrgao field, so both must hold the same organ for later lookups to match.
            String sql2 = "INSERT INTO FROTA_MANUTENCAO2 (ID_MANUTENCAO2, \n"
                    + "NOTA_FISCAL, \n"
                    + "ID_VEICULO, \n"
                    + "ID_FORNECEDOR, \n"
                    + "KM_ATUAL, \n"
                    + "DATA, \n"
                    + "VALOR, \n"
                    + "ID_ORGAO, \n"
                    + "ID_COMPRA, \n"
                    + "ANO, \n"
                    + "PLACA_VEICULO) VALUES("
                    + idFrotaManutencao + ","
                    + Util.quotarStr(notaFiscal) + ","
                    + idVeiculo + "," // Id_veiculo
                    + idFornecedor + ","
                    + Util.quotarStr(kmAtual) + ","
                    + Util.quotarStr(Util.brToJavaDate(liquidacaoNFServicoCad.getTxtData().getText())) + ","
                    + valor + ","
                    + Util.quotarStr(Global.Orgao.id) + ","
                    + Util.extrairInteiro(liquidacaoNFServicoCad.getTxtIdCompra().getText()) + ","
                    + Util.extrairInteiro(liquidacaoNFServicoCad.txtExercicio.getText()) + ","
                    + Util.quotarStr(placa) + ")";
            // Prints the full statement to standard output on every insert.
            System.out.println("SQL para FROTA_MANUTENCAO2: " + sql2);

            EddyStatement stmt = connection.createEddyStatement();
            stmt.executeUpdate(sql2);

            return idFrotaManutencao;
        } catch (SQLException ex) {
            Util.erro("Erro ao salvar ", ex);
            // The caller treats 0 as "not saved" and skips the items.
            return 0;

        }
    }

//-----------------------------------------------------------------------------
    private void salvarFrotaManutencaoItem(int idManutencao, String quantidade, double valor, String unidade, String descricao, int tipoServico, int idRcmsNFServicoItem) {
        try {
            // The id comes from a separate generator; the tipoServico parameter is written to
            // ID_DESPESA, and callers pass the invoice item's ID_DESPESA_ITEM into it.
            int idFrotaManutencaoItem = Acesso.generator(acesso.getEddyConexao(), "GEN_FROTA_MANUTENCAO_ITEM2");

            String sql = "INSERT INTO FROTA_MANUTENCAO_ITEM2 (\n"
                    + " ID_MANUTENCAO_ITEM2, \n"
                    + " ID_MANUTENCAO2, \n"
                    + " QUANTIDADE, \n"
                    + " VALOR, \n"
                    + " DESCRICAO, \n"
                    + " UNIDADE, \n"
                    + " ID_DESPESA, \n"
                    + " ID_RCMS_NF_SERVICO_ITEM\n"
                    + ") VALUES(\n"
                    + idFrotaManutencaoItem + ",\n"
                    + idManutencao + ",\n"
                    + Util.quotarStr(quantidade) + ",\n"
                    + valor + ",\n"
                    + Util.quotarStr(descricao) + ",\n"
                    + Util.quotarStr(unidade) + ",\n"
                    + tipoServico + ",\n"
                    + idRcmsNFServicoItem + ")";

            System.out.println("SQL para FROTA_MANUTENCAO_ITEM2: " + sql);

            EddyStatement stmt = connection.createEddyStatement();
            stmt.executeUpdate(sql);

        } catch (SQLException ex) {
            // A failed item is reported and skipped, and the caller's loop goes on to the next
            // line.
            Util.erro("Erro ao salvar Item:", ex);
        }

    }

//-----------------------------------------------------------------------------
    private void updateFrotaManutencao(int idVeiculo, String kmAtual, double valor, int idFornecedor, String placa, int idManutencao) {

        try {
            // Updates by primary key only; NOTA_FISCAL, DATA, ID_COMPRA and ANO keep their
            // inserted values.
            String sql = "UPDATE FROTA_MANUTENCAO2 SET\n"
                    + " ID_VEICULO = " + idVeiculo + ",\n"
                    + " KM_ATUAL = " + Util.quotarStr(kmAtual) + ",\n"
                    + " VALOR =  " + valor + ",\n"
                    + " ID_FORNECEDOR =  " + idFornecedor + ",\n"
                    + " PLACA_VEICULO =  " + Util.quotarStr(placa) + "\n"
                    + " WHERE ID_MANUTENCAO2 = " + idManutencao;

            System.out.println("SQL para update FROTA_MANUTENCAO2: " + sql);

            EddyStatement stmt = connection.createEddyStatement();
            stmt.executeUpdate(sql);

        } catch (SQLException ex) {
            Util.erro("Erro ao fazer update da manutenção:", ex);

        }
    }
//-----------------------------------------------------------------------------    

    private void updateFrotaManutencaoItem(int idManutencaoItem, String quantidade, double valor, String descricao, int idDespesa, int idRcmsNFServicoItem, String unidade, int idManutencao) {

        try {
            // All three keys must match, so if the item row belongs to another maintenance record,
            // no row is changed.
            String sql = "UPDATE FROTA_MANUTENCAO_ITEM2 SET \n\n"
                    + " QUANTIDADE = " + Util.quotarStr(quantidade) + ",\n"
                    + " DESCRICAO = " + Util.quotarStr(descricao) + ",\n"
                    + " VALOR =  " + valor + ",\n"
                    + " UNIDADE =  " + Util.quotarStr(unidade) + ",\n"
                    + " ID_DESPESA =  " + idDespesa + "\n"
                    + " WHERE ID_MANUTENCAO_ITEM2 = " + idManutencaoItem + "\n"
                    + " AND ID_RCMS_NF_SERVICO_ITEM = " + idRcmsNFServicoItem + "\n"
                    + " AND ID_MANUTENCAO2 = " + idManutencao;

            System.out.println("SQL para update FROTA_MANUTENCAO2: " + sql);

            EddyStatement stmt = connection.createEddyStatement();
            stmt.executeUpdate(sql);

        } catch (SQLException ex) {
            Util.erro("Erro ao fazer update da manutenção:", ex);

        }
    }
//-----------------------------------------------------------------------------    

    private int buscarVeiculo(String placa) {

        // Stays 0 when the plate is not registered in the fleet, and 0 is what gets stored as the
        // vehicle.
        int idVeiculo = 0;

        try {
            String sql = "SELECT ID_VEICULO FROM FROTA_VEICULO WHERE PLACA = " + Util.quotarStr(placa);

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            // If several vehicles share the plate, the last row read wins.
            while (rs.next()) {
                idVeiculo = rs.getInt(1);
            }

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar veiculo: ", ex);
        }

        return idVeiculo;
    }
//-----------------------------------------------------------------------------    

    private int buscarFornecedor(int idCompra) {
        int idFornecedor = 0;
        try {
            // The inner join requires the supplier to be registered for the same organ as the
            // purchase; the year is read from the screen, not passed in.
            String sql = " SELECT  C.ID_FORNECEDOR FROM COMPRA C \n"
                    + "  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n"
                    + "  WHERE C.ID_COMPRA = " + idCompra + "\n"
                    + "  AND C.ID_EXERCICIO = " + Util.extrairInteiro(liquidacaoNFServicoCad.txtExercicio.getText()) + "\n"
                    + "  AND C.ID_ORGAO = " + Util.quotarStr(idOrgao);

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            // Keeps the last row if more than one matches; stays 0 when none does.
            while (rs.next()) {
                idFornecedor = rs.getInt(1);
            }

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar fornecedor: ", ex);
        }

        return idFornecedor;
    }
//-----------------------------------------------------------------------------     

    private boolean verificaExisteOfFrota(int idCompra, int exercicio) {
        // Tells whether any maintenance record exists for this purchase, year and organ.
        boolean retorno = false;
        try {
            String sql = "SELECT ID_COMPRA\n"
                    + " FROM FROTA_MANUTENCAO2\n"
                    + " WHERE ID_COMPRA = " + idCompra + "\n"
                    + " AND ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                    + " AND ANO = " + exercicio;

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            // Every row carries ID_COMPRA = idCompra, so the result is true exactly when rows
            // exist and idCompra is positive; with idCompra 0 it stays false even if rows match.
            while (rs.next()) {
                Integer id = rs.getInt(1);
                if (id != null && id > 0) {
                    retorno = true;
                } else {
                    retorno = false;
                }

            }

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar of:", ex);
        }

        return retorno;
    }
//-----------------------------------------------------------------------------     

    private boolean verificaExistePlacaFrota(int idCompra, String placa, int exercicio) {
        boolean retorno = false;
        // Compares against the normalized plate stored in PLACA_VEICULO and runs through
        // acesso.getMatrizPura instead of the shared connection, so no SQLException is handled
        // here.
        String sql = "SELECT PLACA_VEICULO \n"
                + " FROM FROTA_MANUTENCAO2\n"
                + " WHERE ID_COMPRA = " + idCompra + "\n"
                + " AND ANO = " + exercicio + "\n"
                + " AND ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + " AND PLACA_VEICULO = " + Util.quotarStr(placa);

        Vector matriz = acesso.getMatrizPura(sql);

        // Any matching row, even more than one, counts as the plate already existing.
        if (matriz.size() > 0) {
            retorno = true;
        }

        return retorno;
    }
//-----------------------------------------------------------------------------    

    private Integer buscarIdManutencao(int idCompra, int exercicio, String placa) {
        // Returns 0 when no record matches; callers pass that 0 on as the parent id unchanged.
        int id = 0;
        try {
            String sql = "SELECT ID_MANUTENCAO2 \n"
                    + " FROM FROTA_MANUTENCAO2\n"
                    + " WHERE ID_COMPRA = " + idCompra + "\n"
                    + " AND ANO = " + exercicio + "\n"
                    + " AND PLACA_VEICULO = " + Util.quotarStr(placa) + "\n"
                    + " AND ID_ORGAO = " + Util.quotarStr(idOrgao);

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while (rs.next()) {
                // If several records match, the last row read wins.
                id = rs.getInt(1);

            }

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar id_manutenção:", ex);
        }

        return id;
    }
//-----------------------------------------------------------------------------    

    private Integer buscarIdManutencaoItem(int idRcmsNFServicoItem) {
        int id = 0;
        try {
            // The inner join only returns item rows whose parent record still exists.
            String sql = "SELECT I.ID_MANUTENCAO_ITEM2    \n"
                    + "FROM FROTA_MANUTENCAO_ITEM2 I \n"
                    + "INNER JOIN FROTA_MANUTENCAO2 M ON M.ID_MANUTENCAO2 = I.ID_MANUTENCAO2 \n"
                    + "WHERE I.ID_RCMS_NF_SERVICO_ITEM = " + idRcmsNFServicoItem;

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while (rs.next()) {
                id = rs.getInt(1);

            }

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar id_manutenção_item2:", ex);
        }

        return id;
    }
//-----------------------------------------------------------------------------

    private double calcularValor(String placa) {
        // Sums quantity times unit value over this invoice's lines for the given plate, matched as
        // typed.
        double valor = 0;

        try {
            // The invoice id is read again from the screen; the unqualified PLACA_VEICULO resolves
            // to the invoice item column used in the filter.
            String sql = "SELECT I.QUANTIDADE, I.VALOR\n"
                    + " FROM RCMS_NF_SERVICO_ITEM I\n"
                    + " LEFT JOIN ESTOQUE_DESTINO E ON E.ID_DESTINO = I.ID_DESTINO\n"
                    + " LEFT JOIN FROTA_DESPESA_ITEM F ON F.ID_DESPESA_ITEM = I.ID_DESPESA_ITEM\n"
                    + " WHERE I.ID_RCMS_NF_SERVICO = " + Util.extrairInteiro(liquidacaoNFServicoCad.getTxtid().getText()) + "\n"
                    + " AND PLACA_VEICULO = " + Util.quotarStr(placa);

            EddyStatement stmt = connection.createEddyStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while (rs.next()) {
                // If the query fails partway, the sum accumulated so far is returned.
                valor = valor + (rs.getDouble(1) * rs.getDouble(2));
            }

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar id_manutenção:", ex);
        }

        return valor;
    }
//-----------------------------------------------------------------------------
}   // Fim LiquidacaoNFServicoFrota
