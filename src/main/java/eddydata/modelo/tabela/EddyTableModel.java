package eddydata.modelo.tabela;

import componente.Util;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the search grids: one cell object per value, a text colour per row, and value filters.
 */
public class EddyTableModel extends AbstractTableModel {

  /**
   * Gives the value stored in (row, col): from the raw SQL value at fill time, and from the edited
   * value as a String when the user edits the cell.
   */
  public interface ExternalFilter {
    Object filter(EddyTableModel eddyModel, Object valor, int row, int col);
  }

  public static class Celula {
    private Object data;
    private boolean editable;

    public Object getData() {
      return data;
    }

    public void setData(Object data) {
      this.data = data;
    }

    public void setEditable(boolean editable) {
      this.editable = editable;
    }
  }

  public static class Linha {
    private final Celula[] celulas;
    private Color rowForeground;

    Linha(int colunas) {
      celulas = new Celula[colunas];
      for (int i = 0; i < colunas; i++) {
        celulas[i] = new Celula();
      }
    }

    public Celula getCell(int col) {
      return celulas[col];
    }

    public Color getRowForeground() {
      return rowForeground;
    }

    public void setRowForeground(Color cor) {
      rowForeground = cor;
    }
  }

  private String[] colunas = {};
  private final List<Linha> linhas = new ArrayList<Linha>();
  private final List<ExternalFilter> filtros = new ArrayList<ExternalFilter>();

  /** The filters, applied in list order. */
  public List<ExternalFilter> getFiltros() {
    return filtros;
  }

  /** Replaces columns and rows; row i takes the first colunas.length values of dados.get(i). */
  public void preencher(String[] colunas, List<Object[]> dados) {
    this.colunas = colunas;
    linhas.clear();
    for (Object[] d : dados) {
      Linha l = new Linha(colunas.length);
      linhas.add(l);
      for (int c = 0; c < colunas.length; c++) {
        l.celulas[c].data = filtrar(d[c], linhas.size() - 1, c);
      }
    }
    fireTableStructureChanged();
  }

  /** Runs the filters, then shows dates as dd/MM/yyyy and decimals as "1.234,56". */
  private Object filtrar(Object v, int row, int col) {
    for (ExternalFilter f : filtros) {
      v = f.filter(this, v, row, col);
    }
    if (v instanceof java.util.Date) {
      return Util.parseSqlToBrDate((java.util.Date) v);
    }
    if (v instanceof BigDecimal || v instanceof Double || v instanceof Float) {
      return Util.parseSqlToBrFloat(((Number) v).doubleValue());
    }
    return v;
  }

  public Linha getRow(int row) {
    return linhas.get(row);
  }

  public Celula getCellAt(int row, int col) {
    return linhas.get(row).celulas[col];
  }

  @Override
  public int getRowCount() {
    return linhas.size();
  }

  @Override
  public int getColumnCount() {
    return colunas.length;
  }

  @Override
  public String getColumnName(int col) {
    return colunas[col];
  }

  @Override
  public Object getValueAt(int row, int col) {
    return getCellAt(row, col).data;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    return getCellAt(row, col).editable;
  }

  @Override
  public void setValueAt(Object valor, int row, int col) {
    getCellAt(row, col).data = filtrar(String.valueOf(valor), row, col);
    fireTableCellUpdated(row, col);
  }
}
