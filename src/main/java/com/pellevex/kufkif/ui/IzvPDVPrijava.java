/*
 * Builds the "PDV Prijava" print form. The user enters an optional warehouse code and month code,
 * a required date range, a "send by" date and a registration centre name, then picks one of three
 * reports. Before printing, the input is validated, the warehouse and month codes are resolved to
 * row IDs, and a two-part UNION query over the kif and kuf tables is built. Both query variants
 * share one ordered parameter list, so its values must line up with the placeholders each variant
 * adds. Company details and form values go to the report in a separate named-parameter map.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvPDVPrijava extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field is paired with a read-only field that shows the name found for that code;
	 * unosIspravanDo treats an empty name field as an unknown code.
	 */
	private JTextField txtSifras,txtSifrasNatpis;
	private JTextField txtSifram,txtSiframNatpis;
	private JTextField txtRegcentarNatpis;
	private JTextField txtPoslatiDo;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * Codes as typed on screen; zero means the field was blank or not a number, and a zero code
	 * drops its filter from the query.
	 */
	private int sifras = 0;
	/**
	 * mesecid and sklaid are the database row IDs found for sifram and sifras, zero when no row
	 * matched; the query filters on these IDs, not on the typed codes.
	 */
	private int sifram = 0,mesecid=0,sklaid=0;
	/**
	 * Filled by saEkrana; a null datumOd or datumDo fails validation.
	 */
	private Date datumOd = null, datumDo = null,poslatido=null;
	private String regcentarnatpis = "";

	public IzvPDVPrijava(Application aApp) {
		super(aApp);
		setTitle("PDV Prijava");
		pack();
	}

	/**
	 * Code fields accept digits only, up to 3 for the warehouse and 6 for the month, date fields
	 * use a date document, and every input gets a ProveraUnosaListener bound to this frame.
	 */
	protected  void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// On focus change the typed code is looked up in skla by SIFRA, and its NAZIV is meant for
		// the read-only name field next to it.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtPoslatiDo = SwingUtil.createSelectAllTextField(72, true);
		txtPoslatiDo.setDocument(new DateDocument());
		txtPoslatiDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtRegcentarNatpis = SwingUtil.createSelectAllTextField(200, true);
		txtRegcentarNatpis.addFocusListener(new ProveraUnosaListener(this));
		txtRegcentarNatpis.setDocument(new StringDocument(50));
	}

	/**
	 * Stacks five label rows in a single-column grid, in the same order in which unosIspravanDo
	 * checks the fields.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 105));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 105));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 105));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :", 30));
		row.add(txtDatumDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poslati do:", 105));
		row.add(txtPoslatiDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv reg. centara:", 105));
		row.add(txtRegcentarNatpis);
		content.add(row);
		
		aContainer.add(content);
	}

	/**
	 * Each button carries a display name and a report name; printPressed uses the report name to
	 * pick the query, and the first two buttons share one query.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this,"PDV-Prijava","Pdv_prijava")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"PDV-Prijava Uspravna","Pdv_prijavaUspravna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"PDV-Prijava dodatak","Pdv_prijavaDodatak")));
		aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}
	
	/**
	 * Validates, resolves the month and warehouse IDs, and then, once the print dialog is
	 * confirmed, builds the parameter list and the query for aReport and starts PokreniReport; if
	 * the dialog is cancelled, nothing is printed.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		
		SystemOut.println("PRINT !");
		
		// When aControl is not one of the input fields, every check runs and the fields are reread
		// from the screen, so datumOd and datumDo are non-null and in order by the time they are
		// bound below.
		if(!unosIspravanDo(aControl))
			return;
		
		SystemOut.println("PRINT OK");
		
		String order = " ",order1 = " ";
		
		// With this option on, the month lookup is also limited to the current company; each
		// condition is added just before the lookup it restricts.
		if(Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA",sifram);
		CursorTableModel rs = findCol("mesec", "ID");
		
		// A month code with no matching row gives mesecid 0.
		mesecid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;
		
		// The warehouse row is looked up by company code and typed code, again falling back to ID
		// 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		rs = readTab("skla");
		boolean result = rs.isEmpty() == false ? true : false;
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// Named values for the report layout: company data, the registration centre name (null
		// when left blank, see saEkrana) and the three dates formatted as text.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("pdvbroj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("naziv_centra", regcentarnatpis);
		paramsMap.put("poslati_do", Util.formatDate(poslatido));
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		// The dialog supplies the report title and the printer choice used when the report starts.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);//utvrđivanje imena izvještaja
		if(sd.execute()){
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			
			// parametri za KIF dio upita, pa za KUF dio upita
			ArrayList<Object> params = new ArrayList<Object>();
			// Values must follow the placeholder order of each half: company code, warehouse ID,
			// month ID, then the two dates. The optional IDs are added under the same sifras and
			// sifram tests that add their SQL clauses. For example, sifras 5 and sifram 0 give
			// company, sklaid, od, do for kif and the same four again for kuf, eight values for
			// eight placeholders.
			params.add(Procedure.sifra_preduzeca);
			if(sifras!=0)
				params.add(new Integer(sklaid));
			if(sifram!=0)
				params.add(new Integer(mesecid));
			// Bound as SQL dates for the BETWEEN range, which includes both end days.
			params.add(new  java.sql.Date(datumOd.getTime()));
			params.add(new  java.sql.Date(datumDo.getTime()));
			
			// Second copy for the kuf half of the UNION; the kaNeUPdv clause adds no placeholder,
			// so it needs no value here.
			params.add(Procedure.sifra_preduzeca);
			if(sifras!=0)
				params.add(new Integer(sklaid));
			if(sifram!=0)
				params.add(new Integer(mesecid));
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
						
			// Both full-form reports share this query; only the report layout differs.
			if(aReport.equalsIgnoreCase("Pdv_prijava") || aReport.equalsIgnoreCase("Pdv_prijavaUspravna"))
				{
				order = "KI.SIFRAP ";
				order1= "KU.SIFRAP ";


				// These options switch single columns of the query below; they are read on each
				// print, so a change applies from the next print.
				boolean kufNaIzPdv = Opcija.ukljuceno(Opcija.KUFKIF_ULPDV_NA_IZPDV);
				// When on, kuf rows of kind 'KA' are left out of the kuf half.
				boolean kaNeUPdv = Opcija.ukljuceno(Opcija.KUFKIF_AVANS_KUF_NE_U_PDV_PRIJAVU);
                // When on, IZND_NE carries the kuf IZND_NE sum; when off, that column is zero.
                boolean kufIzndneNaIznd = Opcija.ukljuceno(Opcija.KUF_IZNDNNE_NA_IZND_U_PDV_PRIJAVU);
				// kif51 adds the PDV_RS sum into PDVUKUPNO. When DODATAKPOPREDUZECU equals 335,
				// IZPDV_NE sums only rows whose partner code is below 70000. kufNaIzPdv fills the
				// kuf PDV_NERS from ULPDV_NE instead of zero.
				boolean kif51 = Opcija.ukljuceno(Opcija.KUFKIF_KOLONA_33_U_51_NA_PDV_PRIJAVI);

				SystemOut.println("kaNeUPdv***********************"+ kaNeUPdv);

				
				// The first SELECT sums kif rows and the second sums kuf rows. Each lists every
				// column in the same order and forces the other half's columns to zero (X-X),
				// because UNION pairs columns by position and takes names from the first SELECT.
				// In the kif half, base and VAT count only for partners not marked 'INO' or for
				// cash ('G') rows; a row with no komt partner has a null ENTITET, so it counts
				// only when paid in cash. In the kuf half, IZNDUF and PDVUF take non-'INO'
				// partners, while IZNDUFST and PDVUFST take 'INO' partners.
				String sql = "select SUM((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA)))OSNOVICAIF, SUM(KI.OSNOVICANE)OSNOVICANE, "
						+"SUM((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))PDVIF, SUM((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE)))PDVNE,"
						+" SUM((SELECT IF(K.ENTITET='INO',KI.IZ_IZVOZ,KI.IZ_IZVOZ)))OSNOVICAIZ,"+
							(kif51 ? "SUM((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))+ SUM(KI.PDV_RS)PDVUKUPNO," :
						"SUM((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))PDVUKUPNO,")+
						 ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335) ? "SUM(IF(K.SIFRA < 70000, KI.IZPDV_NE, 0))IZPDV_NE,": " SUM(KI.IZPDV_NE)IZPDV_NE,") +
						" SUM(KI.PDV_RS + IF(KI.VRSTA='IK',KI.PDV,0)) PDV_NERS, SUM(KI.PDV_BH)PDV_NEBH, SUM(KI.PDV_BC)PDV_NEBC,"
						+"(SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))IZNDUF,"
						+"(SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))IZND_NE,"
						+" (SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))PDVUF,"
						+" (SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))IZNDUFST,"
						+" (SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))PDVUFST,"
						+" (SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))IZNDPOLJ,"
						+" (SUM(KI.OSNOVICANE)-SUM(KI.OSNOVICANE))IZNDOS"
						+" from kif as KI "
						+" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
						+" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
						+" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"
						+" where KI.SIFRAP = ? "
						+(sifras!=0?" and S.ID = ? ":"")
						+(sifram!=0?" and KI.MESECID = ? ":"")
						+" AND KI.DATUM between ? and ? "
						+" group by  "+order
						+"UNION "
				        +"select (SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))OSNOVICAIF,(SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))OSNOVICANE,"
						+" (SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))PDVIF,(SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))PDVNE,"
						+" (SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))OSNOVICAIZ,(SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))PDVUKUPNO,"
						+" (SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))IZPDV_NE," +
						(kufNaIzPdv ? "(SUM(KU.ULPDV_NE))PDV_NERS," :
									  "(SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))PDV_NERS,") +
						" (SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))PDV_NEBH,(SUM(KU.IZND_POLJ)-SUM(KU.IZND_POLJ))PDV_NEBC,"
						+" SUM((SELECT IF(K.ENTITET<>'INO',KU.IZND,KU.IZND-KU.IZND)))IZNDUF," +
                        (kufIzndneNaIznd ? "(SUM(KU.IZND_NE))IZND_NE," : "(SUM(KU.IZND_NE)-SUM(KU.IZND_NE))IZND_NE,")+
						" SUM((SELECT IF(K.ENTITET<>'INO',KU.ULPDV_DA,KU.ULPDV_DA-KU.ULPDV_DA)))PDVUF,"
						+" SUM((SELECT IF(K.ENTITET='INO',KU.IZND,KU.IZND-KU.IZND)))IZNDUFST,"
						+" SUM((SELECT IF(K.ENTITET='INO',KU.ULPDV,KU.ULPDV-KU.ULPDV)))PDVUFST,"
						+" SUM(KU.IZND_POLJ)IZNDPOLJ,"
						+" SUM(KU.IZND_OS)IZNDOS"
						+" from kuf as KU "
						+" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
						+" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
						+" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
						+" where KU.SIFRAP = ? "
						+(sifras!=0?" and S.ID = ? ":"")
						+(sifram!=0?" and KU.MESECID = ? ":"")
						+(kaNeUPdv?" and KU.VRSTA<>'KA'":"")
						+" AND KU.DATUM between ? and ? "
						+" group by  "+order1;			

				// Runs the assembled query with the shared params list and the named map, using
				// the printer choices from the dialog.
				new PokreniReport(aReport, sql, params, paramsMap, application,sd.naStampac,sd.stampacOpciono);
	}
			// Independent of the branch above; each of the three button report names matches
			// exactly one of the two branches.
			if(aReport.equalsIgnoreCase("Pdv_prijavaDodatak")){
				order = "KI.SIFRAP ";
				order1= "KU.SIFRAP ";


				boolean kaNeUPdv = Opcija.ukljuceno(Opcija.KUFKIF_AVANS_KUF_NE_U_PDV_PRIJAVU);

				SystemOut.println("kaNeUPdv***********************"+ kaNeUPdv);


				// Splits sums into buckets by the PDV_DOD code. kif buckets '1' to '10' add
				// OSNOVICA+OSNOVICANE and PDV+PDV_NE, and kuf buckets add IZND and ULPDV. A row
				// whose code is not listed falls into no bucket. Each half fills its own twenty
				// columns and sets the other twenty to 0 in the same order, so the UNION lines up.
				String upit =
					"select  (SUM(IF(KI.PDV_DOD='1',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF1, (SUM(IF(KI.PDV_DOD='2',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF2, (SUM(IF(KI.PDV_DOD='3',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF3, (SUM(IF(KI.PDV_DOD='4',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF4, (SUM(IF(KI.PDV_DOD='5',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF5, (SUM(IF(KI.PDV_DOD='6',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF6, (SUM(IF(KI.PDV_DOD='7',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF7, (SUM(IF(KI.PDV_DOD='8',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF8, (SUM(IF(KI.PDV_DOD='9',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF9, (SUM(IF(KI.PDV_DOD='10',KI.OSNOVICA+KI.OSNOVICANE,0)))"

					+" OSNOVICAKIF10,"

					+" (SUM(IF(KI.PDV_DOD='1',KI.PDV+KI.PDV_NE,0))) PDVKIF1,"

					+" (SUM(IF(KI.PDV_DOD='2',KI.PDV+KI.PDV_NE,0))) PDVKIF2,"

					+" (SUM(IF(KI.PDV_DOD='3',KI.PDV+KI.PDV_NE,0))) PDVKIF3,"

					+" (SUM(IF(KI.PDV_DOD='4',KI.PDV+KI.PDV_NE,0))) PDVKIF4,"

					+" (SUM(IF(KI.PDV_DOD='5',KI.PDV+KI.PDV_NE,0))) PDVKIF5,"

					+" (SUM(IF(KI.PDV_DOD='6',KI.PDV+KI.PDV_NE,0))) PDVKIF6,"

					+" (SUM(IF(KI.PDV_DOD='7',KI.PDV+KI.PDV_NE,0))) PDVKIF7,"

					+" (SUM(IF(KI.PDV_DOD='8',KI.PDV+KI.PDV_NE,0))) PDVKIF8,"

					+" (SUM(IF(KI.PDV_DOD='9',KI.PDV+KI.PDV_NE,0))) PDVKIF9,"

					+" (SUM(IF(KI.PDV_DOD='10',KI.PDV+KI.PDV_NE,0))) PDVKIF10,"

					+" 0 OSNOVICAKUF1,"

					+" 0 OSNOVICAKUF2,"

					+" 0 OSNOVICAKUF3,"

					+" 0 OSNOVICAKUF4,"

					+" 0 OSNOVICAKUF5,"

					+" 0 OSNOVICAKUF6,"

					+" 0 OSNOVICAKUF7,"

					+" 0 OSNOVICAKUF8,"

					+" 0 OSNOVICAKUF9,"

					+" 0 OSNOVICAKUF10,"

					+" 0 PDVKUF1,"

					+" 0 PDVKUF2,"

					+" 0 PDVKUF3,"

					+" 0 PDVKUF4,"

					+" 0 PDVKUF5,"

					+" 0 PDVKUF6,"

					+" 0 PDVKUF7,"

					+" 0 PDVKUF8,"

					+" 0 PDVKUF9,"

					+" 0 PDVKUF10 "

					+" from kif as KI "

					+" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"
					+" where KI.SIFRAP = ? "
					+(sifras!=0?" and S.ID = ? ":"")
					+(sifram!=0?" and KI.MESECID = ? ":"")
					+" AND KI.DATUM between ? and ? "
					+" group by  "+order
					+"UNION "

					+"select "

					+" 0 OSNOVICAKIF1,"

					+" 0 OSNOVICAKIF2,"

					+" 0 OSNOVICAKIF3,"

					+" 0 OSNOVICAKIF4,"

					+" 0 OSNOVICAKIF5,"

					+" 0 OSNOVICAKIF6,"

					+" 0 OSNOVICAKIF7,"

					+" 0 OSNOVICAKIF8,"

					+" 0 OSNOVICAKIF9,"

					+" 0 OSNOVICAKIF10,"

					+" 0 PDVKIF1,"

					+" 0 PDVKIF2,"

					+" 0 PDVKIF3,"

					+" 0 PDVKIF4,"

					+" 0 PDVKIF5,"

					+" 0 PDVKIF6,"

					+" 0 PDVKIF7,"

					+" 0 PDVKIF8,"

					+" 0 PDVKIF9,"

					+" 0 PDVKIF10,"


					+" (SUM(IF(KU.PDV_DOD='1',KU.IZND,0))) OSNOVICAKUF1,"

					+" (SUM(IF(KU.PDV_DOD='2',KU.IZND,0))) OSNOVICAKUF2,"

					+" (SUM(IF(KU.PDV_DOD='3',KU.IZND,0))) OSNOVICAKUF3,"

					+" (SUM(IF(KU.PDV_DOD='4',KU.IZND,0))) OSNOVICAKUF4,"

					+" (SUM(IF(KU.PDV_DOD='5',KU.IZND,0))) OSNOVICAKUF5,"

					+" (SUM(IF(KU.PDV_DOD='6',KU.IZND,0))) OSNOVICAKUF6,"

					+" (SUM(IF(KU.PDV_DOD='7',KU.IZND,0))) OSNOVICAKUF7,"

					+" (SUM(IF(KU.PDV_DOD='8',KU.IZND,0))) OSNOVICAKUF8,"

					+" (SUM(IF(KU.PDV_DOD='9',KU.IZND,0))) OSNOVICAKUF9,"

					+"0 OSNOVICAKUF10,"

					+" (SUM(IF(KU.PDV_DOD='1',KU.ULPDV,0))) PDVKUF1,"

					+" (SUM(IF(KU.PDV_DOD='2',KU.ULPDV,0))) PDVKUF2,"

					+" (SUM(IF(KU.PDV_DOD='3',KU.ULPDV,0))) PDVKUF3,"

					+" (SUM(IF(KU.PDV_DOD='4',KU.ULPDV,0))) PDVKUF4,"

					+" (SUM(IF(KU.PDV_DOD='5',KU.ULPDV,0))) PDVKUF5,"

					+" (SUM(IF(KU.PDV_DOD='6',KU.ULPDV,0))) PDVKUF6,"

					+" (SUM(IF(KU.PDV_DOD='7',KU.ULPDV,0))) PDVKUF7,"

					+" (SUM(IF(KU.PDV_DOD='8',KU.ULPDV,0))) PDVKUF8,"

					+" (SUM(IF(KU.PDV_DOD='9',KU.ULPDV,0))) PDVKUF9,"

					+"0 PDVKUF10"


					+" from kuf as KU "

					+" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
					+" where KU.SIFRAP = ? "
					+(sifras!=0?" and S.ID = ? ":"")
					+(sifram!=0?" and KU.MESECID = ? ":"")
					+(kaNeUPdv?" and KU.VRSTA<>'KA'":"")
					+" AND KU.DATUM between ? and ? "
					+" group by  "+order1;

				// Reuses the same params list, which fits because this query adds its optional
				// placeholders under the same tests and in the same order as the main query.
				new PokreniReport(aReport, upit, params, paramsMap, application,sd.naStampac,sd.stampacOpciono);
			}
		}
	}	
	
	/**
	 * Copies the screen into the fields: blank or non-numeric codes become 0, a blank centre name
	 * becomes null, and the dates are parsed from their text.
	 */
	public void saEkrana(){
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);	
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);	
		regcentarnatpis = TextUtil.nullIfEmpty(txtRegcentarNatpis.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		poslatido = Util.strToDate(txtPoslatiDo.getText().trim());
	}
	
	/**
	 * Checks the fields in form order and returns true as soon as it reaches aControl, so leaving
	 * a field checks only the fields above it; for example, leaving txtDatumOd checks warehouse
	 * and month but not the dates. On failure it shows a message, moves focus back to the bad
	 * field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl){
		
		// Leaving the warehouse field needs no check, and the screen is not even reread.
		if(aControl == txtSifras) return true;
		saEkrana();
		
		// A non-zero code with an empty name field counts as a warehouse code that does not exist.
		if(sifras!=0 && txtSifrasNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Resolves sklaid here as well, so it is current whenever validation gets past the
		// warehouse check.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
		
		boolean result = rs.isEmpty() == false ? true : false;
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		if(aControl == txtSifram) return true;
		// Same rule for the month code; mesecid itself is resolved only in printPressed.
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		if(aControl == txtDatumOd) return true;
		if(datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if(aControl == txtDatumDo) return true;
		if(datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates are allowed; only a start date after the end date is rejected.
		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		// The send-by date and the centre name are optional and are never rejected.
		if(aControl == txtPoslatiDo) return true;
		if(aControl == txtRegcentarNatpis) return true;


		return true;
	}
}
