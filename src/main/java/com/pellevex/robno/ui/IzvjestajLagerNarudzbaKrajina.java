/*
 * Builds a report frame with two grids: the upper grid (tblSpisak2, model pom_kartica_mreza) lists
 * articles of the chosen store with stock, sales over a date range and an editable NARUDZBA
 * column, and the lower grid (tblSpisak1, model pom_kartica) lists the narudba rows already saved
 * for that store and document number, with a total value. printPressed validates the form through
 * unosIspravanDo, resolves codes to ids, builds one of two SQL queries (standard mode, or the city
 * and multi-store modes where txtSifras holds comma-separated store codes), loads the upper grid
 * and hands off to the base print flow. Keystrokes in a row go through onItemInput into the
 * narudzba field. Leaving the row (onItemDeselect) stores that value in the model, and upis
 * inserts or deletes the matching narudba row before onShow reloads the lower grid. The fields
 * sklaid, dok, godina, datum and komtid are shared state filled during validation and printing, so
 * a print must run before edits are written.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides the base frame's layout hooks, edit callbacks and print entry point; each database
 * lookup here is set up by a series of dodajUslov calls followed by one readTab, findCol,
 * insertTab or deleteTab call.
 */
public class IzvjestajLagerNarudzbaKrajina extends IzvjestajMrezaFrame
{
  
  private static final long serialVersionUID = 6247611319750472914L;
  /**
   * Red read-only field that onShow fills with the rounded sum of the lower grid's VRIJEDNOST
   * column.
   */
  private JTextField txtSaldoVrednost;
  /**
   * In standard mode the store code is numeric, up to 3 digits, with a name field and a type field
   * filled from SKLA; in multi-store mode it is free text of up to 50 characters and the two
   * companion fields are not created.
   */
  private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
  /**
   * Optional second store; when it resolves to a non-zero sklaid2, the queries add a LAGER2 column
   * and the grid shows both stock columns.
   */
  private JTextField txtSifras2, txtSifrasNatpis2, txtSifrasVrsta2;
  /**
   * Group range, subgroup, komitent and producer/supplier filters; the two group fields write
   * their looked-up names into the same txtGrupaNatpis, so it shows the name for whichever group
   * field was left last.
   */
  private JTextField txtGrupaOd, txtGrupaDo, txtGrupaNatpis, txtPodgrupa, txtPodgrupaNatpis, txtKomitent, txtKomitentNatpis, txtKomitent_proizvodzac,
      txtKomitent_proizvodzac_Natpis;
  private JTextField txtDok;
  /**
   * Sorting (sifra/naziv), row source (lager/cenovnik/nomen), code column (catalog/bar code/none)
   * and the join column for komt (SIFRAPRID for radioProizvodjac, UVOZNIKID for radioDobavljac).
   */
  private JRadioButton radioSifra, radioNaziv, radioLager, radioCenovnik, radioNomen, radioKatBroj, radioBarKod, radioBez, radioProizvodjac,
      radioDobavljac;
  /**
   * When selected with a non-zero komitent, both queries inner join promets and promet rows of
   * type 'UL' for that komitent, which keeps only articles with such receipts.
   */
  private JCheckBox checkPrethodneNabavke;
  /**
   * These three filter fields and txtFab_broj are laid out only when opcija_medikofarm is set.
   */
  private JTextField txtOznaka, txtOznakaLekNelek, txtZastupnickiProgram;
  /**
   * A value of "D" or "N" (any case) adds a ZASTUPNICKI_PROGRAM filter in the standard-mode query;
   * any other text, including empty, adds none.
   */
  private String zastupnicki_program = "";
  /**
   * Null means no OZNAKA filter; saEkrana turns an empty field into null.
   */
  private String oznaka = null;
  /**
   * Gates the extra filter row in the layout and whether saEkrana reads oznaka,
   * zastupnicki_program and fab_broj.
   */
  boolean opcija_medikofarm = false;

  /**
   * Quantity for the selected upper-grid row: loaded from the model in onItemSelect, changed by
   * onItemInput, written back to the model in onItemDeselect.
   */
  private double narudzba = 0;
  /**
   * Text typed so far for the current row; empty means the next accepted key starts a new value.
   * onItemDeselect clears it.
   */
  private String stara_narudzba = "";
  /**
   * Set when '.' is typed, so the next digit is appended after a decimal point and the flag is
   * cleared.
   */
  private boolean tacka = false;

  /**
   * Date written with each narudba row; unosIspravanDo rejects a null value before printing.
   */
  private Date datum = null;
  private JTextField txtDatum;
  /**
   * datumOd and datumDo bound the DPO range used for the IZLAZ sum in every query here.
   */
  private Date datumOd = null;
  private JTextField txtDatumOd;
  private Date datumDo = null;
  private JTextField txtDatumDo;

  /**
   * Raw comma-separated store codes from txtSifras in multi-store mode.
   */
  private String sifras1 = "";
  /**
   * Parallel arrays filled in printPressed: idSvihSkladistas[i] is the id of the store whose code
   * is sifreSkladista[i]. configureTable and onItemSelect read them only after a print has loaded
   * the grid.
   */
  private int[] idSvihSkladistas;
  private String[] sifreSkladista;
  /**
   * pumpa is read from the store row and used only when Dodatak.dragstes() is true.
   */
  private int sifras = 0, komitent = 0, sklaid = 0, pumpa = 0;
  /**
   * sklaid2 is 0 when no second store resolves; column lists, parameter order and renderers all
   * branch on it.
   */
  private int sifras2 = 0, sklaid2 = 0;
  /**
   * Database ids resolved from the entered codes in unosIspravanDo and printPressed; upis writes
   * komtid into each narudba row.
   */
  private int komtid = 0, komitent_proizvodzac = 0, komtid_proizvodzac = 0;
  private int dok = 0, grupaOd = 0, grupaDo = 0, godina = 0;
  /**
   * Subgroup code as typed; printPressed turns it into a PODGRUPA id, and a non-zero id adds an
   * N.PODGRUPAID filter.
   */
  private String podgrupa;
  private JTextField txtFab_broj;
  /**
   * Bound to N.FAB_BROJ with LIKE, so SQL wildcard characters typed by the user take effect; null
   * adds no filter.
   */
  private String fab_broj = null;
  /**
   * Not added to any panel; onItemSelect uses it as the target of the article browse and reads the
   * chosen code from it.
   */
  private JTextField txtBar;

  /**
   * Model of the upper grid; printPressed replaces it, onItemSelect inserts rows into it and
   * onItemDeselect updates its NARUDZBA column.
   */
  CursorTableModel pom_kartica_mreza = new CursorTableModel();

  public IzvjestajLagerNarudzbaKrajina(Application aApp)
  {
    super(aApp, 2);
    setTitle(Nazivi.Izvještaj(false) + " lagera narudžba");

    unosIspravanDo(txtSifras);
    // The company year, used as the GODINA condition and parameter wherever Opcije.viseGodina is
    // on.
    godina = Procedure.godina_preduzeca;
    pom_kartica_mreza = new CursorTableModel();

    // Both grids get empty models before pack, so they have a model when the frame is first laid
    // out; configureTable and configureTable1 skip their column setup while a model has no
    // columns.
    pom_kartica = new CursorTableModel();

    tblSpisak2.setModel(pom_kartica_mreza);
    tblSpisak1.setModel(pom_kartica);
    pack();
    opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
  }

  protected void initComponents()
  {
    // The upper grid gets a DoubleEditor for cell editing; the lower grid is left to the base
    // frame.
    tblSpisak2 = getTable(800, 350, new DoubleEditor("#########0.##"));
    opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

    // Standard mode: numeric code field whose focus listeners look up the store name and the store
    // type (VRSTA_SKLADISTA); onItemSelect later reads that type from txtSifrasVrsta to choose the
    // price column.
    if(!Dodatak.media_group() && !Dodatak.im_computers())
    {
      txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
      txtSifras.addFocusListener(new ProveraUnosaListener(this));
      txtSifras.setDocument(new NumberDocument(3));

      txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
      txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
      txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

      txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
      txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
    } else //MEDIA_GROUP, IM_COMPUTERS
    {
      txtSifras = SwingUtil.createSelectAllTextField(380, true, SwingConstants.LEFT);
      txtSifras.addFocusListener(new ProveraUnosaListener(this));
      txtSifras.setDocument(new StringDocument(50));

      txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    }

    // SIFRA 2
    txtSifras2 = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    txtSifras2.addFocusListener(new ProveraUnosaListener(this));
    txtSifras2.setDocument(new NumberDocument(3));

    txtSifrasNatpis2 = SwingUtil.createReadOnlyTextField(355);
    txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasNatpis2, "SKLA", "SIFRA", "NAZIV"));
    txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2, application));

    txtSifrasVrsta2 = SwingUtil.createReadOnlyTextField(30);
    txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasVrsta2, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

    txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
    txtGrupaOd.setDocument(new NumberDocument(6));
    txtGrupaNatpis = SwingUtil.createReadOnlyTextField(244);
    txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

    txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
    txtGrupaDo.setDocument(new NumberDocument(6));
    txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

    txtPodgrupa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtPodgrupa.setDocument(new StringDocument(6));
    txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
    txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(244);
    txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
    txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

    txtKomitent = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtKomitent.setDocument(new NumberDocument(6));
    // Komitent and producer fields take a code of up to 6 digits; their name fields stay empty for
    // an unknown code, which is what unosIspravanDo checks to reject it.
    txtKomitent.addFocusListener(new ProveraUnosaListener(this));
    txtKomitentNatpis = SwingUtil.createReadOnlyTextField(370);
    txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
    txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

    txtKomitent_proizvodzac = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtKomitent_proizvodzac.setDocument(new NumberDocument(6));
    txtKomitent_proizvodzac.addFocusListener(new ProveraUnosaListener(this));
    txtKomitent_proizvodzac_Natpis = SwingUtil.createReadOnlyTextField(370);
    txtKomitent_proizvodzac.addFocusListener(new NazivPoKljucuListener(txtKomitent_proizvodzac, txtKomitent_proizvodzac_Natpis, "KOMT", "SIFRA", "NAZIV"));
    txtKomitent_proizvodzac.addKeyListener(KeyListeners.browseKomt(txtKomitent_proizvodzac, application));

    txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtDok.setDocument(new NumberDocument(6));
    txtDok.addFocusListener(new ProveraUnosaListener(this));

    // The three date fields use DateDocument; saEkrana parses them with Util.strToDate and
    // validation treats a null result as missing.
    txtDatum = SwingUtil.createSelectAllTextField(67, true, SwingConstants.RIGHT);
    txtDatum.setDocument(new DateDocument());
    txtDatum.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	
    // Zastupnicki program allows 20 characters, while oznaka and the lek/nelek mark allow one
    // each.
    txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
    txtZastupnickiProgram.setDocument(new StringDocument(20));
    txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));

    txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
    txtOznakaLekNelek.setDocument(new StringDocument(1));
    txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

    txtOznaka = SwingUtil.createSelectAllTextField(20, true);
    txtOznaka.setDocument(new StringDocument(1));
    txtOznaka.addFocusListener(new ProveraUnosaListener(this));
    
    radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
    radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
    radioLager = SwingUtil.createJRadioButton("Po lageru", true);
    radioCenovnik = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), false);
    radioNomen = SwingUtil.createJRadioButton("Po artiklu", false);
    radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));	
    radioBarKod = SwingUtil.createJRadioButton("Bar kod", Dodatak.izgradnja());
    radioBarKod = SwingUtil.createJRadioButton("Bar kod", true);
    // radioBez starts selected only when Dodatak.izgradnja() is false and the catalog display
    // option is off.
    radioBez = SwingUtil.createJRadioButton("Bez koda", Dodatak.izgradnja() ? false : !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
    // Dodatak.izgradnja() decides which of producer and supplier starts selected, and so which
    // komt join column the queries use by default.
    radioProizvodjac = SwingUtil.createJRadioButton("Proizvodjac", !Dodatak.izgradnja());
    radioDobavljac = SwingUtil.createJRadioButton("Dobavljac", Dodatak.izgradnja());
    checkPrethodneNabavke = SwingUtil.createJCheckBox("Prethodne nabavke");
    // The frame itself receives the checkbox's action events.
    checkPrethodneNabavke.addActionListener(this);
    txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
    txtFab_broj.setDocument(new StringDocument(20));
    txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
    
    txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 30, 22, 4, Color.red, Color.white);
    // Field width depends on Opcije.serija; the field is never shown, so the width only affects
    // its preferred size.
    txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 88 : 98, true, SwingConstants.RIGHT);
    txtBar.setDocument(new StringDocument(16));
    // Bound here while sklaid is still 0; onItemSelect binds the browse again with the current
    // sklaid each time before using it.
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

  }

  protected void layoutComponentsWest(Container aContainer)
  {
    JPanel borderPane = createBorderPane();
    JPanel borderPaneOpcije = createBorderPane();
    JPanel panelOpcije = createGridPane(0, 1);
    JPanel panelOpcije1 = createGridPane(0, 1);
    ArrayList<JRadioButton> nizOpcija = new ArrayList<>();

    // Each group built here becomes one radio group, so exactly one of sifra/naziv and one of
    // proizvodjac/dobavljac are selected at a time.
    nizOpcija.add(radioSifra);
    nizOpcija.add(radioNaziv);
    panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

    nizOpcija = new ArrayList<>();
    nizOpcija.add(radioProizvodjac);
    nizOpcija.add(radioDobavljac);
    panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

    // The lager/cenovnik/nomen choice is offered only in standard mode, because the city and
    // multi-store query reads from nomen and ignores these buttons.
    if (!Dodatak.city() && !Dodatak.im_computers() && !Dodatak.media_group())
    {
      nizOpcija = new ArrayList<>();
      nizOpcija.add(radioLager);
      nizOpcija.add(radioCenovnik);
      nizOpcija.add(radioNomen);
      panelOpcije1.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));

      borderPaneOpcije.add(panelOpcije, BorderLayout.WEST);
    } else
    {
      borderPaneOpcije.add(panelOpcije, BorderLayout.NORTH);
    }

    // Catalog number, bar code or neither; radioKatBroj switches the code column in the queries to
    // KAT_BROJ, and radioBarKod is passed to the report as PRIKAZ_BARKOD.
    nizOpcija = new ArrayList<>();
    nizOpcija.add(radioKatBroj);
    nizOpcija.add(radioBarKod);
    nizOpcija.add(radioBez);
    panelOpcije1.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));

    borderPaneOpcije.add(panelOpcije1, BorderLayout.CENTER);

    JPanel row = createFlowPane();
    row.add(checkPrethodneNabavke);

    borderPane.add(borderPaneOpcije, BorderLayout.NORTH);
    borderPane.add(row, BorderLayout.SOUTH);

    aContainer.add(borderPane);
  }

  protected void layoutComponentsEast(Container aContainer)
  {
    JPanel panelDugmad = createGridPane(2, 1);

    // The action object receives the frame, the button label and a second string it is built with.
    panelDugmad.add(createButton(new DoActionMreza(this, "Nova narudžba", "IzvNarudzbaPrava")));

    aContainer.add(panelDugmad);
  }

  protected void layoutComponentsCenter(Container container)
  {
    JPanel panelPolja = createGridPane(0, 1);
    JPanel red = createFlowPane();

    red.add(SwingUtil.createJLabel("Skladište:", 107));

    // Standard mode shows code, name and type for both stores on two rows; multi-store mode shows
    // only the wide code field on the first row.
    if(!Dodatak.media_group() && !Dodatak.im_computers())
    {
      red.add(txtSifras);
      red.add(txtSifrasNatpis);
      red.add(txtSifrasVrsta);
      panelPolja.add(red);
      red = createFlowPane();

      red.add(SwingUtil.createJLabel("Skladište 2:", 107));
      red.add(txtSifras2);
      red.add(txtSifrasNatpis2);
      red.add(txtSifrasVrsta2);     
    } else
    {
      red.add(txtSifras);
    }
    panelPolja.add(red);

    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Grupa od:", 107));
    red.add(txtGrupaOd);
    red.add(SwingUtil.createJLabel("Do:", 36));
    red.add(txtGrupaDo);
    red.add(txtGrupaNatpis);
    panelPolja.add(red);

    red = createFlowPane();

    red.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
    red.add(txtPodgrupa);
    red.add(txtPodgrupaNatpis);
    panelPolja.add(red);

    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Komitent:", 107));
    red.add(txtKomitent);
    red.add(txtKomitentNatpis);
    panelPolja.add(red);

    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Proizvođač/Dobav.:", 107));
    red.add(txtKomitent_proizvodzac);
    red.add(txtKomitent_proizvodzac_Natpis);
    panelPolja.add(red);

    // Dok and Datum identify the narudba document; Prodaja od/Do set the range summed into IZLAZ.
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Dok:", 107));
    red.add(txtDok);
    red.add(SwingUtil.createJLabel("Datum:", 50));
    red.add(txtDatum);
    red.add(SwingUtil.createJLabel("Prodaja od:", 107));
    red.add(txtDatumOd);
    red.add(SwingUtil.createJLabel("Do:", 30));
    red.add(txtDatumDo);
    panelPolja.add(red);

    // The extra filter row appears only with the medikofarm option, matching the fields saEkrana
    // reads under the same flag.
    if(opcija_medikofarm)
    {
      red = createFlowPane();
      red.add(SwingUtil.createJLabel("Zast. prog.:", 60));
      red.add(txtZastupnickiProgram);
      red.add(SwingUtil.createJLabel("Oznaka (D/U) :", 83));
      red.add(txtOznaka);
      red.add(SwingUtil.createJLabel("Lijek/Nelijek :", 100));
      red.add(txtOznakaLekNelek);
      red.add(SwingUtil.createJLabel("Fabrika :", 60));
      red.add(txtFab_broj);
      panelPolja.add(red);
    }

    container.add(panelPolja);
  }

  protected void layoutComponentsSaldo(Container container)
  {
    JPanel red = createFlowPane();
    // The print button is built with txtSifras as its control.
    red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
    red.add(SwingUtil.createJLabel("Ukupno:", 750, 18, Color.red));
    red.add(txtSaldoVrednost);
    container.add(red);
  }

  @Override
  public void saEkrana()
  {
    // Non-numeric or empty input becomes 0, which unosIspravanDo treats as "not entered" for the
    // store code and the document number.
    if(!Dodatak.media_group() && !Dodatak.im_computers())
    {
      sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
      sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
    } else
    {
      // Kept as raw text; printPressed splits it on commas into individual store codes.
      sifras1 = txtSifras.getText().trim();
    }

    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
    grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
    grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
    komitent_proizvodzac = NumberUtil.strToIntDef(txtKomitent_proizvodzac.getText().trim(), 0);
    datum = Util.strToDate(txtDatum.getText().trim());
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
    podgrupa = txtPodgrupa.getText().trim();
    // Without the option these three fields keep their previous values, null, "" and null at
    // start, so they add no filters.
    if (opcija_medikofarm)
    {
      oznaka = TextUtil.nullIfEmpty(txtOznaka.getText().trim());
    }
    if (opcija_medikofarm)
    {
      zastupnicki_program = txtZastupnickiProgram.getText().trim();
    }
    if (opcija_medikofarm)
    {
      fab_broj = TextUtil.nullIfEmpty(txtFab_broj.getText().trim());
    }
  }

  @Override
  protected void configureTable()
  {
    // Skipped until printPressed has loaded a model with columns; the base configureTable still
    // runs.
    if (pom_kartica_mreza.getColumnCount() != 0)
    {
      tblSpisak2.setModel(pom_kartica_mreza);
      tblSpisak2.setRowHeight((int) (25 * Procedure.fh));
      // Sorting is enabled only with more than one row; onItemSelect, onItemDeselect and
      // onItemInput convert view rows to model rows for that reason.
      tblSpisak2.setAutoCreateRowSorter(pom_kartica_mreza.getRowCount() > 1);

      if(Dodatak.media_group() || Dodatak.im_computers())
      {
        // In the multi-store query the store stock columns follow RBR, SIFRA, code, NAZIV,
        // FAB_BROJ, JM and the price, so they begin at index 7; with three stores, indexes 7, 8
        // and 9 each get a renderer with a random colour whose components lie in 0..229.
        for(int i = 0; i < idSvihSkladistas.length; i++)
        {
          if (i % 2 == 0)
          {
            tblSpisak2.getColumnModel().getColumn(7 + i).setCellRenderer(new StatusColumnCellRenderer(new Color(new Random().nextInt(230), new Random().nextInt(230),new Random().nextInt(230))));
          } else
          {
            tblSpisak2.getColumnModel().getColumn(7 + i).setCellRenderer(new StatusColumnCellRenderer(new Color(new Random().nextInt(230), new Random().nextInt(230),new Random().nextInt(230))));
          }
        }
      } else
      {
        // With a second store, columns 7 and 8 get fixed red and orange renderers.
        if (sklaid2 != 0)
        {
          tblSpisak2.getColumnModel().getColumn(7).setCellRenderer(new StatusColumnCellRenderer(Color.RED));
          tblSpisak2.getColumnModel().getColumn(8).setCellRenderer(new StatusColumnCellRenderer(new Color(228, 159, 31)));
        }
      }

      String cenaw = "CENA";
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      // In multi-store mode the first store's code is used to read the store type here. That sets
      // sklaid, which upis and the single-article insert write and query under.
      super.dodajUslov("SIFRA", (Dodatak.media_group() || Dodatak.im_computers()) ? sifreSkladista[0].trim() : sifras);

      CursorTableModel rs = readTab("skla");
      this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

      // Store type picks the price column name: V or W give "VEL." plus Nazivi.CIJENA(false), M
      // gives "MAL." plus it, Q adds "2" after that, P gives "PROS." plus it, and any other type,
      // including an empty one for an unknown store, keeps "CENA".
      if (vrsta_skladista.equalsIgnoreCase("V"))
      {
        cenaw = "VEL." + Nazivi.CIJENA(false);
      }
      if (vrsta_skladista.equalsIgnoreCase("W"))
      {
        cenaw = "VEL." + Nazivi.CIJENA(false);
      }
      if (vrsta_skladista.equalsIgnoreCase("M"))
      {
        cenaw = "MAL." + Nazivi.CIJENA(false);
      }
      if (vrsta_skladista.equalsIgnoreCase("Q"))
      {
        cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
      }
      if (vrsta_skladista.equalsIgnoreCase("P"))
      {
        cenaw = "PROS." + Nazivi.CIJENA(false);
      }

      // SwingUtil.setColumn receives the column name and three widths; the 0, 0, 0 calls below
      // give komitent and helper columns no width while their values stay in the model.
      SwingUtil.setColumn(tblSpisak2, "RBR", 40, 50, 65);
      SwingUtil.setColumn(tblSpisak2, "SIFRA", 50, 60, 85);
      SwingUtil.setColumn(tblSpisak2, "BAR_KOD", 50, 150, 185);
      SwingUtil.setColumn(tblSpisak2, "NAZIV", 100, 250, 500);
      if (Dodatak.krajinass())
      {
        SwingUtil.setColumn(tblSpisak2, "PODGRUPA", 60, 70, 85);
      }
      SwingUtil.setColumn(tblSpisak2, "JM", 30, 45, 60);
      // Dots are replaced with underscores, so the name matches the SQL alias built the same way:
      // type "M" looks for "MAL_" followed by the Nazivi.CIJENA(false) text.
      SwingUtil.setColumn(tblSpisak2, cenaw.replace(".", "_"), 50, 65, 110);
      if (Dodatak.krajinass())
      { 
        SwingUtil.setColumn(tblSpisak2, "NABCENA", 50, 65, 110);
        SwingUtil.setColumn(tblSpisak2, "UK_PROD", 50, 65, 110);
      }
      SwingUtil.setColumn(tblSpisak2, "IZLAZ", 50, 65, 130);
      if (Dodatak.dragstes())
      {
        SwingUtil.setColumn(tblSpisak2, "MINZAL", 40, 60, 130);
        SwingUtil.setColumn(tblSpisak2, "MAXZAL", 40, 60, 130);
      }
      SwingUtil.setColumn(tblSpisak2, "NARUDZBA", 50, 70, 150);
      SwingUtil.setColumn(tblSpisak2, "SIFRAK", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "KOMT_NAZ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "KATBROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "LAGCENA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "ADRESA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "MATICNI", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "IDENTBROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "PDVBROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "ZIRORAC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "OBVEZNIK", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "MESTO", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak2, "SIFRAS", 0, 0, 0);
      // FAB_BROJ gets no width in the city, multi-store and krajinass modes and normal widths
      // otherwise.
      if (Dodatak.city() || Dodatak.im_computers() || Dodatak.media_group() || Dodatak.krajinass())
      {
        SwingUtil.setColumn(tblSpisak2, "FAB_BROJ", 0, 0, 0);
      } else
      {
        SwingUtil.setColumn(tblSpisak2, "FAB_BROJ", 30, 60, 90);
      }

      if(Dodatak.media_group() || Dodatak.im_computers())
      {
        for(int i = 0; i < idSvihSkladistas.length; i++)
        {
          // Each store column is looked up as "LAG" plus its code, the column label without the
          // backticks aliasLagera adds in the SQL.
          SwingUtil.setColumn(tblSpisak2, "LAG" + sifreSkladista[i], "LAG" +sifreSkladista[i], 10, 60, 100);
        }
      } else
      {
        if (sklaid2 == 0)
        {
          SwingUtil.setColumn(tblSpisak2, "LAGER", 60, 75, 125);
        } else
        {
          // With two stores the LAGER and LAGER2 columns are headed "LAG" plus each code: store
          // codes 1 and 5 give headers LAG1 and LAG5.
          SwingUtil.setColumn(tblSpisak2, "LAGER", "LAG" + sifras, 60, 75, 100);
          SwingUtil.setColumn(tblSpisak2, "LAGER2", "LAG" + sifras2, 60, 80, 100);
        }
      }
    }
    super.configureTable();
  }

  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    // The row index arrives in view order; converting it keeps reads and inserts pointed at the
    // right model row when the grid is sorted.
    int red = tblSpisak2.convertRowIndexToModel(aRow);
    // Loaded even outside edit mode, so a deselect without typing writes the same quantity back.
    narudzba = pom_kartica_mreza.getDoubleAtCol(red, "NARUDZBA");
    
    if (aEditMode)
    {
      // Editing the SIFRA column starts an article browse, and the chosen article is inserted
      // below the current row.
      if(aColumn == 1)
      {
        // The field is reset to "0" and rebound with the current sklaid before the browse runs; if
        // the text left in it does not parse, pom_artikal falls back to 0 and no duplicate check
        // runs.
        txtBar.setText("0");
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        BrowseListener.odreagujZa(txtBar);

        int pom_artikal =  NumberUtil.strToIntDef(txtBar.getText().trim(), 0);

        if (pom_artikal != 0)
        {
          //PRETRAZIVANJE TABELARNOG MODELA PRE UBACIVANJA NOVOG ARTIKLA
          for(int i = 0; i < pom_kartica_mreza.getRowCount(); i++)
          {
            if (pom_artikal == pom_kartica_mreza.getIntAtCol(i, "SIFRA"))
            {
              makeRowVisible(tblSpisak2, i);
              tblSpisak2.changeSelection(i, (sklaid2 == 0) ? 11 : 12, false, false);
              return;
            }
          }
        }
        
        String cenaw = "CENA";
        String opcCena = "C.PRODCENA";

        // Standard mode takes the type shown in txtSifrasVrsta; multi-store mode reads the first
        // store's row, the same store configureTable used to set sklaid.
        String vrsta_skladista;
        if (!Dodatak.media_group() && !Dodatak.im_computers())
        {
          vrsta_skladista = txtSifrasVrsta.getText().trim();
        } else
        {
          super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          super.dodajUslov("SIFRA", sifreSkladista[0].trim());
          CursorTableModel rs = readTab("skla");
          vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        }

        if (vrsta_skladista.equalsIgnoreCase("V"))
        {
          cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("W"))
        {
          cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("M"))
        {
          cenaw = "MAL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("Q"))
        {
          cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
        }
        if (vrsta_skladista.equalsIgnoreCase("P"))
        {
          cenaw = "PROS." + Nazivi.CIJENA(false);
        }

        // Parameter order follows the ? markers: datumOd and datumDo for the IZLAZ range, dok for
        // the narudba join, sklaid for L.SKLAID, godina only with Opcije.viseGodina, then the
        // article code for N.SIFRA.
        ArrayList<Object> params = new ArrayList<>();
        params.add(datumOd);
        params.add(datumDo);
        params.add(dok);
        params.add(new Integer(sklaid));
        if(Opcije.viseGodina)
        {
          params.add(godina);
        }
        params.add(pom_artikal);
        
        // Returns at most the rows of one article in this store; NARUDZBA falls back to L.KOLUL -
        // L.KOLUL, which is 0 for a non-null KOLUL when no narudba row matches.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"
            +(radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
            +"T.NAZIV,T.FAB_BROJ,T.JM,T."+cenaw.replace(".", "_")+","
            +"T.LAGER,T.IZLAZ,T.NARUDZBA,"
            +"T.SIFRAK,T.KOMT_NAZ,T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"
            +"T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA"
            +" FROM (SELECT @b:=0)b, "
            +"(SELECT DISTINCT N.SIFRA,"
            +(radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,")
            +"N.NAZIV,N.FAB_BROJ,"
            +"((IF(KO.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI,"
            +"ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS,"
            +"N.JM,(L.KOLUL - L.KOLIZ)LAGER,"
            +"(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID "
            +"and VRPROM IN('IZ','GR') and DPO BETWEEN ? and ?))  IZLAZ,"
            +"coalesce(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))NARUDZBA,"
            +" "+opcCena+" "+cenaw.replace(".", "_")+","
            +" (KO.SIFRA)SIFRAK,COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,C.NABCENA,"+opcCena+" LAGCENA"
            +" FROM lager AS L"
            +" LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
            +(radioProizvodjac.isSelected()?" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID ":" LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")
            +" LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
            +" LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID  and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID "
            +" LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
            +" LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "
            +" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
            +(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
            +"  AND L.NOMENID = C.NOMENID "
            +" WHERE L.SKLAID = ? "
            +(Opcije.viseGodina ? " AND L.GODINA=? " : "")
            +" AND N.SIFRA=? "
            +" AND N.PROIZVOD <> 'U' "
            +")T";
        

        CursorTableModel pom_kartica_artikal = DataCollector.vratiKursorZa(sql, params, new Integer[] { 11 });

        if (!pom_kartica_artikal.isEmpty())
        {
          // The new row goes right after the selected model row, and RBR is renumbered from 1 so
          // numbering stays continuous: inserting after row 2 of 5 gives six rows numbered 1 to 6.
          pom_kartica_mreza.insertRow(red + 1, pom_kartica_artikal.getRow(0));
          
          for(int i = 0; i < pom_kartica_mreza.getRowCount(); i++)
          {
            pom_kartica_mreza.setValueAt(i + 1, i, "RBR");
          }
          // Reapplies widths and renderers after the model change.
          configureTable();    
          makeRowVisible(tblSpisak2, aRow + 1);
          tblSpisak2.changeSelection(aRow + 1, 11, false, false);

        }
      }
      else
      {
        // Editing any other column opens the article card for that row's SIFRA, passed as both
        // article arguments, using the first store's code in multi-store mode.
        IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, (Dodatak.im_computers() || Dodatak.media_group()) ? NumberUtil.strToIntDef(sifreSkladista[0], 0) : sifras, godina, pom_kartica_mreza.getIntAtCol(red, "SIFRA"), pom_kartica_mreza.getIntAtCol(red, "SIFRA"));
        application.showFrame(form);
      }        
    }
  }

  public void onItemDeselect(int row, int column, boolean editMode)
  {
    SystemOut.println("arow11:-------"+row);
    row = tblSpisak2.convertRowIndexToModel(row);
    SystemOut.println("convertRowIndexToModel:-------"+row);
    SystemOut.println("narudzba:--------"+narudzba);

    // The quantity built up by onItemInput, or the one loaded on select, goes into the model row
    // before upis reads it from there.
    pom_kartica_mreza.setValueAt(narudzba, row, "NARUDZBA");
    
    upis(row);

    // Clearing the typed text and the decimal flag makes the next row's first key start a new
    // number.
    stara_narudzba = "";
    tacka = false;
    SystemOut.println("arow11:++++"+row);
    SystemOut.println("narudzba----:"+narudzba);
  }

  public void onItemInput(int row, int column, char znak)
  {
    // Set when the key is '+' or '-' and cleared after it has been used.
    boolean predznak = false;

    row = tblSpisak2.convertRowIndexToModel(row);
    boolean nastavikucanje = stara_narudzba.length() > 0;
    SystemOut.println("arow11:---1121----"+row);
    SystemOut.println("stara_narudzba:---1121----"+stara_narudzba);
    double sStanje = -1;
    
    // With no text yet, sStanje is the typed key appended to the empty text, or a sign-based form
    // for '+' and '-'; once text exists, it is the value of the single new key. A result of -1,
    // the default for unparsable text, marks the key as rejected.
    sStanje = NumberUtil.strToDoubleDef((stara_narudzba.length() <= 0 ? 
                                    (((new StringBuilder().append(znak).toString()).equals("-") | (new StringBuilder().append(znak).toString()).equals("+")) ?
                                    ((new StringBuilder().append(znak).toString()).equals("-") ?znak + stara_narudzba :stara_narudzba.substring(stara_narudzba.indexOf("-")+1)) :
                                    stara_narudzba + znak) : new StringBuilder().append(znak).toString()), -1D);

    if ((new StringBuilder().append(znak).toString()).equals("."))
    {      
      tacka = true;
    }
    if ((new StringBuilder().append(znak).toString()).equals("+")||(new StringBuilder().append(znak).toString()).equals("-"))
    {
      predznak = true;
    }
    // Keys that do not parse, and '.', change nothing here; '.' only sets tacka.
    if (!(sStanje == -1d || (new StringBuilder().append(znak).toString()).equals(".")))
    {
      // First accepted key replaces the quantity: typing '7' on a fresh row gives stara_narudba
      // "7" and narudzba 7.
      if (!nastavikucanje)
      {
        stara_narudzba = sStanje + "";
        stara_narudzba = new StringBuilder().append(znak).toString();
        narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0);
        nastavikucanje = false;
      } else {
        // Later keys append: '1', '2', '.', '5' gives "1", then "12", then "12.5" (tacka inserts
        // the point before the 5), and narudzba ends at 12.5.
        stara_narudzba = predznak ? (int)sStanje + "" :  stara_narudzba + (tacka ?new StringBuilder(".").append(znak).toString():(""+znak));
        narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0);
        tacka = false;
        predznak = false;
      }
      SystemOut.println("arow11:---11----"+row);
      SystemOut.println("stara_narudzba:---11----"+stara_narudzba);
    }
  }

  public boolean upis(int arow)
  {
    // A non-zero quantity is written to narudba; zero deletes the row with the same store, year,
    // document and article keys.
    if (pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA") != 0)
    {
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      super.dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
      // The article code is resolved to a nomen id for this company; an unknown code gives 0.
      CursorTableModel rs = findCol("nomen", "ID");
      int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      if (Opcije.viseGodina)
      {
        super.dodajUslov("GODINA", godina);
      }
      super.dodajUslov("SKLAID", sklaid);
      super.dodajUslov("DOK", dok);
      super.dodajUslov("NOMENID", nomenid);
      super.dodajUpis("KOMTID", komtid);
      // DATUM comes from the form, and a null date is replaced by the date parsed from
      // "01.01.0001".
      super.dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
      super.dodajUpis("NARUDZBA", pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA"));
      // The row's NABCENA is stored as CENA, which onShow multiplies by NARUDZBA for VRIJEDNOST.
      super.dodajUpis("CENA", pom_kartica_mreza.getDoubleAtCol(arow, "NABCENA"));
      super.insertTab("narudba");
    }else
    {
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      super.dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
      CursorTableModel rs = findCol("nomen", "ID");
      int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      if (Opcije.viseGodina)
      {
        super.dodajUslov("GODINA", godina);
      }
      super.dodajUslov("SKLAID", sklaid);
      super.dodajUslov("DOK", dok);
      super.dodajUslov("NOMENID", nomenid);     
      super.deleteTab("narudba");
    }
    // Reloads the lower grid and total after each write; the method returns true in both branches.
    onShow();

    return true;
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport)
  {
    // Stops the print if any field check fails.
    if (!unosIspravanDo(aControl))
    {
      return;
    }
    // radioNaziv sorts by name then code and radioSifra by subgroup id then code; " N.SIFRA" alone
    // applies only when neither is selected.
    String orderBy = radioNaziv.isSelected() ? " N.NAZIV,N.SIFRA" : " N.SIFRA";
    String opcCena = "";
    if (radioNaziv.isSelected())
    {
      orderBy = " N.NAZIV,N.SIFRA";
    }
    if (radioSifra.isSelected())
    {
      orderBy = " N.PODGRUPAID,N.SIFRA ";
    }
    String opcija_logoFile;
    opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
    
    if(Dodatak.im_computers() || Dodatak.media_group())
    {
      // Codes are split on commas and trimmed before lookup, so "1, 4" resolves two stores; split
      // drops trailing empty parts, so "1,4," also gives two, and an unknown code gets id 0.
      sifreSkladista = sifras1.split(",");
      idSvihSkladistas = new int[sifreSkladista.length];
      for(int i = 0; i < sifreSkladista.length; i++)
      {
        super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        super.dodajUslov("SIFRA", sifreSkladista[i].trim());
        CursorTableModel rs = findCol("skla", "ID");
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        idSvihSkladistas[i] = sklaid;
      }
    } else
    {
      // Resolves the second store id; a code with no store row leaves sklaid2 at 0, which turns
      // off every second-store column.
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      super.dodajUslov("SIFRA", sifras2);

      CursorTableModel rs = readTab("skla");
      sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    super.dodajUslov("SIFRA", (Dodatak.im_computers() || Dodatak.media_group()) ? sifreSkladista[0] : sifras);

    // Main store row: gives sklaid, its type for the price column and the store details passed to
    // the report.
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

    this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    if (Dodatak.dragstes())
    {
      pumpa = !rs.isEmpty() ? rs.getIntAtCol("PUMPA") : 0;
    }

    // Looks up a store whose VEZNOID is this store's id; a non-zero result makes the IZLAZ sum
    // also count 'PI' rows whose PRSID equals that id.
    super.dodajUslov("VEZNOID", this.sklaid);
    CursorTableModel rs_vezno = findCol("skla", "ID");
    int sklaid_veznog_skladista = !rs_vezno.isEmpty() ? rs_vezno.getIntAtCol("ID") : 0;
    // In city mode, store code 2 uses id 1 here even without a VEZNOID match.
    if (Dodatak.city() && sifras == 2)
    {
      sklaid_veznog_skladista = 1;
    }
    // The SIFRAP condition on the subgroup lookup depends on Opcije.podgrupapred, and the komitent
    // lookups below depend on Opcije.komtpred in the same way.
    if (Opcije.podgrupapred)
    {
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    super.dodajUslov("SIFRA", podgrupa);
    CursorTableModel rs2 = readTab("podgrupa");
    int podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

    String cenaw = "CENA";

    if (vrsta_skladista.equalsIgnoreCase("V"))
      cenaw = "VEL." + Nazivi.CIJENA(false);
    if (vrsta_skladista.equalsIgnoreCase("W"))
      cenaw = "VEL." + Nazivi.CIJENA(false);
    if (vrsta_skladista.equalsIgnoreCase("M"))
      cenaw = "MAL." + Nazivi.CIJENA(false);
    if (vrsta_skladista.equalsIgnoreCase("Q"))
      cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
    if (vrsta_skladista.equalsIgnoreCase("P"))
      cenaw = "PROS." + Nazivi.CIJENA(false);
    // In city and multi-store modes the price is a correlated subquery with its own ? for the
    // store id; otherwise it reads C.PRODCENA from the joined cenovnik and needs no parameter.
    opcCena = (Dodatak.city() || Dodatak.im_computers() || Dodatak.media_group()) ? "(SELECT C.PRODCENA FROM cenovnik AS C WHERE C.SKLAID = ? AND C.NOMENID = N.ID)" : "C.PRODCENA";
    if (Opcije.komtpred)
    {
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    super.dodajUslov("SIFRA", komitent);
    CursorTableModel komt = readTab("komt");
    // Komitent id and details for the report header; with no matching row they fall back to 0 and
    // empty strings, and mjesto 0 feeds the next lookup.
    komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
    String adresa = !komt.isEmpty() ? komt.getStringAtCol("ADRESA") : "";
    String naziv_komt = !komt.isEmpty() ? komt.getStringAtCol("NAZIV") : "";
    String identbroj = !komt.isEmpty() ? komt.getStringAtCol("IDENTBROJ") : "";
    String maticni = !komt.isEmpty() ? komt.getStringAtCol("MATICNI") : "";
    String pdvbroj = !komt.isEmpty() ? komt.getStringAtCol("PDVBROJ") : "";
    int mjesto = !komt.isEmpty() ? komt.getIntAtCol("MESTO") : 0;

    super.dodajUslov("SIFRA", mjesto);
    CursorTableModel mesto = readTab("mesto");
    int mjesto_sifra = !mesto.isEmpty() ? mesto.getIntAtCol("SIFRA") : 0;
    String mj_naziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV") : "";

    paramsMap = new HashMap<>();

    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    // Store details come from the main store row when one was found, else 0 or empty strings.
    paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
    paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
    paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
    paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
    paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
    paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
    paramsMap.put("adresa", adresa);
    paramsMap.put("naziv_komt", naziv_komt);
    paramsMap.put("identbroj", identbroj);
    paramsMap.put("maticni", maticni);
    paramsMap.put("pdvbroj", pdvbroj);
    paramsMap.put("mjesto_sifra", mjesto_sifra);
    paramsMap.put("mj_naziv", mj_naziv);
    paramsMap.put("komitent", komitent);
    paramsMap.put("cenaw", cenaw);
    paramsMap.put("rpt_dok", dok);
    // Built from Opcije.staragod with '/' turned into '\': staragod "a/b/" and logo option "logo"
    // give "a\b\gif\logo.gif".
    paramsMap.put("logo", new String((Opcije.staragod.replace('/', '\\')) + "gif\\" + opcija_logoFile + ".gif"));

    paramsMap.put("PRIKAZ_BARKOD", radioBarKod.isSelected());
    if (Dodatak.dragstes())
    {
      super.dodajUslov("SIFRA", pumpa);
      CursorTableModel pumpaCtm = readTab("pumpa");
      String pumpaNaziv = !pumpaCtm.isEmpty() ? pumpaCtm.getStringAtCol("NAZIV") : "";
      paramsMap.put("pumpaNaziv", pumpaNaziv);
      paramsMap.put("pumpa", pumpa);
    }
    komtZaStampu = komitent;
	
    String sql = "";
	
    ArrayList<Object> params = new ArrayList<>();
    // Parameter order mirrors the ? markers of the standard-mode SQL: LAGER2 store and year, vezno
    // store, date range, NAR.GODINA, NAR.DOK, prethodne-nabavke komitent, WHERE key, L.GODINA,
    // then the optional filters. With no optional input and viseGodina off the list is datumOd,
    // datumDo, dok, sklaid.
    if(sklaid2 != 0)
      params.add(sklaid2);
    if(Opcije.viseGodina && sklaid2 != 0)
      params.add(godina);
    if (sklaid_veznog_skladista != 0)
    {
      params.add(sklaid_veznog_skladista);
    }
    params.add(datumOd);
    params.add(datumDo);
    if(Opcije.viseGodina)
      params.add(godina);
    params.add(dok);
    if (checkPrethodneNabavke.isSelected() && komitent != 0)
      params.add(komtid);      
    // The WHERE key is the company code when rows come from nomen, since that source filters on
    // N.SIFRAP, and the store id otherwise.
    if(radioNomen.isSelected())
    {
      params.add(Procedure.sifra_preduzeca);      
    }else
    {
      params.add(new Integer(sklaid));      
    }
    if(Opcije.viseGodina)
      params.add(godina);
    if(grupaDo != 0)
    {
      params.add(new Integer(grupaOd));
      params.add(new Integer(grupaDo));
    }
    if(podgrupaid != 0)
      params.add(podgrupaid);
    if(komitent_proizvodzac != 0)
      params.add(komtid_proizvodzac);
    if (oznaka != null)
    {
      params.add(oznaka);
    }
    if (fab_broj != null)
    {
      params.add(fab_broj);
    }
    // Standard mode: rows come from lager, cenovnik or nomen depending on the radio choice, with
    // the other tables joined to it.
    if(!Dodatak.city() && !Dodatak.im_computers() && !Dodatak.media_group())
    {      
      // RBR is numbered by a session variable over an inner query that is already sorted; the
      // inner LIMIT is kept with the inner ORDER BY, and the outer query orders by RBR.
      sql = 
          "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"
          +(radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
          +"T.NAZIV,T.PODGRUPA,T.FAB_BROJ,T.JM,T."+cenaw.replace(".", "_")+","
          +(Dodatak.dragstes() ? "T.MINZAL, T.MAXZAL,":"")
          +(Dodatak.krajinass() ? "T.NABCENA,T.UK_PROD,":"")
          +"T.LAGER, "
          +(sklaid2 != 0 ? "T.LAGER2," : "")
          +"T.IZLAZ,T.NARUDZBA,"
          +"T.SIFRAK,T.KOMT_NAZ,T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"
          +"T.OBVEZNIK,T.MESTO,T.SIFRAS"
          +" FROM (SELECT @b:=0)b, "
          +"(SELECT DISTINCT N.SIFRA,"
          +(radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,")
          +"N.NAZIV,N.FAB_BROJ,"
          +"((IF(KO.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI,"
          +"ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS,"
          +"N.JM,(L.KOLUL - L.KOLIZ)LAGER,"
          +(Dodatak.dragstes()?"C.MINZAL, C.MAXZAL,":"")
          +(sklaid2 != 0
            ? (" (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ?"+(Opcije.viseGodina ? " AND L2.GODINA=?" : "")+" AND L2.NOMENID = N.ID) AS LAGER2, ") 
            : "")
          +"(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID "
          +" and " + (sklaid_veznog_skladista != 0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR', 'TI') ") 
          +" and DPO BETWEEN ? and ?))  IZLAZ,"
          +"(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID and vrprom in ('IZ','GR'))) as UK_PROD,"
          +"coalesce(NAR.NARUDZBA,COALESCE((L.KOLUL - L.KOLUL),(C.PRODCENA-C.PRODCENA)))NARUDZBA,"
          +" "+opcCena+" "+cenaw.replace(".", "_")+","
          +" (KO.SIFRA)SIFRAK,COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,C.NABCENA,"+opcCena+" LAGCENA,PG.SIFRA PODKL,(concat(PG.NAZIV,' '))PODGRUPA"
          +(radioCenovnik.isSelected() ? " FROM cenovnik AS C" : radioNomen.isSelected() ? " FROM nomen AS N" : " FROM lager AS L")
          +(radioCenovnik.isSelected() ? " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID " 
            : radioNomen.isSelected() ? " LEFT OUTER JOIN cenovnik AS C ON C.NOMENID=N.ID and C.SKLAID="+this.sklaid : " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID ")
          +((radioCenovnik.isSelected() || radioNomen.isSelected()) ? " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID " 
            : " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID ")
          +(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
          +"  AND L.NOMENID = C.NOMENID "
          +" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
          +" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "
          +(radioProizvodjac.isSelected()?" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID ":" LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")
          +" LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
          +" LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID "
          +(Opcije.viseGodina ? " and ?=NAR.GODINA" : "")
          +" and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID "
          +" LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
          +" LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "
          +(checkPrethodneNabavke.isSelected() && komitent != 0 ?
            "  INNER JOIN promets PS ON  L.NOMENID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=L.SKLAID AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " 
            : "") 
          +(radioCenovnik.isSelected() ? " WHERE C.SKLAID = ? " : radioNomen.isSelected() ? " WHERE N.SIFRAP = ? " : " WHERE L.SKLAID = ? ")
          +(Opcije.viseGodina ? " AND L.GODINA=? " : "")
          +" AND N.PROIZVOD <> 'U' "
          +(grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") 
          +(podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
          +(komitent_proizvodzac != 0 && radioProizvodjac.isSelected() ? "  AND N.SIFRAPRID = ? " : "")
          +(komitent_proizvodzac != 0 && radioDobavljac.isSelected() ? "  AND N.UVOZNIKID = ? " : "")
		  +(zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
		  +(zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
          +(oznaka != null ?  " and N.OZNAKA= ? " : "")
          +(fab_broj != null ?  " and N.FAB_BROJ  LIKE ? " : "")
          +(opcija_medikofarm ? " ORDER BY N.FAB_BROJ," : " ORDER BY K.SIFRA,")+orderBy                   
          +" LIMIT 18446744073709551615)T ORDER BY RBR";

    } else
    {
      // The city and multi-store query has a different marker order, so the list built above is
      // discarded and rebuilt.
      params.clear();
      
      String selectT = "";
      String sub_select = "";
      if(Dodatak.im_computers() || Dodatak.media_group())
      {
        for(int i = 0; i < idSvihSkladistas.length; i++)
        {
          // Codes "1" and "4" give selectT "T.`LAG1`, T.`LAG4`, " and two stock subqueries, each
          // taking the matching store id as its parameter in the same order.
          params.add(idSvihSkladistas[i]);
          selectT += (idSvihSkladistas.length > 0 ? "T."+aliasLagera(sifreSkladista[i])+", " : "");
          sub_select += (idSvihSkladistas.length > 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ? AND L2.NOMENID = N.ID) AS "+aliasLagera(sifreSkladista[i])+", " : "");
        }
      } else
      {
        params.add(sklaid);
        if (sklaid2 != 0)
          params.add(sklaid2);
      }
      // This sklaid fills SKLAID = ? in IZLAZ, and the five that follow fill the first price
      // subquery, the NABCENA subquery, the LAGCENA price subquery, S.ID and NAR.SKLAID, in that
      // order, before dok for NAR.DOK.
      params.add(sklaid);
      if (sklaid_veznog_skladista != 0)
      {
        params.add(sklaid_veznog_skladista);
      }
      params.add(datumOd);
      params.add(datumDo);
      params.add(sklaid);
      params.add(sklaid);
      params.add(sklaid);
      params.add(sklaid);
      params.add(sklaid);
      params.add(dok);
      // P.SKLAID and P.KOMTID markers of the receipts join, present only with the checkbox and a
      // komitent.
      if(checkPrethodneNabavke.isSelected() && komitent != 0)
      {
        params.add(sklaid);
        params.add(komtid);
      }
      if(grupaDo != 0)
      {
        params.add(new Integer(grupaOd));
        params.add(new Integer(grupaDo));
      }
      if(podgrupaid != 0)
        params.add(podgrupaid);
      if(komitent_proizvodzac != 0)
        params.add(komtid_proizvodzac);
      if(oznaka != null )
        params.add(oznaka);
      if(fab_broj != null)
        params.add(fab_broj);
      
      // Rows come from nomen for every article, and stock per store is read with correlated
      // subqueries, so articles without a lager row still appear.
      sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"
          +(radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
          +"T.NAZIV,T.FAB_BROJ,T.JM,T."+cenaw.replace(".", "_")+","
          +(!(Dodatak.im_computers() || Dodatak.media_group()) ? (" T.LAGER, "+(sklaid2 != 0 ? "T.LAGER2,": "")) : selectT)
          +"T.IZLAZ,T.NARUDZBA,"
          +"T.SIFRAK,T.KOMT_NAZ,T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"
          +"T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA"
          +" FROM (SELECT @b:=0)b, "
          +"(SELECT DISTINCT N.SIFRA,"
          +(radioKatBroj.isSelected() ? " N.KATBROJ AS KAT_BROJ," : "N.BAR_KOD,")
          +" N.NAZIV, N.FAB_BROJ,"
          +"((IF(KO.PDV = 'D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI,"
          +"ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS, N.JM, "
          +(!(Dodatak.im_computers() || Dodatak.media_group()) ? 
              ("(SELECT (L1.KOLUL - L1.KOLIZ) FROM lager AS L1 WHERE L1.SKLAID = ? AND L1.NOMENID = N.ID) AS LAGER, "
                  +(sklaid2 != 0 ? (" (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ? AND L2.NOMENID = N.ID) AS LAGER2, ") : "")) 
              : sub_select)
          +"(SELECT SUM(KOL) FROM promets WHERE NOMENID = N.ID AND PROMETID IN (SELECT id FROM promet WHERE SKLAID = ? AND "
          + (sklaid_veznog_skladista != 0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR') ")
          + " AND DPO BETWEEN ? and ?)) IZLAZ,"
          +"(select sum(kol) from promets where nomenid=N.ID and prometid in (select id from promet where sklaid=S.ID and vrprom in ('IZ','GR'))) as UK_PROD,"
          +"COALESCE(NAR.NARUDZBA, 0) AS NARUDZBA,"
          +" "+opcCena+" AS "+cenaw.replace(".", "_")+","
          +" (KO.SIFRA)SIFRAK, COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,(SELECT C.NABCENA FROM cenovnik AS C WHERE C.SKLAID = ? AND C.NOMENID = N.ID) AS NABCENA,"
          +opcCena+" LAGCENA"
          +" FROM nomen AS N "
          +" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
          +(radioProizvodjac.isSelected()?" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID ":" LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")
          +" LEFT OUTER JOIN skla AS S ON ?=S.ID"
          +" LEFT OUTER JOIN narudba AS NAR ON  ?=NAR.SKLAID and ?=NAR.DOK and  N.ID=NAR.NOMENID "
          +" LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
          +" LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "
          +(checkPrethodneNabavke.isSelected() && komitent != 0 ?
            "  INNER JOIN promets PS ON  N.ID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=? AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " 
            : "") 
          +" WHERE 1=1 "
          +" AND N.PROIZVOD <> 'U' "
          +(grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") 
          +(podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
          +(komitent_proizvodzac != 0 && radioProizvodjac.isSelected() ? "  AND N.SIFRAPRID = ? " : "")
          +(komitent_proizvodzac != 0 && radioDobavljac.isSelected() ? "  AND N.UVOZNIKID = ? " : "")
          +(oznaka != null ?  " and N.OZNAKA= ? " : "")
          +(fab_broj != null ?  " and N.FAB_BROJ  LIKE ? " : "")
          +" ORDER BY K.SIFRA,"+orderBy
          +" LIMIT 18446744073709551615)T ORDER BY RBR";
    }
    
    // The single index passed depends on the mode: standard mode passes 13 with a second store and
    // 12 without, city mode passes 10 or 9, and multi-store with three stores passes 11.
    pom_kartica_mreza = DataCollector.vratiKursorZa(sql, params, new Integer[] { (!(Dodatak.media_group() || Dodatak.im_computers())) ? (Dodatak.city() ? (sklaid2 != 0 ? 10 : 9) : (sklaid2 != 0 ? 13 : 12)) : (8+idSvihSkladistas.length) });
    // Refreshes the lower grid for the store and document just resolved.
    onShow();

    report = aReport;
    // The report title is looked up from the report and action name and also placed in paramsMap
    // for the report.
    naslov = Procedure.vratiNaslovReporta(report, aName);
    paramsMap.put("izv_naslov", naslov);
    // Column setup for the new model runs before the base print flow.
    configureTable();
    super.printPressed(aControl, aName, aReport);

  }

  private static String aliasLagera(String sifra)
  {
    // Wraps the code in backticks after doubling any backtick inside it: code 7 gives `LAG7`, and
    // a code containing a backtick gets that backtick doubled.
    return "`LAG" + sifra.replace("`", "``") + "`";
  }

  @Override
  public boolean unosIspravanDo(Component aControl)
  {
    // Checks run in form order, and each "aControl == field" return stops at the field being left,
    // so leaving a field validates only the fields before it; any control not listed runs every
    // check.
    if (aControl == txtSifras)
      return true;
    // Reads every field first, so all checks below see current input.
    saEkrana();
    if(!Dodatak.im_computers() && !Dodatak.media_group())
    {
      if (sifras == 0)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
        SwingUtil.setFocusTo(txtSifras, true);
        return false;
      }
      // An empty name field means the NazivPoKljucuListener lookup found no store for the code.
      if (txtSifrasNatpis.getText().length() == 0)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna.");
        SwingUtil.setFocusTo(txtSifras, true);
        return false;
      }
      if (aControl == txtSifras2)
        return true;
      // A second store is optional, but a code with no name found is rejected.
      if (sifras2 != 0 && txtSifrasNatpis2.getText().length() == 0)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Šifra drugog skladista je neispravna.");
        SwingUtil.setFocusTo(txtSifras, true);
        return false;
      }
    } else
    {
      if(sifras1.trim().length() == 0)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
        SwingUtil.setFocusTo(txtSifras, true);
        return false;       
      }
    }
    if (aControl == txtGrupaOd)
      return true;
    if (aControl == txtGrupaDo)
    {
      // An empty upper bound copies the lower one: Od 12 and an empty Do become Do 12, so the
      // range is BETWEEN 12 AND 12. With Do still empty, grupaDo stays 0 and the queries add no
      // group filter.
      if (grupaDo == 0)
        txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? grupaOd+"" : "");
      return true;
    }
    if (aControl == txtPodgrupa)
      return true;
    if (podgrupa.trim().length() > 0 & txtPodgrupaNatpis.getText().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifra proizvođača je neispravna.");
      SwingUtil.setFocusTo(txtPodgrupa, true);
      return false;
    }
    super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    // Sets sklaid from the main store, or from the first code in multi-store mode, before the
    // document lookups below use it.
    super.dodajUslov("SIFRA", (Dodatak.im_computers() || Dodatak.media_group()) ? sifras1.split(",", -1)[0].trim() : sifras);
    CursorTableModel rs = readTab("skla");
    this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    if (aControl == txtKomitent)
      return true;
    if (komitent > 0 && txtKomitentNatpis.getText().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
      SwingUtil.setFocusTo(txtKomitent, true);
      return false;
    }
    if (Opcije.komtpred)
    {
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    super.dodajUslov("SIFRA", komitent);
    CursorTableModel rskomt = readTab("komt");
    // Resolved here because upis writes komtid, and printPressed overwrites it from the same code.
    komtid = !rskomt.isEmpty() ? rskomt.getIntAtCol("ID") : 0;
    
    if (aControl == txtKomitent_proizvodzac)
      return true;
    if (komitent_proizvodzac > 0 && txtKomitent_proizvodzac_Natpis.getText().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifra proizvođača je neispravna.");
      SwingUtil.setFocusTo(txtKomitent, true);
      return false;
    }
    if (Opcije.komtpred)
    {
      super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    super.dodajUslov("SIFRA", komitent_proizvodzac);
    CursorTableModel komtrs = readTab("komt");
    komtid_proizvodzac = !komtrs.isEmpty() ? komtrs.getIntAtCol("ID") : 0;
    if (aControl == txtDok)
    { //PRONALAZENJE PRVOG SLOBODNOG BROJA DOKUMENTA
      ArrayList<Object> paramsDok = new ArrayList<>();
      paramsDok.add(sklaid);
      // Leaving the document field fills it with the first free DOK number in narudba for this
      // store.
      PrviSlobodanBrojListener.pronadji(txtDok, "narudba", "DOK", " where  SKLAID=?  ", paramsDok);
      return true;
    }
    // Document number 0 is rejected, since narudba rows are keyed by DOK.
    if (dok == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodan!");
      SwingUtil.setFocusTo(txtDok, true);
      return false;

    }
    if (aControl == txtDatum)
    {
      if (Opcije.viseGodina)
      {
        super.dodajUslov("GODINA", godina);
      }
      super.dodajUslov("SKLAID", sklaid);
      super.dodajUslov("DOK", dok);
      CursorTableModel narudbars = readTab("narudba");
      // Reads DATUM of the existing document into datum, then writes today's date into the field;
      // the next saEkrana call replaces datum with the parsed field text.
      datum = !narudbars.isEmpty() ? narudbars.getDateAtCol("DATUM") : null;
      txtDatum.setText(Util.formatDate(new Date()));
      return true;
    }
    if (datum == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum narudžbe.");
      SwingUtil.setFocusTo(txtDatum, true);
      return false;
    }
    if (aControl == txtDatumOd)
      return true;
    if (datumOd == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;

    }
    if (aControl == txtDatumDo)
      return true;
    if (datumDo == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;

    }
    // Equal dates pass, giving a one-day range for IZLAZ.
    if (datumOd.after(datumDo))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    // The remaining fields have no checks, so any value passes.
    if (aControl == txtZastupnickiProgram)
    {
      return true;
    }
    if (aControl == txtOznaka)
    {
      return true;
    }
    if (aControl == txtOznakaLekNelek)
    {
      return true;
    }
    return true;
  }

  @Override
  public void onShow()
  {
    // Parameters follow the markers: NAR.SKLAID, NAR.GODINA only with Opcije.viseGodina, then
    // NAR.DOK.
    ArrayList<Object> paramsNar = new ArrayList<>();
    paramsNar.add(sklaid); 
    if(Opcije.viseGodina)
    {
      paramsNar.add(godina);
    }
    paramsNar.add(dok); 
    // VRIJEDNOST is NARUDZBA times CENA rounded to 2 places: 3 at 2.499 gives 7.50. BAR_KOD falls
    // back from nomen to a bar_kod row of type 'B' and then to empty. The FAB_BROJ column holds
    // KATBROJ when the catalog option is selected, and GROUP BY N.ID keeps one row per article
    // when several bar_kod rows match.
    String SQL_LIST_NAR
      = "Select N.SIFRA,N.NAZIV,NAR.NARUDZBA,N.JM,"
      +(radioKatBroj.isSelected() ? "N.KATBROJ" : "N.FAB_BROJ")+" FAB_BROJ,NAR.CENA,ROUND(NAR.NARUDZBA*NAR.CENA,2)VRIJEDNOST,COALESCE(N.BAR_KOD, COALESCE(B.KOD, '')) AS BAR_KOD FROM narudba NAR "
      +"LEFT OUTER JOIN nomen N ON NAR.NOMENID=N.ID "
      + "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID AND B.VRSTA = 'B' "
      +"WHERE NAR.SKLAID=? "
      + (Opcije.viseGodina ? "AND NAR.GODINA=? " : "")
      +"AND NAR.DOK=? "
      + "GROUP BY N.ID "
      +(Dodatak.msprom() ? (radioSifra.isSelected() ? " ORDER BY N.SIFRA " : " ORDER BY N.NAZIV") : "");
    pom_kartica = DataCollector.vratiKursorZa(SQL_LIST_NAR, paramsNar);

    configureTable1();

    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "VRIJEDNOST" });

    // The total is the VRIJEDNOST entry of the map returned for the lower grid, rounded to 2
    // places and formatted.
    txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST").doubleValue(), 2)).trim());
  }

  @Override
  protected void configureTable1()
  {
    // Runs only for a model with columns; the lower grid shows SIFRA, NAZIV and NARUDZBA, and the
    // remaining columns get zero widths.
    if (pom_kartica.getColumnCount() != 0)
    {
      tblSpisak1.setModel(pom_kartica);
      tblSpisak1.setRowHeight((int) (25 * Procedure.fh));

      SwingUtil.setColumn(tblSpisak1, "SIFRA", 3, 10, 100);
      SwingUtil.setColumn(tblSpisak1, "NAZIV", 10, 20, 150);
	  
      SwingUtil.setColumn(tblSpisak1, "NARUDZBA", 40, 60, 80);
      SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", 0, 0, 0);
      
      SwingUtil.setColumn(tblSpisak1, "BAR_KOD", 0, 0, 0);

      SwingUtil.setColumn(tblSpisak1, "JM", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak1, "CENA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak1, "VRIJEDNOST", 0, 0, 0);

    }
  }

}
