package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;

/**
 * Frame that looks up an article by barcode and fills its stock, prices, tax rate, fund price and
 * serial number.
 */
public class PrometKasaApotekaFisk extends PrometFrame {


        private int godina=0;
        private int sifran=0;
        private String nomenNaziv = "";
        private String nomenOpis = "";
        private String bar = "";
        private Date rok_trajanja;
        private String serija = "";
        private double nomencen = 0.0;
        private double fondcen = 0.0;
        private double nabcena = 0.0;
        private double prodcena= 0.0;
        
        private int opcijaCena = 0;
        private double opcijaIznos = 0.0;
        
        private double pdv = 0.0;
        private double zalihe = 0.0;
        private double kompak = 0.0;
        private String jm = "";
        private int sklaid = 0;
        private int veznoid = 0;
        private int nomenid = 0;
        private int porezid = 0;
        private double tezina = 0.0;
        private boolean oznakciza = true;
        private String proizvod = "";
        private double minzal = 0.0;
         private double participacija = 0.0;
         private double pparticipacija = 0.0;
         private String oznaka = "";
        private double nabcen = 0.0;
        int sifraFonda = 0;
        int sifraOrtopedije = 0;
        private boolean vezaKasaRecepti = false;
        private boolean vezaKasaOrtopedija = false;
        
        private String oznakaArtikla = "";
        
        /**
         * When false, the next lookup of a serial number that does not exist shows no message and
         * sets this back to true, so only one miss is silenced.
         */
        private boolean serijaProvjera = true;
        
        private javax.swing.JTextField txtSerija;
        private javax.swing.JTextField txtRokTrajanja;
        private javax.swing.JTextField txtSifraPartGrupe;
        private javax.swing.JTextField txtSifraPartGrupeNaziv;
        private javax.swing.JLabel lblZaRecept;
        private javax.swing.JLabel lblZaOrtopediju;
        private javax.swing.JLabel lblZaSifraPartGrupe;
        private javax.swing.JTextField txtSbroj;
        private javax.swing.JTextField txtSbrojO;

/**
   * Trenutna maloprodajna cena
   */ 
   protected double malcen = 0.0;
  
   /**
   * Veleprodajna cena
   */ 
  private double velcen = 0.0; 
  
  protected String vrsta_skla = "";
  
        
        /**
         * Returns true early when the serial matches several rows, and false when it matches none.
         * Otherwise it returns the last value of spoljnaPronadjena.
         */
        public boolean citanjeTab2(){
        // Runs before any lookup, since the lookups below use bar, serija, sklaid and godina.
        saEkrana();
         dodajUslov("ID", Procedure.nadjiNomenId(bar) );
         CursorTableModel rs = readTab("nomen");
         // When no nomen row is found, every field is reset to zero or empty, so values from the
         // previous article do not carry over.
         spoljnaPronadjena = rs.isEmpty() == false ;
         jm =  spoljnaPronadjena ? rs.getStringAtCol( "JM" ):"";
         proizvod =  spoljnaPronadjena ? rs.getStringAtCol( "PROIZVOD" ):"";
         porezid =  spoljnaPronadjena ? rs.getIntAtCol( "POREZID" ):0 ;
         nomenNaziv =  spoljnaPronadjena ? rs.getStringAtCol( "NAZIV" ):"" ;
         sifran = spoljnaPronadjena ? rs.getIntAtCol( "SIFRA" ):0;
         nomenid = spoljnaPronadjena ? rs.getIntAtCol( "ID" ):0;
         kompak =  spoljnaPronadjena ? rs.getDoubleAtCol( "KOMPAK" ):0 ;
         tezina = spoljnaPronadjena ? rs.getDoubleAtCol( "TEZINA" ):0 ;
         oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA"):false ;
         // FAB_BROJ holds the fund code as text. Empty text gives 0, and non-numeric text makes
         // Integer.parseInt throw NumberFormatException.
         sifraFonda = spoljnaPronadjena && rs.getStringAtCol("FAB_BROJ").length() != 0 ? 
                 Integer.parseInt(rs.getStringAtCol("FAB_BROJ")) : 0;
         sifraOrtopedije = 
                 spoljnaPronadjena && rs.getStringAtCol("KATBROJ").length() != 0 ? 
                 Integer.parseInt(rs.getStringAtCol("KATBROJ")) : 0;
         oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol( "OZNAKA" ):"" ;


        boolean opcija_nabcenaSerija = false;
        if ( Opcije.serija )
        opcija_nabcenaSerija = Opcija.ukljuceno( Opcija.NABAVNA_CENA_SERIJA );

         // Parameters are added in the same order as the placeholders: sklaid, godina if several
         // years are kept, serija, and nomenid if it is known.
         if ( serija.length() != 0 && Opcije.serija){
         // Ako treba provjeriti tek da li je upisan postojeci broj
         ArrayList<Object> params = new ArrayList<>();
         params.add(sklaid);
         if ( Opcije.viseGodina )
         params.add(godina); 
         params.add(serija);
         if ( nomenid != 0 )
         params.add(nomenid);
         String sql_serija =
                 "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " +
                 ( opcija_nabcenaSerija ? ",PS.NABCEN " : "" ) +
                 " FROM promet AS P " +
                 "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                 "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                 "WHERE P.SKLAID = ? " +
                 ( Opcije.viseGodina ? " AND P.GODINA=? " : "" ) +
                 "   AND PS.SERIJA = ? " +
                 ( nomenid != 0 ? " AND NOMENID=? " : "" ) +
                 "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "; 
         CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params );
         boolean result = t.isEmpty() == false ;
         // Rows are grouped by serial, expiry and article, so more than one row means the serial
         // belongs to several articles or has several expiry dates.
         if ( result && t.getRowCount() > 1 ) {
             SwingUtil.prikaziNeispravanUnos(this,
             Nazivi.Unijeli(false)  + " ste serijski broj koji odgovara " +
             "većem broju artikala, ili ima više rokova!"+
             " Izaberite artikal!");
             txtSerija.setText("");
             SwingUtil.setFocusTo(txtSerija,true);
                 return true;
         }
         // No matching row means the serial does not exist. The method returns false before any
         // tax, stock or price is read.
         if ( !(result && t.getRowCount() == 1) ) {
         if ( serijaProvjera ) {
             SwingUtil.prikaziNeispravanUnos(this,
             "Unešen je nepostojeći serijski broj!");
             txtSerija.setText("");
             SwingUtil.setFocusTo(txtSerija,true);
         }
         else
         serijaProvjera = true;
             return false;
         }
         SystemOut.println( "---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount() );
         // result is always true here. These values replace the ones from nomen, and nomenid
         // becomes the article that owns the serial.
         jm = result ? t.getStringAtCol("JM"):"";
         porezid = result ? t.getIntAtCol("POREZID"):0;
         nomenNaziv = result ? t.getStringAtCol("NAZIV"):"";
         sifran = result ? t.getIntAtCol("SIFRA"):0;
         rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA"):null;
         nomenid = result ? t.getIntAtCol("ID"):0;
         kompak = result ? t.getDoubleAtCol("KOMPAK"):0;
         if ( opcija_nabcenaSerija ) {
         nabcen = result ? t.getDoubleAtCol("NABCEN"):0;
         }
         }

        dodajUslov("ID", porezid );
        rs = readTab("porez");
        pdv = !rs.isEmpty() ? rs.getDoubleAtCol( "PROCENAT" ): 0.00 ;
        dodajUslov("SKLAID", sklaid );
        if ( Opcije.viseGodina ) dodajUslov("GODINA", godina );
        dodajUslov("NOMENID", nomenid );
        rs = readTab("lager");
        // Available stock is received minus issued minus reserved, rounded to 3 decimals. For
        // example, 10 - 3.5 - 1.25 = 5.25.
        zalihe = !rs.isEmpty() ? NumberUtil.round (
                    rs.getDoubleAtCol( "KOLUL" )-rs.getDoubleAtCol( "KOLIZ" )-rs.getDoubleAtCol( "KOLREZ" )
                    ,3):0.00;

        // Stock in the linked warehouse is added to the own stock.
        if ( veznoid != 0) {
        dodajUslov("SKLAID", veznoid );
        if ( Opcije.viseGodina ) dodajUslov("GODINA", godina );
        dodajUslov("NOMENID", nomenid );
        rs = readTab("lager");
        // This overwrites the nomen result, so with a linked warehouse the method returns whether
        // that warehouse has a lager row.
        spoljnaPronadjena = rs.isEmpty() == false ;
        zalihe += spoljnaPronadjena ? NumberUtil.round (
                    rs.getDoubleAtCol( "KOLUL" )-rs.getDoubleAtCol( "KOLIZ" )-rs.getDoubleAtCol( "KOLREZ" )
                    ,3):0.00;
        }

        // cenaNomen fills the static pom_ fields, which are read right after the call and before
        // anything else can change them.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla );
        nabcena = Procedure.pom_nabavna_cena;
        // When purchase price by serial is on and a serial was entered, nabcen keeps the serial's
        // NABCEN. nabcena always takes the article price.
        if ( !(opcija_nabcenaSerija && serija.length() != 0 && Opcije.serija) ){
        nabcen =  Procedure.pom_nabavna_cena;
        }
        prodcena=Procedure.pom_prodajna_cena;

        // Only malcen is rounded to 2 decimals. nomencen and prodcena keep the full value.
        this.malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
        this.minzal = Procedure.pom_minzal;

        this.nomencen =  Procedure.pom_prodajna_cena;

        velcen = oznakciza && tezina != 0.0 ? tezina : 0.00;
      
        dodajUslov("SIFRA", sifraFonda );
        rs = readTab("lijekovi");
        fondcen = !rs.isEmpty() ? rs.getDoubleAtCol( "CENA" ): 0.00 ;
        pparticipacija = !rs.isEmpty() ? rs.getDoubleAtCol( "PPROC" ): 0.00 ;
        oznaka = !rs.isEmpty() ? rs.getStringAtCol( "OZNAKA" ): "" ;
        nomenOpis = oznaka.trim().length() > 0 ? "Lista: " + oznaka : "" ;
        // Resetting the fund code lets the ortopedija lookup below run for articles with no
        // lijekovi row.
        if ( rs.isEmpty() )sifraFonda = 0;
        
         // These are the visibility defaults: the recipe field is shown and the ortopedija fields
         // are hidden. The block below swaps them when an ortopedija row is found.
         if ( vezaKasaRecepti ) lblZaRecept.setVisible(true);
         if ( vezaKasaRecepti ) txtSbroj.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) lblZaOrtopediju.setVisible(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) lblZaSifraPartGrupe.setVisible(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSbrojO.setVisible( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupe.setVisible( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupeNaziv.setVisible( false );
         if ( vezaKasaRecepti ) txtSbroj.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSbrojO.setFocusable( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupe.setFocusable( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupeNaziv.setFocusable( false );

         // The ortopedija price is used only when there is no fund code.
         if ( sifraFonda == 0 && sifraOrtopedije != 0 ) {
        dodajUslov("SIFRA", sifraOrtopedije );
        rs = readTab("usluge");
        fondcen = !rs.isEmpty() ? rs.getDoubleAtCol( "CENA" ): 0.00 ;
        pparticipacija = !rs.isEmpty() ? rs.getDoubleAtCol( "PROC" ): 0.00 ;
        participacija = !rs.isEmpty() ? rs.getDoubleAtCol( "IZNOS" ): 0.00 ;
        if ( rs.isEmpty() )sifraOrtopedije = 0;
        // oznaka is set to "A" even when no usluge row is found.
        oznaka = "A";
         // This replaces the PROC value with the share of the amount in the price. For example,
         // 3.00 * 100 / 12.00 = 25.00.
         pparticipacija = NumberUtil.round( participacija * 100 /fondcen , 2);
        
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaRecept.setVisible(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbroj.setVisible( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaOrtopediju.setVisible(true);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbrojO.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupe.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupeNaziv.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaSifraPartGrupe.setVisible( true );
         
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaRecept.setFocusable(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbroj.setFocusable( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaOrtopediju.setFocusable(true);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbrojO.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupe.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupeNaziv.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaSifraPartGrupe.setFocusable(true);
         }
        SystemOut.println( "nomenOpis---" + nomenOpis );
                dodajUslov("NOMENID", nomenid );
        rs = findCol("nomenopis","OPIS1");
        // The description is appended after "! ". When nomenOpis is empty, the result starts with
        // "! ".
        nomenOpis = !rs.isEmpty() ? nomenOpis + "! " +rs.getStringAtCol( "OPIS1" ): nomenOpis ;
        SystemOut.println( "nomenOpis--2-" + nomenOpis );
        
        // The option description defaults to "2". Non-numeric text throws NumberFormatException.
        opcijaCena = Integer.parseInt( Opcija.opis( Opcija.APOTEKA_KASA_CIJENE_OPCIONO, "2" ) );
        opcijaIznos = Opcija.vrednostDouble( Opcija.APOTEKA_KASA_CIJENE_OPCIONO );

        // The serial is picked automatically only for a known article when serial tracking is on,
        // no serial was entered, and proizvod is not "U".
        if ( nomenid != 0 && Opcije.serija && serija.length() == 0 && !proizvod.equalsIgnoreCase("U") ){
         // The reservation subquery comes first in the SQL, so its sklaid, godina and nomenid are
         // added before the outer query's copies.
         ArrayList<Object> params = new ArrayList<>();
         params.add(sklaid);
         if ( Opcije.viseGodina )
         params.add(godina); 
         params.add(nomenid);
         params.add(sklaid);
         if ( Opcije.viseGodina )
         params.add(godina); 
         params.add(nomenid);
         // Per serial and expiry: 'U' movements add KOL*KOEF and others subtract it, then RZ
         // reservations are taken away. HAVING drops serials with nothing left. For example, 10
         // received, 4 issued and 2 reserved gives 4.
         String sql_serija =
                 "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER " +
                 ( opcija_nabcenaSerija ? ",T.NABCEN  " : "" ) +
                 "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA," +
                 (opcija_nabcenaSerija ?  "PS.NABCEN," : "" ) +
                 " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER," +
                 " COALESCE((SELECT SUM(PS2.KOL) " + 
                 "FROM predrac AS P2 " + 
                 "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +  
                 "WHERE P2.SKLAID= ? " +
                 ( Opcije.viseGodina ? " AND P2.GODINA=? " : "" ) +
                 " AND P2.VRPROM = 'RZ' " + 
                 "AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA " + 
                 "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA " +
                 "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                 " FROM promet AS P" +
                 " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                 " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                 " WHERE P.SKLAID = ? " +
                 ( Opcije.viseGodina ? " AND P.GODINA=? " : "" ) +
                 " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')" +
                 " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
                 ") AS T" + 
                 " HAVING LAGER<>0";
         CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params );
         boolean result = t.isEmpty() == false ;
         // With several serials in stock the user chooses one in a dialog. That dialog builds its
         // own query with sklaid and nomenid written into the text.
         if ( result && t.getRowCount() > 1 ){
         // Izabrati element iz liste
         String selection = null;
         BrowseDialog bd = new BrowseDialog( txtSerija," ",
         "T.SERIJA", opcija_nabcenaSerija ?
         new String[] {"T.ROK_TRAJANJA","T.NAZIV","T.SIFRA","T.NABCEN NABCENA","(T.LAGER - T.REZERVACIJA) AS LAGER"} :
         new String[] {"T.ROK_TRAJANJA","T.NAZIV","T.SIFRA","(T.LAGER - T.REZERVACIJA) AS LAGER"},
         new Object[] {"(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," + 
         (opcija_nabcenaSerija ?  "PS.NABCEN," : "" ) + 
         " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
         " COALESCE((SELECT SUM(PS2.KOL) " + 
         "FROM predrac AS P2 " + 
         "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +  
         "WHERE P2.SKLAID= " + sklaid + 
         " AND PS2.NOMENID = " + nomenid +
         " AND P2.VRPROM = 'RZ' " + 
         "AND PS2.SERIJA = PS.SERIJA " + 
         "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA " +
         "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
         " FROM promet AS P" +
         " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
         " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "  +
         " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
         " WHERE P.SKLAID = " + sklaid +
        ( Opcije.viseGodina ? " AND GODINA=" + godina : "" ) +
        " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
        " AND  PS.NOMENID= "+nomenid+
        " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
        ") AS T" +
        " HAVING LAGER<>0"                 
         }, null,null,application,
            null, null, true, false);
     if(bd.execute()){
        selection = bd.vratiIzbor();
     }
            // The choice is matched without regard to case, and the first match wins. On cancel or
            // no match, serija stays empty.
            if(selection != null){
                for ( int i = 0; i < t.getRowCount(); i++ ) {
                    if ( t.getStringAtCol( i, "SERIJA" ).
                            equalsIgnoreCase( selection ) == false ) {
                        continue;
                    };
                    serija = t.getStringAtCol(i,"SERIJA");
                    txtSerija.setText(serija);
                    rok_trajanja = t.getDateAtCol(i,"ROK_TRAJANJA");
                    txtRokTrajanja.setText(
                    com.pellevex.util.Util.formatDate(rok_trajanja));
                    // zalihe becomes the chosen serial's available quantity and replaces the
                    // warehouse total.
                    zalihe = t.getDoubleAtCol(i,"LAGER");
                    if ( opcija_nabcenaSerija ) {
                    nabcen = result ? t.getDoubleAtCol(i,"NABCEN"):0;
                    }
                    break;
                }
            }
        }
        else if ( result && t.getRowCount() == 1 ) {
         SystemOut.println( "---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount() );
         // A single serial in stock is taken without asking the user.
         serija =  result ? t.getStringAtCol("SERIJA"):"";
         txtSerija.setText(serija);
         rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA"):null;
         txtRokTrajanja.setText
                (com.pellevex.util.Util.formatDate(rok_trajanja));
         zalihe = t.getDoubleAtCol("LAGER");
         if ( opcija_nabcenaSerija ) {
         nabcen = result ? t.getDoubleAtCol("NABCEN"):0;
         }
         }
         }
        
        return spoljnaPronadjena;
         }

        
}
