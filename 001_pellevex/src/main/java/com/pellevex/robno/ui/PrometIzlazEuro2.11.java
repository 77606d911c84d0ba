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

/**
 * Screen for the lines of one movement document; each line is a promets row keyed by PROMETID and
 * RBR.
 */
public class PrometIzlazEuro2 extends PrometFrame {
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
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
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private double komt_rabat = 0;
    private int godina = 0;
    private Date rok_trajanja;
    private boolean menadzment = true;
    private double eur_cena = 0;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtMarzaOstatak;
    private Velicine velicine;
    private DBTableModel mdlSpisak;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private boolean ambalaza = false;
    boolean opcija_velicina = false;


    /**
     * Deletes the current line and its linked rows. Returns false when the stock check fails,
     * before anything is written or deleted.
     */
    public boolean brisanje() {
        if (Dodatak.milojevic())
            if (Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
                // Under this add-on and setting, a document already listed in prom_soba_obrok
                // cannot lose lines.
                if (provjera("prom_soba_obrok", "PROMETID", prometid)) {
                    SwingUtil.prikaziNeispravanUnos(this,
                                                    "Ne možete brisati dokument koji je prebačen na sobu!");
                    return false;
                }
            }

        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            // 0 means there is no companion NI document, so the NI step below is skipped.
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        boolean result = false;

        // The value checked is malcen times kol rounded to 2 places, e.g. kol 4 and malcen 2.5
        // give 10.00.
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2),
                                         "B");
        if (!result) {
            // Focus goes to txtRbr first and then txtBar, so the cursor ends on the barcode field.
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // Conditions are added again before each call, as every call uses the ones added since the
        // previous call.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // This insert runs with the same key and SIFKOR just before the row is deleted, and its
        // result is replaced by the delete's.
        result = insertTab("promets");

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");

        // ulaz_kupac rows are removed only when the promets delete succeeded.
        if (result && (vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") &&
                       Opcija.ukljuceno(Opcija.TRIGEMA))) {
            dodajUslov("PROMETID_IZ", prometid);
            dodajUslov("RBR_IZ", rbr);
            deleteTab("ulaz_kupac");
        }
        if (Opcije.ni_izlaz && NI_dok != 0) {
            //brisanje iste stavke sa pratećeg NI dokumenta
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            // The NI line with the same RBR is handled like the main line only when its header is
            // found.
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
        if (Dodatak.mark_trade() && ((sifras == 2) || (sifras == 15)) && (veznoid != 0)) {
            //pronalazim PU za višestruki promet
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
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

            //pronalazim PI za višestruki promet
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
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
        if (opcija_lala_i_laco) {
            //stornira se izlaz ambalaže vezan za stavku
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            double nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0;
            // The packaging rows are touched only when the line was marked with packaging and the
            // article has a packaging code.
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                // The packaging warehouse is this company's skla row with SIFRA 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The document number carries sifras, e.g. sifras 2 and dok 15 give 400015.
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
                // Whole packages, e.g. kol 24 with KOMPAK 6 gives 4.
                dodajUpis("KOLIZ", NumberUtil.round(kol / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new Date());
                insertTab("ambprometb", false);
            }
        }
        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
        }
        return result;
    }


    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();

        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }


    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            // Column 0 of the list holds the line's RBR.
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
            if (aEditMode)
                SwingUtil.setFocusTo(txtBar, true);
            else {
                // Outside edit mode the line is read through the RBR listener and the whole row is
                // selected.
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
        // The margin field turns red only for management when iznrazd minus iznosrab rounds below
        // zero, e.g. 5.00 - 6.20 = -1.20.
        txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd - iznosrab, 2) < 0 ? Color.red : pozadina);
    }


    /**
     * Loads the line PROMETID/RBR into the fields. When no row is found, values reset to 0 or
     * empty.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets", true);
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
            // stara_serija keeps the batch as read, before the user edits it.
            stara_serija = serija;
            if (Opcije.serija)
                rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
        }
        if (opcija_trigma)
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";

        if (Dodatak.pass())
            idVarijante = stavkaPronadjena ? rs.getIntAtCol("VARIJANTAID") : 0;

        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        eur_cena = stavkaPronadjena ? rs.getDoubleAtCol("EURCENA") : 0;
        if (opcija_multilevel)
            bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        if (opcija_velicina)
            velicine.zaCitanjeStavke(stavkaPronadjena, rs);

        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
        if (Dodatak.piramida())
            avRabat = stavkaPronadjena ? rs.getDoubleAtCol("AV_RABAT") : 0;

        // A new line starts with the customer's discount komt_rabat instead of 0.
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : komt_rabat;
        redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : komt_rabat;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        valutaProdcena = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
        valutaProdiznos = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODIZNOS") : 0;
        razcen = stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0;
        iznrazd = stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0;
        // Net sale amount, e.g. IZNMALD 100.00 and IZNOSRAB 12.50 give 87.50.
        prodiznos = stavkaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB")),
                                                        2) : 0;

        if (opcija_lala_i_laco)
            ambalaza = stavkaPronadjena ? rs.getBoolEunAtCol("AMBALAZA") : false;

        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        if (Dodatak.pass()) {
            dodajUslov("ID", idVarijante);
            rs = readTab("varijante");
            varijante = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }

        SystemOut.println("VAAAAAAAAAAAAAAAAAAAAAAAAAAA... " + varijante);

        return stavkaPronadjena;
    }


}
