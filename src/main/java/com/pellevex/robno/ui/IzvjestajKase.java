/*
 * Builds a Swing window for cash-register sales reports. The user picks a warehouse and a date
 * range, may add more filters (shift, user, group range, article, time of day, table, document,
 * sale type, payment type, services, printed flag), then presses a report button. saEkrana copies
 * the fields into plain fields, and unosIspravanDo checks them step by step as focus leaves each
 * field. printPressed reads the warehouse row, picks the header and line tables, builds one
 * parameterised SQL query for the pressed button and loads the rows into pom_kartica.
 * configureTable then sizes or hides columns by report name, and each branch decides which totals
 * show. Many queries are a UNION of the chosen tables with promet/promets, so their parameter list
 * is filled twice, in the exact order of the placeholders.
 */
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
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import com.pellevex.basetools.actions.StampacAction;

public class IzvjestajKase extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Header and line table names spliced into every query. printPressed resets both on each run:
	 * kasa/kasas when the table option is on and Got-Rac is not R, with the warehouse id appended
	 * when the option value is 1. Otherwise they are promet/promets. prometPoKomitentimaUpozorenje
	 * can also force them back to promet/promets.
	 */
	private String TABELA 	= "promet";
	private String TABELAS 	= "promets ";
	
	/**
	 * Filter inputs. Most keyed fields have a read-only Natpis partner that a
	 * NazivPoKljucuListener fills with the name found for the typed code. unosIspravanDo treats an
	 * empty partner as an unknown code and refuses the input.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Holds the warehouse's VRSTA_SKLADISTA from the second lookup on txtSifras. saEkrana sets
	 * sklaVrstaM when it reads M or Q, and that changes the value expression every report query
	 * uses.
	 */
	private JTextField txtSifrasVrsta;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	
	/**
	 * Barcode entry. txtSifran and txtSifranNatpis are read-only and are written only by the
	 * article lookup in unosIspravanDo.
	 */
	private JTextField txtBar;
	private JTextField txtSifran;
	
	
	private JTextField txtSifranNatpis;
	private JTextField txtDok;
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * One-character code fields: Got-Rac (G or R), Kart-Ček (a payment letter matched against
	 * P.KARTICA), Usluge (U or A) and Štampano (D, N or -). The Java tests on Got-Rac, Usluge and
	 * Štampano ignore case.
	 */
	private JTextField txtGotRac;
	private JTextField txtKartKred;
	private JTextField txtProizvod;
	private JTextField txtStampano;
	/**
	 * Group range. Both ends share txtGrupaNatpis, so the caption shows whichever end was looked
	 * up last.
	 */
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;
	/**
	 * Choose the date column for the BETWEEN filter. radioDpo means the document date P.DPO;
	 * radioDatum_u means the line date PS.DATUM_U.
	 */
	private JRadioButton radioDpo;
	
	private JRadioButton radioDatum_u;
	/**
	 * User filter, matched through PS.SIFKOR to korisnik.JAVNA in the queries.
	 */
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	
	/**
	 * Filter values parsed by saEkrana. For every numeric filter here, 0 means off, and such a
	 * filter then adds neither a WHERE clause nor a parameter. godina is set once in the
	 * constructor from Procedure.godina_preduzeca.
	 */
	private int sifras 		= 0;
	private int smjena 		= 0;
	private int dok 		= 0;
	private int korisnik 	= 0;
	private int grupaOd 	= 0;
	private int grupaDo 	= 0;
	private int sifran 		= 0;
	private int godina 		= 0;
	/**
	 * bar holds the trimmed barcode, or "0" when the field is empty. rabat_promet_interni is set
	 * on each monthly run to either a blank or an extra SUM column for the discount.
	 */
	private String bar 		= "";
	private String rabat_promet_interni; 
	
	
	/**
	 * Parsed by Util.strToDate in saEkrana. A null here makes unosIspravanDo refuse the run with a
	 * date prompt, so every query may assume both are set and datumOd is not after datumDo.
	 */
	private Date datumOd 	= null;
	private Date datumDo 	= null;
	
	/**
	 * One-letter filter codes copied from the fields by saEkrana. An empty string turns the filter
	 * off.
	 */
	private String gotRac 	= "";
	private String kartKred = "";
	private String proizvod = "";
	private String stampano = "";
	
	/**
	 * sklaid is the skla.ID of the chosen warehouse. It is read on leaving the shift field and
	 * again on every print, and it is the first parameter of every query. nomenid is the nomen.ID
	 * found for the barcode, with 0 meaning no article filter.
	 */
	private int sklaid = 0;
	private int nomenid = 0;
	
	/**
	 * sklaVrstaM drops IZPDV from the value expression for warehouse kinds M and Q.
	 * prikaziKolonuRabat is set by printPressed from the report name and read by configureTable to
	 * decide whether the discount column shows.
	 */
	private boolean sklaVrstaM = false;
	private boolean prikaziKolonuRabat = false;
	
	
	/**
	 * Last barcode looked up, so leaving later fields does not repeat the nomen query for the same
	 * code.
	 */
	private String barStari = "";
	
	/**
	 * Red read-only total fields shown under the table. All of them sit in the one flow panel
	 * built by layoutComponentsSaldo, and each report branch sets its own visible subset.
	 */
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
	
	/**
	 * Second group of totals, used by the daily, per-user, per-client, per-article and monthly
	 * layouts.
	 */
	private JTextField txtIznos;
	private JTextField txtIznosRabata;
	private JTextField txtIznosBezPdv;
	private JTextField txtIznosPdv;
	private JTextField txtIznosSaPdv;
	private JTextField txtIznosBonus;
	private JTextField txtIznosNaplaceno;
	
	
	/**
	 * Table number and time-of-day range. Hours and minutes are kept in separate fields, and
	 * saEkrana combines each pair into minutes since midnight.
	 */
	private JTextField txtSto;
	private JTextField txtVrijemeSatOd;
	private JTextField txtVrijemeMinOd;
	private JTextField txtVrijemeSatDo;
	private JTextField txtVrijemeMinDo;

	
	
	/**
	 * Minutes since midnight, e.g. 08:30 gives 510. When both are 0 the time filter is off, both
	 * in the SQL and in the parameter lists.
	 */
	private int vrijemeOd;
	private int vrijemeDo;
	
	/**
	 * Table filter. It takes effect only when Opcije.kasa_sto is on, the same flag that decides
	 * whether the field is laid out at all.
	 */
	private int sto = 0;
	
	/**
	 * Total labels. They are created in layoutComponentsSaldo, not in initComponents, so they stay
	 * null until that method has run.
	 */
	JLabel lblBezPdv;
	JLabel lblPopust;
	JLabel lblOsnovica;
	JLabel lblPdv;
	JLabel lblZaNaplatu;
	JLabel lblUkupno;
	JLabel lblUkupnoDnevni;
	
	
	/**
	 * Gives the parent a size whose second value is 215 when a Dodatak check holds, else 235 when
	 * KASA_KUPAC is on, else 260. It then stores the company year and installs an empty
	 * CursorTableModel, so the first configureTable call, seeing no columns, takes the parent's
	 * path.
	 */
	public IzvjestajKase(Application aApp) {
		super(aApp, 500, Dodatak.city() ? 215 : (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 235 : 260));
		setTitle("Prikaz i štampa " + Nazivi.izvještaja(false) + " kase na veliki štampač");
		// The year is passed to the article browser whenever unosIspravanDo binds it again on
		// leaving txtBar.
		this.godina = Procedure.godina_preduzeca;
		this.pom_kartica 	= new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);
		this.pack();
	}
	

	/**
	 * Creates every input and total field. Each editable field gets a ProveraUnosaListener on this
	 * frame. The code fields also get a NazivPoKljucuListener that looks the typed code up by the
	 * named table, key column and name column and writes the name into the read-only partner.
	 */
	protected void initComponents() {
		// With FOND_SOLIDARNOSTI on, the table is rebuilt by getTable at 500 by 200 with a
		// DoubleEditor whose pattern is #########0.##.
		if (Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI))
			tblSpisak = getTable(500,200, new DoubleEditor("#########0.##"));
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
		// First of two lookups on the warehouse code: this one fills the name and the next fills
		// the warehouse kind. Validation rejects a code whose name stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		// The kind field is only read back by saEkrana to set sklaVrstaM. It is never edited by
		// the user.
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
		
		
		// Users are looked up by JAVNA rather than SIFRA, the same column the queries join to
		// PS.SIFKOR.
		txtKorisnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(276);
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
		// The upper bound writes into the same caption field as the lower bound. An empty upper
		// bound is filled from the lower one when focus leaves it.
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
		
		
		// The barcode is kept as text. unosIspravanDo turns it into a nomen id through
		// Procedure.nadjiNomenId.
		txtBar = SwingUtil.createSelectAllTextField(98, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));

		
		// Binds the article browser before any warehouse has been looked up, so sklaid is still 0
		// here. unosIspravanDo binds it again with the current sklaid each time focus leaves
		// txtBar.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// Article code and name are display-only. The barcode lookup in unosIspravanDo writes
		// both, and saEkrana reads the code back into sifran.
		txtSifran = SwingUtil.createReadOnlyTextField(39);
		
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(173);
		
		// Date fields. saEkrana parses them, and validation requires both, with the start not
		// after the end.
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		
		// Document number filter, matched against P.DOK. It is 0 when empty.
		txtDok = SwingUtil.createSelectAllTextField(80, true);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		// Got-Rac: G selects VRPROM GR and any other letter selects IZ. R also keeps the queries
		// on promet/promets, which drops their UNION halves.
		txtGotRac = SwingUtil.createSelectAllTextField(20, true);
		txtGotRac.setDocument(new StringDocument(1));
		txtGotRac.addFocusListener(new ProveraUnosaListener(this));

		// Kart-Ček: matched exactly against P.KARTICA. The letter also picks the nacin_placanja
		// caption passed to the printout.
		txtKartKred = SwingUtil.createSelectAllTextField(20, true);
		txtKartKred.setDocument(new StringDocument(1));
		txtKartKred.addFocusListener(new ProveraUnosaListener(this));


		// Usluge: U keeps only nomen rows with PROIZVOD U, A keeps the rest. filterZaPromets lists
		// a set value as ignored by the payment-method reports.
		txtProizvod = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		

		// Štampano: D or N filters P.STAMPANO. - keeps lines with negative IZNMALD, or in the
		// payment reports negative totals.
		txtStampano = SwingUtil.createSelectAllTextField(20, true);
		txtStampano.addFocusListener(new ProveraUnosaListener(this));
		txtStampano.setDocument(new StringDocument(1));
		
		
		// Hour and minute fields for the time-of-day filter. saEkrana parses each with
		// Integer.parseInt and combines the pairs.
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
		
		
		// Table number. It is laid out only when Opcije.kasa_sto is on.
		txtSto = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSto.setDocument(new NumberDocument(6));

		txtSto.addFocusListener(new ProveraUnosaListener(this));

		
		txtProizvod = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		
		
		// radioDpo starts selected, so the date range tests P.DPO until the user switches to the
		// line date.
		radioDpo = SwingUtil.createJRadioButton("Dat. " + Nazivi.promjene(false), true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski dat.", false);
		
		//SUMARNI PRIKAZ SALDA
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		// All total fields share the same red-on-white read-only style. Which ones appear is
		// decided per report in printPressed.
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
	 * Places the two date-source buttons in a 2-by-1 radio group on the west side. printPressed
	 * reads only radioDpo.isSelected() to choose the date column.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel pane = createBorderPane();

		ArrayList<JRadioButton> btns = new ArrayList<JRadioButton>();
		btns.add(radioDpo);
		btns.add(radioDatum_u);
		

		// The group pane goes to the west edge of the bordered pane before that pane joins the
		// container.
		pane.add(SwingUtil.createRadioGroupPane(btns, 2, 1), BorderLayout.WEST);
		
		aContainer.add(pane);
	}

	/**
	 * Lays out one filter row per flow panel in a single-column grid. The rows are warehouse,
	 * shift, user, group range, article, time, dates with services, document with sale and payment
	 * type, then the printed flag.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel pane1 = createGridPane(0, 1);

		JPanel pane4 = createFlowPane();
		
		pane4.add(SwingUtil.createJLabel("Skladište:", 80));
		pane4.add(txtSifras);
		pane4.add(txtSifrasNatpis);
		pane4.add(txtSifrasVrsta);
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
		
		pane11.add(SwingUtil.createJLabel(Nazivi.Vrijeme(false) +" od:", 80));
		pane11.add(txtVrijemeSatOd);
		pane11.add(SwingUtil.createJLabel(":", 2));
		pane11.add(txtVrijemeMinOd);
		pane11.add(SwingUtil.createJLabel("do:", 33));
		pane11.add(txtVrijemeSatDo);
		pane11.add(SwingUtil.createJLabel(":", 2));
		pane11.add(txtVrijemeMinDo);
		
		// The table field appears only with Opcije.kasa_sto on. The same flag gates the table
		// filter and its parameter in every query, so text left in the hidden field has no effect.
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

		// Usluge shares the date row and takes the one-letter U or A code.
		panel7.add(SwingUtil.createJLabel("Usluge:", 85));
		panel7.add(txtProizvod);


		pane1.add(panel7);
		

		JPanel pane6 = createFlowPane();
		// Document, Got-Rac and Kart-Ček share one row. Got-Rac also decides which tables the
		// queries read.
		pane6.add(SwingUtil.createJLabel("Dok:", 80));
		pane6.add(txtDok);
		pane6.add(SwingUtil.createJLabel("Got-Rac:", 105));
		pane6.add(txtGotRac);
		pane6.add(SwingUtil.createJLabel("Kart-Ček:", 85));
		pane6.add(txtKartKred);
		
		pane1.add(pane6);
		
		
		JPanel panex = createFlowPane();
		
		panex.add(SwingUtil.createJLabel("Štampano D-N:", 374));
		panex.add(txtStampano);
		
		pane1.add(panex);

		aContainer.add(pane1);
	}

	/**
	 * Adds one button per report. Each DoActionMreza carries a label and a report name, and
	 * printPressed branches on exactly these strings as aName and aReport. A label changed here
	 * must be changed in printPressed as well.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		
		// With this option on, users whose Procedure.ovlascenje is 3 do not get the per-article
		// and monthly buttons. The test is the same as option off or ovlascenje not 3.
		final boolean krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

		JPanel pane = createGridPane(0,1);
		

		pane.add(createButton(new DoActionMreza(this,
			"Prikaz računa", "KasaPrometMaloprodaje")));
		
		// A Dodatak check chooses between two report names for the per-article totals. The orderBy
		// chain and configureTable treat both names alike.
		if(!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3))
			pane.add(createButton(new DoActionMreza(this,
				"Totali po artiklima", Dodatak.tetra() ? "IzvKasaPrometTotaliPoArtiklimaTetra" : "IzvKasaPrometTotaliPoArtiklima")));

		pane.add(createButton(new DoActionMreza(this,
				"Dnevni promet", "KasaPrometDnevni")));


		// For this button the table option value decides the query. With 1, printPressed runs the
		// per-warehouse payment query; with any other value it runs the general payment-method
		// query.
		pane.add(createButton(new DoActionMreza(this,
			"Dnevni (Način plaćanja)", "KasaPrometDnevniNacinPlacanja1")));
		
		if(!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3))
			pane.add(createButton(new DoActionMreza(this,
				Nazivi.Mjesečni(false) + " promet", "KasaPrometMjesecniMreza")));

		
		pane.add(createButton(new DoActionMreza(this,
				"Promet po komitentima", "KasaPrometPoKomitentuTotal")));
		

		// Per-user totals and the per-user payment split both group by the user found on the
		// document lines.
		pane.add(createButton(new DoActionMreza(this,
				"Total po korisnicima", "KasaPrometPoKorisnikuTotal")));
		
		// This report reads its amounts from nacin_placanja and groups them by the user of each
		// document's first line, not by line values.
		pane.add(createButton(new DoActionMreza(this,
				"Total po korisnicima(način plaćanja)", "KasaPrometPoKorisnikuTotalNacinPlacanja")));
		
		pane.add(createButton(new DoActionMreza(this,
				"Totali po dok. i po artiklima", "KasaPrometDnevniDokArtikli")));

		
		aContainer.add(pane);
	}
	

    /**
     * Handles every report button. It validates the screen, then derives ordering, date column,
     * value expression and tables from the report and filters, and runs the branch whose name
     * matches aName. The two payment-method branches prepare and print on their own. Every other
     * name ends in the shared block at the bottom, which sets the title, configures the table,
     * shows totals and hands the data to PripremiReport before the parent's printPressed.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // onShow runs first, then the pressed control is coloured green before any check.
        onShow();
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // aControl is the button here, not a field, so unosIspravanDo runs all its checks instead
        // of stopping at a field's own step. A false result ends the run, with the message already
        // shown and focus moved.
        boolean ispravanDo = unosIspravanDo(aControl);
        if (!ispravanDo) {
            return;
        }
        SystemOut.println("PRINT OK");
        String orderBy = "";
        String opcije_iznmald = "";


        // prikaziKolonuRabat is false for these four reports and true for all others.
        // configureTable reads it for the daily and monthly layouts to decide whether the discount
        // column shows.
        if (aReport.equals("KasaPrometDnevni") || aReport.equals("KasaPrometDnevniBonus") || aReport.equals("KasaPrometMjesecniMreza") || aReport.equals("KasaPrometDnevniDokArtikli")) {
            prikaziKolonuRabat = false;
        } else {
            prikaziKolonuRabat = true;
        }

        // orderBy is picked from the report name by a chain of separate ifs, so a later match
        // replaces an earlier one. It is used as the inner GROUP BY of the daily, per-user and
        // general payment queries and as the inner ORDER BY of the per-article query.
        if (aReport.equals("KasaPrometMaloprodaje")) {
            orderBy = "S.SIFRA, P.DPO,P.SMJENA,P.DOK,PS.RBR";
        }
        if (aReport.equals("KasaPrometDnevni") || aReport.equals("KasaPrometDnevniBonus") || aReport.equals("KasaPrometDnevniInterni") || aReport.equals("KasaPrometDnevniNovi") || aReport.equals("KasaPrometDnevniDokArtikli") || aReport.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
            orderBy = "S.SIFRA,P.DPO,P.DOK";
        }
        if (aReport.equals("KasaPrometDnevniNacinPl") || aReport.equals("KasaPrometDnevniNacinPlacanja1")) {
            orderBy = "S.SIFRA,P.DPO,P.KARTICA,P.DOK";
        }
        if (aReport.equals("KasaPrometMjesecniMreza") | aReport.equals("KasaPrometMjesecniInterniMreza") | aReport.equals("KasaPrometMjesecniNoviMreza")) {
            orderBy = "S.SIFRA,P.DPO";
        }
        if (aReport.equals("KasaPrometMjesecniNacinPl")) {
            orderBy = "S.SIFRA,P.KARTICA,P.DPO";
        }
        if (aReport.equals("KasaPrometPoSmjenamaTotal")) {
            orderBy = "S.SIFRA,P.DPO,P.SMJENA";
        }
        if (aReport.equals("KasaPrometPoKorisnikuTotal")) {
            orderBy = "S.SIFRA,KOR.NAZIV";
        }
        if (aReport.equals("KasaPrometPoKorisnikuTotalPoDanu")) {
            orderBy = "S.SIFRA,P.DPO,KOR.NAZIV";
        }
        if (aReport.equals("KasaPrometPoStolovimaTotal")) {
            orderBy = "S.SIFRA, P.STO";
        }
        if (aReport.equals("KasaPrometPoStolovimaTotalPoDanu")) {
            orderBy = "S.SIFRA,P.DPO, P.STO";
        }
        if (aReport.equals("KasaPrometPoKomitentuTotal") || aReport.equals("KasaPrometPoKomitentuPutemVaucera")) {
            orderBy = "S.SIFRA,P.DPO,P.DOK";
        }
        if (aReport.equals("KasaPrometPoSmjenama")) {
            orderBy = "S.SIFRA,P.DPO, P.VRPROM,P.SMJENA,PS.NOMENID,P.DOK";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklima") || aReport.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
            orderBy = "S.SIFRA,PS.NOMENID,P.DOK";
        }
        // For the colour report this replaces the value set by the previous if with
        // PV.NOMENID,PV.VELICINA, PV.BOJA.
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
            orderBy = "PV.NOMENID,PV.VELICINA, PV.BOJA";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaTetra")) {
            orderBy = "S.SIFRA,PS.NOMENID,P.DOK";
        }
        if (aReport.equals("KasaPrometPoSmjenamaTotalHrana")) {
            orderBy = "S.SIFRA,P.DPO,P.SMJENA,N.PROIZVOD";

        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaHrana")) {
            orderBy = "S.SIFRA,N.PROIZVOD,N.SIFRA,PS.NOMENID,P.DOK";
        }

        // Picks the date column for the BETWEEN filter: document date P.DPO or line date
        // PS.DATUM_U. The general payment query uses an IN subquery for the line date instead, and
        // the per-user payment query always tests P.DPO.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : " PS.DATUM_U ";

        // Builds the line value expression summed by most queries. IZPDV is added unless the
        // warehouse kind is M or Q, and RAZLIKA is added in Opcije.apoteka mode. E.g. IZNMALD 100,
        // IZPDV 17 and RAZLIKA 3 give 120 in that mode and 117 outside it, for an ordinary
        // warehouse.
        if (Opcije.apoteka) {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD+PS.RAZLIKA" : "PS.IZNMALD+PS.IZPDV+PS.RAZLIKA";
        } else {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD" : "PS.IZNMALD+PS.IZPDV";
        }

        //ucitaj skladiste
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Reads the warehouse row again on every print, so sklaid always matches the code now on
        // screen. An empty result leaves sklaid 0 and blank header values.
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // A fresh map is built on every print. The warehouse code, name and IDENTBROJ come from
        // the row just read, or 0 and empty strings when none was found.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("identbroj_skladista", !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");

        // The payment caption is added only for a non-empty Kart-Ček code: K card, Č cheque, G
        // cash, A advance, V virman, P cash on delivery. Any other letter gives a single space.
        if (kartKred.length() != 0) {
            paramsMap.put("nacin_placanja", (kartKred.length() != 0 ? (kartKred.equalsIgnoreCase("K") ? "PLAĆENO KARTICOM" : (kartKred.equalsIgnoreCase("Č") ? "PLAĆENO ČEKOM" : (kartKred.equalsIgnoreCase("G") ? "PLAĆENO GOTOVINOM" : (kartKred.equalsIgnoreCase("A") ? "PLAĆENO AVANSNO" : (kartKred.equalsIgnoreCase("V") ? "PLAĆENO VIRMANOM" : (kartKred.equalsIgnoreCase("P") ? "PLAĆENO POUZEĆEM" : " ")))))) : ""));
        }


        // sifran is the article code set by the barcode lookup, 0 when no article is chosen.
        paramsMap.put("sifran", sifran);

        // The header receives the dates as strings from Util.formatDate, while the queries receive
        // the Date objects themselves.
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        // The table option is read twice: whether it is on, and its integer value. Value 1 selects
        // per-warehouse tables whose names end in the warehouse id, and it also changes the
        // payment-method join and query.
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);

        // Got-Rac R, or the option off, keeps the queries on promet/promets. Any other Got-Rac
        // with the option on uses kasa/kasas; e.g. sklaid 7 with option value 1 gives kasa7 and
        // kasas7. The UNION halves below then add the matching promet rows.
        if (gotRac.equalsIgnoreCase("R") == false && opc_tabela_kasa) {
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            TABELA = "promet";
            TABELAS = "promets";
        }

        String tBonus = "";
        String kpBonus = "";

        // Unqualified form of the value expression for the correlated subqueries over the line
        // table, which have no PS alias. Unlike opcije_iznmald it never adds RAZLIKA.
        String opcije_iznmaldA = sklaVrstaM ? " IZNMALD" : "(IZNMALD+IZPDV)";

        // With per-warehouse tables, payment rows are matched to documents on warehouse, document
        // id and G_R; otherwise on the document id alone.
        String leftNacinPlacanja = kasas_po_skladistu == 1 ? " LEFT OUTER JOIN nacin_placanja AS NP ON P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R  " : " LEFT OUTER JOIN nacin_placanja AS NP ON P.ID=NP.PROMETID ";

        // Adds a kupacpromet join only when aName is Dnevni promet Bonus. For the daily buttons of
        // this frame it stays blank.
        String leftBonus = aName.equalsIgnoreCase("Dnevni promet Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID  " : "  ";

        // Shared parameter list for the header-table half of the queries. Adds must follow the
        // placeholder order in the WHERE clauses below: warehouse, sale type, payment, shift,
        // document, user, group range, article, dates, time range, table. Each add uses the same
        // test as the clause it feeds, so both appear or neither does.
        ArrayList<Object> params = new ArrayList<>();

         params.add(sklaid);

        // G maps to VRPROM GR and any other non-empty code to IZ, e.g. Got-Rac R filters on IZ.
        if (gotRac.length() != 0) {
            params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
        }
        // The payment letter is passed as typed, so its case must match the stored P.KARTICA.
        if (kartKred.length() != 0) {
            params.add(kartKred);
        }
        if (smjena != 0) {
            params.add(smjena);
        }
        if (dok != 0) {
            params.add(dok);
        }
        if (korisnik != 0) {
            params.add(korisnik);
        }
        // The group pair is added only when the upper bound is set, matching grupaDo != 0 in the
        // SQL; grupaOd 0 with grupaDo 5 filters G.SIFRA BETWEEN 0 AND 5. It is left out for the
        // per-warehouse payment case, whose query has no group filter.
        if (grupaDo != 0) {
            if (!(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                params.add(grupaOd);
                params.add(grupaDo);
            }
        }
        if (nomenid != 0) {
            params.add(nomenid);
        }
        params.add(datumOd);
        params.add(datumDo);
        // Same condition as the SQL's time clause, which is left out only when both values are 0
        // or less. E.g. 08:00 to 09:30 passes 480 and 570.
        if (vrijemeOd > 0 || vrijemeDo > 0) {
            params.add(vrijemeOd);
            params.add(vrijemeDo);
        }
        // Both the parameter and the clause need Opcije.kasa_sto on and a non-zero table.
        if (sto != 0 && Opcije.kasa_sto) {
            params.add(sto);
        }
        // Second parameter set for the promet half of the per-article UNION. It is added only when
        // that half exists: option on and Got-Rac empty. It has no sale-type value because that
        // half uses the literal 'IZ'.
        if (opc_tabela_kasa && gotRac.length() == 0) {
            if (aName.equalsIgnoreCase("Totali po artiklima")) {

                 params.add(sklaid);

                if (kartKred.length() != 0) {
                    params.add(kartKred);
                }
                if (smjena != 0) {
                    params.add(smjena);
                }
                if (dok != 0) {
                    params.add(dok);
                }
                if (korisnik != 0) {
                    params.add(korisnik);
                }
                if (grupaDo != 0) {
                    params.add(grupaOd);
                    params.add(grupaDo);
                }
                if (nomenid != 0) {
                    params.add(nomenid);
                }
                params.add(datumOd);
                params.add(datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    params.add(vrijemeOd);
                    params.add(vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    params.add(sto);
                }

            }

        }

        String sql = "";

        // Receipt listing: one row per document line, later ordered by warehouse, date, shift and
        // document.
        if (aName.equalsIgnoreCase("Prikaz računa")) {

             // Same second set as for the per-article report, here for this query's promet half.
             // With Got-Rac empty that half always filters on the literal 'IZ'.
             if (opc_tabela_kasa && gotRac.length() == 0) {
                    params.add( sklaid);

                    if (kartKred.length() != 0) {
                        params.add( kartKred);
                    }
                    if (smjena != 0) {
                        params.add( smjena);
                    }
                    if (dok != 0) {
                        params.add( dok);
                    }
                    if (korisnik != 0) {
                        params.add( korisnik);
                    }
                    if (grupaDo != 0) {
                        params.add( grupaOd);
                        params.add( grupaDo);
                    }
                    if (nomenid != 0) {
                        params.add( nomenid);
                    }
                    params.add( datumOd);
                    params.add( datumDo);
                    if (vrijemeOd > 0 || vrijemeDo > 0) {
                        params.add( vrijemeOd);
                        params.add( vrijemeDo);
                    }
                    if (sto != 0 && Opcije.kasa_sto) {
                        params.add( sto);
                    }

            }


            //vrati pomocni kursor za PRIKAZ RACUNA
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.VRIJEME, T.STO, T.SMJENA_NAZ, "
                    + "T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ, "
                    + " T.VREDNOST-T.IZNOSRAB SALDO,"
                    + "T.VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,P.KASA_SAT,P.KASA_MIN,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + "" + (" (" + opcije_iznmald + ")VREDNOST,")
                    + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA, "
                    + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                    + "P.STO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")               
                    + (opc_tabela_kasa && gotRac.length() == 0 ? " UNION SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,P.KASA_SAT,P.KASA_MIN,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                            + "" + (" (" + opcije_iznmald + ")VREDNOST,")
                            + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                            + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                            + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA, "
                            + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                            + "P.STO "
                            + " FROM promet AS P "
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                            + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                            + " WHERE P.SKLAID = ? "
                            + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                            + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                            + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                            + (dok != 0 ? " AND P.DOK = ?" : "")
                            + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                            + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                            + (nomenid != 0 ? " AND N.ID = ? " : "")
                            + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                            + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                            + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                            + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                            + " AND " + opcije_datum + " BETWEEN ? AND ? "
                            + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                            + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    : "")
                    + ")T"
                    + " ORDER BY " + "T.SIFRAS,"
                    + " T.DATUM,"
                    + " T.SMJENA,"
                    + " T.DOK";

            // BROJAC numbers the rows through the @b user variable, which the (SELECT @b:=0)
            // derived table resets. SALDO is value minus discount, e.g. 117 - 5 = 112. VRIJEME
            // joins hour and minute without padding, so 9 and 5 give 9:5. The time filter compares
            // KASA_SAT*60+KASA_MIN with the minutes range.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Per-article totals. The inner query yields one row per line with its value. The outer
        // query groups by PROIZVOD and article code, summing quantity, discount, VAT and value net
        // of discount.
        if (aName.equalsIgnoreCase("Totali po artiklima")) {

            // With the VELICINE option, twenty size slots are summed per article. A slot's size
            // label is shown only where its summed quantity is non-zero, e.g. SUM(KOL3)=0 gives
            // VEL3 ''.
            String velicine = Opcija.ukljuceno(Opcija.VELICINE) ? "IF(SUM(T.KOL1)=0, '', T.V1) AS VEL1, SUM(T.KOL1) AS KOL1,  "
                    + " IF(SUM(T.KOL2)=0, '', T.V2) AS VEL2, SUM(T.KOL2) AS KOL2, "
                    + "IF(SUM(T.KOL3)=0, '', T.V3) AS VEL3, SUM(T.KOL3) AS KOL3, "
                    + "IF(SUM(T.KOL4)=0, '', T.V4) AS VEL4, SUM(T.KOL4) AS KOL4, "
                    + "IF(SUM(T.KOL5)=0, '', T.V5) AS VEL5, SUM(T.KOL5) AS KOL5, "
                    + "IF(SUM(T.KOL6)=0, '', T.V6) AS VEL6, SUM(T.KOL6) AS KOL6, "
                    + "IF(SUM(T.KOL7)=0, '', T.V7) AS VEL7, SUM(T.KOL7) AS KOL7, "
                    + "IF(SUM(T.KOL8)=0, '', T.V8) AS VEL8, SUM(T.KOL8) AS KOL8, "
                    + "IF(SUM(T.KOL9)=0, '', T.V9) AS VEL9, SUM(T.KOL9) AS KOL9, "
                    + "IF(SUM(T.KOL10)=0, '', T.V10) AS VEL10, SUM(T.KOL10) AS KOL10, "
                    + "IF(SUM(T.KOL11)=0, '', T.V11) AS VEL11, SUM(T.KOL11) AS KOL11, "
                    + "IF(SUM(T.KOL12)=0, '', T.V12) AS VEL12, SUM(T.KOL12) AS KOL12, "
                    + "IF(SUM(T.KOL13)=0, '', T.V13) AS VEL13, SUM(T.KOL13) AS KOL13, "
                    + "IF(SUM(T.KOL14)=0, '', T.V14) AS VEL14, SUM(T.KOL14) AS KOL14, "
                    + "IF(SUM(T.KOL15)=0, '', T.V15) AS VEL15, SUM(T.KOL15) AS KOL15, "
                    + "IF(SUM(T.KOL16)=0, '', T.V16) AS VEL16, SUM(T.KOL16) AS KOL16, "
                    + "IF(SUM(T.KOL17)=0, '', T.V17) AS VEL17, SUM(T.KOL17) AS KOL17, "
                    + "IF(SUM(T.KOL18)=0, '', T.V18) AS VEL18, SUM(T.KOL18) AS KOL18, "
                    + "IF(SUM(T.KOL19)=0, '', T.V19) AS VEL19, SUM(T.KOL19) AS KOL19, "
                    + "IF(SUM(T.KOL20)=0, '', T.V20) AS VEL20, SUM(T.KOL20) AS KOL20," : "";
            // CIJENA is the line value divided by KOL. Grouping collapses the lines, and VREDNOST
            // comes out net of discount; e.g. values 60 and 57 with discounts 3 and 2 give 112.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, "
                    + velicine
                    + "T.CIJENA ,"
                    + " SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, "
                    + "(SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA,T.PROIZVOD"
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, "
                    + "VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, "
                    + "PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, "
                    + "PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                    + " (" + opcije_iznmald + ")VREDNOST,"
                    + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + orderBy + ")T GROUP BY T.PROIZVOD,T.SIFRAN"
                    + (opc_tabela_kasa && gotRac.length() == 0 ? " UNION SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, SUM(T.KOL) KOL, "
                            + velicine
                            + "T.CIJENA, SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST) - SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA, T.PROIZVOD FROM "
                            + "(SELECT  @b := 0) b, (SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                            + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, "
                            + "VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, "
                            + "PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, "
                            + "PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                            + " (" + opcije_iznmald + ")VREDNOST,"
                            + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                            + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                            + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                            + " FROM promet AS P "
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                            + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA" : "")
                            + " WHERE P.SKLAID = ? "
                            + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND ( P.VRPROM = 'IZ') ")
                            + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                            + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                            + (dok != 0 ? " AND P.DOK = ?" : "")
                            + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                            + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                            + (nomenid != 0 ? " AND N.ID = ? " : "")
                            + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                            + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                            + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                            + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                            + " AND " + opcije_datum + " BETWEEN ? AND ? "
                            + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                            + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                            + " order by " + orderBy + ")T GROUP BY T.PROIZVOD,T.SIFRAN"
                            : " ");

            // Runs with the shared list: one set, plus a second set when the promet half was
            // added.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        }

        //UPIT ZA DNEVNI
        if (aName.equalsIgnoreCase("Dnevni promet") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {

             // The daily query's promet half is always present, so its parameter set is always
             // appended. Like the other promet halves it has no sale-type value, because its
             // VRPROM test is a literal.
             params.add( sklaid);
            if (kartKred.length() != 0) {
                params.add( kartKred);
            }
            if (smjena != 0) {
                params.add( smjena);
            }
            if (dok != 0) {
                params.add( dok);
            }
            if (korisnik != 0) {
                params.add( korisnik);
            }
            if (grupaDo != 0) {
                params.add( grupaOd);
                params.add( grupaDo);
            }
            if (nomenid != 0) {
                params.add( nomenid);
            }
            params.add( datumOd);
            params.add( datumDo);
            if (vrijemeOd > 0 || vrijemeDo > 0) {
                params.add( vrijemeOd);
                params.add( vrijemeDo);
            }
            if (sto != 0 && Opcije.kasa_sto) {
                params.add( sto);
            }

            // Inner rows are grouped by orderBy, which gives one row per document; the per-line
            // variant adds PS.RBR. The outer SELECT derives IZNOS = VREDNOST - IZPDV,
            // IZNOS_BEZ_PDV_a = IZNOS - IZNOSRAB and IZNOS_SA_PDV_om = VREDNOST - IZNOSRAB; e.g.
            // 117, 17 and 5 give 100, 95 and 112. PDV is D when the client's PDV is D, otherwise
            // N.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DATUM, T.VRIJEME, T.STO, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, "
                    + "T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, T.KOL, T.CIJENA, T.IZNOSRAB,  T.VREDNOST-T.IZPDV AS IZNOS,  "
                    + "(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV AS IZNOS_PDV_a, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om, "
                    + " T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA,T.PDV, T.KARTICA " + tBonus + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                    + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                    + "P.STO, "
                    + "N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + " SUM(" + opcije_iznmald + ")VREDNOST,"
                    + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,"
                    + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                    + "SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV,P.KARTICA " + kpBonus
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + leftBonus
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + (aName.equalsIgnoreCase("Dnevni promet Kupci") ? " AND P.ID IN (SELECT PROMETID FROM kupacpromet WHERE P.SKLAID=SKLAID AND P.VRPROM=VRPROM)  AND N.ID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE SIFRA IN(?))) " : "")
                    + " GROUP BY " + orderBy + (aName.equalsIgnoreCase("Totali po dok. i po artiklima") ? ",PS.RBR" : "")
                    + " UNION "
                    + "SELECT S.SIFRA SIFRAS,P.DOK,"
                    + " P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                    + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                    + "P.STO, "
                    + "N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + " SUM(" + opcije_iznmald + ")VREDNOST,"
                    + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,"
                    + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                    + "SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV,P.KARTICA " + kpBonus
                    + " FROM promet AS P "
                 + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                 + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                 + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                 + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                 + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                 + leftBonus
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + (aName.equalsIgnoreCase("Dnevni promet Kupci") ? " AND P.ID IN (SELECT PROMETID FROM kupacpromet WHERE P.SKLAID=SKLAID AND P.VRPROM=VRPROM)  AND N.ID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE SIFRA IN(?))) " : "")
                    + " GROUP BY " + orderBy + (aName.equalsIgnoreCase("Totali po dok. i po artiklima") ? ",PS.RBR" : "")
                    + ")T";

            // Both halves take the same filter values, so the list holds two sets in placeholder
            // order.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        //AKO JE PO NACINU PLACANJA
        if ((aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || aName.equalsIgnoreCase("Način plaćanja - Bonus")) && kasas_po_skladistu != 1) {

            // Produces one row per document. Line totals come from correlated subqueries; the line
            // join serves only the filters. A recorded nacin_placanja amount takes precedence. Otherwise
            // the line IZNMALD sum goes to cash for a blank KARTICA outside 'IZ', to virman for
            // 'V' or for a blank KARTICA on 'IZ', to card for 'K' and to cheque for 'Č', and to 0
            // when there are no lines. With the line date selected, the date filter becomes an IN
            // subquery on TABELAS. VIRM_OST =
            // ROUND(VIRMAN-BONUS,2): 50.00 and 12.50 give 37.50. BONUS falls back to
            // P.AVANS-P.AVANS, which is 0 for a non-null AVANS.
            sql
                    = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRAS, T.VRPROM, T.DATUM, T.DOK, "
                    + " (T.VREDNOST-T.IZPDV) AS IZNOS, (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om, "
                    + "T.IZNOSRAB, T.KOL, T.RAZLIKA, T.SMJENA, T.SKLA_NAZ, T.VREDNOST, T.GOTOVINA, T.VIRMAN, "
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? "T.BONUS,ROUND(T.VIRMAN-T.BONUS,2) VIRM_OST," : "") + "T.KARTICA "
                    + (!aName.equalsIgnoreCase("Način plaćanja - Bonus") ? ",T.CEK" : "")
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,P.DPO AS DATUM, "
                    + "(select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VREDNOST, "
                    + "(select SUM(IZNOSRAB)from " + TABELAS + " WHERE PROMETID=P.ID)IZNOSRAB,"
                    + "(select SUM(IZPDV)from " + TABELAS + " WHERE PROMETID=P.ID)IZPDV,"
                    + "(select SUM(KOL)from " + TABELAS + " WHERE PROMETID=P.ID)KOL,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + " COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID  AND (P.KARTICA='V'  OR (P.KARTICA=' ' AND P.VRPROM = 'IZ')) ),0)) VIRMAN,"
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? "COALESCE(KP.BONUS, P.AVANS - P.AVANS) BONUS," : "")
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA"
                    + (!aName.equalsIgnoreCase("Način plaćanja - Bonus") ? ",COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK" : "")
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + leftNacinPlacanja
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID = KP.SKLAID  AND P.VRPROM = KP.VRPROM AND P.DOK = KP.DOK AND P.PRSID = KP.PRSID " : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (radioDpo.isSelected() ? " AND " + opcije_datum + " BETWEEN ? AND ? " : " AND P.ID IN(SELECT DISTINCT PROMETID FROM " + TABELAS + " WHERE DATUM_U  BETWEEN ? AND ? )")
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + (" GROUP BY " + orderBy)
                    + ")T";

            // The shared list fits this query because it has one header-table half and the same
            // placeholders in the same order. Both date forms take two values.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            // report is set before configureTable, which picks column widths by it. The title then
            // goes to the printout through izv_naslov.
            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            // Binds pom_kartica to the table and applies the payment-method layout.
            configureTable();

            // Totals are summed over the loaded rows. The Bonus variant sums BONUS and VIRM_OST
            // instead of CEK, matching the columns its SQL produced.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, aName.equalsIgnoreCase("Način plaćanja - Bonus")
                    ? new String[]{"IZNOS_BEZ_PDV_a",
                        "IZPDV", "IZNOS_SA_PDV_om",
                        "GOTOVINA", "VIRMAN", "BONUS", "VIRM_OST", "KARTICA"} : new String[]{"IZNOS_BEZ_PDV_a",
                        "IZPDV", "IZNOS_SA_PDV_om",
                        "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});

            // Each total is rounded to two decimals, formatted and trimmed. Each key read here
            // must be among the column names requested above.
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN"), 2)).trim());
            if (aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS"), 2)).trim());
                txtSaldoVirmanOstatak.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRM_OST"), 2)).trim());
            }
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA"), 2)).trim());
            if (!aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK"), 2)).trim());
            }
            // Every total label and field is set on purpose, because the saldo row is shared and
            // still holds the visibility left by the previous report.
            lblBezPdv.setVisible(false);
            txtSaldoBezPdv.setVisible(false);
            lblPopust.setVisible(false);
            txtSaldoPopust.setVisible(false);
            lblOsnovica.setVisible(false);
            txtSaldoOsnovica.setVisible(false);
            lblPdv.setVisible(false);
            txtSaldoPdv.setVisible(false);
            lblZaNaplatu.setVisible(false);
            lblUkupno.setVisible(false);
            lblUkupnoDnevni.setVisible(false);
            txtSaldoVrednost.setVisible(false);

            txtIznosMjesecni.setVisible(false);
            txtIznos.setVisible(false);
            txtIznosRabata.setVisible(false);
            txtIznosBonus.setVisible(false);
            txtIznosNaplaceno.setVisible(false);

            txtIznosBezPdv.setVisible(true);
            txtIznosPdv.setVisible(true);
            txtIznosSaPdv.setVisible(true);
            txtSaldoGotovina.setVisible(true);
            txtSaldoVirman.setVisible(true);
            // The bonus pair shows only for the name Način plaćanja - Bonus, and CEK only for the
            // other name, mirroring which columns the SQL produced.
            txtSaldoBonus.setVisible(aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            txtSaldoVirmanOstatak.setVisible(aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(!aName.equalsIgnoreCase("Način plaćanja - Bonus"));

            // Data and header values go to PripremiReport before the parent's printPressed. The
            // shared block at the end excludes this name, so it prints only once.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }

        // Runs only with per-warehouse tables. With any value other than 1, the block above
        // handles this name.
        if (aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1) {
            // filterZaPromets reads the screen again and asks the user to accept that the group,
            // article and services filters are ignored. A refusal ends the run.
            boolean filterOK = filterZaPromets();
            if (!filterOK) return;
            
            // Own list with two sets, one per UNION half. Neither holds group or article values,
            // because this query has no such filters, and only the first holds the sale-type
            // value.
            ArrayList<Object> parametri=new ArrayList<>();
          
                parametri.add( sklaid);
                if (gotRac.length() != 0) {
                    parametri.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
                }
                if (kartKred.length() != 0) {
                    parametri.add(kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                    parametri.add( dok);
                }
                if (korisnik != 0) {
                    parametri.add( korisnik);
                }
                parametri.add( datumOd);
                parametri.add( datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    parametri.add( vrijemeOd);
                    parametri.add( vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    parametri.add( sto);
                }
         
                // Second set for the promet half, whose sale type is the literal '' for G and 'IZ'
                // otherwise.
                parametri.add( sklaid);
                if (kartKred.length() != 0) {
                    parametri.add( kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                    parametri.add( dok);
                }
                if (korisnik != 0) {
                    parametri.add( korisnik);
                }
                parametri.add( datumOd);
                parametri.add( datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    parametri.add( vrijemeOd);
                    parametri.add( vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    parametri.add( sto);
                }
            
            // Each half yields one row per document, with totals and payment splits from
            // correlated subqueries. The outer GROUP BY DOK, DATUM, VRPROM merges a document found
            // in both halves and rounds the sums to two decimals. KOL, SMJENA and SKLA_NAZ are
            // constant 0, so the columns match the general payment query. With Got-Rac empty the
            // first half takes only GR documents.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRA AS SIFRAS, T.DATUM , T.VRPROM, T.DOK, T.IZNOSRAB,T.RAZLIKA, 0 AS KOL, 0 AS SMJENA, 0 AS SKLA_NAZ, "
                    + "ROUND(SUM(T.VRIJEDNOST-T.IZPDV),2) AS IZNOS, ROUND(SUM(T.VRIJEDNOST-T.IZPDV-T.IZNOSRAB),2) AS IZNOS_BEZ_PDV_a,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS VREDNOST,  "
                    + "ROUND(SUM(T.IZPDV),2) AS IZPDV,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS IZNOS_SA_PDV_om,"
                    + "ROUND(SUM(T.GOTOVINA),2)GOTOVINA, ROUND(SUM(T.VIRMAN),2)VIRMAN, ROUND(SUM(T.KARTICA),2)KARTICA, ROUND(SUM(T.CEK),2)CEK "
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA, P.VRPROM, P.DOK, P.DPO AS DATUM,"
                    + "(select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VRIJEDNOST, "
                    + "(select SUM(IZNOSRAB)from " + TABELAS + " WHERE PROMETID=P.ID) IZNOSRAB, "
                    + "(select SUM(IZPDV)from " + TABELAS + " WHERE PROMETID=P.ID)IZPDV,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,"
                    + "COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID  AND (P.KARTICA='V'  OR (P.KARTICA=' ' AND P.VRPROM = 'IZ'))),0)) VIRMAN,"
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA,"
                    + "COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK"
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + leftNacinPlacanja
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND P.VRPROM = 'GR' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND P.ID IN (SELECT PROMETID FROM " + TABELAS + " WHERE SIFKOR = ?) " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY S.SIFRA,P.DPO,P.KARTICA,P.DOK "
                    + " UNION "
                    + "SELECT S.SIFRA, P.VRPROM, P.DOK,P.DPO AS DATUM,"
                    + "(select SUM(" + opcije_iznmaldA + ")from promets WHERE PROMETID=P.ID)VRIJEDNOST, "
                    + "(select SUM(IZNOSRAB)from promets WHERE PROMETID=P.ID) IZNOSRAB, "
                    + "(select SUM(IZPDV)from promets WHERE PROMETID=P.ID)IZPDV,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,"
                    + "COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID  AND (P.KARTICA='V' OR (P.KARTICA=' ' AND P.VRPROM = 'IZ')) ),0)) VIRMAN,"
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA,"
                    + "COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK"
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + leftNacinPlacanja
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND P.ID IN (SELECT PROMETID FROM promets WHERE SIFKOR = ?) " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY S.SIFRA,P.DPO,P.KARTICA,P.DOK "
                    + ")T"
                    + " GROUP BY DOK, DATUM, VRPROM "
                    + (stampano.trim().equalsIgnoreCase("-") ? " HAVING VREDNOST<0" : "");

            // The user filter is an IN subquery on the line table, since this query joins no
            // lines, and Štampano - keeps only documents whose net value is negative, through
            // HAVING.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, parametri);

            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            configureTable();

           // Same seven totals as the general variant without bonus, read from the already rounded
           // columns.
           Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_BEZ_PDV_a",
                "IZPDV", "IZNOS_SA_PDV_om",
                "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN"), 2)).trim());
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA"), 2)).trim());
            txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK"), 2)).trim());

            // The whole saldo row is reset here as well, for the same reason as in the general
            // payment branch.
            lblBezPdv.setVisible(false);
            txtSaldoBezPdv.setVisible(false);
            lblPopust.setVisible(false);
            txtSaldoPopust.setVisible(false);
            lblOsnovica.setVisible(false);
            txtSaldoOsnovica.setVisible(false);
            lblPdv.setVisible(false);
            txtSaldoPdv.setVisible(false);
            lblZaNaplatu.setVisible(false);
            lblUkupno.setVisible(false);
            lblUkupnoDnevni.setVisible(false);
            txtSaldoVrednost.setVisible(false);

            txtIznosMjesecni.setVisible(false);
            txtIznos.setVisible(false);
            txtIznosRabata.setVisible(false);
            txtIznosBonus.setVisible(false);
            txtIznosNaplaceno.setVisible(false);

            txtIznosBezPdv.setVisible(true);
            txtIznosPdv.setVisible(true);
            txtIznosSaPdv.setVisible(true);
            txtSaldoGotovina.setVisible(true);
            txtSaldoVirman.setVisible(true);
            // The bonus fields stay hidden, since this query produces no BONUS or VIRM_OST column.
            txtSaldoBonus.setVisible(false);
            txtSaldoVirmanOstatak.setVisible(false);
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(true);

            // Prints inside the branch; the shared block at the end skips this name.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }
         //UPIT ZA MJESECNI PROMET
        if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-rab.") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {

            //Priprema i odredjivanje vezanih promjenljivih
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {
                // The plain monthly report adds no discount column; the variant names add
                // IZNOS_RABATA as SUM(T.IZNOSRAB).
                rabat_promet_interni = " ";
            } else {
                rabat_promet_interni = "SUM(T.IZNOSRAB) AS IZNOS_RABATA,";
            }

            // The vrsta variant groups by sale type, payment code and date; the others group by
            // date only.
            String groupBy = (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) ? "T.VRPROM,T.KARTICA,T.DATUM" : "T.DATUM";

            String kupci_pdv_obv_t = "";
            String kupci_pdv_obv_ps = "";

            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                // For interni and vrsta, extra columns split out amounts for clients with PDV D:
                // line value minus VAT and discount, VAT, and their sum. Other clients add 0,
                // written as x - x. E.g. IZNMALD 117, IZPDV 17 and IZNOSRAB 5 give 95, 17 and 112.
                kupci_pdv_obv_t = ",SUM(T.BEZPDV_OBV)BEZPDV_OBV,SUM(T.PDV_OBV)PDV_OBV,SUM(T.SAPDV_OBV)SAPDV_OBV";
                kupci_pdv_obv_ps = ",(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB,PS.IZNOSRAB-PS.IZNOSRAB)) AS BEZPDV_OBV,(IF(K.PDV='D',PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS PDV_OBV,(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB+PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS SAPDV_OBV";
            }
            String tKartica = "";
            String pKartica = "";
            // The vrsta variant carries KARTICA and VRPROM through the inner rows so the outer
            // query can group and show them.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                tKartica = "T.KARTICA,T.VRPROM,";
                pKartica = ",P.KARTICA,P.VRPROM";
            }
            // Replaces the header's warehouse code with the typed code. This differs from the
            // earlier value only when no warehouse row was found.
            paramsMap.put("sifra_skladista", sifras);

            // Second set for the promet half, added under the same test as that half. Its group
            // test is the same as grupaDo != 0, because aName here is always a monthly name.
            if (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("")) {
                                 params.add( sklaid);
            
                             if (kartKred.length() != 0) {
                                 params.add( kartKred);
                             }
                             if (smjena != 0) {
                                 params.add( smjena);
                             }
                             if (dok != 0) {
                                 params.add( dok);
                             }
                             if (korisnik != 0) {
                                 params.add( korisnik);
                             }
                             if (grupaDo != 0 && !(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                                 params.add( grupaOd);
                                 params.add( grupaDo);
                             }
                             if (nomenid != 0) {
                                 params.add( nomenid);
                             }
                             params.add( datumOd);
                             params.add( datumDo);
                             if (vrijemeOd > 0 || vrijemeDo > 0) {
                                 params.add( vrijemeOd);
                                 params.add( vrijemeDo);
                             }
                             if (sto != 0 && Opcije.kasa_sto) {
                                 params.add( sto);
                             }
                        
            }
            // Inner rows are one per document (GROUP BY P.DPO, P.ID), and the outer query groups
            // them by date. This yields the first and last document of the day, e.g. 101, 102 and
            // 105 give RACUN_OD 101 and RACUN_DO 105. IZNOS_SA_PDV_om works out to value minus
            // discount.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,T.DATUM ," + tKartica + " MIN(T.DOK) AS RACUN_OD, "
                    + " MAX(T.DOK) AS RACUN_DO,"
                    + " SUM(T.VREDNOST-T.IZPDV) AS IZNOS," + rabat_promet_interni
                    + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, "
                    + " SUM(T.IZPDV) AS IZNOS_PDV_a, "
                    + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om,T.PDV" + kupci_pdv_obv_t
                    + " FROM (SELECT @b:=0)b , "
                    + "(SELECT P.DOK,P.DPO AS DATUM,SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZPDV)IZPDV,"
                    + "IF(K.PDV='D','D','N')PDV" + pKartica + kupci_pdv_obv_ps
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY P.DPO, P.ID " + (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("") ? " UNION SELECT P.DOK,P.DPO AS DATUM,SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZPDV)IZPDV,"
                            + "IF(K.PDV='D','D','N')PDV" + pKartica + kupci_pdv_obv_ps
                            + " FROM promet AS P "
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                            + " WHERE P.SKLAID = ? "
                            + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                            + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                            + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                            + (dok != 0 ? " AND P.DOK = ?" : "")
                            + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                            + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                            + (nomenid != 0 ? " AND N.ID = ? " : "")
                            + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                            + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                            + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                            + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                            + " AND " + opcije_datum + " BETWEEN ? AND ? "
                            + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                            + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                            + " GROUP BY P.DPO, P.ID " : "") + ")T "
                    + "GROUP BY  " + groupBy;

            // Runs with the shared list: one set, or two when the promet half was appended.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        }

        // Per-user totals and the per-client listing share one query shape. The per-client case
        // first offers to switch Got-Rac to R, so this branch builds its parameters only after
        // that call.
        if (aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima")) {
            
            // On confirmation Got-Rac becomes R and the tables become promet/promets. The UNION
            // test below is then false and no second set is added.
            if (aName.equalsIgnoreCase("Promet po komitentima"))
                prometPoKomitentimaUpozorenje();
            
            // Own list built after the possible Got-Rac change, so the sale-type value reflects
            // it, e.g. R becomes IZ.
            ArrayList<Object> parametri=new ArrayList<>();
             
                parametri.add( sklaid);
                if (gotRac.length() != 0) {
                    parametri.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
                }
                if (kartKred.length() != 0) {
                    parametri.add(kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                    parametri.add( dok);
                }
                if (korisnik != 0) {
                    parametri.add( korisnik);
                }
                // The second part of this test is always true for these names, so it comes down to
                // grupaDo != 0.
                if (grupaDo != 0 && !(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                    parametri.add( grupaOd);
                    parametri.add( grupaDo);
                }
                if (nomenid != 0) {
                    parametri.add( nomenid);
                }
                parametri.add( datumOd);
                parametri.add( datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    parametri.add( vrijemeOd);
                    parametri.add( vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    parametri.add( sto);
                }
          
                // Second set for the promet half, added under the same test as that half.
                if (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("")) {
                                 parametri.add( sklaid);

                                 if (kartKred.length() != 0) {
                                     parametri.add( kartKred);
                                 }
                                 if (smjena != 0) {
                                     parametri.add( smjena);
                                 }
                                 if (dok != 0) {
                                     parametri.add( dok);
                                 }
                                 if (korisnik != 0) {
                                     parametri.add( korisnik);
                                 }
                                 if (grupaDo != 0 && !(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                                     parametri.add( grupaOd);
                                     parametri.add( grupaDo);
                                 }
                                 if (nomenid != 0) {
                                     parametri.add( nomenid);
                                 }
                                 parametri.add( datumOd);
                                 parametri.add( datumDo);
                                 if (vrijemeOd > 0 || vrijemeDo > 0) {
                                     parametri.add( vrijemeOd);
                                     parametri.add( vrijemeDo);
                                 }
                                 if (sto != 0 && Opcije.kasa_sto) {
                                     parametri.add( sto);
                                 }

                }

                // Per-user report: each rounded column is summed, and the outer query groups by
                // user.
                String sqlSum = "";
                if (aName.equalsIgnoreCase("Total po korisnicima")) {
                    sqlSum = " SUM(ROUND(T.VREDNOST-T.IZPDV, 2)) AS IZNOS,   "
                            + "SUM(ROUND(T.IZNOSRAB, 2)) AS IZNOS_RABATA, SUM(ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB, 2)) AS IZNOS_BEZ_PDV_a,  "
                            + "SUM(ROUND(T.IZPDV, 2)) AS IZNOS_PDV_a,  "
                            + "SUM(ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV, 2)) AS IZNOS_SA_PDV_om ";
                }
                
                // Per-client report: rows stay one per inner group, each column rounded on its
                // own. E.g. VREDNOST 117.456 and IZPDV 17.123 give IZNOS ROUND(100.333, 2) =
                // 100.33.
                if (aName.equalsIgnoreCase("Promet po komitentima")) {
                    sqlSum = " ROUND(T.VREDNOST-T.IZPDV, 2) AS IZNOS,   "
                            + "ROUND(T.IZNOSRAB, 2) AS IZNOS_RABATA, ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB, 2) AS IZNOS_BEZ_PDV_a,  "
                            + "ROUND(T.IZPDV, 2) AS IZNOS_PDV_a,  "
                            + "ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV, 2) AS IZNOS_SA_PDV_om ";
                }
                // The inner GROUP BY is orderBy: S.SIFRA,KOR.NAZIV for the user report, one row
                // per user; S.SIFRA,P.DPO,P.DOK for the client report, one row per document. KOMT
                // joins client code and name with ' - '.
                sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,"
                        + " T.DOK, T.RBR, T.STO, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, "
                        + " T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  "
                        + "T.IZNOSRAB,  T.RABVEL, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA, T.KORISNIK, T.KOMT,"
                        + sqlSum
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " ,T.KOMITENT, T.JMB, T.OPSTINA, T.ADRESA, T.BROJVAUCERA, T.BRFISK, T.SLIPBROJ" : "")
                        + "  FROM (SELECT @b:=0)b, "
                        + "(SELECT S.SIFRA SIFRAS,P.DOK,P.STO, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                        + " N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                        + " SUM(" + opcije_iznmald + ")VREDNOST,"
                        + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,"
                        + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                        + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                        + "SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " ,"
                                + "K.NAZIV AS KOMITENT, K.IDENTBROJ AS JMB, M.NAZIV AS OPSTINA, K.ADRESA, RIGHT(K.ZIRORAC,4) AS BROJVAUCERA, P.BRFISK, P.SLIPBROJ " : "")
                        + " FROM " + TABELA + " AS P "
                        + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                        + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" : "")
                        + " WHERE P.SKLAID = ? "
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " AND P.SLIPBROJ <> ' ' " : "")
                        + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                        + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                        + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                        + (dok != 0 ? " AND P.DOK = ?" : "")
                        + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                        + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                        + (nomenid != 0 ? " AND N.ID = ? " : "")
                        + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                        + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                        + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                        + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                        + " AND " + opcije_datum + " BETWEEN ? AND ? "
                        + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                        + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                        + " GROUP BY " + orderBy
                        + (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("") ? " UNION "
                                + "SELECT S.SIFRA SIFRAS,P.DOK,P.STO, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                                + " N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                                + " SUM(" + opcije_iznmald + ")VREDNOST,"
                                + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,"
                                + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                                + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                                + "SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
                                + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " ,"
                                        + "K.NAZIV AS KOMITENT, K.IDENTBROJ AS JMB, M.NAZIV AS OPSTINA, K.ADRESA, RIGHT(K.ZIRORAC,4) AS BROJVAUCERA, P.BRFISK, P.SLIPBROJ " 
                                : "")
                                + " FROM promet AS P "
                                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                                + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                                + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" : "")
                                + " WHERE P.SKLAID = ? "
                                + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " AND P.SLIPBROJ <> ' ' " : "")
                                + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                                + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                                + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                                + (dok != 0 ? " AND P.DOK = ?" : "")
                                + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                                + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                                + (nomenid != 0 ? " AND N.ID = ? " : "")
                                + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                                + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                                + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                                + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                                + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                                + " AND " + opcije_datum + " BETWEEN ? AND ? "
                                + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                                + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                                + " GROUP BY " + orderBy
                                : "")
                        + (aName.equalsIgnoreCase("Total po korisnicima") ? ")T GROUP BY T.KORISNIK " : ")T");

            // Uses this branch's own list, not the shared one.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, parametri);
            
        }
        
        // Per-user payment totals, read from nacin_placanja rather than from line values.
        if (aName.equalsIgnoreCase("Total po korisnicima(način plaćanja)")) {
     
            // Group, article and services filters have no clause in this query, so the user is
            // asked to accept that they are ignored.
            boolean filterOK = filterZaPromets();
            if (!filterOK) return;    
            
            // Header value set from the typed warehouse code, as in the monthly branch.
            paramsMap.put("sifra_skladista", sifras);
            
            // Parameters follow this query's own placeholder order: warehouse, dates, sale type,
            // payment, shift, document, time range, then user last because its test sits in HAVING
            // after GROUP BY.
            ArrayList<Object> parametri = new ArrayList<>();
            
            // one pass per SELECT of the UNION built below
            for (int i = 0; i < ((opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("")) ? 2 : 1); i++) {
                
                parametri.add( sklaid);
                parametri.add( datumOd);
                parametri.add( datumDo);
               // The promet half uses a literal sale type, so only the first pass adds one.
               if (gotRac.length() != 0 && i==0) {
                    parametri.add((gotRac.equalsIgnoreCase("G") ? "GR" : "IZ"));
                }
                if (kartKred.length() != 0) {
                    parametri.add( kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                   parametri.add( dok);
                }
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                        parametri.add( vrijemeOd);
                        parametri.add( vrijemeDo);
                }
                // The user value feeds HAVING SIFKOR = ?, which is why it comes after the time
                // range.
                if (korisnik != 0) {
                   parametri.add( korisnik);
                }
            }
            
            // With Štampano -, only negative payment amounts are summed per column, e.g. cash
            // payments -5 and 10 give GOTOVINA -5. Otherwise every amount is summed.
            String sqlSum = "";
            if(stampano.trim().equalsIgnoreCase("-")){
                sqlSum = " SUM(IF(NP.GOTOVINA<0,NP.GOTOVINA,0)) AS GOTOVINA,SUM(IF(NP.KARTICA<0,NP.KARTICA,0)) AS KARTICA,SUM(IF(NP.VIRMAN<0,NP.VIRMAN,0)) AS VIRMAN,";
            }else{
                sqlSum = " SUM(NP.GOTOVINA) AS GOTOVINA,SUM(NP.KARTICA) AS KARTICA,SUM(NP.VIRMAN) AS VIRMAN,";
            }
            // The outer query totals the per-user rows of both halves and names each user. With
            // Štampano -, users whose three totals are all zero are dropped.
            String sqlT = "SELECT T.SIFKOR AS SIFRA, KOR.NAZIV AS KORISNIK, SUM(T.GOTOVINA) AS GOTOVINA, SUM(T.VIRMAN) AS VIRMAN, SUM(T.KARTICA) AS KARTICA "+
                    " FROM ( %s ) AS T "+                                                            
                    " LEFT JOIN korisnik AS KOR ON T.SIFKOR = KOR.JAVNA "+
                    " GROUP BY T.SIFKOR "+
                    ( stampano.trim().equalsIgnoreCase("-") ? "HAVING GOTOVINA<>0 OR VIRMAN<>0 OR KARTICA<>0" : "" );
            
            // Each document's user is the SIFKOR of one of its lines, picked by LIMIT 1, and the
            // date test is always on P.DPO. Although the join is LEFT, the WHERE tests on P
            // columns keep only payment rows with a matching document.
            String sqlU = "SELECT "+sqlSum+
                        " \t\t(SELECT PS1.SIFKOR FROM "+ TABELAS +" AS PS1 WHERE PS1.PROMETID = NP.PROMETID LIMIT 1) AS SIFKOR "+
                        " FROM nacin_placanja AS NP "+
                        " LEFT OUTER JOIN "+TABELA+" AS P ON P.SKLAID = NP.SKLAID AND P.ID = NP.PROMETID AND P.G_R = NP.G_R "+
                        " WHERE P.SKLAID=? " +
                        " AND P.DPO BETWEEN ? AND ?"+
                        (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") +
                        (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") +
                        (smjena != 0 ? " AND P.SMJENA = ?" : "") +
                        (dok != 0 ? " AND P.DOK = ?" : "") +
                        (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") +
                        (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") +
                        ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")+
                        " GROUP BY SIFKOR " +
                        (korisnik != 0 ? " HAVING SIFKOR = ?" : "") +
                        (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("") ? " UNION  SELECT "+sqlSum+
                        " \t\t(SELECT PS1.SIFKOR FROM promets AS PS1 WHERE PS1.PROMETID = NP.PROMETID LIMIT 1) AS SIFKOR "+
                        " FROM nacin_placanja AS NP "+
                        " LEFT OUTER JOIN promet AS P ON P.SKLAID = NP.SKLAID AND P.ID = NP.PROMETID AND P.G_R = NP.G_R "+
                        " WHERE P.SKLAID=?" +
                        " AND P.DPO BETWEEN ? AND ?"+
                        (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ") +
                        (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") +
                        (smjena != 0 ? " AND P.SMJENA = ?" : "") +
                        (dok != 0 ? " AND P.DOK = ?" : "") +
                        (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") +
                        (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") +
                        ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")+
                        " GROUP BY SIFKOR " +
                        (korisnik != 0 ? " HAVING SIFKOR = ?" : "")
                        : "");
            
            // sqlU is inserted at %s by String.format, so any literal % added to sqlT would be
            // read as a format specifier.
            String result = String.format(sqlT, sqlU);
            
            // This result has no BROJAC column, so no counter statement goes with it.
            pom_kartica = DataCollector.vratiKursorZa( result , parametri);
            
            // Only the three payment totals exist in this result.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"GOTOVINA",
                                                                                                     "VIRMAN","KARTICA"});
            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN"), 2)).trim());
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA"), 2)).trim());
         
            // The shared block at the end then configures the table and prints. None of its total
            // branches match this name, so the visibility set here stands.
            lblBezPdv.setVisible(false);
            txtSaldoBezPdv.setVisible(false);
            lblPopust.setVisible(false);
            txtSaldoPopust.setVisible(false);
            lblOsnovica.setVisible(false);
            txtSaldoOsnovica.setVisible(false);
            lblPdv.setVisible(false);
            txtSaldoPdv.setVisible(false);
            lblZaNaplatu.setVisible(false);
            lblUkupno.setVisible(false);
            lblUkupnoDnevni.setVisible(false);
            txtSaldoVrednost.setVisible(false);

            txtIznosMjesecni.setVisible(false);
            txtIznos.setVisible(false);
            txtIznosRabata.setVisible(false);
            txtIznosBonus.setVisible(false);
            txtIznosNaplaceno.setVisible(false);

            txtIznosBezPdv.setVisible(false);
            txtIznosPdv.setVisible(false);
            txtIznosSaPdv.setVisible(false);
            txtSaldoGotovina.setVisible(true);
            txtSaldoVirman.setVisible(true);
            txtSaldoBonus.setVisible(false);
            txtSaldoVirmanOstatak.setVisible(false);
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(false);
            
        }
        
        // Shared ending for every name except the two payment-method ones, which prepare and print
        // inside their own branches.
        if (!aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && !aName.equalsIgnoreCase("Način plaćanja - Bonus")) {

            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            // Runs after report is set, because configureTable chooses widths by that name.
            configureTable();

           
            // Receipt listing totals come from VREDNOST, IZNOSRAB and IZPDV summed over the loaded
            // rows.
            if (aName.equalsIgnoreCase("Prikaz računa")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VREDNOST", 
                    "IZNOSRAB", 
                    "IZPDV"});
                // These are unboxed at once, so the three names must stay among those just
                // requested.
                double vrednostW=saldaKolona.get("VREDNOST");
                double iznosrabW=saldaKolona.get("IZNOSRAB");
                double izpdvW=saldaKolona.get("IZPDV");
                SystemOut.println("VREDNOST "+vrednostW);
                SystemOut.println("IZNOSRAB "+iznosrabW);
                SystemOut.println("IZPDV "+izpdvW);
      
                lblBezPdv.setVisible(true);
                txtSaldoBezPdv.setVisible(true);
                // Without VAT = value - VAT, e.g. 120 - 20 = 100.
                txtSaldoBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW - izpdvW, 2), "######0.00######").trim());
                lblPopust.setVisible(true);
                txtSaldoPopust.setVisible(true);
                txtSaldoPopust.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());
                lblOsnovica.setVisible(true);
                txtSaldoOsnovica.setVisible(true);
                // Base = value - discount - VAT, e.g. 120 - 10 - 20 = 90.
                txtSaldoOsnovica.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW - iznosrabW -izpdvW, 2), "######0.00######").trim());
                lblPdv.setVisible(true);
                txtSaldoPdv.setVisible(true);
                txtSaldoPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
                lblZaNaplatu.setVisible(true);
                txtSaldoVrednost.setVisible(true);
                // To pay = value - discount, e.g. 120 - 10 = 110.
                txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW-iznosrabW, 2), "######0.00######").trim());
                

                // The receipt layout hides every payment and second-group total field.
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(false);
                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);
                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(false);
                txtIznosBezPdv.setVisible(false);
                txtIznosPdv.setVisible(false);
                txtIznosSaPdv.setVisible(false);
                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);
            }

            if (aName.equalsIgnoreCase("Totali po artiklima")) {
                // VREDNOST in this result is already net of discount, so its sum is the single
                // total beside lblUkupno.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VREDNOST"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(true);
                lblUkupnoDnevni.setVisible(false);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);
                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(false);
                txtIznosBezPdv.setVisible(false);
                txtIznosPdv.setVisible(false);

                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

                // The one visible total reuses txtIznosSaPdv and holds the summed VREDNOST.
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VREDNOST"), 2)).trim());
            }

            // These three names share the same five totals in the second group.
            if (aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", 
                    "IZNOSRAB", 
                    "IZNOS_BEZ_PDV_a", 
                    "IZNOS_PDV_a", 
                    "IZNOS_SA_PDV_om"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(true);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);

                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

                // IZNOS, discount, without-VAT, VAT and with-VAT totals are all shown.
                txtIznos.setVisible(true);
                txtIznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                txtIznosRabata.setVisible(true);
                txtIznosRabata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());
                txtIznosBezPdv.setVisible(true);
                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
                txtIznosPdv.setVisible(true);
                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            }

            //Prikaz za Dnevni promet
            if (aName.equalsIgnoreCase("Dnevni promet")) {

                // The daily totals are the same as those above, without the discount total.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", 
                    "IZNOS_BEZ_PDV_a",
                    "IZNOS_PDV_a", 
                    "IZNOS_SA_PDV_om"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(true);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);
                // IZNOS here is value minus VAT, before discount; the discount total stays hidden.
                txtIznosRabata.setVisible(false);
                txtIznos.setVisible(true);
                txtIznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                txtIznosBezPdv.setVisible(true);
                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
                txtIznosPdv.setVisible(true);
                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

            }

            
            // Only the plain monthly name sets totals here. The other monthly variant names keep
            // whatever visibility the previous report left.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {

                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, 
                                                                           new String[]{"IZNOS_BEZ_PDV_a", 
                                                                                        "IZNOS_PDV_a", 
                                                                                        "IZNOS_SA_PDV_om"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(true);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(false);

                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

                txtIznosMjesecni.setVisible(false);

                txtIznosBezPdv.setVisible(true);
                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
                txtIznosPdv.setVisible(true);
                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());

            }

            // Repaints the parent's panelS after the visibility changes above.
            super.panelS.repaint();

            // Hands the report name, rows and header map to PripremiReport before the parent's
            // print handling.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            // The parent's printPressed runs last, once the data and layout are ready.
            super.printPressed(aControl, aName, aReport);
        }
    }

	/**
	 * Copies every field into the plain fields the queries read. Numeric codes use strToIntDef
	 * with default 0, so empty or unparsable text means no filter.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// M and Q both mark a warehouse whose value expression leaves out IZPDV.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		// An empty barcode is stored as "0", not as an empty string.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

		// Read even when the table field is hidden; the queries use it only with Opcije.kasa_sto
		// on.
		sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);

		// Time parts must be digits or empty. Empty counts as 0, and other text goes straight to
		// Integer.parseInt.
		int vrijemeSatOd = txtVrijemeSatOd.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeSatOd.getText().trim());
		int vrijemeMinOd = txtVrijemeMinOd.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeMinOd.getText().trim());
		int vrijemeSatDo = txtVrijemeSatDo.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeSatDo.getText().trim());
		int vrijemeMinDo = txtVrijemeMinDo.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeMinDo.getText().trim());

		// Minutes since midnight, e.g. 08:30 to 17:15 gives 510 and 1035.
		vrijemeOd = vrijemeSatOd * 60 + vrijemeMinOd;
		vrijemeDo = vrijemeSatDo * 60 + vrijemeMinDo;
		// A start with no end gets 3600, above the last minute of a day (23:59 is 1439), so the
		// range runs to the end of the day.
		if (vrijemeOd > 0 && vrijemeDo == 0)
			vrijemeDo = 60 * 60;

		// Either date is null when its text does not parse, and validation then stops on it.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

		// Codes are trimmed but keep their case; the Java tests on them ignore case.
		gotRac = txtGotRac.getText().trim();
		kartKred = txtKartKred.getText().trim();
		proizvod = txtProizvod.getText().trim();
		stampano = txtStampano.getText().trim();
	}

	/**
	 * Validates the screen up to the given control. Checks run in field order, and leaving a field
	 * returns true at that field's own step, so only the fields before it are checked. A button as
	 * aControl runs every check. Each failure shows a message, moves focus to the field and
	 * returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field is always accepted, and saEkrana is not run.
		if (aControl == txtSifras)
			return true;
		// Every other path starts from fresh values read off the screen.
		saEkrana();
		// A warehouse is required: 0, or a code whose name lookup left the caption empty, is
		// refused.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the shift field sets both dates to today and looks up the warehouse id, so the
		// article browser and later queries use the current warehouse. The shift code itself is
		// not checked at this step.
		if (aControl == txtSmjena) {
			txtDatumOd.setText("" + Util.formatDate(new Date()));
			txtDatumDo.setText("" + Util.formatDate(new Date()));
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? (rs.getIntAtCol("ID")) : 0;
			return true;
		} else if (smjena != 0 && txtSmjenaNatpis.getText().length() == 0) {
			// A non-zero shift must have a name; the user check below follows the same pattern.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru " + Nazivi.smjene(false) + ".");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		// Leaving the user field accepts it without checking its own code.
		if (aControl == txtKorisnik)
			return true;
		else if (korisnik != 0 && txtKorisnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika.");
			SwingUtil.setFocusTo(txtKorisnik, true);
			return false;
		}
		if (aControl == txtGrupaOd)
			return true;
		// Leaving an empty upper group bound copies the lower one, selecting a single group, e.g.
		// from 12 gives to 12. An empty lower bound leaves both empty.
		if (aControl == txtGrupaDo) {
			if (grupaDo == 0) {
				txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? (grupaOd + "") : "");
			}
			return true;
		}
		// Leaving the barcode field binds the article browser again with the current sklaid and
		// godina.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		if (txtBar.getText().length() > 0) {
			// The article lookup runs only when the barcode differs from the last one looked up.
			// barStari is updated before the lookup and cleared when the lookup fails.
			if (!bar.equalsIgnoreCase(barStari)) {
				barStari = bar;
				// Procedure.nadjiNomenId turns the barcode into a nomen id, and the row found
				// supplies the code, name and id.
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				// sifran and nomenid come from the same row. When the lookup fails both become 0
				// and the article captions are cleared before the error.
				sifran = result ? (rs.getIntAtCol("SIFRA")) : 0;
				txtSifran.setText(result ? (rs.getStringAtCol("SIFRA")) : "");
				txtSifranNatpis.setText(result ? (rs.getStringAtCol("NAZIV")) : "");
				nomenid = result ? (rs.getIntAtCol("ID")) : 0;
				if (rs.isEmpty()) {
					barStari = "";
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				}
			}
		} else {
			// An empty barcode clears the article captions and nomenid, so no article filter
			// remains.
			txtSifran.setText("");
			txtSifranNatpis.setText("");
			nomenid = 0;
		}
		// Time fields have no checks of their own; leaving any of them is accepted here.
		if (aControl == txtVrijemeSatOd)
			return true;
		if (aControl == txtVrijemeMinOd)
			return true;
		if (aControl == txtVrijemeSatDo)
			return true;
		if (aControl == txtVrijemeMinDo)
			return true;

		// Dates are required and ordered, and leaving a date field skips its own check.
		if (aControl == txtDatumOd)
			return true;
		else if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd.after(datumDo)) {
			// Equal dates pass, since only datumOd.after(datumDo) is refused.
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// The remaining fields have no checks, and every path from here ends true.
		if (aControl == txtProizvod)
			return true;
		if (aControl == txtDok)
			return true;
		if (aControl == txtGotRac)
			return true;
		if (aControl == txtKartKred)
			return true;
		if (aControl == txtStampano)
			return true;
		// Reached when aControl is a button or a field not named above, after all checks passed.
		return true;
	}

	/**
	 * Builds the one row that holds the printer button and every total label and field. The
	 * starting visibility is the daily-style set of totals, and printPressed changes it per
	 * report.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel p = createFlowPane();
		p.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		lblBezPdv = SwingUtil.createJLabel("Bez Pdv-a:", 90, 12, Color.red);
		lblPopust = SwingUtil.createJLabel("Popust:", 60, 12, Color.red);
		lblOsnovica = SwingUtil.createJLabel("Osnovica:", 70, 12, Color.red);
		lblPdv = SwingUtil.createJLabel("Pdv:", 40, 12, Color.red);
		lblZaNaplatu = SwingUtil.createJLabel("Za naplatu:", 75, 12, Color.red);
		// lblUkupno is 652 wide and is shown with the single per-article total. lblUkupnoDnevni,
		// 90 wide, precedes the multi-column totals.
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 652, 12, Color.red);

		lblUkupnoDnevni = SwingUtil.createJLabel("Ukupno:", 90, 12, Color.red);

		p.add(lblBezPdv);
		p.add(txtSaldoBezPdv);
		p.add(lblPopust);
		p.add(txtSaldoPopust);
		p.add(lblOsnovica);
		p.add(txtSaldoOsnovica);
		p.add(lblPdv);
		p.add(txtSaldoPdv);
		p.add(lblZaNaplatu);

		p.add(lblUkupno);
		p.add(lblUkupnoDnevni);

		p.add(txtSaldoVrednost);
		p.add(txtIznosMjesecni);
		p.add(txtIznos);
		p.add(txtIznosRabata);
		p.add(txtIznosBezPdv);
		p.add(txtIznosPdv);
		p.add(txtIznosSaPdv);
		p.add(txtIznosBonus);
		p.add(txtIznosNaplaceno);
		p.add(txtSaldoGotovina);
		p.add(txtSaldoVirman);
		p.add(txtSaldoBonus);
		p.add(txtSaldoVirmanOstatak);
		p.add(txtSaldoKartica);
		p.add(txtSaldoCek);

		// Initial state: the second-group totals and lblUkupnoDnevni show, and every other label
		// and field is hidden.
		txtIznosMjesecni.setVisible(false);
		txtIznos.setVisible(true);
		txtIznosRabata.setVisible(true);
		txtIznosBezPdv.setVisible(true);
		txtIznosPdv.setVisible(true);
		txtIznosSaPdv.setVisible(true);
		txtIznosBonus.setVisible(false);
		txtIznosNaplaceno.setVisible(false);
		lblBezPdv.setVisible(false);
		txtSaldoBezPdv.setVisible(false);
		lblPopust.setVisible(false);
		txtSaldoPopust.setVisible(false);
		lblOsnovica.setVisible(false);
		txtSaldoOsnovica.setVisible(false);
		lblPdv.setVisible(false);
		txtSaldoPdv.setVisible(false);
		lblZaNaplatu.setVisible(false);
		lblUkupno.setVisible(false);
		lblUkupnoDnevni.setVisible(true);
		txtSaldoVrednost.setVisible(false);
		txtSaldoGotovina.setVisible(false);
		txtSaldoVirman.setVisible(false);
		txtSaldoBonus.setVisible(false);
		txtSaldoVirmanOstatak.setVisible(false);
		txtSaldoKartica.setVisible(false);
		txtSaldoCek.setVisible(false);
		aContainer.add(p);

	}

	/**
	 * Applies column widths by report name on top of the current model. An empty model goes
	 * straight to the parent. The per-user payment report sets one column and returns without
	 * calling the parent; every other report ends with super.configureTable. Columns given 0, 0, 0
	 * are kept out of view.
	 */
	@Override
	protected void configureTable() {
		// The constructor's empty model, or an empty result, has no columns to size.
		if (pom_kartica.getColumnCount() == 0) {
			super.configureTable();
			return;
		}

		// Row height scales with Procedure.fh, e.g. a factor of 1.2 gives 30.
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		// BROJAC is hidden for every report except the per-user payment one, whose query has no
		// such column.
		if (!report.equals("KasaPrometPoKorisnikuTotalNacinPlacanja")) {
			SwingUtil.setColumn(tblSpisak, "BROJAC", 0, 0, 0);
		}
		// That report only widens SIFRA and returns before the parent's configureTable.
		if (report.equals("KasaPrometPoKorisnikuTotalNacinPlacanja")) {
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 45, 50);
			return;
		}

		else if (report.equals("KasaPrometMaloprodaje")
				|| report.equals("KasaPrometMaloprodajeKorisnik")) {
			// Receipt listing: the amount shown is SALDO, the net value. VREDNOST, IZNOSRAB and
			// IZPDV are hidden, and KORISNIK is widened only for the per-user variant.
			SystemOut.println("PRIKAZ RACUNA 1");
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 150);
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM", 80, 90, 120);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),
					50, 60, 120);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			// STO is visible only with Opcije.kasa_sto on; the same pattern repeats in the daily
			// and per-shift layouts.
			if (Opcije.kasa_sto){
				SwingUtil.setColumn(tblSpisak, "STO", 50, 70, 100);
			} else
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 400, 600);
			// prikazuje samo ako je izvj sa korisnikom
			if (report.equals("KasaPrometMaloprodajeKorisnik")) {
				SwingUtil.setColumn(tblSpisak, "KORISNIK", 200, 400, 600);
			}
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 160);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80,
					125, 180);
			// VREDNOST is hidden in this layout, and SALDO (value minus discount) carries the
			// amount.
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 40, 80, 180);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 300);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
		}

		else if (report.equals("KasaPrometPoSmjenamaTotal")
				|| report.equals("KasaPrometPoSmjenamaTotal")) {
			// Per-shift totals layout: dates, shift name and the four amount columns.
			SystemOut.println("TOTAL PO SMJENAMA 2");
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 85, 150);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", Nazivi.SMJENA(false)
					+ "_NAZ", 60, 85, 150);

			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 140);
		}

		// REPORT PROMET PO KORISNICIMA TOTAL
		else if (report.equals("KasaPrometPoKorisnikuTotal")
				|| report.equals("KasaPrometPoKorisnikuTotalPoDanu")
				|| report.equals("KasaPrometPoStolovimaTotal")
				|| report.equals("KasaPrometPoStolovimaTotalPoDanu")
				|| report.equals("KasaPrometPoKomitentuTotal")
				|| report.equals("KasaPrometPoKomitentuPutemVaucera")) {
			// Per-user, per-table and per-client totals: article-level columns are hidden.
			SystemOut.println("TOTAL PO KORISNICIMA 3");

			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			// The per-table variants hide both name columns and show STO when tables are enabled.
			if (report.equals("KasaPrometPoStolovimaTotal")
					|| report.equals("KasaPrometPoStolovimaTotalPoDanu")) {
				SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
				if (Opcije.kasa_sto){
					SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
				} else
					SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
			} else {
				// The remaining reports show KORISNIK for the user reports and KOMT otherwise, and
				// hide the other one.
				SwingUtil.setColumn(
						tblSpisak,
						report.equals("KasaPrometPoKorisnikuTotal")
								|| report
										.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KORISNIK"
								: "KOMT", 60, 180, 220);
				SwingUtil
						.setColumn(
								tblSpisak,
								report.equals("KasaPrometPoKorisnikuTotal")
										|| report
												.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KOMT"
										: "KORISNIK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
			}
			// Names starting with these prefixes are totals and hide DOK and DATUM. The per-client
			// reports show them because their rows are per document.
			if (report.startsWith("KasaPrometPoKorisnikuTotal")
					|| report.startsWith("KasaPrometPoStolovimaTotal")) {
				SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
				SwingUtil.setColumn(tblSpisak, "DATUM", 65, 85, 100);
			}

			// The amount columns get the same widths in all these layouts.
			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 180);
			SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 180);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 180);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 180);
		}

		// REPORT FOND SOLIDARNOSTI PUTEM VAUCERA
		if (report.equals("KasaPrometPoKomitentuPutemVaucera")) {
			// Voucher layout: it shows client, document, voucher, fiscal and slip numbers and
			// hides the amount columns. IZNOS_PDV_a is given widths again by its second call, and
			// the later call wins.
			SystemOut.println("FOND SOLIDARNOSTI 4");
			SwingUtil.setColumn(tblSpisak, "KOMT", 60, 200, 400);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "BROJVAUCERA", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "BRFISK", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "SLIPBROJ", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 140);

		}

		// REP TOTALI PO ARTIKLIMA
		if (report.equals("IzvKasaPrometTotaliPoArtiklima")
				|| report.equals("IzvKasaPrometTotaliPoArtiklimaHrana")
				|| report.equals("IzvKasaPrometTotaliPoArtiklimaTetra")) {
			// Per-article layout: article code, name, quantity, price and value show, and the rest
			// is hidden.
			SystemOut.println("TOTALI PO ARTIKLIMA 5");
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 75, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 300, 400, 600);
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 75, 100);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80,
					125, 200);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 125, 200);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);

			// With VELICINE on, the twenty size labels and quantities are kept out of the table
			// view.
			if (Opcija.ukljuceno(Opcija.VELICINE)) {
				SwingUtil.setColumn(tblSpisak, "VEL1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL10", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL11", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL12", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL13", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL14", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL15", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL16", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL17", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL18", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL19", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL20", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL10", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL11", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL12", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL13", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL14", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL15", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL16", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL17", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL18", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL19", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL20", 0, 0, 0);
			}

		}

		// REP TOTALI PO ARTIKLIMA PO BOJI
		if (report.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
			// Colour report: its columns carry their own names, such as SKLADISTE, ARTIKAL and
			// BOJA.
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 150, 220);
			SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 30, 60, 100);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 180, 200, 300);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", 30, 60, 100);
			SwingUtil.setColumn(tblSpisak, "VELICINA", 50, 90, 150);
			SwingUtil.setColumn(tblSpisak, "BOJA", 80, 125, 200);
		}

		// REP TOTALI PO ARTIKLIMA PO Veljicini
		if (report.equalsIgnoreCase("IzvKasaPrometTotaliPoArtiklimaVel")) {
			// Size report: warehouse columns hidden, article code and name widened.
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 60, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 180, 200, 300);
		}

		// REPORT PROMET PO SMJENAMA
		if (report.equals("KasaPrometPoSmjenama")) {
			// Per-shift line layout: line, time, document, article and amount columns.
			SystemOut.println("PROMET PO ARTIKLIMA 6");
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 200);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),
					50, 80, 200);

			if (Opcije.kasa_sto){
				SwingUtil.setColumn(tblSpisak, "STO", 50, 80, 200);
			} else
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 150, 200, 400);
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80,
					105, 150);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 105, 150);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			// SMJENA is hidden earlier in this block and given widths here; the later call wins,
			// so the shift column shows.
			SwingUtil.setColumn(tblSpisak, "SMJENA", Nazivi.SMJENA(false), 60,
					100, 150);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);

		}

		// REPORT PROMET DOSADAŠNJI, INTERNI, DNEVNI,
		if (report.equals("KasaPrometDnevni")
				|| report.equals("KasaPrometDnevniBonus")
				|| report.equals("KasaPrometDnevniInterni")
				|| report.equals("KasaPrometDnevniNovi")
				|| report.equals("KasaPrometDnevniNacinPl")
				|| report.equals("KasaPrometDnevniDokArtikli")) {
			// Daily layout: document, time, date and the amount columns, with all article columns
			// hidden.
			SystemOut.println("DNEVNI PROMET 7");
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),
					50, 60, 100);
			if (Opcije.kasa_sto){
				SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
			} else
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 200);
			// The discount column shows only when printPressed set prikaziKolonuRabat, which is
			// false for the daily reports listed there.
			if (prikaziKolonuRabat) {
				SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			} else {
				SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			}
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KARTICA", 0, 0, 0);

			// The bonus layout adds BONUS and NAPLACENO when those columns exist.
			if (report.equals("KasaPrometDnevniBonus")) {
				SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "NAPLACENO", 80, 105, 200);
			}

		}

		// REPORT PROMET PO NACINU PLACANJA
		if (report.equals("KasaPrometDnevniNacinPlacanja1")
				|| report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
			// Payment-method layout: document and date, the net amounts and one column per payment
			// way.
			SystemOut.println("NACIN PLACNJA 8");

			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GOTOVINA", 80, 105, 175);
			SwingUtil.setColumn(tblSpisak, "VIRMAN", 80, 105, 175);
			// The bonus variant shows BONUS and VIRM_OST and leaves out CEK, matching its SQL.
			if (report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
				SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 175);
				SwingUtil.setColumn(tblSpisak, "VIRM_OST", 80, 105, 175);
			}
			SwingUtil.setColumn(tblSpisak, "KARTICA", 80, 105, 175);
			if (!report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
				SwingUtil.setColumn(tblSpisak, "CEK", 80, 105, 175);

			}
		}

		// MJESECNI PROMET
		if (report.equals("KasaPrometMjesecniMreza")
				|| report.equals("KasaPrometMjesecniInterniMreza")
				|| report.equals("KasaPrometMjesecniNoviMreza")
				|| report.equals("KasaPrometMjesecniNacinPl")) {

			// Monthly layout: first and last document and date, with IZNOS and the PDV flag
			// hidden.
			SystemOut.println("MJESECNI 9");
			SwingUtil.setColumn(tblSpisak, "RACUN_OD", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "RACUN_DO", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
			// The client-split columns are hidden in these two layouts; the other monthly names do
			// not set them here.
			if (report.equals("KasaPrometMjesecniInterniMreza")
					|| report.equals("KasaPrometMjesecniNacinPl")) {
				SwingUtil.setColumn(tblSpisak, "BEZPDV_OBV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDV_OBV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SAPDV_OBV", 0, 0, 0);
			}
			// Both branches show the same three amount columns; with prikaziKolonuRabat the
			// discount column shows too.
			if (prikaziKolonuRabat) {
				SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			} else {
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			}
			// The per-payment monthly layout relabels KARTICA and hides VRPROM.
			if (report.equals("KasaPrometMjesecniNacinPl")) {
				SwingUtil
						.setColumn(tblSpisak, "KARTICA", "NAČIN PL.", 20, 40, 200);
				SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			}

		}

		// The parent's configureTable runs after every width above.
		super.configureTable();

	}

	/**
	 * Reads the screen again and lists the filters the payment-method queries cannot apply: group
	 * range, article and services. When any is listed the user must confirm; false means stop the
	 * report.
	 */
	private boolean filterZaPromets() {

		saEkrana();

		String filter = "";

		// Either group bound alone counts as a set group filter.
		if (grupaDo != 0 || grupaOd != 0) {

			filter += "Grupa od - do '\n";
		}

		if (bar != "0") {
			filter += "Artikal " + "\n";
		}

		if (proizvod.length() != 0) {
			filter += "Usluge " + "\n";
		}

		// Asks only when something was listed; with nothing listed it returns true at once.
		if (filter.trim().length() != 0) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Navedeni filteri će biti ignorisani : " + "\n" + filter);
			if (!potvrda) {
				return false;
			}
		}

		return true;
	}

	/**
	 * For the per-client report, offers to set Got-Rac to R when it holds anything else. On
	 * refusal nothing changes and the report runs with the current values.
	 */
	private void prometPoKomitentimaUpozorenje() {
		saEkrana();
		// Reads the screen first, so gotRac reflects the field and not a value left by an earlier
		// run.
		if (!gotRac.trim().equalsIgnoreCase("R")) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Promjeniti 'Got-Rac' filter na 'R' ?");
			if (!potvrda) {
				return;
			} else {
				// Sets the field too, so later runs keep R, and switches to promet/promets so the
				// query that follows has no UNION half.
				gotRac = "R";
				txtGotRac.setText(gotRac);
				TABELA = "promet";
				TABELAS = "promets";
			}
		}

	}
}
