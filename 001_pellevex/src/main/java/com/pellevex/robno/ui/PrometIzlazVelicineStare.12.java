package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Screen for issue documents with per-size stock. citanjeTab2 fills the item fields from the
 * article, stock and price tables.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    // Polja
    private boolean serijaProvjera = true;
    private String vrprom = "";
    private String psopis = "";
    private double kompak = 0;
    private double bod = 0;
    private Date dpo = null;
    private String racun = "";
    private String jm = "";
    private double minzal = 0;
    private int sifrak = 0;   
    private double akciza = 0;
    private boolean pdvkomt = true;   
    private int kategrijaKupca = 0;
    private boolean komision = true;
    // tab2
    private double pdv = 0;
    private int rbr = 0; 
   
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private double ukalkmarza = 0;
    // velicine
    private int velicina = 0;
    private String vel1;
    private String vel2;
    private String vel3;
    private String vel4;
    private String vel5;
    private String vel6;
    private String vel7;
    private String vel8;
    private String vel9;
    private String vel10;
    private String vel11 = "";
    private String vel12 = "";
    private String vel13 = "";
    private String vel14 = "";
    private String vel15 = "";
    private String vel16 = "";
    private String vel17 = "";
    private String vel18 = "";
    private String vel19 = "";
    private String vel20 = "";
    // velicine            
    private double v1_zal = 0;
    private double v2_zal = 0;
    private double v3_zal = 0;
    private double v4_zal = 0;
    private double v5_zal = 0;
    private double v6_zal = 0;
    private double v7_zal = 0;
    private double v8_zal = 0;
    private double v9_zal = 0;
    private double v10_zal = 0;   
    private double v11_zal = 0;
    private double v12_zal = 0;
    private double v13_zal = 0;
    private double v14_zal = 0;
    private double v15_zal = 0;
    private double v16_zal = 0;
    private double v17_zal = 0;
    private double v18_zal = 0;
    private double v19_zal = 0;
    private double v20_zal = 0;
    // tab3
    private double zalihe = 0;
    private double tezina = 0;
    private boolean oznakciza = true;
    private double malcen = 0;
    private double velcen = 0;
    private String sifpor = "";
    private String vrsta_skla = "";
    private double nabcen = 0;
    // IDi
    private int nomenid = 0;
    private int porezid = 0;
    private int komtid = 0;
    private int prometid = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int godina = 0;    
    private double usl_cena = 0;  
    private String oznakaArtikla = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private JTextField txtSifrasVrsta;
    private JTextField txtRacun;
    private JTextField txtKasa;
    private JTextField txtPsOpis;
    private JTextField txtSerija;
    private JTextField txtZalihe;
    private JTextField txtBar;
    private JTextField txtPoslCena;
    
    // Opcije
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    // Opcija ukljucenosti opisa stavki prometa
    boolean opcija_psopis = false;
    boolean opcijaHermes = false;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_velicina = false;    
    boolean opcija_trigma = false;
    // hermes
    private boolean riflet = false;
    
    /**
     * Reads the entered values and loads everything the item row needs, in this order: client VAT
     * flag, article, serial, sizes, tax, stock, prices, row description, consignment checks and
     * cash terms. Returns false when there is nothing to read, the serial is unknown or a
     * consignment check fails. Ends with true after a complete read.
     */
    public boolean citanjeTab2() {
        saEkrana();
        // Bez serije i sa bar kodom "0" ne cita se tab2
        if (serija.length() == 0 && bar.equalsIgnoreCase("0")) {
            return false;
        }

        // PDV komitenta
        // ----------------------------------------------------------------------------------------------------------        
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = findCol("komt", "PDV");
        boolean result = !rs.isEmpty();
        // A missing client counts as not liable for VAT.
        pdvkomt = result ? (rs.getBoolEunAtCol("PDV")) : false;
                      
        //----ICM---kategorija kupca
        if (Opcija.ukljuceno(Opcija.ICM)) {
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rsKategorija = findCol("komt", "KATEGORIJA2");
        kategrijaKupca = !rsKategorija.isEmpty() ? (rsKategorija.getIntAtCol("KATEGORIJA2")) : 0;
        }
        // ------------------------------------------------

        // JM, Naziv i TEZINA..
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        if (opcija_multilevel) {
           bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        // Weight is zeroed when the client is a VAT payer. Further down, velcen takes this weight
        // only for articles flagged OZNAKCIZA. Example: a weight of 2.5 gives velcen 2.5 for a
        // non-VAT client and 0 for a VAT-paying one.
        tezina = spoljnaPronadjena ? (pdvkomt ? 0 : rs.getDoubleAtCol("TEZINA")) : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        // ---------------------------------------------
        // TREND
        if (Dodatak.trend()) {
            // With TREND the barcode is replaced by the catalogue number. If the article is
            // missing, bar becomes empty while the text field keeps what was typed.
            bar = spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "";
            if (spoljnaPronadjena) {
                txtBar.setText(bar + "");
            }
            potvrda.odreaguj = true;
        }
        // HERMES
        if (opcijaHermes) {
            riflet = spoljnaPronadjena ? rs.getBoolEunAtCol("RIFLET") : false;
        }       
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;

        // Kept locally because the serial lookup clears nomenProizvod. The description step below
        // needs the product type from nomen.
        String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        // Velicinaa
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }
        // Akciza samo za vrstu V
        akciza = 0;
        if("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim()))
            akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;

        // Pronalazi artikal po seriji
        // ---------------------------------------------------------------------        
        boolean opcija_nabcenaSerija=false;
        // Purchase price per serial is only considered when serials are enabled.
        if(Opcije.serija){
            opcija_nabcenaSerija=Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }
        if (serija.length() != 0) {
            // SERIJE
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                // Placeholders are bound by position, so the list must follow the "?" order of the
                // chosen SQL. The medikofarm "C" query has no sklaid placeholder because its
                // warehouse is fixed to SIFRAP 1 and SIFRA 1. Its article filter uses sifran, not
                // nomenid.
                ArrayList<Object> params = new ArrayList<Object>();
                if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
                      if(Opcije.viseGodina){
                            params.add(godina);
                        }
                      params.add(serija);
                      if(nomenid!=0){
                            params.add(sifran);
                        }
                }else{
                    params.add(sklaid);
                        if(Opcije.viseGodina){
                            params.add(godina);
                        }
                        params.add(serija);
                        if(nomenid!=0){
                            params.add(nomenid);
                        }
                }
                
                // Only for medikofarm "C": the serial is looked up in the database named by
                // Procedure.baza with "_cg" removed. The article is then mapped to this firm's
                // nomen row with the same SIFRA.
                String bazaSerija=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))? Procedure.baza.replaceAll("_cg","")+"." : "";
                    String sql_serija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?
                       "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija?",PS.NABCEN ":"")+
                    " FROM "+bazaSerija+"promet AS P "+
                    " LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID "+
                    " LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID "+
                    " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID "+
                    " LEFT OUTER JOIN nomen AS N ON N.SIFRAP="+Procedure.sifra_preduzeca+" AND N.SIFRA=N1.SIFRA "+
                    " WHERE  S.SIFRAP = 1 AND S.SIFRA=1  "+(Opcije.viseGodina ? " AND P.GODINA=? " : "")+
                    "   AND PS.SERIJA = ? "+((nomenid!=0)?" AND N.SIFRA=? ":"")+
                    " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" :
                    "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija?",PS.NABCEN ":"")+
                    " FROM promet AS P "+
                    " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                    " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")+
                    "   AND PS.SERIJA = ? "+((nomenid!=0)?" AND NOMENID=? ":"") +
                    " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" ;
                if(Opcija.ukljuceno(Opcija.BUTIK)){
                   // BUTIK serials carry no expiry date. replaceAll drops the column from both
                   // SELECT and GROUP BY, which is why rok_trajanja is not read below.
                   sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA","");
                }
                CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                result = !t.isEmpty();
                // More than one row means the serial matches several articles or several expiry
                // dates. The field is cleared so the user picks the article first.
                if (result && (t.getRowCount()>1)) {
                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return true;
                }
                if (result && (t.getRowCount()==1)) {                   
                    SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());                    
                     jm = result ? t.getStringAtCol("JM") : "";
                     porezid = result ? t.getIntAtCol("POREZID") : 0;
                     nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
                     nomenProizvod = "";
                     sifran = result ? t.getIntAtCol("SIFRA") : 0;
                     if(!Opcija.ukljuceno(Opcija.BUTIK)){
                         rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                     }
                     nomenid = result ? t.getIntAtCol("ID") : 0;
                     kompak = result ? t.getDoubleAtCol("KOMPAK") : 0.0;
                     // rs still holds the nomen row here, so the margin comes from the article
                     // read earlier, not from the serial row.
                     ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
                     if(opcija_nabcenaSerija){
                         nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;                         
                     }
                    
                } else {                   
                    // When serijaProvjera is false, the "unknown serial" message is suppressed for
                    // this one call and the flag is reset, so the next call checks again. In both
                    // cases the read stops with false.
                    if(serijaProvjera){
                            SwingUtil.prikaziNeispravanUnos(this,"Unešen je nepostojeći serijski broj!");                    
                            txtSerija.setText("");
                            SwingUtil.setFocusTo(txtSerija, true);
                        }else{
                           
                            serijaProvjera=true;
                       }                  
                    return false;
                }
            }
        }
        
        //------------------VELICINA
        if (opcija_velicina) {
           // The size labels are loaded only with the size option. An unknown size set gives empty
           // labels.
           dodajUslov("SIFRA", velicina);
           rs = readTab("velicina");
           result = !rs.isEmpty();
           vel1 = result ? rs.getStringAtCol("V1") : "";
           vel2 = result ? rs.getStringAtCol("V2") : "";
           vel3 = result ? rs.getStringAtCol("V3") : "";
           vel4 = result ? rs.getStringAtCol("V4") : "";
           vel5 = result ? rs.getStringAtCol("V5") : "";
           vel6 = result ? rs.getStringAtCol("V6") : "";
           vel7 = result ? rs.getStringAtCol("V7") : "";
           vel8 = result ? rs.getStringAtCol("V8") : "";
           vel9 = result ? rs.getStringAtCol("V9") : "";
           vel10 = result ? rs.getStringAtCol("V10") : "";
           vel11 = result ? rs.getStringAtCol("V11") : "";
           vel12 = result ? rs.getStringAtCol("V12") : "";
           vel13 = result ? rs.getStringAtCol("V13") : "";
           vel14 = result ? rs.getStringAtCol("V14") : "";
           vel15 = result ? rs.getStringAtCol("V15") : "";
           vel16 = result ? rs.getStringAtCol("V16") : "";
           vel17 = result ? rs.getStringAtCol("V17") : "";
           vel18 = result ? rs.getStringAtCol("V18") : "";
           vel19 = result ? rs.getStringAtCol("V19") : "";
           vel20 = result ? rs.getStringAtCol("V20") : "";           
       }
       //---------------------------------

        // POREZ
        // ---------------------------------------------------------------------
        dodajUslov("ID", porezid);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

        // Zalihe i cijena
        // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        // ZALIHE        
         dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        SystemOut.println("---------------------------------------zalihe="+zalihe);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        SystemOut.println("---------------------------------------sklaid="+sklaid);
        // Available stock is received minus issued minus reserved, rounded to 3 decimals. Example:
        // 10 - 3.5 - 1.25 = 5.25.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")-rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        if (opcija_velicina) {
    
            v1_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v2_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v3_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v4_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v5_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v6_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v7_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v8_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v9_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v10_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v11_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL11") - rs.getDoubleAtCol("KOLIZ11") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v12_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL12") - rs.getDoubleAtCol("KOLIZ12") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v13_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL13") - rs.getDoubleAtCol("KOLIZ13") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v14_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL14") - rs.getDoubleAtCol("KOLIZ14") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v15_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL15") - rs.getDoubleAtCol("KOLIZ15") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v16_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL16") - rs.getDoubleAtCol("KOLIZ16") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v17_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL17") - rs.getDoubleAtCol("KOLIZ17") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v18_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL18") - rs.getDoubleAtCol("KOLIZ18") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v19_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL19") - rs.getDoubleAtCol("KOLIZ19") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v20_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL20") - rs.getDoubleAtCol("KOLIZ20") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            
        }

        // Zalihe veznog skladista
        // ---------------------------------------------------------------------
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")-rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        }

        // CIJENE
        Procedure.cenaNomen(this.nomenid, this.sklaid, godina,vrsta_skla);
        
        // The purchase price stays the one taken from the serial row only when that option is on,
        // a serial is present and Opcije.serija is set. Otherwise it comes from the price lookup
        // just made.
        if(!opcija_nabcenaSerija || serija.length()==0 || !Opcije.serija){
            nabcen = Procedure.pom_nabavna_cena;
        }

        //Optija Prodajna cena uzima cenu iz drugog skladista za izlaz
        boolean prodcenIz_drugo_skla= Opcija.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        int pom_sklaid=Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        // For warehouse type "V" with this option, the selling price is re-read from the warehouse
        // named in the option. If that is 0, the connected warehouse is used, otherwise the own
        // warehouse. This runs after nabcen has been taken, so only malcen, minzal and later
        // values use the new lookup.
        if(prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")){//uslov za VP ovise koje veze
           Procedure.cenaNomen(nomenid, pom_sklaid!=0 ? pom_sklaid : (veznoid!=0 ? veznoid : sklaid), godina,vrsta_skla);
        }

        // Ukoliko se uci u tab2 preko kolone tab,
        if (!stavkaPronadjena) {
            if (opcKasaFiskal) {
                malcen = opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2);
            } else {
                malcen = Procedure.pom_prodajna_cena;
            }
        }

        // The inner check gives the same value as tezina itself, so velcen is tezina when
        // oznakciza is set and 0 otherwise.
        velcen = oznakciza ? (tezina != 0 ? tezina : 0) : 0;
        minzal = Procedure.pom_minzal;
        //ROBNOMAT
        if ((Opcije.robnomat) && (malcen == 0)) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(nomenid);
            String sql_cena = " ";
            sql_cena = "SELECT MALCEN FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                    + " WHERE P.SKLAID=?"
                    + " AND PS.NOMENID=? "
                    + " ORDER BY P.DPO DESC LIMIT 1";

            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
            
            malcen = !c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0;     
            nabcen = malcen;
        }
        //* SEP- usluge
        if (Opcija.ukljuceno(Opcija.SEP)) {
            // This call reloads the Procedure price fields for warehouse type "V". Any price read
            // after it comes from this lookup.
            Procedure.cenaNomen(this.nomenid, this.sklaid, godina,"V");
            usl_cena = Procedure.pom_prodajna_cena;
        }


        // KOMT i CIJENA
        if (komtid != 0) {
            // A non-blank option description is read as a dot-delimited list of warehouse ids, and
            // only the listed warehouses use the client's last price. For example, ".3.12."
            // matches sklaid 3 and 12 but not 1, because ".1." is absent. A blank description
            // falls back to the plain on/off switch.
            boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length()>0 ?
            Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).contains("." + sklaid + ".") :
            Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);

            if (opcIzlazMalcenKomt && nomenid!=0) {                
                ArrayList<Object> params = new ArrayList<Object>();
                 params.add(sklaid);
                 params.add(komtid);
                 params.add(nomenid);
                String sql_cena="SELECT MALCEN FROM promets AS PS " +
" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
" WHERE P.SKLAID=?" +
" AND P.KOMTID=?" +
" AND PS.NOMENID=? " +
" ORDER BY P.DPO DESC LIMIT 1";
               CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
               this.txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0)+"");
               // With no earlier sale to this client, the price field shows 0 but malcen keeps the
               // price already computed.
               malcen = (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : malcen);
               SystemOut.println("******malcen***1****"+malcen);
            }
        }
        //-----------------------------------------------------------------
        // OPISI STAVKE PROMETA        
        // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        SystemOut.println("----opcija_psopis---->"+opcija_psopis);
        SystemOut.println("----proizvod---->"+proizvod);
        SystemOut.println("----txtPsOpis.isFocusable()---->"+txtPsOpis.isFocusable()); 
        // The stored description for this document row is loaded first. For a service article
        // ("U") whose description field is not yet focusable, the field is enabled and focused and
        // the stored text is kept. Otherwise the field is disabled and its current text replaces
        // the stored one.
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            rs = readTab("psopis");
            psopis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
            if (proizvod.equalsIgnoreCase("U") && !txtPsOpis.isFocusable()) {
                txtPsOpis.setFocusable(true);
                SwingUtil.setFocusTo(txtPsOpis, true);
            } else {
                txtPsOpis.setFocusable(false);
                psopis = txtPsOpis.getText().trim();
            }
        }
        

        // SERIJA            
        // -----------------------------------------------------------------        
         if (nomenid != 0) {
            // SERIJE
            if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() == 0) {
               // Placeholders are bound by position. In the medikofarm "C" form, godina is added
               // twice in multi-year mode (once for the P2.GODINA subquery and once for the outer
               // P.GODINA), followed by sifran. In the default form, the reservation subquery
               // takes sklaid, godina and nomenid, then the outer query takes the same three
               // again. Any change to the SQL text must keep this order.
               ArrayList<Object> params = new ArrayList<Object>();
                if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
                      if(Opcije.viseGodina){
                            params.add(godina);
                        }   

                       if(Opcije.viseGodina){
                            params.add(godina);
                        }                        
                     
                      params.add(sifran);
                }else{
                    params.add(sklaid);
                    if(Opcije.viseGodina){
                            params.add(godina);
                        }          
                      params.add(nomenid);
                      params.add(sklaid);        
                    if(Opcije.viseGodina){
                            params.add(godina);
                        }                        
                      params.add(nomenid);
                }
                String bazaSerija=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))? Procedure.baza.replaceAll("_cg","")+"." : "";
                // LAGER is the signed sum of KOL*KOEF, positive for STRANA 'U' and negative
                // otherwise, minus quantities reserved on 'RZ' documents. Example: 10 in, 4 out
                // and 1 reserved gives 5. HAVING LAGER<>0 hides used-up serials except for vrprom
                // "PK".
                String sql_serija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?
                      "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "+"FROM "+
                      "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, "+
                      "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "+
                      "COALESCE((SELECT SUM(PS2.KOL) FROM "+bazaSerija+"predrac AS P2 "+
                      "LEFT OUTER JOIN "+bazaSerija+"predracs AS PS2 ON P2.ID = PS2.PREDRACID "+
                      "WHERE P2.SKLAID= P.SKLAID "+(Opcije.viseGodina ? " AND P2.GODINA=? " : "")+
                      " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = PS.NOMENID "+
                      "AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "+
                      "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"+
                      " FROM "+bazaSerija+"promet AS P"+
                      " LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID"+
                      " LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON PS.NOMENID=N.ID"+
                      " LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID"+
                      " LEFT OUTER JOIN "+bazaSerija+"vrsta AS V ON P.VRPROM=V.VRSTA"+
                      " WHERE S.SIFRAP = 1 AND S.SIFRA=1 "+
                      ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")+
                      " AND N.SIFRAP=1 AND N.SIFRA=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"+
                      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "+
                      ") AS T"+
                      (!vrprom.equalsIgnoreCase("PK") ? (" HAVING LAGER<>0") : "")+
                      "" :
                      Opcija.ukljuceno(Opcija.BUTIK) ?
                      "SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA FROM "+
                      "(SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, "+
                      "N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "+
                      " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "+
                      "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ?  "+
                      "AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA "+
                      " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "+
                      "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
                      "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                      " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "+
                      "LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "+
                      " WHERE P.SKLAID = ? "+((Opcije.viseGodina ? " AND GODINA = ? " : ""))+
                      " AND (V.STRANA = 'U' OR V.STRANA = 'I') "+
                      " AND  PS.NOMENID= ? "+
                      " GROUP BY PS.SERIJA,PS.NOMENID ) AS T "+
                      (!vrprom.equalsIgnoreCase("PK") ? (" HAVING LAGER<>0") : "")+
                      "" :      "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER " +(opcija_nabcenaSerija?",T.NABCEN  ":"")+
                      "FROM " +
                      "(SELECT PS.SERIJA,PS.ROK_TRAJANJA," +(opcija_nabcenaSerija?"PS.NABCEN,":"")+
                      " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER," +
                      " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                      "WHERE P2.SKLAID= ? "+((Opcije.viseGodina ? " AND P2.GODINA=? " : ""))+
                      " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA " +
                      "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                      " FROM promet AS P" +
                      " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                       " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                      " WHERE P.SKLAID = ? "+((Opcije.viseGodina ? " AND P.GODINA=? " : "")) +
                      " AND  NOMENID=? " +
                      " AND (V.STRANA = 'U' OR V.STRANA = 'I')"+
                      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
                      ") AS T" +
                      (!vrprom.equalsIgnoreCase("PK") ? (" HAVING LAGER<>0") : "");
                CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                result = !t.isEmpty();
                
                if (result && (t.getRowCount()>1)) {                    
                    String selection = null;
                    // For medikofarm "C" the dialog gets -1 as warehouse and sifran as article,
                    // matching the cross-database query above. If the dialog is cancelled, serija
                    // stays empty and zalihe keeps the warehouse total.
                    BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija,application,
                            (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? -1 : sklaid, godina,
                            (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? sifran : nomenid, potvrda,(!vrprom.equalsIgnoreCase("PK")));
                    if (bd.execute()) {
                        selection = bd.vratiIzbor();
                    }
                    if (selection != null) {
                        for (int i = 0; i < t.getRowCount(); i++) {
                            // The selected serial is matched without regard to case. The first
                            // matching row wins.
                            if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                                serija = t.getStringAtCol(i, "SERIJA");
                                txtSerija.setText(serija);
                                if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                    rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                                }                               
                                // The chosen serial's own LAGER replaces the warehouse total,
                                // including any connected-warehouse stock added earlier.
                                zalihe = t.getDoubleAtCol(i, "LAGER");     
                                if(opcija_nabcenaSerija){
                                    nabcen = result ? t.getDoubleAtCol(i, "NABCEN") : 0;                         
                                }
                                break;
                                
                            }
                        }
                    }

                } else if  (result && (t.getRowCount()==1)) { 
                    
                    SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());                    
                    serija = result ? t.getStringAtCol("SERIJA") : "";
                    txtSerija.setText(serija);
                    if(!Opcija.ukljuceno(Opcija.BUTIK)){
                        rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                    }                            
                    zalihe = t.getDoubleAtCol("LAGER");      
                    if(opcija_nabcenaSerija){
                      nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;                         
                    }
                }
            }
        }
        // KOMIS
        // -----------------------------------------------------------------
        if (opcija_trigma && komision) {
            SystemOut.println("komision za zaliheeeeeeeeeeeeeeeeeeeeeeeeee"+komision);
            ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
            paramsZaliheKomision.add(sklaid);
            paramsZaliheKomision.add(nomenid);
            if(Opcije.viseGodina){
                paramsZaliheKomision.add(godina);
            }
            String sql_zalihe_komision = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ? AND P.VRPROM='UL' " +
                    (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                    " GROUP BY P.DPO,P.RACUN,PS.NOMENID " +
                    ") AS T" +
                    (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "");
            CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zalihe_komision, paramsZaliheKomision);
            zalihe = NumberUtil.round(!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0.0, 3);
            String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");
            SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaawww"+dokUlaza);
            SystemOut.println("DOK________________________________________________ULAZA"+dokUlaza);
            // No receipt with stock for this article rejects the item: the barcode is cleared and
            // false is returned.
            if (pom_zalihe_komision.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnoooooooooooooooooooooooooooooooooooooooooooo");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            }
            // Once a receipt number is on screen, an article stocked on a different receipt is
            // rejected. Otherwise the receipt number is filled in, tying the following items to
            // it.
            if (txtRacun.getText().length() != 0 && !racun.equalsIgnoreCase(dokUlaza + "")) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:"+dokUlaza+"!");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            }
            txtRacun.setText(dokUlaza + "");
            txtZalihe.setText(zalihe + "");
            SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+dokUlaza);
        }
        // Uslovi kase iz rabata za komitenta
        // -----------------------------------------------------------------
        if (opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa.setText("");
            dodajUslov("ID", komtid);
            CursorTableModel pomkomt = findCol("komt", "PIB");
            result = !pomkomt.isEmpty();
            int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
            boolean rabat_provjera = false;
            if (kasa != 0) {
                ArrayList<Object> k_params = new ArrayList<Object>();
                k_params.add(nomenid);
                String k_sql = "SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN ,N.SIFRAPRID,N.OZNLEKNELEK,N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN from nomen as N  WHERE ID=? ";
                CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
                int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("SIFRAPRID") : 0;
                String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol("OZNLEKNELEK") : "";
                String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol("ZASTUPNICKI_PROGRAM") : "";
                int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol("BREND") : 0;
                int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("GRUPAID") : 0;
                int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("PODGRUPAID") : 0;
                int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol("OPISN") : 0;
                ArrayList<Object> params1 = new ArrayList<Object>();
                params1.add(Procedure.sifra_preduzeca);
                if (proizvodjacidw != 0) {
                    params1.add(proizvodjacidw);
                }
                if (lekw.length() > 0) {
                    params1.add(lekw);
                }
                if (zastupnicki_programw.length() > 0) {
                    params1.add(zastupnicki_programw);
                }
                if (brendw != 0) {
                    params1.add(brendw);
                }
                if (grupaidw != 0) {
                    params1.add(grupaidw);
                }
                if (podgrupaidw != 0) {
                    params1.add(podgrupaidw);
                }
                if (opisnw != 0) {
                    params1.add(opisnw);
                }
                if (nomenid != 0) {
                    params1.add(nomenid);
                }
                if (komtid != 0) {
                    params1.add(komtid);
                }
                params1.add(dpo);
                params1.add(dpo);
                // Each attribute of the article either matches its own value or the wildcard (0 or
                // ' '). If the article has no value for an attribute, only wildcard rows qualify.
                // The params1 entries are appended in the same order as these optional conditions,
                // so the two must change together.
                String pomsql = "SELECT * FROM rabat as R  WHERE SIFRAP=? " +
                        (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )" : " AND R.PROIZVODJACID=0 ") +
                        (lekw.length() > 0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )" : " AND R.OZNLEKNELEK=' ' ") +
                        (zastupnicki_programw.length() > 0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )" : " AND R.ZASTUPNICKI_PROGRAM=' ' ") +
                        (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )" : " AND R.BREND=0 ") +
                        (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ") +
                        (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ") +
                        (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ") +
                        (nomenid != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "") +
                        (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "") +
                        " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) " +
                        " order by R.KOMTID DESC, R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";
                CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                rabat_provjera = !pomrabat.isEmpty();
                if (rabat_provjera && kasa != 0) {
                    // The cash discount text lists each tier with DAN above 0 as "days-percent%".
                    // Example: DAN1 15 at 3.0 and DAN2 30 at 1.5, with DAN3 0, gives "15-3.0%;
                    // 30-1.5%; ".
                    String kasaw = pomrabat.getIntAtCol("DAN1") > 0
                            ? pomrabat.getIntAtCol("DAN1") + "-" + pomrabat.getDoubleAtCol("PROCENAT1") + "%; " : "";
                    kasaw = kasaw + (pomrabat.getIntAtCol("DAN2") > 0
                            ? pomrabat.getIntAtCol("DAN2") + "-" + pomrabat.getDoubleAtCol("PROCENAT2") + "%; " : "");
                    kasaw = kasaw + (pomrabat.getIntAtCol("DAN3") > 0
                            ? pomrabat.getIntAtCol("DAN3") + "-" + pomrabat.getDoubleAtCol("PROCENAT3") + "%" : "");
                    txtKasa.setText(kasaw);
                } else {
                    txtKasa.setText("");
                }
            }
        }
     // DISPLAY       
        // -----------------------------------------------------------------
        if (Dodatak.trend()) {
            configureTable1();
        }        
        // Reaching this point marks the article as found, whatever the tax and stock reads above
        // returned.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

   
}
