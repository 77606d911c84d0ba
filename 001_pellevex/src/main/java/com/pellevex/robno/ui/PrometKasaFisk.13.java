package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometKasaFisk extends BaznaKasa {

    private String bar = "";
    private double ukupno = 0;
    private double pdv = 0;
    private double izpdv = 0;
    protected int idSkladista = 0;
    private int idVeznogSkladista = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int idSaradnika = 0;
    private String nacinPlacanja = "";
    private double nabcen = 0, nabiznos = 0, ukSaldo=0,noviSaldoKupac=0;
    private int kupacId = 0;
    private double trenutniSaldoKupac = 0;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaMultilevel = false;
    private JTextField txtVozilo;
    private JTextField txtVrstaSkladista;
    private JTextField txtBrojRacuna;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;
    protected JTextField txtKolicina;
    private JLabelShadow txtSaldo1;
    private boolean opcijaFiskalnaKasa = false;
    private boolean opcijaKasaNivelacija;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    @Override
    public boolean brisanjeDok() {

        /**
         *
         * Ambalaza
         *
         */
        if (opcijaLalaILaco) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("ID") : 0;

            /* Lista artikala na dokumentu*/
            ArrayList<Object> params_lista = new ArrayList<>();
            params_lista.add(idSkladista);
            params_lista.add((sifraSkladista == 51) ? "GR" : "IZ");
            params_lista.add(brojDokumenta);

            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK "
                    + "FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);

            /* Polja iz tabele promets*/
            for (int i = 0; i < pom_karica.getRowCount(); i++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = (!pom_karica.isEmpty()) ? pom_karica.getBoolEunAtCol("AMBALAZA") : false;
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    // Packaging rows use DOK = sifraSkladista * 200000 + brojDokumenta, e.g. store
                    // code 3 and document 15 give 600015; the value is int, so the product must
                    // fit.
                    dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    deleteTab("ambpromet");

                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    dodajUpis("DPO", datum);
                    dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                    dodajUpis("KOMTID", komtid);
                    // Packaging count is whole units, e.g. KOL 24 with KOMPAK 6 gives KOLIZ 4.
                    dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
                    dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());

                    insertTab("ambprometb", false);
                }

            }
        }

        /* ------------------------- brisanje stavki --------------------- */
        boolean kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        double kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        //ne dozvoljavam brisanje dokumenta sa kojeg postoje odobrenja za kredit kupcu
        if (kasaKupac && (kasaKupacKredit == 1 || kasaKupacKredit == 2)) {
            // The document cannot be deleted while kasakredit rows point at it; nothing in the
            // item part has been touched yet.
            if (provjera("kasakredit", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
            }
        }
        /*
         NIV kasa
         */
        int NI_dok = 0;
        // NI_DOK names the leveling (NI) document whose items are removed after this document's
        // items.
        if (opcijaKasaNivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol(TABELA_PROMET, "NI_DOK");
            NI_dok = (!rs1.isEmpty()) ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;

        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab(TABELA_STAVKA_PROMETA);
        // With no item rows the method returns false and skips the leveling and transfer cleanup.
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pomBrisi = new CursorTableModel(kolone);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
            double iznosrabW = result ? rs.getDoubleAtCol(i, "IZNOSRAB") : 0;
            // An item row is removed only if lagerKontrola passes; rows that fail stay, and result
            // carries the failure into later rows.
            result = Procedure.lagerKontrola(this, idSkladista, godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW, "B");
            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pomBrisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                // SIFKOR is written under the same PROMETID and RBR conditions as the delete that
                // follows; after the delete no row matches them.
                result = insertTab(TABELA_STAVKA_PROMETA);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab(TABELA_STAVKA_PROMETA);

                if (kasaKupac && !opcijaKasaKupacObracun) {// ako je kasa kupac i opcija kasa obracun je ugasena
                    if (kupacId != 0) {
                        // Each deleted row lowers the customer balance by IZNMALD - IZNOSRAB, e.g.
                        // 120 - 20 = 100; both balances are fields, so repeated deletes
                        // accumulate.
                        noviSaldoKupac = noviSaldoKupac - (iznmaldW - iznosrabW); 
                        trenutniSaldoKupac = trenutniSaldoKupac - (iznmaldW - iznosrabW); 

                        dodajUslov("ID", kupacId);
                        dodajUpis("SALDO", noviSaldoKupac);
                        result = insertTab("kupac");

                        dodajUslov("SKLAID", idSkladista);
                        dodajUslov("VRPROM", izlaz_kasa);
                        dodajUslov("DOK", brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        dodajUpis("KUPACID", kupacId);
                        dodajUpis("PROMETID", prometid);
                        dodajUpis("DPO", (datum == null) ? Util.strToDate("01.01.0001") : datum);
                        // kupacpromet gets the balance rounded to 2 decimals, while kupac above
                        // gets it unrounded.
                        dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac, 2));

                        insertTab("kupacpromet");

                    }
                }
            }
        }
        if ((opcijaKasaNivelacija) && NI_dok != 0) {
            dodajUslov("SKLAID", idSkladista);
            // GODINA is a condition only in multi-year mode, as in every lookup here.
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            int promIdNi = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdNi);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            // promIdNi is 0 when no NI header was found; this guard skips the item loop in that
            // case.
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
        // The transfer is a mirrored pair: PU on this store with PRSID set to the linked store,
        // and PI on the linked store with PRSID set to this store.
        if (opcijaMultilevel && idVeznogSkladista != 0) {

            /* P-Izlaz */
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idVeznogSkladista);
            rs = readTab("promet");
            int promIdPU = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdPU);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            if (promIdPU != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));

                    result = deleteTab("promets");
                }
            }
            /* P-Ulaz */
            dodajUslov("SKLAID", idVeznogSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idSkladista);
            rs = readTab("promet");
            int promIdPI = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdPI);
            rs1 = readTab("promets");
            resultAt = !rs1.isEmpty();
            if (promIdPI != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPI);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdPI);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");
                }
                return result;
            }
        }
        return result;
    }

    private void narudzba() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(idSkladista);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // Order number is the text after the first "N", e.g. "N123" gives "123"; with no "N",
        // indexOf gives -1 and the whole string is used.
        params.add(bar.substring(bar.indexOf("N") + 1));

        String sql = "select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS "
                + " from narudzbas as NS "
                + " left outer join narudzba as NA on NS.PROMETID=NA.ID "
                + " left outer join nomen as N on NS.NOMENID=N.ID "
                + " where NA.SKLAID=? "
                + (Opcije.viseGodina ? " AND NA.GODINA=? " : "")
                + " and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ";
        CursorTableModel narudzba = DataCollector.vratiKursorZa(sql, params);

        // Each order line goes through the same fields and listener calls as manual entry, in this
        // order, before saEkrana and upis.
        for (int i = 0; i < narudzba.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            txtBar.setText(narudzba.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            txtKolicina.setText(narudzba.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);

            this.saEkrana();
            // Set after saEkrana so the order's price and total take precedence over what the
            // screen produced.
            this.malcen = narudzba.getDoubleAtCol(i, "CIJENA");
            ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
            if (Procedure.pred_pdv) {
                if ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText())) {
                    // Store types M and Q hold VAT-inclusive totals, so VAT is extracted: 120 at
                    // 20 gives 120*20/120 = 20; other types add it on top: 120*20/100 = 24. When
                    // pred_pdv is off, izpdv is not recomputed and keeps its previous field value.
                    izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                    SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);

                } else {
                    izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
                    SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrstaSkladista);

                }
            }
            // Unit cost is net total over quantity, e.g. (120 - 20) / 4 = 25; 5 decimals only when
            // both options are on, otherwise 3.
            nabcen = NumberUtil.round((ukupno - izpdv) / kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            SystemOut.println("---malcen-*----" + malcen);
            upis();
            posleUspeleAkcije();
        }
        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + narudzba.isEmpty());
        // The order is marked delivered only if it had undelivered rows; params holds store,
        // optional year and number in the order of the placeholders.
        if (!narudzba.isEmpty()) {

            IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba", "ISPORUCENO",
                    " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND DOK=?  ", params);
        }
    }

    @Override
    public void deleteDokPressed(Component control) {
        // The document is read first; without a found record there is nothing to confirm or
        // delete.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean brisanjePotvrdjeno = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + brojDokumenta + "\"");
        if (!brisanjePotvrdjeno) {
            return;
        }
        // Deletion runs only after the user confirms; focus then returns to the receipt number.
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrojRacuna, true);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
        // Points are looked up only when focus moves from txtSaradnik to txtVozilo.
        if (aControl == txtVozilo && aPrevControl == txtSaradnik) {
            traziBodove();
        }
    }

    protected void lostFocus(Component aControl, Component aNextControl) {
    }

    public void stampaVirman() {
        String filename = new File("./javaposVirman.txt").getAbsolutePath();

        try (PrintWriter tekstualniFajl = TextPrinter.createPrintWriter(filename);) {
            // The writer is already open here, so this early return still closes it through
            // try-with-resources; cash ("G") or a non-fiscal till prints nothing.
            if (nacinPlacanja.equalsIgnoreCase("G")|| !opcijaFiskalnaKasa) {
                return;
            }
            String mestoSaradnika = "";
            String adresaSaradnika = "";
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT M.NAZIV,S.ADRESA FROM saradnici S "
                    + " left outer join mesto M ON S.MJESTO=M.SIFRA WHERE S.ID=" + idSaradnika, null);
            mestoSaradnika = (!ctm.isEmpty()) ? ctm.getStringAtCol("NAZIV") : "";
            adresaSaradnika = (!ctm.isEmpty()) ? ctm.getStringAtCol("ADRESA") : "";
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(txtSaradnikNatpis.getText().trim());
            tekstualniFajl.println(
                    TextUtil.padRight((mestoSaradnika + ", " + adresaSaradnika), 35, " ").substring(0, 33)
                    + "         " + " " + TextUtil.padRight("", 25, " ")
            );

            tekstualniFajl.println(" ");
            tekstualniFajl.println(TextUtil.padRight("UPLATA PO", 35, " ").substring(0, 33) + "         " + " " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
            tekstualniFajl.println(TextUtil.padRight("RACUNU BROJ " + brojDokumenta, 35, " ").substring(0, 33));

            // Amount is right-aligned in 50 columns, e.g. 1234.5 prints as 1,234.50.
            tekstualniFajl.println(TextUtil.padLeft(NumberUtil.formatNumber(ukSaldo, "###,##0.00").toString(), 50, " "));

            tekstualniFajl.println(TextUtil.padRight(Procedure.naziv_preduzeca, 35, " ").substring(0, 33));
            tekstualniFajl.println(TextUtil.padRight(Procedure.mjesto_preduzeca.trim(), 35, " ").substring(0, 33));
            tekstualniFajl.print(TextUtil.padRight(" ", 40, " "));
            tekstualniFajl.println(TextUtil.padRight("", 25, " ").substring(0, 25));
            tekstualniFajl.print(TextUtil.padRight(" ", 19, " "));
            tekstualniFajl.println(mestoSaradnika);
            tekstualniFajl.print(TextUtil.padRight(" ", 15, " "));
            tekstualniFajl.print(TextUtil.padRight("", 45, " "));
            tekstualniFajl.println(" ");
            tekstualniFajl.print(TextUtil.padRight(" ", 41, " "));
            tekstualniFajl.print(TextUtil.padRight("", 19, " ").substring(0, 19));
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.print(TextUtil.padRight(" ", 41, " "));
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.print(TextUtil.padRight(" ", 41, " "));
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.flush();
            // Closed before printFile so the file is complete when printed; the second close from
            // try-with-resources has no effect on a PrintWriter.
            tekstualniFajl.close();

            TextPrinter.printFile(filename);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        // The screen balance is cleared only on a fiscal till that has the balance label.
        if (opcijaFiskalnaKasa && txtSaldo1!= null) {// jel postoji varijabla saldo koju brisem na ekranu kad je otišao račun
            ukSaldo=0;
        }
        dodajUslov("SKLAID", idSkladista);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        // Removes this computer's kontrola rows for the store, year and till type, leaving rows
        // with DOK 0.
        dodajUslov("DOK <> ", 0);

        deleteTab("kontrola");
    }
}
