/*
 * Screen for reviewing how old article codes map to new ones in the additional code tables. The
 * user enters a warehouse code, an optional old article code and an optional new code, then picks
 * one of four report buttons. Focus listeners send each field to unosIspravanDo as it is left, and
 * that method also turns the warehouse and article codes into the database IDs sklaid and
 * stnomenid. printPressed checks everything again, looks those IDs up again and builds a
 * parameterised SQL query chosen by report name and button label. It then loads the rows into
 * pom_kartica, lays out the table through configureTable and passes the data and parameters to
 * report preparation before the base class prints.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Frame za prikaz artikala iz nomen dodatne tabele
 */
public class IzvIzmjeneNomenaDod extends IzvjestajMrezaFrame {
	//<editor-fold defaultstate="collapsed" desc="cdio za deklaraciju varijabli">
    private static final long serialVersionUID = 1501099916977251434L;
    //unesene sifre sa ekrana
	private int sifras;
	/**
	 * A value of 0 means the field was left empty, and the reports then do not filter by that
	 * code.
	 */
	private int sifraNStara;
	private int sifraNNova;
	
	//promjenljive koje ce se koristiti za pretragu
	private int godina = 0;
	/**
	 * Database ID of the warehouse found by its code, 0 when no row matched; it fills the SKLAID
	 * parameter of the stock subquery.
	 */
	private int sklaid = 0;
	/**
	 * ID of the old article row in nomen, 0 when not entered or not found; only a nonzero value
	 * adds the N.ID filter to the queries.
	 */
	private int stnomenid = 0;
	
	//komponente za unos i prikaz podataka na ekranu
	private JTextField txtSifraS;
	private JTextField txtSifraSNatpis;
	private JTextField txtSifraSVrsta;
	private JTextField txtSifraNStara;
	private JTextField txtSifraNStaraNatpis;
	private JTextField txtSifraNNova;
	private JTextField txtSifraNNovaNatpis;
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="Konstruktor i inicijalizacije komponenti">

	/**
	 * Konstruktor forme
	 * @param aApp 
	 */
	public IzvIzmjeneNomenaDod(Application aApp) {
		super(aApp, 0, 400);
		setTitle("Pregled izmjenjenih artikala - dotatni");
		// Starts with an empty model, so configureTable skips it until a report has produced
		// columns.
		pom_kartica = new CursorTableModel();
		pack();
	}

	/**
	 * Inicijalizacija komponenti
	 */
	protected void initComponents() {
        //inicijalizacije komponenti za unos podataka u potvrdi dijelu forme
		txtSifraS = SwingUtil.createSelectAllTextField(35, true, 4);
		// Leaving the warehouse field triggers validation, but unosIspravanDo accepts this control
		// at once, so a bad warehouse only blocks when another field is left or a button is
		// pressed.
		txtSifraS.addFocusListener(new ProveraUnosaListener(this));
		txtSifraS.setDocument(new NumberDocument(3));
		txtSifraSNatpis = SwingUtil.createReadOnlyTextField(322);
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));
        txtSifraSVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtSifraNStara = SwingUtil.createSelectAllTextField(60, true);
		txtSifraNStaraNatpis = SwingUtil.createReadOnlyTextField(323);
		txtSifraNStara.setDocument(new NumberDocument(9));
		txtSifraNStara.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseArtikal(txtSifraNStara, application, sklaid, godina, potvrda);
		txtSifraNStara.addFocusListener(new NazivPoKljucuListener(txtSifraNStara, txtSifraNStaraNatpis, "nomen", "SIFRA", "NAZIV"));
		txtSifraNNova = SwingUtil.createSelectAllTextField(60, true);
		txtSifraNNova.setDocument(new NumberDocument(9));
		txtSifraNNova.addFocusListener(new ProveraUnosaListener(this));
		txtSifraNNova.addFocusListener(new SviPodaciZaSifruListener(this));
        txtSifraNNovaNatpis = SwingUtil.createReadOnlyTextField(323);
        KeyListeners.poveziBrowseArtikalNova(txtSifraNNova, application, sklaid, godina, potvrda);
        // Names for the new code come from nomen_nova_dod rather than nomen, the same table the
        // NovaStara report reads.
        txtSifraNNova.addFocusListener(new NazivPoKljucuListener(txtSifraNNova, txtSifraNNovaNatpis, "nomen_nova_dod", "SIFRA", "NAZIV"));
	}
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="Raspored komponenti izvjestajne maske u zapadno podrucje">

	/**
	 * Zapadno podrucje ostaje prazno
	 * @param aContainer 
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="Raspored komponenti izvjestajne maske u centar ekrana">

	/**
	 * Raspored komponenti u srednjem dijelu ekrana
	 * @param aContainer 
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		// Three stacked rows: warehouse with name and type, old article with name, and new code
		// with name.
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSifraS);
		row.add(txtSifraSNatpis);
		row.add(txtSifraSVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 75));
		row.add(txtSifraNStara);
		row.add(txtSifraNStaraNatpis);
		content.add(row);
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Nova šifra:", 75));
		row.add(txtSifraNNova);
		row.add(txtSifraNNovaNatpis);
		content.add(row);
		aContainer.add(content);
	}
	//</editor-fold>	
	//<editor-fold defaultstate="collapsed" desc="Raspored komponenti izvjestajne maske u istocno podrucje">

	/**
	 * Lista mogucih ispisa
	 * @param aContainer 
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(4, 1);
			// The first two buttons share the report IzvNeupisanihArtikala; printPressed tells
			// them apart by their label, which picks the HAVING clause and the extra NOT IN
			// filter.
			content.add(createButton(new DoActionMreza(this, "Prikaz neupisanih artikala", "IzvNeupisanihArtikala")));
			content.add(createButton(new DoActionMreza(this, "Prikaz upisanih artikala", "IzvNeupisanihArtikala")));
			content.add(createButton(new DoActionMreza(this, "Prikaz nepostojećih artikala(Nova->Stara)", "IzvNeupisanihArtikalaNovaStara")));
			// This report name matches neither explicit branch in printPressed, so it runs the
			// final else query.
			content.add(createButton(new DoActionMreza(this, "Prikaz nepostojećih artikala(Stara->Nova)", "IzvNeupisanihArtikalaStaraNova")));
		aContainer.add(content);
	}
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="Metode za komunikaciju sa bazom">

	/**
	 * Metoda za pripremu i poziv reporta na ispis
	 * @param aControl
	 * @param aName
	 * @param aReport 
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// When aControl is a button, this only validates the fields, so sklaid and stnomenid are
		// looked up again below from the codes now on the screen.
		if (!unosIspravanDo(aControl)) {
			// A failed check has already shown a message and moved focus, so no query runs.
			return;
		}
		// These two conditions feed the findCol lookup that follows, matching the warehouse by
		// company code plus warehouse code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rsSkla = findCol("skla", "ID");
		sklaid = (!rsSkla.isEmpty()) ? rsSkla.getIntAtCol("ID") : 0;
		// Articles are limited to the company only when the nomenpred option is set; otherwise the
		// article code alone is matched.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifraNStara);
		CursorTableModel rsNomen = findCol("nomen", "ID");
		stnomenid = (!rsNomen.isEmpty()) ? rsNomen.getIntAtCol("ID") : 0;
		// A new map for each run, so parameters from an earlier report do not carry over.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// Values go in the same order as their ? placeholders appear in the chosen SQL, and
		// optional ones are added under the same condition that adds their placeholder.
		ArrayList<Object> params = new ArrayList<Object>();
		String sql = "";
		if (aReport.equalsIgnoreCase("IzvNeupisanihArtikala")) {
			params.add(sklaid);
			if (stnomenid != 0) {
				params.add(stnomenid);
			}
			if (sifraNNova != 0) {
				params.add(sifraNNova);
			}
			String having = (aName.equalsIgnoreCase("Prikaz upisanih artikala")) ? " HAVING NOVA_SIFRA <> 0" : " HAVING NOVA_SIFRA = 0";
			// Stock is KOLUL - KOLIZ - KOLREZ in this warehouse, e.g. 100 - 30 - 5 = 65, or 0
			// without a lager row. WHERE 1 = 1 lets each optional filter start with AND: with
			// sklaid 7, stnomenid 0 and sifraNNova 1234, params are [7, 1234] and only AND
			// NI.NOVASIFRA = ? is added. Articles without a mapping get NOVA_SIFRA 0 from
			// COALESCE, which the HAVING clause tests.
			sql = "SELECT N.SIFRA, N.NAZIV, N.JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ, COALESCE((SELECT (L.KOLUL - L.KOLIZ - L.KOLREZ) FROM lager AS L WHERE L.NOMENID = N.ID AND L.SKLAID = ?), 0) AS LAGER, " +
					" COALESCE(NO.SIFRA, 0) AS NOVA_SIFRA, COALESCE(NO.NAZIV, '') AS NOVI_NAZIV, COALESCE(NO.JM, '') AS NOVI_JM, COALESCE(NO.FAB_BROJ, '') AS NOVI_FAB_BROJ" +
					" FROM nomen AS N" +
					" LEFT OUTER JOIN nomen_izmjena_dod AS NI ON N.ID = NI.STNOMENID" +
					" LEFT OUTER JOIN nomen_nova_dod AS NO ON NI.NOVASIFRA = NO.SIFRA" +
					" WHERE 1 = 1 " + (stnomenid != 0 ? " AND N.ID = ? " : "") + (sifraNNova != 0 ? " AND NI.NOVASIFRA = ? " : "") + (aName.equalsIgnoreCase("Prikaz neupisanih artikala") ? " AND N.ID NOT IN(SELECT STNOMENID FROM nomen_izmjena)" : "") + having;
		} else if (aReport.equalsIgnoreCase("IzvNeupisanihArtikalaNovaStara")) {
			// NovaStara lists new codes from nomen_nova_dod that no mapping row in
			// nomen_izmjena_dod uses, or only the entered new code when one is given.
			if (sifraNNova != 0) {
				params.add(sifraNNova);
			}
			sql = "SELECT COALESCE(N.SIFRA, 0) AS SIFRA, COALESCE(N.NAZIV, '') AS NAZIV, COALESCE(N.JM, '') AS JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ" +
					" FROM nomen_nova_dod AS N" +
					" WHERE N.SIFRA NOT IN (SELECT NOVASIFRA FROM nomen_izmjena_dod)" + (sifraNNova != 0 ? " AND N.SIFRA = ? " : "");
		} else {
			// StaraNova lists articles in nomen with no mapping row, with their stock in the
			// chosen warehouse; the warehouse parameter comes first because its ? sits in the
			// stock subquery.
			params.add(sklaid);
			if (stnomenid != 0) {
				params.add(stnomenid);
			}
			sql = "SELECT COALESCE(N.SIFRA, 0) AS SIFRA, COALESCE(N.NAZIV, '') AS NAZIV, COALESCE(N.JM, '') AS JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ, " +
					" COALESCE((SELECT (L.KOLUL - L.KOLIZ - L.KOLREZ) FROM lager AS L WHERE L.NOMENID = N.ID AND L.SKLAID = ?), 0) AS LAGER " +
					" FROM nomen AS N" +
					" WHERE N.ID NOT IN (SELECT NI.STNOMENID FROM nomen_izmjena_dod AS NI)" + (stnomenid != 0 ? " AND N.ID = ? " : "");
		}
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		// report must be set before configureTable, which picks the column layout by it.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);		
		super.printPressed(aControl, aName, aReport);
	}
    
	/** 
    * Konfigurise prikaz podataka u tabeli na ekranu
    */
    @Override
    protected void configureTable() {
		// A model with no columns has not come from a query, so the table is left as it is.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			if (report.equalsIgnoreCase("IzvNeupisanihArtikala")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 50, 75);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 160, 250);
				SwingUtil.setColumn(tblSpisak, "JM", 35, 40, 75);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 75, 90);
				SwingUtil.setColumn(tblSpisak, "LAGER", 50, 75, 90);
				SwingUtil.setColumn(tblSpisak, "NOVA_SIFRA", 35, 50, 100);
				SwingUtil.setColumn(tblSpisak, "NOVI_NAZIV", 100, 160, 250);
				SwingUtil.setColumn(tblSpisak, "NOVI_JM", 35, 50, 75);
				SwingUtil.setColumn(tblSpisak, "NOVI_FAB_BROJ", 40, 75, 90);
				
				// Indices 0 and 5 are SIFRA and NOVA_SIFRA in this query's column order, so
				// reordering that SELECT moves these colours to other columns.
				getTable().getColumnModel().getColumn(0).setCellRenderer(new StatusColumnCellRenderer_ind(Color.yellow));
				getTable().getColumnModel().getColumn(5).setCellRenderer(new StatusColumnCellRenderer_ind(Color.green));
			} else {
				// Both other reports share these four columns; only the StaraNova query selects
				// LAGER.
				SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 50, 75);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 160, 750);
				SwingUtil.setColumn(tblSpisak, "JM", 50, 60, 75);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 50, 75, 90);
				if (report.equalsIgnoreCase("IzvNeupisanihArtikalaStaraNova")) {
					SwingUtil.setColumn(tblSpisak, "LAGER", 50, 75, 90);
				}
			}
		}
	}
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="LayoutComponents">

	/**
	 * Raspored komponenti u dijelu forme za odabir stampaca
	 * @param aContainer 
	 */
    protected void layoutComponentsSaldo(Container aContainer){
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifraS)));
		aContainer.add(row);
    }
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="Metode za provjeru da li je dozvoljeno nastaviti sa unosom podataka u formi">
	/**
	 * Pretvaranje podataka prikazanih na ekranu u promjenljive
	 */
	@Override
	public void saEkrana() {
		// Empty or non-numeric text ends up as 0, which the checks and queries read as not
		// entered.
		sifras = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
		sifraNStara = NumberUtil.strToIntDef(txtSifraNStara.getText(), 0);
		sifraNNova = NumberUtil.strToIntDef(txtSifraNNova.getText(), 0);
	}
	
	/**
	 * Provjera unesenih podataka unosnih komponenti
	 * @param aControl
	 * @return 
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		//provjera unesene sifre skladista
		if (aControl == txtSifraS) {
			// Leaving the warehouse field is always accepted; the warehouse itself is checked when
			// any other control is validated.
			return true;
		}
		saEkrana();
		// A warehouse code is required, and a nonzero code must also have its name filled in
		// before anything else is checked.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		} else {
			if (sifras != 0 && txtSifraSNatpis.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifraS, true);
				return false;
			}
		}
		//provjera da li je unesena sifra artikla
		if (aControl == txtSifraNStara) {
			// Leaving the old article field looks up the warehouse ID and calls onShow, then
			// accepts without checking the article.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			onShow();
			return true;
		} else {
			// For other controls, a nonzero old article code without a name is rejected; 0 is
			// allowed and means all articles.
			if (sifraNStara != 0 && txtSifraNStaraNatpis.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru artikla!");
				SwingUtil.setFocusTo(txtSifraNStara, true);
				return false;
			}
		}
		if (aControl == txtSifraNNova) {
			// Leaving the new code field looks up the old article's ID with the same company rule
			// as printPressed, then accepts.
			if (Opcije.nomenpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", sifraNStara);
			CursorTableModel rs = findCol("nomen", "ID");
			stnomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			return true;
		} else {
			// A nonzero new code must have a name filled in; 0 leaves the new code filter off.
			if (sifraNNova != 0 && txtSifraNNovaNatpis.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru artikla!");
				SwingUtil.setFocusTo(txtSifraNNova, true);
				return false;
			}
		}				
		// Reached by buttons and other controls only after every check passed; printPressed
		// depends on this full path.
		return true;
	}
	//</editor-fold>
}
