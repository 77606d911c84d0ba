/*
 * Builds a Swing filter form that lists per-article and per-store totals of stock movements, with
 * inbound and outbound quantities and values, and passes the result to a report. The user fills in
 * store, article range, series, movement kind, date range, tax and service filters. saEkrana
 * copies these into instance fields, and unosIspravanDo checks them field by field up to the
 * control being left, looking up stores and articles along the way. printPressed then builds one
 * grouped SQL query whose value expressions depend on the price-basis radio buttons and runs it
 * into pom_kartica. configureTable then hides the columns the chosen report does not use, and the
 * red total fields are filled from the same cursor.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides the inherited frame hooks for building components, laying out the four regions,
 * reading the screen, validating input and printing; these hooks share the filter values through
 * the instance fields below.
 */
public class IzvjestajPrometSvaSkladista extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis ;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPdvDN;
    private JTextField txtUsluga;
    private JTextField txtSerija;
    private JRadioButton radioDpo;
    private JRadioButton radioDatum_u;
    private JRadioButton radioBezRabata;
    private JRadioButton radioSaRabatom;
    private JRadioButton radioNabavne;
    private JRadioButton radioSerija;
    private JRadioButton radioDpor;
    private JRadioButton radioDatumv;
    /**
     * Source tables for the query, a header table and its item table. printPressed switches both
     * to the predrac pair when Predračun is selected, and the choice stays in these fields until
     * the next print.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    /**
     * Working year, copied from the company year in each constructor and passed to the article and
     * series browsers and to the article card.
     */
    private int godina = 0;
    /**
     * Filter values copied from the form by saEkrana. A value of 0, an empty string or null leaves
     * the matching SQL condition out, because printPressed tests each one before adding its
     * condition.
     */
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String usluga = "";
    /**
     * Store id found in SKLA by unosIspravanDo. It is passed to the article and series browsers
     * when they are bound again.
     */
    private int sklaid;
    private String serija = "";
    /**
     * Last article codes that were looked up in NOMEN. unosIspravanDo repeats a lookup only when
     * the entered code differs from these, ignoring case.
     */
    private String  barOdStari = "";
    private String  barDoStari = ""; 
    /**
     * Total labels of different widths that serve as spacers in front of the saldo fields. For
     * each report name printPressed recognises, it shows exactly one of them.
     */
    JLabel lblUkupno1;
    JLabel lblUkupno2;
    JLabel lblUkupno3;
    JLabel lblUkupno4;
    /**
     * True when the store kind shown next to the store code is M or Q. It decides whether the tax
     * field is pre-filled with D or N.
     */
    private boolean sklaVrstaM = false;
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;
    private JTextField txtSaldo4;
    private JCheckBox checkPdv;
    /**
     * Selects input tax (ULPDV, column UL_PDV) instead of output tax (IZPDV, column IZ_PDV) in the
     * query, the visible columns and the totals.
     */
    private boolean ulPdv =false;
    
    /**
     * Opens an empty form. Only the working year is set, so every filter starts unset.
     */
    public IzvjestajPrometSvaSkladista(Application aApp) {
        super(aApp);
        godina = Procedure.godina_preduzeca;
        setTitle("Lista totala po skladištu i artiklu");
        pack();
    }

    /**
     * Opens the form pre-filled with a store and an article code range. Both the entry fields and
     * the read-only code fields receive the numeric codes, so the text fields must already exist
     * when super returns. Focus goes to the movement kind field, the next one still to fill.
     */
    public IzvjestajPrometSvaSkladista(Application aApp, int aSifras, int aSifranOd, int aSifranDo) {
        super(aApp);
        setTitle("Lista totala po skladištu i artiklu");
        godina = Procedure.godina_preduzeca;
        sifras = aSifras;
        sifranOd = aSifranOd;
        sifranDo = aSifranDo;
        txtSifras.setText(sifras+"");
        txtBarOd.setText(sifranOd+""); 
        txtBarDo.setText(sifranDo+"");
        txtSifranOd.setText(sifranOd+""); 
        txtSifranDo.setText(sifranDo+"");
        pack();
        SwingUtil.setFocusTo(txtVrprom, true);
    }

    @Override
    protected void initComponents() {
        // The checkbox state reaches the query only through saEkrana, which copies it into ulPdv.
        checkPdv=SwingUtil.createJCheckBox("UL.PDV ");
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
        // Two lookup listeners sit on the store code. One fills the store name; the other fills
        // the store kind, which saEkrana compares with M and Q.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);        
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));        

        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The field sklaid is still 0 at this point. unosIspravanDo binds this browser again with
        // the looked-up store id when focus reaches the lower code field.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        // The resolved article code and name are read-only. unosIspravanDo fills them from the
        // NOMEN lookup of the entered code.
        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);        
        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);
        txtSerija = SwingUtil.createSelectAllTextField(200, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        // Like the article browsers, this one starts with store id 0. It is bound again in
        // unosIspravanDo when the series field is reached and series tracking is on.
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);

        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);        
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA","NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));        
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));
        // Source choice: Promet reads promet and promets, Predračun reads predrac and predracs.
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);

        if (Opcije.serija) {
            radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
            radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
            radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
            radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
            radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
            radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
            radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
            radioSerija = SwingUtil.createJRadioButton("S.broj", false);
        } else {
            radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
            radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
            radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
            radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
            radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
            radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
            radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
            radioSerija = SwingUtil.createJRadioButton("S.broj", false);
        }

        // Four red read-only total fields. Which of them are visible, and what each one holds,
        // depends on the report name handled in printPressed.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // The left cell holds the date-column choice. The series option is added only when series
        // tracking is on, which gives the group 5 rows instead of 4.
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioDpo);
        nizopcija.add(radioDatum_u);
        nizopcija.add(radioDpor);
        nizopcija.add(radioDatumv);
        if (Opcije.serija) {
            nizopcija.add(radioSerija);
        }
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, Opcije.serija ? 5 : 4, 1));
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija = new ArrayList<JRadioButton>();
        // Price basis: without discount, with discount, or purchase values. printPressed builds
        // the value expressions from this choice.
        nizopcija.add(radioBezRabata);
        nizopcija.add(radioSaRabatom);
        nizopcija.add(radioNabavne);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.NORTH);
        nizopcija = new ArrayList<JRadioButton>();
        // The source choice goes at the bottom of the right cell, under the price basis.
        nizopcija.add(radioPromet);
        nizopcija.add(radioPredrac);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelIzvjestaj = createGridPane(0, 1);
        // The action name is one of the names printPressed recognises, so this button shows
        // inbound and outbound values and their difference.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali sa ulazima i izlazima",
                "IzvTotaliZaSvaSkladista")));
        aContainer.add(panelIzvjestaj);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Acts only in edit mode. It opens the article card for the current store and year,
        // passing the row's article code as both lower and upper bound so the card covers that one
        // article.
        if (aEditMode) {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina,
                    pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

    @Override
    protected void configureTable() {
        // Columns are configured only when the last query returned columns. A width of 0,0,0 hides
        // a column, so each report shows its own subset of the same result set.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            // The tariff summary report IzvTotalPoTarifama hides article code, name, unit and
            // quantity saldo, and shows tariff, tax name, base and percentage instead.
            if (!report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 70, 125);
            } else {
                SwingUtil.setColumn(tblSpisak, "SIFRA", 0,0,0);
            }
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 50, 70, 125);
            if (!report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 550, 785);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAZIV", 0,0,0);
            }
            if (!report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "JM", 50, 60, 200);
            } else {
                SwingUtil.setColumn(tblSpisak, "JM", 0,0,0);
            }
            // The tariff column is shown only for IzvTotalTarifaArtikal and IzvTotalPoTarifama.
            if (!report.contains("IzvTotalTarifaArtikal") && !report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "TARIFA", 0,0,0);
            } else {
                SwingUtil.setColumn(tblSpisak, "TARIFA", 50, 60, 200);
            }
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "P_NAZIV", 50, 100, 200);
            }else {
                SwingUtil.setColumn(tblSpisak, "P_NAZIV", 0,0,0);
            }
            // Inbound and outbound quantities and values are shown for any report name containing
            // IzvTotaliPoArtiklimaULIZ, which includes the Cijena variant.
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 80, 95, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 0,0,0);
            }
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 95, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0,0,0);
            }
            if (!report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "SALDO_KOL", 80, 95, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "SALDO_KOL", 0,0,0);
            }
            if (report.contains("IzvTotalPoPoreskimTarifama")) {
                SwingUtil.setColumn(tblSpisak, "NAB_VRED", 80, 95, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "NAB_VRED", 0,0,0);
            }
            // The average price is shown only when the report is none of the ULIZ, tax-tariff or
            // tariff reports.
            if (!report.contains("IzvTotaliPoArtiklimaULIZ") && !report.contains("IzvTotalPoPoreskimTarifama") &&
                    !report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 105, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "CIJENA", 0,0,0);
            }
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 130, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 0,0,0);
            }
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 130, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 0,0,0);
            }
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "OSNOVICA", 80, 105, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0,0,0);
            }
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "PROCENAT", 80, 105, 185);
            }else {
                SwingUtil.setColumn(tblSpisak, "PROCENAT", 0,0,0);
            }
            // The query names the value saldo PROD_VRED for IzvTotalPoPoreskimTarifama and
            // SALDOVRIJED otherwise. This branch sizes whichever name the query produced, or hides
            // SALDOVRIJED for the tariff summary.
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "SALDOVRIJED", 0,0,0);
            } else if (report.contains("IzvTotalPoPoreskimTarifama")) {
                SwingUtil.setColumn(tblSpisak, "PROD_VRED", 80, 130, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "SALDOVRIJED", 80, 130, 185);
            }
           
            // The tax column name follows ulPdv, the same flag printPressed used when it named
            // that column in the query.
            if (!report.contains("IzvTotalPoPoreskimTarifama") && !report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, ulPdv?"UL_PDV":"IZ_PDV", 0,0,0);
            } else {
                SwingUtil.setColumn(tblSpisak, ulPdv?"UL_PDV":"IZ_PDV", 80, 105,185);
            }
            if ( report.contains("IzvTotalPoPoreskimTarifama") ) {
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 105,185);
            } else {
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0,0,0);
            }
            // Helper columns that the query returns but no report here displays.
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_NI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "S_NAZIV", 0, 0, 0);             
        }
        // The superclass configuration runs even when the table has no columns.
        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation also refreshes every filter field through saEkrana. The field checks run only
        // up to aControl when it is one of the fields where unosIspravanDo stops early.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Both tariff reports need a movement kind whose name was found. An empty name field means
        // no kind was entered or it was not recognised.
        if (aReport.contains("IzvTotalPoPoreskimTarifama") || aReport.contains("IzvTotalPoTarifama")) {
            if (txtVrpromNatpis.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, "Unesite  vrstu promjene !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            }
        }
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        // With catalogue display on, the name is catalogue number and name joined by ' - '. It is
        // still aliased NAZIV, so the outer select and the table columns stay the same.
        String nazivArtikla = (kataloski_prikaz ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV," : " N.NAZIV,");
        // Date column used by the BETWEEN filter: document date, invoice date or due date, or the
        // item's system date when none of those three buttons is selected.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected()
                ? " P.DPOR " : radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";
        String ulaznavrijednost = "";
        String izlaznavrijednost = "";
        String kol_a = "";
        String kol_b = "";
        String kol_c = "";
        String opcSerija="";
        String whereSerija="";
 
        // Inbound quantity per row: zero (KOL-KOL) on sides I, N and F, otherwise KOL, negated
        // when KOEF is -1. For example, a side U row with KOEF -1 and KOL 5 adds -5.
        kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        // Outbound quantity mirrors this and zeroes sides U, N and F. SALDO_KOL is kol_a minus
        // kol_b, so 10 in and 4 out gives 6.
        kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        // Plain quantity sum regardless of side, returned as KOL_NI.
        kol_c = "SUM(PS.KOL)";

        // Without discount, values use IZNMALD, negated when KOEF is -1. Inbound zeroes only side
        // I, while outbound zeroes sides U, N and F.
        if (radioBezRabata.isSelected()) {
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        }
        // The table pair is kept in fields and also picks the item join column below: PROMETID
        // when TABELA contains promet, PREDRACID otherwise.
        if (radioPromet.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }
        if (radioPredrac.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }
        // With discount, IZNOSRAB is subtracted from IZNMALD before the same zeroing and sign
        // rules apply.
        if (radioSaRabatom.isSelected()) {
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
        }
        // Purchase values: for IzvTotalPoPoreskimTarifama both sides become the row expression
        // IZNMALD minus IZNOSRAB. For other reports, inbound takes IZNMALD on UL movements and
        // IZND on all others, and outbound takes IZND.
        if (radioNabavne.isSelected()) {
            ulaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='I' ,PS.IZND-PS.IZND,"
                    + "IF(P.VRPROM='UL',(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)),(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))";
            izlaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
        }

        // definisemo uslove za SKLA da dobijemo ID skla 
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Reads the store by company and code to get its id and name. A missing row gives id 0 and
        // an empty store name in the report header.
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // This local sklaid, not the field, decides whether the store condition is added to the
        // SQL below.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Header values handed to the report. izv_naslov is added later, once the title is known.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
        paramsMap.put("filteri", radioPredrac.isSelected() ? "PREDRAČUN" : "");
        // Positional parameters. They must be added in the same order as the placeholders in the
        // WHERE clause: store, year, movement kind, series, article range, then the two dates.
        ArrayList<Object> params = new ArrayList<Object>();
        if (sifras != 0) {
            params.add(sklaid);
        }
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // The kind parameter and its condition in the query are both added only when vrprom is not
        // null.
        if (vrprom != null) {
            params.add(vrprom);
        }

        if (Opcije.serija && serija.length() != 0) {
            if (aReport.contains("IzvPrometPoArtiklimaSerija") || aReport.contains("IzvTotaliPoArtiklimaULIZ")
                    || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || aName.contains("Totali po artiklima sa saldom")) {
                params.add(serija);
            }
        }
        // The range filter applies only when an upper code was resolved. unosIspravanDo already
        // rejects a lower code that has no upper one.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        // Both dates are always bound, because the date condition is always part of the query;
        // unosIspravanDo requires both dates when it checks the whole form.
        params.add(datumOd); 
        params.add(datumDo);
        
        // Series conditions apply only to the ULIZ reports or the saldo name. S.broj keeps rows
        // whose series is not a single space, and an entered series filters on that exact value.
        if (aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena")
                || aName.contains("Totali po artiklima sa saldom")) {
            if (radioSerija.isSelected()) {
                opcSerija = " AND PS.SERIJA<>' ' ";
            }
            if (serija.length() != 0) {
               whereSerija = " AND PS.SERIJA=? ";
            }
        }

        // Saldo expressions are built by joining the SUM expressions as text. For example, an
        // inbound value of 1000 and an outbound value of 400 give 600.
        String kol_ab = kol_a + "-" + kol_b;
        String ukupnavrijednost = ulaznavrijednost + "-" + izlaznavrijednost;
        
        // The value saldo column name follows the report, matching the column that configureTable
        // sizes.
        String saldovred = aReport.contains("IzvTotalPoPoreskimTarifama") ? "(" + ukupnavrijednost + ") as PROD_VRED" : "("+ukupnavrijednost + ") as SALDOVRIJED";
        String saldovredT = aReport.contains("IzvTotalPoPoreskimTarifama") ?"T.PROD_VRED," :"T.SALDOVRIJED,";
        // RAZLIKA is the inbound value plus the outbound value, minus the rounded output tax sum.
        String razlika =ulaznavrijednost+"+"+izlaznavrijednost+"-"+"ROUND(SUM(PS.IZPDV),2)";
        String pdvPolje=",ROUND(SUM(PS.IZPDV),2) AS IZ_PDV";
        if (ulPdv) {
            pdvPolje = ",ROUND(SUM(PS.ULPDV),2) AS UL_PDV";
        }
        String pdvPoljeT=ulPdv?"T.UL_PDV":"T.IZ_PDV";
        // The inner query sums movements per article code and store code. The outer query numbers
        // rows through @a, which the derived table (select @a:=0) resets on each run, so RBR
        // counts 1, 2, 3. CIJENA divides value saldo by quantity saldo and rounds to 2 places, so
        // 120 over 6 gives 20.00; where a zero quantity yields NULL, COALESCE returns 0.00. The
        // cenovnik join supplies NABCENA per store and article, and also matches on year when
        // several years are kept.
        String sql = "SELECT  CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRA ,T.SIFRAS ,T.NAZIV,T.JM,T.TARIFA,T.P_NAZIV,T.OSNOVICA,T.PROCENAT,T.KOL_UL,T.KOL_IZ, T.SALDO_KOL,T.NAB_VRED,T.CIJENA, T.VRED_UL, T.VRED_IZ, "
                + saldovredT
                +pdvPoljeT
                + ",T.KATBROJ,T.KOL_NI, " + "T.DOK,T.VRPROM,T.DPO,T.RAZLIKA,T.S_NAZIV "
                + " from (select @a:=0)a,(SELECT N.SIFRA ," + nazivArtikla + 
                "N.JM,(PO.SIFRA) as TARIFA,(PO.NAZIV) as P_NAZIV,"+ukupnavrijednost+" OSNOVICA,(PO.PROCENAT) PROCENAT,"
                + "(" + kol_a + ") KOL_UL,(" + kol_b + ") KOL_IZ, ("
                + kol_ab + ") as SALDO_KOL,"
                + "SUM(ROUND(PS.KOL*C.NABCENA,2)) NAB_VRED,"
                + "COALESCE(ROUND(((" + ukupnavrijednost + ")/(" + kol_ab + ")),2),0.00) as CIJENA, " 
                + ulaznavrijednost + " VRED_UL, "+ izlaznavrijednost+" VRED_IZ, " + saldovred
                +pdvPolje
                + ",N.KATBROJ,S.SIFRA SIFRAS,(" + kol_c + ") KOL_NI, "
                + "P.DOK,P.VRPROM,P.DPO,"+razlika+" RAZLIKA,S.NAZIV S_NAZIV"
                + " from " + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet")? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"                
                + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
                + " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID "
                + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + "  AND N.ID = C.NOMENID "
                + " WHERE 1=1 "              
                + (sklaid!=0 ? " AND P.SKLAID = ?" : "")
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + (vrprom!=null? " AND P.VRPROM = ? " : "")
                + opcSerija
                + whereSerija
                + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                + (usluga.contains("R") ? " AND N.PROIZVOD = ' ' " : "")
                + (usluga.contains("P") ? " AND N.PROIZVOD = 'P' " : "")
                + (usluga.contains("A") ? " AND N.PROIZVOD <> 'U' " : "")                
                + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                + " AND (" + opcije_datum + " BETWEEN ? and ? )"
                + " group by N.SIFRA,S.SIFRA)T";        
        // Runs the query with the parameter list into pom_kartica, which configureTable, the
        // totals and the report preparation all read.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
        // Total field visibility per report name. The label shown is the one whose width fits the
        // number of visible fields: four fields with lblUkupno4, three with lblUkupno3, two with
        // lblUkupno2, one with lblUkupno1.
        if (aName.equalsIgnoreCase("Total po artiklima porez")) {
            txtSaldo1.setVisible(true);
            txtSaldo2.setVisible(true);
            txtSaldo3.setVisible(true);
            txtSaldo4.setVisible(true);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(false);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(true);
        } 
        if(aName.equalsIgnoreCase("Totali sa ulazima i izlazima")) {
            txtSaldo1.setVisible(true);
            txtSaldo2.setVisible(true) ;
            txtSaldo3.setVisible(true);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(false);
            lblUkupno4.setVisible(false);
            lblUkupno3.setVisible(true);
        }
        if (aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po porezu i artiklu")
                || aName.equalsIgnoreCase("Total po negativnim kol.")) {
            txtSaldo1.setVisible(false);
            txtSaldo2.setVisible(false);
            txtSaldo3.setVisible(true);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno2.setVisible(false);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(false);
        }
        if (aName.equalsIgnoreCase("Total po poreskim tarifama")) {
            txtSaldo1.setVisible(true);
            txtSaldo2.setVisible(true);
            txtSaldo3.setVisible(false);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(true);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(false);
        }

        // report must be set before configureTable, which picks the visible columns from it.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        if (aName.equalsIgnoreCase("Total po artiklima porez")) {
            // Sums the listed columns over all rows of pom_kartica and rounds each total to 2
            // places for display.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NAB_VRED", "VRED_IZ",(ulPdv?"UL_PDV":"IZ_PDV"),"RAZLIKA"});            
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB_VRED"), 2)).trim());
            txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get((ulPdv?"UL_PDV":"IZ_PDV")), 2)).trim());
            txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
        }
        if (aName.equalsIgnoreCase("Totali sa ulazima i izlazima")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});            
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());            
            txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
            // The third field shows the difference; for example, VRED_UL 1000 and VRED_IZ 400 show
            // 600.00.
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
        }
        if (aName.equalsIgnoreCase("Total po poreskim tarifama")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ",(ulPdv?"UL_PDV":"IZ_PDV")});
            // The first field is the value saldo; the second is whichever tax column ulPdv made
            // the query return.
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
            if (ulPdv) {
                txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UL_PDV"), 2)).trim());
            }
            if (!ulPdv) {
                txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_PDV"), 2)).trim());    
            }
        }
        // These three reports show only the value difference, in the third field.
        if (aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po porezu i artiklu") || aName.equalsIgnoreCase("Total po negativnim kol.")) {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
        }
       
        // Report data are prepared from the same cursor and parameters before the inherited print
        // handling runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void saEkrana() {
        // Uses strToIntDef with default 0; a store code of 0 leaves out the store parameter and
        // the store check in unosIspravanDo.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Compares the store kind that the lookup listener placed in the read-only field next to
        // the store code.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        // An empty article code is stored as "0", which unosIspravanDo turns into code 0, meaning
        // no lower bound.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // ulPdv changes only here, so the column names in configureTable follow the last screen
        // read.
        ulPdv=checkPdv.isSelected();       
        // In printPressed, service letters filter by PROIZVOD: U keeps 'U', R keeps a single
        // space, P keeps 'P' and A excludes 'U'. Several letters combine with AND.
        usluga = txtUsluga.getText().trim();
        if (Opcije.serija) {
            // The series is read only when series tracking is on; otherwise it keeps its earlier
            // value, which starts empty.
            serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks the form in field order and returns true as soon as aControl is reached, so
        // leaving a field checks only the fields before it. Leaving the store code itself checks
        // nothing.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        // The store must exist for this company and, unless ovlascenje is 4, must not be marked
        // with OZNAKA C. The id found goes into the field sklaid for the browsers.
        if (sifras != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;            
            if (!result || (result && (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // A store code whose name field stayed empty is also rejected.
        if (sifras != 0) {
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // Reaching the lower article code pre-fills the whole company year, 01.01. to 31.12., and
        // sets the tax field to D for store kinds M or Q and to N otherwise. It also binds the
        // browser again with the store id just looked up.
        if (aControl == txtBarOd) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        // Looks the article up only when its code has changed since the last lookup. A found
        // article sets code and name; otherwise the entered text is read as the code, so 123 gives
        // 123 and ABC gives 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // With an empty field barOd is "0", so the code becomes 0. The cached code is cleared
            // so that the next entry is looked up again.
            barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }
        // Reaching the upper code copies the lower code in as a starting value when a lower code
        // was entered.
        if (aControl == txtBarDo) {
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

            return true;
        }
        // The upper code follows the same cached lookup and fallback as the lower code.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
            txtSifranDoNatpis.setText("");
        }
        // A lower code needs an upper one, and the range must not run backwards: 50 to 20 is
        // rejected, while 0 and 0 passes and means no range.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        // With series tracking on, reaching the series field binds the series browser again with
        // the current store id.
        if (Opcije.serija) {
            if (aControl == txtSerija) {
                KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);
                return true;
            }
        }
        if (aControl == txtVrprom) {
            return true;
        }
        // An entered movement kind must have resolved to a name.
        if (vrprom != null) {
            if (txtVrpromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Each date is required once focus has moved past its field.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // The start date may equal the end date but must not come after it.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtPdvDN) {
            return true;
        }
        if (aControl == txtUsluga) {
            return true;
        }
        return true;
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // Eight rows with the series row, seven without it; checkPdv sits next to the D/N tax
        // field.
        JPanel panelpolja = createGridPane(Opcije.serija ? 8 : 7, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 97));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 97));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        if (Opcije.serija) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serijski broj:", 97));
            row.add(txtSerija);
            panelpolja.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 97));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 97));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez(D-N):", 97));
        row.add(txtPdvDN);
        row.add(checkPdv);
        
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluge:", 97));
        row.add(txtUsluga);
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container okvir) {
        // Initially lblUkupno3 is shown with the first three total fields, the layout used by the
        // inbound and outbound totals.
        JPanel red1 = createFlowPane();
        red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        // Label widths 680, 580, 480 and 380 step down by 100 for each extra total field of width
        // 105, so the fields end near the same right edge whichever label is shown.
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
        red1.add(lblUkupno1);
        lblUkupno2 = SwingUtil.createJLabel("Ukupno:", 580, 16, Color.red);
        red1.add(lblUkupno2);
        lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 480, 16, Color.red);
        red1.add(lblUkupno3);
        lblUkupno4 = SwingUtil.createJLabel("Ukupno:", 380, 16, Color.red);
        red1.add(lblUkupno4);
        red1.add(txtSaldo1);
        red1.add(txtSaldo2);
        red1.add(txtSaldo3);
        red1.add(txtSaldo4);
        lblUkupno1.setVisible(false);
        lblUkupno2.setVisible(false);
        lblUkupno4.setVisible(false);
        txtSaldo4.setVisible(false);
        okvir.add(red1);

    }
}
