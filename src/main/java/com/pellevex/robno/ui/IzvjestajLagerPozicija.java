/*
 * Swing screen that lists warehouse stock per storage position and can book that list as an
 * inventory count. The user enters a warehouse code, an optional position barcode and a booking
 * date. saEkrana copies these into fields, and unosIspravanDo checks them and resolves the
 * warehouse ID. The stock report button runs a grouped query over position movements into
 * pom_kartica, and configureTable shows it on the grid. The booking button then walks the rows of
 * pom_kartica, which only the report branch in this class fills, and writes one popis header and
 * one popiss item per row, pricing each article by warehouse type.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

/**
 * Grid report frame whose inherited printPressed runs after both of this screen's buttons.
 */
public class IzvjestajLagerPozicija extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifrasVrsta, txtPozicija, txtPozicijaNaziv, txtPolica, txtSprat, txtKutija;
    private JTextField txtDatumKnjizenja;
    /**
     * Warehouse code from the screen; it is 0 when the field is blank or not a number, and
     * unosIspravanDo rejects that for every control except the warehouse field itself.
     */
    private int sifras = 0;
    /**
     * Article code filter, compared with the article's SIFRA in the report query; 0 means no
     * article filter.
     */
    private int sifranOd = 0;
    /**
     * Company year, copied from Procedure in the constructor.
     */
    private int godina = 0;
    /**
     * Database ID of the warehouse, found by company and code; it is 0 when no warehouse row
     * matches.
     */
    private int sklaid = 0;
    /**
     * Position barcode filter; an empty string means all positions.
     */
    private String pozicija = "";
    /**
     * Shelf and box filters; 0 leaves them out of the query.
     */
    private int polica = 0, kutija = 0;
    /**
     * Floor filter; an empty string leaves it out of the query.
     */
    private String sprat = "";
    /**
     * Booking date for the inventory; the booking branch will not run while it is null.
     */
    private Date datumKnjizenja = null;
    JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr, lblPorez;

    private static final long serialVersionUID = 1L;

    public IzvjestajLagerPozicija(Application aApp) {
        super(aApp);
        setTitle("Lager po pozicijama");
        // Passing the warehouse field makes validation only run saEkrana and return true, so the
        // fields are filled from the screen without any message.
        unosIspravanDo(txtSifras);
        pom_kartica = new CursorTableModel();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The window is the screen less 300 pixels in width and 150 in height, e.g. 1920x1080
        // gives 1620x930.
        Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 150);
        setPreferredSize(newSize);
        tblSpisak.setModel(pom_kartica);
        godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
        // When focus leaves the field, the warehouse name is looked up in SKLA by SIFRA;
        // unosIspravanDo treats an empty name as an invalid code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        // Fills in the warehouse type, the same value the booking reads from the database to
        // choose its VAT and margin formulas.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // sklaid and godina are ints, so the call gets the values they hold now; later assignments
        // to these fields do not reach it through these arguments.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        
        txtPozicija = SwingUtil.createSelectAllTextField(200, true);
        txtPozicija.addFocusListener(new ProveraUnosaListener(this));
        txtPozicija.setDocument(new StringDocument(40));
        txtPozicija.addKeyListener(KeyListeners.browsePozicija(txtPozicija, application));
        txtPozicijaNaziv = SwingUtil.createReadOnlyTextField(183);
        // Shows the POLICA column of the position whose BARKOD matches the entered text.
        txtPozicija.addFocusListener(new NazivPoKljucuListener(txtPozicija, txtPozicijaNaziv, "pozicija", "BARKOD", "POLICA"));
        
        // The shelf, floor and box texts are read by saEkrana and become optional filters in the
        // report query.
        txtPolica = SwingUtil.createSelectAllTextField(100, true);
        txtPolica.addFocusListener(new ProveraUnosaListener(this));
        txtPolica.setDocument(new StringDocument(40));
        
        txtSprat = SwingUtil.createSelectAllTextField(100, true);
        txtSprat.addFocusListener(new ProveraUnosaListener(this));
        txtSprat.setDocument(new StringDocument(40));
        
        txtKutija = SwingUtil.createSelectAllTextField(100, true);
        txtKutija.addFocusListener(new ProveraUnosaListener(this));
        txtKutija.setDocument(new StringDocument(40));
        
        txtDatumKnjizenja = SwingUtil.createSelectAllTextField(68, true);
        txtDatumKnjizenja.setDocument(new DateDocument());
        txtDatumKnjizenja.addFocusListener(new ProveraUnosaListener(this));

    }

    protected void layoutComponentsWest(Container aContainer) {

    }

    protected void layoutComponentsCenter(Container aContainer) {
        // One grid line per row: warehouse with its name and type, the position barcode with its
        // shelf, and the booking date.
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();

        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 120));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        
        row = createFlowPane();

        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Pozicija barkod:", 120);
        row.add(lblSifod);
        row.add(txtPozicija);
        row.add(txtPozicijaNaziv);

        content.add(row);
        
        row = createFlowPane();        
        row.add(SwingUtil.createJLabel("Datum knjiženja:", 120));
        row.add(txtDatumKnjizenja);

        content.add(row);
        
        content1.add(content, BorderLayout.CENTER);

        aContainer.add(content1);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // The third argument is the report key that printPressed compares, ignoring case, to
        // choose its branch.
        content.add(createButton(new DoActionMreza(this, "Stanje lagera po pozicijama", "IzvStanjeLageraPozicija")));
        content.add(createButton(new DoActionMreza(this, "Knjizenje popisa", "knjizenjePopisa")));

        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {

    }

    @Override
    public void saEkrana() {
        // strToIntDef falls back to 0 for blank or non-numeric text, and 0 later means "no
        // filter".
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        pozicija = txtPozicija.getText().trim();
        polica = NumberUtil.strToIntDef(txtPolica.getText().trim(), 0);
        sprat = txtSprat.getText().trim();
        kutija = NumberUtil.strToIntDef(txtKutija.getText().trim(), 0);
        datumKnjizenja = Util.strToDate(txtDatumKnjizenja.getText().trim());

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Reads the screen first, so every check below sees current values.
        saEkrana();
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = (!rs.isEmpty());
        // The ID is kept for later queries; when no row matches it is 0.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Validity rests on the name filled in by the focus listener, not on the query result
        // above.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtPozicija) {
            return true;
        }
        if (aControl == txtDatumKnjizenja) {
            return true;
        }
        // Every other control needs only a valid warehouse.
        return true;
    }

    @Override
    protected void configureTable() {
        // The model is rebound only when it has columns. Row height scales with Procedure.fh, and
        // the cast truncates, e.g. 1.3 gives 32.5 and then 32.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        }
        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation also runs saEkrana, so the booking branch below sees the current date.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rsS = readTab("skla");
        sklaid = (!rsS.isEmpty()) ? rsS.getIntAtCol("ID") : 0;
        // The warehouse type is empty when no warehouse row matches, which sends the booking into
        // its non-"M" formulas.
        String vrsta_skladista = (!rsS.isEmpty()) ? rsS.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (aReport.equalsIgnoreCase("IzvStanjeLageraPozicija")) {
            saEkrana();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            // Parameters are added under the same conditions and in the same order as the
            // placeholders appended to the SQL. Changing one side without the other binds values
            // to the wrong columns.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            if (sifranOd != 0) {
                params.add(sifranOd);
            }
            pozicija = txtPozicija.getText().trim();
            if (!pozicija.equalsIgnoreCase("")) {
                params.add(pozicija);
            }
            if (polica != 0) {
                params.add(polica);
            }
            if (!sprat.equalsIgnoreCase("")) {
                params.add(sprat);
            }
            if (kutija != 0) {
                params.add(kutija);
            }
            
            // Groups movements by shelf, floor, box and article. STANJE is received minus issued
            // quantity, e.g. KOLUL 10 and KOLIZ 3 give 7.
            String sql = "SELECT S.SIFRA AS SIFRAS, "
                    + " P.POLICA, P.SPRAT, P.KUTIJA, P.BARKOD, PP.NOMENID, N.SIFRA, N.NAZIV, SUM(PP.KOLUL)KOLUL, SUM(PP.KOLIZ)KOLIZ, (SUM(PP.KOLUL) - SUM(PP.KOLIZ))STANJE, N.POREZID, POR.PROCENAT "
                    + "FROM pozicija_prom AS PP "
                    + " LEFT OUTER JOIN pozicija AS P ON P.ID = PP.POZICIJAID "
                    + "LEFT OUTER JOIN skla AS S ON S.ID = P.SKLAID "
                    + "LEFT OUTER JOIN nomen AS N ON N.ID = PP.NOMENID "
                    + "LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID "
                    + "WHERE P.SKLAID = ?"
                    + ((sifranOd != 0) ? " AND (N.SIFRA = ?) " : "")
                    + ((!pozicija.equalsIgnoreCase("")) ? " AND (P.BARKOD = ?) " : "")
                    + ((polica != 0) ? " AND (P.POLICA = ?) " : "")
                    + ((!sprat.equalsIgnoreCase("")) ? " AND (P.SPRAT = ?) " : "")
                    + ((kutija != 0) ? " AND (P.KUTIJA = ?) " : "")
                    + " GROUP BY P.POLICA, P.SPRAT, P.KUTIJA, PP.NOMENID "
                    + "ORDER BY PP.POZICIJAID, PP.NOMENID";
            // The result replaces pom_kartica, the list the booking branch later walks row by row.
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            configureTable();
            report = aReport;
            // The report key and title are kept for the superclass printPressed call at the end.
            naslov = Procedure.vratiNaslovReporta(report, aName);
        }
        
        if (aReport.equalsIgnoreCase("knjizenjePopisa")) {
            if (datumKnjizenja == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum knjiženja!");
                SwingUtil.setFocusTo(txtDatumKnjizenja, true);
                return;
            }
            
            if (datumKnjizenja == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum knjiženja!");
                SwingUtil.setFocusTo(txtDatumKnjizenja, true);
                return;
            }
            // Declining returns focus to the warehouse field and writes nothing.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE KNJIZITI U POPIS?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }
            // With an empty list nothing is written, but the superclass call below still runs.
            if (potvrda && !pom_kartica.isEmpty()) {
                ProgresDijalog oznaka = new ProgresDijalog("Analitika", "Slanje u toku", "Završeno", 450, 45);
                // Each row's document number joins the digits of shelf, floor number and box, e.g.
                // shelf 12, floor B and box 5 give "1225", which becomes 1225. A result beyond int
                // range makes parseInt throw NumberFormatException.
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    // document number is the concatenation of shelf, floor number and box
                    int dok = Integer.parseInt(String.valueOf(pom_kartica.getIntAtCol(i, "POLICA")) + vratiBrojSprata(pom_kartica.getStringAtCol(i, "SPRAT")) + pom_kartica.getIntAtCol(i, "KUTIJA"));

                    // This call's prices are read back from Procedure's static fields on the next
                    // two lines.
                    Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), sklaid, Procedure.godina_preduzeca, vrsta_skladista);
                    double malcenw = Procedure.pom_prodajna_cena;
                    double nabcenw = Procedure.pom_nabavna_cena;
                    double izpdv = 0;
                    
                    SystemOut.println(malcenw+"maaaaaaalc");
                    
                    double iznos = pom_kartica.getDoubleAtCol(i, "STANJE");
                    // Retail value of the stock: quantity times retail price.
                    double iznmald = iznos * malcenw;
                    double pdv = pom_kartica.getDoubleAtCol(i, "PROCENAT");

                    double nabiznos = 0;
                    double iznmarze = 0;
                    double procmarze = 0;
                    if (Procedure.pred_pdv) {
                        // In "M" warehouses VAT is taken out of the gross value, e.g. 1180 at 18
                        // gives 180. Elsewhere it is added on top, e.g. 1000 at 18 gives 180.
                        if (vrsta_skladista.equals("M")) {
                            izpdv = NumberUtil.round(((iznmald * pdv) / (pdv + 100)), 4);
                        } else {
                            izpdv = NumberUtil.round(((iznmald * pdv) / 100), 4);
                        }
                    } else {
                        // Without company VAT, both the rate and the amount written are 0.
                        izpdv = 0;
                        pdv = 0;
                    }
                    
                    if (vrsta_skladista.equals("M")) {
                        
                        // With no purchase price, cost falls back to the retail value per unit, so
                        // it equals the retail price rounded to 3 places.
                        if(nabcenw == 0){
                            nabcenw = NumberUtil.round(iznmald / pom_kartica.getDoubleAtCol(i, "STANJE"), 3);
                        }
                        
                        nabiznos = NumberUtil.round(nabcenw * pom_kartica.getDoubleAtCol(i, "STANJE"), 2);
                        // In "M" warehouses, margin excludes VAT, e.g. 10 units at 118 retail and
                        // 80 cost at 18% give 1180 - 800 - 180 = 200, or 16.95%. With a zero
                        // retail price, both margin and percentage stay 0.
                        iznmarze = malcenw != 0 ? NumberUtil.round((iznmald - nabiznos - izpdv), 2) : 0;
                        procmarze = malcenw != 0 ? NumberUtil.round((iznmarze * 100) / iznmald, 2) : 0;

                    } else {
                        
                        if(nabcenw == 0){
                            nabcenw = NumberUtil.round(iznmald / pom_kartica.getDoubleAtCol(i, "STANJE"), 3);
                        }
                        
                        nabiznos = NumberUtil.round(nabcenw * pom_kartica.getDoubleAtCol(i, "STANJE"), 2);
                        // Here the value has no VAT in it, e.g. 10 units at 100 retail and 80 cost
                        // give a margin of 200, or 20%.
                        iznmarze = malcenw != 0 ? NumberUtil.round((iznmald - nabiznos), 2) : 0;                        
                        procmarze = malcenw != 0 ? NumberUtil.round((iznmarze * 100) / iznmald, 2) : 0;
                    }

                    // Header key: warehouse, year when several years are kept, movement type "IN"
                    // and the document number.
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina){
                        dodajUslov("GODINA", Procedure.godina_preduzeca);
                    }
                    dodajUslov("VRPROM", "IN");
                    dodajUslov("DOK", dok);
                    dodajUpis("DPO", datumKnjizenja);
                    // On a failed insert the method returns at once, skipping the remaining rows,
                    // the closing of the progress dialog and the superclass call.
                    boolean result = insertTab("popis");
                    if (!result) {
                        return;
                    }
                    
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina){
                        dodajUslov("GODINA", Procedure.godina_preduzeca);
                    }
                    dodajUslov("VRPROM", "IN");
                    dodajUslov("DOK", dok);
                    // The new header ID is found again by the same key; rows from the same shelf,
                    // floor and box produce the same DOK.
                    CursorTableModel rs2 = findCol("popis", "ID");
                    result = (!rs2.isEmpty());
                    if (!result) {
                        return;
                    }                    
                    int prometid = result ? rs2.getIntAtCol("ID") : 0;
                    
                    // Item key is the header ID plus the article ID, which serves as the line
                    // number.
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "STANJE"));
                    // FAKTCEN and NABCEN both receive the purchase price, and RAZCEN receives the
                    // margin percentage.
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", nabiznos);
                    dodajUpis("RAZCEN", procmarze);
                    dodajUpis("IZNRAZD", iznmarze);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("popiss");
                    if (!result) {
                        return;
                    }
                    oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                    // Above 99 rows, the percentage is the row number divided by rowCount/99 in
                    // integer division, e.g. 200 rows give row 100 as 50 and row 200 as 100. Up to
                    // 99 rows, it stays at 100/rowCount throughout, e.g. 25 for 4 rows.
                    if (pom_kartica.getRowCount() > 99) {
                        oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                    } else {
                        oznaka.postaviProcenat(100 / pom_kartica.getRowCount());
                    }
                }
                SwingUtil.prikaziObavjestenje(this, "Popis je upisan!");
                oznaka.zatvori();
                
            }
        }
        
        // Runs for both reports unless an earlier return stopped the method.
        super.printPressed(aControl, aName, aReport);
    }
    
    /**
     * Maps floor letters A to G to 1 to 7 and P to 8; any other text gives 0. A null floor makes
     * the String switch throw NullPointerException.
     */
    int vratiBrojSprata(String sprat) {
        int spratBroj = 0;
        switch (sprat) {
            case "A":
                spratBroj = 1;
                break;
            case "B":
                spratBroj = 2;
                break;
            case "C":
                spratBroj = 3;
                break;
            case "D":
                spratBroj = 4;
                break;
            case "E":
                spratBroj = 5;
                break;
            case "F":
                spratBroj = 6;
                break;
            case "G":
                spratBroj = 7;
                break;
            case "P":
                spratBroj = 8;
                break;
        }
        return spratBroj;
    }
    
}
