package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Issue document entry form with per-size quantities KOL1 to KOL20, written only when
 * opcija_velicina is on. Many extra columns depend on option and version flags.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private String psopis = "";
    private int dok = 0;
    private double kompak = 0;
    private int putnik = 0, putnik1 = 0;
    private double bod = 0;
    private Date dpo = null, dpor = null, valuta = null;
    private String racun = "", odobrioFakturisnje = "";
    private double akciza = 0;
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0, valutaProdcena = 0, valutaProdiznos = 0;
    private double iznosrab = 0, pdv = 0, izpdv = 0;
    private int rbr = 0, sifran = 0;
    private String serija = "",
            nomenProizvod = "";
    private double ukalkmarza = 0;
    private double kol1, kol2, kol3, kol4, kol5, kol6, kol7, kol8, kol9, kol10;
    private double kol11 = 0, kol12 = 0, kol13 = 0, kol14 = 0, kol15 = 0, kol16 = 0, kol17 = 0, kol18 = 0, kol19 = 0, kol20 = 0;
    private double kol = 0, malcen = 0, velcen = 0,
            avRabat = 0;
    double iznosAvRabat = 0;
    private double akcRabat = 0, redRabat = 0, rabvel = 0, prodiznos = 0, prodcena = 0;
    private String vrsta_skla = "";
    private double nabcen = 0, nabiznos = 0, razcen = 0, iznrazd = 0;
    double novi_prodiznos = 0;
    private int vozilo = 0;
    private double avans = 0;
    private int sklaid = 0, prsid = 0, prometid = 0, komtid = 0, saradnikid = 0, nomenid = 0, porezid = 0, poslovnaid = 0;
    boolean fisk_galeb = false, fisk_kimtek = false, fisk_mp = false;
    String opcFiskalPutanja = "";
    private double usl_cena = 0;
    private int godina = 0, ispravka = 0;
    private Date rok_trajanja;
    private boolean fondCena = false;
    private String kompenzacija = "";
    private String svojstvo_kupca = "";
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtRbr;
    private JTextField txtSifranNatpis;
    private JTextField txtBar;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private DBTableModel mdlSpisak;
    boolean opcKasaFiskal = false,
            opcKasaFiskalCarina = false,
            opcija_psopis = false,
            opcijaHermes = false,
            opcija_multilevel = false,
            opcija_medikofarm = false,
            opcija_putnik = false,
            opcija_lala_i_laco = false,
            opcija_velicina = false,
            opcija_trigma = false;
    private JCheckBox checkBrziUnos;
    private boolean ambalaza = false;

    /**
     * Saves one issue item. It finds or creates the document header, writes the item row, then
     * writes the optional description, display, price and packaging records for the enabled
     * options.
     */
    public boolean upis() {
        //za trigmu, prva stavka: broj dokumenta ne sme vec biti iskoriscen na drugom skladistu
        if (opcija_trigma && tblSpisak.getRowCount() == 0) {
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "SKLAID");
            if (!rs.isEmpty()) {
                dodajUslov("ID", rs.getIntAtCol("SKLAID"));
                CursorTableModel rsSkla = findCol("skla", "SIFRA");
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj broj dokumenta je već iskorišten na skladištu " + rsSkla.getIntAtCol("SIFRA"));
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }

        // Quick entry skips the full field validation.
        if (!checkBrziUnos.isSelected() && !unosIspravanDo(null)) {
            return false;
        }

        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets" + (Opcije.demo ? " INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            // In demo mode saving stops at 500 item rows. With Opcije.demo set, only rows on this
            // company's warehouses are counted.
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        if (this.opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            // For medikofarm on version C, the automatic receipt must succeed before the item is
            // written. brisanje() undoes it after the delete.
            if (!this.automatskiUlaz()) {
                return false;
            }
        }
        razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean result = false;
        // Retail amount for the item. Fiscal customs uses the new selling amount plus discount. A
        // nonzero exchange ratio uses prodiznos as it stands, unrounded. Otherwise it is kol *
        // malcen to two decimals, e.g. 2.5 * 4.2 = 10.50. Fiscal retail uses the Gaussian rounding
        // variant in both rounded cases.
        Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : (odnos != 0) ? prodiznos : (fisk_mp ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2));

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // Looks up the document header. If none exists it is inserted and then read back to get
        // its ID, and the item is written under that ID.
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        prometid = result ? rs.getIntAtCol("ID") : 0;
        if (prometid == 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Missing dates are written as the date parsed from "01.01.0001". DPOR is written as
            // it is, even when null.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            dodajUpis("DPOR", dpor);
            dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
            dodajUpis("KOMTID", komtid);
            if (opcija_multilevel) {
                dodajUpis("SARADNIKID", saradnikid);
            }
            if (opcija_trigma || opcija_putnik) {
                dodajUpis("PUTNIK", putnik);
                // PUTNIK1 is written only when the trigma option is on and the putnik option is
                // off.
                if (!opcija_putnik) {
                    dodajUpis("PUTNIK1", putnik1);
                }
            }
            dodajUpis("POSLOVNAID", poslovnaid);
            if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("PDV_DOD", pdv_dod);
            }
            dodajUpis("VALUTA_NAZIV", valutaNaziv);
            dodajUpis("ODNOS", odnos);
            if (Dodatak.piramida()) {
                dodajUpis("ISPRAVKA", ispravka);
            }
            dodajUpis("VOZILO", vozilo);
            dodajUpis("AVANS", avans);
            dodajUpis("RACUN", racun);
            if (Opcija.ukljuceno(Opcija.ICM)) {
                dodajUpis("KOMPENZACIJA", kompenzacija);
            }
            if (Dodatak.milojevic()) {
                dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
            }
            if (opcijaHermes) {
                dodajUpis("JCIBROJ", odobrioFakturisnje);
                dodajUpis("DATUMRACUNA", new Date());
            }
            result = insertTab("promet");
            if (!result) {
                return false;
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            // If the header just inserted cannot be read back, no item is written.
            if (!result) {
                return false;
            }
            prometid = result ? rs.getIntAtCol("ID") : 0;
        }
        SystemOut.println("******upis**********malcen*******" + malcen);
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            dodajUpis("SERIJA", serija);
            if (Opcije.serija) {
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }

        }
        if (opcija_trigma) {
            dodajUpis("SERIJA", serija);
        }
        if (Opcije.apoteka) {
            dodajUpis("FONDCENA", fondCena ? "D" : "N");
        }
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        if (opcija_multilevel) {
            dodajUpis("BOD", bod);
        }
        if (opcija_lala_i_laco) {
            dodajUpis("AMBALAZA", ambalaza ? "D" : "N");
        }
        if (opcija_velicina) {
            dodajUpis("KOL1", kol1);
            dodajUpis("KOL2", kol2);
            dodajUpis("KOL3", kol3);
            dodajUpis("KOL4", kol4);
            dodajUpis("KOL5", kol5);
            dodajUpis("KOL6", kol6);
            dodajUpis("KOL7", kol7);
            dodajUpis("KOL8", kol8);
            dodajUpis("KOL9", kol9);
            dodajUpis("KOL10", kol10);
            dodajUpis("KOL11", kol11);
            dodajUpis("KOL12", kol12);
            dodajUpis("KOL13", kol13);
            dodajUpis("KOL14", kol14);
            dodajUpis("KOL15", kol15);
            dodajUpis("KOL16", kol16);
            dodajUpis("KOL17", kol17);
            dodajUpis("KOL18", kol18);
            dodajUpis("KOL19", kol19);
            dodajUpis("KOL20", kol20);
        }
        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", nabiznos);
        dodajUpis("AKC_RABAT", akcRabat);
        if (Dodatak.piramida()) {
            dodajUpis("AV_RABAT", avRabat);
            dodajUpis("IZNOSAVR", iznosAvRabat);
        }
        dodajUpis("RABVEL", rabvel);
        dodajUpis("REDRABAT", redRabat);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("RAZCEN", razcen);

        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("VELCEN", velcen);
        dodajUpis("UKALKMARZA", ukalkmarza);
        dodajUpis("IZNMALD", ukupno);
        dodajUpis("IZNVELD", NumberUtil.round(velcen * kol, 2));
        dodajUpis("VALUTA_PRODCENA", valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS", valutaProdiznos);
        dodajUpis("NABCEN", nabcen);
        dodajUpis("IZND", nabiznos);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("AKCIZA", akciza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        if (opcija_sep) {
            dodajUpis("USL_CENA", usl_cena);
        }
        // The method returns the result of this item insert. The display, price, description and
        // packaging steps below do not change it.
        result = insertTab("promets");
        if (opcKasaFiskal && !fisk_kimtek) {
            // Sends the unit price as (ukupno - iznosrab) / kol to the display. A kimtek device is
            // skipped.
            Procedure.naDisplej(txtSifranNatpis.getText(), kol,
                    NumberUtil.round((ukupno - iznosrab) / kol, 2), ukupno, false, sklaid, fisk_galeb, opcFiskalPutanja);
        }
        // Automatic levelling runs only when the selling price differs from
        // Procedure.pom_prodajna_cena. It is skipped for warehouse type P and for product type U.
        if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena && !nomenProizvod.equalsIgnoreCase("U")) {
            this.automatskaNivelacija();
        }
        if (Opcije.cen_update) {
            // Price update applies only when the warehouse type field reads M.
            if (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
                Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0, prodcena, nabcen);
            }
        }
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            dodajUpis("OPIS", psopis);
            insertTab("psopis");
        }
        if (opcija_lala_i_laco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0; //nomen sifra ambalaze.
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1); //magacin ambalaze je uvek sifra 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0; //koji je sklaid od magacina ambalaze sa sifrom 1.

                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The packaging document number is built from the warehouse code and the document
                // number, so for sifras 3 and dok 45 it is 3 * 200000 + 45 = 600045. brisanje()
                // builds the same number to find the row again, so both places must change
                // together.
                dodajUslov("DOK", (this.sifras * 200000) + dok);
                dodajUslov("RBR", rbr);
                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", dpo);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // Packaging count is quantity over pack size, rounded to whole units: kol 25 and
                // kompak 12 give 2.08, written as 2. brisanje() divides by KOMPAK read from nomen
                // instead of this field.
                dodajUpis("KOLIZ", NumberUtil.round(kol / kompak, 0));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }

        return result;
    }

    /**
     * Deletes the current item together with its levelling item and packaging record. Stock
     * control must accept the removal first.
     */
    public boolean brisanje() {
        //nivelacija
        int NI_dok = 0;
        // NI_DOK is read from the header before the item is removed, so the matching levelling
        // document can be found afterwards.
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;
        // "B" marks this as a removal for stock control. On refusal the focus goes back to the
        // item fields and nothing is deleted.
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // SIFKOR is written on the item key just before the delete. That insert's result is
        // replaced by the delete's result.
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        // The linked ulaz_kupac rows go only after a successful delete, and only for IZ on version
        // S with TRIGEMA.
        if (result && vrprom.equalsIgnoreCase("IZ")
                && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            dodajUslov("PROMETID_IZ", prometid);
            dodajUslov("RBR_IZ", rbr);
            deleteTab("ulaz_kupac");
        }

        if (Opcije.ni_izlaz && NI_dok != 0) {

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);

            CursorTableModel rs = readTab("promet");
            SystemOut.println("nivelacije--------5**************" + vrprom);
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // The levelling item has the same RBR as the issue item, so it is deleted under the
            // levelling header with that RBR.
            if (promIdNi != 0) {
                SystemOut.println("nivelacije--------6**************" + vrprom);
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                SystemOut.println("nivelacije--------7**************" + vrprom);

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        if (opcija_lala_i_laco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0; //nomen sifra ambalaze.
            double nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0;
            if (ambalaza && nomen_ambalaza != 0) {

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1); //magacin ambalaze je uvek sifra 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0; //koji je sklaid od magacina ambalaze sa sifrom 1.


                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (this.sifras * 200000) + dok);
                dodajUslov("RBR", rbr);
                // The packaging row is removed and then copied into ambprometb with the deletion
                // date and both user codes.
                deleteTab("ambpromet");
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (this.sifras * 200000) + dok);
                dodajUslov("RBR", rbr);

                dodajUpis("DPO", dpo);
                dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);

                dodajUpis("KOLIZ", NumberUtil.round(kol / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new java.util.Date());
                insertTab("ambprometb", false);
            }
        }
        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            this.automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
        }
        return result;
    }

    /**
     * After a save or delete, the list and balance are refreshed, the item fields are cleared and
     * the cursor goes back to item entry.
     */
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
    public void onItemSelect(int aRow, String aColumnName, String aTablename,
            boolean aEditMode) {
        SystemOut.println("aTablename----" + aTablename);
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
            // In edit mode the cursor goes to the barcode. Otherwise the item is loaded by its
            // number and the whole row is selected.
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
    }
}
