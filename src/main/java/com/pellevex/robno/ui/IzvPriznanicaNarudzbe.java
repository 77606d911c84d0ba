/*
 * Screen that prints one order (narudzba) for a chosen warehouse and order number. The user enters
 * a warehouse code, which is checked and named through a lookup listener, and an order number.
 * unosIspravanDo checks these fields in order as focus moves on. printPressed resolves the
 * warehouse code to its ID, fills the company and warehouse report parameters, asks for print
 * settings, and runs a parameterised SQL query that joins the order header with its lines, items,
 * partner and place.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvPriznanicaNarudzbe extends IzvjestajFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	/** Kontrole, zajedno sa pratecim promenljivama, za odredjivanje skladista. */
	private JTextField txtSifras, txtSifrasNatpis;
	/** Broj narudzbe koja se stampa. */
	private JTextField txtBrojNarudzbe;
	/** Kontrole za unos intervala stampanja. */
	private JTextField txtDatumOd, txtDatumDo;
	
	/** Parametar datuma za izvjestaj. */
	private String opc_datum = "";
	
	
	/** Broj dokumenta. */
	private int dok = 0;
	/** Sifra skladista. */
	private int sifras = 0;
	
	public IzvPriznanicaNarudzbe(Application aApp) {
		super(aApp);
		setTitle("Štampa narudžbe");

		pack();
	}
	
	/**
	 * Otvara ekran sa unaprijed popunjenim skladistem i brojem narudzbe.
	 * 
	 * @param aApp aplikacija
	 * @param aSifras sifra skladista
	 * @param aDok broj dokumenta
	 * @param aSifrak ne koristi se
	 */
	public IzvPriznanicaNarudzbe(Application aApp, int aSifras, int aDok, int aSifrak) {
		// The text fields are written right after super(aApp), so they must already exist at that
		// point. aSifrak is not used.
		super(aApp);
		setTitle("Štampa narudžbe");
		sifras=aSifras;
		dok = aDok;
		txtSifras.setText(""+sifras);
		txtBrojNarudzbe.setText(""+dok);
		pack();
	}
	
	protected void initComponents() {
		//SKLADISTE
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // Fills txtSifrasNatpis with the NAZIV of the SKLA row whose SIFRA matches. unosIspravanDo
        // treats an empty name field as a warehouse code that was not found.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The browse list is limited to the current company's warehouses by passing the WHERE
        // SIFRAP= clause with Procedure.sifra_preduzeca.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String [] {"NAZIV"}, 
                new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, 
                application, "registar.skla"));
		
		//BROJ NARUDZBE
		txtBrojNarudzbe = SwingUtil.createSelectAllTextField(63, true, 4);
		txtBrojNarudzbe.setDocument(new NumberDocument(9));
		txtBrojNarudzbe.addFocusListener(new ProveraUnosaListener(this));
		
		//DATUM OD
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel pnl = this.createGridPane(1,1);
		// The logo option chooses between the two order report designs.
		pnl.add(createButton(new IzvStampaPodatakaAction(this, "Štampa narudžbe", 
				Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI) ? 
						"IzvPoBrNarudzbePriznanicaLogo" : "IzvPoBrNarudzbePriznanica")));
		aContainer.add(pnl);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel pnl = this.createGridPane(0, 1);
		JPanel pnlI = this.createFlowPane();
		pnlI.add(SwingUtil.createJLabel("Skladište:",90));
		pnlI.add(txtSifras);
		pnlI.add(txtSifrasNatpis);
		pnl.add(pnlI);
		pnlI=this.createFlowPane();
		pnlI.add(SwingUtil.createJLabel("Broj narudžbe:",90));
		pnlI.add(txtBrojNarudzbe);
		
		
		pnl.add(pnlI);
		
		aContainer.add(pnl);
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}
	
	protected void layoutComponentsSouth(Container aContainer) {}
	
	@Override
	public void saEkrana() {
		// Text that is empty or not a number becomes 0, and 0 is what the validation treats as
		// "not entered".
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		dok = NumberUtil.strToIntDef(txtBrojNarudzbe.getText().trim(),0);
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks fields in screen order up to aControl. Leaving the warehouse field always passes.
		// Leaving the order field checks only the warehouse. Any other control, such as the print
		// button, also needs a non-zero order number. For example, warehouse 5 with a name found
		// and order 0 fails with "Unesite broj narudžbe."
		if(aControl == txtSifras)
			return true;
		
		// Reloads sifras and dok from the fields, because the checks below read those fields and
		// not the text.
		saEkrana();
		
		if(sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if(txtSifrasNatpis.getText().length() == 0){ // je skladiste u bazi
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if(aControl == txtBrojNarudzbe)
			return true;
		
		if(dok == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj narudžbe.");
			SwingUtil.setFocusTo(txtBrojNarudzbe, true);
			return false;
		}
		
		return true;
	}
	
	public void printPressed(Component aControl, String aName, String aReport){
        
        if(!unosIspravanDo(aControl))
            return;

        saEkrana();
		
		// Looks up the warehouse by company and code to get its ID, because narudzba refers to it
		// by SKLAID and not by code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
        
        // da li skladiste postoji
        boolean result = !rs.isEmpty();
        // When the warehouse is missing, sklaid becomes 0 and the name and code parameters become
        // empty or 0.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
        
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("opc_datum", opc_datum);
        String orderBy = "";
        if (opcija_logo)
            paramsMap.put("logo", (Opcije.staragod.replace('/','\\')) + "gif\\"+ opcija_logoFile +".gif");
         
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if(!sd.execute())
			return;
					
		// The title comes from what was entered in the print dialog, so it can only be set after
		// execute returns true.
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		
		ArrayList<Object> params = new ArrayList<Object>();
		if(aName.contains("Štampa narudžbe")){
			// The layout's print button passes "Štampa narudžbe", so its rows are sorted by
			// document and then by line number.
			orderBy = "NA.DOK,NS.RBR ";
		}
		// These two parameters must stay in this order, because they fill the two ? placeholders
		// in the query: SKLAID first and DOK second.
		params.add(new Integer(sklaid));
		params.add(new Integer(dok));

		// The joins are all LEFT OUTER, so an order header with no lines still returns one row
		// with empty line columns.
		String SQL = "SELECT "
			+ "N.SIFRA PROIZVOD,N.JM,N.NAZIV NAZIVPROIZV,NS.CIJENA,  NS.AVANS,NS.IZNOS,"
			+ "NA.DATNARUDZBA,NA.NARUDZBA_SAT,NA.NARUDZBA_MIN,NA.DATISPORUKE,NA.ISPORUKA_SAT,NA.ISPORUKA_MIN,"
			+ "K.NAZIV AS KOMT,K.SIFRA AS SIFRAK,K.ADRESA,M.NAZIV AS MESTO,K.IDENTBROJ,K.MATICNI,K.PDVBROJ,"
			+ "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,NA.MJESTO,NA.VRSTAISPORUKE,NA.MJESTOISPORUKE,"
			+ "NS.KOL,NS.OPIS,NA.DOK,NS.RBR  FROM narudzba AS NA  LEFT OUTER JOIN komt AS K ON NA.KOMTID=K.ID  "
			+ "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA  LEFT OUTER JOIN narudzbas AS NS ON NS.PROMETID=NA.ID  "
			+ "LEFT OUTER JOIN nomen AS N ON N.ID=NS.NOMENID  WHERE NA.SKLAID = ? and NA.DOK = ?  ORDER BY "+orderBy;
				
		new PokreniReport(aReport, SQL , params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

}
