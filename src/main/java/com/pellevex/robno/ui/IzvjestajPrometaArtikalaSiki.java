/*
 * Report window that filters stock items by warehouse, brand, group, manufacturer, importer,
 * movement type, quantity range and date range, and lists either items with no movement in the
 * period or the summed movement per item. saEkrana copies the text fields into the int, double and
 * Date fields. unosIspravanDo calls saEkrana first, then checks inputs in screen order up to the
 * control it is given, and resolves the importer and manufacturer codes to row IDs. printPressed
 * validates, looks up the warehouse and group IDs, runs one of two MySQL queries into pom_kartica,
 * fills the report parameters and the value total, and then hands off to report preparation.
 * Selecting a row in edit mode opens a card window for that item.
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
import com.pellevex.basetools.ui.SystemOut;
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
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The two east buttons share one report name, and printPressed tells them apart only by the
 * caption it receives, choosing the query from it.
 */
public class IzvjestajPrometaArtikalaSiki extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras; // sifra skladista
	private JTextField txtSifrasNatpis;
	private JTextField txtGrupa; // sifra grupe
	private JTextField txtGrupaNatpis;
	private JTextField txtBrenda;
	private JTextField txtBrendaNatpis;
	private JTextField txtOpis;
	private JTextField txtOpisNatpis;

	/**
	 * Each code field has a read-only name field beside it, and the validation treats an empty
	 * name field as an unknown code.
	 */
	private JTextField txtKomitent_uvoznik;
	private JTextField txtKomitent_uvoznik_Natpis;
	private JTextField txtKomitent_proizvodzac;
	private JTextField txtKomitent_proizvodzac_Natpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtKolOd;
	private JTextField txtKolDo;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;

	private int sifras = 0; // sifra skladista
	private int grupa = 0;
	/**
	 * Set from the company year in the constructor, then used as a query parameter when several
	 * years are kept, and passed on to the item card window.
	 */
	private int godina = 0;
	private int brend = 0;
	/**
	 * komitent_uvoznik and komitent_proizvodzac hold the codes typed on screen, and the SQL never
	 * compares against them directly.
	 */
	private int komitent_uvoznik = 0;
	/**
	 * komtid_uvoznik and komtid_proizvodzac are the komt row IDs resolved from those codes in
	 * unosIspravanDo, and the queries compare these IDs with N.UVOZNIKID and N.SIFRAPRID. Both
	 * stay 0 when no komt row matches.
	 */
	private int komtid_uvoznik = 0;
	private int komitent_proizvodzac = 0;
	private int komtid_proizvodzac = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * An empty field parses to 0.0, so printPressed checks the field text rather than these values
	 * to decide whether a quantity bound applies.
	 */
	private double kolOd = 0;
	private double kolDo = 0;
	/**
	 * saEkrana sets this to null when the field is empty, and printPressed then falls back to
	 * movement types GR and IZ.
	 */
	private String vrprom = "";

	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;
	JLabel lblSifraPr;
	/**
	 * Shown in red in the bottom row, it holds the VRIJEDNOST column total of the last query,
	 * rounded to 2 decimals.
	 */
	private JTextField txtSaldoVrednost;

	/**
	 * The fields are used right away here, so initComponents must already have built them during
	 * the superclass constructor.
	 */
	public IzvjestajPrometaArtikalaSiki(Application aApp) {
		super(aApp, 500, 320);
		this.setTitle("Artikli bez "
				+Nazivi.promjena(false)
				+" po grupi i podgrupi");
		// Passing txtSifras makes unosIspravanDo return right after saEkrana, so this call only
		// loads the screen values and never shows a message.
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		godina = Procedure.godina_preduzeca;
		// The default range covers the whole company year, for example 01.01.2024 to 31.12.2024
		// when the year is 2024.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		pack();
	}

	/**
	 * Every code field follows the same pattern: a numeric or string document, a
	 * ProveraUnosaListener that validates on focus change, a NazivPoKljucuListener that fills the
	 * name field from a table, and a key listener that opens a lookup browser.
	 */
	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);

		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		// The arguments name the table, key column and name column that the listener uses to fill
		// txtSifrasNatpis. That name text is exactly what unosIspravanDo checks.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtGrupa = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
		
		txtBrenda = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtBrenda.setDocument(new NumberDocument(6));
		txtBrenda.addFocusListener(new ProveraUnosaListener(this));
		txtBrendaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtBrenda.addFocusListener(new NazivPoKljucuListener(txtBrenda,
				txtBrendaNatpis, "brend", "SIFRA", "NAZIV"));
		txtBrenda.addKeyListener(KeyListeners.browseBrend(txtBrenda, application));
		
		txtKomitent_proizvodzac = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtKomitent_proizvodzac.setDocument(new NumberDocument(6));
		txtKomitent_proizvodzac.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent_proizvodzac_Natpis = SwingUtil.createReadOnlyTextField(350);
		txtKomitent_proizvodzac.addFocusListener(new NazivPoKljucuListener(txtKomitent_proizvodzac,
				txtKomitent_proizvodzac_Natpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent_proizvodzac.addKeyListener(KeyListeners.browseKomt(txtKomitent_proizvodzac, application));
		
		txtKomitent_uvoznik = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtKomitent_uvoznik.setDocument(new NumberDocument(6));
		txtKomitent_uvoznik.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent_uvoznik_Natpis = SwingUtil.createReadOnlyTextField(350);
		txtKomitent_uvoznik.addFocusListener(new NazivPoKljucuListener(txtKomitent_uvoznik,
				txtKomitent_uvoznik_Natpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent_uvoznik.addKeyListener(KeyListeners.browseKomt(txtKomitent_uvoznik, application));
		
		txtOpis = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtOpis.setDocument(new NumberDocument(6));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpisNatpis = SwingUtil.createReadOnlyTextField(300);
		txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis,
				txtOpisNatpis, "opisn", "SIFRA", "NAZIV"));
		txtOpis.addKeyListener(KeyListeners.browseOpisn(txtOpis, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtSaldoVrednost=SwingUtil.createReadOnlyTextField(200,30,
				22,SwingConstants.RIGHT,Color.red,Color.white);
		
		// Movement types are text, so this field uses a StringDocument, and it may hold a
		// comma-separated list that printPressed splits into query parameters.
		txtVrprom = SwingUtil.createSelectAllTextField(150, true);
		txtVrprom.setDocument(new StringDocument(20));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(240);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
			txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		
		// The quantity bounds get no name lookup. They feed only the HAVING clause of the movement
		// query.
		txtKolOd = SwingUtil.createSelectAllTextField(44, true);
		txtKolOd.addFocusListener(new ProveraUnosaListener(this));
		txtKolOd.setDocument(new NumberDocument(5));

		txtKolDo = SwingUtil.createSelectAllTextField(44, true);
		txtKolDo.addFocusListener(new ProveraUnosaListener(this));
		txtKolDo.setDocument(new NumberDocument(5));
		

		
	}

	/**
	 * Because txtSifras is passed, this only refreshes the fields from the screen, since
	 * unosIspravanDo returns at its first check.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
	}

	/**
	 * Rows are stacked in a one-column grid in the same order that unosIspravanDo validates
	 * warehouse, importer, manufacturer and dates.
	 */
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel content1 = createBorderPane();
		
		JPanel row = createFlowPane();
		
		// red za uslov
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 107));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 107));
		row.add(txtBrenda);
		row.add(txtBrendaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 107));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvođač:", 107));
		row.add(txtKomitent_proizvodzac);
		row.add(txtKomitent_proizvodzac_Natpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Uvoznik:", 107));
		row.add(txtKomitent_uvoznik);
		row.add(txtKomitent_uvoznik_Natpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 107));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina od:", 107));
		row.add(txtKolOd);
		row.add(SwingUtil.createJLabel("Do:",60));
		row.add(txtKolDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 107));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:",20));
		row.add(txtDatumDo);
		content.add(row);
		
		// The grid sits at the south edge of a border pane, so the filter rows stay at their
		// preferred height.
		content1.add(content,BorderLayout.SOUTH);
		
					
		aContainer.add(content1);



	}

	/**
	 * Both buttons pass the report name IzvPrometArtikalaSiki. The caption "Artikli bez prometa"
	 * selects the no-movement query, and any other caption selects the movement query.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(this,
				"Promet artikala", "IzvPrometArtikalaSiki")));
		panelDugmad.add(createButton(new DoActionMreza(this,
				"Artikli bez prometa", "IzvPrometArtikalaSiki")));

		aContainer.add(panelDugmad);
	}
	  
	/**
	 * The print button is tied to txtSifras, and the total field is filled by printPressed after
	 * each query.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
			JPanel row = createFlowPane();
			row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		  	row.add(SwingUtil.createJLabel("Ukupno:", 655, 22,Color.red));
		    row.add(txtSaldoVrednost);
			aContainer.add(row);
	  }
	  

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Empty or non-numeric codes become 0, and a 0 in brand, group, manufacturer or importer drops
	 * that filter from the SQL. Unparsable dates become whatever Util.strToDate returns, and
	 * unosIspravanDo rejects null.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
		brend = NumberUtil.strToIntDef(txtBrenda.getText().trim(),0);
		komitent_proizvodzac = NumberUtil.strToIntDef(txtKomitent_proizvodzac.getText().trim(),0);
		komitent_uvoznik = NumberUtil.strToIntDef(txtKomitent_uvoznik.getText().trim(),0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
		// An empty movement-type field becomes null, not an empty string, which is what the vrprom
		// != null test in printPressed relies on.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		
		kolOd = NumberUtil.strToDoubleDef(txtKolOd.getText().trim(),0.0);
		kolDo = NumberUtil.strToDoubleDef(txtKolDo.getText().trim(),0.0);
		
	}

	/**
	 * Column sizes are applied only once a query has produced columns. Before that the model is
	 * the empty one from the constructor, and only the superclass setup runs.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// The row height of 25 is scaled by Procedure.fh, so it follows the application's font
			// factor.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "N_BREND", 60, 80, 90);
			SwingUtil.setColumn(tblSpisak, "BREND", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "GRUPA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "N_GRUPA", 60, 80, 90);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "KOL", 80,105, 125);
			SwingUtil.setColumn(tblSpisak, "BAR_KOD", 80,105, 125);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", 80, 105, 125);
		}
		super.configureTable();
	}

	/**
	 * This runs validation, lookups, query, report parameters, on-screen total and report
	 * preparation, in that order. It returns early without touching pom_kartica when validation
	 * fails.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");
		String opcCena = "";
		String whereGr ="";

		// These conditions apply to the readTab call that follows: the skla row for this company
		// and warehouse code. If no row is found, the type is empty, sklaid is 0 and the name
		// parameter is empty.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		String vrsta_skladista = !rs.isEmpty() ? rs
				.getStringAtCol("VRSTA_SKLADISTA") : "";
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Groups are filtered by company only when Opcije.grupapred is set. A group code of 0
		// finds no row, so grupaid stays 0 and the group filter is skipped.
		if(Opcije.grupapred)	
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs1 = readTab("grupa");
		int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		
		// opcCena is an SQL fragment inserted several times into the no-movement query. By default
		// it is the cenovnik purchase price.
		opcCena = "(C.NABCENA)";
		// For warehouse type P the unit price comes from the ledger instead:
		// (VREDPRODUL-VREDPRODIZ)/(KOLUL-KOLIZ) when stock is positive, else 0. For example KOLUL
		// 10, KOLIZ 4, VREDPRODUL 120 and VREDPRODIZ 48 give 72/6 = 12. It is rounded to 6
		// decimals when Dodatak.pass() holds, else to the option's decimal count if that option is
		// on, else to 5.
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"+
					(Dodatak.pass()?"6":
						(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA))?
								Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):"5")+"),0.000000)";
		}

		
		

		// A new map is built on each print, so parameters from an earlier run never carry over
		// into the report.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs
				.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs
				.getStringAtCol("NAZIV") : "");
		paramsMap.put("barkod", "BARKOD");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// The heading adds the quantity bounds only when both fields have text. With kolOd 1 and
		// kolDo 5 it reads "PROMET ARTIKALA  SA KOLIČINAMA OD 1.0 DO 5.0".
		paramsMap.put("filteri", aName.equalsIgnoreCase("Artikli bez prometa") ? "ARTIKLI BEZ PROMETA" :
			"PROMET ARTIKALA " + (txtKolOd.getText().length()>0 && txtKolDo.getText().length()>0 ?
				" SA KOLIČINAMA OD " + kolOd + " DO " + kolDo : ""));
		// The kol parameter is the suffix _LAG for the no-movement report and _IZ for the movement
		// report.
		paramsMap.put("kol", aName.equalsIgnoreCase("Artikli bez prometa") ? "_LAG":"_IZ");
		
		String sql="";
		if(aName.equalsIgnoreCase("Artikli bez prometa")) {
		// Parameters are added in the same order as the ? placeholders in the SQL below:
		// warehouse, optional year, the two dates, then brand, group, manufacturer and importer.
		// Each optional parameter is added under the same condition as its placeholder.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(datumOd);
		params.add(datumDo);
		if (brend != 0)
			params.add(brend);
		if (grupaid != 0)
			params.add(grupaid);
		if (komitent_proizvodzac != 0)
			params.add(komtid_proizvodzac);
		if (komitent_uvoznik != 0)
			params.add(komtid_uvoznik);
		// For a type M warehouse with these two permission values, whereGr adds a condition that
		// is never true, so the query returns no rows.
		if(vrsta_skladista.equalsIgnoreCase("M"))
			 if(Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8)
				 whereGr = " AND 1=2 ";
				
		// The outer select numbers rows through the user variable @b, which the derived table b
		// resets to 0 in the same statement.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.N_BREND,T.BREND,T.N_GRUPA,T.GRUPA,T.SIFRA,T.NAZIV,T.BAR_KOD,T.JM,T.KOL,T.CIJENA,T.VRIJEDNOST,T.SIFRAS FROM (SELECT @b:=0)b, ";
		
		// This selects ledger rows for the warehouse whose item has no line in any IZ, PI or GR
		// document of that warehouse dated in the range, excluding items with PROIZVOD 'U'. KOL is
		// KOLUL-KOLIZ and VRIJEDNOST is ROUND(KOL*price,2), so 6 units at 12 give 72.00. The LIMIT
		// is the largest unsigned 64-bit value, so it cuts no rows.
		sql += "(SELECT N.SIFRA SIFRA, N.BAR_KOD,(N.NAZIV)NAZIV,N.JM, "+
				"(L.KOLUL - L.KOLIZ)KOL,"
				+ "ROUND((L.KOLUL - L.KOLIZ)*"
				+ opcCena
				+ ",2) VRIJEDNOST"
				+ " ,G.SIFRA GRUPA,G.NAZIV AS N_GRUPA,"
				+ opcCena
				+ " CIJENA,"
				+ opcCena
				+ " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,N.BREND AS N_BREND,B.SIFRA AS BREND"
				+ " FROM lager  AS L"
				+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
				+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
				+ " LEFT OUTER JOIN opisn AS O ON N.OPISN = O.SIFRA "
				+ " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA "
				+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
				+ " LEFT OUTER JOIN podgrupa AS PG on N.PODGRUPAID=PG.ID "
				+ " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "
				+ " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "
				+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
				+ (Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")
				+ "  AND L.NOMENID=C.NOMENID "
				+" WHERE L.SKLAID = ? "+(Opcije.viseGodina?" AND L.GODINA=? ":"")
				
				+ "and N.ID NOT IN(SELECT NOMENID FROM promets PS "+
				"WHERE PROMETID IN(SELECT ID FROM promet P WHERE P.SKLAID=L.SKLAID "+
				"AND P.VRPROM IN('IZ','PI','GR') "
				+ "AND (P.DPO BETWEEN ? and ?))) "
				+ " and N.PROIZVOD<>'U' "
				+ whereGr
				+ (brend != 0 ? " AND N.BREND= ? " : "")
				+ (grupaid != 0 ? " and N.GRUPAID= ? " : "")
				+ (komitent_proizvodzac != 0 ? "  AND N.SIFRAPRID = ? " : "")
				+ (komitent_uvoznik != 0 ? "  AND N.UVOZNIKID = ? " : "")
				+ " GROUP by B.SIFRA, G.SIFRA, N.SIFRA ORDER by B.SIFRA, G.SIFRA, N.SIFRA "
				+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		// The returned cursor replaces pom_kartica, and configureTable and the total below read
		// it.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);}
		else {
			// Quantity bounds become a HAVING clause on the summed KOL. With only the lower bound
			// it is " HAVING KOL>=?", and with both it is " HAVING KOL>=? AND KOL<=?". A typed 0
			// still counts, because the test is on text length.
			String havingLista = "";

			if (txtKolOd.getText().length()>0) {
				havingLista += (havingLista.length() > 0 ? " AND "
						: " HAVING ");
				havingLista += "KOL>=?";
			}
			if (txtKolDo.getText().length()>0) {
				havingLista += (havingLista.length() > 0 ? " AND "
						: " HAVING ");
				havingLista += "KOL<=?";
			}
					
			// The parameter order must match the placeholders: warehouse, both dates, the movement
			// types, the optional ID filters, and last the HAVING bounds.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(datumOd);
			params.add(datumDo);
			// vrste prometa odvojene zarezom idu kao parametri upita
			String vrpromUslov = "AND V.VRSTA IN ('GR','IZ')";
			if (vrprom != null) {
				// The limit -1 keeps trailing empty entries, so "IZ,PI" gives two placeholders
				// with IZ and PI, while "IZ," gives two placeholders, the second bound to an empty
				// string.
				String[] vrste = vrprom.split(",", -1);
				vrpromUslov = "  AND V.VRSTA IN (" + String.join(",", Collections.nCopies(vrste.length, "?")) + ")  ";
				for (String vrsta : vrste)
					params.add(vrsta);
			}
			// These use the same non-zero tests as the conditional SQL fragments, so placeholders
			// and parameters stay equal in number.
			if (brend != 0)
				params.add(brend);
			if (grupaid != 0)
				params.add(grupaid);
			if (komitent_proizvodzac != 0)
				params.add(komtid_proizvodzac);
			if (komitent_uvoznik != 0)
				params.add(komtid_uvoznik);
			if (txtKolOd.getText().length()>0) 
				params.add(kolOd);
			if (txtKolDo.getText().length()>0) 
				params.add(kolDo);

			
			// This sums promets lines per item for the warehouse, date range and movement types.
			// KOL is SUM(PS.KOL). VRIJEDNOST sums IZNMALD, negated where KOEF is -1, and lines
			// with STRANA U, N or F add 0. CIJENA is a signed value sum over a signed quantity
			// sum, rounded to 2, and COALESCE turns a NULL result into 0.00.
			sql = "SELECT CAST(@a := @a + 1 AS SIGNED INTEGER) as RBR,"
				+ "T.N_BREND,T.BREND,T.GRUPA,T.N_GRUPA,T.SIFRA,T.NAZIV,T.BAR_KOD,T.JM,T.KOL,T.CIJENA,T.VRIJEDNOST,T.SIFRAS "
				+ " from(select @a := 0) a,(SELECT N.SIFRA,N.NAZIV, N.BAR_KOD,N.JM,"
				+ "SUM(PS.KOL) as KOL,COALESCE(ROUND((( SUM( IF(V.STRANA = 'I',PS.IZNMALD - PS.IZNMALD,"
				+ "(IF(V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD)))) - SUM( IF(V.STRANA = 'U' OR V.STRANA = 'N' "
				+ " OR V.STRANA = 'F',PS.IZNMALD - PS.IZNMALD,(IF(V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD)))))/(" +
				" SUM(IF(V.STRANA = 'I' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.KOL - PS.KOL,(IF(V.KOEF = - 1, "+
				"PS.KOL * V.KOEF, PS.KOL)))) - SUM(IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.KOL -"+
				" PS.KOL,( IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)))))),2),0.00) " +
				"as CIJENA,"
				+ "SUM(IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD - PS.IZNMALD,(IF(V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD))))"
				+ "VRIJEDNOST,"
				+ "S.SIFRA SIFRAS,N.BREND AS N_BREND,B.NAZIV AS BREND,G.SIFRA GRUPA,G.NAZIV AS N_GRUPA "
				+ "from promet as P "
				+ "LEFT OUTER JOIN promets AS PS  ON PS.PROMETID = P.ID "
				+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
				+ "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				+ "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
				+ "LEFT OUTER JOIN skla AS PRS  ON P.PRSID = PRS.ID "
				+ "LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA "
				+ "LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
				+ "LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "
				+ "LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "
				+ "LEFT OUTER JOIN porez AS PO  ON PS.POREZID = PO.ID "
				+ "LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID "
				+ "AND N.ID = C.NOMENID "
				+ (Opcije.viseGodina?" AND C.GODINA=P.GODINA ":"")
				+ "where P.SKLAID = ? "
				+ " AND N.PROIZVOD <> 'U' "
				+ "AND (P.DPO BETWEEN ? and ?)"
				+ vrpromUslov
						
				+ (brend != 0 ? " AND N.BREND= ? " : "")
				+ (grupaid != 0 ? " and N.GRUPAID= ? " : "")
				+ (komitent_proizvodzac != 0 ? "  AND N.SIFRAPRID = ? " : "")
				+ (komitent_uvoznik != 0 ? "  AND N.UVOZNIKID = ? " : "")
				+ "GROUP BY N.SIFRA"+
						" )T"+havingLista + " order by KOL";

			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
		
		
		}
		// report and naslov are set after the query, and the title is added to the parameter map
		// before the report is prepared.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// Called after pom_kartica is replaced, so the table is switched to the new model and its
		// columns are sized.
		configureTable();
		// Only the VRIJEDNOST column is totalled. The total is rounded to 2 decimals and formatted
		// into the red total field.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "VRIJEDNOST" });
		txtSaldoVrednost
				.setText(NumberUtil.formatNumber(
							NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());

		// The report is prepared from the same cursor and parameters shown on screen, before the
		// superclass print handling runs.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Only edit-mode selections open a window. The row's SIFRA value is passed for both item
	 * arguments, with the warehouse code and year from the last validation.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(
					application, sifras, godina,
					pom_kartica.getIntAtCol(aRow, "SIFRA"),
					pom_kartica.getIntAtCol(aRow, "SIFRA"));
			application.showFrame(form);
		}
	}


	/**
	 * aControl marks how far to validate: checks run in screen order and return true on reaching
	 * that control. For example, leaving txtDatumDo checks warehouse, importer, manufacturer and
	 * datumOd, but not datumDo itself.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Values are always re-read first, so callers get fresh fields even when this returns at
		// the first check.
		saEkrana();
		if (aControl == txtSifras)
			return true;
		if (sifras != 0) {
			// A non-zero code with an empty name field means the lookup found no warehouse. A code
			// of 0 is rejected outright, since every query filters on the warehouse.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		
		// Importer and manufacturer are optional: 0 passes, and a non-zero code fails only when
		// its name field is empty.
		if (aControl == txtKomitent_uvoznik)
			return true;
		if (komitent_uvoznik>0) {
			if (txtKomitent_uvoznik_Natpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Šifra komitenta je neispravna.");
				SwingUtil.setFocusTo(txtKomitent_uvoznik, true);
				return false;
			}
		}
		// This lookup also runs for code 0, which normally finds no row and leaves komtid_uvoznik
		// at 0. printPressed relies on this ID being resolved here.
		if(Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent_uvoznik);
		CursorTableModel rskomt = readTab("komt");		

		komtid_uvoznik = !rskomt.isEmpty() ? rskomt
				.getIntAtCol("ID") : 0;
				
		// Returning here for the manufacturer field happens after the importer ID is resolved but
		// before the manufacturer ID is.
		if (aControl == txtKomitent_proizvodzac)
			return true;
		if (komitent_proizvodzac>0) {
			if (txtKomitent_proizvodzac_Natpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Šifra proizvođača je neispravna.");
				SwingUtil.setFocusTo(txtKomitent_proizvodzac, true);
				return false;
			}
		}
		if(Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent_proizvodzac);
		CursorTableModel komtrs = readTab("komt");		

		komtid_proizvodzac = !komtrs.isEmpty() ? komtrs
				.getIntAtCol("ID") : 0;
		
		
		// Both dates are required, because the queries use them in BETWEEN.
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal start and end dates pass, since only a start strictly after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil
					.prikaziNeispravanUnos(
							this,
							"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		

		
		
		// Brand, group, description, movement type and quantity fields are not checked here.
		return true;
	}

}
