/*
 * Builds a stock-list report window that compares article balances in two warehouses of the
 * current company. The user enters two warehouse codes and an article barcode, each field with a
 * name lookup and a browse list. saEkrana copies the entries into fields, and unosIspravanDo
 * checks them in screen order. printPressed validates the input, turns both warehouse codes into
 * skla IDs, asks for print options through StampaDialog and runs the report from a two-part SQL
 * union. The Opcije.viseGodina option decides whether year filters go into the query and into its
 * parameter list.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LagerLista extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtBar;
	private JTextField txtSifras1;
	private JTextField txtSifrasNatpis1;
	private JTextField txtSifrasVrsta1;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;

	/**
	 * Warehouse codes typed on screen and filled in by saEkrana, with 0 as the fallback.
	 */
	private int sifras = 0;
	private int sifras1 = 0;
	private String vrstaSkladista = "";
	private String bar_kod = "";
	/**
	 * Database IDs of the two warehouses, looked up from skla by code in printPressed; 0 when no
	 * row matches.
	 */
	private int sklaid = 0;
	private int sklaid1 = 0;
	/**
	 * Company year, passed as the GODINA parameter only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	
	public LagerLista(Application aApp) {
		super(aApp);
		setTitle("Lager Lista");
		// The year is copied once here, so a later change to Procedure.godina_preduzeca does not
		// reach an open window.
		godina = Procedure.godina_preduzeca;
		pack();
	}
	
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);

		// On focus, the typed code is looked up in SKLA by SIFRA and its NAZIV is put in the
		// read-only field; unosIspravanDo treats an empty name field as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA","NAZIV"));
		// The browse list shows only warehouses whose SIFRAP equals the current company's code.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA",
				"SIFRA", new String[] { "NAZIV"}, new Object[] {
						"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
						application, "registar.skla"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);

		txtSifras1 = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		txtSifras1.setDocument(new NumberDocument(3));
		txtSifrasNatpis1 = SwingUtil.createReadOnlyTextField(300);
		
		txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifrasNatpis1, "SKLA", "SIFRA","NAZIV"));
		txtSifras1.addKeyListener(new BrowseListener(txtSifras1, "SKLA",
				"SIFRA", new String[] { "NAZIV"}, new Object[] {
						"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
						application, "registar.skla"));
		txtSifrasVrsta1 = SwingUtil.createReadOnlyTextField(27);

		txtBar = SwingUtil.createSelectAllTextField(35, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(254);
		txtBar.addFocusListener(new NazivPoKljucuListener(txtBar, txtSifranNatpis, "NOMEN", "SIFRA","NAZIV"));
		// The article browse takes prices from the price-list row with SKLAID 0 through a LEFT
		// JOIN, so articles without prices still appear; the company filter is added only when
		// Opcije.nomenpred is set.
		txtBar.addKeyListener(new BrowseListener(txtBar, "NOMEN AS N",
				"SIFRA", new String[] { "NAZIV","N.BAR_KOD","N.JM","C.NABCENA","C.PRODCENA" }, Opcije.nomenpred ? new Object[] {
						"LEFT OUTER JOIN CENOVNIK AS C ON 0=C.SKLAID AND N.ID=C.NOMENID WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : new Object[] {
						"LEFT OUTER JOIN CENOVNIK AS C ON 0=C.SKLAID AND N.ID=C.NOMENID"}, application,
						"registar.artikli"));
		
		
		// These buttons choose the report's sort order in printPressed; radioSifra starts
		// selected.
		radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", false);

	}
	
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	protected void layoutComponentsEast(Container aContainer) {
	}
	
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content1 = createBorderPane();

		// Three rows, one each for the first warehouse, the second warehouse and the article; the
		// radio group sits above them in the border pane.
		JPanel content = createGridPane(3, 1);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladiste:", 65));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladiste1:", 65));
		row.add(txtSifras1);
		row.add(txtSifrasNatpis1);
		row.add(txtSifrasVrsta1);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 65));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);

	}
	
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi",
				"IzvLagerKasa")));
		aContainer.add(content);
	}

	/**
	 * The pressed control is passed to unosIspravanDo, and nothing is read or printed unless every
	 * check before that control passes.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		String orderBy = "";
		if (!unosIspravanDo(aControl))
			return;

		// Sorting by name still adds SIFRAN and SIFRAS, so rows with equal names keep a fixed
		// order; all three are column aliases from the union.
		if (radioSifra.isSelected()) {
			orderBy = " SIFRAN,SIFRAS";
		} else {
			orderBy = " NAZIV,SIFRAN,SIFRAS";
		}

		// Each skla read gets its own company and code conditions, so the first lookup pairs the
		// company with sifras and the second pairs it with sifras1.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		rs = readTab("skla");
		sklaid1 = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		
		/* parametri za izvjestaj */
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// By this point rs holds the second warehouse's row, so the code and name passed to the
		// report come from the Skladiste1 entry; they fall back to 0 and empty text when no row
		// was found.
		paramsMap.put("sifra_skladista", rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA"));
		paramsMap.put("naziv_skladista", rs.isEmpty() ? ""	: rs.getStringAtCol("NAZIV"));
		/* prikaz statusne linije izbor stampaca naziv izvjestaja */
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				aReport, this.getTitle());
		// The report runs only when the dialog is confirmed; if it is cancelled, no query runs.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			
			// The order must match the placeholders below: with viseGodina the list is sklaid,
			// godina, sklaid1, godina (four values), otherwise sklaid, sklaid1 (two values).
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(sklaid));
			if (Opcije.viseGodina) {
				params.add (Integer.valueOf(godina));
			}
			
			params.add(new Integer(sklaid1));
			if (Opcije.viseGodina) {
				params.add (Integer.valueOf(godina));
			}
			
			// The first part lists the first warehouse with its balance in both SALDO1 and SALDO2,
			// and the second part lists the other warehouse with SALDO1 fixed at 0. For example,
			// 10 in and 4 out in the first gives SALDO1 6 and SALDO2 6, while a balance of 3 in
			// the second gives SALDO1 0 and SALDO2 3. Prices come from the same warehouse's price
			// list, and also the same year when viseGodina is set. UNION drops identical rows, and
			// articles with PROIZVOD 'U' are left out.
			String sql = "SELECT SKLA.SIFRA SIFRAS,NOMEN.SIFRA SIFRAN,(LAGER.KOLUL-LAGER.KOLIZ)SALDO1,(LAGER.KOLUL-LAGER.KOLIZ)SALDO2,  NOMEN.NAZIV,(CENOVNIK.PRODCENA) MALCEN,NOMEN.JM " +
               			 " FROM lager as LAGER "
			             +" LEFT OUTER JOIN nomen as NOMEN ON LAGER.NOMENID=NOMEN.ID "
			             + " LEFT OUTER JOIN cenovnik as CENOVNIK ON LAGER.SKLAID=CENOVNIK.SKLAID "
			             +(Opcije.viseGodina ? " AND LAGER.GODINA=CENOVNIK.GODINA " : "")
			             +" AND LAGER.NOMENID=CENOVNIK.NOMENID"
			             +" LEFT OUTER JOIN skla as SKLA ON LAGER.SKLAID=SKLA.ID "
			             +" WHERE LAGER.SKLAID= ?  "
			             +(Opcije.viseGodina ? " AND LAGER.GODINA=? " : "")
			             +" AND NOMEN.PROIZVOD<>'U' "
			             +" UNION "
			             +" SELECT SKLA.SIFRA SIFRAS, NOMEN.SIFRA SIFRAN, ( 0)SALDO1, ( LAGER.KOLUL-LAGER.KOLIZ)SALDO2, "
			             +" NOMEN.NAZIV, ( CENOVNIK.PRODCENA) MALCEN, NOMEN.JM "
			             +" FROM lager as LAGER "
			             +" LEFT OUTER JOIN nomen as NOMEN ON LAGER.NOMENID=NOMEN.ID "
			             +" LEFT OUTER JOIN cenovnik as CENOVNIK ON LAGER.SKLAID=CENOVNIK.SKLAID "
			             + (Opcije.viseGodina ? " AND LAGER.GODINA=CENOVNIK.GODINA " : "")
			             +"  AND LAGER.NOMENID=CENOVNIK.NOMENID"
			             +" LEFT OUTER JOIN skla as SKLA ON LAGER.SKLAID=SKLA.ID "
			             +" WHERE LAGER.SKLAID= ?  "
			             + (Opcije.viseGodina ? " AND LAGER.GODINA=? " : "")
			             +" AND NOMEN.PROIZVOD<>'U' "
			             +" ORDER BY  "
			             + orderBy;

			
			new PokreniReport(aReport, sql, params, paramsMap,
					application, sd.naStampac,sd.stampacOpciono);
		}
	}

	/**
	 * Empty or unreadable codes fall back to 0, which unosIspravanDo then rejects.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop at the control given in aControl, so leaving a field
		// validates only the fields above it; any other control, such as the print button, runs
		// every check.
		if (aControl == txtSifras)
			return true;

		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the lookup found no warehouse for the typed code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// A warehouse type of P is refused, in either letter case.
		if (vrstaSkladista.equalsIgnoreCase("P")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Skladiste ne moze biti po pros. ceni!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtSifras1)
			return true;

		if (sifras1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (txtSifrasNatpis1.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}

		if (vrstaSkladista.equalsIgnoreCase("P")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Skladiste ne moze biti po pros. ceni!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtBar)
			return true;
		
				
		// If a barcode was entered, the article ID that Procedure.nadjiNomenId returns for it
		// becomes the read condition; otherwise no ID condition is added here before nomen is
		// read.
		if (bar_kod.length() > 0) {		
			dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
		}
		
		CursorTableModel rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		// When the read finds a row, the article's code and name are shown next to the barcode.
		if (result) {
			txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
			txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : ""); 
			return true;
		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Neispravna šifra artikla !");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
			
		}

	}
}
