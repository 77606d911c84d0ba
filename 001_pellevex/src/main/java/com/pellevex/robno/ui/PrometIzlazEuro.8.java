package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Entry form for outgoing stock documents with euro prices. A document has one header row in
 * "promet" and one row per item in "promets", keyed by PROMETID and RBR.
 */
public class PrometIzlazEuro extends PrometFrame{
    private String vrprom="";
    private String psopis ="";
  //-----tabela promet ------
    private int dok=0;
    private int putnik=0;
    private double bod=0;
    private Date dpo=null;
    private Date dpor=null;
    private Date valuta=null;
    private String racun="";
    private int sifrak=0;//ovo treba da bude sifra komitenta
    private int poslovna=0;//sifra poslovne jedinice
    private int stara_poslovna=0;
    private int stari_putnik;
    private double akciza=0.0;
    private boolean pdvDN=true;
    private String pdv_dod="";
    private double iznosrab=0;//ukupan iznos rabata
    private double pdv=0;
    private double izpdv=0;
    private int rbr=0;
    private String serija="";
    private String nomenProizvod="";
    private double ukalkmarza=0;
  //-----tabela promets udetalji
    private double kol1,kol2,kol3,kol4,kol5,kol6,kol7,kol8,kol9,kol10;
    private double kol11=0,kol12=0,kol13=0,kol14=0,kol15=0,kol16=0,kol17=0,kol18=0,kol19=0,kol20=0;
    private double eur_cena=0;
    private double kol=0;
    private double malcen=0,velcen=0,akcRabat=0,redRabat=0,rabvel=0;
    private double prodcena=0;
    private String vrsta_skla="";
    private double nabcen=0;
    private double nabiznos=0;
    private double razcen=0;
    private double iznrazd=0;
    double novi_prodiznos=0;
    private int vozilo=0;
    private double avans=0;
    private int stari_komitent,stari_saradnik;
    private int sklaid=0;
    private int prsid=0;
    private int prometid=0;
    private int komtid=0;
    private int saradnikid=0;
    private int saradnik=0;
    private int nomenid=0;
    private int porezid=0;
    private int poslovnaid=0,stara_poslovnaid=0;
    private Date stari_dpo,stari_dpor,stara_valuta;
    private String stari_racun;
    private int staro_vozilo=0;
    private double stari_avans=0;
    boolean fisk_galeb=false;
    boolean fisk_kimtek=false;
    boolean fisk_mp=false;
    String opcFiskalPutanja = "";//pomocna opcija za fiskalno
    private double usl_cena=0;
    private int godina=0;
    private String stari_pdv_dod="";
    private Date rok_trajanja;
    private boolean fondCena=false;//apoteka

    private JTextField txtSifrasVrsta,txtDok;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtSifranNatpis;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;

    boolean opcKasaFiskal=false;
    boolean opcKasaFiskalCarina=false;
    boolean stampano=false;
    boolean opcija_psopis=false;
    boolean opcija_multilevel=false;
    boolean opcija_putnik=false;
    private String koloBroj    ="";
    private int redniKoloBroj=0;
    private double brojKomada=0;
    private double duzina=0;
    private double sirina=0;
    private double debljina=0;
    boolean opcija_trupci=false;
    boolean trupac = false;
    boolean opcija_velicina=false;
    private JCheckBox checkBrziUnos ;
    /**
     * Loads the header of the document picked by SKLAID, VRPROM, PRSID and DOK, plus GODINA when
     * several years are kept. Returns whether that header exists. On a miss the fields get empty
     * defaults so a new document can be entered.
     */
    @Override
    public boolean citanje() {
      saEkrana();
      boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
      // The option's number is the only user code allowed to change booked documents. It is 0 when
      // the option is off.
      int korisnik_za_izmjenu = (Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)?(int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE):0);
      //-----------
      onShow();
      //-----------
      podesiSaldo();
      dodajUslov("SKLAID",sklaid);
      if (Opcije.viseGodina)
        dodajUslov("GODINA",godina);
      dodajUslov("VRPROM",vrprom);
      dodajUslov("PRSID",prsid);
      dodajUslov("DOK",dok);
      CursorTableModel rs = readTab("promet");
      slogPronadjen = !rs.isEmpty();
      boolean knjizeno_dok = ((!rs.isEmpty())?rs.getBoolEunAtCol("KNJIZENO"):false);
      // Editing is refused only when all three hold: the document is booked, the option is on, and
      // the current user is not the one named by the option.
      if (knjizeno_dok && opc_zabrana_izmjene && (korisnik_za_izmjenu!=Procedure.kor_javna)) {
        SwingUtil.prikaziNeispravanUnos(this,"Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni "+Nazivi.mijenjati(false)+" taj dokument!");
        SystemOut.println("--------citanje1--------------");
        SwingUtil.setFocusTo(txtDok, true);
        return false;
      }
      stampano = slogPronadjen?rs.getBoolEunAtCol("STAMPANO"):false;
      valuta =  slogPronadjen?rs.getDateAtCol("VALUTA"):null;
      dpo = slogPronadjen?rs.getDateAtCol("DPO"):null;
      dpor = slogPronadjen?rs.getDateAtCol("DPOR"):null;
      racun = slogPronadjen?rs.getStringAtCol("RACUN"):"";
      komtid = slogPronadjen?rs.getIntAtCol("KOMTID"):0;
      if (opcija_multilevel)
        saradnikid = slogPronadjen?rs.getIntAtCol("SARADNIKID"):0;
      if (opcija_putnik)
        putnik = slogPronadjen?rs.getIntAtCol("PUTNIK"):0;
      prometid = slogPronadjen?rs.getIntAtCol("ID"):0;
      vozilo = slogPronadjen?rs.getIntAtCol("VOZILO"):0;
      avans = slogPronadjen?rs.getDoubleAtCol("AVANS"):0;
      // The stari_* fields keep the values as loaded, separate from the fields the form edits.
      stari_avans = slogPronadjen?rs.getDoubleAtCol("AVANS"):0;
      stara_poslovnaid = poslovnaid  = slogPronadjen?rs.getIntAtCol("POSLOVNAID"):0;
      pdv_dod = slogPronadjen?rs.getStringAtCol("PDV_DOD"):"";
      stari_pdv_dod = slogPronadjen?rs.getStringAtCol("PDV_DOD"):"";
      stari_dpo = slogPronadjen?rs.getDateAtCol("DPO"):null;
      stari_dpor = slogPronadjen?rs.getDateAtCol("DPOR"):null;
      stara_valuta = slogPronadjen?rs.getDateAtCol("VALUTA"):null;
      stari_racun = slogPronadjen?rs.getStringAtCol("RACUN"):"";
      staro_vozilo = slogPronadjen?rs.getIntAtCol("VOZILO"):0;
      // KOMTID 0 means no partner. Otherwise the row id is turned into the partner's SIFRA, and
      // that SIFRA is 0 if the row is missing.
      if (komtid!=0) {
        dodajUslov("ID", komtid);
        rs = findCol("komt","SIFRA");
        sifrak = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        stari_komitent = sifrak;
      }else {
        sifrak=0;
        stari_komitent=0;
      }
      if (opcija_putnik)
        stari_putnik=putnik;
      // This lookup runs even when SARADNIKID is 0, so saradnik is then whatever SIFRA the id 0
      // lookup gives.
      if (opcija_multilevel){
        dodajUslov("ID", saradnikid);
        rs = findCol("saradnici","SIFRA");
        saradnik = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        stari_saradnik = saradnik;
      }
      if (poslovnaid!=0) {
        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        stara_poslovna = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        txtPoslovnaNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
      }else{
        poslovna=0;
        stara_poslovna=0;
        txtPoslovnaNatpis.setText("");
      }
      // For a new document here, RACUN defaults to the TEL column of the warehouse.
      if (Opcije.robnomat && !slogPronadjen){
        dodajUslov("ID", sklaid);
        rs = findCol("skla","TEL");
        racun = !rs.isEmpty()?rs.getStringAtCol("TEL"):"";
      }
      //--------------------------
      if (Opcije.robnomat && !slogPronadjen){
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        // For a new document here, DPOR starts at the latest DPOR of any document with the same
        // warehouse and type, and the same year where years are kept.
        rs = findCol("promet","MAX(DPOR)DPOR");
        dpor = !rs.isEmpty()?rs.getDateAtCol("DPOR"):null;
      }
      SystemOut.println("Citanje + pdvDN "+pdvDN);
      //-----------
      return slogPronadjen;
    }
    /**
     * Saves one item line. The header row is created first if it does not exist.
     */
    public boolean upis() {
      // With quick entry checked, form validation is skipped.
      if (!checkBrziUnos.isSelected() && !unosIspravanDo(null))
        return false;

      // The demo limit counts item rows. With Opcije.demo the count covers only this company's
      // warehouses; otherwise it covers the whole promets table.
      if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
        CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets"+
                                                  (Opcije.demo?" INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID "+
                                                   		                         "WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca:""),null);
        int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
        if (br_slogova>=500){
          SwingUtil.prikaziNeispravanUnos(this,"Prešli ste limit za demo verziju!");
          return false;
        }
      }
      //-------------------------------
      razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
      iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);
      //-------------------------------
      boolean opcija_sep = (Opcija.ukljuceno(Opcija.SEP));
      boolean result = false;
      // In customs fiscal mode the line total is novi_prodiznos+iznosrab; otherwise it is
      // kol*malcen. Both are rounded to 2 decimals, with roundGaussian when fisk_mp is set.
      Double ukupno = (opcKasaFiskalCarina ? (fisk_mp?NumberUtil.roundGaussian(novi_prodiznos+iznosrab, 2):NumberUtil.round(novi_prodiznos+iznosrab, 2)) : (fisk_mp?NumberUtil.roundGaussian(kol*malcen, 2):NumberUtil.round(kol*malcen, 2)));
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
      dodajUslov("VRPROM",vrprom);
      dodajUslov("DOK",dok);
      dodajUslov("PRSID", prsid);
      CursorTableModel rs = findCol("promet","ID");
      result = !rs.isEmpty();
      prometid = result?rs.getIntAtCol("ID"):0;
      if (prometid==0) {

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID", prsid);
        // Missing DPO and VALUTA are stored as 01.01.0001, but DPOR is written as it is, even
        // null.
        dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
        dodajUpis("KOMTID",komtid);
        if (opcija_multilevel)
          dodajUpis("SARADNIKID", saradnikid);
        if (opcija_putnik)
          dodajUpis("PUTNIK", putnik);
        dodajUpis("POSLOVNAID", poslovnaid);
        // PDV_DOD is written only for versions B and S.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
          dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("VOZILO" ,vozilo);
        dodajUpis("AVANS", avans);
        dodajUpis("RACUN", racun);
        result = insertTab("promet");
        if (!result)
          return false;
        //ponovo radi citanje da bi dobili ID prometa koji je streselio ODBC
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID", prsid);
        rs=findCol("promet","ID");
        result = !rs.isEmpty();
        // If the insert worked but the lookup finds nothing, the method returns false and the
        // header row is left in place.
        if (!result)
          return false;
        // result is always true here, so this always takes the found ID.
        prometid = result?rs.getIntAtCol("ID"):0;
      }
      SystemOut.println("******upis**********malcen*******"+malcen);
      dodajUslov("PROMETID",prometid);
      dodajUslov("RBR",rbr);
      if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)){
        dodajUpis("SERIJA" ,serija);
        if (Opcije.serija)
          dodajUpis("ROK_TRAJANJA" ,(rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja));
      }
      if (Opcije.apoteka)
        dodajUpis("FONDCENA" ,fondCena?"D":"N");
      dodajUpis("NOMENID" ,nomenid);
      dodajUpis("KOL",kol);
      dodajUpis("EURCENA",eur_cena);
      // Example: eur_cena 2.5 and kol 4.1 give 10.25.
      dodajUpis("IZNMALD1",NumberUtil.round(eur_cena*kol, 2));
      if (opcija_multilevel)
        dodajUpis("BOD",bod);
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
      dodajUpis("FAKTCEN",nabcen);
      dodajUpis("IZNFAKT",nabiznos);
      dodajUpis("AKC_RABAT",akcRabat);
      dodajUpis("RABVEL",rabvel);
      dodajUpis("REDRABAT",redRabat);
      dodajUpis("IZNOSRAB",iznosrab);
      dodajUpis("RAZCEN",razcen);
      dodajUpis("IZNRAZD",iznrazd);
      dodajUpis("MALCEN",malcen);
      dodajUpis("VELCEN",velcen);
      dodajUpis("UKALKMARZA",ukalkmarza);
      // In customs fiscal mode this is not kol*malcen (see ukupno).
      dodajUpis("IZNMALD",ukupno);
      dodajUpis("IZNVELD",NumberUtil.round(velcen*kol, 2));
      dodajUpis("NABCEN" ,nabcen);
      dodajUpis("IZND" ,nabiznos);
      dodajUpis("POREZID" ,porezid);
      dodajUpis("PDV" ,pdv);
      dodajUpis("IZPDV" ,izpdv);
      dodajUpis("AKCIZA" ,akciza);
      dodajUpis("SIFKOR" ,Procedure.sifra_korisnika);
      if (opcija_sep)
       dodajUpis("USL_CENA",usl_cena);
      if  (opcija_trupci) {
        if (trupac){
          dodajUpis("KOLOBROJ",koloBroj);
          dodajUpis("RBRKOLOB",redniKoloBroj);
        }else{
          dodajUpis("BRKOM",brojKomada);
          dodajUpis("DUZINA",duzina);
          dodajUpis("SIRINA",sirina);
          dodajUpis("DEBLJINA",debljina);
        }
      }
      // The steps after this insert still run when it fails; only this result is returned.
      result = insertTab("promets");
      // Unit price shown is (ukupno−iznosrab)/kol; for example 120 minus 20, over 4, gives 25.00.
      // With kol 0 the double division gives Infinity or NaN, not an exception.
      if (opcKasaFiskal && !fisk_kimtek)
       Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round( (ukupno.doubleValue()-iznosrab )/kol, 2 ), ukupno.doubleValue(), false, sklaid, fisk_galeb, opcFiskalPutanja);
      //ukoliko je ukljucena opcija za automatsko nivelisanje uradi vise
      if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") && ( malcen!=Procedure.pom_prodajna_cena) && !nomenProizvod.equalsIgnoreCase("U"))
        automatskaNivelacija();
      //------------------------------------------------
      if (Opcije.cen_update && txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"))
         Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0, prodcena, nabcen);
      //------------------------------------------------
      if (opcija_psopis) {
        // The result of this insert is ignored, so a failure here does not change what upis
        // returns.
        dodajUslov("PROMETID",prometid);
        dodajUslov("RBR",rbr);
        dodajUpis("OPIS",psopis);
        insertTab("psopis");
      }
      //------
      return result;
    }

}
