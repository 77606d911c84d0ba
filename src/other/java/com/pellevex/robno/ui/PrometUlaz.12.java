/*
 * Posts warehouse transfer documents and automatic price-leveling (NI) entries into the promet
 * header table and the promets item table, and removes leveling rows again. The class keeps the
 * current document line in fields (warehouses, item, quantity, prices, VAT, optional size and
 * dimension columns), and every method reads them, so those fields must be filled before a call.
 * prenosnice derives the purchase price, VAT and margin, then writes a PI or PU header and one
 * item row. automatskaNivelacija writes an NI header and item for a changed selling price and
 * links it to its source, and brisanjeAutoNivelacijeOstalaSkladista deletes such NI rows and
 * restores the old price. Each write sets key columns with dodajUslov and values with dodajUpis,
 * then calls insertTab, findCol or deleteTab.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {
  private String vrstaSkladista = ""; //M-maloprodaja
  private boolean sklaMaloprodaja = false; //dali je skladiste maloprodaje
  private String vrstaPrenosnog = "";
  private boolean prenosnoMaloprodaja = false;
  private String vrprom = "", jci = "";
  private int sklaid = 0, komtid = 0, nomenid = 0, dok = 0;
  private int prsid = 0, prometid = 0, porezid = 0;
  private Date dpo, dpor, valuta;
  private String racun;
  private int rbr;
  private double kol, faktcen, iznfakt, rabat, iznrabat,
      malcen, nabcen, nabavniIznos, pom_nabavniIznos;
  private String poreskaTarifa = "";
  private double pdv;
  /**
   * Per-size quantities, written to KOL1 through KOL20 only when opcija_velicina is set.
   */
  private double
      kol1 = 0, kol2 = 0, kol3 = 0, kol4 = 0, kol5 = 0, kol6 = 0, kol7 = 0,
      kol8 = 0, kol9 = 0, kol10 = 0, kol11 = 0, kol12 = 0, kol13 = 0, kol14 = 0,
      kol15 = 0, kol16 = 0, kol17 = 0, kol18 = 0, kol19 = 0, kol20 = 0;
  private String svojstvo_kupca = "";
  private double izpdvPrs;
  double pom_iznrazd; //iznos razlike sa primalca
  double pom_razcen; //procenat razlike sa primalca
  private String vrsta_skla = "";
  private String vrsta_skla_prs = "";
  double pom_nabavnaCena; //pomocna var za nabavnu cenu
  private double iznfaktr; //unos prodajne cene sa PDV-om
  private String serija = "";
  private Date rok_trajanja;
  private String opis = "";
  boolean opcija_pu_nabcen_mm = false;
  private String koloBroj = "";
  private int redniKoloBroj = 0;
  private String kvalitet = "";
  /**
   * Dimension and numbering values, written to the item row only when opcija_trupci is set.
   */
  private double brojKomada = 0, duzina = 0, precnik = 0, sirina = 0, debljina =
      0;
  public static boolean opcija_trupci = false;
  boolean trupac = false;
  /**
   * When true, automatskaNivelacija levels the document quantity from the new price back to the
   * old one and leaves the stored price unchanged; otherwise it levels current stock up to malcen
   * and stores malcen.
   */
  private boolean nivelacijaKalkulacije = false; //nivelacija nabavne cene pri knjizenju KAL
  private JTextField txtBar;
  private int godina = 0;
  private boolean opcija_velicina = false;
  /**
   * Both this flag and sklaProsNabCena must be true for a derived purchase price in prenosnice to
   * keep 5 decimals instead of 3.
   */
  private boolean opcijaProsjecnaNabavna5Decimala = false;
  private boolean sklaProsNabCena = false;//za prosjecnu nabavnu je vezana tacnost od 5 decimala

  
  /**
   * Writes one transfer line as a promet header plus a promets item carrying the purchase price,
   * margin and extracted VAT; returns false when the header insert fails, its ID is not found, or
   * the item insert fails.
   */
  protected boolean prenosnice(){
    SystemOut.println("prenosnice-"+vrprom);
    boolean opcija_nabcenaSerija = false;
    if(Opcije.serija){
      opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
    }
    boolean result;
    // For trupac lines the price lookup is skipped and the entered nabcen and nabavniIznos are
    // used; izpdvPrs, pom_iznrazd and pom_razcen then keep whatever values they already hold.
    if (!trupac) {
      // Prices come from the main warehouse when the partner is retail (M), the main one is not,
      // and neither full-purchase option applies; otherwise they come from partner warehouse
      // prsid. The same test later switches the document to PU.
      if ( (vrsta_skla_prs.equalsIgnoreCase("M") && ! (vrsta_skla.equalsIgnoreCase("M")) && !Opcije.pu_nabcen) &&
              !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
         Procedure.cenaNomen(nomenid,sklaid,godina,vrstaSkladista);
      }
      else {
        Procedure.cenaNomen(nomenid, prsid, godina, vrstaPrenosnog);
      }
      SystemOut.println("prenosnice-Procedure.pom_nabavna_cena----" + Procedure.pom_nabavna_cena);
      SystemOut.println("vrsta_skla_prs-"+vrsta_skla_prs);
      SystemOut.println("vrsta_skla-"+vrsta_skla);
     //ako je puna nabavna, iznosi se racunaju po prodajnoj ceni
     if(Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
        iznfaktr = NumberUtil.round( (Procedure.pom_prodajna_cena * kol),2);
        iznfakt = NumberUtil.round( (Procedure.pom_prodajna_cena * kol),2);
        faktcen=Procedure.pom_prodajna_cena;
      }
      SystemOut.println("------------iznfaktr"+iznfaktr);
      SystemOut.println("------------pdv"+pdv);
      SystemOut.println("------------NumberUtil.round(pdv * iznfaktr) / 100 + pdv, 2)"+NumberUtil.round( (pdv * iznfaktr) / (100 + pdv), 2));

      //PDV se izdvaja samo kada je prenosno skladiste maloprodajno
      izpdvPrs = (prenosnoMaloprodaja &&
               (! (vrsta_skla.equalsIgnoreCase("V")) ||
                Opcije.pu_nabcen ||
                (opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))
                  ?
                NumberUtil.round( (pdv * iznfaktr) / (100 + pdv), 2) :
                0.0
                );
      
      SystemOut.println("------------prenosnoMaloprodaja--"+prenosnoMaloprodaja);
      SystemOut.println("------------vrsta_skla.equalsIgnoreCase('V')--"+ (vrsta_skla.equalsIgnoreCase("V")));
      SystemOut.println("------------izpdvPrs"+izpdvPrs);

       // With batch purchase prices on, the Procedure value is ignored and pom_nabavnaCena keeps
       // its current field value.
       if (!opcija_nabcenaSerija){
         pom_nabavnaCena = Procedure.pom_nabavna_cena;
       }
       // A zero price is derived from the net amount, e.g. (117.00 - 17.00) / 4 = 25.000, rounded
       // to 5 decimals only when both average-price flags are set and to 3 otherwise.
       if (pom_nabavnaCena==0) {
         pom_nabavnaCena = NumberUtil.round(
             (iznfaktr - izpdvPrs) / kol,
             opcijaProsjecnaNabavna5Decimala && sklaProsNabCena?5:3);
       }

       boolean opcija_sep= Opcija.ukljuceno(Opcija.SEP);
       // True only when SEP is on and its description is non-blank and lists this warehouse id
       // between dots, e.g. ".3." for sklaid 3.
       boolean opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.SEP)?
       Opcija.opis(Opcija.SEP).trim().length()>0?
       Opcija.opis(Opcija.SEP).contains("."+sklaid+".")
       :false
       :false;
      pom_nabavniIznos = NumberUtil.round(pom_nabavnaCena * kol,2);
     
      if(opcija_sep && opcKasaFiskalCarina) {
        //za skladista navedena u opciji SEP nabavna je jednaka fakturnoj ceni
        pom_nabavnaCena = faktcen;
        pom_nabavniIznos = iznfakt;
        SystemOut.println("prenosnice-pom_nabavnaCena**********>>>"+pom_nabavnaCena);
        SystemOut.println("prenosnice-faktcen**********>>>>"+faktcen);
      }
      // With a purchase amount of 80.00 the margin is 117.00 - 17.00 - 80.00 = 20.00, and the next
      // line gives 20.00 * 100 / 80.00 = 25.00 percent; a zero purchase amount makes that double
      // division yield Infinity or NaN instead of throwing.
      pom_iznrazd = NumberUtil.round(iznfaktr - izpdvPrs - pom_nabavniIznos, 2);
      pom_razcen = NumberUtil.round(pom_iznrazd * 100 / pom_nabavniIznos, 2);
    }else{//trupac
      pom_nabavniIznos=nabavniIznos;
      pom_nabavnaCena=nabcen;

    }
    // By default the header is PI and is keyed on the partner (SKLAID = prsid, PRSID = sklaid); in
    // the retail-partner case it becomes PU and the ids swap, giving SKLAID = sklaid and PRSID =
    // prsid.
    String vrpromw = "PI";
    int sklaidw = sklaid;
    int prsidw = prsid;
    if (vrsta_skla_prs.equalsIgnoreCase("M") &&
        !(vrsta_skla.equalsIgnoreCase("M")) && !Opcije.pu_nabcen &&
        !(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
      vrpromw = "PU";
      sklaidw = prsid;
      prsidw = sklaid;
    }
    dodajUslov("SKLAID",prsidw);
    if (Opcije.viseGodina) dodajUslov("GODINA",godina);
    dodajUslov("VRPROM",vrpromw);
    dodajUslov("DOK",dok);
    dodajUslov("PRSID",sklaidw);
    // A missing DPO or VALUTA is replaced by a fixed placeholder date, while DPOR is written as it
    // is.
    dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
    dodajUpis("DPOR",dpor);
    dodajUpis("VALUTA", valuta==null?Util.strToDate("01.01.0001"):valuta);
    dodajUpis("KOMTID",komtid);
    // RACUN holds jci instead of racun when Opcije.robnomat is set.
    dodajUpis("RACUN",Opcije.robnomat?jci:racun);
    dodajUpis("OPIS", opis);
    // SVOJSTVO_KUPCA is written only when the DODATAKPOPREDUZECU option value is 6 and the
    // document type is PU or PI.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==6)
          if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))
               dodajUpis("SVOJSTVO_KUPCA",svojstvo_kupca);    
    result = insertTab("promet");
    if (!result) {
      return false;
    }

    // The header ID is read back with the same key values used for the insert, and it becomes the
    // PROMETID of the item row.
    dodajUslov("SKLAID",prsidw);
    if (Opcije.viseGodina) dodajUslov("GODINA",godina);    
    dodajUslov("VRPROM",vrpromw);
    dodajUslov("DOK",dok);
    dodajUslov("PRSID",sklaidw);
    CursorTableModel rs = null;
    rs = findCol("promet", "ID");
    result = (!rs.isEmpty());
    if (!result) {
      return false;
    }

    dodajUslov("PROMETID",rs.getIntAtCol("ID"));
    dodajUslov("RBR",rbr);
    // SERIJA is written under batches or the BUTIK option, and ROK_TRAJANJA only under batches.
    if (Opcije.serija||Opcija.ukljuceno(Opcija.BUTIK)) {
      if (Opcije.serija) dodajUpis("ROK_TRAJANJA",rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);      
      dodajUpis("SERIJA",serija);
    }
    dodajUpis("NOMENID",nomenid);
    dodajUpis("KOL",kol);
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

    // The purchase price and amount fill both the invoice columns (FAKTCEN, IZNFAKT) and the
    // purchase columns (NABCEN, IZND), while the selling columns (MALCEN, IZNMALD) get faktcen and
    // iznfakt.
    dodajUpis("FAKTCEN",pom_nabavnaCena);
    SystemOut.println("prenosnice-pom_nabavnaCena**********1="+pom_nabavnaCena);
    dodajUpis("IZNFAKT",pom_nabavniIznos);
    dodajUpis("RAZCEN",pom_razcen);
    dodajUpis("IZNRAZD",pom_iznrazd);
    dodajUpis("MALCEN",faktcen);
    SystemOut.println("prenosnice-faktcen**********2="+faktcen);
    dodajUpis("IZNMALD",iznfakt);
    dodajUpis("NABCEN",pom_nabavnaCena);
    SystemOut.println("prenosnice-pom_nabavnaCena**********3="+pom_nabavnaCena);
    dodajUpis("IZND",pom_nabavniIznos);
    dodajUpis("POREZID",porezid);
    dodajUpis("PDV",pdv);
    dodajUpis("IZPDV", izpdvPrs);
    dodajUpis("SIFKOR",Procedure.sifra_korisnika);
    dodajUpis("RABVEL",rabat);
    dodajUpis("IZNOSRAB",iznrabat);
    if (opcija_trupci){
      dodajUpis("KOLOBROJ", koloBroj);
      dodajUpis("KVALITET", kvalitet);
      dodajUpis("RBRKOLOB", redniKoloBroj);
      dodajUpis("BRKOM", brojKomada);
      dodajUpis("DUZINA",duzina);
      dodajUpis("PRECNIK", precnik);
      dodajUpis("SIRINA", sirina);
      dodajUpis("DEBLJINA", debljina);
    }
    result = insertTab("promets");
    // On failure the user sees an error dialog and focus returns to txtBar.
    if (!result){
      SwingUtil.prikaziNeispravanUnos(this, "Desila se gre\u0161ka na upisu Prenosnice izlaza(PI)!"+
                               "\nProvjerite une\u0161ene podatke oba skladi\u0161ta.");
      SwingUtil.setFocusTo(txtBar, true);
    }

    return result;
  }

  /**
   * Knjizenje automatske nivelacije u promet.
   * @param aSklaid int
   * @param aZalihe double
   * @return boolean
   */
  protected boolean automatskaNivelacija(int aSklaid, double aZalihe){
    boolean result;
    // The item's current selling price in aSklaid is always read with vrstaSkladista, even when
    // aSklaid is another warehouse.
    Procedure.cenaNomen(nomenid,aSklaid,godina,vrstaSkladista);
    double ni_stara = Procedure.pom_prodajna_cena;
    SystemOut.println("nivelacije--------1--"+aSklaid);
    SystemOut.println("nivelacije----mal----1--"+malcen);
    SystemOut.println("nivelacije----st----1--"+ni_stara);
    SystemOut.println("nivelacije----zal----1--"+aZalihe);
    // Nothing is written when the price is unchanged or aZalihe is zero.
    if (malcen != ni_stara && aZalihe != 0){
      // Example of plain leveling: old price 10.00, new malcen 12.00 and stock 5 give razlika
      // 2.00, kol 5 and an amount of 10.00. With nivelacijaKalkulacije the sign flips to -2.00 and
      // the document kol is used instead.
      double ni_razlika = nivelacijaKalkulacije?ni_stara - malcen:malcen - ni_stara;
      double ni_kol = nivelacijaKalkulacije?kol:aZalihe;
      double ni_nabcen = nivelacijaKalkulacije?ni_stara:malcen;
      String ni_tarifa = poreskaTarifa;
      // This fallback NI number is built from the document type's hash and dok, and it is used
      // only when neither a linked number nor a free number is found.
      int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;
      // Looks for an existing link: for the document's own warehouse it reads the NI_DOK stored on
      // that header; for another warehouse it reads the DOK of an NI header whose NI_DOK is
      // prometid.
      dodajUslov("SKLAID",aSklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA",godina);      
      dodajUslov("VRPROM",sklaid==aSklaid?vrprom:"NI");
      if(sklaid==aSklaid) dodajUslov("DOK",sklaid==aSklaid?dok:ni_brojDokumenta);
      dodajUslov("PRSID",prsid);
      if(sklaid!=aSklaid) dodajUslov("NI_DOK",sklaid==aSklaid?ni_brojDokumenta:prometid);
      CursorTableModel rs = findCol("promet", sklaid==aSklaid?"NI_DOK":"DOK");
      int ni_dok = !rs.isEmpty() ? rs.getIntAtCol(sklaid==aSklaid?"NI_DOK":"DOK") : 0;
      SystemOut.println("nivelacije----ni_dok----1--"+ni_dok);
      if (ni_dok != 0){
        ni_brojDokumenta = ni_dok;
      } else {
        // With no link yet, the first free DOK among this warehouse's NI documents is requested,
        // per year when viseGodina is set; the parameters follow the placeholder order.
        ArrayList<Object> paramsDok = new ArrayList<>();
        paramsDok.add(aSklaid);
        if (Opcije.viseGodina) paramsDok.add(godina);
        paramsDok.add("NI");
        int ni_dok_prvi =
          PrviSlobodanBrojListener.
          pronadji(
            Integer.valueOf(0),null,"PROMET","DOK",
            " where  SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? ",
            paramsDok,
            "DOK");
        if (ni_dok_prvi != 0) ni_brojDokumenta = ni_dok_prvi;
        SystemOut.println("nivelacije----ni_dok_prvi----2--"+ni_dok_prvi);
      }
      double ni_iznos_razlike = com.pellevex.util.NumberUtil.round(ni_kol * ni_razlika, 2);
      // VAT is extracted only for a VAT-registered company on a retail warehouse, e.g. 10.00 * 17
      // / 117 = 1.45.
      double ni_izpdv = Procedure.pdv_preduzeca &&
                        sklaMaloprodaja?com.pellevex.util.NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2):0;
      double ni_pdv = Procedure.pdv_preduzeca &&
                        sklaMaloprodaja?pdv:0;
      SystemOut.println("nivelacije--------2"+vrprom);

      // The NI document header is written with PRSID 0, meaning no partner warehouse.
      dodajUslov("SKLAID",aSklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA",godina);      
      dodajUslov("VRPROM","NI");
      dodajUslov("DOK",ni_brojDokumenta);
      dodajUslov("PRSID",0);
      dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
      result = insertTab("promet");
      if (!result) {
        return false;
      }

      dodajUslov("SKLAID",aSklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA",godina);      
      dodajUslov("VRPROM","NI");
      dodajUslov("DOK",ni_brojDokumenta);
      dodajUslov("PRSID",0);
      rs = findCol("promet", "ID");
      // The ID is read without an emptiness check and is then used to test whether this RBR
      // already has an NI item. The item is written only if none exists, so a repeated call adds
      // no second row.
      int promid_niv = rs.getIntAtCol("ID");
      dodajUslov("PROMETID",promid_niv);
      dodajUslov("RBR",rbr);
      rs = findCol("promets", "RBR");
      if (rs.isEmpty()){
        SystemOut.println("nivelacije--------3"+vrprom);
        dodajUslov("PROMETID",promid_niv);
        dodajUslov("RBR",rbr);
        dodajUpis("NOMENID",nomenid);
        dodajUpis("KOL",ni_kol);
        // STARA keeps the price to return to when the line is deleted, and an IZM_CENE of D marks
        // that the stored price was changed, which brisanjeAutoNivelacijeOstalaSkladista checks.
        dodajUpis("STARA",nivelacijaKalkulacije?malcen:ni_stara);
        dodajUpis("NABCEN",ni_nabcen);
        dodajUpis("MALCEN",ni_razlika);
        dodajUpis("IZNMALD",ni_iznos_razlike);
        dodajUpis("IZND",ni_iznos_razlike);
        dodajUpis("POREZID",ni_tarifa);
        dodajUpis("PDV",ni_pdv);
        dodajUpis("IZPDV",ni_izpdv);
        dodajUpis("IZM_CENE",nivelacijaKalkulacije?"N":"D");
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        result = insertTab("promets");  
        // Only plain leveling stores malcen as the warehouse's new price.
        if (!nivelacijaKalkulacije) Procedure.upisCena(nomenid, aSklaid, godina, vrstaSkladista, 0.00, malcen, nabcen);
      }
      // A newly assigned number is linked back: the own document's header gets NI_DOK, or for
      // another warehouse the NI header gets NI_DOK set to prometid.
      if (ni_brojDokumenta != ni_dok){
        SystemOut.println("nivelacije----ni_dok----3--"+ni_dok);
        dodajUslov("SKLAID",aSklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA",godina);        
        dodajUslov("VRPROM",sklaid==aSklaid?vrprom:"NI");
        dodajUslov("DOK",sklaid==aSklaid?dok:ni_brojDokumenta);
        dodajUslov("PRSID",prsid);
        dodajUpis("NI_DOK",sklaid==aSklaid?ni_brojDokumenta:prometid);
        result = insertTab("promet");
      }
    }
    // The flag is reset so it affects only a single call, leveled or not.
    nivelacijaKalkulacije = false;
    // Returns true even when a later insert fails; false comes only from a failed NI header
    // insert.
    return true;
  }

  /**
   * Brisanje automatske nivelacije na ostalim skladistima gdje postoji ta roba
   * @param pom_brisi
   * @param aRbr
   */
  protected void brisanjeAutoNivelacijeOstalaSkladista(CursorTableModel pom_brisi, int aRbr){
    double ni_stara;
    boolean izm_cene = false;
    boolean result;
    // Parameters are added in placeholder order: the year when viseGodina is set, then NI, then
    // prometid, then RBR only when aRbr is not 0, so an aRbr of 0 selects every NI line linked to
    // this document.
    ArrayList<Object> params = new ArrayList<>();
    if (Opcije.viseGodina) params.add(godina);
    params.add("NI");
    params.add(prometid);
    if (aRbr != 0) params.add(aRbr);
    String sql_nivelacija = "SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE,S.ID SKLAID, S.VRSTA_SKLADISTA "+
                           " FROM promets AS PS "+
                           " LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "+
                           " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "+
                           " WHERE"+(Opcije.viseGodina?"  P.GODINA=? AND ":"")+" P.VRPROM = ? "+
                           " AND P.NI_DOK = ? "+(aRbr != 0?" AND PS.RBR = ?":"");
    CursorTableModel nivelacija = DataCollector.vratiKursorZa(sql_nivelacija,params);
    SystemOut.println("nivelacije--------ostale1**************"+aRbr);
    // For each linked NI line, pom_brisi is scanned by RBR alone; when several rows match, the
    // NABCEN of the last one is used.
    for (int j = 0; j < nivelacija.getRowCount(); j++){
      ni_stara = nivelacija.getDoubleAtCol(j, "STARA");
      izm_cene = nivelacija.getBoolEunAtCol(j, "IZM_CENE");
      int ni_sifran = nivelacija.getIntAtCol(j, "NOMENID");
      double nabcenW = 0;
      boolean brisiRed = false;
      for (int k = 0; k < pom_brisi.getRowCount(); k++){
        if (pom_brisi.getIntAtCol(k, "RBR") == nivelacija.getIntAtCol(j, "RBR")){
          nabcenW = pom_brisi.getDoubleAtCol(k, "NABCEN");
          brisiRed = true;
        }
      }

      SystemOut.println("nivelacije-------ostale2**************"+aRbr);
      // NI lines with no matching RBR in pom_brisi are left untouched.
      if (brisiRed){
        SystemOut.println("nivelacije-------ostale3**************"+aRbr);
        dodajUslov("PROMETID",nivelacija.getIntAtCol(j, "PROMETID"));
        dodajUslov("RBR",nivelacija.getIntAtCol(j, "RBR"));
        dodajUpis("SIFKOR",Procedure.kor_javna);
        result = insertTab("promets"); //upis korisnika prije brisanja
        dodajUslov("PROMETID",nivelacija.getIntAtCol(j, "PROMETID"));
        dodajUslov("RBR",nivelacija.getIntAtCol(j, "RBR"));
        result = deleteTab("promets");
        // The old selling price STARA is restored, together with the deleted line's NABCEN, only
        // when the delete succeeded and the leveling had changed the price.
        if (result && izm_cene){
          Procedure.upisCena(ni_sifran, nivelacija.getIntAtCol(j, "SKLAID"), godina, nivelacija.getStringAtCol(j, "VRSTA_SKLADISTA"), 0.00, ni_stara, nabcenW);
        }
      }
    }
  }

}
