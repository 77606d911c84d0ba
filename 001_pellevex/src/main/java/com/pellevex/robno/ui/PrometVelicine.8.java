package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometVelicine extends PrometFrame {
  
  /**
   * 0 means no code entered.
   */
  private int sifraSkladista = 0;
  private int sifraPrenosnogSkladista = 0;
  private String vrstaPromjene;
  private int dokument;
  private Date datumKnjizenja;
  private Date datumRacuna;
  private Date datumValuta;
  private int daniZaValutu;
  private String racun;
  private String jci;
  private double kurs;
  private String opis;
  private int sifraKomitenta;
  private String pdvDodatak;
  
  private int sifraPoslovnaJedinica = 0;
  private int poslovnaJedinicaId = 0;
  private int sifraVozila = 0;
  /**
   * The stara_ and stari_ fields hold the last value handed to the Procedure.izmjeni calls, which
   * compare it with the current one.
   */
  private int stara_sifraVozila = 0;
  private double uplataAvans = 0;
  private double stara_uplataAvans = 0;
  
  private Date stari_datumKnjizenja;
  private Date stari_datumRacuna;
  private Date stari_datumValuta;
  private String stari_racun;
  private String stari_jci;
  private String stari_opis;
  private String stari_pdvDodatak;
  private int stara_sifraKomitenta = 0;
  /**
   * Partner for which the two balances were last loaded.
   */
  private int stara_sifrakomitentaZaSaldo = 0;
  private int stara_sifraPoslovnaJedinica = 0;
  
  private int redniBrojStavke;
  private int sifraArtikla;
  private double kolicina;
  private String barKod = "";
  private String oznakaArtikla = "";
  private double cijenaFakturna;
  private double iznosFakturni;
  private double rabatProcenat;
  private double iznosRabata;
  private double fakturnaRabatCijena;
  private double fakturniRabatIznos;
  
  private String trosak;
  private double trosakPosto1;
  private double trosakIznos1;
  private double trosakPosto2;
  private double trosakIznos2;
  private double ulPDVTrosak;
  private double ulPorezIznos;
  private double izPorezIznos;
  private double nabavnaCijena;
  private double nabavniIznos;
  private double nabavnaCijenaIzlaz;
  private double marza;
  private double iznosMarze;
  private double cijenaProdajna;
  private double iznosProdajni;
  private double porezProcenat;
  
  private double nomenklaturnaCijenaCjenovnik = 0;
  private double akcRabatProcenat = 0;
  private double ukupniRabatProcenat = 0;
  private double redovanRabatProcenat = 0;
  private double rabatZaKomitenta = 0;
  private double prodajnaCijena = 0;
  boolean opcijaAkcijskiRabat = false;
  
  private String nomenProizvod = "";
  private double zalihe = 0;
  private boolean opcijaProsjecnaNabavna5Decimala = false;
  private boolean sklaProsNabCena = false;

  private double stari_iznosRabata;
  private double stari_iznosMarze;
  private int skladisteId;
  private int prometId;
  private int komitentId;
  private int nomenId;
  private int godina;
  private int prenosnoSkladisteId = 0;
  private int veznoprsid = 0;
  /* controls */
  private JTextField txtSifraSkladista;
  private JTextField txtSkladisteNaziv;
  private JTextField txtSkladisteVrsta;
  private JTextField txtVrstaPromjene;
  private JTextField txtVrstaPromjeneNaziv;
  private JTextField txtDokument;
  private JTextField txtDatumKnjizenja;
  private JTextField txtDatumRacuna;
  private JTextField txtDaniZaValutu;
  private JTextField txtDatumValuta;
  private JTextField txtSifraKomitenta;
  private JTextField txtSifraKomitentaNaziv;
  private JTextField txtPrenosnoSkladiste;
  private JTextField txtPrenosnoSkladisteNatpis;
  private JTextField txtRacun;
  private JTextField txtJci;
  private JTextField txtKurs;
  private JTextField txtOpis;
  private JTextField txtPdvDodatak;
  private JTextField txtPdvDodatak1;
  private JTextField txtSaldo1;
  private JTextField txtSaldo2;
  private JTextField txtSifraPoslovneJedinice;
  private JTextField txtNazivPoslovneJedinice;
  private JTextField txtPoslednjaCijena;
  private JTextField txtPoslednjiRabat;
  private JTextField txtVozilo;
  private JTextField txtVoziloNaziv;
  private JTextField txtAvans;
  private JTextField txtPdvDN;
  private JTextField txtRedniBrojStavke;
  private JTextField txtArtikal;
  private JTextField txtArtikalNazivRO;
  private JTextField txtKolicina;
  private JTextField txtFRCijena;
  private JTextField txtIznosFR;
  private JTextField txtNabavnaCijena;
  private JTextField txtIznosNabavni;
  private JTextField txtIzIznosPorez;
  private JTextField txtCijenaFakturna;
  private JTextField txtIznosFakturni;
  private JTextField txtRabat;
  private JTextField txtIznosRabata;
  private JTextField txtTrosak;
  private JTextField txtTrosakPosto1;
  private JTextField txtTrosakIznos1;
  private JTextField txtTrosakPosto2;
  private JTextField txtTrosakIznos2;
  private JTextField txtMarza;
  private JTextField txtIznosMarza;
  private JTextField txtCijenaProdajna;
  private JTextField txtIznosProdajni;
  private JTextField txtAkcijskiRabat;

  /*
   * (non-Javadoc)
   * 
   * @see com.pellevex.basetools.ui.PrometFrame#unosIspravanDo(java.awt.Component)
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    /* 1. Polja za zaglavlje
     * 1a. --------------------------------------
     * SIFRA SKLADISTA TAB */
    if (aControl == txtSifraSkladista)
      return true;
    // Fields are checked in screen order, and each block returns true as soon as aControl is its
    // own field. A call therefore validates only the fields before aControl and runs the side
    // effects tied to reaching it. On false, a message has been shown and focus moved to the first
    // bad field.
    saEkrana();
    if (sifraSkladista == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru skladista.");
      SwingUtil.setFocusTo(txtSifraSkladista, true);
      return false;
    }
    // Key values in fixed order. godina is added only under Opcije.viseGodina, so the list length
    // depends on that option.
    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
    paramsUpdate.add(skladisteId);
    if (Opcije.viseGodina)
      paramsUpdate.add(godina);
    paramsUpdate.add(vrstaPromjene);
    paramsUpdate.add(dokument);
    paramsUpdate.add(prenosnoSkladisteId);

    ArrayList<Object> paramsUpdatePrs = new ArrayList<Object>();
    // For the transfer types PU and PI this builds the key of the paired document: warehouses
    // swapped and the opposite type. A PU on one warehouse pairs with a PI on the other. For other
    // types the list stays empty.
    if (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI")) {
      paramsUpdatePrs.add(prenosnoSkladisteId); //novo skladiste
      if (Opcije.viseGodina)
        paramsUpdatePrs.add(godina);
      paramsUpdatePrs.add(vrstaPromjene.equalsIgnoreCase("PU") ? "PI" : "PU");
      paramsUpdatePrs.add(dokument);
      paramsUpdatePrs.add(skladisteId); //skladiste
    }
    // END - param 
    if (txtSkladisteNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
      SwingUtil.setFocusTo(txtSifraSkladista);
      return false;
    } 
    if (txtSkladisteVrsta.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
      SwingUtil.setFocusTo(txtSifraSkladista);
      return false;
    }

    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifraSkladista);
    CursorTableModel rsSklaID = readTab("skla");
    // 0 when no warehouse with this code exists for the company.
    skladisteId = !rsSklaID.isEmpty() ? rsSklaID.getIntAtCol("ID") : 0;
    if (aControl == txtVrstaPromjene) {
      return true;
    }
    // vrstaPromjene is already dereferenced above, so it must not be null by the time this method
    // runs.
    if (vrstaPromjene.equalsIgnoreCase("")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
      SwingUtil.setFocusTo(txtVrstaPromjene);
      return false;
    }
    if (txtVrstaPromjeneNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false));
      SwingUtil.setFocusTo(txtVrstaPromjene);
      return false;
    }  
    if (aControl == txtPrenosnoSkladiste) {
      return true;
    }
    if (sifraPrenosnogSkladista == 0 && (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište.");
      SwingUtil.setFocusTo(txtPrenosnoSkladiste, true);
      return false;
    } 
    if ( txtPrenosnoSkladisteNatpis.getText().length() == 0 && (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
      SwingUtil.setFocusTo(txtPrenosnoSkladiste, true);
      return false;
    } 
    // sifraSkladista is nonzero by now, so this can fail only when both codes are equal and
    // nonzero. Non-transfer types with no transfer warehouse pass.
    if (sifraPrenosnogSkladista == sifraSkladista) {
      SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
      SwingUtil.setFocusTo(txtPrenosnoSkladiste, true);
      return false;
    } 
    /*1.--------------------------------------
     * DOKUMENT TAB */
    if (aControl == txtDokument) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifraPrenosnogSkladista);
      CursorTableModel rs = readTab("skla");
      // Both ids fall back to 0 when no row is found, which includes a transfer code of 0 for
      // non-transfer types.
      prenosnoSkladisteId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      veznoprsid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
      // For PU the next free number is searched among PI documents of the transfer warehouse, so
      // the outgoing half takes a number free on the receiving side. This reads the text box, not
      // vrstaPromjene.
      if (txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(prenosnoSkladisteId);
        if (Opcije.viseGodina)
          paramsDok.add(godina);
        paramsDok.add("PI");
        PrviSlobodanBrojListener.pronadji(txtDokument, "PROMET", "DOK", 
                                          " where SKLAID=? AND " +(Opcije.viseGodina ? " GODINA=? AND ": "")
                                          +"  VRPROM=? ", 
                                          paramsDok,  
                                          "DOK");
      } else {
        ArrayList<Object> paramDok = new ArrayList<Object>();
        paramDok.add(skladisteId);
        paramDok.add(vrstaPromjene);
        PrviSlobodanBrojListener.pronadji(txtDokument, "PROMET", "DOK", " where  SKLAID=? AND VRPROM=?", paramDok);
      }
      KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene,
                                        prenosnoSkladisteId, potvrda);
      return true;
    }
    if (dokument == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
      SwingUtil.setFocusTo(txtDokument);
      return false;
    } 
    /* --------------------------------------
     * DATUM KNJIZENJA TAB */
    if (aControl.equals(txtDatumKnjizenja)) {
      return true;
    }
    if (datumKnjizenja == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum knjizenja!");
      SwingUtil.setFocusTo(txtDatumKnjizenja, true);
      return false;
    } 
    /* --------------------------------------
     * DATUM RACUNA TAB */
    if (aControl == txtDatumRacuna) {
      // The change is passed on when focus reaches the next field. The old value is then moved up,
      // so the next pass compares against what was just handed over.
      Procedure.izmjeniDatum(slogPronadjen, txtDatumKnjizenja, stari_datumKnjizenja, datumKnjizenja, "PROMET", "DPO", paramsUpdate);
      stari_datumKnjizenja = datumKnjizenja;
      return true;
    } 
    if (datumRacuna == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum  racuna!");
      SwingUtil.setFocusTo(txtDatumRacuna, true);
      return false;
    }
    /* --------------------------------------
     * BROJ DANA ZA VALUTU TAB  */
    if (aControl.equals(txtDaniZaValutu)) {
      Procedure.izmjeniDatum(slogPronadjen, txtDatumRacuna, stari_datumRacuna, datumRacuna, "PROMET", "DPOR", paramsUpdate);
      stari_datumRacuna = datumRacuna;
      // On a new record the due date starts out equal to the invoice date.
      if (!slogPronadjen) {
        txtDatumValuta.setText(txtDatumRacuna.getText());
      }
      return true;
    }
    /* --------------------------------------
     * DATUM VALUTE TAB  */
    if (aControl.equals(txtDatumValuta)) {
      // A day count that is blank or not a number becomes 0, and the due date is then left as it
      // was. The 24L makes the product long: 30 days is 2,592,000,000 ms, which is more than int
      // can hold.
      daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(), 0);
      if (daniZaValutu != 0) {
        /* 24 * 3600 * 1000 milisecundi u danu */
        datumValuta = new Date(datumRacuna.getTime() +
                          daniZaValutu * 24L * 3600L * 1000L);
        txtDatumValuta.setText(Util.formatDate(datumValuta));
      }
      return true;
    }
    /* --------------------------------------
     * BROJ RACUNA TAB  */
    if (aControl.equals(txtRacun)) {
      Procedure.izmjeniDatum(slogPronadjen, txtDatumValuta, stari_datumValuta, datumValuta, "PROMET", "VALUTA", paramsUpdate);
      stari_datumValuta = datumValuta;
      /* Proracun dana za valutu */
      if (datumValuta != null)
        txtDaniZaValutu.setText(new StringBuilder().append((datumValuta.getTime() -
                                datumRacuna.getTime()) / 1000 / 3600 / 24).toString());
      // Under Dodatak.tesoro() a PU invoice number is proposed as the highest numeric RACUN among
      // PU rows plus one; 0+RACUN makes the SQL compare numbers, not text. For example, a highest
      // of "41" gives "42". An empty result gives "1".
      if (Dodatak.tesoro() && vrstaPromjene.equalsIgnoreCase("PU")) {
        dodajUslov("VRPROM", "PU");
        CursorTableModel rs = findCol("promet", "MAX(0+RACUN) PU_RACUN");
        SystemOut.println(rs.getStringAtCol("PU_RACUN"));
        racun = !rs.isEmpty() ? new StringBuilder().append((int) (rs.getDoubleAtCol("PU_RACUN") + 1))
                                                   .toString() : "1";
        txtRacun.setText(racun);
      }
      return true;
    }
    /* --------------------------------------
     * JCI BROJ TAB  */
    if (aControl.equals(txtJci)) {
      Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
      stari_racun = racun;
      return true;
    }
    /* --------------------------------------
     * KURS TAB  */
    if (aControl.equals(txtKurs)) {
      Procedure.izmjeniString(slogPronadjen, txtJci, stari_jci, jci, "PROMET", "JCIBROJ", paramsUpdate);
      stari_jci = jci;
      return true;
    }
    /* --------------------------------------
     * OPIS TAB  */
    if (aControl.equals(txtOpis)) {
      return true;
    }
    /* --------------------------------------
     * SIFRA KOMITENTA TAB  */
    if (aControl.equals(txtSifraKomitenta)) {
      if (uslovUlaz()) {
        Procedure.izmjeniString(slogPronadjen, txtOpis, stari_opis, opis, "PROMET", "OPIS", paramsUpdate);
        stari_opis = opis;
      }
      return true;
    }
    // The partner may be left out only for PU.
    if (sifraKomitenta == 0 && !txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta");
      SwingUtil.setFocusTo(txtSifraKomitenta, true);
      return false;
    } 
    if (txtSifraKomitentaNaziv.getText().trim().length() == 0 && !txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
      SwingUtil.setFocusTo(txtSifraKomitenta);
      return false;
    }
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifraKomitenta);
    CursorTableModel rsKomtID = readTab("komt");
    komitentId = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("ID") : 0;
    daniZaValutu = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("VALUTA") : 0;
    // This runs on every call that gets past the partner checks. For uslovIzlaz with a nonzero
    // VALUTA on the partner, the days and the due date are rebuilt from datumRacuna each time.
    if (uslovIzlaz() && daniZaValutu != 0) {
      txtDaniZaValutu.setText(new StringBuilder().append(daniZaValutu).toString());
      datumValuta = new Date(datumRacuna.getTime() +
                        daniZaValutu * 24L * 3600L * 1000L);
      txtDatumValuta.setText(Util.formatDate(datumValuta));
    }
    if (aControl == txtSifraPoslovneJedinice) {
      /* 5. ------------------------------------------------
       * SALDO FAKTURE TAB  */
      if (uslovIzlaz()) {
        Procedure.izmjeniInteger(slogPronadjen, txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta,
            komitentId, "PROMET", "KOMTID", paramsUpdate);
        stara_sifraKomitenta = sifraKomitenta;
        // The balances are requeried only when the partner differs from the one they were last
        // shown for.
        if (stara_sifrakomitentaZaSaldo != sifraKomitenta) {
          stara_sifrakomitentaZaSaldo = sifraKomitenta;
          ArrayList<Object> params = new ArrayList<Object>();
          params.add(Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            params.add(godina);
          params.add(komitentId);
          if (!opcija_medicopharm)
            params.add(komitentId);
          else {
            dodajUslov("ID", komitentId);
            CursorTableModel rs = findCol("komt", "NIVOKOMTID");
            // Under opcija_medicopharm a nonzero NIVOKOMTID takes the place of the partner id;
            // otherwise the partner's own id is used.
            boolean result = !rs.isEmpty();
            if (result && rs.getIntAtCol("NIVOKOMTID") != 0)
              params.add(rs.getIntAtCol("NIVOKOMTID"));
            else
              params.add(komitentId);
          }
          params.add(datumKnjizenja);
          // The first balance sums postings by due date. DATD is used where VALUTA holds the
          // empty-date value. Under opcijaHermes, rows with debit over credit get seven more days
          // and only a fixed set of accounts counts.
          String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "
              + ((opcijaHermes) ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
              + " WHERE N.SIFRA = ?  "
              + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "")
              + " AND N.KOMTID= ? " + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD," 
              + ((opcijaHermes) ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))": "N.VALUTA)")
              + ") <= ?  "
              + ((opcijaHermes) ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "") 
              + " GROUP BY N.KOMTID";
          CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
          boolean result = !rs.isEmpty();
          // Rounded to 2 decimals. A positive balance shows red, anything else blue. No rows
          // leaves the text empty on the pozadina background.
          double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")
              - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
          txtSaldo1.setText((result) ? new StringBuilder().append(saldokom).toString() : "");
          txtSaldo1.setBackground(
              (result) ? ((saldokom > 0) ? Color.red : Color.BLUE) : pozadina);
          // The second balance filters on posting date DATD instead of due date.
          sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "
              + ((opcijaHermes) ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
              + " WHERE N.SIFRA = ? "
              + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "")
              + "  AND N.KOMTID= ? " 
              + ((opcijaHermes) ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "") 
              + " AND (N.DATD <= ? ) " + " GROUP BY N.KOMTID";
          rs = DataCollector.vratiKursorZa(sql, params);
          result = !rs.isEmpty();
          double saldokomUk = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")
              - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
          txtSaldo2.setText((result) ? new StringBuilder().append(saldokomUk).toString() : "");
          txtSaldo2.setBackground((result) ? ((saldokomUk > 0) ? Color.red : Color.BLUE)
              : pozadina);
        }
      }
      return true;
    }
    /* --------------------------------------
     * SIFRA POSLOVNE JEDINICE TAB  */
    if (sifraPoslovnaJedinica != 0) {
      dodajUslov("KOMTID", komitentId);
      dodajUslov("SIFRA", sifraPoslovnaJedinica);
      CursorTableModel rsPoslovnaID = readTab("poslovna");
      poslovnaJedinicaId = !rsPoslovnaID.isEmpty() ? rsPoslovnaID.getIntAtCol("ID") : 0;
      if (txtNazivPoslovneJedinice.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice.");
        SwingUtil.setFocusTo(txtSifraPoslovneJedinice, true);
        return false;
      } 
    }
    /* --------------------------------------
     * VOZILO TAB  */
    if (aControl == txtVozilo) {
      Procedure.izmjeniInteger(slogPronadjen, txtSifraPoslovneJedinice, stara_sifraPoslovnaJedinica,
          sifraPoslovnaJedinica, poslovnaJedinicaId, "PROMET", "POSLOVNAID", paramsUpdate);
      stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica;
      return true;
    }
    // The vehicle is optional. A code is checked only when given.
    if (sifraVozila != 0) {
      if (txtVoziloNaziv.getText().trim().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila.");
        SwingUtil.setFocusTo(txtVozilo, true);
        return false;
      } 
    }
    /* --------------------------------------
     * AVANSNA UPLATA TAB  */
    if (aControl == txtAvans) {
      Procedure.izmjeniInteger(slogPronadjen, txtVozilo, stara_sifraVozila, sifraVozila, 0,
          "PROMET", "VOZILO", paramsUpdate);
      stara_sifraVozila = sifraVozila;
      return true;
    }
    
    /* --------------------------------------
     * PDV TAB  */
    if (aControl == txtPdvDN) {
      Procedure.izmjeniDouble(slogPronadjen, txtAvans, stara_uplataAvans, uplataAvans,
          "PROMET", "AVANS", paramsUpdate);
      stara_uplataAvans = uplataAvans;
      return true;
    }
    // Any other PDV flag blocks only uslovIzlaz. D and N pass through the empty branch.
    if ("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".
        equalsIgnoreCase(txtPdvDN.getText()))
    {
    } else
      if (uslovIzlaz()) {
        SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
        SwingUtil.setFocusTo(txtPdvDN, true);
        return false;
      }
    
    /* --------------------------------------
     * PDV DODATAK TAB  */
    if (aControl.equals(txtPdvDodatak1)) {
      // Entry documents use txtPdvDodatak1 and outgoing ones txtPdvDodatak. Both store into
      // PDV_DOD.
      if (uslovUlaz()) {
        /* Komitent */
        Procedure.izmjeniInteger(slogPronadjen, txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta,
            komitentId, "PROMET", "KOMTID", paramsUpdate);
        stara_sifraKomitenta = sifraKomitenta;
      }
      return true;
    }
    if (aControl.equals(txtPdvDodatak)) {
      return true;
    }
    /* --------------------------------------
     * REDNI BROJ STAVKE TAB  */
    if (aControl.equals(txtRedniBrojStavke)) {
      if (uslovUlaz()) {
        Procedure.izmjeniString(slogPronadjen, txtPdvDodatak1, stari_pdvDodatak, pdvDodatak,
            "PROMET", "PDV_DOD", paramsUpdate);
      }
      if (uslovIzlaz()) {
        Procedure.izmjeniString(slogPronadjen, txtPdvDodatak, stari_pdvDodatak, pdvDodatak,
            "PROMET", "PDV_DOD", paramsUpdate);
      }
      stari_pdvDodatak = pdvDodatak;
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prometId);
      // The next free line number is counted within this promet only.
      PrviSlobodanBrojListener.pronadji(txtRedniBrojStavke, "promets", "RBR",
                                        " WHERE PROMETID = ? ", params);
      return true;
    }
    if (redniBrojStavke == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke!");
      SwingUtil.setFocusTo(txtRedniBrojStavke, true);
      return false;
    } 
    /* --------------------------------------
     * BROJ ARTIKLA TAB  */
    if (aControl.equals(txtArtikal)) {
      KeyListeners.poveziBrowseArtikal(txtArtikal, application, skladisteId, godina, potvrda);
      return true;
    }
    if (barKod.equalsIgnoreCase("0")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
      SwingUtil.setFocusTo(txtArtikal);
      return false;
    }
    if (txtArtikalNazivRO.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan broj artikla");
      SwingUtil.setFocusTo(txtArtikal, true);
      return false;
    } 
    /* --------------------------------------
     * KOLICINA TAB  */
    if (listTxtKolicina.contains(aControl))
      return true;
    
    if (aControl == txtKolicina) {
      if (uslovUlaz()) {
        // The duplicate-article question only moves focus back to the article when declined.
        // updateKolicine still runs and the method returns true.
        dodajUslov("ID", stavkaPronadjena ? nomenId :Procedure.nadjiNomenId(barKod));
        readTab("nomen");
        dodajUslov("PROMETID", prometId);
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rss = readTab("promets");
        if (!rss.isEmpty()) {
          boolean bool = SwingUtil.upozorenjePotvrdjeno(this, "Artikal " + sifraArtikla
              + "je vec na dokumentu. Da li zelite da nastavite?");
          if (!bool)
            SwingUtil.setFocusTo(txtArtikal, true);
        }
        updateKolicine();
        txtKolicina.selectAll();
        return true;
      } else
        if (uslovIzlaz()) {

          ArrayList<Object> params = new ArrayList<Object>();
          params.add(skladisteId);
          params.add(komitentId);
          params.add(nomenId);
          String sql_cena = " ";
          // This gets the last price and rabat this partner had for this article in this
          // warehouse, skipping PK documents. The newest is picked by DPO, then DOK.
          sql_cena =
              "SELECT MALCEN,RABVEL,REDRABAT  FROM promets AS PS "
                  + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? "
                  + "\tAND P.VRPROM<>'PK'" + " AND P.KOMTID=? AND PS.NOMENID=? "
                  + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
          CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
          txtPoslednjaCijena.setText(new StringBuilder()
              .append(!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0).toString());
          // With opcijaAkcijskiRabat the regular rabat column is shown, else RABVEL. No earlier
          // row shows 0.0.
          txtPoslednjiRabat
              .setText(new StringBuilder()
              .append(!c_cena.isEmpty() ? c_cena.getDoubleAtCol(
                  opcijaAkcijskiRabat ? "REDRABAT" : "RABVEL") : 0.0)
                  .toString());
          // For outgoing documents kolicina is the sum of the twenty kol fields, rounded to 2
          // decimals. For example, 3 + 2.5 + 1 = 6.5.
          kolicina = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 +
                                      kol9 + kol10 + kol11 + kol12 + kol13 + kol14 + kol15 + 
                                      kol16 + kol17 + kol18 + kol19 + kol20, 2);
          txtKolicina.setText(new StringBuilder().append(kolicina).toString());
          txtKolicina.selectAll();
          return true;
        }
    }
    if (kolicina == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite kolicinu artikla.");
      SwingUtil.setFocusTo(txtKolicina);
      return false;
    }
    // The stock check applies only to outgoing documents, and only under Opcije.zal_plus or for
    // articles marked "-".
    if (kolicina > zalihe && uslovIzlaz() && (Opcije.zal_plus || oznakaArtikla.equalsIgnoreCase("-"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Na lageru nemate dovoljnu kolicinu artikla.");
      SwingUtil.setFocusTo(txtKolicina);
      return false;
    }
    /* --------------------------------------
     * CIJENA FAKTURNA TAB  */
    if (aControl.equals(txtCijenaFakturna)) {
      if (uslovUlaz()) {
        if (cijenaFakturna == 0) {
          iznosFakturni = 0;
        } else {
          iznosFakturni = kolicina * cijenaFakturna;
        }
        txtIznosFakturni.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(iznosFakturni, 2)))).toString());
      }
      // For outgoing documents the purchase amount uses the outgoing purchase price, and the sales
      // amount uses the price list. Rabat is reset to 0 unless RABAT_NE_CISTI is on, in which case
      // the partner's rabat is kept.
      if (uslovIzlaz()) {
        nabavniIznos = kolicina * nabavnaCijenaIzlaz;
        iznosProdajni = kolicina * nomenklaturnaCijenaCjenovnik;
        txtIznosProdajni.setText(new StringBuilder().append(iznosProdajni).
            toString());
        txtRabat.setText(Opcija.ukljuceno(Opcija.RABAT_NE_CISTI) ? new StringBuilder().append(rabatZaKomitenta).toString() : "0");
        txtIznosRabata.setText("0");
      }
      return true;
    }
    if (cijenaFakturna == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite F.Cijenu!");
      SwingUtil.setFocusTo(txtCijenaFakturna, true);
      return false;
    }
    // A typed price that differs from the list price replaces nomenklaturnaCijenaCjenovnik. The
    // warning is shown only under Opcije.ni_izlaz, and not for warehouse type P or articles marked
    // U.
    if (uslovIzlaz() && cijenaFakturna != nomenklaturnaCijenaCjenovnik) {
      if (Opcije.ni_izlaz && 
          !(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") || nomenProizvod.equalsIgnoreCase("U"))) {
        SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "" + "  je različita od " +  Nazivi.cijene(false)
             + " u nomenklaturi.\nObavi\u0107e se automatska nivelacija.");
      }
      nomenklaturnaCijenaCjenovnik = cijenaFakturna;
      txtCijenaFakturna.setText(new StringBuilder().append(cijenaFakturna).toString());
    }
    /* --------------------------------------
     * IZNOS FAKTURNI TAB  */
    if (aControl.equals(txtIznosFakturni)) {
      iznosFakturni = kolicina * cijenaFakturna;
      txtIznosFakturni.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(iznosFakturni, 2)))).toString());
      txtFRCijena.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(cijenaFakturna, 4)))).toString());
      txtIznosFakturni.selectAll();
      return true;
    }
    if (uslovUlaz()) {
      if (iznosFakturni == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite F.Iznos!");
        SwingUtil.setFocusTo(txtIznosFakturni, true);
        return false;
      }
    }
    /* --------------------------------------
     * AKCIJSKI RABAT TAB  */
    if (aControl == txtAkcijskiRabat) {
      iznosProdajni = cijenaFakturna * kolicina;
      // kolicina is nonzero here, so prodajnaCijena equals cijenaFakturna. For example, 5 × 12 =
      // 60 and 60 / 5 = 12.
      prodajnaCijena = iznosProdajni / kolicina;
      txtRabat.setText(Opcija.ukljuceno(Opcija.RABAT_NE_CISTI) ? new StringBuilder().append(rabatZaKomitenta).
          toString() : "0");
      txtIznosRabata.setText("0");
      return true;
    }
    /* --------------------------------------
     * RABAT(%) TAB  */
    if (aControl.equals(txtRabat)) {
      if (uslovUlaz()) {
        if (kurs != 0) {
          iznosFakturni = NumberUtil.round(kurs * iznosFakturni, 2);
          txtIznosFakturni.setText(new StringBuilder().append(iznosFakturni).
              toString());
        }
        if (iznosFakturni != 0) {
          // The unit price is worked back from the amount: 5 decimals when both options are set,
          // else 3. For example, 100 / 3 = 33.333. kolicina is nonzero here because of the check
          // above.
          cijenaFakturna = NumberUtil.round(iznosFakturni / kolicina, 
              opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
          // A negative derived price is turned positive and the amount rebuilt from it. The rabat
          // baseline is also cleared, so the TROSAK step will treat the rabat amount as changed.
          if (cijenaFakturna < 0) {
            cijenaFakturna = -cijenaFakturna;
            txtCijenaFakturna.setText((new StringBuilder(String.valueOf(
                cijenaFakturna))).toString());
            iznosFakturni = NumberUtil.round(cijenaFakturna * kolicina, 2);
            txtIznosFakturni.setText(new StringBuilder().append(
                iznosFakturni).toString());
            stari_iznosRabata = 0;
          }
          txtCijenaFakturna
              .setText((new StringBuilder(String.valueOf(cijenaFakturna))).toString());
        }
      }
      return true;
    }
    if (uslovUlaz()) {
      // Only uslovUlaz is limited. Exactly 100 passes.
      if (rabatProcenat > 100) {
        SwingUtil.prikaziNeispravanUnos(this, "Rabat mora biti manji od 100%");
        SwingUtil.setFocusTo(txtRabat, true);
        return false;
      }
    }
    /* --------------------------------------
     * IZNOS RABATA TAB  */
    if (txtIznosRabata == aControl) {
      if (uslovUlaz()) {
        iznosRabata = NumberUtil.round(vrijednostProcentaOdOsnovice(iznosFakturni, rabatProcenat), 2);
        txtIznosRabata.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(iznosRabata, 2)))).toString());
        txtIznosRabata.selectAll();
        // This is remembered so the TROSAK step can tell a typed amount from the computed one.
        stari_iznosRabata = iznosRabata;
        return true;
      } else
        if (uslovIzlaz()) {
          if (!opcijaAkcijskiRabat) {
            iznosRabata = kolicina * cijenaFakturna * rabatProcenat / 100;
            txtIznosRabata.setText((new StringBuilder()).append(
                NumberUtil.round(iznosRabata, 2)).toString());
          }
          // The regular rabat comes first and the action rabat is taken from what remains. For
          // example, 10 × 20 = 200; 10% regular = 20; 5% of 180 = 9; total 29; ukupniRabatProcenat
          // = 14.5.
          if (opcijaAkcijskiRabat) {
            double iznosRedovnogRabata = NumberUtil.round(kolicina * cijenaFakturna *
                redovanRabatProcenat / 100, 2);
            double iznosAkcRabata = NumberUtil.round((kolicina * cijenaFakturna -
                iznosRedovnogRabata) * akcRabatProcenat / 100, 2);
            iznosRabata = NumberUtil.round(iznosRedovnogRabata + iznosAkcRabata, 2);
            txtIznosRabata.setText((new StringBuilder()).append(NumberUtil.round(iznosRabata, 2))
                .toString());
            ukupniRabatProcenat = 
                NumberUtil.round(iznosRabata * 100 / (cijenaFakturna * kolicina), 3);
          }
        }
      return true;
    }
    /* --------------------------------------
     * TROSAK TAB  */
    if (aControl.equals(txtTrosak)) {
      // A differing stari_iznosRabata means the rabat amount was typed, so the percent is worked
      // back from it. For example, 29 / 200 × 100 = 14.5.
      if (stari_iznosRabata != iznosRabata) {
        /* promjenjen je iznos rabata*/
        rabatProcenat = iznosRabata / iznosFakturni * 100;
        txtRabat.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(rabatProcenat, 2)))).toString());
      }
      // The amount after rabat is the base for the unit price, the input tax and both cost
      // percentages.
      fakturniRabatIznos = iznosFakturni - iznosRabata;
      txtIznosFR.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(fakturniRabatIznos, 2)))).toString());
      fakturnaRabatCijena = fakturniRabatIznos / kolicina;
      ulPorezIznos = NumberUtil.round(vrijednostProcentaOdOsnovice(fakturniRabatIznos, porezProcenat), 2);
      return true;
    }
    /* --------------------------------------
     * IND.TROSAK1 TAB  */
    if (aControl.equals(txtTrosakPosto1)) {
      return true;
    }
    /* --------------------------------------
     * MPV TROSAK TAB  */
    if (aControl.equals(txtTrosakIznos1)) {
      // The cost amount is taken from its percent. For example, 2% of 1000 = 20.
      trosakIznos1 = vrijednostProcentaOdOsnovice(fakturniRabatIznos, trosakPosto1);
      txtTrosakIznos1.setText(
          (new StringBuilder(String.valueOf(NumberUtil.round(trosakIznos1, 2)))).toString());
      return true;
    }
    /* --------------------------------------
     * IND.TROSAK2 TAB  */
    if (aControl.equals(txtTrosakPosto2)) {
      // Moving on works the percent back from the amount, so a typed amount wins over the percent.
      trosakPosto1 = trosakIznos1 / fakturniRabatIznos * 100;
      txtTrosakPosto1.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(trosakPosto1, 2)))).toString());
      return true;
    }
    /* --------------------------------------
     * MPV TROSAK TAB  */
    if (aControl.equals(txtTrosakIznos2)) {
      // Input PDV is taken on cost 1 only. Cost 2 is a plain percent of the amount after rabat.
      ulPDVTrosak = vrijednostProcentaOdOsnovice(trosakIznos1, porezProcenat);
      trosakIznos2 = fakturniRabatIznos * (trosakPosto2 / 100);
      txtTrosakIznos2.setText(
          (new StringBuilder(String.valueOf(NumberUtil.round(trosakIznos2, 2)))).toString());
      return true;
    }
    // With trosak "T" a nonzero cost percent is required. Focus moves there without a message.
    if (trosak.equalsIgnoreCase("T") && trosakPosto1 == 0) {
      SwingUtil.setFocusTo(txtTrosakPosto1, true);
      return false;
    } 
    /* --------------------------------------
     * MARZA(%) TAB  */
    if (aControl.equals(txtMarza)) {
      // The cost 2 percent is worked back only while the cost fields are visible.
      if (txtTrosakIznos1.isVisible()) {
        trosakPosto2 = trosakIznos2 / fakturniRabatIznos * 100;
        txtTrosakPosto2.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(trosakPosto2, 2)))).toString());
      }
      // For example, 1000 after rabat + 20 + 30 costs = 1050 purchase. Per unit it is shown with 4
      // decimals.
      nabavniIznos = fakturniRabatIznos + trosakIznos1 + trosakIznos2;
      txtIznosNabavni.setText(
          (new StringBuilder(String.valueOf(NumberUtil.round(nabavniIznos, 2)))).toString());
      nabavnaCijena = nabavniIznos / kolicina;
      txtNabavnaCijena.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(nabavnaCijena, 4)))).toString());
      return true;
    }
    /* --------------------------------------
     * IZNOS MARZA TAB  */
    if (aControl.equals(txtIznosMarza)) {
      iznosMarze = (marza == 0) ? 0 : NumberUtil.round(vrijednostProcentaOdOsnovice(nabavniIznos, marza), 2);
      stari_iznosMarze = iznosMarze;
      txtIznosMarza.setText((new StringBuilder(String.valueOf(iznosMarze)))
          .toString());
      txtIznosMarza.selectAll();
      return true;
    }
    /* --------------------------------------
     * CIJENA PRODAJNA TAB  */
    if (aControl.equals(txtCijenaProdajna)) {
      // With no margin the sales price comes from the price list. With no row it is 0, which the
      // check below rejects.
      if (marza == 0) {
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rsCen = readTab("cenovnik");
        cijenaProdajna = !rsCen.isEmpty() ? rsCen.getDoubleAtCol("PRODCENA") : 0;
        txtCijenaProdajna.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(cijenaProdajna, 4)))).toString());
      } else {
        // A typed margin amount overrides the percent, kept to 3 decimals.
        if (iznosMarze != stari_iznosMarze) {
          marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
          txtMarza.setText((new StringBuilder(String.valueOf(marza))).toString());
        }
        // For warehouse type M the sales amount includes tax on purchase plus margin, and the tax
        // is split out again. For type V there is no tax in the price.
        if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
          iznosProdajni = NumberUtil.round(osnovicaUvecanaZaProcenat(nabavniIznos + iznosMarze, porezProcenat), 2);
          cijenaProdajna = NumberUtil.round(iznosProdajni / kolicina, 3);
          txtCijenaProdajna.setText((new StringBuilder(String.valueOf(cijenaProdajna)))
              .toString());
          izPorezIznos = NumberUtil.round(iznosProdajni - osnovicaZaIznosIProcenat(iznosProdajni, porezProcenat), 2);
          txtIzIznosPorez.setText((new StringBuilder(String.valueOf(izPorezIznos))).toString());
        } else
          if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
            iznosProdajni = NumberUtil.round(nabavniIznos + iznosMarze, 2);
            cijenaProdajna = NumberUtil.round(iznosProdajni / kolicina, 3);
            txtCijenaProdajna.setText((new StringBuilder(String.valueOf(cijenaProdajna)))
                .toString());
            izPorezIznos = 0;
          }
      }
      txtCijenaProdajna.selectAll();
      return true;
    }
    if (cijenaProdajna == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite P. Cijenu");
      SwingUtil.setFocusTo(txtCijenaProdajna, true);
      return false;
    } 
    /* --------------------------------------
     * IZNOS PRODAJNI TAB  */
    if (aControl.equals(txtIznosProdajni)) {
      // The reverse direction: from the sales price to the margin, for the same two warehouse
      // types.
      iznosProdajni = NumberUtil.round(cijenaProdajna * kolicina, 2);
      txtIznosProdajni.setText((new StringBuilder(String.valueOf(iznosProdajni)))
          .toString());
      if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
        iznosMarze = NumberUtil.round(osnovicaZaIznosIProcenat(iznosProdajni, porezProcenat) - nabavniIznos, 2);
        txtIznosMarza.setText((new StringBuilder(String.valueOf(iznosMarze)))
            .toString());
        marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
        txtMarza.setText((new StringBuilder(String.valueOf(marza))).toString());
        izPorezIznos = 
            NumberUtil.round(iznosProdajni - osnovicaZaIznosIProcenat(iznosProdajni, porezProcenat), 2);
        txtIzIznosPorez.setText((new StringBuilder(String.valueOf(izPorezIznos)))
            .toString());
      } else if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
        iznosMarze = NumberUtil.round(iznosProdajni - nabavniIznos, 2);
        txtIznosMarza.setText((new StringBuilder(String.valueOf(iznosMarze)))
            .toString());
        marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
        txtMarza.setText((new StringBuilder(String.valueOf(marza))).toString());
        izPorezIznos = 0;
      }
      txtIznosProdajni.selectAll();
      return true;
    }
    // This checks prodajnaCijena, not cijenaProdajna. Within this method it is set only at the
    // akcijski rabat step.
    if (prodajnaCijena == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijednosti prodajne cijene.");
      SwingUtil.setFocusTo(txtCijenaProdajna, true);
      return false;
    }
    return true;
  }
}
