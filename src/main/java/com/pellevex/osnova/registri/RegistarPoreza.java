/*
 * Shows a tax register form: code, name, percentage and account fields over a list of every row in
 * the porez table, with a Kategorija field as well when Opcije.verzija is "S". saEkrana copies the
 * fields into the members, and citanje uses the code to load one row and set slogPronadjen, which
 * naEkran then uses to fill or clear the form. upis and brisanje pass SIFRA to dodajUslov and the
 * values to dodajUpis, then call insertTab or deleteTab. Delete is refused while the tax ID is
 * still used by promets, predracs or nomen. The same version test decides the Kategorija row, its
 * list column, its read and its write.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarPoreza extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Naziv comes first and Sifra second, and onItemSelect reads them by index 0 and 1. The
     * optional Kategorija column comes after both, so those indexes hold in every version.
     */
    public static final String SQL_LIST
            = "select P.NAZIV as 'Naziv',P.SIFRA as 'Sifra',"
            + ((Opcije.verzija.equalsIgnoreCase("S")) ?
            "P.KATEGORIJA AS 'Kategorija', "
            : "")
            + "P.PROCENAT as 'Procenat',P. KONTO as 'Konto' "
            + " from porez as P"
            + " order by P.SIFRA";
    public static final String SQL_REPORT
            = "select SIFRA, NAZIV, PROCENAT, KONTO from porez order by SIFRA";
    /**
     * Here the code is text of up to six characters, not a number, so "empty" means length 0.
     */
    private String sifra = "";
    private String naziv = "";
    private Double procenat = 0.0;
    private String konto = "";
    private String kategorija = "";
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtProcenat;
    private JTextField txtKonto;
    private JTextField txtKategorija;
    InputStream mainReader;
    private DBTableModel mdlSpisak;

    /**
     * The list model starts with no query and no columns. onShow sets SQL_LIST on it, and only
     * then can configureTable size the columns.
     */
    public RegistarPoreza(Application aApp) {
        super(aApp);
        this.setTitle("Registar poreza");
        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);

        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    protected void initComponents() {
        // The code field has no listeners. unosIspravanDo returns true at once when it is left, so
        // no check runs until focus leaves a later field.
        txtSifra = SwingUtil.createSelectAllTextField(50, true);
        txtSifra.setDocument(new StringDocument(6));

        txtNaziv = SwingUtil.createSelectAllTextField(250, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));
        // onItemSelect calls this listener through odreagujZa when a list row is picked outside
        // edit mode.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtProcenat = SwingUtil.createSelectAllTextField(60, true);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));

        // The Kategorija field is created in every version, so saEkrana and naEkran can read and
        // set it even when layoutComponents leaves it out.
        txtKategorija = SwingUtil.createSelectAllTextField(60, true);
        txtKategorija.setDocument(new StringDocument(4));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));

        txtKonto = SwingUtil.createSelectAllTextField(60, true);
        txtKonto.setDocument(new StringDocument(8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        // Konto is the last row in both layouts, so Tab from it always goes to the first button.
        txtKonto.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(3, 1);
 
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 39));
        row.add(txtSifra);
        row.add(SwingUtil.createJLabel("Naziv: ", 39));
        row.add(txtNaziv);
        content.add(row);
 
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Procenat: ", 131));
        row.add(txtProcenat);
        content.add(row);        

        // The Kategorija row, its list column and its database column all follow the same
        // Opcije.verzija test.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Kategorija: ", 131));
        row.add(txtKategorija);
        content.add(row);
        }
        
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Konto: ", 131));
        row.add(txtKonto);    
        content.add(row);

        aContainer.add(content);
    }

    @Override
    public void onShow() {
        mdlSpisak.setQuery(SQL_LIST);
        this.configureTable();
    }

    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);

        // Columns are found by the aliases in SQL_LIST. Kategorija is configured only under the
        // same version test that adds it to the query.
        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Naziv", 100, 250, 500);
        
        if (Opcije.verzija.equalsIgnoreCase("S")) {
        SwingUtil.setColumn(tblSpisak, "Kategorija", 40, 80, 150);
        }
        
        SwingUtil.setColumn(tblSpisak, "Procenat", 40, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Konto", 40, 80, 150);

        super.configureTable();
    }

    public void saEkrana() {
        // The code is kept as trimmed text with no parsing, so leading zeros and letters are part
        // of the key.
        sifra = txtSifra.getText().trim();
        naziv = txtNaziv.getText().trim();
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
        konto = txtKonto.getText().trim();
        // kategorija is always taken from the screen but only stored when Opcije.verzija is "S".
        kategorija = txtKategorija.getText().trim();
    }

    public void naEkran() {
        if (slogPronadjen) {
            // The code is only overwritten when a record was found, so a newly typed code stays in
            // place.
            txtSifra.setText(String.valueOf(sifra));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
        txtKonto.setText(slogPronadjen ? konto : "");
        txtKategorija.setText(slogPronadjen ? kategorija : "");
        // The name is selected so that typing over a loaded record replaces it.
        txtNaziv.selectAll();
    }

    /**
     * Checks run in screen order up to the control being left: first the code, then the name. The
     * first failure shows a message, moves focus back and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra) {
            return true;
        }
        this.saEkrana();
        // A blank or all-space code trims to length 0 and is rejected here.
        if (sifra.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru poreza.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        // Procenat, Konto and Kategorija have no checks; a blank percentage is stored as 0.0.
        if ((aControl == txtProcenat) || (aControl == txtKonto) || (aControl == txtKategorija)) {
            return true;
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reading again with the code on screen means nothing happens for an unknown code, and the
        // confirmation shows the stored name instead of what was typed.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Porez \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        ArrayList<Object> params = new ArrayList<Object>();
        // The report runs SQL_REPORT directly. params stays empty because the query has no
        // placeholders.
        StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "RegistarPoreza", this.getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarPoreza", SQL_REPORT, params, paramsMap,
                    application, sd.naStampac, sd.stampacOpciono);
        }
    }

    public boolean citanje() {
        // saEkrana runs first, so the lookup uses the code now on screen. After the read, naziv,
        // procenat and konto hold the stored values, or the defaults when no row matched.
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = this.readTab("porez");
        slogPronadjen = !rs.isEmpty();
        // procitaj slog

        naziv = slogPronadjen ? (rs.getStringAtCol("NAZIV")) : "";
        // With no row, procenat goes back to 0.0, and naEkran then shows an empty field, not
        // "0.0".
        procenat = slogPronadjen ? (rs.getDoubleAtCol("PROCENAT")) : 0.0;
        konto = slogPronadjen ? (rs.getStringAtCol("KONTO")) : "";
        // Outside version "S" the KATEGORIJA column is not read, and kategorija keeps the value
        // taken from the screen.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kategorija = slogPronadjen ? (rs.getStringAtCol("KATEGORIJA")) : "";
        }
        return slogPronadjen;
    }

    public boolean upis() {
        // upis sends SIFRA as the condition and the rest as column values, all to insertTab.
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("PROCENAT", procenat);
        dodajUpis("KONTO", konto);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("KATEGORIJA", kategorija);
        }
        return this.insertTab("porez");
    }

    /**
     * Finds the ID for the code, then refuses to delete while promets, predracs or nomen refer to
     * it. The delete itself is keyed on that ID.
     */
    public boolean brisanje() {
        boolean result = false;
        // This first condition is only for the ID lookup. The delete below gets its own condition
        // on ID.
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = findCol("porez", "ID");
        // No matching row leaves porezid at 0.
        int porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // porez se ne brise ako ga koristi promet, predracun ili artikal
        if (provjera("promets", "POREZID", porezid)
                || provjera("predracs", "POREZID", porezid)
                || provjera("nomen", "POREZID", porezid)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne možete brisati porez koji postoji u prometu,predračunu ili registru artikala!");
            SwingUtil.setFocusTo(txtSifra, true);
        } else {
            // The delete is keyed on the ID found above, not on the code.
            dodajUslov("ID", porezid);
            result = this.deleteTab("porez");
        }
        return result;
    }

    public void posleUspeleAkcije() {
        // The list is queried again so that it shows the insert or delete. Clearing slogPronadjen
        // makes naEkran blank every field except the code, which keeps its text.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    public void onItemSelect(
            int aRow,
            int aColumn,
            boolean aEditMode) {

        // Fills the name from the list at once, before the full record is loaded.
        txtNaziv.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // Sifra is index 1 because SQL_LIST selects Naziv first.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            // Outside edit mode the whole record for the chosen code is loaded. In edit mode only
            // the two list values are shown, and focus moves to the name.
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

}
