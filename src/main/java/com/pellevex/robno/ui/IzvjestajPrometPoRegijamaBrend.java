/*
 * Sums goods movements read from promet, filtered by warehouse, region, place, traveller,
 * customer, article attributes, movement kind, date and value, and groups them by up to nine
 * levels the user picks with check boxes. initComponents and the layout methods build the inputs,
 * the level list, the result buttons and the total fields, and every button hands its caption and
 * a report name to printPressed. printPressed first runs unosIspravanDo, which copies the screen
 * into fields through saEkrana. It then fills the level expressions with podesiIzvjestaj or
 * podesiIzvjestaj1 and assembles one MySQL statement whose placeholder order must match the params
 * list it fills alongside. It runs the query through DataCollector, shows column totals, sizes the
 * grid in configureTable and prepares the printed report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import java.awt.List;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import java.awt.Color;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import java.awt.BorderLayout;
import java.awt.Container;
import javax.swing.BoxLayout;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.pellevex.basetools.util.TextUtil;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import com.pellevex.basetools.actions.StampacAction;

/**
 * saEkrana copies screen inputs into the plain filter fields, and podesiIzvjestaj and printPressed
 * then turn those fields into the izv_* and rpt_* SQL fragments. Every print overwrites all of
 * these, so the query builder always sees the values read during the validation pass that started
 * that print.
 */
@SuppressWarnings("serial")
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Warehouse codes, either one code or a comma-separated list such as 1,3. unosIspravanDo
     * checks the text against the user's allowed warehouses, and dodajListu expands it into
     * S.SIFRA IN (?,?) with one placeholder per code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    /**
     * Read-only. Its lookup shows SKLA.VRSTA_SKLADISTA for the entered code; that is the warehouse
     * kind whose value 'M' changes the amount formulas in printPressed.
     */
    private JTextField txtSifrasVrsta;

    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    /**
     * Customers to leave out, as a comma list. printPressed turns it into coalesce(K.SIFRA,0) NOT
     * IN (...), so rows without a customer count as code 0 and are dropped only when 0 is listed.
     * txtSifrak, by contrast, holds one customer code that is resolved to a row ID.
     */
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;


    private JTextField txtGrupaOd;
    private JTextField txtBrend;
    private JTextField txtOpisn;
    private JTextField txtGrupaNatpisOd;
    private JTextField txtBrendNatpis;
    private JTextField txtOpisnNatpis;
    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaNatpis;
    /**
     * Article bounds, entered as a key or barcode. unosIspravanDo resolves each one through
     * Procedure.nadjiNomenId and writes the article code into the read-only
     * txtSifranOd/txtSifranDo. saEkrana then reads those code fields, not these texts, into
     * sifranOd/sifranDo.
     */
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;

    /**
     * Movement kind, given as empty, one code, or a comma list such as IZ,ST. The three forms lead
     * printPressed to different amount formulas, grouping clauses and parameter bindings.
     */
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;

    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez;
    /**
     * 'U' keeps only rows whose article has N.PROIZVOD = 'U', and 'A' drops those rows. Any other
     * letter adds no such condition. The constructor presets 'A'.
     */
    private JTextField txtProizvod;
    /**
     * 'D' adds GR movements when the kinds include IZ or form a comma list. When the kinds include
     * IZ it also admits warehouses of kind 'M' next to the listed ones (see prenosIzlaza in
     * printPressed).
     */
    private JTextField txtMaloprodaja;

    private JTextField txtRegijaOd;
    private JTextField txtRegijaOdNatpis;
    private JTextField txtRegijaDo;
    private JTextField txtRegijaDoNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;

    /**
     * Inclusive bounds on the grouped amount, applied through HAVING. A vrednostDo of 0 disables
     * the filter. unosIspravanDo rejects a start above 0 with no end, and a start above the end.
     */
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;

    /**
     * null when the warehouse field is empty, through TextUtil.nullIfEmpty. In that case no
     * warehouse list condition is written, and the report parameter sifra_skladista falls back to
     * SVA.
     */
    private String sifras = "";
    /**
     * Customer code, where 0 means all customers. A non-zero code is resolved to komtid, and the
     * query filters P.KOMTID = ? with that ID, not with the code.
     */
    private int sifrak = 0;
    private String sifrak2 = "";
    /**
     * Group, brand, description and subgroup are comma lists matched with IN on G.SIFRA, B.SIFRA,
     * OP.SIFRA and PG.SIFRA. An empty string adds neither the condition nor any parameter.
     */
    private String grupaOd = "";
    private String brend = "";
    private String opisn = "";
    private String podgrupaOd = "";
    /**
     * Raw article texts copied by saEkrana, where an empty field becomes "0". unosIspravanDo
     * compares them with barOdStari/barDoStari to skip a repeated nomen lookup.
     */
    private String barOd = "";
    private String barDo = "";
    private int sifranOd = 0;
    private int sifranDo = 0;

    /**
     * null when the kind field is empty. printPressed may append ,GR for retail reports; that
     * change does not last, because saEkrana reloads the field from the screen at the start of
     * every print.
     */
    private String vrprom = "";
    /**
     * Parsed by Util.strToDate. unosIspravanDo requires both dates, and they are bound as the two
     * placeholders of the document-date BETWEEN ? AND ? condition.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private String proizvod = "";
    private String maloprodaja = "";
    /**
     * Region range, bound to M.REGIJA BETWEEN ? AND ?. The condition and its two parameters appear
     * only when regijaDo is non-zero, so a start region alone never filters.
     */
    private int regijaOd = 0;
    private int regijaDo = 0;
    /**
     * Place code. A non-zero code adds K.MESTO = ? in the customer half of the query and PO.MESTO
     * = ? in the business-unit half.
     */
    private int mesto = 0;
    /**
     * Traveller codes as a comma list. They are matched on P.PUTNIK or on the joined PU.SIFRA,
     * depending on the traveller radio buttons.
     */
    private String putnikOd = "";
    private int poslovna = 0;
    /**
     * Kept as doubles and bound only when a movement kind is set and vrednostDo is non-zero;
     * otherwise they only feed the izv_vrednost description text.
     */
    private double vrednostOd = 0;
    private double vrednostDo = 0;

    /**
     * Company year from Procedure.godina_preduzeca. It is bound to P.GODINA only when
     * Opcije.viseGodina is on and no movement kind is given. It is also handed to the article
     * browse.
     */
    private int godina = 0;

    private int sklaid = 0;
    /**
     * komtid holds the row ID of customer sifrak, looked up in komt by code. poslovnaid holds the
     * row ID of business unit poslovna for that customer; it is set when the txtGrupaOd check runs
     * and is bound to P.POSLOVNAID = ?. sklaid is handed to the article browse.
     */
    private int komtid = 0;
    private int poslovnaid = 0;

    /**
     * Choosing Posl makes the query a UNION of movements without a business unit and movements
     * with one. radioSifra, when selected, makes izv_sort1 equal to the plain code order izv_sort.
     */
    private JRadioButton radioKomt;
    private JRadioButton radioPoslovna;
    private JRadioButton radioSifra;
    private JRadioButton radioRedoslijed;
    /**
     * These choose which column the putnik table is joined on: P.PUTNIK, K.PUTNIK, P.PUTNIK1 or
     * K.PUTNIK1. They are laid out only when the TRIGEMA option is on.
     */
    private JRadioButton radioPutnikKomitent;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomitent1;
    private JRadioButton radioPutnikPromet1;


    private JCheckBox checkSkla;
    private JCheckBox checkRegija;
    private JCheckBox checkMjesto;
    private JCheckBox checkTrgPutnik;
    private JCheckBox checkKomitent;
    private JCheckBox checkUvoznik;
    private JCheckBox checkProizvodjac;
    private JCheckBox checkDobavljac;
    private JCheckBox checkArtikal;
    private JCheckBox checkGrupa;
    private JCheckBox checkBrend;
    private JCheckBox checkOpisn;
    private JCheckBox checkPodgrupa;
    private JCheckBox checkDokument;
    private JCheckBox checkGodina;

    /**
     * Grouping levels in the order the user picked them. The last item becomes the innermost level
     * (SIFRA5), and earlier items fill the levels before it.
     */
    private List listIzbor;

    /**
     * izv_sort is the GROUP BY list over the level aliases. Each level appears as (0+SIFRAn) and
     * then SIFRAn, so numeric codes sort as numbers (9 before 10) and text codes still break ties.
     * izv_sort1 is the ORDER BY list appended when rpt_sum is non-zero.
     */
    private String izv_sort;
    private String izv_sort1;
    /**
     * Level slots: the suffixes 1a, 1b, 1c, 1d, 1, 2, 3, 4 and 5 hold levels 1 to 9 in that order.
     * izv_sifraN and izv_nazivN are the SQL code and name expressions of a level, izv_labelN is
     * its caption, and izv_stampaN says whether the level is filled.
     */
    private String izv_sifra1;
    private String izv_naziv1;
    private String izv_sifra2;
    private String izv_naziv2;
    private String izv_sifra3;
    private String izv_naziv3;
    private String izv_sifra4;
    private String izv_naziv4;
    private String izv_sifra5;
    private String izv_naziv5;
    /**
     * Expressions for the same nine slots, used in the second, business-unit SELECT of the UNION.
     * They may refer to the poslovna alias PO, which only that SELECT joins.
     */
    private String izv_sifra11;
    private String izv_naziv11;
    private String izv_sifra12;
    private String izv_naziv12;
    private String izv_sifra13;
    private String izv_naziv13;
    private String izv_sifra14;
    private String izv_naziv14;
    private String izv_sifra15;
    private String izv_naziv15;
    /**
     * Readable descriptions of the active filters, such as 3 - 7, or SVI/SVA/SVE when a filter is
     * empty. They go only into the report parameters.
     */
    private String izv_regija;
    private String izv_mesto;
    private String izv_putnik;
    private String izv_komt;
    private String izv_komt2;
    private String izv_nomen;
    private String izv_grupa;
    private String izv_podgrupa;
    private String izv_vrednost;
    private String izv_sifra1a;
    private String izv_naziv1a;
    private String izv_sifra11a;
    private String izv_naziv11a;
    private String izv_label1a;
    private String izv_sifra1b;
    private String izv_naziv1b;
    private String izv_sifra11b;
    private String izv_naziv11b;
    private String izv_label1b;
    private String izv_sifra1c;
    private String izv_naziv1c;
    private String izv_sifra11c;
    private String izv_naziv11c;
    private String izv_label1c;
    private String izv_sifra1d;
    private String izv_naziv1d;
    private String izv_sifra11d;
    private String izv_naziv11d;
    private String izv_label1d;
    /**
     * When non-zero, the query ends with ORDER BY izv_sort1, and with the business-unit UNION the
     * first half keeps the clause that includes ORDER BY instead of the bare GROUP BY.
     */
    private int rpt_sum;
    private String izv_naslov1;
    private String izv_label1;
    private String izv_label2;
    private String izv_label3;
    private String izv_label4;
    private String izv_label5;
    /**
     * izv_stampa1 to izv_stampa5 are passed as report parameters to say which of the last five
     * levels carry data.
     */
    boolean izv_stampa1;
    boolean izv_stampa1a;
    boolean izv_stampa1b;
    boolean izv_stampa1c;
    boolean izv_stampa1d;
    boolean izv_stampa2;
    boolean izv_stampa3;
    boolean izv_stampa4;
    boolean izv_stampa5;
    /**
     * Level number, 1 to 9, that holds the article grouping, or 6 when no article level is chosen.
     */
    int izv_stampa_kol;

    /**
     * Fields 1 to 13 show the twelve monthly totals and the year total for the monthly buttons.
     * Kol1 and Kol2 show the quantity and value totals for the overview buttons. printPressed
     * shows one set and hides the other.
     */
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;

    /**
     * Last article texts looked up in unosIspravanDo. An unchanged text skips the nomen query, and
     * clearing the field resets the cache to empty.
     */
    private String barOdStari = "";
    private String barDoStari = "";

    /**
     * Captions of the total row. lblDvaReda goes with the two overview totals; lblTrinaestRedova
     * and the month labels go with the thirteen monthly totals.
     */
    JLabel lblDvaReda;
    JLabel lblTrinaestRedova;
    JLabel lblJan;
    JLabel lblFeb;
    JLabel lblMart;
    JLabel lblApril;
    JLabel lblMaj;
    JLabel lblJun;
    JLabel lblJul;
    JLabel lblAvg;
    JLabel lblSept;
    JLabel lblOkt;
    JLabel lblNov;
    JLabel lblDec;
    JLabel lblUkupno;

    /**
     * Caption of the last pressed button. configureTable uses it, besides the report name, to
     * decide which purchase columns get zero sizes.
     */
    private String imeIzvestaja;

/**
 * Builds the frame, then writes default filters straight into the text fields. The fields used
 * here already exist, so initComponents has run by this point. The defaults cover the whole
 * company year, movement kind IZ, no retail and articles only.
 */
public IzvjestajPrometPoRegijamaBrend(Application aApplication) {
        super(aApplication, 650, 210);
        setTitle("Lista prometa po skladištu regiji,mjestu...");
        godina = Procedure.godina_preduzeca;
        pack();
        vrprom = "IZ";
        maloprodaja = "N";
        // The text field gets IZ,ST when Dodatak.trigma() is true, while the vrprom field keeps
        // IZ. The field text wins once saEkrana reads it.
        txtVrprom.setText(Dodatak.trigma() ? "IZ" : "IZ,ST");
        txtMaloprodaja.setText("N");
        // Fills the kind name for the preset text now. The name lookup is a focus listener, and
        // setText alone fires no focus event.
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        proizvod = "A";
        txtProizvod.setText(proizvod);
        // Preset dates are the first and last day of Procedure.godina_preduzeca in the dd.MM.yyyy
        // form the DateDocument fields accept.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

        // For this user under Dodatak.trigema(), the region range is preset to the single region
        // 3010, and initComponents makes both region fields read-only so the preset stays.
        if ((Dodatak.trigema() && Procedure.sifra_korisnika == 48)) {
            regijaOd = 3010;
            txtRegijaOd.setText(regijaOd + "");
            NazivPoKljucuListener.odreagujZa(txtRegijaOd);
            regijaDo = 3010;
            txtRegijaDo.setText(regijaDo + "");
            NazivPoKljucuListener.odreagujZa(txtRegijaDo);
        } else if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            putnikOd = Procedure.kor_javna + "";
            txtPutnikOd.setText(putnikOd + "");
            NazivPoKljucuListener.odreagujZa(txtPutnikOd);
        }

    }




    /**
     * Creates every input. Each key field gets a ProveraUnosaListener on this frame, a Document
     * that shapes what can be typed, a NazivPoKljucuListener that looks up a name by table, key
     * column and name column, and a KeyListeners browse.
     */
    protected void initComponents() {
        listIzbor = SwingUtil.createList(5);

        // Each check box gets an UbaciUListuAction with its caption and listIzbor. The captions
        // are the texts podesiIzvjestaj compares list items with, ignoring case (Komt, Podgr.,
        // Dok. and so on), so a caption change must be made there too.
        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction("Mjesto", listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkUvoznik = SwingUtil.createJCheckBox(new UbaciUListuAction("Uvoznik", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljač", listIzbor, 5));
        checkProizvodjac = SwingUtil.createJCheckBox(new UbaciUListuAction("Proizvođač", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));

        txtSifras = SwingUtil.createSelectAllTextField(377, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        // Two lookups run on the same warehouse field: this one fills the name, the next one fills
        // the warehouse kind.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // The region fields are read-only for the preset user from the constructor. Both variants
        // still get the same checks, document and lookup below.
        if (Dodatak.trigema() && Procedure.sifra_korisnika == 48) {
            txtRegijaOd = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
            txtRegijaDo = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        } else {
            txtRegijaOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
            txtRegijaDo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        }
        txtRegijaOd.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaOd.setDocument(new NumberDocument(6));
        txtRegijaOdNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegijaOd.addFocusListener(new NazivPoKljucuListener(txtRegijaOd, txtRegijaOdNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegijaOd.addKeyListener(KeyListeners.browseRegija(txtRegijaOd, application));

        txtRegijaDo.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaDo.setDocument(new NumberDocument(6));
        txtRegijaDoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegijaDo.addFocusListener(new NazivPoKljucuListener(txtRegijaDo, txtRegijaDoNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegijaDo.addKeyListener(KeyListeners.browseRegija(txtRegijaDo, application));

        txtMesto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

        // The traveller field is read-only for kor_ovl_apl 7 or 3, whose own code the constructor
        // presets.
        if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            txtPutnikOd = SwingUtil.createReadOnlyTextField(149, SwingConstants.LEFT);
        } else {
            txtPutnikOd = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
        }
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new StringDocument(200));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(227);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifrak2 = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
        txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2.setDocument(new StringDocument(200));
        txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(227);
        txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2, application));

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // The unit browse is bound with komtid as it stands when the field is built.
        // unosIspravanDo rebinds it with the current customer's ID at this field's check. The
        // field has no name listener; unosIspravanDo fills txtPoslovnaNatpis from poslovna.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        txtBrend = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(227);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupaOd = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new StringDocument(200));
        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(227);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application, true));

        txtPodgrupaOd = SwingUtil.createSelectAllTextField(149, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(200));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(227);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application, true));

        txtOpisn = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(227);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(226);
        // Article browse for the lower bound, using sklaid, godina and the shared potvrda. The
        // code and name fields beside it are read-only and are filled by unosIspravanDo.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(226);
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtVrprom = SwingUtil.createSelectAllTextField(50, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(50));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // Looks the kind up in table VRSTA by its VRSTA column. unosIspravanDo insists on a found
        // name only for a single kind, not for comma lists.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostOd.setDocument(new NumberDocument(16, 2));
        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));

        txtPorez = SwingUtil.createSelectAllTextField(25, true);
        txtPorez.setDocument(new DaNeDocument());
        txtPorez.addFocusListener(new ProveraUnosaListener(this));

        txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(1));

        txtMaloprodaja = SwingUtil.createSelectAllTextField(25, true);
        txtMaloprodaja.addFocusListener(new ProveraUnosaListener(this));
        txtMaloprodaja.setDocument(new StringDocument(1));

        // Komt/Posl choose between a plain query and the UNION by business unit. Šifra/Opad.
        // decide whether izv_sort1 is the code order or the descending ordinal order.
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        radioRedoslijed = SwingUtil.createJRadioButton("Opad.", false);

        // In each pair the promet variant starts selected. Without the TRIGEMA layout the user
        // cannot change these, so Put. promet drives the putnik join.
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", false);
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", true);
        radioPutnikKomitent1 = SwingUtil.createJRadioButton("Put. komitent1", false);
        radioPutnikPromet1 = SwingUtil.createJRadioButton("Put. promet1", true);

        // Red read-only total fields. The thirteen monthly ones are narrower than the two overview
        // ones.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost9 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost10 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost11 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost12 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost13 = SwingUtil.createReadOnlyTextField(65, 15, 10, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednostKol1 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednostKol2 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

    }

  /**
   * Left panel: grouping check boxes on top, the chosen-level list in the centre, and the option
   * radios below.
   */
  protected void layoutComponentsWest(Container aContainer)
  {
    javax.swing.JPanel glavnipanel = createBorderPane();
    javax.swing.JPanel dugmadPrviRed = createGridPane(7,2);
    javax.swing.JPanel panelopcije = createGridPane(3,1);
    // The supplier box appears only with DOBAVLJAC_U_ARTIKLU, the same option under which
    // printPressed writes the KD join that the supplier level's KD.SIFRA needs.
    boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
    dugmadPrviRed.add(checkSkla);
    dugmadPrviRed.add(checkRegija);
    dugmadPrviRed.add(checkArtikal);
    dugmadPrviRed.add(checkMjesto);
    dugmadPrviRed.add(checkBrend);
    dugmadPrviRed.add(checkTrgPutnik);
    dugmadPrviRed.add(checkGrupa);
    dugmadPrviRed.add(checkKomitent);
    dugmadPrviRed.add(checkPodgrupa);
    if (dobavljac_komitent)
    	dugmadPrviRed.add(checkDobavljac);
    dugmadPrviRed.add(checkUvoznik);
    dugmadPrviRed.add(checkOpisn);
    dugmadPrviRed.add(checkProizvodjac);
    dugmadPrviRed.add(checkDokument);
    dugmadPrviRed.add(checkGodina);

    glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);
    glavnipanel.add(listIzbor, BorderLayout.CENTER);

    java.util.ArrayList<JRadioButton> rBtns = new java.util.ArrayList<JRadioButton>();
    rBtns.add(radioKomt);
    rBtns.add(radioPoslovna);
    panelopcije.add(SwingUtil.createRadioGroupPane(rBtns,1,2),BorderLayout.CENTER);

    rBtns = new java.util.ArrayList<JRadioButton>();
    rBtns.add(radioSifra);
    rBtns.add(radioRedoslijed);
    panelopcije.add(SwingUtil.createRadioGroupPane(rBtns,1,2),BorderLayout.CENTER);

    // With TRIGEMA the two radio pairs and the four traveller radios are stacked vertically.
    // Without it the traveller radios are not placed at all.
    boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
    if(opcija_trigma)
    {
    	rBtns = new java.util.ArrayList<JRadioButton>();
    	rBtns.add(radioPutnikKomitent);
    	rBtns.add(radioPutnikPromet);
    	rBtns.add(radioPutnikKomitent1);
    	rBtns.add(radioPutnikPromet1);
    	javax.swing.JPanel pomocniPanel = createFlowPane();
    	pomocniPanel.setLayout(new javax.swing.BoxLayout(pomocniPanel,BoxLayout.PAGE_AXIS));
    	pomocniPanel.add(panelopcije);
    	pomocniPanel.add(SwingUtil.createRadioGroupPane(rBtns,2,2));
    	glavnipanel.add(pomocniPanel,  BorderLayout.SOUTH);
    }
    else
    	glavnipanel.add(panelopcije, BorderLayout.SOUTH);
    aContainer.add(glavnipanel);
  }
  /**
   * Right panel: overview buttons (report PrometPoRegijamaBrend) on the left and monthly buttons
   * (the PrometPoMjesecima reports) on the right. The button captions are the aName values
   * printPressed compares, so renaming one means changing those comparisons too.
   */
  protected void layoutComponentsEast(Container aContainer)
  {
    javax.swing.JPanel dugmad = createBorderPane();
    // Both grids start with one column and as many rows as buttons are added.
    javax.swing.JPanel dugmadPrviRed = createGridPane(0,1);
    javax.swing.JPanel dugmadDrugiRed = createGridPane(0,1);
    if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7 && Procedure.kor_ovl_apl == 3)
    {
      dugmadPrviRed = createGridPane(6,1);
      dugmadDrugiRed = createGridPane(5,1);
    }
    dugmadPrviRed.add(SwingUtil.createJLabel("Pregled totala", 60, javax.swing.SwingConstants.LEFT,fontLabela.getSize(),bojaLabela));
    dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijamaBrend")));
    dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijamaBrend")));
    dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijamaBrend")));
    // RUC and the purchase-price buttons are left out for kor_ovl_apl 6, 7 and 3. For 7, the RUC
    // button comes back when Opcije.verzija is S.
    if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3)
    {
      dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijamaBrend")));
      dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni i Iznos-Rabat", "PrometPoRegijamaBrend")));
    }
    if (Procedure.kor_ovl_apl == 7 && Opcije.verzija.equalsIgnoreCase("S"))
    	dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijamaBrend")));
    dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));
    dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));

    dugmadDrugiRed.add(SwingUtil.createJLabel("Totali po mjesecima", 60, javax.swing.SwingConstants.LEFT,fontLabela.getSize(),bojaLabela));
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecimaBrend")));
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecimaBrend")));
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecimaBrend")));
    if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3)
    {
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecimaBrend")));
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nab. i Iznos-Rabat)", "PrometPoMjesecimaBrend")));
    }
    if (Procedure.kor_ovl_apl == 7 && Opcije.verzija.equalsIgnoreCase("S"))
    		dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecimaBrend")));
    // Quantities use their own report, and printPressed refuses them unless exactly one movement
    // kind is given.
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKolBrend")));
    if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3)
    {
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nab. iznos+zav.troš.)", "PrometPoMjesecimaNabavniIznosZavTrosBrend")));
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznosBrend")));
    }
    dugmad.add(dugmadPrviRed, BorderLayout.WEST);
    dugmad.add(dugmadDrugiRed, BorderLayout.EAST);
    aContainer.add(dugmad);
  }

    //Functions
    /**
     * Builds the report's filter texts, column expressions, labels and title
     * from the current filter values and the selected grouping options.
     */
    protected void podesiIzvjestaj () {


        // SVI/SVA/SVE are the 'all' words shown when a filter is empty. The region text tests
        // regijaDo because the query applies the range only when that bound is non-zero.
        izv_regija = (regijaDo!=0)?regijaOd+" - "+regijaDo:"SVI";


        // The place filter is described by its looked-up name, not by the code.
        izv_mesto = (mesto!=0)?txtMestoNatpis.getText().trim():"SVA";


        izv_putnik = (putnikOd.length()!=0)?putnikOd+"":"SVI";


        izv_komt = (sifrak!=0)?txtSifrakNatpis.getText().trim()+"":"SVI";

        izv_komt2 = (sifrak2.length()!=0)?sifrak2.trim()+"":"SVI";


        izv_grupa = (grupaOd.length()!=0)?grupaOd+"":"SVE";


        izv_podgrupa = (podgrupaOd.length()!=0)?podgrupaOd+"":"SVE";


        izv_nomen = (sifranDo!=0)?sifranOd+" - "+sifranDo:"SVI";

        // Built by double concatenation, so bounds 100 and 500 read 100.0 - 500.0.
        izv_vrednost = (vrednostDo!=0 && vrprom!=null)?vrednostOd+" - "+vrednostDo:"SVE";

        // 6 is the default article level; an ARTIKAL item overwrites it with its own level number.
        izv_stampa_kol = 6;

        // Labels reset to a single space. sql_t skips a level whose trimmed label is empty, so
        // only filled levels get an aliased code column.
        izv_label1 = " ";
        izv_label1a = " ";
        izv_label1b = " ";
        izv_label1c = " ";
        izv_label1d = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";

        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";

        // Both sort lists start as the code order over all five SIFRA aliases. printPressed may
        // replace izv_sort1 later.
        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        // Every slot starts as the company code and quoted company name, which are constant across
        // rows. An unfilled level therefore splits no groups yet still yields valid SELECT
        // columns. Double quotes are stripped from the name so the literal stays closed.
        izv_sifra1a = Procedure.sifra_preduzeca+"";
        izv_naziv1a = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1a = false;

        izv_sifra1b = Procedure.sifra_preduzeca+"";
        izv_naziv1b = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1b = false;

        izv_sifra1c = Procedure.sifra_preduzeca+"";
        izv_naziv1c = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1c = false;

        izv_sifra1d = Procedure.sifra_preduzeca+"";
        izv_naziv1d = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1d = false;

        izv_sifra1 = Procedure.sifra_preduzeca+"";
        izv_naziv1 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1 = false;

        izv_sifra2 = Procedure.sifra_preduzeca+"";
        izv_naziv2 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa2 = false;

        izv_sifra3 = Procedure.sifra_preduzeca+"";
        izv_naziv3 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa3 = false;

        izv_sifra4 = Procedure.sifra_preduzeca+"";
        izv_naziv4 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa4 = false;

        izv_sifra11a = Procedure.sifra_preduzeca+"";
        izv_naziv11a = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11b = Procedure.sifra_preduzeca+"";
        izv_naziv11b = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11c = Procedure.sifra_preduzeca+"";
        izv_naziv11c = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11d = Procedure.sifra_preduzeca+"";
        izv_naziv11d = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11 = Procedure.sifra_preduzeca+"";
        izv_naziv11 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra12 = Procedure.sifra_preduzeca+"";
        izv_naziv12 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra13 = Procedure.sifra_preduzeca+"";
        izv_naziv13 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra14 = Procedure.sifra_preduzeca+"";
        izv_naziv14 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        // Title words are appended per level. For example, Regija then Artikal gives '  REGIJI,
        // ARTIKLU,', which printPressed later wraps as PREGLED PO ... (IZNOS).
        izv_naslov1 = " ";

        // selected groupings fill the last columns, so the final one always lands in column 9
        int rbrw = 9-listIzbor.getItems().length;
        // rbrw is the level number of item i. With three items it starts at 6, so the items become
        // levels 7, 8 and 9, and levels 1 to 6 keep the constant company defaults.
        for (int i=0; i < listIzbor.getItems().length; i++) {
            rbrw++;
            // Each matching branch sets labelw, the first-half expressions sifraw/nazivw and the
            // business-unit-half expressions sifra1w/naziv1w. An item text that matches no branch
            // keeps the previous item's values.
            if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
                labelw = "SKLA:";
                sifraw = "S.SIFRA";
                nazivw = "S.NAZIV";
                sifra1w = "S.SIFRA";
                naziv1w = "S.NAZIV";

                izv_naslov1 += " SKLADIŠTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
                labelw = "REGIJA:";
                sifraw = "M.REGIJA";
                nazivw = "RE.NAZIV";
                sifra1w = "M.REGIJA";
                naziv1w = "RE.NAZIV";

                izv_naslov1 += " REGIJI,";
            }
            // Place comes from the customer (K.MESTO) in the first half and from the business unit
            // (PO.MESTO) in the second half.
            if (listIzbor.getItem(i).equalsIgnoreCase("MJESTO")) {
                labelw = "MJESTO:";
                sifraw = "K.MESTO";
                nazivw = "M.NAZIV";
                sifra1w = "PO.MESTO";
                naziv1w = "M.NAZIV";

                izv_naslov1 += " MJESTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
                labelw = "TRG.PUTNIK:";
                sifraw = "PU.SIFRA";
                nazivw = "PU.NAZIV";
                sifra1w = "PU.SIFRA";
                naziv1w = "PU.NAZIV";

                izv_naslov1 += " PUTNIKU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                labelw = "KOMITENT:";
                sifraw = "K.SIFRA";
                nazivw = "K.NAZIV";
                // In the business-unit half, the customer level gets one code per customer and
                // unit. For example, customer 25 and unit 3 give 100000+2500+3 = 102503, and the
                // unit name PO.NAZIV becomes the level name.
                sifra1w = "100000+K.SIFRA*100+PO.SIFRA";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " KOMITENTU,";
            }
            // The KD alias exists only when DOBAVLJAC_U_ARTIKLU is on, which is also the only case
            // in which this item's check box is shown.
            if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
                labelw = "DOBAVLJAČ:";
                sifraw = "KD.SIFRA";
                nazivw = "KD.NAZIV";
                sifra1w = "100000+KD.SIFRA*100";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " DOBAVLJAČU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("UVOZNIK")) {
                labelw = "UVOZNIK:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "100000+KU.SIFRA*100";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " UVOZNIKU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PROIZVOĐAČ")) {
                labelw = "PROIZVODJAC:";
                sifraw = "KP.SIFRA";
                nazivw = "KP.NAZIV";
                sifra1w = "100000+KP.SIFRA*100";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " PROIZVOĐAČU,";
            }
            // With TRIGEMA the article is keyed by N.FAB_BROJ instead of N.SIFRA, and
            // izv_stampa_kol records which level holds the article.
            if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
                boolean opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);

                labelw = "ARTIKAL:";
                if (opcija_trigma) sifraw = "N.FAB_BROJ"; else sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                izv_stampa_kol = rbrw;
                if (opcija_trigma) sifra1w = "N.FAB_BROJ"; else sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";

                izv_naslov1 += " ARTIKLU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
                labelw = "GRUPA:";
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";

                izv_naslov1 += " GRUPI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
                labelw = "BREND:";
                sifraw = "B.SIFRA";
                nazivw = "B.NAZIV";
                sifra1w = "B.SIFRA";
                naziv1w = "B.NAZIV";

                izv_naslov1 += " BRENDU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
                labelw = "OPIS:";
                sifraw = "OP.SIFRA";
                nazivw = "OP.NAZIV";
                sifra1w = "OP.SIFRA";
                naziv1w = "OP.NAZIV";

                izv_naslov1 += " OPISU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
                labelw = "PODGRUPA:";
                sifraw = "PG.SIFRA";
                nazivw = "PG.NAZIV";
                sifra1w = "PG.SIFRA";
                naziv1w = "PG.NAZIV";

                izv_naslov1 += " PODGRUPI,";
            }
            // Document level: the code joins document number, warehouse code and kind (for example
            // 15-2-IZ). The name joins the document date as dd.mm.yyyy, the invoice number, and
            // the customer and place names. DPOR is used when Opcije.verzija is S, otherwise DPO.
            if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
                labelw = "DOKUMENT:";
                sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                nazivw = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',TRIM(COALESCE(K.NAZIV,' ')),'--',COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',PO.NAZIV)";

                izv_naslov1 += " DOKUMENTU,";
            }
            // The year level uses the literal 'GODINA' as its name, so only the code varies.
            if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";

                izv_naslov1 += " GODINI,";
            }


            // Cases fall through. An item at level 7 fills slots 7, 8 and 9, the next item at 8
            // overwrites 8 and 9, and the last item at 9 overwrites 9, so each slot ends with the
            // item whose level it is. A level below 1 matches no case and is dropped.
            switch (rbrw) {
                case 1:
                    izv_sifra1a = sifraw;
                    izv_naziv1a = nazivw;
                    izv_stampa1a = true;

                    izv_sifra11a = sifra1w;
                    izv_naziv11a = naziv1w;

                    izv_label1a = labelw;
                case 2:
                    izv_sifra1b = sifraw;
                    izv_naziv1b = nazivw;
                    izv_stampa1b = true;

                    izv_sifra11b = sifra1w;
                    izv_naziv11b = naziv1w;

                    izv_label1b = labelw;
                case 3:
                    izv_sifra1c = sifraw;
                    izv_naziv1c = nazivw;
                    izv_stampa1c = true;

                    izv_sifra11c = sifra1w;
                    izv_naziv11c = naziv1w;

                    izv_label1c = labelw;
                case 4:
                    izv_sifra1d = sifraw;
                    izv_naziv1d = nazivw;
                    izv_stampa1d = true;

                    izv_sifra11d = sifra1w;
                    izv_naziv11d = naziv1w;

                    izv_label1d = labelw;
                case 5:
                    izv_sifra1 = sifraw;
                    izv_naziv1 = nazivw;
                    izv_stampa1 = true;

                    izv_sifra11 = sifra1w;
                    izv_naziv11 = naziv1w;

                    izv_label1 = labelw;
                case 6:
                    izv_sifra2 = sifraw;
                    izv_naziv2 = nazivw;
                    izv_stampa2 = true;

                    izv_sifra12 = sifra1w;
                    izv_naziv12 = naziv1w;

                    izv_label2 = labelw;
                case 7:
                    izv_sifra3 = sifraw;
                    izv_naziv3 = nazivw;
                    izv_stampa3 = true;

                    izv_sifra13 = sifra1w;
                    izv_naziv13 = naziv1w;

                    izv_label3 = labelw;
                case 8:
                    izv_sifra4 = sifraw;
                    izv_naziv4 = nazivw;
                    izv_stampa4 = true;

                    izv_sifra14 = sifra1w;
                    izv_naziv14 = naziv1w;

                    izv_label4 = labelw;
                case 9:
                    izv_sifra5 = sifraw;
                    izv_naziv5 = nazivw;
                    izv_stampa5 = true;

                    izv_sifra15 = sifra1w;
                    izv_naziv15 = naziv1w;

                    izv_label5 = labelw;
            }
        }
    }
    //</editor-fold>



    /**
     * Popunjava tekstove filtera, razvrstavanje, naslov i kolone po kojima se grupiše izvještaj.
     */
    protected void podesiIzvjestaj1() {

        // Same filter descriptions as podesiIzvjestaj, except that an empty region reads SVE here.
        izv_regija = (regijaDo != 0 ? regijaOd + " - " + regijaDo : "SVE");
        izv_mesto = (mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA");
        izv_putnik = (putnikOd.length() != 0 ? "" + putnikOd : "SVI");
        izv_komt = (sifrak != 0 ? "" + txtSifrakNatpis.getText().trim() : "SVI");
        izv_komt2 = (sifrak2.length() != 0 ? "" + sifrak2.trim() : "SVI");
        izv_grupa = (grupaOd.length() != 0 ? "" + grupaOd : "SVE");
        izv_podgrupa = (podgrupaOd.length() != 0 ? "" + podgrupaOd : "SVE");
        izv_nomen = (sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI");
        izv_vrednost = (vrednostDo != 0 && vrprom != null ? vrednostOd + " - " + vrednostDo : "SVE");
        
        // Defaults match podesiIzvjestaj: constant company code and name in every slot and blank
        // labels, until the loop below overwrites them.
        izv_stampa_kol = 6;
        izv_label1 = " ";
        izv_label1a = " ";
        izv_label1b = " ";
        izv_label1c = " ";
        izv_label1d = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";

        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";

        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";

        izv_sifra1a = Procedure.sifra_preduzeca + "";
        izv_naziv1a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1a = false;

        izv_sifra1b = Procedure.sifra_preduzeca + "";
        izv_naziv1b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1b = false;

        izv_sifra1c = Procedure.sifra_preduzeca + "";
        izv_naziv1c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1c = false;

        izv_sifra1d = Procedure.sifra_preduzeca + "";
        izv_naziv1d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1d = false;

        izv_sifra1 = Procedure.sifra_preduzeca + "";
        izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1 = false;

        izv_sifra2 = Procedure.sifra_preduzeca + "";
        izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa2 = false;

        izv_sifra3 = Procedure.sifra_preduzeca + "";
        izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa3 = false;

        izv_sifra4 = Procedure.sifra_preduzeca + "";
        izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa4 = false;

        izv_sifra11a = Procedure.sifra_preduzeca + "";
        izv_naziv11a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11b = Procedure.sifra_preduzeca + "";
        izv_naziv11b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11c = Procedure.sifra_preduzeca + "";
        izv_naziv11c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11d = Procedure.sifra_preduzeca + "";
        izv_naziv11d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11 = Procedure.sifra_preduzeca + "";
        izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra12 = Procedure.sifra_preduzeca + "";
        izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra13 = Procedure.sifra_preduzeca + "";
        izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra14 = Procedure.sifra_preduzeca + "";
        izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_naslov1 = " ";
        // Unlike podesiIzvjestaj, this ignores listIzbor. The loop always fills levels 1 to 9 with
        // warehouse, traveller, place, customer, group, subgroup, producer, year and article, in
        // that order, using the same fall-through switch.
        int rbrw=0;

        for (int i = 0; i < 9; i++) {
        rbrw++;
            if (i == 10) { //Regija
                labelw = "REGIJA:";
                sifraw = "M.REGIJA";
                nazivw = "RE.NAZIV";
                sifra1w = "M.REGIJA";
                naziv1w = "RE.NAZIV";
                izv_naslov1 += " REGIJI,";
            }
            if (i == 2) { //Mjesto
                labelw = "MJESTO:";
                sifraw = "K.MESTO";
                nazivw = "M.NAZIV";
                sifra1w = "PO.MESTO";
                naziv1w = "M.NAZIV";
                izv_naslov1 += " MJESTU,";
            }
            if (i == 0) { //Skladište
                labelw = "SKL.:";
                sifraw = "S.SIFRA";
                nazivw = "S.NAZIV";
                sifra1w = "S.SIFRA";
                naziv1w = "S.NAZIV";
                izv_naslov1 += " SKL.,";
            }
            if (i == 1) { //putnik
                labelw = "TRG.PUTNIK:";
                sifraw = "PU.SIFRA";
                nazivw = "PU.NAZIV";
                sifra1w = "PU.SIFRA";
                naziv1w = "PU.NAZIV";
                izv_naslov1 += " PUTNIKU,";
            }
            if (i == 3) { //Komitent
                labelw = "KOMITENT:";
                sifraw = "K.SIFRA";
                nazivw = "K.NAZIV";
                sifra1w = "100000+K.SIFRA*100+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " KOMITENTU,";
            }
            if (i == 11) { //Dobavljač
                labelw = "DOBAVLJAČ:";
                sifraw = "KD.SIFRA";
                nazivw = "KD.NAZIV";
                sifra1w = "100000+KD.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " DOBAVLJAČU,";
            }
            if (i == 12) { //Uvoznik
                labelw = "UVOZNIK:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "100000+KU.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " UVOZNIKU,";
            }
            if (i == 6) { //Proizvođač
                labelw = "PROIZVODJAC:";
                sifraw = "KP.SIFRA";
                nazivw = "KP.NAZIV";
                sifra1w = "100000+KP.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " PROIZVOĐAČU,";
            }
            if (i == 8) { //Artikal
                labelw = "ARTIKAL:";
                sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                // The article is level 9 here, so izv_stampa_kol ends as 9.
                izv_stampa_kol = rbrw;
                sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";
                izv_naslov1 += " ARTIKLU,";
            }
            if (i == 4) { //Grupa
                labelw = "GRUPA:";
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";
                izv_naslov1 += " GRUPI,";
            }
            if (i == 5) { //Podgrupa
                labelw = "PODGRUPA:";
                sifraw = "PG.SIFRA";
                nazivw = "PG.NAZIV";
                sifra1w = "PG.SIFRA";
                naziv1w = "PG.NAZIV";
                izv_naslov1 += " PODGRUPI,";
            }
            if (i == 11) { //Dokument
                labelw = "DOKUMENT:";
                sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                nazivw = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',"
                        + "TRIM(COALESCE(K.NAZIV,' ')),'--',"
                        + "COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',"
                        + "PO.NAZIV)";
                izv_naslov1 += " DOKUMENTU,";

            }
            if (i == 7) { //Godina
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";
                izv_naslov1 += " GODINI,";

            }
            // Bez break: tekući nivo i svi sljedeći dobijaju iste vrijednosti, a kasniji prolazi ih prepisuju.
            switch (rbrw) {
            case 1:
                izv_sifra1a = sifraw;
                izv_naziv1a = nazivw;
                izv_stampa1a = true;
                izv_sifra11a = sifra1w;
                izv_naziv11a = naziv1w;
                izv_label1a = labelw;
            case 2:
                izv_sifra1b = sifraw;
                izv_naziv1b = nazivw;
                izv_stampa1b = true;
                izv_sifra11b = sifra1w;
                izv_naziv11b = naziv1w;
                izv_label1b = labelw;
            case 3:
                izv_sifra1c = sifraw;
                izv_naziv1c = nazivw;
                izv_stampa1c = true;
                izv_sifra11c = sifra1w;
                izv_naziv11c = naziv1w;
                izv_label1c = labelw;
            case 4:
                izv_sifra1d = sifraw;
                izv_naziv1d = nazivw;
                izv_stampa1d = true;
                izv_sifra11d = sifra1w;
                izv_naziv11d = naziv1w;
                izv_label1d = labelw;
            case 5:
                izv_sifra1 = sifraw;
                izv_naziv1 = nazivw;
                izv_stampa1 = true;
                izv_sifra11 = sifra1w;
                izv_naziv11 = naziv1w;
                izv_label1 = labelw;
            case 6:
                izv_sifra2 = sifraw;
                izv_naziv2 = nazivw;
                izv_stampa2 = true;
                izv_sifra12 = sifra1w;
                izv_naziv12 = naziv1w;
                izv_label2 = labelw;
            case 7:
                izv_sifra3 = sifraw;
                izv_naziv3 = nazivw;
                izv_stampa3 = true;
                izv_sifra13 = sifra1w;
                izv_naziv13 = naziv1w;
                izv_label3 = labelw;
            case 8:
                izv_sifra4 = sifraw;
                izv_naziv4 = nazivw;
                izv_stampa4 = true;
                izv_sifra14 = sifra1w;
                izv_naziv14 = naziv1w;
                izv_label4 = labelw;
            case 9:
                izv_sifra5 = sifraw;
                izv_naziv5 = nazivw;
                izv_stampa5 = true;
                izv_sifra15 = sifra1w;
                izv_naziv15 = naziv1w;
                izv_label5 = labelw;
                break;
            default:
                break;
            }
        }
    }
		
	/**
	 * Handles every result button. It validates the input, rejects an empty level list, and builds
	 * the column formulas for aName together with the filters and their parameters. It then runs
	 * the query into pom_kartica, shows the totals, and prepares report aReport before the base
	 * class continues.
	 */
	@Override
	public void printPressed(final Component aControl, String aName, String aReport) {
		// When aControl is not one of the input fields, every check in unosIspravanDo runs, and
		// the fields are reloaded by saEkrana before anything below reads them.
		if( !unosIspravanDo( aControl ) ) {
			return ;
		}
		// This test comes before the caption dispatch, so the podesiIzvjestaj1 reports also
		// require at least one chosen level.
		if (listIzbor.getItems().length == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u lijevom uglu za pra\u0107enje izvje\u0161taja!");
			SwingUtil.setFocusTo(txtSifras, true);			
			return;
		}
		this.imeIzvestaja = aName;
		boolean krusik_kasa = Opcija.ukljuceno(Opcija.TRIGEMA);
		// The traveller filter uses P.PUTNIK directly when Put. promet is selected, and PU.SIFRA
		// from the putnik join otherwise.
		krusik_kasa = radioPutnikPromet.isSelected();

		// Codes for the four traveller join choices.
		final int PUTNIK_PROMET=1;
		final int PUTNIK_PROMET_1=2;
		final int PUTNIK_KOMITENT=3;
		final int PUTNIK_KOMITENT_1=4;
		
		// Checked in this order, the first selected radio decides which column the putnik table is
		// joined on.
		int odabraniPutnik = 0; // 0 nije odabran putnik
		if(radioPutnikPromet.isSelected()) odabraniPutnik=PUTNIK_PROMET;
		else if(radioPutnikKomitent.isSelected()) odabraniPutnik=PUTNIK_KOMITENT; 
		else if(radioPutnikPromet1.isSelected()) odabraniPutnik=PUTNIK_PROMET_1;
		else if(radioPutnikKomitent1.isSelected()) odabraniPutnik=PUTNIK_KOMITENT_1;
		
		// Decides whether the KD join is written. The DOBAVLJAČ level expressions refer to KD.
		boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
		
		// Looks up the row ID of customer sifrak. With Opcije.komtpred the search is limited to
		// this company's customers, and no matching row gives komtid 0.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		
        dodajUslov("SIFRA", sifrak);
        
		CursorTableModel cr = findCol("komt", "ID");
		this.komtid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;
		
		String uslovKomt2 = "";

		String rpt_kol_a = "";
		String rpt_kol_b = "";
		String rpt_kol_c = "";
		String rpt_izpdv = "";
		String rpt_kol = "";
		String rpt_order_group = "";
		String rpt_group = "";
		String rpt_iznmald_a = ""; 
		String rpt_iznmald_b = ""; 
		String rpt_malcen="";
		String rpt_iznmald=""; 		
		rpt_kol="";
		String rpt_kol_d="";
		
		
		// The two purchase-and-net captions use the fixed nine levels of podesiIzvjestaj1; every
		// other caption uses the levels picked in listIzbor.
		if(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")|| aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")){
			this.podesiIzvjestaj1();
		
		}
		else {      this.podesiIzvjestaj();    }
	 
			
		// Overview gross amount: IZNMALD_A is summed per group, and the outer SELECT shows VRED =
		// IZNMALD_A − IZNMALD_B. For a warehouse of kind 'M', PS.IZPDV is taken out of PS.IZNMALD
		// before multiplying by V.KOEF.
		if (aName.equalsIgnoreCase("Prodajni Iznos")) {// standardni
			// Single kind: B is a per-row zero expression, so VRED equals A.
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald_a = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF))"; 
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 	
			rpt_malcen="PS.MALCEN";
			}else{
			// Several kinds or none: A skips rows whose kind has STRANA 'I', and B skips rows with
			// STRANA 'U', 'F' or 'N', so 'I' kinds land in B and are subtracted. With V.KOEF 1, a
			// 'U' row of 100 and an 'I' row of 30 give A 100, B 30 and VRED 70.
			rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF))))"; 
			rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF))))"; 	
			// MALCEN becomes a per-group sum that uses IZNMALD/KOL for STRANA 'I', 'U' or 'N' and
			// PS.MALCEN otherwise.
			rpt_malcen ="SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";
			
		// When the list contains IZ or ST in either case, A becomes one signed sum in which FP
		// rows count negative, B becomes zero, and the quantity follows the same sign. With V.KOEF
		// 1, IZ 100 and FP 40 give VRED 60.
		if(this.vrprom != null && this.vrprom.contains(",")){	
		if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
		{
		
		rpt_iznmald_a = "sum(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF)*if(P.VRPROM='FP',-1,1))";
		rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
		rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
		
		}}
			}
			// Wraps the level words from podesiIzvjestaj in the title, for example PREGLED PO
			// REGIJI, ARTIKLU, (IZNOS).
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS)";
		}
		// Net of rabat: the same three cases as Prodajni Iznos with PS.IZNOSRAB subtracted.
		// Nabavni i Iznos-Rabat shares these formulas and adds T.IZND as NAB_VRED in the outer
		// SELECT.
		if (   aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") ){
			
			if(vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald_a = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))"; 
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_malcen ="PS.MALCEN";
			}
			else{
			
			rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))"; 
			rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
			rpt_malcen ="SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";	
			
			if(this.vrprom != null && this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			
			rpt_iznmald_a = "sum(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF)*if(P.VRPROM='FP',-1,1))";
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
			
}
			}
		}
		
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT)";
		}
		// Net of rabat plus VAT: for 'M' warehouses IZNMALD − IZNOSRAB is used as it stands, and
		// for the others PS.IZPDV is added. The case structure is the same as for Prodajni Iznos.
		if (   aName.equalsIgnoreCase("Iznos-Rabat+PDV") ){
			
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald_a = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))"; 
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_malcen ="PS.MALCEN";
			}
			else{	
			rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))))"; 
			rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))))";
			rpt_malcen ="SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";	
			
			if(this.vrprom != null && this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			
			rpt_iznmald_a = "sum(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF)*if(P.VRPROM='FP',-1,1))";
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
}
			}
		}
		
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
		}
		//RUC
		if (aName.equalsIgnoreCase("RUC") ){
			System.out.println("ssssssssssss");
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)";
			rpt_iznmald_b ="(PS.IZNMALD-PS.IZNMALD)";
			rpt_malcen="PS.MALCEN";
			}
			else
			{
			// Several kinds or none: A covers rows whose STRANA is not I, N or F, and B covers
			// rows whose STRANA is not U, F or N. Each takes the margin, multiplied by V.KOEF when
			// KOEF is −1, and the group value is (A − B)·(−1). A 'U' row with margin 40 and KOEF 1
			// therefore contributes −40.
			rpt_iznmald_a = "SUM((IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))*(-1)";
			rpt_iznmald_b ="(PS.IZNMALD-PS.IZNMALD)";
			rpt_malcen="PS.MALCEN";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (RUC)";
		}
		
		// ----------------------------- TOTALI -------------------------
		if (aName.equalsIgnoreCase("(Prodajni Iznos)")) {// standardni
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)";
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else{
			// Several kinds or none: each row is multiplied by V.KOEF and made negative for STRANA
			// 'I', so an 'I' row of 50 with KOEF 1 adds −50 to its month.
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)*V.KOEF*IF(V.STRANA='I',-1,1)";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";
			
			if(this.vrprom != null && this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			// IZ or ST in the list switches to the FP sign rule used by the overview buttons.
			rpt_iznmald = "(IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)*V.KOEF*if(P.VRPROM='FP',-1,1))";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
			}
			}
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS)";
		}
		
		// Same three cases, with PS.IZNOSRAB subtracted from the VAT-adjusted amount.
		if(aName.equalsIgnoreCase("(Iznos-Rabat)") ){
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else{
			rpt_iznmald = "(IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB)*V.KOEF*IF(V.STRANA='I',-1,1)";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";
			
			if(this.vrprom != null && this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			rpt_iznmald = "((IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
			}
			}
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT)";
		}
		if(aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") ){
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else{
			rpt_iznmald = "(IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV))*V.KOEF*IF(V.STRANA='I',-1,1)"; 
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";	
			
			if(this.vrprom != null && this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			rpt_iznmald = "((IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV))*V.KOEF*if(P.VRPROM='FP',-1,1))";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
			}
			}
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
		}
		
		// For several kinds, (RUC) multiplies the margin only by V.KOEF, while its quantity still
		// takes the STRANA 'I' sign.
		if(aName.equalsIgnoreCase("(RUC)") ){ 
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else {
			rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF";	
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";
		
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (RUC)";
		}
		
		// Quantities need exactly one movement kind. A missing or comma-separated kind stops the
		// print with a notice and puts focus on txtVrprom.
		if(aName.equalsIgnoreCase("(Koli\u010dine)") ){
			if(this.vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			if(vrprom.contains(",")) {
				SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(PS.KOL)";
			// KOL here is the stock balance L.KOLUL − L.KOLIZ from lager. That table is joined
			// only for this caption, on warehouse, article and, with several years, year. The
			// monthly columns sum PS.KOL.
			rpt_kol_d="L.KOLUL-L.KOLIZ";
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLI\u010cINE)";
		}
		
		// Counts pieces: quantity times N.BRKOM per row, so 3 packs of 12 give 36.
		if(aName.equalsIgnoreCase("(Kol*Kom)") ){
			if(this.vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			if(vrprom.contains(",")) {
				SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			rpt_iznmald = "PS.IZNMALD"; 	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(PS.KOL*N.BRKOM)";
			rpt_kol_d="SUM(PS.KOL*N.BRKOM)";
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLI\u010cINE*KOM)";
		}
		
		// Purchase reports also need a single kind. The monthly amount becomes PS.IZNFAKT and the
		// title says NABAVNI IZNOS, including for (Nab. i Iznos-Rabat).
		if(aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") || aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")){
			 if(this.vrprom == null) {
			 	SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
			 	SwingUtil.setFocusTo(txtVrprom, true);			
			 	return;
			 }
			 if(vrprom.contains(",")) {
			 	SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
			 	SwingUtil.setFocusTo(txtVrprom, true);			
			 	return;
			 }
			 rpt_iznmald = "PS.IZNFAKT"; 
			 rpt_malcen ="PS.MALCEN";	
			 rpt_kol="(SUM(PS.KOL))";
			 izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (NABAVNI IZNOS)";
		}
	
		// Single kind: KOL_A is the plain quantity sum, KOL_B and KOL_C are per-row zeros, and the
		// grouping clause has no ORDER BY.
		if(vrprom!=null && !this.vrprom.contains(",")){
			rpt_kol_a = "SUM(PS.KOL)"; 
			rpt_kol_b = "(PS.KOL-PS.KOL)";
			rpt_kol_c = "(PS.KOL-PS.KOL)";
			rpt_izpdv = "SUM(PS.IZPDV)"; 
			
			// HAVING filters on the grouped IZNMALD_A alias (IZNMALD for the monthly totals),
			// inclusive at both ends, and only when vrednostDo is non-zero. An upper bound of 0
			// therefore means no value filter.
			rpt_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (" + (aName.startsWith("(") ? "IZNMALD" : "IZNMALD_A") + " BETWEEN ? AND ?) " : "");
			rpt_order_group = rpt_group;
			
		}
		else{
		
		// Several kinds or none: KOL_A sums the quantities of rows whose STRANA is not I, N or F,
		// and KOL_B those whose STRANA is not U, N or F, each negated when V.KOEF is −1. This
		// mirrors the amount split. The ORDER BY adds ordinal 17, which is SIFRA5 in the inner
		// SELECT.
		rpt_kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))"; 
		rpt_kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
		rpt_kol_c = "PS.KOL";
		rpt_izpdv = "PS.IZPDV";
		
		rpt_group = " GROUP BY " + izv_sort + (vrprom != null && vrednostDo != 0 ? " HAVING (" + (aName.startsWith("(") ? "IZNMALD" : "IZNMALD_A") + " BETWEEN ? AND ?) " : "");
		rpt_order_group = rpt_group;
		rpt_order_group += " ORDER BY " + izv_sort + ",17";
		
		
		if(this.vrprom != null && this.vrprom.contains(",")){	
		if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
		{
		// With IZ or ST in the list, the quantity is one FP-signed sum, and the B and C parts
		// become zero.
		rpt_kol_a = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))"; 
		rpt_kol_b ="(PS.KOL-PS.KOL)";
		rpt_kol_c ="(PS.KOL-PS.KOL)";
		
		
		}}
		
		}
		// Report parameters. naziv_skladista is filled only when sifras has no comma. The title is
		// added after the query as izv_naslov.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); 
		paramsMap.put("naziv_skladista", sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() :""); 
		paramsMap.put("datum_od", Util.formatDate(datumOd)); 
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_vrste", txtNatpisVrprom.getText().trim());
		paramsMap.put("izv_regija", izv_regija);
		paramsMap.put("izv_mesto", izv_mesto);
		paramsMap.put("izv_putnik", izv_putnik);
		paramsMap.put("izv_komt", izv_komt);
		paramsMap.put("izv_komt2", izv_komt2);
		paramsMap.put("izv_grupa", izv_grupa);
		paramsMap.put("izv_podgrupa", izv_podgrupa);
		paramsMap.put("izv_nomen", izv_nomen);
		paramsMap.put("izv_vrednost", izv_vrednost);
		paramsMap.put("izv_label1", izv_label1);
		paramsMap.put("izv_label2", izv_label2);
		paramsMap.put("izv_label3", izv_label3);
		paramsMap.put("izv_label4", izv_label4);	
		paramsMap.put("izv_label5", izv_label5);
		paramsMap.put("izv_stampa1", izv_stampa1);	
		paramsMap.put("izv_stampa2", izv_stampa2);
		paramsMap.put("izv_stampa3", izv_stampa3);
		paramsMap.put("izv_stampa4", izv_stampa4);	
		paramsMap.put("izv_stampa5", izv_stampa5);
		// params must receive values in exactly the order their placeholders appear in the WHERE
		// and HAVING text below. A new condition needs its value at the matching position in this
		// block and in the UNION block.
		ArrayList<Object> params = new ArrayList<>();	
				
		String prenosIzlaza = "";
		// Retail with IZ: the single-kind condition also accepts GR rows, and the warehouse
		// condition also accepts warehouses of kind 'M'.
		if(vrprom!=null && (this.vrprom.contains("IZ")|| vrprom.contains("iz")) && maloprodaja.equalsIgnoreCase("D"))
			//za promet za maloprodaju dodajemo i promene uslovljene skladištem
			prenosIzlaza = " or P.VRPROM='GR'";
		
		// For a kind list, GR is added to the list itself. This changes this.vrprom, which
		// saEkrana reloads on the next print.
		if(vrprom!=null && this.vrprom.contains(",") && maloprodaja.equalsIgnoreCase("D")){
			this.vrprom = this.vrprom + ",GR";
		}
		// Placeholder strings from the first pass, reused verbatim in both halves of the SQL.
		String inSifras = "", inGrupa = "", inBrend = "", inSifrak2 = "", inOpisn = "", inPodgrupa = "", inVrprom = "", inPutnik = "";
				// The first placeholder is S.SIFRAP. After it come warehouses, year, customer,
				// unit, article range, group, brand, excluded customers, description, subgroup and
				// kind, in the order of the SQL conditions.
				params.add(Procedure.sifra_preduzeca);
				if (sifras != null) {
					inSifras = dodajListu(sifras, params);
				}
				// The year is bound only with several years and no kind filter, matching the
				// P.GODINA=? condition.
				if (Opcije.viseGodina && this.vrprom == null) {
		            params.add(godina);
		        }
				if (sifrak != 0) {		          
		            params.add(komtid);
		        }
				if (poslovna != 0) {
		            params.add(poslovnaid);
		        }
				if (sifranDo != 0) {
		            params.add(sifranOd);
		            params.add(sifranDo);
		        }
				if (grupaOd.length() != 0) {
					inGrupa = dodajListu(grupaOd, params);
				}
				if (brend.length() != 0) {
					inBrend = dodajListu(brend, params);
				}
				if (sifrak2.length() != 0) {
					inSifrak2 = dodajListu(sifrak2, params);
				}
				if (opisn.length() != 0) {
					inOpisn = dodajListu(opisn, params);
				}
				if (podgrupaOd.length() != 0) {
					inPodgrupa = dodajListu(podgrupaOd, params);
				}
				// A single kind is one placeholder in P.VRPROM = ?, and a list becomes P.VRPROM IN
				// (...). A null kind binds nothing.
				if(vrprom!=null && !this.vrprom.contains(",")){
				 params.add(vrprom);
				} else if (vrprom != null) {
					inVrprom = dodajListu(vrprom, params);
				}
		
		// The dates follow the kind, then place, travellers and region. The two value bounds come
		// last because HAVING follows WHERE.
		params.add(datumOd);
		params.add(datumDo);
		if (mesto != 0) {
            params.add(mesto);
        }
		if (putnikOd.length() != 0) {
			inPutnik = dodajListu(putnikOd, params);
		}
		if (regijaDo != 0) {
            params.add(regijaOd);
            params.add(regijaDo);
        }
		// Value bounds are bound only with a non-null kind and a non-zero vrednostDo, the same
		// combination under which HAVING is written.
		if(vrprom!=null && vrednostDo!=0) {
			 params.add(vrednostOd);
			 params.add(vrednostDo);
		}
		
		// parametri za drugi dio upita (UNION po poslovnim jedinicama)
		if(radioPoslovna.isSelected()) {
			
			 // The second SELECT repeats every placeholder, so the same values are added again.
			 // Its order puts description before excluded customers, matching that half's WHERE
			 // text. The strings returned by dodajListu are not needed, because the first pass
			 // already built identical ones.
			 params.add(Procedure.sifra_preduzeca);
			 if (sifras != null) {
				 dodajListu(sifras, params);
			 }
			 if (Opcije.viseGodina && this.vrprom == null) {
		            params.add(godina);
		       }
			 if (sifrak != 0) {		          
		         params.add(komtid);
			 }
			 if (poslovna != 0) {
		         params.add(poslovnaid);
			 }
			 
			 if (sifranDo != 0) {
		            params.add(sifranOd);
		            params.add(sifranDo);
		        }
			 if (grupaOd.length() != 0) {
				 dodajListu(grupaOd, params);
			 }
			 if (brend.length() != 0) {
				 dodajListu(brend, params);
			 }
			 if (opisn.length() != 0) {
				 dodajListu(opisn, params);
			 }
			 if (sifrak2.length() != 0) {
				 dodajListu(sifrak2, params);
			 }
			 if (podgrupaOd.length() != 0) {
				 dodajListu(podgrupaOd, params);
			 }
			 if(vrprom!=null && !this.vrprom.contains(",")){
			 params.add(vrprom);
			 } else if (vrprom != null) {
				 dodajListu(vrprom, params);
			 }
			 
		        params.add(datumOd);
		        params.add(datumDo);
		        if (mesto != 0) {
		            params.add(mesto);
		        }
		        if (putnikOd.length() != 0) {
		            dodajListu(putnikOd, params);
		        }
		        if (regijaDo != 0) {
		            params.add(regijaOd);
		            params.add(regijaDo);
		        }
		        if(vrprom!=null && vrednostDo!=0) {
					 params.add(vrednostOd);
					 params.add(vrednostDo);
				}
	        
		}

		// For overview reports, izv_sort1 ends with ordinal 25 descending, and for the others with
		// ordinal 36 descending. radioSifra replaces it with the code order. It is appended only
		// when rpt_sum is non-zero.
		if(aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")
				|| aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") 
				|| aName.equalsIgnoreCase("RUC"))
			this.izv_sort1="(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),25 desc";
		 else
			this.izv_sort1="(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),36 desc";
		
		if(radioSifra.isSelected())
			this.izv_sort1=izv_sort;
		
		// Overview columns: KOL = KOL_A − KOL_B and VRED = IZNMALD_A − IZNMALD_B, followed by the
		// raw parts. A 500 and B 120 show VRED 380.
		String prvi_4lista =
						   (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")|| 
						    aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") ||aName.equalsIgnoreCase("Iznos-Rabat+PDV") || 
						    aName.equalsIgnoreCase("RUC") )?
						   
						   "(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,"+
						   "(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B,":"";
		prvi_4lista += aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")? "T.IZND NAB_VRED,": "";				   					   
		// Monthly amount columns are renamed JAN to DEC and UKUPNO, the names vratiSaldoZaKolone
		// and configureTable look up.
		String drugi_5=(   aName.equalsIgnoreCase("(Prodajni Iznos)") || 
				           aName.equalsIgnoreCase("(Iznos-Rabat)")|| aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") || 
				           aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")) ? 
				           
					   ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,"+
					   "T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,"+
					   "T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',"+
					   "T.IZNMALD UKUPNO":"";	
		// (Nab. i Iznos-Rabat) also carries monthly IZND columns with prefix N_ and quantity
		// columns with prefix K_.
		drugi_5+=   aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ?
		   
		",T.IZND1 N_JAN,T.IZND2 N_FEB ,T.IZND3 N_MART,T.IZND4 N_APRIL,"+
		"T.IZND5 N_MAJ ,T.IZND6 N_JUN,T.IZND7 N_JUL ,T.IZND8 N_AVG,"+
		"T.IZND9 N_SEPT,T.IZND10 N_OKT,T.IZND11 N_NOV,T.IZND12 'N_DEC',"+
		"T.IZND N_UKUPNO":"";
		
		drugi_5+=   aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ?
				   
				",T.KOL1 K_JAN,T.KOL2 K_FEB ,T.KOL3 K_MART,T.KOL4 K_APRIL,"+
				"T.KOL5 K_MAJ ,T.KOL6 K_JUN,T.KOL7 K_JUL ,T.KOL8 K_AVG,"+
				"T.KOL9 K_SEPT,T.KOL10 K_OKT,T.KOL11 K_NOV,T.KOL12 'K_DEC',"+
				"T.KOL K_UKUPNO":"";		   
		// Quantity reports show the monthly KOL columns and UK_KOL as their sum, so 10 in JAN and
		// 5 in FEB, with the other months 0, give UK_KOL 15.
		String treci_1jasper=(   aName.equalsIgnoreCase("(Koli\u010dine)") ||
				   				 aName.equalsIgnoreCase("(Kol*Kom)") ) ?
					   		",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,"+
							"T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',"+
							"(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO":"";
		
		// detalji za nabavni iznos
		String drugi_2jasper="";
	    // (Nabavni iznos) shows each month as IZNMALD − IZNRABAT and keeps the raw pairs as extra
	    // columns. The variant below also adds IZNRED1n, the monthly sum of IZNRED and IZNRED1.
	    if(aName.equalsIgnoreCase("(Nabavni iznos)"))
		drugi_2jasper= (   aName.equalsIgnoreCase("(Nabavni iznos)") ) ?
			   
					",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,(T.IZNMALD5-T.IZNRABAT5) MAJ,"+
				    "(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,"+
					"(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,"+
					"T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,"+
					"T.IZNMALD4,T.IZNRABAT4,T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,"+
					"T.IZNMALD7,T.IZNRABAT7,T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,"+
					"T.IZNMALD10,T.IZNRABAT10,T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,"+
					"T.IZNMALD,T.IZNRABAT" :"";
		
		if(aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)"))
		   drugi_2jasper= (   aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") ) ?
			  ",(T.IZNMALD1-T.IZNRABAT1+T.IZNRED11) JAN,(T.IZNMALD2-T.IZNRABAT2+T.IZNRED12) FEB,(T.IZNMALD3-T.IZNRABAT3+T.IZNRED13) MART,(T.IZNMALD4-T.IZNRABAT4+T.IZNRED14) APRIL,(T.IZNMALD5-T.IZNRABAT5+T.IZNRED15) MAJ,"+
			  "(T.IZNMALD6-T.IZNRABAT6+T.IZNRED16) JUN,(T.IZNMALD7-T.IZNRABAT7+T.IZNRED17) JUL,(T.IZNMALD8-T.IZNRABAT8+T.IZNRED18) AVG,(T.IZNMALD9-T.IZNRABAT9+T.IZNRED19) SEPT,(T.IZNMALD10-T.IZNRABAT10+T.IZNRED110) OKT,"+
			  "(T.IZNMALD11-T.IZNRABAT11+T.IZNRED111) NOV,(T.IZNMALD12-T.IZNRABAT12+T.IZNRED112) 'DEC',(T.IZNMALD-T.IZNRABAT+T.IZNRED1) UKUPNO,"+
			  "T.IZNMALD1,T.IZNRABAT1,T.IZNRED11,T.IZNMALD2,T.IZNRABAT2,T.IZNRED12,T.IZNMALD3,T.IZNRABAT3,T.IZNRED13,"+
			  "T.IZNMALD4,T.IZNRABAT4,T.IZNRED14,T.IZNMALD5,T.IZNRABAT5,T.IZNRED15,"+
			  "T.IZNMALD6,T.IZNRABAT6,T.IZNRED16,T.IZNMALD7,T.IZNRABAT7,T.IZNRED17,T.IZNMALD8,T.IZNRABAT8,T.IZNRED18,"+
			  "T.IZNMALD9,T.IZNRABAT9,T.IZNRED19,T.IZNMALD10,T.IZNRABAT10,T.IZNRED110,T.IZNMALD11,T.IZNRABAT11,T.IZNRED111,"+
			  "T.IZNMALD12,T.IZNRABAT12,T.IZNRED112,T.IZNMALD,T.IZNRABAT,T.IZNRED1" : "";
			  
		
		  // vanjski upit: redni broj i kolone za stampu nad izvedenom tabelom T
		  String sql_t="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"+				
				(izv_label1a.trim().length()>0 ? ",T.SIFRA1a AS "+izv_label1a.replace(":", "").replace(".","_") : "")+
				(izv_label1b.trim().length()>0 ? ",T.SIFRA1b AS "+izv_label1b.replace(":", "").replace(".","_") : "")+				
				(izv_label1c.trim().length()>0 ? ",T.SIFRA1c AS "+izv_label1c.replace(":", "").replace(".","_") : "")+
				(izv_label1d.trim().length()>0 ? ",T.SIFRA1d AS "+izv_label1d.replace(":", "").replace(".","_") : "")+ 
				(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || 
						aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")	  ? 	",T.BREND" : "")+   
				(izv_label1.trim().length()>0 ? ",T.SIFRA1 AS "+izv_label1.replace(":", "").replace(".","_") : "")+
				
				(izv_label2.trim().length()>0 ? ",T.SIFRA2 AS "+izv_label2.replace(":", "").replace(".","_") : "")+  
				(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || 
				 aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")	  ? 	",T.OPISN" : "")+
				 
				(izv_label3.trim().length()>0 ? ",T.SIFRA3 AS "+izv_label3.replace(":", "").replace(".","_") : "")+ 
				(izv_label4.trim().length()>0 ? ",T.SIFRA4 AS "+izv_label4.replace(":", "").replace(".","_") : "")+ 

				",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV,"+
				
				prvi_4lista+
				"T.NAZIV1a,T.NAZIV1b,T.NAZIV1c,T.NAZIV1d,T.BREND_NAZ,T.NAZIV1,T.NAZIV2,T.OPIS_NAZ,T.NAZIV3,T.NAZIV4,T.SIFRAS,T.FAB_BROJ,T.NOMEN_NAZ, "+
				
				"CAST(T.SIFRA1a AS CHAR)SIFRA1a,CAST(T.SIFRA1b AS CHAR)SIFRA1b,"+
				"CAST(T.SIFRA1c AS CHAR)SIFRA1c,CAST(T.SIFRA1d AS CHAR)SIFRA1d,"+
				"CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,"+
				"CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4"+
				drugi_5+
				treci_1jasper+
				drugi_2jasper+
				" FROM (SELECT @b:=0)b, ";
   
		  
		   // Inner SELECT for movements without a business unit, or for all movements when Posl is
		   // not chosen. It lists the nine level code/name pairs, article attributes, then
		   // aggregates for aName. The outer sql_t numbers rows with @b, reset by the (SELECT
		   // @b:=0) join, and aliases filled levels by label with ':' dropped and '.' made '_', so
		   // TRG.PUTNIK: becomes TRG_PUTNIK.
		   String sql ="(SELECT  "+
				"("+izv_sifra1a+")SIFRA1a,("+izv_naziv1a+")NAZIV1a,"+
				"("+izv_sifra1b+")SIFRA1b,("+izv_naziv1b+")NAZIV1b,"+
				" ("+izv_sifra1c+")SIFRA1c,("+izv_naziv1c+")NAZIV1c,"+
				"("+izv_sifra1d+")SIFRA1d,("+izv_naziv1d+")NAZIV1d,"+
				
				" ("+izv_sifra1 +")SIFRA1,("+izv_naziv1 +")NAZIV1,"+
				"("+izv_sifra2 +")SIFRA2,("+izv_naziv2 +")NAZIV2,"+
				" ("+izv_sifra3 +")SIFRA3,("+izv_naziv3 +")NAZIV3,"+
				"("+izv_sifra4 +")SIFRA4,("+izv_naziv4 +")NAZIV4,"+
				" ("+izv_sifra5 +")SIFRA5,("+izv_naziv5 +")NAZIV5, "+
				"N.BREND,B.NAZIV BREND_NAZ,N.OPISN,OP.NAZIV OPIS_NAZ,"+
				
				" (N.SIFRA)SIFRAN,N.FAB_BROJ,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+",P.VRPROM,"+rpt_malcen+",";
				
			// Overview aggregates: split quantities and amounts, the summed IZND, and the tax
			// column, each following the kind case chosen above.
			if (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")|| aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")
			     ||aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")) {
				sql += " ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"+
				" ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b+")IZNMALD_B,"+	
				"sum(IZND)IZND,"+
				" ("+rpt_kol_c+ ")KOL_C," +
				" ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, ";
			}
				
			if (aName.equalsIgnoreCase("(Prodajni Iznos)") || 
						aName.equalsIgnoreCase("(Iznos-Rabat)") || 
						aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ||
						aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") ||
						aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
				
				// Monthly sums: a row dated in March counts only toward IZNMALD3 and the year
				// total IZNMALD. The date column is DPOR when Opcije.verzija is S, otherwise DPO.
				sql += " ("+rpt_kol+")KOL,"+
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_iznmald+",0.00))))IZNMALD1," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_iznmald+",0.00))))IZNMALD2," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_iznmald+",0.00))))IZNMALD3," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_iznmald+",0.00))))IZNMALD4," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_iznmald+",0.00))))IZNMALD5," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_iznmald+",0.00))))IZNMALD6," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_iznmald+",0.00))))IZNMALD7," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_iznmald+",0.00))))IZNMALD8," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_iznmald+",0.00))))IZNMALD9," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_iznmald+",0.00))))IZNMALD10," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_iznmald+",0.00))))IZNMALD11," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_iznmald+",0.00))))IZNMALD12," +				
				"(SUM("+rpt_iznmald+")) IZNMALD,";
				
				// (Nab. i Iznos-Rabat) adds monthly and yearly PS.IZND sums and monthly PS.KOL
				// sums, which the outer SELECT exposes under the N_ and K_ names.
				if (aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")) {
					sql += "  (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZND,0.00))))IZND1," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZND,0.00))))IZND2," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZND,0.00))))IZND3," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZND,0.00))))IZND4," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZND,0.00))))IZND5," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZND,0.00))))IZND6," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZND,0.00))))IZND7," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZND,0.00))))IZND8," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZND,0.00))))IZND9," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZND,0.00))))IZND10," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZND,0.00))))IZND11," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZND,0.00))))IZND12," +				
					"(SUM(PS.IZND)) IZND,";
					
					sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.KOL,0))))KOL1," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.KOL,0))))KOL2," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.KOL,0))))KOL3," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.KOL,0))))KOL4," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.KOL,0))))KOL5," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.KOL,0))))KOL6," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.KOL,0))))KOL7," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.KOL,0))))KOL8," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.KOL,0))))KOL9," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.KOL,0))))KOL10," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.KOL,0))))KOL11," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.KOL,0))))KOL12,";
				}
			}
		
		// Purchase reports add monthly and yearly PS.IZNRABAT sums, which the outer JAN to UKUPNO
		// differences subtract.
		if (aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRABAT,0.00))))IZNRABAT1,"+       
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRABAT,0.00))))IZNRABAT2,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRABAT,0.00))))IZNRABAT3,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRABAT,0.00))))IZNRABAT4,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRABAT,0.00))))IZNRABAT5,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRABAT,0.00))))IZNRABAT6,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRABAT,0.00))))IZNRABAT7,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRABAT,0.00))))IZNRABAT8,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRABAT,0.00))))IZNRABAT9,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRABAT,0.00))))IZNRABAT10,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRABAT,0.00))))IZNRABAT11,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRABAT,0.00))))IZNRABAT12,"+			
		" (SUM(PS.IZNRABAT))IZNRABAT,";
		}

		// Adds monthly sums of PS.IZNRED + PS.IZNRED1, named IZNRED1 plus the month number, so
		// IZNRED110 is October and IZNRED1 alone is the year.
		if (aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED11,"+       
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED12,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED13,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED14,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED15,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED16,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED17,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED18,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED19,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED110,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED111,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED112,"+			
		" (SUM(PS.IZNRED+PS.IZNRED1))IZNRED1,";
		}
		
		// Quantity reports sum rpt_kol per month, take KOL from rpt_kol_d, and keep the amount sum
		// as IZNMALD.
		if (aName.equalsIgnoreCase("(Koli\u010dine)") || aName.equalsIgnoreCase("(Kol*Kom)")) {
		sql += "("+ rpt_kol_d +")KOL," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_kol+",0))))KOL1," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_kol+",0))))KOL2," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_kol+",0))))KOL3," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_kol+",0))))KOL4," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_kol+",0))))KOL5," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_kol+",0))))KOL6," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_kol+",0))))KOL7," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_kol+",0))))KOL8," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_kol+",0))))KOL9," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_kol+",0))))KOL10," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_kol+",0))))KOL11," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_kol+",0))))KOL12," +	
		" (SUM(PS.IZNMALD))IZNMALD,";
		}
		
		// The traveller choice from the radios decides which column of promet or of the customer
		// the putnik table joins on.
		String joinZaPutnika = null;
		if(odabraniPutnik==PUTNIK_PROMET) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ";
		else if(odabraniPutnik==PUTNIK_KOMITENT) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA ";
		else if(odabraniPutnik==PUTNIK_PROMET_1) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON P.PUTNIK1=PU.SIFRA ";
		else if(odabraniPutnik==PUTNIK_KOMITENT_1) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		
	 // FROM and WHERE of the first half. Every table is LEFT JOINed, and place and region come
	 // through the customer (K.MESTO). The WHERE keeps this company's warehouses, optionally
	 // widened to 'M' warehouses by prenosIzlaza, then appends each active filter with its
	 // placeholders. With Posl chosen it keeps only rows with P.POSLOVNAID=0.
	 sql += " N.JM FROM promet AS P"+	
		" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
		" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
		" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
		" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "+
		" LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "+
		" LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "+
		" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "+
		" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+//potrebno za regiju!
		" LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "+//potrebno za UVOZNIKA
		" LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "+//potrebno za Proizvođača
		(dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "")+//komitent dobavljaca u artiklu
		" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+	
		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
		joinZaPutnika +
		" LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "+
		(aName.equalsIgnoreCase("(Koli\u010dine)")?"LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")+"  AND PS.NOMENID=L.NOMENID":"")+
		
		" WHERE (S.SIFRAP=? "+
	  (sifras != null ?"  AND (S.SIFRA IN (  "+ inSifras + "  )  "+(prenosIzlaza.length()>0 ? " or S.VRSTA_SKLADISTA='M') " : ")"): "")+
		" )"+(Opcije.viseGodina && this.vrprom == null? " AND P.GODINA=? " : "")+
		(radioPoslovna.isSelected() ? "AND P.POSLOVNAID=0" : "")+
	    (sifrak != 0 ? " AND P.KOMTID = ? " : "")+uslovKomt2+
		(poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") +
		(sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+	
		((grupaOd.length() != 0) ? " AND G.SIFRA in (" + inGrupa + ") " : "")+
		(( brend.length() != 0 ) ? " AND B.SIFRA in (" + inBrend + ") " : "")+	
		(( sifrak2.length() != 0 ) ? " AND coalesce(K.SIFRA,0) not in (" + inSifrak2 + ") " : "")+	
		(( opisn.length() != 0 ) ? " AND OP.SIFRA in (" + inOpisn + ") " : "")+
		(( podgrupaOd.length() != 0 ) ? " AND PG.SIFRA in (" + inPodgrupa + ") " : "")+
		(vrprom != null?(vrprom.contains(",") ? " AND (P.VRPROM IN (" + inVrprom + "))" : " AND (P.VRPROM = ? "+prenosIzlaza+")"):"")+
		  " AND(P."+
			(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+"  BETWEEN ? and ?) "+
			(proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"")+
			(proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"")+
			(mesto !=0 ? " AND K.MESTO = ? " : "" )+
			
	    (putnikOd.length() != 0 ? (krusik_kasa ? " AND P.PUTNIK in (" + inPutnik + ") " :" AND PU.SIFRA in (" + inPutnik + ") ") : "")+
 
		(regijaDo != 0 ? " AND (M.REGIJA BETWEEN ? AND ?) " : "")+
		
		 (radioPoslovna.isSelected() ? 
	(rpt_sum != 0 ? " "+rpt_order_group : " "+rpt_group) : " "+rpt_order_group+ (rpt_sum != 0 ?" order by " +izv_sort1: ""));
				
				// Second half of the UNION: rows with P.POSLOVNAID<>0, joined to poslovna PO.
				// Place and region come from the unit's PO.MESTO, and the level expressions come
				// from the izv_*1x set.
				if(radioPoslovna.isSelected() ) {
					
					sql += " UNION  SELECT  "+			                
			                  "("+izv_sifra11a+")SIFRA1a,("+izv_naziv11a+")NAZIV1a,"+
			                  "("+izv_sifra11b+")SIFRA1b,("+izv_naziv11b+")NAZIV1b,"+
			                  " ("+izv_sifra11c+")SIFRA1c,("+izv_naziv11c+")NAZIV1c,"+
			                  "("+izv_sifra11d+")SIFRA1d,("+izv_naziv11d+")NAZIV1d,"+ 
			                  
			                  " ("+izv_sifra11+")SIFRA1,("+izv_naziv11+")NAZIV1,"+
			                  "("+izv_sifra12+")SIFRA2,("+izv_naziv12+")NAZIV2,"+
			                  " ("+izv_sifra13+")SIFRA3,("+izv_naziv13+")NAZIV3,"+
			                  "("+izv_sifra14+")SIFRA4,("+izv_naziv14+")NAZIV4,"+
			                  " ("+izv_sifra15+")SIFRA5,("+izv_naziv15+")NAZIV5, "+
			                  "N.BREND,B.NAZIV BREND_NAZ,N.OPISN,OP.NAZIV OPIS_NAZ,"+
			                  
			      			" (N.SIFRA)SIFRAN,N.FAB_BROJ,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+",P.VRPROM,PS.MALCEN,";
			      			
			      	if (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")||aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")||aName.equalsIgnoreCase("Iznos-Rabat+PDV")||aName.equalsIgnoreCase("RUC")) {
			      		sql += " ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"+
			      			" ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b +")IZNMALD_B,"+								
			      			"sum(PS.IZND)IZND,"+
			      			" ("+rpt_kol_c+")KOL_C,"+
			      			" ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, ";
			      	}
			      			
			      	if (aName.equalsIgnoreCase("(Prodajni Iznos)") || 
			      					aName.equalsIgnoreCase("(Iznos-Rabat)") || 
			      					aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ||
			      					aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || 
			      					aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
			      		sql += " ("+rpt_kol+")KOL,"+
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_iznmald+",0.00))))IZNMALD1," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_iznmald+",0.00))))IZNMALD2," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_iznmald+",0.00))))IZNMALD3," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_iznmald+",0.00))))IZNMALD4," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_iznmald+",0.00))))IZNMALD5," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_iznmald+",0.00))))IZNMALD6," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_iznmald+",0.00))))IZNMALD7," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_iznmald+",0.00))))IZNMALD8," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_iznmald+",0.00))))IZNMALD9," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_iznmald+",0.00))))IZNMALD10," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_iznmald+",0.00))))IZNMALD11," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_iznmald+",0.00))))IZNMALD12," +				
			    		    " (SUM(" +rpt_iznmald+ "))IZNMALD,";
			    		// (Nab. i Iznos-Rabat) also has the monthly IZND and KOL of the first branch.
			    		if (aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")) {
			    			for (int m = 1; m <= 12; m++)
			    				sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")="+m+",PS.IZND,0.00))))IZND"+m+",";
			    			sql += "(SUM(PS.IZND)) IZND,";
			    			for (int m = 1; m <= 12; m++)
			    				sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")="+m+",PS.KOL,0))))KOL"+m+",";
			    		}
			      	}
			    	
			    	if (aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
			    		sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRABAT,0.00))))IZNRABAT1,"+       
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRABAT,0.00))))IZNRABAT2,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRABAT,0.00))))IZNRABAT3,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRABAT,0.00))))IZNRABAT4,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRABAT,0.00))))IZNRABAT5,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRABAT,0.00))))IZNRABAT6,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRABAT,0.00))))IZNRABAT7,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRABAT,0.00))))IZNRABAT8,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRABAT,0.00))))IZNRABAT9,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRABAT,0.00))))IZNRABAT10,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRABAT,0.00))))IZNRABAT11,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRABAT,0.00))))IZNRABAT12,"+			
				    		" (SUM(PS.IZNRABAT))IZNRABAT,";
			    	}

					if (aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
						sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED11,"+       
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED12,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED13,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED14,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED15,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED16,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED17,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED18,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED19,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED110,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED111,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED112,"+			
							" (SUM(PS.IZNRED+PS.IZNRED1))IZNRED1,";
					}
			    		   
			    	if (aName.equalsIgnoreCase("(Koli\u010dine)") || aName.equalsIgnoreCase("(Kol*Kom)")) {
					sql += "("+ rpt_kol_d +")KOL," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_kol+",0))))KOL1," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_kol+",0))))KOL2," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_kol+",0))))KOL3," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_kol+",0))))KOL4," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_kol+",0))))KOL5," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_kol+",0))))KOL6," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_kol+",0))))KOL7," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_kol+",0))))KOL8," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_kol+",0))))KOL9," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_kol+",0))))KOL10," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_kol+",0))))KOL11," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_kol+",0))))KOL12," +	
					" (SUM(PS.IZNMALD))IZNMALD,";
			    	}
			      			
			   	    // Same joins and filters as the first half, except that place comes from
			   	    // PO.MESTO and there is no ORDER BY choice by radio.
			   	    sql += " N.JM  FROM promet AS P "+
					" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
					" LEFT OUTER JOIN nomen  AS N ON PS.NOMENID=N.ID "+
					" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "+
					" LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "+
					" LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "+
					" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "+
					" LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "+
					joinZaPutnika + 
					" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+	
					" LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA "+
					" LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
					" LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "+//potrebno za UVOZNIKA
					" LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "+//potrebno za Proizvođača
					(dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "")+
					(aName.equalsIgnoreCase("(Koli\u010dine)")?"LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")+"  AND PS.NOMENID=L.NOMENID":"")+
					" WHERE (S.SIFRAP=? "+
					  (sifras != null ?"  AND (S.SIFRA IN (  "+ inSifras + "  )  "+(prenosIzlaza.length()>0 ? " or S.VRSTA_SKLADISTA='M') " : ")"): "")+
					" )"+ (Opcije.viseGodina && this.vrprom == null ? " AND P.GODINA=? " : "")+" AND P.POSLOVNAID<>0 "+
				    (sifrak != 0 ? " AND P.KOMTID = ? " : "")+uslovKomt2+
					(poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") +
					(sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+				
					((grupaOd.length() != 0) ? " AND G.SIFRA in (" + inGrupa + ") " : "")+
					(( brend.length() != 0 ) ? " AND B.SIFRA in (" + inBrend + ") " : "")+
					(( opisn.length() != 0 ) ? " AND OP.SIFRA in (" + inOpisn + ") " : "")+	
					(( sifrak2.length() != 0 ) ? " AND coalesce(K.SIFRA,0) not in (" + inSifrak2 + ") " : "")+	
					(( podgrupaOd.length() != 0 ) ? " AND PG.SIFRA in (" + inPodgrupa + ") " : "")+
					(vrprom != null?(vrprom.contains(",") ? " AND (P.VRPROM IN (" + inVrprom + "))" : " AND (P.VRPROM = ? "+prenosIzlaza+")"):"")+ 
				  " AND(P."+
					(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+"  BETWEEN ? and ?) "+
					(proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"")+
					(proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"")+
					(mesto !=0 ? " AND PO.MESTO = ? " : "" )+
		    (putnikOd.length() != 0 ? (krusik_kasa ? " AND P.PUTNIK in (" + inPutnik + ") " :  " AND PU.SIFRA in (" + inPutnik + ") ") : "")+
				(regijaDo != 0 ? " AND (M.REGIJA BETWEEN ? AND ?) " : "")+			
				" " +
				rpt_order_group
				+ (rpt_sum != 0 ? " order by " +izv_sort1: "");
				
			}// kraj dijela samo po poslovnim jedinicama
		
		// zatvara izvedenu tabelu T
		sql += " LIMIT 18446744073709551615)T ORDER BY RBR ";
		 
		// The derived table closes with LIMIT 18446744073709551615, which is 2^64 − 1 and so keeps
		// every row, and T is read ordered by RBR. sql_t and sql form one statement, run with
		// params.
		this.pom_kartica = DataCollector.vratiKursorZa(sql_t+""+sql,params);
		
		// Overview captions show the summed KOL and VRED. The totals are passed through
		// NumberUtil.round(…, 2) before formatting, so 1234.567 becomes 1234.57.
		if (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")
				 || aName.equalsIgnoreCase("Iznos-Rabat+PDV")||aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || aName.equalsIgnoreCase("RUC"))
		{
			   
			Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica,  new String[]{"KOL", "VRED"});
			txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
			txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());

			 // Switches the total row to its two-field layout: the thirteen monthly fields and
			 // labels are hidden, Kol1/Kol2 and lblDvaReda are shown, and panelS is repainted.
			 txtSaldoVrednost1.setVisible(false);
			 txtSaldoVrednost2.setVisible(false);
			 txtSaldoVrednost3.setVisible(false);
			 txtSaldoVrednost4.setVisible(false);
			 txtSaldoVrednost5.setVisible(false);
			 txtSaldoVrednost6.setVisible(false);
			 txtSaldoVrednost7.setVisible(false);
			 txtSaldoVrednost8.setVisible(false);
			 txtSaldoVrednost9.setVisible(false);
			 txtSaldoVrednost10.setVisible(false);
			 txtSaldoVrednost11.setVisible(false);
			 txtSaldoVrednost12.setVisible(false);
			 txtSaldoVrednost13.setVisible(false);
			 
			 txtSaldoVrednostKol1.setVisible(true);
			 txtSaldoVrednostKol2.setVisible(true);
			 
			 lblJan.setVisible(false);
			 lblFeb.setVisible(false);
			 lblMart.setVisible(false);
			 lblApril.setVisible(false);
			 lblMaj.setVisible(false);
			 lblJun.setVisible(false);
			 lblJul.setVisible(false);
			 lblAvg.setVisible(false);
			 lblSept.setVisible(false);
			 lblOkt.setVisible(false);
			 lblNov.setVisible(false);
			 lblDec.setVisible(false);
			 lblUkupno.setVisible(false);
			 
			 lblDvaReda.setVisible(true);
			 lblTrinaestRedova.setVisible(false);
			
			   super.panelS.repaint();

			
	}
		
		// Monthly captions fill the thirteen monthly total fields and switch the total row to that
		// layout.
		if (aName.equalsIgnoreCase("(Prodajni Iznos)") 
				|| 
			aName.equalsIgnoreCase("(Iznos-Rabat)") 
				|| 
		    aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")
		    	||
		    aName.equalsIgnoreCase("(RUC)")
		    	||
		    aName.equalsIgnoreCase("(Nabavni iznos)")
		    	||
		    aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")
		    	||
		    aName.equalsIgnoreCase("(Koli\u010dine)")
		    	||
		    aName.equalsIgnoreCase("(Kol*Kom)")
				)
			 
		    {  
				 
			// The last column is UK_KOL for the quantity reports, because their UKUPNO holds the
			// amount IZNMALD, and UKUPNO for all others.
			Map<String, Double> saldaKolona= Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[]{  "JAN","FEB","MART","APRIL","MAJ","JUN","JUL","AVG",
					 "SEPT","OKT","NOV","DEC",
					 (aName.equalsIgnoreCase("(Koli\u010dine)") || aName.equalsIgnoreCase("(Kol*Kom)")  ? "UK_KOL" : "UKUPNO")	//  za total količina
		    }); 

				 txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JAN"), 2)).trim());
				 txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("FEB"), 2)).trim());
				 txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MART"), 2)).trim());
				 txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("APRIL"), 2)).trim());
				 txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MAJ"), 2)).trim());
				 txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUN"), 2)).trim());
				 txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUL"), 2)).trim());
				 txtSaldoVrednost8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AVG"), 2)).trim());
				 txtSaldoVrednost9.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SEPT"), 2)).trim());
				 txtSaldoVrednost10.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OKT"), 2)).trim());
				 txtSaldoVrednost11.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOV"), 2)).trim());
				 txtSaldoVrednost12.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEC"), 2)).trim());
				 txtSaldoVrednost13.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aName.equalsIgnoreCase("(Koli\u010dine)")|| aName.equalsIgnoreCase("(Kol*Kom)") ? "UK_KOL" : "UKUPNO"), 2)).trim());
				 
				 txtSaldoVrednost1.setVisible(true);
				 txtSaldoVrednost2.setVisible(true);
				 txtSaldoVrednost3.setVisible(true);
				 txtSaldoVrednost4.setVisible(true);
				 txtSaldoVrednost5.setVisible(true);
				 txtSaldoVrednost6.setVisible(true);
				 txtSaldoVrednost7.setVisible(true);
				 txtSaldoVrednost8.setVisible(true);
				 txtSaldoVrednost9.setVisible(true);
				 txtSaldoVrednost10.setVisible(true);
				 txtSaldoVrednost11.setVisible(true);
				 txtSaldoVrednost12.setVisible(true);
				 txtSaldoVrednost13.setVisible(true);
				 
				 txtSaldoVrednostKol1.setVisible(false);
				 txtSaldoVrednostKol2.setVisible(false);
				 
				 
				 lblJan.setVisible(true);
				 lblFeb.setVisible(true);
				 lblMart.setVisible(true);
				 lblApril.setVisible(true);
				 lblMaj.setVisible(true);
				 lblJun.setVisible(true);
				 lblJul.setVisible(true);
				 lblAvg.setVisible(true);
				 lblSept.setVisible(true);
				 lblOkt.setVisible(true);
				 lblNov.setVisible(true);
				 lblDec.setVisible(true);
				 lblUkupno.setVisible(true);
				 
				 lblDvaReda.setVisible(false);
				 lblTrinaestRedova.setVisible(true);

	     	 super.panelS.repaint();

	
		    }
	
		
			// report and naslov are set before configureTable, which reads report to size columns.
			// izv_naslov is added to paramsMap only now, after the branches above have rewritten
			// izv_naslov1.
			report = aReport;
			naslov = izv_naslov1;
			paramsMap.put("izv_naslov", naslov);
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, this.application);
		
		// The base class runs last, after the cursor, the grid and the report are ready.
		super.printPressed( aControl, aName, aReport);
	}

	/**
	 * Turns a comma list into placeholders and adds each trimmed value to params in order. ' 01,
	 * 02,03' yields '?,?,?' and adds "01", "02" and "03" as strings. A blank input would still
	 * give one '?' with an empty value; the callers here pass only non-empty text.
	 */
	private static String dodajListu(String lista, ArrayList<Object> params) {
		StringBuilder oznake = new StringBuilder();
		for (String vrijednost : lista.trim().split(",")) {
			if (oznake.length() > 0) {
				oznake.append(",");
			}
			oznake.append("?");
			params.add(vrijednost.trim());
		}
		return oznake.toString();
	}
	

	/**
	 * Checks that every comma-separated entry of unesena, trimmed, appears among the trimmed
	 * entries of dozvoljena. Codes are compared as exact strings, so 01 and 1 differ. '1, 3'
	 * against '1,2,3' passes, '1,4' fails, and null fails.
	 */
	static boolean svaSkladistaDozvoljena(String unesena, String dozvoljena) {
		if (unesena == null) {
			return false;
		}
		ArrayList<String> lista = new ArrayList<String>();
		for (String s : dozvoljena.split(",")) {
			lista.add(s.trim());
		}
		for (String s : unesena.trim().split(",")) {
			if (!lista.contains(s.trim())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies every input into its field. Blank warehouses and kind become null, blank or
	 * unparsable numbers become 0 through the strToIntDef/strToDoubleDef defaults, and blank
	 * article texts become "0".
	 */
	@Override
	public void saEkrana(){
		sifras 	= 	TextUtil.nullIfEmpty(txtSifras.getText().trim());	
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		sifrak2 = txtSifrak2.getText().trim();
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
		grupaOd = txtGrupaOd.getText().trim();
		brend = txtBrend.getText().trim();
		opisn = txtOpisn.getText().trim();
		podgrupaOd = txtPodgrupaOd.getText().trim();
		
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim(): "0";
		barDo = txtBarDo.getText().trim().length() > 0? txtBarDo.getText().trim(): "0";
		// Article codes are read from the read-only code fields that unosIspravanDo filled, not
		// from the barcode texts.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		proizvod = txtProizvod.getText().trim();
		maloprodaja = txtMaloprodaja.getText().trim();
		regijaOd = NumberUtil.strToIntDef(txtRegijaOd.getText().trim(),0);
		regijaDo = NumberUtil.strToIntDef(txtRegijaDo.getText().trim(),0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
		putnikOd = txtPutnikOd.getText().trim();
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
		vrednostOd = NumberUtil.strToDoubleDef(txtVrednostOd.getText().trim(),0);
		vrednostDo = NumberUtil.strToDoubleDef(txtVrednostDo.getText().trim(),0);
		
	}
	
	
	/**
	 * Runs the checks in field order and returns true at the check that belongs to aControl, so
	 * only the fields before it are validated; any other control passes through all checks. A
	 * failing check shows a message, moves focus to the field and returns false. Some branches
	 * also look up IDs and names or prefill fields.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl){
		// Only the warehouse field's own check skips the warehouse test below.
		if(aControl == txtSifras)
			return true;
		
		// entered warehouses must be among those allowed to the current user
		ArrayList<Object> params = new ArrayList<Object>();
		// The LIKE query only tests that the user row's SKLADISTA contains the entered text as a
		// substring. The exact per-code test is svaSkladistaDozvoljena, run against the list read
		// from the same user row.
		params.add(Procedure.sifra_korisnika);		
		params.add("%" + txtSifras.getText().trim() + "%");
		String sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE (?)";
		CursorTableModel pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);	
		dodajUslov("JAVNA",Procedure.sifra_korisnika);
		CursorTableModel rsKorisnik = readTab("korisnik");
		String dozvoljenaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");
		// Passes when the user has no warehouse limit, when every entered code is allowed, or when
		// the field is empty. An empty field is then filled with the allowed list, so a limited
		// user's report always covers named warehouses.
		if( dozvoljenaSkladista.length() == 0 || (!pom_karticaKorisnika.isEmpty() && svaSkladistaDozvoljena(txtSifras.getText(), dozvoljenaSkladista)) || txtSifras.getText().equalsIgnoreCase("")){
			if( txtSifras.getText().length() == 0){
				txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Fields are reloaded only after the warehouse text may have been filled in, so sifras
		// sees the filled list.
		saEkrana();
		
		
		
		
		if(aControl == txtRegijaOd)
			return true;
		
		if(regijaOd != 0 && txtRegijaOd.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru regije.");
			SwingUtil.setFocusTo(txtRegijaOd, true);
			return false;
		}
		
		
		
		
		
		if(aControl == txtRegijaDo)
			return true;
		
		if(regijaDo != 0 && txtRegijaDo.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru regije.");
			SwingUtil.setFocusTo(txtRegijaDo, true);
			return false;
		}
		
		// A start region needs an end, and may not exceed it: 5 to 3 is rejected, 5 to 0 asks for
		// the end, and 0 to 3 passes and filters 0 to 3.
		if(regijaOd > 0 && regijaDo == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru regije !");
			SwingUtil.setFocusTo(txtRegijaDo, true);
			return false;
		}
		if(regijaOd > regijaDo) { 
			SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtRegijaOd, true);
			return false;
		}
		
		
		
		
		
		if(aControl == txtMesto)
			return true;
		
		if(mesto != 0 && txtMestoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjesta.");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		
		
		
		
		if(aControl == txtPutnikOd)
			return true;
		
		
		
		
		
		
		if(aControl == txtSifrak)
			return true;
		
		if(sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		// With no customer, the field shows 0 and the name SVI KOMITENTI.
		if(sifrak == 0) {
			txtSifrak.setText(String.valueOf(0));
			txtSifrakNatpis.setText("SVI KOMITENTI");
		}
		
		
		
		
		// At the unit field's check, the customer's row ID is looked up and the unit browse is
		// rebound to it, so the picker lists that customer's units.
		if(aControl == txtPoslovna) {
			if(Opcije.komtpred == true)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifrak);			
			CursorTableModel komt = findCol("komt","ID");
			komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
			KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
			return true;
		} else {
			// At later checks, a non-zero unit code must exist in poslovna for komtid. Its name is
			// shown, or the check fails.
			if(poslovna != 0) {
				dodajUslov("KOMTID",komtid);
				dodajUslov("SIFRA",poslovna);
				CursorTableModel rs = readTab("poslovna");
				boolean result = !rs.isEmpty();
				txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				if(txtPoslovnaNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
					SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
					return false;
				}
			}
			
		}
		
		
		
		
		if(aControl == txtSifrak2)
			return true;
		
		
		
		
		
		if(aControl == txtBrend)
			return true;
		
		
		
		
		// At the group field's check, poslovnaid is resolved as the row ID of the unit for komtid
		// and the unit code; no row gives 0. It is bound to P.POSLOVNAID = ?.
		if(aControl == txtGrupaOd) {
			dodajUslov("KOMTID",komtid);
			dodajUslov("SIFRA",poslovna);
			CursorTableModel rs = readTab("poslovna");
			poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		
		if(poslovna != 0 && txtPoslovnaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru Poslovne.");
			SwingUtil.setFocusTo(txtPoslovna, true);
			return false;
		}
		
		
		
		
		if(aControl == txtPodgrupaOd)
			return true;	
		
		
		
		
		if(aControl == txtOpisn)
			return true;
		
		
		
		
		
		
		// At the article field's own check the browse is rebound. At later checks the text is
		// looked up once per change: a known key or barcode gives the article code and name, and
		// otherwise the text is parsed as a code, so 1234 gives 1234 and abc gives 0.
		if(aControl == txtBarOd) {
    		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
    		return true;
		} else {
			if(txtBarOd.getText().length() > 0) {
				if(!(barOd.equalsIgnoreCase(barOdStari))) {
					barOdStari = barOd;
	    			dodajUslov("ID",Procedure.nadjiNomenId(barOd));
					CursorTableModel rs = readTab("nomen");
					boolean result = !rs.isEmpty();
					sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV" ) : "");
			    	if(rs.isEmpty()) {
			    		sifranOd = NumberUtil.strToIntDef(barOd, 0);
						txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
						txtSifranOdNatpis.setText("");
			    	}
				}
			}  else {
				barOdStari = "";
				sifranOd = NumberUtil.strToIntDef(barOd, 0);
				txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
			}
		}
		
		
		
		
		// At its own check, the upper field is prefilled with the lower bound's text and selected,
		// so a one-article range needs no typing.
		if(aControl == txtBarDo) {
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd: "");
			txtBarDo.selectAll();	
    		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
    		return true;
		} else {
			if(txtBarDo.getText().length() > 0) {
				if(!(barDo.equalsIgnoreCase(barDoStari))) {
					barDoStari = barDo;
	    			dodajUslov("ID",Procedure.nadjiNomenId(barDo));
					CursorTableModel rs = readTab("nomen");
					boolean result = !rs.isEmpty();
					if(result) {
						sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
						txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
						txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV" ) : "");
					} else {
						sifranDo = NumberUtil.strToIntDef(barDo, 0);
						txtSifranDo.setText(new StringBuilder().append(sifranDo).toString());
						txtSifranDoNatpis.setText("");
					}
				}
			}  else {
				barDoStari = "";
				sifranDo = NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText(new StringBuilder().append(sifranDo).toString());
				txtSifranDoNatpis.setText("");
			}
		}
		
		// The article range follows the region rules: a start needs an end and may not exceed it.
		// Both bounds at 0 mean no article filter.
		if(sifranOd > 0 && sifranDo == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		if(sifranOd > sifranDo) { 
			SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}		
		
		
		
		
		
		// At the kind field's own check, the dates are reset to the whole company year and
		// txtPorez to N. At later checks a single kind must have a resolved name, while lists are
		// not checked.
		if(aControl == txtVrprom) {
			txtDatumOd.setText(new StringBuilder().append("01.01.").append(Procedure.godina_preduzeca).toString());
			txtDatumDo.setText(new StringBuilder().append("31.12.").append(Procedure.godina_preduzeca).toString());
			txtPorez.setText("N");
			return true;
		} else if(vrprom != null && !vrprom.contains(",")) {
			if(txtNatpisVrprom.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}

		
		
		if(aControl == txtMaloprodaja)
			return true;	
		
		
		
		
		
		if(aControl == txtDatumOd)
			return true;
		
		// Both dates are required. Equal dates pass, since only a start after the end is rejected.
		if(datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}		
		
		
		if(aControl == txtDatumDo)
			return true;
		
		if(datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		
		
		
		
		if(aControl == txtVrednostOd)
			return true;
		
		
		if(aControl == txtVrednostDo)
			return true;
		
		// Same rules as the ranges: 100 to 0 asks for the end, and 500 to 100 is rejected.
		if(vrednostOd > 0 && vrednostDo == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
			SwingUtil.setFocusTo(txtVrednostDo, true);
			return false;
		}
		if(vrednostOd > vrednostDo) { 
			SwingUtil.prikaziNeispravanUnos(this, "Početna vrijednost nemože biti veća od krajnje !");
			SwingUtil.setFocusTo(txtVrednostOd, true);
			return false;
		}		

		
		
		
		if(aControl == txtPorez)
			return true;	
		
		
		
		
		if(aControl == txtProizvod)
			return true;
		
		
		
		
		return true;
	}
	
	
    /**
     * Lays out one row per filter in the same order as the checks in unosIspravanDo.
     */
    protected void layoutComponentsCenter(Container aContainer){
        JPanel panelpolja = createGridPane(0, 1, 0, 0, false);

        JPanel row = createFlowPane();
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Skla.:", 60));
        row.add(txtSifras);
        panelpolja.add(row);
        

        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Regija od:",60));
        row.add(txtRegijaOd);
        row.add(txtRegijaOdNatpis);
        
        row.add(SwingUtil.createJLabel("do:",35));
        row.add(txtRegijaDo);
        row.add(txtRegijaDoNatpis);
        panelpolja.add(row);

        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Mesto:", 60));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Putnik:",60));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        panelpolja.add(row);
        
        

	    row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Komitent:",60));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("P.J.:",35));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        panelpolja.add(row);
        
	    row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Bez komt:",60));
        row.add(txtSifrak2);
        row.add(txtSifrak2Natpis);
        panelpolja.add(row);
        
	    row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Brend:",60));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        panelpolja.add(row);
        
         
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Grupa:",60));
        row.add(txtGrupaOd);
        row.add(txtGrupaNatpisOd);
        panelpolja.add(row);
           
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Podgr.:",60));
        row.add(txtPodgrupaOd);
        row.add(txtPodgrupaNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Opis:",60));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Artikal od:",60));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Artikal do:",60));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Vr. Prom.:",60));
        row.add(txtVrprom);
        row.add(txtNatpisVrprom);
        row.add(SwingUtil.createJLabel("MP:", 10));
        row.add(txtMaloprodaja);        
        row.add(SwingUtil.createJLabel("Dat od:",35));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Do:",10));
        row.add(txtDatumDo);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Vred od:",60));
        row.add(txtVrednostOd);
        row.add(SwingUtil.createJLabel("Do:",10));
        row.add(txtVrednostDo);
        row.add(SwingUtil.createJLabel("Usluge:",32));
        row.add(txtProizvod);
        row.add(SwingUtil.createJLabel("  U-Usluge,A-Artikli", 65));
        panelpolja.add(row);
        panelpolja.add(row);
        
        aContainer.add(panelpolja);
    }


    /*
    layout za panel vrijednosti
    */
    protected void layoutComponentsSaldo(Container aContainer) {

        // Bottom panel: print button on the left and totals on the right in two rows, labels above
        // and fields below. The monthly set starts hidden and the two overview totals start
        // visible; printPressed swaps the sets.
        JPanel panelGlavni = createBorderPane();
        JPanel panelDugme = createBorderPane();
        JPanel panelSalda = createGridPane(2, 1);

        int fontSize = 12;
        Color fontColor = Color.red;

        JPanel row = createFlowPane();

	      /*
      	label mjeseci
	      */
        lblJan = SwingUtil.createJLabel("Jan:", txtSaldoVrednost1, fontSize, fontColor);
        row.add(lblJan);
        lblFeb = SwingUtil.createJLabel("Feb:", txtSaldoVrednost2, fontSize, fontColor);
        row.add(lblFeb);
        lblMart = SwingUtil.createJLabel("Mart:", txtSaldoVrednost3, fontSize, fontColor);
        row.add(lblMart);
        lblApril = SwingUtil.createJLabel("April:", txtSaldoVrednost4, fontSize, fontColor);
        row.add(lblApril);
        lblMaj = SwingUtil.createJLabel("Maj:", txtSaldoVrednost5, fontSize, fontColor);
        row.add(lblMaj);
        lblJun = SwingUtil.createJLabel("Jun:", txtSaldoVrednost6, fontSize, fontColor);
        row.add(lblJun);
        lblJul = SwingUtil.createJLabel("Jul:", txtSaldoVrednost7, fontSize, fontColor);
        row.add(lblJul);
        lblAvg = SwingUtil.createJLabel("Avg:", txtSaldoVrednost8, fontSize, fontColor);
        row.add(lblAvg);
        lblSept = SwingUtil.createJLabel("Sept:", txtSaldoVrednost9, fontSize, fontColor);
        row.add(lblSept);
        lblOkt = SwingUtil.createJLabel("Okt:", txtSaldoVrednost10, fontSize, fontColor);
        row.add(lblOkt);
        lblNov = SwingUtil.createJLabel("Nov:", txtSaldoVrednost11, fontSize, fontColor);
        row.add(lblNov);
        lblDec = SwingUtil.createJLabel("Dec:", txtSaldoVrednost12, fontSize, fontColor);
        row.add(lblDec);
        lblUkupno = SwingUtil.createJLabel("Ukupno:", txtSaldoVrednost13, fontSize, fontColor);
        row.add(lblUkupno);

        lblJan.setVisible(false);
        lblFeb.setVisible(false);
        lblMart.setVisible(false);
        lblApril.setVisible(false);
        lblMaj.setVisible(false);
        lblJun.setVisible(false);
        lblJul.setVisible(false);
        lblAvg.setVisible(false);
        lblSept.setVisible(false);
        lblOkt.setVisible(false);
        lblNov.setVisible(false);
        lblDec.setVisible(false);
        lblUkupno.setVisible(false);

        panelSalda.add(row);

        row = createFlowPane();
	      /*
      	label-e i textfield-ovi
	      */

        lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, fontSize, fontColor);
        // lblDvaReda, created with width 645, precedes the two overview totals. lblTrinaestRedova
        // is the 1-wide placeholder shown in its place for the monthly layout.
        row.add(lblDvaReda);

        lblTrinaestRedova = SwingUtil.createJLabel("", 1, fontSize, fontColor);
        row.add(lblTrinaestRedova);

        lblTrinaestRedova.setVisible(false);

        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        row.add(txtSaldoVrednost9);
        row.add(txtSaldoVrednost10);
        row.add(txtSaldoVrednost11);
        row.add(txtSaldoVrednost12);
        row.add(txtSaldoVrednost13);
        row.add(txtSaldoVrednostKol1);
        row.add(txtSaldoVrednostKol2);
        txtSaldoVrednost1.setVisible(false);
        txtSaldoVrednost2.setVisible(false);
        txtSaldoVrednost3.setVisible(false);
        txtSaldoVrednost4.setVisible(false);
        txtSaldoVrednost5.setVisible(false);
        txtSaldoVrednost6.setVisible(false);
        txtSaldoVrednost7.setVisible(false);
        txtSaldoVrednost8.setVisible(false);
        txtSaldoVrednost9.setVisible(false);
        txtSaldoVrednost10.setVisible(false);
        txtSaldoVrednost11.setVisible(false);
        txtSaldoVrednost12.setVisible(false);
        txtSaldoVrednost13.setVisible(false);

        panelSalda.add(row);

        panelDugme.add(SwingUtil.createJLabel("", 1), BorderLayout.NORTH);
        panelDugme.add(createButton(new StampacAction(this, "\u0160tampa\u010d", txtSifras)), BorderLayout.SOUTH);

        panelGlavni.add(panelDugme, BorderLayout.WEST);
        panelGlavni.add(panelSalda, BorderLayout.EAST);

        aContainer.add(panelGlavni);
    }

    /**
     * Shows pom_kartica in the grid and sizes columns by report name and imeIzvestaja, giving
     * helper columns all-zero sizes. Returns at once when the cursor has no columns, and finishes
     * with the base class configuration.
     */
    @Override
    protected void configureTable() {
        System.err.println("Izvestaj: " + report);
        if (pom_kartica.getColumnCount() == 0)
            return;

        tblSpisak.setModel(pom_kartica);
        // Row height is 25 scaled by Procedure.fh.
        tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 65);

        if (izv_label1.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA1", 20, 45, 80);

        if (izv_label2.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA2", 20, 45, 80);

        if (izv_label3.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA2", 20, 45, 80);

        if (izv_label4.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA4", 20, 45, 80);

        SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 45, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 255, 485);
        SwingUtil.setColumn(tblSpisak, "NAZIV1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV2", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV3", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV4", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1a", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1b", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1c", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1d", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1a", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1b", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1c", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1d", 0, 0, 0);

        // Overview report: KOL and VRED get widths, and their A/B parts get zero sizes.
        if (report.equalsIgnoreCase("PrometPoRegijamaBrend")) {
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 185);
            SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185);
            SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMEN_NAZ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA2", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA3", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA4", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "BREND_NAZ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OPIS_NAZ", 0, 0, 0);

        // Monthly reports size the month columns. The quantity report sizes UK_KOL and zeroes
        // UKUPNO, which holds the amount there.
        if (report.equalsIgnoreCase("PrometPoMjesecimaBrend") ||
                report.equalsIgnoreCase("PrometPoMjesecimaKolBrend") ||
                report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend")) {

            SwingUtil.setColumn(tblSpisak, "JAN", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "FEB", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "MART", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "APRIL", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "MAJ", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "JUN", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "JUL", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "AVG", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "SEPT", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "OKT", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "NOV", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "DEC", 20, 95, 185);
            if (report.equalsIgnoreCase("PrometPoMjesecimaBrend") ||
                    report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend"))
                SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);
            if (report.equalsIgnoreCase("PrometPoMjesecimaKolBrend")) {
                SwingUtil.setColumn(tblSpisak, "UK_KOL", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "UKUPNO", 0, 0, 0);
            }
        }

        // Purchase reports zero the raw IZNMALDn/IZNRABATn pairs, plus IZNRED1n for the +zav.troš.
        // variant, which only feed the month differences.
        if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend") ||
                imeIzvestaja.equalsIgnoreCase("(Nabavni iznos)") ||
                imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)")) {

            SwingUtil.setColumn(tblSpisak, "IZNMALD1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT1", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED11", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT2", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED12", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD3", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT3", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED13", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD4", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT4", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED14", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD5", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT5", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED15", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD6", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT6", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED16", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD7", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT7", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED17", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD8", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT8", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED18", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD9", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT9", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED19", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD10", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT10", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED110", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD11", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT11", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED111", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD12", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT12", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED112", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
        }

        // (Nab. i Iznos-Rabat) zeroes its N_ and K_ monthly columns.
        if (imeIzvestaja.equalsIgnoreCase("(Nab. i Iznos-Rabat)")) {
            SwingUtil.setColumn(tblSpisak, "N_JAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_FEB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_MART", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_APRIL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_MAJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_JUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_JUL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_AVG", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_SEPT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_OKT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_NOV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_DEC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_UKUPNO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_JAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_FEB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_MART", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_APRIL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_MAJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_JUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_JUL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_AVG", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_SEPT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_OKT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_NOV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_UKUPNO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_DEC", 0, 0, 0);
        }

        super.configureTable();
    }
}
