package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Screen for the items of a cash document; an item is keyed by PROMETID and RBR in TABELAS, while
 * TABELA is read by ID = prometid.
 */
public class PrometKasa extends PrometFrame {
    private String TABELA; 
    private String TABELAS;     
    private int sifras=0;
    private String izlaz_kasa="";   
    private int dok=0;     
    private Date datum_kasa=null;
    private int rbr=0;          
    private int sifran=0;   
    private double kol=0D;    
    private double malcen=0D;    
    private double rabvel=0D;    
    private double iznosrab=0D;    
    private double ukupno=0D;    
    
    private double popust=0D;    
    
    private double pdv=0D;    
    private double izpdv=0D;    
    private double bod=0D;
    
    private int sklaid=0;   
    private int veznoid=0;   
    private int prsid=0;    
    private int prometid=0;   
    private int komtid=0;    
    private int nomenid=0;    
    private String serija="";   
    private int godina=0;    
    private int kupacId=0;    
    double trenutniSaldoKupac=0D;    
    boolean kasaKupac=false;    
    private boolean opcijaKasaKupacObracun=false;
    boolean popustKasa=false;
    
    private double kol1=0D;    
    private double kol2=0D;    
    private double kol3=0D;    
    private double kol4=0D;    
    private double kol5=0D;  
    private double kol6=0D; 
    private double kol7=0D; 
    private double kol8=0D; 
    private double kol9=0D; 
    private double kol10=0D; 
    private double kol11=0D; 
    private double kol12=0D; 
    private double kol13=0D; 
    private double kol14=0D; 
    private double kol15=0D; 
    private double kol16=0D; 
    private double kol17=0D; 
    private double kol18=0D; 
    private double kol19=0D; 
    private double kol20=0D; 
    boolean opcija_multilevel=false;
 
    private boolean artikalStampan=false;
    
    private JTextField txtSto;  
    private JTextField txtRbr;    
    private JTextField txtBar;     
    private JTextField txtKol; 
    
    private DBTableModel mdlSpisak;    
    boolean opcija_velicina=false;// u prometstavuk ima 20 velicina
    boolean opcijaKasaNivelacija=false;
    private boolean ambalaza;
    private boolean opcijaLalaILaco=false;
    
    public boolean brisanje() {
        boolean uspesno = true;
        // Stock check in mode "B" runs before anything is written; the amount is malcen times kol
        // rounded to 2 places, e.g. 120.5 * 3 = 361.5.
        uspesno=Procedure.lagerKontrola(this,
                sklaid, godina, 0, nomenid,
                izlaz_kasa, kol,
                malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!uspesno) {
            SwingUtil.setFocusTo(txtRbr, true);
            // Focus ends on txtSto when Opcije.kasa_sto is set, otherwise on txtBar.
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
            return false;
        }
        //upis u promets ako je NI najpre proveri da li je iz NI
        int broj_in_dokumenta=0;
        if (opcijaKasaNivelacija){
            dodajUslov("ID", prometid);    
            CursorTableModel rs1 =findCol(TABELA, "NI_DOK");   
            // 0 when the TABELA row with this ID is missing, which skips the NI block further
            // down.
            broj_in_dokumenta=rs1.isEmpty() ? 0 : rs1.getIntAtCol("NI_DOK"); 
        }
        dodajUslov("PROMETID", prometid);   
        dodajUslov("RBR", rbr);  
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // Same PROMETID and RBR as the delete below, so the row written with SIFKOR and the
        // removed row are the same item.
        uspesno=insertTab(TABELAS);
                
        dodajUslov("PROMETID", prometid);   
        dodajUslov("RBR", rbr);  
        uspesno=deleteTab(TABELAS);
        
        if (kasaKupac && !opcijaKasaKupacObracun && kupacId != 0) {     
            dodajUslov("PROMETID", prometid);
            CursorTableModel rs =findCol("kupacpromet", "SALDO");   
            // 0 when no kupacpromet row exists for this PROMETID.
            trenutniSaldoKupac=rs.isEmpty() ? 0 : rs.getDoubleAtCol("SALDO"); 
            
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            dodajUpis("KUPACID", kupacId);
            dodajUpis("PROMETID", prometid);
            // A missing cash date is written as 01.01.0001.
            dodajUpis("DPO",datum_kasa==null ? Util.strToDate("01.01.0001"):datum_kasa );
            // New customer balance is the previous SALDO minus the item's net amount, e.g. 1000 -
            // (250 - 50) = 800.
            dodajUpis("SALDO",
                    NumberUtil.round(trenutniSaldoKupac - (ukupno-iznosrab),2));
            insertTab("kupacpromet");  
        }
        
        
        if (opcijaKasaNivelacija&&broj_in_dokumenta!=0) { 
            dodajUslov("SKLAID", sklaid); 
        // GODINA is part of the key only when Opcije.viseGodina is set.
        if (Opcije.viseGodina)     
            dodajUslov("GODINA", godina);        
            dodajUslov("VRPROM", "NI"); 
            dodajUslov("DOK",broj_in_dokumenta);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs =readTab("promet");
            int promet_id_ni= rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            //ako postoji dokument u ni, setujem prometid iz ni
            if (promet_id_ni !=0) {
            //sada nastavlja upis u promets

                dodajUslov("PROMETID",promet_id_ni);
                dodajUslov("RBR", rbr);  
                dodajUpis("SIFKOR", Procedure.kor_javna);
                uspesno=insertTab("promets");
                
                dodajUslov("PROMETID",promet_id_ni);
                dodajUslov("RBR", rbr);  
                uspesno=deleteTab("promets");
            }
        } 
        
        if ((opcija_multilevel || Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) && veznoid != 0) {
            //pre za pronadjenu vezu votve promet sa vezaid
            dodajUslov("SKLAID", sklaid);   
            if (Opcije.viseGodina)     
                dodajUslov("GODINA", godina);  
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID",  veznoid);
            CursorTableModel rs =readTab("promet");
            int promet_id= rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            if (promet_id !=0) {
            //sada nastavlja upis u promets

                dodajUslov("PROMETID",promet_id);
                dodajUslov("RBR", rbr);  
                dodajUpis("SIFKOR", Procedure.kor_javna);
                uspesno=insertTab("promets");
                
                dodajUslov("PROMETID",promet_id);
                dodajUslov("RBR", rbr);  
                uspesno=deleteTab("promets");
            }
            //sada votve u pi
            
            dodajUslov("SKLAID", veznoid);  
            if (Opcije.viseGodina)     
                dodajUslov("GODINA", godina);                
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs =readTab("promet");
            promet_id= rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            if (promet_id !=0) {
            //sada nastavlja upis u promets

                dodajUslov("PROMETID",promet_id);
                dodajUslov("RBR", rbr);  
                dodajUpis("SIFKOR", Procedure.kor_javna);
                uspesno=insertTab("promets");
                
                dodajUslov("PROMETID", promet_id);
                dodajUslov("RBR", rbr);  
                uspesno=deleteTab("promets");
            } 
            
        }
        
        if (opcijaLalaILaco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza =readTab("nomen");
            int ambalaza_u_a_karticu=rs_ambalaza.isEmpty() ? 0 : rs_ambalaza.getIntAtCol("AMBALAZA");         
            double nomen_kompak=rs_ambalaza.isEmpty() ? 0 : rs_ambalaza.getDoubleAtCol("KOMPAK");
            
            // Runs only when the item is marked as packaging and the article has a nonzero
            // AMBALAZA.
            if (ambalaza&&ambalaza_u_a_karticu!=0){
                // The packaging card warehouse is the company's warehouse with SIFRA 1; its ID is
                // 0 when none exists.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                rs_ambalaza =findCol("skla", "ID");  
                int sklad_id_amb_k= rs_ambalaza.isEmpty() ? 0 : rs_ambalaza.getIntAtCol("ID");
                dodajUslov("SKLAID", sklad_id_amb_k);
                dodajUslov("VRPROM", "IZ");
                // The key packs the register code and document number into one int, e.g. sifras 3
                // and dok 45 give 600045; it stays in int range only while sifras is below 10738.
                dodajUslov("DOK", sifras*200000+dok);  

                dodajUslov("RBR", rbr);
                // The ambpromet row is removed, then an ambprometb row with the same key is
                // written with user codes and the current time in DATUM_B.
                deleteTab("ambpromet");
                dodajUslov("SKLAID", sklad_id_amb_k);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", sifras*200000+dok);  

                dodajUslov("RBR", rbr);
                dodajUpis("DPO",datum_kasa);
                dodajUpis("VALUTA",Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);
                // Quantity becomes whole packages, e.g. kol 24 with KOMPAK 6 gives 4.
                dodajUpis("KOLIZ", NumberUtil.round(kol/nomen_kompak,0));
                dodajUpis("AMBALAZA",ambalaza_u_a_karticu);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B",new Date());
                insertTab("ambprometb", false);
            }
        }
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
            dodajUslov("PROMETID", prometid); 
            dodajUslov("NOMENID", nomenid);
            dodajUslov("RBR", rbr);
            deleteTab("pomocne_velicine");
        }   
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320&&
                izlaz_kasa.equalsIgnoreCase("IZ")) {
            dodajUslov("PROMETID", prometid); 
            dodajUslov("VRPROM", izlaz_kasa); 
            dodajUslov("NOMENID", nomenid);
            deleteTab("nomen_faktiz");
        }   

        
        // Holds the result of the last insertTab or deleteTab on promets or TABELAS that ran; the
        // kupacpromet, ambpromet and ambprometb calls do not change it.
        return uspesno;
    }

    public void posleUspeleAkcije() {
        SystemOut.println("--------posleUspeleAkcije***-->>>>");
        SystemOut.println("--------posleUspeleAkcije***dok-->>>>"+dok);
        
        onShow();
        podesiSaldo();
       
        // Entries longer than 6 characters keep focus on txtKol; shorter ones set potvrda.odreaguj
        // and return focus to txtBar.
        if (txtKol.getText().trim().length() <= 6)
            potvrda.odreaguj = true;
        //da vidi jel stavka koja je bila tu postoji jos
        stavkaPronadjena = false;
        naEkranStavku();
        // Reset so naEkranTab2 looks the data up again.
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        if (txtKol.getText().trim().length() > 6)
            SwingUtil.setFocusTo(txtKol, true);
        else
            SwingUtil.setFocusTo(txtBar, true);
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of mdlSpisak holds RBR.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        
        if (aEditMode)
            SwingUtil.setFocusTo(txtBar, true);
        else {           
            // Outside edit mode the per-RBR and tab2 listeners are notified, and the whole row is
            // selected with focus on the table.
            CitanjaPoRbrListener.odreagujZa(txtBar);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount()-1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs =readTab(TABELAS);
        stavkaPronadjena=!rs.isEmpty();
        nomenid=stavkaPronadjena ? rs.getIntAtCol("NOMENID"):0;
        // Optional columns are read only when their option is on; otherwise the field keeps its
        // earlier value.
        if (opcijaLalaILaco) 
             ambalaza=stavkaPronadjena? rs.getBoolEunAtCol("AMBALAZA"):false;
        serija=stavkaPronadjena ? rs.getStringAtCol("SERIJA"):"";
        kol=stavkaPronadjena ? rs.getDoubleAtCol("KOL") :0D;
        if (opcija_multilevel)
            bod=stavkaPronadjena? rs.getDoubleAtCol("BOD"):0D;
        if (popustKasa || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401.0
                || Opcija.vrednostInt(Opcija.KASA_KUPAC)==7)
            popust=stavkaPronadjena? rs.getDoubleAtCol("POPUST"):0D;
        if (opcija_velicina){
             kol1=stavkaPronadjena? rs.getDoubleAtCol("KOL1"):0D;
             kol2=stavkaPronadjena? rs.getDoubleAtCol("KOL2"):0D;
             kol3=stavkaPronadjena? rs.getDoubleAtCol("KOL3"):0D;
             kol4=stavkaPronadjena? rs.getDoubleAtCol("KOL4"):0D;
             kol5=stavkaPronadjena? rs.getDoubleAtCol("KOL5"):0D; 
             kol6=stavkaPronadjena? rs.getDoubleAtCol("KOL6"):0D;
             kol7=stavkaPronadjena? rs.getDoubleAtCol("KOL7"):0D;
             kol8=stavkaPronadjena? rs.getDoubleAtCol("KOL8"):0D;
             kol9=stavkaPronadjena? rs.getDoubleAtCol("KOL9"):0D;
             kol10=stavkaPronadjena? rs.getDoubleAtCol("KOL10"):0D;
             kol11=stavkaPronadjena? rs.getDoubleAtCol("KOL11"):0D;
             kol12=stavkaPronadjena? rs.getDoubleAtCol("KOL12"):0D;
             kol13=stavkaPronadjena? rs.getDoubleAtCol("KOL13"):0D;
             kol14=stavkaPronadjena? rs.getDoubleAtCol("KOL14"):0D;
             kol15=stavkaPronadjena? rs.getDoubleAtCol("KOL15"):0D;
             kol16=stavkaPronadjena? rs.getDoubleAtCol("KOL16"):0D;
             kol17=stavkaPronadjena? rs.getDoubleAtCol("KOL17"):0D;
             kol18=stavkaPronadjena? rs.getDoubleAtCol("KOL18"):0D;
             kol19=stavkaPronadjena? rs.getDoubleAtCol("KOL19"):0D;
             kol20=stavkaPronadjena? rs.getDoubleAtCol("KOL20"):0D;
        } 
        malcen=stavkaPronadjena? rs.getDoubleAtCol("MALCEN"):0D;
        rabvel=stavkaPronadjena? rs.getDoubleAtCol("RABVEL"):0D;
        izpdv=stavkaPronadjena? rs.getDoubleAtCol("IZPDV"):0D;
        pdv=stavkaPronadjena? rs.getDoubleAtCol("PDV"):0D;
        ukupno=stavkaPronadjena? rs.getDoubleAtCol("IZNMALD"):0D;
        iznosrab=stavkaPronadjena? rs.getDoubleAtCol("IZNOSRAB"):0D;
        
        // Reset so an item without an article keeps no earlier article code.
        sifran=0;
        if (nomenid!=0) {
        
            dodajUslov("ID", nomenid);
            rs=readTab("nomen");
            sifran=rs.isEmpty() ? 0:rs.getIntAtCol("SIFRA");
            artikalStampan=rs.isEmpty() ? false:rs.getBoolEunAtCol("STAMPANO");
        
        }
       
         return stavkaPronadjena;
    }

    }
