/*
 * Builds a frame that, for one warehouse and a date range, either moves discount values (RABVEL,
 * IZNOSRAB) into other columns of sale lines or writes an automatic levelling document of type NI.
 * saEkrana copies the inputs into fields, and unosIspravanDo checks them in screen order and
 * resolves sklaid from the warehouse code. printPressed runs that check first because it relies on
 * sklaid. The levelling path sums quantities per item whose MALCEN differs from NOMENCEN, inserts
 * one NI header and then one line per group, each carrying the value and tax of the price
 * difference.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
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

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometAutomatskaNivelacija extends ServisFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras, txtSifrasNatpis;
	private JTextField txtDatum, txtDok;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * Values parsed from the inputs by saEkrana; a blank or unparseable code or number becomes 0.
	 */
	private int sifras = 0, dok = 0;
	private Date datum = null;
	private Date datumOd = null, datumDo = null;
	/**
	 * Database ID of the warehouse, set by unosIspravanDo from the SKLA row matching sifras; it is
	 * 0 when no row is found, and every query in printPressed filters on it.
	 */
	private int sklaid = 0;
	/**
	 * Company year from Procedure, used as a GODINA condition only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	
	public PrometAutomatskaNivelacija(Application aApp) {
		super(aApp);
		setTitle("Automatska nivelacija gotovinskih računa");
		
		godina = Procedure.godina_preduzeca;
		
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// This listener fills the name field, and unosIspravanDo rejects the warehouse while that
		// field stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument( new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument( new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument( new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(5,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum Dok.:", 74));
		row.add(txtDatum);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok.:", 74));
		row.add(txtDok);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 74));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {}

	protected void layoutComponentsNorth(Container aContainer) {}

	/**
	 * The report names given here, rabat and nivelacija, select the branch taken in printPressed;
	 * without the VELICINE option only the levelling action is offered.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		if (Opcija.ukljuceno(Opcija.VELICINE)) {
			buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje rabata", "rabat")));
			buttons.add(createButton(new IzvStampaPodatakaAction(this, "Upis Nivelacije", "nivelacija")));
		}
		else {
			buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "nivelacija")));
		}
		aContainer.add(buttons);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;

		String TABELA = "promet";
		String TABELAS = "promets";
		
		// With the option on, the aggregation reads kasa/kasas tables instead; an option value of
		// 1 appends the warehouse ID, e.g. sklaid 7 gives kasa7 and kasas7. Only the SELECT below
		// uses these names, and the header and lines are written to promet and promets.
		boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
		int kasas_po_skladistu = (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
		if (opc_tabela_kasa) {
			TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
			TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
		}
		
		// Both rabat UPDATEs work on promet and promets directly and limit rows to GR or IZ
		// documents of this warehouse dated within the range.
		if (aReport.equalsIgnoreCase("rabat")) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(datumOd);
			params.add(datumDo);
			DataDoCode.izvrsiKod("UPDATE promets SET velcen=rabvel,iznveld=iznosrab,iznmald=iznmald-iznosrab where rabvel<>0 " +
					" and prometid in (select id from promet where sklaid=? and (vrprom='GR' or vrprom='IZ') and dpo between ? and ?) ", params);

			// This step must follow the first one: it relies on RABVEL still being nonzero to pick
			// the same rows, and it recomputes MALCEN from the already reduced IZNMALD, e.g.
			// IZNMALD 100 less IZNOSRAB 10 over KOL 3 gives 30.00. Only here are RABVEL and
			// IZNOSRAB cleared.
			DataDoCode.izvrsiKod("UPDATE promets SET malcen=ROUND(iznmald/kol,2),rabvel=0,iznosrab=0,iznrazd=iznmald-izpdv-iznd where rabvel<>0 " +
					" and prometid in (select id from promet where sklaid=? and (vrprom='GR' or vrprom='IZ') and dpo between ? and ?) ", params);

			SwingUtil.prikaziObavjestenje(this, "Knjiženje rabata je završeno!!!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return;
		}
		
		// Refuses a document number already used by an NI document in this warehouse, and in this
		// year when several years are kept.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "NI");
		dodajUslov("DOK", dok);
		
		CursorTableModel rs = findCol("promet","ID");

		if (!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
				SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(datumOd);
		params.add(datumDo);
		
		// Groups lines of GR and IZ documents in the range by item and both prices, keeping only
		// nonzero NOMENCEN different from MALCEN and a nonzero summed quantity; params follow the
		// three placeholders in order.
		String sql = "SELECT T.NOMENID, T.SUM_KOL, T.MALCEN, T.NOMENCEN, T.POREZID, T.PROCENAT FROM ";
		sql += "(SELECT PS.NOMENID,SUM(PS.KOL) SUM_KOL,PS.MALCEN,PS.NOMENCEN, PS.POREZID,POR.PROCENAT FROM ";
		sql += TABELAS + " AS PS";
		sql += " LEFT OUTER JOIN " +  TABELA + " AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID";
		sql += " WHERE P.SKLAID=? AND (P.VRPROM='GR' or P.VRPROM='IZ' )";
		sql += " AND PS.NOMENCEN<>0 AND PS.NOMENCEN<>PS.MALCEN";
		sql += " AND P.DPO>=? AND P.DPO<=?";
		sql += " GROUP BY PS.NOMENID,PS.MALCEN,PS.NOMENCEN)T WHERE T.SUM_KOL<>0";
		
		CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);
				
		// Nothing to level: returns without a message and without writing a header.
		if (kursor.isEmpty())
		  return;
		
		// The key conditions are given again before each findCol and insertTab call in this
		// method.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "NI");
		dodajUslov("DOK", dok);
		
		// Falls back to a fixed date when none was parsed, although validation already requires
		// one.
		dodajUpis("DPO", datum==null? Util.strToDate("01.01.0001"): datum);
		dodajUpis("OPIS", Util.formatDate(datumOd)+" - " + Util.formatDate(datumDo));	
		
		boolean result = insertTab("promet");
		if (!result) {
			return;
		}		

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "NI");
		dodajUslov("DOK", dok);
		
		// Reads the new header back to get the ID that its lines reference.
		rs = findCol("promet", "ID");
		result = !rs.isEmpty();
		if (!result)
			return;
		
		int prometid = result ? rs.getIntAtCol("ID") : 0;
		
		for(int i=0; i<kursor.getRowCount(); i++){
		  
		  // Per group, IZNFAKT and IZND are quantity times MALCEN, the line MALCEN is MALCEN minus
		  // NOMENCEN, and tax is taken out of the difference amount. E.g. KOL 10, MALCEN 12.00,
		  // NOMENCEN 11.50, PROCENAT 20 give IZNFAKT 120.00, difference 0.500, IZNMALD 5.00 and
		  // IZPDV 20*5/120 = 0.83.
		  double kolw = kursor.getDoubleAtCol(i, "SUM_KOL");
		  
		  double malcenw  = kursor.getDoubleAtCol(i, "MALCEN");
		  double izndw = NumberUtil.round(kolw * malcenw,2);
		  double nomencenw = kursor.getDoubleAtCol(i, "NOMENCEN");
		  double razlikaw = NumberUtil.round(malcenw - nomencenw,3);
		  double iznmaldw = NumberUtil.round(kolw * razlikaw,2);
		  
		  double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
		  double iznos_poreza = NumberUtil.round(porez_procenat * iznmaldw / (100 + porez_procenat),2);

		  // Lines are keyed by header ID and a running RBR that starts at 1 in cursor order.
		  dodajUslov("PROMETID", prometid);
		  dodajUslov("RBR", i+1);
		  dodajUpis("NOMENID", kursor.getDoubleAtCol(i, "NOMENID"));
		  dodajUpis("KOL", kolw);
		  dodajUpis("FAKTCEN", malcenw);
		  dodajUpis("IZNFAKT", izndw);
		  dodajUpis("RAZCEN", 0.0);
		  dodajUpis("IZNRAZD", 0.0);
		  dodajUpis("MALCEN", razlikaw);
		  dodajUpis("IZNMALD", iznmaldw);
		  dodajUpis("NABCEN", malcenw);
		  dodajUpis("IZND", izndw);
		  dodajUpis("STARA", nomencenw);
		  dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
		  dodajUpis("PDV", porez_procenat);
		  dodajUpis("IZPDV", iznos_poreza);
		  
		  dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		  result = insertTab("promets");
		}
			
		SwingUtil.prikaziObavjestenje(this, "Automatska nivelacija je završena! ");
		SwingUtil.setFocusTo(txtDatum, true);
		
		// Depending on Dodatak flags, the frame closes, opens PrometNivelacija on the document
		// just written (warehouse code, year, NI and number), or does both.
		if (Dodatak.italystill())
			dispose();

		if (Dodatak.bp_petric() || Dodatak.italystill()) {
			application.showFrame(new PrometNivelacija(application, sifras, godina, "NI", dok));
		}

	}

	/**
	 * Copies the screen into the fields; each validation calls it first, so the checks see the
	 * current text.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	public void naEkran() {}

	/**
	 * Checks the fields in screen order and returns true as soon as the check reaches aControl, so
	 * a field is checked only against the fields above it. Passing any other control, as
	 * printPressed does, checks them all.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtSifras) return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// A warehouse whose OZNAKA is C is accepted only for users with ovlascenje 4.
		if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs1 = readTab("skla");
		boolean result1 = !rs1.isEmpty();

		if (!result1 || (result1 && (Procedure.ovlascenje != 4 && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtDatum)
			return true;

		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		//---pronalazi prvi slobodan broj dokumenta za izabrano skladiste---//
		if (aControl == txtDok) {
			// Parameters must match the placeholders below in order, so GODINA is added only
			// together with its clause under the several-years option.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);
			}
			paramsDok.add("NI");
			paramsDok.add(0);

		    // Writes the next free DOK among NI documents with PRSID 0 for this warehouse into
		    // txtDok.
		    PrviSlobodanBrojListener.pronadji(
		    		txtDok, "PROMET", "DOK",
		    		" where  SKLAID=?  " + (Opcije.viseGodina?" AND GODINA=? ":"") + " AND  VRPROM=?  AND  PRSID=? ",
					paramsDok);
			return true;
		}

		
		// Checks the raw text, so a number that parses to 0 still passes here.
		if (txtDok.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates are allowed; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	/**
	 * Saving, deleting and reading report false here; citanje only refreshes the fields from the
	 * screen.
	 */
	public boolean upis() { return false; }
	public boolean brisanje() { return false; }
	public boolean citanje() { saEkrana(); return false; }
}
