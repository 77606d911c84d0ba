/*
 * Swing frame that takes in accounting data from a zip archive and posts it into the local tables;
 * the archive is either a file chosen on screen (the USB path) or one first downloaded by FTP.
 * printPressed drives the whole run. It validates the date range through unosIspravanDo and
 * fetches the archive when FTP is chosen. It then unzips the archive into Opcije.arhiva and
 * reloads the prenos staging tables from its CSV files. Last it inserts komt rows, then kont rows,
 * then nal rows, turning each nal row's codes into IDs by lookups. Each lookup and insert is
 * preceded by its own dodajUslov/dodajUpis calls, so their order matters, and upisKontrola logs
 * the outcome from state kept in the fields.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class PrijemPodataka extends IzvjestajFrame {

  private static final long serialVersionUID = 6247611319750472914L;

  private JTextField txtLokacija;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;

  /**
   * Set by printPressed to the action name and written as SERVER by upisKontrola.
   */
  private String server = "";
  private String putanja = "";
  /**
   * Path of the zip to read: the screen value on the USB path or the local download target on the
   * FTP path; also the file chooser's starting point.
   */
  private String lokacija = "";
  private Date datumOd = null; // ucitaj poceetni datum za stampu
  private Date datumDo = null; // ucitaj krajnji datum za stampu
  /**
   * Changes the rj lookup and adds VOZILA to each nal row when true.
   */
  private boolean opcija_trigma = false;

  public PrijemPodataka(Application aApp) {
    super(aApp);
    setTitle("Prijem podataka");
    pack();
    SwingUtil.setFocusTo(txtDatumOd, true);
    // Field initializers run only after super(aApp) returns, so the flag is set again here, after
    // them; it is true only when the TRIGEMA option is on and its numeric value equals 2012.
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012) : false;

  }

  @Override
  protected void initComponents() {
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012) : false;
    txtLokacija = SwingUtil.createSelectAllTextField(235, true);
    txtLokacija.setDocument(new StringDocument(100));
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

  }

  /**
   * Tree clicks and the east and west areas are left empty; the frame uses only the north and
   * south areas.
   */
  @Override
  protected void myDoubleClick(int selRow, TreePath selPath) {
  }

  @Override
  protected void mySingleClick(int selRow, TreePath selPath) {
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {
  }

  @Override
  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(2, 1);

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija:", 100));
    row.add(txtLokacija);
    // Prefilled from Opcije.lprijem; the icon button's report name "izbor" opens the file chooser
    // in printPressed.
    txtLokacija.setText(Opcije.lprijem);
    row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 100));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do :"));
    row.add(txtDatumDo);
    content.add(row);

    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsSouth(Container aContainer) {
    JPanel content = createGridPane(1, 2);
    // The third DoAction argument is the aReport that printPressed receives: "usb" reads the
    // chosen zip, and "ftp" downloads it first.
    content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
    content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));

    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {
  }

  // ucitavanje parametara
  public void saEkrana() {
    datumOd = Util.strToDate(txtDatumOd.getText().trim()); // ucitaj poceetni datum za stampu
    datumDo = Util.strToDate(txtDatumDo.getText().trim()); // ucitaj krajnji datum za stampu
    // A blank location becomes null, which printPressed rejects on the USB path with "Unesite
    // lokaciju."
    lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim()); // ucitaj lokaciju arhive

  } // end saEkrana()

  /**
   * Checks fields in screen order and stops at the control passed in. For txtDatumOd nothing is
   * checked, and for txtDatumDo only Datum od must be set. Any other control, such as the button
   * printPressed passes, runs every check. Example: with both dates filled, a start after the end
   * fails, while equal dates pass, since only after() is tested.
   */
  public boolean unosIspravanDo(Component aControl) {
    // ispravan uslov ekrana /akcije
    saEkrana();

    if (aControl == txtDatumOd) {
      return true;
    }
    if (datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }

    if (aControl == txtDatumDo) {
      return true;
    }
    if (datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }

    if (datumOd.after(datumDo)) {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }

    return true;
  } // end unosIspravanDo()

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {

    // The FTP host is read into the local variable declared below, which hides this field, so the
    // control record gets the action name rather than the host.
    server = aReport;
    if (aReport.equalsIgnoreCase("izbor")) {
      // Starts at the last saved location, filtered to zip files; the chosen path is stored with
      // forward slashes, and lokacija itself is refreshed by the next saEkrana.
      IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
      if (ifd.execute()) {
        txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
        SwingUtil.setFocusTo(txtDatumOd, true);
      }
      return;
    }

    if (aReport.equalsIgnoreCase("usb")) {
      // Only the USB path sets putanja, which is logged as LOKACIJA; lokacija here still holds the
      // value from the previous saEkrana call, because unosIspravanDo re-reads the screen only
      // after this line.
      putanja = lokacija;
    }

    if (!unosIspravanDo(aControl)) {
      return;
    }

    String server = "";
    String username = "";
    String password = "";
    String lprijem = "";
    boolean dial = false;

    if (aReport.equalsIgnoreCase("ftp")) {
      // The FTP settings row is selected by company code; if none is found the method returns with
      // no message and no control record.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

      CursorTableModel ctm = readTab("ftp");
      boolean result = !ctm.isEmpty();
      if (!result) {
        return;
      }

      server = (result ? ctm.getStringAtCol("SERVER") : "");
      username = (result ? ctm.getStringAtCol("USERNAME") : "");
      password = (result ? ctm.getStringAtCol("PASSWORD") : "");
      lprijem = (result ? ctm.getStringAtCol("LPRIJEM") : "");
      dial = (result ? ctm.getBoolEunAtCol("DIAL") : false);
      // The download target replaces the screen location, so a successful FTP run always posts
      // Opcije.arhiva plus "prenos.zip".
      lokacija = Opcije.arhiva + "prenos" + ".zip";

      // dial-up veza preko rasphone
      if (dial) {
        // Runs only when the DIAL column is set; rasphone.exe is started and waited for, and the
        // same call is repeated on each later exit of an FTP run, with start failures only
        // printed.
        try {
          Process p = Runtime.getRuntime().exec("rasphone.exe ");
          p.waitFor();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      SystemOut.println("Done.");
      // The remote file is prenos.zip under the LPRIJEM directory taken from the settings row.
      String filenameFtp = lprijem + "/" + "prenos" + ".zip";
      ConnFtp ftp_con = new ConnFtp(new String[]{
        "-b",
        server,
        username,
        password},
              new String[]{filenameFtp,
                lokacija});
      // A connection error logs a failed run and shows the error message from ConnFtp before
      // returning.
      if (ftp_con.error) {
        upisKontrola(false);
        SwingUtil.prikaziObavjestenje(this, "Prijem nije završen! \nKonekcija nije "
                  + Nazivi.uspjela(false) + "!" + "\n" + ftp_con.errorMessage);
        if (dial) {
          try {
            Process p = Runtime.getRuntime().exec("rasphone.exe ");
            p.waitFor();
          } catch (IOException e) {
            e.printStackTrace();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        return;
      }
    }

    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
    if (lokacija == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
      SwingUtil.setFocusTo(txtLokacija, true);
      return;
    }
    String filename = new File(lokacija).getAbsolutePath();
    SystemOut.println("-------filename------------" + filename);
    String opcArhiva = Opcije.arhiva;
    // The zip is expanded into Opcije.arhiva, and the loads below read pr_nal.csv, pr_komt.csv and
    // pr_kont.csv straight from that directory, so the archive must hold them at its top level.
    UnZipDirectory1.unzipDir(filename, opcArhiva);
    // The staging tables are emptied first so they hold only this archive's rows; LOAD DATA LOCAL
    // INFILE is MySQL's client-side bulk import, here of comma-separated lines with double-quoted
    // fields ending in a newline.
    DataDoCode.izvrsiKod("delete from prenos.pr_nal");
    DataDoCode.izvrsiKod("delete from prenos.pr_komt");
    DataDoCode.izvrsiKod("delete from prenos.pr_kont");
    DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_nal.csv' INTO TABLE prenos.pr_nal "
              + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
              + " LINES TERMINATED BY '\\n'");
    DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_komt.csv' INTO TABLE prenos.pr_komt "
              + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
              + " LINES TERMINATED BY '\\n'");
    DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_kont.csv' INTO TABLE prenos.pr_kont "
              + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
              + " LINES TERMINATED BY '\\n'");

    // komt rows are posted before nal so the ID lookups below can find them; a failed insert logs
    // a failed run and returns, and rows already written are not removed here.
    CursorTableModel pr_komt = DataCollector.vratiKursorZa("select * from prenos.pr_komt", null);
    if (!pr_komt.isEmpty()) {
      SystemOut.println("pr_komt---" + pr_komt.getRowCount());
      for (int i = 0; i < pr_komt.getRowCount(); i++) {
        // SIFRAP scopes the key by company only when komtpred is on; SIFRA is the key and the
        // remaining columns are the written values.
        if (Opcije.komtpred) {
          dodajUslov("SIFRAP", pr_komt.getIntAtCol(i, "SIFRAP"));
        }
        dodajUslov("SIFRA", pr_komt.getIntAtCol(i, "SIFRA"));
        dodajUpis("NAZIV", pr_komt.getStringAtCol(i, "NAZIV"));
        dodajUpis("MESTO", pr_komt.getIntAtCol(i, "MESTO"));
        dodajUpis("ADRESA", pr_komt.getStringAtCol(i, "ADRESA"));
        dodajUpis("ZIRORAC", pr_komt.getStringAtCol(i, "ZIRORAC"));
        dodajUpis("ENTITET", pr_komt.getStringAtCol(i, "ENTITET"));
        dodajUpis("TEL", pr_komt.getStringAtCol(i, "TEL"));
        dodajUpis("IDENTBROJ", pr_komt.getStringAtCol(i, "IDENTBROJ"));
        dodajUpis("MATICNI", pr_komt.getStringAtCol(i, "MATICNI"));
        dodajUpis("PDV", pr_komt.getStringAtCol(i, "PDV"));
        if (Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ)) {
          dodajUpis("PDVBROJ", pr_komt.getStringAtCol(i, "PDVBROJ"));
        }

        // Opcije.dzs chooses insertNewTab over insertTab for the whole run, not per row.
        boolean result = Opcije.dzs ? insertNewTab("komt") : insertTab("komt");
        if (!result) {
          upisKontrola(false);
          SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
          if (dial) {
            try {
              Process p = Runtime.getRuntime().exec("rasphone.exe ");
              p.waitFor();
            } catch (IOException e) {
              e.printStackTrace();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          return;
        }

      } // kraj FOR-petlje
    }
    // Same pattern for kont, keyed by KONTO and scoped by company when kontpred is on;
    // PDVBROJ-style optional columns do not apply here.
    CursorTableModel pr_kont = DataCollector.vratiKursorZa("select * from prenos.pr_kont", null);
    if (!pr_kont.isEmpty()) {
      SystemOut.println("pr_kont---" + pr_kont.getRowCount());
      for (int i = 0; i < pr_kont.getRowCount(); i++) {
        if (Opcije.kontpred) {
          dodajUslov("SIFRAP", pr_kont.getIntAtCol(i, "SIFRAP"));
        }
        dodajUslov("KONTO", pr_kont.getStringAtCol(i, "KONTO"));
        dodajUpis("NAZ", pr_kont.getStringAtCol(i, "NAZ"));
        dodajUpis("OZNAKA", pr_kont.getStringAtCol(i, "OZNAKA"));
        dodajUpis("BROJKUF", pr_kont.getIntAtCol(i, "BROJKUF"));
        dodajUpis("KUFKIF", pr_kont.getStringAtCol(i, "KUFKIF"));

        boolean result = Opcije.dzs ? insertNewTab("kont") : insertTab("kont");
        if (!result) {
          upisKontrola(false);
          SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
          if (dial) {
            try {
              Process p = Runtime.getRuntime().exec("rasphone.exe ");
              p.waitFor();
            } catch (IOException e) {
              e.printStackTrace();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          return;
        }

      } // kraj FOR-petlje
    }
    CursorTableModel prenos = DataCollector.vratiKursorZa("select * from prenos.pr_nal", null);
    // An empty pr_nal counts as a failed run; on this path the dial-up command is not run again.
    if (prenos.isEmpty()) {
      upisKontrola(false);
      SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
      return;
    }
    SystemOut.println("prenos---" + prenos.getRowCount());

    // For each row, the codes in SIFRAK, KONTO, SIFRAO, SIFRAR, SIFRAM and SIFRAS become IDs
    // through findCol on komt, kont, org, rj, mesec and skla, and a code with no match yields 0.
    // The row's SIFRA column serves as SIFRAP wherever the matching option is on.
    for (int i = 0; i < prenos.getRowCount(); i++) {
      if (Opcije.komtpred) {
        dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRA"));
      }
      dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAK"));

      CursorTableModel rs = findCol("komt", "ID");
      int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      if (Opcije.kontpred) {
        dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRA"));
      }
      dodajUslov("KONTO", prenos.getStringAtCol(i, "KONTO"));

      CursorTableModel kontrs = findCol("kont", "ID");
      int kontid = !kontrs.isEmpty() ? kontrs.getIntAtCol("ID") : 0;

      if (Opcije.orgpred) {
        dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRA"));
      }
      dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAO"));

      CursorTableModel orgrs = findCol("org", "ID");
      int orgid = !orgrs.isEmpty() ? orgrs.getIntAtCol("ID") : 0;
      // In TRIGEMA mode rj is searched by SIFRAR alone; otherwise it is also scoped by the orgid
      // just found, so the org lookup must stay before this one.
      if (opcija_trigma) {
        dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAR"));
      } else {
        dodajUslov("ORGID", orgid);
        dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAR"));
      }

      CursorTableModel rjrs = findCol("rj", "ID");
      int rjid = !rjrs.isEmpty() ? rjrs.getIntAtCol("ID") : 0;

      if (Opcije.mesecpred) {
        dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRA"));
      }
      dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAM"));

      CursorTableModel mesecrs = findCol("mesec", "ID");
      int mesecid = !mesecrs.isEmpty() ? mesecrs.getIntAtCol("ID") : 0;

      // skla is always scoped by company, with no option check.
      dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRA"));
      dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAS"));

      CursorTableModel sklars = findCol("skla", "ID");
      int sklaid = !sklars.isEmpty() ? sklars.getIntAtCol("ID") : 0;

      SystemOut.println("prenos---red " + i + " od :" + prenos.getRowCount());
      SystemOut.println("prenos---kolone :" + prenos.getColumnCount());

      String pomValuta = prenos.getStringAtCol(i, "VALUTA");
      String pomDatn = prenos.getStringAtCol(i, "DATN");
      String pomDatd = prenos.getStringAtCol(i, "DATD");

      // SIFRA, NALOG and RED are the conditions of the nal insert, plus VRSTA when fin_vk is on
      // and GODINA when viseGodina is on; with fin_vk off, VRSTA is written as a value instead.
      dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRA"));
      dodajUslov("NALOG", prenos.getIntAtCol(i, "NALOG"));
      dodajUslov("RED", prenos.getIntAtCol(i, "RED"));
      if (Opcije.fin_vk) {
        dodajUslov("VRSTA", prenos.getStringAtCol(i, "VRSTA"));
      }

      // Text containing "-" is passed on as already in SQL form; any other text is parsed by
      // Util.strToDate and rewritten by Util.dateToSQLDate.
      dodajUpis("DATN", (pomDatn.contains("-") ? pomDatn : Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "DATN")))));

      if (!Opcije.fin_vk) {
        dodajUpis("VRSTA", prenos.getStringAtCol(i, "VRSTA"));
      }
      dodajUpis("DATD", (pomDatd.contains("-") ? pomDatd : Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "DATD")))));
      dodajUpis("KOMTID", komtid);
      dodajUpis("OPIS", prenos.getStringAtCol(i, "OPIS"));
      dodajUpis("KONTID", kontid);
      dodajUpis("ORGID", orgid);
      dodajUpis("RJID", rjid);
      dodajUpis("DUGUJE", prenos.getDoubleAtCol(i, "DUGUJE"));
      dodajUpis("POTRAZ", prenos.getDoubleAtCol(i, "POTRAZ"));
      // VALUTA equal to ".  ." is stored as 0001-01-01; any other value follows the same rule as
      // DATN and DATD.
      dodajUpis("VALUTA", (pomValuta.equals(".  .") ? "0001-01-01" : (pomValuta.contains("-") ? pomValuta : Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol(i, "VALUTA"))))));

      dodajUpis("RACUN", prenos.getStringAtCol(i, "RACUN"));
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", prenos.getIntAtCol(i, "GODINA"));
      }
      dodajUpis("KNJIGA", prenos.getStringAtCol(i, "KNJIGA"));
      dodajUpis("SKLAID", sklaid);
      dodajUpis("UFIF", prenos.getStringAtCol(i, "UFIF"));
      dodajUpis("MESECID", mesecid);
      dodajUpis("ULPDV_NE", prenos.getDoubleAtCol(i, "ULPDV_NE"));
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);
      // VOZILA is copied only in TRIGEMA mode, and VAL, DUGUJEV and POTRAZV only when
      // CARINA_DEVIZE was on when read before the loops.
      if (opcija_trigma) {
        dodajUpis("VOZILA", prenos.getIntAtCol(i, "VOZILA"));
      }

      if (opcija_carina_devize) {
        dodajUpis("VAL", prenos.getDoubleAtCol(i, "VAL"));
        dodajUpis("DUGUJEV", prenos.getDoubleAtCol(i, "DUGUJEV"));
        dodajUpis("POTRAZV", prenos.getDoubleAtCol(i, "POTRAZV"));
      }

      // nal rows always go through insertNewTab, whatever Opcije.dzs holds.
      boolean result = insertNewTab("nal");
      if (!result) {
        upisKontrola(false);
        SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
        if (dial) {
          try {
            Process p = Runtime.getRuntime().exec("rasphone.exe ");
            p.waitFor();
          } catch (IOException e) {
            e.printStackTrace();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        return;
      }

    } // kraj FOR-petlje
    // Success is logged only after every nal row has been inserted.
    upisKontrola(true);
    SwingUtil.prikaziInformaciju(this, "Prijem je završen!");
    if (dial) {
      try {
        Process p = Runtime.getRuntime().exec("rasphone.exe ");
        p.waitFor();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  } // end printPressed()

  /**
   * Writes one kontrola_prenos row for the run: fixed OZNAKA and APLIKACIJA values, user, computer
   * and current time, the action name as SERVER, putanja as LOKACIJA, the company, the screen date
   * range, and USPELO as "D" or "N".
   */
  private void upisKontrola(boolean aStatus) {
    dodajUpis("OZNAKA", "PRIJEM");
    dodajUpis("APLIKACIJA", "FINANSIJE");
    dodajUpis("KORISNIK", Procedure.kor_javna);
    dodajUpis("RACUNAR", Procedure.computername);
    dodajUpis("VREME", new Date());
    dodajUpis("SERVER", server);
    dodajUpis("LOKACIJA", putanja);
    dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
    dodajUpis("DATUMOD", datumOd);
    dodajUpis("DATUMDO", datumDo);
    dodajUpis("USPELO", (aStatus ? "D" : "N"));
    insertTab("kontrola_prenos", false);
  }
} // end class PrijemPodataka
