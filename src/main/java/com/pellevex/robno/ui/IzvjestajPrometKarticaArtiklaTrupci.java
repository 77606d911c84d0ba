/*
 * Builds a report window that lists stock movements of one warehouse over a range of article codes
 * and a date range, with optional filters for movement kind and log number (kolobroj). The window
 * offers two reports: a per-line card with a running quantity balance, and totals grouped by
 * article, kolobroj and its sub-number. Input fields are read into member variables by saEkrana
 * and checked by unosIspravanDo in screen order. printPressed then builds the SQL from the radio
 * options, loads the result into pom_kartica, shows the matching balance fields, sets column
 * widths in configureTable and hands data and paramsMap to the report engine. onItemSelect opens a
 * document form for a grid row, chosen by its movement kind.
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometKarticaArtiklaTrupci extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPdvDN;
    private JRadioButton radioDpo;
    private JRadioButton radioDatum_u;
    private JRadioButton radioBezRabata;
    private JRadioButton radioSaRabatom;
    private JRadioButton radioNabavne;
    private JRadioButton radioDpor;
    private JRadioButton radioDatumv;
    /**
     * Header and line table names used only by the card query; printPressed resets them on every
     * run from radioPromet/radioPredrac, and the trailing space keeps the concatenated SQL well
     * formed.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    /**
     * Filter values filled by saEkrana and the lookups in unosIspravanDo; in printPressed sifranDo
     * of 0 drops the article-range condition, and a null vrprom or kolobroj drops its condition.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Internal warehouse ID found by unosIspravanDo; it is passed to the article and kolobroj
     * browse listeners so they can search within the chosen warehouse.
     */
    private int sklaid;
    /**
     * Labels and spacers created in layoutComponentsSaldo; printPressed toggles them so the
     * balance fields line up with the visible columns.
     */
    JLabel lblKol;
    JLabel lblVredmali;
    JLabel lblVredveliki;
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblCetiriReda;
    /**
     * True when the warehouse kind shown in txtSifrasVrsta is "M" or "Q"; it only chooses the
     * default "D" or "N" for txtPdvDN.
     */
    private boolean sklaVrstaM = false;
    /**
     * Null when the kolobroj field is empty, which removes the PS.KOLOBROJ condition from both
     * queries and its parameter from the list.
     */
    private String kolobroj = "";
    /**
     * Read-only balance outputs: quantity and value totals, each as net balance, entry side (UL)
     * and exit side (IZ).
     */
    private JTextField txtSaldoKol;
    private JTextField txtSaldoKolUL;
    private JTextField txtSaldoKolIZ;
    private JTextField txtSaldoVred;
    private JTextField txtSaldoVredUL;
    private JTextField txtSaldoVredIZ;
    private JTextField txtKolobroj;

    /**
     * Opens an empty window for the company's current year; the user fills the filters and picks a
     * report.
     */
    public IzvjestajPrometKarticaArtiklaTrupci(Application aApp) {
        super(aApp);
        setTitle("Lista prometa po skladištu i artiklu - trupci");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    /**
     * Opens the window pre-filled for one warehouse and article-code range of a given year. It
     * fills the fields, fires the name lookup for the warehouse and runs the reports at once.
     */
    public IzvjestajPrometKarticaArtiklaTrupci(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo) {
        super(aApp);
        setTitle("Lista prometa po skladištu i artiklu - trupci");
        godina = aGodina;
        tblSpisak = super.getTable();
        sifras = aSifras;
        sifranOd = aSifranOd;
        sifranDo = aSifranDo;
        txtSifras.setText("" + sifras);
        // The article codes go into the barcode fields too; unosIspravanDo later tries them as a
        // barcode and, if no article matches, parses them as the numeric code.
        txtBarOd.setText("" + sifranOd);
        txtBarDo.setText("" + sifranDo);
        txtSifranOd.setText("" + sifranOd);
        txtSifranDo.setText("" + sifranDo);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtBarOd, true);
        SwingUtil.setFocusTo(txtBarDo, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        // Defaults the period to the first and last day of the company year, in the same
        // dd.MM.yyyy text that DateDocument fields hold.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        txtPdvDN.setText(sklaVrstaM ? "D" : "N");
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);
        SwingUtil.setFocusTo(txtPdvDN, true);
        // Both reports run in turn; the second call replaces pom_kartica, report and paramsMap, so
        // the window ends on the kolobroj totals.
        this.printPressed(super.panelE.getComponent(0), "Promet po artiklu", "IzvPrometPoArtiklima");
        this.printPressed(super.panelE.getComponent(0), "Totali po kolobroju", "IzvTotaliPoKolobroju");
    }

    /**
     * Creates every input and output field and wires its listeners. Lookups fill the read-only
     * name fields from their code fields, and ProveraUnosaListener connects each input to this
     * frame's validation.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
        // Two lookups on the same warehouse code fill the name and the VRSTA_SKLADISTA kind;
        // saEkrana reads the kind to set sklaVrstaM.
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The article browse is bound with the sklaid and godina held at this point;
        // unosIspravanDo binds it again when focus reaches the field, after the warehouse has been
        // validated.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        // Article code and name shown next to the barcode are filled by unosIspravanDo from the
        // nomen lookup, not typed by the user.
        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);
        txtVrprom.addFocusListener(
                new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        // Initial choices: real movements (not the pro-forma tables), change date as the date
        // basis, and values without discount.
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
        radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
        radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
        radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
        radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
        radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        txtKolobroj = SwingUtil.createSelectAllTextField(90, true);
        txtKolobroj.setDocument(new StringDocument(10));
        txtKolobroj.addFocusListener(new ProveraUnosaListener(this));
        // Bound with the sklaid at construction time; unosIspravanDo binds the browse again when
        // focus reaches txtKolobroj.
        KeyListeners.browseKolobroj(txtKolobroj, 0, sklaid, godina, application);
        // Six identical balance fields, right aligned with red text on white, written only by
        // printPressed.
        txtSaldoKol = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoKolUL = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoKolIZ = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVred = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVredUL = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVredIZ = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
    }

    /**
     * Puts the two date-basis radio buttons into one radio group beside an empty bordered pane in
     * a one-row, two-column grid.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija.add(radioDpo);
        nizopcija.add(radioDatum_u);
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    /**
     * Each button carries the report name that printPressed and configureTable compare against, so
     * these strings must match the names used there.
     */
    protected void layoutComponentsEast(Container aContainer) {

        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Promet po artiklu-kolobroj", "IzvPrometPoArtiklimaTrupci")));
        content.add(createButton(new DoActionMreza(this, "Totali po kolobroju", "IzvTotaliPoKolobroju")));
        aContainer.add(content);
    }

    /**
     * Metoda poziva odgovarajuću formu za dokument izabran u mreži, ukoliko ta
     * forma podržava unos / pregled / promjenu itd.
     *
     * @param aRow broj izabrane linije u mreži
     * @param aEditMode da li je uključen režim za edit (unos / pregled / promjene
     * ...)
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        // Entry-side kinds open PrometUlaz with the row's PRS and DOK. Matching ignores case, and
        // kinds not listed in any of the three groups open nothing.
        if (aEditMode) {
            String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom)
                    || "PD".equalsIgnoreCase(pom_vrprom) || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom)
                    || "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
                // The warehouse code and year passed in are the window's own sifras and godina,
                // not values read from the row.
                PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom,
                        pom_kartica.getIntAtCol(aRow, "PRS"),
                        pom_kartica.getIntAtCol(aRow, "DOK"));
                application.showFrame(form);
            }
        }

        if (aEditMode) {
            String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            // Exit-side kinds open PrometIzlaz with only the document number DOK.
            if ("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom)
                    || "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom) || "GR".equalsIgnoreCase(pom_vrprom)) {
                PrometIzlaz form = new PrometIzlaz(application, sifras, godina, pom_vrprom,
                        pom_kartica.getIntAtCol(aRow, "DOK"));
                application.showFrame(form);
            }
        }

        if (aEditMode) {
            String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            // Level adjustments (NI) open PrometNivelacija with the document number.
            if ("NI".equalsIgnoreCase(pom_vrprom)) {
                PrometNivelacija form = new PrometNivelacija(application, sifras, godina, pom_vrprom,
                        pom_kartica.getIntAtCol(aRow, "DOK"));
                application.showFrame(form);
            }
        }
    }

    @Override
    protected void configureTable() {

        // Runs only when the last query returned columns; setColumn with 0, 0, 0 collapses a
        // column, so each report keeps its own visible set out of the shared column list.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 85);
            SwingUtil.setColumn(tblSpisak, "KOLOBROJ", 20, 65, 100);
            SwingUtil.setColumn(tblSpisak, "RBRKOLOB", 20, 35, 50);

            // Only the card report shows document, line, quantity and value columns; the totals
            // report hides them.
            if (report.equals("IzvPrometPoArtiklimaTrupci")) {
                SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 85);
                SwingUtil.setColumn(tblSpisak, "RED", 20, 25, 85);
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 40, 80, 100);
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 80, 100);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 30, 40);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 40, 80, 100);
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 40, 80, 100);
            } else {
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 65, 90);
            SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_NI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 20, 275, 400);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
            // Only the totals report shows length, diameter, quantity and the summed IZNMALD,
            // which it labels "IZNOS".
            if (report.equals("IzvTotaliPoKolobroju")) {
                SwingUtil.setColumn(tblSpisak, "DUZINA", 20, 75, 100);
                SwingUtil.setColumn(tblSpisak, "PRECNIK", 20, 75, 100);
                SwingUtil.setColumn(tblSpisak, "IZNMALD", "IZNOS", 20, 75, 100);
                SwingUtil.setColumn(tblSpisak, "KOLICINA", 25, 50, 90);
            } else {
                SwingUtil.setColumn(tblSpisak, "DUZINA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PRECNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOLICINA", 0, 0, 0);
            }
            // MALCEN takes its header text from Nazivi.CIJENA(false) rather than from the column
            // name.
            SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.CIJENA(false), 20, 75, 100);

        }
        // The parent configuration runs even when the model has no columns.
        super.configureTable();
    }

    /**
     * Validates the filters, builds and runs the SQL for the chosen report, fills the balance
     * fields and passes data and parameters to the report engine. aReport picks the query:
     * "IzvPrometPoArtiklimaTrupci" gives the card, and any other name gives the grouped totals.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Full validation up to aControl; if it fails, nothing is queried and the previous results
        // stay on screen.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Chooses the article name expression; when both options are on, the factory number wins
        // because it is assigned last. Example: FAB_BROJ "A7" and NAZIV "Hrast" give "A7 - Hrast".
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        String nazivArtikla = " N.NAZIV,";
        if (kataloski_prikaz) {
            nazivArtikla = " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV,";
        }
        if (fab_br) {
            nazivArtikla = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)NAZIV,";
        }
        String porezLeft = "";
        // orderBy is used only by the card query; groupBy and porezLeft stay empty and are
        // appended as they are.
        String orderBy = " S.SIFRA, N.SIFRA, PS.KOLOBROJ, PS.RBRKOLOB, P.DPO ";
        String groupBy = "";
        // Column tested against the date range: change date, invoice date, due date, or the line's
        // PS.DATUM_U when none of the first three radios is selected.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected() ? " P.DPOR " : radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";
        String ulazna_vrijednost = "";
        String izlazna_vrijednost = "";

        String kol_a = "";
        String kol_b = "";
        String kol_c = "";
        String whereGr = "";

         //AKO JE KOEFICIJENT -1 --> OBRATI KOLICINU, U SUPROTNOM SAMO UZMI KOLICINU
        kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        // Exit quantity is the mirror: 0 for sides U, N and F, so N and F lines count on neither
        // side. Example: side I, KOEF 1, KOL 3 gives KOL_IZ 3.
        kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        // Quantity of level-adjustment (NI) movements, 0 for all other kinds.
        kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";

         //AKO JE KOEFICIJENT -1 --> OBRATI IZNOS, U SUPROTNOM SAMO UZMI IZNOS
        if (radioBezRabata.isSelected()) {
            ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        }

        // TABELA keeps its value between calls, so it is set again on every run from the current
        // radio choice.
        if (radioPromet.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }
        if (radioPredrac.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }
        // Values net of discount, IZNMALD minus IZNOSRAB. Example: 100 and 10 with KOEF 1 give 90,
        // and with KOEF -1 give -90.
        if (radioSaRabatom.isSelected()) {
            ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
            izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
        }
        // Purchase values use IZND, except that entry-side UL movements keep IZNMALD.
        if (radioNabavne.isSelected()) {
            ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZND-PS.IZND,IF(P.VRPROM='UL',(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)),(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))";
            izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
        }

        // Looks up the warehouse by company and code through the conditions given to dodajUslov;
        // readTab("skla") reads with them. The ID found here becomes the first SQL parameter.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;

        // Empty when the warehouse is not found, so the GR exclusion below cannot apply.
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        // A fresh map on every run holds the header values the report engine receives; the title
        // is added after the query.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
        paramsMap.put("filteri", radioPredrac.isSelected() ? "; PREDRAČUN" : "");

        // Parameters are added in the same order as the placeholders in both queries. Example:
        // with viseGodina off, vrprom "UL", sifranDo 0 and kolobroj null the list is [sklaid,
        // "UL", datumOd, datumDo] against four placeholders.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (vrprom != null) {
            params.add(vrprom);
        }
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        if (kolobroj != null) {
            params.add(kolobroj);
        }

        params.add(datumOd);
        params.add(datumDo);

        // GR movements are excluded for "M" warehouses when the user's two authority levels are 1
        // and 8; the condition is written inline, so the parameter list is unchanged.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            whereGr = " AND P.VRPROM<>'GR' ";
        }

        // Card query: user variables @a and @b, set to 0 in cross-joined derived tables, number
        // the rows and carry a running balance of KOL_UL minus KOL_IZ in the inner ordering
        // (warehouse, article, kolobroj, its sub-number, change date). Example: rows with KOL_UL
        // 10, then KOL_IZ 4, give SALDO 10, then 6. The radioNabavne state is written into the SQL
        // as a literal true or false.
        if (aReport.equals("IzvPrometPoArtiklimaTrupci")) {
            String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,"
                    + "T.SIFRA,T.NAZIV,T.KOLOBROJ,T.RBRKOLOB,T.DOK,T.RED,T.DATUM,T.PRS,T.VRSTA,T.KOL_UL,T.KOL_IZ,(@b:=@b+(T.KOL_UL-T.KOL_IZ)) as SALDO,T.KOL_NI,T.CIJENA,"
                    + " T.MALCEN,T.VRED_UL,T.VRED_IZ,T.SIFRAS,T.JM,T.OPIS,T.DUZINA,T.PRECNIK,T.KOLICINA"
                    + " FROM (select @a:=0)a,(select @b:=0)b,(SELECT P.DOK,PS.RBR AS RED,PS.KOLOBROJ AS KOLOBROJ,PS.RBRKOLOB AS RBRKOLOB,"
                    + " PS.DUZINA AS DUZINA,PS.PRECNIK AS PRECNIK,PS.KOL AS KOLICINA, "
                    + "N.SIFRA AS SIFRA, S.SIFRA SIFRAS,"
                    + nazivArtikla
                    + "N.KATBROJ,N.JM,P.DPO as DATUM,PRS.SIFRA PRS, "
                    + " P.VRPROM as VRSTA,"
                    + "(" + kol_a
                    + " ) as KOL_UL,"
                    + "(" + kol_b
                    + " ) as KOL_IZ, "
                    + "IF(" + radioNabavne.isSelected() + " AND P.VRPROM<>'UL',ROUND(PS.NABCEN,3),ROUND(PS.MALCEN,3)) as CIJENA,"
                    + ulazna_vrijednost
                    + " as VRED_UL,"
                    + " (" + izlazna_vrijednost
                    + " ) as VRED_IZ ,"
                    + "(" + kol_c + ") as KOL_NI,"
                    + "P.OPIS, "
                    + "PS.MALCEN AS MALCEN"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + porezLeft
                    + " where P.SKLAID = ?  "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + (vrprom != null ? " AND P.VRPROM = ? " : "")
                    + whereGr
                    + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                    + (kolobroj != null ? " AND PS.KOLOBROJ = ? " : "")
                    + " AND (" + opcije_datum + " BETWEEN ? and ? )"
                    + groupBy
                    + " order by  " + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
            // The cursor replaces pom_kartica, which the grid, the balance sums, onItemSelect and
            // the report engine all read.
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
        } else {

            // Totals query: it reads promet and promets directly, so TABELA is not used here. It
            // groups by article, kolobroj and its sub-number, and HAVING KOLULIZ <> 0 drops groups
            // whose signed quantity (+KOL*KOEF for side U, -KOL*KOEF otherwise) nets to zero.
            // Example: an entry of 5 and an exit of 5 cancel out and the group is dropped. IZNMALD
            // is the entry value minus the exit value, rounded to 2 decimals.
            String SQL = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR, T.SIFRA, T.NAZIV, T.RED, T.PRS, T.KOLOBROJ, T.RBRKOLOB, T.OPIS,"
                    + " T.JM, T.DOK, T.SIFRAS, T.VRED_UL, T.VRED_IZ, T.CIJENA, T.KOL_IZ, T.KOL_UL, T.KOL_NI, T.DATUM, (@b:=@b+(T.KOL_UL-T.KOL_IZ)) as SALDO,"
                    + " T.VRSTA, T.DUZINA, T.PRECNIK, T.KOLICINA, T.MALCEN, T.IZNMALD"
                    + " FROM (select @a:=0)a, (SELECT PS.RBR AS RED, P.DOK, N.SIFRA AS SIFRA, "
                    + nazivArtikla
                    + " PRS.SIFRA PRS, SUM(IF(V.STRANA='U', PS.KOL*V.KOEF, PS.KOL*V.KOEF*-1)) AS KOLICINA, P.OPIS,"
                    + "  N.JM, P.SIFRAS AS SIFRAS, P.DPO as DATUM, "
                    + "SUM(" + ulazna_vrijednost
                    + ") as VRED_UL,"
                    + " SUM(" + izlazna_vrijednost
                    + " ) as VRED_IZ,"
                    + " P.VRPROM as VRSTA,"
                    + "IF(" + radioNabavne.isSelected() + " AND P.VRPROM<>'UL',ROUND(PS.NABCEN,3),ROUND(PS.MALCEN,3)) as CIJENA,"
                    + " SUM(" + kol_a
                    + " ) as KOL_UL,"
                    + "SUM(" + kol_b
                    + " ) as KOL_IZ, "
                    + "(" + kol_c + ") as KOL_NI,"
                    + " PS.KOLOBROJ AS KOLOBROJ, PS.RBRKOLOB AS RBRKOLOB,"
                    + " SUM(IF(V.STRANA = 'U', PS.DUZINA, PS.DUZINA*-1)) DUZINA, PS.PRECNIK AS PRECNIK, "
                    + " SUM(IF(V.STRANA='U', PS.KOL*V.KOEF, PS.KOL*V.KOEF*-1)) KOLULIZ,"
                    + " PS.MALCEN AS MALCEN, ROUND(SUM(" + ulazna_vrijednost + " - " + izlazna_vrijednost + "),2) AS IZNMALD,"
                    + " MAX(IF((V.STRANA='U'), P.DPO, DATE('0001.01.01'))) DPO"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " WHERE P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + (vrprom != null ? " AND P.VRPROM = ? " : "")
                    + whereGr
                    + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                    + (kolobroj != null ? " AND PS.KOLOBROJ = ? " : "")
                    + " AND (" + opcije_datum
                    + " BETWEEN ? and ? )"
                    + " GROUP BY N.SIFRA, PS.KOLOBROJ, PS.RBRKOLOB HAVING KOLULIZ <> 0)T ";
            pom_kartica = DataCollector.vratiKursorZa(SQL, params);
            // Writes the totals SQL to the application's SystemOut output.
            SystemOut.println(SQL);

        }
        // Recorded after the query so that configureTable and the balance logic below act on the
        // report just loaded.
        report = aReport;
        // When the range covers more than one article code, the quantity totals and their label
        // are hidden and the wide spacer and value label are used; the entry and exit value totals
        // stay visible only for the card report.
        if (sifranOd != sifranDo) {
            txtSaldoKol.setVisible(false);
            txtSaldoKolUL.setVisible(false);
            txtSaldoKolIZ.setVisible(false);
            lblKol.setVisible(false);
            lblVredveliki.setVisible(true);
            lblVredmali.setVisible(false);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblCetiriReda.setVisible(true);
            if (report.equals("IzvTotaliPoKolobroju")) {
                txtSaldoVredUL.setVisible(false);
                txtSaldoVredIZ.setVisible(false);
            } else {
                txtSaldoVredUL.setVisible(true);
                txtSaldoVredIZ.setVisible(true);
            }
        } else {
            txtSaldoKol.setVisible(true);
            txtSaldoKolUL.setVisible(true);
            txtSaldoKolIZ.setVisible(true);
            lblDvaReda.setVisible(true);
            lblTriReda.setVisible(true);
            lblCetiriReda.setVisible(false);
            if (report.equals("IzvTotaliPoKolobroju")) {
                lblVredveliki.setVisible(true);
                lblVredmali.setVisible(false);
                lblKol.setVisible(false);
                txtSaldoKol.setVisible(false);
                txtSaldoVredIZ.setVisible(false);
                txtSaldoVredUL.setVisible(false);
                txtSaldoKolUL.setVisible(false);
                txtSaldoKolIZ.setVisible(false);
            } else {
                lblKol.setVisible(true);
                lblVredveliki.setVisible(false);
                lblVredmali.setVisible(true);
                txtSaldoVredUL.setVisible(true);
                txtSaldoVredIZ.setVisible(true);
            }
        }
        super.panelS.repaint();

        // The title comes from Procedure.vratiNaslovReporta for the report name and the button
        // text, and it reaches the report through paramsMap.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        // After the shared configuration, the card report's quantity, kind and value columns are
        // widened again, with narrower preferred widths for the values.
        configureTable();
        if (report.equals("IzvPrometPoArtiklimaTrupci")) {

            SwingUtil.setColumn(tblSpisak, "KOL_UL", 40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 30, 40);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 40, 60, 100);

            // Sums the listed columns over all rows; each total is rounded to 2 decimals before
            // formatting. Example: KOL_UL 12.5 and KOL_IZ 4.25 give a quantity balance of 8.25.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL_UL", "KOL_IZ", "VRED_UL", "VRED_IZ"});
            txtSaldoKol.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL") - saldaKolona.get("KOL_IZ"), 2)).trim());
            txtSaldoKolUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL"), 2)).trim());
            txtSaldoKolIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_IZ"), 2)).trim());
            txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
            txtSaldoVredUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
            txtSaldoVredIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
        } else {

            // The totals report fills only the net value balance.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
            txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
        }
        // Prepares the report with the current data and header map before the parent's print
        // handling runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Copies the screen fields into the filter members. Unparsable numbers become 0, an empty
     * barcode becomes "0", empty kind and kolobroj become null, and unparsable dates become null
     * for unosIspravanDo to reject.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // Prints kolobroj before it is read again, so the output shows the value from the previous
        // call.
        SystemOut.println("koloboroooojx" + kolobroj);
        kolobroj = TextUtil.nullIfEmpty(txtKolobroj.getText().trim());
    }

    /**
     * Checks the fields in screen order and returns true as soon as it reaches aControl, so
     * leaving a field checks only the fields above it. Example: for txtDatumOd it checks
     * warehouse, articles and kind but not the dates. Any other control checks everything.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // Reloads the warehouse to set the sklaid member used by the browse listeners.
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        // Accepts the warehouse only if it exists and either the user's ovlascenje is 4 or its
        // OZNAKA is not "C"; when nothing is found, the short circuit skips reading OZNAKA from
        // the empty result.
        if (!(result && (result && Procedure.ovlascenje == 4
                || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The name filled by the lookup listener must be present as well, so a code the lookup
        // could not resolve is rejected.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // On entering the first article field, the period and tax flag are reset to their defaults
        // and the article browse is bound again with the now known sklaid.
        if (aControl == txtBarOd) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // Resolves the "from" article: the text is looked up as an article through nadjiNomenId,
        // and its code and name are taken; if no row is found, the text is parsed as a code.
        // Example: "125" gives sifranOd 125 with an empty name, and non-numeric text gives 0,
        // which the next check rejects.
        if (txtBarOd.getText().length() > 0) {
            dodajUslov("ID", Procedure.nadjiNomenId(barOd));
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            if (result1) {
                sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            } else {
                sifranOd = NumberUtil.strToIntDef(barOd, 0);
                txtSifranOd.setText("" + sifranOd);
                txtSifranOdNatpis.setText("");
            }
        }

        if (sifranOd == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }

        // On entering the second article field, it is prefilled with the first article's text, so
        // a single article is the default range.
        if (aControl == txtBarDo) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        // Same resolution for the "to" article; if the field is empty, sifranDo keeps the value
        // saEkrana read from txtSifranDo.
        if (txtBarDo.getText().length() > 0) {
            dodajUslov("ID", Procedure.nadjiNomenId(barDo));
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            if (result1) {
                sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            } else {
                sifranDo = NumberUtil.strToIntDef(barDo, 0);
                txtSifranDo.setText("" + sifranDo);
                txtSifranDoNatpis.setText("");
            }
        }

        // A "to" code of 0 also fails here whenever the "from" code is set, so both ends must be
        // filled before the later fields can pass.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        if (aControl == txtKolobroj) {
            KeyListeners.browseKolobroj(txtKolobroj, 0, sklaid, godina, application);

            return true;
        }

        if (aControl == txtVrprom) {
            return true;
        }
        // A kind that was typed but whose name did not resolve is rejected; an empty kind passes
        // as "all kinds".
        if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (aControl == txtDatumOd) {
            return true;
        }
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
        // Equal start and end dates are allowed; only a start after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtPdvDN) {
            return true;
        }

        return true;
    }

    /**
     * Lays out the filter rows in one column, in the same order unosIspravanDo checks them:
     * warehouse, article from and to, kolobroj, kind, dates and tax flag.
     */
    protected void layoutComponentsCenter(Container aContainer) {

        JPanel panelpolja = createGridPane(0, 1);

        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);

        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 92));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 92));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kolobroj:", 92));
        row.add(txtKolobroj);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez(D-N):", 92));
        row.add(txtPdvDN);
        panelpolja.add(row);

        aContainer.add(panelpolja);
    }

    /**
     * Builds the two balance rows. The first row holds the entry and exit totals with spacer
     * labels between them; the second holds the print button, the net quantity and the net value.
     * Two "Vred:" labels of different widths let printPressed shift the value total to line up
     * with the columns on screen.
     */
    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel panelGlavni = createGridPane(0, 1);
        JPanel row = createFlowPane();
        lblDvaReda = SwingUtil.createJLabel(" ", 320);
        row.add(lblDvaReda);
        row.add(txtSaldoKolUL);
        row.add(txtSaldoKolIZ);
        lblTriReda = SwingUtil.createJLabel(" ", 240 - 105);
        row.add(lblTriReda);
        // Wide spacer used in place of the other two when several articles are listed; it starts
        // hidden.
        lblCetiriReda = SwingUtil.createJLabel(" ", 800 - 125);
        row.add(lblCetiriReda);
        lblCetiriReda.setVisible(false);
        row.add(txtSaldoVredUL);
        row.add(txtSaldoVredIZ);
        panelGlavni.add(row);
        row = createFlowPane();
        // Print button bound to this frame, with txtSifras given as its control.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblKol = SwingUtil.createJLabel("Kol:", 265 - 5, 14, Color.red);
        row.add(lblKol);
        row.add(txtSaldoKol);
        lblVredmali = SwingUtil.createJLabel("Vred:", 245, 14, Color.red);
        row.add(lblVredmali);
        // Wide value label used when the quantity total is hidden; it starts hidden and
        // printPressed shows it as needed.
        lblVredveliki = SwingUtil.createJLabel("Vred:", 620, 14, Color.red);
        row.add(lblVredveliki);
        row.add(txtSaldoVred);
        lblVredveliki.setVisible(false);

        panelGlavni.add(row);

        aContainer.add(panelGlavni);
    }

}
