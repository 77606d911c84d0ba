/*
 * Swing form for entering discounts per category and article, saved as rows of kat_rabat_artikal
 * keyed by category and article id. saEkrana copies the typed category, article code and discount
 * into fields and resolves the article through the nomen table. citanje, upis and brisanje then
 * use those fields as the row key and value. unosIspravanDo checks the entry in field order:
 * category first, then article. onShow reloads the list of the chosen category's discounts for the
 * current company. The slogPronadjen flag set by citanje decides whether naEkran shows a stored
 * discount and whether deletePressed goes on.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarRabataPoKatIArtiklu extends RegistarFrame {
	
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The two placeholders take the company code (N.SIFRAP) and then the category, in the order
	 * onShow adds them. configureTable finds columns by these aliases, while onItemSelect reads
	 * columns 0 (article code) and 2 (discount) by position.
	 */
	public static final String SQL_LIST =
		"SELECT N.SIFRA AS 'Sifran', N.NAZIV AS 'Artikal', KRA.RABAT AS 'Rabat' "+
		" FROM kat_rabat_artikal AS KRA" +
		" LEFT OUTER JOIN kategorija AS KAT ON KRA.KATEGORIJA = KAT.SIFRA" +
		" LEFT OUTER JOIN nomen AS N ON KRA.NOMENID = N.ID" +
		" WHERE N.SIFRAP = ? AND KRA.KATEGORIJA = ? "+
		" ORDER BY  N.SIFRA ";


	/**
	 * Form values as last read by saEkrana, and by citanje for rabat; unparsable or absent input
	 * leaves 0 or an empty string.
	 */
	private int kategorija = 0;
	private String bar = "";
	private int nomenid=0;
	private double rabat = 0.0;

	
	private DBTableModel mdlSpisak;

	
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	
	private JTextField txtBar;
	
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;

	private JTextField txtRabat;


	public RegistarRabataPoKatIArtiklu(Application aApp) {
		super(aApp, 400, 340);
		setTitle("Unos rabata po kategoriji i artiklu");
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		// The extra action button goes at index 1 of the button panel. When Opcije.izgled equals
		// 1.0 it gets the theme's normal and hover arrow icons, with the theme taken from the
		// BOJA_POZADINE option (default "tema1"); otherwise it is a text-only button.
		pnlButtons.add(Opcije.izgled == 1.0 ? createButton(
					new IzvStampaPodatakaAction(this,
							"",
							"Rabat za sve grupe",
							ImageCache.getIcon("osnova/"+
									Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"),
							"Rabat za sve grupe"),
							ImageCache.getIcon("osnova/"+
									Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png")):
				
	     createButton(
				new IzvStampaPodatakaAction(this,
						"Rabat za sve grupe",
			"Rabat za sve grupe")), 1);
		
		pack();

		SwingUtil.setFocusTo(txtKategorija, true);
		
	}

	@Override
	protected void initComponents() {
		
		txtKategorija = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(320);
		txtKategorija.setDocument(new NumberDocument(11));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		// Fills the read-only label with the category name, and unosIspravanDo treats an empty
		// label as an unknown category code.
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));

		txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));

		txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		txtRabat = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtRabat.setDocument(new NumberDocument(6,2));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tabbing out of the discount moves focus to the first button of the button panel.
		txtRabat.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	@Override
	protected void layoutComponents(Container aContainer) {
		
		JPanel borderGlavni = createBorderPane();
		
		JPanel borderDugmad = createBorderPane();
		
		JPanel content = createGridPane(3, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija: ", 100));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 100));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rabat: ", 100));
		row.add(txtRabat);
		content.add(row);
		
		borderGlavni.add(content, BorderLayout.NORTH);
		
		row = createFlowPane();
		borderDugmad.add(row, BorderLayout.EAST);
		borderGlavni.add(borderDugmad, BorderLayout.SOUTH);
		
		aContainer.add(borderGlavni);	
	}

	@Override
	public void onShow() {
		
		// Before any entry kategorija is 0, so the list is queried for category 0.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(kategorija);
		
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	
	@Override
	protected void configureTable() {
		// Column sizing needs the query's columns, so it is skipped while the model has none.
		if(mdlSpisak.getColumnCount()==0)
			return;

        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "Sifran", "Šifra", 60, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Artikal", 200, 320, 500);
        SwingUtil.setColumn(tblSpisak, "Rabat", 60, 90, 120);
      
        super.configureTable();
	}
	
	//funkcije kojima se vrsi IZLOGOVANJE (promene FORMATA) PREKO EKRANA---------------------------------------
	@Override
	public void saEkrana() {
		
		// Empty or non-numeric text gives 0, which unosIspravanDo reports as a missing category.
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		bar = txtBar.getText().trim();
		rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
		
		// The nomen row is read by the id found for the typed code. If no row is found, the code
		// and name fields are cleared and nomenid becomes 0, so the later key lookups match no
		// article.
		dodajUslov("ID", Procedure.nadjiNomenId(bar));
		
		CursorTableModel rs = readTab("nomen");
		
		boolean result = !rs.isEmpty();
		txtSifran.setText(result?rs.getStringAtCol("SIFRA"):"");
		txtSifranNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");
		
		nomenid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
	}

	
	//funkcija kojom se vrsi ULOGOVANJE (promene FORMATA) U EKRAN ----------------------------------------------
	public void naEkran() {
		
		// The discount is shown only when citanje found a row; for example, a stored 5.5 is shown
		// as "5.5" through string concatenation.
		txtRabat.setText(slogPronadjen?rabat+"":"");
		txtRabat.selectAll();
		
	}

	//fukcija potrebna da bi se odredio smer komponente koju zadrzava FOKUS kad se NE PRODJE PROVERA UNOSA-------
	public boolean unosIspravanDo(Component aControl) {

		// The category field is the first in the chain, so nothing before it needs checking; for
		// every later field the category is validated first.
		if (aControl == txtKategorija)
			return true;

		saEkrana();
		
		if (kategorija == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru kategorije.");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		} 
		else if (kategorija != 0 && txtKategorijaNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}

		if (aControl == txtBar) {
			
			// Once the category is valid, moving to the article field refreshes the list for that
			// category.
			onShow();
			
			return true;
		}
		
		if (bar.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		else if (bar.length()!=0 && txtSifranNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal pod tom šifrom.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		
		if(aControl==txtRabat)
			return true;

		
		return true;
	}

	public void deletePressed(Component aKontrola) {
		// The row for the current category and article is read first, and it is deleted only if it
		// exists and the user confirms.
		citanje();
		if(!slogPronadjen)return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kategorija \""+kategorija+"\"");
		if(!potvrda) return;
		super.deletePressed(aKontrola);
	}
	

	public void printPressed(Component aKontrola) {

		saEkrana();

		Map<String,Object> paramsMap=new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The category is added only when it is nonzero, in step with the conditional AND
		// KAT.SIFRA=? below, so the placeholder count always equals the parameter count; with
		// category 0 the report covers all categories.
		if(kategorija!=0)params.add(kategorija);
		
		
		StampaDialog sd=new StampaDialog(application.getMainFrame(), "RegistarRabatPoKatIGrupi", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			String SQL_REPORT=
			"SELECT KAT.SIFRA AS SIFRA_KAT, KAT.NAZIV AS NAZIV_KAT, N.SIFRA AS 'SIFRA_ARTIKLA', N.NAZIV AS 'ARTIKAL',  KRA.RABAT AS 'RABAT' FROM kat_rabat_artikal AS KRA" +
			" LEFT OUTER JOIN kategorija AS KAT ON KRA.KATEGORIJA = KAT.SIFRA LEFT OUTER JOIN nomen AS N ON KRA.NOMENID = N.ID WHERE N.SIFRAP=? "+
			(kategorija != 0 ? " AND KAT.SIFRA=? " : "")+" ORDER BY KRA.KATEGORIJA, N.SIFRA";
		// The report runs only when the print dialog was confirmed, with the dialog's chosen title
		// and printer options.
		new PokreniReport("RegistarRabatPoKatIArtiklu",SQL_REPORT,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
		}
		
	}
	
	public void printPressed(Component aControl, String aName, String aReport){
		// Refreshes the form state before handing off to the inherited print path.
		saEkrana();
		super.printPressed(aControl, aName, aReport);
	}
    
	//funkcije kojima se vrsi komunikacija sa BAZOM--------------------------------------------------------------
	public boolean citanje(){
    	
		saEkrana();
		
		// The pair of category and article id identifies one discount row; when no row matches,
		// rabat falls back to 0.0.
		dodajUslov("KATEGORIJA", kategorija);
        dodajUslov("NOMENID", nomenid);
		
        CursorTableModel rs = readTab("kat_rabat_artikal");
		
        slogPronadjen= !rs.isEmpty();
        
        rabat = slogPronadjen?rs.getDoubleAtCol("RABAT"):0.0;
        
		return slogPronadjen;
	
	}
	
	public boolean upis(){
		
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("NOMENID", nomenid);
        // Stores the discount read by saEkrana under the same category and article key that
        // citanje and brisanje use.
        dodajUpis("RABAT", rabat);
        
        return insertTab("kat_rabat_artikal");
	}
    
    public boolean brisanje(){
		
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("NOMENID", nomenid);
		
		return deleteTab("kat_rabat_artikal");
	}
    
	//posle svih akcija koje su se obavile-----------------------------------------------------------------------
    public void posleUspeleAkcije() { 	
    	// After a save or delete the list is requeried and slogPronadjen is reset, so naEkran
    	// empties the discount field and focus returns to the article for the next entry.
    	mdlSpisak.requery();
    	slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtBar, true);

	}
    
	//sta se desava zbog selektovanja u tabeli sa izvrsena akcije za novu selekciju koja je izvrsena-------------
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list holds the article code (N.SIFRA), so it fills both the code field
		// and the read-only code field; column 2 holds the discount.
		txtBar.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtRabat.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		// In edit mode focus goes to the discount for changing it; otherwise the discount field's
		// data listener is triggered without moving focus.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtRabat, true);
		} else {
				SviPodaciZaSifruListener.odreagujZa(txtRabat);
				
		}
		
		NazivPoKljucuListener.odreagujZa(txtBar);
		
	}


}
