/*
 * Builds a Swing report window over warehouse movements. The user sets a warehouse, a komitent,
 * group, subgroup and article ranges, a movement kind and a date range, then presses a button that
 * runs one of several SQL reports and shows the rows in the inherited grid. saEkrana copies the
 * text fields into typed filter fields, and unosIspravanDo checks them in screen order and looks
 * up the warehouse id that the queries bind. printPressed picks the SQL text and a matching
 * ordered list of bind values from the button's description, fills the bottom totals, picks a
 * column layout and passes the cursor and header values to PripremiReport. Double-clicking a row
 * of some reports opens a related window.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fills the hooks of IzvjestajMrezaFrame. The inherited pom_kartica cursor, report name, naslov
 * and paramsMap carry one run's result from printPressed to the configure methods and to
 * onItemSelect.
 */
public class IzvjestajPrometPoGrupamaDobavljaci extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 1L;
	
	//Skladište
	private JTextField txtSifras;
	/**
	 * Read-only labels filled from the SKLA row that matches the typed code. unosIspravanDo treats
	 * an empty name label as an unknown warehouse code.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	//Komitent
	private JTextField txtSifrak;
	/**
	 * Filled with the KOMT name. An empty label with a nonzero code fails validation, and code 0
	 * is shown as SVI KOMITENTI.
	 */
	private JTextField txtSifrakNatpis;
	//Grupa
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	/**
	 * One name label is shared by both group fields, so it shows the name of whichever group code
	 * was looked up last; txtPodgrupaNatpis works the same way for the two subgroup fields.
	 */
	private JTextField txtGrupaNatpis;
	//Podgrupa
	private JTextField txtPodgrupaOd;
	private JTextField txtPodgrupaDo;
	private JTextField txtPodgrupaNatpis;
	//Bar kod
	private JTextField txtBarOd;
	private JTextField txtBarDo;
	//Sifra i naziv artikla
	private JTextField txtNatpisSifranOd;
	/**
	 * Read-only code and name of the article found for each barcode field. saEkrana takes sifranOd
	 * and sifranDo from these code fields, not from the barcode text.
	 */
	private JTextField txtNatpisSifranDo;
	private JTextField txtNatpisNomenOd;
	private JTextField txtNatpisNomenDo;

	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Red read-only total fields. Which of the three are visible depends on the report that
	 * printPressed ran last.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	
	/**
	 * Two captions of different widths, and at most one is visible at a time. The wide one goes
	 * with a single total field and the narrower one with all three, so the row stays aligned.
	 */
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	
	//Godina preduzeca
	private int godina = 0;
	
	//Filteri
	private int sifras = 0;
	/**
	 * Typed filters parsed by saEkrana. For the int fields 0 means no value, and a range filter is
	 * added to a query only when its upper bound is nonzero.
	 */
	private int sifrak = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;
	/**
	 * podgrupaDo and vrprom become null when their fields are empty, and null leaves that filter
	 * out of the SQL. podgrupaOd stays a possibly empty string and is bound as the lower bound
	 * whenever podgrupaDo is set.
	 */
	private String podgrupaOd = "";
	private String podgrupaDo = "";
	/**
	 * Barcode text of each range end, or "0" when the field is empty.
	 */
	private String barOd = "";
	private String barDo = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String vrprom = "";
	/**
	 * Null when the date fields hold no date. unosIspravanDo refuses to go past the date fields
	 * while either one is null.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	
	//parametri
	private int sklaid;
	/**
	 * Last barcode looked up for each range end, so unosIspravanDo queries nomen only when the
	 * text changed. It is cleared when the field is emptied.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	
	/**
	 * Choose whether the queries keep articles that have a lager row or a cenovnik row for the
	 * warehouse, by putting L.SKLAID or C.SKLAID in the WHERE clause.
	 */
	private JRadioButton radioLager;
	private JRadioButton radioCenovnik;
	
	//Pomocne varijable za report sve skladista
	
	int skla1 = 0;
	/**
	 * skla1 to skla11 and naziv1 to naziv11 are filled from the lager_skla row with SIFRA 1 for
	 * the all-warehouses report. The ids are written into its SQL as literals, one per KOL column,
	 * and the names become those columns' headers and the naziv report parameters.
	 */
	String naziv1 = "";
	
	int skla2 = 0;
	String naziv2 = "";
	
	int skla3 = 0;
	String naziv3 = "";
	
	int skla4 = 0;
	String naziv4 = "";
	
	int skla5 = 0;
	String naziv5 = "";
	
	int skla6 = 0;
	String naziv6 = "";
	
	int skla7 = 0;
	String naziv7 = "";
	
	int skla8 = 0;
	String naziv8 = "";
	
	int skla9 = 0;
	String naziv9 = "";
	
	int skla10 = 0;
	String naziv10 = "";
	
	int skla11 = 0;
	String naziv11 = "";
	
	public IzvjestajPrometPoGrupamaDobavljaci(Application app) {
		super(app, 750, 340);
		
		this.unosIspravanDo(txtSifras);
		
		this.setTitle("Promet po grupama i dobavljačima");
		
		// Company year, bound wherever a query needs a year and passed to the article browse and
		// to the windows opened on double-click.
		godina = Procedure.godina_preduzeca;
		
		this.pack();
	}

	@Override
	protected void initComponents() {
		
		//Skladište
		txtSifras = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
		// Two lookup listeners watch the same field. When focus changes, the typed code is matched
		// against SKLA.SIFRA: one listener copies NAZIV into the name label, the other copies
		// VRSTA_SKLADISTA into the small type label.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		//Komitent
		txtSifrak = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(227);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		//Grupa
		txtGrupaOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(146);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
		
		txtGrupaDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
		
		//Podgrupa
		txtPodgrupaOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
		// Subgroup codes use StringDocument rather than NumberDocument, matching podgrupaOd and
		// podgrupaDo, which are bound as text in the SQL BETWEEN.
		txtPodgrupaOd.setDocument(new StringDocument(6));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(146);
		txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));
		
		txtPodgrupaDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaDo.setDocument(new StringDocument(6));
		txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));
		
		//Bar kod
		
		txtBarOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(20));
		txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
		txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(186);
		// The browse binding receives sklaid, godina and potvrda as plain values at this moment.
		// unosIspravanDo repeats the call when its check reaches either barcode field, so the
		// browse then works with the validated warehouse id.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, this.sklaid, this.godina, this.potvrda);
		
		txtBarDo = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(20));
		txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
		txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(186);
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, this.sklaid, this.godina, this.potvrda);
		
		//Vrsta promjene
		txtVrprom = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		txtNatpisVrprom = SwingUtil.createReadOnlyTextField(227);
		// Looks the code up in table VRSTA by its VRSTA column. A nonempty code whose name label
		// stays empty later fails validation.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		//Datumi
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		//Saldo vrijednost
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		
		// Exactly one of the two starts selected: the cenovnik option when Dodatak.eko() is true,
		// the lager option otherwise.
		radioLager = SwingUtil.createJRadioButton("Po lageru", !Dodatak.eko());
		radioCenovnik = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), Dodatak.eko());
		
	}

	@Override
	protected void layoutComponentsCenter(Container okvir) {
		JPanel panelZaPolja = createGridPane(5, 1);
	    JPanel content1 = createBorderPane();
		
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		// A blank label of the same 92 width as the field captions lines the radio buttons up with
		// the fields below.
		row.add(SwingUtil.createJLabel(" ", 92));
		rBtns.add(radioLager);
		rBtns.add(radioCenovnik);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		
		content1.add(row, BorderLayout.NORTH);
		
		JPanel red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Skladište:", 92));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);
		
		red1.add(SwingUtil.createJLabel("Komitent:", 92));
		red1.add(txtSifrak);
		red1.add(txtSifrakNatpis);	
		
		panelZaPolja.add(red1);
		
		JPanel red2 = createFlowPane();
		red2.add(SwingUtil.createJLabel("Grupa od:", 92));
		red2.add(txtGrupaOd);
		red2.add(SwingUtil.createJLabel("Do:", 39));
		red2.add(txtGrupaDo); 
		red2.add(txtGrupaNatpis);
		// With MINI_ROBNO on, the subgroup fields are never added to the window. They stay empty,
		// so saEkrana sets podgrupaDo to null and no subgroup filter is applied.
		if(!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
			red2.add(SwingUtil.createJLabel("Podgrupa:", 92));
			red2.add(txtPodgrupaOd);
			red2.add(SwingUtil.createJLabel("Do:", 39));
			red2.add(txtPodgrupaDo);
			red2.add(txtPodgrupaNatpis); 	
		}
		
		panelZaPolja.add(red2);
		JPanel red3 = createFlowPane();
		red3.add(SwingUtil.createJLabel("Artikal od:", 92));
		red3.add(txtBarOd);
		red3.add(txtNatpisSifranOd);
		red3.add(txtNatpisNomenOd);
		
		red3.add(SwingUtil.createJLabel("Artikal do:", 92));
		red3.add(txtBarDo); 
		red3.add(txtNatpisSifranDo);
		red3.add(txtNatpisNomenDo);
		
		panelZaPolja.add(red3);
		
		JPanel red4 = createFlowPane();
		red4.add(SwingUtil.createJLabel("Vr. Prom.:", 92));
		red4.add(txtVrprom);
		red4.add(txtNatpisVrprom);
		
		red4.add(SwingUtil.createJLabel("Datum od:", 92));
		red4.add(txtDatumOd);
		red4.add(SwingUtil.createJLabel("Do:", 20));
		red4.add(txtDatumDo);
		 
		panelZaPolja.add(red4);
		
		content1.add(panelZaPolja, BorderLayout.SOUTH);
		okvir.add(content1);
	}

	@Override
	protected void layoutComponentsEast(Container okvir) {
		JPanel panelZaDugmad = createGridPane(0, 1);
		
		// The first two buttons share one report name, so printPressed tells them apart only by
		// the description text. The Tip skla. description contains a lowercase "totali", which
		// keeps it from matching the case-sensitive contains checks for "Totali sa kol UL i kol
		// IZ".
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Totali sa kol UL i kol IZ", "IzvTotaliPoGrupamaDobavljaci")));
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Tip skla. totali sa kol UL i kol IZ", "IzvTotaliPoGrupamaDobavljaci")));
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Totali izlaza (IZ,GR)", "IzvTotaliPoGrupamaDobavljaciIzlaz")));
		
		// The warehouse-free report exists only under Dodatak.trend(), the same flag under which
		// unosIspravanDo lets the warehouse code stay empty.
		if(Dodatak.trend()){
			panelZaDugmad.add(createButton(new DoActionMreza(this,"Totali bez skladišta", "IzvTotaliPoGrupamaDobavljaciIzlazBezSkladista")));
		}
		
		// The all-warehouses report is offered only with SVA_SKLADISTA on, which is also the
		// condition for loading the lager_skla warehouse list in printPressed.
		if(Opcija.ukljuceno(Opcija.SVA_SKLADISTA)){
			panelZaDugmad.add(createButton(new DoActionMreza(this,"Total kolicine - sva skladišta", "IzvStanjeLageraPoGrupiSve")));
		}
		
		okvir.add(panelZaDugmad);
		
	}
	
	/**
	 * Builds the bottom row: a print button bound to txtSifras, two total captions and three total
	 * fields. lblUkupno1 is 700 wide for the case where only the third field shows, and lblUkupno3
	 * is 555 wide for when all three show; the window starts with lblUkupno3.
	 */
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();
		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		 
		lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 700, 16, Color.red);
		red1.add(lblUkupno1);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 555, 16, Color.red);
		red1.add(lblUkupno3);
		
		
		red1.add(txtSaldoVrednost1);
		red1.add(txtSaldoVrednost2);
		red1.add(txtSaldoVrednost3);
		
		lblUkupno1.setVisible(false);
		lblUkupno3.setVisible(true);
		
		okvir.add(red1);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}
	
	@Override
	public void saEkrana() {
		// Empty or non-numeric code fields become 0 through strToIntDef, so a cleared field means
		// the same as no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0) ;
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		// The article range comes from the read-only code fields beside the barcodes, which
		// unosIspravanDo fills after looking up each barcode.
		sifranOd = NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(), 0);
		sifranDo = NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(), 0);
		podgrupaOd = txtPodgrupaOd.getText().trim();
		// Only the upper subgroup bound is turned into null when empty, and that null alone
		// switches the subgroup filter off.
		podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
		// An empty barcode becomes "0", which unosIspravanDo then turns into article code 0
		// through strToIntDef.
		barOd = (txtBarOd.getText().trim().length() > 0) ? txtBarOd.getText().trim(): "0";
		barDo = (txtBarDo.getText().trim().length() > 0) ? txtBarDo.getText().trim(): "0";
		vrprom= TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		// Dates are parsed without checks here. unosIspravanDo rejects a null date and a start
		// date after the end date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	@Override
	protected void configureTable() {
		// Sets the column layout by report name. A cursor with no columns skips straight to the
		// base configuration. Widths of 0, 0, 0 hide a column, as the NEVIDLJIVA group shows, so
		// one cursor can feed the printed report while the grid shows only a subset.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Rbr", 30, 55, 65);
			//Osnovna polja
			SwingUtil.setColumn(tblSpisak, "Grupa", 30, 55, 85);
			SwingUtil.setColumn(tblSpisak, "Podgrupa", 30, 55, 65);
			
			// Any report other than these three names gets the per-movement layout. Both totals
			// buttons use IzvTotaliPoGrupamaDobavljaci, so they get the per-article layout with
			// Kol_UL, Kol_IZ, SaldoKol and Lager.
			if(!report.equalsIgnoreCase("IzvTotaliPoGrupamaDobavljaci") && !report.equalsIgnoreCase("IzvTotaliPoGrupamaSaldo") && !report.equalsIgnoreCase("IzvTotaliPoGrupamaDobavljaci1")){
				SwingUtil.setColumn(tblSpisak, "Artikal", 30, 60, 785);
				SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
				
				SwingUtil.setColumn(tblSpisak, "Komt", 30, 50, 785);
				SwingUtil.setColumn(tblSpisak, "Dok", 30, 50, 200);
				SwingUtil.setColumn(tblSpisak, "Datum", 30, 70, 185);
				SwingUtil.setColumn(tblSpisak, "Vrprom", 30, 50, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_NI", 30, 70, 185);
				SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 30, 50, 185);
				SwingUtil.setColumn(tblSpisak, "Naziv", 0, 0, 0);
				
				SwingUtil.setColumn(tblSpisak, "SaldoKol", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 0, 0, 0);
				
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 30, 80, 185);
				
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 30, 80, 185);
			}else{
				SwingUtil.setColumn(tblSpisak, "Artikal", 40, 60, 100);
				SwingUtil.setColumn(tblSpisak, "Naziv", 15, 65, 300);
				SwingUtil.setColumn(tblSpisak, "Jm", 15, 40, 65);
				SwingUtil.setColumn(tblSpisak, "BarCod", 15, 100, 120);
				SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 45, 55, 80);
				
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 30, 60, 185);
				
				SwingUtil.setColumn(tblSpisak, "SaldoKol", 70, 85, 100);
				SwingUtil.setColumn(tblSpisak, "Lager", 45, 60, 80);
				//Ostala polja
				SwingUtil.setColumn(tblSpisak, "Komt", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Datum", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Vrprom", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_NI", 0, 0, 0);
			}
			// These are hidden for every report name after the branch above, so they override its
			// widths. For example, Iznos_UL and Iznos_IZ, shown by the first branch, are hidden
			// again here.
			SwingUtil.setColumn(tblSpisak, "Prs", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Sifras", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Nazivkomt", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Grupa_naz", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Podgrupa_naz", 0, 0, 0);
			//NEVIDLJIVA
			SwingUtil.setColumn(tblSpisak, "Iznos_UL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 0, 0, 0);
			
			// The saldo report then hides the in and out columns and resizes Cijena, Artikal,
			// Podgrupa, SaldoKol and SaldoIznos, overriding the settings above.
			if(report.equalsIgnoreCase("IzvTotaliPoGrupamaSaldo")){
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 0, 0, 0);
				
				SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 30, 65, 100);
				SwingUtil.setColumn(tblSpisak, "Artikal", 30, 50, 70);
				SwingUtil.setColumn(tblSpisak, "Podgrupa", 30, 50, 70);
				SwingUtil.setColumn(tblSpisak, "SaldoKol", 10, 60, 300);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 10, 60, 300);
			}
		}
		super.configureTable();
	}
	
	/**
	 * Layout for the all-warehouses cursor, whose columns are upper-case aliases. For
	 * IzvStanjeLageraPoGrupiSve, KOL1 to KOL11 take the warehouse names loaded in printPressed as
	 * headers, and the single KOL, MIN_ZAL and CIJENA columns are hidden.
	 */
	protected void configureTableSve(){
		
		if (pom_kartica.getColumnCount() != 0) {
			
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			//Osnovna polja
			SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "BAR_KOD", 50, 130, 180);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			if(report.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")){
				SwingUtil.setColumn(tblSpisak, "KOL1", naziv1, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL2", naziv2, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL3", naziv3, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL4", naziv4, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL5", naziv5, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL6", naziv6, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL7", naziv7, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL8", naziv8, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL9", naziv9, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL10", naziv10, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL11", naziv11, 60, 85, 95);
				
				SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
			}
			
		}
		super.configureTable();
	}
	
	/**
	 * Layout for the Totali izlaza (IZ,GR) cursor. Quantity, price, amount and Lager stay visible,
	 * while the code and name extras are hidden.
	 */
	protected void configureTableIzlazi(){
		
		if (pom_kartica.getColumnCount() != 0) {
			
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Grupa", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "Podgrupa", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "Artikal", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "BarCod", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Naziv", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "Jm", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "Kol", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.CIJENA(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "Iznos", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "Lager", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "Komt", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Grupa_naz", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Podgrupa_naz", 0, 0, 0);
			
		}
		super.configureTable();
	}
	
	/**
	 * Layout for the warehouse-free report. Group, subgroup, article, name and Lager get widths,
	 * and the per-movement columns of its UNION query are hidden.
	 */
	protected void configureTableBezSkla(){
		if (pom_kartica.getColumnCount() != 0) {
			
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Grupa", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "Podgrupa", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "Artikal", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "BarCod", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Naziv", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Lager", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "Komt", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Grupa_naz", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Podgrupa_naz", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SaldoKol", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Datum", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Vrprom", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Kol_NI", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Prs", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Sifras", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Nazivkomt", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Iznos_UL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 0, 0, 0);
		}
		super.configureTable();
	}
	
	/**
	 * Checks the filters in screen order and returns true as soon as it reaches aControl, so a
	 * field is judged only by the fields above it. The full chain runs when aControl is none of
	 * the checked fields. On a failed check it shows a message, moves focus to the faulty field
	 * and returns false. Along the way it sets sklaid and fills the article code and name fields.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// The warehouse field is the first one, so nothing precedes it to check.
		if(aControl == txtSifras) return true;
		
		// Reparses every field, so the checks below always see the current text.
		saEkrana();
		
		// Without Dodatak.trend() a warehouse is mandatory. With it, the warehouse is only looked
		// up, and an unknown or empty code leaves sklaid at 0 with no message.
		if(!Dodatak.trend()){
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", sifras);
			
			// The two conditions added just before select the SKLA row for this company and code.
			// sklaid takes that row's ID, or 0 when no row matches.
			CursorTableModel rs = this.readTab("skla");
			
			boolean result = !rs.isEmpty();
			
			sklaid = result ? rs.getIntAtCol("ID") : 0;
			
			if(rs.isEmpty()){
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			
			// A warehouse whose OZNAKA is C is refused unless Procedure.ovlascenje is 4.
			if (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			
			// An empty name label means the lookup listener found no warehouse for the code.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}else{
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", sifras);
			
			CursorTableModel rs = this.readTab("skla");
			
			boolean result = !rs.isEmpty();
			
			sklaid = result ? rs.getIntAtCol("ID") : 0;
		}

		// Reaching the komitent field resets the dates to the first and last day of
		// Procedure.godina_preduzeca, overwriting whatever was typed.
		if(aControl == txtSifrak){
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		
		// Under Dodatak.eko() a komitent is mandatory. Otherwise 0 means all komitents and is
		// written back into the field with the SVI KOMITENTI caption.
		if(Dodatak.eko() && sifrak == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		if(sifrak == 0){
			txtSifrak.setText(String.valueOf(0));
			txtSifrakNatpis.setText("SVI KOMITENTI");
		}
		
		if (sifrak > 0 && txtSifrakNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		if (aControl == txtGrupaOd){
			
			return true;
		}
		
		if (aControl == txtGrupaDo){
			
			// When the upper group is still 0, it copies the lower one. Example: Od 5 and Do empty
			// give grupaDo 0, so Do becomes 5 and the query uses BETWEEN 5 AND 5. With Od empty
			// too, Do stays empty and no group filter is applied.
			if(grupaDo == 0) txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? String.valueOf(grupaOd) : "");
	
			return true;
		}
		
		if (aControl == txtPodgrupaOd){
			return true;
		}
		
		if (aControl == txtPodgrupaDo){
			return true;
		}
		
		// Rebinds the article browse with the now validated sklaid, replacing the binding made in
		// initComponents.
		if(aControl == txtBarOd){
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, this.sklaid, this.godina, this.potvrda);
			return true;
		}
		
		// Resolves the lower barcode to a nomen row only when the text differs, ignoring case,
		// from the last one looked up. When no article has that barcode, the text itself is read
		// as an article code: "1234" gives 1234, and non-numeric text gives 0.
		if (txtBarOd.getText().length() > 0) {
			if(!barOd.equalsIgnoreCase(this.barOdStari)){
				this.barOdStari = barOd;
				this.dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = this.readTab("nomen");
				boolean result = !rs.isEmpty();
				this.sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
				txtNatpisSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtNatpisNomenOd.setText(result ? rs.getStringAtCol("NAZIV") : "");
				if(rs.isEmpty()){
					this.sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtNatpisSifranOd.setText(String.valueOf(this.sifranOd));
					txtNatpisNomenOd.setText("");
				}
			}
		}else{
			// With the field empty, barOd is "0" after saEkrana, so the lower code becomes 0 and
			// the code field shows 0. Clearing barOdStari makes the next barcode typed here be
			// looked up again.
			this.barOdStari = "";
			this.sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtNatpisSifranOd.setText(String.valueOf(this.sifranOd));
			txtNatpisNomenOd.setText("");
		}
		
		
		// Reaching the upper barcode field copies the lower barcode into it, so a single article
		// is selected unless the user then changes the upper end.
		if(aControl == txtBarDo){
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? this.barOd: "");
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, this.sklaid, this.godina, this.potvrda);
			return true;
		}
		
		// Same lookup and fallback as for the lower end.
		if (txtBarDo.getText().length() > 0) {
			if(!barDo.equalsIgnoreCase(this.barDoStari)){
				this.barDoStari = barDo;
				this.dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = this.readTab("nomen");
				boolean result = !rs.isEmpty();
				if(result){
					this.sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
					txtNatpisSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtNatpisNomenDo.setText(result ? rs.getStringAtCol("NAZIV") : "");
				}else{
					this.sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtNatpisSifranDo.setText(String.valueOf(this.sifranDo));
					txtNatpisNomenDo.setText("");
				}
			}
		}else{
			this.barDoStari = "";
			this.sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtNatpisSifranDo.setText(String.valueOf(this.sifranDo));
			txtNatpisNomenDo.setText("");
		}
		
		// Example: lower article 100 with an empty upper barcode gives sifranDo 0, and 100 > 0
		// fails here. Both ends empty give 0 and 0, which passes and leaves the article filter off
		// because sifranDo is 0. Equal codes pass.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		
		if(aControl == txtVrprom){
			
			return true;
		}
		
		// A kind code that the VRSTA lookup did not name is refused. An empty code gives null and
		// is accepted as no filter.
		if (vrprom != null && txtNatpisVrprom.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		if (aControl == txtDatumOd){
			return true;
		}
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo){
			return true;
		}
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date later than the end date fails.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Runs the report chosen by the button text opisDugmeta and the report name nazivIzvjestaja.
	 * It validates the filters, builds SQL whose placeholders must be matched one for one and in
	 * order by the bind list, replaces pom_kartica with the result, sets the totals and grid
	 * layout, prepares the printable report and finally hands over to the base class. The branches
	 * below test the description in sequence, so later blocks can replace the list and cursor
	 * built earlier.
	 */
	@Override
	public void printPressed(Component aControl, String opisDugmeta, String nazivIzvjestaja) {
		
		// The help entry opens a document with the desktop's default program. If that fails, the
		// IOException is ignored, and no report is run in either case.
		if(nazivIzvjestaja.equals("Pomoć")){
			if (Desktop.isDesktopSupported()) {
			    try {
					Desktop.getDesktop().open(new File("C:/Users/Korisnik/Desktop/Izvještaji Prometa.docx"));
				} catch (IOException e) {
				}
			}
			return;
		}
		
		// The warehouse-free report refuses to run without a lower group code.
		if(nazivIzvjestaja.equals("IzvTotaliPoGrupamaDobavljaciIzlazBezSkladista") && grupaOd == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Za izvještaj je obavezna grupa!");
			SwingUtil.setFocusTo(txtGrupaOd, true);
			return;
		}
		
		saEkrana();
		if (!unosIspravanDo(aControl))return;
		
		// SQL fragments shared by the queries. A row counts as incoming unless V.STRANA is I, N or
		// F, and as outgoing unless it is U, N or F; in each case the value is PS.KOL*V.KOEF, and
		// PS.KOL-PS.KOL yields 0, or NULL for a NULL quantity. Example: STRANA U, KOL 10, KOEF 1
		// gives in 10 and out 0; STRANA I, KOL 4 gives in 0 and out 4; N and F give 0 on both
		// sides.
		String kolUlaz = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,PS.KOL*V.KOEF)) ";
		String kolIzlaz = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,PS.KOL*V.KOEF)) ";
		// Amounts use PS.IZNMALD in the same way, but the incoming amount is zeroed only for
		// STRANA I, so N and F rows add their amount to the incoming side.
		String iznosUlaz =  " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,PS.IZNMALD*V.KOEF))";
		String iznosIzlaz = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.IZNMALD-PS.IZNMALD,PS.IZNMALD*V.KOEF))";
		// Under Dodatak.eko(), rows are also ordered by the article's komitent code K1.SIFRA,
		// between subgroup and article.
		String orderBy = "";
		if(Dodatak.eko()){
			orderBy = " ORDER BY N.GRUPAID,N.PODGRUPAID,K1.SIFRA,N.SIFRA,P.DPO";
		}else{
			orderBy = " ORDER BY N.GRUPAID,N.PODGRUPAID,N.SIFRA,P.DPO";
		}

		ArrayList<Object> parametriZaUpitnike = new ArrayList<>();
		// The totals queries use 12 date marks in their SELECT list. sum(kolUlaz) holds one pair,
		// sum(kolIzlaz) holds one, kolSaldo repeats both, and the two amount sums hold one pair
		// each, so 2 + 2 + 4 + 4 = 12, which is six od/do pairs.
		if(opisDugmeta.contains("Totali sa kol UL i kol IZ") || opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ")){
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
		}
		// Together with the one added next, these give the totals queries three warehouse ids: for
		// the promets subquery, the cenovnik join and the WHERE clause. Other buttons get only the
		// single id added next.
		if(opisDugmeta.contains("Totali sa kol UL i kol IZ") || opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ") || opisDugmeta.contains("Totali po artikl. sa saldom")){
			parametriZaUpitnike.add(sklaid);
			parametriZaUpitnike.add(sklaid);
		}
		
		parametriZaUpitnike.add(sklaid);
		
		// Filters follow in the order of the optional WHERE terms: year when Opcije.viseGodina is
		// on, kind, komitent, article range, group range and subgroup range. Each value is added
		// under the same condition that adds its placeholder.
		if (Opcije.viseGodina)parametriZaUpitnike.add(godina);
		if (vrprom != null)parametriZaUpitnike.add(vrprom);
		if( sifrak != 0)parametriZaUpitnike.add(sifrak);
		
		if(sifranDo != 0){
			parametriZaUpitnike.add(sifranOd);
			parametriZaUpitnike.add(sifranDo);
		}
		
		if(grupaDo != 0){
			parametriZaUpitnike.add(grupaOd);
			parametriZaUpitnike.add(grupaDo);
		}
		
		if(podgrupaDo != null){
			parametriZaUpitnike.add(podgrupaOd);
			parametriZaUpitnike.add(podgrupaDo);
		}
		
		// Other reports bind the date pair last, after the filters. The totals queries take their
		// dates at the start instead.
		if(!opisDugmeta.contains("Totali sa kol UL i kol IZ") && !opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ")){
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);	
		}
		
		String kolSaldo = kolUlaz + "-" + kolIzlaz;
		
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		
		// Reads the warehouse row again for its name and TIP_SKLADISTA. When no row matches, the
		// name falls back to empty and the type to 0, and type 0 drops the warehouse-type filter.
		CursorTableModel kursorSkla = this.readTab("skla");
		boolean rezultat = !kursorSkla.isEmpty();
		
		//Tip skladista za filtriranje artikala po tipu skladista
		int tipSkladista = rezultat ? kursorSkla.getIntAtCol("TIP_SKLADISTA"):0;
		
		// A new map is made on each run, so headers from an earlier run, such as the warehouse
		// names, do not carry over.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		// Loads up to eleven warehouse ids and names from the lager_skla row with SIFRA 1. With no
		// such row, every id is 0 and every name is empty.
		if (nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve") && Opcija.ukljuceno(Opcija.SVA_SKLADISTA)){
			
			this.dodajUslov("SIFRA", 1);
			
			CursorTableModel rs = this.readTab("lager_skla");
			
			boolean result = !rs.isEmpty();
			
			this.skla1 = (result) ? rs.getIntAtCol("SKLA1") : 0;
			this.naziv1 = (result) ? rs.getStringAtCol("NAZIV1") : "";
			
			this.skla2 = (result) ? rs.getIntAtCol("SKLA2") : 0;
			this.naziv2 = (result) ? rs.getStringAtCol("NAZIV2") : "";
			
			this.skla3 = (result) ? rs.getIntAtCol("SKLA3") : 0;
			this.naziv3 = (result) ? rs.getStringAtCol("NAZIV3") : "";
			
			this.skla4 = (result) ? rs.getIntAtCol("SKLA4") : 0;
			this.naziv4 = (result) ? rs.getStringAtCol("NAZIV4") : "";
			
			this.skla5 = (result) ? rs.getIntAtCol("SKLA5") : 0;
			this.naziv5 = (result) ? rs.getStringAtCol("NAZIV5") : "";
			
			this.skla6 = (result) ? rs.getIntAtCol("SKLA6") : 0;
			this.naziv6 = (result) ? rs.getStringAtCol("NAZIV6") : "";
			
			this.skla7 = (result) ? rs.getIntAtCol("SKLA7") : 0;
			this.naziv7 = (result) ? rs.getStringAtCol("NAZIV7") : "";
			
			this.skla8 = (result) ? rs.getIntAtCol("SKLA8") : 0;
			this.naziv8 = (result) ? rs.getStringAtCol("NAZIV8") : "";
			
			this.skla9 = (result) ? rs.getIntAtCol("SKLA9") : 0;
			this.naziv9 = (result) ? rs.getStringAtCol("NAZIV9") : "";
			
			this.skla10 = (result) ? rs.getIntAtCol("SKLA10") : 0;
			this.naziv10 = (result) ? rs.getStringAtCol("NAZIV10") : "";
			
			this.skla11 = (result) ? rs.getIntAtCol("SKLA11") : 0;
			this.naziv11 = (result) ? rs.getStringAtCol("NAZIV11") : "";
			
			paramsMap.put("naziv1", this.naziv1);
			paramsMap.put("naziv2", this.naziv2);
			paramsMap.put("naziv3", this.naziv3);
			paramsMap.put("naziv4", this.naziv4);
			paramsMap.put("naziv5", this.naziv5);
			paramsMap.put("naziv6", this.naziv6);
			paramsMap.put("naziv7", this.naziv7);
			paramsMap.put("naziv8", this.naziv8);
			paramsMap.put("naziv9", this.naziv9);
			paramsMap.put("naziv10", this.naziv10);
			paramsMap.put("naziv11", this.naziv11);
		}
		
		// Hands the komitent code to the inherited komtZaStampu field.
		komtZaStampu = sifrak;
		
		// The outgoing totals build their own bind list in the order of the placeholders in
		// sqlTotal below. First come the warehouse, optional year, optional kind and the date pair
		// for the promets subquery. Then the warehouse and optional year for the cenovnik join,
		// the warehouse for the WHERE clause, and finally the filters.
		if(opisDugmeta.contains("Totali izlaza (IZ,GR)")){
			parametriZaUpitnike = new ArrayList<Object>();
			
			parametriZaUpitnike.add(sklaid);
			if (Opcije.viseGodina)
				parametriZaUpitnike.add(godina);
						
			if (vrprom != null)
				parametriZaUpitnike.add(vrprom);
			
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			
			parametriZaUpitnike.add(sklaid);		
			if (Opcije.viseGodina)
				parametriZaUpitnike.add(godina);
			
			parametriZaUpitnike.add(sklaid);		
			
			if( sifrak != 0)
				parametriZaUpitnike.add(sifrak);
		
			if(sifranDo != 0){
				parametriZaUpitnike.add(sifranOd);
				parametriZaUpitnike.add(sifranDo);
			}
			
			if(grupaDo != 0){
				parametriZaUpitnike.add(grupaOd);
				parametriZaUpitnike.add(grupaDo);
			}
			
			if(podgrupaDo != null){
				parametriZaUpitnike.add(podgrupaOd);
				parametriZaUpitnike.add(podgrupaDo);
			}
			
			// One row per article. Without a kind code, only IZ and GR documents of the warehouse
			// within the date range are joined; articles with none still appear, with Kol NULL and
			// Iznos 0 through COALESCE. Proc is a 0.00 placeholder filled in Java, Lager is KOLUL
			// minus KOLIZ minus KOLREZ from the lager row, and rows are sorted by Iznos, largest
			// first.
			String sqlTotal = "SELECT G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,C.PRODCENA as Cijena,sum(PS.KOL) Kol,"
								+ "coalesce(sum(PS.IZNMALD),0.00) Iznos, 0.00 as Proc,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, K1.SIFRA as Komt,K1.NAZIV as Nazivkomt, S.SIFRA as Sifras,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz  "
								+ "from nomen as N  "
								+ "LEFT OUTER JOIN promets as PS ON PS.NOMENID=N.ID  "
								+ "and (PS.PROMETID in (select id from promet where sklaid=? " 
								+ (Opcije.viseGodina ? " AND promet.GODINA=? " : "") + (vrprom != null ? " AND promet.VRPROM = ? " : " and  promet.VRPROM in ('IZ','GR')") + " and promet.DPO BETWEEN ? AND ? "
								+ ")) "
								+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
								+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
								+ " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
								+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
								+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
								+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
								+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
								+ " LEFT OUTER JOIN cenovnik AS C ON ? = C.SKLAID "
								+ (Opcije.viseGodina ? " AND ?=C.GODINA ":"")
								+ " AND N.ID = C.NOMENID "
								+ " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "
								+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA ":"")
								+ "  AND C.NOMENID=L.NOMENID"
								+ (radioLager.isSelected() ? " WHERE L.SKLAID=?" :  " WHERE C.SKLAID=? ")
								+ (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
								+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
								+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
								+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
								+ " GROUP BY N.SIFRA ORDER BY Iznos desc ";
			
			pom_kartica = DataCollector.vratiKursorZa(sqlTotal, parametriZaUpitnike);
			
			txtSaldoVrednost1.setVisible(false);
			txtSaldoVrednost2.setVisible(false);
			txtSaldoVrednost3.setVisible(true);
			
			lblUkupno1.setVisible(true);
			lblUkupno3.setVisible(false);
			
			// Only Iznos is totalled, and the total is shown in the third field rounded to two
			// decimals.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String []{"Iznos"});
			
			txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Iznos"), 2)).trim());
			
			Double ukIznos = NumberUtil.round(saldaKolona.get("Iznos"), 2);
			
			//Racunaj u procentima
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				// Each row's share of the rounded total, in percent and rounded to two decimals:
				// Iznos 250 of a total of 1000 gives 25.0. A zero total makes the double division
				// yield NaN or infinity before rounding.
				pom_kartica.setValueAt(NumberUtil.round((pom_kartica.getDoubleAtCol(i, "Iznos") / ukIznos * 100), 2), i, "Proc");
			}
			
		}
		
		// The eko variant adds godina after each warehouse id without checking Opcije.viseGodina,
		// because its SQL always has godina=? in the subquery, the cenovnik join and the lager
		// join. The order is 12 dates, then three (sklaid, godina) pairs, then sklaid for WHERE,
		// then the filters.
		if(Dodatak.eko() && opisDugmeta.equalsIgnoreCase("Totali sa kol UL i kol IZ")){
			parametriZaUpitnike = new ArrayList<Object>();
			
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);	
			parametriZaUpitnike.add(sklaid);		
			parametriZaUpitnike.add(godina);	
			parametriZaUpitnike.add(sklaid);		
			parametriZaUpitnike.add(godina);	
			parametriZaUpitnike.add(sklaid);
			parametriZaUpitnike.add(godina);
			parametriZaUpitnike.add(sklaid);
			if (vrprom != null)
				parametriZaUpitnike.add(vrprom);

			if( sifrak != 0)
				parametriZaUpitnike.add(sifrak);

			if(sifranDo != 0){
				parametriZaUpitnike.add(sifranOd);
				parametriZaUpitnike.add(sifranDo);
			}

			if(grupaDo != 0){
				parametriZaUpitnike.add(grupaOd);
				parametriZaUpitnike.add(grupaDo);
			}

			if(podgrupaDo != null){
				parametriZaUpitnike.add(podgrupaOd);
				parametriZaUpitnike.add(podgrupaDo);
			}

			kolUlaz = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolIzlaz = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolSaldo = kolUlaz + " - " + kolIzlaz;
			
			// The date range sits inside the IF sums, not in WHERE, so every article that passes
			// the filters is listed and only movements dated within the range count. Movements
			// come only from documents of this warehouse and year. Rbr numbers the rows through
			// @brojac, and SaldoKol is a running total through @ukkol: an article with in 10 and
			// out 4, after earlier rows summing to 20, shows 26.
			String sqlTotal = "SELECT @brojac:=@brojac+1 as Rbr,G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,C.PRODCENA as Cijena,sum("
					+ kolUlaz + ") Kol_UL," 
					+ "sum(" + kolIzlaz + ") Kol_IZ, (@ukkol:=@ukkol+sum(" + kolSaldo+")) as SaldoKol,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, "
					+ "K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"
					+ " PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz,"
					+ "sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosUlaz + ",0)) as Iznos_UL,sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosIzlaz + ",0)) as Iznos_IZ "
					+ " from nomen as N "
					+ " LEFT OUTER JOIN promets as PS ON PS.NOMENID=N.ID  and (PS.PROMETID in (select id from promet where sklaid=? and godina=?)) "
					+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=? AND C.GODINA=? AND C.NOMENID=N.ID "
					+ " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.GODINA=? AND L.NOMENID=N.ID"
					+ (radioLager.isSelected() ? " WHERE L.SKLAID=?" : " WHERE C.SKLAID=? ")
					+ (vrprom != null ? " AND P.VRPROM = ? " : "")
					+ (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
					+ " GROUP BY N.SIFRA "
					+ " "
					+ orderBy;
			
			// The SET text passed ahead of the query zeroes @brojac and @ukkol, so row numbers and
			// the running balance start from zero on each run.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, parametriZaUpitnike);
		} else if(opisDugmeta.contains("Totali sa kol UL i kol IZ") || opisDugmeta.contains("Totali po artikl. sa saldom")) { 
			//Ovaj koristim za TOTALE
			kolUlaz = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolIzlaz = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolSaldo = kolUlaz + " - " + kolIzlaz;
			
			// Same result columns as the eko query, but the promets subquery limits by warehouse
			// only. The year is matched through P.GODINA when Opcije.viseGodina is on, and lager
			// is joined through each movement's own warehouse S.ID and PS.NOMENID. The Totali po
			// artikl. sa saldom description also reaches this branch.
			String sqlTotal = "SELECT @brojac:=@brojac+1 as Rbr,G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,C.PRODCENA as Cijena,sum("
					+ kolUlaz + ") Kol_UL," 
					 + "sum(" + kolIzlaz + ") Kol_IZ, (@ukkol:=@ukkol+sum(" + kolSaldo + ")) as SaldoKol,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, "
					 + "K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"
					 + " PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz,"
					 + "sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosUlaz + ",0)) as Iznos_UL,sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosIzlaz + ",0)) as Iznos_IZ "
				     + " from nomen as N "
				     + " LEFT OUTER JOIN promets as PS ON PS.NOMENID=N.ID  and (PS.PROMETID in (select id from promet where sklaid=?)) "
				     + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
				     + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				     + " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
				     + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" 
				     + " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
				     + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
				     + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
				     + " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
				     + " LEFT OUTER JOIN cenovnik AS C ON ? = C.SKLAID "
				     + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + " AND N.ID = C.NOMENID "
				     + " LEFT OUTER JOIN lager AS L ON S.ID=L.SKLAID "
				     + (Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")
				     + "  AND PS.NOMENID=L.NOMENID" +  (radioLager.isSelected() ? " WHERE L.SKLAID=?" : " WHERE C.SKLAID=? ") 
				     + (Opcije.viseGodina ? " AND P.GODINA=? ":"")
				     + (vrprom != null ? " AND P.VRPROM = ? " : "")
				     + (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
				     + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
				     + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
				     + (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
				     + " GROUP BY N.SIFRA "
				     + " "
				     + orderBy;
			
			 pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, parametriZaUpitnike);
			 
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.add(datumOd);
			 parametriZaUpitnike.add(datumDo);
			 
		}
		
		// Warehouse-free report: movements of every warehouse plus reservations from predrac,
		// merged by UNION ALL and summed per article.
		if(opisDugmeta.contains("Totali bez skladišta")){
			
			ArrayList<Object> listParams = new ArrayList<>();
			
			// Eight dates for the first part, two each for kolUlaz and kolIzlaz and four for
			// kolSaldo, followed by its filters. Then two dates for kolRez and the same filters
			// for the reservation part. The amount columns of this query carry no date
			// placeholders.
			listParams.add(datumOd);
			listParams.add(datumDo);
			listParams.add(datumOd);
			listParams.add(datumDo);
			listParams.add(datumOd);
			listParams.add(datumDo);
			listParams.add(datumOd);
			listParams.add(datumDo);
			
			if (Opcije.viseGodina)
				listParams.add(godina);
			if (vrprom != null)
				listParams.add(vrprom);
			if( sifrak != 0)
				listParams.add(sifrak);
			
			if(sifranDo != 0){
				listParams.add(sifranOd);
				listParams.add(sifranDo);
			}
			
			if(grupaDo != 0){
				listParams.add(grupaOd);
				listParams.add(grupaDo);
			}
			
			if(podgrupaDo != null){
				listParams.add(podgrupaOd);
				listParams.add(podgrupaDo);
			}
			
			listParams.add(datumOd);
			listParams.add(datumDo);
			
			if (Opcije.viseGodina)
				listParams.add(godina);
			if (vrprom != null)
				listParams.add(vrprom);
			if( sifrak != 0)
				listParams.add(sifrak);
			
			if(sifranDo != 0){
				listParams.add(sifranOd);
				listParams.add(sifranDo);
			}
			
			if(grupaDo != 0){
				listParams.add(grupaOd);
				listParams.add(grupaDo);
			}
			
			if(podgrupaDo != null){
				listParams.add(podgrupaOd);
				listParams.add(podgrupaDo);
			}
			
			kolUlaz = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolIzlaz = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			// Counts only rows of kind RZ within the date range, as PS.KOL*V.KOEF. Every other
			// kind gives 0.
			String kolRez = "IF(P.VRPROM<>'RZ',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolSaldo = kolUlaz + " - " + kolIzlaz;
			
			// The first part sums movement quantities with Kol_REZ set to 0, and the second sums
			// reservations with Kol_UL and Kol_IZ set to 0. The outer query adds them per article,
			// and COALESCE shows a missing lager row as 0. WHERE 1=1 lets the optional AND terms
			// follow when no year term is used.
			String sqlTotal = "SELECT  T.Grupa, T.Podgrupa, T.Artikal, T.Naziv, T.Jm, T.BarCod, SUM(T.Kol_UL) AS Kol_UL, SUM(T.Kol_IZ) AS Kol_IZ, "
							+ "SUM(T.Kol_REZ) AS Kol_REZ, T.SaldoKol, COALESCE(T.Lager,0) as Lager, T.Komt, T.Dok, T.Datum, T.Vrprom, T.Kol_NI, T.Prs, T.Sifras, T.Nazivkomt, T.Grupa_naz, T.Podgrupa_naz,  T.Iznos_UL, T.Iznos_IZ"
							+ "  FROM  (SELECT G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,sum("
							+ kolUlaz + ") Kol_UL," 
							+ "sum(" + kolIzlaz + ") Kol_IZ,0 as Kol_REZ , (@ukkol:=@ukkol+sum(" + kolSaldo + ")) as SaldoKol,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, "
							+ "K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"
							+ " PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz,"
							+ iznosUlaz + " as Iznos_UL,"+ iznosIzlaz + " as Iznos_IZ "
			 				+ " from nomen as N "
			 				+ " LEFT OUTER JOIN promets as PS ON PS.NOMENID=N.ID "
			 				+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
			 				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
			 				+ " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
			 				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
			 				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
			 				+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
			 				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
			 				+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
			 				+ " LEFT OUTER JOIN lager AS L ON S.ID=L.SKLAID " 
			 				+ (Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")
			 				+ "  AND PS.NOMENID=L.NOMENID WHERE " + (Opcije.viseGodina ? "  P.GODINA=? " : " 1=1 ")
			 				+ (vrprom != null ? " AND P.VRPROM = ? " : "")
			 				+ (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
			 				+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
			 				+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
			 				+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "") 				
			 				+ " GROUP BY N.SIFRA "
			 				+ " "
			 				+ " UNION ALL "
			 				+ " SELECT G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,"
			 				+ " 0 as Kol_UL, 0 as Kol_IZ,sum(" + kolRez + ") as Kol_REZ , 0 as SaldoKol,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, "
			 				+ " K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"
			 				+ " PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz,"
			 				+ iznosUlaz + " as Iznos_UL,"+ iznosIzlaz + " as Iznos_IZ "
			 				+ " from nomen as N "
			 				+ " LEFT OUTER JOIN predracs as PS ON PS.NOMENID=N.ID "
			 				+ " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID"
			 				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
			 				+ " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
			 				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
			 				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
			 				+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
			 				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
			 				+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
			 				+ " LEFT OUTER JOIN lager AS L ON S.ID=L.SKLAID " 
			 				+ (Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")
			 				+ "  AND PS.NOMENID=L.NOMENID WHERE " + (Opcije.viseGodina ? "  P.GODINA=? " : " 1=1 ")
			 				+ (vrprom != null ? " AND P.VRPROM = ? " : "")
			 				+ (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
			 				+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
			 				+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
			 				+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "") 				
			 				+ " GROUP BY N.SIFRA "
			 				+ " )T GROUP BY T.Artikal "; 
			
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, listParams);
			
			// This report shows no totals, so all three fields and both captions are hidden.
			txtSaldoVrednost1.setVisible(false);
			txtSaldoVrednost2.setVisible(false);
			txtSaldoVrednost3.setVisible(false);
			
			lblUkupno1.setVisible(false);
			lblUkupno3.setVisible(false);
		}
		
		// Eko variant of the warehouse-type totals. Its bind list has the same shape as the eko
		// totals list, because the type filter adds no placeholder.
		if(Dodatak.eko() && opisDugmeta.equalsIgnoreCase("Tip skla. totali sa kol UL i kol IZ")){
			parametriZaUpitnike = new ArrayList<Object>();
			
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);	
			parametriZaUpitnike.add(sklaid);		
			parametriZaUpitnike.add(godina);	
			parametriZaUpitnike.add(sklaid);		
			parametriZaUpitnike.add(godina);	
			parametriZaUpitnike.add(sklaid);
			parametriZaUpitnike.add(godina);
			parametriZaUpitnike.add(sklaid);
			if (vrprom != null)
				parametriZaUpitnike.add(vrprom);

			if( sifrak != 0)
				parametriZaUpitnike.add(sifrak);

			if(sifranDo != 0){
				parametriZaUpitnike.add(sifranOd);
				parametriZaUpitnike.add(sifranDo);
			}

			if(grupaDo != 0){
				parametriZaUpitnike.add(grupaOd);
				parametriZaUpitnike.add(grupaDo);
			}

			if(podgrupaDo != null){
				parametriZaUpitnike.add(podgrupaOd);
				parametriZaUpitnike.add(podgrupaDo);
			}

			kolUlaz = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolIzlaz = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolSaldo = kolUlaz + " - " + kolIzlaz;
			
			// Like the eko totals, plus tip_skladista_nomen. When the selected warehouse has a
			// nonzero TIP_SKLADISTA, an article is kept only if FIND_IN_SET finds the type of S1,
			// the selected warehouse joined through cenovnik, in the article's comma-separated
			// type list. Here Komt and Nazivkomt come from the article's komitent K1, not from the
			// document's komitent K.
			String sqlTotal = "SELECT @brojac:=@brojac+1 as Rbr,G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,C.PRODCENA as Cijena,sum("
					+ kolUlaz + ") Kol_UL," 
					+ "sum(" + kolIzlaz + ") Kol_IZ, (@ukkol:=@ukkol+sum(" + kolSaldo+")) as SaldoKol,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, "
					+ "K1.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"
					+ " PRS.SIFRA as Prs,S.SIFRA as Sifras,K1.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz,"
					+ "sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosUlaz + ",0)) as Iznos_UL,sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosIzlaz + ",0)) as Iznos_IZ "
					+ " from nomen as N "
					+ " LEFT OUTER JOIN promets as PS ON PS.NOMENID=N.ID  and (PS.PROMETID in (select id from promet where sklaid=? and godina=?)) "
					+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN tip_skladista_nomen AS TN ON TN.NOMENID=N.ID "
					+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=? AND C.GODINA=? AND C.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S1 ON C.SKLAID=S1.ID "
					+ " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.GODINA=? AND L.NOMENID=N.ID"
					+ (radioLager.isSelected() ? " WHERE L.SKLAID=? " : " WHERE C.SKLAID=? ")
					+ (tipSkladista != 0 ? "AND FIND_IN_SET(S1.TIP_SKLADISTA,TN.TIP_SKLADISTA) > 0" : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : "")
					+ (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
					+ " GROUP BY N.SIFRA "
					+ " "
					+ orderBy;
			
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, parametriZaUpitnike);
			
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.remove(0);
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
		} else if(opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ")) {
			//Ovaj koristim za TOTALE PO TIPU SKLADISTA
			kolUlaz = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolIzlaz = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,IF(P.DPO >= ? AND P.DPO <= ?,PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
			kolSaldo = kolUlaz + " - " + kolIzlaz;
			
			// Non-eko warehouse-type totals. The shape is the same as the non-eko totals, with the
			// type test made against S, the warehouse of each movement.
			String sqlTotal = "SELECT @brojac:=@brojac+1 as Rbr,G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,N.BAR_KOD as BarCod,C.PRODCENA as Cijena,sum("
					+ kolUlaz + ") Kol_UL," 
					 + "sum(" + kolIzlaz + ") Kol_IZ, (@ukkol:=@ukkol+sum(" + kolSaldo + ")) as SaldoKol,(L.KOLUL - L.KOLIZ - L.KOLREZ) Lager, "
					 + "K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"
					 + " PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,POD.NAZIV as Podgrupa_naz,"
					 + "sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosUlaz + ",0)) as Iznos_UL,sum(IF(P.DPO >= ? AND P.DPO <= ?," + iznosIzlaz + ",0)) as Iznos_IZ "
				     + " from nomen as N "
				     + " LEFT OUTER JOIN promets as PS ON PS.NOMENID=N.ID  and (PS.PROMETID in (select id from promet where sklaid=?)) "
				     + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
				     + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				     + " LEFT OUTER JOIN komt AS K1 ON N.UVOZNIKID=K1.ID"
				     + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" 
				     + " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
				     + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
				     + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
				     + " LEFT OUTER JOIN tip_skladista_nomen AS TN ON TN.NOMENID=N.ID  "
				     + " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
				     + " LEFT OUTER JOIN cenovnik AS C ON ? = C.SKLAID "
				     + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + " AND N.ID = C.NOMENID "
				     + " LEFT OUTER JOIN lager AS L ON S.ID=L.SKLAID "
				     + (Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")
				     + "  AND PS.NOMENID=L.NOMENID" +  (radioLager.isSelected() ? " WHERE L.SKLAID=? " : " WHERE C.SKLAID=? ") 
				     + (tipSkladista != 0 ? "AND FIND_IN_SET(S.TIP_SKLADISTA,TN.TIP_SKLADISTA) > 0" : "")
				     + (Opcije.viseGodina ? " AND P.GODINA=? ":"")
				     + (vrprom != null ? " AND P.VRPROM = ? " : "")
				     + (sifrak != 0 ? " AND K1.SIFRA = ? " : "")
				     + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
				     + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
				     + (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
				     + " GROUP BY N.SIFRA "
				     + " "
				     + orderBy;
			
			 pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, parametriZaUpitnike);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.remove(0);
			 parametriZaUpitnike.add(datumOd);
			 parametriZaUpitnike.add(datumDo);
		}
		
		// The two totals reports show all three fields together with the narrower caption.
		if(opisDugmeta.equalsIgnoreCase("Promet po grupama") || opisDugmeta.equalsIgnoreCase("Totali sa kol UL i kol IZ") || opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ")){
			txtSaldoVrednost1.setVisible(true);
			txtSaldoVrednost2.setVisible(true);
			txtSaldoVrednost3.setVisible(true);
			
			lblUkupno1.setVisible(false);
			lblUkupno3.setVisible(true);
		}
		
		if(opisDugmeta.equalsIgnoreCase("Totali po artikl. sa saldom")){
			txtSaldoVrednost1.setVisible(false);
			txtSaldoVrednost2.setVisible(false);
			txtSaldoVrednost3.setVisible(true);
			
			lblUkupno1.setVisible(true);
			lblUkupno3.setVisible(false);
		}
		
		super.panelS.repaint();
		if(opisDugmeta.equalsIgnoreCase("Totali sa kol UL i kol IZ") || opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ")){
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String [] {"IZNOS_UL","IZNOS_IZ"});
			
			if(opisDugmeta.equalsIgnoreCase("Promet po grupama")){
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2) -NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim().trim());
			}
			
			if(opisDugmeta.equalsIgnoreCase("Totali sa kol UL i kol IZ") || opisDugmeta.contains("Tip skla. totali sa kol UL i kol IZ")){
				// Field one gets the summed incoming amount, field two the outgoing amount, and
				// field three their unrounded difference, rounded afterwards. Example: sums of
				// 1500.456 and 400.2 round to 1500.46 and 400.2, and the difference 1100.256
				// rounds to 1100.26.
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL") - saldaKolona.get("IZNOS_IZ"), 2)).trim().trim());
			}
			
			if(opisDugmeta.equalsIgnoreCase("Totali po artikl. sa saldom")){
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL") - saldaKolona.get("IZNOS_IZ"), 2)).trim());
			}
		}
		
		// All-warehouses report. Its new bind list runs kind, optional year, komitent, article
		// range, group range, subgroup range, then the dates, matching the SQL below.
		if(nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")){
			
			parametriZaUpitnike = new ArrayList<Object>();
			
			// With no kind chosen, the report uses GR. This writes the field, which keeps GR until
			// the next saEkrana.
			if (vrprom == null) vrprom = "GR";
			
			parametriZaUpitnike.add(vrprom);
			
			if (Opcije.viseGodina)
				parametriZaUpitnike.add(godina);
			if( sifrak != 0)
				parametriZaUpitnike.add(sifrak);
			if(sifranDo != 0){
				parametriZaUpitnike.add(sifranOd);
				parametriZaUpitnike.add(sifranDo);
			}
			if(grupaDo != 0){
				parametriZaUpitnike.add(grupaOd);
				parametriZaUpitnike.add(grupaDo);
			}	
			
			if(podgrupaDo != null){
				parametriZaUpitnike.add(podgrupaOd);
				parametriZaUpitnike.add(podgrupaDo);
			}
			
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);
			
			// Pivot over the chosen kind's movements. Per article, KOL1 to KOL11 each sum PS.KOL
			// for one warehouse id from skla1 to skla11, written in as integer literals, while KOL
			// sums over all warehouses. RBR numbers the rows of the derived table T with @b, which
			// the FROM clause resets to 0 within the same statement.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KLASA,T.PODKL,T.SIFRA,T.BAR_KOD,T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,T.CIJENA,T.IZNOS,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,"
							+ "T.BARKOD,T.NABCEN,T.SIFRAS,T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11 FROM (SELECT @b:=0)b, "
							+ "(select N.SIFRA SIFRA,N.BAR_KOD,N.NAZIV,N.JM, C.MINZAL MIN_ZAL,sum(PS.KOL)KOL,PS.MALCEN CIJENA,SUM(PS.IZNMALD) IZNOS ,G.SIFRA KLASA,PG.SIFRA PODKL,(concat(PG.NAZIV,' '))NAZIV_B,"
							+ "(concat(G.NAZIV,' '))NAZIV_C ,PS.MALCEN LAGCEN,N.BAR_KOD BARKOD,PS.NABCEN,S.SIFRA SIFRAS, "
							+ "sum(if(S.ID=" + skla1 + ",PS.KOL,(PS.KOL-PS.KOL)))kol1, "
							+ " sum(if(S.ID=" + skla2 + ",PS.KOL,(PS.KOL-PS.KOL)))kol2, "
							+ " sum(if(S.ID=" + skla3 + ",PS.KOL,(PS.KOL-PS.KOL)))kol3, "
							+ " sum(if(S.ID=" + skla4 + ",PS.KOL,(PS.KOL-PS.KOL)))kol4, "
							+ " sum(if(S.ID=" + skla5 + ",PS.KOL,(PS.KOL-PS.KOL)))kol5, "
							+ " sum(if(S.ID=" + skla6 + ",PS.KOL,(PS.KOL-PS.KOL)))kol6, "
							+ " sum(if(S.ID=" + skla7 + ",PS.KOL,(PS.KOL-PS.KOL)))kol7, "
							+ " sum(if(S.ID=" + skla8 + ",PS.KOL,(PS.KOL-PS.KOL)))kol8, "
							+ " sum(if(S.ID=" + skla9 + ",PS.KOL,(PS.KOL-PS.KOL)))kol9, "
							+ " sum(if(S.ID=" + skla10 + ",PS.KOL,(PS.KOL-PS.KOL)))kol10, "
							+ " sum(if(S.ID=" + skla11 + ",PS.KOL,(PS.KOL-PS.KOL)))kol11 "
							+ " from promet  AS P "
							+ " LEFT OUTER JOIN promets AS PS on PS.PROMETID=P.ID "
							+ " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID "
							+ " LEFT OUTER JOIN skla AS S on P.SKLAID=S.ID "
							+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
							+ " LEFT OUTER JOIN podgrupa AS PG on N.PODGRUPAID=PG.ID "
							+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
							+ " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "
							+ (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + " AND PS.NOMENID=C.NOMENID "							
							+ " where P.VRPROM = ? "
							+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
							+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
							+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "") 
							+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") 
							+ (podgrupaDo != null ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "")
							+ " AND (P.DPO BETWEEN ? AND ?) "
							+ " group by N.SIFRA order by G.SIFRA,PG.SIFRA,N.NAZIV,N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR "; 
			
			pom_kartica = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);
					
		}
		
		// report must be set before the configure methods, which choose columns by it, and before
		// onItemSelect, which uses it to decide what a double-click opens. naslov is derived from
		// the report name and the button text and goes into the header parameters.
		report = nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report, opisDugmeta);
		paramsMap.put("izv_naslov", naslov);
		
		// The description is tested before the report name. The warehouse-free button gets its own
		// layout, the all-warehouses report gets the pivot layout and the outgoing totals get
		// theirs; everything else, including the totals buttons, uses configureTable.
		if(opisDugmeta.equalsIgnoreCase("Totali bez skladišta")){
			configureTableBezSkla();
		}else if(nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")){
			configureTableSve();
		}else if(opisDugmeta.contains("Totali izlaza (IZ,GR)")){
			configureTableIzlazi();
		}else{
			configureTable();
		}
		
		// Builds the printable report from the same cursor and header parameters the grid uses,
		// before the base class takes over.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
  		super.printPressed(aControl, opisDugmeta, nazivIzvjestaja);
	}
	
	/**
	 * Reacts only to double-clicks, and only for two report names.
	 */
	@Override
	public void onItemSelect(int brojReda, int brojKolone, boolean dvoklik) {
		if(dvoklik && report.equalsIgnoreCase("IzvPrometPoGrupama")){
			String pom_vrprom = pom_kartica.getStringAtCol(brojReda, "Vrprom");
			// Only these movement kinds open the document window, which receives the warehouse
			// code, year and kind plus the row's PRS and Dok values.
			if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom) || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) || "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
				PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(brojReda, "PRS"), pom_kartica.getIntAtCol(brojReda, "Dok"));
				this.application.showFrame(form);
				
			}
		}
		if(dvoklik && report.equalsIgnoreCase("IzvTotaliPoGrupamaDobavljaci")){
			// Opens the article card for a single article by passing the row's Artikal code as
			// both the lower and the upper bound. Both totals buttons use this report name, so a
			// double-click works on either result.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(brojReda, "Artikal"), pom_kartica.getIntAtCol(brojReda, "Artikal"));
			this.application.showFrame(form);
		}
	}
}
