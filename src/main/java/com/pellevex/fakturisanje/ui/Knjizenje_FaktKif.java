/*
 * Posts invoices from the fakt table into the kif ledger for one warehouse, transaction type,
 * month and date range. The user fills the fields built in initComponents, and saEkrana copies
 * their text into the instance fields. unosIspravanDo then checks those fields top to bottom,
 * stopping early once it reaches the field that triggered the check. The Knjiženje action calls
 * printPressed, which validates again, asks for confirmation, queries invoices and their
 * cancellations, and inserts into kif for each result row whose month is not locked. Posting reads
 * sklaid, vrprom, mesec and the dates that validation leaves behind, so validation must run first.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Knjizenje_FaktKif extends IzvjestajFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	// komponente za unos podataka
	private JTextField txtSifras;
	/**
	 * Read-only twin of the warehouse code field, filled by NazivPoKljucuListener from SKLA;
	 * unosIspravanDo treats an empty twin as an unknown code, and the type and month twins work
	 * the same way.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	
	// promenljive sa unesenim podacima
	private int sifras = 0;
	/**
	 * Transaction type; it becomes the VRSTA of the kif rows and is spliced into the SQL as the
	 * constant UFIF column.
	 */
	private String vrprom = "";
	/**
	 * ID of the warehouse row rather than the code the user types; unosIspravanDo sets it and the
	 * query binds it to F.SKLAID.
	 */
	private int sklaid = 0;
	/**
	 * Warehouse marker that unosIspravanDo uses to pick the default transaction type.
	 */
	private String skla_oznaka = "";
	private int mesec = 0;
	/**
	 * True means the month is locked; it is set during validation and set again for every row
	 * during posting.
	 */
	private Boolean status = false;
	/**
	 * Stays null until saEkrana reads a date; validation rejects a null date before any posting
	 * happens.
	 */
	private Date datumod = null;
	private Date datumdo = null;

	public Knjizenje_FaktKif(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u Kif");
		pack();
	}

	/**
	 * Each code field gets a check when it loses focus, a name lookup into its read-only twin and
	 * a key listener for browsing; the date fields get only the check.
	 */
	protected void initComponents() {
		
		txtSifras = SwingUtil.createSelectAllTextField(55,true,SwingConstants.RIGHT); 
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
	    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
				
		txtVrprom = SwingUtil.createSelectAllTextField(55,true); 
		// Only these five codes are accepted, and the validation message lists the same set.
		txtVrprom.setDocument(new SelectOneDocument(new String[] {"IF","IK","KA","OT","KP"},true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
	    txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		txtMesec = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec,txtMesecNatpis,"MESEC","SIFRA","NAZIV"));
	    txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec,application));

		txtDatumod = SwingUtil.createSelectAllTextField(102, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

	}
	// ne koriste se East i West
	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * A blank or non-numeric code becomes 0, which validation reports as missing, and a missing
	 * date is rejected as null.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}

	/**
	 * A four-row grid: warehouse, transaction type, month, and the date range with both dates on
	 * one row.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(4, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:",74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:",74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true),74));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		content.add(row);

		row = createFlowPane();
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",74));
		row.add(txtDatumod);

		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);

		content.add(row);

		
		aContainer.add(content);
	}

	/**
	 * The single button passes the name Knjiženje, which is the only name printPressed acts on.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createGridPane(1, 1);
		buttons.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","")));

		aContainer.add(buttons);

	}

	public void printPressed(Component aControl,String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Unless aControl is one of the input fields, none of the early returns in unosIspravanDo
		// fire and every check runs.
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");
		
		if (aName.equalsIgnoreCase("Knjiženje")) {
			boolean potvrda = SwingUtil
					.izmjenaPotvrdjena(
							this,
							"Da li ste sigurni da želite knjiženje u KIF?");
			// Cancelling returns focus to the start date and posts nothing.
			if (potvrda == false) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}

			boolean komt_pdvw = true;
			String komt_entitetw = "";
			boolean result=false;
			// This is the month code (mesec.SIFRA), not the month ID, and the query binds it to
			// both the join and the filter.
			int NalKufMesec =mesec;
			int max_redbroj = 0; 
			int par_sifras = 0; 
			int par_mesec = 0; 
			int par_sifrak = 0; 
			double par_izpdv = 0.00; 
			double par_iz_interna = 0.00; 
			double par_iz_izvoz = 0.00; 
			double par_izpdv_ne = 0.00; 
			double par_osnovica = 0.00; 
			double par_pdv = 0.00; 
			double par_osnovicane = 0.00; 
			double par_pdv_ne = 0.00; 
			double par_pdv_bh = 0.00; 
			double par_pdv_rs = 0.00; 
			double par_pdv_bc = 0.00; 
			String par_vrprom=""; 
			String pdv_dod = "";
			String par_gotovina = "";
			String ufIf=vrprom;
			
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", vrprom);
			// Highest REDBROJ already stored for this company and type; for example, if it is 57,
			// sequential numbering gives new rows 58, 59 and so on.
			CursorTableModel c_maxrbr=findCol("kif", "MAX(REDBROJ)AS REDBROJ");
			result=!c_maxrbr.isEmpty();
			max_redbroj=result?c_maxrbr.getIntAtCol("REDBROJ"):1;
			SystemOut.println("***********MAX-"+c_maxrbr.getIntAtCol("REDBROJ"));
			SystemOut.println("***********MAX-max_redbroj"+max_redbroj);

			ArrayList<Object> params = new ArrayList<Object>();
			// The values follow the placeholders of one SELECT in order: the optional company for
			// the month join, the month code for the join, the warehouse ID, the month code for
			// WHERE, then the two dates. The list is built twice because the UNION repeats them.
			if(Opcije.mesecpred)params.add(Procedure.sifra_preduzeca);
			params.add( new Integer(NalKufMesec));
			params.add( new Integer(sklaid));
			params.add( new Integer(NalKufMesec));
			// Validation has already rejected null dates, so getTime is called on set values.
			params.add( new java.sql.Date(datumod.getTime()));
			params.add( new java.sql.Date(datumdo.getTime()));
 
			if(Opcije.mesecpred)params.add(Procedure.sifra_preduzeca);
			params.add( new Integer(NalKufMesec));
			params.add( new Integer(sklaid));
			params.add( new Integer(NalKufMesec));
			params.add( new java.sql.Date(datumod.getTime()));
			params.add( new java.sql.Date(datumdo.getTime()));
			// drugi dio upita donosi stornirane fakture s negativnim iznosima
			String sql ="SELECT F.SKLAID,F.DATUM DATD,CAST(F.BRDOK  AS SIGNED INTEGER) NALOG,'"+ufIf+"' UFIF," +
					" (F.KOMTID) AS SIFRAK,CAST(F.BRDOK AS char(20)) RACUN,F.PDV_DOD," +
					" (M.ID)MESEC," +
					" sum(F.VRED_POR)IZPDV," +
					" sum(F.VRED)OSNOVICA," +
					" sum(F.IZNOSPOR)PDV" +
					" FROM fakt AS F" +
					" LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID" +
					" LEFT OUTER JOIN mesec AS M ON "+((Opcije.mesecpred)?"M.SIFRAP=? AND":"")+" M.SIFRA=?" +
					" WHERE F.SKLAID= ? " +
					" AND M.SIFRA=?" +
					" AND F.DATUM between ? and ? " +
					" group BY 3,2 " +
					"UNION " +
					"SELECT F.SKLAID,F.DATSTORNO DATD,CAST((F.BRDOK*-1) AS SIGNED INTEGER) NALOG,'"+ufIf+"' UFIF," +
					" (F.KOMTID) AS SIFRAK,CAST(CONCAT('ST. ' ,F.BRDOK) AS char(20)) RACUN,F.PDV_DOD," +
					" (M.ID)MESEC," +
					" sum(F.VRED_POR*-1)IZPDV," +
					" sum(F.VRED*-1)OSNOVICA," +
					" sum(F.IZNOSPOR*-1)PDV" +
					" FROM fakt AS F" +
					" LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID" +
					" LEFT OUTER JOIN mesec AS M ON "+((Opcije.mesecpred)?"M.SIFRAP=? AND":"")+" M.SIFRA=?" +
					" WHERE F.SKLAID= ? " +
					" AND M.SIFRA=?" +
					" AND F.DATSTORNO between ? and ? " +
					" group BY 3,2 ";

			// The first SELECT groups invoices by document number and date. The second takes
			// cancellations by DATSTORNO, negates the number and amounts, and prefixes RACUN with
			// "ST. ", so a cancellation becomes its own kif entry.
			CursorTableModel c_finkif=DataCollector.vratiKursorZa(sql, params);
			for (int i = 0; i < c_finkif.getRowCount(); i++) {
				// osnovica = iznos sa PDV-om umanjen za PDV
				double stariPdv=c_finkif.getDoubleAtCol(i,"IZPDV")-c_finkif.getDoubleAtCol(i,"PDV");
				// The summed VRED is replaced; for example, IZPDV 117.00 and PDV 17.00 give
				// OSNOVICA 100.00.
				c_finkif.setValueAt(NumberUtil.round(stariPdv, 2),i,"OSNOVICA");
				// The lock is checked for each row by the month ID the query returned, not by the
				// code entered on screen.
				dodajUslov("ID",c_finkif.getIntAtCol(i,"MESEC"));
				CursorTableModel mesec=findCol("mesec","STATUS");
				status=!mesec.isEmpty()?mesec.getBoolEunAtCol("STATUS"):false;
				// ako mesec nije zakljucen nastavi
				if (!status) {
					// SIFRAK 0 means the invoice has no customer; such rows are treated as cash
					// sales without VAT registration.
					if(c_finkif.getIntAtCol(i,"SIFRAK") != 0){
						dodajUslov("ID",c_finkif.getIntAtCol(i,"SIFRAK"));
						CursorTableModel komt=readTab("komt");
						komt_pdvw=komt.getBoolEunAtCol("PDV");
						SystemOut.println("***********dakomt_pdvw"+komt_pdvw);
						komt_entitetw=komt.getStringAtCol("ENTITET");
					} else {
						komt_pdvw = false;
						SystemOut.println("***********nekomt_pdvw"+komt_pdvw);
						komt_entitetw = "";
					}
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					dodajUslov("VRSTA",c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN",c_finkif.getStringAtCol(i, "RACUN"));
					// From here on result means a kif row already exists for this company, type,
					// date and invoice number, and it decides below whether a new REDBROJ is
					// assigned.
					CursorTableModel kif=readTab("kif");
					result=!kif.isEmpty();
					par_sifras = c_finkif.getIntAtCol(i,"SKLAID");
					par_mesec = c_finkif.getIntAtCol(i,"MESEC");
					// All amounts are reset on each row so nothing carries over from the previous
					// invoice.
					par_gotovina = "";
					par_sifrak = 0;
					par_izpdv = c_finkif.getDoubleAtCol(i,"IZPDV");
					par_iz_interna = 0.00;
					par_iz_izvoz = 0.00;
					par_izpdv_ne = 0.00;
					par_osnovica = 0.00;
					par_pdv = 0.00;
					par_osnovicane = 0.00;
					par_pdv_ne = 0.00;
					par_pdv_bh = 0.00;
					par_pdv_rs = 0.00;
					par_pdv_bc = 0.00;
					par_vrprom = "FA";
					pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");
					// A cash row is marked G and its PDV also goes to PDV_RS. Because komt_pdvw is
					// false it lands in OSNOVICANE and PDV_NE as well, while the empty entity
					// leaves the other entity columns at 0.
					if(c_finkif.getIntAtCol(i,"SIFRAK") == 0) {
						par_gotovina = "G";
						par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");
						SystemOut.println("***********GG");
						SystemOut.println("***********KIF-PDV"+c_finkif.getDoubleAtCol(i,"PDV"));
					} else
						par_sifrak = c_finkif.getIntAtCol(i,"SIFRAK");
					// VAT-registered customers fill OSNOVICA and PDV. Others fill OSNOVICANE and
					// PDV_NE, plus the entity column chosen by ENTITET: FBH, RS or BD.
					if(komt_pdvw ) {
						par_osnovica = c_finkif.getDoubleAtCol(i,"OSNOVICA");
						SystemOut.println("***********par_osnovica"+c_finkif.getDoubleAtCol(i,"OSNOVICA"));
						par_pdv = c_finkif.getDoubleAtCol(i,"PDV");
						SystemOut.println("***********par_pdv"+c_finkif.getDoubleAtCol(i,"PDV"));
					} else {
						par_osnovicane = c_finkif.getDoubleAtCol(i,"OSNOVICA");
						SystemOut.println("***********else--par_osnovicane"+c_finkif.getDoubleAtCol(i,"OSNOVICA"));
						par_pdv_ne = c_finkif.getDoubleAtCol(i,"PDV");
						SystemOut.println("***********else--par_pdv_ne"+c_finkif.getDoubleAtCol(i,"PDV"));
						if(komt_entitetw.equalsIgnoreCase("FBH")) {
							par_pdv_bh = c_finkif.getDoubleAtCol(i,"PDV");
							SystemOut.println("***********par_pdv_bh"+c_finkif.getDoubleAtCol(i,"PDV"));
						}
						if(komt_entitetw.equalsIgnoreCase("RS")) {
							par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");
							SystemOut.println("***********par_pdv_rs"+c_finkif.getDoubleAtCol(i,"PDV"));
						}
						if(komt_entitetw.equalsIgnoreCase("BD"))  {
							par_pdv_bc = c_finkif.getDoubleAtCol(i,"PDV");
							SystemOut.println("***********par_pdv_bc"+c_finkif.getDoubleAtCol(i,"PDV"));
						}
					}
					if(!result) {
						// With Opcije.fin_vk the document number is the REDBROJ, so it is negative
						// for cancellations; otherwise the running maximum is increased by one.
						if(Opcije.fin_vk) max_redbroj=c_finkif.getIntAtCol(i,"NALOG");
						else max_redbroj+=1;
						SystemOut.println("***********max_redbroj"+max_redbroj);
						SystemOut.println("***********par_redbroj"+max_redbroj);
					}
					// redni broj se upisuje samo ako stavka jos ne postoji u kif
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					dodajUslov("VRSTA",c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM",Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN",c_finkif.getStringAtCol(i, "RACUN"));
					if(!result)dodajUpis("REDBROJ",max_redbroj);
					// Every amount column is written, even when zero, so each row carries a full
					// split of the VAT.
					dodajUpis("MESECID",par_mesec);
					dodajUpis("SKLAID",par_sifras);
					dodajUpis("KOMTID",par_sifrak);
					dodajUpis("IZPDV",par_izpdv);
					dodajUpis("IZ_INTERNA",par_iz_interna);
					dodajUpis("IZ_IZVOZ",par_iz_izvoz);
					dodajUpis("IZPDV_NE",par_izpdv_ne);
					dodajUpis("OSNOVICA",par_osnovica);
					dodajUpis("PDV",par_pdv);
					dodajUpis("OSNOVICANE",par_osnovicane);
					dodajUpis("PDV_NE",par_pdv_ne);
					dodajUpis("PDV_BH",par_pdv_bh);
					dodajUpis("PDV_RS",par_pdv_rs);
					dodajUpis("PDV_BC",par_pdv_bc);
					dodajUpis("GOTOVINA",par_gotovina);
					dodajUpis("VRPROM",par_vrprom);
					dodajUpis("PDV_DOD",pdv_dod);
					insertTab("kif");
					}
			}
			// The window closes after all rows are processed, whether or not any were inserted.
			dispose();
			return;
		}

	}

	/**
	 * Returns true as soon as the check reaches aControl, so leaving a field validates only the
	 * fields above it. Each failure shows a message, moves focus to the bad field and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Leaving the warehouse field itself skips all checks, so its lookup listener can fill the
		// name first.
		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		// Reads the warehouse by company and code to get its ID and OZNAKA marker.
		CursorTableModel rs=readTab("skla");
		boolean result=!rs.isEmpty();
		String oznaka=!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"";
		sklaid=result?rs.getIntAtCol("ID"):0;
		// Warehouses marked C pass only for ovlascenje 4; unknown or refused warehouses fall
		// through to the final else.
		if (result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase(	"C"))) {
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",sifras);
				// Read again to store the marker in skla_oznaka, which the default type below
				// depends on.
				CursorTableModel rs1=readTab("skla");
				boolean result1=!rs1.isEmpty();
				skla_oznaka=result1?rs1.getStringAtCol("OZNAKA"):"";
				if (!result1 || (Procedure.ovlascenje != 4 && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase(	"C"))) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}

				if (aControl == txtVrprom) {
					vrprom="IF";
					if(skla_oznaka.equalsIgnoreCase("A"))	vrprom = "KA";
					else if(skla_oznaka.equalsIgnoreCase("I"))	vrprom = "IK";
					else if(skla_oznaka.equalsIgnoreCase("O"))	vrprom = "OT";
					else if(skla_oznaka.equalsIgnoreCase("P"))	vrprom = "KP";
					
					txtVrprom.setText(vrprom);
					return true;
				}
				if (vrprom.length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite vrstu "+Nazivi.promjene(false)+".");
					SwingUtil.setFocusTo(txtVrprom, true);
					return false;
				}
				if (txtVrpromNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu vrstu "+Nazivi.promjene(false)+" IF,KA,OT,IK,KP !");
					SwingUtil.setFocusTo(txtVrprom, true);
					return false;
				}
				
					
				if (aControl == txtMesec) {
				return true;
				}
				if (mesec == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu šifru "+Nazivi.mjeseca(false)+".");
					SwingUtil.setFocusTo(txtMesec, true);
					return false;
				} else {
					if(Opcije.mesecpred)dodajUslov("SIFRAP",Procedure.sifra_preduzeca); // ako je ukljuceno u opcijama
					dodajUslov("SIFRA",mesec);
					CursorTableModel rs2=findCol("mesec","STATUS");
					status=!rs2.isEmpty()?rs2.getBoolEunAtCol("STATUS"):false;
					SystemOut.println("status22222***********************"+status);
					// A month whose name lookup found nothing, or whose STATUS is true, is
					// rejected with the locked message.
					if (txtMesecNatpis.getText().length() == 0 || 	status) {
						SystemOut.println("status***********************"+status);
						SwingUtil.prikaziNeispravanUnos(this,
								"Mjesec je zaključan.");
						SwingUtil.setFocusTo(txtMesec, true);
						return false;
					}
				}
				
				if (aControl == txtDatumod)
					return true;
				if (datumod == null) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite početni datum za knjiženje.");
					SwingUtil.setFocusTo(txtDatumod, true);
					return false;
				}
				if (aControl == txtDatumdo)
					return true;
				if (datumdo == null) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite krajnji datum za knjiženje.");
					SwingUtil.setFocusTo(txtDatumdo, true);
					return false;
				} else if (datumod.after(datumdo)) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Datum od mora biti manji od Datuma do.");
						SwingUtil.setFocusTo(txtDatumdo, true);
						return false;
				}
				
				} 
			return true;
		} else {
			// Reached when the warehouse is missing or marked C for a user whose ovlascenje is not
			// 4.
			SwingUtil.prikaziNeispravanUnos(this,
			"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	}

}
