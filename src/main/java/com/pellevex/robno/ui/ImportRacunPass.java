/*
 * Imports invoice lines from the Oracle table infor.US_INTERFACE_IN42INVOICE, matches each line to
 * a local article, price and stock, and posts the result as an IZ document: one header row in
 * promet and line rows in promets. The store code, document number, dates and invoice numbers are
 * read by saEkrana into fields, and unosIspravanDo checks them in screen order. Prikaži rebuilds
 * the grid model pom_kartica, and Knjiženje posts from that model, so a Prikaži has to come before
 * posting. Posted lines with nonzero stock under store code 15 or 25 also get an IT and an IK
 * document each, and every posting attempt is logged to kontrola_prenos through upisKontrola.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame with two actions: Prikaži loads and shows the invoice lines, and Knjiženje writes them.
 * Both actions go through printPressed.
 */
public class ImportRacunPass extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 3461800109820739575L;

    /**
     * Store code typed in txtSifras, or 0 when the text is blank or not a number.
     */
    private int sifras;
    /**
     * ID of the skla row whose SIFRA is sifras, or 0 if no row matches. It is looked up again on
     * each button press and each time txtDok loses focus.
     */
    private int sklaid;
    /**
     * Business year taken from Procedure.godina_preduzeca. It is used in every GODINA condition
     * and in the next-RACUN query.
     */
    private int godina = 0;
    /**
     * Parsed from the text as an int and then held as a double. It is compared with 0.0 and used
     * as the DOK key of the IZ header.
     */
    private double dok;
    /**
     * Row count of pom_kartica when posting starts. It is written after "od" in the BROJDOK log
     * value.
     */
    private int brojDokumenata;
    /**
     * Count of promets lines written during this posting. It is reset to 0 each time and written
     * before "od" in BROJDOK, e.g. "3 od 5".
     */
    private int brojProknjizenihDokumenata;
    /**
     * Fields 49 to 51 become null through TextUtil.nullIfEmpty when the matching text is blank.
     * The insert then gets null for RACUN, JCIBROJ or OPIS.
     */
    private String racun = "";
    private String racunInfor = "";
    private String narudzba = "";

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtRacun;
    private JTextField txtNarudzba;
    private JTextField txtRacunInfor;
    private JTextField txtDok;
    /**
     * Read-only field used only as the target of the free-number searches for the IT and IK
     * documents. It is not added to any panel here.
     */
    private JTextField txtPom_Dok;
    private JTextField txtDpo;
    /**
     * dpo, dpor and valuta stay null until saEkrana parses them. unosIspravanDo treats null as a
     * missing date.
     */
    private Date dpo = null;
    private JTextField txtDpor;
    private Date dpor = null;
    private JTextField txtValuta;
    private Date valuta = null;

    /**
     * Grid model shared by the whole frame. It is replaced by a new model on each Prikaži, read
     * row by row during posting, and read by onItemSelect for copying cells.
     */
    private CursorTableModel pom_kartica;

    public ImportRacunPass(Application aApp) {
        // Height grows with Procedure.fh, e.g. an fh of 1.5 gives 240 + 195 = 435.
        super(aApp, 380, 240 + (int) (130.0 * Procedure.fh));
        setTitle("Import podataka");

        godina = Procedure.godina_preduzeca;


        pack();
    }

    protected void initComponents() {
        // Starts as a model built with no arguments, so that posting before any Prikaži finds it
        // empty and stops with a message.
        pom_kartica = new CursorTableModel();

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        // Each input field gets a ProveraUnosaListener bound to this frame. unosIspravanDo holds
        // the checks that are run per field.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);
        // unosIspravanDo rejects a nonzero store code while this name field is blank. Filling the
        // field from SKLA therefore decides whether the code counts as valid.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        // A second NazivPoKljucuListener on the same field fills the VRSTA_SKLADISTA column into
        // its own read-only box.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtRacun = SwingUtil.createSelectAllTextField(50, true);
        txtRacun.setDocument(new StringDocument(20));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));

        txtNarudzba = SwingUtil.createSelectAllTextField(50, true);
        txtNarudzba.setDocument(new StringDocument(20));
        txtNarudzba.addFocusListener(new ProveraUnosaListener(this));

        txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtPom_Dok = SwingUtil.createReadOnlyTextField(100);

        txtDpo = SwingUtil.createSelectAllTextField(68, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));

        txtDpor = SwingUtil.createSelectAllTextField(68, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));

        txtValuta = SwingUtil.createSelectAllTextField(68, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        txtRacunInfor = SwingUtil.createSelectAllTextField(300, true);
        // Up to 500 characters are accepted here. Only the first 150 go into promet.OPIS, but the
        // full text is used for the Oracle invoice list and for LOKACIJA in the log.
        txtRacunInfor.setDocument(new StringDocument(500));
        txtRacunInfor.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // printPressed compares the action name with "Prikaži", so this button selects the display
        // branch.
        content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // Any action name other than "Prikaži" falls through to the posting branch of
        // printPressed, so this button posts.
        row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        row.add(SwingUtil.createJLabel(" ", 870));
        aContainer.add(row);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {

        // One grid column of four flow rows: store, document and dates, OT and order numbers, and
        // the invoice numbers.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 130));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 130));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum fakt:", 55));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Datum isp:", 55));
        row.add(txtDpor);
        row.add(SwingUtil.createJLabel("Valuta :", 55));
        row.add(txtValuta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Br. OT:", 130));
        row.add(txtRacun);
        row.add(SwingUtil.createJLabel("Nar:", 130));
        row.add(txtNarudzba);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Racun INFOR:", 130));
        row.add(txtRacunInfor);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Checks run in screen order: store, document, invoice date, delivery date, due date, then OT
     * number. A field returns true once every check before it has passed, so focus can leave a
     * field before later ones are filled. With a null control every check runs and none of the
     * per-field side effects fire. Leaving txtDok, txtDpo or txtRacun also writes a proposed value
     * into the field.
     */
    public boolean unosIspravanDo(Component aControl) {

        // Refreshes all fields from the text boxes first, so every check sees the current input.
        saEkrana();

        if (aControl == txtSifras) {
            // The store field always passes, so the user can move on from it while its name is
            // still being looked up.
            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else if (sifras != 0 && txtSifrasNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Leaving the document field proposes the first free DOK number for IZ documents. sklaid
        // is looked up first because the search can filter by it.
        if (aControl == txtDok) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);

            CursorTableModel rs = readTab("skla");

            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> paramsDok = new ArrayList<Object>();
            // The parameters must line up with the placeholders of the where clause chosen below.
            // Example: without Dodatak.pass() and with viseGodina, the list is [sklaid, godina,
            // "IZ", 0] for SKLAIDthen GODINA, VRPROM and PRSID. In the Dodatak.pass() case,
            // outside store codes 60 and 61, both the SKLAID parameter and the SKLAID condition
            // are left out.
            if (!Dodatak.pass() || sifras == 60 || sifras == 61) {
                paramsDok.add(sklaid);
            }

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IZ");
            paramsDok.add(0);

            // privremeno iskljucuje provjeru prvog broja; vraca se nakon trazenja
            boolean provjeriPrviOd = Procedure.provjeriPrviOd;
            if (Dodatak.pass() && sifras != 60 && sifras != 61) {
                Procedure.provjeriPrviOd = false;
            }

            if (Dodatak.pass() && sifras != 60 && sifras != 61) {
                // This branch numbers IZ documents across all stores, while the else branch
                // numbers them per store.
                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                        new StringBuilder(" where ").append(Opcije.viseGodina ? " GODINA=? AND " : "").append(
                        "  VRPROM=?  AND  PRSID=? ").toString(),
                        paramsDok, "DOK");
            } else {

                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                        new StringBuilder(" where  SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "").append(
                        "  VRPROM=?  AND  PRSID=? ").toString(),
                        paramsDok, "DOK");
            }

            // The flag is restored on both branches, after the search has run.
            Procedure.provjeriPrviOd = provjeriPrviOd;



            return true;
        }

        // Any document number that parses to 0, including blank or non-numeric text, stops the
        // later checks here.
        if (dok == 0.0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite dokument!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        // Leaving the invoice date sets it, the delivery date and the due date all to today. This
        // overwrites whatever was typed. The dpo field keeps its older value until the next
        // saEkrana call.
        if (aControl == txtDpo) {

            Date dpo_datum = new Date();

            txtDpo.setText(Util.formatDate(dpo_datum));
            txtDpor.setText(Util.formatDate(dpo_datum));
            txtValuta.setText(Util.formatDate(dpo_datum));

            return true;
        }

        // The three date checks follow the same pattern: the field being left passes, and later
        // fields require the date to be set.
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        if (aControl == txtDpor) {
            return true;
        }

        if (dpor == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDpor, true);
            return false;
        }

        if (aControl == txtValuta) {
            return true;
        }

        if (valuta == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu placanja.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }

        // Leaving the OT field replaces its text with the next number. That number is the highest
        // RACUN among this year's IZ rows, converted to a number by 0+RACUN, plus one. Example: a
        // highest RACUN of '41' proposes 42, and an empty result proposes 1.
        if (aControl == txtRacun) {
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT CAST(MAX(0+RACUN+1) AS SIGNED INTEGER) AS MAX_BROJ "
                    + "FROM promet WHERE VRPROM = 'IZ' AND GODINA = " + godina, null);

            int max_racun = !rs.isEmpty() ? rs.getIntAtCol("MAX_BROJ") : 1;


            txtRacun.setText("" + max_racun);

            return true;
        }


        // The OT number, order number and invoice list are not required.
        return true;
    }

    public void saEkrana() {

        // The two number fields fall back to 0 on text that does not parse as an int.
        sifras = NumberUtil.strToIntDef(txtSifras.getText(), 0);

        dok = NumberUtil.strToIntDef(txtDok.getText(), 0);

        dpo = Util.strToDate(txtDpo.getText().trim());

        dpor = Util.strToDate(txtDpor.getText().trim());

        valuta = Util.strToDate(txtValuta.getText().trim());

        // Blank text becomes null, which later checks and inserts rely on.
        racun = TextUtil.nullIfEmpty(txtRacun.getText().trim());

        narudzba = TextUtil.nullIfEmpty(txtNarudzba.getText().trim());

        racunInfor = TextUtil.nullIfEmpty(txtRacunInfor.getText().trim());
    }

    public void naEkran() {
    }

    /**
     * The methods from here down to onClose do nothing or return false. All database writes of
     * this frame happen in printPressed.
     */
    public boolean citanje() {
        return false;
    }

    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;

    }

    public void onShow() {
    }

    public void onClose() {
    }

    public void printPressed(Component aControl, String aName, String aReport) {

        // Full validation with a null control runs every check for both actions before any lookup.
        if (!unosIspravanDo(null)) {
            return;
        }

        // sklaid is refreshed here because the posting branch uses it for the IZ and IK headers
        // and for upisCena.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");

        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (aName.equalsIgnoreCase("Prikaži")) {

            if (!unosIspravanDo(aControl)) {
                return;
            }

            saEkrana();

            // The column names must stay in the same order as the values added to each row below,
            // 19 in all. configureTable also refers to two of them by position.
            Vector<String> kolone = new Vector<String>();

            kolone.add("KONTROLA");
            kolone.add("DATUM");
            kolone.add("RBR");
            kolone.add("KATBROJ");
            kolone.add("FABBROJ");
            kolone.add("SIFRA");
            kolone.add("NOMENID");
            kolone.add("NAZIV");
            kolone.add("KOL");
            kolone.add("IZNOS_INFOR");
            kolone.add("CENA");
            kolone.add("IZNOS");
            kolone.add("RAZLIKA");
            kolone.add("NCENA");
            kolone.add("KOMTID");
            kolone.add("KOMT");
            kolone.add("SKLAID");
            kolone.add("SIFRAS");
            kolone.add("ZALIHE");


            pom_kartica = new CursorTableModel(kolone, new Integer[]{0});


            // Reads the invoice lines over the "ORACLE" connection for every number in racunInfor,
            // ordered by invoice and position. A null racunInfor becomes IN (NULL), which matches
            // no row and leaves the grid empty.
            CursorTableModel ctm = DataCollector.vratiKursorZa(
                    "select * from infor.US_INTERFACE_IN42INVOICE where invno in (" + listaVrijednosti(racunInfor) + ") order by invno,ipos ", null, "ORACLE");

            int komtid = 0;
            int sifrak = 0;

            // The customer is found once, by matching komt.OPIS5 with CUSTNO of the first invoice
            // line. Every row then gets that komtid and code, even when several invoices are
            // listed.
            if (!ctm.isEmpty()) {
                dodajUslov("OPIS5", ctm.getStringAtCol(0, "CUSTNO"));
                rs = readTab("komt");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            }

            for (int d = 0; d < ctm.getRowCount(); d++) {

                String katbrojw = ctm.getStringAtCol(d, "PARTNO");

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("KATBROJ", katbrojw);
                dodajUslov("PROIZVOD", "P");
                //fabricki broj duzi od 2 znaka
                dodajUslov("LENGTH(FAB_BROJ)>", 2);

                // An unknown part number leaves nomenid at 0 and an empty name. The posting loops
                // skip such rows because their NOMENID is 0.
                rs = readTab("nomen");

                int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                int sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                String naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                String fab_broj = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";

                // A factory number starting with "4015", ignoring case, gives store code 15 and
                // store ID 10, and any other number gives 25 and 12. Example: "40159876" gives
                // 15/10, while "" or "123" gives 25/12. The length test keeps substring from
                // throwing on short values.
                int sifrasm = fab_broj.length() > 3 && fab_broj.substring(0, 4).equalsIgnoreCase("4015") ? 15 : 25;
                int sklaidm = fab_broj.length() > 3 && fab_broj.substring(0, 4).equalsIgnoreCase("4015") ? 10 : 12;

                //stanje zaliha artikla
                dodajUslov("SKLAID", sklaidm);
                dodajUslov("NOMENID", nomenid);
                dodajUslov("GODINA", godina);
                rs = readTab("lager");

                double zalihe = 0.0;

                // Stock is received minus issued quantity, e.g. KOLUL 10 and KOLIZ 7 give 3. With
                // no lager row it stays 0, so the row is later left out of the IT/IK documents.
                if (!rs.isEmpty()) {
                    zalihe = rs.getDoubleAtCol("KOLUL")
                            - rs.getDoubleAtCol("KOLIZ");
                }

                Vector<Object> red = new Vector<Object>();

                red.add(true);
                red.add(ctm.getStringAtCol(d, "INVDATE"));// datum
                red.add(ctm.getStringAtCol(d, "IPOS"));//rbr
                red.add(ctm.getStringAtCol(d, "PARTNO"));//katbroj
                red.add(fab_broj);
                red.add(sifra);
                red.add(nomenid);
                red.add(naziv);

                dodajUslov("KOMTID", komtid);// komt
                dodajUslov("NOMENID", nomenid);
                rs = readTab("komt_cena");
                // The price comes from the customer's price list for this article, or 0 when there
                // is no entry.
                double valutaProdcena = !rs.isEmpty() ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0;

                red.add(ctm.getDoubleAtCol(d, "QUANTITY"));//kol
                red.add(ctm.getDoubleAtCol(d, "AMOUNT"));//izncen
                red.add(valutaProdcena);//prodcena iz cenovnika a ne ona fakturna
                // IZNOS is the price-list price times the invoiced quantity, rounded to 2
                // decimals, and RAZLIKA is the invoice amount minus that. Example: price 12.5 and
                // quantity 3 give 37.5, and an AMOUNT of 40 leaves 2.5.
                red.add(NumberUtil.roundGaussian(valutaProdcena * ctm.getDoubleAtCol(d, "QUANTITY"), 2));//prodvalutaizn
                red.add(ctm.getDoubleAtCol(d, "AMOUNT") - NumberUtil.roundGaussian(valutaProdcena * ctm.getDoubleAtCol(d, "QUANTITY"), 2));//razlika
                // NCENA is read from Procedure.pom_nabavna_cena right after this call for the same
                // article, the chosen store and the year, so the two lines must stay together.
                Procedure.cenaNomen(nomenid, sklaidm, godina, "V");
                red.add(Procedure.pom_nabavna_cena);
                red.add(komtid);
                red.add(sifrak);
                red.add(sklaidm);
                red.add(sifrasm); // nije id nego sifra skladista
                red.add(zalihe);

                pom_kartica.addRow(red);

            }

            // Shows the new model, because the grid still holds the old one.
            configureTable();


            // Prikaži only fills the grid and never writes to the database.
            return;
        }

        // Posting needs rows from an earlier Prikaži.
        if (pom_kartica.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Provjerite broj racuna!");
            SwingUtil.setFocusTo(txtRacun, true);
            return;
        }

        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Counts every grid row, including rows the loops below skip.
        brojDokumenata = pom_kartica.getRowCount();

        brojProknjizenihDokumenata = 0;

        String vrprom = "IZ";

        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("GODINA", godina);
        dodajUslov("DOK", dok);

        rs = readTab("promet");
        // If an IZ document with this store, year and number already exists, posting stops here
        // with no message and no log row.
        if (!rs.isEmpty()) {
            return;
        }

        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta);
        dodajUpis("RACUN", racun);
        // OPIS keeps at most the first 150 characters, e.g. a 200-character list is cut to 150.
        // The full text stays in racunInfor.
        dodajUpis("OPIS", racunInfor != null && racunInfor.length() > 150 ? racunInfor.substring(0, 150) : racunInfor);
        dodajUpis("JCIBROJ", narudzba);
        // The header's customer is taken from the first grid row. Every row carries the same
        // komtid.
        dodajUpis("KOMTID", pom_kartica.getIntAtCol(0, "KOMTID"));
        dodajUpis("VALUTA_NAZIV", "EUR");
        dodajUpis("ODNOS", 1.95583);

        //upisivanje zaglavlja dokumenta

        boolean result = insertTab("promet");

        // On failure the user is told, focus returns to the store field, and a log row with USPELO
        // "N" is written.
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

        // The new header's ID is read back by the same key, because the promets lines refer to it
        // through PROMETID. If it cannot be found, posting ends without a log row.
        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }

        int prometid = result ? rs.getIntAtCol("ID") : 0;
        // brojaci stavki sa zalihama za skladista 15 i 25
        int brojac15 = 0;
        int brojac25 = 0;

        for (int i = 0; i < pom_kartica.getRowCount(); i++) {

            // Rows without a matched article or with a purchase price of 0 are never posted, and
            // neither are rows whose KONTROLA is false.
            if (pom_kartica.getIntAtCol(i, "NOMENID") == 0
                    || pom_kartica.getDoubleAtCol(i, "NCENA") == 0) {
                continue;
            }

            if (pom_kartica.getBooleanAtCol(i, "KONTROLA")) {

                // Example: NCENA 25, KOL 4 and IZNOS 100 give nabiznos 100 and prodiznos round(100
                // × 1.95583, 2) = 195.58. They also give malcen 48.895, iznmarze 95.58 and
                // procmarze 95.58. Amounts from the invoice are multiplied by the same constant
                // that goes into the header's ODNOS.
                double nabiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NCENA") * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                double nabcen = pom_kartica.getDoubleAtCol(i, "NCENA");
                double prodiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNOS") * 1.95583, 2);
                double malcen = NumberUtil.round(prodiznos / pom_kartica.getDoubleAtCol(i, "KOL"), 6);
                double pdv = 17;
                double izpdv = 0.00;
                double iznmarze = prodiznos - nabiznos;
                double procmarze = NumberUtil.round(iznmarze * 100 / nabiznos, 2);

                dodajUslov("PROMETID", prometid);
                // RBR is the grid index plus one, so skipped rows leave gaps, e.g. posting rows 0
                // and 2 gives RBR 1 and 3.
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
                dodajUpis("POREZID", 1);
                dodajUpis("PDV", pdv);
                dodajUpis("IZPDV", izpdv);
                // The value columns keep the price-list price and amount before multiplication,
                // while MALCEN and IZNMALD hold the multiplied values.
                dodajUpis("VALUTA_PRODCENA", pom_kartica.getDoubleAtCol(i, "CENA"));
                dodajUpis("VALUTA_PRODIZNOS", pom_kartica.getDoubleAtCol(i, "IZNOS"));
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                // dodavanje u tabele
                result = insertTab("promets");

                if (!result) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    upisKontrola(false);
                    return;
                }
                // Only lines that were actually written and have nonzero stock count toward the
                // extra documents for store codes 15 and 25.
                if (pom_kartica.getIntAtCol(i, "SIFRAS") == 15 && pom_kartica.getDoubleAtCol(i, "ZALIHE") != 0) {
                    brojac15++;
                }
                if (pom_kartica.getIntAtCol(i, "SIFRAS") == 25 && pom_kartica.getDoubleAtCol(i, "ZALIHE") != 0) {
                    brojac25++;
                }


                brojProknjizenihDokumenata = brojProknjizenihDokumenata + 1;
            }
        }

        SystemOut.println("brojProknjizenihDokumenata=" + brojProknjizenihDokumenata);

        SystemOut.println("brojProknjizenihDokumenata=" + brojProknjizenihDokumenata);

        // The success log is written once the IZ document is complete, before any IT/IK documents.
        // A failure in those later steps adds a second log row with USPELO "N".
        upisKontrola(true);


        // For store code 15, an IT header is written on store ID 10 and an IK header on the
        // selected store, each with its own free number. The free numbers are searched by year and
        // document type only, not by store.
        if (brojac15 > 0) {


            ArrayList<Object> paramsDok = new ArrayList<Object>();

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IT");


            int dokIT = PrviSlobodanBrojListener.pronadji(0, txtPom_Dok, "PROMET", "DOK", new StringBuilder(" where  ").append(Opcije.viseGodina ? " GODINA=? and " : "").append(
                    "  VRPROM=? ").toString(), paramsDok);

            paramsDok = new ArrayList<Object>();

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IK");

            int dokIK = PrviSlobodanBrojListener.pronadji(0, txtPom_Dok, "PROMET", "DOK", new StringBuilder(" where  ").append(Opcije.viseGodina ? " GODINA=? and " : "").append(
                    "  VRPROM=? ").toString(), paramsDok);


            // If either free number comes back 0, posting ends here with no message. The IZ
            // document stays as written.
            if (dokIT == 0 || dokIK == 0) {
                return;
            }


            dodajUslov("SKLAID", 10);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IT");
            dodajUslov("DOK", dokIT);
            dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            // All three IT header dates are the invoice date. RACUN is the fixed value 100, while
            // the IK header below stores the IT number in RACUN.
            dodajUpis("RACUN", 100);
            dodajUpis("OPIS", racunInfor != null && racunInfor.length() > 150 ? racunInfor.substring(0, 150) : racunInfor);


            //upisivanje zaglavlja internog transfera

            result = insertTab("promet");

            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                SwingUtil.setFocusTo(txtSifras, true);
                upisKontrola(false);
                return;
            }


            dodajUslov("SKLAID", 10);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IT");
            dodajUslov("DOK", dokIT);

            // Each extra header's ID is read back by its own key before its lines are written.
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }

            int prometidIT = result ? rs.getIntAtCol("ID") : 0;


            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IK");
            dodajUslov("DOK", dokIK);
            dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            dodajUpis("RACUN", dokIT);
            dodajUpis("OPIS", racunInfor != null && racunInfor.length() > 150 ? racunInfor.substring(0, 150) : racunInfor);


            //upisivanje zaglavlja dokumenta IK

            result = insertTab("promet");

            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                SwingUtil.setFocusTo(txtSifras, true);
                upisKontrola(false);
                return;
            }

            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IK");
            dodajUslov("DOK", dokIK);

            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }

            int prometidIK = result ? rs.getIntAtCol("ID") : 0;

            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                // Only rows placed on store ID 10 that have stock are copied, and they must also
                // have a matched article, a nonzero purchase price and a true KONTROLA.
                if (pom_kartica.getIntAtCol(i, "NOMENID") == 0
                        || pom_kartica.getDoubleAtCol(i, "NCENA") == 0
                        || pom_kartica.getDoubleAtCol(i, "SKLAID") != 10
                        || pom_kartica.getDoubleAtCol(i, "ZALIHE") == 0) {
                    continue;
                }

                if (pom_kartica.getBooleanAtCol(i, "KONTROLA")) {

                    // Both copies of a row use the purchase price as invoice, retail and purchase
                    // value, with a margin of 0. Example: NCENA 25 and KOL 4 give 100 for every
                    // amount column.
                    double nabiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NCENA") * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                    double nabcen = pom_kartica.getDoubleAtCol(i, "NCENA");
                    double pdv = 17;
                    double izpdv = 0.00;

                    dodajUslov("PROMETID", prometidIT);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", nabcen);
                    dodajUpis("IZNFAKT", nabiznos);
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", nabcen);
                    dodajUpis("IZNMALD", nabiznos);
                    dodajUpis("NABCEN", nabcen);
                    dodajUpis("IZND", nabiznos);
                    dodajUpis("POREZID", 1);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // dodavanje u tabele
                    result = insertTab("promets");

                    if (!result) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        upisKontrola(false);
                        return;
                    }


                    dodajUslov("PROMETID", prometidIK);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", nabcen);
                    dodajUpis("IZNFAKT", nabiznos);
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", nabcen);
                    dodajUpis("IZNMALD", nabiznos);
                    dodajUpis("NABCEN", nabcen);
                    dodajUpis("IZND", nabiznos);
                    dodajUpis("POREZID", 1);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // dodavanje u tabele
                    result = insertTab("promets");

                    if (!result) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        upisKontrola(false);
                        return;
                    }


                    // After both lines are written, the purchase price of the article is recorded
                    // for the selected store and year through Procedure.upisCena.
                    Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"), sklaid, godina, "V", 1.0, nabcen, nabcen);

                    brojProknjizenihDokumenata++;
                }
            }
        }




        // Same steps as the store code 15 block, but for store code 25, with the IT header and the
        // row filter on store ID 12.
        if (brojac25 > 0) {


            ArrayList<Object> paramsDok = new ArrayList<Object>();

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IT");

            int dokIT = PrviSlobodanBrojListener.pronadji(0, txtPom_Dok, "PROMET", "DOK", new StringBuilder(" where  ").append(Opcije.viseGodina ? " GODINA=? and " : "").append("   VRPROM=? ").toString(), paramsDok);

            paramsDok = new ArrayList<Object>();

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IK");

            int dokIK = PrviSlobodanBrojListener.pronadji(0, txtPom_Dok, "PROMET", "DOK", new StringBuilder(" where  ").append(Opcije.viseGodina ? " GODINA=? and " : "").append("   VRPROM=? ").toString(), paramsDok);


            // A missing free number ends posting here without a message, even after the store 15
            // documents have been written.
            if (dokIT == 0 || dokIK == 0) {
                return;
            }


            dodajUslov("SKLAID", 12);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IT");
            dodajUslov("DOK", dokIT);
            dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            dodajUpis("RACUN", 100);
            dodajUpis("OPIS", racunInfor != null && racunInfor.length() > 150 ? racunInfor.substring(0, 150) : racunInfor);


            //upisivanje zaglavlja internog transfera

            result = insertTab("promet");

            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                SwingUtil.setFocusTo(txtSifras, true);
                upisKontrola(false);
                return;
            }


            dodajUslov("SKLAID", 12);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IT");
            dodajUslov("DOK", dokIT);

            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }

            int prometidIT = result ? rs.getIntAtCol("ID") : 0;


            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IK");
            dodajUslov("DOK", dokIK);
            dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            dodajUpis("RACUN", dokIT);
            dodajUpis("OPIS", racunInfor != null && racunInfor.length() > 150 ? racunInfor.substring(0, 150) : racunInfor);


            //upisivanje zaglavlja dokumenta IK

            result = insertTab("promet");

            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                SwingUtil.setFocusTo(txtSifras, true);
                upisKontrola(false);
                return;
            }

            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IK");
            dodajUslov("DOK", dokIK);

            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }

            int prometidIK = result ? rs.getIntAtCol("ID") : 0;

            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                // Only rows placed on store ID 12 with nonzero stock, a matched article, a
                // purchase price and a true KONTROLA are copied.
                if (pom_kartica.getIntAtCol(i, "NOMENID") == 0
                        || pom_kartica.getDoubleAtCol(i, "NCENA") == 0
                        || pom_kartica.getDoubleAtCol(i, "SKLAID") != 12
                        || pom_kartica.getDoubleAtCol(i, "ZALIHE") == 0) {
                    continue;
                }

                if (pom_kartica.getBooleanAtCol(i, "KONTROLA")) {

                    double nabiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NCENA") * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                    double nabcen = pom_kartica.getDoubleAtCol(i, "NCENA");
                    double pdv = 17;
                    double izpdv = 0.00;

                    dodajUslov("PROMETID", prometidIT);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", nabcen);
                    dodajUpis("IZNFAKT", nabiznos);
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", nabcen);
                    dodajUpis("IZNMALD", nabiznos);
                    dodajUpis("NABCEN", nabcen);
                    dodajUpis("IZND", nabiznos);
                    dodajUpis("POREZID", 1);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // dodavanje u tabele
                    result = insertTab("promets");

                    if (!result) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        upisKontrola(false);
                        return;
                    }


                    dodajUslov("PROMETID", prometidIK);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", nabcen);
                    dodajUpis("IZNFAKT", nabiznos);
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", nabcen);
                    dodajUpis("IZNMALD", nabiznos);
                    dodajUpis("NABCEN", nabcen);
                    dodajUpis("IZND", nabiznos);
                    dodajUpis("POREZID", 1);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // dodavanje u tabele
                    result = insertTab("promets");

                    if (!result) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        upisKontrola(false);
                        return;
                    }


                    // Records the purchase price for the selected store, the same as in the store
                    // 15 block.
                    Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"), sklaid, godina, "V", 1.0, nabcen, nabcen);

                    brojProknjizenihDokumenata++;
                }
            }
        }




        // This message appears whenever posting reaches the end, even if every row was skipped.
        SwingUtil.prikaziObavjestenje(this, "Prijem je uspješno završen!");



    }

    protected void configureTable() {

        // Tables are configured only when the model has columns.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);

            // The numbers 18 and 8 are the positions of ZALIHE and KOL in the column list built by
            // printPressed. Reordering that list changes which columns the renderer compares.
            getTable(18, 8, 1.0).setModel(pom_kartica);

            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);

            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(18, 8, 1.0);


            SwingUtil.setColumn(tblSpisak, "KATBROJ", 25, 75, 175);
            SwingUtil.setColumn(tblSpisak, "FABBROJ", 25, 75, 175);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 25, 175, 295);

            SwingUtil.setColumn(tblSpisak, "KOL", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "CENA", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 35, 75, 105);
            SwingUtil.setColumn(tblSpisak, "RBR", 35, 45, 55);


            // Setting all three widths to 0 keeps the ID and date columns out of view while they
            // stay in the model for posting.
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KONTROLA", 25, 25, 25);

            SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);


        }


        // Runs after the column setup above, whether or not that setup was done.
        super.configureTable();
    }

    public void onItemSelect(int row, int column, boolean editMode) {
        // In edit mode the clicked cell's value is copied to the system clipboard as text. A null
        // value is copied as "null".
        if (editMode) {
            //kopiranje podatka
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            StringSelection strSel = new StringSelection(String.valueOf(pom_kartica.getValueAt(row, column)));
            clipboard.setContents(strSel, null);
        }
    }

    /**
     * Builds the quoted list for the Oracle IN clause. The input is split on commas, keeping empty
     * trailing parts, and each part is trimmed. One pair of surrounding single quotes is removed
     * and doubled quotes inside are turned back into single ones. Each value is then re-escaped
     * and wrapped in quotes. Example: "A1, 'B''2'," becomes 'A1','B''2','' and null becomes NULL.
     * A comma cannot be part of a value.
     */
    private static String listaVrijednosti(String aVrijednosti) {
        if (aVrijednosti == null) {
            return "NULL";
        }
        StringBuilder sb = new StringBuilder();
        // The -1 limit keeps trailing empty parts, so a trailing comma adds an empty '' value
        // instead of being dropped.
        for (String v : aVrijednosti.split(",", -1)) {
            String s = v.trim();
            if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
                s = s.substring(1, s.length() - 1).replace("''", "'");
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append('\'').append(s.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Writes one log row for a posting attempt: who ran it, on which computer, when, for which
     * store and invoice list, and whether it succeeded. BROJDOK reads like "3 od 5". VRPROM is
     * always "IZ", and both date bounds are the invoice date.
     */
    private void upisKontrola(boolean aStatus) {
        dodajUpis("OZNAKA", "IMPORT");
        dodajUpis("APLIKACIJA", "ROBNO");
        dodajUpis("KORISNIK", Procedure.kor_javna);
        dodajUpis("RACUNAR", Procedure.computername);
        dodajUpis("VREME", new java.util.Date());
        dodajUpis("SKLAID", sklaid);
        dodajUpis("LOKACIJA", racunInfor);
        dodajUpis("VRPROM", "IZ");
        dodajUpis("DATUMOD", dpo);
        dodajUpis("DATUMDO", dpo);
        dodajUpis("USPELO", aStatus ? "D" : "N");
        dodajUpis("BROJDOK", brojProknjizenihDokumenata + " od " + brojDokumenata);

        insertTab("kontrola_prenos", false);
    }
}
