/*
 * Builds a Swing entry form that links a numeric code to nomenclature articles, storing each link
 * as a row of nomen_veza keyed by SIFRA and RBR with a description and a NOMENID. The framework
 * calls saEkrana to copy the fields into instance state, and saEkrana also resolves the typed
 * article code to a nomen ID. citanje loads the code-level description and fills the list, and
 * citanjeStavke loads one item. upis writes the row, and brisanje or brisanjeDok remove one item
 * or every row of a code. unosIspravanDo enforces the field order code, number, then article.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosNomenVeza extends PrometFrame {

  /**
   * Lists the items of one code, newest RBR first; the outer join keeps rows whose NOMENID matches
   * no article, showing empty Artikal and Naziv.
   */
  public static final String SQL_LIST = "select S.RBR AS 'Rbr',"
          + "N.SIFRA AS 'Artikal', "
          + " N.NAZIV AS 'Naziv',"
          + "S.OPIS as 'Opis' "
          + " FROM nomen_veza AS S "
          + " LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID "
          + " where S.SIFRA = ? "
          + " order by S.RBR desc";

  /**
   * Has no placeholders and no filter, so the report covers every code; printPressed passes an
   * empty parameter list to match.
   */
  public static final String SQL_REPORT = "select S.SIFRA ,S.RBR ,N.SIFRA AS SIFRAN, "
          + " N.NAZIV AS NOMEN,S.OPIS as OPIS "
          + " FROM nomen_veza AS S "
          + " LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID "
          + " order by S.SIFRA ";

  private JTextField txtSifra;
  private JTextField txtSlobodnaSifra;
  private JTextField txtRbr;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  private JTextField txtOpis;

  /**
   * Values parsed from the fields by saEkrana; nomenid is looked up rather than typed, and stays 0
   * when the article code is unknown.
   */
  private int sifra = 0;
  private int rbr = 0;
  private int sifran = 0;
  private int nomenid = 0;
  private String opis = "";

  private JButton btnDeleteDok;

  private DBTableModel mdlSpisak;
  private static final long serialVersionUID = 1L;

  public UnosNomenVeza(Application app) {
    super(app);

    setTitle("Unos artikal / veza sa importovanim fajlom");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
    SwingUtil.setFocusTo(txtSifra, true);

  }

  @Override
  public boolean citanjeStavke() {

    // saEkrana runs first so sifra and rbr reflect the fields; the nomenid it sets is then
    // replaced by the stored row's value.
    saEkrana();

    dodajUslov("SIFRA", sifra);
    dodajUslov("RBR", rbr);
    CursorTableModel rs;
    rs = readTab("nomen_veza");

    stavkaPronadjena = !rs.isEmpty();
    nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;

    // Maps the stored NOMENID back to its article code, so the screen shows the code, not the
    // internal ID; an empty result gives sifran 0.
    dodajUslov("ID", nomenid);
    rs = readTab("nomen");
    sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

    return stavkaPronadjena;
  }

  @Override
  public boolean citanjeTab2() {
    return false;
  }

  @Override
  protected void initComponents() {
    tblSpisak = getTable(800, 400, new DoubleEditor("#########0.##"));

    txtSifra = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
    txtSifra.setDocument(new NumberDocument(11));
    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(500);
    txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
            txtSlobodnaSifra, "nomen_veza", "SIFRA", potvrda));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    txtSifra.addKeyListener(KeyListeners.browseNomenVeza(txtSifra, application, potvrda));

    txtOpis = SwingUtil.createSelectAllTextField(600, true);
    txtOpis.setDocument(new StringDocument(500));
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
    txtOpis.addFocusListener(new SviPodaciZaSifruListener(this));

    txtRbr = SwingUtil.createSelectAllTextField(50, true);
    txtRbr.setDocument(new NumberDocument(10));
    txtRbr.addFocusListener(new ProveraUnosaListener(this));

    txtSifran = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
    txtSifran.setDocument(new NumberDocument(6));
    txtSifran.addFocusListener(new ProveraUnosaListener(this));
    txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(500);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
            txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
    txtSifran.addKeyListener(KeyListeners.browseNomen(txtSifran, application,
            potvrda));
    txtSifran.setNextFocusableComponent(pnlButtons.getComponent(0));

    btnDeleteDok = createButton(new BrisanjeDokAction(this,
            "Brisanje dokumenta"));
    btnDeleteDok.setBackground(new Color(97, 168, 255));
  }

  @Override
  protected void layoutComponentsUnos(Container container) {
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra:", 55));
    row.add(txtSifra);
    row.add(txtSlobodnaSifra);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Opis:", 55));
    row.add(txtOpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Rbr:", 55));
    row.add(txtRbr);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal:", 55));
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    content.add(row);

    container.add(content);
  }

  @Override
  public void naEkranStavku() {
    // When the odreaguj flag is off, the field is left untouched once and the flag is turned back
    // on, so the next call updates it again.
    if (potvrda.odreaguj) {
      txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
    } else {
      potvrda.odreaguj = true;
    }
    NazivPoKljucuListener.odreagujZa(txtSifran);

  }

  @Override
  public void naEkranTab2() {
  }

  @Override
  public void deletePressed(Component aControl) {
    // Re-reads the item from the current fields so a deletion only proceeds for an existing
    // SIFRA/RBR pair.
    citanjeStavke();
    if (!stavkaPronadjena) {
      return;
    }
    SystemOut.println("deletePressed");
    // This local potvrda shadows the inherited field of the same name and only holds the dialog
    // answer.
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Unos nomen \"\"");
    if (!potvrda) {
      return;
    }

    super.deletePressed(aControl);
  }

  @Override
  public boolean brisanje() {
    // Removes a single item, whereas brisanjeDok below uses only SIFRA and so removes every item
    // of the code.
    dodajUslov("SIFRA", sifra);
    dodajUslov("RBR", rbr);
    return deleteTab("nomen_veza");
  }

  @Override
  public boolean citanje() {

    saEkrana();
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs;
    rs = readTab("nomen_veza");
    slogPronadjen = !rs.isEmpty();
    opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

    // Refreshes the list for the new code and clears the item flag, so naEkranStavku empties the
    // article field instead of showing stale data.
    onShow();
    stavkaPronadjena = false;
    naEkranStavku();

    return slogPronadjen;
  }

  @Override
  public boolean brisanjeDok() {
    dodajUslov("SIFRA", sifra);
    return deleteTab("nomen_veza");
  }

  @Override
  public void naEkran() {
    txtOpis.setText(slogPronadjen ? opis : "");
    btnDeleteDok.setVisible(true);
  }

  @Override
  public void saEkrana() {
    // An empty or non-numeric field ends up as 0 through the default argument, which the
    // validation treats as not entered.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    opis = txtOpis.getText().trim();
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

    // When the company option is on, the article must belong to the current company; with SIFRA 7
    // and company 2 the lookup needs both to match.
    if (Opcije.nomenpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifran);
    CursorTableModel rs = readTab("nomen");

    boolean result = !rs.isEmpty();
    if (result) {
      nomenid = rs.getIntAtCol("ID");
    } else {
      // An unknown article code gives NOMENID 0.
      nomenid = 0;
    }
  }

  @Override
  public boolean upis() {
    // Re-reads the fields so nomenid matches the article code currently typed; an unknown code
    // would be written as 0, which unosIspravanDo rejects first.
    saEkrana();

    dodajUslov("SIFRA", sifra);
    dodajUslov("RBR", rbr);
    dodajUpis("OPIS", opis);
    dodajUpis("NOMENID", nomenid);

    return insertTab("nomen_veza");
  }

  @Override
  public void onShow() {

    // Binds sifra to the single placeholder of SQL_LIST.
    ArrayList<Object> params = new ArrayList<>();
    params.add(sifra);

    mdlSpisak.setQuery(SQL_LIST, params);

    configureTable();
  }

  @Override
  public boolean unosIspravanDo(Component aControl) {
    saEkrana();
    boolean result = true;

    // Leaving the code field never fails; it only looks up the first free code for the helper
    // field.
    if (aControl == txtSifra) {
      SystemOut.println("Sifraaaaa+");
      PrviSlobodanBrojListener.pronadji(txtSifra, "NOMEN_VEZA", "SIFRA", "", null);
      return true;
    }

    // Checks run in field order and each returns early for its own control, so leaving Opis only
    // requires a code, while leaving the article field requires code and number but not a valid
    // article yet.
    if (sifra == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }

    if (aControl == txtOpis) {
      return true;
    }

    if (aControl == txtRbr) {
      SystemOut.println("Ovo ja kontrola na rbr-u!!!!!!!!!");

      ArrayList<Object> paramsRbr = new ArrayList<>();
      paramsRbr.add(sifra);

      // Suggests the first free RBR within the current code, scoped by the SIFRA parameter.
      PrviSlobodanBrojListener.pronadji(txtRbr, "nomen_veza", "RBR", " where SIFRA=? ", paramsRbr);
      return true;
    }

    if (rbr == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Redni broj je neophodno unijeti!");
      SwingUtil.setFocusTo(txtRbr, true);
      return false;
    }

    if (aControl == txtSifran) {
      return true;
    }

    if (sifran == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru nomenklature je neophodno unijeti!");
      SwingUtil.setFocusTo(txtSifran, true);
      return false;
    }

    // Catches an article code that saEkrana could not find in nomen, after the code itself was
    // entered.
    if (nomenid == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Artikal sa unijetom šifrom ne postoji!");
      SwingUtil.setFocusTo(txtSifran, true);
      return false;
    }

    return result;
  }

  @Override
  protected void configureTable() {
    // Before the first query the model has no columns, so column setup is skipped.
    if (mdlSpisak.getColumnCount() == 0) {
      return;
    }

    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "Rbr", 25, 35, 45);
    SwingUtil.setColumn(tblSpisak, "Artikal", 25, 60, 80);
    SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 600);
    SwingUtil.setColumn(tblSpisak, "Opis", 200, 300, 600);
    super.configureTable();
  }

  @Override
  public void posleUspeleAkcije() {
    // After a save or delete the list is requeried and the item cleared; calling unosIspravanDo
    // with txtRbr proposes the next free number for the same code.
    mdlSpisak.requery();
    stavkaPronadjena = false;
    naEkranStavku();
    unosIspravanDo(txtRbr);
    SwingUtil.setFocusTo(txtRbr, true);
    NazivPoKljucuListener.odreagujZa(txtSifran);
  }

  @Override
  public void deleteDokPressed(Component control) {
    // Re-reads the code so confirmation is only asked for a code that has stored rows.
    citanje();
    if (!slogPronadjen) {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
            + sifra + "\"");
    if (!potvrda) {
      return;
    }
    super.deleteDokPressed(control);
    SwingUtil.setFocusTo(txtSifra, true);
  }

  @Override
  public void printPressed(Component control) {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    ArrayList<Object> params = new ArrayList<>();

    StampaDialog sd = new StampaDialog(application.getMainFrame(), "nomen_veza", getTitle());
    if (sd.execute()) {
      // The report title comes from the dialog, and the company name is always passed alongside
      // it.
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

      new PokreniReport("nomen_veza", SQL_REPORT, params,
              paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
  }

  @Override
  protected void layoutComponentsSaldo(Container aContainer) {
    // Places the delete-document button at the left of the totals area.
    JPanel row = createGridPane(0, 1);
    JPanel content = createBorderPane();
    row.add(btnDeleteDok);
    content.add(row, BorderLayout.WEST);
    aContainer.add(content);
  }
}
