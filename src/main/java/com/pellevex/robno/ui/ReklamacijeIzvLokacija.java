/*
 * Builds a Swing report screen that lists complaint lines by a date range and, optionally, by
 * document number, customer code and article. saEkrana copies the user's entries into fields.
 * unosIspravanDo checks them up to the control being left. printPressed then turns them into a
 * parameterised MySQL query, and the result becomes both the on-screen table model and the data
 * for the printed report. The barcode drives an article lookup cached through barStari, so the
 * database is read again only when a non-empty barcode changes. A filter value of 0 means the
 * matching condition is left out of the query.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides IzvjestajMrezaFrame's component, layout, print and table methods, and writes its
 * inherited pom_kartica, report and naslov fields.
 */
public class ReklamacijeIzvLokacija extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 1L;
	
	private JTextField			txtDok;			//broj dokumenta
	private JTextField			txtKomt;		//komitent
	private JTextField			txtKomtNaziv;	//komitent naziv
	private JTextField			txtBar;			//barkod
	private JTextField			txtNomen;		//artikal
	private JTextField			txtNomenNaziv;
	private JTextField			txtDatumOd;		//datum kreiranja reklamacije od
	private JTextField			txtDatumDo;		//datum kreiranja reklamacije do
	
	/**
	 * Parsed filter values, where 0 means no filter; saEkrana passes 0 as the default when parsing
	 * these fields.
	 */
	private int					dok = 0;		//broj dokumenta
	private int					komt = 0;		//komitent
	private int					nomen = 0;		//artikal
	
	/**
	 * Holds the trimmed barcode, or "0" when the field is empty, so parsing bar later gives
	 * article code 0.
	 */
	private String				bar = "";		//barkod
	/**
	 * Last barcode looked up; comparing bar against it, ignoring case, skips the nomen lookup when
	 * the barcode has not changed between validations.
	 */
	private String				barStari = "";	//pamtimo prethodni barkod
	
	/**
	 * Stays null until saEkrana parses the fields; validation will not pass the date fields while
	 * either date is null.
	 */
	private Date				datumOd = null;	//datum od
	private Date				datumDo = null;	//datum do	
	
	public ReklamacijeIzvLokacija(Application aApp) {
		// The date fields are used on the following lines, so initComponents must already have
		// created them by the time the superclass constructor returns.
		super(aApp, 970, 420);
		setTitle(Nazivi.Izvještaj(false)+" reklamacije za lokaciju dokumenta");
		
		//default datumi od i do
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		
		// Binds the table to the inherited pom_kartica before any query runs; printPressed later
		// replaces pom_kartica and rebinds it in configureTable.
		tblSpisak.setModel(pom_kartica);
		pack();	
	}

	/**
	 * kreiranje komponenti iskoristljivih u GUI
	 * metoda za inicijalizovanje komponenti
	 * za GUI
	 */
	protected void initComponents(){
		//dokument
		txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		// Document numbers are numeric and at most seven characters.
		txtDok.setDocument(new NumberDocument(7));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application, potvrda);

		//komitent
		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(7));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		//komitent naziv
		txtKomtNaziv = SwingUtil.createReadOnlyTextField(305);
		// NazivPoKljucuListener is given the KOMT table, the SIFRA key column and the NAZIV name
		// column to fill txtKomtNaziv; unosIspravanDo treats an empty name next to a non-zero code
		// as an unknown customer.
		txtKomt.addFocusListener(new NazivPoKljucuListener(
				txtKomt,txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
		//browse
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		
		//artikal
		txtBar = SwingUtil.createSelectAllTextField(50, true);
		// Barcodes are text of up to sixteen characters, because they are looked up as strings.
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(
				txtBar, application, potvrda));
		
		// Both article fields are read-only, since unosIspravanDo fills them from the barcode
		// lookup.
		txtNomen = SwingUtil.createReadOnlyTextField(60);
		txtNomenNaziv = SwingUtil.createReadOnlyTextField(245);
		
		//datum dokumenta od
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		//datum dokumenta do
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));		
	}

	/**
	 * layout za koncepte u centralnom delu
	 * metoda
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		// Stacks one row per filter in a single-column grid, in the same order unosIspravanDo
		// checks them: document, customer, article, dates.
		JPanel panelKljuc = createGridPane(0, 1);
		
		//broj dokumenta
		JPanel panelDok = createFlowPane();
		panelDok.add(SwingUtil.createJLabel("Dokument:", 120));
		panelDok.add(txtDok);
		panelKljuc.add(panelDok);

		//komitent
		JPanel panelKomt = createFlowPane();
		panelKomt.add(SwingUtil.createJLabel("Komitent:", 120));
		panelKomt.add(txtKomt);
		panelKomt.add(txtKomtNaziv);
		panelKljuc.add(panelKomt);
		
		//artikal
		JPanel panelNomen = createFlowPane();
		panelNomen.add(SwingUtil.createJLabel("Artikal:", 120));
		panelNomen.add(txtBar);
		panelNomen.add(txtNomen);
		panelNomen.add(txtNomenNaziv);
		panelKljuc.add(panelNomen);
		
		//datumi
		JPanel panelDatum = createFlowPane();
		panelDatum.add(SwingUtil.createJLabel("Datum od:", 120));
		panelDatum.add(txtDatumOd);
		panelDatum.add(SwingUtil.createJLabel("do:", 20));
		panelDatum.add(txtDatumDo);
		panelKljuc.add(panelDatum);
		
		aContainer.add(panelKljuc);		
	}

	/**
	 * layout za dugmad i druge komponente u istočnom delu
	 * metoda
	 */
	protected void layoutComponentsEast(Container aContainer) {

		JPanel panelDugmad = createGridPane(0, 1);

		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false)+" reklamacije", "ReklamacijaIzvjestajLokacija")));
		
		aContainer.add(panelDugmad);
	}
	
	/**
	 * Adds nothing to the west area.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		
		JPanel panelSaldo = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red.add(createButton(new StampacAction(this, "Štampač", txtDok)));

		panelSaldo.add(red);

		aContainer.add(panelSaldo);
	}
	
	/**
	 * Copies every filter field into its member, trimming text first; both unosIspravanDo and
	 * printPressed call it first, so checks see the current input.
	 */
	public void saEkrana() {
		
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		
		bar = (txtBar.getText().trim().length()>0) ? txtBar.getText().trim(): "0";
		// When the barcode has not changed, this reread of txtNomen carries the previously
		// looked-up code forward; otherwise unosIspravanDo overwrites nomen.
		nomen = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
		
		// unosIspravanDo treats a null result here as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	 }
	
	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only the fields before it; any other control runs every check. A failure shows
	 * a message, moves focus to the offending field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl){
		
		saEkrana();
		
		//*************************
		//dokument
		//***********************
		if (aControl==txtDok){
			return true;
		}
				
		//***********************
		//komitent
		//**********************
		if (aControl==txtKomt){
			return true;
		}		
		// This check sits after the txtKomt return, so an unknown code is reported when a later
		// field is checked, not when the customer field is left; for example, code 42 with an
		// empty name fails here.
		if (komt!=0 && txtKomtNaziv.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		
		//********************************
		//barkod
		//********************************
		if (aControl == txtBar){
			return true;
		}
		
		//********************************
		//ukoliko je barkod korektno unesen
		//trebamo pronaci artikal
		//********************************		
		if (txtBar.getText().length()>0){
			//ukoliko trebamo tražiti barkod
			if (!bar.equalsIgnoreCase(barStari)){
				// Stored before the lookup, so the same barcode is not queried again on the next
				// validation, whether or not it was found.
				barStari = bar;
				
				//pronalazimo id artikla pod tim barkodom
				int id = Procedure.nadjiNomenId(bar);

				//tražimo u nomen
				dodajUslov("ID", id);
				// Reads nomen for the ID found under this barcode; a hit supplies the article code
				// and name shown next to the barcode.
				CursorTableModel rs = readTab("nomen");							

				boolean result = rs.isEmpty() ? false: true;

				nomen = result ? rs.getIntAtCol("SIFRA") : 0;
				
				txtNomen.setText(result ? rs.getStringAtCol("SIFRA") : "");

				txtNomenNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");

				//artikal nije pronađen, šifru uzimamo iz barkoda
				if (rs.isEmpty()){					
					// With no article for the barcode, the barcode itself is parsed as the article
					// code, so typing 1234 filters by code 1234 with no name shown.
					nomen = NumberUtil.strToIntDef(bar, 0);
					txtNomen.setText("" + nomen);
					txtNomenNaziv.setText("");
				}
					
			}
		}
		else{
			
			// For an empty field bar is "0" from saEkrana, so nomen becomes 0, txtNomen shows 0
			// and no article filter applies; barStari becomes "0" so the next non-empty barcode is
			// looked up.
			barStari = bar;
			nomen = NumberUtil.strToIntDef(bar, 0);
			txtNomen.setText("" + nomen);
			txtNomenNaziv.setText("");			
		}			
	
		//*****************************
		//datum od
		//*****************************		
		if (aControl==txtDatumOd){
			return true;
		}

		if (datumOd==null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;			
		}	
				
		//*****************************
		//datum do
		//*****************************		
		if (aControl==txtDatumDo){
			return true;
		}
		
		if (datumDo==null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;			
		}
		
		// Equal dates pass because after is strict, matching the inclusive >= and <= bounds in the
		// query.
		if (datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od ne može biti veći od datuma do!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * osnovna ideja je da uzmemo parametre sa ekrana
	 * i presjecemo u selektu koji ovde pravimo na osnovu uslova
	 */
	public void printPressed(Component aControl, String aName, String aReport){
		/*
		 * provjera je li ne postoje greške u unosu
		 */
		saEkrana();
		// Unless aControl is one of the filter fields, every check runs before the report is
		// built.
		if (!unosIspravanDo(aControl)){
			return;
		}
		
		//ukoliko postoji komtpred, presjecamo
		if (Opcije.komtpred){
			// With the komtpred option, the customer lookup also matches the current company's
			// SIFRAP, not just the code.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		//komitent
		dodajUslov("SIFRA", komt);
		//presjek dodajemo nad ID-em komitenta
		CursorTableModel rs = findCol("komt", "ID");
		// Turns the entered customer code into its row ID, which the query filters on; with no
		// match komtid is 0.
		int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		//paramteri za report
		Map<String,Object> paramsMap = new HashMap<String,Object>();		

		// Formatted values for the report header; the same dates go into the query parameters
		// below unformatted.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		//parametri
		ArrayList<Object> params = new ArrayList<Object>();
		// params must follow the order of the ? placeholders: the two dates, then dok, komtid and
		// nomen only when non-zero, in the order their AND clauses are appended. For example, dok
		// 0, komt 5 and nomen 0 give the list datumOd, datumDo, komtid, and the single extra
		// clause AND K.ID=?.
		params.add(datumOd);
		params.add(datumDo);

		//za dokument koji smo unijeli
		if (dok != 0){
			params.add(dok);
		}
		
		//za komitenta koji je unijet
		if (komt != 0){
			params.add(komtid);
		}

		//artikal
		if (nomen != 0){
			params.add(nomen);
		}
				
		// The outer query numbers rows 1, 2, 3 and so on with the session variable @a, which the
		// derived table (select @a:=0) resets on each run.
		String sql =  "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.DOK, T.RED, T.DATKREIR, T.SIFRAK, T.KOMT, T.SIFRAN, T.NOMEN, "+
							//Zapisnik
							" T.ZAPISNIK, T.ODGOVORNO_LICE, "+
							//Zahtev
							" T.ZAHTEV, T.ODGOVORNO_LICE1, "+
							//Formiranje tima KK
							" T.FORMIRANJE_TIMA, T.ODGOVORNO_LICE2, "+
							//Rešavanje KK
							" T.RES_KK, T.ODGOVORNO_LICE3, "+
							//Predlog rešenja			
							" T.PREDLOG_RES, T.ODGOVORNO_LICE4 ";		

		//select		
		sql += " from (select @a:=0)a,(select @b:=0)b, ";
		// Gives one row per complaint line, grouped by document and line number, with a D/N flag
		// and the responsible user for each stage. ISNULL(MAX(x.RBR))=0 holds when at least one
		// stage row matches, so FORMIRANJE_TIMA, RES_KK and PREDLOG_RES show D once such a row
		// exists. The LIMIT of 18446744073709551615, the largest unsigned 64-bit value, drops no
		// rows and keeps the inner ORDER BY applied before numbering.
		sql +=	" (SELECT "+
		//Osnovno
		" RD.DOK AS 'DOK', "+
		" RDS.RBR AS 'RED', "+
		" RD.DATKREIR , "+
		" K.SIFRA AS 'SIFRAK', "+
		" K.NAZIV AS 'KOMT', "+
		" N.SIFRA AS 'SIFRAN', "+
		" N.NAZIV AS 'NOMEN', "+
		//Zapisnik
		" IF(RDS.RBR<>0, 'D', 'N') AS 'ZAPISNIK' , "+
		" KO.NAZIV  AS ODGOVORNO_LICE, "+
		//Zahtev
		" IF(RD.SIFKORRES<>0, 'D', 'N') AS 'ZAHTEV', "+
		" KO1.NAZIV AS ODGOVORNO_LICE1, "+
		//Formiranje tima KK
		" IF(ISNULL(MAX(RTK.RBR))=0, 'D', 'N') AS 'FORMIRANJE_TIMA', "+
		" KO2.NAZIV  AS ODGOVORNO_LICE2, "+
		//Rešavanje KK
		" IF(ISNULL(MAX(RRK.RBR))=0, 'D', 'N') AS 'RES_KK', "+
		" KO3.NAZIV  AS ODGOVORNO_LICE3, "+
		//Predlog rešenja			
		" IF(ISNULL(MAX(RPS.RBR))=0, 'D', 'N') AS 'PREDLOG_RES', "+
		" KO4.NAZIV  AS ODGOVORNO_LICE4  ";
		//FROM
		sql += " FROM reklamacija_dobs as RDS ";
		// Although the joins are outer, the WHERE on RD.DATKREIR drops lines without a parent
		// complaint, because a NULL date fails both comparisons.
		sql += " LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID ";
		sql += " LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID=RDS.PREDRACID and PS.RBR=RDS.PREDRACSRBR ";		
		sql += " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID ";
		sql += " LEFT OUTER JOIN komt AS K ON K.ID=RD.KOMTID ";
		sql += " LEFT OUTER JOIN nomen AS N ON N.ID=RDS.NOMENID ";

		//Zapisnik
		sql += " LEFT OUTER JOIN korisnik AS KO ON RD.SIFKORPOD=KO.JAVNA ";
		//Zahtev
		sql += " LEFT OUTER JOIN korisnik AS KO1 ON RD.SIFKORRES=KO1.JAVNA ";
		//Formiranje tima KK
		sql += " LEFT OUTER JOIN reklamacija_tim_kk AS RTK ON RDS.REKLAMACIJAID=RTK.REKLAMACIJAID AND RTK.RBR_REKL = RDS.RBR ";
		sql += " LEFT OUTER JOIN korisnik AS KO2 ON RTK.SIFKOR=KO2.JAVNA ";
		//Rešavanje KK
		sql += " LEFT OUTER JOIN reklamacija_res_kk AS RRK ON RDS.REKLAMACIJAID=RRK.REKLAMACIJAID AND RRK.RBR_REKL = RDS.RBR ";
		sql += " LEFT OUTER JOIN korisnik AS KO3 ON RRK.SIFKOR=KO3.JAVNA ";
		//Predlog rešenja			
		sql += " LEFT OUTER JOIN reklamacija_predlog_res AS RPS ON RDS.REKLAMACIJAID=RPS.REKLAMACIJAID AND RPS.RBR_REKL = RDS.RBR ";
		sql += " LEFT OUTER JOIN korisnik AS KO4 ON RPS.SIFKOR=KO4.JAVNA ";
		//WHERE
		sql += " WHERE RD.DATKREIR>=? AND RD.DATKREIR<=? ";

		//dokument
		sql += (dok==0) ? "": "  AND RD.DOK=? ";
		//komitent
		sql += (komt==0) ? "": "  AND K.ID=? ";
		//nomen
		sql += (nomen==0) ? "": "  AND N.SIFRA=? ";
		//grupisanje
		sql +=	" GROUP BY RD.DOK,RDS.RBR ";
		// zavrsno
		sql += " ORDER BY RD.DOK, RDS.RBR LIMIT 18446744073709551615)T ORDER BY RBR " ;

		
		// The result replaces pom_kartica, so the table and the printed report share one cursor.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		//sada znamo koji je report
		report = aReport;
		// The title can be looked up only once aReport is known, and it must be in paramsMap
		// before PripremiReport runs.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// Rebinds the table to the new cursor before the report is prepared from it.
		configureTable();
		
		//priprema reporta
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);		
		
		super.printPressed(aControl, aName, aReport);
	}			
	
	/**
	 * Sets column titles and widths only when the query returned columns; otherwise only the
	 * superclass setup runs.
	 */
	protected  void configureTable(){
		
		if (pom_kartica.getColumnCount()!=0)
		{
			// Column names passed to setColumn below must match the outer SELECT aliases, such as
			// RBR, SIFRAK and ODGOVORNO_LICE4.
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, an fh of 1.2 gives
			// (int)(25.0*1.2), which is 30 pixels.
			tblSpisak.setRowHeight((int)(25.0*Procedure.fh));
			
			for (int i=0; i < tblSpisak.getColumnCount(); i++){
			}

			//rbr
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 40, 40);
			
			//dokument
			SwingUtil.setColumn(tblSpisak, "DOK", 40, 40, 40);
			
			//red
			SwingUtil.setColumn(tblSpisak, "RED", 40, 40, 40);
			
			//datum
			SwingUtil.setColumn(tblSpisak, "DATKREIR", 0, 0, 0);
			
			//sifra komitenta
			SwingUtil.setColumn(tblSpisak, "SIFRAK", "ŠIFRA", 40, 45, 50);
			
			//komitent
			SwingUtil.setColumn(tblSpisak, "KOMT", "KOMITENT", 0, 0, 0);
			
			//šifra artikla
			SwingUtil.setColumn(tblSpisak, "SIFRAN", "ŠIFRA", 40, 45, 50);
			
			//artikal
			SwingUtil.setColumn(tblSpisak, "NOMEN", "ARTIKAL", 0, 0, 0);
			
			//zapisnik
			SwingUtil.setColumn(tblSpisak, "ZAPISNIK", 60, 70, 80);
			
			//odg. lice za zapisnik
			SwingUtil.setColumn(tblSpisak, "ODGOVORNO_LICE", "ODG. LICE ZAPISNIKA", 100, 105, 110);
			
			//zahtev
			SwingUtil.setColumn(tblSpisak, "ZAHTEV", "ZAHTEV", 60, 70, 80);
			
			//odg. lice za zahtev
			SwingUtil.setColumn(tblSpisak, "ODGOVORNO_LICE1", "ODG. LICE ZAHTEVA", 100, 105, 110);
			
			//formiranje tima KK
			SwingUtil.setColumn(tblSpisak, "FORMIRANJE_TIMA", "FORMIRANJE TIMA KK", 60, 70, 80);
			
			//odg. lice za formiranje tima kk
			SwingUtil.setColumn(tblSpisak, "ODGOVORNO_LICE2", "ODG. LICE FORMIRANJA TIMA KK", 100, 105, 110);
			
			//rešavanje KK
			SwingUtil.setColumn(tblSpisak, "RES_KK", "REŠAVANJE KK", 60, 70, 80);
			
			//odg. lice za rešavanje kk
			SwingUtil.setColumn(tblSpisak, "ODGOVORNO_LICE3", "ODG. LICE REŠAVANJA KK", 100, 105, 110);
			
			//predlog rešenja kk
			SwingUtil.setColumn(tblSpisak, "PREDLOG_RES", "PREDLOG REŠENJA", 60, 70, 80);
			
			//odg. lice za predlog rešenja kk
			SwingUtil.setColumn(tblSpisak, "ODGOVORNO_LICE4", "ODG. LICE PREDLOG REŠENJA", 100, 105, 110);	
		}

		// Runs after the column setup in every case, including when the result had no columns.
		super.configureTable();
		
	}
	
	/**
	 * Selecting a row does nothing in this report.
	 */
	public void onItemSelect(
			int aRow, String aColumnName, String aTablename, boolean aEditMode) {
	}
}
