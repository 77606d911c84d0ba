/*
 * Maintains komitent groups, where each komt_grupa row ties a group code and ordinal (SIFRA, RBR)
 * to a group name and one komitent ID. saEkrana copies the fields into the instance fields, and
 * unosIspravanDo checks them in screen order as focus moves. citanjeStavke, upis and brisanje
 * read, insert or delete the row for the current SIFRA and RBR, each after dodajUslov calls naming
 * its key columns. onShow reloads the grid with every row of the current group, and configureTable
 * installs that result as the table model.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKomtGrupa extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Group code parsed from txtSifraGrupe; 0 means empty or not a number.
     */
    private int sifra = 0;
    private String naziv = "";
    private int sifraKomt = 0;
    /**
     * Database ID of the komitent, resolved from komt by citanjeStavke or upis; 0 when no komitent
     * matched.
     */
    private int komtid = 0;
    private int rbr;

    private JTextField txtSifraGrupe;
    private JTextField txtRbr;
    private JTextField txtNazivGrupe;
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;

    /**
     * Replaced by a new cursor on each onShow; the table shows it only after configureTable.
     */
    private CursorTableModel kursor;

    public RegistarKomtGrupa(Application aApp) {
        super(aApp);

        setTitle("Grupa komitenata");

        // An empty model gives the table something to show before the first onShow.
        kursor = new CursorTableModel();
        getTable().setModel(kursor);
        pack();
        SwingUtil.setFocusTo(txtSifraGrupe, true);

        tblSpisak.getTableHeader().setReorderingAllowed(false);
        pnlButtons.getComponent(1).setEnabled(false);

    }

    protected void initComponents() {

        txtSifraGrupe = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT); //kreira tekst polje
        txtSifraGrupe.setDocument(new NumberDocument(9));
        txtSifraGrupe.addFocusListener(
                new PrviSlobodanBrojListener(txtSifraGrupe, txtSifraGrupe, "komt_grupa", "SIFRA"));
        txtSifraGrupe.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(35, true); //kreira tekst polje
        txtRbr.setDocument(new NumberDocument(9));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));


        txtNazivGrupe = SwingUtil.createSelectAllTextField(281, true); //kreira tekst polje
        txtNazivGrupe.addFocusListener(new ProveraUnosaListener(this));
        txtNazivGrupe.setDocument(new StringDocument(150));

        //pokazuje sve podatke za unetu sifru
        txtNazivGrupe.addFocusListener(new SviPodaciZaSifruListener(this));

        txtSifraGrupe.addFocusListener(
                new NazivPoKljucuListener(txtSifraGrupe, txtNazivGrupe, "komt_grupa", "SIFRA", "NAZIV"));

        txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT); //kreira tekst polje za komitenta
        txtKomt.setDocument(new NumberDocument(11));

        txtKomt.addFocusListener(new ProveraUnosaListener(this));

        txtKomtNaziv = SwingUtil.createReadOnlyTextField(230); //kreira polje gde ispisuje naziv komitenta

        txtKomt.addFocusListener(
                new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        // After the komitent field, focus goes to the first button of pnlButtons.
        txtKomt.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content;
        JPanel row;

        // Five rows are reserved but only three are filled.
        content = createGridPane(5, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra grupe:", 85));
        row.add(txtSifraGrupe);
        row.add(SwingUtil.createJLabel("Naziv:", 50));
        row.add(txtNazivGrupe);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Redni broj:", 85));
        row.add(txtRbr);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 85));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
        content.add(row);

        aContainer.add(content);
    }

    /*
     * Zbog ucitavanja kursora koji prikazuje grid formirana je metoda OnShow.
     */
    @Override
    public void onShow() {
        // The single parameter binds the one "?" in the WHERE clause, so with sifra still 0 the
        // grid lists rows whose SIFRA is 0.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sifra);
        
        // LEFT JOIN keeps group rows whose KOMTID has no komt match, with KOMITENT and NAZIV null;
        // the aliases are the names configureTable and onItemSelect use.
        String SQL_LIST = "SELECT  RPP.SIFRA AS SIFRA, RPP.NAZIV GRUPA,  RPP.RBR AS RBR, komt.SIFRA AS KOMITENT, komt.NAZIV AS NAZIV "
                + " FROM komt_grupa as RPP "
                + "\tLEFT JOIN komt ON komt.ID=RPP.KOMTID"
                + " WHERE RPP.SIFRA=?"
                + " ORDER BY RPP.SIFRA,RPP.RBR";
        
        /*Punjenje kursora*/
        kursor = DataCollector.vratiKursorZa(SQL_LIST, params);

        // The new cursor is not on screen until configureTable sets it on the table.
        configureTable();

    }

    @Override
    protected void configureTable() {

        // A cursor with no columns leaves the previous model and widths in place.
        if (kursor.getColumnCount() == 0) {
            return;
        }
        getTable().setModel(kursor);

        SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 50, 70);
        SwingUtil.setColumn(tblSpisak, "GRUPA", 120, 170, 220);
        SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 70);
        SwingUtil.setColumn(tblSpisak, "KOMITENT", 40, 50, 70);

        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text falls back to 0, which unosIspravanDo reports as a missing
        // value.
        sifra = NumberUtil.strToIntDef(txtSifraGrupe.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        naziv = txtNazivGrupe.getText().trim();
        sifraKomt = NumberUtil.strToIntDef(txtKomt.getText(), 0);
    }

    /**
     * Checks run in screen order: code, name, ordinal, komitent; reaching the check for aControl
     * returns true, so only the fields before it are checked. From a button every check runs.
     */
    public boolean unosIspravanDo(Component aControl) {

        if (aControl == txtSifraGrupe) {
            return true;
        }

        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru");
            SwingUtil.setFocusTo(txtSifraGrupe, true);
            return false;
        }

        // Leaving the name field refreshes the grid for the entered group before the name itself
        // is checked.
        if (aControl == txtNazivGrupe) {
            onShow();

            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv sobe");
            SwingUtil.setFocusTo(txtNazivGrupe, true);

            return false;
        }
        
        // Leaving the ordinal field runs pronadji on komt_grupa.RBR limited to the current group;
        // for group 7 the parameter list is [7] for "SIFRA=?".
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(sifra);
            PrviSlobodanBrojListener.pronadji(txtRbr, "komt_grupa", "RBR", " where SIFRA=?  ", paramsRbr);

            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (aControl == txtKomt) {
            return true;
        }

        if (sifraKomt == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite uslugu");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        //da li se nalazi u lookUp tabeli:
        if (sifraKomt != 0 && txtKomtNaziv.getText().length() == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu usluge");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {

        // The row is reloaded by SIFRA and RBR so the confirmation is only shown for an existing
        // row.
        citanjeStavke();
        if (!slogPronadjen) {
            return;
        }

        // Potvrda brisanja:
        boolean potvrda
                = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + naziv + "\"");

        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {

    }

    /**
     * Two reads: komt_grupa by SIFRA and RBR gives KOMTID, then komt by company and that ID gives
     * the komitent's code and name.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("komt_grupa");
        slogPronadjen = !rs.isEmpty();

        // With no group row komtid is 0, and the komt read then looks for ID 0.
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("KOMTID") : 0;

        //procitamo komitenta ciji ce naziv biti ispisan u txtKomtNaziv
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", komtid);
        CursorTableModel rsKomt = readTab("komt");
        // sifraKomt is overwritten with the stored code, which naEkranStavku then writes into
        // txtKomt.
        sifraKomt = (!rsKomt.isEmpty()) ? rsKomt.getIntAtCol("SIFRA") : 0;

        String nazivKomt = (!rsKomt.isEmpty()) ? rsKomt.getStringAtCol("NAZIV") : "";
        // The komitent name is shown only when the group row itself was found.
        txtKomtNaziv.setText(slogPronadjen
                ? nazivKomt
                : "");

        return slogPronadjen;
    }

    @Override
    public void naEkranStavku() {

        txtKomt.setText((slogPronadjen) ? sifraKomt + "" : "");
    }

    /**
     * The typed komitent code is turned into an ID for the current company, and the insert is
     * refused if that ID already sits in any group. Example: komitent in group 3 gives the warning
     * "Komitent je u grupi 3" and returns false.
     */
    public boolean upis() {

        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraKomt);

        CursorTableModel rs = findCol("komt", "ID");
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        dodajUslov("KOMTID", komtid);
        
        rs = findCol("komt_grupa", "SIFRA");
        int sifraGrupe = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        
        if (sifraGrupe != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Upozorenje!\nKomitent je u grupi " + sifraGrupe);
            SwingUtil.setFocusTo(txtKomt, true);

            return false;
        }
        
        // Key columns are set after the membership check; NAZIV and KOMTID are the written values,
        // and insertTab's result is returned.
        dodajUslov("SIFRA", sifra);
        dodajUslov("RBR", rbr);

        dodajUpis("NAZIV", naziv);
        dodajUpis("KOMTID", komtid);

        return insertTab("komt_grupa");
    }

    /**
     * Deletes by the SIFRA and RBR currently typed on screen.
     */
    public boolean brisanje() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        dodajUslov("RBR", rbr);
        return deleteTab("komt_grupa");
    }

    public void naEkran() {
    }

    @Override
    public void posleUspeleAkcije() {
        // The grid is reloaded for the group still held in sifra, the found flag is cleared and
        // focus returns to the group code.
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifraGrupe, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        
        //zove metodu CursorTableModel getValueAt(int aRow, int aCol) gde aCol je tekuca => 0
        txtSifraGrupe.setText(kursor.getValueAt(aRow, 0).toString()); // setuje prvu kolonu (SIFRA grupe)
        NazivPoKljucuListener.odreagujZa(txtSifraGrupe);

        // Prenos fokusa na sledeću komponentu ili
        // pročitavanje slogova:
        if (aEditMode) {
            // In edit mode only the group code is taken and focus goes to the name field.
            SwingUtil.setFocusTo(txtNazivGrupe, true);
        } else {
                // In view mode the row's ordinal is copied, and that exact row is read and
                // shown.
                txtRbr.setText(kursor.getIntAtCol(aRow, "RBR") + "");

            // The row is read by SIFRA and RBR and its komitent code is put on screen.
            CitanjaPoRbrListener.odreagujZa(txtKomt);
            citanjeStavke();
            naEkranStavku();

        }
    }

    @Override
    public boolean citanje() {
        // Returns false because reading is done by citanjeStavke.
        return false;
    }
}
