/*
 * A form that copies unposted "IF" rows from the nalog table into the prihod table for the current
 * company, within a required date range and optionally narrowed to one warehouse code and one
 * month code. saEkrana copies the screen text into instance fields. unosIspravanDo checks those
 * fields in screen order. printPressed then turns the codes into row IDs and builds a
 * parameterised query. For each matching row it inserts one prihod row, numbered on from the
 * highest "UF" REDBROJ in evidencija, and sets KNJIZENO to 'D' on the source row.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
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

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Knjizenje_FinPrihodRashodi extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras = null;
	private JTextField txtSifrasNatpis = null;
	private JTextField txtSifram = null;
	private JTextField txtSiframNatpis = null;
	private JTextField txtDatumOd = null;
	private JTextField txtDatumDo = null;
	/**
	 * Warehouse and month row IDs found from the typed codes; 0 when the lookup returns no row.
	 */
	private int sklaid = 0;
	/**
	 * Typed warehouse and month codes; 0 (empty or not numeric) means the query adds no filter for
	 * that column.
	 */
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	/**
	 * Filled by saEkrana; validation rejects a null in either date before posting.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	public Knjizenje_FinPrihodRashodi(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u knjigu evidencije prihoda");
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument (new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument (new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel pnMain = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		pnMain.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 92));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		pnMain.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		pnMain.add(row);
		aContainer.add(pnMain);
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel pn = createGridPane(0, 1);
		pn.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "prihodi")));
		aContainer.add(pn);
	}

	/**
	 * A report name other than "prihodi" runs the lookups but posts nothing.
	 */
	public void printPressed(Component aCtrl, String aIme, String aReport) {
        int max_redbroj = 0;
		boolean result;
        String sql = "";
        SystemOut.println("PRINT !");
        // The button is none of the four fields, so no early return fires and every check in
        // unosIspravanDo runs.
        if (!unosIspravanDo(aCtrl))
            return;
        SystemOut.println("PRINT OK");
        // MESEC ---------------------------------------------------
        if (Opcije.mesecpred)
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifram);
        CursorTableModel rs = findCol("mesec", "ID");
        result = !rs.isEmpty();
        // An unknown month code gives mesecid 0. The filter is still added if sifram is nonzero,
        // so such a row set is empty.
        mesecid = (result ? rs.getIntAtCol("ID") : 0);

        // SKLADISTE -----------------------------------------------
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
        // ---------------------------------------------------------
        // prihodi

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        // A placeholder is added here only under the same nonzero test that adds the matching "and
        // ..." clause below, so the two must stay in step. Example: sifras 0 and sifram 5 give
        // [company, mesecid, datumOd, datumDo] for "SIFRAP = ? ... MESECID = ? ... between ? and
        // ?".
        if (sifras != 0)
        	params.add(sklaid);
        if (sifram != 0)
        	params.add(mesecid);
        params.add(datumOd);
        params.add(datumDo);

        boolean knjizeno = false;
        // Only the "prihodi" report posts anything. Any other report name leaves knjizeno false, so
        // the user is told there is nothing new to transfer.
        if (aReport.equalsIgnoreCase("prihodi")) {
        	sql = new StringBuilder("select * ")
        			.append(" from nalog as RS ")
        			.append(" where RS.SIFRAP = ? AND RS.UFIF='IF' AND  RS.KNJIZENO='N'")
        			.append(sifras == 0 ? "" : " and RS.SKLAID = ? ")
        			.append(sifram == 0 ? "" : " and RS.MESECID = ? ")
        			.append(" AND RS.DATUM between ? and ? ")
        			.append(" order by  RS.REDBROJ")
        			.toString();
        	max_redbroj = 0;
        	String vrstaw = "UF";
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        	dodajUslov("VRSTA", vrstaw);
        	// Highest existing REDBROJ for this company's "UF" entries in evidencija. If no row is
        	// returned this is 0, so the first posted row gets 1.
        	CursorTableModel c_maxrbr = findCol("evidencija", "MAX(REDBROJ)AS REDBROJ");
        	max_redbroj = (!c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0);
        	CursorTableModel c_rashod_n1 = DataCollector.vratiKursorZa(sql, params);
        	// Any matching row counts as posted for the final message, whatever the individual
        	// updates do.
        	knjizeno  = !c_rashod_n1.isEmpty();
        	for (int i = 0; i < c_rashod_n1.getRowCount(); i++) {
        		// Numbers run on in REDBROJ order of the source rows. Example: max 41 and three
        		// matches give 42, 43 and 44.
        		max_redbroj++;
        		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        		dodajUslov("VRSTA", vrstaw);
        		dodajUslov("REDBROJ", max_redbroj);
        		dodajUpis("MESECID", c_rashod_n1.getIntAtCol(i, "MESECID"));
        		dodajUpis("SKLAID", c_rashod_n1.getIntAtCol(i, "SKLAID"));
        		dodajUpis("KOMTID", c_rashod_n1.getIntAtCol(i, "KOMTID"));
        		dodajUpis("RACUNPR", c_rashod_n1.getStringAtCol(i, "RACUN"));
        		dodajUpis("DATUMPR", Util.dateToSQLDate(c_rashod_n1.getDateAtCol(i, "DATUM")));
        		// The posted amount is the sum of four columns. Example: PROIZVOD 100, ROBA 0,
        		// USLUGA 20 and PDV 24 give IZVOD 144.
        		dodajUpis("IZVOD", c_rashod_n1.getDoubleAtCol(i,"PROIZVOD") + c_rashod_n1.getDoubleAtCol(i,"ROBA") + 
        				c_rashod_n1.getDoubleAtCol(i,"USLUGA") + c_rashod_n1.getDoubleAtCol(i,"PDV"));
        		insertTab("prihod");
        		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        		paramsUpdate.add(Procedure.sifra_preduzeca);
        		paramsUpdate.add("IF");
        		paramsUpdate.add(c_rashod_n1.getIntAtCol(i,"REDBROJ"));
        		// Matches the source row on company, "IF" and its REDBROJ. Rows whose KOMTID is 0
        		// are not updated, keep KNJIZENO='N' and match the query again on the next run.
        		IzmjenaPoljaZaDokument.izmjeniPolje("D", "nalog","KNJIZENO", 
        				" where SIFRAP=? AND UFIF=? AND REDBROJ=?  AND KOMTID<>0 ", paramsUpdate);
        	}
        }
        if (knjizeno) {
        	SwingUtil.prikaziObavjestenje(this,"Prenos je završen!");        	
        } else {
        	SwingUtil.prikaziObavjestenje(this,"Nema novih podataka za prenos!");
        }
		// Focus goes back to the first field whether or not anything was posted.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	public void saEkrana() {
		// Blank or non-numeric codes become 0, which later means no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Each check covers only the fields above aCtrl. The method returns true as soon as it reaches
	 * the field being left, so leaving one field never complains about fields below it.
	 */
	public boolean unosIspravanDo(Component aCtrl) {
		boolean result;

		// Leaving the warehouse field validates nothing and does not even reread the screen.
		if (aCtrl == txtSifras) {
			return true;
		}
		saEkrana();
		// An empty name field next to a nonzero code means no warehouse name is shown for that
		// code, so the code is rejected.
		if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// SKLADISTE -----------------------------------------------
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		result = !rs.isEmpty();
		// sklaid is set here as well, so it is current after validating from any later field.
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		if (aCtrl == txtSifram) {
			return true;
		}
		if (aCtrl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aCtrl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass; only a start after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
}
