package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.Date;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame{

    private String vrprom = "";
    private double iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private int rbr = 0;
    private Date rok_trajanja;
    private int sifran = 0;
    private String serija = "";
    private double kol = 0;
    private double malcen = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private int predracid = 0;
    private int nomenid = 0;

    double cijenaUslovi = 0;
    private String stara_serija = "";
    CursorTableModel pom_kartica;
    private double akcRabat = 0;
    private double redRabat = 0;
    private int sifkor = 0;
    private JTextField txtRbr;
    private JTextField txtBar;
    
    private String brojUgovoraBolnica;
    
    private double valutaProdcena  = 0;
    private double valutaProdiznos =0.0; 
    
    
    /**
     * Opcija za trigmu
     */
    boolean opcija_trigma = false;
    
    
    /**
     * Opcija za specificnosti u bolnicama
     */
    boolean opcijaBolnica = false;
    
    public boolean brisanje() {
        
        boolean result = false;
        
        //upis korisnika za stavku prije brisanja
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);

        // This result is overwritten below. Only the delete outcome is returned.
        result = insertTab("predracs");
        
        //brise stavku
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        
        result = deleteTab("predracs");
        
        /**
         * Brisanje nomen faktiziranog, u slučaju kada je u upotrebi trend a 
         * vrsta prometa je RZ
         */
        if(Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")){
            // The pre-invoice id is matched as PROMETID here.
            dodajUslov("PROMETID", predracid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("NOMENID", nomenid);
            
            deleteTab("nomen_faktiz");
        }        
        
        // The outcome of the nomen_faktiz delete does not affect the result.
        return result;
    }
    
    @Override
    public void posleUspeleAkcije() {
        onShow();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        
        cijenaUslovi = 0;
        // Focus goes to txtRbr first and ends on txtBar, which keeps it.
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(pom_kartica.getIntAtCol(aRow, "RBR")+ "");

            // In edit mode focus moves to the barcode field. Otherwise the whole row is selected
            // and the table keeps focus.
            if (aEditMode) {
                SwingUtil.setFocusTo(txtBar, true);
            } else {
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
    }
    
    public boolean citanjeStavke(){
        saEkrana();
        
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("predracs");
                
        //provjera da li je stavka pronadjena
        stavkaPronadjena = !rs.isEmpty();
        //nomenclature
        nomenid = stavkaPronadjena?rs.getIntAtCol("NOMENID"):0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
            // Keeps the series as it was read.
            stara_serija = serija;
            if (Opcije.serija)
                rok_trajanja = stavkaPronadjena?rs.getDateAtCol("ROK_TRAJANJA"):null;
        }
        /*
        * uzimamo serijski broj za ostale klijente ako je ukljucena opcija trigma
         */
        if(opcija_trigma)
        {
            // With the trigma option this sets serija even when the series and butik options are
            // off.
            serija = stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
        }
                
        if(opcijaBolnica)
        {
            // The hospital contract number is stored in the SERIJA column.
            brojUgovoraBolnica = stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
        }
        
        
        kol = stavkaPronadjena?rs.getDoubleAtCol("KOL"):0;
        iznosrab = stavkaPronadjena?rs.getDoubleAtCol("IZNOSRAB"):0;
        akcRabat = stavkaPronadjena?rs.getDoubleAtCol("AKC_RABAT"):0;
        redRabat = stavkaPronadjena?rs.getDoubleAtCol("REDRABAT"):0;
        rabvel = stavkaPronadjena?rs.getDoubleAtCol("RABVEL"):0;
        izpdv = stavkaPronadjena?rs.getDoubleAtCol("IZPDV"):0;
        pdv = stavkaPronadjena?rs.getDoubleAtCol("PDV"):0;
        malcen = stavkaPronadjena?rs.getDoubleAtCol("MALCEN"):0;
        // Sale amount after discount, rounded to 2 decimals, e.g. 120.456 - 20.45 = 100.006 gives
        // 100.01.
        prodiznos = stavkaPronadjena?NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2):0;
        valutaProdcena     =  stavkaPronadjena?rs.getDoubleAtCol("VALUTA_PRODCENA"):0;
        valutaProdiznos    =  stavkaPronadjena?rs.getDoubleAtCol("VALUTA_PRODIZNOS"):0;
        
        sifkor = stavkaPronadjena?rs.getIntAtCol("SIFKOR"):0;
        // A missing item reads nomen with ID 0. An empty result leaves sifran at 0.
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
        
        if (Dodatak.trend()){
            // The field is cleared when either the item or its nomen row is missing.
            if (potvrda.odreaguj) txtBar.setText(stavkaPronadjena && !rs.isEmpty()?rs.getStringAtCol("KATBROJ") + "":"");
        }
                
        return stavkaPronadjena;
    }

    
}
