package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 *
 * Napomene
 * sifrak ovde oznacava sifru komitenta
 *
 */
@SuppressWarnings("ClassWithoutLogger")
public class PrometIzlazEuro2 extends PrometFrame {

    /**
     * When false, the next "serial not found" message is skipped once and the flag is set back to
     * true, so later lookups are checked again.
     */
    private boolean serijaProvjera = true;
    private String vrprom = "", psopis = "";
    private double kompak = 0, bod = 0;
    private Date dpo = null;
    private String racun = "", jm = "";
    private double minzal = 0;
    private int sifrak = 0;
    private double akciza = 0;
    private boolean pdvkomt = true;
    private int kategrijaKupca = 0;
    private boolean komision = true;
    // Nomen
    private double pdv = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String bar = "", serija = "", nomenNaziv = "", nomenProizvod = "";
    private double ukalkmarza = 0, zalihe = 0, tezina = 0;
    private boolean oznakciza = true;
    private double malcen = 0, velcen = 0;
    private String sifpor = "", vrsta_skla = "";
    private double nabcen = 0;
    private int sklaid = 0, veznoid = 0, prometid = 0, komtid = 0, nomenid = 0, porezid = 0, grupaid = 0, podgrupaid = 0, poslovnaid = 0;
    private double usl_cena = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private JTextField txtSifrasVrsta;
    private JTextField txtRacun;
    private JTextField txtKasa;
    private JTextField txtPsOpis;
    private JTextField txtSerija;
    private JTextField txtZalihe;
    private JTextField txtBar;
    private JTextField txtPoslCena;
    private Velicine velicine;
    private int velicina = 0;
    boolean opcKasaFiskal = false, opcKasaFiskalCarina = false, opcija_psopis = false, opcija_multilevel = false, opcija_medikofarm = false;
    boolean opcija_trigma = false;
    private boolean riflet = false;
    boolean opcija_velicina = false;

    /**
     * Reads the item entered on the second tab and fills the article, tax, stock, price and serial
     * fields from the database. Returns false when there is nothing to look up, when the serial or
     * commission check rejects the entry, or when a serial number is not found. Returns true when
     * the item is loaded, and also when an ambiguous serial number is cleared and focus is sent
     * back to the serial field.
     */
    @Override
    public boolean citanjeTab2() {

        saEkrana();
        // No serial number and a barcode of "0" means no item was entered, so nothing is read.
        if (serija.length() == 0 && (bar.equalsIgnoreCase("0"))) {
            return false;
        }

        // The conditions added here apply to the next findCol call. They are added again before
        // the category lookup below, so each lookup has its own set.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", sifrak);

        CursorTableModel rs = findCol("komt", "PDV");
        boolean result = !rs.isEmpty();
        // A customer that is not found counts as not liable for VAT, which later lets TEZINA be
        // read.
        pdvkomt = result ? rs.getBoolEunAtCol("PDV") : false;

        if (Opcija.ukljuceno(Opcija.ICM)) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("SIFRA", sifrak);
            CursorTableModel rsKategorija = findCol("komt", "KATEGORIJA2");
            kategrijaKupca = !rsKategorija.isEmpty() ? rsKategorija.getIntAtCol("KATEGORIJA2") : 0;

            // When a business unit is set, its category replaces the customer's category. It
            // becomes 0 if the unit row is missing.
            if (poslovnaid != 0) {
                dodajUslov("ID", poslovnaid);
                CursorTableModel rsKategorijaPoslovne = findCol("poslovna", "KATEGORIJA2");
                kategrijaKupca = !rsKategorijaPoslovne.isEmpty() ? rsKategorijaPoslovne.getIntAtCol("KATEGORIJA2") : 0;
            }
        }

        // An existing row keeps its stored article id. A new row resolves the id from the barcode.
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        grupaid = spoljnaPronadjena ? rs.getIntAtCol("GRUPAID") : 0;
        podgrupaid = spoljnaPronadjena ? rs.getIntAtCol("PODGRUPAID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;

        if (opcija_multilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }

        // TEZINA is only taken for customers not liable for VAT. Otherwise it stays 0, and so does
        // velcen further down.
        tezina = (spoljnaPronadjena && !pdvkomt) ? rs.getDoubleAtCol("TEZINA") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        if (Dodatak.hermes()) {
            riflet = spoljnaPronadjena ? rs.getBoolEunAtCol("RIFLET") : false;
        }
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }

        // Akciza se cita samo za vrstu V
        akciza = 0;
        if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
        }

        boolean opcija_nabcenaSerija = false;
        if (Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }

        // An entered serial number can override the article data read above. The placeholders are
        // filled in order: year (only with several years), serial, then article code in the
        // medikofarm C variant. Otherwise they are warehouse, year, serial, then article id.
        if (serija.length() != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            ArrayList<Object> params = new ArrayList<>();

            if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                params.add(serija);
                if (nomenid != 0) {
                    params.add(sifran);
                }
            } else {
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                params.add(serija);
                if (nomenid != 0) {
                    params.add(nomenid);
                }
            }

            // The medikofarm C variant reads movements from the database named without "_cg". The
            // nomen joins stay unprefixed.
            String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? Procedure.baza.replaceAll("_cg", "") + "." : "";
            String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                    ? "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                    + " FROM " + bazaSerija + "promet AS P "
                    + " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID "
                    + " LEFT OUTER JOIN nomen AS N ON N.SIFRAP=" + Procedure.sifra_preduzeca + " AND N.SIFRA=N1.SIFRA "
                    + " WHERE  S.SIFRAP = 1 AND S.SIFRA=1  "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "   AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND N.SIFRA=? " : "")
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID"
                    : "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " WHERE P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "   AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND NOMENID=? " : "")
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID");

            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                // replaceAll removes the column from both SELECT and GROUP BY, so in boutique mode
                // rows are grouped by serial and article only and ROK_TRAJANJA is never read.
                sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA", "");
            }

            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();

            // The same serial under several articles or expiry dates cannot be resolved here, so
            // the user has to choose the article instead.
            if (result && t.getRowCount() > 1) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            } else if (result && t.getRowCount() == 1) {
                jm = result ? t.getStringAtCol("JM") : "";
                porezid = result ? t.getIntAtCol("POREZID") : 0;
                nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
                nomenProizvod = "";
                sifran = result ? t.getIntAtCol("SIFRA") : 0;
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                }
                nomenid = result ? t.getIntAtCol("ID") : 0;
                kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
                // The margin is still taken from the nomen row, not from the serial query.
                ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
                if (opcija_nabcenaSerija) {
                    nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
                }
            } else {
                if (serijaProvjera) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                } else {
                    serijaProvjera = true;
                }

                return false;
            }
        }

        if (opcija_velicina) {
            // The size handler may change the found flag before the tax lookup resets it.
            spoljnaPronadjena = velicine.velicineZaCitanjeTab2(velicina, spoljnaPronadjena);
        }

        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

        // Prikaz zalihe kod sklada
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Available stock is in minus out minus reserved, rounded to 3 decimals. For example, 10 -
        // 3.5 - 1.25 = 5.25.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;

        if (opcija_velicina) {
            velicine.zaliheZaCitanjeTab2(spoljnaPronadjena, rs);
        }

        // Prikaz zalihe kod veznog skladista
        if (veznoid != 0) {
            // Stock of the linked warehouse is added to the own warehouse's stock.
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }

            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        }

        // Nabavna i prodajna cena
        if (Dodatak.mark_trade()) {
            if (veznoid != 0) {
                // Here the purchase price is taken from the linked warehouse's selling price, read
                // with type "P".
                Procedure.cenaNomen(nomenid, veznoid, godina, "P");
                // A purchase price already set from the serial row is kept when per-serial
                // purchase prices are on and a serial is entered.
                if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                    nabcen = Procedure.pom_prodajna_cena;
                }
                SystemOut.println("---------------------------------------Mladjo=" + nabcen);
            }

            // This second call supplies the selling price and minimum stock for the own warehouse.
            // The purchase price from it is only used when there is no linked warehouse.
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

            if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                if (veznoid == 0) {
                    nabcen = Procedure.pom_nabavna_cena;
                }
            }
        } else {
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
            if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                nabcen = Procedure.pom_nabavna_cena;
            }
        }

        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        int pom_sklaid = Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        // For warehouses of type V the selling price is read again from the warehouse in the
        // option value. If that is 0, the linked warehouse is used, or failing that the own one.
        // This overwrites the values read above.
        if (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")) {
            Procedure.cenaNomen(nomenid, pom_sklaid != 0 ? pom_sklaid : (veznoid != 0 ? veznoid : sklaid), godina, vrsta_skla);
        }

        // An existing row keeps its selling price. With a fiscal cash register the price is
        // rounded to 2 decimals unless the customs variant is on.
        if (!stavkaPronadjena) {
            malcen = opcKasaFiskal ? (opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2)) : Procedure.pom_prodajna_cena;
        }

        // velcen carries the weight only for excise-marked articles with a nonzero weight.
        velcen = (oznakciza && tezina != 0) ? tezina : 0;
        // The minimum stock comes from whichever cenaNomen call ran last.
        minzal = Procedure.pom_minzal;

        // Politika cena
        if (Opcije.robnomat && malcen == 0) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(nomenid);
            String sql_cena = " ";
            sql_cena = "SELECT MALCEN FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                    + " WHERE P.SKLAID=? AND PS.NOMENID=? "
                    + " ORDER BY P.DPO DESC LIMIT 1";
            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
            malcen = !c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0;
            nabcen = malcen;
        }

        if (Opcija.ukljuceno(Opcija.SEP)) {
            // This call overwrites the pom_* values after malcen and minzal were already taken.
            // Only usl_cena uses its result.
            Procedure.cenaNomen(nomenid, sklaid, godina, "V");
            usl_cena = Procedure.pom_prodajna_cena;
        }

        if (komtid != 0) {
            // A non-empty option description is a dot-separated warehouse list. For example,
            // ".2.5." enables sklaid 5 through ".5.", but not sklaid 25. An empty description
            // falls back to the on/off state of the option.
            boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0 ? Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).
                    contains("." + sklaid + ".") : Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
            if (opcIzlazMalcenKomt && nomenid != 0) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = "SELECT MALCEN FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                        + " WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? "
                        + " ORDER BY P.DPO DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                // Shows the last price charged to this customer, or 0.0. The selling price is
                // replaced only when such a price exists.
                txtPoslCena.setText(((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol("MALCEN") : 0.0) + "");
                if (!c_cena.isEmpty()) {
                    malcen = c_cena.getDoubleAtCol("MALCEN");
                }
            }

        }

        // Psopis
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            rs = readTab("psopis");
            psopis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";

            // On the first pass for a service article, or when the option is set, the description
            // field is made focusable and gets focus. On the next call the field is already
            // focusable, so the else branch locks it again and takes the typed text.
            if (sifran != 0 && (proizvod.equalsIgnoreCase("U") || Opcija.vrednostInt(Opcija.PSOPIS) != 0)
                    && !txtPsOpis.isFocusable()) {
                txtPsOpis.setFocusable(true);
                SwingUtil.setFocusTo(txtPsOpis, true);
            } else {
                txtPsOpis.setFocusable(false);
                psopis = txtPsOpis.getText().trim();
            }
        }

        // promets
        if (nomenid != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() == 0) {

            ArrayList<Object> params = new ArrayList<>();
            if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
                // Year is added twice: once for the reservation subquery and once for the outer
                // query.
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(sifran);
            } else {
                // Order follows the default query: subquery warehouse, year, article, then outer
                // warehouse, year, article.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
            }

            String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? Procedure.baza.replaceAll("_cg", "") + "." : "";
            String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                    ? "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, COALESCE((SELECT "
                    + "SUM(PS2.KOL) FROM " + bazaSerija + "predrac AS P2 LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                    + "WHERE P2.SKLAID= P.SKLAID "
                    + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = PS.NOMENID "
                    + "AND PS2.SERIJA = PS.SERIJA "
                    + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                    + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM " + bazaSerija + "promet AS P" + " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID" + " LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID"
                    + " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA" + " WHERE S.SIFRAP = 1 AND S.SIFRA=1 " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND N.SIFRAP=1 AND N.SIFRA=? "
                    + " AND (V.STRANA = 'U' OR V.STRANA = 'I')" + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                    : (Opcija.ukljuceno(Opcija.BUTIK)) ? "SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA FROM (SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA"
                    + ", N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                    + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? "
                    + " AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA "
                    + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                    + " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                    + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND GODINA = ? " : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + " AND "
                    + " PS.NOMENID= ? "
                    + " GROUP BY PS.SERIJA,PS.NOMENID " + ") AS T " + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                    : "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "
                    + (opcija_nabcenaSerija ? ",T.NABCEN  " : "") + "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA," + (opcija_nabcenaSerija ? "PS.NABCEN," : "") + " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
                    + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? " + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? "
                    + "AND PS2.SERIJA = PS.SERIJA "
                    + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                    + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM promet AS P" + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                    + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND "
                    + " NOMENID=? "
                    + " AND (V.STRANA = 'U' OR V.STRANA = 'I')" + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : ""));

            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();

            // Ako ima vise serija pronali se ista roba i info se izabere iz browse liste
            if (result && t.getRowCount() > 1) {

                String selection = null;
                BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija, application, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid, godina, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid, potvrda, !vrprom.equalsIgnoreCase("PK"));

                if (bd.execute()) {
                    selection = bd.vratiIzbor();
                }

                // A cancelled dialog leaves serija empty and the stock, expiry and purchase price
                // unchanged.
                if (selection != null) {
                    // The chosen serial is matched case-insensitively, and only the first matching
                    // row is used.
                    for (int i = 0; i < t.getRowCount(); i++) {

                        if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                            serija = t.getStringAtCol(i, "SERIJA");
                            txtSerija.setText(serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                                txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                            }
                            zalihe = t.getDoubleAtCol(i, "LAGER");
                            if (opcija_nabcenaSerija) {
                                nabcen = result ? t.getDoubleAtCol(i, "NABCEN") : 0;
                            }
                            break;
                        }
                    }
                }
            } else if (result && t.getRowCount() == 1) {
                serija = result ? t.getStringAtCol("SERIJA") : "";
                txtSerija.setText(serija);
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                }
                zalihe = t.getDoubleAtCol("LAGER");
                if (opcija_nabcenaSerija) {
                    nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
                }
            }
        }

        // For commission goods, stock comes from the first UL receipt whose balance is not zero,
        // grouped by date and receipt number. The parameters are warehouse, article, then year, in
        // placeholder order.
        if (opcija_trigma && komision) {
            ArrayList<Object> paramsZaliheKomision = new ArrayList<>();
            paramsZaliheKomision.add(sklaid);
            paramsZaliheKomision.add(nomenid);
            if (Opcije.viseGodina) {
                paramsZaliheKomision.add(godina);
            }
            String sql_zalihe_komision = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM "
                    + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
                    + " FROM promet AS P "
                    + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                    + "  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + "  AND  PS.NOMENID = ? AND P.VRPROM='UL' "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " GROUP BY P.DPO,P.RACUN,PS.NOMENID "
                    + ") AS T"
                    + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "");

            CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zalihe_komision, paramsZaliheKomision);
            zalihe = NumberUtil.round((!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0.0), 3);

            String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");

            // An article with no commission receipt is rejected. The barcode is cleared and false
            // is returned.
            if (pom_zalihe_komision.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogre\u0161noooooooooooooooooooooooooooooooooooooooooooo");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            } else if (txtRacun.getText().length() != 0 && !racun.equalsIgnoreCase(dokUlaza + "")) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:" + dokUlaza + "!");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            } else {
                txtRacun.setText(dokUlaza + "");
            }

            txtZalihe.setText(zalihe + "");

        }

        if (opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa.setText("");
            dodajUslov("ID", komtid);
            CursorTableModel pomkomt = findCol("komt", "PIB");
            result = !pomkomt.isEmpty();
            int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
            boolean rabat_provjera = false;
            // The discount lookup only runs when the customer's PIB column, read as a number, is
            // nonzero.
            if (kasa != 0) {
                ArrayList<Object> k_params = new ArrayList<>();
                k_params.add(nomenid);
                String k_sql = "SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN ,N.SIFRAPRID,N.OZNLEKNELEK,N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN "
                        + "from nomen as N  WHERE ID=? ";

                CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
                int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("SIFRAPRID") : 0;
                String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol("OZNLEKNELEK") : "";
                String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol("ZASTUPNICKI_PROGRAM") : "";
                int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol("BREND") : 0;
                int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("GRUPAID") : 0;
                int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("PODGRUPAID") : 0;
                int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol("OPISN") : 0;

                // A value is added only under the same condition that puts its "?" into pomsql, so
                // both must be changed together. dpo is added twice, once for DATUMOD and once for
                // DATUMDO.
                ArrayList<Object> params1 = new ArrayList<>();
                params1.add(Procedure.sifra_preduzeca);
                if (proizvodjacidw != 0) {
                    params1.add(proizvodjacidw);
                }
                if (lekw.length() > 0) {
                    params1.add(lekw);
                }
                if (zastupnicki_programw.length() > 0) {
                    params1.add(zastupnicki_programw);
                }
                if (brendw != 0) {
                    params1.add(brendw);
                }
                if (grupaidw != 0) {
                    params1.add(grupaidw);
                }
                if (podgrupaidw != 0) {
                    params1.add(podgrupaidw);
                }
                if (opisnw != 0) {
                    params1.add(opisnw);
                }
                if (nomenid != 0) {
                    params1.add(nomenid);
                }
                if (komtid != 0) {
                    params1.add(komtid);
                }
                params1.add(dpo);
                params1.add(dpo);

                // Each attribute must match the article or be the rule's wildcard (0 or ' '). When
                // the article lacks the attribute, only the wildcard matches. DATUMDO '0001-01-01'
                // means the rule has no end. Sorting specific values before wildcards, customer
                // first, picks the most specific rule, and ties go to the lowest DOK.
                String pomsql = "SELECT * FROM rabat as R  WHERE SIFRAP=? "
                        + (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )" : " AND R.PROIZVODJACID=0 ")
                        + (lekw.length() > 0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )" : " AND R.OZNLEKNELEK=' ' ")
                        + (zastupnicki_programw.length() > 0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )" : " AND R.ZASTUPNICKI_PROGRAM=' ' ")
                        + (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )" : " AND R.BREND=0 ")
                        + (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ")
                        + (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ")
                        + (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ")
                        + (nomenid != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "")
                        + (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
                        + " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
                        + " order by R.KOMTID DESC, R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";
                CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                rabat_provjera = !pomrabat.isEmpty();
                if (rabat_provjera && kasa != 0) {
                    // Only terms with a positive day count are shown. For example, DAN1=15,
                    // PROCENAT1=3.0 and DAN2=30, PROCENAT2=1.5 give "15-3.0%; 30-1.5%; ".
                    String kasaw = ((pomrabat.getIntAtCol("DAN1") > 0) ? pomrabat.getIntAtCol("DAN1") + "-" + pomrabat.getDoubleAtCol("PROCENAT1") + "%; " : "");
                    kasaw += ((pomrabat.getIntAtCol("DAN2") > 0) ? pomrabat.getIntAtCol("DAN2") + "-" + pomrabat.getDoubleAtCol("PROCENAT2") + "%; " : "");
                    kasaw += ((pomrabat.getIntAtCol("DAN3") > 0) ? pomrabat.getIntAtCol("DAN3") + "-" + pomrabat.getDoubleAtCol("PROCENAT3") + "%" : "");
                    txtKasa.setText(kasaw);
                } else {
                    txtKasa.setText("");
                }

            }

        }

        // Reaching this point always reports the item as found, whatever the last lookup returned.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

}
