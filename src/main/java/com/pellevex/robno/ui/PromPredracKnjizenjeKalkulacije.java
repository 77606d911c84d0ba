/*
 * A frame that shows a prepared table of calculation rows for posting as an "NI" document in one
 * warehouse. The constructor looks up the warehouse name and ID and the NI type name through
 * readTab. It then asks the database for the next free document number and fills the read-only
 * header with that number and today's date. The constructor writes into text fields created in
 * initComponents, so those fields must already exist when its body runs. onShow calls
 * configureTable, which loads the passed model into the table, and the bottom area holds a single
 * "Knjiženje" button.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PromPredracKnjizenjeKalkulacije extends IzvjestajMrezaFrame  {

	private static final long serialVersionUID = 1L;

	/**
	 * sifraSkladistaVp is the warehouse code shown on screen. sifraSkladistaVpID is that
	 * warehouse's row ID from skla, used as SKLAID in the document-number query, and it stays 0
	 * when no warehouse is found.
	 */
	private int sifraSkladistaVp = 0, sifraSkladistaVpID = 0;
	private String sifraSkladistaVpNatpis = "";
	private String vrstaPrometaNatpis = "";
	private int dokument = 0; // broj trenutnog dokumenta

	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtSkladiste; 
	private JTextField txtSkladisteNatpis;
	private JTextField txtDok;

	private JTextField txtDatumPrenosnice;

	private JButton btnKnjizenje; 
	boolean stavkaPronadjena = false;

	/**
	 * The constructor replaces this empty model with the one it is given, and configureTable uses
	 * the model only when it has columns.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	@SuppressWarnings("unused")
	public PromPredracKnjizenjeKalkulacije(Application aApp, CursorTableModel aPomKartica, int aSifras, int aGodina, String aVrprom) {
		super(aApp);
		setTitle("Knjiženje predkalkulacije - nivelacija");
		pom_kartica = aPomKartica;
		sifraSkladistaVp = aSifras;
		
		// These conditions filter the following readTab("skla") call by company and warehouse
		// code.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifraSkladistaVp);
		CursorTableModel rs = readTab("skla"); 
		// With no matching row the name is empty and the ID stays 0, so the later query searches
		// for SKLAID 0.
		sifraSkladistaVpNatpis = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		sifraSkladistaVpID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		txtSkladiste.setText(""+sifraSkladistaVp);
		txtSkladisteNatpis.setText(sifraSkladistaVpNatpis);
		
		this.dodajUslov("VRSTA", "NI");
		rs = readTab("vrsta"); 
		vrstaPrometaNatpis = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		txtVrprom.setText("NI");
		txtVrpromNatpis.setText("" + vrstaPrometaNatpis);
		
		// trazimo sa kojim brojem da pocnemo brojanje dokumenta i da odbrojimo dokumenta			
		
		ArrayList<Object> paramsDok = new ArrayList<>();
		// The values fill the four placeholders in order: SKLAID and VRPROM for the promet
		// subquery, then the same pair for the kontrola subquery.
		paramsDok.add(sifraSkladistaVpID);
	    paramsDok.add("NI");
		paramsDok.add(sifraSkladistaVpID);
	    paramsDok.add("NI");
		
		// Next free document number is the larger of the highest posted DOK and the highest
		// BRPREDRAC in kontrola for the same warehouse and traffic type, plus one. For example,
		// DOK 41 and BRPREDRAC 45 give 46. With no matching rows, both maxima fall back to 0 and
		// the result is 1. Promet and kontrola are each filtered on their own, so either maximum
		// counts even when the other table has no rows for that pair.
		String sqlSlobBroj = "SELECT " +
				"GREATEST(COALESCE(P.MAXDOK, 0)," +
				"COALESCE(K.MAXBR, 0)) + 1 AS DOK " +
				"FROM (SELECT MAX(DOK) MAXDOK FROM promet WHERE SKLAID=? AND VRPROM=?) P " +
				"CROSS JOIN (SELECT MAX(BRPREDRAC) MAXBR FROM kontrola WHERE SKLAID=? AND VRPROM=?) K";
		
		CursorTableModel cursorSqlSlobBroj = DataCollector.vratiKursorZa(sqlSlobBroj, paramsDok);
		// The query yields at least 1 whenever it returns a row, so 0 here only comes from an
		// empty cursor.
		dokument = !cursorSqlSlobBroj.isEmpty() ? cursorSqlSlobBroj.getIntAtCol("DOK")  : 0;
		
		// The message is shown and focus moves to the warehouse field, and returning skips the
		// document number, the date and pack().
		if (dokument == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Broj dokumenta nije pronađen!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return;
		}
		
		txtDok.setText(""+dokument);
		// The date field shows the current date formatted by Util.formatDate and is not taken from
		// the rows.
		txtDatumPrenosnice.setText(Util.formatDate(new Date()));
		pack();
	}
	
	protected void initComponents() {
			
		// Input in the warehouse field is limited by NumberDocument(3). Its listeners check the
		// input on focus, browse skla by key, and fill txtSkladisteNatpis with NAZIV looked up by
		// SIFRA in SKLA.
		txtSkladiste = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(170);
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		txtSkladiste.addFocusListener(new
				  NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA",	"NAZIV"));
		
		
		txtVrprom = SwingUtil.createReadOnlyTextField(30);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(120);
		txtDok = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);

		txtDatumPrenosnice = SwingUtil.createReadOnlyTextField(81);
	}
			
	/**
	 * Returns false, as citanje does, because this frame neither deletes nor reads records.
	 */
	public boolean brisanje() {
		return false;
	}
	
	@Override
	public boolean citanje() {
		return false;
	}
	
	@Override
	public void saEkrana() {
	}
	
	@Override
	public void onShow() {
		// formiranje kolona
		configureTable();
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field is accepted directly, and every other control passes after saEkrana,
		// which does nothing, so the method returns true for any control.
		if(aControl == txtSkladiste) return true;

		saEkrana();
		
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		if (!unosIspravanDo(aControl)) {
			return;
		}
	}	
	
	@Override
	protected void configureTable() {
		// A model with no columns skips the whole setup. The row height of 25 is scaled by
		// Procedure.fh.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			
			MouseListener[] list;
			// Removes every mouse listener the table already has, so clicks on rows trigger none
			// of them.
			list = tblSpisak.getMouseListeners();
			for (int i = list.length-1; i >= 0; i--)
				tblSpisak.removeMouseListener(list[i]);
			
			SwingUtil.setColumn(tblSpisak, "Rbr", 3, 5, 40);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
			// Serija and Fab_broj appear only when their options are enabled.
			if (Opcije.serija) SwingUtil.setColumn(tblSpisak, "Serija", 45,55,95);			
			if (Opcija.ukljuceno(Opcija.FABRICKI_BROJ)) SwingUtil.setColumn(tblSpisak, "Fab_broj", 45,55,95);
			SwingUtil.setColumn(tblSpisak, "Naziv", 70,150,250);
			SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Fakt_"+Nazivi.cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Rabat%", 10, 35, 50);
			// All three width arguments are 0, so column T takes no visible space while staying in
			// the model.
			SwingUtil.setColumn(tblSpisak, "T", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Marza%", 10, 35, 60);				
			SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);
			
			// These calculation helper columns get zero widths in the same way as T.
			SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGER", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
			
			// *** tabelu je u superklasi
			super.configureTable();
		}
	}
	
	/**
	 * East, like west, is left empty, so only the center and saldo areas get content.
	 */
	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsCenter(Container aContainer)
	{
		// A one-column grid holds two flow rows: the warehouse and type header, then the document
		// number and date. Blank labels pad both rows.
		JPanel panelPolja = createGridPane(0, 1), red;
		
		red = createFlowPane();
		// ZAGLAVLJA
		red.add(SwingUtil.createJLabel("", 100));
		red.add(SwingUtil.createJLabel("Skladište:",100));
		red.add(txtSkladiste);
		red.add(txtSkladisteNatpis);
		red.add(SwingUtil.createJLabel("Vrsta:", 50));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);	
		red.add(SwingUtil.createJLabel("", 100));
		panelPolja.add(red);
		
		//OSTALI LIJEVI
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("", 100));
		red.add(SwingUtil.createJLabel("Dokument:", 100));
		red.add(txtDok);
		red.add(SwingUtil.createJLabel("Datum:", 180));
		red.add(txtDatumPrenosnice);	
		panelPolja.add(red);
		
		aContainer.add(panelPolja);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel content = createBorderPane();
		
		JPanel row = createFlowPane();
		
		// The "Knjiženje" action is the only control in the bottom area, placed at the south edge
		// of a border pane.
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
		row.add(btnKnjizenje);
		
		content.add(row, BorderLayout.SOUTH);
		
		aContainer.add(content);

	}
}
