/*
 * Keeps the rows of the pdvoslobodjenja table (key SIFRA plus KLJUC, NAZIV, KATEGORIJA and TEKST)
 * through an inherited register-frame form, with a list of all rows underneath. The fields sifra
 * through tekst hold the state shared between screen and database: saEkrana fills them from the
 * text fields, citanje fills them from the read row, and naEkran and upis use them. Focus
 * listeners on the fields and the overridden hooks (unosIspravanDo, citanje, upis, brisanje,
 * deletePressed) connect the form to the inherited frame. Reads, inserts and deletes first queue
 * conditions and values with dodajUslov and dodajUpis, then call readTab, insertTab or deleteTab.
 * After each successful action the list is requeried and the form is cleared.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PdvOslobodjenje extends RegistarFrame {
  //<editor-fold defaultstate="collapsed" desc="atributi">
  private static final long serialVersionUID = -4255821557716224068L;

  /**
   * There is no WHERE clause and no parameter, so the list always shows every row, ordered by
   * code.
   */
  private static final String SQL_LIST = "SELECT O.SIFRA AS SIFRA, O.KLJUC AS KLJUC, O.NAZIV AS NAZIV, O.KATEGORIJA AS KATEGORIJA, O.TEKST AS TEKST " +
      " FROM pdvoslobodjenja AS O " +
      " ORDER BY O.SIFRA ";

  // izabrani dokument
  private int sifra = 0;
  /**
   * These start empty and are replaced either from the screen by saEkrana or from the database by
   * citanje.
   */
  private String kljuc = "";
  private String naziv = "";
  private String kategorija = "";
  private String tekst = "";

  //editori polja
  private JTextField txtSifra;
  /**
   * This field is read-only and sits next to the code; it is given to PrviSlobodanBrojListener
   * together with the table and key column names.
   */
  private JTextField txtSlobodnaSifra;
  private JTextField txtKljuc;
  private JTextField txtNaziv;
  private JTextField txtKategorija;
  private JTextArea txtTekst;

  //modeli tabela
  private DBTableModel mdlSpisak;
  //</editor-fold>


  public PdvOslobodjenje(Application aApp) {
    super(aApp);
    setTitle("PDV Oslobođenja");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
    SwingUtil.setFocusTo(txtSifra, true);
  }


  /** inicijalizuje kontrole/komponente */
  @Override
  protected void initComponents() {

    txtSifra = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
    txtSifra.setDocument(new NumberDocument(11));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));


    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
    // The code field carries three listeners: input checking, the first-free-number lookup on
    // pdvoslobodjenja.SIFRA, and a key listener for browsing existing rows.
    txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "pdvoslobodjenja", "SIFRA", potvrda));
    txtSifra.addKeyListener(KeyListeners.browsePdvOslobodjenja(txtSifra, application));


    txtKljuc = SwingUtil.createSelectAllTextField(250, true);
    txtKljuc.setDocument(new StringDocument(100));
    txtKljuc.addFocusListener(new ProveraUnosaListener(this));
    // onItemSelect also calls this listener class directly on txtKljuc when a table row is picked
    // outside edit mode.
    txtKljuc.addFocusListener(new SviPodaciZaSifruListener(this));

    txtNaziv = SwingUtil.createSelectAllTextField(250, true);
    txtNaziv.setDocument(new StringDocument(100));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));

    txtKategorija = SwingUtil.createSelectAllTextField(250, true);
    txtKategorija.setDocument(new StringDocument(100));
    txtKategorija.addFocusListener(new ProveraUnosaListener(this));

    txtTekst = SwingUtil.createTextArea();
    txtTekst.addFocusListener(new ProveraUnosaListener(this));
    // A JTextArea consumes Tab, so the user leaves it with Ctrl+Tab, as the label says, and focus
    // goes to the first component of the inherited button panel.
    txtTekst.setNextFocusableComponent(pnlButtons.getComponent(0));
  }


  /** postavlja komponente */
  @Override
  protected void layoutComponents(Container aContainer) {
    // The single-column grid stacks each flow row vertically; one flow row is left empty as a
    // spacer.
    JPanel content = createGridPane(0, 1);
    JPanel border = createBorderPane();
    JPanel row = createFlowPane();

    row.add(SwingUtil.createJLabel("Šifra:", 100));
    row.add(txtSifra);
    row.add(txtSlobodnaSifra);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ključ:", 100));
    row.add(txtKljuc);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv:", 100));
    row.add(txtNaziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Kategorija:", 100));
    row.add(txtKategorija);
    content.add(row);

    row = createFlowPane();
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Tekst (Ctrl+tab za dalje)", 100));
    content.add(row);
    border.add(content, BorderLayout.NORTH);

    row = createFlowPane();
    row.add(SwingUtil.areaInScrollPane(txtTekst, 500, 70));
    content.add(row);
    // The text-area row was already added to content, but a Swing component has only one parent,
    // so this add moves it into the CENTER area.
    border.add(row, BorderLayout.CENTER);

    aContainer.add(border);
  }


  // kada se proc-e do prikaza
  @Override
  public void onShow() {
    ArrayList<Object> params = new ArrayList<>();
    params.add(sifra);
    // This reruns the full-list query every time, and saEkrana and citanje both end here, so every
    // validation pass and every read refreshes the table.
    mdlSpisak.setQuery(SQL_LIST, null);
    configureTable();
  }


  // konfigurise tabelu
  @Override
  protected void configureTable() {
    // If the model has no columns yet, setColumn has nothing to match, so configuration is
    // skipped.
    if (mdlSpisak.getColumnCount() == 0) {
      return;
    }
    // The column names must match the aliases in SQL_LIST.
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 50, 60, 80);
    SwingUtil.setColumn(tblSpisak, "KLJUC", "Ključ", 200, 220, 250);
    SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 120, 150, 180);
    SwingUtil.setColumn(tblSpisak, "KATEGORIJA", "Kategorija", 120, 150, 180);
    SwingUtil.setColumn(tblSpisak, "TEKST", "Tekst", 120, 150, 180);
    super.configureTable();
  }


  // preuzima podatke sa ekrana
  @Override
  public void saEkrana() {
    // Empty or non-numeric input such as "abc" becomes 0, which unosIspravanDo then rejects as a
    // missing code.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    kljuc = txtKljuc.getText().trim();
    naziv = txtNaziv.getText().trim();
    kategorija = txtKategorija.getText().trim();
    tekst = txtTekst.getText().trim();
    onShow();
  }


  // postavlja podatke na ekran
  public void naEkran() {
    // The code is written only for a found row, so a code typed for a new row stays in place while
    // the other fields are cleared.
    if (slogPronadjen) {
      txtSifra.setText(String.valueOf(sifra));
    }
    txtKljuc.setText(slogPronadjen ? kljuc : "");
    txtNaziv.setText(slogPronadjen ? naziv : "");
    txtKategorija.setText(slogPronadjen ? kategorija : "");
    txtTekst.setText(slogPronadjen ? tekst : "");
  }


  /** validacija unosa */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    // Checks are progressive: only rules for fields before aControl apply, so leaving the code
    // field always passes. Leaving txtKljuc with code 5 and an empty name passes, but leaving
    // txtKategorija with an empty name fails and moves focus back to txtNaziv.
    if (aControl == txtSifra) return true;

    //sif je podatak koji je obavezno proveriti
    saEkrana();
    if (sifra == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }

    if (aControl == txtKljuc) return true;

    if (aControl == txtNaziv) return true;

    if (naziv.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
      SwingUtil.setFocusTo(txtNaziv, true);
      return false;
    }

    if (aControl == txtKategorija) return true;
    if (aControl == txtTekst) return true;
    return true;
  }


  // citanje sloga iz baze
  @Override
  public boolean citanje() {
    saEkrana();
    // The SIFRA condition must be queued before readTab, which consumes it.
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("pdvoslobodjenja");
    // An empty result marks the code as new, and the value fields are reset to "" so that naEkran
    // clears them.
    slogPronadjen = !rs.isEmpty();
    kljuc = slogPronadjen ? rs.getStringAtCol("KLJUC") : "";
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    kategorija = slogPronadjen ? rs.getStringAtCol("KATEGORIJA") : "";
    tekst = slogPronadjen ? rs.getStringAtCol("TEKST") : "";
    onShow();
    return slogPronadjen;
  }


  // upis novog sloga
  public boolean upis() {
    // The stored values come from the last saEkrana; SIFRA goes in through dodajUslov, not
    // dodajUpis.
    dodajUslov("SIFRA", sifra);
    dodajUpis("KLJUC", kljuc);
    dodajUpis("NAZIV", naziv);
    dodajUpis("KATEGORIJA", kategorija);
    dodajUpis("TEKST", tekst);
    return insertTab("pdvoslobodjenja");
  }


  // brisanje postojeceg sloga
  public boolean brisanje() {
    dodajUslov("SIFRA", sifra);
    return deleteTab("pdvoslobodjenja");
  }


  @Override
  public void posleUspeleAkcije() {
    // Requerying shows the inserted or deleted row. Setting slogPronadjen to false makes naEkran
    // blank every field except the code text.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }


  // odabir sloga u tabeli
  public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
    // Column 0 is SIFRA, following the column order in SQL_LIST.
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode) SwingUtil.setFocusTo(txtKljuc, true);
    else SviPodaciZaSifruListener.odreagujZa(txtKljuc);
  }


  // za brisanje
  @Override
  public void deletePressed(Component aControl) {
    // The row is read again by the code in the field, so the confirmation text and the delete
    // refer to the stored row; if no row is found, nothing happens.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + sifra + "\"");
    if (!potvrda) return;
    super.deletePressed(aControl);
  }

}
