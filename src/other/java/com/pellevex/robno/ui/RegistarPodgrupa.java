/*
 * Maintains subgroup records in the podgrupa table: it lists them in a table, edits one by its
 * code, and saves, deletes and prints them. Values go from the text fields through saEkrana into
 * instance fields, then citanje, upis and brisanje turn them into conditions and values with
 * dodajUslov and dodajUpis before the table call; naEkran copies the fields back to the screen.
 * The same option tests (pictures, several pictures, pensioner cash customer) decide layout, focus
 * order, list columns and which fields are read and written, so they must stay in step. When
 * Opcije.podgrupapred is on, every query and key also carries the company code.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarPodgrupa extends RegistarFrame {

  private final static long serialVersionUID = -4255821557716224068L;

  /**
   * Adds a WHERE clause with one placeholder only when subgroups are kept per company, so any
   * query built from it needs exactly one parameter, the company code; it is fixed once when the
   * class loads.
   */
  public static final String opcG =
    Opcije.podgrupapred ? " where SIFRAP=? " : "";
  /**
   * Because it embeds opcG, printPressed passes the company parameter only when
   * Opcije.podgrupapred is on.
   */
  public final static String SQL_REPORT =
    "select SIFRA, NAZIV from podgrupa" + opcG + " order by SIFRA";

  private String sifra = "";
  private String naziv = "";
  private String sajtne = "";
  private boolean slika = false;
  private boolean bezPopusta = false;
  private JTextField txtSifra;
  private JTextField txtNaziv;
  private JTextField txtSajtne;
  private JTextField txtBezPopusta;
  /**
   * True only when the KASA_KUPAC option is on and its description contains "PENZIONERI"; it gates
   * the no-discount field everywhere.
   */
  private boolean kasaKupacPenzioneri = false;
  private DBTableModel mdlSpisak;

  public RegistarPodgrupa(Application aApp) {
    super(aApp);

    setTitle("Registar podgrupa");
    // Field initializers run after super(aApp) returns, so any value a method called from the
    // superclass constructor gave these flags is reset to false; these lines set them again with
    // the same tests.
    kasaKupacPenzioneri = Opcija.ukljuceno(Opcija.KASA_KUPAC) &&
      Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI");

    this.slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);

    // Created only after super(aApp), so configureTable returns early until a query has filled it.
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    pack();

    SwingUtil.setFocusTo(txtSifra, true);

  }

  protected void initComponents() {

    // initComponents sets the flags itself because the focus chain below depends on them.
    this.slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);

    kasaKupacPenzioneri = Opcija.ukljuceno(Opcija.KASA_KUPAC) &&
      Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI");

    // SIFRA
    txtSifra = SwingUtil.createSelectAllTextField(60, true);
    txtSifra.setDocument(new StringDocument(6));

    // NAZIV
    txtNaziv = SwingUtil.createSelectAllTextField(249, true);
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    txtNaziv.setDocument(new StringDocument(100));
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
    // Name jumps straight to the first button only when neither the site field nor the no-discount
    // field is shown; otherwise focus moves on to the next field.
    if (!slika &&
        !Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) &&
        !kasaKupacPenzioneri) {
      txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    // SAJTNE
    txtSajtne = SwingUtil.createSelectAllTextField(30, true);
    txtSajtne.setDocument(new StringDocument(1));
    // The site field is the last stop before the buttons whenever pictures are enabled.
    if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
      txtSajtne.setNextFocusableComponent(pnlButtons.getComponent(0));

    // BEZPOPUSTA
    txtBezPopusta = SwingUtil.createSelectAllTextField(20, true);
    txtBezPopusta.setDocument(new DaNeDocument());
    txtBezPopusta.addFocusListener(new ProveraUnosaListener(this));
    // The no-discount field leads to the buttons when it is shown.
    if (kasaKupacPenzioneri) {
      txtBezPopusta.setNextFocusableComponent(pnlButtons.getComponent(0));
    }
  }

  protected void layoutComponents(Container aContainer) {

    JPanel content = createGridPane(0, 1);

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra: ", 88));
    row.add(txtSifra);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv: ", 88));
    row.add(txtNaziv);
    content.add(row);

    if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Sajt(N-ne): ", 88));
      row.add(txtSajtne);
      content.add(row);
    }

    // Repeats the test behind kasaKupacPenzioneri rather than reading the field.
    if (Opcija.ukljuceno(Opcija.KASA_KUPAC) &&
      Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Bez popusta: ", 88));
      row.add(txtBezPopusta);
      content.add(row);
    }

    aContainer.add(content);
  }

  @Override
  public void onShow() {

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(
      new Integer(Procedure.sifra_preduzeca));

    // The aliases Sifra, Naziv and Sajtne must match the column names configureTable looks up.
    String sqlBezPopusta = kasaKupacPenzioneri ? ", BEZPOPUSTA as 'BezPopusta'" : "";
    String sqlSajtne = (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) ?
      ", SAJTNE as 'Sajtne'" : "";
    String SQL_LIST =
      "select SIFRA as 'Sifra', NAZIV as 'Naziv' " + sqlSajtne +
        sqlBezPopusta + " from podgrupa" + opcG + " order by SIFRA";

    // The parameter list is passed only when opcG holds its placeholder; otherwise null is passed.
    mdlSpisak.setQuery(SQL_LIST, Opcije.podgrupapred ? params : null);

    configureTable();
  }

  @Override
  protected void configureTable() {
    // With no columns yet (before onShow runs a query) there is nothing to size.
    if (mdlSpisak.getColumnCount() == 0) return;
    tblSpisak.setModel(mdlSpisak);

    SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);

    if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
      SwingUtil.setColumn(tblSpisak, "Sajtne", 60, 80, 100);

    super.configureTable();
  }

  public void saEkrana() {
    sifra = txtSifra.getText().trim();
    naziv = txtNaziv.getText().trim();
    if (kasaKupacPenzioneri) {
      // Only the exact text "D" counts as true; empty or any other text gives false.
      bezPopusta = "D".equals(txtBezPopusta.getText());
    }
    if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
      sajtne = txtSajtne.getText().trim();
    }
  }

  public void naEkran() {
    // When no record was found the typed code is kept on screen so a new record can be entered
    // under it, while the other fields are cleared.
    if (slogPronadjen) {
      txtSifra.setText(String.valueOf(sifra));
    }

    SystemOut.println("OPCIJE: podgrupapred " + Opcije.podgrupapred);

    txtNaziv.setText(
      slogPronadjen ? naziv : "");
    if (kasaKupacPenzioneri) {
      txtBezPopusta.setText(bezPopusta && slogPronadjen ? "D" : "N");
    }

    if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
      txtSajtne.setText(
        slogPronadjen ? sajtne : "");
    }
  }

  /**
   * Validates fields in screen order up to the given control: for txtSifra nothing is checked, for
   * txtNaziv only the code, for any later control both code and name.
   */
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtSifra) return true;
    saEkrana();
    if (sifra.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Šifru podgrupe je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }

    if (aControl == txtNaziv) return true;
    if (naziv.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Naziv podgrupe je neophodno unijeti.");
      SwingUtil.setFocusTo(txtNaziv, true);
      return false;
    }
    if (aControl == txtBezPopusta) return true;
    return true;
  }

  @Override
  public void deletePressed(Component aControl) {
    // Reads the record first so the confirmation names the stored subgroup; nothing happens when
    // the code does not exist.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
      "Podgrupu \""+naziv+"\"");
    if (!potvrda) return;

    super.deletePressed(aControl);

  }

  public void printPressed(Component aControl) {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(
      new Integer(Procedure.sifra_preduzeca));

    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    SystemOut.println("OPCIJE: podgrupapred " + Opcije.podgrupapred);
    SystemOut.println("OPCIJE: opcG " + opcG);

    // Both branches open the same dialog; they differ only in whether the company parameter fills
    // the placeholder in SQL_REPORT.
    if (Opcije.podgrupapred) {
      StampaDialog sd = new StampaDialog(application.getMainFrame(),
        "RegistarPodgrupa", getTitle());

      // Cancelling the dialog stops the print.
      if (!sd.execute()) return;
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

      new PokreniReport("RegistarPodgrupa", SQL_REPORT, params, paramsMap,
        application,
        sd.naStampac, sd.stampacOpciono);

    } else {

      StampaDialog sd = new StampaDialog(application.getMainFrame(),
        "RegistarPodgrupa", getTitle());

      if (!sd.execute()) return;
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

      new PokreniReport("RegistarPodgrupa", SQL_REPORT, null, paramsMap,
        application,
        sd.naStampac, sd.stampacOpciono);
    }
  }

  @Override
  public boolean citanje() {
    saEkrana();
    // The key is the company code when subgroups are per company, then the subgroup code.
    if (Opcije.podgrupapred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("podgrupa");

    // An empty result clears the name and optional values so naEkran shows a blank form.
    slogPronadjen = !rs.isEmpty();
    naziv = (slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";

    if (slika ||
        Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
      sajtne = (slogPronadjen) ? rs.getStringAtCol("SAJTNE") : "";
    }

    if (kasaKupacPenzioneri)
      bezPopusta = (slogPronadjen) ? rs.getBoolEunAtCol("BEZPOPUSTA") : false;
    return slogPronadjen;
  }

  public boolean upis() {
    // Uses the same key as citanje, so the record written is the one that was read.
    if (Opcije.podgrupapred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    dodajUpis("NAZIV", naziv);
    if (slika ||
        Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
      dodajUpis("SAJTNE", sajtne);
    }
    if (kasaKupacPenzioneri)
      dodajUpis("BEZPOPUSTA", bezPopusta ? "D" : "N");

    boolean result = insertTab("podgrupa");

    return result;
  }

  public boolean brisanje() {

    boolean result = false;

    if (Opcije.podgrupapred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);

    // brise se po ID-u tek ako podgrupa nije upotrijebljena u artiklima
    CursorTableModel rs = findCol("podgrupa", "ID");
    // A missing row gives ID 0.
    int podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // Deletes by ID only when provjera reports no article in nomen using this subgroup; otherwise
    // the user is told and focus returns to the code.
    if (!provjera("nomen", "PODGRUPAID", podgrupaid)) {
      dodajUslov("ID", podgrupaid);
      result = deleteTab("podgrupa");
    } else {
      SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati podgrupu koja postoji u registru artikala!");
      SwingUtil.setFocusTo(txtSifra, true);
    }
    return result;
  }

  public void posleUspeleAkcije() {
    // Reloads the list and resets slogPronadjen so naEkran clears every field but the code.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 is Sifra, the first column selected in the list query.
    txtSifra.setText(
      mdlSpisak.getValueAt(aRow, 0).toString());
    // In edit mode the user goes on to the name; otherwise the name field's listener is fired to
    // load the full record.
    if (aEditMode) {
      SwingUtil.setFocusTo(txtNaziv, true);
    } else {
      // okinuti focus listener polja naziv da se ucitaju podaci za sifru
      SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }
  }
}
