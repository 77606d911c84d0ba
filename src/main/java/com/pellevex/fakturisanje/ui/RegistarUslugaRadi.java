/*
 * A Swing form for maintaining rows of the usluga_radi table: the user types a numeric code, the
 * matching row is loaded, and its fields can be edited, saved, deleted, listed or printed. Values
 * move from the text fields into the instance fields in saEkrana, from there to the database in
 * upis and brisanje, and back through citanje and naEkran. Tax and account rows are stored by ID
 * but shown by their codes, so citanje and upis translate in both directions. Focus listeners call
 * unosIspravanDo, which validates fields in screen order. The FAKT_RABAT option decides whether
 * the automatic-discount field is shown, validated and written.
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
import javax.swing.SwingConstants;

public class RegistarUslugaRadi extends RegistarFrame
{

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The column aliases must match the names used in configureTable, and SIFRA must stay first
	 * because onItemSelect reads the code from column 0 of this list.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv',BRCRTEZA as 'BrCrteza',BRNALOGA as 'BrNaloga',BRPOZICIJE as 'BrPozicije',TERMIN as 'Termin',CENA as 'Cijena' from usluga_radi order by SIFRA";
	/**
	 * Query handed to PokreniReport for the "registar-usluga" report in printPressed.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV,CENA from usluga_radi order by SIFRA";

	/**
	 * Working copy of one record; kontid and porezid hold the database IDs, while konto and sifpor
	 * hold the codes the user sees.
	 */
	private int sifra = 0;
	private String naziv = "";
	private int kontid = 0;
	private String konto = "";
	private int porezid = 0;
	private String sifpor = "";
	private String brCrteza = "";
	private String brNaloga = "";
	private String brPozicije = "";
	private String termin = "";
	private String jm = "";
	private boolean automatskiRabat = false;
	private Double cena = 0.0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtbrCrteza;
	private JTextField txtbrNaloga;
	private JTextField txtbrPozicije;
	private JTextField txtTermin;
	private JTextField txtKonto, txtKontoNatpis;
	private JTextField txtSifpor, txtSifporNatpis;
	private JTextField txtJm;
	private JTextField txtAutomatskiRabat;
	private JTextField txtCena;
	private DBTableModel mdlSpisak;
	boolean opcijaFaktRabat = false;

	public RegistarUslugaRadi(Application aApp)
	{
		super(aApp);
		setTitle("Registar usluga");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// Reads the option again once the superclass constructor has returned; the field
		// initializer of opcijaFaktRabat runs only after super returns, so it would reset to false
		// any value set during super.
		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents()
	{
		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);

		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(360);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "USLUGA_RADI", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(421, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));
		// onItemSelect fires this same listener in view mode, so choosing a list row and reaching
		// the name field load the record the same way.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKonto = SwingUtil.createSelectAllTextField(75, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
		// Fills txtKontoNatpis with NAZ from KONT for the typed KONTO; unosIspravanDo treats an
		// empty label as an unknown account.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, this.application));

		txtSifpor = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifporNatpis = SwingUtil.createReadOnlyTextField(370);
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, this.application));

		txtbrCrteza = SwingUtil.createSelectAllTextField(170, true);
		txtbrCrteza.setDocument(new StringDocument(50));
		txtbrCrteza.addFocusListener(new ProveraUnosaListener(this));

		txtbrNaloga = SwingUtil.createSelectAllTextField(170, true);
		txtbrNaloga.setDocument(new StringDocument(50));
		txtbrNaloga.addFocusListener(new ProveraUnosaListener(this));

		txtbrPozicije = SwingUtil.createSelectAllTextField(170, true);
		txtbrPozicije.setDocument(new StringDocument(50));
		txtbrPozicije.addFocusListener(new ProveraUnosaListener(this));

		txtTermin = SwingUtil.createSelectAllTextField(170, true);
		txtTermin.setDocument(new StringDocument(50));
		txtTermin.addFocusListener(new ProveraUnosaListener(this));

		txtJm = SwingUtil.createSelectAllTextField(35, true);
		txtJm.setDocument(new StringDocument(3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));

		txtAutomatskiRabat = SwingUtil.createSelectAllTextField(30, true);
		// Holds D or N; naEkran writes these letters and saEkrana treats only "D" as true.
		txtAutomatskiRabat.setDocument(new DaNeDocument());
		txtAutomatskiRabat.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		txtCena.setDocument(new NumberDocument(6, 3));
		txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 70));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 70));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez:", 70));
		row.add(txtSifpor);
		row.add(txtSifporNatpis);
		content.add(row);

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

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JM:", 70));
		row.add(txtJm);
		// The discount field is always created and filled, but it is laid out only when the option
		// is on.
		if (opcijaFaktRabat)
		{
			row.add(SwingUtil.createJLabel("Rabat na automatskoj fakturi:", 355));
			row.add(txtAutomatskiRabat);
		}
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 70));
		row.add(txtCena);
		content.add(row);

		aContainer.add(content);
	}

	public boolean brisanje()
	{
		boolean result = false;
		// A true result from provjera for either fakt or komtusluga blocks deletion, so a service
		// already used on invoices or by customers is kept.
		if (provjera("fakt", "USLUGA_RADI", sifra) || provjera("komtusluga", "USLUGA_RADI", sifra))
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne možete brisati uslugu koja postoji u fakturama ili registru usluga za komitente.");
		}
		else
		{
			dodajUslov("SIFRA", sifra);
			result = deleteTab("usluga_radi");
		}
		return result;
	}

	public boolean citanje()
	{
		// Pulls the screen first so that sifra holds the code currently typed.
		saEkrana();
		// usluga
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("usluga_radi");
		// With no matching row every field falls back to its empty or zero value instead of
		// keeping data from a previous record.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
		automatskiRabat = slogPronadjen ? rs.getBoolEunAtCol("AUTORABAT").booleanValue() : false;
		porezid = slogPronadjen ? rs.getIntAtCol("POREZID") : 0;
		cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0.0;
		kontid = slogPronadjen ? rs.getIntAtCol("KONTID") : 0;
		brCrteza = slogPronadjen ? rs.getStringAtCol("BRCRTEZA") : "";
		brNaloga = slogPronadjen ? rs.getStringAtCol("BRNALOGA") : "";
		brPozicije = slogPronadjen ? rs.getStringAtCol("BRPOZICIJE") : "";
		termin = slogPronadjen ? rs.getStringAtCol("termin") : "";

		// porez
		dodajUslov("ID", porezid);
		// Turns the stored ID back into the visible code; for example POREZID 5 looks up the porez
		// row with ID 5 and shows its SIFRA, and a missing row gives an empty code.
		rs = findCol("porez", "SIFRA");
		sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

		// konto
		dodajUslov("ID", kontid);
		rs = findCol("kont", "KONTO");
		konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		// Only the usluga_radi row decides the result; a missing tax or account row just leaves
		// its code empty.
		return slogPronadjen;
	}

	public void naEkran()
	{
		// When nothing is found the typed code stays, so a new record can be entered under it.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		SystemOut.println("OPCIJE: KOMTPRED " + Opcije.komtpred);
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtSifpor.setText(slogPronadjen ? sifpor : "");
		txtKonto.setText(slogPronadjen ? konto + "" : "");
		txtJm.setText(slogPronadjen ? jm + "" : "");
		txtbrCrteza.setText(slogPronadjen ? brCrteza + "" : "");
		txtbrNaloga.setText(slogPronadjen ? brNaloga + "" : "");
		txtbrPozicije.setText(slogPronadjen ? brPozicije + "" : "");
		txtTermin.setText(slogPronadjen ? termin + "" : "");
		txtAutomatskiRabat.setText(slogPronadjen ? (automatskiRabat ? "D" : "N") : "");
		txtCena.setText(slogPronadjen ? cena + "" : "");
		// setText fires no focus event, so the label lookup is triggered explicitly to show the
		// names for the loaded codes.
		NazivPoKljucuListener.odreagujZa(txtKonto);
		NazivPoKljucuListener.odreagujZa(txtSifpor);
	}

	public void saEkrana()
	{
		// Empty or non-numeric text gives 0, which unosIspravanDo rejects as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifpor = txtSifpor.getText().trim();
		konto = txtKonto.getText().trim();
		jm = txtJm.getText().trim();
		brCrteza = txtbrCrteza.getText().trim();
		brNaloga = txtbrNaloga.getText().trim();
		brPozicije = txtbrPozicije.getText().trim();
		termin = txtTermin.getText().trim();
		// Any text other than "D", including empty, becomes false.
		automatskiRabat = "D".equals(txtAutomatskiRabat.getText().trim());
		cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);
	}

	public void onShow()
	{
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	/**
	 * Checks run in screen order and stop as soon as they reach aControl, so leaving a field
	 * validates only the fields above it; for example leaving txtKonto checks the code and name
	 * but not the account, and a control outside the form checks everything.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv usluge.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtKonto)
			return true;
		// The account is optional, but a typed code whose label stayed empty was not found in
		// KONT.
		if (konto.length() != 0 && txtKontoNatpis.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru konta.", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (aControl == txtSifpor)
			return true;
		// The tax code is required, but unlike the account it is not checked against its label
		// here.
		if (sifpor.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}

		if (aControl == txtbrCrteza)
			return true;

		if (aControl == txtbrNaloga)
			return true;

		if (aControl == txtbrPozicije)
			return true;

		if (aControl == txtTermin)
			return true;

		if (aControl == txtJm)
			return true;

		if (aControl == txtAutomatskiRabat)
			return true;
		// Only enforced with the option on; with it off the hidden field may stay empty.
		if (opcijaFaktRabat && txtAutomatskiRabat.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtAutomatskiRabat, true);
			return false;
		}

		if (aControl == txtCena)
			return true;
		// The price is not validated; saEkrana turns unreadable text into 0.0.
		return true;
	}

	public boolean upis()
	{
		// konto
		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Under Opcije.kontpred the account lookup is also limited to the current company via
		// SIFRAP.
		dodajUslov("KONTO", konto);
		CursorTableModel rs = findCol("kont", "ID");
		// An unknown or empty account code gives ID 0, and the same holds for the tax code below.
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// porez
		dodajUslov("SIFRA", sifpor);
		rs = findCol("porez", "ID");
		porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// upis
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("POREZID", porezid);
		dodajUpis("KONTID", kontid);
		dodajUpis("JM", jm);
		dodajUpis("BRCRTEZA", brCrteza);
		dodajUpis("BRNALOGA", brNaloga);
		dodajUpis("BRPOZICIJE", brPozicije);
		dodajUpis("TERMIN", termin);
		// Without the option AUTORABAT is not among the written columns.
		if (opcijaFaktRabat)
			dodajUpis("AUTORABAT", automatskiRabat ? "D" : "N");
		dodajUpis("CENA", cena);
		return insertTab("usluga_radi");
	}

	@Override
	protected void configureTable()
	{
		// Before the list query has run the table has no columns to size.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 100, 150, 300);
		SwingUtil.setColumn(tblSpisak, "BrCrteza", 80, 150, 300);
		SwingUtil.setColumn(tblSpisak, "BrNaloga", 80, 150, 300);
		SwingUtil.setColumn(tblSpisak, "BrPozicije", 150, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Termin", 80, 150, 300);
		SwingUtil.setColumn(tblSpisak, "Cijena", 80, 150, 300);
		super.configureTable();
	}

	public void posleUspeleAkcije()
	{
		// Clearing slogPronadjen makes naEkran blank every field but the code, which keeps its
		// text and is selected for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void deletePressed(Component aControl)
	{
		// Loads the record first so that a missing code does nothing and the confirmation can show
		// its name.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Uslugu \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
		{
			SwingUtil.setFocusTo(txtNaziv, true);
		}
		else
		{
			// In view mode the record is loaded at once; in edit mode focus moves to the name
			// field instead.
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	public void printPressed(Component aControl)
	{
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-usluga", getTitle());
		// If the dialog is cancelled no report is started.
		if (!sd.execute())
			return;
		// The report title comes from the dialog, next to the company name added above.
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		new PokreniReport("registar-usluga", SQL_REPORT, null, paramsMap, application, sd.naStampac,
				sd.stampacOpciono);
	}

}
