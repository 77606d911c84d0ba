/*
 * Imports an inventory count from an .xlsx workbook into a store's document. The user enters a
 * store code, a document number, a date and a file path, and every button goes through
 * printPressed, which first validates the store and document and looks up the store's database ID.
 * Prikaži reads catalogue number, name and quantity rows into pom_kartica and adds each item's
 * code, IDs and purchase and selling prices. Knjiženje then writes one popis header of type IN and
 * one popiss line per usable row, and logs the outcome in kontrola_prenos. Because pom_kartica
 * carries the grid between the two buttons, Prikaži must run before Knjiženje.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportPopisPass extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 3461800109820739575L;
    /**
     * Store code as typed in txtSifras, parsed to 0 when blank or not a number.
     */
    private int skla;
    /**
     * Database ID of the store, looked up from skla on every printPressed call; it stays 0 when no
     * store matches the code.
     */
    private int sklaid;
    private int godina = 0;
    /**
     * Document number, parsed as an int from txtDok, so a fractional entry falls back to 0 and
     * fails validation.
     */
    private double dok;
    /**
     * Total rows in the imported grid; together with the next field it forms the "n od m" text
     * logged in kontrola_prenos, for example "8 od 10".
     */
    private int brojDokumenata;
    private int brojProknjizenihDokumenata;
    private String lokacija = "C:/";
    private String vrsta_skla = "";
    /**
     * Date range written to the control log; Knjiženje first sets both to extreme sentinels and
     * then narrows them to the document date.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtLokacija;
    private JTextField txtDok;
    private JTextField txtDpo;
    private Date dpo = null;
    /**
     * Grid built by Prikaži and read by Knjiženje; it starts with no columns, so configureTable
     * leaves the table alone until a file has been read.
     */
    private CursorTableModel pom_kartica;

    public ImportPopisPass(Application aApp) {
        // Height grows with Procedure.fh and is truncated to an int; for example, fh of 1.5 gives
        // 240 + 195 = 435.
        super(aApp, 380, 240 + (int) (130 * Procedure.fh));
        setTitle("Import podataka");
        this.godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {
        pom_kartica = new CursorTableModel();
        // The store field has three listeners: an input check, two name lookups in SKLA, and a key
        // listener that opens the store browser.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);
        // Fills the read-only name field from SKLA.NAZIV; unosIspravanDo treats an empty name as
        // an invalid store code, so this lookup must run before validation.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        // Fills the store type from SKLA.VRSTA_SKLADISTA; a type of "P" changes how prices are
        // chosen in both Prikaži and Knjiženje.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtLokacija = SwingUtil.createSelectAllTextField(271, true);
        txtLokacija.setDocument(new StringDocument(400));
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));


        txtDok = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtDpo = SwingUtil.createSelectAllTextField(68, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        row.add(SwingUtil.createJLabel(" ", 870));
        aContainer.add(row);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0,  1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 130));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 130));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum :", 55));
        row.add(txtDpo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 130));
        row.add(txtLokacija);
        // The path is preset from Opcije.lprijem each time this row is laid out.
        this.txtLokacija.setText(Opcije.lprijem);
        // The icon button passes "izbor" as the report name, and printPressed uses that to open
        // the file chooser instead of importing.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);

        aContainer.add(content);
    }



    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Reads all fields first, so the checks below and later callers see fresh values.
        saEkrana();

        // Leaving the store field itself is allowed without checks, so the name lookup can still
        // fill the name field.
        if (aControl == txtSifras) {
            return true;
        }

        if (skla == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // A nonzero code whose name field stayed empty did not match any store.
        if ((skla != 0) && (this.txtSifrasNatpis.getText().trim().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Each early return lets focus leave a field before the checks that follow it in screen
        // order; a null control runs every check.
        if (aControl == txtDok) {
            return true;
        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite dokument!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl == txtLokacija) {
            return true;
        }


        return true;
    }

    @Override
    public void saEkrana() {
        // Unparsable or empty numbers become 0, which the validator reports as missing; an
        // unparsable date leaves dpo for the Knjiženje date check.
        skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
        // Taken from the read-only field, so the type is only known after the store lookup
        // listener has run.
        vrsta_skla = txtSifrasVrsta.getText().trim();
    }

    public void naEkran() {
    }

    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Runs before any branch, so even picking a file requires a valid store and document.
        if (!unosIspravanDo(null)) {
            return;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        CursorTableModel rs = readTab("skla");

        // Conditions are set again before each readTab call in this method.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


        // The file chooser only updates the path text; saEkrana copies it into lokacija on the
        // next validation.
        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd;
            ifd = new IzborFajlaDialog(application.getMainFrame(), this.lokacija, "xlsx");

            if (ifd.execute()) {
                this.txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
            }
            return;
        }

        // The Knjiženje button reaches the code after this block, because it is neither "izbor"
        // nor "Prikaži".
        if (aName.equalsIgnoreCase("Prikaži")) {
            if (!unosIspravanDo(aControl)) {
                return;
            }
            saEkrana();
            // Only an existing, non-empty file ending in ".xlsx" is read; a missing or empty file
            // with that ending returns without any message.
            if ((lokacija != null) && (lokacija.endsWith(".xlsx"))) {
                File fileIzvod = new File(lokacija);
                if (fileIzvod.exists() && (fileIzvod.length() > 0)) {
                    Vector<String> kolone = new Vector<>();
                    kolone.add("KATBROJ");
                    kolone.add("NAZIV");
                    kolone.add("KOL");
                    pom_kartica = new CursorTableModel(kolone);
                    // Reads the workbook into the three-column model, then the extra columns below
                    // are appended for each row to fill.
                    new XlsxRead(lokacija, pom_kartica, 0, 1, -1, 0, 3);
                    pom_kartica.addColumn("SIFRAN");
                    pom_kartica.addColumn("NCIJENA");
                    pom_kartica.addColumn("PCIJENA");
                    pom_kartica.addColumn("NOMENID");
                    pom_kartica.addColumn("KONTROLA");
                    pom_kartica.addColumn("POREZID");
                    pom_kartica.addColumn("RBR");
                    for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                        // Quantity is rounded to three decimals, KONTROLA is set to 1, and RBR is
                        // the 1-based row position used later as the line number.
                        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "KOL"), 3), i, "KOL");
                        pom_kartica.setValueAt(1, i, "KONTROLA");
                        pom_kartica.setValueAt(i + 1, i, "RBR");


                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));
                        // Stores 25 and 15 restrict the item lookup to PROIZVOD "P", store 35 to a
                        // blank PROIZVOD, and any other store searches by catalogue number alone.
                        if ((skla==25) || (skla==15)) dodajUslov("PROIZVOD", "P");
                        if (skla == 35) dodajUslov("PROIZVOD", " ");
                        rs = readTab("nomen");

                        int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                        int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

                        // not found with the PROIZVOD filter: look up by catalogue number only
                        if (nomenid == 0) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));            
                            rs = readTab("nomen");

                            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                            nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                        }
                        pom_kartica.setValueAt(sifran, i, "SIFRAN");
                        pom_kartica.setValueAt(nomenid, i, "NOMENID");
                        pom_kartica.setValueAt(porezid, i, "POREZID");
                        // The price lookup returns nothing directly; it leaves its results in
                        // Procedure.pom_nabavna_cena and pom_prodajna_cena, which are read
                        // immediately after the call.
                        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla, 6);
                        double nabcena=Procedure.pom_nabavna_cena;
                        double malcen=Procedure.pom_prodajna_cena;

                        // For type "P" stores the selling price is rounded to six decimals before
                        // the zero test below.
                        if(vrsta_skla.equalsIgnoreCase("P")) malcen=NumberUtil.round(malcen, 6);    
                        
                        // When the price is still zero or negative, this uses the latest UL entry
                        // for this item in this store; CIJENA always comes from PS.MALCEN and is
                        // copied to both prices, or both become 0 if no row exists.
                        if (Dodatak.pass() && vrsta_skla.equalsIgnoreCase("P") && malcen<=0){
                           ArrayList<Object> params = new ArrayList<>();
                           params.add(sklaid);
                           params.add(sifran);
                           String sql="SELECT P.DOK, N.SIFRA SIFRA,S.SIFRA SIFRAS, CONCAT_WS(' - ', N.FAB_BROJ, N.NAZIV) NAZIV, P.VRPROM AS VRSTA, IF(FALSE,ROUND(PS.NABCEN, 6),PS.MALCEN) AS CIJENA FROM promet AS P LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE P.SKLAID =? AND N.SIFRA=? AND P.VRPROM='UL' ORDER BY P.DPO desc,P.DOK DESC LIMIT 1 ";
                      
                           CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params); 
                           nabcena = !pom_dekl.isEmpty() ? pom_dekl.getDoubleAtCol("CIJENA") : 0;
                           malcen = !pom_dekl.isEmpty() ? pom_dekl.getDoubleAtCol("CIJENA") : 0;
                           SystemOut.println("aaaaaaaaaaaaa " + malcen);
                        }     
                        
                        // A second fallback that runs when the first gave nothing: the latest UL,
                        // TU, PU or IN entry for the item in any store.
                        if (Dodatak.pass() && vrsta_skla.equalsIgnoreCase("P") && malcen<=0){
                           ArrayList<Object> params = new ArrayList<>();
                           params.add(sifran);
                           String sql="SELECT P.DOK, N.SIFRA SIFRA,S.SIFRA SIFRAS, CONCAT_WS(' - ', N.FAB_BROJ, N.NAZIV) NAZIV, P.VRPROM AS VRSTA, IF(FALSE,ROUND(PS.NABCEN, 6),PS.MALCEN) AS CIJENA FROM promet AS P LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE N.SIFRA=? AND P.VRPROM in ('UL','TU','PU','IN') ORDER BY P.DPO desc,P.DOK DESC LIMIT 1 ";
                      
                           CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params); 
                           nabcena = !pom_dekl.isEmpty() ? pom_dekl.getDoubleAtCol("CIJENA") : 0;
                           malcen = !pom_dekl.isEmpty() ? pom_dekl.getDoubleAtCol("CIJENA") : 0;
                           SystemOut.println("aaaaaaaaaaaaa " + malcen);
                        }                                                  
                        
                        // Unmatched items keep prices of 0 and IDs of 0, and Knjiženje later skips
                        // them.
                        pom_kartica.setValueAt(nabcena, i, "NCIJENA");
                        pom_kartica.setValueAt(malcen, i, "PCIJENA");
                    }
                    configureTable();
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
                SwingUtil.setFocusTo(txtLokacija, true);
            }
            return;
        }

        // Reached for Knjiženje; it needs a grid from an earlier Prikaži.
        if (pom_kartica.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }

        if (!unosIspravanDo(aControl)) {
            return;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite datum!");
            SwingUtil.setFocusTo(txtDpo, true);
            return;
        }
        boolean result = false;
        // extreme start values, narrowed below by the document date
        this.datumOd = Util.strToDate("31.12.9999");
        this.datumDo = Util.strToDate("01.01.0001");
        // Counts every grid row, including rows later skipped for a missing item or price.
        this.brojDokumenata = pom_kartica.getRowCount();
        this.brojProknjizenihDokumenata = 0;


        // Every header and control record this import writes uses movement type IN.
        String vrprom = "IN";

        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("GODINA", godina);
        dodajUslov("DOK", dok);
        rs = readTab("popis");

        // An existing IN header for the same store, year and document ends posting silently,
        // without a message or a control record.
        if (!rs.isEmpty()) {//da li vec postoji
            return;
        }

        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        // DPO, DPOR and VALUTA all take the single date entered.
        result = insertTab("popis");

        // If the header insert fails, the control record is written with the sentinel dates still
        // set, because narrowing happens later.
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
            SwingUtil.setFocusTo(txtSifras, true);
            upisKontrola(false);
            return;
        }

        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        // Reads back the new header's ID using the same four keys, which the earlier existence
        // check kept unique.
        rs = findCol("popis", "ID");

        boolean result1 = !rs.isEmpty() ? true : false;

        if (!result1) {
            return;
        }

        int prometid = result1 ? rs.getIntAtCol("ID") : 0;

        // Since dpo lies between the sentinels, both bounds end up equal to dpo.
        if (dpo.before(datumOd)) {
            datumOd = dpo;
        }

        if (dpo.after(datumDo)) {

            datumDo = dpo;
        }

        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            // The amount is rounded to two decimals; for example, price 1.25 and quantity 3.333
            // give 4.16625, which rounds to 4.17.
            double nabiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NCIJENA")*pom_kartica.getDoubleAtCol(i, "KOL"),2);
            double nabcen = pom_kartica.getDoubleAtCol(i, "NCIJENA");
            // Only type "P" stores post the selling price; the others post the purchase price as
            // both prices.
            double malcen = vrsta_skla.equalsIgnoreCase("P") ? pom_kartica.getDoubleAtCol(i, "PCIJENA") : pom_kartica.getDoubleAtCol(i, "NCIJENA");
            // VAT rate is fixed at 17, and the VAT, margin and margin percent values are posted as
            // zero.
            double pdv = 17.00;
            double prodiznos = NumberUtil.round(malcen*pom_kartica.getDoubleAtCol(i, "KOL"),2);
            double izpdv = 0;
            double iznmarze = 0;
            double procmarze = 0;

            // Lines are written only for matched items with a nonzero price, and RBR keeps the
            // grid position, so skipped rows leave gaps in the numbering.
            if ((pom_kartica.getIntAtCol(i, "NOMENID") != 0) && (malcen != 0)) {
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", i + 1);
                dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                dodajUpis("FAKTCEN", nabcen);
                dodajUpis("IZNFAKT", nabiznos);
                dodajUpis("RAZCEN", procmarze);
                dodajUpis("IZNRAZD", iznmarze);
                dodajUpis("MALCEN", malcen);
                dodajUpis("IZNMALD", prodiznos);
                dodajUpis("NABCEN", nabcen);
                dodajUpis("IZND", nabiznos);
                dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                dodajUpis("PDV", pdv);
                dodajUpis("IZPDV", izpdv);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("popiss");

                if (!result) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    upisKontrola(false);
                    return;
                }
                // Counts inserted lines only; a failed insert stops the loop and leaves the lines
                // already written in place.
                brojProknjizenihDokumenata++;
            }
        }
        
        SystemOut.println("brojProknjizenihDokumenata=" + brojProknjizenihDokumenata);

        SystemOut.println("brojProknjizenihDokumenata=" + brojProknjizenihDokumenata);
        // A success record is logged even when every row was skipped and no line was written.
        upisKontrola(true);
        SwingUtil.prikaziObavjestenje(this, "Prijem je uspješno završen!");
    }

    @Override
    protected void configureTable() {
        // Before the first import the model has no columns, so only the base setup runs.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);
            // Column indices 3 and 7 are SIFRAN and KONTROLA in the order built by Prikaži.
            getTable(3, 7, 1.0).setModel(pom_kartica);
            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(3, 7, 1.0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 25, 75, 175);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 25, 175, 295);
            SwingUtil.setColumn(tblSpisak, "KOL", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "NCIJENA", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "PCIJENA", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "RBR", 35, 75, 105);
            // A width of 0 hides the ID and control columns while keeping them in the model.
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KONTROLA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
        }
        super.configureTable();
    }

    @Override
    public void onItemSelect(int row, int column, boolean editMode) {

        // In edit mode, the clicked row's ARTIKLI value is copied to the system clipboard as text.
        if (editMode) {

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(row, "ARTIKLI"));

            clipboard.setContents(strSel, null);
        }

    }
    
    /**
     * Writes one audit row per posting attempt with status D or N, the file path, the date range
     * and the count of lines written.
     */
    private void upisKontrola(boolean aStatus) {

        dodajUpis("OZNAKA", "IMPORT");
        dodajUpis("APLIKACIJA", "ROBNO");
        dodajUpis("KORISNIK", Procedure.kor_javna);
        dodajUpis("RACUNAR", Procedure.computername);
        dodajUpis("VREME", new Date());
        dodajUpis("SKLAID", sklaid);
        dodajUpis("LOKACIJA", lokacija);
        dodajUpis("VRPROM", "IN");
        dodajUpis("DATUMOD", datumOd);
        dodajUpis("DATUMDO", datumDo);
        dodajUpis("USPELO", aStatus ? "D" : "N");
        dodajUpis("BROJDOK", brojProknjizenihDokumenata + " od " + brojDokumenata);
        insertTab("kontrola_prenos", false);
    }

    @Override
    public void onClose() {
    }
}
