package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Entry frame for outgoing stock documents with per-size quantities. It moves values between
 * screen fields and member fields, and can turn open work-order lines into document rows.
 */
public class PrometIzlazVelicineStare extends PrometFrame{
  private int sifras = 0;
  private String vrprom = "";
  private String psopis = "";
  private String opis = "";
  private int dok = 0;
  private int putnik = 0, putnik1 = 0;
  private double bod = 0;
  private Date dpo = null;
  private Date dpor = null;
  private Date valuta = null;
  private String racun = "";
  private String odobrioFakturisnje = "";
  private int sifrak = 0;
  private int poslovna = 0;
  private boolean pdvDN = true;
  private String pdv_dod = "";
  private String valutaNaziv = "";
  private double odnos = 0;
  private double iznosrab = 0;
  private double pdv = 0;
  private double izpdv = 0;
  private int rbr = 0;

  private double pakovanje = 0;
  private String bar = "";
  private String serija = "";
  private double kol1,
                 kol2,
                 kol3,
                 kol4,
                 kol5,
                 kol6,
                 kol7,
                 kol8,
                 kol9,
                 kol10;
  private double kol11 = 0,
                 kol12 = 0,
                 kol13 = 0,
                 kol14 = 0,
                 kol15 = 0,
                 kol16 = 0,
                 kol17 = 0,
                 kol18 = 0,
                 kol19 = 0,
                 kol20 = 0;

  private double kol = 0;
  private double malcen = 0;
  private double avRabat = 0;
  private double akcRabat = 0;
  private double redRabat = 0;
  private double rabvel = 0;
  private double prodiznos = 0;
  private int prs = 0;
  private String vrsta_skla = "";
  private double nabcen = 0;
  private double nabiznos = 0;
  private int vozilo = 0;
  private double avans = 0;
  private int sklaid = 0;
  private int sklaid1 = 0;
  private int prometid = 0;
  private int komtid = 0;
  private int saradnik = 0;
  private int poslovnaid = 0;
  private int godina = 0;
  private int ispravka = 0;
  private Date rok_trajanja;
  private JTextField txtRokTrajanja;
  private String kompenzacija = "";
  private String svojstvo_kupca = "";

  private JTextField txtKol1;
  private JTextField txtKol2;
  private JTextField txtKol3;
  private JTextField txtKol4;
  private JTextField txtKol5;
  private JTextField txtKol6;
  private JTextField txtKol7;
  private JTextField txtKol8;
  private JTextField txtKol9;
  private JTextField txtKol10;
  private JTextField txtKol11;
  private JTextField txtKol12;
  private JTextField txtKol13;
  private JTextField txtKol14;
  private JTextField txtKol15;
  private JTextField txtKol16;
  private JTextField txtKol17;
  private JTextField txtKol18;
  private JTextField txtKol19;
  private JTextField txtKol20;


  private JTextField txtSifras;
  private JTextField txtSifrasVrsta;
  private JTextField txtVrprom;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtDpor;
  private JTextField txtValuta;
  private JTextField txtRacun;
  private JTextField txtSifrak;
  private JTextField txtSaradnik;
  private JTextField txtSifrakNatpis;
  private JTextField txtPutnik;
  private JTextField txtPutnik1;
  private JTextField txtBod;
  private JTextField txtPoslovna;
  private JTextField txtPoslovnaNatpis;
  private JTextField txtPdvDN;
  private JTextField txtOdobrioFakturisanje;
  private JTextField txtPdv_dod;
  private JTextField txtValutaNaziv;
  private JTextField txtOdnos;
  private JTextField txtIspravka;
  private JTextField txtVozilo;
  private JTextField txtIznosrab;
  private JTextField txtPsOpis;
  private JTextField txtOpis;
  private JTextField txtRbr;
  private JTextField txtSerija;
  private JTextField txtKol;
  private JTextField txtMalcen;
  private JTextField txtAvRabat;
  private JTextField txtAkcRabat;
  private JTextField txtRabvel;
  private JTextField txtBar;
  private JTextField txtAvans;
  private JTextField txtKompenzacija;
  private JTextField txtPakovanje;
  private JTextField txtSvojstvoKupca;
  private JButton btnDeleteDok;
  boolean opcAkcRabat = false;
  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalInit = false;
  boolean opcKasaFiskalCarina = false;
  boolean opcijaHermes = false;
  boolean opcija_multilevel = false;
  boolean opcija_putnik = false;
  boolean opcija_lala_i_laco = false;
  boolean opcija_velicina = false;
  boolean opcija_trigma = false;
  private JTextField txtAmbalaza;
  private boolean ambalaza = false;
  private boolean opcijaProsjecnaNabavna5Decimala = false;
  private boolean sklaProsNabCena = false;

  /**
   * Copies the screen into the member fields. Blank or unparsable numbers become 0. Fields tied to
   * a disabled option keep their previous value.
   */
  @Override
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    valuta = Util.strToDate(txtValuta.getText().trim());
    dpo = Util.strToDate(txtDpo.getText().trim());
    dpor = Util.strToDate(txtDpor.getText().trim());
    // A blank bar code becomes "0". Later code therefore always has a non-empty string to cut in
    // radniNalog.
    bar = txtBar.getText().trim().length() > 0 ?
        txtBar.getText().trim() : "0";
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    if(this.opcija_multilevel)
      saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
    poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
    // The partner id must be resolved before the business unit, because the unit lookup filters on
    // KOMTID. An unknown partner code gives komtid 0.
    if(sifrak != 0) {
      if(Opcije.komtpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifrak);
      CursorTableModel rs = readTab("komt");
      komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
    else
      komtid = 0;
    // A unit code that matches nothing for this partner gives poslovnaid 0.
    if(poslovna != 0) {
      dodajUslov("KOMTID", komtid);
      dodajUslov("SIFRA", poslovna);
      CursorTableModel rs = readTab("poslovna");
      poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
    else
      poslovnaid = 0;
    vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
    if(this.opcija_trigma || this.opcija_putnik) {
      putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
      // The second field is read only under trigma when the putnik option is off.
      if (!opcija_putnik)
        putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
    }
    if(this.opcija_lala_i_laco)
      ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
    avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0);
    vrprom = txtVrprom.getText().trim();
    racun = txtRacun.getText().trim();
    if(Opcije.serija || opcija_trigma ||
       Opcija.ukljuceno(Opcija.BUTIK))
      serija = txtSerija.getText().trim();
    if (Opcije.serija)
      rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
    // Only an exact, untrimmed, upper-case "D" counts as yes. Values like " D" or "d" give false.
    pdvDN = ("D".equals(txtPdvDN.getText())) ? true : false;
    pdv_dod = txtPdv_dod.getText().trim();
    valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
    odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
    if(Dodatak.piramida())
      ispravka = NumberUtil.strToIntDef(txtIspravka.getText().trim(), 0);
    kol =
        NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    if(this.opcijaHermes || Dodatak.piramida()) {
      if(opcijaHermes)
        odobrioFakturisnje = txtOdobrioFakturisanje.getText().trim();
      pakovanje = NumberUtil.strToDoubleDef(
          txtPakovanje.getText().trim(), 0);
    }
    if(opcija_multilevel)
      bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
    if(opcija_velicina) {
      kol1 = NumberUtil.strToDoubleDef(txtKol1.getText().trim(), 0);
      kol2 = NumberUtil.strToDoubleDef(txtKol2.getText().trim(), 0);
      kol3 = NumberUtil.strToDoubleDef(txtKol3.getText().trim(), 0);
      kol4 = NumberUtil.strToDoubleDef(txtKol4.getText().trim(), 0);
      kol5 = NumberUtil.strToDoubleDef(txtKol5.getText().trim(), 0);
      kol6 = NumberUtil.strToDoubleDef(txtKol6.getText().trim(), 0);
      kol7 = NumberUtil.strToDoubleDef(txtKol7.getText().trim(), 0);
      kol8 = NumberUtil.strToDoubleDef(txtKol8.getText().trim(), 0);
      kol9 = NumberUtil.strToDoubleDef(txtKol9.getText().trim(), 0);
      kol10 = NumberUtil.strToDoubleDef(txtKol10.getText().trim(), 0);
      kol11 = NumberUtil.strToDoubleDef(txtKol11.getText().trim(), 0);
      kol12 = NumberUtil.strToDoubleDef(txtKol12.getText().trim(), 0);
      kol13 = NumberUtil.strToDoubleDef(txtKol13.getText().trim(), 0);
      kol14 = NumberUtil.strToDoubleDef(txtKol14.getText().trim(), 0);
      kol15 = NumberUtil.strToDoubleDef(txtKol15.getText().trim(), 0);
      kol16 = NumberUtil.strToDoubleDef(txtKol16.getText().trim(), 0);
      kol17 = NumberUtil.strToDoubleDef(txtKol17.getText().trim(), 0);
      kol18 = NumberUtil.strToDoubleDef(txtKol18.getText().trim(), 0);
      kol19 = NumberUtil.strToDoubleDef(txtKol19.getText().trim(), 0);
      kol20 = NumberUtil.strToDoubleDef(txtKol20.getText().trim(), 0);
    }
    // The price is rounded to 2 decimals only with the fiscal register on and the customs variant
    // off. Otherwise it is kept as typed.
    malcen = opcKasaFiskal ? (!opcKasaFiskalCarina ?
                              NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0), 2) :
                               NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0))
             : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
    if(Dodatak.piramida())
      avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0);
    akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
    // The same screen field feeds redRabat or rabvel depending on opcAkcRabat. The other one keeps
    // its earlier value.
    if(opcAkcRabat)
      redRabat =NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
    else
      rabvel =NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
    iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
    vrsta_skla = txtSifrasVrsta.getText().trim();
    psopis = txtPsOpis.getText().trim();
    if(Opcija.ukljuceno(Opcija.ICM))
      kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
    if(Dodatak.milojevic())
      svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
    }

  /**
   * Fills the screen from the members for a found record. A new record gets defaults instead:
   * today's dates, empty codes, "N" for kompenzacija.
   */
  public void naEkran() {
    if(slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
      txtSifras.setText(String.valueOf(sifras));
      txtVrprom.setText(vrprom);
      txtDok.setText(String.valueOf(dok));
    }

    SystemOut.println("naEkran + dok " + dok);

    SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);

    Date dpo_datum = new Date();

    // sutra, a ako je subota onda ponedjeljak
    if(Dodatak.piramida()) {
      Calendar c = Calendar.getInstance();
      c.setTime(new Date());
      // On a Friday this gives Saturday. Only a Saturday is pushed two days ahead.
      c.add(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
      dpo_datum = c.getTime();
    }
    // For a new record with robnomat on, the previous dpor and racun carry over instead of today
    // and an empty text.
    txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : (Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date())));
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtRacun.setText(slogPronadjen ? racun : (Opcije.robnomat ? racun : ""));
    txtSifrak.setText(slogPronadjen ? (sifrak + "") : "");
    if (opcija_multilevel)
      txtSaradnik.setText(slogPronadjen ? saradnik + "" : "");
    txtPoslovna.setText(slogPronadjen ? (poslovna + "") : "");
    txtVozilo.setText(slogPronadjen ? (vozilo + "") : "");
    if(this.opcija_trigma || opcija_putnik) {
      txtPutnik.setText(slogPronadjen ? (putnik + "") : "");
      if (!opcija_putnik)
        txtPutnik1.setText(slogPronadjen ? (putnik1 + "") : "");
    }
    if(this.opcijaHermes)
      txtOdobrioFakturisanje.setText(odobrioFakturisnje);
    txtAvans.setText(slogPronadjen ? (avans + "") : "");
    // The VAT flag is always shown as "D", even for a loaded record.
    txtPdvDN.setText("D");
    txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
    txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
    txtOdnos.setText(slogPronadjen ? (odnos + "") : "");
    if(Dodatak.piramida())
      txtIspravka.setText(slogPronadjen ? (ispravka + "") : "");

    // The text is selected so typing replaces the proposed date.
    txtDpo.selectAll();

    if(sifrak != 0)
      NazivPoKljucuListener.odreagujZa(txtSifrak);
    else
      txtSifrakNatpis.setText("");
    if(poslovna != 0)
      NazivPoKljucuListener.odreagujZa(txtPoslovna);
    else
      txtPoslovnaNatpis.setText("");
    // The name shown next to pdv_dod is refreshed only for version "S".
    if(Opcije.verzija.equalsIgnoreCase("S"))
      NazivPoKljucuListener.odreagujZa(txtPdv_dod);
    if (this.opcija_multilevel)
      NazivPoKljucuListener.odreagujZa(txtSaradnik);
    NazivPoKljucuListener.odreagujZa(txtVozilo);
    if(this.opcija_trigma || opcija_putnik) {
      NazivPoKljucuListener.odreagujZa(txtPutnik);
      if (!opcija_putnik)
        NazivPoKljucuListener.odreagujZa(txtPutnik1);
    }
    if(Opcija.ukljuceno(Opcija.ICM))
      txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");
    if(Dodatak.milojevic())
      txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
    // Users with ovlascenje 4 keep whatever button visibility was set before.
    if(Procedure.ovlascenje != 4) {
      if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) &&
         slogPronadjen) {
        // The button's position in pnlButtons shifts by one when the fiscal-register init option
        // is on.
        pnlButtons
            .getComponent(opcKasaFiskalInit ? 3 : 2)
            .setVisible(false);
        btnDeleteDok.setVisible(false);
      }
      else {
        pnlButtons.getComponent(3).setVisible(true);
        btnDeleteDok.setVisible(true);
      }
    }
    if(Dodatak.dekor())
      txtOpis.setText(slogPronadjen ? opis : "");
  }

  /**
   * Does nothing unless the appliance-service option is on. Screen values are read first so the
   * dialog sees current input.
   */
  protected void pozoviRadniNalog(int aKeyCode) {
    if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE))
      return;
    saEkrana();
    DialogSklaRadniNalog id = new
                              DialogSklaRadniNalog(
        application.getMainFrame(),
        application, txtBar, potvrda);
    if(id.execute()) {
      sklaid1 = id.izabranaVrijednostSkla();
      txtBar.setText(id.izabranaVrijednostRN());
    }
    else
      sklaid1 = 0;
  }

  protected void pozoviRabat(int aKeyCode) {
    Rabat_upis form = new Rabat_upis(
        application, " PROMETS ", sifras, vrprom, rbr,
        dok, prs, prometid,
           txtDok, txtDpo, tblSpisak, false);
    application.showFrame(form);
    FocusAdapter fokus = new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        // Rows are addressed from the end. With 5 rows and rbr 2, row index 3 is selected.
        tblSpisak.changeSelection(tblSpisak.getRowCount() - rbr,
                                   0, false, false);
      }
    };
    tblSpisak.addFocusListener(fokus);
  }

  /**
   * Enters every undelivered line of the chosen work order as a document row, then marks the order
   * delivered.
   */
  private void radniNalog() {
    if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE))
      return;
    ArrayList<Object> params = new ArrayList<>();
    params.add(sklaid1);
    // Drops everything up to the first "R". Without an "R", indexOf gives -1 and the whole string
    // is kept: "R123" gives "123", "0" stays "0".
    params.add(bar.substring(bar.indexOf("R") + 1));
    // An option value of 0 leaves out products marked 'U'.
    String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE) == 0 ? "AND N.PROIZVOD<>'U'" : "";
    String sql = "select " +
        "RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS," +
        "RS.NOMENID from radninalogs as RS " +
        " left outer join radninalog as R on RS.RADNINALOGID=R.ID " +
        " left outer join nomen as N on RS.NOMENID=N.ID " +
        " where R.SKLAID=? " +
        " and R.DOK=? AND  R.ISPORUCENO='N'"
    + whereProizvod +
    " order by RS.RBR ";
    CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
    for (int i = 0; i < radninalog.getRowCount(); i++) {
         // Each row is entered by driving the screen as a user would: focus, bar code, tab
         // handling, quantity. Skipping a step would leave fields stale.
         SwingUtil.setFocusTo(txtRbr, true);
         txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") +"");
         SwingUtil.setFocusTo(txtBar, true);
         CitanjaPoTab2Listener.odreagujZa(txtKol);
         txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") +"");
         SystemOut.println("---kol-----"+radninalog.getDoubleAtCol(i, "KOL"));
         CitanjaPoTab2Listener.odreagujZa(txtKol);
         // saEkrana reloads malcen and kol from the screen. The work-order price must therefore be
         // set after this call, not before.
         saEkrana();
         Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
         // cenaNomen leaves its result in pom_prodajna_cena, which replaces the screen price.
         malcen = Procedure.pom_prodajna_cena;
         prodiznos = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen,2);

         if (Procedure.pred_pdv) {
        	// For kinds M and Q the amount already includes VAT, which is extracted. 117 at 17
        	// gives 117*17/117 = 17. For other kinds VAT is added on top: 100 at 17 gives 17.
        	if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
        		izpdv = NumberUtil.round(prodiznos*pdv/(pdv+100),4);
        		SystemOut.println("MALPROM-narudzba-M: izpdv ... "+izpdv);
        		SystemOut.println("MALPROM-narudzba: U PETLJI ... "+pdv);
        	} else {
        		izpdv = NumberUtil.round(prodiznos*pdv/100,4);
        		SystemOut.println("MALPROM-narudzba-V: izpdv ... "+izpdv);
        		SystemOut.println("MALPROM-narudzba: vrsta_skla ... "+vrsta_skla);
        	}
         }

        // kol here is the screen quantity read by saEkrana, not the work-order column. Example:
        // 117 gross, 17 VAT, kol 4 gives 25.000. Five decimals apply only with both average-price
        // options on.
        nabcen = NumberUtil.round(
                ((prodiznos - izpdv) / kol), (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3));
        nabiznos = NumberUtil.round((prodiznos - izpdv), 3);
        SystemOut.println("---malcen-*----"+malcen);
         upis();
         posleUspeleAkcije();
       }
    SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... "+radninalog.isEmpty());

    // The order is marked delivered only if the query returned rows. params still holds sklaid1
    // and the order number matching the two placeholders.
    if (!radninalog.isEmpty()) {
      IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ",params);
    }
   }
}
