package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.E_FaktureXml;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.osnova.registri.EvidencijaEfaktPriloga;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

/**
 * Invoice entry form. The fields hold the keys and header of the loaded document and are read by
 * printPressed.
 */
public class Faktura1 extends PrometFrame {
    private int sifras       = 0;
    private int brdok        = 0;
    private int godina       = 0;
    private Date datum       = null;
    private Date datisp_od   = null;
    private Date datisp_do   = null;
    private String otpizv    = "";
    private String opis      = "";
    private int sifrak       = 0;
    private int sklaid       = 0;
    private int komtid       = 0;
    boolean fisk_ESIR        = false;

    private JTextField txtSifrasNatpis;
    private JTextField txtBrdok;
    private JTextField txtRbr;
    private JTextField txtSifrakNatpis;
    private JTextField txtOtprem;
    private JTextField txtOtpizv;
    private JTextField txtPdvDN;
    private boolean elvaco = false;
    boolean radi = false;
    
    /**
     * Handles print-menu actions, chosen by aName and aReport. Opis, fiskalni and most validation
     * failures return early. Otherwise every matching branch runs in order.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
       // Checked before every other branch, so a credit note is never started without the invoice
       // number in the otprem field.
       if (aName.equalsIgnoreCase("Knjižna obv.")) {
           if (txtOtprem.getText().length() == 0) {
               SwingUtil.prikaziNeispravanUnos(this, "Unesite u otpremnicu broj fakture po kojoj pravite knjižnu obavijest.");
               SwingUtil.setFocusTo(txtOtprem, true);
               return;
           }
       }
       if (aName.equalsIgnoreCase("Opis")){       
          // kljuc opisa je negativna kombinacija skladista i broja dokumenta
          PromIzlOpis form = new PromIzlOpis(application, (sklaid * 10000 + brdok) * -1);
          application.showFrame(form);
          return;
       }
       // Options are re-read on each press. elvaco controls the Bez loga branch further down.
       radi = Opcija.ukljuceno(Opcija.RADI);
       elvaco = Opcija.ukljuceno(Opcija.ELVACO);
       if (aReport.equalsIgnoreCase("fiskalni")){
           stampaPos(true);
           return;
       }
        if (aReport.equalsIgnoreCase("kamata")){ // obracun kamate po kartici komitenta
            if (sifrak == 0)
                   return;
            String aKontidUpit = "";
            if(Opcije.komtpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            int tip = 0;
            // tip is 0 when the komt row is missing, 3 for ENTITET INO, 2 for PDV N, otherwise 1.
            // Line 82 may override it with 9.
            tip = !rs.isEmpty() ? rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO") ? 3 : rs.getStringAtCol("PDV").equalsIgnoreCase("N") ? 2 : 1 : 0;
            String aEntitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : ""; // koristi se kasnije u ovoj proceduri 
            if (Dodatak.komunalac_bn() && rs.getStringAtCol("INDIKATOR").equalsIgnoreCase("P")) tip= 9;
            // tip 0 means there is no komitent row, so there is nothing to match in veza1.
            if (tip== 0 ) return;
            
            // Accounts are first sought for the komitent's own group (GRUPAID = komtid). The else
            // branch repeats the lookup with GRUPAID 0.
            dodajUslov ("SKLAID", sklaid);
            dodajUslov ("VRPROM", "IF");
            dodajUslov ("PRSID", 0 );
            dodajUslov ("TIP", tip);
            dodajUslov ("KOMT", "D");
            dodajUslov ("GRUPAID", komtid);
            rs = findCol ("veza1", "KONTOID");
            if(!rs.isEmpty()){
               // Joins the accounts with commas and no trailing comma, e.g. 2010 and 2020 become
               // "2010,2020". The result is pasted into KONTID IN (...).
               for (int i=0; i < rs.getRowCount();i++)
                 aKontidUpit = aKontidUpit + rs.getIntAtCol(i, "KONTOID") +  (i < rs.getRowCount()-1 ? "," : "");
            } else{
              // ako nema grupe za komt   
              dodajUslov ("SKLAID", sklaid);
              dodajUslov ("VRPROM", "IF");
              dodajUslov ("PRSID", 0 );
              dodajUslov ("TIP", tip);
              dodajUslov ("KOMT", "D");
              // ENTITET narrows the fallback only in version B without komunalac, or with
              // komunalac when tip is not 9.
              if(Opcije.verzija.equalsIgnoreCase("B") && !Dodatak.komunalac_bn()) dodajUslov ("ENTITET", aEntitet);
              if(Dodatak.komunalac_bn() && tip!= 9) dodajUslov ("ENTITET", aEntitet);
              dodajUslov ("GRUPAID", 0);
              rs = findCol ("veza1", "KONTOID");
              for (int i=0; i < rs.getRowCount();i++)
                aKontidUpit = aKontidUpit + rs.getIntAtCol(i, "KONTOID") +  (i < rs.getRowCount()-1 ? "," : "");
            }
            
            // No accounts would give "IN ()", which is not valid SQL, so the calculation stops.
            if (aKontidUpit.length() == 0) return;
            double kamata = 0;
            // Parameter order must match the placeholders. These are KOMTID, the nal date limit,
            // the join ?=K.ID, N.GODINA (only with viseGodina, which adds the same placeholder)
            // and N.DATUMOD.
            ArrayList<Object> params = new ArrayList<Object>();
            params = new ArrayList<Object>();
            params.add(new Integer(komtid));
            params.add(datum);
            params.add(new Integer(komtid));
            if (Opcije.viseGodina)  params.add(godina);
            params.add(Util.dateToSQLDate(datum));
            // Rows from nal carry INDIKATOR 1 and rows from kamatne_stope carry INDIKATOR 0, so
            // ORDER BY 1,2,3 (KOMTID, VALUTA, INDIKATOR) puts a rate change before any posting on
            // the same date. VALUTA falls back to DATD when VRSTA is 1 and VALUTA is earlier than
            // DATD, or when VALUTA is '0001-01-01'. Rows of book K add nothing to DUGUJE, POTRAZ
            // or SALDO and feed only KAMATA, and only when VRSTA is not 1. Terms like
            // DUGUJE-DUGUJE give a numeric zero so both halves of the UNION ALL line up column by
            // column.
            String sql_kartica="SELECT KOMTID,DATE(if(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,(DUGUJE-DUGUJE) STOPA,if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA,(DUGUJE-POTRAZ)PR_SALDO "+
                          " FROM nal AS N WHERE KOMTID=? AND KONTID IN ("+aKontidUpit+") "+
                          " AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "+
                       " UNION ALL SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ,"+
                       "(STOPA-STOPA)KAMATA,STOPA,"+
                       "(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA,(STOPA-STOPA) as PR_SALDO "+
                       "FROM kamatne_stope AS N "+
                       "left outer join komt K on ?=K.ID  "+
                       "left outer join mesto M on K.MESTO=M.SIFRA "+
                       "left outer join ulica U on K.ULICAID=U.ID  "+
                       "WHERE  "+(Opcije.viseGodina ? " N.GODINA=? AND " : "")+
                       "N.DATUMOD<=? "+
                       "order by 1,2,3 ";
             CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql_kartica, params);
             double saldo_kartica = 0;
             double pr_saldo = 0;
             double stopaw = 0;
             // kumulativni saldo, vazeca stopa i broj dana do sledece promjene
             for ( int k=0; k<ctm_kartica.getRowCount() ; k++) {
               saldo_kartica = saldo_kartica + ctm_kartica.getDoubleAtCol(k, "SALDO");
               // Interest already booked (book K, VRSTA not 1) lowers the total, so only the
               // difference is written to the invoice.
               kamata -= ctm_kartica.getDoubleAtCol(k, "KAMATA");
               ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
               if (ctm_kartica.getDoubleAtCol(k, "STOPA") > 0)
                 stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");
               ctm_kartica.setValueAt(stopaw, k, "STOPA");
               // PR_SALDO is summed over every row, including book K rows, because the query
               // leaves that column ungated. Rate rows add 0.
               pr_saldo += ctm_kartica.getDoubleAtCol(k,"PR_SALDO");
               if (k < ctm_kartica.getRowCount()-1)
                 ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA") , ctm_kartica.getDateAtCol(k+1, "VALUTA")), k, "BR_DANA");
               else
                 ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA") , datum), k, "BR_DANA");
               // Interest runs only while the running balance is positive. Outside version B: 1000
               // × 30 days × 12 / 36000 = 10.00 goes into NKAMATA and is not added to kamata, so
               // kamata there only reflects booked interest. In version B: 1000 × 30 × 0.04 / 100
               // = 12.00 is added to kamata.
               if (ctm_kartica.getDoubleAtCol(k, "SALDO") > 0) {
                   if(!Opcije.verzija.equalsIgnoreCase("B"))
                       ctm_kartica.setValueAt(
                            NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k, "BR_DANA")*stopaw/36000 ,2)
                            , k, "NKAMATA");
                   else
                       kamata += NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k, "BR_DANA")*stopaw/100 ,2);
               }
               SystemOut.println("AVALUTA:"+ctm_kartica.getDateAtCol(k, "VALUTA")+ " D: "+ctm_kartica.getDoubleAtCol(k, "DUGUJE") +" P: "+ctm_kartica.getDoubleAtCol(k, "POTRAZ") +" S: "+ctm_kartica.getDoubleAtCol(k, "SALDO")  +" bd: "+ctm_kartica.getIntAtCol(k, "BR_DANA"));
             }
            
        dodajUslov ("SKLAID", sklaid);
        dodajUslov ("GODINA", godina);
        dodajUslov ("BRDOK", brdok);
        // The result goes onto the lowest RBR item of this invoice. With no items, nothing is
        // written.
        CursorTableModel ctm = findCol("fakt", "MIN(RBR)RBR");
        int rbrw = 0;
        rbrw = !ctm.isEmpty() ? ctm.getIntAtCol ("RBR") : 0; 
        if (rbrw == 0)
            return;
        dodajUslov ("SKLAID", sklaid);
        dodajUslov ("GODINA", godina);
        dodajUslov ("BRDOK", brdok);
        // The RBR condition restricts the write to that single item, which carries both KAMATA and
        // PR_SALDO for the whole document.
        dodajUslov ("RBR", rbrw);
        dodajUpis("KAMATA", kamata);
        dodajUpis("PR_SALDO", pr_saldo);
        insertTab("fakt");
        SwingUtil.setFocusTo(txtPdvDN,  true );
        SwingUtil.setFocusTo(txtRbr,  true );

        }

       // There is no return after the interest branch, so the name-based branches below are still
       // checked in the same call.
       if (aName.equalsIgnoreCase("Štampa više računa")){
         if(Dodatak.pellevex()){
            StampaRacuna form = new StampaRacuna(application, sifras, brdok, datisp_od, datisp_do);
            application.showFrame(form);    
         }else{
            StampaRacuna form = new StampaRacuna(application, sifras);
            application.showFrame(form);
         }
       
       }
       if (Dodatak.pellevex() && aName.equalsIgnoreCase("Knjižna obavijest")){
          KnjiznaFaktura form = new KnjiznaFaktura(application, godina, sifrak, brdok);
          application.showFrame(form);
       }
       if (Opcije.verzija.equalsIgnoreCase("S") && aName.equalsIgnoreCase("Knjižno odobrenje")){
           KnjiznaFaktura form = new KnjiznaFaktura(application, godina, sifrak, brdok, sklaid, sifras);
           application.showFrame(form);
        }
       if (aName.equalsIgnoreCase("Upis Klijenata")){
              RegistarKupacKartaID form =  new RegistarKupacKartaID(application, sifras, brdok, godina);
              application.showFrame(form);
           }
       if (aName.equalsIgnoreCase("Otpremnica")){
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifras);
           CursorTableModel rs = readTab("skla");
           boolean result = !rs.isEmpty();
           // This local sklaid shadows the field and comes from the skla lookup by sifras. It is 0
           // when no row is found, and the report query then matches nothing.
           int sklaid =  result ? rs.getIntAtCol("ID") : 0;
           String naziv_skladista =  result ? rs.getStringAtCol("NAZIV") : "";
           Map<String, Object> paramsMap = new HashMap<String, Object>();
           paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
           paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");
           paramsMap.put("sifra_skladista", sifras);
           paramsMap.put("naziv_skladista", naziv_skladista);
           paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
           paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
           paramsMap.put("adresa_preduzeca",  Procedure.adresa_preduzeca);
           paramsMap.put("maticni_preduzeca",  Procedure.maticni_preduzeca);
           paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
           paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
           paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
           paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
           paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
           paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
           paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
           paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
           paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
           paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
           paramsMap.put("softver", "Software: Primjer Soft Grad 000/000-000");
           // S gives Din, H gives HRK before 2023 and EUR from then on, C gives EUR, any other
           // version gives KM.
           paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca<2023 ? "HRK" : "EUR" ) :  (Opcije.verzija.equalsIgnoreCase("C") ?  "EUR" : "KM"))));
            // This local radi shadows the field but reads the same option.
            boolean radi = Opcija.ukljuceno(Opcija.RADI);
            aReport = radi ? "IzvOtpremnicaNak" : "IzvOtpremnica"; 
            StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName, sifrak);
            // Cancelling the dialog ends the whole call, so no later branch runs.
            if (!sd.execute())
                return;
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            // Values follow F.SKLAID, F.GODINA and F.BRDOK in the WHERE clause.
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
    	    params.add(new Integer(brdok));
            String opis = "";
            
           // With prizma, OPIS alone. With radi, OPIS twice plus U.BRCRTEZA, which is why usluga
           // is joined. Otherwise, the service code joined to the description.
           opis = Dodatak.prizma() ? " (F.OPIS)OPIS,":radi ? "  (F.OPIS)OPIS,(F.OPIS)OPIS,U.BRCRTEZA, " : "CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,";
            String  sql = "SELECT F.VALUTA,F.OTPREM, F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV, "+
                                    " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                                    "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,"+opis+" F.KOL,F.CENA,"+
                                    "K.NAZIV NAZIV,F.NAPOMENA," +
                                    "F.KNJIZENO,"+
                                    " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                                    "ME.NAZIV MJESTO,F.ODNOS,F.OTPIZV ";
              sql +=  " FROM fakt AS F "+

                      " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                      " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                      " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                      " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                      " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                     " where F.SKLAID = ? " +
                      " AND (F.GODINA = ? ) " +
		      " AND (F.BRDOK = ? ) "+
                      " ORDER BY F.RBR";


             new PokreniReport(aReport,sql,params, paramsMap,application,sd.naStampac,sd.stampacOpciono);

       }
       if (aName.equalsIgnoreCase("Knjižna obv.")){
           int brojRacuna = brdok;
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            int sklaid =  result ? rs.getIntAtCol("ID") : 0;
            String naziv_skladista =  result ? rs.getStringAtCol("NAZIV") : "";
           Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
            paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_komija", TextUtil.nullIfEmpty(txtSifrakNatpis.getText()));
            paramsMap.put("naziv_skladista", naziv_skladista);
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
            paramsMap.put("softver", "Software: Primjer Soft Grad 000/000-000");
            paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ?  (Procedure.godina_preduzeca<2023 ? "HRK" : "EUR" ) : (Opcije.verzija.equalsIgnoreCase("C") ?  "EUR" : "KM"))));
            StampaDialog sd = new StampaDialog(application.getMainFrame(),"Knjižna obavijest",aName, sifrak);
            if (!sd.execute())
              return;
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
    	    params.add(new Integer(brojRacuna));

            // Without fisk_ESIR an empty literal stands in, so the report always finds a
            // BRFISKESIR column.
            String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";
            String opcFiskRacun = ", F.BRFISK FISKRAC "+opcPFRRacun;
            String sql  = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV, "+
                                    " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                                    "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,"+
                                    " F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"+
                                    " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,F.RABVEL," +
                                    "ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA, F.OTPIZV ";
            sql +=   opcFiskRacun;
            sql +=  " FROM fakt AS F "+
                      " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                      " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                      " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                      " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                      " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                     " where F.SKLAID = ? " +
                      " AND (F.GODINA = ? ) " +
		      " AND (F.BRDOK = ? ) "+
                      " ORDER BY F.RBR";

             new PokreniReport("IzvRacuniKnjizna",sql,params, paramsMap,application,sd.naStampac,sd.stampacOpciono);

      }

     if(elvaco && aName.equalsIgnoreCase("Bez loga")){

           int brojRacuna = brdok;
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            int sklaid =  result ? rs.getIntAtCol("ID") : 0;
            String naziv_skladista =  result ? rs.getStringAtCol("NAZIV") : "";
           Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
            paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_skladista", naziv_skladista);
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
            paramsMap.put("softver", "Software: Primjer Soft Grad 000/000-000");
            paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ?  (Procedure.godina_preduzeca<2023 ? "HRK" : "EUR" ) : (Opcije.verzija.equalsIgnoreCase("C") ?  "EUR" : "KM"))));
            StampaDialog sd = new StampaDialog(application.getMainFrame(),"Bez loga",aName, sifrak);
            if (!sd.execute())
              return;
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
    	    params.add(new Integer(brojRacuna));

            String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";
            String opcFiskRacun = ", F.BRFISK FISKRAC "+opcPFRRacun;
            String sql  = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, POR.PROCENAT PDV, "+
                                    " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                                    "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,"+
                                    " F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"+
                                    " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                                    "ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA, F.OTPIZV ";
            sql +=   opcFiskRacun;
            sql +=  " FROM fakt AS F "+
                      " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                      " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                      " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                      " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                      " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                     " where F.SKLAID = ? " +
                      " AND (F.GODINA = ? ) " +
		      " AND (F.BRDOK = ? ) "+
                      " ORDER BY F.RBR";

             new PokreniReport("IzvRacuniPoreskaFakturaELVACOBezLoga",sql,params, paramsMap,application,sd.naStampac,sd.stampacOpciono);

      }  
        
        
    if (aReport.equalsIgnoreCase("DodajPrilog")) { 
        dodajUslov ("SKLAID", sklaid);
        dodajUslov ("GODINA", godina);
        dodajUslov ("BRDOK", brdok);
        // Used only to test that the invoice exists. The column value itself is not read.
        CursorTableModel rsZaPrilog = findCol("fakt", "SALESINVOICEID");
        if (rsZaPrilog.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Učitajte fakturu!");
            SwingUtil.setFocusTo(txtBrdok, true);
            return;
        }
        EvidencijaEfaktPriloga form = new EvidencijaEfaktPriloga(application, new Integer(godina), sklaid,
                txtSifrasNatpis.getText().trim().equalsIgnoreCase("Avans") ? "AV" : "IF",  new Integer(brdok), "fakt");
        application.showFrame(form);
    }   
        
        
  if (aReport.equalsIgnoreCase("efaktura")){
             // With ciklonizacija, e-invoices may go only from sifras 1 or 2.
             if(Dodatak.ciklonizacija() && sifras != 1 && sifras != 2){
                  SwingUtil.prikaziNeispravanUnos(this, "Nemte dozvolu za slanje E-fkature sa datog skladišta!");
                  SwingUtil.setFocusTo(txtBrdok, true);
                  return;  
             }
             boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li želite poslati E-fakturu?");
             if(!potvrda){
                  SwingUtil.setFocusTo(txtBrdok, true);
                  return;
             }
           if(Opcije.komtpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel komt = readTab("komt");
            String JBKJS = !komt.isEmpty() ? komt.getStringAtCol("JBKJS") : ""; 
            // A komitent with JBKJS requires a contract number in otpizv.
            if (JBKJS.trim().length() != 0 && otpizv.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Za budžetske korisnike broj ugovora je obavezan!");
                SwingUtil.setFocusTo(txtOtpizv, true);
                return;
            } 
            
            int veznoid = 0;
            boolean konacni = false;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras); 
            CursorTableModel rs = findCol("skla", "VEZNOID");
            veznoid =  !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            // VEZNOID points to the warehouse with advance invoices. Any row there whose KONACAN
            // equals this brdok in the same year makes this a final invoice, and its komitent must
            // match.
            if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
	    dodajUslov ("GODINA", new Integer(godina)); 
            dodajUslov("KONACAN", new Integer(brdok));
            rs = findCol("fakt", "KOMTID");
                if (!rs.isEmpty()) {
                    int komtid_avans = rs.getIntAtCol("KOMTID");
                    if (komtid_avans != komtid) {
                        SwingUtil.prikaziNeispravanUnos(this, "Na skladištu storno avansnih faktura razlikuje se komitent!");
                        SwingUtil.setFocusTo(txtBrdok, true);
                        return;
                    }
                    konacni = true;
                }
            }
            
            
           ArrayList<Object> params = new ArrayList<Object>();
           params.add(new Integer(sklaid));
           params.add(new Integer(godina));
    	   params.add(new Integer(brdok));
           
          String sqlS =  "SELECT F.ID, F.ID AS PROMETID, F.SKLAID, S.SIFRA SIFRAS, IF(S.NAZIV='AVANS', 'AV','IF') AS VRPROM, F.VALUTA, F.VRED_POR VREDPOR, F.IZNOSRAB,"+
                                    "COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, "+
                                    " F.IZNOSPOR, F.IZNOSPOR AS IZPDV, F.BRDOK AS DOK, F.OTPREM, F.DATISP_OD, F.DATUM, F.DATUM DPO, F.DATISP_DO DPOR, F.VRED, F.VRED AS IZNMALD,"+
                                    " F.GODINA,F.JM, F.KOL, F.CENA AS MALCEN, F.RBR, F.RBR AS SIFRAN, '' BAR_KOD, F.OPIS AS ARTIKAL, F.NAPOMENA, F.KLJUCPDVOSLOBODJENJA,"+
                                    " F.BROJPDVOSLOBODJENJA,  K.SIFRA SIFRAK, K.NAZIV AS NAZIV_KOMT, ME.NAZIV AS MESTO, K.ADRESA ADRESA, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.JBKJS, K.SEF,"+
                                    " '' GLNBROJ, ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, ''ISTOVAR,"+
                                    " F.INDIVIDUALVATID, F.KLJUCPDVOSLOBODJENJA PDV_KLJUC,"+
                                    " IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) PDV_KATEGORIJA, ME.NAZIV MJESTO,ME.POSTANSKIBROJ,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL, F.OTPIZV AS BROJUGOVORA,"+ 
                                    " PR.ZIRORACUN1, PR.ZIRORACUN2, PR.ZIRORACUN3, PR.ZIRORACUN4, PR.ZIRORACUN5 ";   
           // A final invoice gets a UNION ALL, so the first SELECT must have the same four extra
           // columns as the advance SELECT. ORDER BY is only allowed when there is no UNION,
           // because it cannot stand before UNION ALL.
           String  sql =  sqlS + (konacni ? ",F.SALESINVOICEID, 0 IZPDV_PREDRACUN,0 IZNOSRAB_PREDRACUN,0 IZNMALD_PREDRACUN " : "") +   
                            " FROM fakt AS F "+
                            " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                            " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                            " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                            " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                            " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                            " LEFT OUTER JOIN pred_racun AS PR ON PR.KOMTID=F.KOMTID "+
                            " WHERE F.SKLAID = ? AND F.GODINA = ? AND F.BRDOK = ? "+
                            "AND F.VRED<>0 "+
                            (konacni ? "" : "ORDER BY F.RBR");
            // Advance rows show amounts only in the _PREDRACUN columns, with IZPDV, IZNMALD and
            // IZNOSRAB zeroed. DOK comes from SIFPOR, GODINA from GODINAAVANSA and DPO from
            // VALUTA, and SIFRAS is fixed at 2.
            if (konacni) {
                // These five values follow the placeholders of the appended SELECT: F.SKLAID,
                // F.GODINA, then the subquery's GODINA, SKLAID and KONACAN.
                params.add(new Integer(veznoid));
                params.add(new Integer(godina));
                params.add(new Integer(godina));
                params.add(new Integer(veznoid));
                params.add(new Integer(brdok));
                // stavke avansnih faktura vezanih za ovu konacnu fakturu
                sql += " UNION ALL SELECT F.ID, F.ID AS PROMETID, F.SKLAID, 2 SIFRAS, IF(S.NAZIV='STORNO AVANSA', 'AV','IF') AS VRPROM, F.VALUTA, F.VRED_POR VREDPOR, (F.IZNOSRAB-F.IZNOSRAB)IZNOSRAB,"+
                            "COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, "+
                            " F.IZNOSPOR, (F.IZNOSPOR-F.IZNOSPOR) AS IZPDV, F.SIFPOR AS DOK, F.OTPREM, F.DATISP_OD, F.DATUM, F.VALUTA DPO, F.DATISP_DO DPOR, F.VRED, (F.VRED-F.VRED) AS IZNMALD,"+
                            " F.GODINAAVANSA AS GODINA,F.JM, F.KOL, F.CENA AS MALCEN, F.RBR, F.RBR AS SIFRAN, '' BAR_KOD, F.OPIS AS ARTIKAL, F.NAPOMENA,'' KLJUCPDVOSLOBODJENJA,"+
                            " '' BROJPDVOSLOBODJENJA, K.SIFRA SIFRAK, K.NAZIV AS NAZIV_KOMT, ME.NAZIV AS MESTO, K.ADRESA ADRESA, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.JBKJS, K.SEF,"+
                            " '' GLNBROJ, ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, ''ISTOVAR,"+
                            " F.INDIVIDUALVATID, F.PDV_KLJUC, F.PDV_KATEGORIJA, "+
                            " ME.NAZIV MJESTO,ME.POSTANSKIBROJ,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL, F.OTPIZV AS BROJUGOVORA,PR.ZIRORACUN1, PR.ZIRORACUN2, PR.ZIRORACUN3, PR.ZIRORACUN4, PR.ZIRORACUN5 "+
                            ",F.SALESINVOICEID, F.IZNOSPOR IZPDV_PREDRACUN,F.IZNOSRAB IZNOSRAB_PREDRACUN,F.VRED IZNMALD_PREDRACUN " +
                            " FROM fakt AS F "+
                            " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                            " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                            " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                            " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                            " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                            " LEFT OUTER JOIN pred_racun AS PR ON PR.KOMTID=F.KOMTID "+
                            " WHERE F.SKLAID = ? AND F.GODINA = ? AND F.BRDOK in (SELECT BRDOK FROM fakt WHERE GODINA = ? and SKLAID = ? and KONACAN=? ) "+
                            "AND F.VRED<>0 ";
            }
                       
       CursorTableModel cursor = DataCollector.vratiKursorZa(sql,params);
           // Only the first row is read for header checks. A document already in the individual
           // VAT record is not sent again.
           if (cursor.getStringAtCol("INDIVIDUALVATID").trim().length() != 0) {
               SwingUtil.prikaziObavjestenje(this, "Dokument se nalazi u pojedinačnoj evidenciji PDV-a.");
               return;
           }
       // The SEF flag from komt decides directly. Otherwise E_FaktureXml.daLiJeSef is asked with
       // the trimmed JBKJS.
       boolean sef = cursor.getBoolEunAtCol("SEF");
       SystemOut.println("SEF: "+sef);
       if (!sef) {
           // JBKJS duzi od 5 znakova: izbacuje se znak sa pozicije 5 iz cijelog broja
           String jbkjs = cursor.getStringAtCol("JBKJS").length() == 5 ? cursor.getStringAtCol("JBKJS") : cursor.getStringAtCol("JBKJS").trim().length() > 0 ? cursor.getStringAtCol("JBKJS").replaceAll(cursor.getStringAtCol("JBKJS").charAt(5)+"", "") : "";
           sef = E_FaktureXml.daLiJeSef(cursor.getIntAtCol("SIFRAK"), cursor.getStringAtCol("MATICNI"), jbkjs);
       }
           if (sef) {
               E_FaktureXml.generisiXmlEfakt(cursor, konacni, "RSD" , cursor.getStringAtCol("NAPOMENA"));
           } else {
               // Only IF documents are offered the individual VAT record. AV documents end here
               // without a message.
               if (cursor.getStringAtCol("VRPROM").equalsIgnoreCase("IF")) {
                   potvrda = SwingUtil.izmjenaPotvrdjena(this, "Komitent nije u sistemu elektronskih faktura ili je neispravan maticni broj." + "\nŽelite da ga pošaljete u pojedinačnu evidenciju PDV-a?");
                   if (potvrda) {
                       // On failure the method returns without the success notice.
                       if (!E_FaktureXml.posaljiPdvEvidenciju(sklaid, godina, brdok)) {
                           return;
                       }
                       SwingUtil.prikaziObavjestenje(this, "Evidencija PDV-a je izvršena, možete odštampati račun.");
                   }
               }
           }
        }
       
       
    }
    }
