/*
 * Lists and prints completed orders from narudba for a date range, optionally narrowed to one
 * warehouse, client, article and document number. saEkrana turns the entered codes into row IDs
 * through lookups in skla and komt and through Procedure.nadjiNomenId, and the query uses those
 * IDs, not the codes. unosIspravanDo checks fields in screen order and stops at the field being
 * left. printPressed validates, builds the header map and the parameter list, runs the query into
 * pom_kartica, and prepares the report before the base class prints.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class IzvjestajUradjenihNarudzbi extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Entered codes together with the row IDs found for them. An ID of 0 leaves its filter out of
	 * the query, and bar holds the article code text, "0" when the field is empty.
	 */
	private int skla = 0;
	private int sklaid = 0;
	private int komt = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int dok = 0;
	private String bar = "";

	private JTextField txtSkla;
	private JTextField txtSklaNaziv;
	private JTextField txtKomt;
	private JTextField txtKomtNaziv;
	private JTextField txtBar;
	private JTextField txtNomen;
	private JTextField txtNomenNaziv;
	private JTextField txtDok;

	/**
	 * Date bounds parsed from the fields by saEkrana; unosIspravanDo rejects either bound when it
	 * is null.
	 */
	private Date datumOd = null;
	private JTextField txtDatumOd;
	private Date datumDo = null;
	private JTextField txtDatumDo;

	public IzvjestajUradjenihNarudzbi(Application aApp) {
		super(aApp);
		this.setTitle(Nazivi.Izvještaj(false) + " urađenih narudžbe");
		
		// The default range covers the whole company year, from 01.01. to 31.12. of
		// Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

		pack();
	}

	protected void initComponents() {
	
		txtSkla = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSkla.setDocument(new NumberDocument(3));
		txtSklaNaziv = SwingUtil.createReadOnlyTextField(330);
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		//Komt
		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNaziv = SwingUtil.createReadOnlyTextField(330);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		//nomen
		txtBar = SwingUtil.createSelectAllTextField(50, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtBar.addKeyListener( KeyListeners.browseNomen(txtBar, application,potvrda));
		txtNomen = SwingUtil.createReadOnlyTextField(60);
		txtNomenNaziv = SwingUtil.createReadOnlyTextField(270);
		
		//dok
		txtDok = SwingUtil.createSelectAllTextField(50, true);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addKeyListener(KeyListeners.poveziBrowseNarudzba(txtDok, application));
		
		//datum od
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		//datum do
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
	}

	protected void layoutComponentsWest(Container aContainer) {
		// nema nicega
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0 , 1);
		JPanel red = createFlowPane();
		//skladiste
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		red.add(txtSkla);
		red.add(txtSklaNaziv);
		content.add(red);
		
		//komt
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 107));
		red.add(txtKomt);
		red.add(txtKomtNaziv);
		content.add(red);
		//artikal
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Artikal:", 107));
		red.add(txtBar);
		red.add(txtNomen);
		red.add(txtNomenNaziv);
		content.add(red);
		//dok
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dok:", 107));
		red.add(txtDok);
		content.add(red);
		//datum od
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 107));
		red.add(txtDatumOd);
		
		red.add(SwingUtil.createJLabel("Datum do:", 60));
		red.add(txtDatumDo);
		content.add(red);
	
		
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0,1);
		content.add(createButton(
				new DoActionMreza(this, Nazivi.Izvještaj(false) + " narudžbi", "IzvUradjenihNarudzbi")));
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSkla)));
		aContainer.add(row);
	}

	@Override
	public void saEkrana() {
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		// An empty article code becomes "0" before the lookup, so nadjiNomenId never receives an
		// empty string.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
		// Each lookup pairs the company code with the entered code. When no row matches, the ID
		// becomes 0 and that filter is dropped from the query.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		nomenid = Procedure.nadjiNomenId(bar);
		
		// KOMT
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// saEkrana runs first so that dates and IDs are current even when unosIspravanDo returns
		// early for the warehouse field without reading anything.
		saEkrana();
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
	
		ArrayList<Object> params = new ArrayList<Object>();
		// The two dates come first to match BETWEEN ? AND ?, and the optional IDs follow in the
		// order of their AND clauses. For sklaid 4, komtid 0, nomenid 9 and dok 0 the list is [od,
		// do, 4, 9].
		params.add(datumOd);
		params.add(datumDo);
		
		if(sklaid != 0 ) {
			params.add(sklaid);
		}
		
		if(komtid != 0 ) {
			params.add(komtid);
		}
		
		if(nomenid != 0 ) {
			params.add(nomenid);
		}
		
		if(dok != 0 ) {
			params.add(dok);
		}
		
		String sql = "SELECT S.SIFRA, S.NAZIV AS SKLADISTE,"
				+ "NA.DOK, K.SIFRA KOMT,K.NAZIV AS KOMITENT, NA.DATUM, N.SIFRA AS SIFRA_ARTIKLA,"
				+ " N.NAZIV AS NAZIV_ARTIKLA, NA.CENA, NA.NARUDZBA "
				+ "FROM narudba AS NA "
				+ "LEFT OUTER JOIN skla AS S ON S.ID=NA.SKLAID "
				+ "LEFT OUTER JOIN komt AS K ON K.ID=NA.KOMTID "
				+ "LEFT OUTER JOIN nomen AS N ON N.ID=NA.NOMENID "
				+ "WHERE DATUM BETWEEN ? AND ? "
				+(sklaid != 0? " AND S.ID= ? ":"")
				+(komtid != 0? " AND K.ID= ? ":"")
				+(nomenid != 0? " AND N.ID= ? ":"")
				+(dok != 0? " AND NA.DOK= ? ":"")
				+" ORDER BY K.SIFRA, NA.DOK, N.SIFRA";
		
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}
	@Override
	public void configureTable() {
		// Sets only the model and the row height, scaled by Procedure.fh, and skips a cursor that
		// has no columns.
		if(pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		}
	}
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order, and each one returns true when its own field is the one
		// being left. A later field is therefore checked only after focus has passed it; leaving
		// the client field, for example, checks only the warehouse.
		if (aControl == txtSkla) {
			return true;
		}
		saEkrana();
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}

		// An empty name beside the code means the name lookup found no warehouse for that code.
		if (txtSklaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}

		if (aControl == txtKomt) {
			return true;
		}
		// The client code is optional; only a non-zero code with no name found is rejected.
		if (komt > 0 && txtKomtNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		
		if (aControl == txtBar) {
			KeyListeners.browseNomen(txtBar, application, potvrda);
			return true;
		}
		
		// Leaving the document field fills the article code and name from the nomen row whose ID
		// is nomenid, or clears both when no row matches.
		if (aControl == txtDok) {
			dodajUslov("ID", nomenid);
			CursorTableModel rs = readTab("nomen");
			boolean result = !rs.isEmpty();
			txtNomen.setText(result ? rs.getStringAtCol("SIFRA") : "");
			txtNomenNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");

			return true;
		}
		
		if (aControl == txtDatumOd) {
			return true;
		}
		
		// The end date is checked only once the start date is set, and the order of the two only
		// once both are set.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date is rejected, and focus goes back
		// to the start field.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

}
