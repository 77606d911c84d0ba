/*
 * Collects a warehouse code, a month code and a date range, checks them, and prints a report from
 * summed rows of the kif_hr and kuf_hr tables. initComponents creates the input fields, the west
 * layout places them, and the east layout adds a single print action. On printing, printPressed
 * first runs unosIspravanDo, which copies the screen into the fields through saEkrana. It then
 * resolves the warehouse and month codes to database IDs, builds the header map and a two-part
 * UNION query, and hands both to PokreniReport. The order of values in params must match the
 * placeholders in that query.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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
 * Fills in initComponents, the four layout hooks and printPressed from IzvjestajFrame.
 */
public class IzvPDVPrijavaObracun extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Codes read from the screen by saEkrana; 0 means the field was blank or did not parse, and it
	 * drops that filter from the query.
	 */
	private int sifras = 0;
	private int sifram = 0;
	/**
	 * Database IDs looked up from the entered codes, 0 when no matching row was found.
	 */
	private int mesecid = 0;
	private int sklaid = 0;
	/**
	 * Stay null until set by saEkrana; unosIspravanDo refuses to print while either is null.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	
	public IzvPDVPrijavaObracun(Application aApp) {
		super(aApp);
		setTitle("PDV Prijava");
		pack();
		
	}
	@Override
	protected void initComponents() {
		
		// Warehouse code of up to three digits. NazivPoKljucuListener is given table skla and
		// columns SIFRA and NAZIV for this field and its read-only partner.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		// Month code of up to six digits, paired the same way with table mesec.
		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		// Date fields use DateDocument; the text is parsed only in saEkrana.
		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
		// Five grid rows are reserved but only three are filled, each starting with a label 105
		// wide.
		JPanel content = createGridPane(5,1);
		JPanel row  = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Skladište:", 105));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row  = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 105));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		row  = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 105));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
		
		
	}
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	
		JPanel content = createGridPane(0, 1);
		// printPressed only runs the query for the report name ObrazacPDVHR, the one given here.
		content.add(createButton(new IzvStampaPodatakaAction(this, "PDV-Prijava", "ObrazacPDVHR")));
		aContainer.add(content);
	}
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		
	}
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		
	}
	@Override
	public void printPressed(Component aControl,  String aName, String aReport) {
		CursorTableModel rs=null;
		
		SystemOut.println("PRINT !");
		
		// Unless aControl is one of the text fields, unosIspravanDo runs every check and refreshes
		// the screen values; printing stops on the first failure.
		if(!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");
		String orderBy=" ";
		String orderBy1=" ";
		if(Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Resolves the month code to its ID, taking 0 when no row comes back. That value is
		// harmless when sifram is 0, because the month placeholder is then left out.
		dodajUslov("SIFRA", sifram);
		 rs = findCol("mesec", "ID");
		 mesecid = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Same lookup for the warehouse; the result is used only when sifras is not 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", sifras);
	    rs = readTab("skla");
	    boolean result = !rs.isEmpty();
		sklaid = ( result ) ? rs.getIntAtCol("ID") : 0;

		// Header values for the report. The dates go here as formatted text, while the query
		// receives them as java.sql.Date.
		Map paramsMap = new HashMap();
		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);	
		paramsMap.put("pdvbroj_preduzeca", Procedure.pdv_broj_preduzeca);		
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);		
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);		
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("jib_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		// Nothing is printed unless execute returns true; the title entered in the dialog becomes
		// izv_naslov.
		if(sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			
			// Values follow the placeholder order exactly. For the kif_hr part that is SIFRAP, the
			// warehouse ID only when sifras is not 0, the month ID only when sifram is not 0, then
			// the two dates. The same sequence repeats for kuf_hr. For example, sifras 3 with
			// sifram 0 gives eight values: company, warehouse ID and two dates, then those four
			// again.
			ArrayList params = new ArrayList();
			params.add(Procedure.sifra_preduzeca);
			if (sifras != 0) {
				params.add(new Integer(sklaid));
			}
			if(sifram != 0) {
				params.add(new Integer(mesecid));
			}
			// The dates are non-null here unless aControl is a date field, since validation
			// checked them before printing continued.
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			params.add(Procedure.sifra_preduzeca);
			if (sifras != 0) {
				params.add(new Integer(sklaid));
			}
			if(sifram != 0) {
				params.add(new Integer(mesecid));
			}
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
				
			// Any other report name skips the query, so nothing runs.
			if(aReport.equalsIgnoreCase("ObrazacPDVHR")) {
				// Each half is grouped by company code, which the WHERE clause fixes to one value,
				// so each half yields at most one row of totals.
				orderBy = "KI.SIFRAP ";
				orderBy1 = "KU.SIFRAP ";
				// Both selects list the same aliases in the same order so UNION can stack them.
				// The kif_hr half fills the _KI and sale columns and gives zero for every _KU
				// column by subtracting a column from itself. The kuf_hr half does the reverse. IF
				// on K.ENTITET keeps amounts only for partners marked 'HR' (or 'INO'). IF on
				// KU.VRSTA splits purchase rows by kind. Rows with no joined partner fall to the
				// zero branch.
				String sql = "select SUM(KI.TUZEMNI_PR)TUZEMNI_PR, " +
						"SUM(KI.ISPORUKE_DOBARA)IZNOSSAPDV_KI, " +
						"SUM((SELECT IF(K.ENTITET='INO', KI.ISPORUKE_DOBARA,KI.ISPORUKE_DOBARA-KI.ISPORUKE_DOBARA)))IZNOSSAPDV_INO_KI, " +
						"SUM(KI.USLUGE_EU)USLUGE_EU, " +
						"SUM(KI.USLUGE_RH)USLUGE_RH, " +
						"SUM(KI.SASTAVLJANJE_DOBARA)SASTAVLJANJE_DOBARA, " +
						"SUM(KI.ISP_NPS_EU)ISP_NPS_EU, " +
						"SUM(KI.ISP_DOB_EU)ISP_DOB_EU, " +
						"SUM(KI.TUZEMSTVO)TUZEMSTVO, " +
						"SUM(KI.OSLOBODJENJA)OSLOBODJENJA, " +
						"SUM((SELECT IF(K.ENTITET='HR', KI.OSNOVICA5,KI.OSNOVICA5-KI.OSNOVICA5)))OSNOVICA5_KI, " +
						"SUM((SELECT IF(K.ENTITET='HR', KI.OSNOVICA10,KI.OSNOVICA10-KI.OSNOVICA10)))OSNOVICA10_KI, " +
						"SUM((SELECT IF(K.ENTITET='HR', KI.OSNOVICA25,KI.OSNOVICA25-KI.OSNOVICA25)))OSNOVICA25_KI, " +
						"SUM((SELECT IF(K.ENTITET='HR', KI.POREZ5,KI.POREZ5-KI.POREZ5)))POREZ5_KI, " +
						"SUM((SELECT IF(K.ENTITET='HR', KI.POREZ10,KI.POREZ10-KI.POREZ10)))POREZ10_KI, " +
						"SUM((SELECT IF(K.ENTITET='HR', KI.POREZ25,KI.POREZ25-KI.POREZ25)))POREZ25_KI, " + 
						" SUM(KI.POREZ25-KI.POREZ25)OSNOVICA5_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA10_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA25_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)POREZ5_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)POREZ10_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)POREZ25_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK25_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA5_KE_I_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA10_KE_I_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA25_KE_I_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK5N_KE_I_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK10N_KE_I_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK25N_KE_I_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA5_KE_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA10_KE_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)OSNOVICA25_KE_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK5_NEOP_KE_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK10_NEOP_KE_KU, " +
						"SUM(KI.POREZ25-KI.POREZ25)ODBITAK25_NEOP_KE_KU, " + 
						" SUM(KI.IZVOZNE_ISP)IZVOZNE_ISP " +
						" from kif_hr as KI " +
						" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID" +
						" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID" +
						" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID" +
						" where KI.SIFRAP = ? " +
						 (sifras!= 0 ? " and S.ID = ? " : "") +
				         (sifram != 0 ? " and KI.MESECID = ? " : "") +	
				         " AND KI.DATUM between ? and ? " +
						" group by  " + orderBy+ " UNION " +
				
						//Kuf 
				         " select SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)TUZEMNI_PR," +
				         "SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)IZNOSSAPDV_KI," +
				         "SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)IZNOSSAPDV_INO_KI," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)USLUGE_EU," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)USLUGE_RH," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)SASTAVLJANJE_DOBARA," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)ISP_NPS_EU," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)ISP_DOB_EU," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)TUZEMSTVO," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)OSLOBODJENJA," +
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)OSNOVICA5_KI,SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)OSNOVICA10_KI,SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)OSNOVICA25_KI," +
				         "SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)POREZ5_KI,SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)POREZ10_KI,SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)POREZ25_KI," +      
				         " SUM((SELECT IF(K.ENTITET='HR', KU.OSNOVICA5,KU.OSNOVICA5-KU.OSNOVICA5)))OSNOVICA5_KU," +
				         " SUM((SELECT IF(K.ENTITET='HR', KU.OSNOVICA10,KU.OSNOVICA10-KU.OSNOVICA10)))OSNOVICA10_KU," +
				         " SUM((SELECT IF(K.ENTITET='HR', KU.OSNOVICA25,KU.OSNOVICA25-KU.OSNOVICA25)))OSNOVICA25_KU," +
				         " SUM((SELECT IF(K.ENTITET='HR', KU.ODBITAK5,KU.ODBITAK5-KU.ODBITAK5)))POREZ5_KU," +
				         " SUM((SELECT IF(K.ENTITET='HR', KU.ODBITAK10,KU.ODBITAK10-KU.ODBITAK10)))POREZ10_KU," +
				         " SUM((SELECT IF(K.ENTITET='HR', KU.ODBITAK25,KU.ODBITAK25-KU.ODBITAK25)))POREZ25_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.ODBITAK25,KU.ODBITAK25-KU.ODBITAK25)))ODBITAK25_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.OSNOVICA5,KU.OSNOVICA5-KU.OSNOVICA5)))OSNOVICA5_KE_I_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.OSNOVICA10,KU.OSNOVICA10-KU.OSNOVICA10)))OSNOVICA10_KE_I_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.OSNOVICA25,KU.OSNOVICA25-KU.OSNOVICA25)))OSNOVICA25_KE_I_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.ODBITAK5,KU.ODBITAK5-KU.ODBITAK5)))ODBITAK5N_KE_I_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.ODBITAK10,KU.ODBITAK10-KU.ODBITAK10)))ODBITAK10N_KE_I_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KI' OR KU.VRSTA='KE' , KU.ODBITAK25,KU.ODBITAK25-KU.ODBITAK25)))ODBITAK25N_KE_I_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KE' , KU.OSNOVICA5,KU.OSNOVICA5-KU.OSNOVICA5)))OSNOVICA5_KE_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KE' , KU.OSNOVICA10,KU.OSNOVICA10-KU.OSNOVICA10)))OSNOVICA10_KE_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KE' , KU.OSNOVICA25,KU.OSNOVICA25-KU.OSNOVICA25)))OSNOVICA25_KE_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KE' , KU.ODBITAK5,KU.ODBITAK5-KU.ODBITAK5)))ODBITAK5_NEOP_KE_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KE' , KU.ODBITAK10,KU.ODBITAK10-KU.ODBITAK10)))ODBITAK10_NEOP_KE_KU," +
				         " SUM((SELECT IF(KU.VRSTA='KE' , KU.ODBITAK25,KU.ODBITAK25-KU.ODBITAK25)))ODBITAK25_NEOP_KE_KU, " + 
				         " SUM(KU.IZNOSSAPDV-KU.IZNOSSAPDV)IZVOZNE_ISP " +        
				         " from kuf_hr as KU " +
				         " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID" +
				         " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID" +
				         " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID" +
				         " where KU.SIFRAP = ? " +
				         (sifras != 0 ? " and S.ID = ? " : "") +
				         (sifram != 0 ? " and KU.MESECID = ? " : "") +
				         " AND KU.DATUM between ? and ? " +
				         " group by  " + orderBy1;
				
				// The query, its parameters and the header map go to PokreniReport together with
				// the printer choices from the dialog.
				new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}
	}
	
	/**
	 * Codes that do not parse fall back to 0. The dates are taken as strToDate returns them, and
	 * validation then checks them for null.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	
	}
	/**
	 * Checks run in field order and stop at the field named by aControl. Leaving a field validates
	 * only the fields above it, not the one being left. Any other control runs every check plus
	 * the date order. For example, with aControl txtDatumOd the warehouse and month are checked
	 * but the start date is not.
	 */
	public boolean unosIspravanDo(final Component aControl) {
		//prolaz namerno
		if(aControl == txtSifras)
			return true;
		// txtSifras returns before this call, so leaving the first field does not reread the
		// screen.
		saEkrana();
		
				
		// A non-zero code whose read-only name field is empty counts as unknown; a blank code,
		// read as 0, passes.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);	
			return false;
		}
		// Updates sklaid on every check past the first field; printPressed repeats this same
		// lookup.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		
		//prolaz namerno
		if(aControl == txtSifram)
			return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		
		if(aControl == txtDatumOd)
			return true;
		
		if(datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if(aControl == txtDatumDo)
			return true;
		
		if(datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal start and end dates are allowed; only a start date after the end date fails.
		if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
	
		
		return true;
	}

}
