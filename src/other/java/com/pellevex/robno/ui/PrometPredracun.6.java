/*
 * Provides a document entry form that reads, writes, deletes and prints a document stored as a
 * header row in predrac and numbered item rows in predracs. Each database step first adds key
 * conditions with dodajUslov and column values with dodajUpis, then calls readTab, findCol,
 * insertTab or deleteTab. The header key is SKLAID, GODINA (only when Opcije.viseGodina), VRPROM,
 * DOK and PRSID; items are keyed by the header ID and RBR. citanje loads the header and its linked
 * codes, upis stores the header and then one item, and brisanje removes one item. After a
 * successful action, posleUspeleAkcije clears the item area and puts focus back on item entry.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {

 private int sifras = 0;
 private String vrprom = "";
 private int dok = 0;
 private Date dpo = null;
 /**
  * Each stari_ field is set in citanje to the same column value as its current counterpart, so it
  * keeps the value as loaded while the current field is edited.
  */
 private Date stari_dpo = null;
 private Date valuta = null;
 private Date stara_valuta = null;
 private String racun = "";
 private String avans = "";
 private String stari_racun = "";
 private String stari_avans = "";
 private int sifrak = 0;
 private int stari_komitent;
 private int poslovna = 0;
 private boolean pdvDN = true;

 private double iznosrab = 0.0;
 private double pdv = 0.0;
 private double izpdv = 0.0;
 private int rbr = 0;
 private  Date rok_trajanja;
 private String serija = "";
 private double zalihe = 0.0;
 private double kol = 0.0;

 private double malcen = 0.0;
 private double rabvel = 0.0;

 private int prs = 0;

 private double nabcena = 0.0;
 private double nabiznos = 0.0;
 private double procmarze = 0.0;
 private double iznmarze = 0.0;

 private int godina = 0;
 private int sklaid = 0;
 private int prsid = 0;
 private int predracid = 0;
 private int komtid = 0;
 private int nomenid = 0;
 private int porezid = 0;
 private int poslovnaid = 0;
 private int stara_poslovnaid = 0;
 private int stara_poslovna = 0;
 private int vozilo = 0;
 private int staro_vozilo = 0;
 private int kupac = 0;
 private int kupacid = 0;
 private String stari_pdv_dod = "";
 private double akciza = 0.0;
 /**
  * Backs the tblSpisak item list; onItemSelect reads the RBR of the clicked row from it.
  */
 CursorTableModel pom_kartica;
 private int putnik = 0;
 private int stari_putnik = 0;
 private int putnik1 = 0;
 private int stari_putnik1 = 0;

 private double akcRabat = 0.0;
 private double redRabat = 0.0;
 
 private JTextField txtDok;
 private JTextField txtRbr;
 private JTextField txtBar;
 private JTextField txtMarzaOstatak;
 private JTextField txtMarzaOstatakProc;
 private JTextField txtPoslCena;
 private JTextField txtPoslDpo;

 private JRadioButton radioVP;
 private JRadioButton radioMP_Gotovina;
 private JRadioButton radioMP_Virman;
 private JRadioButton radioMP_Cek;
 private JRadioButton radioMP_Kartica;

 private JPanel panelOpcije;

 private String pdv_dod = "";

 /**
  * When either flag is on, citanje reads PUTNIK; PUTNIK1 is read and written only when
  * opcija_trigma is on and opcija_putnik is off.
  */
 boolean opcija_putnik = false;
 boolean opcija_trigma = false;

 /**
  * Asks for confirmation before deleting, naming the item by its RBR, and leaves the actual
  * deletion to the parent class.
  */
 @Override
 public void deletePressed(Component aControl) {

  // Loads the current item first; if no item matches, nothing is asked and nothing is deleted.
  citanjeStavke();
  if (!stavkaPronadjena) {
   return;
  }

  boolean potvrda = SwingUtil.brisanjePotvrdjeno(
          PrometPredracun.this, new StringBuilder("Stavku \"").append(rbr).append("\"").toString());

  if (!potvrda) {
   return;
  }

  super.deletePressed(aControl);
 }

 /**
  * Opens the document report and then resets the item area through posleUspeleAkcije.
  */
 public void printPressed(Component aControl) {
  ArrayList params = new ArrayList();
  params.add(new Integer(Procedure.sifra_preduzeca));
  params.add(new Integer(sifras));
  if(Opcije.viseGodina) {
      params.add(Integer.valueOf(godina));
  }
  params.add(new String(vrprom));
  params.add(new Integer(dok));

  // Users whose authority level is 9 get the report only for VRPROM AV or PO; every other level
  // gets it for any type.
  if (Procedure.ovlascenje != 9) {
   IzvjestajRacuni form = new IzvjestajRacuni(application, " predrac ",
           sifras, godina, vrprom, dok, prs, poslovna);
   application.showFrame(form);
  } else {
   if (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("PO")) {
    IzvjestajRacuni form = new IzvjestajRacuni(application,
            " predrac ", sifras, godina, vrprom, dok, prs,
            poslovna);
    application.showFrame(form);
   }
  }

        // For company add-on 401, the header is marked with RAZMENA = 'P' once it is printed. The
        // fields are re-read from the screen first so that the key matches what is currently
        // shown.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
            saEkrana();
            params = new ArrayList();
            params.add(new Integer(sklaid));
            params.add(new String(vrprom));
            params.add(new Integer(dok));
            params.add(new Integer(prsid));
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // The update runs only when a header with this key exists.
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
  posleUspeleAkcije();
 }

 /**
  * Reads the document header for the key on screen and fills the fields from it. Returns false
  * when no header is found, or when a posted document may not be reopened.
  */
 @Override
 public boolean citanje() {
  saEkrana();
  onShow();
  podesiSaldo();

  dodajUslov("SKLAID", sklaid);
  if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
  }
  dodajUslov("VRPROM", vrprom);
  dodajUslov("DOK", dok);
  dodajUslov("PRSID", prsid);

  CursorTableModel rs = readTab("predrac");
  slogPronadjen = !rs.isEmpty();

  // With no row, the document counts as not posted and no check is made.
  boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;
  if (knjizeno_dok) {

      boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
      int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

      // Editing a posted document is blocked only when ZABRANJENE_IZMENE is on and its value does
      // not match the public user code. In every other case the user only has to confirm
      // reopening.
      if (opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {

   SwingUtil.prikaziNeispravanUnos(PrometPredracun.this,
           new StringBuilder("Dokument \"").append(dok).
           append("\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !").toString());
   SwingUtil.setFocusTo(txtDok,true);
   return false;

      } else {

   boolean potvrda = SwingUtil.izmjenaPotvrdjena(
           PrometPredracun.this, new StringBuilder("Dokument \"").append(dok).
           append("\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?").toString());

   if (!potvrda) {
    SwingUtil.setFocusTo(txtDok,true);
    return false;
   }
      }

  }

  // Each column is read only when a header was found; otherwise the field gets an empty default:
  // null for dates, "" for text and 0 for IDs.
  valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
  stara_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
  dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
  stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
  racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
  // For VRPROM SA, the header OPIS column holds the advance text.
  if (vrprom.equalsIgnoreCase("SA")) {
   avans = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
    stari_avans = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
  }
  stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
  komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;

  predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
  stara_poslovnaid = poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
  pdvDN = slogPronadjen ? rs.getBoolEunAtCol("RACUN") : false;
  vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
  pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
  stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
  // KUPACID is read only for company add-on 401, the same condition under which upis writes it.
  if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
      kupacid = slogPronadjen ? rs.getIntAtCol("KUPACID") : 0;
  }
  staro_vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;

        if (opcija_trigma || opcija_putnik) {

            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            stari_putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;

            if (!opcija_putnik) {
                putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1") : 0;
                stari_putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1") : 0;
            }

        }

        // The payment mode is kept in OPIS as text, and each radio button is matched against it.
        // An existing header always selects radioVP together with the matching retail button. A
        // new document defaults to retail cash under add-on 1320 and to VP otherwise.
        if (opcija_trigma || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4) {

            String opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

            radioVP.setSelected(slogPronadjen ? true : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320);
            radioMP_Gotovina.setSelected(slogPronadjen ? (opis.equalsIgnoreCase("MALOPRODAJA GOTOVINA") || opis.equalsIgnoreCase("MALOPRODAJA")) : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320);
            radioMP_Virman.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA VIRMAN") : false);
            radioMP_Cek.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA ČEK") : false);
            radioMP_Kartica.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA KARTICA") : false);

            // The payment options are shown only for VRPROM RZ.
            panelOpcije.setVisible(vrprom.equalsIgnoreCase("RZ"));

        }

  // Turns the stored IDs back into the user-visible codes (SIFRA). An ID with no match gives code
  // 0.
  dodajUslov("ID", komtid);
  rs = findCol("komt", "SIFRA");
  stari_komitent = sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
  dodajUslov("ID",poslovnaid);
  rs = readTab("poslovna");
  poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
  dodajUslov("ID",poslovnaid);
  rs = readTab("poslovna");
  poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
  stara_poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
        dodajUslov("ID",kupacid);
        rs = readTab("kupac");
        kupac = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    }

  SystemOut.println(new StringBuilder("Citanje + pdvDN ").append(pdvDN).toString());

  return slogPronadjen;
 }

 /**
  * Writes the header and then one item row. It returns false if the demo limit is reached, the
  * header insert fails or the header cannot be found again. Otherwise it returns the result of the
  * item insert.
  */
 public boolean upis() {

     // The demo limit is checked against all predracs rows. When Opcije.demo is set, the count is
     // limited to the current company through the header and the skla join. For example, 500
     // existing rows block the next entry, while 499 allow it.
     if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex") == true) {
         // demo verzija dozvoljava najvise 500 stavki
         CursorTableModel slogovi = DataCollector.vratiKursorZa(
                 new StringBuilder("SELECT COUNT(*) SLOGOVI FROM predracs").
                 append((Opcije.demo) ? new StringBuilder(" INNER JOIN predrac ON predracs.PREDRACID=predrac.ID INNER JOIN skla ON predrac.SKLAID=skla.ID WHERE skla.SIFRAP=").
                 append(Procedure.sifra_preduzeca).toString() : "").toString(), null);

         int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
         if (br_slogova >= 500) {
             SwingUtil.prikaziNeispravanUnos(PrometPredracun.this, "Prešli ste limit za demo verziju!");
             return false;
         }
     }

  // The margin fields are parsed from the text boxes, and empty or non-numeric text becomes 0.
  procmarze = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
  iznmarze = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);

         int br_nal = 0;
         // For SA, BR_NAL is the ID of the promet row with VRPROM IZ whose DOK equals the RACUN
         // entered here, or 0 if there is none.
         if (vrprom.equalsIgnoreCase("SA") == true) {
             dodajUslov("SKLAID", sklaid);
             if (Opcije.viseGodina) {
                 dodajUslov("GODINA", godina);
             }
             dodajUslov("VRPROM", "IZ");
             dodajUslov("DOK", racun);
             CursorTableModel rs = findCol("promet", "ID");
             br_nal = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
         }


  boolean result = false;

  dodajUslov("SKLAID", sklaid);
  if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
  }
  dodajUslov("VRPROM", vrprom);
  dodajUslov("DOK", dok);
  dodajUslov("PRSID", prsid);
  // A missing date is stored as 01.01.0001 rather than null; DPOR gets the same value as DPO.
  dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
  dodajUpis("DPOR", dpo == null ? Util.strToDate("01.01.0001") : dpo);

  dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);

        dodajUpis("KOMTID", komtid);
  dodajUpis("POSLOVNAID", poslovnaid);
  dodajUpis("RACUN", racun);

         if (vrprom.equalsIgnoreCase("SA") == true) {
             dodajUpis("BR_NAL", br_nal);
             dodajUpis("OPIS", avans);
         }
         dodajUpis("VOZILO", vozilo);
  // PDV_DOD is written only for program versions B and S.
  if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
   dodajUpis("PDV_DOD", pdv_dod);
  }

  if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
        dodajUpis("KUPACID", kupacid);
    }

        if ((opcija_trigma || opcija_putnik) && !vrprom.equalsIgnoreCase("SA")) {

            dodajUpis("PUTNIK", putnik);
            if (!opcija_putnik) {
                dodajUpis("PUTNIK1", putnik1);
            }

        }

        // Under the same options that citanje uses, the selected payment mode is written to OPIS
        // as text. Kartica is checked first and Gotovina last, and no selection gives "". SA is
        // skipped because there OPIS holds the advance text.
        if ((opcija_trigma || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4) && !vrprom.equalsIgnoreCase("SA")) {

            dodajUpis("OPIS", (radioMP_Kartica.isSelected() ? "MALOPRODAJA KARTICA" : (radioMP_Cek.isSelected() ? "MALOPRODAJA ČEK" : (radioMP_Virman.isSelected() ? "MALOPRODAJA VIRMAN" : (radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA" : "")))));

        }

  result = insertTab("predrac");

  if (!result) {
   return false;
  }

  // The header is looked up again by its key to get its ID, which links the item through
  // PREDRACID.
  dodajUslov("SKLAID", sklaid);
  if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
  }
  dodajUslov("VRPROM", vrprom);
  dodajUslov("DOK", dok);
  dodajUslov("PRSID", prsid);
  CursorTableModel rs = findCol("predrac", "ID");
  result = !rs.isEmpty();
  if (!result) {
   return false;
  }
  predracid = result ? rs.getIntAtCol("ID") : 0;
  dodajUslov("PREDRACID", predracid);

  dodajUslov("RBR", rbr);
  if(Opcije.serija)
       {
        dodajUpis("SERIJA",serija);
        dodajUpis("ROK_TRAJANJA",rok_trajanja==null? Util.strToDate("01.01.0001"): rok_trajanja);
       }
  if(opcija_trigma) {
      dodajUpis("SERIJA", serija);
  }
  // Add-on 890 stores the text of the last-price date box in SERIJA and the last-price box in
  // STARA. Under Opcije.serija or opcija_trigma, SERIJA is also added earlier.
  if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 890) {
        dodajUpis("SERIJA", txtPoslDpo.getText().trim());
        dodajUpis("STARA", txtPoslCena.getText().trim());
    }
  dodajUpis("NOMENID", nomenid);
  dodajUpis("KOL", kol);
  // Both FAKTCEN and NABCEN are written from nabcena, and both IZNFAKT and IZND from nabiznos.
  dodajUpis("FAKTCEN", nabcena);
  dodajUpis("IZNFAKT", nabiznos);
  dodajUpis("RABVEL", rabvel);
  dodajUpis("AKC_RABAT", akcRabat);
  dodajUpis("REDRABAT", redRabat);
  dodajUpis("IZNOSRAB", iznosrab);
  dodajUpis("RAZCEN", procmarze);
  dodajUpis("IZNRAZD", iznmarze);
  dodajUpis("MALCEN", malcen);
  // The retail amount is the price times the quantity, rounded to 2 places; for example, malcen
  // 2.5 and kol 4.2 give 10.50.
  dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
  dodajUpis("NABCEN", nabcena);
  dodajUpis("IZND", nabiznos);
  dodajUpis("POREZID", porezid);
  dodajUpis("PDV", pdv);
  dodajUpis("IZPDV", izpdv);
  dodajUpis("AKCIZA", akciza);
 
  if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 890) {
    dodajUpis("VELCEN", zalihe);
    }
  dodajUpis("SIFKOR", Procedure.sifra_korisnika);
  result = insertTab("predracs");

        // For add-on 1320 and RZ, the item is also copied to nomen_faktiz, keyed by header ID,
        // type and article. The result of that insert does not change the return value.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 && vrprom.equalsIgnoreCase("RZ")) {

            dodajUslov("PROMETID", predracid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("NOMENID", nomenid);

            dodajUpis("SKLAID", sklaid);
            dodajUpis("KOMTID", komtid);

            dodajUpis("DOK", dok);

            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            dodajUpis("MALCEN", malcen);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("KOL", kol);

            insertTab("nomen_faktiz");

        }

  return result;
 }

 /**
  * Removes the current item after a stock check for the deletion, which is passed the marker "B".
  */
 public boolean brisanje() {
  boolean result = false;

  // If the stock check fails, focus returns to the item number and then the barcode, and nothing
  // is deleted.
  result = Procedure.lagerKontrola(PrometPredracun.this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
  if (!result) {
   SwingUtil.setFocusTo(txtRbr, true);
   SwingUtil.setFocusTo(txtBar, true);
   return false;
  }

  dodajUslov("PREDRACID", predracid);
  dodajUslov("RBR", rbr);
  // Before the delete, the item row is written with SIFKOR set to the public user code, and the
  // delete then uses the same PREDRACID and RBR key.
  dodajUpis("SIFKOR", Procedure.kor_javna);
  result = insertTab("predracs");
  dodajUslov("PREDRACID", predracid);
  dodajUslov("RBR", rbr);
  result = deleteTab("predracs");

        // For add-on 1320 and RZ, the matching nomen_faktiz row is removed as well, using the same
        // key that upis used to write it.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 && vrprom.equalsIgnoreCase("RZ")) {

            dodajUslov("PROMETID", predracid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("NOMENID", nomenid);

            deleteTab("nomen_faktiz");

        }

  return result;
 }

 // vrsi se nakon uspesne akcije
 public void posleUspeleAkcije() {
  onShow();
  podesiSaldo();

  potvrda.odreaguj = true;
  stavkaPronadjena = false;
  naEkranStavku();
  spoljnaPronadjena = false;
  naEkranTab2();

  unosIspravanDo(txtRbr);

  SwingUtil.setFocusTo(txtRbr, true);
  SwingUtil.setFocusTo(txtBar, true);
 }

 /**
  * A click on a row of tblSpisak copies that item's RBR into the item number field.
  */
 public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
     if (aTablename.equals("tblSpisak")) {
   txtRbr.setText(new StringBuilder().append(pom_kartica.getIntAtCol(aRow, "RBR")).toString());
   // In edit mode only the barcode field gets focus. Otherwise the item is read as if the barcode
   // had been confirmed, the whole row across every column is selected, and focus moves to the
   // table.
   if (aEditMode) {
    SwingUtil.setFocusTo(txtBar, true);
   } else {
    potvrda.odreaguj = true;
    CitanjaPoRbrListener.odreagujZa(txtBar);
tblSpisak.addRowSelectionInterval(aRow, aRow);
tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount()-1);
    SwingUtil.setFocusTo(tblSpisak, true);
   }
  }
 }
}
