/*
 * Shows and prints a price history. The user filters by article range, warehouse, user, entry-date
 * range and stock-date range, and picks which kind of record to list. saEkrana copies the fields
 * into member state. unosIspravanDo calls saEkrana, looks up typed article codes in nomen and
 * checks each range in field order. printPressed validates the input, then builds one SQL query
 * over current cenovnik rows, cenovnik_istorija rows or both, with a positional parameter list. It
 * loads the result into pom_kartica, which configureTable and the report preparation then share.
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

/**
 * Report frame built on IzvjestajMrezaFrame; it fills that frame's east, west, center and saldo
 * layout hooks and overrides its validation, print and table-setup hooks.
 */
public class IstorijaCijena extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * The typed article code for the lower bound, at most 16 characters; the two read-only fields
	 * after it show the numeric code and name found for it.
	 */
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumStanjaOd;
	private JTextField txtDatumStanjaDo;
	/**
	 * Parsed by saEkrana; a null start date turns that date filter off, both in the query text and
	 * in the parameter list.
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
	 * Numeric article bounds; sifranOd of 0 means no article filter, and printPressed then adds
	 * neither the BETWEEN condition nor its two parameters.
	 */
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	/**
	 * Last code already looked up, so nomen is queried only when the entry changes (compared
	 * ignoring case).
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	
	/**
	 * Zero in sifras or sifkor means "all"; godina holds the company year taken at construction
	 * and is used only when Opcije.viseGodina is set.
	 */
	private int sifras = 0;
	private int sifkor = 0;
	private int godina = 0;
	
	public IstorijaCijena(Application app) {
		super(app, 800, 340);
		setTitle("Istorija cijena");
		godina = Procedure.godina_preduzeca;
		// The default stock-date range runs from 01.01 of the company year at 00:00:00 to today at
		// 23:59:59.
		txtDatumStanjaOd.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(Util.strToDate("01.01."+Procedure.godina_preduzeca), 0, 0, 0)));
		txtDatumStanjaDo.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(new Date(), 23, 59, 59)));
		pack();
	}

	/**
	 * Creates the entry fields; each editable one gets a ProveraUnosaListener bound to this frame,
	 * so leaving it runs the frame's input checks.
	 */
	protected void initComponents() {
		txtBarOd = SwingUtil.createSelectAllTextField(80, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// KeyListeners.browseNomen is given the field, the application and potvrda.
		txtBarOd.addKeyListener(KeyListeners.browseNomen(txtBarOd, application, potvrda));
		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtBarDo = SwingUtil.createSelectAllTextField(80, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		txtBarDo.addKeyListener(KeyListeners.browseNomen(txtBarDo, application, potvrda));
		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtSifras = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// Warehouse code is limited to 3 digits; NazivPoKljucuListener gets table SKLA, key column
		// SIFRA and name column NAZIV, and writes into txtSifrasNatpis.
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtSifraKor = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(440);
		// User code is limited to 6 digits and resolved through korisnik.JAVNA, the same column
		// the query joins C.SIFKOR to.
		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor,application));		
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor,txtSifraKorNaziv,"korisnik","JAVNA", "NAZIV"));
		
		// All four date fields share a mask of date, the letter u, then time with seconds.
		txtDatumStanjaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##",2,false);
		txtDatumStanjaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumStanjaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##",2,false);
		txtDatumStanjaDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumUnosaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##",2,false);
		txtDatumUnosaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##",2,false);
		txtDatumUnosaDo.addFocusListener(new ProveraUnosaListener(this));
		
		// "Sve" starts selected; printPressed reads these four buttons to choose the query
		// branches.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioPregled = SwingUtil.createJRadioButton("Upisano", false);
		radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), false);
		radioObrisano = SwingUtil.createJRadioButton("Obrisano", false);
	}

	
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		// Single east button, a DoActionMreza with report key "IstorijaCijena".
		content.add(createButton(new DoActionMreza(this,"Istorija "+Nazivi.cijena(false),"IstorijaCijena")));
		container.add(content);
	}

	protected void layoutComponentsWest(Container container) {
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSve);
		nizopcija.add(radioPregled);
		nizopcija.add(radioIzmjenjeno);
		nizopcija.add(radioObrisano);
		// The four options are passed to SwingUtil.createRadioGroupPane as 4 rows by 1 column.
		container.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1));
	}
	
	/**
	 * One flow row per filter: article from, article to, warehouse, user, entry dates, stock
	 * dates.
	 */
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
		row.add(SwingUtil.createJLabel("Skladište:", 102));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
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
	
	protected void layoutComponentsSaldo(Container container) {
		JPanel panelGlavni = createGridPane(0, 1);
		JPanel row = createFlowPane();
		// Printer button is a StampacAction given txtBarOd; the wide blank label only pads the
		// row.
		row.add(createButton(new StampacAction(this,"Štampač", txtBarOd)));
		row.add(SwingUtil.createJLabel(" ", 890));
		panelGlavni.add(row);

		container.add(panelGlavni);
	}

	@Override
	public void saEkrana() {
		// A blank article entry becomes "0", so its number parses to 0, the "no filter" value.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		// The article number is read from the read-only display field, so it reflects the last
		// lookup in unosIspravanDo, not the raw typed text.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// User code is parsed without trim, unlike the other numeric fields.
		sifkor = NumberUtil.strToIntDef(txtSifraKor.getText(), 0);		
		
		datumUnosaOd = Util.strToDateTime(txtDatumUnosaOd.getText().trim());
		datumUnosaDo = Util.strToDateTime(txtDatumUnosaDo.getText().trim());
		
		datumStanjaOd = Util.strToDateTime(txtDatumStanjaOd.getText().trim());
		datumStanjaDo = Util.strToDateTime(txtDatumStanjaDo.getText().trim());
	}
	
	@Override
	public boolean unosIspravanDo(Component control) {
		saEkrana();

		if (control == txtBarOd) {
			return true;
		}
		if (txtBarOd.getText().length() > 0) {
			// Only a changed code triggers a lookup: the nomen ID from Procedure.nadjiNomenId
			// becomes the ID condition for readTab("nomen").
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				// With no nomen row, the typed code is used as a number, e.g. "125" gives 125 with
				// a blank name, while non-numeric text gives 0.
				if(rs.isEmpty()){
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			// Here barOd is "0", so the number becomes 0 and the display shows "0".
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd+"");
			txtSifranOdNatpis.setText("");
		}
		
		if (control == txtBarDo) {
			// Checking the "to" field pre-fills it with the "from" code and selects it, so a
			// single article needs just one confirmation.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			return true;
		}
		
		// Same lookup as the lower bound, with its own remembered code barDoStari.
		if (txtBarDo.getText().length() > 0) {
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				if(result){
					sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				}else{
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo+"");
					txtSifranDoNatpis.setText("");
				}
			}
		} else {
			barDoStari = barDo;
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo+"");
			txtSifranDoNatpis.setText("");
		}
		
		// E.g. from 150 and to 120 is refused and focus returns to txtBarDo. A from value of 0
		// passes for any to value.
		if(sifranOd> sifranDo){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		if (control == txtSifras) {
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
		// A start with no end, or a start after the end, is refused. An end without a start
		// passes, because only the start is tested.
		if(datumUnosaOd!=null){
			if(datumUnosaDo==null || datumUnosaOd.after(datumUnosaDo)){
		        SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
		        SwingUtil.setFocusTo(txtDatumUnosaOd, true);
		        return false;
			}
		}
		
		if (control == txtDatumStanjaOd) {
			return true;
		}
		
		if (control == txtDatumStanjaDo) {
			return true;
		}
		// Same rule for the stock-date range.
		if(datumStanjaOd!=null){
			if(datumStanjaDo==null || datumStanjaOd.after(datumStanjaDo)){
		        SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
		        SwingUtil.setFocusTo(txtDatumStanjaOd, true);
		        return false;
			}
		}
		return true;
	}
	
	@Override
	public void printPressed(Component control, String name, String reportName) {
		SystemOut.println("PRINT !");
		// Validation runs with the pressed control, so it stops at the same point as when that
		// field loses focus.
		if(!unosIspravanDo(control)){
			return;
		}
		paramsMap = new HashMap<String, Object>();
		// Filter summary for the report header, e.g. articles 10 to 20 in warehouse 2 gives
		// "ARTIKAL OD: 10 DO: 20; SKLADIŠTE: 2 - <name>".
		paramsMap.put("filteri", (sifranOd!=0 ? "ARTIKAL OD: "+sifranOd+" DO: "+sifranDo : "SVI ARTIKLI")
				+(sifras!=0 ? "; SKLADIŠTE: "+sifras+" - "+txtSifrasNatpis.getText().trim() : "")
				+(sifkor!=0?"; KORISNIK: "+sifkor+" - "+txtSifraKorNaziv.getText().trim() : "")
				+(datumUnosaOd!=null ?"; DATUM UNOSA OD: "+Util.formatDateTime(datumUnosaOd)+" DO: "+Util.formatDateTime(datumUnosaDo) : "")
				+(datumStanjaOd!=null ?"; DATUM STANJA OD: "+Util.formatDateTime(datumStanjaOd)+" DO: "+Util.formatDateTime(datumStanjaDo) : ""));
		// Parameters are positional, so each block must add values in step with the ? marks its
		// SELECT emits under the same conditions. With "Sve" both blocks are added, so the company
		// code appears twice.
		ArrayList<Object> params = new ArrayList<Object>();
		if (radioPregled.isSelected()||radioSve.isSelected()) {
			params.add(Procedure.sifra_preduzeca);
			if(sifras!=0){
				params.add(sifras);
			}
			if (Opcije.viseGodina)
				params.add(godina);
			if(sifranOd!=0){
				params.add(sifranOd);
				params.add(sifranDo);
			}
			if(sifkor!=0){
				params.add(sifkor);
			}
			if(datumUnosaOd!=null){
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}
			if(datumStanjaOd!=null){
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}
		}
		if ((radioIzmjenjeno.isSelected()||radioObrisano.isSelected()||radioSve.isSelected())){ 
			params.add(Procedure.sifra_preduzeca);
			if(sifras!=0){
				params.add(sifras);
			}
			if (Opcije.viseGodina)
				params.add(godina);
			if(sifkor!=0){
				params.add(sifkor);
			}
			if(datumUnosaOd!=null){
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}
			if(datumStanjaOd!=null){
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}
			// Article bounds go last in this block because they bind the HAVING clause at the end
			// of the history SELECT.
			if(sifranOd!=0){
				params.add(sifranOd);
				params.add(sifranDo);
			}
		}
		// RBR is a running row number kept in the MySQL user variable @a
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,CAST(T.SIFRA AS SIGNED INTEGER) SIFRA,T.FAB_BROJ,T.KATBROJ, T.JM, T.NAZIV,T.SKLA,T.SKLA_NAZ, T.NABCENA, T.PRODCENA,T.MINZAL,T.MAXZAL,T.LOKACIJA,T.NOMENID,T.SKLAID,T.KORISNIK,T.DATUM_U,T.STANJE,T.DATUM_STANJA,T.SIFKOR,T.INDEKS "
			+" FROM (select @a:=0)a,("
			+(radioPregled.isSelected()||radioSve.isSelected() ?
			 "SELECT N.SIFRA, N.FAB_BROJ, N.KATBROJ, N.NAZIV,N.JM,S.SIFRA SKLA, S.NAZIV SKLA_NAZ, C.NABCENA, C.PRODCENA,C.MINZAL,C.MAXZAL,C.LOKACIJA,C.NOMENID,C.SKLAID, C.SIFKOR,C.DATUM_U,K.NAZIV KORISNIK, 'Upisano' STANJE,C.DATUM_U DATUM_STANJA, 3 INDEKS"+
			" FROM "+
			" cenovnik C "+
			" LEFT OUTER JOIN  nomen N on C.NOMENID = N.ID"+
            " LEFT OUTER JOIN  skla S on C.SKLAID = S.ID"+
			" LEFT OUTER JOIN korisnik AS K ON C.SIFKOR=K.JAVNA"+
			" WHERE S.SIFRAP = ? "+
			(sifras!=0 ? " AND S.SIFRA = ?  " : "")+
			(Opcije.viseGodina ? " AND C.GODINA=? " : "")+
			(sifranOd!=0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+
			(sifkor!=0?" AND C.SIFKOR = ?  " : "")+			
			(datumStanjaOd!=null ? " AND (C.DATUM_U BETWEEN ? and ? )" : "")+
			(datumUnosaOd!=null ? " AND (C.DATUM_U BETWEEN ? and ? )" : ""):"" );
			
			// Current and history rows are joined with UNION ALL only for "Sve"; each other option
			// builds just one SELECT.
			sql += (radioSve.isSelected() ? " UNION ALL " : "");
			
			// History rows take article data from nomen_istorija when the article is gone from
			// nomen. AKCIJA 'I' gives the changed label and INDEKS 1, other values give "Obrisano"
			// and INDEKS 2, and current rows carry INDEKS 3. HAVING filters on the resolved SIFRA,
			// so deleted articles still match the range.
			sql += (radioIzmjenjeno.isSelected()||radioObrisano.isSelected()||radioSve.isSelected() ?
			 "SELECT IFNULL(N.SIFRA,(SELECT DISTINCT SIFRA FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) SIFRA, IFNULL(N.FAB_BROJ,(SELECT DISTINCT FAB_BROJ FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) FAB_BROJ,IFNULL(N.KATBROJ,(SELECT DISTINCT KATBROJ FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) KATBROJ,  IFNULL(N.NAZIV,(SELECT DISTINCT NAZIV FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1)) NAZIV,IFNULL(N.JM,(SELECT DISTINCT JM FROM nomen_istorija WHERE ID=C.NOMENID LIMIT 1))JM,S.SIFRA SKLA, S.NAZIV SKLA_NAZ, C.NABCENA, C.PRODCENA,C.MINZAL,C.MAXZAL,C.LOKACIJA,C.NOMENID,C.SKLAID, C.SIFKOR,C.DATUM DATUM_U,K.NAZIV KORISNIK, IF(AKCIJA='I','"+Nazivi.Izmjenjeno(false)+"','Obrisano') STANJE,C.DATUM_U DATUM_STANJA, IF(AKCIJA='I',1,2) INDEKS" +
			" FROM "+
			" cenovnik_istorija C "+
			" LEFT OUTER JOIN  nomen N on C.NOMENID = N.ID" +
            " LEFT OUTER JOIN  skla S on C.SKLAID = S.ID"+
			" LEFT OUTER JOIN korisnik AS K ON C.SIFKOR=K.JAVNA"+
			" WHERE S.SIFRAP = ? " +
			(sifras!=0 ? " AND S.SIFRA = ?  " : "")+
			(Opcije.viseGodina ? " AND C.GODINA=? " : "")+
			(radioIzmjenjeno.isSelected() ? " AND (C.AKCIJA = 'I') " : "")+
			(radioObrisano.isSelected() ? " AND (C.AKCIJA = 'B') " : "")+
			(sifkor!=0?" AND C.SIFKOR = ?  " : "")+
			(datumUnosaOd!=null ? " AND (C.DATUM BETWEEN ? and ? )" : "")+
			(datumStanjaOd!=null ? " AND (C.DATUM_U BETWEEN ? and ? )" : "")+
			(sifranOd!=0 ? " HAVING (SIFRA BETWEEN ? AND ?) " : ""):"" );
			// The derived table is sorted by code, stock date and INDEKS so that, on the same
			// date, changed and deleted rows precede current ones; the outer ORDER BY RBR keeps
			// the running number in that order.
			sql += " ORDER BY SIFRA, DATUM_STANJA, INDEKS  LIMIT 18446744073709551615)T ORDER BY RBR";
		
		// The cursor is stored in pom_kartica, which configureTable shows and PripremiReport
		// prints.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = reportName;
		// The title comes from Procedure.vratiNaslovReporta and is also passed to the report as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, name);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(control, name, reportName);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void configureTable() {
		// An empty cursor leaves the table model untouched. Otherwise every column is first set to
		// widths 0, 0, 0, so columns not listed below, such as NOMENID, SKLAID, SIFKOR and INDEKS,
		// keep zero widths.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh, e.g. fh 1.2 gives 30.
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			for (int i = 0; i < pom_kartica.getColumnCount(); i++)
				SwingUtil.setColumn(tblSpisak, pom_kartica.getColumnName(i),  0, 0, 0);
			SwingUtil.setColumn(tblSpisak,"RBR", 20, 25, 60);	
			// SIFRA gets the header "ŠIFRA" plus its three widths.
			SwingUtil.setColumn(tblSpisak,"SIFRA", "ŠIFRA", 40, 50, 60);	
			SwingUtil.setColumn(tblSpisak,"FAB_BROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak,"KATBROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak,"NAZIV", 40, 80, 300);
			SwingUtil.setColumn(tblSpisak,"JM", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak,"SKLA", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak,"SKLA_NAZ", 40, 70, 180);
			SwingUtil.setColumn(tblSpisak,"NABCENA", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak,"PRODCENA", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak,"MINZAL", 20, 60, 85);
			SwingUtil.setColumn(tblSpisak,"MAXZAL", 20, 60, 85);
			SwingUtil.setColumn(tblSpisak,"LOKACIJA", 20, 35, 85);
			SwingUtil.setColumn(tblSpisak,"KORISNIK", 40, 50, 150);
			SwingUtil.setColumn(tblSpisak,"DATUM_U", 60, 120, 250);
			SwingUtil.setColumn(tblSpisak,"STANJE", 30, 60, 125);
			SwingUtil.setColumn(tblSpisak,"DATUM_STANJA", 60, 120, 250);
		}
		super.configureTable();
	}

}
