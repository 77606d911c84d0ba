/*
 * Maintains the register of loading and unloading ramps, where each ramp is keyed by its warehouse
 * and its own code. The warehouse is entered by its code and resolved to the skla ID through a
 * skla lookup filtered by the company code. That ID is kept in sklaid, and onShow uses it to
 * filter the ramp list. saEkrana, unosIspravanDo and citanje all redo this resolution before they
 * query, insert or delete rampe rows by SKLAID and SIFRA. The fields sifra, naziv, sifras and
 * sklaid are shared state, refreshed from the screen before each database action.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarRampiPoSkla extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * The left outer join keeps ramps whose SKLAID matches no warehouse; for those ramps the
     * warehouse columns come back as null.
     */
    public static final String SQL_REPORT = "select R.SIFRA , R.NAZIV, S.SIFRA as 'Sifras' , S.NAZIV as 'SklaNaziv'  from rampe as R LEFT OUTER JOIN skla as S on R.SKLAID = S.ID  order by R.SIFRA ";
    private String sifra = "", naziv = "";
    private int sifras = 0;
    /**
     * Database ID of the warehouse whose code is in sifras; it stays 0 until a lookup runs, and
     * also when no skla row has that code.
     */
    private int sklaid = 0;
    private JTextField txtSifra, txtNaziv, txtSlobodnaSifra, txtSifras, txtSifrasNatpis, txtSifrasVrsta;
    private DBTableModel mdlSpisak;

    /**
     * The list model is installed before pack so the table exists with its model before the frame
     * is sized, and focus starts on the warehouse code because every later check needs it first.
     */
    public RegistarRampiPoSkla(Application aApp) {
        super(aApp);
        setTitle("Registar rampi za istovar/utovar");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Both code fields accept only digits, up to 6 of them, and run ProveraUnosaListener on focus
     * change, so leaving a field triggers unosIspravanDo for that field.
     */
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(225);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));

        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
        // Two lookups on the same key fill the name field and the warehouse type field from the
        // SKLA row whose SIFRA equals the typed code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtNaziv = SwingUtil.createSelectAllTextField(285, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        // Tab from the name jumps straight to the first button of the button panel.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Šifra: ", 75));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Naziv: ", 75));
        row.add(txtNaziv);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * With sklaid 0, for example before any warehouse is resolved, the query asks for S.ID = 0, so
     * the list only shows ramps whose warehouse has ID 0.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(this.sklaid);
        String SQL_LIST = "select  S.SIFRA as SIFRA_SKLA,S.NAZIV AS SKLADISTE, R.SIFRA, R.NAZIV from rampe as R LEFT OUTER JOIN skla as S on R.SKLAID = S.ID  WHERE S.ID=? order by R.SIFRA ";
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * An empty column count means no query result has been loaded yet, so the named columns cannot
     * be sized.
     */
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0)
            return;

        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "SIFRA_SKLA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "SKLADISTE", 200, 300, 400);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 500, 800);
        super.configureTable();
    }

    /**
     * Besides copying the fields into the shared state, this re-resolves sklaid from the warehouse
     * code and reloads the list, so every caller also refreshes the table.
     */
    public void saEkrana() {
        sifra = txtSifra.getText().trim();
        naziv = txtNaziv.getText().trim();
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // resolve the warehouse id from the entered warehouse code
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // For example, warehouse code 12 with a matching skla row of ID 5 gives sklaid 5; with no
        // match, sklaid becomes 0.
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        onShow();

    }

    /**
     * The code fields are only overwritten when a record was found; otherwise the codes the user
     * typed stay and only the name is cleared. The warehouse name and type labels are refreshed
     * either way.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifra.setText(sifra);
        }
        txtNaziv.setText((slogPronadjen) ? naziv : "");
        NazivPoKljucuListener.odreagujZa(txtSifras);
    }

    /**
     * Checks run in field order: leaving the warehouse field is always accepted, and every later
     * field first requires a non-zero warehouse code.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras)
            return true;

        saEkrana();
        SystemOut.println(" stepenasta " + sifras);
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // On leaving the ramp code field, the warehouse must really exist. The list is reloaded
        // and the first free ramp code is searched only among rows with this SKLAID, so numbering
        // is per warehouse.
        if (aControl == txtSifra) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            onShow();
            ArrayList<Object> paramsPrva = new ArrayList<>();
            paramsPrva.add(sklaid);
            PrviSlobodanBrojListener.pronadji(txtSifra, txtSlobodnaSifra, "RAMPE", "SIFRA", " where SKLAID=?  ",
                    paramsPrva);

            return true;
        }
        if (sifra.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru rampe.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Leaving the name field skips the name check; an empty name is rejected only when another
        // control is validated.
        if (aControl == txtNaziv)
            return true;
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv rampe.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        return true;
    }

    /**
     * The record is read first so the confirmation can show its stored name; nothing is deleted
     * when it is missing or the user declines.
     */
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen)
            return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Rampu \"" + naziv + "\"");

        if (!potvrda)
            return;

        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        ArrayList<Object> params = new ArrayList<>();
        // The ID parameter is added only when the SQL below gets its matching placeholder. For
        // example, sklaid 5 gives params [5] and "AND S.ID=?", while 0 lists the ramps of all
        // warehouses.
        if (sklaid != 0)
            params.add(sklaid);

        String sql = "select  S.SIFRA as SIFRA_SKLA,S.NAZIV AS SKLADISTE, R.SIFRA, R.NAZIV from rampe as R LEFT OUTER JOIN skla as S on R.SKLAID = S.ID  WHERE 1=1 "
                + ((sklaid != 0) ? " AND S.ID=? " : "") + "GROUP BY S.SIFRA, R.SIFRA order by S.SIFRA, R.SIFRA ";

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarRampe", getTitle());
        if (sd.execute()) {

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarRampe", sql, params, paramsMap, application, sd.naStampac,
                    sd.stampacOpciono);
        }
    }

    /**
     * saEkrana already resolves sklaid and reloads the list, so the rampe lookup here uses the
     * current warehouse ID and ramp code.
     */
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("rampe");
        slogPronadjen = !rs.isEmpty();
        naziv = (slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";

        // The warehouse code is read back from the resolved ID, so sifras becomes 0 when no skla
        // row has that ID.
        dodajUslov("ID", sklaid);
        CursorTableModel rs1 = readTab("skla");
        sifras = (!rs1.isEmpty()) ? rs1.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }

    /**
     * The composite key SKLAID plus SIFRA goes in as conditions and the name as the written value.
     */
    public boolean upis() {

        dodajUslov("SKLAID", sklaid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        return insertTab("rampe");
    }

    /**
     * Only the row matching both the warehouse ID and the ramp code is deleted.
     */
    public boolean brisanje() {
        boolean result = false;
        dodajUslov("SKLAID", sklaid);
        dodajUslov("SIFRA", sifra);
        result = deleteTab("rampe");
        return result;
    }

    /**
     * Resetting slogPronadjen before naEkran clears the name while keeping the typed codes, then
     * focus returns to the warehouse.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Column indexes follow the onShow query order, where 0 is the warehouse code (SIFRA_SKLA) and
     * 2 is the ramp code (SIFRA).
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        txtSifras.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

}
