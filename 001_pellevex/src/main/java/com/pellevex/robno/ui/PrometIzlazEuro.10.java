package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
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

/**
 * Entry frame for outgoing document lines. citanjeTab2 fills the current line's item, tax, stock,
 * series and price fields.
 */
public class PrometIzlazEuro extends PrometFrame {

    /**
     * After one skipped message the flag goes back to true.
     */
    private boolean serijaProvjera = true; // true - prijavljuje se nepostojeci serijski broj
    private String vrprom = "";
    private String psopis = "";
    private double kompak = 0;
    private double bod = 0;
    private String jm = "";
    private double minzal = 0;
    private int sifrak = 0;
    private double akciza = 0;
    private boolean pdvkomt = true;
    private double pdv = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String nomenNaziv = ""; // objekat - NOMEN.NAZIV
    private String nomenProizvod = "";

    private double ukalkmarza = 0;
    
    private int velicina = 0;
    private String vel1, vel2, vel3, vel4, vel5, vel6, vel7, vel8, vel9, vel10, vel11 = "", vel12 = "", vel13 = "", vel14 = "",
            vel15 = "", vel16 = "", vel17 = "", vel18 = "", vel19 = "", vel20 = "";

    private double v1_zal = 0, v2_zal = 0, v3_zal = 0, v4_zal = 0, v5_zal = 0, v6_zal = 0, v7_zal = 0, v8_zal = 0, v9_zal = 0, v10_zal = 0, v11_zal = 0, v12_zal = 0, v13_zal = 0, v14_zal = 0,
            v15_zal = 0, v16_zal = 0, v17_zal = 0, v18_zal = 0, v19_zal = 0, v20_zal = 0;

    private double zalihe = 0;
    private double tezina = 0;
    private boolean oznakciza = true;
    private double malcen = 0;
    private double velcen = 0;
    private String sifpor = "";
    private String vrsta_skla = "";
    private double nabcen = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private double usl_cena = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private JTextField txtSifrasVrsta ;
    private JTextField txtPsOpis ;
    private JTextField txtSerija ;
    private JTextField txtPoslCena ;
   
    
    // OPCIJE
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_psopis = false;
    boolean opcija_multilevel = false;
    boolean opcija_velicina = false;
    
      /**
     * cita podatke o artiklu, porezu, zalihama, cenama i seriji za tekucu stavku
     */
    public boolean citanjeTab2() {
        saEkrana();
        if (serija.length() == 0 && bar.equalsIgnoreCase("0")) {// jedna od ovih opcija se mora odabrati
            return false;
        }
        // parametri potrebni za citanje tabela iz baze podataka
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = findCol("komt", "PDV");
        boolean result = !rs.isEmpty();
        // A customer that is not found counts as a non-VAT payer.
        pdvkomt = result ? rs.getBoolEunAtCol("PDV") : false;
        // An existing line is looked up by its stored nomenid. A new line is looked up by bar
        // code.
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        if (opcija_multilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        // Weight is read only for customers that are not VAT payers. velcen below depends on it.
        tezina = spoljnaPronadjena && !pdvkomt ? rs.getDoubleAtCol("TEZINA") : 0;
        oznakciza = spoljnaPronadjena ? (rs.getBoolEunAtCol("OZNAKCIZA")) : false;
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }
        akciza = 0;
        // Excise is taken only when the type field holds V. Any other value leaves it at 0.
        if("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())){
         akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
        }
        boolean opcija_nabcenaSerija = false;
        
        if(Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }
        
        if (serija.length() != 0
                && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            // dohvatanje informacija za rok trajanja i lager serije
            ArrayList<Object> params = new ArrayList<>();
            // The parameters must follow the placeholder order: sklaid, godina only for multi-year
            // data, serija, and nomenid only when it is already known.
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(serija);
            if (nomenid != 0) {
                params.add(nomenid);
            }
            // Grouping by series, expiry and item makes every distinct pair of item and expiry its
            // own row. The check below relies on that row count.
            String sql_serija = new StringBuilder("SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK ").
                    append((opcija_nabcenaSerija) ? ",PS.NABCEN " : "").append(" FROM promet AS P ")
                    .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                    .append(" WHERE P.SKLAID = ? ").append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    .append("   AND PS.SERIJA = ? ")
                    .append((nomenid != 0) ? " AND NOMENID=? " : "")
                    .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID").toString();
            // Under BUTIK the expiry column is removed from both the select list and the GROUP BY.
            // For that reason rok_trajanja is never read in that mode.
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA", "");
            }
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();
            // More than one row means the series belongs to several items or has several expiry
            // dates. The field is cleared and refocused, and the method returns true here, unlike
            // the not-found case.
            if (result && t.getRowCount() > 1) {
                String poruka = new StringBuilder(Nazivi.Unijeli(false)).append(" ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!")
                                    .toString();
                SwingUtil.prikaziNeispravanUnos(this, poruka);
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            }
            // Only an empty result reaches here, since several rows returned earlier. With
            // serijaProvjera false the message is skipped once and the flag is reset, so the next
            // unknown series is reported again.
            if (!result || t.getRowCount() != 1) {
                if (serijaProvjera) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                } else {
                    serijaProvjera = true;
                }
                return false;
            }
            SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
            jm = result ? t.getStringAtCol("JM") : "";
            porezid = result ? t.getIntAtCol("POREZID") : 0;
            nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
            // The series row has no product type. The local proizvod keeps the nomen value and is
            // used again for the description field.
            nomenProizvod = "";
            sifran = result ? t.getIntAtCol("SIFRA") : 0;
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
            }
            nomenid = result ? t.getIntAtCol("ID") : 0;
            kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
            // The series query selects no UKALKMARZA, so the margin is read again from the nomen
            // row. spoljnaPronadjena still holds the nomen lookup result at this point.
            ukalkmarza = spoljnaPronadjena? rs.getDoubleAtCol("UKALKMARZA") : 0;
            if (opcija_nabcenaSerija) {
                nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
            }
        }
        // Size labels come from the size scheme of the item and are empty strings when the scheme
        // is missing.
        if (opcija_velicina) {
            dodajUslov("SIFRA", velicina);
            rs = readTab("velicina");
            result = !rs.isEmpty();
            vel1 = result ? rs.getStringAtCol("V1") : "";
            vel2 = result ? rs.getStringAtCol("V2") : "";
            vel3 = result ? rs.getStringAtCol("V3") : "";
            vel4 = result ? rs.getStringAtCol("V4") : "";
            vel5 = result ? rs.getStringAtCol("V5") : "";
            vel6 = result ? rs.getStringAtCol("V6") : "";
            vel7 = result ? rs.getStringAtCol("V7") : "";
            vel8 = result ? rs.getStringAtCol("V8") : "";
            vel9 = result ? rs.getStringAtCol("V9") : "";
            vel10 = result ? rs.getStringAtCol("V10") : "";

            vel11 = result ? rs.getStringAtCol("V11") : "";
            vel12 = result ? rs.getStringAtCol("V12") : "";
            vel13 = result ? rs.getStringAtCol("V13") : "";
            vel14 = result ? rs.getStringAtCol("V14") : "";
            vel15 = result ? rs.getStringAtCol("V15") : "";
            vel16 = result ? rs.getStringAtCol("V16") : "";
            vel17 = result ? rs.getStringAtCol("V17") : "";
            vel18 = result ? rs.getStringAtCol("V18") : "";
            vel19 = result ? rs.getStringAtCol("V19") : "";
            vel20 = result ? rs.getStringAtCol("V20") : "";
        }
        // porezid may come from the series row, so the tax rate follows the item the series
        // belongs to.
        dodajUslov("ID", porezid);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        
        SystemOut.println("---------------------------------------zalihe="+zalihe);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        SystemOut.println("---------------------------------------sklaid="+sklaid);
        
        // Free stock is in minus out minus reserved, rounded to three decimals. For example 10.5 -
        // 3.25 - 1 gives 6.25.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;

        if (opcija_velicina) {
            // ako postoji zaliha u velicina
            v1_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v2_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v3_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v4_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v5_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v6_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v7_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v8_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v9_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v10_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;

            v11_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL11") - rs.getDoubleAtCol("KOLIZ11") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v12_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL12") - rs.getDoubleAtCol("KOLIZ12") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v13_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL13") - rs.getDoubleAtCol("KOLIZ13") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v14_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL14") - rs.getDoubleAtCol("KOLIZ14") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v15_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL15") - rs.getDoubleAtCol("KOLIZ15") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v16_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL16") - rs.getDoubleAtCol("KOLIZ16") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v17_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL17") - rs.getDoubleAtCol("KOLIZ17") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v18_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL18") - rs.getDoubleAtCol("KOLIZ18") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v19_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL19") - rs.getDoubleAtCol("KOLIZ19") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v20_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL20") - rs.getDoubleAtCol("KOLIZ20") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            // kraj provjere zaliha u velicina

        }
        // Stock of the linked warehouse is added to the total only. The per-size stock above
        // covers this warehouse alone.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        }
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        // A series-specific purchase price, read from the series row, is kept. Otherwise the
        // purchase price comes from the price procedure.
        if (!(opcija_nabcenaSerija && serija.length() != 0 && Opcije.serija)) {
            nabcen = Procedure.pom_nabavna_cena;
        }
        // For warehouses of type V the selling price can come from another warehouse: the option's
        // value if it is non-zero, else veznoid if non-zero, else sklaid. This runs after nabcen
        // is taken, so the purchase price stays from this warehouse, but minzal below comes from
        // this second call.
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        int pom_sklaid = Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        if (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")) {
            Procedure.cenaNomen(nomenid,pom_sklaid != 0 ? pom_sklaid : veznoid != 0 ? veznoid : sklaid, godina,vrsta_skla);
        }
        
        if (!stavkaPronadjena) {
            // Only a new line gets a fresh selling price, so an existing line keeps its own. With
            // a fiscal register and no customs option the price is rounded to two decimals.
            malcen = opcKasaFiskal ? opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
        }
        // velcen carries the weight only for items marked for excise. Otherwise it is 0.
        velcen = oznakciza && tezina != 0 ? tezina : 0;
        minzal = Procedure.pom_minzal;
        //Robnomat
        if (Opcije.robnomat && malcen == 0) {
            //promena cene uvrstavanjem poslednjeg malcen za sifru robe
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(nomenid);
            String sql_cena = " ";
            sql_cena = ("SELECT MALCEN FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC LIMIT 1");
            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
            malcen = !c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0;
            nabcen = malcen;
        }
        //KRAJ ROBNOMAT

        //SEPOSEPO
        if (Opcija.ukljuceno(Opcija.SEP)) {
            // This call overwrites the shared Procedure.pom_* results. It comes after malcen and
            // minzal are taken, so only usl_cena gets the type-V price.
            Procedure.cenaNomen(nomenid, sklaid, godina, "V");
            usl_cena = Procedure.pom_prodajna_cena;
        }

        //SEPOSEPO
        if (komtid != 0) {
            // A non-blank option description is a list of warehouse ids, each wrapped in dots. For
            // example ".3.7." enables the rule for sklaid 3 and 7 because it contains ".3." and
            // ".7.". A blank description falls back to the global switch.
            boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0
                    ? Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).contains(new StringBuilder(".").append(sklaid).append(".").toString()) :
                    /* globalna opcija */ Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
            if (opcIzlazMalcenKomt && nomenid != 0) {
                //promena cene uvrstavanjem poslednjeg malcen za sifru robe
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = "SELECT MALCEN FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                // The customer's last price is always shown, as 0.0 when there is none. It
                // replaces malcen only when found, even for an existing line and even after the
                // Robnomat price.
                txtPoslCena.setText(new StringBuilder().append(!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0).toString());
                if (!c_cena.isEmpty()) {
                    malcen = c_cena.getDoubleAtCol("MALCEN");
                }
                SystemOut.println("******malcen***1****"+malcen);
            }
        }

        SystemOut.println("----opcija_psopis---->"+opcija_psopis);
        SystemOut.println("----proizvod---->"+proizvod);
        SystemOut.println("----txtPsOpis.isFocusable()---->"+txtPsOpis.isFocusable());
        
        // The first pass for a product of type U makes the description field focusable and keeps
        // the stored text. Any other pass locks the field and takes psopis from its text,
        // replacing the stored value.
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            rs = readTab("psopis");
            psopis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
            if (proizvod.equalsIgnoreCase("U") && txtPsOpis.isFocusable() == false) {
                txtPsOpis.setFocusable(true);
                SwingUtil.setFocusTo(txtPsOpis, true);
            } else {
                txtPsOpis.setFocusable(false);
                psopis = txtPsOpis.getText().trim();
            }
        }


        // serija nije unesena - trazi se serija artikla na lageru
        if (nomenid != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() == 0) {
            // dohvatanje informacija za rok trajanja i lager serije
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(nomenid);
            // The parameters follow the placeholder order. The reservation subquery's sklaid,
            // godina and nomenid come first, then the outer query's.
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(nomenid);
            String sql_serija = new StringBuilder("SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER ").append((opcija_nabcenaSerija) ? ",T.NABCEN  " : "")
                    .append("FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,").append((opcija_nabcenaSerija) ? "PS.NABCEN," : "")
                    .append(" SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,")
                    .append(" COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? ")
                    .append((Opcije.viseGodina) ? " AND P2.GODINA=? " : "")
                    .append(" AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA")
                    .append(" FROM promet AS P").append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
                    .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA").append(" WHERE P.SKLAID = ? ")
                    .append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    .append(" AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')")
                    .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ").append(") AS T")
                    .append(((!vrprom.equalsIgnoreCase("PK")) ? " HAVING LAGER<>0" : "")).toString();
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();
            if (result && t.getRowCount() > 1) {
                // Artikal ima vise serija - korisnik bira seriju
                String selection = null;
                BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija, application,
                        sklaid, godina, nomenid, potvrda, !vrprom.equalsIgnoreCase("PK"));
                if (bd.execute()) {
                    selection = bd.vratiIzbor();
                }
                // A cancelled dialog, or a choice that matches no row, leaves serija empty and
                // zalihe at the warehouse total. A match replaces zalihe with that series' stock.
                if (selection != null) {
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
                SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
                                            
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

        // The flag is forced true whatever the last lookup found.
        spoljnaPronadjena = true;

        return spoljnaPronadjena;
    }
}
