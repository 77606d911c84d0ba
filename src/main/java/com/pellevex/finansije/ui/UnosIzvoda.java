/*
 * Edits, per company (SIFRAP), the rows of the izvodi table, each of which maps a bank code
 * (sifra) to a vrsta, the D, P and Z account IDs, and optional org, rj and warehouse IDs. saEkrana
 * copies the text fields into the fields of the class. unosIspravanDo checks them in form order
 * and resolves the typed codes into database IDs, and upis writes those IDs. citanje does the
 * reverse: it reads a row by code and turns each stored ID back into a code for naEkran. When
 * Opcije.verzija is B, four more accounts (D and P for FBH and BD) are added to the fields, the
 * layout, reads, writes and the list query, and each method checks that same flag before it
 * touches them.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosIzvoda extends RegistarFrame {

  /**
   * Warehouse (Skladište) code as typed or as read back. unosIspravanDo resolves it into sklaid.
   */
  private int			sifras 			= 0;
  /**
   * Bank label taken from the form by saEkrana. upis stores it as NAZIV when sifra is 100 or less.
   */
  private String	sifraNatpis	= "";

  //promenljive vrsta
  private int			vrsta					= 0;

  //promenljive sloga
  private String	kontoD					= "";
  /**
   * The FBH and BD account codes are read and written only when Opcije.verzija is B. Otherwise
   * they keep their empty defaults.
   */
  private String	kontoDFBH				= "";
  private String	kontoDBD				= "";
  private String	kontoP					= "";
  private String	kontoPFBH				= "";
  private String	kontoPBD				= "";
  private String	kontoZ					= "";

  /**
   * org and rj hold typed codes (SIFRA values), while sklaid holds the warehouse ID that is
   * written to SKLAID.
   */
  private int			org							= 0;
  private int			rj							= 0;
  private int			sklaid					= 0;

  /**
   * Account IDs from kont, set by unosIspravanDo from the typed codes and by citanje from the
   * stored row, and written by upis. 0 means no matching account was found.
   */
  private int			kontidP					= 0;
  private int			kontidD					= 0;
  private int			kontidDFBH			= 0;
  private int			kontidDBD				= 0;
  private int			kontidZ					= 0;

  /**
   * Bank code. Together with the company code (SIFRAP) it is the key of an izvodi row in reads,
   * writes and deletes.
   */
  private int 		sifra 					= 0;
  /**
   * ID of the chosen org row. Besides being written as ORGID, it filters the rj lookups, because
   * rj codes are looked up per org.
   */
  private int			orgid						= 0;
  private int			rjid						= 0;
  private int			kontidPFBH			= 0;
  private int			kontidPBD				= 0;

  /**
   * Warehouse code field and its read-only name label.
   */
  private JTextField			txtSifras;
  private JTextField			txtSifrasNatpis;

  //polja vrste
  private JTextField			txtVrsta;
  private JTextField 			txtVrstaNatpis;

  /**
   * The FBH and BD fields and labels are created only under verzija B and stay null otherwise, so
   * every use of them sits behind the same check.
   */
  private JTextField			txtKontoD;
  private JTextField 			txtKontoDNatpis;
  private JTextField			txtKontoDFBH;
  private JTextField 			txtKontoDFBHNatpis;
  private JTextField			txtKontoDBD;
  private JTextField 			txtKontoDBDNatpis;
  private JTextField			txtKontoPFBH;
  private JTextField 			txtKontoPFBHNatpis;
  private JTextField			txtKontoPBD;
  private JTextField 			txtKontoPBDNatpis;
  private JTextField			txtKontoP;
  private JTextField 			txtKontoPNatpis;
  private JTextField			txtKontoZ;
  private JTextField 			txtKontoZNatpis;

  private JTextField			txtSifra;
  private JTextField			txtSifraNatpis;

  private JTextField 			txtOrg;
  private JTextField 			txtOrgNatpis;
  private JTextField 			txtRj;
  private JTextField 			txtRjNatpis;

  /**
   * List model behind the frame's table. onShow gives it the query, and posleUspeleAkcije
   * requeries it after a change.
   */
  private DBTableModel 		mdlSpisak;

  private static final long serialVersionUID = 1L;

  public UnosIzvoda(Application application)
  {
    super(application);
    setTitle("Pode\u0161avanje izvoda za knji\u017eenje");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    // Removes the second component of the inherited button panel. Later code uses component 0 of
    // that panel as the end point of validation, so index 0 must stay in place.
    super.pnlButtons.remove(1);
    pack();
  }

  @Override
  protected void initComponents() {
    // Each field gets its own listeners: ProveraUnosaListener for validation on focus, and for the
    // code fields a name lookup that fills the label next to it plus a key listener that opens a
    // browse list.
    txtSifra = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
    txtSifra.setDocument(new NumberDocument(6));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    txtSifraNatpis = SwingUtil.createReadOnlyTextField(281);
    // The bank label is recomputed on every key release. unosIspravanDo later treats an empty
    // label as an unknown bank code, so this table decides which codes are accepted.
    txtSifra.addKeyListener(new KeyListener() {
      @Override
      public void keyPressed(KeyEvent e) {
      }

      @Override
      public void keyReleased(KeyEvent e) {
        // The label is cleared first so any code with no case below keeps an empty label. Blank or
        // non-numeric input becomes 0 and also keeps it empty.
        txtSifraNatpis.setText("");
        switch (NumberUtil.strToIntDef(txtSifra.getText().trim(), 0)) {
        case 1:
          txtSifraNatpis.setText("AIK");
          break;
        case 2:
          txtSifraNatpis.setText("EFG");
          break;
        case 3:
          txtSifraNatpis.setText("HIPO");
          break;
        case 4:
          txtSifraNatpis.setText("INTESA");
          break;
        case 5:
          txtSifraNatpis.setText("NOVA");
          break;
        case 6:
          txtSifraNatpis.setText("PIREUS");
          break;
        case 7:
          txtSifraNatpis.setText("RFB");
          break;
        case 8:
          txtSifraNatpis.setText("VOLKS");
          break;
        case 9:
          txtSifraNatpis.setText("PAVLOVIĆ");
          break;
        case 10:
          txtSifraNatpis.setText("ERSTE");
          break;
        case 11:
          txtSifraNatpis.setText("ČAČANSKA");
          break;
        case 12:
          txtSifraNatpis.setText("SOCIETE");
          break;
        case 13:
          txtSifraNatpis.setText("VOJVODJANSKA");
          break;
        case 14:
          txtSifraNatpis.setText("PROKREDIT");
          break;
        case 15:
          txtSifraNatpis.setText("INTESA SRB");
          break;
        case 16:
          txtSifraNatpis.setText("NLB BANKA");
          break;
        // Codes 101 to 110 all get the same label. The same table is repeated in onItemSelect and
        // in the legend built by layoutComponents, so a new code has to be added in all three
        // places.
        case 101:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 102:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 103:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 104:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 105:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 106:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 107:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 108:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 109:
          txtSifraNatpis.setText("HALCOM");
          break;
        case 110:
          txtSifraNatpis.setText("HALCOM");
          break;
        }


      }

      @Override
      public void keyTyped(KeyEvent e) {
      }
    });

    // The vrsta field also has SviPodaciZaSifruListener, which onItemSelect triggers directly when
    // a list row is picked outside edit mode.
    txtVrsta = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new NumberDocument(2));
    txtVrsta.addFocusListener(new SviPodaciZaSifruListener(this));
    txtVrstaNatpis = SwingUtil.createReadOnlyTextField(300);
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK","VRSTAD","OPISD"));
    txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

    txtKontoD = SwingUtil.createSelectAllTextField(80, true);
    txtKontoD.setDocument(new StringDocument(8));
    txtKontoD.addFocusListener(new ProveraUnosaListener(this));
    txtKontoDNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoD.addFocusListener(new NazivPoKljucuListener(txtKontoD, txtKontoDNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoD.addKeyListener(KeyListeners.browseKont(txtKontoD, application));

    // The extra D accounts are built only under verzija B. layoutComponents, citanje, naEkran,
    // saEkrana, upis and unosIspravanDo all test the same flag before they touch these fields.
    if (Opcije.verzija.equalsIgnoreCase("B")){
    txtKontoDFBH = SwingUtil.createSelectAllTextField(80, true);
    txtKontoDFBH.setDocument(new StringDocument(8));
    txtKontoDFBH.addFocusListener(new ProveraUnosaListener(this));
    txtKontoDFBHNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoDFBH.addFocusListener(new NazivPoKljucuListener(txtKontoDFBH, txtKontoDFBHNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoDFBH.addKeyListener(KeyListeners.browseKont(txtKontoDFBH, application));

    txtKontoDBD = SwingUtil.createSelectAllTextField(80, true);
    txtKontoDBD.setDocument(new StringDocument(8));
    txtKontoDBD.addFocusListener(new ProveraUnosaListener(this));
    txtKontoDBDNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoDBD.addFocusListener(new NazivPoKljucuListener(txtKontoDBD, txtKontoDBDNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoDBD.addKeyListener(KeyListeners.browseKont(txtKontoDBD, application));
    }

    // For the P account, the label and its lookup listeners are attached after the B block, at the
    // point where txtKontoPNatpis is created.
    txtKontoP = SwingUtil.createSelectAllTextField(80, true);
    txtKontoP.setDocument(new StringDocument(8));
    txtKontoP.addFocusListener(new ProveraUnosaListener(this));

    if (Opcije.verzija.equalsIgnoreCase("B")){
    txtKontoPFBH = SwingUtil.createSelectAllTextField(80, true);
    txtKontoPFBH.setDocument(new StringDocument(8));
    txtKontoPFBH.addFocusListener(new ProveraUnosaListener(this));
    txtKontoPFBHNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoPFBH.addFocusListener(new NazivPoKljucuListener(txtKontoPFBH, txtKontoPFBHNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoPFBH.addKeyListener(KeyListeners.browseKont(txtKontoPFBH, application));

    txtKontoPBD = SwingUtil.createSelectAllTextField(80, true);
    txtKontoPBD.setDocument(new StringDocument(8));
    txtKontoPBD.addFocusListener(new ProveraUnosaListener(this));
    txtKontoPBDNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoPBD.addFocusListener(new NazivPoKljucuListener(txtKontoPBD, txtKontoPBDNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoPBD.addKeyListener(KeyListeners.browseKont(txtKontoPBD, application));
    }

    txtKontoPNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoP.addFocusListener(new NazivPoKljucuListener(txtKontoP, txtKontoPNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoP.addKeyListener(KeyListeners.browseKont(txtKontoP, application));

    txtKontoZ = SwingUtil.createSelectAllTextField(80, true);
    txtKontoZ.setDocument(new StringDocument(8));
    txtKontoZ.addFocusListener(new ProveraUnosaListener(this));
    txtKontoZNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoZ.addFocusListener(new NazivPoKljucuListener(txtKontoZ, txtKontoZNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoZ.addKeyListener(KeyListeners.browseKont(txtKontoZ, application));

    // Org and rj are optional. unosIspravanDo accepts 0 for them and checks the label only for a
    // nonzero code.
    txtOrg = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
    txtOrg.setDocument(new NumberDocument(6));
    txtOrg.addFocusListener(new ProveraUnosaListener(this));
    txtOrgNatpis = SwingUtil.createReadOnlyTextField(280);
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
    txtRj = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
    txtRj.setDocument(new NumberDocument(3));
    txtRj.addFocusListener(new ProveraUnosaListener(this));
    txtRjNatpis = SwingUtil.createReadOnlyTextField(280);
    txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
    // This rj lookup is built with the orgid value at this moment, which nothing has set yet, so
    // it is 0. unosIspravanDo replaces it with one bound to the resolved orgid once validation
    // passes the org field.
    txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV", "ORGID", orgid));

    txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    // After the warehouse field, the Tab key goes to the first button, which is also the control
    // that upis passes to unosIspravanDo.
    txtSifras.setNextFocusableComponent(super.pnlButtons.getComponent(0));

  }

  /**
   * Builds two columns: the input rows go to the west side of a border pane and a legend of valid
   * bank codes goes to the east side.
   */
  @Override
  protected void layoutComponents(Container container) {
    JPanel conten = super.createBorderPane();
    JPanel content = super.createGridPane(0,1);
    JPanel contentBanka = super.createGridPane(0,1);
    JPanel row = super.createFlowPane(0,1);

    row.add(SwingUtil.createJLabel("Šifra:", 85));
    row.add(txtSifra);
    row.add(txtSifraNatpis);
    content.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 85));
    row.add(txtVrsta);
    row.add(txtVrstaNatpis);
    content.add(row);

    row = super.createFlowPane();
    // Under verzija B the D and P labels gain an RS suffix, so they read apart from the FBH and BD
    // rows.
    row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("B") ? "Konto Dug. RS:"  : "Konto Dug:", 85));
    row.add(txtKontoD);
    row.add(txtKontoDNatpis);
    content.add(row);

    if (Opcije.verzija.equalsIgnoreCase("B")){
    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Konto Dug. FBH:", 85));
    row.add(txtKontoDFBH);
    row.add(txtKontoDFBHNatpis);
    content.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Konto Dug. BD:", 85));
    row.add(txtKontoDBD);
    row.add(txtKontoDBDNatpis);
    content.add(row);
    }

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("B") ? "Konto Pot. RS:"  : "Konto Pot:", 85));
    row.add(txtKontoP);
    row.add(txtKontoPNatpis);
    content.add(row);

    if (Opcije.verzija.equalsIgnoreCase("B")){
    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Konto Pot. FBH:", 85));
    row.add(txtKontoPFBH);
    row.add(txtKontoPFBHNatpis);
    content.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Konto Pot. BD:", 85));
    row.add(txtKontoPBD);
    row.add(txtKontoPBDNatpis);
    content.add(row);
    }

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Konto zatv.:", 85));
    row.add(txtKontoZ);
    row.add(txtKontoZNatpis);
    content.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Org. jedinica:", 85));
    row.add(txtOrg);
    row.add(txtOrgNatpis);
    content.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("R. jedinica:", 85));
    row.add(txtRj);
    row.add(txtRjNatpis);
    content.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 85));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    content.add(row);

    conten.add(content,BorderLayout.WEST);

    // The legend lists the same code-to-label pairs as the key listener in initComponents. It must
    // be kept in step by hand.
    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("AIK - 1", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("EFG  - 2", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("HIPO - 3", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("INTESA  - 4", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("NOVA - 5", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("PIREUS  - 6", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("RFB - 7", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("VOLKS  - 8", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("PAVLOVIĆ - 9", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("ERSTE - 10", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("ČAČANSKA - 11", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("SOCIETE GENERALE - 12", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("VOJVODJANSKA - 13", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("PROKREDIT - 14", 130));
    contentBanka.add(row);

    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("HALCOM (101-110)", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("INTESA SRB - 15", 130));
    contentBanka.add(row);

    // The last legend row has one entry and two empty labels, so it lines up with the rows above.
    row = super.createFlowPane();

    row.add(SwingUtil.createJLabel("NLB BANKA - 16", 120));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("", 130));
    contentBanka.add(row);

    conten.add(contentBanka,BorderLayout.EAST);

    container.add(conten);
  }

  /**
   * Deletes the izvodi row for the current company and sifra. sifra holds whatever the last
   * saEkrana read, and deletePressed runs citanje, and through it saEkrana, first.
   */
  @Override
  public boolean brisanje() {
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    return deleteTab("izvodi");
  }
  /**
   * Reads the row for the typed bank code, then turns each stored ID back into the code shown on
   * the form. It returns whether the row exists and leaves the result in slogPronadjen for
   * naEkran.
   */
  @Override
  public boolean citanje() {
    saEkrana();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("izvodi");
    slogPronadjen = !rs.isEmpty();

    // On a miss every ID becomes 0, so the lookups below find nothing and set the codes to 0 or
    // the empty string.
    vrsta = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
    kontidD = slogPronadjen ? rs.getIntAtCol("KONTOIDD") : 0;
    if (Opcije.verzija.equalsIgnoreCase("B")){
    kontidDFBH = slogPronadjen ? rs.getIntAtCol("KONTOIDDFBH") : 0;
    kontidDBD = slogPronadjen ? rs.getIntAtCol("KONTOIDDBD") : 0;
    }
    kontidP = slogPronadjen ? rs.getIntAtCol("KONTOIDP") : 0;
    if (Opcije.verzija.equalsIgnoreCase("B")){
    kontidPFBH = slogPronadjen ? rs.getIntAtCol("KONTOIDPFBH") : 0;
    kontidPBD = slogPronadjen ? rs.getIntAtCol("KONTOIDPBD") : 0;
    }
    kontidZ = slogPronadjen ? rs.getIntAtCol("KONTOIDZ") : 0;
    orgid = slogPronadjen ? rs.getIntAtCol("ORGID") : 0;
    rjid = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
    sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;

    // Each lookup sets one condition (dodajUslov) right before its own read, so the conditions are
    // not carried over from one read to the next. Example: with orgid 7, the org row with ID 7
    // gives org its SIFRA, and if none exists org becomes 0.
    dodajUslov("ID", orgid);
    rs = findCol("org", "SIFRA");
    boolean result = !rs.isEmpty();
    org = result ? rs.getIntAtCol("SIFRA"):0;
    dodajUslov("ID", rjid);
    rs = findCol("rj", "SIFRA");
    result = !rs.isEmpty();
    rj = result ? rs.getIntAtCol("SIFRA"):0;
    dodajUslov("ID", sklaid);
    rs = findCol("skla", "SIFRA");
    result = !rs.isEmpty();
    sifras = result ? rs.getIntAtCol("SIFRA"):0;

    // Accounts are read back from kont by ID alone. The company filter that unosIspravanDo applies
    // under Opcije.kontpred is used only when a code is resolved into an ID.
    dodajUslov("ID", kontidP);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoP = result ? rs.getStringAtCol("KONTO") : "";

    dodajUslov("ID", kontidD);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoD = result ? rs.getStringAtCol("KONTO") : "";

    if (Opcije.verzija.equalsIgnoreCase("B")){
    dodajUslov("ID", kontidDFBH);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoDFBH = result ? rs.getStringAtCol("KONTO") : "";

    dodajUslov("ID", kontidDBD);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoDBD = result ? rs.getStringAtCol("KONTO") : "";

    dodajUslov("ID", kontidPFBH);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoPFBH = result ? rs.getStringAtCol("KONTO") : "";

    dodajUslov("ID", kontidPBD);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoPBD = result ? rs.getStringAtCol("KONTO") : "";
    }

    dodajUslov("ID", kontidZ);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoZ = result ? rs.getStringAtCol("KONTO") : "";
    return slogPronadjen;
  }

  /**
   * Fills the fields from the values citanje loaded, or blanks them when no row was found. Setting
   * the text fires no focus event, so each lookup is then run through odreagujZa to refresh its
   * label.
   */
  @Override
  public void naEkran() {
    txtVrsta.setText(slogPronadjen ? String.valueOf(vrsta) : "");
    txtKontoP.setText(slogPronadjen ? kontoP : "");
    txtKontoD.setText(slogPronadjen ? kontoD : "");
    if (Opcije.verzija.equalsIgnoreCase("B")){
    txtKontoDFBH.setText(slogPronadjen ? kontoDFBH : "");
    txtKontoDBD.setText(slogPronadjen ? kontoDBD : "");
    txtKontoPFBH.setText(slogPronadjen ? kontoPFBH : "");
    txtKontoPBD.setText(slogPronadjen ? kontoPBD : "");
    }

    txtKontoZ.setText(slogPronadjen ? kontoZ : "");
    txtOrg.setText(slogPronadjen ? String.valueOf(org) : "");
    txtRj.setText(slogPronadjen ? String.valueOf(rj) : "");
    txtSifras.setText(slogPronadjen ? String.valueOf(sifras): "");

    // The labels are refreshed after all the text is set. The rj label depends on org, which is
    // already on the form by then.
    NazivPoKljucuListener.odreagujZa(txtVrsta);
    NazivPoKljucuListener.odreagujZa(txtKontoD);
    if (Opcije.verzija.equalsIgnoreCase("B")){
    NazivPoKljucuListener.odreagujZa(txtKontoDFBH);
    NazivPoKljucuListener.odreagujZa(txtKontoDBD);
    NazivPoKljucuListener.odreagujZa(txtKontoPFBH);
    NazivPoKljucuListener.odreagujZa(txtKontoPBD);
    }

    NazivPoKljucuListener.odreagujZa(txtKontoP);
    NazivPoKljucuListener.odreagujZa(txtKontoZ);
    NazivPoKljucuListener.odreagujZa(txtOrg);
    NazivPoKljucuListener.odreagujZa(txtRj);
    NazivPoKljucuListener.odreagujZa(txtSifras);
  }

  /**
   * Copies the form into the fields. Blank or non-numeric codes become 0. The account, org, rj and
   * warehouse IDs are not touched here: only unosIspravanDo and citanje set them.
   */
  @Override
  public void saEkrana() {
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    sifraNatpis = txtSifraNatpis.getText().trim();
    vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    kontoD = txtKontoD.getText().trim();
    if (Opcije.verzija.equalsIgnoreCase("B")){
    kontoDFBH = txtKontoDFBH.getText().trim();
    kontoDBD = txtKontoDBD.getText().trim();
    kontoPFBH = txtKontoPFBH.getText().trim();
    kontoPBD = txtKontoPBD.getText().trim();
    }
    kontoP = txtKontoP.getText().trim();
    kontoZ = txtKontoZ.getText().trim();
    org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
    rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
  }

  /**
   * Validates up to the first button so that every check runs and every ID is resolved, then reads
   * the form again and writes the row by company and sifra.
   */
  @Override
  public boolean upis() {
    if(!unosIspravanDo(super.pnlButtons.getComponent(0)))
      return false;

    saEkrana();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);

    // NAZIV depends on the code. Example: for sifra 103 it stores the vrsta label text, and for
    // sifra 4 it stores the bank label that the key listener set.
    if (sifra > 100)
      dodajUpis("NAZIV", txtVrstaNatpis.getText());
    else
      dodajUpis("NAZIV", sifraNatpis);
    dodajUpis("VRSTA", vrsta);
    dodajUpis("KONTOIDD", kontidD);
    if (Opcije.verzija.equalsIgnoreCase("B")){
    dodajUpis("KONTOIDDFBH", kontidDFBH);
    dodajUpis("KONTOIDDBD", kontidDBD);
    dodajUpis("KONTOIDPFBH", kontidPFBH);
    dodajUpis("KONTOIDPBD", kontidPBD);
    }
    dodajUpis("KONTOIDP", kontidP);
    dodajUpis("KONTOIDZ", kontidZ);
    dodajUpis("ORGID", orgid);
    dodajUpis("RJID", rjid);
    dodajUpis("SKLAID", sklaid);
    return insertTab("izvodi");
  }

  /**
   * Checks the fields in form order and returns true as soon as it reaches aControl, so only the
   * fields before that control are checked. Along the way it resolves each account code into its
   * ID. Example: under a non-B verzija with aControl txtKontoP, it checks sifra and vrsta,
   * resolves kontidD, and stops before kontidP is resolved. Each failure shows a message, moves
   * focus to the bad field and returns false.
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    // Nothing comes before the bank code, so reaching it needs no check.
    if (aControl == txtSifra)
      return true;
    saEkrana();
    if (sifra == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru banke.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    // An empty bank label means the code is outside 1 to 16 and 101 to 110, the only codes the key
    // listener labels.
    if (txtSifraNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji banka pod tom šifrom, pogledajte šifre desno!");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    if (aControl == txtVrsta)
      return true;
    // vrsta must be nonzero and its label must be filled. The label is taken as proof that the
    // code exists.
    if (vrsta == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu knjiženja!");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }
    if (txtVrstaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta pod tom šifrom!");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }
    if (aControl == txtKontoD)
      return true;
    //DUG
    if (kontoD.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoD, true);
      return false;
    }
    if (txtKontoDNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoD, true);
      return false;
    }
    // With Opcije.kontpred set, the account is looked up within the current company. Otherwise the
    // KONTO code alone selects the row. If nothing is found, kontidD stays 0, even though the
    // label check above has passed.
    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoD);
    CursorTableModel rs = readTab("kont");
    kontidD = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // The FBH and BD checks sit inside the B block. Under another verzija they are skipped along
    // with their early returns, and the kontid fields for those accounts keep their current
    // values.
    if (Opcije.verzija.equalsIgnoreCase("B")){
    //DUG FBH
    if (aControl == txtKontoDFBH)
      return true;
    if (kontoDFBH.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoDFBH, true);
      return false;
    }
    if (txtKontoDFBHNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoDFBH, true);
      return false;
    }
    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoDFBH);
    CursorTableModel rs1 = readTab("kont");
    kontidDFBH = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
    //DUG BD
    if (aControl == txtKontoDBD)
      return true;
    if (kontoDBD.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoDBD, true);
      return false;
    }

    if (txtKontoDBDNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoDBD, true);
      return false;
    }
    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoDBD);
    CursorTableModel rs2 = readTab("kont");
    kontidDBD = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
    }

    //KONTO POTRAZUJE

    if (aControl == txtKontoP)
      return true;
    // The P account follows the same steps as the D account: a non-empty code, a filled label,
    // then an ID lookup in kont.
    if (kontoP.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoP, true);
      return false;
    }
    if (txtKontoPNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoP, true);
      return false;
    }

    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoP);
    CursorTableModel rs1 = readTab("kont");
    kontidP = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

    if (Opcije.verzija.equalsIgnoreCase("B")){
    //POT FBH
    if (aControl == txtKontoPFBH)
      return true;
    if (kontoPFBH.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoPFBH, true);
      return false;
    }

    if (txtKontoPFBHNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoPFBH, true);
      return false;
    }
    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoPFBH);
    CursorTableModel rs2 = readTab("kont");
    kontidPFBH = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
    //POT BD
    if (aControl == txtKontoPBD)
      return true;
    if (kontoPBD.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoPBD, true);
      return false;
    }
    if (txtKontoPBDNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoPBD, true);
      return false;
    }
    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoPBD);
    CursorTableModel rs3 = readTab("kont");
    kontidPBD = !rs3.isEmpty() ? rs3.getIntAtCol("ID") : 0;
    }

    // ZATVARANJE
    if (aControl == txtKontoZ)
      return true;
    // The Z account is required just like D and P, and its ID goes to kontidZ.
    if (kontoZ.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoZ, true);
      return false;
    }
    if (txtKontoZNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoZ, true);
      return false;
    }
    if (Opcije.kontpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", kontoZ);
    CursorTableModel rs2 = readTab("kont");
    kontidZ = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

    if (aControl == txtOrg)
      return true;
    // A zero org is allowed. A nonzero org must have a filled label.
    if ((org != 0) && (txtOrgNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
      SwingUtil.setFocusTo(txtOrg, true);
      return false;
    }
    // Once validation gets past org, org is resolved to orgid within the current company. The rj
    // browse and name lookup are then rebound to that orgid, so rj codes are looked up under the
    // chosen org only. razvezi comes first so that only one lookup listener stays attached to
    // txtRj.
    {

          // A zero or unknown org gives orgid 0, so the rebound rj lookup then searches rj rows
          // with ORGID 0.
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", org);
          CursorTableModel rs3 = findCol("org", "ID");
          orgid = !rs3.isEmpty() ? rs3.getIntAtCol("ID") : 0;

          KeyListeners.poveziBrowseRj(txtRj, application,orgid);
          NazivPoKljucuListener.razvezi(txtRj);
          NazivPoKljucuListener.povezi(txtRj, txtRjNatpis,
              "RJ", "SIFRA", "NAZIV","ORGID",orgid);
          NazivPoKljucuListener.odreagujZa(txtRj);
    }
    if (aControl == txtRj)
      return true;
    // As with org, a zero rj is allowed and a nonzero rj needs a filled label.
    if ((rj != 0) && (txtRjNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
      SwingUtil.setFocusTo(txtRj, true);
      return false;
    }
    // rj codes are unique only within an org, so the lookup also filters on orgid. That orgid is
    // the one resolved just above from the current org.
    dodajUslov("ORGID",orgid);
    dodajUslov("SIFRA", rj);
    CursorTableModel rs3 = findCol("rj", "ID");
    rjid = !rs3.isEmpty() ? rs3.getIntAtCol("ID") : 0;
    // These two checks run after the IDs are resolved. They catch codes whose label was filled but
    // which have no row for this company or this org. Example: org 5 typed with no org row for the
    // current SIFRAP gives orgid 0 and this error.
    if ((orgid == 0) && (org != 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice!");
      SwingUtil.setFocusTo(txtOrg, true);
      return false;
    }
    if ((rjid == 0) && (rj != 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice!");
      SwingUtil.setFocusTo(txtRj, true);
      return false;
    }
    // Last of the stop points. When aControl is the button, the warehouse is checked and resolved
    // as well.
    if (aControl == txtSifras)
      return true;
    if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    // The warehouse is resolved within the current company. A zero or unknown code gives sklaid 0.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs4 = findCol("skla", "ID");
    boolean result = !rs4.isEmpty();
    sklaid = result ? rs4.getIntAtCol("ID"):0;
    return true;
  }

  /**
   * Loads the list for the current company. LEFT OUTER JOINs keep rows whose account, org, rj or
   * warehouse ID matches nothing, with empty codes in those columns. Under verzija B the four
   * extra account columns and their joins are added. The column aliases are the names
   * configureTable looks up, so the two must change together.
   */
  @Override
  public void onShow() {

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);

    String SQL_LIST = " SELECT I.SIFRA AS 'Sifra',I.NAZIV AS 'Naziv',I.VRSTA AS 'Vrsta',K1.KONTO AS 'KontoD',K2.KONTO AS 'KontoP', K3.KONTO AS 'KontoZ'"+
        (Opcije.verzija.equalsIgnoreCase("B") ?  " ,K4.KONTO AS 'KontoDFBH',  K5.KONTO AS 'KontoDBD',K6.KONTO AS 'KontoPFBH',  K7.KONTO AS 'KontoPBD'  " : " ") +
        ",O.SIFRA AS 'Org',RJ.SIFRA AS 'Rj',S.SIFRA AS 'Skla'"+
        " FROM izvodi AS I "+
        " LEFT OUTER JOIN kont AS K1 ON I.KONTOIDD=K1.ID"+
        " LEFT OUTER JOIN kont AS K2 ON I.KONTOIDP=K2.ID"+
        " LEFT OUTER JOIN kont AS K3 ON I.KONTOIDZ=K3.ID" +
        (Opcije.verzija.equalsIgnoreCase("B") ?  " LEFT OUTER JOIN kont AS K4 ON I.KONTOIDDFBH = K4.ID" : "") +
        (Opcije.verzija.equalsIgnoreCase("B") ?  " LEFT OUTER JOIN kont AS K5 ON I.KONTOIDDBD  = K5.ID" : "") +
        (Opcije.verzija.equalsIgnoreCase("B") ?  " LEFT OUTER JOIN kont AS K6 ON I.KONTOIDPFBH = K6.ID" : "") +
        (Opcije.verzija.equalsIgnoreCase("B") ?  " LEFT OUTER JOIN kont AS K7 ON I.KONTOIDPBD  = K7.ID" : "") +
        " LEFT OUTER JOIN org AS O ON I.ORGID=O.ID"+
        " LEFT OUTER JOIN rj AS RJ ON I.RJID=RJ.ID"+
        " LEFT OUTER JOIN skla AS S ON I.SKLAID=S.ID"+
        " WHERE I.SIFRAP=? "+
        " ORDER BY I.SIFRA ";
    // SIFRAP is passed as the single query parameter. The query text holds no values from the
    // user.
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }
  /**
   * Puts the picked row's code (column 0, aliased Sifra) into txtSifra. Setting the text does not
   * fire the key listener, so the bank label is set here directly.
   */
  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0) + "");
    txtSifraNatpis.setText("");
    // This list covers codes 1 to 16 and 101 to 110, and any other code leaves the label empty. The vrsta
    // label is filled afterwards, through focus or SviPodaciZaSifruListener.
    switch (NumberUtil.strToIntDef(txtSifra.getText().trim(), 0)) {
    case 1:
      txtSifraNatpis.setText("AIK");
      break;
    case 2:
      txtSifraNatpis.setText("EFG");
      break;
    case 3:
      txtSifraNatpis.setText("HIPO");
      break;
    case 4:
      txtSifraNatpis.setText("INTESA");
      break;
    case 5:
      txtSifraNatpis.setText("NOVA");
      break;
    case 6:
      txtSifraNatpis.setText("PIREUS");
      break;
    case 7:
      txtSifraNatpis.setText("RFB");
      break;
    case 8:
      txtSifraNatpis.setText("VOLKS");
      break;
    case 9:
      txtSifraNatpis.setText("PAVLOVIĆ");
      break;
    case 10:
      txtSifraNatpis.setText("ERSTE");
      break;
    case 11:
      txtSifraNatpis.setText("ČAČANSKA");
      break;
    case 12:
      txtSifraNatpis.setText("SOCIETE");
      break;
    case 13:
      txtSifraNatpis.setText("VOJVODJANSKA");
      break;
    case 14:
      txtSifraNatpis.setText("PROKREDIT");
      break;
    case 15:
      txtSifraNatpis.setText("INTESA SRB");
      break;
    case 16:
      txtSifraNatpis.setText("NLB BANKA");
      break;
    case 101:
    case 102:
    case 103:
    case 104:
    case 105:
    case 106:
    case 107:
    case 108:
    case 109:
    case 110:
      txtSifraNatpis.setText("HALCOM");
      break;
    }

    // In edit mode, focus moves to txtVrsta and its focus listeners run. Otherwise the lookup is
    // triggered directly, without moving focus.
    if (aEditMode)
      SwingUtil.setFocusTo(txtVrsta, true);
    else
      SviPodaciZaSifruListener.odreagujZa(txtVrsta);
  }

  /**
   * Returns early while the model has no columns, before onShow has run a query. The column names
   * used here must match the aliases in onShow's query.
   */
  @Override
  protected void configureTable() {

    if (mdlSpisak.getColumnCount() == 0)
      return;
    SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 35, 50, 150);
    SwingUtil.setColumn(getTable(), "Naziv", 50, 100, 150);
    SwingUtil.setColumn(getTable(), "Vrsta", 30, 50, 100);
    SwingUtil.setColumn(getTable(), "KontoD", 50, 80, 200);
    if (Opcije.verzija.equalsIgnoreCase("B")){
    SwingUtil.setColumn(getTable(), "KontoDFBH", 50, 80, 200);
    SwingUtil.setColumn(getTable(), "KontoDBD", 50, 80, 200);
    }
    SwingUtil.setColumn(getTable(), "KontoP", 50, 80, 200);
    if (Opcije.verzija.equalsIgnoreCase("B")){
    SwingUtil.setColumn(getTable(), "KontoPFBH", 50, 80, 200);
    SwingUtil.setColumn(getTable(), "KontoPBD", 50, 80, 200);
    }
    SwingUtil.setColumn(getTable(), "KontoZ", 50, 80, 200);
    SwingUtil.setColumn(getTable(), "Org", 50, 150, 300);
    SwingUtil.setColumn(getTable(), "Rj", 50, 150, 200);
    SwingUtil.setColumn(getTable(), "Skla", 50, 70, 120);

    super.configureTable();
  }

  /**
   * Runs citanje first so that the prompt and the delete happen only when a row exists for the
   * typed code. The inherited delete runs only after the user confirms.
   */
  @Override
  public void deletePressed(Component control) {
    citanje();
    if (!slogPronadjen)
      return;
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
    if (!potvrda)
      return;
    super.deletePressed(control);
  }

  /**
   * After a successful change, the list is requeried and the form is blanked by clearing
   * slogPronadjen before naEkran. naEkran does not clear txtSifra, so the bank code and its label
   * stay as typed.
   */
  @Override
  public void posleUspeleAkcije()
  {
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }
}
