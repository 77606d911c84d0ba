/*
 * Collects filters for a report over the sastav table and its change log sastav_istorija: a
 * product code range entered by barcode, a phase, a user, two date ranges, and a radio choice of
 * current rows, changed or deleted rows, or all of them. unosIspravanDo runs as focus leaves each
 * field. It resolves barcodes to codes and phase codes to descriptions, and rejects bad ranges; it
 * calls saEkrana first to copy the raw text into the fields it checks. printPressed validates
 * again and builds one SQL statement whose placeholders are bound from a parallel list. It then
 * loads the cursor, lays out the grid in configureTable and hands the cursor to the report
 * preparer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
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
 * Okvir za formiranje izvjestaja istorije sastavnice
 *
 */
public class IstorijaSastavnice extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * These component fields have no initializers, so values assigned to them while the superclass
	 * constructor runs are not reset afterwards, unlike fields with explicit initializers, which
	 * Java assigns only after super returns.
	 */
	private JTextField txtBarOd, txtSifranOd, txtSifranOdNatpis,
			txtBarDo, txtSifranDo, txtSifranDoNatpis, txtFaza,txtFazaNatpis, txtDatumStanjaOd, txtDatumStanjaDo;
	private Date datumStanjaOd = null, datumStanjaDo = null;

	private JTextField txtDatumUnosaOd, txtDatumUnosaDo;

	private Date datumUnosaOd = null, datumUnosaDo = null;
	private JTextField txtSifraKor, txtSifraKorNaziv;
	private JRadioButton radioSve, radioPregled, radioIzmjenjeno,
			radioObrisano;
	/**
	 * A code of 0 means no product filter; printPressed adds the product range to the text, the
	 * parameters and the SQL only when sifranOd is not 0.
	 */
	private int sifranOd=0;
	private String barOd = "";
	private int sifranDo=0;
	private String barDo = "";
	/**
	 * The last barcodes that were looked up; unosIspravanDo repeats the nomen query only when the
	 * current barcode differs from these, ignoring case.
	 */
	private String barOdStari="";
	private String barDoStari="";
	private int faza=0;
	private int sifkor=0;
	
	/**
	 * ID of the product whose code is sifranOd, used to restrict the phase browse and the phase
	 * description lookup; it keeps its previous value when no product code is set.
	 */
	int proizvodid;

	/**
	 * Konstruktor
	 * 
	 * @param aApp vlasnik
	 */
	public IstorijaSastavnice(Application aApp) {
		super(aApp, 800, 340);
		setTitle( "Istorija sastavnice");

		// txtDatumStanjaOd is only assigned in initComponents, so that must have run before super
		// returns. The default state range runs from 1 January of the company year at 00:00:00 to
		// today at 23:59:59.
		txtDatumStanjaOd.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(Util
				.strToDate("01.01." + Procedure.godina_preduzeca), 0, 0, 0)));

		txtDatumStanjaDo.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(
				new Date(), 23, 59, 59)));
		pack();
	}

	protected void initComponents() {
		txtBarOd = SwingUtil.createSelectAllTextField(80, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Barcode fields take up to 16 characters; the key listener opens a product browse for the
		// field.
		txtBarOd.addKeyListener(KeyListeners.browseNomen(txtBarOd, application, potvrda));
	    txtSifranOd = SwingUtil.createReadOnlyTextField(60);
	    txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(359);
		txtBarDo = SwingUtil.createSelectAllTextField(80, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		txtBarDo.addKeyListener(KeyListeners.browseNomen(txtBarDo, application, potvrda));
		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtFaza = SwingUtil.createSelectAllTextField(80, true, 4);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.setDocument(new NumberDocument(3));
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(420);
		// This browse is replaced when focus leaves txtFaza by one limited to the chosen product's
		// phases, in unosIspravanDo.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA","OPIS", application,"proizvodnja.proiz_faza"));
		
		txtSifraKor = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(440);
		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor, application));
		// When focus leaves the user code, its name is looked up in korisnik by JAVNA and shown in
		// the read-only field beside it.
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor,txtSifraKorNaziv, "korisnik", "JAVNA","NAZIV"));
	
		// All four date fields share one digit mask and are read back with Util.strToDateTime in
		// saEkrana.
		txtDatumStanjaOd = SwingUtil.createJFormattedField(125,
				"##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumStanjaDo = SwingUtil.createJFormattedField(125,
				"##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumUnosaOd = SwingUtil.createJFormattedField(125,
				"##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaDo = SwingUtil.createJFormattedField(125,
				"##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaDo.addFocusListener(new ProveraUnosaListener(this));

		// Sve starts selected, so a new frame reports current and logged rows together.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioPregled = SwingUtil.createJRadioButton("Upisano", false);
		radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), false);
		radioObrisano = SwingUtil.createJRadioButton("Obrisano", false);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// With Dodatak.pass() the button uses the report name ending in Kalo; printPressed and
		// configureTable add the KOL_NORMATIV, KALO_PROCENAT and KALO columns under the same
		// condition.
		content.add(createButton(new DoActionMreza(this, "Istorija sastavnice",
				(Dodatak.pass() ? "IstorijaSastavnicaKalo" : "IstorijaSastavnica"))));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSve);
		nizopcija.add(radioPregled);
		nizopcija.add(radioIzmjenjeno);
		nizopcija.add(radioObrisano);

		// The four buttons are passed as one group, laid out in four rows of one column.
		aContainer.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1));
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod od:", 102));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod do:", 102));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Faza:", 102));
		row.add(txtFaza);
		row.add(txtFazaNatpis);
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

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtBarOd)));
		row.add(SwingUtil.createJLabel(" ", 890));
		panelGlavni.add(row);
		aContainer.add(panelGlavni);
	}

	@Override
	public void saEkrana() {
		
		// An empty barcode becomes "0", so barOd is never empty. The codes are read from the
		// read-only fields that unosIspravanDo fills, and default to 0 when blank or not numeric.
		barOd=(txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0");
		sifranOd=NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
		barDo=(txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0");
		sifranDo=NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
		
		faza=NumberUtil.strToIntDef(txtFaza.getText().trim(),0);
		sifkor=NumberUtil.strToIntDef(txtSifraKor.getText(),0);
		datumUnosaOd = Util.strToDateTime(txtDatumUnosaOd.getText().trim());
		datumUnosaDo = Util.strToDateTime(txtDatumUnosaDo.getText().trim());
		datumStanjaOd = Util.strToDateTime(txtDatumStanjaOd.getText().trim());
		datumStanjaDo = Util.strToDateTime(txtDatumStanjaDo.getText().trim());
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order, and each return on aControl stops at the field being left,
		// so later checks run only once focus leaves a later field; saEkrana refreshes every value
		// first.
		saEkrana();
		// Leaving the OD barcode does no lookup; it is resolved when focus leaves any later field.
		if (aControl == txtBarOd) {
			return true;
		} 
		
		if(txtBarOd.getText().length()>0)
		{	
			// The nomen query runs only when the barcode changed since the last lookup, so moving
			// between later fields does not repeat it.
			if(!barOd.equalsIgnoreCase(barOdStari))
			{
				barOdStari=barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				sifranOd=(result?rs.getIntAtCol("SIFRA"):0);
				txtSifranOd.setText((result?rs.getStringAtCol("SIFRA"):""));
				txtSifranOdNatpis.setText((result?rs.getStringAtCol("NAZIV"):""));
				// When no nomen row matches, the barcode itself is taken as the code: 125 gives
				// sifranOd 125 and a blank name, while a barcode that is not a number gives 0.
				if(rs.isEmpty())
				{
					sifranOd=NumberUtil.strToIntDef(barOd,0);
					txtSifranOd.setText(""+sifranOd);
					txtSifranOdNatpis.setText("");
				}
			}
		}
		else
		{
			// An empty OD field makes barOd "0" in saEkrana, so the code shown becomes 0.
			barOdStari=barOd;
			sifranOd=NumberUtil.strToIntDef(barOd,0);
			txtSifranOd.setText(""+sifranOd);
			txtSifranOdNatpis.setText("");
		}
		
		// Leaving the DO barcode only copies the OD barcode into it, or clears it when OD is
		// empty, and selects the text; the DO lookup waits for a later field.
		if (aControl == txtBarDo) {
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();	
			return true;
		} 
		// Same resolution as for OD: a found nomen row gives SIFRA and NAZIV, otherwise the
		// barcode is parsed as the code.
		if(txtBarDo.getText().length()>0)
		{	
			if(!barDo.equalsIgnoreCase(barDoStari))
			{
				barDoStari=barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				if(result)
				{	
					sifranDo=(result?rs.getIntAtCol("SIFRA"):0);
					txtSifranDo.setText((result?rs.getStringAtCol("SIFRA"):""));
					txtSifranDoNatpis.setText((result?rs.getStringAtCol("NAZIV"):""));
				}
				else
				{
					sifranDo=NumberUtil.strToIntDef(barDo,0);
					txtSifranDo.setText(""+sifranDo);
					txtSifranDoNatpis.setText("");
				}
			}
		}
		else
		{
			barDoStari=barDo;
			sifranDo=NumberUtil.strToIntDef(barDo,0);
			txtSifranDo.setText(""+sifranDo);
			txtSifranDoNatpis.setText("");
		}	
		
		// An empty DO gives sifranDo 0, so any set OD fails here: OD 120 with DO empty compares
		// 120 > 0 and sends focus back to txtBarDo. Equal codes pass.
		if(sifranOd>sifranDo)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}	
		
		// The product ID is found by code, and also by company when Opcije.nomenpred is set. The
		// phase browse is then rebound with WHERE PROIZVODID set to that ID.
		if (aControl == txtFaza) {
			if(sifranOd > 0){
			    if (Opcije.nomenpred 	)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			    dodajUslov("SIFRA", sifranOd);
				CursorTableModel rs = readTab("nomen");
				
				boolean result = !rs.isEmpty();
				proizvodid=(result?rs.getIntAtCol("ID"):0);
			}
			BrowseListener.razvezi(txtFaza);
			BrowseListener.povezi(txtFaza, "FAZA", "SIFRA",new String[]{"OPIS"},new Object[]{"WHERE ",""+(" PROIZVODID="+proizvodid)},application,"registar.artikli"); 
			return true;
		}
		
		// The description is looked up by product ID and phase code together, so a phase code with
		// no row for the current product shows a blank description.
		if(faza!=0)
		{
			dodajUslov("PROIZVODID",proizvodid);
			dodajUslov("SIFRA", faza);
	        CursorTableModel rs = findCol("faza", "OPIS");
			boolean result = !rs.isEmpty();
			txtFazaNatpis.setText(result?rs.getStringAtCol("OPIS"):"");
		}
		else
		{
			txtFazaNatpis.setText("");
		}
		if (aControl == txtSifraKor) {
			return true;
		} 
		if (aControl == txtDatumUnosaOd) {
			return true;
		} 
		if (aControl == txtDatumUnosaDo) {
			return true;
		} 
		// A date range is checked only when its start is set. The DO date must then be set and is
		// compared against OD.
		if (datumUnosaOd!=null && (datumUnosaDo==null || datumUnosaOd.after(datumUnosaDo))) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumUnosaOd, true);
			return false;
		}
		if (aControl == txtDatumStanjaOd) {
			return true;
		} 
		if (aControl == txtDatumStanjaDo) {
			return true;
		} 
		if (datumStanjaOd!=null && (datumStanjaDo==null || datumStanjaOd.after(datumStanjaDo))) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumStanjaOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// The pressed control is passed in, so the checks run past every focus-field return unless
		// aControl is one of those fields; a failed check cancels the print.
		if (!unosIspravanDo(aControl))
			return;
		
		paramsMap = new HashMap<String, Object>();
		// The filteri text lists the active filters for the report. For example, codes 100 to 200
		// with phase 3 give "PROIZVOD OD: 100 DO: 200; FAZA: 3 - " followed by the phase
		// description.
		paramsMap.put("filteri", (sifranOd!=0 ?"PROIZVOD OD: ":"SVI PROIZVODI")
				+ (sifranOd!=0 ?sifranOd+" DO: ":"")
				+ (sifranOd!=0 ?sifranDo:"")				

				+ (faza!=0 ? "; FAZA: " + faza+ " - " + txtFazaNatpis.getText().trim():"")
				
				+ (sifkor!=0 ? "; KORISNIK: " + sifkor+ " - " + txtSifraKorNaziv.getText().trim():"")
				
				+ (datumUnosaOd != null ? "; DATUM UNOSA OD: "+ Util.formatDateTime(datumUnosaOd) + " DO: "+ Util.formatDateTime(datumUnosaDo):"")	
				+ (datumStanjaOd != null ? "; DATUM STANJA OD: "+ Util.formatDateTime(datumStanjaOd) + " DO: "+ Util.formatDateTime(datumStanjaDo):""));
		ArrayList<Object> params = new ArrayList<Object>();
		
		//obična istorija 
		if (radioPregled.isSelected() || radioSve.isSelected()) {
			// Parameters must follow the order of the ? marks in the SELECT they belong to; for
			// Sve both lists are appended in the order of the two SELECTs joined by UNION ALL.
			// Here both date pairs filter S.DATUM_U, so the order of those two pairs does not
			// change the result.
			params.add(Procedure.sifra_preduzeca);
			if(faza != 0 )
			params.add(faza);
			if (sifranOd!=0 ){
				params.add(sifranOd);
				params.add(sifranDo);
			}
			if (sifkor!=0 )
				params.add(sifkor);
			if (datumUnosaOd != null) {
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}
			if (datumStanjaOd != null) {
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}
			
		}
		// The log branch binds the product range last, because its condition is a HAVING clause
		// that follows the WHERE.
		if ((radioIzmjenjeno.isSelected() || radioObrisano.isSelected())|| radioSve.isSelected()) {
			params.add(Procedure.sifra_preduzeca);
			if(faza != 0)
				params.add(faza);
			if (sifkor != 0 ) 
				params.add(sifkor);
			if (datumUnosaOd != null) {
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}
			if ((datumStanjaOd != null )) {
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}
			if(sifranOd!=0){
				params.add(sifranOd);
				params.add(sifranDo);
			}
		}
		// Both column lists are empty unless Dodatak.pass(), which keeps the column set in line
		// with configureTable.
		String kaloT = (Dodatak.pass()?"T.KOL_NORMATIV,T.KALO_PROCENAT,T.KALO,":"");
		String kalo = (Dodatak.pass()?"S.KOL_NORMATIV, S.KALO_PROCENAT,S.KALO,":"");
		
		// RB numbers rows with the session variable @a, reset to 0 by the derived table a. The log
		// SELECT takes product and material data from nomen_istorija when no nomen row exists, and
		// its HAVING filters on that resolved SIFRA. INDEKS is 3 for current rows, 1 for AKCIJA
		// 'I' and 2 otherwise, ordering rows that share code, RBR and state date. The LIMIT of the
		// largest unsigned 64-bit value makes MySQL keep the ORDER BY inside the derived table.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RB,"
				+ "CAST(T.SIFRA AS SIGNED INTEGER) SIFRA,T.FAB_BROJ,T.KATBROJ, T.JM, T.NAZIV, CAST(T.FAZA AS SIGNED INTEGER) FAZA,T.FAZA_NAZ,  T.KOLICINA, T.RBR, CAST(T.SIFRA_RM AS SIGNED INTEGER) SIFRA_RM, T.FAB_BROJ_RM, T.KATBROJ_RM, T.NAZIV_RM,T.JM_RM, "
				+ "T.OPIS,"+kaloT+"T.KOL,T.SIFRAP,T.PROIZVODID,T.FAZAID,T.NOMENID, "
				+ "T.KORISNIK,T.DATUM_U,T.STANJE,T.DATUM_STANJA,"
				+ "T.SIFKOR,T.INDEKS "
				+ " FROM (select @a:=0)a,(" 
				
				+(radioPregled.isSelected() || radioSve.isSelected()?(
				 "SELECT "
				+ "PR.SIFRA, PR.FAB_BROJ, PR.KATBROJ, PR.NAZIV,PR.JM, "
				+ "F.SIFRA FAZA, F.OPIS FAZA_NAZ, S.KOLICINA, S.RBR, "
				+ "N.SIFRA SIFRA_RM, N.FAB_BROJ FAB_BROJ_RM, N.KATBROJ KATBROJ_RM, N.NAZIV NAZIV_RM,N.JM JM_RM, "
				+ "S.OPIS,"+kalo+" S.KOL,S.SIFRAP,S.PROIZVODID,S.FAZAID,S.NOMENID,"
				+ " S.SIFKOR,S.DATUM_U,K.NAZIV KORISNIK, 'Upisano' STANJE,S.DATUM_U DATUM_STANJA, 3 INDEKS"
				+ " FROM "
				+ " sastav AS S "
				+ " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "
				+ " LEFT OUTER JOIN  nomen N on S.NOMENID = N.ID"
				+ " LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "
				+ " LEFT OUTER JOIN korisnik AS K ON S.SIFKOR=K.JAVNA"
				+ " WHERE S.SIFRAP = ? "
				+ ((faza!=0  )?" AND F.SIFRA = ?  ":"")
				+ (sifranOd!=0?" AND (PR.SIFRA BETWEEN ? AND ?) ":"")
				+ (sifkor!=0?" AND S.SIFKOR = ?  ":"")
				+ (datumStanjaOd!=null?" AND (S.DATUM_U BETWEEN ? and ? )":"")
				+ (datumUnosaOd!=null?" AND (S.DATUM_U BETWEEN ? and ? )":"")						
				):"")
				
				+(radioSve.isSelected()?" UNION ALL ":"")

				+(radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()?(
				"SELECT "
				+ "IFNULL(PR.SIFRA,(SELECT DISTINCT SIFRA FROM nomen_istorija WHERE ID=S.PROIZVODID LIMIT 1)) SIFRA, IFNULL(PR.FAB_BROJ,(SELECT DISTINCT FAB_BROJ FROM nomen_istorija WHERE ID=S.PROIZVODID LIMIT 1)) FAB_BROJ,IFNULL(PR.KATBROJ,(SELECT DISTINCT KATBROJ FROM nomen_istorija WHERE ID=S.PROIZVODID LIMIT 1)) KATBROJ, "
				+ " IFNULL(PR.NAZIV,(SELECT DISTINCT NAZIV FROM nomen_istorija WHERE ID=S.PROIZVODID LIMIT 1)) NAZIV,IFNULL(PR.JM,(SELECT DISTINCT JM FROM nomen_istorija WHERE ID=S.PROIZVODID LIMIT 1))JM,"
				
				+ "F.SIFRA FAZA, F.OPIS FAZA_NAZ, S.KOLICINA, S.RBR,IFNULL(N.SIFRA,(SELECT DISTINCT SIFRA FROM nomen_istorija WHERE ID=S.NOMENID LIMIT 1)) SIFRA_RM, "
				+ "IFNULL(N.FAB_BROJ,(SELECT DISTINCT FAB_BROJ FROM nomen_istorija WHERE ID=S.NOMENID LIMIT 1)) FAB_BROJ_RM,IFNULL(N.KATBROJ,(SELECT DISTINCT KATBROJ FROM nomen_istorija WHERE ID=S.NOMENID LIMIT 1)) KATBROJ_RM, "
				+ " IFNULL(N.NAZIV,(SELECT DISTINCT NAZIV FROM nomen_istorija WHERE ID=S.NOMENID LIMIT 1)) NAZIV_RM,IFNULL(N.JM,(SELECT DISTINCT JM FROM nomen_istorija WHERE ID=S.NOMENID LIMIT 1))JM_RM, "
				+ "S.OPIS, "+kalo+" S.KOL,S.SIFRAP,S.PROIZVODID,S.FAZAID,S.NOMENID,"
				+ " S.SIFKOR,S.DATUM DATUM_U,K.NAZIV KORISNIK, IF(AKCIJA='I','"+Nazivi.Izmjenjeno(false)+"','Obrisano') STANJE,S.DATUM_U DATUM_STANJA, IF(AKCIJA='I',1,2) INDEKS"
				+ " FROM "
				+ " sastav_istorija S "
				+ " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "
				+ " LEFT OUTER JOIN  nomen N on S.NOMENID = N.ID"
				+ " LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "
				+ " LEFT OUTER JOIN korisnik AS K ON S.SIFKOR=K.JAVNA"
				+ " WHERE S.SIFRAP = ? "
				+ (radioIzmjenjeno.isSelected()?" AND (S.AKCIJA = 'I') ":"")
				+ (radioObrisano.isSelected()?" AND (S.AKCIJA = 'B') ":"")
				+ (faza!=0  ?" AND F.SIFRA = ?  ":"")
				+ (sifkor!=0?" AND S.SIFKOR = ?  ":"")
				+ (datumUnosaOd!=null?" AND (S.DATUM BETWEEN ? and ? )":"")
				+ (datumStanjaOd!=null?" AND (S.DATUM_U BETWEEN ? and ? )":"")
				+ (sifranOd!=0?" HAVING (SIFRA BETWEEN ? AND ?) ":"")
				):"")					
				+" ORDER BY SIFRA, RBR, DATUM_STANJA, INDEKS  LIMIT 18446744073709551615)T ORDER BY RBR";
				
		// pom_kartica holds the result for both the grid and the report.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
	  
	    report = aReport;
	    naslov = Procedure.vratiNaslovReporta(report, aName);
	    paramsMap.put("izv_naslov", naslov);
    
	    // configureTable must run after pom_kartica is set, because it installs that cursor as the
	    // table model.
	    configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
				
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// A cursor with no columns leaves the table model unchanged.
		if (pom_kartica.getColumnCount() != 0) {
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
		// Every column is first sized to zero, and only those named below get widths. Columns not
		// named, such as the ID columns, SIFRAP, SIFKOR, INDEKS, KOLICINA and FAZA_NAZ, stay
		// hidden.
		for (int i = 0; i < pom_kartica.getColumnCount(); i++) {
			SwingUtil
					.setColumn(tblSpisak,
							pom_kartica.getColumnName(i), 0, 0, 0);
		}
		SwingUtil.setColumn(tblSpisak, "RB", 20, 25, 60);	

		SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 50, 60);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "KATBROJ", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 40, 80, 280);
		SwingUtil.setColumn(tblSpisak, "JM", 20, 25, 55);
		
		SwingUtil.setColumn(tblSpisak, "FAZA", 20, 25, 55);
		SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 55);
		SwingUtil.setColumn(tblSpisak, "SIFRA_RM", "ŠIFRA_RM", 40, 50, 60);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ_RM", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "KATBROJ_RM", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "NAZIV_RM", 40, 80, 280);
		SwingUtil.setColumn(tblSpisak, "JM_RM", 20, 25, 55);
		
		SwingUtil.setColumn(tblSpisak, "OPIS", 20, 40, 80);
		if(Dodatak.pass())
		{
			SwingUtil.setColumn(tblSpisak, "KOL_NORMATIV", 40, 95, 105);
			SwingUtil.setColumn(tblSpisak, "KALO_PROCENAT", 20, 30, 60);
			SwingUtil.setColumn(tblSpisak, "KALO", 40, 95, 105);
		}
		SwingUtil.setColumn(tblSpisak, "KOL", 40, 95, 105);
		
		SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 50, 150);
		SwingUtil.setColumn(tblSpisak, "DATUM_U", 60, 120, 250);
		SwingUtil.setColumn(tblSpisak, "STANJE", 30, 60, 120);
		SwingUtil.setColumn(tblSpisak, "DATUM_STANJA", 60, 120, 250);
		}
		
		super.configureTable();
	}

}
