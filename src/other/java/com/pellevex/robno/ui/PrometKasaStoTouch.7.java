/*
 * Keeps two in-memory lists for a touch-screen table till: ordered items and sold items. A
 * repeated article adds to the quantity on its existing row instead of adding a new row.
 * printPressed(Component) prints a tax invoice for a posted document. It points the table names at
 * promet, reads the warehouse and lets the user pick a receipt and customer in a dialog. It then
 * writes the customer ID and fiscal number into that document, builds a SQL query and report
 * parameters, and runs the report or opens a bank-account form. Before any cursor method is
 * called, the fields sifraArtikla, nomenNaziv, malcen and sto_dokument must hold the current
 * article.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.IzborDokumentaKasaStoDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PrometKasaStoTouch
    extends ServisFrame {

  private int sklaid = 0;
  private int sifrak = 0;
  private int godina = 0;
  private JTextField txtDok;
  /**
   * Current article and table state shared by the four cursor methods; puniKursor and
   * puniKursorNaruceno also overwrite kol with the quantity passed in.
   */
  int sifraArtikla = 0;
  int sto_dokument = 0;
  String nomenNaziv = "";
  double kol = 0.00;
  double malcen = 0.00;

  CursorTableModel kursorNaruceno = new CursorTableModel();
  CursorTableModel kursorProdato = new CursorTableModel();
  /**
   * Holds the row most recently appended by puniKursor or puniKursorNaruceno; each call replaces
   * it with a fresh vector.
   */
  Vector<Object> red = new Vector<Object> ();

  private int smjena_kasa = 0;
  private int sifras = 0;
  private String vrsta_skla = "";
  private String naziv_skla = "";
  /**
   * Starts as "GR", is set to "GR" or "IZ" from the dialog's document type, and is left as "RZ"
   * after every printPressed(Component) that passes validation.
   */
  private String izlaz_kasa = "GR";
  private int dok = 0;
  private Date datum_kasa = null;
  private int prsid = 0;
  private int prometid = 0;
  Timer timerOdjava;
  boolean opcKasaFiskal = false;
  /**
   * Table prefix used by the lookups and by the invoice SQL, where it also forms the line-table
   * foreign key name (for example PS.prometID); printPressed(Component) switches it to promet and
   * back.
   */
  private String TABELA = "predrac";
  private String TABELAS = "predracs ";
  private double ukSaldo = 0;
  private ServisFrame prometKasaStoTouchPremjestanje;

  /**
   * Finds the first ordered row whose SIFRA equals sifraArtikla, adds aKol to its KOL and stamps
   * the current user; for example KOL 2 plus aKol 1.5 gives 3.5. Returns false for an empty cursor
   * or no match, which tells the caller to append a row instead.
   */
  public boolean provjeriKursorNaruceno(double aKol) {
    for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
      int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
      double kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
      if (sifraArtikla == sifraArtikalProdato) {
        kursorNaruceno.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
        kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        return true;
      }
    }
    return false;
  }

  /**
   * Same merge as provjeriKursorNaruceno but on the sold-items cursor; only the first row with a
   * matching SIFRA is changed.
   */
  public boolean provjeriKursor(double aKol) {
    for (int i = 0; i < kursorProdato.getRowCount(); i++) {
      int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
      double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
      if (sifraArtikla == sifraArtikalProdato) {
        kursorProdato.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
        kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        return true;
      }
    }
    return false;
  }

  /**
   * Appends a new ordered row in the order document, article, name, quantity, price, user; that
   * order must match the cursor's column order.
   */
  public void puniKursorNaruceno(double aKol) {
    kol = aKol;
    red = new Vector<Object> ();
    red.add(sto_dokument);
    red.add(sifraArtikla);
    red.add(nomenNaziv);
    red.add(kol);
    red.add(malcen);
    red.add(Procedure.sifra_korisnika);
    kursorNaruceno.addRow(red);
  }

  /**
   * Appends to the sold-items cursor with the same value order as puniKursorNaruceno.
   */
  public void puniKursor(double aKol) {
    kol = aKol;
    red = new Vector<Object> ();
    red.add(sto_dokument);
    red.add(sifraArtikla);
    red.add(nomenNaziv);
    red.add(kol);
    red.add(malcen);
    red.add(Procedure.sifra_korisnika);
    kursorProdato.addRow(red);
  }

  /**
   * Delete key does nothing in this frame.
   */
  @Override
  public void deletePressed(Component aControl) {
  }

  /**
   * Only a report named "odjava", in any letter case, opens user selection; other names are
   * ignored.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    if (aReport.equalsIgnoreCase("odjava")) {
      pozoviIzborKorisnika();
    }
  }

  /**
   * Validates the document field first; on failure nothing changes, not even the logout timer or
   * table names.
   */
  public void printPressed(Component aControl) {
    /**SPASAVE POCETNE POSTAVKE ZA STORNO= PREDRACE TJ. PREDRACSE U TABELE PROMET I PROMETS*/

    if (!unosIspravanDo(txtDok)) {
      return;
    }
    // Logout timer is paused while printing and restarted later only for users with authorization
    // level 6.
    timerOdjava.stop();
    // From here to the end, lookups and the invoice query read posted documents; the names are set
    // back to predrac at the end whether or not the dialog is confirmed.
    TABELA = "promet";
    TABELAS = "promets ";
    Map<String, Object> paramsMap = new HashMap<String, Object> ();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    // Warehouse is looked up by firm and warehouse code; with no row, sklaid becomes 0 and the
    // warehouse report parameters become null.
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    this.sklaid = result ? rs.getIntAtCol("ID") : 0;
    paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : null);
    paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : null);
    paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : null);
    paramsMap.put("ime_valute", "KM");
    paramsMap.put("izv_naslov", "Poreska faktura");
    paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : null);
    paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : null);
    paramsMap.put("sifra_prs", 0);

    // Ovo je izbor opcija vezanih za polje "Fakturisao" zavisno od potreba
    boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
    int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
    SystemOut.println("--------faktura_preuzeo_iznos_" + faktura_preuzeo_iznos);
    // Option value 4 fills four signature labels; any other value fills only label1 and label2,
    // with texts chosen by whether the option is switched on.
    switch (faktura_preuzeo_iznos) {
      case 4:
        paramsMap.put("label1", "Fakturisao :");
        paramsMap.put("label3", "Robu izdao :");
        paramsMap.put("label4", "Robu prevozio :");
        paramsMap.put("label2", "Robu preuzeo :");
        break;
      default:
        paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
        paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
    }

    // Defaults are used only until the dialog returns; without confirmation nothing is printed.
    int brojRacuna = dok;
    int brojRacunaFisk = 1;
    int sifraKomitenta = sifrak;
    String nazivKomitenta = "";
    String adresaKomitenta = "";
    String mestoKomitenta = "";
    String idKomitenta = "";
    int idRacuna = prometid;
    // With a zero balance the previous document is used, for example dok 15 gives 14. Its KOMTID
    // is read and then the customer SIFRA with that ID.
    if (ukSaldo == 0.00) {
      brojRacuna = dok- 1;
      dodajUslov("SKLAID", this.sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", this.godina);
      }
      dodajUslov("VRPROM", izlaz_kasa);
      dodajUslov("DOK", brojRacuna);
      dodajUslov("PRSID", this.prsid);
       rs = findCol(TABELA, "KOMTID");
       result = !rs.isEmpty();
      int idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;
      dodajUslov("ID", idkomitenta);

      rs = findCol("komt", "SIFRA");
      result = !rs.isEmpty();
      sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
    }

    // Positional dialog arguments: warehouse ID, year only in multi-year mode, shift and date.
    ArrayList paramsF = new ArrayList();
    paramsF.add(new Integer(this.sklaid));
    if (Opcije.viseGodina) {
      paramsF.add(godina);
    }
    paramsF.add(smjena_kasa);
    paramsF.add(datum_kasa);
    int brpdv_p = 0;

    // datum_kasa must be set before this point, since its time is read here.
    IzborDokumentaKasaStoDialog idk = new IzborDokumentaKasaStoDialog(application.getMainFrame(), sifras, naziv_skla, vrsta_skla, sklaid, smjena_kasa, new java.sql.
                                                                      Date(datum_kasa.getTime()), paramsF, application);

    if (idk.execute()) {
      brojRacuna = idk.izabraniRacuni(1);
      brojRacunaFisk = idk.izabraniRacuni(2);
      sifraKomitenta = idk.izabraniKomitent();
      nazivKomitenta = idk.izabraniKomitentPodaci(1);
      adresaKomitenta = idk.izabraniKomitentPodaci(2);
      mestoKomitenta = idk.izabraniKomitentPodaci(3);
      idKomitenta = idk.izabraniKomitentPodaci(4);
      // Document type "G" maps to GR; every other value maps to IZ.
      izlaz_kasa = idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G") ? "GR" : "IZ";

      // brpdv_p starts at 0, so a promet row with BRPDV_P and PRSID 0 is inserted whenever the
      // dialog's third value is non-zero.
      if (brpdv_p != idk.izabraniRacuni(3)) {
        brpdv_p = idk.izabraniRacuni(3);
        dodajUslov("SKLAID", this.sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", brojRacuna);
        dodajUslov("PRSID", 0);
        dodajUpis("BRPDV_P", brpdv_p);
        insertTab("promet");
      }
      // Customers are filtered by firm only when customer lists are kept per firm.
      if (Opcije.komtpred) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", sifraKomitenta);
      rs = findCol("komt", "ID");
      result = !rs.isEmpty();
      int komitentId = result ? rs.getIntAtCol("ID") : 0;

      paramsMap.put("rpt_dok", brojRacuna);
      // Warehouse types M and Q are treated as retail, which changes the report and price columns
      // below.
      boolean sklaVrstaM = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);
      paramsMap.put("naziv_komitenta", nazivKomitenta);
      paramsMap.put("adresa_komitenta", adresaKomitenta);
      paramsMap.put("mesto_komitenta", mestoKomitenta);
      paramsMap.put("id_komitenta", idKomitenta);

      // Restrikcija za trgovce RAB-povrsinski rabat, RAB-akcijski rabat
      boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
      paramsMap.put("opc_akc_rabat", opcAkcRabat);

      boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
      boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
      boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
      String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");

      // Retail without discounted prices uses the retail report; otherwise the logo option picks
      // the variant. The barcode button swaps in barcode versions, and the opis and S-version
      // checks further down can override the choice again.
      String aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMaloprodaja"
          : opcija_logo ? "IzvRacuniPoreskaFakturaLogo" :
          "IzvRacuniPoreskaFaktura";
      if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")) {
        aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod" : opcija_logo ?
            "IzvRacuniPoreskaFakturaBarKodLogo" :
            "IzvRacuniPoreskaFakturaBarKod";
      }
      // Ubaceno polje napomena na poreskoj fakturi
      if (opcija_napomena) {
        // Joins non-blank OPIS1 to OPIS20 of note row 1, each followed by a newline; for example
        // "A", blank, "B" gives "A\nB\n". Stays null when there is no note row.
        String napomenaOpc = null;
        dodajUslov("SIFRA", 1);
        CursorTableModel napom = readTab("napomena");
        if (!napom.isEmpty()) {
          napomenaOpc = "";
          for (int i = 1; i < 21; i++) {
            napomenaOpc = napomenaOpc + (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + "\n" : "");
          }
        }

        paramsMap.put("napomena_opc", napomenaOpc);
        SystemOut.println(napomenaOpc);
      }
      if (opcija_logo) {
        // Logo path is built from Opcije.staragod with slashes turned into backslashes, then a gif
        // subfolder and the option's file name with .gif.
        paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
      }

      // Values follow the placeholders in order: SKLAID, GODINA only in multi-year mode, VRPROM,
      // DOK, PRSID. The same list serves both updates.
      ArrayList paramsUpdate = new ArrayList();
      paramsUpdate.add(new Integer(this.sklaid));
      if (Opcije.viseGodina) {
        paramsUpdate.add(godina);
      }
      paramsUpdate.add(izlaz_kasa);
      paramsUpdate.add(brojRacuna);
      paramsUpdate.add(this.prsid);
      // Customer ID and fiscal number are written into the chosen document before it is read back,
      // so the report joins the right customer.
      IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA, "KOMTID",
                                          " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") +
                                          " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
      IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA, "BRFISK",
                                          " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") +
                                          " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                                          paramsUpdate);
      dodajUslov("SKLAID", this.sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", this.godina);
      }
      dodajUslov("VRPROM", izlaz_kasa);
      dodajUslov("DOK", brojRacuna);
      dodajUslov("PRSID", this.prsid);
       // Document ID is re-read; 0 if not found, and the query then selects nothing.
       rs = findCol(TABELA, "ID");
       result = !rs.isEmpty();
      idRacuna = result ? rs.getIntAtCol("ID") : 0;

      dodajUslov("PROMETID", idRacuna);
       // When a description row exists for the document, its fifteen fields are passed on and the
       // report switches to a description variant.
       rs = readTab("opis");
       result = !rs.isEmpty();
      if (result) {
        paramsMap.put("opis1w", result ? rs.getStringAtCol("OPIS1") : "");
        paramsMap.put("opis2w", result ? rs.getStringAtCol("OPIS2") : "");
        paramsMap.put("opis3w", result ? rs.getStringAtCol("OPIS3") : "");
        paramsMap.put("opis4w", result ? rs.getStringAtCol("OPIS4") : "");
        paramsMap.put("opis5w", result ? rs.getStringAtCol("OPIS5") : "");
        paramsMap.put("opis6w", result ? rs.getStringAtCol("OPIS6") : "");
        paramsMap.put("opis7w", result ? rs.getStringAtCol("OPIS7") : "");
        paramsMap.put("opis8w", result ? rs.getStringAtCol("OPIS8") : "");
        paramsMap.put("opis9w", result ? rs.getStringAtCol("OPIS9") : "");
        paramsMap.put("opis10w", result ? rs.getStringAtCol("OPIS10") : "");
        paramsMap.put("opis11w", result ? rs.getStringAtCol("OPIS11") : "");
        paramsMap.put("opis12w", result ? rs.getStringAtCol("OPIS12") : "");
        paramsMap.put("opis13w", result ? rs.getStringAtCol("OPIS13") : "");
        paramsMap.put("opis14w", result ? rs.getStringAtCol("OPIS14") : "");
        paramsMap.put("opis15w", result ? rs.getStringAtCol("OPIS15") : "");
        aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : opcija_logo ?
            "IzvRacuniPoreskaFakturaOpisLogo" :
            "IzvRacuniPoreskaFakturaOpis";
      }
      // S version overrides every earlier report choice.
      if (Opcije.verzija.equalsIgnoreCase("S")) {
        aReport = "IzvRacuniPoreskaFaktura_srb";
      }
      // Retail unit price excludes VAT, for example IZNMALD 11.7, IZPDV 1.7 and KOL 2 give
      // (11.7-1.7)/2 = 5.000. Non-retail divides the full amount by quantity.
      String malcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
      String iznmald = (sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))");
      // With discounted prices, retail amounts also subtract the line discount IZNOSRAB.
      if (cena_minus_rabat) {
        malcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
        iznmald = (sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))");
      }
      // Retail without discounted prices, outside the S version, uses the stored unit price: two
      // decimals with a fiscal till, otherwise three.
      if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {

        malcen = opcKasaFiskal ?  "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";
        iznmald = "(ROUND(PS.IZNMALD,2))";
      }
      String opcFiskRacun = opcKasaFiskal ? ",P.BRFISK " : ",P.BRFISK  ";
      ArrayList params = new ArrayList();
      params.add(new Integer(idRacuna));
      // Selects one document by ID with its lines in RBR order. Left joins keep lines whose
      // article, customer or other joined row is missing. When the discount is already in the
      // price, RABVEL and IZNOSRAB become zero so it is not shown twice.
      String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," +
          malcen + " MALCEN," +
          iznmald +
          "IZNMALD,P.VALUTA," +
          (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") +
          " (" +
          (cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") +
          ") IZNOSRAB,POR.SIFRA  SIFPOR," +
          "PS.SIFKOR,P.DPOR, " +
          "(ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
          "P.OPIS, " +
          "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
          "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC" +
          ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
          "P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS" +
          opcFiskRacun +
          " FROM " + TABELA + " as P " +
          " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS." + TABELA + "ID" +
          " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
          " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
          " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
          " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
          " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
          " where P.ID = ? " +
          " order BY PS.RBR ";
      CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);

      // Type G outside the S version prints directly. Otherwise a bank-account form opens, with a
      // fiscal-receipt note except for the "PDV povrat" button.
      if (idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {
        new PokreniReport(aReport, cursor, paramsMap, application);
      }
      else {

        IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport,
            "Račun", cursor, paramsMap,
            idk.buttonNamePressed.equalsIgnoreCase("PDV povrat") ? "" : "Po fiskalnom računu broj:" + brojRacunaFisk, true, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);
        application.showFrame(form);
      }
    // Runs after the current event on the Swing thread. It removes the moving frame if one was
    // opened and restarts the logout timer for level 6. It is queued only on the confirmed path.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (prometKasaStoTouchPremjestanje != null) {
          application.getDesktop().remove(prometKasaStoTouchPremjestanje);
        }
        if (Procedure.kor_ovlascenje1 == 6) {
          timerOdjava.start();
        }
      }
    });
    }
    // Names are restored for the till's pre-invoice tables and the document type is left as RZ.
    TABELA = "predrac";
    TABELAS = "predracs ";
    izlaz_kasa = "RZ";
  }
}
