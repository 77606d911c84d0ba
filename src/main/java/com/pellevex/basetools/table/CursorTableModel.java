/*
 * Keeps a table of rows in a DefaultTableModel, filled from a ResultSet or by hand, and reads
 * cells back by column name through getters that never throw for a missing column or row. napuni
 * reads each row from the ResultSet and passes every cell through vrijednost, which reduces JDBC
 * values to a few classes, so the typed getters and getColumnClass only meet those. Each
 * name-based call resolves the name with findColum, and its -1 for an unknown name lands in the
 * bounds-checked getValueAt. Which columns are editable is set once per model through
 * postaviKoloneZaIzmjenu and checked by index in isCellEditable.
 */
package com.pellevex.basetools.table;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Rezultat upita (ili rucno napunjena tabela) u memoriji. Kolone se traze po nazivu bez obzira na
 * velika/mala slova; tipizirani getteri (getStringAtCol, getIntAtCol, ...) bez broja reda citaju
 * prvi red. Brojevi iz baze stoje kao Integer/Long/Double (DECIMAL postaje Double), datumi kao
 * java.sql.Date/Timestamp, TINYINT(1) kao Boolean. Nepostojeca kolona ili red daju null
 * (getStringAtCol "", brojevi 0).
 */
public class CursorTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /** Indeksi kolona koje se mogu mijenjati u tabeli; ostale su samo za citanje. */
    private Integer[] kolonaZaIzmjenu = new Integer[0];

    public CursorTableModel() {
        super();
    }

    /** Prazna tabela sa zadatim kolonama. */
    public CursorTableModel(Vector<String> aKolone) {
        // Passing null leaves the editable-column array empty, so every column is read-only.
        this(aKolone, null);
    }

    public CursorTableModel(Vector<String> aKolone, Integer[] aKoloneZaIzmjenu) {
        // The names are copied into a fresh Vector<Object> because the superclass takes column
        // identifiers as objects; the zero means the table starts with no rows.
        super(new Vector<Object>(aKolone), 0);
        postaviKoloneZaIzmjenu(aKoloneZaIzmjenu);
    }

    /**
     * This constructor never sets kolonaZaIzmjenu, so it keeps its empty default and all columns
     * stay read-only.
     */
    public CursorTableModel(String[] aKolone) {
        super(aKolone, 0);
    }

    /** Kopija tabele aIzvor (kolone i redovi); izmjene kopije ne diraju izvor. */
    public CursorTableModel(CursorTableModel aIzvor) {
        // getColumnNames passes each identifier through String.valueOf, so every column name in
        // the copy is a String.
        super(new Vector<Object>(aIzvor.getColumnNames()), 0);
        for (int i = 0; i < aIzvor.getRowCount(); i++) {
            // Each row goes into a new Vector, so adding or removing cells in the copy leaves the
            // source rows alone. The cell objects themselves are shared, so a mutable value such
            // as a Date is the same object in both tables.
            addRow(new Vector<Object>(aIzvor.getRow(i)));
        }
        // The clone gives the copy its own editable-column array.
        kolonaZaIzmjenu = aIzvor.kolonaZaIzmjenu.clone();
    }

    /** Cita sve redove rezultata; rezultat zatvara pozivalac. */
    public CursorTableModel(ResultSet rs) throws SQLException {
        this(rs, null);
    }

    public CursorTableModel(ResultSet rs, Integer[] aKoloneZaIzmjenu) throws SQLException {
        super();
        // napuni replaces the empty columns and rows from super() in one setDataVector call; the
        // editable columns are set only after the data is in place.
        napuni(rs);
        postaviKoloneZaIzmjenu(aKoloneZaIzmjenu);
    }

    protected void postaviKoloneZaIzmjenu(Integer[] aKoloneZaIzmjenu) {
        // Storing an empty array in place of null lets isCellEditable call Arrays.asList without a
        // null check.
        kolonaZaIzmjenu = aKoloneZaIzmjenu != null ? aKoloneZaIzmjenu : new Integer[0];
    }

    /** Zamjenjuje kolone i redove onima iz rezultata. */
    protected void napuni(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        // JDBC column indices run from 1 to n, which is why both loops start at 1.
        int n = md.getColumnCount();
        Vector<Object> kolone = new Vector<Object>();
        for (int i = 1; i <= n; i++) {
            // getColumnLabel returns the alias of an expression, so "SELECT a AS Iznos" gives a
            // column named Iznos.
            kolone.add(md.getColumnLabel(i));
        }
        Vector<Vector<Object>> redovi = new Vector<Vector<Object>>();
        while (rs.next()) {
            Vector<Object> red = new Vector<Object>(n);
            for (int i = 1; i <= n; i++) {
                red.add(vrijednost(rs.getObject(i)));
            }
            redovi.add(red);
        }
        // setDataVector swaps rows and columns together and fires a structure change, so a JTable
        // attached to the model rebuilds its columns.
        setDataVector(redovi, kolone);
    }

    /** Vrijednost iz baze u oblik koji citaoci ocekuju (Double za decimale, java.sql datumi). */
    private static Object vrijednost(Object o) {
        // A DECIMAL arrives as BigDecimal and is stored as its double value, for example 12.50
        // becomes 12.5; digits beyond what a double holds are rounded.
        if (o instanceof BigDecimal || o instanceof Float) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Short || o instanceof Byte) {
            return ((Number) o).intValue();
        }
        // BigInteger.longValue keeps only the low 64 bits, so a value outside the long range does
        // not keep its value.
        if (o instanceof BigInteger) {
            return ((BigInteger) o).longValue();
        }
        // java.time values are turned into java.sql types, which extend java.util.Date, so
        // getStringAtCol and getDateAtCol treat them like the others.
        if (o instanceof LocalDateTime) {
            return java.sql.Timestamp.valueOf((LocalDateTime) o);
        }
        if (o instanceof LocalDate) {
            return java.sql.Date.valueOf((LocalDate) o);
        }
        if (o instanceof LocalTime) {
            return java.sql.Time.valueOf((LocalTime) o);
        }
        // String, Integer, Long, Double, Boolean, byte[] and null are stored unchanged.
        return o;
    }

    public boolean isEmpty() {
        return getRowCount() == 0;
    }

    /** Indeks kolone po nazivu (bez obzira na velika/mala slova), -1 kad je nema. */
    public int findColum(String aKolona) {
        if (aKolona == null) {
            return -1;
        }
        // The scan stops at the first match, so with two names that differ only in case the left
        // one is found.
        for (int i = 0; i < getColumnCount(); i++) {
            if (aKolona.equalsIgnoreCase(getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsColum(String aKolona) {
        return findColum(aKolona) >= 0;
    }

    @Override
    public int findColumn(String aKolona) {
        // Routing the standard lookup through findColum makes it case-insensitive as well, for
        // callers that only know TableModel.
        return findColum(aKolona);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The int column is boxed to Integer and compared with equals, so the stored indices must
        // be Integers; the row is ignored, so a column is editable in every row or in none.
        return Arrays.asList(kolonaZaIzmjenu).contains(column);
    }

    /** Klasa prve ne-null vrijednosti u koloni (Boolean kolona se tako prikazuje kao checkbox). */
    @Override
    public Class<?> getColumnClass(int column) {
        // super.getValueAt is used because the row index comes from the loop and is always in
        // range. For a column whose cells are all null, and for an empty table, the class is
        // Object.
        for (int i = 0; i < getRowCount(); i++) {
            Object o = super.getValueAt(i, column);
            if (o != null) {
                return o.getClass();
            }
        }
        return Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // This check turns the -1 from findColum, and any out-of-range row, into null instead of
        // an exception.
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return null;
        }
        return super.getValueAt(row, column);
    }

    public Object getValueAt(int row, String aKolona) {
        return getValueAt(row, findColum(aKolona));
    }

    public Object getValueAt(String aKolona) {
        return getValueAt(0, aKolona);
    }

    public void setValueAt(Object aValue, int row, String aKolona) {
        int column = findColum(aKolona);
        // An unknown name is ignored without notice. A known name with a row outside the table
        // still reaches DefaultTableModel.setValueAt, which throws.
        if (column >= 0) {
            setValueAt(aValue, row, column);
        }
    }

    /** Uklanja kolonu sa indeksom aKolona (van opsega: nista). */
    public void removeColumn(int aKolona) {
        if (aKolona < 0 || aKolona >= getColumnCount()) {
            return;
        }
        // The cell is removed from each row before the name is removed, so the count of cells per
        // row and the count of names stay equal.
        for (Object red : dataVector) {
            ((List<?>) red).remove(aKolona);
        }
        columnIdentifiers.remove(aKolona);
        fireTableStructureChanged();
    }

    public void removeColumn(String aKolona) {
        int column = findColum(aKolona);
        if (column < 0) {
            return;
        }
        for (Object red : dataVector) {
            ((List<?>) red).remove(column);
        }
        columnIdentifiers.remove(column);
        fireTableStructureChanged();
    }

    @SuppressWarnings("unchecked")
    public Vector<Object> getRow(int row) {
        // The model's own row Vector is returned, not a copy; changing it changes the table
        // without firing an event, and a row out of range throws.
        return (Vector<Object>) dataVector.get(row);
    }

    @SuppressWarnings("unchecked")
    public Vector<String> getColumnNames() {
        Vector<String> nazivi = new Vector<String>();
        for (Object o : columnIdentifiers) {
            nazivi.add(String.valueOf(o));
        }
        return nazivi;
    }

    // ---------------------------------------------------------------- String

    /**
     * Tekst vrijednosti: NULL daje "null" (kao String.valueOf), datum "dd.MM.yyyy", datum s
     * vremenom "dd.MM.yyyy HH:mm:ss"; nepostojeca kolona ili red daju "".
     */
    public String getStringAtCol(int row, int column) {
        // A missing column or row gives "", but a NULL cell reaches String.valueOf and gives
        // "null".
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return "";
        }
        Object o = super.getValueAt(row, column);
        // Timestamp and Time are tested before Date because both extend java.util.Date; if Date
        // came first they would be printed as a date only.
        if (o instanceof java.sql.Timestamp) {
            return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format((Date) o);
        }
        if (o instanceof java.sql.Time) {
            return new SimpleDateFormat("HH:mm:ss").format((Date) o);
        }
        if (o instanceof Date) {
            return new SimpleDateFormat("dd.MM.yyyy").format((Date) o);
        }
        if (o instanceof byte[]) {
            return new String((byte[]) o, java.nio.charset.StandardCharsets.UTF_8);
        }
        return String.valueOf(o);
    }

    public String getStringAtCol(int row, String aKolona) {
        return getStringAtCol(row, findColum(aKolona));
    }

    public String getStringAtCol(String aKolona) {
        return getStringAtCol(0, aKolona);
    }

    /** Tekst iz TEXT/BLOB kolone (bajtovi kao UTF-8); NULL daje "". */
    public String getTextStringAtCol(int row, String aKolona) {
        // The bounds-checked lookup gives null both for a missing column and for a NULL cell, and
        // both become "" here.
        Object o = getValueAt(row, aKolona);
        if (o == null) {
            return "";
        }
        if (o instanceof byte[]) {
            return new String((byte[]) o, java.nio.charset.StandardCharsets.UTF_8);
        }
        return String.valueOf(o);
    }

    public String getTextStringAtCol(String aKolona) {
        return getTextStringAtCol(0, aKolona);
    }

    // ---------------------------------------------------------------- brojevi

    public double getDoubleAtCol(int row, int column) {
        // Examples: Integer 5 gives 5.0, Boolean true gives 1, the text " 3,5 " gives 3.5. Text
        // such as "1,234,5" becomes "1.234.5" after every comma is replaced, fails to parse and
        // gives 0, as does a missing cell.
        Object o = getValueAt(row, column);
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        if (o != null) {
            try {
                return Double.parseDouble(String.valueOf(o).trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public double getDoubleAtCol(int row, String aKolona) {
        return getDoubleAtCol(row, findColum(aKolona));
    }

    public double getDoubleAtCol(String aKolona) {
        return getDoubleAtCol(0, aKolona);
    }

    public long getLongAtCol(int row, String aKolona) {
        Object o = getValueAt(row, aKolona);
        if (o instanceof Number) {
            // A Number is read directly, so a Long keeps all its digits. Other values go through
            // getDoubleAtCol and are truncated toward zero, so the text "7,9" gives 7.
            return ((Number) o).longValue();
        }
        return (long) getDoubleAtCol(row, aKolona);
    }

    public long getLongAtCol(String aKolona) {
        return getLongAtCol(0, aKolona);
    }

    public int getIntAtCol(int row, int column) {
        Object o = getValueAt(row, column);
        if (o instanceof Number) {
            // intValue keeps only the low 32 bits of a Long beyond the int range; the cast of a
            // double from text clamps to the int limits instead.
            return ((Number) o).intValue();
        }
        return (int) getDoubleAtCol(row, column);
    }

    public int getIntAtCol(int row, String aKolona) {
        return getIntAtCol(row, findColum(aKolona));
    }

    public int getIntAtCol(String aKolona) {
        return getIntAtCol(0, aKolona);
    }

    // ---------------------------------------------------------------- datumi

    /** Datum iz kolone (tekst "dd.MM.yyyy" ili "yyyy-MM-dd" se parsira); NULL daje null. */
    public Date getDateAtCol(int row, int column) {
        Object o = getValueAt(row, column);
        if (o instanceof Date) {
            // The stored object is returned, so changing it changes the cell as well.
            return (Date) o;
        }
        if (o != null) {
            String s = String.valueOf(o).trim();
            // The formats are tried in order, and any parse failure moves on to the next one. With
            // setLenient(false) an impossible day or month fails instead of rolling over. Text
            // after a matched date, such as a time, is ignored by parse.
            for (String format : new String[] {"dd.MM.yyyy", "yyyy-MM-dd"}) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    sdf.setLenient(false);
                    return sdf.parse(s);
                } catch (Exception e) {
                    // sljedeci format
                }
            }
        }
        return null;
    }

    public Date getDateAtCol(int row, String aKolona) {
        return getDateAtCol(row, findColum(aKolona));
    }

    public Date getDateAtCol(String aKolona) {
        return getDateAtCol(0, aKolona);
    }

    public Date getDateTimeAtCol(int row, String aKolona) {
        // A Timestamp cell keeps its time because the object is returned unchanged; a time written
        // as text is dropped by the date parse.
        return getDateAtCol(row, aKolona);
    }

    public Date getDateTimeAtCol(String aKolona) {
        return getDateAtCol(0, aKolona);
    }

    // ---------------------------------------------------------------- logicke

    /** Kolona D/N (enum): true samo za "D". */
    public Boolean getBoolEunAtCol(int row, String aKolona) {
        Object o = getValueAt(row, aKolona);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        // Examples: "d " gives true, "N" gives false, and the number 1 also gives false because
        // only the text is compared.
        return o != null && String.valueOf(o).trim().equalsIgnoreCase("D");
    }

    public Boolean getBoolEunAtCol(String aKolona) {
        return getBoolEunAtCol(0, aKolona);
    }

    /** Brojcana kolona 1/0: true za svaku vrijednost razlicitu od 0. */
    public Boolean getBoolIntAtCol(int row, String aKolona) {
        Object o = getValueAt(row, aKolona);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        // Non-Boolean values go through getDoubleAtCol, so "0,0", unparsable text, NULL and a
        // missing column all give false, while -1 gives true.
        return getDoubleAtCol(row, aKolona) != 0;
    }

    public Boolean getBoolIntAtCol(String aKolona) {
        return getBoolIntAtCol(0, aKolona);
    }

    /** Boolean vrijednost (npr. checkbox kolona); broj razlicit od 0 i "D" su true. */
    public Boolean getBooleanAtCol(int row, String aKolona) {
        Object o = getValueAt(row, aKolona);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        // Text "1" gives false, because only a Number is tested for a value other than zero.
        return o != null && (String.valueOf(o).trim().equalsIgnoreCase("D")
                || String.valueOf(o).trim().equalsIgnoreCase("true"));
    }

    public Boolean getBooleanAtCol(String aKolona) {
        return getBooleanAtCol(0, aKolona);
    }
}
