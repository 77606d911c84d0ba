/*
 * Runs a Swing form for entering a worker's prior employments, stored as bivfirm rows keyed by
 * RADNIKID and RBR, each holding company, registration number, start and end dates, a D/N flag and
 * tenure as a six-digit GGMMDD string. The user types a worker code; leaving the Rbr field makes
 * unosIspravanDo look the worker up in radnici, resolve radnikid, suggest the first free RBR and
 * load the list below the form. saEkrana copies fields into the instance state, which citanje,
 * upis, brisanje and printing then read. Saving or deleting a row recomputes the worker's summed
 * prior tenure into radnici through Procedure.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarBivfirm extends RegistarFrame {

    /**
     * Worker code (SIFRA) as typed, as opposed to radnikid, which is the radnici.ID that bivfirm
     * rows point to.
     */
    private int radnik = 0;
    private int rbr = 0;
    private int firma = 0;
    private String regbr = "";
    private Date datpoc = null;
    private Date datzav = null;
    /**
     * Tenure as GGMMDD, two digits each for years, months and days; 2 years 5 months 3 days is
     * stored as "020503".
     */
    private String staz = "";
    /**
     * Set only in the txtRbr branch of unosIspravanDo and reset to 0 when txtRadnik is validated;
     * saEkrana never touches it, so reads, writes, deletes and the list all use the worker last
     * resolved there.
     */
    private int radnikid = 0;

    private int godina = 0;
    private int mesec = 0;
    private int dan = 0;
    /**
     * Stored in bivfirm.SADFIRMA as "D" or "N"; the constructors set it to false, so a form saved
     * before any read writes "N".
     */
    private Boolean sadFirmaDaNe;

    private JTextField txtRadnik;
    private JTextField txtRbr;
    private JTextField txtFirma;
    private JTextField txtRegbr;
    private JTextField txtDatpoc;
    private JTextField txtDatzav;
    private JTextField txtStaz;
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtDan;
    private JTextField txtRadniciNaziv;
    private JTextField txtFirmaNaziv;
    private JTextField txtSadFirmaDaNe;
    private JTextField txtRbrNatpis;

    /**
     * List of the current worker's rows, filled from SQL_LIST in onShow and reattached to the
     * table in configureTable.
     */
    private DBTableModel mdlSpisak; //za izlist
    private static final long serialVersionUID = 1L;

    ///SQL koji puni listu /////////////
    public static final String SQL_LIST = "select B.RBR as 'RBR', B.FIRMA as 'FIRMA', B.REGBR as 'REGBR', B.DATPOC as 'DATPOC' , B.DATZAV as 'DATZAV'," +
            " substring(B.STAZ,1,2)GODINA,substring(B.STAZ,3,2)MJESEC,substring(B.STAZ,5,2)DAN" +
            " from bivfirm as B  LEFT OUTER JOIN radnici as R ON R.ID=B.RADNIKID " +
            "WHERE R.ID=? order by R.SIFRA,B.RBR";

    public RegistarBivfirm(Application aApp) {
        super(aApp);
        sadFirmaDaNe = false;

        setTitle("Unos prethodnog zaposlenja");
        mdlSpisak = new DBTableModel();//za izlist
        pack();
        SwingUtil.setFocusTo(txtRadnik, true);
    }

    /**
     * Pre-fills the worker code only; radnikid stays 0 until validation passes through the Rbr
     * field.
     */
    public RegistarBivfirm(Application aApp, int sifraRadnika) {
        super(aApp);
        sadFirmaDaNe = false;

        setTitle("Unos prethodnog zaposlenja");
        mdlSpisak = new DBTableModel();//za izlist
        pack();
        SwingUtil.setFocusTo(txtRadnik, true);
        txtRadnik.setText(sifraRadnika + "");
    }

    @Override
    protected void initComponents() {

        tblSpisak = getTable(500, 200);

        txtRadnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadniciNaziv = SwingUtil.createReadOnlyTextField(340);

        // Key listener that opens a worker browse and writes the chosen code back into txtRadnik.
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(this.txtRadnik, this.application));

        txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        // Each ProveraUnosaListener receives this form; unosIspravanDo below checks the fields
        // that come before a given control, in screen order.
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
        txtRbrNatpis = SwingUtil.createReadOnlyTextField(340);

        txtFirma = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtFirma.addFocusListener(new ProveraUnosaListener(this));
        txtFirma.setDocument(new NumberDocument(6));
        // Besides validation, the company field fills its name label from FIRMA (SIFRA to NAZIV)
        // and opens the "registar.firme" browse from the keyboard.
        txtFirma.addFocusListener(new SviPodaciZaSifruListener(this));
        txtFirmaNaziv = SwingUtil.createReadOnlyTextField(340);
        txtFirma.addFocusListener(new NazivPoKljucuListener(this.txtFirma, this.txtFirmaNaziv, "FIRMA", "SIFRA", "NAZIV"));
        txtFirma.addKeyListener(new BrowseListener(this.txtFirma, "FIRMA", "SIFRA", "NAZIV", this.application, "registar.firme"));

        txtRegbr = SwingUtil.createSelectAllTextField(252, true, JTextField.LEFT);
        txtRegbr.setDocument(new StringDocument(200));
        txtRegbr.addFocusListener(new ProveraUnosaListener(this));

        txtDatpoc = SwingUtil.createSelectAllTextField(75, true);
        txtDatpoc.setDocument(new DateDocument());
        txtDatpoc.addFocusListener(new ProveraUnosaListener(this));

        txtDatzav = SwingUtil.createSelectAllTextField(75, true);
        txtDatzav.setDocument(new DateDocument());
        txtDatzav.addFocusListener(new ProveraUnosaListener(this));

        txtSadFirmaDaNe = SwingUtil.createSelectAllTextField(30, true);
        txtSadFirmaDaNe.setDocument(new DaNeDocument());
        txtSadFirmaDaNe.addFocusListener(new ProveraUnosaListener(this));

        txtStaz = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtStaz.setDocument(new StringDocument(200));
        txtStaz.addFocusListener(new ProveraUnosaListener(this));

        txtGodina = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(2));


        txtMesec = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));


        txtDan = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtDan.addFocusListener(new ProveraUnosaListener(this));
        txtDan.setDocument(new NumberDocument(2));


        // Dan is the last input, so focus moves from it to the first button in pnlButtons.
        txtDan.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer) {
        // Six grid rows, one flow row each: worker, rbr, company, registration number, dates with
        // flag, tenure.
        JPanel pnl1 = createGridPane(6, 1);
        JPanel pnl = createFlowPane();

        pnl.add(SwingUtil.createJLabel("Radnik: ", 100));
        pnl.add(txtRadnik);
        pnl.add(txtRadniciNaziv);

        pnl1.add(pnl);
        pnl = createFlowPane();

        pnl.add(SwingUtil.createJLabel("Rbr: ", 100));
        pnl.add(txtRbr);
        pnl.add(txtRbrNatpis);

        pnl1.add(pnl);
        pnl = createFlowPane();

        pnl.add(SwingUtil.createJLabel("Naziv preduzeća: ", 100));
        pnl.add(txtFirma);
        pnl.add(txtFirmaNaziv);

        pnl1.add(pnl);
        pnl = createFlowPane();

        pnl.add(SwingUtil.createJLabel("Registarski br.: ", 100));
        pnl.add(txtRegbr);

        pnl1.add(pnl);
        pnl = createFlowPane();

        pnl.add(SwingUtil.createJLabel("Dat. početka: ", 100));
        pnl.add(txtDatpoc);
        pnl.add(SwingUtil.createJLabel("Dat.završetka: ", 100));
        pnl.add(txtDatzav);
        pnl.add(SwingUtil.createJLabel("Sad firma(D/N): ", 105));
        pnl.add(txtSadFirmaDaNe);

        pnl1.add(pnl);
        pnl = createFlowPane();

        pnl.add(SwingUtil.createJLabel("Godina: ", 100));
        pnl.add(txtGodina);
        pnl.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 115));
        pnl.add(txtMesec);
        pnl.add(SwingUtil.createJLabel("Dan: ", 90));
        pnl.add(txtDan);

        pnl1.add(pnl);

        aContainer.add(pnl1);
    }

    //override za brisanje
    public boolean brisanje() {
        // saEkrana refreshes rbr from the screen, while radnikid keeps the value resolved during
        // validation.
        saEkrana();
        dodajUslov("RADNIKID", radnikid);
        dodajUslov("RBR", rbr);
        boolean result = deleteTab("bivfirm");
        // Runs whether or not the delete succeeded, so the worker's total tenure is recomputed
        // from the rows that remain.
        azurirajStazRadnika();
        return result;
    }

    @Override
    public boolean citanje() {
        saEkrana();
        dodajUslov("RADNIKID", radnikid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("bivfirm");
        // When no row is found, every field below gets its empty default (0, "", null or false),
        // so naEkran clears the form.
        slogPronadjen = !rs.isEmpty();
        this.firma = !slogPronadjen ? 0 : rs.getIntAtCol("FIRMA");
        this.regbr = !slogPronadjen ? "" : rs.getStringAtCol("REGBR");
        this.datpoc = !slogPronadjen ? null : rs.getDateAtCol("DATPOC");
        this.datzav = !slogPronadjen ? null : rs.getDateAtCol("DATZAV");
        this.staz = !slogPronadjen ? "" : rs.getStringAtCol("STAZ");

        // Splits the stored GGMMDD string; "020503" yields 2, 5 and 3, and a non-numeric pair
        // falls back to 0 through strToIntDef.
        this.godina = !slogPronadjen ? 0 : NumberUtil.strToIntDef(staz.substring(0, 2), 0);
        this.mesec = !slogPronadjen ? 0 : NumberUtil.strToIntDef(staz.substring(2, 4), 0);
        this.dan = !slogPronadjen ? 0 : NumberUtil.strToIntDef(staz.substring(4, 6), 0);

        this.sadFirmaDaNe = !slogPronadjen ? false : rs.getBoolEunAtCol("SADFIRMA");

        return slogPronadjen;
    }

    public void naEkran() {
        this.txtFirma.setText(!slogPronadjen ? "" : firma + "");
        this.txtRegbr.setText(!slogPronadjen ? "" : regbr);
        this.txtDatpoc.setText(!slogPronadjen ? "" : Util.formatDate(this.datpoc));
        this.txtDatzav.setText(!slogPronadjen ? "" : Util.formatDate(this.datzav));
        this.txtGodina.setText(!slogPronadjen ? "" : godina + "");
        this.txtMesec.setText(!slogPronadjen ? "" : mesec + "");
        this.txtDan.setText(!slogPronadjen ? "" : dan + "");
        // The flag shows "N" both for a missing record and for a stored false value.
        this.txtSadFirmaDaNe.setText(!slogPronadjen ? "N" : sadFirmaDaNe ? "D" : "N");

        // Refreshes the company name label for the company code just written.
        NazivPoKljucuListener.odreagujZa(txtFirma);
    }

    @Override
    public void saEkrana() {

        // Blank or non-numeric numbers become 0, which the checks in unosIspravanDo treat as not
        // entered.
        this.radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        this.rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        this.firma = NumberUtil.strToIntDef(txtFirma.getText().trim(), 0);
        this.regbr = txtRegbr.getText().trim();
        this.datpoc = Util.strToDate(txtDatpoc.getText().trim());
        this.datzav = Util.strToDate(txtDatzav.getText().trim());
        this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        this.mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        this.dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
        this.sadFirmaDaNe = ((DaNeDocument) txtSadFirmaDaNe.getDocument()).getValue();
    }


    @Override
    public boolean upis() {
        saEkrana();
        // pnlButtons matches none of the field branches, so every check runs to the end; the
        // txtRbr branch is skipped as well, so radnikid must already be resolved.
        if (!unosIspravanDo(pnlButtons)) {
            return false;
        }
        // staz u obliku GGMMDD
        this.staz = (godina < 10 ? "0" + godina : godina + "") +
                (mesec < 10 ? "0" + mesec : mesec + "") +
                (dan < 10 ? "0" + dan : dan + "");
        // Zero tenure is rejected even when the dates are filled in, and focus returns to the
        // years field.
        if (this.staz.equalsIgnoreCase("000000")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite staž proveden u firmi!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        // insertTab writes the row keyed by these conditions; the same call is used to update
        // radnici by ID in azurirajStazRadnika.
        dodajUslov("RADNIKID", radnikid);
        dodajUslov("RBR", rbr);
        dodajUpis("FIRMA", firma);
        dodajUpis("REGBR", regbr);
        dodajUpis("DATPOC", datpoc);
        dodajUpis("DATZAV", datzav);
        dodajUpis("STAZ", this.staz);
        dodajUpis("SADFIRMA", this.sadFirmaDaNe ? "D" : "N");
        boolean result = insertTab("bivfirm");
        // Runs after every save attempt, even a failed one, so radnici always reflects the rows
        // now in bivfirm.
        azurirajStazRadnika();
        return result;
    }

    /** update radnici.godina mesec dan: the worker's prior tenure summed again from bivfirm. */
    private void azurirajStazRadnika() {
        // ProracunStaza1 leaves its results in Procedure's static prethodniStaz fields, so they
        // must be read right after this call and before any other calculation changes them.
        Procedure.ProracunStaza1(radnikid, false);
        dodajUslov("ID", radnikid);
        dodajUpis("GODINA", Procedure.prethodniStazGodina);
        dodajUpis("MESEC", Procedure.prethodniStazMesec);
        dodajUpis("DAN", Procedure.prethodniStazDan);
        insertTab("radnici");
    }

    @Override
    public void onShow() {//update liste po izlistu
        ArrayList<Object> params = new ArrayList<Object>();
        // The list is tied to radnikid, so it only reflects the worker last resolved through the
        // Rbr field.
        params.add(new Integer(this.radnikid));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // The model is attached only after a query has produced columns, so the column widths
        // below are set on real columns.
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(getTable(), "RBR", 40, 60, 170);
            SwingUtil.setColumn(getTable(), "FIRMA", 40, 60, 270);
            SwingUtil.setColumn(getTable(), "REGBR", 40, 60, 200);
            // Same column, with the header shown as "DATPOČ".
            SwingUtil.setColumn(getTable(), "DATPOC", "DATPOČ", 40, 100, 240);
            SwingUtil.setColumn(getTable(), "DATZAV", 40, 100, 240);
            SwingUtil.setColumn(getTable(), "GODINA", 40, 70, 240);
            SwingUtil.setColumn(getTable(), "MJESEC", Nazivi.MJESEC(false), 40, 70, 240);
            SwingUtil.setColumn(getTable(), "DAN", 40, 70, 240);
        }
        super.configureTable();
    }

    @Override
    public void posleUspeleAkcije() {
        // Requeries the list, then clears the record fields by marking no record found; txtRadnik
        // and txtRbr keep their text.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtRadnik, true);
    }

    public void printPressed(Component control) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The company name from Procedure is passed to the report under the key "naziv_preduzeca".
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        String SQL_REPORT;
        StampaDialog sd = new StampaDialog(this.application.getMainFrame(),
                "RegistarBivfirm", getTitle());
        if (sd.execute()) {

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            saEkrana();
            ArrayList<Object> params = new ArrayList<Object>();
            // With no worker code the params list stays empty and the query below has no WHERE, so
            // the report covers all workers' rows.
            if (radnik != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", this.radnik);
                CursorTableModel rsRadnik = readTab("radnici");
                // An unknown worker code binds ID 0 instead of leaving the parameter out, so the
                // WHERE clause still has a value to bind.
                params.add(rsRadnik.isEmpty() ? 0 : rsRadnik.getIntAtCol("ID"));
            }
            // GODINA, MJESEC and DAN take the same two-digit slices of GGMMDD as citanje, using
            // LEFT and RIGHT instead of substring.
            SQL_REPORT = "select R.SIFRA AS 'RADNIK',TRIM(R.IME) as 'IME',TRIM(R.OTAC) as 'OTAC' , TRIM(R.PREZIME) as  'PREZIME'," +
                    " B.RBR as 'RBR', B.FIRMA as 'FIRMA',F.NAZIV as  'NAZIVF', B.REGBR as 'REGBR', B.DATPOC as 'DATPOC' , B.DATZAV as 'DATZAV'," +
                    " B.STAZ AS 'STAZ', LEFT(B.STAZ,2) AS GODINA, RIGHT(LEFT(B.STAZ,4),2) AS MJESEC, RIGHT(B.STAZ,2) AS DAN " +
                    " from bivfirm as B  LEFT OUTER JOIN radnici as R ON R.ID=B.RADNIKID " +
                    " LEFT OUTER JOIN firma as F ON F.SIFRA=B.FIRMA " +
                    (radnik != 0 ? "WHERE B.RADNIKID = ?" : "") +
                    " order by R.SIFRA,B.RBR";
            // The dialog's printer choice and printer options are passed on, and PokreniReport
            // runs the query with the parameters.
            new PokreniReport("RegistarBivfirm", SQL_REPORT, params, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public void deletePressed(Component aControl) {
        // Rereads the row so that deleting a row that does not exist does nothing; the
        // confirmation text shows the worker code, not the RBR.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "BIVFIRM \"" + radnik + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        CursorTableModel rs;

        // Returning to the worker field discards the resolved ID, so it is looked up again when
        // focus leaves Rbr.
        if (aControl == txtRadnik) {
            this.radnikid = 0;
            return true;
        }

        // From here the checks cascade: each branch returns true once the fields before aControl
        // are valid; for txtDatpoc that means worker, rbr, an existing company and a non-empty
        // registration number.
        saEkrana();
        if (this.radnik == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        if (aControl == txtRbr) {
            // Looks up the worker by company code (SIFRAP) and worker code (SIFRA), so the same
            // code under another company is not found.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", this.radnik);

            rs = readTab("radnici");
            boolean result = !rs.isEmpty();
            this.radnikid = !result ? 0 : rs.getIntAtCol("ID");
            String ime = !result ? "" : rs.getStringAtCol("IME");
            String prezime = !result ? "" : rs.getStringAtCol("PREZIME");
            String otac = !result ? "" : rs.getStringAtCol("OTAC");

            if (!result) {
                this.txtRadniciNaziv.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;

            }

            // The name label is built in the order surname, father's name, first name.
            this.txtRadniciNaziv.setText(prezime + " " + otac + " " + ime);
            if (this.txtRadniciNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra radnika!");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            }

            // prvi slobodan rbr za ovog radnika
            ArrayList<Object> paramsPrva = new ArrayList<Object>();
            paramsPrva.add(new Integer(radnikid));
            // Puts the first free RBR among this worker's bivfirm rows into txtRbr and its label,
            // then refreshes the list.
            PrviSlobodanBrojListener.pronadji(this.txtRbr, this.txtRbrNatpis, "bivfirm", "RBR", " where RADNIKID=? ", paramsPrva);
            onShow();//za listu//
            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtFirma) {
            return true;
        }

        if (firma == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv prethodnog preduzeća.");
            SwingUtil.setFocusTo(txtFirma, true);
            return false;
        }

        // Only checks that the company code exists in FIRMA; the name label is filled by the focus
        // listener, not here.
        dodajUslov("SIFRA", firma);
        rs = readTab("firma");
        boolean result = !rs.isEmpty();
        if (!result) {
            this.txtFirmaNaziv.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji firma pod tom šifrom !");
            SwingUtil.setFocusTo(txtFirma, true);
            return false;
        }

        if (aControl == txtRegbr) {
            return true;
        }

        if (regbr.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite reg broj.");
            SwingUtil.setFocusTo(txtRegbr, true);
            return false;
        }

        if (aControl == txtDatpoc) {
            return true;
        }

        if (datpoc == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum početka.");
            SwingUtil.setFocusTo(txtDatpoc, true);
            return false;
        }

        if (aControl == txtDatzav) {
            return true;
        }

        if (datzav == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum završetka.");
            SwingUtil.setFocusTo(txtDatzav, true);
            return false;
        }

        if (aControl == txtSadFirmaDaNe) {
            // Only for a new record: tenure is calculated from the start and end dates and written
            // into the three fields, so values read from an existing row are not overwritten.
            if (!slogPronadjen) {

                // tacanProracun leaves its results in Procedure.ukGodina, ukMesec and ukDan, which
                // are read right after the call.
                Procedure.tacanProracun(datpoc, datzav);
                this.txtGodina.setText(!slogPronadjen ? Procedure.ukGodina + "" : "");
                this.txtMesec.setText(!slogPronadjen ? Procedure.ukMesec + "" : "");
                this.txtDan.setText(!slogPronadjen ? Procedure.ukDan + "" : "");

            }
            return true;
        }

        if (aControl == txtGodina) {
            return true;
        }

        if (aControl == txtMesec) {
            return true;
        }

        if (aControl == txtDan) {
            return true;
        }

        // Reached by the tenure fields and any control not listed above, once every earlier check
        // has passed.
        return true;
    }

    //za izlist
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is RBR in SQL_LIST; setting it loads that row the next time the form reads by
        // key.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            // In edit mode the cursor goes to the company field; otherwise the company field's
            // listener is run to load the whole record for display.
            SwingUtil.setFocusTo(txtFirma, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtFirma);
        }
    }
}
