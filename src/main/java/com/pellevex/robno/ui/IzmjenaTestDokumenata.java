package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * Ova forma pruza operateru mogucnost da obrise stavke prometa (promets) svih dokumenata nekog skladista.
 * <br>U formi su sljedeca polja: 
 * <br>Skladiste.
 * 
 */
@SuppressWarnings("unchecked")
public class IzmjenaTestDokumenata extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private int sifras = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;

    /**
     * Konstruktor forme.
     */
    public IzmjenaTestDokumenata(Application aApp) {
        super(aApp);
        setTitle("Test dokumenti");
        pack();
    }

    /**
     * U ovoj metodi se kreiraju komponente forme.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis,
                "SKLA",
                "SIFRA",
                "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    }

    /**
     * U ovoj metodi se komponente rasporedjuju po redovima u zapadni dio forme.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelEast = createGridPane(5, 1);
        JPanel panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Skladište:", 154));
        panel.add(txtSifras);
        panel.add(txtSifrasNatpis);
        panelEast.add(panel);

        aContainer.add(panelEast);
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel panelSouth = createFlowPane();
        panelSouth.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
        aContainer.add(panelSouth);
    }

    /**
     *
     * Umjesto stampanja, nakon potvrde brise stavke prometa dokumenata izabranog skladista
     * preko pomocne tabele promet_obrisan.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation also refreshes sifras, which the queries below use.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Nothing is changed unless the operator confirms.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni?");
        if (potvrda) {
            // This drops a helper table left by a run that stopped before the final drop. CREATE
            // TABLE below would fail if that table still existed.
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS promet_obrisan", null);
            ArrayList params = new ArrayList();
            params.add(sifras);
            params.add(Procedure.sifra_preduzeca);
            // This collects the ids of all promet headers of the chosen skladiste. Skla rows are
            // matched by sifra and the preduzece condition used in validation.
            boolean zavrseno =
                    DataDoCode.izvrsiKod("CREATE TABLE promet_obrisan " + "AS "
                    + "SELECT id FROM promet WHERE sklaid IN (SELECT id FROM skla WHERE sifra=? AND sifrap=?)",
                    params);
            if (zavrseno) {
                // Each step runs only if the previous one succeeded. On failure the helper table
                // may remain until the next run drops it at the start. The index serves the IN
                // lookup of the delete.
                zavrseno =
                        DataDoCode.izvrsiKod("CREATE INDEX brisanje ON promet_obrisan (id)",
                        null);
            }
            if (zavrseno) {
                // Only the item rows in promets are deleted. The promet headers themselves remain.
                zavrseno =
                        DataDoCode.izvrsiKod("DELETE FROM promets WHERE prometid IN (SELECT id FROM promet_obrisan)",
                        null);
            }
            if (zavrseno) {
                zavrseno = DataDoCode.izvrsiKod("DROP TABLE IF EXISTS promet_obrisan", null);
            }
            if (!zavrseno) {
                SwingUtil.prikaziNeispravanUnos(this, "Greška.");
            } else {
                SwingUtil.prikaziInformaciju(this, "Uspješno.");
            }

        }
        // Focus returns to the skladiste field whether or not the deletion was confirmed.
        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * U ovoj metodi uzimamo vrijednosti iz komponenti.
     */
    public void saEkrana() {
        // A blank or non-numeric code becomes 0, which validation treats as not entered.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    }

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
        // Leaving the skladiste field itself checks nothing. The button runs the full check,
        // including that a name was shown for the code.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            if (txtSifrasNatpis.getText().length() == 0) {
                JOptionPane.showMessageDialog(this,
                        "Unesite ispravnu šifru skladista.",
                        "Neispravan unos",
                        JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }

        return true;
    }

    /**
     * Citanje iz baze se u ovoj formi ne koristi.
     * @return boolean
     */
    public boolean citanje() {
        return false;
    }
}
