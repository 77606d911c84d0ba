package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlazVelicineStare extends PrometFrame {

    private String vrprom = "";
    private String opis = "";
    private int dok = 0;
    private int putnik = 0;
    private int putnik1 = 0;
    private Date dpo = null;
    private Date dpor = null;
    private Date valuta = null;
    private String racun = "";
    private String odobrioFakturisnje = "";
    private int sifrak = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private boolean pdvDN = true;
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0.0;
    private int vozilo = 0;
    private double avans = 0.0;
    private int stari_komitent;
    private int stari_saradnik;
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private int saradnik = 0;
    private int poslovnaid = 0;
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stara_valuta;
    private String stari_racun;
    private int staro_vozilo = 0;
    private double stari_avans = 0.0;
    private int godina = 0;
    private String stari_pdv_dod = "";
    private int stara_ispravka = 0;
    private int ispravka = 0;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private String svojstvo_kupca = "";
    private String staro_svojstvo_kupca = "";
    private JTextField txtDok;
    private JTextField txtPoslovnaNatpis;
    boolean stampano = false;
    boolean opcijaHermes = false;
    boolean opcija_multilevel = false;
    boolean opcija_putnik = false;
    boolean opcija_trigma = false;

    /*
     * Reads the stored document record into the form state and refuses
     * editing of an already posted document when that option is enabled.
     */
    @Override
    public boolean citanje() {
        // Screen values are taken first, so the document key fields used in the conditions below
        // hold what the user typed.
        saEkrana();
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // When the lock option is on, its numeric value is the one user still allowed to change
        // posted documents; with the option off this stays 0.
        int korisnik_za_izmjenu = (Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)) ? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", prsid);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        /*Zabrana izmjene*/
        boolean knjizeno_dok = (!rs.isEmpty()) ? rs.getBoolEunAtCol("KNJIZENO"):false;
        // The lock needs all three: a posted record, the option on, and a current user other than
        // the one named by the option. Returning false here stops the load even though the record
        // exists.
        if (knjizeno_dok && opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \""+dok+"\" je ve\u0107 proknji\u017een, pa nije mogu\u0107e ni "+Nazivi.mijenjati(false)+" taj dokument!");
            SystemOut.println("--------citanje1--------------");
            SwingUtil.setFocusTo(txtDok,true);
            return false;
        }
        stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO"):false;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA"):null;
        dpo = slogPronadjen ? rs.getDateAtCol("DPO"):null;
        dpor = slogPronadjen ? rs.getDateAtCol("DPOR"):null;
        racun = slogPronadjen ? rs.getStringAtCol("RACUN"):"";
        if (opcijaHermes)
        odobrioFakturisnje = slogPronadjen ? rs.getStringAtCol("JCIBROJ"):"";
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID"):0;
        if(opcija_multilevel)
            saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID"):0;
        // PUTNIK is read under either option, but PUTNIK1 only when the trigma option is on and
        // the putnik option is off.
        if(opcija_trigma || opcija_putnik){
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK"):0;
        if (!opcija_putnik)
            putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1"):0;
        }
        prometid = slogPronadjen ? rs.getIntAtCol("ID"):0;
        vozilo   = slogPronadjen ? rs.getIntAtCol("VOZILO"):0;
        avans = slogPronadjen ? rs.getDoubleAtCol("AVANS"):0.0;
        // The stari_ and stara_ fields keep the values as read, separate from the editable copies
        // that share the same columns.
        stari_avans = slogPronadjen ? rs.getDoubleAtCol("AVANS"):0.0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID"):0;
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD"):"";
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV"):"";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS"):0.0;
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD"):"";
        if (Dodatak.piramida()) ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA"):0;
        if (Dodatak.piramida()) stara_ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA"):0;
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO"):null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR"):null;
        stara_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA"):null;
        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN"):"";
        staro_vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO"):0;
        if (Opcija.ukljuceno(Opcija.ICM)) kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA"):"";
        if (Opcija.ukljuceno(Opcija.ICM)) stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA"):"";
        if (Dodatak.milojevic()) svojstvo_kupca =  slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
        if (Dodatak.milojevic()) staro_svojstvo_kupca =  slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";

        // A KOMTID of 0 means no partner on the document, so the lookup is skipped and the code is
        // 0.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            rs = findCol("komt", "SIFRA");
            sifrak = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
            stari_komitent = sifrak;
        } else {
            sifrak=0;
            stari_komitent = 0;
        }
        if(opcija_trigma || opcija_putnik){
            stari_putnik = putnik;
            if (!opcija_putnik)
                stari_putnik1 = putnik1;
        }
        // Unlike the partner and business unit, this lookup runs even when SARADNIKID is 0; an
        // empty result then gives 0.
        if(opcija_multilevel){
        dodajUslov("ID", saradnikid);
        rs = findCol("saradnici", "SIFRA");
        saradnik = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
        stari_saradnik = saradnik;
        }
        if (poslovnaid != 0) {
            dodajUslov("ID", poslovnaid);
            rs = readTab("poslovna");
            poslovna = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
            stara_poslovna = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
            txtPoslovnaNatpis.setText((!rs.isEmpty())?rs.getStringAtCol("NAZIV"):"");
        } else {
            poslovna=0;
            stara_poslovna=0;
            txtPoslovnaNatpis.setText("");
        }

        // For a new document the account number is taken from the warehouse TEL column.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = (!rs.isEmpty()) ? rs.getStringAtCol("TEL"):"";
        }
        if (Opcije.robnomat && !slogPronadjen) {
            // Without a DOK or PRSID condition, this picks the latest DPOR over all documents of
            // this warehouse and type, and within the year when several years are kept.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
            dodajUslov("VRPROM", vrprom);
            rs = findCol("promet", "MAX(DPOR)DPOR");
            dpor = (!rs.isEmpty()) ? rs.getDateAtCol("DPOR"):null;
        }

        if (Dodatak.dekor()) {
            // When no record was found, prometid is 0 here.
            dodajUslov("PROMETID", prometid);
            CursorTableModel rsOpis = findCol("opis", "OPIS1");
            opis = (!rsOpis.isEmpty()) ? rsOpis.getStringAtCol("OPIS1"):"";
        }

        SystemOut.println("Citanje + pdvDN " + pdvDN);

        // False means either no record or, above, a locked posted one.
        return slogPronadjen;
    }

}
