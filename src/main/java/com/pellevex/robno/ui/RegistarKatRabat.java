/*
 * Keeps the discount percentage for each pair of a category and a subgroup in the kat_rabat table,
 * with a list below the form of every discount in the current category. saEkrana copies the three
 * input fields into the fields kategorija, podkl and procenat and then reloads the list.
 * unosIspravanDo checks entry step by step and resolves the subgroup code to podgrupaid. citanje,
 * upis and brisanje then use kategorija plus podgrupaid as the row key, so the subgroup lookup
 * must run before any of them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarKatRabat extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists every discount row of one category, with the names taken from kategorija and podgrupa
	 * through left joins so rows whose code has no match still appear. The single parameter is
	 * bound from kategorija in onShow.
	 */
	public static final String SQL_LIST = "select KAT.SIFRA AS 'Kategorija',KAT.NAZIV AS 'Naziv_kat',P.SIFRA as 'Podgrupa',P.NAZIV as 'Opis',KR.PROCENAT as 'Procenat' from kat_rabat as KR " +
						                  "LEFT OUTER JOIN kategorija as KAT ON KR.KATEGORIJA = KAT.SIFRA " +
						                  " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID " +
						                  " WHERE KR.KATEGORIJA=? order by KR.KATEGORIJA";
	/**
	 * Together with kategorija, this forms the key of a kat_rabat row. It is 0 when the subgroup
	 * lookup finds no row.
	 */
	private int podgrupaid = 0;
	private int kategorija = 0;
	private String podkl = ""; 
	private double procenat = 0; 
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	private JTextField txtPodkl;
	private JTextField txtPodklNatpis;
	private JTextField txtProcenat;
	private DBTableModel mdlSpisak;
	
	
	public RegistarKatRabat(Application aApp) {
		super(aApp);
		
		setTitle("Unos rabata za kategoriju");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);		
		pack();
		SwingUtil.setFocusTo(txtKategorija,true);
		
	}

	protected void initComponents() {
		
		txtKategorija = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
		txtKategorija.setDocument(new NumberDocument(11));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(320);
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija,txtKategorijaNatpis, "KATEGORIJA", "SIFRA","NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		
		txtPodkl = SwingUtil.createSelectAllTextField(59,true);
		txtPodkl.setDocument(new StringDocument(11));
		txtPodkl.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(320);
		txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl,txtPodklNatpis, "PODGRUPA", "SIFRA","NAZIV"));
	    // When Opcije.podgrupapred is set, browsing shows only the subgroups of the current
	    // company, matching the filter used for the ID lookup in unosIspravanDo.
	    txtPodkl.addKeyListener(new BrowseListener(txtPodkl, "PODGRUPA", "SIFRA", new String[] { "NAZIV" }, Opcije.podgrupapred? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, application, "registar.podgrupa"));
		
		txtProcenat = SwingUtil.createSelectAllTextField(59,true,JTextField.RIGHT);
		txtProcenat.setDocument(new NumberDocument(6,2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
		// After the percentage, focus moves to the first button of the button panel.
		txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
			
	}

	protected void layoutComponents(Container aContainer) {
		
		JPanel content = createGridPane(3,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija: ", 65));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa: ", 65));
		row.add(txtPodkl);
		row.add(txtPodklNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat: ", 65));
		row.add(txtProcenat);
		content.add(row);
		aContainer.add(content);
		
	}

	public void onShow() {

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(kategorija);
		// The list is reloaded from the current kategorija, so it shows 0's rows until a category
		// is read from the screen.
		mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
		  
	}
	
	@Override
	protected void configureTable() {
		
		// With no columns yet, the named columns below cannot be found, so the table setup is
		// skipped.
		if (mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Kategorija", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Naziv_kat", 200, 240, 500);
		SwingUtil.setColumn(tblSpisak, "Podgrupa", 40, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Opis", 80, 210, 250);
		SwingUtil.setColumn(tblSpisak, "Procenat", 60, 80, 120);
		super.configureTable();
		
	}
	
	public void saEkrana() {

		// Text that does not parse becomes 0 (for example "abc" gives 0), which unosIspravanDo
		// rejects as a missing category.
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(),0);
		podkl = txtPodkl.getText().trim();
	    procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(),0);
	    onShow();
		
	}

	public void naEkran() {

		
	}

	public boolean unosIspravanDo(Component aControl) {

		// Checks stop at the control passed in, so the category is checked only when a later field
		// is reached.
		if(aControl == txtKategorija) return true;
		
		saEkrana();
		 if(kategorija == 0){
			 SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru kategorije.");
			 SwingUtil.setFocusTo(txtKategorija, true);
			 return false;
		 }
		 
		 // an unknown code leaves the name field empty
		 if(txtKategorijaNatpis.getText().length()==0){
			 SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
			 SwingUtil.setFocusTo(txtKategorija, true);
			 return false;
		 }
         
         // The subgroup lookup below uses the same company filter as the browse list when
         // Opcije.podgrupapred is set.
         if(aControl == txtPodkl) return true;
		 
         // look up the subgroup id for the entered subgroup code
         if(Opcije.podgrupapred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         dodajUslov("SIFRA",podkl);
         CursorTableModel rs = findCol("podgrupa", "ID");
         // An empty result leaves podgrupaid at 0, so an empty subgroup code is allowed and keys
         // the row with podgrupaid 0.
         podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		 
		 // A code that was typed but left the name field empty is rejected; an empty code is
		 // accepted.
		 if(podkl.length() != 0 && (txtPodklNatpis.getText().length()==0)){
			 SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
			 SwingUtil.setFocusTo(txtPodkl, true);
			 return false;
		 }
		
		// On reaching the percentage field, any stored percentage for this category and subgroup
		// is shown. Otherwise the field shows 0, which prints as "0.0".
		if(aControl == txtProcenat){
				
		    dodajUslov("KATEGORIJA", kategorija);
		    dodajUslov("PODGRUPAID", podgrupaid);
		    rs = findCol("kat_rabat", "PROCENAT");
		    procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
		    txtProcenat.setText(""+procenat);
		    txtProcenat.selectAll();
		    return true;
		}
		
		
		
		return true;
	}
	

	public void deletePressed(Component aKontrola) {

    	// citanje refreshes kategorija and podgrupaid from the screen, so the delete uses the key
    	// currently shown.
    	citanje();
    	if (!slogPronadjen) return;
    	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kategorija \"" + kategorija  + "\"");
    	if (!potvrda) return;
    	super.deletePressed(aKontrola);
		
	}
	public void printPressed(Component aKontrola) {

		
		application.showFrame(new IzvjestajKatRabat(application));
	}

	public boolean citanje() {

		saEkrana();
		onShow();
	    dodajUslov("KATEGORIJA",kategorija);
	    dodajUslov("PODGRUPAID", podgrupaid);
		// The conditions set just above select the one row keyed by category and subgroup ID.
		CursorTableModel rs = readTab("kat_rabat");
		slogPronadjen = !rs.isEmpty();
		procenat      = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;
		return slogPronadjen;
	}

	public boolean upis() {

		// Relies on podgrupaid having been set by unosIspravanDo for the current subgroup code.
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUpis("PROCENAT",procenat);
		return insertTab("kat_rabat");
	}

	public boolean brisanje() {

	    dodajUslov("KATEGORIJA", kategorija);
	    dodajUslov("PODGRUPAID", podgrupaid);
		return deleteTab("kat_rabat");
	}

	public void posleUspeleAkcije() {

		// Reloads the list with its current parameters and clears the found flag, so the next
		// action starts a fresh read.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKategorija, true);
	}
	

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		
       // Column 0 is "Kategorija", following the select order of SQL_LIST.
       txtKategorija.setText(mdlSpisak.getValueAt(aRow, 0).toString());
       // Column 2 is "Podgrupa"; it is null for rows without a subgroup.
       Object podgrupa = mdlSpisak.getValueAt(aRow, 2);
       txtPodkl.setText(podgrupa == null ? "" : podgrupa.toString());
       // In edit mode focus goes to the subgroup field for further entry. Otherwise the subgroup
       // field is passed to SviPodaciZaSifruListener.odreagujZa.
       if (aEditMode) {
		    SwingUtil.setFocusTo(txtPodkl, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtPodkl);
	  }
		
	}

}
