/*
 * Builds a Swing report window that filters rows of the kuf table by warehouse, client, month,
 * order type, change type, POPDV position, date range and a base-amount option, then shows them in
 * a grid and hands them to the report printer. Each code field has a read-only name field beside
 * it that a lookup listener fills. saEkrana copies the screen into the filter fields, and
 * unosIspravanDo validates them in on-screen order. printPressed turns codes into row IDs, builds
 * one parameterized query whose placeholders follow the parameter list, loads the cursor and calls
 * configureTable. The report name "Total_Po_pozicijamaKufPopdv" from the east-side button is what
 * selects the query and the column layout.
 */
package com.pellevex.kufkif.ui;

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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Izvestaj Knjiga ulaznih racuna po POPDV pozicijama
 */
public class IzvPoPozicijamaKufPOPDV_Srb extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field below is paired with a Natpis name field that its NazivPoKljucuListener
	 * fills from the table and columns given in initComponents; unosIspravanDo treats a non-zero
	 * code with an empty name field as an unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtPdv_dod;
	
	/**
	 * Filter values are written by saEkrana; a text filter of null or a number filter of 0 means
	 * "no condition" when printPressed builds the query.
	 */
	private String pdv_dod = "";
	/**
	 * These IDs are not typed by the user: printPressed and unosIspravanDo look them up from the
	 * matching codes and leave 0 when no row is found.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private int vrsta = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * The six options are placed in one radio group in layoutComponentsWest; radioSve adds no
	 * condition to the query, and each other option adds one base-amount condition.
	 */
	private JRadioButton radioSve;
	private JRadioButton radioOpsteOsn;
	private JRadioButton radioPosebneOsn;
	private JRadioButton radioBezOsn;
	private JRadioButton radioSaOsn;
	private JRadioButton radioRazlikaOsn;

	public IzvPoPozicijamaKufPOPDV_Srb(Application aApp) {
		super(aApp);
		setTitle("KPR po poziciji POPDV"); 
		pack();
	}

	/**
	 * Presets the change type and writes it into its field, so the value is read back from the
	 * screen by saEkrana and survives the next validation.
	 */
	public IzvPoPozicijamaKufPOPDV_Srb(Application aApp, String aVrsta) {
		super(aApp);
		setTitle("KPR po poziciji POPDV");
		vrprom=aVrsta;
		txtVrprom.setText(vrprom);
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(365);
		// The lookup reads table skla by SIFRA and shows NAZIV; the same pattern is used for komt,
		// mesec, dok (VRSTAD/OPISD), vrsta and obr_popdv below.
		txtSifras.addFocusListener(new NazivPoKljucuListener(
				txtSifras,
				txtSifrasNatpis,"skla","SIFRA","NAZIV"));
		txtSifras.addKeyListener(
				KeyListeners.browseSkla(txtSifras, application));

		txtSifrak = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(365);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(
				txtSifrak,
				txtSifrakNatpis,"komt","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(
				KeyListeners.browseKomt(txtSifrak, application));

		txtSifram = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(365);
		txtSifram.addFocusListener(new NazivPoKljucuListener(
				txtSifram,
				txtSiframNatpis,"mesec","SIFRA","NAZIV"));
		txtSifram.addKeyListener(
				KeyListeners.browseMesec(txtSifram, application));

		txtVrsta = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(6));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(365);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(
				txtVrsta,
				txtVrstaNatpis,"dok","VRSTAD","OPISD"));
		txtVrsta.addKeyListener(
				KeyListeners.browseDok(txtVrsta, application));

		// Change type and POPDV are text codes, limited to 2 and 5 characters by their documents,
		// unlike the numeric code fields above.
		txtVrprom = SwingUtil.createSelectAllTextField(45, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(365);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(
				txtVrprom, txtVrpromNatpis,"vrsta","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(
				txtVrprom,application));

		txtPdv_dod = SwingUtil.createSelectAllTextField(45, true, SwingConstants.LEFT);
		txtPdv_dod.setDocument(new StringDocument(5));
		txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(365);
		txtPdv_dod.addFocusListener(new NazivPoKljucuListener(
				txtPdv_dod,txtPdv_dodNatpis,"obr_popdv","SIFRA","NAZIV"));
		txtPdv_dod.addKeyListener(
				KeyListeners.browseObr_popdv(txtPdv_dod,application));
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		radioSve=SwingUtil.createJRadioButton("Sve",true);
		radioOpsteOsn=SwingUtil.createJRadioButton("Bez opšte osnovice",false);
		radioPosebneOsn=SwingUtil.createJRadioButton("Bez posebne osnovice",false);
		radioBezOsn=SwingUtil.createJRadioButton("Bez osnovice",false);
		radioSaOsn=SwingUtil.createJRadioButton("Sa osnovicom",false);
		radioRazlikaOsn=SwingUtil.createJRadioButton("Razlika osnovica",false);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSve);
		rBtns.add(radioOpsteOsn);
		rBtns.add(radioPosebneOsn);
		rBtns.add(radioBezOsn);
		rBtns.add(radioSaOsn);
		rBtns.add(radioRazlikaOsn);
		// Arranged as 6 rows by 1 column so the options stack vertically.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 6, 1));
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The report name passed here must match the string compared in printPressed and
		// configureTable, or the query and grid layout are skipped.
		content.add(createButton(
				new DoActionMreza( 
						this,"Prikaz Kpr-a po pozicijama POPDV","Total_Po_pozicijamaKufPopdv")));	
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !"); 	
		// When aControl is txtSifras, unosIspravanDo returns true at once without reading the
		// screen, so the filter fields keep their previous values.
		if(!unosIspravanDo(aControl))
		{
			return;
		}
		SystemOut.println("PRINT OK");
		String orderBy1=" ";
		// The company condition for the month lookup is added only when Opcije.mesecpred is set;
		// warehouses below are always filtered by company, and clients only when Opcije.komtpred
		// is set.
		if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifram);
		CursorTableModel rs=findCol("mesec","ID");
		// Month ID falls back to 0 when no mesec row matches the code.
		mesecid=(!rs.isEmpty()) ? rs.getIntAtCol("ID") :0 ;
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);		
		dodajUslov("SIFRA",sifras);		
		rs = readTab("skla");
		boolean result=!rs.isEmpty();		
		// Recomputes the warehouse ID even though unosIspravanDo already did, so this path also
		// covers the early-return case; no matching row gives 0.
		sklaid=(result)!=false?rs.getIntAtCol("ID"):0;		
		paramsMap=new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifrak);
		rs=findCol("komt","ID");
		komtid=(!rs.isEmpty())? rs.getIntAtCol("ID") : 0;		
		// Parameters follow the placeholder order: company, warehouse ID, client ID, month ID,
		// order type, change type, POPDV, then the two dates. Example: only client code 5 set
		// gives [company, komtid, datumOd, datumDo] against "KU.SIFRAP = ? and KU.KOMTID = ? ...
		// between ? and ?".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Each parameter is added under the same condition that adds its "?" to the WHERE clause;
		// changing one without the other shifts every later binding.
		if(sifras != 0) params.add(new Integer(sklaid));
		if(sifrak != 0) params.add(new Integer(komtid));
		if(sifram != 0) params.add(new Integer(mesecid));
		if(vrsta != 0) params.add(vrsta);
		if(vrprom != null) params.add(vrprom);
		if(pdv_dod != null) params.add(pdv_dod);
		// Both dates must be non-null here; unosIspravanDo checks them only when it runs past its
		// early returns for the given control.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		// For any other report name the order and the SQL both stay empty strings.
		if(aReport.equalsIgnoreCase("Total_Po_pozicijamaKufPopdv"))
			orderBy1="ME.SIFRA,KU.PDV_DOD,KU.DATUM ";	
		String sql=""; 
		if(aReport.equalsIgnoreCase("Total_Po_pozicijamaKufPopdv"))
			sql="SELECT KU.VRSTA,KU.REDBROJ,KU.RACUN,KU.DATUM,ME.SIFRA MESEC,ME.NAZIV MESEC_NAZ,KU.PDV_DOD,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, K.IDENTBROJ JIBKUPCA,KU.IZNDPDV,KU.IZND,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE, KU.IZND_NE,KU.OSLOBNABAVKE,KU.ULPDV1,KU.DATKNJIZENJA,KU.OSNOVINO18,KU.OSNOVINO8, KU.IZND_POLJ, KU.IZND_OS, K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, KU.NAKNADAPDVDANE,(COALESCE(M.NAZIV,' '))MESTO,K.ENTITET,K.PDVBROJ,KU.NALVRSTA,D.OPISD,"+
					"substring(OBR.NAZIV, 1, 110) AS PDV_DOD_OPIS,KU.SIFRAP, KU.OSNOVICAO, KU.OSNOVICAP, KU.NALNALOG "+
					" from kuf as KU  LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"+
					" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
					" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "+
					" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"+
					" LEFT OUTER JOIN dok AS D ON KU.NALVRSTA=D.VRSTAD"+
					" LEFT OUTER JOIN obr_popdv AS OBR ON KU.PDV_DOD=OBR.SIFRA"+
					" where KU.SIFRAP = ? "+
					((sifras != 0)?" and S.ID = ? ":"")+
					((sifrak != 0)? " and KU.KOMTID = ? ":"")+
					((sifram != 0)? " and KU.MESECID = ? " : "")+
					((vrsta != 0)?" and KU.NALVRSTA = ? ":"")+
					((vrprom != null)? " AND KU.VRSTA = ? " :"") +
					((pdv_dod != null)? " AND KU.PDV_DOD = ? " :"") +
					(radioBezOsn.isSelected()?" AND (KU.OSNOVICAO+KU.OSNOVICAP) = 0 " : "") +
					(radioOpsteOsn.isSelected()?" AND KU.OSNOVICAO = 0 " : "") +
					(radioPosebneOsn.isSelected()?" AND KU.OSNOVICAP = 0 " : "") +
					(radioSaOsn.isSelected()?" AND (KU.OSNOVICAO+KU.OSNOVICAP) <> 0 " : "") +
					(radioRazlikaOsn.isSelected()?" AND (KU.OSNOVICAO+KU.OSNOVICAP)<>0 AND (KU.OSNOVICAO+KU.OSNOVICAP)<>KU.IZND " : "") +
					(Opcije.verzija.equalsIgnoreCase("S") ?" AND KU.DATKNJIZENJA between ? and ? ":" AND KU.DATUM between ? and ? ")+
					" order by  "+orderBy1;

		// The session variable @brojac is reset by the statement passed with the query, and the
		// cursor is built with the bound parameters.
		pom_kartica=DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
		SystemOut.println("SQL UPIT: "+sql);
		// report and naslov must be set before configureTable, which branches on report, and
		// before the report is prepared.
		report=aReport;
		naslov=Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov",naslov);
		configureTable();
		PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtil.setFocusTo(txtSifras,true);
	}

	public void saEkrana() {
		// Empty or non-numeric codes become 0, and empty text codes become null, which
		// printPressed treats as no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
		// An unparsable or empty date gives a value that unosIspravanDo rejects as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example fh = 1.2 gives (int)(25 * 1.2) = 30
			// pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			if(report.equalsIgnoreCase("Total_Po_pozicijamaKufPopdv")){
				SystemOut.println("Ovo je podesavanje mreze...");
				// Where a label is given it replaces the column name in the header; columns set to
				// 0, 0, 0 stay in the model but take no width in the grid.
				SwingUtil.setColumn(tblSpisak, "VRSTA", 70, 90, 100);
				SwingUtil.setColumn(tblSpisak, "REDBROJ", "RBR", 70, 90, 100);
				SwingUtil.setColumn(tblSpisak, "RACUN", 70, 90, 100);
				SwingUtil.setColumn(tblSpisak, "MESEC", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "MESEC_NAZ", "NAZIV MESECA", 80, 140, 180);
				SwingUtil.setColumn(tblSpisak, "PDV_DOD", "POPDV", 45, 65, 85);
				SwingUtil.setColumn(tblSpisak, "DATUM", 120, 120, 120);
				SwingUtil.setColumn(tblSpisak, "SIFRAK",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "JIBKUPCA",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "IZNDPDV",  80,   140,   180);
				SwingUtil.setColumn(tblSpisak, "IZND",  80,   140,   180);
				SwingUtil.setColumn(tblSpisak, "PAUSAL",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "ULPDV",  80,   140,   180);
				SwingUtil.setColumn(tblSpisak, "ULPDV_DA",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "ULPDV_NE",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "IZND_NE",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "OSLOBNABAVKE",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "ULPDV1",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "DATKNJIZENJA",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "OSNOVINO18",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "OSNOVINO8",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "OSNOVICAO", "OPŠTA",  80,   140,  180);
				SwingUtil.setColumn(tblSpisak, "OSNOVICAP","POSEBNA",   80,   140,   180);
				SwingUtil.setColumn(tblSpisak, "IZND_POLJ",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "IZND_OS",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "PDVDANE",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "SIFRAS",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "NAZIV",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "NAKNADAPDVDANE",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "MESTO",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "ENTITET",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "PDVBROJ",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "NALVRSTA",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "OPISD",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "PDV_DOD_OPIS",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "SIFRAP",  0,   0,   0);
				SwingUtil.setColumn(tblSpisak, "NALNALOG",  45,   65,   85);
				return;
			}
		}
		super.configureTable();
	}
	
	/**
	 * Checks run in the order the fields appear on screen; when aControl is one of those fields,
	 * checking stops at its position, so leaving a field validates only what is above it. Equal
	 * start and end dates are accepted.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if( aControl == txtSifras ) return true;
		saEkrana();
		// A non-zero code with an empty name field means the lookup listener found no warehouse
		// with that code.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta."); 
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);		
		// Warehouse ID is refreshed on every validation past the first field; an unknown or zero
		// code gives 0.
		CursorTableModel rs = readTab("skla");
		boolean result=!rs.isEmpty();
		sklaid=(result)!=false?rs.getIntAtCol("ID"):0;
		if (aControl == txtSifrak) return true;
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak,true);
			return false;
		}
		if (aControl == txtSifram) return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		// Order type, change type and POPDV codes are not checked against their name fields, so an
		// unknown code reaches the query as typed.
		if (aControl == txtVrsta) return true;
		if (aControl == txtVrprom) return true;
		if (aControl == txtPdv_dod) return true;
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Example: from 10.03 and to 01.03 fails here and returns focus to the start date.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora "
					+ "biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// Each filter is one flow row with a 92-pixel label, its code field and its name field;
		// both dates share the last row.
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesec:", 92));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta naloga:", 92));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promene:", 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("POPDV:", 92));
		row.add(txtPdv_dod);
		row.add(txtPdv_dodNatpis);
		content.add(row);				
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 50));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// Empty 400-pixel labels on both sides pad the printer button in its row.
		row.add(SwingUtil.createJLabel("", 400));
		row.add(createButton(
				new StampacAction( 
						this,"Štampač",txtSifras)));
		row.add(SwingUtil.createJLabel("", 400));
		aContainer.add(row);
	}
}
