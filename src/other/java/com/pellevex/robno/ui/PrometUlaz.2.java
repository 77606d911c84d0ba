/*
 * Builds and wires the input fields of a document entry frame. It creates header fields: codes
 * looked up in SKLA, VRSTA, KOMT, PUTNIK and obr_popdv, plus dates, invoice data and flags. Item
 * fields follow: barcode, serial and expiry, measures, quantities, prices and amounts, then
 * read-only totals, a delete button and a checkbox. initComponents caches option flags first,
 * because they decide field widths, which input document each field gets and which listeners are
 * attached. Most editable fields hand this frame to a ProveraUnosaListener, and many item fields
 * share one FocusAdapter that forwards focus changes to gotFocus and lostFocus. Key listeners open
 * browse lists or call frame methods, and NazivPoKljucuListener fills read-only companion fields
 * from table lookups.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Frame whose widgets are all built in initComponents; every ProveraUnosaListener,
 * CitanjaPoRbrListener and CitanjaPoTab2Listener created there receives this frame, so those
 * listeners work against its state.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    /**
     * Context values read by initComponents; the ints and strings are handed to listeners and SQL
     * text by value, so those receive whatever the fields hold when initComponents runs, and later
     * assignments here do not reach them.
     */
    private String vrprom = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private String serija = "";
    private String opis = "";
    /**
     * Cached PRENOS_PO_NABAVNIM_ISTA_SKLADISTA option, set at the start of initComponents;
     * package-private, so classes in the same package can read it.
     */
    boolean opcija_pu_nabcen_mm = false;
    private JCheckBox checkProizvod;
    /**
     * Static, so one value is shared by every PrometUlaz; each run of initComponents overwrites it
     * with the current TRUPCI option, and that value also picks the barcode field width.
     */
    public static boolean opcija_trupci = false;
    /* Kolobroj */
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtKvalitet;
    /* Kraj kolobroj */
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    /**
     * Created only when Opcije.verzija is S; under any other version it stays null, so code that
     * reads it must check for null first.
     */
    private JTextField txtPdv_dodNatpis;
    /**
     * Read-only companions of txtSifras, filled by its two NazivPoKljucuListener instances from
     * the NAZIV and VRSTA_SKLADISTA columns of SKLA.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    /**
     * Built hidden and unfocusable in initComponents, yet it still carries validation, browse and
     * three lookup listeners.
     */
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtKomtPdv;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtZemlja;
    private JTextField txtUskladjenost;
    private JTextField txtKompenzacija;
    private JTextField txtOrgNaziv;
    private JTextField txtKuf;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranUkMarza;
    private JTextField txtSifranAkcija;
    private JTextField txtSifranKompak;
    private JTextField txtZalihe;
    private JTextField txtZalihePrs;
    private JTextField txtKol;
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;
    private JTextField txtKol12;
    private JTextField txtKol13;
    private JTextField txtKol14;
    private JTextField txtKol15;
    private JTextField txtKol16;
    private JTextField txtKol17;
    private JTextField txtKol18;
    private JTextField txtKol19;
    private JTextField txtKol20;
    private JTextField txtVel1;
    private JTextField txtVel2;
    private JTextField txtVel3;
    private JTextField txtVel4;
    private JTextField txtVel5;
    private JTextField txtVel6;
    private JTextField txtVel7;
    private JTextField txtVel8;
    private JTextField txtVel9;
    private JTextField txtVel10;
    private JTextField txtVel11;
    private JTextField txtVel12;
    private JTextField txtVel13;
    private JTextField txtVel14;
    private JTextField txtVel15;
    private JTextField txtVel16;
    private JTextField txtVel17;
    private JTextField txtVel18;
    private JTextField txtVel19;
    private JTextField txtVel20;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    private JTextField txtAkciza;
    private JTextField txtTaksa;
    private JTextField txtOpis;
    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezProcenat;
    private JTextField txtPorezIznos;
    private JTextField txtCijenaDrugogSkladista;
    private JTextField txtSaldoIznfakt;
    private JTextField txtSaldoIznrab;
    private JTextField txtSaldo;
    private JTextField txtSaldoIznred;
    private JTextField txtSaldoUlPDV;
    private JTextField txtSaldoIznrazd;
    private JTextField txtSaldoIznmald;
    private JTextField txtSerijskiBroj;
    private JTextField txtRokTrajanja;
    private JTextField txtSvojstvoKupca;
    /**
     * Single FocusAdapter instance added to many item-row fields, so gotFocus and lostFocus see
     * focus moves between all of them through one object.
     */
    private FocusAdapter pratilacFokusa;
    private JButton btnDeleteDok;
    /**
     * Cached PUTNIK option; combined with version S it narrows the putnik code, putnik label and
     * tax percent fields.
     */
    boolean opcija_putnik = false;
    /**
     * Year handed to the document, article, kolobroj and serial browse helpers, and added to the
     * serial SQL filter when Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Cached FABRICKI_BROJ and NAFTA options, set at the start of initComponents.
     */
    private boolean fab_broj = false;
    private boolean nafta = false;

    /**
     * Options are read first because later steps depend on them for widths, documents and
     * listeners; after that the header fields (row 1) are built, then the item fields (row 2),
     * totals and buttons. pnlButtons must already hold at least one component, since
     * getComponent(0) throws ArrayIndexOutOfBoundsException otherwise. getTable(300) must return a
     * component whenever Opcije.serija is on.
     */
    protected void initComponents() {
        // Kept in a field so the very same adapter can be added to every item field; the super
        // calls run FocusAdapter's empty bodies.
        pratilacFokusa = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent aEvent) {
                // Both the component that gained focus and the opposite one are passed, so
                // gotFocus can tell which field the cursor came from; focusLost does the same for
                // lostFocus.
                gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }

            @Override
            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }
        };
        // Each flag is read once per frame here, so later changes in the option store are not seen
        // by these cached values; KRUSIK_KASA, by contrast, is queried again on every key press in
        // the barcode field.
        opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        nafta = Opcija.ukljuceno(Opcija.NAFTA);
        // True only when TRIGEMA is on and its numeric value, truncated to int, equals 2012; for
        // example 2012.9 becomes 2012 and passes, while 2011.9 becomes 2011 and fails. When
        // TRIGEMA is off, vrednostDouble is never called.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int) Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
        // True only when TRIGEMA is on and its description equals 1 ignoring case; with TRIGEMA
        // off, opis is not called at all.
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")) : false;
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // Unlike the flags above, this one does not check whether DODATAKPOPREDUZECU is switched
        // on; it compares the int value directly, and the same value drives the invoice number
        // length further down.
        opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
        // Shared key listener added to most header and item fields. It reacts to key codes 118 and
        // 123 only and passes the code on, so pozoviCarine can tell the two keys apart.
        KeyListener pozoviCarine = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == 118 || e.getKeyCode() == 123) {
                    pozoviCarine(e.getKeyCode());
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        };
        /*
         * Red 1
         */
        // TXT SIFRAS
        txtSifras = SwingUtil.createSelectAllTextField(40, true,
                4);
        // Both the input document and ProveraUnosaListener are set before the browse and lookup
        // listeners, so the field is restricted from its first keystroke.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.addKeyListener(
                KeyListeners.browseSkla(txtSifras, application));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
        // Two lookups run on the same key: both match SIFRA in SKLA, one writing NAZIV into the
        // name field and the other VRSTA_SKLADISTA into the type field.
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasVrsta,
                "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // TXT VRPROM
        txtVrprom = SwingUtil.createSelectAllTextField(30, true,
                4);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addKeyListener(
                KeyListeners.browseVrprom(txtVrprom, application));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(206);
        // The movement type name comes from table VRSTA, matched on its VRSTA column, into a
        // read-only field.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(
                txtVrprom, txtVrpromNatpis,
                "VRSTA", "VRSTA", "NAZIV"));

        // TXT PRS
        txtPrs = SwingUtil.createSelectAllTextField(40, true,
                4);
        txtPrs.setDocument(new NumberDocument(3));
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        // The field and both companions are hidden and the field cannot take focus, so the user
        // cannot reach it; its focus listeners matter only if the field is later made visible and
        // focusable.
        txtPrs.setFocusable(false);
        txtPrs.setVisible(false);
        txtPrs.addKeyListener(KeyListeners.browseSkla(
                txtPrs, application));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(175);
        txtPrsVrsta = SwingUtil.createReadOnlyTextField(20);
        txtPrsNatpis.setVisible(false);
        txtPrsVrsta.setVisible(false);
        txtPrs.addFocusListener(new NazivPoKljucuListener(
                txtPrs, txtPrsNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        // This overload gets prsid instead of a target field; as an int, prsid is passed by value,
        // so the listener receives its current value and cannot assign the field.
        txtPrs.addFocusListener(new NazivPoKljucuListener(
                txtPrs, prsid,
                "SKLA", "SIFRA", "ID"));
        txtPrs.addFocusListener(new NazivPoKljucuListener(
                txtPrs, txtPrsVrsta,
                "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // TXT DOK
        txtDok = SwingUtil.createSelectAllTextField(90, true,
                4);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // Binds the document number browse using the values sklaid, godina, vrprom and prsid hold
        // at this moment, together with potvrda.
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

        // TXT TROSAK
        txtTrosak = SwingUtil.createSelectAllTextField(30, true,
                4);
        // Cost and ratio fields share NumberDocument(6, 6), validation and pozoviCarine, but are
        // not joined to pratilacFokusa.
        txtTrosak.setDocument(new NumberDocument(6, 6));
        txtTrosak.addFocusListener(new ProveraUnosaListener(this));
        txtTrosak.addKeyListener(pozoviCarine);
        // TXT ODNOS
        txtOdnos = SwingUtil.createSelectAllTextField(80, true,
                4);
        txtOdnos.setDocument(new NumberDocument(6, 6));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        txtOdnos.addKeyListener(pozoviCarine);

        // TXT DPO
        txtDpo = SwingUtil.createSelectAllTextField(88, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addKeyListener(pozoviCarine);
        // Only the first date field is also connected to SviPodaciZaSifruListener with this frame;
        // the other two date fields get just validation and pozoviCarine.
        SviPodaciZaSifruListener.povezi(txtDpo, this);
        // TXT DPOR
        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtDpor.addKeyListener(pozoviCarine);
        // TXT VALUTA
        txtValuta = SwingUtil.createSelectAllTextField(80, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.addKeyListener(pozoviCarine);
        // TXT BROJ DANA
        txtBrojDana = SwingUtil.createSelectAllTextField(30, true,
                4);
        txtBrojDana.setDocument(new NumberDocument(3, 0, true));
        txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
        txtBrojDana.addKeyListener(pozoviCarine);

        // TXT BROJ RACUNA
        txtRacun = SwingUtil.createSelectAllTextField(70, true);
        // Length depends on DODATAKPOPREDUZECU. With 1161 or 1172 it is 30. Otherwise it is 11
        // when opcija_dragstes is set, which from the line above means the value is 335. With
        // value 33 it is 20, and any other value gives 12.
        txtRacun.setDocument(new StringDocument(
                Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1161
                && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1172
                ? (opcija_dragstes ? 11 : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 33 ? 20 : 12)) : 30));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.addKeyListener(pozoviCarine);
        // TXT PDV POD
        txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S") ? 45 : 25, true, 2);
        // Version B gives a SelectOneDocument over 1 to 10 and X. Version S gives a 5-character
        // string document, a wide read-only label and a lookup plus browse into obr_popdv. Any
        // other version keeps the default document from createSelectAllTextField and gets no
        // label.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(885);
            txtPdv_dod.addFocusListener(
                    new NazivPoKljucuListener(
                    txtPdv_dod, txtPdv_dodNatpis,
                    "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(
                    KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        // Validation and the shared key listener are added for every version, after any
        // version-specific document is set.
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_dod.addKeyListener(pozoviCarine);
        // TXT JCI
        txtJci = SwingUtil.createSelectAllTextField(70, true);
        txtJci.setDocument(new StringDocument(20));
        txtJci.addFocusListener(new ProveraUnosaListener(this));
        txtJci.addKeyListener(pozoviCarine);
        // TXT SIFRAK
        txtSifrak = SwingUtil.createSelectAllTextField(40, true,
                4);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.addKeyListener(pozoviCarine);
        // With opcija_trigma the partner browse uses browseKomtitenteBezUgasenih, otherwise
        // browseKomt; in both cases the field already holds the pozoviCarine listener added just
        // above.
        if (opcija_trigma) {
            txtSifrak.addKeyListener(
                    KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
        } else {
            txtSifrak.addKeyListener(
                    KeyListeners.browseKomt(txtSifrak, application));
        }
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(180);
        txtKomtPdv = SwingUtil.createReadOnlyTextField(20);
        // The partner name and PDV value both come from table KOMT, matched on SIFRA, into two
        // read-only fields.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(
                txtSifrak, txtSifrakNatpis,
                "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(
                txtSifrak, txtKomtPdv,
                "KOMT", "SIFRA", "PDV"));
        // TXT SVOJSTVO KUPCA
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        // Accepts only P, D or K.
        txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));
        // TXT KUF
        txtKuf = SwingUtil.createSelectAllTextField(111, true,
                4);
        txtKuf.setDocument(new NumberDocument(11));
        txtKuf.addFocusListener(new ProveraUnosaListener(this));
        // TXT PUTNIK
        txtPutnik = (SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 25 : 55, true,
                4));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(6));
        // LABEL PUTNIK
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField((Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 150 : 182);

        // The code and label widths above shrink together, to 25 and 150 from 55 and 182, only
        // when version is S and opcija_putnik is on; the label is filled from PUTNIK.NAZIV matched
        // on SIFRA.
        txtPutnik.addFocusListener(
                new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
        // TXT ZEMLJA
        txtZemlja = SwingUtil.createSelectAllTextField(70, true);
        txtZemlja.setDocument(new StringDocument(50));
        txtZemlja.addFocusListener(new ProveraUnosaListener(this));
        txtZemlja.addKeyListener(pozoviCarine);
        // TXT USKLADJENOST
        txtUskladjenost = SwingUtil.createSelectAllTextField(25, true);
        // A yes/no document; like the compensation field below it gets validation but no
        // pozoviCarine.
        txtUskladjenost.setDocument(new DaNeDocument());
        txtUskladjenost.addFocusListener(new ProveraUnosaListener(this));
        // TXT KOMPENZACIJA
        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

        /*
         * Red 2
         */
        // TXT RBR
        txtRbr = SwingUtil.createSelectAllTextField(47, true,
                4);
        txtRbr.setDocument(new NumberDocument(4));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        // First item field joined to pratilacFokusa, so entering the item row reaches gotFocus.
        txtRbr.addFocusListener(pratilacFokusa);
        txtRbr.addKeyListener(pozoviCarine);
        // TXT BAR
        if (opcija_trupci) {
            txtBar = SwingUtil.createSelectAllTextField((Opcije.serija ? 50 : 65), true);
        } else {
            txtBar = SwingUtil.createSelectAllTextField(
                    (Opcije.serija ? 95 : 110), true);
        }

        txtBar.setDocument(new StringDocument(16));
        // CitanjaPoRbrListener is added ahead of validation and pratilacFokusa.
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(pratilacFokusa);
        txtBar.addKeyListener(pozoviCarine);
        // The article browse gets sklaid and godina as they are now, plus potvrda.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        // Key handling of the barcode field: the scanpal toggle, plus the calls for key codes 117,
        // 120 and, under KRUSIK_KASA, 119.
        txtBar.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // With scanpal on, any key press here disables the desktop action stored under F9,
                // and keyReleased turns it back on, so that action stays off while a key is held
                // in this field. The desktop action map must have an F9 entry whenever scanpal is
                // on.
                if (Opcije.scanpal) {
                    application.getDesktop().
                            getActionMap().get("F9").setEnabled(false);
                }
                // Separate ifs rather than else-if, but each event has one key code, so at most
                // one of the three calls runs per press.
                if (e.getKeyCode() == 117) {
                    pozoviPdv();
                }
                if (e.getKeyCode() == 120) {//obracun F9
                    pozoviArtikal();
                }
                // KRUSIK_KASA is read at each key press rather than cached, so toggling the option
                // takes effect without rebuilding the frame.
                if (Opcija.ukljuceno(Opcija.KRUSIK_KASA)) {
                    if (e.getKeyCode() == 119) {
                        pozoviUnosRazlika();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
                if (Opcije.scanpal) {
                    application.getDesktop().
                            getActionMap().get("F9").setEnabled(true);
                }
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        // Built here but added only to the barcode field; it passes VK_F10 on to pozoviRadniNalog.
        KeyListener pozoviRadniNalog = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode());
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        };

        txtBar.addKeyListener(pozoviRadniNalog);
        /* Kolobroj */
        txtKvalitet = SwingUtil.createReadOnlyTextField(44);

        // Kolobroj entry: text input limited by StringDocument(10), browse bound to nomenid,
        // sklaid and godina as they are now, and a read-only running number beside it.
        txtKolobroj = SwingUtil.createSelectAllTextField(70, true);
        // CitanjaPoTab2Listener is added first, ahead of validation and pratilacFokusa, the same
        // order used for the piece count, serial number and, without serija, quantity fields.
        txtKolobroj.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKolobroj.setDocument(new StringDocument(10));
        txtKolobroj.addFocusListener(new ProveraUnosaListener(this));
        txtKolobroj.addFocusListener(pratilacFokusa);
        KeyListeners.browseKolobroj(this.txtKolobroj, nomenid, this.sklaid, this.godina, application);
        txtRedniKoloBroj = SwingUtil.createReadOnlyTextField(31);

        // Piece count uses NumberDocument(3, 3) like the measure fields, and also gets
        // CitanjaPoTab2Listener.
        txtBrojKomada = SwingUtil.createSelectAllTextField(70, true);
        txtBrojKomada.addFocusListener(new CitanjaPoTab2Listener(this));
        txtBrojKomada.setDocument(new NumberDocument(3, 3));
        txtBrojKomada.addFocusListener(new ProveraUnosaListener(this));
        txtBrojKomada.addFocusListener(pratilacFokusa);

        // TXT DUZINA
        txtDuzina = SwingUtil.createSelectAllTextField(70, true);
        // Length, diameter, width and thickness all share NumberDocument(3, 3), validation and
        // pratilacFokusa; none of them gets pozoviCarine.
        txtDuzina.setDocument(new NumberDocument(3, 3));
        txtDuzina.addFocusListener(new ProveraUnosaListener(this));
        txtDuzina.addFocusListener(pratilacFokusa);
        // TXT PRECNIK
        txtPrecnik = SwingUtil.createSelectAllTextField(70, true);
        txtPrecnik.setDocument(new NumberDocument(3, 3));
        txtPrecnik.addFocusListener(new ProveraUnosaListener(this));
        txtPrecnik.addFocusListener(pratilacFokusa);
        // TXT SIRINA
        txtSirina = SwingUtil.createSelectAllTextField(70, true);
        txtSirina.setDocument(new NumberDocument(3, 3));
        txtSirina.addFocusListener(new ProveraUnosaListener(this));
        txtSirina.addFocusListener(pratilacFokusa);
        // TXT DEBLJINA
        txtDebljina = SwingUtil.createSelectAllTextField(70, true);
        txtDebljina.setDocument(new NumberDocument(3, 3));
        txtDebljina.addFocusListener(new ProveraUnosaListener(this));
        txtDebljina.addFocusListener(pratilacFokusa);
        // TXT SIFRAN
        txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina ? 40 : 55);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 240 : 396);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(33);
        txtSifranUkMarza = SwingUtil.createReadOnlyTextField(25);
        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina ? 30 : 55);
        // TXT ZALIHE
        txtZalihe = SwingUtil.createReadOnlyTextField(opcija_velicina ? 70 : 95, 4);
        txtZalihePrs = SwingUtil.createReadOnlyTextField(opcija_velicina ? 70 : 97, 4);
        // TXT VEL1 do VEL20
        txtVel1 = SwingUtil.createReadOnlyTextField(45);
        txtVel2 = SwingUtil.createReadOnlyTextField(45);
        txtVel3 = SwingUtil.createReadOnlyTextField(45);
        txtVel4 = SwingUtil.createReadOnlyTextField(45);
        txtVel5 = SwingUtil.createReadOnlyTextField(45);
        txtVel6 = SwingUtil.createReadOnlyTextField(45);
        txtVel7 = SwingUtil.createReadOnlyTextField(45);
        txtVel8 = SwingUtil.createReadOnlyTextField(45);
        txtVel9 = SwingUtil.createReadOnlyTextField(45);
        txtVel10 = SwingUtil.createReadOnlyTextField(45);
        txtVel11 = SwingUtil.createReadOnlyTextField(45);
        txtVel12 = SwingUtil.createReadOnlyTextField(45);
        txtVel13 = SwingUtil.createReadOnlyTextField(45);
        txtVel14 = SwingUtil.createReadOnlyTextField(45);
        txtVel15 = SwingUtil.createReadOnlyTextField(45);
        txtVel16 = SwingUtil.createReadOnlyTextField(45);
        txtVel17 = SwingUtil.createReadOnlyTextField(45);
        txtVel18 = SwingUtil.createReadOnlyTextField(45);
        txtVel19 = SwingUtil.createReadOnlyTextField(45);
        txtVel20 = SwingUtil.createReadOnlyTextField(45);

        // Width 87 only when neither Opcije.serija nor BUTIK is on, else 67; the same two flags
        // choose between the wider and narrower widths of the price and amount fields below.
        txtKol = SwingUtil.createSelectAllTextField(
                (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 87 : 67), true, 4);
        // Without serija the quantity field gets CitanjaPoTab2Listener; with serija it does not.
        if (!Opcije.serija) {
            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        }
        txtKol.setDocument(
                new NumberDocument(9, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addKeyListener(pozoviCarine);
        // Tab from diameter and thickness moves to the first component of pnlButtons; that panel
        // must already hold a component, or getComponent(0) throws.
        txtPrecnik.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtDebljina.setNextFocusableComponent(pnlButtons.getComponent(0));
        // With Opcije.proizvod on, the quantity field also browses SIROVINE, showing DOK and KOL,
        // filtered by SKLAID and KOMTID. sklaid and komtid are boxed into the Object array here,
        // so the filter keeps the values they have now.
        if (Opcije.proizvod) {
            txtKol.addKeyListener(new BrowseListener(txtKol, "SIROVINE", "KOL",
                    new String[]{"DOK", "KOL"}, new Object[]{"WHERE SKLAID=",
                        sklaid, " AND KOMTID=", komtid}, application, "promet.sirovina"));
        }

        // Twenty quantity fields are built identically: width 40 with serija or 45 without,
        // NumberDocument(9, 2), validation, pratilacFokusa and pozoviCarine. Unlike txtKol, none
        // of them gets CitanjaPoTab2Listener.
        txtKol1 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol1.setDocument(new NumberDocument(9, 2));
        txtKol1.addFocusListener(new ProveraUnosaListener(this));
        txtKol1.addFocusListener(pratilacFokusa);
        txtKol1.addKeyListener(pozoviCarine);

        txtKol2 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol2.setDocument(new NumberDocument(9, 2));
        txtKol2.addFocusListener(new ProveraUnosaListener(this));
        txtKol2.addFocusListener(pratilacFokusa);
        txtKol2.addKeyListener(pozoviCarine);

        txtKol3 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol3.setDocument(new NumberDocument(9, 2));
        txtKol3.addFocusListener(new ProveraUnosaListener(this));
        txtKol3.addFocusListener(pratilacFokusa);
        txtKol3.addKeyListener(pozoviCarine);

        txtKol4 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol4.setDocument(new NumberDocument(9, 2));
        txtKol4.addFocusListener(new ProveraUnosaListener(this));
        txtKol4.addFocusListener(pratilacFokusa);
        txtKol4.addKeyListener(pozoviCarine);

        txtKol5 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol5.setDocument(new NumberDocument(9, 2));
        txtKol5.addFocusListener(new ProveraUnosaListener(this));
        txtKol5.addFocusListener(pratilacFokusa);
        txtKol5.addKeyListener(pozoviCarine);

        txtKol6 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol6.setDocument(new NumberDocument(9, 2));
        txtKol6.addFocusListener(new ProveraUnosaListener(this));
        txtKol6.addFocusListener(pratilacFokusa);
        txtKol6.addKeyListener(pozoviCarine);

        txtKol7 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol7.setDocument(new NumberDocument(9, 2));
        txtKol7.addFocusListener(new ProveraUnosaListener(this));
        txtKol7.addFocusListener(pratilacFokusa);
        txtKol7.addKeyListener(pozoviCarine);

        txtKol8 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol8.setDocument(new NumberDocument(9, 2));
        txtKol8.addFocusListener(new ProveraUnosaListener(this));
        txtKol8.addFocusListener(pratilacFokusa);
        txtKol8.addKeyListener(pozoviCarine);

        txtKol9 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol9.setDocument(new NumberDocument(9, 2));
        txtKol9.addFocusListener(new ProveraUnosaListener(this));
        txtKol9.addFocusListener(pratilacFokusa);
        txtKol9.addKeyListener(pozoviCarine);

        txtKol10 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol10.setDocument(new NumberDocument(9, 2));
        txtKol10.addFocusListener(new ProveraUnosaListener(this));
        txtKol10.addFocusListener(pratilacFokusa);
        txtKol10.addKeyListener(pozoviCarine);

        txtKol11 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol11.setDocument(new NumberDocument(9, 2));
        txtKol11.addFocusListener(new ProveraUnosaListener(this));
        txtKol11.addFocusListener(pratilacFokusa);
        txtKol11.addKeyListener(pozoviCarine);

        txtKol12 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol12.setDocument(new NumberDocument(9, 2));
        txtKol12.addFocusListener(new ProveraUnosaListener(this));
        txtKol12.addFocusListener(pratilacFokusa);
        txtKol12.addKeyListener(pozoviCarine);

        txtKol13 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol13.setDocument(new NumberDocument(9, 2));
        txtKol13.addFocusListener(new ProveraUnosaListener(this));
        txtKol13.addFocusListener(pratilacFokusa);
        txtKol13.addKeyListener(pozoviCarine);

        txtKol14 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol14.setDocument(new NumberDocument(9, 2));
        txtKol14.addFocusListener(new ProveraUnosaListener(this));
        txtKol14.addFocusListener(pratilacFokusa);
        txtKol14.addKeyListener(pozoviCarine);

        txtKol15 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol15.setDocument(new NumberDocument(9, 2));
        txtKol15.addFocusListener(new ProveraUnosaListener(this));
        txtKol15.addFocusListener(pratilacFokusa);
        txtKol15.addKeyListener(pozoviCarine);

        txtKol16 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol16.setDocument(new NumberDocument(9, 2));
        txtKol16.addFocusListener(new ProveraUnosaListener(this));
        txtKol16.addFocusListener(pratilacFokusa);
        txtKol16.addKeyListener(pozoviCarine);

        txtKol17 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol17.setDocument(new NumberDocument(9, 2));
        txtKol17.addFocusListener(new ProveraUnosaListener(this));
        txtKol17.addFocusListener(pratilacFokusa);
        txtKol17.addKeyListener(pozoviCarine);

        txtKol18 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol18.setDocument(new NumberDocument(9, 2));
        txtKol18.addFocusListener(new ProveraUnosaListener(this));
        txtKol18.addFocusListener(pratilacFokusa);
        txtKol18.addKeyListener(pozoviCarine);

        txtKol19 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol19.setDocument(new NumberDocument(9, 2));
        txtKol19.addFocusListener(new ProveraUnosaListener(this));
        txtKol19.addFocusListener(pratilacFokusa);
        txtKol19.addKeyListener(pozoviCarine);

        txtKol20 = SwingUtil.createSelectAllTextField((Opcije.serija ? 40 : 45), true, 4);
        txtKol20.setDocument(new NumberDocument(9, 2));
        txtKol20.addFocusListener(new ProveraUnosaListener(this));
        txtKol20.addFocusListener(pratilacFokusa);
        txtKol20.addKeyListener(pozoviCarine);

        txtFaktcen = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 80 : 60), true, 4);
        // The second argument is 5 when opcijaProsjecnaNabavna5Decimala is set and 4 otherwise;
        // the other price fields use fixed values.
        txtFaktcen.setDocument(new NumberDocument(8, opcijaProsjecnaNabavna5Decimala ? 5 : 4));
        txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
        txtFaktcen.addKeyListener(pozoviCarine);
        txtFaktcen.addFocusListener(pratilacFokusa);

        txtIznFakt = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 98 : 88), true, 4);
        txtIznFakt.setDocument(new NumberDocument(9, 2));
        txtIznFakt.addFocusListener(new ProveraUnosaListener(this));
        txtIznFakt.addKeyListener(pozoviCarine);
        txtIznFakt.addFocusListener(pratilacFokusa);

        txtRabat = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 58 : 48), true, 4);
        // Rebate percent uses NumberDocument(3, 2); its width, like the others in this block, is
        // the larger value only when neither serija nor BUTIK is on.
        txtRabat.setDocument(new NumberDocument(3, 2));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        txtRabat.addKeyListener(pozoviCarine);
        txtRabat.addFocusListener(pratilacFokusa);

        txtIznRabat = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 70 : 60), true, 4);
        // Not focusable, so the user cannot tab or click into the rebate amount; it still gets a
        // document, validation and focus listeners.
        txtIznRabat.setFocusable(false);
        txtIznRabat.setDocument(new NumberDocument(9, 2));
        txtIznRabat.addFocusListener(new ProveraUnosaListener(this));
        txtIznRabat.addKeyListener(pozoviCarine);
        txtIznRabat.addFocusListener(pratilacFokusa);

        txtRazcen = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 58 : 48), true, 4);
        txtRazcen.setDocument(new NumberDocument(8, 3));
        txtRazcen.addFocusListener(new ProveraUnosaListener(this));
        txtRazcen.addFocusListener(pratilacFokusa);
        txtRazcen.addKeyListener(pozoviCarine);

        txtIznRazd = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 70 : 60), true, 4);
        // Same unfocusable setup as the rebate amount, but without pratilacFokusa.
        txtIznRazd.setFocusable(false);
        txtIznRazd.setDocument(new NumberDocument(9, 2));
        txtIznRazd.addFocusListener(new ProveraUnosaListener(this));
        txtIznRazd.addKeyListener(pozoviCarine);

        txtMalcen = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 80 : 60), true, 4);
        txtMalcen.setDocument(new NumberDocument(9, 4));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));
        txtMalcen.addFocusListener(pratilacFokusa);
        txtMalcen.addKeyListener(pozoviCarine);

        txtIznmald = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 97 : 77), true, 4);
        txtIznmald.setDocument(new NumberDocument(14, 2));
        txtIznmald.addFocusListener(new ProveraUnosaListener(this));
        txtIznmald.addFocusListener(pratilacFokusa);
        txtIznmald.addKeyListener(pozoviCarine);
        // Tab from the retail amount moves to the first component of pnlButtons, which again must
        // exist.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        // NOVI SERIJSKI BROJ
        txtRokTrajanja = SwingUtil.createSelectAllTextField(65, true);
        // Expiry date uses DateDocument built with false, unlike the no-argument DateDocument of
        // the header dates.
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

        // Width 130 under BUTIK and 80 otherwise; the third argument is 2, as in the tax code
        // field.
        txtSerijskiBroj = SwingUtil.createSelectAllTextField((Opcija.ukljuceno(Opcija.BUTIK) ? 130 : 80), true, 2);
        txtSerijskiBroj.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerijskiBroj.setDocument(new StringDocument(30));
        txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));
        txtSerijskiBroj.addKeyListener(pozoviCarine);

        // BUTIK uses the serial browse helper with sklaid, godina and potvrda; otherwise a
        // BrowseListener runs the SQL below.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, sklaid, godina, potvrda);
        } else {
            // Lists each serial, expiry and article combination whose stock balance in this
            // warehouse (and year with viseGodina) is not zero. PS.KOL counts as plus for UL, PU,
            // IN and IP, as minus for PI, IZ, OT, PK, MN, GR and IT, and as PS.KOL-PS.KOL, which
            // is 0, otherwise. For example UL 10 with IZ 4 gives 6 and is listed, while adding OT
            // 6 gives 0 and hides it. sklaid and godina are concatenated into the text now.
            txtSerijskiBroj.addKeyListener(new BrowseListener(
                    txtSerijskiBroj, "PROMET AS P", "PS.SERIJA",
                    new String[]{"PS.SERIJA", "PS.ROK_TRAJANJA",
                        "N.NAZIV", "N.SIFRA"},
                    new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " WHERE P.SKLAID=" + sklaid + (Opcije.viseGodina ? " AND P.GODINA=" + godina : "")
                        + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
                        + " HAVING SUM((SELECT IF(P.VRPROM='UL'"
                        + " OR P.VRPROM='PU'"
                        + " OR P.VRPROM='IN'"
                        + " OR P.VRPROM='IN'"
                        + " OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-"
                        + "SUM((SELECT IF(P.VRPROM='PI'"
                        + " OR P.VRPROM='IZ'"
                        + " OR P.VRPROM='OT'"
                        + " OR P.VRPROM='PK'"
                        + " OR P.VRPROM='MN'"
                        + " OR P.VRPROM='GR'"
                        + " OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"},
                    application, null));
        }
        // Same scanpal toggle of the F9 desktop action as on the barcode field; here the F9 code
        // calls pozoviScanPal instead of pozoviArtikal.
        txtSerijskiBroj.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (Opcije.scanpal) {
                    application.getDesktop().
                            getActionMap().get("F9").setEnabled(false);
                }
                if (e.getKeyCode() == 120) {//Scanpal F9
                    pozoviScanPal();
                }
            }

            public void keyReleased(KeyEvent e) {
                if (Opcije.scanpal) {
                    application.getDesktop().
                            getActionMap().get("F9").setEnabled(true);
                }
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        // With serija on, one listener instance calls pozoviKontrolniBroj for key code 115 in the
        // serial field, the expiry field and the table returned by getTable(300).
        if (Opcije.serija) {
            KeyListener kontrolniBroj = new KeyListener() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == 115) {// Kontrolni broj F4
                        pozoviKontrolniBroj();
                    }
                }

                public void keyReleased(KeyEvent e) {
                }

                public void keyTyped(KeyEvent e) {
                }
            };
            txtSerijskiBroj.addKeyListener(kontrolniBroj);
            txtRokTrajanja.addKeyListener(kontrolniBroj);
            getTable(300).addKeyListener(kontrolniBroj);
        }
        // Single-character field built with StringDocument(1, true), joined to validation,
        // pratilacFokusa and pozoviCarine.
        txtOzn2 = SwingUtil.createSelectAllTextField(28, true, 4);
        txtOzn2.setDocument(new StringDocument(1, true));
        txtOzn2.addFocusListener(new ProveraUnosaListener(this));
        txtOzn2.addFocusListener(pratilacFokusa);
        txtOzn2.addKeyListener(pozoviCarine);

        // Both cost-percent and both reduction-amount fields are unfocusable, so their values come
        // from code. Only txtTrosmal and txtIznred1 of the four are joined to pratilacFokusa.
        txtTrosmal = SwingUtil.createSelectAllTextField(52, true, 4);
        txtTrosmal.setDocument(new NumberDocument(6, 3));
        txtTrosmal.setFocusable(false);
        txtTrosmal.addFocusListener(new ProveraUnosaListener(this));
        txtTrosmal.addFocusListener(pratilacFokusa);
        txtTrosmal.addKeyListener(pozoviCarine);

        txtIznred = SwingUtil.createSelectAllTextField(90, true, 4);
        txtIznred.setDocument(new NumberDocument(9, 2));
        txtIznred.setFocusable(false);
        txtIznred.addFocusListener(new ProveraUnosaListener(this));
        txtIznred.addKeyListener(pozoviCarine);


        txtTrosmal1 = SwingUtil.createSelectAllTextField(52, true, 4);
        txtTrosmal1.setDocument(new NumberDocument(6, 3));
        txtTrosmal1.setFocusable(false);
        txtTrosmal1.addFocusListener(new ProveraUnosaListener(this));
        txtTrosmal1.addKeyListener(pozoviCarine);

        txtIznred1 = SwingUtil.createSelectAllTextField(90, true, 4);
        txtIznred1.setDocument(new NumberDocument(9, 2));
        txtIznred1.setFocusable(false);
        txtIznred1.addFocusListener(new ProveraUnosaListener(this));
        txtIznred1.addFocusListener(pratilacFokusa);
        txtIznred1.addKeyListener(pozoviCarine);

        // Excise and tax fields are unfocusable and get no validation or key listeners, only
        // NumberDocument(4, 5) and (7, 5).
        txtAkciza = SwingUtil.createSelectAllTextField(60, true, 4);
        txtAkciza.setDocument(new NumberDocument(4, 5));
        txtAkciza.setFocusable(false);
        txtTaksa = SwingUtil.createSelectAllTextField(85, true, 4);
        txtTaksa.setDocument(new NumberDocument(7, 5));
        txtTaksa.setFocusable(false);
        // TXT OPIS
        txtOpis = SwingUtil.createSelectAllTextField(111, true);
        txtOpis.setDocument(new StringDocument(60));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.addKeyListener(pozoviCarine);

        // Read-only price and amount displays, all created with a second argument of 4.
        txtFaktcenr = SwingUtil.createReadOnlyTextField(60, 4);
        txtIznfaktr = SwingUtil.createReadOnlyTextField(85, 4);

        txtNabcen = SwingUtil.createReadOnlyTextField(60, 4);
        txtIznd = SwingUtil.createReadOnlyTextField(85, 4);

        // Tax percent is 50 wide under version S with opcija_putnik, matching the narrower putnik
        // fields in that mode, else 60.
        txtPorezProcenat = SwingUtil.createReadOnlyTextField((Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 50 : 60, 4);
        txtPorezIznos = SwingUtil.createReadOnlyTextField(85, 4);
        txtCijenaDrugogSkladista = SwingUtil.createReadOnlyTextField(85, 4);

        txtOrgNaziv = SwingUtil.createReadOnlyTextField(111);
        // Read-only totals fields with fixed widths from 70 to 102.
        txtSaldoIznfakt = SwingUtil.createReadOnlyTextField(100, 4);
        txtSaldoIznrab = SwingUtil.createReadOnlyTextField(70, 4);
        txtSaldo = SwingUtil.createReadOnlyTextField(100, 4);
        txtSaldoIznred = SwingUtil.createReadOnlyTextField(70, 4);
        txtSaldoUlPDV = SwingUtil.createReadOnlyTextField(70, 4);
        txtSaldoIznrazd = SwingUtil.createReadOnlyTextField(70, 4);
        txtSaldoIznmald = SwingUtil.createReadOnlyTextField(102, 4);
        // Delete button created through createButton from a BrisanjeDokAction bound to this frame.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        // Checkbox labelled Sirovine, starting unchecked.
        checkProizvod = SwingUtil.createJCheckBox("Sirovine", false);
    }
}
