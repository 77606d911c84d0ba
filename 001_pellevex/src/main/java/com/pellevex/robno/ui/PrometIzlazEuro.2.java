package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Entry frame built on PrometFrame. initComponents creates the header, item-row and total fields
 * and wires validation, name lookup and browse to them. With the fiscal-printer option it also
 * prepares the printer folders and starts a polling timer.
 */
public class PrometIzlazEuro extends PrometFrame {

    private String vrprom = "";
    private String serija = "";
    private JTextField txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal;
    private JTextField txtV6_Zal, txtV7_Zal, txtV8_Zal, txtV9_Zal, txtV10_Zal;
    private JTextField txtV11_Zal, txtV12_Zal, txtV13_Zal, txtV14_Zal, txtV15_Zal;
    private JTextField txtV16_Zal, txtV17_Zal, txtV18_Zal, txtV19_Zal, txtV20_Zal;
    private JTextField txtEurcen;
    /**
     * These ids are handed to listeners inside initComponents, so their values at that moment are
     * the ones those listeners keep.
     */
    private int sklaid = 0, prsid = 0, nomenid = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private int godina = 0;
    private JTextField txtRokTrajanja;
    private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10, txtKol11, txtKol12, txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20;
    private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7, txtVel8, txtVel9, txtVel10;
    private JTextField txtVel11, txtVel12, txtVel13, txtVel14, txtVel15, txtVel16, txtVel17, txtVel18, txtVel19, txtVel20;

    /**
     * Polja gdje se smještaju nazivi veličina - zaglavlje tablice!
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtBod;

    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;

    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;

    /**
     * Polja gdje se smještaju veličine koje se unose - podaci tablice!
     */
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;

    /**
     * Polja gdje se smještaju ukupne veličine!
     */
    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;

    /**
     * Polja za veleprodajne cijene
     */
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    Timer timer;

    /**
     * Builds and wires every field. Options are read once here, so changing one afterwards does
     * not rebuild the layout.
     */
    protected void initComponents() {

        // The match needs the store id wrapped in dots. With sklaid 3, ".1.3.7." matches, while
        // ".13." does not. The value sklaid holds at this moment is the one used.
        opcKasaFiskalCarina
                = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA)
                && Opcija.opis(Opcija.KASA_FISKALNA_CARINA)
                        .contains(new StringBuilder(".").append(sklaid).append(".").
                                toString());
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Both flags start from the same FISKALNA_KASA option.
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);

        /**
         * Pratilac dobijanja i gubljenja fokusa.
         */
        pratilacFokusa = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent aEvent) {
                gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }

            @Override
            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }

        };

        /* GALEB FISKALNA KASA */
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
        /* KIMTEK FISKALNA KASA */
        fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
        if (opcKasaFiskal) {
            // Both conditions are registered before readTab("fis_lok") so that read sees the store
            // and computer being used.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this store and computer overrides the option-name suffix for all
            // three flags at once. STAMPAC must equal GA, MP or KI exactly. Any other value clears
            // all three, even if the option name matched.
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
            fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;
            // The fixed default ends in a separator, which the path joins below rely on.
            String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            // LOKACIJA from a fis_lok row takes precedence. The option description comes next, and
            // the fixed default is used only when the description is empty.
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;

            // A missing path only shows a notice. Creating the error folder, the beep and the
            // polling timer below still run.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {

                // Brisanje starih odgovora štampača
                File file = new File(new StringBuilder(String.valueOf(opcFiskalPutanja)).append(!fisk_galeb && !fisk_kimtek ? "" : "FROM_FP/").toString());
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        // Only .err and .ok replies are removed; any other file in the folder
                        // stays. Delete results are ignored, so a locked file stays behind without
                        // notice.
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }//for
                }//if
            }
            // GREŠKE
            File file = new File(new StringBuilder(String.valueOf(opcFiskalPutanja)).append(fisk_galeb ? "FROM_FP/" : "").append("greske").toString());
            if (!file.exists()) {
                file.mkdir();
            }//if
            // The beep goes to the TO_FP/ subfolder for Galeb and Kimtek and to the base folder
            // for every other printer. It uses the same trailing-separator rule as above.
            Procedure.naStampacBeep(new StringBuilder(String.valueOf(opcFiskalPutanja)).append((!fisk_galeb && !fisk_kimtek) ? "" : "TO_FP/").toString(), fisk_galeb, fisk_kimtek);
            ActionListener traziGreske
                    = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            traziGresku();
                        }
                    };
            // This Swing timer repeats every 50 ms and calls traziGresku on the event dispatch
            // thread, so that call must stay short or the whole frame stalls. timer is only
            // created when the fiscal option is on and stays null otherwise.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        boolean ukljucenBrziIzlaz = false;
        // The file is looked up relative to the working directory. Only a brziIzlaz value of "D",
        // in any case, turns fast entry on. A missing key, any other value or a read error leaves
        // it off, and the error is only printed.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream(
                        "./JSet.properties"));
                if (rb.containsKey("brziIzlaz")) {
                    String brziIzlaz = rb.getString("brziIzlaz");
                    ukljucenBrziIzlaz = brziIzlaz.equalsIgnoreCase("D") ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", ukljucenBrziIzlaz);
        checkBrziUnos.addActionListener(this);
        checkFondCena = SwingUtil.createJCheckBox(new StringBuilder("Fond ").append(Nazivi.cijena(false)).toString());

        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        // The same store code fills two read-only fields from SKLA: NAZIV here and VRSTA_SKLADISTA
        // below.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, 4);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);

        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(100);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77, true, 4);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // Odabir dokumenta sa browse-a
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

        txtDpo = SwingUtil.createSelectAllTextField(80, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(35, true);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(90, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(77, true);
        txtRacun.setDocument(new StringDocument(13));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(221);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, 4);
        txtSifrakSaldo.setForeground(Color.white);

        txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80, 4);
        txtSifrakSaldoUkupno.setForeground(Color.white);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // txtSaradnik and txtSaradnikNatpis exist only with the multilevel option and are null
        // otherwise. The same holds for txtBod below.
        if (opcija_multilevel) {
            txtSaradnik = SwingUtil.createSelectAllTextField(100, true, 4);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);

            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));
            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
        }
        txtPoslovna = SwingUtil.createSelectAllTextField(51, true, 4);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(200);

        txtPoslovna.addKeyListener(
                new BrowseListener(
                        txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
                        application, "registar.poslovne"));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, 2);
        // With verzija B the field accepts only 1 to 10 or X. With S it takes up to 5 characters
        // and looks up the name in obr_popdv. Any other verzija keeps the default document, and
        // txtPdv_dodNatpis is then null.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"
            }, true));
        }
        // txtPdv_dodNatpis exists only in this branch, so code using it outside verzija S must
        // check it for null.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(920);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
        // One vehicle code fills both the name and the registration number from VOZILA.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        txtAvans = SwingUtil.createSelectAllTextField(80, true, 4);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));

        /**
         * Veleprodajne cijene
         */
        txtPoslCena = SwingUtil.createReadOnlyTextField(55, 4);
        txtPoslRabat = SwingUtil.createReadOnlyTextField(35, 4);

        /**
         * Dodatno polje za EUR cijenu
         */
        txtEurcen = SwingUtil.createSelectAllTextField(Opcije.serija ? 75 : 65, true, 4);
        txtEurcen.setDocument(new NumberDocument(8, 3));
        txtEurcen.addFocusListener(new ProveraUnosaListener(this));

        /**
         * Putnik
         */
        txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        txtIznosrab = SwingUtil.createSelectAllTextField(75, true, 4);
        // The field cannot take focus, so its validation listener fires only if focus is enabled
        // on it later.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(10, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        // getComponent(0) requires pnlButtons to already hold at least one component. Otherwise it
        // throws ArrayIndexOutOfBoundsException. Tab from here then moves to that first button.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        txtPdv = SwingUtil.createReadOnlyTextField(30, 4);
        txtIzPdv = SwingUtil.createReadOnlyTextField(80, 4);

        txtPsOpis = SwingUtil.createSelectAllTextField(680, true, 2);
        txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
        txtPsOpis.setDocument(new StringDocument(100));
        // The description field is also unfocusable at first, so its validation waits until focus
        // is enabled.
        txtPsOpis.setFocusable(false);

        /**
         * Tablica sa unosima...
         *
         */
        txtRbr = SwingUtil.createSelectAllTextField(35, true, 4);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtKvalitet = SwingUtil.createReadOnlyTextField(44);
      

        
        txtKolobroj = SwingUtil.createSelectAllTextField(70, true);
        txtKolobroj.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKolobroj.setDocument(new StringDocument(10));
        txtKolobroj.addFocusListener(new ProveraUnosaListener(this));
        txtKolobroj.addFocusListener(pratilacFokusa);
        // The same rule holds: nomenid, sklaid and godina are fixed at the values they have during
        // this call.
        KeyListeners.browseKolobroj(txtKolobroj, nomenid, sklaid, godina, application);
        txtRedniKoloBroj = SwingUtil.createReadOnlyTextField(33);
       
        
        txtBrojKomada = SwingUtil.createSelectAllTextField(70, true);
        txtBrojKomada.addFocusListener(new CitanjaPoTab2Listener(this));
        txtBrojKomada.setDocument(new NumberDocument(3, 3));
        txtBrojKomada.addFocusListener(new ProveraUnosaListener(this));
        txtBrojKomada.addFocusListener(pratilacFokusa);
        
        txtDuzina = SwingUtil.createSelectAllTextField(70, true);
        txtDuzina.setDocument(new NumberDocument(3, 3));
        txtDuzina.addFocusListener(new ProveraUnosaListener(this));
        txtDuzina.addFocusListener(pratilacFokusa);

        txtPrecnik = SwingUtil.createSelectAllTextField(70, true);
        txtPrecnik.setDocument(new NumberDocument(3, 3));
        txtPrecnik.addFocusListener(new ProveraUnosaListener(this));        
        txtPrecnik.addFocusListener(pratilacFokusa);

        txtSirina = SwingUtil.createSelectAllTextField(70, true);
        txtSirina.setDocument(new NumberDocument(3, 3));
        txtSirina.addFocusListener(new ProveraUnosaListener(this));        
        txtSirina.addFocusListener(pratilacFokusa);
        
        txtDebljina = SwingUtil.createSelectAllTextField(70, true);
        txtDebljina.setDocument(new NumberDocument(3, 3));
        txtDebljina.addFocusListener(new ProveraUnosaListener(this));        
        txtDebljina.addFocusListener(pratilacFokusa);
        // Tab from the last measure field moves to the first button, with the same requirement
        // that pnlButtons is already filled.
        txtDebljina.setNextFocusableComponent(pnlButtons.getComponent(0));
        /**
         * Barkod
         */
        if (opcija_trupci) {
            txtBar = SwingUtil.createSelectAllTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 50 : 65, true);
        } else {
            txtBar = SwingUtil.createSelectAllTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 88 : 98, true);
        }

        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(pratilacFokusa);
        // sklaid and godina are captured here as they are now.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // F6 in the barcode field opens pozoviPdv. Only keyPressed reacts; the other two handlers
        // do nothing.
        txtBar.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6) {
                    pozoviPdv();
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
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

        KeyListener pozoviRabat = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F4) {
                    pozoviRabat(e.getKeyCode());
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        };

        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addKeyListener(pozoviRabat);
        // The table is sized 260 with PUTNIK or MULTILEVEL and 280 otherwise. The F4 rabat
        // listener is attached to the table as well, so F4 also works while the table has focus.
        getTable(Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 260 : 280).addKeyListener(pozoviRabat);

        txtSifran = SwingUtil.createReadOnlyTextField(55, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 258 : Procedure.ovlascenje == 4 ? 256 : 307);

        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        if (opcija_multilevel) {
            txtBod = SwingUtil.createReadOnlyTextField(60);
        }
        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, 4);
        if (opcija_trupci) {
            txtZalihe = SwingUtil.createReadOnlyTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, 4);
        } else {
            txtZalihe = SwingUtil.createReadOnlyTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 90 : 110, 4);
        }
        txtV1_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV2_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV3_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV4_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV5_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV6_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV7_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV8_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV9_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV10_Zal = SwingUtil.createReadOnlyTextField(40, 4);
        txtV11_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV12_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV13_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV14_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV15_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV16_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV17_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV18_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV19_Zal = SwingUtil.createReadOnlyTextField(47, 4);
        txtV20_Zal = SwingUtil.createReadOnlyTextField(47, 4);

        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        // sklaid, godina and nomenid are captured here as they are now.
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);


        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField(
                Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, true, 4);
        txtKol.setDocument(new NumberDocument(9, 3));
        // Reading by tab from txtKol is wired only when neither serija nor BUTIK is on.
        if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        }

        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol1.setDocument(new NumberDocument(9, 2));
        txtKol1.addFocusListener(new ProveraUnosaListener(this));

        txtKol1.addFocusListener(pratilacFokusa);
        txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol2.setDocument(new NumberDocument(9, 2));
        txtKol2.addFocusListener(new ProveraUnosaListener(this));

        txtKol2.addFocusListener(pratilacFokusa);
        txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol3.setDocument(new NumberDocument(9, 2));
        txtKol3.addFocusListener(new ProveraUnosaListener(this));

        txtKol3.addFocusListener(pratilacFokusa);
        txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol4.setDocument(new NumberDocument(9, 2));
        txtKol4.addFocusListener(new ProveraUnosaListener(this));

        txtKol4.addFocusListener(pratilacFokusa);
        txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol5.setDocument(new NumberDocument(9, 2));
        txtKol5.addFocusListener(new ProveraUnosaListener(this));

        txtKol5.addFocusListener(pratilacFokusa);
        txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol6.setDocument(new NumberDocument(9, 2));
        txtKol6.addFocusListener(new ProveraUnosaListener(this));

        txtKol6.addFocusListener(pratilacFokusa);
        txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol7.setDocument(new NumberDocument(9, 2));
        txtKol7.addFocusListener(new ProveraUnosaListener(this));

        txtKol7.addFocusListener(pratilacFokusa);
        txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol8.setDocument(new NumberDocument(9, 2));
        txtKol8.addFocusListener(new ProveraUnosaListener(this));

        txtKol8.addFocusListener(pratilacFokusa);
        txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol9.setDocument(new NumberDocument(9, 2));
        txtKol9.addFocusListener(new ProveraUnosaListener(this));

        txtKol9.addFocusListener(pratilacFokusa);
        txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, 4);
        txtKol10.setDocument(new NumberDocument(9, 2));
        txtKol10.addFocusListener(new ProveraUnosaListener(this));

        txtKol10.addFocusListener(pratilacFokusa);
        txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol11.setDocument(new NumberDocument(9, 2));
        txtKol11.addFocusListener(new ProveraUnosaListener(this));

        txtKol11.addFocusListener(pratilacFokusa);
        txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol12.setDocument(new NumberDocument(9, 2));
        txtKol12.addFocusListener(new ProveraUnosaListener(this));

        txtKol12.addFocusListener(pratilacFokusa);
        txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol13.setDocument(new NumberDocument(9, 2));
        txtKol13.addFocusListener(new ProveraUnosaListener(this));

        txtKol13.addFocusListener(pratilacFokusa);
        txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol14.setDocument(new NumberDocument(9, 2));
        txtKol14.addFocusListener(new ProveraUnosaListener(this));

        txtKol14.addFocusListener(pratilacFokusa);
        txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol15.setDocument(new NumberDocument(9, 2));
        txtKol15.addFocusListener(new ProveraUnosaListener(this));

        txtKol15.addFocusListener(pratilacFokusa);
        txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol16.setDocument(new NumberDocument(9, 2));
        txtKol16.addFocusListener(new ProveraUnosaListener(this));

        txtKol16.addFocusListener(pratilacFokusa);
        txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol17.setDocument(new NumberDocument(9, 2));
        txtKol17.addFocusListener(new ProveraUnosaListener(this));

        txtKol17.addFocusListener(pratilacFokusa);
        txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol18.setDocument(new NumberDocument(9, 2));
        txtKol18.addFocusListener(new ProveraUnosaListener(this));

        txtKol18.addFocusListener(pratilacFokusa);
        txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol19.setDocument(new NumberDocument(9, 2));
        txtKol19.addFocusListener(new ProveraUnosaListener(this));

        txtKol19.addFocusListener(pratilacFokusa);
        txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, 4);
        txtKol20.setDocument(new NumberDocument(9, 2));
        txtKol20.addFocusListener(new ProveraUnosaListener(this));

        txtKol20.addFocusListener(pratilacFokusa);
        txtVel1 = SwingUtil.createReadOnlyTextField(40);
        txtVel2 = SwingUtil.createReadOnlyTextField(40);
        txtVel3 = SwingUtil.createReadOnlyTextField(40);
        txtVel4 = SwingUtil.createReadOnlyTextField(40);
        txtVel5 = SwingUtil.createReadOnlyTextField(40);
        txtVel6 = SwingUtil.createReadOnlyTextField(40);
        txtVel7 = SwingUtil.createReadOnlyTextField(40);
        txtVel8 = SwingUtil.createReadOnlyTextField(40);
        txtVel9 = SwingUtil.createReadOnlyTextField(40);
        txtVel10 = SwingUtil.createReadOnlyTextField(40);
        txtVel11 = SwingUtil.createReadOnlyTextField(47);
        txtVel12 = SwingUtil.createReadOnlyTextField(47);
        txtVel13 = SwingUtil.createReadOnlyTextField(47);
        txtVel14 = SwingUtil.createReadOnlyTextField(47);
        txtVel15 = SwingUtil.createReadOnlyTextField(47);
        txtVel16 = SwingUtil.createReadOnlyTextField(47);
        txtVel17 = SwingUtil.createReadOnlyTextField(47);
        txtVel18 = SwingUtil.createReadOnlyTextField(47);
        txtVel19 = SwingUtil.createReadOnlyTextField(47);
        txtVel20 = SwingUtil.createReadOnlyTextField(47);

        txtMalcen = SwingUtil.createSelectAllTextField(
                Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, true, 4);
        txtMalcen.setDocument(new NumberDocument(8, 3));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));

        txtAvRabat = SwingUtil.createSelectAllTextField(58, true, 4);
        txtAvRabat.setDocument(new NumberDocument(3, 3));
        txtAvRabat.addFocusListener(new ProveraUnosaListener(this));

        txtAkcRabat = SwingUtil.createSelectAllTextField(
                Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 58 : 63, true, 4);
        txtAkcRabat.setDocument(new NumberDocument(3, 3));
        txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

        if (Opcije.apoteka) {
            /**
             * Tabuliranje između maloprodajne cijene i rabata preskače akcijski rabat.
             */
            txtAkcRabat.addFocusListener(new FocusAdapter() {
                // The listener reads txtRabvel when the event fires, not when it is added, so that
                // field being created further down is enough.
                public void focusGained(FocusEvent aEvent) {
                    // Arriving from the retail price sends focus on to txtRabvel, and arriving
                    // from txtRabvel sends it back to txtMalcen. Focus arriving from any other
                    // component stays here.
                    if (aEvent.getOppositeComponent() == txtMalcen) {
                        SwingUtil.setFocusTo(txtRabvel, true);
                    }
                    if (aEvent.getOppositeComponent() == txtRabvel) {
                        SwingUtil.setFocusTo(txtMalcen, true);
                    }
                    super.focusGained(aEvent);
                }
            });
        }

        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabvel = SwingUtil.createSelectAllTextField(58, true, 4);
        txtRabvel.setDocument(new NumberDocument(6, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));

        // The sale price is editable only with IZLAZ_RABAT_IZ_PRODCENE and read-only otherwise.
        // The width is 110 in the plain layout and 97 with serija or BUTIK.
        txtProdcena = !Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)
                ? SwingUtil.createSelectAllTextField(110, true, 4) : SwingUtil.createReadOnlyTextField(110, 4) : Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)
                ? SwingUtil.createSelectAllTextField(97, true, 4) : SwingUtil.createReadOnlyTextField(97, 4);
        // The sale amount is editable only for a store listed under fiscal customs. In the plain
        // layout it is 147 wide when editable and 170 when read-only. With serija or BUTIK it is
        // 112 either way.
        txtProdiznos = !Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? opcKasaFiskalCarina
                ? SwingUtil.createSelectAllTextField(147, true, 4) : SwingUtil.createReadOnlyTextField(170, 4) : opcKasaFiskalCarina
                ? SwingUtil.createSelectAllTextField(112, true, 4) : SwingUtil.createReadOnlyTextField(112, 4);
        // Format and validation apply only to the editable amount.
        if (opcKasaFiskalCarina) {
            txtProdiznos.setDocument(new NumberDocument(14, 2));
            txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        }
        // Input format and validation are set only when the price is editable.
        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
            txtProdcena.setDocument(new NumberDocument(8, 3));
            txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        }

        txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldomarza = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(92, 4);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnDeleteDok.setBackground(new Color(97, 168, 255));
        // The rabat button is left out of the Tab order.
        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis",
                "rabatUpis", ImageCache.getIcon("osnova/revalor16.gif")));
        btnRabat.setFocusable(false);

        /**
         * Kompenzacije
         */
        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        /**
         * Svojstvo kupca
         */
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        // Buyer status accepts only P, D or K.
        txtSvojstvoKupca.setDocument(new SelectOneDocument(
                new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));

        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
    }
}
