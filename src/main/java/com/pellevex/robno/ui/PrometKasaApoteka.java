/*
 * Runs a point-of-sale screen for retail sales on a shift and date fixed at construction. The
 * cashier picks a warehouse, cash (G) or invoice (R) mode, a receipt number, a time and an
 * optional client, then enters items by article code or barcode. Validation is one cascading
 * method, unosIspravanDo: it re-reads every screen field through saEkrana and checks header and
 * item fields in entry order up to the control being left, filling defaults, looking up IDs and
 * computing amounts along the way. The instance fields carry state between these steps: saEkrana
 * and the citanje methods fill them from the screen and the database, the naEkran methods push
 * them back, and upis and the deletion methods write them to the promet header and promets item
 * tables. posleUspeleAkcije requeries the item list and totals, and Enter in the paid field either
 * prints a cash receipt through a text file or opens the tax invoice report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Inherits the table, the button panel pnlButtons, the flags slogPronadjen, stavkaPronadjena and
 * spoljnaPronadjena, and the helpers dodajUslov, dodajUpis, readTab, findCol, insertTab and
 * deleteTab; each database read or write here first queues its conditions and values with
 * dodajUslov and dodajUpis and then issues one of those calls.
 */
public class PrometKasaApoteka extends PrometFrame {
    private static final long serialVersionUID = -4255821557716224069L;

    /**
     * Lists the items of one receipt for the table. Placeholders are bound in order as warehouse
     * ID, year (only when Opcije.viseGodina is on), movement kind IZ or GR, and receipt number,
     * the same order onShow uses. Because the query starts from promet with left joins, a header
     * without items still returns one row whose item columns are null. The year clause is fixed
     * when the class is initialized, so the flag must keep that value for the parameter count to
     * match.
     */
    public static final String SQL_LIST =    //u nastavku je dat SQL_LIST za Kasu - Apoteka
            "select PS.RBR,N.SIFRA as ARTIKAL,N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA, " +
                    "PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO " +
                    " FROM promet as P " +
                    " LEFT OUTER JOIN promets AS PS on P.ID=PS.PROMETID " +
                    " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID " +
                    " WHERE " +
                    " P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                    "  and P.VRPROM=? and P.DOK=? "+
                    " ORDER BY PS.RBR ";

    /**
     * Sums the receipt's items: SALDO is the total of IZNMALD, RABAT the total of IZNOSRAB, and
     * SALDO1 the amount to pay, IZNMALD minus IZNOSRAB plus RAZLIKA, rounded to two decimals. With
     * items of 10.00 and 5.00, discounts totaling 1.50 and a surcharge of 0.40, SALDO1 is 15.00 -
     * 1.50 + 0.40 = 13.90. Parameters follow the same order as SQL_LIST.
     */
    public static final String SQL_SALDO =    //u nastavku je dat SQL_SALDO za Kasu - Apoteka
            "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, " +
                    "ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB)+SUM(PS.RAZLIKA),2) as SALDO1 " +
                    "from promets as PS " +
                    " left outer join promet as P on PS.PROMETID=P.ID " +
                    " where P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? " +
                    "and P.DOK=? ";

    /**
     * Shift number given to the constructor; an existing receipt is accepted only when its SMJENA
     * equals this, and upis writes it to new headers.
     */
    private int smjena_kasa = 0;
    private int sifras = 0;
    /**
     * Warehouse kind as shown next to the warehouse name; passed to Procedure.cenaNomen when an
     * article's prices are loaded.
     */
    private String vrsta_skla = "";
    /**
     * Payment mode as typed, G for cash or R for invoice in either case; validation rejects any
     * other value before the receipt number is checked.
     */
    private String g_r = "";
    /**
     * Movement kind used as VRPROM in every query on promet: saEkrana sets it to IZ when g_r is R
     * or r and to GR otherwise, so an empty mode also yields GR.
     */
    private String izlaz_kasa = "";
    /**
     * Receipt number; 0 means not entered and stops validation at every step after the receipt
     * field.
     */
    private int dok = 0;
    /**
     * Hour and minute of the sale; when left at 0, validation fills them from the current clock.
     */
    private int kasa_sat = 0;
    private int kasa_min = 0;
    /**
     * Due date; saEkrana substitutes the current date when the field is empty, and upis writes a
     * fixed placeholder date when it is null.
     */
    private Date valuta = null;
    private Date datum_kasa = null;
    /**
     * Client code typed on screen; required only for invoice sales and resolved to komtid when the
     * item number step is validated.
     */
    private int sifrak = 0;
    /**
     * Item number within the receipt, unique per prometid; entering 0 at the item step ends item
     * entry and moves to the paid field.
     */
    private int rbr = 0;
    /**
     * Article code; saEkrana takes it from the article field only when the text has at most six
     * characters, otherwise it stays 0 until citanjeTab2 or citanjeStavke read it from nomen.
     */
    private int sifran = 0;
    private String nomenNaziv = "";
    /**
     * Raw text of the article field, either an article code or a barcode; Procedure.nadjiNomenId
     * turns it into a nomen ID.
     */
    private String bar = "";
    /**
     * Quantity; must be nonzero before the stock, price and amount checks run.
     */
    private double kol = 0;
    /**
     * Retail unit price, loaded by citanjeTab2 from Procedure.cenaNomen and re-read from the price
     * field by each saEkrana call.
     */
    private double malcen = 0;
    /**
     * Alternate unit price, nonzero only when the article has OZNAKCIZA set and a nonzero TEZINA;
     * when nonzero it replaces malcen in the amount computed at the tax flag step.
     */
    private double velcen = 0;
    /**
     * Discount percentage; together with iznosrab, the discount amount, it is derived at the
     * surcharge step.
     */
    private double rabvel = 0;
    private double iznosrab = 0;
    /**
     * Item amount before discount, stored as IZNMALD.
     */
    private double ukupno = 0;
    /**
     * VAT percentage of the article from the porez table, and izpdv the VAT amount of the item;
     * both are zeroed when Procedure.pred_pdv is off.
     */
    private double pdv = 0;
    private double izpdv = 0;
    /**
     * Available stock, received minus issued minus reserved, summed over the warehouse and its
     * linked warehouse when one is set.
     */
    private double zalihe = 0;
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    /**
     * Minimum stock level from Procedure.cenaNomen, used in the stock check at the quantity stage.
     */
    private double minzal = 0;
    private int sklaid = 0;
    /**
     * ID of a linked warehouse, read with the warehouse record; when nonzero, its stock is added
     * to zalihe.
     */
    private int veznoid = 0;
    private int prsid = 0;
    /**
     * ID of the current promet header, set by citanje and upis. Every item read, insert and
     * delete, and every proposed item number, is keyed by it; 0 means no header has been found or
     * written yet.
     */
    private int prometid = 0;
    /**
     * Client ID; upis writes it to the header, and citanje uses it to look up the client code.
     */
    private int komtid = 0;
    /**
     * Article ID; upis refuses to save an item while it is 0.
     */
    private int nomenid = 0;
    private int porezid = 0;
    private double tezina = 0;
    /**
     * Excise marker of the article; citanjeTab2 overwrites it, and it is used only to decide
     * velcen.
     */
    private boolean oznakciza = true;  //zakucano
    private String taksa = "";
    /**
     * Participation amount per unit; at the surcharge step it becomes the item amount for T and R
     * items.
     */
    private double participacija = 0;
    /**
     * Participation as a percentage of the unit price, shown in the P% field.
     */
    private double pparticipacija = 0;
    /**
     * Surcharge flag; D makes the final validation step compute razlika.
     */
    private String doplata = "";
    /**
     * Surcharge amount for the item, nomenrazlika times quantity; it is added back in the VAT base
     * and in the amount to pay.
     */
    private double razlika = 0;
    /**
     * Participation amount from the article record, copied into the participation field for T
     * items.
     */
    private double iparc = 0;
    /**
     * Per-unit surcharge from the RAZLIKA column of nomen, or of the item when an existing item is
     * read.
     */
    private double nomenrazlika = 0;
    private int godina = 0;
    /**
     * Purchase price, purchase amount, margin percentage and margin amount; computed at the end of
     * validation and written to the item by upis.
     */
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private JTextField txtTaksa;
    private JTextField txtParticipacija;
    private JTextField txtDoplata;
    private JTextField txtRazlika;
    private JTextField txtPparticipacija;
    /**
     * Focus stop placed after the item fields. Validating it computes amounts and VAT but returns
     * before the purchase and margin figures, and focus then moves to the first button.
     */
    private JTextField txtRadiFokusa;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;

    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;

    private JTextField txtDato;
    private JTextField txtKusur;
    private JTextField txtZalihe;
    private JTextField txtSaldo;
    private JTextField txtRabat;
    private JTextField txtSaldo1;
    private JLabel lNaziv;

    private DBTableModel mdlSpisak;
    /**
     * Button for deleting the whole receipt; it sits in the lower panel and is hidden together
     * with the item delete button when a found receipt may not be changed.
     */
    private JButton btnDeleteDok;

    /**
     * lNaziv must already exist when this body runs, since it is created only in
     * layoutComponentsUnos.
     */
    public PrometKasaApoteka(Application aApp, int aSmjena, java.util.Date aDatum) {
        super(aApp);
        setTitle("Kasa");
        godina = Procedure.godina_preduzeca;
        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        lNaziv.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) +
                "                                                                                                                  " +
                "PRIMJER-softver");
        this.lNaziv.setHorizontalAlignment(SwingConstants.LEFT);
        // Starts as a fresh model with no query; onShow gives it the query and parameters of the
        // current receipt.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);


        //ako je Opcija.BEZ_BRISANJA_KASA_APOTEKA==1, tj ukljucena, nema obavezne opcije Brisanje
        boolean brisanje_nevidljivo = Opcija.ukljuceno(Opcija.BEZ_BRISANJA_KASA_APOTEKA);
        // With the option on, the item delete button at index 2 is removed. naEkran relies on this
        // and touches index 2 only when the option is off, because after the removal another
        // button would sit at that index.
        if (brisanje_nevidljivo) {
            super.pnlButtons.remove(2); //brise dugme-komandu Brisanje stavke
        }
        pack();
        // Entry starts in the warehouse field, which validation lets the user leave without
        // checks.
        SwingUtil.setFocusTo(txtSifras,true);
    }

    /**
     * inicijalizacija komponenti korisnickog sucelja
     */
    protected void initComponents() {
        // Warehouse code field. On focus loss, two lookups fill the name and the warehouse kind
        // from SKLA, and the browse list is limited to the current company.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(263);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
                new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},
                application, "registar.skla"));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // The warehouse kind filled here is later read back as text to choose VAT-inclusive
        // handling for kinds M and Q.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA",
                "SIFRA", "VRSTA_SKLADISTA"));

        // Payment mode field holds one character, which is checked against G and R.
        txtG_r = SwingUtil.createSelectAllTextField(20, true);
        txtG_r.setDocument(new StringDocument(1, true));
        txtG_r.addFocusListener(new ProveraUnosaListener(this));

        // Receipt number field; validating it proposes the first free number for the warehouse and
        // movement kind.
        txtDok = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.addFocusListener(SelectAllOnEntryListener.getInstance());

        txtKasa_sat = SwingUtil.createSelectAllTextField(30, true);
        txtKasa_sat.setDocument(new NumberDocument(2));
        txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));

        txtKasa_min = SwingUtil.createSelectAllTextField(30, true);
        txtKasa_min.setDocument(new NumberDocument(2));
        txtKasa_min.addFocusListener(new ProveraUnosaListener(this));

        txtBr_dana = SwingUtil.createSelectAllTextField(20, true);
        txtBr_dana.setDocument(new NumberDocument(2));
        txtBr_dana.addFocusListener(new ProveraUnosaListener(this));

        txtValuta = SwingUtil.createSelectAllTextField(68, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        // Client field. When Opcije.komtpred is on, the browse list is limited to the company's
        // clients, matching the SIFRAP condition used when the client is resolved during
        // validation.
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(218);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,
                "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(new BrowseListener(txtSifrak, "komt AS K", "K.SIFRA",
                new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"},
                (Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " +
                        "WHERE SIFRAP=", Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}),
                application, "registar.komitenti"));


        // Read-only fields that validation fills with the surcharge, the discount amount and the
        // discount percentage.
        txtRazlika = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
        txtRabvel = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
        txtIznosrab = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

        txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        // Article field holds either an article code or a barcode; short text is also parsed as an
        // article number by saEkrana.
        txtBar = SwingUtil.createSelectAllTextField(150, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));

        // Bound here while sklaid is still 0; validation binds it again once the warehouse ID has
        // been read.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, super.potvrda);
        // Article code display is read-only; its three name lookups fill the article name, unit
        // and pack size.
        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(566);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis,
                "NOMEN", "SIFRA", "NAZIV"));

        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranJedMj,
                "NOMEN", "SIFRA", "JM"));

        txtSifranKompak = SwingUtil.createReadOnlyTextField(45);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranKompak,
                "NOMEN", "SIFRA", "KOMPAK"));


        txtPparticipacija = SwingUtil.createReadOnlyTextField(45);

        //zalihe
        txtZalihe = SwingUtil.createReadOnlyTextField(93, SwingConstants.RIGHT);
        //dijelovi za tabelu
        txtKol = SwingUtil.createSelectAllTextField(125, true, SwingConstants.RIGHT);
        txtKol.setDocument(new NumberDocument(12, 3));
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        // Tax flag: empty, T or R. T takes participation from the article, and R only checks for a
        // surcharge.
        txtTaksa = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtTaksa.setDocument(new StringDocument(1, true));
        txtTaksa.addFocusListener(new ProveraUnosaListener(this));

        txtParticipacija = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtParticipacija.setDocument(new NumberDocument(13, 3));
        txtParticipacija.addFocusListener(new ProveraUnosaListener(this));

        // Surcharge flag, filled with D automatically when the article has a nonzero RAZLIKA.
        txtDoplata = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtDoplata.setDocument(new StringDocument(1, true));
        txtDoplata.addFocusListener(new ProveraUnosaListener(this));

        //dijelovi u raznim frejmovima
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);  //osposobljena sposobnost za fokus-iranje
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        // After the focus stop, focus leaves the entry fields for the first button of the button
        // panel.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Paid amount; pressing Enter here prints, and validation lets it through without checks.
        txtDato = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtDato.setDocument(new NumberDocument(12, 2));
        txtDato.setBackground(Color.blue);
        txtDato.setForeground(Color.white);
        txtDato.addFocusListener(new ProveraUnosaListener(this));

        txtCena = SwingUtil.createReadOnlyTextField(125, SwingConstants.RIGHT);
        txtUkupno = SwingUtil.createReadOnlyTextField(141, SwingConstants.RIGHT);

        txtPdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtKusur = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtIzpdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldo = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT);
        txtRabat = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        // Large field showing SALDO1, the amount to pay; it is copied into the paid field when
        // item entry ends.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(180, 45, SwingConstants.CENTER);
        txtSaldo1.setBackground(Color.red);
        txtSaldo1.setForeground(Color.white);
        txtSaldo1.setFont(new Font("SansSerif", Font.ITALIC, 40));
        //sad Delete dugme za brisanje cijelog dokumenta
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
    } //initComponents

    /**
     * postavlja komponente korisnickog sucelja u container
     */
    protected void layoutComponentsUnos(Container aContainer) {
        //panel 1
        JPanel content1 = createBorderPane();
        content1.setBackground(Color.WHITE);
        // lNaziv is created here rather than in initComponents, so the constructor's label text
        // depends on this layout having run first.
        lNaziv = SwingUtil.createJLabel("");
        content1.add(lNaziv, BorderLayout.NORTH);

        // Six-row grid: warehouse and receipt header, due date and client, item captions, item
        // fields, article name, and finally VAT, unit, pack and stock.
        JPanel content = createGridPane(6, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište: ", 60));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Gotovina/Rač:"));
        row.add(txtG_r);
        row.add(SwingUtil.createJLabel("Račun:"));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Vreme:"));
        row.add(txtKasa_sat);
        row.add(txtKasa_min);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta: ", 60));
        row.add(txtBr_dana);
        row.add(txtValuta);

        row.add(SwingUtil.createJLabel("Komitent:"));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(txtRazlika);
        row.add(SwingUtil.createJLabel("Rabat:"));
        row.add(txtIznosrab);
        row.add(txtRabvel);
        content.add(row);
        content.add(row);
        row = createFlowPane();
        // Each caption is built with its field so it lines up above the fields added in the next
        // row.
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Cijena", txtCena));
        row.add(SwingUtil.createJLabel("T/R", txtTaksa));
        row.add(SwingUtil.createJLabel("Partic", txtParticipacija));
        row.add(SwingUtil.createJLabel("D", txtDoplata));
        row.add(SwingUtil.createJLabel(" "));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno));
        content.add(row);
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtKol);
        row.add(txtCena);
        row.add(txtTaksa);
        row.add(txtParticipacija);
        row.add(txtDoplata);
        row.add(txtRadiFokusa);
        row.add(txtUkupno);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 40));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(SwingUtil.createJLabel("P%:"));
        row.add(txtPparticipacija);
        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Pdv:", 40));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%"));
        row.add(txtIzpdv);
        row.add(SwingUtil.createJLabel("      "));
        row.add(SwingUtil.createJLabel("www.primjer-softver.example", 165));
        row.add(SwingUtil.createJLabel("JM:", 59));
        row.add(txtSifranJedMj);
        row.add(SwingUtil.createJLabel("Pak:"));
        row.add(txtSifranKompak);
        row.add(SwingUtil.createJLabel("Zalihe: "));
        row.add(txtZalihe);
        content.add(row);
        content1.add(content, BorderLayout.CENTER);
        aContainer.add(content1);
    } //layoutKomponentUnos


    /**
     * Lays out the lower totals row and attaches the Enter handler of the paid field, which calls
     * stampaPos.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        txtDato.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                //Enter u polju Uplaceno pokrece stampu racuna
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    SystemOut.println("--------stampaPos//poziv");
                    stampaPos();
                }
            }

            public void keyReleased(KeyEvent keyEvent) {
            }

            public void keyTyped(KeyEvent keyEvent) {
            }
        });

        //ako je Opcija.BEZ_BRISANJA_KASA_APOTEKA==1, tj ukljucena, nema obavezne opcije Brisanje
        boolean brisanje_nevidljivo = Opcija.ukljuceno(Opcija.BEZ_BRISANJA_KASA_APOTEKA);
        // The receipt delete button appears only when item deletion is allowed; without it the
        // spacer widens from 70 to 240 so the totals keep their place.
        if (!brisanje_nevidljivo)
            row.add(btnDeleteDok);
        row.add(SwingUtil.createJLabel(" ", brisanje_nevidljivo ? 240 : 70));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Uplaćeno:"), SwingUtil.createJLabel("Kusur:")));
        row.add(createGridLabTxt(txtDato, txtKusur));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:"), SwingUtil.createJLabel("Rabat:")));
        row.add(createGridLabTxt(txtSaldo, txtRabat));
        row.add(txtSaldo1);
        aContainer.add(row);
    } //layoutComponentSaldo

    /**
     * Requeries the item list for the current receipt; parameters are added in the placeholder
     * order of SQL_LIST, with the year only when the same option is on.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(sklaid));
        if (Opcije.viseGodina)  params.add(godina);
        params.add(new String(izlaz_kasa));
        params.add(new Integer(dok));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    } //onShow

    @Override
    protected void configureTable() {
        // Columns exist only after a query has run, so widths are set only once the model has
        // columns.
        if (mdlSpisak.getColumnCount() == 0) return;
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 210, 230, 250);
        SwingUtil.setColumn(tblSpisak, "KOL", 50, 75, 85);
        SwingUtil.setColumn(tblSpisak, "CENA", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT", 50, 75, 85);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 75, 85, 100);

        super.configureTable();
    } //configureTable

    /**
     * Preuzima sadržaj komponi korisničkog sučelja i puni instancu p varijabla.
     * uzima sve brojeve sa ekrana
     * uzima vrijednosti iz ekranskih varijabli
     */
    @Override
    public void saEkrana() {
        // Parsing falls back to 0 for empty or non-numeric text, and later checks treat 0 as not
        // entered.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        g_r = txtG_r.getText().trim();
        // Example: R or r gives IZ; G, an empty field or any other text gives GR.
        izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        valuta = txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        bar = txtBar.getText().trim();
        // Short text is an article code and long text a barcode: 123 gives sifran 123, while a
        // thirteen-character barcode gives 0 and is resolved later through nomen.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        // Price, discount and amount are re-read from their read-only fields, so a value computed
        // in one validation step survives to the next only if that step wrote it to the screen.
        malcen = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0.0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0.0);
        taksa = txtTaksa.getText().trim();
        participacija = NumberUtil.strToDoubleDef(txtParticipacija.getText().trim(), 0.0);
        pparticipacija = NumberUtil.strToDoubleDef(txtPparticipacija.getText().trim(), 0.0);
        doplata = txtDoplata.getText().trim();
        razlika = NumberUtil.strToDoubleDef(txtRazlika.getText().trim(), 0.0);
    } //saEkrana

    /**
     * Preuzima vrednosti iz instacne p varijabli i prikazuje ih na ekranu
     */
    public void naEkran() {
        // Fills the header fields. When no receipt was found, the due date, client and time are
        // cleared and the warehouse field keeps what was typed.
        if (slogPronadjen) txtSifras.setText("" + sifras);
        txtG_r.setText("" + g_r);
        txtDok.setText("" + dok);
        SystemOut.println("naEkran + dok " + dok);
        txtValuta.setText(slogPronadjen ? "" + Util.formatDate(valuta) : "");
        txtSifrak.setText(slogPronadjen ? "" + sifrak : "");
        txtKasa_sat.setText(slogPronadjen ? "" + kasa_sat : "");
        txtKasa_min.setText(slogPronadjen ? "" + kasa_min : "");

        NazivPoKljucuListener.odreagujZa(txtKol);

        // Except at authorization level 4, deletion buttons follow ZABRANJENO_BRISANJE: with it on
        // and an existing receipt, both the item and receipt delete buttons are hidden; otherwise
        // both are shown. The item button at index 2 is touched only while the constructor has not
        // removed it.
        if (Procedure.ovlascenje != 4) {
            //ako je Opcija.ZABRANJENO_BRISANJE==1, tj ukljucena, nema obavezne opcije Brisanje
            boolean singlePOS = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (singlePOS && slogPronadjen) {
                if (!Opcija.ukljuceno(Opcija.BEZ_BRISANJA_KASA_APOTEKA)) pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                //nacitava originalan state dugmadi
                if (!Opcija.ukljuceno(Opcija.BEZ_BRISANJA_KASA_APOTEKA)) pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

    } //naEkran

    /**
     * provera ispravnost komponne/brojeva/podataka u korisnickom sucelju
     *
     * @return true ako je ok, a false ako je greska
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Current time, used only to default the hour and minute.
        java.util.Date sada = new java.util.Date();
        // The warehouse field may always be left; its value is checked when any later field is
        // validated.
        if (aControl == txtSifras) {
            return true;
        }
        // Re-reading the fields after the warehouse check keeps them current for every step that
        // follows.
        saEkrana();

        // The paid field skips all checks, so Enter there can print whatever state the item fields
        // are in.
        if (aControl == txtDato) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the warehouse lookup found no record for the code.
        if (this.txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the mode field writes G on the screen, replacing what was typed, and reads the
        // warehouse ID and the linked warehouse ID; g_r itself was already read by saEkrana.
        if (aControl == txtG_r) {
            txtG_r.setText("G"); //gotovina

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            return true;
        }
        // Example: g, G, r and R pass; an empty field, GR or X is rejected.
        if (g_r.length() != 1 || "GgRr".indexOf(g_r) == -1) {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        // Leaving the receipt field proposes the first free DOK for this warehouse, year and
        // movement kind. The due date, days and client fields are made focusable only for invoice
        // sales.
        if (aControl == txtDok) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina)  paramsDok.add(godina);
            paramsDok.add(izlaz_kasa);
            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where " +
                    " SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  ", paramsDok, "DOK");

            if (g_r.equalsIgnoreCase("G")){ //gotovina
                txtBr_dana.setFocusable(false);
                txtValuta.setFocusable(false);
                txtSifrak.setFocusable(false);
            }else{ //racun
                txtBr_dana.setFocusable(true);  //ovako ukljucis sposobnost za fokus
                txtValuta.setFocusable(true);
                txtSifrak.setFocusable(true);
            }
            return true;
        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // Reads the header by warehouse, year, kind and number with PRSID 0; slogPronadjen records
        // whether the receipt already exists.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)  dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        //postojeci dokument mora biti kreiran u tekucoj smjeni i na datum kase
        if (slogPronadjen) {
            // A missing DPOR also rejects the receipt. Date.compareTo compares to the millisecond,
            // so datum_kasa and the stored DPOR must carry the same time of day to match.
            if (rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA")
                    || datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće "
                        + "ni menjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }

        }

        if (aControl == txtKasa_sat) {
            return true;
        }

        // An hour of 0 counts as not entered: at 14:05, an empty hour field becomes 14.
        if (kasa_sat == 0) {
            kasa_sat = sada.getHours();
            txtKasa_sat.setText(String.valueOf(kasa_sat));
        }
        if (aControl == txtKasa_min) {
            return true;
        }
        // When the minute is defaulted, the first free item number for the current header is also
        // proposed; for a new receipt, prometid is still 0.
        if (kasa_min == 0) {
            kasa_min = sada.getMinutes();
            txtKasa_min.setText(String.valueOf(kasa_min));

            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
        }
        if (aControl == txtValuta) {
            return true;
        }

        if (aControl == txtBr_dana) {
            return true;
        }
        // Only invoice sales need a due date.
        if (valuta == null && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        // Leaving the client field proposes the next free item number.
        if (aControl == txtSifrak) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }

        if (sifrak == 0 && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // Resolving the client here, with the company condition when Opcije.komtpred is on, sets
        // komtid before the first item is saved. posleUspeleAkcije calls this step to propose the
        // next item number after each action.
        if (aControl == txtRbr) {
            if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt");
            komtid = (!rs.isEmpty() ?
                    rs.getIntAtCol("ID") :
                    0);

            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }

        // An item number of 0 ends item entry: the amount to pay is copied into the paid field and
        // focus moves there, so with SALDO1 of 13.9 the paid field shows 13.9.
        if (rbr == 0) {
            txtDato.setText(txtSaldo1.getText());
            SwingUtil.setFocusTo(txtDato, true);
            return true;
        }
        if (aControl == txtBar) {
            // Rebinds the article browse now that sklaid holds the warehouse ID.
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, super.potvrda);
            return true;
        }
        // Entering 0 as the article ends item entry in the same way.
        if (bar.trim().equalsIgnoreCase("0")) {
            txtDato.setText(txtSaldo1.getText());
            SwingUtil.setFocusTo(txtDato, true);
            return true;
        }
        // An empty article name means no article matched the code or barcode.
        if (txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // At the quantity step, 1 is proposed and selected so typing replaces it, and an item
        // number already listed is rejected. Column 0 of the list is RBR, and the match uses
        // Integer.equals, so only an Integer cell with the same value counts.
        if (aControl == txtKol) {
            txtKol.setText("1");
            txtKol.selectAll();
            for (int i = 0; i <mdlSpisak.getRowCount(); i++) {
                if (Integer.valueOf(rbr).equals(mdlSpisak.getValueAt(i, 0))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
            return true;
        }

        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // Stock is checked only with Opcije.zal_plus on and for articles whose PROIZVOD is not U.
        // It fails only when stock is below the quantity and the remainder is below the minimum:
        // stock 2, quantity 3, minimum 0 fails, while stock 5, quantity 3, minimum 4 passes
        // because 5 is not below 3.
        if (!proizvod.equalsIgnoreCase("U") && zalihe - kol < minzal && zalihe < kol && Opcije.zal_plus) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (malcen == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        // Amount is velcen times quantity when velcen is set, otherwise price times quantity minus
        // discount: price 12.5, quantity 2 and no discount give 25.0.
        if (aControl == txtTaksa) {
            ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab, 2);
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));
            return true;
        }
        // An empty tax flag is allowed and means an ordinary sale.
        if (taksa.length() != 0 && "TtRr".indexOf(taksa) == -1) {
            SwingUtil.prikaziNeispravanUnos(this, "Za taksu unesite T ili R.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }

        // For T, the article's participation is filled in; for T and R, the surcharge flag becomes
        // D when the article has a nonzero RAZLIKA; any other flag clears the participation.
        if (aControl == txtParticipacija) {
            if (taksa.equalsIgnoreCase("T")) {
                txtParticipacija.setText(String.valueOf(iparc));
                dodajUslov("ID", Procedure.nadjiNomenId(bar)); //bar je isto sto i txtBar.getText().trim()
                CursorTableModel razlika = readTab("nomen");
                boolean result = !razlika.isEmpty();
                double razlikadop = result ? razlika.getDoubleAtCol("RAZLIKA") : 0;
                txtDoplata.setText(razlikadop != 0 ? "D" : "");  //nema razlike od 0,00
            } else {
                txtParticipacija.setText("");
            }
            if (taksa.equalsIgnoreCase("R")) {
                dodajUslov("ID", Procedure.nadjiNomenId(bar)); //kod doplate
                CursorTableModel razlika = readTab("nomen");
                boolean result = !razlika.isEmpty();
                double razlikadop = result ? razlika.getDoubleAtCol("RAZLIKA") : 0;
                txtDoplata.setText(razlikadop != 0 ? "D" : "");  //nema razlike od 0,00
            }
            return true;
        }

        // Computes the item amount and discount from participation. With price 12, quantity 2 and
        // participation 3, P% is 25.0, the amount 6.0, the discount 24 - 6 = 18.0 and the discount
        // percentage 75.0. For R, the participation field was cleared at the previous step, so
        // unless a value is typed the amount is 0 and the discount is 100 percent. Without a flag,
        // the amount is price times quantity, and any discount on screen gives its percentage.
        if (aControl == txtDoplata) {
            if (taksa.equalsIgnoreCase("T") && participacija == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji participacija u nomenklaturi.");
                SwingUtil.setFocusTo(txtTaksa, true);
                return false;
            }
            if (taksa.equalsIgnoreCase("T")) {
                pparticipacija = NumberUtil.round(participacija / malcen * 100, 2);
            } else {
                pparticipacija = 0;
            }
            txtPparticipacija.setText(pparticipacija + "");
            if (taksa.equalsIgnoreCase("T") || taksa.equalsIgnoreCase("R")) {
                ukupno = NumberUtil.round(participacija * kol, 3);
                iznosrab = NumberUtil.round(malcen * kol - ukupno, 3); //ZAKUCANO
                rabvel = NumberUtil.round(iznosrab * 100 / (malcen * kol), 2);
            } else {
                ukupno = NumberUtil.round(malcen * kol, 3);
                rabvel = iznosrab != 0 ? NumberUtil.round(iznosrab * 100 / ukupno, 2) : 0;
            }
            txtUkupno.setText(String.valueOf(ukupno));
            txtIznosrab.setText(String.valueOf(iznosrab));
            txtRabvel.setText(String.valueOf(rabvel));
            return true;
        }

        // With the surcharge flag D, razlika is the per-unit surcharge times quantity: 0.2 and 2
        // give 0.4.
        if (doplata.equalsIgnoreCase("D")) {
            razlika = NumberUtil.round(nomenrazlika * kol, 3);
            txtRazlika.setText(String.valueOf(razlika));
        }

        // The final amount is again price times quantity to two decimals; the participation
        // discount is carried separately in iznosrab, as read from the screen.
        ukupno = NumberUtil.round(malcen * kol, 2); //ZAKUCANO 2
        iznosrab = NumberUtil.round(iznosrab, 2);
        txtIznosrab.setText("" + iznosrab);
        txtUkupno.setText(String.valueOf(ukupno));
        txtCena.setText(String.valueOf(malcen));
        SystemOut.println("MALPROM-stepenasta: vrsta_skla ... " + vrsta_skla);
        // The VAT base is amount minus discount plus surcharge. Kinds M and Q treat VAT as
        // included: a base of 6.4 at 17 percent gives 6.4 * 17 / 117 = 0.93. Other kinds add VAT
        // on top: 6.4 * 17 / 100 = 1.09.
        if (Procedure.pred_pdv) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                izpdv = NumberUtil.round((ukupno - iznosrab + razlika) * pdv / (pdv + 100), 2); //ZAKUCANO
            } else {
                izpdv = NumberUtil.round((ukupno - iznosrab + razlika) * pdv / 100, 2); //ZAKUCANO
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }
        // Validation of the focus stop ends here, before purchase and margin values are computed.
        if (aControl == txtRadiFokusa) return true;

        // For kinds other than M and Q, a missing purchase price is taken from the amount, so
        // amount 24 and quantity 2 give a purchase price of 12 and a margin of 0. With a purchase
        // price of 10, the purchase amount is 20, the margin 4 and the margin percentage 16.67.
        if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
            //ako je nabavna cena nula racuna se iz prodajnog iznosa
            if (nabcen == 0) {
                nabcen = NumberUtil.round(ukupno / kol, 3); //ZAKUCANO 3
            }

            nabiznos = NumberUtil.round(nabcen * kol, 2); //ZAKUCANO 2
            iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0; //ZAKUCANO 2
            razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0; //ZAKUCANO 2
            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
        } else {
            // For M and Q, VAT is removed first: amount 23.4, VAT 3.4 and quantity 2 give a
            // purchase price of 10 and a margin of 0.
            if (nabcen == 0) {
                nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);  //ZAKUCANO 2
            iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0; //ZAKUCANO 2
            razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0; //ZAKUCANO 2
            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
        }
        return true;
    } //unosIspravanDo

    //ovdje je stampa
    public void stampaPos() {
        // Shows the change first. Cash sales then get a receipt of 40-character lines with printer
        // control codes, written to a file that is sent to the printer; invoice sales go to the
        // tax invoice report instead.
        SystemOut.println("--------stampaPos*****-->>>>");
        BigDecimal new_txtKusur;
        // Change is paid minus amount to pay, rounded to two decimals: 20 paid against 13.9 gives
        // 6.1. Non-numeric text counts as 0.
        new_txtKusur = new BigDecimal("" + NumberUtil.round(NumberUtil.strToDoubleDef(txtDato.getText().trim(), 0)
                - NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0), 2));
        txtKusur.setText("" + new_txtKusur);

        if (g_r.equalsIgnoreCase("G")) {
            // Focus is passed through each header and item field in entry order and left on the
            // article field.
            SwingUtil.setFocusTo(txtG_r, true);
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);

            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            SystemOut.println("--------stampaPos");

            // The warehouse ID is read again from the code on screen before printing.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;


            // The receipt query is keyed only by prometid, so it prints the header most recently
            // read or written.
            ArrayList<Object> params = new ArrayList<>();
            params.add(new Integer(prometid));

            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK," +
                    "P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR," +
                    "PS.RAZLIKA,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT," +
                    "K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
                    ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
                    "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA," +
                    "PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA " +
                    "FROM promet as P " +
                    " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                    " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                    " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID "+
                    " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID " +
                    "LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "+
                    " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID " +
                    "LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID " +
                    "where P.ID = ? order BY PS.RBR ";

            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            // Without rows nothing is printed, although the change has already been shown.
            if (data.getRowCount() > 0) {
                //ispod je odstampaj
                double sum_iznmald = 0;
                double sum_iznosrab = 0;
                double sum_izpdv = 0;
                double sum_razlika = 0;
                // The company tax number label and value depend on whether the company is in the
                // VAT system.
                String JibPdvPosw = Procedure.pdv_preduzeca ? "PIB : " : "JIB : ";  // PDV ili JIB
                String identbroj_stampa = Procedure.pdv_preduzeca ? Procedure.pdv_broj_preduzeca : Procedure.identbroj_preduzeca;
            try {
                // The file path resolves against the working directory; the file is flushed and
                // closed before being handed to TextPrinter.printFile.
                String filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                SystemOut.println("--------stampaPos1----");
                char esc, mode, spacing, extra;
                //ESC @ - inicijalizacija printera
                out.write(27);
                out.write(64);
                //ESC p 0 100 250 - impuls za otvaranje ladice
                esc = 0x1b;
                mode = 'p';
                spacing = 100;
                extra = 250;

                out.print(esc);
                out.print(mode);
                out.print('\0');
                out.print((char) spacing);
                out.println((char) extra);
                out.println(Procedure.naziv_preduzeca);
                out.println(Procedure.adresa_preduzeca + " , " + Procedure.mjesto_preduzeca);
                out.println("TEL : " + Procedure.telefon_preduzeca);
                out.println(JibPdvPosw + identbroj_stampa);
                out.println(txtSifrasNatpis.getText().trim());

                out.println("Racun : " + dok);
                // Time is zero-padded: 9 and 5 print as 09:05.
                out.println("Datum izdavanja racuna:" + Util.formatDate(datum_kasa, true) + " u "
                        + TextUtil.padLeft("" + kasa_sat, 2, "0") + ":" + TextUtil.padLeft("" + kasa_min, 2, "0"));

                out.println("Izdao : " + Procedure.naziv_korisnika);

                // Header columns repeat on every row, so client and description are taken from the
                // first row; the client line appears only when the receipt has a client.
                if (data.getIntAtCol(0, "KOMTID") != 0)
                    out.println("Komt : " + data.getIntAtCol(0, "SIFRAK") + " " + data.getStringAtCol(0, "NAZIV_KOMT"));
                SystemOut.println("--------stampaPos1----");
                if (data.getStringAtCol(0, "OPIS").trim().length() > 0) {
                    out.println(data.getStringAtCol(0, "OPIS"));
                }

                //stampaj stavke u 1 red ili 2 reda
                SystemOut.println("--------stampaPos1----");
                out.println("________________________________________");
                // Opcije.stampa1red picks the layout. One line holds a 15-character name, a space,
                // a 3-character unit and three 7-wide numbers, 40 characters in all. Two lines
                // hold a 7-wide code, a space and a 32-character name, then four 10-wide columns.
                // The substring after padding cuts longer names to fit.
                out.println(Opcije.stampa1red ? "Naziv           JM    Kol. Cijena  Iznos" : "Iznos poreza     Kol.    Cena      Iznos");
                out.println("========================================");

                SystemOut.println("--------stampaPos1*****----" + data.getRowCount());
                for (int i = 0; i <data.getRowCount(); i++) {
                    SystemOut.println("--------stampaPos2----");
                    // Totals are summed from the stored items, not taken from the fields on
                    // screen.
                    sum_iznmald += data.getDoubleAtCol(i, "IZNMALD");
                    sum_iznosrab += data.getDoubleAtCol(i, "IZNOSRAB");
                    sum_izpdv += data.getDoubleAtCol(i, "IZPDV");
                    sum_razlika += data.getDoubleAtCol(i, "RAZLIKA");
                    if (Opcije.stampa1red) {
                        out.println(
                                TextUtil.padRight(data.getStringAtCol(i, "ARTIKAL").trim(), 15, " ").substring(0, 15) + " "
                                        + TextUtil.padRight(data.getStringAtCol(i, "JM"), 3, " ")
                                        + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"), "##0.00").toString(), 7, " ")
                                        + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "MALCEN"), "##0.00").toString(), 7, " ")
                                        + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNMALD"), "##0.00").toString(), 7, " "));
                    } else {
                        out.println(
                                TextUtil.padLeft(data.getStringAtCol(i, "SIFRAN"), 7, " ") + " "
                                        + TextUtil.padRight(data.getStringAtCol(i, "ARTIKAL").trim(), 33," ").substring(0, 32));
                        out.println(TextUtil.padRight(data.getStringAtCol(i, "JM"), 10, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"), "###,##0.00").toString(), 10, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "MALCEN"), "###,##0.00").toString(), 10, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").toString(), 10, " "));
                    }

                }
                out.println("========================================");
                // Kind V prints IZNMALD as the net amount; other kinds subtract VAT, so 24 with
                // VAT 3.4 prints 20.60.
                out.println(TextUtil.padLeft("Ukupno bez PDV-a: ", 29, " ")
                        + TextUtil.padLeft(txtSifrasVrsta.getText().trim().equalsIgnoreCase("V") ?
                        NumberUtil.formatNumber(sum_iznmald, "###,##0.00").toString() :
                        NumberUtil.formatNumber(sum_iznmald - sum_izpdv, "###,##0.00").toString(), 11, " "));
                // Discount lines appear only when some item has a discount. The printed discount
                // excludes surcharges, so a discount of 18 with a surcharge of 0.4 prints 17.60.
                if (sum_iznosrab != 0)
                    out.println(TextUtil.padLeft("Popust: ", 29, " ") +
                            TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab - sum_razlika, "####,##0.00").toString(), 11, " "));
                if (sum_iznosrab != 0)
                    out.println(TextUtil.padLeft("Vrij. bez PDV-a-popust: ", 29, " ") +
                            TextUtil.padLeft(txtSifrasVrsta.getText().trim().equalsIgnoreCase("V") ?
                                    NumberUtil.formatNumber(sum_iznmald - sum_iznosrab, "###,##0.00").toString() :
                                    NumberUtil.formatNumber(sum_iznmald - sum_izpdv - sum_iznosrab + sum_razlika, "###,##0.00").toString(), 11, " "));
                if (sum_razlika != 0)
                    out.println(TextUtil.padLeft("Doplata: ", 29, " ") +
                            TextUtil.padLeft(NumberUtil.formatNumber(sum_razlika, "####,##0.00").toString(), 11, " "));

                out.println(TextUtil.padLeft("Pdv: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv, "####,##0.00").toString(), 11, " "));
                SystemOut.println("--------stampaPos5----");
                // For kinds other than V, the amount to pay matches SALDO1: 24 - 18 + 0.4 = 6.40.
                // Kind V adds VAT to the net amount before subtracting the discount.
                out.println(TextUtil.padLeft("Ukupno za naplatu: ", 29, " ") +
                        TextUtil.padLeft(txtSifrasVrsta.getText().trim().equalsIgnoreCase("V") ?
                                NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").toString() :
                                NumberUtil.formatNumber(sum_iznmald - sum_iznosrab + sum_razlika, "###,##0.00").toString(), 11, " "));
                out.println(" ");

                // Paid amount and change come from the screen fields, as typed and as computed
                // above.
                out.println(TextUtil.padLeft("Ukupno placeno: ", 29, " ") +
                        TextUtil.padLeft(NumberUtil.formatNumber(NumberUtil.strToDoubleDef(txtDato.getText().trim(), 0),
                                "####,##0.00").toString(), 11, " "));
                out.println(TextUtil.padLeft("Kupcu vraceno: ", 29, " ") +
                        TextUtil.padLeft(NumberUtil.formatNumber(NumberUtil.strToDoubleDef(txtKusur.getText().trim(), 0),
                                "####,##0.00").toString(), 11, " "));

                out.println(" ");
                out.println("        Hvala na posjeti!");
                out.println("     Dodjite nam i drugi put!");

                for (int i = 0; i < 8; i++) out.println(" ");

                //ESC i - rez papira
                esc = 0x1b;
                mode = 'i';
                out.print(esc);
                out.println(mode);
                esc = 0x1b;
                mode = 'd';
                spacing = '0';
                out.print(esc);
                out.print(mode);
                out.println((char) spacing);

                out.flush();
                out.close();

                TextPrinter.printFile(filename);

            } //try
            catch (Exception x) {
                SystemOut.println(x);
            }
            }
            return;
        } else  //ako nije gotovina, nego na racun
        {
            // Invoice sales print the tax invoice through printPressed, passing the second button
            // only as the source control, and return focus to the mode field.
            printPressed(super.pnlButtons.getComponent(1));
            SwingUtil.setFocusTo(txtG_r, true);
        }

    } //stampaPos


    /**
     * Reloads the header and the item named by the item field. Nothing happens when the item does
     * not exist; otherwise the item number is shown in the confirmation before the inherited
     * delete runs.
     */
    @Override
    public void deletePressed(Component aControl) { //brisanje stavke
        citanje();
        citanjeStavke();
        if (!stavkaPronadjena) return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \"" + rbr + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    } //deletePressed

    /**
     * Runs the IzvRacuniPoreskaFaktura report for the header identified by prometid, with report
     * parameters taken from the warehouse record. When the warehouse is not found, its parameters
     * are null and sklaid becomes 0.
     */
    @Override
    public void printPressed(Component aControl) { //stampa poreske fakture
        Map<String, Object> paramsMap = new HashMap<>();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : null);
        paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : null);
        paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : null);
        paramsMap.put("ime_valute", "KM");
        paramsMap.put("izv_naslov", "Poreska faktura");
        paramsMap.put("sifra_skladista", result ? Integer.valueOf(rs.getIntAtCol("SIFRA")) : null);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : null);
        paramsMap.put("sifra_prs", 0);
        paramsMap.put("rpt_dok", dok);
        //za skladista vrste M i Q cijena i iznos se prikazuju bez PDV-a
        boolean sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        // With IZNMALD 23.4, IZPDV 3.4 and KOL 2, kinds M and Q get a unit price of 10.000 and an
        // amount of 20.000, other kinds 11.700 and 23.400. VREDPOR adds IZPDV back, giving 23.4
        // for M and Q.
        String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))"
                : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
        String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,3))";
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(prometid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL," +
                sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," +  sqlIznmald + "IZNMALD,P.VALUTA," +
                "PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR," +
                "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD," +
                "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC" +
                ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
                "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS" +
                " FROM promet as P " +
                " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID" +
                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
                " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
                " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
                " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
                " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
                " where P.ID = ? " +
                " order BY PS.RBR ";
        new PokreniReport("IzvRacuniPoreskaFaktura", DataCollector.prikupiPodatkeZa(sql, params), paramsMap,
                application);
    } //printPressed

    /**
     * After a successful action, requeries the list and totals and clears the item and article
     * displays. It then validates the item number step, which resolves the client and proposes the
     * next free item number, and leaves focus on the article field. That validation runs the whole
     * cascade, so an invalid header shows its error here.
     */
    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }

    /**
     * Copies the RBR of the chosen row into the item field, since column 0 of SQL_LIST is RBR.
     * Edit mode moves to the article field; otherwise the item-number reader reacts to the article
     * field. In both cases the article reader then reacts to the quantity field.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) { // za komandu PROMENI STAVKU podesava ekran
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtBar, true);
        else
            CitanjaPoRbrListener.odreagujZa(txtBar);
        CitanjaPoTab2Listener.odreagujZa(txtKol);
    } //onItemSelect


    /**
     * Reads the item by prometid and item number and overwrites the screen values with the stored
     * ones; IPARC fills participacija, and RAZLIKA fills both nomenrazlika and razlika. When no
     * item exists, everything is zeroed and the article code lookup runs with ID 0. Returns
     * whether the item was found.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        participacija = stavkaPronadjena ? rs.getDoubleAtCol("IPARC") : 0;
        nomenrazlika = stavkaPronadjena ? rs.getDoubleAtCol("RAZLIKA") : 0;
        pparticipacija = stavkaPronadjena ? rs.getDoubleAtCol("PPARC") : 0;
        razlika = stavkaPronadjena ? rs.getDoubleAtCol("RAZLIKA") : 0;
        taksa = stavkaPronadjena ? rs.getStringAtCol("TAKSAP") : "";
        doplata = stavkaPronadjena ? rs.getStringAtCol("DOPLATA") : "";
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    } //citanjeStavke

    /**
     * Resolves the article field to a nomen record and loads its attributes, VAT percentage, stock
     * and prices. It always returns true and leaves spoljnaPronadjena true, so naEkranTab2 shows
     * the loaded values even when the article was not found, with zeros and blanks from the failed
     * lookups.
     */
    public boolean citanjeTab2() {
        saEkrana();
        dodajUslov("ID", Procedure.nadjiNomenId(bar)); //provjerava bar kod ima li u nomen
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        iparc = spoljnaPronadjena ? rs.getDoubleAtCol("IPARC") : 0;
        nomenrazlika = spoljnaPronadjena ? rs.getDoubleAtCol("RAZLIKA") : 0;

        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        // pdv stays 0 when the article has no tax record.
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)  dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Stock is received minus issued minus reserved: 10, 3 and 1 give 6. If a linked warehouse
        // holds 2 more, zalihe becomes 8.
        zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")
                - rs.getDoubleAtCol("KOLREZ"), 3) : 0;

        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina)  dodajUslov("GODINA", godina);
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");

            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")
                    - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
        }

        // cenaNomen leaves its results in Procedure's pom fields, which are read right after the
        // call.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcen = Procedure.pom_nabavna_cena;
        malcen = Procedure.pom_prodajna_cena;

        // Example: with OZNAKCIZA set and TEZINA 0.5, velcen is 0.5, and the amount at the tax
        // flag step becomes 0.5 times quantity.
        velcen = oznakciza && tezina != 0 ? tezina : 0;
        minzal = Procedure.pom_minzal;
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    } //citanjeTab2

    /**
     * Shows the stored item. A false potvrda.odreaguj is a one-shot request to leave the article
     * field untouched; it is reset to true so the next call fills the field again.
     */
    public void naEkranStavku() {
        SystemOut.println("naEkran + rbr " + rbr);
        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
        if (potvrda.odreaguj)
            txtBar.setText(stavkaPronadjena ? "" + sifran : "");
        else
            potvrda.odreaguj = true;
        txtKol.setText(stavkaPronadjena ? "" + kol : "");
        txtCena.setText(stavkaPronadjena ? "" + malcen : "");
        txtPdv.setText(stavkaPronadjena ? "" + pdv : "");
        txtIzpdv.setText(stavkaPronadjena ? "" + izpdv : "");
        txtRabvel.setText(stavkaPronadjena ? "" + rabvel : "");
        txtIznosrab.setText(stavkaPronadjena ? "" + iznosrab : "");
        txtUkupno.setText(stavkaPronadjena ? "" + ukupno : "");
        txtParticipacija.setText(stavkaPronadjena ? "" + participacija : "");
        txtPparticipacija.setText(stavkaPronadjena ? "" + pparticipacija : "");
        txtTaksa.setText(stavkaPronadjena ? taksa : "");
        txtDoplata.setText(stavkaPronadjena ? doplata : "");
        txtRazlika.setText(stavkaPronadjena ? "" + razlika : "");
        CitanjaPoTab2Listener.odreagujZa(txtRbr);
    } //naEkranStavku

    /**
     * Shows the loaded article and clears paid and change, so an earlier payment must be entered
     * again after the article changes; participation is shown only for T items.
     */
    public void naEkranTab2() {
        txtCena.setText(spoljnaPronadjena ? "" + malcen : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? "" + nomenNaziv : "");
        txtSifranKompak.setText(spoljnaPronadjena ? "" + kompak : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? "" + jm : "");
        txtPdv.setText(spoljnaPronadjena ? "" + pdv : "");
        txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
        txtSifran.setText(spoljnaPronadjena ? "" + sifran : "");
        txtKusur.setText("");
        txtDato.setText("");
        txtParticipacija.setText((spoljnaPronadjena && taksa.equalsIgnoreCase("T")) ? ("" + iparc) : "");
    } //naEkranTab2

    /**
     * Fills the totals from SQL_SALDO, with parameters in the same order as SQL_LIST; the fields
     * are blank when the query returns nothing.
     */
    @Override
    public void podesiSaldo() {
        ArrayList<Object> paramssaldo = new ArrayList<>();
        paramssaldo.add(new Integer(sklaid));
        if (Opcije.viseGodina)  paramssaldo.add(godina);
        paramssaldo.add(new String(izlaz_kasa));
        paramssaldo.add(new Integer(dok));
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        boolean result = !rs.isEmpty();
        txtSaldo.setText(result ? "" + rs.getDoubleAtCol("SALDO") : "");
        txtRabat.setText(result ? "" + rs.getDoubleAtCol("RABAT") : "");
        txtSaldo1.setText(result ? "" + rs.getDoubleAtCol("SALDO1") : "");
    } //podesiSaldo

    /**
     * Deletes every item of the current header one by one. Each item must pass
     * Procedure.lagerKontrola in mode B; its item number and purchase price are then recorded,
     * SIFKOR from Procedure.kor_javna is written with the item key, and the item is deleted.
     * Returns false when the header has no items, otherwise the outcome for the last item
     * processed.
     */
    @Override
    public boolean brisanjeDok() {
        int rbrW = 0;
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        if (!result) return false;
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pom_brisi = new CursorTableModel(kolone);
        for (int i = 0; i <rs.getRowCount(); i++) {
            result = !rs.isEmpty();
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW, "B");
            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
            }
        }
        return result;
    } //brisanjeDok

    /**
     * Refreshes the list and totals, then reads the header for the receipt on screen. A receipt
     * from another shift or date shows an error and returns false before prometid and the other
     * header fields are replaced, so they keep their earlier values. Otherwise the header ID,
     * time, due date and client are loaded, each 0 or null when no receipt exists, and the client
     * code is looked up by komtid.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)  dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        SystemOut.println("slogPronadjen*********** " + slogPronadjen);
        SystemOut.println("smjena_kasa ************ " + smjena_kasa);
        SystemOut.println("datum_kasa************** " + datum_kasa);
        //postojeci dokument mora biti kreiran u tekucoj smjeni i na datum kase
        if (slogPronadjen) {
            if (rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA")
                    || (datum_kasa.compareTo(rs.getDateAtCol("DPOR"))) != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće "
                        + "ni menjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
        kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    } //citanje

    /**
     * Saves one item. It refuses while nomenid is 0, then sends the header key with date, due
     * date, client, time, shift and mode to insertTab for promet. It reads the header ID back by
     * the same key and inserts the item only if its number is free in that header; a duplicate
     * item number shows a message and returns false.
     */
    public boolean upis() {
        boolean result = false;
        if (nomenid == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // The amount is recomputed from price and quantity, so 12 and 2 store 24.00 regardless of
        // what the screen showed.
        ukupno = NumberUtil.round(malcen * kol, 2);
        iznosrab = NumberUtil.round(iznosrab, 2);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)  dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // Null dates are replaced by a fixed placeholder date, but DPOR is written as is.
        dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
        dodajUpis("DPOR", datum_kasa);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);
        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);
        result = insertTab("promet");
        if (!result) return false;
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)  dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) return false;
        prometid = result ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        rs = findCol("promets", "RBR");
        result = !rs.isEmpty();
        if (!result) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            dodajUpis("NOMENID", nomenid);
            dodajUpis("KOL", kol);
            dodajUpis("VELCEN", velcen);
            dodajUpis("MALCEN", malcen);
            dodajUpis("PDV", pdv);
            dodajUpis("IZPDV", izpdv);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("IZNMALD", ukupno);
            dodajUpis("RAZCEN", razcen);
            dodajUpis("IZNRAZD", iznrazd);
            dodajUpis("IZND", nabiznos);
            dodajUpis("NABCEN", nabcen);
            dodajUpis("TAKSAP", taksa);
            dodajUpis("IPARC", participacija);
            dodajUpis("DOPLATA", doplata);
            dodajUpis("RAZLIKA", razlika);
            dodajUpis("PPARC", pparticipacija);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezid);
            result = insertTab("promets");

            return result;
        } else  //ako vec postoji taj rbr
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
    } //upis

    /**
     * Deletes the current item once Procedure.lagerKontrola in mode B passes with its quantity,
     * price and amount; price 12 and quantity 2 pass 24.00. On failure, focus returns to the item
     * fields. Otherwise SIFKOR is written with the item key before the delete, and the delete
     * result is returned.
     */
    public boolean brisanje() {
        boolean result = false;
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, izlaz_kasa, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        return result;
    } //brisanje


    /**
     * Reads the header first so the confirmation and the inherited delete act on the receipt on
     * screen; nothing happens when the receipt does not exist or deletion is not confirmed.
     */
    @Override
    public void deleteDokPressed(Component control) { //za komandu Brisanje dokumenta
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) return;
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok,true);
    } //deleteDokPressed


    /**
     * On close, removes kontrola rows for this warehouse, movement kind and computer name whose
     * DOK is not 0.
     */
    @Override
    public void onClose() {
        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
        UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        UnosFrame.deleteTab("kontrola");
    } //onClose

} //End class
