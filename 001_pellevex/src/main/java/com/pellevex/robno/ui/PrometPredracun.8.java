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
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private String opis = "";
    private Date dpo = null;
    private Date datumServera = null;
    private Date stari_dpo = null;
    private Date valuta = null;
    private Date stara_valuta = null;
    private int brojDanaValute = 0;
    private String racun = "";
    private String avans = "";
    private String stari_racun = "";
    private String stari_avans = "";
    private int sifrak = 0;
    private int stari_komitent;
    private int poslovna = 0;
    private boolean pdvDN = true;
    private int rbr = 0;
    private int prs = 0;
    private int godina = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int poslovnaid = 0;
    private int stara_poslovna = 0;
    private int vozilo = 0;
    private int staro_vozilo = 0;
    private int tipRezervacije = 0;
    private int stariTipRezervacije = 0;
    private int kupac = 0;
    private int kupacid = 0;
    private String stari_pdv_dod = "";
    CursorTableModel pom_kartica;
    private int putnik = 0;
    private int stari_putnik = 0;
    private int putnik1 = 0;
    private int stari_putnik1 = 0;
    private int sifkor = 0;
    private JTextField txtDok;
    private JTextField txtRbr;
    private String brojUgovora;
    private String stariBrojUgovora = "";
    private JRadioButton radioVP;
    private JRadioButton radioMP_Gotovina;
    private JRadioButton radioMP_Virman;
    private JRadioButton radioMP_Cek;
    private JRadioButton radioMP_Kartica;
    private JCheckBox checkZatvoren;
    private JPanel panelOpcije;
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0.0;
    boolean opcija_putnik = false;
    boolean opcija_trigma = false;

    @Override
    public void deletePressed(Component aControl) {
        // Loads the selected item first; every check below relies on the fields this read fills
        // in.
        citanjeStavke();

        if (!stavkaPronadjena) {
            return;
        }

        // Rights level 2 may delete only documents whose author code matches the logged-in user.
        // Level 11 may not delete at all.
        if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        } else if (Procedure.kor_ovlascenje1 == 11) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }

        // A closed document cannot lose items. The flag comes from STATUS == 1, read in citanje().
        if (Dodatak.piramida() && checkZatvoren.isSelected()) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument je zatvoren!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        // For PP, deletion is blocked if any card row with the same RBR has a nonzero ISP_KOL or a
        // Z flag of "Z". Several rows may share one RBR, and each is checked.
        if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP")) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, "RBR") == rbr) {
                    if (pom_kartica.getDoubleAtCol(i, "ISP_KOL") != 0 || pom_kartica.getStringAtCol(i, "Z").equalsIgnoreCase("Z")) {
                        SwingUtil.prikaziNeispravanUnos(this, "Imate magacinsku isporuku za izabrani red!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }
                }
            }
        }
        if (Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")) {
            // Users with application rights 9 cannot delete an RZ item whose document date is
            // earlier than the server date.
            if (Procedure.kor_ovl_apl == 9 && dpo.compareTo(datumServera) < 0) {
                SwingUtil.prikaziNeispravanUnos(this, "6. Nemate privilegije za ovu akciju!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
        }

        // Confirmation comes last, so the user is asked only after every rule has passed.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(Component aControl) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(sifras);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);

        IzvjestajRacuni form;
        // Users with rights 9 get the report only for AV and PO documents. For every other type,
        // only the flag updates below run.
        if (Procedure.ovlascenje != 9) {
            form = new IzvjestajRacuni(application, " predrac ", sifras, godina, vrprom, dok, prs, poslovna);
            application.showFrame(form);
        } else if (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("PO")) {
            form = new IzvjestajRacuni(application, " predrac ", sifras, godina, vrprom, dok, prs, poslovna);
            application.showFrame(form);
        }

        if (Dodatak.city()) {
            saEkrana();
            // The list is rebuilt here, and its order must match the placeholders in the queries
            // below.
            params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // The flag is set only when the document row exists.
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
        if (Dodatak.trend()) {
            saEkrana();
            params = new ArrayList<Object>();
            params.add(sklaid);
            // GODINA is added right after SKLAID, matching the optional "AND GODINA=?" that
            // follows SKLAID in both statements.
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT KNJIZENO FROM predrac WHERE SKLAID = ? "
            		+ ((Opcije.viseGodina) ? "AND GODINA=? " : "")
            		+ " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE predrac SET KNJIZENO = 'D' WHERE SKLAID = ? "
                		+ ((Opcije.viseGodina) ? "AND GODINA=? " : "")
                		+ " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
        // Runs whether or not a report was opened or a flag written.
        posleUspeleAkcije();
    }

    @Override
    public boolean citanje() {
        saEkrana();
        onShow();

        podesiSaldo();
        // The key is SKLAID, optional GODINA, VRPROM, DOK and PRSID. GODINA takes part only in
        // multi-year mode, matching printPressed.
        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina)
        {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = readTab("predrac");
        slogPronadjen = (!rs.isEmpty());
        // A missing row counts as not booked, so new documents skip the booking check.
        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;

        // For a booked document (trend excluded): if the ban-on-changes option is on, only the
        // user code stored as the option's value may continue, and only after confirming. Anyone
        // else is refused. With the option off, everyone is asked to confirm. Returning false
        // leaves the remaining fields unread.
        if (knjizeno_dok && !Dodatak.trend()) {
            boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
            // The option value is a double, truncated to an int user code.
            int korisnik_za_izmjenu = (Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)) ? (int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

            if (opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            } else {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtDok, true);
                    return false;
                }
            }
        }

        // When no row is found, each field falls back to an empty default so a new document starts
        // blank.
        valuta = (slogPronadjen) ? rs.getDateAtCol("VALUTA") : null;
        if (Dodatak.trend()) {
            brojDanaValute = (slogPronadjen) ? rs.getIntAtCol("BROJ_DANA") : 0;
        }
        stara_valuta = (slogPronadjen) ? rs.getDateAtCol("VALUTA") : null;
        dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
        stari_dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
        racun = (slogPronadjen) ? rs.getStringAtCol("RACUN") : "";
        if (vrprom.equalsIgnoreCase("SA")) {
            avans = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";
            stari_avans = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";
        }
        stari_racun = (slogPronadjen) ? rs.getStringAtCol("RACUN") : "";
        komtid = (slogPronadjen) ? rs.getIntAtCol("KOMTID") : 0;
        predracid = (slogPronadjen) ? rs.getIntAtCol("ID") : 0;
        poslovnaid = (slogPronadjen) ? rs.getIntAtCol("POSLOVNAID") : 0;
        pdvDN = (slogPronadjen) ? rs.getBoolEunAtCol("RACUN") : false;
        vozilo = (slogPronadjen) ? rs.getIntAtCol("VOZILO") : 0;
        if (Dodatak.trigema()) {
            tipRezervacije = (slogPronadjen) ? rs.getIntAtCol("TIP_REZERVACIJE") : 0;
            stariTipRezervacije = (slogPronadjen) ? rs.getIntAtCol("TIP_REZERVACIJE") : 0;
        }
        pdv_dod = (slogPronadjen) ? rs.getStringAtCol("PDV_DOD") : "";
        stari_pdv_dod = (slogPronadjen) ? rs.getStringAtCol("PDV_DOD") : "";
        valutaNaziv = (slogPronadjen) ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        odnos = (slogPronadjen) ? rs.getDoubleAtCol("ODNOS") : 0.00;

        if (Opcija.ukljuceno(Opcija.TENDER)) {
            brojUgovora = (slogPronadjen) ? rs.getStringAtCol("BROJUGOVORA") : "";
            stariBrojUgovora = (slogPronadjen) ? rs.getStringAtCol("BROJUGOVORA") : "";
        }
        if (Dodatak.piramida()) {
            checkZatvoren.setSelected(slogPronadjen ? rs.getIntAtCol("STATUS") == 1 : false);
        }
        if (Dodatak.city()) {
            kupacid = (slogPronadjen) ? rs.getIntAtCol("KUPACID") : 0;
        }

        staro_vozilo = (slogPronadjen) ? rs.getIntAtCol("VOZILO") : 0;

        // PUTNIK is read under either option. PUTNIK1 is read only when opcija_putnik is off.
        if (opcija_trigma || opcija_putnik) {
            putnik = (slogPronadjen) ? rs.getIntAtCol("PUTNIK") : 0;
            stari_putnik = (slogPronadjen) ? rs.getIntAtCol("PUTNIK") : 0;
            if (!opcija_putnik) {
                putnik1 = (slogPronadjen) ? rs.getIntAtCol("PUTNIK1") : 0;
                stari_putnik1 = (slogPronadjen) ? rs.getIntAtCol("PUTNIK1") : 0;
            }
        }

        if (opcija_trigma || Dodatak.trend() || Dodatak.medaljon() || Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
            // This local shadows the opis field, so the field keeps its value here.
            String opis = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";

            // A new document defaults to VP, or to MP cash for trend. For a stored one, VP is set
            // true and then each MP button is set from an exact, case-insensitive OPIS match.
            // Plain "MALOPRODAJA" also counts as cash.
            radioVP.setSelected(slogPronadjen ? true : !Dodatak.trend());
            radioMP_Gotovina.setSelected(slogPronadjen ? (opis.equalsIgnoreCase("MALOPRODAJA GOTOVINA") || opis.equalsIgnoreCase("MALOPRODAJA")) : Dodatak.trend());
            radioMP_Virman.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA VIRMAN") : false);
            radioMP_Cek.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA ČEK") : false);
            radioMP_Kartica.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA KARTICA") : false);
            // The payment options are shown only for RZ and RO.
            panelOpcije.setVisible(vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("RO"));
        }

        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        // Both fields take the partner code found by ID, or 0 when there is no match.
        stari_komitent = sifrak = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        stara_poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        if (Dodatak.city()) {
            dodajUslov("ID", kupacid);
            rs = readTab("kupac");
            kupac = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        }

        if (Dodatak.dekor()) {
            // The note row is keyed by the negated document ID. For example, ID 57 looks up
            // PROMETID -57.
            dodajUslov("PROMETID", predracid * -1);
            CursorTableModel rsOpis = findCol("opis", "OPIS1");
            // The field is reached through this, because the local opis above is out of scope
            // here.
            this.opis = (!rsOpis.isEmpty()) ? rsOpis.getStringAtCol("OPIS1") : "";
        }

        SystemOut.println("Citanje + pdvDN " + pdvDN);

        return slogPronadjen;
    }

}
