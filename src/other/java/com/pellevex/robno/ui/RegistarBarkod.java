/*
 * A Swing registry form for the bar codes (kind B) and catalogue numbers (kind K) linked to one
 * article of the nomen table. A constructor fixes the article, onShow lists its bar_kod rows,
 * unosIspravanDo checks the inputs, citanje finds a row by code, and upis or brisanje write
 * bar_kod and copy the code into nomen. saEkrana copies the text fields into the plain fields that
 * every database method reads. Each dodajUslov/dodajUpis call queues a condition or value for the
 * very next readTab, findCol, insertTab or deleteTab, so they are queued directly before that
 * call. The BUTIK option adds a series field that citajButik splits into colour and size.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarBarkod extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	// Promenljive i objekti
	private String kod = "";
	/**
	 * Mirrors of the form inputs, filled by saEkrana and read by the CRUD methods; kod and vrsta
	 * select the bar_kod row.
	 */
	private String vrsta = "";
	/**
	 * ID of the nomen row for sifran; upis and brisanje look it up again each time and store 0
	 * when the article is not found.
	 */
	private int nomenid = 0;
	private int sifran = 0;
	private String serija = "";
	private String boja = "";
	private String velicina = "";
	
	// Komponente
	private JTextField txtKod, txtVrsta, txtSifran, txtSifranNatpis, txtSerija, txtBoja, txtBojaNatpis, txtVelicina;

	// Promenljive i objekti
	boolean kataloski_prikaz_duplikati = false;
	/**
	 * When true, the form shows series, colour and size fields and list columns.
	 */
	boolean opcija_butik = Opcija.ukljuceno(Opcija.BUTIK);

	private DBTableModel mdlSpisak;
	
	// Parametarski konstruktor 1
	public RegistarBarkod(Application aApp) {
		super(aApp);
		setTitle("Registar bar-kod");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		// Reads the number stored with the catalogue option; only version 1 switches on duplicate
		// catalogue numbers, so with the option off the version is 0.
		int kataloski_verzija = (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		// DODATAKPOPREDUZECU 159 turns on duplicates whatever the catalogue option says.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159) {
			kataloski_prikaz_duplikati = true;
		}
		pack();
		// Without a preset article the user starts by typing a code.
		SwingUtil.setFocusTo(txtKod, true);
	}

	// Parametarski konstruktor 2
	public RegistarBarkod(Application aApp, int aSifran, String aNaziv) {
		super(aApp);
		setTitle("Registar bar-kod");

		// Preset article: its number and name are read-only on the form, so they can only come
		// from here.
		sifran = aSifran;
		txtSifranNatpis.setText(aNaziv);
		txtSifran.setText("" + sifran);
		// With TECDOC on, only kind K passes unosIspravanDo, so the kind is filled in ahead.
		if(Opcija.ukljuceno(Opcija.TECDOC))
			txtVrsta.setText("K");


		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		int kataloski_verzija = (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
		// The field initializer of kataloski_prikaz_duplikati runs after super(aApp) returns and
		// sets it to false, so the flag is worked out again here.
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159) {
			kataloski_prikaz_duplikati = true;
		}
		pack();
	}

	// Parametarski konstruktor 3
	public RegistarBarkod(Application aApp, int aSifran, String aNaziv, String aSerija) {
		super(aApp);
		setTitle("Registar bar-kod");

		sifran = aSifran;
		txtSifranNatpis.setText(aNaziv);
		txtSifran.setText("" + sifran);
		
		// Preset series: kind B is filled in, and citajButik checks the series and decodes colour
		// and size before the form is packed.
		serija = aSerija;
		txtSerija.setText("" + serija);
		
		txtVrsta.setText("B");


		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		int kataloski_verzija = (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159) {
			kataloski_prikaz_duplikati = true;
		}
		citajButik();
		pack();
	}
	
	/**
	 * Builds the input fields and works out the two option flags it uses, since field initializers
	 * have not yet run if this is called during super(aApp).
	 */
	protected void initComponents() {
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		int kataloski_verzija = (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159) {
			kataloski_prikaz_duplikati = true;
		}
		
		opcija_butik = Opcija.ukljuceno(Opcija.BUTIK);

		txtKod = SwingUtil.createSelectAllTextField(120, true);
		txtKod.setDocument(new StringDocument(15));
		// Each editable field checks the input up to itself when it loses focus, through
		// unosIspravanDo.
		txtKod.addFocusListener(new ProveraUnosaListener(this));
		
		txtSerija = SwingUtil.createSelectAllTextField(120, true);
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		txtSerija.setDocument(new StringDocument(255));
		// Leaving the series field also fires the listener that loads all data for the code.
		txtSerija.addFocusListener(new SviPodaciZaSifruListener(this));
		

		txtVrsta = SwingUtil.createSelectAllTextField(20, true);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		// StringDocument sized 1, in line with the one-letter kinds B and K.
		txtVrsta.setDocument(new StringDocument(1));
		txtVrsta.addFocusListener(new CitanjaPoTab2Listener(this));
		// After the kind, focus moves to the first button.
		txtVrsta.setNextFocusableComponent(pnlButtons.getComponent(0));

		// Article, colour and size fields are read-only; only constructors, citajButik and
		// onItemSelect fill them.
		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(291);
		
		txtBoja = SwingUtil.createReadOnlyTextField(50);
		txtBojaNatpis = SwingUtil.createReadOnlyTextField(180);
		txtVelicina = SwingUtil.createReadOnlyTextField(55);
	}
	
	/**
	 * Checks the series against the article's factory number and splits off the colour and size,
	 * for example FAB_BROJ "AB12" and series "AB12RED40" give remainder "RED40", colour "RED",
	 * size "40". Does nothing when BUTIK is off or the series is empty.
	 */
	void citajButik() {
		if (Opcija.ukljuceno(Opcija.BUTIK)) {
			if(!serija.equals("")) {
				// Finds the nomen ID from the article number and reads its factory number; a
				// missing article gives an empty factory number, which every series starts with.
				dodajUslov("ID", Procedure.nadjiNomenId(sifran+""));
				CursorTableModel rs = readTab("nomen");
				String fab_broj = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";

				//provera da li serijski broj sadrzi fabricki broj
				if (!serija.startsWith(fab_broj)) {
					SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste serijski broj koji ne odgovara ovom artiklu!");
					txtSerija.setText("");
					SwingUtil.setFocusTo(txtSerija, true);
					return;
				}
				//provera da li serijski broj sadrzi i boju
				if ((serija.length() - fab_broj.length()) < 3) {
					SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste serijski broj koji ne ne sadrži ispravnu boju!");
					txtSerija.setText("");
					SwingUtil.setFocusTo(txtSerija, true);
					return;
				}
				
				if ((serija.length() - fab_broj.length()) > 2) {
					SystemOut.println("serija "+serija);
					SystemOut.println("serija.replaceAll(fab_broj, ) "+serija.replaceAll(fab_broj, ""));
					SystemOut.println("serija.replaceAll(fab_broj, ).substring(0, 3) "+serija.replaceAll(fab_broj, "").substring(0,3));
					
					// The colour code is the first three characters after the factory number is
					// removed; replaceAll treats fab_broj as a regular expression.
					dodajUslov("SIFRA", serija.replaceAll(fab_broj, "").substring(0,3));
					rs = readTab("boja");
					if (rs.isEmpty()) {
						// An unknown colour code opens the colour registry with that code instead
						// of filling the fields.
						application.showFrame(new RegistarBoja(application, serija.replaceAll(fab_broj, "").substring(0,3)));
					} else {
						boja = serija.replaceAll(fab_broj, "").substring(0,3);
						// The size is what is left after removing the factory number and then the
						// colour code.
						velicina = serija.replaceAll(fab_broj, "").replaceAll(boja, "");
						txtBoja.setText(boja);
						txtBojaNatpis.setText(rs.getStringAtCol("NAZIV"));
						txtVelicina.setText(velicina);
					}
				}
				
				
			}
			
		}
	}

	//Layout komponenata
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		// Label widths change with BUTIK so the series field fits in the first row.
		row.add(SwingUtil.createJLabel("Bar kod:", opcija_butik ? 150 : 50));
		row.add(txtKod);
		if (opcija_butik) {
			row.add(SwingUtil.createJLabel("Serija:", 40));
			row.add(txtSerija);
		}
		row.add(SwingUtil.createJLabel("Vrsta:", opcija_butik ? 40 : 200));
		row.add(txtVrsta);
		content.add(row);


		// The colour and size row appears only with BUTIK.
		if (opcija_butik) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Boja:", opcija_butik ? 150 : 50));
			row.add(txtBoja);
			row.add(txtBojaNatpis);
			row.add(SwingUtil.createJLabel("Veličina:", 55));
			row.add(txtVelicina);
			content.add(row);
		} 

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", opcija_butik ? 150 : 50));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		if (opcija_butik) {
			row.add(SwingUtil.createJLabel("", 100));
		}
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Lists every bar_kod row of the current article, joined to nomen for its name; with BUTIK the
	 * colour comes from the first three series characters after the factory number, as in
	 * citajButik. Parameters follow the placeholders: article number, then company code when nomen
	 * is split by company.
	 */
	@Override
	public void onShow() {
		// SELECT u tabele
		String opcN = "";
		ArrayList<Object> params = new ArrayList<Object>();
		opcN = Opcije.nomenpred ? " AND SIFRAP=? " : "";
		params.add(sifran);
		if (Opcije.nomenpred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
		}

		String SQL_LIST = "select B.KOD as 'Kod', N.SIFRA as 'Sifran', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta' " +
				(opcija_butik ? ", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv, "
						+ " REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina " : "") +				
				" from bar_kod as B" +
				" LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID " + 
				(opcija_butik ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")+
				" WHERE N.SIFRA = ? " + opcN + " order by N.SIFRA, B.KOD";


		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();
	}

	/**
	 * Skips column setup while the model has no columns, before any query has run.
	 */
	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		SwingUtil.setColumn(tblSpisak, "Kod", 40, 70, 150);
		// Renames columns whose SQL aliases lack diacritics and sets their width limits; the BUTIK
		// columns exist only when onShow selected them.
		SwingUtil.setColumn(tblSpisak, "Sifran", "ŠifraN", 10, 30, 60);
		SwingUtil.setColumn(tblSpisak, "Naziv", 80, 110, opcija_butik ? 300 : 500);
		SwingUtil.setColumn(tblSpisak, "Vrsta", 10, 30, 60);
		if (opcija_butik) {
			SwingUtil.setColumn(tblSpisak, "Serija", 60, 120, 150);
			SwingUtil.setColumn(tblSpisak, "Velicina", "Veličina", 10, 30, 50);
			SwingUtil.setColumn(tblSpisak, "Boja_sifra", "Boja šifra", 10, 30, 70);
			SwingUtil.setColumn(tblSpisak, "Boja_naziv", "Boja naziv", 20, 50, 90);
		}
		super.configureTable();
	}

	// Preuzimanje podataka sa forme
	public void saEkrana() {
		kod = txtKod.getText().trim();
		vrsta = txtVrsta.getText().trim();
		if(opcija_butik) {
			serija = txtSerija.getText().trim();
			boja = txtBoja.getText().trim();
			velicina = txtVelicina.getText().trim();
		}
		
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
	}

	/**
	 * Shows the fields only when a row was found; otherwise the form is left as it is.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtKod.setText(slogPronadjen ? kod : "");
			txtVrsta.setText(slogPronadjen ? vrsta : "");
			if(opcija_butik) {
				txtSerija.setText(slogPronadjen ? serija : "");
				txtBoja.setText(slogPronadjen ? boja : "");
				txtVelicina.setText(slogPronadjen ? velicina : "");
			}
		}
	}

	// Provera unosa na formi do zadate komponente
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		
		if (aControl == txtSerija) {
			return true;
		}
		if (aControl == txtKod) {
			return true;
		}
		if (kod.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru bar-koda je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKod, true);
			return false;
		}

		if (aControl == txtVrsta) {
			return true;
		}
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrstu bar-koda je neophodno unijeti.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (Opcija.ukljuceno(Opcija.TECDOC) && !vrsta.equalsIgnoreCase("K")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite za katalo\u0161ki broj K !");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (!vrsta.equalsIgnoreCase("B") && !vrsta.equalsIgnoreCase("K")) {
			SwingUtil.prikaziNeispravanUnos(this, "Za bar kod unesite B ili za katalo\u0161ki broj K !");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		citanje();

		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Bar-kod \"" + kod + "\"");

		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	/**
	 * Prints the same list as onShow with the same parameters; with BUTIK the report
	 * RegistarBarkodBoja is used, and the title comes from the print dialog.
	 */
	public void printPressed(Component aControl) {
		// SELECT u tabele
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(sifran);
		if (Opcije.nomenpred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
		}

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// The BUTIK colour aliases here are BOJA_SIFRA and BOJA_NAZ, not the list's names.
		String SQL_REPORT = "select B.KOD as 'Kod', N.SIFRA as 'Sifran', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta' " +
				(opcija_butik ? ", B.SERIJA  as 'Serija', BO.SIFRA BOJA_SIFRA, BO.NAZIV BOJA_NAZ,  REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina " : "")+
				" from bar_kod as B" +
				" LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID " + 
				(opcija_butik ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")+
				" WHERE N.SIFRA = ? " + (Opcije.nomenpred ? " AND SIFRAP=? " : "") + " order by N.SIFRA, B.KOD";

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarBarkod", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(opcija_butik ? "RegistarBarkodBoja" : "RegistarBarkod",
					SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

	}

	// CRUD metode za bazu podataka
	@Override
	public boolean citanje() {
		saEkrana();

		dodajUslov("KOD", kod);
	    CursorTableModel rs = readTab("bar_kod");

	    slogPronadjen = !rs.isEmpty();
	    vrsta = slogPronadjen ? rs.getStringAtCol("VRSTA") : "";
	    if(opcija_butik) {
	    	citajButik();
	    	serija = slogPronadjen ? rs.getStringAtCol("SERIJA") : "";
	    }
	    return slogPronadjen;
	}

	/**
	 * Writes the bar_kod row and then copies the code into the article.
	 */
	public boolean upis() {
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifran);
		// Finds the article's nomen ID by number, and by company when nomen is split by company.
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Prvo upis bar-koda, zatim azuriranje zapisa u nomen
		if (vrsta.equalsIgnoreCase("B")) {
			// A bar code is keyed by article, code and, with BUTIK, series, so one code can belong
			// to several articles.
			dodajUslov("NOMENID", nomenid);
			dodajUslov("KOD", kod);
			if(opcija_butik) {
				dodajUslov("SERIJA", serija);
			}
			dodajUpis("VRSTA", vrsta);
		}
		else {
			dodajUslov("KOD", kod);
			dodajUslov("VRSTA", vrsta);
			if(opcija_butik) {
				dodajUslov("SERIJA", serija);
			}
			// A catalogue number is keyed by code and kind; with duplicates allowed the article
			// joins the key, otherwise the article is a written value and the code belongs to one
			// article.
			if(kataloski_prikaz_duplikati) {
				dodajUslov("NOMENID", nomenid);
			}
			else {
		    	dodajUpis("NOMENID", nomenid);
			}
		}

		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		boolean result = insertTab("bar_kod");

		// Except under option value 1320, the code goes to nomen BAR_KOD for kind B or KATBROJ for
		// K, and this result replaces the bar_kod result.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
			dodajUslov("ID", nomenid);
			dodajUpis(vrsta.equalsIgnoreCase("B") ? "BAR_KOD" : "KATBROJ", kod);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			result = insertTab("nomen");
		}

		return result;
	}

	public boolean brisanje() {
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Under option value 1320 a catalogue number still stored in the article's KATBROJ cannot
		// be deleted.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			dodajUslov("ID", nomenid);
			rs = findCol("nomen", "KATBROJ");
			String katBroj = !rs.isEmpty() ? rs.getStringAtCol("KATBROJ") : "";
			if (katBroj.equalsIgnoreCase(kod)) {
				SwingUtil.prikaziNeispravanUnos(this, "Nije moguće obrisati katalo\u0161ki broj jer je evidentiran na registru artikala!");
				SwingUtil.setFocusTo(txtKod, true);
				return false;
			}
		}

		// Outside value 1320, a catalogue number is deleted by code and kind, adding the article
		// only when duplicates are allowed; otherwise the article, code and kind identify the row.
		if (!vrsta.equalsIgnoreCase("B") && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
			dodajUslov("KOD", kod);
			dodajUslov("VRSTA", vrsta);
			if (kataloski_prikaz_duplikati) {
				dodajUslov("NOMENID", nomenid);
			}
		}
		else {
			dodajUslov("NOMENID", nomenid);
			dodajUslov("KOD", kod);
			dodajUslov("VRSTA", vrsta);
		}

		boolean result = deleteTab("bar_kod");

		// After a bar code is removed, nomen BAR_KOD takes another B code of the same article, or
		// an empty string when none is left.
		if (vrsta.equalsIgnoreCase("B")) {
			// u nomen se upisuje preostali bar-kod artikla
			dodajUslov("VRSTA", vrsta);
			dodajUslov("NOMENID", nomenid);
			rs = findCol("bar_kod", "KOD");

			dodajUslov("ID", nomenid);
			dodajUpis("BAR_KOD", !rs.isEmpty() ? rs.getStringAtCol("KOD") : "");
			result = insertTab("nomen");
		}

		return result;
	}

	/**
	 * After a save or delete the list is reloaded and the found flag cleared, so the next action
	 * starts as a new entry at the code field.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;

		naEkran();
		SwingUtil.setFocusTo(txtKod, true);
	}

	/**
	 * Turns null cells into empty text.
	 */
	private static String tekst(Object aVrednost) {
		return aVrednost == null ? "" : aVrednost.toString();
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtKod.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if(opcija_butik) {
			txtSerija.setText(tekst(mdlSpisak.getValueAt(aRow, 4)));
			txtBoja.setText(tekst(mdlSpisak.getValueAt(aRow, 5)));
			txtBojaNatpis.setText(tekst(mdlSpisak.getValueAt(aRow, 6)));
			txtVelicina.setText(tekst(mdlSpisak.getValueAt(aRow, 7)));
		}
		// In edit mode focus goes to the kind; otherwise the listener loads the data for the code
		// at once.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtVrsta, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtVrsta);
		}
	}

}
