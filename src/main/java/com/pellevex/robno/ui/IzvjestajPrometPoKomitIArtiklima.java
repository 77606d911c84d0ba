/*
 * Builds a Swing report window over stock-movement documents. The user fills filters for two
 * warehouses, komitent, business unit, article range, document type, dates and a few flags, then
 * picks a report from the button column. Every check goes through unosIspravanDo, which first
 * calls saEkrana to copy the screen into fields and then walks the form from the top. Along the
 * way it resolves ids, names and article codes that printPressed reads later. printPressed picks a
 * branch by report key and builds SQL text and a parameter list that must match placeholder for
 * placeholder. It loads the result through DataCollector into pom_kartica, then sets the title,
 * the total in txtSaldoVred and the table columns through one of the configureTable variants.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This report frame covers turnover by komitent and article. The centre panel holds the filters,
 * and each button in the east panel names a report that printPressed builds SQL for. The result
 * fills pom_kartica, its total goes to txtSaldoVred, and it is prepared for printing.
 */
public class IzvjestajPrometPoKomitIArtiklima extends IzvjestajMrezaFrame {

    //FIELD
    private JTextField txtSifras;
    /**
     * Read-only name of the IZ warehouse, filled by a NazivPoKljucuListener on txtSifras.
     * unosIspravanDo refuses to go on while it is empty, even when the code exists in skla.
     */
    private JTextField txtSifrasNatpis;
    /**
     * VRSTA_SKLADISTA of the IZ warehouse, filled by a second listener on txtSifras. saEkrana
     * compares its text with M and Q to set sklaVrstaM.
     */
    private JTextField txtSifrasVrsta;
    /**
     * Code of the OT warehouse. unosIspravanDo requires it for every report and stores its id in
     * the field sklaid. Among the queries, only the report with OT uses it, through the local
     * sklaid1.
     */
    private JTextField txtSifrasOt;
    private JTextField txtSifrasNatpisOt;
    private JTextField txtSifrasVrstaOt;
    /**
     * Komitent code. saEkrana turns it into sifrak, and each report branch turns sifrak into the
     * komt id komtid before binding K.ID = ?.
     */
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    /**
     * Opis code, read into opisn and bound as N.OPISN = ? when it is not 0. Under
     * Dodatak.kpz_bijeljina its row is left out of the layout, so the field stays empty and adds
     * no filter.
     */
    private JTextField txtOpis;
    private JTextField txtOpisNatpis;
    /**
     * Business-unit code. Its id, poslovnaid, is looked up in printPressed within the komitent
     * komtid, and the unit's name is also added to the naziv_skladista report parameter.
     */
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    /**
     * Start of the article range as typed. It is either text that Procedure.nadjiNomenId can find
     * in nomen or a plain article code. The resolved code lands in txtSifranOd, which is what
     * saEkrana reads into sifranOd.
     */
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    /**
     * End of the article range, resolved the same way into txtSifranDo. The SQL range filter is
     * added only when the code it resolves to is not 0.
     */
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    /**
     * Document type code. Its looked-up name in txtVrpromNatpis gates validation and is also
     * passed to the report as naziv_vrste.
     */
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    /**
     * Date range bound as P.DPO BETWEEN ? AND ? in every report. saEkrana parses both fields with
     * Util.strToDate.
     */
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Second date pair, labelled IZ on the form. unosIspravanDo checks datumOdIz and datumDoIz for
     * presence and order.
     */
    private JTextField txtDatumOdIz;
    private JTextField txtDatumDoIz;
    /**
     * D/N tax field backed by a DaNeDocument. It is set to D when sklaVrstaM is true, both in the
     * Prodaja constructor and whenever focus reaches txtBarOd.
     */
    private JTextField txtPdvDN;
    /**
     * Service filter. Text containing U adds N.PROIZVOD = 'U', and in most reports text containing
     * A adds N.PROIZVOD <> 'U'.
     */
    private JTextField txtUsluga;
    private JTextField txtDeponent;
    private JTextField txtDeponentNatpis;
    /**
     * Comma-separated entitet values. entitetUslov turns them into K.ENTITET IN(...) with one
     * placeholder each, in every report except the deponent total.
     */
    private JTextField txtEntitet;
    /**
     * Contract number. It is shown only when the TENDER option is on outside the deponent layout.
     * A non-empty value adds P.BROJUGOVORA = ? and widens the article column in
     * configureTableAnalitika.
     */
    private JTextField txtBrojUgovora;
    /**
     * Null after saEkrana when the field is empty, and null is what leaves the contract filter
     * out.
     */
    private String brojUgovora = "";
    /**
     * Year bound to P.GODINA only when Opcije.viseGodina is set. It comes from
     * Procedure.godina_preduzeca, or from aGodina in the Prodaja constructor.
     */
    private int godina = 0;
    /**
     * IZ warehouse code. Every report binds the id of the warehouse with this code as P.SKLAID.
     */
    private int sifras = 0;
    private int sifrasOt = 0;
    /**
     * Article range ends as codes. printPressed binds N.SIFRA BETWEEN sifranOd AND sifranDo only
     * when sifranDo is not 0, so a range needs a non-zero end.
     */
    private int sifranOd = 0;
    private int sifrak = 0;
    private int opisn = 0;
    private int poslovna = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    /**
     * Document type, null after saEkrana when the field is blank. Most reports then add no
     * P.VRPROM filter.
     */
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private Date datumOdIz = null;
    private Date datumDoIz = null;
    private String usluga = "";
    private String entitet = "";
    private int sklaid;
    /**
     * Id of the komitent last resolved from sifrak. It is written by unosIspravanDo when focus
     * reaches txtPoslovna and by each report branch, and it is read by the business-unit lookup in
     * both places.
     */
    private int komtid = 0;
    /**
     * True when the IZ warehouse's vrsta is M or Q. It only decides the default of the tax field.
     */
    private boolean sklaVrstaM = false;
    /**
     * These hold the barcode text last looked up, so nomen is queried only when the text changes.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    private JTextField txtSaldoVred;
    /**
     * The trailing spaces are part of the values. printPressed swaps both fields between the
     * promet and predrac tables.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    private JRadioButton radioMP;
    private JRadioButton radioVP;
    private JRadioButton radioSve;
    private JCheckBox checkINO;
    /**
     * Id of the deponent, 0 when none was found. A 0 leaves the P.DEPONENTID filter out wherever
     * that filter appears.
     */
    private int deponentID;
    /**
     * Typed deponent code, null when blank. It is matched against deponent SIFRA.
     */
    private String deponent = "";

    //STATIC
    private static final long serialVersionUID = 1L;

    //CONSTRUCTORS
    public IzvjestajPrometPoKomitIArtiklima(Application aApp) {
        // Opens an empty form with the company year. The date fields are filled by unosIspravanDo
        // when focus first reaches the komitent field.
        super(aApp);
        setTitle("Promet po komitentima i artiklima");
        godina = Procedure.godina_preduzeca;
        unosIspravanDo(txtSifras);
        // An empty model has no columns, so the configureTable methods skip their column setup
        // until a report has been run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * This opens with the komitent and contract number filled in. The name lookups run for both.
     */
    public IzvjestajPrometPoKomitIArtiklima(Application aApp, int aSifrak, String aBrugovora) {
        // Here godina is set after the unosIspravanDo call. That call returns at once for
        // txtSifras, so the order has no effect.
        super(aApp);
        setTitle("Lista prometa po komitentima i artiklima");
        unosIspravanDo(txtSifras);
        godina = Procedure.godina_preduzeca;
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        sifrak = aSifrak;
        brojUgovora = aBrugovora;
        // The codes are also written to the screen because saEkrana re-reads every filter from the
        // text fields at the start of each validation. That replaces the values assigned just
        // above.
        txtSifrak.setText(sifrak + "");
        txtBrojUgovora.setText(brojUgovora + "");
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtBrojUgovora);
        pack();

    }

    //PROMET PO KOMITENTIM I ARTIKLIMA PRODAJA
    public IzvjestajPrometPoKomitIArtiklima(Application aApp, int aSifras, int aGodina,
                                            int aSifrak, int aSifran, String aVrprom) {
        // Opens the Prodaja report at once for one warehouse, year, komitent and article. godina
        // here is aGodina, not the company year.
        super(aApp);
        setTitle("Lista prometa po komitentima i artiklima");

        godina = aGodina;

        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        sifras = aSifras;
        sifrak = aSifrak;
        vrprom = aVrprom;
        // Setting the same code as both ends limits the report to one article.
        sifranOd = aSifran;
        sifranDo = aSifran;

        // Both warehouse fields get the same code, so the IZ and OT checks in unosIspravanDo look
        // at one warehouse.
        txtSifras.setText(sifras + "");
        txtSifrasOt.setText(sifras + "");
        txtSifrak.setText(sifrak + "");
        // The article code goes into the barcode fields as text. unosIspravanDo first tries it in
        // nomen through Procedure.nadjiNomenId and otherwise reads it back as a code.
        txtBarOd.setText(sifranOd + "");
        txtBarDo.setText(sifranDo + "");
        txtSifranOd.setText(sifranOd + "");
        txtSifranDo.setText(sifranDo + "");
        txtVrprom.setText(vrprom + "");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtSifrasOt);
        NazivPoKljucuListener.odreagujZa(txtSifrak);

        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtSifrasOt, true);
        SwingUtil.setFocusTo(txtSifrak, true);
        SwingUtil.setFocusTo(txtBarOd, true);
        SwingUtil.setFocusTo(txtBarDo, true);
        // This overrides aVrprom because the Prodaja report refuses any vrsta other than IZ.
        txtVrprom.setText("IZ");
        SwingUtil.setFocusTo(txtPdvDN, true);

        // The date range covers the whole of the passed year, from 01.01. to 31.12., rather than
        // the company year.
        txtDatumOd.setText("01.01." + godina);
        txtDatumDo.setText("31.12." + godina);
        // sklaVrstaM is assigned only in saEkrana, so this reflects its last run and is false
        // before any run.
        txtPdvDN.setText((sklaVrstaM) ? "D" : "N");

        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);
        SwingUtil.setFocusTo(txtPdvDN, true);

        // The form opens already showing the Prodaja report for the article and komitent passed
        // in. The validation in printPressed needs the warehouse name fields beside the codes to
        // be filled.
        printPressed(panelE.getComponent(0), "Prodaja (izlaz)", "IzvPrometPoKomtIArtiklProdaja");
    }

    //PROTECTED
    protected void initComponents() {
        // Creates every field with a document that governs what it accepts, and wires its
        // listeners. Each input field gets a ProveraUnosaListener built with this form.
        // NazivPoKljucuListener fills a read-only field from a given table, key column and name
        // column, and the KeyListeners helpers attach browse lists. A field can collect several of
        // these. txtSifras, for example, ends up with one ProveraUnosaListener, two name listeners
        // and a browse key listener.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtOpis = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.setDocument(new NumberDocument(3));

        txtOpisNatpis = SwingUtil.createReadOnlyTextField(166);
        txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis, txtOpisNatpis, "OPISN", "SIFRA", "NAZIV"));
        // The Opis code gets its name from OPISN by SIFRA and a browse key listener on OPISN.
        txtOpis.addKeyListener(KeyListeners.browseOpisn(txtOpis, application));

        txtDeponent = SwingUtil.createSelectAllTextField(35, true);
        txtDeponent.setDocument(new StringDocument(40));

        // The deponent name field has no NazivPoKljucuListener. unosIspravanDo fills it from the
        // deponent row instead.
        txtDeponentNatpis = SwingUtil.createReadOnlyTextField(180);
        txtDeponent.addFocusListener(new ProveraUnosaListener(this));
        txtDeponent.addKeyListener(KeyListeners.browseDeponentSifra(txtDeponent, application));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // A second SKLA listener on the same field fills VRSTA_SKLADISTA, the text saEkrana checks
        // for M or Q.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtSifrasOt = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrasOt.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasOt.setDocument(new NumberDocument(3));

        txtSifrasNatpisOt = SwingUtil.createReadOnlyTextField(150);
        txtSifrasOt.addFocusListener(new NazivPoKljucuListener(txtSifrasOt, txtSifrasNatpisOt, "SKLA", "SIFRA", "NAZIV"));
        txtSifrasOt.addKeyListener(KeyListeners.browseSkla(txtSifrasOt, application));

        txtSifrasVrstaOt = SwingUtil.createReadOnlyTextField(30);
        txtSifrasOt.addFocusListener(new NazivPoKljucuListener(txtSifrasOt, txtSifrasVrstaOt, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // Its name from KOMT is what unosIspravanDo checks when a non-zero komitent code is
        // entered.
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(166);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(166);
        txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        txtBarOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // This is bound with sklaid and godina as they are at creation. unosIspravanDo rebinds it
        // on focus with the current values.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        // The resolved code and name fields are read-only and written by unosIspravanDo. saEkrana
        // reads sifranOd back from txtSifranOd, so this text is the range start used in the SQL.
        txtSifranOd = SwingUtil.createReadOnlyTextField(45);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(95);

        txtBarDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtSifranDo = SwingUtil.createReadOnlyTextField(45);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(95);

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(181);
        // The vrsta name is looked up in VRSTA with VRSTA as the key column. The filled name is
        // also passed to the report as naziv_vrste.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOdIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOdIz.setDocument(new DateDocument());
        txtDatumOdIz.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDoIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDoIz.setDocument(new DateDocument());
        txtDatumDoIz.addFocusListener(new ProveraUnosaListener(this));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));

        txtEntitet = SwingUtil.createSelectAllTextField(35, true);
        txtEntitet.setDocument(new StringDocument(20));
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));

        txtBrojUgovora = SwingUtil.createSelectAllTextField(217, true);
        txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
        txtBrojUgovora.setDocument(new StringDocument(200));
        // This is bound with komtid as it is at creation. unosIspravanDo rebinds it when focus
        // reaches the field.
        txtBrojUgovora.addKeyListener(KeyListeners.browseBrugovora(txtBrojUgovora, application, komtid));

        // Read-only total, red on white. Each report branch writes its total here.
        txtSaldoVred = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);

        // Promet and Sve start selected, so by default the report reads promet/promets with no
        // MP/VP filter.
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        radioMP = SwingUtil.createJRadioButton("MP", false);
        radioVP = SwingUtil.createJRadioButton("VP", false);
        radioSve = SwingUtil.createJRadioButton("Sve", true);
        checkINO = SwingUtil.createJCheckBox("INO valuta");
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // Stacks one flow row per filter group in a single-column grid. Under
        // Dodatak.kpz_bijeljina the Opis row and contract field are left out, and otherwise the
        // deponent field is left out. saEkrana still reads the fields that are left out, and their
        // empty text adds no filter.
        JPanel pnBord = createGridPane(0, 1);
        JPanel pane = createFlowPane();

        pane.add(SwingUtil.createJLabel("Skladište IZ:", 97));
        pane.add(txtSifras);
        pane.add(txtSifrasNatpis);
        pane.add(txtSifrasVrsta);
        pane.add(SwingUtil.createJLabel("Skladište OT:", 80));
        pane.add(txtSifrasOt);
        pane.add(txtSifrasNatpisOt);
        pane.add(txtSifrasVrstaOt);

        pnBord.add(pane);
        pane = createFlowPane();

        pane.add(SwingUtil.createJLabel("Komitent:", 97));
        pane.add(txtSifrak);
        pane.add(txtSifrakNatpis);
        pane.add(SwingUtil.createJLabel("Poslovna:", 80));
        pane.add(txtPoslovna);
        pane.add(txtPoslovnaNatpis);

        pnBord.add(pane);

        // The Opis row, and with the TENDER option the contract field, appear only outside the
        // deponent layout. The Deponent field below appears only inside it.
        if (!Dodatak.kpz_bijeljina()) {
            pane = createFlowPane();

            pane.add(SwingUtil.createJLabel("Opis:", 97));
            pane.add(txtOpis);
            pane.add(txtOpisNatpis);
            pnBord.add(pane);

            // The contract label and field are added to the Opis row, which is already in the
            // grid, so they appear at its end.
            if (Opcija.ukljuceno(Opcija.TENDER)) {
                pane.add(SwingUtil.createJLabel("Broj ugovora:", 80));
                pane.add(txtBrojUgovora);
            }
        }

        pane = createFlowPane();
        pane.add(SwingUtil.createJLabel("Artikal od:", 97));
        pane.add(txtBarOd);
        pane.add(txtSifranOd);
        pane.add(txtSifranOdNatpis);
        pane.add(SwingUtil.createJLabel("Artikal do:", 80));
        pane.add(txtBarDo);
        pane.add(txtSifranDo);
        pane.add(txtSifranDoNatpis);
        pnBord.add(pane);

        pane = createFlowPane();
        // Nazivi.promjene(true) supplies the word used after "Vrsta" in the label.
        pane.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 97));
        pane.add(txtVrprom);
        pane.add(txtVrpromNatpis);

        if (Dodatak.kpz_bijeljina()) {
            pane.add(SwingUtil.createJLabel("Deponent:", 80));
            pane.add(txtDeponent);
            pane.add(txtDeponentNatpis);
        }

        pnBord.add(pane);

        pane = createFlowPane();
        pane.add(SwingUtil.createJLabel("Datum od UL:", 97));
        pane.add(txtDatumOd);
        pane.add(SwingUtil.createJLabel("do :", 56));
        pane.add(txtDatumDo);
        pane.add(SwingUtil.createJLabel("Datum od IZ:", 80));
        pane.add(txtDatumOdIz);
        pane.add(SwingUtil.createJLabel("do :", 56));
        pane.add(txtDatumDoIz);
        pnBord.add(pane);

        pane = createFlowPane();
        pane.add(SwingUtil.createJLabel("Porez(D-N):", 97));
        pane.add(txtPdvDN);
        pane.add(SwingUtil.createJLabel(" ", 33));
        pane.add(SwingUtil.createJLabel("Usluge:", 132));
        pane.add(txtUsluga);
        pane.add(SwingUtil.createJLabel("Entitet:", 80));
        pane.add(txtEntitet);
        pnBord.add(pane);

        aContainer.add(pnBord);
    }

    /**
     * Fills the button column. Each DoActionMreza holds a title and a report key. The keys are the
     * names printPressed tests with equalsIgnoreCase to choose its branch.
     */
    protected void layoutComponentsEast(Container aContainer) {
        // Either layout adds eight buttons, and the Dodatak.hermes() button needs a ninth row.
        JPanel panelDugmad = createGridPane(Dodatak.hermes() ? 9 : 8, 1);

        panelDugmad.add(createButton(new DoActionMreza(this, "Promet po komitentima i artiklima",
                "IzvPrometPoKomtIArtikl")));

        // Outside the deponent layout the column holds the date-ordered report, Prodaja and the
        // totals with OT. Inside it, the deponent variants take those places.
        if (!Dodatak.kpz_bijeljina()) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Promet po komitentima i datumu",
                    "IzvPrometPoKomtIDatumu")));
        }

        if (Dodatak.kpz_bijeljina()) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Promet po dep. i art.",
                    "IzvPrometPoArtiklIDep")));
        }

        panelDugmad.add(createButton(new DoActionMreza(this, "Promet po artiklima i komitentima",
                "IzvPrometPoArtiklIKomt")));

        if (!Dodatak.kpz_bijeljina()) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Prodaja (izlaz)",
                    "IzvPrometPoKomtIArtiklProdaja")));
        }

        // The key ends in _saldo while printPressed tests _Saldo. equalsIgnoreCase makes them
        // match, so this report gets GROUP BY K.SIFRA,N.SIFRA in the totals branch.
        panelDugmad.add(createButton(new DoActionMreza(this, "Totali po komitentima i artiklima",
                "IzvTotalPoKomtIArtikl_saldo")));

        // This key reaches the totals branch, which groups by article then komitent and gives the
        // komitent name column width only for it.
        panelDugmad.add(createButton(new DoActionMreza(this, "Totali po artiklima i komitentima",
                "IzvTotalPoArtiklIKomt")));

        if (!Dodatak.kpz_bijeljina()) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Totali po komitentima sa OT",
                    "IzvTotaliPoKomitSaPovratom")));
        }

        if (Dodatak.kpz_bijeljina()) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Totali po dep. i art.",
                    "IzvTotalPoDepIArtikl")));
        }

        if (Dodatak.kpz_bijeljina()) {
            // Handled by its own branch in printPressed, which requires Dodatak.kpz_bijeljina.
            // That holds whenever this button exists.
            panelDugmad.add(createButton(new DoActionMreza(this, "Totali po deponentu",
                    "IzvTotalPoDep")));
        }

        // This key is handled by the branch that returns early in printPressed, before the Prodaja
        // branch and the rest of the chain.
        panelDugmad.add(createButton(new DoActionMreza(this, "Totali ulaza po artiklu sa RUC",
                "IzvTotaliPoKomitArtiklUlazi")));
        // Under Dodatak.hermes a ninth button adds the per-customer quantity export built by its
        // own branch in printPressed.
        if (Dodatak.hermes())
            panelDugmad.add(createButton(new DoActionMreza(this,
                    "Izvještaj po dobavljačima", "IzvTotaliPoKomitArtiklApatinskaPivara")));
        aContainer.add(panelDugmad);
    }

    /**
     * Builds the option panel in a border layout. Promet/Predračun go on top, MP/VP/Sve go in the
     * centre only when the option test holds, and the INO checkbox goes at the bottom.
     */
    protected void layoutComponentsWest(Container container) {

        // The MP/VP/Sve group appears only when the TRIGEMA option is on with value 2012.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();

        nizopcija.add(radioPromet);
        nizopcija.add(radioPredrac);

        JPanel panelopcije = createBorderPane();
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);

        if (opcija_trigma) {
            // A new list is built for the second group instead of adding to the first, so MP, VP
            // and Sve go into their own pane.
            nizopcija = new ArrayList<JRadioButton>();
            nizopcija.add(radioMP);
            nizopcija.add(radioVP);
            nizopcija.add(radioSve);
            panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1), BorderLayout.CENTER);
        }

        panelopcije.add(checkINO, BorderLayout.SOUTH);

        container.add(panelopcije);
    }

    /**
     * Copies every filter from the screen into the fields, converting as it goes, and checks
     * nothing itself. unosIspravanDo calls it before each validation pass, so printPressed works
     * with the screen as it was when validation began.
     */
    @Override
    public void saEkrana() {

        // A code that is blank or does not parse becomes 0. In the SQL builders, 0 or null means
        // the filter is left out.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        opisn = NumberUtil.strToIntDef(txtOpis.getText().trim(), 0);
        sifrasOt = NumberUtil.strToIntDef(txtSifrasOt.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        // Warehouses of vrsta M or Q set sklaVrstaM, which makes "D" the default in the tax field.
        sklaVrstaM = ("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()));
        // An empty barcode becomes "0", which the range handling in unosIspravanDo reads as
        // article code 0.
        barOd = (txtBarOd.getText().trim().length() > 0) ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = (txtBarDo.getText().trim().length() > 0) ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        // TextUtil.nullIfEmpty turns blank text into null. The SQL builders test vrprom, deponent,
        // brojUgovora and entitet against null to decide whether a filter is added.
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        deponent = TextUtil.nullIfEmpty(txtDeponent.getText().trim());
        // A date that Util.strToDate returns as null makes unosIspravanDo stop with a message.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        datumOdIz = Util.strToDate(txtDatumOd.getText().trim());
        datumDoIz = Util.strToDate(txtDatumDo.getText().trim());
        // usluga is kept as trimmed text rather than null, because the SQL builders call contains
        // on it.
        usluga = txtUsluga.getText().trim();
        brojUgovora = TextUtil.nullIfEmpty(txtBrojUgovora.getText().trim());
        entitet = TextUtil.nullIfEmpty(txtEntitet.getText().trim());

        SystemOut.println("brojUgovora=" + brojUgovora);

    }

    /**
     * The form opened depends on the row's VRSTA. It receives the warehouse code from the screen
     * and the row's DOK.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        // Three code lists are tested in turn. The first opens PrometUlaz, the second PrometIzlaz
        // or PrometIzlazTrend, and NI opens PrometNivelacija. The lists share no code, so at most
        // one form opens per selection.
        if (aEditMode) {
            String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom)
                    || "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom)
                    || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom)
                    || "SU".equalsIgnoreCase(pom_vrprom) || "TU".equalsIgnoreCase(pom_vrprom)
                    || "OT".equalsIgnoreCase(pom_vrprom)) {
                PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, 0,
                        pom_kartica.getIntAtCol(aRow, "DOK"));
                application.showFrame(form);
            }
        }
        if (aEditMode) {
            String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            if ("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom)
                    || "TI".equalsIgnoreCase(pom_vrprom)
                    || "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom)
                    || "GR".equalsIgnoreCase(pom_vrprom)) {

                // When Dodatak.trend() is set, the PrometIzlazTrend variant of the outgoing form
                // is used.
                application.showFrame((Dodatak.trend()) ? new PrometIzlazTrend(application, sifras,
                        godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")) : new PrometIzlaz(application, sifras,
                        godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));
            }
        }

        if (aEditMode) {
            String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            if ("NI".equalsIgnoreCase(pom_vrprom)) {
                PrometNivelacija form = new PrometNivelacija(application, sifras, godina, pom_vrprom,
                        pom_kartica.getIntAtCol(aRow, "DOK"));
                application.showFrame(form);
            }
        }
    }

    /**
     * printPressed calls this override for the deponent total, whose rows carry DEPONENT,
     * DEPONENTNAZIV and VRIJEDNOST.
     */
    @Override
    protected void configureTable() {
        // Columns are set only once a query has produced a model with columns. Otherwise only the
        // base setup runs.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "DEPONENT", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DEPONENTNAZIV", 300, 600, 800);
            SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", 40, 50, 85);
        }

        super.configureTable();
    }

    /**
     * Runs when a report is chosen. It validates the whole form, then resolves the IZ warehouse
     * id, the business unit and the shared report parameters. It then takes one of seven branches
     * by report key. Each branch binds its own parameter list, runs its SQL into pom_kartica,
     * records report and naslov and sizes the table. It then writes a total to txtSaldoVred,
     * prepares the report through PripremiReport and calls the superclass printPressed.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        SystemOut.println("PRINT !");

        // Passing the clicked button runs the whole validation chain, because it matches none of
        // the input fields. Nothing is queried unless every filter checks out.
        if (!unosIspravanDo(aControl)) {
            return;
        } else {

            // The radio buttons pick the header/item table pair. The join column below follows the
            // pair, because "predrac " does not contain "promet".
            if (radioPromet.isSelected()) {
                // The table pair is set again on every print from the current radio choice.
                TABELA = "promet ";
                TABELAS = "promets ";
            }

            if (radioPredrac.isSelected()) {
                TABELA = "predrac ";
                TABELAS = "predracs ";
            }

            // MP keeps documents whose OPIS starts with MALOPRODAJA, VP keeps all others, and Sve
            // adds nothing. The group is only shown under the TRIGEMA option, so otherwise Sve's
            // default selection leaves this empty.
            String opisMpVp = radioMP.isSelected() ? " AND P.OPIS LIKE'MALOPRODAJA%'" : radioVP.isSelected() ? " AND NOT P.OPIS LIKE'MALOPRODAJA%'" : "";

            // These fragments start empty on each call and are filled only by the branches that
            // use them.
            String kol_a = "";
            String kol_b = "";
            String kol_c = "";
            String iznmaldA = "";
            String iznmaldB = "";
            String orderBy = "";

            // The IZ warehouse is found in skla by company and code. If no row is found, its id
            // falls back to 0.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            // This local sklaid shadows the field of the same name. The local holds the id of the
            // IZ warehouse and is used by every query below. The field is set in unosIspravanDo
            // from the OT warehouse and is only used to bind the article browse.
            int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);

            // With the option on, NAZIVNOMEN is the catalogue number and name joined by ' - '. For
            // example, KATBROJ A1 and NAZIV Vijak give 'A1 - Vijak'. concat_ws skips a NULL part,
            // so a missing KATBROJ leaves only the name. The trailing comma in both forms lets the
            // fragment sit directly before the next column.
            String nazivArtikla = kataloski_prikaz ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN," : " N.NAZIV NAZIVNOMEN,";
            SystemOut.println("nazivArtikla aaaaaaaaaaaaaaaaaaa " + nazivArtikla);

            // The business unit is keyed by komitent id and unit code, so a unit is found only
            // within its komitent.
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            // The lookup uses komtid as it was last set, either by unosIspravanDo on reaching
            // txtPoslovna or by an earlier print. The branches below refresh komtid only after
            // this point. If no unit is found, poslovnaid is 0.
            CursorTableModel rs1 = findCol("poslovna", "ID");
            int poslovnaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

            // A new map is made on every print, so parameters of an earlier report do not carry
            // over. Each branch later adds izv_naslov to it.
            paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            // sifra_skladista is the code from the warehouse row found, or 0 when none was found.
            paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

            // When a business unit is found, the warehouse name gets " - ZA PJ: " followed by the
            // unit code and name.
            paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV")
                    + ((poslovnaid != 0) ? " - ZA PJ: " + poslovna + " - " + txtPoslovnaNatpis.getText().trim() : "") : "");

            // The report gets the dates formatted back from the parsed values, not the raw field
            // text.
            paramsMap.put("datum_od", Util.formatDate(datumOd));
            paramsMap.put("datum_do", Util.formatDate(datumDo));
            paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
            // The ?: binds looser than +, so Predračun shows only "PREDRAČUN". Otherwise the
            // entity part and the contract part are joined. For example, entitet "1,2" with no
            // contract gives "; ENTITET: 1,2; ".
            paramsMap.put("filteri", radioPredrac.isSelected() ? "PREDRAČUN" : (entitet != null ? "; ENTITET: " + entitet + "; " : "")
                    + (brojUgovora != null ? "; UGOVOR: " + brojUgovora + "; " : ""));

            // The OT warehouse code and name go to every report, whichever branch runs.
            paramsMap.put("sifra_skladista_ot", sifrasOt);
            paramsMap.put("naziv_skladista_ot", txtSifrasNatpisOt.getText().trim());
            // komtZaStampu takes the komitent code as entered, not its id.
            komtZaStampu = sifrak;

            // The Prodaja report accepts either no vrsta or IZ. Any other vrsta stops here, before
            // any query runs.
            if (vrprom != null && !vrprom.equalsIgnoreCase("IZ")
                    && aReport.equalsIgnoreCase("IzvPrometPoKomtIArtiklProdaja")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + " 'IZ' !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            }

            // This report always reads promet/promets, whatever the Promet/Predračun choice.
            // Unlike the other branches, the vrsta placeholder is always present. With no vrsta
            // entered it is bound to null, and "= NULL" matches no row.
            if (aReport.equalsIgnoreCase("IzvTotaliPoKomitArtiklUlazi")) {
                // Komitent lookups are scoped to the company only under Opcije.komtpred, the same
                // rule unosIspravanDo uses. A code that is not found gives komtid 0.
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

                // Placeholder order in this branch is sklaid, godina under viseGodina, vrprom
                // always, then komtid, opisn, poslovnaid, brojUgovora, the entitet values, the
                // article range and the two dates. There is no deponent slot here.
                ArrayList<Object> params = new ArrayList<Object>();

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(vrprom);
                if (sifrak != 0) {
                    params.add(komtid);
                }
                if (opisn != 0) {
                    params.add(opisn);
                }
                if (poslovna != 0) {
                    params.add(poslovnaid);
                }
                if (brojUgovora != null) {
                    params.add(brojUgovora);
                }
                if (entitet != null) {
                    params.addAll(Arrays.asList(entitet.split(",", -1)));
                }
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                params.add(datumOd);
                params.add(datumDo);

                // Rows are grouped by komitent, article and invoice price, so one article bought
                // at two invoice prices gives two rows. For example, 5 units at 10 and 3 units at
                // 12 give KOL 5 and KOL 3. IZNRED adds IZNRED and IZNRED1 together, and of the
                // usluga tests only U applies here.
                String sql = "SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN,(N.NAZIV)NAZIVNOMEN,"

                        + " N.JM,SUM(PS.KOL)KOL,PS.FAKTCEN,"

                        + " SUM(PS.IZNFAKT)IZNFAKT,SUM(PS.IZNRABAT)IZNRABAT,"

                        + " SUM(PS.IZNRED+PS.IZNRED1)IZNRED,SUM(PS.IZNRAZD)IZNRAZD,SUM(PS.IZNMALD)IZNMALD,K.SIFRA SIFRAK,K.NAZIV NAZIVKOMT "

                        + " FROM promet AS P"

                        + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID"

                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
                        + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID"
                        + " LEFT OUTER JOIN pred AS PR ON PR.SIFRA= S.SIFRAP"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID" + " WHERE P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.VRPROM = ? "
                        + ((sifrak != 0) ? " AND K.ID = ?  " : "")
                        + ((opisn != 0) ? " AND N.OPISN = ?  " : "")
                        + ((poslovna != 0) ? " and P.POSLOVNAID = ? " : "")
                        + ((brojUgovora != null) ? " AND P.BROJUGOVORA=? " : " ")
                        + entitetUslov(entitet)
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "") + " AND P.DPO BETWEEN ? AND ? "
                        + "GROUP BY  K.SIFRA, N.SIFRA,PS.FAKTCEN ORDER BY  K.SIFRA, N.SIFRA,PS.FAKTCEN ";

                // No counter is selected in this query, so it runs without the variable reset.
                pom_kartica = DataCollector.vratiKursorZa(sql, params);

                // report keeps the key for the configureTable variants and PripremiReport. naslov
                // is resolved by Procedure.vratiNaslovReporta from the key and the button title.
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);

                configureTableUlazi();
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNMALD"});
                // The total is the sum of IZNMALD over all rows, rounded to two places.
                txtSaldoVred.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"), 2))).trim());

                // In every branch the report is prepared before super.printPressed runs, so the
                // base class sees the rows and parameters of this run.
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);
                return;
            }

            if (aReport.equalsIgnoreCase("IzvPrometPoKomtIArtiklProdaja")) {

                // Quantity per row by document type. kol_a counts toward UL and is zero when
                // V.STRANA is I, N or F. kol_b counts toward IZ and is zero when V.STRANA is U, N
                // or F. A KOEF of -1 flips the sign. For example, STRANA 'U' with KOL 5 gives
                // kol_a 5 and kol_b 0. STRANA 'I' with KOEF -1 and KOL 5 gives kol_a 0 and kol_b
                // -5. PS.KOL-PS.KOL gives zero, or NULL when KOL is NULL.
                kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";
                // For values, only STRANA 'I' is zeroed on the UL side, so N and F rows add to
                // VRED_UL even though their quantities are zeroed in kol_a.
                iznmaldA = "(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                iznmaldB = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";

                if (aReport.equalsIgnoreCase("IzvPrometPoKomtIArtiklProdaja")) {
                    // Inside the numbered subquery, rows are ordered by article, then komitent,
                    // then document date.
                    orderBy = " ORDER BY N.SIFRA,K.SIFRA,P.DPO ";
                }

                // The Prodaja placeholders run sklaid, optional year, vrsta, komitent, opis, unit,
                // contract, entitet values, range and dates. There is no deponent slot.
                ArrayList<Object> params = new ArrayList<Object>();

                params.add(sklaid);

                if (Opcije.viseGodina)
                    params.add(godina);

                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);

                // The komitent is looked up after sklaid and godina are already in the list. Only
                // the order of the params.add calls has to match the SQL, not the order of the
                // lookups.
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
                // vrprom can only be null or IZ here, because any other vrsta was rejected before
                // the branches began.
                if (vrprom != null)
                    params.add(vrprom);
                if (sifrak != 0)
                    params.add(komtid);
                if (opisn != 0)
                    params.add(opisn);
                if (poslovna != 0)
                    params.add(poslovnaid);
                if (brojUgovora != null)
                    params.add(brojUgovora);
                if (entitet != null)
                    params.addAll(Arrays.asList(entitet.split(",", -1)));
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                // The two dates always close the list and bind P.DPO BETWEEN ? AND ?, which
                // includes documents on both the first and the last day.
                params.add(datumOd);
                params.add(datumDo);

                // There are two counters. The outer @b, initialised by (SELECT @b:=0), numbers the
                // rows after the inner ORDER BY has been applied, so RBR follows the printed
                // order. The inner @brojac only numbers rows as MySQL reads them.
                String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.KOMITENTI,T.SIFRAN,T.ARTIKLI,T.DOK,T.RED,T.DATUM,T.VRSTA,T.KOL_IZ,T.VPCENA,T.RED_RABAT,T.AKC_RABAT,T.IZNOS_RABATA,T.CIJENA_SA_RAB,T.VRED_IZ,T.SIFRAS,T.JM,T.STRANA,T.KOEF FROM (SELECT @b:=0)b, "
                        + "(SELECT @brojac:=@brojac+1 as RBR,K.SIFRA SIFRAK, K.NAZIV AS KOMITENTI, N.SIFRA AS SIFRAN, N.NAZIV AS ARTIKLI, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,("
                        + kol_b
                        + ")KOL_IZ,"
                        + "(PS.MALCEN)VPCENA,"
                        + "(PS.REDRABAT)RED_RABAT,"
                        + "(PS.AKC_RABAT)AKC_RABAT,"
                        + "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,4))CIJENA_SA_RAB,"
                        + "(PS.IZNOSRAB) IZNOS_RABATA,"
                        + "(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))VRED_IZ,S.SIFRA SIFRAS, "
                        + nazivArtikla
                        + " N.JM,"
                        + " (K.NAZIV)NAZIVKOMT,V.STRANA,V.KOEF "
                        + " FROM "
                        + TABELA
                        + " AS P "
                        + " LEFT OUTER JOIN "
                        + TABELAS
                        + " AS PS ON "
                        + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")
                        + "P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "
                        + (Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "")
                        + " AND PS.NOMENID=LAGER.NOMENID"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                        + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
                        + " WHERE  P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + (vrprom != null ? " AND P.VRPROM = ? " : "")
                        + ((sifrak != 0) ? " AND K.ID = ?  " : "")
                        + ((opisn != 0) ? " AND N.OPISN = ?  " : "")
                        + ((poslovna != 0) ? " and P.POSLOVNAID = ? " : "")
                        + ((brojUgovora != null) ? " AND P.BROJUGOVORA=? " : " ")
                        + entitetUslov(entitet)
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "") + opisMpVp + " AND P.DPO BETWEEN ? AND ? " + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

                // The statement "set @brojac=0 " is passed ahead of the query so that the inner
                // counter starts again from zero on every print.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                // Sizes the columns this query selects, showing the list price under a VEL. title.
                configureTableAnalitikaProdaja();
                // VRED_IZ per row is IZNMALD less IZNOSRAB, rounded to two places. CIJENA_SA_RAB
                // divides the same difference by KOL, to four places. IZNMALD 100, IZNOSRAB 10 and
                // KOL 3 give VRED_IZ 90.00 and CIJENA_SA_RAB 30.0000. The total here is the sum of
                // VRED_IZ over all rows.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_IZ"});
                // Unlike the other reports, this total is formatted without rounding first.
                txtSaldoVred.setText((NumberUtil.formatNumber(saldaKolona.get("VRED_IZ"))).trim());

                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);
            } else if (aReport.equalsIgnoreCase("IzvPrometPoKomtIArtikl")
                    || aReport.equalsIgnoreCase("IzvPrometPoArtiklIKomt")
                    || aReport.equalsIgnoreCase("IzvPrometPoKomtIDatumu")
                    || aReport.equalsIgnoreCase("IzvPrometPoArtiklIKomt")
                    || aReport.equalsIgnoreCase("IzvPrometPoArtiklIDep")) {

                // KOL_UL, KOL_IZ and SALDO come from the same two fragments, with SALDO being
                // KOL_UL minus KOL_IZ per row. STRANA 'U' with KOL 5 gives 5, 0 and 5, while
                // STRANA 'N' gives 0, 0 and 0. KOL_NI carries the quantity only on NI documents.
                kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";
                iznmaldA = "(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                iznmaldB = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";

                // IzvPrometPoArtiklIDep matches none of these tests, so its inner query has no
                // ORDER BY and RBR follows the order in which MySQL returns the rows.
                if (aReport.equalsIgnoreCase("IzvPrometPoArtiklIKomt")) {
                    orderBy = " ORDER BY N.SIFRA,K.SIFRA,P.DPO ";
                }
                if (aReport.equalsIgnoreCase("IzvPrometPoKomtIArtikl")) {
                    orderBy = " ORDER BY K.SIFRA,N.SIFRA,P.DPO ";
                }
                if (aReport.equalsIgnoreCase("IzvPrometPoKomtIDatumu")) {
                    orderBy = " ORDER BY K.SIFRA, P.DPO, N.SIFRA ";
                }

                // Every params.add in this block has to follow the order of the "?" in the SQL
                // assembled below. That order is: sklaid, godina, vrprom, deponentID, komtid,
                // opisn, poslovnaid, brojUgovora, the entitet values, the article range, and then
                // the two dates. Each value is added under the same condition that emits its
                // placeholder. If a condition or its order changes on one side only, every later
                // parameter binds to the wrong column.
                ArrayList<Object> params = new ArrayList<Object>();

                // sklaid here is the local IZ warehouse id resolved before the branches.
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
                // The deponent code from the screen is turned into its id. The id is used for the
                // filter only when it was found.
                if (Dodatak.kpz_bijeljina()) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", deponent);
                    CursorTableModel rs_deponent = findCol("deponent", "ID");
                    deponentID = !rs_deponent.isEmpty() ? rs_deponent.getIntAtCol("ID") : 0;
                }
                if (vrprom != null)
                    params.add(vrprom);
                // The deponent id is added only under Dodatak.kpz_bijeljina with a found id, the
                // same test that writes P.DEPONENTID = ? into the SQL.
                if (Dodatak.kpz_bijeljina() && deponentID != 0)
                    params.add(deponentID);
                if (sifrak != 0)
                    params.add(komtid);
                if (opisn != 0)
                    params.add(opisn);
                if (poslovna != 0)
                    params.add(poslovnaid);
                if (brojUgovora != null)
                    params.add(brojUgovora);
                if (entitet != null)
                    params.addAll(Arrays.asList(entitet.split(",", -1)));
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                params.add(datumOd);
                params.add(datumDo);

                String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
                        + (Dodatak.kpz_bijeljina() ? "T.DEPONENT, T.DEPONENTNAZIV," : "")
                        + " T.SIFRAK,T.KOMITENTI,T.SIFRAN,T.ARTIKLI,T.DOK,T.RED,T.DATUM,T.VRSTA,"
                        + "T.KOL_UL,T.KOL_IZ,T.SALDO,T.KOL_NI,T.CIJENA,T.VRED_UL,T.VRED_IZ,T.SIFRAS,T.NAZIVNOMEN,T.JM,T.NAZIVKOMT,T.STRANA,T.KOEF"
                        + " FROM (SELECT @b:=0)b, ";

                // P.BROJUGOVORA is selected in the inner query only when a contract filters the
                // report.
                sql += "(SELECT @brojac:=@brojac+1 as RBR," + (brojUgovora != null ? " P.BROJUGOVORA, " : " ")

                        + "K.SIFRA SIFRAK, K.NAZIV AS KOMITENTI, N.SIFRA AS SIFRAN, N.NAZIV AS ARTIKLI, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,("
                        + kol_a
                        + ")KOL_UL,("
                        + kol_b
                        + ")KOL_IZ,("
                        + "("
                        + kol_a
                        + ")-("
                        + kol_b
                        + ")) SALDO,("
                        + kol_c
                        + ")KOL_NI,(PS.MALCEN) CIJENA,"
                        + "("
                        + iznmaldA
                        + ")VRED_UL,("
                        + iznmaldB
                        + ")VRED_IZ,S.SIFRA SIFRAS, "
                        + nazivArtikla
                        + " N.JM,"
                        + " (K.NAZIV)NAZIVKOMT,V.STRANA,V.KOEF "
                        + (Dodatak.kpz_bijeljina() ? ",D.SIFRA AS DEPONENT, CONCAT(D.PREZIME, ' (', D.OTAC, ') ', D.IME) AS DEPONENTNAZIV " : "")
                        + " "
                        + " FROM "
                        + TABELA
                        + " AS P "
                        + " LEFT OUTER JOIN "
                        + TABELAS
                        + " AS PS ON "
                        + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")
                        + "P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "
                        + (Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "")
                        + " AND PS.NOMENID=LAGER.NOMENID"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                        + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
                        + (Dodatak.kpz_bijeljina() ? " LEFT OUTER JOIN deponent AS D ON P.DEPONENTID = D.ID" : "")
                        + " WHERE  P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + (vrprom != null ? " AND P.VRPROM = ? " : "")
                        + (Dodatak.kpz_bijeljina() ? ((deponentID != 0) ? " AND P.DEPONENTID = ? " : "") : "")
                        + ((sifrak != 0) ? " AND K.ID = ?  " : "")
                        + ((opisn != 0) ? " AND N.OPISN = ?  " : "")
                        + ((poslovna != 0) ? " and P.POSLOVNAID = ? " : "")
                        + ((brojUgovora != null) ? " AND P.BROJUGOVORA=? " : " ")
                        + entitetUslov(entitet)
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "") + opisMpVp + " AND P.DPO BETWEEN ? AND ? " + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

                // This is a plain text replace over the whole statement. It switches prices and
                // amounts to the foreign-currency columns wherever "PS.MALCEN" or "PS.IZNMALD"
                // appear. Any new column whose name contains either string would also be
                // rewritten. The Prodaja and Ulazi branches do not apply it.
                if (checkINO.isSelected())
                    sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA").replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");

                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                SystemOut.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO   "
                        + pom_kartica.isEmpty());
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                // Sizes the analytic columns. The deponent and komitent code columns are set by
                // report key under Dodatak.kpz_bijeljina.
                configureTableAnalitika();
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
                // The total shown is VRED_UL minus VRED_IZ over all rows, rounded to two places.
                // For example, 1500.00 - 1200.25 gives 299.75.
                txtSaldoVred.setText((NumberUtil.formatNumber(NumberUtil.round(
                        saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2))).trim());

                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);
            } else if (Dodatak.kpz_bijeljina() && aReport.equalsIgnoreCase("IzvTotalPoDep")) {

                // This branch binds sklaid, the deponent id when found, the article range and the
                // dates. Year, vrsta, komitent, opis, unit, contract, entitet, usluga and the
                // MP/VP and INO options do not enter this query, and it reads promet/promets
                // whatever radio is chosen.
                ArrayList<Object> params = new ArrayList<Object>();

                params.add(sklaid);
                // Here the deponent lookup always adds the company condition, while unosIspravanDo
                // adds it only under Opcije.deppred.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", deponent);
                CursorTableModel rs_deponent = findCol("deponent", "ID");
                deponentID = !rs_deponent.isEmpty() ? rs_deponent.getIntAtCol("ID") : 0;
                // With no deponent found, the P.DEPONENTID filter is left out and every deponent
                // gets a row.
                if (deponentID != 0)
                    params.add(deponentID);
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                params.add(datumOd);
                params.add(datumDo);

                // VRIJEDNOST sums outgoing values per deponent. Only STRANA 'I' documents pass the
                // WHERE clause, and a KOEF of -1 flips the sign.
                String sql = "SELECT D.SIFRA AS DEPONENT, CONCAT(D.PREZIME, ' (', D.OTAC, ') ', D.IME) AS DEPONENTNAZIV, "
                        + " ((SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD )))))) VRIJEDNOST "
                        + " FROM promet AS P "
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                        + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "
                        + " AND PS.NOMENID=LAGER.NOMENID "
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                        + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID "
                        + (Dodatak.kpz_bijeljina() ? "LEFT OUTER JOIN deponent AS D ON P.DEPONENTID = D.ID " : "")
                        + "WHERE  P.SKLAID = ?  AND V.STRANA = 'I' "
                        + ((deponentID != 0) ? " AND P.DEPONENTID = ? " : "")
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + " AND P.DPO BETWEEN ? AND ?  GROUP BY D.SIFRA ";

                // Grouping by D.SIFRA gives one row per deponent. Documents without a deponent
                // fall into a single row with a NULL code, since the deponent join is outer.
                pom_kartica = DataCollector.vratiKursorZa(sql, params);

                report = aReport;

                ArrayList<Object> paramsNaslov = new ArrayList<Object>();
                paramsNaslov.add(report);
                // The title is the OPIS of the row with the highest BROJ for this report, falling
                // back to the button's name when there is none.
                String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  " + "order by BROJ desc limit 1";
                rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
                naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
                paramsMap.put("izv_naslov", naslov);
                // This is the class's own configureTable, which sizes the DEPONENT, DEPONENTNAZIV
                // and VRIJEDNOST columns of this query.
                configureTable();

                // This report always shows 0.00 as its total.
                txtSaldoVred.setText("0.00");
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);
            } else if (aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom")) {

                kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) KOL_UL, ";
                kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) KOL_IZ, ";
                kol_c = "((SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))))-(SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))))SALDO,";
                iznmaldA = "SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_UL,";
                iznmaldB = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_IZ,";

                if (aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom")) {
                    // In this branch orderBy holds the GROUP BY: one row per komitent, business
                    // unit and article.
                    orderBy = " GROUP BY K.SIFRA,POS.SIFRA,N.SIFRA";
                }

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                rs = readTab("skla");
                // This assigns the local sklaid from line 590, not the field, so the field keeps
                // the OT warehouse id.
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                // The OT warehouse comes from sifrasOt, the code unosIspravanDo required and
                // checked.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrasOt);
                rs = readTab("skla");
                // sklaid1 is the id of the OT warehouse. It feeds the VRPROM='OT' sums, while
                // sklaid feeds the 'IZ' sums.
                int sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                ArrayList<Object> params = new ArrayList<Object>();

                String procenat = "";

                if (aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom")) {

                    // Both the IZ sums and the OT sums come from a single pass over documents of
                    // either warehouse. The WHERE clause below admits only IZ documents of one
                    // warehouse and OT documents of the other.
                    kol_a = " (sum(if(P.VRPROM='IZ' AND P.SKLAID=?,PS.KOL,PS.KOL-PS.KOL))) KOL_IZ, ";
                    kol_b = " (sum(if(P.VRPROM='OT' AND P.SKLAID=?,PS.KOL,PS.KOL-PS.KOL))) KOL_OT, ";
                    // The two IZNMALD sums are also the parts of PROCENAT_OT. A group with no IZ
                    // value divides by zero there, and MySQL returns NULL for that row.
                    iznmaldA = " (sum(if(P.VRPROM='IZ' AND P.SKLAID=?,PS.IZNMALD,PS.IZNMALD-PS.IZNMALD)))VRED_IZ, ";
                    iznmaldB = " (sum(if(P.VRPROM='OT' AND P.SKLAID=?,PS.IZNMALD,PS.IZNMALD-PS.IZNMALD)))VRED_OT, ";
                    // PROCENAT_OT is the OT value as a percentage of the IZ value for each row,
                    // rounded to two places. For example, an OT value of 50 against an IZ value of
                    // 1000 gives 5.00.
                    procenat = "ROUND((sum(if(P.VRPROM='OT' AND P.SKLAID=?,PS.IZNMALD,PS.IZNMALD-PS.IZNMALD)))*100 / (sum(if(P.VRPROM='IZ' AND P.SKLAID=?,PS.IZNMALD,PS.IZNMALD-PS.IZNMALD))),2) PROCENAT_OT ";

                    // The six placeholders inside the SELECT list come before any placeholder in
                    // the WHERE clause, so they have to be added first and in the order they
                    // appear in the text.
                    params.add(sklaid);
                    // In text order the six placeholders are IZ, IZ, OT, OT, OT, IZ. They stand
                    // for KOL_IZ, VRED_IZ, KOL_OT, VRED_OT, and then the OT and IZ sums inside
                    // PROCENAT_OT.
                    params.add(sklaid);
                    params.add(sklaid1);
                    params.add(sklaid1);
                    params.add(sklaid1);
                    params.add(sklaid);

                }

                // This is the first of the two SKLAID placeholders in this branch's WHERE clause.
                // The second is added just below.
                params.add(sklaid);

                if (aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom")) {
                    // sklaid1 fills the OT side of the WHERE clause, after sklaid has filled the
                    // IZ side.
                    params.add(sklaid1);
                }

                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
                // An entered vrsta narrows the IZ/OT condition further. IZ keeps only IZ
                // documents, so KOL_OT and VRED_OT come out 0, and a vrsta other than IZ or OT
                // leaves no rows.
                if (vrprom != null)
                    params.add(vrprom);
                if (sifrak != 0)
                    params.add(komtid);
                if (opisn != 0)
                    params.add(opisn);
                if (poslovna != 0)
                    params.add(poslovnaid);
                if (brojUgovora != null)
                    params.add(brojUgovora);
                if (entitet != null)
                    params.addAll(Arrays.asList(entitet.split(",", -1)));
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                params.add(datumOd);
                params.add(datumDo);

                String sql = "SELECT @brojac:=@brojac+1 as RBR,K.SIFRA SIFRAK,K.NAZIV NAZIVKOMT,POS.SIFRA AS POSL,POS.NAZIV NAZIVPOS, N.SIFRA AS SIFRAN,"
                        + nazivArtikla
                        + "N.JM,"
                        + "N.KOMPAK,"
                        + kol_a
                        + iznmaldA
                        + kol_b
                        + iznmaldB + procenat + " FROM " + TABELA + " AS P " + " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
                        + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID"
                        + (Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "") + "  AND PS.NOMENID=LAGER.NOMENID"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                        + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
                        + (!aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom") ? " WHERE  P.SKLAID = ? "
                        : " WHERE ((P.SKLAID = ? AND P.VRPROM = 'IZ') OR (P.SKLAID = ? AND P.VRPROM = 'OT'))")
                        + (vrprom != null ? " AND P.VRPROM = ? " : "") + ((sifrak != 0) ? " AND K.ID = ?  " : "")
                        + ((opisn != 0) ? " AND N.OPISN = ?  " : "")
                        + ((poslovna != 0) ? " and P.POSLOVNAID = ? " : "")
                        + ((brojUgovora != null) ? " AND P.BROJUGOVORA=? " : " ")
                        + entitetUslov(entitet)
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "") + opisMpVp + " AND P.DPO BETWEEN ? AND ? " + orderBy;
                // This query selects no PS.MALCEN, so here the replace changes only the IZNMALD
                // sums.
                if (checkINO.isSelected())
                    sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA").replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");
                // Here the counter is selected directly, so RBR follows the order in which MySQL
                // produces the grouped rows.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                // Sizes the OT columns, the business unit code and PROCENAT_OT for this report.
                configureTablePovrati();

                if (aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom")) {
                    params.remove(0);
                    params.remove(0);
                    params.remove(0);
                    params.remove(0);
                }

                // If the VRED_IZ total is 0, the double division below gives Infinity, or NaN when
                // VRED_OT is also 0, and that is what NumberUtil.round receives.
                Map<String, Double> saldaKolona = aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom") ? Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_IZ", "VRED_OT"})
                        : Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
                // This report's total is the OT share of IZ in percent, VRED_OT * 100 / VRED_IZ.
                // For example, 50 against 1000 gives 5.00. The other reports show the UL minus IZ
                // difference.
                txtSaldoVred
                        .setText((NumberUtil.formatNumber(NumberUtil.round(aReport.equalsIgnoreCase("IzvTotaliPoKomitSaPovratom")
                                ? saldaKolona.get("VRED_OT") * 100 / saldaKolona.get("VRED_IZ")
                                : saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2))).trim());

                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);
            } else if (aReport.equalsIgnoreCase("IzvTotaliPoKomitArtiklApatinskaPivara")) {

                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

                ArrayList<Object> params = new ArrayList<Object>();

                // Placeholders here run sklaid, optional year, vrprom only when entered, komtid,
                // opisn, poslovnaid, brojUgovora, the entitet values, the range and the dates.
                params.add(sklaid);

                if (Opcije.viseGodina)
                    params.add(godina);
                // When vrprom is null the SQL uses the fixed IN ('IZ', 'PI') list with no
                // placeholder, so nothing is added.
                if (vrprom != null)
                    params.add(vrprom);
                if (sifrak != 0)
                    params.add(komtid);
                if (opisn != 0)
                    params.add(opisn);
                if (poslovna != 0)
                    params.add(poslovnaid);
                if (brojUgovora != null)
                    params.add(brojUgovora);
                if (entitet != null)
                    params.addAll(Arrays.asList(entitet.split(",", -1)));
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                params.add(datumOd);
                params.add(datumDo);

                // This is a per-customer, per-article export of outgoing quantities. A row with no
                // komitent takes the code of the PRS warehouse prefixed with 'MP', and a row with
                // a komitent takes its code prefixed with 'VP'. Address, city and identification
                // number fall back to the warehouse and company when there is no komitent. SALDO
                // is (UL - IZ) * -1, so issued goods come out positive: IZ of 10 gives (0 - 10) *
                // -1 = 10. With no vrsta entered, only IZ and PI documents are taken.
                String sql = "SELECT 253 AS WHS_ID, 0 AS SBO_POC_ID, T.SIFRAK AS WHS_POC_ID, T.KOMITENTI AS POC_Name, T.ADRESA AS Address, T.MJESTO AS City, 0 AS Country, T.IDENTBROJ AS PIB, T.Month, T.Year, T.SBO_SKU_ID, T.WHS_SKU_ID, T.SKY_NAME, T.SALDO AS Quantity_of_Product, 0 AS Amount_RSD "
                        + "FROM (SELECT @b := 0) b, " + "(SELECT @brojac := @brojac + 1 AS RBR, "
                        + "IF(K.SIFRA IS NULL, CONCAT('MP',PRS.SIFRA), CONCAT('VP',K.SIFRA)) SIFRAK, "
                        + "IF(K.SIFRA IS NULL, PRS.NAZIV, K.NAZIV) AS KOMITENTI, "
                        + "MONTH(P.DPO) AS MONTH, YEAR(P.DPO) AS YEAR, "
                        + "IF(K.ADRESA IS NULL, S.ADRESA, K.ADRESA) ADRESA, "
                        + "IF(M.SIFRA IS NULL, S.MJESTO, M.NAZIV) AS MJESTO, "
                        + "IF(K.SIFRA IS NULL, PR.IDENTBROJ, K.IDENTBROJ) AS IDENTBROJ, "
                        + "0 AS SBO_SKU_ID, N.SIFRA AS WHS_SKU_ID, N.NAZIV AS SKY_NAME, "
                        + "P.DOK, PS.RBR AS RED, P.DPO DATUM, P.VRPROM VRSTA, "
                        + "SUM( ( ( IF( V.STRANA = 'I' OR V.STRANA = 'N' OR V.STRANA = 'F', PS.KOL - PS.KOL, ( IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL) ) ) ) ) - ( ( IF( V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F', PS.KOL - PS.KOL, ( IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL) ) ) ) ) )*(-1) SALDO, "
                        + "S.SIFRA SIFRAS, N.NAZIV NAZIVNOMEN, N.JM, (K.NAZIV) NAZIVKOMT, V.STRANA, V.KOEF "
                        + "FROM promet AS P " + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                        + "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                        + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                        + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                        + "LEFT OUTER JOIN pred AS PR ON PR.SIFRA= S.SIFRAP "
                        + "LEFT OUTER JOIN lager AS LAGER ON P.SKLAID = LAGER.SKLAID AND "
                        + "PS.NOMENID = LAGER.NOMENID " + "LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "
                        + "LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID = POS.ID " + "WHERE P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + (vrprom != null ? " AND P.VRPROM = ? " : " AND P.VRPROM IN ('IZ', 'PI') ")
                        + ((sifrak != 0) ? " AND K.ID = ?  " : "") + ((opisn != 0) ? " AND N.OPISN = ?  " : "")
                        + ((poslovna != 0) ? " and P.POSLOVNAID = ? " : "")
                        + ((brojUgovora != null) ? " AND P.BROJUGOVORA=? " : " ")
                        + entitetUslov(entitet)
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "") + " AND P.DPO BETWEEN ? AND ? "
                        + "GROUP BY P.SKLAID, P.PRSID, P.KOMTID, PS.NOMENID "
                        + "ORDER BY PRS.SIFRA, K.SIFRA, N.SIFRA) T ";
                // The statement contains neither PS.MALCEN nor PS.IZNMALD, so the INO option has
                // no effect on this report.
                if (checkINO.isSelected())
                    sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA").replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");
                // Rows are grouped by warehouse, PRS warehouse, komitent and article, and ordered
                // by PRS code, komitent code and article code.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);

                configureTableApatinskaPivara();
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
                        new String[]{"Quantity_of_Product", "Quantity_of_Product"});
                // The total is the summed Quantity_of_Product over all rows, rounded to two
                // places.
                txtSaldoVred.setText((NumberUtil.formatNumber(NumberUtil.round(
                        saldaKolona.get("Quantity_of_Product"), 2))).trim());

                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);
            } else {
                SystemOut.println("UUUUUUUUUUUUUUUUUUUUUUUUUUUUUSLOOOOOOOOOOOOOOOOOOOOOOOOOO ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ "

                        + aReport.equalsIgnoreCase("IzvTotalPoDepIArtikl"));
                // In the totals every fragment is wrapped in SUM, so each quantity and value is an
                // aggregate over the groups set in orderBy.
                kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                // In the totals KOL_NI is the sum of all quantities. In the analytic reports it is
                // the quantity on NI documents only.
                kol_c = "SUM(PS.KOL)";
                iznmaldA = "SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                iznmaldB = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";

                // Each totals key brings its own GROUP BY and ORDER BY: article then komitent,
                // komitent then article, or deponent then article.
                if (aReport.equalsIgnoreCase("IzvTotalPoArtiklIKomt")) {
                    orderBy = " GROUP BY N.SIFRA,K.SIFRA ORDER BY N.SIFRA,K.SIFRA";
                }
                if (aReport.equalsIgnoreCase("IzvTotalPoKomtIArtikl_Saldo")) {
                    orderBy = " GROUP BY K.SIFRA,N.SIFRA ORDER BY K.SIFRA,N.SIFRA ";
                }

                if (aReport.equalsIgnoreCase("IzvTotalPoDepIArtikl")) {
                    orderBy = " GROUP BY D.SIFRA, N.SIFRA ORDER BY D.SIFRA, N.SIFRA ";
                }

                ArrayList<Object> params = new ArrayList<Object>();

                // Placeholders here follow the analytic order, including the deponent slot:
                // sklaid, year, vrsta, deponent, komitent, opis, unit, contract, entitet values,
                // range and dates.
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
                if (vrprom != null)
                    params.add(vrprom);
                // deponentID is not looked up again in this branch. It carries the value set by
                // the validation pass at the start of this call.
                if (Dodatak.kpz_bijeljina() && deponentID != 0)
                    params.add(deponentID);
                if (sifrak != 0)
                    params.add(komtid);
                if (opisn != 0)
                    params.add(opisn);
                if (poslovna != 0)
                    params.add(poslovnaid);
                if (brojUgovora != null)
                    params.add(brojUgovora);
                if (entitet != null)
                    params.addAll(Arrays.asList(entitet.split(",", -1)));
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                params.add(datumOd);
                params.add(datumDo);

                // KOL and VRIJEDNOST are the UL minus IZ balance per group. The aggregated parts
                // appear again under their own names, hidden in configureTableTotali and available
                // to the report.
                String sql = "SELECT @brojac:=@brojac+1 as RBR,K.SIFRA SIFRAK,(K.NAZIV)NAZIVKOMT, N.SIFRA AS SIFRAN," + nazivArtikla
                        + "N.JM,"
                        + "((" + kol_a + ")-(" + kol_b + ")) KOL,"
                        + "PS.MALCEN CIJENA,"
                        + "((" + iznmaldA + ")-(" + iznmaldB + ")) VRIJEDNOST,"
                        + "(" + kol_a + ")KOL_UL,"
                        + "(" + kol_b + ")KOL_IZ,"
                        + "(" + kol_c + ")KOL_NI,"
                        + "(" + iznmaldA + ")VRED_UL,"
                        + "(" + iznmaldB + ")VRED_IZ,"
                        + "S.SIFRA SIFRAS,S.SIFRA PRS, "
                        + " PS.MALCEN MALCEN,"
                        + " PS.IZNOSRAB,(PS.IZNMALD-PS.IZND-PS.IZNRED-PS.IZNRED1)BRUTO_RUC,(PS.IZNMALD-PS.IZNOSRAB-PS.IZND)NETO_RUC,POR.SIFRA AS SIFPOR, "
                        + " PS.IZPDV,V.STRANA,V.KOEF,"
                        + (Dodatak.kpz_bijeljina() ? "D.SIFRA AS DEPONENT, CONCAT(D.PREZIME, ' (', D.OTAC, ') ', D.IME) AS DEPONENTNAZIV ," : "")
                        + " N.KOMPAK,(LAGER.KOLUL)STANJEUL,(LAGER.KOLIZ)STANJEIZ, "
                        + "(" + iznmaldA + ")IZNMALD_A,"
                        + "(" + iznmaldB + ")IZNMALD_B,"
                        + "(" + kol_a + ")KOL_A,"
                        + "(" + kol_b + ")KOL_B, "
                        + "POS.SIFRA AS POSLOVNA,(POS.NAZIV)NAZIVPOS,(PS.KOL)KOL_C "
                        + " FROM " + TABELA + " AS P "
                        + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet")
                        ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "
                        + (Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "")
                        + " AND PS.NOMENID=LAGER.NOMENID"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                        + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
                        + (Dodatak.kpz_bijeljina() ? " LEFT OUTER JOIN deponent AS D ON P.DEPONENTID = D.ID" : "")
                        + " WHERE  P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + (vrprom != null ? " AND P.VRPROM = ? " : "")
                        + (Dodatak.kpz_bijeljina() ? ((deponentID != 0) ? " AND P.DEPONENTID = ? " : "") : "")
                        + ((sifrak != 0) ? " AND K.ID = ?  " : "")
                        + ((opisn != 0) ? " AND N.OPISN = ?  " : "")
                        + ((poslovna != 0) ? " and P.POSLOVNAID = ? " : "")
                        + ((brojUgovora != null) ? " AND P.BROJUGOVORA=? " : " ")
                        + entitetUslov(entitet)
                        + ((sifranDo != 0) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "")
                        + opisMpVp + " AND P.DPO BETWEEN ? AND ? " + orderBy;
                // Here the replace also changes CIJENA, MALCEN and the two RUC columns, since they
                // read PS.MALCEN or PS.IZNMALD.
                if (checkINO.isSelected())
                    sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA").replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                // The table shows the group totals and hides helpers such as BRUTO_RUC and
                // NETO_RUC. BRUTO_RUC is IZNMALD minus IZND, IZNRED and IZNRED1, and NETO_RUC is
                // IZNMALD minus IZNOSRAB and IZND. For example, IZNMALD 120, IZND 80, IZNRED 10
                // and IZNRED1 0 give a BRUTO_RUC of 30, and with IZNOSRAB 5 a NETO_RUC of 35.
                configureTableTotali();
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{
                        "IZNMALD_A", "IZNMALD_B"});
                // The total shown is the UL value minus the IZ value, using the hidden IZNMALD_A
                // and IZNMALD_B columns. These carry the same sums as VRED_UL and VRED_IZ.
                txtSaldoVred.setText((NumberUtil.formatNumber(NumberUtil.round(
                        saldaKolona.get("IZNMALD_A") - saldaKolona.get("IZNMALD_B"), 2))).trim());

                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                super.printPressed(aControl, aName, aReport);

            }
        }
    }

    // K.ENTITET filter with one placeholder per comma-separated value of aEntitet
    private static String entitetUslov(String aEntitet) {
        if (aEntitet == null) {
            // A null entitet means no entity filter. The single space keeps the neighbouring SQL
            // fragments apart.
            return " ";
        }
        // The split uses limit -1 so that trailing empty entries are kept. That keeps the
        // placeholder count equal to the values added by params.addAll(entitet.split(",", -1)) in
        // printPressed. For example, "1,2" gives " AND K.ENTITET IN(?,?) ". "1,2," gives three
        // placeholders, and the last one is bound to an empty string. The two splits must stay
        // identical.
        String[] vrijednosti = aEntitet.split(",", -1);
        // Values are not trimmed, so "1, 2" binds "1" and " 2". Only the text as a whole was
        // trimmed in saEkrana.
        StringBuilder uslov = new StringBuilder(" AND K.ENTITET IN(");
        // The first value gets "?" and each later one ",?", so a single value gives IN(?).
        for (int i = 0; i < vrijednosti.length; i++) {
            uslov.append(i == 0 ? "?" : ",?");
        }
        return uslov.append(") ").toString();
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        // Bottom row: the printer button, a wide red "Ukupno:" label and the total field that each
        // report branch fills.
        JPanel pnBord = createFlowPane();
        // The printer button is tied to txtSifras.
        pnBord.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        pnBord.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
        pnBord.add(txtSaldoVred);
        aContainer.add(pnBord);
    }

    /**
     * Besides checking, this pass has side effects the rest of the class relies on. It sets sklaid
     * from the OT warehouse and resolves komtid when focus reaches txtPoslovna. It fills the unit,
     * article and deponent names, resolves the range codes from barcodes, fills default dates and
     * rebinds browse listeners. A failed check shows a message, moves focus to the field and
     * returns false. A control that matches no field, such as a report button, runs every
     * applicable check.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // This is the first field, so there is nothing before it to check. Because it returns
        // before saEkrana, the constructors' unosIspravanDo(txtSifras) calls neither read the
        // screen nor show a message.
        if (aControl == txtSifras) {
            return true;
        }
        // Validation runs from the top of the form down and stops with true at aControl. Fields
        // before aControl are checked, while aControl and the fields after it are not.
        saEkrana();
        // A code of 0, from blank or unparsable text, stops here before any lookup.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
            // A warehouse marked OZNAKA "C" is accepted only for users with ovlascenje 4. An
            // unknown code goes to the final else.
            if (result && (Procedure.ovlascenje == 4 || (!oznaka.equalsIgnoreCase("C")))) {
                // A warehouse found in skla still fails when its name field is empty, so the name
                // shown by the focus listener is part of the check.
                if (txtSifrasNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return false;
                }
                if (aControl == txtSifrasOt) {
                    return true;
                }
                // The OT code is required whatever report follows, not only for the report with
                // OT.
                if (sifrasOt == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifrasOt, true);
                    return false;
                } else {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifrasOt);
                    CursorTableModel rs1 = readTab("skla");
                    boolean result1 = !rs1.isEmpty();
                    // The field sklaid takes the id of the OT warehouse. The article browse is
                    // rebound with this value when focus reaches txtBarOd or txtBarDo.
                    sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
                    // This applies the same OZNAKA "C" rule as the IZ warehouse, here for the OT
                    // warehouse.
                    if (result1 && Procedure.ovlascenje != 4 && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
                        SwingUtil.setFocusTo(txtSifrasOt, true);
                        return false;
                    }
                }
                // An unknown OT code skips the OZNAKA test, since result1 is false, so this name
                // check is what remains for it.
                if (txtSifrasNatpisOt.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifrasOt, true);
                    return false;
                }
                if (aControl == txtSifrak) {
                    // Entering the komitent field resets all four date fields to the whole company
                    // year, from "01.01.Y" to "31.12.Y" for year Y.
                    txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
                    txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
                    txtDatumOdIz.setText("01.01." + Procedure.godina_preduzeca);
                    txtDatumDoIz.setText("31.12." + Procedure.godina_preduzeca);
                    return true;
                } else {
                    // A komitent is optional. Code 0 passes, and a non-zero code needs its name to
                    // be shown.
                    if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return false;
                    }

                    // The business-unit browse was bound in initComponents with komtid 0. It is
                    // rebound here with the komitent now on screen, so it lists that komitent's
                    // units.
                    if (aControl == txtPoslovna) {
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs2 = readTab("komt");
                        komtid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                        KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
                        return true;
                    }

                    if (poslovna != 0) {
                        // Units are looked up within the komitent whose id was last resolved. An
                        // unknown unit clears the name and blocks the print.
                        dodajUslov("KOMTID", komtid);
                        dodajUslov("SIFRA", poslovna);
                        CursorTableModel rs2 = readTab("poslovna");

                        boolean result2 = !rs2.isEmpty();
                        txtPoslovnaNatpis.setText(result2 ? rs2.getStringAtCol("NAZIV") : "");
                        if (txtPoslovnaNatpis.getText().length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice !");
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return false;
                        }
                    }

                    // Opis has no lookup or check of its own in this pass.
                    if (aControl == txtOpis) {
                        return true;
                    } else {
                        if (aControl == txtBarOd) {
                            // The tax field follows sklaVrstaM, which saEkrana has just set from
                            // the warehouse vrsta. For example, vrsta M gives D and any other
                            // vrsta gives N.
                            txtPdvDN.setText((sklaVrstaM) ? "D" : "N");
                            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                            return true;
                        }
                        // When the text is unchanged, sifranOd keeps the value saEkrana read from
                        // txtSifranOd, so the code already shown stays in force.
                        if (txtBarOd.getText().length() > 0) {
                            // The nomen lookup runs only when the barcode text changed since the
                            // last check. Without this guard, every focus change would overwrite
                            // the names already shown.
                            if (!barOd.equalsIgnoreCase(barOdStari)) {
                                barOdStari = barOd;
                                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                                CursorTableModel rs2 = readTab("nomen");
                                boolean result2 = !rs2.isEmpty();
                                // A nomen hit sets the code and the name shown beside the barcode.
                                if (result2) {
                                    sifranOd = result2 ? rs2.getIntAtCol("SIFRA") : 0;
                                    txtSifranOd.setText(result2 ? rs2.getStringAtCol("SIFRA") : "");
                                    txtSifranOdNatpis.setText(result2 ? rs2.getStringAtCol("NAZIV") : "");
                                }
                                if (rs2.isEmpty()) {
                                    // If the text is not found in nomen, it is read as an article
                                    // code. Text that does not parse gives 0.
                                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                                    txtSifranOd.setText(sifranOd + "");
                                    txtSifranOdNatpis.setText("");
                                }

                            }
                        } else {
                            // For an empty field saEkrana made barOd "0", so sifranOd becomes 0,
                            // the code field shows 0 and the name is cleared.
                            barOdStari = barOd;
                            sifranOd = NumberUtil.strToIntDef(barOd, 0);
                            txtSifranOd.setText(sifranOd + "");
                            txtSifranOdNatpis.setText("");
                        }

                        if (aControl == txtBarDo) {
                            // Entering "Artikal do" copies "Artikal od" into it, so the default
                            // range is that single article.
                            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
                            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                            return true;
                        }

                        if (txtBarDo.getText().length() > 0) {
                            if (!barDo.equalsIgnoreCase(barDoStari)) {
                                barDoStari = barDo;
                                dodajUslov("ID", Procedure.nadjiNomenId(barDo));

                                CursorTableModel rs2 = readTab("nomen");
                                boolean result2 = !rs2.isEmpty();
                                if (result2) {
                                    sifranDo = result2 ? rs2.getIntAtCol("SIFRA") : 0;
                                    txtSifranDo.setText(result2 ? rs2.getStringAtCol("SIFRA") : "");
                                    txtSifranDoNatpis.setText(result2 ? rs2.getStringAtCol("NAZIV") : "");
                                } else {
                                    // Text not found in nomen is read as a code. Text 150 gives
                                    // code 150, and text that does not parse gives 0.
                                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                                    txtSifranDo.setText(sifranDo + "");
                                    txtSifranDoNatpis.setText("");
                                }

                            }
                        } else {
                            barDoStari = barDo;
                            sifranDo = NumberUtil.strToIntDef(barDo, 0);
                            txtSifranDo.setText(sifranDo + "");
                            txtSifranDoNatpis.setText("");
                        }

                        // A range whose start exceeds its end is rejected. Because the SQL applies
                        // the range only when sifranDo is not 0, a start with an empty end is also
                        // rejected.
                        if (sifranOd > sifranDo) {
                            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
                            SwingUtil.setFocusTo(txtBarOd, true);
                            return false;
                        }

                        if (aControl == txtVrprom) {
                            return true;
                        } else {
                            // An entered vrsta whose name was not found blocks the print. An empty
                            // vrsta means all types.
                            if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "
                                        + Nazivi.promjene(false) + "!");
                                SwingUtil.setFocusTo(txtVrprom, true);
                                return false;
                            }

                            // The contract browse is rebound with the komtid last resolved, from
                            // the latest visit to txtPoslovna or the latest print.
                            if (aControl == txtBrojUgovora) {
                                KeyListeners.poveziBrowseBrugovora(txtBrojUgovora, application, komtid);
                                return true;
                            }

                            // Deponent checks run only under Dodatak.kpz_bijeljina, the only
                            // layout that shows the field.
                            if (Dodatak.kpz_bijeljina()) {
                                if (aControl == txtDeponent) {
                                    return true;
                                } else {
                                    // The lookup is filtered by company only when Opcije.deppred
                                    // is set. The name is built as PREZIME (OTAC) IME.
                                    if (deponent != null) {
                                        if (Opcije.deppred) {
                                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                        }
                                        dodajUslov("SIFRA", deponent);
                                        CursorTableModel rs2 = readTab("deponent");
                                        deponentID = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                                        txtDeponentNatpis
                                                .setText(!rs2.isEmpty() ? rs2.getStringAtCol("PREZIME") + " ("
                                                        + rs2.getStringAtCol("OTAC") + ") "
                                                        + rs2.getStringAtCol("IME") : "");
                                    } else {
                                        // A blank deponent resets deponentID to 0, which drops the
                                        // P.DEPONENTID filter.
                                        deponentID = 0;
                                        txtDeponentNatpis.setText("");
                                    }

                                }

                                if (deponent != null
                                        && txtDeponentNatpis.getText().length() == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu deponenta!");
                                    SwingUtil.setFocusTo(txtDeponent, true);
                                    return false;
                                }
                            }

                            if (aControl == txtDatumOd) {
                                return true;
                            } else {
                                if (datumOd == null) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
                                    SwingUtil.setFocusTo(txtDatumOd, true);
                                    return false;
                                }
                                if (aControl == txtDatumDo) {
                                    return true;
                                } else {
                                    if (datumDo == null) {
                                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
                                        SwingUtil.setFocusTo(txtDatumDo, true);
                                        return false;
                                    }

                                    // Equal start and end dates are allowed. Only a start after
                                    // the end is refused.
                                    if (datumOd.after(datumDo)) {
                                        SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                                        SwingUtil.setFocusTo(txtDatumOd, true);
                                        return false;
                                    }
                                    // The IZ pair gets the same presence and order checks as the
                                    // first pair.
                                    if (aControl == txtDatumOdIz) {
                                        return true;
                                    } else {
                                        if (datumOdIz == null) {
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
                                            SwingUtil.setFocusTo(txtDatumOdIz, true);
                                            return false;
                                        }

                                        if (aControl == txtDatumDoIz) {
                                            return true;
                                        } else {
                                            if (datumDoIz == null) {
                                                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
                                                SwingUtil.setFocusTo(txtDatumDoIz, true);
                                                return false;
                                            }
                                            if (datumOdIz.after(datumDoIz)) {
                                                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                                                SwingUtil.setFocusTo(txtDatumOdIz, true);
                                                return false;
                                            }
                                            // The last fields end the chain with no checks, so
                                            // Porez, Usluga and Entitet values are never rejected
                                            // here.
                                            if (aControl == txtPdvDN) {
                                                return true;
                                            } else {
                                                if (aControl == txtUsluga) {
                                                    return true;
                                                }

                                                if (aControl == txtEntitet) {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

        }
        // Reached by any control the chain did not stop at, once every check it ran has passed.
        return true;
    }

    /**
     * Sizes the totals table. Codes, names, JM, KOL, CIJENA and VRIJEDNOST get width, and each
     * helper column of the totals query is set to zero width while staying in pom_kartica for the
     * report.
     */
    protected void configureTableTotali() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 85);

            // NAZIVKOMT has width only in the report by article and komitent. Other reports set it
            // to zero width.
            if (report.contains("IzvTotalPoArtiklIKomt")) {
                SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 120, 250, 350);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
            }

            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 105);

            // The article name is narrower in the report by article and komitent, leaving room for
            // the komitent name shown only there.
            if (report.contains("IzvTotalPoArtiklIKomt")) {
                SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 200, 320, 700);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 200, 420, 950);
            }

            SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 120, 240);
            SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 60, 120, 240);
            SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 60, 120,
                    240);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_NI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BRUTO_RUC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NETO_RUC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFPOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STANJEUL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STANJEIZ", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POSLOVNA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_C", 0, 0, 0);

            // The totals query selects the deponent columns only under Dodatak.kpz_bijeljina, so
            // they are hidden only then.
            if (Dodatak.kpz_bijeljina()) {
                SwingUtil.setColumn(tblSpisak, "DEPONENT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DEPONENTNAZIV", 0, 0, 0);
            }

        }

        super.configureTable();
    }

    /**
     * Sizes the Prodaja table. Row number, komitent, article, document, line, date, vrsta,
     * quantity, prices, discounts and value get width, while SIFRAS, JM, STRANA and KOEF are
     * hidden.
     */
    protected void configureTableAnalitikaProdaja() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 15, 30, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 15, 30, 85);
            SwingUtil.setColumn(tblSpisak, "KOMITENTI", 60, 80, 110);

            SwingUtil.setColumn(tblSpisak, "SIFRAN", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "ARTIKLI", 180, 200, 350);

            SwingUtil.setColumn(tblSpisak, "DOK", 15, 20, 50);
            SwingUtil.setColumn(tblSpisak, "RED", 15, 20, 50);

            SwingUtil.setColumn(tblSpisak, "DATUM", 70, 80, 90);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 25, 30, 50);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 35, 60, 80);
            // VPCENA holds PS.MALCEN and is titled VEL. followed by the price word from Nazivi.
            SwingUtil.setColumn(tblSpisak, "VPCENA", "VEL." + Nazivi.CIJENA(false), 50, 80, 120);

            SwingUtil.setColumn(tblSpisak, "RED_RABAT", 40, 65, 120);
            SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 35, 50, 100);
            SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 60, 80, 120);

            SwingUtil.setColumn(tblSpisak, "CIJENA_SA_RAB", Nazivi.CIJENA(false) + " SA RAB.", 70, 80, 120);

            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 50, 80, 120);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);

        }

        super.configureTable();
    }

    /**
     * Sizes the analytic tables. KOL_UL through VRED_IZ get width, the repeated name and technical
     * columns are hidden, and under Dodatak.kpz_bijeljina the deponent and komitent code columns
     * are set by report key.
     */
    protected void configureTableAnalitika() {
        if (pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 50, 85);

            // For the deponent report the deponent code takes the komitent code's place.
            if (Dodatak.kpz_bijeljina() && report.contains("IzvPrometPoArtiklIDep")) {
                SwingUtil.setColumn(tblSpisak, "DEPONENT", 30, 40, 85);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DEPONENTNAZIV", 0, 0, 0);
            }

            if (Dodatak.kpz_bijeljina() && (report.contains("IzvPrometPoKomtIArtikl") || report.contains("IzvPrometPoArtiklIKomt"))) {
                SwingUtil.setColumn(tblSpisak, "DEPONENT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DEPONENTNAZIV", 0, 0, 0);
            }

            SwingUtil.setColumn(tblSpisak, "SIFRAN", 40, 50, 85);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 70, 80, 90);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 40, 100);

            SwingUtil.setColumn(tblSpisak, "KOL_UL", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "SALDO", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "KOL_NI", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMITENTI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ARTIKLI", 0, 0, 0);

            // The article name column gets width only when a contract number filters the report.
            if (brojUgovora != null) {
                SwingUtil.setColumn(tblSpisak, "ARTIKLI", 60, 70, 90);
            }

        }

        super.configureTable();
    }

    /**
     * Sizes the per-customer export table. Only the customer code and quantity get width here, the
     * other export columns listed are hidden, and POC_Name and SKY_NAME are left to the base
     * setup.
     */
    protected void configureTableApatinskaPivara() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "WHS_ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SBO_POC_ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "WHS_POC_ID", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Address", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "City", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Country", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PIB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Month", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Year", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SBO_SKU_ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "WHS_SKU_ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Quantity_of_Product", 150, 200, 250);
            SwingUtil.setColumn(tblSpisak, "Amount_RSD", 0, 0, 0);

        }
        super.configureTable();
    }

    /**
     * Sizes the ulazi table. Each column its query selects is set here, with the warehouse code
     * and komitent name hidden.
     */
    protected void configureTableUlazi() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 200, 320, 500);

            SwingUtil.setColumn(tblSpisak, "JM", 40, 50, 65);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "FAKTCEN", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "IZNFAKT", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT", 80, 95, 120);

            SwingUtil.setColumn(tblSpisak, "IZNRED", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "IZNRAZD", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", 80, 95, 120);

        }

        super.configureTable();
    }

    /**
     * Sizes the table for the report with OT. RBR, the names and KOMPAK are hidden, while the
     * komitent, unit and article codes, the article name and the IZ and OT columns get width.
     */
    protected void configureTablePovrati() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
            // The OT columns and the business unit code have width only for the report with OT.
            // The UL columns are set to zero width in the other reports.
            if (report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "POSL", 30, 50, 60);
            } else {
                SwingUtil.setColumn(tblSpisak, "POSL", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 200, 320, 500);
            SwingUtil.setColumn(tblSpisak, "JM", 40, 50, 65);
            SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
            if (!report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);
            }
            // KOL_IZ and VRED_IZ get width whatever the report key.
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 95, 120);
            if (!report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "SALDOKOL", 0, 0, 0);
            }
            if (!report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "TR_STANJE", 0, 0, 0);
            }
            if (!report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 95, 120);
            if (!report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "BR_PAKETA", 0, 0, 0);
            }
            // PROCENAT_OT is the per-row OT share built by the procenat fragment in printPressed.
            if (report.contains("IzvTotaliPoKomitSaPovratom")) {
                SwingUtil.setColumn(tblSpisak, "KOL_OT", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "VRED_OT", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "PROCENAT_OT", 80, 95, 120);
            }
        }

        super.configureTable();
    }

}
