package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This is the cash register entry screen. Which fields are created, and how wide they are, depends
 * on the Opcija flags read at the start of initComponents.
 */
public class PrometKasaFisk extends BaznaKasa {
    // Polja
    protected int idSkladista = 0;
    private String serija = "";

    private boolean opcijaFiskalnaKasa = false;
    // ZA GALEB FISKALNE KASE
    private boolean opcijaFiskalnaKasaGaleb = false;
    String putanjaZaFiskalniStampac = "";

    private boolean opcijaKrusikKasa;
    private boolean opcijaKasaKupac = false;
    private double opcijaKasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    // Vozila za servis
    boolean opcijaServisVozila = false;
    private boolean opcijaLalaILaco = false;
    private int opcijaLalaILacoIznos = 0;
    private boolean opcijaMultilevel = false;
    // ToolBar
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtSifraSkladista;
    private JTextField txtNazivSkladista;
    private JTextField txtVrstaSkladista;
    private JTextField txtGotovinaIliRacun;
    private JTextField txtBrojRacuna;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBrojDanaZaPlacanje;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
    private JTextField txtSifraKomitenta;
    private JTextField txtSifraKomitentaNatpis;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;

    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;

    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    private JTextField txtRedniBroj;
	// Unos
    protected JTextField txtBar;
    protected JTextField txtSifran;
    protected JTextField txtSifranNatpis;
    protected JTextField txtSifranJedMj;
    protected JTextField txtSifranKompak;
    protected JTextField txtKolicina;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtKusur;

    private JTextField txtZalihe;
    private JTextField txtSerija;
    // Info
    private JTextField txtRadiFokusa;
    private JTextField txtSaldo;
    private JTextField txtSaldoBodova;
    private JTextField txtSaldoTezine;
    private JTextField txtRabat;
    private JLabelShadow txtSaldo1;
    private JTextField txtNI_Dok;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;

    // btnObrisi dokument
    private JButton btnDeleteDok;
    private JTextField txtKartica;
    private boolean opcijaKasaNivelacija;
    private boolean opcijaFondSolidarnosti = false;
    protected FocusAdapter pratilacFokusa;


    private JTextField txtNabcena;
    private JTextField txtProdCena;
    private JTextField txtProcRabat;
    private JTextField txtLokacijaArtikla;
    private JTextField txtAmbalaza;

    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNaziv;

    private boolean opcPrenosArtikalaUVage = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;

    @SuppressWarnings("deprecation")
    protected void initComponents() {
		opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcijaKrusikKasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		// The same KASA_KUPAC value drives two settings. A value of 3 turns on obračun mode and is
		// also stored as the credit amount 3.0.
		opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
		opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		// Nivelacija is on only when KASA_CENA is exactly 1.
		opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1 ;
		opcijaMultilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaFondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		// The cast drops the fraction, so an option value of 12.9 becomes 12.
		opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		opcPrenosArtikalaUVage = Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE);
		// This listener must exist before the fields that register it (txtVozilo, txtBar,
		// txtKolicina) are built. AWT ignores a null listener, so registering it earlier would
		// attach nothing and gotFocus/lostFocus would never run.
		pratilacFokusa = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent dogadjaj) {
				gotFocus(dogadjaj.getComponent(), dogadjaj.getOppositeComponent());
			}

			@Override
			public void focusLost(FocusEvent dogadjaj) {
				lostFocus(dogadjaj.getComponent(), dogadjaj.getOppositeComponent());
			}
		};

        // ZA GALEB FISKALNE KASE
		opcijaFiskalnaKasaGaleb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA" );
        sifraSkladista = Opcija.vrednostInt(Opcija.KASA_AUTOMATSKO_SKLADISTE);
        // The Galeb flag read from the option name is only a default. A fis_lok row matching this
        // warehouse and computer name replaces both the flag and the printer path.
        if (opcijaFiskalnaKasa) {
            // These conditions filter fis_lok by warehouse and computer name before it is read.
            dodajUslov("SKLAID", idSkladista);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fiskalnaLokacija = readTab("fis_lok");

            if (!fiskalnaLokacija.isEmpty()) {
				// The same STAMPAC value feeds both the Galeb flag and the printer path. A fis_lok
				// row therefore turns Galeb on only when STAMPAC equals "GA" in any case, and it
				// overrides the flag taken from the option name.
				opcijaFiskalnaKasaGaleb = fiskalnaLokacija.getStringAtCol("STAMPAC").equalsIgnoreCase("GA");
				putanjaZaFiskalniStampac = fiskalnaLokacija.getStringAtCol("STAMPAC");
            } else {
				// The printer path falls back in this order: fis_lok STAMPAC, then the option
				// description, then "c:\temp\".
				if (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty())
					putanjaZaFiskalniStampac = Opcija.opis(Opcija.FISKALNA_KASA);
                else
					putanjaZaFiskalniStampac = "c:\\temp\\";
            }

            // Galeb writes commands into TO_FP/ and reads replies from FROM_FP/. Other printers
            // use the base folder for both. For example, base "c:\temp\" with Galeb gives
            // "c:\temp\TO_FP/". Plain concatenation means the base must already end with a
            // separator.
            String putanjaZaPisanjeNaStampac = putanjaZaFiskalniStampac + (opcijaFiskalnaKasaGaleb ? "TO_FP/" : "");
            String putanjaZaLogovanjeStampaca = putanjaZaFiskalniStampac + (opcijaFiskalnaKasaGaleb ? "FROM_FP/" : "");
            /// provera veze sa stampacem
            if (!new File(putanjaZaFiskalniStampac).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {
				// Brisemo sve stare err i ok fajlove sa stampaca
				File folderZaLogovanjeGresaka = new File(putanjaZaLogovanjeStampaca);
				// Stale .err and .ok files are removed only when the base printer path exists and
				// the log path is a directory. Other files in the folder are left alone.
				if (folderZaLogovanjeGresaka.exists() && folderZaLogovanjeGresaka.isDirectory()) {
					File[] listaFajlova = folderZaLogovanjeGresaka.listFiles();
					for (int i = 0; i < listaFajlova.length; i++) {
						if (listaFajlova[i].getAbsolutePath().endsWith(".err")
								|| listaFajlova[i].getAbsolutePath().endsWith(".ok"))
							listaFajlova[i].delete();
					}
				}
            }
            // This folder is created even when the printer path check failed. mkdir creates only
            // the last level, so it does nothing when the parent folder is missing. For example, a
            // non-Galeb base "c:\temp\" gives "c:\temp\greske".
            File file = new File(putanjaZaLogovanjeStampaca + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
            // The beep is sent only after the old reply files are cleared and the error folder
            // exists.
            Procedure.naStampacBeep(putanjaZaPisanjeNaStampac, opcijaFiskalnaKasaGaleb, false);
			// A Swing Timer repeats by default, so traziGresku runs on the event thread about
			// every 50 ms. The Timer reference is not kept, so nothing in this class can stop it.
			new Timer(50, e -> traziGresku()).start();
        }

        // F12 starts a non-fiscal print from the ordinal, table, barcode and quantity fields.
        KeyAdapter stampaPosNefiskalna = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F12) {
                    stampaPosNefiskalna();
                }
            }
        };


        KeyAdapter pozoviKorisnika = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F8) {
                    // The user dialog opens after the current key event has finished dispatching,
                    // not from inside it.
                    SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							pozoviIzborKorisnika();
                        }
                    });
                }
            }
        };

        // F10 is attached only to the barcode field.
        KeyAdapter pozoviRadniNalog = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog();
                }
            }
        };

        // F6 is attached only to the barcode field, and only in obračun mode.
        KeyAdapter pozoviSaldoKupca = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6) {
                    pozoviSaldoKupca();
                }
            }
        };

        // SKLADISTE
        txtSifraSkladista = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
        txtSifraSkladista.setDocument(new NumberDocument(3));
        txtSifraSkladista.addKeyListener(pozoviKorisnika);

        txtNazivSkladista = SwingUtil.createReadOnlyTextField(206, Color.black, 16);
        // Two listeners on the same field fill both the name and the warehouse type from SKLA.
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtNazivSkladista, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));

        txtVrstaSkladista = SwingUtil.createReadOnlyTextField(30, Color.black, 16);
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtVrstaSkladista, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        // The warehouse code is prefilled from the option value read earlier, only when the option
        // is on.
        if (Opcija.ukljuceno(Opcija.KASA_AUTOMATSKO_SKLADISTE)) {
            txtSifraSkladista.setText(String.valueOf(sifraSkladista));
        }

        // GOTOVINA ILI RACUN
        txtGotovinaIliRacun = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        txtGotovinaIliRacun.setDocument(new StringDocument(1));
        txtGotovinaIliRacun.addFocusListener(new ProveraUnosaListener(this));
        txtGotovinaIliRacun.addKeyListener(pozoviKorisnika);

        // BROJ RACUNA
        txtBrojRacuna = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT, 16);
        txtBrojRacuna.setDocument(new NumberDocument(9));
        txtBrojRacuna.addFocusListener(new ProveraUnosaListener(this));
        txtBrojRacuna.addFocusListener(SelectAllOnEntryListener.getInstance());
        txtBrojRacuna.addKeyListener(pozoviKorisnika);

        // KASA_SAT
        txtKasa_sat = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtKasa_sat.setDocument(new NumberDocument(2));
        // The full-data lookup on the hour field is added only when VERESIJA is off.
        if (Opcija.iskljuceno(Opcija.VERESIJA)) {
			txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
		}
        txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_sat.addKeyListener(pozoviKorisnika);


        //Kartice
        txtKartica = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        txtKartica.setDocument(new StringDocument(1));
        txtKartica.addFocusListener(new ProveraUnosaListener(this));
        txtKartica.addFocusListener(new SviPodaciZaSifruListener(this));

        txtKartica.addKeyListener(pozoviKorisnika);

        // KASA_MIN
        txtKasa_min = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtKasa_min.setDocument(new NumberDocument(2));
        txtKasa_min.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_min.addKeyListener(pozoviKorisnika);

//   Broj dana za placanje

		txtBrojDanaZaPlacanje = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
		txtBrojDanaZaPlacanje.setDocument(new NumberDocument(3));
		txtBrojDanaZaPlacanje.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDanaZaPlacanje.addKeyListener(pozoviKorisnika);

		// The putnik, vehicle type and registration fields exist only when this option is on.
		// Otherwise they stay null, so any code using them must check the same option.
		if (opcijaKrusikKasa) {
			// PUTNIK
			txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
			txtPutnik.setDocument(new NumberDocument(6));
			txtPutnik.addFocusListener(new ProveraUnosaListener(this));
			txtPutnik.addKeyListener(pozoviKorisnika);

			txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black, 16);
			txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNaziv, "PUTNIK", "SIFRA", "NAZIV"));
			txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

			// TIP VOZILA
			txtTipVozila = SwingUtil.createSelectAllTextField(150, true, SwingConstants.LEFT, 16);
			txtTipVozila.setDocument(new StringDocument(30));
			txtTipVozila.addFocusListener(new ProveraUnosaListener(this));
			txtTipVozila.addKeyListener(pozoviKorisnika);

			// REGISTRACIONI BROJ

			txtRegBroj = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 16);
			txtRegBroj.setDocument(new StringDocument(30));
			txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
			txtRegBroj.addKeyListener(pozoviKorisnika);
		}

        // KASA VALUTA
        txtValuta = SwingUtil.createSelectAllTextField(88, true, SwingConstants.LEFT, 16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.addKeyListener(pozoviKorisnika);

        // SIFRA KOMITENTA
        txtSifraKomitenta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
        txtSifraKomitenta.setDocument(new NumberDocument(6));
        txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKomitenta.addKeyListener(pozoviKorisnika);

        txtSifraKomitentaNatpis = SwingUtil.createReadOnlyTextField(225, Color.black, 16);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(175, SwingConstants.RIGHT, Color.white, 16);

        txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtSifraKomitentaNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, application));

        // MULTILEVEL
        if (opcijaMultilevel) {
            // The saradnik, vehicle, payment method, recommended price, discount and the four
            // Lb/Gb fields exist only with multilevel on. Without it they stay null.
            txtSaradnik = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));

			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 16);
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));

            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));

            // Vozilo
            txtVozilo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
            txtVozilo.setDocument(new NumberDocument(6));
            txtVozilo.addFocusListener(new ProveraUnosaListener(this));
			if (opcijaMultilevel)
				txtVozilo.addFocusListener(pratilacFokusa);
            txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138, Color.black, 14);
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
            txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application,
                    "registar.vozila"));

			// Nacin placanja
			txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
			// The payment method accepts only G, A, V or P.
			txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P"}, true));
			txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
			txtNacinplacanja.addKeyListener(pozoviKorisnika);

			if (opcijaMultilevel) {
				//   POSEBNA CENA - Preporucena
				txtPreporucena = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
				// Only D or N is accepted.
				txtPreporucena.setDocument(new SelectOneDocument(new String[]{"D", "N"}, true));
				txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
				txtPreporucena.addKeyListener(pozoviKorisnika);

				// POPUST
				txtPopust = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT, 16);
				txtPopust.setDocument(new NumberDocument(8, 2));
				txtPopust.addFocusListener(new ProveraUnosaListener(this));
                txtPopust.addKeyListener(pozoviKorisnika);

				txtLbZ = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
				txtGbZ = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
				txtLbO = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
				txtGbO = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
			}
		}
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
            // In obračun mode the barcode field is read-only and gets no lookup or browse
            // listeners. The customer code, name and balance fields are then not filled by this
            // screen's listeners.
            txtBarKod = opcijaKasaKupacObracun ? SwingUtil.createReadOnlyTextField(149, SwingConstants.RIGHT, Color.black, 16)
                    : SwingUtil.createSelectAllTextField(149, true, SwingConstants.RIGHT, 16);
            txtBarKod.setDocument(new NumberDocument(16));
            txtBarKod.addFocusListener(new ProveraUnosaListener(this));

            txtSifraKupac = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			if (!opcijaKasaKupacObracun)
				txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtSifraKupac, "KUPAC", "BARKOD", "SIFRA", "SIFRAP",
                        Procedure.sifra_preduzeca));
            txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(339, Color.black, 16);
			if (!opcijaKasaKupacObracun)
				txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtSifraKupacNatpis, "KUPAC", "BARKOD", "NAZIV", "SIFRAP",
                        Procedure.sifra_preduzeca));
			if (!opcijaKasaKupacObracun)
				txtBarKod.addKeyListener(KeyListeners.browseKupci(txtBarKod, application));

            txtKupacSaldo = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT, Color.red, 16);
			if (!opcijaKasaKupacObracun)
				txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtKupacSaldo, "KUPAC", "BARKOD", "SALDO", "SIFRAP",
                        Procedure.sifra_preduzeca));
        }
        // IZNOSRAB
        txtIznosrab = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 16);
        // While this field is not focusable it can never gain focus, so its focus and key
        // listeners do not fire.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(8, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab.addKeyListener(pozoviKorisnika);

        // RADI FOKUS
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT, 16);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addKeyListener(pozoviKorisnika);
        // pnlButtons must already hold at least one component when initComponents runs. Otherwise
        // getComponent(0) throws an index exception.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Redni broj
        txtRedniBroj = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
        txtRedniBroj.setDocument(new NumberDocument(3));
        txtRedniBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedniBroj.addKeyListener(stampaPosNefiskalna);
		txtRedniBroj.addKeyListener(pozoviKorisnika);

		// STO
        txtSto = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtSto.setDocument(new NumberDocument(3));
        txtSto.addFocusListener(new ProveraUnosaListener(this));
		txtSto.addKeyListener(stampaPosNefiskalna);
		txtSto.addKeyListener(pozoviKorisnika);


        // ====Grupa za unos artikla
		// BARKOD
        txtBar = SwingUtil.createSelectAllTextField((Opcije.kasa_sto || opcijaLalaILaco) ? 130 : 160, true, SwingConstants.RIGHT, 16);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        // idSkladista is an int and is passed by value here. A later change to the field is not
        // seen by these browse listeners.
        KeyListeners.poveziBrowseArtikal(txtBar, application, idSkladista, godina, potvrda);
		KeyListeners.poveziBrowseNarudzba(txtBar, application, idSkladista, godina, potvrda);
		txtBar.addKeyListener(stampaPosNefiskalna);
		txtBar.addKeyListener(pozoviKorisnika);
        txtBar.addKeyListener(pozoviRadniNalog);
        if (opcijaKasaKupacObracun)
            txtBar.addKeyListener(pozoviSaldoKupca);
        txtBar.addFocusListener(pratilacFokusa);

        // SIFRA ARTIKLA
        txtSifran = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.VELICINE) ? 55 : 60, SwingConstants.RIGHT, Color.black, 16);
        // NAZIV ARTIKLA
        txtSifranNatpis = SwingUtil.createReadOnlyTextField((Opcija.ukljuceno(Opcija.VELICINE) ? 280 : opcijaMultilevel ? 475 : 573), Color.black, 16);

        // JEDINICA MJERE
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black, opcijaMultilevel ? 14 : 16);
        // Bodovi
        if (opcijaMultilevel) {
            txtBod = SwingUtil.createReadOnlyTextField(40, Color.black, 16);
        }
        // Kompozicija/KOMPAK
        txtSifranKompak = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.VELICINE) ? 60 : 45, SwingConstants.RIGHT, Color.black, 16);
        // ZALIHE
        txtZalihe = SwingUtil.createReadOnlyTextField(159, SwingConstants.RIGHT, Color.red, 16);
		// Stock stays on screen but is hidden by painting the text in the background color. This
		// applies only when the option is on and ovlascenje is 3.
		if (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3)
			txtZalihe.setForeground(UnosFrame.pozadina);
        // SERIJA
        txtSerija = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 16);
        txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseSerija(txtSerija, application, idSkladista, godina, potvrda);
        txtSerija.addKeyListener(pozoviKorisnika);
        // KOLICINA
        txtKolicina = SwingUtil.createSelectAllTextField(135, true, SwingConstants.RIGHT, 16);
        txtKolicina.setDocument(new NumberDocument(18, 3));
        // With Lala i Laco on, the quantity field skips the tab-read listener. The packaging field
        // gets it instead.
        if (!opcijaLalaILaco)
            txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        txtKolicina.addKeyListener(stampaPosNefiskalna);
        txtKolicina.addKeyListener(pozoviKorisnika);
        txtKolicina.addFocusListener(pratilacFokusa);
        // RABAT U VELIKOM
        txtRabvel = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 16);
        txtRabvel.setDocument(new NumberDocument(10, 2));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel.addKeyListener(pozoviKorisnika);
        // CENA
        if (Opcije.serija) {
			txtCena = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
        } else {
			txtCena = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT, Color.black, 16);
        }
        // UKUPNO
        if (Opcije.serija) {
            txtUkupno = SwingUtil.createReadOnlyTextField(119, SwingConstants.RIGHT, Color.black, 16);
        } else {
			txtUkupno = SwingUtil.createReadOnlyTextField(134, SwingConstants.RIGHT, Color.black, 16);
        }
		// The price field allows three decimals, while the rebate fields allow two.
		txtCena.setDocument(new NumberDocument(8, 3));

        // PDV
        txtPdv = SwingUtil.createReadOnlyTextField(62, SwingConstants.RIGHT, Color.black, 16);
        // TXTKUSUR
        txtKusur = SwingUtil.createReadOnlyTextField(150, 45, 0);

		txtKusur.setFont(new Font("SansSerif", Font.ITALIC, 40));
        // IZPDV
        txtIzpdv = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT, Color.black, 16);
        // INFO
        txtSaldo = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoBodova = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoTezine = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT, Color.black, 16);
        txtRabat = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT, Color.black, 16);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        // UKUPNO ZA UPLATU
        txtSaldo1 = SwingUtil.createJLabelShadow("", 40, new Color(243, 0, 0), 1, new Color(255, 255, 255),
                ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));

		if (opcijaLalaILaco) {
			txtNabcena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			txtProdCena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			txtProcRabat = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175, SwingConstants.LEFT, Color.black, 16);
			txtAmbalaza = SwingUtil.createSelectAllTextField(30, true, SwingConstants.LEFT, 16);
			txtAmbalaza.setDocument(new DaNeDocument());
			txtAmbalaza.addFocusListener(new com.pellevex.basetools.event.CitanjaPoTab2Listener(this));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));

            // Poslovna
			txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
			txtPoslovnaNaziv = SwingUtil.createReadOnlyTextField(225, SwingConstants.LEFT, Color.black, 16);

			txtPoslovna.setDocument(new NumberDocument(9));
			txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

			txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application,
 					"registar.poslovne"));

		}
	}
}
