package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.osnova.ui.IzborPomocnihVelicina;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Cash register sale entry. Each confirmed item writes or reuses the document header, then writes
 * the item and any option-dependent side records.
 */
public class PrometKasa extends PrometFrame {

    public boolean upis() {
        boolean result = false;

        // The demo company may hold at most 500 item rows. Under Opcije.demo the count is limited
        // to this company's stores.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = 
                    DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM " + TABELAS + " AS PS "
                    + (Opcije.demo ? " INNER JOIN "
                    + TABELA + " AS P ON PS.PROMETID=P.ID "
                    + "INNER JOIN skla ON P.SKLAID=skla.ID "
                    + "WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            // An empty count result is treated as zero rows.
            int br_slogova = (!slogovi.isEmpty() ? (Integer) slogovi.getIntAtCol("SLOGOVI") : 0);
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        //provjeravamo da li je dokument vec odstampan
        if (stampano_dok == true
                && Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {

            // A printed document can be changed only by a user whose authority level is 4 in
            // either field.
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni "
                    + Nazivi.mijenjati(false) + " taj dokument kroz kasu!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Quantity text longer than six characters is not used as a quantity; kol becomes 1 and,
        // after the insert, the text is copied into the barcode field.
        if (txtKol.getText().trim().length() > 6) {
            kol = 1;
        }
        // With no article chosen, nothing is written and focus returns to the barcode field.
        if (nomenid == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        lblKusur.setText("0.00");

        iznosrab = NumberUtil.round(iznosrab, 2);

        // The tiny addend pushes values that land just below a half cent in double arithmetic up
        // to the intended rounding before they are rounded to 2 decimals.
        ukupno = NumberUtil.round((kol * malcen + 0.00000001), 2);

        //ZAOKRUŽENJE RAZLIKE ZA MARGINALCE IZMEĐU UKUPNOG IZNOSA I IZNOSA RABAT-A
        if (iznosrab != 0 && ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
            // For M and Q stores the discount is recomputed so that the net unit price, rounded to
            // 2 decimals, times kol gives back the stored net total. Example: ukupno 10.00,
            // iznosrab 0.50, kol 3 gives 9.50/3 = 3.17, then 3 * 3.17 = 9.51, so iznosrab becomes
            // 0.49. kol must be nonzero here.
            iznosrab = ukupno - NumberUtil.round((kol * NumberUtil.round((ukupno - iznosrab) / kol, 2) + 0.00000001), 2);
        }

        if (Procedure.pred_pdv == true) {
            if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                if (Opcije.rabat_cena) {
                    // M and Q prices include VAT, so VAT is extracted from the gross amount.
                    // Example: 120.00 at 20 gives 120 * 20 / 120 = 20.0000. With rabat_cena the
                    // discount is left out of the VAT base.
                    izpdv = NumberUtil.round((ukupno * pdv / (pdv + 100)), 4);
                } else {
                    izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv / (pdv + 100)), 4);
                }
            } else {
                // Other stores hold net prices, so VAT is added on top of the discounted amount.
                // Example: 100.00 at 20 gives 20.0000.
                izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv / 100), 4);
            }
        } else {
            // Without VAT, both the amount and the rate are stored as zero.
            izpdv = 0;
            pdv = 0;
        }
        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
            if (nabcen == 0) //Nabavna cena se zaokruzuje na 3 ili 5 decimala
            {
                // The purchase price is derived only when none was set. It uses 5 decimals only
                // when both average-price flags are on, otherwise 3.
                nabcen = NumberUtil.round(((ukupno - izpdv) / kol), ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            // A zero retail price forces margin and margin percent to zero. This also keeps razcen
            // from dividing by a zero ukupno. Example: ukupno 120, VAT 20, purchase amount 80
            // gives margin 20 and razcen 16.67.
            iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0;
            razcen = (malcen != 0) ? NumberUtil.round((100 * iznrazd / ukupno), 2) : 0;
        } else {
            if (nabcen == 0) //Nabavna cena se zaokruzuje na 3 ili 5 decimala
            {
                nabcen = NumberUtil.round((ukupno / kol), ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos), 2) : 0;
            razcen = (malcen != 0) ? NumberUtil.round((100 * iznrazd / ukupno), 2) : 0;
        }

        // Header key conditions. GODINA is part of the key only when several years are kept.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        // A missing sale date is stored as 01.01.0001 in DPO, while DPOR receives the value as is.
        dodajUpis("DPO", (datum_kasa == null ? Util
                .strToDate("01.01.0001")
                : datum_kasa));
        dodajUpis("DPOR", datum_kasa);
        if (Opcije.kasa_sto) {
            dodajUpis("STO", sto);
        }

        if (krusik_kasa || monaco) {
            if (krusik_kasa) {
                dodajUpis("PUTNIK", putnik);
            }
            dodajUpis("TIPVOZILA", tipvozila);
            dodajUpis("REGBROJ", regbroj);
        } else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            dodajUpis("PUTNIK", putnik);
        }

        dodajUpis("VALUTA", valuta == null ? Util
                .strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        if (opcijaLalaILaco) {
            dodajUpis("POSLOVNAID", poslovnaID);
        }

        if (opcija_multilevel) {
            dodajUpis("SARADNIKID", saradnikid);
            dodajUpis("VOZILO", vozilo);
            dodajUpis("KARTICA", nacinPlacanja);
            dodajUpis("PREPORUCENA", preporucena);
            dodajUpis("POPUST", popust);
        }
        if (kasa_veresija) {
            dodajUpis("KARTICA", kartica);
        }

        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);

        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);

        // If the header cannot be written, no item is attempted.
        result = insertTab(TABELA);

        if (!result) {
            return false;
        }
        // The same key is set again so the header ID can be read back after the insert.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        // The header ID read here becomes prometid, which keys the item and every side record
        // below.
        CursorTableModel rs = findCol(TABELA, "ID");
        result = (!rs.isEmpty() ? true : false);

        if (!result) {
            return false;
        }
        slogPronadjen = (!rs.isEmpty() ? true : false);
        prometid = (result ? (Integer) rs.getIntAtCol("ID") : 0);

        //provjeravamo da li stavka sa tim rednim brojem vec postoji
        result = false;
        // Item row numbers are matched against column 0 of the visible item table.
        for (int i = 0; i < tblSpisak.getRowCount(); i++) {
            if (rbr == (Integer) tblSpisak.getValueAt(i,
                    0)) {
                result = true;
            }
        }
        boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("win") >= 0;

        // On non-Windows systems a duplicate row number skips the item insert without a message,
        // and the method continues with result true.
        if (!result) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);

            dodajUpis("SERIJA", serija);

            dodajUpis("NOMENID", nomenid);
            if (opcijaLalaILaco) {
                dodajUpis("AMBALAZA", ambalaza ? "D" : "N");
            }
            if (popustKasa || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
                dodajUpis("POPUST", popust);
            }
            dodajUpis("KOL", kol);
            if (opcija_multilevel) {
                dodajUpis("BOD", bod);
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

            dodajUpis("VELCEN", velcen);

            dodajUpis("MALCEN", malcen);

            dodajUpis("NOMENCEN", nomencen);
            dodajUpis("PDV", pdv);

            dodajUpis("IZPDV", izpdv);

            dodajUpis("RABVEL", rabvel);
            if (Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT)) {
                dodajUpis("REDRABAT", rabvel);
            }

            dodajUpis("IZNOSRAB", iznosrab);

            dodajUpis("IZNMALD", ukupno);

            dodajUpis("RAZCEN", razcen);

            dodajUpis("IZNRAZD", iznrazd);

            dodajUpis("IZND", nabiznos);

            dodajUpis("NABCEN", nabcen);
            dodajUpis("UKALKMARZA", ukalkmarza);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezid);

            result = insertTab(TABELAS, false);
            if (kasaKupac && !opcijaKasaKupacEvidencija) {   //Ako je ukljucena opcija samo za evidenciju stavki ne upisuj u KUPACPROMET
                // A customer ledger row is written only when a customer is chosen and
                // kasaKupacKredit is not 5.
                if ((!opcijaKasaKupacObracun || (popust != 0 && opcija_citymobil)) && !(kasaKupacKredit == 5) && !(kupacId == 0)) {

                    dodajUslov("PROMETID", prometid);
                    // The new balance is the balance read for this document plus the net amount.
                    // Example: 50.00 + 12.00 - 2.00 gives 62.00.
                    CursorTableModel rsk = readTab("kupacpromet");
                    trenutniSaldoKupac = (!rsk.isEmpty() ? (Double) rsk.getDoubleAtCol("SALDO") : 0);

                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", izlaz_kasa);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("KUPACID", kupacId);
                    dodajUpis("PROMETID", prometid);
                    dodajUpis("DPO", (datum_kasa == null ? Util
                            .strToDate("01.01.0001")
                            : datum_kasa));
                    dodajUpis("SALDO", NumberUtil.round((trenutniSaldoKupac + ukupno - iznosrab), 2));
                    if (opcija_citymobil) {
                        dodajUpis("MOGUCISALDO", NumberUtil.round(((!rsk.isEmpty() ? (Double) rsk.getDoubleAtCol("MOGUCISALDO") : 0) + nomencen * kol - iznosrab), 2));
                    }
                    insertTab("kupacpromet");
                }
            }
            if (opcKasaFiskal) {
                // The display shows the discounted unit price, rounded to 2 decimals.
                Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round(((ukupno - iznosrab) / kol), 2), ukupno, sklaid, fisk_galeb, opcFiskalPutanja);

                if (artikalStampan == false) {
                    ArrayList<Object> params = new ArrayList();
                    params.add(new Integer(nomenid));
                    // The article is flagged as printed so that it is sent to the fiscal device
                    // only once.
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
                }
            }
            //provjera za automatsku nivelaciju cijena u kasi
            if (opcijaKasaNivelacija && !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena && !proizvod.equalsIgnoreCase("U")) {
                // Automatic price levelling runs only when the sale price differs from the stored
                // selling price, never for P stores or for products marked U.
                automatskaNivelacija();
            }
            if ((opcija_multilevel
                    || Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)
                    || (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 122 && malcen != Procedure.pom_prodajna_cena))
                    && veznoid != 0) { //prenosnica samo ako je veznoid snimljen
                prenosnica();
            }
        } else if (result && isWindows) {
            SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");

            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (txtKol.getText().trim().length() > 6) {
            txtBar.setText(txtKol.getText());
            kol = 1;
        }
        if (opcijaLalaILaco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
            int nomen_ambalaza = (!rs_ambalaza.isEmpty() ? (Integer) rs_ambalaza.getIntAtCol("AMBALAZA") : 0);
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = (!rs_ambalaza.isEmpty() ? (Integer) rs_ambalaza.getIntAtCol("ID") : 0);
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // Example: sifras 2 and dok 15 give 400015. Counters stay apart only while dok is
                // below 200000.
                dodajUslov("DOK", (sifras * 200000) + dok);   //ovako se razlikuju brojaci dokumenata po sistemima
                dodajUslov("RBR", rbr);
                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", datum_kasa);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // The packaging count is kol divided by the pack size, rounded to a whole number.
                // kompak must be nonzero.
                dodajUpis("KOLIZ", NumberUtil.round(kol / kompak, 0));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }
        
        // Colour and size are asked for only when no serial was given. Cancelling returns focus to
        // the barcode field, but the item stays saved.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334 && serija.length() == 0) {
            IzborPomocnihVelicina pomocneVelicine = new IzborPomocnihVelicina(application.getMainFrame(), application);
            String boja = "";
            String velicina = "";
            if (pomocneVelicine.execute()) {
                boja = pomocneVelicine.izabraneVrijednosti(1);
                velicina = pomocneVelicine.izabraneVrijednosti(2);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbr);

                dodajUpis("NOMENID", nomenid);
                dodajUpis("SERIJSKI_BROJ", serija);
                dodajUpis("VELICINA", velicina);
                dodajUpis("BOJA", boja);

                insertTab("pomocne_velicine");
            } else {
                SwingUtil.setFocusTo(txtBar, true);
            }
        }
        // Item sale details are copied to nomen_faktiz only for IZ documents.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 && izlaz_kasa.equalsIgnoreCase("IZ")) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("NOMENID", nomenid);

            dodajUpis("SKLAID", sklaid);
            dodajUpis("KOMTID", komtid);
            dodajUpis("DOK", dok);
            dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
            dodajUpis("MALCEN", malcen);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("KOL", kol);

            insertTab("nomen_faktiz");
        }
        // The result is true after a new item is written, and also after a skipped duplicate on
        // non-Windows systems.
        return result;
    }
    private String TABELA;
    private String TABELAS;
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date valuta = null;
    private Date datum_kasa = null;
    private int rbr = 0;
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    private double pdv = 0;
    private double izpdv = 0;
    private double kompak = 0;
    private String proizvod = "";
    private double bod = 0;
    private int vozilo = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    private int nomenid = 0;
    private int porezid = 0;
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private String serija = "";
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private boolean krusik_kasa = false;
    private double nomencen = 0;
    private int sto = 0;
    private int godina = 0;
    private int kupacId = 0;
    double trenutniSaldoKupac = 0;
    boolean kasaKupac = false;
    double kasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaKasaKupacEvidencija = false;
    private boolean opcija_citymobil = false;
    private boolean monaco = false;
    boolean popustKasa = false;
    private double kol1 = 0;
    private double kol2 = 0;
    private double kol3 = 0;
    private double kol4 = 0;
    private double kol5 = 0;
    private double kol6 = 0;
    private double kol7 = 0;
    private double kol8 = 0;
    private double kol9 = 0;
    private double kol10 = 0;
    private double kol11 = 0;
    private double kol12 = 0;
    private double kol13 = 0;
    private double kol14 = 0;
    private double kol15 = 0;
    private double kol16 = 0;
    private double kol17 = 0;
    private double kol18 = 0;
    private double kol19 = 0;
    private double kol20 = 0;
    private int velicina = 0;
    boolean opcija_multilevel = false;
    private boolean artikalStampan = false;
    private boolean stampano_dok = false;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JLabelShadow lblKusur;
    boolean opcKasaFiskal = false;
    private double ukalkmarza = 0;
    private String kartica = "";

    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;
    private boolean ambalaza;
    private int poslovnaID;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
}
