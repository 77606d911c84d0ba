/*
 * Provides a Swing registry form for article variants, stored in the "varijante" table under the
 * pair NOMENID and SIFRA. The user first enters an article code in txtBar. As focus moves forward,
 * unosIspravanDo checks each field up to the control being entered, resolves nomenid from that
 * code and shows the article's code and name. On reaching txtSifra it ties the browse and
 * first-free-number helpers to that article and reloads the list through onShow. saEkrana copies
 * the text fields into the fields below, citanje and naEkran load a variant and display it, and
 * upis and brisanje write to or delete from the table by the same two keys.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarVarijantiArtikla extends RegistarFrame {

	private static final long serialVersionUID = 1054838527943173023L;

	// podaci koji se prikazuju na ekranu
	private CursorTableModel pom_kartica;
	private DBTableModel mdlSpisak;

	private JTextField txtSifran;
	private JTextField txtBar;
	private JTextField txtNazivNatpis;
	private JTextField txtSifra;
	private JTextField txtKatBroj;
	private JTextField txtAmbalaza;
	private JTextField txtAmbalazaNatpis;
	private JTextField txtKompak;
	private JTextField txtOpis;
	
	// podaci koji se salju u bazu
	private String bar = "";
	/**
	 * barStari is the article text last looked up in unosIspravanDo, so the nomen row is read
	 * again only when the text changes, ignoring case.
	 */
	private String barStari = "";
	private int sifran = 0;	
	/**
	 * nomenid is the nomen row ID that, together with sifra, keys every read, insert and delete on
	 * "varijante".
	 */
	private int nomenid = 0;
	private int sifra = 0;
	private String katbroj = "";
	private int ambalaza = 0;
	private double kompak = 0;
	private String opis ="";
	
	/**
	 * sklaid and godina are passed to the article browse in initComponents, and this class never
	 * assigns them any other value.
	 */
	private int sklaid = 0;
	private int godina = 0;
 
	public RegistarVarijantiArtikla(Application aApp) {
		super(aApp);
		setTitle("Registar varijanti");
		pom_kartica = new CursorTableModel();
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		getTable().setModel(pom_kartica);
		pack();		
	}
	
	/**
	 * Opens the form already tied to one article. The txt fields are set during super(aApp),
	 * because initComponents runs from there, whereas fields with initializers such as sifran are
	 * reset after it, which is why sifran is assigned here.
	 */
	public RegistarVarijantiArtikla(Application aApp, int aSifran, String aNaziv) {
		super(aApp);
		setTitle("Registar varijanti");
		sifran = aSifran;
		// SIFRAP narrows the nomen lookup to the current company only when Opcije.nomenpred is
		// set.
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = readTab("nomen");
		slogPronadjen = (!rs.isEmpty());
		if (slogPronadjen) {	
			String nazivArtikla = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
			txtNazivNatpis.setText(nazivArtikla);
			
			// The article code goes into txtBar, and focus then moves from txtBar to txtSifra so
			// that txtBar's focus listeners run on that value.
			txtBar.setText("" + sifran);
			SwingUtil.setFocusTo(txtBar, true);
            SwingUtil.setFocusTo(txtSifra, true);
            pack();
		} else
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifra artikla!");		
	}

	/**
	 * Poziva se iz konstruktora da bi se inicijalizovale komponente
	 */
	protected void initComponents() {
		txtBar = SwingUtil.createSelectAllTextField(90, true);		
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// sklaid and godina are still 0 when the browse is bound here.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtNazivNatpis = SwingUtil.createReadOnlyTextField(300);	
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));		
		txtKatBroj = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtKatBroj.setDocument(new StringDocument(20));
		txtKatBroj.addFocusListener(new ProveraUnosaListener(this));	
		txtKatBroj.addFocusListener(new SviPodaciZaSifruListener(this));
		txtAmbalaza = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);		
		txtAmbalaza.setDocument(new NumberDocument(11));		
		txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
		txtAmbalazaNatpis = SwingUtil.createReadOnlyTextField(340);
		txtAmbalaza.addFocusListener(new NazivPoKljucuListener(txtAmbalaza, txtAmbalazaNatpis, "AMBALAZA", "SIFRA", "NAZIV"));
		txtAmbalaza.addKeyListener(KeyListeners.browseAmbalaza(txtAmbalaza, application));		
		txtKompak = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtKompak.setDocument(new NumberDocument(4, 2));
		txtKompak.addFocusListener(new ProveraUnosaListener(this));		
		txtOpis = SwingUtil.createSelectAllTextField(430, true, SwingConstants.LEFT);
		txtOpis.setDocument(new StringDocument(50));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));	
		// Tab from txtOpis goes to the first button in pnlButtons instead of wrapping back to the
		// fields.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * Poziva se iz konstruktora da bi se komponente rasporedile. Poziva se jednom. Bitno je poznavanje kako radi GridLayout.
	 * @param aContainer - Container na koji treba dodati komponente.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 65));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtNazivNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 65));
		row.add(txtSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Katbroj:", 65));
		row.add(txtKatBroj);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ambalaza:", 65));
		row.add(txtAmbalaza);
		row.add(txtAmbalazaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kompak:", 65));
		row.add(txtKompak);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 65));
		row.add(txtOpis);
		content.add(row);
		
		aContainer.add(content);				
	}
	
	@Override
	public void saEkrana() {
		// An empty article text becomes "0" rather than "", so bar is never empty when it is
		// compared with barStari.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		// sifran is read from the read-only txtSifran, which unosIspravanDo fills, and like the
		// other numbers it takes 0 as the default value.
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);		
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		katbroj = txtKatBroj.getText().trim();
		ambalaza = NumberUtil.strToIntDef(txtAmbalaza.getText().trim(), 0);
		kompak = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0.0);
		opis = txtOpis.getText().trim();
	}

	public void naEkran() {
		// When slogPronadjen is false, every field is blanked instead of showing leftover values,
		// which is how posleUspeleAkcije clears the form.
		txtKatBroj.setText(slogPronadjen ? String.valueOf(katbroj) : "");
		txtAmbalaza.setText(slogPronadjen ? String.valueOf(ambalaza) : "");
		// Refreshes the packaging name label for the value just set.
		NazivPoKljucuListener.odreagujZa(txtAmbalaza);
		txtKompak.setText(slogPronadjen ? String.valueOf(kompak) : "");
		txtOpis.setText(slogPronadjen ? String.valueOf(opis) : "");
	}
	
	@Override
	public boolean citanje() {
		// saEkrana runs first so that sifra reflects txtSifra, while nomenid comes from
		// unosIspravanDo rather than from the screen.
		saEkrana();		
		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("varijante");
		slogPronadjen = (!rs.isEmpty());		
		// A missing row resets each field to empty or zero, so naEkran then clears the inputs.
		katbroj = (slogPronadjen ? rs.getStringAtCol("KATBROJ") : "");
		ambalaza = (slogPronadjen ? rs.getIntAtCol("AMBALAZA") : 0);
		kompak = (slogPronadjen ? rs.getDoubleAtCol("KOMPAK") : 0.0);
		opis = (slogPronadjen ? rs.getStringAtCol("OPIS") : "");
		return slogPronadjen;
	}

	public boolean upis() {		
		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA", sifra);
		dodajUpis("KATBROJ", katbroj);
		dodajUpis("AMBALAZA", ambalaza);
		dodajUpis("KOMPAK", kompak);
		dodajUpis("OPIS", opis);
		// SIFKOR records the user code from Procedure with each insert.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("varijante");
	}

	public boolean brisanje() {
		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA", sifra);
		return deleteTab("varijante");
	}
	
	/**
	 * Validates the fields in focus order up to aControl, returning true as soon as aControl is
	 * reached. For example, with aControl == txtKatBroj the article and sifra are checked but
	 * katbroj is not. On failure it shows a message, moves focus to the offending field and
	 * returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtBar)
			return true;
		saEkrana();			
		if (txtBar.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
			sifran = 0;
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}	
		// nomenid is resolved when focus leaves txtBar for the next control in the focus order, or
		// when the article text changed since the last check; the other checks reuse the value.
		if (getFocusTraversalPolicy().getComponentAfter(this, txtBar) == aControl || !bar.equalsIgnoreCase(barStari))
			nomenid = Procedure.nadjiNomenId(bar);
		if (txtBar.getText().length() > 0) {
			// On a new article text, the text is remembered first, then the nomen row is read by
			// its ID to show its code and name.
			if (!bar.equalsIgnoreCase(barStari)) {
				barStari = bar;
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				CursorTableModel rs = readTab("nomen");
				boolean result = (!rs.isEmpty());
				if (result) {
					sifran = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtNazivNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				} else {
					// When no nomen row matches, the text itself is parsed as the code: "123"
					// gives sifran 123, while "ABC" gives 0 and fails the check below.
					sifran = NumberUtil.strToIntDef(bar, 0);
					txtSifran.setText("" + sifran);
					txtNazivNatpis.setText("");
				}
			}
		} else {
			barStari = bar;
			txtSifran.setText("");
			txtNazivNatpis.setText("");
		}		
		if (sifran == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}		
		// Entering txtSifra rebinds its browse to this article's variants and proposes the first
		// free SIFRA among rows with the same NOMENID. The list is then refreshed for the article.
		if (aControl == txtSifra) {
			BrowseListener.razvezi(txtSifra);			
			BrowseListener.povezi(txtSifra, "varijante AS V", "V.SIFRA", new String[] {"V.KATBROJ", "A.NAZIV AS AMBALAZA", "V.KOMPAK"}, 
					new Object[] {"LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = V.AMBALAZA WHERE NOMENID=", nomenid}, 
					application , null);
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(nomenid);
			PrviSlobodanBrojListener.pronadji(txtSifra, "VARIJANTE", "SIFRA", " where NOMENID=? ", paramsRbr);
			onShow();
			return true;
		}
		
		// A zero sifra also covers text that did not parse in saEkrana.
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtKatBroj)
			return true;
		
		if (katbroj.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kataloški broj!");
			SwingUtil.setFocusTo(txtKatBroj, true);
			return false;
		}
		if (aControl == txtAmbalaza)
			return true;
		
		// A nonzero packaging code is accepted only when NazivPoKljucuListener has found a name
		// for it in the AMBALAZA table, while 0 means no packaging and passes.
		if (ambalaza != 0 && txtAmbalazaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ambalaže!");
			SwingUtil.setFocusTo(txtAmbalaza, true);
			return false;
		}
		if (aControl == txtKompak)
			return true;
				
		return true;
	}

	@Override
	public void onShow() {
		// Lists only the variants of the current nomenid, bound through the ? parameter, and
		// configureTable must run after the model is swapped.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(nomenid);
		String SQL_LIST = "SELECT V.SIFRA, N.SIFRA AS ARTIKAL, N.NAZIV, V.KATBROJ, A.SIFRA AS AMBALAZA, A.NAZIV, V.KOMPAK FROM varijante AS V " +
				"LEFT OUTER JOIN nomen AS N ON N.ID = V.NOMENID LEFT OUTER JOIN ambalaza AS A ON V.AMBALAZA = A.SIFRA WHERE NOMENID = ? ";
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
		getTable().setModel(pom_kartica);		
		configureTable();		
	}
	
	@Override
	public void posleUspeleAkcije() {
		onShow();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBar, true);
		SwingUtil.setFocusTo(txtSifra, true);
		onShow();
		NazivPoKljucuListener.odreagujZa(txtKatBroj);
	}
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is V.SIFRA in the onShow query. Edit mode only moves to txtKatBroj, while
		// otherwise the listeners load the chosen variant and its packaging name.
		txtSifra.setText(pom_kartica.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtKatBroj, true);
		else {
			SviPodaciZaSifruListener.odreagujZa(txtKatBroj);
			NazivPoKljucuListener.odreagujZa(txtAmbalaza);
		}
	}

	public void printPressed(Component aControl) {		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);		
		String aReport = null;
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Registar varijanti");
		if (sd.execute()) {	
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params = new ArrayList<Object>();		
			// The ? parameter and the WHERE clause are added under the same sifran != 0 test so
			// they stay in step. For example, sifran 15 gives params [15] and one article, while 0
			// gives no parameter and every variant.
			if (sifran != 0)
				params.add(sifran);
			String SQL_REPORT = new StringBuilder("SELECT N.SIFRA AS NOMEN_SIFRA, N.NAZIV, V.SIFRA, V.KATBROJ, ")
				.append("A.SIFRA AS AMBALAZA_SIFRA, A.NAZIV AS AMBALAZA_NAZIV, V.KOMPAK, V.OPIS FROM varijante AS V ") 
				.append("LEFT OUTER JOIN nomen AS N ON N.ID = V.NOMENID ")
				.append("LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = V.AMBALAZA ")
				.append(sifran != 0 ? "WHERE N.SIFRA = ? " : "")
				.append("ORDER BY NOMEN_SIFRA").toString();				
			new PokreniReport("RegistarVarijante", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}		
	}

	/**
	 * Poziva se posle popunjavanja tabele i dodeljivanja modela tabeli u onShow metodi. Moze se predefinisati u izvedenim klasama da bi se podesila tabela.
	 */
	@Override
	protected void configureTable() {
		// Nothing is set up until onShow has loaded a result with columns.
		if (pom_kartica.getColumnCount() == 0)
			return;
		// Columns are matched by the names and aliases in the onShow query, with the header text
		// and three width values given for each one.
		SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 20, 40, 60);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 20, 40, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 40, 70, 150);
		SwingUtil.setColumn(tblSpisak, "KATBROJ", "Katbroj", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "AMBALAZA", "Ambalaža", 30, 40, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 40, 60, 150);		
		SwingUtil.setColumn(tblSpisak, "KOMPAK", "Kompak", 30, 50, 60);		
		super.configureTable();
	}
}
