/*
 * Books one incoming document line, writing a header row to promet and an item row to promets from
 * the values held in the fields. It then updates prices, barcodes, transfer documents and
 * automatic price leveling, depending on the movement type in vrprom and on company options.
 * upis() is the single entry point. It reads the fields but only changes them for FR documents
 * (purchase values cleared) and for the barcode and prometid found along the way. The header is
 * found again after insert by its key columns, and its ID becomes the PROMETID of the item row, so
 * the header must be written first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeUlazaOdKupca;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener{

    private String vrstaSkladista="";
    /**
     * Checked only at the end of upis: with Opcije.cen_update on, a retail warehouse gets its sale
     * and purchase price rewritten for UL, IN and PU lines.
     */
    private boolean sklaMaloprodaja=false;    //da li je skladiste maloprodajno
    private String vrprom="";
    private String jci="";
    // NAFTA
    private String zemlja="";
    private boolean uskladjenost=true;
    private String kompenzacija="";
    
    private int sklaid=0;
    private int prsid=0;
    /**
     * Filled in upis after the header insert and passed on to the closing dialog for UK lines.
     */
    private int prometid=0;                   //hvata poslednji id u promet
    private int komtid=0;
    private int nomenid=0;
    private int porezid=0;
    private double trosak;
    private double odnos;
    private int dok=0;
    
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private int rbr;
    private int sifran;
    private double kol;
    
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    
    private double nabcen;                  //vrednost bez pdv, a porez je u posebnoj kolonici   
    private double nabavniIznos;            //vrednost bez pdv, a porez je u posebnoj kolonici   
    
    private double pdv;                     
    private String ozn2;
    
    private double izpdv;
    private double ulpdv;
    private double ulpdvtros;

    private double kol1=0;
    private double kol2=0;
    private double kol3=0;
    private double kol4=0;
    private double kol5=0;
    private double kol6=0;
    private double kol7=0;
    private double kol8=0;
    private double kol9=0;
    private double kol10=0;
    private double kol11=0;
    private double kol12=0;
    private double kol13=0;
    private double kol14=0;
    private double kol15=0;
    private double kol16=0;
    private double kol17=0;
    private double kol18=0;
    private double kol19=0;
    private double kol20=0;

//  PROMET

    private String svojstvo_kupca="";
    /**
     * Compared with "M" against vrsta_skla_prs to decide whether a line moving goods out of a
     * retail source is booked under swapped warehouses and whether price and leveling steps run.
     */
    private String vrsta_skla="";
    private String vrsta_skla_prs="";
    private String pdv_dod="";
    
    /**
     * Stock quantity passed to Procedure.upisCena and to automatskaNivelacija for the current
     * warehouse.
     */
    double lager;

    // SERIJA

    private String serija="";
    private Date rok_trajanja;
    private String opis="";

    // PUTNI NALOZ

    boolean opcija_pu_nabcen_mm=false; //da li je ukljuceno knjizenje putnih naloga sa vrsta_skla=vrsta_skla_prs u maloprodaji
    
    //BAR KOD
    String barkod="";
    
    private int kuf=0;

////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private String koloBroj="";                 //privremena varijabla za smeštanje podataka o knjižnoj dokumentaciji trupaca
    private int redniKoloBroj=0;
    private String kvalitet="";
    private double brojKomada=0;
    private double duzina=0;
    private double precnik=0;
    private double sirina=0;
    private double debljina=0;

    public static boolean opcija_trupci=false;
////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean nivelacijaKalkulacije=false;
    
    /**
     * Caption text read for the UK closing dialog, so it must be set before upis reaches that
     * step.
     */
    private JTextField txtSifrakNatpis;
    private JTextField txtSifranNatpis;
    
    boolean opcija_putnik=false;
    private int putnik=0;

    private int godina=0;

    private boolean nafta=false;

    private boolean opcija_velicina =false;

    /**
     * Extends price writing and leveling to every other warehouse of the company with
     * VRSTA_SKLADISTA 'V' and PROSCENA 'D'.
     */
    private boolean opcijaCijenaSvaSkladista=false;
    
    
    
    //premeta podatke iz glavnog u dokumente
    public boolean upis() {

        // demo verzija
        if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
            // Applies only when the company name matches the demo name. It counts promets rows,
            // limited to the current company through promet and skla when Opcije.demo is set. For
            // example, 499 rows still allow a save and 500 refuse it.
            CursorTableModel slogovi=DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets"+(Opcije.demo?(" INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP="+Procedure.sifra_preduzeca):""),null);
            int br_slogova=!slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
            if(br_slogova>=500){
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        boolean result=false;

        // With the KRUSIK_KASA option on, IN lines do not write prices in the first price step.
        boolean krusik_kasa=Opcija.ukljuceno(Opcija.KRUSIK_KASA);

        if(vrprom.equalsIgnoreCase("UL")||(vrprom.equalsIgnoreCase("IN")&&!krusik_kasa)||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1")||vrprom.equalsIgnoreCase("PA")){
            // Skips price writing when the source is retail and the destination is not, unless
            // Opcije.pu_nabcen is set. The same test guards leveling further down.
            if(!vrsta_skla_prs.equalsIgnoreCase("M")||vrsta_skla.equalsIgnoreCase("M")||Opcije.pu_nabcen){
                // Writes malcen and nabcen for the current warehouse, using the stock held in
                // lager.
                Procedure.upisCena(nomenid,sklaid,godina,vrstaSkladista,lager,malcen,nabcen);

                if(opcijaCijenaSvaSkladista){
                    // Parameters follow the placeholder order in the query: company code, then the
                    // year only when Opcije.viseGodina is set, then the item.
                    ArrayList<Object> params=new ArrayList<Object>();
                    params.add(Procedure.sifra_preduzeca);
                    if(Opcije.viseGodina){
                        params.add(godina);
                    }
                    params.add(nomenid);
                    String sql=new StringBuilder("SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE ")
                    .append(" FROM lager ")
                    .append(" WHERE SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')")
                    .append(Opcije.viseGodina?" AND GODINA=?":" ")
                    .append(" AND NOMENID=? GROUP BY SKLAID")
                    .toString();
                    CursorTableModel rs=DataCollector.vratiKursorZa(sql,params);

                    // The current warehouse is skipped because it was written just above. Each
                    // other warehouse gets the same prices with its own ZALIHE as stock.
                    for(int i=0;i<rs.getRowCount();i++){
                        if(rs.getIntAtCol(i,"SKLAID")!=sklaid){
                            Procedure.upisCena(nomenid,rs.getIntAtCol(i,"SKLAID"),godina,vrstaSkladista,rs.getDoubleAtCol(i,"ZALIHE"),malcen,nabcen);
                        }
                    }
                }
            }
        }

    // NE PRIKAZUJU SE IZNOSI U FAKTURI

        if(vrprom.equalsIgnoreCase("FR")){
            nabcen = 0;
            nabavniIznos = 0;
            iznrazd = 0;
            razcen =0;
            ulpdv = 0;
            ulpdvtros = 0;
         }

    // PROMENE ZA PUTNE NALOGE

        String vrpromw=vrprom;
        int sklaidw=sklaid;
        int prsidw=prsid;

        if(vrsta_skla_prs.equalsIgnoreCase("M")&&!vrsta_skla.equalsIgnoreCase("M")){      
            if(Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))){  // VRACA SE IZNOS IZ DOBAVLJACA  
            }
            else{
                // A line going from a retail source to a non-retail destination is booked as PI
                // with the warehouses swapped. For example, sklaid 5, prsid 2 and vrprom PU give a
                // header keyed SKLAID 2, PRSID 5, VRPROM PI.
                vrpromw="PI";
                sklaidw=prsid;
                prsidw=sklaid;
            }
        }

        // SKLAID, GODINA (only with several years), VRPROM, DOK and PRSID form the header key used
        // both for the insert and for the lookup below.
        dodajUslov("SKLAID",sklaidw);

        if(Opcije.viseGodina){
            dodajUslov("GODINA",godina);
        }

        dodajUslov("VRPROM",vrpromw);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsidw);

        // A null DPO or VALUTA is written as the date 01.01.0001. DPOR is written as it is.
        dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
        dodajUpis("DPOR",dpor);
        dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
        dodajUpis("KOMTID",komtid);

        dodajUpis("PDV_DOD",pdv_dod);

        // SVOJSTVO_KUPCA is written only for PU and PI lines, and only when the DODATAKPOPREDUZECU
        // option value is 6.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==6&&(vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))){
            dodajUpis("SVOJSTVO_KUPCA",svojstvo_kupca);
        }

        dodajUpis("RACUN",racun);
        dodajUpis("OPIS",opis);
        
        // Each of these optional columns is written only for its own DODATAKPOPREDUZECU value;
        // ODNOS is always written.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320){
            dodajUpis("TROSAK", trosak);
        }
        dodajUpis("ODNOS", odnos);
        
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
            dodajUpis("RAZMENA", "");
        }
        
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            dodajUpis("KUF", kuf);
        }

        // ICM

        if(Opcija.ukljuceno(Opcija.ICM)) {
            dodajUpis("KOMPENZACIJA", kompenzacija);
        }

        //NAFTA

        if(nafta) {
            dodajUpis("ZEMLJA", zemlja);
            dodajUpis("USKLADJENOST", uskladjenost?"D":"N");
        }

        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 188 && vrprom.equalsIgnoreCase("UL")){
            ArrayList<Object> paramsUpdate=new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            // For UL lines with option value 188, the nomen row of this item gets UVOZNIKID set to
            // komtid.
            IzmjenaPoljaZaDokument.izmjeniPolje(komtid,"nomen","UVOZNIKID"," where ID=? ",paramsUpdate);
            
        }
        dodajUpis("JCIBROJ",jci);
        
        if(opcija_putnik){
            dodajUpis("PUTNIK",putnik);
        }
        // If the header insert fails, upis returns false and no item row is written.
        result=insertTab("promet");
        if(!result){
            return false;
        }

        // The same key is set again so that findCol can locate the header row just inserted and
        // read its ID.
        dodajUslov("SKLAID",sklaidw);

        if(Opcije.viseGodina){
            dodajUslov("GODINA",godina);
        }
        dodajUslov("VRPROM",vrpromw);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsidw);
        
        CursorTableModel rs=findCol("promet","ID");
        result=!rs.isEmpty();
        // Returns false when the header cannot be found, even though the insert above succeeded.
        if(!result){
            return false;
        }
        prometid=result?rs.getIntAtCol("ID"):0;
        
        SystemOut.println("******upis**********malcen*******"+malcen);
        // The item row is keyed by the header ID and the line number rbr.
        dodajUslov("PROMETID",prometid);
        dodajUslov("RBR",rbr);

        // SERIJA
        if(Opcije.serija||Opcija.ukljuceno(Opcija.BUTIK)){
            if(Opcije.serija){
                dodajUpis("ROK_TRAJANJA",rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
            }
            dodajUpis("SERIJA",serija);
         }
        
        dodajUpis("NOMENID",nomenid);
        dodajUpis("KOL",kol);
        //za velicinu
        if (opcija_velicina) {
            dodajUpis("KOL1",kol1);
            dodajUpis("KOL2",kol2);
            dodajUpis("KOL3",kol3);
            dodajUpis("KOL4",kol4);
            dodajUpis("KOL5",kol5);
            dodajUpis("KOL6",kol6);
            dodajUpis("KOL7",kol7);
            dodajUpis("KOL8",kol8);
            dodajUpis("KOL9",kol9);
            dodajUpis("KOL10",kol10);
            dodajUpis("KOL11",kol11);
            dodajUpis("KOL12",kol12);
            dodajUpis("KOL13",kol13);
            dodajUpis("KOL14",kol14);
            dodajUpis("KOL15",kol15);
            dodajUpis("KOL16",kol16);
            dodajUpis("KOL17",kol17);
            dodajUpis("KOL18",kol18);
            dodajUpis("KOL19",kol19);
            dodajUpis("KOL20",kol20);
        }
        //za velicinu
        dodajUpis("FAKTCEN",faktcen);
        dodajUpis("IZNFAKT",iznfakt);
        dodajUpis("RABAT",rabat);
        dodajUpis("IZNRABAT",iznrabat);
        dodajUpis("RAZCEN",razcen);
        dodajUpis("IZNRAZD",iznrazd);
        dodajUpis("MALCEN",malcen);
        dodajUpis("IZNMALD",iznmald);
        dodajUpis("NABCEN",nabcen);
        // The purchase amount without VAT goes to the IZND column.
        dodajUpis("IZND",nabavniIznos);

        dodajUpis("AKCIZA",akciza);
        dodajUpis("TAKSA",taksa);
        dodajUpis("TROSMAL",trosmal);
        dodajUpis("IZNRED",iznred);
        dodajUpis("TROSMAL1",trosmal1);
        dodajUpis("IZNRED1",iznred1);

        dodajUpis("POREZID",porezid);
        dodajUpis("PDV",pdv);
        dodajUpis("OZN2",ozn2);

        dodajUpis("ULPDV",ulpdv);
        dodajUpis("ULPDVTROS",ulpdvtros);
        dodajUpis("IZPDV",izpdv);     
        
        // Records the code of the current user on the item row.
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);

//nevidljivi dio za trupce
        if(opcija_trupci){
            dodajUpis("KOLOBROJ",koloBroj);
            dodajUpis("KVALITET",kvalitet);
            dodajUpis("RBRKOLOB",redniKoloBroj);
            dodajUpis("BRKOM",brojKomada);
            dodajUpis("DUZINA",duzina);
            dodajUpis("PRECNIK",precnik);
            dodajUpis("SIRINA",sirina);
            dodajUpis("DEBLJINA",debljina);
        }
//nevidljivi dio za trupce

        result=insertTab("promets");

        // BAR KOD

        if(Opcije.scanpal&&Opcije.serija){
            ArrayList<Object> params=new ArrayList<Object>();
            params.add(new String(serija));
            // Marks every scanpal row with this series as booked ('D') in KNJIZENO.
            IzmjenaPoljaZaDokument.izmjeniPolje("D","SCANPAL","KNJIZENO"," where  SERIJA=? ",params);

            dodajUslov("ID",nomenid);
            CursorTableModel nomenimabarkod=findCol("nomen","BAR_KOD");
            String bar_kod=!nomenimabarkod.isEmpty()?nomenimabarkod.getStringAtCol("BAR_KOD"):"";

            // The barcode is only taken over when the item has none. The scanpal KOD for the
            // series is copied into nomen.BAR_KOD and added to bar_kod with VRSTA 'B'. The code is
            // also kept in the barkod field.
            if(bar_kod.length()==0){
           dodajUslov("SERIJA",serija);
           CursorTableModel serijabarkod=findCol("scanpal","KOD");
           
           barkod=!serijabarkod.isEmpty()?serijabarkod.getStringAtCol("KOD"):"";
           
            ArrayList<Object> paramsnomen=new ArrayList<Object>();
            paramsnomen.add(new Integer(nomenid));
            IzmjenaPoljaZaDokument.izmjeniPolje(barkod,"NOMEN","BAR_KOD"," where  ID=? ",paramsnomen);

            dodajUslov("VRSTA","B");
            dodajUslov("KOD",barkod);
            dodajUpis("NOMENID",nomenid);

            insertTab("bar_kod");
            }
        }

    // PRENOSNICA

        if(vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")){
            result=prenosnice();
        }

        //nivelacija
        
       if ((!vrsta_skla_prs.equalsIgnoreCase("M")||vrsta_skla.equalsIgnoreCase("M")||Opcije.pu_nabcen)) {
            if (Opcije.nivelacija && !vrstaSkladista.equalsIgnoreCase("P") &&(vrprom.equalsIgnoreCase("UL")
                    || vrprom.equalsIgnoreCase("PU")
                    || vrprom.equalsIgnoreCase("U1"))) {
                // Read before automatskaNivelacija runs, so the decision about other warehouses
                // uses the flag as it was on entry.
                boolean nivelacijaOstalihSkladista = !nivelacijaKalkulacije;
                automatskaNivelacija(sklaid, lager);
                if (opcijaCijenaSvaSkladista && nivelacijaOstalihSkladista) {

                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    // Groups stock per warehouse of the company and joins the current cenovnik row
                    // for the same warehouse and item, and also the same year when several years
                    // are kept.
                    String sql = new StringBuilder("SELECT L.SKLAID,C.PRODCENA,ROUND(SUM(L.KOLUL-L.KOLIZ))ZALIHE ").append(" FROM lager L ").append(" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID ").append(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "").append(" AND L.NOMENID = C.NOMENID ").append(" WHERE L.SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')").append(Opcije.viseGodina ? " AND L.GODINA=?" : " ").append(" AND L.NOMENID=? GROUP BY L.SKLAID").toString();
                    rs = DataCollector.vratiKursorZa(sql, params);



                    for (int i = 0; i < rs.getRowCount(); i++) {

                        // Other warehouses with positive stock are leveled at their own quantity.
                        // The current warehouse, and any with zero or negative stock, get PRODCENA
                        // set straight to malcen. For example, warehouse 7 with 12 units is
                        // leveled for 12, while warehouse 9 with 0 units just receives the new
                        // price.
                        if (rs.getIntAtCol(i, "SKLAID") != sklaid && rs.getDoubleAtCol(i, "ZALIHE") > 0) {
                            automatskaNivelacija(rs.getIntAtCol(i, "SKLAID"), rs.getDoubleAtCol(i, "ZALIHE"));
                        } else {
                            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                            paramsUpdate.add(rs.getIntAtCol(i, "SKLAID"));
                            paramsUpdate.add(nomenid);
                            IzmjenaPoljaZaDokument.izmjeniPolje(malcen, "cenovnik", "PRODCENA", " where SKLAID=? AND NOMENID=? ", paramsUpdate);
                        }
                    }


                }

                // cijene na skladistima 2, 3 i 4 sa uracunatim PDV-om

                if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 && sklaid == 1) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=2 AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=3 AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=4 AND NOMENID=? ", paramsUpdate);
                }

            }

            // Writes prices with a stock of 0 for the current retail warehouse.
            if (Opcije.cen_update && sklaMaloprodaja) {
                if (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("PU")) {
                    Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, 0, malcen, nabcen);
                }
            }
        }
        // For UL lines with cen_update and option value 356, nabcen becomes NABCENA for this item
        // in every warehouse of the company.
        if (vrprom.equalsIgnoreCase("UL") && Opcije.cen_update && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(Procedure.sifra_preduzeca);
            paramsUpdate.add(nomenid);
            IzmjenaPoljaZaDokument.izmjeniPolje(nabcen, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=?) AND NOMENID=? ", paramsUpdate);
        }
        // zatvaranje ulaza od kupca
        if (result && (vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA))) {
            ZatvaranjeUlazaOdKupca form1 = new ZatvaranjeUlazaOdKupca(application.getMainFrame(), sklaid, komtid, sifrak, txtSifrakNatpis.getText(), prometid, rbr, nomenid, sifran, txtSifranNatpis.getText(), kol);
            if (form1.execute()) {
                SystemOut.println(" dddd ");
            }
        }

       // For UK lines, leveling uses the line quantity kol rather than the stock in lager. This
       // test also accepts the retail-to-retail case covered by opcija_pu_nabcen_mm.
       if ((!vrsta_skla_prs.equalsIgnoreCase("M")||vrsta_skla.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) {
            if (Opcije.nivelacija && !vrstaSkladista.equalsIgnoreCase("P")) {
                if (vrprom.equalsIgnoreCase("UK")) { // nivelacija za otkup
                    automatskaNivelacija(sklaid, kol);
                }            
            }
        }
        // Returns the outcome of the last step that set result: the item insert, or prenosnice()
        // for PU and PI lines.
        return result;
    }

}
