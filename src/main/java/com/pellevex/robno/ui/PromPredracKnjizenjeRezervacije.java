/*
 * Books a predrac document, its header plus its predracs lines, into promet and promets movement
 * documents from a Swing form. The constructor and onShow fill the header fields and the line list
 * and propose a number. saEkrana reads the editable fields and finds predracid, and unosIspravanDo
 * checks them. printPressed then copies each kept line as a wholesale or retail movement, with
 * levelling, transfer, NA and DI copies and reservation updates around it. Opcija, Opcije and
 * Dodatak settings choose most branches. Every readTab, findCol, insertTab or deleteTab here is
 * preceded by its own dodajUslov and dodajUpis calls, so that order must be kept.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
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
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.browse.BrowseListener;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Booking screen built on ServisFrame. Most of the read, write and table hooks it overrides are
 * empty or return false, so the work happens in onShow, saEkrana, unosIspravanDo and printPressed.
 * The buttons are IzvStampaPodatakaAction instances, and printPressed branches on the button name.
 */
public class PromPredracKnjizenjeRezervacije extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Lines of the source document shown in the table. The placeholders are, in order: store ID,
     * year (only when Opcije.viseGodina is set), type, number and PRSID, and onShow builds its
     * parameter list in the same order. Because this is an instance field, the year clause is
     * decided each time a frame is created. MP Cijena is the discounted amount with VAT per unit:
     * IZNMALD 100, IZNOSRAB 10, IZPDV 15.30 and KOL 2 give 105.30 / 2 = 52.65.
     */
    private String SQL_LIST = "SELECT PRS.RBR AS 'Rbr',"
            + "N.SIFRA AS 'Artikal',"
            + "N.NAZIV AS 'Naziv artikla',"
            + "PRS.KOL AS 'Kolicina',"
            + "(PRS.MALCEN) AS 'VP Cijena',"
            + "PRS.RABVEL AS 'Rabat %',"
            + "ROUND((PRS.IZNMALD-PRS.IZNOSRAB+PRS.IZPDV)/PRS.KOL,2) AS 'MP Cijena',"
            + "PRS.IZNMALD AS 'Iznos'"
            + " from predracs as PRS "
            + " left outer join predrac as PRED on PRS.PREDRACID=PRED.ID "
            + " left outer join nomen as N on PRS.NOMENID=N.ID "
            + " where PRED.SKLAID=? "
            + (Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
            + " and PRED.VRPROM=? and PRED.DOK=? "
            + " and PRED.PRSID=? "
            + "order by PRS.RBR";
    /**
     * Totals of amount, discount and VAT for the same document key, with the same placeholder
     * order as SQL_LIST. As a static field its year clause is fixed from Opcije.viseGodina when
     * the class is first initialised, not when a frame opens.
     */
    public static final String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, "
            + "SUM(PS.IZNOSRAB) as RABAT,"
            + "sum(PS.IZPDV) as PDV "
            + " from predracs as PS "
            + " left outer join predrac as P on PS.PREDRACID=P.ID  "
            + " where P.SKLAID=? "
            + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
            + " and P.VRPROM=? and P.DOK=? "
            + " and P.PRSID=? ";
    /**
     * The skla SIFRA value passed in by the caller and shown on screen. onShow turns it into the
     * skla row ID held in sklaid, and the later lookups and inserts key on sklaid, not on this
     * value.
     */
    private int sifraSkladista = 0;
    private String sifrasNatpis = "";
    /**
     * skla ID found in onShow. It stays 0 until then, or when no skla row matches, and a 0 then
     * flows into every later lookup and insert.
     */
    private int sklaid = 0;
    /**
     * Day count read from the customer's komt VALUTA column. It is used only under
     * Dodatak.medaljon() to set the due date.
     */
    private int brojDanaValuta = 0;
    private String sifrasVrstaSkla = "";
    /**
     * vrprom is the type of the source document being booked. vrpromZaKnjizenje, set in the
     * constructor, is the type the wholesale booking is written under and the type used to look up
     * free numbers.
     */
    private String vrprom = "";
    /**
     * Sales mode from the caller. "R" keeps the booking type and the customer in retail, "K" books
     * as G with a K in KARTICA, and anything else books as G. Under Dodatak.trend() printPressed
     * overwrites it from the radio buttons.
     */
    private String g_r = "";
    private String vrpromNatpis = "";
    private int dok = 0;
    /**
     * After the constructor runs, dpo is the moment the frame was created, not the source date,
     * which moves to datumOtpreme; valuta is rebased on dpo. Both drive the date fields and the
     * due-date recomputation.
     */
    private Date dpo = null;
    private Date datumOtpreme = null;
    private Date valuta = null;
    private String racun = "";
    private int sifrak = 0;
    private int komtid = 0;
    private String sifrakNatpis = "";
    /**
     * These hold what saEkrana reads from the editable fields: the booking number, posting date
     * and due date written into every new header. The number stays 0, and is then rejected, until
     * a valid number is typed or proposed.
     */
    private int malpromBrDok = 0;
    private Date malpromDatumDok = null;
    private Date malpromDatVal = null;
    /**
     * prs is the PRSID of the source document. predracid is the ID of its predrac row, found by
     * saEkrana and 0 when the row is absent; it also keys the line deletes and the final type
     * change of the source.
     */
    private int prs = 0;
    private int predracid = 0;
    private int brojDana = 0;
    /**
     * Wholesale or retail mode requested by the caller. It only decides which radio button starts
     * selected.
     */
    private Boolean maloprodaja = false;
    private int godina = 0;
    /**
     * Option flags. Because these fields have initializers, any value stored in them while the
     * superclass constructor runs is replaced by false once super() returns, so the constructor
     * reads them again. printPressed reads several of them a third time just before booking.
     */
    boolean opcija_multilevel = false;
    boolean opcija_trigma = false;
    boolean opcija_putnik = false;
    boolean opcija_icm = false;
    private int vozilo = 0;
    private String nacinPlacanja = "";
    private String vrpromZaKnjizenje = "";
    /**
     * The widgets have no initializers, so whatever initComponents assigns to them survives after
     * super() returns. The constructor uses the radio buttons right after super(), so they must
     * already exist at that point.
     */
    private JTextField txtNI_Dok;
    private JTextField txtSifras;
    private JTextField txtVrprom;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtMalpromBrDok;
    private JTextField txtMalpromDatumDok;
    private JTextField txtBrDana;
    private JTextField txtMalpromDatVal;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrpromNatpis;
    private JTextField txtSifrakNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtVrstaSkla;
    /**
     * Zero-width field. When it is the control being validated, unosIspravanDo moves focus on to
     * btnKnjizenje and accepts it.
     */
    private JTextField txtRadiFokusa;
    private DBTableModel mdlSpisak;
    private JButton btnKnjizenje;
    private JRadioButton radioVeleprodaja;
    private JRadioButton radioMaloprodaja;
    private JRadioButton radioMaloprodajaGotovina;
    /**
     * Rounds the average purchase price to 5 decimals instead of 3, both for the lager value and
     * for the all-stores query.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    /**
     * Set when TRIGEMA is on and its description equals "1". For stores with PROSCENA it takes the
     * average price from movements in all such stores of the company instead of from this store's
     * lager row.
     */
    private boolean opcijaCijenaSvaSkladista = false;

    public PromPredracKnjizenjeRezervacije(Application aApp, int aSifras, int aGodina, String aVrprom, String aVrpromZaKnjizenje, String aG_r, int aDok, int aPrs, Date aDpo, Date aValuta, String aRacun, int aSifrak, int aBrojDana, Boolean aMaloprodaja) {
        super(aApp);
        sifraSkladista = aSifras;
        vrprom = aVrprom;
        vrpromZaKnjizenje = aVrpromZaKnjizenje;
        g_r = aG_r;
        godina = aGodina;
        dok = aDok;
        prs = aPrs;
        dpo = aDpo;
        valuta = aValuta;
        racun = aRacun;
        sifrak = aSifrak;
        brojDana = aBrojDana;
        maloprodaja = aMaloprodaja;
        // Picks the starting radio button from the caller's mode. Under Dodatak.trend() all three
        // buttons are reset and the cash retail button ends up selected, whatever aMaloprodaja
        // was.
        radioMaloprodaja.setSelected(maloprodaja);
        radioVeleprodaja.setSelected(!maloprodaja);
        if (Dodatak.trend()) {
            radioMaloprodaja.setSelected(false);
            radioMaloprodajaGotovina.setSelected(true);
            radioVeleprodaja.setSelected(false);
        }
        // opcija_trigma needs TRIGEMA to be switched on and its integer value to equal 2012;
        // either condition alone leaves it false.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        // Outside these four cases only the selected mode button stays visible, so the user cannot
        // switch between wholesale and retail. In these cases both buttons stay visible and can be
        // switched.
        if (!opcija_trigma && !Dodatak.trend() && !Dodatak.medaljon() && !Dodatak.falcon()) {
            radioMaloprodaja.setVisible(radioMaloprodaja.isSelected());
            radioVeleprodaja.setVisible(radioVeleprodaja.isSelected());
        }
        // The passed document date is kept as the shipping date, and the posting date becomes
        // today. The due date keeps the same number of days, so aBrojDana is ignored. Example:
        // shipped on the 1st, due the 16th, gives 15 days, so booked on the 10th it is due the
        // 25th. Both dates must be non-null. The day count is rounded, so a span one hour short of
        // whole days, as across a daylight-saving change, keeps its last day.
        datumOtpreme = dpo;
        dpo = new Date();
        brojDana = (int) Math.round((aValuta.getTime() - aDpo.getTime()) / (1000.0 * 3600 * 24));
        valuta = new Date(dpo.getTime() + ((brojDana) * 24L * 3600L * 1000L));
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // The model is created and bound to the table here, but its query is only set in onShow,
        // so the list stays empty until the frame is shown.
        mdlSpisak = new DBTableModel();
        SystemOut.println(maloprodaja);
        getTable().setModel(mdlSpisak);
        pack();
    }

    /**
     * These hooks return false or do nothing. The form reads and writes through its own calls in
     * onShow, saEkrana and printPressed instead.
     */
    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Builds the widgets. Read-only fields show the source header, and the editable ones each get
     * a ProveraUnosaListener on this frame. unosIspravanDo checks them in a fixed order and stops
     * at the control passed in. The option flags set here are read again in the constructor.
     */
    protected void initComponents() {
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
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
        txtSifrak = SwingUtil.createReadOnlyTextField(80);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(357);
        // Number field with select-all editing and a NumberDocument. saEkrana turns its content
        // into malpromBrDok, with 0 for text that does not parse.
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
        txtVozilo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138);
        // The name field beside the vehicle code is what unosIspravanDo tests. With multilevel on,
        // a non-zero code whose name stays empty is rejected, so these two listeners and that
        // check work as a pair.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application, "registar.vozila"));
        txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
        // Payment method field offering G, A, V and P. saEkrana copies it only when multilevel is
        // on, and the retail header then stores it in KARTICA.
        txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P"}, true));
        txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        // Wholesale starts selected here; the constructor then sets the real starting choice.
        radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
        radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
        radioMaloprodajaGotovina = SwingUtil.createJRadioButton("Maloprodaja gotovina", false);
        // Read-only holder handed to PrviSlobodanBrojListener.pronadji whenever a free NI number
        // is looked up.
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    /**
     * Reads the editable fields into the malprom fields, vozilo and nacinPlacanja. It then looks
     * up the source predrac by store ID, year, type, number and PRSID to refresh predracid. It
     * runs at the end of onShow and at the start of every unosIspravanDo call, so predracid and
     * the typed values are current before each check.
     */
    @Override
    public void saEkrana() {
        // Under Dodatak.trend() or Dodatak.falcon() the typed number is not read. unosIspravanDo
        // and printPressed take the number from Procedure.prviSlobodanBroj instead.
        if (!Dodatak.trend() && !Dodatak.falcon()) {
            malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
        }
        malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
        if (opcija_multilevel) {
            nacinPlacanja = txtNacinplacanja.getText().trim();
        }
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        malpromDatVal = Util.strToDate(txtMalpromDatVal.getText().trim());
        // The key uses sklaid, so before onShow has found the store the search runs with ID 0.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        CursorTableModel rs = readTab("predrac");
        // With no match predracid becomes 0, and the later writes keyed by predracid use that 0.
        predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    public boolean upis() {
        return false;
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * The radio buttons share one group pane built with the arguments 1 and 2. The cash retail
     * button is added only under Dodatak.trend(), between the other two, and only that setting
     * ever selects it.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioVeleprodaja);
        if (Dodatak.trend()) {
            rBtns.add(radioMaloprodajaGotovina);
        }
        rBtns.add(radioMaloprodaja);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, BorderLayout.NORTH);
        // With multilevel on, the vehicle and payment rows are added. unosIspravanDo makes both
        // mandatory in exactly that case.
        if (opcija_multilevel) {
            JPanel content = createGridPane(0, 1);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Vozilo:", 100));
            row.add(txtVozilo);
            row.add(txtVoziloNatpis);
            content.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Plaćanja (G/A/V/P):", 100));
            row.add(txtNacinplacanja);
            content.add(row);
            content1.add(content, BorderLayout.CENTER);
        }
        aContainer.add(content1);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        // The booking button is named Knjiženje, and printPressed treats any name other than
        // Pregled dugovanja as a booking request. The second button, added only with
        // opcija_trigma, opens IzlazDospelo instead of booking.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
        row.add(btnKnjizenje);
        if (opcija_trigma) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "",
                    ImageCache.getIcon("osnova/kartica_16.gif"))));
        }
        content1.add(row, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Fills the screen once the frame is shown. It resolves the store, type and customer names and
     * IDs, loads the line list, proposes a booking number and fills the booking dates. sklaid,
     * komtid and the table all come from here, so printPressed depends on onShow having run first.
     */
    @Override
    public void onShow() {
        txtSifras.setText("" + sifraSkladista);
        // skla is matched by company value and store SIFRA. Its ID, name and store kind come from
        // this single lookup, and all three fall back to 0 or an empty string when no row matches.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sifrasNatpis = result ? rs.getStringAtCol("NAZIV") : "";
        sifrasVrstaSkla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        txtSifrasNatpis.setText("" + sifrasNatpis);
        txtVrstaSkla.setText("" + sifrasVrstaSkla);
        txtVrprom.setText("" + vrprom);
        // The type name lookup reuses result. So the next lines show dpo and valuta only when the
        // vrsta row exists, and show today's date in both fields when it does not.
        dodajUslov("VRSTA", vrprom);
        rs = readTab("vrsta");
        result = !rs.isEmpty();
        vrpromNatpis = result ? rs.getStringAtCol("NAZIV") : "";
        txtVrpromNatpis.setText("" + vrpromNatpis);
        txtDok.setText("" + dok);
        txtDpo.setText(result ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(result ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText("" + racun);
        txtSifrak.setText("" + sifrak);
        // The komt lookup runs twice with the same keys, once for the ID and once for the name.
        // The keys are added again before the second readTab.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        result = !rs.isEmpty();
        sifrakNatpis = result ? rs.getStringAtCol("NAZIV") : "";
        txtSifrakNatpis.setText("" + sifrakNatpis);
        // The parameter order must match the SQL_LIST placeholders: store ID, year only with
        // viseGodina, type, number, PRSID.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prs);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
        podesiSaldo();
        SystemOut.println(opcija_trigma);
        // Proposes the first free promet number for the booking type and the source PRSID. The
        // WHERE text and the parameter list are built from the same two conditions, so they stay
        // aligned. With viseGodina and opcija_trigma both off, the text is SKLAID=? AND VRPROM=?
        // AND PRSID=? with [sklaid, vrpromZaKnjizenje, prs]. With opcija_trigma, both the store
        // condition and its value are dropped, so the number is free across all stores.
        ArrayList<Object> paramsDok = new ArrayList<>();
        if (!opcija_trigma) {       //// NE KORISTI SE U TRIGEMI
            paramsDok.add(sklaid);
        }
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(vrpromZaKnjizenje);
        paramsDok.add(prs);
        // This proposal uses the source store and PRSID. For retail, printPressed draws the number
        // again for the target store, type and PRSID 0, so the number finally booked can differ
        // from the one shown.
        if (!Dodatak.trend() && !Dodatak.falcon()) {
            PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", new StringBuilder()
                    .append(" where ").append(opcija_trigma ? " " : " SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "").append("  VRPROM=?  AND  PRSID=? ").toString(),
                    paramsDok, "DOK");
        }
        // The dates shown come from the constructor, today and today plus the derived day count,
        // and the day field shows that count, for example 15.
        txtMalpromDatumDok.setText(Util.formatDate(dpo));
        txtBrDana.setText("" + brojDana);
        txtMalpromDatVal.setText(Util.formatDate(valuta));
        // Reads the fields just filled, so malpromBrDok and the dates are set even if the user
        // changes nothing before booking.
        saEkrana();
    }

    @Override
    protected void configureTable() {
    }

    /**
     * Validates the editable fields in a fixed order: number, posting date, day count, due date,
     * focus field, vehicle, payment method. When the control being checked is reached it returns
     * true, so a check on one field tests only that field and the ones before it. Any other
     * control, such as the button passed from printPressed, runs every check. On failure it shows
     * a message, focuses the field in question and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Leaving the number field reruns the free-number lookup with the source store, booking
        // type and PRSID. The field is then accepted without further checks.
        if (aControl == txtMalpromBrDok) {
            if (!Dodatak.trend() && !Dodatak.falcon()) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                if (!opcija_trigma) {       //// NE KORISTI SE U TRIGEMI
                    paramsDok.add(sklaid);
                }
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(vrpromZaKnjizenje);
                paramsDok.add(prs);
                String WHERE_DOK = new StringBuilder()
                        .append(" where ").append(opcija_trigma ? " " : " SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "").append("  VRPROM=?  AND  PRSID=? ").toString();

                PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", WHERE_DOK, paramsDok, "DOK");
            }
            return true;
        }
        // Under these two Dodatak checks the number comes from Procedure.prviSlobodanBroj on every
        // validation, for the booking type and the source PRSID. It replaces whatever saEkrana
        // read.
        if (Dodatak.trend() || Dodatak.falcon()) {
            malpromBrDok = Procedure.prviSlobodanBroj(godina, sklaid, vrpromZaKnjizenje, prs);
        }
        // A zero number is refused. saEkrana parses with a default of 0, so empty or non-numeric
        // text ends up here too.
        if (malpromBrDok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta ne moze biti nula !");
            SwingUtil.setFocusTo(txtMalpromBrDok, true);
            return false;
        }
        if (aControl == txtMalpromDatumDok) {
            return true;
        }
        if (malpromDatumDok == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta za knjiženje !");
            SwingUtil.setFocusTo(txtMalpromDatumDok, true);
            return false;
        }
        if (aControl == txtBrDana) {
            return true;
        }
        // The day count is parsed with a default of 0, and 0 leaves the due date as typed.
        brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        // Under Dodatak.medaljon() the day count used is the customer's komt VALUTA, 0 when the
        // customer is not found. The typed count then only decides whether the due date is
        // recomputed. slogPronadjen is an inherited field that this lookup sets as a side effect.
        if (Dodatak.medaljon()) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            slogPronadjen = !rs.isEmpty();

            brojDanaValuta = slogPronadjen ? rs.getIntAtCol("VALUTA") : 0;
        }
        // The due date is recomputed from dpo, the moment the frame was created, not from the
        // typed posting date. Example: dpo on the 10th and a count of 15 give the 25th at the same
        // time of day. The field is updated to show it.
        if (brojDana != 0) {
            malpromDatVal = new Date(dpo.getTime() + ((Dodatak.medaljon() ? brojDanaValuta : brojDana) * 24L * 3600L * 1000L));
            txtMalpromDatVal.setText(Util.formatDate(malpromDatVal));
        }
        if (aControl == txtMalpromDatVal) {
            return true;
        }
        if (malpromDatVal == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu dokumenta za knjiženje !");
            SwingUtil.setFocusTo(txtMalpromDatVal, true);
            return false;
        }
        // Reaching the zero-width field passes focus to the booking button and accepts, so the
        // multilevel checks are not run for it.
        if (aControl == txtRadiFokusa) {
            SwingUtil.setFocusTo(btnKnjizenje, true);
            return true;
        }
        // With multilevel on, the vehicle code must be non-zero and must have produced a name, and
        // a payment letter must be present.
        if (opcija_multilevel) {
            if (aControl == txtVozilo) {
                return true;
            }
            if (vozilo == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            if (aControl == txtNacinplacanja) {
                return true;
            }
            if (nacinPlacanja.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite način plaćanja: \nG - za gotovina, \nA - za avans, \nV - za virman, ili \nP - za pouzeće!");
                SwingUtil.setFocusTo(txtNacinplacanja, true);
                return false;
            }
        }
        return true;
    }

    public void podesiSaldo() {
    }

    /**
     * Entry point for both buttons. It first runs every field check with the button as the
     * control. Under Dodatak.medaljon() it then runs a customer limit check that can stop here.
     * Pregled dugovanja opens IzlazDospelo; any other name books the source document.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Limit check. limitKupca comes from the customer's komt row and is 0 when the row is
        // absent; a limit of 0 or less skips the dialog part.
        if (Dodatak.medaljon()) {
            dodajUslov("ID", komtid);
            CursorTableModel rs = readTab("komt");
            boolean result = !rs.isEmpty();
            double limitKupca = result ? rs.getDoubleAtCol("LIMITKUPCA") : 0;

            // The customer's open amount: unposted IZ movements of this customer in this store,
            // plus the total of this source document while it is unposted. Each part is rounded to
            // 2 decimals before the sum. The parameters follow the placeholders: store ID and
            // customer ID for the first part, then store ID, type, customer ID and number for the
            // second.
            String sqlNeproknjizeniSaldoKupca = "SELECT SUM(T.IZNOS) AS IZNOS FROM ("
                    + " SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS "
                    + " FROM promets AS PS "
                    + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + "WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.KOMTID=? AND P.KNJIZENO='N' "
                    + " UNION "
                    + " SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS "
                    + " FROM predracs AS PS "
                    + "LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
                    + "WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.DOK=? AND P.KNJIZENO='N' "
                    + ")T";

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(komtid);
            params.add(sklaid);
            params.add(vrprom);
            params.add(komtid);
            params.add(dok);

            rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);
            double neproknjizeniSaldoSaPDV = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;

            // A limit_dok row for this store, booking type, customer and booking number counts as
            // an approved exception. The number is never 0 at this point, so the 0 returned for an
            // empty result cannot match it.
            String sql_provjera;
            ArrayList<Object> params1 = new ArrayList<>();
            params1.add(sklaid);
            params1.add(vrpromZaKnjizenje);
            params1.add(komtid);
            params1.add(malpromBrDok);

            sql_provjera = "SELECT DOK FROM limit_dok WHERE SKLAID=? AND VRPROM=? AND KOMTID=? AND DOK=?";
            rs = DataCollector.vratiKursorZa(sql_provjera, params1);
            int dokLimitProvjera = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;

            // The check applies only with a positive limit, no exception for this number, and
            // Procedure.ovlascenje other than 4.
            if (limitKupca > 0 && dokLimitProvjera != malpromBrDok && Procedure.ovlascenje != 4) {
                ArrayList<Object> params2 = new ArrayList<>();
                params2.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params2.add(godina);
                }
                params2.add(komtid);
                params2.add(dpo);
                // Customer ledger balance, debit minus credit, over the entries due on or before
                // dpo. An entry whose VALUTA holds the placeholder value in the query is dated by
                // DATD instead. Parameters: company value, year only with viseGodina, customer ID,
                // dpo.
                String sql1 = new StringBuilder().append("SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT ")
                        .append(" FROM nal AS N ")
                        .append(" WHERE N.SIFRA = ? ")
                        .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                        .append(" AND N.KOMTID= ? ")
                        .append(" AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ? ")
                        .append(" GROUP BY N.KOMTID").toString();

                rs = DataCollector.vratiKursorZa(sql1, params2);
                result = !rs.isEmpty();
                double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
                String sql = "";
                // Message choice: each later test overwrites the earlier text. With limit 1000 and
                // 300 unposted, a balance of 1200 gives razlika 200 and the over-limit text. A
                // balance of 800 first matches the over-limit test, but razlika -200 replaces it
                // with the overdue-balance text. A balance of -100 with 1500 unposted gives the
                // third text, with 1400 - 1000 = 400.
                double razlika = NumberUtil.round(saldokom - limitKupca, 3);
                if (saldokom > 0 && (limitKupca < neproknjizeniSaldoSaPDV + saldokom)) {
                    sql = "Kupac je prešao limit za iznos:" + razlika + " \n" + "i dospjelo saldo izabranog komitenta za isteklu valutu iznosi: " + saldokom;
                }
                if (saldokom > 0 && razlika < 0) {
                    sql = Nazivi.Dospjelo(false) + ""
                            + " saldo izabranog komitenta za isteklu valutu iznosi: " + saldokom + "!";
                }
                if (limitKupca < neproknjizeniSaldoSaPDV + saldokom && saldokom <= 0) {
                    double razlika1 = (neproknjizeniSaldoSaPDV + saldokom) - limitKupca;
                    sql = "Kupac je prešao limit za iznos " + razlika1 + "!";
                }
                // The dialog appears when the open amount exceeds the limit or any balance is
                // overdue. Source types PK and SI pass without a question.
                if ((limitKupca < neproknjizeniSaldoSaPDV + saldokom || saldokom > 0) && (!vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI"))) {
                    IzborBezSifreDialog izborSifreDialog = new IzborBezSifreDialog(application.getMainFrame(), sql);
                    // Continuing needs a limit_dok row for the source type and number. That is a
                    // different key from the exception tested above, which used the booking type
                    // and number. Without that row, or on any other button, the booking stops and
                    // focus goes to the customer field.
                    if (izborSifreDialog.execute() && izborSifreDialog.buttonNamePressed.equalsIgnoreCase("Nastavi")) {
                        params = new ArrayList<>();
                        params.add(sklaid);
                        params.add(vrprom);
                        params.add(komtid);
                        params.add(dok);
                        sql = "SELECT DOK FROM limit_dok WHERE SKLAID=? AND VRPROM=? AND KOMTID=? AND DOK=?";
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
        // Pregled dugovanja opens IzlazDospelo with the store, customer and dpo and books nothing.
        // It comes after the limit check, so under Dodatak.medaljon() a refused limit blocks this
        // view as well.
        if (aName.equalsIgnoreCase("Pregled dugovanja")) {
            application.showFrame(new IzlazDospelo(application, sklaid, sifraSkladista, txtSifrasNatpis.getText().trim(), txtVrstaSkla.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
        } else {
            // The flags are read again right before booking, so the copy uses the current
            // settings.
            opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
            opcija_icm = Opcija.ukljuceno(Opcija.ICM);
            opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);

            // Checks in information_schema whether an opis_rez table exists in the schema named by
            // Procedure.baza. Notes are selected as NAPOMENA and copied only when it does.
            ArrayList<Object> paramsBaza = new ArrayList<>();
            paramsBaza.add(Procedure.baza);
            CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where "
                    + "TABLE_SCHEMA=? and TABLE_NAME='opis_rez'", paramsBaza);
            boolean ideOpisRezervacije = !c_tabela.isEmpty();

            // Store settings. PROSCENA "D" turns on the average purchase price rewrite of each
            // line. A non-zero VEZNOID names a linked store whose stock is added to the
            // availability check and from which multilevel retail transfers.
            dodajUslov("ID", sklaid);
            CursorTableModel rs = UnosFrame.readTab("skla");
            boolean sklaProscena = (!rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")));
            int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;

            // Header IDs of the documents created: wholesale, transfer out, transfer in and
            // retail. Each is 0 until the first line writes its header; it is then looked up once
            // and reused for every later line.
            int prometid = 0;
            int prometidPI = 0;
            int prometidPU = 0;
            int prometidGR = 0;
            // The source document is read again; if it is gone, nothing is booked.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prs);

            rs = readTab("predrac");

            if (rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predračun za knjiženje ! Pozovite predračun pa tek onda pokrenite knjiženje !");
                SwingUtil.setFocusTo(txtMalpromBrDok, true);
            } else {
                // The targets default to the source store, the booking type and the source PRSID,
                // which is the wholesale case.
                int sklaid1 = sklaid;
                String vrprom1 = vrpromZaKnjizenje;
                int prs1 = prs;

                // In retail the booking goes to a different store and type. Wholesale keeps the
                // source store and vrpromZaKnjizenje. The type is vrpromZaKnjizenje for an "R"
                // booking without TRIGEMA 2012, otherwise GR, with PRSID 0 as in the retail header.
                // For trend the radio choice decides both g_r and the type.
                if (radioMaloprodaja.isSelected() || radioMaloprodajaGotovina.isSelected()) {
                    if (opcija_trigma) {
                        // Under opcija_trigma the target becomes 7 when Opcije.verzija is "S" and
                        // 2 otherwise; a later Dodatak check can still replace it.
                        sklaid1 = Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2;
                    }
                    if (Dodatak.trend()) {
                        sklaid1 = 2;
                    }
                    if (Dodatak.medaljon()) {
                        sklaid1 = 15;
                    }
                    if (Dodatak.falcon()) {
                        // Under Dodatak.falcon() source ID 1 maps to 2 and 7 maps to 8; any other
                        // store books into itself.
                        sklaid1 = sklaid == 1 ? 2 : sklaid == 7 ? 8 : sklaid;
                    }
                    vrprom1 = g_r.equalsIgnoreCase("R") && !opcija_trigma ? vrpromZaKnjizenje : "GR";
                    prs1 = 0;
                    if (Dodatak.trend()) {
                        if (radioMaloprodajaGotovina.isSelected()) {
                            g_r = "G";
                            vrprom1 = "GR";
                        } else {
                            g_r = "R";
                            vrprom1 = !opcija_trigma ? vrpromZaKnjizenje : "GR";
                        }
                    }
                }

                // The booking number is drawn again for the target, because the proposal from
                // onShow used the source store and PRSID. Outside trend and falcon it goes through
                // the text field and is read back, so whatever pronadji leaves in the field is the
                // number used. Otherwise Procedure.prviSlobodanBroj supplies it directly.
                ArrayList<Object> paramsDok = new ArrayList<>();
                if (!Dodatak.trend() && !Dodatak.falcon()) {
                    if (!opcija_trigma) {
                        paramsDok.add(sklaid1);
                    }
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom1);
                    paramsDok.add(prs1);

                    PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK",
                            new StringBuilder().append(" where ").append(opcija_trigma ? " " : " SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "").append("  VRPROM=?  AND  PRSID=? ").toString(),
                            paramsDok, "DOK");
                    malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
                } else {
                    malpromBrDok = Procedure.prviSlobodanBroj(godina, sklaid1, vrprom1, prs1);
                }

                // A header with the target key must not already exist. If one does, the final else
                // refuses the booking with a duplicate-number message.
                dodajUslov("SKLAID", sklaid1);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom1);
                dodajUslov("DOK", malpromBrDok);
                dodajUslov("PRSID", prs1);

                rs = readTab("promet");

                if (rs.isEmpty()) {
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(sklaid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(vrprom);
                    params.add(dok);
                    params.add(prs);

                    // Full line data of the source, with parameters in SQL_LIST order. LAGER is
                    // selected as PS.KOL-PS.KOL, a zero column that the loop below fills with
                    // stock. opis_rez notes are joined on the negated predrac ID, which is how the
                    // NA and DI copies store theirs. Optional columns are present only with their
                    // settings, so later reads of SERIJA, ROK_TRAJANJA, BROJUGOVORA, SARADNIKID,
                    // BOD, KUPACID, PUTNIK or NAPOMENA rely on the same conditions.
                    String sqlOpisRezervacije = ideOpisRezervacije ? ",COALESCE(OP.OPIS,' ') NAPOMENA" : "";
                    String SQL = new StringBuilder()
                            .append("SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,")
                            .append(Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA, " : opcija_trigma ? " PS.SERIJA as SERIJA, " : "")
                            .append(Opcija.ukljuceno(Opcija.TENDER) ? "P.BROJUGOVORA, " : "")
                            .append("PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK,P.SIFKORKNJIG,")
                            .append(" P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,N.UKALKMARZA,")
                            .append(opcija_multilevel ? "P.SARADNIKID,N.BOD, " : "")
                            .append(" PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,P.PDV_DOD,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO,(PS.KOL-PS.KOL) LAGER ")
                            .append(",JCIBROJ").append(Dodatak.city() ? ",P.KUPACID" : "")
                            .append(opcija_trigma ? ",P.PUTNIK, P.PUTNIK1, P.KORISNIKUNEO,P.KORISNIKIZDAO,P.VOZAC,P.TABLICA,P.DATUMNAR,P.VOZILO " : opcija_putnik ? ",P.PUTNIK" : "")
                            .append(sqlOpisRezervacije)
                            .append(" FROM predrac AS P")
                            .append(" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID")
                            .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                            .append(ideOpisRezervacije ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
                            .append(" WHERE P.SKLAID=? ")
                            .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                            .append(" AND P.VRPROM=? AND")
                            .append(" P.DOK=? AND P.PRSID=? ORDER BY ")
                            .append(Dodatak.toda() ? " N.NAZIV desc" : " PS.RBR")
                            .toString();

                    CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
                    boolean result = !rs.isEmpty();

                    CursorTableModel rezervacija = null;
                    if (opcija_trigma) {
                        // For each article of the source: the quantity reserved on this document,
                        // the lager stock, and STANJE as stock minus that quantity. Stock 5 with 8
                        // reserved gives STANJE -3, and provjeriLagerArtikla then drops the
                        // article's lines.
                        String sqlRezervacije = "SELECT PS.NOMENID, SUM(PS.KOL) KOLICINA, (L.KOLUL-L.KOLIZ) ZALIHE, (L.KOLUL-L.KOLIZ)-SUM(PS.KOL) STANJE"
                                + " FROM predrac AS P "
                                + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
                                + " LEFT OUTER JOIN lager AS L ON P.GODINA=L.GODINA AND P.SKLAID=L.SKLAID AND PS.NOMENID=L.NOMENID "
                                + " WHERE P.SKLAID=? "
                                + " AND P.GODINA=? "
                                + " AND P.VRPROM=? "
                                + " AND P.DOK=? AND P.PRSID=? "
                                + " GROUP BY P.ID, PS.NOMENID";
                        rezervacija = DataCollector.vratiKursorZa(sqlRezervacije, params);
                    }
                    // Collects the dropped lines. Once it is non-empty it also blocks the KOLREZ
                    // update and the final type change of the source, and it enables the DI
                    // copies.
                    String neproknjizeneStavke = "";

                    // Walks from the last row to the first, so removeRow(i) only shifts rows that
                    // have already been visited.
                    for (int i = tm.getRowCount() - 1; i >= 0; i--) {
                        // Stock of the line's store from lager. LAGER in the line becomes KOLUL -
                        // KOLIZ, 0 without a lager row, and both NI levelling steps use it later.
                        dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                        rs = readTab("lager");
                        result = !rs.isEmpty();
                        double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                        double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                        tm.setValueAt((lager_kolul - lager_koliz), i, "LAGER");
                        // The average purchase price is value in minus value out over quantity in
                        // minus quantity out, rounded to 3 or 5 decimals: (500 - 200) / (40 - 10)
                        // gives 10.000. With no lager row or zero stock it stays 0.
                        double lager_proscena = 0;
                        if (result && ((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) != 0)) {
                            lager_proscena = NumberUtil.round((rs.getDoubleAtCol("VREDNABUL") - rs.getDoubleAtCol("VREDNABIZ")) / (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), opcijaProsjecnaNabavna5Decimala ? 5 : 3);
                        }
                        if (sklaProscena) {
                            // The all-stores variant recomputes the price from movements of every
                            // PROSCENA store of the company up to the booking date. When that
                            // query returns no row, the lager value above is kept.
                            if (opcijaCijenaSvaSkladista) {
                                ArrayList<Object> paramsProsCena = new ArrayList<>();
                                paramsProsCena.add(Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) {
                                    paramsProsCena.add(godina);
                                }
                                paramsProsCena.add(tm.getIntAtCol(i, "NOMENID"));
                                paramsProsCena.add(malpromDatumDok);
                                // Net value over net quantity. For each movement row the IF turns
                                // the value into 0 on the sides that are not counted: the first
                                // sum counts sides other than I, N and F, and the second subtracts
                                // sides other than U, N and F. A V.KOEF of -1 flips the sign.
                                // Types PU, PI and NI are left out, and the result is rounded to 3
                                // or 5 decimals.
                                String sql = new StringBuilder().append("SELECT COALESCE(ROUND(SUM( ")
                                        .append("(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,")
                                        .append("(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))- ")
                                        .append("(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,")
                                        .append("(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))/ ").append("SUM(")
                                        .append("(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,")
                                        .append("(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ")
                                        .append("-(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,")
                                        .append("(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ), ").append(opcijaProsjecnaNabavna5Decimala ? "5" : "3").append("),0.00) NABCEN")
                                        .append(" from promet  as P")
                                        .append(" LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID")
                                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                                        .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA")
                                        .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                                        .append(" where S.SIFRAP=? AND S.PROSCENA='D' ")
                                        .append(Opcije.viseGodina ? " AND GODINA=?" : " ")
                                        .append(" AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'") /// Interna trgovina se ne uzima u obzir
                                        .append(" AND PS.NOMENID=?").append(" AND ( P.DPO  <= " + "?")
                                        .append(" ) GROUP BY PS.NOMENID").append(" ORDER BY   PS.NOMENID,P.DPO,P.ID ").toString();
                                rs = DataCollector.vratiKursorZa(sql, paramsProsCena);
                                lager_proscena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") : lager_proscena;
                            }
                            // Rewrites the line's cost with that price: 10 × KOL 3 gives IZND 30.
                            // With IZNMALD 45 the margin IZNRAZD is 15 and RAZCEN is 15 × 100 / 30
                            // = 50.000; RAZCEN is 0 when IZND is 0.
                            tm.setValueAt(lager_proscena, i, "NABCEN");
                            tm.setValueAt(NumberUtil.round(lager_proscena * tm.getDoubleAtCol(i, "KOL"), 2), i, "IZND");
                            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");
                            tm.setValueAt(tm.getDoubleAtCol(i, "IZND") != 0 ? NumberUtil.round(tm.getDoubleAtCol(i, "IZNRAZD") * 100 / tm.getDoubleAtCol(i, "IZND"), 3) : 0.0, i, "RAZCEN");
                        }
                        // Under Dodatak.city() with retail selected, the cost comes from the
                        // linked store's price list when it has the article. IZND, IZNRAZD and
                        // RAZCEN are then recomputed the same way as above.
                        if (Dodatak.city() && radioMaloprodaja.isSelected()) {
                            if (veznoid != 0) {
                                ArrayList<Object> paramsnabcenMp = new ArrayList<>();
                                paramsnabcenMp.add(veznoid);
                                paramsnabcenMp.add(tm.getIntAtCol(i, "NOMENID"));
                                String nabcenMp = "SELECT C.NABCENA FROM cenovnik AS C"
                                        + " WHERE C.SKLAID=? AND C.NOMENID=? ";
                                CursorTableModel ctmNabCenaMp = DataCollector.vratiKursorZa(nabcenMp, paramsnabcenMp);
                                if (!ctmNabCenaMp.isEmpty()) {
                                    tm.setValueAt(ctmNabCenaMp.getDoubleAtCol("NABCENA"), i, "NABCEN");
                                    tm.setValueAt(NumberUtil.round(ctmNabCenaMp.getDoubleAtCol("NABCENA") * tm.getDoubleAtCol(i, "KOL"), 2), i, "IZND");
                                    tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");
                                    tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNRAZD") * 100 / tm.getDoubleAtCol(i, "IZND"), 3), i, "RAZCEN");
                                }
                            }
                        }

                        // With series tracking, availability is counted per series and expiry:
                        // stock of that series minus what RZ documents reserve of it. The
                        // parameter list holds the subquery values first and the outer query
                        // values second, because the subquery's placeholders come first in the SQL
                        // text.
                        if (Opcije.serija) {
                            ArrayList<Object> paramsZalihe = new ArrayList<>();
                            paramsZalihe.add(sklaid);
                            if (Opcije.viseGodina) {
                                paramsZalihe.add(godina);
                            }
                            paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
                            paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
                            paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
                            
                            paramsZalihe.add(sklaid);
                            if (Opcije.viseGodina) {
                                paramsZalihe.add(godina);
                            }
                            paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
                            paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
                            paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
                            
                                    // Stock sums quantities with V.KOEF, with exit sides counted
                                    // negative. Unless the source is PK, HAVING LAGER<>0 drops a
                                    // zero result, which then counts as 0.
                                    String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM "
                                    + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                    + " COALESCE((SELECT SUM(PS2.KOL) "
                                    + " FROM predrac AS P2 "
                                + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                + " WHERE P2.SKLAID = ? "
                                    + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                                    + " AND PS2.NOMENID = ? "
                                    + " AND P2.VRPROM = 'RZ' "
                                    + " AND PS2.SERIJA = ? "
                                    + " AND PS2.ROK_TRAJANJA = ? "
                                    + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                    + " FROM promet AS P  "
                                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                    + " WHERE P.SKLAID = ?"
                                    + (Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                                    + " AND (V.STRANA = 'U'"
                                    + " OR V.STRANA = 'I') "
                                    + " AND  PS.NOMENID = ? "
                                    + " AND  PS.SERIJA = ? "
                                    + " AND  PS.ROK_TRAJANJA = ? "
                                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T"
                                    + ((!vrprom.equalsIgnoreCase("PK")
                                    ? " HAVING LAGER<>0" : ""));

                            CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);

                            // result still tells whether the line's lager row was found above;
                            // without that row the series stock is 0. lager_koliz is cleared, so
                            // the check below uses lager_kolul alone.
                            lager_kolul = result ? NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0.0, 3) : 0;
                            lager_koliz = 0;

                            // An RZ source is itself one of the reservations subtracted, so its
                            // own quantity is added back. Stock 10 with 6 reserved, 4 of them by
                            // this line, gives 4 + 4 = 8 available.
                            if (vrprom.equalsIgnoreCase("RZ")) {
                                lager_kolul += tm.getDoubleAtCol(i, "KOL");
                            }
                        }

                        // Stock in the linked store is added to both totals, so the availability
                        // check counts the two stores together.
                        if (veznoid != 0) {  /// UZIMAJU SE STANJA IZ DRUGOGA SKLADISTA
                            dodajUslov("SKLAID", veznoid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            CursorTableModel rs1 = readTab("lager");
                            boolean resultVezno = !rs1.isEmpty();
                            lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0;
                            lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0;
                        }

                        // Under opcija_trigma with Opcije.zal_plus, lines are dropped by the
                        // per-article STANJE test instead of the quantity test. Items with OZNAKA
                        // "-" or PROIZVOD "U" are never dropped. A dropped line is listed as "RBR:
                        // SIFRAN NAZIV" and removed from tm, so nothing below books it.
                        if (opcija_trigma && Opcije.zal_plus && !tm.getStringAtCol(i, "OZNAKA").equals("-") && (!tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U"))) {
                            if (provjeriLagerArtikla(rezervacija, tm.getIntAtCol(i, "NOMENID"))) {
                                if (neproknjizeneStavke.length() == 0) {
                                    neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
                                }
                                neproknjizeneStavke += tm.getStringAtCol(i, "RBR") + ": " + tm.getStringAtCol(i, "SIFRAN") + " " + tm.getStringAtCol(i, "NAZIV") + "\n";
                                SystemOut.println("NOMENID---" + tm.getIntAtCol(i, "NOMENID"));
                                SystemOut.println("KOL---" + tm.getDoubleAtCol(i, "KOL"));
                                tm.removeRow(i);
                            }
                        } else {
                            // Otherwise, with Opcije.zal_plus, a line is dropped when the
                            // available stock, rounded to 3 decimals, is below its quantity. 2.5
                            // available against 3 ordered drops the line, while 3 against 3 books
                            // it.
                            if (!tm.getStringAtCol(i, "OZNAKA").equals("-") && NumberUtil.round(lager_kolul - lager_koliz, 3) < tm.getDoubleAtCol(i, "KOL") && Opcije.zal_plus && (!tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U"))) {
                                SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---" + (tm.getDoubleAtCol(i, "KOL")));

                                SystemOut.println("tm.getDoubleAtCol(i, 'KOL_lager')---" + (lager_kolul - lager_koliz));

                                if (neproknjizeneStavke.length() == 0) {
                                    neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
                                }
                                neproknjizeneStavke += tm.getStringAtCol(i, "RBR") + ": " + tm.getStringAtCol(i, "SIFRAN") + " " + tm.getStringAtCol(i, "NAZIV") + "\n";
                                tm.removeRow(i);
                            }
                        }
                    }

                    // This runs only when every line was kept, under the listed settings, and for
                    // a source of type RZ or RO. For each line, the store's reserved quantity
                    // KOLREZ is lowered by the line quantity: 10 reserved and 4 booked leave 6. It
                    // runs before any movement is written.
                    if (neproknjizeneStavke.length() == 0 && (opcija_trigma || Dodatak.trend() || Dodatak.medaljon() || Dodatak.falcon() || Dodatak.city() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) && (vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("RO"))) {
                        for (int i = 0; i < tm.getRowCount(); i++) {
                            dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            rs = readTab("lager");
                            result = !rs.isEmpty();
                            double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                            
                            SystemOut.println("lager_kolrez************"+lager_kolrez);

                            dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            dodajUpis("KOLREZ", lager_kolrez - tm.getDoubleAtCol(i, "KOL"));
                            insertTab("lager");
                        }
                    }
                    // Totals for the kupacpromet row under Dodatak.city(). ukupno sums the
                    // discounted retail amounts and ukupnoMoguce the undiscounted ones; kupacID
                    // keeps the KUPACID of the last retail line.
                    double popust = 0.0;
                    double ukupno = 0.0;
                    double ukupnoMoguce = 0.0;
                    int kupacID = 0;

                    // Counters and numbers for the paired NI documents below. A di_maxDok of -1
                    // means the highest DI number has not been read yet.
                    int ni_rbr1w = 0;
                    int ni_rbr2w = 0;
                    int ni_brojDokumenta1 = 0;
                    int ni_brojDokumenta2 = 0;
                    int di_maxDok = -1;
                    // Under this Dodatak check two NI numbers are reserved: the first free one and
                    // the next free one after it. The first levels the stock to the source price
                    // before each wholesale line; the second levels the remaining stock back to
                    // the current price afterwards.
                    if (Dodatak.jovanovic()) {
                        paramsDok = new ArrayList<>();
                        paramsDok.add(sklaid);
                        if (Opcije.viseGodina) {
                            paramsDok.add(godina);
                        }
                        paramsDok.add("NI");
                        ni_brojDokumenta1 = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", new StringBuilder()
                                .append(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                .append(" AND  VRPROM=? ").toString(),
                                paramsDok);
                        ni_brojDokumenta2 = PrviSlobodanBrojListener.pronadji(ni_brojDokumenta1, txtNI_Dok, "PROMET",
                                "DOK",
                                new StringBuilder()
                                .append(" where  SKLAID=?  ")
                                .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                .append(" AND  VRPROM=? ").toString(),
                                paramsDok);

                    }
                    SystemOut.println("Promet-izv[" + tm.toString() + "]:");
                    SystemOut.println("Promet-izv[" + tm + "]:");
                    // Books the kept lines in source order. Each line is written in the mode
                    // chosen by the radio buttons and may also get NA, DI and deletion steps
                    // below.
                    for (int i = 0; i < tm.getRowCount(); i++) {
                        if (radioVeleprodaja.isSelected()) ////////////////////////////VELEPRODAJA//////////////////////////////////////////////////////////////////////////////
                        {
                            // cenaNomen leaves its result in Procedure.pom_prodajna_cena and
                            // pom_nabavna_cena, which the following lines read. Every such read
                            // depends on the most recent cenaNomen call.
                            Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");

                            // First levelling, only for lines with stock and a price that differs
                            // from the current one: from the current price to the source MALCEN
                            // over the whole stock. Current 12, source 10 and stock 20 give a
                            // difference of -2 and an amount of -40.
                            if (ni_brojDokumenta1 != 0 && tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena && tm.getDoubleAtCol(i, "LAGER") != 0) {
                                ni_rbr1w = ni_rbr1w + 1;
                                automatskaNivelacija(ni_brojDokumenta1, ni_rbr1w, tm.getIntAtCol(i, "NOMENID"),
                                        Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"), tm.getDoubleAtCol(i, "LAGER"),
                                        tm.getIntAtCol(i, "POREZID"));
                            }

                            // The wholesale header is written on every line with the same target
                            // key; only the first line looks up its ID. PRSID is the source prs,
                            // which equals prs1 in wholesale.
                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom1);
                            dodajUslov("DOK", malpromBrDok);
                            dodajUslov("PRSID", prs);

                            dodajUpis("DPO", malpromDatumDok);
                            // DPOR normally repeats the booking date. Under Dodatak.falcon() with
                            // an RO source it keeps the shipping date saved by the constructor.
                            dodajUpis("DPOR", Dodatak.falcon() && vrprom.equalsIgnoreCase("RO") ? datumOtpreme : malpromDatumDok);
                            dodajUpis("VALUTA", malpromDatVal);
                            dodajUpis("KOMTID", komtid);
                            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
                            // With opcija_trigma the invoice field takes the source number instead
                            // of its invoice text.
                            dodajUpis("RACUN", tm.getStringAtCol(i, opcija_trigma ? "DOK" : "RACUN"));
                            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
                            dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));
                            if (opcija_icm) {
                                dodajUpis("KOMPENZACIJA", "N");
                            }

                            if (Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
                                // RACUN1 points back to the source: "OR - 17" for an RO source
                                // numbered 17, and "IT - 17" for any other type.
                                dodajUpis("RACUN1", new StringBuilder().append(tm.getStringAtCol(i, "VRPROM").equalsIgnoreCase("RO") ? "OR" : "IT").append(" - ").append(tm.getIntAtCol(i, "DOK")).toString());
                            }

                            // Whenever PUTNIK is on, only the traveller is copied. With
                            // opcija_trigma alone, the header also gets predracid in SIFRAP and
                            // the delivery fields from the source.
                            if (opcija_trigma || opcija_putnik) {
                                dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                                if (!opcija_putnik) {
                                    dodajUpis("SIFRAP", predracid);
                                    dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
                                    dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
                                    dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
                                    dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
                                    dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
                                    dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
                                    dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
                                }
                            }

                            if (Opcija.ukljuceno(Opcija.TENDER)) {
                                dodajUpis("BROJUGOVORA", tm.getStringAtCol(i, "BROJUGOVORA"));
                            }

                            // A failed header write ends the booking at this line.
                            result = insertTab("promet");

                            if (!result) {
                                return;
                            }
                            // On the first line the header ID is fetched and the source note is
                            // copied under it when present. Unless the source is RZ, the source
                            // predrac also gets the new ID in BRFISK.
                            if (prometid == 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", vrprom1);
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", prs);

                                rs = findCol("promet", "ID");
                                result = !rs.isEmpty();
                                if (!result) {
                                    return;
                                }
                                prometid = result ? rs.getIntAtCol("ID") : 0;

                                if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                    dodajUslov("PROMETID", prometid);
                                    dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                                    insertTab("opis_rez");
                                }
                                if (!vrprom.equalsIgnoreCase("RZ")) {
                                    dodajUslov("SKLAID", sklaid);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", vrprom);
                                    dodajUslov("DOK", dok);
                                    dodajUslov("PRSID", prs);
                                    dodajUpis("BRFISK", prometid);
                                    insertTab("predrac");
                                }
                            }
                            // The header description goes into opis under the movement ID. It is
                            // written again for each line with the same key.
                            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                                dodajUslov("PROMETID", prometid);
                                dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                                result = insertTab("opis");
                            }
                            // Under Dodatak.toda() the rows come sorted by name descending, and
                            // RBR is renumbered as row count minus index. With 3 rows the first
                            // gets 3 and the last gets 1, so the numbers rise with ascending name.
                            dodajUslov("PROMETID", prometid);
                            dodajUslov("RBR", Dodatak.toda() ? tm.getRowCount() - i : tm.getStringAtCol(i, "RBR"));
                            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            if (Opcije.serija) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                            } else if (opcija_trigma) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                            }
                            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                            // FAKTCEN and IZNFAKT repeat the cost values NABCEN and IZND, which
                            // may have been rewritten above from the average price.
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
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("promets");
                            // Without the paired NI documents, Opcije.ni_izlaz levels each line
                            // whose source price differs from the current one, for the line
                            // quantity, into one NI document linked to this header.
                            if (!Dodatak.jovanovic() && Opcije.ni_izlaz && tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena) {
                                automatskaNivelacija(tm.getIntAtCol(i, "RBR"), tm.getIntAtCol(i, "NOMENID"),
                                        Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"), tm.getDoubleAtCol(i, "KOL"),
                                        tm.getIntAtCol(i, "POREZID"));
                            }

                            // Second levelling, for the stock left after this line: from the
                            // source MALCEN back to the current price. With current 12, source 10,
                            // stock 20 and quantity 5 it covers 15 units at +2, an amount of 30.
                            if (ni_brojDokumenta2 != 0 && tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena && (tm.getDoubleAtCol(i, "LAGER") - tm.getDoubleAtCol(i, "KOL")) != 0) {
                                ni_rbr2w = ni_rbr2w + 1;
                                automatskaNivelacija(ni_brojDokumenta2, ni_rbr2w, tm.getIntAtCol(i, "NOMENID"),
                                        tm.getDoubleAtCol(i, "MALCEN"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "LAGER") - tm.getDoubleAtCol(i, "KOL"),
                                        tm.getIntAtCol(i, "POREZID"));
                            }

                        }
                        // Retail: the line becomes a retail sale in the target store. Under
                        // opcija_trigma a PI/PU transfer pair comes first; under multilevel with a
                        // linked store a transfer follows the sale.
                        if (radioMaloprodaja.isSelected() || radioMaloprodajaGotovina.isSelected())  //////////////////////////////MALOPRODAJA//////////////////////////////////////////////////////////////////////////////
                        {
                            kupacID = Dodatak.city() ? tm.getIntAtCol(i, "KUPACID") : 0;
                            if (opcija_trigma) {
                                // Transfer out of the source store at its current retail price, as
                                // PI with the target as PRSID. The paired PU goes into the target
                                // with the source as PRSID, and both use the booking number.
                                Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");

                                double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                                double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                                double iznrazd = NumberUtil.round(iznmald - tm.getDoubleAtCol(i, "IZND"), 2);
                                double razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);

                                ///////// IZLAZ
                                dodajUslov("SKLAID", sklaid);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "PI");
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", sklaid1);

                                dodajUpis("DPO", malpromDatumDok);
                                dodajUpis("DPOR", malpromDatumDok);
                                dodajUpis("VALUTA", malpromDatVal);
                                dodajUpis("SIFRAP", predracid);

                                result = insertTab("promet");
                                if (!result) {
                                    return;
                                }
                                if (prometidPI == 0) {
                                    dodajUslov("SKLAID", sklaid);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "PI");
                                    dodajUslov("DOK", malpromBrDok);
                                    dodajUslov("PRSID", sklaid1);
                                    rs = findCol("promet", "ID");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    prometidPI = result ? rs.getIntAtCol("ID") : 0;
                                }
                                dodajUslov("PROMETID", prometidPI);
                                dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                                dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                                if (Opcije.serija) {
                                    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                    dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                                } else {
                                    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                }
                                dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                                dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
                                dodajUpis("RAZCEN", razcen);
                                dodajUpis("IZNRAZD", iznrazd);
                                dodajUpis("MALCEN", malcen);
                                dodajUpis("IZNMALD", iznmald);
                                dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                                dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                                dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                result = insertTab("promets");

                                // Unlike the wholesale pass, this link is written on every line,
                                // and only when neither RZ nor KNJIZENJE_REZERVACIJE_U_GR applies.
                                if (!vrprom.equalsIgnoreCase("RZ") && !Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
                                    dodajUslov("SKLAID", sklaid);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", vrprom);
                                    dodajUslov("DOK", dok);
                                    dodajUslov("PRSID", prs);
                                    dodajUpis("BRFISK", prometidPI);
                                    insertTab("predrac");
                                }

                                // The incoming side uses the source's own final price. IZNMALD
                                // 100, IZNOSRAB 10, IZPDV 17 and KOL 2 give 53.50 per unit and
                                // 107.00 in total. VAT at 17 % extracts 107 × 17 / 117 = 15.55.
                                // With IZND 60 the margin is 31.45 and RAZCEN is 31.45 × 100 / 60
                                // = 52.417.
                                malcen = NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB") + tm.getDoubleAtCol(i, "IZPDV")) / tm.getDoubleAtCol(i, "KOL"), 2);
                                iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                                double izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i, "PDV")), 2);
                                iznrazd = NumberUtil.round(iznmald - izpdv - tm.getDoubleAtCol(i, "IZND"), 2);
                                razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);

                                ///////// ULAZ
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "PU");
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", sklaid);

                                dodajUpis("DPO", malpromDatumDok);
                                dodajUpis("DPOR", malpromDatumDok);
                                // VALUTA on the incoming header is the booking date, as on the
                                // retail header, not the due date.
                                dodajUpis("VALUTA", malpromDatumDok);
                                dodajUpis("KNJIZENO", "N");
                                dodajUpis("SIFRAP", predracid);
                                result = insertTab("promet");
                                if (!result) {
                                    return;
                                }
                                if (prometidPU == 0) {
                                    dodajUslov("SKLAID", sklaid1);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "PU");
                                    dodajUslov("DOK", malpromBrDok);
                                    dodajUslov("PRSID", sklaid);
                                    rs = findCol("promet", "ID");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    prometidPU = result ? rs.getIntAtCol("ID") : 0;
                                }
                                dodajUslov("PROMETID", prometidPU);
                                dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                                dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                                if (Opcije.serija) {
                                    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                    dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                                } else {
                                    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                }
                                dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                                dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
                                dodajUpis("RAZCEN", razcen);
                                dodajUpis("IZNRAZD", iznrazd);
                                dodajUpis("MALCEN", malcen);
                                dodajUpis("IZNMALD", iznmald);
                                dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                                dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                                dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                                dodajUpis("IZPDV", izpdv);
                                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                result = insertTab("promets");
                            }
                            // Retail price of the article. Under Dodatak.medaljon() it is looked
                            // up in the target store, otherwise in the source store.
                            Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), Dodatak.medaljon() ? sklaid1 : sklaid, godina, "M");

                            double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

                            // With CENA_IZ_DRUGOG_SKLADISTA_KASA on and a linked store, the price
                            // comes from the store in that option's value. When that value is 0 it
                            // comes from the linked store, or from the source store under
                            // Dodatak.falcon(). VAT is then added. A description of "5" rounds to
                            // 0.05: a gross 11.73 doubles to 23.46, rounds to 23.5 and halves to
                            // 11.75. "10" rounds to one decimal, giving 11.7; anything else keeps
                            // two decimals.
                            boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                            int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                            if (prodcenIz_drugo_skla && veznoid != 0) {
                                Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), pom_sklaid != 0 ? pom_sklaid : (Dodatak.falcon() && (veznoid != 0) ? sklaid : veznoid), godina, "M");
                                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                                if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
                                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i, "PDV") / 100) * 2, 1) / 2.0;
                                } else {
                                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i, "PDV") / 100), 2);
                                }
                                if (kasaDiskontnaCijenaDrugogSkladista.equals("10")) {
                                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i, "PDV") / 100), 1);
                                }
                            }

                            // Under Dodatak.toda() the source price is kept as it stands.
                            if (Dodatak.toda()) {
                                malcen = tm.getDoubleAtCol(i, "MALCEN");
                            }

                            // Under Dodatak.trend() the price is the source's discounted net unit
                            // price, reduced by the user's POPUST from korisnik and then grossed
                            // up by VAT. (100 - 10) / 3 = 30, a 10 % discount gives 27, and 17 %
                            // VAT gives 31.59. Without a korisnik row the factor stays 1.
                            if (Dodatak.trend()) {
                                dodajUslov("JAVNA", Procedure.sifra_korisnika);
                                CursorTableModel c_popust = findCol("korisnik", "POPUST");
                                double korekcija = 1.0;
                                if (!c_popust.isEmpty()) {
                                    korekcija = 1 - c_popust.getDoubleAtCol("POPUST") / 100;
                                }
                                malcen = NumberUtil.round((((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB")) / tm.getDoubleAtCol(i, "KOL"))) * korekcija * (1 + tm.getDoubleAtCol(i, "PDV") / 100), 2);
                            }
                            // Under Dodatak.city(), a customer with kupac_rabat rules gets a
                            // discount. The query takes the most specific rule first: the article,
                            // then brand with group, subgroup and OPISN, then brand with group and
                            // subgroup, brand with group, and brand alone. Rows with KUPACID 0
                            // give the general AKC_RABAT the same way. The five customer
                            // placeholders come first, then store ID, year with viseGodina, and
                            // article ID.
                            if (Dodatak.city() && tm.getIntAtCol(i, "KUPACID") != 0) {
                                dodajUslov("KUPACID", tm.getIntAtCol(i, "KUPACID"));
                                CursorTableModel kupacRabat = findCol("kupac_rabat", "KUPACID");
                                if (!kupacRabat.isEmpty()) {
                                    ArrayList<Object> paramsRabat = new ArrayList<>();
                                    paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                                    paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                                    paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                                    paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                                    paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                                    paramsRabat.add(sklaid);
                                    if (Opcije.viseGodina) {
                                        paramsRabat.add(godina);
                                    }
                                    paramsRabat.add(tm.getIntAtCol(i, "NOMENID"));
                                    String sql_uslovi = new StringBuilder().append("SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,")
                                            .append("COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, ")
                                            .append("COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, ")
                                            .append("COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT ")
                                            .append(" FROM cenovnik C ")
                                            .append(" LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID ")
                                            .append(" LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=? ")
                                            .append(" AND  N.ID=KA.NOMENID")
                                            .append(" LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=? ")
                                            .append(" AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=?")
                                            .append(" AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=? ")
                                            .append(" AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=? ")
                                            .append(" AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0")
                                            .append(" AND  N.ID=AKA.NOMENID")
                                            .append(" LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0")
                                            .append(" AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0")
                                            .append(" AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0 ")
                                            .append(" AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 ")
                                            .append(" LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0 ")
                                            .append(" AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 ")
                                            .append(" WHERE C.SKLAID=? ")
                                            .append(Opcije.viseGodina ? " and C.GODINA=? " : "")
                                            .append(" and N.ID=?")
                                            .toString();
                                    CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, paramsRabat);
                                    if (!c_uslovi.isEmpty()) {
                                        // Only a positive REDRABAT lowers the price: 20 % off
                                        // 12.50 leaves 10.00.
                                        popust = !c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0 ? c_uslovi.getDoubleAtCol("REDRABAT") : 0;
                                        malcen = NumberUtil.round(malcen - (malcen * popust / 100), 2);
                                    }
                                }
                            }
                            // Amounts from the final price, with cost from pom_nabavna_cena of the
                            // latest cenaNomen call. 11.70 × 2 gives 23.40, and a cost of 8 gives
                            // 16.00. VAT at 17 % extracts 23.40 × 17 / 117 = 3.4000 at 4 decimals.
                            // The margin is 23.40 - 16.00 - 3.40 = 4.00, and RAZCEN is 4 × 100 /
                            // 23.40 = 17.09, taken on the sale amount. A zero price gives zero
                            // margin.
                            double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                            double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
                            double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"), 2);
                            double izpdv = NumberUtil.round((malcen * tm.getDoubleAtCol(i, "KOL") * (tm.getDoubleAtCol(i, "PDV")) / (tm.getDoubleAtCol(i, "PDV") + 100)), 4);
                            double iznrazd = malcen != 0
                                    ? NumberUtil.round(iznmald - nabiznos - izpdv, 2)
                                    : 0.0;
                            double razcen = malcen != 0
                                    ? NumberUtil.round(iznrazd * 100 / iznmald, 2)
                                    : 0.0;
                            // opcija_trigma replaces these with the same source-based values as
                            // its incoming transfer line.
                            if (opcija_trigma) {
                                malcen = NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB") + tm.getDoubleAtCol(i, "IZPDV")) / tm.getDoubleAtCol(i, "KOL"), 2);
                                iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                                izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i, "PDV")), 2);
                                iznrazd = NumberUtil.round(iznmald - izpdv - tm.getDoubleAtCol(i, "IZND"), 2);
                                razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);
                            }

                            // The retail header key: target store, then the booking type for an
                            // "R" booking without opcija_trigma and GR otherwise, then the booking
                            // number and PRSID 0. The first-line ID lookup below builds the same
                            // key.
                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            if (g_r.equalsIgnoreCase("R") && !opcija_trigma) {
                                dodajUslov("VRPROM", vrpromZaKnjizenje);
                            } else {
                                dodajUslov("VRPROM", "GR");
                            }
                            dodajUslov("DOK", malpromBrDok);
                            dodajUslov("PRSID", 0);
                            dodajUpis("DPO", malpromDatumDok);
                            dodajUpis("DPOR", malpromDatumDok);
                            dodajUpis("VALUTA", malpromDatumDok);
                            // The customer is stored only for an "R" booking without
                            // opcija_trigma, or under Dodatak.stublina().
                            if (Dodatak.stublina() || g_r.equalsIgnoreCase("R") && !opcija_trigma) {
                                dodajUpis("KOMTID", komtid);
                            }
                            dodajUpis("KNJIZENO", "N");
                            dodajUpis("SMJENA", 1);
                            // G_R and KARTICA follow g_r. "R" books as R; "K" books as G with
                            // KARTICA "K"; anything else, or opcija_trigma, books as G. Multilevel
                            // and opcija_trigma set KARTICA again below.
                            if ((g_r.equalsIgnoreCase("R") || g_r.equalsIgnoreCase("K")) && !opcija_trigma) {
                                dodajUpis("G_R", g_r.equalsIgnoreCase("R") ? "R" : "G");
                                dodajUpis("KARTICA", g_r.equalsIgnoreCase("K") ? "K" : "");
                            } else {
                                dodajUpis("G_R", "G");
                            }
                            if (opcija_multilevel) {
                                dodajUpis("SARADNIKID", tm.getIntAtCol(i, "SARADNIKID"));
                                dodajUpis("VOZILO", vozilo);
                                dodajUpis("KARTICA", nacinPlacanja);
                                dodajUpis("PREPORUCENA", "N");
                            }
                            if (opcija_putnik) {
                                dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                            }
                            if (opcija_trigma) {
                                dodajUpis("SIFRAP", predracid);
                                dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                                dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
                                dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
                                dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
                                dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
                                dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
                                dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
                                dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
                                // opcija_trigma derives KARTICA from the source description: Č, K
                                // or V for the three matching texts, and empty for any other text.
                                dodajUpis("KARTICA", tm.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA ČEK") ? "Č" : tm.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA KARTICA") ? "K" : tm.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA VIRMAN") ? "V" : "");
                            }

                            result = insertTab("promet");
                            if (!result) {
                                return;
                            }
                            if (prometidGR == 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                if (g_r.equalsIgnoreCase("R") && !opcija_trigma) {
                                    dodajUslov("VRPROM", vrpromZaKnjizenje);
                                } else {
                                    dodajUslov("VRPROM", "GR");
                                }
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", 0);
                                rs = findCol("promet", "ID");
                                result = !rs.isEmpty();
                                if (!result) {
                                    return;
                                }
                                prometidGR = result ? rs.getIntAtCol("ID") : 0;
                                if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                    dodajUslov("PROMETID", prometidGR);
                                    dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                                    insertTab("opis_rez");
                                }
                                // This back link is skipped for RZ sources and under
                                // KNJIZENJE_REZERVACIJE_U_GR.
                                if (!vrprom.equalsIgnoreCase("RZ") && !Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
                                    dodajUslov("SKLAID", sklaid);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", vrprom);
                                    dodajUslov("DOK", dok);
                                    dodajUslov("PRSID", prs);
                                    dodajUpis("BRFISK", prometidGR);
                                    insertTab("predrac");
                                }
                            }
                            dodajUslov("PROMETID", prometidGR);
                            dodajUslov("RBR", Dodatak.toda() ? tm.getRowCount() - i : tm.getStringAtCol(i, "RBR"));
                            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            if (Opcije.serija) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                            } else if (opcija_trigma) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                            }
                            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                            if (opcija_multilevel) {
                                dodajUpis("BOD", tm.getDoubleAtCol(i, "BOD"));
                            }
                            dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
                            dodajUpis("RAZCEN", razcen);
                            dodajUpis("IZNRAZD", iznrazd);
                            // Under Dodatak.city(), NOMENCEN keeps the price from the latest
                            // cenaNomen call before the discount, and both totals grow with each
                            // line. Lines of 10.00 and 5.00 listed at 12.50 and 5.00 give 15.00
                            // and 17.50.
                            if (Dodatak.city()) {
                                dodajUpis("NOMENCEN", NumberUtil.round(Procedure.pom_prodajna_cena, 2));
                                dodajUpis("POPUST", popust);
                                ukupno = ukupno + iznmald;
                                ukupnoMoguce = ukupnoMoguce + NumberUtil.round(Procedure.pom_prodajna_cena * tm.getDoubleAtCol(i, "KOL"), 2);
                            } else {
                                dodajUpis("NOMENCEN", malcen);
                            }
                            dodajUpis("MALCEN", malcen);
                            dodajUpis("IZNMALD", iznmald);
                            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                            dodajUpis("IZPDV", izpdv);
                            dodajUpis("UKALKMARZA", tm.getDoubleAtCol(i, "UKALKMARZA"));
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("promets");
                            // Multilevel with a linked store also records, through prenosnica, a
                            // transfer of the quantity from that store into the source store.
                            if (opcija_multilevel && veznoid != 0) {
                                prenosnica(tm.getIntAtCol(i, "NOMENID"), veznoid, tm.getDoubleAtCol(i, "KOL"), iznrazd,
                                        razcen, tm.getIntAtCol(i, "RBR"), tm.getIntAtCol(i, "POREZID"), tm.getDoubleAtCol(i, "PDV"), iznmald,
                                        izpdv, malcen);
                            }
                        }

                        /////NARUDZBENICA
                        if ((ideOpisRezervacije && !opcija_trigma) || (Dodatak.bp_petric() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi"))) {
                            // NA copy of the line, under a predrac header of type NA in the target
                            // store with the booking number and the source PRSID. This ID starts
                            // at 0 on every pass of the loop, so the header ID is looked up for
                            // every line.
                            int ID_predracuna_narudzbe = 0;

                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NA");
                            dodajUslov("DOK", malpromBrDok);
                            dodajUslov("PRSID", prs);
                            dodajUpis("DPO", malpromDatumDok);
                            dodajUpis("DPOR", malpromDatumDok);
                            dodajUpis("VALUTA", malpromDatVal);
                            dodajUpis("KOMTID", komtid);
                            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
                            dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
                            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
                            dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));
                            dodajUpis("JCIBROJ", tm.getStringAtCol(i, "JCIBROJ"));
                            dodajUpis("SIFKORKNJIG", tm.getStringAtCol(i, "SIFKORKNJIG"));
                            if (opcija_trigma) {
                                dodajUpis("SIFRAP", predracid);
                                dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                                dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
                                dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
                                dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
                                dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
                                dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
                                dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
                                dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
                            }

                            result = insertTab("predrac");
                            if (!result) {
                                return;
                            }
                            if (ID_predracuna_narudzbe == 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "NA");
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", prs);
                                rs = findCol("predrac", "ID");
                                result = !rs.isEmpty();
                                if (!result) {
                                    return;
                                }
                                ID_predracuna_narudzbe = result ? rs.getIntAtCol("ID") : 0;
                                // Notes are stored under the negated predrac ID, which is how the
                                // line query joins them. For an RZ source, the source's own note
                                // is then deleted.
                                if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                    dodajUslov("PROMETID", -ID_predracuna_narudzbe);
                                    dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                                    insertTab("opis_rez");

                                    if (vrprom.equalsIgnoreCase("RZ")) {
                                        dodajUslov("PROMETID", -predracid);
                                        deleteTab("opis_rez");
                                    }
                                }
                            }
                            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                                dodajUslov("PROMETID", ID_predracuna_narudzbe * -1);
                                dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                                result = insertTab("opis");
                            }
                            // The NA lines copy the source values unchanged, including any cost
                            // rewritten above.
                            dodajUslov("PREDRACID", ID_predracuna_narudzbe);
                            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            if (Opcije.serija) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                            } else if (opcija_trigma) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                            }
                            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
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
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("predracs");
                        }

                        SystemOut.println("-----------------------------------NEPROKNJIZENO--------------------------------------" + neproknjizeneStavke);
                        SystemOut.println("-----------------------------------OPCIJA TRIGEMA--------------------------------------" + opcija_trigma);
                        // Runs for every line still in tm, and only when some other line was
                        // dropped. Each booked line is copied to one DI predrac, numbered one
                        // past the highest DI number found before the first line.
                        if (neproknjizeneStavke.length() > 0 && (opcija_trigma || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1320.0 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 4.0))
                        {
                            SystemOut.println("-----------------------------------IMA LI OVDEEEEEEEEEEEEEEEEEE--------------------------------------");
                            SystemOut.println("-----------------------------------NEPROKNJIZENO--------------------------------------" + neproknjizeneStavke);
                            SystemOut.println("-----------------------------------OPCIJA TRIGEMA--------------------------------------" + opcija_trigma);
                            int max_dok = 0;
                            if (di_maxDok < 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "DI");
                                CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
                                di_maxDok = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;
                            }
                            max_dok = di_maxDok;

                            int ID_predracuna_narudzbe = 0;

                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "DI");
                            dodajUslov("DOK", max_dok + 1);
                            dodajUslov("PRSID", prs);
                            dodajUpis("DPO", malpromDatumDok);
                            dodajUpis("DPOR", malpromDatumDok);
                            dodajUpis("VALUTA", malpromDatVal);
                            dodajUpis("KOMTID", komtid);
                            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
                            dodajUpis("RACUN", tm.getIntAtCol(i, "DOK"));
                            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
                            dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));
                            dodajUpis("JCIBROJ", tm.getStringAtCol(i, "JCIBROJ"));

                            if (opcija_trigma) {
                                dodajUpis("SIFRAP", predracid);
                                dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                                dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
                                dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
                                dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
                                dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
                                dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
                                dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
                                dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
                            }

                            result = insertTab("predrac");
                            if (!result) {
                                return;
                            }
                            if (ID_predracuna_narudzbe == 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "DI");
                                dodajUslov("DOK", max_dok + 1);
                                dodajUslov("PRSID", prs);
                                rs = findCol("predrac", "ID");
                                result = !rs.isEmpty();
                                if (!result) {
                                    return;
                                }
                                ID_predracuna_narudzbe = result ? rs.getIntAtCol("ID") : 0;
                                if (tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                    dodajUslov("PROMETID", -ID_predracuna_narudzbe);
                                    dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                                    insertTab("opis_rez");
                                }
                            }
                            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                                dodajUslov("PROMETID", ID_predracuna_narudzbe * -1);
                                dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                                result = insertTab("opis");
                            }
                            dodajUslov("PREDRACID", ID_predracuna_narudzbe);
                            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                            if (Opcije.serija) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                            } else if (opcija_trigma) {
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                            }
                            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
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
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("predracs");

                            // After its DI copy, the source line is written with SIFKOR set to
                            // Procedure.kor_javna and then deleted, so the source keeps only the
                            // dropped lines.
                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));

                            dodajUpis("SIFKOR", Procedure.kor_javna);
                            insertTab("predracs");

                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                            deleteTab("predracs");
                        }

                        // When none of the special settings apply and the source is RZ, booked
                        // lines leave the reservation the same way, with SIFKOR written before the
                        // delete.
                        if (!opcija_trigma && !Dodatak.trend() && !Dodatak.medaljon() && !Dodatak.falcon() && !Dodatak.city() && !Dodatak.galax() && !Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR) && vrprom.equalsIgnoreCase("RZ")) {
                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));

                            dodajUpis("SIFKOR", Procedure.kor_javna);
                            insertTab("predracs");

                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                            deleteTab("predracs");
                        }

                        SystemOut.println("for kraj");
                    }
                    // One kupacpromet row per booking, tied to the retail header ID, with the
                    // discounted total in SALDO and the undiscounted total in MOGUCISALDO.
                    if (Dodatak.city() && kupacID != 0) {
                        dodajUslov("SKLAID", sklaid1);
                        dodajUslov("VRPROM", "GR");
                        dodajUslov("DOK", malpromBrDok);
                        dodajUslov("PRSID", 0);
                        dodajUpis("KUPACID", kupacID);
                        dodajUpis("PROMETID", prometidGR);
                        dodajUpis("DPO", malpromDatumDok);
                        dodajUpis("SALDO", NumberUtil.round(ukupno, 2));
                        dodajUpis("MOGUCISALDO", ukupnoMoguce);
                        insertTab("kupacpromet");
                    }

                    // A fully booked RZ source under the listed settings changes type to IT, or to
                    // IV for a wholesale booking under Dodatak.trend(). Under trend and medaljon
                    // it also gets the next number of that type, for example 100 after a highest
                    // of 99.
                    if (neproknjizeneStavke.length() == 0 && (opcija_trigma || Dodatak.trend() || Dodatak.medaljon() || Dodatak.falcon() || Dodatak.city() || Dodatak.galax() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR))
                            && (vrprom.equalsIgnoreCase("RZ"))) {

                        int max_dok = 0;
                        if (Dodatak.trend() || Dodatak.medaljon()) {
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", Dodatak.trend() && radioVeleprodaja.isSelected() ? "IV" : "IT");
                            CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
                            max_dok = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;
                        }
                        dodajUslov("ID", predracid);
                        dodajUpis("VRPROM", Dodatak.trend() && radioVeleprodaja.isSelected() ? "IV" : "IT");

                        if (Dodatak.trend() || Dodatak.medaljon()) {
                            dodajUpis("DOK", max_dok + 1);
                        }
                        result = insertTab("predrac");
                    }
                    // A fully booked RO source becomes type OR in every configuration.
                    if (neproknjizeneStavke.length() == 0 && vrprom.equalsIgnoreCase("RO")) {
                        dodajUslov("ID", predracid);
                        dodajUpis("VRPROM", "OR");
                        result = insertTab("predrac");
                    }
                    if (neproknjizeneStavke.length() > 0) {
                        SwingUtil.prikaziObavjestenje(this, neproknjizeneStavke);
                    }
                    // The frame closes before the follow-up screen opens. When every line was
                    // dropped nothing opens, and only the list of dropped lines is shown.
                    dispose();
                    
                    if (tm.getRowCount() > 0) {
                        if (radioVeleprodaja.isSelected()) {
                            application.showFrame(
                                    (Dodatak.trend() ? new PrometIzlazTrend(application, sifraSkladista, godina, vrpromZaKnjizenje, malpromBrDok)
                                    : new PrometIzlaz(application, sifraSkladista, godina, vrpromZaKnjizenje, malpromBrDok))
                            );
                        } else {
                            // The cash screen gets a store value chosen by configuration. By
                            // default it is the source SIFRA; under Dodatak.medaljon() it is 5;
                            // under Dodatak.falcon() source ID 1 maps to 2 and 7 maps to 30. Under
                            // opcija_trigma or Dodatak.trend() it is 7 or 2 by Opcije.verzija. The
                            // mode is R only for an "R" booking without opcija_trigma.
                            PrometKasa form = new PrometKasa(application, 1, malpromDatumDok,
                                    !opcija_trigma && !Dodatak.trend() ? (Dodatak.medaljon() ? 5 : Dodatak.falcon() ? (sklaid == 1 ? 2 : sklaid == 7 ? 30 : sifraSkladista) : sifraSkladista)
                                    : Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2, godina, g_r.equalsIgnoreCase("R") && !opcija_trigma ? "R"
                                    : "G", malpromBrDok);
                            
                            application.showFrame(form);
                        }
                    }
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
                    SwingUtil.setFocusTo(txtMalpromBrDok, true);
                }
            }
        }
    }

    /**
     * Records a transfer for one retail line from the linked store into the source store. First a
     * PI document in veznoid, with sklaid as PRSID, at the linked store's wholesale price. Then a
     * PU document in sklaid, with veznoid as PRSID, carrying the retail amounts. Both use the
     * source number dok rather than the booking number, and each call writes the headers again
     * with the same keys.
     */
    public void prenosnica(int nomenid, int veznoid, double kol, double iznrazd, double razcen, int rbr, int porezid,
            double pdv, double ukupno, double izpdv, double malcen) {
        SystemOut.println("PRENOSNICAA");
        Procedure.cenaNomen(nomenid, veznoid, godina, "V");
        double velcen = Procedure.pom_prodajna_cena;
// 1. IZLAZ U ORIGINALNO - veleprodaja
        double iznveld = NumberUtil.round(velcen * kol, 2);
        // With no purchase price the cost falls back to the sale amount, so the margin is 0.
        // Example: price 10 and quantity 3 give 30; a cost of 8 gives 24, a margin of 6 and RAZCEN
        // 25.000.
        double nabcen1 = Procedure.pom_nabavna_cena;
        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
        if (iznd1 == 0) {
            iznd1 = iznveld;
        }
        iznrazd = NumberUtil.round(iznveld - iznd1, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);

        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);

        dodajUpis("DPO", malpromDatumDok);
        dodajUpis("DPOR", malpromDatumDok);
        dodajUpis("VALUTA", malpromDatumDok);

        boolean result = insertTab("promet");
        int prometidPI = 0;
        if (!result) {
            return;
        }
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }
        prometidPI = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPI);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen1);
        dodajUpis("IZNFAKT", iznd1);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", velcen);
        dodajUpis("IZNMALD", iznveld);
        dodajUpis("NABCEN", nabcen1);
        dodajUpis("IZND", iznd1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");
// 2. ULAZ U KOŠTANO

        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
        // The incoming margin is the retail amount without VAT less the transfer value. 45.00 less
        // 6.54 VAT less 30.00 leaves 8.46, and RAZCEN is 8.46 × 100 / 30 = 28.200.
        razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);

        dodajUpis("DPO", malpromDatumDok);
        dodajUpis("DPOR", malpromDatumDok);
        dodajUpis("VALUTA", malpromDatumDok);
        dodajUpis("KNJIZENO", "N");

        result = insertTab("promet");
        int prometidPU = 0;
        if (!result) {
            return;
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);
        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }

        prometidPU = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPU);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", velcen);
        dodajUpis("IZNFAKT", iznveld);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", ukupno);
        dodajUpis("NABCEN", velcen);
        dodajUpis("IZND", iznveld);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");
    }

    /**
     * Returns true when any row for the article has a negative STANJE, scanning all rows: rows (5,
     * 2) and (5, -1) for article 5 give true. It is called only under opcija_trigma, where
     * rezervacija has been loaded.
     */
    static boolean provjeriLagerArtikla(CursorTableModel ctm, int aIdArtikla) {
        boolean obrisi = false;
        for (int i = 0; i < ctm.getRowCount(); i++) {
            if (ctm.getIntAtCol(i, "NOMENID") == aIdArtikla && ctm.getDoubleAtCol(i, "STANJE") < 0) {
                obrisi = true;
            }
        }
        return obrisi;
    }

    /**
     * Levels one line's price into an NI document linked to the wholesale header. It reads NI_DOK
     * from that header and reuses it when set; otherwise it takes a free NI number. It then writes
     * the NI header and line and stores a newly drawn number in NI_DOK, so later lines of the same
     * booking join that document. It returns false only when the NI header cannot be written.
     */
    protected boolean automatskaNivelacija(int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
        boolean result = false;
        Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
        double ni_stara = aStara;
        // The local vrprom hides the field, so this method keys the header with the booking type,
        // not the source type.
        String vrprom = vrpromZaKnjizenje;
        SystemOut.println("nivelacije--------1" + vrprom);
        
        // Levelling needs a changed price and a non-zero quantity. Old 12, new 10 and quantity 5
        // give a difference of -2 and an amount of -10.00.
        if (aMalcen != ni_stara && aKol != 0) {
            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;
            int ni_brojDokumenta = ((vrprom.hashCode() * 1000) + malpromBrDok);
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs);

            CursorTableModel rs = findCol("promet", "NI_DOK");
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
            // The NI number comes from the header's NI_DOK when that is set. Otherwise it comes
            // from the text-field lookup, or from Procedure.prviSlobodanBroj under the two Dodatak
            // checks.
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else if (!Dodatak.trend() && !Dodatak.falcon()) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");

                ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", new StringBuilder()
                        .append(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
                        .append(" AND  VRPROM=? ").toString(),
                        paramsDok);
            } else {
                ni_brojDokumenta = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            }
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = 0.0;
            double ni_pdv = 0.0;
            SystemOut.println("nivelacije--------2" + vrprom);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);

            // The NI header is dated with dpo, the frame's creation moment, rather than with the
            // typed booking date.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            result = insertTab("promet");
            if (!result) {
                return false;
            }

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");

            // The NI line stores the new price in NABCEN, the old one in STARA and the difference
            // in MALCEN. The amount goes into both IZNMALD and IZND, and VAT is left at 0.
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
            result = insertTab("promets");
            // Only a newly drawn number is written back into the header's NI_DOK.
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", malpromBrDok);
                dodajUslov("PRSID", prs);
                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");
            }
        }
        return true;
    }

    /**
     * Same levelling for a caller that has already reserved the NI number aDok. It dates the
     * header with the booking date and writes the line, but records no NI_DOK link, so each call
     * adds a line with its own aRbr under aDok.
     */
    protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
        Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
        double ni_stara = aStara;
        SystemOut.println("nivelacije--------1" + vrprom);
        int ni_brojDokumenta = aDok;
        boolean result;
        // Same condition and amounts as the other overload: aStara 10, aMalcen 12 and aKol 15 give
        // a line of +2 and 30.00.
        if (aMalcen != ni_stara && aKol != 0) {
            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;

            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = 0.0;
            double ni_pdv = 0.0;
            SystemOut.println("nivelacije--------2" + vrprom);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            dodajUpis("DPO", malpromDatumDok);

            result = insertTab("promet");
            if (!result) {
                return false;
            }

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");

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
            result = insertTab("promets");
        }
        return true;
    }
}
