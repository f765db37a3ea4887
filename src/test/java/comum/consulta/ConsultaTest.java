/*
 * Covers three consultation screens using rows inserted here. Contract balances subtract only the
 * winning quotes of RCMS not marked excluded. Ata balances subtract the item quantities of
 * non-excluded RCMS of the ata's process. The supplier search lists only the current órgão's
 * suppliers. The 4100-4199 numbers and T4 texts keep these rows apart, and the @After method
 * deletes quotes and items before their RCMS.
 */
package comum.consulta;

import static org.assertj.core.api.Assertions.assertThat;

import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Test;
import rcms.TesteBase;

public class ConsultaTest extends TesteBase {

  @After
  public void limpar() throws Exception {
    sql("delete from RCMS_FORNECE_ITEM where ID_RCMS between 4100 and 4199");
    sql("delete from RCMS_ITEM where ID_RCMS between 4100 and 4199");
    sql("delete from RCMS where ID_RCMS between 4100 and 4199");
    sql("delete from CONTRATO where ID_CONTRATO = 'T4-C1'");
    sql("delete from ATA_ITEM where ID_ATA = 'T4-A1'");
    sql("delete from ATA where ID_ATA = 'T4-A1'");
    sql("delete from ESTOQUE_MATERIAL where ID_MATERIAL = '4100001'");
    sql("delete from FORNECEDOR where ID_FORNECEDOR in (4101, 4102)");
  }

  /**
   * Inserts an RCMS of 020000/2026 dated 10/03/2026, tied to a contract or to a process; excluida
   * is 'S' or 'N'.
   */
  private void rcms(int id, String contrato, String processo, String excluida) throws Exception {
    sql("insert into RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTRATO, ID_PROCESSO, EXCLUIDA)"
        + " values (?, 2026, '020000', '2026-03-10', ?, ?, ?)", id, contrato, processo, excluida);
  }

  @Test
  public void saldoDeContratosDescontaSoAsVencedorasDasRcmsNaoExcluidas() throws Exception {
    sql("insert into CONTRATO values ('T4-C1', '020000', 2026, 'T4 LIMPEZA', 10000)");
    rcms(4101, "T4-C1", null, "N");
    rcms(4102, "T4-C1", null, "S");
    String item = "insert into RCMS_FORNECE_ITEM (ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) values (?, 2026, '020000', ?, ?)";
    // For 4101 only the 2500 quote wins, and 4102's winner belongs to an excluded RCMS. So
    // executed is 2.500,00 and saldo is 10.000,00 - 2.500,00 = 7.500,00.
    sql(item, 4101, 2500, "S");
    sql(item, 4101, 3000, "N");
    sql(item, 4102, 1000, "S");
    logar("ADMIN", "admin").menuItemWithPath("Consulta", "Saldo de Contratos").click();
    assertThat(linhas(janela(FrmConsultaSaldoContrato.class).table("tblContrato").contents()))
        .contains("[T4-C1, T4 LIMPEZA, 10.000,00, 2.500,00, 7.500,00]");
  }

  @Test
  public void saldoDasAtasContaAsRcmsNaoExcluidasDoProcessoDaAta() throws Exception {
    sql("insert into ATA values ('T4-A1', '020000', 'T4-P1')");
    sql("insert into ATA_ITEM values ('T4-A1', '020000', '4100001', 100)");
    sql("insert into ESTOQUE_MATERIAL (ID_MATERIAL, NOME) values ('4100001', 'T4 CANETA')");
    rcms(4111, null, "T4-P1", "N");
    rcms(4112, null, "T4-P1", "S");
    rcms(4113, null, "T4-P9", "N");
    // Quantities are id - 4081: 30, 31 and 32. Only 4111 counts, since 4112 is excluded and 4113
    // has another process, so used is 30,00 and saldo is 100 - 30 = 70,00.
    for (int id = 4111; id <= 4113; id++) {
      sql("insert into RCMS_ITEM (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE) values (?, 2026, '020000', '4100001', ?)", id, id - 4081);
    }
    logar("ADMIN", "admin").menuItemWithPath("Consulta", "Saldo das Atas").click();
    FrameFixture frm = janela(FrmConsultaSaldoAta.class);
    frm.comboBox("cmbAta").selectItem("T4-A1 - Processo T4-P1");
    assertThat(linhas(frm.table("tblItem").contents())).containsExactly("[4100001, T4 CANETA, 100,00, 30,00, 70,00]");
  }

  @Test
  public void fornecedorBuscaSoOsDoOrgaoESairVoltaAoCorpoPadrao() throws Exception {
    String f = "insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) values (?, ?, 'T4 FORNECEDOR ALFA', ?)";
    sql(f, 4101, "020000", "41000000000141");
    // Same name but another órgão and another CPF/CNPJ, so a name search must not bring it.
    sql(f, 4102, "999999", "41000000000242");
    FrameFixture principal = logar("ADMIN", "admin");
    principal.menuItemWithPath("Consulta", "Fornecedor").click();
    principal.textBox("txtBuscar").enterText("T4 FORNECEDOR ALFA\n");
    assertThat(linhas(principal.table("tblListagem").contents())).containsExactly("[4101, T4 FORNECEDOR ALFA, , 41000000000141, , ]");
    principal.comboBox("txtFiltrar").selectItem("CPF/CNPJ");
    // The 999999 supplier's own CPF/CNPJ must still find nothing from this órgão.
    principal.textBox("txtBuscar").deleteText().enterText("41000000000242\n");
    assertThat(principal.table("tblListagem").contents()).isEmpty();
    principal.label(JLabelMatcher.withText("Sair")).click();
    principal.label(JLabelMatcher.withText("Incluir")).requireVisible();
  }
}
