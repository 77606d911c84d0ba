/*
 * Maintains the control number stored for an article's batch in table kontrola_serije, from a form
 * of four fields: warehouse, article, batch and control number. saEkrana copies the fields into
 * members, citanje resolves the article's nomen ID and looks up the stored record, upis writes
 * through insertTab and brisanje deletes by NOMENID and SERIJA. unosIspravanDo checks the fields
 * in form order up to the control it is given, resolving database IDs along the way, and offers a
 * stock-based batch picker on the batch field. onShow loads the company's listing into the table,
 * and posleUspeleAkcije reloads it and clears the control-number field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometIzmjenaKontrolnogBroja extends RegistarFrame {

  private JTextField txtSkla;
  private JTextField txtSklaNaziv;
  private JTextField txtArtikal;
  private JTextField txtArtikalNaziv;
  private JTextField txtSerija;
  private JTextField txtKontrolniBroj;
  /**
   * Cursor behind the listing table; onShow replaces it, and onItemSelect reads its rows by index,
   * so it must match the model currently in the table.
   */
  private CursorTableModel pom_kartica;

  /**
   * sklaid and nomenid are database IDs resolved from the typed codes skla and sifran; each stays
   * 0 when its lookup finds no row.
   */
  private int godina, skla, sklaid, sifran, nomenid;
  private String serija, kontrolniBroj;
  private static final long serialVersionUID = 7827108099011370057L;

  /**
   * The single placeholder takes Procedure.sifra_preduzeca; printPressed reuses this query so the
   * report matches the listing.
   */
  private String sql = "SELECT N.SIFRA, N.NAZIV, KS.SERIJA, KS.KONTROLNIBROJ "
    + "FROM kontrola_serije AS KS "
    + "LEFT OUTER JOIN nomen AS N ON KS.NOMENID = N.ID "
    + "WHERE N.SIFRAP = ?";

  public PrometIzmjenaKontrolnogBroja(Application aApp) {
    super(aApp);
    setTitle("Unos i izmjena kontrolnog broja");
    pom_kartica = new CursorTableModel();
    // The year is read once, at construction, and feeds the multi-year filters in the batch
    // queries.
    godina = Procedure.godina_preduzeca;
    pack();
  }

  protected void initComponents() {
    txtSkla = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
    txtSklaNaziv = SwingUtil.createReadOnlyTextField(200);
    txtSkla.setDocument(new NumberDocument(9));
    // The name listener fills txtSklaNaziv; unosIspravanDo treats an empty name beside a nonzero
    // code as an unknown warehouse.
    txtSkla.addFocusListener(new ProveraUnosaListener(this));
    txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla,
      application));
    txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla,
      txtSklaNaziv, "skla", "SIFRA", "NAZIV"));

    txtArtikal = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
    txtArtikalNaziv = SwingUtil.createReadOnlyTextField(200);
    txtArtikal.setDocument(new NumberDocument(9));
    txtArtikal.addFocusListener(new ProveraUnosaListener(this));
    txtArtikal.addKeyListener(KeyListeners.browseNomen(
      txtArtikal, application, potvrda));
    txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal,
      txtArtikalNaziv, "nomen", "SIFRA", "NAZIV"));

    txtSerija = SwingUtil.createSelectAllTextField(250, true);
    txtSerija.setDocument(new StringDocument(30));
    txtSerija.addFocusListener(new ProveraUnosaListener(this));
    // At this point sklaid and nomenid still hold their initial 0; unosIspravanDo binds the browse
    // again with resolved IDs when the batch field is validated.
    KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid,
      godina, nomenid, potvrda);

    txtKontrolniBroj = SwingUtil.createSelectAllTextField(250, true);
    txtKontrolniBroj.setDocument(new StringDocument(30));
    txtKontrolniBroj.addFocusListener(new ProveraUnosaListener(this));
    txtKontrolniBroj.addFocusListener(
      new SviPodaciZaSifruListener(this));
    // Tabbing out of the control number lands on the first button, the same component upis passes
    // to unosIspravanDo to run every check.
    txtKontrolniBroj.setNextFocusableComponent(
      pnlButtons.getComponent(0));
  }

  @Override
  public void onShow() {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    pom_kartica = DataCollector.vratiKursorZa(sql, params);
    configureTable();
  }

  @Override
  protected void configureTable() {
    // The table model is replaced only when the cursor has columns, so an empty cursor leaves the
    // table as it was.
    if (pom_kartica.getColumnCount() != 0) {
      getTable().setModel(pom_kartica);
      SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 55, 75);
      SwingUtil.setColumn(tblSpisak, "NAZIV", 55, 250, 650);
      SwingUtil.setColumn(tblSpisak, "SERIJA", 55, 100, 200);
      SwingUtil.setColumn(tblSpisak, "KONTROLNIBROJ", 55, 100, 200);
    }
  }

  @Override
  public void deletePressed(Component aKontrola) {
    // Reloads the record from the screen values, so the confirmation shows the stored control
    // number, and a missing record aborts without a prompt.
    citanje();
    if (!slogPronadjen) {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
      "Kontrolni broj \"" + kontrolniBroj + "\"");
    if (!potvrda) { return; }
    super.deletePressed(aKontrola);
  }

  protected void layoutComponents(Container container) {
    JPanel content = createGridPane(4, 1);

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 90 ));
    row.add(txtSkla);
    row.add(txtSklaNaziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal:", 90 ));
    row.add(txtArtikal);
    row.add(txtArtikalNaziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Serija:", 90 ));
    row.add(txtSerija);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Kontrolni broj:", 90 ));
    row.add(txtKontrolniBroj);
    content.add(row);

    container.add(content);
  }

  public boolean brisanje() {
    // Uses nomenid from the last citanje or validation, not the article code on screen.
    dodajUslov("NOMENID", nomenid);
    dodajUslov("SERIJA", serija);
    return deleteTab("kontrola_serije");
  }

  @Override
  public boolean citanje() {
    saEkrana();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifran);
    CursorTableModel rs = findCol("nomen", "ID");
    // An unknown article gives nomenid 0, which is then used as the condition for the
    // kontrola_serije lookup.
    nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    dodajUslov("NOMENID", nomenid);
    dodajUslov("SERIJA", serija);
    rs = findCol("kontrola_serije", "KONTROLNIBROJ");
    slogPronadjen = !rs.isEmpty();
    // The member read from the screen is overwritten with the stored value, or "" when no record
    // exists.
    kontrolniBroj = slogPronadjen ?
      rs.getStringAtCol("KONTROLNIBROJ") : "";
    return slogPronadjen;
  }

  public void naEkran() {
    txtKontrolniBroj.setText(slogPronadjen ? kontrolniBroj : "");
  }

  @Override
  public void saEkrana() {
    skla = NumberUtil.strToIntDef(txtSkla.getText(), 0);
    sifran = NumberUtil.strToIntDef(txtArtikal.getText(), 0);
    // Blank text becomes null, which is what the null checks in unosIspravanDo test for.
    serija = TextUtil.nullIfEmpty(txtSerija.getText().trim());
    kontrolniBroj = TextUtil.nullIfEmpty(txtKontrolniBroj.getText().trim());
  }

  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // A row supplies only the article code and batch; the warehouse field is left as it was.
    txtArtikal.setText(pom_kartica.getIntAtCol(aRow, "SIFRA") + "");
    txtSerija.setText(pom_kartica.getStringAtCol(aRow, "SERIJA"));
    if (aEditMode) {
      SwingUtil.setFocusTo(txtKontrolniBroj, true);
    } else {
      SviPodaciZaSifruListener.odreagujZa(txtKontrolniBroj);
    }
    // Refreshes the article name so the name-based check in unosIspravanDo sees the selected
    // article as valid.
    NazivPoKljucuListener.odreagujZa(txtArtikal);
  }

  @Override
  public void posleUspeleAkcije() {
    // Reloads the listing so it shows the change, then clears the control number and returns focus
    // to the article.
    onShow();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtArtikal, true);
  }

  public boolean upis() {
    // Passing the first button runs every check in unosIspravanDo, which also sets nomenid and
    // serija before they become conditions.
    if(!unosIspravanDo(pnlButtons.getComponent(0))) {
       return false;
    }
    dodajUslov("NOMENID", nomenid);
    dodajUslov("SERIJA", serija);
    dodajUpis("KONTROLNIBROJ", kontrolniBroj);
    return insertTab("kontrola_serije");
  }

  @SuppressWarnings("null")
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtSkla) {
      return true;
    }
    saEkrana();
    if (skla == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Molimo Vas, unesite šifru skladišta!");
      SwingUtil.setFocusTo(txtSkla, true);
      return false;
    } else if (skla != 0 && txtSklaNaziv.getText().trim().length()
      == 0) {
      SwingUtil.prikaziNeispravanUnos(
        this, "Molimo Vas, unesite ispravnu šifru skladišta!");
      SwingUtil.setFocusTo(txtSkla, true);
      return false;
    }
   if (aControl == txtArtikal) {
     dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
     dodajUslov("SIFRA", skla);
     CursorTableModel rs = findCol("skla", "ID");
     sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
     return true;
   }
    if (sifran == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Molimo Vas, unesite šifru artikla!");
      SwingUtil.setFocusTo(txtArtikal, true);
      return false;
    } else if (sifran != 0 && txtArtikalNaziv.getText().trim().length()
      == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Molimo Vas, unesite ispravnu šifru artikla!");
      SwingUtil.setFocusTo(txtArtikal, true);
      return false;
    }
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifran);
    CursorTableModel rs = findCol("nomen", "ID");
    nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    // Binds the batch browse again with the resolved IDs; when batches are enabled and the article
    // exists, it lists batches that still have stock.
    if (aControl == txtSerija) {
      KeyListeners.poveziBrowseSerija(
        txtSerija, application, sklaid, godina, nomenid, potvrda);
      if (nomenid != 0 && Opcije.serija) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
          params.add(godina);
        }
        // Parameters follow the placeholder order: warehouse, optional year and article for the
        // reservation subquery, then the same three for the outer query.
        params.add(nomenid);
        params.add(sklaid);
        if (Opcije.viseGodina) {
          params.add(godina);
        }
        params.add(nomenid);
        // Stock adds KOL*KOEF for STRANA 'U' and subtracts it otherwise; reserved 'RZ' quantities
        // are taken off. Example: in 10 and out 4 with KOEF 1 gives 6, and a reservation of 2
        // leaves 4.
        String sql_serija =
          "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) "
          + "AS LAGER FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF"
          + "(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER"
          + ", COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
          + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRAC"
          + "ID WHERE P2.SKLAID= ? " + (Opcije.viseGodina ?
            " AND P2.GODINA=? " : "") + " AND P2.VRPROM = "
          + "'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND"
          + " PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,"
          + "PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
          + " FROM promet AS P"
          + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
          + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
          + " WHERE P.SKLAID = "
          + "? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
          + " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
          + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
          + "HAVING LAGER<>0";
        CursorTableModel t = DataCollector.vratiKursorZa(
          sql_serija, params);
        boolean result = !t.isEmpty();
        // Several batches open a picker, one batch is filled in directly, and with none the typed
        // value stays.
        if (result && t.getRowCount() > 1) {
          String selection = null;
          // This query builds the warehouse, article and year into its text rather than binding
          // them as parameters.
          BrowseDialog bd = new BrowseDialog(
            txtSerija, " ", "T.SERIJA",
            new String[] {"T.ROK_TRAJANJA","T.NAZIV","T.SIFRA","(T.LAGER - T.REZERVACIJA) AS LAGER"},
            new Object[] {
            "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,"
            + "PS.KOL*V.KOEF*(-1)))LAGER,  COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER "
            + "JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= "
            + sklaid + " AND PS2.NOMENID = " + nomenid + " AND "
            + "P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP"
            + " BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
            + " FROM promet AS P"
            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
            + " WHERE P.SKLAID = "
            + sklaid
            + (Opcije.viseGodina ? " AND GODINA=" + godina : "")
            + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
            + " AND  PS.NOMENID= "
            + nomenid
            + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
            + "HAVING LAGER<>0" },
            null, null, application, null, null, true, false);
          if (bd.execute()) {
            selection = bd.vratiIzbor();
          }
          // The choice is matched case-insensitively so serija takes the stored spelling; with no
          // match, or a cancelled dialog, the typed batch is kept and true is still returned.
          if (selection != null) {
            for (int i = 0; i < t.getRowCount(); i++) {
              if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                serija = t.getStringAtCol(i, "SERIJA");
                txtSerija.setText(serija);
                return true;
              }
            }
            return true;
          }
        } else if (result && t.getRowCount() == 1) {
          serija = result ? t.getStringAtCol("SERIJA") : "";
          txtSerija.setText(serija);
        }
      }
      return true;
    } else if (serija == null) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Molimo Vas, unesite seriju!");
      SwingUtil.setFocusTo(txtSerija, true);
      return false;
    }
    if (aControl == txtKontrolniBroj) {
      dodajUslov("NOMENID", nomenid);
      dodajUslov("SERIJA", serija);
      // The batch must appear in promets for this article; only then may a control number be
      // entered.
      CursorTableModel rs1 = findCol("promets", "SERIJA");
      if (rs1.isEmpty()) {
        SwingUtil.prikaziNeispravanUnos(this,
          "Unesite ispravnu seriju!");
        SwingUtil.setFocusTo(txtSerija, true);
        return false;
      }
      return true;
    }
    // Reached only on a full check, where the control number is also required.
    if (this.kontrolniBroj == null) {
      SwingUtil.prikaziNeispravanUnos(this,
        "Molimo Vas, unesite kontrolni broj!");
      SwingUtil.setFocusTo(txtKontrolniBroj, true);
      return false;
    }
    return true;
  }

  public void printPressed(Component aControl) {
    ArrayList< Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    Map< String, Object> paramsMap = new HashMap< String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    StampaDialog sd = new StampaDialog(
        application.getMainFrame(), "IzmjenaKontrolnogBroja",
          "Izmjena kontrolnog broja");
    // Cancelling the print dialog returns before the query runs; otherwise its report title is
    // passed to the report.
    if(!sd.execute()){
      return;
    }
    paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

    CursorTableModel result = DataCollector.vratiKursorZa(sql, params);
    new PokreniReport("IzmjenaKontrolnogBroja", result, paramsMap, application);
  }

}
