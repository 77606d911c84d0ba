/*
 * Maintains a flat register of complaint types, each identified only by a numeric code with a
 * name. The table list comes from SQL_LIST. The shared fields sifra and naziv are filled from the
 * screen by saEkrana, then used by citanje, upis and brisanje, which read, insert or delete
 * reklamacije rows by SIFRA. After any successful action, posleUspeleAkcije reloads the list and
 * clears the form for the next entry.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarReklamacija extends RegistarFrame {

    private static final long serialVersionUID = 1L;
    /**
     * The aliases Sifra and Naziv are the column names configureTable looks up; changing them here
     * requires changing them there too.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from reklamacije order by SIFRA";
    public static final String SQL_REPORT = "select SIFRA, NAZIV from reklamacije order by SIFRA";

    /**
     * 0 stands for a missing code, and validation rejects it.
     */
    private int sifra = 0;
    private String naziv = "";
    private JTextField txtSifra, txtSlobodnaSifra, txtNaziv;
    private DBTableModel mdlSpisak;

    public RegistarReklamacija(Application aApp) {
        super(aApp);
        setTitle("Registar reklamacija");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        pack();
    }

    /**
     * The code field takes up to 9 digits. On focus, the read-only field next to it shows the
     * first free code across the whole reklamacije table.
     */
    protected void initComponents() {

        txtSifra = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifra.setDocument(new NumberDocument(9));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
        txtSifra.addFocusListener(
                new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "reklamacije", "SIFRA"));

        txtNaziv = SwingUtil.createSelectAllTextField(236, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    protected void layoutComponents(Container aContainer) {

        JPanel content = createGridPane(2, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 35));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 35));
        row.add(txtNaziv);
        content.add(row);

        aContainer.add(content);
    }

    public void onShow() {

        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    /**
     * The Sifra column is also given the display header Šifra.
     */
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0)
            return;

        SwingUtil.setColumn(getTable(), "Naziv", 200, 250, 400);
        SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
        super.configureTable();
    }

    /**
     * Code text is parsed with 0 as the fallback value, so a blank field gives sifra 0.
     */
    public void saEkrana() {

        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();

    }

    public void naEkran() {
        if (slogPronadjen)
            txtSifra.setText(String.valueOf(sifra));
        txtNaziv.setText((slogPronadjen) ? naziv : "");
    }

    /**
     * Leaving the code field is always accepted. Every other control needs a non-zero code, and
     * the name is checked only past the name field itself.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra)
            return true;

        saEkrana();

        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv)
            return true;
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        return true;
    }

    /**
     * Reads the record first so the confirmation names what is stored, and skips deletion when
     * nothing is found or the user declines.
     */
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen)
            return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Državu \"" + naziv + "\"");

        if (!potvrda)
            return;

        super.deletePressed(aControl);

    }

    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Stays empty because SQL_REPORT has no placeholders.
        ArrayList<Object> params = new ArrayList<>();

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-vrsta_troska",
                getTitle());
        if (sd.execute()) {

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("registar-reklamacija", SQL_REPORT, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Lookup is by SIFRA alone; when no row matches, naziv is reset to empty and false is
     * returned.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("reklamacije");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";

        return slogPronadjen;
    }

    public boolean upis() {
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        return insertTab("reklamacije");
    }

    public boolean brisanje() {

        dodajUslov("SIFRA", sifra);
        return deleteTab("reklamacije");
    }

    /**
     * With slogPronadjen false, naEkran leaves the code text in place and clears only the name.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * Column 0 holds the code because SQL_LIST selects SIFRA first. In edit mode focus goes to the
     * name; otherwise the full record is loaded for the code.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

}
