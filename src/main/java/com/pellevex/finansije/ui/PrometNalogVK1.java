/*
 * Edits the line items of one accounting order stored in table nal: each item has a document date,
 * account, optional partner, organisational unit, work unit, debit and credit amounts, and is
 * keyed by company, optional year, order type (VRSTA), order number (NALOG) and row (RED). The
 * base frame drives the cycle: field validation through unosIspravanDo, reading the order header
 * with citanje and an item with citanjeStavke, and writing with upis or brisanje, after which
 * posleUspeleAkcije refreshes the list and the balance. Typed codes are kept in plain int and
 * String fields and translated to database IDs before writing, and back to codes after reading.
 * Posting marks a whole order once its debit and credit totals balance.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fields hold the values of the form between calls: saEkrana copies the screen into them, citanje
 * and citanjeStavke overwrite them from the database, and naEkran and naEkranStavku copy them back
 * to the screen, so the order of these calls decides which values a write uses.
 */
public class PrometNalogVK1 extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The placeholders are, in order, the company code, the year when Opcije.viseGodina is set,
     * the type and the order number; onShow adds its parameters in exactly this order. The
     * optional Tender column and year filter are fixed when the class loads, so the flags must
     * already hold their final values by then. Rbr is the first column, which onItemSelect relies
     * on.
     */
    public static final String SQL_LIST = "select N.RED as 'Rbr',N.VRSTA as 'VK',N.DATD as 'Dat.dok',KO.KONTO as 'Konto',"
            + "K.SIFRA as 'Komit',K.NAZIV as 'Naziv',N.OPIS as 'Opis',N.KNJIGA AS K,O.SIFRA as 'Org',RJ.SIFRA as 'Rj',"
            + (Dodatak.komunalac_bn() ? "N.TENDER AS 'Tender'," : "")
            + "N.DUGUJE as 'Duguje',N.POTRAZ as 'Potrazuje' "
            + "from nal as N "
            + " left outer join komt as K on N.KOMTID=K.ID "
            + " left outer join kont as KO on N.KONTID=KO.ID "
            + " left outer join org as O on N.ORGID=O.ID "
            + " left outer join rj as RJ on N.RJID=RJ.ID "
            + " where N.SIFRA=?  " + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
            + " and N.VRSTA=? and N.NALOG=? order by N.RED ";
    /**
     * Returns one row with total debit, total credit and their difference for an order; with no
     * matching rows the sums come back null, which podesiSaldo turns into zeros. Placeholder order
     * matches SQL_LIST.
     */
    public static final String SQL_SALDO = "select sum(duguje),sum(potraz),sum(duguje-potraz)from nal where SIFRA=? "
            + (Opcije.viseGodina ? " AND GODINA=? " : "")
            + " and VRSTA=? and NALOG=?";
    /**
     * Set from Procedure.godina_preduzeca in both constructors and used in the key only when
     * Opcije.viseGodina is set.
     */
    private int godina = 0;
    private int nalog = 0;
    private int rbr = 0;
    private int vrsta = 0;
    private Date datn = null;
    private Date datd = null;
    private Date valuta = null;
    private int komt = 0;
    private int org = 0;
    private int rj = 0;
    private int tender = 0;
    private String opis = "";
    private String konto = "";
    private String racun = "";
    private double potraz = 0d;
    private double duguje = 0d;
    /**
     * Totals of the whole order as filled by podesiSaldo; saldo is the debit minus credit
     * difference that decides whether the order may be posted.
     */
    private double saldoduguje = 0d;
    private double saldopotraz = 0d;
    private double saldo = 0d;
    private String ufif = "";
    private int mesec = 0;
    /**
     * Database IDs that upis looks up from the typed codes (komt, konto, org, rj, skla, mesec) and
     * that citanjeStavke reads back; a code that matches nothing becomes ID 0.
     */
    private int komtid = 0;
    private int kontid = 0;
    private int orgid = 0;
    private int skla = 0;
    private int rjid = 0;
    private int mesecid = 0;
    private int sklaid = 0;
    private String knjiga = "";
    /**
     * STATUS of the month typed in txtMesec, read during validation; the value D rejects the
     * month.
     */
    private String status = "";
    private double ulpdv_ne = 0d;
    // Private declarations
    private JTextField txtNalog, txtRbr, txtVrsta, txtDatn, txtValuta, txtDatd, txtKomt, txtOrg, txtRj, txtDuguje,
            txtPotraz, txtOpis, txtRacun, txtKonto, txtVrstaNatpis, txtKomtNatpis, txtOrgNatpis, txtRjNatpis,
            txtKontoNatpis, txtSaldoDuguje, txtSaldoPotraz, txtSaldo, txtKnjiga, txtSkla, txtUfif, txtMesec,
            txtOdnos, txtMesecNatpis;
    private JLabel labelUI, labelSkla;
    private JTextField txtOpisD, txtUlpdvNe, txtTender, txtTenderNatpis;
    private Application app;
    private JTextField txtEntitetKomt;
    /**
     * Backs the item list of the open order; its query is set in onShow and rerun in
     * posleUspeleAkcije.
     */
    private DBTableModel mdlSpisak;

    // Constructor
    public PrometNalogVK1(Application aApp) {
        // The base constructor is given a fixed size value; labelUI, labelSkla and txtSkla are
        // used right after it, so they must already exist by the time it returns.
        super(aApp, 350);
        setTitle("Nalog");
        godina = Procedure.godina_preduzeca;
        app = aApp;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Outside version S the warehouse field and its two labels stay in the layout but are
        // hidden.
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            labelUI.setVisible(false);
            labelSkla.setVisible(false);
            txtSkla.setVisible(false);
        }
        pack();
    }

    /**
     * Opens the form positioned on a given type, order and row, filling the three key fields in
     * the same order a user would and prompting each one's listener so the type name, the order
     * header and then the item are loaded in turn, since each later step needs the earlier key
     * values.
     */
    public PrometNalogVK1(Application aApp, int aVrsta, int aNalog, int aRed) {
        // The size value passed to the base frame depends on whether the CARINA_DEVIZE option is
        // on.
        super(aApp, Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 330 : 370);
        setTitle("Nalog");
        godina = Procedure.godina_preduzeca;
        app = aApp;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            labelUI.setVisible(false);
            labelSkla.setVisible(false);
            txtSkla.setVisible(false);
        }
        pack();
        vrsta = aVrsta;
        txtVrsta.setText(vrsta + "");
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        nalog = aNalog;
        txtNalog.setText(nalog + "");
        SviPodaciZaSifruListener.odreagujZa(txtDatn);
        rbr = aRed;
        txtRbr.setText(rbr + "");
        CitanjaPoRbrListener.odreagujZa(txtDatd);
        // Focus lands on the document date, the first editable field of the item after its row
        // number.
        SwingUtil.setFocusTo(txtDatd, true);
    }

    /**
     * Builds every field: each input gets a document limiting what can be typed and a
     * ProveraUnosaListener bound to this frame, and code fields also get a lookup that fills a
     * read-only name field and a key listener for browsing. Several validation checks in
     * unosIspravanDo treat an empty name field as an unknown code, so these lookups must stay
     * attached.
     */
    protected void initComponents() {
        txtVrsta = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 14);
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(217, java.awt.Color.black, 14);
        // Looks the type up in table DOK by VRSTAD and shows OPISD; unosIspravanDo rejects the
        // type while this name field is empty.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
        txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 14);
        txtNalog.setDocument(new NumberDocument(9));
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        txtDatn = SwingUtil.createSelectAllTextField(90, true, SwingConstants.LEFT, 14);
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));
        txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
        txtOpisD = SwingUtil.createReadOnlyTextField(111, java.awt.Color.black, 14);
        txtOdnos = SwingUtil.createSelectAllTextField(57, true, SwingConstants.RIGHT, 14);
        txtOdnos.setDocument(new NumberDocument(4, 2));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT, 14);
        txtRbr.setDocument(new NumberDocument(6));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtDatd = SwingUtil.createSelectAllTextField(90, true, SwingConstants.LEFT, 14);
        txtDatd.setDocument(new DateDocument());
        txtDatd.addFocusListener(new ProveraUnosaListener(this));
        txtDatd.addFocusListener(new CitanjaPoRbrListener(this));
        txtKomt = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 14);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(400, java.awt.Color.black, 14);
        // The partner code drives two lookups on KOMT: the name shown in txtKomtNatpis and the
        // ENTITET value used by the version B entity check when leaving txtOrg.
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        txtEntitetKomt = SwingUtil.createReadOnlyTextField(35, java.awt.Color.black, 14);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtEntitetKomt, "KOMT", "SIFRA", "ENTITET"));
        txtOpis = SwingUtil.createSelectAllTextField(288, true, SwingConstants.LEFT, 14);
        txtOpis.setDocument(new StringDocument(30));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtKonto = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT, 14);
        txtKonto.setDocument(new StringDocument(6));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("B") ? 256 : 293, java.awt.Color.black, 14);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        txtOrg = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 14);
        txtOrg.setDocument(new NumberDocument(6));
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrgNatpis = SwingUtil.createReadOnlyTextField(130, java.awt.Color.black, 14);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
        txtRj = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 14);
        txtRj.setDocument(new NumberDocument(3));
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        // The work unit can only be tabbed into when komunalac_bn is on; otherwise it is still
        // filled by naEkranStavku and still validated.
        if (!Dodatak.komunalac_bn()) {
            txtRj.setFocusable(false);
        }
        txtRjNatpis = SwingUtil.createReadOnlyTextField(150, java.awt.Color.black, 14);
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV"));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
        txtDuguje = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT, 14);
        txtDuguje.setDocument(new NumberDocument(16, 2));
        txtDuguje.addFocusListener(new ProveraUnosaListener(this));
        txtPotraz = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT, 14);
        txtPotraz.setDocument(new NumberDocument(16, 2));
        txtPotraz.addFocusListener(new ProveraUnosaListener(this));
        txtKnjiga = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        txtKnjiga.setDocument(new StringDocument(2));
        txtKnjiga.addFocusListener(new ProveraUnosaListener(this));
        txtSkla = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 14);
        txtSkla.setDocument(new NumberDocument(3));
        txtSkla.addFocusListener(new ProveraUnosaListener(this));
        // Warehouse, VAT amount, UF/IF and month fields are not reachable by tabbing; they are
        // filled from the read item, from the account (UF/IF) or from the order date (month), yet
        // keep their validation branches.
        txtSkla.setFocusable(false);
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
        txtUlpdvNe = SwingUtil.createSelectAllTextField(52, true, SwingConstants.RIGHT, 14);
        txtUlpdvNe.setDocument(new NumberDocument(14, 2));
        txtUlpdvNe.addFocusListener(new ProveraUnosaListener(this));
        txtUlpdvNe.setFocusable(false);
        txtUfif = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 14);
        txtUfif.setDocument(new StringDocument(2));
        txtUfif.addFocusListener(new ProveraUnosaListener(this));
        txtUfif.setFocusable(false);//ovo je readonly polje koje se automatski popunjava na osnovu konta
        txtMesec = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 14);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setFocusable(false);
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(93, java.awt.Color.black, 14);
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
        txtValuta = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 14);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(90, true, SwingConstants.LEFT, 14);
        txtRacun.setDocument(new StringDocument(15));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        // After the invoice field focus moves to the first button of the button panel instead of
        // wrapping to the start of the item.
        txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtTender = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 14);
        txtTender.addFocusListener(new ProveraUnosaListener(this));
        txtTender.setDocument(new NumberDocument(6));
        txtTenderNatpis = SwingUtil.createReadOnlyTextField(130);
        // Tender names come from table tender; the field is laid out and saved only when
        // komunalac_bn is on.
        txtTender.addFocusListener(new NazivPoKljucuListener(txtTender, txtTenderNatpis, "tender",
                "SIFRA", "NAZIV"));
        txtTender.addKeyListener(KeyListeners.browseTender(txtTender, application));
        // The three balance fields are display-only and are written only by podesiSaldo.
        txtSaldo = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, java.awt.Color.black, 14);
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, java.awt.Color.black, 14);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, java.awt.Color.black, 14);
    }

    /**
     * Lays out five rows: order header, names of the current codes, labels of the item fields, the
     * item fields themselves, and extra item fields. The third and fourth rows must add their
     * conditional entries (Kam, Nabavka) under the same conditions and in the same order, or
     * labels and inputs drift apart.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
            //Vrsta dokumenta
            row.add(SwingUtil.createJLabel("VK:", 45, 14));
            row.add(txtVrsta);
            //Nalog
            row.add(SwingUtil.createJLabel("Nalog:", 69, 14));
            row.add(txtNalog);
            //Datum naloga
            row.add(SwingUtil.createJLabel("Datum naloga:", 145, 14));
            row.add(txtDatn);
            //Opis dok
            row.add(SwingUtil.createJLabel("OpisD:", 82, 14));
            row.add(txtOpisD);
            //Odnos
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Odnos Din/\u20ac:"
                    : Opcije.verzija.equalsIgnoreCase("H") ? "Odnos HRK/\u20ac"
                    : Opcije.verzija.equalsIgnoreCase("C") ? "Odnos EUR/\u20ac" : "Odnos KM/\u20ac:", 150, 14));
            row.add(txtOdnos);
            //mesec natpis
            row.add(txtMesecNatpis);
        content.add(row);

        row = createFlowPane();
            //opis dok
            row.add(txtVrstaNatpis);
            //opis komt
            row.add(txtKomtNatpis);
            //entitet  komta
            if (Opcije.verzija.equalsIgnoreCase("B")) {
                row.add(txtEntitetKomt);
            }
            //opis org
            row.add(txtOrgNatpis);
            //opis rj
            row.add(txtRjNatpis);
        content.add(row);

        row = createFlowPane();
            //Red
            row.add(SwingUtil.createJLabel("Red:", txtRbr, SwingConstants.RIGHT, 14));
            //Datum dokumenta
            row.add(SwingUtil.createJLabel("Datum dok:", txtDatd, SwingConstants.LEFT, 14));
            //Konto
            row.add(SwingUtil.createJLabel("Konto:", txtKonto, SwingConstants.LEFT, 14));
            //Komitent
            row.add(SwingUtil.createJLabel("Komitent:", txtKomt, SwingConstants.RIGHT, 14));
            //opis
            row.add(SwingUtil.createJLabel("Opis:", txtOpis, SwingConstants.LEFT, 14));
            //kam
            if (Dodatak.komunalac_bn()) {
                row.add(SwingUtil.createJLabel("Kam:", txtKnjiga, SwingConstants.LEFT, 14));
            }
            //org
            row.add(SwingUtil.createJLabel("Org:", txtOrg, SwingConstants.RIGHT, 14));
            //rj
            row.add(SwingUtil.createJLabel("Rj:", txtRj, SwingConstants.RIGHT, 14));
            //nabavka
            if (Dodatak.komunalac_bn()) {
                row.add(SwingUtil.createJLabel("Nabavka:", txtTender, SwingConstants.RIGHT, 14));
            }
            //duguje
            row.add(SwingUtil.createJLabel("Duguje:", txtDuguje, SwingConstants.RIGHT, 14));
            //potrazuje
            row.add(SwingUtil.createJLabel("Potra\u017euje:", txtPotraz, SwingConstants.RIGHT, 14));
        content.add(row);

        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtDatd);
        row.add(txtKonto);
        row.add(txtKomt);
        row.add(txtOpis);
        if (Dodatak.komunalac_bn()) {
            row.add(txtKnjiga);
        }
        row.add(txtOrg);
        row.add(txtRj);
        if (Dodatak.komunalac_bn()) {
            row.add(txtTender);
        }
        row.add(txtDuguje);
        row.add(txtPotraz);
        content.add(row);

        row = createFlowPane();
        // labelUI and labelSkla are created here rather than in initComponents, and the
        // constructors hide them afterwards outside version S.
        labelUI = SwingUtil.createJLabel("U/I:", 22, 14);
            row.add(labelUI);
            labelSkla = SwingUtil.createJLabel("Skla:", 22, 14);
            row.add(labelSkla);
            row.add(txtSkla);
            row.add(txtKontoNatpis);
            row.add(SwingUtil.createJLabel("UlPdv_ne:", 88, 14));
            row.add(txtUlpdvNe);
            row.add(SwingUtil.createJLabel("UF/IF:", 53, 14));
            row.add(txtUfif);
            row.add(SwingUtil.createJLabel("Mesec:", 67, 14));
            row.add(txtMesec);
            row.add(SwingUtil.createJLabel("Valuta:", 111, 14));
            row.add(txtValuta);
            row.add(SwingUtil.createJLabel("Ra\u010dun:", 60, 14));
            row.add(txtRacun);
        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel = createXYPane();
        JPanel row = createFlowPane();
        // The posting button appears only when the ZABRANJENO_BRISANJE option is on; the SALDO
        // label is then narrowed from 460 to 335 so the totals keep their position.
        if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje", "")));
        }
        row.add(SwingUtil.createJLabel("SALDO:", Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) ? 335 : 460, 14));
        row.add(txtSaldo);
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        panel.add(row);
        aContainer.add(panel);
    }

    // Overridden methods
    public void onShow() {
        // Parameters must follow the placeholder order of SQL_LIST: company, year only when
        // viseGodina, type, then order number.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrsta);
        params.add(nalog);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    protected void configureTable() {
        // Before any query has run the model has no columns, so there is nothing to size yet.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(getTable(), "Rbr", 25, 40, 60);
        SwingUtil.setColumn(getTable(), "VK", "Vk", 25, 30, 40);
        SwingUtil.setColumn(getTable(), "Dat.dok", 70, 80, 100);
        SwingUtil.setColumn(getTable(), "Konto", 60, 70, 100);
        SwingUtil.setColumn(getTable(), "Komit", 40, 60, 100);
        SwingUtil.setColumn(getTable(), "Naziv", 150, 180, 350);
        SwingUtil.setColumn(getTable(), "Opis", 100, 120, 300);
 
        SwingUtil.setColumn(getTable(), "Org", 25, 30, 50);
        SwingUtil.setColumn(getTable(), "Rj", 25, 30, 50);
        SwingUtil.setColumn(getTable(), "Duguje", 60, 70, 100);
        SwingUtil.setColumn(getTable(), "Potrazuje", 60, 70, 100);
        // Scrolls to the last item so a newly added row is visible.
        makeRowVisible(tblSpisak, tblSpisak.getRowCount() - 1);
        super.configureTable();
    }

    /**
     * Copies the screen into the fields; numbers that do not parse become 0 and amounts 0.0, so an
     * empty field and a zero are the same to the validation. The tender is read only when
     * komunalac_bn is on, otherwise it keeps its previous value; godina is never taken from the
     * screen.
     */
    public void saEkrana() {
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datn = Util.strToDate(txtDatn.getText().trim());
        datd = Util.strToDate(txtDatd.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        if (Dodatak.komunalac_bn()) {
            tender = NumberUtil.strToIntDef(txtTender.getText().trim(), 0);

        }
        opis = txtOpis.getText().trim();
        konto = txtKonto.getText().trim();
        racun = txtRacun.getText().trim();
        duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0);
        potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        ufif = txtUfif.getText().trim();
        ulpdv_ne = NumberUtil.strToDoubleDef(txtUlpdvNe.getText().trim(), 0);
        skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        knjiga = txtKnjiga.getText().trim();
    }

    /**
     * The order number is written back only when the header was found, so a typed number for a new
     * order stays as entered.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtNalog.setText(String.valueOf(nalog));
        }
        txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
        // Reads the short name of the type from table dok; with SKRNAZ X and order 15 the OpisD
        // field shows "X - 15", and an unknown type leaves it empty.
        dodajUslov("VRSTAD", vrsta);
        CursorTableModel ctm = findCol("dok", "SKRNAZ");
        txtOpisD.setText((!ctm.isEmpty()) ? ctm.getStringAtCol("SKRNAZ") + " - " + nalog : "");
    }

    /**
     * Validates every field that comes before aControl in tab order and returns true as soon as it
     * reaches aControl, so leaving a field checks all earlier ones. Example: leaving txtDatd with
     * a valid type but order 0 stops at the order check, shows a message, moves focus to txtNalog
     * and returns false. Some branches also prepare the next field, such as proposing a free
     * number or scoping a browse list.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // The type itself is checked only when a later field is left, so leaving the type field
        // always succeeds.
        if (aControl == txtVrsta) {
            return true;
        }
        if (vrsta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        if (txtVrstaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knji\u017eenja.");
            SwingUtil.setFocusTo(txtVrsta, true);

            return false;
        }

        // Leaving the order field proposes a number for txtNalog from column NALOG of NAL, using a
        // where clause whose placeholders match paramsNal in order, and binds the order browse to
        // the current year and type.
        if (aControl == txtNalog) {

            ArrayList<Object> paramsNal = new ArrayList<>();
            paramsNal.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsNal.add(godina);
            }
            paramsNal.add(vrsta);

            PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
                    " where SIFRA=? "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND VRSTA=?  ",
                    paramsNal);
            SystemOut.println("txtNalog----------vrsta---" + vrsta);
            KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta, potvrda);
            return true;
        }
        if (nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);

            return false;
        }
        if (aControl == txtDatn) {
            return true;
        }
        if (datn == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
            SwingUtil.setFocusTo(txtDatn, true);
            return false;
        }
        // Leaving the ratio field proposes a row number in txtRbr from column RED within the
        // current order; the txtRbr branch below does the same lookup when the row field itself is
        // left.
        if (aControl == txtOdnos) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsRbr.add(godina);
            }
            paramsRbr.add(vrsta);
            paramsRbr.add(nalog);

            PrviSlobodanBrojListener.pronadji(txtRbr, "NAL", "RED",
                    " where SIFRA=? "
                    + " "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND VRSTA=? AND NALOG=?  "
                    + " ",
                    paramsRbr);

            return true;
        }
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsRbr.add(godina);
            }
            paramsRbr.add(vrsta);
            paramsRbr.add(nalog);

            PrviSlobodanBrojListener.pronadji(txtRbr, "NAL", "RED",
                    " where SIFRA=? "
                    + " "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND VRSTA=? AND NALOG=?  ",
                    paramsRbr);

            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtDatd) {
            return true;
        }
        if (datd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
            SwingUtil.setFocusTo(txtDatd, true);
            return false;
        }
        if (aControl == txtKonto) {
            return true;
        }
        if (konto.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // Only analytic accounts are accepted: at least 3 characters in version H and 4 elsewhere,
        // so "202" passes under H but is rejected in the other versions.
        if (konto.length() < (Opcije.verzija.equalsIgnoreCase("H") ? 3 : 4)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Analiti\u010dki Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // An empty account name means the lookup on KONT found no such account.
        if (txtKontoNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru konta.", "Neispravan unos",
                    JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        if (aControl == txtKomt) {
            return true;
        }
        // The partner is optional: 0 passes, but a non-zero code must resolve to a name.
        if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komintenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        if (aControl == txtOpis) {
            return true;
        }
        // Leaving the org field reads the account row: when its oznaka is D a partner becomes
        // mandatory. In version B, a partner whose entity differs from a non-empty account entity
        // gets a message and focus goes back to the account, but the method still returns true, so
        // this check only warns.
        if (aControl == txtOrg) {
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            String oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("oznaka") : "";
            String entitetKont = (Opcije.verzija.equalsIgnoreCase("B"))
                    ? (!rs.isEmpty()) ? rs.getStringAtCol("ENTITET") : "" : "";
            if (oznaka.equalsIgnoreCase("D")) {
                if (komt == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komintenta.");
                    SwingUtil.setFocusTo(txtKomt, true);
                    return false;
                }
            }
            if (Opcije.verzija.equalsIgnoreCase("B")) {
                if (komt != 0 && entitetKont.length() > 0) {
                    String entitetKomt = txtEntitetKomt.getText().trim();
                    if (!entitetKomt.equalsIgnoreCase(entitetKont)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ova \u0161ifra konta je rezervisana za entitet '"
                                + entitetKont + "', a entitet komitenta je '" + entitetKomt + "'!");
                        SwingUtil.setFocusTo(txtKonto, true);
                    }
                }
            }
            return true;
        }
        if (Dodatak.komunalac_bn()) {
            if (aControl == txtKnjiga) {
                return true;
            }
        }
        if (org != 0 && txtOrgNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru organizacione.");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }
        // Leaving the work unit field finds the ID of the typed org so the work unit browse only
        // offers units of that org; an unknown org gives ID 0.
        if (aControl == txtRj) {
            if (Opcije.orgpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", org);
            CursorTableModel rs = findCol("org", "ID");
            orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            return true;
        }
        if (rj != 0 && txtRjNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
            SwingUtil.setFocusTo(txtRj, true);
            return false;
        }
        if (Dodatak.komunalac_bn()) {
            if (aControl == txtTender) {
                return true;
            }
        }
        if (aControl == txtDuguje) {
            return true;
        }
        if (aControl == txtPotraz) {
            return true;
        }
        // An item needs at least one side: debit 0 and credit 0 together are rejected, while both
        // sides non-zero pass.
        if (duguje == 0 && potraz == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potra\u017enu stranu.");
            SwingUtil.setFocusTo(txtDuguje, true);
            return false;
        }
        if (aControl == txtSkla) {
            return true;
        }
        if (aControl == txtUlpdvNe) {
            return true;
        }
        // Leaving UF/IF first checks that a non-zero warehouse code exists, then fills UF/IF from
        // the account's kufkif. It is cleared when brojkuf is 6 and the item has a credit amount,
        // or 7 and it has a debit amount; for example brojkuf 6 with credit 100 leaves it empty,
        // while the same account with debit 100 keeps kufkif.
        if (aControl == txtUfif) {
            if (skla != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skla);
                CursorTableModel rs = findCol("skla", "ID");
                sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                if (sklaid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
                    SwingUtil.setFocusTo(txtSkla, true);
                    return false;
                }
            }
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            String kufkif = (!rs.isEmpty()) ? rs.getStringAtCol("kufkif") : "";
            int brojkuf = (!rs.isEmpty()) ? rs.getIntAtCol("brojkuf") : 0;

            txtUfif.setText(kufkif);

            if (brojkuf == 6 && potraz != 0) {
                txtUfif.setText("");
            }
            if (brojkuf == 7 && duguje != 0) {
                txtUfif.setText("");
            }

            return true;
        }
        if (aControl == txtMesec) {

            return true;
        }
        // A non-zero month must exist and must not have STATUS D; a month of 0 skips the check.
        if (mesec != 0) {
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = (!rs.isEmpty()) ? rs.getStringAtCol("STATUS") : "";
            SystemOut.println("status22222***********************" + status);
            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
                SystemOut.println("status***********************" + status);
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru meseca.");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }
        if (aControl == txtValuta) {
            return true;
        }
        if (aControl == txtRacun) {
            return true;
        }

        return true;
    }

    /**
     * Deletes the current row only after re-reading it by its full key, refusing when the month of
     * the order date is closed, and asking the user to confirm before the base class performs the
     * delete.
     */
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // getMonth is zero-based, so the order date's month becomes the 1 to 12 month code; a date
        // in March gives 2 + 1 = 3.
        dodajUslov("SIFRA", datn.getMonth() + 1);
        CursorTableModel rs = findCol("mesec", "STATUS");
        // A month without a row in mesec counts as open.
        boolean zakljucen = (!rs.isEmpty()) ? rs.getBoolEunAtCol("STATUS") : false;
        if (zakljucen) {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaklju\u010den, ne mo\u017eete ga brisati!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        boolean potvrda
                = SwingUtil.brisanjePotvrdjeno(
                        this,
                        "Stavku \"" + rbr + "\""
                );
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Opens the posting journal for the current order; with Opcije.fin_vk set the type is passed
     * too, otherwise only year and order number. Nothing opens while no order number is set.
     */
    public void printPressed(Component aControl) {
        if (nalog == 0) {
            return;
        }
        DnevnikKnjizenja form;
        form = Opcije.fin_vk ? new DnevnikKnjizenja(app, godina, nalog, vrsta) : new DnevnikKnjizenja(app, godina, nalog);
        app.showFrame(form);
    }

    public void printPressed(Component aControl, String aName, String aReport) {

        // Posting is allowed only for an order that was read and whose balance is 0 in cents.
        if (aName.equalsIgnoreCase("Knji\u017eenje")) {
            if (!slogPronadjen) {
                return;
            }
            // The balance is compared in whole cents: saldo 0.004 gives round(0.4) = 0 and is
            // accepted, while 0.006 gives round(0.6) = 1 and is refused.
            if (Math.round(saldo * 100) != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Nalog nije u ravnote\u017ei, ne mo\u017eete ga proknji\u017eiti!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }

            // The conditions stop at the order number, without RED, so KNJIZENO D and today's date
            // in DATUM_K are written for every row of the order.
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRSTA", vrsta);
            dodajUslov("NALOG", nalog);
            dodajUpis("KNJIZENO", "D");
            dodajUpis("DATUM_K", new Date());
            insertTab("nal");

            SwingUtil.setFocusTo(txtNalog, true);
        }
    }

    /**
     * Reads the order header for the typed key: the list is loaded, the header is read, and when
     * posted orders are locked (ZABRANJENO_BRISANJE) a posted order is refused and nalog is set to
     * 0. The list is then loaded again, so after a refusal it shows order 0 instead of the posted
     * one. The balance is refreshed and the item fields are cleared for a new entry.
     */
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        CursorTableModel rs = readTab("nal");
        slogPronadjen = (!rs.isEmpty()) ? true : false;
        // The order date is taken from the first row returned; it stays null for a new order, and
        // naEkranStavku then leaves the month field empty.
        datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)) {
            boolean knjizeno = slogPronadjen ? rs.getBoolEunAtCol("KNJIZENO") : false;
            if (knjizeno) {
                SwingUtil.prikaziNeispravanUnos(this, "Nalog \"" + nalog + "\" je ve\u0107 proknji\u017een, pa nije mogu\u0107e ni mijenjati taj dokument !");
                SystemOut.println("--------citanje1--------------");
                slogPronadjen = false;
                SwingUtil.setFocusTo(txtNalog, true); 
                nalog = 0;
            }
        }
        onShow();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        return slogPronadjen;
    }

    /**
     * Writes the current item: refuses when the month of the order date is closed, translates each
     * typed code into its database ID (0 when not found), then writes every column under the full
     * key including RED. It relies on datn being set, which the earlier validation of the order
     * date requires.
     */
    public boolean upis() {
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", datn.getMonth() + 1);
        CursorTableModel rs = findCol("mesec", "STATUS");
        boolean zakljucen = (!rs.isEmpty()) ? rs.getBoolEunAtCol("STATUS") : false;
        if (zakljucen) {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaklju\u010den, ne mo\u017eete ga mijenjati!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", komt);
        rs = findCol("komt", "ID");
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", konto);
        rs = findCol("kont", "ID");
        kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        if (Opcije.orgpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", org);
        rs = findCol("org", "ID");
        orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRA", rj);
        rs = findCol("rj", "ID");
        rjid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        rs = findCol("skla", "ID");
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", mesec);
        rs = findCol("mesec", "ID");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("DATN", datn);
        dodajUpis("DATD", datd);
        dodajUpis("KOMTID", komtid);
        dodajUpis("OPIS", opis);
        dodajUpis("KONTID", kontid);
        dodajUpis("ORGID", orgid);
        dodajUpis("RJID", rjid);
        if (Dodatak.komunalac_bn()) {
            dodajUpis("TENDER", tender);
        }
        dodajUpis("DUGUJE", duguje);
        dodajUpis("POTRAZ", potraz);
        // An empty due date is written as 01.01.0001 rather than left empty.
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("RACUN", racun);
        dodajUpis("KNJIGA", knjiga);
        dodajUpis("SKLAID", sklaid);
        dodajUpis("UFIF", ufif);
        dodajUpis("MESECID", mesecid);
        dodajUpis("ULPDV_NE", ulpdv_ne);
        // Records the code of the user who saved the item.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        return insertTab("nal");
    }

    public boolean brisanje() {
        // prvo se upisuje korisnik koji brise, zatim se stavka brise
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        // SIFKOR_B stores the deleting user on the row just before the row itself is deleted.
        dodajUpis("SIFKOR_B", Procedure.sifra_korisnika);
        boolean result = insertTab("nal");

        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        result = deleteTab("nal");
        return result;
    }

    /**
     * After a save or delete: the list is requeried and scrolled to its end, totals are
     * recomputed, item fields are cleared, and unosIspravanDo(txtRbr) is called so its txtRbr
     * branch proposes the next row number before focus returns there.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        makeRowVisible(tblSpisak, tblSpisak.getRowCount() - 1);
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        BrowseIos1.setFocus();
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of the list is Rbr, so picking a list row fills the row field with that item's
        // number; in edit mode focus moves to the date, otherwise the item is read at once.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtDatd, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtDatd);
        }
    }

    /**
     * Reads one item by its full key into the fields, then maps each stored ID back to the typed
     * code through its register; an ID with no match, including 0, gives code 0 or an empty
     * account. Keeps saEkrana first so the key fields reflect the screen.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        CursorTableModel rs = readTab("nal");
        stavkaPronadjena = (!rs.isEmpty()) ? true : false;
        // When the row is missing every item field is reset, so naEkranStavku then shows an empty
        // item.
        datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
        komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
        orgid = stavkaPronadjena ? rs.getIntAtCol("ORGID") : 0;
        rjid = stavkaPronadjena ? rs.getIntAtCol("RJID") : 0;
        if (Dodatak.komunalac_bn()) {
            tender = stavkaPronadjena ? rs.getIntAtCol("TENDER") : 0;

        }
        duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0;
        potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0;
        valuta = stavkaPronadjena ? rs.getDateAtCol("VALUTA") : null;
        racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
        knjiga = stavkaPronadjena ? rs.getStringAtCol("KNJIGA") : "";
        sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
        ufif = stavkaPronadjena ? rs.getStringAtCol("UFIF") : "";
        mesecid = stavkaPronadjena ? rs.getIntAtCol("MESECID") : 0;
        ulpdv_ne = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV_NE") : 0;
        // citanje dijela naloga koji nije KEY
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        komt = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", kontid);
        rs = findCol("kont", "KONTO");
        konto = (!rs.isEmpty()) ? rs.getStringAtCol("KONTO") : "";
        dodajUslov("ID", orgid);
        rs = findCol("org", "SIFRA");
        org = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", rjid);
        rs = findCol("rj", "SIFRA");
        rj = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        skla = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
        mesec = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    /**
     * There is no second table, so this always reports nothing found.
     */
    public boolean citanjeTab2() {
        return false;

    }

    /**
     * Copies the item fields to the screen and then prompts the name lookups. When no item was
     * found, date, description and invoice keep what is on screen while the other fields are
     * cleared and the month is proposed from the order date, for example a November order date
     * shows 11.
     */
    public void naEkranStavku() {
        if (stavkaPronadjena) {
            txtDatd.setText(String.valueOf(Util.formatDate(datd)));
            txtOpis.setText(opis);
            txtRacun.setText(racun);
        }
        txtKomt.setText(stavkaPronadjena ? new StringBuilder().append(komt).toString() : "");
        txtKonto.setText(stavkaPronadjena ? new StringBuilder().append(konto).toString() : "");
        txtOrg.setText(stavkaPronadjena ? new StringBuilder().append(org).toString() : "");
        txtRj.setText(stavkaPronadjena ? new StringBuilder().append(rj).toString() : "");
        if (Dodatak.komunalac_bn()) {
            txtTender.setText(stavkaPronadjena ? new StringBuilder().append(tender).toString() : "");
        }
        txtKnjiga.setText(stavkaPronadjena ? new StringBuilder().append(knjiga).toString() : "");
        txtDuguje.setText(stavkaPronadjena ? new StringBuilder().append(duguje).toString() : "");
        txtPotraz.setText(stavkaPronadjena ? new StringBuilder().append(potraz).toString() : "");
        txtValuta.setText(stavkaPronadjena ? Util.formatDate(valuta) : "");

        txtMesec.setText(stavkaPronadjena ? new StringBuilder().append(mesec).toString() : (datn != null ? new StringBuilder().append(datn.getMonth() + 1).toString() : ""));
        txtUfif.setText(stavkaPronadjena ? new StringBuilder().append(ufif).toString() : "");
        txtUlpdvNe.setText(stavkaPronadjena ? new StringBuilder().append(ulpdv_ne).toString() : "");
        NazivPoKljucuListener.odreagujZa(txtKomt);
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtOrg);
        NazivPoKljucuListener.odreagujZa(txtRj);
        if (Dodatak.komunalac_bn()) {
            NazivPoKljucuListener.odreagujZa(txtTender);
        }
        NazivPoKljucuListener.odreagujZa(txtMesec);
    }

    /**
     * Runs SQL_SALDO for the current order and shows the three totals rounded to two decimals.
     * Null sums, meaning the order has no rows, become 0; otherwise the values are cast straight
     * to double, so the driver must return them as Double.
     */
    public void podesiSaldo() {
        ArrayList<Object> paramssaldo = new ArrayList<>();
        paramssaldo.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            paramssaldo.add(godina);
        }
        paramssaldo.add(vrsta);
        paramssaldo.add(nalog);
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        SystemOut.println("RS-RowCount" + rs.getRowCount() + rs.getValueAt(0, 0));
        if (rs.getValueAt(0, 0) != null) {
            saldoduguje = (double) rs.getValueAt(0, 0);
            saldopotraz = (double) rs.getValueAt(0, 1);
            saldo = (double) rs.getValueAt(0, 2);
        } else {
            saldoduguje = 0d;
            saldopotraz = 0d;
            saldo = 0d;
        }
        txtSaldoDuguje.setText((new StringBuilder().append(NumberUtil.round(saldoduguje, 2))).toString());
        txtSaldoPotraz.setText((new StringBuilder().append(NumberUtil.round(saldopotraz, 2))).toString());
        txtSaldo.setText((new StringBuilder().append(NumberUtil.round(saldo, 2))).toString());
        super.podesiSaldo();
    }

    /**
     * There is no second table to show, so nothing is done here.
     */
    public void naEkranTab2() {

    }
}
