/*
 * Handles the named actions and reports of a frame that edits one document, stored as a header in
 * predrac and item lines in predracs. printPressed first refreshes the fields from the screen. It
 * then goes through the action names in order and runs the first branch that matches. Some
 * branches only open a related report frame. Others write to the database: booking a price change
 * (NI), deleting marked lines, importing scanner data, renumbering lines and editing the note. A
 * name that matches no branch falls through to the final check of prices and stock, which opens
 * the booking frame. Every branch uses the same key fields (sklaid, godina, vrprom, dok, prsid) to
 * find the document's rows.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.ui.UnosOpisaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Frame class whose only shown member is printPressed; the fields below hold the current
 * document's key and header values for that method.
 */
public class PrometPredracun extends PrometFrame {

  // <editor-fold defaultstate="collapsed" desc="Deklaracija varijabli">
  private int sifras = 0;
  private String vrprom = "";
  private int brojDana = 0;
  private int dok = 0;
  private Date dpo = null;
  private Date valuta = null;
  private String racun = "";
  private int sifrak = 0;
  private int rbr = 0;
  /**
   * Lager quantities are kept as fields so the stock check can add the linked warehouse's amounts
   * to the main warehouse's amounts.
   */
  private double lager_kolul = 0;
  private double lager_koliz = 0;
  private double lager_kolrez = 0;
  private int sifran = 0;
  private double kol = 0;
  private int prs = 0;
  private double nabiznos = 0;
  private int godina = 0;
  private int sklaid = 0;
  private int prsid = 0;
  /**
   * ID of the predrac header; the scanner import reassigns it after looking the header up, and the
   * note and description actions use its negative.
   */
  private int predracid = 0;
  private int komtid = 0;
  private int nomenid = 0;
  private int porezid = 0;
  private int poslovnaid = 0;
  private int vozilo = 0;
  // </editor-fold>
  CursorTableModel pom_kartica;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtVrprom;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtSifrakNatpis;
  private JTextField txtRbr;
  private JTextField txtSifranNatpis;

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Every branch below reads the document fields as they stand after this call, so it has to
    // come first.
    saEkrana();

    if (aName.equalsIgnoreCase("Export")) {
      boolean result;
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(new Integer(sklaid));
      params.add(new String(vrprom));
      params.add(new Integer(dok));
      params.add(new Integer(prsid));
      // The four parameters fill the four placeholders in order, so the list order must match the
      // WHERE clause.
      result = DataDoCode.izvrsiKod(
              "UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ?"
              + " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
      if (result) {
        SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
      } else {
        SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
      }
      return;
    }

    if (aName.equalsIgnoreCase("Istorija")) {
      application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
      return;
    }

    if (aName.equalsIgnoreCase("Analitika komitenta")) {
      application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
      return;
    }

    if (aName.equalsIgnoreCase("Kartica")) {
      application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
      return;
    }

    // When predracid is 0 this test fails and the action goes on to the later branches.
    if (aName.equalsIgnoreCase("Posiljka") && predracid != 0) {
      application.showFrame(new RegistarPosiljka(application, predracid));
      return;
    }

    if (aName.equalsIgnoreCase("Zalihe")) {
      application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
      return;
    }

    if (aName.equalsIgnoreCase("Artikal za kupca")) {
      application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));
      return;
    }

    if (aName.equalsIgnoreCase("Promet kupca")) {
      application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));
      return;
    }

    if (aName.equalsIgnoreCase("Pregled dugovanja")) {
      application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
      return;
    }

    // A price change (nivelacija) only applies to NI documents; it books the difference between
    // the grid price and the current price for stock held in a warehouse the user picks.
    if ((vrprom.equalsIgnoreCase("NI")) && (aName.equalsIgnoreCase("Knjiženje"))) {
      if (!unosIspravanDo(txtDok)) {
        return;
      }

      if (pom_kartica.getRowCount() == 0) {
        return;
      }

      // When the user picks a code with no skla row, sklaidZaPrenos stays 0 and the warehouse kind
      // is empty.
      int sifrasZaPrenos = 0;
      int aNomenid = 0;
      int rbrw = 0;
      int sklaidZaPrenos, ni_dok_prvi, porezidw, prometid;
      int ni_brojDokumenta;
      double stara_cenaw, nabcenw, malcenw, izpdvw, stanjew;
      double prodiznosw, pdvw;
      boolean result;
      String sklaVrstaZaPrenos = "";
      UpisSifreDialog usd = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se knjiži Nivelacija");

      if (usd.execute()) {
        sifrasZaPrenos = usd.izabranaVrijednost();
      } else {
        return;
      }

      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifrasZaPrenos);
      CursorTableModel rs = readTab("skla");
      sklaidZaPrenos = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
      sklaVrstaZaPrenos = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";


      // Fallback number, used only when the free-number search below returns 0.
      ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      paramsDok.add(sklaidZaPrenos);
      if (Opcije.viseGodina) {
        paramsDok.add(godina);
      }
      paramsDok.add("NI");

      // The search runs against PROMET on the target warehouse, VRPROM 'NI' and, with multi-year
      // data, the year; the placeholders line up with paramsDok in that order.
      ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK",
              " where "
              + " SKLAID=?  "
              + (Opcije.viseGodina ? " AND GODINA=? " : "")
              + " AND  VRPROM=? ", paramsDok);
      if (ni_dok_prvi != 0) {
        ni_brojDokumenta = ni_dok_prvi;
      }

      dodajUslov("SKLAID", sklaidZaPrenos);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", vrprom);
      dodajUslov("DOK", ni_brojDokumenta);   // može jedna nivelacija ili priprema na nivou jednog skladišta !!!
      dodajUslov("PRSID", prsid);
      rs = readTab("promet");

      // At most one price change per number per warehouse is allowed, so an existing promet header
      // stops the booking before anything is written.
      if (!rs.isEmpty()) {
        SwingUtil.prikaziNeispravanUnos(this, "Već postoji Nivelacija " + ni_brojDokumenta + " na skladištu!");
        SwingUtil.setFocusTo(txtSifras, true);
        return;
      }

      for (int i = 0; i < pom_kartica.getRowCount(); i++) {
        aNomenid = Procedure.nadjiNomenId(pom_kartica.getIntAtCol(i, "ARTIKAL") + "");
        // cenaNomen leaves the current price in Procedure.pom_prodajna_cena, which is read on the
        // next line as the old price.
        Procedure.cenaNomen(aNomenid, sklaidZaPrenos, godina, sklaVrstaZaPrenos);
        stara_cenaw = Procedure.pom_prodajna_cena;
        nabcenw = Double.valueOf(pom_kartica.getDoubleAtCol(i, "NOM_" + Nazivi.CIJENA(false)));
        // Difference between the new and old price, rounded to 3 decimals; for example, new 12.50
        // and old 12.00 gives 0.5, while a zero difference skips the article entirely.
        malcenw = NumberUtil.round(nabcenw - stara_cenaw, 3);
        if (malcenw != 0) {
          izpdvw = 0;
        } else {
          continue;
        }
        dodajUslov("SKLAID", sklaidZaPrenos);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", aNomenid);
        rs = readTab("lager");
        // Stock is received minus issued (KOLUL − KOLIZ); with no lager row it counts as 0.
        stanjew = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
        // The new price is written before the stock test, so an article with zero or negative
        // stock still gets its price updated but no booking line.
        Procedure.upisCena(aNomenid, sklaidZaPrenos, godina, txtSifrasVrsta.getText().trim(), 0.0, nabcenw, 0.0);
        if (stanjew <= 0) {
          continue;
        }
        // Value of the change is the difference times stock; for example, 0.5 × 40 = 20.00.
        prodiznosw = NumberUtil.round(malcenw * stanjew, 2);
        dodajUslov("ID", aNomenid);
        rs = readTab("nomen");
        porezidw = (!rs.isEmpty()) ? rs.getIntAtCol("POREZID") : 0;
        dodajUslov("ID", porezidw);
        rs = readTab("porez");
        pdvw = (!rs.isEmpty()) ? rs.getDoubleAtCol("PROCENAT") : 0;
        // Without company VAT both rate and VAT are 0. For warehouse kinds M and Q the VAT is
        // taken out of the amount, as amount × rate / (100 + rate): 120 at 20% gives 20.00. Other
        // kinds get 0.
        if (!Procedure.pdv_preduzeca) {
          izpdvw = 0;
          pdvw = 0;
        } else {
          if (("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))) {
            izpdvw = NumberUtil.round(prodiznosw * pdvw / (100 + pdvw), 2);
          } else {
            izpdvw = 0;
          }
        }
        // The header key is built again for each article and the header inserted. Its ID is then
        // fetched with the same key on the following lines, so both use identical conditions.
        dodajUslov("SKLAID", sklaidZaPrenos);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", ni_brojDokumenta);   // može jedna nivelacija ili priprema na nivou jednog skladišta !!!
        dodajUslov("PRSID", prsid);
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("VAL", "D");
        // A failed header insert or ID lookup ends the whole booking, leaving lines already
        // written for earlier articles in place.
        result = insertTab("promet");
        if (!result) {
          return;
        }

        dodajUslov("SKLAID", sklaidZaPrenos);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", ni_brojDokumenta);   // može jedna nivelacija ili priprema na nivou jednog skladišta !!!
        dodajUslov("PRSID", prsid);
        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
          return;
        }

        prometid = (result) ? rs.getIntAtCol("ID") : 0;
        // Line numbers start at 1 and count only articles that were actually booked, not every
        // grid row.
        rbrw++;

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbrw);
        dodajUpis("NOMENID", aNomenid);

        dodajUpis("KOL", stanjew);
        dodajUpis("FAKTCEN", nabcenw);
        dodajUpis("IZNFAKT", NumberUtil.round(nabcenw * stanjew, 2));
        dodajUpis("MALCEN", malcenw);
        dodajUpis("IZNMALD", NumberUtil.round(malcenw * stanjew, 2));
        dodajUpis("NABCEN", nabcenw);
        dodajUpis("STARA", stara_cenaw);
        dodajUpis("POREZID", porezidw);
        dodajUpis("PDV", pdvw);
        dodajUpis("IZPDV", izpdvw);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab("promets");
      }

      SwingUtil.setFocusTo(txtSifras, true);
      return;
    }

    // Each line marked in column O is handled one at a time, and the screen is refreshed once
    // after the loop.
    if (aName.equalsIgnoreCase("Briši O")) {
      for (int i = 0; i < pom_kartica.getRowCount(); i++) {
        if (pom_kartica.getBooleanAtCol(i, "O")) {
          dodajUslov("PREDRACID", predracid);
          dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
          dodajUpis("SIFKOR", Procedure.kor_javna);  //prepisan zapis: tko sad brise
          // The line is written again with the current user before it is deleted, using the same
          // PREDRACID and RBR key both times.
          insertTab("predracs");
          dodajUslov("PREDRACID", predracid);
          dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
          deleteTab("predracs");
        }
      }
      posleUspeleAkcije();
      return;
    }

    // The scanner import starts an external reader program, then returns at once. A Swing timer
    // later picks up the file the reader writes and turns its rows into document lines.
    if (aReport.equalsIgnoreCase("scanpal")) {
      Boolean opcija_Chiper = Opcija.ukljuceno(Opcija.SCANPAL);
      String Lokacija_fajla = "";
      Lokacija_fajla = "./temp.txt";
      final String filename = new File(Lokacija_fajla).getAbsolutePath();

      final File fileTemp = new File(filename);
      // Any old temp file is deleted first, so the file appearing later shows that this run of the
      // reader has finished.
      if (fileTemp.exists()) {
        fileTemp.delete();
      }
      try {

        Runtime rt = Runtime.getRuntime();
        final String importexe = new File("./232_read.exe").getAbsolutePath();


        // The scanner option chooses between two argument sets; only the first passes the current
        // rbr to the reader.
        if (opcija_Chiper) {
          rt.exec(importexe + " temp.txt,2," + rbr + ",1,1,1,1,1,0,1,0,2,2");
        } else {
          rt.exec(importexe + " temp.txt,1,1,1,1,1,0,0");
        }
      } catch (Exception ioex) {
      }
      final Component component = this;
      // The listener is added just before start, so the timer does nothing until then;
      // javax.swing.Timer fires on the Swing event thread, which makes the dialogs inside the
      // listener allowed.
      final Timer timer = new Timer(5000, null);
      final int sec = (int) (new Date().getTime());
      // provjerava svakih 5 sekundi da li je citac napravio fajl
      ActionListener traziOdgovor = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          int secNow = (int) (new Date().getTime());
          // Polling stops once more than 300000 ms (five minutes) have passed since the start,
          // whether or not the file showed up.
          if (secNow - sec > 300000) {
            timer.stop();
          }
          if (fileTemp.exists()) {
            timer.stop();
            String filename1 = "./scanpal.txt";
            String filenamenovi = new File(filename1).getAbsolutePath();

            // The reader's output is copied to scanpal.txt and parsed from there as
            // comma-separated rows into the six columns listed below.
            CopyFile.copyFile(filename, filenamenovi);
            Vector<String> kolone = new Vector<String>();
            kolone.add("SIFRAK");
            kolone.add("KOMT_NAZIV");
            kolone.add("PRAZNO");
            kolone.add("SIFRAN");
            kolone.add("CENA");
            kolone.add("KOL");
            CursorTableModel scanpal = new CursorTableModel(kolone);
            FileRead.readFile(scanpal, filenamenovi, ",");

            CursorTableModel scanpal_greska = new CursorTableModel(kolone);
            int VarSifran = 0, redoviDupli = 0;
            String kol;
            for (int i = 0; i < scanpal.getRowCount(); i++) {
              SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---" + scanpal.getStringAtCol(i, "SIFRAN"));
              //SifraN
              scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");
              //Kol
              kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
              // A quantity with no decimal point and more than four characters gets a point after
              // the second character; for example, "12345" becomes "12.345", while "1234" stays as
              // it is.
              if (!kol.contains(".") && kol.length() > 4) {
                kol = kol.substring(0, 2) + "." + kol.substring(2);
              }
              scanpal.setValueAt(kol, i, "KOL");

              VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));
              // Rows whose barcode resolves to no article ID are collected for the report; they
              // stay in scanpal and are skipped when lines are written.
              if (VarSifran == 0) {
                scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
              }
            }

            if (!scanpal_greska.isEmpty()) {
              new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
              boolean potvrda = SwingUtil.izmjenaPotvrdjena(component, "Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
              // Declining stops the import before anything is written; the return only leaves the
              // listener, whose timer is already stopped.
              if (!potvrda) {
                txtDpo.requestFocus();
                return;
              }
            }
            double izpdvw = 0, pdvw = 0;
            String sqlscanpal;
            int pomRbr;
            double sumkol, varKol = 0;
            boolean result;
            int VarRBr = 0;
            ArrayList<Object> paramsscanpal = new ArrayList<Object>();
            paramsscanpal.add(new Integer(predracid));
            // New lines are numbered after the highest existing RBR of this document.
            sqlscanpal = "SELECT MAX(RBR) as RBR FROM predracs AS PS WHERE PREDRACID=? ";
            CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
            result = !c_maxrbr.isEmpty();
            VarRBr = (result ? c_maxrbr.getIntAtCol("RBR") : 0);

            for (int j = 0; j < scanpal.getRowCount(); j++) {
              VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j, "SIFRAN"));
              if (VarSifran != 0) {
                dodajUslov("ID", VarSifran);

                CursorTableModel rs = readTab("nomen");
                int porezid = (spoljnaPronadjena) ? rs.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                rs = readTab("porez");

                spoljnaPronadjena = !rs.isEmpty();
                pdvw = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT") : 0;
                // For warehouse kinds M and Q the price includes VAT, so VAT = price × qty × rate
                // / (100 + rate). Otherwise it is added on top, as price × qty × rate / 100. For
                // example, 10 × 3 at 20% gives 5.00 with M or Q and 6.00 otherwise.
                if (("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))) {
                  izpdvw = NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL") * pdvw / (100 + pdvw), 2);
                } else {
                  izpdvw = NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL") * pdvw / 100, 2);
                }
                result = false;
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);

                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
                dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
                dodajUpis("RACUN", racun);
                dodajUpis("POSLOVNAID", poslovnaid);
                // The header is written with the current document key before each scanned line,
                // and its ID is looked up again with the same key before the line is written.
                result = insertTab("predrac");
                if (result) {

                  dodajUslov("SKLAID", sklaid);
                  if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                  }

                  dodajUslov("VRPROM", vrprom);
                  dodajUslov("DOK", dok);
                  dodajUslov("PRSID", prsid);
                  rs = findCol("predrac", "ID");
                  result = !rs.isEmpty();
                  if (result) {
                    predracid = (result) ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("NOMENID", VarSifran);

                    // If the article already has a line in this document, the scanned quantity is
                    // added to it and its RBR is reused. For example, 2 already there plus 3
                    // scanned gives a line with KOL 5, and the row counts as a duplicate.
                    CursorTableModel provjerasume = readTab("predracs");
                    result = (!provjerasume.isEmpty());
                    sumkol = (result) ? provjerasume.getDoubleAtCol("KOL") : 0;
                    varKol = NumberUtil.round(sumkol + scanpal.getDoubleAtCol(j, "KOL"), 3);
                    if (!result) {
                      // Only articles new to the document move the line counter, which is also
                      // reported as the total loaded.
                      VarRBr++;
                    }

                    pomRbr = (result) ? provjerasume.getIntAtCol("RBR") : VarRBr;

                    if (result) {
                      redoviDupli++;
                    }
                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", pomRbr);
                    dodajUpis("NOMENID", VarSifran);
                    dodajUpis("KOL", varKol);
                    dodajUpis("NABCEN", scanpal.getDoubleAtCol(j, "CENA"));
                    // Both amounts use the combined quantity varKol, not only the quantity just
                    // scanned.
                    dodajUpis("IZND", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));
                    dodajUpis("MALCEN", scanpal.getDoubleAtCol(j, "CENA"));
                    dodajUpis("IZNMALD", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));
                    dodajUpis("RABVEL", 0);
                    dodajUpis("IZNOSRAB", 0);
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("POREZID", porezid);
                    dodajUpis("IZNFAKT", nabiznos);
                    dodajUpis("PDV", pdvw);
                    dodajUpis("IZPDV", izpdvw);

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("predracs");
                  }
                }
              }
            }

            SwingUtil.prikaziObavjestenje(component, "Prepis je obavljen!\n"
                    + "Očitanih artikala: " + scanpal.getRowCount() + "." + "\n"
                    + "Nepoznatih artikala: " + scanpal_greska.getRowCount() + "." + "\n"
                    + "Duplih artikala: " + redoviDupli + "." + "\n"
                    + "Ukupno učitano: " + VarRBr + "." + "\n");
            posleUspeleAkcije();
            return;
          }
        }
      };
      timer.addActionListener(traziOdgovor);
      timer.start();
      return;
    }

    // Renumbers the document's lines as 1, 2, 3… in the order readTab returns them, after the user
    // confirms.
    if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
      if (!potvrda) {
        SwingUtil.setFocusTo(txtRbr, true);
        return;
      }

      dodajUslov("PREDRACID", predracid);
      CursorTableModel rs = readTab("predracs");
      for (int i = 0; i < rs.getRowCount(); i++) {
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(predracid);
        paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
        IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS", "RBR", " where PREDRACID=? AND RBR=?", paramsUpdate);
      }

      // For a PU document, the PI document with the same warehouse, year, number and prsid has its
      // lines renumbered the same way; when no such header exists its ID is taken as 0.
      if (vrprom.equalsIgnoreCase("PU")) {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = findCol("predrac", "ID");
        boolean result = !(rs.isEmpty());
        int predracid1 = (result) ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PREDRACID", predracid1);
        rs = readTab("predracs");
        for (int i = 0; i < rs.getRowCount(); i++) {
          ArrayList<Object> paramsUpdate = new ArrayList<Object>();
          paramsUpdate.add(predracid1);
          paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
          IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS", "RBR", " where PREDRACID=? AND RBR=?", paramsUpdate);
        }
      }
      // The screen is reloaded and the balance recomputed so that the new numbers are shown.
      onShow();
      podesiSaldo();
      return;
    }

    if (aName.equalsIgnoreCase("Opis")) {
      // Descriptions of this document use the negative header ID.
      PromIzlOpis form = new PromIzlOpis(application, predracid * -1);
      application.showFrame(form);
      return;
    }

    if (aName.equalsIgnoreCase("Rabat upis")) {
      Rabat_upis form = new Rabat_upis(application, " predracs ", sifras, vrprom, rbr, dok, prs, predracid, txtRbr, txtDpo);
      application.showFrame(form);
      return;
    }


    if (aName.equalsIgnoreCase("Napomena")) {
      // The note sits in opis_rez under the negative header ID. A non-empty text is written there,
      // an empty text deletes the note, and a cancelled dialog or null text leaves it as it was.
      dodajUslov("PROMETID", -predracid);
      CursorTableModel rs = readTab("opis_rez");
      String opis_napomena = ((!rs.isEmpty()) ? rs.getStringAtCol("OPIS") : "");

      UnosOpisaDialog unosOpisa = new UnosOpisaDialog(application.getMainFrame(), opis_napomena);
      if (unosOpisa.execute()) {
        opis_napomena = unosOpisa.vratiOpis();
        if (opis_napomena != null) {
          if (opis_napomena.length() > 0) {
            dodajUslov("PROMETID", -predracid);
            dodajUpis("OPIS", opis_napomena);
            insertTab("opis_rez");
          } else {
            dodajUslov("PROMETID", -predracid);
            deleteTab("opis_rez");
          }
        }
      }


      return;
    }

    // Booking path: the linked warehouse ID (VEZNOID) of the document's warehouse is read first,
    // so the stock check can add its stock.
    dodajUslov("ID", sklaid);
    CursorTableModel rs = UnosFrame.readTab("skla");
    int veznoid = (!rs.isEmpty()) ? rs.getIntAtCol("VEZNOID") : 0;
    double prodajnaCena;
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    params.add(vrprom);
    params.add(dok);
    params.add(prsid);
    // Grouped by article, so SUM_KOL is the total quantity of one article over all its lines, and
    // the other columns come from one of those lines.
    String SQL = "SELECT PS.RBR,(N.SIFRA)SIFRAN,N.NAZIV,PS.KOL,(PS.MALCEN)NOMCEN,PS.RABVEL,PS.MALCEN,PS.IZNMALD,PS.IZNOSRAB,"
            + "(PC.SKLAID)SIFRAS,PC.VRPROM,PC.DOK,PC.DPO,(PC.KOMTID)SIFRAK,(PC.POSLOVNAID)POSLOVNA,PS.NABCEN,"
            + "PS.IZND,PS.RAZCEN,PS.IZNRAZD,(PS.POREZID)SIFPOR,PS.NOMENID,PS.IZPDV,PS.AKCIZA,"
            + "SUM(PS.KOL)SUM_KOL "
            + "FROM predrac AS PC "
            + "LEFT OUTER JOIN predracs AS PS ON PC.ID=PS.PREDRACID "
            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + " WHERE PC.SKLAID=? " + (Opcije.viseGodina ? " AND PC.GODINA=? " : "") + " AND PC.VRPROM=? "
            + "AND PC.DOK=? AND PC.PRSID=? GROUP BY PS.NOMENID";
    CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

    //provjera da li je prodajna cena ista kao i u cjenovniku
    String poruka = "";
    // Lists every article whose line price differs from the price list; an article missing from
    // the price list counts as price 0, so it is listed unless its line price is also 0.
    for (int i = 0; i < tm.getRowCount(); i++) {
      dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
      dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
      rs = readTab("cenovnik");
      boolean result = (!rs.isEmpty());
      prodajnaCena = (result) ? rs.getDoubleAtCol("PRODCENA") : 0;
      if (prodajnaCena != tm.getDoubleAtCol(i, "MALCEN")) {
        poruka = poruka + tm.getIntAtCol(i, "SIFRAN") + " - " + tm.getStringAtCol(i, "NAZIV") + "\n";
      }
    }
    // A mismatch only warns; the user can confirm and go on with the booking.
    if (poruka.length() > 0) {
      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Prodajna " + Nazivi.cijena(false) + " za artikal : \n" + poruka + " se ne slaže sa " + Nazivi.cijenom(false) + " iz " + Nazivi.cjenovnika(false) + "!");
      if (!potvrda) {
        SwingUtil.setFocusTo(txtDok);
        return;
      }
    }
    // kraj provjere

    //provjera stanja na lageru
    for (int i = 0; i < tm.getRowCount(); i++) {

      dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
      rs = readTab("lager");
      // result reflects only the main warehouse's lager row, so an article with stock only in the
      // linked warehouse is still refused below.
      boolean result = (!rs.isEmpty());
      lager_kolul = (result) ? rs.getDoubleAtCol("KOLUL") : 0;
      lager_koliz = (result) ? rs.getDoubleAtCol("KOLIZ") : 0;
      lager_kolrez = (result) ? rs.getDoubleAtCol("KOLREZ") : 0;
      // dodaje vezano skladište
      if (veznoid != 0) {
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
        CursorTableModel rs1 = readTab("lager");
        boolean resultVezno = (!rs1.isEmpty());
        lager_kolul = lager_kolul + (resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0);
        lager_koliz = lager_koliz + (resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0);
        lager_kolrez = lager_kolrez + (resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0);
      }
      if (!result) {
        SwingUtil.prikaziNeispravanUnos(this, "Ne postoje kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
        SwingUtil.setFocusTo(txtSifras, true);
        return;
      }

      // Available stock is received − issued − reserved, summed over both warehouses. For example,
      // 100 − 30 − 20 = 50, so a total of 60 is refused and 50 passes.
      if (tm.getDoubleAtCol(i, "SUM_KOL") > ((lager_kolul - lager_koliz) - lager_kolrez)) {
        SwingUtil.prikaziNeispravanUnos(this, "Ne postoje dovoljne kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
        SwingUtil.setFocusTo(txtSifras, true);
        return;
      }
    }
    // kraj provjere za lager

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", prsid);
    // The booking frame opens only when a predrac header exists for the current key; otherwise the
    // user is sent back to the document type field.
    rs = readTab("predrac");
    if (!rs.isEmpty()) {
      PromPredracKnjizenje form = new PromPredracKnjizenje(application, sifras, godina, vrprom, dok, prs, dpo, valuta, racun, sifrak, vozilo, brojDana);
      application.showFrame(form);
    } else {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + "predračun za knjiženje! Pozovite predračun pa tek onda pokrenite knjiženje!");
      SwingUtil.setFocusTo(txtVrprom, true);
    }
  }
}
