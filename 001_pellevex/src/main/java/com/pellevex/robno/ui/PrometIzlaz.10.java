package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Screen that loads one promet document. While loading, it checks sync state, posting,
 * reservations in kontrola and document numbers reused across warehouses.
 */
public class PrometIzlaz extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private String opis = "";
    private int dok = 0;
    private int zbirni = 0;
    private int putnik = 0;
    private int putnik1 = 0;

    private Date dpo = null;
    private Date dpor = null;
    private Date dnarudzbe = null;
    private Date valuta = null;
    private Date dpoZbirni = null;
    private String racun = "";
    private String odobrioFakturisnje = "";
    private int sifrak = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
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
    private Date stari_datnarudzbe;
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

    private String narudzba_jcibroj = "";
    private String brojUgovora = "";
    private String stariBrojUgovora = "";

    private String kljucPdvOslobodjenja = "";
    private String kljucPdvOslobodjenjaStari = "";
    private String brojPdvOslobodjenja = "";
    private String brojPdvOslobodjenjaStari = "";

    private JTextField txtDok;
    private JTextField txtVoziloReg;

    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtVoziloNatpis;

    boolean stampano = false;
    boolean opcija_multilevel = false;
    boolean opcija_putnik = false;
    boolean opcija_trigma = false;

    private int tipUlaza = 0;
    private int stariTipUlaza = 0;

    @Override
    public boolean citanje() {
        String razmena = "";

        saEkrana();

        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // The option value is truncated to a user number. It stays 0 when the option is off.
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

        onShow();
        podesiSaldo();

        // Warehouse, year (multi-year only), document type, prsid and document number together
        // form the lookup key for the readTab below.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", prsid);
        dodajUslov("DOK", dok);

        CursorTableModel rs = readTab("promet");
        // With no row found, every field below falls back to 0, "" or null, so nothing from a
        // previously shown document remains.
        slogPronadjen = !rs.isEmpty();
        
        // In sync mode 2, a SERVER value of "Z" (any case) refuses editing. For a new document the
        // value is empty, so it always passes.
        if (Opcija.vrednostInt(Opcija.SINHRONIZACIJA) == 2) {
            razmena = !rs.isEmpty() ? rs.getStringAtCol("SERVER") : "";

            if (razmena.equalsIgnoreCase("Z")) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument je sinhronizovan sa centralom pa izmjena nije mogu\u0107a!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }

        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;

        // A posted document can only be edited when the option is off, or when the current user
        // equals the user number stored in the option. For example, an option value of 5.0 lets
        // only user 5 through.
        if (knjizeno_dok && opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \""+ dok +"\" je već proknjižen, pa nije moguće ni "+ Nazivi.mijenjati(false) +" taj dokument!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO") : false;

        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;

        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;

        dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;

        dpoZbirni = slogPronadjen ? rs.getDateAtCol("DPOZBIRNI") : null;

        zbirni = slogPronadjen ? rs.getIntAtCol("ZBIRNI") : 0;

        if (Dodatak.spektar()) {
            dnarudzbe = slogPronadjen ? rs.getDateAtCol("DNARUDZBE") : null;

        }

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kljucPdvOslobodjenja = slogPronadjen ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";
            // The Stari and stari_ copies read the same columns as the working fields. This method
            // does not touch them again, so they keep the stored values.
            kljucPdvOslobodjenjaStari = slogPronadjen ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";

            brojPdvOslobodjenja = slogPronadjen ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";
            brojPdvOslobodjenjaStari = slogPronadjen ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";

            tipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
            stariTipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
        }

        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";

        if (Opcije.verzija.equalsIgnoreCase("S") || Opcija.ukljuceno(Opcija.TENDER)) {
            brojUgovora = slogPronadjen ? rs.getStringAtCol("BROJUGOVORA") : "";
            stariBrojUgovora = slogPronadjen ? rs.getStringAtCol("BROJUGOVORA") : "";
        }

        if (Dodatak.hermes()) {
            // JCIBROJ also feeds narudzba_jcibroj under pass. With both add-ons on, the two fields
            // hold the same stored text.
            odobrioFakturisnje = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        }

        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        if (opcija_multilevel) {
            saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID") : 0;
        }
        if (opcija_trigma || opcija_putnik) {
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            if (opcija_trigma || Dodatak.partner()) {
                putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1") : 0;
            }
        }

        if (Dodatak.pass()) {
            narudzba_jcibroj = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        }

        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
        avans = slogPronadjen ? rs.getDoubleAtCol("AVANS") : 0.0;
        stari_avans = slogPronadjen ? rs.getDoubleAtCol("AVANS") : 0.0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0.0;
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";

        if (Dodatak.piramida()) {
            ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA") : 0;
            stara_ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA") : 0;
        }

        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;

        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;

        if (Dodatak.spektar()) {
            stari_datnarudzbe = slogPronadjen ? rs.getDateAtCol("DNARUDZBE") : null;

        }

        stara_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;

        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";

        staro_vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;

        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";

        }

        if (Opcija.ukljuceno(Opcija.ICM)) {
            stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";

        }

        if (Dodatak.milojevic()) {
            svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }

        if (Dodatak.milojevic()) {
            staro_svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }

        // KOMTID is an internal id. The partner code shown comes from komt.SIFRA, and an id of 0
        // resets both the current and the old partner code to 0.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            rs = findCol("komt", "SIFRA");
            sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            stari_komitent = sifrak;
        } else {
            sifrak = 0;
            stari_komitent = 0;
        }
        if (opcija_trigma || opcija_putnik) {
            stari_putnik = putnik;
            if (opcija_trigma || Dodatak.partner()) {
                stari_putnik1 = putnik1;
            }
        }
        if (opcija_multilevel) {
            dodajUslov("ID", saradnikid);
            rs = findCol("saradnici", "SIFRA");
            saradnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            stari_saradnik = saradnik;
        }
        // The name field is cleared when there is no business unit, so a name from the last
        // document does not stay on screen.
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

        // The vehicle is looked up by partner and vehicle code. An empty registration result
        // counts as an invalid code and stops the read.
        if (Dodatak.dragstes()) {
            if (vozilo != 0) {
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", vozilo);
                rs = readTab("komt_vozila");
                txtVoziloNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("REGBROJ") : "");
                txtVoziloReg.setText(!rs.isEmpty() ? rs.getStringAtCol("VRSTA") : "");
                if (txtVoziloNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila!");
                    SwingUtil.setFocusTo(txtPoslovna, true);
                    return false;
                }
            } else {
                txtVoziloNatpis.setText("");
                txtVoziloReg.setText("");
            }
        }

        // For a new document under robnomat, racun defaults to the warehouse's TEL value.
        if (Opcije.robnomat && slogPronadjen == false) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
        }

        // The default DPOR is the latest one for this warehouse, year and document type. DOK and
        // PRSID are not in these conditions.
        if (Opcije.robnomat && slogPronadjen == false) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            rs = findCol("promet", "MAX(DPOR)DPOR");
            dpor = !rs.isEmpty() ? rs.getDateAtCol("DPOR") : null;
        }

        if (Dodatak.dekor()) {
            dodajUslov("PROMETID", prometid);
            rs = findCol("opis", "OPIS1");
            opis = !rs.isEmpty() ? rs.getStringAtCol("OPIS1") : "";
        }

        /*
        Kontrola istovremene izmjene pregledom iz KONTROLA tabele (DOK, SIFKOR)!
         */
        if (Dodatak.pass() && sifras != 30 && sifras != 33 && sifras != 41) {
            // For a new document, reservations held by other computers for the same year and
            // document type are checked. A matching DOK refuses the number and names the holder.
            // The scan runs only when the first returned row has a non-zero DOK.
            if (slogPronadjen == false) {
                // prikaz dokumenta nije moguć ako je dokument rezervisan za drugi računar
                ArrayList<Object> paramsDokKontrola = new ArrayList<>();
                paramsDokKontrola.add(godina);
                paramsDokKontrola.add(vrprom);
                paramsDokKontrola.add(Procedure.computername);
                CursorTableModel ctmKontrolaDok = DataCollector.vratiKursorZa("SELECT DOK, SIFKOR FROM kontrola WHERE GODINA=? AND VRPROM=? AND SIFKOR<>?", paramsDokKontrola);
                int kontrolaDok = !ctmKontrolaDok.isEmpty() ? ctmKontrolaDok.getIntAtCol("DOK") : 0;
                if (kontrolaDok != 0) {
                    for (int j = 0; j < ctmKontrolaDok.getRowCount(); j++) {
                        if (ctmKontrolaDok.getIntAtCol(j, "DOK") == dok) {
                            SwingUtil.prikaziNeispravanUnos(this, "Dokument je rezervisan za računar " + ctmKontrolaDok.getStringAtCol(j, "SIFKOR") + " !");
                            SwingUtil.setFocusTo(txtDok, true);
                            return false;
                        }
                    }
                }
            }
            // upozorenje ako je broj dokumenta iskorišten na drugom skladištu; novi dokument se ne prikazuje
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // This lookup has no SKLAID condition, so it finds the number in any warehouse. An
            // existing document only gets the warning and continues loading. A new one is refused.
            rs = findCol("promet", "SKLAID");

            if (!rs.isEmpty()) {
                dodajUslov("ID", rs.getIntAtCol("SKLAID"));
                rs = findCol("skla", "SIFRA");

                if (rs.getIntAtCol("SIFRA") != sifras) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj broj dokumenta je već iskorišten na skladištu " + rs.getIntAtCol("SIFRA"));
                    if (slogPronadjen == false) {
                        SwingUtil.setFocusTo(txtDok, true);
                        return false;
                    }
                }
            }
        }

        // For an existing document, this computer's reservation rows in kontrola are removed for
        // this document type, excluding rows with DOK 0. The warehouse filter is dropped with
        // trigma or pass. With mmdBrcko the key is the computer name followed by "IZLAZ", so only
        // rows stored under that exact key match.
        if (slogPronadjen) {
            if (opcija_trigma == false && !Dodatak.pass()) {
                dodajUslov("SKLAID", sklaid);
            }
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            if (Dodatak.mmdBrcko()) {
                dodajUslov("SIFKOR", (Procedure.computername) + "IZLAZ");
            } else {
                dodajUslov("SIFKOR", Procedure.computername);
            }
            dodajUslov("DOK <> ", 0);
            deleteTab("kontrola");
        }

        // True only when the record already exists. A new document returns false even after
        // passing every check, and every refusal above also returns false.
        return slogPronadjen;
    }
}
