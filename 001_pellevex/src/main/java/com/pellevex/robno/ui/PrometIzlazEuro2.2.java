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

public class PrometIzlazEuro2 extends PrometFrame {

	private String vrprom = "", opis = "", serija = "";
	private int godina = 0, sklaid = 0, prsid = 0, nomenid = 0;
	// parametri za fiskalni štampač
	boolean fisk_galeb = false, fisk_kimtek = false, fisk_mp = false;
	String opcFiskalPutanja = "";

	private JTextField txtSifras, txtVrprom, txtDok, txtDpo,
	txtBrDana, txtRacun, txtSifrak, txtSifrakNatpis, 
	txtPoslovna, txtPoslovnaNatpis, txtNI_Dok,txtNarudzba,
	txtVrpromNatpis, txtVozilo, txtVoziloNatpis,  txtIzPdv, txtSifrakSaldo,
	txtSaldovrednost, txtSaldomarza, txtSaldorabat, txtSaldoosnovica,txtSaldopdv,txtZaplacanje,
	txtRbr, txtValuta, txtVoziloReg, 
	txtDpor, txtDnarudzbe, txtValutaNaziv, txtOdnos, 
	txtPutnik, txtPutnikNatpis,txtPutnik1,txtPutnik1Natpis,
	txtRadiFokusa, txtBod, txtSifranAkcija,
	txtSifrasNatpis, txtSifrasVrsta, txtPdvDN; 

	private JTextField txtSaradnik, txtSaradnikNatpis;
	private JTextField txtPdv_dod, txtPdv_dodNatpis, txtIspravka;
	private JTextField txtOdobrioFakturisanje;
	private JTextField txtAvans, txtPoslCena, txtPoslRabat, txtBar, txtRokTrajanja, txtSerija, txtMalcen,
	txtNabavnaCijena, txtPakovanje, txtProdiznos, txtProdcena, txtKompenzacija,
	txtKol, txtEurcen, txtAvRabat, txtAkcRabat, txtRabvel, 
	txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifrakSaldoUkupno, txtPdv, txtOpis, txtPsOpis;
	private JTextField txtKasa;
	private JTextField txtZalihe, txtIznosrab, txtSifranKompak;
	private JTextField txtVarijante 	, txtVarijanteBarkod;
	private JTextField txtMarzaOstatak, txtMarzaOstatakProc, txtRabatOstatakProc;
	private JTextField txtSvojstvoKupca;
	private Velicine velicine;
	private JButton btnRabat,btnDeleteDok;
	boolean opcKasaFiskal=false, opcKasaFiskalInit=false, opcKasaFiskalCarina=false, opcija_psopis=false,
	opcijaCity = false, opcija_multilevel = false;

	Timer timer;
	private FocusAdapter pratilacFokusa;
	boolean opcija_lala_i_laco = false;
	boolean opcija_trigma = false;
	private JCheckBox checkBrziUnos;
	private JCheckBox checkFondCena;
	private JTextField txtAmbalaza, txtLokacijaArtikla, txtStara_Nabavna_Cena, txtStara_Prodajna_Cena, txtStari_Procenat_Rabata;
	boolean opcija_velicina = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;

	protected void initComponents() {
		// The carina option applies only if this sklaid appears in the option description wrapped
		// in dots. For example, the description ".3.7." matches sklaid 3 but not 37, because
		// ".37." is not in it.
		opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".");
		opcija_multilevel=Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcijaCity = Dodatak.city();
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;

		opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcija_psopis=Opcija.ukljuceno(Opcija.PSOPIS);
		opcija_lala_i_laco=Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_velicina=Opcija.ukljuceno(Opcija.VELICINE);

		// Forwards every focus change, together with the opposite component, to gotFocus and
		// lostFocus. It is attached to txtRadiFokusa, txtBar and txtKol, and is also passed to
		// Velicine.
		pratilacFokusa = new FocusAdapter() {
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};

		// fiskalni elementi
		fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
		fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
		fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");

		if (opcKasaFiskal) {
			// lokacija fiskalnog štampača po skladištu i računaru
			dodajUslov("SKLAID",sklaid);
			dodajUslov("RACUNAR",Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");

			// A fis_lok row for this sklaid and computer overrides the flags taken from the
			// option. Here the whole STAMPAC value must equal the code, not just end with it. An
			// empty result keeps the option-based flags.
			fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
			fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
			fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;

			// If the option is off or has an empty description, the default folder is used.
			String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";

			// The path is concatenated directly with "FROM_FP/", "TO_FP/" and "greske", so it must
			// end with a separator, as the default "c:\\temp\\" does.
			opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;

			//provjera da li postoji putanja, ako ne postoji nema veze sa kasom
			if (!new File(opcFiskalPutanja).exists()) {
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
			} else { // očisti stare .ok i .err fajlove iz ovog foldera

				// Galeb and Kimtek keep their result files in the FROM_FP subfolder; other
				// printers use the base folder. Old results are removed before the timer starts
				// polling.
				File file = new File(opcFiskalPutanja+((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
				if (file.exists() && file.isDirectory()) {

					File [] fList = file.listFiles();

					for (int i=0; i< fList.length;i++){
						// The match is by exact, case-sensitive suffix, so only lower-case ".ok"
						// and ".err" files are deleted.
						if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
							fList[i].delete();
						}
					}
				}
			}
			// kreiraj direktorij za greske ako ne postoji
			File file = new File(opcFiskalPutanja+((fisk_galeb) ? "FROM_FP/" : "")+"greske");
			if (!file.exists()) {
				file.mkdir();
			}

			// pošalji bip na štampač
			Procedure.naStampacBeep(opcFiskalPutanja+((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""),fisk_galeb,fisk_kimtek);

			// timer koji svakih 50ms poziva traziGresku
			ActionListener traziGreske = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					traziGresku();
				}
			};

			// The Swing timer repeats every 50 ms on the event thread until stopped. When the
			// fiscal register is off, timer stays null.
			timer	= new Timer(50, traziGreske);
			timer.start();
		}

		ProveraUnosaListener proveraUnosa;
		proveraUnosa = new ProveraUnosaListener(this);
		velicine = new Velicine(FormIdentifikator.IZLAZ, proveraUnosa, pratilacFokusa);

		// Quick entry is on only if JSet.properties exists in the working folder and brziIzlaz is
		// "D" in any case. A read error is printed and leaves it off.
		boolean ukljucenBrziIzlaz = false;
		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(
						new FileInputStream("./JSet.properties"));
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


		txtSifras = SwingUtil.createSelectAllTextField(35, true,4);

		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);

		// Two lookups on the same key fill both the name and the warehouse type from SKLA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);

		txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50,4);
		txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50,4);
		txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50,4);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);

		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDok = SwingUtil.createSelectAllTextField(77, true,4);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		// The browse receives the values sklaid, godina, vrprom and prsid hold at this point.
		// Later assignments to these fields are not passed to it.
		KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

		txtDpo = SwingUtil.createSelectAllTextField(80, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDpor = SwingUtil.createSelectAllTextField(80, true);
		txtDpor.setDocument(new DateDocument());
		txtDpor.addFocusListener(new ProveraUnosaListener(this));

		txtBrDana = SwingUtil.createSelectAllTextField(Dodatak.spektar()? 25 : 35, true);
		txtBrDana.setDocument(new NumberDocument(3));
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(Dodatak.spektar()? 70 : 90, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtRacun = SwingUtil.createSelectAllTextField(Dodatak.spektar()? 37: 77, true);
		txtRacun.setDocument(new StringDocument(50));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		txtDnarudzbe = SwingUtil.createSelectAllTextField(77, true);
		txtDnarudzbe.setDocument(new DateDocument());
		txtDnarudzbe.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true,4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(221);

		txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80,4);
		txtSifrakSaldo.setForeground(Color.white);

		txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80,4);
		txtSifrakSaldoUkupno.setForeground(Color.white);


		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));

		// Trigema and hermes attach a different komitent browse than the rest.
		if (opcija_trigma || Dodatak.hermes()) {
			txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
		} else {
			txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		}
		
		// The saradnik fields exist only with multilevel; otherwise they stay null, and so does
		// txtBod.
		if(opcija_multilevel){
			txtSaradnik = SwingUtil.createSelectAllTextField(100, true,4);
			txtSaradnik.setDocument(new NumberDocument(11));
			txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);
			txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));
			txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
		}

		txtPoslovna = SwingUtil.createSelectAllTextField(51, true,4);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(250);

		txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));		

		txtNarudzba = SwingUtil.createSelectAllTextField(55, true,2);
		txtNarudzba.setDocument(new StringDocument(35));
		txtNarudzba.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_dod = SwingUtil.createSelectAllTextField(25, true,2);
		// Version B limits the entry to 1 through 10 or X. Version S allows five free characters
		// with a lookup in obr_popdv. Any other version keeps the field's default document, and
		// txtPdv_dodNatpis stays null.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
		}

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));		
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(975);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
		}

		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtValutaNaziv = SwingUtil.createSelectAllTextField(55, true,2);
		txtValutaNaziv.setDocument(new StringDocument(3));
		txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos = SwingUtil.createReadOnlyTextField(Dodatak.pass()? 50 : 55,4);
		// txtOdnos shows the KURS of the chosen currency.
		txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta", "VALUTA", "KURS"));
		txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));

		txtVozilo = SwingUtil.createSelectAllTextField(50, true,4);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));
		// Under dragstes the vehicle field has no browse key.
		if (!Dodatak.dragstes())
			txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		txtAvans = SwingUtil.createSelectAllTextField(80, true,4);
		txtAvans.setDocument(new NumberDocument(12,2));
		txtAvans.addFocusListener(new ProveraUnosaListener(this));

		txtPoslCena = SwingUtil.createReadOnlyTextField(55,4);
		txtPoslRabat = SwingUtil.createReadOnlyTextField(50,4);

		txtPutnik = SwingUtil.createSelectAllTextField(50, true,4);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtPutnik1 = SwingUtil.createSelectAllTextField(50, true,4);
		txtPutnik1.setDocument(new NumberDocument(6));
		txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(250);
		txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

		// txtIspravka exists only under piramida.
		if(Dodatak.piramida()){
			txtIspravka = SwingUtil.createSelectAllTextField(55, true,4);
			txtIspravka.setDocument(new NumberDocument(6));
			txtIspravka.addFocusListener(new ProveraUnosaListener(this));
		}
		
		
		txtIznosrab = SwingUtil.createSelectAllTextField(75, true,4);
		txtIznosrab.setFocusable(false);
		txtIznosrab.setDocument(new NumberDocument(10,2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
		
		// This one-column field catches focus after the last entry. Its next focus goes to the
		// first button, so pnlButtons must already hold a component here, or getComponent(0)
		// throws.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.addFocusListener(pratilacFokusa);
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtPdv = SwingUtil.createReadOnlyTextField(30,4);
		txtIzPdv = SwingUtil.createReadOnlyTextField(80,4);

		txtOpis = SwingUtil.createReadOnlyTextField(845,2);
		txtPsOpis = SwingUtil.createSelectAllTextField(680,true,2);
		txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
		txtPsOpis.setDocument(new StringDocument(100));
		txtPsOpis.setFocusable(false);


		txtRbr = SwingUtil.createSelectAllTextField(35, true,4);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// The line number allows 6 digits under eko, otherwise 3.
		txtRbr.setDocument(new NumberDocument(Dodatak.eko() ? 6 :  3));

		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 108 : 118, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(pratilacFokusa);
		// The article browse receives the current values of sklaid and godina.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		// F6 in the bar code field opens the PDV call.
		txtBar.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_F6)
					pozoviPdv();
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		});

		// F7 prints the invoice from any of the four fields it is added to.
		KeyListener pozoviRacun = new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_F7){
					stampaRacun();
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		};
		txtDpo.addKeyListener(pozoviRacun);
		txtDpor.addKeyListener(pozoviRacun);
		txtRbr.addKeyListener(pozoviRacun);
		txtBar.addKeyListener(pozoviRacun);

		KeyListener pozoviRadniNalog = new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_F10){
					pozoviRadniNalog(e.getKeyCode());
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		};

		// Trigema uses F5 for rabat; every other setup uses F4.
		KeyListener pozoviRabat = new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(opcija_trigma && e.getKeyCode()==KeyEvent.VK_F5){
					pozoviRabat(e.getKeyCode());
				} else if(!opcija_trigma && e.getKeyCode()==KeyEvent.VK_F4){
					pozoviRabat(e.getKeyCode());
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		};

		txtBar.addKeyListener(pozoviRadniNalog);
		txtBar.addKeyListener(pozoviRabat);
		// The getTable argument follows the options, and VELICINE takes precedence. For example,
		// with VELICINE and PUTNIK both on it is 200, with PUTNIK alone 230, and with none of the
		// four 255.
		this.getTable(Opcija.ukljuceno(Opcija.VELICINE) ? 200 : (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 230 : 255)).addKeyListener(pozoviRabat);

		txtSifran = SwingUtil.createReadOnlyTextField(55,4);
		// The name is narrower (306 instead of 357) when ovlascenje is 4 or under pass.
		txtSifranNatpis = SwingUtil.createReadOnlyTextField( Procedure.ovlascenje != 4 && !Dodatak.pass() ? 357 : 306);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);

		if (opcija_multilevel){
			txtBod = SwingUtil.createReadOnlyTextField(60);
		}

		// txtKasa exists only with MEDIKOFARM outside version B. Its font is two points smaller
		// than the default.
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
			txtKasa = SwingUtil.createReadOnlyTextField(175);
			txtKasa.setFont(txtKasa.getFont().deriveFont((float)(txtKasa.getFont().getSize() - 2)));
		}

		txtSifranKompak = SwingUtil.createReadOnlyTextField(60,4);


		// The variant fields exist only under pass.
		if (Dodatak.pass()) {
			txtVarijante = SwingUtil.createSelectAllTextField(50, true,4);
			txtVarijante.setDocument(new NumberDocument(6));
			txtVarijante.addFocusListener(new CitanjaPoTab2Listener(this));
			txtVarijante.addFocusListener(new ProveraUnosaListener(this));

			txtVarijanteBarkod = SwingUtil.createReadOnlyTextField(80);
		}
		
		txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 100 : 100,4);
		txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);

		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// Trigema has no serija browse. The others capture the current sklaid, godina and nomenid.
		if(!opcija_trigma)KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);

		txtRokTrajanja= SwingUtil.createSelectAllTextField(68, true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));


		txtKol = SwingUtil.createSelectAllTextField(Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 95 : 115, true,4);
		txtKol.setDocument(new NumberDocument(9,3));

		// Without these options kol triggers the tab-2 read. txtSerija always has that listener,
		// and txtVarijante, txtAmbalaza and txtPakovanje have it when they exist.
		if ( !Opcije.serija && !opcija_trigma && !opcija_lala_i_laco && !Opcija.ukljuceno(Opcija.BUTIK) && !Dodatak.hermes() &&!Dodatak.pass())
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));

		txtKol.addFocusListener(pratilacFokusa);
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		txtMalcen = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, true,4);
		// The second NumberDocument argument is 6 for eta_energy or pass, 4 for piramida, and
		// otherwise 3.
		txtMalcen.setDocument(new NumberDocument(8, Dodatak.eta_energy() || Dodatak.pass() ? 6 : (Dodatak.piramida() ? 4 : 3)));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));

		txtAvRabat = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true,4);
		txtAvRabat.setDocument(new NumberDocument(3,3));
		txtAvRabat.addFocusListener(new ProveraUnosaListener(this));

		txtAkcRabat = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 58 : (Dodatak.piramida() ? 44 : 63), true,4);
		txtAkcRabat.setDocument(new NumberDocument(3,3));
		txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

		// In a pharmacy setup the action rabat field is stepped over in both directions. Arriving
		// from malcen jumps on to rabvel, and arriving from rabvel jumps back to malcen.
		if (Opcije.apoteka) {
			txtAkcRabat.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent aEvent) {
					if (aEvent.getOppositeComponent() == txtMalcen) SwingUtil.setFocusTo(txtRabvel, true);
					if (aEvent.getOppositeComponent() == txtRabvel) SwingUtil.setFocusTo(txtMalcen,true);
					super.focusGained(aEvent);
				}				
			});			
		}

		txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50,4);
		txtRabvel = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true,4);
		txtRabvel.setDocument(new NumberDocument(6,3));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));

		txtEurcen = SwingUtil.createSelectAllTextField(Opcije.serija ? 75 : 65, true,4);
		txtEurcen.setDocument(new NumberDocument(8,3));
		txtEurcen.addFocusListener(new ProveraUnosaListener(this));

		// The selling price is editable only with IZLAZ_RABAT_IZ_PRODCENE, and only then does it
		// get a number document and a check.
		txtProdcena = Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? SwingUtil.createSelectAllTextField(97, true,4) :SwingUtil.createSelectAllTextField(110, true,4)) : (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? SwingUtil.createReadOnlyTextField(97, 4) :SwingUtil.createReadOnlyTextField(100, 4));

		// The amount is editable under opcKasaFiskalCarina. It is also editable under blagojevic,
		// but only when serija, trigema and butik are all off. Otherwise it is read-only.
		txtProdiznos = !Opcije.serija && !opcija_trigma && !Opcija.ukljuceno(Opcija.BUTIK) ? (!opcKasaFiskalCarina && !Dodatak.blagojevic() ? SwingUtil.createReadOnlyTextField(Dodatak.piramida() || Dodatak.pass() ? 127 : 127, 4) :SwingUtil.createSelectAllTextField(170, true,4)) : opcKasaFiskalCarina ? SwingUtil.createSelectAllTextField(112, true,4):SwingUtil.createReadOnlyTextField(112, 4);
		if (opcKasaFiskalCarina || Dodatak.blagojevic()) {
			txtProdiznos.setDocument(new NumberDocument(14,2));
			txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
		}

		txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
		txtKompenzacija.setDocument(new StringDocument(1));
		txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

		txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
		// The customer attribute accepts only P, D or K.
		txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[] {"P", "D", "K"}, true));
		txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));


		if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
			txtProdcena.setDocument(new NumberDocument(8, Dodatak.eta_energy() ? 5 : 3));
			txtProdcena.addFocusListener(new ProveraUnosaListener(this));
		}

		txtSaldovrednost = SwingUtil.createReadOnlyTextField(92,4);
		txtSaldomarza = SwingUtil.createReadOnlyTextField(92,4);
		txtSaldorabat=SwingUtil.createReadOnlyTextField(92,4);
		txtSaldoosnovica=SwingUtil.createReadOnlyTextField(92,4);
		txtSaldopdv=SwingUtil.createReadOnlyTextField(92,4);
		txtZaplacanje=SwingUtil.createReadOnlyTextField(92,4);

		txtNI_Dok = SwingUtil.createReadOnlyTextField(50,4);

		btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97,168,255));

		btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "rabatUpis", ImageCache.getIcon("osnova/revalor16.gif")));
		btnRabat.setFocusable(false);

		// These fields exist only with LALA_I_LACO and stay null otherwise.
		if (opcija_lala_i_laco) {
			txtAmbalaza = SwingUtil.createSelectAllTextField(30, true,2);
			txtAmbalaza.setDocument(new DaNeDocument());
			txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));

			txtStara_Nabavna_Cena = SwingUtil.createReadOnlyTextField(50,4);
			txtStara_Prodajna_Cena = SwingUtil.createReadOnlyTextField(50,4);
			txtStari_Procenat_Rabata = SwingUtil.createReadOnlyTextField(50,4);
			txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175);
		}
		// Pakovanje exists under hermes or piramida. txtOdobrioFakturisanje exists only under
		// hermes.
		if (Dodatak.hermes() || Dodatak.piramida()) {
			if (Dodatak.hermes())
				txtOdobrioFakturisanje = SwingUtil.createReadOnlyTextField(107,2);

			txtPakovanje = SwingUtil.createSelectAllTextField(30, true,4);
			txtPakovanje.setDocument(new NumberDocument(9,3));
			txtPakovanje.addFocusListener(new CitanjaPoTab2Listener(this));
			txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
		}

		txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);

	}

}
