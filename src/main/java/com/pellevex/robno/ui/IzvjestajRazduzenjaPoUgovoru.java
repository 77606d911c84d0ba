/*
 * Provides a report window that lists, per partner contract and article, the contracted quantity,
 * how much has been discharged through movements and what remains. Input fields are read into
 * fields by saEkrana, which unosIspravanDo calls while validating each control and resolving the
 * partner ID and article code. printPressed then builds a filtered SQL query whose parameters
 * follow the optional conditions, loads the cursor, lays out the table and prepares the report.
 * Selecting a row in edit mode opens a movement report for that partner and contract.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajRazduzenjaPoUgovoru extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	// tekstualna polja
	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtBrugovora;
	private JTextField txtBar, txtSifran, txtSifranNatpis;
	// brojevi
	private int sifrak = 0, komtid = 0;
	private String brugovora = "";
	private int sifran = 0;
	/**
	 * barStari holds the last barcode looked up, so an unchanged barcode is not queried again.
	 */
	private String bar_kod = "", barStari = "";

	public IzvjestajRazduzenjaPoUgovoru(Application aApp) {
		super(aApp, 800, 410);
		this.setTitle(Nazivi.Izvještaj(false) + " razduženja po ugovoru");
		// An empty model is set first so the table has a model before any query runs.
		pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);
		this.pack();
	}

	@Override
	protected void initComponents() {
		this.txtSifrak = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtSifrak.setDocument(new NumberDocument(30));
		this.txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(300);
		this.txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, // izvor
				txtSifrakNatpis, // odredište
				"KOMT", "SIFRA", "NAZIV"));
		this.txtSifrak.addKeyListener(KeyListeners.browseKomt(this.txtSifrak, this.application));

		this.txtBrugovora = SwingUtil.createSelectAllTextField(361, true, SwingConstants.LEFT);
		this.txtBrugovora.setDocument(new StringDocument(250));
		this.txtBrugovora.addFocusListener(new ProveraUnosaListener(this));
		// komtid is still 0 at this point; unosIspravanDo binds the contract browse again with the
		// resolved partner ID when this field is validated.
		this.txtBrugovora.addKeyListener(KeyListeners.browseBrugovora(this.txtBrugovora, application, komtid));

		this.txtBar = SwingUtil.createSelectAllTextField(90, true);
		this.txtBar.setDocument(new StringDocument(16));
		this.txtBar.addFocusListener(new ProveraUnosaListener(this));
		this.txtBar.addKeyListener(KeyListeners.browseNomen(this.txtBar, this.application, this.potvrda));

		txtSifran = SwingUtil.createReadOnlyTextField(60);
		// txtSifran is read-only and only filled by the barcode lookup; saEkrana reads the article
		// code back from it.
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(209, true);

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = this.createGridPane(0, 1);
		content.add(this.createButton(new DoActionMreza(this, "Pregled razduženja po ugovoru", "RazduzenjePoUgovoru")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = this.createGridPane(0, 1);
		JPanel row = this.createFlowPane();
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(this.txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Broj ugovora:", 100));
		row.add(this.txtBrugovora);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 100));
		row.add(this.txtBar);
		row.add(this.txtSifran);
		row.add(this.txtSifranNatpis);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!this.unosIspravanDo(aControl)) {
			return;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		ArrayList<Object> params = new ArrayList<Object>();
		String SQL = "";

		// redoslijed parametara prati redoslijed uslova u upitu
		if (sifrak != 0) {
			params.add(sifrak);
		}

		if (brugovora.length() != 0) {
			params.add(brugovora);
		}

		if (sifran != 0) {
			params.add(sifran);
		}

		// The user variable @b is reset to 0 in the derived table b and incremented per row,
		// numbering the sorted rows as RBR.
		SQL = "select CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRA_KOMITENTA, T.NAZIV_KOMITENTA, "
				+ "T.UGOVOR, T.BARKOD, T.NOMEN_SIFRA, T.NOMEN_NAZIV, T.JM, T.CENA, T.KOLICINA, T.RAZDUZENO, T.OSTATAK "
				+ "FROM (SELECT @b:=0)b, ";
		// When a line has no matching movement rows, SUM(PS.KOL) is NULL, so RAZDUZENO becomes 0
		// and OSTATAK falls back to KU.KOL; for a contract of 10 with 3 discharged the row shows 3
		// and 7, and with none it shows 0 and 10.
		SQL += "(select K.SIFRA AS SIFRA_KOMITENTA, K.NAZIV AS NAZIV_KOMITENTA, KU.BR_UGOVORA AS UGOVOR, "
				+ "N.BAR_KOD AS BARKOD, N.SIFRA AS NOMEN_SIFRA, N.NAZIV AS NOMEN_NAZIV, N.JM AS JM, "
				+ "KU.CENA AS 'CENA', KU.KOL AS KOLICINA, IFNULL(SUM(PS.KOL),0) AS RAZDUZENO, IFNULL((KU.KOL-SUM(PS.KOL)),KU.KOL) AS OSTATAK "
				+ " from komt_ugovor as KU  LEFT OUTER JOIN komt as K ON KU.KOMTID = K.ID "
				+ " LEFT OUTER JOIN nomen as N ON KU.NOMENID = N.ID "
				+ " LEFT OUTER JOIN promet as P ON KU.KOMTID = P.KOMTID and KU.BR_UGOVORA = P.BROJUGOVORA "
				+ " LEFT OUTER JOIN promets as PS ON P.ID=PS.PROMETID and PS.NOMENID=N.ID WHERE 1=1 "
				+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
				+ (brugovora.length() != 0 ? " AND KU.BR_UGOVORA = ? " : "")
				+ (sifran != 0 ? " AND N.SIFRA = ? " : "") + " group by KU.KOMTID, KU.BR_UGOVORA, KU.NOMENID ";

		SQL += " ORDER BY K.SIFRA, KU.BR_UGOVORA, N.SIFRA)T ";

		pom_kartica = DataCollector.vratiKursorZa(SQL, params);

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// The table must be configured before the report is prepared, since both use the new
		// cursor.
		this.configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);

	}

	@Override
	protected void configureTable() {
		// Columns are only set up once a query has returned a column set; before that the table
		// keeps its model.
		if (this.pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(this.pom_kartica);
			this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(this.tblSpisak, "RBR", 20, 30, 55);
			SwingUtil.setColumn(this.tblSpisak, "SIFRA_KOMITENTA", "ŠIFRA", 40, 50, 70);
			SwingUtil.setColumn(this.tblSpisak, "NAZIV_KOMITENTA", "NAZIV KOMITENTA", 120, 140, 300);
			SwingUtil.setColumn(this.tblSpisak, "UGOVOR", "BR. UGOVORA", 80, 120, 160);

			// Zero widths hide the barcode column while it stays in the model.
			SwingUtil.setColumn(this.tblSpisak, "BARKOD", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "NOMEN_SIFRA", "ŠIFRA", 40, 50, 70);

			SwingUtil.setColumn(this.tblSpisak, "NOMEN_NAZIV", "NAZIV ARTIKLA", 200, 260, 350);
			SwingUtil.setColumn(this.tblSpisak, "JM", 20, 30, 55);
			SwingUtil.setColumn(this.tblSpisak, "CENA", Nazivi.CIJENA(false), 50, 70, 100);
			SwingUtil.setColumn(this.tblSpisak, "KOLICINA", "KOLIČINA", 50, 70, 100);
			SwingUtil.setColumn(this.tblSpisak, "RAZDUZENO", "RAZDUŽENO", 50, 70, 100);
			SwingUtil.setColumn(this.tblSpisak, "OSTATAK", 50, 70, 100);

		}

		super.configureTable();

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		// Non-numeric or empty input gives 0, which means no partner filter.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		brugovora = txtBrugovora.getText().trim();

		bar_kod = txtBar.getText().trim();
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = this.createFlowPane();
		red.add(this.createButton(new StampacAction(this, "Štampač", this.txtSifrak)));
		red.add(SwingUtil.createJLabel("", 800, 22, Color.red));

		aContainer.add(red);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fields are refreshed first, so every check below sees the current screen values.
		saEkrana();

		// Leaving the partner field itself is always accepted; the partner is checked when another
		// control is validated.
		if (aControl == this.txtSifrak) {
			return true;
		}

		// A non-zero code with an empty name field means the name lookup found no partner, so
		// input is rejected and focus returns.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(this.txtSifrak, true);
			return false;
		} else if (sifrak != 0) {
			if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}

			// With the SIFRA condition, and the company code when Opcije.komtpred is set, readTab
			// on komt yields the partner row whose ID becomes komtid.
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rs = readTab("komt");
			boolean result = !rs.isEmpty();
			komtid = result ? rs.getIntAtCol("ID") : 0;

		} else {
			// Without a partner the contract number is cleared as well.
			komtid = 0;
			txtBrugovora.setText("");
			brugovora = "";
		}

		if (aControl == txtBrugovora) {

			KeyListeners.poveziBrowseBrugovora(this.txtBrugovora, this.application, komtid);
			SystemOut.println(komtid + "zasto nije procitao");
			return true;
		}

		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, 0, 0, potvrda);
			return true;
		}

		if (bar_kod.length() > 0) {
			// Comparison ignores case, so a barcode differing only in letter case is not looked up
			// again.
			if (!bar_kod.equalsIgnoreCase(barStari)) {
				barStari = bar_kod;
				dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
				CursorTableModel rs = this.readTab("nomen");
				boolean result = !rs.isEmpty();
				if (result) {
					sifran = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				} else {
					// When no article matches, the barcode itself is taken as the article code;
					// "123" gives 123, and text that is not a number gives 0.
					sifran = NumberUtil.strToIntDef(bar_kod, 0);
					txtSifran.setText(sifran + "");
					txtSifranNatpis.setText("");
				}
			}
		} else {
			// An empty barcode resets the remembered barcode and clears the article filter and its
			// display.
			barStari = bar_kod;
			sifran = 0;
			txtSifran.setText("");
			txtSifranNatpis.setText("");
		}

		return true;
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {

			// The selected row's partner code and contract number are passed to the movement
			// report.
			IzvjestajPrometPoKomitIArtiklima form = new IzvjestajPrometPoKomitIArtiklima(this.application,
					pom_kartica.getIntAtCol(aRow, "SIFRA_KOMITENTA"), pom_kartica.getStringAtCol(aRow, "UGOVOR"));
			this.application.showFrame(form);
		}
	}
}
