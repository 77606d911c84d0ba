/*
 * Imports fixed-width sales records for one pump object into the promet and promets tables. The
 * user types a pump code. Validation then looks up that pump's two warehouse codes and its
 * location folder, shows them in read-only fields, and checks the date range. The single button
 * runs printPressed, which can fetch PrInfo plus the warehouse-1 code plus .zip over FTP with
 * credentials from the ftp table, unzips it under the location's TXT folder and reads the text
 * file line by line. Each line inside the date range becomes one promet header and one promets
 * item, with catalogue, tax, warehouse and partner ids resolved by table lookups. printPressed
 * depends on the values validation wrote into the read-only fields, because saEkrana reads them
 * back from there.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Prepis podataka iz tekstualnog fajla
 * 
 */
public class PrijemIzTxtZP extends IzvjestajFrame {

  private static final long serialVersionUID = 1L;

  // --------------------------- Polja tipa JTextField -------------------------
  private JTextField txtPumpa, txtPumpaNatpis, txtSifras1, txtSifras1Natpis,
      txtSifras2, txtSifras2Natpis, txtDatumOd, txtDatumDo, txtLokacija;

  /**
   * godina is the company year taken at construction. The other three hold codes parsed from the
   * screen, and they are 0 when a field is blank or not a number.
   */
  private int godina = 0, pumpa = 0, sifras1 = 0, sifras2 = 0;

  /**
   * A null date means the text did not parse, and validation treats that as no date entered.
   */
  private Date datumOd = null, datumDo = null;

  /**
   * Database ids of the two warehouses, resolved from sifras1 and sifras2 in skla. A value of 0
   * means no row was found.
   */
  private int sklaid1 = 0, sklaid2 = 0;

  /**
   * Base folder of the pump. The ZIP and TXT subfolders used by the import are built under it.
   */
  private String lokacija = " ";

  /**
   * Konstruktor
   * 
   * @param aApp
   *          Application
   */
  public PrijemIzTxtZP(Application aApp) {
    super(aApp);
    setTitle("Prepis u tekstualni fajl");
    // Read once here and later sent as the GODINA condition, but only when Opcije.viseGodina is
    // set.
    godina = Procedure.godina_preduzeca;
    pack();
  }

  /**
   * Inicijalizacija prvog panela
   */
  protected void initComponents() {
    txtPumpa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);

    txtPumpa.setDocument(new NumberDocument(3));
    txtPumpa.addFocusListener(new ProveraUnosaListener(this));
    txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
    txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa,
        txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));

    txtPumpa.addKeyListener(new BrowseListener(txtPumpa, "PUMPA", "SIFRA",
        "NAZIV", application, "registar.pumpe"));

    // The warehouse and location fields are read-only because unosIspravanDo fills them from the
    // pump row, so their content always comes from the database.
    txtSifras1 = SwingUtil.createReadOnlyTextField(35);
    txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);

    txtSifras2 = SwingUtil.createReadOnlyTextField(35);
    txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);

    txtLokacija = SwingUtil.createReadOnlyTextField(320);

    txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

    txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
  }

  /**
   * Rasporedjuje komponente u desni dio prvog panela
   * 
   * @param aContainer
   *          aContainer Container
   */
  protected void layoutComponentsEast(Container aContainer) {

  }

  /**
   * Rasporedjuje komponente u gornji dio prvog panela
   * 
   * @param aContainer Container
   */
  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(5, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Objekat:", 58));
    row.add(txtPumpa);
    row.add(txtPumpaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište1:", 58));
    row.add(txtSifras1);
    row.add(txtSifras1Natpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište2:", 58));
    row.add(txtSifras2);
    row.add(txtSifras2Natpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija:", 58));
    row.add(txtLokacija);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 58));
    row.add(txtDatumOd);

    row.add(SwingUtil.createJLabel("do:", 15));
    row.add(txtDatumDo);
    content.add(row);

    aContainer.add(content);
  }

  /**
   * Instalira dugmad
   * 
   * @param aContainer Container
   */
  protected void layoutComponentsSouth(Container aContainer) {
    JPanel content = createGridPane(1, 1);
    // The label passed here is the string that printPressed compares aName against to decide
    // whether to download over FTP, so both must change together.
    content.add(createButton(new IzvStampaPodatakaAction(this,
        "Prijem podataka", "")));
    aContainer.add(content);

  }

  /**
   * Rasporedjuje komponente u lijevi dio prvog panela
   * 
   * @param aContainer Container
   */
  protected void layoutComponentsWest(Container aContainer) {

  }

  /**
   * iscitava vrijednosti sa ekrana
   */
  @Override
  public void saEkrana() {
    // Blank or non-numeric codes become 0 and the location is trimmed. This overwrites any codes
    // and ids set earlier, so callers re-run their lookups after it.
    pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
    sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
    sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
    lokacija = txtLokacija.getText().trim();
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
  }

  /**
   * Metoda koja se poziva nakon unosa vrijednosti u pojedino polje, u objekt se
   * zapisuje unesena vrijednost
   * 
   * @param aControl Component
   * @return unos uspjesan ili ne
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {

    // Checks are staged by the control being left. For txtPumpa nothing is checked, for txtDatumOd
    // checking stops after the warehouses, and for txtDatumDo it stops after the start date. Any
    // other control runs every check.
    if (aControl == txtPumpa)
      return true;
    saEkrana();

    if (pumpa == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe!");
      SwingUtil.setFocusTo(txtPumpa, true);
      return false;
    }

    // The pump row replaces the codes and the location read by saEkrana. When no row exists, the
    // result is codes 0 and an empty location.
    dodajUslov("SIFRA", pumpa);
    CursorTableModel rs = readTab("pumpa");
    sifras1 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS1") : 0;
    sifras2 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS2") : 0;
    lokacija = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";

    txtLokacija.setText(lokacija);

    // Each warehouse is searched within the current company. Its code and name fields are
    // rewritten from the found row, or cleared when nothing is found.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras1);

    rs = readTab("skla");
    sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    txtSifras1Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
    txtSifras1.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRA") + "" : "");

    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras2);

    rs = readTab("skla");
    sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    txtSifras2Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
    txtSifras2.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRA") + "" : "");

    // Warehouse 1 is checked before warehouse 2, so only the first missing one is reported and
    // receives focus.
    if (sklaid1 == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
          "Ne postoji skladište pumpe pod tom šifrom!");
      SwingUtil.setFocusTo(txtSifras1, true);
      return false;
    }

    if (sklaid2 == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
          "Ne postoji skladište prodavnice pod tom šifrom!");
      SwingUtil.setFocusTo(txtSifras2, true);
      return false;
    }

    if (aControl == txtDatumOd)
      return true;

    if (datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }

    if (aControl == txtDatumDo)
      return true;

    if (datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }

    // Only a start strictly after the end is rejected. For example, 05.03. to 05.03. passes.
    if (datumOd.after(datumDo)) {
      SwingUtil.prikaziNeispravanUnos(this,
          "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }

    return true;
  }

  @Override
  public void onShow() {

  }

  public void printPressed(Component aControl, String aName, String aReport) {
    String server = "", username = "", password = "";
    // Re-reads the screen, including the warehouse codes and location that validation put into the
    // read-only fields.
    saEkrana();

    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras1);

    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    sklaid1 = result ? rs.getIntAtCol("ID") : 0;

    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras2);
    rs = readTab("skla");
    result = !rs.isEmpty();
    sklaid2 = result ? rs.getIntAtCol("ID") : 0;

    // The download runs only for this action name. Otherwise the method goes straight to unzipping
    // whatever archive is already in the location's ZIP folder.
    if (aName.equalsIgnoreCase("Prijem podataka")) {
      String filenameFtp = "";

      // -------------------IZ FTP SERVERA SKIDA NA
      // KOMPJUTER------------------//
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      // With no ftp row for the company, the method returns without unzipping, importing or
      // showing any message.
      CursorTableModel ctm = readTab("ftp");
      result = !ctm.isEmpty();
      if (!result)
        return;
      server = result ? ctm.getStringAtCol("SERVER") : "";
      username = result ? ctm.getStringAtCol("USERNAME") : "";
      password = result ? ctm.getStringAtCol("PASSWORD") : "";
      // For example, with sifras1 7 and location C:/X, the local name is PrInfo7.zip and the
      // remote path is C:/X/ZIP/PrInfo7.zip.
      filenameFtp = "PrInfo" + sifras1 + ".zip";

      String local_file = filenameFtp;
      String remote_file = lokacija + "/ZIP/PrInfo" + sifras1 + ".zip";

      String command1 = "-b";

      String[] commands = new String[] { command1, server, username, password };
      String[] commands2 = new String[] { local_file, remote_file };
      ConnFtp ftp_con = new ConnFtp(commands, commands2);

      // Only the constructor is called before the error flag is read. If the flag is set, the
      // import stops here with a notice and the local files are left untouched.
      if (ftp_con.error) {
        SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
        return;
      }
    }

    // The archive path is resolved to an absolute one, which goes against the working directory
    // when the location is relative. It is extracted into the TXT folder, where the text file of
    // the same base name is expected.
    String filename = new File(lokacija + "/ZIP/PrInfo" + sifras1 + ".zip")
        .getAbsolutePath();
    UnZipDirectory1.unzipDir(filename, lokacija + "/TXT/");
    String lokacijaF = lokacija + "/TXT/PrInfo" + sifras1 + ".txt";

    File filePodaci = new File(lokacijaF);
    String podaci = "";
    int rbr = 0;

    // A missing or empty text file leaves podaci empty. The loop then runs no pass, but the
    // completion message is still shown.
    if (filePodaci.exists() && filePodaci.length() > 0) {
      filePodaci.setExecutable(true);
      filePodaci.setWritable(true);
      podaci = FileRead.readFile(lokacijaF);
      if (!podaci.endsWith("\n")) podaci += "\n";
    }

    // pom_Podaci is the working copy that loses one line per pass. podaci stays whole so the loop
    // bound does not change.
    String pom_Podaci = podaci;

    String red_tabela;
    SystemOut.println("podaci+" + podaci);

    // Each pass cuts one line off the front of pom_Podaci, so the counter does not track position.
    // The loop ends through the assignment to d once only one newline is left. A missing final
    // newline was added at reading, and an empty file gives -1 here, so nothing runs.
    for (int d = 0; d < podaci.lastIndexOf("\n"); d++) {
      red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
      // A line longer than 211 characters keeps its length, and everything past offset 211 is
      // ignored.
      red_tabela = String.format("%-211s", red_tabela);
      SystemOut.println("red_tabela+" + red_tabela);

      // Records are fixed-width. Offsets are zero-based and the end is exclusive, and a shorter
      // line is padded with spaces to 211 characters. Characters 163 to 203 are not read.
      String pp_sifrasw = red_tabela.substring(1, 2).trim();
      String dokw = red_tabela.substring(2, 8).trim();
      String dpow = red_tabela.substring(8, 18).trim();
      String sifrakw = red_tabela.substring(18, 23).trim();
      String racunw = red_tabela.substring(23, 38).trim();
      String datumrw = red_tabela.substring(38, 48).trim();
      String izndw = red_tabela.substring(48, 58).trim();
      String ulpdvw = red_tabela.substring(58, 68).trim();
      String iznredw = red_tabela.substring(68, 78).trim();
      String ulpdvtrosw = red_tabela.substring(78, 88).trim();
      String iznrazdw = red_tabela.substring(88, 98).trim();
      String iznmaldw = red_tabela.substring(98, 108).trim();
      String cijenaw = red_tabela.substring(98, 108).trim();
      String pdvw = red_tabela.substring(108, 118).trim();

      String jibkomtw = red_tabela.substring(118, 131).trim();
      String pdvkomtw = red_tabela.substring(131, 143).trim();
      String ugovorkomtw = red_tabela.substring(143, 163).trim();
      // The two-character record type is stored as VRPROM, and the value GR switches the document
      // numbering below.
      String vrpromw = red_tabela.substring(203, 205).trim();

      // Three-character codes of the record's own warehouse and of the partner warehouse, each
      // looked up in skla below.
      String sifrasw = red_tabela.substring(205, 208).trim();
      String prsw = red_tabela.substring(208, 211).trim();

      SystemOut.println("*1*" + dpow + "*2*" + pp_sifrasw + "*3*" + sifrakw
          + "*4*" + dokw + "*5*" + jibkomtw + "*6*" + racunw + "*7*" + pdvw
          + "*8*" + cijenaw + "*9*" + iznmaldw + "*10*" + "*11*" + izndw
          + "*kraj");

      // The line is dropped here, before the date filter's continue, so skipped records still
      // advance. If this step moved after the filter, a skipped line would be read again on the
      // next pass.
      if (pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
        pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n") + 1);
      else
        d = podaci.lastIndexOf("\n");

      // ---------------ID-JEVI --------------------------//

      Date dpo = Util.strToDate(dpow.trim());
      // dpo, from offsets 8 to 18, drives the date filter and is also written as VALUTA. dpor,
      // from offsets 38 to 48, is only stored as DPOR.
      Date dpor = Util.strToDate(datumrw.trim());
      int sifras = NumberUtil.strToIntDef(sifrasw.trim(), 0);
      int prs = NumberUtil.strToIntDef(prsw.trim(), 0);
      // A blank or zero warehouse code falls back to warehouse code 1.
      if (sifras == 0)
        sifras = 1;
      int dok = NumberUtil.strToIntDef(dokw.trim(), 0);
      // A P in the contract column gives item number 2 and catalogue code 99998. Any other value
      // gives 1 and 99999.
      rbr = 1;
      int sifran = 99999;
      if (ugovorkomtw.equalsIgnoreCase("P")) {
        rbr = 2;
        sifran = 99998;
      }
      // Every record becomes a single item of quantity 1. Any amount that does not parse becomes
      // 0.
      double kolicina = 1.0;
      double cena = NumberUtil.strToDoubleDef(cijenaw.trim(), 0);
      double iznd = NumberUtil.strToDoubleDef(izndw.trim(), 0);
      double ulpdv = NumberUtil.strToDoubleDef(ulpdvw.trim(), 0);
      double ulpdvtros = NumberUtil.strToDoubleDef(ulpdvtrosw.trim(), 0);
      double iznred = NumberUtil.strToDoubleDef(iznredw.trim(), 0);
      double iznrazd = NumberUtil.strToDoubleDef(iznrazdw.trim(), 0);

      // The catalogue is filtered by company only when Opcije.nomenpred is set. A missing
      // catalogue row gives nomenid 0 and porezid 0, and a missing tax row gives a rate of 0.
      if (Opcije.nomenpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifran);
      CursorTableModel rs1 = readTab("nomen");
      boolean result1 = !rs1.isEmpty();
      int nomenid = result1 ? rs1.getIntAtCol("ID") : 0;
      int porezid = result1 ? rs1.getIntAtCol("POREZID") : 0;
      dodajUslov("ID", porezid);
      CursorTableModel rs2 = readTab("porez");
      boolean result2 = !rs2.isEmpty();
      double porez_procenat = result2 ? rs2.getDoubleAtCol("PROCENAT") : 0;
      double par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0);

      // Ids of 0 for unknown warehouse codes are not rejected. They still become part of the
      // header key.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rezultat = readTab("skla");
      int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", prs);
      rezultat = readTab("skla");
      int prsid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;

      int komtid = 0;
      // The partner is searched first by identification number and then by VAT number, the second
      // only when the first found nothing. If both are blank or unmatched, komtid stays 0.
      if (jibkomtw.trim().length() > 0) {
        if (Opcije.komtpred)
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("IDENTBROJ", jibkomtw.trim());
        rezultat = readTab("komt");
        komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
      }

      if (komtid == 0 && pdvkomtw.trim().length() > 0) {
        if (Opcije.komtpred)
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("PDVBROJ", pdvkomtw.trim());
        rezultat = readTab("komt");
        komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
      }

      // The bounds are inclusive because before and after are strict. The lookups above have
      // already run for skipped records.
      if (dpo == null || dpo.after(datumDo) || dpo.before(datumOd)) {
        continue; // PRESKACI U FOR PETLJI
      }

      String poc_datum = "01.01." + Procedure.godina_preduzeca; // It's a date
      Date poc_dpo = Util.strToDate(poc_datum.trim());

      // For GR records the document number is the day offset from 1 January of the company year
      // plus 100001. For example, a date of 03.01. gives 2 days and dok 100003. Dividing the
      // milliseconds is rounded to whole days.
      if (vrpromw.equalsIgnoreCase("GR"))
        dok = (int) Math.round((dpo.getTime() - poc_dpo.getTime()) / (1000.0 * 3600 * 24)) + 100001;

      // SKLAID, the optional GODINA, VRPROM, DOK and PRSID identify the header. The same set is
      // repeated after the insert to find its ID, so the two lists must stay in step.
      dodajUslov("SKLAID", sklaid);

      if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);

      dodajUslov("VRPROM", vrpromw);
      dodajUslov("DOK", dok);
      dodajUslov("PRSID", prsid);

      // VALUTA takes the posting date, and the till hour and minute are set to 0.
      dodajUpis("DPO", dpo);
      dodajUpis("DPOR", dpor);
      dodajUpis("VALUTA", dpo);
      dodajUpis("KOMTID", komtid);
      dodajUpis("KASA_SAT", 0);
      dodajUpis("KASA_MIN", 0);
      dodajUpis("RACUN", racunw.trim());

      // The ID lookup and the item insert run only when the header insert reports success.
      // Otherwise the record produces nothing and the loop goes on.
      result = insertTab("promet");
      if (result) {
        dodajUslov("SKLAID", sklaid);

        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);

        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        // Reads the ID of the header just written, matched by the repeated key. prometid is 0 when
        // no row matches.
        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        int prometid = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometid);
        // The item is keyed by its header and by rbr, so each record writes item 1 or 2 under its
        // header.
        dodajUslov("RBR", rbr);

        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kolicina);
        // The single parsed amount iznd fills VELCEN, IZND, NABCEN, IZNFAKT and FAKTCEN. MALCEN
        // takes cena.
        dodajUpis("VELCEN", iznd);
        dodajUpis("MALCEN", cena);
        dodajUpis("PDV", porez_procenat);
        dodajUpis("IZPDV", par_izpdv);
        dodajUpis("RABVEL", 0);
        dodajUpis("IZNOSRAB", 0);
        dodajUpis("IZNMALD", iznmaldw);
        dodajUpis("RAZCEN", 0);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("IZND", iznd);
        dodajUpis("NABCEN", iznd);
        dodajUpis("IZNFAKT", iznd);
        dodajUpis("FAKTCEN", iznd);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("ULPDVTROS", ulpdvtros);
        dodajUpis("IZNRED", iznred);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("POREZID", porezid);

        result = insertTab("promets");
      }
    } // for

    // Shown after every run that reaches the file step, whether or not any record was inserted.
    JOptionPane.showMessageDialog(this,
        "Prijem podataka iz tekstualnog fajla je završen.", "Obavještenje",
        JOptionPane.WARNING_MESSAGE);
  }
}
