/*
 * Builds a report window for customer and supplier balances, turnover, due amounts and aging, all
 * read from the ledger table nal. The fields are created in initComponents and placed by the
 * layout hooks. The constructor then fills the default dates and, for level-7 users, a fixed
 * salesman range. Each report button leads to printPressed with its caption. printPressed rereads
 * the screen through saEkrana, checks it through unosIspravanDo and picks one branch by caption.
 * Simple branches query nal directly, while aging branches rebuild shared work tables, subtract
 * nal_ios closures and rank customers, with an optional summed remainder row.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import com.pellevex.util.NumberUtil;
import java.awt.Component;
import java.util.ArrayList;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.XlsxWrite;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report window for customers and suppliers: input fields, radio buttons,
 * constructor defaults and the report buttons for customers and suppliers.
 */
public class IzvKupacaDobavljaca extends IzvjestajFrame {
    /**
     * Fields without an initializer keep what initComponents gave them during the base
     * constructor. A field initializer runs only after super() returns, so adding one to a
     * component field would overwrite the component.
     */
    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Every code field here has a read-only Natpis partner filled by a caption lookup.
     * unosIspravanDo has no other way to tell that a typed code matched a record, so an empty
     * caption next to a non-zero code is treated as an unknown code. The region pair is the first
     * link of that check chain, and a region code of 0 means no region filter at all.
     */
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    /**
     * The customer code field feeds sifrak, which printPressed turns into komtid by looking up the
     * komt row. The caption beside it is the proof that the code exists, and the code itself also
     * goes to every StampaDialog as its last argument.
     */
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    /**
     * The two putnik fields form an inclusive From–To range on the salesman code. The queries use
     * it as P.SIFRA or PU.SIFRA BETWEEN putnik AND putnik_do, and only when putnik is non-zero. A
     * range that starts at 0 therefore never filters, whatever the upper field holds.
     */
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnikDo;
    private JTextField txtPutnikDoNatpis;
    /**
     * txtKonto holds either one account or a comma-separated list of accounts. The raw text is
     * read by saEkrana, and printPressed then replaces it with a quoted list for the KO.KONTO IN
     * clause that every report query carries.
     */
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    /**
     * The correction-account field is used only by the three reports whose captions mention konto
     * ispravke or ispravka. Its quoted form feeds the ISPRAVKA subquery there, and its raw text is
     * printed in the kontoIspravke header parameter of every report.
     */
    private JTextField txtKontoIspravke;
    private JTextField txtKontoNatpisIspravke;
    /**
     * The document-date range bounds every query through the column named by opc_datum. datumDo
     * also serves as the cut-off that splits due from not-yet-due amounts in all aging and
     * due-date reports, and as the date limit for closures when closing up to the date is chosen.
     */
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * The due-date range enters SQL only in the two due-date reports, where it bounds DOSPELO1.
     * Other reports pass it to the report parameters as datumOd1/datumDo1 and DATUMOD1/DATUMDO1
     * but do not filter on it.
     */
    private JTextField txtValutaOd;
    private JTextField txtValutaDo;
    /**
     * The rebate group code becomes grupakomt. Only the rebate-group report uses it, as a
     * K.KATEGORIJA condition placed between the customer and region conditions.
     */
    private JTextField txtGrupaKomt;
    /**
     * brojn is the number of leading customers or suppliers listed one by one. When it is greater
     * than zero, the ranked reports add a LIMIT and a UNION part that sums everyone past that
     * count. At 0 neither is added, and every row is listed.
     */
    private JTextField txtBrojn;
    /**
     * iznosOd is the minimum for DOSPELO1 in the two due-date reports. A non-zero value adds a
     * HAVING clause and one extra placeholder to each half of the query, and 0 leaves both out.
     */
    private JTextField txtIznosOd;
    /**
     * This pair decides opc_datum, the nal date column used in every range filter. The document
     * date N.DATD is used when the first button is selected and the order date N.DATN otherwise.
     * Which one starts selected depends on the ANALITIKA_PO_NALOGU option.
     */
    private JRadioButton radioDatumDok;
    private JRadioButton radioDatumNalog;
    /**
     * This pair decides how nal_ios closures are counted in the work-table reports. With the total
     * choice, every closure pair found is subtracted. With the to-date choice, a pair counts only
     * when its other nal line is dated on or before datumDo, which also adds two leading datumDo
     * placeholders.
     */
    private JRadioButton radioZatvaranjeUkupno;
    private JRadioButton radioZatvaranjeDoDatuma;
    /**
     * This pair picks the source of the salesman in the correction-account report: the nal line
     * (promet) or the customer record (komitent). printPressed forces the komitent choice back on
     * before any other report runs, so only that one report ever sees promet.
     */
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomt;

    /**
     * These initializers run after the base constructor, so any value assigned to them while
     * initComponents runs from super() is reset here.
     */
    private int regija;
    /**
     * The customer code as typed. It is only the key for the komt lookup, and every query filters
     * on the resolved komtid instead.
     */
    private int sifrak = 0;
    /**
     * komtid is the database ID that nal.KOMTID refers to. printPressed sets it from the first
     * komt row matching sifrak, and to 0 when no row matches, which removes the customer filter.
     */
    private int komtid = 0;
    private int grupakomt = 0;
    private int putnik = 0;
    private int putnik_do = 0;
    /**
     * putnik_naziv is the caption text shown next to the lower salesman code. The rebate-group
     * query splices it into its SQL between single quotes as the PUTNIK_NAZ of the remainder row.
     */
    private String putnik_naziv = "";
    /**
     * konto starts as the raw account text and is overwritten in printPressed with its quoted list
     * form. Every query built later in that call therefore sees text like '2040','2041'. The next
     * saEkrana call restores the raw text.
     */
    private String konto = "";
    /**
     * kontoIspravke keeps the raw text for the report header. The quoted copy used in SQL is held
     * in a local variable of printPressed, so this field never changes form.
     */
    private String kontoIspravke = "";
    private int brojn = 0;
    /**
     * The amount comes from a decimal field parsed with strToDoubleDef, and a blank field gives
     * 0.0. The due-date branches test it with != 0d to decide whether the HAVING is added.
     */
    private double iznosOd = 0;
    private java.util.Date datumOd = null;
    private java.util.Date datumDo = null;
    private java.util.Date valutaOd = null;
    private java.util.Date valutaDo = null;

    /**
     * opc_datum holds the nal date column with a space on each side. saEkrana sets it, and
     * printPressed splices it into every BETWEEN filter and passes it as a report parameter.
     */
    private String opc_datum = "";

    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;
    private JRadioButton radioDomacaValuta;
    private JRadioButton radioInoValuta;

    private DBTableModel mdlSpisak;

    /**
     * Builds the window and fills the defaults. Every text field used below is created in
     * initComponents, so it is non-null here only because the base constructor has already run
     * that method.
     */
    public IzvKupacaDobavljaca(Application aApp) {
        super(aApp);
        setTitle("Pregled kupaca i dobavljača");
        mdlSpisak = new DBTableModel();
        // The report list starts with an empty model of its own.
        getTable().setModel(mdlSpisak);
        // The table cannot take keyboard focus, so focus moves only between the input fields.
        getTable().setFocusable(false);

        // The period starts on the first of January of the company year; for year Y the text is
        // "01.01.Y". The date fields already carry their DateDocument, which setDocument would
        // have discarded if the text had been set first.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        // The end of the document-date range defaults to the current date, formatted through
        // Util.formatDate, the same helper printPressed uses for the header dates.
        txtDatumDo.setText(Util.formatDate(new java.util.Date()));
        txtValutaOd.setText("01.01." + Procedure.godina_preduzeca);
        // The due-date range gets the same defaults as the document-date range.
        txtValutaDo.setText(Util.formatDate(new java.util.Date()));

        // pack sizes the window after the layout hooks have added their rows and the default texts
        // are set.
        pack();

        // Users with authorisation level 7 get read-only putnik fields from initComponents. The
        // range is filled here, so they cannot widen it.
        if (Procedure.kor_ovl_apl == 7) {
            // With the piramida add-on the user has a From and a To salesman code of their own.
            // Without it one value fills both ends, as the else branch shows.
            if (Dodatak.piramida()) {
                // The member is set together with the text, but saEkrana rereads both bounds from
                // the text fields before any check or query. The text is what counts in the end.
                putnik = Procedure.kor_putnikOd;
                txtPutnik.setText(putnik + "");
                // setText does not fire a focus event, so the name lookup is started directly to
                // fill the caption next to the code.
                NazivPoKljucuListener.odreagujZa(txtPutnik);
                // The upper bound comes from a separate setting, so a level-7 piramida user can
                // cover several salesmen while still being unable to edit the range.
                putnik_do = Procedure.kor_putnikDo;
                txtPutnikDo.setText(putnik_do + "");
                NazivPoKljucuListener.odreagujZa(txtPutnikDo);
            } else {
                // Without piramida both bounds come from the same value, so the range holds a
                // single putnik.
                putnik = Procedure.kor_javna;
                txtPutnik.setText(putnik + "");
                NazivPoKljucuListener.odreagujZa(txtPutnik);
                putnik_do = Procedure.kor_javna;
                txtPutnikDo.setText(putnik_do + "");
                NazivPoKljucuListener.odreagujZa(txtPutnikDo);
            }
        }
    }

    /**
     * Creates every input control. Fields used by the constructor must be created here, because
     * the constructor never creates them.
     */
    @Override
    protected void initComponents() {
        // Each input field gets the same wiring: a select-all text field and a
        // ProveraUnosaListener bound to this frame. A code field also gets a NazivPoKljucuListener
        // that fills its caption and a browse key listener. Keeping this pattern matters, because
        // unosIspravanDo reads the captions this wiring fills.
        txtRegija = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtRegija.setDocument(new NumberDocument(6));
        txtRegija.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(260);
        // The caption is looked up by code on focus change: table REGIJA, key SIFRA, shown column
        // NAZIV.
        txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

        // The customer code uses table KOMT, key SIFRA and name NAZIV for its caption.
        // unosIspravanDo rejects a non-zero code whose caption stays empty.
        txtSifrak = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(260);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // The same level-7 test as in the constructor. The two must agree, or a restricted user
        // gets an editable field holding a forced value.
        if (Procedure.kor_ovl_apl == 7) {
            // A level-7 user gets a read-only field that still has the same document, listeners
            // and caption lookup as the editable one. Only the editability differs, and the
            // constructor fills it in place of the user.
            txtPutnik = SwingUtil.createReadOnlyTextField(65, SwingConstants.RIGHT);
        } else {
            txtPutnik = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        }
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(260);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        // The upper salesman bound follows the same rule with the same level-7 test, so both ends
        // of the range are locked or editable together.
        if (Procedure.kor_ovl_apl == 7) {
            txtPutnikDo = SwingUtil.createReadOnlyTextField(65, SwingConstants.RIGHT);
        } else {
            txtPutnikDo = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        }
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtPutnikDoNatpis = SwingUtil.createReadOnlyTextField(260);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikDoNatpis, "PUTNIK", "SIFRA",
                "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

        // Accounts are text, not numbers, so a StringDocument is used. The field must hold a whole
        // comma-separated list as well as a single account.
        txtKonto = SwingUtil.createSelectAllTextField(160, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(30));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(165);
        // The account lookup uses table KONT with key KONTO and name column NAZ, not the
        // SIFRA/NAZIV pair used by the code fields.
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));

        // The correction account is wired exactly like txtKonto, with the same KONT/KONTO/NAZ
        // lookup. Its caption is checked only inside the three correction reports in printPressed,
        // not in unosIspravanDo.
        txtKontoIspravke = SwingUtil.createSelectAllTextField(160, true);
        txtKontoIspravke.addFocusListener(new ProveraUnosaListener(this));
        txtKontoIspravke.setDocument(new StringDocument(30));
        txtKontoNatpisIspravke = SwingUtil.createReadOnlyTextField(165);
        txtKontoIspravke.addFocusListener(new NazivPoKljucuListener(txtKontoIspravke, txtKontoNatpisIspravke, "KONT",
                "KONTO", "NAZ"));
        txtKontoIspravke.addKeyListener(KeyListeners.browseKont(txtKontoIspravke, application, true));

        // The four date fields share DateDocument. The constructor writes its default texts into
        // the fields only after these documents are set, so the defaults are not discarded.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtValutaOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtValutaOd.addFocusListener(new ProveraUnosaListener(this));
        txtValutaOd.setDocument(new DateDocument());

        txtValutaDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtValutaDo.addFocusListener(new ProveraUnosaListener(this));
        txtValutaDo.setDocument(new DateDocument());

        // The amount field is the only one saEkrana parses as a double. Its value becomes iznosOd,
        // which only the due-date reports read.
        txtIznosOd = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
        txtIznosOd.setDocument(new NumberDocument(12, 2));

        // The rebate-group field is always created, even though layoutComponentsWest shows it only
        // with the piramida add-on. saEkrana therefore always has a field to read.
        txtGrupaKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtGrupaKomt.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaKomt.setDocument(new NumberDocument(4));

        // The count field becomes brojn, which caps the per-customer rows and switches on the
        // summed remainder row in the ranked reports.
        txtBrojn = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtBrojn.addFocusListener(new ProveraUnosaListener(this));
        txtBrojn.setDocument(new NumberDocument(6));

        // The ANALITIKA_PO_NALOGU option picks which date basis starts selected. Exactly one of
        // the pair starts true.
        if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)) {
            radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
            radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
        } else {
            radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
            radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
        }

        // Closing starts on the total choice, which subtracts every closure found in nal_ios
        // whatever its date and adds no date placeholders.
        radioZatvaranjeUkupno = SwingUtil.createJRadioButton("Zatvoreno ukupno", true);
        radioZatvaranjeDoDatuma = SwingUtil.createJRadioButton("Zatvoreno do datuma", false);

        // The customer-record salesman starts selected. printPressed also forces it back on before
        // every report other than the correction-account one.
        radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent", true);
        radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet", false);

        // The ZABRANJENO_BRISANJE option value decides the posting filter default. At 3, "Sve"
        // starts selected; at any other value, including an unset 0, "Knjiženo" does. Exactly one
        // of the two is always preselected, and "Neknjiženo" never is.
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);

        // Domestic currency starts selected. If the CARINA_DEVIZE group is never shown, it stays
        // selected, so amounts stay DUGUJE/POTRAZ and closures are matched.
        radioDomacaValuta = SwingUtil.createJRadioButton("Domaća valuta", true);
        radioInoValuta = SwingUtil.createJRadioButton("INO valuta", false);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Builds two columns of report buttons inside a border pane, customers on the west and
        // suppliers on the east. The captions are the same strings that printPressed compares
        // aName with, ignoring case. Renaming a button therefore means renaming its test there as
        // well.
        JPanel panelGlavni = createBorderPane();
        JPanel panelIzvjestaj = createGridPane(0, 1);
        JPanel panelIzvjestaj1 = createGridPane(0, 1);

        SwingUtil.addTitledBorder(panelIzvjestaj, " Kupci ");
        // The Hermes add-on swaps in a different report file for the same caption. printPressed
        // builds the same rows for both files, because it branches on the caption only.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca (konto ispravke)",
                Dodatak.hermes() ? "finansije/IzvPotrazDanStarostiIspravkaHermes"
                        : "finansije/IzvPotrazDanStarostiIspravka")));
        // Two more correction-account reports with 365- and 270-day bucket sets. Both need the
        // correction-account field, which their branches check before any work table is built.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca - period 365 d. (ispravka)", "finansije/IzvPotrazDanStarosti365DanaIspravka")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca - period 270 d. (ispravka)", "finansije/IzvPotrazDanStarosti270DanaIspravka")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca po starosti",
                Dodatak.hermes() ? "finansije/IzvPotrazDanStarosti2" : "finansije/IzvPotrazDanStarosti1")));
        // The balance, turnover and turnover-with-balance reports use the top-brojn list with a
        // summed 'O' row and a PROCENAT share of a total computed in a separate query.
        panelIzvjestaj.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled kupaca po saldu", "finansije/IzvPotrazKupacaSaldo2")));
        panelIzvjestaj.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled kupaca po prometu", "finansije/IzvPotrazKupacaPrometu3")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po prometu i saldu",
                "finansije/IzvPotrazKupacaPrometuS4")));
        // The due-date report subtracts nal_ios closures in the work tables and ranks customers by
        // overdue amount. It also requires both due dates, which its branch checks itself.
        panelIzvjestaj.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled potraž.koja dosp.", "finansije/IzvKupacaSaldo5")));
        // The same report path as the next button, with a different caption. The date names come
        // from Nazivi, so captions follow its wording.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca dat.dok " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false),
                "finansije/IzvPotrazKupacaDospjeloNedospjelo")));
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this,
                "Potraž. kupaca " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false),
                "finansije/IzvPotrazKupacaDospjeloNedospjelo")));
        // The only path without the "finansije/" prefix.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Potraž. kupaca - excel", "kupciexcel")));
        // The rebate-group report is the only one that reads txtGrupaKomt, and it has its own pair
        // of work tables.
        panelIzvjestaj.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kupaca po rabatnim grupama",
                "finansije/IzvKupciPoRabatnimGrupama")));

        // The customer column sits on the west side of panelGlavni and the supplier column on the
        // east.
        panelGlavni.add(panelIzvjestaj, BorderLayout.WEST);

        // The supplier reports negate balances or sum credits (POTRAZ), so that obligations come
        // out as positive numbers and rank first.
        SwingUtil.addTitledBorder(panelIzvjestaj1, " Dobavljači ");
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Obav.prema dobav. po starosti", "finansije/IzvPotrazDanStarosti6")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Obav.prema dobav. period 270 d.", "finansije/IzvPotrazDanStarosti270")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled dobav. po saldu", "finansije/IzvDobSaldo7")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled dobav. po prometu", "finansije/IzvDobPromet8")));
        panelIzvjestaj1.add(
                createButton(new IzvStampaPodatakaAction(this, "Pregled dobav. po prometu i saldu", "finansije/IzvPotrazDobavPrometuS9")));
        panelIzvjestaj1.add(createButton(
                new IzvStampaPodatakaAction(this, "Pregled obaveza koje dosp.", "finansije/IzvDobavSaldo10")));
        
        // Blank labels take entries in the supplier column: six buttons plus five blanks make
        // eleven, against twelve buttons for customers.
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelIzvjestaj1.add(SwingUtil.createJLabel(" "));
        panelGlavni.add(panelIzvjestaj1, BorderLayout.EAST);

        aContainer.add(panelGlavni);
    }

    /**
     * Lays out the option groups in one row. The date-basis and closing groups are always shown.
     * The currency group needs CARINA_DEVIZE, and the salesman-source group needs PUTNIK set to 1
     * or TRIGEMA on, the same test printPressed uses for putnikPoNalogu.
     */
    protected void layoutComponentsNorth(Container aContainer)
    {
        // Padding after the radio groups shrinks by the width of each optional group so the row
        // keeps its total width. With both optional groups shown: 570 - 120 - 110 = 340.
        int label_iza_sirina=570;
        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        boolean opcija_putnik_iznos= Opcija.ukljuceno(Opcija.PUTNIK)&& Opcija.vrednostInt(Opcija.PUTNIK)==1;
        ArrayList<JRadioButton>rBtns=new ArrayList();
        JPanel row;
        row=createFlowPane();

        rBtns.add(radioDatumDok); rBtns.add(radioDatumNalog);
        // The leading blank label is 80 wide, the same width as the field labels of the west
        // panel, so the groups start at the field column.
        row.add(SwingUtil.createJLabel(" ",80));
        row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));

        // Each group needs a fresh list because every list passed to createRadioGroupPane becomes
        // its own group.
        rBtns=new ArrayList(); rBtns.add(radioZatvaranjeUkupno); rBtns.add(radioZatvaranjeDoDatuma);
        row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
        // A group that is not shown keeps its default selection, so domestic currency and the
        // customer-record salesman stay in force without CARINA_DEVIZE or the salesman options.
        if(opcija_carina_devize) {
            rBtns=new ArrayList();rBtns.add(radioDomacaValuta); rBtns.add(radioInoValuta);
            row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
            label_iza_sirina-=120;
        }
        
        if(opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA))
        {
           rBtns=new ArrayList();rBtns.add(radioPutnikPromet); rBtns.add(radioPutnikKomt);
            row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
            label_iza_sirina-=110;
        }

        row.add(SwingUtil.createJLabel(" ",label_iza_sirina));
        aContainer.add(row);
    }


    protected void layoutComponentsSouth(Container aContainer) {
    }

    /**
     * Builds the filter form: an optional posting-status row at the top of a border pane, with a
     * one-column grid of labelled field rows below it. The rows run top to bottom in nearly the
     * order unosIspravanDo walks the fields.
     */
    protected void layoutComponentsWest(Container aContainer)
    {
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        JPanel glavniPanel=createBorderPane();
        JPanel content;
        JPanel row;
        content=createGridPane(0,1);
        row=createFlowPane();



        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        
        // Without this option the posted/unposted/all choice is not shown, and "all" is forced on
        // so a hidden selection cannot narrow the report.
        if(opcijaBezBrisanja){
            row.add(SwingUtil.createJLabel(" ",80));
            row.add(SwingUtil.createRadioGroupPane(rBtns,1,0));
            glavniPanel.add(row,BorderLayout.NORTH);
        }else{
            radioKnjizeno.setSelected(false);
            radioSve.setSelected(true);
        }


        // Each row is a fresh flow pane starting with an 80-wide label, so the input fields of all
        // rows line up in one column.
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:",80));
        row.add(txtRegija);row.add(txtRegijaNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:",80));
        row.add(txtSifrak);row.add(txtSifrakNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Trg.Putnik:",80));
        row.add(txtPutnik);row.add(txtPutnikNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Trg.Putnik do:",80));
        row.add(txtPutnikDo);row.add(txtPutnikDoNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:",80));
        row.add(txtKonto);row.add(txtKontoNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Konto isprav.:",80));
        row.add(txtKontoIspravke);row.add(txtKontoNatpisIspravke);
        content.add(row);
        // The start and end dates share a row, as do the two due dates below. Their Do labels take
        // 86 units of width between the two fields.
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",80));
        row.add(txtDatumOd); row.add(SwingUtil.createJLabel("Do:",86));row.add(txtDatumDo);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta od:",80));
        row.add(txtValutaOd); row.add(SwingUtil.createJLabel("Do:",86));row.add(txtValutaDo);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos od:",80));
        row.add(txtIznosOd);
        content.add(row);
        // The rebate-group row exists only with this add-on. saEkrana still reads txtGrupaKomt,
        // which gives 0 when it is empty.
        if(Dodatak.piramida()) {
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Rabatna grupa:",130));
        row.add(txtGrupaKomt);
        content.add(row);
        }
        // The count row is always shown, and its 130-wide label matches the rebate-group row above
        // it.
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Prvih N kupaca:",130));
        row.add(txtBrojn);
        content.add(row);
        glavniPanel.add(content,BorderLayout.CENTER);
        aContainer.add(glavniPanel);
    }


    /**
     * Copies every field into the matching member. unosIspravanDo calls it first and printPressed
     * calls it before that, so the members always reflect the screen at the moment of a check or
     * print. Fields that the layout never shows, like txtGrupaKomt without piramida, still give a
     * value.
     */
    public void saEkrana()
    {
        // A blank or unparsable number becomes 0, which the checks and filters treat as "not set".
        regija=NumberUtil.strToIntDef(txtRegija.getText().trim(),0);
        // Code fields are trimmed before parsing. A code such as " 12 " reads as 12, while text
        // that will not parse reads as 0 and counts as not set.
        sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        grupakomt=NumberUtil.strToIntDef(txtGrupaKomt.getText().trim(),0);
        // For level-7 users these two reads return the range that the constructor wrote into the
        // read-only fields.
        putnik=NumberUtil.strToIntDef(txtPutnik.getText().trim(),0);
        putnik_do=NumberUtil.strToIntDef(txtPutnikDo.getText().trim(),0);
        // This is the caption text, not a lookup, so it holds whatever NazivPoKljucuListener last
        // wrote there, including an empty string for an unknown code.
        putnik_naziv=txtPutnikNatpis.getText();
        // Neither account text is trimmed here. The comma test in unosIspravanDo and
        // listaKontaZaUpit both see the text exactly as typed.
        konto=txtKonto.getText();
        kontoIspravke=txtKontoIspravke.getText();
        // A null date counts as missing; unosIspravanDo rejects a null start or end date.
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
        valutaOd=Util.strToDate(txtValutaOd.getText().trim());
        valutaDo=Util.strToDate(txtValutaDo.getText().trim());
        // brojn 0 means no cap and no 'O' row in every ranked report.
        brojn=NumberUtil.strToIntDef(txtBrojn.getText().trim(),0);
        iznosOd=NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(),0.0);
        // Picks the document-date column N.DATD unless the document-date button is off, then
        // N.DATN. The surrounding spaces let the fragment be joined into other query text.
        opc_datum=radioDatumDok.isSelected()?" N.DATD ":" N.DATN ";
    }


    /**
     * Checks fields in screen order and returns true as soon as aControl is reached, so fields
     * after the one being left are not checked yet. The full chain runs only for a control not
     * listed here.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // Re-reads the screen first so every check below sees the current text.
        saEkrana();
        if (aControl==txtRegija) return true;
        // A nonzero code with an empty caption field means the code did not resolve to a known
        // region; zero means no region filter.
        if (regija!=0  &&  txtRegijaNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu regiju !");
            SwingUtil.setFocusTo(txtRegija,true);
            return false;
        }
        // Each early return marks where checking stops for the field being left. A check written
        // below it runs only when a later field is left or when a report is printed.
        if (aControl==txtSifrak) return true;
        if (sifrak!=0  &&  txtSifrakNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak,true);
            return false;
        }
        if (aControl==txtPutnik) return true;
        if (putnik!=0  &&  txtPutnikNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru putnika.");
            SwingUtil.setFocusTo(txtPutnik,true);
            return false;
        }
        if (aControl==txtPutnikDo) return true;
        if (putnik_do!=0  &&  txtPutnikDoNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru putnika.");
            SwingUtil.setFocusTo(txtPutnikDo,true);
            return false;
        }
        // This check runs for any control past the To field. If a From code is set and To is left
        // blank, To reads as 0, so 5 > 0 fails and the user must fill both ends. Two blank ends
        // give 0 > 0, which passes.
        if (putnik>putnik_do){
            SwingUtil.prikaziNeispravanUnos(this,"PutnikOd nemože biti veći od putnikDo !");
            SwingUtil.setFocusTo(txtPutnikDo,true);
            return false;
        }
        if (aControl==txtKonto) if (aControl==txtKonto) return true;
        // A value containing a comma passes without a caption, so a list of accounts is accepted
        // even though it cannot resolve to one name.
        if (konto!=null  &&  (txtKontoNatpis.getText().length()==0 && !txtKonto.getText().contains(",") )){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru konta.");
            SwingUtil.setFocusTo(txtKonto,true);
            return false;
        }
        // With the KRUSIK_KASA option on and authorization level 3, the account must start with
        // "201". This runs only after focus has passed the account field.
        if(Opcija.ukljuceno(Opcija.KRUSIK_KASA)&& ( konto==null || !konto.startsWith("201")) && Procedure.ovlascenje==3){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru konta.");
            SwingUtil.setFocusTo(txtKonto,true);
            return false;
        }
        // The correction account has no check here. The three reports that use it check its
        // caption themselves in printPressed.
        if (aControl==txtKontoIspravke) return true;
        if (aControl==txtDatumOd) return true;
        if (datumOd==null){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum od!");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }
        if (aControl==txtDatumDo) return true;
        if (datumDo==null){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum do!");
            SwingUtil.setFocusTo(txtDatumDo,true);
            return false;
        }
        // Equal dates pass; only a start date after the end date is rejected.
        if (datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }
        // Due dates, amount and count are never rejected here. The two due-date reports check
        // valutaOd and valutaDo themselves before building any table.
        if (aControl==txtValutaDo) return true;
        if (aControl==txtValutaOd) return true;
        if (aControl==txtIznosOd) return true;
        if (aControl==txtBrojn) return true;
        return true; 
    }


    /**
     * Runs the report named aName. Each branch builds its SQL, fills params in exactly the order
     * its "?" appear in the SQL text, runs the query and hands the rows to the print dialog or to
     * an xlsx file. Branches are separate ifs, but the names are distinct, so at most one runs and
     * params is still empty when it starts.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        // Returns before any SQL runs or any work table is touched. saEkrana() is called before
        // the check and before any field below is read.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Amount column expressions, spliced into the SQL as text and always through the nal alias
        // N. The correction-account reports rely on that alias when they rewrite N. to NI.
        String nalduguje = "N.DUGUJE";
        String nalpotraz = "N.POTRAZ";
        String nalsaldo = "N.DUGUJE-N.POTRAZ";
        // Foreign currency switches every amount to the DUGUJEV/POTRAZV columns. The aging
        // branches also switch off closure matching for it (see the "and false" joins).
        if (radioInoValuta.isSelected()) {
            // With foreign currency, all three expressions switch to the V columns. Example:
            // nalsaldo becomes N.DUGUJEV-N.POTRAZV, and the correction subqueries rewrite it
            // further to NI.DUGUJEV-NI.POTRAZV.
            nalduguje = "N.DUGUJEV";
            nalpotraz = "N.POTRAZV";
            nalsaldo = "N.DUGUJEV-N.POTRAZV";
        }
        // True only when the PUTNIK option is on and its value is exactly 1.
        boolean opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;
        // Starts false, so every report except the correction-account one takes the salesman from
        // the customer record.
        boolean putnikPoNalogu = false;
        // Only the correction-account report honours the salesman radio, and every other report
        // forces the customer-record choice. putnikPoNalogu is set only when that report runs with
        // the promet radio selected and either PUTNIK set to 1 or TRIGEMA on.
        if (!aName.equalsIgnoreCase("Potraž. kupaca (konto ispravke)")) {
            // This changes the on-screen selection too, so after any other report the radio group
            // shows the customer-record choice.
            radioPutnikKomt.setSelected(true);
        } else if ((opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA)) && radioPutnikPromet.isSelected()) {
            putnikPoNalogu = true;
        }
        // These conditions select the komt row for the lookup below: the company code first, only
        // when Opcije.komtpred is on, then the customer code sifrak.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        // komtid is the ID of the first row found, or 0 when none is found. 0 drops the customer
        // filter from every query below.
        CursorTableModel rs = findCol("komt", "ID");
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // konto is replaced by its quoted list form. It is never null after this line, so every
        // "konto != null" test below is true and the KO.KONTO IN clause is always added.
        konto = listaKontaZaUpit(konto);
        // Stays null when there is no correction account. Only the three correction-account
        // reports splice it into SQL.
        String kontoIspravkeUpit = (kontoIspravke != null) ? listaKontaZaUpit(kontoIspravke) : null;
        // Suffix for the account header, empty when neither posting radio is selected.
        String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
        // Parameters handed to every report: company details from Procedure, the date ranges both
        // as formatted text and as Date values, the brojn cap, the date column, and the filter
        // captions built below.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("datumOd", Util.formatDate(datumOd));
        paramsMap.put("datumDo", Util.formatDate(datumDo));
        paramsMap.put("datumOd1", Util.formatDate(valutaOd));
        paramsMap.put("datumDo1", Util.formatDate(valutaDo));
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
        paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
        paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
        paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
        paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
        // rpt_brojn and opc_datum let a report template see the cap and the date column that the
        // query used.
        paramsMap.put("rpt_brojn", brojn);
        paramsMap.put("opc_datum", opc_datum);
        paramsMap.put("DATUMOD", datumOd);
        paramsMap.put("DATUMDO", datumDo);
        paramsMap.put("DATUMOD1", valutaOd);
        paramsMap.put("DATUMDO1", valutaDo);
        // The closing-mode suffix is added only for the listed aging and due-date reports, the
        // ones whose SQL changes with radioZatvaranjeDoDatuma.
        paramsMap.put("konto",
                "KONTO: " + konto
                + (aName.equalsIgnoreCase("Pregled potraž.koja dosp.") || aName.equalsIgnoreCase("Pregled obaveza koje dosp.")
                        || aName.equalsIgnoreCase("Potraž. kupaca (konto ispravke)") || aName.equalsIgnoreCase("Potraž. kupaca - period 365 d. (ispravka)")
                        || aName.equalsIgnoreCase("Potraž. kupaca - period 270 d. (ispravka)")
                        || aName.equalsIgnoreCase("Potraž. kupaca po starosti")
                        || aName.equalsIgnoreCase("Obav.prema dobav. po starosti")
                        || aName.equalsIgnoreCase("Obav.prema dobav. period 270 d.") ? ((radioZatvaranjeDoDatuma.isSelected() ? " - ZATVORENO DO DATUMA"
                                : " - ZATVORENO UKUPNO") + "   " + chek) : ""));
        paramsMap.put("kontoIspravke", "KONTO ISP.: " + kontoIspravke);
        // Blank when no region is chosen.
        paramsMap.put("regija", (regija != 0 ? ("REGIJA: " + regija + " - " + txtRegijaNatpis.getText().trim()) : ""));
        // Spliced right after "N.SIFRA = ?". With neither radio selected no posting-status filter
        // applies.
        String dodatniUslovi = "";
        if (radioKnjizeno.isSelected()) {
            dodatniUslovi += " and N.KNJIZENO = 'D'";
        }
        if (radioNeknjizeno.isSelected()) {
            dodatniUslovi += " and N.KNJIZENO = 'N'";
        }
        // Filter placeholders always follow this order: company, komtid if non-zero, regija if
        // non-zero, putnik and putnik_do if putnik is non-zero, then the opc_datum range. The
        // params.add calls in every branch mirror it.
        String sql = "";
        ArrayList<Object> params = new ArrayList<Object>();
        // Customer balance ranking. One query computes the grand total over all matching rows, and
        // a second computes per-customer balances with a percentage of that total and an optional
        // remainder row.
        if (aName.equalsIgnoreCase("Pregled kupaca po saldu")) {
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            // The two range dates come last, because the BETWEEN on opc_datum ends every WHERE
            // clause built in this method.
            params.add(this.datumOd);
            params.add(this.datumDo);
            // The grand total uses the same joins and filters as the per-customer query below, so
            // each PROCENAT is a share of exactly the rows listed plus the 'O' row.
            sql = "SELECT SUM(" + nalsaldo + ")SALDO"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? "
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )";
            CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
            // The total falls back to 0 when the cursor is empty. A zero divisor in the percentage
            // expression below gives NULL in MySQL instead of an error, so PROCENAT then comes out
            // NULL.
            double saldow = (!saldow_c.isEmpty()) ? saldow_c.getDoubleAtCol("SALDO") : 0;
            DataCollector.vratiKursorZa(sql, params);
            // The list is rebuilt for the main query. When brojn > 0 the same filter values are
            // added a second time, because the 'O' part of the UNION repeats the whole inner query
            // with its own placeholders. The first set fills the 'A' part and the second the 'O'
            // part.
            params = new ArrayList<Object>();
            // The filter values for the 'A' part, in the same order as in the total query.
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            // The second copy serves the 'O' part of the UNION, whose inner query repeats every
            // filter placeholder.
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
            }
            // Column 3 of the inner select is SALDO, so the 'A' rows are customers by descending
            // balance, capped at brojn when brojn > 0. PROCENAT divides by the grand total
            // computed above, which is spliced in as literal text. Example: total 2000 and a
            // customer SALDO of 500 gives ROUND(500*100/2000, 2) = 25.00.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
                    + "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT "
                    + "FROM"
                    + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalsaldo + ")SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? "
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )"
                    + "GROUP BY K.SIFRA ORDER BY 3 DESC "
                    + ((brojn > 0) ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                // The 'O' row sums every customer past the first brojn. "LIMIT brojn,9999999"
                // skips the first brojn rows of the same ordering and takes the rest, because
                // MySQL's offset form needs a row count. Example: with brojn 10, customers 1 to 10
                // are listed one by one and 11 onward become one OSTALI KUPCI row. With brojn 0
                // there is no LIMIT and no 'O' row.
                sql += " UNION  "
                        + "(SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,"
                        + "ROUND(SUM(T.SALDO)*100/" + saldow + ",2) AS PROCENAT "
                        + "FROM  "
                        + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalsaldo + ")SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ? "
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )"
                        + " GROUP BY K.SIFRA ORDER BY 3 DESC"
                        + " LIMIT " + brojn + ",9999999"
                        + ")T )";
            }
            // The main query's placeholders are the filter set once, or twice when brojn > 0.
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            // The dialog receives the rows, report path, caption and sifrak. Its title and printer
            // choice then feed paramsMap and PokreniReport below.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            // Cancelling the dialog ends the method without running the report.
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // izv_naslov is set right before PokreniReport, which receives paramsMap when it is
            // constructed.
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Customer turnover ranking. It follows the balance branch, but sums debits through
        // nalduguje and leaves VRSTA 1 rows out of both the total and the per-customer sums.
        if (aName.equalsIgnoreCase("Pregled kupaca po prometu")) {
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            // Rows with VRSTA 1 are left out of both the total and the per-customer sums, so the
            // percentages below share the same base.
            sql = "SELECT SUM(" + nalduguje + ")SALDO"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? AND N.VRSTA<>1 "
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )";
            CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
            // The total is 0 when no row comes back, and it is spliced into the PROCENAT division
            // as literal text.
            double saldow = (!saldow_c.isEmpty()) ? saldow_c.getDoubleAtCol("SALDO") : 0;
            DataCollector.vratiKursorZa(sql, params);
            // A new list for the main query: the filter set once for the 'A' part, and again for
            // the 'O' part when brojn > 0.
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
            }
            // Column 3 is SALDO, which here holds the debit turnover, so the first brojn rows are
            // the customers with the largest turnover.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
                    + "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT "
                    + "FROM"
                    + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalduguje + ")SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ?  AND N.VRSTA<>1 "
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )"
                    + "GROUP BY K.SIFRA ORDER BY 3 DESC "
                    + ((brojn > 0) ? "LIMIT  " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                // T.PUTNIK-T.PUTNIK yields 0 in the numeric type of PUTNIK (NULL when it is NULL),
                // because the summed 'O' row belongs to no single salesman.
                sql += " UNION  "
                        + "(SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,"
                        + "ROUND(SUM(T.SALDO)*100/" + saldow + ",2) AS PROCENAT "
                        + "FROM  "
                        + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalduguje + ")SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ?  AND N.VRSTA<>1 "
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )"
                        + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999"
                        + ")T )";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // naziv carries the remainder label with its trailing comma for the two
        // turnover-and-balance reports. Each side of the branch sets its own label.
        String naziv = "";
        // Handles the customer and supplier turnover-with-balance reports in one block. Each side
        // builds its own total query and main query, and the shared tail after the if/else runs
        // the main query and prints.
        if (aName.equalsIgnoreCase("Pregled kupaca po prometu i saldu") || aName.equalsIgnoreCase("Pregled dobav. po prometu i saldu")) {
            if (aName.equalsIgnoreCase("Pregled kupaca po prometu i saldu")) {
                // naziv holds the 'O' row label with its trailing comma, because it is spliced
                // straight into the select list of the UNION part.
                naziv = "'OSTALI KUPCI' NAZIV,";
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
                // Turnover counts only rows with VRSTA other than 1. N.DUGUJE-N.DUGUJE is the zero
                // of the column's own type for the other rows, and it is NULL when DUGUJE is NULL,
                // which SUM skips.
                sql = "SELECT SUM(IF(N.VRSTA<>1," + nalduguje + "," + "N.DUGUJE-N.DUGUJE))PROMET"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ? "
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )";
                // The total here is turnover, read from the PROMET column, and it becomes the base
                // of every PROCENAT.
                CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
                double saldow = (!saldow_c.isEmpty()) ? saldow_c.getDoubleAtCol("PROMET") : 0;
                DataCollector.vratiKursorZa(sql, params);
                params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
                if (brojn > 0) {
                    params.add(Procedure.sifra_preduzeca);
                    if (this.komtid != 0) {
                        params.add(this.komtid);
                    }
                    if (this.regija != 0) {
                        params.add(this.regija);
                    }
                    if (this.putnik != 0) {
                        params.add(this.putnik);
                        params.add(this.putnik_do);
                    }
                    params.add(this.datumOd);
                    params.add(this.datumDo);
                }
                // In this report PROCENAT is SALDO as a share of the total turnover computed
                // above, not of total balance. Example: total PROMET 10000 and a customer SALDO
                // 1500 gives 15.00.
                sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.PROMET,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
                        + "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT "
                        + "FROM"
                        + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalsaldo + ")SALDO,sum(IF(N.VRSTA<>1," + nalduguje + "," + "N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ? "
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )"
                        + "GROUP BY K.SIFRA ORDER BY 3 DESC "
                        + ((brojn > 0) ? "LIMIT " + brojn : "")
                        + ")T ";
                if (brojn > 0) {
                    // The 'O' row sums both SALDO and PROMET of the customers past the first
                    // brojn, and its NAZIV comes from naziv.
                    sql += " UNION  "
                            + "(SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.PROMET)PROMET," + naziv + "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,"
                            + "ROUND(SUM(T.SALDO)*100/" + saldow + ",2) AS PROCENAT "
                            + "FROM  "
                            + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalsaldo + ")SALDO,SUM(IF(N.VRSTA<>1," + nalduguje + "," + "N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                            + " FROM nal as N"
                            + " left outer join komt as K on N.KOMTID=K.ID "
                            + " left outer join kont as KO on N.KONTID=KO.ID "
                            + " left outer join mesto as M on K.MESTO=M.SIFRA "
                            + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                            + " where N.SIFRA = ?"
                            + dodatniUslovi
                            + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                            + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                            + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                            + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                            + " AND( " + opc_datum + " between ? and ? )"
                            + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999"
                            + ")T )";
                }
            } else {
                // Supplier side: turnover is credits through nalpotraz, with VRSTA 1 rows counted
                // as zero.
                naziv = "'OSTALI DOBAVLJAČI' NAZIV,";
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
                // Example: a supplier line with POTRAZ 400 and VRSTA 2 adds 400 to PROMET. The
                // same line with VRSTA 1 adds N.DUGUJE-N.DUGUJE, which is 0.
                sql = "SELECT SUM(IF(N.VRSTA<>1," + nalpotraz + "," + "N.DUGUJE-N.DUGUJE))PROMET"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ? "
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )";
                CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
                double saldow = (!saldow_c.isEmpty()) ? saldow_c.getDoubleAtCol("PROMET") : 0;
                DataCollector.vratiKursorZa(sql, params);
                params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
                if (brojn > 0) {
                    params.add(Procedure.sifra_preduzeca);
                    if (this.komtid != 0) {
                        params.add(this.komtid);
                    }
                    if (this.regija != 0) {
                        params.add(this.regija);
                    }
                    if (this.putnik != 0) {
                        params.add(this.putnik);
                        params.add(this.putnik_do);
                    }
                    params.add(this.datumOd);
                    params.add(this.datumDo);
                }
                // Supplier balance is negated ((DUGUJE-POTRAZ)*-1), so a 100 debit and 400 credit
                // give 300 and the descending sort on column 3 puts the largest obligations first.
                // Turnover here is POTRAZ, not DUGUJE.
                sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.PROMET,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
                        + "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT "
                        + "FROM"
                        + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM((" + nalsaldo + ")*-1)SALDO,sum(IF(N.VRSTA<>1," + nalpotraz + "," + "N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ? "
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )"
                        + "GROUP BY K.SIFRA ORDER BY 3 DESC "
                        + ((brojn > 0) ? "LIMIT " + brojn : "")
                        + ")T ";
                if (brojn > 0) {
                    sql += " UNION  "
                            + "(SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.PROMET)PROMET," + naziv + "' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,"
                            + "ROUND(SUM(T.SALDO)*100/" + saldow + ",2) AS PROCENAT "
                            + "FROM  "
                            + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM((" + nalsaldo + ")*-1)SALDO,SUM(IF(N.VRSTA<>1," + nalpotraz + "," + "N.DUGUJE-N.DUGUJE))PROMET,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                            + " FROM nal as N"
                            + " left outer join komt as K on N.KOMTID=K.ID "
                            + " left outer join kont as KO on N.KONTID=KO.ID "
                            + " left outer join mesto as M on K.MESTO=M.SIFRA "
                            + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                            + " where N.SIFRA = ?"
                            + dodatniUslovi
                            + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                            + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                            + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                            + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                            + " AND( " + opc_datum + " between ? and ? )"
                            + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999"
                            + ")T )";
                }
            }
            // Runs after either side of the branch, with the sql and params that side left behind.
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Supplier balance ranking. Balances are negated, so suppliers with the largest credit
        // balance rank first and their PROCENAT is positive.
        if (aName.equalsIgnoreCase("Pregled dobav. po saldu")) {
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            // Negated like the per-supplier query below, so the total and each supplier's SALDO
            // have the same sign and PROCENAT stays positive for credit balances.
            sql = "SELECT SUM((" + nalsaldo + ")*-1)SALDO"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? "
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )";
            CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
            double saldow = (!saldow_c.isEmpty()) ? saldow_c.getDoubleAtCol("SALDO") : 0;
            DataCollector.vratiKursorZa(sql, params);
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
            }
            // Example: a supplier with DUGUJE 100 and POTRAZ 400 gets SALDO (100-400)*-1 = 300.
            // With a total of 1200, its PROCENAT is ROUND(300*100/1200, 2) = 25.00.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
                    + "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT "
                    + "FROM"
                    + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM((" + nalsaldo + ")*-1)SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? "
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )"
                    + "GROUP BY K.SIFRA ORDER BY 3 DESC "
                    + ((brojn > 0) ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                sql += " UNION  "
                        + "(SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI DOBAVLJAČI' NAZIV,' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,"
                        + "ROUND(SUM(T.SALDO)*100/" + saldow + ",2) AS PROCENAT "
                        + "FROM  "
                        + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM((" + nalsaldo + ")*-1)SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ?"
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )"
                        + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999"
                        + ")T )";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Supplier turnover ranking by credits, with VRSTA 1 rows left out of both the total and
        // the per-supplier sums.
        if (aName.equalsIgnoreCase("Pregled dobav. po prometu")) {
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            // Supplier turnover is POTRAZ with VRSTA 1 left out, and the per-supplier query below
            // uses the same condition.
            sql = "SELECT SUM(" + nalpotraz + ")SALDO"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? AND N.VRSTA<>1"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )";
            CursorTableModel saldow_c = DataCollector.vratiKursorZa(sql, params);
            double saldow = (!saldow_c.isEmpty()) ? saldow_c.getDoubleAtCol("SALDO") : 0;
            DataCollector.vratiKursorZa(sql, params);
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                if (this.komtid != 0) {
                    params.add(this.komtid);
                }
                if (this.regija != 0) {
                    params.add(this.regija);
                }
                if (this.putnik != 0) {
                    params.add(this.putnik);
                    params.add(this.putnik_do);
                }
                params.add(this.datumOd);
                params.add(this.datumDo);
            }
            // Column 3 is the credit turnover, so the first brojn suppliers are listed with their
            // share of the total credits.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ,"
                    + "ROUND(T.SALDO*100/" + saldow + ",2) AS PROCENAT "
                    + "FROM"
                    + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalpotraz + ")SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                    + " where N.SIFRA = ? AND N.VRSTA<>1"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )"
                    + "GROUP BY K.SIFRA ORDER BY 3 DESC "
                    + ((brojn > 0) ? "LIMIT " + brojn : "")
                    + ")T";
            if (brojn > 0) {
                sql += " UNION  "
                        + "(SELECT 'O' TIP,T.KOMI KOMI,T.KONTO,SUM(T.SALDO)SALDO,'OSTALI DOBAVLJAČI' NAZIV,' ' MJESTO,T.PUTNIK-T.PUTNIK PUTNIK,' ' PUTNIK_NAZ,"
                        + "ROUND(SUM(T.SALDO)*100/" + saldow + ",2) AS PROCENAT "
                        + "FROM  "
                        + "(SELECT K.SIFRA KOMI,KO.KONTO,SUM(" + nalpotraz + ")SALDO,K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,P.NAZIV PUTNIK_NAZ"
                        + " FROM nal as N"
                        + " left outer join komt as K on N.KOMTID=K.ID "
                        + " left outer join kont as KO on N.KONTID=KO.ID "
                        + " left outer join mesto as M on K.MESTO=M.SIFRA "
                        + " left outer join putnik as P on K.PUTNIK=P.SIFRA "
                        + " where N.SIFRA = ? AND N.VRSTA<>1"
                        + dodatniUslovi
                        + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                        + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                        + (this.putnik != 0 ? " AND (P.SIFRA BETWEEN ? AND ?) " : " ")
                        + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                        + " AND( " + opc_datum + " between ? and ? )"
                        + " GROUP BY K.SIFRA ORDER BY 3 DESC LIMIT " + brojn + ",9999999"
                        + ")T )";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Customer due-date report. Both due dates are required, and the checks here run before
        // any work table is dropped or built.
        if (aName.equalsIgnoreCase("Pregled potraž.koja dosp.")) {
            if (valutaOd == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute od!");
                SwingUtil.setFocusTo(txtValutaOd, true);
                return;
            }
            if (valutaDo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute od!");
                SwingUtil.setFocusTo(txtValutaDo, true);
                return;
            }
            // With closing up to the date, the two correlated subqueries inside the D and P join
            // conditions each hold one "?". They come before the WHERE clause in the SQL text, so
            // their two datumDo values must be added before the company code.
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            // After the optional closure dates come the filter values, in the order the WHERE
            // clause names them.
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            // These are ordinary tables, not temporary ones, under the same names in every aging
            // branch below. Each branch drops and rebuilds them, and they stay in the database
            // after the report, including when the print dialog is cancelled.
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            // One row per nal line, joined to nal_ios twice. D matches when this line is the debit
            // side of a closure pair (NALOGD/REDD), P when it is the credit side (NALOGP/REDP).
            // IZNOS takes D.IZNOS when the line's balance is positive and P.IZNOS otherwise. With
            // foreign currency selected, "and false" keeps both joins from ever matching, so IZNOS
            // is NULL and no closures are subtracted later. With closing up to the date selected,
            // a pair counts only when its other line has DATD on or before datumDo.
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA  " + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + " AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            // The CREATE runs with params as built above: closure dates first when closing up to
            // the date is selected, then the filters and the range.
            DataDoCode.izvrsiKod(sql, params);
            // A nal line that matched several nal_ios pairs appears several times in komt1.
            // Grouping by NALOG and RED (and VRSTA when Opcije.fin_vk is on) folds it back to one
            // row, and IZNOS becomes the total closed amount. Example: a 1000 debit closed by 300
            // and 700 gives one row with IZNOS 1000.
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + " NALOG,RED)";
            // The grouping statement has no placeholders, so null is passed for params.
            DataDoCode.izvrsiKod(sql, null);
            // Drops lines closed in full. Rounding the difference to two decimals treats amounts
            // within half a cent as equal, so a balance of 100.004 with IZNOS 100.00 is removed.
            // Rows with NULL IZNOS (no closures) fail IZNOS>0 and stay.
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            // Partly closed lines keep only their open part. A debit line of 1000 closed by 300
            // ends with DUGUJE 700. The next statement does the same on POTRAZ for credit lines.
            // Both run after the delete above, so a fully closed line is removed rather than left
            // behind as a zero row.
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            // Placeholder order for the query below: datumDo for DOSPELO, datumDo for NEDOSPELO,
            // valutaOd and valutaDo for DOSPELO1, then iznosOd only when the HAVING is present.
            // The whole set repeats for the 'O' part when brojn > 0.
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            params.add(this.valutaOd);
            params.add(this.valutaDo);
            // iznosOd is compared with 0d exactly, so any non-zero amount adds the HAVING clause
            // and its placeholder.
            if (iznosOd != 0d) {
                params.add(iznosOd);
            }
            if (brojn > 0) {
                params.add(this.datumDo);
                params.add(this.datumDo);
                params.add(this.valutaOd);
                params.add(this.valutaDo);
                if (iznosOd != 0d) {
                    params.add(iznosOd);
                }
            }
            // Column 4 of the inner select is DOSPELO, so customers are ranked by overdue amount.
            // NEDOSPELO sums lines with VALUTA after datumDo, and the outer DOSPELO is recomputed
            // as SALDO minus NEDOSPELO. HAVING on DOSPELO1 is added only when iznosOd is non-zero
            // and drops customers below that amount.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NEDOSPELO,(T.SALDO-NEDOSPELO)DOSPELO,T.DOSPELO1,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO,"
                    + " SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO,"
                    + " SUM(IF((NAL.VALUTA>=? OR NAL.VALUTA>='0001-01-01') AND NAL.VALUTA<=?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ"
                    + "  FROM nal_anal_kont_komt2 as NAL "
                    + "  group BY NAL.KOMI"
                    + (iznosOd != 0d ? " HAVING DOSPELO1>= ?" : "") + " order by 4 DESC "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            // The 'O' part reads the same work table and skips the first brojn customers of the
            // same DOSPELO ordering.
            if (brojn > 0) {
                sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.NEDOSPELO)NEDOSPELO,SUM(T.SALDO-NEDOSPELO)DOSPELO,SUM(T.DOSPELO1)DOSPELO1,'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM "
                        + " (SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO,"
                        + " SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                        + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO,"
                        + " SUM(IF((NAL.VALUTA>=? OR NAL.VALUTA>='0001-01-01') AND NAL.VALUTA<=?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ"
                        + "  FROM nal_anal_kont_komt2 as NAL "
                        + "  GROUP BY NAL.KOMI"
                        + (iznosOd != 0d ? " HAVING DOSPELO1>= ?" : "") + " ORDER BY 4 DESC LIMIT " + brojn + ",9999999"
                        + ")T ";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Supplier due-date report. It builds and nets the work tables exactly as the customer
        // report does, and only the final query changes, taking amounts as POTRAZ-DUGUJE.
        if (aName.equalsIgnoreCase("Pregled obaveza koje dosp.")) {
            if (valutaOd == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute od!");
                SwingUtil.setFocusTo(txtValutaOd, true);
                return;
            }
            if (valutaDo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum valute od!");
                SwingUtil.setFocusTo(txtValutaDo, true);
                return;
            }
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            // The work tables carry the same names as in the customer branches, so each run
            // replaces whatever an earlier report left there.
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            // Closure netting is the same as in the customer due-date branch: fully closed lines
            // are removed, and partly closed ones are reduced to their open part.
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            // Same placeholder order as the customer report: two datumDo, valutaOd, valutaDo,
            // optional iznosOd, repeated for the 'O' part.
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            params.add(this.valutaOd);
            params.add(this.valutaDo);
            if (iznosOd != 0d) {
                params.add(iznosOd);
            }
            if (brojn > 0) {
                params.add(this.datumDo);
                params.add(this.datumDo);
                params.add(this.valutaOd);
                params.add(this.valutaDo);
                if (iznosOd != 0d) {
                    params.add(iznosOd);
                }
            }
            // Supplier version: every amount is POTRAZ-DUGUJE, so credit balances come out
            // positive and the descending sort on column 4 (DOSPELO) puts the largest overdue
            // obligations first.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.NEDOSPELO,(T.SALDO-NEDOSPELO)DOSPELO,T.DOSPELO1,T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO,"
                    + " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                    + " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO,"
                    + " SUM(IF((NAL.VALUTA>=?) AND NAL.VALUTA<=?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ"
                    + "  FROM nal_anal_kont_komt2 as NAL "
                    + "  group BY NAL.KOMI"
                    + (iznosOd != 0d ? " HAVING DOSPELO1>= ?" : "") + " order by 4 DESC "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.NEDOSPELO)NEDOSPELO,SUM(T.SALDO-NEDOSPELO)DOSPELO,SUM(T.DOSPELO1)DOSPELO1,'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM "
                        + " (SELECT NAL.KOMI,NAL.KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO,"
                        + " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                        + " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO,"
                        + " SUM(IF((NAL.VALUTA>=?) AND NAL.VALUTA<=?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO1,NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ"
                        + "  FROM nal_anal_kont_komt2 as NAL "
                        + "  GROUP BY NAL.KOMI"
                        + (iznosOd != 0d ? " HAVING DOSPELO1>= ?" : "") + " ORDER BY 4 DESC LIMIT " + brojn + ",9999999"
                        + ")T ";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Rebate-group report. The filtered rows go into the work table nal_anal_kont_komt_rabat1,
        // and the final query numbers that table's rows with a session counter.
        if (aName.equalsIgnoreCase("Pregled kupaca po rabatnim grupama")) {
            // No dodatniUslovi is spliced into this branch's SQL, so the posted/unposted choice
            // has no effect here.
            params.add(Procedure.sifra_preduzeca);
            
            if (komtid != 0) {
                params.add(komtid);
            }
            // grupakomt is placed between komtid and regija because its K.KATEGORIJA clause sits
            // between theirs in the SQL.
            if (grupakomt != 0) {
                params.add(grupakomt);
            }
            if (regija != 0) {
                params.add(regija);
            }
            if (putnik != 0) {
                params.add(putnik);
                params.add(putnik_do);
           }
            params.add(datumOd);
            params.add(datumDo);
            // This report drops and rebuilds its own pair of work tables, separate from the aging
            // tables.
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt_rabat1");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt_rabat2");
            // RBR below is the running value of the session variable @a, bumped once per row read.
            // It is reset here so numbering starts at 1 on every run.
            DataDoCode.izvrsiKod("set @a = 0");
            // One row per customer SIFRA with balance and turnover. The PROMET sum skips rows with
            // VRSTA 1. Column 3 is SALDO, so the ordering asked for is category first, then
            // largest balance. Only this report filters on grupakomt (K.KATEGORIJA).
            sql = "CREATE TABLE nal_anal_kont_komt_rabat1 AS (SELECT K.SIFRA AS KOMI, KO.KONTO, SUM(" + nalsaldo + ")SALDO,"
                    + " SUM(IF(N.VRSTA<>1, " + nalduguje + ", " + "N.DUGUJE-N.DUGUJE))PROMET, K.NAZIV, (M.NAZIV)MJESTO, K.PUTNIK, PU.NAZIV PUTNIK_NAZ, K.KATEGORIJA GRUPAKOMT"
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + (komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (grupakomt != 0 ? " AND K.KATEGORIJA = ? " : "")
                    + (regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((konto != null) ? " AND KO.KONTO IN (" + konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? )"
                    + " GROUP BY K.SIFRA ORDER BY K.KATEGORIJA,3 DESC)";
            DataDoCode.izvrsiKod(sql, params);
            
            // Builds a second table from the first. A NULL category is replaced by the literal
            // '99999-9999', so those customers group together, and the rows are ordered by
            // category and turnover.
            sql = "CREATE TABLE nal_anal_kont_komt_rabat2 AS (SELECT KOMI, KONTO, SALDO, PROMET, NAZIV, MJESTO, PUTNIK, "
                    + "IFNULL(GRUPAKOMT, '99999-9999') AS GRUPAKOMT, PUTNIK_NAZ  FROM nal_anal_kont_komt_rabat1  ORDER BY GRUPAKOMT, PROMET)";
            DataDoCode.izvrsiKod(sql, null);
            
            // Replaced by a new list: the report query reads only the work table, so the only
            // placeholders left are the two HAVING limits.
            params = new ArrayList<>();
            // One brojn for each placeholder, in order: the 'A' half's HAVING, the rows the 'O'
            // half skips, its HAVING. With brojn 0 none is added.
            if (brojn != 0) {
                params.add(brojn);
                params.add(brojn);
                params.add(brojn);
            }
            
            // KOMI 999999 marks the 'O' row. Its PUTNIK and PUTNIK_NAZ name the salesman only when
            // one salesman is chosen: a range from 5 to 5 gives IF(5=5, 5, 0) = 5, and 5 to 9
            // gives 0 and a blank. putnik, putnik_do and putnik_naziv are spliced as text,
            // putnik_naziv inside single quotes.
            sql = "SELECT 'A' AS TIP, CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR, KOMI, KONTO, SALDO, PROMET, NAZIV AS NAZIV_KUPCA, MJESTO, PUTNIK, PUTNIK_NAZ, GRUPAKOMT "
                    + "FROM nal_anal_kont_komt_rabat1" 
                    + (brojn != 0 ? " HAVING RBR <= ? " : "")
                    + " UNION"

                    + " SELECT 'O' AS TIP, CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR, 999999 AS KOMI, KONTO, SUM(SALDO)SALDO, SUM(PROMET)PROMET,"
                    + " 'OSTALI KUPCI' AS NAZIV_KUPCA, ' ' AS MJESTO, IF(" + putnik + "=" + putnik_do + ", " + putnik + ", 0) AS PUTNIK,"
                    + " IF(" + putnik + "=" + putnik_do + ",'" + putnik_naziv + " ', ' ') AS PUTNIK_NAZ, GRUPAKOMT"
                    + " FROM (SELECT * FROM nal_anal_kont_komt_rabat1 LIMIT " + (brojn != 0 ? "?,9999999" : "0") + ") R"
                    + " HAVING COUNT(*) > 0" + (brojn != 0 ? " AND RBR > ? " : "")
                    + " ORDER BY TIP, RBR ";
            
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }

        // Customer aging with a correction account. It checks the correction account, builds the
        // work tables, removes all-zero customers, and ranks the rest by overdue amount in 7- to
        // 90-day buckets with an ISPRAVKA column.
        if (aName.equalsIgnoreCase("Potraž. kupaca (konto ispravke)")) {
            // A single correction account whose label field stayed empty is rejected. Text with a
            // comma is taken as a list and skips the label check, and a null kontoIspravke skips
            // it as well.
            if(kontoIspravke != null && txtKontoNatpisIspravke.getText().length() == 0 && !txtKontoIspravke.getText().contains(",")){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta ispravke.");
                SwingUtil.setFocusTo(txtKontoIspravke, true);
                return;
            }
            // As in every work-table branch, two datumDo come first when closing up to the date is
            // selected, one for each correlated subquery in the join conditions.
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            // With putnikPoNalogu the salesman comes from the nal line (N.PUTNIK) and the putnik
            // join follows it. Otherwise both come from the customer record. VALUTAKUPCA and
            // LIMITKUPCA are carried along for the report columns.
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,K.VALUTA AS VALUTAKUPCA,K.LIMITKUPCA,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,"+(putnikPoNalogu ? "N.PUTNIK," : "K.PUTNIK,")+"PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on "+(putnikPoNalogu ? "N.PUTNIK=PU.SIFRA " : "K.PUTNIK=PU.SIFRA ")
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            // The grouping keeps VALUTAKUPCA and LIMITKUPCA from the first table, so the report
            // can show the customer's payment terms and limit.
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            // Params for the zero-customer check: ISPRAVKA subquery first (company, datumOd,
            // datumDo, company again with Opcije.komtpred), then datumDo for DOSPELO and
            // NEDOSPELO.
            params = new ArrayList<Object>();
            // These four (or three without Opcije.komtpred) fill the ISPRAVKA subquery. It sits in
            // the outer select list, so its placeholders come first in the SQL text, ahead of the
            // two DOSPELO/NEDOSPELO dates of the FROM subquery. The list order must follow the
            // text order.
            params.add(Procedure.sifra_preduzeca);
            params.add(this.datumOd);
            params.add(this.datumDo);
            if(Opcije.komtpred){
                params.add(Procedure.sifra_preduzeca);
            }
            params.add(this.datumDo);
            params.add(this.datumDo);
            // ISPRAVKA is the balance posted on the correction accounts for all komt rows with
            // this customer's SIFRA in the same date range. COALESCE with T.SALDO-T.SALDO turns
            // "no such postings" into 0. The replaceAll calls re-alias nal columns from N to NI
            // for the inner nal: "N.DUGUJE-N.POTRAZ" becomes "NI.DUGUJE-NI.POTRAZ". The rewrite
            // matches every "N." in the text, so opc_datum must name its nal columns through the
            // alias N.
            sql = "SELECT T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + "COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                    + "LEFT OUTER JOIN nal NI ON NI.SIFRA = ? AND NI.KOMTID = KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                    + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                    + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.SALDO-T.SALDO) ISPRAVKA"
                    + "  FROM"
                    + " ( SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, "
                    + "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                    + "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL "
                    + "  GROUP BY NAL.KOMI )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 AND ISPRAVKA = 0)";
            // Customers whose balance, overdue, not-yet-due and correction amounts are all 0 are
            // removed from the work table before the report query. This keeps them from taking
            // places in the top brojn and from adding empty rows.
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            // One DELETE statement runs per all-zero customer found by the check query.
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                // KOMI is read as an int and spliced as a number, and the delete removes every row
                // of that customer code.
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(this.datumOd);
            params.add(this.datumDo);
            if(Opcije.komtpred){
                params.add(Procedure.sifra_preduzeca);
            }
            params.add(this.datumDo);
            // Date placeholders in the inner aggregate of the query below: DOSPELO 1, DOSPELO7 to
            // DOSPELO60 two each (10), DOSPELO90 1, NEDOSPELO 1, which makes 13. The add above
            // plus these 12 supply exactly that. Adding or removing a bucket means changing this
            // count in both loops.
            for (int i = 0; i < 12; i++) {
                params.add(this.datumDo);
            }
            // The 'O' part repeats the whole parameter set, because its SQL repeats the whole
            // aging select, ISPRAVKA subquery included.
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                params.add(this.datumOd);
                params.add(this.datumDo);
                if(Opcije.komtpred){
                    params.add(Procedure.sifra_preduzeca);
                }
                params.add(this.datumDo);
                for (int i = 0; i < 12; i++) {
                    params.add(this.datumDo);
                }
            }
            
            // Aging waterfall. The overdue amount DOSPELO is handed out from the youngest bucket
            // to the oldest. Each bucket gets LEAST(what is still left of DOSPELO, its raw sum),
            // or 0 once nothing is left, so the buckets never add up to more than DOSPELO.
            // Example: DOSPELO 1000 with raw DOSPELO7 400, DOSPELO15 300 and DOSPELO30 500 gives 7
            // = 400, 15 = 300, 30 = min(300, 500) = 300, and 45, 60 and 90 all 0. Each expression
            // embeds the full text of every earlier one, so the generated SQL grows quickly with
            // each bucket added.
            String tDospelo7 = "LEAST(T.DOSPELO,T.DOSPELO7)";
            String tDospelo15 = "IF(T.DOSPELO>" + tDospelo7 + ",LEAST(T.DOSPELO-" + tDospelo7 + ",T.DOSPELO15),0)";
            String tDospelo30 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + ",LEAST(T.DOSPELO-" + tDospelo7 + "-" + tDospelo15 + ",T.DOSPELO30),0)";
            String tDospelo45 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + "+" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo7 + "-" + tDospelo15 + "-" + tDospelo30 + ",T.DOSPELO45),0)";
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo45 + ",LEAST(T.DOSPELO-" + tDospelo7 + "-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo45 + ",T.DOSPELO60),0)";
            String tDospelo90 = "IF(T.DOSPELO>" + tDospelo7 + "+" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo45 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo7 + "-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo45 + "-" + tDospelo60 + ",T.DOSPELO90),0)";
            
            
            // Bucket ranges relative to datumDo: DOSPELO7 has VALUTA between datumDo-7 and datumDo
            // inclusive, and each later bucket runs from its own day count up to the previous one,
            // excluded. DOSPELO90 has no lower bound and holds everything older than 60 days.
            // Column 6 of the inner select is DOSPELO. When putnikPoNalogu is set, grouping also
            // splits by the nal line's PUTNIK, so one customer can give several rows.
            sql = "SELECT 'A' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + tDospelo7 + "DOSPELO7, " + tDospelo15 + "DOSPELO15,"
                    + tDospelo30 + "DOSPELO30, " + tDospelo45 + "DOSPELO45, "
                    + tDospelo60 + "DOSPELO60, " + tDospelo90 + "DOSPELO90,"
                    + " COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                    + " LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                    + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                    + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"
                    + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 7 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO7,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 7 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60, "
                    + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI " + (putnikPoNalogu ? ",NAL.PUTNIK " : "") + " order by 6 DESC  "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                // The 'O' part applies the waterfall to each remaining customer first and sums
                // afterwards, so its buckets equal the sum of what those customers would show one
                // by one. Its placeholders repeat the 'A' set: ISPRAVKA subquery, then 13 dates.
                sql += " UNION SELECT  TS.TIP,TS.KOMI,TS.VALUTAKUPCA,TS.LIMITKUPCA,TS.KONTO,SUM(TS.SALDO)SALDO,"
                        + "SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,"
                        + "SUM(TS.DOSPELO7)DOSPELO7,SUM(TS.DOSPELO15)DOSPELO15, "
                        + "SUM(TS.DOSPELO30)DOSPELO30,SUM(TS.DOSPELO45)DOSPELO45,"
                        + "SUM(TS.DOSPELO60)DOSPELO60,SUM(TS.DOSPELO90)DOSPELO90, SUM(TS.ISPRAVKA)ISPRAVKA, "
                        + "'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ "
                        + "FROM"
                        + "(SELECT 'O' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                        + tDospelo7 + "DOSPELO7, " + tDospelo15 + "DOSPELO15,"
                        + tDospelo30 + "DOSPELO30, " + tDospelo45 + "DOSPELO45, "
                        + tDospelo60 + "DOSPELO60, " + tDospelo90 + "DOSPELO90,"
                        + " COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                        + " LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                        + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                        + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"
                        + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                        + " (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 7 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO7,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 7 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60, "
                        + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,  "
                        + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                        + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                        + " FROM nal_anal_kont_komt2 as NAL  "
                        + " GROUP BY NAL.KOMI ORDER BY 6 DESC "
                        + " LIMIT " + brojn + ",9999999"
                        + ")T "
                        + ")TS";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // 365-day correction report. The steps match the correction report above, but without
        // VALUTAKUPCA/LIMITKUPCA and without the salesman-source switch, and the buckets are
        // 30/60/90/180/365 days plus an open-ended bucket.
        if (aName.equalsIgnoreCase("Potraž. kupaca - period 365 d. (ispravka)")) {
            if(kontoIspravke != null && txtKontoNatpisIspravke.getText().length() == 0 && !txtKontoIspravke.getText().contains(",")){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta ispravke.");
                SwingUtil.setFocusTo(txtKontoIspravke, true);
                return;
            }
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            // Parameters for the zero-customer check, laid out as in the correction report above:
            // the ISPRAVKA subquery values first, then two datumDo.
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(this.datumOd);
            params.add(this.datumDo);
            if(Opcije.komtpred){
                params.add(Procedure.sifra_preduzeca);
            }
            params.add(this.datumDo);
            params.add(this.datumDo);
            sql = "SELECT T.KOMI,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + "COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                    + "LEFT OUTER JOIN nal NI ON NI.SIFRA = ? AND NI.KOMTID = KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                    + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                    + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.SALDO-T.SALDO) ISPRAVKA"
                    + "  FROM"
                    + " ( SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, "
                    + "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                    + "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL "
                    + "  GROUP BY NAL.KOMI )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 AND ISPRAVKA = 0)";
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(this.datumOd);
            params.add(this.datumDo);
            if(Opcije.komtpred){
                params.add(Procedure.sifra_preduzeca);
            }
            params.add(this.datumDo);
            // 13 date placeholders in the inner aggregate: DOSPELO 1, DOSPELO30 to DOSPELO365 two
            // each (10), DOSPELO_PREKO365 1, NEDOSPELO 1.
            for (int i = 0; i < 12; i++) {
                params.add(this.datumDo);
            }
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                params.add(this.datumOd);
                params.add(this.datumDo);
                if(Opcije.komtpred){
                    params.add(Procedure.sifra_preduzeca);
                }
                params.add(this.datumDo);
                for (int i = 0; i < 12; i++) {
                    params.add(this.datumDo);
                }
            }

            //OPCIJA ZA ISPRAVKE 365d
            String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
            // Same waterfall as the 7-day report on 30/60/90/180/365-day buckets: each bucket is
            // capped by what younger buckets left of DOSPELO. Example: DOSPELO 500, raw 30-day 200
            // and raw 60-day 400 gives 200 and 300, then zeros.
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
            // Continuing the example above: after 200 and 300 nothing is left of DOSPELO 500, so
            // the IF gives 0 for the 90-day bucket and every older one.
            String tDospelo90 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO90),0)";
            String tDospelo180 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + ",T.DOSPELO180),0)";
            String tDospelo365 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo180 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo180 + ",T.DOSPELO365),0)";
            String tDospeloPreko365 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo180 + "+" + tDospelo365 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo180 + "-" + tDospelo365 + ",T.DOSPELO_PREKO365),0)";
            // Column 4 of the inner select is DOSPELO. DOSPELO_PREKO365 has no lower bound and
            // takes every line with VALUTA more than 365 days before datumDo.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + tDospelo30 + "DOSPELO30, " + tDospelo60 + "DOSPELO60,"
                    + tDospelo90 + "DOSPELO90, " + tDospelo180 + "DOSPELO180, "
                    + tDospelo365 + "DOSPELO365, " + tDospeloPreko365 + "DOSPELO_PREKO365,"
                    + " COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                    + " LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                    + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                    + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"
                    + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 365 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO365, "
                    + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 365 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO365,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI "
                    + " order by 4 DESC  "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            // 'O' part: the waterfall runs for each remaining customer inside TS, and the columns
            // are summed afterwards.
            if (brojn > 0) {
                sql += " UNION SELECT  TS.TIP,TS.KOMI,TS.KONTO,SUM(TS.SALDO)SALDO,"
                        + "SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,"
                        + "SUM(TS.DOSPELO30)DOSPELO30,SUM(TS.DOSPELO60)DOSPELO60, "
                        + "SUM(TS.DOSPELO90)DOSPELO90,SUM(TS.DOSPELO180)DOSPELO180,"
                        + "SUM(TS.DOSPELO365)DOSPELO365,SUM(TS.DOSPELO_PREKO365)DOSPELO_PREKO365, SUM(TS.ISPRAVKA)ISPRAVKA, "
                        + "'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ "
                        + "FROM"
                        + "(SELECT 'O' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                        + tDospelo30 + "DOSPELO30, " + tDospelo60 + "DOSPELO60,"
                        + tDospelo90 + "DOSPELO90, " + tDospelo180 + "DOSPELO180, "
                        + tDospelo365 + "DOSPELO365, " + tDospeloPreko365 + "DOSPELO_PREKO365,"
                        + " COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                        + " LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                        + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                        + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"
                        + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                        + " (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 365 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO365, "
                        + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 365 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO365,  "
                        + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                        + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                        + " FROM nal_anal_kont_komt2 as NAL  "
                        + " GROUP BY NAL.KOMI ORDER BY 4 DESC "
                        + " LIMIT " + brojn + ",9999999"
                        + ")T "
                        + ")TS";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // 270-day correction report. It matches the 365-day one except for the bucket edges and
        // column names.
        if (aName.equalsIgnoreCase("Potraž. kupaca - period 270 d. (ispravka)")) {
            if(kontoIspravke != null && txtKontoNatpisIspravke.getText().length() == 0 && !txtKontoIspravke.getText().contains(",")){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta ispravke.");
                SwingUtil.setFocusTo(txtKontoIspravke, true);
                return;
            }
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(this.datumOd);
            params.add(this.datumDo);
            if(Opcije.komtpred){
                params.add(Procedure.sifra_preduzeca);
            }
            params.add(this.datumDo);
            params.add(this.datumDo);
            sql = "SELECT T.KOMI,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + "COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                    + "LEFT OUTER JOIN nal NI ON NI.SIFRA = ? AND NI.KOMTID = KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                    + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                    + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.SALDO-T.SALDO) ISPRAVKA"
                    + "  FROM"
                    + " ( SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, "
                    + "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,"
                    + "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL "
                    + "  GROUP BY NAL.KOMI )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 AND ISPRAVKA = 0)";
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(this.datumOd);
            params.add(this.datumDo);
            if(Opcije.komtpred){
                params.add(Procedure.sifra_preduzeca);
            }
            params.add(this.datumDo);
            // 13 date placeholders: DOSPELO 1, DOSPELO30 to DOSPELO270 two each (10),
            // DOSPELO_PREKO270 1, NEDOSPELO 1.
            for (int i = 0; i < 12; i++) {
                params.add(this.datumDo);
            }
            if (brojn > 0) {
                params.add(Procedure.sifra_preduzeca);
                params.add(this.datumOd);
                params.add(this.datumDo);
                if(Opcije.komtpred){
                    params.add(Procedure.sifra_preduzeca);
                }
                params.add(this.datumDo);
                for (int i = 0; i < 12; i++) {
                    params.add(this.datumDo);
                }
            }

            //OPCIJA ZA ISPRAVKE 270d
            String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
            // Waterfall on 30/60/120/180/270-day buckets. The 60-to-120 span sits in one bucket,
            // so the buckets are not of equal width.
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
            // DOSPELO120 takes the lines with VALUTA from 60 up to 120 days before datumDo, capped
            // by what the 30- and 60-day buckets left.
            String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO120),0)";
            String tDospelo180 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + ",T.DOSPELO180),0)";
            String tDospelo270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + ",T.DOSPELO270),0)";
            String tDospeloPreko270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + "+" + tDospelo270 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + "-" + tDospelo270 + ",T.DOSPELO_PREKO270),0)";
            // Column 4 of the inner select is DOSPELO. DOSPELO_PREKO270 takes every line with
            // VALUTA more than 270 days before datumDo.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + tDospelo30 + "DOSPELO30," + tDospelo60 + "DOSPELO60," + tDospelo120 + "DOSPELO120,"
                    + tDospelo180 + "DOSPELO180, " + tDospelo270 + "DOSPELO270, " + tDospeloPreko270 + "DOSPELO_PREKO270,"
                    + " COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                    + " LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                    + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                    + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"
                    + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270,"
                    + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI "
                    + " order by 4 DESC  "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                sql += " UNION SELECT  TS.TIP,TS.KOMI,TS.KONTO,SUM(TS.SALDO)SALDO,"
                        + "SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,"
                        + "SUM(TS.DOSPELO30)DOSPELO30,SUM(TS.DOSPELO60)DOSPELO60, SUM(TS.DOSPELO120)DOSPELO120,"
                        + "SUM(TS.DOSPELO180)DOSPELO180,SUM(TS.DOSPELO270)DOSPELO270,SUM(TS.DOSPELO_PREKO270)DOSPELO_PREKO270, SUM(TS.ISPRAVKA)ISPRAVKA, "
                        + "'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ "
                        + "FROM"
                        + "(SELECT 'O' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                        + tDospelo30 + "DOSPELO30," + tDospelo60 + "DOSPELO60, "
                        + tDospelo120 + "DOSPELO120," + tDospelo180 + "DOSPELO180, "
                        + tDospelo270 + "DOSPELO270, " + tDospeloPreko270 + "DOSPELO_PREKO270,"
                        + " COALESCE((SELECT SUM(" + nalsaldo.replaceAll("N\\.", "NI\\.") + ") FROM komt KI "
                        + " LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND( " + opc_datum.replaceAll("N\\.", "NI\\.") + " between ? and ? ) "
                        + " INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN " + "(" + kontoIspravkeUpit + ") "
                        + " WHERE  " + (Opcije.komtpred ? "KI.SIFRAP=? AND " : "") + " KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"
                        + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                        + " (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270,"
                        + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  "
                        + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                        + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                        + " FROM nal_anal_kont_komt2 as NAL  "
                        + " GROUP BY NAL.KOMI ORDER BY 4 DESC "
                        + " LIMIT " + brojn + ",9999999"
                        + ")T "
                        + ")TS";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Plain customer aging report: no correction account and no ISPRAVKA column, with
        // 30/60/90/120-day buckets and an open-ended DOSPELO150.
        if (aName.equalsIgnoreCase("Potraž. kupaca po starosti")) {
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,K.VALUTA AS VALUTAKUPCA,K.LIMITKUPCA,KO.KONTO,N.RACUN,"
                    + nalduguje + "  AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            // The customer zero check here has no ISPRAVKA, so only the two datumDo for DOSPELO
            // and NEDOSPELO are needed.
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            sql = "SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO,SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL  "
                    + " GROUP BY NAL.KOMI  HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 )";
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            // The first datumDo fills DOSPELO, and the loop supplies the ten that follow.
            params.add(this.datumDo);
            // 11 date placeholders: DOSPELO 1, DOSPELO30 to DOSPELO120 two each (8), DOSPELO150 1,
            // NEDOSPELO 1. DOSPELO150 has no lower bound and holds everything older than 120 days.
            for (int i = 0; i < 10; i++) {
                params.add(this.datumDo);
            }
            if (brojn > 0) {
                params.add(this.datumDo);
                for (int i = 0; i < 10; i++) {
                    params.add(this.datumDo);
                }
            }

            // Waterfall as in the correction reports. Example: DOSPELO 800 with raw DOSPELO30 500
            // and DOSPELO60 600 gives 500 and 300, and 0 for the later buckets.
            String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
            String tDospelo90 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO90),0)";
            String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + ",T.DOSPELO120),0)";
            String tDospelo150 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo120 + ",T.DOSPELO150),0)";

            // Here the inner select carries VALUTAKUPCA and LIMITKUPCA, so column 5 is SALDO and
            // customers are ranked by balance, not by overdue amount.
            sql = "SELECT 'A' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + tDospelo30 + "DOSPELO30, " + tDospelo60 + "DOSPELO60, " + " "
                    + tDospelo90 + "DOSPELO90, " + " "
                    + tDospelo120 + "DOSPELO120," + " "
                    + tDospelo150 + "DOSPELO150," + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                    + "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI order by 5 DESC  "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                // The 'O' row sums the waterfall expressions over the remaining customers, so each
                // bucket is capped per customer before summing.
                sql += " UNION SELECT 'O' TIP,T.KOMI,T.VALUTAKUPCA,T.LIMITKUPCA,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.DOSPELO)DOSPELO,SUM(T.NEDOSPELO)NEDOSPELO,SUM("
                        + tDospelo30 + ")DOSPELO30, SUM(" + tDospelo60 + ")DOSPELO60, "
                        + " SUM(" + tDospelo90 + ")DOSPELO90, "
                        + " SUM(" + tDospelo120 + ")DOSPELO120,"
                        + " SUM(" + tDospelo150 + ")DOSPELO150,"
                        + " 'OSTALI KUPCI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM "
                        + " (SELECT KOMI,VALUTAKUPCA,LIMITKUPCA,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                        + "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  "
                        + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                        + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                        + " FROM nal_anal_kont_komt2 as NAL  "
                        + " GROUP BY NAL.KOMI ORDER BY 5 DESC LIMIT " + brojn + ",9999999"
                        + ")T";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Supplier aging. The work tables are built the same way as for customers, amounts are
        // taken as POTRAZ-DUGUJE, and only credit lines go into the buckets.
        if (aName.equalsIgnoreCase("Obav.prema dobav. po starosti")) {
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            // Supplier zero check with amounts as POTRAZ-DUGUJE. Two datumDo for DOSPELO and
            // NEDOSPELO.
            sql = "SELECT KOMI,SUM(NAL.POTRAZ-NAL.DUGUJE) SALDO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL  "
                    + " GROUP BY NAL.KOMI  HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 )";
            // Suppliers whose balance, overdue and not-yet-due amounts are all zero are removed
            // from the work table before ranking.
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            // 11 date placeholders, laid out as in the customer aging report: DOSPELO 1, four
            // two-sided buckets (8), DOSPELO150 1, NEDOSPELO 1.
            for (int i = 0; i < 10; i++) {
                params.add(this.datumDo);
            }
            if (brojn > 0) {
                params.add(this.datumDo);
                for (int i = 0; i < 10; i++) {
                    params.add(this.datumDo);
                }
            }

            // Example: DOSPELO 1000 with raw 30-day credits 700 and 60-day credits 600 gives 700
            // and 300, and 0 for the older buckets.
            String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
            String tDospelo90 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO90),0)";
            String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + ",T.DOSPELO120),0)";
            String tDospelo150 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo90 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo90 + "-" + tDospelo120 + ",T.DOSPELO150),0)";

            // Buckets count only lines with a positive POTRAZ-DUGUJE, while DOSPELO nets debit
            // lines in as well. The waterfall then caps the buckets at DOSPELO. Column 4 of the
            // inner select is DOSPELO.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + tDospelo30 + "DOSPELO30, " + tDospelo60 + "DOSPELO60, " + " "
                    + tDospelo90 + "DOSPELO90, " + " "
                    + tDospelo120 + "DOSPELO120," + " "
                    + tDospelo150 + "DOSPELO150," + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                    + "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI order by 4 DESC  "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            // The 'O' row for suppliers sums the capped buckets of every supplier past the first
            // brojn.
            if (brojn > 0) {
                sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.DOSPELO)DOSPELO,SUM(T.NEDOSPELO)NEDOSPELO,SUM("
                        + tDospelo30 + ")DOSPELO30, SUM(" + tDospelo60 + ")DOSPELO60, "
                        + " SUM(" + tDospelo90 + ")DOSPELO90, "
                        + " SUM(" + tDospelo120 + ")DOSPELO120,"
                        + " SUM(" + tDospelo150 + ")DOSPELO150,"
                        + " 'OSTALI DOBAVLJAČI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM "
                        + " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                        + "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,  "
                        + " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                        + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                        + " FROM nal_anal_kont_komt2 as NAL  "
                        + " GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT " + brojn + ",9999999"
                        + ")T ";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Supplier 270-day aging, as the supplier aging above but with 30/60/120/180/270-day
        // buckets and DOSPELO_PREKO270.
        if (aName.equalsIgnoreCase("Obav.prema dobav. period 270 d.")) {
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            sql = "SELECT KOMI,SUM(NAL.POTRAZ-NAL.DUGUJE) SALDO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL  "
                    + " GROUP BY NAL.KOMI  HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0 )";
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            // 13 date placeholders: DOSPELO 1, five two-sided buckets (10), DOSPELO_PREKO270 1,
            // NEDOSPELO 1.
            for (int i = 0; i < 12; i++) {
                params.add(this.datumDo);
            }
            if (brojn > 0) {
                params.add(this.datumDo);
                for (int i = 0; i < 12; i++) {
                    params.add(this.datumDo);
                }
            }

            String tDospelo30 = "LEAST(T.DOSPELO,T.DOSPELO30)";
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo30 + ",T.DOSPELO60),0)";
            String tDospelo120 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO120),0)";
            String tDospelo180 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + ",T.DOSPELO180),0)";
            String tDospelo270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + ",T.DOSPELO270),0)";
            String tDospelopreko270 = "IF(T.DOSPELO>" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo120 + "+" + tDospelo180 + "+" + tDospelo270 + ",LEAST(T.DOSPELO-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo120 + "-" + tDospelo180 + "-" + tDospelo270 + ",T.DOSPELO_PREKO270),0)";

            // Only credit lines (POTRAZ-DUGUJE > 0) go into the buckets. Column 4 of the inner
            // select is DOSPELO.
            sql = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,"
                    + tDospelo30 + "DOSPELO30," + tDospelo60 + "DOSPELO60, "
                    + tDospelo120 + "DOSPELO120, " + " "
                    + tDospelo180 + "DOSPELO180, " + " "
                    + tDospelo270 + "DOSPELO270,"
                    + " " + tDospelopreko270 + "DOSPELO_PREKO270,"
                    + " T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270,"
                    + "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI order by 4 DESC  "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T ";
            if (brojn > 0) {
                sql += " UNION SELECT 'O' TIP,T.KOMI,T.KONTO,SUM(T.SALDO)SALDO,SUM(T.DOSPELO)DOSPELO,SUM(T.NEDOSPELO)NEDOSPELO,SUM("
                        + tDospelo30 + ")DOSPELO30, SUM(" + tDospelo60 + ")DOSPELO60, "
                        + " SUM(" + tDospelo120 + ")DOSPELO120, "
                        + " SUM(" + tDospelo180 + ")DOSPELO180, "
                        + " SUM(" + tDospelo270 + ")DOSPELO270,"
                        + " SUM(" + tDospelopreko270 + ")DOSPELO_PREKO270,"
                        + " 'OSTALI DOBAVLJAČI' NAZIV,' ' MJESTO,T.PUTNIK,' '  FROM "
                        + " (SELECT KOMI,KONTO,SUM(NAL.POTRAZ-NAL.DUGUJE)SALDO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<=? AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 120 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,"
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 180 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 120 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO180, "
                        + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 270 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 180 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO270,"
                        + "SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 270 DAY) AND NAL.POTRAZ-NAL.DUGUJE>0,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO270,  "
                        + " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ-NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                        + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                        + " FROM nal_anal_kont_komt2 as NAL  "
                        + " GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT " + brojn + ",9999999"
                        + ")T ";
            }
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // Either name runs the same document-date query. Which output is used is decided after the
        // query.
        if (aName.equalsIgnoreCase("aaaPotraž. kupaca - excel")
                || aName.equalsIgnoreCase("Potraž. kupaca dat.dok " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false))) {
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            // This variant also carries N.POMDATD into the work tables, for the document-date
            // buckets of its final query.
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ,N.POMDATD "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);
            // POMDATD is kept through the grouping, so the final query can bucket by it.
            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ,POMDATD  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            // Same closure steps as the other aging branches: drop fully closed lines, then keep
            // only the open part of partly closed ones.
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            sql = "SELECT T.KOMI,T.SALDO,T.DOSPELO,T.NEDOSPELO  "
                    + " FROM ( SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL  "
                    + " GROUP BY NAL.KOMI  )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0)";
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            // This branch builds no 'O' part, so its dates are added once, whatever brojn is.
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            // 18 date placeholders: DOSPELO 1, DOSPELO15 to DOSPELO150 two each (8),
            // DOSPELO_PREKO150 1, NEDOSPELO 1, NEDOSPELO10 to NEDOSPELO30 two each (6),
            // NEDOSPELO_PREKO30 1.
            for (int i = 0; i < 17; i++) {
                params.add(this.datumDo);
            }

            // Waterfall starting at 15 days. The select lists the buckets from oldest to youngest
            // under day-range names, e.g. DOSPELO_0_15 is tDospelo15.
            String tDospelo15 = "LEAST(T.DOSPELO,T.DOSPELO15)";
            // Example: DOSPELO 600 with raw 15-day 200 and 30-day 500 gives 200, then
            // LEAST(600-200, 500) = 400.
            String tDospelo30 = "IF(T.DOSPELO>" + tDospelo15 + ",LEAST(T.DOSPELO-" + tDospelo15 + ",T.DOSPELO30),0)";
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo15 + "+" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo15 + "-" + tDospelo30 + ",T.DOSPELO60),0)";
            String tDospelo150 = "IF(T.DOSPELO>" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO150),0)";
            String tDospeloPreko150 = "IF(T.DOSPELO>" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo150 + ",LEAST(T.DOSPELO-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo150 + ",T.DOSPELO_PREKO150),0)";
            // Overdue buckets here use the document date: POMDATD when it is later than
            // '0001-01-01', DATD otherwise. Not-yet-due buckets run forward from datumDo:
            // NEDOSPELO10 holds VALUTA after datumDo up to datumDo+10, and NEDOSPELO_PREKO30 holds
            // everything past datumDo+30. Column 6 of the outer select is SALDO. No 'O' row is
            // built, so brojn only caps the inner rows.
            sql = "SELECT 'A' TIP,T.KONTO,T.KOMI,T.NAZIV,T.MJESTO,T.SALDO,"
                    + tDospeloPreko150 + "DOSPELO_PREKO150," + tDospelo150 + "DOSPELO_61_150, "
                    + tDospelo60 + "DOSPELO_31_60," + tDospelo30 + "DOSPELO_16_30,"
                    + tDospelo15 + "DOSPELO_0_15,T.DOSPELO,"
                    + " T.NEDOSPELO10,T.NEDOSPELO20,T.NEDOSPELO30,T.NEDOSPELO_PREKO30,T.NEDOSPELO,"
                    + " T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"
                    + " SUM(IF(if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)>=DATE_SUB(?, INTERVAL 30 DAY) AND if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)>=DATE_SUB(?, INTERVAL 60 DAY) AND if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)>=DATE_SUB(?, INTERVAL 150 DAY) AND if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,"
                    + " SUM(IF(if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD)<DATE_SUB(?, INTERVAL 150 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO150,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " SUM(IF(NAL.VALUTA<=DATE_ADD(?, INTERVAL 10 DAY) AND NAL.VALUTA>? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO10,"
                    + " SUM(IF(NAL.VALUTA<=DATE_ADD(?, INTERVAL 20 DAY) AND NAL.VALUTA>DATE_ADD(?, INTERVAL 10 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO20,"
                    + " SUM(IF(NAL.VALUTA<=DATE_ADD(?, INTERVAL 30 DAY) AND NAL.VALUTA>DATE_ADD(?, INTERVAL 20 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>DATE_ADD(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO_PREKO30,"
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI "
                    + "   " + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T order by 6 DESC";
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            // Only the printable name goes to the print dialog. The other name writes the rows to
            // an xlsx file instead.
            if (aName.equalsIgnoreCase("Potraž. kupaca dat.dok " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false))) {
                StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
                if (!sd.execute()) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            } else {
                // The path is relative, so the file lands in the working directory of the running
                // program. Both excel reports use the same file name.
                XlsxWrite.Write(pom_kartica1, "./DospeleObaveze.xlsx");
            }
        }
        // Due-date version of the report above. Its excel name matches the caption of the excel
        // button, and the printable name matches the second due/not-due button.
        if (aName.equalsIgnoreCase("Potraž. kupaca - excel")
                || aName.equalsIgnoreCase("Potraž. kupaca " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false))) {
            if (radioZatvaranjeDoDatuma.isSelected()) {
                params.add(this.datumDo);
                params.add(this.datumDo);
            }
            params.add(Procedure.sifra_preduzeca);
            if (this.komtid != 0) {
                params.add(this.komtid);
            }
            if (this.regija != 0) {
                params.add(this.regija);
            }
            if (this.putnik != 0) {
                params.add(this.putnik);
                params.add(this.putnik_do);
            }
            params.add(this.datumOd);
            params.add(this.datumDo);
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
            DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");
            sql = "CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,"
                    + nalduguje + " AS DUGUJE," + nalpotraz + " AS POTRAZ," + "N.VALUTA,"
                    + " IF(" + nalsaldo + ">0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA, "
                    + " K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ "
                    + " FROM nal as N"
                    + " left outer join komt as K on N.KOMTID=K.ID "
                    + " left outer join kont as KO on N.KONTID=KO.ID "
                    + " LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "") + (Opcije.fin_vk ? " AND NN.VRSTA=D.VRSTAP " : "") + "AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    ) : "")
                    + " left outer join nal_ios P ON N.SIFRA=P.SIFRA" + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "") + "  AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + ((radioInoValuta.isSelected()) ? " and false " : "")
                    + ((radioZatvaranjeDoDatuma.isSelected()) ? (
                            " AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + (Opcije.fin_vk ? " AND NN1.VRSTA=P.VRSTAD " : "") + "AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    ) : "")
                    + " left outer join mesto as M on K.MESTO=M.SIFRA "
                    + " left outer join putnik as PU on K.PUTNIK=PU.SIFRA "
                    + " where N.SIFRA = ?"
                    + dodatniUslovi
                    + (this.komtid != 0 ? " AND N.KOMTID = ? " : "")
                    + (this.regija != 0 ? " AND M.REGIJA= ?" : "")
                    + (this.putnik != 0 ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " ")
                    + ((this.konto != null) ? " AND KO.KONTO IN (" + this.konto + ")" : "")
                    + " AND( " + opc_datum + " between ? and ? ))";
            DataDoCode.izvrsiKod(sql, params);

            sql = "CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt1  GROUP BY " + (Opcije.fin_vk ? " VRSTA, " : "") + "NALOG,RED)";
            DataDoCode.izvrsiKod(sql, null);
            // Same closure steps as the other aging branches: drop fully closed lines, then keep
            // only the open part of partly closed ones.
            DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
            DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");
            params = new ArrayList<Object>();
            params.add(this.datumDo);
            params.add(this.datumDo);
            sql = "SELECT T.KOMI,T.SALDO,T.DOSPELO,T.NEDOSPELO  "
                    + " FROM ( SELECT KOMI,SUM(NAL.DUGUJE - NAL.POTRAZ) SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO,SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO "
                    + " FROM nal_anal_kont_komt2 AS NAL  "
                    + " GROUP BY NAL.KOMI  )T HAVING (SALDO = 0 AND DOSPELO = 0 AND NEDOSPELO = 0)";
            CursorTableModel ctmKupciSaNulom = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < ctmKupciSaNulom.getRowCount(); i++) {
                DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE KOMI = " + ctmKupciSaNulom.getIntAtCol(i, "KOMI"));
            }
            params = new ArrayList<Object>();
            // 18 date placeholders, the same layout as the document-date report, with VALUTA in
            // place of the document date.
            params.add(this.datumDo);
            for (int i = 0; i < 17; i++) {
                params.add(this.datumDo);
            }

            // The same waterfall as in the document-date report, here over VALUTA buckets.
            String tDospelo15 = "LEAST(T.DOSPELO,T.DOSPELO15)";
            String tDospelo30 = "IF(T.DOSPELO>" + tDospelo15 + ",LEAST(T.DOSPELO-" + tDospelo15 + ",T.DOSPELO30),0)";
            String tDospelo60 = "IF(T.DOSPELO>" + tDospelo15 + "+" + tDospelo30 + ",LEAST(T.DOSPELO-" + tDospelo15 + "-" + tDospelo30 + ",T.DOSPELO60),0)";
            String tDospelo150 = "IF(T.DOSPELO>" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo60 + ",LEAST(T.DOSPELO-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo60 + ",T.DOSPELO150),0)";
            String tDospeloPreko150 = "IF(T.DOSPELO>" + tDospelo15 + "+" + tDospelo30 + "+" + tDospelo60 + "+" + tDospelo150 + ",LEAST(T.DOSPELO-" + tDospelo15 + "-" + tDospelo30 + "-" + tDospelo60 + "-" + tDospelo150 + ",T.DOSPELO_PREKO150),0)";
            // Buckets here are by VALUTA. Column 6 of the outer select is SALDO, and no 'O' row is
            // built.
            sql = "SELECT 'A' TIP,T.KONTO,T.KOMI,T.NAZIV,T.MJESTO,T.SALDO,"
                    + tDospeloPreko150 + "DOSPELO_PREKO150," + tDospelo150 + "DOSPELO_61_150, "
                    + tDospelo60 + "DOSPELO_31_60," + tDospelo30 + "DOSPELO_16_30,"
                    + tDospelo15 + "DOSPELO_0_15,T.DOSPELO,"
                    + " T.NEDOSPELO10,T.NEDOSPELO20,T.NEDOSPELO30,T.NEDOSPELO_PREKO30,T.NEDOSPELO,"
                    + " T.PUTNIK,T.PUTNIK_NAZ FROM "
                    + " (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"
                    + " SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 150 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO150,"
                    + " SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 150 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO_PREKO150,  "
                    + " SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "
                    + " SUM(IF(NAL.VALUTA<=DATE_ADD(?, INTERVAL 10 DAY) AND NAL.VALUTA>? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO10,"
                    + " SUM(IF(NAL.VALUTA<=DATE_ADD(?, INTERVAL 20 DAY) AND NAL.VALUTA>DATE_ADD(?, INTERVAL 10 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO20,"
                    + " SUM(IF(NAL.VALUTA<=DATE_ADD(?, INTERVAL 30 DAY) AND NAL.VALUTA>DATE_ADD(?, INTERVAL 20 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO30,"
                    + " SUM(IF(NAL.VALUTA>DATE_ADD(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO_PREKO30,"
                    + " NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "
                    + " FROM nal_anal_kont_komt2 as NAL  "
                    + " group BY NAL.KOMI "
                    + (brojn > 0 ? "LIMIT " + brojn : "")
                    + ")T order by 6 DESC ";
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            // The printable name goes to the print dialog, and the excel name writes the same rows
            // to the xlsx file.
            if (aName.equalsIgnoreCase("Potraž. kupaca " + Nazivi.dospjelo(false) + " - " + Nazivi.nedospjelo(false))) {
                StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1, sifrak);
                if (!sd.execute()) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            } else {
                XlsxWrite.Write(pom_kartica1, "./DospeleObaveze.xlsx");
            }
        }
    }


    /**
     * Turns a comma-separated account list into a quoted SQL IN list. "2040,2041" becomes
     * "'2040','2041'", O'B becomes 'O''B', and a\b becomes 'a\\b'. Parts are not trimmed, so
     * "2040, 2041" gives "'2040',' 2041'". String.split drops trailing empty parts, so "2040,"
     * gives "'2040'". konta must not be null.
     */
    private static String listaKontaZaUpit(String konta) {
        // String.split treats its argument as a regular expression, but a comma has no special
        // meaning there, so the text is cut at each comma.
        List<String> lista = Arrays.asList(konta.split(","));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            // String.replace works on literal text, unlike the replaceAll calls on nalsaldo and
            // opc_datum, so backslash and quote need no regex escaping here.
            sb.append("'").append(lista.get(i).replace("\\", "\\\\").replace("'", "''")).append("'");
        }
        return sb.toString();
    }

}
