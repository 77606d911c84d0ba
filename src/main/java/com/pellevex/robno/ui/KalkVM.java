package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Screen that sets the loading driver and loading place on the single promet row whose ID is
 * prometid. A code of 0 means no value in both columns.
 */
public class KalkVM extends ServisFrame {

    private int prometid = 0;
    private int vozac = 0;
    private int mesto = 0;
    private String mestoNaziv = "";
    private String vozacNaziv = "";
    private JTextField txtVozac;
    private JTextField txtVozacNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPrometid;
	private static final long serialVersionUID = 1L;

    //-----------------------------------------------------------------------------------------------
    //
    // Constructor-i
    //
    //-----------------------------------------------------------------------------------------------
    /**
     * Pravi novu instancu ekrana za registraciju vozaca i mjesta utovara
     *
     * @param aApp aplikacioni objekat
     */
    public KalkVM(Application aApp, int aPrometid) {
        super(aApp);
        setTitle("Unos vozača i " + Nazivi.mjesta(false) + " utovara");
        prometid = aPrometid;
        // txtVozac is given focus last, so the driver field is the one left with focus.
        SwingUtil.setFocusTo(txtMesto, true);
        SwingUtil.setFocusTo(txtVozac, true);
        pack();
    }

    //-----------------------------------------------------------------------------------------------
    //
    // Interfejs klasa Form je abstraktan i ima metode koje se moraju override-ovati.
    //
    //-----------------------------------------------------------------------------------------------
    /**
     * Inicijalizuje kontrole koje uticu na perfomanse pre build-ovanja.
     */
    protected void initComponents() {
        txtPrometid = SwingUtil.createReadOnlyTextField(51, SwingConstants.RIGHT);

        txtVozac = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVozac.setDocument(new NumberDocument(6));
        txtVozac.addFocusListener(new ProveraUnosaListener(this));
        // Only the driver field has this listener. Leaving the place field does not trigger it.
        txtVozac.addFocusListener(new SviPodaciZaSifruListener(this));
        txtVozacNatpis = SwingUtil.createReadOnlyTextField(190);
        // Fills txtVozacNatpis from VOZACI_UTOVAR. unosIspravanDo treats an empty label next to a
        // non-zero code as an unknown driver.
        txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNatpis, "VOZACI_UTOVAR", "SIFRA", "NAZIV"));
        txtVozac.addKeyListener(KeyListeners.browseVozaciUtovar(txtVozac, application));
        txtMesto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtMesto.setDocument(new NumberDocument(6));
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(190);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
    }

    /**
     * Rasporedjuje kontrole u desno od ekrana.
     *
     * @param aContainer Container
     */
    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * Rasporedjuje kontrole na vrhu ekrana.
     *
     * @param aContainer Container
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel borderPanel = createBorderPane();
        JPanel unosPanel = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("", 100));
        row.add(txtPrometid);
        unosPanel.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozac:", 100));
        row.add(txtVozac);
        row.add(txtVozacNatpis);
        unosPanel.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto Utovara:", 100));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        unosPanel.add(row);

        borderPanel.add(unosPanel, BorderLayout.NORTH);
        aContainer.add(borderPanel);
    }

    /**
     * Rasporedjuje kontrole na dnu ekrana.
     *
     * @param aContainer Container
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new UpisPodatakaAction(this)));
        buttons.add(createButton(new BrisanjePodatakaAction(this)));
        aContainer.add(buttons);
    }

    /**
     * Rasporedjuje kontrole u levo od ekrana.
     *
     * @param aContainer Container
     */
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void onShow() {
        // Shows the prometid passed to the constructor.
        txtPrometid.setText("" + this.prometid);
    }

    /**
     * Brise vrijednosti vozacUtovara i mestoUtovara u promet ...
     *
     * @return boolean vraca da li je upis uspeo
     */
    public boolean brisanje() {
        // Clearing does not remove the row. It writes 0 into both columns of the same promet row.
        dodajUslov("ID", prometid);
        dodajUpis("VOZAC_UTOVAR", 0);
        dodajUpis("MJESTO_UTOVAR", 0);

        boolean result = insertTab("promet");

        // With slogPronadjen false, naEkran blanks both fields and their name labels.
        slogPronadjen = false;
        naEkran();

        SwingUtil.setFocusTo(txtMesto, true);
        SwingUtil.setFocusTo(txtVozac, true);

        return result;
    }

    /**
     * Ucitava informacije za trenutnu sifru.
     *
     * @return boolean vraca da li je slog pronadjen
     */
    @Override
    public boolean citanje() {
        // Besides reading the codes, this captures the on-screen names, which deletePressed shows
        // in its confirmation.
        saEkrana();
        dodajUslov("ID", prometid);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // If no row matches, both codes become 0.
        vozac = slogPronadjen ? (vozac != 0 ? vozac : rs.getIntAtCol("VOZAC_UTOVAR")) : 0;
        mesto = slogPronadjen ? (mesto != 0 ? mesto : rs.getIntAtCol("MJESTO_UTOVAR")) : 0;
        return slogPronadjen;
    }

    /**
     * Prikazuje informacije na ekran.
     */
    public void naEkran() {

        // When prometid is 0, the fields are left as typed and only the name labels are refreshed.
        if (prometid != 0) {
            txtVozac.setText(slogPronadjen ? "" + vozac : "");
            txtVozac.selectAll();
            txtMesto.setText(slogPronadjen ? "" + mesto : "");
        }

        // Azuriranje naziva svih vezanih parametara
        NazivPoKljucuListener.odreagujZa(txtVozac);
        NazivPoKljucuListener.odreagujZa(txtMesto);
    }

    /**
     * Ucitava vrednosti sa ekrana.
     */
    @Override
    public void saEkrana() {
        // Blank or non-numeric text becomes 0, the same value as not entered.
        vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
        mestoNaziv = txtMestoNatpis.getText().trim();
        vozacNaziv = txtVozacNatpis.getText().trim();
    }

    /**
     * Upisuje podatke u bazu.
     *
     * @return boolean vraca da li je upis uspeo
     */
    public boolean upis() {
        // Writes the values last read by saEkrana. The screen is not read again here.
        dodajUslov("ID", prometid);
        dodajUpis("VOZAC_UTOVAR", vozac);
        dodajUpis("MJESTO_UTOVAR", mesto);

        boolean result = insertTab("promet");

        return result;
    }

    /**
     * Verifikuje ispravnost unosa.
     *
     * @param aControl Component
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Preskace proveru ispravnosti u prvom polju
        if (aControl == txtVozac) {
            // Nothing comes before the driver field, so leaving it is always accepted.
            txtVozac.selectAll();
            return true;
        }

        saEkrana();

        // Ukoliko je sifra vozaca uneta a nije odreagovala, vraca fokus na polje vozaca
        if (vozac != 0 && txtVozacNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziInformaciju(this, "Ne postoji vozac pod tom šifrom");
            SwingUtil.setFocusTo(txtVozac);
            return false;
        }

        // Preskace proveru ispravnosti u drugom polju
        if (aControl == txtMesto) {
            txtMesto.selectAll();
            // The values come from the last saEkrana call. When slogPronadjen is false, both
            // fields are blanked.
            if (prometid != 0) {
                txtVozac.setText(slogPronadjen ? "" + vozac : "");
                txtMesto.setText(slogPronadjen ? "" + mesto : "");
            }
            
            NazivPoKljucuListener.odreagujZa(txtVozac);
            NazivPoKljucuListener.odreagujZa(txtMesto);
            return true;
        }

        // Ukoliko je sifra mjesta uneta a nije odreagovala, vraca fokus na polje mjesta
        if (mesto != 0 && txtMestoNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziInformaciju(this, "Ne postoji " + Nazivi.mjesto(false) + " pod tom šifrom");
            SwingUtil.setFocusTo(txtMesto);
            return false;
        }

        return true;
    }

    /**
     * Postavlja pitanje pre obavljanja akcije brisanja.
     *
     * @param aControl Component
     */
    @Override
    public void deletePressed(Component aControl) {
        // Reloads slogPronadjen and the names. With no row there is nothing to clear, so it
        // returns quietly.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozač \"" + vozacNaziv + "\"\n"
                + Nazivi.Mjesto(false) + " Utovara \"" + mestoNaziv + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     *
     * Metoda se poziva kada smo uradili u potpunosti neku akciju.
     */
    @Override
    public void posleUspeleAkcije() {
        // Runs after both saving and clearing. It resets the screen, reports success and closes
        // the window.
        slogPronadjen = false;
        naEkran();

        SwingUtil.prikaziInformaciju(this, " Upis je završen!");
        dispose();
    }

}
