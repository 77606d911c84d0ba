/*
 * Loads, deletes from and prints one stock document in the promet table, keyed by warehouse
 * (sklaid), document type (vrprom), number (dok), counter-warehouse (prsid) and, with several
 * years kept, the year. citanje reads the header row into the working fields and a parallel set of
 * stari_ fields. It then reads the partner from komt, and for a new document under Opcije.robnomat
 * it prefills the account and the date. deletePressed asks for confirmation before handing the
 * delete to PrometFrame. printPressed can first flag the document and its paired PI document for
 * exchange, then opens the calculation report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener{   
    
    private int sifras=0;    
    private int prs=0;      
    private String vrprom="";
    private String jci="";
    /**
     * Each stari_ field holds the value exactly as citanje read it from the row, kept next to the
     * working copy of the same column.
     */
    private String stari_jci="";
    private String stari_pdv_dod="";
    private String zemlja="";
    /**
     * Starts true, while stari_usklanjenost starts false, so the two differ until citanje reads
     * USKLADJENOST with nafta on.
     */
    private boolean uskladjenost=true;
    private String kompenzacija="";    
    private String stara_kompenzacija="";    
    
    private int sklaid=0;
    private int prsid=0;  
    private int prometid=0;
    private int komtid=0;    
    private double trosak;
    private double stari_trosak;
    private double odnos;
    
    private int dok=0;    
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;    
    private int sifrak;
    
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stari_valuta;    
    private String stari_racun;
    private int stari_sifrak;
    private String stari_zemlja;
    private boolean stari_usklanjenost=false;
    private int rbr;    
    private String komt_entitet;
    private String svojstvo_kupca="";    
    private String staro_svojstvo_kupca="";
    private String pdv_dod="";
    private String opis="";
    private String stari_opis="";
    
    private int kuf=0;
    
    private JTextField txtDok;
    
    /**
     * When true, citanje also reads PUTNIK into putnik and stari_putnik.
     */
    boolean opcija_putnik=false;
    
    private int putnik=0;
    private int stari_putnik;
    
    private int godina=0;

    /**
     * When true, citanje also reads ZEMLJA and USKLADJENOST with their stari_ copies.
     */
    private boolean nafta=false;
       
    
    @Override
    public void deletePressed(Component aControl) {
        // Reads the selected item first, so rbr in the prompt and the superclass delete both refer
        // to it; with no item found nothing happens.
        citanjeStavke();
        if (stavkaPronadjena==false){
            return;
        }
        boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Stavku \"").append(rbr).append("\"").toString());
        if (potvrda==false) {
            return;
        }            
        
        super.deletePressed(aControl);
    }
    
    public void printPressed(Component aControl) {
    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401){
        // dokument i odgovarajuci PI dokument na drugom skladistu oznacavaju se za razmjenu
        saEkrana();
        ArrayList <Object> params=new ArrayList<>();
        params.add(new Integer(sklaid)); 
        params.add(new String(vrprom));
        params.add(new Integer(dok));
        params.add(new Integer(prsid));
        CursorTableModel rs_provjera=DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
        // Updates only when the row exists, so a document not yet saved is left alone.
        if(!rs_provjera.isEmpty()){
            DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);            
        }
        // Targets the paired document by swapping the warehouses and using type PI. For sklaid=3,
        // prsid=7, dok=15 the first update flags (3, vrprom, 15, 7) and this one flags (7, "PI",
        // 15, 3).
        params=new ArrayList<>();
        params.add(new Integer(prsid)); 
        params.add("PI");
        params.add(new Integer(dok));
        params.add(new Integer(sklaid));
        rs_provjera=DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
        if(!rs_provjera.isEmpty()){
            DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);            
        }
    }
    // Runs whatever the option value is, so the report opens with or without the exchange flags.
    application.showFrame(new IzvjestajKalkulacije(application,sifras,godina,vrprom,dok,prs));                
    }
    
    @Override
    public boolean citanje() {
        saEkrana();        
        boolean opc_zabrana_izmjene=Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // The option's number is the one user allowed to change posted documents; with the option
        // off it is 0 and never used.
        int korisnik_za_izmjenu=Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)?(int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE):0;
        this.onShow();
        this.podesiSaldo();
        this.dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {this.dodajUslov("GODINA", godina);}
        this.dodajUslov("VRPROM", vrprom);
        this.dodajUslov("DOK", dok);
        this.dodajUslov("PRSID", prsid);
        // The conditions added through dodajUslov above form the filter; GODINA is included only
        // when several years are kept.
        CursorTableModel rs = this.readTab("promet");
        slogPronadjen = !rs.isEmpty();
        boolean knjizeno_dok=!rs.isEmpty()?rs.getBoolEunAtCol("KNJIZENO"):false;
        if (knjizeno_dok){                
            // With the restriction on, any user other than the allowed one is refused and focus
            // goes back to the document number.
            if(opc_zabrana_izmjene&&korisnik_za_izmjenu!=Procedure.kor_javna){
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Dokument \"").append(dok).append("\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !").toString());
                SystemOut.println("--------citanje1--------------");
                SwingUtil.setFocusTo(txtDok,true);       
                return false;
            }
            // The allowed user, or anyone when the restriction is off, may still reopen the posted
            // document after confirming.
            boolean potvrda=SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Dokument \"").append(dok).append("\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?").toString());
            if (potvrda==false) {
                SwingUtil.setFocusTo(txtDok,true);        
                return false;
            }                            
        }          
        // With no row, dates become null, strings "" and numbers 0, giving an empty header for a
        // new document.
        this.dpo = slogPronadjen?rs.getDateAtCol("DPO"):null;
        this.dpor = slogPronadjen?rs.getDateAtCol("DPOR"):null;
        this.valuta = slogPronadjen?rs.getDateAtCol("VALUTA"):null;
        this.racun = slogPronadjen?rs.getStringAtCol("RACUN"):"";
        this.pdv_dod = slogPronadjen?rs.getStringAtCol("PDV_DOD"):"";    
        if (Opcija.ukljuceno(Opcija.ICM)){
            this.kompenzacija = slogPronadjen?rs.getStringAtCol("KOMPENZACIJA"):"";
        }
        if (Opcija.ukljuceno(Opcija.ICM)){
            this.stara_kompenzacija = slogPronadjen?rs.getStringAtCol("KOMPENZACIJA"):"";
        }
        if(nafta==true){
        this.zemlja = slogPronadjen?rs.getStringAtCol("ZEMLJA"):"";
        }
        if(nafta==true){
        this.uskladjenost = slogPronadjen?rs.getBoolEunAtCol("USKLADJENOST"):false;
        }
        this.opis = slogPronadjen?rs.getStringAtCol("OPIS"):"";
        this.stari_opis = slogPronadjen?rs.getStringAtCol("OPIS"):"";
        // TROSAK is read only when the company add-on value is 1320, and stari_trosak copies it so
        // later changes can be compared.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320){
            this.trosak = slogPronadjen?rs.getDoubleAtCol("TROSAK"):0;
            this.stari_trosak=this.trosak;
        }
        this.odnos = slogPronadjen?rs.getDoubleAtCol("ODNOS"):0;
        this.komtid = slogPronadjen?rs.getIntAtCol("KOMTID"):0;
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6){
            this.svojstvo_kupca = slogPronadjen?rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
        }                
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6){
            this.staro_svojstvo_kupca = slogPronadjen?rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
        }  
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34){
            this.kuf = slogPronadjen?rs.getIntAtCol("KUF"):0;
        }        
        //ID
        this.prometid = slogPronadjen?rs.getIntAtCol("ID"):0;
        this.jci = slogPronadjen?rs.getStringAtCol("JCIBROJ"):"";
        // Falls back to DPO only in the working field; stari_dpor below still takes the raw DPOR
        // column, which may be null.
        if (dpor==null) dpor=dpo;
        
        this.stari_dpo = slogPronadjen?rs.getDateAtCol("DPO"):null;
        this.stari_dpor = slogPronadjen?rs.getDateAtCol("DPOR"):null;
        this.stari_valuta = slogPronadjen?rs.getDateAtCol("VALUTA"):null;
        // For a missing row these stari_ strings default to "0" instead of "", so they never equal
        // the empty working values of a new document.
        this.stari_racun = slogPronadjen?rs.getStringAtCol("RACUN"):"0";
        if(nafta==true){
        this.stari_zemlja = slogPronadjen?rs.getStringAtCol("ZEMLJA"):"0";
        }
        if(nafta==true){
        this.stari_usklanjenost = slogPronadjen?rs.getBoolEunAtCol("USKLADJENOST"):false;        
        }
        this.stari_pdv_dod= slogPronadjen?rs.getStringAtCol("PDV_DOD"):"0";
        this.stari_jci= slogPronadjen?rs.getStringAtCol("JCIBROJ"):"0";
        if(this.opcija_putnik){this.putnik = slogPronadjen?rs.getIntAtCol("PUTNIK"):0;}
        if(this.opcija_putnik){this.stari_putnik = slogPronadjen?rs.getIntAtCol("PUTNIK"):0;}
        
        SystemOut.println(new StringBuilder().append("sifrak1-").append(sifrak).toString());
        // The partner row is looked up by the KOMTID just read; when none is found entitet is ""
        // and both sifrak fields are 0.
        this.dodajUslov("ID", komtid);
        rs = this.readTab("komt");
        this.komt_entitet = !rs.isEmpty()?rs.getStringAtCol("ENTITET"):"";
        this.sifrak = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        this.stari_sifrak = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        SystemOut.println(new StringBuilder().append("sifrak2-").append(sifrak).toString());

        // A new document's account is taken from the TEL column of the warehouse, and from the
        // counter-warehouse when that is empty.
        if (Opcije.robnomat && !slogPronadjen) {
            this.dodajUslov("ID", sklaid);
            rs =this.findCol("skla", "TEL");
            racun = !rs.isEmpty()?rs.getStringAtCol("TEL"):"";
            if (racun.length()==0) {
                this.dodajUslov("ID", prsid);
                rs =this.findCol("skla", "TEL");
                racun = !rs.isEmpty()?rs.getStringAtCol("TEL"):"";        
            }             
        }        

        // A new document's DPOR becomes the latest DPOR among this warehouse's documents of the
        // same type (and year), replacing the DPO fallback; it is null when the query returns
        // nothing.
        if (Opcije.robnomat && !slogPronadjen) {
            this.dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) { this.dodajUslov("GODINA", godina);}
            this.dodajUslov("VRPROM", vrprom);
            rs = this.findCol("promet", "MAX(DPOR)DPOR");
            dpor = !rs.isEmpty()?rs.getDateAtCol("DPOR"):null;
        }
        // False both for a new document and, through the early returns above, when opening a
        // posted document is refused or not confirmed.
        return slogPronadjen;
    }
}
