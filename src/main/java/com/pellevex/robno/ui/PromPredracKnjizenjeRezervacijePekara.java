/*
 * Shows the predrac rows of one document, keyed by warehouse, year, VRPROM, DOK and PRSID, and
 * books them into promet and promets when the Knjiženje button reaches printPressed. onShow turns
 * the passed codes into IDs and names, fills the list through SQL_LIST and proposes a free DOK for
 * the booked document. saEkrana reads the editable fields and unosIspravanDo checks them in screen
 * order. printPressed drops rows the lager balance cannot cover, writes a Veleprodaja or
 * Maloprodaja document with optional PI/PU, NA, DI and NI documents, then updates the predrac
 * header and opens the booked document. Key conditions and values are staged with dodajUslov and
 * dodajUpis just before the readTab, findCol, insertTab or deleteTab call that uses them.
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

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
 * The constructor's arguments give the predrac key (sifraSkladista, godina, vrprom, dok, prs) and
 * header data. onShow and saEkrana add the IDs that key resolves to (sklaid, komtid, predracid),
 * and printPressed needs both sets, so booking depends on onShow having run first.
 */
public class PromPredracKnjizenjeRezervacijePekara extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Lists the predrac rows for the table. The placeholders are SKLAID, then GODINA only when
     * Opcije.viseGodina held as this field was set, then VRPROM, DOK and PRSID; onShow builds its
     * parameter list in that same order. The MP Cijena column is the gross per unit: IZNMALD 100,
     * IZNOSRAB 10 and IZPDV 15.30 over KOL 3 give 105.30 / 3 = 35.10.
     */
    private String SQL_LIST = ("SELECT PRS.RBR AS 'Rbr',N.SIFRA AS 'Artikal'," +
        "N.NAZIV AS 'Naziv artikla',PRS.KOL AS 'Kolicina',(PRS.MALCEN) AS 'VP Cijena'," + "PRS.RABVEL AS 'Rabat %',ROUND((PRS.IZNMALD-PRS.IZNOSRAB+PRS.IZPDV)/PRS.KOL,2) AS 'MP Cijena'," + "PRS.IZNMALD AS 'Iznos' from predracs as PRS " + " left outer join predrac as PRED on PRS.PREDRACID=PRED.ID " + " left outer join nomen as N on PRS.NOMENID=N.ID " + " where PRED.SKLAID=?  ").concat(Opcije.viseGodina ? " AND PRED.GODINA=? " : "") + " and PRED" +
        ".VRPROM=? and PRED.DOK=? " + " and PRED.PRSID=? order by PRS.RBR";

    /**
     * Sums IZNMALD, IZNOSRAB and IZPDV over one predrac header key, with the same placeholder
     * order as SQL_LIST. Because the field is static, its GODINA clause is fixed when the class is
     * initialized, so a caller must pass GODINA exactly when Opcije.viseGodina was true at that
     * moment.
     */
    public static final String SQL_SALDO = ("select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT," + "sum(PS.IZPDV) as PDV " + " from predracs as PS " + " left outer join predrac as P on PS.PREDRACID=P.ID " + " where P.SKLAID=?  ").concat(Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and " + "P.VRPROM=? and P.DOK=? " + " and P.PRSID=? ";

    /**
     * Warehouse code as passed in, matched against skla.SIFRA in onShow; the ID found there goes
     * into sklaid. IzlazDospelo, PrometIzlaz and most PrometKasa cases receive this code, while
     * the predrac and promet keys use the ID.
     */
    private int sifraSkladista = 0;
    private String sifrasNatpis = "";
    /**
     * skla.ID for sifraSkladista, set by onShow; it stays 0 until then and also when no skla row
     * matches. saEkrana, the list query, the free-number search and the booking keys all take it
     * as it stands.
     */
    private int sklaid = 0;
    private String sifrasVrstaSkla = "";
    private String vrprom = "";
    /**
     * Compared case-insensitively with "R" and "K". With "R" and no TRIGEMA the Maloprodaja header
     * keeps vrpromZaKnjizenje and KOMTID; "K" sets KARTICA; any other value books G_R "G" and, in
     * PrometKasa, the type "G".
     */
    private String g_r = "";
    private String vrpromNatpis = "";
    private int dok = 0;
    /**
     * Replaced in the constructor by the current time, so it no longer holds the passed date. It
     * is the base of the default due date, of the brojDana recalculation in unosIspravanDo and of
     * the NI header DPO in the first automatskaNivelacija.
     */
    private Date dpo = null;
    /**
     * Keeps the date passed as aDpo. Only the Veleprodaja header reads it, as DPOR, when
     * Dodatak.falcon() is on and vrprom is RO.
     */
    private Date datumOtpreme = null;
    private Date valuta = null;
    private String racun = "";
    private int sifrak = 0;
    private int komtid = 0;
    private String sifrakNatpis = "";
    /**
     * DOK of the document to be booked. saEkrana parses it from txtMalpromBrDok except for trend
     * and falcon, where Procedure.prviSlobodanBroj supplies it; printPressed sets it once more,
     * from the search for the actual target key, before checking it is free.
     */
    private int malpromBrDok = 0;
    private Date malpromDatumDok = null;
    private Date malpromDatVal = null;
    /**
     * PRSID of the predrac header. The Veleprodaja header, the NA and DI headers and the NI_DOK
     * lookup in automatskaNivelacija reuse it, while the Maloprodaja header always uses PRSID 0.
     */
    private int prs = 0;
    /**
     * ID of the predrac header found by saEkrana, 0 when none matches. printPressed writes it as
     * SIFRAP on TRIGEMA headers, uses it to rename the header VRPROM, and keys the predracs rows
     * it removes with it.
     */
    private int predracid = 0;
    private int brojDana = 0;
    private Boolean maloprodaja = false;
    private int godina = 0;
    /**
     * These flags have field initializers, and Java runs those after super(aApp) returns, so
     * anything initComponents stored in them during the superclass constructor is reset to false.
     * The constructor and printPressed therefore read the options once more before using them.
     */
    boolean opcija_multilevel = false;
    boolean opcija_trigma = false;
    boolean opcija_putnik = false;
    boolean opcija_icm = false;
    private int vozilo = 0;
    private String nacinPlacanja = "";
    /**
     * VRPROM of the booked promet document for Veleprodaja, and for Maloprodaja only when g_r is
     * "R" without TRIGEMA. The free-number searches in onShow and unosIspravanDo, the NI_DOK
     * lookup and the follow-up PrometIzlaz frame all use it.
     */
    private String vrpromZaKnjizenje = "";
    /**
     * automatskaNivelacija hands this field to PrviSlobodanBrojListener.pronadji when no NI number
     * is linked to the booked header yet.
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
     * When unosIspravanDo is asked about this zero-width field, every earlier check has passed and
     * focus moves to btnKnjizenje.
     */
    private JTextField txtRadiFokusa;
    /**
     * Model of the list table, created in the constructor after super(aApp) and given SQL_LIST
     * with its parameters in onShow.
     */
    private DBTableModel mdlSpisak;
    private JButton btnKnjizenje;
    private JRadioButton radioVeleprodaja;
    private JRadioButton radioMaloprodaja;
    private JRadioButton radioMaloprodajaGotovina;
    /**
     * Chooses 5 instead of 3 decimals for every average cost computed in printPressed, both the
     * lager average and the one from the all-warehouse query.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    /**
     * True only when TRIGEMA is on and its description is "1". Then a warehouse with PROSCENA "D"
     * takes its average cost from all PROSCENA warehouses of the company instead of from its own
     * lager row.
     */
    private boolean opcijaCijenaSvaSkladista = false;

    /**
     * aDpo and aValuta only feed datumOtpreme and the day span; the passed aBrojDana is replaced
     * by that span. aMaloprodaja preselects one radio button, and aVrpromZaKnjizenje becomes the
     * VRPROM of the booked document.
     */
    public PromPredracKnjizenjeRezervacijePekara(Application aApp, int aSifras, int aGodina, String aVrprom, String aVrpromZaKnjizenje, String aG_r, int aDok, int aPrs, Date aDpo, Date aValuta, String aRacun, int aSifrak, int aBrojDana, Boolean aMaloprodaja) {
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
        // The radio buttons are only created in initComponents, so these calls rely on super(aApp)
        // having run it; otherwise they would throw NullPointerException.
        radioMaloprodaja.setSelected(maloprodaja);
        radioVeleprodaja.setSelected(!maloprodaja);

        // With trend, Maloprodaja gotovina replaces whatever aMaloprodaja chose; trend is also the
        // only case in which layoutComponentsNorth lays that button out.
        if (Dodatak.trend()) {
            radioMaloprodaja.setSelected(false);
            radioMaloprodajaGotovina.setSelected(true);
            radioVeleprodaja.setSelected(false);
        }
        // Read again because the field initializers reset what initComponents set. TRIGEMA counts
        // for opcija_trigma only when its integer value equals 2012, while
        // opcijaCijenaSvaSkladista needs TRIGEMA on with description "1".
        opcija_trigma     = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_putnik     = Opcija.ukljuceno(Opcija.PUTNIK);
        opcija_icm        = Opcija.ukljuceno(Opcija.ICM);
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false ;
        // Without TRIGEMA, trend, medaljon or falcon, only the preselected radio button stays
        // visible, so the user cannot switch between Veleprodaja and Maloprodaja for this
        // document.
        if (!opcija_trigma && !Dodatak.trend() && !Dodatak.medaljon() && !Dodatak.falcon()) {
            radioMaloprodaja.setVisible(radioMaloprodaja.isSelected());
            radioVeleprodaja.setVisible(radioVeleprodaja.isSelected());
        }
        // The passed date is kept for the falcon RO DPOR case, and dpo becomes the current time so
        // the default document date and due date count from today.
        datumOtpreme = dpo;
        dpo = new Date();
        // rok placanja se prenosi od danasnjeg datuma
        brojDana = (int) Math.round((aValuta.getTime() - aDpo.getTime()) / (1000.0 * 3600 * 24));
        // aDpo and aValuta must be non-null. brojDana is their whole-day difference, rounded: a
        // span one hour short of whole days, as across a daylight-saving change, keeps its last
        // day. The 24L factors keep the product in long: with int,
        // 25 days times 86,400,000 ms is 2,160,000,000, past the int limit of 2,147,483,647.
        valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);

        // Decides the vehicle and payment checks in unosIspravanDo and the N.BOD and P.SARADNIKID
        // columns and BOD writes in printPressed; printPressed reads it once more before booking.
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // The model is made here, after the superclass constructor, and set on the inherited
        // table; onShow later gives it its query.
        mdlSpisak = new DBTableModel();
        SystemOut.println(maloprodaja);
        getTable().setModel(mdlSpisak);
        pack();
    }

    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Creates every field and radio button. It has to run before the constructor body, which uses
     * the radio buttons; the option flags set here are then reset by their field initializers and
     * read again in the constructor.
     */
    protected void initComponents() {
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false ;
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);

        // Header fields are read-only and filled by onShow. Only the booking number, the two
        // dates, the day count, the vehicle and the payment fields below accept input.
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

        // saEkrana parses this field with 0 as default, and unosIspravanDo rejects 0, so an empty
        // or unparsable number cannot be booked.
        txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
        txtMalpromBrDok.setDocument(new NumberDocument(9));
        // Every field given a ProveraUnosaListener here is also one of the controls unosIspravanDo
        // compares its argument with.
        txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));

        txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatumDok.setDocument(new DateDocument());
        txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));

        // Day count for the due date. unosIspravanDo recomputes txtMalpromDatVal from dpo when the
        // count is non-zero and leaves a typed due date alone when it is 0 or empty.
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
        // Fills txtVoziloNatpis from VOZILA by SIFRA and NAZIV. unosIspravanDo treats a non-zero
        // vehicle code with an empty name field as an unknown code.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA",
            "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application,
            "registar" + ".vozila"));

        txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
        // Only G, A, V or P can be entered, the choices listed in the unosIspravanDo message.
        // saEkrana reads it only with MULTILEVEL, and only the MULTILEVEL branch checks it.
        txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P",}, true));
        txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        // Veleprodaja starts selected; the constructor then sets the real choice from aMaloprodaja
        // and trend.
        radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
        radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
        radioMaloprodajaGotovina = SwingUtil.createJRadioButton("Maloprodaja gotovina", false);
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
     * Copies the editable fields into their members and resolves predracid. onShow calls it last,
     * after sklaid is known, and unosIspravanDo calls it first, so every check works on the
     * current text.
     */
    public void saEkrana() {
        // trend and falcon never read the typed number; unosIspravanDo and printPressed fetch
        // theirs from Procedure.prviSlobodanBroj.
        if (!Dodatak.trend() && !Dodatak.falcon())
            malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);

        // A null date here is what unosIspravanDo reports as a missing document date, and likewise
        // for the due date below.
        malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
        if (opcija_multilevel) {
            nacinPlacanja = txtNacinplacanja.getText().trim();
        }
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        malpromDatVal = Util.strToDate(txtMalpromDatVal.getText().trim());

        // Looks up the predrac header by SKLAID, GODINA only with Opcije.viseGodina, VRPROM, DOK
        // and PRSID. predracid becomes 0 when it is not found; printPressed reads the header again
        // itself before booking.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        CursorTableModel rs = readTab("predrac");
        predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    }

    public boolean upis() {
        return false;
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * Lays out the radio buttons and, with MULTILEVEL, the vehicle and payment rows. Maloprodaja
     * gotovina is added only for trend, between the other two.
     */
    protected void layoutComponentsNorth(Container aContainer) {

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioVeleprodaja);

        if (Dodatak.trend()) {
            rBtns.add(radioMaloprodajaGotovina);
        }
        rBtns.add(radioMaloprodaja);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, "North");

        if (opcija_multilevel) {
            JPanel content = createGridPane(0, 1);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Vozilo:", 100));
            row.add(txtVozilo);
            row.add(txtVoziloNatpis);
            content.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Pla\u0107anja (G/A/V/P):", 100));
            row.add(txtNacinplacanja);

            content.add(row);
            content1.add(content, "Center");

        }

        aContainer.add(content1);

    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        // Both buttons use IzvStampaPodatakaAction on this frame; printPressed tells them apart by
        // aName, where only "Pregled dugovanja" opens IzlazDospelo and any other name books the
        // document.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje", ""));
        row.add(btnKnjizenje);
        // The IzlazDospelo button exists only when TRIGEMA is on with value 2012.
        if (opcija_trigma) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "",
                ImageCache.getIcon("osnova/kartica_16.gif"))));
        }
        content1.add(row, "South");
        aContainer.add(content1);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Resolves warehouse, VRPROM and client codes to names and IDs, loads the list, proposes a
     * free DOK for the booked document and fills the editable defaults. It ends with saEkrana so
     * predracid and the members match what the screen shows.
     */
    public void onShow() {
        txtSifras.setText(sifraSkladista+"");
        // skla is matched on company (Procedure.sifra_preduzeca) and code. When no row matches,
        // the name fields stay empty and sklaid is 0, and the later keys use that 0 as it is.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);

        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sifrasNatpis = result ? rs.getStringAtCol("NAZIV") : "";
        sifrasVrstaSkla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        txtSifrasNatpis.setText(sifrasNatpis+"");
        txtVrstaSkla.setText(sifrasVrstaSkla+"");
        txtVrprom.setText(vrprom+"");
        dodajUslov("VRSTA", vrprom);
        // result now reflects the vrsta lookup, so the two date fields below show today instead of
        // dpo and valuta when no vrsta row matched.
        rs = readTab("vrsta");
        result = !rs.isEmpty();
        vrpromNatpis = result ? rs.getStringAtCol("NAZIV") : "";
        txtVrpromNatpis.setText(vrpromNatpis+"");
        txtDok.setText( dok+"");
        txtDpo.setText(result ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(result ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText( racun+"");
        txtSifrak.setText( sifrak+"");
        // komt is read twice with identical staged conditions, first for ID and then for NAZIV;
        // with Opcije.komtpred the company code joins the key both times.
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
        txtSifrakNatpis.setText(sifrakNatpis+"");

        // Parameters in the placeholder order of SQL_LIST: five values, or four when GODINA is
        // left out.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina)
            params.add(godina);
        params.add(vrprom);
        params.add(dok);
        params.add(prs);

        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
        podesiSaldo();
        SystemOut.println(opcija_trigma);
        // The parameter list must match the placeholders of the WHERE text passed with it: SKLAID
        // is dropped under TRIGEMA and GODINA without Opcije.viseGodina. With both off the text
        // reads SKLAID=? AND VRPROM=? AND PRSID=? and the values are sklaid, vrpromZaKnjizenje and
        // prs.
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        if (!opcija_trigma) {
            paramsDok.add(sklaid);
        }
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(vrpromZaKnjizenje);
        paramsDok.add(prs);
        // trend and falcon skip this search. printPressed repeats it with the target warehouse,
        // VRPROM and PRSID of the chosen radio button and overwrites this field, so for
        // Maloprodaja the number shown here can change when booking.
        if (!Dodatak.trend() && !Dodatak.falcon())
            PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", " where " + (opcija_trigma ? " " : (" S" +
                "KLAID=? AND ")) + ((Opcije.viseGodina ? (" GODINA=?" + " AND ") : "")) + "  VRPROM=? " + " " +
                " AND" + "  PRSID=? "
                , paramsDok, "DOK");
        // Defaults: document date today (dpo), day count from the constructor's span, and due date
        // today plus that span.
        txtMalpromDatumDok.setText(Util.formatDate(dpo));
        txtBrDana.setText(brojDana+"");
        txtMalpromDatVal.setText(Util.formatDate(valuta));
        saEkrana();
    }

    protected void configureTable() {
    }

    /**
     * Checks the editable fields in screen order and returns true as soon as it reaches the
     * control in aControl, so a field is checked only against the ones before it. A control that
     * is none of these fields runs every check. On a failure it shows a message, moves focus to
     * the offending field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // On the number field itself, setups other than trend and falcon run the free-number
        // search from onShow again and then accept.
        if (aControl == txtMalpromBrDok) {
            if (!Dodatak.trend() && !Dodatak.falcon()) {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                if (!opcija_trigma) {
                    paramsDok.add(sklaid);
                }
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(vrpromZaKnjizenje);
                paramsDok.add(prs);
                PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", " where " + (opcija_trigma ? " " : (" S" +
                    "KLAID=? AND ")) + ((Opcije.viseGodina ? (" GODINA=?" + " AND ") : "")) + "  VRPROM=? " + " " +
                    " AND" +
                    "  PRSID=? "
                    , paramsDok, "DOK");
            }
            return true;
        }

        // For trend and falcon the number is fetched again on each check past the number field, so
        // a typed value is never used.
        if (Dodatak.trend() || Dodatak.falcon())
            malpromBrDok = Procedure.prviSlobodanBroj(godina, sklaid, vrpromZaKnjizenje, prs);

        // Zero also covers an empty or unparsable number field, since saEkrana uses 0 as default.
        if (malpromBrDok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta ne moze biti nula !");
            SwingUtil.setFocusTo(txtMalpromBrDok, true);
            return false;
        }

        if (aControl == txtMalpromDatumDok) {
            return true;
        }

        if (malpromDatumDok == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta za knji\u017eenje !");
            SwingUtil.setFocusTo(txtMalpromDatumDok, true);
            return false;
        }

        if (aControl == txtBrDana) {
            return true;
        }

        // brojDana is read here, not in saEkrana. A non-zero count replaces the due date: with dpo
        // today and 30 days, the due date is 30 days ahead of today. The base is dpo, not the date
        // typed in txtMalpromDatumDok.
        brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);

        if (brojDana != 0) {
            malpromDatVal = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
            txtMalpromDatVal.setText(Util.formatDate(malpromDatVal));
        }

        if (aControl == txtMalpromDatVal) {
            return true;
        }

        if (malpromDatVal == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu dokumenta za knji\u017eenje !");
            SwingUtil.setFocusTo(txtMalpromDatVal, true);
            return false;
        }
        // Reached only when all number and date checks pass; this field hands focus on to the
        // booking button.
        if (aControl == txtRadiFokusa) {
            SwingUtil.setFocusTo(btnKnjizenje, true);
            return true;
        }
        // With MULTILEVEL a known vehicle and a payment mode are required; without it nothing
        // after the due date is checked.
        if (opcija_multilevel) {
            if (aControl == txtVozilo) {
                return true;
            }
            if (vozilo == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            // An empty txtVoziloNatpis counts as an unknown vehicle code even though the code
            // itself is non-zero.
            if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }

            if (aControl == txtNacinplacanja) {
                return true;
            }
            if (nacinPlacanja.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite na\u010din pla\u0107anja: "
                    + "\nG - za gotovina, \nA - za avans, \nV - za virman, ili " + "\nP - za pouze\u0107e!");
                SwingUtil.setFocusTo(txtNacinplacanja, true);
                return false;
            }
        }
        return true;
    }

    public void podesiSaldo( ) {
    }

    /**
     * Validates the whole form, then either opens IzlazDospelo or books. Booking finds the target
     * key, takes a free DOK, refuses when a promet header with that key exists, reads the predrac
     * rows, drops rows the lager cannot cover, writes the documents row by row, updates the
     * predrac header and KOLREZ, and opens the booked document.
     */
    public void printPressed( Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl))
            return;

        // Opens IzlazDospelo for the warehouse, client and year with dpo, and books nothing.
        if (aName.equalsIgnoreCase("Pregled dugovanja")) {
            application.showFrame(
                new IzlazDospelo(
                    application, sklaid, sifraSkladista, txtSifrasNatpis.getText().trim(),
                    txtVrstaSkla.getText().trim(), komtid, sifrak, txtSifrakNatpis
                    .getText().trim(), godina, dpo));

            return;
        }

        // Read again right before booking, so the options in force now decide every branch below.
        opcija_putnik     = Opcija.ukljuceno(Opcija.PUTNIK);
        opcija_icm        = Opcija.ukljuceno(Opcija.ICM) ;
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);

        // postoji li tabela opis_rez u bazi
        CursorTableModel c_tabela = DataCollector.vratiKursorZa(
            "select * from information_schema.TABLES where TABLE_SCHEMA='"+ Procedure.baza +"' and TABLE_NAME='opis_rez'", null);
        // True when the schema Procedure.baza has an opis_rez table. It adds the NAPOMENA column
        // and the opis_rez join to the row query and enables the NA copy without TRIGEMA.
        boolean ideOpisRezervacije = !c_tabela.isEmpty();

        dodajUslov("ID", sklaid);
        CursorTableModel rs = UnosFrame.readTab("skla");
        // PROSCENA "D" on the source warehouse makes every row take the average cost; a non-zero
        // VEZNOID adds the lager of that warehouse to the coverage check.
        boolean sklaProscena = !rs.isEmpty() ? ("D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) ? true : false)
            : false;
        int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
        int prometid = 0;
        int prometidPI = 0;
        int prometidPU = 0;
        int prometidGR = 0;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        rs = readTab("predrac");
        // Without a matching predrac header nothing is written, and focus goes back to the number
        // field.
        if (rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predra\u010dun za knji\u017eenje ! "
                + "Pozovite predra\u010dun pa tek onda pokrenite knji\u017eenje !");
            SwingUtil.setFocusTo(txtMalpromBrDok, true);
        } else {
            int sklaid1 = sklaid;
            String vrprom1 = vrpromZaKnjizenje;
            int prs1 = prs;
            // Both Maloprodaja radio buttons book into a fixed target warehouse chosen per client
            // option. The kind is vrpromZaKnjizenje for g_r "R" without TRIGEMA, otherwise GR, with
            // PRSID 0 as in the cash header. Veleprodaja keeps sklaid, vrpromZaKnjizenje and prs.
            if (radioMaloprodaja.isSelected() || radioMaloprodajaGotovina.isSelected()) {
                // Several options can match at once; later assignments win, so medaljon overrides
                // trend, which overrides TRIGEMA.
                if (opcija_trigma) {
                    sklaid1 = Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2;
                }
                if (Dodatak.trend()) {
                    sklaid1 = 2;
                }
                if (Dodatak.medaljon()) {
                    sklaid1 = 15;
                }
                if (g_r.equalsIgnoreCase("R") && !opcija_trigma) {
                    vrprom1 = vrpromZaKnjizenje;
                } else {
                    vrprom1 = "GR";
                }
                prs1 = 0;
            }
            ArrayList<Object> paramsDok = new ArrayList<Object>();

            // Same parameter rules as in onShow, but with sklaid1, vrprom1 and prs1, so for
            // Maloprodaja the free number is searched among the target headers. The result is read
            // back from txtMalpromBrDok.
            if (!Dodatak.trend() && !Dodatak.falcon()) {
                if (!opcija_trigma) {
                    paramsDok.add(sklaid1);
                }
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(vrprom1);
                paramsDok.add(prs1);

                PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", " where " + (opcija_trigma ?
                    " " : (" S" +
                    "KLAID=? AND ")) + ((Opcije.viseGodina ? (" GODINA=?" + " AND ") : "")) + "  VRPROM=? " + " " +
                    " AND " +
                    " PRSID=? "
                    , paramsDok, "DOK");
                malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
            } else {

                malpromBrDok = Procedure.prviSlobodanBroj(godina, sklaid1, vrprom1, prs1);
            }

            // Checks the exact header key the chosen branch will write: sklaid1, vrprom1,
            // malpromBrDok and prs1. For Maloprodaja that is PRSID 0 with GR or vrpromZaKnjizenje,
            // for Veleprodaja vrpromZaKnjizenje with prs. Any match skips all writes and shows the
            // message at the end.
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom1);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs1);
            rs = readTab("promet");

            if (rs.isEmpty()) {
                // Parameters in SQL_LIST order; the SQL below has the same placeholders.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(vrprom);
                params.add(dok);
                params.add(prs);

                // Notes are matched by P.ID=-OP.PROMETID. As the writes below show, opis_rez keeps
                // predrac notes under the negated predrac ID and promet notes under the plain
                // promet ID.
                String sqlOpisRezervacije = ideOpisRezervacije ? ",COALESCE(OP.OPIS,' ') NAPOMENA" : "";
                // Optional columns: SERIJA and ROK_TRAJANJA with Opcije.serija, SERIJA alone with
                // TRIGEMA, SARADNIKID and BOD with MULTILEVEL, KUPACID for city, and the driver
                // and vehicle group for TRIGEMA or PUTNIK alone for putnik. LAGER is
                // PS.KOL-PS.KOL, a zero the loop overwrites. toda sorts by name descending.
                String SQL = ("SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,"
                    + (Opcije.serija ? ("PS.SERIJA as SERIJA," + "PS.ROK_TRAJANJA, ") : (opcija_trigma ? (
                    " PS" + ".SERIJA as SERIJA, ") : "")) +
                    "PS.KOL,PS.IZNOSRAB,PS.MALCEN," + " P.VRPROM,P.DOK, " +
                    "P.DPO,P.POSLOVNAID," + "PS.NABCEN,PS.IZND,PS.RAZCEN,(P.S" +
                    "KLAID)SIFRAS,(N.SIFRA)SIFRAN,N.UKALKMARZA," + (opcija_multilevel ? ("P.SARADNIKID,N.BOD, ") :
                    "") + "" + " PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN," +
                    "P.OPIS,P.PDV_DOD,PS.IZNMALD,PS.IZPDV,PS.PDV,PS" +
                    ".AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO,(PS.KOL-PS.KOL) LAGER " +
                    ",JCIBROJ" + (Dodatak.city() ? ",P.KUPACID" : "") +
                    ((this.opcija_trigma ? (",P.PUTNIK, P.PUTNIK1, P.KORISNIKUNEO,P.KORISNIKIZDAO," + "P.VOZAC,P.TABLICA," +
                        "P.DATUMNAR,P" +
                        ".VOZILO ") : this.opcija_putnik ? ",P.PUTNIK" : ""))
                    + sqlOpisRezervacije
                    + " FROM predrac AS P" + " LEFT OUTER JOIN predracs AS" +
                    " PS ON P.ID=PS.PREDRACID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
                    (ideOpisRezervacije ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "") + " WHERE" + " " +
                    "P.S" +
                    "KLAID=? ") + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND " +
                    "P.VRPROM=? AND" +
                    " P.DOK=? AND P" +
                    ".PRSID=? ORDER BY " + (Dodatak.toda() ? (" N.NAZIV desc") : " PS.RBR");

                // tm is the working set: the loops below change LAGER, NABCEN, IZND, IZNRAZD and
                // RAZCEN in it and remove rows, and every later write reads its values from tm.
                CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

                boolean result = !rs.isEmpty();
                // Gets RBR, SIFRAN and NAZIV of each dropped row. The loop runs from the last row
                // down, so removeRow never shifts a row still to be visited, and dropped rows are
                // listed in reverse: with rows 1 to 3 and rows 1 and 3 short, 3 comes before 1.
                String neproknjizeneStavke = "";

                // stavke bez dovoljne zalihe se izbacuju i pamte za obavjestenje
                for (int i = tm.getRowCount() - 1; i >= 0; i--) {
                    // lager is read for the row's own warehouse (SIFRAS is P.SKLAID) and article;
                    // a missing row counts as zero in and zero out.
                    dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                    rs = readTab("lager");
                    result = !rs.isEmpty();
                    double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                    double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                    // LAGER keeps this warehouse's own balance, before the VEZNOID warehouse is
                    // added below; Veleprodaja uses it to size NI quantities.
                    tm.setValueAt(lager_kolul - lager_koliz, i, "LAGER");
                    double lager_proscena = 0;

                    // Average cost is net value over net quantity: VREDNABUL 1000, VREDNABIZ 400,
                    // KOLUL 100 and KOLIZ 40 give 600 / 60 = 10.000. A zero balance leaves it 0.
                    if (result && (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) != 0) {
                        lager_proscena = NumberUtil.round(
                            (rs.getDoubleAtCol("VREDNABUL") - rs.getDoubleAtCol("VREDNABIZ")) /
                                (rs.getDoubleAtCol("KOLUL") -
                                    rs.getDoubleAtCol("KOLIZ")),
                            opcijaProsjecnaNabavna5Decimala ? 5 : 3);
                    }

                    if (sklaProscena) {

                        // Replaces the lager average with one over every PROSCENA warehouse of the
                        // company up to malpromDatumDok. Parameters: company, GODINA only with
                        // Opcije.viseGodina, NOMENID and the date, in that order.
                        if (opcijaCijenaSvaSkladista) {
                            ArrayList<Object> paramsProsCena = new ArrayList<Object>();
                            paramsProsCena.add(Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) {
                                paramsProsCena.add(godina);
                            }
                            paramsProsCena.add(tm.getIntAtCol(i, "NOMENID"));
                            paramsProsCena.add(malpromDatumDok);
                            // Per promets row, value and quantity are negated when V.KOEF is -1.
                            // They enter the first term unless STRANA is I, N or F and are
                            // subtracted in the second unless STRANA is U, N or F, so N and F rows
                            // add nothing. PU, PI and NI headers are left out.
                            String sql = ("SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR " +
                                "V" +
                                ".STRANA='F' ,PS.IZND-PS.IZND,(IF(V" +
                                ".KOEF=-1,PS.IZND*-1,PS.IZND))))- " +
                                "(IF(V.STRANA='U' OR V.STRANA='N' OR V" +
                                ".STRANA='F' ,PS.IZND-PS.IZND,(IF(V" +
                                ".KOEF=-1,PS.IZND*-1,PS.IZND)))))/SUM((IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA" +
                                "='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V" +
                                ".KOEF,PS.KOL)))) -(IF(V" +
                                ".STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS" +
                                ".KOL*V.KOEF,PS.KOL)))) )," +
                                (opcijaProsjecnaNabavna5Decimala ? "5" : "3") + "),0.00) NABCEN") + " from promet  as P" +
                                " LEFT OUTER JOIN promets  AS" +
                                " PS ON PS.PROMETID = P.ID" + " LEFT OUTER JOIN nomen AS N ON " +
                                "PS.NOMENID=N" +
                                ".ID" + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA" +
                                " LEFT OUTER JOIN skla AS S ON P.SKLAID" +
                                "=S.ID" + " where S.SIFRAP=? AND S.PROSCENA='D' " +
                                (Opcije.viseGodina ? " AND GODINA=?" : " ") +
                                " AND P.VRPROM<>'PU'  AND P" +
                                ".VRPROM<>'PI'  AND P.VRPROM<>'NI'" + " AND PS" +
                                ".NOMENID=?" + " AND ( P.DPO  <= ? ) " +
                                " GROUP BY PS" +
                                ".NOMENID" + " ORDER BY   PS.NOMENID,P.DPO,P.ID ";
                            rs = DataCollector.vratiKursorZa(sql, paramsProsCena);
                            // No matching promets rows means no group and an empty result, which
                            // keeps the lager average.
                            lager_proscena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") : lager_proscena ;
                        }

                        // Cost figures from the predrac row are replaced by the average cost.
                        // Example: cost 12.5, KOL 4 gives IZND 50. With IZNMALD 70, IZNRAZD is 20
                        // and RAZCEN 20*100/50 = 40.000. An IZND of 0 gives RAZCEN 0.
                        tm.setValueAt(lager_proscena, i, "NABCEN");
                        tm.setValueAt(NumberUtil.round(lager_proscena * tm.getDoubleAtCol(i, "KOL"), 2), i, "IZND");
                        tm.setValueAt(
                            NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i,
                            "IZNRAZD");
                        tm.setValueAt(tm.getDoubleAtCol(i, "IZND") != 0 ?
                            NumberUtil.round(tm.getDoubleAtCol(i, "IZNRAZD") * 100 / tm.getDoubleAtCol(i, "IZND"), 3) : 0.0, i,
                            "RAZCEN");
                    }

                    // The VEZNOID lager counts only toward the coverage check; the LAGER column
                    // keeps this warehouse's own balance.
                    if (veznoid != 0) {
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
                    // A row is dropped only when all four hold: OZNAKA is not "-", the combined
                    // balance is below KOL, Opcije.zal_plus is on and PROIZVOD is not "U". A
                    // balance of 3 with KOL 5 drops it; a balance of 5 keeps it.
                    if (!tm.getStringAtCol(i, "OZNAKA").equals("-")
                        && (lager_kolul - lager_koliz) < tm.getDoubleAtCol(i, "KOL")
                        && Opcije.zal_plus
                        && !tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) {
                        SystemOut.println(
                            "tm.getDoubleAtCol(i, 'KOL')---" + tm.getDoubleAtCol(i, "KOL"));
                        SystemOut.println(
                            "tm.getDoubleAtCol(i, 'KOL_lager')---" + (lager_kolul - lager_koliz));
                        // The heading is added once, before the first dropped row.
                        if (neproknjizeneStavke.length() == 0) {
                            neproknjizeneStavke += "Neproknji\u017eene stavke iz rezervacije:\n";
                        }
                        neproknjizeneStavke += (tm.getStringAtCol(i, "RBR")) + ": " +
                            tm.getStringAtCol(i, "SIFRAN") + " "
                            + tm.getStringAtCol(i, "NAZIV") + "\n";


                        // A dropped row is neither booked nor copied to NA, and when every row is
                        // dropped no follow-up frame opens.
                        tm.removeRow(i);
                    }
                }
                // KOLREZ is released only when no row was dropped, one of these options is on and
                // vrprom is RZ or RO. Each remaining row lowers KOLREZ of its own warehouse by
                // KOL: 10 reserved and KOL 4 leave 6.
                if (neproknjizeneStavke.length() == 0 && (opcija_trigma || Dodatak.trend() || Dodatak.medaljon()
                    || Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR))
                    && (vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("RO"))) {
                    for (int i = 0; i < tm.getRowCount(); i++) {
                        dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                        rs = readTab("lager");
                        result = !rs.isEmpty();
                        double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                        SystemOut.println("lager_kolrez************" + lager_kolrez);

                        dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));

                        // Written through insertTab keyed on SKLAID, GODINA and NOMENID of the
                        // lager row just read, with KOLREZ as the only value.
                        dodajUpis("KOLREZ", (lager_kolrez - tm.getDoubleAtCol(i, "KOL")));
                        insertTab("lager");

                    }

                }
                // ni_rbr1w and ni_rbr2w number the rows of the two optional NI documents from 1;
                // di_maxDok stays -1 until the first DI row looks up the highest DI number.
                int ni_rbr1w = 0, ni_rbr2w = 0, ni_brojDokumenta1 = 0, ni_brojDokumenta2 = 0;
                int di_maxDok = -1;

                SystemOut.println("Promet-izv[" + tm.toString() + "]:");
                SystemOut.println("Promet-izv[" + tm + "]:");

                // Second pass, in row order. Each row writes its header again with the same key,
                // while the header ID is looked up only once per document and reused by the later
                // rows.
                for (int i = 0; i < tm.getRowCount(); i++) {

                    if (radioVeleprodaja.isSelected()) {

                        // Procedure.pom_prodajna_cena, read after this call, is taken as the
                        // current V price of the article in sklaid; the NI checks below compare
                        // MALCEN with it.
                        Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");

                        // Runs only when ni_brojDokumenta1 is non-zero, MALCEN differs from that
                        // price and LAGER is non-zero; the NI row then revalues LAGER units from
                        // the current price to MALCEN.
                        if (ni_brojDokumenta1 != 0 && tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena &&
                            tm.getDoubleAtCol(i, "LAGER") != 0) {
                            ni_rbr1w = ni_rbr1w + 1;
                            automatskaNivelacija(ni_brojDokumenta1,
                                ni_rbr1w,
                                tm.getIntAtCol(i, "NOMENID"),
                                Procedure.pom_prodajna_cena,
                                tm.getDoubleAtCol(i, "MALCEN"),
                                tm.getDoubleAtCol(i, "LAGER"),
                                tm.getIntAtCol(i,
                                        "POREZID"));
                        }

                        // Veleprodaja header key: sklaid1 (still sklaid here), vrprom1,
                        // malpromBrDok and the source PRSID prs.
                        dodajUslov(
                            "SKLAID",
                            (sklaid1));
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", vrprom1);
                        dodajUslov("DOK", malpromBrDok);
                        dodajUslov("PRSID", prs);

                        dodajUpis("DPO", malpromDatumDok);
                        // DPOR takes the passed document date only for falcon with vrprom RO;
                        // otherwise the typed document date.
                        dodajUpis("DPOR", (Dodatak.falcon() && vrprom.equalsIgnoreCase("RO"))
                                ? datumOtpreme : malpromDatumDok);
                        dodajUpis("VALUTA", malpromDatVal);

                        dodajUpis("KOMTID", komtid);
                        dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
                        // With TRIGEMA the predrac DOK goes into RACUN instead of the predrac
                        // RACUN.
                        dodajUpis("RACUN", tm.getStringAtCol(i, (opcija_trigma ? "DOK" : "RACUN")));
                        dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
                        dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));

                        if (opcija_icm) {
                            dodajUpis("KOMPENZACIJA", "N");
                        }
                        // RACUN1 records the source: "OR - 57" for an RO predrac numbered 57, "IT
                        // - 57" for any other VRPROM.
                        if (Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
                            dodajUpis("RACUN1",
                                (tm.getStringAtCol(i, "VRPROM").equalsIgnoreCase("RO") ?
                                    "OR" : "IT") + " " +
                                    "- " + tm.getIntAtCol(i, "DOK"));

                        }
                        // PUTNIK is written with either option; SIFRAP = predracid and the other
                        // TRIGEMA columns only when putnik is off.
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

                        // A failed header write returns at once, before later rows, the predrac
                        // updates, the message and the follow-up frame.
                        result = insertTab("promet");
                        if (!result) {
                            return;
                        }
                        // The header ID is fetched on the first row only, so the opis_rez note and
                        // the BRFISK link are written once per document.
                        if (prometid == 0) {
                            dodajUslov("SKLAID", (sklaid1));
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
                                this.insertTab("opis_rez");
                            }

                            // For any VRPROM other than RZ, BRFISK on the predrac header points to
                            // the new promet header.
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
                        // P.OPIS is a header column repeated on every row, so this opis write with
                        // the same PROMETID runs for each row.
                        if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                            dodajUslov("PROMETID", prometid);
                            dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                            result = insertTab("opis");
                        }
                        dodajUslov("PROMETID", prometid);
                        // With toda the rows come sorted by name descending and are renumbered
                        // from the end: of 3 rows, i = 0 gets RBR 3 and i = 2 gets RBR 1.
                        // Otherwise the predrac RBR is kept.
                        dodajUslov("RBR", Dodatak.toda() ? (tm.getRowCount() - i) : tm.getStringAtCol(i, "RBR"));
                        dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                        if (Opcije.serija) {
                            dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                            dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                        } else if (opcija_trigma) {
                            dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                        }
                        dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));

                        // FAKTCEN and NABCEN both take NABCEN of tm, which for PROSCENA warehouses
                        // is the average cost set in the first loop.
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

                        // With Opcije.ni_izlaz, except for jovanovic, a row whose MALCEN differs
                        // from the current V price gets an NI row: old price the current price,
                        // new price MALCEN, quantity KOL, under the NI number linked to this
                        // header.
                        if (!Dodatak.jovanovic() && Opcije.ni_izlaz &&
                            tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena) {

                            automatskaNivelacija(tm.getIntAtCol(i,
                                    "RBR"),
                                tm.getIntAtCol(i, "NOMENID"),
                                Procedure.pom_prodajna_cena,
                                tm.getDoubleAtCol(i,
                                    "MALCEN"),
                                tm.getDoubleAtCol(i,
                                    "KOL"),
                                tm.getIntAtCol(i,
                                    "POREZID"));
                        }

                        // Counterpart of the block before the header, for ni_brojDokumenta2: it
                        // revalues the balance left after this row, LAGER minus KOL, from MALCEN
                        // back to the current price.
                        if (ni_brojDokumenta2 != 0 && tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena &&
                            tm.getDoubleAtCol(i, "LAGER") - tm.getDoubleAtCol(i, "KOL") != 0) {
                            ni_rbr2w = ni_rbr2w + 1;
                            automatskaNivelacija(ni_brojDokumenta2,
                                ni_rbr2w,
                                tm.getIntAtCol(i, "NOMENID"),
                                tm.getDoubleAtCol(i, "MALCEN"),
                                Procedure.pom_prodajna_cena,
                                tm.getDoubleAtCol(i, "LAGER") - tm.getDoubleAtCol(i, "KOL"),
                                tm.getIntAtCol(i,
                                    "POREZID"));
                        }
                    }
                    // Maloprodaja and Maloprodaja gotovina take the same path; the target key was
                    // already chosen in sklaid1 and vrprom1.
                    if (radioMaloprodaja.isSelected() || radioMaloprodajaGotovina.isSelected()) {
                        // TRIGEMA first books a PI/PU pair: PI in sklaid with PRSID sklaid1, PU in
                        // sklaid1 with PRSID sklaid, both with DOK malpromBrDok, so each header
                        // names the other warehouse.
                        if (opcija_trigma) {
                            Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");
                            // PI values use the current M price: 2.50 with KOL 10 gives IZNMALD
                            // 25.00; with IZND 20.00, IZNRAZD is 5.00 and RAZCEN 25.000.
                            double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                            double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);

                            double iznrazd = NumberUtil.round(iznmald - tm.getDoubleAtCol(i, "IZND"), 2);
                            double razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);

                            dodajUslov(
                                "SKLAID", sklaid);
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
                            // The PI header ID is taken on the first row and reused for the rest.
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
                            dodajUpis("MALCEN", malcen);// mora biti maloprodajna cena
                            dodajUpis("IZNMALD", iznmald);
                            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("promets");

                            // Runs on every row, under the same condition as the BRFISK link for
                            // the GR header further down.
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
                            // PU uses the gross per unit of the predrac row: IZNMALD 100, IZNOSRAB
                            // 0 and IZPDV 17 over KOL 10 give MALCEN 11.70 and IZNMALD 117.00; PDV
                            // 17 gives IZPDV 117*17/117 = 17.00; with IZND 80, IZNRAZD is 20.00
                            // and RAZCEN 25.000.
                            malcen = NumberUtil.round(
                                ((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB") +
                                    tm.getDoubleAtCol(i, "IZPDV")) /
                                    tm.getDoubleAtCol(i, "KOL")), 2);
                            iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                            double izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") /
                                    (100 + tm.getDoubleAtCol(i, "PDV")),
                                2);

                            iznrazd = NumberUtil.round(iznmald - izpdv - tm.getDoubleAtCol(i,
                                "IZND"), 2);
                            razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);

                            dodajUslov("SKLAID",
                                sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "PU");
                            dodajUslov("DOK", malpromBrDok);

                            dodajUslov("PRSID", sklaid);

                            dodajUpis("DPO", malpromDatumDok);
                            dodajUpis("DPOR", malpromDatumDok);
                            // Unlike PI, the PU header gets VALUTA equal to the document date and
                            // KNJIZENO "N".
                            dodajUpis("VALUTA", malpromDatumDok);
                            dodajUpis("KNJIZENO", "N");
                            dodajUpis("SIFRAP", predracid);

                            result = insertTab("promet");
                            if (!result) {
                                return;
                            }
                            if (prometidPU == 0) {
                                dodajUslov("SKLAID",
                                    sklaid1);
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
                            dodajUpis("MALCEN", malcen);// mora biti maloprodajna cena
                            dodajUpis("IZNMALD", iznmald);
                            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                            dodajUpis("IZPDV", izpdv);
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("promets");
                        }

                        // The cash price starts as the M price of sklaid, or of sklaid1 for
                        // medaljon; pom_nabavna_cena from the last cenaNomen call feeds the margin
                        // below.
                        Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), (Dodatak.medaljon() ? sklaid1 : sklaid),
                            godina, "M");

                        double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

                        // With CENA_IZ_DRUGOG_SKLADISTA_KASA on and a non-zero VEZNOID, the price
                        // comes from the option's integer value when that is non-zero, else from
                        // sklaid for falcon, else from veznoid.
                        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

                        if (prodcenIz_drugo_skla && veznoid != 0) {

                            Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"),
                                pom_sklaid != 0 ? pom_sklaid : (Dodatak.falcon() && veznoid != 0) ? sklaid : veznoid,
                                godina, "M");

                            // The option's description chooses how the gross price is rounded. Net
                            // 10.03 with PDV 17 is 11.7351 gross: "5" gives round(23.4702, 1) / 2
                            // = 11.75, any other text 11.74, and "10" then overwrites that with
                            // 11.7.
                            String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(
                                Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

                            // "5" zaokruzuje na 0,05, "10" na 0,1
                            if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
                                malcen = NumberUtil.round(Procedure.pom_prodajna_cena *
                                    (1 + tm.getDoubleAtCol(i, "PDV" ) / 100 ) * 2,
                                    1) / 2;

                            } else {
                                malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i,
                                    "PDV"
                                    ) / 100),
                                    2);
                            }

                            if(kasaDiskontnaCijenaDrugogSkladista.equals("10")) {
                                malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i,
                                    "PDV"
                                    ) / 100),
                                    1);
                            }
                        }

                        // Margin is taken on the gross value: MALCEN 11.70 and KOL 2 give IZNMALD
                        // 23.40; cost 8.00 gives 16.00; PDV 17 gives IZPDV 23.40*17/117 = 3.4000;
                        // IZNRAZD is 4.00 and RAZCEN 4*100/23.40 = 17.09. A zero MALCEN sets both
                        // to 0.
                        double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                        // nabcena and nabiznos only feed IZNRAZD; the promets row still stores
                        // NABCEN and IZND from tm.
                        double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
                        double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"), 2);
                        double izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i,
                            "PDV"
                        ) / (tm.getDoubleAtCol(i, "PDV") + 100), 4);
                        double iznrazd = (malcen != 0) ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
                        double razcen = (malcen != 0) ? NumberUtil.round(iznrazd * 100 / iznmald, 2) : 0;

                        // TRIGEMA overwrites all of these with the same figures as the PU row,
                        // with RAZCEN taken against IZND instead of the gross value.
                        if (opcija_trigma) {
                            malcen = NumberUtil.round(((tm.getDoubleAtCol(i, "IZNMALD") -
                                tm.getDoubleAtCol(i, "IZNOSRAB")
                                + tm.getDoubleAtCol(i, "IZPDV")) /
                                tm.getDoubleAtCol(i, "KOL")), 2);
                            iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                            izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i
                                , "PDV")),
                                2);

                            iznrazd = NumberUtil.round(iznmald - izpdv - tm.getDoubleAtCol(i, "IZND"), 2);
                            razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);
                        }

                        // Maloprodaja header key: sklaid1, vrpromZaKnjizenje for g_r "R" without
                        // TRIGEMA or else GR, malpromBrDok and PRSID 0, the key checked free
                        // before the row loops.
                        dodajUslov("SKLAID",
                            sklaid1);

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
                        // KOMTID is written only for stublina or for g_r "R" without TRIGEMA.
                        if (Dodatak.stublina() || (g_r.equalsIgnoreCase("R") && !opcija_trigma)) {
                            dodajUpis("KOMTID", komtid);
                        }
                        dodajUpis("KNJIZENO", "N");
                        dodajUpis("SMJENA", 1);

                        // g_r "R" gives G_R "R" and KARTICA empty, "K" gives G_R "G" and KARTICA
                        // "K"; TRIGEMA or any other value gives G_R "G" and leaves KARTICA unset.
                        if ((g_r.equalsIgnoreCase("R") || g_r.equalsIgnoreCase("K")) && !opcija_trigma) {
                            dodajUpis("G_R", g_r.equalsIgnoreCase("R") ? "R" : "G");
                            dodajUpis("KARTICA", g_r.equalsIgnoreCase("K") ? "K" : "");
                        } else {
                            dodajUpis("G_R", "G");
                        }

                        if (opcija_putnik) {
                            dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                        }
                        result = insertTab("promet");
                        if (!result) {
                            return;
                        }
                        // Header ID is fetched once with the same key; the NAPOMENA note and the
                        // BRFISK link then follow as in the Veleprodaja branch.
                        if (prometidGR == 0) {
                            dodajUslov("SKLAID",
                                sklaid1);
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
                                this.insertTab("opis_rez");
                            }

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
                        dodajUslov("RBR", Dodatak.toda() ? (tm.getRowCount() - i) : tm.getStringAtCol(i, "RBR"));
                        dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                        if (Opcije.serija) {
                            dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                            dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
                        } else if (opcija_trigma) {
                            dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                        }
                        dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));

                        // BOD is written only with MULTILEVEL, matching N.BOD, which the row query
                        // selects only then.
                        if (opcija_multilevel) {
                            dodajUpis("BOD", tm.getDoubleAtCol(i, "BOD"));
                        }

                        dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));

                        dodajUpis("RAZCEN", razcen);
                        dodajUpis("IZNRAZD", iznrazd);
                        // NOMENCEN and MALCEN both get the computed cash price.
                        dodajUpis("NOMENCEN", malcen);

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
                    }
                    // narudzba (NA) iz rezervacije
                    if (((ideOpisRezervacije && !this.opcija_trigma) || (Dodatak.bp_petric() &&
                        !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")))) {
                        // The NA copy runs without TRIGEMA when opis_rez exists, or for bp_petric
                        // unless DODATAKPOPREDUZECU describes "donesi". narudbaId is declared
                        // inside the row loop, so each row starts at 0, writes the NA header again
                        // and reads its ID again.
                        int narudbaId = 0;
                        dodajUslov("SKLAID",
                            sklaid1);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        // NA header key: sklaid1, malpromBrDok and prs, so the NA document shares
                        // its DOK with the booked document.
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
                        // A failed NA header write returns before the rest of the rows and the
                        // follow-up steps.
                        result = insertTab("predrac");
                        if (!result) {
                            return;
                        }
                        if (narudbaId == 0) {
                            dodajUslov("SKLAID",
                                sklaid1);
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
                            narudbaId = result ? rs.getIntAtCol("ID") : 0;

                            // The note is stored under -narudbaId; for RZ the note under
                            // -predracid is then deleted, moving it from the source header to the
                            // NA header.
                            if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                dodajUslov("PROMETID", -narudbaId);
                                dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                                this.insertTab("opis_rez");
                                if (this.vrprom.equalsIgnoreCase("RZ")) {
                                    dodajUslov("PROMETID", -predracid);
                                    this.deleteTab("opis_rez");
                                }
                            }
                        }
                        // opis rows of predrac headers also use the negated header ID.
                        if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                            dodajUslov("PROMETID", narudbaId * -1);
                            dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                            result = insertTab("opis");
                        }
                        // Each remaining row is copied to NA with its tm values, not with the cash
                        // figures computed above.
                        dodajUslov("PREDRACID", narudbaId);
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
                    SystemOut.println(
                        "-----------------------------------NEPROKNJIZENO--------------------------------------"
                            + neproknjizeneStavke);
                    SystemOut.println(
                        "-----------------------------------OPCIJA TRIGEMA--------------------------------------"
                            + opcija_trigma);
                    // neproknjizene stavke idu u novi DI dokument
                    if (neproknjizeneStavke.length() > 0 && (opcija_trigma ||
                        Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1320 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 4 )) {
                        // Runs when a row was dropped and TRIGEMA is on or DODATAKPOPREDUZECU has
                        // one of the listed values; each row still in tm is then copied into the
                        // DI document.
                        SystemOut.println(
                            "-----------------------------------IMA LI OVDEEEEEEEEEEEEEEEEEE--------------------------------------");
                        SystemOut.println(
                            "-----------------------------------NEPROKNJIZENO--------------------------------------"
                                + neproknjizeneStavke);
                        SystemOut.println(
                            "-----------------------------------OPCIJA TRIGEMA--------------------------------------"
                                + opcija_trigma);

                        // Runs inside the row loop, only when some row was dropped, and only for
                        // TRIGEMA or the listed DODATAKPOPREDUZECU values. The DI number is one
                        // past the highest DI number found before the first row, so all rows go
                        // into one DI document.
                        if (di_maxDok < 0) {
                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "DI");
                            // di_maxDok is 0 when no DI exists, so the first DI number is 1.
                            CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
                            di_maxDok = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;
                        }
                        int max_dok = di_maxDok;

                        // As in the NA block, narudbaId restarts at 0 on every row, so the DI
                        // header is written and its ID read again each time.
                        int narudbaId = 0;
                        dodajUslov("SKLAID",
                            sklaid1);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "DI");
                        dodajUslov("DOK", max_dok+1);

                        dodajUslov("PRSID", prs);

                        dodajUpis("DPO", malpromDatumDok);
                        dodajUpis("DPOR", malpromDatumDok);

                        dodajUpis("VALUTA", malpromDatVal);

                        dodajUpis("KOMTID", komtid);
                        dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
                        // RACUN gets the predrac DOK as an integer.
                        dodajUpis("RACUN", tm.getIntAtCol(i, "DOK" ));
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
                        // A failed DI header write returns before the rest of the rows.
                        result = insertTab("predrac");
                        if (!result) {
                            return;
                        }
                        if (narudbaId == 0) {
                            dodajUslov("SKLAID",
                                sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "DI");
                            dodajUslov("DOK", max_dok+1);

                            dodajUslov("PRSID", prs);

                            rs = findCol("predrac", "ID");
                            result = !rs.isEmpty();
                            if (!result) {
                                return;
                            }
                            narudbaId = result ? rs.getIntAtCol("ID") : 0;

                            if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                dodajUslov("PROMETID", -narudbaId);
                                dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                                this.insertTab("opis_rez");
                            }
                        }
                        if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                            dodajUslov("PROMETID", narudbaId * -1);
                            dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                            result = insertTab("opis");
                        }
                        dodajUslov("PREDRACID", narudbaId);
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

                        // After the copy, SIFKOR is set to Procedure.kor_javna on the source
                        // predracs row with this RBR, and that row is then deleted; both calls are
                        // keyed on predracid and RBR, write first.
                        dodajUslov("PREDRACID", predracid);
                        dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("predracs");
                        dodajUslov("PREDRACID", predracid);
                        dodajUslov("RBR", tm.getIntAtCol( i, "RBR") );
                        deleteTab("predracs");

                    }
                    // With none of these options and vrprom RZ, each booked row is removed from
                    // the source the same way: SIFKOR set to Procedure.kor_javna, then the row
                    // deleted. With one of the options the header is renamed after the loop
                    // instead.
                    if (!opcija_trigma && !Dodatak.trend() && !Dodatak.medaljon() && !Dodatak.falcon() && !Dodatak.city() && !Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR) && vrprom.equalsIgnoreCase("RZ")) {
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
                // With nothing dropped, vrprom RZ and one of these options, the predrac header's
                // VRPROM changes to IV (trend with Veleprodaja) or IT. trend and medaljon also
                // renumber it one past the highest such DOK in sklaid: 41 gives 42.
                if (neproknjizeneStavke.length() == 0 && (opcija_trigma || Dodatak.trend() || Dodatak.medaljon()
                    || Dodatak.falcon() || Dodatak.city() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) && vrprom.equalsIgnoreCase("RZ")) {
                    int max_dok = 0;
                    if (Dodatak.trend() || Dodatak.medaljon()) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", (Dodatak.trend() && radioVeleprodaja.isSelected()) ? "IV" : "IT");
                        CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
                        max_dok = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;
                    }
                    dodajUslov("ID", predracid);
                    dodajUpis("VRPROM", (Dodatak.trend() && radioVeleprodaja.isSelected()) ? "IV" : "IT");
                    if (Dodatak.trend() || Dodatak.medaljon()) {
                        dodajUpis("DOK", max_dok + 1);
                    }
                    insertTab("predrac");
                }
                // A fully booked RO predrac gets VRPROM OR.
                if (neproknjizeneStavke.length() == 0 && vrprom.equalsIgnoreCase("RO")) {
                    dodajUslov("ID", predracid);
                    dodajUpis("VRPROM", "OR");
                    insertTab("predrac");
                }

                // Dropped rows are reported only now, after every write.
                if (neproknjizeneStavke.length() > 0) {
                    SwingUtil.prikaziObavjestenje(this, neproknjizeneStavke);
                }
                // The frame closes even when no row was booked; a follow-up frame opens only when
                // tm still has rows.
                this.dispose();
                if (tm.getRowCount() > 0) {
                    // Veleprodaja opens the booked document by sifraSkladista, vrpromZaKnjizenje
                    // and malpromBrDok, the values its header key was built from.
                    if (radioVeleprodaja.isSelected()) {
                        application.showFrame(Dodatak.trend()
                            ? new PrometIzlazTrend(
                            application, sifraSkladista, godina, vrpromZaKnjizenje,
                            malpromBrDok)
                            : new PrometIzlaz(
                            application, sifraSkladista, godina,
                            vrpromZaKnjizenje, malpromBrDok));
                    } else {
                        // The cash frame's warehouse code: without TRIGEMA and trend, 5 for
                        // medaljon, for falcon 2 when sklaid is 1, 30 when it is 7, else
                        // sifraSkladista, and sifraSkladista otherwise; with TRIGEMA or trend, 7
                        // when Opcije.verzija is "S", else 2. The type is "R" for g_r "R" without
                        // TRIGEMA, else "G".
                        PrometKasa form = new PrometKasa(
                            application, 1, malpromDatumDok,
                            !opcija_trigma && !Dodatak.trend()
                                ? (Dodatak.medaljon() ? 5
                                : Dodatak.falcon() ? (sklaid == 1
                                ? 2
                                : sklaid == 7 ? 30 : sifraSkladista) : sifraSkladista)
                                : (Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2)
                            , godina, g_r.equalsIgnoreCase("R") && !opcija_trigma ? "R" : "G", malpromBrDok);
                        application.showFrame(form);
                    }
                }
            } else {
                // A promet header with the target key already exists; nothing is written and focus
                // goes back to the number.
                SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
                SwingUtil.setFocusTo(txtMalpromBrDok, true);
            }
        }
    }

    /**
     * Books one article as a PI/PU pair: PI on veznoid with PRSID sklaid, PU on sklaid with PRSID
     * veznoid, both numbered with the predrac dok, not malpromBrDok. The passed iznrazd and razcen
     * are overwritten before use.
     */
    public void prenosnica(int nomenid, int veznoid, double kol, double iznrazd, double razcen, int rbr, int porezid,
                           double pdv, double ukupno, double izpdv, double malcen) {
        SystemOut.println("PRENOSNICAA");
        // V price and cost of the article in veznoid, taken from the Procedure statics right after
        // cenaNomen.
        Procedure.cenaNomen(nomenid, veznoid, godina, "V");
        double velcen = Procedure.pom_prodajna_cena;
        double iznveld = NumberUtil.round(velcen * kol, 2);

        double nabcen1 = Procedure.pom_nabavna_cena;

        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
        // Zero cost falls back to the V value, which makes IZNRAZD and RAZCEN 0. Otherwise price 5
        // and cost 4 with kol 3 give 15.00 and 12.00, IZNRAZD 3.00 and RAZCEN 25.000.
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

        // A failed PI header write returns before any PU write; the PI ID is then read back by the
        // same key.
        boolean result = insertTab("promet");
        int prometidPI = 0;
        if (!result) {
            return;
        }
        dodajUslov("SKLAID",
            veznoid);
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

        // PU margin comes from the caller's gross total: ukupno 23.40, izpdv 3.40 and V value
        // 15.00 give 5.00 and RAZCEN 5*100/15 = 33.333.
        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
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
        dodajUslov("SKLAID",
            sklaid);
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

        // The PU row carries the V price as cost and the caller's malcen and ukupno as retail
        // values.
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
     * Writes one NI row in sklaid that revalues aKol units from aStara to aMalcen, under the NI
     * number linked to the booked header through NI_DOK. Nothing is written when the prices are
     * equal or aKol is 0; false comes back only when the NI header write fails.
     */
    protected boolean automatskaNivelacija(int aRbr, int aNomenid, double aStara, double aMalcen, double aKol,
                                           int aPorezid) {

        // The Procedure price statics are refreshed here, but the NI row uses only the arguments.
        Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
        double ni_stara = aStara;
        // This local shadows the vrprom field, so the booked header is found by vrpromZaKnjizenje,
        // not by the predrac VRPROM.
        String vrprom = vrpromZaKnjizenje;
        SystemOut.println("nivelacije--------1" + vrprom);

        if (aMalcen != ni_stara && aKol != 0) {
            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;
            int ni_brojDokumenta = vrprom.hashCode() * 1000 + malpromBrDok;

            dodajUslov("SKLAID",
                sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", malpromBrDok);

            dodajUslov("PRSID", prs);
            // The NI number is shared by all rows of one booked document. It is read back from
            // NI_DOK on that document's header, which has PRSID prs. Only when NI_DOK is still 0 is
            // a new free NI number taken; the block at the end stores it, so later rows reuse it.
            CursorTableModel rs = findCol("promet", "NI_DOK");
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

            // koristi se vec vezana nivelacija ili prvi slobodan broj NI
            if (ni_dok != 0)
                ni_brojDokumenta = ni_dok;
            else{
                // New NI number: trend and falcon use Procedure.prviSlobodanBroj with PRSID 0;
                // other setups search PROMET by SKLAID, GODINA only with Opcije.viseGodina, and
                // VRPROM NI, with parameters in that order.
                if(!Dodatak.trend()&&!Dodatak.falcon()) {
                ArrayList<Object> paramsDok = new ArrayList<Object>();

                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");
                ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET",
                    "DOK",
                    " where "
                        + " SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")

                        + " AND  VRPROM=? ", paramsDok);
            }
            else {
        ni_brojDokumenta = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            }}

            // Example: old price 10.00, new 12.50 and aKol 4 give a difference of 2.50 and an
            // amount of 10.00; a lower new price gives negative values. PDV and IZPDV are written
            // as 0.
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = 0;
            double ni_pdv = 0;
            SystemOut.println("nivelacije--------2" + vrprom);
            // NI header key: sklaid, VRPROM NI, the NI number and PRSID 0; DPO is dpo, which the
            // constructor sets to the current time.
            dodajUslov("SKLAID",
                sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);

            dodajUslov("PRSID", 0);

            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);

            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }

            dodajUslov("SKLAID",
                sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);

            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");

            // STARA keeps the old price, NABCEN the new one, MALCEN the difference, and IZNMALD
            // and IZND the difference times the quantity.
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
            // The numbers are equal when the NI number came from NI_DOK, so the header link is
            // written only for a newly taken number.
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID",
                    sklaid);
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
     * Same NI row as the other overload, but under the number aDok from the caller, with DPO set
     * to malpromDatumDok, and without reading or storing NI_DOK. Nothing is written for equal
     * prices or a zero aKol.
     */
    protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
        Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
        double ni_stara = aStara;
        SystemOut.println("nivelacije--------1" + vrprom);

        if (aMalcen != ni_stara && aKol != 0) {
            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;
            int ni_brojDokumenta = aDok;

            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = 0;
            double ni_pdv = 0;
            SystemOut.println("nivelacije--------2" + vrprom);
            dodajUslov("SKLAID",
                sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);

            dodajUslov("PRSID", 0);

            dodajUpis("DPO", malpromDatumDok);

            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }

            dodajUslov("SKLAID",
                sklaid);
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

            dodajUpis("PDV", ni_pdv );
            dodajUpis("IZPDV", ni_izpdv );

            result = insertTab("promets");
        }

        return true;
    }

}
