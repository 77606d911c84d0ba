package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlazEuro extends PrometFrame {

  private int sifras;
  private String vrprom = "";
  private int dok;
  private Date dpo;
  private int poslovna;
  private double pdv;
  private int rbr;
  private double kol;
  private double malcen;
  private String sifpor = "";
  private int prs;
  private String vrsta_skla = "";
  private int sklaid,  prsid,  prometid,  komtid,  nomenid;
  boolean fisk_galeb = false;
  boolean fisk_kimtek = false;
  private int godina;
  private JTextField txtSifrasVrsta,  txtDok,  txtNI_Dok,  txtDpo,  txtSifrak,  txtZaplacanje;
  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalCarina = false;

  @Override
  public void deletePressed(Component aControl) {
    // Loads the selected item first. Nothing is deleted when the item isn't found or the user
    // declines.
    citanjeStavke();

    if (!stavkaPronadjena) {
      return;
    }

    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }

  /**
   * Posts a price-level adjustment (an NI document) when the item's selling price malcen differs
   * from the current stock price. Returns false only when the NI master row cannot be inserted.
   * Otherwise it returns true, including when the prices match or kol is zero.
   */
  protected boolean automatskaNivelacija() {

    Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
    double ni_stara = Procedure.pom_prodajna_cena;

    SystemOut.println("nivelacije--------1" + vrprom);
    if (malcen != ni_stara && kol != 0) {
      boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
      // For a return (PK) the difference is reversed. With ni_stara 10, malcen 12 and kol 3 the
      // difference is 2 and the amount 6.00. For PK the difference is -2 and the amount -6.00.
      double ni_razlika = nivelacijaPovrata ? (ni_stara - malcen) : (malcen - ni_stara);
      double ni_kol = kol;
      double ni_nabcen = (nivelacijaPovrata ? ni_stara : malcen);
      String ni_tarifa = sifpor;

      // This number is kept only when the source document has no NI_DOK yet and no free NI number
      // is found.
      int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", vrprom);
      dodajUslov("DOK", dok);
      dodajUslov("PRSID", prsid);
      CursorTableModel rs = findCol("promet", "NI_DOK");
      // An NI number already stored on the source document is reused, so repeated runs for that
      // document post into the same NI document.
      int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

      if (ni_dok != 0) {
        ni_brojDokumenta = ni_dok;
      } else {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) {
          paramsDok.add(godina);
        }
        paramsDok.add("NI");

        // The free-number search covers only NI documents of this warehouse, and of this year when
        // several years are kept.
        int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);

        if (ni_dok_prvi != 0) {
          ni_brojDokumenta = ni_dok_prvi;
        }
      }

      double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
      // VAT contained in the gross difference, counted only for "M" warehouses when
      // Procedure.pdv_preduzeca is set. For example, 120.00 at 17 gives 120 * 17 / 117 = 17.44.
      double ni_izpdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0d;
      double ni_pdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0d;

      SystemOut.println("nivelacije--------2" + vrprom);

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", prsid);
      // A missing document date is written as 01.01.0001, so the row always gets a date.
      dodajUpis("DPO", dpo == null?Util.strToDate("01.01.0001"):dpo);

      boolean result = insertTab("promet"); // prepisana master tabela promet
      if (!result) {
        return false;
      }

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", prsid);

      // Re-reads the ID of the NI master just inserted, so the detail row can point to it.
      rs = findCol("promet", "ID");
      int promid_niv = rs.getIntAtCol("ID");

      dodajUslov("PROMETID", promid_niv);
      dodajUslov("RBR", rbr);

      dodajUpis("NOMENID", nomenid);
      dodajUpis("KOL", ni_kol);
      dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
      dodajUpis("NABCEN", ni_nabcen);
      dodajUpis("MALCEN", ni_razlika);
      dodajUpis("IZNMALD", ni_iznos_razlike);
      dodajUpis("IZND", ni_iznos_razlike);
      dodajUpis("POREZID", ni_tarifa);
      dodajUpis("PDV", ni_pdv);
      dodajUpis("IZPDV", ni_izpdv);
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);

      result = insertTab("promets"); // prepisana detail tabela promets
     
      // The NI number is written back to the source document only when it was newly assigned here.
      if (ni_brojDokumenta != ni_dok){
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        dodajUpis("NI_DOK", ni_brojDokumenta);

        result = insertTab("promet"); // updatujemo promet sa podatkom NI_DOK
      }
    }

    return true;
  } //automatskaNivelacija

  @Override
  public void printPressed(Component aControl) {
    IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs, poslovna);
    application.showFrame(form);
  }

  /**
   * Sends the document to the fiscal printer. When sDugmeta is false, the amount field is reset
   * and focus moves to the document fields afterwards.
   */
  public void stampaPos(boolean sDugmeta) {

    if (!opcKasaFiskal) {
      return;
    } //ako je postavka u opcijama iskljucena izadjem

    boolean fisk_fm = false;
    boolean fisk_datecs = false;
    boolean fisk_tring_brcko = false;

    if (opcKasaFiskal && !fisk_galeb) {
      // The printer type comes from the prefix of the FISKALNA_KASA option. A fis_lok row for this
      // warehouse and computer overrides it by a full code match. All of this is skipped when
      // fisk_galeb is set.
      fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
      fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
      fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");

      dodajUslov("SKLAID", sklaid);
      dodajUslov("RACUNAR", Procedure.computername);
      CursorTableModel fis_lok = readTab("fis_lok");

      fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
      fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
      fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
    }

    // An empty or unparsable amount counts as 0, and nothing is printed.
    double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0);

    if (ukSaldo == 0) {
      return;
    }

    // Returns print with a negative sign on the quantities and the total.
    int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : 1;//znak - + za kolicinu, ako je povrat
    ukSaldo *= koef;

    // For any warehouse other than "M", the customer must have a 13-character JIB, a place and an
    // address. Otherwise focus returns to the customer field and nothing is printed.
    if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
      dodajUslov("ID", komtid);
      CursorTableModel c_komt = readTab("komt");
      String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : ""; //za jib provjera
      int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0; //za mesto provjera
      String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : ""; //za adresu provjera

      if (komtJib.length() != 13) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return;
      }

      if (komtMesto == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesto(false) + " komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return;
      }

      if (komtAdresa.length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return;
      }
    }

    double fiskGotovina = 0.0;
    double fiskVirman = 0.0;
    double fiskCek = 0.0;
    double fiskKartica = 0.0;

    int brojRacuna = dok;
    int brojRacunaFisk = 1;
    boolean stampaj = false;

    // A positive total asks for the payment split, and cancelling zeroes the amount field and
    // prints nothing. A negative total asks the user to choose a document instead, and its number
    // becomes brojRacunaFisk.
    if (ukSaldo > 0) {
      IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, vrsta_skla.equalsIgnoreCase("M"));

      if (id.execute()) {
        stampaj = true;
        fiskGotovina = id.izabraniIznosi(1);
        fiskVirman = id.izabraniIznosi(2);
        fiskCek = id.izabraniIznosi(3);
        fiskKartica = id.izabraniIznosi(4);
      } else {
        txtZaplacanje.setText("0");
      }
    } else {// ako je saldo po dokumentu manji od nule izaberi dokument za set record
      brojRacunaFisk = 1;
      IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);

      if (id.execute()) {
        brojRacunaFisk = id.izabraniDokument();
        fiskGotovina = id.izabraniIznosi(1);
        fiskVirman = id.izabraniIznosi(2);
        fiskCek = id.izabraniIznosi(3);
        fiskKartica = id.izabraniIznosi(4);
        stampaj = true;
      }
    }

    boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

    // The column set depends on the options: summed per article, per line with the price taken
    // from amounts (when opcKasaFiskalCarina is set), or per line with the stored price.
    // Quantities carry koef.
    String select =   sumiraj_artikle ? //ako je za ispis racuna ukljucena sumarizacija artikala
            ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? ("SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB") : ("SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB"))
            : (opcKasaFiskalCarina ?
                                    ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? ("(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB") : ("(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"))
                    : ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? ("(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB") : ("(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB")));

    // Summed output is grouped by article code. Otherwise the lines keep their entry order.
    String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR "; //ako je za ispis racuna ukljucena sumarizacija artikala


    //citaj ID skladista
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    // sklaid is reloaded from the warehouse code, overwriting the field. It becomes 0 when the
    // warehouse isn't found.
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    sklaid = result ? rs.getIntAtCol("ID") : 0;
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(prometid);
    String sql =
            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," + select +
            ",P.VALUTA," + "PS.RABVEL,POR.SIFRA  SIFPOR," +
            "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ," +
            "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
            ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,P" +
            "O.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" +
            " FROM promet as P " +
            " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID" +
            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
            " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
            " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
            " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" +
            " where P.ID = ? " + order_group;
    //za ove fiskalne stampace racun ide kao jedna stavka sa saldom po racunu
    if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {

      // These printers receive the whole invoice as one "SALDO PO RN." line with quantity 1 times
      // koef. Its price is the absolute gross total after discount, including VAT. An IZ document
      // with a negative total also gets koef -1.
      if (vrprom.equalsIgnoreCase("IZ") && ukSaldo < 0) {
        koef = -1;
      }

      sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 *" +
              " " + koef + "))KOL,ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA," +
              "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR," +
              "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ," +
              "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
              ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
              "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,P" +
              "O.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" +
              " FROM promet as P " +
              " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID" +
              " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
              " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
              " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
              " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
              " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
              " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
              " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" +
              " where P.ID = ? GROUP BY P.DOK";
    }
    CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

    // Printing happens only when the query returns rows and a dialog was confirmed.
    if (data.getRowCount() > 0) {
      if (stampaj) {

        // When the printer can't be reached, the amount is zeroed, the frame is closed and the
        // method returns.
        if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
          SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
          txtZaplacanje.setText("0");
          dispose();
          return;
        }

        if (!sDugmeta) {
          txtZaplacanje.setText("0.0");
        }
      }
    }
    if (!sDugmeta) {
      SwingUtil.setFocusTo(txtDok, true);
      SwingUtil.setFocusTo(txtDpo, true);
    }
  }
}
