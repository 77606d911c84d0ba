/*
 * Shows a window that lists client contract prices, filtered by client code, contract number and
 * article. Text fields and browse keys collect the filters. saEkrana copies the field text into
 * the sifrak, brugovora, bar_kod and sifran fields, and unosIspravanDo validates them and resolves
 * the client ID and the article. printPressed validates first, then builds a MySQL query that uses
 * only the filters that are set. It loads the rows into pom_kartica, sets up the table columns and
 * passes the same model to report preparation. barStari and bio carry state between validation
 * calls.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvKomtUgovoriCena extends IzvjestajMrezaFrame {

  private static final long serialVersionUID = 6247611319750472914L;

  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtBrugovora;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  /**
   * Zero-width field placed last in the article row; unosIspravanDo uses it to move focus between
   * the print button and the barcode field.
   */
  private JTextField txtRadiFokusa;

  /**
   * Values copied from the screen; 0 or an empty string means that filter is not applied.
   */
  private int sifrak = 0;
  /**
   * Database ID of the client whose SIFRA matches sifrak, or 0 when it is not found or not set; it
   * limits browsing of contract numbers.
   */
  private int komtid = 0;
  private String bar_kod = "";
  /**
   * Barcode from the last lookup, so the nomen table is queried again only when the barcode text
   * changes, ignoring case.
   */
  private String barStari = "";
  private int sifran = 0;
  private String brugovora = "";

  /**
   * Toggled each time validation reaches txtRadiFokusa, so focus alternates between the print
   * button and the barcode field.
   */
  private boolean bio = false;

  private JButton btnStampa;

  public IzvKomtUgovoriCena(Application aApp) {
    super(aApp, 800, 410);

    this.setTitle(Nazivi.Izvještaj(false) + " ugovora za komitente");
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);

    pack();
  }

  /**
   * Opens with filters already filled in; aBarKod must not be null because its length is read, and
   * an aSifrak of 0 leaves the client field empty.
   */
  public IzvKomtUgovoriCena(Application aApp, int aSifrak, String aBrUgovor,
      String aBarKod) {
    super(aApp, 800, 410);

    this.setTitle(Nazivi.Izvještaj(false) + " ugovora za komitente");
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    sifrak = aSifrak;
    brugovora = aBrUgovor;
    bar_kod = aBarKod;

    if (sifrak != 0)
      txtSifrak.setText(sifrak + "");
    txtBrugovora.setText(brugovora + "");
    if (bar_kod.length() != 0)
      txtBar.setText(bar_kod + "");

    NazivPoKljucuListener.odreagujZa(txtSifrak);
    NazivPoKljucuListener.odreagujZa(txtBrugovora);

    pack();
    ProveraUnosaListener.odreagujZa(txtSifrak);
    ProveraUnosaListener.odreagujZa(txtBrugovora);
    ProveraUnosaListener.odreagujZa(txtRadiFokusa);
  }

  // implementirane metode:
  protected void initComponents() {
    txtSifrak = SwingUtil.createSelectAllTextField(61, true, 4);
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(3));

    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(339);

    txtSifrak
        .addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,
            "KOMT", "SIFRA", "NAZIV"));

    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

    txtBrugovora = SwingUtil.createSelectAllTextField(401, true, 2);
    txtBrugovora.setDocument(new StringDocument(250));
    txtBrugovora.addFocusListener(new ProveraUnosaListener(this));

    // At this point komtid is still 0; unosIspravanDo rebinds the browse with the resolved komtid
    // whenever the contract field is validated.
    txtBrugovora.addKeyListener(KeyListeners.browseBrugovora(txtBrugovora, application, komtid));

    txtBar = SwingUtil.createSelectAllTextField(100, true);
    txtBar.setDocument(new StringDocument(16));
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application,
        potvrda));

    txtSifran = SwingUtil.createReadOnlyTextField(60);

    txtSifranNatpis = SwingUtil.createReadOnlyTextField(239, true);

    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
  }

  protected void layoutComponentsCenter(Container aContainer) {
    JPanel content = createGridPane(0, 1);

    // jpanel sa flow layoutom za Komitent
    JPanel row = createFlowPane();
    String label = "Komitent:";
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(label, 97));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    content.add(row);

    // jpanel sa flow layoutom za br. ugovora
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Br. ugovora:", 97));
    row.add(txtBrugovora);
    content.add(row);

    // jpanel sa flow layoutom za artikal
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal:", 97));
    row.add(txtBar);
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    row.add(txtRadiFokusa);
    content.add(row);

    aContainer.add(content);
  }

  protected void layoutComponentsEast(Container aContainer) {
    JPanel panelDugmad = createGridPane(0, 1);
    btnStampa = createButton(new DoActionMreza(this, Nazivi.Izvještaj(false)
        + " ugovora za komitente", "UgovorZaKomt"));
    panelDugmad.add(btnStampa);
    aContainer.add(panelDugmad);
  }

  protected void layoutComponentsWest(Container container) {
  }

  @Override
  public void saEkrana() {
    // Empty or non-numeric text gives 0, which disables that filter.
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    brugovora = txtBrugovora.getText().trim();
    bar_kod = txtBar.getText().trim();
    // sifran is read from the read-only field that barcode resolution fills.
    sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
  }

  @Override
  protected void configureTable() {
    // Column setup is skipped while the model has no columns, so the widths are applied only to a
    // loaded result.
    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

      SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
      SwingUtil.setColumn(tblSpisak, "SIFRA_KOMITENTA", "ŠIFRA", 40, 50, 70);
      SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", "NAZIV KOMITENTA", 130,
          150, 350);
      SwingUtil.setColumn(tblSpisak, "UGOVOR", "BR. UGOVORA", 80, 120, 160);
      // Zero widths hide the barcode column but keep it in the model.
      SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NOMEN_SIFRA", "ŠIFRA", 40, 50, 70);
      SwingUtil.setColumn(tblSpisak, "NOMEN_NAZIV", "NAZIV ARTIKLA", 200, 250,
          350);
      SwingUtil.setColumn(tblSpisak, "JM", 20, 30, 55);
      SwingUtil.setColumn(tblSpisak, "KOLICINA", "KOLIČINA", 50, 70, 100);
      SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 50, 70, 100);

    }
    super.configureTable();
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Validation runs saEkrana first, so the query parameters below reflect the current screen.
    if (!unosIspravanDo(aControl))
      return;

    paramsMap = new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

    ArrayList<Object> params = new ArrayList<Object>();
    // Parameters must be added in the same order as the placeholders below. For example, client 12
    // and article 305 give params [12, 305] against "AND K.SIFRA = ? AND N.SIFRA = ?".
    if (sifrak != 0)
      params.add(sifrak);
    if (brugovora.length() != 0)
      params.add(brugovora);
    if (sifran != 0)
      params.add(sifran);

    String SQL = "";

    // Derived table b sets the user variable @b to 0, and the outer select increments it for each
    // row to number the rows RBR 1, 2, 3.
    SQL = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, "
        + "T.SIFRA_KOMITENTA, T.NAZIV_KOMITENTA, T.UGOVOR, "
        + "T.BARKOD, T.NOMEN_SIFRA, T.NOMEN_NAZIV, "
        + "T.JM, T.KOLICINA, T.CENA "
        + " FROM (SELECT @b:=0)b, ";

    // LEFT OUTER JOINs keep contract rows whose client or article is missing, with NULL columns.
    // The LIMIT of the largest unsigned 64-bit value cuts no rows while keeping the inner ORDER BY
    // in MySQL.
    SQL += "(SELECT K.SIFRA AS 'SIFRA_KOMITENTA', K.NAZIV AS 'NAZIV_KOMITENTA', KU.BR_UGOVORA AS 'UGOVOR', "
        + "N.BAR_KOD AS BARKOD, N.SIFRA AS 'NOMEN_SIFRA', N.NAZIV AS 'NOMEN_NAZIV', N.JM AS JM, KU.KOL AS 'KOLICINA', "
        + "KU.CENA AS 'CENA' "
        + " from komt_ugovor as KU "
        + " LEFT OUTER JOIN komt as K ON KU.KOMTID = K.ID "
        + " LEFT OUTER JOIN nomen as N ON KU.NOMENID = N.ID "
        + " WHERE 1=1 "
        + (sifrak != 0 ? " AND K.SIFRA = ? " : "")
        + (brugovora.length() != 0 ? " AND KU.BR_UGOVORA = ? " : "")
        + (sifran != 0 ? " AND N.SIFRA = ? " : "")
        + " ORDER BY K.SIFRA, KU.BR_UGOVORA, N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR ";

    // The new model replaces the old one; configureTable installs it in the table.
    pom_kartica = DataCollector.vratiKursorZa(SQL, params);

    report = aReport;

    naslov = Procedure.vratiNaslovReporta(report, aName);
    paramsMap.put("izv_naslov", naslov);

    configureTable();

    // The report gets the same rows plus the company name and the resolved title in paramsMap.
    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

    super.printPressed(aControl, aName, aReport);
  }

  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row = createFlowPane();
    // Printer selection button, created with the client field.
    row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
    // Wide blank red label that fills the rest of the row.
    row.add(SwingUtil.createJLabel(" ", 820, 22, Color.red));
    aContainer.add(row);
  }

  @Override
  public boolean unosIspravanDo(Component aControl) {

    saEkrana();

    // Leaving the client field is always accepted; its code is checked when a later control is
    // validated.
    if (aControl == txtSifrak)
      return true;

    // sifra komitenta je popunjena, a niz za komitenta je prazan
    if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }

    // Nadji komitent id.
    if (sifrak != 0) {
      // With Opcije.komtpred set, the client lookup is also restricted to the current company
      // code.
      if (Opcije.komtpred)
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      this.dodajUslov("SIFRA", sifrak);
      CursorTableModel rs = this.readTab("komt");
      boolean result = !rs.isEmpty();
      komtid = result ? rs.getIntAtCol("ID") : 0;

    }
    else {
      // Clearing the client also clears the contract number, because contract browsing depends on
      // komtid.
      komtid = 0;
      txtBrugovora.setText("");
      brugovora = "";
    }
    if (aControl == txtBrugovora) {
      KeyListeners.poveziBrowseBrugovora(txtBrugovora, application, komtid);
      return true;
    }
    if (aControl == txtBar) {
      // Returns before barcode resolution; the article is resolved when txtRadiFokusa or printing
      // is validated.
      KeyListeners.poveziBrowseArtikal(txtBar, application, 0, 0, potvrda);
      return true;
    }

    // A barcode found in nomen fills the article code and name. If it is not found, a numeric
    // barcode such as "305" is taken as the article code 305 with an empty name, and non-numeric
    // text gives 0.
    if (bar_kod.length() > 0) {
      if (!bar_kod.equalsIgnoreCase(barStari)) {
        barStari = bar_kod;
        this.dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
        CursorTableModel rs = this.readTab("nomen");
        boolean result = !rs.isEmpty();
        if (result) {
          sifran = result ? rs.getIntAtCol("SIFRA") : 0;
          txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
          txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
        } else {
          sifran = NumberUtil.strToIntDef(bar_kod, 0);
          txtSifran.setText(sifran+"");
          txtSifranNatpis.setText("");
        }
      }
    }
    else {
      // An empty barcode resets the article filter and its display fields.
      barStari = bar_kod;
      sifran = 0;
      txtSifran.setText("");
      txtSifranNatpis.setText("");
    }

    if (aControl == txtRadiFokusa) {
      SystemOut.println("----------bio----" + bio);
      // On the second pass, focus goes back to the barcode field and false is returned; bio is
      // reset so the next pass moves focus to print again.
      if (bio) {
        SwingUtil.setFocusTo(txtBar, true);
        bio = false;
        return false;
      }
      // On the first pass, focus moves on to the print button.
      SwingUtil.setFocusTo(btnStampa, true);
      bio = true;
      return true;
    }

    return true;
  }

}
