/*
 * Maintains the table of customer discount rules (the rabat table) in a register window. Each rule
 * has a numeric code, an amount range and a percentage, plus a warehouse link stored as the
 * warehouse's ID. When the KASA_KUPAC option is on with value 3, the window switches to bonus
 * mode: labels read "Bonus", the warehouse row is hidden and the tab order skips it. Field values
 * move between the screen and the instance fields through saEkrana and naEkran. citanje, upis and
 * brisanje read, insert and delete rows by SIFRA, and posleUspeleAkcije requeries the list and
 * clears the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Registar uslova davanja rabata kupcu.
 */
public class RegistarRabataKupac extends RegistarFrame {
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Column aliases are the names configureTable and onItemSelect rely on; column 0 must stay
     * SIFRA.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', IZNOSOD as 'IznosOd',  IZNOSDO as 'IznosDo', RABAT as 'Rabat%' from rabat order by SIFRA";

    private int sifra = 0;
    private double iznosOd = 0;
    private double iznosDo = 0;
    private double rabat = 0;
    private int sifraSkladista = 0;
    /**
     * Warehouse ID as stored in rabat.SKLAID, which is different from the warehouse code typed in
     * by the user.
     */
    private int sklaId = 0;
    private boolean opcijaKasaKupac = false;
    private boolean opcijaKasaKupacObracun = false;

    // unos
    private JTextField txtSifra, txtSlobodnaSifra;
    private JTextField txtIznosOd, txtIznosDo, txtRabat;
    // izbor skladista
    private JTextField txtSifraSkladista, txtSifraSkladistaNatpis, txtSifraSkladistaVrsta;

    // tabela
    private DBTableModel mdlSpisak = new DBTableModel();

    public RegistarRabataKupac(Application aApp) {
        super(aApp);

        // popunjavanje tabele
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifra, true);

        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // Bonus mode needs the option both on and equal to 3; with the value 2, for example, the
        // window stays in discount mode.
        opcijaKasaKupacObracun = opcijaKasaKupac && Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        setTitle(opcijaKasaKupacObracun ? "Registar bonusa" : "Registar rabata");
    }

    protected void initComponents() {
        // The flag is computed here as well because the focus chain below and layoutComponents
        // both depend on it.
        opcijaKasaKupacObracun = Opcija.ukljuceno(Opcija.KASA_KUPAC)
                && Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        txtSifra = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(268);
        // On focus, shows the first free code of RABAT.SIFRA in the read-only field next to it.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "RABAT",
                "SIFRA"));
        txtIznosOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
        txtIznosOd.setDocument(new NumberDocument(10, 2));
        // Leaving the amount field triggers a lookup of the full record for the code, which is
        // what onItemSelect relies on.
        txtIznosOd.addFocusListener(new SviPodaciZaSifruListener(this));
        txtIznosDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
        txtIznosDo.setDocument(new NumberDocument(10, 2));
        txtRabat = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        // Allows four digits with two decimals, so a value such as 12.50 fits.
        txtRabat.setDocument(new NumberDocument(4, 2));
        // kod obracuna bonusa skladiste se ne unosi, pa se sa rabata prelazi na dugmad
        if (opcijaKasaKupacObracun)
            txtRabat.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSifraSkladista = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));
        txtSifraSkladista.setDocument(new NumberDocument(6));
        txtSifraSkladistaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtSifraSkladistaVrsta = SwingUtil.createReadOnlyTextField(30);
        // Three listeners fill the name and warehouse type beside the code, and a key listener
        // opens the warehouse browser.
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista,
                txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista,
                txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista,
                txtSifraSkladistaVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // In discount mode the warehouse code is the last input, so Tab from it goes to the first
        // button.
        if (!opcijaKasaKupacObracun)
            txtSifraSkladista.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 78));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos od:", 78));
        row.add(txtIznosOd);
        row.add(SwingUtil.createJLabel("Iznos do:", 55));
        row.add(txtIznosDo);
        // The label follows the mode, while the stored column is still RABAT.
        row.add(SwingUtil.createJLabel(opcijaKasaKupacObracun ? "Bonus:" : "Rabat:", 45));
        row.add(txtRabat);
        row.add(SwingUtil.createJLabel("", 45));
        content.add(row);

        // In bonus mode the warehouse row is left out, so sifraSkladista parses as 0 and sklaId
        // becomes 0.
        if (!opcijaKasaKupacObracun) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Skladište", 78));
            row.add(txtSifraSkladista);
            row.add(txtSifraSkladistaNatpis);
            row.add(txtSifraSkladistaVrsta);
            content.add(row);
        }

        aContainer.add(content);
    }

    @Override
    public void onShow() {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Skips setup until the query has returned columns, because the column lookups below need
        // them.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Sifra", 30, 60, 100);
        SwingUtil.setColumn(tblSpisak, "IznosOd", 80, 280, 400);
        SwingUtil.setColumn(tblSpisak, "IznosDo", 80, 280, 400);
        // Renames the header to Bonus% in bonus mode.
        SwingUtil.setColumn(tblSpisak, "Rabat%", opcijaKasaKupacObracun ? "Bonus%" : "Rabat%", 40, 60, 150);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Empty or unparsable text turns into 0, and the checks in unosIspravanDo then treat 0 as
        // missing.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0);
        iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
        // Turns the typed warehouse code into its ID by reading skla. If no row matches, sklaId
        // becomes 0.
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        sklaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    public void naEkran() {
        // The code is kept when no record is found, so the user can go on entering a new rule
        // under it.
        if (slogPronadjen)
            txtSifra.setText(String.valueOf(sifra));
        txtIznosOd.setText(slogPronadjen ? String.valueOf(iznosOd) : "");
        txtIznosDo.setText(slogPronadjen ? String.valueOf(iznosDo) : "");
        txtRabat.setText(slogPronadjen ? String.valueOf(rabat) : "");
        txtSifraSkladista.setText(slogPronadjen ? String.valueOf(sifraSkladista) : "");
        // Refreshes the warehouse name and type shown for the code that was just set.
        NazivPoKljucuListener.odreagujZa(txtSifraSkladista);
    }

    /**
     * Checks fields in screen order and stops at the control being left. For example, leaving
     * txtIznosDo checks only that the code and the from-amount are non-zero.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra)
            return true;

        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru RABATA je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtIznosOd)
            return true;

        if (iznosOd == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
            SwingUtil.setFocusTo(txtIznosOd, true);
            return false;
        }

        if (aControl == txtIznosDo)
            return true;

        if (iznosDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
            SwingUtil.setFocusTo(txtIznosDo, true);
            return false;
        }

        // A range from 500 to 300 fails here and sends focus back to the from-amount.
        if (iznosOd > iznosDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna vrednost mora biti veća od krajnje.");
            SwingUtil.setFocusTo(txtIznosOd, true);
            return false;
        }

        if (aControl == txtRabat)
            return true;

        if (rabat == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat rabata koji odobravate kupcu.");
            SwingUtil.setFocusTo(txtRabat, true);
            return false;
        }

        if (aControl == txtSifraSkladista)
            return true;

        // The warehouse is optional; a code of 0 passes and is stored as sklaId 0.
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reads first, so a code that does not exist leads to no prompt and no delete.
        citanje();
        if (!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Rabat \"" + sifra + "\"");
        if (!potvrda)
            return;

        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
    }

    @Override
    public boolean citanje() {
        // Refreshes the screen values first, then replaces the amounts and rate with the stored
        // row when one is found.
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("rabat");
        slogPronadjen = !rs.isEmpty();
        iznosOd = slogPronadjen ? rs.getDoubleAtCol("IZNOSOD") : 0;
        iznosDo = slogPronadjen ? rs.getDoubleAtCol("IZNOSDO") : 0;
        rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0;
        sklaId = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
        // Turns the stored warehouse ID back into its code with a second lookup in skla; a missing
        // warehouse gives 0.
        dodajUslov("ID", sklaId);
        rs = findCol("skla", "SIFRA");
        sifraSkladista = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return slogPronadjen;
    }

    public boolean upis() {
        // Writes the field values last set by saEkrana or citanje, keyed by the code.
        dodajUslov("SIFRA", sifra);
        dodajUpis("IZNOSOD", iznosOd);
        dodajUpis("IZNOSDO", iznosDo);
        dodajUpis("RABAT", rabat);
        dodajUpis("SKLAID", sklaId);
        return insertTab("rabat");
    }

    public boolean brisanje() {
        boolean result = false;
        // Deletes by code alone, using the sifra value already loaded.
        dodajUslov("SIFRA", sifra);
        result = deleteTab("rabat");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Setting slogPronadjen to false before naEkran clears every input except the code.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Copies the code from column 0 of the chosen row. Edit mode moves focus to the
        // from-amount, and plain selection runs the lookup listener directly to load the record.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtIznosOd, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtIznosOd);
    }
}
