package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends BaznaKasa {

    private int sifran = 0;
    private double rabvel = 0.0d;
    private double iznosrab = 0.0d;
    private double ukupno = 0.0d;
    private double pdv = 0.0d;
    private double izpdv = 0.0d;
    private double bod = 0.0d;
    protected int idSkladista = 0;
    private int idVeznogSkladista = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    protected int nomenid;
    private String serija = "";
    private double saldoKupac = 0.0d;
    private double noviSaldoKupac = 0.0d;
    private int kupacId = 0;
    private double trenutniSaldoKupac = 0.0d;
    private boolean opcijaKasaKupac = false;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaMultilevel = false;
    private boolean artikalStampan = false;
    private JTextField txtSto;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;

    protected JTextField txtKolicina;
    private boolean opcijaKasaNivelacija;
    private boolean ambalaza;

    public boolean brisanje() {
        boolean result = false;
        // The stock check runs first and, on failure, returns before anything is logged or
        // deleted. Focus moves to the line number field, then to the table or barcode field,
        // depending on Opcije.kasa_sto.
        result = Procedure.lagerKontrola(this, idSkladista, godina, 0, nomenid, izlaz_kasa, kolicina, malcen, NumberUtil.round(malcen * kolicina, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
            return false;
        }
        int NI_dok = 0;
        if (opcijaKasaNivelacija) {
            // NI_DOK is read before the line is deleted, because the linked leveling document is
            // found through it further down.
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol(TABELA_PROMET, "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        // dodaj u log izbrisanih stavki
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", redniBroj);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab(TABELA_STAVKA_PROMETA);
        // brisanje stavke prometa
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", redniBroj);
        result = deleteTab(TABELA_STAVKA_PROMETA);
        if (opcijaKasaKupac && !opcijaKasaKupacObracun && kupacId != 0) {
            // u kupcu update saldo
            noviSaldoKupac = saldoKupac - (ukupno - iznosrab);
            dodajUslov("ID", kupacId);
            dodajUpis("SALDO", noviSaldoKupac);
            result = insertTab("kupac");
            // u kupcupromet update saldo
            dodajUslov("SKLAID", idSkladista);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", prsid);
            dodajUpis("KUPACID", kupacId);
            dodajUpis("PROMETID", prometid);
            // DPO falls back to 01.01.0001 when datum is null.
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac - (ukupno - iznosrab), 2));
            insertTab("kupacpromet");
        }
        if (opcijaKasaNivelacija && NI_dok != 0) {
            // brisanje stavke i iz vezane nivelacije
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdNi != 0) {
                // dodaj u log stavki prometa
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBroj);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("promets");
                // brisanje
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBroj);
                deleteTab("promets");
            }
        }
        if (opcijaMultilevel && idVeznogSkladista != 0) {
            // The PU document lives in this warehouse with PRSID set to the linked one. The
            // matching PI document below mirrors it, with the two warehouse ids swapped. Both are
            // matched on the same DOK and RBR.
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idVeznogSkladista);
            CursorTableModel rs = readTab("promet");
            int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdPU != 0) {
                // dodaj u log stavki prometa
                dodajUslov("PROMETID", promIdPU);
                dodajUslov("RBR", redniBroj);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("promets");
                // brisanje
                dodajUslov("PROMETID", promIdPU);
                dodajUslov("RBR", redniBroj);
                deleteTab("promets");
            }
            dodajUslov("SKLAID", idVeznogSkladista);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idSkladista);
            rs = readTab("promet");
            int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdPI != 0) {
                // dodaj u log stavki prometa
                dodajUslov("PROMETID", promIdPI);
                dodajUslov("RBR", redniBroj);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                // brisanje
                dodajUslov("PROMETID", promIdPI);
                dodajUslov("RBR", redniBroj);
                result = deleteTab("promets");
            }
        }

        if (opcijaLalaILaco) {
            int nomen_ambalaza = 0;
            double nomen_kompak = 0.0d;
            int sklaid_ambalaza = 0;
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0.0d;
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                // The packaging warehouse is the company's warehouse with SIFRA 1. If none exists,
                // sklaid_ambalaza stays 0.
                dodajUslov("SIFRA", 1);
                rs_ambalaza = findCol("skla", "ID");
                sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

                // brisanje u ambpromet
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The packaging document number adds the warehouse code on top of brojDokumenta.
                // Example: sifraSkladista 3 and brojDokumenta 145 give 600145. The product is int
                // and wraps once sifraSkladista exceeds about 10737.
                dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                dodajUslov("RBR", redniBroj);
                deleteTab("ambpromet");
                // upis u ambprometb
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                dodajUslov("RBR", redniBroj);
                dodajUpis("DPO", datum);
                dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);
                // The packaging count is the quantity divided by units per package, rounded to
                // whole units. Example: 24 / 6 gives 4.
                dodajUpis("KOLIZ", NumberUtil.round(kolicina / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new Date());
                insertTab("ambprometb", false);
            }
        }
        // This returns the outcome of the last call assigned to result. Earlier outcomes are
        // overwritten.
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        modelMreze.requery();
        podesiSaldo();
        // A quantity text longer than six characters keeps focus on the quantity field and leaves
        // potvrda.odreaguj unset.
        if (txtKolicina.getText().trim().length() <= 6)
            potvrda.odreaguj = true;
        // The found flags are cleared before each naEkran call, so the screen shows an empty line
        // and header.
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRedniBroj);
        if (txtKolicina.getText().trim().length() > 6)
            SwingUtil.setFocusTo(txtKolicina, true);
        else
            SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int red, int kolona, boolean aEditMode) {
        txtRedniBroj.setText(modelMreze.getValueAt(red, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            // Outside edit mode, the listeners are fired for the selected line and the whole row
            // is highlighted. Column 0 of the grid holds the line number.
            CitanjaPoRbrListener.odreagujZa(txtBar);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            tblSpisak.addRowSelectionInterval(red, red);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    public boolean citanjeStavke() {
        CursorTableModel rs;
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", redniBroj);
        rs = readTab(TABELA_STAVKA_PROMETA);
        // When no line matches, every field read below falls back to zero or an empty string.
        stavkaPronadjena = (!rs.isEmpty());
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (opcijaLalaILaco) {
            ambalaza = stavkaPronadjena ? rs.getBoolEunAtCol("AMBALAZA").booleanValue() : false;
        }
        serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
        kolicina = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0d;
        if (opcijaMultilevel) {
            bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0.0d;
        }
        // Subclasses read extra quantity columns here, after kol has been set. rs may be empty.
        procitajKolicine(rs);
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0.0d;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0.0d;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0.0d;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0.0d;
        ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0.0d;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.0d;
        // sifran is reset so a value from a previous line does not carry over when nomenid is 0.
        sifran = 0;
        if (nomenid != 0) {
            dodajUslov("ID", nomenid);
            rs = readTab("nomen");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            artikalStampan = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
        }
        // procitaj saldo kupca
        if (opcijaKasaKupac && !opcijaKasaKupacObracun) {
            // trenutniSaldoKupac is the running balance stored with this document. brisanje builds
            // the new kupacpromet balance from it.
            dodajUslov("PROMETID", prometid);
            CursorTableModel rsk = findCol("kupacpromet", "SALDO");
            trenutniSaldoKupac = !rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO") : 0.0d;
        }
        return stavkaPronadjena;
    }

    protected void procitajKolicine(CursorTableModel rs) {
    }

}
