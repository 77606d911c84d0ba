package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {

    private int smjena_kasa = 0;
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min =0;
    private Date valuta = null;
    private Date datum_kasa = null;
    private int sifrak = 0;
    private int saradnik = 0;
    private double popust = 0;

    private String preporucena = "";

    private int brpdv_p = 0;
    private int vozilo = 0;
    private int sklaid = 0;
 
    private int prsid = 0;
    private int prometid =0;
    private int komtid = 0;
    private int saradnikid =0;
 
    private String nacinPlacanja ="";
      
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    private boolean krusik_kasa = false;
    
    private int sto = 0;
 
    private String TABELA;
    
    private int godina = 0;
    private int sifraKupac = 0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    private String barKupac ="";
    
    boolean kasaKupac = false;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcija_citymobil = false;
    private int kupacAkcija = 0;    
    
    boolean opcija_multilevel = false;
    
    private boolean stampano_dok = false;
    
    private JTextField txtDok;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtKupacPenzioner;
    
    private String kartica = "";
    
    private int poslovna;
    private int poslovnaID;
    
    private boolean opcijaLalaILaco = false;
    
    @Override
    public boolean citanje() {
        saEkrana();

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("kontrola");

        String racunar = "";
        
        if ( !rs.isEmpty() ) racunar = rs.getStringAtCol("SIFKOR");
        
        // A row in kontrola means the document is reserved. It blocks only when the reserving
        // computer differs from this one, compared case-insensitively. No row means no
        // reservation.
        if ( !rs.isEmpty() && !racunar.equalsIgnoreCase(Procedure.computername) ) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je rezervisan na računaru " + racunar + 
                    ", pa nije moguće ni " + Nazivi.mijenjati(false)+" taj dokument kroz kasu!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }        
        
        // The key is built again for the TABELA read, this time with PRSID fixed to 0. The
        // customer lookup below uses the prsid field instead.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);

        //------------------------STAMPANO--------------------------------
        rs = readTab(TABELA);
        
        stampano_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;

        if (stampano_dok){
            
           // A printed document may be reopened only with ovlascenje or kor_ovlascenje1 equal to
           // 4, or with PONOVO_STAMPA_NA_FISKALNI on. Even then the user has to confirm below.
           if ( Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4 && !Opcija.ukljuceno(Opcija.PONOVO_STAMPA_NA_FISKALNI) ) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni "
                           + Nazivi.mijenjati(false)+" taj dokument kroz kasu!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok
                    + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
            
            if ( !potvrda ) {
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        // This is set only after the printed check. A missing row passes as not printed and is
        // treated as a new document.
        slogPronadjen = !rs.isEmpty();

        //---- PROVJERA DA LI SE DOKUMENT PRONASAO U PRAVOJ SMJENI -----        
        if (slogPronadjen){                     

            // A found document must belong to the current shift and date. A missing DPOR rejects
            // it too.
            if ( rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA") || datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0 ){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu!\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;  
            }
        } 
 
        onShow();
        podesiSaldo();
              
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        kartica = slogPronadjen ? rs.getStringAtCol("KARTICA") : ""; 
        kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
        kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
        // For a new document, valuta keeps its earlier value only under the multilevel option.
        // Otherwise it is cleared.
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") :
                (opcija_multilevel ? valuta : null);
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0; 
        brpdv_p = slogPronadjen ? rs.getIntAtCol("BRPDV_P") : 0; 
        if ( opcijaLalaILaco ) poslovnaID = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0; 
        
        if ( opcija_multilevel ) {
        saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID") : 0;
        vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
        // The payment method comes from the same KARTICA column as kartica.
        nacinPlacanja = slogPronadjen ? rs.getStringAtCol("KARTICA") : "";
        // A new document defaults to "N" here, not to an empty string.
        preporucena = slogPronadjen ? rs.getStringAtCol("PREPORUCENA") : "N";
        popust = slogPronadjen ? rs.getDoubleAtCol("POPUST") : 0;
        }
        
        //--- stolovi -----
        if(Opcije.kasa_sto) 
        sto = slogPronadjen ? rs.getIntAtCol("STO") : 0;
        
        if( krusik_kasa ) {
        putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        tipvozila = slogPronadjen ? rs.getStringAtCol("TIPVOZILA") : "";
        regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
        
        } else if ( Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161 ) {
            
        // Only PUTNIK is read in this case. TIPVOZILA and REGBROJ keep their earlier values.
        putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            
        }
         //------kupci------           
        if (kasaKupac && prometid != 0) {
               
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);      

            CursorTableModel rsk = findCol("kupacpromet", "KUPACID");
            // With no customer link, kupacId is 0, and the kupac read below runs with ID 0.
            kupacId = !rsk.isEmpty() ? rsk.getIntAtCol("KUPACID") : 0;
                      
            dodajUslov("ID", kupacId);
            rsk = readTab("kupac");
            sifraKupac = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0; 
            barKupac = !rsk.isEmpty() ? rsk.getStringAtCol("BARKOD") : "";
        
            txtSifraKupacNatpis.setText(!rsk.isEmpty() ? // -- ispisati naziv kupca umjesto sifre --
                                       rsk.getStringAtCol("NAZIV") : "");
            
            //------------ kupac penzioner  -------------
            if ( Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ) {
                txtKupacPenzioner.setText(!rsk.isEmpty() ? rsk.getStringAtCol("PENZIONER") : "");
            }
            // Without the obracun option, the balance is the sum of SALDO over all of this
            // customer's kupacpromet rows.
            if (!opcijaKasaKupacObracun) {
            //---- kupacanje u kasi - ispisati saldo kupca 
            String sqlKupac = "SELECT SUM(SALDO) AS SALDOKUPAC FROM kupacpromet WHERE KUPACID=?";
            ArrayList<Object> paramsKupac = new ArrayList<>();
            paramsKupac.add(kupacId);
            CursorTableModel rsKupac = DataCollector.vratiKursorZa(sqlKupac, paramsKupac);
            txtKupacSaldo.setText(!rsKupac.isEmpty() ? rsKupac.getStringAtCol("SALDOKUPAC") : "");
            
            } else {
                // With the obracun option, the balance field is cleared only when the customer is
                // not found. Otherwise it keeps its text.
                if (rsk.isEmpty()) {
                   txtKupacSaldo.setText(""); 
                }
            }
            //---- kupacanje u prometu nakon prvog obracuna za kupca (dokument je stampan) - zabraniti ponovnu izmjenu ----- 
              if (opcijaKasaKupacObracun && kupacId != 0) { 
                // With the obracun option on, a printed document that has a customer is always
                // refused, even after the reopen confirmation above.
                if (stampano_dok) {
                stari_kupac = sifraKupac;
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok
                + "\" je već ušao u saldo za kupca '" + barKupac + "', \n" + 
                 "pa nije moguće ni "+ Nazivi.mijenjati(false)+" taj dokument kroz kasu!");    
                SwingUtil.setFocusTo(txtDok, true);
                return false;
                }
            }

            //--------CITY MOBIL AKCIJA----------
            if (opcija_citymobil) {   
                // The balance comes from the previous action, kupacAkcija-1, as OBRIZNOS minus
                // ISPLIZNOS rounded to 2 places. For example, 150.456 - 50.2 gives 100.26.
                if (!stampano_dok) {     
                dodajUslov("KUPACID", kupacId);
                dodajUslov("AKCIJA", kupacAkcija-1);

                CursorTableModel rsSaldoKupac = readTab("kupacobracun");
                txtKupacSaldo.setText(!rsSaldoKupac.isEmpty() ? // --  obracunati saldo kupca ako postoji prethodno stanje na prometu --
                                      new StringBuilder().append(NumberUtil.round(rsSaldoKupac.getDoubleAtCol("OBRIZNOS") 
                                            - rsSaldoKupac.getDoubleAtCol("ISPLIZNOS"),2)).toString() : "");
                }
            }  
            } else if (kasaKupac && opcijaKasaKupacObracun && prometid == 0) {
               // A new document under the obracun option starts with no customer, and stari_kupac
               // matches that.
               sifraKupac = 0;
               kupacId = 0;
               stari_kupac = sifraKupac;
        }
        
        //---- KOMT -----
        sifrak = 0;
        // Without a partner id, sifrak stays 0 and no lookup is made.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            rs = findCol("komt", "SIFRA");
            sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }    
        
             //---- POSLOVNA - POS -----
        if ( opcijaLalaILaco ) {
            
        dodajUslov("ID", poslovnaID);
        rs = readTab("poslovna");
        poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }
        //---- SARADNIK -----
        if(opcija_multilevel) {
        dodajUslov("ID", saradnikid);
        rs = findCol("saradnici", "SIFRA"); 
        saradnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0; }      
        
        // Returns false both for the refusals above and for a document that does not exist. Only
        // the refusals show a message and move focus to txtDok.
        return slogPronadjen;
    }

}
