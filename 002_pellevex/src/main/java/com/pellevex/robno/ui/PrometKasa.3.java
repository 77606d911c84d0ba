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
import com.pellevex.basetools.ui.PrometFrame;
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
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * This is the cash register entry frame. Which fields exist is decided by the options read in
 * initComponents, and fields for options that are off stay null, so any use of them must follow
 * the same option checks.
 */
public class PrometKasa extends PrometFrame {
	private JTextField txtKupacPenzioner;
	private int sklaid = 0;
	private int nomenid = 0;
	private String serija = "";
	boolean fisk_galeb = false;
	private boolean krusik_kasa = false;
	private int godina = 0;
	boolean kasaKupac = false;
	double kasaKupacKredit = 0;
	private boolean opcijaKasaKupacObracun = false;
	private boolean opcijaKasaKupacEvidencija = false;
	private boolean opcijaKasaKupacKredit = false;
	private boolean opcija_citymobil = false;
	private boolean monaco = false;
	boolean popustKasa = false;
	boolean opcija_multilevel = false;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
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
	private JTextField txtG_r;
	private JTextField txtDok;
	private JTextField txtSto;
	private JTextField txtKasa_sat;
	private JTextField txtKasa_min;
	private JTextField txtBr_dana;
	private JTextField txtValuta;
	private JTextField txtPutnik;
	private JTextField txtTipVozila;
	private JTextField txtRegBroj;
	private JTextField txtPutnikNaziv;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSaradnik;
	private JTextField txtSaradnikNatpis;
	private JTextField txtNacinplacanja;
	private JTextField txtPopust;
	private JTextField txtPreporucena;
	private JTextField txtOstatak;
	private JTextField txtZalihePrs;
	private JTextField txtLbZ;
	private JTextField txtGbZ;
	private JTextField txtLbO;
	private JTextField txtGbO;
	private JTextField txtSifrakSaldo;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzpdv;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtRabvel;
	private JTextField txtUkupno;
	private JLabelShadow lblKusur;
	private JTextField txtZalihe;
	private JTextField txtSerija;
	private JTextField txtRadiFokusa;
	private JTextField txtKol1;private JTextField txtKol2;private JTextField txtKol3;private JTextField txtKol4;private JTextField txtKol5;
	private JTextField txtKol6;private JTextField txtKol7;private JTextField txtKol8;private JTextField txtKol9;private JTextField txtKol10;
	private JTextField txtKol11;private JTextField txtKol12;private JTextField txtKol13;private JTextField txtKol14;private JTextField txtKol15;
	private JTextField txtKol16;private JTextField txtKol17;private JTextField txtKol18;private JTextField txtKol19;private JTextField txtKol20;
	private JTextField txtVel1;private JTextField txtVel2;private JTextField txtVel3;private JTextField txtVel4;private JTextField txtVel5;
	private JTextField txtVel6;private JTextField txtVel7;private JTextField txtVel8;private JTextField txtVel9;private JTextField txtVel10;
	private JTextField txtVel11;private JTextField txtVel12;private JTextField txtVel13;private JTextField txtVel14;private JTextField txtVel15;
	private JTextField txtVel16;private JTextField txtVel17;private JTextField txtVel18;private JTextField txtVel19;private JTextField txtVel20;
	private JTextField txtSaldo;
	private JTextField txtSaldoBodova;
	private JTextField txtSaldoTezine;
	private JTextField txtRabat;
	private JLabelShadow lblSaldo1;
	private JTextField txtNI_Dok;
	private JTextField txtSifraKupac;
  	private JTextField txtSifraKupacNatpis;
  	private JTextField txtKupacSaldo;
  	private JTextField txtBarKod;
  	private JTextField txtBod;
	  	boolean opcKasaFiskal=false;
	  	private JButton btnDeleteDok;
		private JButton btnKredit;
		private JTextField txtKartica;
		boolean kasa_veresija=false;

		
	/**
	 * Kreira text box polja i postavlja listenere za validaciju.
	 */
	protected void initComponents() {
		// One shared listener forwards every focus change to gotFocus and lostFocus. It passes
		// both the component and the opposite one, so the frame knows where focus came from or
		// went.
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(),aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}
			@Override
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};
		
		// The first button is watched as well, so moving from the fields onto the buttons reaches
		// gotFocus and lostFocus like any field change.
		pnlButtons.getComponent(0).addFocusListener(pratilacFokusa);;
		// Every option is read here, before any field is built, because the widths, documents,
		// listeners and which fields exist below all depend on these flags. Moving a field's
		// construction above this block would make it see the default false or zero values.
		opcKasaFiskal  = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// fisk_galeb is true only when the FISKALNA_KASA option name ends in "GA", ignoring case.
		// It is read independently of whether the fiscal option is on.
		fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
		krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		kasaKupac =  Opcija.ukljuceno(Opcija.KASA_KUPAC);
		// One numeric KASA_KUPAC value picks the customer mode: 6 means evidencija, 3 means
		// obracun and 2 means kredit. At most one of these three flags can be true. kasaKupac is a
		// separate switch taken from whether the option is on.
		opcijaKasaKupacEvidencija = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==6;
		opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==3;
		opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==2;
		// This holds the raw KASA_KUPAC number, the same value the three flags above compare
		// against.
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA)==1;
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		fondSolidarnosti=Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
		opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
		opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		// The cast drops the fraction, so an option value of 12.9 becomes 12.
		opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		popustKasa=Opcija.ukljuceno(Opcija.POPUST_KASA);
		monaco=Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==112;
		setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
		// Colours are set before any component is created, since createButton below uses
		// bojaNatpisaDugmeta.
		opcijaBoja=1;
		bojaLabela 			= new Color(0,0, 157);
		pozadina	 			= new Color(127, 180, 247);
		bojaReadOnlyPolja 	= new Color(127, 180, 247);
		bojaDugmeta 		= new Color( 97, 168, 255);
		bojaNatpisaDugmeta 	= new Color( 0,0, 160);
		// These key listeners are shared by many fields, and each reacts to only one key. F12
		// prints the non-fiscal POS receipt, F8 opens the user choice, F9 the work order and F6
		// the customer balance.
		KeyListener stampaPosNefiskalna = new KeyListener() {
			public void keyTyped(KeyEvent e) {};
			public void keyReleased(KeyEvent e) {};
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F12)
					stampaPosNefiskalna();
			}
		};
		KeyListener pozoviKorisnika = new KeyListener() {
			public void keyTyped(KeyEvent e) {};
			public void keyReleased(KeyEvent e) {};
			public void keyPressed(KeyEvent e) { if(e.getKeyCode()==KeyEvent.VK_F8) if( pozoviIzborKorisnika() ) return; }
		};
		KeyListener pozoviRadniNalog = new KeyListener() {
			public void keyTyped(KeyEvent e) {};
			public void keyReleased(KeyEvent e) {};
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F9)
					pozoviRadniNalog(e.getKeyCode());
			}
		};
		KeyAdapter pozoviSaldoKupca = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F6)
					pozoviSaldoKupca();
			}
		};

		txtG_r = SwingUtil.createTransparentSelectAllTextField(20, true, JTextField.CENTER, Color.white, true, 16, false);
		txtG_r.setDocument(new StringDocument(1));
		txtG_r.addFocusListener(new ProveraUnosaListener(this) );
		txtG_r.addFocusListener(pratilacFokusa);
		txtDok = SwingUtil.createTransparentSelectAllTextField(75, true, JTextField.RIGHT, Color.white, true, 16, false);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.addKeyListener(pozoviKorisnika);
		txtDok.addFocusListener(pratilacFokusa);
		txtKasa_sat = SwingUtil.createTransparentSelectAllTextField(1, true, JTextField.RIGHT,new Color(17, 153, 253),false,16,false);
		txtKasa_sat.setDocument(new NumberDocument(2));
		// In veresija mode, leaving the hour field does not trigger SviPodaciZaSifruListener.
		// txtKartica always has that listener.
		if (!kasa_veresija) txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));
		txtKasa_sat.addKeyListener(pozoviKorisnika);
		txtKasa_sat.addFocusListener(pratilacFokusa);
		// Unlike most fields, txtKartica is not tied to pratilacFokusa, so gotFocus and lostFocus
		// are never called for it.
		txtKartica = SwingUtil.createTransparentSelectAllTextField(20, true, JTextField.LEFT,Color.white,true,16,false);
		txtKartica.setDocument(new StringDocument(1));
		txtKartica.addFocusListener( new ProveraUnosaListener(this) );
		txtKartica.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKartica.addKeyListener(pozoviKorisnika);
		txtKasa_min = SwingUtil.createTransparentSelectAllTextField(1, true, JTextField.RIGHT,new Color(17, 153, 253),false,16,false);
		txtKasa_min.setDocument(new NumberDocument(2));
		txtKasa_min.addFocusListener(new ProveraUnosaListener(this));
		txtKasa_min.addKeyListener(pozoviKorisnika);
		txtKasa_min.addFocusListener(pratilacFokusa);
		txtBr_dana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT,16);
		txtBr_dana.setDocument(new NumberDocument(3));
		txtBr_dana.addFocusListener(new ProveraUnosaListener(this));
		txtBr_dana.addKeyListener(pozoviKorisnika);
		txtBr_dana.addFocusListener(pratilacFokusa);
		// This block decides the passenger and vehicle fields. Without krusik_kasa and monaco,
		// only the passenger pair exists, and only when DODATAKPOPREDUZECU equals 1161. With
		// krusik_kasa, the passenger pair and the vehicle fields are created. With monaco alone,
		// only the vehicle type and registration fields are created. Any field not created stays
		// null.
		if ((!krusik_kasa)&&(!monaco)) {
			if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1161) {
				txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
				txtPutnik.setDocument(new NumberDocument(6));
				txtPutnik.addFocusListener(new ProveraUnosaListener(this));
				txtPutnik.addKeyListener(pozoviKorisnika);
				txtPutnik.addFocusListener(pratilacFokusa);
				txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black, 16);
				txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV") );
				txtPutnik.addKeyListener( KeyListeners.browsePutnik(txtPutnik, application) );
			}
		} else {
			if (krusik_kasa) {
				txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
				txtPutnik.setDocument(new NumberDocument(6));
				txtPutnik.addFocusListener(new ProveraUnosaListener(this));
				txtPutnik.addKeyListener(pozoviKorisnika);
				txtPutnik.addFocusListener(pratilacFokusa);
				txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black, 16);
				txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV") );
				txtPutnik.addKeyListener( KeyListeners.browsePutnik(txtPutnik, application) );
			}
			// In monaco mode the vehicle type field is widened to 275 and the registration number
			// document gets 20 instead of 4.
			txtTipVozila = SwingUtil.createSelectAllTextField(monaco? 275 : 150, true, JTextField.LEFT,16);
			txtTipVozila.setDocument(new StringDocument(40));
			txtTipVozila.addFocusListener(new ProveraUnosaListener(this));
			txtTipVozila.addKeyListener(pozoviKorisnika);
			txtTipVozila.addFocusListener(pratilacFokusa);
			txtRegBroj = SwingUtil.createSelectAllTextField(100, true, JTextField.LEFT,16);
			txtRegBroj.setDocument(new StringDocument(monaco? 20 : 4));
			txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
			txtRegBroj.addKeyListener(pozoviKorisnika);
			txtRegBroj.addFocusListener(pratilacFokusa);
		} 
		txtValuta = SwingUtil.createSelectAllTextField(88, true, JTextField.LEFT,16);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.addKeyListener(pozoviKorisnika);
		txtValuta.addFocusListener(pratilacFokusa);
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(pozoviKorisnika);
		txtSifrak.addFocusListener(pratilacFokusa);
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(225, Color.black, 16);
		txtSifrakSaldo = SwingUtil.createReadOnlyTextField(175, JTextField.RIGHT, Color.white, 16);
		txtSifrak.addFocusListener( new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV") );
		txtSifrak.addKeyListener( KeyListeners.browseKomt(txtSifrak, application) );
		// Multilevel mode creates the saradnik, vehicle, payment method and recommendation fields
		// plus four read-only totals. Without it, all of these stay null.
		if (opcija_multilevel) {
			txtSaradnik = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT,16);
			txtSaradnik.setDocument(new NumberDocument(11));
			txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 16);
			// The saradnik name is read through a CONCAT of IME and PREZIME, so the name column
			// here is an SQL expression rather than a plain column.
			txtSaradnik.addFocusListener( new NazivPoKljucuListener(txtSaradnik,txtSaradnikNatpis,"saradnici","SIFRA","CONCAT(IME,' ',PREZIME)") );
			txtSaradnik.addKeyListener( KeyListeners.browseSaradnici(txtSaradnik, application) );
			txtSaradnik.addFocusListener(pratilacFokusa);
			txtVozilo = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT,16);
			txtVozilo.setDocument(new NumberDocument(6));
			txtVozilo.addFocusListener(new ProveraUnosaListener(this));
			if(opcija_multilevel)txtVozilo.addFocusListener(pratilacFokusa);
			txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138, Color.black, 14);
			txtVozilo.addFocusListener( new NazivPoKljucuListener(txtVozilo,txtVoziloNatpis,"VOZILA","SIFRA","NAZIV") );
			txtVozilo.addKeyListener( new BrowseListener(txtVozilo,"VOZILA","SIFRA","NAZIV",application ,"registar.vozila" ) );
			txtNacinplacanja = SwingUtil.createSelectAllTextField( 20, true, JTextField.LEFT,16);
			// The payment method accepts only one of G, A, V or P.
			txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G","A","V","P"},true));
			txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
			txtNacinplacanja.addKeyListener(pozoviKorisnika);
			txtPreporucena = SwingUtil.createSelectAllTextField( 20, true, JTextField.LEFT,16  );
			// The recommendation field accepts only D or N.
			txtPreporucena.setDocument(new SelectOneDocument(new String[]{"D","N"},true));
			txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
			txtPreporucena.addKeyListener(pozoviKorisnika);
			txtLbZ = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT, Color.black, 16);
			txtGbZ = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT, Color.black, 16);
			txtLbO = SwingUtil.createReadOnlyTextField( 80, JTextField.RIGHT,Color.black, 16  );
			txtGbO = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT,Color.black, 16);
		}
		// The discount field exists when multilevel or popustKasa is on, and is null otherwise.
		if ((opcija_multilevel)||(popustKasa)) {
			txtPopust = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT,16);
			txtPopust.setDocument(new NumberDocument(8,2));
			txtPopust.addFocusListener(new ProveraUnosaListener(this));
			txtPopust.addKeyListener(pozoviKorisnika);
			txtPopust.addFocusListener(pratilacFokusa);
		}
		// All customer fields exist only with KASA_KUPAC on. In obracun mode the barcode field is
		// created read-only.
		if (kasaKupac) {
			txtBarKod = opcijaKasaKupacObracun ? SwingUtil.createReadOnlyTextField(149,JTextField.RIGHT, Color.black, 16) : SwingUtil.createSelectAllTextField(149, true, JTextField.RIGHT,16);
			txtBarKod.setDocument(new NumberDocument(16));
			txtBarKod.addFocusListener(new ProveraUnosaListener(this));
			txtBarKod.addFocusListener(pratilacFokusa);
			txtSifraKupac = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			// Two lookups run on the same barcode, both keyed by BARKOD plus the SIFRAP and
			// Procedure.sifra_preduzeca pair. This one fills txtSifraKupac with SIFRA, and the one
			// below fills txtSifraKupacNatpis with NAZIV. In obracun mode the barcode field is
			// read-only and gets neither lookup.
			if(!opcijaKasaKupacObracun)txtBarKod.addFocusListener(
					new NazivPoKljucuListener(txtBarKod,txtSifraKupac,"KUPAC","BARKOD","SIFRA","SIFRAP",Procedure.sifra_preduzeca) );
			// A description containing PENZIONERI shrinks the name field by 20, the same width as
			// txtKupacPenzioner. That gives 319 instead of 339 in obracun mode and 368 instead of
			// 388 otherwise.
			int razlikaSirine = Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ? -20: 0;
			txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(opcijaKasaKupacObracun ? 339+razlikaSirine : 388+razlikaSirine, 
					Color.black, 16);
			txtKupacPenzioner = SwingUtil.createReadOnlyTextField(20,Color.black,16 );
		if(!opcijaKasaKupacObracun)txtBarKod.addFocusListener(
				new NazivPoKljucuListener(txtBarKod,txtSifraKupacNatpis,"KUPAC","BARKOD","NAZIV","SIFRAP",Procedure.sifra_preduzeca) );
			// The customer browse on the barcode opens only when the mode is neither obracun nor
			// kredit.
			if ((!opcijaKasaKupacObracun)&&(!opcijaKasaKupacKredit)) txtBarKod.addKeyListener(KeyListeners.browseKupci(txtBarKod, application));
			txtKupacSaldo = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.red, 16);
		}
		// The discount amount field is removed from tab order, yet it keeps its document and
		// listeners for when it gets focus some other way.
		txtIznosrab = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 85, true, JTextField.RIGHT,16);
		txtIznosrab.setFocusable(false);
		txtIznosrab.setDocument(new NumberDocument(8,2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
		txtIznosrab.addKeyListener(pozoviKorisnika);
		txtIznosrab.addFocusListener(pratilacFokusa);
		// This one-column field is a focus stop. Tabbing out of it moves to the first button,
		// which is also watched by pratilacFokusa.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, JTextField.RIGHT,16);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.addKeyListener(pozoviKorisnika);
		txtRadiFokusa.addFocusListener(pratilacFokusa);
		txtRadiFokusa.setNextFocusableComponent(this.pnlButtons.getComponent(0));
		txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addKeyListener(stampaPosNefiskalna);
		txtRbr.addKeyListener(pozoviKorisnika);
		txtRbr.addFocusListener(pratilacFokusa);
		txtSto = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT,16);
		txtSto.setDocument(new NumberDocument(3));
		txtSto.addFocusListener(new ProveraUnosaListener(this));
		txtSto.addKeyListener(stampaPosNefiskalna);
		txtSto.addKeyListener(pozoviKorisnika);
		txtSto.addFocusListener(pratilacFokusa);
		// The barcode width is 130 when Opcije.kasa_sto or popustKasa is set. Otherwise it is 120
		// under opcijaLalaILaco and 160 without it.
		txtBar = SwingUtil.createSelectAllTextField(!Opcije.kasa_sto&&!popustKasa?(opcijaLalaILaco?120:160):130,true,JTextField.RIGHT,16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina, potvrda);
		// The customer browse on the barcode field is added only when both obracun mode and
		// opcija_citymobil are set.
		if(opcijaKasaKupacObracun&&opcija_citymobil)KeyListeners.poveziBrowseKupci(txtBar, application, potvrda, "",115);
		txtBar.addKeyListener(stampaPosNefiskalna);
		txtBar.addKeyListener(pozoviKorisnika);
		txtBar.addKeyListener(pozoviRadniNalog);
		// F6 for the customer balance works only on the barcode field, and only in obracun mode.
		if(opcijaKasaKupacObracun)txtBar.addKeyListener(pozoviSaldoKupca);
		txtBar.addFocusListener(pratilacFokusa);
		txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina ?55 : 65, JTextField.RIGHT, Color.black, 16);
		// The article name width is taken from the first rule that matches. With velicine it is
		// 280, with multilevel 475, with DODATAKPOPREDUZECU equal to 122 it is 350, with KASA_CENA
		// on 421, and otherwise 565.
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 280 : opcija_multilevel?475:(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==122?350:(Opcija.ukljuceno(Opcija.KASA_CENA)?421:565)), Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black, opcija_multilevel?14:16);
		if (opcija_multilevel) {
			txtBod = SwingUtil.createReadOnlyTextField(40, Color.black, 16);
		}
		txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina ? 60 : 45, JTextField.RIGHT, Color.black, 16);
		txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija?(132) : (Opcija.ukljuceno(Opcija.BUTIK)?117:(159)), JTextField.RIGHT, Color.red, 16);
		txtZalihePrs = SwingUtil.createReadOnlyTextField((141), JTextField.RIGHT, Color.red, 16);
		// zalihe se ne prikazuju korisniku s ovlascenjem 3 kad je opcija ukljucena
		if((Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO))&&(Procedure.ovlascenje==3))txtZalihe.setForeground(UnosFrame.pozadina);
			// The twenty per-size stock fields are created whatever the velicine option says.
			txtV1_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV2_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV3_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV4_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV5_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV6_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV7_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV8_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV9_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV10_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV11_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV12_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV13_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV14_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV15_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV16_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV17_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV18_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV19_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV20_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
		txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK)?160 : 100, true, JTextField.LEFT,16);
		// The serija document gets 30 when DODATAKPOPREDUZECU equals 1334, and 20 otherwise.
		txtSerija.setDocument(new StringDocument(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1334?30:20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
		txtSerija.addKeyListener(pozoviKorisnika);
		txtSerija.addFocusListener(pratilacFokusa);
		txtKol = SwingUtil.createSelectAllTextField(popustKasa ? 100 : 135, true, JTextField.RIGHT,16);
		// The main quantity uses NumberDocument(18, 3), while the per-size quantities use (9, 2).
		txtKol.setDocument(new NumberDocument(18, 3));
		// Under opcijaLalaILaco, leaving the quantity does not run CitanjaPoTab2Listener. In that
		// mode txtAmbalaza carries that listener instead.
		if (!opcijaLalaILaco) txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addKeyListener(stampaPosNefiskalna);
		txtKol.addKeyListener(pozoviKorisnika);
		txtKol.addFocusListener(pratilacFokusa);

		// The twenty per-size quantities pair with txtVel1 to txtVel20 and txtV1_Zal to
		// txtV20_Zal. They are 40 wide with Opcije.serija and 47 without it.
		txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol1.setDocument(new NumberDocument(9,2));
		txtKol1.addFocusListener(new ProveraUnosaListener(this));
		txtKol1.addFocusListener(pratilacFokusa);

		txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol2.setDocument(new NumberDocument(9,2));
		txtKol2.addFocusListener(new ProveraUnosaListener(this));
		txtKol2.addFocusListener(pratilacFokusa);

		txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol3.setDocument(new NumberDocument(9,2));
		txtKol3.addFocusListener(new ProveraUnosaListener(this));
		txtKol3.addFocusListener(pratilacFokusa);

		txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol4.setDocument(new NumberDocument(9,2));
		txtKol4.addFocusListener(new ProveraUnosaListener(this));
		txtKol4.addFocusListener(pratilacFokusa);

		txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol5.setDocument(new NumberDocument(9,2));
		txtKol5.addFocusListener(new ProveraUnosaListener(this));
		txtKol5.addFocusListener(pratilacFokusa);

		txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol6.setDocument(new NumberDocument(9,2));
		txtKol6.addFocusListener(new ProveraUnosaListener(this));
		txtKol6.addFocusListener(pratilacFokusa);

		txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol7.setDocument(new NumberDocument(9,2));
		txtKol7.addFocusListener(new ProveraUnosaListener(this));
		txtKol7.addFocusListener(pratilacFokusa);

		txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol8.setDocument(new NumberDocument(9,2));
		txtKol8.addFocusListener(new ProveraUnosaListener(this));
		txtKol8.addFocusListener(pratilacFokusa);

		txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol9.setDocument(new NumberDocument(9,2));
		txtKol9.addFocusListener(new ProveraUnosaListener(this));
		txtKol9.addFocusListener(pratilacFokusa);

		txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol10.setDocument(new NumberDocument(9,2));
		txtKol10.addFocusListener(new ProveraUnosaListener(this));
		txtKol10.addFocusListener(pratilacFokusa);

		txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol11.setDocument(new NumberDocument(9,2));
		txtKol11.addFocusListener(new ProveraUnosaListener(this));
		txtKol11.addFocusListener(pratilacFokusa);

		txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol12.setDocument(new NumberDocument(9,2));
		txtKol12.addFocusListener(new ProveraUnosaListener(this));
		txtKol12.addFocusListener(pratilacFokusa);

		txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol13.setDocument(new NumberDocument(9,2));
		txtKol13.addFocusListener(new ProveraUnosaListener(this));
		txtKol13.addFocusListener(pratilacFokusa);

		txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol14.setDocument(new NumberDocument(9,2));
		txtKol14.addFocusListener(new ProveraUnosaListener(this));
		txtKol14.addFocusListener(pratilacFokusa);

		txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol15.setDocument(new NumberDocument(9,2));
		txtKol15.addFocusListener(new ProveraUnosaListener(this));
		txtKol15.addFocusListener(pratilacFokusa);

		txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol16.setDocument(new NumberDocument(9,2));
		txtKol16.addFocusListener(new ProveraUnosaListener(this));
		txtKol16.addFocusListener(pratilacFokusa);

		txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol17.setDocument(new NumberDocument(9,2));
		txtKol17.addFocusListener(new ProveraUnosaListener(this));
		txtKol17.addFocusListener(pratilacFokusa);

		txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol18.setDocument(new NumberDocument(9,2));
		txtKol18.addFocusListener(new ProveraUnosaListener(this));
		txtKol18.addFocusListener(pratilacFokusa);

		txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol19.setDocument(new NumberDocument(9,2));
		txtKol19.addFocusListener(new ProveraUnosaListener(this));
		txtKol19.addFocusListener(pratilacFokusa);

		txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol20.setDocument(new NumberDocument(9,2));
		txtKol20.addFocusListener(new ProveraUnosaListener(this));
		txtKol20.addFocusListener(pratilacFokusa);
		txtVel1 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel2 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel3 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel4 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel5 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel6 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel7 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel8 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel9 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel10 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel11 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel12 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel13 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel14 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel15 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel16 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel17 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel18 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel19 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel20 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);

		txtRabvel = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 60 : 70, true, JTextField.RIGHT,16);
		txtRabvel.setDocument(new NumberDocument(10,2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));
		txtRabvel.addKeyListener(pozoviKorisnika);
		txtRabvel.addFocusListener(pratilacFokusa);

		txtOstatak = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);

		// Price and total widths are 80 and 135 with Opcije.serija, 70 and 125 with BUTIK, and 112
		// and 148 otherwise.
		txtCena = SwingUtil.createReadOnlyTextField((Opcije.serija)?(80):(Opcija.ukljuceno(Opcija.BUTIK)?70:112), JTextField.RIGHT, Color.black, 16);
		txtUkupno = SwingUtil.createReadOnlyTextField((Opcije.serija)?(135):(Opcija.ukljuceno(Opcija.BUTIK)?125:148), JTextField.RIGHT, Color.black, 16);
		txtCena.setDocument(new NumberDocument(8,3));
		// This tests the POPUST_KASA value for exactly 1. popustKasa above only checks whether the
		// option is on.
		if(Opcija.vrednostDouble(Opcija.POPUST_KASA)==1)txtCena.addFocusListener(new CitanjaPoTab2Listener(this));
		txtPdv = SwingUtil.createReadOnlyTextField(62, JTextField.RIGHT, Color.black, 16);
		// With Opcije.kasa_rabat the change label widens from 80 to 145 and uses the rabat icon.
		lblKusur = SwingUtil.createJLabelShadow("", 45,new Color(  86, 155, 250) ,  1, new Color( 70, 70, 70),
				Opcije.kasa_rabat?145: 80, true, 10, true, 8, Opcije.kasa_rabat ? ImageCache.getIcon("osnova/kusur_ikonica3_rabat.jpg") : ImageCache.getIcon("osnova/kusur_ikonica3.jpg"));
		txtIzpdv = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.black, 16);
		txtSaldo = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtSaldoBodova = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtSaldoTezine = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtRabat = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtNI_Dok = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		lblSaldo1 = SwingUtil.createJLabelShadow("", 65,new Color(  243, 0, 0) ,  1, new Color( 70, 70, 70), 80, true, 10, true, 8, ImageCache.getIcon("osnova/saldo_ikonica3.jpg"));

		btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"),bojaNatpisaDugmeta,15);

		// These fields exist only under opcijaLalaILaco and stay null otherwise.
		if(opcijaLalaILaco) {
			txtNabcena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			txtProdCena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			txtProcRabat = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175, JTextField.LEFT,Color.black, 16);
			txtAmbalaza = SwingUtil.createSelectAllTextField(40, true, JTextField.LEFT,16);
			txtAmbalaza.setDocument(new DaNeDocument());
			txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
			txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
			txtPoslovnaNaziv = SwingUtil.createReadOnlyTextField(225, JTextField.LEFT, Color.black,16);
			txtPoslovna.setDocument(new NumberDocument(9));
			txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
			txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));
		}
		// The Kredit button is created in every mode, regardless of kasa_veresija or the
		// KASA_KUPAC value.
		btnKredit = createButton(new IzvStampaPodatakaAction(this,"Kredit", "", ImageCache.getIcon("osnova/return_arrow_16.png")),bojaNatpisaDugmeta,15);
	}
	
}
