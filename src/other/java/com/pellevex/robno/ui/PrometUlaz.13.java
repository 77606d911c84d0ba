/*
 * Fills the form's item state after a barcode or serial number is entered, reading the item, its
 * tax rate, its purchase and selling prices and its stock. Steps run in a fixed order because each
 * one reads fields set by the one before. The item read fills nomenid, which the serial, price and
 * stock reads use. porezid is then read for pdv, which the price step uses. Each table read is
 * preceded by the dodajUslov calls that set its filter. Prices come back through
 * Procedure.pom_nabavna_cena and Procedure.pom_prodajna_cena, which are read right after each
 * Procedure.cenaNomen call.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Frame that keeps the current item's data in the fields below; citanjeTab2 fills them from the
 * database.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

  /**
   * Compared with "PU", "PI" and "PK" to choose the price, stock and serial paths in citanjeTab2.
   */
  private String vrprom = "";
  /**
   * Warehouse id used as SKLAID for the stock read and the default price lookup.
   */
  private int sklaid = 0;
  /**
   * Warehouse whose stock is added to zalihe when nonzero.
   */
  private int veznoid = 0;
  /**
   * Warehouse used instead of sklaid for serial lookups under "PU", and for the second stock
   * figure under "PU" and "PI".
   */
  private int prsid = 0;
  /**
   * Warehouse whose stock is added to zalihe_prenosnog when nonzero.
   */
  private int veznoprsid = 0;
  private int komtid = 0;
  private int nomenid = 0;
  private int porezid = 0;
  private int sifran;
  private String bar;
  private String poreskaTarifa = "";
  private double pdv;

  /**
   * vel1 to vel20 hold columns V1 to V20 of the velicina row when opcija_velicina is on, and are
   * empty when no row matches.
   */
  private String vel1 = "";
  private String vel2 = "";
  private String vel3 = "";
  private String vel4 = "";
  private String vel5 = "";
  private String vel6 = "";
  private String vel7 = "";
  private String vel8 = "";
  private String vel9 = "";
  private String vel10 = "";
  private String vel11 = "";
  private String vel12 = "";
  private String vel13 = "";
  private String vel14 = "";
  private String vel15 = "";
  private String vel16 = "";
  private String vel17 = "";
  private String vel18 = "";
  private String vel19 = "";
  private String vel20 = "";
  /**
   * The value "INO" lets excise and tax be read from the item row; any other value leaves them at
   * 0.
   */
  private String komt_entitet;
  private boolean oznakciza;
  private String nomenNaziv = "";
  private String jm = "";
  private double kompak = 0;
  private double ukalkmarza = 0;
  private double zapremina = 0;
  private double pom_akciza = 0;
  private double pom_taksa = 0;
  private String vrsta_skla = "";
  private String vrsta_skla_prs = "";
  double pom_nabavnaCena;
  double pom_malcen;
  /**
   * Price from the warehouse given by prsid: either a price from Procedure.cenaNomen or the NABCEN
   * recorded for a serial.
   */
  double prenosna_nabavna_cena;
  /**
   * In minus out minus reserved for sklaid, plus the same figure for veznoid, rounded to 3
   * decimals.
   */
  double zalihe;
  double zalihe_prenosnog;
  /**
   * In minus out for sklaid only, with no reservation or veznoid part.
   */
  double lager;
  private String serija = "";
  private Date rok_trajanja;
  boolean opcija_pu_nabcen_mm = false;
  private String oznakaArtikla = "";
  private int velicina = 0;
  private String kvalitet = "";
  /**
   * Static, so the setting is shared by every instance; when on, the item's subgroup code is shown
   * in txtKvalitet.
   */
  public static boolean opcija_trupci = false;
  private JTextField txtKvalitet;
  private JTextField txtBar;
  private JTextField txtKol;
  /**
   * Filled only when the per-company add-on option equals 4.
   */
  private double cijenaDrugogSkladista = 0;
  private JTextField txtSerijskiBroj;
  private JTextField txtRokTrajanja;
  /**
   * Added as a GODINA filter to every read when Opcije.viseGodina is on.
   */
  private int godina = 0;
  private boolean fab_broj = false;
  private boolean opcija_velicina = false;

  // Reads the item for the entered barcode or serial number: its data, tax rate, prices and stock.
  public boolean citanjeTab2() {
    saEkrana();

    // This is the only path that returns false; every other path, validation failures included,
    // returns true.
    if ((serija.length() == 0) && (bar.equalsIgnoreCase("0"))) {
      return false;
    }
    // An item already found keeps its nomenid; otherwise the barcode is turned into an item id
    // through Procedure.nadjiNomenId.
    dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
    CursorTableModel rs = readTab("nomen");
    // spoljnaPronadjena tracks whether the latest read found a row, so each later read overwrites
    // it.
    spoljnaPronadjena = !rs.isEmpty();
    jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
    porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
    nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
    sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
    nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
    pom_akciza = spoljnaPronadjena && komt_entitet.equalsIgnoreCase("INO") ? rs.getDoubleAtCol(
        "AKCIZA") : 0;
    pom_taksa = spoljnaPronadjena && komt_entitet.equalsIgnoreCase("INO") ? rs.getDoubleAtCol(
        "TAKSA") : 0;
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
    // With add-on value 1320 the barcode is replaced by the item's KATBROJ, which is also shown in
    // txtBar.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
      bar = spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "";
      if (spoljnaPronadjena) {
        txtBar.setText(bar+"");
      }
    }

    // With add-on value 112 excise is also read for items whose OZNAKA is "+", not only for "INO"
    // partners.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 112) {
      pom_akciza = spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO")
                                         || oznakaArtikla.equalsIgnoreCase("+")) ? rs.getDoubleAtCol(
          "AKCIZA") : 0;
    }
    SystemOut.println("pom_akcizaaaaaa "+pom_akciza);

    String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
    // This runs after the 112 check, so a "U" product still had its excise read with its original
    // OZNAKA.
    if (proizvod.equalsIgnoreCase("U")) {
      oznakaArtikla = "-";
    }
    kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
    ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
    zapremina = spoljnaPronadjena ? rs.getDoubleAtCol("ZAPREMINA") : 0;
    oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
    // Boutique rule: the serial must start with the item's FAB_BROJ and carry at least three more
    // characters. With FAB_BROJ "1234", the serial "1234AB" fails (6 - 4 = 2), while "1234ABC"
    // passes. A failure clears the serial field, puts the focus back on it and returns true.
    if (Opcija.ukljuceno(Opcija.BUTIK) && serija.length() > 0) {
      String fab_broj = spoljnaPronadjena
                         ? rs.getStringAtCol("FAB_BROJ")
                         : "";
      if (!serija.startsWith(fab_broj)) {
        SwingUtil.prikaziNeispravanUnos(
            this,
            Nazivi.Unijeli(false) + " ste serijski broj koji ne odgovara ovom artiklu!");
        txtSerijskiBroj.setText("");
        SwingUtil.setFocusTo(txtSerijskiBroj, true);
        return true;
      }
      else {
        if (serija.length() - fab_broj.length() < 3) {
          SwingUtil.prikaziNeispravanUnos(
              this,
              Nazivi.Unijeli(false) + " ste serijski broj koji ne ne sadrži ispravnu boju!");
          txtSerijskiBroj.setText("");
          SwingUtil.setFocusTo(txtSerijskiBroj, true);
          return true;
        }

        // An unknown serial barcode opens RegistarBarkod, and the method still goes on with the
        // lookup.
        if (Procedure.vratiBarkod(serija).length() == 0) {
          application.showFrame(new RegistarBarkod(application, sifran, nomenNaziv, serija));
        }
        // The three characters after FAB_BROJ are looked up as a colour code in boja. In "1234ABC"
        // that code is "ABC". If no row exists, RegistarBoja opens with that code.
        if (serija.length() - fab_broj.length() > 2) {
          SystemOut.println("serija "+serija);
          SystemOut.println("serija.replaceAll(fab_broj, ) "+serija.replaceAll(fab_broj, ""));
          SystemOut.println(
              "serija.replaceAll(fab_broj, ).substring(0, 3) "+serija.replaceAll(fab_broj, "").
              substring(0, 3));

          dodajUslov("SIFRA", serija.replaceAll(fab_broj, "").substring(0, 3));
          rs = readTab("boja");

          if (rs.isEmpty()) {
            application.showFrame(new RegistarBoja(application,
                                                    serija.replaceAll(fab_broj, "").substring(0, 3)));
          }
        }
      }
    }

    // The serial-price option counts only while serial tracking is on.
    boolean opcija_nabcenaSerija = false;

    if (Opcije.serija) {
      opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
    }

    if ( (serija.length() != 0) && (Opcije.serija)) {
      // Parameters must follow the placeholders in order: SKLAID (prsid under "PU", else sklaid),
      // GODINA when viseGodina is on, SERIJA, and NOMENID when an item is known.
      ArrayList<Object> params = new ArrayList<Object>();

      if (vrprom.equalsIgnoreCase("PU")) {
        params.add(prsid);
      }
      else {
        params.add(sklaid);
      }
      if (Opcije.viseGodina) {
        params.add(godina);
      }
      params.add(serija);
      if (nomenid != 0) {
        params.add(nomenid);
      }

      String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " +
          (opcija_nabcenaSerija ? ",PS.NABCEN " : "") +
          " FROM promet AS P " +
          "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
          "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          "WHERE P.SKLAID = ? " +
          (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
          "   AND PS.SERIJA = ? " +
          (nomenid != 0 ? " AND NOMENID=? " : "") +
          "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ";
      CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);

      // One row per serial, expiry date and item. Several rows with no known item ask the user to
      // pick the item, and the serial field is cleared.
      boolean result = !t.isEmpty();
      if (result && t.getRowCount() > 1 && nomenid == 0) {
        SwingUtil.prikaziNeispravanUnos(this, Nazivi.unijeli(false) +
                                        " ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
        txtSerijskiBroj.setText("");
        SwingUtil.setFocusTo(txtSerijskiBroj, true);
        return true;
      }
      else if (result && t.getRowCount() == 1) {
        SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" +
                          t.getRowCount());
        jm = result ? t.getStringAtCol("JM") : "";
        porezid = result ? t.getIntAtCol("POREZID") : 0;
        nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
        sifran = result ? t.getIntAtCol("SIFRA") : 0;
        rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
        nomenid = result ? t.getIntAtCol("ID") : 0;
        kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
        if (opcija_nabcenaSerija) {
          prenosna_nabavna_cena = result ? t.getDoubleAtCol("NABCEN") : 0;
        }
      }
      else {
        // Reached when no row was found, or when a known item has the serial under several expiry
        // dates. The item is reread by id and the expiry is cleared. With nomenid 0 and no
        // matching row, the fields fall back to empty strings and zeros.
        dodajUslov("ID", nomenid);
        CursorTableModel rs_nomen = readTab("nomen");

        jm = !rs_nomen.isEmpty() ? rs_nomen.getStringAtCol("JM") : "";
        porezid = !rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("POREZID") : 0;
        nomenNaziv = !rs_nomen.isEmpty() ? rs_nomen.getStringAtCol("NAZIV") : "";
        sifran = !rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("SIFRA") : 0;
        rok_trajanja = null;
        nomenid = !rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("ID") : 0;
        kompak = !rs_nomen.isEmpty() ? rs_nomen.getDoubleAtCol("KOMPAK") : 0;
        ukalkmarza = !rs_nomen.isEmpty() ? rs_nomen.getDoubleAtCol("UKALKMARZA") : 0;
        zapremina = !rs_nomen.isEmpty() ? rs_nomen.getDoubleAtCol("ZAPREMINA") : 0;
        oznakciza = !rs_nomen.isEmpty() ? rs_nomen.getBoolEunAtCol("OZNAKCIZA") : false;
      }

    }

    // VELICINA from the current rs row selects the velicina row that supplies the twenty labels.
    if (opcija_velicina) {
      velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
      dodajUslov("SIFRA", velicina);
      rs = readTab("velicina");
      spoljnaPronadjena = !rs.isEmpty();
      vel1 = spoljnaPronadjena ? rs.getStringAtCol("V1") : "";
      vel2 = spoljnaPronadjena ? rs.getStringAtCol("V2") : "";
      vel3 = spoljnaPronadjena ? rs.getStringAtCol("V3") : "";
      vel4 = spoljnaPronadjena ? rs.getStringAtCol("V4") : "";
      vel5 = spoljnaPronadjena ? rs.getStringAtCol("V5") : "";
      vel6 = spoljnaPronadjena ? rs.getStringAtCol("V6") : "";
      vel7 = spoljnaPronadjena ? rs.getStringAtCol("V7") : "";
      vel8 = spoljnaPronadjena ? rs.getStringAtCol("V8") : "";
      vel9 = spoljnaPronadjena ? rs.getStringAtCol("V9") : "";
      vel10 = spoljnaPronadjena ? rs.getStringAtCol("V10") : "";
      vel11 = spoljnaPronadjena ? rs.getStringAtCol("V11") : "";
      vel12 = spoljnaPronadjena ? rs.getStringAtCol("V12") : "";
      vel13 = spoljnaPronadjena ? rs.getStringAtCol("V13") : "";
      vel14 = spoljnaPronadjena ? rs.getStringAtCol("V14") : "";
      vel15 = spoljnaPronadjena ? rs.getStringAtCol("V15") : "";
      vel16 = spoljnaPronadjena ? rs.getStringAtCol("V16") : "";
      vel17 = spoljnaPronadjena ? rs.getStringAtCol("V17") : "";
      vel18 = spoljnaPronadjena ? rs.getStringAtCol("V18") : "";
      vel19 = spoljnaPronadjena ? rs.getStringAtCol("V19") : "";
      vel20 = spoljnaPronadjena ? rs.getStringAtCol("V20") : "";
    }

    // A partner with a nonzero POLJOPRIVPORID overrides the item's tax id before the rate is read.
    if (komtid != 0) {
      dodajUslov("ID", komtid);
      CursorTableModel rs_komt = findCol("komt", "POLJOPRIVPORID");

      if (rs_komt.getIntAtCol("POLJOPRIVPORID") != 0) {
        porezid = rs_komt.getIntAtCol("POLJOPRIVPORID");
      }
    }
    // pdv is the rate as a percentage, such as 20, with SIFRA as the tariff code; both become 0
    // and "" when no row matches.
    dodajUslov("ID", porezid);
    rs = readTab("porez");
    spoljnaPronadjena = !rs.isEmpty();
    pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
    poreskaTarifa = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

    // nadjiti nabavnu i prodajnu cijenu
    if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
      // Prices come from sklaid with its own type when the prsid warehouse is "M", sklaid is not
      // "M", and neither pu_nabcen nor the same-type mm option applies; otherwise they come from
      // prsid.
      if ( (vrsta_skla_prs.equalsIgnoreCase("M")) &&
          (!vrsta_skla.equalsIgnoreCase("M")) &&
          (!Opcije.pu_nabcen) && !(opcija_pu_nabcen_mm && (vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) {
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
      }
      else {
        Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla_prs);
      }
      // Example: prsid warehouse "M", sklaid "V", pu_nabcen off, so the selling price from sklaid
      // becomes the transfer price. With pu_nabcen on, the purchase price is used instead, unless
      // the serial price was already taken.
      if ( (!Opcije.pu_nabcen) && !(opcija_pu_nabcen_mm && (vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) {
        prenosna_nabavna_cena = Procedure.pom_prodajna_cena;
      }
      else if ( (opcija_nabcenaSerija && (serija.length() != 0) && (Opcije.serija))) {
        // cijena ostaje ona procitana po seriji
      }
      else {
        prenosna_nabavna_cena = Procedure.pom_nabavna_cena;

      }
    }
    SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" +prenosna_nabavna_cena);
    SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" +(opcija_pu_nabcen_mm && (vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))));
    SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" +(opcija_pu_nabcen_mm));
    SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" +(vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)));

    // Runs for every vrprom and reverses the choice made at 292: the same condition now picks
    // prsid. The purchase and selling prices kept below come from this call.
    if ( ( (vrsta_skla_prs.equalsIgnoreCase("M")) &&
          (!vrsta_skla.equalsIgnoreCase("M"))) &&
        (!Opcije.pu_nabcen) && !(opcija_pu_nabcen_mm && (vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) {
      Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla_prs);
    }
    else {
      Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

    }
    pom_nabavnaCena = Procedure.pom_nabavna_cena;
    pom_malcen = Procedure.pom_prodajna_cena;

    // The option's numeric value, when nonzero, is read as another warehouse id for the selling
    // price.
    boolean prodcen_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ);
    int pom_sklaid = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) ? (int) Opcija.
        vrednostDouble(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) : 0;

    // With value 0, a "PU" between two "V" warehouses takes the selling price from prsid.
    if (prodcen_drugo_skla && pom_sklaid == 0 && vrprom.equalsIgnoreCase("PU")
        && vrsta_skla.equalsIgnoreCase("V") && vrsta_skla_prs.equalsIgnoreCase("V")) {
      Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla);
      pom_malcen = Procedure.pom_prodajna_cena;
    }

    else if (prodcen_drugo_skla && pom_sklaid != 0 && vrsta_skla.equalsIgnoreCase("V")
             && pom_malcen != 0) {
      // Removes VAT from the other warehouse's gross price. At 120 with pdv 20: 120 - 120 * 20 /
      // 120 = 100, rounded to 2 decimals. This runs only when a selling price was already found.
      Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
      pom_malcen = NumberUtil.round(Procedure.pom_prodajna_cena -
                                    Procedure.pom_prodajna_cena * pdv / (100 + pdv), 2);
    }

    // lager podatci
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("NOMENID", nomenid);
    rs = readTab("lager");
    spoljnaPronadjena = !rs.isEmpty();
    // With KOLUL 10, KOLIZ 3 and KOLREZ 2, zalihe is 5 and lager is 7.
    zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") -
                                                  rs.getDoubleAtCol("KOLIZ") -
                                                  rs.getDoubleAtCol("KOLREZ"), 3) : 0;
    lager = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") -
                                                 rs.getDoubleAtCol("KOLIZ"), 3) : 0;

    //uzimamo i zalihe iz veznog skladista
    if ( (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 9999) && (veznoid != 0)) {
      // Skipped under add-on value 9999. Only zalihe grows here; lager keeps the sklaid figure
      // alone.
      dodajUslov("SKLAID", veznoid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("NOMENID", nomenid);
      rs = readTab("lager");
      spoljnaPronadjena = !rs.isEmpty();
      zalihe += spoljnaPronadjena ?
          NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") -
                           rs.getDoubleAtCol("KOLREZ"), 3) : 0;
    }

    // Without a serial, the stock of the prsid warehouse and its linked warehouse comes from
    // lager. With a serial under "PU", the serial queries below set it instead.
    if ( (serija.length() == 0) && ( (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")))
        ) {
      dodajUslov("SKLAID", prsid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("NOMENID", nomenid);
      rs = readTab("lager");
      spoljnaPronadjena = !rs.isEmpty();
      zalihe_prenosnog = spoljnaPronadjena ?
          NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") -
                           rs.getDoubleAtCol("KOLREZ"), 3) : 0;

      //uzimamo i zalihe iz veznog skladista
      if (veznoprsid != 0) {
        dodajUslov("SKLAID", veznoprsid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        zalihe_prenosnog += spoljnaPronadjena ?
            NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") -
                             rs.getDoubleAtCol("KOLREZ"), 3) : 0;
      }
    }

    if (opcija_trupci) {
      // The item is found by its code sifran. Its PODGRUPAID selects the subgroup whose SIFRA is
      // shown as quality, or "" when none exists.
      dodajUslov("SIFRA", sifran);
      CursorTableModel artikal = readTab("nomen");

      int idPodgrupa = (!artikal.isEmpty()) ? artikal.getIntAtCol("PODGRUPAID") : 0;
      dodajUslov("ID", idPodgrupa);
      CursorTableModel podgrupa = readTab("podgrupa");

      String kvalitet = (!podgrupa.isEmpty()) ? podgrupa.getStringAtCol("SIFRA") : "";
      txtKvalitet.setText(kvalitet + "");
      SystemOut.println("Kvalitet-------------" + kvalitet + "" + "  IDArtikal------------" +
                        idPodgrupa);
    }

    // tražimo serije i zalihe po seriji u prenosnom skladištu
    if ( (vrprom.equalsIgnoreCase("PU")) && (nomenid != 0) &&
        (Opcije.serija) && (serija.length() == 0)) {

      // Two parameter groups in query order. First the reservation subquery: SKLAID, GODINA when
      // needed, NOMENID. Then the movement query: SKLAID, GODINA when needed, NOMENID.
      ArrayList<Object> params = new ArrayList<Object>();

      // predrac
      params.add(prsid);
      if (Opcije.viseGodina) {
        params.add(godina);
      }
      params.add(nomenid);

      // promet
      params.add(prsid);
      if (Opcije.viseGodina) {
        params.add(godina);
      }
      params.add(nomenid);

      // Stock per serial and expiry: KOL * KOEF is added for 'U' movements and subtracted for 'I'
      // movements, minus the quantities on 'RZ' predrac rows for the same serial and expiry.
      // Receiving 10, issuing 4 and reserving 2 gives 4. Since vrprom is "PU" here, the HAVING
      // LAGER<>0 clause is always added.
      String sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER " +
          (opcija_nabcenaSerija ? ",T.NABCEN  " : "") +
          "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA," +
          (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
          " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER," +
          " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? " +
          (Opcije.viseGodina ? " AND P2.GODINA=? " : "") +
          " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
          " FROM promet AS P" +
          " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
          " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
          " WHERE P.SKLAID = ? " +
          (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
          " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')" +
          " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
          ") AS T" +
          ( (!vrprom.equalsIgnoreCase("PK")) ? " HAVING LAGER<>0" : "");

      CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
      boolean result = !t.isEmpty();
      // Several serials open BrowseDialog. The chosen serial is matched case-insensitively against
      // the rows of t, which set serija, the expiry, the stock and, with the option on, the price.
      // Cancelling leaves serija empty.
      if (result && t.getRowCount() > 1) {
        String selection = null;
        BrowseDialog bd = new BrowseDialog(txtSerijskiBroj, " ", "T.SERIJA"
                                           , (opcija_nabcenaSerija ? new String[] {
          "T.ROK_TRAJANJA", "T.NAZIV",
          "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"}
                                           : new String[] {
          "T.ROK_TRAJANJA", "T.NAZIV",
          "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"})
                                           , new Object[] {
                                           "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                                           (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                                           " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                           " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= " +
                                           prsid +" AND PS2.NOMENID = "+nomenid+" AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                                           " FROM promet AS P" +
                                           " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                           " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                           " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                                           " WHERE P.SKLAID = " + prsid +
                                           (Opcije.viseGodina ? " AND GODINA=" +
                                            godina : "") +
                                           " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                           " AND  PS.NOMENID= " + nomenid +
                                           " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
                                           ") AS T" +
                                           ( (!vrprom.equalsIgnoreCase("PK")) ? " HAVING LAGER<>0" : "")}, null,
                                           null, application, null, null, true, false);
        if (bd.execute()) {
          selection = bd.vratiIzbor();
        }
        if (selection != null) {
          for (int i = 0; i < t.getRowCount(); i++) {
            if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
              serija = t.getStringAtCol(i, "SERIJA");
              txtSerijskiBroj.setText(serija);
              rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
              txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
              zalihe_prenosnog = t.getDoubleAtCol(i, "LAGER");
              if (opcija_nabcenaSerija) {
                prenosna_nabavna_cena = result ? t.getDoubleAtCol(i, "NABCEN") : 0;
              }
              break;
            }
          }
        }
      }
      else if (result && t.getRowCount() == 1) {
        // A single serial in stock is chosen without asking.
        serija = result ? t.getStringAtCol("SERIJA") : "";
        txtSerijskiBroj.setText(serija);
        rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
        zalihe_prenosnog = t.getDoubleAtCol("LAGER");
        if (opcija_nabcenaSerija) {
          prenosna_nabavna_cena = result ? t.getDoubleAtCol("NABCEN") : 0;
        }
      }

    }

    // A serial chosen in the block above also makes this condition true, so its stock is
    // recomputed here for that one serial.
    if ( (vrprom.equalsIgnoreCase("PU")) && (nomenid != 0) &&
        (Opcije.serija) && (serija.length() != 0)) {
      // Same order twice, with the serial added each time: SKLAID, GODINA when needed, NOMENID,
      // SERIJA. An empty result sets the stock to 0.
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prsid);
      if (Opcije.viseGodina) {
        params.add(godina);
      }
      params.add(nomenid);
      params.add(serija);
      params.add(prsid);
      if (Opcije.viseGodina) {
        params.add(godina);
      }
      params.add(nomenid);
      params.add(serija);

      String sql_serija = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER  " +
          "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,PS.NABCEN, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID=" +
          " ? " + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") +
          " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = ? AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
          " FROM promet AS P" +
          " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
          " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
          " WHERE P.SKLAID = ? " +
          (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
          " AND  NOMENID=? AND PS.SERIJA = ?  AND (V.STRANA = 'U' OR V.STRANA = 'I')" +
          " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID) AS T";

      CursorTableModel rs_lager = DataCollector.vratiKursorZa(sql_serija, params);

      zalihe_prenosnog = !rs_lager.isEmpty() ? rs_lager.getDoubleAtCol("LAGER") : 0;
    }

    // With serial prices on, "PU" takes its purchase price from the transfer price set by the
    // serial lookups.
    if (vrprom.equalsIgnoreCase("PU")) {
      if (opcija_nabcenaSerija) {
        pom_nabavnaCena = prenosna_nabavna_cena;
      }
    }

    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4) {
      dodajUslov("SKLAID", 15);
      dodajUslov("NOMENID", nomenid);
      rs = readTab("cenovnik");
      cijenaDrugogSkladista = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0;
    }

    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
      configureTable1();

    }

    // A serial is derived from a long code under add-on 1334 with a barcode over 12 characters, or
    // from a quantity entry over 12 characters. The barcode is passed when it is longer than 6
    // characters; otherwise the quantity text is passed.
    if ( ( (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) &&
        (bar.length() > 12)) || (txtKol.getText().trim().length() > 12)) {

      serija = Procedure.vratiSeriju(bar.length() > 6 ? bar : txtKol.getText().trim());

      // Focus leaves the serial field only when a serial was found and the field was still empty
      // before it is filled.
      if ( (serija.length() > 0) && (txtSerijskiBroj.getText().trim().length() == 0)) {
        txtSerijskiBroj.transferFocus();
      }

      txtSerijskiBroj.setText(serija);
    }

    // Forced to true, so the result does not depend on whether the last lookup found a row.
    spoljnaPronadjena = true;

    return spoljnaPronadjena;
  }

}
