/*
 * Exports the articles marked for weighing (N.MERENJE = 'D') that have a non-zero price in one
 * warehouse's price list, writing them to files in a chosen folder in several layouts for scales.
 * The user enters a warehouse code and a target folder, then presses one export button.
 * printPressed first validates the input through unosIspravanDo, which fills sifras and lokacija
 * via saEkrana. It then resolves sklaid from the SKLA table, runs the matching query and writes an
 * XLS sheet, a delimited text file or a fixed-width text file. The three fields carry state
 * between these steps, so saEkrana must run before any export reads them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame with one warehouse field and one folder field, and a column of export buttons whose labels
 * select the branch in printPressed.
 */
public class PrenosArtikalaUVagu extends ServisFrame {

    /**
     * txtSifrasNatpis is read-only and shows the warehouse name. unosIspravanDo treats an empty
     * name as an unknown warehouse code.
     */
    private JTextField txtLokacija,txtSifraS,txtSifrasNatpis;
    /**
     * Replaced by saEkrana with the trimmed folder text, or null when that text is empty. It also
     * seeds the folder chooser.
     */
    private String lokacija = "";
    /**
     * sifras is the warehouse code typed by the user, or 0 when the text is not a number. sklaid
     * is the matching SKLA.ID, or 0 when no row is found.
     */
    private int sifras,sklaid;
     /** serial version uidi */
    private static final long serialVersionUID = -6201402916959229307L;

    /**
     * The folder field is used after pack(), so it must already exist by then. Only the field text
     * is preset here; lokacija stays "" until saEkrana copies the text.
     */
    public PrenosArtikalaUVagu(Application aApp) {
        super(aApp);
        setTitle("Prenos artikala u vage");
        pack();
        // When either Dodatak check holds, a fixed default export folder is filled in.
        if (Dodatak.globus() || Dodatak.bracaLazic()) {
            txtLokacija.setText("C:/BIZERBA");
        }
    }

    /**
     * Builds the input fields. The warehouse field gets the name-lookup focus listener and a
     * browse key listener on SKLA, filtered by WHERE SIFRAP= and the current company code.
     */
    protected void initComponents() {
        txtSifraS = SwingUtil.createSelectAllTextField(35,true, SwingConstants.RIGHT);
        txtSifraS.addFocusListener(new ProveraUnosaListener(this));
        txtSifraS.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifraS.addKeyListener(new BrowseListener(txtSifraS,"SKLA","SIFRA",new String[]{"NAZIV"} ,new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
        txtLokacija = SwingUtil.createSelectAllTextField(235,true);
        txtLokacija.setDocument(new StringDocument(300));
    }

    /**
     * Adds one button per export format. Each label string is the aName that printPressed compares
     * exactly (case-insensitively for the slanje.txt export), so a label change must be copied
     * there.
     */
    protected void layoutComponentsEast(Container container) {
        JPanel d = createGridPane(0, 1);
        d.add(createButton(new IzvStampaPodatakaAction(this,"Prenos artikala u vage","prenosUVage")));
        d.add(createButton(new IzvStampaPodatakaAction(this,"Prenos artikala u vage(Digismal)","")));
        d.add(createButton(new IzvStampaPodatakaAction(this,"Prenos artikala u vage-TXT","")));
        d.add(createButton(new IzvStampaPodatakaAction(this,"Prenos artikala u vage(METTLER)","")));
        // Only one of the two plst.txt exports is shown. Dodatak.siki() picks the layout with
        // "^5;" and 13-digit barcodes; otherwise the 250-character name layout is used.
        if (Dodatak.siki()) {
            d.add(createButton(new IzvStampaPodatakaAction(this,"Prenos artikala vaga - Bizerba","")));
        } else {
            d.add(createButton(new IzvStampaPodatakaAction(this,"Prenos artikala Bizerba plst.txt","")));
        }

        container.add(d);
    }

    protected void layoutComponentsNorth(Container container) {
    }

    protected void layoutComponentsSouth(Container container) {
    }

    /**
     * Two rows: the warehouse code with its name, then the folder with a chooser button. The
     * chooser button's "izbor" report is handled first in printPressed.
     */
    protected void layoutComponentsWest(Container container) {
        JPanel grid = createGridPane(2, 1);
        JPanel flow = createFlowPane(); {
            flow.add(SwingUtil.createJLabel("Skladište:", 75));
            flow.add(txtSifraS);
            flow.add(txtSifrasNatpis);
        }
        grid.add(flow);
        flow = createFlowPane(); {
            flow.add(SwingUtil.createJLabel("Lokacija:", 75));
            flow.add(txtLokacija);
            flow.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        }
        grid.add(flow);
        container.add(grid);
    }

    /**
     * Dispatches a button press. The folder chooser returns early without validation. Every export
     * first runs unosIspravanDo and then requires a folder. Each export branch repeats the same
     * warehouse lookup before its own query.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // The icon button's report name "izbor" opens the chooser at the last lokacija.
        // Backslashes are turned into forward slashes so that the later lokacija + "/file" paths
        // keep a single separator style.
        if(aReport.equalsIgnoreCase("izbor")){
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
            if(ifd.execute()){
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtSifraS, true);
            }
            return;
        }
        // Besides validating, this call runs saEkrana, which refreshes sifras and lokacija from
        // the fields, so the checks below see current values.
        if (unosIspravanDo(aControl) == false) {
            return;
        }
        // lokacija is null, not "", when the folder field is blank, because saEkrana uses
        // nullIfEmpty.
        if (lokacija == null) {
            SwingUtil.prikaziInformaciju(this, "Molimo Vas unesite lokaciju exporta podataka!");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        // XLS export to export.xls, sheet ARTIKLI. The price is multiplied by 100 and rounded in
        // SQL, so 12.5 becomes 1250. The HAVING clause drops zero prices, and rows whose price is
        // NULL fail the comparison as well.
        if (aName.equals("Prenos artikala u vage")) {
            // The conditions select the SKA row by company code and warehouse code. If no row
            // matches, sklaid becomes 0, the query returns no rows and the export is empty.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = ((rs.isEmpty() == false)) ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            String sql = "SELECT 1 AS ROW_DATA1, 1 AS ROW_DATA2, N.SIFRA AS SIFRA1,  N.SIFRA AS SIFRA2, N.NAZIV, ROUND(C.PRODCENA * 100, 0) AS PRODCENA FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID WHERE C.SKLAID = ? AND N.MERENJE = 'D' HAVING PRODCENA <> 0 ORDER BY N.SIFRA";
             // Under Dodatak.siki() a wider column set is used. Its numbered aliases fix the
             // column headers, and most columns are empty strings. Here zero prices are filtered
             // in WHERE instead of HAVING.
             if (Dodatak.siki()) {
            sql = "select \t1 1_department_no, N.SIFRA 2_plu_no, 1 4_plu_type, N.SIFRA 11_itemcode, N.NAZIV 10_name, '' 30_name2, '' 31_name3, 21 9_group_no, '' 49_exebarcode, '' 80_label_no, '' 81_aux_label_no, '' 55_origin_no, '' 5_unit_weight, '' 100_fixedweight, '' 3_prefix, '' 14_pieces, '' 15_qty_unit_no, '' 26_use_fixed_price_type, ROUND(C.PRODCENA * 100, 0) 6_price, '' 91_specialprice, '' 8_tax_no, '' 13_tare, '' 12_tare_no, '' 24__tare, '' 23_tare___limit, '' 85_barcode_id, '' 86_barcode_id2, '' 20_produceddate, '' 18_packed_date,'' 19_packed_time,'' 16_sell_by_date,'' 17_sell_by_time,'' 22_cookbydate,'' 25_ingredient_no,'' 35_traceability_no,'' 50_bonus,'' 70_nutrifact_no,'' 90_sales_msg_no,'' 71_reference_dept,'' 69_reference_plu,'' 64_coupled_dept,'' 68_coupled_plu,'' 60___of_linkplu,'' 61_link_dept1,'' 65_link_plu1,'' 62_link_dept2,'' 66_link_plu2,'' 99_direct_ingredient,'' 101_plu_picture FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID WHERE C.SKLAID = ? AND N.MERENJE = 'D' AND C.PRODCENA <> 0 ORDER BY N.SIFRA";
                     }
            XlsWrite.Write(DataCollector.vratiKursorZa(sql, params), lokacija + "/export.xls", false, 0, "ARTIKLI");
            SwingUtil.prikaziInformaciju(this, "Export je završen!");
        }
        // Tab-separated Artikli.txt. If the query returns no rows, no file is written, but the
        // completion message is still shown.
        if (aName.equals("Prenos artikala u vage(Digismal)")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = ((rs.isEmpty() == false)) ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            String sql = "SELECT N.ID,N.SIFRA,N.BAR_KOD,  N.NAZIV, ROUND(C.PRODCENA ,2) AS PRODCENA FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID WHERE C.SKLAID = ? AND N.MERENJE = 'D' HAVING PRODCENA <> 0 ORDER BY N.SIFRA";
            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                try {
                    String filename = new File(lokacija + "/Artikli.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    String tabw = "\t";
                    SystemOut.println("PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                    // Each line holds: SIFRA cut or padded to 6; price in hundredths; fixed
                    // literal fields; SIFRA×10 zero-padded to 6; the name split into two
                    // 20-character parts; and a fixed tail. For example, SIFRA 123 at 4.99 gives
                    // "123   ", "499   " and "001230".
                    for (int i = 0; i < data.getRowCount(); i++) {

                        String naziv1 = "F1"+tabw+"FF CCCCCC XXXX CD";
                        String naziv4 = "20";
                        String naziv2 = "MASA"+ tabw+"M3";
                        String naziv3 = "M3";
                        String naziv5 = "M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+"M3"+tabw+" "+tabw+" "+tabw+" "+tabw+"VAGANI"+tabw;
                        // The first name part is characters 0–19 and the second is 20–39, after
                        // padding to 40. Each part is space-padded, and Đ Ž Ć Č Š (and lowercase)
                        // are mapped to plain ASCII letters.
                        out.println(TextUtil.padRight(data.getStringAtCol(i, "SIFRA"), 6, " ").substring(0, 6) + tabw
                                + TextUtil.padRight(((int) NumberUtil.round(data.getDoubleAtCol(i, "PRODCENA") * 100, 0)) + "", 6, " ") + tabw
                                + naziv1 + tabw
                                + naziv4 + tabw
                                + TextUtil.padLeft(data.getIntAtCol(i, "SIFRA") * 10 + "", 6,"0").substring(0,6) + tabw
                                + naziv2 + tabw
                                + TextUtil.padRight(data.getStringAtCol(i, "NAZIV"), 20, " ").substring(0, 20).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's') + tabw
                                +naziv3 + tabw
                                + TextUtil.padRight(data.getStringAtCol(i, "NAZIV"), 40, " ").substring(20).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's') + tabw
                                + naziv5);
                    }
                    out.flush();
                    out.close();
                } catch (Exception x) {
                    SystemOut.println(x);
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom prenosa!");
                    return;
                }
            }
            JOptionPane.showMessageDialog(this, "Prenos artikala je završen!", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
        // Comma-separated Artikli.txt, which overwrites the same file name as the tab export. The
        // values are not quoted, so a comma inside a name becomes an extra field.
        if (aName.equals("Prenos artikala u vage-TXT")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = ((rs.isEmpty() == false)) ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            // Parameters must be added in placeholder order. With Opcije.viseGodina the year is
            // added first because C.GODINA=? comes before C.SKLAID = ? in the SQL built below.
            if (Opcije.viseGodina) {
                params.add(Procedure.godina_preduzeca);
            }
            params.add(sklaid);
            String sql = "SELECT N.ID,N.SIFRA,N.BAR_KOD,N.FAB_BROJ,  N.NAZIV, ROUND(C.PRODCENA ,2) AS PRODCENA FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID WHERE " + ((Opcije.viseGodina) ? " C.GODINA=? AND " : "") + " C.SKLAID = ? AND N.MERENJE = 'D' HAVING PRODCENA <> 0 ORDER BY N.SIFRA";
            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                try {
                    String filename = new File(lokacija + "/Artikli.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    String tabw = ",";
                    SystemOut.println("PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                    for (int i = 0; i < data.getRowCount(); i++) {

                        String naziv1 = "1";

                        // Each line is: "1", "1", SIFRA, then FAB_BROJ under Dodatak.eko() or
                        // SIFRA again, the name padded and cut to 30 ASCII-mapped characters, and
                        // the price in hundredths. For example, 3.49 gives 349.
                        out.println(naziv1 + tabw + naziv1 + tabw
                                + data.getStringAtCol(i, "SIFRA") + tabw
                                + ((Dodatak.eko()) ? data.getStringAtCol(i, "FAB_BROJ") : data.getStringAtCol(i, "SIFRA")) + tabw
                                + TextUtil.padRight(data.getStringAtCol(i, "NAZIV"), 30, " ").substring(0, 30).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's') + tabw
                                + ((int) NumberUtil.round(data.getDoubleAtCol(i, "PRODCENA") * 100, 0))
                                );
                    }
                    out.flush();
                    out.close();
                } catch (Exception x) {
                    SystemOut.println(x);
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom prenosa!");
                    return;
                }
            }
            JOptionPane.showMessageDialog(this, "Prenos artikala je završen!", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
        // Fixed-width plst.txt with no separators. Each line is "01", SIFRA zero-padded to 5,
        // "0000", price in hundredths zero-padded to 6, "000", "0", the barcode right-padded with
        // '0' and cut to 12, and "name /JM" padded and cut to 250. With SIFRA 42 at 12.99 this
        // gives "0100042" + "0000" + "001299".
        if (aName.equals("Prenos artikala Bizerba plst.txt")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = ((rs.isEmpty() == false)) ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            String sql = "SELECT N.ID,N.SIFRA,N.BAR_KOD,  N.NAZIV,N.JM, ROUND(C.PRODCENA ,2) AS PRODCENA FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID WHERE C.SKLAID = ? AND N.MERENJE = 'D' HAVING PRODCENA <> 0 ORDER BY N.SIFRA";
            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                try {
                    String filename = new File(lokacija + "/plst.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    SystemOut.println("PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                    for (int i = 0; i < data.getRowCount(); i++) {
                        // When SIFRA fits in 5 digits and the price in 6, every line is 283
                        // characters long. Longer values shift all later fields because padLeft is
                        // not followed by a cut.
                        out.println("01"
                                + TextUtil.padLeft(data.getStringAtCol(i, "SIFRA"), 5, "0")
                                + "0000"
                                + TextUtil.padLeft(((int) NumberUtil.round(data.getDoubleAtCol(i, "PRODCENA") * 100, 0)) + "", 6, "0")
                                + "000"
                                + "0"
                                + TextUtil.padRight(data.getStringAtCol(i, "BAR_KOD"), 12, "0").substring(0, 12)
                                 + TextUtil.padRight(data.getStringAtCol(i, "NAZIV").trim()+" /"+data.getStringAtCol(i, "JM").trim(), 250, " ").substring(0, 250).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's')
                                );
                    }
                    out.flush();
                    out.close();
                } catch (Exception x) {
                    SystemOut.println(x);
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom prenosa!");
                    return;
                }
            }
            JOptionPane.showMessageDialog(this, "Prenos artikala je završen!", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
        // Alternative plst.txt layout, shown only when Dodatak.siki() holds. Each line is "0",
        // SIFRA in 5, "1", price in 6, "1", "0000", the barcode in 13, "0", "0", a 13-character
        // literal, "^5;" and the name in 77. That makes 126 characters when the numbers fit.
        if (aName.equals("Prenos artikala vaga - Bizerba")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = ((rs.isEmpty() == false)) ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            String sql = "SELECT N.ID,N.SIFRA,N.BAR_KOD,  N.NAZIV,N.JM, ROUND(C.PRODCENA ,2) AS PRODCENA FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID WHERE C.SKLAID = ? AND N.MERENJE = 'D' HAVING PRODCENA <> 0 ORDER BY N.SIFRA";
            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                try {
                    String filename = new File(lokacija + "/plst.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    for (int i = 0; i < data.getRowCount(); i++) {
                        out.println("0"+
                                TextUtil.padLeft(data.getStringAtCol(i, "SIFRA"), 5, "0")

                                +"1"+
                                TextUtil.padLeft(((int) NumberUtil.round(data.getDoubleAtCol(i, "PRODCENA") * 100, 0)) + "", 6, "0")
                                + "1"
                                + "0000"
                                + TextUtil.padRight(data.getStringAtCol(i, "BAR_KOD"), 13, "0").substring(0, 13)
                                + "0"
                                + "0"
                                + "1000000000000"
                                +"^5;"
                                + TextUtil.padRight(data.getStringAtCol(i, "NAZIV").trim(), 77, " ").substring(0, 77).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's')
                                );
                    }
                    out.flush();
                    out.close();
                } catch (Exception x) {
                    SystemOut.println(x);
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom prenosa!");
                    return;
                }
            }
            JOptionPane.showMessageDialog(this, "Prenos artikala je završen!", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
        // Fixed-width slanje.txt, matched case-insensitively. Unlike the other text exports, it
        // reports "no data" on an empty result and shows the completion message only after the
        // file is closed.
        if (aName.equalsIgnoreCase("Prenos artikala u vage(METTLER)")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = ((rs.isEmpty() == false)) ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);

            // The tax group and group codes come from the porez and grupa tables through the
            // article's POREZID and GRUPAID. NABCENA is fetched for the tare field.
            String sql = "SELECT N.SIFRA, N.BAR_KOD, N.NAZIV, ROUND(C.NABCENA ,2) AS NABCENA, ROUND(C.PRODCENA ,2) AS PRODCENA, P.SIFRA AS POREZ, G.SIFRA AS GRUPA FROM nomen AS N LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID LEFT OUTER JOIN porez AS P ON N.POREZID = P.ID LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID WHERE C.SKLAID = ? AND N.MERENJE = 'D' HAVING PRODCENA <> 0 ORDER BY N.SIFRA";

            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                PrintWriter out = null;
                try {
                    out = TextPrinter.createPrintWriter(new File(lokacija + "/slanje.txt").getAbsolutePath());
                    // Each record is one line of concatenated fixed-width fields, ending with
                    // println on the last field. A field whose value is longer than its width is
                    // not cut, so it shifts every field after it.
                    for (int i = 0; i < data.getRowCount(); i++) {
                        out.print("0"); // Modus - 0
                        out.print("00207");
                        out.print("0000"); // Bas price mask - 0000
                        out.print("0001"); // Func mask - 0001
                        out.print("00"); // Var dep price mask - 00
                        out.print(TextUtil.padLeft(new StringBuilder().append(data.getIntAtCol(i, "SIFRA")).toString(), 6, "0")); //PLU Code - 000000
                        // The EAN field is built from SIFRA zero-padded to 13, not from BAR_KOD.
                        // For example, SIFRA 57 gives "0000000000057".
                        out.print(TextUtil.padLeft(new StringBuilder().append(data.getIntAtCol(i, "SIFRA")).toString(), 13, "0")); //EANcode - 0000000000000
                        // The name is padded to 100 characters but neither cut nor mapped to
                        // ASCII, unlike the other formats.
                        out.print(TextUtil.padRight(new StringBuilder().append(data.getStringAtCol(i, "NAZIV")).toString(), 100, " ")); // PLU name
                        // The prices are rounded before converting, as in the other formats.
                        out.print(TextUtil.padLeft(new StringBuilder().append((int) NumberUtil.round(data.getDoubleAtCol(i, "PRODCENA") * 100, 0)).toString(), 8, "0")); // Price1 - 00000000
                        out.print(TextUtil.padLeft(new StringBuilder().append((int) NumberUtil.round(data.getDoubleAtCol(i, "PRODCENA") * 100, 0)).toString(), 8, "0")); // Price2 - 00000000
                        out.print(TextUtil.padLeft(new StringBuilder().append(data.getIntAtCol(i, "POREZ")).toString(), 2, "0")); // Tax Group -00
                        // The tare field carries the purchase price in hundredths. For example,
                        // NABCENA 2.35 gives "00000235".
                        out.print(TextUtil.padLeft(new StringBuilder().append((int) NumberUtil.round(data.getDoubleAtCol(i, "NABCENA") * 100, 0)).toString(), 8, "0")); // Tare value -00000000
                        out.print("0000"); // Shelf time - 0000
                        out.print("00000000"); // Bull unit - 00000000
                        out.print("00000000"); // Price layout code - 00000000
                        out.print("00000000"); // Ingrediant code - 00000000
                        out.print("00000000"); // Label code - 00000000
                        out.print(TextUtil.padLeft(new StringBuilder().append(data.getIntAtCol(i, "GRUPA")).toString(), 4, "0")); // Group code - 0000
                        out.print("00"); // Nut.Fact 1 - 00
                        out.print("0500"); // Nut.Fact 2 - 0500
                        out.print("000"); // Prod.Days - 000
                        out.print("000"); // Pack.Days - 000
                        out.println("001"); // Weight modes - 001
                    }
                    out.flush();
                    out.close();
                    SwingUtil.prikaziInformaciju(this, "Prenos artikala je završen!");
                } catch (Exception e) {
                    System.err.println(e.getMessage());
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom prenosa!");
                }
            } else {
                SwingUtil.prikaziInformaciju(this, "Nema podataka na prenos!");
            }
        }
    }

    /**
     * The frame's record hooks do nothing here. brisanje, citanje and upis return false, and
     * naEkran is empty.
     */
    public boolean brisanje() {
        return false;
    }

    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    /**
     * Copies the screen into the fields. A blank or non-numeric code becomes 0, and a blank folder
     * becomes null.
     */
    public void saEkrana() {
        this.sifras = NumberUtil.strToIntDef(txtSifraS.getText().trim(), 0);
        this.lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());

    }

    public boolean upis() {
        return false;
    }

    /**
     * For the warehouse field itself this returns true without checking, so the field can be left
     * while its name is being looked up. For any other control it reloads the screen values, then
     * requires a non-zero code and a non-empty warehouse name.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifraS) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }
        // A code typed without a resulting name is rejected even though it is non-zero. This keeps
        // the later SKLA lookup from silently producing sklaid 0.
        if (sifras != 0 && txtSifrasNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta.");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }

        return true;
    }
}
