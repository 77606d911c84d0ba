/*
 * Collects a warehouse, a change type (IZ or GR), a client and a document number, and on
 * confirmation writes one row to limit_dok. That row also records the current user code and
 * computer name. unosIspravanDo checks the fields in screen order and returns true as soon as it
 * reaches the control passed in, so a call for one field validates only the fields before it.
 * printPressed passes the button, which matches no field, so every check runs before the insert.
 * Validation at the document number field also shows the client's due and total balances from nal.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings("unused")
/**
 * Ova forma ce sluziti za formiranje reektronskog lmita za odredjenu vrstu dokumenta 
 *
 */
public class OdobravanjeLimita extends ServisFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	/**
	 * One-column input placed after txtDok in the layout; it carries only a ProveraUnosaListener,
	 * and its text is never read.
	 */
	private JTextField txtRadiFokusa;
	private JTextField txtSifrakSaldo;
	private JTextField txtSifrakSaldoUkupno;

	/**
	 * Database ID of the client found for komt in unosIspravanDo, or 0 when no row matched; it is
	 * written as KOMTID.
	 */
	private int komtid = 0;
	private int komt = 0;

	private int sifras = 0;
	private String vrprom = "";
	private String komtNaziv = "";
	private int dok = 0;
	/**
	 * Database ID of the warehouse found for sifras, or 0 when no row matched; it is written as
	 * SKLAID.
	 */
	private int	sklaid = 0;	


	private static final long serialVersionUID = 1L;

	/**
	 * Setting the default change type right after super relies on initComponents having already
	 * created txtVrprom; focus then starts on the warehouse field.
	 */
	public OdobravanjeLimita(Application aApp) {
		super(aApp);

		setTitle("Limit Dokumenti");

		txtVrprom.setText("IZ");

		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	protected void initComponents() {
		
			txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
			txtSifras.addFocusListener(new ProveraUnosaListener(this));
			txtSifras.setDocument(new NumberDocument(3));
			txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
			txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
			txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

			txtVrprom = SwingUtil.createSelectAllTextField(55, true);
			txtVrprom.setDocument(new SelectOneDocument(new String[] { "IZ", "GR" }, true));
			txtVrprom.addFocusListener(new ProveraUnosaListener(this));
			txtVrpromNatpis = SwingUtil.createReadOnlyTextField(220);
			txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
			txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
			
			txtDok = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
			txtDok.addFocusListener(new ProveraUnosaListener(this));
			txtDok.setDocument(new NumberDocument(9));
					
			txtKomt = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
			txtKomt.setDocument(new NumberDocument(6));
			txtKomt.addFocusListener(new ProveraUnosaListener(this));
			txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
			txtKomtNatpis = SwingUtil.createReadOnlyTextField(220);

			txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
			
			txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
			txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

			txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
			txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Odobri limit", "")));
		
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")	)));
			
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavniPanel = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		glavniPanel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 150));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		glavniPanel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 150));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		glavniPanel.add(row);
	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 150));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel(""));
		row.add(txtRadiFokusa);
		row.add(SwingUtil.createJLabel("Saldo:", 54));
		row.add(txtSifrakSaldo);
		row.add(txtSifrakSaldoUkupno);

		glavniPanel.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel(""));
		glavniPanel.add(row);

		aContainer.add(glavniPanel);
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		// Empty or unparsable text becomes 0, which the checks in unosIspravanDo treat as not
		// entered.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Re-reads every field first, so the checks below see the current text rather than values
		// from an earlier call.
		saEkrana();
		if (aControl == txtSifras) {
			return true;
		}
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno "	+ Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Looks up the warehouse row by company and entered code to get its ID; with no row,
		// sklaid becomes 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The name beside the code is the test for a valid code, so this check depends on
		// NazivPoKljucuListener having filled txtSifrasNatpis.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtVrprom) {
			return true;
		}
		
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene IZ, GR!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtKomt) {
			return true;
		}
		
		// The client lookup is scoped to the company only when Opcije.komtpred is set. It runs
		// before the zero check, so a komt of 0 still queries and leaves komtid at 0.
		if (Opcije.komtpred) {
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}	
		
		dodajUslov("SIFRA", komt);
		CursorTableModel rs1 = readTab("komt");
		
		komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		komtNaziv = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";

		if (komt == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		
		if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
	
		// Rejects a code whose name field is filled but for which the lookup above found no row.
		if (komt != 0 && komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		// Validation at the document number field refreshes the two balances and accepts the field
		// without checking dok itself.
		if (aControl == txtDok) {
			
			{
				//				DOSPJELI SALDO KOMITENTA (PO VALUTI, DO DANAS)
				ArrayList<Object> params = new ArrayList<Object>();	
				// Parameter order must match the placeholders: company, then the year only when
				// Opcije.viseGodina also adds the GODINA clause, then client ID, then today. One
				// flag drives both, which keeps them aligned.
				params.add(Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
					params.add(komtid);					 
					params.add(new Date());		
					
				// A VALUTA of '0001-01-01' falls back to DATD, so each item counts by its due date
				// when one is set and by its document date otherwise.
				String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT " +
						" FROM nal AS N  WHERE N.SIFRA = ?  " +
						 (Opcije.viseGodina ?" AND N.GODINA=? " : "") +

						" AND N.KOMTID= ? " +					
						 " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ?  " +
						" GROUP BY N.KOMTID" ;		
				rs1 = DataCollector.vratiKursorZa(sql, params);
				boolean result = !rs1.isEmpty();
						
				// Debit minus credit, rounded to 2 places: SUM_DUG 1500.25 and SUM_POT 1000 give
				// 500.25, shown on red. Zero or a credit balance shows on blue, and no rows clears
				// the text and restores the pozadina background.
				double sifrak = result ? NumberUtil.round(rs1.getDoubleAtCol("SUM_DUG") - rs1.getDoubleAtCol("SUM_POT"), 2) : 0;						
				txtSifrakSaldo.setText(result ? 	+(sifrak) + "" : "");
				txtSifrakSaldo.setBackground(result ? (sifrak > 0) ? Color.red : Color.BLUE : pozadina);
			}
			
			{
//				UKUPNI SALDO KOMITENTA (PO DATUMU DOKUMENTA, DO DANAS)
				ArrayList<Object> params = new ArrayList<Object>();	
				params.add(Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
					params.add(komtid);					 
					params.add(new Date());		
					
				// Same sums as above but filtered only by document date up to today, so items not
				// yet due are included.
				String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT " +
						" FROM nal AS N  WHERE N.SIFRA = ? " +
						 (Opcije.viseGodina ?" AND N.GODINA=? " : "") +

						"  AND N.KOMTID= ? " +					
						 " AND (N.DATD <= ? ) " +
						" GROUP BY N.KOMTID" ;		
				rs1 = DataCollector.vratiKursorZa(sql, params);
				boolean result = !rs1.isEmpty();
						
				double sifrakUk = result ? NumberUtil.round(rs1.getDoubleAtCol("SUM_DUG") - rs1.getDoubleAtCol("SUM_POT"), 2) : 0;						
				txtSifrakSaldoUkupno.setText(result ? 	+(sifrakUk) + "" : "");
				txtSifrakSaldoUkupno.setBackground(result ? (sifrakUk > 0) ? Color.red : Color.BLUE : pozadina);
			}

			return true;
		}
		// Reached only by calls that go past the document field, such as the one from
		// printPressed.
		if (dok == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		return true;	
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		// Returns the inherited slogPronadjen flag unchanged; this form reads no record itself.
		return slogPronadjen;
	}

	public boolean upis() {
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Opens the client analytics for the company year and the komt value from the last
		// saEkrana, without running validation.
		if (aName.equalsIgnoreCase("Analitika komitenta")) {
			application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, Procedure.godina_preduzeca, komt));		
			return;
		} 

		// aControl is the button here, so every field check runs, including the nonzero dok check.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
			// SKLAID, VRPROM, KOMTID and DOK go through dodajUslov, and SIFKOR and RACUNAR through
			// dodajUpis, before a single insertTab into limit_dok; the frame closes after the
			// notice.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("KOMTID", komtid);
			dodajUslov("DOK", dok);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("RACUNAR", Procedure.computername);
			insertTab("limit_dok");
			SwingUtil.prikaziObavjestenje(this, "Limit je odobren za komitenta " + komt + " - " + komtNaziv + " na dokumentu broj " + dok + ".");
		
			dispose();
		}
	

	/**
	 * Reports that nothing is deleted; limits are only added through printPressed.
	 */
	public boolean brisanje() {
		return false;
	}

}
