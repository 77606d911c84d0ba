package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class PrometIzlazEuro2 extends PrometFrame{
    private int sifras = 0;
    private String vrprom = "";
    private String psopis = "";
    private String entitet = "";
    private int dok = 0;
    private double kompak = 0.0;
    private int putnik = 0, putnik1 = 0;
    private double bod = 0.0;
    private java.util.Date dpo = null;
    private java.util.Date dpor = null;
    private java.util.Date dnarudzbe = null;
    private java.util.Date valuta = null;
    private String racun = "";
    private String odobrioFakturisnje = "";
    private double akciza = 0.0;
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0.0;
    private double valutaProdcena = 0.0;
    private double valutaProdiznos = 0.0;
    private double iznosrab = 0.0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int rbr = 0;
    private String serija = "";
    private String nomenProizvod = "";
    private double ukalkmarza = 0.0;
    private int idVarijante = 0;
    private double zalihe = 0.0;
    private double kol = 0.0;
    private double malcen = 0.0;
    private double velcen = 0.0;
    private double avRabat = 0.0;
    double iznosRedRabat = 0.0; //prodiznos*(red_rabat/100)
    double iznosAkcRabat = 0.0; //(prodiznos-iznosRedRabat)*(akc_rabat/100)
    double iznosAvRabat = 0.0; //(prodiznos-iznosRedRabat-iznosAkcRabat)*(av_rabat/100)
    private double akcRabat = 0.0;
    private double redRabat = 0.0;
    private double rabvel = 0.0;
    private double prodiznos = 0.0;
    private double prodcena = 0.0;
    private String vrsta_skla = "";
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    double novi_prodiznos = 0.0;
    private int vozilo = 0;
    private double avans = 0.0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int poslovnaid = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private double usl_cena = 0.0;
    private int godina = 0;
    private int ispravka  = 0;
    private java.util.Date rok_trajanja;
    private boolean fondCena = false;
    private String kompenzacija = "";
    private String svojstvo_kupca = "";
    private String narudzba_jcibroj = "";
    private double eur_cena = 0.0;
    private JTextField txtSifras;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtSifranNatpis;
    private JTextField txtBar;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private Velicine velicine;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_psopis = false;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_putnik = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private JCheckBox checkBrziUnos;
    private boolean ambalaza = false;
    boolean opcija_velicina = false;

    /**
     * Saves one item line: validates, finds or creates the document header in promet, inserts the
     * line into promets, then runs the side steps. The returned value is the promets insert result
     * only; the side steps after it run either way.
     */
    public boolean upis() {
        // && binds tighter than ||, so this reads (opcija_trigma || (pass && sifras != 30)) &&
        // empty list, and the check runs only for the first line of a document.
        if ((opcija_trigma || Dodatak.pass() && sifras != 30) &&
            tblSpisak.getRowCount()==0) { //provjera da broj dokumenta nije vec iskoristen na drugom skladistu
            if (Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM",vrprom);
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsid);
            // No SKLAID condition here, so a header with this type, number and partner on any
            // warehouse stops the entry.
            CursorTableModel rs = findCol("promet","SKLAID");
            if (!rs.isEmpty()) {
                dodajUslov("ID",rs.getIntAtCol("SKLAID"));
                CursorTableModel rsSkla = findCol("skla","SIFRA");
                SwingUtil.prikaziNeispravanUnos(this,"Ovaj broj dokumenta je ve\u0107 "+
                          "iskori\u0161ten na skladi\u0161tu " + rsSkla.getIntAtCol("SIFRA"));
                SwingUtil.setFocusTo(txtVrprom,true);
                return false;
            }
        }
        if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
            SwingUtil.prikaziNeispravanUnos(this,"Maloprodaju unosite na kasi!");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Fast entry skips the unosIspravanDo validation.
        if (!checkBrziUnos.isSelected() && !unosIspravanDo(null)) return false;
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa(
              "SELECT COUNT(*) SLOGOVI FROM promets"+
               (Opcije.demo?
                " INNER JOIN promet ON promets.PROMETID=promet.ID "+
                "INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP="+
                Procedure.sifra_preduzeca
               :""),null);
            // An empty result counts as 0 rows; the cap is 500 item rows, limited to this
            // company's warehouses only when Opcije.demo is set.
            int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this,
                          "Pre\u0161li ste limit za demo verziju!");
                return false;
            }
        }
        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            if (!automatskiUlaz()) return false;
        }
        // izlaz u valuti za INO komitenta preracunava se po odnosu
        if (Dodatak.piramida() && entitet.equalsIgnoreCase("INO") && odnos != 0.0) {
            if (valutaProdcena == 0.0 && !nomenProizvod.equalsIgnoreCase("U")) {
                SwingUtil.prikaziNeispravanUnos(this,"Cijena za INO komitenta mora biti definisana!");
                SwingUtil.setFocusTo(txtBar,true);
                return false;
            }
            // For services (U) with no currency price, malcen is taken as the currency price.
            if (valutaProdcena == 0.0 && nomenProizvod.equalsIgnoreCase("U")) valutaProdcena=malcen;
            valutaProdiznos=NumberUtil.round(valutaProdcena * kol,4);
            prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
            malcen=
            NumberUtil.round(prodiznos / kol,3);
            Double ukupno = NumberUtil.round(kol * malcen, 2);
            nabiznos=NumberUtil.round(nabcen*kol,2);
            iznrazd = ukupno-nabiznos;
            razcen=iznrazd*100/nabiznos;
            // Discounts cascade, each on what the previous left. With prodiznos 100 and 10/5/2
            // percent: 10.00, 4.50, 1.71, total 16.21, rabvel 16.21.
            iznosRedRabat = NumberUtil.round(redRabat*prodiznos/100,2); //prodiznos*(red_rabat/100)
            iznosAkcRabat = NumberUtil.round((prodiznos-iznosRedRabat)*akcRabat/100,2); //(prodiznos-iznosRedRabat)*(akc_rabat/100)
            iznosAvRabat = NumberUtil.round((prodiznos-iznosRedRabat-iznosAkcRabat)*avRabat/100,2); //(prodiznos-iznosRedRabat-iznosAkcRabat)*(av_rabat/100)
            iznosrab = NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2); //ukupno rabat
            rabvel = NumberUtil.round(iznosrab*100/prodiznos,3);
            izpdv=0.0;
            pdv=0.0;
        }
        // The margin values come from the form fields here and replace any computed above.
        razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(),0);
        iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(),0);
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean result = false;
        // Fiscal customs mode uses novi_prodiznos plus the discount, with Gaussian (half-even)
        // rounding for fisk_mp. A foreign rate uses prodiznos. Otherwise kol*malcen is used.
        Double ukupno = opcKasaFiskalCarina?
                           (fisk_mp?NumberUtil.roundGaussian(novi_prodiznos+iznosrab,2):
                                        NumberUtil.round(novi_prodiznos+iznosrab,2)):
                        odnos!=0.0?
                            prodiznos:(fisk_mp?NumberUtil.roundGaussian(kol*malcen,2):
                                        NumberUtil.round(kol*malcen,2))
                ;
        if (!vrprom.equalsIgnoreCase("PK") && txtSifrasVrsta.getText().trim().equalsIgnoreCase("P")) {
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("NOMENID",nomenid);
            CursorTableModel rs = readTab("lager");
            zalihe = !rs.isEmpty()?NumberUtil.round(rs.getDoubleAtCol("KOLUL")-
                               rs.getDoubleAtCol("KOLIZ"),3):0.0;
            Double zaliheIznos = !rs.isEmpty()?NumberUtil.round(rs.getDoubleAtCol("VREDPRODUL")-
                               rs.getDoubleAtCol("VREDPRODIZ"),2):0.0;
            // When the whole stock leaves, the amounts are taken from the lager remainder so the
            // value reaches zero. With 3 units worth 10.00, 3*3.33 would leave 0.01. The match is
            // an exact comparison against stock rounded to 3 decimals.
            if (kol == zalihe) {
                nabiznos=zaliheIznos;
                ukupno = zaliheIznos;
            }
        }
        // The header key is added again before each lookup and insert, as it is before every
        // findCol, readTab and insertTab in this method.
        dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA",godina);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsid);
        CursorTableModel rs = findCol("promet","ID");
        result=!rs.isEmpty();
        prometid=result?rs.getIntAtCol("ID"):0;
        // A header is created only for the first line; later lines attach to the existing one.
        if (prometid == 0) {
          dodajUslov("SKLAID",sklaid);
          if (Opcije.viseGodina) dodajUslov("GODINA",godina);
          dodajUslov("VRPROM",vrprom);
          dodajUslov("DOK",dok);
          dodajUslov("PRSID",prsid);
          // Null DPO and VALUTA are written as 01.01.0001; DPOR is written as it is.
          dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
          dodajUpis("DPOR",dpor);
          if (Dodatak.spektar())
            dodajUpis("DNARUDZBE",dnarudzbe);
          dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
          dodajUpis("KOMTID",komtid);
          if (opcija_multilevel) dodajUpis("SARADNIKID",saradnikid); //multilevel
          if (opcija_trigma || opcija_putnik) {
              dodajUpis("PUTNIK",putnik);
              if (opcija_trigma) {
                  dodajUpis("PUTNIK1",putnik1);
              }
          }
          dodajUpis("POSLOVNAID",poslovnaid);
          if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
            dodajUpis("PDV_DOD",pdv_dod);
          dodajUpis("VALUTA_NAZIV",valutaNaziv);
          dodajUpis("ODNOS",odnos);
          if (Dodatak.piramida()) dodajUpis("ISPRAVKA",ispravka);
          dodajUpis("VOZILO",vozilo);
          dodajUpis("AVANS",avans);
          dodajUpis("RACUN",racun);
          if (Opcija.ukljuceno(Opcija.ICM)) dodajUpis("KOMPENZACIJA",kompenzacija);
          if (Dodatak.milojevic()) dodajUpis("SVOJSTVO_KUPCA",svojstvo_kupca);
          if (Dodatak.hermes()) {
              dodajUpis("JCIBROJ",odobrioFakturisnje);
              dodajUpis("DATUMRACUNA",new java.util.Date());
          }
          if (Dodatak.pass()) dodajUpis("JCIBROJ",narudzba_jcibroj); //"JCIBROJ" se koristi za pohranu broja narudzbe
          result=insertTab("promet");
          if (!result)return false;
          dodajUslov("SKLAID",sklaid);
          if (Opcije.viseGodina) dodajUslov("GODINA",godina);
          dodajUslov("VRPROM",vrprom);
          dodajUslov("DOK",dok);
          dodajUslov("PRSID",prsid);
          // The header is read back to get its ID; without it the line cannot be linked, so the
          // save stops.
          rs=findCol("promet","ID");
          result=!rs.isEmpty();
          if (!result) return false;
          prometid=result?rs.getIntAtCol("ID"):0;
        }
        dodajUslov("PROMETID",prometid);
        dodajUslov("RBR",rbr);
        if ((Opcije.serija)||(Opcija.ukljuceno(Opcija.BUTIK))) {
            dodajUpis("SERIJA",serija);
            if (Opcije.serija)
              dodajUpis("ROK_TRAJANJA",rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
        }
        if (opcija_trigma) dodajUpis("SERIJA",serija);
        if (Opcije.apoteka) dodajUpis("FONDCENA",fondCena?"D":"N");
        dodajUpis("NOMENID",nomenid);
        dodajUpis("KOL",kol);
        dodajUpis("EURCENA",eur_cena);
        if (opcija_multilevel) dodajUpis("BOD",bod); //multilevel 
        if (opcija_lala_i_laco) {
            dodajUpis("AMBALAZA", ambalaza? "D":"N");
        }
        if (opcija_velicina) {
            velicine.zaUpis();
        }
        // The purchase price and amount go into both the FAKT and NAB columns.
        dodajUpis("FAKTCEN",nabcen);
        dodajUpis("IZNFAKT",nabiznos);
        dodajUpis("REDRABAT",redRabat);
        if (Dodatak.piramida()) dodajUpis("IZNOSRED",iznosRedRabat);
        dodajUpis("AKC_RABAT",akcRabat);
        if (Dodatak.piramida()) dodajUpis("IZNOSAKC",iznosAkcRabat);
        if (Dodatak.piramida()) {
            dodajUpis("AV_RABAT",avRabat);
            dodajUpis("IZNOSAVR",iznosAvRabat);
        }
        if (Dodatak.pass()) dodajUpis("VARIJANTAID",idVarijante);
        dodajUpis("RABVEL",rabvel);
        dodajUpis("IZNOSRAB",iznosrab);
        dodajUpis("RAZCEN",razcen);
        dodajUpis("IZNRAZD",iznrazd);
        dodajUpis("MALCEN",malcen);
        dodajUpis("VELCEN",velcen);
        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)
            dodajUpis("NOMENCEN",Procedure.pom_prodajna_cena);
        dodajUpis("UKALKMARZA",ukalkmarza);
        dodajUpis("IZNMALD",ukupno);
        dodajUpis("IZNVELD",NumberUtil.round(velcen*kol,2));
        dodajUpis("VALUTA_PRODCENA",valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS",valutaProdiznos);
        dodajUpis("NABCEN",nabcen);
        dodajUpis("IZND",nabiznos);
        dodajUpis("POREZID",porezid);
        dodajUpis("PDV",pdv);
        dodajUpis("IZPDV",izpdv);
        dodajUpis("AKCIZA",akciza);
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        if (opcija_sep) {
            dodajUpis("USL_CENA",usl_cena);
        }
        result=insertTab("promets");
        if (opcKasaFiskal) {
            if (!fisk_kimtek) {
                // The shown unit price is after discount, for example (100 - 16.21) / 2 = 41.90
                // for 2 units. Kimtek devices skip the display.
                Procedure.naDisplej(txtSifranNatpis.getText(),kol,
                                NumberUtil.round((ukupno-iznosrab)/kol,2),ukupno,false,
                                    sklaid,fisk_galeb,opcFiskalPutanja);
            }
        }
        if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") &&
            malcen != Procedure.pom_prodajna_cena &&
            !nomenProizvod.equalsIgnoreCase("U")) { //ako se poklapaju cijene, preskoci nivelaciju!
            automatskaNivelacija();
        }
        if (Dodatak.mark_trade() && veznoid!=0 && (sifras==2 || sifras==15) ) {
            prenosnica();
        }
        // Price update applies only to M-type warehouse entries.
        if (Opcije.cen_update && txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
            Procedure.upisCena(nomenid,sklaid,godina,vrsta_skla,0,prodcena,nabcen);
        }
        if (opcija_psopis) {
          // The note is keyed by the same PROMETID and RBR as the item line.
          dodajUslov("PROMETID",prometid);
          dodajUslov("RBR",rbr);
          dodajUpis("OPIS",psopis);
          insertTab("psopis");
        }
        if (opcija_lala_i_laco) {            
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
            int nomen_ambalaza = !rs_ambalaza.isEmpty()?rs_ambalaza.getIntAtCol("AMBALAZA"):0;
            //upis ambalaze izdate kupcu
            if (ambalaza && nomen_ambalaza!=0) {
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",1);
                // Packaging is booked on the company's warehouse with code 1; if none is found,
                // SKLAID 0 is used.
                rs_ambalaza=findCol("skla","ID"); //nadji skladiste sa sifrom 1
                int sklaid_ambalaza = !rs_ambalaza.isEmpty()?rs_ambalaza.getIntAtCol("ID"):0;
                dodajUslov("SKLAID",sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // Offsetting by sifras keeps numbers from different document kinds apart while dok
                // stays below 200000. For example, sifras 2 and dok 15 give 400015.
                dodajUslov("DOK",this.sifras*200000+dok);
                dodajUslov("RBR",rbr);
                dodajUpis("KOMTID",komtid);
                dodajUpis("DPO",dpo);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // Package count is the quantity per pack rounded to whole units, for example 24 /
                // 6 = 4.
                dodajUpis("KOLIZ",NumberUtil.round(kol/kompak,0));
                dodajUpis("SIFKOR",Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }
        return result;
    }
}
