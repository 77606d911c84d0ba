/*
 * Records quantities moved into ("UL") or out of ("IZ") a storage position found by its barcode,
 * for one article at a time, and lists that position's movements of the chosen type. saEkrana
 * reads the fields and resolves pozicijaID and nomenid. unosIspravanDo runs the checks in screen
 * order, recomputes the article's balance on the position and shows it. upis, brisanje and citanje
 * then work on the single pozicija_prom row for position, type and article. The IDs, type and
 * quantity live in shared fields, so saEkrana must run before the methods that read them. Each
 * readTab, insertTab or deleteTab call follows the dodajUslov calls that set its filter.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registry frame whose list, validation and save or delete all key on the fields pozicijaID,
 * vrprom and nomenid.
 */
public class PrometPozicija extends RegistarFrame {

    private static final long serialVersionUID = 1L;

    private String sifraPozicije = "";
    /**
     * Movement type. "UL" or "IZ" decides whether KOLUL or KOLIZ is read, written and shown.
     */
    private String vrprom = "";
    /**
     * Code and name of the article from its nomen row, filled during validation and joined into
     * txtArtikal.
     */
    private int sifranom = 0;//POTREBNO
    private String nazivnom = "";//POTREBNO
    /**
     * ID of the article; 0 means the lookup found no row. citanje overwrites it from the movement
     * row it reads.
     */
    private int nomenid = 0;
    /**
     * Passed with godina to the article browse when it is rebound during validation.
     */
    private int sklaid = 0;
    private int godina = 0;
    private String bar = "";
    /**
     * Entered quantity, 0.0 when the field is blank or does not parse. After upis it holds the
     * stored plus entered total.
     */
    private Double kol = 0.0;
    private Double kolBaza = 0.0;
    private String nomenNaziv = "";
    /**
     * Balance of the article on the position, SUM(kolul)-SUM(koliz). It is 0 when there is no
     * positive balance.
     */
    private Double kolicinanapoziciji = 0.0;
    /**
     * ID of the pozicija row whose BARKOD matches the entered text. 0 stops validation at the
     * position check.
     */
    private int pozicijaID = 0;

    private JTextField txtPozicija;

    private JTextField txtPozicijaNatpis;

    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;

    private JTextField txtBar;

    private JTextField txtSifranNatpis;

    private JTextField txtKol;

    private JTextField txtKolicina;

    private JTextField txtArtikal;
    private DBTableModel mdlSpisak;

    /**
     * Sets the default type "UL" before packing and starts input on the position barcode.
     */
    public PrometPozicija(Application aApp) {
        super(aApp);
        setTitle("Promet pozicije");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        txtVrprom.setText("UL");
        pack();
        SwingUtil.setFocusTo(txtPozicija, true);
    }

    /**
     * Each input field gets a ProveraUnosaListener on this frame. The key fields also get
     * listeners that fill a read-only caption, given a table name, a key column and a caption
     * column.
     */
    protected void initComponents() {
        //txtPozicija
        txtPozicija = SwingUtil.createSelectAllTextField(60, true);
        txtPozicija.setDocument(new NumberDocument(40));
        txtPozicijaNatpis = SwingUtil.createReadOnlyTextField(240);
        txtPozicija.addFocusListener(new ProveraUnosaListener(this));
        txtPozicija.addKeyListener(KeyListeners.browsePozicija(txtPozicija, application));
        //txtPozicijaNatpis
        txtPozicijaNatpis = SwingUtil.createReadOnlyTextField(183);
        txtPozicija.addFocusListener(new NazivPoKljucuListener(txtPozicija, txtPozicijaNatpis, "pozicija", "BARKOD", "POLICA"));

        //txtVrprom
        txtVrprom = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        //txtVrpromNatpis
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(120);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addFocusListener(new SviPodaciZaSifruListener(this));
        //txtBar
        txtBar = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // Binds the article browse with 0 for both numeric arguments. Validation rebinds it with
        // sklaid and godina.
        KeyListeners.poveziBrowseArtikal(txtBar, application, 0, 0, potvrda);
        //txtSifranNatpis
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(240);
        txtBar.addFocusListener(new SviPodaciZaSifruListener(this));
        txtBar.addFocusListener(new NazivPoKljucuListener(txtBar, txtSifranNatpis, "nomen", "SIFRA", "NAZIV"));
        //txtKol
        txtKol = SwingUtil.createSelectAllTextField(90, true);
        txtKol.setDocument(new NumberDocument(9, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        //txtKolicina
        txtKolicina = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtArtikal = SwingUtil.createReadOnlyTextField(300, JTextField.LEFT);

        // Tab from the quantity field moves to the first button, so entry ends on the action
        // buttons.
        txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    /**
     * Four rows in a one-column grid: position, type, article and quantity. The read-only balance
     * and article shown on the position sit beside the first two rows.
     */
    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Barkod pozicije:", 100));
        row.add(txtPozicija);
        row.add(txtPozicijaNatpis);
        row.add(SwingUtil.createJLabel("Artikal na poziciji:", 120));
        row.add(txtArtikal);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vr.prom:", 100));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Kolicina na poziciji:", 240));
        row.add(txtKolicina);
        content.add(row);

        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 100));
        row.add(txtBar);
        row.add(txtSifranNatpis);
        content.add(row);


        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Količina:", 100));
        row.add(txtKol);
        content.add(row);
        aContainer.add(content);
        
    }

    /**
     * Lists the movements for the current pozicijaID and vrprom. The parameter order matches the
     * two placeholders. The outer joins keep a movement row even when no nomen or pozicija row
     * matches, leaving SIFRA, NAZIV or BARKOD null.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(pozicijaID);
        params.add(vrprom);
        final String SQL_LIST = "select P.VRPROM, P.POZICIJAID, P.NOMENID, P.KOLUL, "
                + "P.KOLIZ, N.SIFRA, N.NAZIV, POZ.kutija, POZ.BARKOD from pozicija_prom as P LEFT OUTER JOIN "
                + "nomen AS N ON  P.NOMENID=N.ID LEFT OUTER JOIN "
                + "pozicija as POZ on P.POZICIJAID=POZ.ID "
                + "WHERE \tP.POZICIJAID=? AND P.VRPROM=?";
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before any query has run the model has no columns, so there is nothing to size or hide.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "SIFRA", "SIFRA ARTIKLA", 100, 120, 150);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 210, 350);
        SwingUtil.setColumn(tblSpisak, "VRPROM", 80, 100, 150);
        // Zero widths hide helper columns but keep them in the model. onItemSelect still reads
        // BARKOD, the ninth selected column, at index 8.
        SwingUtil.setColumn(tblSpisak, "POZICIJAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "kutija", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
        // Only the quantity column for the current type is shown, and both are titled KOLICINA.
        // For any other type neither branch runs.
        if (vrprom.equalsIgnoreCase("UL")) {
            SwingUtil.setColumn(tblSpisak, "KOLUL", "KOLICINA", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "KOLIZ", "KOLICINA", 0, 0, 0);
        }
        if (vrprom.equalsIgnoreCase("IZ")) {
            SwingUtil.setColumn(tblSpisak, "KOLIZ", "KOLICINA", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "KOLUL", "KOLICINA", 0, 0, 0);
        }

        super.configureTable();

    }

    /**
     * Copies the fields into the shared state, then resolves the two IDs by reading the pozicija
     * and nomen tables.
     */
    @Override
    public void saEkrana() {
        sifraPozicije = txtPozicija.getText().trim();
        vrprom = txtVrprom.getText().trim();
        bar = txtBar.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        kolicinanapoziciji = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0.0);
        dodajUslov("BARKOD", sifraPozicije);
        CursorTableModel rs = readTab("pozicija");
        // No pozicija row for the barcode gives 0, which unosIspravanDo rejects.
        pozicijaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // The article is confirmed by reading nomen with the ID that Procedure.nadjiNomenId
        // returns for the entered text. With no row, nomenid becomes 0.
        dodajUslov("ID", Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    /**
     * Checks the fields in screen order and returns true once the checks before aControl pass, so
     * a later control implies all earlier checks. For example, leaving txtBar checks the position
     * and the type, then rebinds the browse and returns before any article check.
     */
    public boolean unosIspravanDo(Component aControl) {
        //rubni uslovi
        //txtPozicija
        if (aControl == txtPozicija) {
            // Leaving the position clears the article and balance shown for the previous position,
            // with no lookup.
            txtKolicina.setText("");
            txtArtikal.setText("");
            return true;
        }
        // Re-reads the screen and reloads the list so the checks and the table use the current
        // pozicijaID and vrprom.
        saEkrana();
        onShow();
        if (pozicijaID == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod pozicije.");
            SwingUtil.setFocusTo(txtPozicija, true);
            return false;
        }
        //txtVrprom
        if (aControl == txtVrprom) {
            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
        }
        // Compared ignoring case, so "ul" and "iz" also pass.
        if (!(vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("UL"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
//ako je txtVrpromNatpis prazan
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " UL!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        //txtBar
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }
        if (bar.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        if (nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (nomenid != 0) {//proveri vrednost na poziciji za nomenid
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(pozicijaID);
            params.add(nomenid);
            String sql = "SELECT SUM(kolul)-SUM(koliz) as SALDO, nomenid"
                    + " FROM pozicija_prom WHERE pozicijaid=? and nomenid = ? GROUP BY nomenid HAVING SUM(kolul)-SUM(koliz)>0";
            CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
            if (!kontrola.isEmpty()) {
                kolicinanapoziciji = kontrola.getDoubleAtCol("SALDO");
            } else {//nema prometa za nomen i poziciju
                kolicinanapoziciji = 0.00;
            }
            dodajUslov("ID", nomenid);
            CursorTableModel rs = readTab("nomen");
            sifranom = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            nazivnom = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

            // The article is shown as being on the position only when its balance is not zero.
            if (kolicinanapoziciji != 0.00) {
                txtArtikal.setText(sifranom + " -- " + nazivnom);
            } else {
                txtArtikal.setText("");
            }

            // Plain Double concatenation, so a balance of 6 shows as "6.0".
            txtKolicina.setText(kolicinanapoziciji + "");

        }

        //txtKol
        if (aControl == txtKol) {
            return true;
        }
        // A 0.0 quantity covers both a blank and an unparseable entry.
        if (kol == 0.0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite kolicinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        } //kontrola na kolicinu i datu poziciju
        // Only outflows are limited by the balance. With a balance of 6, entering 7 for "IZ"
        // fails, while any quantity for "UL" passes.
        if ((vrprom.equals("IZ") && kolicinanapoziciji < kol)
                || (vrprom.equals("iz") && kolicinanapoziciji < kol)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu kolicinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        return true;
    }

    /**
     * When no record was found, the article and quantity fields are cleared. The position caption
     * is then refreshed through its listener.
     */
    public void naEkran() {
        txtBar.setText(slogPronadjen ? bar + "" : "");
        txtKol.setText(slogPronadjen ? kol + "" : "");
        NazivPoKljucuListener.odreagujZa(txtPozicija);
        txtSifranNatpis.setText(nomenNaziv);
    }

    @Override
    public boolean citanje() {
        saEkrana();
        // Reads by position, type and article and takes NOMENID and the quantity for the type
        // from the row returned.
        dodajUslov("POZICIJAID", pozicijaID);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("pozicija_prom");
        // slogPronadjen is shared with naEkran and deletePressed, which act on whether this read
        // matched.
        slogPronadjen = !rs.isEmpty();
        nomenid = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
        SystemOut.println(nomenid + "---------------nomen");
        // Type "IZ" reads KOLIZ; any other type reads KOLUL.
        kolBaza = slogPronadjen ? rs.getDoubleAtCol(vrprom.equalsIgnoreCase("IZ") ? "KOLIZ" : "KOLUL") : 0.0;
        SystemOut.println(kolBaza + " baaaaaaaaaaaaaaaaaaaaza");
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        return slogPronadjen;
    }

    public boolean upis() {
        // The stored quantity is added to the entered quantity because the upsert replaces the column
        // rather than adding to it. For example, 5 stored plus 3 entered writes 8. kolBaza is read
        // here for the position, type and article being saved.
        dodajUslov("POZICIJAID", pozicijaID);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("pozicija_prom");
        kolBaza = !rs.isEmpty() ? rs.getDoubleAtCol(vrprom.equalsIgnoreCase("IZ") ? "KOLIZ" : "KOLUL") : 0.0;
        dodajUslov("POZICIJAID", pozicijaID);
        dodajUslov("VRPROM", vrprom);
        kol += kolBaza;
        // Only the column for the type is written. If the insert hits an existing key, that column
        // and KORISNIK are replaced with the inserted values, with KORISNIK always the literal
        // 'koor'.
        if (vrprom.equalsIgnoreCase("UL")) {
            DataDoCode.izvrsiKod("INSERT INTO pozicija_prom (POZICIJAID, VRPROM, NOMENID, KOLUL, KORISNIK)"
                    + " VALUES (" + pozicijaID + ",'" + vrprom + "'," + nomenid + "," + kol + "," + "'koor'"
                    + ") ON DUPLICATE KEY UPDATE KOLUL=values(KOLUL),KORISNIK=values(KORISNIK)");
        }
        if (vrprom.equalsIgnoreCase("IZ")) {
            DataDoCode.izvrsiKod("INSERT INTO pozicija_prom (POZICIJAID, VRPROM, NOMENID, KOLIZ, KORISNIK)"
                    + " VALUES (" + pozicijaID + ",'" + vrprom + "'," + nomenid + "," + kol + "," + "'koor'"
                    + ") ON DUPLICATE KEY UPDATE KOLIZ=values(KOLIZ),KORISNIK=values(KORISNIK)");
        }
        // The result of insertTab is what the save returns.
        return insertTab("pozicija_prom");
    }

    /**
     * Re-reads the record first; with no matching row, or if the user declines, nothing is
     * deleted. The local potvrda is separate from the potvrda field passed to the article browse.
     */
    @Override
    public void deletePressed(Component aControl) {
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

    /**
     * With nomenid 0 the conditions match only a row stored under article 0.
     */
    public boolean brisanje() {
        // The delete conditions are position, type and article, so only that article's row is
        // matched.
        dodajUslov("POZICIJAID", pozicijaID);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("NOMENID", nomenid);
        return deleteTab("pozicija_prom");
    }

    /**
     * Reloads the list and clears slogPronadjen so naEkran blanks the article and quantity.
     * Validating up to the type field then re-reads the screen and reruns the list query.
     */
    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtVrprom, true);
        unosIspravanDo(txtVrprom);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 8 is POZ.BARKOD in onShow's select order, so the row's position barcode goes into
        // the position field.
        txtPozicija.setText(mdlSpisak.getValueAt(aRow, 8).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtPozicija, true);
        } else {
            // Outside edit mode, the type field's listener fills the rest of the record for the
            // selected row.
            SviPodaciZaSifruListener.odreagujZa(txtVrprom);
        }
    }
}
