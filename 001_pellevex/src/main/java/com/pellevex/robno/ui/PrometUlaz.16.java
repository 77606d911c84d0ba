package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

public class PrometUlaz extends PrometFrame implements ActionListener {

    
    private String vrstaSkladista="";
    private boolean sklaMaloprodaja=false;
    private String vrprom="";
    private String jci = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int komtid = 0;
    private int porezid = 0;
    private double odnos;
    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private double rabat;
    private double nabavniIznos;
    private double pdv;
    private boolean komt_pdv;
    private String vrsta_skla="";
    private String pdv_dod = "";
    double pom_nabavnaCena;
    private String opis="";
    private JTextField txtSifras;
    private JTextField txtSifrak;
 boolean opcija_putnik = false;
 private int putnik = 0;
   private int godina = 0;
   private boolean opcijaProsjecnaNabavna5Decimala=false;
   private boolean sklaProsNabCena = false;
    
     /**
      * Imports a supplier invoice sheet as a receipt document: one header in promet, items in
      * promets, plus price list updates and leveling documents when the retail price changes. It
      * returns false when the user or a failed write aborts. A missing or empty file writes
      * nothing and returns true.
      */
     boolean upisExelTrend(String aLokacija, String aKomtEntitet) {

        File datotekaXls = new File(aLokacija);
        boolean noviExel = datotekaXls.getName().endsWith("xlsx");
        //true ako je INO
        boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");
        
        if(datotekaXls.exists() && datotekaXls.length() > 0){                
                
            Vector<String> kolone = new Vector<String>();

            if(inoKomitent){               
                kolone.add("KATBR");
                kolone.add("NAZIV");
                kolone.add("KOL");
                kolone.add("Kg");
                kolone.add("Kg");
                kolone.add("CIJENA");
                kolone.add("UKUPNO");
                kolone.add("VALUTA");
                kolone.add("PRODAJNA_CIJENA");
                kolone.add("BROJ");
                kolone.add("DATUM");
                kolone.add("NETO_CIJENA");
                kolone.add("POPUST");
                kolone.add("SIFRA");
                kolone.add("JM");
                kolone.add("RED");
            }else{                
                kolone.add("BROJ");
                kolone.add("DATUM");
                kolone.add("SIFRA");
                kolone.add("KATBR");
                kolone.add("NAZIV");
                kolone.add("JM");
                kolone.add("KOL");
                kolone.add("CIJENA");
                kolone.add("POPUST");
                kolone.add("NETO_CIJENA");
                kolone.add("UKUPNO");
                kolone.add("RED");
            }                                
            
            CursorTableModel pom_kartica = new CursorTableModel(kolone);
            CursorTableModel pom_karticaProvjere = new CursorTableModel(kolone);
            
            // uvezi
            if(noviExel){
                // The same file is read twice. One copy is used only to list unknown articles and
                // the other is imported. INO sheets skip two header rows and others skip one.
                new XlsxRead(aLokacija, pom_kartica,inoKomitent == true ? 2 : 1,-1,0,11);
                new XlsxRead(aLokacija, pom_karticaProvjere,inoKomitent == true ? 2 : 1,-1,0,11);
            }else{
                new XlsRead(aLokacija, pom_kartica,inoKomitent == true ? 2 : 1,-1,0,11);
                new XlsRead(aLokacija, pom_karticaProvjere,inoKomitent == true ? 2 : 1,-1,0,11);
            }

            // INO data must come from an .xls file and domestic data from an .xlsx file; any other
            // pairing stops the import before anything is written.
            if(noviExel==inoKomitent){
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                SwingUtil.setFocusTo(txtSifras,true);
                return false;
            }

            ArrayList<Object> params;
            CursorTableModel rsNomen;
            
            // Walk backwards because removeRow shifts every later row up one index, so a forward
            // loop would skip the row after each removed one.
            for (int i = pom_karticaProvjere.getRowCount()-1; i >= 0; i--) {
                // provjeri ima li artikla u bazi
                String katbr;
                // Excel hands numeric catalogue numbers back as text like "12345.0", so ".0" and
                // all spaces are removed before the lookup. For example, "12345.0" becomes "12345"
                // and "AB 12" becomes "AB12".
                katbr = pom_karticaProvjere.getStringAtCol(i,"KATBR").trim().endsWith(".0")
                        ?pom_karticaProvjere.getStringAtCol(i,"KATBR").trim().replace(".0", "").replace(" ", "")
                        :pom_karticaProvjere.getStringAtCol(i,"KATBR").trim().replace(" ", "");    

                params= new ArrayList<Object>();
                params.add(katbr);
                params.add(sklaid);
                if(Opcije.viseGodina){
                    params.add(Procedure.godina_preduzeca);
                }
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }

                // The parameter order must match the placeholders: catalogue number, warehouse,
                // then year and company code only when their options are on. Without nomenpred
                // only entries with a non-zero retail price count.
                rsNomen = DataCollector.vratiKursorZa("SELECT N.ID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
                        +(Opcije.viseGodina ?" AND C.GODINA=? ":"")
                        +(Opcije.nomenpred ?" AND N.SIFRAP = ? ":" AND C.PRODCENA<>0")
                        , params);
                SystemOut.println(!rsNomen.isEmpty());
                SystemOut.println(pom_karticaProvjere.getDoubleAtCol(i, "KOL")<=0);
                SystemOut.println(pom_karticaProvjere.getDoubleAtCol(i, "CIJENA")<=0);
                // After this loop the check table holds only rows whose article was not found,
                // with KATBR already normalised for the report.
                if (!rsNomen.isEmpty()) {
                    pom_karticaProvjere.removeRow(i);            
                } else {
                    pom_karticaProvjere.setValueAt(katbr, i, "KATBR");
                }
            }//for prvi

            boolean potvrda;
                                    
            // If the user chooses to see the missing articles, the report opens and nothing is
            // written. If the user declines, the import goes on with the found rows only.
            if(!pom_karticaProvjere.isEmpty()){                        
                potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA?");
                if (potvrda) {
                    SwingUtil.setFocusTo(txtSifrak,true);
                    // We need to print our report
                    new PokreniReport("PrikazArtikalaizExela", pom_karticaProvjere, null, application, false,true);
                    return false;
                }
            }

            if(pom_kartica.isEmpty()){
                return false;
            }
            
            for (int i = pom_kartica.getRowCount()-1; i >= 0; i--) {
                // RED is set to the 1-based sheet position before any removal, so item RBR keeps
                // sheet order with gaps. If row 2 of 3 is dropped, the items get RBR 1 and 3.
                pom_kartica.setValueAt((i + 1), i, "RED");

                // provjeri ima li artikla u bazi
                params= new ArrayList<Object>();
                params.add(pom_kartica.getStringAtCol(i,"KATBR").trim().endsWith(".0")?pom_kartica.getStringAtCol(i,"KATBR").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"KATBR").trim().replace(" ", ""));
                params.add(sklaid);
                if(Opcije.viseGodina){
                    params.add(Procedure.godina_preduzeca);
                }
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }

                rsNomen = DataCollector.vratiKursorZa("SELECT N.ID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
                        +(Opcije.viseGodina ?" AND C.GODINA=? ":"")
                        +(Opcije.nomenpred ?" AND N.SIFRAP = ? ":" AND C.PRODCENA<>0")
                        , params);
                
                // Rows with an unknown article, KOL <= 0 or CIJENA <= 0 are dropped. This keeps
                // kolicina non-zero for the unit cost division further down.
                if (rsNomen.isEmpty() || pom_kartica.getDoubleAtCol(i, "KOL")<=0 || pom_kartica.getDoubleAtCol(i, "CIJENA")<=0) {
                    pom_kartica.removeRow(i);            
                }
            }//for 2 

         
            //FINALNI UPIS
            // Zaglavlje
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }            
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Missing DPO and VALUTA are stored as 01.01.0001 instead of null; DPOR is written as
            // given.
            dodajUpis("DPO",  dpo != null ? dpo : Util.strToDate("01.01.0001"));
            dodajUpis("DPOR", dpor);
            dodajUpis("VALUTA",  valuta != null ? valuta : Util.strToDate("01.01.0001"));
            dodajUpis("KOMTID", komtid);
            dodajUpis("PDV_DOD", pdv_dod);
            dodajUpis("RACUN", racun);
            dodajUpis("OPIS", opis);
            dodajUpis("ODNOS", odnos);
            dodajUpis("JCIBROJ", jci);
            
                if (opcija_putnik) {
                    dodajUpis("PUTNIK", putnik);
                }
            
            boolean result = insertTab("promet");
            if (!result) {                
                return false;
            }
            
            // The header ID is found again by the same key it was inserted with.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();

            if (!result) {
                return false;
            }

            int prometID = result ? rs.getIntAtCol("ID") : 0;
            // One leveling document number is taken before the loop, and every leveled item in
            // this import is booked under it.
            int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            ProgresDijalog oznaka=new ProgresDijalog("Učitavanje", "Učitavanje u toku",  "Učitavanje je završeno", 450, 45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());

                // For up to 99 rows the percentage shown is simply the row number.
                if(pom_kartica.getRowCount()>99){
                    oznaka.postaviProcenat(((i+1) / (pom_kartica.getRowCount() / 99)));
                }else{
                    oznaka.postaviProcenat(i+1);
                }
                // provjeri ima li artikla u bazi
                params=new ArrayList<Object>();
                params.add(pom_kartica.getStringAtCol(i,"KATBR").trim().endsWith(".0")?pom_kartica.getStringAtCol(i,"KATBR").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"KATBR").trim().replace(" ", ""));
                params.add(sklaid);
                if(Opcije.viseGodina){
                    params.add(Procedure.godina_preduzeca);
                }
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }

                rsNomen = DataCollector.vratiKursorZa("SELECT N.ID, N.POREZID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
                    +(Opcije.viseGodina ?" AND C.GODINA=? ":"")
                    +(Opcije.nomenpred ?" AND N.SIFRAP = ? ":" AND C.PRODCENA<>0")
                    , params);

                int nomenID = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;
                int porezId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("POREZID") : 0;
            
                // uzmi procenat PDV-a
                dodajUslov("ID", porezId);
                CursorTableModel rsPorez = readTab("porez");
                double pdvProcenat = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;

                // Stavka
                double kolicina = pom_kartica.getDoubleAtCol(i,"KOL");
                // INO prices are converted with odnos before rounding, for example CIJENA 10.5
                // with odnos 2 gives 21.000. Amounts use 5 decimals only when both the option and
                // the warehouse flag are set, otherwise 3.
                double fakturnaCijena = NumberUtil.round((inoKomitent ? pom_kartica.getDoubleAtCol(i, "CIJENA") * odnos:pom_kartica.getDoubleAtCol(i, "CIJENA")),opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                double fakturniIznos = NumberUtil.round(kolicina * fakturnaCijena,opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                
                double rabat = pom_kartica.getDoubleAtCol(i,"POPUST");
                // POPUST is a percentage of the invoice amount. Invoice 100.000 with 10% gives
                // discount 10.000 and cost 90.000, and with KOL 3 the unit cost is 30.000.
                double iznosRabata = NumberUtil.round(fakturniIznos * rabat / 100,opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                double nabavniIznos = fakturniIznos - iznosRabata;
                double nabavnaCijena = NumberUtil.round(nabavniIznos / kolicina,opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                double prodajnaCijena = 0;
                // When cenaNomen returns false, prodajnaCijena stays 0 and pom_nabavnaCena keeps
                // whatever value it last held, since it is a field.
                if (Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)) {
                    pom_nabavnaCena = Procedure.pom_nabavna_cena;
                    prodajnaCijena = Procedure.pom_prodajna_cena;
                }

                // za INO komitenta prodajna cijena iz datoteke mijenja cjenovnik ako je veca od 0 i razlikuje se za bar 1%
                Double tempProdajnaCijena=inoKomitent?NumberUtil.round(pom_kartica.getDoubleAtCol(i,"PRODAJNA_CIJENA"),2):0D;
                boolean mjenjajProdajnuCjenovnik=false;

                boolean uradiNivelaciju=false;
                double tempZalihe = 0;
                double ni_stara = prodajnaCijena;
                double procenatTolerancijeProdajnaCijena =1.00;

                // The file's retail price replaces the price list one only when it is positive and
                // differs by at least 1%. With 10.00 listed, 10.05 (0.5%) is ignored and 10.20
                // (2%) is taken. When no listed price was found, prodajnaCijena is 0, the ratio is
                // Infinity, and any positive file price is taken.
                if(tempProdajnaCijena!=null&&tempProdajnaCijena>0 && Math.abs((100 * tempProdajnaCijena / prodajnaCijena) - 100) >= procenatTolerancijeProdajnaCijena){

                        mjenjajProdajnuCjenovnik=true;
                        // provjeri ima li robe u magacinu
                        dodajUslov("SKLAID", sklaid);
                        dodajUslov("GODINA", godina);
                        dodajUslov("NOMENID", nomenID);
                        CursorTableModel rsLager = readTab("lager");
                        // Stock is received minus issued quantity. Leveling is needed only when
                        // stock is positive.
                        tempZalihe = rsLager.isEmpty() ? 0 : rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ");                    

                        if(tempZalihe > 0){
                            uradiNivelaciju=true;
                        }

                    // The new retail price is used for this item even when there is no stock to
                    // level.
                    prodajnaCijena=tempProdajnaCijena;
                }

                double prodajniIznos = NumberUtil.round(prodajnaCijena * kolicina, 2);
                double iznosRazlikeUCijeni = prodajniIznos - nabavniIznos;
                // The margin is a percentage of the cost amount. Cost 90.00 and retail 120.00 give
                // a difference of 30.00, which is 33.33%.
                double razlikaUCijeni = NumberUtil.round(iznosRazlikeUCijeni * 100 / nabavniIznos, 2);

                // Input VAT is booked only for VAT-registered suppliers.
                double ulazniPdv = komt_pdv ? NumberUtil.round(nabavniIznos * pdvProcenat / 100, 2) : 0;

                dodajUslov("PROMETID", prometID);
                dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RED"));

                dodajUpis("NOMENID", nomenID);
                dodajUpis("KOL", kolicina);
                dodajUpis("FAKTCEN", fakturnaCijena);
                dodajUpis("IZNFAKT", fakturniIznos);
                dodajUpis("RABAT", rabat);
                dodajUpis("IZNRABAT", iznosRabata);
                dodajUpis("RAZCEN", razlikaUCijeni);
                dodajUpis("IZNRAZD", iznosRazlikeUCijeni);
                dodajUpis("MALCEN", prodajnaCijena);
                dodajUpis("IZNMALD", prodajniIznos);
                dodajUpis("NABCEN", nabavnaCijena);
                dodajUpis("IZND", nabavniIznos);
                dodajUpis("POREZID", porezId);
                dodajUpis("PDV", pdvProcenat);
                dodajUpis("ULPDV", ulazniPdv);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                result = insertTab("promets");

                if (result) {
                    // Ako je nabavna cijena drugačija, upiši je u cjenovnik
                    if (pom_nabavnaCena != nabavnaCijena) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", nomenID);
                        dodajUpis("NABCENA", nabavnaCijena);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("cenovnik");
                    }                    
                    
                    if(mjenjajProdajnuCjenovnik){
                    
                        Procedure.upisCena(nomenID, sklaid, godina, vrsta_skla, 0, tempProdajnaCijena, 0);

                        if(uradiNivelaciju){


                            // The leveling amount is the price change times the stock. Old 10.00,
                            // new 12.00 and stock 5 give 10.00.
                            double ni_razlika = prodajnaCijena - ni_stara;
                            double ni_kol = tempZalihe;
                            double ni_nabcen = prodajnaCijena;
                            double ni_iznos_razlike;
                            double pdv=0;
                            double ni_izpdv;
                            double ni_pdv;
                            int porezid;
                            // This local shadows the field and is always false, so ni_izpdv and
                            // ni_pdv below are always 0.
                            boolean sklaMaloprodaja = false;

                            dodajUslov("ID", this.porezid);
                            CursorTableModel rsNomenPorez = readTab("nomen");
                            boolean spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            porezid = spoljnaPronadjena ? rsNomenPorez.getIntAtCol("POREZID") : 0;

                            dodajUslov("ID", porezid);
                            rsNomenPorez = readTab("porez");
                            spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            pdv = spoljnaPronadjena ? rsNomenPorez.getDoubleAtCol("PROCENAT") : 0;
                            ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

                            ni_izpdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
                            ni_pdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0;

                            // upis pocetka prometa
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }        
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);                
                            dodajUpis("DPO", new Date());
                            boolean ni_result = insertTab("promet");

                            if (!ni_result) {
                                return false;
                            }

                            // upis brojDokNivelacije
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }        
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dok);
                            // This links the receipt header to its leveling document through
                            // NI_DOK.
                            dodajUpis("NI_DOK", brojDokNivelacije);
                            ni_result = insertTab("promet");

                            // pokupi ID upisanog prometa
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            CursorTableModel ni_rs = findCol("promet", "ID");
                            int ni_prometid = ni_rs.getIntAtCol("ID");

                            //upis promet stavki nivelacije
                            if(ni_prometid != 0) {
                                dodajUslov("PROMETID", ni_prometid);
                                // The leveling item reuses the receipt item's RBR.
                                dodajUslov("RBR", pom_kartica.getIntAtCol(i,"RED"));

                                dodajUpis("NOMENID", nomenID);
                                dodajUpis("KOL", ni_kol);
                                dodajUpis("STARA", ni_stara);
                                dodajUpis("NABCEN", ni_nabcen);
                                dodajUpis("MALCEN", ni_razlika);
                                dodajUpis("IZNMALD", ni_iznos_razlike);
                                dodajUpis("IZND", ni_iznos_razlike);
                                dodajUpis("POREZID", porezid);
                                dodajUpis("PDV", ni_pdv);
                                dodajUpis("IZPDV", ni_izpdv);
                                dodajUpis("IZM_CENE", "D");

                                result = insertTab("promets");
                            }

                        }


                    }

                }
            }
            
            oznaka.zatvori();
        }
        return true;
       
    }   

}
