/*
 * Provides a Swing screen for maintaining the service register (table usluga): a code, name,
 * konto, tax code, unit, price and, depending on options, extra order fields and an
 * automatic-rebate flag. Data moves in one direction at a time: saEkrana copies the text fields
 * into the record fields, citanje and upis move those fields to and from the database, and naEkran
 * writes them back to the screen. The record fields hold konto and tax as readable codes, while
 * the usluga row stores KONTID and POREZID. citanje and upis translate between the two through the
 * kont and porez tables. Two options read at startup, FAKT_RABAT and RADI, decide which fields are
 * shown, validated, read and stored.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarUsluga extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Feeds the list table, and its aliases are the column names configureTable looks up. Column 0
	 * is the code, which onItemSelect relies on.
	 */
	public final static String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv',CENA as 'Cena' from usluga order by SIFRA";
	public final static String SQL_REPORT = "select SIFRA, NAZIV,CENA from usluga order by SIFRA";

	/**
	 * Record buffer for one service, shared by saEkrana, citanje, naEkran and upis. konto and
	 * sifpor keep the visible codes, and kontid and porezid keep the matching database ids.
	 */
	private int sifra = 0;
	private String naziv = "";
	private int kontid = 0;
	private String konto = "";
	private int porezid = 0;
	private String sifpor = "";
	private String jm = "";
	private String brCrteza = "";
	private String brNaloga = "";
	private String brPozicije = "";
	private String termin = "";
	private boolean automatskiRabat = false;
	private Double cena = 0.0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtJm;
	private JTextField txtPdvDN;
	private JTextField txtCena;

	private JTextField txtbrCrteza;
	private JTextField txtbrNaloga;
	private JTextField txtbrPozicije;
	private JTextField txtTermin;

	private com.pellevex.basetools.table.DBTableModel mdlSpisak;

	/**
	 * Option flags that switch on the rebate field (opcijaFaktRabat) and the drawing, order,
	 * position and deadline fields (radi).
	 */
	boolean opcijaFaktRabat = false;
	boolean radi=false;

	public RegistarUsluga(Application aApp) {
		super(aApp);
		setTitle("Registar usluga");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		// Field initializers run only after super returns, so they reset these flags to false.
		// Both options are read again here so the flags hold the configured values.
		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		radi=Opcija.ukljuceno(Opcija.RADI);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {

		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		radi=Opcija.ukljuceno(Opcija.RADI);

		// The code field suggests the first unused SIFRA of USLUGA in the read-only field beside
		// it when it gets focus.
		txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(360);
		txtSifra.addFocusListener(
				new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "USLUGA", "SIFRA"));
		// Browsing services from the code field is offered only when the RADI option is on.
		if(radi){
			txtSifra.addKeyListener(KeyListeners.browseUslugaRadi(txtSifra,application));
		}
		txtNaziv = SwingUtil.createSelectAllTextField(421, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKonto = SwingUtil.createSelectAllTextField(75, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis,
				"KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtSifpor = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));

		txtSifporNatpis = SwingUtil.createReadOnlyTextField(370);
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor,txtSifporNatpis, 
				"POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor,application));

		txtbrCrteza=SwingUtil.createSelectAllTextField(170, true);
		txtbrCrteza.setDocument(new StringDocument(50));
		txtbrCrteza.addFocusListener(new ProveraUnosaListener(this));

		txtbrNaloga=SwingUtil.createSelectAllTextField(170, true);
		txtbrNaloga.setDocument(new StringDocument(50));
		txtbrNaloga.addFocusListener(new ProveraUnosaListener(this));

		txtbrPozicije=SwingUtil.createSelectAllTextField(170, true);
		txtbrPozicije.setDocument(new StringDocument(50));
		txtbrPozicije.addFocusListener(new ProveraUnosaListener(this));

		txtTermin=SwingUtil.createSelectAllTextField(170, true);
		txtTermin.setDocument(new StringDocument(50));
		txtTermin.addFocusListener(new ProveraUnosaListener(this));

		txtJm = SwingUtil.createSelectAllTextField(35, true);
		txtJm.setDocument(new StringDocument(3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDN = SwingUtil.createSelectAllTextField(30, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createSelectAllTextField(95, true, 4);
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		// The price field allows at most the digits set by NumberDocument(6, 3). Tabbing out of it
		// jumps to the first button instead of following layout order.
		txtCena.setDocument(new NumberDocument(6, 3));
		txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// Builds a one-column grid of flow rows. Labels are 70 wide when the extra RADI rows are
		// shown and 40 wide otherwise, so the fields still line up.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", radi ? 70:40));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", radi ? 70:40));
		row.add(txtNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", radi ? 70:40));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez:", radi ? 70:40));
		row.add(txtSifpor);
		row.add(txtSifporNatpis);
		content.add(row);

		if(radi){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Br. crteža:", 70));
			row.add(txtbrCrteza);
			row.add(SwingUtil.createJLabel("Br. naloga:", 80));
			row.add(txtbrNaloga);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Br. pozicije:", 70));
			row.add(txtbrPozicije);
			row.add(SwingUtil.createJLabel("Termin:", 80));
			row.add(txtTermin);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JM:", radi ? 70:40));
		row.add(txtJm);
		// The rebate D/N field is added only with FAKT_RABAT. Without that option it stays created
		// but unseen, and it is not validated.
		if (opcijaFaktRabat) {
			row.add(SwingUtil
					.createJLabel("Rabat na automatskoj fakturi:", 355));
			row.add(txtPdvDN);
		}
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), radi ? 70:40));
		row.add(txtCena);
		content.add(row);

		aContainer.add(content);
	}

	public boolean brisanje() {
		boolean result = false;
		// Deletion is refused while the code is still referenced in invoices (fakt) or in the
		// per-client service register (komtusluga). In that case the method returns false without
		// touching usluga.
		if (provjera("fakt", "USLUGA", sifra)
				|| provjera("komtusluga", "USLUGA", sifra)) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Ne možete brisati uslugu koja postoji u fakturama ili registru usluga za komitente.");
		} else {
			dodajUslov("SIFRA", sifra);
			result = deleteTab("usluga");
		}
		return result;
	}

	public boolean citanje() {
		// Takes the code from the screen first, so the lookup uses whatever the user typed.
		saEkrana();

		dodajUslov("SIFRA", sifra);

		CursorTableModel rs = readTab("usluga");
		// When no row matches, every field falls back to an empty string, 0 or false, so stale
		// values from an earlier record do not survive.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
		
		if(opcijaFaktRabat)
			automatskiRabat = slogPronadjen ? rs.getBoolEunAtCol(
				"AUTORABAT").booleanValue()
				: false;
		porezid = slogPronadjen ? rs.getIntAtCol("POREZID") : 0;
		cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0.00;
		kontid = slogPronadjen ? rs.getIntAtCol("KONTID") : 0;

		if(radi){
			brCrteza = slogPronadjen ? rs.getStringAtCol("BRCRTEZA") : "";
			brNaloga = slogPronadjen ? rs.getStringAtCol("BRNALOGA") : "";
			brPozicije = slogPronadjen ? rs.getStringAtCol("BRPOZICIJE") : "";
			termin = slogPronadjen ? rs.getStringAtCol("termin") : "";
		}

		// Turns the stored ids back into codes. For example, POREZID 3 leads to a lookup of porez
		// with ID 3, and its SIFRA fills sifpor. A missing row gives an empty code.
		dodajUslov("ID", porezid);
		rs = findCol("porez", "SIFRA");
		sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

		dodajUslov("ID", kontid);
		rs = findCol("kont", "KONTO");
		konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";

		return slogPronadjen;
	}

	public void naEkran() {

		// The code is written only for a found record, so a code the user typed for a new service
		// stays in place.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		SystemOut.println("OPCIJE: KOMTPRED " + Opcije.komtpred);
		txtNaziv.setText(slogPronadjen ? naziv : "");

		txtSifpor.setText(slogPronadjen ? sifpor : "");

		txtKonto.setText(slogPronadjen ? new StringBuilder().append(konto)
				.toString() : "");

		txtJm.setText(slogPronadjen ? new StringBuilder().append(jm).toString() : "");
		
		if(radi){
			txtbrCrteza.setText(slogPronadjen ? new StringBuilder().append(brCrteza).toString() : "");
			txtbrNaloga.setText(slogPronadjen ? new StringBuilder().append(brNaloga).toString() : "");
			txtbrPozicije.setText(slogPronadjen ? new StringBuilder().append(brPozicije).toString() : "");
			txtTermin.setText(slogPronadjen ? new StringBuilder().append(termin).toString() : "");

		}
		txtPdvDN.setText(slogPronadjen ? (automatskiRabat ? "D" : "N") : "");
		// Formats the Double the standard Java way, so a price of 1500 shows as "1500.0".
		txtCena.setText(slogPronadjen ? new StringBuilder().append(cena)
				.toString() : "");
	
		// Refreshes the konto and tax name fields after their codes have been set in code rather
		// than typed.
		NazivPoKljucuListener.odreagujZa(txtKonto);
		NazivPoKljucuListener.odreagujZa(txtSifpor);
	}

	public void saEkrana() {

		// Code text that cannot be parsed becomes 0, which unosIspravanDo then rejects.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifpor = txtSifpor.getText().trim();
		konto = txtKonto.getText().trim();
		jm = txtJm.getText().trim();
		brCrteza=txtbrCrteza.getText().trim();
		brNaloga=txtbrNaloga.getText().trim();
		brPozicije=txtbrPozicije.getText().trim();
		termin=txtTermin.getText().trim();
		// Only an exact "D" counts as true. An empty field or "N" both give false.
		automatskiRabat = "D".equals(txtPdvDN.getText().trim());
		cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);

	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	/**
	 * Checks fields in screen order and stops with true as soon as it reaches the control being
	 * left, so only fields above it are checked. For example, leaving txtKonto with code 12 and
	 * name "Servis" passes the code and name checks and returns true before konto itself is
	 * checked.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the code field is always allowed, because nothing precedes it.
		if (aControl == txtSifra)
			return true;

		saEkrana();

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;

		} else if (aControl == txtNaziv)
			return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv usluge.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		} else if (aControl == txtKonto)
			return true;

		// Konto may stay empty. If a konto is typed but its name field is empty, the lookup found
		// no such konto and the input is refused.
		if (konto.length() != 0 && txtKontoNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Unesite ispravnu šifru konta.", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);

			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		} else if (aControl == txtSifpor)
			return true;

		if (sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		} 

		if (radi) {
			if (aControl == txtbrCrteza)
				return true;
			if (aControl == txtbrNaloga)
				return true;
			if (aControl == txtbrPozicije)
				return true;
			if (aControl == txtTermin)
				return true;
		}

		if (aControl == txtJm)
			return true;
		
		// An empty D/N field shows a warning and moves focus there, while the other options, RADI
		// among them, skip fields that are not on screen.
		if (opcijaFaktRabat) {
			if (aControl == txtPdvDN)
				return true;
			else if (txtPdvDN.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
				SwingUtil.setFocusTo(txtPdvDN, true);
			}
		}

		if (aControl == txtCena)
			return true;

		return true;
	}

	public boolean upis() {
		// With the kontpred option, the konto lookup is also limited to the current company's
		// SIFRAP.
		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		// Translates the codes back to ids before writing. An unknown konto or tax code is stored
		// as id 0.
		dodajUslov("KONTO", konto);
		CursorTableModel rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRA", sifpor);
		rs = findCol("porez", "ID");
		porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The code becomes the key condition, and the remaining values are queued as columns for
		// insertTab.
		dodajUslov("SIFRA", sifra);

		dodajUpis("NAZIV", naziv);
		dodajUpis("POREZID", porezid);
		dodajUpis("KONTID", kontid);
		dodajUpis("JM", jm);
		
		// AUTORABAT and the RADI columns are written only when their option is on, which mirrors
		// what citanje reads.
		if(opcijaFaktRabat)
			dodajUpis("AUTORABAT", automatskiRabat ? "D" : "N");

		dodajUpis("CENA", cena);
		
		if(radi){
			dodajUpis("BRCRTEZA",brCrteza);
			dodajUpis("BRNALOGA",brNaloga);
			dodajUpis("BRPOZICIJE",brPozicije);
			dodajUpis("TERMIN",termin);

		}


		boolean result = insertTab("usluga");

		return result;
	}

	protected void configureTable() {
		// Before the list query has run there are no columns to size, so the method returns early.
		if (mdlSpisak.getColumnCount() == 0)
			return;
	
		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 700);
		SwingUtil.setColumn(tblSpisak, "Cena", 100, 200, 400);
	
		super.configureTable();
	}
	
	/**
	 * After a successful save or delete, the method reloads the list and, with slogPronadjen
	 * false, makes naEkran blank the form for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void deletePressed(Component aControl) {
		// Loads the record first so the confirmation can name the service. When nothing matches
		// the code, nothing happens.
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, 
				"Uslugu \"" + naziv + "\"");

		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Takes the code from column 0 of the clicked row. In edit mode focus moves to the name.
		// Otherwise the name listener fills in the whole record.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}


	public void printPressed(Component aControl) {
		

		// The company name and, after the dialog is confirmed, the chosen title are passed to the
		// registar-usluga report. The dialog's printer choices go along with them.
		Map<String,Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-usluga", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			 ArrayList<Object> params = new ArrayList<Object>(); 
			 params.add(Procedure.sifra_preduzeca);
			new PokreniReport("registar-usluga", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

}
