package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener{

    //<editor-fold defaultstate="collapsed" desc=" Deklaracije VARIJABLI ">
    private int sifras = 0, prs = 0;
    private String vrprom = "", jci = "", stari_jci = "", stari_pdv_dod = "",zemlja = "";
    private boolean uskladjenost = true;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private int poslovnaid = 0, vozilo = 0, poslovna = 0, stara_poslovna = 0,
            sklaid = 0, prsid = 0, prometid = 0, komtid = 0;
    private double trosak, stari_trosak;
    private String valutaNaziv = "";
    private double odnos;
    private int dok = 0;
    private Date dpo, dpor, valuta;
    private String racun;
    private int sifrak;
    private Date stari_dpo, stari_dpor, stari_valuta;
    private String stari_racun;
    private int stari_sifrak;
    private int stari_vozilo;
    private String stari_zemlja;
    private boolean stari_usklanjenost = false;
    private int rbr;
    private String komt_entitet;
    private String svojstvo_kupca = "", staro_svojstvo_kupca = "";
    private String pdv_dod = "";
    private String opis = "", stari_opis = "";
    private int kuf = 0;
    private int sifkor = 0;
    private JTextField txtDok, txtPoslovnaNatpis, txtRbr;
    //</editor-fold>
    boolean opcija_putnik = false;
    private int putnik = 0, stari_putnik;
    private int godina = 0;
    private boolean nafta = false;
    private int tipUlaza = 0;
    private int stariTipUlaza = 0;

    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        // Level 2 users may delete only items of documents they created. This check runs after
        // citanjeStavke, which loads sifkor, and before the found check, so the refusal also shows
        // when no item was found.
        if(Procedure.kor_ovlascenje1 == 2 && this.sifkor != Procedure.sifra_korisnika){
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }
        if(!this.stavkaPronadjena) return;
        // With ciklonizacija, a TU document that has an invoice number cannot lose single items;
        // only the whole document can be deleted.
        if(Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TU") && racun.length() != 0){
            SwingUtil.prikaziObavjestenje(this, "Za trebovanje ulaza je neophodno obrisati čitav dokument!");
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) return;
        // A PR. description blocks deletion for everyone below level 99. The check comes after the
        // confirmation, so the user confirms and then nothing is deleted, with no message.
        if(Dodatak.piramida() && opis.startsWith("PR.") && Procedure.kor_ovlascenje1 != 99) return;
        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(Component aControl) {//<editor-fold>
        if(Dodatak.mmdBrcko() && Opcija.ukljuceno(Opcija.SINHRONIZACIJA)){
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // Printing is allowed only after the document has been exported, which is shown by a
            // non-empty RAZMENA.
            if(rs_provjera.getStringAtCol("RAZMENA").equals("")){
                SwingUtil.prikaziObavjestenje(this, "Prije štampe morate exportovati dokument!");
                SwingUtil.setFocusTo(txtRbr);
                return;
            }
        }

        if(Dodatak.city() || Dodatak.bost()){

            // Keys are refreshed from the screen first, so the marking targets the document
            // currently shown, not the last one read.
            saEkrana();

            // the document itself and its counterpart "PI" document (with SKLAID and PRSID swapped) are marked with RAZMENA = 'P'
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                // The same parameter list serves the SELECT and the UPDATE, so both statements
                // must keep the same placeholder order.
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

            params = new ArrayList<>();
            params.add(prsid);
            params.add("PI");
            params.add(dok);
            params.add(sklaid);
            rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

        }
        application.showFrame(new IzvjestajKalkulacije(application, sifras, godina, vrprom, dok, prs));//</editor-fold>
    }
    
    @Override
    public boolean citanje() { //<editor-fold>
        saEkrana();
        CursorTableModel rs;
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // The option's numeric value names the one user who may edit booked documents without
        // being refused. Everyone else is stopped, but only when the option is on.
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // In sync mode 2, SERVER = 'Z' means the central copy owns the document, and it cannot be
        // edited here at all.
        if(Opcija.vrednostInt(Opcija.SINHRONIZACIJA) == 2){
            String razmena = (!rs.isEmpty()) ? rs.getStringAtCol("SERVER") : "";
            if(razmena.equalsIgnoreCase("Z")){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument je sinhronizovan sa centralom pa izmjena nije moguća!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;
        if(knjizeno_dok){
            if(opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SystemOut.println("--------citanje1--------------");

                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            // When the refusal does not apply, a booked document still needs explicit confirmation
            // before it is reopened.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }        
        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        // Fields guarded by an option or client flag are only reset when that flag is on.
        // Otherwise they keep whatever the previous document left in them.
        if(Opcija.ukljuceno(Opcija.ICM))    kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";
        if(Opcija.ukljuceno(Opcija.ICM))    stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";
        if(nafta)                           zemlja = slogPronadjen ? rs.getStringAtCol("ZEMLJA") : "";
        if(nafta)                           uskladjenost = slogPronadjen ? rs.getBoolEunAtCol("USKLADJENOST") : false;
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        stari_opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        if(Dodatak.trend()){
            trosak = slogPronadjen ? rs.getDoubleAtCol("TROSAK") : 0.0D;
            stari_trosak = trosak;
        }
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0D;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
        if(Dodatak.bp_petric()){
            vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
            stari_vozilo = vozilo;
        }
        if(Dodatak.milojevic()){
            svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }
        if(Dodatak.milojevic()){
            staro_svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }
        if(Dodatak.vodovod_bijeljina()){
            kuf = slogPronadjen ? rs.getIntAtCol("KUF") : 0;
        }
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        // A missing posting date falls back to the document date. stari_dpor is read raw and can
        // stay null.
        if (dpor == null) {
            dpor = dpo;
        }
        // The stari_ fields keep the values exactly as read, next to the editable ones. For a
        // missing record, several text ones default to "0" while their current counterparts
        // default to "", so the pairs start out unequal.
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "0";
        if(nafta)   stari_zemlja = slogPronadjen ? rs.getStringAtCol("ZEMLJA") : "0";
        if(nafta)   stari_usklanjenost = slogPronadjen ? rs.getBoolEunAtCol("USKLADJENOST") : false;
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "0";
        if(Opcije.verzija.equalsIgnoreCase("S")){
            tipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
            stariTipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
        }
        stari_jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "0";
        if (opcija_putnik) {
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }
        if (opcija_putnik) {
            stari_putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }      
        SystemOut.println("sifrak1-" + sifrak);
        // Partner data comes from komt through komtid. A new document has komtid 0, so sifrak
        // normally comes back as 0.
        dodajUslov("ID", komtid);
        rs = readTab("komt");
        komt_entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        stari_sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        SystemOut.println("sifrak2-" + sifrak);
        // For a new robnomat document, the invoice field is prefilled from the warehouse TEL, or
        // from the counter warehouse when that is empty.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
            if (racun.length() == 0) {
                dodajUslov("ID", prsid);
                rs = findCol("skla", "TEL");
                racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
            }
        }
        // A zero poslovnaid clears both codes and the caption instead of reading poslovna.
        if (poslovnaid != 0) {
            dodajUslov("ID", poslovnaid);
            rs = readTab("poslovna");
            poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            stara_poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        } else {
            poslovna = 0;
            stara_poslovna = 0;
            txtPoslovnaNatpis.setText("");
        }
        // For a new robnomat document, the posting date becomes the latest DPOR of this warehouse
        // and type. This replaces the fallback to dpo and is null when none exists.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            rs = findCol("promet", "MAX(DPOR)DPOR");
            dpor = !rs.isEmpty() ? rs.getDateAtCol("DPOR") : null;
        }
        return slogPronadjen;
    }//</editor-fold>
}
