/*
 * Posts a pro-forma invoice (predrac/predracs) or, through the second constructor, a vehicle
 * service order (servis_nalog/servis_nalogs) into the promet/promets movement tables. onShow
 * resolves the codes, lists the items, computes totals and proposes a free number; saEkrana copies
 * the entered fields into state, and unosIspravanDo checks them as focus moves. printPressed
 * rechecks input, may enforce a customer credit limit, rebuilds each item's prices and stock,
 * drops unstocked items, writes header and items with optional price-leveling (NI) documents, and
 * opens the posted document. Conditions queued with dodajUslov and values with dodajUpis feed the
 * next table call, so each setup must stay next to its call.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborBezSifreDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PromPredracKnjizenje extends ServisFrame {

   private static final long serialVersionUID = 1L;
   /**
    * Item list for a pro-forma. Placeholders bind in the order SKLAID, GODINA (only when
    * Opcije.viseGodina), VRPROM, DOK, PRSID, so the parameter list built in onShow must follow
    * that order and test the same flag. MP Cijena is the gross unit price (IZNMALD - IZNOSRAB +
    * IZPDV) / KOL; for example (100 - 10 + 15.30) / 2 = 52.65.
    */
   private String SQL_LIST = "SELECT PRS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv artikla',"
         + "PRS.KOL AS 'Kolicina',(PRS.MALCEN) AS 'VP Cijena',PRS.RABVEL AS 'Rabat %',"
         + "ROUND((PRS.IZNMALD-PRS.IZNOSRAB+PRS.IZPDV)/PRS.KOL,2) AS 'MP Cijena',"
         + "PRS.IZNMALD AS 'Iznos' "
                 + "from predracs as PRS"
                 + "  left outer join predrac as PRED on PRS.PREDRACID=PRED.ID"
                 + "  left outer join nomen as N on PRS.NOMENID=N.ID"
                 + "  where PRED.SKLAID=? "
                 + (Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
                 + " and PRED.VRPROM=? and PRED.DOK=? "
                 + " and PRED.PRSID=? order by PRS.RBR";
   /**
    * Sums value, discount and VAT of one pro-forma, using the same placeholder order as SQL_LIST.
    * As an aggregate without GROUP BY it yields one row. Its sums are null when no item matches,
    * and podesiSaldo checks for that.
    */
   public static final String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT,sum(PS.IZPDV) as PDV "
                 + " from predracs as PS"
                 + "  left outer join predrac as P on PS.PREDRACID=P.ID"
                 + "  where P.SKLAID=? "
                 + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                 + " and P.VRPROM=? and P.DOK=? "
                 + " and P.PRSID=? ";
   /**
    * Same columns and placeholders as SQL_LIST, read from the service-order tables; onShow picks
    * it when servisVozila is set.
    */
   private static final String SQL_LIST_SERVIS = "SELECT PRS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv artikla',"
           + "PRS.KOL AS 'Kolicina',(PRS.MALCEN) AS 'VP Cijena',PRS.RABVEL AS 'Rabat %',"
           + "ROUND((PRS.IZNMALD-PRS.IZNOSRAB+PRS.IZPDV)/PRS.KOL,2) AS 'MP Cijena',"
           + "PRS.IZNMALD AS 'Iznos' "
                   + "from servis_nalogs as PRS"
                   + "  left outer join servis_nalog as PRED on PRS.PREDRACID=PRED.ID"
                   + "  left outer join nomen as N on PRS.NOMENID=N.ID"
                   + "  where PRED.SKLAID=? "
                   + (Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
                   + " and PRED.VRPROM=? and PRED.DOK=? "
                   + " and PRED.PRSID=? order by PRS.RBR";
    /**
     * Service-order counterpart of SQL_SALDO, keeping the column order SALDO, RABAT, PDV that
     * podesiSaldo reads by position.
     */
    public static final String SQL_SALDO_SERVIS = "select  SUM(PRS.IZNMALD) as SALDO, SUM(PRS.IZNOSRAB) as RABAT,sum(PRS.IZPDV) as PDV "
                   + " from servis_nalogs as PRS"
                   + "  left outer join servis_nalog as PRED on PRS.PREDRACID=PRED.ID"
                   + "  left outer join nomen as N on PRS.NOMENID=N.ID"
                   + "  where PRED.SKLAID=? "
                   + (Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
                   + " and PRED.VRPROM=? and PRED.DOK=? "
                   + " and PRED.PRSID=? ";
   /**
    * PDV_DOD code written to the promet header in versions B and S. Version S preselects it in
    * onShow from obr_popdv_veza, and saEkrana takes it from the field.
    */
   private String pdv_dod = "";
   private int sifras = 0;
   private String sifrasNatpis = "";
   /**
    * Database ID of the warehouse whose code is sifras, resolved from skla in onShow. Every later
    * query and write keys on it, so it stays 0 until onShow has run.
    */
   private int sklaid = 0;
   /**
    * Customer payment days, refreshed in unosIspravanDo when Dodatak.medaljon() is on; onShow
    * works with a local of the same name instead.
    */
   private int brojDanaValuta = 0;
   /**
    * Warehouse type from skla.VRSTA_SKLADISTA. M adds SMJENA 1 to the posted header and opens the
    * cash-register frame afterwards, V enables automatic leveling after each item, and M or Q make
    * the totals show value net of VAT.
    */
   private String sifrasVrstaSkla = "";
   private String vrprom = "";
   private String vrpromNatpis = "";
   private int dok = 0;
   private Date dpo = null;
   private Date valuta = null;
   private String racun = "";
   private int sifrak = 0;
   /**
    * Customer ID resolved from sifrak in onShow; used by the limit check and written as KOMTID on
    * every posted header except GR.
    */
   private int komtid = 0;
   private String sifrakNatpis = "";
   // Polja za nalog za knjizenje
   private int malpromBrDok = 0;
   /**
    * Posting date and due date of the new document, parsed from the fields in saEkrana; a null in
    * either is rejected by unosIspravanDo.
    */
   private Date malpromDatumDok = null;
   private Date malpromDatVal = null;
   /**
    * PRSID key shared by the source and the target documents; the service-order constructor leaves
    * it at 0.
    */
   private int prs = 0;
   /**
    * ID of the source predrac row, found in saEkrana; for RZ the posted item rows are removed from
    * predracs under this ID.
    */
   private int predracid = 0;
   /**
    * Days added to dpo for the due date when medaljon is off; comes from the caller and later from
    * txtBrDana.
    */
   private int brojDana = 0;
   /**
    * Totals shown under the table; only podesiSaldo recomputes them, and only podesiSaldo writes
    * them to the screen.
    */
   private double saldovrednost = 0;
   private double saldorabat = 0;
   private double saldopdv = 0;
   private double saldoosnovica = 0;
   private double zaplacanje = 0;
   /**
    * Fiscal year, added as a key to every query and write only when Opcije.viseGodina is set.
    */
   private int godina = 0;

   private int vozilo = 0;
   private JTextField txtValutaNaziv, txtOdnos;
   private String valutaNaziv = "";
   /**
    * Exchange rate shown in the header. Under Dodatak.piramida() it is replaced by the
    * valuta_datum rate for the posting date, and that rate converts foreign-currency items in
    * printPressed.
    */
   private double odnos = 0;
   /**
    * Set only by the service-order constructor. It switches the list, the totals, the source check
    * and the item query to the servis_nalog tables, and it marks the order ISPORUCENO after
    * posting.
    */
   private boolean servisVozila = false;
   private JTextField
        txtPdv_dod, txtSifras, txtVrprom, txtDok, txtDpo, txtValuta,
        txtRacun, txtSifrak, txtVozilo, txtVoziloNatpis, txtVoziloReg, txtMalpromBrDok,
        txtMalpromDatumDok, txtBrDana, txtMalpromDatVal, txtSifrasNatpis, txtVrpromNatpis,
        txtSifrakNatpis, txtSaldoVrednost, txtSaldoRabat, txtSaldoOsnovica,
        txtSaldoPdv, txtSaldoZaPlacanje, txtVrstaSkla, txtRadiFokusa, txtNI_Dok;
   /**
    * Table model behind the item list; its query and parameters are set in onShow.
    */
   private DBTableModel mdlSpisak;
   private JButton btnKnjizenje;
   /**
    * True when TRIGEMA is on with value 2012. It drops the warehouse condition from the
    * free-number search and carries SERIJA, PUTNIK and PUTNIK1 into the posting.
    */
   private boolean opcija_trigma = false;
   /**
    * Rounds average purchase prices to 5 decimals instead of 3, both locally and in the
    * company-wide query.
    */
   private boolean opcijaProsjecnaNabavna5Decimala = false;
   /**
    * True when TRIGEMA is on and its description is "1"; average prices then come from every
    * average-price warehouse of the company, not only this one.
    */
   private boolean opcijaCijenaSvaSkladista = false;

   /**
    * Pro-forma variant: every document key comes from the caller and is only displayed. aOdnos is
    * unboxed into a double, so a null argument throws here. Option flags are read once, and
    * opcija_trigma is read again before each free-number search.
    */
   public PromPredracKnjizenje(Application aApp,
        int aSifras, int aGodina, String aVrprom, int aDok,
        int aPrs, Date aDpo, Date aValuta, String aRacun,
        int aSifrak,
        int aVozila, int aBrojDana,
        String aValutaNaziv,
        Double aOdnos) {
        super(aApp);
        setTitle("Knjiženje predračuna");
        sifras = aSifras;
        vrprom = aVrprom;
        godina = aGodina;
        dok = aDok;
        prs = aPrs;
        dpo = aDpo;
        valuta = aValuta;
        racun = aRacun;
        sifrak = aSifrak;
        vozilo = aVozila;
        brojDana = aBrojDana;
        valutaNaziv = aValutaNaziv;
        odnos = aOdnos;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                        && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcijaCijenaSvaSkladista =
                (Opcija.ukljuceno(Opcija.TRIGEMA)
                        ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")
                        : false);
        opcijaProsjecnaNabavna5Decimala =
                Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        pack();
    }

    /**
     * Service-order variant. prs, vozilo, racun, valutaNaziv and odnos keep their defaults, so
     * queries match PRSID 0 and the missing-rate error never fires because the currency name is
     * empty.
     */
    public PromPredracKnjizenje( // Nalog vozila za knjizenje u promet
        Application aApp,
        int aSifras, int aGodina, String aVrprom, int aNalog,
        Date aDpo, Date aValuta,
        int aSifrak,
        int aBrojDana) {
        super(aApp);
        setTitle("Nalog vozila za knjiženje u promet");
        sifras = aSifras;
        vrprom = aVrprom;
        godina = aGodina;
        dok = aNalog;
        dpo = aDpo;
        valuta = aValuta;
        sifrak = aSifrak;
        brojDana = aBrojDana;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        servisVozila = true;
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                        && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcijaCijenaSvaSkladista =
                (Opcija.ukljuceno(Opcija.TRIGEMA)
                        ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")
                        : false);
        opcijaProsjecnaNabavna5Decimala =
                Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        pack();
    }

    /**
     * The base frame's read, write and delete hooks do nothing here. All work happens in onShow,
     * unosIspravanDo and printPressed.
     */
    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Header fields are read-only. Only the document number, P DOD, posting date, days, due date
     * and the focus-catcher field are editable, and each gets a ProveraUnosaListener tied to this
     * frame, through which unosIspravanDo receives that field as the control.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createReadOnlyTextField(40);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        txtVrstaSkla = SwingUtil.createReadOnlyTextField(40);
        txtVrprom = SwingUtil.createReadOnlyTextField(30);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
        txtDok = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtDpo = SwingUtil.createReadOnlyTextField(80);
        txtDpo.setDocument(new DateDocument());
        txtValuta = SwingUtil.createReadOnlyTextField(80);
        txtValuta.setDocument(new DateDocument());
        txtRacun = SwingUtil.createReadOnlyTextField(80, SwingConstants.LEFT);
        txtValutaNaziv = SwingUtil.createReadOnlyTextField(50, SwingConstants.LEFT);
        txtOdnos = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true);
        // Version B limits P DOD to the listed one- or two-character codes plus X.
        if (Opcije.verzija.equalsIgnoreCase("B")) txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X" }, true));
        // Version S allows up to 5 characters and ties the code to obr_popdv through a SIFRA/NAZIV
        // lookup on focus change and a browse key.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod,
                    null, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod,
                    application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak = SwingUtil.createReadOnlyTextField(50);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(240);
        txtVozilo = SwingUtil.createReadOnlyTextField(50);
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(190);
        txtVoziloReg = SwingUtil.createReadOnlyTextField(80);
        txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
        txtMalpromBrDok.setDocument(new NumberDocument(9));
        txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));
        txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatumDok.setDocument(new DateDocument());
        txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtMalpromDatVal = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatVal.setDocument(new DateDocument());
        txtMalpromDatVal.addFocusListener(new ProveraUnosaListener(this));
        // Zero-width field placed after the due date; leaving it makes unosIspravanDo move focus
        // to the posting button.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoRabat = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoOsnovica = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoPdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoZaPlacanje = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        // Receives the NI free-number searches; it is not added to any layout, so it is never
        // visible.
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    public boolean brisanje() {
        return false;
    }

    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    /**
     * Copies the editable fields into state and looks up the source predrac ID. Blank or
     * non-numeric number text becomes 0. Runs at the end of onShow and at the start of every
     * unosIspravanDo call, so the checks always see the current text.
     */
    public void saEkrana() {
        malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
        malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
        malpromDatVal = Util.strToDate(txtMalpromDatVal.getText().trim());
        pdv_dod = txtPdv_dod.getText().trim();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        CursorTableModel rs = readTab("predrac");
        // predracid stays 0 when no predrac row matches these keys.
        predracid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
    }

    public boolean upis() {
        return false;
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * Three rows of read-only header fields in a four-row grid, with the posting panel from
     * buildPanel placed below them.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(4, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 65));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtVrstaSkla);
        row.add(SwingUtil.createJLabel("Vr. Prom:", 45));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 25));
        row.add(txtDok);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 65));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Valuta:", 129));
        row.add(txtValuta);
        row.add(SwingUtil.createJLabel("Račun:", 65));
        row.add(txtRacun);
        row.add(SwingUtil.createJLabel("Valuta/Kurs:", 85));
        row.add(txtValutaNaziv);
        row.add(txtOdnos);
        content.add(row);
        row = createFlowPane();
        //----SIFRAK-------VOZILO--
        row.add(SwingUtil.createJLabel("Komitent:", 65));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Vozilo:", 65));
        row.add(txtVozilo);
        row.add(txtVoziloNatpis);
        row.add(txtVoziloReg);
        content.add(row);
        content1.add(content, BorderLayout.NORTH);
        content1.add(buildPanel(), BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    // Panel sa podacima o nalogu za knjizenje (broj dokumenta, datum, valuta)
    private JPanel buildPanel() {
      // One titled row holding number, optional P DOD, posting date, days, due date and the
      // zero-width focus catcher. P DOD appears only in versions B and S, the same versions whose
      // value is written to PDV_DOD.
      JPanel content = createGridPane(1, 1);
      SwingUtil.addEmptyBorder(content, 1, 7, 4, 20);
      SwingUtil.addTitledBorder(content, " Podaci o nalogu za knjiženje ");
      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Broj dokumenta:", 65));
      row.add(txtMalpromBrDok);
      if (Opcije.verzija.equalsIgnoreCase("B")
          || Opcije.verzija.equalsIgnoreCase("S")
         ) {
        row.add(SwingUtil.createJLabel("P DOD:", 65));
        row.add(txtPdv_dod);
      }
      row.add(SwingUtil.createJLabel("Datum dokumenta:", 130));
      row.add(txtMalpromDatumDok);
      row.add(SwingUtil.createJLabel("Datum valute:", 175));
      row.add(txtBrDana);
      row.add(txtMalpromDatVal);
      row.add(txtRadiFokusa);
      content.add(row);
      return content;
   }

    /**
     * Item table above a row holding the posting button and the five total fields; the button's
     * action is built with this frame and the caption Knjiženje.
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        content1.add(SwingUtil.wrapInScrollPane(getTable(600, 320), true, false), BorderLayout.NORTH);
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje",""));
        row.add(createGridLabTxt(
                SwingUtil.createJLabel(""),
                btnKnjizenje));
        row.add(SwingUtil.createJLabel("", 140)); // Namerno razmak
        row.add(createGridLabTxt(
                SwingUtil.createJLabel("Vrijednost:"),
                txtSaldoVrednost));
        row.add(createGridLabTxt(
                SwingUtil.createJLabel("Rabat:"),
                txtSaldoRabat));
        row.add(createGridLabTxt(
                SwingUtil.createJLabel("Osnovica:"),
                txtSaldoOsnovica));
        row.add(createGridLabTxt(
                SwingUtil.createJLabel("PDV:"),
                txtSaldoPdv));
        row.add(createGridLabTxt(
                SwingUtil.createJLabel("Za plaćanje:"),
                txtSaldoZaPlacanje));
        content1.add(row, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Resolves each code in turn: warehouse, movement type, customer, vehicle. Then it loads items
     * and totals, proposes the next free number and fills the posting fields. The warehouse type
     * must be on screen before podesiSaldo runs, and the closing saEkrana call copies the proposed
     * values into state.
     */
    public void onShow() {
        txtSifras.setText(sifras + "");
        // Warehouse codes are scoped to the current company through SIFRAP.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        slogPronadjen = !rs.isEmpty();
        sifrasNatpis = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        sifrasVrstaSkla = (slogPronadjen ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
        sklaid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
        txtSifrasNatpis.setText(sifrasNatpis + "");
        txtVrstaSkla.setText(sifrasVrstaSkla + "");
        txtVrprom.setText(vrprom + "");
        dodajUslov("VRSTA", vrprom);
        //--------------------------------------------------------------------------
        rs = readTab("vrsta");
        // This vrsta lookup decides whether the caller's dates or today's date are shown in the
        // header.
        slogPronadjen = !rs.isEmpty();
        vrpromNatpis = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        txtVrpromNatpis.setText(vrpromNatpis + "");
        txtDok.setText(dok + "");
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(racun + "");
        txtSifrak.setText(sifrak + "");
        txtVozilo.setText(vozilo + "");
        txtValutaNaziv.setText(valutaNaziv + "");
        txtOdnos.setText(odnos + "");
        //--------------------------------------------------------------------------
        txtVozilo.setText(vozilo + "");
        //--------------------------------------------------------------------------
        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Customer codes are scoped to the company only when Opcije.komtpred is set.
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        // komtid and ENTITET come from this first read; the second read below supplies name and
        // payment days.
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
        //--------------------------------------------------------------------------
        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        slogPronadjen = !rs.isEmpty();
        sifrakNatpis = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        // This local, not the field of the same name, supplies the proposed days and, under
        // medaljon, the due date below.
        int brojDanaValuta = (slogPronadjen ? rs.getIntAtCol("VALUTA") : 0);
        txtSifrakNatpis.setText(sifrakNatpis + "");
        //--------------------------------------------------------------------------
        dodajUslov("SIFRA", vozilo);
        rs = readTab("vozila");
        slogPronadjen = !rs.isEmpty();
        String vozilaNatpis = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        String vozilaReg = (slogPronadjen ? rs.getStringAtCol("BROJ") : "");
        txtVoziloNatpis.setText(vozilaNatpis + "");
        txtVoziloReg.setText(vozilaReg + "");
        //---------------------------------------------------------------------------------------
        ArrayList<Object> params = new ArrayList<Object>();
        // Order must match the SQL_LIST placeholders: warehouse ID, year when viseGodina, type,
        // number, PRSID.
        params.add(sklaid);
        if (Opcije.viseGodina) params.add(godina);
        params.add(vrprom);
        params.add(dok);
        params.add(prs);
        if (servisVozila) {
            mdlSpisak.setQuery(SQL_LIST_SERVIS, params);
        } else {
            mdlSpisak.setQuery(SQL_LIST, params);
        }
        configureTable();
        // Runs after txtVrstaSkla is filled, because podesiSaldo reads the warehouse type from
        // that field, not from sifrasVrstaSkla.
        podesiSaldo();
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                        && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        // Proposes the first free DOK in PROMET for the target type. RZ and PP are posted as IZ,
        // so they search IZ numbers. With opcija_trigma, both the SKLAID condition and its
        // parameter are left out, keeping placeholder and parameter counts equal while the search
        // spans all warehouses.
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        if (!opcija_trigma) paramsDok.add(sklaid);
        if (Opcije.viseGodina) paramsDok.add(godina);
        paramsDok.add(vrprom.equalsIgnoreCase("RZ")
                || vrprom.equalsIgnoreCase("PP") // PP kao RZ
                                        ? "IZ"
                                        : vrprom);
        paramsDok.add(prs);
        PrviSlobodanBrojListener.pronadji(
            txtMalpromBrDok,
            "PROMET",
            "DOK",
            " where " + (opcija_trigma ? " " : " SKLAID=? AND ")
            + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? "
            + " AND " + " PRSID=? ",
            paramsDok,
            "DOK");
        txtMalpromDatumDok.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        // With Dodatak.medaljon(), the customer's payment days replace the caller's. The due date
        // becomes dpo plus those days, so 30 days puts it 30 days after the pro-forma date.
        txtBrDana.setText(Dodatak.medaljon()
                          ? brojDanaValuta + ""
                          : brojDana + "");
        if (Dodatak.medaljon()) valuta = Util.dateAddDays(dpo, brojDanaValuta);
        txtMalpromDatVal.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        // pdv_dod-------------------------------------------------------
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            // Version S preselects P DOD from the customer's entity for form IZLAZ and type IZ;
            // with no match the field is cleared.
            dodajUslov("OBRAZAC", "IZLAZ");
            dodajUslov("VRPROM", "IZ");
            dodajUslov("ENTITET", entitet);
            rs = readTab("obr_popdv_veza");
            pdv_dod = (!rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "");
            txtPdv_dod.setText(pdv_dod + "");
        }
        //****************************************************************************************
        if (Dodatak.piramida()) {
          // Piramida reads the rate for the posting date and currency from valuta_datum. An empty
          // result gives 0, which later checks reject whenever a currency name is set.
          malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
          dodajUslov("DATUM", malpromDatumDok);
          dodajUslov("VALUTA", valutaNaziv);
          rs = findCol("valuta_datum", "KURS");
          odnos = !rs.isEmpty() ? rs.getDoubleAtCol("KURS") : 0;
          txtOdnos.setText(odnos + "");
        }
        //****************************************************************************************
        saEkrana();
    }

    /**
     * Skips setup when the query produced no columns; otherwise sets minimum, preferred and
     * maximum widths and renames the quantity and price captions before the base configuration
     * runs.
     */
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) return;
        SwingUtil.setColumn(tblSpisak, "Rbr", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "Artikal", 40, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Naziv artikla", 120, 200, 250);
        SwingUtil.setColumn(tblSpisak, "Kolicina", "Količina", 50, 80, 100);
        SwingUtil.setColumn(tblSpisak, "VP Cijena", "VP " + Nazivi.Cijena(false), 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Rabat %", 40, 60, 90);
        SwingUtil.setColumn(tblSpisak, "MP Cijena", "MP " + Nazivi.Cijena(false), 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Iznos", 80, 100, 150);
        super.configureTable();
    }

    // Kontrola unosa podatka
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in screen order, and each field returns true early when it is the control
        // being left, so a field is judged only after focus has moved past it. Any other control,
        // including a call from printPressed, runs every check that applies.
        saEkrana();
                                // Leaving the number field reruns the same free-number search as
                                // onShow and skips all other checks.
                                if (aControl == txtMalpromBrDok) {
                                    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                                                    && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
                                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                                    // RZ and PP are searched among IZ documents, as they are
                                    // posted as IZ.
                                    if (!opcija_trigma) paramsDok.add(sklaid);
                                    if (Opcije.viseGodina) paramsDok.add(godina);
                                    paramsDok.add(vrprom.equalsIgnoreCase("RZ")
                                             || vrprom.equalsIgnoreCase("PP")
                                             ? "IZ"
                                             : vrprom);
                                    paramsDok.add(prs);
                                    PrviSlobodanBrojListener.pronadji(
                                        txtMalpromBrDok,
                                        "PROMET",
                                        "DOK",
                                        " where " + (opcija_trigma ? " " : " SKLAID=? AND ")
                                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                                        + "  VRPROM=? "
                                        + " AND " + " PRSID=? ",
                                        paramsDok,
                                        "DOK");
                                    return true;
        }
        // A blank or non-numeric number was already turned into 0 by saEkrana.
        if (malpromBrDok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta ne moze biti nula !");
            SwingUtil.setFocusTo(txtMalpromBrDok, true);
            return false;
        }
        if (aControl == txtPdv_dod) {
            return true;
        }
        if (aControl == txtMalpromDatumDok) return true; // da ne pravi problem pri promeni datuma
        if (malpromDatumDok == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta za knjiženje !");
            SwingUtil.setFocusTo(txtMalpromDatumDok, true);
            return false;
        }
        //****************************************************************************************
        if (Dodatak.piramida()) {
          // The rate is fetched again because the posting date may have changed. A missing rate
          // blocks only when a currency name is set.
          malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
          dodajUslov("DATUM", malpromDatumDok);
          dodajUslov("VALUTA", valutaNaziv);
          CursorTableModel rs = findCol("valuta_datum", "KURS");
          odnos = !rs.isEmpty() ? rs.getDoubleAtCol("KURS") : 0;
          txtOdnos.setText(odnos + "");
          if (odnos == 0 && valutaNaziv.length() > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate upisan kurs za izabran datum !");
            SwingUtil.setFocusTo(txtMalpromDatumDok, true);
            return false;
          }
        }
        //****************************************************************************************
        if (aControl == txtBrDana) return true; // Da ne pravi problem pri promeni broja dana ...
        // The days field is read only here; saEkrana does not touch it.
        brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        //---------------------------------------------------------------------------------------
        if (Dodatak.medaljon()) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            slogPronadjen = !rs.isEmpty();
            brojDanaValuta = (slogPronadjen ? rs.getIntAtCol("VALUTA") : 0);
        }
        //---------------------------------------------------------------------------------------
        if (brojDana != 0) malpromDatVal = new Date((Dodatak.medaljon() ? malpromDatumDok.getTime() : dpo.getTime())
                                                    + 24l * 3600l * 1000l * (Dodatak.medaljon() ? brojDanaValuta : brojDana));
        if (aControl == txtPdv_dod) {
            return true;
        }
        if (aControl == txtMalpromDatVal) {
         return true;
        }
        // A null due date is caught only here, after any recomputation above has had its chance to
        // fill it.
        if (malpromDatVal == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu dokumenta za knjiženje !");
            SwingUtil.setFocusTo(txtMalpromDatVal, true);
            return false;
        }
        // Leaving the zero-width field hands focus to the posting button, ending the entry
        // sequence.
        if (aControl == txtRadiFokusa) {
         SwingUtil.setFocusTo(btnKnjizenje, true);
            return true;
        }
        return true;
    }

    /**
     * Loads the three sums for the current document and derives base and payable amounts, each
     * rounded to 2 decimals. M and Q warehouses first take the value net of VAT. For sums 120,
     * discount 10 and VAT 20, M or Q give value 100, base 90 and payable 110; other types give
     * 120, 110 and 130.
     */
    public void podesiSaldo() {
        // Same placeholder order as SQL_SALDO and SQL_SALDO_SERVIS, which share it.
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(sklaid);
        if (Opcije.viseGodina) paramssaldo.add(godina);
        paramssaldo.add(vrprom);
        paramssaldo.add(dok);
        paramssaldo.add(prs);
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        // For a service order the pro-forma result is discarded and replaced by the service-order
        // sums.
        if (servisVozila) rs = DataCollector.vratiKursorZa(SQL_SALDO_SERVIS, paramssaldo);
        SystemOut.println("RS-RowCount" + rs.getRowCount());
        // A null first sum means no items matched, so every total is set to 0.
        if (rs.getValueAt(0, 0) != null) {
            saldovrednost = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0);
            saldorabat = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 1)).trim(), 0);
            saldopdv = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 2)).trim(), 0);
            if ("M".equals(txtVrstaSkla.getText()) || "Q".equals(txtVrstaSkla.getText())) {
                saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
            }
            saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
            zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);
        } else {
            saldovrednost = 0;
            saldorabat = 0;
            saldopdv = 0;
            saldoosnovica = 0;
            zaplacanje = 0;
        }
        txtSaldoVrednost.setText(saldovrednost + "");
        txtSaldoRabat.setText(saldorabat + "");
        txtSaldoPdv.setText(saldopdv + "");
        txtSaldoOsnovica.setText(saldoosnovica + "");
        txtSaldoZaPlacanje.setText(zaplacanje + "");
    }

    // Knjizenje predracuna u promet
    public void printPressed(Component aControl, String aName, String aReport) {
        // Reruns every input check for the pressed control; a failure stops posting before any
        // write.
        if (!unosIspravanDo(aControl)) return;
        // Medaljon credit check: the customer's limit is compared with unposted output (IZ
        // movements not yet posted plus this pro-forma) and the overdue balance. A limit of 0,
        // ovlascenje 4, or a limit_dok row for the new number skips the comparison.
        if (Dodatak.medaljon()) {
            dodajUslov("ID", komtid);
            CursorTableModel rs = readTab("komt");
            boolean result = !rs.isEmpty();
            double limitKupca = result ? rs.getDoubleAtCol("LIMITKUPCA") : 0.0;

            // Adds two subtotals: unposted IZ movements of this customer in this warehouse, and
            // this pro-forma's gross amount while it is still unposted.
            String sqlNeproknjizeniSaldoKupca = "SELECT SUM(T.IZNOS) AS IZNOS FROM (" +
                        " SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS " +
                        " FROM promets AS PS LEFT OUTER JOIN promet AS P " +
                        " ON PS.PROMETID=P.ID WHERE P.SKLAID=? " +
                        " AND P.VRPROM='IZ' AND P.KOMTID=? " +
                        " AND P.KNJIZENO='N' UNION " +
                        " SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS " +
                        " FROM predracs AS PS LEFT OUTER JOIN predrac AS P " +
                        " ON PS.PREDRACID=P.ID WHERE P.SKLAID=? " +
                        " AND P.VRPROM=? AND P.KOMTID=? AND P.DOK=? " +
                        " AND P.KNJIZENO='N' " +
                        ")T";
            // Parameters follow both halves in order: warehouse and customer, then warehouse,
            // type, customer and source number.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(komtid);
            params.add(sklaid);
            params.add(vrprom);
            params.add(komtid);
            params.add(dok);
            rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);
            double neproknjizeniSaldoSaPDV = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;
            params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(komtid);
            params.add(malpromBrDok);
            // An approval row in limit_dok keyed by the new document number exempts this posting
            // from the comparison.
            String sql = "SELECT DOK FROM limit_dok " +
                                " WHERE SKLAID=? AND VRPROM=? " +
                                " AND KOMTID=? AND DOK=?";
            rs = DataCollector.vratiKursorZa(sql, params);
            int dokLimitProvjera = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;
            if (limitKupca > 0 && dokLimitProvjera != malpromBrDok
                    && Procedure.ovlascenje != 4
               ) {
                params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) params.add(godina);
                params.add(komtid);
                params.add(dpo);
                // Overdue balance is debit minus credit over the customer's ledger entries due on
                // or before the pro-forma date. Entries whose VALUTA holds the fixed empty-date
                // value are compared by their entry date DATD instead.
                String sql1 = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT " +
                                " FROM nal AS N " +
                                " WHERE N.SIFRA = ? " +
                                (Opcije.viseGodina ? " AND N.GODINA=? " : "") +
                                " AND N.KOMTID= ? " +
                                " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ? " +
                                " GROUP BY N.KOMTID";
                rs = DataCollector.vratiKursorZa(sql1, params);
                result = !rs.isEmpty();

                double saldokom = result ?
                    NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.0;

                sql = "";
                // Worked case: limit 1000, unposted 300, overdue 800 give razlika -200. The first
                // check fires because 1000 < 1100, the second overwrites its text because razlika
                // is negative, the third is skipped, and the dialog appears. Each later true check
                // overwrites the message of an earlier one.
                double razlika = NumberUtil.round(saldokom - limitKupca, 3);

                //Prva provjera
                if (saldokom > 0 && limitKupca < neproknjizeniSaldoSaPDV + saldokom){
                    sql = "Kupac je prešao limit za iznos:"+ razlika
                            + " \n" +
                            "i dospjelo saldo izabranog komitenta za isteklu valutu iznosi: "+saldokom;
                }

                //Druga provjera
                if (saldokom > 0 && razlika < 0){
                    sql = Nazivi.Dospjelo(false) + " saldo izabranog komitenta za isteklu valutu iznosi: "+saldokom+"!";
                }

                //Treca provjera
                if (limitKupca < neproknjizeniSaldoSaPDV+saldokom && saldokom <= 0){
                    // With no overdue debt, the text reports how far unposted plus balance exceed
                    // the limit; limit 1000, unposted 1200 and balance -100 give 100.
                    razlika = neproknjizeniSaldoSaPDV+saldokom - limitKupca;
                    sql = "Kupac je prešao limit za iznos "+razlika+"!";
                }

                //Prikaz poruka
                if ((limitKupca < neproknjizeniSaldoSaPDV+saldokom
                            || saldokom > 0) && !vrprom.equalsIgnoreCase("PK")
                        && !vrprom.equalsIgnoreCase("SI")
                        ) {
                    // PK and SI never reach this dialog, so the limit never blocks them.
                    IzborBezSifreDialog izborSifreDialog = new IzborBezSifreDialog(application.getMainFrame(), sql);

                    // Continuing still needs a limit_dok row for the source document number.
                    // Otherwise, or on any other button, focus returns to the customer and nothing
                    // is posted.
                    if (izborSifreDialog.execute()
                            && izborSifreDialog.buttonNamePressed.equalsIgnoreCase("Nastavi")) {
                        params = new ArrayList<>();
                        params.add(sklaid);
                        params.add(vrprom);
                        params.add(komtid);
                        params.add(dok);
                        sql = "SELECT DOK FROM limit_dok " +
                                " WHERE SKLAID=? AND VRPROM=? " +
                                " AND KOMTID=? AND DOK=?";
                        rs = DataCollector.vratiKursorZa(sql, params);
                        int dokLimit = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;
                        if (dokLimit != dok) {
                            SwingUtil.prikaziObavjestenje(this, "Kupcu nije odobren limit! Kontaktirajte nadređenog!");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return;
                        }
                    } else {
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return;
                    }
                }
            }
        }
        // The rate is checked once more just before posting, since the date field may have changed
        // after its last check.
        if (Dodatak.piramida()) {
          malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
          dodajUslov("DATUM", malpromDatumDok);
          dodajUslov("VALUTA", valutaNaziv);
          CursorTableModel rs = findCol("valuta_datum", "KURS");
          odnos = !rs.isEmpty() ? rs.getDoubleAtCol("KURS") : 0;
          txtOdnos.setText(odnos + "");
          if (odnos == 0 && valutaNaziv.length() > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate upisan kurs za izabran datum !");
            return;
          }
        }

        // sklaProscena marks a warehouse that keeps average purchase prices; those prices replace
        // each item's purchase price below.
        dodajUslov("ID", sklaid);
        //----------------------------------------------------------
        CursorTableModel rs = UnosFrame.findCol("skla", "PROSCENA");
        boolean sklaProscena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        //----------------------------------------------------------
        int prometid = 0;
        // Pristupamo u tabele predracun i provereavamo da li postoji bar jedan slog
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        // The source document must exist before anything else is read or written.
        if (servisVozila) {
            rs = readTab("servis_nalog");
        } else {
            rs = readTab("predrac"); // Da li postoji slog ?
        }
        if (rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predracun za knjizenje ! Pozovite predracun pa tek onda pokrenite knjizenje !");
            SwingUtil.setFocusTo(txtMalpromBrDok, true);
        } else {
            // Da li postoji promet sa unesenim brojem dokumenta za novi promet
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM",
                       vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("PP")
                                      ? "IZ"
                                      : vrprom);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs);
            rs = readTab("promet");
            // The target number must still be free for the mapped type; the final else reports a
            // clash and writes nothing.
            if (rs.isEmpty()) {
                dodajUslov("ID", sklaid);
                rs = UnosFrame.readTab("skla");
                // Vezno skladiste: lager se racuna zajedno sa njim
                int veznoid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
                // Same key order as SQL_LIST. The list is reused after the posting loop to mark
                // the source document.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                if (Opcije.viseGodina) params.add(godina);
                params.add(vrprom);
                params.add(dok);
                params.add(prs);
                //--------------------------------------------------------------------------------
                String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.ID AS NOMENID,PS.KOL,PS.IZNOSRAB,PS.MALCEN, "
                             + "P.VRPROM,P.DOK, P.DPO,P.ODNOS,P.VALUTA_NAZIV,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,"
                             + "(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,N.UKALKMARZA,PS.OZN2, PS.IZNRAZD,PS.RABVEL,PS.POREZID,"
                             + "P.RACUN,P.OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKCIZA,"
                             + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA, " : "")
                             + "PS.AKC_RABAT,"
                             + "PS.REDRABAT,"
                             + (opcija_trigma ? "PS.SERIJA as SERIJA,P.PUTNIK,P.PUTNIK1, " : "")
                             + "P.VOZILO,(PS.KOL-PS.KOL) LAGER,PS.VALUTA_PRODCENA,PS.VALUTA_PRODIZNOS "
                             + (Dodatak.piramida() ? ",PS.AV_RABAT,PS.IZNOSRED,PS.IZNOSAKC,PS.IZNOSAVR" : "")
                             + " FROM predrac AS P"
                             + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
                             + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                             + " WHERE P.SKLAID=? "
                             + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                             + " AND P.VRPROM=? AND"
                             + " P.DOK=? AND P.PRSID=? ORDER BY RBR";
                //--------------------------------------------------------------------------------
                String SQL_SERVIS = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.ID AS NOMENID,PS.KOL,' ' OZN2,PS.IZNOSRAB,PS.MALCEN, "
                                    + "P.VRPROM,P.DOK,'' VALUTA_NAZIV, 0 ODNOS, 0 VALUTA_PRODCENA, 0 VALUTA_PRODIZNOS, "
                                    + "P.DPO,P.POSLOVNAID,C.NABCENA NABCEN,ROUND(PS.KOL*C.NABCENA,2)IZND,0.00 RAZCEN,"
                                    + (sifrasVrstaSkla.equalsIgnoreCase("M")
                                       ? "PS.IZNMALD-PS.IZPDV-ROUND(PS.KOL*C.NABCENA,2) IZNRAZD,"
                                       : "PS.IZNMALD-PS.IZPDV-ROUND(PS.KOL*C.NABCENA,2) IZNRAZD,") + "(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,N.UKALKMARZA,"
                                    + " PS.RABVEL,PS.POREZID,' ' RACUN,' ' OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,0 AKCIZA,"
                                    + " ' ' SERIJA,0 AKC_RABAT,PS.RABVEL REDRABAT,P.VOZILO,(PS.KOL-PS.KOL) LAGER "
                                    + (opcija_trigma ? ",K.PUTNIK, K.PUTNIK1 " : "")
                                    + " FROM servis_nalog AS P"
                                    + " LEFT OUTER JOIN servis_nalogs AS PS ON P.ID=PS.PREDRACID"
                                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                                    + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID AND PS.NOMENID=C.NOMENID "
                                    + " WHERE P.SKLAID=? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND P.VRPROM=? AND"
                                    + " P.DOK=? AND P.PRSID=? ORDER BY RBR";
                //--------------------------------------------------------------------------------
                CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params); // Knjizi podatke iz spiska
                // In service mode the pro-forma rows are replaced. Service rows get constants for
                // the columns they lack, and their purchase price comes from cenovnik for the
                // warehouse and item. Margin there is net amount after VAT minus purchase value,
                // for example 121 - 21 - 4 × 20 = 20.
                if (servisVozila) tm = DataCollector.vratiKursorZa(SQL_SERVIS, params); // Knjizi podatke iz spiska
                //--------------------------------------------------------------------------------
                double lager_kolul = 0;
                double lager_koliz = 0;
                double lager_kolrez = 0;
                boolean result = !rs.isEmpty();

                // Walks backwards because rows are removed inside the loop; removing row i leaves
                // the indexes of the rows still to visit unchanged. Nothing is written in this
                // loop, so an early return leaves the database as it was.
                for (int i = tm.getRowCount() - 1; i >= 0; i--) {
                    // Stavke u valuti: preracun cijena po kursu
                    if (Dodatak.piramida()) if (tm.getDoubleAtCol(i, "VALUTA_PRODCENA") != 0) {
                        tm.setValueAt(odnos, i, "ODNOS");
                        tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "VALUTA_PRODIZNOS") * tm.getDoubleAtCol(i, "ODNOS"), 2), i, "IZNMALD");
                        tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") / tm.getDoubleAtCol(i, "KOL"), 3), i, "MALCEN");
                        tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");
                        tm.setValueAt(tm.getDoubleAtCol(i, "IZND") != 0 ? NumberUtil.round((tm.getDoubleAtCol(i, "IZNRAZD") * 100) / tm.getDoubleAtCol(i, "IZND"), 3) : 0.0, i, "RAZCEN");
                        tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") * tm.getDoubleAtCol(i, "REDRABAT") / 100, 2), i, "IZNOSRED");
                        tm.setValueAt(NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRED")) * tm.getDoubleAtCol(i, "AKC_RABAT") / 100, 2), i, "IZNOSAKC");
                        tm.setValueAt(NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRED") - tm.getDoubleAtCol(i, "IZNOSAKC")) * tm.getDoubleAtCol(i, "AV_RABAT") / 100, 2), i, "IZNOSAVR");
                        tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNOSAKC") + tm.getDoubleAtCol(i, "IZNOSRED") + tm.getDoubleAtCol(i, "IZNOSAVR"), 2), i, "IZNOSRAB");
                        tm.setValueAt(NumberUtil.round((tm.getDoubleAtCol(i, "IZNOSRAB") * 100) / tm.getDoubleAtCol(i, "IZNMALD"), 2), i, "RABVEL");
                    }
                    // Izvlacimo lager radi provere stanja
                    dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                    rs = readTab("lager");
                    result = !rs.isEmpty();
                    lager_kolul = (result ? rs.getDoubleAtCol("KOLUL") : 0);
                    lager_koliz = (result ? rs.getDoubleAtCol("KOLIZ") : 0);
                    lager_kolrez = (result ? rs.getDoubleAtCol("KOLREZ") : 0);
                    if (veznoid != 0) {
                        dodajUslov("SKLAID", veznoid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                        CursorTableModel rs1 = readTab("lager");
                        boolean resultVezno = !rs1.isEmpty();
                        lager_kolul += (resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0);
                        lager_koliz += (resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0);
                        lager_kolrez += (resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0);
                    }
                    // LAGER keeps stock before reservations; the leveling steps after the loop use
                    // it as the quantity to level.
                    tm.setValueAt(lager_kolul - lager_koliz, i, "LAGER"); // Za kontrolu negativnog lagera
                    //------------------------------------proscena=D------------------------------------
                    double lager_proscena = 0;
                    // Local average purchase price from this warehouse's lager row alone:
                    // (VREDNABUL - VREDNABIZ) / (KOLUL - KOLIZ), for example (1000 - 400) / (50 -
                    // 20) = 20. It stays 0 when the row is missing or the stock is zero.
                    if (result && rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") != 0) lager_proscena = NumberUtil.round(0
                            + (rs.getDoubleAtCol("VREDNABUL") // Pri ulazu uvecavaju vrednost
                                    - rs.getDoubleAtCol("VREDNABIZ")) // Pri izlazu umanjuju vrednost
                            / (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), opcijaProsjecnaNabavna5Decimala ? 5 : 3);
                    // Only average-price warehouses replace the purchase price, purchase value and
                    // margin. For example, price 20, KOL 3 and IZNMALD 75 give IZND 60, IZNRAZD 15
                    // and RAZCEN 25.
                    if (sklaProscena) {
                      if(opcijaCijenaSvaSkladista){
                        ArrayList<Object> paramsProsCena = new ArrayList<Object>();
                        paramsProsCena.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) paramsProsCena.add(godina);
                        paramsProsCena.add(tm.getIntAtCol(i, "NOMENID"));
                        paramsProsCena.add(malpromDatumDok);
                        // Company-wide average up to the posting date over every PROSCENA D
                        // warehouse, skipping PU, PI and NI. It is input value minus output value
                        // over input quantity minus output quantity; sides N and F add nothing and
                        // KOEF -1 flips the sign. With no row, the local average is kept.
                        String sql = "SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))- " +
                         "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))/" +
                         "SUM((IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -" +
                         "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ),"+(opcijaProsjecnaNabavna5Decimala ? "5" : "3")+"),0.00) NABCEN" +
                                 " from promet  as P"+
                                 " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID"+
                                 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
                                 " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"+
                                 " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                                 " where S.SIFRAP=? AND S.PROSCENA='D' "+
                                 (Opcije.viseGodina ? " AND GODINA=?" : " ")+
                                 " AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'"+
                                 " AND PS.NOMENID=?"+
                                 " AND ( P.DPO  <= ? )"+
                                 " GROUP BY PS.NOMENID"+
                                 " ORDER BY   PS.NOMENID,P.DPO,P.ID ";
                        rs = DataCollector.vratiKursorZa(sql, paramsProsCena);
                        lager_proscena = (!rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") : lager_proscena);
                      }
                        tm.setValueAt(lager_proscena, i, "NABCEN");
                        tm.setValueAt(NumberUtil.round(lager_proscena * tm.getDoubleAtCol(i, "KOL"), 2), i, "IZND");
                        tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");
                        tm.setValueAt(tm.getDoubleAtCol(i, "IZND") != 0
                                ? NumberUtil.round((tm.getDoubleAtCol(i, "IZNRAZD") * 100) / tm.getDoubleAtCol(i, "IZND"), 3)
                                : 0.0, i, "RAZCEN");
                    }
                    //------------------------------------KRAJ proscena=D--------------------------------
                    // Izlaz po porudzbenici: kolicina prema zaduzenju po porudzbenici
                    if (vrprom.equalsIgnoreCase("PP")) {
                        // PP posts what was actually received against the order, so promet items
                        // whose BR_NAL equals the source number are summed per item.
                        ArrayList<Object> paramsPorudzbenica = new ArrayList<Object>();
                        paramsPorudzbenica.add(sklaid);
                        if(Opcije.viseGodina) paramsPorudzbenica.add(godina);
                        paramsPorudzbenica.add(dok);
                        paramsPorudzbenica.add(tm.getIntAtCol(i, "NOMENID"));
                        String sql_por = "SELECT sum(PS.KOL) AS KOL " +
                                 " FROM promet AS P" +
                                 "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                 " WHERE P.SKLAID = ? " +
                                 (Opcije.viseGodina ? " AND P.GODINA=?" : " ") +
                                 " AND  P.BR_NAL = ? " +
                                 " AND  PS.NOMENID = ? ";
                        CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql_por, paramsPorudzbenica);

                        // Items marked Z take the received quantity, and every amount, the margin
                        // and the three discounts are recomputed from their unit prices.
                        if (tm.getStringAtCol(i, "OZN2").equalsIgnoreCase("Z")
                            && !pom_zaduzeno.isEmpty() // Ulazi kolicina po kojoj je primljena porudzbenica
                        ) {
                            tm.setValueAt(NumberUtil.round(pom_zaduzeno.getDoubleAtCol("KOL"), 2), i, "KOL");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "NABCEN")* tm.getDoubleAtCol(i, "KOL"), 2), i, "IZND");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "MALCEN")* tm.getDoubleAtCol(i, "KOL"), 2), i, "IZNMALD");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "VALUTA_PRODCENA")* tm.getDoubleAtCol(i, "KOL"), 2), i, "VALUTA_PRODIZNOS");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");
                            tm.setValueAt(tm.getDoubleAtCol(i, "IZND") != 0 ? NumberUtil.round((tm.getDoubleAtCol(i, "IZNRAZD") * 100) / tm.getDoubleAtCol(i, "IZND"), 3) : 0.0, i, "RAZCEN");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") * tm.getDoubleAtCol(i, "REDRABAT") / 100, 2), i, "IZNOSRED");
                            tm.setValueAt(NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRED")) * tm.getDoubleAtCol(i, "AKC_RABAT") / 100, 2), i, "IZNOSAKC");
                            tm.setValueAt(NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRED") - tm.getDoubleAtCol(i, "IZNOSAKC")) * tm.getDoubleAtCol(i, "AV_RABAT") / 100, 2), i, "IZNOSAVR");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNOSAKC") + tm.getDoubleAtCol(i, "IZNOSRED") + tm.getDoubleAtCol(i, "IZNOSAVR"), 2), i, "IZNOSRAB");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNOSRAB")* 100 / tm.getDoubleAtCol(i, "IZNMALD"), 2), i, "RABVEL");
                        } else if (pom_zaduzeno.isEmpty()
                                   || NumberUtil.round(pom_zaduzeno.getDoubleAtCol("KOL"), 2)
                                   != NumberUtil.round(tm.getDoubleAtCol(i, "KOL"), 2)
                        ) {
                            // Any other item must match the received quantity to 2 decimals.
                            // Otherwise posting stops here, and nothing has been written yet.
                            SwingUtil.prikaziNeispravanUnos(this, "Artikal " + tm.getStringAtCol(i, "NAZIV")
                                    + " nije preuzet u magacin po ovoj porudzbenici!");
                            return;
                        }
                    }
                    //----------------------------------------------------------------------------
                    // Stanje se vodi po seriji i roku trajanja
                    if (Opcije.serija) {
                        // Serial tracking limits stock to the item's serial and expiry: inputs
                        // minus outputs, less quantities on RZ pro-formas with the same serial and
                        // expiry. The parameters repeat because the subquery's placeholders come
                        // before the outer ones.
                        ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                        paramsZalihe.add(sklaid);
                        if (Opcije.viseGodina) paramsZalihe.add(godina);
                        paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
                        paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
                        paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
                        paramsZalihe.add(sklaid);
                        if (Opcije.viseGodina) paramsZalihe.add(godina);
                        paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
                        paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
                        paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
                        String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +
                                    " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                    " COALESCE((SELECT SUM(PS2.KOL) " +
                                    " FROM predrac AS P2 " +
                                    " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                                    " WHERE P2.SKLAID = ? " + // Organizacioni deo
                                    (Opcije.viseGodina ? " AND P2.GODINA = ? " : "") +
                                    " AND PS2.NOMENID = ? " + // Nomenklatura
                                    " AND P2.VRPROM = 'RZ' " +
                                    " AND PS2.SERIJA = ? " +
                                    " AND PS2.ROK_TRAJANJA = ? " +
                                    " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA " +
                                    " FROM promet AS P " +
                                    "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    "  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " +
                                    " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                     (Opcije.viseGodina ? " AND  P.GODINA = ?" : " ") +
                                    " AND  PS.NOMENID = ? " +
                                    " AND  PS.SERIJA = ? " +
                                    " AND  PS.ROK_TRAJANJA = ? " +
                                    " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T"
                                    + (!vrprom.equalsIgnoreCase("PK") ? // Pri povratu se knjiži povrat robe koja možda nije na stanju niti rezervacijama
                                    " HAVING LAGER<>0" : " ") ;
                        CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                        // Outflow and reservations are already inside the serial figure, so both
                        // are zeroed. With no lager row for the item the figure is 0, and except
                        // for PK a zero stock returns no row, which also gives 0.
                        lager_kolul = (result ? NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3)
                                              : 0);
                        lager_koliz = 0;
                        lager_kolrez = 0;
                    }
                    //----------------------------------------------------------------------------
                    if (vrprom.equalsIgnoreCase("RZ")) lager_kolrez -= tm.getDoubleAtCol(i, "KOL");
                    SystemOut.println("lager_kolul---"+lager_kolul);
                    SystemOut.println("lager_kolrez---"+lager_kolrez);
                    SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---"+tm.getDoubleAtCol(i, "KOL"));
                    SystemOut.println("lager_kolul-lager_koliz-lager_kolrez---"+
                    (lager_kolul - lager_koliz - lager_kolrez));
                    //----------------------------------------------------------------------------
                    // Stavke bez dovoljnog stanja se ne knjize (osim usluga)
                    if ((!tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U"))
                        && Opcije.zal_plus) {
                        // Available stock is KOLUL - KOLIZ - KOLREZ, where RZ has already taken
                        // its own quantity off KOLREZ. With in 10, out 4 and reserved 5 including
                        // this RZ's 3, 4 units are available, enough for 3. Under Opcije.zal_plus,
                        // goods short of stock are dropped without a message; services (U) always
                        // pass.
                        if (tm.getDoubleAtCol(i, "KOL") > (lager_kolul - lager_koliz - lager_kolrez)) {
                            SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---"+tm.getDoubleAtCol(i, "KOL"));
                            tm.removeRow(i);
                            continue;
                        }
                    } else {
                        SystemOut.println("***USLUGA*/***");
                    }
                    // Zaduzene stavke sa nultom kolicinom se ne knjize
                    if (tm.getStringAtCol(i, "OZN2").equalsIgnoreCase("Z") && tm.getDoubleAtCol(i, "KOL") == 0) {
                        tm.removeRow(i);
                    }
                }
                int ni_rbr1w = 0;
                int ni_rbr2w = 0;
                int ni_brojDokumenta1 = 0;
                int ni_brojDokumenta2 = 0;
                // Jovanovic takes two NI numbers up front: the first levels stock to the posted
                // price before each item, and the second levels the rest back afterwards. Both
                // stay 0 otherwise, which turns off those two steps.
                if (Dodatak.jovanovic()) {
                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) paramsDok.add(godina);
                    paramsDok.add("NI");
                    ni_brojDokumenta1 = PrviSlobodanBrojListener.pronadji(
                        0,
                        txtNI_Dok,
                        "PROMET",
                        "DOK",
                        " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                        paramsDok);
                    ni_brojDokumenta2 = PrviSlobodanBrojListener.
                        pronadji(ni_brojDokumenta1, txtNI_Dok, "PROMET", "DOK",
                                 " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                                 paramsDok);
                }
                SystemOut.println("Promet-izv[" + tm.toString() + "]:");
                SystemOut.println("Promet-izv[" + tm + "]:");

                for (int i = 0; i < tm.getRowCount(); i++) {
                  // Nivelacija lagera prije knjizenja
                  if (ni_brojDokumenta1!=0) Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
                  // Worked case: current price 10, posted price 12, stock 50, quantity 5. This
                  // step levels 50 units by +2 (100), the item is posted at 12, and the return
                  // step levels the remaining 45 by -2 (-90).
                  if (ni_brojDokumenta1!=0 &&
                        tm.getDoubleAtCol(i, "MALCEN")!=Procedure.pom_prodajna_cena &&
                      tm.getDoubleAtCol(i, "LAGER")!=0) {
                    Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
                    ni_rbr1w++;
                    automatskaNivelacija(ni_brojDokumenta1, ni_rbr1w, tm.getIntAtCol(i, "NOMENID"),
                        Procedure.pom_prodajna_cena,
                        tm.getDoubleAtCol(i, "MALCEN"),
                        tm.getDoubleAtCol(i, "LAGER"),
                        tm.getIntAtCol(i, "POREZID"),
                        true);
                  }

                  // Upisujemo podatke novog sloga
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM",
                               vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("PP")
                                              ? "IZ"
                                              : vrprom);
                    dodajUslov("DOK", malpromBrDok);
                    dodajUslov("PRSID", prs);
                    // The header is written again for every item with the same key values, and it
                    // carries the posting and due dates, not the pro-forma dates. GR documents get
                    // no customer.
                    dodajUpis("DPO", malpromDatumDok);
                    dodajUpis("DPOR", malpromDatumDok);
                    dodajUpis("VALUTA", malpromDatVal);
                    if (!vrprom.equalsIgnoreCase("GR")) dodajUpis("KOMTID", komtid);
                    //*****************************************************************************************
                    dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
                    dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
                    dodajUpis("VALUTA_NAZIV", tm.getStringAtCol(i, "VALUTA_NAZIV"));
                    dodajUpis("ODNOS", tm.getDoubleAtCol(i, "ODNOS"));
                    if (Opcije.verzija.equalsIgnoreCase("B")
                        || Opcije.verzija.equalsIgnoreCase("S")) dodajUpis("PDV_DOD", pdv_dod);
                    dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
                    //--------------------------------------------------------------------------------
                    dodajUpis("KNJIZENO", "N");
                    //--------------------------------------------------------------------------------
                    if (opcija_trigma) {
                    dodajUpis("PUTNIK", tm.getDoubleAtCol(i, "PUTNIK"));
                    dodajUpis("PUTNIK1", tm.getDoubleAtCol(i, "PUTNIK1"));
                    }
                    dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
                    // M warehouses post into shift 1.
                    if (sifrasVrstaSkla.equalsIgnoreCase("M"))
                    dodajUpis("SMJENA", 1);
                    //--------------------------------------------------------------------------------
                    result = insertTab("promet");
                    // A failed header write stops posting; rows written for earlier items stay in
                    // place.
                    if (!result) return;
                    // The header ID is looked up once, after the first write, and reused for every
                    // later item.
                    if (prometid == 0) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM",
                                   vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("PP")
                                                  ? "IZ"
                                                  : vrprom);
                        dodajUslov("DOK", malpromBrDok);
                        dodajUslov("PRSID", prs);
                        rs = findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result) return;
                        prometid = (result ? rs.getIntAtCol("ID") : 0);
                    }
                    // Upisujemo stavku prometa
                    dodajUslov("PROMETID", prometid);
                    // The item key is the header ID plus the pro-forma line number, so rows
                    // dropped above leave gaps in RBR.
                    dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                    dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                     dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                     dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                    }
                    dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                    // The purchase price and value go into both the invoice columns (FAKTCEN,
                    // IZNFAKT) and the purchase columns (NABCEN, IZND).
                    dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
                    dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
                    dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
                    dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
                    dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
                    dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
                    dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                    dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                    dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
                    dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
                    dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
                    dodajUpis("UKALKMARZA", tm.getDoubleAtCol(i, "UKALKMARZA"));
                    dodajUpis("VALUTA_PRODCENA", tm.getDoubleAtCol(i, "VALUTA_PRODCENA"));
                    dodajUpis("VALUTA_PRODIZNOS", tm.getDoubleAtCol(i, "VALUTA_PRODIZNOS"));
                    //--------------------------------------------------------------------------------
                    if (opcija_trigma) {
                    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                    }
                    // Kolicinski rabat---------------------------------------------------------------
                    if (Dodatak.piramida()) {
                    dodajUpis("IZNOSRED", tm.getDoubleAtCol(i, "IZNOSRED"));
                    dodajUpis("IZNOSAKC", tm.getDoubleAtCol(i, "IZNOSAKC"));
                    dodajUpis("AV_RABAT", tm.getDoubleAtCol(i, "AV_RABAT"));
                    dodajUpis("IZNOSAVR", tm.getDoubleAtCol(i, "IZNOSAVR"));
                    } //---------------------------------------------------------------------------------------
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                    // Without jovanovic, V warehouses level the posted quantity from the current
                    // price to the posted one when Opcije.ni_izlaz is set, using the output's
                    // number and line.
                    if(!Dodatak.jovanovic())
                    if (sifrasVrstaSkla.equalsIgnoreCase("V")) {
                      Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
                          if (Opcije.ni_izlaz
                              && tm.getDoubleAtCol(i, "MALCEN")!=Procedure.pom_prodajna_cena) {
                            automatskaNivelacija(malpromBrDok, tm.getIntAtCol(i, "RBR"),
                                tm.getIntAtCol(i, "NOMENID"),
                                Procedure.pom_prodajna_cena,
                                tm.getDoubleAtCol(i, "MALCEN"),
                                tm.getDoubleAtCol(i, "KOL"),
                                tm.getIntAtCol(i, "POREZID"));
                          }
                    }
                    // Povratna nivelacija preostalog lagera
                    if (ni_brojDokumenta2 != 0
                      && tm.getDoubleAtCol(i, "MALCEN")!=Procedure.pom_prodajna_cena
                      && tm.getDoubleAtCol(i, "LAGER")-tm.getDoubleAtCol(i, "KOL")!=0) {
                      // Return leveling runs only when stock is left after this item (LAGER - KOL
                      // not 0), and it numbers its lines separately from the first NI document.
                      ni_rbr2w++;
                      automatskaNivelacija(ni_brojDokumenta2, ni_rbr2w, tm.getIntAtCol(i, "NOMENID"),
                          tm.getDoubleAtCol(i, "MALCEN"), Procedure.pom_prodajna_cena,
                          tm.getDoubleAtCol(i, "LAGER")-tm.getDoubleAtCol(i, "KOL"),
                          tm.getIntAtCol(i, "POREZID"),
                          true);
                    }
                    if (vrprom.equalsIgnoreCase("RZ")) { // Treba da prodje svaki slog koji je knjizen
                        // Only rows that survived the loop are removed from predracs, so items
                        // dropped for low stock stay on the pro-forma. Each row is rewritten with
                        // Procedure.kor_javna as SIFKOR just before it is deleted.
                        dodajUslov("PREDRACID", predracid);
                        dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("predracs");
                        dodajUslov("PREDRACID", predracid);
                        dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                        deleteTab("predracs");
                    }
                }

                JOptionPane.showMessageDialog(this, "Knjiženje je završeno !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
                //********************************************************************
                if (Dodatak.hermes()) {
                    // params still holds the item-query keys (warehouse, year, type, number,
                    // PRSID) in the order this WHERE expects.
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "predrac", "KNJIZENO",
                            " WHERE SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM=? AND DOK=? AND PRSID=? ",
                            params);
                }
                if (servisVozila) {
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO",
                            " WHERE SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM=? AND DOK=? AND PRSID=? ",
                            params);
                }
                // Otvara knjizeni dokument
                if (vrprom.equalsIgnoreCase("UL")) {
                    // The form is closed before the posted document opens. UL opens in the input
                    // frame, M warehouses in the cash-register frame (R for IZ, G otherwise), and
                    // anything else in the output frame under its mapped type.
                    dispose();
                    PrometUlaz form = new PrometUlaz(application, sifras, godina, vrprom, 0, malpromBrDok);
                    application.showFrame(form);
                } else {
                    dispose();
                    if (sifrasVrstaSkla.equalsIgnoreCase("M")) {
                        PrometKasa form = new PrometKasa(application, 1, malpromDatumDok, sifras, godina,
                                                         vrprom.equalsIgnoreCase("IZ") ? "R" : "G",
                                                         malpromBrDok);
                        application.showFrame(form);
                    } else {
                        application.showFrame(Dodatak.trend()
                                              ? new PrometIzlazTrend(application, sifras, godina,
                                                                     vrprom.equalsIgnoreCase("RZ")
                                                                     || vrprom.equalsIgnoreCase("PP")
                                                                                    ? "IZ"
                                                                                    : vrprom,
                                                                     malpromBrDok)
                                              : new PrometIzlaz(application, sifras, godina,
                                                                vrprom.equalsIgnoreCase("RZ")
                                                                || vrprom.equalsIgnoreCase("PP") ? "IZ" : vrprom,
                                                                malpromBrDok));
                    }
                }
            } else {
                // The target number is taken: focus returns to it and nothing is written.
                SwingUtil.prikaziNeispravanUnos(this,
                                                "Vec postoji dokument sa istim brojem - birajte drugi broj !");
                SwingUtil.setFocusTo(txtMalpromBrDok, true);
            }
        }
    }

  /**
   * Levels one item from aStara to aMalcen for aKol. It writes nothing, yet returns true, when the
   * prices are equal or the quantity is 0. The NI number comes from NI_DOK of the posted output
   * document aDok when set; otherwise the first free NI number is taken and stored in NI_DOK,
   * so later items of the same output share it.
   */
  protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid,
    double aStara, double aMalcen, double aKol, int aPorezid) {
    // Refreshes Procedure.pom_prodajna_cena for the item; the comparison below uses only the
    // arguments.
    Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
    double ni_stara = aStara;
    SystemOut.println("nivelacije--------1" + vrprom );
    if (aMalcen!=ni_stara && aKol!=0) {
      // The NI item stores the price difference as MALCEN and the new price as NABCEN. For
      // example, old 10, new 12 and KOL 5 give a difference of 2 and an amount of 10.00, written
      // as both IZNMALD and IZND with zero VAT.
      double ni_razlika = aMalcen - ni_stara;
      double ni_kol = aKol;
      double ni_nabcen = aMalcen;
      int ni_brojDokumenta = vrprom.hashCode()*1000 + dok;
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("PP") ? "IZ" : vrprom);
      dodajUslov("DOK", aDok);
      dodajUslov("PRSID", prs);
      // Looks for an NI number already stored on the posted output header under aDok.
      CursorTableModel rs = findCol("promet", "NI_DOK");
      int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

      if (ni_dok != 0) {
        ni_brojDokumenta = ni_dok;
      }
      else {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) paramsDok.add(godina);
        paramsDok.add("NI");
        ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(
            0,
            txtNI_Dok,
            "PROMET",
            "DOK",
            " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
            paramsDok);
      }
      double ni_iznos_razlike = NumberUtil.round((ni_kol * ni_razlika),2);
      double ni_izpdv = 0;
      double ni_pdv = 0;
      SystemOut.println("nivelacije--------2" + vrprom );
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);
      // The NI header is dated with the pro-forma date dpo, or with a fixed date parsed from a
      // literal when dpo is null.
      dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
      //--------------------------------------------------------------------------------
      boolean result = insertTab("promet");
      if (!result) return false;
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);
      // The NI header's ID is read back through its keys; PRSID is always 0 on NI headers written
      // here.
      rs = findCol("promet", "ID");
      int promid_niv = rs.getIntAtCol("ID");
      // Upisujemo stavku nivelacije
      dodajUslov("PROMETID", promid_niv);
      dodajUslov("RBR", aRbr);
      dodajUpis("NOMENID", aNomenid);
      dodajUpis("KOL", ni_kol);
      dodajUpis("STARA", ni_stara);
      dodajUpis("NABCEN", ni_nabcen);
      dodajUpis("MALCEN", ni_razlika);
      dodajUpis("IZNMALD", ni_iznos_razlike);
      dodajUpis("IZND", ni_iznos_razlike);
      dodajUpis("POREZID", aPorezid);
      dodajUpis("PDV", ni_pdv);
      dodajUpis("IZPDV", ni_izpdv);
      //--------------------------------------------------------------------------------
      result = insertTab("promets");
      // Pamti broj nivelacije u dokumentu izlaza
      if (ni_brojDokumenta!=ni_dok) {
        // Writes only NI_DOK through insertTab, using the output header's keys, so a later call
        // for the same output reuses this NI document.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("PP") ? "IZ" : vrprom);
        dodajUslov("DOK", aDok);
        dodajUslov("PRSID", prs);
        dodajUpis("NI_DOK", ni_brojDokumenta);
        result = insertTab("promet");
      }
    }
    return true;
  }

  /**
   * Levels one item under the NI number aDok exactly as given, without reading or storing NI_DOK,
   * and dates the NI header with the posting date. As in the other variant, nothing is written
   * when the prices match or the quantity is 0.
   */
  protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid,
      double aStara, double aMalcen, double aKol, int aPorezid,
      boolean aNivelacijaLagera) {
    Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
    double ni_stara = aStara;
    SystemOut.println("nivelacije--------1" + vrprom);
    int ni_brojDokumenta = aDok;
    if (aMalcen!=ni_stara && aKol!=0) {
      double ni_razlika = aMalcen - ni_stara;
      double ni_kol = aKol;
      double ni_nabcen = aMalcen;
      // For example, 45 units going from 12 back to 10 give a difference of -2 and an amount of
      // -90.00.
      double ni_iznos_razlike = NumberUtil.round((ni_kol * ni_razlika),2);
      double ni_izpdv = 0;
      double ni_pdv = 0;
      SystemOut.println("nivelacije--------2" + vrprom );
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);
      dodajUpis("DPO", malpromDatumDok);
      //--------------------------------------------------------------------------------
      boolean result = insertTab("promet");
      if (!result) return false;
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);
      CursorTableModel rs = findCol("promet", "ID");
      int promid_niv = rs.getIntAtCol("ID");
      // Upisujemo stavku nivelacije
      dodajUslov("PROMETID", promid_niv);
      dodajUslov("RBR", aRbr);
      dodajUpis("NOMENID", aNomenid);
      dodajUpis("KOL", ni_kol);
      dodajUpis("STARA", ni_stara);
      dodajUpis("NABCEN", ni_nabcen);
      dodajUpis("MALCEN", ni_razlika);
      dodajUpis("IZNMALD", ni_iznos_razlike);
      dodajUpis("IZND", ni_iznos_razlike);
      dodajUpis("POREZID", aPorezid);
      dodajUpis("PDV", ni_pdv);
      dodajUpis("IZPDV", ni_izpdv);
      //--------------------------------------------------------------------------------
      result = insertTab("promets");
    }
    return true;
  }
}
