package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Frame for viewing and printing cash register reports on the large printer. Its center panel
 * holds the filters: storage, shift, user, group range, article, time and date ranges, document
 * and one-letter flags. Its east panel holds one button per report.
 */
public class IzvjestajKase extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	private String TABELA 	= "promet";
	private String TABELAS 	= "promets ";
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	
	private JTextField txtBar;
	private JTextField txtSifran;
	
	
	private JTextField txtSifranNatpis;
	private JTextField txtDok;
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGotRac;
	private JTextField txtKartKred;
	private JTextField txtProizvod;
	private JTextField txtStampano;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;
	private JRadioButton radioDpo;
	
	private JRadioButton radioDatum_u;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	
	private int sifras 		= 0;
	private int smjena 		= 0;
	private int dok 		= 0;
	private int korisnik 	= 0;
	private int grupaOd 	= 0;
	private int grupaDo 	= 0;
	private int sifran 		= 0;
	private int godina 		= 0;
	private String bar 		= "";
	private String rabat_promet_interni; 
	
	
	private Date datumOd 	= null;
	private Date datumDo 	= null;
	
	private String gotRac 	= "";
	private String kartKred = "";
	private String proizvod = "";
	private String stampano = "";
	
	private int sklaid = 0;
	private int nomenid = 0;
	
	private boolean sklaVrstaM = false;
	private boolean prikaziKolonuRabat = false;
	
	
	private String barStari = "";
	
	private JTextField txtSaldoOsnovica;
	private JTextField txtSaldoGotovina;
	private JTextField txtSaldoVirman;
	private JTextField txtSaldoBonus;
	private JTextField txtSaldoVirmanOstatak;
	private JTextField txtSaldoKartica;
	private JTextField txtSaldoCek;
	private JTextField txtSaldoPdv;
	private JTextField txtSaldoBezPdv;
	private JTextField txtSaldoPopust;
	private JTextField txtSaldoVrednost;
	private JTextField txtIznosMjesecni;
	
	private JTextField txtIznos;
	private JTextField txtIznosRabata;
	private JTextField txtIznosBezPdv;
	private JTextField txtIznosPdv;
	private JTextField txtIznosSaPdv;
	private JTextField txtIznosBonus;
	private JTextField txtIznosNaplaceno;
	
	
	private JTextField txtSto;
	private JTextField txtVrijemeSatOd;
	private JTextField txtVrijemeMinOd;
	private JTextField txtVrijemeSatDo;
	private JTextField txtVrijemeMinDo;

	
	
	private int vrijemeOd;
	private int vrijemeDo;
	
	private int sto = 0;
	
	JLabel lblBezPdv;
	JLabel lblPopust;
	JLabel lblOsnovica;
	JLabel lblPdv;
	JLabel lblZaNaplatu;
	JLabel lblUkupno;
	JLabel lblUkupnoDnevni;
	
	
	public IzvjestajKase(Application aApp) {
		// Window width is fixed at 500. Height depends on options: 215 when Dodatak.city() is on,
		// otherwise 235 with KASA_KUPAC on and 260 without.
		super(aApp, 500, Dodatak.city() ? 215 : (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 235 : 260));
		setTitle("Prikaz i štampa " + Nazivi.izvještaja(false) + " kase na veliki štampač");
		// The year is read once, when the frame is built. A later change to
		// Procedure.godina_preduzeca does not reach an open frame.
		this.godina = Procedure.godina_preduzeca;
		this.pom_kartica 	= new CursorTableModel();
		// The table shows pom_kartica. Whatever model tblSpisak held before is replaced.
		this.tblSpisak.setModel(pom_kartica);
		this.pack();
	}
	

	/**
	 * Builds every input and summary field. Layout happens separately in the layoutComponents*
	 * methods.
	 */
	protected void initComponents() {
		// With FOND_SOLIDARNOSTI on, the table is rebuilt at 500x200 with a decimal editor. Its
		// pattern allows up to ten integer digits and at most two decimals, so 1234.5 is shown as
		// typed.
		if (Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI))
			tblSpisak = getTable(500,200, new DoubleEditor("#########0.##"));
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
		// Two lookups hang on the same storage field. Both look up SKLA by SIFRA: this one fills
		// the name and the next one fills VRSTA_SKLADISTA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtSmjena = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(276);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena,
				txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));
		
		
		txtKorisnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(276);
		// Unlike the other lookups, users are matched on column JAVNA, not SIFRA.
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik,
				txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));
		
		
		txtGrupaOd = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(173);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

		txtGrupaDo = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		// Both group fields write into the same txtGrupaNatpis. It shows the name for whichever of
		// the two last lost focus.
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
		
		
		txtBar = SwingUtil.createSelectAllTextField(98, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));

		
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// Article code and name are read-only, so they change only through the code path, never by
		// typing.
		txtSifran = SwingUtil.createReadOnlyTextField(39);
		
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(173);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		
		txtDok = SwingUtil.createSelectAllTextField(80, true);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtGotRac = SwingUtil.createSelectAllTextField(20, true);
		// Got-Rac, Kart-Ček, Usluge and Štampano each take a single character.
		txtGotRac.setDocument(new StringDocument(1));
		txtGotRac.addFocusListener(new ProveraUnosaListener(this));

		txtKartKred = SwingUtil.createSelectAllTextField(20, true);
		txtKartKred.setDocument(new StringDocument(1));
		txtKartKred.addFocusListener(new ProveraUnosaListener(this));


		txtProizvod = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		

		txtStampano = SwingUtil.createSelectAllTextField(20, true);
		txtStampano.addFocusListener(new ProveraUnosaListener(this));
		txtStampano.setDocument(new StringDocument(1));
		
		
		// Hour and minute are entered in separate two-character fields, for both the start and the
		// end of the time range.
		txtVrijemeSatOd = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeSatOd.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeSatOd.setDocument(new NumberDocument(2));
		
		txtVrijemeMinOd = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeMinOd.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeMinOd.setDocument(new NumberDocument(2));
		
		
		txtVrijemeSatDo = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeSatDo.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeSatDo.setDocument(new NumberDocument(2));
		
		
		txtVrijemeMinDo = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeMinDo.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeMinDo.setDocument(new NumberDocument(2));
		
		
		txtSto = SwingUtil.createSelectAllTextField(30, true, 4);
		// The table field is created even when Opcije.kasa_sto is off. It is only placed on screen
		// when that option is on.
		txtSto.setDocument(new NumberDocument(6));

		txtSto.addFocusListener(new ProveraUnosaListener(this));

		
		txtProizvod = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		
		
		// The two date-source buttons start with radioDpo selected. They are shown together in
		// layoutComponentsWest.
		radioDpo = SwingUtil.createJRadioButton("Dat. " + Nazivi.promjene(false), true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski dat.", false);
		
		//SUMARNI PRIKAZ SALDA
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoPdv = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoBezPdv = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoOsnovica = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoPopust = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoGotovina = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVirman = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVirmanOstatak = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoKartica = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoCek = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		
		
		txtIznosMjesecni = SwingUtil.createReadOnlyTextField(125, 20, 12, 4, Color.red, Color.white);

		txtIznos = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);

		txtIznosRabata = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosBezPdv = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosPdv = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosSaPdv = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosBonus = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtIznosNaplaceno = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);

	}
	
	/**
	 * Holds only the date-source radio pair, at the west edge of a bordered pane.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel pane = createBorderPane();

		ArrayList<JRadioButton> btns = new ArrayList<JRadioButton>();
		btns.add(radioDpo);
		btns.add(radioDatum_u);
		

		pane.add(SwingUtil.createRadioGroupPane(btns, 2, 1), BorderLayout.WEST);
		
		aContainer.add(pane);
	}

	/**
	 * Builds one flow row per filter group and stacks the rows in the order they are added.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel pane1 = createGridPane(0, 1);

		JPanel pane4 = createFlowPane();
		
		pane4.add(SwingUtil.createJLabel("Skladište:", 80));
		pane4.add(txtSifras);
		pane4.add(txtSifrasNatpis);
		pane4.add(txtSifrasVrsta);
		// Empty 150-wide label used only as spacing after the storage type field.
		pane4.add(SwingUtil.createJLabel("", 150));
		
		pane1.add(pane4);

		JPanel pane7 = createFlowPane();
		pane7.add(SwingUtil.createJLabel(Nazivi.Smjena(true), 80));
		pane7.add(txtSmjena);
		pane7.add(txtSmjenaNatpis);
		pane1.add(pane7);
		

		JPanel pane9 = createFlowPane();
		pane9.add(SwingUtil.createJLabel("Korisnik:", 80));
		pane9.add(txtKorisnik);
		pane9.add(txtKorisnikNatpis);
		pane1.add(pane9);
		
		
		JPanel pane3 = createFlowPane();
		pane3.add(SwingUtil.createJLabel("Grupa od:", 80));
		pane3.add(txtGrupaOd);
		pane3.add(SwingUtil.createJLabel("Do:", 66));
		pane3.add(txtGrupaDo);
		pane3.add(txtGrupaNatpis);
		pane1.add(pane3);
		
		JPanel pane2 = createFlowPane();
		pane2.add(SwingUtil.createJLabel("Artikal:", 80));
		pane2.add(txtBar);
		pane2.add(txtSifran);
		pane2.add(txtSifranNatpis);
		pane1.add(pane2);

		
		JPanel pane11 = createFlowPane();
		
		// Time row: hour, ":", minute for "od", then the same for "do". The table field is
		// appended to this row when kasa_sto is on.
		pane11.add(SwingUtil.createJLabel(Nazivi.Vrijeme(false) +" od:", 80));
		pane11.add(txtVrijemeSatOd);
		pane11.add(SwingUtil.createJLabel(":", 2));
		pane11.add(txtVrijemeMinOd);
		pane11.add(SwingUtil.createJLabel("do:", 33));
		pane11.add(txtVrijemeSatDo);
		pane11.add(SwingUtil.createJLabel(":", 2));
		pane11.add(txtVrijemeMinDo);
		
		if(Opcije.kasa_sto) { 
			pane11.add(SwingUtil.createJLabel("Sto:", 50));
			pane11.add(txtSto);
		}
		
		pane1.add(pane11);
		
		JPanel panel7 = createFlowPane();
		panel7.add(SwingUtil.createJLabel("Datum od:", 80));
		panel7.add(txtDatumOd);
		panel7.add(SwingUtil.createJLabel("do:", 45));
		panel7.add(txtDatumDo);

		panel7.add(SwingUtil.createJLabel("Usluge:", 85));
		panel7.add(txtProizvod);


		pane1.add(panel7);
		

		JPanel pane6 = createFlowPane();
		pane6.add(SwingUtil.createJLabel("Dok:", 80));
		pane6.add(txtDok);
		pane6.add(SwingUtil.createJLabel("Got-Rac:", 105));
		pane6.add(txtGotRac);
		pane6.add(SwingUtil.createJLabel("Kart-Ček:", 85));
		pane6.add(txtKartKred);
		
		pane1.add(pane6);
		
		
		JPanel panex = createFlowPane();
		
		// The 374-wide caption pushes the single-character Štampano field to the right of its row.
		panex.add(SwingUtil.createJLabel("Štampano D-N:", 374));
		panex.add(txtStampano);
		
		pane1.add(panex);

		aContainer.add(pane1);
	}

	/**
	 * Builds the report buttons. Each one pairs a caption with the report name handed to
	 * DoActionMreza, and buttons appear in the order they are added.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		
		// The option is read once while the buttons are built. Changing it later does not add or
		// remove buttons until the frame is rebuilt.
		final boolean krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

		JPanel pane = createGridPane(0,1);
		

		pane.add(createButton(new DoActionMreza(this,
			"Prikaz računa", "KasaPrometMaloprodaje")));
		
		// This condition is the same as "KRUSIK_KASA off, or ovlascenje other than 3". So only
		// users with ovlascenje 3 under KRUSIK_KASA lose the totals-per-article button here and
		// the monthly button below.
		if(!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3))
			pane.add(createButton(new DoActionMreza(this,
				"Totali po artiklima", Dodatak.tetra() ? "IzvKasaPrometTotaliPoArtiklimaTetra" : "IzvKasaPrometTotaliPoArtiklima")));

		pane.add(createButton(new DoActionMreza(this,
				"Dnevni promet", "KasaPrometDnevni")));


		pane.add(createButton(new DoActionMreza(this,
			"Dnevni (Način plaćanja)", "KasaPrometDnevniNacinPlacanja1")));
		
		if(!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3))
			pane.add(createButton(new DoActionMreza(this,
				Nazivi.Mjesečni(false) + " promet", "KasaPrometMjesecniMreza")));

		
		pane.add(createButton(new DoActionMreza(this,
				"Promet po komitentima", "KasaPrometPoKomitentuTotal")));
		

		pane.add(createButton(new DoActionMreza(this,
				"Total po korisnicima", "KasaPrometPoKorisnikuTotal")));
		
		pane.add(createButton(new DoActionMreza(this,
				"Total po korisnicima(način plaćanja)", "KasaPrometPoKorisnikuTotalNacinPlacanja")));
		
		pane.add(createButton(new DoActionMreza(this,
				"Totali po dok. i po artiklima", "KasaPrometDnevniDokArtikli")));

		
		aContainer.add(pane);
	}
	
}
