/*
 * Maintains the register of packaging records in the ambalaza table. Each record holds a numeric
 * code, a name, a price and a D/N display flag. saEkrana and naEkran move values between the form
 * and the sifra, naziv, cijena and prikazi fields. citanje reads a row by code, upis writes one
 * and brisanje deletes one, each after queuing its conditions and values with dodajUslov and
 * dodajUpis. posleUspeleAkcije then requeries the list and clears the form. With the hermes add-on
 * active, an extra button opens the article register for the current packaging.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarAmbalaze extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The aliases Sifra, Naziv and Cijena are the names configureTable uses to size the list
	 * columns. The code must stay in column 0, because onItemSelect reads it from there.
	 */
	public static final String SQL_LIST = "select A.SIFRA as 'Sifra',A.NAZIV as 'Naziv', A.CIJENA AS Cijena from ambalaza AS A order by A.SIFRA";
	
	/**
	 * Used by the RegistarAmbalaze report when the hermes add-on is off. It has no placeholders,
	 * so the report gets null positional parameters.
	 */
	public static final String SQL_REPORT = "select A.SIFRA, A.NAZIV, A.CIJENA  from ambalaza AS A order by A.SIFRA";
	
	/**
	 * These hold the values last taken from the form or read from the database. citanje, upis and
	 * brisanje work on them rather than on the text fields; the exception is the display flag,
	 * which upis reads from the checkbox.
	 */
	private int sifra = 0;
	private String naziv = "";
	private double cijena = 0;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtCijena;
	private JCheckBox checkPrikazi;
	private boolean prikazi = false;
	
	private DBTableModel mdlSpisak;
	
	public RegistarAmbalaze(Application aApp) {
		
		super(aApp);
		
		setTitle("Registar ambalaže");
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		// Only with hermes is a report button inserted at position 3 of the button panel, carrying
		// the report name "ambalaza" that the three-argument printPressed checks for. Layout
		// option izgled 1 picks a themed normal/hover icon pair from the background-colour option,
		// defaulting to tema1. Any other layout gets a plain labelled button.
		if (Dodatak.hermes()) {
			super.pnlButtons.add(Opcije.izgled == 1 ? createButton(new IzvStampaPodatakaAction(this, "", "ambalaza", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kartice.png"), "ARTIKLI"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kartice_over.png")) : createButton(new IzvStampaPodatakaAction(this, "ARTIKLI", "ambalaza")), 3);
		}
		
		pack();
		
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	protected void initComponents() {
		
		// šifra ambalaže
		txtSifra = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifra.setDocument(new NumberDocument(3));
		
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(219);
		// The listener is given the code field, the read-only field beside it, and the AMBALAZA
		// table with its SIFRA column.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "AMBALAZA", "SIFRA"));
		
		// naziv ambalaže
		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(50));
		// onItemSelect fires this same listener through odreagujZa(txtNaziv), so a chosen list row
		// is loaded without entering edit mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		// cijena
		txtCijena = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 2));
		// Tab from the price jumps to the first action button, so the checkbox is not reached
		// through this chain.
		txtCijena.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		//prikaz na pregledu
		checkPrikazi = SwingUtil.createJCheckBox("Prikaz na pregledu");
		checkPrikazi.setSelected(false);
		
	}
	
	protected void layoutComponents(Container aContainer) {
		
		// A single-column grid in which each row is its own flow pane.
		JPanel content = this.createGridPane(0, 1);
		
		// šifra i slobodna šifra
		JPanel row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 60));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		// naziv
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 60));
		row.add(txtNaziv);
		content.add(row);
		
		content.add(row);
		
		// cijena
		
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 60));
		row.add(txtCijena);
		content.add(row);
		
		// prikaz na pregledu
		row = this.createFlowPane();
		row.add(checkPrikazi);
		content.add(row);
		
		aContainer.add(content);
	}
	
	public void onShow() {
		
		mdlSpisak.setQuery(SQL_LIST);
		
		configureTable();
	}
	
	protected void configureTable() {
		
		// Before the first query the model has no columns, so there is nothing to size yet.
		if (mdlSpisak.getColumnCount() == 0) return;
		
		tblSpisak.setModel(mdlSpisak);
		
		SwingUtil.setColumn(tblSpisak, "Sifra", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		// The price column header is replaced with the text from Nazivi.Cijena(false).
		SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 60, 80, 100);
		
		super.configureTable();
	}
	
	public void saEkrana() {
		
		// Empty or non-numeric text becomes 0, which unosIspravanDo treats as a missing code; for
		// example "" or "abc" both give sifra 0. A blank price likewise gives 0.0.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		prikazi = checkPrikazi.isSelected();
	}
	
	public void naEkran() {
		
		// On a miss the code text is kept so a new record can be entered under it, while name and
		// price are cleared. The checkbox always takes prikazi, which citanje sets to false on a
		// miss.
		if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtCijena.setText(slogPronadjen ? String.valueOf(cijena) : "");
		checkPrikazi.setSelected(prikazi);
		
	}
	
	/**
	 * Checks the fields in form order, up to aControl. The code field needs nothing; the name
	 * field needs a nonzero code; the price field or any later control also needs a non-empty
	 * name. The price value is never checked, so 0 passes.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		if (aControl == txtSifra) return true;
		
		saEkrana();
		
		if (sifra == 0) {
			
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru ambalaže.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if (aControl == txtNaziv) return true;
		
		if (naziv.length() == 0) {
			
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv ambalaže.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		if (aControl == txtCijena) return true;
		
		return true;
	}
	
	public void deletePressed(Component aControl) {
		
		// Reading first means the confirmation shows the stored name, and an unknown code returns
		// before anything is deleted.
		citanje();
		
		if (!slogPronadjen) return;
		
		// potvrda brisanja
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ambalazu \"" + naziv + "\"");
		if (!potvrda) return;
		
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Only the "ambalaza" report opens the article register, using the code and name last
		// loaded. Any other report name does nothing.
		if (aReport.equalsIgnoreCase("ambalaza")) {
			RegistarArtikalaZaAmbalazu form = new RegistarArtikalaZaAmbalazu(application, sifra, naziv);
			application.showFrame(form);
		}
	}
	
	public void printPressed(Component aControl) {
		
		// Without hermes this prints the packaging list; with hermes it prints every
		// article-packaging link. In both branches, cancelling the dialog stops the print, and the
		// dialog's title becomes the izv_naslov parameter.
		if (!Dodatak.hermes()) {	
			
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAmbalaze", getTitle());
			
			if (!sd.execute()) return;
			
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			
			new PokreniReport("RegistarAmbalaze", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			
		} else {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);		

			// The left joins keep links whose article or packaging row is missing; their names
			// come out null.
			String sql = "SELECT N.SIFRA AS SIFRA_ARTIKLA, N.NAZIV AS ARTIKAL, NA.AMBALAZA AS SIFRA_AMBALAZE, A.NAZIV AS NAZIV_AMBALAZE "
					+ "from nomen_ambalaza AS NA LEFT OUTER JOIN nomen AS N ON N.ID=NA.NOMENID "
					+ "LEFT OUTER JOIN ambalaza AS A ON A.SIFRA=NA.AMBALAZA "
					+ "GROUP BY A.SIFRA, N.SIFRA ";
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarArtikalaZaAmbalazu", getTitle());
			if (!sd.execute()) return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarArtikalaZaAmbalazu", sql, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	public boolean citanje() {
		
		saEkrana();
		
		// The condition uses the code just read from the form, so a blank code searches for 0.
		dodajUslov("SIFRA", sifra);
		
		CursorTableModel rs = readTab("ambalaza");
		
		slogPronadjen = !rs.isEmpty();
		
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		// upis stores PRIKAZ as D or N; here it is read back as a boolean.
		prikazi = slogPronadjen ? rs.getBoolEunAtCol("PRIKAZ") : false;
		cijena = slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0;
		
		return slogPronadjen;
	}
	
	public boolean upis() {
		
		dodajUslov("SIFRA", sifra);
		
		dodajUpis("NAZIV", naziv);
		// The flag is taken straight from the checkbox, not from prikazi.
		dodajUpis("PRIKAZ", checkPrikazi.isSelected() ? "D" : "N");
		dodajUpis("CIJENA", cijena);
		
		return insertTab("ambalaza");
	}
	
	public boolean brisanje() {
		
		dodajUslov("SIFRA", sifra);
		
		return deleteTab("ambalaza");
	}
	
	public void posleUspeleAkcije() {
		
		mdlSpisak.requery();
		
		// With slogPronadjen cleared, naEkran blanks the name and price but leaves the code text
		// as it was.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		
		// Column 0 is Sifra from SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
	
}
