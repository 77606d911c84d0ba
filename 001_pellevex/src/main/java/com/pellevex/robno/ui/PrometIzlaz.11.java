package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {

    private int sifras = 0;

    private String vrprom = "", psopis = "", entitet = "";

    private int dok = 0;
    private double kompak = 0.0;
    private int putnik = 0, putnik1 = 0;
    private double bod = 0.0;

    private Date dpo = null, dpor = null, dnarudzbe = null, valuta = null;
    private String racun = "", odobrioFakturisnje = "";
    private double akciza = 0.0;
    private String pdv_dod = "", valutaNaziv = "";
    private double odnos = 0.0, valutaProdcena = 0.0, valutaProdiznos = 0.0;
    private double iznosrab = 0.0, pdv = 0.0, izpdv = 0.0;

    private int rbr = 0;

    private String serija = "", nomenProizvod = "";

    private double ukalkmarza = 0, ukalkmarza1 = 0;

    private int idVarijante = 0;

    private double zalihe = 0.0;

    private double kol = 0.0, malcen = 0.0, velcen = 0.0;

    private double avRabat = 0.0;
    double iznosRedRabat = 0.0, iznosAkcRabat = 0.0, iznosAvRabat = 0.0;
    private double akcRabat = 0.0, redRabat = 0.0, rabvel = 0.0;
    private double prodiznos = 0.0, prodcena = 0.0;
    private String vrsta_skla = "";
    private double nabcen = 0.0, nabiznos = 0.0, razcen = 0.0, iznrazd = 0.0;
    double novi_prodiznos = 0.0;
    private int vozilo = 0;
    private double avans = 0.0;

    private int sklaid = 0, veznoid = 0, prsid = 0, prometid = 0, komtid = 0, saradnikid = 0, nomenid = 0,
            porezid = 0, poslovnaid = 0;

    boolean fisk_galeb = false, fisk_kimtek = false, fisk_mp = false;
    String opcFiskalPutanja = "";

    private double usl_cena = 0.0;
    private int godina = 0;
    private int ispravka = 0;
    private Date rok_trajanja;
    private boolean fondCena = false;
    private String kompenzacija = "", svojstvo_kupca = "", narudzba_jcibroj = "", brojUgovora = "";
    double cijenaUslovi = 0.0;
    private String kljucPdvOslobodjenja = "", brojPdvOslobodjenja = "";

    private JTextField txtSifras, txtSifrasVrsta, txtVrprom, txtDok, txtSifranNatpis, txtKol, txtBar,
            txtMarzaOstatak, txtMarzaOstatakProc;

    private Velicine velicine;

    boolean opcKasaFiskal = false, opcKasaFiskalCarina = false;
    boolean opcija_psopis = false, opcija_multilevel = false, opcija_medikofarm = false, opcija_putnik = false,
            opcija_lala_i_laco = false, opcija_trigma = false;

    private JCheckBox checkBrziUnos;

    private boolean ambalaza = false;

    boolean opcija_velicina = false;

    private int tipUlaza = 0;

    public boolean upis() {
        CursorTableModel rs = null;

        // The duplicate-number check runs only before the first item of a document, while the
        // table is still empty. It refuses a number whose header already exists under any
        // warehouse.
        if ((opcija_trigma || (Dodatak.pass() && ((sifras != 30) && (sifras != 33) && (sifras != 41))))) {
            if (tblSpisak.getRowCount() == 0) {
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);

                rs = findCol("promet", "SKLAID");
                if (!rs.isEmpty()) { //dokument već prenesen na skladište

                    //Pristup sifrarniku skladišta
                    dodajUslov("ID", rs.getIntAtCol("SKLAID"));
                    CursorTableModel rsSkla = findCol("skla", "SIFRA");
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj broj dokumenta je već iskorišten na skladištu " + rsSkla.getIntAtCol("SIFRA"));
                    SwingUtil.setFocusTo(txtVrprom, true);
                    return false;
                }
            }
        }

        // Partner: korisnik bez privilegije ne može stornirati
        if (Dodatak.partner() && (Procedure.kor_ovlascenje1 == 10) && (kol < 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate privilegiju storniranja!");
                SwingUtil.setFocusTo(txtBar, true);
        return false;

        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            //provjera elektronske overe  
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            rs = readTab("promet");
            String IDefakture = (!rs.isEmpty()) ? rs.getStringAtCol("SALESINVOICEID") : "";
            String IDpdvEvidencije = (!rs.isEmpty()) ? rs.getStringAtCol("INDIVIDUALVATID") : "";
            int idPrometa = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            dodajUslov("vrsta", vrprom);
            dodajUslov("prometid", idPrometa);
            dodajUslov("InvoiceId", IDefakture);
            // When E_FAKTURA_BAZA is on, the table name gets that option's description as a
            // database prefix.
            rs = readTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? (Opcija.opis(Opcija.E_FAKTURA_BAZA) + ".") : "") + "promet_efakt");
            String statusFakture = (!rs.isEmpty()) ? rs.getStringAtCol("status") : "";
            // A registered e-invoice blocks any change unless its status is Otkazano or Odbijeno
            // or the user has ovlascenje 99. A filled INDIVIDUALVATID blocks changes with no
            // exception.
            if (((IDefakture.trim().length() > 0) && !(statusFakture.equalsIgnoreCase("Otkazano")) && !statusFakture.equalsIgnoreCase("Odbijeno")
                        && (Procedure.ovlascenje != 99)) || (IDpdvEvidencije.trim().length() > 0)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                        SwingUtil.setFocusTo(txtDok, true);
                        return false;
                    }
        }
        // "M" warehouses are refused here while automatic transfer for cash receipts is on.
        if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
                SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju unosite na kasi!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

        // Fast entry skips the field validation.
        if (!checkBrziUnos.isSelected()) {
            if (!unosIspravanDo(null)) {
                return false;
            }
        }
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets" + (Opcije.demo ? " INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = (!slogovi.isEmpty()) ? slogovi.getIntAtCol("SLOGOVI") : 0;
            // The demo limit is 500 item rows. With Opcije.demo only rows of this company's
            // warehouses are counted.
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        if (opcija_medikofarm) {
            if (Opcije.verzija.equalsIgnoreCase("C")) {
                // For Medikofarm in version C, a failed automatic receipt stops the item.
                if (!automatskiUlaz()) {
                    return false;
                }

            }
        }

        //PIRAMIDA - Obrada potrebnih podataka za slučaj valute

        if (Dodatak.piramida() && entitet.equalsIgnoreCase("INO") && odnos != 0) {
            // cijena u valuti je obavezna, osim za usluge gdje se uzima malcen
            if ((valutaProdcena == 0) && !nomenProizvod.equalsIgnoreCase("U")) {
                SwingUtil.prikaziNeispravanUnos(this, "Cijena za INO komitenta mora biti definisana!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            } else if ((valutaProdcena == 0) && nomenProizvod.equalsIgnoreCase("U")) {
                valutaProdcena = malcen;
            }
            // Worked example with kol 4, valutaProdcena 2.5 and odnos 1.95583: valutaProdiznos
            // 10.0, prodiznos 19.56 and malcen 4.89. So the unit price saved is derived back from
            // the converted total.
            valutaProdiznos = NumberUtil.round(valutaProdcena * kol, 4);
            prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
            malcen = NumberUtil.round(prodiznos / kol, 3); //korigovana cijena koju snima
            Double ukupno = NumberUtil.round(kol * malcen, 2);
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznrazd = ukupno - nabiznos;
            razcen = (iznrazd * 100) / nabiznos;

            // The rebates cascade, each applied to what remains after the previous one. With
            // prodiznos 100 and rebates 10, 5 and 2, the amounts are 10, 4.5 and 1.71. That gives
            // iznosrab 16.21 and rabvel 16.21.
            iznosRedRabat = NumberUtil.round((redRabat * prodiznos) / 100, 2);
            iznosAkcRabat = NumberUtil.round(((prodiznos - iznosRedRabat) * akcRabat) / 100, 2);
            iznosAvRabat = NumberUtil.round(((prodiznos - iznosRedRabat - iznosAkcRabat) * avRabat) / 100, 2);
            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
            rabvel = NumberUtil.round((iznosrab * 100) / prodiznos, 3);

            // INO lines are written with zero VAT.
            izpdv = 0;
            pdv = 0;

        }

        // The price must lie between the agreed customer price and pom_prodajna_cena. Anything
        // above the agreed price needs confirmation.
        if (cijenaUslovi != 0) {
            SystemOut.println("prodcena---- " + prodcena);
            SystemOut.println("cijenaUslovi---- " + cijenaUslovi);
            if (NumberUtil.round(prodcena, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati veća " + Nazivi.cijena(false) + " od prodajne!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (NumberUtil.round(prodcena, 2) < NumberUtil.round(cijenaUslovi, 2)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati niža " + Nazivi.cijena(false) + " nego što je dogovoreno uslovima za kupca!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (NumberUtil.round(prodcena, 2) > NumberUtil.round(cijenaUslovi, 2)) {
                //pitaj da  li da napravi uslov
                boolean potvrda = SwingUtil.izmjenaPotvrdjenaNe(this, Nazivi.Cijena(false) + " je veća od cijene dogovorene uslovima za kupca i artikal. "
                        + "\nObaviće se automatsko definisanje novog uslova za kupca i ovaj artikal. "
                        + "\nŽelite li nastaviti upis?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                // The new condition is tied to customer and article only, with brand and group
                // fields set to 0. It stores the current rabvel as PROCENAT.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", 0);
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", nomenid);
                dodajUpis("PROCENAT", rabvel);
                insertTab("komt_rabat");
            }

        }
        // These overwrite razcen and iznrazd computed in the INO branch above, so the values saved
        // always come from the margin fields.
        razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);

        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);

        boolean result = false;
        Double ukupno;
        if (opcKasaFiskalCarina) {
            // On fiscal customs sales, the total is the new sales amount plus the rebate. fisk_mp
            // uses roundGaussian instead of round.
            ukupno = (fisk_mp) ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2);
        } else {
            // With an exchange rate set, the already converted prodiznos is used unchanged.
            ukupno = (odnos != 0) ? prodiznos : (fisk_mp) ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2);
        }
        // For "P" warehouses outside PK, stock is read so that an exact sell-out can take the
        // remaining stock value.
        if (!vrprom.equalsIgnoreCase("PK") && txtSifrasVrsta.getText().trim().equalsIgnoreCase("P")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            zalihe = (!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
            Double zaliheIznos = (!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("VREDPRODUL") - rs.getDoubleAtCol("VREDPRODIZ"), 2) : 0.0;
            // When the whole stock is sold, the purchase and sales amounts are set to the
            // remaining value. This lets lager value reach zero despite per-unit rounding.
            if (kol == zalihe) {
                nabiznos = zaliheIznos;
                ukupno = zaliheIznos;
            }
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = findCol("promet", "ID"); // provjera da li je već uneseno u tabeli
        result = !rs.isEmpty();
        prometid = result ? rs.getIntAtCol("ID") : 0;
        // The document header is created only once, with the first item. Later items reuse the
        // found ID.
        if (prometid == 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // A null date is stored as 01.01.0001 rather than left empty.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);

            dodajUpis("DPOR", dpor);
            if (Dodatak.spektar()) {
                dodajUpis("DNARUDZBE", dnarudzbe);
            }
            dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
            dodajUpis("KOMTID", komtid);
            if (opcija_multilevel) {
                dodajUpis("SARADNIKID", saradnikid);
            }
            if (opcija_trigma || opcija_putnik) {
                dodajUpis("PUTNIK", putnik);
                if (opcija_trigma || Dodatak.partner()) {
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
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("TIP_ULAZA", tipUlaza);
            }
            dodajUpis("VOZILO", vozilo);
            dodajUpis("AVANS", avans);
            dodajUpis("RACUN", racun);
            if (Opcija.ukljuceno(Opcija.ICM)) {
                dodajUpis("KOMPENZACIJA", kompenzacija);
            }
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("BROJUGOVORA", brojUgovora);
                dodajUpis("KLJUCPDVOSLOBODJENJA", kljucPdvOslobodjenja);
                dodajUpis("BROJPDVOSLOBODJENJA", brojPdvOslobodjenja);
            } else if (Opcija.ukljuceno(Opcija.TENDER)) {
                dodajUpis("BROJUGOVORA", brojUgovora);
            }
            // Milojevic
            if (Dodatak.milojevic()) {
                dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
            }

            if (Dodatak.hermes()) { //Hermes
                dodajUpis("JCIBROJ", odobrioFakturisnje);
                dodajUpis("DATUMRACUNA", new Date());
            }
            if (Dodatak.pass()) { //Pass
                dodajUpis("JCIBROJ", narudzba_jcibroj);
            }
            // A failed header insert stops before any item is written.
            result = insertTab("promet");
            if (!result) {
                return (false);
            }

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);

            // insertTab returns only success, so the new header ID is read back by the same key.
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return (false);
            }
            prometid = result ? rs.getIntAtCol("ID") : 0;
        }

//promet je uvijek result = true tako da možemo nastaviti dodati i promets
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // SERIJA is written for series or boutique mode. Expiry is written only with series.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            dodajUpis("SERIJA", serija);

            if (Opcije.serija) {
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
        }
        if (opcija_trigma || Dodatak.spektar()) {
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
            dodajUpis("AMBALAZA", (ambalaza) ? "D" : "N");
        }

        // Size data is added to the same row when the size option is on.
        if (opcija_velicina) {
            velicine.zaUpis();
        }

        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", nabiznos);
        dodajUpis("REDRABAT", redRabat);
        if (Dodatak.piramida()) {
            dodajUpis("IZNOSRED", iznosRedRabat);
        }
        dodajUpis("AKC_RABAT", akcRabat);
        if (Dodatak.piramida()) {
            dodajUpis("IZNOSAKC", iznosAkcRabat);
        }
        if (Dodatak.piramida()) {
            dodajUpis("AV_RABAT", avRabat);
        }
        if (Dodatak.piramida()) {
            dodajUpis("IZNOSAVR", iznosAvRabat);
        }
        if (Dodatak.pass()) {
            dodajUpis("VARIJANTAID", idVarijante);
        }
        dodajUpis("RABVEL", rabvel);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("VELCEN", velcen);
        // The nomenclature price is stored only when UGOVORENA_CIJENA is 1.
        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
            dodajUpis("NOMENCEN", Procedure.pom_prodajna_cena);
        }
        dodajUpis("UKALKMARZA", ukalkmarza);
        if (Dodatak.spektar()) {
            dodajUpis("UKALKMARZA1", ukalkmarza1);
        }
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
        // The method's result is this item insert. Display, price levelling, transfer and extra
        // rows below do not change it.
        result = insertTab("promets");

        if (opcKasaFiskal && !fisk_kimtek) {
            // The unit price sent to the display is net of rebate. For example, ukupno 100,
            // iznosrab 10 and kol 3 give 30.0.
            Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round((ukupno - iznosrab) / kol, 2), ukupno, false, sklaid, fisk_galeb, opcFiskalPutanja);
        }

        // Price levelling runs when the sale price differs from pom_prodajna_cena. Services and
        // "P" warehouses are excluded.
        if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") && (malcen != Procedure.pom_prodajna_cena) && !nomenProizvod.equalsIgnoreCase("U")) {
            automatskaNivelacija();
        }

        // A transfer document is made only for Mark Trade with a linked ID and sifras 2 or 15.
        if (Dodatak.mark_trade() && (veznoid != 0) && ((sifras == 2) || (sifras == 15))) {
            prenosnica();
        }

        if (Opcije.cen_update && txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
            // Stored prices are updated only for "M" type documents when cen_update is on.
            Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0.0, prodcena, nabcen);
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
            int nomen_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            // A packaging row is written only when the item is marked as packaging and the article
            // has a packaging code.
            if ((ambalaza) && (nomen_ambalaza != 0)) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                // Packaging goes to the company's warehouse with SIFRA 1. If none is found,
                // sklaid_ambalaza is 0.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("ID") : 0;
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The document number is offset by sifras. For example, sifras 3 and dok 45 give
                // 600045.
                dodajUslov("DOK", (sifras * 200000) + dok);
                dodajUslov("RBR", rbr);
                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", dpo);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // Whole packages are counted as kol divided by kompak, rounded to 0 decimals. For
                // example, kol 25 and kompak 12 give 2.
                dodajUpis("KOLIZ", NumberUtil.round(kol / kompak, 0));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }

        return result;
    }

}
