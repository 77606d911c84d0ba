package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.util.NumberUtil;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Fields mirror one row of promets, filled by citanjeStavke.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    private double bod = 0d;
    private double valutaProdcena = 0d;
    private double valutaProdiznos = 0d;
    private double iznosrab = 0d;
    private double pdv = 0d;
    private double izpdv = 0d;
    private int rbr = 0;
    private int sifran = 0;
    private String serija = "";
    private String stara_serija = "";
    private double kol1;
    private double kol2;
    private double kol3;
    private double kol4;
    private double kol5;
    private double kol6;
    private double kol7;
    private double kol8;
    private double kol9;
    private double kol10;
    private double kol11 = 0d;
    private double kol12 = 0d;
    private double kol13 = 0d;
    private double kol14 = 0d;
    private double kol15 = 0d;
    private double kol16 = 0d;
    private double kol17 = 0d;
    private double kol18 = 0d;
    private double kol19 = 0d;
    private double kol20 = 0d;
    private double kol = 0d;
    private double malcen = 0d;
    private double avRabat = 0d;
    private double akcRabat = 0d;
    private double redRabat = 0d;
    private double rabvel = 0d;
    private double prodiznos = 0d;
    private double razcen = 0d;
    private double iznrazd = 0d;
    private int prometid = 0;
    private int nomenid = 0;
    private double komt_rabat = 0.0d;
    private Date rok_trajanja;
    private JTextField txtBar;
    boolean opcija_multilevel = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_velicina = false;
    boolean opcija_trigma = false;
    private boolean ambalaza = false;

    /*
     * Loads the line item (PROMETID, RBR) into the fields and looks up the
     * article code; when nothing is found the fields get their defaults.
     */
    public boolean citanjeStavke() {
        this.saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets");
        // Every field below takes its stored value only when the row exists; otherwise it gets the
        // default after the colon.
        stavkaPronadjena = !rs.isEmpty();
        nomenid = (stavkaPronadjena) ? rs.getIntAtCol("NOMENID") : 0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = (stavkaPronadjena) ? rs.getStringAtCol("SERIJA") : "";
            // stara_serija keeps the series as read, so it can still be compared after serija is
            // edited.
            stara_serija = serija;
            if (Opcije.serija) {
                rok_trajanja = (stavkaPronadjena) ? rs.getDateAtCol("ROK_TRAJANJA") : null;
            }
        }
        // Reads SERIJA regardless of the series options above, so with both enabled serija is
        // simply set twice to the same value.
        if (opcija_trigma) {
            serija = (stavkaPronadjena) ? rs.getStringAtCol("SERIJA") : "";
        }
        kol = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL") : 0d;
        if (opcija_multilevel) {
            bod = (stavkaPronadjena) ? rs.getDoubleAtCol("BOD") : 0d;
        }
        // The twenty size quantities are read only with this option; without it kol1..kol20 keep
        // whatever they held before, even when no item is found.
        if (opcija_velicina) {//roba po kolicinama
            kol1 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL1") : 0.0d;
            kol2 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL2") : 0.0d;
            kol3 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL3") : 0.0d;
            kol4 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL4") : 0.0d;
            kol5 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL5") : 0.0d;
            kol6 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL6") : 0.0d;
            kol7 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL7") : 0.0d;
            kol8 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL8") : 0.0d;
            kol9 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL9") : 0.0d;
            kol10 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL10") : 0.0d;
            kol11 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL11") : 0.0d;
            kol12 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL12") : 0.0d;
            kol13 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL13") : 0.0d;
            kol14 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL14") : 0.0d;
            kol15 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL15") : 0.0d;
            kol16 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL16") : 0.0d;
            kol17 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL17") : 0.0d;
            kol18 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL18") : 0.0d;
            kol19 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL19") : 0.0d;
            kol20 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL20") : 0.0d;
        }
        iznosrab = (stavkaPronadjena) ? rs.getDoubleAtCol("IZNOSRAB") : 0d;
        akcRabat = (stavkaPronadjena) ? rs.getDoubleAtCol("AKC_RABAT") : 0.0d;
        // avRabat is read only with piramida; otherwise it keeps its previous value.
        if (Dodatak.piramida()) avRabat = (stavkaPronadjena) ? rs.getDoubleAtCol("AV_RABAT") : 0.0d;
        // For a new item both rabat fields start at komt_rabat, not 0, unlike the other amounts.
        rabvel = (stavkaPronadjena) ? rs.getDoubleAtCol("RABVEL") : komt_rabat;
        redRabat = (stavkaPronadjena) ? rs.getDoubleAtCol("REDRABAT") : komt_rabat;
        izpdv = (stavkaPronadjena) ? rs.getDoubleAtCol("IZPDV") : 0d;
        pdv = (stavkaPronadjena) ? rs.getDoubleAtCol("PDV") : 0d;
        malcen = (stavkaPronadjena) ? rs.getDoubleAtCol("MALCEN") : 0d;
        valutaProdcena = (stavkaPronadjena) ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0d;
        valutaProdiznos = (stavkaPronadjena) ? rs.getDoubleAtCol("VALUTA_PRODIZNOS") : 0d;
        razcen = (stavkaPronadjena) ? rs.getDoubleAtCol("RAZCEN") : 0d;
        iznrazd = (stavkaPronadjena) ? rs.getDoubleAtCol("IZNRAZD") : 0d;
        // Net sale amount is IZNMALD minus IZNOSRAB, rounded to 2 decimals, e.g. 120.456 - 10.2 =
        // 110.256, stored as 110.26.
        prodiznos = (stavkaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0d;
        if (opcija_lala_i_laco) {
            ambalaza = (stavkaPronadjena) ? rs.getBoolEunAtCol("AMBALAZA").booleanValue() : false;
        }
        dodajUslov("ID", nomenid);
        // rs now points to the nomen row; promets columns are no longer available from it.
        rs = readTab("nomen");
        // With no item found nomenid is 0, and sifran is 0 when no nomen row matches.
        sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        if (Dodatak.trend() && potvrda.odreaguj) {
            // The field is cleared unless both the item and its nomen row were found.
            txtBar.setText((stavkaPronadjena && !rs.isEmpty()) ? rs.getStringAtCol("KATBROJ") + "" : "");
        }
        return stavkaPronadjena;
    }

}
