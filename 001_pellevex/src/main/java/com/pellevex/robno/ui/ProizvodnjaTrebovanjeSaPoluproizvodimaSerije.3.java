package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Container;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Document frame with master fields for the header and detail fields for one item. zbir_treb and
 * treb_pro supply the rows for the stock check.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {
////////////Master////////////////////	
	private int godina=0, sifras=0, sklaid=0, prs=0, prs_pp=0, vrprom=0, dok=0, radnal=0, rbr_zbir_treb=0, proizvod=0, faza=0, rbr=0, prs_treb_pro=0, sifran=0, proizvod_a=0, faza_a=0;
	
	private Date dpo=null;
	private String  serijaP="", serija="", kontrolni_broj="",  jedinicaMjere="", sifranNatpis=""; 
	private Date rok_trajanjaP, rok_trajanja;
	
////////////Detalj/////////////////////
	private double kol=0, cijena=0, vred=0, norKol=0, zalihe=0, malcen=0, vrijednost=0;
	
///////////////////////////////////////////////////////////////////////////////////////////
	private JButton btnKnjizenje;
	private String var_akcija="";
	
	private JTextField txtSifras, txtVrprom, txtPrs, txtPrsPP, txtPrsTrebPro, txtDok, txtDpo, txtRadNal, txtRbr_zbirtreb, txtProizvod, txtFaza, txtSerijaP, txtRokTrajanjaP, txtKol, txtCijena, txtVRed, txtProizvodNatpis, txtFazaNatpis,  txtRbr, txtSifran, txtSerija, txtRokTrajanja, txtKontrolniBroj, txtProizvod_a, txtFaza_a, txtNorKol, txtZalihe, txtVredLager, txtMalcen, txtIznmald, txtSifranNatpis, txtJedinicaMjere, txtSaldoKol1, txtSaldoVred1;
	private JButton btnDeleteDok; 

	private double procenatIskoristenja=0;
	private JTextField txtProcenatIskoristenja, txtSaldoProcIskoristenja;
	private JLabel lblSaldoProcenatIskoristenja, lblSaldoProcenatIskoristenjaPrazno;
	
	/**
	 * Rows are read by Proizvodid, Kol, Vrijednost, OZNAKA, Proizvod and Naziv.
	 */
	CursorTableModel zbir_treb;
	/**
	 * Rows are read by Nomenid, Norm_Kolicina, Vrijednost, SKLAID_PRS, Artikal and Naziv_artikla.
	 */
	CursorTableModel treb_pro;
	
/////////////////////////////////////////////////////////////////////////////////////////
	
	protected void layoutComponentsSaldo(java.awt.Container pane) {
		JPanel p = createGridPane(1,1);
		
		JPanel tuto = createFlowPane();
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje     ", ""));
		tuto.add(btnKnjizenje);
		
		tuto.add(btnDeleteDok);
		
		if (Opcije.knjizenje){
			tuto.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));	
		}

		// Both label widths depend on whether the FIK button is added. Each label is 122 wider
		// without that button.
		lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja:", Opcije.knjizenje?130:252);
		tuto.add(lblSaldoProcenatIskoristenja);
		tuto.add(txtSaldoProcIskoristenja);
		lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", Opcije.knjizenje?181:303);
		tuto.add(lblSaldoProcenatIskoristenjaPrazno);
		
		tuto.add(SwingUtil.createJLabel("Količina:", 90));
		tuto.add(txtSaldoKol1);
		tuto.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 90));
		tuto.add(txtSaldoVred1);
		p.add(tuto);
		pane.add(p);
	}                      
	
	
	//Metoda koja popunjava varijable vrijednostima iz polja na ekranu
	@Override
	public void saEkrana() {
		// Empty or non-numeric fields become 0, so a blank field cannot be told apart from a typed
		// zero.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0); 
		vrprom=NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0); 
		prs=NumberUtil.strToIntDef(txtPrs.getText().trim(), 0); 
		prs_pp=NumberUtil.strToIntDef(txtPrsPP.getText().trim(), 0); 
		dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0); 
		dpo=Util.strToDate(txtDpo.getText().trim());
		radnal=NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0); 
		rbr_zbir_treb=NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0); 
		proizvod=NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0); 
		faza=NumberUtil.strToIntDef(txtFaza.getText().trim(), 0); 
		procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0); 
		serijaP=txtSerijaP.getText().trim();
		rok_trajanjaP=Util.strToDate(txtRokTrajanjaP.getText().trim());
		kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		cijena=NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		vred=NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
		rbr=NumberUtil.strToIntDef(txtRbr.getText().trim(), 0); 
		prs_treb_pro=NumberUtil.strToIntDef(txtPrsTrebPro.getText().trim(), 0);
		sifran=NumberUtil.strToIntDef(txtSifran.getText().trim(), 0); 
		serija=txtSerija.getText().trim();
		rok_trajanja=Util.strToDate(txtRokTrajanja.getText().trim());
		kontrolni_broj=txtKontrolniBroj.getText().trim();
		proizvod_a=NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0); 
		faza_a=NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
		norKol=	NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
	}

	public void naEkran() {
		txtDpo.setText(  slogPronadjen ? Util.formatDate(dpo) : null);
		if(slogPronadjen) {txtRadNal.setText(""+radnal); }
		// With no record found, the product fields are reset, and faza and kol show "0" rather
		// than empty.
		if(!slogPronadjen) {
			txtProizvodNatpis.setText("");
			txtFaza.setText("0");
			txtFazaNatpis.setText("");
			txtSerijaP.setText("");
			txtRokTrajanjaP.setText("");
			txtKol.setText("0");
		}
		// Delete button visibility is only changed when ovlascenje is not 4. It is hidden only for
		// a found record while the no-deletion option is on.
		if(Procedure.ovlascenje!=4){
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if (opcijaBezBrisanja && slogPronadjen){ btnDeleteDok.setVisible(false); } else btnDeleteDok.setVisible(true);
		}
	}

	/**
	 * Checks stock for the current document type and returns "OK", or the code and name of the
	 * first item that fails. Only vrprom 1, 2 and 3 run checks; any other value returns "OK" at
	 * once. Every check passes the quantity less 0.5 and the value less 1 as a tolerance, e.g.
	 * quantity 10 and value 100 are checked as 9.5 and 99.
	 */
	public String kontrolaLagera(){
		HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
		HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
		String keySumArtikal ="";
		boolean result=false;
		Double kolw, vredw;
        if(vrprom==1){
        	for (int i=0; i<zbir_treb.getRowCount(); i++) {
			keySumArtikal = zbir_treb.getStringAtCol(i, "Proizvodid");
			// Quantity and value add up per Proizvodid, so a product on several rows is checked
			// against its running total, not the single row.
			kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + zbir_treb.getDoubleAtCol(i, "Kol");
			vredw = sumRedVrijedMap.getOrDefault(keySumArtikal, 0.0) + zbir_treb.getDoubleAtCol(i, "Vrijednost");
			sumRedKolMap.put(keySumArtikal, kolw);
			sumRedVrijedMap.put(keySumArtikal, vredw);
			// Rows marked "-" in OZNAKA count as passed without a stock query, but their amounts
			// still go into the running totals.
			result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-") ? true : Procedure.lagerKontrola(this, sklaid, godina,  0, zbir_treb.getIntAtCol(i, "Proizvodid"), "UL",kolw-0.50, vredw-1, vredw-1, var_akcija);
			if(!result){return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");}}
        	
        	// Values are cleared so totals from zbir_treb do not carry into the treb_pro checks.
        	// The quantity map is not cleared, but it is overwritten per row below.
        	sumRedVrijedMap.clear();
		for (int i=0; i<treb_pro.getRowCount(); i++) {
			keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");
			vredw = sumRedVrijedMap.getOrDefault(keySumArtikal, 0.0) + treb_pro.getDoubleAtCol(i, "Vrijednost");
			// Here the quantity is the row's own Norm_Kolicina, while the value is still the
			// running total for that Nomenid.
			kolw = treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
			sumRedVrijedMap.put(keySumArtikal, vredw);
			sumRedKolMap.put(keySumArtikal, kolw);
				result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, 0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ",kolw-0.5, vredw-1, vredw-1, var_akcija);
	       	if(!result){return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");}}}
        if(vrprom==2){
        	for (int i=0; i<treb_pro.getRowCount(); i++) {
        		keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");
        		vredw =sumRedVrijedMap.get(keySumArtikal)!=null? sumRedVrijedMap.get(keySumArtikal) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        		kolw = treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        		sumRedVrijedMap.put(keySumArtikal, vredw);
				SystemOut.println("lagerKontrola Artikal--- "+treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla"));
				SystemOut.println("lagerKontrola Artikal---kolw "+kolw);
        		// Each row is checked twice, with the two warehouses swapped between the PU and PI
        		// checks.
        		result = Procedure.lagerKontrola(this,  sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "PU",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		// The " - " prefix marks a PU failure and " -- " marks a PI failure, so the
        		// message shows which side failed.
        		if(!result)  {return " - "+treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");}
        		result = Procedure.lagerKontrola(this,  treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina,sklaid,  treb_pro.getIntAtCol(i, "Nomenid"), "PI",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		if(!result) {	return " -- "+treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla"); }}
        	}
        //*****DA LI IMA DOVOLJNO MATERIJALA ZA PROIZVODNJU
          if(vrprom==3){
        	  
        	  for (int i=0; i<zbir_treb.getRowCount(); i++) {
        		  keySumArtikal = zbir_treb.getStringAtCol(i, "Proizvodid");
        		  kolw = zbir_treb.getDoubleAtCol(i, "Kol");
        		  vredw = sumRedVrijedMap.get(keySumArtikal)!=null? sumRedVrijedMap.get(keySumArtikal) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
        		  sumRedVrijedMap.put(keySumArtikal, vredw);
        		  result=Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid, zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		  if(!result) return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");
        	  }
        	  
        	  // Totals are cleared so sums from the zbir_treb loop do not carry into the treb_pro
        	  // loop.
        	  sumRedVrijedMap.clear();
			  for (int i=0; i<treb_pro.getRowCount(); i++) {
				  keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");
				  vredw = sumRedVrijedMap.get(keySumArtikal)!=null? sumRedVrijedMap.get(keySumArtikal) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        		  kolw = treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				  sumRedVrijedMap.put(keySumArtikal, vredw);
				  result = Procedure.lagerKontrola(this,  sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "UL",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		  if(!result) return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
        	  }
        		  return "OK";}
        return "OK";
	}
	
	public void naEkranStavku() {
		SystemOut.println("naEkranStavku*******norKol = "+norKol);
		SystemOut.println("naEkranStavku*******serija = "+serija);
		SystemOut.println("naEkranStavku*******rok_trajanja = "+rok_trajanja);
		txtSifran.setText(stavkaPronadjena ? ""+sifran : "");
		txtSerija.setText(stavkaPronadjena ? ""+serija : "");
		txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
		// These three fields are only written for a found item. Otherwise they keep their previous
		// text.
		if(stavkaPronadjena) txtPrsTrebPro.setText(stavkaPronadjena ? ""+prs_treb_pro : "");
		if(stavkaPronadjena) txtProizvod_a.setText(stavkaPronadjena ? ""+proizvod_a : "");
		if(stavkaPronadjena) txtFaza_a.setText(stavkaPronadjena ? ""+faza_a : "");
		txtMalcen.setText(stavkaPronadjena ? ""+malcen : "");
		txtIznmald.setText(stavkaPronadjena ? ""+vrijednost : "");
		txtZalihe.setText(stavkaPronadjena ? ""+zalihe : "");
		txtVredLager.setText(stavkaPronadjena ? "" : "");
		txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
		txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
		if(vrprom==3) txtProcenatIskoristenja.setText(stavkaPronadjena ? "" : "");
		txtNorKol.setText(stavkaPronadjena ? ""+norKol : "");
		SystemOut.println("citanjeStavke*******+"+norKol);
		
		// Selects the text so the next keystroke replaces the whole value.
		txtPrsTrebPro.selectAll();
	}
	
	
	public void naEkranTab2() {
		SystemOut.println("spoljnaPronadjena --- "+spoljnaPronadjena);
		SystemOut.println("zalihe --- "+zalihe);
		// Stock is shown only when the outer record was found.
		txtZalihe.setText(spoljnaPronadjena ? ""+zalihe : "");
	}
	
	
	
}
