package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Form for the article register (nomen table) and its per-warehouse prices. Each field mirrors one
 * column and is written only under the options and add-ons checked in upis and upisCen.
 */
public class RegistarNomenklature extends PrometFrame {

    private int sifra = 0;
    private int klasa = 0;
    private String naziv = "";
    private String jm = "";
    private String barkod = "";
    private String proizvod = "";
    private int godina = 0;
    private int brend = 0;
    private int opisn = 0;
    private int tip_artikla = 0;
    private int sifras = 0;
    private double nabcena = 0;
    private double prodcena = 0;
    private double bod = 0;
    private double neto = 0;
    private double preporuceno = 0;
    private int nomenid = 0;
    private int sklaid = 0;
    private int porezid = 0;
    private int grupaid = 0;
    private int vel = 0;
    private String podkl = "";
    private String pakovanje = "";
    private String metroSifra = "";
    private double brojKomada = 0;
    private double komPaleta = 0;
    private int drzava = 0;
    private double kompak = 0;
    private String katbroj = "";
    private String fabbroj = "";
    private String oznaka = "";
    private String zakljucan = "";
    private String pak = "";
    private String pakjm = "";
    private double taksa = 0;
    private double taksa2 = 0;
    private double ukalkmarza = 0;
    private double ukalkmarza1 = 0;
    private double akciza = 0;
    private String pl = "";
    private boolean oznakciza;
    private String barkod1 = "";
    private double tezina = 0;
    private double zapremina = 0;
    private int brDana = 0;
    private double cenam = 0;
    private double cena = 0;
    private boolean merenje = false;
    private double minzal = 0;
    private double maxzal = 0;
    private String lokacija = "";
    private int podgrupaid = 0;
    private int uvoznikid = 0;
    private int sifraprid = 0;
    private String oznakaleknelek = "";
    private boolean narkotik = false;
    private boolean liflet = false;
    private String carinska_tarifa = "";
    private double rabat = 0;
    private double dozvoljenRashod = 0;
    private double carinskaStopa = 0;
    private String tarifniBroj = "";
    private String taksativnaJm = "";
    private double taksativnaKol = 0.0;
    boolean opcija_trigma = false;
    boolean opcija_velicina = false;
    boolean opcija_medikofarm = false;
    private boolean zastupnicki_program = false;
    private boolean carinska_saglasnost = false;
    boolean opcija_multilevel = false;
    boolean opcija_lala_i_laco = false;
    boolean kataloski_prikaz_duplikati = false;
    private double transportnoPakovanje = 0.0;
    private boolean katalogDN = false;
    private int elijekid = 0;
    String ereceptKorisnikIme = null;
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtFabbroj;
    private JTextField txtSifras;
    private DBTableModel mdlSpisakCen;
    private int ambalaza;
    private String serija1;
    private String serija2;

// <editor-fold defaultstate="collapsed" desc="update nomenklature"> 
    /**
     * upis (update) nomenklature <br/>
     * (provjere ispravnosti unosa i update u bazu);
     */
    public boolean upis() {
        // All checks run before the first write, so a check that returns false leaves nothing
        // written. Each such check first shows its message and moves focus to the field involved.
        boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

        if (opcija_trigma) {
            // With this option the factory number is mandatory and unique. A match on the same
            // SIFRA is the article being edited and is allowed.
            if (fabbroj.trim().length() != 0) {
                // Conditions are added afresh before every lookup, so SIFRAP is added again each
                // time a read or write in this method is scoped to the company.
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("FAB_BROJ", fabbroj);
                CursorTableModel rs = readTab("nomen");
                if (!rs.isEmpty()) {
                    if (rs.getIntAtCol("SIFRA") != sifra) {
                        SwingUtil.prikaziNeispravanUnos(this, "Uneseni fabrički broj je vec iskorišten za artikal :" + rs.getIntAtCol("SIFRA") + "!");
                        SwingUtil.setFocusTo(txtFabbroj, true);
                        return false;
                    }
                }
            } else if (fabbroj.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesi fabrički broj !");
                SwingUtil.setFocusTo(txtFabbroj, true);
                return false;
            }
        }

        // In this sync mode no article can be saved from this form, whatever was entered.
        if (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifre se otvaraju u centrali!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (Dodatak.hermes()) {
            // Description code 5 needs a barcode of at least 4 characters after trimming; shorter
            // or blank barcodes are rejected.
            if (barkod.trim().length() < 4 && opisn == 5) {
                SwingUtil.prikaziNeispravanUnos(this, "Za opis Coca Cola je barkod obavezan!");
                SwingUtil.setFocusTo(txtSifra, true);
                return false;
            }

        }

        // The name and fiscal-printer checks below apply only when the fiscal cash register is on
        // and summary posting is off.
        if (opcFiskKasa && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            if (naziv.contains("<") || naziv.contains(">") || naziv.contains(":")
                    || naziv.contains(";") || naziv.contains("\"") || naziv.contains("'")
                    || naziv.contains(",") || naziv.contains("|")) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
            }

            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("NAZIV", naziv);
            CursorTableModel rs = readTab("nomen");

            // Both of these options allow the same name under different codes. SIFRA_U_NAZIVU also
            // allows it.
            if (!opcija_medikofarm && !opcija_trigma) {
                if (!rs.isEmpty()) // ako postoji artikal pod tim imenom i ako je sifra artikla drugacija 
                {
                    if ((sifra != rs.getIntAtCol("SIFRA")) && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)) {
                        SwingUtil
                                .prikaziNeispravanUnos(this, "Već postoji isti naziv artikla pod šifrom: " + rs.getStringAtCol("SIFRA") + "!");
                        SwingUtil.setFocusTo(txtSifra, true);
                        return false;
                    }
                }
            }

            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifra);
            rs = readTab("nomen");
            // A new article has no row yet, so stampano stays false and the next check passes.
            boolean result = rs.isEmpty() ? false : true; // Flag da li postoji sifra
            boolean stampano = result ? rs.getBoolEunAtCol("STAMPANO") : false;
            String stariNaziv = result ? rs.getStringAtCol("NAZIV") : "";
            int stariPorezId = result ? rs.getIntAtCol("POREZID") : 0;

            // Once an article is marked as sent to the fiscal printer, its name (compared ignoring
            // case) and tax id are frozen. Other fields may still change.
            if (stampano && (!stariNaziv.equalsIgnoreCase(naziv) || stariPorezId != porezid)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne možete mijenjati naziv i šifru poreza kod artikala koji su već unijeti u  fiskalni štampač!");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
            }

            // Ako je flag fiskalne kase ukljucen
            String upit = "select SIFRA from nomen where LEFT(naziv, 32) = LEFT(?, 32) and SIFRA != ? "
                    + (Opcije.nomenpred ? " and SIFRAP=?" : "");
            ArrayList<Object> parametri = new ArrayList<Object>();
            parametri.add(naziv.trim());
            parametri.add(sifra);
            if (Opcije.nomenpred) {
                parametri.add(Procedure.sifra_preduzeca);
            }

            CursorTableModel rezultat = DataCollector
                    .vratiKursorZa(upit, parametri);

            // This is a warning, not a block: the user may confirm and save anyway.
            if (rezultat.getRowCount() > 0 && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)) {
                String poruka = "Artikal nema jedinstveno ime u prva 32 karaktera.\n";
                poruka += "Artikli sa sledecim siframa imaju identicne nazive u prva 32 karaktera: ";
                for (int i = 0; i < rezultat.getRowCount(); i++) {
                    poruka += rezultat.getIntAtCol(i, "SIFRA") + " ";
                }
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, poruka);
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtNaziv, true);
                    return false;
                }
            }

            // Over 32 characters is also only a warning. The comparison uses the trimmed name.
            if (naziv.trim().length() > 32 && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "Naziv artikla je duži od 32 karaktera! Da li želite nastaviti?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtNaziv, true);
                    return false;
                }
            }
        }

        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // Rows are keyed by SIFRA, plus SIFRAP when the register is per company.
        dodajUslov("SIFRA", sifra);

        dodajUpis("NAZIV", naziv);
        dodajUpis("KOMPAK", kompak);
        dodajUpis("JM", jm);
        if (opcija_trigma) {
            dodajUpis("POM", pakovanje);
        }
        if (Dodatak.msprom()) {
            dodajUpis("TRANSPORTNO_PAKOVANJE", transportnoPakovanje);
        }
        if (Dodatak.piramida()) {
            dodajUpis("METRO_SIFRA", metroSifra);
            dodajUpis("BRKOM", brojKomada);
            dodajUpis("KOMPALETA", komPaleta);
        }
        if (opcija_trigma || Dodatak.msprom()) {
            dodajUpis("DRZAVA", drzava);
        }
        if (Dodatak.leon()) {
            dodajUpis("BAR_KOD1", barkod1);
            dodajUpis("TIP_ARTIKLA", tip_artikla);
        }
        dodajUpis("GRUPAID", grupaid);
        dodajUpis("POREZID", porezid);
        if (opcija_lala_i_laco) {
            dodajUpis("AMBALAZA", ambalaza);
            dodajUpis("SERIJA1", serija1);
            dodajUpis("SERIJA2", serija2);
        }
        if (opcija_trigma) {
            dodajUpis("TARIFNIBROJ", tarifniBroj);
            dodajUpis("TAKSA_JM", taksativnaJm);
            dodajUpis("TAKSA_KOL", taksativnaKol);
        }
        dodajUpis("PODGRUPAID", podgrupaid);
        dodajUpis("SIFRAPRID", sifraprid);
        dodajUpis("OPISN", opisn);
        dodajUpis("BREND", brend);
        dodajUpis("UVOZNIKID", uvoznikid);
        if (ereceptKorisnikIme != null && Opcije.apoteka) {
            dodajUpis("ELIJEKID", elijekid);
        }
        if ((opcija_velicina) || Dodatak.leon()) {
            dodajUpis("VELICINA", vel);
        }

        dodajUpis("BAR_KOD", barkod);
        dodajUpis("KATBROJ", katbroj);
        if (opcija_multilevel) {
            dodajUpis("BOD", bod);
        }
        dodajUpis("FAB_BROJ", fabbroj);
        dodajUpis("OZNAKA", oznaka);
        dodajUpis("PROIZVOD", proizvod);
        dodajUpis("TAKSA", taksa);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("TAKSA2", taksa2);
        }
        dodajUpis("AKCIZA", akciza);
        if (Dodatak.piramida()) {
            dodajUpis("PL", pl);
        }
        dodajUpis("UKALKMARZA", ukalkmarza);
        if (Dodatak.spektar()) {
            dodajUpis("UKALKMARZA1", ukalkmarza1);
        }
        dodajUpis("RABAT", rabat);
        dodajUpis("DOZVOLJENRASHOD", dozvoljenRashod);
        dodajUpis("CARINSKA_STOPA", carinskaStopa);
        dodajUpis("TEZINA", tezina);
        if (Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
            dodajUpis("NETO", neto);
        }
        dodajUpis("ZAPREMINA", zapremina);
        if (Dodatak.piramida()) {
            dodajUpis("BRDANA", brDana);
            dodajUpis("ZAKLJUCAN", zakljucan);
        }
        if (Dodatak.siki() || Dodatak.pekaraSunce()) {
            dodajUpis("ZAKLJUCAN", zakljucan);
            dodajUpis("PAK", pak);
            dodajUpis("PAKJM", pakjm);
        }
        dodajUpis("OZNAKCIZA", oznakciza ? "D" : "N");
        dodajUpis("MERENJE", merenje ? "D" : "N");
        if (opcija_medikofarm) {
            dodajUpis("NARKOTIK", narkotik ? "D" : "N");
            dodajUpis("CARINSKA_SAGLASNOST", carinska_saglasnost ? "D" : "N");
            dodajUpis("ZASTUPNICKI_PROGRAM", zastupnicki_program ? "D" : "N");
            dodajUpis("OZNLEKNELEK", oznakaleknelek);
            dodajUpis("CARINSKA_TARIFA", carinska_tarifa);
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("CENAM", cenam);
                dodajUpis("CENA", cena);
            }
        }
        if (Dodatak.siki()) {
            dodajUpis("KATALOG", katalogDN ? "D" : "N");
        }
        if (Dodatak.hermes()) {
            dodajUpis("RIFLET", liflet ? "D" : "N");
        }
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // Without a per-company register, SIFRAP is stored as a value rather than used as a key.
        if (!Opcije.nomenpred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }
        // result is later replaced by the faza and tip_skladista_nomen writes when those run, so
        // the method returns the outcome of the last write made.
        boolean result = insertTab("nomen");

        // A new article has no ID until the write above, so it is read back by code. The bar_kod,
        // faza and tip_skladista_nomen rows below all need it.
        if (nomenid == 0) {
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifra);
            CursorTableModel rs = findCol("nomen", "ID");
            nomenid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        }

        // The barcode is stored as a kind B row in bar_kod, keyed by article and code. An empty
        // barcode adds no row.
        if (barkod.length() > 0) {
            dodajUslov("NOMENID", nomenid);
            dodajUslov("KOD", barkod);
            dodajUpis("VRSTA", "B");
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            insertTab("bar_kod");
        }
        if (katbroj.length() > 0) {
            // uz kataloski_prikaz_duplikati NOMENID je dio uslova, inace se kataloski broj prepisuje na ovaj artikal
            dodajUslov("KOD", katbroj);
            dodajUslov("VRSTA", "K");
            if (kataloski_prikaz_duplikati) {
                dodajUslov("NOMENID", nomenid);
            } else {
                dodajUpis("NOMENID", nomenid);
            }
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            insertTab("bar_kod");
        }
        if (opcija_medikofarm) {
            // After a save with this option, the first button of the button panel is disabled.
            super.pnlButtons.getComponent(0).setEnabled(false);
        }

        //*****************************************************
        // Tabela ErpExpArtikli se koristi za Piramidu
        //*****************************************************
        if (Dodatak.piramida() && (Procedure.sifra_preduzeca == 1 || Procedure.sifra_preduzeca == 3)) {
            dodajUslov("SIFRA", sifra);
            // The existence check runs against the MSSQL connection, and its outcome decides both
            // ChangeType and how insertTab writes the row.
            boolean resultMSSQL = !readTab("ErpExpArtikli", "MSSQL").isEmpty();
            dodajUslov("Sifra", sifra);
            dodajUpis("Naziv", naziv);
            dodajUpis("JM", jm);
            dodajUpis("KomPak", kompak);
            dodajUpis("Grupa", klasa);
            dodajUpis("PodGrupa", podkl);
            dodajUpis("BarKod", barkod);
            dodajUpis("ChangeType", resultMSSQL ? "I" : "U");
            insertTab("ErpExpArtikli", resultMSSQL, "MSSQL");
        }

        // Marking the article as a product (P, any case) gives it a phase with code 1 for
        // production.
        if (proizvod.equalsIgnoreCase("P")) {
            dodajUslov("PROIZVODID", nomenid);
            dodajUslov("SIFRA", 1);
            dodajUpis("OPIS", "PROIZVODNJA");
            dodajUpis("KOMENTAR", "AUT. SA ARTIKALA");
            result = insertTab("faza");
        }

        // Every saved article gets this fixed list of warehouse types.
        if (Dodatak.eko()) {
            dodajUslov("NOMENID", nomenid);
            dodajUpis("TIP_SKLADISTA", "1,2,3,6,7,8,15");
            result = insertTab("tip_skladista_nomen");
        }

        return result;
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="update cenovnika"> 
    /**
     * upis (update) cijena za nomenklaturu <br/>
     * (provjere ispravnosti unosa i update u bazu u tabelu cenovnik);
     */
    protected boolean upisCen() {
        // Without a selected warehouse nothing is written and false is returned.
        if (sklaid == 0) {
            return false;
        }
        dodajUslov("SKLAID", sklaid);
        // The year is part of the key only when several years are kept.
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        dodajUpis("NABCENA", nabcena);
        dodajUpis("PRODCENA", prodcena);
        dodajUpis("MINZAL", minzal);
        dodajUpis("MAXZAL", maxzal);
        if (opcija_multilevel) {
            dodajUpis("PREPORUCENO", preporuceno);
        }
        dodajUpis("LOKACIJA", lokacija);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("cenovnik");

        // For warehouse 2, the selling price is also written as the purchase price into every
        // warehouse of the company with code 5 or higher. result then reflects the last of these
        // writes.
        if (Dodatak.media_group() && sifras == 2) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            String sql_sklaid = "SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA >= 5";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql_sklaid, params);
            // With no matching warehouses the loop does nothing, and result stays as the main
            // price write left it.
            for (int i = 0; i < rs.getRowCount(); i++) {
                dodajUslov("SKLAID", rs.getIntAtCol(i, "ID"));
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                dodajUpis("NABCENA", prodcena);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("cenovnik");
            }
        }

        // For warehouse 2, both prices are copied to every warehouse of the company with code
        // above 2 and warehouse kind M.
        if (Dodatak.bonatti() && sifras == 2) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            String sql_sklaid = "SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA > 2 AND VRSTA_SKLADISTA='M'";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql_sklaid, params);
            for (int i = 0; i < rs.getRowCount(); i++) {
                dodajUslov("SKLAID", rs.getIntAtCol(i, "ID"));
                dodajUslov("NOMENID", nomenid);
                dodajUpis("NABCENA", nabcena);
                dodajUpis("PRODCENA", prodcena);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("cenovnik");
            }
        }

        // Reloads the price list so the grid shows the rows just written.
        mdlSpisakCen.requery();
        return result;
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="brisanje nomenklature"> 
    /**
     * brisanje nomenklature iz baze podataka
     */
    public boolean brisanje() {
        // An article used in a bill of materials cannot be deleted, whether as the finished
        // product (PROIZVODID) or as a component (NOMENID).
        if (provjera("sastav", "PROIZVODID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u sastavnici.");
            return false;
        }
        if (provjera("sastav", "NOMENID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u sastavnici.");
            return false;
        }
        boolean result = false;

        // Articles with transactions or pro-forma lines are also kept. In that case false is
        // returned and nothing is deleted.
        if (provjera("promets", "NOMENID", nomenid) || provjera("predracs", "NOMENID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u prometu ili predračunu.");
        } else {
            // The delete is keyed by the row ID, not the article code.
            dodajUslov("ID", nomenid); // id artikla
            result = deleteTab("nomen");

            if (Dodatak.eko()) {
                dodajUslov("NOMENID", nomenid);
                // With this add-on, result becomes the outcome of removing the warehouse-type row,
                // not of the article delete.
                result = deleteTab("tip_skladista_nomen");
            }

            SwingUtil.setFocusTo(txtSifra, true); // fokus na sifru artikla
            SwingUtil.setFocusTo(txtNaziv, true); // fokus na naziv artikla
        }
        return result;
    }

// </editor-fold>
    @Override
    public void posleUspeleAkcije() {
        // Reloads the form after a successful action, then puts focus on the warehouse code for
        // the next entry.
        onShow();
        SwingUtil.setFocusTo(txtSifras, true); // fokus na sifru skladista
    }
}
