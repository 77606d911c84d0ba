package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.IzborDokumentaKasaStoDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.Timer;

 public class PrometKasaStoTouch extends ServisFrame {

    private int sklaid = 0;
    private int sifrak = 0;
    private int godina = 0;
    private JTextField txtDok;
    int sifraArtikla = 0;
    int sto_dokument = 0;
    String nomenNaziv = "";
    double kol = 0.0;
    double malcen = 0.0;
    CursorTableModel kursorNaruceno = new CursorTableModel();
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<>();
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    private String izlaz_kasa = "GR";
    private int dok = 0;
    private Date datum_kasa = null;
    private int prsid = 0;
    private int prometid = 0;
    boolean fisk_ESIR = false;
    Timer timerOdjava;
    boolean opcKasaFiskal = false;
    private JCheckBox checkReprezentacija;
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    private ServisFrame prometKasaStoTouchPremjestanje;
    /**
     * Adds aKol to the first sold row whose SIFRA equals sifraArtikla and stamps it with the
     * current user. Returns false when no row matches, so the caller has to add a new row.
     * Example: KOL 2 plus aKol 1.5 gives 3.5.
     */
    public boolean provjeriKursor(double aKol) {

        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorProdato.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
                kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }

    /**
     * The values are added in the cursor's column order: document, article code, name, quantity,
     * price, user. The kol field is overwritten by aKol.
     */
    public void puniKursorNaruceno(double aKol) {
        kol = aKol;
        // A fresh Vector is built for every row, so rows added earlier are not changed through
        // red.
        red = new Vector<>();
        red.add(sto_dokument);
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorNaruceno.addRow(red);
    }

    /**
     * Same row layout as puniKursorNaruceno, but the row goes to the sold cursor.
     */
    public void puniKursor(double aKol) {
        kol = aKol;
        red = new Vector<>();
        red.add(sto_dokument);
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorProdato.addRow(red);
    }

    /**
     * The body is empty, so the delete action has no effect on this screen.
     */
    @Override
    public void deletePressed(Component aControl) {
        
    }

     private double ukSaldo = 0.00;

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Only the "odjava" report name is handled; it switches the user instead of printing.
        if (aReport.equalsIgnoreCase("odjava")) {
            pozoviIzborKorisnika();

        }
    }

    public void printPressed(Component aControl) {
            // Returning here leaves the logout timer running.
            if (!unosIspravanDo(txtDok)) {
            return;
        }
        timerOdjava.stop();
        
            // From here on, reads and updates go to promet/promets. Both exits of the dialog
            // branch set these back to predrac/predracs.
            TABELA = "promet";
            TABELAS = "promets ";
 

// The ESIR response is requested before the warehouse row and the document fields are read.
if(fisk_ESIR)
        Procedure.odgovorESIR(TABELA, TABELAS, sifras, sklaid);


        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The conditions are set before the read that uses them, so this order must be kept.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        boolean result = !rs.isEmpty();
        // sklaid is replaced by the ID of the warehouse found by SIFRA, or 0 if there is none.
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
        paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : null));
        paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : null));
        paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : null));
        paramsMap.put("ime_valute", "KM");
        paramsMap.put("izv_naslov", "Poreska faktura");
        paramsMap.put("sifra_skladista", (result ? Integer.valueOf(rs.getIntAtCol("SIFRA")) : null));
        paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : null));
        paramsMap.put("sifra_prs", 0);
        boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
        int faktura_preuzeo_iznos=Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
        SystemOut.println("--------faktura_preuzeo_iznos_"+faktura_preuzeo_iznos);
        // Option value 4 prints four signature labels. Any other value prints two, and their
        // wording depends on whether the option is switched on.
        if(faktura_preuzeo_iznos==4){
            paramsMap.put("label1", "Fakturisao :");
            paramsMap.put("label3", "Robu izdao :");
            paramsMap.put("label4", "Robu prevozio :");
            paramsMap.put("label2", "Robu preuzeo :");
        } else {
            paramsMap.put("label1", (faktura_preuzeo ? "Fakturisao :" : "Robu izdao :"));
            paramsMap.put("label2", (faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :"));
        }
        int brojRacuna = dok, brojRacunaFisk = 1, sifraKomitenta = sifrak;
        String nazivKomitenta = "", adresaKomitenta = "", mestoKomitenta = "", idKomitenta = "";
        int idRacuna=prometid;
        // With a zero balance, the previous document is used. Example: dok 15 looks up document
        // 14. The customer code is found through KOMTID, and 0 is used when either lookup finds
        // nothing.
        if (ukSaldo == 0.00) {
            brojRacuna = dok - 1;
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            rs = findCol(TABELA, "KOMTID");
            result = !rs.isEmpty();
            int idkomitenta =  (result ? rs.getIntAtCol("KOMTID") : 0);
            dodajUslov("ID", idkomitenta);
            rs = findCol("komt", "SIFRA");
            result = !rs.isEmpty();
            sifraKomitenta = (result ? rs.getIntAtCol("SIFRA") : 0);
        }
        // These are positional parameters. GODINA is included only when viseGodina is set, so the
        // order must match what the dialog expects.
        ArrayList<Object> paramsF = new ArrayList<Object>();
        paramsF.add(new Integer(sklaid));
        if (Opcije.viseGodina)
            paramsF.add(godina);
        paramsF.add(smjena_kasa);
        paramsF.add(datum_kasa);
        int brpdv_p=0;
        // datum_kasa must not be null here, or getTime() throws a NullPointerException.
        IzborDokumentaKasaStoDialog idk = new IzborDokumentaKasaStoDialog(application.getMainFrame(),sifras,
                                    naziv_skla,vrsta_skla,sklaid,smjena_kasa,new java.sql.Date(datum_kasa.getTime()),paramsF,application);

        if (idk.execute()) {

            brojRacuna = idk.izabraniRacuni(1);
            brojRacunaFisk = idk.izabraniRacuni(2);
            sifraKomitenta = idk.izabraniKomitent();
            nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta = idk.izabraniKomitentPodaci(2);
            mestoKomitenta = idk.izabraniKomitentPodaci(3);
            idKomitenta = idk.izabraniKomitentPodaci(4);
            // "G" maps to GR; every other value maps to IZ.
            izlaz_kasa =(  idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G")? "GR":"IZ");
            // brpdv_p starts at 0, so a promet row with PRSID 0 is inserted whenever the dialog
            // returns a nonzero third value.
            if(brpdv_p!=idk.izabraniRacuni(3)) {
              brpdv_p = idk.izabraniRacuni(3);
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", izlaz_kasa);
                dodajUslov("DOK", brojRacuna);
                dodajUslov("PRSID", 0);
                dodajUpis("BRPDV_P", brpdv_p);
                insertTab("promet");
          
            }
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKomitenta);
            rs = findCol("komt", "ID");
            result = !rs.isEmpty();
            int komitentId = (result ? rs.getIntAtCol("ID") : 0);
            paramsMap.put("rpt_dok", brojRacuna);
            // Warehouse kinds M and Q are treated as retail. This changes the report choice and
            // the price expressions below.
            boolean sklaVrstaM = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);
            paramsMap.put("naziv_komitenta", nazivKomitenta);
            paramsMap.put("adresa_komitenta", adresaKomitenta);
            paramsMap.put("mesto_komitenta", mestoKomitenta);
            paramsMap.put("id_komitenta", idKomitenta);
            boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
            paramsMap.put("opc_akc_rabat", opcAkcRabat);
            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            String aReport = (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMaloprodaja" : opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura");
            if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")){
                aReport = (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod" : opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");
            }
            if (opcija_napomena) {
                String napomenaOpc = null;
                dodajUslov("SIFRA", 1);
                CursorTableModel napom = readTab("napomena");
                if (!napom.isEmpty()) {
                    napomenaOpc = "";
                    // Joins the non-blank OPIS1 to OPIS20 with newlines. Without a napomena row
                    // the value stays null; if every line is blank it is an empty string.
                    for (int i = 1; i < 21; i++) {
                        napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + "\n" : "");
                    }
                }
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);
            }
            if (opcija_logo) {
                // The logo path is built from staragod with backslash separators.
                paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
            }

            // The list order must match the placeholders below. GODINA is added under the same
            // viseGodina test that adds " AND GODINA=? ". Both updates reuse this list.
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(sklaid);
            if (Opcije.viseGodina)
                paramsUpdate.add(godina);
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(brojRacuna);
            paramsUpdate.add(prsid);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(komitentId),TABELA,"KOMTID"," where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                            paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(brojRacunaFisk),TABELA,"BRFISK"," where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                            paramsUpdate);
            
            dodajUslov("SKLAID", sklaid);         
            if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);            
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);            
            rs = findCol(TABELA, "ID");
            result = !rs.isEmpty();
            idRacuna = (result ? rs.getIntAtCol("ID") : 0);            
            // The opis row is looked up by the ID of the document just updated.
            dodajUslov("PROMETID", idRacuna);    
            rs = readTab("opis");     
            result = !rs.isEmpty();
            // When an opis row exists, its fifteen lines are passed to the report. The Opis report
            // variant then replaces any earlier choice, including the barcode one.
            if(result)
            {            
            paramsMap.put("opis1w", (result ? rs.getStringAtCol("OPIS1") : ""));
            paramsMap.put("opis2w", (result ? rs.getStringAtCol("OPIS2") : ""));
            paramsMap.put("opis3w", (result ? rs.getStringAtCol("OPIS3") : ""));
            paramsMap.put("opis4w", (result ? rs.getStringAtCol("OPIS4") : ""));
            paramsMap.put("opis5w", (result ? rs.getStringAtCol("OPIS5") : ""));
            paramsMap.put("opis6w", (result ? rs.getStringAtCol("OPIS6") : ""));
            paramsMap.put("opis7w", (result ? rs.getStringAtCol("OPIS7") : ""));
            paramsMap.put("opis8w", (result ? rs.getStringAtCol("OPIS8") : ""));
            paramsMap.put("opis9w", (result ? rs.getStringAtCol("OPIS9") : ""));
            paramsMap.put("opis10w", (result ? rs.getStringAtCol("OPIS10") : ""));
            paramsMap.put("opis11w", (result ? rs.getStringAtCol("OPIS11") : ""));
            paramsMap.put("opis12w", (result ? rs.getStringAtCol("OPIS12") : ""));
            paramsMap.put("opis13w", (result ? rs.getStringAtCol("OPIS13") : ""));
            paramsMap.put("opis14w", (result ? rs.getStringAtCol("OPIS14") : ""));
            paramsMap.put("opis15w", (result ? rs.getStringAtCol("OPIS15") : ""));           
            aReport = (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
           } 
            // The "S" version always uses the _srb report, whatever was chosen before.
            if( Opcije.verzija.equalsIgnoreCase("S"))
                aReport = "IzvRacuniPoreskaFaktura_srb";
            
            // For retail, the unit price is shown without VAT, rounded to 3 places. Example:
            // IZNMALD 11.70, IZPDV 1.70, KOL 2 gives 5.000.
            String sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
            String sqlIznmald = (sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))");
            if (cena_minus_rabat){sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
                                  sqlIznmald = (sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))");}
            // Outside the "S" version and without rabat-reduced prices, retail shows the stored
            // MALCEN instead. It is rounded to 2 places with fiscal cash registers and to 3
            // without.
            if(sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat)
              {sqlMalcen = (opcKasaFiskal?"(ROUND(PS.MALCEN,2))":"(ROUND(PS.MALCEN,3))");
              // For reprezentacija under majstor_za_pivo, the price is taken from the purchase
              // price. In fiscal mode izpdv is added before rounding.
              if(Dodatak.majstor_za_pivo()&&checkReprezentacija.isSelected()){//za reprezentaciju cijena se racuna iz nabavne
                   sqlMalcen=(opcKasaFiskal?"(ROUND(PS.NABCEN+izpdv,2))":"(ROUND(PS.NABCEN,3))");
                  }
              sqlIznmald = "(ROUND(PS.IZNMALD,2))";}
            String opcFiskRacun=(opcKasaFiskal?",P.BRFISK ":",P.BRFISK  ");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(idRacuna));
            // Outer joins keep the document header even when it has no lines. The rows are ordered
            // by line number RBR. The only parameter is the document ID.
            String sql =  "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," + sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD,P.VALUTA," +(cena_minus_rabat && sklaVrstaM?"(PS.RABVEL-PS.RABVEL)RABVEL,":"PS.RABVEL,")+" (" + (cena_minus_rabat && sklaVrstaM?"PS.IZNOSRAB-PS.IZNOSRAB":"(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
                          "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
                          "P.OPIS, " + (Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC)?"CONCAT(S.SIFRA, '-', P.DOK) AS BROJ_RACUNA," : " '' BROJ_RACUNA,") +
                           "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
                          "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC"+
                          ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.KNJIZENO, (null) AS SALDO, PO.ADRESA ISTADRESA, PO.IDENTBROJ IDENTBROJPOSLOVNA," +
                           "KOR.IME,KOR.RODITELJ,KOR.JMB,"+(fisk_ESIR?"P.BRFISKESIR, ":"('') BRFISKESIR, ")+
                          "P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS"+opcFiskRacun+" FROM "+TABELA+" as P "+
                          " LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = PS."+TABELA+"ID"+
                          " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                          " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
                          " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
                          " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "+
                          " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"+
                          " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
                          " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
                          " where P.ID = ? "  +
                          " order BY PS.RBR " ;

            CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
            // Documents of kind "G" outside the "S" version print directly. All others go through
            // the account choice form. The fiscal number caption is left out for "PDV povrat" and
            // when ESIR is used.
            if (idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G")&&!Opcije.verzija.equalsIgnoreCase("S")) {
                new PokreniReport(aReport, cursor, paramsMap, application);
            } else {
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap,
                        (!idk.buttonNamePressed.equalsIgnoreCase("PDV povrat")&&!fisk_ESIR? "Po fiskalnom računu broj:"+brojRacunaFisk : ""), true,
                        (TABELA.trim().equalsIgnoreCase("promet") ? prometid: 0));
                application.showFrame(form);
            }
          // Removes the frame and, for authorization level 6, restarts the logout timer on a
          // separate thread.
          new Thread(new Runnable() {
                @Override
                public void run() {
                     application.getDesktop().remove(prometKasaStoTouchPremjestanje);
                    if (Procedure.kor_ovlascenje1 == 6) {
                        timerOdjava.start();
                    }
    
                }
            }).start();
            // Every run ends back on predrac with izlaz_kasa "RZ", including when the dialog is
            // cancelled.
            TABELA = "predrac";
            TABELAS = "predracs ";
       izlaz_kasa = "RZ";  
        }else{
           TABELA = "predrac";
            TABELAS = "predracs ";
         izlaz_kasa = "RZ"; 
        }
    }

 
 }
