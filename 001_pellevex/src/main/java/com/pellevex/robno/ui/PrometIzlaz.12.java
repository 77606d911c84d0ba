package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {
    private int sifras = 0;
    private String vrprom = "";                 // vrsta prometa
    private int dok = 0;                        // broj dokumenta
    private double bod = 0;
    private Date dpo = null;
    private double valutaProdcena = 0;
    private double valutaProdiznos = 0;
    private double iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String serija = "";
    private String stara_serija = "";
    private int varijante = 0;
    private int idVarijante = 0;
    private double kol = 0;
    private double malcen = 0;
    private double avRabat = 0;
    private double akcRabat = 0;
    private double redRabat = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private int sklaid = 0;
    private int veznoid = 0;       // skladiste vezno na otpremnici
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private double komt_rabat = 0;
    private int godina = 0;                     // godina za koju unosi stavke
    private Date rok_trajanja;
    private boolean menadzment = true;
    double cijenaUslovi = 0;
    private String kljucPdvOslobodjenjaStavka = "";
    private String kategorijaPdvOslobodjenjaStavka = "";
    private int sifkor = 0;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtMarzaOstatak;
    private Velicine velicine;
    private DBTableModel mdlSpisak;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private boolean ambalaza = false;           // da li je stavka vezana za ambalazu
    boolean opcija_velicina = false;

    public boolean brisanje() {
        if (Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
            if (vrprom.equalsIgnoreCase("IZ") && provjera("prom_soba_obrok", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument koji je prebačen na sobu!");
                return false;
            }
        }
        // Zero means no linked NI document, so the NI block below is skipped.
        int NI_dok = 0;                       // broj NI dokumenta vezanog za ovaj promet
        if (Opcije.ni_izlaz) {                // nalazi dokument prometa NI vezan za izlaz
            // Each read or write uses the conditions added just before it, so every block adds its
            // own conditions again.
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;
        // The stock check runs before anything is written, with mode "B" and the amount rounded to
        // 2 decimals (malcen 1.333 × kol 3 = 3.999 → 4.00). If it fails, nothing is deleted and
        // focus ends on txtBar, because that call comes last.
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // The insert with the same PROMETID and RBR and the user code runs before the delete. Its
        // result is overwritten, so only the delete decides result.
        result = insertTab("promets");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        if (result && vrprom.equalsIgnoreCase("IZ")) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_IZ", prometid);
                    dodajUslov("RBR_IZ", rbr);
                    deleteTab("ulaz_kupac");
                }
            }
        }

        // The NI item is found through the NI header with the same warehouse, partner and year.
        // The same RBR is then removed there.
        if (Opcije.ni_izlaz && NI_dok != 0) {
            // Brise istu stavku i iz vezanog NI dokumenta
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdNi != 0) {
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }

        if (Dodatak.mark_trade()) {
            // The two linked documents mirror each other with the same DOK. PU is on sklaid with
            // PRSID veznoid, and PI is on veznoid with PRSID sklaid.
            if (sifras == 2 || sifras == 15) {   // Brise istu stavku i iz vezanih PU i PI dokumenata
                if (veznoid != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", veznoid);
                    CursorTableModel rs = readTab("promet");
                    int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (promIdPU != 0) {
                        dodajUslov("PROMETID", promIdPU);
                        dodajUslov("RBR", rbr);
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        result = insertTab("promets");
                        dodajUslov("PROMETID", promIdPU);
                        dodajUslov("RBR", rbr);
                        result = deleteTab("promets");
                    }
                    // Conditions are added again because the PU read and delete used up the
                    // earlier ones.
                    dodajUslov("SKLAID", veznoid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    rs = readTab("promet");
                    int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (promIdPI != 0) {
                        dodajUslov("PROMETID", promIdPI);
                        dodajUslov("RBR", rbr);
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        result = insertTab("promets");
                        dodajUslov("PROMETID", promIdPI);
                        dodajUslov("RBR", rbr);
                        result = deleteTab("promets");
                    }
                }
            }
        }

        if (opcija_lala_i_laco) {    // Ukoliko je Modul izabran onda se insertuje u tabelu ambprometb
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            // If there is no nomen row, both values are 0, so the packaging block is skipped.
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            double nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0;
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                // The packaging movement always goes to the company's warehouse with SIFRA 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The key mixes the type and the number, for example sifras 2 and dok 57 give
                // 400057. The delete and the insert below must build it the same way.
                dodajUslov("DOK", sifras * 200000 + dok);
                dodajUslov("RBR", rbr);
                deleteTab("ambpromet");

                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", sifras * 200000 + dok);
                dodajUslov("RBR", rbr);
                dodajUpis("DPO", dpo);
                dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);
                // Quantity is counted in whole packages, for example kol 25 with KOMPAK 12 gives
                // 2.08, which rounds to 2.
                dodajUpis("KOLIZ", NumberUtil.round(kol / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new Date());
                insertTab("ambprometb", false);
            }
        }
        if (opcija_medikofarm) {
            if (Opcije.verzija.equalsIgnoreCase("C")) {
                automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
            }
        }
        // The returned value comes from the last delete that ran, which may belong to a linked NI,
        // PU or PI document rather than this item.
        return result;
    }

    /**
     * Osvjezava spisak i saldo, prazni prikaz stavke i vraca fokus na unos.
     */
    @Override
    public void posleUspeleAkcije() {
        // The list is reloaded first so the balance and the cleared item view match the stored
        // data.
        mdlSpisak.requery();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        // The price from conditions is cleared so it does not carry over to the next item.
        cijenaUslovi = 0;
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);                 // kad uspjesno uradimo akciju postavi focus na txtRbr
        // Focus is set to txtRbr and then to txtBar, so it ends on txtBar.
        SwingUtil.setFocusTo(txtBar, true);
    }

    /**
     * Showing data after selecting row in tblSpisak
     */
    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            // Column 0 of the list holds RBR, which becomes the key for reading the item.
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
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
        // This runs for every table, not only tblSpisak. The margin field turns red only with
        // menadzment and a negative rounded remainder. For example, 10.00 − 10.004 rounds to 0.00
        // and stays normal.
        txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd - iznosrab, 2) < 0
                ? Color.red : pozadina);
    }

    /**
     * Cita stavku prometa po PROMETID i RBR.
     *
     * @return da li je stavka pronadjena
     */
    public boolean citanjeStavke() {
        // PROMETID and RBR come from the screen, so saEkrana must run before the conditions are
        // set.
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets", true);

        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
            // This keeps the serija as read from the database. It is set only here, not in the
            // TRIGEMA/spektar branch below.
            stara_serija = serija;
            if (Opcije.serija) {
                rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
            }
        }
        if (opcija_trigma || Dodatak.spektar()) {
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA"): "";
        }
        if (Dodatak.pass()) {
            idVarijante = stavkaPronadjena ? rs.getIntAtCol("VARIJANTAID") : 0;
        }
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        if (opcija_multilevel) {
            bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        if (opcija_velicina) {
            velicine.zaCitanjeStavke(stavkaPronadjena, rs);
        }
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
        if (Dodatak.piramida()) {
            avRabat = stavkaPronadjena ? rs.getDoubleAtCol("AV_RABAT") : 0;
        }
        // For a new item, both discounts start from the partner's discount instead of 0.
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : komt_rabat;
        redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : komt_rabat;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        valutaProdcena = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
        valutaProdiznos = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODIZNOS") : 0;
        razcen = stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0;
        iznrazd = stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0;
        // The sale amount is the retail amount minus the discount, for example 120.00 − 12.50 =
        // 107.50.
        prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
        sifkor = stavkaPronadjena ? rs.getIntAtCol("SIFKOR") : 0;
        if (opcija_lala_i_laco) {
            ambalaza = stavkaPronadjena ? rs.getBoolEunAtCol("AMBALAZA") : false;
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kljucPdvOslobodjenjaStavka = stavkaPronadjena ? rs.getStringAtCol("PDV_KLJUC") : "";
            kategorijaPdvOslobodjenjaStavka = stavkaPronadjena ? rs.getStringAtCol("PDV_KATEGORIJA") : "";
        }

        dodajUslov("ID", nomenid);
        // If the item was not found, nomenid is 0 and sifran becomes 0 when no nomen row matches.
        rs = readTab("nomen");          // otvara nomen
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;    // sifra nomenklature
        if (Dodatak.pass()) {           // CITAJ VARIJANTU
            dodajUslov("ID", idVarijante);
            rs = readTab("varijante");          // otvara varijante
            // Without the pass option, varijante is not read here and keeps its earlier value.
            varijante = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;      // sifra varijante
        }
        SystemOut.println("VAAAAAAAAAAAAAAAAAAAAAAAAAAA... " + varijante);
        return stavkaPronadjena;
    }
}
