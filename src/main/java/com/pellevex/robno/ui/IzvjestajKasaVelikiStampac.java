/*
 * Swing frame that filters cash-register turnover and shows or prints it as one of many named
 * reports. initComponents builds the filter and total fields, the layoutComponents methods place
 * them, and each east-side button hands a caption and a report name to printPressed. printPressed
 * validates through unosIspravanDo, which calls saEkrana to copy the fields into instance state.
 * It then picks the tables, ORDER BY, positional parameters and SQL by caption, loads pom_kartica,
 * sets the totals and passes everything to PripremiReport and super.printPressed. configureTable
 * sizes columns per report name, and onItemSelect with actionPerformed marks a chosen document as
 * printed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcije;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import javax.swing.JPanel;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.NumberUtil;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import com.pellevex.basetools.actions.StampacAction;
import java.awt.event.ActionEvent;

/**
 * Frame that shows and prints the cash register report on a large printer, with filter fields
 * above the result table and red read-only total fields.
 */
public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Header table used by the report queries and by the printed-mark update in actionPerformed.
	 * printPressed assigns it on every run, choosing promet or a kasa table, so actionPerformed
	 * always updates the table of the most recent report. Before any print it is promet.
	 */
	private String TABELA = "promet";
	/**
	 * Line table, always reassigned together with TABELA. Every read in printPressed comes after
	 * that reassignment, so this initial value, with its trailing space, is not concatenated into
	 * any query. Per-warehouse kasas tables get the warehouse ID appended in the same step as
	 * TABELA.
	 */
	private String TABELAS = "promets ";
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
	/**
	 * Single-character payment filters; an empty value means no filter. saEkrana copies them into
	 * gotRac and kartKred, and those two decide which SQL clauses are built, which values are
	 * bound, and for gotRac also which tables are read.
	 */
	private JTextField txtGotRac, txtKartKred;
	private JTextField txtProizvod;
	private JTextField txtObveznik;
	private JTextField txtStampano;
	private JTextField txtPrikazKorisnika;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;
	/**
	 * The radio pair decides the date column for most reports: radioDpo selects P.DPO and the
	 * other selection uses PS.DATUM_U. printPressed reads radioDpo directly rather than through
	 * saEkrana, so the state at the moment of printing counts.
	 */
	private JRadioButton radioDpo;
	private JRadioButton radioDatum_u; 
	/**
	 * User code field and its caption. The caption comes from KORISNIK by the JAVNA column, the
	 * same column the reports join PS.SIFKOR to, and an empty caption for a non-zero code fails
	 * validation.
	 */
	private JTextField txtKorisnik, txtKorisnikNatpis;


	/**
	 * Explicit initializers run only after the superclass constructor returns. If initComponents
	 * is called from that constructor, anything it stores in these fields is reset to the values
	 * here.
	 */
	private int sifras = 0;
	/**
	 * Shift code filter. 0 means all shifts and also skips the caption check in unosIspravanDo; a
	 * non-zero value adds P.SMJENA = ? to every report query and one bound value in the matching
	 * position.
	 */
	private int smjena = 0;
	/**
	 * Document number filter, 0 for none. onItemSelect also writes the clicked row's DOK here for
	 * actionPerformed. The next validation reads txtDok again through saEkrana, so that clicked
	 * value does not carry into the next report's filter.
	 */
	private int dok = 0;
	/**
	 * Model row index of the document last chosen through a button cell. actionPerformed removes
	 * exactly this row from pom_kartica after a successful update, so it must still point at the
	 * same row when the action runs.
	 */
	private int pom_red = 0;
	/**
	 * User code filter; 0 means all users. Most reports match it on line rows through PS.SIFKOR =
	 * ?, while the payment-method reports keep whole documents that have at least one line with
	 * that code.
	 */
	private int korisnik = 0;
	/**
	 * Group range filter. Only grupaDo decides whether the range applies: when it is 0, no BETWEEN
	 * clause and no values are added, whatever grupaOd holds. When the upper bound is entered
	 * empty, unosIspravanDo copies the lower bound into it.
	 */
	private int grupaOd = 0;
	private int grupaDo = 0;
	/**
	 * Description range. saEkrana reads it only with a pump option on. opisOd alone switches the
	 * filter on, and opisDo is bound as read, so a blank upper bound is bound as 0. The column
	 * compared is P.OPIS under one pump option and P.SIFRAS otherwise.
	 */
	private int opisOd = 0;
	private int opisDo = 0;
	/**
	 * Article code shown next to the barcode. It reaches the report only as the sifran header
	 * parameter; the queries filter by nomenid instead.
	 */
	private int sifran = 0;
	/**
	 * Company year, copied from Procedure in the constructor after initComponents has already
	 * handed the field's earlier value to the article browse. unosIspravanDo passes the current
	 * value again whenever the barcode field is reached.
	 */
	private int godina = 0;
	/**
	 * Trimmed barcode text, or "0" when the field is empty. It is compared with barStari so an
	 * unchanged code is not looked up again on every validation pass.
	 */
	private String bar = "";
	/**
	 * SELECT fragment for the monthly reports: a single space for the plain monthly caption,
	 * otherwise a SUM of IZNOSRAB named IZNOS_RABATA followed by a comma. It is set on each
	 * monthly run before the SQL is built and is not read elsewhere.
	 */
	private String rabat_promet_interni;
	/**
	 * Date range from the screen; null when the text does not parse, which unosIspravanDo reports.
	 * Both dates are bound after the article filter and before the optional time, description and
	 * table values.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Document-kind filter as typed. Empty selects the default VRPROM set of each query. Otherwise
	 * it is mapped before binding, G to GR and anything else to IZ on the default path, and a
	 * case-insensitive R also keeps printPressed on the promet tables.
	 */
	private String gotRac = "";
	/**
	 * Payment-type letter, bound as typed into P.KARTICA = ? and translated into the
	 * nacin_placanja caption of the printed report.
	 */
	private String kartKred = "";
	/**
	 * Article-type filter: U keeps rows whose N.PROIZVOD is U, A keeps all other rows, and any
	 * other value adds nothing. Most queries compare it ignoring case; the Blagajna query compares
	 * it exactly.
	 */
	private String proizvod = "";
	/**
	 * Customer flag filter: D or N, in either case, keeps rows whose K.PDV has that value; any
	 * other text adds no clause and no parameter.
	 */
	private String obveznik = "";
	/**
	 * Printed flag filter: D or N compares P.STAMPANO, and "-" keeps only lines with a negative
	 * PS.IZNMALD in the queries that carry that clause. Users at level 3 on both authorisation
	 * levels get N written in and the field locked.
	 */
	private String stampano = "";
	/**
	 * VRPROM of the row picked through a button cell, bound by actionPerformed. It is empty until
	 * the first such click.
	 */
	private String pom_vrprom = "";
	/**
	 * Turns on the KORISNIK column of the receipt listing and swaps that listing's report name to
	 * KasaPrometMaloprodajeKorisnik, which configureTable uses to show the column.
	 */
	private boolean prikazKorisnika = false;
	/**
	 * Database ID of the selected warehouse row, 0 when none is found. unosIspravanDo sets it on
	 * reaching the shift field and printPressed sets it again on each run. It is the first bound
	 * value of every report query, is appended to the kasa table names with option value 1, and is
	 * bound by actionPerformed.
	 */
	private int sklaid = 0;
	/**
	 * ID of the article found from the barcode, 0 for no article filter. It is set by the lookup
	 * in unosIspravanDo and reset there only when the barcode field is empty.
	 */
	private int nomenid = 0;
	/**
	 * Chooses the value expression: when true, opcije_iznmald and opcije_iznmaldA leave IZPDV out,
	 * so line values are IZNMALD alone rather than IZNMALD plus IZPDV.
	 */
	private boolean sklaVrstaM = false;
	/**
	 * Recomputed at the start of each print from the report name. configureTable reads it to show
	 * or hide the discount column in the daily and monthly layouts.
	 */
	private boolean prikaziKolonuRabat = false;
	/**
	 * Last barcode that was looked up. It is cleared after a failed lookup or an empty field, so
	 * the same code is looked up again on the next pass.
	 */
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

	private JTextField txtIznosPdv, txtIznosSaPdv;
	private JTextField txtIznosBonus;
	private JTextField txtIznosNaplaceno;
	private JTextField txtSto;
	private JTextField txtVrijemeSatOd;
	private JTextField txtVrijemeMinOd;
	private JTextField txtVrijemeSatDo;
	private JTextField txtVrijemeMinDo;
	private JTextField txtOpisDo;
	private JTextField txtOpisOd;
	/**
	 * Two-digit time parts built in saEkrana. A start hour of "00" turns the whole time filter
	 * off, both the clause and its two values, so an end time entered without a start hour is
	 * ignored.
	 */
	private String vrijemeSatOd = "";
	private String vrijemeMinOd = "";
	private String vrijemeSatDo = "";
	private String vrijemeMinDo = "";
	/**
	 * Table number filter, applied only while Opcije.kasa_sto is on; 0 means all tables. The
	 * clause and the bound value use the same combined condition.
	 */
	private int sto = 0;
	/**
	 * Labels of the totals row, created in layoutComponentsSaldo rather than initComponents.
	 * printPressed toggles their visibility per report, so the saldo layout must have run before
	 * the first print.
	 */
	JLabel lblBezPdv;
	JLabel lblPopust;
	JLabel lblOsnovica;
	JLabel lblPdv;
	JLabel lblZaNaplatu;
	JLabel lblUkupno;
	JLabel lblUkupnoDnevni;
	
 
	public IzvjestajKasaVelikiStampac(Application aApp) {
		// Height is chosen by ternary precedence: 200 when Dodatak.city() holds; otherwise 245
		// when KASA_KUPAC is off and bonatti() is false; otherwise 220. Width is always 900.
		super(aApp, 900, Dodatak.city()?200:!Opcija.ukljuceno(Opcija.KASA_KUPAC) && !Dodatak.bonatti()?245:220);
		
		setTitle("Prikaz i štampa " + Nazivi.izvještaja(false) + " kase na veliki štampač");
		// The company year is taken here, after the superclass has finished building the fields.
		// The later browse setup in unosIspravanDo reads this value.
		godina = Procedure.godina_preduzeca;
		// The text fields are used here without being created in this constructor, so
		// initComponents must already have run inside super(...). Both dates default to today,
		// giving a one-day range.
		txtDatumOd.setText(Util.formatDate(new Date()) + "");
		txtDatumDo.setText(Util.formatDate(new Date()) + "");
		
		// When both levels equal 3, the range stays fixed at today, Stampano is forced to "N", and
		// none of the three fields can be edited.
		if(Procedure.ovlascenje == 3 && Procedure.kor_ovlascenje1 == 3)
		{
			// The N is written into the field itself, so saEkrana reads it on every run and these
			// users only ever see documents whose P.STAMPANO is N, with dates locked to today.
			txtStampano.setText("N");
			txtDatumOd.setEditable(false);
			txtDatumDo.setEditable(false);
			txtStampano.setEditable(false);
		}
		
		// Starts with an empty model so the table has a model before pack() sizes the frame.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();

	 
	}
	
	/**
	 * Builds every filter and total field. It only creates and wires them; layout and querying
	 * happen elsewhere.
	 */
	protected void initComponents() {
		
		// The option is read once, while the fields are built. The replacement table is what
		// configureTable and every report later fill through tblSpisak.
		if (Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI)) {
			// With FOND_SOLIDARNOSTI on, this replaces the inherited table with one whose double
			// editor allows up to two optional decimals, e.g. 3 and 1234.5 rather than 3.00 and
			// 1234.50.
			tblSpisak = getTable(500, 200, new DoubleEditor("#########0.##"));
		}

		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// setDocument swaps the document without removing listeners already on the field, so the
		// focus listeners added before it keep working.
		txtSifras.setDocument(new NumberDocument(3));

		// Captions are read-only and filled by the lookups. unosIspravanDo treats an empty caption
		// as the sign that a non-zero code did not resolve.
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
		
		// Two lookups on the same key fill separate captions from SKLA: NAZIV here and
		// VRSTA_SKLADISTA below.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Opens the warehouse browse from this field. The shift, user and group fields get their
		// own browse listeners in the same way below.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// Holds the warehouse type code. saEkrana reads it to set sklaVrstaM, so it changes the
		// value expression used by nearly every report query.
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtSmjena = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(1));

		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(276);
		// The shift caption comes from SMJENA by SIFRA. A non-zero shift whose caption stays empty
		// is rejected in unosIspravanDo.
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));

		txtKorisnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));

		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(276);
		// Users are looked up by JAVNA, the same column PS.SIFKOR is joined to in the report
		// queries, so a code that shows a caption here also matches lines there.
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));

		txtGrupaOd = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));

		// Group from and group to write into this single caption, so it shows whichever group was
		// looked up last.
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(173);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
		 
		txtGrupaDo = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		// Same lookup as the lower bound. Only the shared caption tells the user which of the two
		// was resolved.
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		
		txtBar = SwingUtil.createSelectAllTextField(98, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// The barcode is kept as text: saEkrana stores it as a string and unosIspravanDo turns it
		// into an article ID through Procedure.nadjiNomenId.
		txtBar.setDocument(new StringDocument(16));
		// sklaid and godina are ints passed by value. The browse keeps the values they hold at
		// this call, and later changes to the fields do not reach it.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// The article code and its name are read-only. They are filled from the barcode lookup,
		// not typed.
		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(173);
		
		// Both date fields are filled with today's date by the constructor once this method has
		// run. unosIspravanDo requires both to parse and the start to be on or before the end.
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Document number; a non-zero value adds P.DOK = ? and one bound value.
		txtDok = SwingUtil.createSelectAllTextField(80, true);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		
		// Description range fields. They are placed on screen only with one of the pump options
		// and read by saEkrana under the same condition.
		txtOpisOd = SwingUtil.createSelectAllTextField(40, true);
		txtOpisOd.setDocument(new NumberDocument(9));
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpisDo = SwingUtil.createSelectAllTextField(40, true);
		txtOpisDo.setDocument(new NumberDocument(9));
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtGotRac = SwingUtil.createSelectAllTextField(20, true);
		// Payment-type, producer, taxpayer, printed and user-display filters each take a single
		// character.
		txtGotRac.setDocument(new StringDocument(1));
		txtGotRac.addFocusListener(new ProveraUnosaListener(this));

		txtKartKred = SwingUtil.createSelectAllTextField(20, true);
		txtKartKred.setDocument(new StringDocument(1));
		txtKartKred.addFocusListener(new ProveraUnosaListener(this));
		
		txtProizvod  = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));

		txtObveznik = SwingUtil.createSelectAllTextField(20, true);
		txtObveznik.addFocusListener(new ProveraUnosaListener(this));
		txtObveznik.setDocument(new StringDocument(1));

		txtStampano = SwingUtil.createSelectAllTextField(20, true);
		txtStampano.addFocusListener(new ProveraUnosaListener(this));
		txtStampano.setDocument(new StringDocument(1));

		txtPrikazKorisnika = SwingUtil.createSelectAllTextField(20, true);
		txtPrikazKorisnika.addFocusListener(new ProveraUnosaListener(this));
		txtPrikazKorisnika.setDocument(new StringDocument(1));
 
		// Time parts, two digits each. saEkrana pads them and printPressed joins hour and minute
		// into a number such as 730.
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
		
		// Table number, laid out and applied only while Opcije.kasa_sto is on.
		txtSto = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSto.setDocument(new NumberDocument(6));
		txtSto.addFocusListener(new ProveraUnosaListener(this));
		
		txtProizvod = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		
		// The change date is the default selection. The system date option starts unselected.
		radioDpo = SwingUtil.createJRadioButton("Dat. "+Nazivi.promjene(false), true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski dat.", false); 
		
		// All totals are read-only, red text on white, filled from query results, never typed.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoPdv = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoBezPdv = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoOsnovica = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoPopust= SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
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


    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // The two radio buttons are grouped together and placed on the west edge of a border pane.
        JPanel content = createBorderPane();
        // Insertion order fixes the order of the buttons in the group: change-date choice first,
        // system-date choice second.
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDpo);
        rBtns.add(radioDatum_u);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.WEST);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // Single column: each flow row below becomes one line, top to bottom, in the order added.
        JPanel content = createGridPane(0, 1);
        JPanel row;

        // Warehouse row: code, name caption and type caption. The type caption is what saEkrana
        // reads for sklaVrstaM.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        // The shift label text comes from Nazivi, like every other shift wording in this frame,
        // including the button captions printPressed matches on.
        row.add(SwingUtil.createJLabel(Nazivi.Smjena(true), 80));
        row.add(txtSmjena);
        row.add(txtSmjenaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 80));
        row.add(txtKorisnik);
        row.add(txtKorisnikNatpis);
        content.add(row);
        
        // The caption field after the range belongs to the group row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa od:", 80));
        row.add(txtGrupaOd);
        row.add(SwingUtil.createJLabel("Do:", 68));
        row.add(txtGrupaDo);
        row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        // Only txtBar in this row is editable; the code and name beside it are filled by the
        // article lookup in unosIspravanDo.
        row.add(SwingUtil.createJLabel("Artikal:", 80));
        // The barcode field and the article code field share one row under a single label.
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        row = createFlowPane();
        // Hours and minutes are separate fields with a colon label between them, for both the
        // start and the end time.
        row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(false) + " od:", 80));
        row.add(txtVrijemeSatOd);
        row.add(SwingUtil.createJLabel(":", 2));
        row.add(txtVrijemeMinOd);
        row.add(SwingUtil.createJLabel("do:", 33));
        row.add(txtVrijemeSatDo);
        row.add(SwingUtil.createJLabel(":", 2));
        row.add(txtVrijemeMinDo);
        // The table field is shown only under Opcije.kasa_sto, the same flag that adds the two
        // table buttons on the east side. Change both places together.
        if (Opcije.kasa_sto) {
            row.add(SwingUtil.createJLabel("Sto:", 50));
            row.add(txtSto);
        }
        // The description range fields sit at the end of the time row and appear only with this
        // option.
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
            row.add(SwingUtil.createJLabel("Opis od:", 82));
            row.add(txtOpisOd);
            row.add(SwingUtil.createJLabel("do:", 25));
            row.add(txtOpisDo);
        }
        // This option places the same txtOpisOd and txtOpisDo fields as the block above, under a
        // shift caption instead.
        if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) {
            row.add(SwingUtil.createJLabel("Smjena od:", 82));
            row.add(txtOpisOd);
            row.add(SwingUtil.createJLabel("do:", 25));
            row.add(txtOpisDo);
        }
        content.add(row);

        // The Usluge label belongs to txtProizvod, the U/A article filter that sits at the end of
        // the date row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 80));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 45));
        row.add(txtDatumDo);
        row.add(SwingUtil.createJLabel("Usluge:", 85));
        row.add(txtProizvod);
        content.add(row);

        // Document number and the two single-letter payment filters share one row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 80));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Got-Rac:", 105));
        row.add(txtGotRac);
        row.add(SwingUtil.createJLabel("Kart-Ček:", 85));
        row.add(txtKartKred);
        content.add(row);

        // The three D-N flags. Only D or N have an effect on Obveznik and Prikaz korisnika;
        // Stampano also accepts "-".
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Obveznik D-N:", 80));
        row.add(txtObveznik);
        row.add(SwingUtil.createJLabel("Prikaz korisnika D-N:", 165));
        row.add(txtPrikazKorisnika);
        row.add(SwingUtil.createJLabel("Štampano D-N:", 85));
        row.add(txtStampano);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // The option and the authorisation level together hide three buttons below. Users at level
        // 3 under this option cannot reach those reports from this frame, since printPressed is
        // only started by the buttons.
        boolean krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        // Both customer flags require KASA_KUPAC to be on and then check its numeric value for
        // exactly 3 or 6. Any other value, such as 3.5, sets neither flag, and the customer
        // buttons below stay hidden.
        boolean opcijaKasaKupacObracun = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC)==3;
        boolean opcijaKasaKupacEvidencija = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC)==6;
        // The same option decides the table editor in initComponents and adds the voucher button
        // further down.
        boolean fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        // With this option two food buttons follow the shift total; their captions are matched in
        // printPressed by the same text.
        boolean restoran = Opcija.ukljuceno(Opcija.RESTORAN);
        
        // Buttons appear in the order they are added here. Each button behind an option or an
        // add-on check moves every later button one place on when it is shown.
        JPanel content = createGridPane(0, 2);

        // Each action takes this window, the caption shown on the button and a report name. Only
        // the caption is what the user sees.
        content.add(createButton(new DoActionMreza(this, "Prikaz računa", "KasaPrometMaloprodaje")));
        // The caption is built from Nazivi and printPressed compares against a string built the
        // same way, so both places must use the same Nazivi call.
        content.add(createButton(new DoActionMreza(this, "Total po " + Nazivi.smjenama(false), "KasaPrometPoSmjenamaTotal")));

        if(restoran) {
            content.add(createButton(new DoActionMreza(this, "Total po " + Nazivi.smjenama(false)+ "-hrana", "KasaPrometPoSmjenamaTotalHrana")));
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima-hrana", "IzvKasaPrometTotaliPoArtiklimaHrana")));
        }
        // Reads as "option off, or authorization level not 3": with KRUSIK_KASA on and level 3
        // this button is left out. The same test guards the next button and the monthly turnover
        // button.
        if (!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3)) {
            // Same caption in both cases; the italystill add-on only switches which report name
            // runs.
            content.add(createButton(new DoActionMreza(this, "Promet po artiklima", Dodatak.italystill() ? "KasaPrometPoSmjenamaFabBroj" : "KasaPrometPoSmjenama")));
        }
        if (!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3)) {
            // The tetra add-on swaps in its own report name under the same caption.
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima", Dodatak.tetra() ? "IzvKasaPrometTotaliPoArtiklimaTetra" : "IzvKasaPrometTotaliPoArtiklima")));
        }
        if(Opcija.ukljuceno(Opcija.VELICINE)) {
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima vel.", "IzvKasaPrometTotaliPoArtiklimaVel")));
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima vel. 1", "IzvKasaTotalVelicina")));
        }
        if(Dodatak.tesoro()) {
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima vel. Lager 1", "IzvKasaTotalVelicinaSkla1")));
        }
        
        // The daily reports share one SQL builder in printPressed. The caption chooses extra
        // clauses, while the report name chooses the grouping order.
        content.add(createButton(new DoActionMreza(this, "Dnevni promet", "KasaPrometDnevni")));
        content.add(createButton(new DoActionMreza(this, "Totali po dok. i po artiklima", "KasaPrometDnevniDokArtikli")));
        // Shown when either customer mode (value 3 or 6) is active.
        if(opcijaKasaKupacObracun || opcijaKasaKupacEvidencija) {
            // Same report name as the plain daily button; only the caption differs, and
            // printPressed uses that caption to add the customer and action-group clauses.
            content.add(createButton(new DoActionMreza(this, "Dnevni promet Kupci", "KasaPrometDnevni")));
       } 

        if (!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3)) {
            // Monthly captions are built from Nazivi.Mjesečni; printPressed rebuilds the same
            // strings to recognise them.
            content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet", "KasaPrometMjesecniMreza")));
        }
        // Same condition as the customer daily turnover button above.
        if(opcijaKasaKupacObracun || opcijaKasaKupacEvidencija) {
            content.add(createButton(new DoActionMreza(this, "Dnevni promet Bonus", "KasaPrometDnevniBonus")));
        }  
   
        if(Dodatak.bonatti()) {
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima po boji i velicini", "IzvKasaPrometTotaliPoArtiklimaPoBoji")));
        }
        
        // Each caption and report-name pair is matched twice in printPressed: by report name for
        // ORDER BY and layout, by caption for the SQL and totals. Renaming either side needs the
        // matching change there.
        content.add(createButton(new DoActionMreza(this, "Dnevni promet-interni", "KasaPrometDnevniInterni")));
        content.add(createButton(new DoActionMreza(this, "Dnevni (Način plaćanja)", "KasaPrometDnevniNacinPlacanja1")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet-interni", "KasaPrometMjesecniInterniMreza")));
        content.add(createButton(new DoActionMreza(this, "Dnevni promet-rab.", "KasaPrometDnevniNovi")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet-rab.", "KasaPrometMjesecniNoviMreza")));
        content.add(createButton(new DoActionMreza(this, "Dnevni promet-vrsta", "KasaPrometDnevniNacinPl")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet-vrsta", "KasaPrometMjesecniNacinPl")));
        content.add(createButton(new DoActionMreza(this, "Total po korisnicima", "KasaPrometPoKorisnikuTotal")));
        content.add(createButton(new DoActionMreza(this, "Total po korisnicima i danu", "KasaPrometPoKorisnikuTotalPoDanu")));
        content.add(createButton(new DoActionMreza(this, "Promet po komitentima", "KasaPrometPoKomitentuTotal")));
        
        // Cash-book report. Its totals reuse the generic total fields to show cash, deferred,
        // payments and total money.
        content.add(createButton(new DoActionMreza(this, "Blagajna", "KasaPrometBlagajna")));

        // Table reports follow the same kasa_sto flag as the table field in the center.
        if (Opcije.kasa_sto) {
            content.add(createButton(new DoActionMreza(this, "Total po stolovima", "KasaPrometPoStolovimaTotal")));
            content.add(createButton(new DoActionMreza(this, "Total po stolovima i danu", "KasaPrometPoStolovimaTotalPoDanu")));
        }

        if (fondSolidarnosti) {
            // Voucher report. Its SQL keeps only documents with a non-blank slip number and adds
            // customer details.
            content.add(createButton(new DoActionMreza(this, "Pregled računa - vaučeri", "KasaPrometPoKomitentuPutemVaucera")));
        }
        if(Dodatak.city()) {
            content.add(createButton(new DoActionMreza(this, "Način plaćanja - Bonus", "KasaPrometDnevniNacinPlacanjaBonus")));
        }
        if(Dodatak.hit_auto()){
            // Both captions run the same report name. printPressed picks the date column and
            // document kinds by caption and reads the predrac tables for them.
            content.add(createButton(new DoActionMreza(this, "Promet po artiklima Uplate", "KasaPrometPoSmjenamaFabBroj")));
            content.add(createButton(new DoActionMreza(this, "Promet po artiklima Izlazi", "KasaPrometPoSmjenamaFabBroj")));
        }
        aContainer.add(content);
    }

    /**
     * Runs for every report button. The caption aName selects the SQL and the totals, while
     * aReport selects ORDER BY, the column layout and the printed layout; both come from the
     * pressed DoActionMreza. Results go into pom_kartica, which configureTable, the totals code
     * and PripremiReport all read.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // onShow runs before validation, and the pressed control is coloured green whether or not
        // validation then passes.
        onShow();
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // Validation re-reads every field into instance state through saEkrana. From here on the
        // method works on those copies, apart from radioDpo, which it reads directly.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");

        String orderBy = "", opcije_iznmald = "";
        // The discount column is hidden for these four report names and shown for all others;
        // configureTable reads the flag for the daily and monthly layouts.
        if (!aReport.equals("KasaPrometDnevni") && !aReport.equals("KasaPrometDnevniBonus") && !aReport.equals("KasaPrometMjesecniMreza") && !aReport.equals("KasaPrometDnevniDokArtikli")) {
            prikaziKolonuRabat = true;
        } else {
            prikaziKolonuRabat = false;
        }
        // Each report name sets orderBy in a separate if, so a later match overrides an earlier
        // one. IzvKasaPrometTotaliPoArtiklimaPoBoji matches twice and ends with the PV ordering
        // set further down. Names with no match keep the empty string.
        if (aReport.equals("KasaPrometMaloprodaje")) {
            orderBy = "S.SIFRA, P.DPO,P.SMJENA,P.DOK,PS.RBR";
        }
        if (aReport.equals("KasaPrometDnevni") || aReport.equals("KasaPrometDnevniBonus") || aReport.equals("KasaPrometDnevniInterni") || aReport.equals("KasaPrometDnevniNovi") || aReport.equals("KasaPrometDnevniDokArtikli") || aReport.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
            orderBy = "S.SIFRA,P.DPO,P.DOK";
        }
        if (aReport.equals("KasaPrometDnevniNacinPl") || aReport.equals("KasaPrometDnevniNacinPlacanja1")) {
            // The KARTICA column is part of the order unless an add-on check is true, giving
            // S.SIFRA,P.DPO,P.KARTICA,P.DOK,P.VRPROM. The daily SQL groups by this same string, so
            // it also decides which lines are merged into one row.
            orderBy = "S.SIFRA,P.DPO" + (!Dodatak.mibos() ? ",P.KARTICA" : "") + ",P.DOK,P.VRPROM ";
        }
        // Uses the non-short-circuit | operator: all three comparisons run, with the same result
        // as ||.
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
        if (aReport.equals("KasaPrometPoSmjenama") || aReport.equals("KasaPrometPoSmjenamaFabBroj")) {
            orderBy = "S.SIFRA,P.DPO, P.VRPROM,P.SMJENA,PS.NOMENID,P.DOK";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklima") || aReport.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
            orderBy = "S.SIFRA,PS.NOMENID,P.DOK";
        }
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
        // The radio choice is written straight into the SQL as the column of the date range; the
        // two bound dates always follow it.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : " PS.DATUM_U ";
        // Value expression for one line. With IZNMALD 100, IZPDV 17, RAZLIKA 2: Opcije.apoteka on
        // and a non-M warehouse give 119, apoteka with M gives 102, no apoteka and non-M give 117,
        // no apoteka with M gives 100.
        if (Opcije.apoteka) {
            opcije_iznmald = sklaVrstaM ? "(PS.IZNMALD+PS.RAZLIKA)" : "(PS.IZNMALD+PS.IZPDV+PS.RAZLIKA)";
        } else {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD" : "(PS.IZNMALD+PS.IZPDV)";
        }
        // Looks up the warehouse row by company and code. An unknown code leaves sklaid at 0 and
        // the header parameters at 0 or empty, and every query then filters on SKLAID 0.
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = this.readTab("skla");
        this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        /*
         * INICIJALIZUJEMO VARIJABLE U LISTI PARAMETARA KOJI SE SALJU U REPORT.
         */
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("identbroj_skladista", !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");
        // Translated only when a payment letter was typed: K, Č, G, A, V and P, in either case,
        // map to their captions, and any other letter gives a single space. With no letter the key
        // is not put at all.
        if (kartKred.length() != 0) {
            paramsMap.put("nacin_placanja", kartKred.length() != 0 ? kartKred.equalsIgnoreCase("K") ? "PLAĆENO KARTICOM" : kartKred.equalsIgnoreCase("Č") ? "PLAĆENO ČEKOM" : kartKred.equalsIgnoreCase("G") ? "PLAĆENO GOTOVINOM" : kartKred.equalsIgnoreCase("A") ? "PLAĆENO AVANSNO" : kartKred.equalsIgnoreCase("V") ? "PLAĆENO VIRMANOM" : kartKred.equalsIgnoreCase("P") ? "PLAĆENO POUZEĆEM" : " " : "");
        }
        paramsMap.put("sifran", sifran);
        // Dates go to the report header as formatted strings, while the queries bind the Date
        // objects themselves.
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        // The option decides whether the kasa tables are read at all; its integer value decides
        // whether they are per warehouse.
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);
        // A case-insensitive R keeps the promet tables even with the option on. Example: option
        // value 1 and sklaid 7 give kasa7 and kasas7; any other value gives kasa and kasas.
        if (!gotRac.equalsIgnoreCase("R") && opc_tabela_kasa) {//ako je ukljuceno preusmjeravanje na tabele kase
            this.TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            this.TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            this.TABELA = "promet";
            this.TABELAS = "promets";
        }
        String t0Bonus = "", t1Bonus = "";
        // Unqualified form of the value expression for subqueries that read the line table
        // directly. Unlike opcije_iznmald it ignores Opcije.apoteka and never adds RAZLIKA.
        String opcije_iznmaldA = sklaVrstaM ? " IZNMALD" : "(IZNMALD+IZPDV)";
        // With option value 1, payment rows are matched on warehouse, document ID and G_R;
        // otherwise on the document ID alone.
        String leftNacinPlacanja = kasas_po_skladistu == 1 ? " LEFT OUTER JOIN nacin_placanja AS NP ON P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R  " : " LEFT OUTER JOIN nacin_placanja AS NP ON P.ID=NP.PROMETID ";
        // Joined only for the bonus daily caption, on warehouse, kind, document number and PRSID;
        // other captions get blank text in its place.
        String leftBonus = aName.equalsIgnoreCase("Dnevni promet Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID  " : "  ";
        // Below the year threshold in this condition, running either payment-method report first
        // writes to nacin_placanja: rows whose four parts sum positive while their document's
        // IZNMALD total is negative get all four parts negated. The write runs before the report
        // query, on every such print.
        if (Procedure.godina_preduzeca < 2026) {
            if (aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                DataDoCode.izvrsiKod("UPDATE nacin_placanja NP SET GOTOVINA=-GOTOVINA,KARTICA=-KARTICA,VIRMAN=-VIRMAN,CEK=-CEK WHERE (GOTOVINA+KARTICA+VIRMAN+CEK)>0 "
                        + "AND(SELECT SUM(IZNMALD) FROM " + TABELAS + (kasas_po_skladistu == 1 ? (" PS LEFT OUTER JOIN " + TABELA + " P ON PS.PROMETID=P.ID ") + "  WHERE P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R)<0  " : " WHERE PROMETID=NP.PROMETID)<0"));
            }
        }

        /*
         * UČITAVAMO PARAMETRE U LISTU.
         */
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        // Under this add-on, warehouse code 35 maps G to GO and anything else to VI; other
        // warehouses and the default path map G to GR and anything else to IZ. Example: gotRac "x"
        // binds IZ.
        if (Dodatak.dragstes_za_csp()) {
            //Dodatno za CSP
            if (gotRac.length() != 0 && sifras == 35) {
                params.add(gotRac.equalsIgnoreCase("G") ? "GO" : "VI");
            } else if (gotRac.length() != 0) {
                params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
            }
        } else {
            if (gotRac.length() != 0) {
                params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
            }
        }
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
        // The two payment-method queries have no group clause, so the bounds are left out for
        // those captions only.
        if (grupaDo != 0 && !aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && !aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
            params.add(grupaOd);
            params.add(grupaDo);
        }
        if (nomenid != 0) {
            params.add(nomenid);
        }
        params.add(datumOd);
        params.add(datumDo);
        // Example: from 7:5 to 14:30 is read as 07, 05, 14, 30 and bound as 705 and 1430, the same
        // form the SQL builds from KASA_SAT and KASA_MIN with a zero before one-digit minutes. A
        // start hour of 00 leaves out both values.
        if (!vrijemeSatOd.equalsIgnoreCase("00")) {
            params.add(Integer.parseInt(vrijemeSatOd + vrijemeMinOd));
            params.add(Integer.parseInt(vrijemeSatDo + vrijemeMinDo));
        }
        // Only the lower bound decides; the upper bound is then bound even when it is 0.
        if (opisOd != 0) {
            params.add(opisOd);
            params.add(opisDo);
        }
        // Mirrors the SQL condition, which also needs both the option and a non-zero table.
        if (sto != 0 && Opcije.kasa_sto) {
            params.add(sto);
        }
        // Second run of the parameters for the UNION half of the per-warehouse payment-method
        // query. It repeats the base order without the kind and the group range, because that half
        // has a fixed kind clause and, like the first, no group clause.
        if (aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && opc_tabela_kasa && kasas_po_skladistu == 1) {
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
            if (nomenid != 0) {
                params.add(nomenid);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (!vrijemeSatOd.equalsIgnoreCase("00")) {
                params.add(Integer.parseInt(vrijemeSatOd + vrijemeMinOd));
                params.add(Integer.parseInt(vrijemeSatDo + vrijemeMinDo));
            }
            if (opisOd != 0) {
                params.add(opisOd);
                params.add(opisDo);
            }
            if (sto != 0 && Opcije.kasa_sto) {
                params.add(sto);
            }
        }
        // Second run for the UNION half of the item totals, which is added only when the kasa
        // option is on and no kind was typed. It includes the group range because that half
        // filters by group too.
        if (opc_tabela_kasa && gotRac.length() == 0 && aName.equalsIgnoreCase("Totali po artiklima")) {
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
            if (!vrijemeSatOd.equalsIgnoreCase("00")) {
                params.add(Integer.parseInt(vrijemeSatOd + vrijemeMinOd));
                params.add(Integer.parseInt(vrijemeSatDo + vrijemeMinDo));
            }
            if (opisOd != 0) {
                params.add(opisOd);
                params.add(opisDo);
            }
            if (sto != 0 && Opcije.kasa_sto) {
                params.add(sto);
            }
        }

        String sql = "";
        // Receipt listing. The outer query numbers rows with the user variable @b in the order of
        // the inner query. The inner LIMIT, the largest unsigned 64-bit value, keeps every row,
        // and MySQL can ignore an ORDER BY in a derived table that has no LIMIT.
        if (aName.equalsIgnoreCase("Prikaz računa")) {
            // KORISNIK is selected only when the user display is on; configureTable shows it for
            // the Korisnik report name set after the query.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.VRIJEME, T.STO, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,"
                    + (prikazKorisnika ? "T.KORISNIK," : "")//Ako je ukljucena opcija prikaz korisnika
                    + "T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB, "
                    + " T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST-T.IZNOSRAB SALDO,T.VREDNOST, T.RAZLIKA"
                    + " FROM (SELECT @b:=0)b, ";

            // Placeholders appear in the order of params. With no kind typed only GR and IZ
            // documents are kept, and the description range reads P.OPIS under one pump option and
            // P.SIFRAS otherwise.
            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,P.KASA_SAT,P.KASA_MIN,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, P.STO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by "
                    + orderBy + " LIMIT 18446744073709551615)T ORDER BY BROJAC";
            // The statement passed first sets @brojac; the numbering itself uses @b, which the
            // query resets through the joined (SELECT @b:=0) row, so it restarts at 1 on every
            // run.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            // Switching the report name after the query makes configureTable, the title lookup and
            // PripremiReport all use the Korisnik layout.
            if (prikazKorisnika) {
                aReport = "KasaPrometMaloprodajeKorisnik";
            }
        }
        // Item turnover: the same filters as the receipt listing, but VREDNOST is already net of
        // discount and SIFRAN shows the factory number under an add-on check.
        if (aName.equalsIgnoreCase("Promet po artiklima")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR,  T.SMJENA, T.SIFRAS, T.VRPROM ,T.DATUM, T.VRIJEME, T.STO,T.SMJENA_NAZ,T.SMJENA, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV, T.SKLA_NAZ, T.KARTICA, (T.VREDNOST-T.IZNOSRAB) VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                    + (Dodatak.italystill() ? "N.FAB_BROJ" : "N.SIFRA") + " SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, P.STO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by "
                    + orderBy + " LIMIT 18446744073709551615)T ORDER BY BROJAC";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }
        // These two captions read predrac and predracs instead of TABELA, ignore orderBy and sort
        // by line date and article code. The DOK column carries the article code, the price comes
        // from PS.MALCEN, and RAZLIKA and STO are constants.
        if (aName.equalsIgnoreCase("Promet po artiklima Uplate") || aName.equalsIgnoreCase("Promet po artiklima Izlazi")) {
            // For Uplate, PS.ROK_TRAJANJA replaces the chosen date column in both the DATUM output
            // and the date range; with no kind typed, Uplate keeps PL and Izlazi keeps RZ or PL.
            if (aName.equalsIgnoreCase("Promet po artiklima Uplate")) {
                opcije_datum = "PS.ROK_TRAJANJA";
            }
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR,  T.SMJENA, T.SIFRAS, T.VRPROM ,T.DATUM, T.VRIJEME, T.STO,T.SMJENA_NAZ,T.SMJENA, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV, T.SKLA_NAZ, T.KARTICA, (T.VREDNOST-T.IZNOSRAB) VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,N.SIFRA DOK, P.VRPROM,PS.RBR ,"
                    + opcije_datum + " AS DATUM,N.FAB_BROJ SIFRAN,PS.KOL,PS.MALCEN CIJENA,"
                    + " PS.IZNMALD as VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,0.00 RAZLIKA,P.KARTICA, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, 0 STO "
                    + " FROM predrac AS P "
                    + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : (aName.equalsIgnoreCase("Promet po artiklima Uplate")) ? " AND (P.VRPROM = 'PL')" : " AND (P.VRPROM = 'RZ' OR  P.VRPROM = 'PL')")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by PS.DATUM_U,N.SIFRA" + " LIMIT 18446744073709551615)T ORDER BY BROJAC";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Colour and size totals read pomocne_velicine joined to promet and promets directly, so
        // the kasa table option has no effect here. Rows are summed per article, size and colour,
        // BROJAC is a constant 0, and no @b prelude is passed.
        if (aName.equalsIgnoreCase("Totali po artiklima po boji i velicini")) {
            sql = "SELECT 0 BROJAC, S.SIFRA AS SIFRAS,S.NAZIV AS SKLADISTE, N.SIFRA AS SIFRA_ARTIKLA, N.NAZIV AS ARTIKAL,SUM(PS.KOL) AS KOLICINA, PV.VELICINA, PV.BOJA BOJA FROM pomocne_velicine AS PV"
                    + " LEFT OUTER JOIN promet AS P ON P.ID=PV.PROMETID"
                    + " LEFT OUTER JOIN promets AS PS ON PV.PROMETID=PS.PROMETID AND PV.RBR=PS.RBR"
                    + " LEFT OUTER JOIN nomen AS N ON N.ID=PV.NOMENID"
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + ("GROUP BY PV.NOMENID,PV.VELICINA, PV.BOJA ")
                    + "order by "
                    + orderBy;
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            // The per-item total fields are hidden. The closing block matches none of its totals
            // lists for this caption, so the fields hidden here stay hidden.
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

        // Size-slot totals. paramsPodupita keeps the base parameters without the description and
        // table values at their tail, because the subqueries below have no such clauses; that list
        // is bound once per subquery.
        if (aName.equalsIgnoreCase("Totali po artiklima vel.")) {
            ArrayList<Object> paramsPodupita = new ArrayList<>(params.subList(0, params.size() - (opisOd != 0 ? 2 : 0) - (sto != 0 && Opcije.kasa_sto ? 1 : 0)));
            // parametri za preostale podupite u UNION-u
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
            // Twenty UNIONed selects, one per size slot, each summing that slot's quantity per
            // article. UNION takes column names from the first select, so VEL1 and KOL1 in t1 hold
            // whichever slot a row came from, and rows identical across slots collapse into one.
            // The outer query drops zero quantities, values each row as KOL1 times CIJENA rounded
            // to 2, and orders by article and quantity, largest first.
            sql = "SELECT (t1.SIFRAS-t1.SIFRAS) AS BROJAC, t1.SIFRAS, t1.SIFRAN, t1.NAZIV_ARTIKLA, t1.JM, t1.VEL1 AS VEL, t1.KOL1 AS KOL,  t1.CIJENA, t1.IZNOSRAB, t1.PROC_RAB, t1.IZPDV, t1.SKLA_NAZ, ROUND(t1.KOL1*t1.CIJENA,2) AS VREDNOST, t1.RAZLIKA FROM ( SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V1) AS VEL1, SUM(T.KOL1) AS KOL1,   T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA FROM (SELECT @b:=0)b, ( SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V1,PS.KOL1, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA " + " FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V2) AS VEL2, SUM(T.KOL2) AS KOL2, "
                        + "T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V2,PS.KOL2, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V3) AS VEL3, SUM(T.KOL3) AS KOL3,  "
                        + "T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V3,PS.KOL3, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V4) AS VEL4, SUM(T.KOL4) AS KOL4, "
                        + "T.CIJENA, SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V4,PS.KOL4, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V5) AS VEL5, SUM(T.KOL5) AS KOL5, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V5,PS.KOL5, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V6) AS VEL6, SUM(T.KOL6) AS KOL6, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V6,PS.KOL6, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V7) AS VEL7, SUM(T.KOL7) AS KOL7, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V7, PS.KOL7, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V8) AS VEL8, SUM(T.KOL8) AS KOL8, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V8,PS.KOL8, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V9) AS VEL9, SUM(T.KOL9) AS KOL9, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V9,PS.KOL9, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V10) AS VEL10, SUM(T.KOL10) AS KOL10,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V10, PS.KOL10, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V11) AS VEL11, SUM(T.KOL11) AS KOL11, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V11, PS.KOL11, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V12) AS VEL12, SUM(T.KOL12) AS KOL12, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V12,PS.KOL12, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V13) AS VEL13, SUM(T.KOL13) AS KOL13,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V13,PS.KOL13, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V14) AS VEL14, SUM(T.KOL14) AS KOL14, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V14,PS.KOL14, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V15) AS VEL15, SUM(T.KOL15) AS KOL15, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V15,PS.KOL15, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V16) AS VEL16, SUM(T.KOL16) AS KOL16,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V16,PS.KOL16, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V17) AS VEL17, SUM(T.KOL17) AS KOL17, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V17,PS.KOL17, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V18) AS VEL18, SUM(T.KOL18) AS KOL18, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V18,PS.KOL18, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V19) AS VEL19, SUM(T.KOL19) AS KOL19,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V19,PS.KOL19, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V20) AS VEL20, SUM(T.KOL20) AS KOL20, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V20, PS.KOL20,  (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN )t1 WHERE t1.KOL1 <>0 GROUP BY t1.SIFRAN, t1.VEL1 ORDER BY t1.SIFRAN, t1.KOL1 DESC";
            // Example: with only a warehouse and dates, paramsPodupita is sklaid, datumOd,
            // datumDo, and the bound list has 60 values, 3 for each of the 20 selects.
            params.clear();
            for (int i = 0; i < 20; i++) {
                params.addAll(paramsPodupita);
            }

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Per-article size table with twenty summed size quantities. Rows group by size chart,
        // article and price, so one article sold at two prices gives two rows. The default kind
        // set here also includes GO and VI.
        if (aName.equalsIgnoreCase("Totali po artiklima vel. 1")) {
            String kolw = "sum(PS.KOL)";
            String kolw1 = "sum(PS.KOL1)";
            String kolw2 = "sum(PS.KOL2)";
            String kolw3 = "sum(PS.KOL3)";
            String kolw4 = "sum(PS.KOL4)";
            String kolw5 = "sum(PS.KOL5)";
            String kolw6 = "sum(PS.KOL6)";
            String kolw7 = "sum(PS.KOL7)";
            String kolw8 = "sum(PS.KOL8)";
            String kolw9 = "sum(PS.KOL9)";
            String kolw10 = "sum(PS.KOL10)";
            String kolw11 = "sum(PS.KOL11)";
            String kolw12 = "sum(PS.KOL12)";
            String kolw13 = "sum(PS.KOL13)";
            String kolw14 = "sum(PS.KOL14)";
            String kolw15 = "sum(PS.KOL15)";
            String kolw16 = "sum(PS.KOL16)";
            String kolw17 = "sum(PS.KOL17)";
            String kolw18 = "sum(PS.KOL18)";
            String kolw19 = "sum(PS.KOL19)";
            String kolw20 = "sum(PS.KOL20)";

            // RBR numbers rows through @b; MIN_ZAL and KOLREZ are constant zero columns in the
            // output.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.BAR_KOD,T.NAZIV,T.JM,0.00 MIN_ZAL,T.KOL, T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11,T.KOL12,T.KOL13,T.KOL14,T.KOL15,T.KOL16,T.KOL17,T.KOL18,T.KOL19,T.KOL20,0.00 KOLREZ,T.V1,T.V2,T.V3,T.V4,T.V5,T.V6,T.V7,T.V8,T.V9,T.V10,T.V11,T.V12,T.V13,T.V14,T.V15,T.V16,T.V17,T.V18,T.V19,T.V20,T.VELICINA,T.VEL_NAZIV,T.MALCEN,T.VRIJEDNOST,T.SIFRAS,T.KATBROJ  FROM (SELECT @b:=0)b, ";

            sql += "(SELECT N.SIFRA SIFRA,N.BAR_KOD,N.NAZIV, N.JM,"
                    + kolw + "KOL," + kolw1 + "KOL1," + kolw2 + "KOL2," + kolw3 + "KOL3," + kolw4 + "KOL4,"
                    + kolw5 + "KOL5," + kolw6 + "KOL6," + kolw7 + "KOL7," + kolw8 + "KOL8," + kolw9 + "KOL9,"
                    + kolw10 + "KOL10," + kolw11 + "KOL11," + kolw12 + "KOL12," + kolw13 + "KOL13," + kolw14 + "KOL14,"
                    + kolw15 + "KOL15," + kolw16 + "KOL16," + kolw17 + "KOL17," + kolw18 + "KOL18," + kolw19 + "KOL19,"
                    + kolw20 + "KOL20,"
                    + " V.SIFRA AS VELICINA,V.NAZIV AS VEL_NAZIV,V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,V.V11,V.V12,V.V13,V.V14,V.V15,V.V16,V.V17,V.V18,V.V19,V.V20,"
                    + "PS.MALCEN,SUM(PS.IZNMALD) VRIJEDNOST "
                    + ",S.SIFRA SIFRAS,N.FAB_BROJ  KATBROJ "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " group by V.SIFRA,N.SIFRA,PS.MALCEN"
                    + ")T ";
            // Bound with the full base parameter list, since this query carries the description
            // and table clauses too.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Same as the size table above, plus the stock balance of the first ten sizes from lager,
        // joined on a fixed SKLAID value rather than the selected warehouse.
        if (aName.equalsIgnoreCase("Totali po artiklima vel. Lager 1")) {

            String kolw = "sum(PS.KOL)";
            String kolw1 = "sum(PS.KOL1)";
            String kolw2 = "sum(PS.KOL2)";
            String kolw3 = "sum(PS.KOL3)";
            String kolw4 = "sum(PS.KOL4)";
            String kolw5 = "sum(PS.KOL5)";
            String kolw6 = "sum(PS.KOL6)";
            String kolw7 = "sum(PS.KOL7)";
            String kolw8 = "sum(PS.KOL8)";
            String kolw9 = "sum(PS.KOL9)";
            String kolw10 = "sum(PS.KOL10)";
            String kolw11 = "sum(PS.KOL11)";
            String kolw12 = "sum(PS.KOL12)";
            String kolw13 = "sum(PS.KOL13)";
            String kolw14 = "sum(PS.KOL14)";
            String kolw15 = "sum(PS.KOL15)";
            String kolw16 = "sum(PS.KOL16)";
            String kolw17 = "sum(PS.KOL17)";
            String kolw18 = "sum(PS.KOL18)";
            String kolw19 = "sum(PS.KOL19)";
            String kolw20 = "sum(PS.KOL20)";

            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.BAR_KOD,T.NAZIV,T.JM,0.00 MIN_ZAL,T.KOL, T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11,T.KOL12,T.KOL13,T.KOL14,T.KOL15,T.KOL16,T.KOL17,T.KOL18,T.KOL19,T.KOL20,0.00 KOLREZ,T.V1,T.V2,T.V3,T.V4,T.V5,T.V6,T.V7,T.V8,T.V9,T.V10,T.V11,T.V12,T.V13,T.V14,T.V15,T.V16,T.V17,T.V18,T.V19,T.V20,T.VELICINA,T.VEL_NAZIV,T.MALCEN,T.LKOL1,T.LKOL2,T.LKOL3,T.LKOL4,T.LKOL5,T.LKOL6,T.LKOL7,T.LKOL8,T.LKOL9,T.LKOL10,T.VRIJEDNOST,T.SIFRAS,T.KATBROJ  FROM (SELECT @b:=0)b, ";

            // The outer WHERE drops a row when any of the first ten sizes was sold while its stock
            // balance is zero. Example: KOL3 = 2 with LKOL3 = 0 removes the row; KOL3 = 0 with
            // LKOL3 = 0 keeps it.
            sql += "(SELECT N.SIFRA SIFRA,N.BAR_KOD,N.NAZIV, N.JM,"
                    + kolw + "KOL," + kolw1 + "KOL1," + kolw2 + "KOL2," + kolw3 + "KOL3," + kolw4 + "KOL4,"
                    + kolw5 + "KOL5," + kolw6 + "KOL6," + kolw7 + "KOL7," + kolw8 + "KOL8," + kolw9 + "KOL9,"
                    + kolw10 + "KOL10," + kolw11 + "KOL11," + kolw12 + "KOL12," + kolw13 + "KOL13," + kolw14 + "KOL14,"
                    + kolw15 + "KOL15," + kolw16 + "KOL16," + kolw17 + "KOL17," + kolw18 + "KOL18," + kolw19 + "KOL19,"
                    + kolw20 + "KOL20,"
                    + " V.SIFRA AS VELICINA,V.NAZIV AS VEL_NAZIV,V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,V.V11,V.V12,V.V13,V.V14,V.V15,V.V16,V.V17,V.V18,V.V19,V.V20,"
                    + "PS.MALCEN,SUM(PS.IZNMALD) VRIJEDNOST "
                    + ",S.SIFRA SIFRAS,N.FAB_BROJ  KATBROJ, "
                    + "(L.KOLUL1-L.KOLIZ1)LKOL1,(L.KOLUL2-L.KOLIZ2)LKOL2,(L.KOLUL3-L.KOLIZ3)LKOL3,(L.KOLUL4-L.KOLIZ4)LKOL4,(L.KOLUL5-L.KOLIZ5)LKOL5,"
                    + "(L.KOLUL6-L.KOLIZ6)LKOL6,(L.KOLUL7-L.KOLIZ7)LKOL7,(L.KOLUL8-L.KOLIZ8)LKOL8,(L.KOLUL9-L.KOLIZ9)LKOL9,(L.KOLUL10-L.KOLIZ10)LKOL10 "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN lager AS L ON L.SKLAID = 1 AND L.NOMENID=PS.NOMENID "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " group by V.SIFRA,N.SIFRA,PS.MALCEN"
                    + ")T  "
                    + " WHERE NOT ((KOL1<>0 AND LKOL1=0) OR (KOL2<>0 AND LKOL2=0) OR (KOL3<>0 AND LKOL3=0) OR (KOL4<>0 AND LKOL4=0) OR (KOL5<>0 AND LKOL5=0) OR (KOL6<>0 AND LKOL6=0) OR (KOL7<>0 AND LKOL7=0) OR (KOL8<>0 AND LKOL8=0) OR (KOL9<>0 AND LKOL9=0) OR (KOL10<>0 AND LKOL10=0) ) ";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Item totals, also used for the food caption. With the sizes option each size label is
        // blanked when its summed quantity is 0, so SUM(KOL2) = 0 gives VEL2 = ''. Rows group by
        // PROIZVOD and article code.
        if (aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po artiklima-hrana")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, "
                    + ((Opcija.ukljuceno(Opcija.VELICINE))
                    ? (""
                    + "IF(SUM(T.KOL1)=0, '', T.V1) AS VEL1, SUM(T.KOL1) AS KOL1,   "
                    + "IF(SUM(T.KOL2)=0, '', T.V2) AS VEL2, SUM(T.KOL2) AS KOL2,  "
                    + "IF(SUM(T.KOL3)=0, '', T.V3) AS VEL3, SUM(T.KOL3) AS KOL3,  "
                    + "IF(SUM(T.KOL4)=0, '', T.V4) AS VEL4, SUM(T.KOL4) AS KOL4,  "
                    + "IF(SUM(T.KOL5)=0, '', T.V5) AS VEL5, SUM(T.KOL5) AS KOL5,  "
                    + "IF(SUM(T.KOL6)=0, '', T.V6) AS VEL6, SUM(T.KOL6) AS KOL6,  "
                    + "IF(SUM(T.KOL7)=0, '', T.V7) AS VEL7, SUM(T.KOL7) AS KOL7,  "
                    + "IF(SUM(T.KOL8)=0, '', T.V8) AS VEL8, SUM(T.KOL8) AS KOL8,  "
                    + "IF(SUM(T.KOL9)=0, '', T.V9) AS VEL9, SUM(T.KOL9) AS KOL9,  "
                    + "IF(SUM(T.KOL10)=0, '', T.V10) AS VEL10, SUM(T.KOL10) AS KOL10,  "
                    + "IF(SUM(T.KOL11)=0, '', T.V11) AS VEL11, SUM(T.KOL11) AS KOL11,  "
                    + "IF(SUM(T.KOL12)=0, '', T.V12) AS VEL12, SUM(T.KOL12) AS KOL12,  "
                    + "IF(SUM(T.KOL13)=0, '', T.V13) AS VEL13, SUM(T.KOL13) AS KOL13,  "
                    + "IF(SUM(T.KOL14)=0, '', T.V14) AS VEL14, SUM(T.KOL14) AS KOL14,  "
                    + "IF(SUM(T.KOL15)=0, '', T.V15) AS VEL15, SUM(T.KOL15) AS KOL15,  "
                    + "IF(SUM(T.KOL16)=0, '', T.V16) AS VEL16, SUM(T.KOL16) AS KOL16,  "
                    + "IF(SUM(T.KOL17)=0, '', T.V17) AS VEL17, SUM(T.KOL17) AS KOL17,  "
                    + "IF(SUM(T.KOL18)=0, '', T.V18) AS VEL18, SUM(T.KOL18) AS KOL18,  "
                    + "IF(SUM(T.KOL19)=0, '', T.V19) AS VEL19, SUM(T.KOL19) AS KOL19,  "
                    + "IF(SUM(T.KOL20)=0, '', T.V20) AS VEL20, SUM(T.KOL20) AS KOL20,")
                    : "")
                    + "T.CIJENA ,"
                    + " SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA,T.PROIZVOD"
                    + " FROM (SELECT @b:=0)b, ";

            // The inner query sorts by orderBy before the outer GROUP BY folds lines per article.
            // The UNION half, present only with the kasa option on and no kind typed, reads promet
            // and promets with kind IZ and consumes the second parameter run.
            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                    + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + orderBy
                    + ")T GROUP BY T.PROIZVOD,T.SIFRAN"
                    + (opc_tabela_kasa && gotRac.length() == 0 ? (" UNION SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, SUM(T.KOL) KOL, T.CIJENA, SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST) - SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA, T.PROIZVOD FROM (SELECT  @b := 0) b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                    + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + orderBy
                    + ")T GROUP BY T.PROIZVOD,T.SIFRAN") : " ");
            // With the UNION half present, params already holds both runs, base run first.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Daily family: all seven captions share one SQL grouped by orderBy. The report name
        // behind each caption chooses that order, so captions that share a report name group the
        // same way.
        if (aName.equalsIgnoreCase("Dnevni promet") || aName.equalsIgnoreCase("Dnevni promet Kupci") || aName.equalsIgnoreCase("Dnevni promet Bonus") || aName.equalsIgnoreCase("Dnevni promet-interni") || aName.equalsIgnoreCase("Dnevni promet-rab.") || aName.equalsIgnoreCase("Dnevni promet-vrsta") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {

            // The customer caption binds one extra value, the group list of the action covering
            // the start date, as a single value in IN(?). It is appended after all other values
            // because its placeholder is the last in the WHERE clause; with no action it binds
            // "0".
            if (aName.equalsIgnoreCase("Dnevni promet Kupci")) {
                String kupacGrupeBezAkcije = "";
                // DATUM_OD on or before the start and DATUM_DO on or after the start select an
                // action covering the start date; the end date is not checked.
                this.dodajUslov("DATUM_OD <=", datumOd);
                this.dodajUslov("DATUM_DO >=", datumOd);
                CursorTableModel rs_komt = this.readTab("akcija");
                kupacGrupeBezAkcije = !rs_komt.isEmpty() ? rs_komt.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
                params.add(kupacGrupeBezAkcije);
            }

            // Adds BONUS and NAPLACENO. A missing kupacpromet row gives BONUS as IZNMALD minus
            // IZNMALD, a zero. Example: VREDNOST 100, IZNOSRAB 5, BONUS 10 give NAPLACENO 85.
            if (aName.equalsIgnoreCase("Dnevni promet Bonus")) {
                t1Bonus = ",T.BONUS,(T.VREDNOST-T.IZNOSRAB-T.BONUS) AS NAPLACENO";
                t0Bonus = ",COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD)BONUS";
            }
            // Derived amounts per row. Example: VREDNOST 117, IZPDV 17, IZNOSRAB 5 give IZNOS 100,
            // IZNOS_BEZ_PDV_a 95, IZNOS_PDV_a 17 and IZNOS_SA_PDV_om 112.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DATUM, T.VRIJEME, T.STO, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, T.KOL, T.CIJENA, T.IZNOSRAB,  T.VREDNOST-T.IZPDV AS IZNOS,  (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV AS IZNOS_PDV_a, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om,  T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA,T.PDV, T.KARTICA " + t1Bonus + " FROM (SELECT @b:=0)b, ";

            // Values are summed per group. PDV is D only when the customer's K.PDV is D, and N for
            // any other value or no customer. With no kind typed, GR, IZ, GO and VI documents are
            // kept.
            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, P.STO, N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV,P.KARTICA "
                    + t0Bonus + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + leftBonus
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + ((aName.equalsIgnoreCase("Dnevni promet Kupci"))
                    ? " AND P.ID IN (SELECT PROMETID FROM kupacpromet WHERE P.SKLAID=SKLAID AND P.VRPROM=VRPROM)  AND N.ID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE SIFRA IN(?))) " : "")
                    + " GROUP BY " + orderBy + (aName.equalsIgnoreCase("Totali po dok. i po artiklima") ? ",PS.RBR" : "")
                    + ")T";

            // Under an add-on check, the plain daily caption with printed filter N builds its
            // model by hand so each row can carry a Stampano button for actionPerformed. The
            // entries of kolone and the values added to red must stay in the same order.
            if (Dodatak.bracaLazic() && aName.equalsIgnoreCase("Dnevni promet") && stampano.equalsIgnoreCase("N")) {
                CursorTableModel ctm = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                Vector<String> kolone = new Vector<String>();
                kolone.add("BROJAC");
                kolone.add("DATUM");
                kolone.add("VRIJEME");
                kolone.add("STO");
                kolone.add("DOK");
                kolone.add("RBR");
                kolone.add("SIFRAS");
                kolone.add("VRPROM");
                kolone.add("SMJENA_NAZ");
                kolone.add("SIFRAN");
                kolone.add("NAZIV_ARTIKLA");
                kolone.add("JM");
                kolone.add("KOL");
                kolone.add("CIJENA");
                kolone.add("IZNOSRAB");
                kolone.add("IZNOS");
                kolone.add("IZNOS_BEZ_PDV_a");
                kolone.add("IZNOS_PDV_a");
                kolone.add("IZNOS_SA_PDV_om");
                kolone.add("PROC_RAB");
                kolone.add("IZPDV");
                kolone.add("SMJENA");
                kolone.add("SKLA_NAZ");
                kolone.add("VREDNOST");
                kolone.add("RAZLIKA");
                kolone.add("PDV");
                kolone.add("KARTICA");
                kolone.add("S");
                // 27 is the index of the S column, the last entry of kolone.
                pom_kartica = new CursorTableModel(kolone, new Integer[]{27});

                for (int i = 0; i < ctm.getRowCount(); i++) {
                    Vector<Object> red = new Vector<Object>();
                    red.add(ctm.getIntAtCol(i, "BROJAC"));
                    red.add(ctm.getDateAtCol(i, "DATUM"));
                    red.add(ctm.getStringAtCol(i, "VRIJEME"));
                    red.add(ctm.getIntAtCol(i, "STO"));
                    red.add(ctm.getIntAtCol(i, "DOK"));
                    red.add(ctm.getIntAtCol(i, "RBR"));
                    red.add(ctm.getIntAtCol(i, "SIFRAS"));
                    red.add(ctm.getStringAtCol(i, "VRPROM"));
                    red.add(ctm.getStringAtCol(i, "SMJENA_NAZ"));
                    red.add(ctm.getIntAtCol(i, "SIFRAN"));
                    red.add(ctm.getStringAtCol(i, "NAZIV_ARTIKLA"));
                    red.add(ctm.getStringAtCol(i, "JM"));
                    red.add(ctm.getDoubleAtCol(i, "KOL"));
                    red.add(ctm.getDoubleAtCol(i, "CIJENA"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOSRAB"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS_BEZ_PDV_a"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS_PDV_a"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS_SA_PDV_om"));
                    red.add(ctm.getDoubleAtCol(i, "PROC_RAB"));
                    red.add(ctm.getDoubleAtCol(i, "IZPDV"));
                    red.add(ctm.getIntAtCol(i, "SMJENA"));
                    red.add(ctm.getStringAtCol(i, "SKLA_NAZ"));
                    red.add(ctm.getDoubleAtCol(i, "VREDNOST"));
                    red.add(ctm.getDoubleAtCol(i, "RAZLIKA"));
                    red.add(ctm.getDoubleAtCol(i, "PDV"));
                    red.add(ctm.getStringAtCol(i, "KARTICA"));

                    // A new button per row; its text is the command string actionPerformed
                    // compares against.
                    JButton btnStampano = this.createButton("Stampano", ImageCache.getIcon("osnova/export1.png"), true);

                    red.add(btnStampano);
                    pom_kartica.addRow(red);
                }
            } else {
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            }
        }

        // Payment-method report on the shared tables: one row per document with cash, transfer,
        // card and cheque parts, or bonus and transfer remainder in place of cheque for the bonus
        // caption. With option value 1 this block is skipped.
        if ((aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || aName.equalsIgnoreCase("Način plaćanja - Bonus")) && kasas_po_skladistu != 1) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRAS, T.VRPROM, T.DATUM, T.DOK,  (T.VREDNOST-T.IZPDV) AS IZNOS, (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om,   T.IZNOSRAB, T.KOL, T.RAZLIKA, T.SMJENA, T.SKLA_NAZ, T.VREDNOST, T.GOTOVINA, T.VIRMAN, "
                    + ((aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? "T.BONUS,ROUND(T.VIRMAN-T.BONUS,2) VIRM_OST," : "") + "T.KARTICA " + ((!aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? ",T.CEK" : "")
                    + " FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,P.DPO AS DATUM, (select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VREDNOST, (select SUM(IZNOSRAB)from " + TABELAS + " WHERE PROMETID=P.ID)IZNOSRAB,"
                    + "(select SUM(IZPDV)from " + TABELAS + " WHERE PROMETID=P.ID)IZPDV,(select SUM(KOL)from " + TABELAS + " WHERE PROMETID=P.ID)KOL,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + " COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID  AND (P.KARTICA='V'  OR (P.KARTICA=' ' AND P.VRPROM = 'IZ')) ),0)) VIRMAN,"
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? "COALESCE(KP.BONUS, P.AVANS - P.AVANS) BONUS," : "")
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA"
                    + ((!aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? ",COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK" : "")
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + leftNacinPlacanja
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID = KP.SKLAID  AND P.VRPROM = KP.VRPROM AND P.DOK = KP.DOK AND P.PRSID = KP.PRSID " : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND P.ID IN (SELECT PROMETID FROM promets WHERE SIFKOR = ? GROUP BY PROMETID) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + ((radioDpo.isSelected())
                    ? " AND " + opcije_datum + " BETWEEN ? AND ? "
                    : " AND P.ID IN(SELECT DISTINCT PROMETID FROM " + TABELAS + " WHERE DATUM_U  BETWEEN ? AND ? )")
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY " + orderBy
                    + ")T";
            // This branch sets the title, columns and totals itself and then calls
            // super.printPressed; the closing block skips these two captions, so that work is not
            // done twice.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // Sums the listed columns over all rows. The bonus caption asks for BONUS and VIRM_OST
            // and not CEK, matching the columns its SQL selects.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, (aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? new String[]{"IZNOS_BEZ_PDV_a", "IZPDV", "IZNOS_SA_PDV_om", "GOTOVINA", "VIRMAN", "BONUS", "VIRM_OST", "KARTICA"} : new String[]{"IZNOS_BEZ_PDV_a", "IZPDV", "IZNOS_SA_PDV_om", "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});
            // Each total is rounded to 2 decimals, formatted and trimmed before it is shown.
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a").doubleValue(), 2)).trim());

            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV").doubleValue(), 2)).trim());

            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om").doubleValue(), 2)).trim());

            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA").doubleValue(), 2)).trim());

            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN").doubleValue(), 2)).trim());
            if (aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS").doubleValue(), 2)).trim());
                txtSaldoVirmanOstatak.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRM_OST").doubleValue(), 2)).trim());
            }
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA").doubleValue(), 2)).trim());
            if (!aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK").doubleValue(), 2)).trim());
            }

            // All totals are hidden first and then the payment totals are turned on, so nothing
            // from the previous report stays visible.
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
            txtSaldoBonus.setVisible(aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            txtSaldoVirmanOstatak.setVisible(aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(!aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            super.printPressed(aControl, aName, aReport);
        }

        // Per-warehouse payment-method report: a UNION of this warehouse's kasa tables, default
        // kind GR, with promet, kind IZ, then summed per document, date and kind and rounded to 2
        // decimals. The parts here use IZNMALD without subtracting the discount, unlike the
        // shared-table block above.
        if (opc_tabela_kasa && kasas_po_skladistu == 1 && aName.equalsIgnoreCase("Dnevni (Način plaćanja)")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRA AS SIFRAS, T.DATUM , T.VRPROM, T.DOK, T.IZNOSRAB,T.RAZLIKA, 0 AS KOL, 0 AS SMJENA, 0 AS SKLA_NAZ, ROUND(SUM(T.VRIJEDNOST-T.IZPDV),2) AS IZNOS, ROUND(SUM(T.VRIJEDNOST-T.IZPDV-T.IZNOSRAB),2) AS IZNOS_BEZ_PDV_a,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS VREDNOST,  ROUND(SUM(T.IZPDV),2) AS IZPDV,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS IZNOS_SA_PDV_om,"
                    + "ROUND(SUM(T.GOTOVINA),2)GOTOVINA, ROUND(SUM(T.VIRMAN),2)VIRMAN, ROUND(SUM(T.KARTICA),2)KARTICA, ROUND(SUM(T.CEK),2)CEK "
                    + " FROM (SELECT @b:=0)b, ";

            // When G is typed, the promet half matches only documents with an empty kind, so
            // mostly the kasa half contributes; otherwise the promet half adds IZ documents. KOL,
            // SMJENA and SKLA_NAZ are constant 0 in the output.
            sql += "(SELECT S.SIFRA, P.VRPROM, P.DOK, P.DPO AS DATUM,(select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VRIJEDNOST, "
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
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + leftNacinPlacanja
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND P.VRPROM = 'GR' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND P.ID IN (SELECT PROMETID FROM " + TABELAS + " WHERE SIFKOR = ? GROUP BY PROMETID) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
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
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + leftNacinPlacanja
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND P.ID IN (SELECT PROMETID FROM promets WHERE SIFKOR = ? GROUP BY PROMETID) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY S.SIFRA,P.DPO,P.KARTICA,P.DOK "
                    + ")T GROUP BY DOK, DATUM, VRPROM ";

            // The first half consumes the base parameter run and the second half the run added
            // earlier for this caption, in that order.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // Same totals and visibility as the shared-table branch, with CEK always shown and the
            // bonus fields hidden.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_BEZ_PDV_a", "IZPDV", "IZNOS_SA_PDV_om", "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a").doubleValue(), 2)).trim());

            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV").doubleValue(), 2)).trim());

            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om").doubleValue(), 2)).trim());

            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA").doubleValue(), 2)).trim());

            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN").doubleValue(), 2)).trim());

            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA").doubleValue(), 2)).trim());

            txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK").doubleValue(), 2)).trim());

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
            txtSaldoBonus.setVisible(false);
            txtSaldoVirmanOstatak.setVisible(false);
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(true);
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            super.printPressed(aControl, aName, aReport);
        }

        // Monthly family: one row per day, or per kind, payment type and day for the vrsta
        // caption, each with the first and last document number of the group.
        if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-rab.")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {

            // Only the plain monthly caption leaves out IZNOS_RABATA; the fragment carries its own
            // trailing comma.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {
                rabat_promet_interni = " ";
            } else {
                rabat_promet_interni = "SUM(T.IZNOSRAB) AS IZNOS_RABATA,";
            }

            String groupBy = "";

            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                groupBy = "T.VRPROM,T.KARTICA,T.DATUM";
            } else {
                groupBy = "T.DATUM";
            }

            String kupci_pdv_obv_t = "";
            String kupci_pdv_obv_ps = "";
            // The interni and vrsta captions add columns summed only over customers with K.PDV =
            // D; other lines add a zero. Example: IZNMALD 117, IZPDV 17, IZNOSRAB 5 with K.PDV = D
            // give BEZPDV_OBV 95, PDV_OBV 17, SAPDV_OBV 112.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni")
                    || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                kupci_pdv_obv_t = ",SUM(T.BEZPDV_OBV)BEZPDV_OBV,SUM(T.PDV_OBV)PDV_OBV,SUM(T.SAPDV_OBV)SAPDV_OBV";
                kupci_pdv_obv_ps = ",(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB,PS.IZNOSRAB-PS.IZNOSRAB)) AS BEZPDV_OBV,(IF(K.PDV='D',PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS PDV_OBV,(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB+PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS SAPDV_OBV";
            }

            String tKartica = "";
            String pKartica = "";
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                tKartica = "T.KARTICA,T.VRPROM,";
                pKartica = ",P.KARTICA,P.VRPROM";
            }
            // Replaces the header value with the typed code, which differs from the looked-up
            // SIFRA only when the lookup found nothing.
            paramsMap.put("sifra_skladista", sifras);

            // IZNOS_SA_PDV_om adds back the IZPDV it subtracted, so it equals VREDNOST minus
            // IZNOSRAB; with 117 and 5 that is 112.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,T.DATUM ," + tKartica + " MIN(T.DOK) AS RACUN_OD, " + " MAX(T.DOK) AS RACUN_DO,"
                    + " SUM(T.VREDNOST-T.IZPDV) AS IZNOS," + rabat_promet_interni + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, "
                    + " SUM(T.IZPDV) AS IZNOS_PDV_a, "
                    + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om,T.PDV " + kupci_pdv_obv_t
                    + " FROM (SELECT @b:=0)b , ";

            sql += "(SELECT P.DOK,P.DPO AS DATUM,(" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.IZPDV,IF(K.PDV='D','D','N')PDV " + pKartica + kupci_pdv_obv_ps
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + " P.DPO"
                    + ")T GROUP BY  " + groupBy;
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Totals per user, customer, table or voucher: lines are summed per orderBy group, and the
        // outer query rounds the derived amounts to 2 decimals. KOMT joins the customer code and
        // name with " - ".
        if (aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima") || aName.equalsIgnoreCase("Pregled računa - vaučeri")
                || aName.equalsIgnoreCase("Total po stolovima") || aName.equalsIgnoreCase("Total po stolovima i danu")
                || aName.equalsIgnoreCase("Total po korisnicima i danu")) {

            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.STO, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ,  T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.RABVEL, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA, T.KORISNIK, T.KOMT, ROUND(T.VREDNOST-T.IZPDV, 2) AS IZNOS,   ROUND(T.IZNOSRAB, 2) AS IZNOS_RABATA, ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB, 2) AS IZNOS_BEZ_PDV_a,  ROUND(T.IZPDV, 2) AS IZNOS_PDV_a,  ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV, 2) AS IZNOS_SA_PDV_om "
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri"))
                    ? " ,T.KOMITENT, T.JMB, T.OPSTINA, T.ADRESA, T.BROJVAUCERA, T.BRFISK, T.SLIPBROJ"
                    : "")
                    + "  FROM (SELECT @b:=0)b, ";

            // The voucher caption adds customer details, the last four characters of K.ZIRORAC as
            // BROJVAUCERA and a join to mesto, and keeps only documents with a non-blank
            // P.SLIPBROJ.
            sql += "(SELECT S.SIFRA SIFRAS,P.DOK,P.STO, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri"))
                    ? " ,K.NAZIV AS KOMITENT, K.IDENTBROJ AS JMB, M.NAZIV AS OPSTINA, K.ADRESA, RIGHT(K.ZIRORAC,4) AS BROJVAUCERA, P.BRFISK, P.SLIPBROJ "
                    : "")
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri"))
                    ? " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                    : "")
                    + " WHERE P.SKLAID = ? "
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri")) ? " AND P.SLIPBROJ <> ' ' " : "")
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY " + orderBy
                    + ")T";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Cash book per day: GR lines net of discount go to GOTOVINA, IZ lines to ODLOZENO, other
        // kinds add zero. UPLATE sums uplate.DUGUJE for the same warehouse and day, and UKNOVAC
        // adds it to GOTOVINA. Example: GR 300, IZ 120, payments 50 give 300, 120, 50 and 350.
        if (aName.equalsIgnoreCase("Blagajna")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,T.DATUM ,T.GOTOVINA ,T.ODLOZENO, "
                    + "coalesce((SELECT SUM(DUGUJE) FROM uplate WHERE uplate.SKLAID=T.SKLAID AND uplate.DATUM=T.DATUM),0) "
                    + " AS UPLATE,   T.GOTOVINA+ "
                    + "coalesce((SELECT SUM(DUGUJE) FROM uplate WHERE uplate.SKLAID=T.SKLAID AND uplate.DATUM=T.DATUM),0) "
                    + " AS UKNOVAC  "
                    + " FROM (SELECT @b:=0)b , ";

            // The article-type filter here compares U and A with equals, so only capital letters
            // take effect, while the other queries accept either case.
            sql += "(SELECT P.SKLAID,P.DPO AS DATUM,SUM(IF(P.VRPROM = 'GR',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD))GOTOVINA, "
                    + "SUM(IF(P.VRPROM = 'IZ',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD))ODLOZENO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " group by "
                    + " P.DPO"
                    + ")T order BY T.DATUM ";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Shift totals, also for the food caption: lines summed per day and shift name. This SQL
        // sorts its inner query by P.DPO and does not use orderBy.
        if (aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false)) || aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false) + "-hrana")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.SIFRAS, T.DATUM, T.SMJENA_NAZ, T.SMJENA, T.PROIZVOD, SUM(T.IZNOSRAB) IZNOSRAB,  SUM(T.IZPDV) IZPDV,  SUM(T.VREDNOST) VREDNOST,  SUM(T.VREDNOST-T.IZPDV) AS IZNOS,   SUM(T.IZNOSRAB) AS IZNOS_RABATA, SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a,  SUM(T.IZPDV) AS IZNOS_PDV_a,  SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om  FROM (SELECT @b:=0)b, ";
            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " (" + opcije_iznmald + ")VREDNOST, (PS.IZNOSRAB)IZNOSRAB,PS.RABVEL,(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,(PS.RAZLIKA)RAZLIKA,N.PROIZVOD "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + " P.DPO"
                    + ")T GROUP BY T.DATUM,T.SMJENA_NAZ ";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        // Shared closing for every caption except the two payment-method ones: title, columns,
        // then the totals that fit the caption. Captions with no matching totals block keep the
        // visibility left by the previous report or by their own block above.
        if (!aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && !aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
            report = aReport;
            // The title comes from the report name, which for the receipt listing may already have
            // been switched to the Korisnik variant.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // Example: VREDNOST 117, IZNOSRAB 5, IZPDV 17 show Bez Pdv-a 100.00, Osnovica 95.00
            // and Za naplatu 112.00, with Popust from the 5 and Pdv from the 17. Those three
            // fields use a pattern with at least two decimals.
            if (aName.equalsIgnoreCase("Prikaz računa")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VREDNOST", "IZNOSRAB", "IZPDV"});

                double vrednostW = saldaKolona.get("VREDNOST");
                double iznosrabW = saldaKolona.get("IZNOSRAB");
                double izpdvW = saldaKolona.get("IZPDV");
                SystemOut.println("VREDNOST " + vrednostW);
                SystemOut.println("IZNOSRAB " + iznosrabW);
                SystemOut.println("IZPDV " + izpdvW);

                lblBezPdv.setVisible(true);
                txtSaldoBezPdv.setVisible(true);
                txtSaldoBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW - izpdvW, 2), "######0.00######").trim());

                lblPopust.setVisible(true);
                txtSaldoPopust.setVisible(true);
                txtSaldoPopust.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());

                lblOsnovica.setVisible(true);
                txtSaldoOsnovica.setVisible(true);
                txtSaldoOsnovica.setText(NumberUtil.formatNumber(NumberUtil.round((vrednostW - iznosrabW) - izpdvW, 2), "######0.00######").trim());

                lblPdv.setVisible(true);
                txtSaldoPdv.setVisible(true);
                txtSaldoPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());

                lblZaNaplatu.setVisible(true);
                txtSaldoVrednost.setVisible(true);
                txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round((vrednostW - iznosrabW), 2), "######0.00######").trim());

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

            // Only the grand total of VREDNOST is shown, in the with-VAT field next to the wide
            // Ukupno label.
            if (aName.equalsIgnoreCase("Promet po artiklima") || aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po artiklima-hrana")) {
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
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VREDNOST"), 2)).trim());
            }

            // These captions show five totals, amount, discount, without VAT, VAT and with VAT,
            // next to the daily Ukupno label.
            if (aName.equalsIgnoreCase("Dnevni promet-interni") || aName.equalsIgnoreCase("Dnevni promet-rab.") || aName.equalsIgnoreCase("Dnevni promet-vrsta") || aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false)) || aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima") || aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false) + "-hrana") || aName.equalsIgnoreCase("Pregled računa - vaučeri") || aName.equalsIgnoreCase("Totali po dok. i po artiklima") || aName.equalsIgnoreCase("Total po stolovima") || aName.equalsIgnoreCase("Total po korisnicima i danu") || aName.equalsIgnoreCase("Total po stolovima i danu")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", "IZNOSRAB", "IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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

            // The plain daily captions show four totals with the discount hidden. Totali po dok. i
            // po artiklima also matched the block above, and this block runs after it, so its
            // discount total ends hidden.
            if (aName.equalsIgnoreCase("Dnevni promet") || aName.equalsIgnoreCase("Dnevni promet Kupci") || aName.equalsIgnoreCase("Dnevni promet Bonus") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", "IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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

            // The bonus caption has already passed the daily block, which hid these two fields;
            // here they are shown with the summed BONUS and NAPLACENO.
            if (aName.equalsIgnoreCase("Dnevni promet Bonus")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"BONUS", "NAPLACENO"});
                txtIznosBonus.setVisible(true);
                txtIznosBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS"), 2)).trim());
                txtIznosNaplaceno.setVisible(true);
                txtIznosNaplaceno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAPLACENO"), 2)).trim());
            }

            // Monthly captions with a discount column show discount, without-VAT, VAT and with-VAT
            // totals.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-rab.") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_RABATA", "IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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
                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);
                txtIznosMjesecni.setVisible(false);
                txtIznosRabata.setVisible(true);
                txtIznosRabata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_RABATA"), 2)).trim());
                txtIznosBezPdv.setVisible(true);

                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());

                txtIznosPdv.setVisible(true);

                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());

                txtIznosSaPdv.setVisible(true);

                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            }

            // The plain monthly SQL has no discount column, so only the three VAT totals are
            // shown.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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
            // The cash book reuses the discount, without-VAT, VAT and with-VAT fields to show
            // GOTOVINA, ODLOZENO, UPLATE and UKNOVAC, in that order.
            if (aName.equalsIgnoreCase("Blagajna")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"GOTOVINA", "ODLOZENO", "UPLATE", "UKNOVAC"});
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
                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(true);

                txtIznosRabata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
                txtIznosBezPdv.setVisible(true);

                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ODLOZENO"), 2)).trim());
                txtIznosPdv.setVisible(true);

                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UPLATE"), 2)).trim());
                txtIznosSaPdv.setVisible(true);

                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKNOVAC"), 2)).trim());
            }
            // Repaints the totals panel after the visibility changes, then hands the data to the
            // report and the superclass.
            panelS.repaint();
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            super.printPressed(aControl, aName, aReport);
        }
    }

    /**
     * Copies every filter field into the instance fields; printPressed and unosIspravanDo read
     * these copies. Numbers that do not parse become 0 through strToIntDef, which the queries
     * treat as no filter.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Warehouse types M and Q are treated alike.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);

        // The description range is read only with a pump option on. Otherwise opisOd and opisDo
        // keep their earlier values, initially 0.
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) {
            opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
            opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
        }

        // An empty barcode is stored as "0", so bar is never empty.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        // The article code field is filled only by the lookup, so sifran reflects the last
        // successful lookup, or 0 after the barcode was cleared.
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

        // Read whatever the table option; printPressed applies it only while Opcije.kasa_sto is
        // on.
        sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);

        // hours and minutes below 10 get a leading zero, empty fields become "00"
        vrijemeSatOd = txtVrijemeSatOd.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeSatOd.getText().trim()) < 10 ? "0" + txtVrijemeSatOd.getText().trim()
                : txtVrijemeSatOd.getText().trim();
        vrijemeMinOd = txtVrijemeMinOd.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeMinOd.getText().trim()) < 10 ? "0" + txtVrijemeMinOd.getText().trim()
                : txtVrijemeMinOd.getText().trim();
        vrijemeSatDo = txtVrijemeSatDo.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeSatDo.getText().trim()) < 10 ? "0" + txtVrijemeSatDo.getText().trim()
                : txtVrijemeSatDo.getText().trim();
        vrijemeMinDo = txtVrijemeMinDo.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeMinDo.getText().trim()) < 10 ? "0" + txtVrijemeMinDo.getText().trim()
                : txtVrijemeMinDo.getText().trim();

        // A date that does not parse gives null, which unosIspravanDo reports before any query
        // runs.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());

        // Kept as typed and trimmed; the letters are mapped to kinds only when printPressed binds
        // them.
        gotRac = txtGotRac.getText().trim();

        kartKred = txtKartKred.getText().trim();
        proizvod = txtProizvod.getText().trim();
        obveznik = txtObveznik.getText().trim();

        stampano = txtStampano.getText().trim();
        // Only "D", in either case, turns the user display on. Anything else, including empty,
        // turns it off.
        prikazKorisnika = txtPrikazKorisnika.getText().trim().equalsIgnoreCase("D");
    }

    /**
     * Checks every field that comes before aControl on the form and returns true as soon as
     * aControl is reached. The blocks below follow the form's entry order, so moving one changes
     * which fields must be valid before it. Each failure shows a message, puts focus back on the
     * offending field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

        // The warehouse is the first field, so nothing before it needs checking and the screen is
        // not read yet.
        if (aControl == txtSifras) {
            return true;
        }

        // Fields are re-read on every call, so each check below sees the current text rather than
        // values from an earlier pass.
        saEkrana();
        // A warehouse code is required for every later field and for every report.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // An empty caption means the non-zero code did not resolve to a warehouse.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // On reaching the shift field, the warehouse row for the current company is looked up to
        // get sklaid, which the article browse below needs. An unknown code leaves sklaid at 0 but
        // does not block input here.
        if (aControl == txtSmjena) {

            // Uses the current company, the same pair printPressed uses when it looks the
            // warehouse up again.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");

            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            return true;

        }
        // Shift 0 means no shift filter. Any other value must have resolved to a caption.
        if (smjena != 0 && txtSmjenaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru " + Nazivi.smjene(false) + ".");
            SwingUtil.setFocusTo(txtSmjena, true);
            return false;
        }
        if (aControl == txtKorisnik) {
            return true;
        }
        // User 0 means no user filter. Any other value must have resolved to a caption.
        if (korisnik != 0 && txtKorisnikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika.");
            SwingUtil.setFocusTo(txtKorisnik, true);
            return false;
        }
        if (aControl == txtGrupaOd) {
            return true;
        }
        // An empty or zero upper group bound is copied from the lower one, so 12 and blank give
        // the range 12..12. With no lower bound it stays empty.
        if (aControl == txtGrupaDo) {
            if (grupaDo == 0) {
                txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? grupaOd + "" : "");
            }
            return true;
        }

        // Entering the article field attaches the article browse for the current warehouse. It
        // relies on sklaid having been set when the shift field was reached.
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;

        }
        // Uses the raw field text, while bar holds the trimmed text or "0".
        if (txtBar.getText().length() > 0) {

            // The article is looked up only when the code differs from the last one found, so
            // repeated passes don't re-read nomen for an unchanged code.
            if (!bar.equalsIgnoreCase(barStari)) {
                barStari = bar;
                // The typed code is first turned into a nomen ID. The row found then overwrites
                // the article code and caption on screen.
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = readTab("nomen");

                boolean result = !rs.isEmpty();
                // sifran, the shown code and the caption are all cleared when the code is not
                // found, before the error below is shown.
                sifran = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

                String sifranNazivOd = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

                // With this add-on the caption also carries the colour and size names, joined by
                // two spaces. A missing name leaves an empty slot.
                if (Dodatak.leon()) {
                    // Size and description names are read by the article row's VELICINA and OPISN
                    // codes; an empty result leaves that slot as an empty string.
                    dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
                    CursorTableModel rs_velicina = readTab("velicina");
                    String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";

                    dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
                    CursorTableModel rs_opisn = readTab("opisn");
                    
                    String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
                    txtSifranNatpis.setText(sifranNazivOd+"  "+boja+"  "+velicina);
                }

                // The article ID drives the N.ID = ? filter in every report query.
                nomenid = result ? rs.getIntAtCol("ID") : 0;

                if (rs.isEmpty()) {
                    // Clearing barStari makes the next pass look the same code up again instead of
                    // skipping it.
                    barStari = "";
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
            }
        } else {
            // With no article code the article filter is cleared.
            barStari = "";
            txtSifran.setText("");
            txtSifranNatpis.setText("");
            nomenid = 0;

        }

        // Time fields are not checked here. In saEkrana an empty one becomes "00", "7" becomes
        // "07" and "15" stays "15".
        if (aControl == txtVrijemeSatOd) {
            return true;
        }
        if (aControl == txtVrijemeMinOd) {
            return true;
        }
        if (aControl == txtVrijemeSatDo) {
            return true;
        }
        if (aControl == txtVrijemeMinDo) {
            return true;
        }

        if (aControl == txtDatumOd) {
            return true;
        }
        // A start date is required once the cursor is past the start date field.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Both dates are required. Equal dates pass, so a single day can be reported.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        // The remaining fields are free input and are accepted as typed.
        if (aControl == txtProizvod) {
            return true;
        }

        if (aControl == txtDok) {
            return true;
        }

        if (aControl == txtGotRac) {
            return true;
        }

        if (aControl == txtKartKred) {
            return true;
        }

        if (aControl == txtObveznik) {
            return true;
        }

        if (aControl == txtStampano) {
            return true;
        }
        if (aControl == txtPrikazKorisnika) {
            return true;
        }

        // Any control not named above, including the report buttons, passes once every earlier
        // check has passed.
        return true;
    }

    /**
     * Builds the totals row: the printer button, then every label and total field in a fixed
     * order. Every total field and label is added, and visibility alone decides what shows. Here
     * that is the daily Ukupno label and the amount, discount, without-VAT, VAT and with-VAT
     * totals. The total fields must already exist, since adding a null component throws.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();

        // The printer action is bound to the warehouse field.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

        lblBezPdv = SwingUtil.createJLabel("Bez Pdv-a:", 90, 12, Color.red);
        lblPopust = SwingUtil.createJLabel("Popust:", 60, 12, Color.red);
        lblOsnovica = SwingUtil.createJLabel("Osnovica:", 70, 12, Color.red);
        lblPdv = SwingUtil.createJLabel("Pdv:", 40, 12, Color.red);
        lblZaNaplatu = SwingUtil.createJLabel("Za naplatu:", 75, 12, Color.red);

        // The wide Ukupno label pushes the single item-totals field far to the right; the narrow
        // one serves all the other totals layouts.
        lblUkupno = SwingUtil.createJLabel("Ukupno:", 652, 12, Color.red);

        lblUkupnoDnevni = SwingUtil.createJLabel("Ukupno:", 90, 12, Color.red);

        // The order of the adds fixes the left-to-right order on screen; visibility then decides
        // which of them take space.
        row.add(lblBezPdv);
        row.add(txtSaldoBezPdv);
        row.add(lblPopust);
        row.add(txtSaldoPopust);
        row.add(lblOsnovica);
        row.add(txtSaldoOsnovica);
        row.add(lblPdv);
        row.add(txtSaldoPdv);
        row.add(lblZaNaplatu);
        row.add(lblUkupno);
        row.add(lblUkupnoDnevni);        

        row.add(txtSaldoVrednost);

        row.add(txtIznosMjesecni);
        row.add(txtIznos);
        row.add(txtIznosRabata);
        row.add(txtIznosBezPdv);
        row.add(txtIznosPdv);
        row.add(txtIznosSaPdv);
        row.add(txtIznosBonus);
        row.add(txtIznosNaplaceno);

        row.add(txtSaldoGotovina);

        row.add(txtSaldoVirman);
        row.add(txtSaldoBonus);
        row.add(txtSaldoVirmanOstatak);
        row.add(txtSaldoKartica);
        row.add(txtSaldoCek);

        // Starting visibility matches the five-total daily layout that printPressed uses for many
        // captions.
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
        aContainer.add(row);
    }

    /**
     * Lays out the report table for the current report name. The report blocks are separate ifs,
     * not else-ifs, so a name that matches several blocks goes through each of them in order.
     * Columns a report does not need get widths 0, 0, 0.
     */
    @Override
    protected void configureTable() {
        // While the result model has no columns, for example before any data is loaded, all custom
        // layout is skipped. super.configureTable still runs.
        if (pom_kartica.getColumnCount() != 0) {
            // The table gets the newest model before its columns are sized by name.
            tblSpisak.setModel(pom_kartica);
            // The row height is scaled by Procedure.fh and truncated by the int cast. For example,
            // fh 1.25 gives 31.25, which becomes 31 px.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            // BROJAC, the row counter, is hidden for every report.
            SwingUtil.setColumn(tblSpisak, "BROJAC", 0, 0, 0);
            if (report.equals("KasaPrometMaloprodaje") || report.equals("KasaPrometMaloprodajeKorisnik")) {
                SystemOut.println("PRIKAZ RACUNA 1");
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 150);
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 150);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 150);
                SwingUtil.setColumn(tblSpisak, "DATUM", 80, 90, 120);
                SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 50, 60, 120);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                // The STO column is shown only when Opcije.kasa_sto is on. The other report blocks
                // follow the same rule.
                if (Opcije.kasa_sto) {
                    SwingUtil.setColumn(tblSpisak, "STO", 50, 70, 100);
                } else {
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 400, 600);
                // Only the korisnik variant of this report shows the KORISNIK column. The other
                // variant leaves it untouched.
                if (report.equals("KasaPrometMaloprodajeKorisnik")) {
                    SwingUtil.setColumn(tblSpisak, "KORISNIK", 200, 400, 600);
                }
                SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 160);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 125, 180);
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
            // For shift totals the table shows date, shift name, amount, rabat and the three VAT
            // amount columns. It hides the document and shift codes.
            if (report.equals("KasaPrometPoSmjenamaTotal") || report.equals("KasaPrometPoSmjenamaTotal")) {
                SystemOut.println("TOTAL PO SMJENAMA 2");
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 85, 150);
                // The header is Nazivi.SMJENA(false) with "_NAZ" appended.
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", Nazivi.SMJENA(false) + "_NAZ", 60, 85, 150);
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
            // The voucher report also matches this block. Afterwards the block at 127 sets KOMT,
            // KORISNIK and DOK again for it, so keep that block after this one.
            if (report.equals("KasaPrometPoKorisnikuTotal") || report.equals("KasaPrometPoKorisnikuTotalPoDanu") || report.equals("KasaPrometPoStolovimaTotal") || report.equals("KasaPrometPoStolovimaTotalPoDanu") || report.equals("KasaPrometPoKomitentuTotal") || report.equals("KasaPrometPoKomitentuPutemVaucera")) {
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
                if (report.equals("KasaPrometPoStolovimaTotal") || report.equals("KasaPrometPoStolovimaTotalPoDanu")) {
                    SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
                    if (Opcije.kasa_sto) {
                        SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
                    } else {
                        SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                    }
                } else {
                    // The two ternaries swap roles. Korisnik reports show KORISNIK at 60/180/220
                    // and hide KOMT, and the komitent reports do the reverse. The stolovi reports
                    // took the branch above and never get here.
                    SwingUtil.setColumn(tblSpisak, (report.equals("KasaPrometPoKorisnikuTotal") || report.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KORISNIK" : "KOMT"), 60, 180, 220);
                    SwingUtil.setColumn(tblSpisak, (report.equals("KasaPrometPoKorisnikuTotal") || report.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KOMT" : "KORISNIK"), 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                // startsWith matches both the Total and the TotalPoDanu variants. For example,
                // "KasaPrometPoKorisnikuTotalPoDanu" starts with "KasaPrometPoKorisnikuTotal", so
                // it hides DOK and DATUM too. Only the komitent reports reach the else branch and
                // show them.
                if (report.startsWith("KasaPrometPoKorisnikuTotal") || report.startsWith("KasaPrometPoStolovimaTotal")) {
                    SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 65, 85, 100);
                }
                SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 180);
                SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 180);
                SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 180);
                SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 180);
            }
            // For the voucher report, KOMT is widened to 200 and the voucher, fiscal and slip
            // numbers are shown.
            if (report.equals("KasaPrometPoKomitentuPutemVaucera")) {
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
            // Item totals layout for the plain, food and add-on report names.
            if (report.equals("IzvKasaPrometTotaliPoArtiklima") || report.equals("IzvKasaPrometTotaliPoArtiklimaHrana") || report.equals("IzvKasaPrometTotaliPoArtiklimaTetra")) {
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
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 125, 200);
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
                // The VEL1-20 and KOL1-20 columns are hidden only when the sizes option is on.
                // When it is off, this method never touches them.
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
            // This report uses its own column names (SKLADISTE, SIFRA_ARTIKLA, ARTIKAL, KOLICINA),
            // not SIFRAN and NAZIV_ARTIKLA.
            if (report.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);

                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 150, 220);
                SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "ARTIKAL", 180, 200, 300);
                SwingUtil.setColumn(tblSpisak, "KOLICINA", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "VELICINA", 50, 90, 150);
                SwingUtil.setColumn(tblSpisak, "BOJA", 80, 125, 200);
            }
            // This is the only report name compared without regard to case.
            if (report.equalsIgnoreCase("IzvKasaPrometTotaliPoArtiklimaVel")) {
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 180, 200, 300);
            }
            // Item turnover layout: document, date, time, article, quantity, price, value and
            // discount percentage, with the shift code column headed by the Nazivi shift caption.
            if (report.equals("KasaPrometPoSmjenama") || report.equals("KasaPrometPoSmjenamaFabBroj")) {
                SystemOut.println("PROMET PO ARTIKLIMA 6");
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 200);
                SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 50, 80, 200);
                if (Opcije.kasa_sto) {
                    SwingUtil.setColumn(tblSpisak, "STO", 50, 80, 200);
                } else {
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 150, 200, 400);
                SwingUtil.setColumn(tblSpisak, "KOL", 60, 90, 150);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 105, 150);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 105, 150);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROC_RAB", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SMJENA", Nazivi.SMJENA(false), 60, 100, 150);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);

            }
            // Daily layout for six report names; the customer daily caption shares
            // KasaPrometDnevni with the plain daily report and gets this same layout.
            if (report.equals("KasaPrometDnevni") || report.equals("KasaPrometDnevniBonus") || report.equals("KasaPrometDnevniInterni") || report.equals("KasaPrometDnevniNovi") || report.equals("KasaPrometDnevniNacinPl") || report.equals("KasaPrometDnevniDokArtikli")) {
                SystemOut.println("DNEVNI PROMET 7");
                SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 50, 60, 100);
                if (Opcije.kasa_sto) {
                    SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
                } else {
                    SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 200);
                // The flag decides only whether IZNOSRAB is visible. The three VAT amount columns
                // have the same widths in both branches.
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
                // The bonus daily report shows BONUS and NAPLACENO, beside the amount columns
                // shared by all daily reports.
                if (report.equals("KasaPrometDnevniBonus")) {
                    SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 200);
                    SwingUtil.setColumn(tblSpisak, "NAPLACENO", 80, 105, 200);
                }
            }
            // Payment-method layout, shared by the shared-table and per-warehouse blocks.
            if (report.equals("KasaPrometDnevniNacinPlacanja1") || report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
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
                // The bonus variant adds BONUS and VIRM_OST, and the CEK column is skipped at 321.
                // The other variant shows CEK.
                if (report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
                    SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 175);
                    SwingUtil.setColumn(tblSpisak, "VIRM_OST", 80, 105, 175);
                }
                SwingUtil.setColumn(tblSpisak, "KARTICA", 80, 105, 175);
                if (!report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
                    SwingUtil.setColumn(tblSpisak, "CEK", 80, 105, 175);
                }
            }
            // Monthly layout for all four monthly report names.
            if (report.equals("KasaPrometMjesecniMreza") || report.equals("KasaPrometMjesecniInterniMreza") || report.equals("KasaPrometMjesecniNoviMreza") || report.equals("KasaPrometMjesecniNacinPl")) {
                SystemOut.println("MJESECNI 9");
                SwingUtil.setColumn(tblSpisak, "RACUN_OD", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "RACUN_DO", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
                // The interni and nacin-placanja monthly reports hide the three _OBV columns as
                // well.
                if (report.equals("KasaPrometMjesecniInterniMreza") || report.equals("KasaPrometMjesecniNacinPl")) {
                    SwingUtil.setColumn(tblSpisak, "BEZPDV_OBV", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "PDV_OBV", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "SAPDV_OBV", 0, 0, 0);
                }
                // In the monthly reports the flag adds only IZNOS_RABATA. The VAT amount columns
                // are shown either way.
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
                if (report.equals("KasaPrometMjesecniNacinPl")) {
                    // For the payment-method monthly report, the KARTICA column gets the header
                    // "NAČIN PL." and a narrow minimum of 20.
                    SwingUtil.setColumn(tblSpisak, "KARTICA", "NAČIN PL.", 20, 40, 200);
                    SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                }
            }
        }
        // Runs in every case, after the report-specific widths have been set.
        super.configureTable();
    }

    /**
     * Acts only when the clicked cell holds a JButton. It then remembers that row's VRPROM, DOK
     * and index for the Stampano action. Clicks on other cells keep the earlier selection. Before
     * any button click, dok is 0 and pom_vrprom is empty.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // In this frame only the hand-built daily model puts buttons into cells, so for other
        // models the check below never passes.
        Object comp = tblSpisak.getValueAt(aRow, aColumn);
        if (comp instanceof JButton) {
            ((JButton) comp).setContentAreaFilled(true);
            ((JButton) comp).setSelected(true);
            SystemOut.println("Izmjena...");
            // VRPROM and DOK come from the model row with the same index; they are the values
            // actionPerformed binds.
            pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
            dok = pom_kartica.getIntAtCol(aRow, "DOK");
            pom_red = aRow;

        }
    }

    /**
     * Reacts only to the "Stampano" command, matched case-insensitively. It marks the document
     * remembered by onItemSelect as printed, after the user confirms.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("Stampano")) {
            SystemOut.println("KLIKNUO STAMPANO...");
            // The parameters are bound by position, so their order must follow the placeholders:
            // SKLAID, VRPROM, DOK, PRSID. PRSID is always bound as 0.
            ArrayList<Object> params = new ArrayList<>();
            // sklaid comes from the last print, the warehouse of the list the row came from.
            params.add(sklaid);
            params.add(pom_vrprom);
            params.add(dok);
            params.add(0);

            // If the user declines, the method returns before any database write, and the table
            // stays unchanged.
            if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")) {
                return;
            }

            // Only the table name is concatenated into the SQL, and it comes from the fixed field
            // TABELA. The row values go in as bound parameters.
            boolean result = DataDoCode.izvrsiKod("UPDATE " + TABELA + " SET STAMPANO = 'D' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // On false the list and the remembered row are left as they were.
            if (result) {
                SwingUtil.prikaziInformaciju(this, "Završen upis!");
                // Runs only after a successful update. It drops the remembered row from the model
                // and rebuilds the layout, so the column widths are applied again to the changed
                // model.
                pom_kartica.removeRow(pom_red);
                configureTable();
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom upisa!");
            }
        }
    }
}
