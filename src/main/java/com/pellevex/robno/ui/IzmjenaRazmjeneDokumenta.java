/*
 * A service form that marks one document of a skladiste, given by vrsta prometa and document
 * number, for another transfer to the central office. initComponents builds the three input fields
 * and the read-only name fields beside them, and layoutComponentsWest places them in rows. The
 * Nastavi button leads to printPressed, which runs unosIspravanDo and then writes a ponovi_prepis
 * row with insertTab. saEkrana copies the screen into sifras, vrprom and dok, which the checks and
 * the insert share; 0 or an empty string means not entered.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * Ova forma pruza operateru mogucnost da dokument oznaci za ponovno prebacivanje u centralu.
 * U formi su sljedeca polja: 
 * <br>Skladiste, vrsta prometa, dokument.
 * 
 */
 @SuppressWarnings("unchecked")
public class IzmjenaRazmjeneDokumenta extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Set by saEkrana from the text fields; a blank or non-numeric entry becomes 0 through
     * strToIntDef, which unosIspravanDo treats as missing.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;

    /**
     * Konstruktor forme.
     */
    public IzmjenaRazmjeneDokumenta(Application aApp) {
        super(aApp);
        setTitle("Ponovi prenos računa u centralu");
        pack();
    }

    /**
     * U ovoj metodi se kreiraju komponente forme.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        // unosIspravanDo rejects the skladiste while this field is empty, so it also checks the
        // name lookup wired below.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis,
                "SKLA",
                "SIFRA",
                "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(55, true);
        String[] slova = new String[]{"IZ", "GR"};
        // The vrsta field takes only one of the two choices IZ or GR.
        txtVrprom.setDocument(new SelectOneDocument(slova, true));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        // An empty text here makes unosIspravanDo reject the vrsta, even when the typed code is
        // one of the allowed choices.
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
                txtVrpromNatpis,
                "VRSTA",
                "VRSTA",
                "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
    }

    /**
     * U ovoj metodi se komponente rasporedjuju po redovima u zapadni dio forme.
     */
    protected void layoutComponentsWest(Container aContainer) {
        // A grid of one column; each row is a flow panel whose label is 154 wide, so the three
        // input fields line up.
        JPanel panelEast = createGridPane(5, 1);
        JPanel panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Skladište:", 154));
        panel.add(txtSifras);
        panel.add(txtSifrasNatpis);
        panelEast.add(panel);

        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true),
                154));
        panel.add(txtVrprom);
        panel.add(txtVrpromNatpis);
        panelEast.add(panel);

        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Broj dokumenta:", 154));
        panel.add(txtDok);
        panelEast.add(panel);

        aContainer.add(panelEast);
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel panelSouth = createFlowPane();
        // The Nastavi button uses the print action, and this form handles it in printPressed
        // instead of printing.
        panelSouth.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
        aContainer.add(panelSouth);
    }

    /**
     *
     * Umjesto stampanja oznacava uneseni dokument za ponovni prenos u centralu.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // When its checks run, unosIspravanDo first calls saEkrana, which sets the sifras, vrprom
        // and dok values used below.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // The preduzece code is written with the three values from the screen.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SKLADISTE", sifras);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        // written when not there yet (with true insertTab only updates a row it takes as there)
        boolean result = insertTab("ponovi_prepis");
        // If insertTab returns false, no message is shown here and focus stays where it was.
        if (result) {
            SwingUtil.prikaziObavjestenje(this, "Dokument je označen za prebacivanje u centralu.");
            // Focus returns to the document number, so another document of the same skladiste and
            // vrsta can be entered next.
            SwingUtil.setFocusTo(txtDok, true);
        }
    }

    /**
     * U ovoj metodi uzimamo vrijednosti iz komponenti.
     */
    public void saEkrana() {
        // For example, " 12 " gives 12, and an empty field gives 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    }

    /**
     * This form writes only through printPressed, so the generic write returns false.
     */
    public boolean upis() {
        return false;
    }

    /**
     * Ova metoda prikazuje vrijednosti na ekranu.
     */
    public void naEkran() {
    }

    public boolean brisanje() {
        return false;
    }

    /**
     * Ova metoda vrsi samo kontrolu jednog korisnickog upisa u formu. Ukoliko je isti ispravan vraca true inace
     * prikazuje poruku o neispravnom unosu, zatim focusira polje koje treba ispraviti i vraca false.
     * @param aControl
     * @return boolean
     */
    public boolean unosIspravanDo(Component aControl) {
        // Fields are checked in screen order, and the check stops with true once aControl is
        // reached. For txtVrprom, only the skladiste is checked. For the button, every field is
        // checked.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            // readTab looks up the skladiste by preduzece and sifra; an empty result means the
            // code does not exist for this preduzece.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            // Even when the row exists, an empty name field beside it is treated as an invalid
            // code.
            if (txtSifrasNatpis.getText().length() == 0) {
                JOptionPane.showMessageDialog(this,
                        "Unesite ispravnu šifru skladista.",
                        "Neispravan unos",
                        JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        if (aControl == txtVrprom) {
            return true;
        }
        // The vrsta is accepted only when its name field has text.
        if ((vrprom != null) && (txtVrpromNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok) {
            return true;
        }
        // A blank document number reaches this point as 0 through strToIntDef.
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        return true;
    }

    /**
     * Citanje iz baze se u ovoj formi ne koristi.
     * @return boolean
     */
    public boolean citanje() {
        // Nothing is loaded into the form, so naEkran has nothing to show.
        return false;
    }
}
