/*
 * Keeps cash register discount records per warehouse and date for the current company, with a form
 * for warehouse code, date, percentage and rounding pattern above a list of the existing records.
 * Each data method first reads table skla by company and warehouse code to get the warehouse ID,
 * and that ID plus the date form the key for reading, writing or deleting the matching kasapopust
 * row. After a successful action the list is requeried and the percentage field is cleared.
 * Picking a list row fills the code and date fields and then either moves focus to the percentage
 * or loads the record at once.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KasaPopust extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    //-----------------------------------------------------------------------------------------------
    // PARAMETRI
    //-----------------------------------------------------------------------------------------------

    public static final String SQL_REPORT = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, KP.DATUM, KP.PROCENAT "
            + " FROM kasapopust AS KP "
            + " LEFT OUTER JOIN skla AS S ON KP.SKLAID = S.ID "
            + " WHERE S.SIFRAP=? "
            + " ORDER BY 3,1";

    //-----------------------------------------------------------------------------------------------
    // CLASS VARIABLES
    //-----------------------------------------------------------------------------------------------
    private int sifras = 0;
    /**
     * Warehouse row ID looked up from sifras in citanje, upis and brisanje; it is 0 when no
     * warehouse with that code exists for the company.
     */
    private int sklaid = 0;
    /**
     * Null when the date text does not give a date; unosIspravanDo rejects null, and the data
     * methods put a fixed placeholder date in its place.
     */
    private Date datum = null;
    /**
     * Boxed Double, so comparisons with 0.0 in validation unbox it; saEkrana never leaves it null
     * because it falls back to 0.0.
     */
    private Double procenat = 0.0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatum;
    private JTextField txtProcenat;
    /**
     * Only whether this button is selected decides the stored pattern; upis writes "###.##" in
     * every other case.
     */
    private JRadioButton radioZaokruzivanjeNulaPet;
    private JRadioButton radioZaokruzivanjeSve;
    /**
     * List model whose query is set in onShow and rerun in posleUspeleAkcije.
     */
    private DBTableModel mdlSpisak;

    //-----------------------------------------------------------------------------------------------
    // Konstruktori klase KasaPopust
    //-----------------------------------------------------------------------------------------------
    /**
     * Konstruktor klase KasaPopust
     *
     */
    public KasaPopust(Application aApp) {
        super(aApp);

        setTitle("Kasa popust");
        mdlSpisak = new DBTableModel();
        // The model is installed before pack so the table is part of the first layout;
        // configureTable later sets it again along with the column settings.
        getTable().setModel(mdlSpisak);

        pack();

        SwingUtil.setFocusTo(txtSifras, true);
    }

    //-----------------------------------------------------------------------------------------------
    //
    // Interfejs klasa Form je abstraktan i ima metode koje se moraju override-ovati.
    //
    //-----------------------------------------------------------------------------------------------
    /**
     * Inicijalizuje kontrole koje uticu na perfomanse pre build-ovanja.
     *
     */
    protected void initComponents() {

        txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
        // Looks up the NAZIV of the SKLA row whose SIFRA matches the typed code and shows it in
        // the read-only field beside it.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtProcenat = SwingUtil.createSelectAllTextField(35, true);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        // The last input field carries this listener, so leaving it after a valid code and date
        // loads the full record; onItemSelect triggers it directly as well.
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tab from the percentage jumps straight to the first button in the button panel.
        txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));

        radioZaokruzivanjeNulaPet = SwingUtil.createJRadioButton("###.#5", false);
        // "###.##" starts selected, but citanje switches the default to "###.#5" whenever no
        // record is found.
        radioZaokruzivanjeSve = SwingUtil.createJRadioButton("###.##", true);

    }

    //-----------------------------------------------------------------------------------------------
    /**
     * Rasporedjuje kontrole na ekranu, sve u istom panelu, pozivom metode na
     * konkretnom objektu panela.
     *
     * @param aContainer Container
     */
    protected void layoutComponents(Container aContainer) {
        JPanel panelGlavni = createBorderPane();
        //OVDE POCINJE PRVI RED
        JPanel panelPolja = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 200));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 200));
        row.add(txtDatum);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Procenat:", 200));
        row.add(txtProcenat);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zaokruživanje:", 200));
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioZaokruzivanjeNulaPet);
        rBtns.add(radioZaokruzivanjeSve);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

        panelGlavni.add(panelPolja, BorderLayout.NORTH);
        // The rounding row goes below the field grid instead of inside it, so it keeps its own
        // height.
        panelGlavni.add(row, BorderLayout.SOUTH);

        aContainer.add(panelGlavni);

    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        // Same columns as SQL_REPORT plus ZAOKRUZIVANJE, sorted by date and then warehouse code;
        // the WHERE on S.SIFRAP drops discount rows with no matching warehouse because their S
        // columns are null.
        final String SQL_LIST = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, KP.DATUM, KP.PROCENAT,KP.ZAOKRUZIVANJE"
                + " FROM kasapopust AS KP"
                + " LEFT OUTER JOIN skla AS S ON KP.SKLAID = S.ID "
                + " WHERE S.SIFRAP=? "
                + " ORDER BY 3,1";

        this.mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // Until the query has produced columns there is nothing to name or size, so configuration
        // waits for a later call.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "SIFRAS", "Šifras", 30, 50, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIVS", "Naziv skladišta", 100, 250, 500);
        SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 60, 120, 500);

        super.configureTable();
    }

    /**
     * Ucitava podatke sa ekrana u objekat.
     *
     */
    @Override
    public void saEkrana() {
        // Unparsable text becomes 0 for the code and 0.0 for the percentage, so validation treats
        // bad input the same as empty input.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
    }

    /**
     * Sa objekta prikazuje podatke na ekranu.
     *
     */
    public void naEkran() {
        // Only the percentage is written back; the code and date stay as typed because they are
        // the key that was just read.
        txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
    }

    /**
     * Verifikuje ispravnost unosa.
     *
     */
    public boolean unosIspravanDo(Component aControl) {
        //Obezbedjuje se da se preskoci provera ispravnosti podataka za neke kontrole.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtDatum) {
            return true;
        }

        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        if (aControl == txtProcenat) {
            return true;
        }

        // A typed "0" or "0,00" gives 0.0 and is rejected just like an empty field.
        if (procenat == 0.0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        }
        return true;
    }

    /**
     * Postavlja pitanje pre obavljanja akcije brisanja.
     *
     */
    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        // The confirmation names the warehouse by its numeric code, not by the name shown beside
        // it.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Skladište \"" + sifras + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Prints the report for the current company only after the print dialog is confirmed, passing
     * the company name and the chosen title as report parameters.
     */
    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "KasaPopust", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // SQL_REPORT has no ZAOKRUZIVANJE column, so the printout leaves out the rounding
            // pattern.
            new PokreniReport("KasaPopust", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);

        }
    }

    /**
     * Poziva metodu za citanje podataka iz baze za trenutne parametre
     * registracije i sifre.
     *
     */
    @Override
    public boolean citanje() {
        //Ucitava podatke sa forme u promenljive
        saEkrana();

        // The first read turns the warehouse code into its ID; the SKLAID and DATUM conditions are
        // added only after it, for the kasapopust read.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        // With no matching warehouse the lookup goes on with SKLAID 0 and so finds no discount
        // row.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SKLAID", sklaid);
        // A null date is replaced by a fixed placeholder so the DATUM condition always has a
        // value.
        dodajUslov("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);

        rs = readTab("kasapopust");

        slogPronadjen = !rs.isEmpty();
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0;

        // When nothing is found, "###.#5" is selected; when a row is found, each button follows
        // the stored pattern string.
        radioZaokruzivanjeNulaPet.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5") : true);
        radioZaokruzivanjeSve.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.##") : false);

        return slogPronadjen;
    }

    /**
     * Upisuje podatke u bazu.
     *
     * @return boolean vraca da li je upis uspeo
     */
    public boolean upis() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SKLAID", sklaid);
        dodajUslov("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);

        dodajUpis("PROCENAT", procenat);
        dodajUpis("ZAOKRUZIVANJE", radioZaokruzivanjeNulaPet.isSelected() ? "###.#5" : "###.##");
        // Records which user last saved the row.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        boolean res = insertTab("kasapopust");

        return res;
    }

    /**
     * Brise podatke iz baze.
     *
     * @return boolean
     */
    public boolean brisanje() {
        // Stays false unless deleteTab reports success.
        boolean result = false;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SKLAID", sklaid);
        // Uses the same key as citanje and upis, so the deleted row is the one whose percentage
        // was shown.
        dodajUslov("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);

        result = deleteTab("kasapopust");

        return result;
    }

    /**
     * Metoda se poziva kada smo uradili u potpunosti neku akciju.
     *
     */
    @Override
    public void posleUspeleAkcije() {
        // Rerunning the query makes the list show the row just saved or deleted.
        this.mdlSpisak.requery();

        slogPronadjen = false;
        naEkran();

        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Na premestanju po tabeli postavlja pointer na mestu odabranog sloga.
     *
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is SIFRAS and column 2 is DATUM, following the select order of SQL_LIST.
        txtSifras.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // The date goes from text to an SQL date, then to a Date, and back to text in the format
        // the DateDocument field expects.
        txtDatum.setText(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 2).toString()))));

        // Refreshes the warehouse name, since setText alone does not fire the focus listener that
        // fills it.
        NazivPoKljucuListener.odreagujZa(txtSifras);

        SystemOut.println(mdlSpisak.getValueAt(aRow, 2).toString());
        SystemOut.println(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 2).toString()))));

        // In edit mode the user goes on to type the percentage; otherwise the record for the
        // chosen code and date is loaded right away.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtProcenat, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtProcenat);
        }
    }
}
