package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Screen for goods movements that, on an incoming receipt, also writes the matching outgoing
 * document on the linked warehouse. The linked warehouse comes from ulaz_veza, and its prices come
 * from that warehouse's price list.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

   
    
    /*
     * Automatski ulaz. Na osnovu veze skladista u tabeli ulaz_veza.
     * 1. Proverim da li u tabeli ulaz_veza ima zapis za moje skladiste (SKLAID_ULAZA).
     * 2. Na skladistu izlaza (SKLAID_IZLAZA) upisuje se izlaz u tabele promet i promets.
     * 3. Na mom skladistu upisuje se ulaz u tabele promet i promets.
     * Ako vec postoji zapis u tabeli promets sa promet.ID i sa NOMENID proizvoda,
     *   kolicina i iznosi se sabiraju sa postojecim, inace se dodaje nova stavka sa sledecim RBR.
     */

	private String vrprom   = "";
	
	private Date dpo		= null;
	private double pdv	  	= 0;
    private int sifran      = 0;
    private String serija   = "";
    private double kol      = 0;
    private double malcen   = 0;
    private double prodcena = 0;
   
    private int sklaid      = 0;
    private int nomenid     = 0;
    private int porezid     = 0;
    private int godina      = 0;
    
    private Date rok_trajanja;
    
    private JTextField txtSifrasVrsta;

    boolean opcija_medikofarm = false;
    
	/**
	 * Returns false and writes nothing if there is no ulaz_veza row or no price-list row. The
	 * output header and lines are written first, then the input header and lines. Otherwise it
	 * returns the result of the last write.
	 */
	public boolean automatskiUlaz() {
	
        Integer brojDokumentaIzlazaUlaza = 0;
        
        int    sklaid_izlaza    = 0;
        int    nomenid_izlaza   = 0;
        int    komtid_izlaza    = 0;
        int    porezid_izlaza   = 0;
        
        int    komtid_ulaza     = 0;
        
        boolean	pdv_preduzeca_izlaza  = false;
        
        double iznmaldIzlaza    = 0;    //UZ PDV
        double iznfaktIzlaza 	= 0;	//BEZ PDV
        double iznrazdIzlaza    = 0;
        double razcenIzlaza     = 0;
        double nabcena_Izlaza = 0;
        double prodcena_Izlaza = 0;
        double pdv_Izlaza       = 0;
        double izpdv_Izlaza     = 0;
        double kolIzlaza        = 0;
        
        double nabcena_Ulaza     = 0;
        double iznmaldUlaza    = 0;  
        double iznfaktUlaza  = 0;
        double iznrazdUlaza     = 0;
        double razcenUlaza      = 0;
        double izpdv_Ulaza      = 0;
        double ulpdv            = 0;
        double kolUlaza         = 0;
        
        int 	prometidIzlaza    = 0;
        int     redniBrojIzlaza  = 0;
        
        int     prometidUlaza    = 0;
        int     redniBrojUlaza  = 0;
        
        double   odnos           = 0;
        
        CursorTableModel ctm    = null;
        String bazaSerija         = "";
        
        dodajUslov("SKLAID_ULAZA", sklaid);
        CursorTableModel rs = readTab("ulaz_veza");
        boolean result = !rs.isEmpty();
		if (!result)
			return result;
    	sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA")	   : 0;
    	komtid_izlaza = result ? rs.getIntAtCol("KOMTID_IZLAZA")	   : 0;
    	komtid_ulaza  = result ? rs.getIntAtCol("KOMTID_ULAZA")		   : 0;
    	odnos         = result ? rs.getIntAtCol("ODNOS")			   : 0;
    	bazaSerija	  = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";
    	// ODNOS used below is Procedure.odnos_preduzeca, not the value from the ulaz_veza row.
    	odnos         = Procedure.odnos_preduzeca;
    	// The table prefix is set only when opcija_medikofarm is on and the version is "C". It is
    	// Procedure.baza without "_cg" plus a dot. Otherwise it is empty and the tables are in the
    	// current database.
    	bazaSerija	  = opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg","")+"." : "";
    	String sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "+bazaSerija+"cenovnik AS C "+
    			"LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON C.NOMENID=N.ID "+
    			"LEFT OUTER JOIN "+bazaSerija+"porez AS PO ON N.POREZID=PO.ID "+
    			"LEFT OUTER JOIN "+bazaSerija+"skla AS S ON C.SKLAID=S.ID "+
    			"LEFT OUTER JOIN "+bazaSerija+"pred AS PR ON S.SIFRAP=PR.SIFRA "+
    			" WHERE N.SIFRA="+sifran+" AND C.SKLAID="+sklaid_izlaza;
    	ctm = DataCollector.vratiKursorZa(sql, null);
		result = !ctm.isEmpty();
		if (!result)
			return result;
    	// Only the first matching price-list row is used.
    	nomenid_izlaza    		  = result ? ctm.getIntAtCol("NOMENID")	 		: 0;
    	porezid_izlaza            = result ? ctm.getIntAtCol("POREZID")  		: 0;
    	pdv_preduzeca_izlaza      = result ? Boolean.valueOf(ctm.getBoolEunAtCol("PDV")) : false;
    	
    	pdv_Izlaza              = result ? ctm.getDoubleAtCol("PROCENAT") 	: 0;
    	izpdv_Izlaza            = 0;
    	
    	kolIzlaza               = kol;
        prodcena_Izlaza                = result ? ctm.getDoubleAtCol("PRODCENA")			: 0;
        iznmaldIzlaza           = NumberUtil.round(prodcena_Izlaza * kolIzlaza,2);
        nabcena_Izlaza                = result ? ctm.getDoubleAtCol("NABCENA")			: 0;
        iznfaktIzlaza           = NumberUtil.round(nabcena_Izlaza * kolIzlaza,2);
        // With no purchase price, the purchase amount takes the retail amount, so the margin is 0.
        if (iznfaktIzlaza == 0)
        { iznfaktIzlaza = iznmaldIzlaza;}
        // Example: retail 12.00, purchase 10.00, kol 3 gives IZNMALD 36.00, IZNFAKT 30.00, IZNRAZD
        // 6.00 and RAZCEN 20.000.
        iznrazdIzlaza           = NumberUtil.round(iznmaldIzlaza - iznfaktIzlaza,2);
        razcenIzlaza            = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza,3);
        
        
        //generise se broj dokumenta 999|godina|mesec|dan
        //nabavna i prodajna cena se preuzimaju iz cenovnika skladista izlaza
        //na osnovu sifre artikla; nabavna cena ulaza se preracunava na osnovu ODNOS-a
        brojDokumentaIzlazaUlaza = Integer.valueOf("999"+(dpo.getYear()-100) + TextUtil.padLeft((dpo.getMonth()+1)+"",2,"0") + dpo.getDate());
        // The output and input documents share this DOK, and DOK is part of the key used to find
        // the header ID again.
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }	
        dodajUslov("VRPROM", vrprom);//AUTOMATSKI ULAZ
        dodajUslov("DOK",brojDokumentaIzlazaUlaza);
        
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
		dodajUpis("KOMTID", komtid_izlaza);
		//DODAVANJE/MODIFIKACIJA JE U TABELI PROMET
		result = insertTab(bazaSerija+"promet");
		if (!result)
			return result;
		//zapis u tabeli PROMET je modifikovan / dodat
    	//U tabelu promets dodajem zapis
		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}	
		dodajUslov("VRPROM", vrprom);//AUTOMATSKI ULAZ
		dodajUslov("DOK",brojDokumentaIzlazaUlaza);

		dodajUslov("PRSID", 0);
		// The same key as the insert above, used to read back the header ID.
		rs = findCol(bazaSerija+"promet", "ID");
		result = !rs.isEmpty();
		if (!result)
			return result;
		prometidIzlaza     = result ? rs.getIntAtCol("ID")			   : 0;
		
		//NASTAVLJA PUTOVANJE U TABELI PROMETS
		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("NOMENID", nomenid_izlaza);	
		if (Opcije.serija) {
			dodajUslov("SERIJA", serija);
			// A missing expiry date is stored and matched as 01.01.0001. The lookup and the write
			// must use the same substitute, or existing lines are never found.
			dodajUslov("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
		}	
		rs = readTab(bazaSerija+"promets");
		result = !rs.isEmpty();
		// RBR 0 means no line exists yet for this header, item, batch and expiry.
		redniBrojIzlaza      = result ? rs.getIntAtCol("RBR") : 0;
		
		if (redniBrojIzlaza == 0) //NE POSTOJI ZAPIS U  TABELI PROMETS
		{
			dodajUslov("PROMETID", prometidIzlaza);
	        //MAX RBR 
	        CursorTableModel c_maxrbr = findCol(bazaSerija+"promets","MAX(RBR)AS REDBROJ");
	        // The next line number is the highest RBR on this header plus 1, or 1 when the header
	        // has no lines.
	        redniBrojIzlaza		  = (c_maxrbr.isEmpty()?0:c_maxrbr.getIntAtCol("REDBROJ"))+1;
		}
		else
		{			
			//ZAPIS VEC POSTOJI: novi iznosi se sabiraju sa postojecim
				//[1]IZNFAKT + NOVI IZNOS
				iznfaktIzlaza        = result ? NumberUtil.round(iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT"),2) : iznfaktIzlaza;
				//[1.1]IZNMALD + NOVI IZNOS
				iznmaldIzlaza 	     = result ? NumberUtil.round(iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD"),2) : iznmaldIzlaza;
				//[1.2]KOL + NOVA KOLICINA
				kolIzlaza      		 = result ? NumberUtil.round(kolIzlaza + rs.getDoubleAtCol("KOL"),2) : kolIzlaza;
				//[1.3]IZNRAZD + NOVI IZNOS
				iznrazdIzlaza        = result ? NumberUtil.round(iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD"),2) : iznrazdIzlaza;
				// RAZCEN is recomputed from the summed amounts, not added.
				razcenIzlaza         = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza,3);
				
		}
		// IZPDV stays 0 when the output company is not a VAT payer.
		if (pdv_preduzeca_izlaza)
        {
      		// For M and Q the amount already includes VAT, so the tax is taken out of it. Example:
      		// 120.00 at 20 gives 20.0000. Otherwise VAT is added on top, giving 24.0000.
      		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
      			izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / (pdv_Izlaza + 100), 4);
      		else
      			izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / 100, 4);
    	}
		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("RBR", redniBrojIzlaza);
		dodajUpis("NOMENID", nomenid_izlaza);
		if (Opcije.serija) {
			dodajUpis("SERIJA", serija);
			dodajUpis("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
		}	
		dodajUpis("KOL", kolIzlaza);
		dodajUpis("FAKTCEN", nabcena_Izlaza);
		dodajUpis("IZNFAKT", iznfaktIzlaza);
		dodajUpis("RAZCEN", razcenIzlaza);
		dodajUpis("IZNRAZD", iznrazdIzlaza);
		
		dodajUpis("MALCEN", prodcena_Izlaza);
		dodajUpis("IZNMALD", iznmaldIzlaza);
		dodajUpis("NABCEN",  nabcena_Izlaza);
		dodajUpis("IZND", iznfaktIzlaza);
		dodajUpis("POREZID", porezid_izlaza);
		dodajUpis("PDV", pdv_Izlaza);
		
		dodajUpis("IZPDV", izpdv_Izlaza);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result = insertTab(bazaSerija+"promets");
				
		

        /*
         * P R O M E T   U L A Z  
         */
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }	
        //PK -> PD, inace UL
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK")?"PD":"UL");//AUTOMATSKI ULAZ
        dodajUslov("DOK",brojDokumentaIzlazaUlaza);
        
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
        dodajUpis("KOMTID", komtid_ulaza);
        //DODAVANJE/MODIFIKACIJA JE U TABELI PROMET
        result = insertTab("promet");
        // By this point the output document is already written, so returning here leaves it
        // without a matching input.
        if (!result)
        	return result;
        {
            kolUlaza = kol;
            // The input purchase price is the output warehouse's retail price divided by ODNOS.
            // Example: 12.00 / 1.2 = 10.00.
            nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos,2); 
        	// The input retail amount uses this screen's own price, not the output warehouse's
        	// price.
        	iznmaldUlaza    = NumberUtil.round(prodcena * kolUlaza,2);   //UZ PDV
        	iznfaktUlaza    = NumberUtil.round(nabcena_Ulaza * kolUlaza,2);
        	if (iznfaktUlaza == 0)
                iznfaktUlaza = iznmaldUlaza;
            iznrazdUlaza    = NumberUtil.round(iznmaldUlaza - iznfaktUlaza,2);
            razcenUlaza     = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza,3);

        	//U tabelu promets dodajem zapis
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }	
            dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK")?"PD":"UL");
            dodajUslov("DOK",brojDokumentaIzlazaUlaza);

            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result)
            	return result;
            prometidUlaza     = result ? rs.getIntAtCol("ID")			   : 0;
            

            //NASTAVLJA PUTOVANJE U TABELI PROMETS
            dodajUslov("PROMETID", prometidUlaza);
            // The input line uses this warehouse's item ID, while the output line uses the ID
            // found in the other warehouse's price list.
            dodajUslov("NOMENID", nomenid);	
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
            }	
            rs = readTab("promets");
            result = !rs.isEmpty();
            redniBrojUlaza      = result ? rs.getIntAtCol("RBR") : 0;
            
            if (redniBrojUlaza == 0) //NE POSTOJI ZAPIS U  TABELI PROMETS
            {
            	dodajUslov("PROMETID", prometidUlaza);
                //MAX RBR 
                CursorTableModel c_maxrbr = findCol("promets","MAX(RBR)AS REDBROJ");
                redniBrojUlaza		  = (c_maxrbr.isEmpty()?0:c_maxrbr.getIntAtCol("REDBROJ"))+1;
            }
            else
            {			
            	//ZAPIS VEC POSTOJI: novi iznosi se sabiraju sa postojecim
                	//[1]IZNFAKT + NOVI IZNOS
                	iznfaktUlaza        = result ? NumberUtil.round(iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT"),2) : iznfaktUlaza;
                	//[1.1]IZNMALD + NOVI IZNOS
                	iznmaldUlaza 	     = result ? NumberUtil.round(iznmaldUlaza + rs.getDoubleAtCol("IZNMALD"),2) : iznmaldUlaza;
                	//[1.2]KOL + NOVA KOLICINA
                	kolUlaza      		 = result ? NumberUtil.round(kolUlaza + rs.getDoubleAtCol("KOL"),3) : kolUlaza;
                	//[1.3]IZNRAZD + NOVI IZNOS
                	iznrazdUlaza        = result ? NumberUtil.round(iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD"),2) : iznrazdUlaza;
                	razcenUlaza         = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza,3);
       				
            }
            
            // Here VAT liability comes from Procedure.pdv_preduzeca and the rate from this screen,
            // not from the output warehouse.
            if (Procedure.pdv_preduzeca)
        	{
          		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
          			izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / (pdv + 100), 4);
          		else
          			izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / 100, 4);
        	}
            dodajUslov("PROMETID", prometidUlaza);
            dodajUslov("RBR", redniBrojUlaza);
            dodajUpis("NOMENID", nomenid);
            if (Opcije.serija) {
                dodajUpis("SERIJA", serija);
                dodajUpis("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
            }		
            dodajUpis("KOL", kolUlaza);
            dodajUpis("FAKTCEN", nabcena_Ulaza);
            dodajUpis("IZNFAKT", iznfaktUlaza);
            dodajUpis("RAZCEN", razcenUlaza);
            dodajUpis("IZNRAZD", iznrazdUlaza);
            dodajUpis("MALCEN", malcen);
            dodajUpis("IZNMALD", iznmaldUlaza);
            dodajUpis("NABCEN",  nabcena_Ulaza);
            dodajUpis("IZND", iznfaktUlaza);
            dodajUpis("POREZID", porezid);
            dodajUpis("PDV", pdv);
            dodajUpis("ULPDV", ulpdv);
            dodajUpis("IZPDV", izpdv_Ulaza);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result = insertTab("promets");
        }
        
        return result;
	}
	
	/**
	 * Resolves the item code from its ID and passes it to the five-argument overload. If the item
	 * ID is not found, the code passed is 0.
	 */
	public void automatskiUlazBrisanje(int nomenid, double kol,String serija,Date rok_trajanja) {
		//FETCH ROBA PO NOMENID - > SIFRA
		dodajUslov("ID", nomenid);
		CursorTableModel rs = readTab("nomen");
		int sifran =  !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
	}
	
}
