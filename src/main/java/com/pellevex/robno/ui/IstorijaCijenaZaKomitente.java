/*
 * Builds a report screen of customer-specific article prices. It covers both the current rows of
 * komt_cena and the changed or deleted rows kept in komt_cena_istorija. initComponents creates the
 * filter fields and the layout methods place them. unosIspravanDo reads the screen through
 * saEkrana, resolves typed article codes to nomen SIFRA values and checks the ranges step by step
 * up to a given control. printPressed reruns that validation, builds one SQL query and a matching
 * parameter list from the parsed fields, then shows the cursor in the table and hands it to the
 * report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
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

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IstorijaCijenaZaKomitente extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatumStanjaOd;
	private JTextField txtDatumStanjaDo;
	/**
	 * Parsed date bounds; a null start bound means the matching date filter is left out of the
	 * query.
	 */
	private Date datumStanjaOd = null;
	private Date datumStanjaDo = null;
	private JTextField txtDatumUnosaOd;
	private JTextField txtDatumUnosaDo;
	private Date datumUnosaOd = null;
	private Date datumUnosaDo = null;
	private JTextField txtSifraKor;
	private JTextField txtSifraKorNaziv;
	private JRadioButton radioSve;
	private JRadioButton radioPregled;
	private JRadioButton radioIzmjenjeno;
	private JRadioButton radioObrisano;
	/**
	 * Article codes resolved from the Od/Do fields; 0 in sifranOd means no article range is
	 * applied.
	 */
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	/**
	 * Last code looked up in nomen for each field, so an unchanged entry is not queried again on
	 * every validation.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	/**
	 * Customer and user codes parsed from the screen; 0 means that filter is not applied.
	 */
	private int sifrak = 0;
	private int sifkor = 0;
	
	public IstorijaCijenaZaKomitente(Application application) {
		super(application, 800, 340);
		setTitle("Istorija cijena za komitente");
		// The state-date range defaults to 01.01. of the company year at 00:00:00 through today at
		// 23:59:59; entry dates start empty and so start unfiltered.
		txtDatumStanjaOd.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(Util.strToDate("01.01."+ Procedure.godina_preduzeca),0,0,0)));
		txtDatumStanjaDo.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(new Date(), 23, 59, 59)));
		pack();
	}

	@Override
	protected void initComponents() {
		txtBarOd = SwingUtil.createSelectAllTextField(80,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// The key listener lets the user browse articles and write the chosen code into this
		// field; the same setup is repeated for txtBarDo.
		txtBarOd.addKeyListener(KeyListeners.browseNomen(txtBarOd,application,potvrda));
		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtBarDo = SwingUtil.createSelectAllTextField(80,true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		txtBarDo.addKeyListener(KeyListeners.browseNomen(txtBarDo,application,potvrda));
		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtSifrak = SwingUtil.createSelectAllTextField(80,true,JTextField.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(3));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(420);
		// On focus change, the customer name is filled from KOMT by matching SIFRA to the typed
		// number.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
		txtSifraKor = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(440);
		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor,application));
		// The user name is looked up in korisnik by the JAVNA column, the same column the query
		// joins on through C.SIFKOR.
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor, txtSifraKorNaziv, 
				"korisnik", "JAVNA", "NAZIV"));
		
		// All four date fields share the mask "dd.mm.yyyy u hh:mm:ss", which Util.strToDateTime
		// parses in saEkrana.
		txtDatumStanjaOd = SwingUtil.createJFormattedField(125,"##.##.#### u ##:##:##",JTextField.LEFT,false);
		txtDatumStanjaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumStanjaDo = SwingUtil.createJFormattedField(125,"##.##.#### u ##:##:##",JTextField.LEFT,false);
		txtDatumStanjaDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaOd = SwingUtil.createJFormattedField(125,"##.##.#### u ##:##:##",JTextField.LEFT,false);
		txtDatumUnosaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaDo = SwingUtil.createJFormattedField(125,"##.##.#### u ##:##:##",JTextField.LEFT,false);
		txtDatumUnosaDo.addFocusListener(new ProveraUnosaListener(this));
		
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioPregled = SwingUtil.createJRadioButton("Upisano", false);
		radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), false);
		radioObrisano = SwingUtil.createJRadioButton("Obrisano", false);
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Istorija " + Nazivi.cijena(false) + " za komitente", "IstorijaCijenaZaKomitente")));
		container.add(content);		
	}
	
	@Override
	protected void layoutComponentsWest(Container container) {
		// The order added here is the order in which the four options appear in the stacked radio
		// group.
		ArrayList<JRadioButton> nizopcija= new ArrayList<>();
		nizopcija.add(radioSve);
		nizopcija.add(radioPregled);
		nizopcija.add(radioIzmjenjeno);
		nizopcija.add(radioObrisano);
		container.add(SwingUtil.createRadioGroupPane(nizopcija,4,1));
	}
	
	@Override
	protected void layoutComponentsCenter(Container container) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 102));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 102));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 102));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 102));
		row.add(txtSifraKor);
		row.add(txtSifraKorNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum unosa od:", 102));
		row.add(txtDatumUnosaOd);
		row.add(SwingUtil.createJLabel("do:", 249));
		row.add(txtDatumUnosaDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum stanja od:", 102));
		row.add(txtDatumStanjaOd);
		row.add(SwingUtil.createJLabel("do:", 249));
		row.add(txtDatumStanjaDo);
		content.add(row);
		
		container.add(content);	
	}
	
	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel panelGlavni = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač",txtBarOd)));
		row.add(SwingUtil.createJLabel(" ", 890));
		panelGlavni.add(row);
		container.add(panelGlavni);
	}
	
	@Override
	public void saEkrana() {
		// An empty article field becomes "0", so that the later parse yields code 0, meaning no
		// range.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim():"0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim():"0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifkor = NumberUtil.strToIntDef(txtSifraKor.getText(), 0);
		
		// Empty or unparsable date fields come back as whatever Util.strToDateTime returns; the
		// query checks only for null.
		datumUnosaOd = Util.strToDateTime(txtDatumUnosaOd.getText().trim());
		datumUnosaDo = Util.strToDateTime(txtDatumUnosaDo.getText().trim());
		datumStanjaOd = Util.strToDateTime(txtDatumStanjaOd.getText().trim());
		datumStanjaDo = Util.strToDateTime(txtDatumStanjaDo.getText().trim());
	}
	
	
	@Override
	public boolean unosIspravanDo(Component control) {
		// Parse first so every check below works on the current screen values.
		saEkrana();
		
		// Each control check returns early, so only the fields before the control being validated
		// are checked.
		if (control == txtBarOd) {
			return true;
		}
		
		if (txtBarOd.getText().length() > 0){
			// Only a changed code triggers a nomen lookup; otherwise sifranOd keeps the value
			// saEkrana read back from txtSifranOd.
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				// Filters the nomen read by the ID that Procedure.nadjiNomenId returns for the
				// typed code.
				dodajUslov("ID",Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA"):0;
				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA"):"");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV"):"");
				// With no nomen match, the typed text is taken as a plain article code: "150"
				// gives 150, while non-numeric text gives 0 and drops the article filter.
				if (rs.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText("" + sifranOd);
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			// An empty field went through saEkrana as "0", so this sets sifranOd to 0 and shows
			// "0".
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText("" + sifranOd);
			txtSifranOdNatpis.setText("");
		}
		
		if (control == txtBarDo) {
			// On reaching the Do field, it is prefilled with the Od code, or cleared when Od is
			// empty, and selected so typing replaces it.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			return true;
		}
		if (txtBarDo.getText().length() > 0){
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				dodajUslov("ID",Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				if (result) {
					sifranDo = result ? rs.getIntAtCol("SIFRA"):0;
					txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA"):"");
					txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV"):"");
				} else {
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(""+sifranDo);
					txtSifranDoNatpis.setText("");
				}
			}
		} else {
			barDoStari = barDo;
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(""+sifranDo);
			txtSifranDoNatpis.setText("");
		}	
		
		// Example: Od resolves to 150 and Do is left empty, so sifranDo is 0 and 150 > 0 is
		// rejected; leaving both empty gives 0 and 0, which passes.
		if(sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		
		// Customer and user fields have no cross-field rule, so stopping at either of them
		// succeeds.
		if (control == txtSifrak) {
			return true;
		}
		
		if (control == txtSifraKor) {
			return true;
		}
		
		if (control == txtDatumUnosaOd) {
			return true;
		}
		if (control == txtDatumUnosaDo) {
			return true;
		}
		// This is reached only once validation has passed both entry-date fields. A null start
		// or end date skips the comparison.
		if (datumUnosaOd!=null && datumUnosaDo!=null && datumUnosaOd.after(datumUnosaDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumUnosaOd, true);
			return false;
		}
		
		if (control == txtDatumStanjaOd) {
			return true;
		}
		if (control == txtDatumStanjaDo) {
			return true;
		}
		// The same start-before-end rule for the state dates; a null bound on either side skips
		// it.
		if (datumStanjaOd!=null && datumStanjaDo!=null && datumStanjaOd.after(datumStanjaDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumStanjaOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component control, String name, String reportName) {
		SystemOut.println("PRINT !");
		
		// Runs the same step-by-step validation and aborts printing on the first failed check.
		if (!unosIspravanDo(control)) {
			return;
		}
		
		paramsMap = new HashMap<>();
		// Builds a readable filter summary for the report, e.g. "ARTIKAL OD: 100 DO: 200; KOMT: 5
		// - name".
		paramsMap.put("filteri", (sifranOd != 0 ? "ARTIKAL OD: " +sifranOd +  " DO: " +sifranDo : "SVI ARTIKLI") +
		(sifrak != 0 ? "; KOMT: " +sifrak + " - " + txtSifrakNatpis.getText().trim() : "") +
		(sifkor != 0 ? "; KORISNIK: " +sifkor + " - " + txtSifraKorNaziv.getText().trim() : "") +
		(datumUnosaOd != null ? "; DATUM UNOSA OD: " +Util.formatDateTime(datumUnosaOd) +  " DO: " +Util.formatDateTime(datumUnosaDo) : "" ) +
		(datumStanjaOd != null ? "; DATUM STANJA OD: " +Util.formatDateTime(datumStanjaOd) +  " DO: " +Util.formatDateTime(datumStanjaDo) : ""));
		
			// parameters follow the order of the placeholders in each part of the UNION
			ArrayList<Object> params = new ArrayList<Object>();
			// The current-price part binds the article range right after the customer, matching
			// where its BETWEEN sits in that WHERE clause.
			if (radioPregled.isSelected() || radioSve.isSelected()) {
				if (Opcije.komtpred) params.add(Procedure.sifra_preduzeca);			
				if(sifrak != 0) params.add(sifrak);
				if(sifranOd != 0) { params.add(sifranOd); params.add(sifranDo); }
				if(sifkor != 0) params.add(sifkor);
				if(datumUnosaOd!=null) { params.add(datumUnosaOd); params.add(datumUnosaDo); }
				if(datumStanjaOd!=null) { params.add(datumStanjaOd); params.add(datumStanjaDo); }
			}
			// The history part binds the article range last, because there it filters through a
			// HAVING clause at the end of the statement.
			if (radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()) {
				if (Opcije.komtpred) params.add(Procedure.sifra_preduzeca);
				if(sifrak != 0) params.add(sifrak);
				if(sifkor != 0) params.add(sifkor);
				if(datumUnosaOd!=null) { params.add(datumUnosaOd); params.add(datumUnosaDo); }
				if(datumStanjaOd!=null) { params.add(datumStanjaOd); params.add(datumStanjaDo); }
				if(sifranOd != 0) { params.add(sifranOd); params.add(sifranDo); }
			}
			// RBR numbers rows with the user variable @a, which the cross join with (select @a:=0)
			// resets for each run. The inner ORDER BY sorts by customer, article, quantity bound,
			// state date and INDEKS. INDEKS is 1 for changed, 2 for deleted and 3 for current
			// rows, so on equal dates history precedes the current price. The very large LIMIT
			// does not cut any rows; it keeps that inner order in MySQL so the outer ORDER BY RBR
			// follows it. History rows fall back to nomen_istorija for articles no longer in
			// nomen, and HAVING filters on that computed SIFRA.
			String sql="SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,CAST(T.SIFRA AS SIGNED INTEGER) SIFRA,T.FAB_BROJ,T.KATBROJ, T.JM, T.NAZIV, " + 
					" T.KOMT,T.KOMT_NAZ, T.KOLOD, T.KOLDO,T.CIJENA,T.CIJENA_DEVIZA,T.RABAT,T.DOBAVLJAC_SIFRA, T.DOBAVLJAC_NAZIV,T.NOMENID,T.KOMTID," +
					"T.KORISNIK,T.DATUM_U,T.STANJE,T.DATUM_STANJA,T.SIFKOR,T.INDEKS "
					+ " FROM (select @a:=0)a,(" 
					+ (!radioPregled.isSelected() && !radioSve.isSelected()? "" :
							"SELECT N.SIFRA, N.FAB_BROJ, N.KATBROJ, N.NAZIV,N.JM,KO.SIFRA KOMT, KO.NAZIV KOMT_NAZ, C.KOLOD, C.KOLDO, C.CIJENA, C.CIJENA_DEVIZA,C.RABAT," + 
							"C.DOBAVLJAC_SIFRA, C.NAZIV DOBAVLJAC_NAZIV,C.NOMENID,C.KOMTID, C.SIFKOR,C.DATUM_U,K.NAZIV KORISNIK, 'Upisano' STANJE,C.DATUM_U DATUM_STANJA, 3 INDEKS" + 
							" FROM  komt_cena C "+
							" LEFT OUTER JOIN  nomen N on C.NOMENID = N.ID" + 
							" LEFT OUTER JOIN  komt KO on C.KOMTID = KO.ID" +
							" LEFT OUTER JOIN korisnik AS K ON C.SIFKOR=K.JAVNA" +
							" WHERE " + (Opcije.komtpred ? " KO.SIFRAP = ? " : " 1=1 ") +
							(sifrak != 0 ? " AND KO.SIFRA = ?  " : "") +
							(sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "") +
							(sifkor != 0 ? " AND C.SIFKOR = ?  " : "") +
							(datumStanjaOd != null? " AND (C.DATUM_U BETWEEN ? and ? )":"") +
							(datumUnosaOd != null? " AND (C.DATUM_U BETWEEN ? and ? )":""))+
							(radioSve.isSelected()?" UNION ALL ":"")+ 
							( !radioIzmjenjeno.isSelected() && !radioObrisano.isSelected() && !radioSve.isSelected()?"":
												"SELECT IFNULL(N.SIFRA,(SELECT DISTINCT SIFRA FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) SIFRA, IFNULL(N.FAB_BROJ,(SELECT DISTINCT FAB_BROJ FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) FAB_BROJ,IFNULL(N.KATBROJ,(SELECT DISTINCT KATBROJ FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) KATBROJ, " + 
							"IFNULL(N.NAZIV,(SELECT DISTINCT NAZIV FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) NAZIV,"+
							"IFNULL(N.JM,(SELECT DISTINCT JM FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1))JM,KO.SIFRA KOMT, "+
							"KO.NAZIV KOMT_NAZ, C.KOLOD, C.KOLDO, C.CIJENA, C.CIJENA_DEVIZA,C.RABAT,"+ 
							"C.DOBAVLJAC_SIFRA, C.NAZIV DOBAVLJAC_NAZIV,C.NOMENID,C.KOMTID, "+ 
							"C.SIFKOR,C.DATUM DATUM_U,K.NAZIV KORISNIK, IF(AKCIJA='I','"+Nazivi.Izmjenjeno(false)+"','Obrisano') STANJE,C.DATUM_U DATUM_STANJA, IF(AKCIJA='I',1,2) INDEKS"+ 
							" FROM " +
							" komt_cena_istorija C " +
							" LEFT OUTER JOIN  nomen N on C.NOMENID = N.ID"+
							" LEFT OUTER JOIN  komt KO on C.KOMTID = KO.ID"+
							" LEFT OUTER JOIN korisnik AS K ON C.SIFKOR=K.JAVNA"+
							" WHERE "+(Opcije.komtpred ? " KO.SIFRAP = ? " : " 1=1 ")+
							(radioIzmjenjeno.isSelected() ? " AND (C.AKCIJA = 'I') " :"") +
							(radioObrisano.isSelected() ? " AND (C.AKCIJA = 'B') " :"") +	
							(sifrak != 0 ? " AND KO.SIFRA = ?  " : "") +
							(sifkor != 0 ? " AND C.SIFKOR = ?  " : "") +
							(datumUnosaOd != null ? " AND (C.DATUM BETWEEN ? and ? )":"") +
							(datumStanjaOd != null? " AND (C.DATUM_U BETWEEN ? and ? )":"") + 
							(sifranOd != 0 ? " HAVING (SIFRA BETWEEN ? AND ?) " : ""))+
					" ORDER BY KOMT,SIFRA,KOLOD, DATUM_STANJA, INDEKS"+
					" LIMIT 18446744073709551615)T ORDER BY RBR";
			// The parameter list must hold exactly one value per "?" in the assembled SQL, in the
			// order built above.
			pom_kartica =  DataCollector.vratiKursorZa(sql,params);
			report = reportName;
			// The report title is looked up by report name and stored for the report as
			// izv_naslov.
			naslov  = Procedure.vratiNaslovReporta(report, name);
			paramsMap.put("izv_naslov", naslov);
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
			super.printPressed(control, name, reportName);
	}
	
	@Override
	protected void configureTable() {		
		// An empty cursor leaves the table model unchanged and only runs the base configuration.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			// Every column is first collapsed to zero width; those set below are shown again,
			// while NOMENID, KOMTID, SIFKOR and INDEKS stay hidden.
			for (int i = 0; i < pom_kartica.getColumnCount(); ++i) {
				SwingUtil.setColumn(tblSpisak,pom_kartica.getColumnName(i), 0, 0, 0);
			}
			// Each call sets minimum, preferred and maximum widths; SIFRA also gets the header
			// "ŠIFRA".
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 60);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 50, 100, 310);
			SwingUtil.setColumn(tblSpisak, "JM", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "KOMT", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 50, 90, 220);
			SwingUtil.setColumn(tblSpisak, "KOLOD", 20, 25, 55);	
			SwingUtil.setColumn(tblSpisak, "KOLDO", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "CIJENA_DEVIZA", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "RABAT", 20, 40, 60);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC_SIFRA", 20, 40, 60);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC_NAZIV", 30, 50, 140);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 50, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 60, 120, 250);
			SwingUtil.setColumn(tblSpisak, "STANJE", 30, 60, 125);
			SwingUtil.setColumn(tblSpisak, "DATUM_STANJA", 60, 120, 250);
		}
		super.configureTable();
	}
}
