/*
 * A Swing report screen that lists work orders and their item lines for one storage and a date
 * range, with optional filters for product, manufacturer, client, serviser, group, subgroup,
 * serviser finding, owner and service-or-article type. saEkrana copies the screen fields into
 * instance fields, and unosIspravanDo checks them in screen order, stopping at the field that just
 * lost focus. Along the way unosIspravanDo turns group and subgroup codes into IDs and a typed
 * barcode into a product code. printPressed then builds a parameterised SQL query from those
 * fields, loads the result into the table, shows the sum of UKUPNO and passes the rows and header
 * parameters to the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fills the layout hooks of IzvjestajMrezaFrame and supplies the validation and print logic; the
 * fields below carry state between saEkrana, unosIspravanDo and printPressed.
 */
public class IzvjestajRadnogNalogaServisTriomax extends IzvjestajMrezaFrame {

    /**
     * sifras is the storage code typed on screen; sklaid is the matching storage row ID, set only
     * in printPressed; sifran is the product code used as the NA.SIFRA filter.
     */
    private int sifras=0,sklaid=0,sifran=0;
  /**
   * barStari holds the last barcode already looked up, so unosIspravanDo repeats the nomen lookup
   * only when the text of txtBar has changed.
   */
  private String bar="", barStari="";
  /**
   * A value of 0 in either code means no serviser-finding or serviser filter is added to the
   * query.
   */
  private int nalazservisera=0,serviser=0;
    /**
     * sifraGrupe is the typed code; grupaid is the group row ID found for it in unosIspravanDo,
     * and printPressed filters on NA.GRUPAID only when grupaid is not 0.
     */
    private int sifraGrupe = 0,grupaid = 0;
    private Date datumOd=null,datumDo=null;
  private String usluga="";
  /**
   * sifrak is the manufacturer code and komtid its komt ID, matched against NA.SIFRAPRID; sifrak1
   * is the client code, filtered on R.KOMTID; vlasnik filters R.VLASNIKBT.
   */
  private int sifrak=0,sifrak1=0,komtid=0,vlasnik=0;
  /**
   * True when the storage kind shown in txtSifrasVrsta is M or Q; it switches MALCEN and IZNMALD
   * to amounts without IZPDV.
   */
  private boolean sklaVrstaM = false;
  /**
   * Divisor written into both SQL price expressions; nothing in this class reassigns it, so it
   * stays 1.
   */
  private double odnos = 1;
  private String sqlIznmald = "",sqlMalcen = "";
  /**
   * Company year, passed with sklaid to the article browse bound on txtBar.
   */
  private int godina=0;

  /**
   * Null when the subgroup field is empty, which skips the subgroup error check; podgrupaid is the
   * ID resolved from it.
   */
  private String sifraPodgrupe = "";
  private int podgrupaid = 0;

  private JTextField txtVlasnik1;
  private JTextField txtVlasnik1Natpis;

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtSifrak1;
  private JTextField txtSifrakNatpis1;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  private JTextField txtUsluga;
  private JTextField txtSifraReklamacije;
  private JTextField txtSifraReklamacijeNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtServiser;
  private JTextField txtServiserNatpis;
  private JTextField txtSaldoBruto;

  private JTextField txtSifraGrupe;
  private JTextField txtSifraGrupeNatpis;
  private JTextField txtSifraPodgrupe;
  private JTextField txtSifraPodgrupeNatpis;


  private static final long serialVersionUID = 1L;

  public IzvjestajRadnogNalogaServisTriomax(Application aApp) {
    super(aApp);
    setTitle("Izvještaj radnih naloga");
    // Only fills the date range with 01.01. and 31.12. of the company year; this needs txtDatumOd
    // and txtDatumDo to exist already.
    unosIspravanDo(txtSifras);
    // An empty model sits in the table until the first print replaces it.
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    godina = Procedure.godina_preduzeca;
    pack();
  }

  protected void initComponents() {
    txtSifras = SwingUtil.createSelectAllTextField(35, true,
                                                   SwingConstants.RIGHT );
    txtSifras.setDocument(new NumberDocument(3) );
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA",
                                                         "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
    // A second listener on the same field fills txtSifrasVrsta, which saEkrana tests for M or Q.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA",
                                                         "VRSTA_SKLADISTA"));
    txtBar = SwingUtil.createSelectAllTextField(75, true,
                                                   SwingConstants.RIGHT );
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    txtBar.setDocument(new StringDocument(16) );
    // The browse is bound with sklaid as it is right now; leaving txtBar rebinds it in
    // unosIspravanDo with the current value.
    KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
    txtSifran = SwingUtil.createReadOnlyTextField(45);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(145);
    txtSifrak = SwingUtil.createSelectAllTextField(50, true,
                                                   SwingConstants.RIGHT );
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(216);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA",
                                                          "NAZIV") );
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

    txtSifrak1 = SwingUtil.createSelectAllTextField(50, true,
                                                   SwingConstants.RIGHT );
    txtSifrak1.addFocusListener(new ProveraUnosaListener(this));
    txtSifrakNatpis1 = SwingUtil.createReadOnlyTextField(216);
    txtSifrak1.addFocusListener(new NazivPoKljucuListener(txtSifrak1, txtSifrakNatpis1, "KOMT", "SIFRA",
                                                          "NAZIV") );
    txtSifrak1.addKeyListener(KeyListeners.browseKomt(txtSifrak1,application));

    txtSifraReklamacije = SwingUtil.createSelectAllTextField( 50, true,
                                                             SwingConstants.RIGHT);
    txtSifraReklamacije.addFocusListener(new ProveraUnosaListener(this));
    txtSifraReklamacije.setDocument(new NumberDocument(4));
    txtSifraReklamacijeNatpis = SwingUtil.createReadOnlyTextField(216);
    // Like the other code fields, its Natpis twin staying empty is what unosIspravanDo treats as
    // an unknown code.
    txtSifraReklamacije.addFocusListener(new NazivPoKljucuListener(txtSifraReklamacije, txtSifraReklamacijeNatpis, "reklamacije", "SIFRA",
                                                         "NAZIV"));
    txtSifraReklamacije.addKeyListener(KeyListeners.browseReklamacija(txtSifraReklamacije,application));

    txtServiser = SwingUtil.createSelectAllTextField( 50, true,
                                                             SwingConstants.RIGHT);
    txtServiser.addFocusListener(new ProveraUnosaListener(this));
    txtServiser.setDocument(new NumberDocument(4));
    txtServiserNatpis = SwingUtil.createReadOnlyTextField(216);
    txtServiser.addFocusListener(new NazivPoKljucuListener(txtServiser, txtServiserNatpis, "serviseri", "SIFRA",
                                                         "NAZIV"));
    txtServiser.addKeyListener(KeyListeners.browseServiser(txtServiser,application,null));

    txtSifraGrupe = SwingUtil.createSelectAllTextField( 50, true,
                                                              SwingConstants.RIGHT);
    txtSifraGrupe.setDocument(new NumberDocument(6));
    txtSifraGrupe.addFocusListener(new ProveraUnosaListener(this));
    txtSifraGrupeNatpis = SwingUtil.createReadOnlyTextField(216);
    txtSifraGrupe.addFocusListener(new NazivPoKljucuListener(txtSifraGrupe, txtSifraGrupeNatpis, "GRUPA", "SIFRA",
                                                             "NAZIV"));
    txtSifraGrupe.addKeyListener(KeyListeners.browseGrupa(txtSifraGrupe, application));

    txtSifraPodgrupe = SwingUtil.createSelectAllTextField( 50, true,
                                                              SwingConstants.RIGHT);
    txtSifraPodgrupe.setDocument(new StringDocument(6));
    txtSifraPodgrupe.addFocusListener(new ProveraUnosaListener(this));
    txtSifraPodgrupeNatpis = SwingUtil.createReadOnlyTextField(216);
    txtSifraPodgrupe.addFocusListener(new NazivPoKljucuListener(txtSifraPodgrupe, txtSifraPodgrupeNatpis, "PODGRUPA", "SIFRA",
                                                             "NAZIV"));
    txtSifraPodgrupe.addKeyListener(KeyListeners.browsePodgrupa(txtSifraPodgrupe, application));

    txtDatumOd = SwingUtil.createSelectAllTextField( 80, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField( 80, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtUsluga = SwingUtil.createSelectAllTextField( 25, true);
    txtUsluga.addFocusListener(new ProveraUnosaListener(this));
    txtUsluga.setDocument(new StringDocument(1));
    // Read-only total, written only by printPressed from the UKUPNO column.
    txtSaldoBruto = SwingUtil.createReadOnlyTextField(120, 30, 22, SwingConstants.RIGHT,
                                                          Color.red,Color.white);

    txtVlasnik1 = SwingUtil.createSelectAllTextField( 50, true,
                                                             SwingConstants.RIGHT);
    txtVlasnik1.setDocument(new NumberDocument(6));
    txtVlasnik1.addFocusListener(new ProveraUnosaListener(this));
    txtVlasnik1Natpis = SwingUtil.createReadOnlyTextField(216);
    txtVlasnik1.addFocusListener(new NazivPoKljucuListener(txtVlasnik1, txtVlasnik1Natpis, "vlbijeletenike", "SIFRA",
                                                             "IMEPREZIME"));
    txtVlasnik1.addKeyListener(KeyListeners.browseVlasnikaBlTehnike(txtVlasnik1, application));
  }

  protected void layoutComponentsWest(Container aContainer) {
  }

  protected void layoutComponentsCenter(Container aContainer) {
    // content2 and content3 become the left and right columns of content1.
    JPanel content1 = createBorderPane();
    JPanel content2 = createGridPane( 0, 1);
    JPanel row = createFlowPane();
    row.add( SwingUtil.createJLabel("Skladište:", 65));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    content2.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Naziv robe:", 65));
    row.add(txtBar);
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    content2.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Serviser:", 65));
    row.add(txtServiser);
    row.add(txtServiserNatpis);
    content2.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Grupa:", 65));
    row.add(txtSifraGrupe);
    row.add(txtSifraGrupeNatpis);
    content2.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Podgrupa:", 65));
    row.add(txtSifraPodgrupe);
    row.add(txtSifraPodgrupeNatpis);
    content2.add(row);

    JPanel content3 = createGridPane( 0, 1);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Proizvođač:", 89));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    content3.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Komitent:", 89));
    row.add(txtSifrak1);
    row.add(txtSifrakNatpis1);
    content3.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Nalaz servisera:", 89));
    row.add(txtSifraReklamacije);
    row.add(txtSifraReklamacijeNatpis);
    content3.add(row);

    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Kupac BT:", 89));
    row.add(txtVlasnik1);
    row.add(txtVlasnik1Natpis);
    content3.add(row);

    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Usluge:", 89));
    row.add(txtUsluga);
    row.add( SwingUtil.createJLabel("U-Usluge, A-Artikli ", 33));
    content3.add(row);
    row = createFlowPane();
    row.add( SwingUtil.createJLabel("Datum od:", 89));
    row.add(txtDatumOd);
    row.add( SwingUtil.createJLabel("do :"));
    row.add(txtDatumDo);
    content3.add(row);

    // content2 holds 5 rows and content3 holds 6, so both get GridLayout(6, 1). The columns then
    // have the same row height and their rows line up side by side.
    int max_comp_count = Math.max(content2.getComponentCount(),
                                  content3.getComponentCount());
    content2.setLayout(new GridLayout(max_comp_count, 1));
    content3.setLayout(new GridLayout(max_comp_count, 1));
    content1.add(content2, BorderLayout.WEST);
    content1.add(content3, BorderLayout.EAST);
    aContainer.add(content1);
  }

  /**
   * Adds a single button whose action carries the report name used for this listing.
   */
  protected void layoutComponentsEast(Container aContainer) {
   JPanel panelDugmad = createGridPane( 1, 1);
     panelDugmad.add(createButton(new DoActionMreza(this,
         "Izvještaj po proizvodima i proizvođačima",
         "IzvPoProizvodimaIProizvodjacima")));
    aContainer.add(panelDugmad);
  }

    protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row = createFlowPane();
    // The printer action is given txtSifras as its control.
    row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

    row.add(SwingUtil.createJLabel("Ukupno:",745,22,Color.red));
    row.add(txtSaldoBruto);
    aContainer.add(row);

  }



  /**
   * Reads every filter field into instance state, using 0 or null for empty or non-numeric input.
   * An empty barcode becomes "0" here, but the lookup in unosIspravanDo is guarded by the raw text
   * length, so "0" is never looked up.
   */
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    // Compares the whole text exactly, so a lowercase m or any extra text does not count.
    sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) ;
    sifrak    = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    sifrak1    = NumberUtil.strToIntDef(txtSifrak1.getText().trim(), 0);
    bar = (txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0");
    // txtSifran is read-only and is filled by the barcode lookup in unosIspravanDo, so this
    // re-reads the code that lookup found earlier.
    sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
    serviser = NumberUtil.strToIntDef(txtServiser.getText().trim(), 0);
    sifraGrupe = NumberUtil.strToIntDef(txtSifraGrupe.getText(), 0);
    // Uses the text as a string code rather than a number, matching the StringDocument on
    // txtSubgrupe-style input.
    sifraPodgrupe = TextUtil.nullIfEmpty(txtSifraPodgrupe.getText().trim());
    nalazservisera = NumberUtil.strToIntDef(txtSifraReklamacije.getText().trim(), 0);
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
    // Kept as typed; printPressed checks it with a case-sensitive contains for U and A.
    usluga = txtUsluga.getText().trim();
    vlasnik = NumberUtil.strToIntDef(txtVlasnik1.getText().trim(),0);

  }

  /**
   * Checks the fields in screen order and returns true as soon as it reaches the control that just
   * lost focus, so only earlier fields must be valid. Any control not matched below, such as a
   * button, runs every check. It also updates grupaid, podgrupaid and the barcode result, which
   * printPressed later uses.
   */
  public boolean unosIspravanDo(Component aControl) {
      // Leaving the storage field only resets the date range to the company year; the storage
      // itself is checked once a later field is left.
      if (aControl == txtSifras) {
      txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
      txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
      return true;
    }
    saEkrana();
    if (sifras == 0) {
      SwingUtil.
          prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    UnosFrame.dodajUslov("SIFRA", sifras);
    // Reads the storage by company and code; the conditions added just before are used by this
    // read.
    CursorTableModel rs = UnosFrame.readTab("skla");
    boolean result = !rs.isEmpty();
    String oznaka = !rs.isEmpty()? rs.getStringAtCol("OZNAKA"):"";
    // Rejects a storage code that is not found. It also rejects a storage whose OZNAKA is C, in
    // either case, unless Procedure.ovlascenje is 4.
    if (!result || ((Procedure.ovlascenje != 4)&&oznaka.equalsIgnoreCase("C"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
     // Also fails when the row exists but the name listener has not filled the caption.
     if (txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    if (aControl == txtServiser) {
      return true;
    }
    if ((serviser != 0) && (txtServiserNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra servisera !");
      SwingUtil.setFocusTo(txtServiser, true);
      return false;
    }
      if (aControl == txtSifraGrupe) {
            return true;
      }

      // The company condition is added only when Opcije.grupapred is set, so groups may be looked
      // up across companies.
      if (Opcije.grupapred) {
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", sifraGrupe);
      CursorTableModel rs1 = findCol("grupa", "ID");
      boolean result1 = !rs1.isEmpty();
      // grupaid is set before the caption check, so a code with no row gives 0 and therefore no
      // group filter.
      grupaid = result1? rs1.getIntAtCol("ID"):0;
      if (sifraGrupe != 0 && txtSifraGrupeNatpis.getText().trim().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
          SwingUtil.setFocusTo(txtSifraGrupe, true);
          return false;
      }

      if (aControl == txtSifraPodgrupe) {
            return true;
      }
      // Unlike groups, subgroups are always looked up with the company condition.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifraPodgrupe);
      CursorTableModel rs2 = findCol("podgrupa", "ID");
      boolean result2 = !rs2.isEmpty();
      podgrupaid = result2? rs2.getIntAtCol("ID"):0;
      if (sifraPodgrupe != null && txtSifraPodgrupeNatpis.getText().trim().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe!");
          SwingUtil.setFocusTo(txtSifraPodgrupe, true);
          return false;
      }

    if (aControl == txtSifrak) {
      return true;
    }
     if ((sifrak != 0 ) && (txtSifrakNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra proizvođeča !");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }
    if (aControl == txtSifrak1) {
      return true;
    }
     if ((sifrak1 != 0) && (txtSifrakNatpis1.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
      SwingUtil.setFocusTo(txtSifrak1, true);
      return false;
    }
    // Leaving the barcode field rebinds the browse and clears the product code, name and barStari.
    // This forces a fresh lookup on the next full check.
    if (aControl == txtBar) {
       KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
       txtSifran.setText("");
       txtSifranNatpis.setText("");
       barStari = "";
      return true;
    }
    // Runs only when txtBar has text that differs, ignoring case, from the last barcode looked up.
    if ((txtBar.getText().length() > 0) && (!bar.equalsIgnoreCase(barStari))) {
      barStari = bar;
      // The barcode is first turned into a nomen ID by Procedure.nadjiNomenId, and the nomen row
      // is then read by that ID.
      UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
      CursorTableModel rs11 = UnosFrame.readTab("nomen");
      boolean result11 = !rs11.isEmpty();
      if (result11) {
        sifran = result11? rs11.getIntAtCol("SIFRA"):0;
        txtSifran.setText(result11? rs11.getStringAtCol("SIFRA"):"");
        txtSifranNatpis.setText(result11? rs11.getStringAtCol("NAZIV"):"");
      }
      else {
        // With no nomen row, the barcode itself is used as the product code; for example "12345"
        // gives sifran 12345 and an empty name, and non-numeric text gives 0.
        sifran = NumberUtil.strToIntDef(bar,0);
        txtSifran.setText(new StringBuilder().append(sifran).toString());
        txtSifranNatpis.setText("");
      }
    }
    if (aControl == txtSifraReklamacije) {
      return true;
    }
    if (aControl == txtVlasnik1) {
      return true;
    }
    if (aControl == txtUsluga) {
      return true;
    }
    if (aControl == txtDatumOd) {
      return true;
    }
    // The dates are required only once a control after txtDatumOd is being checked.
    if (datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    if (aControl == txtDatumDo) {
      return true;
    }
    if (datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }
    // Equal dates pass; only a start date later than the end date is rejected.
    if (datumOd.after(datumDo)) {
      SwingUtil.
          prikaziNeispravanUnos(this,
                                "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    return true;
  }

  /**
   * Runs the full listing for the given control, report name and report. The filter values come
   * from the last saEkrana call and the lookups done in unosIspravanDo. The storage is read again
   * here to get sklaid and the header values.
   */
  public void printPressed(Component aControl, String aName, String aReport) {
    if (!unosIspravanDo(aControl)) {
      return;
    }
    String orderBy = "ORDER BY K.SIFRA,NA.SIFRA";
    // A fresh map on each print, so header values from an earlier run do not carry over.
    paramsMap = new HashMap<String, Object>();
    UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    UnosFrame.dodajUslov("SIFRA", sifras);
    CursorTableModel rs = UnosFrame.readTab("skla");
    boolean result = !rs.isEmpty();
    sklaid = result? rs.getIntAtCol("ID"):0;
    paramsMap.put("sifra_skladista", result? rs.getIntAtCol("SIFRA"):0);
    paramsMap.put("naziv_skladista", result? rs.getStringAtCol("NAZIV"):"");

    paramsMap.put("datum_od", Util.formatDate(datumOd));
    paramsMap.put("datum_do", Util.formatDate(datumDo));
    paramsMap.put("sifran", sifran);
    paramsMap.put("sifrak", sifrak);
    paramsMap.put("naziv_proizvoda", txtSifranNatpis.getText().trim());
    paramsMap.put("naziv_komitenta", txtSifrakNatpis.getText().trim());
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("labelSkladiste", "SKLADIŠTE");
    // The manufacturer code, not the client code, is what is stored for printing.
    komtZaStampu = sifrak;
    // Parameters must follow the order of the ? placeholders in the WHERE clause. Both are guarded
    // by the same conditions, so changing one guard without the other shifts every later value.
    // For example, with only serviser 5 set the list is sklaid, 5, datumOd, datumDo.
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    // komtid is looked up even when sifrak is 0, but it is added to params only for a non-zero
    // code.
    if (Opcije.komtpred) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifrak);
    CursorTableModel komt = findCol("komt", "ID");
    komtid = !komt.isEmpty()? komt.getIntAtCol("ID"):0;
    if (sifrak != 0)  params.add(komtid);
    if (sifrak1 != 0) {
      // R.KOMTID is filtered by the ID of the komitent entered in txtSifrak1
      if (Opcije.komtpred) {
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", sifrak1);
      CursorTableModel komt1 = findCol("komt", "ID");
      params.add(!komt1.isEmpty()? komt1.getIntAtCol("ID"):0);
    }
    // sifran is passed as a product code, matched against NA.SIFRA of the work order's product,
    // not against the item-line nomen.
    if (sifran != 0) params.add(sifran);
    if (serviser != 0) params.add(serviser);
    if (grupaid != 0) params.add(grupaid);
    if (podgrupaid != 0) params.add(podgrupaid);
    if (nalazservisera != 0) params.add(nalazservisera);
    if (vlasnik != 0) params.add(vlasnik);

    // The last two placeholders are always the BETWEEN bounds of R.DATUM.
    params.add(datumOd);
    params.add(datumDo);
    // For M or Q storages, MALCEN takes IZPDV out before dividing by KOL. For example IZNMALD 120,
    // IZPDV 20 and KOL 2 give 50.000, against 60.000 for other storage kinds.
    sqlMalcen = sklaVrstaM ? new StringBuilder("(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/").append(odnos).append(",3))").toString() :
            new StringBuilder("(ROUND(( RS.IZNMALD/ RS.KOL/").append(odnos).append("),3))").toString();
    // Same split for the line amount: 120 and 20 give IZNMALD 100.00 for M or Q and 120.00
    // otherwise; odnos only divides both forms.
    sqlIznmald = sklaVrstaM ? new StringBuilder("(ROUND(( RS.IZNMALD- RS.IZPDV)/").append(odnos).append(",2))").toString():new StringBuilder("(ROUND( RS.IZNMALD/").append(odnos).append(",2))").toString();
    // The outer select numbers the rows of the inner result with @b, starting at 0 from the
    // derived table b, and orders by that number. The inner @brojac value is not carried out.
    String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.DOK,T.RED,T.DATUM,T.SIFRAN,T.SIFRAK,T.KOMITENT,T.NAZIVNOMEN,T.SIFRAN1,T.ARTIKAL,T.JM,T.KOL,T.MALCEN,T.IZNMALD,T.IZPDV,T.PDV,T.IZNOSRAB,T.CENA,T.UKUPNO  FROM (SELECT @b:=0)b, ";
    // CENA subtracts IZNOSRAB before dividing by KOL: 120 minus a discount of 10 over 2 pieces
    // gives 55.000. UKUPNO is IZNMALD rounded to 2 places, whatever the storage kind.
    sql += "(SELECT @brojac:=@brojac+1 as RBR, N.SIFRA AS SIFRAN,NA.SIFRA AS SIFRAN1,NA.NAZIV AS ARTIKAL,K.SIFRA AS SIFRAK,K.NAZIV AS KOMITENT, R.DOK,RS.RBR as RED, R.DATUM DATUM,RS.KOL KOL," + sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD,(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO,RS.IZNOSRAB IZNOSRAB,RS.PDV PDV,RS.IZPDV IZPDV,S.SIFRA SIFRAS,N.NAZIV NAZIVNOMEN" +
                   " ,N.JM" +
                   " FROM radninalog AS R " +
                   " LEFT OUTER JOIN radninalogs AS RS ON R.ID=RS.RADNINALOGID" +
                   " LEFT OUTER JOIN nomen AS N ON RS.NOMENID=N.ID"+
                    " LEFT OUTER JOIN nomen AS NA ON R.NOMENID=NA.ID"+
                    " LEFT OUTER JOIN komt AS K ON NA.SIFRAPRID=K.ID"+
                    " LEFT OUTER JOIN skla AS S ON R.SKLAID=S.ID"+
                    " LEFT OUTER JOIN serviseri AS SE ON R.SERVISER=SE.SIFRA"+
                    " WHERE  R.SKLAID = ? " + (sifrak != 0 ? " AND NA.SIFRAPRID = ?  " : "") + (sifrak1 != 0 ? " AND R.KOMTID = ?  " : "" ) +
        (sifran != 0 ? " AND NA.SIFRA = ?  " : "") + (serviser != 0 ? " AND R.SERVISER = ?  " : "") + (grupaid != 0 ? " AND NA.GRUPAID = ? " : "") + (podgrupaid != 0 ? " AND NA.PODGRUPAID = ? " : "") + (nalazservisera != 0? " and R.SIFRAREKLAM = ? ":"") + (vlasnik != 0? " and R.VLASNIKBT = ? ":"") +
       (usluga.contains("U") ? " AND N.PROIZVOD = \'U\' " : "") +(usluga.contains("A") ? " AND N.PROIZVOD<> \'U\' " : "") + " AND R.DATUM BETWEEN ? AND ? " + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";



    // The set @brojac=0 statement is passed ahead of the main query so that the inner counter
    // starts from zero.
    pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
    report = aReport;
    // The report title is looked up from the report and button name and is also put in the header
    // map.
    naslov = Procedure.vratiNaslovReporta(report, aName);
    paramsMap.put("izv_naslov", naslov);
    // The total is the sum of the UKUPNO column over the rows returned, rounded to 2 places for
    // display.
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
    new String[] {"UKUPNO"});
    txtSaldoBruto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.
      get("UKUPNO").doubleValue(), 2)).trim());
    // The table is refreshed before the report is prepared, so the screen shows the same rows the
    // report gets.
    configureTable();
    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
  }

  /**
   * Applied only when the query returned columns; it then sets a row height scaled by Procedure.fh
   * and the column widths. Columns given 0, 0, 0 stay in the model for the report but take no
   * width on screen.
   */
  protected void configureTable() {
    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      tblSpisak.setRowHeight( (int) (25 * Procedure.fh));
      SwingUtil.setColumn(tblSpisak, "RBR", 30, 35, 85);
      SwingUtil.setColumn(tblSpisak, "DOK", 40, 50, 60);
      SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "DATUM", 80, 90, 100);
      SwingUtil.setColumn(tblSpisak, "SIFRAN", 40, 50, 80);
      SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 230, 240, 270);
      SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SIFRAN1", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOL", 30, 40, 70);
      SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
      // CENA also gets a header text from Nazivi.CIJENA(false) in place of its column name.
      SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 30, 70, 185);
      SwingUtil.setColumn(tblSpisak, "UKUPNO", 30, 70, 185);
    }
    // The superclass setup runs in every case, including when the model has no columns.
    super.configureTable();
  }

}
