/*
 * Edits the lines of one route in a Swing form. The route is found in the ruta table by warehouse,
 * salesman, week and day, and each linijaruta row holds a position number (RBR), a customer and
 * optional business unit, a note, an order type, and working and delivery time windows. The fields
 * below hold the last values taken from the screen by saEkrana or read from the database, and they
 * are shared by every method. unosIspravanDo checks the fields in screen order and also looks up
 * the IDs (sklaid, rutaid, komtid, poslovnaid) that upis, brisanje and the list query need. The
 * same frame can replace a route's lines from an xls file, and it can renumber lines by moving
 * them in the list and saving.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides the PrometFrame hooks for reading, writing, deleting, checking input and showing
 * values. Most of these hooks call saEkrana before they run, so the text fields, not the int
 * fields, are the source of truth while the user types.
 */
public class LogistikaLinijaRuta extends PrometFrame {

  //--------------------------------------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //--------------------------------------------------------------------------------------------

  private int sifras = 0;
  /**
   * ID of the skla row for the warehouse code. It is set only when unosIspravanDo reaches its
   * txtPutnik stop, and it stays 0 if no row matches. Both ruta lookups use it as a key.
   */
  private int sklaid = 0;
  private int putnik = 0;
  private int nedelja = 0;
  private int dan = 0;
  /**
   * ID of the ruta row matching sklaid, putnik, nedelja and dan, or 0 if there is none. It keys
   * the list query in onShow, every linijaruta read, write and delete, and the renumbering
   * updates.
   */
  private int rutaid = 0;
  /**
   * Position of a line within the route. Together with rutaid it identifies the line for upis,
   * citanjeStavke and brisanje.
   */
  private int rbr = 0;

  /**
   * Customer code as typed. komtid is the database ID that validation or citanjeStavke derives
   * from it.
   */
  private int sifrak = 0;

  /**
   * Names filled by citanjeTab2 and shown by naEkranTab2.
   */
  private String komitentNaziv = "";
  private String poslovnaNaziv = "";

  /**
   * Working-time window, split into hour and minute parts. The values come from the text fields or
   * from a linijaruta row, and validation rejects hours above 24 and minutes above 60.
   */
  private int rVsatOd = 0;
  private int rVsatDo = 0;
  private int rVminutOd = 0;
  private int rVminutDo = 0;

  /**
   * Delivery-time window, in the same parts and with the same limits as the working time.
   */
  private int vIsatOd = 0;
  private int vIsatDo = 0;
  private int vIminutOd = 0;
  private int vIminutDo = 0;

  /**
   * ID of the komt row for sifrak. Validation recomputes it on every check that gets past the
   * customer field, and citanjeStavke takes it from the stored line.
   */
  private int komtid = 0;
  /**
   * poslovna is the business unit code from the screen, and 0 means none. poslovnaid is the ID
   * found for that code under komtid.
   */
  private int poslovna = 0;
  private int poslovnaid = 0;
  private String napomena = "";
  /**
   * Order type code. 0 means none, and any non-zero code must have a name in txtTipNatpis to pass
   * validation.
   */
  private int tip = 0;
  private String tipNatpis = "";

  /**
   * Path of the xls file to import. saEkrana sets it to null when txtLokacija is empty, and
   * printPressed tests for that before the suffix check.
   */
  private String lokacija = "";

  //--------------------------------------------------------------------------------------------

  CursorTableModel kursorZaListu;

  //--------------------------------------------------------------------------------------------

  boolean drugiKonstruktor = false;

  //--------------------------------------------------------------------------------------------

  private JTextField txtSifras;
  /**
   * Each *Natpis field is read-only and shows the NAZIV that its NazivPoKljucuListener finds for
   * the code in the partner field. Validation treats an empty name as an unknown code.
   */
  private JTextField txtSifrasNatpis;
  private JTextField txtPutnik;
  private JTextField txtPutnikNatpis;
  private JTextField txtNedelja;
  private JTextField txtNedeljaNatpis;
  private JTextField txtDan;
  private JTextField txtDanNatpis;

  /**
   * Shows the route name found at the txtRbr validation step. When it is empty, that step fails.
   */
  private JTextField txtRutaNatpis;
  /**
   * Line position. The txtRbr validation step fills it with a free number for the route.
   */
  private JTextField txtRbr;

  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;

  /**
   * Business unit code. Its browse listener is rebound to the current komtid at the txtPoslovna
   * validation step.
   */
  private JTextField txtPoslovna;
  private JTextField txtPoslovnaNatpis;
  /**
   * Hour and minute parts of the two time windows. They are two-digit numeric fields, and each one
   * has its own stop in unosIspravanDo.
   */
  private JTextField txtRadnoVremeSatOd;
  private JTextField txtRadnoVremeMinutOd;
  private JTextField txtRadnoVremeSatDo;
  private JTextField txtRadnoVremeMinutDo;
  private JTextField txtVremeIsporukeSatOd;
  private JTextField txtVremeIsporukeMinutOd;
  private JTextField txtVremeIsporukeSatDo;
  private JTextField txtVremeIsporukeMinutDo;
  private JTextField txtNapomena;
  /**
   * Import file path. It has no validation listener, and the file dialog in printPressed fills it.
   */
  private JTextField txtLokacija;
  private JTextField txtTip;
  private JTextField txtTipNatpis;

  /**
   * Button for deleting the whole route document, placed in the lower row by
   * layoutComponentsSaldo.
   */
  private JButton btnDeleteDok;

  
  //--------------------------------------------------------------------------------------------
  

  public LogistikaLinijaRuta(Application aApp) {
    // Blank form. The list model stays empty until onShow runs a query, and focus starts on the
    // warehouse code.
    super(aApp, 310);
    setTitle("Registar linija ruta");
    kursorZaListu = new CursorTableModel();
    tblSpisak.setModel(kursorZaListu);
    pack();
    SwingUtil.setFocusTo(txtSifras, true);
    
  }

  //--------------------------------------------------------------------------------------------

  public LogistikaLinijaRuta(Application applicaton, int aSifras, int aPutnik
                           , int aNedelja, int aDan, int aRbr) {
    // Opens the form on a given route and position. The key fields are filled first, and then the
    // name lookups and input checks are replayed so the route and its list load as if the user had
    // typed them.
    super(applicaton);
    setTitle("Registar linija ruta");
    kursorZaListu = new CursorTableModel();
    tblSpisak.setModel(kursorZaListu);

    sifras = aSifras;
    putnik = aPutnik;
    nedelja = aNedelja;
    dan = aDan;
    rbr = aRbr;

    txtSifras.setText(sifras + "");
    txtPutnik.setText(putnik + "");
    txtNedelja.setText(nedelja + "");
    txtDan.setText(dan + "");
    txtRbr.setText(rbr + "");

    // Fills the name fields for the preset codes. The checks that follow reject a code whose name
    // field is still empty.
    NazivPoKljucuListener.odreagujZa(txtSifras);
    NazivPoKljucuListener.odreagujZa(txtPutnik);
    NazivPoKljucuListener.odreagujZa(txtDan);
    NazivPoKljucuListener.odreagujZa(txtNedelja);
    pack();
    // Replays the focus checks in this order. The txtPutnik step sets sklaid, and the txtRbr step
    // then uses it to find rutaid and the route name, and to load the list.
    ProveraUnosaListener.odreagujZa(txtSifras);
    ProveraUnosaListener.odreagujZa(txtPutnik);
    ProveraUnosaListener.odreagujZa(txtRbr);
    SviPodaciZaSifruListener.odreagujZa(txtRbr);

    // Writes the given rbr again, because the txtRbr check passes the field to
    // PrviSlobodanBrojListener.pronadji, which can change its text.
    txtRbr.setText(rbr + "");
    // Runs the listener that txtSifrak carries for focus, the same one onItemSelect runs for a row
    // picked outside edit mode.
    CitanjaPoRbrListener.odreagujZa(txtSifrak);
    SwingUtil.setFocusTo(txtSifrak, true);
    // Tells onShow to select and focus the last row of the list. It is set only by the
    // constructors that take a preset route.
    drugiKonstruktor = true;
  }

  //--------------------------------------------------------------------------------------------

  public LogistikaLinijaRuta(Application applicaton, int aSifras, int aPutnik
                           , int aNedelja, int aDan) {
    // Same as the previous constructor, but without a preset position. txtRbr keeps whatever
    // number its check puts there, and SviPodaciZaSifruListener is not run.
    super(applicaton);
    setTitle("Registar linija ruta");
    kursorZaListu = new CursorTableModel();
    tblSpisak.setModel(kursorZaListu);
    sifras = aSifras;
    putnik = aPutnik;
    nedelja = aNedelja;
    dan = aDan;

    txtSifras.setText(sifras + "");
    txtPutnik.setText(putnik + "");
    txtNedelja.setText(nedelja + "");
    txtDan.setText(dan + "");

    NazivPoKljucuListener.odreagujZa(txtSifras);
    NazivPoKljucuListener.odreagujZa(txtPutnik);
    NazivPoKljucuListener.odreagujZa(txtDan);
    NazivPoKljucuListener.odreagujZa(txtNedelja);
    pack();
    ProveraUnosaListener.odreagujZa(txtSifras);
    ProveraUnosaListener.odreagujZa(txtPutnik);
    ProveraUnosaListener.odreagujZa(txtRbr);
    CitanjaPoRbrListener.odreagujZa(txtSifrak);
    SwingUtil.setFocusTo(txtSifrak, true);
    drugiKonstruktor = true;
  }

  //--------------------------------------------------------------------------------------------

  protected void initComponents() {
    // Builds all input fields. The constructors use these fields right after super(), so the
    // fields must already exist at that point.
    txtSifras = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
    // On focus change, the listener looks up NAZIV by SIFRA in the named table and writes it to
    // the read-only partner field. The other code fields use the same pattern with their own
    // tables.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis
                       , "SKLA", "SIFRA", "NAZIV"));
    // Key listener that opens a browse list of warehouses for picking a code.
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    txtPutnik = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtPutnik.addFocusListener(new ProveraUnosaListener(this));
    txtPutnik.setDocument(new NumberDocument(6));
    txtPutnikNatpis = SwingUtil.createReadOnlyTextField(300);
    txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis
                       , "PUTNIK", "SIFRA", "NAZIV"));
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

    txtNedelja = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtNedelja.setDocument(new NumberDocument(6));
    txtNedelja.addFocusListener(new ProveraUnosaListener(this));
    txtNedeljaNatpis = SwingUtil.createReadOnlyTextField(300);
    txtNedelja.addFocusListener(new NazivPoKljucuListener(txtNedelja, txtNedeljaNatpis
                       , "nedelja", "SIFRA", "NAZIV"));
    txtNedelja.addKeyListener(KeyListeners.browseNedelja(txtNedelja, application));

    txtDan = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtDan.setDocument(new NumberDocument(6));
    txtDan.addFocusListener(new ProveraUnosaListener(this));
    txtDanNatpis = SwingUtil.createReadOnlyTextField(300);
    txtDan.addFocusListener(new NazivPoKljucuListener(txtDan, txtDanNatpis
                        , "dan", "SIFRA", "NAZIV"));
    txtDan.addKeyListener(KeyListeners.browseDan(txtDan, application));

    // The name field carries a validation listener only so that unosIspravanDo has a stop for it,
    // where it returns true once the key fields pass.
    txtRutaNatpis = SwingUtil.createReadOnlyTextField(371);
    txtRutaNatpis.addFocusListener(new ProveraUnosaListener(this));

    // Gets a validation listener like the other fields. Reaching the txtRbr stop is what loads the
    // route and its list.
    txtRbr = SwingUtil.createSelectAllTextField(76, true, SwingConstants.RIGHT);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));

    txtSifrak = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtSifrak.setDocument(new NumberDocument(6));
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    // Entering the customer field also runs CitanjaPoRbrListener, which is passed this frame.
    txtSifrak.addFocusListener(new CitanjaPoRbrListener(this));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(185);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis
                       , "KOMT", "SIFRA", "NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

    txtPoslovna = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtPoslovna.setDocument(new NumberDocument(6));
    txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
    txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(185);
    // komtid is still 0 when this listener is built. The txtPoslovna validation step replaces the
    // binding with one filtered by the current komtid.
    txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

    txtNapomena = SwingUtil.createSelectAllTextField(296, true);
    txtNapomena.setDocument(new StringDocument(100));
    txtNapomena.addFocusListener(new ProveraUnosaListener(this));

    txtTip = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtTip.setDocument(new NumberDocument(6));
    txtTip.addFocusListener(new ProveraUnosaListener(this));
    txtTipNatpis = SwingUtil.createReadOnlyTextField(185);
    txtTip.addFocusListener(new NazivPoKljucuListener(txtTip, txtTipNatpis
                       , "tip_narudzbe", "SIFRA", "NAZIV"));
    txtTip.addKeyListener(KeyListeners.browseTipNarudzbe(txtTip, application));

    txtRadnoVremeSatOd = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtRadnoVremeSatOd.setDocument(new NumberDocument(2));
    txtRadnoVremeSatOd.addFocusListener(new ProveraUnosaListener(this));

    txtRadnoVremeMinutOd = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtRadnoVremeMinutOd.setDocument(new NumberDocument(2));
    txtRadnoVremeMinutOd.addFocusListener(new ProveraUnosaListener(this));

    txtRadnoVremeSatDo = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtRadnoVremeSatDo.setDocument(new NumberDocument(2));
    txtRadnoVremeSatDo.addFocusListener(new ProveraUnosaListener(this));

    txtRadnoVremeMinutDo = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtRadnoVremeMinutDo.setDocument(new NumberDocument(2));
    txtRadnoVremeMinutDo.addFocusListener(new ProveraUnosaListener(this));

    txtVremeIsporukeSatOd = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtVremeIsporukeSatOd.setDocument(new NumberDocument(2));
    txtVremeIsporukeSatOd.addFocusListener(new ProveraUnosaListener(this));

    txtVremeIsporukeSatDo = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtVremeIsporukeSatDo.setDocument(new NumberDocument(2));
    txtVremeIsporukeSatDo.addFocusListener(new ProveraUnosaListener(this));

    txtVremeIsporukeMinutOd = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtVremeIsporukeMinutOd.setDocument(new NumberDocument(2));
    txtVremeIsporukeMinutOd.addFocusListener(new ProveraUnosaListener(this));

    txtVremeIsporukeMinutDo = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
    txtVremeIsporukeMinutDo.setDocument(new NumberDocument(2));
    txtVremeIsporukeMinutDo.addFocusListener(new ProveraUnosaListener(this));
    // Tab from the last time field moves to the first component of pnlButtons.
    txtVremeIsporukeMinutDo.setNextFocusableComponent(pnlButtons.getComponent(0));

    // Its action takes the route-level delete path, which ends in deleteDokPressed.
    btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
    btnDeleteDok.setBackground(new Color(97, 168, 255));//plava boja

    // Has no document limit and no validation listener. The file dialog writes the chosen path
    // here.
    txtLokacija = SwingUtil.createSelectAllTextField(600, true);
  }

  //--------------------------------------------------------------------------------------------

  public void onShow() {
    // Reloads the list for the current rutaid. If rutaid is 0 and no route has that ID, the query
    // returns no rows.
    String SQL_LIST;
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(rutaid);

    // RBR is selected twice. RBR_NOVI is the column that Gore and Dole edit in memory, while RBR
    // keeps the stored number that Snimi and onItemSelect rely on. Each IFNULL prefers the
    // business unit's place or address over the customer's. The two time columns pad each part to
    // two digits, so 8, 5, 16 and 0 become "08:05 - 16:00". Outer joins keep lines whose customer,
    // unit or type row is missing.
    SQL_LIST = "select LR.RBR AS RBR_NOVI,LR.RBR AS RBR, K.SIFRA AS KOMT, K.NAZIV AS KOMITENT,"
            + " P.SIFRA AS POS, P.NAZIV AS POSLOVNA,"
            + " IFNULL(ME.NAZIV,MEK.NAZIV) AS MESTO, IFNULL(P.ADRESA, K.ADRESA) AS ADRESA, LR.NAPOMENA, TN.NAZIV AS TIP_NARUDZBE,"
            + " CONCAT(IF(LR.RVSATOD<10, '0', ''),LR.RVSATOD, ':', IF(LR.RVMINUTOD<10, '0', ''),LR.RVMINUTOD,' - ', IF(LR.RVSATDO<10, '0', ''),LR.RVSATDO, ':', IF(LR.RVMINUTDO<10, '0', ''),LR.RVMINUTDO)RAD_VREME,"
            + "CONCAT(IF(LR.VISATOD<10, '0',''),LR.VISATOD,':',IF(LR.VIMINUTOD<10, '0',''),LR.VIMINUTOD,' - ', IF(LR.VISATDO<10, '0',''),LR.VISATDO,':', IF(LR.VIMINUTDO<10, '0',''),LR.VIMINUTDO)VREME_ISPORUKE"
            + " from linijaruta as LR"
            + " LEFT OUTER JOIN komt as K on LR.KOMTID=K.ID"
            + " LEFT OUTER JOIN poslovna as P on LR.POSLOVNAID=P.ID "
            + " LEFT OUTER JOIN mesto AS ME on P.MESTO = ME.SIFRA "
            + " LEFT OUTER JOIN mesto AS MEK on K.MESTO = MEK.SIFRA "
            + " LEFT OUTER JOIN tip_narudzbe as TN on LR.TIP= TN.SIFRA "
            + " WHERE LR.RUTAID=?"
            + " order by LR.RBR";

    // Replaces the model object. configureTable then attaches the new model to tblSpisak, so any
    // earlier selection is lost.
    kursorZaListu = DataCollector.vratiKursorZa(SQL_LIST, params);

    configureTable();
    // Runs only for the constructors with a preset route. It selects the whole last row and
    // focuses the table so the user sees where new lines go.
    if (drugiKonstruktor && kursorZaListu.getRowCount() > 0) {
      makeRowVisible(tblSpisak, tblSpisak.getRowCount() - 1);
      tblSpisak.changeSelection(tblSpisak.getRowCount() - 1, 0, false, false);
      tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
      SwingUtil.setFocusTo(tblSpisak, true);
    }
  }

  //--------------------------------------------------------------------------------------------

  protected void configureTable() {
    // A model without columns, such as the empty one from a constructor, leaves the table as it
    // is.
    if (kursorZaListu.getColumnCount() == 0) {
      return;
    }
    tblSpisak.setModel(kursorZaListu);
    tblSpisak.setName("tblSpisak");
    // Adds a "Zadnji" button to the table. Its report name is not one of the four that
    // printPressed handles directly, so a click takes the import branch there.
    tblSpisak.add("Zadnji", (createButton(new IzvStampaPodatakaAction(this, "", "Zadnji",
            ImageCache.getIcon("osnova/Last.gif"), "Zadnji"))));

    // Each setColumn call names a query column, optionally gives it a header, and passes three
    // width values. RBR_NOVI and TIP_NARUDZBE get headers without underscores.
    SwingUtil.setColumn(tblSpisak, "RBR_NOVI", "RBR NOVI", 40, 90, 100);
    SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 90);
    SwingUtil.setColumn(tblSpisak, "KOMT", 30, 70, 100);
    SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 200, 400);
    SwingUtil.setColumn(tblSpisak, "POS", 30, 40, 90);
    SwingUtil.setColumn(tblSpisak, "POSLOVNA", 100, 110, 180);
    SwingUtil.setColumn(tblSpisak, "MESTO", Nazivi.MJESTO(false), 50, 100, 200);
    SwingUtil.setColumn(tblSpisak, "ADRESA", 100, 300, 400);
    SwingUtil.setColumn(tblSpisak, "NAPOMENA", 70, 90, 300);
    SwingUtil.setColumn(tblSpisak, "TIP_NARUDZBE", "TIP NARUDZBE", 40, 70, 120);
    SwingUtil.setColumn(tblSpisak, "RAD_VREME", "RAD. " + Nazivi.VRIJEME(false), 50, 130, 160);
    SwingUtil.setColumn(tblSpisak, "VREME_ISPORUKE", Nazivi.VRIJEME(false) + " ISPORUKE", 50, 130, 160);
    // Lets the base class finish table setup after the column settings are in place.
    super.configureTable();
  }

  //--------------------------------------------------------------------------------------------

  public boolean brisanje() {
    // Deletes one line, keyed on rutaid and rbr. komtid, poslovnaid and tip must also match, and
    // deletePressed refreshes all three through citanjeStavke just before this runs.
    dodajUslov("RUTAID", rutaid);
    dodajUslov("RBR", rbr);
    dodajUslov("KOMTID", komtid);
    dodajUslov("POSLOVNAID", poslovnaid);
    dodajUslov("TIP", tip);

    return deleteTab("linijaruta");
  }

  //--------------------------------------------------------------------------------------------

  public void posleUspeleAkcije() {
    // Refreshes the list, then blanks the line fields. With stavkaPronadjena false, naEkranStavku
    // writes empty text, but it still sets the unit name from poslovnaid. naEkranTab2 runs
    // afterwards with spoljnaPronadjena false, so that name ends up empty.
    onShow();
    stavkaPronadjena = false;
    naEkranStavku();
    spoljnaPronadjena = false;
    naEkranTab2();
    
    
    // Reruns the txtRbr step, which rereads the route, puts a free position into txtRbr and
    // reloads the list, so the next entry starts at a new position.
    unosIspravanDo(txtRbr);
    SwingUtil.setFocusTo(txtRbr, true);
  }

  //--------------------------------------------------------------------------------------------

  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 1 is the stored RBR, not RBR_NOVI. After moving rows without saving, the line is
    // therefore loaded by its database number.
    txtRbr.setText(kursorZaListu.getValueAt(aRow, 1).toString());

    if (aEditMode) {
      SwingUtil.setFocusTo(txtRbr, true);
    }
    else {
      // Outside edit mode, the selected line is read straight away through the customer field's
      // listener.
      CitanjaPoRbrListener.odreagujZa(txtSifrak);
    }
  }

  //--------------------------------------------------------------------------------------------

  public boolean citanje() {
    // Looks up the route by its four key values, then reads linijaruta by RUTAID alone. The result
    // is true when the route has at least one line, whatever rbr is on screen. sklaid must already
    // be set by the txtPutnik check.
    saEkrana();
    dodajUslov("SKLAID", sklaid);
    dodajUslov("PUTNIK", putnik);
    dodajUslov("NEDELJA", nedelja);
    dodajUslov("DAN", dan);
    CursorTableModel rs1;
    rs1 = readTab("ruta");
    // When no route matches, rutaid becomes 0, and the linijaruta read that follows uses RUTAID 0.
    rutaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
    dodajUslov("RUTAID", rutaid);

    CursorTableModel rs;
    rs = readTab("linijaruta");
    rVsatOd = !rs.isEmpty() ? rs.getIntAtCol("RVSATOD") : 0;
    rVsatDo = !rs.isEmpty() ? rs.getIntAtCol("RVSATDO") : 0;
    rVminutOd = !rs.isEmpty() ? rs.getIntAtCol("RVMINUTOD") : 0;
    rVminutDo = !rs.isEmpty() ? rs.getIntAtCol("RVMINUTDO") : 0;
    vIsatOd = !rs.isEmpty() ? rs.getIntAtCol("VISATOD") : 0;
    vIsatDo = !rs.isEmpty() ? rs.getIntAtCol("VISATDO") : 0;
    vIminutOd = !rs.isEmpty() ? rs.getIntAtCol("VIMINUTOD") : 0;
    vIminutDo = !rs.isEmpty() ? rs.getIntAtCol("VIMINUTDO") : 0;

    slogPronadjen = !rs.isEmpty();
    return slogPronadjen;
  }

  //--------------------------------------------------------------------------------------------
  public void naEkran() {
  }

  //--------------------------------------------------------------------------------------------

  public void saEkrana() {
    // Every numeric field falls back to 0 when it is empty or not a number, so "" and "abc" both
    // give 0, and "12" gives 12. The checks in unosIspravanDo treat 0 as "not entered".
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
    nedelja = NumberUtil.strToIntDef(txtNedelja.getText().trim(), 0);
    dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
    // An empty path becomes null. The note is kept as trimmed text, even when it is empty.
    lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    napomena = txtNapomena.getText().trim();
    tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
    rVsatOd = NumberUtil.strToIntDef(txtRadnoVremeSatOd.getText().trim(), 0);
    rVsatDo = NumberUtil.strToIntDef(txtRadnoVremeSatDo.getText().trim(), 0);
    rVminutOd = NumberUtil.strToIntDef(txtRadnoVremeMinutOd.getText().trim(), 0);
    rVminutDo = NumberUtil.strToIntDef(txtRadnoVremeMinutDo.getText().trim(), 0);
    vIsatOd = NumberUtil.strToIntDef(txtVremeIsporukeSatOd.getText().trim(), 0);
    vIsatDo = NumberUtil.strToIntDef(txtVremeIsporukeSatDo.getText().trim(), 0);
    vIminutOd = NumberUtil.strToIntDef(txtVremeIsporukeMinutOd.getText().trim(), 0);
    vIminutDo = NumberUtil.strToIntDef(txtVremeIsporukeMinutDo.getText().trim(), 0);
    putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
  }

  //--------------------------------------------------------------------------------------------

  public boolean unosIspravanDo(Component aControl) {
    // Checks run in screen order. When the chain reaches the stop for aControl, it returns true,
    // so calling with a field checks only the fields before it. For example, txtNedelja checks
    // only the warehouse and the salesman. A control with no stop, such as a button, gets the full
    // check. Some stops have side effects that later steps depend on.
    if (aControl == txtSifras) {
      return true;
    }
    // Reads the screen first so that every check sees the current text.
    saEkrana();
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    // An empty name field means the lookup found no warehouse with that code.
    if (txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    // This is the only place sklaid is set: the skla row is found by company code and warehouse
    // code, and 0 is used when none matches.
    if (aControl == txtPutnik) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rs;
      rs = readTab("skla");
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      return true;
    }
    if (putnik == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite trgovačkog putnika!");
      SwingUtil.setFocusTo(txtPutnik, true);
      return false;
    }
    if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog trgovačkog putnika!");
      SwingUtil.setFocusTo(txtPutnik, true);
      return false;
    }
    if (aControl == txtNedelja) {
      return true;
    }
    if (nedelja == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.nedjelju(false) + "!");
      SwingUtil.setFocusTo(txtNedelja, true);
      return false;
    }
    if (nedelja != 0 && txtNedeljaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu " + Nazivi.nedjelju(false) + "!");
      SwingUtil.setFocusTo(txtNedelja, true);
      return false;
    }
    // Reaching the day stop clears the import path, so a file picked earlier has to be picked
    // again.
    if (aControl == txtDan) {
      txtLokacija.setText("");
      return true;
    }
    if (dan == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite dan!");
      SwingUtil.setFocusTo(txtDan, true);
      return false;
    }
    if (dan != 0 && txtDanNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan dan!");
      SwingUtil.setFocusTo(txtDan, true);
      return false;
    }
    if (aControl == txtRutaNatpis) {
      return true;
    }
    // Finds the route for the four keys. This needs the sklaid from the txtPutnik stop, and it
    // also sets rutaid and the route name.
    if (aControl == txtRbr) {
      CursorTableModel rs;
      dodajUslov("SKLAID", sklaid);
      dodajUslov("PUTNIK", putnik);
      dodajUslov("NEDELJA", nedelja);
      dodajUslov("DAN", dan);
      rs = readTab("ruta");
      boolean result = !rs.isEmpty();
      txtRutaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
      rutaid = result ? rs.getIntAtCol("ID") : 0;

      // Without a route there is nothing to add lines to, so focus goes back to the day field.
      if (txtRutaNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna unos rute!");
        SwingUtil.setFocusTo(txtDan, true);
        return false;
      }
      ArrayList<Object> paramsRbr = new ArrayList<Object>();
      paramsRbr.add(rutaid);
      // Puts a free RBR for this route into txtRbr and reloads the list for the route that was
      // just found.
      PrviSlobodanBrojListener.pronadji(txtRbr, "linijaruta", "RBR", " where RUTAID=? ", paramsRbr);
      onShow();
      return true;
    }
    // Every step past the txtRbr stop needs a non-zero position.
    if (rbr == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
      SwingUtil.setFocusTo(txtRbr, true);
      return false;
    }
    if (aControl == txtSifrak) {
      return true;
    }
    if (sifrak == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }
    if (sifrak != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }

    CursorTableModel rs;
    // When Opcije.komtpred is set, the customer lookup is limited to the current company code.
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifrak);
    rs = readTab("komt");
    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    // Rebinds the unit browse so that it lists only the current customer's units.
    if (aControl == txtPoslovna) {
      BrowseListener.razvezi(txtPoslovna);
      BrowseListener.povezi(txtPoslovna, "POSLOVNA", "SIFRA",
          new String[]{"NAZIV"},
          new Object[]{"WHERE KOMTID=", komtid}, application, "registar.poslovne");
      return true;
    }
    // A unit is optional, so code 0 skips this name check. A non-zero code must exist under this
    // customer.
    if (poslovna != 0) {
      dodajUslov("KOMTID", komtid);
      dodajUslov("SIFRA", poslovna);
      rs = readTab("poslovna");
      boolean result = !rs.isEmpty();
      txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
      poslovnaid = result ? rs.getIntAtCol("ID") : 0;

      if (txtPoslovnaNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne jedinice!");
        SwingUtil.setFocusTo(txtPoslovna, true);
        return false;
      }
    }
    // Runs the unit lookup again in every case. With code 0, poslovnaid is the ID of a unit with
    // SIFRA 0 under this customer if one exists, and 0 otherwise.
    dodajUslov("KOMTID", komtid);
    dodajUslov("SIFRA", poslovna);
    rs = readTab("poslovna");
    poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // Rejects the same customer and unit pair at another position, using the list from the last
    // onShow. For example, if row RBR 3 has KOMT 120 and POS 0, entering 120/0 at rbr 5 is refused
    // with "...broju 3", while re-entering it at rbr 3 passes. KOMT and POS hold codes, which is
    // why they are compared with sifrak and poslovna.
    for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
      if (sifrak == kursorZaListu.getIntAtCol(i, "KOMT") && poslovna == kursorZaListu.getIntAtCol(i, "POS") && rbr != kursorZaListu.getIntAtCol(i, "RBR")) {
        SwingUtil.prikaziNeispravanUnos(this, "Na liniji rute već postoji komitent pod tom poslovnom jedinicom na rednom broju " + kursorZaListu.getIntAtCol(i, "RBR") + "!");
        SwingUtil.setFocusTo(txtPoslovna, true);
        return false;
      }
    }

    if (aControl == txtNapomena) {
      return true;
    }
    if (aControl == txtTip) {
      return true;
    }
    // The order type is optional. Only a non-zero code without a name fails.
    if (txtTipNatpis.getText().length() == 0 && tip != 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru tipa narudžbe!");
      SwingUtil.setFocusTo(txtTip, true);
      return false;
    }
    if (aControl == txtRadnoVremeSatOd) {
      return true;
    }
    // Hours up to 24 and minutes up to 60 are accepted. The "od" and "do" values are not compared
    // with each other.
    if (rVsatOd > 24) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne sate radnog vremena!");
      SwingUtil.setFocusTo(txtRadnoVremeSatOd, true);
      return false;
    }
    if (aControl == txtRadnoVremeMinutOd) {
      return true;
    }
    if (rVminutOd > 60) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne minute radnog vremena!");
      SwingUtil.setFocusTo(txtRadnoVremeMinutOd, true);
      return false;
    }
    if (aControl == txtRadnoVremeSatDo) {
      return true;
    }
    if (rVsatDo > 24) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne sate radnog vremena!");
      SwingUtil.setFocusTo(txtRadnoVremeSatDo, true);
      return false;
    }
    if (aControl == txtRadnoVremeMinutDo) {
      return true;
    }
    if (rVminutDo > 60) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne minute radnog vremena!");
      SwingUtil.setFocusTo(txtRadnoVremeMinutDo, true);
      return false;
    }
    if (aControl == txtVremeIsporukeSatOd) {
      return true;
    }
    if (vIsatOd > 24) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne sate za " + Nazivi.vrijeme(false) + " isporuke!");
      SwingUtil.setFocusTo(txtVremeIsporukeSatOd, true);
      return false;
    }
    if (aControl == txtVremeIsporukeMinutOd) {
      return true;
    }
    if (vIminutOd > 60) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne minute za " + Nazivi.vrijeme(false) + " isporuke!");
      SwingUtil.setFocusTo(txtVremeIsporukeMinutOd, true);
      return false;
    }
    if (aControl == txtVremeIsporukeSatDo) {
      return true;
    }
    if (vIsatDo > 24) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne sate za " + Nazivi.vrijeme(false) + " isporuke!");
      SwingUtil.setFocusTo(txtVremeIsporukeSatDo, true);
      return false;
    }
    if (aControl == txtVremeIsporukeMinutDo) {
      return true;
    }
    if (vIminutDo > 60) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne minute za " + Nazivi.vrijeme(false) + " isporuke!");
      SwingUtil.setFocusTo(txtVremeIsporukeMinutDo, true);
      return false;
    }

    // All fields passed, or aControl was not a stop in the chain.
    return true;
  }

  //--------------------------------------------------------------------------------------------

  public void deletePressed(Component aControl) {

    // Loads the line at the current rbr first. If it does not exist, nothing is asked and nothing
    // is deleted.
    citanjeStavke();
    if (!stavkaPronadjena) {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Linija rute \"" +  rbr + "\"");
    if (!potvrda) {
      return;
    }

    // Hands over to the inherited delete after confirmation. brisanje then uses the values that
    // citanjeStavke just loaded.
    super.deletePressed(aControl);
    

  }

  //--------------------------------------------------------------------------------------------

  public boolean upis() {
    // RUTAID and RBR go in as conditions, and the other columns as values for insertTab. SIFKOR
    // records the current user's code. rutaid comes from the last route lookup.
    dodajUslov("RUTAID", rutaid);
    dodajUslov("RBR", rbr);
    dodajUpis("KOMTID", komtid);
    dodajUpis("POSLOVNAID", poslovnaid);
    dodajUpis("NAPOMENA", napomena);
    dodajUpis("TIP", tip);
    dodajUpis("RVSATOD", rVsatOd);
    dodajUpis("RVMINUTOD", rVminutOd);
    dodajUpis("RVSATDO", rVsatDo);
    dodajUpis("RVMINUTDO", rVminutDo);
    dodajUpis("VISATOD", vIsatOd);
    dodajUpis("VIMINUTOD", vIminutOd);
    dodajUpis("VISATDO", vIsatDo);
    dodajUpis("VIMINUTDO", vIminutDo);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

    return insertTab("linijaruta");
  }

  //--------------------------------------------------------------------------------------------

  public void printPressed(Component aControl) {
    // Opens the route line report in its own frame. Nothing from this form is passed to it.
    IzvjestajLinijaRuta form;
    form = new IzvjestajLinijaRuta(application);
    application.showFrame(form);
  }

    //--------------------------------------------------------------------------------------------

  public boolean citanjeStavke() {
    // Reads the line at rutaid and rbr, then turns the stored IDs back into codes for the screen.
    // The komt ID gives SIFRA, the unit ID gives SIFRA and name, and the type code is checked and
    // named. When the line is missing, the IDs are 0, and the lookups run with 0.
    CursorTableModel rs;
    saEkrana();

    dodajUslov("RUTAID", rutaid);
    dodajUslov("RBR", rbr);
    rs = readTab("linijaruta");
    stavkaPronadjena = !rs.isEmpty();

    komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
    poslovnaid = stavkaPronadjena ? rs.getIntAtCol("POSLOVNAID") : 0;
    napomena = stavkaPronadjena ? rs.getStringAtCol("NAPOMENA") : "";
    tip = stavkaPronadjena ? rs.getIntAtCol("TIP") : 0;
    rVsatOd = stavkaPronadjena ? rs.getIntAtCol("RVSATOD") : 0;
    rVminutOd = stavkaPronadjena ? rs.getIntAtCol("RVMINUTOD") : 0;
    rVsatDo = stavkaPronadjena ? rs.getIntAtCol("RVSATDO") : 0;
    rVminutDo = stavkaPronadjena ? rs.getIntAtCol("RVMINUTDO") : 0;
    vIsatOd = stavkaPronadjena ? rs.getIntAtCol("VISATOD") : 0;
    vIminutOd = stavkaPronadjena ? rs.getIntAtCol("VIMINUTOD") : 0;
    vIsatDo = stavkaPronadjena ? rs.getIntAtCol("VISATDO") : 0;
    vIminutDo = stavkaPronadjena ? rs.getIntAtCol("VIMINUTDO") : 0;
    dodajUslov("ID", komtid);
    // findCol looks up SIFRA in komt with the ID condition just added.
    rs = findCol("komt", "SIFRA");
    sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    dodajUslov("ID", poslovnaid);
    rs = readTab("poslovna");
    poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
    dodajUslov("SIFRA", tip);
    rs = readTab("tip_narudzbe");
    // A type code with no tip_narudzbe row becomes 0, so it is shown and later written as 0.
    tip = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    txtTipNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

    return stavkaPronadjena;
  }

  //--------------------------------------------------------------------------------------------

  public boolean citanjeTab2() {
    // Looks up the customer, unit and type names by code, without using IDs. spoljnaPronadjena is
    // overwritten after each lookup, so the return value and naEkranTab2 follow only the type
    // lookup.
    CursorTableModel rs;
    saEkrana();

    dodajUslov("SIFRA", sifrak);
    rs = readTab("komt");
    spoljnaPronadjena = !rs.isEmpty();

    komitentNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";

    dodajUslov("SIFRA", poslovna);
    rs = readTab("poslovna");
    spoljnaPronadjena = !rs.isEmpty();
    poslovnaNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";

    dodajUslov("SIFRA", tip);
    rs = readTab("tip_narudzbe");
    spoljnaPronadjena = !rs.isEmpty();
    tipNatpis = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";

    return spoljnaPronadjena;
  }

  //--------------------------------------------------------------------------------------------

  protected void layoutComponentsUnos(Container aContainer) {

    // Lays out one column of flow rows: key fields, route name, a label row over the line fields,
    // times, and the reorder buttons.
    JPanel border = createBorderPane();
    JPanel content = createGridPane(0, 1);
    JPanel row;

    row = createFlowPane();
    {
      row.add(SwingUtil.createJLabel("Skladište:", 73));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      row.add(SwingUtil.createJLabel("Putnik:", 69));
      row.add(txtPutnik);
      row.add(txtPutnikNatpis);
    }
    content.add(row);

    row = createFlowPane();
    {
      row.add(SwingUtil.createJLabel(Nazivi.Nedjelja(false) + ":", 73));
      row.add(txtNedelja);
      row.add(txtNedeljaNatpis);
      row.add(SwingUtil.createJLabel("Dan:", 69));
      row.add(txtDan);
      row.add(txtDanNatpis);
    }
    content.add(row);

    row = createFlowPane();
    {
      row.add(SwingUtil.createJLabel("Ruta:", 73));
      row.add(txtRutaNatpis);
    }
    content.add(row);

    row = createFlowPane();
    {
      // Labels sized to the fields under them, placed in their own row above the matching field
      // row.
      row.add(SwingUtil.createJLabel("Rbr", txtRbr, SwingConstants.RIGHT));
      row.add(SwingUtil.createJLabel("Komitent", txtSifrak, SwingConstants.RIGHT));
      row.add(SwingUtil.createJLabel("", txtSifrakNatpis, SwingConstants.LEFT));
      row.add(SwingUtil.createJLabel("Poslovna", txtPoslovna, SwingConstants.RIGHT));
      row.add(SwingUtil.createJLabel("", txtPoslovnaNatpis, SwingConstants.LEFT));
      row.add(SwingUtil.createJLabel("Napomena", txtNapomena, SwingConstants.LEFT));
    }
    content.add(row);

    row = createFlowPane();
    {
      row.add(txtRbr);
      row.add(txtSifrak);
      row.add(txtSifrakNatpis);
      row.add(txtPoslovna);
      row.add(txtPoslovnaNatpis);
      row.add(txtNapomena);
    }
    content.add(row);

    row = createFlowPane();
    {
      row.add(SwingUtil.createJLabel("Tip narudžbe:", 76));
      row.add(txtTip);
      row.add(txtTipNatpis);
      row.add(SwingUtil.createJLabel("Radno " + Nazivi.vrijeme(false) + " od:", 146));
      row.add(txtRadnoVremeSatOd);
      row.add(txtRadnoVremeMinutOd);
      row.add(SwingUtil.createJLabel("do:", 25));
      row.add(txtRadnoVremeSatDo);
      row.add(txtRadnoVremeMinutDo);
      row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(false) + " isporuke od:", 186));
      row.add(txtVremeIsporukeSatOd);
      row.add(txtVremeIsporukeMinutOd);
      row.add(SwingUtil.createJLabel("do:", 25));
      row.add(txtVremeIsporukeSatDo);
      row.add(txtVremeIsporukeMinutDo);
    }
    content.add(row);

    row = createFlowPane();
    SwingUtil.addEmptyBorder(row, 5, 0, 0, 0, true);
    // These four buttons send the report names Gore, Dole, Vrati and Snimi to printPressed, which
    // handles them as list reordering.
    row.add(createButton(new IzvStampaPodatakaAction(this, "", "Gore",
            ImageCache.getIcon("osnova/dugme_strelica_gore.png"), "Gore")));
    row.add(createButton(new IzvStampaPodatakaAction(this, "", "Dole",
            ImageCache.getIcon("osnova/dugme_strelica_dole.png"), "Dole")));
    row.add(SwingUtil.createJLabel(" ", 5));

    row.add(createButton(new IzvStampaPodatakaAction(this, "", "Vrati",
            ImageCache.getIcon("osnova/dugme_strelica_nazad.png"), "Vrati")));
    row.add(createButton(new IzvStampaPodatakaAction(this, "", "Snimi",
            ImageCache.getIcon("osnova/dugme_snimi_izmjeni.png"), "Snimi")));

    // Fields sit at the top, and the reorder buttons at the bottom of the entry area.
    border.add(content, BorderLayout.NORTH);
    border.add(row, BorderLayout.SOUTH);
    aContainer.add(border);
  }

  //--------------------------------------------------------------------------------------------

  protected void layoutComponentsSaldo(Container aContainer) {
    // Lower row with the route delete button, the import path and the "Prijem ture" button, whose
    // report name prijem_ture starts the import in printPressed.
    JPanel row;

    row = createFlowPane();
    {
      row.add(btnDeleteDok);
      row.add(SwingUtil.createJLabel("", 5));
      row.add(SwingUtil.createJLabel("Lokacija:", 72));
      row.add(txtLokacija);
      row.add(createButton(new DoAction(this, "Prijem ture", "prijem_ture")));
    }
    aContainer.add(row);
  }

  //--------------------------------------------------------------------------------------------

  public void naEkranStavku() {
    // Shows the loaded line, or empty text when stavkaPronadjena is false. A stored 0 is shown as
    // "0", not as empty text.
    txtSifrak.setText(stavkaPronadjena ? sifrak + "" : "");
    txtPoslovna.setText(stavkaPronadjena ? poslovna + "" : "");
    txtNapomena.setText(stavkaPronadjena ? napomena + "" : "");
    txtTip.setText(stavkaPronadjena ? tip + "" : "");
    txtRadnoVremeSatOd.setText(stavkaPronadjena ? rVsatOd + "" : "");
    txtRadnoVremeMinutOd.setText(stavkaPronadjena ? rVminutOd + "" : "");
    txtRadnoVremeSatDo.setText(stavkaPronadjena ? rVsatDo + "" : "");
    txtRadnoVremeMinutDo.setText(stavkaPronadjena ? rVminutDo + "" : "");
    txtVremeIsporukeSatOd.setText(stavkaPronadjena ? vIsatOd + "" : "");
    txtVremeIsporukeMinutOd.setText(stavkaPronadjena ? vIminutOd + "" : "");
    txtVremeIsporukeSatDo.setText(stavkaPronadjena ? vIsatDo + "" : "");
    txtVremeIsporukeMinutDo.setText(stavkaPronadjena ? vIminutDo + "" : "");
    CursorTableModel rs;
    // The unit name is read by poslovnaid whatever stavkaPronadjena is, because citanjeStavke
    // leaves poslovnaid at 0 when no line is found.
    dodajUslov("ID", poslovnaid);
    rs = readTab("poslovna");
    boolean result = !rs.isEmpty();
    txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
    // Refreshes the type and customer names for the codes just written.
    NazivPoKljucuListener.odreagujZa(txtTip);
    NazivPoKljucuListener.odreagujZa(txtSifrak);
  }

  //--------------------------------------------------------------------------------------------

  public void naEkranTab2() {
    txtSifrakNatpis.setText(spoljnaPronadjena ? komitentNaziv + "" : "");
    txtPoslovnaNatpis.setText(spoljnaPronadjena ? poslovnaNaziv + "" : "");
    txtTipNatpis.setText(spoljnaPronadjena ? tipNatpis + "" : "");
  }

  //--------------------------------------------------------------------------------------------

  public void printPressed(Component aControl, String aName, String aReport) {
    // Gore, Dole, Vrati and Snimi skip to the reordering part. Every other name, such as
    // prijem_ture, goes through the import branch and returns at its end.
    if (!aReport.equalsIgnoreCase("Vrati") && !aReport.equalsIgnoreCase("Snimi")
            && !aReport.equalsIgnoreCase("Gore") && !aReport.equalsIgnoreCase("Dole")) {
      // The whole route key must be valid. This call also reruns the txtRbr step, which sets
      // rutaid, rewrites txtRbr and reloads the list.
      if (!unosIspravanDo(txtRbr)) {
        return;
      }

      // Opens a file chooser filtered to xls, starting from the current path. Cancelling clears
      // the path and stops the import.
      if (aReport.equalsIgnoreCase("prijem_ture")) {
        IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xls");
        if (!ifd.execute()) {
          txtLokacija.setText("");
          return;
        }
        // Backslashes become forward slashes, and saEkrana copies the new path into lokacija.
        txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
        saEkrana();
      }

      // Only a path ending in ".xls" is accepted. The check is case-sensitive, so "a.xls" passes
      // and "a.XLS" fails.
      if (lokacija == null || !lokacija.endsWith(".xls")) {
        SwingUtil.prikaziNeispravanUnos(this, "Izaberite fajl za import!");
        SwingUtil.setFocusTo(txtLokacija, true);
        return;
      }
      if (lokacija == null) {
        JOptionPane.showMessageDialog(this, "Unesite lokaciju.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
        SwingUtil.setFocusTo(txtLokacija, true);
        return;
      }

      // Checks whether the route already has lines, which decides whether the old lines must be
      // removed first.
      citanje();
      SystemOut.println(" bilo sta " + slogPronadjen);
      boolean brisiPostojece = false;
      if (slogPronadjen) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Ruta već postoji, da li želite ponovo da importujete turu?");
        if (!potvrda) {
          SwingUtil.setFocusTo(txtRbr, true);
          txtLokacija.setText("");
          return;
        }
        // After confirmation every line of the route is deleted, matched on RUTAID only, once
        // the file has been read and checked.
        brisiPostojece = true;
      }

      if (aReport.equalsIgnoreCase("prijem_ture")) {
        String lokacijaS = lokacija;
        File filePodaci = new File(lokacijaS);
        // A missing or empty file ends the import without a message.
        if (!filePodaci.exists() || !(filePodaci.length() > 0)) {
          return;
        }
        // Column names for the sheet rows, in the order XlsRead fills them. Only REDNIBROJ,
        // NAPOMENA and EXTERNASIFRA are used below.
        Vector<String> kolone = new Vector<String>();
        kolone.add("REDNIBROJ");
        kolone.add("FAKTURA");
        kolone.add("FAKTURA2");
        kolone.add("KUPAC");
        kolone.add("ADRESA");
        kolone.add("GRAD");
        kolone.add("NAPOMENA");
        kolone.add("EXTERNASIFRA");

        CursorTableModel pom_karticaPodaci = new CursorTableModel(kolone);
        try {
          // A read failure is printed and ends the import.
          new XlsRead(lokacija, pom_karticaPodaci, 7, 3, 0, 8);
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
        //provjeravanje fajla
        for (int i = 0; i < pom_karticaPodaci.getRowCount(); i++) {
          String externasifra = pom_karticaPodaci.getStringAtCol(i, "EXTERNASIFRA");
          SystemOut.println(" externasifra " + externasifra);

          // EXTERNASIFRA must contain "-", which separates the customer code from the unit code.
          if (!externasifra.contains("-")) {
            SwingUtil.prikaziNeispravanUnos(this, "U fajlu postoje greške, učitavanje nije moguće!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
          }
          try {
            // Spreadsheet numbers can arrive as text such as "12.0". Removing ".0" gives "12",
            // which parses to 12, and any text that still fails to parse rejects the file.
            Integer.valueOf(pom_karticaPodaci.getStringAtCol(i, "REDNIBROJ").replace(".0", ""));
          } catch (NumberFormatException e) {
            SwingUtil.prikaziNeispravanUnos(this, "U fajlu postoje greške, učitavanje nije moguće!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
          }

        }
        // The old lines are removed only after the file has passed the checks, and the list is
        // reloaded so the duplicate check starts empty.
        if (brisiPostojece) {
          brisanjeDok();

          onShow();
        }
        //upis u liniju rute
        SystemOut.println(" pom_kartica.getRowCount() = " + pom_karticaPodaci.getRowCount());
        // Each row is fed through the screen fields and the normal validation. For example,
        // EXTERNASIFRA "120-3" is split at the first "-" into customer "120" and unit "3". The
        // type and time fields are not set from the file, so whatever they hold on screen is
        // written with every row.
        for (int i = 0; i < pom_karticaPodaci.getRowCount(); i++) {
          String externasifra = pom_karticaPodaci.getStringAtCol(i, "EXTERNASIFRA");
          SystemOut.println(" REDNIBROJ " + pom_karticaPodaci.getIntAtCol(i, "REDNIBROJ"));
          SystemOut.println(" REDNIBROJ " + Integer.valueOf(pom_karticaPodaci.getStringAtCol(i, "REDNIBROJ").replace(".0", "")));
          txtRbr.setText(Integer.valueOf(pom_karticaPodaci.getStringAtCol(i, "REDNIBROJ").replace(".0", "")) + "");
          txtSifrak.setText(externasifra.substring(0, externasifra.indexOf("-")));
          txtPoslovna.setText(externasifra.substring(externasifra.indexOf("-") + 1));
          txtNapomena.setText(pom_karticaPodaci.getStringAtCol(i, "NAPOMENA"));
          SystemOut.println("KOMT " + externasifra.substring(0, externasifra.indexOf("-")));
          SystemOut.println("POSLOVNA " + externasifra.substring(externasifra.indexOf("-") + 1));
          saEkrana();
          // Fills the name fields for the new codes, because validation rejects a code whose name
          // field is empty.
          NazivPoKljucuListener.odreagujZa(txtSifrak);
          NazivPoKljucuListener.odreagujZa(txtTip);
          // A row that fails validation shows its message and is skipped, and the import
          // continues. The list is reloaded after each write, so a customer and unit pair repeated
          // later in the file is caught as a duplicate.
          if (unosIspravanDo(txtRadnoVremeMinutDo)) {
            upis();
            onShow();
          }

        }
        // Resets the line fields and moves to a free position, then writes the imported path back
        // into the field.
        posleUspeleAkcije();
        txtLokacija.setText(lokacija.replace("\\", "/"));
      }

      return;
    }

    // Reordering works on the selected row and does nothing when no row is selected.
    int row = tblSpisak.getSelectedRow();
    int rowNew = row;
    if (row < 0) {
      return;
    }

    // Swaps the RBR_NOVI values with the row above and then moves the row. RBR_NOVI therefore
    // stays in the original sequence in display order, while RBR travels with the line. For
    // example, if rows with RBR 1, 2, 3 all have matching RBR_NOVI, moving RBR 3 up gives
    // RBR/RBR_NOVI pairs 1/1, 3/2, 2/3.
    if (aReport.equalsIgnoreCase("Gore")) {
      if (row > 0) {
        {
          rowNew = row - 1;
          int red = kursorZaListu.getIntAtCol(row, "RBR_NOVI");
          int redNovi = kursorZaListu.getIntAtCol(rowNew, "RBR_NOVI");
          kursorZaListu.setValueAt(red, rowNew, "RBR_NOVI");
          kursorZaListu.setValueAt(redNovi, row, "RBR_NOVI");
          kursorZaListu.moveRow(row, row, rowNew);
        }
      }
    }

    if (aReport.equalsIgnoreCase("Dole")) {
      // Moves the row down in the same way. The last row cannot move down.
      if (row < kursorZaListu.getRowCount() - 1) {
        {
          rowNew = row + 1;
          int red = kursorZaListu.getIntAtCol(row, "RBR_NOVI");
          int redNovi = kursorZaListu.getIntAtCol(rowNew, "RBR_NOVI");
          kursorZaListu.setValueAt(red, rowNew, "RBR_NOVI");
          kursorZaListu.setValueAt(redNovi, row, "RBR_NOVI");
          kursorZaListu.moveRow(row, row, rowNew);
        }
      }
    }
    // Drops unsaved moves by reloading the list from the database.
    if (aReport.equalsIgnoreCase("Vrati")) {
      onShow();
    }

    // Saves in two passes so that no two lines ever share a number during the update. Swapping 2
    // and 3, for example, first gives 100002 and 100003, and then sets 100002 to 3 and 100003 to
    // 2. In a single pass, setting 2 to 3 would leave two lines at RBR 3, and the next update
    // would match both.
    if (aReport.equalsIgnoreCase("Snimi")) {

      for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
        int rbr = kursorZaListu.getIntAtCol(i, "RBR");
        int red = kursorZaListu.getIntAtCol(i, "RBR_NOVI");
        if (rbr != red) {
          ArrayList<Object> paramsUpdate = new ArrayList<Object>();
          paramsUpdate.add(rutaid);
          paramsUpdate.add(rbr);

          IzmjenaPoljaZaDokument.izmjeniPolje(rbr + 100000, "linijaruta", "RBR", " where RUTAID=? AND RBR=?", paramsUpdate);
        }
      }
      for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
        int rbr = kursorZaListu.getIntAtCol(i, "RBR");
        int red = kursorZaListu.getIntAtCol(i, "RBR_NOVI");
        if (rbr != red) {
          ArrayList<Object> paramsUpdate = new ArrayList<Object>();
          paramsUpdate.add(rutaid);
          paramsUpdate.add(rbr + 100000);
          IzmjenaPoljaZaDokument.izmjeniPolje(red, "linijaruta", "RBR", " where RUTAID=? AND RBR=?", paramsUpdate);
        }
      }
      // Reloads the list, so RBR and RBR_NOVI are equal again.
      onShow();
    }
    // Reselects the moved row, or the same index after Vrati or Snimi, across all columns, and
    // scrolls it into view.
    tblSpisak.clearSelection();
    tblSpisak.addRowSelectionInterval(rowNew, rowNew);
    tblSpisak.addColumnSelectionInterval(0, kursorZaListu.getColumnCount() - 1);
    SwingUtil.setFocusTo(tblSpisak, true);

    makeRowVisible(tblSpisak, rowNew);
  }

  //--------------------------------------------------------------------------------------------

  public boolean brisanjeDok() {
    // Deletes every line of the current route, matched on RUTAID only. The import calls it before
    // writing the file rows, and the route delete path calls it as well.
    dodajUslov("RUTAID", rutaid);

    return deleteTab("linijaruta");
  }

    //--------------------------------------------------------------------------------------------

  public void deleteDokPressed(Component control) {
    // Deletes the route's lines only if it has at least one and the user confirms, then returns
    // focus to the position field.
    citanje();
    if (!slogPronadjen) {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"linija ruta\"");
    if (!potvrda) {
      return;
    }

    super.deleteDokPressed(control);
    SwingUtil.setFocusTo(txtRbr, true);


  }
}
