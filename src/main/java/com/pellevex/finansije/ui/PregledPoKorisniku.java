/*
 * Shows and prints order lines grouped by the user who entered, changed or deleted them, reading
 * the nal, nal_izmjena and nalb tables. Filter values typed into the form go into fields through
 * saEkrana, and unosIspravanDo also turns client and account codes into row IDs. printPressed
 * builds one SELECT per chosen source, joining them with UNION when all sources are wanted, and
 * fills a parameter list in the same placeholder order. It loads the rows into pom_kartica and
 * passes them to the report preparer. configureTable then lays out the grid for either the
 * detailed listing or the per-user, per-company count.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fills in the frame's component, layout, table and print hooks. The filter fields below are
 * shared state: saEkrana and unosIspravanDo write them, and printPressed reads them when it builds
 * the query.
 */
public class PregledPoKorisniku extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1;

    /**
     * Each code field is paired with a read-only "Naziv" field that shows the looked-up name for
     * the entered code.
     */
    private JTextField txtNalogOd, txtNalogDo, txtVrsta, txtVrstaNaziv, txtDatnOd, txtDatnDo,
            txtDatdOd, txtDatdDo, txtKomt, txtKomtNaziv, txtKont, txtKontNaziv, txtSifraKor, txtSifraKorNaziv;

    /**
     * Zero means "no filter" for every value here. komt is the client code as typed, while komtid
     * and kontid are database IDs that unosIspravanDo resolves from the codes; the query filters
     * only on the IDs.
     */
    private int nalogod = 0, nalogdo = 0, komt = 0, komtid = 0, kontid = 0, sifkor = 0;

    /**
     * An empty string turns the type filter off. kont is only the key used to look up kontid.
     */
    private String vrsta = "", kont = "";

    /**
     * A null start date leaves that date range out of every query part; the end date is bound
     * exactly as read.
     */
    private Date datnod = null, datndo = null, datdod = null, datddo = null;

    /**
     * The first four choose which sources are queried: Pregled reads nal, Obrisano reads nalb, the
     * Izmjenjeno button reads nal_izmjena, and Sve reads all three. The last two choose between
     * the current company and all companies.
     */
    private JRadioButton radioPregled, radioObrisano, radioSve, radioSvaPreduzeca, radioOdabranoPreduzece, radioIzmjenjeno;

    public PregledPoKorisniku(Application aApp) {

        super(aApp);

        setTitle("Pregled stavke naloga po korisniku");

        // Starts with an empty model so that configureTable leaves the grid alone until
        // printPressed has loaded data with columns.
        pom_kartica = new CursorTableModel();

        pack();
    }

    protected void initComponents() {

        txtNalogOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        // The same ProveraUnosaListener is attached to every editable field; its target is this
        // frame, so unosIspravanDo receives the field that triggered it.
        txtNalogOd.addFocusListener(new ProveraUnosaListener(this));
        txtNalogOd.setDocument(new NumberDocument(6));
        
        txtNalogDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtNalogDo.addFocusListener(new ProveraUnosaListener(this));
        txtNalogDo.setDocument(new NumberDocument(6));

        txtVrsta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrsta.addFocusListener(new CitanjaPoRbrListener(this));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));

        txtVrstaNaziv = SwingUtil.createReadOnlyTextField(160);
        // Fills txtVrstaNaziv from table DOK, using key column VRSTAD and name column OPISD, based
        // on what is in txtVrsta.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        txtDatnOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtDatnOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatnOd.setDocument(new DateDocument());

        txtDatnDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtDatnDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatnDo.setDocument(new DateDocument());

        txtDatdOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtDatdOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatdOd.setDocument(new DateDocument());

        txtDatdDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtDatdDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatdDo.setDocument(new DateDocument());

        txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(160);
        // Up to 11 digits are allowed here, more than the 6 used for order numbers, account and
        // user.
        txtKomt.setDocument(new NumberDocument(11));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));

        txtKont = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtKont.addFocusListener(new ProveraUnosaListener(this));
        txtKontNaziv = SwingUtil.createReadOnlyTextField(140);
        txtKont.setDocument(new NumberDocument(6));
        txtKont.addKeyListener(KeyListeners.browseKont(txtKont, application));
        
        txtKont.addFocusListener(new NazivPoKljucuListener(txtKont, txtKontNaziv, "KONT", "KONTO", "NAZ"));
        txtSifraKor = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(140);
        txtSifraKor.setDocument(new NumberDocument(6));
        txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor, application));
        // The user name comes from table korisnik, matched on column JAVNA; the query joins on the
        // same column.
        txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor, txtSifraKorNaziv, "korisnik", "JAVNA", "NAZIV"));
        
        // Nazivi.Izmjenjeno(false) supplies the label for the "changed" option, and the same text
        // is used as the UIO value in the query.
        radioPregled = SwingUtil.createJRadioButton("Pregled", true);
        radioObrisano = SwingUtil.createJRadioButton("Obrisano", true);
        radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), true);
        radioSve = SwingUtil.createJRadioButton("Sve", true);
        radioOdabranoPreduzece = SwingUtil.createJRadioButton("Preduzeće", true);
        radioSvaPreduzeca = SwingUtil.createJRadioButton("Sva preduzeća", true);
    }

    /**
     * Builds the option column. The source choices are always shown, but the company choices
     * appear only when the AGENCIJA option is on.
     */
    protected void layoutComponentsWest(Container aContainer) {

        JPanel glavnipanel = createBorderPane();
        JPanel glavnipanelPred = createBorderPane();
        JPanel panelopcije = createGridPane(0, 1);
        
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija.add(radioPregled);
        nizopcija.add(radioObrisano);
        nizopcija.add(radioIzmjenjeno);
        nizopcija.add(radioSve);
        glavnipanelPred.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1), BorderLayout.NORTH);
        
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioOdabranoPreduzece);
        nizopcija.add(radioSvaPreduzeca);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);

        panelopcije.add(glavnipanelPred);
        // When AGENCIJA is off, the company buttons are never shown, but printPressed still reads
        // radioOdabranoPreduzece.isSelected().
        if (Opcija.ukljuceno(Opcija.AGENCIJA)) {
            panelopcije.add(glavnipanel);
        }

        aContainer.add(panelopcije);
    }

    /**
     * Lays out one filter per row in a single-column grid: order range, type, order-date range,
     * document-date range, client, account and user.
     */
    protected void layoutComponentsCenter(Container aContainer) {

        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Nalog od:", 100));
        row.add(txtNalogOd);
        row.add(SwingUtil.createJLabel("do:", 70));
        row.add(txtNalogDo);
        content.add(row);
        
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Vrsta:", 100));
        row.add(txtVrsta);
        row.add(txtVrstaNaziv);
        content.add(row);
        
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Datum naloga od:", 100));
        row.add(txtDatnOd);
        row.add(SwingUtil.createJLabel("do:", 70));
        row.add(txtDatnDo);
        content.add(row);
        
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Datum dok. od:", 100));
        row.add(txtDatdOd);
        row.add(SwingUtil.createJLabel("do:", 70));
        row.add(txtDatdDo);
        content.add(row);
        
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Komitent:", 100));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
        content.add(row);
        
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Konto:", 100));
        row.add(txtKont);
        row.add(txtKontNaziv);
        content.add(row);
        
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Korisnik:", 100));
        row.add(txtSifraKor);
        row.add(txtSifraKorNaziv);
        // This empty 100-wide label only pads the last row.
        row.add(SwingUtil.createJLabel("", 100));
        content.add(row);

        aContainer.add(content);
    }

    /**
     * The report paths given to DoActionMreza are the strings that printPressed and configureTable
     * compare to choose between the count layout and the detailed layout.
     */
    protected void layoutComponentsEast(Container aContainer) {

        JPanel panelIzvjestaj = createGridPane(0, 1);
        
        // The per-user, per-company count report is offered only under the AGENCIJA option, which
        // also shows the company choice.
        if (Opcija.ukljuceno(Opcija.AGENCIJA)) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total stavki po korisniku i preduzeću",
                    "finansije/IzvPregledPoKorObrStavke")));
        }
        
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Pregled sa obrisanim stavkama", "finansije/IzvPregledPoKor")));

        aContainer.add(panelIzvjestaj);
    }

    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel panelGlavni = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        
        // The printer action is created with txtNalogOd as its control.
        row.add(createButton(new StampacAction(this, "Štampač", txtNalogOd)));
        row.add(SwingUtil.createJLabel("U - Upisano  I - " + Nazivi.Izmjenjeno(false) + "  O - Obrisano"));
        row.add(SwingUtil.createJLabel("", 660));
        
        panelGlavni.add(row);

        aContainer.add(panelGlavni);
    }

    /**
     * Copies the form into the filter fields. Empty or non-numeric numbers become 0, and an empty
     * type becomes "", which turns those filters off. komt and kont are codes only; their IDs are
     * set in unosIspravanDo.
     */
    public void saEkrana() {
        nalogod = NumberUtil.strToIntDef(txtNalogOd.getText(), 0);
        nalogdo = NumberUtil.strToIntDef(txtNalogDo.getText(), 0);
        vrsta = txtVrsta.getText().trim();
        // printPressed treats a null start date as "no date filter", so Util.strToDate's result
        // decides whether the range is applied.
        datnod = Util.strToDate(txtDatnOd.getText());
        datndo = Util.strToDate(txtDatnDo.getText());
        datdod = Util.strToDate(txtDatdOd.getText());
        datddo = Util.strToDate(txtDatdDo.getText());
        komt = NumberUtil.strToIntDef(txtKomt.getText(), 0);
        kont = txtKont.getText().trim();
        // The user code is compared directly with SIFKOR_B, SIFKOR_I or SIFKOR, depending on the
        // source table, with no ID lookup.
        sifkor = NumberUtil.strToIntDef(txtSifraKor.getText(), 0);
    }

    /**
     * Runs after printPressed has set report and pom_kartica. The report value chooses the column
     * layout, so report must be assigned before this is called.
     */
    @Override
    protected void configureTable() {

        // The model still has no columns until the first query has run, so only the superclass
        // setup happens then.
        if (pom_kartica.getColumnCount() != 0) {
            
            tblSpisak.setModel(pom_kartica);
            // The row height scales with Procedure.fh; for example, fh = 1.2 gives (int) 30.0 = 30
            // pixels.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            
            // In the count layout only company, user code, user name and NALOG keep a width. In
            // that layout NALOG holds COUNT(N.NALOG), and every detail column is given zero
            // widths.
            if (report.equalsIgnoreCase("finansije/IzvPregledPoKorObrStavke")) {
                SwingUtil.setColumn(tblSpisak, "PREDUZECE", 70, 70, 70);
                SwingUtil.setColumn(tblSpisak, "SIFKOR", 70, 70, 70);
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 150, 150, 150);
                SwingUtil.setColumn(tblSpisak, "NALOG", 70, 70, 70);
                SwingUtil.setColumn(tblSpisak, "DATN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "UIO", 0, 0, 0);
            } else {
                // In the detailed listing the company code and company name get zero widths, and
                // every other column gets three widths of its own.
                SwingUtil.setColumn(tblSpisak, "PREDUZECE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_PREDUZECA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NALOG", 40, 50, 170);
                SwingUtil.setColumn(tblSpisak, "DATN", 50, 70, 190);
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 150);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 40, 170);
                SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 190);
                // This overload also sets a header text; here it adds the Š/Ž letters that the SQL
                // column names leave out.
                SwingUtil.setColumn(tblSpisak, "SIFRAK", "ŠIFRAK", 40, 45, 150);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 70, 70, 170);
                SwingUtil.setColumn(tblSpisak, "OPIS", 90, 90, 190);
                SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 190);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", 50, 70, 190);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", "POTRAŽ", 50, 70, 190);
                SwingUtil.setColumn(tblSpisak, "UIO", 40, 70, 180);
                SwingUtil.setColumn(tblSpisak, "SIFKOR", "ŠIFKOR", 30, 40, 150);
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 50, 90, 190);
                SwingUtil.setColumn(tblSpisak, "DATUM", 50, 100, 190);
            }
        }

        super.configureTable();
    }

    /**
     * Rebuilds the query every time a report button is pressed. Stored filter values are refreshed
     * first, and nothing is run if validation fails.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        if (!unosIspravanDo(aControl)) {
            return;
        }

        // A new map is made on every call, so parameters from an earlier report do not carry over.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        String sql;
        String groupby = "";
        String orderby = "";

        if (aReport.equalsIgnoreCase("finansije/IzvPregledPoKorObrStavke")) {
            // The counting report groups by user and company. Each part appends its own user
            // column after this prefix: SIFKOR_B for deleted, SIFKOR_I for changed and SIFKOR for
            // entered lines.
            groupby = " GROUP BY ";
        } else {
            // Only the detailed listing is sorted. The count report's GROUP BY parts have no ORDER
            // BY.
            orderby = " ORDER BY PREDUZECE, NALOG, RBR";
        }

        // parameters are added in the same order as the placeholders of each UNION part below
        ArrayList<Object> params = new ArrayList<Object>();

        // Parameters for the deleted-lines part (nalb). Each block below repeats the same checks
        // in the same order as its WHERE clause, so one query part's placeholders are filled
        // before the next part's. For example, with Sve, the current company, orders 5–10 and user
        // 3, each part adds 4 values, 12 in all.
        if (radioObrisano.isSelected() || radioSve.isSelected()) {

            if (radioOdabranoPreduzece.isSelected()) {
                params.add(Procedure.sifra_preduzeca);
            }

            // When nalogod is set, both ends of the range are bound, so nalogdo is always added as
            // a pair with it.
            if (nalogod != 0) {
                params.add(nalogod);
                params.add(nalogdo);
            }

            if (datnod != null) {
                params.add(datnod);
                params.add(datndo);
            }

            if (vrsta.length() != 0) {
                params.add(vrsta);
            }

            if (datdod != null) {
                params.add(datdod);
                params.add(datddo);
            }

            // The client and account filters use the resolved IDs, not the typed codes.
            if (komtid != 0) {
                params.add(komtid);
            }

            if (kontid != 0) {
                params.add(kontid);
            }

            if (sifkor != 0) {
                params.add(sifkor);
            }
        }

        // Parameters for the changed-lines part (nal_izmjena), in the same order as its WHERE
        // clause.
        if (radioIzmjenjeno.isSelected() || radioSve.isSelected()) {

            if (radioOdabranoPreduzece.isSelected()) {
                params.add(Procedure.sifra_preduzeca);
            }

            if (nalogod != 0) {
                params.add(nalogod);
                params.add(nalogdo);
            }

            if (datnod != null) {
                params.add(datnod);
                params.add(datndo);
            }

            if (vrsta.length() != 0) {
                params.add(vrsta);
            }

            if (datdod != null) {
                params.add(datdod);
                params.add(datddo);
            }

            if (komtid != 0) {
                params.add(komtid);
            }

            if (kontid != 0) {
                params.add(kontid);
            }

            if (sifkor != 0) {
                params.add(sifkor);
            }
        }

        // Parameters for the entered-lines part (nal). This part comes last in the SQL, so its
        // values come last here too.
        if (radioPregled.isSelected() || radioSve.isSelected()) {

            if (radioOdabranoPreduzece.isSelected()) {
                params.add(Procedure.sifra_preduzeca);
            }

            if (nalogod != 0) {
                params.add(nalogod);
                params.add(nalogdo);
            }

            if (datnod != null) {
                params.add(datnod);
                params.add(datndo);
            }

            if (vrsta.length() != 0) {
                params.add(vrsta);
            }

            if (datdod != null) {
                params.add(datdod);
                params.add(datddo);
            }

            if (komtid != 0) {
                params.add(komtid);
            }

            if (kontid != 0) {
                params.add(kontid);
            }

            if (sifkor != 0) {
                params.add(sifkor);
            }
        }

        // Each source adds one SELECT that starts with WHERE 1=1, so every optional condition can
        // begin with AND. UNION SELECT is put in front of the second and third parts only when Sve
        // is selected; otherwise the single chosen part follows the first SELECT. Every part
        // returns the same columns in the same order, and the UNION needs that. Each part maps its
        // own user and date columns (SIFKOR_B and DATUM_B, SIFKOR_I and DATUM_I, SIFKOR and
        // DATUM_U) to SIFKOR and DATUM.
        sql = "SELECT "
                + ((radioObrisano.isSelected() || radioSve.isSelected())
                ? (" N.SIFRA AS PREDUZECE, P.NAZIV AS NAZIV_PREDUZECA, "
                + (aReport.equalsIgnoreCase("finansije/IzvPregledPoKorObrStavke") ? "COUNT(N.NALOG) AS NALOG, " : "N.NALOG, ")
                + " N.DATN, N.RED RBR, N.VRSTA, N.DATD, K.SIFRA AS SIFRAK, K.NAZIV, N.OPIS, KO.KONTO, N.DUGUJE, N.POTRAZ, 'Obrisano' AS UIO, "
                + "N.SIFKOR_B AS SIFKOR, KOR.IME AS KORISNIK, N.DATUM_B AS DATUM"
                + " FROM nalb AS N "
                + "LEFT OUTER JOIN komt AS K ON N.KOMTID = K.ID "
                + "LEFT OUTER JOIN kont AS KO ON N.KONTID = KO.ID "
                + "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID "
                + "LEFT OUTER JOIN korisnik AS KOR ON N.SIFKOR_B = KOR.JAVNA "
                + "LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA "
                + "WHERE 1=1 "
                + (radioOdabranoPreduzece.isSelected() ? " AND N.SIFRA = ? " : "")
                + (nalogod != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
                + (datnod != null ? " AND (N.DATN BETWEEN ? AND ?) " : "")
                + ((vrsta.length() != 0) ? "AND N.VRSTA = ? " : "")
                + (datdod != null ? " AND (N.DATD BETWEEN ? AND ?) " : "")
                + ((komtid != 0) ? "AND N.KOMTID = ? " : "")
                + ((kontid != 0) ? "AND N.KONTID = ? " : "")
                + ((sifkor != 0) ? "AND N.SIFKOR_B = ? " : "")
                + (groupby.isEmpty() ? "" : groupby + "N.SIFKOR_B, N.SIFRA")) : "")
                + ((radioIzmjenjeno.isSelected() || radioSve.isSelected())
                ? ((radioSve.isSelected() ? " UNION SELECT " : " ")
                + " N.SIFRA AS PREDUZECE, P.NAZIV AS NAZIV_PREDUZECA, "
                + (aReport.equalsIgnoreCase("finansije/IzvPregledPoKorObrStavke") ? "COUNT(N.NALOG) AS NALOG, " : "N.NALOG, ")
                + " N.DATN, N.RED RBR, N.VRSTA, N.DATD, K.SIFRA AS SIFRAK, K.NAZIV, N.OPIS, KO.KONTO, N.DUGUJE, N.POTRAZ, '" + Nazivi.Izmjenjeno(false) + "' AS UIO, "
                + "N.SIFKOR_I AS SIFKOR, KOR.IME AS KORISNIK, N.DATUM_I AS DATUM"
                + " FROM nal_izmjena AS N "
                + "LEFT OUTER JOIN komt AS K ON N.KOMTID = K.ID "
                + "LEFT OUTER JOIN kont AS KO ON N.KONTID = KO.ID "
                + "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID "
                + "LEFT OUTER JOIN korisnik AS KOR ON N.SIFKOR_I = KOR.JAVNA "
                + "LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA "
                + "WHERE 1=1 "
                + (radioOdabranoPreduzece.isSelected() ? " AND N.SIFRA = ? " : "")
                + (nalogod != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
                + (datnod != null ? " AND (N.DATN BETWEEN ? AND ?) " : "")
                + ((vrsta.length() != 0) ? "AND N.VRSTA = ? " : "")
                + (datdod != null ? " AND (N.DATD BETWEEN ? AND ?) " : "")
                + ((komtid != 0) ? "AND N.KOMTID = ? " : "")
                + ((kontid != 0) ? "AND N.KONTID = ? " : "")
                + ((sifkor != 0) ? "AND N.SIFKOR_I = ? " : "")
                + (groupby.isEmpty() ? "" : groupby + "N.SIFKOR_I, N.SIFRA")) : "")
                + ((radioPregled.isSelected() || radioSve.isSelected())
                ? ((radioSve.isSelected() ? " UNION SELECT " : " ")
                + " N.SIFRA AS PREDUZECE, P.NAZIV AS NAZIV_PREDUZECA,"
                + (aReport.equalsIgnoreCase("finansije/IzvPregledPoKorObrStavke") ? "COUNT(N.NALOG) AS NALOG, " : "N.NALOG, ")
                + " N.DATN, N.RED RBR, N.VRSTA, N.DATD, K.SIFRA AS SIFRAK, K.NAZIV, N.OPIS, KO.KONTO, N.DUGUJE, N.POTRAZ, 'Upisano' AS UIO, "
                + "N.SIFKOR, KOR.IME AS KORISNIK, N.DATUM_U AS DATUM "
                + " FROM nal AS N "
                + " LEFT OUTER JOIN komt AS K ON N.KOMTID = K.ID "
                + "LEFT OUTER JOIN kont AS KO ON N.KONTID = KO.ID "
                + "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID "
                + "LEFT OUTER JOIN korisnik AS KOR ON N.SIFKOR = KOR.JAVNA "
                + "LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA "
                + "WHERE 1=1 "
                + (radioOdabranoPreduzece.isSelected() ? " AND N.SIFRA = ? " : "")
                + (nalogod != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
                + (datnod != null ? " AND (N.DATN BETWEEN ? AND ?) " : "")
                + ((vrsta.length() != 0) ? "AND N.VRSTA = ? " : "")
                + (datdod != null ? " AND (N.DATD BETWEEN ? AND ?) " : "")
                + ((komtid != 0) ? "AND N.KOMTID = ? " : "")
                + ((kontid != 0) ? "AND N.KONTID = ? " : "")
                + ((sifkor != 0) ? "AND N.SIFKOR = ? " : "")
                + (groupby.isEmpty() ? "" : groupby + "N.SIFKOR, N.SIFRA")) : "")
                + orderby;

        // The result replaces pom_kartica, so the grid and the report both use this cursor.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // The report path and title are stored before configureTable; configureTable chooses its
        // layout from this.report.
        this.report = aReport;
        naslov = Procedure.vratiNaslovReporta(this.report, aName);
        paramsMap.put("izv_naslov", naslov);

        // The table is configured before the report is prepared, so the grid shows the new
        // columns.
        configureTable();
        // The report gets the same cursor together with the company name and title from paramsMap.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Refreshes the filter fields for the control that was left. It also resolves a code to an ID
     * for two controls: when the control is txtKont it resolves komtid, and when it is txtSifraKor
     * it resolves kontid. For any other control these IDs keep their last values. Every path
     * returns true.
     */
    public boolean unosIspravanDo(Component aControl) {

        // For the first field nothing is read, so the stored filters stay as they were.
        if (aControl == txtNalogOd) {
            return true;
        }

        // Every other control reads the whole form again before its checks.
        saEkrana();

        if (aControl == txtNalogDo) {
            return true;
        }
        if (aControl == txtVrsta) {
            return true;
        }
        if (aControl == txtDatnOd) {
            return true;
        }
        if (aControl == txtDatnDo) {
            return true;
        }
        if (aControl == txtDatdOd) {
            return true;
        }
        if (aControl == txtDatdDo) {
            return true;
        }
        if (aControl == txtKomt) {
            return true;
        }
        // komtid is resolved when txtKont is the control, using the client code read just above.
        if (aControl == txtKont) {

            // Restricts the komt lookup to the current company and the entered client code;
            // readTab then returns the matching rows.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", komt);
            CursorTableModel rs = readTab("komt");
            // If no client matches, including when the code is 0, komtid becomes 0 and the client
            // filter is left out.
            komtid = (!rs.isEmpty()) ? (rs.getIntAtCol("ID")) : 0;
            return true;
        }
        // kontid is resolved when txtSifraKor is the control.
        if (aControl == txtSifraKor) {

            // With Opcije.kontpred on, accounts are also limited to the current company; otherwise
            // only the account code is used.
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("KONTO", kont);
            CursorTableModel rs = readTab("kont");
            // If no account matches, kontid becomes 0 and the account filter is left out.
            kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        // Controls not listed above, such as report buttons, only trigger saEkrana.
        return true;
    }
}
