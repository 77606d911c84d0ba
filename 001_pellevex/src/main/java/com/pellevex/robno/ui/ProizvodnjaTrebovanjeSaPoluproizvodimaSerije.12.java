package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

/**
 * Print actions for the document in this frame. Each option picks a report, builds its SQL, and
 * fills a positional parameter list whose order must match the SQL's placeholders exactly.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {
	private int godina = 0;
	
	private int sifras = 0;
	private int sklaid = 0;
	private int prs = 0;
	private int prsid = 0;
	/**
	 * When prs_pp is 0, every "1.1" SELECT and the second "2" SELECT are left out of the SQL, and
	 * so are their parameters.
	 */
	private int prs_pp = 0;
	private int prsid_pp = 0;
	private int vrprom = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal=0;
	private JTextField txtSifrasNatpis;
	private JTextField txtPrsNatpis;
	private JTextField txtPrsPPNatpis;
	private JTextField txtDpo;
	private JTextField txtRbr;

  @Override
  public void printPressed(Component control) {
	  // Returns without printing if unosIspravanDo rejects the input up to txtDpo.
	  if (!unosIspravanDo(txtDpo)) {
			return;
		}

		String izbor=" ";
	    String report=" ";
		String sql=" ";
		
    // The branches below compare izabranaOpcija() with these exact labels, so changing a label
    // here means changing its equalsIgnoreCase test too.
    IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa trebovanja","Štampa trebovanja - količine","Štampa trebovanja sa specifikacijom po grupama","Štampa primke gotovog proizvoda","Štampa radnog naloga", "Štampa radnog naloga sa normativom repromaterijala","Štampa trebovanja sa procentom iskorištenja");
    if (id.execute()) {
      izbor = id.izabranaOpcija();
    Map<String,Object> paramsMap = new HashMap<String,Object>();    
    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
    paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));    
    ArrayList<Object> params = new ArrayList<Object>();
    if(izbor.equalsIgnoreCase("Štampa trebovanja")||izbor.equalsIgnoreCase("Štampa trebovanja - količine")||izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja"))
        {
        	if(izbor.equalsIgnoreCase("Štampa trebovanja"))
        	{
        		report = "IzvProizTrebovanjeSerijaRok";
        	}
        	else if(izbor.equalsIgnoreCase("Štampa trebovanja - količine"))
        		{
        		report = "IzvProizTrebovanjeSerijaRokKol";
        		}
        	else report="IzvProizTrebovanjeIskoristenost";
        	
        // The warehouse code is sent as 0 when vrprom is 2.
        paramsMap.put("sifra_skladista", (vrprom == 2) ? 0: sifras);
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
        paramsMap.put("sifra_prs", prs);
        paramsMap.put("sifra_prs_pp", prs_pp);
        paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
        paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
        paramsMap.put("broj", radnal);
        paramsMap.put("dok", dok);        
        paramsMap.put("datum", Util.formatDate(dpo));

        // Parameter order follows the placeholders: the first SELECT takes sklaid, [godina], dok,
        // vrprom twice and prsid. godina is added only when Opcije.viseGodina also adds
        // "P.GODINA=?" to the SQL, so the two must stay in step.
        params.add(sklaid);
        if(Opcije.viseGodina) params.add(godina);
        params.add(dok);
        params.add(vrprom);
        params.add(vrprom); 
        params.add(prsid);
        // This starts the second SELECT. Here prsid fills its P.SKLAID slot and sklaid fills its
        // P.PRSID slot (line 88), so it reads the transfer documents recorded on the other
        // warehouse.
        params.add(prsid);
        
        if(Opcije.viseGodina)params.add(godina);
        params.add(dok);
        params.add(vrprom);
    	params.add(vrprom);
    	params.add(sklaid);

        if (prs_pp != 0) {
		// prsid_pp takes the P.SKLAID slot of the "1.1" SELECT. This block must match the SQL's
		// own prs_pp == 0 test.
		params.add(prsid_pp);
		if(Opcije.viseGodina)params.add(godina);
        params.add(dok);
        params.add(vrprom);
    	params.add(vrprom);
    	params.add(sklaid);
		};

        // Every SELECT in this UNION must return the same 18 columns in the same order. Plain
        // UNION also drops rows that are duplicated in every column. ORDER BY 1,2 sorts by
        // INDIKATOR, then RBR, so the rows come out in the order '0', '1', '1.1'.
        sql = ""+
    	
    	"SELECT"+ " ('0') INDIKATOR,"+
    	"PS.RBR,"+
    	"(N.SIFRA)SIFRAN,"+
    	"PS.NOMENID,"+
    	"N.NAZIV,"+
    	"N.JM,"+
    	"PS.PROCISKORISTENJA,"+
    	"PS.KOL,"+
    	"(P.BR_NAL)RADNAL,"+
    	"P.DOK,"+
    	" PS.IZNMALD,"+
    	"P.DPO,"+
    	"PS.MALCEN,"+
    	"(PR.SIFRA)PROIZVOD,"+
    	"PS.PROIZVODID,"+
    	"PS.SERIJA,"+
    	"PS.ROK_TRAJANJA,"+
    	"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
    	" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
    	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
    	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
    	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
    	" WHERE "+  
       	" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
    	" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?<>2 AND P.PRSID= ?)) "+
				
				" UNION "+

				" SELECT"+" ('1')INDIKATOR,"+
				"PS.RBR,"+
				"(N.SIFRA)SIFRAN,"+
				"PS.NOMENID,"+
				"N.NAZIV,"+
				"N.JM,"+
				"PS.PROCISKORISTENJA,"+
				"PS.KOL,"+
				"(P.BR_NAL)RADNAL,"+
				"P.DOK,"+
				" PS.IZNMALD,"+
				"P.DPO,"+
				"PS.MALCEN,"+
				"(PR.SIFRA)PROIZVOD,"+
				"PS.PROIZVODID,"+
				"PS.SERIJA,"+
				"PS.ROK_TRAJANJA,"+
				"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+
				" FROM promets AS PS "+
				" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
				" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
				" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
				" WHERE "+  
                " P.SKLAID=? "
        + ((Opcije.viseGodina) ? " AND P.GODINA=? ": "") + " AND P.DOK= ? "
				+ " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) " +
        (
        (prs_pp == 0) ? "" :
         " UNION  SELECT"+" ('1.1')INDIKATOR,"+
         "PS.RBR,"+
         "(N.SIFRA)SIFRAN,"+
         "PS.NOMENID,"+
         "N.NAZIV,"+
         "N.JM,"+
         "PS.PROCISKORISTENJA,"+
         "PS.KOL,"+
         "(P.BR_NAL)RADNAL,"+
         "P.DOK,"+
         " PS.IZNMALD,"+
         "P.DPO,"+
         "PS.MALCEN,"+
         "(PR.SIFRA)PROIZVOD,"+
         "PS.PROIZVODID,"+
         "PS.SERIJA,"+
         "PS.ROK_TRAJANJA,"+
         "IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
         " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
         " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
         " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
    	 " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
	     " WHERE "+  
        " P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
         " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
        
        ) +" ORDER BY 1,2 ";  
         
        }

    // Uses the same report as "Štampa trebovanja". This SQL has 17 columns and no
    // PROCISKORISTENJA, and it adds the group subtotal rows marked '2'.
    if(izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama"))
    {
    	report = "IzvProizTrebovanjeSerijaRok";
    paramsMap.put("sifra_skladista", (vrprom == 2) ? 0: sifras);
    paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
    paramsMap.put("sifra_prs", prs);
    paramsMap.put("sifra_prs_pp", prs_pp);
    paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
    paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
    paramsMap.put("broj", radnal);
    paramsMap.put("dok", dok);        
    paramsMap.put("datum", Util.formatDate(dpo));

    // Binds up to five SELECTs of six placeholders each: 0, 1, optional 1.1, 2 and optional 2-pp.
    // With viseGodina off, each takes five. Example: prs_pp != 0 and viseGodina on gives 30
    // parameters.
    params.add(sklaid);
    if(Opcije.viseGodina) params.add(godina);
    params.add(dok);
    params.add(vrprom);
    params.add(vrprom); 
    params.add(prsid);
    params.add(prsid);
    
    if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);


    if (prs_pp != 0) {
	params.add(prsid_pp);
	if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);
	};
	
	// This binds the group subtotal SELECT with the same mirrored order as the second SELECT:
	// prsid first, sklaid last.
	params.add(prsid);
	if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);
if (prs_pp != 0) {
	params.add(prsid_pp);
	if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);
	};
	

    // In the '2' rows, expressions such as PS.KOL-PS.KOL keep the numeric column type that UNION
    // needs while showing 0. IZNMALD is summed for each G.SIFRA. ORDER BY 1,2,3 puts each group
    // row after the item rows, which are marked '0', '1' and '1.1'.
    sql = ""+
	
	"SELECT"+ " ('0') INDIKATOR,"+
	"PS.RBR,"+
	"(N.SIFRA)SIFRAN,"+
	"PS.NOMENID,"+
	"N.NAZIV,"+
	"N.JM,"+
	"PS.KOL,"+
	"(P.BR_NAL)RADNAL,"+
	"P.DOK,"+
	" PS.IZNMALD,"+
	"P.DPO,"+
	"PS.MALCEN,"+
	"(PR.SIFRA)PROIZVOD,"+
	"PS.PROIZVODID,"+
	"PS.SERIJA,"+
	"PS.ROK_TRAJANJA,"+
	"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
	" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
	" WHERE "+  
   	" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
	" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?<>2 AND P.PRSID= ?)) "+
			

	" UNION "+

	" SELECT"+" ('1')INDIKATOR,"+
	"PS.RBR,"+
	"(N.SIFRA)SIFRAN,"+
	"PS.NOMENID,"+
	"N.NAZIV,"+
	"N.JM,"+
	"PS.KOL,"+
	"(P.BR_NAL)RADNAL,"+
	"P.DOK,"+
	" PS.IZNMALD,"+
	"P.DPO,"+
	"PS.MALCEN,"+
	"(PR.SIFRA)PROIZVOD,"+
	"PS.PROIZVODID,"+
	"PS.SERIJA,"+
	"PS.ROK_TRAJANJA,"+
	"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+
	" FROM promets AS PS "+
	" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
	" WHERE "+  
    " P.SKLAID=? "
+ ((Opcije.viseGodina) ? " AND P.GODINA=? ": "") + " AND P.DOK= ? "
	+ " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) " +
(
	(prs_pp == 0) ? "" :
 " UNION  SELECT"+" ('1.1')INDIKATOR,"+
 "PS.RBR,"+
 "(N.SIFRA)SIFRAN,"+
 "PS.NOMENID,"+
 "N.NAZIV,"+
 "N.JM,"+
 "PS.KOL,"+
 "(P.BR_NAL)RADNAL,"+
 "P.DOK,"+
 " PS.IZNMALD,"+
 "P.DPO,"+
 "PS.MALCEN,"+
 "(PR.SIFRA)PROIZVOD,"+
 "PS.PROIZVODID,"+
 "PS.SERIJA,"+
 "PS.ROK_TRAJANJA,"+
 "IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
 " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
 " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
 " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
 " WHERE "+  
" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
 " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "

) +
	" UNION "+
" SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,"
			+ "(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,"
			+ "(PR.SIFRA)PROIZVOD,"
			+ "PS.PROIZVODID,"
			+ "PS.SERIJA,"
			+ "PS.ROK_TRAJANJA,"
			+ "IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"
			+ " FROM promets AS PS " + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
			+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
			+ " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
			+ " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA" + " WHERE "
			+ " P.SKLAID=? " + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
			+ " AND P.DOK= ? "
			+ " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) " 
			+" GROUP BY G.SIFRA "+
			(
			(prs_pp == 0) ? "" :
 " UNION  SELECT"+" ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,"+
 "(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,"+
 "(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA,PS.ROK_TRAJANJA,IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
 " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
 " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "+
 " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
 " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
 " WHERE "+  
" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
 " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "+
 " GROUP BY G.SIFRA "

) +
" ORDER BY 1,2,3 ";      
     }
    
    
    // Only the receipt side (TU/PU) is read here. Unlike the requisition queries, PU rows need
    // vrprom = 2, and sifras is sent without the vrprom test.
    if(izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda"))
    {
    	  report = "IzvProizTrebPrimkaSerija";
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
   
        paramsMap.put("dpo", Util.formatDate(dpo));

        // Six placeholders, or five without viseGodina. prsid is bound once, for P.PRSID.
        params.add(sklaid);
        if(Opcije.viseGodina) params.add(godina);
        params.add(dok);
        params.add(vrprom);
        params.add(vrprom); 
        params.add(prsid);

        sql = ""+
        		"SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,"+
        		"  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO,PS.SERIJA  "+
        		"from promets AS PS  LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID "+
        		" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
        		" WHERE  P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
        		" AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "+
        				" ORDER BY N.SIFRA ";
               }
    

    if(izbor.equalsIgnoreCase("Štampa radnog naloga"))
   {
    	 report = "RadniNalogSerija";
       paramsMap.put("broj", radnal);
       paramsMap.put("datum", Util.formatDate(dpo));

       // One SELECT filtered on SKLAID, the optional GODINA and BROJ, so the parameters are
       // sklaid, [godina], radnal.
       params.add(sklaid);
       if(Opcije.viseGodina) params.add(godina);
       params.add(radnal);
       sql = ""+
       		"SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD  FROM radnal "+
       		" LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "+
       		" LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "+
       		" WHERE  RADNAL.SKLAID = ? "+ ((Opcije.viseGodina)?" AND RADNAL.GODINA=? ":"")+" AND "+
       		" RADNAL.BROJ = ? "+
       				" ORDER BY RADNAL.RBR ";
                       }
    
	   if(izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala"))
		{
			report = "RadniNalogNormativ";
			paramsMap.put("broj", radnal);
			paramsMap.put("datum", Util.formatDate(dpo));
			// Both SELECTs have the same three filters, so the triple is added twice in the same
			// order.
			params.add(sklaid);
			if(Opcije.viseGodina) params.add(godina);
			params.add(radnal);
			params.add(sklaid);
			if(Opcije.viseGodina) params.add(godina);
			params.add(radnal);

			// The '0' rows total the ordered quantity of each product. The '1' rows total the
			// material needed: the order quantity times the norm quantity in sastav for the same
			// product and phase. Example: 10 units with a norm of 0.5 gives 5. GROUP BY 1,2 groups
			// by INDIKATOR and SIFRAN.
			sql = ""+
					"SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS FROM radnal AS R "+
					"LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "+
					"LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "+
					"WHERE R.SKLAID=? "+ ((Opcije.viseGodina)?" AND R.GODINA=? ":"") + "  AND R.BROJ=?"+
					" GROUP BY 1,2"+
					" UNION"+
					" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"+
					" FROM radnal AS R"+
					" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"+
					" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"+
					" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"+
					" WHERE R.SKLAID=? "+ ((Opcije.viseGodina)?" AND R.GODINA=? ":"") + "  AND R.BROJ=?"+
					" GROUP BY 1,2";
					
        }


	   
    	// The report starts only if the print dialog is confirmed. izv_naslov is set from that
    	// dialog, and focus returns to txtRbr after the report is launched.
    	StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);
		if (sd.execute()) {
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			 new PokreniReport(report, sql, params, paramsMap, application,
					sd.naStampac,sd.stampacOpciono); 
			 SwingUtil.setFocusTo(txtRbr,true);
		}
    	
    }
  }
}
