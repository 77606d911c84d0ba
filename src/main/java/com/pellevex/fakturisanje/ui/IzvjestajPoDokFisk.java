/*
 * Builds a report window that lists invoice rows from fakt for one warehouse and year. The rows
 * can be narrowed by document-number range, fiscal-number range, date range and storno status.
 * printPressed first calls unosIspravanDo, and that call runs saEkrana to copy the screen fields
 * into the int and Date fields. It then resolves the warehouse and opens a StampaDialog. After the
 * dialog is confirmed it builds SQL whose optional clauses and positional parameters are added
 * under the same conditions, then hands both to PokreniReport. The focus listeners also pass this
 * frame to ProveraUnosaListener, so the field checks run while the user moves through the form.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPoDokFisk extends IzvjestajFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtGodina;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtBrfiskOd;
	private JTextField txtBrfiskDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	private JRadioButton radioDatumDok;
	private JRadioButton radioDatumStorno;
	
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioSve;

	/**
	 * Values parsed by saEkrana from the text fields. sifras and godina must be non-zero to pass
	 * validation. An upper bound of 0 (dok_do, brfisk_do) drops that range from the query.
	 */
	private int sifras = 0;
	private int godina = 0;
	private int dok_od = 0;
	private int dok_do = 0;
	private int brfisk_od = 0;
	private int brfisk_do = 0;
	
	/**
	 * Parsed by saEkrana; the date filter is added only when both are non-null.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Warehouse ID stored by unosIspravanDo from the company code and sifras; 0 means no matching
	 * skla row was found.
	 */
	private int sklaid = 0;
	private static final long serialVersionUID = 1L;

	public IzvjestajPoDokFisk(Application app) {
		super(app);
		setTitle(Nazivi.Izvještaj(false) + " po dokumentima");
		pack();
	}

	/**
	 * Metoda kreira beanove koji ce se layoutovati na prozor
	 */
	@Override
	protected void initComponents() {

		// The warehouse code has two focus listeners, one for validation and one paired with the
		// read-only txtSifrasNatpis, plus a key listener from KeyListeners.browseSkla.
		// unosIspravanDo later checks whether txtSifrasNatpis is empty.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtGodina = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtDokOd = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));

		txtDokDo = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrfiskOd = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtBrfiskOd.setDocument(new NumberDocument(9));
		txtBrfiskOd.addFocusListener(new ProveraUnosaListener(this));

		txtBrfiskDo = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtBrfiskDo.setDocument(new NumberDocument(9));
		txtBrfiskDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(68,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Decides whether the date range filters F.DATUM or F.DATSTORNO; document date is
		// preselected.
		radioDatumDok = SwingUtil.createJRadioButton("Datum Dokumenta",true);
		radioDatumStorno = SwingUtil.createJRadioButton("Datum Storniranja",false);

		// Storno filter: radioSifra adds STORNO<>'D', radioNaziv adds STORNO='D', and radioSve
		// (preselected) adds no condition.
		radioSifra = SwingUtil.createJRadioButton("Nestornirano", false);
		radioNaziv = SwingUtil.createJRadioButton("Stornirano", false);
		radioSve = SwingUtil.createJRadioButton("Sve", true);

	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(2, 1);
		// Both buttons pass the same report name; only the action name differs, and printPressed
		// uses that name to pick the sort order.
		content.add(createButton(new IzvStampaPodatakaAction(this,"Total po dokumentima","IzvPoDokFiskTotal")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Total po fiskalnim ra\u010dunima","IzvPoDokFiskTotal")));
		container.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container container) {
	}

	@Override
	protected void layoutComponentsSouth(Container container) {
	}

	@SuppressWarnings("UnusedAssignment")
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		// content1 places the two radio groups (NORTH, CENTER) above the five-row input grid
		// (SOUTH).
		JPanel content1 = createBorderPane();

		JPanel content = createGridPane(5, 1);
		JPanel row = null;

		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioDatumDok);
		rBtns.add(radioDatumStorno);

		JPanel panel = SwingUtil.createRadioGroupPane(rBtns);
		content1.add(panel, BorderLayout.NORTH);

		rBtns = new ArrayList<>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		rBtns.add(radioSve);

		panel = SwingUtil.createRadioGroupPane(rBtns);
		content1.add(panel, BorderLayout.CENTER);

		// Šifra skladišta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 71));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 71));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 71));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDokDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Fisk. rač. od:", 71));
		row.add(txtBrfiskOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtBrfiskDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 71));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	// Sa ekrana u promjenljive
	public void saEkrana() {

		// Every field is re-read on each call. unosIspravanDo calls this before all its checks
		// except the early return for the warehouse field, so the fields follow the current text.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
		dok_od = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dok_do = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		brfisk_od = NumberUtil.strToIntDef(txtBrfiskOd.getText().trim(), 0);
		brfisk_do = NumberUtil.strToIntDef(txtBrfiskDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@SuppressWarnings("UnusedAssignment")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Passing validation also refreshes the parsed fields, so everything below uses the
		// current screen values.
		if (!unosIspravanDo(aControl))
			return;

		// The warehouse is looked up again for its ID and name; an empty result yields ID 0 and a
		// blank name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = (result) ? rs.getStringAtCol("NAZIV")
				: "";

		// Named report parameters for the report header, kept separate from the positional SQL
		// parameters.
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo));
		paramsMap.put("datumod", Util.formatDate(datumOd));

		StampaDialog sd = new StampaDialog(
				application.getMainFrame(), aReport, aName);
		// Nothing is run unless the print dialog is confirmed.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// Parameters are appended in the same order and under the same conditions as the
			// placeholders in sql below, and changing one without the other shifts every later
			// value. Example: dok_do 0, fiscal numbers 10 to 20, no dates gives [sklaid, godina,
			// 10, 20].
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			params.add(godina);
			// The document range is used whenever its upper bound is set. A blank lower bound
			// parses to 0, so entering only "do 50" yields BETWEEN 0 AND 50.
			if (dok_do != 0) {
				params.add(dok_od);
				params.add(dok_do);
			}
			if (brfisk_do != 0){
				params.add(brfisk_od);
				params.add(brfisk_do);
			}
			// A date range is applied only when both datumOd and datumDo are set. radioDatumDok and
			// radioDatumStorno choose between F.DATUM and F.DATSTORNO.
			if (datumOd != null && datumDo != null) {
				params.add(datumOd);
				params.add(datumDo);
			}
			// "Total po dokumentima" sorts by document number; any other name sorts by fiscal
			// number first.
			String orderBy = (aName.equalsIgnoreCase("Total po dokumentima")) ? " order by F.BRDOK,F.RBR,K.SIFRA" :
																				" order by F.BRFISK,F.BRDOK,F.RBR,K.SIFRA";
			// VRED is the line value minus IZNOSRAB through IZNOSRAB3. skla and komt are
			// left-joined, so invoice rows without a matching warehouse or customer still appear.
			String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.IZNOSPOR, F.BRDOK,S.SIFRA "
					+ "AS SIFRAS,K.SIFRA AS SIFRAK,S.NAZIV AS NAZIV_SKLADISTA, F.DATUM,"
					+ "(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3)VRED,F.RBR,"
					+ "F.JM,F.OPIS,F.KOL,F.CENA,K.NAZIV AS NAZIV_KOMITENTA,F.DATSTORNO,F.STORNO,F.BRFISK "
					+ "from fakt AS F left outer join skla AS S on F.SKLAID = S.ID left outer join komt AS K on "
					+ "F.KOMTID = K.ID where F.SKLAID = ?  AND (F.GODINA = ? ) "
					+ ((dok_do != 0) ? " AND (F.BRDOK BETWEEN ? AND ?) ":"")
					+ ((brfisk_do != 0) ? " AND (F.BRFISK BETWEEN ? AND ?) ":"")
					+ ((datumOd != null && datumDo != null) ? " AND (" + (radioDatumDok.isSelected() ? "F.DATUM":"F.DATSTORNO") + " BETWEEN ? AND ?) " : "")
					+ ((radioSifra.isSelected()) ? " AND F.STORNO<>'D'" : "")
					+ ((radioNaziv.isSelected()) ? " AND F.STORNO='D'" : "")
					+ orderBy;

			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	/**
	 * Checks run in screen order and stop at the step belonging to aControl, so leaving a field
	 * checks only what comes before it; any other control gets every check. A failure shows a
	 * message, moves focus to the offending field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the warehouse code itself is never blocked.
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// A non-zero code with no skla row for the current company is rejected.
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Leaving an empty year field fills in the company year instead of validating it. godina was
		// parsed before this, so the new text counts only from the next saEkrana.
		if (aControl == txtGodina){
			if (godina == 0)
				txtGodina.setText(""+Procedure.godina_preduzeca);
			return true;
		}else
		if (godina == 0){
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite godinu.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		
		if (aControl == txtDokOd) {
			// When leaving txtDokOd, an empty name beside a non-zero warehouse code is rejected.
			// After this check txtDokOd skips every later rule and returns true.
			if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Šifra skladišta ne postoji!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}else
		if (aControl == txtDokDo) {
			return true;
		}else
		if (aControl == txtBrfiskOd) {
			return true;
		}else
		if (aControl == txtBrfiskDo) {
			return true;
		}else
		if (aControl == txtDatumOd) {
			return true;
		}else 
		if (datumOd == null && dok_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum od ako niste " + Nazivi.unijeli(false) + " broj fakture.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}else
		if (aControl == txtDatumDo) {
			return true;
		}else
		if (datumDo == null && dok_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum do ako niste " + Nazivi.unijeli(false) + " broj fakture.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}else
		if (datumDo != null && datumOd != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}


}
