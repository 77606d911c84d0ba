package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private String psopis = "";
    private int dok = 0;
    private double kompak = 0.0;
    private double transportnoPakovanje = 0.0;
    private double bod = 0.0;
    private Date dpo = null;
    private String jm = "";
    private double iznosrab = 0.0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int sifran = 0;
    private String serija = "";
    private String nomenNaziv = "";
    private int varijante = 0;
    private double zalihe = 0.0;
    private double kol = 0.0;
    private boolean oznakciza = true;
    private double malcen = 0.0;
    private double avRabat = 0.0;
    private double akcRabat = 0.0;
    private double redRabat = 0.0;
    private double rabvel = 0.0;
    private double prodiznos = 0.0;
    private double nabcen = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private double komt_rabat = 0.0;
    private int godina = 0;
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private String brojUgovora = "";
    private boolean menadzment = true;
    private JTextField txtBod;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtVarijante;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtBar;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtPakovanje;
    private JTextField txtTransportnoPakovanje;
    private JTextField txtSifranAkcija;
    private Velicine velicine;
    boolean opcAkcRabat = false;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private JTextField txtAmbalaza;
    private boolean ambalaza = false;
    boolean opcija_velicina = false;
    private int zaokruzivanje_cijene = 0;

    /**
     * Copies the current item fields to the form. When stavkaPronadjena is false, most fields are
     * cleared instead.
     */
    public void naEkranStavku() {
        // With RABAT_NE_CISTI on, the discount is written only for a found item, so a missing item
        // leaves the previous discount on screen. With it off, the branch further below shows
        // komt_rabat instead.
        if (stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabvel.setText(stavkaPronadjena ? rabvel + "" : komt_rabat + "");
        }
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        if (potvrda.odreaguj && (!Dodatak.trend() || !stavkaPronadjena)) {
            txtBar.setText(stavkaPronadjena ? sifran + "" : "");
        }
        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setText(stavkaPronadjena ? serija + "" : "");
        }
        if (Opcije.serija) {
            txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
        }
        if (Dodatak.pass()) {
            txtVarijante.setText(stavkaPronadjena ? varijante + "" : "");
        }
        txtKol.setText(stavkaPronadjena ? kol + "" : "");
        if (opcija_velicina) {
            velicine.naEkranStavku(stavkaPronadjena);
        }
        txtSifranAkcija.setBackground(pozadina);
        txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");
        if (opcija_multilevel) {
            txtBod.setText(stavkaPronadjena ? bod + "" : "");
        }
        // The unit price is derived as amount over quantity, with 5 decimals for eta_energy and
        // zaokruzivanje_cijene otherwise. For example, 25.5 / 3 = 8.5. The list price malcen is
        // shown instead when pass() is on, or when a tender contract number is set, and in either
        // case only if iznosrab is 0. A kol of 0 gives Infinity or NaN from the division.
        txtProdcena.setText(stavkaPronadjena
                ? ((!Dodatak.pass() && (!Opcija.ukljuceno(Opcija.TENDER) || brojUgovora.length() <= 0))
                || iznosrab != 0
                ? NumberUtil.round(prodiznos / kol, (Dodatak.eta_energy() ? 5 : (zaokruzivanje_cijene)))
                : malcen) + "" : "");
        txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
        txtAkcRabat.setText(stavkaPronadjena ? akcRabat + "" : "");
        if (Dodatak.piramida()) {
            txtAvRabat.setText(stavkaPronadjena ? avRabat + "" : "");
        }
        if (Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat ? redRabat : rabvel) + "" : komt_rabat + "");
        }
        txtIznosrab.setText(stavkaPronadjena ? iznosrab + "" : "");
        txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
        txtIzPdv.setText(stavkaPronadjena ? izpdv + "" : "");
        if (opcija_lala_i_laco) {
            txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
        }
        if (Dodatak.hermes() || Dodatak.piramida()) {
            txtPakovanje.setText("");
        }
        txtPoslCena.setText("");
        txtPoslRabat.setText("");
        txtMarzaOstatak.setText(menadzment && stavkaPronadjena ? iznrazd + "" : "");
        txtMarzaOstatakProc.setText(menadzment && stavkaPronadjena ? razcen + "" : "");
        txtRabatOstatakProc.setText("");
        // potvrda.odreaguj suppresses one refresh: when it is false, this call skips the bar code
        // and the quantity focus reaction, then re-arms the flag so the next call reacts normally.
        if (potvrda.odreaguj) {
            if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
                CitanjaPoTab2Listener.odreagujZa(txtKol);
            }
        } else {
            potvrda.odreaguj = true;
        }
    }

    /**
     * Fills the article part of the form from the last lookup, clearing fields when
     * spoljnaPronadjena is false, then refreshes the form and the balance.
     */
    public void naEkranTab2() {
        if (opcija_velicina) {
            velicine.naEkranTab2(spoljnaPronadjena);
        }
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? sifran + "" : "");
            txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
        }
        txtMalcen.setText(spoljnaPronadjena ? malcen + "" : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
        txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
        if (Dodatak.msprom()) {
            txtTransportnoPakovanje.setText(spoljnaPronadjena ? transportnoPakovanje + "" : "");
        }
        txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
        // The purchase price is shown only at ovlascenje 4 or for falcon. Otherwise the field
        // keeps its text.
        if (Procedure.ovlascenje == 4 || Dodatak.falcon()) {
            txtNabavnaCijena.setText(spoljnaPronadjena ? nabcen + "" : "");
        }
        if (opcija_multilevel) {
            txtBod.setText(spoljnaPronadjena ? bod + "" : "");
        }
        txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
        txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
        // Red marks an article flagged oznakciza, and it is shown only when the article was found.
        txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.red : pozadina);
        txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
        txtPsOpis.setText(spoljnaPronadjena ? psopis + "" : "");
        onShow();
        podesiSaldo();
    }

    /**
     * Deletes the item rows of the current document together with linked transfer, packaging, NI
     * and receipt records. Returns false when a rule forbids it or there are no rows.
     */
    @Override
    public boolean brisanjeDok() {
        // For a mark_trade transfer (sifras 2 or 15 with a linked warehouse), both halves are
        // removed. First the PU document in this warehouse pointing at veznoid, then the PI
        // document in veznoid pointing back at sklaid.
        if (Dodatak.mark_trade() && (sifras == 2 || sifras == 15) && veznoid != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", veznoid);

            CursorTableModel rs = readTab("promet");
            int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PROMETID", promIdPU);

            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();

            // An ID of 0 means no matching header was found, so the rows read under PROMETID 0 are
            // left alone.
            if (promIdPU != 0) {
                if (resultAt) {
                    for (int j = 0; j < rs1.getRowCount(); j++) {
                        // Each row first gets SIFKOR written with the current user under the same
                        // PROMETID and RBR keys, then is deleted. The keys are set again before
                        // every call.
                        dodajUslov("PROMETID", promIdPU);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("promets");

                        dodajUslov("PROMETID", promIdPU);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        deleteTab("promets");
                    }
                }
            }
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = readTab("promet");
            int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PROMETID", promIdPI);

            rs1 = readTab("promets");
            resultAt = !rs1.isEmpty();
            if (promIdPI != 0) {
                if (resultAt) {
                    for (int j = 0; j < rs1.getRowCount(); j++) {
                        dodajUslov("PROMETID", promIdPI);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("promets");

                        dodajUslov("PROMETID", promIdPI);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        deleteTab("promets");
                    }
                }
            }
        }

        if (opcija_lala_i_laco) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);
            // The packaging warehouse is this company's warehouse with SIFRA 1. If none exists, 0
            // is used.
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

            ArrayList<Object> params_lista = new ArrayList<>();
            params_lista.add(sklaid);
            // Goods receipt documents (sifras 51) are stored as GR; everything else is read as IZ.
            params_lista.add(sifras == 51 ? "GR" : "IZ");
            params_lista.add(dok);
            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);
            for (int i = 0; i < pom_karica.getRowCount(); i++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = !pom_karica.isEmpty() ? pom_karica.getBoolEunAtCol("AMBALAZA").booleanValue() : false;
                // A packaging record is rebuilt only when the row is marked as packaged and the
                // article has a packaging code.
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    // The packaging document number folds sifras into dok: sifras 51 and dok 17
                    // give 51 * 200000 + 17 = 10200017. This stays unique per sifras only while
                    // dok is below 200000.
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    deleteTab("ambpromet");
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    dodajUpis("DPO", dpo);
                    dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                    dodajUpis("KOMTID", komtid);
                    // The packaging count is item quantity over pack size, rounded to whole packs:
                    // KOL 24 with KOMPAK 6 gives 4. A KOMPAK of 0 makes the double division yield
                    // Infinity or NaN rather than throw.
                    dodajUpis("KOLIZ", NumberUtil.round((pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK")), 0));
                    dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());
                    insertTab("ambprometb", false);
                }
            }
        }

        // These refusals run after the transfer and packaging steps above, so returning false here
        // does not undo what those steps already deleted or wrote.
        if (Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000") && vrprom.equalsIgnoreCase("IZ")) {
            if (provjera("prom_soba_obrok", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument koji je prebačen na sobu!");
                return false;
            }
        }

        // Deletion is refused for KASA_KUPAC values 1 and 2 when a kasakredit row refers to this
        // document.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 1 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2) && provjera("kasakredit", "PROMETID", prometid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
            return false;
        }

        // NI_DOK must be read from the header before the item rows go, because it is needed
        // afterwards to find the linked NI document.
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        int rbrW = 0;
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        // A document without item rows is not deleted and reports false. The transfer and
        // packaging steps above have already run by then.
        if (!result) {
            return false;
        }
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pom_brisi = new CursorTableModel(kolone);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
            // If the stock check fails for a row, that row is kept and the loop moves on to the
            // next one. Only rows that pass are deleted.
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
                if (result) {
                    // Customer receipt links are removed only for IZ documents, version S, with
                    // TRIGEMA on.
                    if (vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S")) {
                        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                            dodajUslov("PROMETID_IZ", prometid);
                            dodajUslov("RBR_IZ", rbrW);
                            deleteTab("ulaz_kupac");
                        }
                    }
                }

                if (result && opcija_medikofarm) {
                    if (Opcije.verzija.equalsIgnoreCase("C")) {
                        // For medikofarm on version C, the automatic receipt tied to each deleted
                        // row is reversed by article, quantity, batch and expiry date.
                        automatskiUlazBrisanje(sifranW, kolW, rs.getStringAtCol(i, "SERIJA"), rs.getDateAtCol(i, "ROK_TRAJANJA"));
                    }
                }
            }
        }

        // The linked NI document in the same warehouse and partner has its rows removed the same
        // way, and its results overwrite result.
        if (Opcije.ni_izlaz && NI_dok != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PROMETID", promIdNi);

            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            if (promIdNi != 0) {
                if (resultAt) {
                    for (int j = 0; j < rs1.getRowCount(); j++) {
                        dodajUslov("PROMETID", promIdNi);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        result = insertTab("promets");

                        dodajUslov("PROMETID", promIdNi);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        result = deleteTab("promets");

                    }
                }
            }
        }

        // The return value is only the outcome of the last step that ran: the NI row delete, else
        // the last item row's delete, else the last row's stock check. An earlier row that failed
        // is not reflected here.
        return result;
    }
}
