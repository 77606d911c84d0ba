/*
 * Swing form for entering a two-step discount on a range of items of one stock movement document,
 * or of one pro-forma document when the constructor receives a negative id. The constructor fills
 * the header fields and picks the header/item table pair. citanje sums the invoiced value
 * (IZNFAKT) of the chosen item range into saldoiznd, and naEkran shows that sum. As focus moves
 * through the fields, unosIspravanDo checks them in form order and recomputes the discount amounts
 * and percentages from that base. upis recomputes each selected item with the two percentages,
 * writes discount, cost, margin and VAT values, updates prices for some movement kinds, puts any
 * rounding difference on the item with the largest discount, and closes the form.
 */
package com.pellevex.robno.ui;

import static com.pellevex.util.NumberUtil.round;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Most methods first call saEkrana, which copies the form fields into the fields below, and then
 * work only on those copies.
 */
public class Rabat2_upis_ulaz extends ServisFrame{

  private static final long serialVersionUID = 6247611319750472914L;

  /**
   * atributi koji se koriste za dobavljanje vrijednosti sa forme i njihovo
   * ispravljanje ukoliko je to potrebno
   */
  private JCheckBox checkAkciza, checkTaksa;

  /**
   * txtRadiFokusa is a one-column transparent field placed after the second amount; its branch in
   * unosIspravanDo computes the final totals.
   */
  private JTextField txtSifras,txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis,
      txtDok, txtPrs, txtPrsNatpis, txtFocus, txtRbr_od,
      txtRbr_do, txtSaldoiznd, txtProc, txtIznos,
      txtSaldoIznos, txtDvaRabata,txtRabat1,txtIznosRabat1, txtRabat2,
      txtIznosRabat2,txtRadiFokusa;
  // održavaju vrijednosti polja sa forme
  private int sifras = 0;
  /**
   * Read from the read-only store-kind field and passed to Procedure.upisCena in upis.
   */
  private String vrstaskladista = "";

  private String vrsta = "";
  private int dok = 0;
  private int prs = 0;
  private int rbr_od = 0;
  private int rbr_do = 0;
  /**
   * proc and iznos hold the combined discount percentage and amount; saldoiznd is the discount
   * base, the IZNFAKT sum that citanje computes for the item range.
   */
  private double proc = 0;
  private double iznos = 0;
  private double saldoiznd = 0;
  /**
   * Always the positive document id, because the constructor flips the sign of a negative
   * argument.
   */
  private int prometid = 0;
  /**
   * upis sets this to 99999 before passing it to Procedure.upisCena.
   */
  double zalihe;
  double zalihe_prenosnog;
  double malcen;
  private int godina = 0;
  /**
   * Header and item table names; both are concatenated into SQL and switch to predrac/predracs for
   * pro-forma documents.
   */
  private String TABELA = "promet";
  private String TABELAS = "promets";
  /**
   * upis resets this to 0 before comparing it with iznos.
   */
  double stari_iznosrabw = 0;
  /**
   * Chooses 5 instead of 3 decimals when NABCEN is rounded.
   */
  private boolean prosjecnaNabavna5Decimala = false;

private double rabat1;
  private double iznos_rabat1;
  private double rabat2;
  private double iznos_rabat2;
  /**
   * Last amounts computed from a percentage; a later mismatch with the field value means the user
   * typed the amount by hand, so the percentage is derived back from it.
   */
  private double stari_iznos_rabat1;
  private double stari_iznos_rabat2;

  /**
   * Fills the header fields with the passed values and validates them up to the start-item field,
   * where the cursor is placed. aTxtFokus is the caller's field that gets focus back after upis.
   */
  public Rabat2_upis_ulaz(Application aApp, int aSkladiste, int aGodina, String avrstaPrometa,
      int arbr, int abrojDokumenta, int aprenosnoSkladiste, int aPrometid, JTextField aTxtFokus,
            boolean aProsjecnaNabavna5Decimala) {
    super(aApp);

    setTitle("Upis rabata-promet");

    sifras = aSkladiste;
    vrsta = avrstaPrometa;
    godina = aGodina;
    dok = abrojDokumenta;

    prs = aprenosnoSkladiste;
    /**
     * U ovo se izvrsava u slucaju da se rabat ulazu u ulaz prometa iz predracuna
     */
    if (aPrometid < 0) {
      prometid = aPrometid * -1;
      TABELA = "predrac";
      TABELAS = "predracs";
    } else {
      prometid = aPrometid;
    }
prosjecnaNabavna5Decimala = aProsjecnaNabavna5Decimala;

    // txtSifras and the other fields are used here, so initComponents has already created them.
    txtSifras.setText(sifras +"");
    txtSifras.setText(sifras +"");
    txtVrprom.setText(vrsta);
    txtDok.setText(dok +"");
    txtPrs.setText(prs +"");

    txtFocus = aTxtFokus;
      // Stops at the txtRbr_od check, so this reports a missing or invalid store, movement kind,
      // document number or transfer store when the form opens.
      unosIspravanDo(txtRbr_od);

    pack();
  }

 /**
  * režisira inicijalizacijom svih atributa
  */
  @Override
protected void initComponents(){
    // When a box is ticked, upis does not add excise or tax to the cost again.
    checkAkciza = new JCheckBox("Akciza je sadržana u nabavnoj cijeni");
    checkAkciza.setFocusable(false);
    checkAkciza.setBackground(pozadina);
    checkAkciza.setForeground(Color.red);
    checkTaksa = new JCheckBox("Taksa je sadržana u nabavnoj cijeni");
    checkTaksa.setFocusable(false);
    checkTaksa.setBackground(pozadina);
    checkTaksa.setForeground(Color.red);

    txtSifras = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));

    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
    // Two lookups on the same key fill the store name and the store kind; the kind ("M"/"Q" or
    // other) changes how upis computes the margin difference.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    // Store browsing is limited to the current company code.
    txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},
        new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca} , application,"registar.skla"));

    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,
        "SKLA","SIFRA","VRSTA_SKLADISTA"));

    txtVrprom = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
    txtVrprom.setDocument(new StringDocument(16));
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));

    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
    txtVrprom.addKeyListener(new BrowseListener(txtVrprom,"VRSTA","VRSTA","NAZIV",application,"servis.vrste_prom"));

    txtDok = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);

    txtPrs = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
    txtPrs.setDocument(new StringDocument(6));
    txtPrs.addFocusListener(new ProveraUnosaListener(this));

    txtPrsNatpis = SwingUtil.createReadOnlyTextField(301);
    txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsNatpis,"SKLA","SIFRA","NAZIV"));
    txtPrs.addKeyListener(new BrowseListener(txtPrs,"SKLA","SIFRA",new String[]{"NAZIV"},
        new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca} , application,"registar.skla"));

    txtRbr_od = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
    txtRbr_od.addFocusListener(new ProveraUnosaListener(this));
    txtRbr_od.setDocument(new NumberDocument(3));

    txtRbr_do = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
    txtRbr_do.addFocusListener(new ProveraUnosaListener(this));
    txtRbr_do.setDocument(new NumberDocument(3));

    txtSaldoiznd = SwingUtil.createReadOnlyTextField(100);

    txtProc = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
    txtProc.addFocusListener(new ProveraUnosaListener(this));
    txtProc.setDocument(new NumberDocument(2,2));

    txtIznos = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
    txtIznos.addFocusListener(new ProveraUnosaListener(this));
    txtIznos.setDocument(new NumberDocument(9, 2));

    txtSaldoIznos = SwingUtil.createReadOnlyTextField(120);

    txtDvaRabata = SwingUtil.createSelectAllTextField(28, true,SwingConstants.RIGHT);
    txtDvaRabata.setDocument(new StringDocument(1,true));
    txtDvaRabata.addFocusListener(new ProveraUnosaListener(this));

    txtRabat1 = SwingUtil.createSelectAllTextField(52, true,SwingConstants.RIGHT);
    txtRabat1.setDocument(new NumberDocument(6,3));
    txtRabat1.addFocusListener(new ProveraUnosaListener(this));
    // Only txtRabat1 also gets SviPodaciZaSifruListener next to the validation listener.
    txtRabat1.addFocusListener(new SviPodaciZaSifruListener(this));

    txtIznosRabat1 = SwingUtil.createSelectAllTextField(90, true,SwingConstants.RIGHT);
    txtIznosRabat1.setDocument(new NumberDocument(12,3));
    txtIznosRabat1.addFocusListener(new ProveraUnosaListener(this));

    txtRabat2 = SwingUtil.createSelectAllTextField(52, true,SwingConstants.RIGHT);
    txtRabat2.setDocument(new NumberDocument(6,3));
    txtRabat2.addFocusListener(new ProveraUnosaListener(this));

    txtIznosRabat2 = SwingUtil.createSelectAllTextField(90, true,SwingConstants.RIGHT);
    txtIznosRabat2.setDocument(new NumberDocument(12,3));
    txtIznosRabat2.addFocusListener(new ProveraUnosaListener(this));

    // Transparent helper field that only receives focus.
    txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(1);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
  }

  /**
   * iscrtava zapadni dio forme
   */
  @Override
protected void layoutComponentsWest(Container aContainer){
    // One-column grid; each flow-pane row becomes one line of the form.
    JPanel content = createGridPane(0,1);
    JPanel row = createFlowPane();

    content.setAlignmentX(LEFT_ALIGNMENT);
    row = createFlowPane();
    row.add(checkAkciza);
    row.add(checkTaksa);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 74));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
    row.add(txtVrprom);
    row.add(txtVrpromNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Broj dok.:", 74));
    row.add(txtDok);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Prenos skla.:", 74));
    row.add(txtPrs);
    row.add(txtPrsNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Od:", 35));
    row.add(SwingUtil.createJLabel("Do:", 35));
    row.add(SwingUtil.createJLabel("Osnovica:", 98));
    // These labels take their width from the field they stand over, so the header lines up with
    // the row of fields below it.
    row.add(SwingUtil.createJLabel("Rabat1(%):", txtRabat1));
    row.add(SwingUtil.createJLabel("Iznos1:", txtIznosRabat1));
    row.add(SwingUtil.createJLabel("Rabat2(%):", txtRabat2));
    row.add(SwingUtil.createJLabel("Iznos2:", txtIznosRabat2));
    row.add(SwingUtil.createJLabel(":", txtRadiFokusa));
    row.add(SwingUtil.createJLabel("Saldo:", 121));

    content.add(row);

    // The field order here matches the label row, and focus moves through the fields in this
    // order, so the discount branches in unosIspravanDo run in sequence: percentage 1, amount 1,
    // percentage 2, amount 2, totals.
    row = createFlowPane();
    row.add(txtRbr_od);
    row.add(txtRbr_do);
    row.add(txtSaldoiznd);
    row.add(txtRabat1);
    row.add(txtIznosRabat1);
    row.add(txtRabat2);
    row.add(txtIznosRabat2);
    row.add(txtRadiFokusa);
    row.add(txtSaldoIznos);
    content.add(row);

    aContainer.add(content);
  }

  /**
   * iscrtava južni (donji) dio forme
   */
  @Override
protected void layoutComponentsSouth(Container aContainer){
    JPanel buttons = createFlowPane();

    // The only button, which starts the save.
    buttons.add(createButton(new UpisPodatakaAction(this)));
    aContainer.add(buttons);
  }

  @Override
protected void layoutComponentsEast(Container aContainer){
  }

  @Override
protected void layoutComponentsNorth(Container aContainer){
  }

  @Override
public void printPressed(Component aControl, String aName, String aReport) {}

  @Override
public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    vrsta = txtVrprom.getText().trim();
    vrstaskladista = txtSifrasVrsta.getText().trim();
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
    rbr_od = NumberUtil.strToIntDef(txtRbr_od.getText().trim(), 0);
    rbr_do = NumberUtil.strToIntDef(txtRbr_do.getText().trim(), 0);
    saldoiznd = NumberUtil.strToDoubleDef(txtSaldoiznd.getText().trim(),0);

    proc = NumberUtil.strToDoubleDef(txtProc.getText().trim(), 0);
    iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);

    rabat1 = NumberUtil.strToDoubleDef(txtRabat1.getText().trim(),0);
    iznos_rabat1 = NumberUtil.strToDoubleDef(txtIznosRabat1.getText().trim(),0);
    rabat2 = NumberUtil.strToDoubleDef(txtRabat2.getText().trim(),0);
    iznos_rabat2 = NumberUtil.strToDoubleDef(txtIznosRabat2.getText().trim(),0);
  }

  @Override
public boolean unosIspravanDo(Component aControl) {
    saEkrana();
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }

    // The store must exist in SKLA for the current company.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    boolean result = ! rs.isEmpty();


    // The condition reduces to "the store exists and either the authorization level is 4 or the
    // store's OZNAKA is not C"; anything else goes to the error branch below.
    if (result && (! result || (Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))){
           if (aControl == txtVrprom) return true;
          if (vrsta.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
          }

          if (aControl == txtDok) return true;
          if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
          }

          if (aControl == txtPrs) return true;
          // A transfer store is required only for movement kinds PU and PI.
          if (("PU".equalsIgnoreCase(vrsta) || "PI".equalsIgnoreCase(vrsta)) && prs == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
          }

          if (aControl == txtRbr_od) return true;
          if (rbr_od == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr_od, true);
            return false;
          }

          if (aControl == txtRbr_do) return true;
          if (rbr_do == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj.");
            SwingUtil.setFocusTo(txtRbr_do, true);
            return false;
          }

          if (rbr_od > 0 && rbr_do == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj !");
            SwingUtil.setFocusTo(txtRbr_do, true);
            return false;
          }

          // Example: items 5 to 3 are rejected, and focus goes back to the start item.
          if (rbr_od > rbr_do) {
            SwingUtil.prikaziNeispravanUnos(this,
                                            "Početni redni broj ne moze biti veća od krajnjeg !");
            SwingUtil.setFocusTo(txtRbr_od, true);
            return false;
          }

              if (aControl == txtRabat1) {
SystemOut.println("txtRabat199 >>>");
                return true;
              }
              // Entering amount 1 always overwrites it with the amount computed from the
              // percentage and remembers it so a later hand edit can be detected.
              if (aControl == txtIznosRabat1) {
                iznos_rabat1 = round(saldoiznd*rabat1/100, 2);
                stari_iznos_rabat1 = iznos_rabat1;
                txtIznosRabat1.setText(iznos_rabat1 + "");
                SystemOut.println("txtIznosRabat1--- "+iznos_rabat1);
                return true;
              }

              if (aControl == txtRabat2) {
                SystemOut.println("txtIznosRabat2--- "+iznos_rabat1);
                // iznos rabata 1 je rucno promijenjen, preracunava se procenat
                if(saldoiznd!=0 && stari_iznos_rabat1!=iznos_rabat1){

                  rabat1 = round(iznos_rabat1*100/saldoiznd, 2);

                txtRabat1.setText(rabat1 + "");
                }
                return true;
              }

              if (aControl == txtIznosRabat2) {
                // The second discount applies to the base after the first discount, e.g.
                // (1000-100)*5/100 = 45.
                iznos_rabat2 = round((saldoiznd-iznos_rabat1)*rabat2/100, 2);
                stari_iznos_rabat2 = iznos_rabat2;
                txtIznosRabat2.setText(iznos_rabat2 + "");
                SystemOut.println("txtIznosRabat2---1"+iznos_rabat2+iznos_rabat1);
                SystemOut.println("txtIznosRabat2---1"+saldoiznd+"  - "+iznos_rabat1);
                return true;
              }
              if (aControl == txtRadiFokusa) {
                // iznos rabata 2 je rucno promijenjen, preracunava se procenat
                if(saldoiznd!=0 && stari_iznos_rabat2!=iznos_rabat2){
                  SystemOut.println("iznos_rabat1---1"+iznos_rabat1);
                  rabat2 = round(iznos_rabat2*100/(saldoiznd-iznos_rabat1), 2);
                  txtRabat2.setText(rabat2 + "");
                }

                iznos = round(iznos_rabat1+iznos_rabat2, 2);
                // When both percentages are set, the effective combined rate is used (145 on 1000
                // gives 14.5); otherwise the sum equals the one non-zero rate.
                proc = (rabat1!=0 && rabat2!=0)?round(iznos * 100/saldoiznd, 2):(rabat1+rabat2);
                txtIznos.setText(round(proc*saldoiznd/100, 2) + "");

                stari_iznosrabw = iznos;
                SystemOut.println("raaaaaaaaabaaaaaaaaat "+(saldoiznd - iznos));
                txtSaldoIznos.setText(round(saldoiznd - iznos, 2) + "");
                return true;
              }
            return true;
        }
      else {

        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
        SwingUtil.setFocusTo(txtSifras, true);
        return false;
      }
  }

  /**
   * Deleting is not supported on this form and is always reported as not done.
   */
  public boolean brisanje() {
    return false;
  }

  @Override
public boolean citanje() {

    String sql;
    ArrayList<Object> params;
    saEkrana();
    onShow();

    // racuna se vrijednost dosada evidentirane robe
    params = new ArrayList<Object>();
    params.add(prometid);
    // With no end item, the whole document is summed. Parameter order matches the placeholders:
    // the id first, then the range.
    if (rbr_do!=0){
      params.add(rbr_od);
      params.add(rbr_do);
    }

    // Grouping by the document id gives at most one row. IZNMALD is summed but only IZNFAKT is
    // used.
    sql = "SELECT SUM(IZNMALD)IZNMALD,SUM(IZNFAKT)IZNFAKT FROM "+TABELAS+" as PROMETS "
        +"WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PREDRACID =? ":"PROMETID =? ")
        +((rbr_do!=0)?"AND PROMETS.RBR between ? and ? ":"")
        +(TABELA.equalsIgnoreCase("predrac")?"GROUP BY PREDRACID ":"GROUP BY PROMETID ");

    CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
    slogPronadjen = ! rs.isEmpty();
    saldoiznd = slogPronadjen ? rs.getDoubleAtCol("IZNFAKT") : 0;
    return slogPronadjen;
  }

  /**
   * Shows the base only when citanje found rows; otherwise clears the field.
   */
  public void naEkran() {
    txtSaldoiznd.setText(slogPronadjen ? saldoiznd +"" : "");
  }

  /**
   * Recomputes and writes every item row of the range with the entered percentages, then corrects
   * rounding on one row. It returns false after closing the form.
   */
  public boolean upis() {
    saEkrana();

    String sql;
    ArrayList<Object> params;

    double maxiznrabw = 0,iznrabatw=0;
    int maxrbrw = 0;

    double sumaiznrabatw = 0;
    double razlikaw = 0;

    int rbrw = 0;
    double izndw = 0, iznfaktw = 0, iznmaldw = 0, kolw=0,
        akcizaw = 0, taksaw = 0, izpdvw = 0, ulpdvw = 0,
        iznredw = 0,iznred1w = 0,
        iznrazdw = 0;
    double rabatw = 0;
    int porezidw = 0, sklaidw = 0, komtidw = 0;
    double razcenw = 0;
    double rabat1w = 0,rabat2w=0;
    double rabatIznos1w = 0,rabatIznos2w=0;
    zalihe = 99999;
    stari_iznosrabw = 0;
    // Because stari_iznosrabw was just zeroed, the first branch runs whenever iznos is non-zero;
    // e.g. iznos 145 on base 1000 gives rabatw 14.5.
    if (stari_iznosrabw != iznos) {
      rabatw = (rabat1!=0 && rabat2!=0)?round(iznos / saldoiznd * 100, 2):(rabat1+rabat2);
    }else
      rabatw = proc;

    SystemOut.println("***********rabatw"+rabatw);

    params = new ArrayList<Object>();
    params.add(prometid);
    if (rbr_do!=0)
    {
      params.add(rbr_od);
      params.add(rbr_do);
    }

    // Joins the header to get KOMTID and SKLAID; SKLAID therefore has the same value on every row.
    sql="SELECT RBR,IZND,IZNFAKT,KOL,AKCIZA,TAKSA,POREZID,IZPDV,ULPDV,IZNRED,IZNRED1,DVA_RABATA,RABAT1,IZNOS_RABAT1,RABAT2,IZNOS_RABAT2, "
        +"IZNRABAT,PROMET.KOMTID,MALCEN,IZNMALD,NOMENID,PROMET.SKLAID FROM "+TABELAS+" as PROMETS "
        +"LEFT OUTER JOIN "+TABELA+" as PROMET ON PROMETS."+(TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID")+"=PROMET.ID "
        +"WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PREDRACID =? ":"PROMETID =? ")
        +((rbr_do!=0)?"AND PROMETS.RBR between ? and ? ":"")
        +" ORDER BY RBR";

    CursorTableModel pom_promets = DataCollector.vratiKursorZa(sql, params);

    for (int i = 0; i < pom_promets.getRowCount(); i++) {


      rbrw = pom_promets.getIntAtCol(i,"RBR");
      izndw = pom_promets.getDoubleAtCol(i,"IZND");
      SystemOut.println("***********iznfaktw"+iznfaktw);

      iznfaktw = pom_promets.getDoubleAtCol(i,"IZNFAKT");
      SystemOut.println("***********iznfaktw1"+iznfaktw);


      kolw = pom_promets.getDoubleAtCol(i,"KOL");
      akcizaw = pom_promets.getDoubleAtCol(i,"AKCIZA");
      taksaw = pom_promets.getDoubleAtCol(i,"TAKSA");
      porezidw = pom_promets.getIntAtCol(i,"POREZID");
      izpdvw = pom_promets.getDoubleAtCol(i,"IZPDV");
      ulpdvw = pom_promets.getDoubleAtCol(i,"ULPDV");
      sklaidw = pom_promets.getIntAtCol(i,"SKLAID");
      komtidw = pom_promets.getIntAtCol(i,"KOMTID");
      iznredw = pom_promets.getDoubleAtCol(i,"IZNRED");
      iznred1w = pom_promets.getDoubleAtCol(i,"IZNRED1");

			rabat1w = rabat1;
			rabat2w = rabat2;
			// Per-row amounts use the same two-step rule as the form, e.g. IZNFAKT 200 with 10%
			// and 5% gives 20 + round(180*0.05) = 9, total 29.
			rabatIznos1w = round(iznfaktw*rabat1/100, 2);
			rabatIznos2w = round((iznfaktw-rabatIznos1w) *rabat2/100, 2);
			iznrabatw = round(rabatIznos1w+rabatIznos2w, 2);

      // e sad nakon dodavanja rabata
      izndw = (iznfaktw - iznrabatw) + iznredw + iznred1w;

        dodajUslov("ID",komtidw);
        CursorTableModel rs = findCol("komt","PDV");

            // Excise and tax per quantity are added to cost only when the checkboxes say they are
            // not already in the purchase price.
            if (!checkAkciza.isSelected())
          izndw+=round(kolw * akcizaw, 2);

          if (!checkTaksa.isSelected())
          izndw+=round(kolw * taksaw, 2);
          ulpdvw = 0;
          // PDV
          if (Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
            dodajUslov("ID", porezidw);
            rs = findCol("porez","PROCENAT");

            ulpdvw = (!rs.isEmpty()) ? round(rs.getDoubleAtCol("PROCENAT") * ((iznfaktw - iznrabatw+kolw*akcizaw) / 100), 2) : 0;

          }



        // For store kinds M and Q, the stored IZPDV is also subtracted from the margin difference.
        if ("M".equals(txtSifrasVrsta.getText()) ||
            "Q".equals(txtSifrasVrsta.getText())){
        SystemOut.println("***********iznrazdwpre"+iznrazdw);
        SystemOut.println("***********iznmaldwpre"+iznmaldw);
        SystemOut.println("***********izndwpre"+izndw);
        SystemOut.println("***********izpdvwpre"+izpdvw);
          iznrazdw = pom_promets.getDoubleAtCol(i,"IZNMALD") - izndw - pom_promets.getDoubleAtCol(i,"IZPDV");
        }else{
          SystemOut.println("***********iznrazdwpre11"+iznrazdw);
          iznrazdw = pom_promets.getDoubleAtCol(i,"IZNMALD") - izndw;
        }

        // Margin as a percentage of cost, e.g. IZNMALD 250 against cost 200 gives 50 and 25.0.
        if(iznrazdw !=0){
        razcenw = round(iznrazdw*100/izndw, 3);
        }else
          razcenw = 0;

        // pamti se stavka sa najvecim rabatom, na nju ide razlika zaokruzivanja
        if (iznrabatw >= maxiznrabw) {
          maxiznrabw = iznrabatw;
          maxrbrw = rbrw;
        }

        sumaiznrabatw += iznrabatw;

        // The row key is the document id plus RBR.
        dodajUslov(TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID", prometid);
        dodajUslov("RBR",pom_promets.getDoubleAtCol(i,"RBR"));
        // The extra costs are stored as percentages of the discounted invoice value.
        dodajUpis("TROSMAL", round(iznredw*100/(iznfaktw - iznrabatw), 3));
        dodajUpis("TROSMAL1", round(iznred1w*100/(iznfaktw - iznrabatw), 3));
        dodajUpis("RABAT",round(rabatw,2));
        dodajUpis("IZNRABAT", (iznrabatw));
        dodajUpis("RAZCEN", razcenw);
        dodajUpis("IZNRAZD", iznrazdw);
        dodajUpis("ULPDV", ulpdvw);
        dodajUpis("IZND", (izndw));
SystemOut.println("***********izndwpis111--"+izndw);
SystemOut.println("***********kolwupis111--"+kolw);
SystemOut.println("**********NABCENs22211--"+round(izndw /kolw , 3));
        // NABCEN is the unit cost: total cost divided by quantity.
        dodajUpis("NABCEN", round(izndw /kolw , prosjecnaNabavna5Decimala ? 5:3));
        dodajUpis("SIFKOR_I",Procedure.sifra_korisnika);
        dodajUpis("DATUM_I",new Date());

				// "R" marks a row with a second discount.
				dodajUpis("DVA_RABATA", rabat2w!=0?"R":"");
				dodajUpis("RABAT1", rabat1w);
				dodajUpis("IZNOS_RABAT1", rabatIznos1w);
				dodajUpis("RABAT2", rabat2w);
				dodajUpis("IZNOS_RABAT2", rabatIznos2w);
        // The conditions and values set above are written to the item table through insertTab.
        insertTab(TABELAS);

        // For kinds UL, IN and PU, the new unit cost is passed to Procedure.upisCena with the
        // article, store, year, store kind, zalihe and MALCEN.
        if (vrsta.equalsIgnoreCase("UL") ||
            vrsta.equalsIgnoreCase("IN") ||
            vrsta.equalsIgnoreCase("PU")){

        Procedure.upisCena(pom_promets.getIntAtCol(i,"NOMENID"), pom_promets.getIntAtCol(i,"SKLAID"), godina, vrstaskladista,
    zalihe, pom_promets.getDoubleAtCol(i,"MALCEN"), round(izndw / kolw, prosjecnaNabavna5Decimala ? 5:3));

      }
    }

    // Difference between the entered total and the sum of the rounded row discounts, e.g. 145.00 -
    // 144.99 = 0.01.
    razlikaw = iznos - sumaiznrabatw;

    // The second pass touches only the row remembered as having the largest discount.
    if (razlikaw != 0 && stari_iznosrabw != iznos) {
      ArrayList<Object> params1;
      CursorTableModel promets;
        SystemOut.println("***********druga petlja--");
        params1 = new ArrayList<Object>();
        params1.add(prometid);
        if (rbr_do!=0)
        {
          params1.add(rbr_od);
          params1.add(rbr_do);
        }

      dodajUslov(TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID", prometid);
      dodajUslov("RBR", maxrbrw);
      // Reads that row back after the first pass, so its IZNRABAT already holds the recomputed
      // value.
      promets = readTab(TABELAS);

      // upis i popravka
      if (! promets.isEmpty()) rbrw = promets.getIntAtCol("RBR");

      izndw = promets.getDoubleAtCol("IZND");
      iznfaktw = promets.getDoubleAtCol("IZNFAKT");
      kolw = promets.getDoubleAtCol("KOL");
      akcizaw = promets.getDoubleAtCol("AKCIZA");
      taksaw = promets.getDoubleAtCol("TAKSA");
      porezidw = promets.getIntAtCol("POREZID");
      izpdvw = promets.getDoubleAtCol("IZPDV");
      ulpdvw = promets.getDoubleAtCol("ULPDV");
      iznredw = promets.getDoubleAtCol("IZNRED");
      iznred1w = promets.getDoubleAtCol("IZNRED1");
      // The split amounts are kept as stored, while IZNRABAT below also absorbs the difference.
      rabatIznos1w = promets.getDoubleAtCol("IZNOS_RABAT1");
      rabatIznos2w = promets.getDoubleAtCol("IZNOS_RABAT2");

      // Example: 29 + 0.01 = 29.01, and cost, VAT and margin are then recomputed from this value.
      iznrabatw = promets.getDoubleAtCol("IZNRABAT")+razlikaw;
      // e sad poslije dodavanja razlike u rabat opet nam treba izndw

      izndw = (iznfaktw - iznrabatw) + iznredw + iznred1w;
        if (!checkAkciza.isSelected())
          izndw+=round(kolw * akcizaw, 2);
          if (!checkTaksa.isSelected())
          izndw+=round(kolw * taksaw, 2);
          ulpdvw = 0;
          // PDV
          if (Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
            dodajUslov("ID", porezidw);
            CursorTableModel rs = findCol("porez","PROCENAT");

            ulpdvw = (!rs.isEmpty()) ? round(rs.getDoubleAtCol("PROCENAT") * ((iznfaktw - iznrabatw+kolw*akcizaw) / 100), 2) : 0;

          }



      // Same margin rule as in the first pass, but the non-M/Q result is rounded to 3 decimals
      // here.
      if (!"M".equals(txtSifrasVrsta.getText()) &&
          !"Q".equals(txtSifrasVrsta.getText())){
          iznrazdw = round(promets.getDoubleAtCol("IZNMALD") - izndw,3);
        }else
          iznrazdw = promets.getDoubleAtCol("IZNMALD") - izndw - promets.getDoubleAtCol("IZPDV");

      if (iznrazdw !=0){
        razcenw = round(iznrazdw*100/izndw, 3);
        }else
          razcenw = 0;
      dodajUslov(TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID",prometid);
      dodajUslov("RBR", promets.getDoubleAtCol("RBR"));
      dodajUpis("TROSMAL", round(iznredw*100/(iznfaktw - iznrabatw), 3));
      dodajUpis("TROSMAL1", round(iznred1w*100/(iznfaktw - iznrabatw), 3));
      dodajUpis("RABAT", round(rabatw,2));
      dodajUpis("IZNRABAT", (iznrabatw));
      dodajUpis("RAZCEN", razcenw);
      dodajUpis("IZNRAZD", iznrazdw);
      dodajUpis("ULPDV", ulpdvw);
      dodajUpis("IZND", (izndw));

      dodajUpis("NABCEN", round(izndw /kolw , prosjecnaNabavna5Decimala ? 5:3));
      dodajUpis("SIFKOR_I",Procedure.sifra_korisnika);
      dodajUpis("DATUM_I",new Date());

				dodajUpis("DVA_RABATA", rabat2w!=0?"R":"");
				dodajUpis("RABAT1", rabat1w);
				dodajUpis("IZNOS_RABAT1", rabatIznos1w);
				dodajUpis("RABAT2", rabat2w);
				dodajUpis("IZNOS_RABAT2", rabatIznos2w);
      insertTab(TABELAS);

      if (vrsta.equalsIgnoreCase("UL") ||
          vrsta.equalsIgnoreCase("IN") ||
          vrsta.equalsIgnoreCase("PU")){

        // The store id comes from sklaidw, left by the first loop; because it comes from the
        // header join, it matches this row.
        Procedure.upisCena(promets.getIntAtCol("NOMENID"), sklaidw, godina, vrstaskladista,
    zalihe, promets.getDoubleAtCol("MALCEN"), round(izndw / kolw, prosjecnaNabavna5Decimala ? 5:3));

      }

    }
    // Closes the form and returns focus to the caller's field.
    dispose();
    SwingUtil.setFocusTo(txtFocus, true);
    return false;
  }
}
