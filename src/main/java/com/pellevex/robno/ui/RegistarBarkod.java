/*
 * Maintains the bar codes (vrsta B) and catalog numbers (vrsta K) of one article in table bar_kod,
 * in a registry frame. The user types a code and its kind, and in the boutique option also a
 * series; series checking splits the series into color and size. onShow lists every code of the
 * article and configureTable sizes those columns. saEkrana copies the screen into the fields, and
 * unosIspravanDo validates them field by field. citanje, upis and brisanje read, write and delete
 * rows, and upis and brisanje also keep the article's own BAR_KOD or KATBROJ column in nomen in
 * step. Each database call is preceded by the dodajUslov (condition) and dodajUpis (value) calls
 * meant for it, so the order of these groups matters.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarBarkod extends RegistarFrame {

  private static final long serialVersionUID = -4255821557716224068L;

  /**
   * Holds the state of the row being edited. saEkrana fills it from the screen, citanje fills it
   * from the database, and upis and brisanje use it.
   */
  private String kod = "";
  private String vrsta = "";
  /**
   * Database ID of the article in nomen. upis and brisanje look it up from sifran, and it stays 0
   * when no nomen row matches.
   */
  private int nomenid = 0;
  private int sifran = 0;
  private String serija = "";
  private String boja = "";
  private String velicina = "";

  private JTextField txtKod;
  private JTextField txtVrsta;

  private JTextField txtSifran;
  private JTextField txtSifranNatpis;

  private JTextField txtSerija;
  private JTextField txtBoja;
  private JTextField txtBojaNatpis;
  private JTextField txtVelicina;

  /**
   * Java runs field initializers after the superclass constructor returns, so any value set here
   * during super(aApp) is reset to false. Each constructor therefore computes it again after
   * super.
   */
  boolean kataloski_prikaz_duplikati = false;
  boolean opcija_butik = Opcija.ukljuceno(Opcija.BUTIK);

  private DBTableModel mdlSpisak;

  /**
   * Konstruktor bez odabranog artikla
   * 
   * @param aApp
   */
  public RegistarBarkod(Application aApp) {
    super(aApp);

    setTitle("Registar bar-kod");

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    // Duplicates are allowed only when catalog display is on with version 1 (the option value 1.0
    // casts to 1), or whenever Dodatak.darko_str() is true. When allowed, several articles may
    // share one catalog number (see upis).
    boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
    int kataloski_verzija =
        (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
    kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
    if (Dodatak.darko_str()) {
      kataloski_prikaz_duplikati = true;
    }
    pack();
    // Only the constructor without a chosen article moves focus to the code field; the other two
    // leave focus where the base frame puts it.
    SwingUtil.setFocusTo(txtKod, true);
  }

  /**
   * Konstruktor za odabrani artikal
   * 
   * @param aApp
   * @param aSifran
   * @param aNaziv
   */
  public RegistarBarkod(Application aApp, int aSifran, String aNaziv) {
    super(aApp);
    setTitle("Registar bar-kod");

    // sifran is shown in the read-only article field so that saEkrana can parse it back from there
    // later.
    sifran = aSifran;
    txtSifranNatpis.setText(aNaziv);
    txtSifran.setText("" + sifran);

    // With TECDOC on, unosIspravanDo accepts only K, so K is filled in beforehand.
    if (Opcija.ukljuceno(Opcija.TECDOC)) {
      txtVrsta.setText("K");
    }

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
    int kataloski_verzija =
        (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
    kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;

    if (Dodatak.darko_str()) {
      kataloski_prikaz_duplikati = true;
    }

    pack();
  }

  /**
   * Konstruktor za odabrani artikal i seriju
   * 
   * @param aApp
   * @param aSifran
   * @param aNaziv
   * @param aSerija
   */
  public RegistarBarkod(Application aApp, int aSifran, String aNaziv, String aSerija) {
    super(aApp);
    setTitle("Registar bar-kod");

    sifran = aSifran;
    txtSifranNatpis.setText(aNaziv);
    txtSifran.setText("" + sifran);

    serija = aSerija;
    txtSerija.setText("" + serija);

    // A series is given, so the code is assumed to be a bar code (B).
    txtVrsta.setText("B");

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
    int kataloski_verzija =
        (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
    kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;

    if (Dodatak.darko_str()) {
      kataloski_prikaz_duplikati = true;
    }

    // Checks the given series against the article and fills the color and size fields before the
    // window is packed.
    citajButik();
    pack();
  }

  /**
   * Inicijalizuje komponente ekrana
   */
  protected void initComponents() {
    boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
    int kataloski_verzija =
        (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);

    kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;

    if (Dodatak.darko_str()) {
      kataloski_prikaz_duplikati = true;
    }

    // Read again here because layoutComponents and the field setup below depend on it.
    opcija_butik = Opcija.ukljuceno(Opcija.BUTIK);

    /* KOD, dužina: 15 ili 20 */
    txtKod = SwingUtil.createSelectAllTextField(120, true);
    // Code length is 20 characters when Dodatak.trend() is true, otherwise 15.
    txtKod.setDocument(new StringDocument(Dodatak.trend() ? 20 : 15));
    txtKod.addFocusListener(new ProveraUnosaListener(this));

    /* Serija, dužina: 255 */
    txtSerija = SwingUtil.createSelectAllTextField(120, true);
    txtSerija.addFocusListener(new ProveraUnosaListener(this));
    txtSerija.setDocument(new StringDocument(255));
    // čitanje svih podataka za šifru
    txtSerija.addFocusListener(new SviPodaciZaSifruListener(this));

    /* Vrsta, dužina: 1 */
    txtVrsta = SwingUtil.createSelectAllTextField(20, true);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new StringDocument(1));
    // Leaving the kind field triggers the tab-driven read in addition to the input check added
    // above.
    txtVrsta.addFocusListener(new CitanjaPoTab2Listener(this));
    // Tab from the kind field goes straight to the first button of pnlButtons, skipping the
    // read-only fields.
    txtVrsta.setNextFocusableComponent(pnlButtons.getComponent(0));

    txtSifran = SwingUtil.createReadOnlyTextField(50);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(291);
    
    txtBoja =  SwingUtil.createReadOnlyTextField(50);
    txtBojaNatpis =  SwingUtil.createReadOnlyTextField(180);
    txtVelicina =  SwingUtil.createReadOnlyTextField(55);
  }

  /**
   * Checks a boutique series and splits it into color and size. Runs only with BUTIK on and a
   * non-empty serija, using serija as last set, from the screen or a constructor.
   */
  void citajButik() {
    if (!Opcija.ukljuceno(Opcija.BUTIK) || serija.length() == 0) {
      return;
    }

    // Finds the article's nomen row by the ID that Procedure.nadjiNomenId returns for sifran. It
    // is used only to get its factory number FAB_BROJ.
    dodajUslov("ID", Procedure.nadjiNomenId("" + sifran));

    CursorTableModel rs = readTab("nomen");

    // With no nomen row, fab_broj is empty.
    String fab_broj = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";

    // A series must begin with the article's factory number. Otherwise the field is cleared and
    // focus returns to it so the user must type it again.
    if (!serija.startsWith(fab_broj)) {
      SwingUtil.prikaziNeispravanUnos(this,
          Nazivi.Unijeli(false) + " ste serijski broj koji ne odgovara ovom artiklu!");
      // Ako je serija pogrešna, obriši je
      txtSerija.setText("");
      SwingUtil.setFocusTo(txtSerija, true);
      return;
    }

    // At least three characters must follow the factory number, because those three are the color
    // code.
    if (serija.length() - fab_broj.length() < 3) {
      SwingUtil.prikaziNeispravanUnos(this,
          Nazivi.Unijeli(false) + " ste serijski broj koji ne ne sadrži ispravnu boju!");
      // Ako je serija pogrešna, obriši je
      txtSerija.setText("");
      SwingUtil.setFocusTo(txtSerija, true);
      return;
    }

    // prve tri pozicije posle fabričkog broja su boja, ostatak je veličina
    if (serija.length() - fab_broj.length() > 2) {

      // koristi boja da nadje postoji li u tabeli boja
      SystemOut.println("serija " + serija);
      SystemOut.println("serija.replace(fab_broj, ) " + serija.replace(fab_broj, ""));
      SystemOut.println(
          "serija.replace(fab_broj, ).substring(0, 3) " + serija.replace(fab_broj, "").substring(0, 3));

      // Example: FAB_BROJ "AB12" and series "AB12RED42" give remainder "RED42", so "RED" is looked
      // up in table boja.
      dodajUslov("SIFRA", serija.replace(fab_broj, "").substring(0, 3));

      rs = readTab("boja");

      // An unknown color code opens the color registry with that code preset, and the color and
      // size fields are left unchanged.
      if (rs.isEmpty()) {
        //pozovi boje
        application.showFrame( new RegistarBoja(application, serija.replace(fab_broj, "").substring(0, 3)));
      }else {
        boja = serija.replace(fab_broj, "").substring(0, 3);
        // Continuing the example, removing "RED" from "RED42" leaves size "42". replace removes
        // every occurrence of the color code, not just the leading one.
        velicina = serija.replace(fab_broj, "").replace(boja, "");

        txtBoja.setText(boja);
        txtBojaNatpis.setText(rs.getStringAtCol("NAZIV"));
        txtVelicina.setText(velicina);
      }
      
    }
  }

  /**
   * Postavlja komponente na ekran
   */
  protected void layoutComponents(Container aContainer) {
    /* Kreiraj kontejner */
    JPanel content = createGridPane(0, 1);

    JPanel row = createFlowPane();
    // With BUTIK on the label columns are 150 wide so that all three rows line up, and the series
    // field sits between the code and the kind.
    row.add(SwingUtil.createJLabel("Bar kod:", opcija_butik ? 150 : 50));
    row.add(txtKod);

    if (opcija_butik) {
      row.add(SwingUtil.createJLabel("Serija:", 40));
      row.add(txtSerija);
    }

    row.add(SwingUtil.createJLabel("Vrsta:", opcija_butik ? 40 : 200));
    row.add(txtVrsta);
    content.add(row);

    
    // The color and size row exists only with BUTIK on; its fields are read-only and are filled by
    // citajButik or onItemSelect.
    if (opcija_butik) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Boja:", opcija_butik ? 150 : 50));
      row.add(txtBoja);
      row.add(txtBojaNatpis);
      row.add(SwingUtil.createJLabel("Veličina:", 55));
      row.add(txtVelicina);
      content.add(row);
    }

    
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal: ", opcija_butik ? 150 : 50));
    row.add(txtSifran);
    row.add(txtSifranNatpis);

    if (opcija_butik) {
      row.add(SwingUtil.createJLabel("", 100));
    }
    content.add(row);

    /* Stavi kontejner u pocetni ekran */
    aContainer.add(content);
  }

  /**
   * Učitava dodatne podatke za liste
   */
  @Override
  public void onShow() {
    // lista bar-kodova za odabrani artikal
    String opcN = Opcije.nomenpred ? " AND SIFRAP=? " : "";
    // Parameters go in the order of the placeholders: the article code, then the company code when
    // nomenpred is on.
    ArrayList<Object> params = new ArrayList<>();
    params.add(sifran);
    if (Opcije.nomenpred) {
      params.add(Procedure.sifra_preduzeca);
    }

    // The column order Kod, Sifran, Naziv, Vrsta, then Serija, Boja_sifra, Boja_naziv, Velicina is
    // what onItemSelect relies on when it reads columns by index 0 to 7. Size is the series with
    // the factory number and then the color code removed, and color is joined on the first three
    // characters left after removing the factory number.
    String SQL_LIST = "select B.KOD as 'Kod', N.SIFRA as 'Sifran', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta' "
        + (opcija_butik ? ", B.SERIJA as 'Serija', " + "BO.SIFRA Boja_sifra, "
            + "BO.NAZIV Boja_naziv,  " + ""
            + "REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')"
            + "Velicina " :
        "") + " from bar_kod as B"

        + " LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID "
        + (opcija_butik ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
        + " WHERE N.SIFRA = ? " + opcN + " order by N.SIFRA, B.KOD";
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  /**
   * Sredjuje izgled tabele
   */
  @Override
  protected void configureTable() {
    // Before any query has run the model has no columns, so there is nothing to size.
    if (mdlSpisak.getColumnCount() == 0) {
      return;
    }

    SwingUtil.setColumn(tblSpisak, "Kod", 40, 70, 150);
    // The overload with two names shows the column under the second one, here ŠifraN.
    SwingUtil.setColumn(tblSpisak, "Sifran", "ŠifraN", 10, 30, 60);
    SwingUtil.setColumn(tblSpisak, "Naziv", 80, 110, opcija_butik ? 300 : 500);
    SwingUtil.setColumn(tblSpisak, "Vrsta", 10, 30, 60);

    if (opcija_butik) {
      SwingUtil.setColumn(tblSpisak, "Serija", 60, 120, 150);
      SwingUtil.setColumn(tblSpisak, "Velicina","Veličina", 10, 30, 50);
      SwingUtil.setColumn(tblSpisak, "Boja_sifra","Boja šifra", 10, 30, 70);
      SwingUtil.setColumn(tblSpisak, "Boja_naziv","Boja naziv", 20, 50, 90);
    }

    super.configureTable();
  }

  /**
   * Iz komponenti na ekranu u člaove klase
   */
  @Override
  public void saEkrana() {
    kod = txtKod.getText().trim();
    vrsta = txtVrsta.getText().trim();

    if (opcija_butik) {
      serija = txtSerija.getText().trim();
      boja = txtBoja.getText().trim();
      velicina = txtVelicina.getText().trim();
    }

    // The article field is read-only, so it holds the number set by a constructor; text that is
    // not a number gives 0.
    sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
  }

  /**
   * Iz članova klase u komponente na ekranu
   */
  public void naEkran() {
    // Writes nothing when no record was found, so the fields keep whatever text they hold.
    if (slogPronadjen) {
      txtKod.setText(slogPronadjen ? kod : "");
      txtVrsta.setText(slogPronadjen ? vrsta : "");

      if (opcija_butik) {
        txtSerija.setText(slogPronadjen ? serija : "");
        txtBoja.setText(slogPronadjen ? boja : "");
        txtVelicina.setText(slogPronadjen ? velicina : "");
      }
    }
  }

  /**
   * Vrši kontrolu ispravnosti unosa
   */
  public boolean unosIspravanDo(Component aControl) {
    // Validation runs on values freshly copied from the screen.
    saEkrana();

    // Checks run in screen order. Leaving a field validates only the fields before it, so leaving
    // the code or series field always passes.
    if (aControl == txtSerija) {
      return true;
    }

    if (aControl == txtKod) {
      return true;
    }

    // Every field after the code requires a code. Example: leaving the kind field with an empty
    // code reports the code and moves focus back to it.
    if (kod.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru bark-koda.");
      SwingUtil.setFocusTo(txtKod, true);
      return false;
    }

    if (aControl == txtVrsta) {
      return true;
    }

    if (vrsta.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu bar-koda.");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }

    // With TECDOC on only K passes. Without it B or K pass, in any letter case, because of
    // equalsIgnoreCase.
    if (Opcija.ukljuceno(Opcija.TECDOC) && !vrsta.equalsIgnoreCase("K")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite za kataloški broj K !");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }

    if (!vrsta.equalsIgnoreCase("B") && !vrsta.equalsIgnoreCase("K")) {
      SwingUtil.prikaziNeispravanUnos(this, "Za bar kod unesite B ili za kataloški broj K !");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }

    return true;
  }

  /**
   * Želi potvrdu pre brisanja i prikazuje kod
   */
  @Override
  public void deletePressed(Component aControl) {
    // Reads the row by the typed code first so that the confirmation can name it. When nothing is
    // found the delete stops without a message.
    citanje();

    if (!slogPronadjen) {
      return;
    }

    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Bar-kod \"" + kod + "\"");
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }

  /**
   * Stampanje svih bar-koda
   */
  public void printPressed(Component aControl) {
    ArrayList<Object> params = new ArrayList<>();
    params.add(sifran);
    if (Opcije.nomenpred) {
      params.add(Procedure.sifra_preduzeca);
    }

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

    // Same query as onShow except for the color name alias BOJA_NAZ and the qualified N.SIFRAP;
    // the params list above fills its placeholders in the same order.
    String SQL_REPORT = "select B.KOD as 'Kod', N.SIFRA as 'Sifran', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta' "
        + (opcija_butik
            ? ", B.SERIJA  as 'Serija', " + "BO.SIFRA BOJA_SIFRA, "
                + "BO.NAZIV BOJA_NAZ,  "+"REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina " : "")
        + " from bar_kod as B"

        + " LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID "
        + (opcija_butik ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
        + " WHERE N.SIFRA = ? " + (Opcije.nomenpred ? " AND N.SIFRAP=? " : "")
        + " order by N.SIFRA, B.KOD";

    StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarBarkod", getTitle());

    if (sd.execute()) {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      // The boutique report RegistarBarkodBoja gets the extra series, color and size columns. The
      // print title comes from the dialog and is passed as izv_naslov.
      new PokreniReport(opcija_butik ? "RegistarBarkodBoja" : "RegistarBarkod", SQL_REPORT, params,
          paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

  }

  /**
   * Čitanje sloga iz tabele bar_kod po kodu
   */
  @Override
  public boolean citanje() {
    saEkrana();

    // The row is looked up by code alone, so vrsta and serija come from the first match that
    // readTab returns.
    dodajUslov("KOD", kod);

    CursorTableModel rs = readTab("bar_kod");

    slogPronadjen = !rs.isEmpty();

    vrsta = slogPronadjen ? rs.getStringAtCol("VRSTA") : "";

    // citajButik checks the series typed on the screen, and only afterwards is serija replaced by
    // the value stored in the row.
    if (opcija_butik) {
      citajButik();
      serija = slogPronadjen ? rs.getStringAtCol("SERIJA") : "";
    }

    return slogPronadjen;
  }

  /**
   * Ubacuje slog u tabele bar-kod i nomen
   */
  public boolean upis() {
    
    // When SINHRONIZACIJA is described as BEZSIFRI, codes can be opened only at head office, so
    // nothing is written.
    if(Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")) {
      SwingUtil.prikaziNeispravanUnos(this,
          "Barkod se otvara u centrali!");
      SwingUtil.setFocusTo(txtKod, true);
      return false;
    }

    // prvo proveravamo da li je bar-kod već iskorišten za drugi artikal
    if (vrsta.equalsIgnoreCase("B")) {
      ArrayList<Object> params = new ArrayList<>();

      params.add(kod);
      params.add(vrsta);

      if (Opcije.nomenpred) {
        params.add(Procedure.sifra_preduzeca);
      }

      // Looks for the same code and kind, limited to the current company's articles when nomenpred
      // is on.
      CursorTableModel rsKod = DataCollector.vratiKursorZa(
          "SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? " + (Opcije.nomenpred
              ? " AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)" : ""),
          params);

      if (!rsKod.isEmpty()) {
        dodajUslov("ID", rsKod.getIntAtCol("NOMENID"));

        rsKod = readTab("nomen");

        // Saving fails only when the existing code belongs to an article with a different code.
        // Saving the same code again for the same article goes on to the write below.
        if (!rsKod.isEmpty() && rsKod.getIntAtCol("SIFRA") != sifran) {
          // drugi artikal

          SwingUtil.prikaziNeispravanUnos(this,
              "Uneseni bar-kod je već iskorišten za artikl :" + rsKod.getIntAtCol("SIFRA") + "!");
          SwingUtil.setFocusTo(txtKod, true);
          return false;
        }
      }

    }

    // preduzece
    if (Opcije.nomenpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }

    dodajUslov("SIFRA", sifran);

    CursorTableModel rs = findCol("nomen", "ID");

    // nomenid stays 0 when the article code has no nomen row.
    nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // For bar codes the article, code and series identify the row and only VRSTA is written. For
    // catalog numbers the code, kind and series identify it, and NOMENID is either part of the key
    // or the written value.
    if (vrsta.equalsIgnoreCase("B")) {
      dodajUslov("NOMENID", nomenid);
      dodajUslov("KOD", kod);

      if (opcija_butik) {
        dodajUslov("SERIJA", serija);
      }

      dodajUpis("VRSTA", vrsta);

    } else {
      dodajUslov("KOD", kod);
      dodajUslov("VRSTA", vrsta);

      if (opcija_butik) {
        dodajUslov("SERIJA", serija);
      }

      // ukoliko je definisan kataloski_prikaz_duplikati dozvoljava se 2 ili više artikala da imaju
      // iste kataloske brojeve
      if (kataloski_prikaz_duplikati) {
        dodajUslov("NOMENID", nomenid);
      } else {
        dodajUpis("NOMENID", nomenid);
      }

    }

    // Records which user wrote the row.
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

    boolean result = insertTab("bar_kod");

    // Unless Dodatak.trend() is true, the article's own row in nomen gets the code as BAR_KOD for
    // B or KATBROJ for K. The returned result is then that of the nomen write.
    if (!Dodatak.trend()) {
      dodajUslov("ID", nomenid);
      dodajUpis(vrsta.equalsIgnoreCase("B") ? "BAR_KOD" : "KATBROJ", kod);
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);
      result = insertTab("nomen");
    }

    return result;
  }

  /**
   * Briše slog iz tabele bar_kod i ažurira bar-kod u tabeli nomen
   */
  public boolean brisanje() {
    if (Opcije.nomenpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }

    dodajUslov("SIFRA", sifran);

    CursorTableModel rs = findCol("nomen", "ID");

    // nomenid is 0 when no nomen row matches the article code.
    nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    if (Dodatak.trend()) {
      // dobavi podatke o kataloskom broju iz nomena po id
      dodajUslov("ID", nomenid);
      CursorTableModel rsNomen = findCol("nomen", "KATBROJ");

      String katBroj = !rsNomen.isEmpty() ? rsNomen.getStringAtCol("KATBROJ") : "";
      // With trend on, a catalog number that equals the article's KATBROJ in nomen, ignoring case,
      // cannot be deleted here.
      if (katBroj.equalsIgnoreCase(kod)) {
        SwingUtil.prikaziNeispravanUnos(this,
            "Nije moguće obrisati kataloški broj jer je evidentiran na registru artikala!");
        SwingUtil.setFocusTo(txtKod, true);
        return false;
      }
    }

    // Outside these cases the delete matches only KOD and VRSTA, with no article condition,
    // unless duplicate catalog numbers are allowed.
    if (vrsta.equalsIgnoreCase("B") || Dodatak.trend() || Dodatak.pass() || kataloski_prikaz_duplikati) {
      dodajUslov("NOMENID", nomenid);
      dodajUslov("KOD", kod);
      dodajUslov("VRSTA", vrsta);
    } else {
      dodajUslov("KOD", kod);
      dodajUslov("VRSTA", vrsta);
    }

    // For bar codes this result is replaced below by the result of the nomen write.
    boolean result = deleteTab("bar_kod");

    // ako se briše bar kod, u nomen se upisuje preostali bar-kod artikla (ili prazno)
    if (vrsta.equalsIgnoreCase("B")) {
      dodajUslov("VRSTA", vrsta);
      dodajUslov("NOMENID", nomenid);
      // After a bar code is deleted, another bar code left for the article, if any, becomes the
      // article's BAR_KOD; otherwise BAR_KOD is set to an empty string.
      rs = findCol("bar_kod", "KOD");

      dodajUslov("ID", nomenid);
      dodajUpis("BAR_KOD", !rs.isEmpty() ? rs.getStringAtCol("KOD") : "");
      result = insertTab("nomen");
    }

    return result;
  }

  /**
   * Ponovno pozicionira tabelu i polja
   */
  @Override
  public void posleUspeleAkcije() {
    // Reloads the list so it shows the row just written or deleted.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    // Marker za ponovni unos
    SwingUtil.setFocusTo(txtKod, true);
  }

  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Indexes follow the SELECT order in onShow: 0 Kod, 3 Vrsta, and with BUTIK on 4 Serija, 5
    // color code, 6 color name, 7 size.
    txtKod.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    txtVrsta.setText(mdlSpisak.getValueAt(aRow, 3).toString());

    if (opcija_butik) {
      // The LEFT JOINs can return null for series, color or size, which Objects.toString turns
      // into an empty string.
      txtSerija.setText(Objects.toString(mdlSpisak.getValueAt(aRow, 4), ""));
      txtBoja.setText(Objects.toString(mdlSpisak.getValueAt(aRow, 5), ""));
      txtBojaNatpis.setText(Objects.toString(mdlSpisak.getValueAt(aRow, 6), ""));
      txtVelicina.setText(Objects.toString(mdlSpisak.getValueAt(aRow, 7), ""));
    }

    if (aEditMode) {
      // minimizuj broj Taba pri unosu na više objekata
      SwingUtil.setFocusTo(txtVrsta, true);
    } else {
      // ako si u pregledu, daj informaciju o odabranom artiklu
      SviPodaciZaSifruListener.odreagujZa(txtVrsta);
    }
  }
}
