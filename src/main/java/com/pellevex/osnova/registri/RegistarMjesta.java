/*
 * Provides a Swing registry window for places stored in the mesto table: a form for code, name,
 * postal code, region and country, plus a daily-allowance field only when Dodatak.dragstes() is
 * true, above a list of all places. Field values move through the private state fields. saEkrana
 * copies the form into them, citanje loads the row for the typed code into them and sets
 * slogPronadjen, and naEkran writes them back to the form. upis and brisanje build conditions and
 * values with the inherited dodajUslov/dodajUpis helpers before calling insertTab or deleteTab.
 * The list model is queried on show and requeried after each successful action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarMjesta extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The column aliases matter: configureTable looks columns up by "Sifra" and "Naziv", and
     * onItemSelect reads the code from column 0, so reordering the select changes which value is
     * loaded.
     */
    public static final String SQL_LIST
            = "select M.SIFRA as 'Sifra',M. NAZIV as 'Naziv', M.POSTANSKIBROJ as 'PTT' from mesto as M order by M.SIFRA DESC";
    /**
     * Runs without parameters; printPressed passes an empty list for it.
     */
    public static final String SQL_REPORT
            = "select SIFRA, NAZIV, REGIJA, DRZAVA from mesto order by SIFRA DESC";
    /**
     * The fields from here down to dnevnica hold one row in memory; 0 and "" stand for "not
     * entered" or "not found", and dnevnica is only read or written while Dodatak.dragstes() is
     * true.
     */
    private int sifra = 0;
    private String naziv = "";
    private int postanskibroj = 0;
    private int regija = 0;
    private int drzava = 0;
    private double dnevnica;
    private JTextField txtDnevnica;
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtPostanskiBroj;
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtDrzava;
    private JTextField txtDrzavaNatpis;
    private DBTableModel mdlSpisak;

    public RegistarMjesta(Application aApp) {
        super(aApp);
        this.setTitle("Registar " + Nazivi.mjesta(false));
        // The table model is created and attached before pack so the window is sized with the
        // table present; the query itself is only run in onShow.
        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);

        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));

        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
        // Passes the read-only field beside the code so the listener has somewhere to show a value
        // looked up from MESTO.SIFRA.
        txtSifra.addFocusListener(
                new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "MESTO", "SIFRA", potvrda));
        txtSifra.addKeyListener(KeyListeners.browseMesto(txtSifra, application, potvrda));

        txtNaziv = SwingUtil.createSelectAllTextField(261, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(45));
        // txtNaziv carries two focus listeners, validation first and then
        // SviPodaciZaSifruListener; onItemSelect fires the latter directly to load a picked row.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtPostanskiBroj = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtPostanskiBroj.addFocusListener(new ProveraUnosaListener(this));
        txtPostanskiBroj.setDocument(new NumberDocument(5));

        txtRegija = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRegija.addFocusListener(new ProveraUnosaListener(this));
        txtRegija.setDocument(new NumberDocument(4));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(210);
        // Fills txtRegijaNatpis with REGIJA.NAZIV for the typed code; unosIspravanDo treats a
        // nonzero code with an empty label as a region that does not exist.
        txtRegija.addFocusListener(new NazivPoKljucuListener(
                txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

        txtDrzava = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtDrzava.addFocusListener(new ProveraUnosaListener(this));
        txtDrzava.setDocument(new NumberDocument(3));
        txtDrzavaNatpis = SwingUtil.createReadOnlyTextField(210);
        txtDrzava.addFocusListener(new NazivPoKljucuListener(
                txtDrzava, txtDrzavaNatpis, "DRZAVA", "SIFRA", "NAZIV"));
        txtDrzava.addKeyListener(KeyListeners.browseDrzava(txtDrzava, application));
        // Tab order hands focus from the last visible field to the first button, which is Drzava
        // normally and Dnevnica when its row is shown.
        if (!Dodatak.dragstes()) {
            txtDrzava.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        txtDnevnica = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtDnevnica.setDocument(new NumberDocument(12, 2));
        txtDnevnica.addFocusListener(new ProveraUnosaListener(this));
        if (Dodatak.dragstes()) {
            txtDnevnica.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
    }

    protected void layoutComponents(Container aContainer) {
        // Builds a single-column grid with one flow row per field, each starting with a 100-wide
        // label.
        JPanel glavniOkvir = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 100));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 100));
        row.add(txtNaziv);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Poštanski broj:", 100));
        row.add(txtPostanskiBroj);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:", 100));
        row.add(txtRegija);
        row.add(txtRegijaNatpis);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Država:", 100));
        row.add(txtDrzava);
        row.add(txtDrzavaNatpis);
        glavniOkvir.add(row);

        // Uses the same flag that gates reading and writing DNEVNICA, so the field is visible
        // exactly when it is stored.
        if (Dodatak.dragstes()) {

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Dnevnica:", 100));
            row.add(txtDnevnica);
            glavniOkvir.add(row);
        }

        aContainer.add(glavniOkvir);
    }

    @Override
    public void onShow() {
        // Re-running the query on every show keeps the list current after changes made elsewhere.
        mdlSpisak.setQuery(SQL_LIST);
        this.configureTable();
    }

    @Override
    protected void configureTable() {
        // Without columns the named setColumn calls below would have nothing to find, so
        // configuration is skipped until the query yields columns.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 400);
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 900);

        super.configureTable();
    }

    public void saEkrana() {
        // Empty or non-numeric text becomes 0, for example "" or "12a" gives sifra 0, which
        // unosIspravanDo reports as a missing code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        postanskibroj = NumberUtil.strToIntDef(txtPostanskiBroj.getText().trim(), 0);
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
        drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
        // While the flag is off, dnevnica keeps whatever value it had.
        if (Dodatak.dragstes()) {
            dnevnica = NumberUtil.strToDoubleDef(txtDnevnica.getText().trim(), 0.0);
        }
    }

    public void naEkran() {
        // txtSifra is left untouched, so a typed code stays after a failed lookup while the other
        // fields are blanked.
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtPostanskiBroj.setText(slogPronadjen ? postanskibroj + "" : "");
        txtRegija.setText(slogPronadjen ? regija + "" : "");
        txtDrzava.setText(slogPronadjen ? drzava + "" : "");
        if (Dodatak.dragstes()) {
            txtDnevnica.setText(slogPronadjen ? dnevnica + "" : "");
        }
        // Refreshes the region and country labels for the new codes; validation compares against
        // these labels, so skipping this would leave stale names.
        NazivPoKljucuListener.odreagujZa(txtRegija);
        NazivPoKljucuListener.odreagujZa(txtDrzava);
    }

    /**
     * Checks fields in form order and stops with true as soon as it reaches aKontrola, so only
     * fields before the one asked about are checked. For example, txtPostanskiBroj checks only the
     * code, while txtRegija also checks the name. The postal code itself is never checked here.
     */
    public boolean unosIspravanDo(Component aKontrola) {
        if (aKontrola == txtSifra) {
            return true;
        }
        // State is refreshed from the form first, so each check sees what is currently typed.
        this.saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru " + Nazivi.mjesta(false) + ".");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aKontrola == txtNaziv) {
            return true;
        }
        if (aKontrola == txtPostanskiBroj) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite naziv " + Nazivi.mjesta(false) + ".");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (aKontrola == txtRegija) {
            return true;
        }
        // Region is optional: 0 passes, and only a nonzero code needs a matching name.
        if (regija != 0) {
            if (txtRegijaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Nepostojeća regija.");
                SwingUtil.setFocusTo(txtRegija, true);
                return false;
            }
        }

        if (aKontrola == txtDrzava) {
            return true;
        }
        if (drzava != 0) {
            if (txtDrzavaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Nepostojeća država.");
                SwingUtil.setFocusTo(txtDrzava, true);
                return false;
            }
        }
        if (Dodatak.dragstes()) {

            if (aKontrola == txtDnevnica) {
                return true;
            }
        }

        return true;
    }

    @Override
    public void deletePressed(Component aKontrola) {
        // Loads the row first so a missing code does nothing and the confirmation can show the
        // stored name.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Mesto \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola) {
        // The company name goes into the report parameters before the dialog; the title is added
        // only after the user confirms.
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        ArrayList<Object> params = new ArrayList<Object>();
       CursorTableModel   pom_kartica1=DataCollector.vratiKursorZa(SQL_REPORT,params);
        StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "registar-mesta", this.getTitle(), pom_kartica1);
        // The report runs only if the dialog returns true; the cursor was fetched beforehand, so
        // cancelling still costs one query.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("registar-mesta", pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    public boolean citanje() {
        // saEkrana is called first because the lookup condition uses sifra, which must come from
        // the code field.
        saEkrana();

        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("mesto");
        // An empty cursor means no row; each field below then falls back to "" or 0, so stale
        // values from an earlier row never remain.
        slogPronadjen = !rs.isEmpty();
        // procitaj slog

        naziv = slogPronadjen ? (rs.getStringAtCol("NAZIV")) : "";

        regija = slogPronadjen ? (rs.getIntAtCol("REGIJA")) : 0;

        drzava = slogPronadjen ? (rs.getIntAtCol("DRZAVA")) : 0;

        postanskibroj = slogPronadjen ? (rs.getIntAtCol("POSTANSKIBROJ")) : 0;

        if (Dodatak.dragstes()) {
            dnevnica = slogPronadjen ? (rs.getDoubleAtCol("DNEVNICA")) : 0.0;
        }
        return slogPronadjen;
    }

    public boolean upis() {
        // Uses the state as it stands and does not call saEkrana itself, so the caller must have
        // refreshed it; the code is given as a condition and the other columns as values.
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);

        dodajUpis("REGIJA", regija);
        dodajUpis("DRZAVA", drzava);
        dodajUpis("POSTANSKIBROJ", postanskibroj);
        if (Dodatak.dragstes()) {
        dodajUpis("DNEVNICA", dnevnica);
        }
        return insertTab("mesto");
    }

    public boolean brisanje() {
        // Deletes by the sifra currently held in state, which deletePressed has just refreshed
        // through citanje.
        dodajUslov("SIFRA", sifra);
        return deleteTab("mesto");
    }

    public void posleUspeleAkcije() {
        // Setting slogPronadjen to false afterwards makes naEkran blank every field except the
        // code, ready for the next entry.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    public void onItemSelect(
            int aRow,
            int aColumn,
            boolean aEditMode) {
        // Column 0 is the Sifra alias from SQL_LIST. In edit mode only the focus moves to the name
        // field; otherwise the row's data is loaded at once through SviPodaciZaSifruListener.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

}
