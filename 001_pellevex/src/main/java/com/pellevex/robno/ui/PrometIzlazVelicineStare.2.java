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
 * Output entry form built on PrometFrame. Beside the single quantity txtKol, each row has twenty
 * numbered columns: a read-only label (txtVel), an editable quantity (txtKol) and a read-only
 * stock value (txtV_Zal).
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    private String vrprom = "";

    private String opis = "";
    private String serija = "";

    private JTextField txtV1_Zal;
    private JTextField txtV2_Zal;
    private JTextField txtV3_Zal;
    private JTextField txtV4_Zal;
    private JTextField txtV5_Zal;
    private JTextField txtV6_Zal;
    private JTextField txtV7_Zal;
    private JTextField txtV8_Zal;
    private JTextField txtV9_Zal;
    private JTextField txtV10_Zal;
    private JTextField txtV11_Zal;
    private JTextField txtV12_Zal;
    private JTextField txtV13_Zal;
    private JTextField txtV14_Zal;
    private JTextField txtV15_Zal;
    private JTextField txtV16_Zal;
    private JTextField txtV17_Zal;
    private JTextField txtV18_Zal;
    private JTextField txtV19_Zal;
    private JTextField txtV20_Zal;
    private int sklaid = 0;
    private int prsid = 0;
    private int nomenid = 0;
    boolean fisk_galeb = false, fisk_kimtek = false, fisk_mp = false;
    String opcFiskalPutanja = "";
    private int godina = 0;
    private JTextField txtRokTrajanja;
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
    private JTextField txtKasa;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;

    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;

    private JTextField txtPdvDN;
    private JTextField txtOdobrioFakturisanje;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;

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

    private JTextField txtSaldovrednost;

    private JTextField txtSaldomarza;

    private JTextField txtSaldorabat;

    private JTextField txtSaldopdv;

    private JTextField txtSaldoosnovica;

    private JTextField txtZaplacanje;

    private JTextField txtBar;
    private JTextField txtAvans;

    Timer timer;

    /**
     * Reads the option flags first, because field widths, documents and listeners below depend on
     * them. Then it sets up the fiscal printer folders and timer when that option is on, and
     * finally creates every field of the form.
     */
    @Override
    protected void initComponents() {
        // This is evaluated once, with whatever sklaid holds when initComponents runs. It matches
        // only when the option description contains the number wrapped in dots, so sklaid 3 needs
        // ".3." somewhere in it, and "13" alone does not match.
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".");
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaHermes = Dodatak.hermes();
        opcijaCity = Dodatak.city();
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // Trigema counts as on only when its value is 2012. Lines that test Opcija.TRIGEMA
        // directly, such as the table size below, apply to any value.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        // The adapter forwards both sides of every focus change to gotFocus and lostFocus. It must
        // exist before the fields below attach it, or they would register a null listener.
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

        // These first guesses come from the last two letters of the option name. A fis_lok row for
        // this computer can override them below.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
        fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
        if (opcKasaFiskal) {
            // Both conditions are added before readTab, so the fis_lok read is limited to this
            // warehouse and this computer's name. Without them the row could belong to another
            // workstation.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // When fis_lok has a row, this row's STAMPAC value replaces all three flags set from
            // the option name above. It must equal GA, MP or KI as a whole value, ignoring case,
            // so any other value clears all three flags.
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
            fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;

            String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";

            // The path comes from fis_lok first, then from the option description, and finally
            // from the fixed default. Later code appends "FROM_FP/", "TO_FP/" and "greske"
            // directly, so this value must end with a path separator, as the default does.
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;

            // A missing folder only shows a notice. The greske folder, the beep and the polling
            // timer below are still set up.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {
                // Galeb and Kimtek printers keep their replies in a FROM_FP subfolder; other
                // printers use the base folder. Every .err and .ok file already there is deleted
                // before the timer starts polling.
                File file = new File(opcFiskalPutanja + (fisk_galeb || fisk_kimtek ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }

            // Unlike the reply cleanup above, only Galeb places greske under FROM_FP; Kimtek gets
            // it in the base folder. mkdir creates only the last folder level.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
            // Commands for Galeb and Kimtek go to the TO_FP subfolder, and for other printers to
            // the base folder.
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""), fisk_galeb, fisk_kimtek);

            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            // This Swing timer repeats every 50 ms on the event thread until it is stopped. It
            // exists only when the fiscal printer option is on, so timer stays null otherwise.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        boolean ukljucenBrziIzlaz = false;

        // JSet.properties is read from the working folder. Only brziIzlaz=D, in any case, turns
        // quick entry on by default. A missing key, any other value or a read error leaves it off;
        // the error is only printed.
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

        checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", ukljucenBrziIzlaz);
        checkBrziUnos.addActionListener(this);
        checkFondCena = SwingUtil.createJCheckBox("Fond " + Nazivi.cijena(false));
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        // Two lookups run on the same field. One fills the warehouse name and the one added at 318
        // fills its type.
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
        // sklaid, godina and prsid are ints, so their current values are copied into this call.
        // Later changes to those fields do not reach the document browser. The same holds for
        // vrprom, which is passed here as it stands.
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

        txtDpo = SwingUtil.createSelectAllTextField(80, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(opcija_trigma ? 25 : 35, true);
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

        if (opcija_trigma || opcijaHermes) {
            txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
        } else {
            txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        }

        // The collaborator field and its label exist only with multilevel on, and txtBod is
        // created only then too. Code that touches them must check the same option.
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
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 221 : 200);
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, 2);
        // The PDV addition field depends on the version. B allows only 1 to 10 or X. S takes up to
        // 5 characters, looked up in obr_popdv. Any other version keeps the default document.
        // txtPdv_dodNatpis is created only for S and stays null otherwise.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 940 : 920);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));

        }

        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv = SwingUtil.createSelectAllTextField(55, true, 2);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtOdnos = SwingUtil.createReadOnlyTextField(55, 4);
        txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta", "VALUTA", "KURS"));

        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
        // Two lookups on the vehicle code fill the vehicle name and, through the second listener,
        // its registration number.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"
        ));
        txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"
        ));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

        txtAvans = SwingUtil.createSelectAllTextField(80, true, 4);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));

        txtPoslCena = SwingUtil.createReadOnlyTextField(55, 4);
        txtPoslRabat = SwingUtil.createReadOnlyTextField(50, 4);

        txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"
        ));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"
        ));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        if (Dodatak.piramida()) {
            txtIspravka = SwingUtil.createSelectAllTextField(55, true, 4);
            txtIspravka.setDocument(new NumberDocument(6));
            txtIspravka.addFocusListener(new ProveraUnosaListener(this));
        }
        txtIznosrab = SwingUtil.createSelectAllTextField(opcija_trigma ? 105 : 75, true, 4);
        // The rebate amount is kept out of tab order, but it still gets a validation listener for
        // when it gains focus by other means.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(10, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        // This one-column field is a focus stop at the end of the entry row. Focus continues from
        // it to the first button in pnlButtons.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtPdv = SwingUtil.createReadOnlyTextField(30, 4);
        txtIzPdv = SwingUtil.createReadOnlyTextField(80, 4);
        txtOpis = SwingUtil.createReadOnlyTextField(845, 2);
        txtPsOpis = SwingUtil.createSelectAllTextField(680, true, 2);
        txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
        txtPsOpis.setDocument(new StringDocument(100));
        txtPsOpis.setFocusable(false);

        txtRbr = SwingUtil.createSelectAllTextField(35, true, 4);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        // The row number allows 6 digits with eko and 3 otherwise.
        txtRbr.setDocument(new NumberDocument(Dodatak.eko() ? 6 : 3));
        txtBar = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 88 : 98, true);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(pratilacFokusa);
        // sklaid and godina are copied by value here as well, so the article browser keeps the
        // values they have during initComponents.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        txtBar.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6) {
                    pozoviPdv();
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        }
        );
        KeyListener pozoviRadniNalog = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode()
                    );
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        };

        KeyListener pozoviRabat = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // The rabat key is F5 under Trigema 2012 and F4 otherwise. The same listener
                // instance is also attached to the table.
                if (e.getKeyCode() == (opcija_trigma ? KeyEvent.VK_F5 : KeyEvent.VK_F4)) {
                    pozoviRabat(e.getKeyCode()
                    );
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        };

        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addKeyListener(pozoviRabat);

        // The table size is 200 with the size option on; otherwise it is 230 when Trigema with any
        // value, Putnik or multilevel is on; otherwise 255. The rabat key also works from the
        // table.
        getTable(opcija_velicina ? 200 : (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 230 : 255)).addKeyListener(pozoviRabat);

        txtSifran = SwingUtil.createReadOnlyTextField(55, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 258 : (Procedure.ovlascenje == 4 ? 256 : 307));
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        if (opcija_multilevel) {
            txtBod = SwingUtil.createReadOnlyTextField(60);
        }
        // The cash register field exists only with MEDIKOFARM outside version B, and its font is 2
        // points smaller than the default.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa = SwingUtil.createReadOnlyTextField(132);
            txtKasa.setFont(txtKasa.getFont().deriveFont((float) (txtKasa.getFont().getSize() - 2)));
        }

        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, 4);
        txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 90 : 110, 4);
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
        // txtSerija always triggers reading on tab, whatever options are set.
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        if (!opcija_trigma) {
            // nomenid is copied at this point. Under Trigema 2012 the serial field gets no browser
            // at all.
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
        }
        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField((!Opcije.serija && !opcija_trigma && !Opcija.ukljuceno(Opcija.BUTIK)) ? 95 : 75, true, 4);
        txtKol.setDocument(new NumberDocument(9, 3));
        // Reading after quantity entry is attached here only when serial numbers, Trigema 2012,
        // Lala i Laco, Butik and Hermes are all off. Otherwise it hangs on txtSerija, txtAmbalaza
        // or txtPakovanje instead.
        if (!Opcije.serija && !opcija_trigma && !opcija_lala_i_laco && !Opcija.ukljuceno(Opcija.BUTIK) && !Dodatak.hermes()) {
            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        }
        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        // Without serial numbers, quantity columns 1 to 10 are 40 wide and 11 to 20 are 47,
        // matching txtVel and txtV_Zal. Each column takes two decimals, while txtKol takes three.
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
        txtMalcen = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) ? 95 : 75, true, 4);
        // The retail price allows 5 decimals with eta_energy and 3 otherwise. txtProdcena uses the
        // same rule when it is editable.
        txtMalcen.setDocument(new NumberDocument(8, (Dodatak.eta_energy() ? 5 : 3)));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));
        txtAvRabat = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true, 4);
        txtAvRabat.setDocument(new NumberDocument(3, 3));
        txtAvRabat.addFocusListener(new ProveraUnosaListener(this));
        txtAkcRabat = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 58 : (Dodatak.piramida() ? 44 : 63), true, 4);
        txtAkcRabat.setDocument(new NumberDocument(3, 3));
        txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));
        // For apoteka, tabbing from txtMalcen jumps past this field to txtRabvel, and
        // shift-tabbing from txtRabvel jumps back to txtMalcen. The field is reachable only by
        // other routes, such as a mouse click.
        if (Opcije.apoteka) {
            txtAkcRabat.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent aEvent) {
                    if (aEvent.getOppositeComponent() == txtMalcen) {
                        // txtRabvel is assigned further down, but this code runs only on a later
                        // focus event, by which time the field exists.
                        SwingUtil.setFocusTo(txtRabvel, true);
                    }
                    if (aEvent.getOppositeComponent() == txtRabvel) {
                        SwingUtil.setFocusTo(txtMalcen, true);
                    }
                    super.focusGained(aEvent);
                }

            }
            );
        }
        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabvel = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58,
                true, 4);
        txtRabvel.setDocument(new NumberDocument(6, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        // The sale price can be edited only with IZLAZ_RABAT_IZ_PRODCENE; otherwise it is
        // read-only. Its width is 97 with serial numbers, Trigema 2012 or Butik, and 110
        // otherwise.
        txtProdcena = Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? SwingUtil.createSelectAllTextField(97, true, 4) : SwingUtil.createReadOnlyTextField(97, 4)) : ((Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) ? SwingUtil.createSelectAllTextField(110, true, 4) : SwingUtil.createReadOnlyTextField(110, 4));
        // The sale amount can be edited under fiscal customs in both layouts. Blagojevic makes it
        // editable only in the wider layout without serial numbers, Trigema 2012 or Butik.
        // Piramida narrows only the read-only wide field.
        txtProdiznos = Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? opcKasaFiskalCarina ? SwingUtil.createSelectAllTextField(112, true, 4) : SwingUtil.createReadOnlyTextField(112, 4) : (opcKasaFiskalCarina || Dodatak.blagojevic()) ? SwingUtil.createSelectAllTextField(170, true, 4) : SwingUtil.createReadOnlyTextField(Dodatak.piramida() ? 127 : 170, 4);

        // An editable sale amount gets a 14-digit, 2-decimal document and validation.
        if (opcKasaFiskalCarina || Dodatak.blagojevic()) {
            txtProdiznos.setDocument(new NumberDocument(14, 2));
            txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        }

        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
            txtProdcena.setDocument(new NumberDocument(8, (Dodatak.eta_energy() ? 5 : 3)));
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

        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "rabatUpis", ImageCache.getIcon("osnova/revalor16.gif")));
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
        // Packaging is entered for Hermes or Piramida. The approval field exists only for Hermes.
        if (opcijaHermes || Dodatak.piramida()) {
            if (opcijaHermes) {
                txtOdobrioFakturisanje = SwingUtil.createReadOnlyTextField(160, 2);
            }
            txtPakovanje = SwingUtil.createSelectAllTextField(30, true, 4);
            txtPakovanje.setDocument(new NumberDocument(9, 3));
            txtPakovanje.addFocusListener(new CitanjaPoTab2Listener(this));
            txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
        }

        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        // Buyer status accepts only P, D or K.
        txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));
        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);

    }

}
