/*
 * Reads an .xls or .xlsx sheet into the in-memory table pom_kartica, shows it in tblSpisak, and on
 * request writes each row as one komt_rabat record. The user picks a file through the "izbor"
 * action and enters a warehouse code. The focus check on txtRadiFokusa then reaches
 * unosIspravanDo, which rebuilds pom_kartica from the sheet. The "upis" action in printPressed
 * validates again, turns each row's sheet codes into IDs with readTab lookups and calls insertTab
 * per row. The sheet must be loaded first, otherwise "upis" finds no rows to write.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * Every database read and write here goes through the inherited dodajUslov, dodajUpis, readTab and
 * insertTab; the conditions for each call are added just before it.
 */
public class ImportUgovorenaCena extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtLokacija;
    private JTextField txtSifras, txtSifrasNatpis;
    private JTextField txtRadiFokusa;
    /**
     * saEkrana copies lokacija and sifras from the text fields. The ID fields below are
     * overwritten for each row during upis, and each is reset to 0 when its sheet code is 0 or its
     * lookup finds nothing.
     */
    private String lokacija = "";
    private int sifras = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int brend = 0;
    private int grupaid = 0;
    private int podgrupaid = 0;
    private int opisn = 0;
    /**
     * A reload replaces this with a new instance, so the table has to be pointed at it again;
     * configureTable does that.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    JLabel lblNaziv, lblArtikal;

    public ImportUgovorenaCena(Application aApp) {
        super(aApp);
        setTitle("Import ugovorene " + Nazivi.cijene(false) + " iz XLS");
        // With txtSifras as the control, the check only runs saEkrana and returns true, so opening
        // the frame shows no validation message.
        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
        txtLokacija = SwingUtil.createSelectAllTextField(250, true);
        txtLokacija.setDocument(new StringDocument(200));
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        // A second focus listener fills txtSifrasNatpis with NAZIV from SKLA, looked up by SIFRA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
        // This field exists to carry a ProveraUnosaListener, and its check is the one that reaches
        // the sheet reload branch of unosIspravanDo.
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * "izbor" opens the file dialog and returns before any validation. Any other report runs the
     * warehouse check, but only "upis" writes rows.
     */
    public void printPressed(Component aControl, String aName, String aReport) {

        if (aReport.equalsIgnoreCase("izbor")) {
            // The dialog starts at the location last copied by saEkrana.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, false);
            if (ifd.execute()) {
                // Backslashes become forward slashes, so a\b.xls is stored as a/b.xls.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtSifras, true);
            }
            return;
        }

        // Unless aControl is txtSifras or txtRadiFokusa, this checks that the warehouse code is
        // non-zero and exists, without rereading the sheet.
        if (!unosIspravanDo(aControl)) {
            // ako nije validan unos, odmah se vraca
            return;
        }

        // Re-resolves the warehouse from the current code, which validation has already found
        // for the company.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        ProgresDijalog dijalog = new ProgresDijalog("Upis podataka", "Upis podataka", "Upis podataka", 450, 45);
        // After the loop this holds only the last insertTab result. With zero rows it stays false,
        // which selects the "Nema podataka za upis." notice.
        boolean result = false;

        if (aReport.equalsIgnoreCase("upis")) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                // Sheet codes come back as doubles and are cast to int. A code of 0 sets the
                // matching ID to 0 without a lookup, just like a code that is not found.
                if ((int) pom_kartica.getDoubleAtCol(i, "SIFRAK") != 0) {
                    // The komt lookup is scoped by company code only when Opcije.komtpred is set;
                    // the grupa, podgrupa and nomen lookups always are.
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRAK"));
                    rs = readTab("komt");
                    komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                } else {
                    komtid = 0;
                }

                // brend and opisn are stored as the sheet codes themselves, with no lookup.
                brend = ((int) pom_kartica.getDoubleAtCol(i, "SIFBREND"));

                if ((int) pom_kartica.getDoubleAtCol(i, "SIFGRUPA") != 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFGRUPA"));
                    rs = readTab("grupa");
                    grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                } else {
                    grupaid = 0;
                }

                if ((int) pom_kartica.getDoubleAtCol(i, "PODGRUPA") != 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
                    rs = readTab("podgrupa");
                    podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                } else {
                    podgrupaid = 0;
                }

                opisn = ((int) pom_kartica.getDoubleAtCol(i, "SIFOPISA"));

                if ((int) pom_kartica.getDoubleAtCol(i, "SIFRAN") != 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", (int) pom_kartica.getDoubleAtCol(i, "SIFRAN"));
                    rs = readTab("nomen");
                    nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                } else {
                    nomenid = 0;
                }

                // All seven keys and the two values are set immediately before insertTab, so each
                // row produces one insertTab call; sklaid is the same for every row.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", brend);
                dodajUslov("GRUPAID", grupaid);
                dodajUslov("PODGRUPAID", podgrupaid);
                dodajUslov("OPISN", opisn);
                dodajUslov("NOMENID", nomenid);

                dodajUpis("PROCENAT", pom_kartica.getDoubleAtCol(i, "PROCENAT"));
                dodajUpis("CIJENA", pom_kartica.getDoubleAtCol(i, "CIJENA"));
                result = insertTab("komt_rabat");

                //promeniti vrijednost dijaloga
                dijalog.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                // Up to 99 rows the percent is the row number itself. Above that, (i+1) is divided
                // by rowCount/99 in integer arithmetic: with 250 rows the divisor is 2, so the
                // tenth row shows 5.
                if (pom_kartica.getRowCount() > 99) {
                    dijalog.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                } else {
                    dijalog.postaviProcenat((i + 1));
                }
            }


            //ZATVORITI DIJALOG
            dijalog.zatvori();

            // Both branches return focus to the warehouse code so another import can start.
            if (result) {
                // ispisujem poruku da je završen upis
                SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
                SwingUtil.setFocusTo(txtSifras, true);
            } else {
                // ispisujem poruku da nema podataka za upis
                SwingUtil.prikaziObavjestenje(this, "Nema podataka za upis.");
                SwingUtil.setFocusTo(txtSifras, true);
            }
            return;


        }
    }

    protected void configureTable() {
        // Column setup is skipped while the model has no columns; super.configureTable runs either
        // way.
        if (pom_kartica.getColumnCount() != 0) {
            double fh = Procedure.fh;
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; for example, fh 1.2 gives (int) 30.0 = 30.
            tblSpisak.setRowHeight((int) (25 * fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 55);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", 40, 50, 55);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 50, 55);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "KUPAC", 80, 85, 95);



            // Zero widths keep the code columns SIFBREND, SIFGRUPA, SIFOPISA, PODGRUPA and SIFRAN
            // out of view, while upis still reads them from the model.
            SwingUtil.setColumn(tblSpisak, "SIFBREND", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BREND", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "SIFGRUPA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "GRUPA", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "SIFOPISA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
            // P_NAZIV is shown under the header PODGRUPA, while the PODGRUPA code column itself
            // has zero width.
            SwingUtil.setColumn(tblSpisak, "P_NAZIV", "PODGRUPA", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "OPIS", 80, 85, 95);


            SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA", "FAB. BROJ", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "CIJENA", com.pellevex.util.Nazivi.CIJENA(false), 80, 85, 95);
        }
        super.configureTable();



    }

    @Override
    public void saEkrana() {
        // A field that does not parse gives the default 0 passed here, which unosIspravanDo treats
        // as a missing code.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        lokacija = txtLokacija.getText().trim();
    }

    public void actionPerformed(ActionEvent e) {
        // This only refreshes sifras and lokacija, because the txtSifras branch returns right
        // after saEkrana.
        unosIspravanDo(txtSifras);
    }

    /**
     * Steps run in order: copy the fields, pass txtSifras unchecked, require a non-zero code, look
     * up skla by company and code and store sklaid, and rebuild the table only for txtRadiFokusa.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // Leaving the code field never pops a message; its value is checked when a later control
        // is validated.
        if (aControl == txtSifras) {
            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }


        // A found row also sets sklaid, which printPressed recomputes before writing.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = (!rs.isEmpty());
        sklaid = (result) ? rs.getIntAtCol("ID") : 0;
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Only the focus check from txtRadiFokusa reloads the sheet. Every other control passes
        // once the warehouse code is found for the company.
        if ((aControl == txtRadiFokusa)) {

            // pom_kartica is replaced even when the file is missing or empty, which leaves an
            // empty table with just these column names.
            File fileIzvod = new File(lokacija);
            Vector<String> kolone = new Vector<String>();
            kolone.add("RBR");
            kolone.add("SKLADISTE");
            kolone.add("SIFRAK");
            kolone.add("NAZIV_KOMT");
            kolone.add("SIFBREND");
            kolone.add("BREND");
            kolone.add("SIFGRUPA");
            kolone.add("GRUPA");
            kolone.add("PODGRUPA");
            kolone.add("P_NAZIV");
            kolone.add("SIFOPISA");
            kolone.add("OPIS");
            kolone.add("SIFRAN");
            kolone.add("SIFRA");
            kolone.add("ARTIKAL");
            kolone.add("PROCENAT");
            kolone.add("CIJENA");
            pom_kartica = new CursorTableModel(kolone);

            if (fileIzvod.exists() && fileIzvod.length() > 0) {
                fileIzvod.setExecutable(true);
                fileIzvod.setWritable(true);
                // The check ignores letter case, so a name ending in ".XLSX" goes to XlsxRead.
                boolean noviExel = fileIzvod.getName().toLowerCase().endsWith("xlsx");

                if (noviExel) {
                    new XlsxRead(lokacija, pom_kartica, 1, -1, 0, 17);
                } else {
                    //citanje stare verzije excela
                    new XlsRead(lokacija, pom_kartica, 1, -1, 0, 17);
                }


                // Numeric columns read as doubles are written back as ints, so 12.0 shows as 12.
                // PROCENAT and CIJENA stay doubles, and PODGRUPA is kept as text here.
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "RBR"), i, "RBR");
                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SKLADISTE"), i, "SKLADISTE");
                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFRAK"), i, "SIFRAK");
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "NAZIV_KOMT"), i, "NAZIV_KOMT");

                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFBREND"), i, "SIFBREND");
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "BREND"), i, "BREND");
                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFGRUPA"), i, "SIFGRUPA");
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "GRUPA"), i, "GRUPA");

                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PODGRUPA"), i, "PODGRUPA");
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "P_NAZIV"), i, "P_NAZIV");

                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFOPISA"), i, "SIFOPISA");
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OPIS"), i, "OPIS");

                    pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFRAN"), i, "SIFRAN");
                    // A SIFRA cell read as the text "null", in any letter case, is shown blank.
                    if (pom_kartica.getStringAtCol(i, "SIFRA").equalsIgnoreCase("null")) {
                        pom_kartica.setValueAt("", i, "SIFRA");
                    } else {
                        pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "SIFRA"), i, "SIFRA");
                    }
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "ARTIKAL"), i, "ARTIKAL");
                    pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "PROCENAT"), i, "PROCENAT");
                    pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "CIJENA"), i, "CIJENA");
                }
            }
            // Re-attaches the new pom_kartica to tblSpisak and applies the column widths.
            configureTable();
            return true;
        }
        return true;
    }

    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(2, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Lokacija:", 57));
        red.add(txtLokacija);
        // The location field is prefilled with Opcije.lprenos. The icon button sends "izbor" to
        // printPressed.
        txtLokacija.setText(Opcije.lprenos);
        red.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        panelPolja.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 57));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        // txtRadiFokusa sits last in the warehouse row, after the read-only name field.
        red.add(txtRadiFokusa);
        panelPolja.add(red);
        container.add(panelPolja);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        // The button sends "upis" to printPressed. The red label next to it is created empty.
        red.add(createButton(new DoAction(this, "Izvrši upis", "upis")));
        red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
        container.add(red);
    }
}
