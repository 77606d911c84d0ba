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
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {
    private String vrprom = "";

    private double kompak = 0.0;
    private Date dpo = null;
    private String jm = "";
    private int sifrak = 0;
    private double pdv = 0.0;
    private double lager_kolrez = 0.0;
    private Date rok_trajanja;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private double zalihe = 0.0;
    private double malcen = 0.0;
    private String sifpor = "";
    private String vrsta_skla = "";
    private double nabcena = 0.0;
    private int godina = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    //Po akciji
    boolean dnevnaAkcija = false;
    double dnevnaAkcijaProcenat = 0.0;
    String dnevnaAkcijaZaokruzivanje = "";
    //Akciza
    private double akciza = 0.0;
    private boolean riflet = false;
    private double transportnoPakovanje = 0.0;
    private String oznakaArtikla = "";

    private JTextField txtSifrasVrsta, txtSerija, txtRokTrajanja, txtBar, txtNapomena, txtCenam, txtCenak;
    boolean opcKasaFiskal = false;
    //OPCIJA
    private boolean opcijaZaokruzivanjeViseDecimala = false;

    /**
     * Loads everything the item row needs for the entered bar code or series. It fills unit, tax,
     * name, stock, purchase and sale price, and may also pick a series. It returns false when
     * there is nothing to look up, for a raw material under milojevic, for an unknown series, or
     * when hit_auto has no price. It returns true otherwise, including when a series matched
     * several articles and was cleared.
     */
    public boolean citanjeTab2() {
        saEkrana();

        // With neither a series nor a bar code there is nothing to look up.
        if (serija.length() == 0 && bar.equalsIgnoreCase("0")) {
            return false;
        }

        // A found item keeps its own article id, and only a new entry resolves the id from the bar
        // code.
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        CursorTableModel rs = readTab("nomen"); // provjera da li se unio ispravan
        // bar kod
        spoljnaPronadjena = !rs.isEmpty();

        jm = (spoljnaPronadjena ? rs.getStringAtCol("JM") : "");

        porezid = (spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0);

        nomenNaziv = (spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "");

        sifran = (spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0);

        nomenid = (spoljnaPronadjena ? rs.getIntAtCol("ID") : 0);

        kompak = (spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0);

        //Uzima se transportno pakovanje
        if (Dodatak.msprom()) {
            transportnoPakovanje = (spoljnaPronadjena ? rs.getDoubleAtCol("TRANSPORTNO_PAKOVANJE") : 0);
        }

        nomenProizvod = (spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "");

        //Naziv artikla se dopunjava bojom i velicinom
        if (Dodatak.leon()) {
            dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
            CursorTableModel rs_velicina = readTab("velicina");
            String velicina = (!rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "");
            dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
            CursorTableModel rs_opisn = readTab("opisn");
            String boja = (!rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "");

            // Missing colour or size leaves an empty part, for example "Majica -  - M".
            nomenNaziv = nomenNaziv + " - " + boja + " - " + velicina;
        }

        //Oznaka artikla
        oznakaArtikla = (spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "");

        if (Dodatak.hermes()) {
            riflet = (spoljnaPronadjena ? rs.getBoolEunAtCol("RIFLET") : false);
        }

        if (Dodatak.trend()) {
            // Under trend the bar code is replaced by the catalogue number, and the field is only
            // updated when the article was found.
            bar = (spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "");
            if (spoljnaPronadjena) {
                txtBar.setText(bar + "");
            }
        }
        // cjenovnik
        if (Dodatak.hit_auto()) {
            txtCenam.setText((spoljnaPronadjena ? rs.getStringAtCol("CENAM") : ""));
            txtCenak.setText((spoljnaPronadjena ? rs.getStringAtCol("VELEP2") : ""));
        }

        //Odreduje se da li je u pitanju proizvod ili sirovina
        String proizvodSirovina = (spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "");
        // This return comes before tax, stock and price are read, so those fields keep their
        // previous values.
        if (proizvodSirovina.equalsIgnoreCase("S") && Dodatak.milojevic()) {
            return false;
        }

        //Akciza
        akciza = 0;
        // Excise is reset first so a previous article's value is not carried over. It is only read
        // for type V.
        if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            akciza = (spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0);
        }

        boolean opcija_nabcenaSerija = false;

        //Nabavna cijena po seriji uzima se samo kada se vode serije
        if (Opcije.serija) {
            // The series purchase price option is ignored unless series are in use.
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }
        // Unesena serija - trazi se artikal kojem serija pripada
        if (serija.length() != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            // The order must match the placeholders: SKLAID, GODINA only for more years, SERIJA,
            // and NOMENID only when an article is already known.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);

            if (Opcije.viseGodina) {
                params.add(godina);
            }

            params.add(serija);

            if (nomenid != 0) {
                params.add(nomenid);
            }

            // ROK_TRAJANJA is not selected under BUTIK and NABCEN only with the series purchase
            // price option. The reads below are guarded by the same conditions.
            final String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,"
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? ""
                    : "PS.ROK_TRAJANJA,")
                    + "N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "
                    + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                    + " FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "WHERE P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + "   AND PS.SERIJA = ? " + (nomenid != 0 ? " AND NOMENID=? "
                    : "")
                    + "GROUP BY NOMENID "
                    + "";
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            boolean result = !t.isEmpty();
            // serija odgovara vise od jednog artikla
            if (result && (t.getRowCount() > 1)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        Nazivi.unijeli(false) + " ste serijski broj koji odgovara ve\u0107em broju artikala! "
                        + "Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            } else if (!result || t.getRowCount() != 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return false;
            }
            SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
            // Only a single-row result reaches this point, so the !result branches never apply
            // here.
            jm = (!result ? "" : t.getStringAtCol("JM"));
            porezid = (!result ? 0 : t.getIntAtCol("POREZID"));
            nomenNaziv = (!result ? "" : t.getStringAtCol("NAZIV"));
            // The series query does not select PROIZVOD.
            nomenProizvod = "";
            sifran = (!result ? 0 : t.getIntAtCol("SIFRA"));
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                rok_trajanja = (!result ? null : t.getDateAtCol("ROK_TRAJANJA"));
            }
            nomenid = (!result ? 0 : t.getIntAtCol("ID"));
            kompak = (!result ? 0 : t.getIntAtCol("KOMPAK"));
            if (opcija_nabcenaSerija) {
                nabcena = (!result ? 0 : t.getDoubleAtCol("NABCEN"));
            }
        }
        // porezid may come from the series row, so tax is read after the series lookup.
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();

        pdv = (spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0);

        sifpor = (spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "");

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();

        // Stock is in minus out, rounded to 3 decimals: 12.5 in and 2.25 out give 10.25. Reserved
        // quantity KOLREZ is kept apart and not subtracted.
        zalihe = (spoljnaPronadjena ? com.pellevex.util.NumberUtil.round(
                rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3)
                : 0);

        lager_kolrez = (spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0);

        // Stock of the linked warehouse is added to the total, but its KOLREZ is not.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();

            zalihe += (spoljnaPronadjena ? com.pellevex.util.NumberUtil.round(
                    rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3)
                    : 0);
        }

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);

        rs = this.findCol("komt", "PDV");
        boolean result = !rs.isEmpty();

        // Automatic series choice only happens for a known article with series in use and no
        // series typed.
        if (nomenid != 0) {
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                if (serija.length() == 0) {
                    // serija nije unesena - traze se serije artikla sa stanjem na lageru,
                    // umanjenim za rezervacije (RZ)
                    ArrayList<Object> params = new ArrayList<>();
                    // Parameters follow the placeholder order of the non-BUTIK query. The
                    // reservation subquery comes first (SKLAID, GODINA if more years, NOMENID),
                    // then the outer query (the same three).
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

                    final String sql_serija;
                    if (Opcija.ukljuceno(Opcija.BUTIK)) {
                        // LAGER is the sum of in and out quantities times KOEF, less quantities
                        // reserved on RZ for the same series. Colour is the first three characters
                        // of the series after FAB_BROJ is removed, and size is what remains after
                        // both are removed. FAB_BROJ "1001" and series "1001BLU38" give colour
                        // code "BLU" and size "38". Zero-stock series are kept only for PK.
                        sql_serija = "SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA "
                                + "FROM (SELECT PS.SERIJA,"
                                + "BO.NAZIV BOJA,"
                                + "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA,"
                                + " N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
                                + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                + "WHERE P2.SKLAID= ?  AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA  "
                                + "GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                + "FROM promet AS P "
                                + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                                + "LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                                + " WHERE P.SKLAID = ? "
                                + ((Opcije.viseGodina) ? " AND GODINA = ? "
                                        : "")
                                + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                                + " AND  PS.NOMENID= ? "
                                + " GROUP BY PS.SERIJA,PS.NOMENID "
                                + ") AS T "
                                + (vrprom.equalsIgnoreCase("PK") ? "" : " HAVING LAGER<>0");
                    } else {
                        // Series are grouped by series and expiry date, and reservations are
                        // matched on both. The same series with two expiry dates therefore gives
                        // two rows.
                        sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "
                                + (opcija_nabcenaSerija ? ",T.NABCEN  " : "")
                                + " FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,"
                                + (opcija_nabcenaSerija ? "PS.NABCEN," : "")
                                + " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
                                + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
                                + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                + "WHERE P2.SKLAID= ? "
                                + ((Opcije.viseGodina) ? " AND P2.GODINA=? " : "")
                                + " AND P2.VRPROM = 'RZ' "
                                + "AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA "
                                + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                                + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                                + " FROM promet AS P"
                                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                                + " WHERE P.SKLAID = ? " + ((Opcije.viseGodina) ? " AND P.GODINA=? "
                                : "") + " AND  NOMENID=? "
                                + " AND (V.STRANA = 'U' OR V.STRANA = 'I')"
                                + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
                                + ") AS T" + (vrprom.equalsIgnoreCase("PK")
                                ? ""
                                : " HAVING LAGER<>0");
                    }

                    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params); //upita sve serije za taj artikal
                    result = !t.isEmpty();

                    // The dialog's last argument is false only for PK, matching the queries that
                    // keep zero-stock series only for PK. MEDIKOFARM with version C passes -1 as
                    // warehouse and sifran instead of nomenid.
                    if (result && t.getRowCount() > 1) { //ako ima upita više od jedne serije

                        BrowseDialog bd;
                        String selection = null;
                        bd = KeyListeners.browseDialogSerija(
                                txtSerija,
                                application,
                                Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid,
                                godina,
                                Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid,
                                potvrda, !vrprom.equalsIgnoreCase("PK"));

                        if (bd.execute()) {
                            selection = bd.vratiIzbor();
                        }

                        // If the dialog is cancelled, the series stays empty and zalihe keeps the
                        // warehouse total from lager.
                        if (selection != null) {
                            //Nadji red sa izabranom serijom
                            for (int i = 0; i < t.getRowCount(); i++) {
                                // The match is case-insensitive and the first matching row wins.
                                // With no match nothing is changed.
                                if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                                    serija = t.getStringAtCol(i, "SERIJA");
                                    txtSerija.setText(serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        rok_trajanja = (t.getDateAtCol(i, "ROK_TRAJANJA"));
                                    }
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                                    }
                                    // Stock becomes the series balance net of reservations,
                                    // replacing the lager total.
                                    zalihe = t.getDoubleAtCol(i, "LAGER");

                                    if (opcija_nabcenaSerija) {
                                        nabcena = (!result ? 0 : t.getDoubleAtCol(i, "NABCEN"));
                                    }
                                    break;
                                }
                            }
                        }

                    } else if (result && t.getRowCount() == 1) {

                        // A single series with stock is taken without asking.
                        serija = (!result ? "" : t.getStringAtCol("SERIJA"));
                        txtSerija.setText(serija);
                        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                            rok_trajanja = (!result ? null : t.getDateAtCol("ROK_TRAJANJA"));
                        }
                        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                            txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                        }
                        zalihe = t.getDoubleAtCol("LAGER");

                        if (opcija_nabcenaSerija) {
                            nabcena = (!result ? 0 : t.getDoubleAtCol("NABCEN"));
                        }
                    }
                }
            }
        }
        // Procedure.pom_nabavna_cena and pom_prodajna_cena are read after this call, so it must
        // run first.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

        //Nabavna cijena iz prometa, ukoliko se ne nalazi, primjenjuje se nabavna cijena artikla
        if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
            nabcena = Procedure.pom_nabavna_cena;
        }

        // An existing item keeps its price. The fiscal register works with 2 decimals.
        if (!stavkaPronadjena) {
            malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2)
                    : Procedure.pom_prodajna_cena;
        }

        //Ako je obracun po dnevnoj akciji
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
            //Ako je po dnevnoj akciji (cek box)
            if (dnevnaAkcija) {
                //Ako nema uloge VRPROM!!!
                if ((Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim().length() <= 0)
                        //Ako ima uloga VRPROM provjerava se da li je odabra dnevna akcija
                        || vrprom.equalsIgnoreCase(
                                Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim())) {
                    //Ako je po nekom artiklu procenat
                    if (dnevnaAkcijaProcenat > 0) {
                        // The daily action applies only when the option is on, the checkbox is
                        // set, and the option description is empty or equals vrprom. With "###.#5"
                        // the price is rounded to the nearest 0.05: 7.99 less 10% is 7.191,
                        // doubled 14.382, rounded 14.4, halved 7.20. Otherwise decimals are 2 for
                        // fiscal register, 6 for pass, the option value, or 3.
                        malcen = dnevnaAkcijaZaokruzivanje.equals("###.#5")
                                ? NumberUtil.round(
                                        (malcen - (malcen * dnevnaAkcijaProcenat) / 100) * 2, 1) / 2
                                : NumberUtil.round(malcen - (malcen * dnevnaAkcijaProcenat) / 100,
                                        //Zaokruzivanje na dve decimale
                                        opcKasaFiskal
                                        ? 2
                                            //Zaokruzivanje na 6 decimala
                                        : Dodatak.pass()
                                        ? 6
                                            //Opcija za broj decimala
                                            : opcijaZaokruzivanjeViseDecimala
                                            ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                                            : 3);
                        //Ako je po grupi procenat
                    } else {
                        // One date for each of the four dnevna_akcija joins, then SKLAID, GODINA
                        // only for more years, and NOMENID. This is the order of the placeholders
                        // below.
                        ArrayList<Object> params = new ArrayList<>();
                        params.add((Date) dpo);
                        params.add((Date) dpo);
                        params.add((Date) dpo);
                        params.add((Date) dpo);
                        params.add(sklaid);

                        //Ako je opcija za vise godina
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(nomenid);

                        // Percentage and rounding come from the most specific row: article, then
                        // group with subgroup, then group, then the whole warehouse. The fallback
                        // is 0 and '###.##', so with no matching row the price is left unchanged.
                        String sql_uslovi = "SELECT "
                                + "COALESCE("
                                + "DAA.PROCENAT,"
                                + "COALESCE("
                                + "DAGP.PROCENAT,"
                                + "COALESCE("
                                + "DAG.PROCENAT,"
                                + "COALESCE("
                                + "DAS.PROCENAT,"
                                + "0)))"
                                + ")PROCENAT,"
                                + "COALESCE("
                                + "DAA.ZAOKRUZIVANJE,"
                                + "COALESCE("
                                + "DAGP.ZAOKRUZIVANJE,"
                                + "COALESCE("
                                + "DAG.ZAOKRUZIVANJE,"
                                + "COALESCE("
                                + "DAS.ZAOKRUZIVANJE,"
                                + "'###.##'"
                                + "))))"
                                + "ZAOKRUZIVANJE "
                                + " FROM cenovnik C "
                                + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                                + " LEFT OUTER JOIN dnevna_akcija DAA ON "
                                + " DAA.SKLAID=C.SKLAID "
                                + "AND DAA.DATUM=? "
                                + " AND DAA.NOMENID= N.ID "
                                + "LEFT OUTER JOIN dnevna_akcija DAGP ON "
                                + " DAGP.SKLAID=C.SKLAID "
                                + "AND DAGP.DATUM=? "
                                + "AND  DAGP.GRUPAID=N.GRUPAID AND DAGP.PODGRUPAID=N.PODGRUPAID AND DAGP.NOMENID=0 "
                                + "LEFT OUTER JOIN dnevna_akcija DAG ON "
                                + " DAG.SKLAID=C.SKLAID "
                                + "AND DAG.DATUM=? "
                                + " AND  DAG.GRUPAID=N.GRUPAID AND DAG.PODGRUPAID=0 "
                                + " AND DAG.NOMENID=0 "
                                + "LEFT OUTER JOIN dnevna_akcija DAS ON "
                                + " DAS.SKLAID=C.SKLAID "
                                + "AND DAS.DATUM=? "
                                + "AND DAS.GRUPAID=0 AND DAS.PODGRUPAID=0 AND DAS.NOMENID=0 "
                                + "WHERE C.SKLAID=? "
                                + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";

                        CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi, params);
                        if (!rs_akcija.isEmpty()) {
                            String dnevnaAkcijaZaokruzivanjeArtikal = rs_akcija.getStringAtCol("ZAOKRUZIVANJE");
                            double dnevnaAkcijaProcenatArtikal = rs_akcija.getDoubleAtCol("PROCENAT");

                            if (dnevnaAkcijaProcenatArtikal > 0) {
                                malcen = dnevnaAkcijaZaokruzivanjeArtikal.equals("###.#5")
                                        ? NumberUtil.round(
                                                (malcen
                                                - (malcen * dnevnaAkcijaProcenatArtikal) / 100) * 2, 1) / 2
                                        : NumberUtil.round(malcen
                                                - (malcen * dnevnaAkcijaProcenatArtikal) / 100,
                                                //Zaokruzivanje na dve decimale
                                                opcKasaFiskal
                                                ? 2
                                                    //Zaokruzivanje na 6 decimala
                                                : Dodatak.pass()
                                                ? 6
                                                    //Opcija za broj decimala
                                                    : opcijaZaokruzivanjeViseDecimala
                                                    ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                                                    : 3);
                            }

                        }
                    }
                }
            }
        }

        if (Dodatak.hit_auto()) {
            // Purchase price with 10 to 50 percent markup, each times 1.17. A purchase price of
            // 100 gives 128.7 for 10 percent.
            txtNapomena.setText("10%: " + NumberUtil.round((nabcena * 1.1) * 1.17, 2)
                    + " |\t15%: " + NumberUtil.round((nabcena * 1.15) * 1.17, 2)
                    + " |\t20%: " + NumberUtil.round((nabcena * 1.2) * 1.17, 2)
                    + " |\t30%: " + NumberUtil.round((nabcena * 1.3) * 1.17, 2)
                    + " |\t40%: " + NumberUtil.round((nabcena * 1.4) * 1.17, 2)
                    + " |\t50%: " + NumberUtil.round((nabcena * 1.5) * 1.17, 2));

            // The typed CENAM replaces any daily-action price computed above, and text that cannot
            // be parsed becomes 0. Only a zero CENAK stops the entry.
            malcen = NumberUtil.strToDoubleDef(txtCenam.getText().trim(), 0);
            if (NumberUtil.strToDoubleDef(txtCenak.getText().trim(), 0) == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu za artikal!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        }

        if (Dodatak.trend()) {
            configureTable1();
        }

        // The result is true even when the tax or stock lookups above found nothing.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

}
