/*
 * Registry screen for storage positions: each position is keyed by warehouse, shelf (POLICA),
 * floor (SPRAT) and box (KUTIJA), and carries a barcode and an ordinal number. The user types a
 * warehouse code, which is resolved to the skla row ID held in sklaid. saEkrana copies every field
 * into the private fields and reruns the list query, so most checks and reads start by refreshing
 * that shared state. unosIspravanDo runs a field-by-field chain of checks, citanje loads the
 * position for the four key values, and upis and brisanje work from the same fields. The import
 * button reaches printPressed under the report name importpozicijaexcel, which updates ordinal
 * numbers from a spreadsheet and inserts positions not yet stored.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import nove.pomocne.ProgresDijalog;

public class RegistarPozicije extends RegistarFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Internal skla ID, looked up from the typed code in sifras; it is the value stored in
     * pozicija.SKLAID and used in every filter.
     */
    private int sklaid = 0;
    /**
     * Warehouse code as typed by the user, matched against skla.SIFRA; 0 when the field is empty
     * or not a number.
     */
    private int sifras = 0;
    private int polica = 0;
    private int kutija = 0;
    private int redniBroj = 0;
    private String sprat = "";
    private String barkod = "";
    private JTextField txtSifraSkla;
    private JTextField txtSifraSklaNaziv;
    private JTextField txtPolica;
    private JTextField txtKutija;
    private JTextField txtSprat;
    private JTextField txtBarkod;
    private JTextField txtRedniBroj;
    private DBTableModel mdlSpisak;

    public RegistarPozicije(Application aApp) {
        super(aApp);
        setTitle("Registar pozicija");

        // The model is built after super returns, and onShow and configureTable both depend on it.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        // txtSifraSkla is created in initComponents, so that method has already run by the time
        // focus is set here.
        SwingUtil.setFocusTo(txtSifraSkla, true);
    }

    protected void initComponents() {
        txtSifraSkla = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifraSkla.setDocument(new NumberDocument(3));
        // Every input field gets a ProveraUnosaListener bound to this frame, so unosIspravanDo
        // receives the field being checked.
        txtSifraSkla.addFocusListener(new ProveraUnosaListener(this));

        txtSifraSklaNaziv = SwingUtil.createReadOnlyTextField(160);
        // Wired with the skla table and its SIFRA and NAZIV columns, so the read-only field beside
        // the code shows the warehouse name; naEkran triggers it again through odreagujZa.
        txtSifraSkla.addFocusListener(new NazivPoKljucuListener(txtSifraSkla, txtSifraSklaNaziv,
                "skla", "SIFRA", "NAZIV"));
        txtSifraSkla.addKeyListener(KeyListeners.browseSkla(txtSifraSkla, application));

        txtPolica = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtPolica.setDocument(new NumberDocument(6));
        txtPolica.addFocusListener(new ProveraUnosaListener(this));

        txtSprat = SwingUtil.createSelectAllTextField(80, true);
        txtSprat.setDocument(new StringDocument(40));
        txtSprat.addFocusListener(new ProveraUnosaListener(this));
        txtSprat.addFocusListener(new SviPodaciZaSifruListener(this));

        txtKutija = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtKutija.setDocument(new NumberDocument(6));
        txtKutija.addFocusListener(new ProveraUnosaListener(this));

        txtBarkod = SwingUtil.createSelectAllTextField(240, true);
        txtBarkod.setDocument(new StringDocument(40));
        txtBarkod.addFocusListener(new ProveraUnosaListener(this));
        txtBarkod.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRedniBroj = SwingUtil.createSelectAllTextField(80, true);
        txtRedniBroj.setDocument(new StringDocument(40));
        txtRedniBroj.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the last field moves focus to the first button of pnlButtons.
        txtRedniBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // Rows are added in the same order as the check chain in unosIspravanDo: warehouse, shelf,
        // floor, box, barcode, ordinal number.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(txtSifraSkla);
        row.add(txtSifraSklaNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Polica:", 100));
        row.add(txtPolica);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Sprat:", 100));
        row.add(txtSprat);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kutija:", 100));
        row.add(txtKutija);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Barkod:", 100));
        row.add(txtBarkod);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Redni broj:", 100));
        row.add(txtRedniBroj);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 235));
        // The action name importpozicijaexcel is the report name that printPressed tests to start
        // the spreadsheet import.
        row.add(createButton(new DoActionMreza(this, "Import pozicija EXCEL", "importpozicijaexcel")));
        content.add(row);

        aContainer.add(content);
    }

    @Override
    public void onShow() {
        // Parameters must follow the order of the ? marks in SQL_LIST: SKLAID, then SPRAT, then
        // POLICA.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        params.add(sprat);
        params.add(polica);
        
        // The list shows only the positions on one shelf and floor of the chosen warehouse.
        // REDNIBROJ is aliased to "REDNI BROJ", which is the name configureTable uses.
        String SQL_LIST = "select S.NAZIV, S.SIFRA, P.POLICA, P.KUTIJA, P.SPRAT, P.BARKOD, P.REDNIBROJ as 'REDNI BROJ', P.ID "
                + " from pozicija as P "
                + "LEFT OUTER JOIN skla AS S ON  P.SKLAID=S.ID"
                + " WHERE P.SKLAID=? "
                + " AND P.SPRAT=? "
                + " AND P.POLICA=? ";

        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Returns without changes while the model has no columns, so the named column setup never
        // runs on an empty model.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "NAZIV", "SKLADISTE", 100, 110, 250);
        // SIFRA and ID get zero widths; they stay in the model but take no space in the table.
        SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "POLICA", 70, 100, 150);
        SwingUtil.setColumn(tblSpisak, "SPRAT", 70, 100, 150);
        SwingUtil.setColumn(tblSpisak, "KUTIJA", 70, 100, 150);
        SwingUtil.setColumn(tblSpisak, "BARKOD", 70, 100, 150);
        SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "REDNI BROJ", 70, 100, 150);

        super.configureTable();
    }

    /**
     * Each field passes its own check but requires every field before it in the chain. For
     * example, leaving txtKutija with an empty floor shows "Unesite sprat" and sends focus back to
     * txtSprat. Leaving txtPolica is where the warehouse code is checked and resolved.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifraSkla) {
            return true;
        }

        // Reloads all fields, and with them sklaid and the list, before any check.
        saEkrana();
        if (aControl == txtPolica) {
            if (sifras == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladista.");
                SwingUtil.setFocusTo(txtSifraSkla, true);
                return false;
            }
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            // A code with no matching skla row gives sklaid 0, which is rejected below.
            sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
            if(sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladiste pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifraSkla, true);
                return false;
            }
            
            onShow(); // osvezavanje spiska za sklaid, sprat i policu
            return true;
        }

        if (polica == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite policu");
            SwingUtil.setFocusTo(txtPolica, true);
            return false;
        }

        if (aControl == txtSprat) {
            return true;
        }

        if (sprat.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sprat");
            SwingUtil.setFocusTo(txtSprat, true);
            return false;
        }

        if (aControl == txtKutija) {
            return true;
        }

        if (kutija == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite kutiju");
            SwingUtil.setFocusTo(txtKutija, true);
            return false;
        }
        if (aControl == txtBarkod) {
            return true;
        }

        if (barkod.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite barkod pozicije.");
            SwingUtil.setFocusTo(txtBarkod, true);
            return false;
        }

        // The barcode must not exist anywhere in pozicija, in any warehouse, unless an existing
        // record is loaded (slogPronadjen). Then PrviSlobodanBrojListener.pronadji gets
        // txtRedniBroj, the REDNIBROJ column and a SKLAID filter with sklaid.
        if (aControl == txtRedniBroj) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(barkod);
            String sql = "SELECT ID FROM pozicija WHERE BARKOD=?";
            CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
            if (!kontrola.isEmpty() && !slogPronadjen) {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji barkod u bazi.");
                SwingUtil.setFocusTo(txtBarkod, true);
                return false;
            }
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(sklaid);
            PrviSlobodanBrojListener.pronadji(txtRedniBroj, "pozicija", "REDNIBROJ"," where SKLAID=?  ", paramsRbr);
            return true;
        }

        if (redniBroj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj");
            SwingUtil.setFocusTo(txtRedniBroj, true);
            return false;
        }

        return true;
    }

    public void naEkran() {
        if (sklaid != 0) {
            dodajUslov("ID", sklaid);
            CursorTableModel rs = readTab("skla");
            // Converts the stored sklaid back into the code the user sees; with sklaid 0 the field
            // keeps its current text.
            sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            txtSifraSkla.setText(String.valueOf(sifras));
        }
        // With no loaded record, the barcode and ordinal fields are cleared while the key fields
        // keep their values.
        txtBarkod.setText(slogPronadjen ? barkod + "" : "");
        txtRedniBroj.setText(slogPronadjen ? redniBroj + "" : "");
        NazivPoKljucuListener.odreagujZa(txtSifraSkla);
    }

    @Override
    public void saEkrana() {
        // Non-numeric or empty text becomes 0, which the check chain treats as "not entered".
        sifras = NumberUtil.strToIntDef(txtSifraSkla.getText().trim(), 0);
        polica = NumberUtil.strToIntDef(txtPolica.getText().trim(), 0);
        kutija = NumberUtil.strToIntDef(txtKutija.getText().trim(), 0);
        sprat = txtSprat.getText().trim();
        barkod = txtBarkod.getText().trim();
        redniBroj = NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0);
        
        // Runs on every call, so sklaid always follows the code currently in the field, and the
        // list is then requeried for the new values.
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs1 = readTab("skla");
        sklaid = !rs1.isEmpty()?rs1.getIntAtCol("ID"):0;
        onShow();
    }

    /**
     * Returns whether a position exists for the four key values, and leaves its barcode and
     * ordinal number in the fields, or "" and 0 when there is none.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("POLICA", polica);
        dodajUslov("SPRAT", sprat);
        dodajUslov("KUTIJA", kutija);
        CursorTableModel rs = readTab("pozicija");
        slogPronadjen = !rs.isEmpty();
        barkod = slogPronadjen ? rs.getStringAtCol("BARKOD") : "";
        redniBroj = slogPronadjen ? rs.getIntAtCol("REDNIBROJ") : 0;

        // Reads the code back from sklaid, so sifras matches the ID just used in the pozicija
        // lookup.
        dodajUslov("ID", sklaid);
        rs = readTab("skla");
        sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return slogPronadjen;
    }

    public boolean upis() {

        // Key columns are passed through dodajUslov and the data columns through dodajUpis, both
        // to insertTab. The spreadsheet import inserts with the same split.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("POLICA", polica);
        dodajUslov("KUTIJA", kutija);
        dodajUslov("SPRAT", sprat);
        dodajUpis("BARKOD", barkod);
        dodajUpis("REDNIBROJ", redniBroj);
        return insertTab("pozicija");
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reloads the record first, so deletion always uses the key values currently on screen,
        // and nothing happens when no position matches them.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Sigurno zelite obrisati");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public boolean brisanje() {
        boolean result = false;

        dodajUslov("SKLAID", sklaid);
        dodajUslov("POLICA", polica);
        dodajUslov("KUTIJA", kutija);
        dodajUslov("SPRAT", sprat);
        // Looks up the position ID from the four key values; it is used both for the pozicija_prom
        // check and for the delete.
        CursorTableModel rs = findCol("pozicija", "ID");
        int pozicijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // A position referenced in pozicija_prom through pozicijaid is refused with a message, and
        // false is returned.
        if (!provjera("pozicija_prom", "pozicijaid", pozicijaid)) {
            dodajUslov("ID", pozicijaid);
            result = deleteTab("pozicija");
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati poziciju koja postoji u prometu pozicija!");
        }
        return result;
    }


    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkla, true);
            return;
        }
        // Every print action, the import included, first needs a valid warehouse code, resolved
        // here to sklaid.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rsS = readTab("skla");
                sklaid = !rsS.isEmpty() ? rsS.getIntAtCol("ID") : 0;
        if(aReport.equalsIgnoreCase("importpozicijaexcel")) {
            Set<String> barkodSetPomKartica = new HashSet<>();
            CursorTableModel pom_karticaBaza = new CursorTableModel();
            ArrayList<Object> params = new ArrayList<>();
        // Only the rows of this warehouse are loaded, so the matching below on POLICA, SPRAT and
        // KUTIJA and the UPDATE are both limited to sklaid.
        String sql = "SELECT SKLAID, POLICA, SPRAT, KUTIJA, BARKOD, REDNIBROJ FROM pozicija WHERE SKLAID=?";
            params.add(sklaid);
            pom_karticaBaza = DataCollector.vratiKursorZa(sql, params);
            // Barcodes of this warehouse are gathered into a set, skipping null and empty values.
            for (int i = 0; i < pom_karticaBaza.getRowCount(); i++) {
                String barkod = pom_karticaBaza.getStringAtCol(i, "BARKOD");
                if (barkod != null && !barkod.isEmpty()) {
                    barkodSetPomKartica.add(barkod);
                }
            }

            JFileChooser jFileChooser = new JFileChooser();
            // The chooser starts in a fixed directory; the filter offers xlsx and xls files.
            jFileChooser.setCurrentDirectory(new File("C:\\Downloads"));
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    "EXCEL (xls, xlsx)", "xlsx", "xls");
            jFileChooser.setFileFilter(filter);
            CursorTableModel pom_karticaExel = new CursorTableModel();
            int option = jFileChooser.showOpenDialog(new JFrame());
            if (option == JFileChooser.APPROVE_OPTION) {
                ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 450, 45);
                File file;
                file = jFileChooser.getSelectedFile();
                Vector<String> kolone = new Vector<>();
                kolone.add("POLICA");
                kolone.add("SPRAT");
                kolone.add("KUTIJA");
                kolone.add("BARKOD");
                kolone.add("REDNIBROJ");
                // The spreadsheet rows go into a model with these five columns. Numeric cells are
                // read back with getDoubleAtCol and cast to int, so 12.0 becomes 12.
                pom_karticaExel = new CursorTableModel(kolone);
                new XlsxRead(file.getPath(), pom_karticaExel, 0, 1, -1, 0, 6);
                // The spreadsheet must have at least as many rows as the warehouse has positions.
                // If it has fewer, the import stops before any update and without calling super.
                if (pom_karticaBaza.getRowCount() > pom_karticaExel.getRowCount()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan exel, broj redova exela je manji od redova u bazi!");
                    return;
                }
                // azuriranje rednog broja za pozicije koje vec postoje u bazi
                int Z;
                // Every spreadsheet row is compared with every stored row on shelf, floor
                // (case-insensitive) and box. When they match and the ordinal number differs, an
                // UPDATE writes the spreadsheet value. The UPDATE takes its key from the stored
                // row and doubles any apostrophe in SPRAT inside the SQL text.
                for (int i = 0; i < pom_karticaExel.getRowCount(); i++) {
                    for (Z = 0; Z < pom_karticaBaza.getRowCount(); Z++) {
                        if ((pom_karticaBaza.getIntAtCol(Z, "POLICA") == (int)pom_karticaExel.getDoubleAtCol(i, "POLICA")) && (pom_karticaBaza.getStringAtCol(Z, "SPRAT").equalsIgnoreCase(pom_karticaExel.getStringAtCol(i, "SPRAT"))) && (pom_karticaBaza.getIntAtCol(Z, "KUTIJA") == (int)pom_karticaExel.getDoubleAtCol(i, "KUTIJA"))) {
                           if(pom_karticaBaza.getIntAtCol(Z, "REDNIBROJ") != (int)pom_karticaExel.getDoubleAtCol(i, "REDNIBROJ")){
                           SystemOut.println((int)pom_karticaExel.getDoubleAtCol(i, "REDNIBROJ"));
                                DataDoCode.izvrsiKod("UPDATE pozicija SET rednibroj = " + ((int)pom_karticaExel.getDoubleAtCol(i, "REDNIBROJ")) + " WHERE SKLAID = " + sklaid + " AND POLICA = " + pom_karticaBaza.getIntAtCol(Z, "POLICA") + " AND SPRAT = '" + pom_karticaBaza.getStringAtCol(Z, "SPRAT").replace("'", "''") + "' AND KUTIJA = " + pom_karticaBaza.getIntAtCol(Z, "KUTIJA") + " ");
                            }
                        }
                    }
                    oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_karticaExel.getRowCount());
                    // Above 99 rows the percentage is the row number divided by the whole-number
                    // quotient rows/99. For 198 rows the divisor is 2, so row 100 shows 50 and the
                    // last row shows 99.
                    if (pom_karticaExel.getRowCount() > 99) {
                        oznaka.postaviProcenat((i + 1) / (pom_karticaExel.getRowCount() / 99));
                    } else {
                        oznaka.postaviProcenat(i + 1);
                    }
                }
                oznaka.zatvori();
                // Runs only when the spreadsheet has more rows than the warehouse has stored
                // positions. With equal counts, only ordinal numbers are updated and nothing is
                // inserted.
                if (pom_karticaBaza.getRowCount() < pom_karticaExel.getRowCount()) {
                    // izbacivanje redova koji vec postoje u bazi, ostatak se upisuje kao nove pozicije
                    ProgresDijalog oznaka2 = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 450, 45);
                    // Walks backwards so that removing row i does not shift rows not yet visited.
                    // Each spreadsheet row that matches a stored position is dropped after its
                    // first match. For example, 40 stored positions all found among 45 spreadsheet
                    // rows leave 5 rows to insert.
                    for (int i = pom_karticaExel.getRowCount() - 1; i >= 0; i--) {
                        int Z1;
                        for (Z1 = pom_karticaBaza.getRowCount() - 1; Z1 >= 0; Z1--) {
                            if ((pom_karticaBaza.getIntAtCol(Z1, "POLICA") == (int)pom_karticaExel.getDoubleAtCol(i, "POLICA")) && (pom_karticaBaza.getStringAtCol(Z1, "SPRAT").equalsIgnoreCase(pom_karticaExel.getStringAtCol(i, "SPRAT"))) && (pom_karticaBaza.getIntAtCol(Z1, "KUTIJA") == (int)pom_karticaExel.getDoubleAtCol(i, "KUTIJA"))) {
                                SystemOut.println((int)pom_karticaExel.getDoubleAtCol(i, "REDNIBROJ"));
                                pom_karticaExel.removeRow(i);
                                break;
                            }
                        }
                        // The total shown is read after removals, so it shrinks as matched rows
                        // are dropped.
                        oznaka2.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_karticaExel.getRowCount());
                        if (pom_karticaExel.getRowCount() > 99) {
                            oznaka2.postaviProcenat((i + 1) / (pom_karticaExel.getRowCount() / 99));
                        } else {
                            oznaka2.postaviProcenat(i + 1);
                        }
                    }
                    oznaka2.zatvori();
                    // Each remaining spreadsheet row is inserted as a new position of this
                    // warehouse.
                    for (int i = 0; i < pom_karticaExel.getRowCount(); i++) {

                        dodajUslov("SKLAID", sklaid);
                        dodajUslov("POLICA", (int)pom_karticaExel.getDoubleAtCol(i, "POLICA"));
                        dodajUslov("KUTIJA", (int)pom_karticaExel.getDoubleAtCol(i, "KUTIJA"));
                        dodajUslov("SPRAT", pom_karticaExel.getStringAtCol(i, "SPRAT"));
                        // A numeric barcode goes through BigDecimal so that text in exponent form,
                        // such as "1.23E12", is stored as "1230000000000". Text that is not a
                        // number (an alphanumeric barcode, as the screen allows) is stored as it is.
                        String barkodExel = pom_karticaExel.getStringAtCol(i, "BARKOD");
                        dodajUpis("BARKOD", barkodExel.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?") ? new BigDecimal(barkodExel).toPlainString() : barkodExel);
                        dodajUpis("REDNIBROJ", (int)pom_karticaExel.getDoubleAtCol(i, "REDNIBROJ"));
                        insertTab("pozicija");
                    }
                }
            }
        }
        // Reached both after the import and for any other report name; the two early returns above
        // skip it.
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void posleUspeleAkcije() {
        // After a successful action, the list is refreshed and the screen drops the loaded record.
        // Barcode and ordinal are cleared, the key fields stay, and focus goes to the box field
        // for the next position on the same shelf and floor.
        onShow();
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtKutija, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 3 is KUTIJA in the SELECT order (NAZIV, SIFRA, POLICA, KUTIJA), so only the box
        // number is copied from the selected row; the other key fields keep their screen values.
        txtKutija.setText(mdlSpisak.getValueAt(aRow, 3).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtSifraSkla, true);
        } else {
            // Outside edit mode, the listener attached to txtSprat is triggered as if that field
            // had been left.
            SviPodaciZaSifruListener.odreagujZa(txtSprat);
        }
    }
}
