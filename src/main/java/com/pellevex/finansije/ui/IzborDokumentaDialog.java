/*
 * Enters one accounting document of a given type and posts it to the ledger. The header holds the
 * invoice number, dates, partner, month, org and work units and, depending on Opcije.verzija, a
 * PDV or POPDV code; below it sit up to sixteen amount fields whose captions and formulas come
 * from the dok row for the document type. Focusing an amount field evaluates its formula in the
 * database from the amounts before it. On confirm, by button or F2, okPressed copies the screen
 * into fields (saEkrana), validates them (kontrola) and inserts a dokumenti row. kontrolaDokumenta
 * then checks that the vezadok posting scheme gives equal debit and credit totals; if it does, one
 * nal line is written per scheme row with a nonzero amount and the document is marked as posted.
 * If the check fails, the inserted row is deleted and okPressed returns before super.okPressed is
 * reached.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Values move one way, from the text fields into the plain fields through saEkrana; okPressed and
 * kontrolaDokumenta read only the plain fields, so any path that reads them must call saEkrana
 * first.
 */
public class IzborDokumentaDialog extends OsnovaDialog {
  private JTextField txtVrsta;
  private JTextField txtVrstaNatpis;
  private JTextField txtNalog;
  private JTextField txtRacun;
  private JTextField txtDatn;
  private JTextField txtDatd;
  private JTextField txtDatumR;
  private JTextField txtValuta;
  private JTextField txtMesec;
  private JTextField txtMesecNatpis;
  private JTextField txtOpis;
  private JTextField txtPdv_dod;
  private JTextField txtPdv_dodNatpis;
  private JTextField txtKomt;
  private JTextField txtKomtNatpis;
  private JTextField txtOrg;
  private JTextField txtRj;
  private JTextField txtOrgNatpis;
  private JTextField txtRjNatpis;
  private JTextField txtIznos1;
  private JTextField txtIznos2;
  private JTextField txtIznos3;
  private JTextField txtIznos4;
  private JTextField txtIznos5;
  private JTextField txtIznos6;
  private JTextField txtIznos7;
  private JTextField txtIznos8;
  private JTextField txtIznos9;
  private JTextField txtIznos10;
  private JTextField txtIznos11;
  private JTextField txtIznos12;
  private JTextField txtIznos13;
  private JTextField txtIznos14;
  private JTextField txtIznos15;
  private JTextField txtIznos16;
  JLabel lblIznos1;
  JLabel lblIznos2;
  JLabel lblIznos3;
  JLabel lblIznos4;
  JLabel lblIznos5;
  JLabel lblIznos6;
  JLabel lblIznos7;
  JLabel lblIznos8;
  JLabel lblIznos9;
  JLabel lblIznos10;
  JLabel lblIznos11;
  JLabel lblIznos12;
  JLabel lblIznos13;
  JLabel lblIznos14;
  JLabel lblIznos15;
  JLabel lblIznos16;
  JLabel lblFormule;

  /**
   * Application handed to the KeyListeners browse helpers in the constructor; nothing else here
   * uses it.
   */
  private Application app;
 
  /**
   * Document type and the per-type running number; rbr stays 0 until okPressed computes it, and
   * izabraniDokument returns it.
   */
  private int vrsta = 0;
  private int rbr = 0;
  /**
   * datn comes from the constructor and is never re-read from the screen; the other three dates
   * are parsed by saEkrana and are null when their field is empty.
   */
  private Date datn = null;
  private Date datd = null;
  private Date datumr = null;
  private Date valuta = null;

  /**
   * Codes typed by the user; okPressed turns komt, org, rj and mesec into their table IDs before
   * writing. 0 means nothing was entered, and kontrola then skips the check for that code.
   */
  private int mesec = 0;
  private String opis = "";
  private String pdv_dod = "";
  private int komt = 0;
  private int org = 0;
  private int rj = 0;
  private String racun = "";

  /**
   * Parsed amounts; an empty or unparseable field becomes 0 through strToDoubleDef. gotFocus
   * pastes them as text into later formulas, and okPressed writes them into IZNOS1..IZNOS16.
   */
  private double iznos1 = 0;
  private double iznos2 = 0;
  private double iznos3 = 0;
  private double iznos4 = 0;
  private double iznos5 = 0;
  private double iznos6 = 0;
  private double iznos7 = 0;
  private double iznos8 = 0;
  private double iznos9 = 0;
  private double iznos10 = 0;
  private double iznos11 = 0;
  private double iznos12 = 0;
  private double iznos13 = 0;
  private double iznos14 = 0;
  private double iznos15 = 0;
  private double iznos16 = 0;

  /**
   * Formula texts from the dok columns FORMULA1..FORMULA16, or "" when the type has no dok row. An
   * empty formula leaves its amount field for manual entry.
   */
  private String formmula1 = "";
  private String formmula2 = "";
  private String formmula3 = "";
  private String formmula4 = "";
  private String formmula5 = "";
  private String formmula6 = "";
  private String formmula7 = "";
  private String formmula8 = "";
  private String formmula9 = "";
  private String formmula10 = "";
  private String formmula11 = "";
  private String formmula12 = "";
  private String formmula13 = "";
  private String formmula14 = "";
  private String formmula15 = "";
  private String formmula16 = "";

  /**
   * UFIF value of the dok row for this type ("" if there is none); kontrola reads it to decide
   * which dates and codes are required.
   */
  private String ufif = "";
  /**
   * Company year, added as a GODINA condition on nal lookups and inserts only when
   * Opcije.viseGodina is set.
   */
  private int godina = 0;

  private static final long serialVersionUID = 298495479654150852L;

  /**
   * The caller supplies the type, its caption, the order number and the order date; this
   * constructor fills the read-only header and configures the amount fields from the dok row.
   */
  public IzborDokumentaDialog(Frame owner, Application aApp,
                              int aVrsta, String aVrstaNatpis, int aNalog, Date aDatn)
                                                throws HeadlessException {
    super(owner, false);
    this.setTitle(" Unos dokumenta");
    // The text fields are used from here on, so they must already have been created by
    // initComponents (called from createDialogArea) when the superclass constructor returns.
    godina=Procedure.godina_preduzeca;
    datn = aDatn;
    // Date.getMonth is zero-based, so a March order date gives 2 + 1 = 3 as the default month
    // code.
    mesec=datn.getMonth()+1;
    txtMesec.setText(mesec+"");
    txtVrsta.setText(aVrsta+"");
    txtVrstaNatpis.setText(aVrstaNatpis);
    txtNalog.setText(aNalog + "");
    txtDatn.setText(String.valueOf(Util.formatDate(datn)));

    app = aApp;
    // For version "S" the PDV field gets the obr_popdv browse listener here; initComponents has
    // already given it a five-character document and a name lookup.
    if (Opcije.verzija.equalsIgnoreCase("S"))
    txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, app));
    txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, app));
    txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, app));
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, app));
    txtRj.addKeyListener(KeyListeners.browseRJBez(txtRj, app));
    // Selects the dok row whose VRSTAD equals the document type; an empty result leaves every
    // caption and formula blank and hides all sixteen amount fields.
    UnosFrame.dodajUslov("VRSTAD",txtVrsta.getText());
    CursorTableModel rs = UnosFrame.readTab("dok");
    // Computed once so the sixteen caption, formula and focus lines below all share the same found
    // or not-found decision.
    boolean slogPronadjen=(!rs.isEmpty());
    ufif=(!rs.isEmpty())?rs.getStringAtCol("UFIF"):"";
    // The colon appended here is why gotFocus later strips ":" when it substitutes captions into
    // the formula shown to the user.
    lblIznos1.setText(slogPronadjen?(rs.getStringAtCol("IZNOS1")+":"):"");
    lblIznos2.setText(slogPronadjen?(rs.getStringAtCol("IZNOS2")+":"):"");
    lblIznos3.setText(slogPronadjen?(rs.getStringAtCol("IZNOS3")+":"):"");
    lblIznos4.setText(slogPronadjen?(rs.getStringAtCol("IZNOS4")+":"):"");
    lblIznos5.setText(slogPronadjen?(rs.getStringAtCol("IZNOS5")+":"):"");
    lblIznos6.setText(slogPronadjen?(rs.getStringAtCol("IZNOS6")+":"):"");
    lblIznos7.setText(slogPronadjen?(rs.getStringAtCol("IZNOS7")+":"):"");
    lblIznos8.setText(slogPronadjen?(rs.getStringAtCol("IZNOS8")+":"):"");
    lblIznos9.setText(slogPronadjen?(rs.getStringAtCol("IZNOS9")+":"):"");
    lblIznos10.setText(slogPronadjen?(rs.getStringAtCol("IZNOS10")+":"):"");
    lblIznos11.setText(slogPronadjen?(rs.getStringAtCol("IZNOS11")+":"):"");
    lblIznos12.setText(slogPronadjen?(rs.getStringAtCol("IZNOS12")+":"):"");
    lblIznos13.setText(slogPronadjen?(rs.getStringAtCol("IZNOS13")+":"):"");
    lblIznos14.setText(slogPronadjen?(rs.getStringAtCol("IZNOS14")+":"):"");
    lblIznos15.setText(slogPronadjen?(rs.getStringAtCol("IZNOS15")+":"):"");
    lblIznos16.setText(slogPronadjen?(rs.getStringAtCol("IZNOS16")+":"):"");
    // Each formula text is kept as read; gotFocus substitutes amounts into it only at focus time.
    formmula1=slogPronadjen?rs.getStringAtCol("FORMULA1"):"";
    formmula2=slogPronadjen?rs.getStringAtCol("FORMULA2"):"";
    formmula3=slogPronadjen?rs.getStringAtCol("FORMULA3"):"";
    formmula4=slogPronadjen?rs.getStringAtCol("FORMULA4"):"";
    formmula5=slogPronadjen?rs.getStringAtCol("FORMULA5"):"";
    formmula6=slogPronadjen?rs.getStringAtCol("FORMULA6"):"";
    formmula7=slogPronadjen?rs.getStringAtCol("FORMULA7"):"";
    formmula8=slogPronadjen?rs.getStringAtCol("FORMULA8"):"";
    formmula9=slogPronadjen?rs.getStringAtCol("FORMULA9"):"";
    formmula10=slogPronadjen?rs.getStringAtCol("FORMULA10"):"";
    formmula11=slogPronadjen?rs.getStringAtCol("FORMULA11"):"";
    formmula12=slogPronadjen?rs.getStringAtCol("FORMULA12"):"";
    formmula13=slogPronadjen?rs.getStringAtCol("FORMULA13"):"";
    formmula14=slogPronadjen?rs.getStringAtCol("FORMULA14"):"";
    formmula15=slogPronadjen?rs.getStringAtCol("FORMULA15"):"";
    formmula16=slogPronadjen?rs.getStringAtCol("FORMULA16"):"";
    // An amount field can take focus only when its dok caption is non-blank. This overrides the
    // setFocusable(true) from initComponents, so keyboard traversal skips unused amounts.
    txtIznos1.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS1").trim().length()>0);
    txtIznos2.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS2").trim().length()>0);
    txtIznos3.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS3").trim().length()>0);
    txtIznos4.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS4").trim().length()>0);
    txtIznos5.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS5").trim().length()>0);
    txtIznos6.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS6").trim().length()>0);
    txtIznos7.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS7").trim().length()>0);
    txtIznos8.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS8").trim().length()>0);
    txtIznos9.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS9").trim().length()>0);
    txtIznos10.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS10").trim().length()>0);
    txtIznos11.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS11").trim().length()>0);
    txtIznos12.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS12").trim().length()>0);
    txtIznos13.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS13").trim().length()>0);
    txtIznos14.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS14").trim().length()>0);
    txtIznos15.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS15").trim().length()>0);
    txtIznos16.setFocusable(slogPronadjen&&rs.getStringAtCol("IZNOS16").trim().length()>0);
    // Visibility follows the focus flag just set, so the field and its caption are hidden or shown
    // together; the lines below do the same for the captions.
    txtIznos1.setVisible(txtIznos1.isFocusable());
    txtIznos2.setVisible(txtIznos2.isFocusable());
    txtIznos3.setVisible(txtIznos3.isFocusable());
    txtIznos4.setVisible(txtIznos4.isFocusable());
    txtIznos5.setVisible(txtIznos5.isFocusable());
    txtIznos6.setVisible(txtIznos6.isFocusable());
    txtIznos7.setVisible(txtIznos7.isFocusable());
    txtIznos8.setVisible(txtIznos8.isFocusable());
    txtIznos9.setVisible(txtIznos9.isFocusable());
    txtIznos10.setVisible(txtIznos10.isFocusable());
    txtIznos11.setVisible(txtIznos11.isFocusable());
    txtIznos12.setVisible(txtIznos12.isFocusable());
    txtIznos13.setVisible(txtIznos13.isFocusable());
    txtIznos14.setVisible(txtIznos14.isFocusable());
    txtIznos15.setVisible(txtIznos15.isFocusable());
    txtIznos16.setVisible(txtIznos16.isFocusable());
    lblIznos1.setVisible(txtIznos1.isFocusable());
    lblIznos2.setVisible(txtIznos2.isFocusable());
    lblIznos3.setVisible(txtIznos3.isFocusable());
    lblIznos4.setVisible(txtIznos4.isFocusable());
    lblIznos5.setVisible(txtIznos5.isFocusable());
    lblIznos6.setVisible(txtIznos6.isFocusable());
    lblIznos7.setVisible(txtIznos7.isFocusable());
    lblIznos8.setVisible(txtIznos8.isFocusable());
    lblIznos9.setVisible(txtIznos9.isFocusable());
    lblIznos10.setVisible(txtIznos10.isFocusable());
    lblIznos11.setVisible(txtIznos11.isFocusable());
    lblIznos12.setVisible(txtIznos12.isFocusable());
    lblIznos13.setVisible(txtIznos13.isFocusable());
    lblIznos14.setVisible(txtIznos14.isFocusable());
    lblIznos15.setVisible(txtIznos15.isFocusable());
    lblIznos16.setVisible(txtIznos16.isFocusable());

    // Sizes the dialog only after hiding the unused amount rows, so the hidden rows take no space.
    pack();
  }

  /**
   * Builds the fields before laying them out: layoutComponents adds the components that
   * initComponents creates, so swapping the two calls would add null components.
   */
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    // With the preferred size reset to null, Swing computes it from the contents instead of a
    // fixed value.
    panel.setPreferredSize(null);
    // Ukljucuje traverzal kursorom.
    PelleVex.setPelleVexTraversal(panel, true);
    return panel;
  }

  /**
   * Creates every input once. Most editable fields get a document limiting length or format and
   * the shared F2 listener; lookup fields also get a listener that fills the caption field beside
   * them.
   */
  private void initComponents() {
    // Listener za okPressed na F2.
    KeyListener pozoviOkPressed = new KeyListener() {
    // F2 runs the same path as the Nastavi button, from any field that carries this listener.
    public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_F2) okPressed();
    }

      public void keyReleased(KeyEvent e) {
      }

      public void keyTyped(KeyEvent e) {

      }

    };
    // Prati fokus da bi prikazao i izracunao formulu za iznos.
    FocusAdapter pratilacFokusa = new FocusAdapter() {
      // Every focus gain on an amount field goes to gotFocus with the field itself, so formula
      // evaluation happens when a field is entered, not when it is left.
      public void focusGained(FocusEvent aEvent) {
        gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
        super.focusGained(aEvent);
      }
      // Nothing extra is done on focus loss; values are read again only by the next saEkrana call.
      public void focusLost(FocusEvent aEvent) {
        super.focusLost(aEvent);
      }
    };


    // Header fields filled by the constructor, which the user cannot edit.
    txtVrsta = SwingUtil.createReadOnlyTextField(80, Color.black, 16);
    txtVrstaNatpis = SwingUtil.createReadOnlyTextField(313, Color.black, 16);
    txtNalog = SwingUtil.createReadOnlyTextField(50, Color.black, 16);
    txtDatn = SwingUtil.createReadOnlyTextField(80, Color.black, 16);
    // Free-text fields cap input at 30 characters through StringDocument(30); the date fields use
    // DateDocument.
    txtRacun = SwingUtil.createSelectAllTextField(120, true, SwingConstants.LEFT, 16);
    txtRacun.setDocument(new StringDocument(30));
    txtRacun.addKeyListener(pozoviOkPressed);
    txtDatd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.LEFT, 16);
    txtDatd.setDocument(new DateDocument());
    txtDatd.addKeyListener(pozoviOkPressed);
    txtDatumR = SwingUtil.createSelectAllTextField(80, true, SwingConstants.LEFT, 16);
    txtDatumR.setDocument(new DateDocument());
    txtDatumR.addKeyListener(pozoviOkPressed);

    txtValuta = SwingUtil.createSelectAllTextField(80, true, SwingConstants.LEFT, 16);
    txtValuta.setDocument(new DateDocument());
    txtValuta.addKeyListener(pozoviOkPressed);

    txtOpis = SwingUtil.createSelectAllTextField(175, true, SwingConstants.LEFT, 16);
    txtOpis.setDocument(new StringDocument(30));
    txtOpis.addKeyListener(pozoviOkPressed);
    txtPdv_dod = SwingUtil.createSelectAllTextField(30, true, SwingConstants.LEFT, 16);

    // Whatever the version, the F2 listener ends up on txtPdv_dod exactly once: here when the
    // version is not "S", and in the "S" branch below otherwise.
    if (!Opcije.verzija.equalsIgnoreCase("S"))
    txtPdv_dod.addKeyListener(pozoviOkPressed);



    txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(313);
    // For version "B" the field accepts only one of the listed codes "1" to "10" or "X", matching
    // the hint kontrola shows when it is empty.
    if (Opcije.verzija.equalsIgnoreCase("B")) {
    txtPdv_dod.setDocument(new SelectOneDocument(new String[] {
    "1", "2", "3", "4", "5", "6","7", "8", "9", "10", "X"}, true));}
    // For version "S" the field holds a POPDV code of up to five characters; its name from
    // obr_popdv appears in txtPdv_dodNatpis, which kontrola checks to detect an unknown code.
    if (Opcije.verzija.equalsIgnoreCase("S")) {
    txtPdv_dod.setDocument(new StringDocument(5));
    txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
    txtPdv_dod.addKeyListener(pozoviOkPressed);
    PelleVex.setPelleVexTraversal(txtPdv_dod,false);}

    // Month, partner, org unit and work unit follow one pattern: a numeric code field, a read-only
    // caption filled from the named table by SIFRA/NAZIV, and traversal set to false on the code
    // field.
    txtMesec = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
    txtMesec.setDocument(new NumberDocument(6));
    txtMesec.addKeyListener(pozoviOkPressed);
    txtMesecNatpis= SwingUtil.createReadOnlyTextField(313, Color.black, 16);
    txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, 
    "MESEC", "SIFRA", "NAZIV"));
    // Unlike the panel, which createDialogArea enables, the lookup code fields get traversal
    // switched off.
    PelleVex.setPelleVexTraversal(txtMesec,false);
    txtKomt = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
    txtKomt.setDocument(new NumberDocument(11));
    txtKomt.addKeyListener(pozoviOkPressed);
    txtKomtNatpis= SwingUtil.createReadOnlyTextField(313, Color.black, 16);
    txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
    PelleVex.setPelleVexTraversal(txtKomt,false);
    txtOrg = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
    txtOrg.setDocument(new NumberDocument(6));
    txtOrg.addKeyListener(pozoviOkPressed);
    txtOrgNatpis= SwingUtil.createReadOnlyTextField(313, Color.black, 16);
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
    PelleVex.setPelleVexTraversal(txtOrg,false);
    txtRj = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
    txtRj.setDocument(new NumberDocument(6));
    txtRj.addKeyListener(pozoviOkPressed);
    txtRjNatpis= SwingUtil.createReadOnlyTextField(313);
    txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV"));
    PelleVex.setPelleVexTraversal(txtRj,false);
    // All sixteen amount fields take numbers through NumberDocument(10,2). Each also gets the F2
    // listener and the focus tracker that drives gotFocus.
    txtIznos1 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos1.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos1.setDocument(new NumberDocument(10,2));
    // This setting is provisional; the constructor later sets focus per field from the dok
    // captions.
    txtIznos1.setFocusable(true);
    txtIznos1.addKeyListener(pozoviOkPressed);
    txtIznos1.addFocusListener(pratilacFokusa);
    txtIznos2 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos2.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos2.setDocument(new NumberDocument(10,2));
    txtIznos2.setFocusable(true);
    txtIznos2.addKeyListener(pozoviOkPressed);
    txtIznos2.addFocusListener(pratilacFokusa);
    txtIznos3 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos3.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos3.setDocument(new NumberDocument(10,2));
    txtIznos3.setFocusable(true);
    txtIznos3.addKeyListener(pozoviOkPressed);
    txtIznos3.addFocusListener(pratilacFokusa);
    txtIznos4 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos4.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos4.setDocument(new NumberDocument(10,2));
    txtIznos4.setFocusable(true);
    txtIznos4.addKeyListener(pozoviOkPressed);
    txtIznos4.addFocusListener(pratilacFokusa);
    txtIznos5 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos5.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos5.setDocument(new NumberDocument(10,2));
    txtIznos5.setFocusable(true);
    txtIznos5.addKeyListener(pozoviOkPressed);
    txtIznos5.addFocusListener(pratilacFokusa);
    txtIznos6 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos6.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos6.setDocument(new NumberDocument(10,2));
    txtIznos6.setFocusable(true);
    txtIznos6.addKeyListener(pozoviOkPressed);
    txtIznos6.addFocusListener(pratilacFokusa);
    txtIznos7 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos7.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos7.setDocument(new NumberDocument(10,2));
    txtIznos7.setFocusable(true);
    txtIznos7.addKeyListener(pozoviOkPressed);
    txtIznos7.addFocusListener(pratilacFokusa);
    txtIznos8 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos8.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos8.setDocument(new NumberDocument(10,2));
    txtIznos8.setFocusable(true);
    txtIznos8.addKeyListener(pozoviOkPressed);
    txtIznos8.addFocusListener(pratilacFokusa);
    txtIznos9 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos9.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos9.setDocument(new NumberDocument(10,2));
    txtIznos9.setFocusable(true);
    txtIznos9.addKeyListener(pozoviOkPressed);
    txtIznos9.addFocusListener(pratilacFokusa);
    txtIznos10 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos10.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos10.setDocument(new NumberDocument(10,2));
    txtIznos10.setFocusable(true);
    txtIznos10.addKeyListener(pozoviOkPressed);
    txtIznos10.addFocusListener(pratilacFokusa);
    txtIznos11 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos11.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos11.setDocument(new NumberDocument(10,2));
    txtIznos11.setFocusable(true);
    txtIznos11.addKeyListener(pozoviOkPressed);
    txtIznos11.addFocusListener(pratilacFokusa);
    txtIznos12 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos12.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos12.setDocument(new NumberDocument(10,2));
    txtIznos12.setFocusable(true);
    txtIznos12.addKeyListener(pozoviOkPressed);
    txtIznos12.addFocusListener(pratilacFokusa);
    txtIznos13 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos13.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos13.setDocument(new NumberDocument(10,2));
    txtIznos13.setFocusable(true);
    txtIznos13.addKeyListener(pozoviOkPressed);
    txtIznos13.addFocusListener(pratilacFokusa);
    txtIznos14 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos14.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos14.setDocument(new NumberDocument(10,2));
    txtIznos14.setFocusable(true);
    txtIznos14.addKeyListener(pozoviOkPressed);
    txtIznos14.addFocusListener(pratilacFokusa);
    txtIznos15 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos15.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos15.setDocument(new NumberDocument(10,2));
    txtIznos15.setFocusable(true);
    txtIznos15.addKeyListener(pozoviOkPressed);
    txtIznos15.addFocusListener(pratilacFokusa);
    txtIznos16 = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
    txtIznos16.setFont(new Font("SansSerif", Font.BOLD, 16));
    txtIznos16.setDocument(new NumberDocument(10,2));
    txtIznos16.setFocusable(true);
    txtIznos16.addKeyListener(pozoviOkPressed);
    txtIznos16.addFocusListener(pratilacFokusa);
    // Placeholder captions; the constructor overwrites them with the dok caption plus ":" or with
    // "".
    lblIznos1 = SwingUtil.createJLabel("IZNOS1", 100, 16);
    lblIznos2 = SwingUtil.createJLabel("IZNOS2", 100, 16);
    lblIznos3 = SwingUtil.createJLabel("IZNOS3", 100, 16);
    lblIznos4 = SwingUtil.createJLabel("IZNOS4", 100, 16);
    lblIznos5 = SwingUtil.createJLabel("IZNOS5", 100, 16);
    lblIznos6 = SwingUtil.createJLabel("IZNOS6", 100, 16);
    lblIznos7 = SwingUtil.createJLabel("IZNOS7", 100, 16);
    lblIznos8 = SwingUtil.createJLabel("IZNOS8", 100, 16);
    lblIznos9 = SwingUtil.createJLabel("IZNOS9", 100, 16);
    lblIznos10 = SwingUtil.createJLabel("IZNOS10", 100, 16);
    lblIznos11 = SwingUtil.createJLabel("IZNOS11", 100, 16);
    lblIznos12 = SwingUtil.createJLabel("IZNOS12", 100, 16);
    lblIznos13 = SwingUtil.createJLabel("IZNOS13", 100, 16);
    lblIznos14 = SwingUtil.createJLabel("IZNOS14", 100, 16);
    lblIznos15 = SwingUtil.createJLabel("IZNOS15", 100, 16);
    lblIznos16 = SwingUtil.createJLabel("IZNOS16", 100, 16);
    // Red italic line under the amounts where gotFocus shows the formula of the focused field in
    // terms of captions; its tooltip repeats the same text.
    lblFormule = SwingUtil.createJLabel(" ",880,Font.ITALIC,12,Color.RED);
  }

  /**
   * A border pane holds three parts: the header rows in the north, the amount rows in the centre
   * and the formula line in the south.
   */
  private void layoutComponents(Container aContainer) {
    JPanel panelGlavni = UnosFrame.createBorderPane();
    // Osnovni podaci
    JPanel content= UnosFrame.createGridPane(0, 1);

  // Holds the sixteen caption/field rows in the order IZNOS1..IZNOS16.
  JPanel content1 = UnosFrame.createGridPane(4, 4);

    JPanel row= UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 100, 16));
    row.add(txtVrsta);
    row.add(txtVrstaNatpis);
    row.add(SwingUtil.createJLabel("Nalog:", 100, 16));
    row.add(txtNalog);
    row.add(SwingUtil.createJLabel("Datum:", 75, 16));
    row.add(txtDatn);
    content.add(row);

    row= UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Ra\u010dun:", 100, 16));
    row.add(txtRacun);
    row.add(SwingUtil.createJLabel("Datum:", 59, 16));
    row.add(txtDatd);
    row.add(SwingUtil.createJLabel("Dat. r.:", 51, 15));
    row.add(txtDatumR);
    row.add(SwingUtil.createJLabel("Valuta:",100, 16));
    row.add(txtValuta) ;
    row.add(SwingUtil.createJLabel("Opis:",  44, 16));
    row.add(txtOpis);
    // The PDV field appears only in versions "S" and "B", captioned "POPDV:" or "PDV d:"; in other
    // versions it exists but is never placed on screen.
    if (Opcije.verzija.equalsIgnoreCase("S")||Opcije.verzija.equalsIgnoreCase("B")) {
    row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S")?"POPDV:":"PDV d:", 61, 16));
    row.add(txtPdv_dod);}
    content.add(row);
    row= UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent:",100, 16));
    row.add(txtKomt) ;
    row.add(txtKomtNatpis);
    row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true),100, 16));
    row.add(txtMesec);
    row.add(txtMesecNatpis);
    content.add(row);
    row= UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Org.jed:", 100, 16));
    row.add(txtOrg);
    row.add(txtOrgNatpis);
    row.add(SwingUtil.createJLabel("Rad.jed:", 100, 16));
    row.add(txtRj);
    row.add(txtRjNatpis);
    content.add(row);
    // An empty flow row that only adds vertical space under the org/work unit row.
    row= UnosFrame.createFlowPane();
    content.add(row);
    panelGlavni.add(content,BorderLayout.NORTH);

    // Each amount caption sits in the same row as its field, so hiding both in the constructor
    // removes the whole row's content.
    row= UnosFrame.createFlowPane();
   row.add(lblIznos1);
   row.add(txtIznos1);
   content1.add(row);
   row= UnosFrame.createFlowPane();
  row.add(lblIznos2);
  row.add(txtIznos2);
  content1.add(row);
  row= UnosFrame.createFlowPane();
 row.add(lblIznos3);
 row.add(txtIznos3);
 content1.add(row);
 row= UnosFrame.createFlowPane();
row.add(lblIznos4);
row.add(txtIznos4);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos5);
row.add(txtIznos5);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos6);
row.add(txtIznos6);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos7);
row.add(txtIznos7);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos8);
row.add(txtIznos8);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos9);
row.add(txtIznos9);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos10);
row.add(txtIznos10);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos11);
row.add(txtIznos11);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos12);
row.add(txtIznos12);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos13);
row.add(txtIznos13);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos14);
row.add(txtIznos14);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos15);
row.add(txtIznos15);
content1.add(row);
row= UnosFrame.createFlowPane();
row.add(lblIznos16);
row.add(txtIznos16);
content1.add(row);

  panelGlavni.add(content1,BorderLayout.CENTER);
// One-column grid: a blank red label as spacer, then lblFormule.
row= UnosFrame.createGridPane(0, 1);
row.add(SwingUtil.createJLabel(" ",880,Font.ITALIC,12,Color.RED));
row.add(lblFormule);
panelGlavni.add(row,BorderLayout.SOUTH);
    // Glavni panel ide na kontejner dijaloga.
    aContainer.add(panelGlavni);
  }

  /**
   * Two buttons, keyed "button.ok" and "button.cancel", created through the base dialog's
   * createButton.
   */
  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
  }

  /**
   * Saves, checks and posts the document, in this order. Any failed step returns early, and
   * super.okPressed runs only at the end.
   */
  protected void okPressed() {
    // Refreshes the fields from the screen; kontrola reads the screen again, and after it only the
    // fields are used, so the racun text that kontrola may append to opis survives.
    saEkrana();
    // On failure kontrola has already shown a message and moved focus, and nothing has been
    // written yet.
    if (!kontrola())
      return;

  // Each ID lookup sets its conditions right before the findCol it belongs to; SIFRAP is added
  // only when the matching Opcije flag makes that code table per company.
  if(Opcije.komtpred) {UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
    UnosFrame.dodajUslov("SIFRA",komt);
    //sada procedura za komitent
    CursorTableModel rs = UnosFrame.findCol("komt", "ID");
    // A missing or 0 code gives ID 0, which is written as is.
    int komtid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
  if(Opcije.orgpred){
  UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  }
  UnosFrame.dodajUslov("SIFRA",org);
  rs = UnosFrame.findCol("org", "ID");
  int orgid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
  // The work unit is looked up within the org unit just resolved, so the same rj code under a
  // different org gives a different ID.
  UnosFrame.dodajUslov("ORGID", orgid);
  UnosFrame.dodajUslov("SIFRA",rj);
  rs = UnosFrame.findCol("rj", "ID");
  int rjid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
  if(Opcije.mesecpred){
  UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  }
  UnosFrame.dodajUslov("SIFRA",mesec);
  rs = UnosFrame.findCol("mesec", "ID");
  int mesecid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
    //Sada procedura za redni broj dokumenta
    UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    UnosFrame.dodajUslov("VRSTA",vrsta);
    rs = UnosFrame.findCol("dokumenti", "max(RBR)RBR");
    // Next free number per company and type: if max(RBR) is 17 the new document gets 18; an empty
    // result gives 1.
    rbr = (!rs.isEmpty())?rs.getIntAtCol("RBR") + 1:1;
    //proceduara za insertovanje u MASTER tabelu t.j.u dokumenti
    UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    UnosFrame.dodajUslov("VRSTA",vrsta);
    UnosFrame.dodajUslov("RBR",rbr);
    // Conditions SIFRAP, VRSTA and RBR plus these values make up the new dokumenti row; KNJIZENO
    // starts as "N".
    UnosFrame.dodajUpis("DATD",datd);
    UnosFrame.dodajUpis("MESECID",mesecid);
    UnosFrame.dodajUpis("KOMTID",komtid);
    UnosFrame.dodajUpis("PDV_DOD",pdv_dod);
    UnosFrame.dodajUpis("ORGID",orgid);
    UnosFrame.dodajUpis("RJID",rjid);
    UnosFrame.dodajUpis("OPIS",opis);
    UnosFrame.dodajUpis("RACUN",racun);
    // An empty invoice date or due date is written as the fixed date 01.01.0001 rather than null,
    // both here and on nal lines.
    UnosFrame.dodajUpis("DATUM_RACUNA",datumr==null?Util.strToDate("01.01.0001"):datumr);
    UnosFrame.dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
    UnosFrame.dodajUpis("IZNOS1",iznos1);
    UnosFrame.dodajUpis("IZNOS2",iznos2);
    UnosFrame.dodajUpis("IZNOS3",iznos3);
    UnosFrame.dodajUpis("IZNOS4",iznos4);
    UnosFrame.dodajUpis("IZNOS5",iznos5);
    UnosFrame.dodajUpis("IZNOS6",iznos6);
    UnosFrame.dodajUpis("IZNOS7",iznos7);
    UnosFrame.dodajUpis("IZNOS8",iznos8);
    UnosFrame.dodajUpis("IZNOS9",iznos9);
    UnosFrame.dodajUpis("IZNOS10",iznos10);
    UnosFrame.dodajUpis("IZNOS11",iznos11);
    UnosFrame.dodajUpis("IZNOS12",iznos12);
    UnosFrame.dodajUpis("IZNOS13",iznos13);
    UnosFrame.dodajUpis("IZNOS14",iznos14);
    UnosFrame.dodajUpis("IZNOS15",iznos15);
    UnosFrame.dodajUpis("IZNOS16",iznos16);
    UnosFrame.dodajUpis("KNJIZENO","N");
    UnosFrame.dodajUpis("SIFKOR",Procedure.sifra_korisnika);

    // The row must exist before kontrolaDokumenta, because that check sums its columns in SQL and
    // deletes the row when it fails.
    UnosFrame.insertTab("dokumenti");
    // Returning here skips posting and super.okPressed; kontrolaDokumenta has already removed the
    // row and shown the reason.
    if (!kontrolaDokumenta())
      return;
    String dw="";
    String pw="";
    String sql_veza1="";
    CursorTableModel c_veza1=new CursorTableModel();
    CursorTableModel c_dw1=new CursorTableModel();
    CursorTableModel c_pw1=new CursorTableModel();
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    params.add(vrsta);
    params.add(rbr);
// Reads the saved document back with its partner data and dok.UFIF. The ID expression gives, for
// VRSTA 3, SIFRAP 12 and RBR 45, 30000000 + 120000 + 45 = 30120045; when Dodatak.hermes() is true
// it uses D.ID instead of SIFRAP and RBR. Each nal line stores this ID as PROMETID.
String sql=
    "SELECT "+(Dodatak.hermes()?"(D.VRSTA*10000000+D.ID)":"(D.VRSTA*10000000+D.SIFRAP*10000+D.RBR)")+"ID,D.VRSTA,D.RBR,D.DATD,D.VALUTA,D.KOMTID,"+
    " K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,D.RACUN,D.OPIS,D.ORGID,D.RJID,D.PDV_DOD,DOK.UFIF,D.IZNOS16"+
    " FROM dokumenti AS D"+
    " LEFT OUTER JOIN komt AS K ON D.KOMTID=K.ID"+
    " LEFT OUTER JOIN dok AS DOK ON D.VRSTA=DOK.VRSTAD"+
    " WHERE D.SIFRAP=?  AND D.VRSTA=?  AND D.RBR=? ";
    // The WHERE clause pins company, type and number, so the loop normally runs over the one row
    // just inserted.
    CursorTableModel c_total=DataCollector.vratiKursorZa(sql,params);
      for (int i=0;i<c_total.getRowCount();i++){
         int param=1;
         ArrayList<Object> params1 = new ArrayList<Object>();
         // vrsta is reassigned from the read row, and later conditions in this loop use it.
         vrsta=(c_total.getIntAtCol(i,"VRSTA"));
         // params1 is built in the same order as the placeholders in sql_veza1: optional SIFRAP
         // first, then VRSTA, then TIP.
         if(Opcije.kontpred) {params1.add(Procedure.sifra_preduzeca);}
         params1.add(vrsta);

         // Picks the scheme TIP from the partner: ENTITET "INO" gives 3; otherwise PDV "D" gives 1
         // and "N" gives 2. Any other value, including no partner, keeps 1.
         if(c_total.getStringAtCol(i,"ENTITET").equalsIgnoreCase("INO")){
        param=3;
      } else{
        if(c_total.getStringAtCol(i,"PDV").equalsIgnoreCase("D")){
          param=1;}
        if(c_total.getStringAtCol(i,"PDV").equalsIgnoreCase("N")){
          param=2;}
      }
     // When Dodatak.hermes() is true, an OPIS containing "GRATIS" overrides the choice above with
     // TIP 4.
     if (Dodatak.hermes()){if(c_total.getStringAtCol(i,"OPIS").contains("GRATIS")){param=4;}}
         params1.add(param);
    // The posting scheme: vezadok rows for this type and TIP. Each row carries SQL expressions in
    // DUGUJE and POTRAZ plus the account, KOMT flag, ENTITET and MJESTOTROSKAID used for one nal
    // line.
    sql_veza1=
            "SELECT V1.*,K.KONTO FROM vezadok AS V1"+
            " LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID"+
            " WHERE"+(Opcije.kontpred?" V1.SIFRAP=? AND ":"") +
            " V1.VRSTA=? "+
           " AND V1.TIP=?";
   // sema knjizenja (vezadok) za vrstu dokumenta i tip komitenta
   c_veza1=DataCollector.vratiKursorZa(sql_veza1,params1);
// One scheme row can yield at most one nal line. Rows whose debit and credit expressions are both
// empty are skipped.
for (int j=0;j<c_veza1.getRowCount();j++) {
  boolean resultpw=false;
  boolean resultdw=false;
  // resultdw and resultpw are reset per row, so the check at the end uses only sums computed for
  // this row, even though c_dw1 and c_pw1 keep values from earlier rows.
  if(((c_veza1.getStringAtCol(j,"DUGUJE").length()!=0)) ||
  ((c_veza1.getStringAtCol(j,"POTRAZ").length()!=0))){


    // The DUGUJE text is pasted into SUM(...) over this document's dokumenti columns. For example,
    // "IZNOS1" with IZNOS1 = 120.00 sums to 120.0.
    if ((c_veza1.getStringAtCol(j,"DUGUJE").length() != 0)) {
      dw=c_veza1.getStringAtCol(j,"DUGUJE");
      ArrayList<Object> paramsdw1 = new ArrayList<Object>();
      paramsdw1.add(Procedure.sifra_preduzeca);
      paramsdw1.add(vrsta);
      paramsdw1.add(c_total.getIntAtCol(i,"RBR"));
      if (Dodatak.hermes()){paramsdw1.add(c_total.getStringAtCol(i,"RACUN"));}
      String left="";
      String whereEntitet="";
     // In version "B" a scheme row with an ENTITET joins komt and keeps the row only when the
     // partner's ENTITET matches. With no match the query returns nothing and the row adds no
     // line.
     if (Opcije.verzija.equalsIgnoreCase("B")&&c_veza1.getStringAtCol(j,"ENTITET").trim().length()>0){
       paramsdw1.add(c_veza1.getStringAtCol(j,"ENTITET"));
       whereEntitet=" AND K.ENTITET=? ";
       left+= " LEFT OUTER JOIN komt AS K ON D.KOMTID=K.ID";
        }
    // GROUP BY RBR gives one row for the document or none at all; the parameter list follows the
    // placeholder order SIFRAP, VRSTA, RBR, optional RACUN, optional ENTITET.
    String sql_dw1="SELECT SUM("+dw+")DUGUJE FROM dokumenti AS D "+
      " "+left+
      " WHERE D.SIFRAP=? AND VRSTA=? AND RBR=? "+(Dodatak.hermes()?" AND RACUN=?":"")+whereEntitet+
      "GROUP BY RBR";

      // An empty cursor means this scheme row contributes nothing on the debit side.
      c_dw1=DataCollector.vratiKursorZa(sql_dw1,paramsdw1);
      resultdw=(!c_dw1.isEmpty());}

    if ((c_veza1.getStringAtCol(j,"POTRAZ").length() != 0)) {
      pw=c_veza1.getStringAtCol(j,"POTRAZ");
      ArrayList<Object> paramspw1 = new ArrayList<Object>();
      paramspw1.add(Procedure.sifra_preduzeca);
      paramspw1.add(vrsta);
      paramspw1.add(c_total.getIntAtCol(i,"RBR"));
      if (Dodatak.hermes()){paramspw1.add(c_total.getStringAtCol(i,"RACUN"));}
      String left="";
      String whereEntitet="";
      if (Opcije.verzija.equalsIgnoreCase("B")&&c_veza1.getStringAtCol(j,"ENTITET").trim().length()>0){
    paramspw1.add(c_veza1.getStringAtCol(j,"ENTITET"));
    whereEntitet=" AND K.ENTITET=? ";
    left+=" LEFT OUTER JOIN komt AS K ON D.KOMTID=K.ID";
      }

      String sql_pw1="SELECT SUM("+pw+")POTRAZ FROM dokumenti AS D "+
        " "+left+
        " WHERE D.SIFRAP=? AND VRSTA=? AND RBR=? "+(Dodatak.hermes()?" AND RACUN=?":"")+whereEntitet+
        "GROUP BY RBR";


c_pw1=DataCollector.vratiKursorZa(sql_pw1,paramspw1);
resultpw=(!c_pw1.isEmpty());}

    // A nal line is written only when the debit or credit sum is nonzero; a row whose amounts all
    // come out 0 is dropped.
    if((resultdw&&c_dw1.getDoubleAtCol("DUGUJE")!=0)||(resultpw&&c_pw1.getDoubleAtCol("POTRAZ")!=0)){
      //Sada procedura za Broj naloga
      UnosFrame.dodajUslov("SIFRA",Procedure.sifra_preduzeca);
      if(Opcije.viseGodina)UnosFrame.dodajUslov("GODINA", godina);
      UnosFrame.dodajUslov("VRSTA",vrsta);
      UnosFrame.dodajUslov("NALOG",txtNalog.getText());
      // Next line number within this order (company, type, order number and, if set, year): a max
      // of 4 gives 5, and an empty result gives 1.
      rs = UnosFrame.findCol("nal", "max(RED)RED");
      // The number is looked up again for every scheme row, so each inserted line sees the lines
      // added before it.
      int red = (!rs.isEmpty())?rs.getIntAtCol("RED") + 1:1;
      //procedura za insertovanje stavke u nal
      UnosFrame.dodajUslov("SIFRA",Procedure.sifra_preduzeca);
      if(Opcije.viseGodina)UnosFrame.dodajUslov("GODINA", godina);
      UnosFrame.dodajUslov("VRSTA",vrsta);
      UnosFrame.dodajUslov("NALOG",txtNalog.getText());
      UnosFrame.dodajUslov("RED",red);
      UnosFrame.dodajUpis("DATN",datn);
      UnosFrame.dodajUpis("DATD",datd);
      // The partner ID and the ULPDV_NE value from IZNOS16 are carried only onto lines whose
      // scheme row has KOMT "D"; other lines get 0.
      UnosFrame.dodajUpis("KOMTID",(c_veza1.getStringAtCol(j,"KOMT").equalsIgnoreCase("D"))?komtid:0);
      UnosFrame.dodajUpis("OPIS",opis);
      UnosFrame.dodajUpis("KONTID",c_veza1.getIntAtCol(j,"KONTOID"));
      UnosFrame.dodajUpis("ORGID",orgid);
      UnosFrame.dodajUpis("RJID",rjid);
      UnosFrame.dodajUpis("MJESTOTROSKAID",c_veza1.getStringAtCol(j,"MJESTOTROSKAID"));
      // A side whose scheme expression is empty is written as 0, so a line normally carries either
      // a debit or a credit.
      UnosFrame.dodajUpis("DUGUJE",((c_veza1.getStringAtCol(j,"DUGUJE").length()!=0))?c_dw1.getDoubleAtCol("DUGUJE"):0);
      UnosFrame.dodajUpis("POTRAZ",((c_veza1.getStringAtCol(j,"POTRAZ").length()!=0))?c_pw1.getDoubleAtCol("POTRAZ"):0);
      UnosFrame.dodajUpis("DATUM_RACUNA",datumr==null?Util.strToDate("01.01.0001"):datumr);
      UnosFrame.dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
          UnosFrame.dodajUpis("RACUN",racun);
          UnosFrame.dodajUpis("UFIF",c_total.getStringAtCol(i,"UFIF"));
          UnosFrame.dodajUpis("PDV_DOD",pdv_dod);
          UnosFrame.dodajUpis("MESECID",mesecid);
          UnosFrame.dodajUpis("ULPDV_NE",c_veza1.getStringAtCol(j,"KOMT").equalsIgnoreCase("D")?c_total.getDoubleAtCol(i,"IZNOS16"):0);
          UnosFrame.dodajUpis("SIFKOR",Procedure.sifra_korisnika);
          // Links the ledger line back to the document through the ID computed in the read-back
          // query.
          UnosFrame.dodajUpis("PROMETID",c_total.getLongAtCol(i,"ID"));
          // The document is marked as posted only after a line is actually inserted.
          boolean result=UnosFrame.insertTab("nal");
          if(result){
          ArrayList<Object> paramsUpdate = new ArrayList<Object>();
          // When Dodatak.darko_str() is true the update matches SIFRAP 1 instead of the company
          // code.
          int sifrap=Dodatak.darko_str()?1:Procedure.sifra_preduzeca;
          paramsUpdate.add(sifrap);
    paramsUpdate.add(vrsta);
          paramsUpdate.add(rbr);
          // Sets KNJIZENO to "D", then the posting user, then the current time. These run after
          // every inserted line, so DATUMKNJIG ends with the time of the last one.
          IzmjenaPoljaZaDokument.izmjeniPolje("D","dokumenti"
                                            ,"KNJIZENO"
                                            ," where SIFRAP=? AND VRSTA=? AND  RBR=? "
                                            ,paramsUpdate);
          IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika,"dokumenti"
                                            ,"SIFKORKNJIG"
                                            ," where SIFRAP=? AND VRSTA=? AND  RBR=? "
                                            ,paramsUpdate);
          IzmjenaPoljaZaDokument.izmjeniPolje(new java.util.Date(),"dokumenti"
                                            ,"DATUMKNJIG"
                                            ," where SIFRAP=? AND VRSTA=? AND  RBR=? "
                                            ,paramsUpdate);}
    }
  }
 }
}

    // Reached only after the document is saved and posted.
    super.okPressed();
  }

    /**
     * Called on every focus gain of an amount field. It reads the screen first so that the formula
     * of the entered field uses the latest earlier amounts, then shows and evaluates that field's
     * formula.
     */
    protected void gotFocus(Component aControl, Component aPrevControl) {
    // Without this refresh, a formula would use the amounts as they stood at the previous saEkrana
    // call, not what is now typed.
    saEkrana();
    // Only the branch for the focused field does anything; at the end the tooltip is set to
    // whatever lblFormule now shows.
    if (aControl == txtIznos1) {
      lblFormule.setText("("+formmula1+")");
      // With an empty formula, lblFormule shows "()" and the field keeps its text for manual
      // entry.
      if (formmula1.length()>0){
      // The database evaluates the formula as a bare SELECT ROUND(expr,2), and the result replaces
      // the field text. selectAll keeps it easy to overwrite.
      CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula1+",2) AS IZNOS", null);
      txtIznos1.setText(ctm.getDoubleAtCol("IZNOS")+"");
      txtIznos1.selectAll();
      }
      }


    if (aControl == txtIznos2) {
      // For field n the label shows the formula with IZNOS1..IZNOS(n-1) replaced by their
      // captions, with the appended colons removed. The SQL version replaces the same names with
      // the current amounts.
      lblFormule.setText("("+formmula2.replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula2.length()>0){
        // Example: formula "IZNOS1*0.2" with iznos1 = 100.0 becomes SELECT ROUND(100.0*0.2,2), and
        // the field shows 20.0.
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula2.replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos2.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos2.selectAll();
      }
    }
    if (aControl == txtIznos3) {
      lblFormule.setText("("+formmula3.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace(":","")+")");
      if (formmula3.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula3.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"")+",2) AS IZNOS", null);
        txtIznos3.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos3.selectAll();
      }
    }
    if (aControl == txtIznos4) {
      lblFormule.setText("("+formmula4.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace(":","")+")");
      if (formmula4.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula4.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"")+",2) AS IZNOS", null);
        txtIznos4.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos4.selectAll();
      }
    }
    if (aControl == txtIznos5) {
      lblFormule.setText("("+formmula5.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace(":","")+")");
      if (formmula5.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula5.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"")+",2) AS IZNOS", null);
        txtIznos5.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos5.selectAll();
      }
    }
    if (aControl == txtIznos6) {
      lblFormule.setText("("+formmula6.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace(":","")+")");
      if (formmula6.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula6.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"")+",2) AS IZNOS", null);
        txtIznos6.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos6.selectAll();
      }
    }
    if (aControl == txtIznos7) {
      lblFormule.setText("("+formmula7.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace(":","")+")");
      if (formmula7.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula7.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"")+",2) AS IZNOS", null);
        txtIznos7.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos7.selectAll();
      }
    }
    if (aControl == txtIznos8) {
      lblFormule.setText("("+formmula8.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace(":","")+")");
      if (formmula8.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula8.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"")+",2) AS IZNOS", null);
        txtIznos8.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos8.selectAll();
      }
    }
    if (aControl == txtIznos9) {
      lblFormule.setText("("+formmula9.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace(":","")+")");
      if (formmula9.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula9.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"")+",2) AS IZNOS", null);
        txtIznos9.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos9.selectAll();
      }
    }
    if (aControl == txtIznos10) {
      lblFormule.setText("("+formmula10.replace("IZNOS1",lblIznos1.getText()).replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace(":","")+")");
      if (formmula10.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula10.replace("IZNOS1",iznos1+"").replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"")+",2) AS IZNOS", null);
        txtIznos10.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos10.selectAll();
      }
    }
    if (aControl == txtIznos11) {
      // From field 11 on, IZNOS1 is replaced last because "IZNOS1" is a prefix of
      // IZNOS10..IZNOS15.
      lblFormule.setText("("+formmula11.replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace("IZNOS10",lblIznos10.getText()).replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula11.length()>0){
        // Example: "IZNOS10+IZNOS1" with iznos10 = 5.0 and iznos1 = 2.0 becomes "5.0+2.0".
        // Replacing IZNOS1 first would give "2.00+2.0".
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula11.replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"").replace("IZNOS10",iznos10+"").replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos11.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos11.selectAll();
      }
    }
    if (aControl == txtIznos12) {
      lblFormule.setText("("+formmula12.replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace("IZNOS10",lblIznos10.getText()).replace("IZNOS11",lblIznos11.getText()).replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula12.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula12.replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"").replace("IZNOS10",iznos10+"").replace("IZNOS11",iznos11+"").replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos12.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos12.selectAll();
      }
    }
    if (aControl == txtIznos13) {
      lblFormule.setText("("+formmula13.replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace("IZNOS10",lblIznos10.getText()).replace("IZNOS11",lblIznos11.getText()).replace("IZNOS12",lblIznos12.getText()).replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula13.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula13.replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"").replace("IZNOS10",iznos10+"").replace("IZNOS11",iznos11+"").replace("IZNOS12",iznos12+"").replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos13.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos13.selectAll();
      }
    }
    if (aControl == txtIznos14) {
      lblFormule.setText("("+formmula14.replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace("IZNOS10",lblIznos10.getText()).replace("IZNOS11",lblIznos11.getText()).replace("IZNOS12",lblIznos12.getText()).replace("IZNOS13",lblIznos13.getText()).replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula14.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula14.replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"").replace("IZNOS10",iznos10+"").replace("IZNOS11",iznos11+"").replace("IZNOS12",iznos12+"").replace("IZNOS13",iznos13+"").replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos14.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos14.selectAll();
      }
    }
    if (aControl == txtIznos15) {
      lblFormule.setText("("+formmula15.replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace("IZNOS10",lblIznos10.getText()).replace("IZNOS11",lblIznos11.getText()).replace("IZNOS12",lblIznos12.getText()).replace("IZNOS13",lblIznos13.getText()).replace("IZNOS14",lblIznos14.getText()).replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula15.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula15.replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"").replace("IZNOS10",iznos10+"").replace("IZNOS11",iznos11+"").replace("IZNOS12",iznos12+"").replace("IZNOS13",iznos13+"").replace("IZNOS14",iznos14+"").replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos15.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos15.selectAll();
      }
    }
    if (aControl == txtIznos16) {
      lblFormule.setText("("+formmula16.replace("IZNOS2",lblIznos2.getText()).replace("IZNOS3",lblIznos3.getText()).replace("IZNOS4",lblIznos4.getText()).replace("IZNOS5",lblIznos5.getText()).replace("IZNOS6",lblIznos6.getText()).replace("IZNOS7",lblIznos7.getText()).replace("IZNOS8",lblIznos8.getText()).replace("IZNOS9",lblIznos9.getText()).replace("IZNOS10",lblIznos10.getText()).replace("IZNOS11",lblIznos11.getText()).replace("IZNOS12",lblIznos12.getText()).replace("IZNOS13",lblIznos13.getText()).replace("IZNOS14",lblIznos14.getText()).replace("IZNOS15",lblIznos15.getText()).replace("IZNOS1",lblIznos1.getText()).replace(":","")+")");
      if (formmula16.length()>0){
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ROUND("+formmula16.replace("IZNOS2",iznos2+"").replace("IZNOS3",iznos3+"").replace("IZNOS4",iznos4+"").replace("IZNOS5",iznos5+"").replace("IZNOS6",iznos6+"").replace("IZNOS7",iznos7+"").replace("IZNOS8",iznos8+"").replace("IZNOS9",iznos9+"").replace("IZNOS10",iznos10+"").replace("IZNOS11",iznos11+"").replace("IZNOS12",iznos12+"").replace("IZNOS13",iznos13+"").replace("IZNOS14",iznos14+"").replace("IZNOS15",iznos15+"").replace("IZNOS1",iznos1+"")+",2) AS IZNOS", null);
        txtIznos16.setText(ctm.getDoubleAtCol("IZNOS")+"");
        txtIznos16.selectAll();
      }
    }
    // The tooltip shows the whole formula text when it is wider than the 880-pixel label.
    lblFormule.setToolTipText(lblFormule.getText());
  }

  // Kontrolise uslovljenost  polja
  protected boolean kontrola() {
    // The checks run in a fixed order and stop at the first failure, which shows a message and
    // focuses the offending field. The result is true otherwise.
    boolean ispravno=true;

    // kontrola reads the screen itself, so it also works when called without okPressed.
    saEkrana();

       // The document date is required in every version; a text that Util.strToDate cannot turn
       // into a date is treated as missing.
       if (datd == null) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta!");
         SwingUtil.setFocusTo(txtDatd, true);
         return false;
       }
       // In version "B" the invoice date is required when UFIF is "UF" or "KI".
       if(Opcije.verzija.equalsIgnoreCase("B")){
         if((ufif.equalsIgnoreCase("UF")||
             ufif.equalsIgnoreCase("KI"))&&datumr==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ra\u010duna!");
            SwingUtil.setFocusTo(txtDatumR, true);
            return false;
          }
       }
       if(Opcije.verzija.equalsIgnoreCase("B")){
       // In version "B" types with UFIF "IF" or "UF" need a PDV code; the field's document accepts
       // only "1".."10" or "X".
       if(ufif.equalsIgnoreCase("IF")&&pdv_dod.length()==0){
       SwingUtil.prikaziNeispravanUnos(this, "Unesite broj od 1 do 10 za izlazne fakture ili X ako nije dodatak na pdv prijavi!");
       SwingUtil.setFocusTo(txtPdv_dod,true);
       return false;
       }
       else{
       if(ufif.equalsIgnoreCase("UF")&&pdv_dod.length()==0){
       SwingUtil.prikaziNeispravanUnos(this, "Unesite broj od 1 do 9 za ulazne fakture ili X ako nije dodatak na pdv prijavi!");
       SwingUtil.setFocusTo(txtPdv_dod,true);
       return false;
       }
       }
       }
       // In version "S", for UFIF "IF" or "UF" and a document date after a fixed cutoff, a
       // non-empty POPDV code is rejected when no name was found for it. An empty code passes.
       if(Opcije.verzija.equalsIgnoreCase("S")){
         // datd is known non-null here because of the first check.
         if((ufif.equalsIgnoreCase("IF")||ufif.equalsIgnoreCase("UF"))&&(datd.after(Util.strToDate("30.06.2018"))&&(pdv_dod.length()!=0&&txtPdv_dodNatpis.getText().length()==0))){
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
         SwingUtil.setFocusTo(txtPdv_dod,true);
         return false;
         }
       }
       // Codes are checked through their name fields: a nonzero code whose name field is still
       // empty is rejected, and code 0 passes.
       if (komt!=0&&txtKomtNatpis.getText().length()==0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru komintenta.");
         SwingUtil.setFocusTo(txtKomt, true);
      return false;
       }
       if (org!=0&&txtOrgNatpis.getText().length()==0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru org.jed.");
         SwingUtil.setFocusTo(txtOrg, true);
      return false;
       }
       if (rj!=0&&txtRjNatpis.getText().length()==0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru R.jedinice.");
         SwingUtil.setFocusTo(txtRj, true);
      return false;
       }
       // Offers to append the invoice number to the description when it is missing. An empty racun
       // never prompts, because every string contains "". A yes changes only the opis field, not
       // txtOpis.
       if(!opis.contains(racun)){
         if(SwingUtil.izmjenaPotvrdjena(this, "Da li \u017eelite upis ra\u010duna u opis?")){
           opis+=  " "+racun;
         }
       }
      return ispravno;
    }
    // Ucitava vrijednosti u property atribute
    public void saEkrana() {
      // Numeric fields fall back to 0 and dates to null when empty or unparseable, so later code
      // tests for 0 and null rather than for errors.
      vrsta=  NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
      datd=  Util.strToDate(txtDatd.getText().trim());
      datumr=  Util.strToDate(txtDatumR.getText().trim());
      mesec=  NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
      opis= txtOpis.getText().trim();
      pdv_dod= txtPdv_dod.getText().trim();
      komt=  NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
      org=  NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
      rj=  NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
      racun= txtRacun.getText().trim();
      valuta=  Util.strToDate(txtValuta.getText().trim());
      // Every amount is read, including hidden ones, which then stay 0 as long as they hold no
      // text.
      iznos1=  NumberUtil.strToDoubleDef(txtIznos1.getText().trim(), 0);
      iznos2=  NumberUtil.strToDoubleDef(txtIznos2.getText().trim(), 0);
      iznos3=  NumberUtil.strToDoubleDef(txtIznos3.getText().trim(), 0);
      iznos4=  NumberUtil.strToDoubleDef(txtIznos4.getText().trim(), 0);
      iznos5=  NumberUtil.strToDoubleDef(txtIznos5.getText().trim(), 0);
      iznos6=  NumberUtil.strToDoubleDef(txtIznos6.getText().trim(), 0);
      iznos7=  NumberUtil.strToDoubleDef(txtIznos7.getText().trim(), 0);
      iznos8=  NumberUtil.strToDoubleDef(txtIznos8.getText().trim(), 0);
      iznos9=  NumberUtil.strToDoubleDef(txtIznos9.getText().trim(), 0);
      iznos10= NumberUtil.strToDoubleDef(txtIznos10.getText().trim(), 0);
      iznos11= NumberUtil.strToDoubleDef(txtIznos11.getText().trim(), 0);
      iznos12= NumberUtil.strToDoubleDef(txtIznos12.getText().trim(), 0);
      iznos13= NumberUtil.strToDoubleDef(txtIznos13.getText().trim(), 0);
      iznos14= NumberUtil.strToDoubleDef(txtIznos14.getText().trim(), 0);
      iznos15= NumberUtil.strToDoubleDef(txtIznos15.getText().trim(), 0);
      iznos16= NumberUtil.strToDoubleDef(txtIznos16.getText().trim(), 0);
    }

    /**
     * Checks, with the same scheme lookup as okPressed, that the debit and credit totals of the
     * saved document are equal. Without a posting scheme, or with unequal totals, it deletes the
     * dokumenti row, shows why and returns false; otherwise it returns true. It must run after the
     * insert and before posting.
     */
    public boolean kontrolaDokumenta() {
      SystemOut.println("U\u0160AO U KONTROLU DOKUMENTA");
      CursorTableModel c_pw1=new CursorTableModel();
      CursorTableModel c_dw1=new CursorTableModel();
      double pom_duguje=0;
      double pom_potraz=0;
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      params.add(vrsta);
      params.add(rbr);
    // Reads back only the saved document by company, type and number, to get the partner
    // attributes that pick the scheme TIP.
    String sql_racuni=
      "SELECT (D.VRSTA*1000000+D.RBR)ID,D.VRSTA,D.RBR,D.DATD,D.VALUTA,D.KOMTID,"+
      " K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,D.RACUN,D.OPIS FROM dokumenti AS D"+
      " LEFT OUTER JOIN komt AS K ON D.KOMTID=K.ID"+
      " WHERE D.SIFRAP=? and D.VRSTA=? AND D.RBR=? "+
      " ORDER BY D.VRSTA,D.RBR";
      CursorTableModel c_total=DataCollector.vratiKursorZa(sql_racuni,params);
      for (int i=0;i<c_total.getRowCount();i++){
      int param=1;
      ArrayList<Object> params1 = new ArrayList<Object>();
         if(Opcije.kontpred) {params1.add(Procedure.sifra_preduzeca);}
         params1.add(vrsta);
         // Same TIP choice as okPressed: "INO" gives 3, PDV "D" gives 1 and "N" gives 2, with the
         // GRATIS override to 4 when Dodatak.hermes() is true. Both must stay in step or the check
         // and the posting would use different schemes.
         if(c_total.getStringAtCol(i,"ENTITET").equalsIgnoreCase("INO")){
           param=3;
         } else {
         if(c_total.getStringAtCol(i,"PDV").equalsIgnoreCase("D")){
           param=1;}
         if(c_total.getStringAtCol(i,"PDV").equalsIgnoreCase("N")){
           param=2;}
       }
       if (Dodatak.hermes()){if(c_total.getStringAtCol(i,"OPIS").contains("GRATIS")){param=4;}}
       params1.add(param);
      String sql_veza1=
             "SELECT V1.*,K.KONTO FROM vezadok AS V1"+
             " LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID"+
             " WHERE"+(Opcije.kontpred?" V1.SIFRAP=? AND ":"") +
             " V1.VRSTA=? "+
          " AND V1.TIP=?";
// The scheme rows decide which sums are compared; a type/TIP with no rows cannot be posted.
CursorTableModel c_veza1=DataCollector.vratiKursorZa(sql_veza1,params1);
      // With no scheme the inserted row is removed, so no unposted document is left behind.
      if(c_veza1.isEmpty()){
         UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         UnosFrame.dodajUslov("VRSTA",vrsta);
         UnosFrame.dodajUslov("RBR",rbr);
         UnosFrame.deleteTab("dokumenti");
        SwingUtil.prikaziNeispravanUnos(this, "Nije pode\u0161ena \u0161ema knji\u017eenja za dokument, ne mo\u017eete ga upisati!");
        SwingUtil.setFocusTo(txtIznos1, true);
        return false;
      }
// Totals are built from the same scheme rows and the same nonzero rule that decide which nal lines
// okPressed writes.
for (int j=0;j<c_veza1.getRowCount();j++){
        boolean resultpw=false;
        boolean resultdw=false;
        if(((c_veza1.getStringAtCol(j,"DUGUJE").length()!=0)) ||
        ((c_veza1.getStringAtCol(j,"POTRAZ").length()!=0))){
         SystemOut.println("U\u0160AO U PRVU PETLJU");
	    if ((c_veza1.getStringAtCol(j,"DUGUJE").length() != 0)) {
        SystemOut.println("DUGUJE STRING=" + c_veza1.getStringAtCol(j,"DUGUJE"));
        String dw="";
        dw=c_veza1.getStringAtCol(j,"DUGUJE");
       ArrayList<Object> paramsdw1 = new ArrayList<Object>();
       paramsdw1.add(Procedure.sifra_preduzeca);
       paramsdw1.add(vrsta);
       paramsdw1.add(rbr);
        String left="";
        String whereEntitet="";
       if (Opcije.verzija.equalsIgnoreCase("B")&&c_veza1.getStringAtCol(j,"ENTITET").trim().length()>0){
         paramsdw1.add(c_veza1.getStringAtCol(j,"ENTITET"));
         whereEntitet=" AND K.ENTITET=? ";
       left+= " LEFT OUTER JOIN komt AS K ON D.KOMTID=K.ID";
          }
           // Same SUM(expression) query as in okPressed, including the ENTITET filter in version
           // "B".
           String sql_dw1="SELECT SUM("+dw+")DUGUJE FROM dokumenti AS D "+
           " "+left+
           " WHERE D.SIFRAP=? AND VRSTA=? AND RBR=? "+whereEntitet+
            "GROUP BY RBR";
          c_dw1=DataCollector.vratiKursorZa(sql_dw1,paramsdw1);
          resultdw=(!c_dw1.isEmpty());}
       if ((c_veza1.getStringAtCol(j,"POTRAZ").length() != 0)) {
              SystemOut.println("POTRAZ STRING=" + c_veza1.getStringAtCol(j,"POTRAZ"));
            String pw="";
              pw=c_veza1.getStringAtCol(j,"POTRAZ");
              ArrayList<Object> paramspw1 = new ArrayList<Object>();
              paramspw1.add(Procedure.sifra_preduzeca);
             paramspw1.add(vrsta);
             paramspw1.add(rbr);
             String left="";
             String whereEntitet="";
             if (Opcije.verzija.equalsIgnoreCase("B")&&c_veza1.getStringAtCol(j,"ENTITET").trim().length()>0){
             paramspw1.add(c_veza1.getStringAtCol(j,"ENTITET"));
           whereEntitet=" AND K.ENTITET=? ";
         left+=" LEFT OUTER JOIN komt AS K ON D.KOMTID=K.ID";
            }
            String sql_pw1="SELECT SUM("+pw+")POTRAZ FROM dokumenti AS D "+
            " "+left+
            " WHERE D.SIFRAP=? AND VRSTA=? AND RBR=? "+whereEntitet+
             "GROUP BY RBR";
           c_pw1=DataCollector.vratiKursorZa(sql_pw1,paramspw1);
            resultpw=(!c_pw1.isEmpty());
              }
             // Only rows with a nonzero debit or credit count, matching the lines that would be
             // posted.
             if((resultdw&&c_dw1.getDoubleAtCol("DUGUJE")!=0)||(resultpw&&c_pw1.getDoubleAtCol("POTRAZ")!=0)){
              pom_duguje+=(c_veza1.getStringAtCol(j,"DUGUJE").length()!=0)?c_dw1.getDoubleAtCol("DUGUJE"):0;
              pom_potraz+=(c_veza1.getStringAtCol(j,"POTRAZ").length()!=0)?c_pw1.getDoubleAtCol("POTRAZ"):0;
              SystemOut.println("DUGUJEkk " + pom_duguje);
              SystemOut.println("Potrazkk " + pom_potraz);
              SystemOut.println("DUGUJE=" + (c_veza1.getStringAtCol(j,"DUGUJE").length()!=0?c_dw1.getDoubleAtCol("DUGUJE"):0));
              SystemOut.println("POTRAZUJE=" + (c_veza1.getStringAtCol(j,"POTRAZ").length()!=0?c_pw1.getDoubleAtCol("POTRAZ"):0));
             }
         }
}
      }
      // Rounding to two decimals before comparing keeps floating-point residue from failing the
      // check. For example, debit 0.1 + 0.2 rounds to 0.3 and equals a credit of 0.3.
      pom_duguje=NumberUtil.round(pom_duguje,2);
      pom_potraz=NumberUtil.round(pom_potraz,2);
       SystemOut.println("DUGUJE "+pom_duguje);
       SystemOut.println("Potraz "+pom_potraz);
      // Example: debit 120.00 and credit 100.00 delete the row and report a difference of 20.0.
      if(pom_duguje!=pom_potraz){
        UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("VRSTA",vrsta);
        UnosFrame.dodajUslov("RBR",rbr);
        UnosFrame.deleteTab("dokumenti");
        SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u ravnote\u017ei, ne mo\u017eete ga upisati!  Duguje= "+pom_duguje+"   Potrazuje= "+pom_potraz+"   Razlika= "+(pom_duguje-pom_potraz));
        SwingUtil.setFocusTo(txtIznos1, true);
      return false;
      }
      return true;
    }
    /**
     * Returns the number assigned to the document in okPressed, widened to double; it is 0 if
     * okPressed never got that far.
     */
    public double izabraniDokument() {
      return rbr ;
    }
  }
