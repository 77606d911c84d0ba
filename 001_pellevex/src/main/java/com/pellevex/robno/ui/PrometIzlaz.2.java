package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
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
import com.pellevex.robno.opcije.FormIdentifikator;
import com.pellevex.robno.opcije.Velicine;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.Timer;

@SuppressWarnings("serial")
public class PrometIzlaz extends PrometFrame {
    private String vrprom = "";
    private String opis = "";
    private String serija = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private int godina = 0;

    private JTextField txtRokTrajanja;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtZbirni;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
    private JTextField txtDpoZbirni;
    private JTextField txtBrDana;
    private JTextField txtValuta;

    private JTextField txtRacun;

    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrakVrsta;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtBod;
    private JTextField txtKasa;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;

    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtOdobrioFakturisanje;
    private JTextField txtPdv_dod, txtPdv_dodNatpis;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtIspravka;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;
    private JTextField txtOpis;
    private JTextField txtRbr;
    // prometi
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtVarijante, txtVarijanteBarkod;


    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtBrojUgovora;
    private JTextField txtKljucPdvOslobodjenja;
    private JTextField txtBrojPdvOslobodjenja;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtSaldotezina;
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
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtRadiFokusa;
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;
    private JTextField txtTransportnoPakovanje;
    private JTextField txtSvojstvoKupca;
    private JTextField txtSifranAkcija;
    private JTextField txtNarudzba;
    private JTextField txtTipUlaza;
    private JTextField txtTipUlazaNatpis;
    private Velicine velicine;
    private JButton btnRabat;
    private JButton btnDeleteDok;
    // Opcije
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_psopis = false;
    boolean opcijaCity = false;
    boolean opcija_multilevel = false;
    Timer timer;
    private FocusAdapter pratilacFokusa;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private JCheckBox checkBrziUnos;
    private JCheckBox checkFondCena;
    private JTextField txtAmbalaza;
    private JTextField txtLokacijaArtikla;
    private JTextField txtStara_Nabavna_Cena;
    private JTextField txtStara_Prodajna_Cena;
    private JTextField txtStari_Procenat_Rabata;
    boolean opcija_velicina = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean opcijaZaokruzivanjeViseDecimala = false;


    /**
     * Options are read first because the widths, documents, listeners and even the existence of
     * many fields depend on them. Fiscal printer setup runs before any field is built.
     */
    @Override
    protected void initComponents() {
        // The option description must list warehouse ids with a dot on each side. For sklaid 3,
        // ".1.3.5." matches, but "1.3" does not, because it has no dot after the 3.
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) &&
                (Opcija.opis(Opcija.KASA_FISKALNA_CARINA)).contains("." + sklaid + ".");

        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaCity = Dodatak.city();
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // TRIGEMA counts here only when its value is exactly 2012. The table size below checks
        // only that TRIGEMA is switched on.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // This holds the same value as opcKasaFiskal when setup starts.
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        // Forwards the focused and opposite components to gotFocus and lostFocus. The opposite
        // component is null when focus comes from or goes to another window. The listener is
        // attached only to txtRadiFokusa, txtBar and txtKol, and is also handed to Velicine.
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
        // The printer type comes from the last two letters of the option name, in any case: GA, MP
        // or KI. A name ending in anything else leaves all three false.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
        fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");

        if (opcKasaFiskal) {
            // The fis_lok row is selected by warehouse and by this computer's name, so each
            // workstation can have its own printer and folder.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this computer takes precedence over the option name. Its STAMPAC
            // must equal GA, MP or KI exactly, not just end with it; any other value turns all
            // three printer flags off. With no row, the flags from the option name stay.
            fisk_galeb = ! fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            fisk_mp = ! fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
            fisk_kimtek = ! fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;
            String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ?
                    Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            // Path precedence is: fis_lok LOKACIJA, then the option description if it is not
            // empty, then "c:\temp\". Subfolder names are appended directly, so the path must end
            // with a separator. For example, "c:\temp\" + "FROM_FP/" gives "c:\temp\FROM_FP/".
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;
            // A missing path only shows a notice. Setup goes on, and the beep and the timer below
            // still run.
            if (!new File(opcFiskalPutanja).exists())
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            else {
                // brisanje zaostalih odgovora fiskalnog štampača
                File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") ||
                                fList[i].getAbsolutePath().endsWith(".ok"))
                            fList[i].delete();
                    }
                }
            }
            // Unlike the reply folder above, only Galeb puts "greske" under FROM_FP; Kimtek gets
            // it under the base path. mkdir creates one level only, so it quietly does nothing
            // when opcFiskalPutanja itself is missing, as it is after the notice above.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists())
                file.mkdir();
            // Commands go to TO_FP for Galeb and Kimtek and to the base path for the others,
            // mirroring the FROM_FP choice for replies.
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""), fisk_galeb, fisk_kimtek);

            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            // A Swing Timer repeats by default and runs on the event thread, so traziGresku is
            // called about 20 times a second (1000 / 50) and blocks the UI while it runs. timer
            // stays null when fiscal cash is off, so code that stops it must check for null.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        ProveraUnosaListener proveraUnosa = new ProveraUnosaListener(this);
        // pratilacFokusa must already exist here. Moving this line above its creation would hand
        // Velicine a null listener.
        velicine = new Velicine(FormIdentifikator.IZLAZ, proveraUnosa, pratilacFokusa);

        boolean ukljucenBrziIzlaz = false;
        // JSet.properties is looked up in the working directory. Only brziIzlaz equal to "D", in
        // any case, turns fast entry on. A missing file or key, any other value, or a read error
        // leaves it off, and a read error does not stop setup.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                if (rb.containsKey("brziIzlaz")) {
                    String brziIzlaz = rb.getString("brziIzlaz");
                    ukljucenBrziIzlaz = brziIzlaz.equalsIgnoreCase("D");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", ukljucenBrziIzlaz, 80);
        checkBrziUnos.addActionListener(this);
        checkFondCena = SwingUtil.createJCheckBox("Fond " + Nazivi.cijena(false));

        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, 4);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);

        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA",
                "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA",
                "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77, true, 4);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // The current values of sklaid, godina, vrprom and prsid are passed, not the fields. An
        // int or String handed over here does not follow later changes to these fields, so the
        // browse keeps what it got at this point.
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
        txtDpo = SwingUtil.createSelectAllTextField(80, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(Dodatak.spektar() ? 25 : 35, true);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(Dodatak.spektar() ? 70 : 90, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        txtRacun = SwingUtil.createSelectAllTextField(Dodatak.spektar() ? 37 : 77, true);
        txtRacun.setDocument(new StringDocument(50));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));

        txtDnarudzbe = SwingUtil.createSelectAllTextField(77, true);

        txtDnarudzbe.setDocument(new DateDocument());
        txtDnarudzbe.addFocusListener(new ProveraUnosaListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.setDocument(new NumberDocument(7));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakVrsta = SwingUtil.createReadOnlyTextField(23);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(197);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, 4);
        txtSifrakSaldo.setForeground(Color.white);
        txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80, 4);
        txtSifrakSaldoUkupno.setForeground(Color.white);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA",
                "NAZIV"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakVrsta, "KOMT", "SIFRA",
                "PDV"));
        if (!opcija_trigma && !Dodatak.hermes())
            txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        else
            txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));

        // txtSaradnik and txtSaradnikNatpis stay null without MULTILEVEL. The same applies to
        // txtIspravka, txtBod, txtKasa, txtTransportnoPakovanje, txtVarijante, txtAmbalaza,
        // txtPakovanje and txtOdobrioFakturisanje under their own conditions, so code using them
        // must check the same condition.
        if (opcija_multilevel) {
            txtSaradnik = SwingUtil.createSelectAllTextField(100, true, 4);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici",
                    "SIFRA", "CONCAT(IME,' ',PREZIME)"));
            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
        }
        txtPoslovna = SwingUtil.createSelectAllTextField(51, true, 4);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(250);
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
                application, "registar.poslovne"));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtNarudzba = SwingUtil.createSelectAllTextField(55, true, 2);
        txtNarudzba.setDocument(new StringDocument(35));
        txtNarudzba.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, 2);
        // Version "B" limits the value to 1 through 10 or X. Version "S" uses a five-character
        // code looked up in obr_popdv. Other versions keep the document the field was created
        // with, and txtPdv_dodNatpis stays null outside "S".
        if (Opcije.verzija.equalsIgnoreCase("B"))
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(798);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis,
                    "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv = SwingUtil.createSelectAllTextField(55, true, 2);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtTipUlaza = SwingUtil.createSelectAllTextField(30, true, 4);
        txtTipUlaza.setDocument(new NumberDocument(3));
        txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
        txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(90);
        // The name lookup exists only in version "S", but the browse key works in every version.
        if (Opcije.verzija.equalsIgnoreCase("S"))
            txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza, txtTipUlazaNatpis, "tip_ulaza",
                    "SIFRA", "NAZIV"));
        txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza, application));

        txtOdnos = SwingUtil.createReadOnlyTextField(Dodatak.pass() ? 50 : 55, 4);
        // The lookup for the currency code fills txtOdnos with KURS, not with a name.
        txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta",
                "VALUTA", "KURS"));
        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));
        txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
        txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
        // With dragstes the vehicle field gets neither the name lookup nor the browse.
        if (!Dodatak.dragstes()) {
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA",
                    "NAZIV"));
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA",
                    "BROJ"));
            txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        }

        txtAvans = SwingUtil.createSelectAllTextField(80, true, 4);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));

        txtPoslCena = SwingUtil.createReadOnlyTextField(55, 4);
        txtPoslRabat = SwingUtil.createReadOnlyTextField(50, 4);
        txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA",
                "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(250);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA",
                "NAZIV"));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        if (Dodatak.piramida()) {

            txtIspravka = SwingUtil.createSelectAllTextField(55, true, 4);
            txtIspravka.setDocument(new NumberDocument(6));
            txtIspravka.addFocusListener(new ProveraUnosaListener(this));
        }
        txtIznosrab = SwingUtil.createSelectAllTextField(75, true, 4);
        // The field takes no focus, so its input check runs only if focus is enabled elsewhere.
        // txtPsOpis below works the same way.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(10, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        // pnlButtons must already hold at least one component when this runs, or getComponent(0)
        // throws. Tabbing out of the one-pixel field then goes straight to the first button.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtPdv = SwingUtil.createReadOnlyTextField(30, 4);
        txtIzPdv = SwingUtil.createReadOnlyTextField(80, 4);
        txtOpis = SwingUtil.createReadOnlyTextField(Dodatak.dekor() ? 500 : 845, 2);
        txtPsOpis = SwingUtil.createSelectAllTextField(680, true, 2);
        txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
        txtPsOpis.setDocument(new StringDocument(100));
        txtPsOpis.setFocusable(false);

        txtRbr = SwingUtil.createSelectAllTextField(35, true, 4);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(Dodatak.eko() ? 6 : 4));

        txtBar = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 118 : 108,
                true);

        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // txtBar's focus listeners are added in this order: input check, read by row number, then
        // focus tracking.
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(pratilacFokusa);

        // As with the document browse, the values of sklaid and godina at this moment are passed,
        // not the fields.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // F6 - PDV
        txtBar.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6)
                    pozoviPdv();

            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });
        // F3 - kljuc PDV oslobodjenja
        txtBar.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_F3)
                    pozoviKljucOslobodjenja();

            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });
        KeyListener pozoviRacun = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F7) {
                    stampaRacun();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        // F7 prints the receipt from the two date fields, the row number and the barcode field.
        txtDpo.addKeyListener(pozoviRacun);
        txtDpor.addKeyListener(pozoviRacun);
        txtRbr.addKeyListener(pozoviRacun);
        txtBar.addKeyListener(pozoviRacun);
        KeyListener pozoviRadniNalog = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };

        KeyListener pozoviRabat = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {

                // With opcija_trigma the rabat key is F5, otherwise F4, because F4 is not caught
                // here in that case.
                if (e.getKeyCode() == (opcija_trigma ? KeyEvent.VK_F5 : KeyEvent.VK_F4)) {
                    pozoviRabat(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        // F10 for the work order is bound to the barcode field only.
        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addKeyListener(pozoviRabat);
        // The argument is 200 with VELICINE; otherwise 230 when TRIGEMA, PUTNIK or MULTILEVEL is
        // on; otherwise 255. The rabat key listener is also attached to the table.
        getTable(Opcija.ukljuceno(Opcija.VELICINE) ? 200 : (Opcija.ukljuceno(Opcija.TRIGEMA)
                || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL)) ? 230 : 255).addKeyListener(
                pozoviRabat);

        txtSifran = SwingUtil.createReadOnlyTextField(55, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(Procedure.ovlascenje != 4 && !Dodatak.pass() ? 357
                : 306);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);

        if (opcija_multilevel)
        {
            txtBod = SwingUtil.createReadOnlyTextField(60);
        }

        // The field is created only for MEDIKOFARM outside version "B", with a font two points
        // smaller than the default.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa = SwingUtil.createReadOnlyTextField(175);
            txtKasa.setFont(txtKasa.getFont().deriveFont((float) (txtKasa.getFont().getSize() - 2)));
        }

        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, 4);
        if (Dodatak.msprom()) {
            txtTransportnoPakovanje = SwingUtil.createReadOnlyTextField(60, 4);
        }
        if (Dodatak.pass()) {
            txtVarijante = SwingUtil.createSelectAllTextField(50, true, 4);
            txtVarijante.setDocument(new NumberDocument(6));
            txtVarijante.addFocusListener(new CitanjaPoTab2Listener(this));
            txtVarijante.addFocusListener(new ProveraUnosaListener(this));
            txtVarijanteBarkod = SwingUtil.createReadOnlyTextField(80);

        }

        txtZalihe = SwingUtil.createReadOnlyTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ?
                120 : 100, 4);

        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        if (!opcija_trigma)
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);

        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

        txtKol = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)
                && !opcija_trigma && !Dodatak.spektar() ? 115 : 95, true, 4);
        txtKol.setDocument(new NumberDocument(9, 3));
        // With any of these options the read from the second tab is triggered from other fields,
        // such as serija or the packaging fields, instead of quantity.
        if (!Opcije.serija && !opcija_trigma && !opcija_lala_i_laco && !Opcija.ukljuceno(Opcija.BUTIK)
                && !Dodatak.hermes() && !Dodatak.pass())

            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));

        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        txtMalcen = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 95
                : 75, true, 4);
        // Price decimals are decided by the first match: 6 for eta_energy, pass or TENDER; 4 for
        // piramida; otherwise the rounding option's value when it is on; otherwise 3. For example,
        // piramida with the rounding option on still gets 4.
        txtMalcen.setDocument(new NumberDocument(8, (Dodatak.eta_energy() || Dodatak.pass()
                || Opcija.ukljuceno(Opcija.TENDER)) ? 6 : Dodatak.piramida() ? 4 : opcijaZaokruzivanjeViseDecimala ?
                Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));

        txtAvRabat = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true, 4);
        txtAvRabat.setDocument(new NumberDocument(3, 3));
        txtAvRabat.addFocusListener(new ProveraUnosaListener(this));

        txtAkcRabat = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ?

                Dodatak.piramida() ? 44 : 63 : 58, true, 4);
        txtAkcRabat.setDocument(new NumberDocument(3, 3));
        txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

        if (Opcije.apoteka) {
            // In pharmacy mode akcijski rabat is skipped while tabbing. Coming forward from
            // txtMalcen, focus moves on to txtRabvel, and coming back from txtRabvel it returns to
            // txtMalcen. Reaching the field any other way, such as with the mouse, leaves focus
            // there. txtRabvel is read when the event fires, so creating it further down is
            // enough.
            txtAkcRabat.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent aEvent) {
                    if ((aEvent.getOppositeComponent() == txtMalcen))
                        SwingUtil.setFocusTo(txtRabvel, true);
                    if ((aEvent.getOppositeComponent() == txtRabvel))
                        SwingUtil.setFocusTo(txtMalcen, true);
                    super.focusGained(aEvent);
                }

            });
        }

        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabvel = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true, 4);
        txtRabvel.setDocument(new NumberDocument(6, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));

        txtKljucPdvOslobodjenja = SwingUtil.createSelectAllTextField(100, true, 2, 15);
        txtKljucPdvOslobodjenja.setDocument(new StringDocument(200));
        txtKljucPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

        txtBrojPdvOslobodjenja = SwingUtil.createSelectAllTextField(100, true, 2, 15);
        txtBrojPdvOslobodjenja.setDocument(new StringDocument(200));
        txtBrojPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

        txtBrojUgovora = SwingUtil
                .createSelectAllTextField(Opcija.ukljuceno(Opcija.TENDER) && !Opcije.verzija.equalsIgnoreCase("S") ? 187 : 100, true);
        txtBrojUgovora.setDocument(new StringDocument(Opcija.ukljuceno(Opcija.TENDER) ? 200 : 50));
        txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));

        if (Opcija.ukljuceno(Opcija.TENDER))
            txtBrojUgovora.addKeyListener(KeyListeners.browseBrugovora(txtBrojUgovora, application,
                    komtid));

        txtZbirni = SwingUtil.createReadOnlyTextField(70);
        txtDpoZbirni = SwingUtil.createReadOnlyTextField(70);
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK))
            txtProdcena = Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? SwingUtil.createSelectAllTextField(97, true,
                    4) : SwingUtil.createReadOnlyTextField(97, 4);
        else
            txtProdcena = Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? SwingUtil.createSelectAllTextField(110, true,
                    4) : SwingUtil.createReadOnlyTextField(110, 4);

        if (!Opcije.serija && !opcija_trigma && !Dodatak.spektar() && !Opcija.ukljuceno(Opcija.BUTIK))
            txtProdiznos = opcKasaFiskalCarina || Dodatak.blagojevic() ?
                    SwingUtil.createSelectAllTextField(170, true, 4) :
                    SwingUtil.createReadOnlyTextField(Dodatak.piramida() || Dodatak.pass() ? 127 : 170, 4);
        else
            txtProdiznos = opcKasaFiskalCarina ?
                    SwingUtil.createSelectAllTextField(112, true, 4) :
                    SwingUtil.createReadOnlyTextField(112, 4);
        // The number document and input checking are added whenever carina or blagojevic is on,
        // whichever branch above created the field.
        if (opcKasaFiskalCarina || Dodatak.blagojevic()) {
            txtProdiznos.setDocument(new NumberDocument(14, 2));
            txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        }


        // TENDER sets 13,6 even when IZLAZ_RABAT_IZ_PRODCENE is off, so the field is read-only
        // above but still gets a document and input checking.
        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Opcija.ukljuceno(Opcija.TENDER)) {
            if (Opcija.ukljuceno(Opcija.TENDER))
                txtProdcena.setDocument(new NumberDocument(13, 6));
            else
                txtProdcena.setDocument(new NumberDocument(8, Dodatak.eta_energy() ? 5 : 3));
            txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        }

        txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldotezina = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldomarza = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(92, 4);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4);

        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));

        // The background is RGB(97, 168, 255), from hex 61, A8 and FF.
        btnDeleteDok.setBackground(new Color(Integer.parseInt("61", 16), Integer.parseInt("A8", 16), Integer.parseInt("FF",
                16)));

        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "rabatUpis", ImageCache
                .getIcon("osnova/revalor16.gif")));
        btnRabat.setFocusable(false);
        if (opcija_lala_i_laco) {
            txtAmbalaza = SwingUtil.createSelectAllTextField(30, true, 2);
            txtAmbalaza.setDocument(new DaNeDocument());
            txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
            txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));

            txtStara_Nabavna_Cena = SwingUtil.createReadOnlyTextField(50, 4);
            txtStara_Prodajna_Cena = SwingUtil.createReadOnlyTextField(50, 4);
            txtStari_Procenat_Rabata = SwingUtil.createReadOnlyTextField(50, 4);
            txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175);
        }
        if (Dodatak.hermes() || Dodatak.piramida()) {
            if (Dodatak.hermes())
                txtOdobrioFakturisanje = SwingUtil.createReadOnlyTextField(107, 2);
            txtPakovanje = SwingUtil.createSelectAllTextField(30, true, 4);
            txtPakovanje.setDocument(new NumberDocument(9, 3));
            txtPakovanje.addFocusListener(new CitanjaPoTab2Listener(this));
            txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
        }
        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));

        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
    }

}
