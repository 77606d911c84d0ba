package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

public class PrometUlaz extends PrometFrame implements ActionListener
{
    // vlastite promenljive
    private String vrstaSkladista="";
    private boolean sklaMaloprodaja=false;
    private String vrprom="";
    private int sklaid=0;
    private int prsid=0;
    private int prometid=0;
    private int nomenid=0;
    private int dok=0;
    private Date dpo;
    private int rbr;
    private double kol;
    private double malcen;
    private double nabcen;
    private String poreskaTarifa="";
    private double pdv;
    private boolean nivelacijaKalkulacije=false;
    private int godina=0;

    
    /**
     * Funkcija za automatsku nivelaciju za ostala skladista
     */
    protected boolean automatskaNivelacija(int aSklaid, double aZalihe)
    {
        CursorTableModel rs=null;
        boolean result = false;
        
        Procedure.cenaNomen(nomenid,aSklaid,godina,vrstaSkladista);
        double ni_stara=Procedure.pom_prodajna_cena; //ovo je stara cena za to skladiste

        SystemOut.println("nivelacije--------1--"+aSklaid);
        SystemOut.println("nivelacije----mal----1--"+malcen);
        SystemOut.println("nivelacije----st----1--"+ni_stara);
        SystemOut.println("nivelacije----zal----1--"+aZalihe);
        //nivelaciju radimo samo ako ima razlike u ceni
        if(malcen!=ni_stara && aZalihe!=0) //moze sa aZalihe<0 ili > 0
        {

            double ni_razlika=0;


            
            // razlika u ceni
            ni_razlika=(nivelacijaKalkulacije?ni_stara-malcen:malcen-ni_stara);

            // koliko uzimamo zaliha 
            double ni_kol=(nivelacijaKalkulacije?kol:aZalihe); //kol zbog nivelacije kalkulacije

            // nabavna cena
            double ni_nabcen=(nivelacijaKalkulacije?ni_stara:malcen); //ako je nivelacija kalkulacije stoji stara cena

            // tarifa
            String ni_tarifa=poreskaTarifa;

            // broj dokumenta
            int ni_brojDokumenta=vrprom.hashCode()*1000+dok;

            // ovde uslov za sklaid
            dodajUslov("SKLAID",aSklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);

            // uslov za vrprom
            dodajUslov("VRPROM",(sklaid==aSklaid?vrprom:"NI"));
            if(sklaid==aSklaid) dodajUslov("DOK",(sklaid==aSklaid?dok:ni_brojDokumenta));
            
            // uslov za prsid
            dodajUslov("PRSID",prsid);
            
             // For another warehouse the existing NI header is the one whose NI_DOK is this
             // entry's prometid. For the own warehouse it is the entry row itself, keyed by VRPROM
             // and DOK.
             if(sklaid!=aSklaid) dodajUslov("NI_DOK",(sklaid==aSklaid?ni_brojDokumenta:prometid));

            // selekcija da dokument vec na njemu nije napravljen
            // ako je vec na njemu napravljen uzimamo njegov broj
            // ako nije broj se pronalazi u selectu
            rs=findCol("promet",(sklaid==aSklaid?"NI_DOK":"DOK"));
            
            // Zero means no leveling document is linked to this entry yet.
            int ni_dok=(!rs.isEmpty()?rs.getIntAtCol((sklaid==aSklaid?"NI_DOK":"DOK")):0);
            
            SystemOut.println("nivelacije----ni_dok----1--"+ni_dok);
            if(ni_dok!=0)
            {
                ni_brojDokumenta=ni_dok;
            }
            else
            {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(aSklaid);
                if(Opcije.viseGodina) paramsDok.add(godina);
                paramsDok.add("NI");
                //prvi slobodan broj za NI dokument
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? ":"")+" AND  VRPROM=? ", paramsDok, "DOK");
                
                // A zero from the first-free-number lookup keeps the computed number.
                if (ni_dok_prvi != 0)
                    ni_brojDokumenta = ni_dok_prvi;

                SystemOut.println("nivelacije----ni_dok_prvi----2--"+ni_dok_prvi);
            }

            //iznos razlike za celu kolicinu
            double ni_iznos_razlike=NumberUtil.round(ni_kol*ni_razlika,2);

            //iznos pdv
            double ni_izpdv = 0;
            if(Procedure.pdv_preduzeca&&sklaMaloprodaja)
                ni_izpdv=NumberUtil.round(((ni_iznos_razlike*pdv)/(100+pdv)),2);
            else
                ni_izpdv=0;
            
            //pdv
            double ni_pdv = 0;
            if(Procedure.pdv_preduzeca)
                ni_pdv = pdv;
            else
                ni_pdv = 0;
            
            SystemOut.println("nivelacije--------2"+vrprom);
            //sada pravimo novi dokument NI za to skladiste ako on vec ne postoji
            //ovde uslov za sklaid                       
            dodajUslov("SKLAID",aSklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","NI");
            dodajUslov("DOK",ni_brojDokumenta);
            dodajUslov("PRSID",0);

            // A missing dpo is written as the fixed date 01.01.0001.
            dodajUpis("DPO", (dpo==null?Util.strToDate("01.01.0001"):dpo));
            if (Dodatak.falcon()) 
                dodajUpis("VAL", (nivelacijaKalkulacije?"N":"D"));

            // Only a failed header insert returns false. Later write results do not change the
            // return value.
            result = insertTab("promet");
            if(!result) 
                return false;
            
            //ovde uslov za sklaid
            dodajUslov("SKLAID",aSklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","NI");
            dodajUslov("DOK",ni_brojDokumenta);
            dodajUslov("PRSID",0);
            rs = findCol("promet","ID");
            
            // selektovanje promidniv za nivelaciju da bismo ga stavljali u promets
            int promid_niv = rs.getIntAtCol("ID");
            
           // uslov za promets za nivelaciju
            dodajUslov("PROMETID",promid_niv);
            dodajUslov("RBR",rbr);

            
            rs = findCol("promets","RBR");
           
            
            // The item is written only once per header and RBR, so a repeated call adds no second
            // row and does not write the price again.
            if(rs.isEmpty())
            {
                SystemOut.println("nivelacije--------3"+vrprom);
                dodajUslov("PROMETID",promid_niv);
                dodajUslov("RBR",rbr);

                dodajUpis("NOMENID", nomenid);

                dodajUpis("KOL", ni_kol);
                // STARA always holds the price before the change, whichever direction is used.
                dodajUpis("STARA", (nivelacijaKalkulacije?malcen:ni_stara));
                dodajUpis("NABCEN", ni_nabcen);
                dodajUpis("MALCEN", ni_razlika);

                //iznos razlike za celu kolicinu
                dodajUpis("IZNMALD", ni_iznos_razlike);
                dodajUpis("IZND", ni_iznos_razlike);
                dodajUpis("POREZID", ni_tarifa);
                //stopa pdv
                dodajUpis("PDV", ni_pdv);
                
                //iznos pdv
                dodajUpis("IZPDV", ni_izpdv);
                dodajUpis("IZM_CENE", (nivelacijaKalkulacije?"N":"D"));
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                result = insertTab("promets");
                // Calculation leveling keeps the stored price, matching IZM_CENE set to "N".
                if(!nivelacijaKalkulacije) 
                   Procedure.upisCena(nomenid, aSklaid, godina, vrstaSkladista, 0, malcen, nabcen);
            }

            // The link is written only for a newly numbered NI document. For the own warehouse the
            // entry document gets NI_DOK set to the NI number. For another warehouse the NI header
            // gets NI_DOK set to prometid, which is what the deletion query matches on.
            if(ni_brojDokumenta!=ni_dok)
            {
                SystemOut.println("nivelacije----ni_dok----3--"+ni_dok);

                //update na prometu da bi smo znali koja nivelacija pripada ovom dokumentu
                dodajUslov("SKLAID",aSklaid);
                if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                dodajUslov("VRPROM",(sklaid==aSklaid?vrprom:"NI"));
                dodajUslov("DOK",(sklaid==aSklaid?dok:ni_brojDokumenta));
                dodajUslov("PRSID",prsid);

                dodajUpis("NI_DOK", (sklaid==aSklaid?ni_brojDokumenta:prometid));
    
                result = insertTab("promet");

            }
           
            // The calculation-leveling flag is cleared, so it applies to one leveling only.
            nivelacijaKalkulacije=false;
        }
        return true;
       
         
        
    }//automatskaNivelacija
    
    
    /**
     * Brisanje automatske nivelacije sa ostalih skladista prilikom brisanja ulaza
     */
    protected void brisanjeAutoNivelacijeOstalaSkladista(CursorTableModel pom_brisi, int aRbr)
    {
        // stara cena
        double ni_stara;
        boolean result;
        boolean izm_cene=false;

        String sql_nivelacija=null;
        CursorTableModel nivelacija=null;
        ArrayList<Object> params = new ArrayList<Object>();
        
        
        //ucitavamo da li je bilo nivelacije za ostala skladista
        if(Opcije.viseGodina) params.add(godina);
        // Parameters are added in the order of the placeholders: GODINA if used, then VRPROM,
        // NI_DOK, and RBR.
        params.add("NI");
        params.add(prometid);
        // An aRbr of 0 selects every leveling item of this entry.
        if(aRbr!=0)params.add(aRbr);
        
        
        // selekcija stavki nivelacije vezanih za ovaj promet
        sql_nivelacija=("SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE,S.ID SKLAID, S.VRSTA_SKLADISTA "
                +" FROM promets AS PS "
                +" LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
                +" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
                +" WHERE"+(Opcije.viseGodina ? "  P.GODINA=? AND ":"")+" P.VRPROM = ? "
                +" AND P.NI_DOK = ? "+(aRbr!=0?" AND PS.RBR = ?" : ""));
        
        nivelacija= DataCollector.vratiKursorZa(sql_nivelacija,params);
        
        SystemOut.println("nivelacije--------ostale1**************"+aRbr);

        for(int j=0;j<nivelacija.getRowCount();j++)
        {

            ni_stara=nivelacija.getDoubleAtCol(j,"STARA"); //ovde stara cena za to skladiste

            izm_cene=nivelacija.getBoolEunAtCol(j,"IZM_CENE");
            
            //sifra artikla
            int ni_sifran=nivelacija.getIntAtCol(j,"NOMENID");

            double nabcenW=0;
            boolean brisiRed=false;
            // red se brise samo ako je medju stavkama za brisanje
            for(int k=0;k<pom_brisi.getRowCount();k++)
            {
                // If several rows share the RBR, the last one's NABCEN is used.
                if(pom_brisi.getIntAtCol(k, "RBR")==nivelacija.getIntAtCol(j,"RBR"))
                {
                    nabcenW=pom_brisi.getDoubleAtCol(k, "NABCEN");
                    brisiRed=true;
                }
            }
            SystemOut.println("nivelacije-------ostale2**************"+aRbr);
            if(brisiRed)
            {
                SystemOut.println("nivelacije-------ostale3**************"+aRbr);
                //uslov za promets
                dodajUslov("PROMETID",nivelacija.getIntAtCol(j,"PROMETID"));
                dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));

                // The row is stamped with Procedure.kor_javna before it is deleted.
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                //uslov za promets
                dodajUslov("PROMETID",nivelacija.getIntAtCol(j,"PROMETID"));
                dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));
            
                result = deleteTab("promets");
            
                //update cena
                if(result && izm_cene)
                {
                    // The old price is restored only if the delete succeeded and the item had
                    // changed the price.
                    Procedure.upisCena(ni_sifran,nivelacija.getIntAtCol(j,"SKLAID"),godina,
                            nivelacija.getStringAtCol(j,"VRSTA_SKLADISTA"),0,ni_stara,nabcenW);
                }
            }
        }
        

    }//brisanjeAutoNivelacijeOstalaSkladista
    
    

}
