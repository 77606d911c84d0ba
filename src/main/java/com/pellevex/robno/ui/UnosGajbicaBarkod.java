/*
 * Records crate barcodes against one document, keyed by warehouse id, movement type and document
 * number, and lists the rows already entered for it. The constructor stores that key and fills the
 * collector and packer codes from an existing row, and onShow loads the table with the same key.
 * Each scanned barcode goes through unosIspravanDo; when that runs for the helper field, upis
 * inserts the row and posleUspeleAkcije resets the form. Conditions and values are queued with
 * dodajUslov and dodajUpis before each readTab, insertTab or deleteTab call. On close with a
 * nonzero movement id, a summary row holding the count of barcodes is inserted into gajbice.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class UnosGajbicaBarkod extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Has no WHERE clause, so the printed report covers every row of gajbice_bar_kod, not just the
	 * current document.
	 */
	public static final String SQL_REPORT = "select SKLAID, VRPROM, DOK, KODUL, KODIZ, PAKUJE, KONTROLOR"
			+ " from " + " gajbice_bar_kod";

	// Polja za forme
	private String kodiz = "";
	/**
	 * sklaid, vrprom and dok are set once in the constructor and together form the document key
	 * used by every query and write below.
	 */
	private int sklaid = 0;
	private String vrprom = "";
	private int dok = 0;
	/**
	 * Collector and packer user codes; 0 means not entered, and both are overwritten by saEkrana
	 * and citanje.
	 */
	private int sakupljac = 0;
	private int paker = 0;
	/**
	 * A value of 0 makes onClose skip the summary insert and fall back to the default close.
	 */
	private int prometid = 0;
	private Date datum;

	// Kontrole za formu
	private JTextField txtBarkodGajbica;
	private JTextField txtSakupljac;
	private JTextField txtSakupljacNatpis;
	private JTextField txtPaker;
	private JTextField txtPakerNatpis;
	private JTextField txtRadiFokusa;

	private DBTableModel mdlSpisak;

	/**
	 * Parameters bind in the order sklaid, vrprom, dok. Left joins keep a row even when its
	 * warehouse or user codes match nothing, leaving the names null. KODIZ is column index 4
	 * (SIFRA 0, VRPROM 1, DOK 2, KODUL 3), which onItemSelect relies on.
	 */
	private String SQL_LIST = "SELECT S.SIFRA, G.VRPROM, G.DOK, G.KODUL, G.KODIZ,"
			+ " G.SAKUPLJAC AS SIFSAK, KS.NAZIV AS SAKUPLJAC, G.PAKUJE AS SIFPAK, KP.NAZIV AS PAKER, G.KONTROLOR AS SIFKON, KK.NAZIV AS KONTROLOR, G.BROJ_PAKETA"
			+ " FROM "
			+ " gajbice_bar_kod AS G"
			+ " LEFT OUTER JOIN "
			+ "skla AS S"
			+ " ON G.SKLAID=S.ID"
			+ " LEFT OUTER JOIN "
			+ "korisnik AS KS"
			+ " ON G.SAKUPLJAC=KS.JAVNA"
			+ " LEFT OUTER JOIN "
			+ "korisnik AS KP"
			+ " ON G.PAKUJE=KP.JAVNA"
			+ " LEFT OUTER JOIN "
			+ "korisnik AS KK"
			+ " ON G.KONTROLOR=KK.JAVNA"
			+ " WHERE G.SKLAID=? AND G.VRPROM=? AND G.DOK=?  ";

	public UnosGajbicaBarkod(Application aApp, int aSklaid, String aVrprom,
			int aDok, int aPrometid, Date aDatum) {
		super(aApp);
		setTitle("Zaduženje gajbica");

		// The button at index 1 is always disabled; the one at index 2 stays enabled only when
		// kor_ovlascenje equals 4.
		pnlButtons.getComponent(1).setEnabled(false);
		if (Procedure.kor_ovlascenje != 4)
			pnlButtons.getComponent(2).setEnabled(false);

		sklaid = aSklaid;
		vrprom = aVrprom;
		dok = aDok;
		prometid = aPrometid;
		datum = aDatum;

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(vrprom);
		params.add(dok);

		// Prefill only happens when the document already has rows; the codes come from the
		// cursor's current row and become defaults for the next scans.
		CursorTableModel rs = DataCollector
				.vratiKursorZa(SQL_LIST, params);
		if (!rs.isEmpty()) {
			sakupljac = (!rs.isEmpty()) ? sakupljac = rs.getIntAtCol("SIFSAK")
					: 0;
			paker = (!rs.isEmpty()) ? paker = rs.getIntAtCol("SIFPAK") : 0;

			txtSakupljac.setText("" + sakupljac);
			txtPaker.setText("" + paker);
			// Fires the name listener for the prefilled codes; unosIspravanDo rejects a nonzero
			// code whose name field is still empty.
			NazivPoKljucuListener.odreagujZa(txtSakupljac);
			NazivPoKljucuListener.odreagujZa(txtPaker);
			SwingUtil.setFocusTo(txtBarkodGajbica, true);

			// With ovlascenje 3 on an existing document, the collector and packer fields can no
			// longer take focus, and button 2 is disabled even if it was enabled above.
			if (Procedure.ovlascenje == 3) {
				pnlButtons.getComponent(2).setEnabled(false);
				txtSakupljac.setFocusable(false);
				txtPaker.setFocusable(false);
			}
		}
	}

	protected void initComponents() {

		txtSakupljac = SwingUtil.createSelectAllTextField(50, true);
		txtSakupljacNatpis = SwingUtil.createReadOnlyTextField(222);
		txtSakupljac.addFocusListener(new ProveraUnosaListener(this));
		txtSakupljac.setDocument(new NumberDocument(10));
		// Fills the read-only name field next to the code from KORISNIK, matching the code against
		// JAVNA and showing NAZIV.
		txtSakupljac.addFocusListener(new NazivPoKljucuListener(txtSakupljac,
				txtSakupljacNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtSakupljac.addKeyListener(KeyListeners.browseKorisnik(txtSakupljac,
				application));

		txtPaker = SwingUtil.createSelectAllTextField(50, true);
		txtPakerNatpis = SwingUtil.createReadOnlyTextField(222);
		txtPaker.addFocusListener(new ProveraUnosaListener(this));
		txtPaker.setDocument(new NumberDocument(10));
		txtPaker.addFocusListener(new NazivPoKljucuListener(txtPaker,
				txtPakerNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtPaker.addKeyListener(KeyListeners.browseKorisnik(txtPaker,
				application));

		txtBarkodGajbica = SwingUtil.createSelectAllTextField(240, true);
		txtBarkodGajbica.addFocusListener(new ProveraUnosaListener(this));
		txtBarkodGajbica.setDocument(new NumberDocument(11));
		
		// pomocno polje: kad dobije fokus, barkod se upisuje
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT, 16);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// After the helper field, focus jumps to the first button rather than wrapping back into
		// the form.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content, row;
		content = createGridPane(0, 1);
		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sakupljač: ", 150));
		row.add(txtSakupljac);
		row.add(txtSakupljacNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Paker: ", 150));
		row.add(txtPaker);
		row.add(txtPakerNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Barkod: ", 150));
		row.add(txtBarkodGajbica);
		row.add(txtRadiFokusa);
		row.add(SwingUtil.createJLabel(" ", 500));
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(vrprom);
		params.add(dok);

		// Uses the same three key parameters as the constructor's prefill query, so the table
		// shows only rows of this document.
		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();
	}

	public void onClose() {
		if (prometid != 0) {

			ArrayList<Object> params = null;

			// Reads the promet row with ID prometid; komtid and poslovnaid fall back to 0 when no
			// such row exists.
			dodajUslov("ID", prometid);
			CursorTableModel rs_komtid_poslovna = readTab("promet");
			int komtid = (!rs_komtid_poslovna.isEmpty()) ? rs_komtid_poslovna
					.getIntAtCol("KOMTID") : 0;
			int poslovnaid = (!rs_komtid_poslovna.isEmpty()) ? rs_komtid_poslovna
					.getIntAtCol("POSLOVNAID") : 0;

			params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(vrprom);
			params.add(dok);

			// Counts this document's barcodes, excluding the fixed barcode 38720012018, whose rows
			// count packages rather than crates.
			String SQL_LIST = "SELECT  COUNT(G.KODIZ) AS BROJ "
					+ " FROM "
					+ " gajbice_bar_kod AS G"
					+ " WHERE G.KODIZ <>'38720012018' AND G.SKLAID=? AND G.VRPROM=? AND G.DOK=?  ";

			CursorTableModel rs = DataCollector
					.vratiKursorZa(SQL_LIST, params);

			int gajbica = (!rs.isEmpty()) ? rs.getIntAtCol("BROJ") : 0;

			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);

			// A null datum is replaced by the date parsed from "01.01.0001" so the DATUM column
			// always gets a value.
			dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001")
					: datum);
			dodajUpis("KOMTID", komtid);
			dodajUpis("POSLOVNAID", poslovnaid);

			// The count goes to the incoming quantity for types IN, UL and PK (case-insensitive),
			// otherwise to the outgoing one; for example vrprom "iz" with 5 barcodes writes
			// KOLIZ=5.
			if (vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("UL")
					|| vrprom.equalsIgnoreCase("PK"))
				dodajUpis("KOLUL", gajbica);
			else
				dodajUpis("KOLIZ", gajbica);

			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("gajbice");
		} else {

			super.onClose();
		}
	}

	protected void configureTable() {
		// No columns means the query has not run yet, so column setup is skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "SIFRA", "SIFRA", 100, 100, 100);
		SwingUtil.setColumn(tblSpisak, "VRPROM", "VRPROM", 100, 100, 100);
		SwingUtil.setColumn(tblSpisak, "DOK", "DOK", 100, 100, 100);
		SwingUtil.setColumn(tblSpisak, "KODUL", "KODUL", 120, 120, 120);
		// The code columns SIFSAK, SIFPAK and SIFKON are given widths of 0, while their name
		// columns get 120.
		SwingUtil.setColumn(tblSpisak, "SIFSAK", "SIFSAK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SAKUPLJAC", "SAKUPLJAC", 120, 120, 120);
		SwingUtil.setColumn(tblSpisak, "SIFPAK", "SIFPAK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PAKER", "PAKER", 120, 120, 120);
		SwingUtil.setColumn(tblSpisak, "SIFKON", "SIFKON", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "KONTROLOR", "KONTROLOR", 120, 120, 120);
		SwingUtil.setColumn(tblSpisak, "BROJ_PAKETA", "BROJ_PAKETA", 70, 70, 70);

		super.configureTable();
	}

	public void saEkrana() {
		kodiz = txtBarkodGajbica.getText().trim();
		// Empty or non-numeric text becomes 0, which unosIspravanDo then treats as a missing code.
		sakupljac = NumberUtil.strToIntDef(txtSakupljac.getText().trim(), 0);
		paker = NumberUtil.strToIntDef(txtPaker.getText().trim(), 0);
	}

	public void naEkran() {
		// Only a found record is copied back; after posleUspeleAkcije clears slogPronadjen, this
		// leaves the barcode field as it is.
		if (slogPronadjen) {
			txtBarkodGajbica.setText(kodiz);
		}
	}

	@Override
	public void deletePressed(Component aControl) {
		// Re-reads by the full key so the confirmation names the barcode actually on screen, and
		// nothing is deleted when it is not stored for this document.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "barkoda \""
				+ kodiz + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarBoja", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarBoja", SQL_REPORT, null, paramsMap,
					application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		// The key has four parts, so the same barcode may exist on other documents without
		// matching here.
		dodajUslov("KODIZ", kodiz);
		CursorTableModel rs = readTab("gajbice_bar_kod");
		slogPronadjen = !rs.isEmpty();
		// When a row is found, the stored collector and packer replace the values just read from
		// the screen; otherwise both become 0.
		sakupljac = (slogPronadjen) ? rs.getIntAtCol("SAKUPLJAC") : 0;
		paker = (slogPronadjen) ? rs.getIntAtCol("PAKUJE") : 0;
		return slogPronadjen;
	}

	public boolean upis() {
		
		int brojPaketa = 0;
		
		// za ovaj barkod se ne zaduzuje gajbica, vec se broje paketi
		if(kodiz.equalsIgnoreCase("38720012018")){
			
			ArrayList<Object> paramsPaket = new ArrayList<Object>();
			paramsPaket.add(sklaid);
			paramsPaket.add(vrprom);
			paramsPaket.add(dok);
			paramsPaket.add(kodiz);
			
			String SQL_LIST_BROJ_PAKETA="SELECT BROJ_PAKETA FROM "
					+ " gajbice_bar_kod"
					+" WHERE sklaid=? AND vrprom=? AND dok=? AND kodiz=?";
			
			CursorTableModel rs = DataCollector
					.vratiKursorZa(SQL_LIST_BROJ_PAKETA, paramsPaket);
			
			brojPaketa=(!rs.isEmpty()) ? rs.getIntAtCol("BROJ_PAKETA") : 0;
			brojPaketa++;
		}
		
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("KODIZ", kodiz);

		dodajUpis("SAKUPLJAC", sakupljac);
		dodajUpis("PAKUJE", paker);
		dodajUpis("KONTROLOR", Procedure.sifra_korisnika);
		// The write time is the current moment, not the document date held in datum.
		dodajUpis("DATUM_ZADUUZENJE", new Date());
		dodajUpis("BROJ_PAKETA", brojPaketa);
		
		
		return insertTab("gajbice_bar_kod");
	}

	public boolean brisanje() {
		boolean result = false;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("KODIZ", kodiz);
		// The empty KODUL condition limits deletion to rows whose KODUL is still blank.
		dodajUslov("KODUL", "");
		result = deleteTab("gajbice_bar_kod");
		return result;
	}

	public void posleUspeleAkcije() {
		// Requery shows the new row, and focus returns to the barcode field, ready for the next
		// scan.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBarkodGajbica, true);
	}

	/**
	 * Dogoadja kada se sa tabele vrsi izbor sloga u periodu njegovog
	 * azuriranja, trenutno azurirani slog je dostupan za ucitavanje
	 * 
	 * 
	 * @param aRow
	 * @param aColumn
	 * @param aEditMode
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Index 4 is KODIZ in SQL_LIST; a null cell there would throw on toString.
		txtBarkodGajbica.setText(mdlSpisak.getValueAt(aRow, 4).toString());
	}

	/**
	 * Metoda za proveru da li je unos u kontroli ispravan
	 * 
	 * @param aControl
	 *            {@link Component}
	 * @return <code>true</code> ako je unos u kontroli dozvoljen;
	 *         <code>false</code> inace
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in field order and stop at the control being validated, so leaving a field
		// checks only the fields before it. Leaving the packer field, for example, checks the
		// collector but not the packer.
		saEkrana();
		if (aControl == txtSakupljac)
			return true;
		if (sakupljac == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru kontrolora.");
			SwingUtil.setFocusTo(txtSakupljac, true);
			return false;
		}

		if (sakupljac != 0 && txtSakupljacNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru kontrolora.");
			SwingUtil.setFocusTo(txtSakupljac, true);
			return false;
		}

		if (aControl == txtPaker)
			return true;
		if (paker == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pakera.");
			SwingUtil.setFocusTo(txtPaker, true);
			return false;
		}

		if (paker != 0 && txtPakerNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru pakera.");
			SwingUtil.setFocusTo(txtPaker, true);
			return false;
		}

		if (aControl == txtBarkodGajbica)
			return true;

		// Barcodes shorter than 9 characters are rejected.
		if (kodiz.length() < 9) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravan barkod od 11 karaktera.");
			SwingUtil.setFocusTo(txtBarkodGajbica, true);
			return false;
		}
		
		// Any other barcode is rejected if any document already holds it with an empty KODUL. The
		// newest such document number is shown, and a found DOK of 0 counts as unused.
		if (!kodiz.equalsIgnoreCase("38720012018")) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(kodiz);

			String SQL_LIST = "select DOK from "
					+ " gajbice_bar_kod"
					+ " where KODIZ=? AND KODUL='' ORDER BY DOK DESC LIMIT 1";

			CursorTableModel rs = DataCollector
					.vratiKursorZa(SQL_LIST, params);
			int dokument = (!rs.isEmpty()) ? rs.getIntAtCol("DOK") : 0;
			if (dokument != 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Barkod je iskoristen na dokumentu " + dokument + ".");
				SwingUtil.setFocusTo(txtBarkodGajbica, true);
				return false;
			}
		}
		
		// Reaching here for the helper field means every check passed, so the row is saved and the
		// form reset without pressing a button.
		if (aControl == txtRadiFokusa){
			upis();
			posleUspeleAkcije();
			return true;
		}

		return true;
	}
	
}
