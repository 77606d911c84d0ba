/*
 * Builds the input form for the "Trebovanje" report, which lists, for each supplier and article,
 * the latest receipt into one warehouse together with its current stock. The user enters a
 * warehouse, optionally a supplier, and an article code. Focus listeners call unosIspravanDo,
 * which reads the screen through saEkrana and checks the fields in form order. Either print button
 * leads to printPressed, which repeats that check, resolves the entered codes to database IDs and
 * fills the report from a single query. The fields sklaid, barStari and bio carry state between
 * these calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

public class IzvjestajTrebovanje extends IzvjestajFrame{
	private static final long serialVersionUID = 5L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtRadiFokusa;

	/**
	 * Values read from the screen by saEkrana; a blank or non-numeric entry becomes 0, which later
	 * means "not given".
	 */
	private int sifras = 0;
	private int sifran = 0;
	private String bar_kod = "";
	private int komitent = 0;
	/**
	 * Database IDs resolved from the entered codes; each stays 0 when its lookup finds no row.
	 */
	private int sklaid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int godina = 0;
	/**
	 * Last article code that was found successfully, used so that an unchanged code is not looked
	 * up again.
	 */
	private String barStari = "";
	/**
	 * Toggles on each validation through txtRadiFokusa, so every second pass sends focus back to
	 * the article field.
	 */
	private boolean bio = false;

	public IzvjestajTrebovanje(Application aApp) {
		super(aApp);
		setTitle("Trebovanje");
		// The company year is bound into the query only when Opcije.viseGodina is set.
		godina = Procedure.godina_preduzeca;
		pack();
	}


	
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
	    txtSifras.setDocument(new NumberDocument(3));
	    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(315);
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
	    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtKomitent = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(300);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT","SIFRA","NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent,application));

		txtBar = SwingUtil.createSelectAllTextField(100, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// The browse is linked again during validation for txtBar with the sklaid found there, so
		// it uses the warehouse currently entered.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
	    
		// Created with size 0; its only job is to trigger validation when focus passes it after
		// the article fields.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(200);
	}

	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 60));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dobavljač:", 60));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 60));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtRadiFokusa);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// Both buttons take the same path; they differ only in title and report name, so the "bez
		// količina" variant uses the same query.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Trebovanje","IzvTrebovanje")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Trebovanje - bez količina","IzvTrebovanjePrazno")));
		aContainer.add(content);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !" );
		
		// A failed check stops printing, and unosIspravanDo has already shown the message and
		// moved focus.
		if (!unosIspravanDo(aControl))
			return;
		
		SystemOut.println("PRINT OK" );
		// SIFRAP joins the supplier lookup only when Opcije.komtpred is set, so suppliers are
		// matched per company only under that option.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent);
		CursorTableModel rs = findCol("komt","ID");
		// With no supplier entered, or none found, komtid stays 0; the supplier filter below is
		// added only when komitent is non-zero.
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("komitent", komitent);
		paramsMap.put("sifran", sifran);
		// A nomenid of 0 leaves out the article filter, so the report covers all articles of the
		// warehouse.
		nomenid = Procedure.nadjiNomenId(bar_kod);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName);
		// Nothing is printed if the print dialog is cancelled.
		if(sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The parameters must match the order of the ? placeholders built below. For example,
			// with viseGodina off, no supplier and nomenid 5, the list is [sklaid, "UL", 5], for
			// SKLAID, VRPROM and NOMENID.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if(Opcije.viseGodina)
				params.add(godina);
			params.add("UL");
			if(komitent != 0)
				params.add(komtid);
			if(nomenid != 0)
				params.add(nomenid);
			// REDBR numbers rows per supplier and article, newest first; HAVING keeps only the latest receipt
			String sql = new StringBuilder("SELECT @red := if(@komt = T.SIFRAK and @nomen = T.SIFRAN, @red + 1, 1) as REDBR,")
			.append("CAST(@nomen := T.SIFRAN AS SIGNED INTEGER) SIFRAN,T.NAZIVN,CAST(@komt := T.SIFRAK AS SIGNED INTEGER) SIFRAK,T.NAZIVK,T.DPO,T.KOLUL,T.KOLLAG,T.BAR_KOD ")
			.append("FROM (SELECT  N.SIFRA SIFRAN,N.NAZIV NAZIVN,K.SIFRA SIFRAK,K.NAZIV NAZIVK,(P.DPO) DPO,PS.KOL KOLUL,(L.KOLUL-L.KOLIZ)KOLLAG,N.BAR_KOD BAR_KOD ")
			.append("FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID ")
			.append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
			.append("LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID ")
			.append(Opcije.viseGodina ? " AND L.GODINA=P.GODINA " : "")
			.append(" AND N.ID=L.NOMENID")
			.append(" WHERE P.SKLAID = ? ")
			.append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
			.append(" AND P.VRPROM = ?")
			.append(((komitent != 0) ? " AND P.KOMTID=? " :"" ))
			.append(((nomenid != 0) ? " AND PS.NOMENID=? " :"" ))
			.append(" ORDER BY K.SIFRA,N.SIFRA,P.DPO DESC,P.DOK DESC")
			.append(")T HAVING REDBR = 1 ORDER BY 4, 3 , 2 , 6 DESC").toString();
			// The leading SET resets @red, @komt and @nomen, so numbering starts fresh on each
			// run. The outer ORDER BY uses column positions: 4 SIFRAK, 3 NAZIVN, 2 SIFRAN, then 6
			// DPO descending.
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa("set @red := CAST(0 AS SIGNED INTEGER), @komt := CAST(0 AS SIGNED INTEGER),@nomen := CAST(0 AS SIGNED INTEGER); ",sql, params);
			new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	public void saEkrana() {
		// sifran is read back from the read-only field that validation filled from the article
		// lookup.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
	}

	
	
	/**
	 * Checks only the fields that come before aControl in the form, so a user can move forward
	 * without having to fill in later fields.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse is the first field, so nothing comes before it to check.
		if (aControl == txtSifras )
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		} else {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			String oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
			sklaid = result ? rs.getIntAtCol("ID") : 0;
			// Warehouses marked "C" are rejected unless Procedure.ovlascenje is 4.
			if (!result || (Procedure.ovlascenje != 4 && (oznaka.equalsIgnoreCase("C")))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras,true);
				return false;
			} else {
				// An empty name means NazivPoKljucuListener found no warehouse for the code.
				if(txtSifrasNatpis.getText().length() == 0){
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras,true);
					return false;
				}
					if (aControl == txtKomitent )
						return true;
					// A supplier code is optional, but a non-zero code must have a name filled in
					// by its lookup.
					if ((komitent > 0) && (txtKomitentNatpis.getText().length() == 0)) {
						SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla  je neispravna.");
						SwingUtil.setFocusTo(txtKomitent,true);
						return false;
					} else {
						if (aControl == txtBar) {
							KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
							// Re-entering the article field restarts the two-pass cycle of the
							// helper field.
							bio = false;
							return true;
						}
						if(bar_kod.length() > 0){
			                SystemOut.println ("----------bar_kod----"+bar_kod);
			                SystemOut.println ("----------barStari----"+barStari);
			                // barStari holds the last code found, so an unchanged code skips
			                // the article lookup and goes on to the helper-field check.
			                if(!bar_kod.equalsIgnoreCase(barStari)){
			                	barStari = bar_kod;
								// The code is turned into a nomen ID first, and the SIFRA and
								// NAZIV then come from that row.
								dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
			                	CursorTableModel rs1 = readTab("nomen");
			                	sifran = (!rs1.isEmpty()) ? rs1.getIntAtCol("SIFRA") : 0;
			                	txtSifranNatpis.setText((!rs1.isEmpty()) ? rs1.getStringAtCol("NAZIV") : "");
			                	boolean result1 = !rs1.isEmpty();
			                	if(result1){
			                		sifran = result1 ? rs1.getIntAtCol("SIFRA") : 0;
			                		txtSifran.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
			                		txtSifranNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
			                		// A code found for the first time returns here and skips the
			                		// helper-field check.
			                		return true;
			                	} else {
			                		// Clearing barStari makes the same wrong code be looked up
			                		// again instead of passing as unchanged.
			                		barStari = "";
			                		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla!");
									SwingUtil.setFocusTo(txtBar, true);
									return false;
			                	}
			                }
						} else {
							// An empty code gives sifran 0, so txtSifran shows "0" and the name is
							// cleared.
							barStari = bar_kod;
							sifran = NumberUtil.strToIntDef(bar_kod, 0);
			                txtSifran.setText(sifran + "");
			                txtSifranNatpis.setText("");
						}
						// second pass through the helper field sends focus back to the article field
						if (aControl == txtRadiFokusa) {
			                SystemOut.println ("----------bio----"+bio);
							if(bio){
				                SwingUtil.setFocusTo(txtBar,true);
				                bio = false;
				                return false;
							}
							bio = true;
							return true;
						}
						return true;
					}
			}
		}
	}

}
