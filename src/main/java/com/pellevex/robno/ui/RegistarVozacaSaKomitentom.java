/*
 * Shows and edits the drivers of one customer (komitent). A typed customer code is resolved to the
 * customer's ID in the komt table, that customer's drivers are listed in the table, and one driver
 * row in komt_vozaci is read, inserted or deleted, keyed by customer ID and driver code. saEkrana
 * copies values from the text fields into the fields of this class, and naEkran copies them back;
 * citanje, upis and brisanje work on those fields. Every database step tests the same add-on
 * option and, when it holds, uses the "mysqlbaza" connection instead of the default one.
 * unosIspravanDo validates in screen order: customer, driver code, first name, last name, then the
 * block flag.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarVozacaSaKomitentom extends RegistarFrame {
    /**
     * Lists the drivers of the one customer ID bound to the parameter, with the customer's code as
     * SIFRAK. SIFRA comes first, so column 0 of the table holds the driver code that onItemSelect
     * reads.
     */
    public static final String SQL_LIST = "select "
            + "KV.SIFRA as 'SIFRA',KV.IME, KV.PREZIME, "
            + " KOMT.SIFRA AS 'SIFRAK',"
            + " KV.BLOK FROM komt_vozaci as KV "
            + " LEFT OUTER JOIN komt as KOMT ON KV.KOMTID = KOMT.ID "
            + " WHERE KV.KOMTID=? ORDER BY SIFRA";

    private static final long serialVersionUID = -4245441093500138387L;

    /**
     * Model behind the driver list. Each onShow replaces it with a fresh cursor, and the table's
     * model is replaced with it.
     */
    private CursorTableModel pom_kartica;

    private JTextField txtSifrak;
    private JTextField txtSifra;
    private JTextField txtIme;
    private JTextField txtPrezime;
    private JTextField txtJMBG;
    private JTextField txtLK;
    private JTextField txtBlok;
    private JTextField txtKomtNatpis;
    private JTextField txtSlobodanBroj;

    /**
     * Database ID of the customer resolved from sifrak. It is 0 when no customer matched, and the
     * list query then filters on KOMTID 0.
     */
    private int komtid = 0;
    private int sifrak = 0;
    /**
     * Driver code within the customer; together with komtid it identifies one komt_vozaci row.
     */
    private int sifra = 0;
    private String prezime = "";
    private String ime = "";
    private String jmbg = "";
    private String lk = "";
    /**
     * Block flag kept as a Boolean; it is stored in the database as "Da"/"Ne" and shown on screen
     * as "D"/"N".
     */
    private Boolean blok = false;

    /**
     * Starts with an empty model so the table has one before the first onShow. configureTable
     * skips column setup while that model has no columns.
     */
    public RegistarVozacaSaKomitentom(Application aApp) {
        super(aApp);

        setTitle("Registar vozača");
        pom_kartica = new CursorTableModel();
        getTable().setModel(pom_kartica);
        pack();
    }

    @Override
    protected void configureTable() {
        // An empty model has no columns to size, so column setup waits until onShow has loaded
        // data.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(pom_kartica);
        SwingUtil.setColumn(tblSpisak, "IME", 100, 300, 800);
        SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 300, 800);


        SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "BLOK", 20, 40, 60);


        super.configureTable();
    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(komtid);
        // With this add-on option set, the list comes from the "mysqlbaza" connection; the same
        // test picks the connection in every database method below.
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                        "komtvozacvozilo")) {
            pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params,
                    "mysqlbaza");
        } else {
            pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);

        }
        // The new model must be on the table before configureTable runs, because it sets up
        // columns by name on tblSpisak.
        getTable().setModel(pom_kartica);
        configureTable();
    }

    protected void initComponents() {
        txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);

        // The customer code is limited to six digits. On focus loss the typed code is also turned
        // into the customer's name in the read-only txtKomtNatpis.
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtKomtNatpis = SwingUtil.createReadOnlyTextField(371);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
                txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifra = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);

        txtSifra.setDocument(new NumberDocument(9));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));

        txtPrezime = SwingUtil.createSelectAllTextField(150, true);
        txtPrezime.addFocusListener(new ProveraUnosaListener(this));
        txtPrezime.setDocument(new StringDocument(100));

        txtIme = SwingUtil.createSelectAllTextField(150, true);
        txtIme.addFocusListener(new ProveraUnosaListener(this));
        txtIme.setDocument(new StringDocument(100));
        // The first-name field gets a second focus listener; onItemSelect fires the same listener
        // directly.
        txtIme.addFocusListener(new SviPodaciZaSifruListener(this));

        txtJMBG = SwingUtil.createSelectAllTextField(150, true);
        txtJMBG.addFocusListener(new ProveraUnosaListener(this));
        txtJMBG.setDocument(new StringDocument(100));

        txtLK = SwingUtil.createSelectAllTextField(150, true);
        txtLK.addFocusListener(new ProveraUnosaListener(this));
        txtLK.setDocument(new StringDocument(100));

        txtBlok = SwingUtil.createSelectAllTextField(50, true);
        txtBlok.addFocusListener(new ProveraUnosaListener(this));
        // DaNeDocument holds the yes/no block flag that saEkrana reads through getValue.
        txtBlok.setDocument(new DaNeDocument());
        // Tabbing out of the block field goes to the first button of the button panel.
        txtBlok.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    /**
     * Reloads the list and clears slogPronadjen, so naEkran blanks every driver field while the
     * customer code stays. Focus then returns to the customer code.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 65));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 65));
        row.add(txtSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ime:", 65));
        row.add(txtIme);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prezime:", 65));
        row.add(txtPrezime);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Jmbg:", 65));
        row.add(txtJMBG);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lk:", 65));
        row.add(txtLK);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Blok:", 65));
        row.add(txtBlok);
        content.add(row);

        aContainer.add(content);

    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric codes become 0, which the later checks treat as not entered.
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        prezime = txtPrezime.getText().trim();
        ime = txtIme.getText().trim();
        lk = txtLK.getText().trim();
        blok = ((DaNeDocument) txtBlok.getDocument()).getValue();
        jmbg = txtJMBG.getText().trim();
        CursorTableModel rs = null;
        // Resolves the typed customer code to its ID, adding the company filter SIFRAP when
        // Opcije.komtpred is on. An unknown code gives komtid 0.
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                        "komtvozacvozilo")) {
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt", "mysqlbaza");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        } else {
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // The list is reloaded for the resolved customer on every read from the screen.
        onShow();
    }

    /**
     * When a customer ID is known, its code is read back from komt by ID so the box shows the
     * stored code; with komtid 0 the box keeps what was typed. Driver fields are filled only when
     * slogPronadjen is set, otherwise they are blanked.
     */
    public void naEkran() {
        if (komtid != 0) {
            if (Dodatak.milojevic()
                    && Opcija.opis(Opcija.DODATAKPOPREDUZECU)
                    .equalsIgnoreCase("komtvozacvozilo")) {
                dodajUslov("ID", komtid);
                CursorTableModel rs = readTab("komt", "mysqlbaza");
                sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            } else {
                dodajUslov("ID", komtid);
                CursorTableModel rs = readTab("komt");
                sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

            }
            txtSifrak.setText(String.valueOf(sifrak));

        }

        txtPrezime.setText(slogPronadjen ? prezime : "");
        txtIme.setText(slogPronadjen ? "" + ime : "");
        txtJMBG.setText(slogPronadjen ? jmbg : "");
        txtLK.setText(slogPronadjen ? lk : "");
        // For example, blok true shows "D" and false shows "N". With no record the field is left
        // empty, which unosIspravanDo then reports as missing.
        txtBlok
                .setText(slogPronadjen ? (blok ? "D" : "N")
                        : "");
        // Refreshes the customer name label for the code just written to the box.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    /**
     * Reads the screen, then looks up the driver by KOMTID and SIFRA and copies its columns into
     * the fields. It sets slogPronadjen for naEkran and deletePressed. It returns false whether or
     * not a row is found, so callers must check slogPronadjen.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        onShow();
        CursorTableModel rs = null;
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", sifra);
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                        "komtvozacvozilo")) {
            rs = readTab("komt_vozaci", "mysqlbaza");
        } else {
            rs = readTab("komt_vozaci");
        }
        slogPronadjen = !rs.isEmpty();
        prezime = slogPronadjen ? rs.getStringAtCol("PREZIME")
                : "";
        ime = slogPronadjen ? rs.getStringAtCol("IME") : "";
        jmbg = slogPronadjen ? rs.getStringAtCol("JMBG") : "";
        lk = slogPronadjen ? rs.getStringAtCol("LK") : "";
        // Only a BLOK value equal to "Da", in any case, counts as blocked: "DA" gives true, while
        // "Ne" or "D" gives false.
        blok = slogPronadjen ? rs.getStringAtCol("BLOK").equalsIgnoreCase(
                "Da") : false;
        return false;
    }

    /**
     * Writes the current fields to komt_vozaci with KOMTID and SIFRA as the key and BLOK as
     * "Da"/"Ne". saEkrana must have filled the fields before this runs.
     */
    public boolean upis() {
        boolean result = false;

        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("PREZIME", prezime);
        dodajUpis("IME", ime);
        dodajUpis("JMBG", jmbg);
        dodajUpis("LK", lk);
        dodajUpis("BLOK", (blok ? "Da" : "Ne"));
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                        "komtvozacvozilo")) {
            result = insertTab("komt_vozaci", true, "mysqlbaza");
        } else {
            result = insertTab("komt_vozaci");
            // On the default connection the row's VREME is then set to the server's NOW(). The
            // result becomes false if this update fails, even though the insert has already
            // succeeded.
            if (result) {
                ArrayList<Object> params_update = new ArrayList<Object>();
                params_update.add(komtid);
                params_update.add(sifra);
                result = (DataDoCode.izvrsiKod(
                        "UPDATE komt_vozaci SET VREME = NOW() WHERE KOMTID = ? AND SIFRA = ?",
                        params_update) ? true : false);
            }
        }
        return result;
    }

    /**
     * Deletes the driver identified by komtid and sifra.
     */
    public boolean brisanje() {
        // These parameters are used only by the promet check in the default branch.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(komtid);
        params.add(sifra);
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                        "komtvozacvozilo")) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", sifra);
            return deleteTab("komt_vozaci", "mysqlbaza");
        } else {
            // On the default connection, a driver with any promet row for this customer and driver
            // code is refused; LIMIT 1 is enough to know that one exists. The mysqlbaza branch
            // deletes without this check.
            CursorTableModel promet = DataCollector.vratiKursorZa(
                    "SELECT VOZAC FROM promet WHERE KOMTID = ? AND VOZAC = ? LIMIT 1",
                    params);
            if (promet.isEmpty()) {
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", sifra);
                return deleteTab("komt_vozaci");
            } else {
                SwingUtil
                        .prikaziNeispravanUnos(this,
                                "Ne možete brisati vozača na kojem postoji promet!");
                SwingUtil.setFocusTo(txtSifra, true);
                return false;
            }
        }

    }

    /**
     * Validates, in screen order, the fields that come before aControl and returns true once the
     * check reaches that control. For example, reaching txtPrezime requires a customer code, a
     * driver code and a first name. On failure it shows a message, moves focus to the field at
     * fault and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // No field comes before the customer code, so nothing is checked.
        if (aControl == txtSifrak) {
            return true;
        }
        saEkrana();
        // Entering the driver code needs an existing customer. Once the customer is found, the
        // list is reloaded and the first free driver number for that customer is looked up.
        if (aControl == txtSifra) {
            if (sifrak == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            CursorTableModel rs = null;
            if (Dodatak.milojevic()
                    && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                            "komtvozacvozilo")) {
                if (Opcije.komtpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt", "mysqlbaza");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (komtid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji komitent pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                onShow();

                // the first free number is looked up by the komitent ID of the local database
                if (Opcije.komtpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt");
                // komtid keeps the ID read through mysqlbaza, while the free-number search uses
                // the ID that the default connection holds for the same customer code.
                int komtidServer = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                ArrayList<Object> paramsPrva = new ArrayList<Object>();
                paramsPrva.add(komtidServer);
                PrviSlobodanBrojListener.pronadji(txtSifra, txtSlobodanBroj,
                        "komt_vozaci", "SIFRA",
                        " where KOMTID=?  ", paramsPrva);
            } else {
                if (Opcije.komtpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (komtid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji komitent pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                onShow();
                ArrayList<Object> paramsPrva = new ArrayList<Object>();
                paramsPrva.add(komtid);
                PrviSlobodanBrojListener.pronadji(txtSifra, txtSlobodanBroj,
                        "komt_vozaci", "SIFRA",
                        " where KOMTID=?  ", paramsPrva);

            }
            return true;
        }
        // From here on, every later control needs a non-zero driver code.
        if (sifra == 0) {
            SwingUtil
                    .prikaziNeispravanUnos(this, "Unesite šifru vozača.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtIme) {
            return true;
        }

        if (ime.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ime!");
            SwingUtil.setFocusTo(txtIme, true);
            return false;
        }
        if (aControl == txtPrezime) {
            return true;
        }

        if (prezime.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv prezime.");
            SwingUtil.setFocusTo(txtPrezime, true);
            return false;
        }
        // Past the last name, the block flag is required for every control except the block, JMBG
        // and LK fields themselves. JMBG and LK are never required.
        if ((aControl != txtBlok) && (aControl != txtJMBG) && (aControl != txtLK)) {
            if (txtBlok.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite dali je blokiran!");
                SwingUtil.setFocusTo(txtBlok, true);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozaci "
                + "\"" + prezime + "\"");

        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(tblSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtIme, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtIme);
        }
    }

    /**
     * Opens the driver print form as a separate frame; the current selection is not passed to it.
     */
    public void printPressed(Component aControl) {
        StampaKomitentVozaci form = new StampaKomitentVozaci(application);
        application.showFrame(form);
    }
}
