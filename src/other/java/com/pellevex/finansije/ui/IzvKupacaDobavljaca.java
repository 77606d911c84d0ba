/*
 * Builds a report window for customer and supplier balances that gathers filter values and offers
 * one button per printed report. Region, partner and sales-rep codes and accounts are typed into
 * fields whose focus listeners fill a read-only caption from a lookup table and trigger validation
 * through unosIspravanDo. Radio groups choose the date basis, the closing mode and the posting
 * status. saEkrana copies the screen into the instance fields, and unosIspravanDo calls it before
 * every check. Each report button hands this frame and a report path to IzvStampaPodatakaAction.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report window for customers and suppliers. Builds the input fields and radio buttons,
 * lays out the report buttons and the filter panel, reads the entered values, and
 * validates them.
 */
public class IzvKupacaDobavljaca extends IzvjestajFrame {
  private static final long serialVersionUID = 6247611319750472914L;
  /**
   * Each code field is paired with a read-only caption field; validation treats an empty caption
   * next to a non-zero code as an unknown code.
   */
  private JTextField txtRegija, txtRegijaNatpis;
  private JTextField txtSifrak, txtSifrakNatpis;
  private JTextField txtPutnik, txtPutnikNatpis;
  private JTextField txtPutnikDo, txtPutnikDoNatpis;
  private JTextField txtKonto, txtKontoNatpis;
  private JTextField txtKontoIspravke, txtKontoNatpisIspravke;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtValutaOd;
  private JTextField txtValutaDo;
  private JTextField txtBrojn;
  private JRadioButton radioDatumDok, radioDatumNalog;
  private JRadioButton radioZatvaranjeUkupno, radioZatvaranjeDoDatuma;
  /**
   * Parsed copies of the screen values, overwritten on every saEkrana call; the numeric ones hold
   * 0 when their field is empty or unparsable.
   */
  private int regija;
  private int sifrak = 0;
  private int komtid = 0;
  private int putnik = 0;
  private int putnik_do = 0;
  private String konto = "";
  private String kontoIspravke = "";
  private int brojn = 0;
  private Date datumOd = null;
  private Date datumDo = null;
  private Date valutaOd = null;
  private Date valutaDo = null;
  /**
   * Holds " N.DATD " when the document-date radio is selected and " N.DATN " otherwise.
   */
  private String opc_datum = "";
  private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
  private DBTableModel mdlSpisak;

  /**
   * The date fields are written right after super(aApp) returns, so they must already exist by
   * then.
   */
  public IzvKupacaDobavljaca(Application aApp) {
    super(aApp);
    setTitle("Pregled kupaca i dobavljača");

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    // The table only displays rows, so it is kept out of the focus order that drives the
    // field-by-field validation.
    getTable().setFocusable(false);

    // Both start dates become "01.01." followed by Procedure.godina_preduzeca, and both end dates
    // become today's date as formatted by Util.formatDate.
    txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
    txtDatumDo.setText(Util.formatDate(new Date()));
    txtValutaOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
    txtValutaDo.setText(Util.formatDate(new Date()));

    pack();
  }

  protected void initComponents() {
    // Numeric key fields accept at most the digit count given to NumberDocument: 6 for region, rep
    // and count, 11 for the partner code.
    txtRegija = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
    txtRegija.setDocument(new NumberDocument(6));
    txtRegija.addFocusListener(new ProveraUnosaListener(this));

    txtRegijaNatpis = SwingUtil.createReadOnlyTextField(270);
    // The listener looks the typed key up in table REGIJA by column SIFRA and writes column NAZIV
    // into the caption; the other key fields do the same with their own table and columns.
    txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis,
        "REGIJA", "SIFRA", "NAZIV"));
    // The key listener opens a browse list of regions so a code can be picked instead of typed.
    txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

    txtSifrak = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(11));

    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(270);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,
        "KOMT", "SIFRA", "NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

    txtPutnik = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
    txtPutnik.addFocusListener(new ProveraUnosaListener(this));
    txtPutnik.setDocument(new NumberDocument(6));

    txtPutnikNatpis = SwingUtil.createReadOnlyTextField(270);
    txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis,
        "PUTNIK", "SIFRA", "NAZIV"));
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

    txtPutnikDo = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
    txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
    txtPutnikDo.setDocument(new NumberDocument(6));

    txtPutnikDoNatpis = SwingUtil.createReadOnlyTextField(270);
    txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikDoNatpis,
        "PUTNIK", "SIFRA", "NAZIV"));
    txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

    // Account fields take free text of up to 30 characters rather than digits, so a
    // comma-separated list can be entered.
    txtKonto = SwingUtil.createSelectAllTextField(160, true);
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    txtKonto.setDocument(new StringDocument(30));

    txtKontoNatpis = SwingUtil.createReadOnlyTextField(175);
    txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis,
        "KONT", "KONTO", "NAZ"));
    // The browse for accounts gets an extra true flag that the partner and rep browses do not
    // take.
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));

    txtKontoIspravke = SwingUtil.createSelectAllTextField(160, true);
    txtKontoIspravke.addFocusListener(new ProveraUnosaListener(this));
    txtKontoIspravke.setDocument(new StringDocument(30));

    txtKontoNatpisIspravke = SwingUtil.createReadOnlyTextField(175);
    txtKontoIspravke.addFocusListener(new NazivPoKljucuListener(txtKontoIspravke, txtKontoNatpisIspravke,
        "KONT", "KONTO", "NAZ"));
    txtKontoIspravke.addKeyListener(KeyListeners.browseKont(txtKontoIspravke, application, true));

    txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());

    txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());

    txtValutaOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtValutaOd.addFocusListener(new ProveraUnosaListener(this));
    txtValutaOd.setDocument(new DateDocument());

    txtValutaDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtValutaDo.addFocusListener(new ProveraUnosaListener(this));
    txtValutaDo.setDocument(new DateDocument());

    txtBrojn = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtBrojn.addFocusListener(new ProveraUnosaListener(this));
    txtBrojn.setDocument(new NumberDocument(6));

    // The ANALITIKA_PO_NALOGU option decides which date basis is preselected: order date when it
    // is on, document date when it is off.
    if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)) {
      radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
      radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);

    } else {
      radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
      radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
    }

    radioZatvaranjeUkupno = SwingUtil.createJRadioButton("Zatvoreno ukupno", true);
    radioZatvaranjeDoDatuma = SwingUtil.createJRadioButton("Zatvoreno do datuma", false);

    // When the ZABRANJENO_BRISANJE option value is exactly 3, Sve starts selected; for any other
    // value Knjiženo does.
    double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
    radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
    radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
    radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
  }

  /**
   * Lays out two button columns, customer reports on the west and supplier reports on the east of
   * one border pane.
   */
  protected void layoutComponentsEast(final Container aContainer) {
    JPanel panelGlavni = createBorderPane();

    JPanel panelIzvjestaj = createGridPane(0, 1);
    // When the DODATAKPOPREDUZECU option equals 1172, this button and the aging button below print
    // a different report path; the other buttons always use one fixed path.
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca (konto ispravke)",
        Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "finansije/IzvPotrazDanStarostiIspravkaHermes"
            : "finansije/IzvPotrazDanStarostiIspravka")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca - period 365 dana (k. ispravke)",
        "finansije/IzvPotrazDanStarosti365DanaIspravka")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca - period 270 dana (k. ispravke)",
        "finansije/IzvPotrazDanStarosti270DanaIspravka")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca po starosti",
        Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "finansije/IzvPotrazDanStarosti2"
            : "finansije/IzvPotrazDanStarosti1")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po saldu",
        "finansije/IzvPotrazKupacaSaldo2")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po prometu",
        "finansije/IzvPotrazKupacaPrometu3")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po prometu i saldu",
        "finansije/IzvPotrazKupacaPrometuS4")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled potraž.koja dosp.", "finansije/IzvKupacaSaldo5")));

    panelGlavni.add(panelIzvjestaj, BorderLayout.WEST);

    panelIzvjestaj = createGridPane(0, 1);
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Obav.prema dobav. po starosti",
        "finansije/IzvPotrazDanStarosti6")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Obav.prema dobav. period 270 dana",
        "finansije/IzvPotrazDanStarosti270")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dobav. po saldu", "finansije/IzvDobSaldo7")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dobav. po prometu",
        "finansije/IzvDobPromet8")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dobav. po prometu i saldu",
        "finansije/IzvPotrazDobavPrometuS9")));
    panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled obaveza koje dosp.", "finansije/IzvDobavSaldo10")));

    // Blank label that adds one more row to the supplier column, which has one button fewer than
    // the customer column.
    panelIzvjestaj.add(SwingUtil.createJLabel(" "));

    panelGlavni.add(panelIzvjestaj, BorderLayout.EAST);

    aContainer.add(panelGlavni);
  }

  /**
   * Left empty so that nothing is placed in the north region.
   */
  protected void layoutComponentsNorth(final Container aContainer) {
  }

  /**
   * Left empty so that nothing is placed in the south region.
   */
  protected void layoutComponentsSouth(final Container aContainer) {
  }

  /**
   * Builds the filter panel: a flow row of radio groups at the top and a one-column grid of
   * labelled field rows below it.
   */
  protected void layoutComponentsWest(final Container aContainer) {
    JPanel content1 = createBorderPane();
    JPanel content = createGridPane(0, 1);

    boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

    JPanel row = createFlowPane();

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioDatumDok);
    rBtns.add(radioDatumNalog);
    // Blank 80-pixel label that lines the radio groups up with the labelled fields in the rows
    // below.
    row.add(SwingUtil.createJLabel(" ", 80));
    row.add(SwingUtil.createRadioGroupPane(rBtns, 0, 1));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioZatvaranjeUkupno);
    rBtns.add(radioZatvaranjeDoDatuma);
    row.add(SwingUtil.createRadioGroupPane(rBtns, 0, 1));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioKnjizeno);
    rBtns.add(radioNeknjizeno);
    rBtns.add(radioSve);
    // The posting-status group is only shown when ZABRANJENO_BRISANJE is on; otherwise it stays
    // hidden and Sve is forced, overriding the default chosen in initComponents.
    if (opcijaBezBrisanja)
      content.add(SwingUtil.createRadioGroupPane(rBtns, 1, 0));
    else {
      radioKnjizeno.setSelected(false);
      radioSve.setSelected(true);
    }

    content1.add(row, BorderLayout.NORTH);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Regija:", 80));
    row.add(txtRegija);
    row.add(txtRegijaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent:", 80));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Trg.Putnik:", 80));
    row.add(txtPutnik);
    row.add(txtPutnikNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Trg.Putnik do:", 80));
    row.add(txtPutnikDo);
    row.add(txtPutnikDoNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto:", 80));
    row.add(txtKonto);
    row.add(txtKontoNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto isprav.:", 80));
    row.add(txtKontoIspravke);
    row.add(txtKontoNatpisIspravke);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 80));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Do:", 86));
    row.add(txtDatumDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Valuta od:", 80));
    row.add(txtValutaOd);
    row.add(SwingUtil.createJLabel("Do:", 86));
    row.add(txtValutaDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Prvih N kupaca:", 80));
    row.add(txtBrojn);
    content.add(row);

    content1.add(content, BorderLayout.CENTER);
    aContainer.add(content1);
  }

  /**
   * Must run before any field value is read; unosIspravanDo calls it first so every check sees the
   * current text.
   */
  public void saEkrana() {
    // strToIntDef falls back to 0, so an empty or non-numeric code becomes 0 and skips its caption
    // check in unosIspravanDo.
    regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
    putnik_do = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
    // Account texts are kept untrimmed and may hold a comma-separated list.
    konto = txtKonto.getText();
    kontoIspravke = txtKontoIspravke.getText();
    // Validation treats a null date from strToDate as a missing date.
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
    valutaOd = Util.strToDate(txtValutaOd.getText().trim());
    valutaDo = Util.strToDate(txtValutaDo.getText().trim());
    brojn = NumberUtil.strToIntDef(txtBrojn.getText().trim(), 0);
    opc_datum = radioDatumDok.isSelected() ? " N.DATD " : " N.DATN ";
  }

  /**
   * Checks fields in screen order only up to the given control: the branch that matches aControl
   * is empty and falls through to return true, so later fields are left alone. For example, with
   * aControl equal to txtPutnik the region and partner checks run and the rep checks do not. A
   * failed check shows a message, moves focus to the offending field and returns false.
   */
  public boolean unosIspravanDo(final Component aControl) {
    saEkrana();

    if (aControl == txtRegija) {
    } else if (regija != 0 && txtRegijaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu regiju !");
      SwingUtil.setFocusTo(txtRegija, true);
      return false;
    } else if (aControl == txtSifrak) {
    } else if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    } else if (aControl == txtPutnik) {
    } else if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
      SwingUtil.setFocusTo(txtPutnik, true);
      return false;
    } else if (aControl == txtPutnikDo) {
    } else if (putnik_do != 0 && txtPutnikDoNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
      SwingUtil.setFocusTo(txtPutnikDo, true);
      return false;
    } else if (putnik > putnik_do) {
      SwingUtil.prikaziNeispravanUnos(this, "PutnikOd nemože biti veći od putnikDo !");
      SwingUtil.setFocusTo(txtPutnikDo, true);
      return false;
    } else if (aControl == txtKonto && aControl == txtKonto) {
    } else if (konto != null && txtKontoNatpis.getText().length() == 0
        && !txtKonto.getText().contains(",")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
      SwingUtil.setFocusTo(txtKonto, true);
      return false;
    } else if (Opcija.ukljuceno(Opcija.KRUSIK_KASA)
        && (konto == null || !konto.startsWith("201"))
        && Procedure.ovlascenje == 3) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
      SwingUtil.setFocusTo(txtKonto, true);
      return false;
    } else if (aControl == txtKontoIspravke) {
    } else if (aControl == txtDatumOd) {
    } else if (datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    } else if (aControl == txtDatumDo) {
    } else if (datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    } else if (datumOd.after(datumDo)) {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    } else if (aControl == txtValutaDo) {
    } else if (aControl == txtValutaOd) {
    } else if (aControl == txtBrojn) {
    }
    return true;
  }
}
