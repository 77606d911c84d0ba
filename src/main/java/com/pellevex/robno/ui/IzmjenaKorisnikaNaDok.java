/*
 * A form that sets a new user code (SIFKOR) on the item lines of an existing document. The user
 * enters a warehouse code, movement type, transfer warehouse, document number and user.
 * unosIspravanDo checks these in that order and resolves the warehouse codes to the IDs kept in
 * sklaid and prsid. printPressed reruns all the checks, looks up the document's promet ID using
 * those IDs and then updates promets for that ID. The save, delete and read hooks do nothing and
 * return false.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzmjenaKorisnikaNaDok extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Taken from Procedure.godina_preduzeca at construction and used as a lookup condition only
     * when Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * sifras and prs hold the typed warehouse codes; sklaid and prsid hold the matching database
     * IDs, which only unosIspravanDo fills in.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int prs = 0;
    private int prsid = 0;
    private int dok = 0;
    private int sklaid = 0;
    private int korisnik = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtDok;
    private JTextField txtKorisnik;
    /**
     * A one-column-wide field placed after the user field; validation called for it runs every
     * check, because its early return comes last.
     */
    private JTextField txtRadiFokusa;

    public IzmjenaKorisnikaNaDok(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izmjena(false) + " korisnika na dokumentu");
        godina = Procedure.godina_preduzeca;
        this.pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);

        // Each code field has a matching read-only name field; unosIspravanDo treats an empty name
        // field as an unknown code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(55, true);
        txtVrprom.setDocument(new SelectOneDocument(new String[]{"IZ", "PI", "PU", "UL", "FR", "IP",
            "PD", "IN", "OT", "NI", "PK", "GR", "MN"}, true));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtPrs = SwingUtil.createSelectAllTextField(55, true, 4);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));

        txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);

        // The transfer warehouse uses the same SKLA lookup and browse as the main warehouse,
        // because it is also a warehouse.
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

        txtDok = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));

        txtKorisnik = SwingUtil.createSelectAllTextField(75, true, 4);
        txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
        txtKorisnik.setDocument(new NumberDocument(9));
        txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsWest(Container aContainer) {
        // Five rows, one for each input line built below.
        JPanel glavniPanel = createGridPane(5, 1);
        JPanel row = createFlowPane(); // jer je u njemu flow layout pa ide jedno uz drugo

        row.add(SwingUtil.createJLabel("Skladište:", 154));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        glavniPanel.add(row);

        row = createFlowPane(); // isto i za ostale
        row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 154));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        glavniPanel.add(row);

        row = createFlowPane(); // isto i za ostale
        row.add(SwingUtil.createJLabel("Prenosno skladište:", 154));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        glavniPanel.add(row);

        row = createFlowPane(); // isto i za ostale
        row.add(SwingUtil.createJLabel("Broj dokumenta:", 154));
        row.add(txtDok);
        glavniPanel.add(row);

        row = createFlowPane(); // isto i za ostale
        row.add(SwingUtil.createJLabel("Korisnik:", 154));
        row.add(txtKorisnik);
        row.add(SwingUtil.createJLabel(""));
        row.add(txtRadiFokusa);
        glavniPanel.add(row);

        aContainer.add(glavniPanel); //dodaj glavniPanel koji vec sadrzi sve redove
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    /**
     * The only button; its action is built with this frame, and its label is "Nastavi".
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
        aContainer.add(buttons);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // aControl is compared only against the text fields, so for any other component every
        // check runs and sklaid, prsid, vrprom, dok and korisnik are all set before use.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Conditions are added right before the lookup that uses them, as unosIspravanDo also
        // does; the year condition is added only when several years are kept.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        CursorTableModel rs = findCol("promet", "ID");
        // If no document matches, prometid stays 0 and the method returns without any message.
        int prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (prometid != 0) {
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(prometid);
            // Every promets row whose PROMETID matches gets the new user code, so all lines of the
            // document change together. Focus then returns to the warehouse code so the next
            // document can be entered.
            IzmjenaPoljaZaDokument.izmjeniPolje(korisnik, "promets", "SIFKOR", " where PROMETID=? ", paramsUpdate);
            SwingUtil.prikaziObavjestenje(this, "Izmjena korisnika je uspješno obavljena.");
            SwingUtil.setFocusTo(txtSifras, true);

        }
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric input becomes 0, which the checks below treat as missing; only the
        // typed codes are read here, never the IDs.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Each early return marks a field's place in the sequence, so a call for a given field
        // checks only the fields that come before it; for txtSifras nothing is checked.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The first read only confirms that the warehouse exists for the current company.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();

        //1. ako skladiste ne postoji
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        //2. ako ne postoji naziv skladista
        if (txtSifrasNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladista.", // sadrzaj poruke
                    "Neispravan unos", //naslov okvira poruke
                    JOptionPane.WARNING_MESSAGE); //tip poruke (upozorenje)
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        //3. ponovo procitaj skladiste zbog ID-a
        //prvo opet ide uslov pa tabela u readTab pa nastavak
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs1 = readTab("skla");
        result = !rs1.isEmpty();
        sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtVrprom) {
            return true;
        }

        // An empty name field means the typed movement type was not found, or nothing was typed.
        if (vrprom != null && (txtVrpromNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (aControl == txtPrs) {
            return true;
        }

        // A non-zero transfer code must exist and is resolved into prsid. With no code, types PU
        // and PI are refused because they need one; any other type continues with prsid 0, so, for
        // example, UL with an empty field searches for documents whose PRSID is 0.
        if (prs != 0) {
            //prvo opet ide uslov pa tabela u readTab pa nastavak
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs2 = readTab("skla");
            boolean result2 = !rs2.isEmpty();
            prsid = result2 ? rs2.getIntAtCol("ID") : 0;

            //1. ako skladiste ne postoji
            if (!result2) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        } else {
            if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta!");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
            prsid = 0;
        }

        if (aControl == txtDok) {
            return true;
        }

        // Zero covers an empty field as well as non-numeric text.
        if (dok == 0) { // ne sme da bude 0
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        //ispravan ako postoji
        ArrayList<Object> paramsDok = new ArrayList<>();
        paramsDok.add(sklaid);
        paramsDok.add(vrprom);
        paramsDok.add(prsid);
        paramsDok.add(dok);
        String sql_dok = "SELECT P.DOK FROM promet AS P "
                + " WHERE  P.SKLAID = ? AND P.VRPROM = ? AND P.PRSID=? AND P.DOK=?";

        CursorTableModel rs2 = DataCollector.vratiKursorZa(sql_dok, paramsDok);
        // An empty result gives 0; since dok is already non-zero, that never equals dok, so for
        // example a missing document 125 compares 0 with 125 and is rejected.
        int dokPromet = !rs2.isEmpty() ? rs2.getIntAtCol("DOK") : 0;

        if (dokPromet != dok) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dokumetn pod tim brojem!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl == txtKorisnik) {
            return true;
        }

        if (korisnik == 0) { // ne sme da bude 0
            SwingUtil.prikaziNeispravanUnos(this, "Unesite korisnika.");
            SwingUtil.setFocusTo(txtKorisnik, true);
            return false;
        }

        //ispravan ako postoji
        dodajUslov("JAVNA", korisnik);
        rs2 = readTab("korisnik");
        boolean result2 = !rs2.isEmpty();

        if (!result2) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika.");
            SwingUtil.setFocusTo(txtKorisnik, true);
            return false;
        }

        if (aControl == txtRadiFokusa) {
            return true;
        }

        return true;
    }

    /**
     * Saving, deleting and reading do nothing here; the only change this form makes is the update
     * in printPressed.
     */
    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }
}
