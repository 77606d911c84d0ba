package com.pellevex.robno.ui;

import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Item entry screen for storage documents. It adds deletion, renumbering and report actions that
 * behave differently for input and output documents.
 */
public class PrometVelicine extends PrometFrame {
  	private int sifraSkladista=0;
  	private int sifraPrenosnogSkladista=0;
  	private String vrstaSkladista;
  	private String vrstaPromjene;
  	private int dokument;
  	private int sifraKomitenta;
  	private int sifraPoslovnaJedinica=0;
  	private int redniBrojStavke;
  	private int sifraArtikla;

  	private boolean opcijaProsjecnaNabavna5Decimala=false;
  	private boolean sklaProsNabCena=false;


  	private double sum_iznosRabata;   //cuva sumu rabata
	private double sum_akcizaw1;      //cuva sumu akciza 
	private double sum_taksaw1;       //cuva sumu takse 
	private double sum_iznosFakturni; //cuva sumu iznos fakturni

  	private int skladisteId;
  	private int prometId;
  	private int komitentId;
  	private int nomenId;
  	private int godina;
  	private int prenosnoSkladisteId=0;

    private javax.swing.JTextField txtSkladisteNaziv;
    private javax.swing.JTextField txtSkladisteVrsta;
    private javax.swing.JTextField txtDokument;
    private javax.swing.JTextField txtDatumKnjizenja;
    private javax.swing.JTextField txtSifraKomitentaNaziv;
    private javax.swing.JTextField txtRedniBrojStavke;
    private javax.swing.JTextField txtSifraArtiklaNaziv;

    /**
     * Deletes every item of the current document, then the related records. Input documents also
     * undo transfers and price changes. Returns false when the document has no items.
     */
    public boolean brisanjeDok() {

    	if (uslovUlaz()) {

    		// The linked price-change document number comes from the header. It is 0 when there is
    		// none, which skips the restore below.
    		int NI_dok = 0;
    		if (Opcije.nivelacija) {
    			dodajUslov("ID", prometId); //prometid
    			CursorTableModel rs1 =   findCol("promet","NI_DOK");
    			NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK"):0;
    		}

    		int rbrW= 0;
    		int promIdPrs = 0;
    		CursorTableModel rs;
    		//Ako je prenos
		    if (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI")){

		    	// The paired PI document is looked up in the transfer storage, with the same
		    	// document number, and with PRSID pointing back to this storage.
		    	dodajUslov("SKLAID",prenosnoSkladisteId);

		    	if (Opcije.viseGodina) dodajUslov("GODINA",godina);

		    	dodajUslov("VRPROM", "PI");
		    	dodajUslov("DOK", dokument);
		    	dodajUslov("PRSID", skladisteId);
		    	rs = findCol("promet","ID");
		    	promIdPrs = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;					
            }

           // Every table call here is preceded by its own full set of conditions, so they are
           // repeated before each call.
           dodajUslov("PROMETID", prometId);
           rs =   readTab("promets");
            boolean result = !rs.isEmpty();
            if(!result) return false;
            Vector <String> kolone = new Vector();
            kolone.add("RBR");
            kolone.add("NABCEN");
            
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            for (int i=0;i<rs.getRowCount(); i++){
            	rbrW = 	rs.getIntAtCol(i,"RBR");
            	int sifranW = rs.getIntAtCol(i,"NOMENID");
            	double kolW= rs.getDoubleAtCol(i,"KOL");
            	double nabcenW= rs.getDoubleAtCol(i,"NABCEN");     
            	double izndW= rs.getDoubleAtCol(i,"IZND");
            	double iznmaldW= rs.getDoubleAtCol(i,"IZNMALD");       
         
            	dodajUslov("ID", sifranW);
            	CursorTableModel rs_ozn =   findCol("nomen","OZNAKA");
            	
            	String oznakaArtiklaw = (!rs_ozn.isEmpty() ? rs_ozn.getStringAtCol("OZNAKA"):"");

            	 // The stock check is skipped for articles marked "-" and for certain
            	 // DODATAKPOPREDUZECU settings. In those cases the item is always deleted.
            	 if (oznakaArtiklaw.equals("-") || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320.0 && vrstaPromjene.equalsIgnoreCase("PU")) || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1344.0 ||
                       Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1155.0 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401.0 || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==12.0 && vrstaPromjene.equalsIgnoreCase("PU")))
                  result=true;
                 else
                   result = Procedure.lagerKontrola(this, skladisteId, godina,prenosnoSkladisteId,sifranW,vrstaPromjene,kolW, izndW, iznmaldW, "B");
            	
            
            	if (result) {
            		
            		// Only items that passed the check are recorded with their RBR and NABCEN. The
            		// price restore below takes the purchase price from here.
            		Vector<Object> red = new Vector(); red.add(rbrW); red.add(nabcenW); pom_brisi.addRow(red);
            		dodajUslov("PROMETID",prometId);
            		dodajUslov("RBR",rbrW);
            		dodajUpis("SIFKOR", Procedure.kor_javna);
            		// Insert comes before delete: the insert with SIFKOR writes the logical-delete
            		// record of this item, and the delete then removes the live row. Reversing
            		// them would leave nothing to record.
            		result=insertTab("promets");//logicko brisanje
            		
            		dodajUslov("PROMETID",prometId);
            		dodajUslov("RBR",rbrW);
            		result=deleteTab("promets");          
            		
 	       	        // For a transfer, the item with the same RBR is also removed from the paired
 	       	        // PI document. This relies on both documents keeping matching item numbers. It
 	       	        // is skipped when no pair was found (promIdPrs 0).
 	       	        if (promIdPrs!=0) {
 		 	       		dodajUslov("PROMETID",promIdPrs);
   	        		    dodajUslov("RBR",rbrW);  
   	        		    dodajUpis("SIFKOR", Procedure.kor_javna);      	
   	        		    result=insertTab("promets");//logicko brisanje
   		 	       		
      	   	        	dodajUslov("PROMETID",promIdPrs);
   	        		    dodajUslov("RBR",rbrW);

   	        		    result=deleteTab("promets");   		 	       	
		 	        }
            		
            		
            		// Linked ulaz_kupac rows are removed only for UK documents under this version
            		// and option.
            		if (result && vrstaPromjene.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            			dodajUslov("PROMETID_UL", prometId);
            			dodajUslov("RBR_UL", rbrW);
            			deleteTab("ulaz_kupac");
            		}
            	}
            }   				
    		
            //podesi artik na staru cijenu	
    		if (Opcije.nivelacija   && NI_dok != 0) {  	
          	double ni_stara;
          	int ni_sifran;
          	boolean izm_cene = false;
			dodajUslov("SKLAID", skladisteId);

			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}

			dodajUslov("VRPROM", "NI");
             dodajUslov("DOK", NI_dok);
             rs= readTab("promet");
             int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;	
          	
   		    ArrayList<Object> params = new ArrayList<Object>();
   		    params.add(skladisteId);
			if (Opcije.viseGodina) 
			    params.add(godina);
   		    params.add("NI");
   		    params.add(NI_dok);
   		    // Parameter order must follow the placeholders. GODINA is added only with viseGodina,
   		    // matching the optional clause in the SQL. The final 0 is PRSID.
   		    params.add(0);

				
			String sql_nivelacija = "SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE "+  
			" FROM "+ "promets" +" AS PS LEFT OUTER JOIN promet ON PS.PROMETID=promet.ID"+
			" WHERE promet.SKLAID = ?  "+  
			(Opcije.viseGodina? " AND promet.GODINA=? ": "")+
			"  AND promet.VRPROM = ? "+
			"AND promet.DOK = ? AND promet.PRSID = ?";
			
   		    CursorTableModel nivelacija = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql_nivelacija,params);            
         	for(int j=0;j<nivelacija.getRowCount(); j++) {
         		// Values are read only while the last step succeeded. Otherwise izm_cene stays
         		// false, so no price is written back.
         		ni_stara= result ? nivelacija.getDoubleAtCol(j,"STARA"):0.0;
         		izm_cene= result ? nivelacija.getBoolEunAtCol(j,"IZM_CENE"):false;	 				 
    			ni_sifran= result ? nivelacija.getIntAtCol(j,"NOMENID"):0;
    			
    			//Nadji nabavnu cijenu za rbr 
    			double nabcenW =0.0;
    			
    			for(int k=0;k<pom_brisi.getRowCount(); k++) {

    				// If no deleted item matches this RBR, nabcenW stays 0.0.
    				if (pom_brisi.getIntAtCol(k,"RBR")== nivelacija.getIntAtCol(j,"RBR")) 
        					nabcenW = pom_brisi.getDoubleAtCol(k,"NABCEN");
    				}
    			
   		 			dodajUslov("PROMETID",promIdNi);
   		 			dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));

   		 			rs=findCol("promets","STARA");    		 	    	
   		 			boolean resultAt = !rs.isEmpty();    		 	    				

   	        		//vraca artikal na staru cijenu iz polja stara       	   		
   		 			if (promIdNi!=0 && resultAt) {
   		 	       	
   		 				dodajUslov("PROMETID",promIdNi);
   		 				dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));
   		 				dodajUpis("SIFKOR", Procedure.kor_javna);
   		 				result=insertTab("promets");//logicko brisanje

   		 				dodajUslov("PROMETID",promIdNi);
   		 				dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));
   		 				result=deleteTab("promets");  
   		 	       	
   		 				if (izm_cene) {
   		 					Procedure.upisCena(ni_sifran,skladisteId, godina,vrstaSkladista,0.0,ni_stara,nabcenW);
   		 				}
   		 			}	 	
         		} //for j

    		}//nivelacija
    		  		
    		// Only the outcome of the last operation is returned, not the outcome of every item.
    		return result;
    	}// if uslov ulaz

    	if (uslovIzlaz()) {
    		int NI_dok = 0;
    		if (Opcije.ni_izlaz) {
    			dodajUslov("ID", prometId); //prometid 	    
    			CursorTableModel rs1 =   findCol("promet","NI_DOK");
    			NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK"):0;
    		}

    		CursorTableModel rs;
    		int rbrW=0;

    		dodajUslov("PROMETID", prometId);
    		rs = readTab("promets");
    		boolean result = !rs.isEmpty();
    		if(!result) return false;
    		// An item that fails the stock check stays in place. A message is shown and the loop
    		// continues with the next item.
    		for (int i=0;i<rs.getRowCount(); i++) {
    			rbrW = result ? rs.getIntAtCol(i,"RBR"):0;
    			int sifranW = result ? rs.getIntAtCol(i,"NOMENID"):0;
    			double kolW= result ? rs.getDoubleAtCol(i,"KOL"):0.0;
    			double izndW= result ? rs.getDoubleAtCol(i,"IZND"):0.0;
    			double iznmaldW= result ? rs.getDoubleAtCol(i,"IZNMALD"):0.0;


    			result = Procedure.lagerKontrola(this,skladisteId,godina,prenosnoSkladisteId,sifranW,vrstaPromjene,kolW, izndW, iznmaldW, "B");

    			if (result) {
    				dodajUslov("PROMETID",prometId);
    				dodajUslov("RBR",rbrW);
    				dodajUpis("SIFKOR", Procedure.kor_javna);       	
    				result=insertTab("promets");//logicko brisanje
    				dodajUslov("PROMETID",prometId);
    				dodajUslov("RBR",rbrW);
    				result=deleteTab("promets");
    			}
    			else
    			{
    				//poruka nema dovoljno kolicine
    				SwingUtil.prikaziNeispravanUnos(this,  "Nemate dovoljnu kolicinu na lageru.");
    				SwingUtil.setFocusTo(txtRedniBrojStavke);
    			}
    		}
      
	       	        
    		// logicko brisanje iz promet
    		dodajUslov("SKLAID",skladisteId);
    		// The document header is removed by storage, kind and number once all items have been
    		// processed.
    		dodajUslov("VRPROM",vrstaPromjene);
    		dodajUslov("DOK",dokument);
    		deleteTab("PROMET");            
    	  
    		// Reload the screen so it reflects the removed rows.
    		onShow();   	  	        	   	  
    		return result;
    	}

    	// Documents that are neither input nor output fall back to the standard deletion.
    	return super.brisanjeDok();
    }



	public void deletePressed(Component aControl) {

		// The item must be read first. Without a found item and a confirmation, nothing is
		// deleted.
		this.citanjeStavke();

		if (stavkaPronadjena == false) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka " +redniBrojStavke);   	
		if (!potvrda) return;

		super.deletePressed(aControl);

	}
	
	
	public void deleteDokPressed(Component control) {

		// The whole document is read first. Deletion stops if the read fails or the document is
		// not found.
		boolean ok = this.citanje();

		if (!ok) return;
		if (slogPronadjen == false) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""+dokument+"\"");   	
		if (!potvrda) return;

		super.deleteDokPressed(control);
      
		// Put the cursor back on the document number for the next entry.
		SwingUtil.setFocusTo(txtDokument, true);

		super.deleteDokPressed(control);


	}  

	
	
	
	public void printPressed(Component aControl,String aName, String aReport) {
		
		// Action names are matched ignoring case. Input actions do not return, so they also reach
		// the parent handler.
		if (uslovUlaz()) {
			
			if (aName.equalsIgnoreCase("Zavisni troškovi")) {

				// The invoice amount less discount is rounded to 2 decimals, for example 1000.004
				// - 50.001 = 950.003 gives 950.00. The last argument is true only when both price
				// options are on.
				ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(application, sifraSkladista,godina, vrstaPromjene,
						dokument, sifraPrenosnogSkladista, com.pellevex.basetools.util.NumberUtil.round(sum_iznosFakturni - sum_iznosRabata,2), 
						prometId, sum_akcizaw1, sum_taksaw1, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena));
				application.showFrame(form);

			}
			
			if (aName.equalsIgnoreCase("Rabat upis")) {
				
		  		Rabat_upis_ulaz form = new Rabat_upis_ulaz(application, sifraSkladista,godina, vrstaPromjene,
		  				redniBrojStavke,  dokument, sifraPrenosnogSkladista,
		  				prometId,txtRedniBrojStavke,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena));

		  	  	application.showFrame(form);  
		  	  	
			}
		}
		if (uslovIzlaz()) {

			if (aName.equalsIgnoreCase("Istorija")) {

				application.showFrame(new IzlazIstorija(application, skladisteId,sifraSkladista, txtSkladisteNaziv.getText().trim(),
						txtSkladisteVrsta.getText().trim(), komitentId,sifraKomitenta,
						txtSifraKomitentaNaziv.getText().trim(),nomenId,sifraArtikla, txtSifraArtiklaNaziv.getText().trim()));
				return;
			}

			if (aName.equalsIgnoreCase("Analitika komitenta")) {
				application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application,godina,sifraKomitenta));
				return;
			}

			if (aName.equalsIgnoreCase("Kartica")) {
				if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1344.0) { 
					application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifraSkladista,godina,sifraArtikla,sifraArtikla));
					return;
				} else {
					application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifraSkladista,godina,sifraArtikla,sifraArtikla));
					return;
				}
			}

			if (aName.equalsIgnoreCase("Zalihe")) {
				application.showFrame(new IzvjestajZalihePoSkladistima(application, godina,sifraArtikla,sifraArtikla));
				return;
			}

			if (aName.equalsIgnoreCase("Artikal za kupca")) {
				application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, sifraArtikla,vrstaPromjene));
				return;
			}

			if (aName.equalsIgnoreCase("Opis")) {

				PromIzlOpis form = new PromIzlOpis(application,prometId);

				application.showFrame(form);
			}

			if (aName.equalsIgnoreCase("Rabat upis")) {

		  		Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifraSkladista,vrstaPromjene,
		  				redniBrojStavke,   dokument, sifraPrenosnogSkladista,
		  				prometId,txtRedniBrojStavke,txtDatumKnjizenja);

		  		application.showFrame(form);
			}

			if (aName.equalsIgnoreCase("Promet kupca")) {
				application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, 0,vrstaPromjene));
				return;
			}
			// Renumbers items 1..n in the order they are read, for example RBR 2, 5, 9 become 1,
			// 2, 3. Each update is found by its old RBR.
			if (aName.equalsIgnoreCase("Rbr "+Nazivi.izmjena(false))) {

				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE "+Nazivi.PROMJENE(false)+" REDNIH BROJEVA?");
				if (!potvrda) { 
					SwingUtil.setFocusTo(txtRedniBrojStavke, true);
	  	   	      	  return; 
		         	 }

				dodajUslov("PROMETID",prometId);
				CursorTableModel	rs =   readTab("promets");

				for (int i=0;i<rs.getRowCount(); i++) {

					java.util.ArrayList<Object>	paramsUpdate = new java.util.ArrayList<Object>();
					paramsUpdate.add(prometId);
					paramsUpdate.add(rs.getIntAtCol(i,"RBR"));

					IzmjenaPoljaZaDokument.izmjeniPolje(i+1,"PROMETS" ,"RBR",    " where PROMETID=? AND RBR=?" , paramsUpdate);               

				}   		
				// A PU transfer also renumbers its paired PI document, so items in both documents
				// keep the same numbers.
				if (vrstaPromjene.equalsIgnoreCase("PU")){

					dodajUslov("SKLAID",skladisteId);
					if (Opcije.viseGodina) dodajUslov("GODINA",godina);
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", dokument);
					dodajUslov("PRSID", prenosnoSkladisteId);
	   	    
					rs = findCol("promet","ID");
	   	    	
					boolean result = !rs.isEmpty();
	   	    	
					// When no pair is found, prometid1 is 0 and the renumbering below finds no
					// rows.
					int prometid1 = result ? rs.getIntAtCol("ID"):0;
	   	    	

					dodajUslov("PROMETID", prometid1);
	   	    	
					rs =   readTab("promets");
	   	    	
					for (int i=0;i<rs.getRowCount(); i++)
					{               

        			 	java.util.ArrayList<Object>	paramsUpdate = new java.util.ArrayList<Object>();
	   	                         paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i,"RBR"));
		      	        IzmjenaPoljaZaDokument.izmjeniPolje(i+1,"PROMETS" ,"RBR",    " where PROMETID=? AND RBR=?" , paramsUpdate);               	           
                    
					}	  
	     	 	    
				}
   	  	        onShow();

   	  	        // Balance is recomputed after the reload, so it uses the renumbered items.
   	  	        podesiSaldo();   	  	    		
			}
			
		} 
		super.printPressed(aControl,aName,aReport);		
	}

	/**
	 * Input documents open the calculation report, and output documents open the invoice report.
	 */
	public void printPressed(Component aControl)
	{
	   	 if (uslovUlaz()) 
	   	 {

	  		  	application.showFrame(new IzvjestajKalkulacije(application, sifraSkladista,godina,  vrstaPromjene,
	  		   		           dokument,sifraPrenosnogSkladista));
	   	 }

	    if (uslovIzlaz()) 
	     {

	   	  IzvjestajRacuni form = new IzvjestajRacuni (application, " promet ",sifraSkladista,godina, vrstaPromjene,
	   		   		           dokument, sifraPrenosnogSkladista, sifraPoslovnaJedinica);
	   	  application.showFrame(form);                	  
	     }

		super.printPressed(aControl);
	}

	/**
	 * Left empty and without a super call, so focus changes trigger nothing in this frame.
	 */
	protected void gotFocus(Component aControl, Component aPrevControl) {
	}
	

}
