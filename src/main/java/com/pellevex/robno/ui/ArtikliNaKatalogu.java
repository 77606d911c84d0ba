/*
 * Lets the user filter articles from the nomen table by group, subgroup, description and article,
 * list them in a grid with a selection column, and mark or unmark the selected ones as catalog
 * items. Leaving a filter field runs unosIspravanDo, which checks the entered codes and turns
 * group, subgroup and article codes into table IDs kept in the instance fields. printPressed
 * builds the query from whichever of those IDs are non-zero, loads the result into pom_kartica and
 * binds it to the grid. Upis and Brisanje then go through the same pom_kartica rows and set
 * KATALOG to 'D' or 'N' on each marked row, so the grid must be filled by a query first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

public class ArtikliNaKatalogu extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtGrupa, txtGrupaNaziv, txtPodgrupa, txtPodklNatpis, txtOpisn, txtOpisnNatpis,
	txtBar, txtSifran, txtSifranNatpis, txtRadiFokusa;
	private JCheckBox     checkOznaciSve, checkPrikaziArtikleNaKatalogu;
	/**
	 * Group code as typed; grupaid holds the ID that unosIspravanDo finds for it, and only the ID
	 * is used in the query.
	 */
	private int grupa = 0;
	private int grupaid = 0;
	/**
	 * Subgroup code stays a string because its field takes up to 11 characters of text; podgrupaid
	 * is its looked-up ID.
	 */
	private String podgrupa = "";
	private int podgrupaid = 0;
	private int opisn = 0;
	/**
	 * ID of the chosen article, or 0 when no article filter applies; it is set by both saEkrana
	 * and unosIspravanDo.
	 */
	private int nomenid = 0;
	private int sifran = 0;
	private String bar = "";
	
	public ArtikliNaKatalogu(Application aApp) {
		super(aApp);
		setTitle("Artikli na katalogu");
		// Starts with an empty model so that configureTable and the empty check in printPressed
		// have something to test before the first query.
		pom_kartica = new CursorTableModel();
		pack();
	}
	
	protected void initComponents() {
		tblSpisak = getTable(800, 400, new DoubleEditor("###0.00"));
		
		txtGrupa = SwingUtil.createSelectAllTextField(55, true, 4);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(3));
		txtGrupaNaziv = SwingUtil.createReadOnlyTextField(326);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNaziv, 
		"GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application, potvrda));
		
		
		txtPodgrupa = SwingUtil.createSelectAllTextField(55, true, 4);
		txtPodgrupa.setDocument(new StringDocument(11));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(326);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, 
		"PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA",
		new String[] { "NAZIV" }, 
		Opcije.podgrupapred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
		application, "registar.podgrupa"));
		
		txtOpisn = SwingUtil.createSelectAllTextField(55, true, 4);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(326);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis,
		"OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		
		txtBar = SwingUtil.createSelectAllTextField(55, true, 4);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseArtikal(txtBar, application , 0, Procedure.godina_preduzeca, potvrda);
		
		// Read-only; unosIspravanDo fills it with the code of the article found from txtBar.
		txtSifran = SwingUtil.createReadOnlyTextField(55, 4);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(271);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis,
		"NOMEN", "SIFRA", "NAZIV"));
		
		// Gives the article row one more focus stop after txtBar, carrying the same input-check
		// listener as the filter fields.
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		
        checkOznaciSve =  SwingUtil.createJCheckBox("Označi sve", false);  
        checkPrikaziArtikleNaKatalogu =  SwingUtil.createJCheckBox("Prikazi artikle na katalogu", false);  

	}
	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();		
		row.add(checkOznaciSve);
		content.add(row);
		
		row = createFlowPane();		
		row.add(checkPrikaziArtikleNaKatalogu);
		content.add(row);
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel buttons = createFlowPane();		
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Prikaži", "")));
		aContainer.add(buttons);
	}
	
	public void onShow() {
		saEkrana();
		configureTable();
	}
	
	protected void configureTable() {
		// Column widths are set only once the model has columns, as it does after a query.
		if (pom_kartica.getColumnCount() != 0) {
			
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(getTable(), "O", 20, 50, 60);
			SwingUtil.setColumn(getTable(), "SIFRA", 20, 50, 90);
			SwingUtil.setColumn(getTable(), "NAZIV", 100, 150, 500);
			SwingUtil.setColumn(getTable(), "JM", 20, 50, 60);
			SwingUtil.setColumn(getTable(), "GRUPA", 60, 80, 120);
			SwingUtil.setColumn(getTable(), "PODGRUPA", 60, 80, 120);
			SwingUtil.setColumn(getTable(), "OPIS", 60, 80, 120);
			SwingUtil.setColumn(getTable(), "KATALOG", 60, 80, 100);
			// Width 0 hides ID, but the column stays in the model because the catalog updates read
			// it per row.
			SwingUtil.setColumn(getTable(), "ID", 0, 0, 0);
		}
		super.configureTable();
	}
	
	public void printPressed(java.awt.Component aControl, String aName, String aReport) {
		// The codes are checked and turned into IDs before any query or update, so the filters
		// match what is on screen.
		if (!unosIspravanDo(aControl)) {
			return;
		}
			
			// Values are added in the same order as the "?" placeholders below (group, subgroup,
			// description, article). Both lists skip zero values under the same conditions, so
			// they stay aligned.
			java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();
			if (grupaid != 0) {
				params.add(new Integer(grupaid));
			}
			if (podgrupaid != 0) {
				params.add(new Integer(podgrupaid));
			}
			if (opisn != 0) {
				params.add(new Integer(opisn));
			}
			if (nomenid != 0) {
				params.add(new Integer(nomenid));
			}
			
			if (aName.equalsIgnoreCase("Prikaži")) {
				
		// The constant 1 creates the O column used as the row selection flag. The company code is
		// put into the text, while the optional filters are bound as parameters.
		String	sql = "SELECT 1 O,N.ID, N.SIFRA, N.NAZIV, N.JM, G.NAZIV AS GRUPA, "
				+ "PG.NAZIV AS PODGRUPA, OP.NAZIV AS OPIS, N.KATALOG FROM nomen AS N "
				+ " LEFT OUTER JOIN grupa AS G ON G.ID=N.GRUPAID "
				+ " LEFT OUTER JOIN podgrupa AS PG ON PG.ID=N.PODGRUPAID "
				+ " LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN "
				
				+ " WHERE N.SIFRAP= "+Procedure.sifra_preduzeca
				+ (checkPrikaziArtikleNaKatalogu.isSelected() ? " AND N.KATALOG='D'" : "")
				+ (grupaid != 0 ? " and N.GRUPAID= ? " : "")
				+ (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
				+ (opisn != 0 ? " and N.OPISN= ? " : "")
				+ (nomenid != 0 ? " and N.ID= ? " : "");
				
				pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{ new Integer(0) });
				configureTable();
				
				// Overwrites every row's O value with the "Označi sve" state, so the grid opens
				// either all marked or all unmarked.
				for (int y = 0; y < pom_kartica.getRowCount(); y++) {
					pom_kartica.setValueAt(checkOznaciSve.isSelected(), y, "O");
				}
				
			} else if (pom_kartica.isEmpty()) {
				// Upis or Brisanje with no loaded rows has nothing to act on.
				return;
			}
			
			
			if (aReport.equalsIgnoreCase("Upis")) {
				
ProgresDijalog oznaka = new ProgresDijalog("Upis", "Upis artikala za katalog", "Upis je završen",
450, 45);

					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						oznaka.postaviPoruku("Artikal: " + (i + 1) + " od "+ pom_kartica.getRowCount()+"");
						
						// Only marked rows are updated, one UPDATE per row, keyed by the hidden ID
						// column.
						if(pom_kartica.getBooleanAtCol(i, "O"))
							DataDoCode.izvrsiKod("UPDATE nomen SET KATALOG = 'D' WHERE ID="+pom_kartica.getIntAtCol(i, "ID"));
						

						// For large lists the percent is scaled by the whole-number quotient
						// rows/96. For example, with 192 rows the divisor is 2, so row 192 reports
						// 96. With 96 rows or fewer, the row number is shown directly.
						if (pom_kartica.getRowCount() > 96) {
							oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 96));
						} else {
							oznaka.postaviProcenat(i + 1);
						}
					}
					oznaka.zatvori();
					
				SwingUtil.prikaziObavjestenje(this, "Upis je završen!");
				SwingUtil.setFocusTo(txtGrupa);
				
			}
			if (aReport.equalsIgnoreCase("Brisanje")) {
				
ProgresDijalog oznaka = new ProgresDijalog("Brisanje", "Brisanje artikala sa kataloga", "Brisanje je završeno",
450, 45);

					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						oznaka.postaviPoruku("Artikal: " + (i + 1) + " od "+ pom_kartica.getRowCount()+"");
						
						// Same loop as Upis, but it sets KATALOG to 'N' so the marked rows are
						// taken off the catalog.
						if(pom_kartica.getBooleanAtCol(i, "O"))
							DataDoCode.izvrsiKod("UPDATE nomen SET KATALOG = 'N' WHERE ID="+pom_kartica.getIntAtCol(i, "ID"));
						

						if (pom_kartica.getRowCount() > 96) {
							oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 96));
						} else {
							oznaka.postaviProcenat(i + 1);
						}
					}
					oznaka.zatvori();
					
				SwingUtil.prikaziObavjestenje(this, "Brisanje je završeno!");
				SwingUtil.setFocusTo(txtGrupa);
				
			}
	}
	
	public void saEkrana() {
		// Blank or non-numeric input turns into 0, which means "no filter" throughout
		// printPressed.
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		bar = txtBar.getText().trim();
		
		// Input longer than 6 characters is not treated as an article code here, so sifran is 0.
		// Example: "123" gives 123, and "1234567" gives 0.
		sifran = (bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", sifran);
		// Finds the article ID from the company and the code just set. An empty result gives
		// nomenid 0.
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}
	
	public boolean unosIspravanDo(java.awt.Component aControl) {
		// Validation follows the field order and stops at the field being left, so fields further
		// down are not checked yet.
		if (aControl == txtGrupa) {
			return true;
		}
		
		saEkrana();
		// An empty name beside a non-zero code is taken to mean the code was not found.
		if ((grupa != 0) && (txtGrupaNaziv.getText().trim().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		
		// Only the SIFRAP condition depends on the option. The SIFRA condition and the ID lookup
		// run every time.
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA", grupa);
			CursorTableModel rs = findCol("grupa", "ID");
			grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtPodgrupa) {
			return true;
		}
		
		// As with the group, only the SIFRAP condition depends on Opcije.podgrupapred, and the
		// lookup always runs.
		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA", podgrupa);
			rs = findCol("podgrupa", "ID");
			podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if ((podgrupa.length() != 0) && (txtPodklNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unijeli ste pogrešnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}
		
		if (aControl == txtOpisn) {
			return true;
		}
		if ((opisn != 0) && (txtOpisnNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}
		
		if (aControl == txtBar) {
			// Binds the article browse listener to txtBar again each time that field is left.
			KeyListeners.poveziBrowseArtikal(txtBar, application , 0, Procedure.godina_preduzeca, potvrda);
			return true;
		}
		
		// A non-empty code other than "0" must match an existing article. Its ID and code replace
		// what saEkrana found, and the code and name are shown.
		if ((bar.length() > 0) && (!bar.trim().equalsIgnoreCase("0"))) {
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
			CursorTableModel nomen = readTab("nomen");
			boolean result = !nomen.isEmpty();
			if (!result) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
			nomenid = result ? nomen.getIntAtCol("ID") : 0;
			sifran = result ? nomen.getIntAtCol("SIFRA") : 0;
			txtSifran.setText(result ? nomen.getStringAtCol("SIFRA") : "");
			txtSifranNatpis.setText(result ? nomen.getStringAtCol("NAZIV") : "");
		} else {
			nomenid = 0;
			// With an empty article field this gives 0, and a bare "0" also gives 0, so the
			// article filter is cleared.
			sifran = NumberUtil.strToIntDef(bar, 0);
			txtSifran.setText(sifran+"");
			txtSifranNatpis.setText("");
		}
		
		return true;
	}
	
	/**
	 * The frame's own write hook does nothing; catalog writes go through printPressed.
	 */
	public boolean upis() {
		return false;
	}
	
	public boolean brisanje() {
		return false;
	}
	
	public boolean citanje() {
		// Only refreshes the fields from the screen; no reading into the grid happens here.
		saEkrana();
		return false;
	}
	
	public void naEkran() {
	}
	
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 80));
		row.add(txtGrupa);
		row.add(txtGrupaNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa: ", 80));
		row.add(txtPodgrupa);
		row.add(txtPodklNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis: ", 80));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", 80));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtRadiFokusa);
		
		content.add(row);
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel buttons = createFlowPane();		
		// Upis and Brisanje are the report names that printPressed checks when choosing between
		// the two update loops.
		buttons.add(createButton(new DoAction(this,"Upiši artikle na katalog", "Upis")));
		buttons.add(createButton(new DoAction(this,"Izbriši artikle sa kataloga", "Brisanje")));
		aContainer.add(buttons);
	}
	
	
}
