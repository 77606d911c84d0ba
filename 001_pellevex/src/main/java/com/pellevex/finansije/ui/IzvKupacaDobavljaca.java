package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report window for customers and suppliers: input fields, radio buttons,
 * constructor defaults and the report buttons for customers and suppliers.
 */
public class IzvKupacaDobavljaca extends IzvjestajFrame {
    /**
     * Fields without an initializer keep what initComponents gave them during the base
     * constructor. A field initializer runs only after super() returns, so adding one to a
     * component field would overwrite the component.
     */
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnikDo;
    private JTextField txtPutnikDoNatpis;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtKontoIspravke;
    private JTextField txtKontoNatpisIspravke;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtValutaOd;
    private JTextField txtValutaDo;
    private JTextField txtGrupaKomt;
    private JTextField txtBrojn;
    private JTextField txtIznosOd;
    private JRadioButton radioDatumDok;
    private JRadioButton radioDatumNalog;
    private JRadioButton radioZatvaranjeUkupno;
    private JRadioButton radioZatvaranjeDoDatuma;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomt;

    /**
     * These initializers run after the base constructor, so any value assigned to them while
     * initComponents runs from super() is reset here.
     */
    private int regija;
    private int sifrak = 0;
    private int komtid = 0;
    private int grupakomt = 0;
    private int putnik = 0;
    private int putnik_do = 0;
    private String putnik_naziv = "";
    private String konto = "";
    private String kontoIspravke = "";
    private int brojn = 0;
    private double iznosOd = 0;
    private java.util.Date datumOd = null;
    private java.util.Date datumDo = null;
    private java.util.Date valutaOd = null;
    private java.util.Date valutaDo = null;

    private String opc_datum = "";

    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;
    private JRadioButton radioDomacaValuta;
    private JRadioButton radioInoValuta;

    private DBTableModel mdlSpisak;

    /**
     * Builds the window and fills the defaults. Every text field used below is created in
     * initComponents, so it is non-null here only because the base constructor has already run
     * that method.
     */
    public IzvKupacaDobavljaca(Application aApp) {
        super(aApp);
        setTitle("Pregled kupaca i dobavljača");
        mdlSpisak = new DBTableModel();
        // The report list starts with an empty model of its own.
        getTable().setModel(mdlSpisak);
        // The table cannot take keyboard focus, so focus moves only between the input fields.
        getTable().setFocusable(false);

        // The period starts on the first of January of the company year; for year Y the text is
        // "01.01.Y". The date fields already carry their DateDocument, which setDocument would
        // have discarded if the text had been set first.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText(Util.formatDate(new java.util.Date()));
        txtValutaOd.setText("01.01." + Procedure.godina_preduzeca);
        // The due-date range gets the same defaults as the document-date range.
        txtValutaDo.setText(Util.formatDate(new java.util.Date()));

        pack();

        // Users with authorisation level 7 get read-only putnik fields from initComponents. The
        // range is filled here, so they cannot widen it.
        if (Procedure.kor_ovl_apl == 7) {
            if (Dodatak.piramida()) {
                putnik = Procedure.kor_putnikOd;
                txtPutnik.setText(putnik + "");
                // setText does not fire a focus event, so the name lookup is started directly to
                // fill the caption next to the code.
                NazivPoKljucuListener.odreagujZa(txtPutnik);
                putnik_do = Procedure.kor_putnikDo;
                txtPutnikDo.setText(putnik_do + "");
                NazivPoKljucuListener.odreagujZa(txtPutnikDo);
            } else {
                // Without piramida both bounds come from the same value, so the range holds a
                // single putnik.
                putnik = Procedure.kor_javna;
                txtPutnik.setText(putnik + "");
                NazivPoKljucuListener.odreagujZa(txtPutnik);
                putnik_do = Procedure.kor_javna;
                txtPutnikDo.setText(putnik_do + "");
                NazivPoKljucuListener.odreagujZa(txtPutnikDo);
            }
        }
    }

    /**
     * Creates every input control. Fields used by the constructor must be created here, because
     * the constructor never creates them.
     */
    @Override
    protected void initComponents() {
        txtRegija = SwingUtil.createSelectAllTextField(65, true, 4);
        txtRegija.setDocument(new NumberDocument(6));
        txtRegija.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(260);
        // The caption is looked up by code on focus change: table REGIJA, key SIFRA, shown column
        // NAZIV.
        txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

        txtSifrak = SwingUtil.createSelectAllTextField(65, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(260);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // The same level-7 test as in the constructor. The two must agree, or a restricted user
        // gets an editable field holding a forced value.
        if (Procedure.kor_ovl_apl == 7) {
            txtPutnik = SwingUtil.createReadOnlyTextField(65, 4);
        } else {
            txtPutnik = SwingUtil.createSelectAllTextField(65, true, 4);
        }
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(260);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        if (Procedure.kor_ovl_apl == 7) {
            txtPutnikDo = SwingUtil.createReadOnlyTextField(65, 4);
        } else {
            txtPutnikDo = SwingUtil.createSelectAllTextField(65, true, 4);
        }
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtPutnikDoNatpis = SwingUtil.createReadOnlyTextField(260);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikDoNatpis, "PUTNIK", "SIFRA",
                "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

        txtKonto = SwingUtil.createSelectAllTextField(160, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(30));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(165);
        // The account lookup uses table KONT with key KONTO and name column NAZ, not the
        // SIFRA/NAZIV pair used by the code fields.
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));

        txtKontoIspravke = SwingUtil.createSelectAllTextField(160, true);
        txtKontoIspravke.addFocusListener(new ProveraUnosaListener(this));
        txtKontoIspravke.setDocument(new StringDocument(30));
        txtKontoNatpisIspravke = SwingUtil.createReadOnlyTextField(165);
        txtKontoIspravke.addFocusListener(new NazivPoKljucuListener(txtKontoIspravke, txtKontoNatpisIspravke, "KONT",
                "KONTO", "NAZ"));
        txtKontoIspravke.addKeyListener(KeyListeners.browseKont(txtKontoIspravke, application, true));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtValutaOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtValutaOd.addFocusListener(new ProveraUnosaListener(this));
        txtValutaOd.setDocument(new DateDocument());

        txtValutaDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtValutaDo.addFocusListener(new ProveraUnosaListener(this));
        txtValutaDo.setDocument(new DateDocument());

        txtIznosOd = SwingUtil.createSelectAllTextField(100, true, 4);
        txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
        txtIznosOd.setDocument(new NumberDocument(12, 2));

        txtGrupaKomt = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGrupaKomt.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaKomt.setDocument(new NumberDocument(4));

        txtBrojn = SwingUtil.createSelectAllTextField(50, true, 4);
        txtBrojn.addFocusListener(new ProveraUnosaListener(this));
        txtBrojn.setDocument(new NumberDocument(6));

        // The ANALITIKA_PO_NALOGU option picks which date basis starts selected. Exactly one of
        // the pair starts true.
        if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)) {
            radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
            radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
        } else {
            radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
            radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
        }

        radioZatvaranjeUkupno = SwingUtil.createJRadioButton("Zatvoreno ukupno", true);
        radioZatvaranjeDoDatuma = SwingUtil.createJRadioButton("Zatvoreno do datuma", false);

        radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent", true);
        radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet", false);

        // The ZABRANJENO_BRISANJE option value decides the posting filter default. At 3, "Sve"
        // starts selected; at any other value, including an unset 0, "Knjiženo" does. Exactly one
        // of the two is always preselected, and "Neknjiženo" never is.
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);

        radioDomacaValuta = SwingUtil.createJRadioButton("Domaća valuta", true);
        radioInoValuta = SwingUtil.createJRadioButton("INO valuta", false);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelGlavni = createBorderPane();
        JPanel panelIzvjestaj = createGridPane(0, 1);
        JPanel panelIzvjestaj1 = createGridPane(0, 1);

        SwingUtil.addTitledBorder(panelIzvjestaj, " Kupci ");
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca (konto ispravke)",
                Dodatak.hermes() ? "finansije/IzvPotrazDanStarostiIspravkaHermes"
                        : "finansije/IzvPotrazDanStarostiIspravka")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca - period 365 d. (ispravka)", "finansije/IzvPotrazDanStarosti365DanaIspravka")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca - period 270 d. (ispravka)", "finansije/IzvPotrazDanStarosti270DanaIspravka")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca po starosti",
                Dodatak.hermes() ? "finansije/IzvPotrazDanStarosti2" : "finansije/IzvPotrazDanStarosti1")));
        panelIzvjestaj.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled kupaca po saldu", "finansije/IzvPotrazKupacaSaldo2")));
        panelIzvjestaj.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled kupaca po prometu", "finansije/IzvPotrazKupacaPrometu3")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po prometu i saldu",
                "finansije/IzvPotrazKupacaPrometuS4")));
        panelIzvjestaj.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled potraž.koja dosp.", "finansije/IzvKupacaSaldo5")));
        // The same report path as the next button, with a different caption. The date names come
        // from Nazivi, so captions follow its wording.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca dat.dok " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false),
                "finansije/IzvPotrazKupacaDospjeloNedospjelo")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false),
                "finansije/IzvPotrazKupacaDospjeloNedospjelo")));
        // The only path without the "finansije/" prefix.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca - excel", "kupciexcel")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po rabatnim grupama",
                "finansije/IzvKupciPoRabatnimGrupama")));

        panelGlavni.add(panelIzvjestaj, BorderLayout.WEST);

        SwingUtil.addTitledBorder(panelIzvjestaj1, " Dobavljači ");
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Obav.prema dobav. po starosti", "finansije/IzvPotrazDanStarosti6")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Obav.prema dobav. period 270 d.", "finansije/IzvPotrazDanStarosti270")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled dobav. po saldu", "finansije/IzvDobSaldo7")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled dobav. po prometu", "finansije/IzvDobPromet8")));
        panelIzvjestaj1.add(
                createButton(new IzvStampaPodatakaAction(this, "Pregled dobav. po prometu i saldu", "finansije/IzvPotrazDobavPrometuS9")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled obaveza koje dosp.", "finansije/IzvDobavSaldo10")));
        
        // Blank labels take entries in the supplier column: six buttons plus five blanks make
        // eleven, against twelve buttons for customers.
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelGlavni.add(panelIzvjestaj1, BorderLayout.EAST);

        aContainer.add(panelGlavni);
    }

}
