/*
 * Provides a screen for entering a control number for one article batch within a stock document.
 * The constructor resolves the warehouse ID, fills read-only identity fields from its arguments
 * and inserts an Upis button at the front of pnlButtons. onShow loads the document's rows, each
 * joined with any existing control number, into pom_kartica for the table. Selecting a row copies
 * it into the fields and pulls the stored control number. unosIspravanDo validates step by step,
 * refreshing state through saEkrana, and upis runs every check before inserting into
 * kontrola_serije; each readTab or insertTab call is preceded by the dodajUslov or dodajUpis calls
 * it uses.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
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

public class Ulaz_Unos_KontrolnogBroja extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtPrs, txtPrsNatpis, txtPrsVrsta;
	private JTextField txtDok, txtRbr;
	private JTextField txtArtikal, txtArtikalNatpis;
	private JTextField txtRokTrajanja, txtSerija, txtKontrolniBroj;


	private int sifras = 0;
	/**
	 * Database ID of the warehouse row, resolved once in the constructor (0 if no row is found);
	 * onShow passes it as the first query parameter.
	 */
	private int sklaID = 0;
	private String naziv_skladista = "";
	private String vrsta_skladista = "";
	private String vrsta = "";
	private String vrstanatpis = "";
	private int prs = 0;
	private String prsnaziv_skladista = "";
	private String prsvrsta_skladista = "";
	private int dok = 0;
	private int rbr = 0;
	private int nomen = 0;
	/**
	 * ID of the article row, resolved in unosIspravanDo from nomen; 0 when no nomen row matches;
	 * both the lookup and the insert depend on it.
	 */
	private int nomenid = 0;
	private String nomen_naziv = "";
	private String serija = "";
	private String kontrolni_broj = "";
	private Date rok_trajanja;
	/**
	 * Starts as an empty model, so configureTable returns early until onShow replaces it with the
	 * query result.
	 */
	private CursorTableModel pom_kartica;


	public Ulaz_Unos_KontrolnogBroja(Application aApp, int aSifras, String aNazivSkla, String aVrstaSkla, String aVrprom, String aVrstaNaziv, int aPrs, String aNazivPrsSkladista, String aVrstaPrsSkladista, int aDok, int aRbr, int aSifran, String aNomen, String aSerija, Date aRokTrajanja) {
		super(aApp);
		setTitle("Unos kontrolnog broja");

		this.sifras = aSifras;
		this.naziv_skladista = aNazivSkla;
		this.vrsta_skladista = aVrstaSkla;

		this.vrsta = aVrprom;
		this.vrstanatpis = aVrstaNaziv;

		this.prs = aPrs;
		this.prsnaziv_skladista = aNazivPrsSkladista;
		this.prsvrsta_skladista = aVrstaPrsSkladista;

		this.dok = aDok;
		this.rbr = aRbr;

		this.nomen = aSifran;
		this.nomen_naziv = aNomen;

		this.nomen = aSifran;
		this.pom_kartica = new CursorTableModel();

		this.serija = aSerija;
		this.rok_trajanja = aRokTrajanja;


		// Looks up the warehouse by company and code and takes the first row's ID.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaID = !rs.isEmpty()? rs.getIntAtCol("ID"): 0;

		// Numeric values are shown as text, so a zero argument displays as "0".
		txtSifras.setText(sifras +"");
		txtSifrasNatpis.setText(naziv_skladista);
		txtSifrasVrsta.setText(vrsta_skladista);

		txtVrprom.setText(vrsta);
		txtVrpromNatpis.setText(vrstanatpis);

		txtPrs.setText(prs +"");
		txtPrsNatpis.setText(prsnaziv_skladista);
		txtPrsVrsta.setText(prsvrsta_skladista);


		txtDok.setText(dok +"");
		txtRbr.setText(rbr +"");

		txtArtikal.setText(nomen +"");
		txtArtikalNatpis.setText(nomen_naziv);

		txtSerija.setText(serija);
		txtRokTrajanja.setText(Util.formatDate(rok_trajanja));

		// The save button is inserted at index 0 with action name "upis"; the icon folder comes
		// from the BOJA_POZADINE option, defaulting to "tema1". Later code reaches this button
		// only as getComponent(0), so it must stay first.
		pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "upis", ImageCache.getIcon("osnova/"+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +"/btn_snimi.png"), "Upis"), ImageCache.getIcon("osnova/"+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +"/btn_snimi_over.png")), 0);
		pnlButtons.getComponent(0).setFocusable(true);

		// Tabbing out of the control number field lands on the save button.
		txtKontrolniBroj.setNextFocusableComponent(pnlButtons.getComponent(0));


		SwingUtil.setFocusTo(txtSerija, true);
		pack();
	}



	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(new StringBuilder(String.valueOf(pom_kartica.getIntAtCol(aRow, "RBR"))).toString());
		txtArtikal.setText(new StringBuilder(String.valueOf(pom_kartica.getIntAtCol(aRow, "SIFRA"))).toString());
		txtSerija.setText(pom_kartica.getStringAtCol(aRow, "SERIJA"));
		txtRokTrajanja.setText(Util.formatDate(pom_kartica.getDateAtCol(aRow, "ROK_TRAJANJA")));

		NazivPoKljucuListener.odreagujZa(txtArtikal);
		unosIspravanDo(txtRokTrajanja);
		if (aEditMode) {
			SwingUtil.setFocusTo(txtKontrolniBroj, true);
		}
	}



	/**
	 * Every identity field is read-only; only batch, expiry and control number are editable, and
	 * each editable field is checked by ProveraUnosaListener when focus moves.
	 */
	protected void initComponents() {

		txtSifras = SwingUtil.createReadOnlyTextField(35, SwingConstants.RIGHT);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);

		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);

		txtPrs = SwingUtil.createReadOnlyTextField(35, SwingConstants.RIGHT);
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);

		txtDok = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		txtRbr = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

		txtArtikal = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtArtikalNatpis = SwingUtil.createReadOnlyTextField(301);
		// Resolves the article name from the nomen table, matching SIFRA and showing NAZIV.
		txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal, txtArtikalNatpis, "nomen", "SIFRA", "NAZIV"));

		txtSerija = SwingUtil.createSelectAllTextField(150, true);
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		txtSerija.setDocument(new StringDocument(20));

		txtRokTrajanja = SwingUtil.createSelectAllTextField(70, true);
		txtRokTrajanja.setDocument(new DateDocument());
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));


		txtKontrolniBroj = SwingUtil.createSelectAllTextField(150, true);
		txtKontrolniBroj.setDocument(new StringDocument(30));
		txtKontrolniBroj.addFocusListener(new ProveraUnosaListener(this));
	}




	/**
	 * The west, east and saldo areas are left empty; layoutComponentsCenter builds the whole form.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}




	protected void layoutComponentsEast(Container aContainer) {
	}




	protected void layoutComponentsSaldo(Container aContainer) {
	}


	/**
	 * The Upis button is a print-type action, so it is routed to save.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		savePressed(aControl);
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric text becomes 0 through the strToIntDef default.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		nomen = NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
		// When batches are off, serija and rok_trajanja keep their constructor or earlier values.
		if(Opcije.serija){
			serija = txtSerija.getText().trim();
			rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
		}
		// An empty entry becomes null, which the final check in unosIspravanDo rejects.
		kontrolni_broj = TextUtil.nullIfEmpty(txtKontrolniBroj.getText().trim());
	}



	/**
	 * Checks run in screen order and return true as soon as the given control's step is reached,
	 * so later checks apply only to controls further down. For txtSerija: the screen is read,
	 * nomen must be non-zero, nomenid is resolved, then true. For the save button every step runs,
	 * ending with the control number check.
	 */
	public boolean unosIspravanDo(Component aControl){
		// The first field returns before saEkrana, so its state is not refreshed.
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (aControl == txtVrprom) {
			return true;
		}
		if (aControl == txtPrs) {
			return true;
		}
		if (aControl == txtDok) {
			return true;
		}
		if (aControl == txtRbr) {
			return true;
		}
		if (aControl == txtArtikal) {
			return true;
		}
		if(nomen == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite šifru artikla!");
			SwingUtil.setFocusTo(txtArtikal, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", nomen);
		CursorTableModel rs = readTab("nomen");
		nomenid = !rs.isEmpty()? rs.getIntAtCol("ID"): 0;
		if (aControl == txtSerija) {
			return true;
		}
		if (aControl == txtRokTrajanja) {
			// Fetches the stored control number for this article and batch, or clears the field to
			// "" when there is none; the local variable hides the field.
			dodajUslov("NOMENID", nomenid);
			dodajUslov("SERIJA", serija);
			CursorTableModel rs1 = readTab("kontrola_serije");
			String kontrolni_broj = !rs1.isEmpty()? rs1.getStringAtCol("KONTROLNIBROJ"): "";
			txtKontrolniBroj.setText(kontrolni_broj);
			return true;
		}
		if (aControl == txtKontrolniBroj) {
			return true;
		}
		// Tests the field set by saEkrana, not the local used above.
		if (this.kontrolni_broj == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite kontrolni broj!");
			SwingUtil.setFocusTo(txtKontrolniBroj, true);
			return false;
		}
		return true;
	}

	/**
	 * Deleting is never allowed, reading always succeeds and naEkran does nothing.
	 */
	public boolean brisanje() {
		return false;
	}

	public boolean citanje(){
		return true;
	}

	public void naEkran() {
	}

	public boolean upis(){

		// Passing the save button makes unosIspravanDo run every check.
		if(!unosIspravanDo(pnlButtons.getComponent(0)))
			return false;


		boolean result = false;
		// nomenid and serija were set during validation just above; the key columns go through
		// dodajUslov and the value through dodajUpis.
		dodajUslov("NOMENID", nomenid);
		dodajUslov("SERIJA", serija);
		dodajUpis("KONTROLNIBROJ", kontrolni_broj);
		result = insertTab("kontrola_serije");

		return result;
	}


	/**
	 * Reloading the table shows the newly saved control number; focus returns to the batch field
	 * for the next entry.
	 */
	public void posleUspeleAkcije() {
		onShow();
		SwingUtil.setFocusTo(txtSerija, true);
	}

	@Override
	public void onShow(){
		// Parameter order matches the placeholders: SKLAID, VRPROM, DOK.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaID);
		params.add(vrsta);
		params.add(dok);


		// The left joins keep document rows with no stored control number, showing KONTROLNIBROJ
		// as null; a control number matches on both article ID and batch.
		String sql =
				"SELECT PS.RBR, N.SIFRA, N.NAZIV, PS.SERIJA, PS.ROK_TRAJANJA, KS.KONTROLNIBROJ " +
						"FROM promet AS P " +
						"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
						"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
						"LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA " +
						"WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ? " +
				"ORDER BY PS.RBR";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		configureTable();
	}

	@Override
	protected void configureTable(){
		// An empty model, such as the initial one, has no columns, so the table is not configured.
		if(pom_kartica.getColumnCount() == 0)
			return;

		getTable().setModel(pom_kartica);
		SwingUtil.setColumn(getTable(), "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(getTable(), "SIFRA", "Šifra", 45, 55, 65);
		SwingUtil.setColumn(getTable(), "NAZIV", "Naziv", 50, 200, 350);
		SwingUtil.setColumn(getTable(), "SERIJA", "Serija", 45, 100, 250);
		SwingUtil.setColumn(getTable(), "ROK_TRAJANJA", "Rok trajanja", 45, 100, 150);
		SwingUtil.setColumn(getTable(), "KONTROLNIBROJ", "Kontrolni broj", 45, 100, 250);

		super.configureTable();
	}

	protected void layoutComponentsCenter(Container aContainer)
	{
		// The grid has seven rows when the batch row is shown and six otherwise, matching the rows
		// added below.
		JPanel content = createGridPane(Opcije.serija? 7: 6, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenos skla.:", 100));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		row.add(txtPrsVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument:", 100));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Rbr.:", 64));
		row.add(txtRbr);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 100));
		row.add(txtArtikal);
		row.add(txtArtikalNatpis);
		content.add(row);

		if(Opcije.serija){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Serija:", 100));
			row.add(txtSerija);
			row.add(SwingUtil.createJLabel("Rok:", 130));
			row.add(txtRokTrajanja);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kontrolni broj:", 100));
		row.add(txtKontrolniBroj);
		content.add(row);

		aContainer.add(content);
	}

}
