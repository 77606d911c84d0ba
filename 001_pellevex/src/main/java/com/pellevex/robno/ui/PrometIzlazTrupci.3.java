package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Entry frame built on PrometFrame. initComponents creates its input fields, lookup listeners,
 * buttons and, when the fiscal-cash option is on, the fiscal printer folders and a polling timer.
 */
public class PrometIzlazTrupci extends PrometFrame {

    private int skladisteId = 0;
    private String vrstaPromjene;
    private int komitentId = 0;
    private int nomenId = 0;
    private int godina = 0;
    private int prsId = 0;
    boolean opcKasaFiskal = false;
    private String nomenProizvod = "";
    private String barKod = "";
    private String oznakaArtikla = "";

    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";

    Timer timer;

    private JTextField txtSifraSkladista;
    private JTextField txtSkladisteNaziv;
    private JTextField txtSkladisteVrsta;
    private JTextField txtVrstaPromjene;
    private JTextField txtVrstaPromjeneNaziv;
    private JTextField txtDokument;
    private JTextField txtPorez;
    private JTextField txtPorezVrijednost;
    private JTextField txtDatumFakt;
    private JTextField txtDatumIsporuke;
    private JTextField txtDatumValuta;
    private JTextField txtDaniZaValutu;
    private JTextField txtRacun;
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSifraKomitenta;
    private JTextField txtSiraKomitentaNaziv;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtNazivPoslovneJedinice;
    private JTextField txtPoslednjaCijena;
    private JTextField txtRabProcenat;
    private JTextField txtVozilo;
    private JTextField txtVoziloNaziv;
    private JTextField txtVoziloReg;
    private JTextField txtAvans;
    private JTextField txtPdvDN;
    private JTextField txtPdvDodatak;
    private JTextField txtRedniBrojStavke;
    private JTextField txtSifraArtikla;
    private JTextField txtZalihe;
    private JTextField txtKolicina;
    private JTextField txtNomenklaturnaCijena;
    private JTextField txtAkcijskiRabat;
    private JTextField txtRabatProcenat;
    private JTextField txtRabatVrijednost;
    private JTextField txtProdajnaCijena;
    private JTextField txtProdajniIznos;
    private JTextField txtRadiFokusa;
    private JTextField txtSifraArtiklaIspis;
    private JTextField txtSifraArtiklaNaziv;
    private JTextField txtSifraArtiklaJM;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtNabavnaCijena;
    private JTextField txtSifranKompak;
    private JTextField txtNI_Dok;
    private JTextField txtVrijednost;
    private JTextField txtRabat;
    private JTextField txtRUC;
    private JTextField txtOsnovica;
    private JTextField txtPdv;
    private JTextField txtPlacanje;
    private FocusAdapter pratilacFokusa;
    private KeyListener pozoviRadniNalog;
    private KeyListener pozoviRabat;

    private JButton btnRabat;
    private JButton btnBrisanjeDok;
    private JButton btnIstorija;
    private JButton btnArtikalZaKupca;
    private JButton btnKartica;
    private JButton btnZalihe;
    private JButton btnPrometKupca;
    private JButton btnOpis;
    private JButton btnRbrIzmjena;

    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtKvalitet;




    /**
     * Order matters here. pozoviRadniNalog and pozoviRabat must exist before they are attached to
     * txtSifraArtikla further down. AWT ignores a null listener, so if they were created later,
     * F10 and F4 would silently do nothing.
     */
    protected void initComponents() {

        pozoviRadniNalog = new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Only F10 is handled; every other key passes through untouched.
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
            }
        };

        pozoviRabat = new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Only F4 is handled; every other key passes through untouched.
                if (e.getKeyCode() == KeyEvent.VK_F4) {
                    pozoviRabat(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
            }
        };

        opcKasaFiskal = (Opcija.ukljuceno(Opcija.FISKALNA_KASA));
        // The printer kind comes from the last two letters of the option name (GA, MP or KI). If
        // the option name ends in none of these, all three flags stay false.
        fisk_galeb = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"));
        fisk_mp = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP"));
        fisk_kimtek = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI"));
        // Everything up to the timer start runs only when the fiscal-cash option is on. Otherwise
        // timer stays null.
        if (opcKasaFiskal) {
            // skladisteId is used with the value it has when this method runs. The conditions must
            // be added before readTab, which reads with them.
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this storage and computer overrides the option suffix. STAMPAC
            // must equal GA, MP or KI ignoring case. Any other value leaves all three flags false.
            fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
            fisk_mp = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp);
            fisk_kimtek = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek);
            // The option description is the fiscal folder. When it is empty, c:\temp\ is used.
            // Paths below are built by plain concatenation, so the folder must end with a
            // separator. For example, "c:\temp\" + "FROM_FP/" gives "c:\temp\FROM_FP/".
            String lokacijaIzOpcija = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) && (Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija);
            // A missing folder only shows a notice. The greske folder, the beep and the timer
            // below still run.
            if (!(new File(opcFiskalPutanja)).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
            } else {
                // brise stare .err i .ok odgovore fiskalnog stampaca
                File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        // Only files ending in .err or .ok are deleted. Other files in the folder
                        // are kept.
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }
            // Here only GA gets the FROM_FP/ prefix, so for KI greske is created directly in the
            // base folder. mkdir creates only the last level and its result is not checked, so a
            // missing parent leaves greske uncreated.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }

            // GA and KI requests go to the TO_FP/ subfolder; MP requests go to the base folder.
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""), fisk_galeb, fisk_kimtek);

            ActionListener traziGreske = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };

            // javax.swing.Timer repeats every 50 ms until stopped and fires on the event dispatch
            // thread. traziGresku therefore runs about 20 times a second on the UI thread and must
            // stay short.
            timer = new Timer(50, traziGreske);
            timer.start();
        }

        txtSifraSkladista = SwingUtil.createSelectAllTextField(30, true, 4);
        txtSifraSkladista.setDocument(new NumberDocument(3));
        txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));
        txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(204);
        txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
        // Two listeners on the same code field each fill one read-only field from the same SKLA
        // row: one takes NAZIV, the other VRSTA_SKLADISTA.
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista,
                txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(
                txtSifraSkladista, txtSkladisteVrsta, "SKLA",
                "SIFRA", "VRSTA_SKLADISTA"));
        txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));
        txtVrstaPromjene = SwingUtil.createSelectAllTextField(30, true, 4);
        txtVrstaPromjene.setDocument(new StringDocument(2));
        txtVrstaPromjene.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaPromjeneNaziv = SwingUtil.createReadOnlyTextField(100);
        txtVrstaPromjene.addFocusListener(new NazivPoKljucuListener(txtVrstaPromjene,
                txtVrstaPromjeneNaziv, "VRSTA", "VRSTA", "NAZIV"));
        txtVrstaPromjene.addKeyListener(KeyListeners.browseVrprom(txtVrstaPromjene, application));
        txtDokument = SwingUtil.createSelectAllTextField(65, true, 4);
        txtDokument.setDocument(new NumberDocument(9));
        txtDokument.addFocusListener(new ProveraUnosaListener(this));
        // The ints and vrstaPromjene are passed by value, with their values at this moment. Later
        // changes to these fields do not reach the browse listener.
        KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene, prsId, potvrda);
        txtPorez = SwingUtil.createReadOnlyTextField(30);
        txtPorezVrijednost = SwingUtil.createReadOnlyTextField(80);
        txtDatumFakt = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumFakt.setDocument(new DateDocument());
        txtDatumFakt.addFocusListener(new ProveraUnosaListener(this));
        txtDatumFakt.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumIsporuke = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumIsporuke.setDocument(new DateDocument());
        txtDatumIsporuke.addFocusListener(new ProveraUnosaListener(this));
        txtDaniZaValutu = SwingUtil.createSelectAllTextField(30, true, 4);
        txtDaniZaValutu.setDocument(new NumberDocument(3));
        txtDaniZaValutu.addFocusListener(new ProveraUnosaListener(this));
        txtDatumValuta = SwingUtil.createSelectAllTextField(100, true, 4);
        txtDatumValuta.setDocument(new DateDocument());
        txtDatumValuta.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(65, true, 4);
        txtRacun.setDocument(new StringDocument(13));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtSaldo1 = SwingUtil.createReadOnlyTextField(80);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(80);
        txtSifraKomitenta = SwingUtil.createSelectAllTextField(30, true, 4);
        txtSifraKomitenta.setDocument(new NumberDocument(6));
        txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
        txtSiraKomitentaNaziv = SwingUtil.createReadOnlyTextField(224);
        txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta,
                txtSiraKomitentaNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, application));
        txtSifraPoslovneJedinice = SwingUtil.createSelectAllTextField(30, true, 4);
        txtSifraPoslovneJedinice.setDocument(new NumberDocument(6));
        txtSifraPoslovneJedinice.addFocusListener(new ProveraUnosaListener(this));
        txtNazivPoslovneJedinice = SwingUtil.createReadOnlyTextField(216);
        txtSifraPoslovneJedinice.addFocusListener(new NazivPoKljucuListener(txtSifraPoslovneJedinice,
                txtNazivPoslovneJedinice, "POSLOVNA", "SIFRA", "NAZIV"));
        // komitentId is passed as an int value, so the browse keeps the value it had here, not the
        // partner entered later.
        txtSifraPoslovneJedinice.addKeyListener(KeyListeners.browsePoslovna(txtSifraPoslovneJedinice, application, komitentId));
        txtPoslednjaCijena = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabProcenat = SwingUtil.createReadOnlyTextField(60, 4);
        txtVozilo = SwingUtil.createSelectAllTextField(30, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNaziv = SwingUtil.createReadOnlyTextField(124);
        txtVoziloReg = SwingUtil.createReadOnlyTextField(100);
        // Both VOZILA lookups key on the same code; one fills the name, the other the
        // registration.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
                txtVoziloNaziv, "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
                txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        txtAvans = SwingUtil.createSelectAllTextField(80, true, 4);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDodatak = SwingUtil.createSelectAllTextField(25, true, 2);
        // Only the values 1 to 10 or X are accepted in this field.
        txtPdvDodatak.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        txtPdvDodatak.addFocusListener(new ProveraUnosaListener(this));
        txtRedniBrojStavke = SwingUtil.createSelectAllTextField(40, true, 4);
        txtRedniBrojStavke.setDocument(new NumberDocument(3));
        txtRedniBrojStavke.addFocusListener(new ProveraUnosaListener(this));

        txtKvalitet = SwingUtil.createReadOnlyTextField(44);
        txtKolobroj = SwingUtil.createSelectAllTextField(70, true);
        txtKolobroj.setDocument(new StringDocument(10));
        txtKolobroj.addFocusListener(new ProveraUnosaListener(this));
        // nomenId, skladisteId and godina are copied at this moment, the same as for the document
        // browse above.
        KeyListeners.browseKolobroj(txtKolobroj, nomenId, skladisteId, godina, application);
        txtRedniKoloBroj = SwingUtil.createReadOnlyTextField(33);
        txtBrojKomada = SwingUtil.createSelectAllTextField(70, true);
        txtBrojKomada.setDocument(new NumberDocument(3, 3));
        txtBrojKomada.addFocusListener(new ProveraUnosaListener(this));
        txtDuzina = SwingUtil.createSelectAllTextField(70, true);
        txtDuzina.setDocument(new NumberDocument(3, 3));
        txtDuzina.addFocusListener(new ProveraUnosaListener(this));
        txtPrecnik = SwingUtil.createSelectAllTextField(70, true);
        txtPrecnik.setDocument(new NumberDocument(3, 3));
        txtPrecnik.addFocusListener(new ProveraUnosaListener(this));

        txtSirina = SwingUtil.createSelectAllTextField(70, true);
        txtSirina.setDocument(new NumberDocument(3, 3));
        txtSirina.addFocusListener(new ProveraUnosaListener(this));
        txtDebljina = SwingUtil.createSelectAllTextField(70, true);
        txtDebljina.setDocument(new NumberDocument(3, 3));
        txtDebljina.addFocusListener(new ProveraUnosaListener(this));



        txtSifraArtikla = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifraArtikla.setDocument(new StringDocument(16));
        txtSifraArtikla.addFocusListener(new ProveraUnosaListener(this));
        txtSifraArtiklaIspis = SwingUtil.createReadOnlyTextField(50);
        txtSifraArtiklaNaziv = SwingUtil.createReadOnlyTextField(200);
        txtSifraArtiklaJM = SwingUtil.createReadOnlyTextField(30);
        // Three lookups on NOMEN by SIFRA fill the printed code, the name and the unit from the
        // same entered code.
        txtSifraArtikla.addFocusListener(new NazivPoKljucuListener(txtSifraArtikla,
                txtSifraArtiklaIspis, "NOMEN", "SIFRA", "SIFRA"));
        txtSifraArtikla.addFocusListener(new NazivPoKljucuListener(txtSifraArtikla,
                txtSifraArtiklaNaziv, "NOMEN", "SIFRA", "NAZIV"));
        txtSifraArtikla.addFocusListener(new NazivPoKljucuListener(txtSifraArtikla,
                txtSifraArtiklaJM, "NOMEN", "SIFRA", "JM"));

        txtSifraArtikla.addFocusListener(new CitanjaPoRbrListener(this));
        // Both key listeners were created at the top of this method and must not be null here.
        txtSifraArtikla.addKeyListener(pozoviRadniNalog);
        txtSifraArtikla.addKeyListener(pozoviRabat);
        txtSifraArtikla.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // saEkrana is called before nadjiNomenId, so barKod is read only after it.
                saEkrana();
                nomenId = Procedure.nadjiNomenId(barKod);
                // The conditions must be added before readTab("nomen"), which reads with them.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("ID", nomenId);

                CursorTableModel rs = readTab("nomen");

                // If no nomen row is found, both values become an empty string rather than keeping
                // the previous article's values.
                oznakaArtikla = ((!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "");
                nomenProizvod = ((!rs.isEmpty()) ? rs.getStringAtCol("PROIZVOD") : "");
            }
        });
        txtZalihe = SwingUtil.createReadOnlyTextField(75, 4);
        txtKolicina = SwingUtil.createSelectAllTextField(100, true, 4);
        txtKolicina.setDocument(new NumberDocument(9, 3));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
        txtNomenklaturnaCijena = SwingUtil.createSelectAllTextField(100, true, 4);
        txtNomenklaturnaCijena.setDocument(new NumberDocument(8, 3));
        txtNomenklaturnaCijena.addFocusListener(new ProveraUnosaListener(this));
        txtAkcijskiRabat = SwingUtil.createSelectAllTextField(100, true, 4);
        txtAkcijskiRabat.setDocument(new NumberDocument(3, 3));
        txtAkcijskiRabat.addFocusListener(new ProveraUnosaListener(this));
        txtRabatProcenat = SwingUtil.createSelectAllTextField(100, true, 4);
        txtRabatProcenat.setDocument(new NumberDocument(6, 3));
        txtRabatProcenat.addFocusListener(new ProveraUnosaListener(this));
        txtRabatVrijednost = SwingUtil.createSelectAllTextField(100, true, 4);
        txtRabatVrijednost.setDocument(new NumberDocument(10, 2));
        txtRabatVrijednost.addFocusListener(new ProveraUnosaListener(this));
        // Width 0.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, 4);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, 4);
        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, 4);
        txtProdajnaCijena = SwingUtil.createReadOnlyTextField(100, 4);
        txtProdajniIznos = SwingUtil.createReadOnlyTextField(98, 4);
        txtVrijednost = SwingUtil.createReadOnlyTextField(100, 4);
        txtRabat = SwingUtil.createReadOnlyTextField(100, 4);
        txtRUC = SwingUtil.createReadOnlyTextField(100, 4);
        txtOsnovica = SwingUtil.createReadOnlyTextField(100, 4);
        txtPdv = SwingUtil.createReadOnlyTextField(100, 4);
        txtPlacanje = SwingUtil.createReadOnlyTextField(100, 4);

        btnBrisanjeDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat Upis", "", ImageCache.getIcon("osnova/dokumenti16.gif")));
        btnIstorija = createButton(new IzvStampaPodatakaAction(this, "Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnArtikalZaKupca = createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnBrisanjeDok);
        btnKartica = createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnZalihe = createButton(new IzvStampaPodatakaAction(this, "Zalihe", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnPrometKupca = createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnOpis = createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif")), btnRabat);
        btnRbrIzmjena = createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif")), btnBrisanjeDok);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);

    }


}
