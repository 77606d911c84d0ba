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
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometIzlazEuro2 extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private String psopis = "";
    private int dok = 0;
    private double kompak = 0;
    private double bod = 0;
    private Date dpo = null;
    private String jm = "";
    private double iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private int sifran = 0;
    private String serija = "";
    private String nomenNaziv ="";
    private int varijante = 0;
    private double zalihe = 0;
    private double kol = 0;
    private boolean oznakciza = true;
    private double malcen = 0;
    private double avRabat = 0;
    private double akcRabat = 0;
    private double redRabat = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private String vrsta_skla = "";
    private double nabcen = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private double komt_rabat = 0;
    private int godina = 0;
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;

    private boolean menadzment = true;

    private double eur_cena = 0;


    private JTextField txtDok;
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
    private JTextField txtSifranAkcija;
    private JTextField txtEurcen;

    private Velicine velicine;

    boolean opcAkcRabat = false;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;


    private JTextField txtAmbalaza;
    private boolean ambalaza = false;

    boolean opcija_velicina = false;

    public void naEkranStavku() {
        // With RABAT_NE_CISTI on, the rebate is filled only for a found item. When no item is
        // found, the field keeps its previous value instead of falling back to the client rebate.
        if (stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabvel.setText(stavkaPronadjena ? "" + rabvel : "" + komt_rabat);
        }

        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");

        // For trend the barcode is cleared only when no item is found, so a scanned code stays on
        // screen.
        if (potvrda.odreaguj && (!Dodatak.trend() || !stavkaPronadjena)) {
            txtBar.setText(stavkaPronadjena ? "" + sifran : "");
        }

        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setText(stavkaPronadjena ? "" + serija : "");
        }

        if (Opcije.serija) {
            txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
        }

        if (Dodatak.pass()) {
            txtVarijante.setText(stavkaPronadjena ? "" + varijante : "");
        }
        txtKol.setText(stavkaPronadjena ? "" + kol : "");

        txtEurcen.setText(stavkaPronadjena ? eur_cena + "" : "");

        if (opcija_velicina) {
            velicine.naEkranStavku(stavkaPronadjena);
        }
        txtSifranAkcija.setBackground(pozadina);
        txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");
        if (opcija_multilevel) {
            txtBod.setText(stavkaPronadjena ? "" + bod : "");
        }
        // Unit price is derived from the line total, for example 100 / 3 gives 33.333, or 33.33333
        // to five decimals for eta_energy.
        txtProdcena.setText(stavkaPronadjena ? NumberUtil.round(prodiznos / kol, Dodatak.eta_energy() ? 5 : 3) + "" : "");
        txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
        txtAkcRabat.setText(stavkaPronadjena ? "" + akcRabat : "");
        if (Dodatak.piramida()) {
            txtAvRabat.setText(stavkaPronadjena ? "" + avRabat : "");
        }
        if (Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)) {
            // With RABAT_NE_CISTI off, a missing item shows the client rebate. The action option
            // shows the regular rebate instead of the entered one.
            txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat ? "" + redRabat : "" + rabvel) : "" + komt_rabat);
        }
        txtIznosrab.setText(stavkaPronadjena ? "" + iznosrab : "");
        txtPdv.setText(stavkaPronadjena ? "" + pdv : "");
        txtIzPdv.setText(stavkaPronadjena ? "" + izpdv : "");

        if (opcija_lala_i_laco) {
            txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
        }

        if (Dodatak.hermes() || Dodatak.piramida()) {
            txtPakovanje.setText("");
        }
        txtPoslCena.setText("");
        txtPoslRabat.setText("");
        // Margin values are shown only in management mode.
        txtMarzaOstatak.setText(menadzment && stavkaPronadjena ? "" + iznrazd : "");
        txtMarzaOstatakProc.setText(menadzment && stavkaPronadjena ? "" + razcen : "");
        txtRabatOstatakProc.setText("");

        // When odreaguj is false, the jump to quantity is skipped once and the flag is reset. Each
        // suppression therefore lasts for a single call.
        if (potvrda.odreaguj) {
            if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
                CitanjaPoTab2Listener.odreagujZa(txtKol);
            }
        } else {
            potvrda.odreaguj = true;
        }
    }

    public void naEkranTab2() {

        if (opcija_velicina) {
            velicine.naEkranTab2(spoljnaPronadjena);
        }

        // Barcode and expiry date from a series are shown only when a series is set and the series
        // option is on.
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? "" + sifran : "");
            txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
        }

        txtMalcen.setText(spoljnaPronadjena ? "" + malcen : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? "" + nomenNaziv : "");
        txtSifranKompak.setText(spoljnaPronadjena ? "" + kompak : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? "" + jm : "");
        // Purchase price is filled only with authority level 4 or falcon. Otherwise the field is
        // left untouched.
        if (Procedure.ovlascenje == 4 || Dodatak.falcon()) {
            txtNabavnaCijena.setText(spoljnaPronadjena ? nabcen + "" : "");
        }

        if (opcija_multilevel) {
            txtBod.setText(spoljnaPronadjena ? "" + bod : "");
        }
        txtPdv.setText(spoljnaPronadjena ? "" + pdv : "");
        txtZalihe.setText(spoljnaPronadjena ? "" + zalihe : "");
        // A red background marks a found article flagged by oznakciza.
        txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.red : pozadina);
        txtSifran.setText(spoljnaPronadjena ? "" + sifran : "");
        txtPsOpis.setText(spoljnaPronadjena ? "" + psopis : "");
        onShow();
        podesiSaldo();
    }

    @Override
    public boolean brisanjeDok() {
        if (Dodatak.mark_trade()
                && (sifras == 2 || sifras == 15) && veznoid != 0) {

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
            // An ID of 0 means no matching document, so nothing is touched. The same guard applies
            // to the PI and NI blocks.
            if (promIdPU != 0 && resultAt) {
                // Each insert and delete here is given its own full set of conditions; none
                // carries over from the previous call. The insert, which also writes SIFKOR, runs
                // before the delete for the same PROMETID and RBR.
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("promets");

                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    deleteTab("promets");
                }
            }

            // This mirrors the PU lookup above with the stores swapped: here SKLAID is the linked
            // store and PRSID is this store. Together the two blocks clear both sides of a
            // transfer.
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
            if (promIdPI != 0 && resultAt) {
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

        if (opcija_lala_i_laco) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);

            // Packaging movements are booked to the company's store with SIFRA 1. If that store is
            // missing, its ID is 0.
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

            ArrayList params_lista = new ArrayList();
            params_lista.add(sklaid);
            // Document type 51 is looked up as GR, all others as IZ.
            params_lista.add(sifras == 51 ? "GR" : "IZ");
            params_lista.add(dok);

            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);

            for (int i = 0; i < pom_karica.getRowCount(); i++) {

                // brise se ambalaza u stavci
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));

                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = (!pom_karica.isEmpty() ? pom_karica.getBoolEunAtCol("AMBALAZA") : false);

                // A packaging entry is rewritten only when the line is marked for packaging and
                // the article has a packaging code. The existing entry is deleted first, so it is
                // never duplicated.
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");

                    // The packaging document number is built as sifras * 200000 + dok, so sifras 2
                    // with dok 15 gives 400015. Documents of different sifras stay apart only
                    // while dok stays below 200000.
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
                    // Packaging count is the line quantity in whole packs, for example KOL 24 with
                    // KOMPAK 6 gives 4.
                    dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
                    dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());

                    insertTab("ambprometb", false);
                }
            }

        }

        // These two checks refuse deletion of a document already moved to a room or one that
        // carries a credit.
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")
                && provjera("prom_soba_obrok", "PROMETID", prometid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument koji je prebačen na sobu!");
            return false;
        }
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 0.0d) {
            if (provjera("kasakredit", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
            }
        }

        // NI_DOK has to be read from the header now, while this document is still intact. Its
        // linked NI document is cleared only after this document's lines are gone.
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = (!rs.isEmpty());

        if (result) {
            int i;
            int sifranW;
            double kolW;
            double nabcenW;
            double izndW;
            double iznmaldW;

            Vector<String> kolone = new Vector();
            kolone.add("RBR");
            kolone.add("NABCEN");
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            Vector<Object> red;
            for (i = 0; i < rs.getRowCount(); i++) {
                rbrW = (result ? rs.getIntAtCol(i, "RBR") : 0);
                sifranW = (result ? rs.getIntAtCol(i, "NOMENID") : 0);
                kolW = (result ? rs.getDoubleAtCol(i, "KOL") : 0);
                nabcenW = (result ? rs.getDoubleAtCol(i, "NABCEN") : 0);
                izndW = (result ? rs.getDoubleAtCol(i, "IZND") : 0);
                iznmaldW = (result ? rs.getDoubleAtCol(i, "IZNMALD") : 0);


                // Every line goes through the stock check. A line that fails is skipped but the
                // loop still runs. Because result is reassigned here and by each insert and
                // delete, the return value reflects only the last step run, not all lines.
                result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");

                if (result) {
                    red = new Vector();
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

                    if (result && vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                        dodajUslov("PROMETID_IZ", prometid);
                        dodajUslov("RBR_IZ", rbrW);
                        deleteTab("ulaz_kupac");
                    }

                    if (result && opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
                        automatskiUlazBrisanje(sifranW, kolW, rs.getStringAtCol(i, "SERIJA"), rs.getDateAtCol(i, "ROK_TRAJANJA"));
                    }
                }

            }
        } else {
            // A document with no lines returns false at once, so a linked NI document is left as
            // it is.
            return false;
        }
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

            CursorTableModel rs1;
            boolean resultAt;
            dodajUslov("PROMETID", promIdNi);
            rs1 = readTab("promets");
            resultAt = !rs1.isEmpty();
            if (promIdNi != 0 && resultAt) {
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
        return result;
    }

    @Override
    public void deleteDokPressed(Component control) {

        // The document is reloaded first, so every check below uses current values. If it is not
        // found, nothing happens.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        // IZ and PK documents outside the allowed tax period cannot be deleted unless
        // IZMJENA_DOKUMENATA is on.
        if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK"))
                && Procedure.zabranaDatuma(dpo)
                && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }
        
        // Retail documents in a store of type M with automatic cash transfer must be deleted at
        // the till.
        if(vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)){
            SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju brišite na kasi!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }

        // This local boolean hides the potvrda object used by naEkranStavku for the rest of this
        // method.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }
}
