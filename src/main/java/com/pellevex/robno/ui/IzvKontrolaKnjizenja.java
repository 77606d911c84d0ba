/*
 * Builds a report screen that checks how the documents of a warehouse were posted. The user enters
 * a warehouse code, an optional change type and a date range, picks a posting-status filter and a
 * source table, and presses the report button. printPressed validates the input through
 * unosIspravanDo, which first reads the screen with saEkrana. It then resolves the warehouse id
 * and assembles one SQL query whose filters and bound parameters follow the same choices. The
 * result is copied into pom_kartica for the on-screen table, sized by configureTable, and the raw
 * cursor is handed with paramsMap to the report preparer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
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
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Klasa za ispis izvjestaja 'Kontrola knjizenja' za
 * vrste promjena po dokumentima
 */
public class IzvKontrolaKnjizenja extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    // polja za unos
    private JTextField txtSifras;
    /**
     * Read-only name shown beside the warehouse code; unosIspravanDo treats an empty name next to
     * a nonzero code as an unknown warehouse.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    // polja
    private int sklaid = 0;
    /**
     * Shared state filled by saEkrana and read by unosIspravanDo and printPressed; a code of 0 and
     * a null change type mean "no filter", while null dates fail validation.
     */
    private int sifras = 0;
    /**
     * Company year taken from Procedure; it is bound as a parameter only when Opcije.viseGodina
     * adds the P.GODINA condition.
     */
    private int godina = 0;
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;

    // radio dugmad
    private JRadioButton radioSve;
    /**
     * Posting-status options; printPressed maps each one to a caption and to a WHERE fragment.
     */
    private JRadioButton radioSveBezGr;
    private JRadioButton radioProknjizeno;
    private JRadioButton radioNeproknjizeno;
    private JRadioButton radioNeproknjizenoBezGr;
    private JRadioButton radioObrisanoProknjizeno;
    private JRadioButton radioIzmjenjenoProknjizeno;
    /**
     * Chooses the source table pair: promet with promets, or predrac with predracs.
     */
    private JRadioButton radioPromet;
    private JRadioButton radioPredracun;

    /**
     * Konstruktor forme
     */
    public IzvKontrolaKnjizenja(final Application aApp) {
        super(aApp, 300, 250);
        
        setTitle(Nazivi.Izvještaj(false) + " kontrola knjiženja");
        godina = Procedure.godina_preduzeca;
        unosIspravanDo(txtSifras);
        
        // Starts with an empty model so the table has a model before the first report;
        // printPressed replaces it and configureTable attaches the filled one.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
        // Only digits are allowed in the warehouse code; saEkrana falls back to 0 when the text
        // does not parse.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
        // Fills txtSifrasNatpis with NAZIV from SKLA by SIFRA when focus leaves the code;
        // validation relies on that name being present.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        // Key handler from KeyListeners that lets the user browse warehouses into this field.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(50, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(350);
        // Same name lookup for change types: NAZIV from VRSTA by VRSTA, written into
        // txtVrpromNatpis.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

        // Browse keyed the same way as the lookup above, titled with the servis.vrste_prom entry.
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        // Both date fields use DateDocument, and their text is parsed by Util.strToDate in
        // saEkrana.
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // printPressed tests these buttons with isSelected in a fixed chain, so the first selected
        // option in that chain decides both the caption and the filter.
        radioSve = SwingUtil.createJRadioButton("Sve", true);
        radioSveBezGr = SwingUtil.createJRadioButton("Sve bez (GR) - got.računa", true);
        radioProknjizeno = SwingUtil.createJRadioButton("Proknjiženo", false);
        radioNeproknjizeno = SwingUtil.createJRadioButton("Nije proknjiženo", false);
        radioNeproknjizenoBezGr = SwingUtil.createJRadioButton("Nije proknjiženo bez (GR) - got.računa", false);
        radioObrisanoProknjizeno = SwingUtil.createJRadioButton("Obrisano proknjiženo", false);
        radioIzmjenjenoProknjizeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false) + " proknjiženo", false);

        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredracun = SwingUtil.createJRadioButton("Predračun", false);

    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(1, 1);

        // The padding spaces are part of the label and widen the single button in the one-cell
        // grid; the action name "IzvKontrolaKnjizenja" is passed along with it to DoActionMreza.
        panelDugmad.add(createButton(new DoActionMreza(this, "              Kontrola knjiženja            ", "IzvKontrolaKnjizenja")));

        aContainer.add(panelDugmad);

    }

    protected void layoutComponentsWest(Container aContainer) {

        JPanel glavnipanel = createBorderPane();

        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija = new ArrayList<>();

        nizopcija.add(radioSve);
        nizopcija.add(radioSveBezGr);
        nizopcija.add(radioProknjizeno);
        nizopcija.add(radioNeproknjizeno);
        nizopcija.add(radioNeproknjizenoBezGr);
        nizopcija.add(radioObrisanoProknjizeno);
        nizopcija.add(radioIzmjenjenoProknjizeno);

        // The status options go north and the promet/predračun choice goes south, each list
        // becoming its own radio group pane.
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1), BorderLayout.NORTH);
        
        ArrayList<JRadioButton> nizopcijaPredracun = new ArrayList<>();
        nizopcijaPredracun = new ArrayList<>();

        nizopcijaPredracun.add(radioPromet);
        nizopcijaPredracun.add(radioPredracun);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcijaPredracun, 0, 1), BorderLayout.SOUTH);
        

        aContainer.add(glavnipanel);

    }

    /**
     * Copies the four inputs into the fields: a blank or unparsable code becomes the default 0, an
     * empty change type becomes null, and each date goes through Util.strToDate.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Stops when validation fails; unosIspravanDo has already shown the message and moved
        // focus to the faulty field.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        
        String TABELA = "";
        String TABELAS = "";
        // The table names are spliced into the FROM and JOIN clauses; the join condition later
        // picks PS.PROMETID or PS.PREDRACID depending on whether TABELA contains "promet".
        if (radioPromet.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }
        if (radioPredracun.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }
        
        // Conditions for the readTab("skla") lookup of the entered warehouse within the current
        // company.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        // An empty lookup leaves sklaid at 0, which later drops both the P.SKLAID condition and
        // its parameter, so the query is not limited to one warehouse.
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        String skla_naziv = result ? rs.getStringAtCol("NAZIV") : "";

        // Report parameters: dates are passed as formatted strings, and the warehouse name is
        // empty when the lookup found nothing.
        paramsMap = new HashMap<>();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", skla_naziv);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        // Caption for the report header; the "obrisano" and "izmjenjeno proknjiženo" options fall
        // through to an empty caption.
        String chek = radioSve.isSelected() ? " Svi dokumenti " : radioSveBezGr.isSelected() ? " Svi dokumenti bez (GR) - got.računa " : radioProknjizeno.isSelected() ? " Proknjiženi dokumenti " : radioNeproknjizeno.isSelected() ? " Dokumenti koji nisu proknjiženi "
                : radioNeproknjizenoBezGr.isSelected() ? " Dokumenti koji nisu proknjiženi bez (GR)  - got.računa" : "";
        paramsMap.put("chek", chek);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        
        // Builds the status fragment without placeholders, so it does not shift the parameter
        // list. For example, "Nije proknjiženo bez GR" yields " AND P.VRPROM<>'GR' AND
        // P.KNJIZENO='N'". "Obrisano" keeps posted documents whose id is absent from nal,
        // "izmjenjeno" keeps those whose booking date precedes a line's DATUM_U, and "Sve" adds
        // nothing.
        String radio = radioSveBezGr.isSelected() ? " AND P.VRPROM<>'GR'" : radioProknjizeno.isSelected() ? " AND P.KNJIZENO='D'" : radioNeproknjizeno.isSelected() ? " AND P.KNJIZENO='N'" : radioNeproknjizenoBezGr.isSelected() ? " AND P.VRPROM<>'GR' AND P.KNJIZENO='N'"
                : (radioObrisanoProknjizeno.isSelected() ? " AND P.KNJIZENO='D' AND P.ID NOT IN (SELECT PROMETID FROM nal) " : (radioIzmjenjenoProknjizeno.isSelected() ? " AND P.KNJIZENO='D' AND P.DATUMKNJIG < PS.DATUM_U" : " "));
        
        // The last two placeholders in the WHERE clause, bound to datumOd and datumDo, which are
        // added last to params.
        String uslov_dpo = " AND P.DPO between ? and ? ";

        // The parameter order must match the placeholder order in the WHERE clause: company,
        // optional warehouse id, optional year, optional change type, then both dates. For
        // example, with sklaid 0, viseGodina false and no change type, the list holds three values
        // for three question marks.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        
        if (sklaid != 0) {
            params.add(sklaid);
        }
        
        if (Opcije.viseGodina) {
            params.add(godina);
        }

        if (vrprom != null) {
            params.add(vrprom);
        }

        params.add(datumOd);
        params.add(datumDo);
       //Dio za preracun u valuti
        String kolonePass = "";
        String selectPass = ""; 
        // When Dodatak.pass() holds, the currency sum is added as an extra column; the same test
        // later adds SUM_VALUTA to the table model and configureTable.
        if (Dodatak.pass()) {
            kolonePass = "T.SUM_VALUTA,";
            // For STRANA U, N or F the term is the value minus itself, which is 0; otherwise the
            // value is negated when KOEF is -1. For example, 50 with STRANA 'I' and KOEF -1 adds
            // -50.
            selectPass = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS,(IF(V.KOEF=-1,PS.VALUTA_PRODIZNOS*-1,PS.VALUTA_PRODIZNOS ))))SUM_VALUTA,";
        }
        
        // The inner query groups lines per warehouse, document, type, transfer warehouse and date,
        // and counts a matching veza1 setup row. The outer query numbers the rows through @b,
        // which is reset by the (SELECT @b:=0) derived table, and sorts them by warehouse, type
        // and document. VRED_UL zeroes the lines whose STRANA is 'I', and VRED_IZ zeroes those
        // whose STRANA is U, N or F. SUM_IZNMA1 and SUM_IZNMA2 repeat these two expressions.
        String sql
                = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
                + "T.SKLADISTE, "
                + "T.PRENOSNO, "
                + "T.NAZIV_SKLADISTA, "
                + "IFNULL(CONCAT(IF(T.PDV='D', 'DA','NE'), ' - ', T.ENTITET), '') AS OBVEZNIK, "
                + "T.DOK,"
                + "T.DATUM,"
                + "T.VRSTA,"
                + "T.DATUMKNJIG,"
                + "T.DATUM_U AS DATUM_IZMJENE,"
                + "IFNULL(T.SIFKOR, '') AS SIFKOR,"
                + "T.VRED_UL,"
                + "T.VRED_IZ,"
                + "T.SUM_IZNMA1,"
                + "T.SUM_IZNMA2,"
                + kolonePass
                + "T.PODESAVANJE "
                + " FROM (SELECT @b:=0)b, "

                + "( SELECT S.SIFRA AS SKLADISTE, S.NAZIV AS NAZIV_SKLADISTA, PRS.SIFRA AS PRENOSNO, K.PDV, K.ENTITET, P.DOK, P.DPO DATUM,PS.DATUM_U,P.VRPROM VRSTA,   P.DATUMKNJIG,KOR.NAZIV SIFKOR,  SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_UL, SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_IZ, SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))SUM_IZNMA1, SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))SUM_IZNMA2,"
                + selectPass
                + " (SELECT COUNT(*) FROM veza1 "
                + " WHERE SKLAID = P.SKLAID AND VRPROM = P.VRPROM AND PRSID = P.PRSID AND TIP = IF(K.ENTITET = 'INO', 3, IF(K.PDV = 'D', 1, IF(K.PDV = 'N', 2, IF(K.PDV IS NULL, 1, 0)))) LIMIT 0,1) AS PODESAVANJE"
                + " from " + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " 
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + " LEFT OUTER JOIN korisnik AS KOR ON P.SIFKORKNJIG=KOR.JAVNA "
                + " LEFT OUTER JOIN prometb AS PB ON S.ID=PB.SKLAID AND P.VRPROM=PB.VRPROM AND P.DOK=PB.DOK AND PRS.ID=PB.PRSID "
                + " where S.SIFRAP=? "
                + (sklaid != 0 ? "AND P.SKLAID = ? " : "")
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + radio
                + (vrprom != null ? " and P.VRPROM = ? " : "") 
                + uslov_dpo
                + " GROUP BY P.SKLAID, P.DOK,V.PRIORITET,P.VRPROM,P.PRSID,P.DPO "
                + ")T ORDER BY T.SKLADISTE, T.VRSTA, T.DOK "
                ;

        // Runs the query with the ordered params and returns the cursor used both for the screen
        // rows and for the printed report.
        CursorTableModel ctm = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        // Column names must follow the same order as the red.add calls below, with SUM_VALUTA
        // present in both places only under Dodatak.pass().
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("SKLADISTE");
        kolone.add("PRENOSNO");
        kolone.add("NAZIV_SKLADISTA");
        kolone.add("OBVEZNIK");
        kolone.add("DOK");
        kolone.add("DATUM");
        kolone.add("VRSTA");
        kolone.add("DATUMKNJIG");
        kolone.add("DATUM_IZMJENE");
        kolone.add("SIFKOR");
        kolone.add("VRED_UL");
        kolone.add("VRED_IZ");
        kolone.add("SUM_IZNMA1");
        kolone.add("SUM_IZNMA2");
        if (Dodatak.pass()) {
            kolone.add("SUM_VALUTA");
        }
        kolone.add("PODESAVANJE");

        pom_kartica = new CursorTableModel(kolone);

        for (int i = 0; i < ctm.getRowCount(); i++) {

            Vector<Object> red = new Vector<>();

            double vrijednostValuta = 0.0;

            // These locals shadow the fields of the same name, so the fields keep the values read
            // from the screen for later validation.
            int sklaid = ctm.getIntAtCol(i, "RBR");
            int sifras = ctm.getIntAtCol(i, "SKLADISTE");
            int prenosno = ctm.getIntAtCol(i, "PRENOSNO");
            String nazivs = ctm.getStringAtCol(i, "NAZIV_SKLADISTA");
            String oznaka = ctm.getStringAtCol(i, "OBVEZNIK");
            int dok = ctm.getIntAtCol(i, "DOK");
            Date datumDokumenta = ctm.getDateAtCol(i, "DATUM");
            String vrprom = ctm.getStringAtCol(i, "VRSTA");
            Date datumKnjizenja = ctm.getDateAtCol(i, "DATUMKNJIG");
            Date datumIzmjeneDokumenta = ctm.getDateAtCol(i, "DATUM_IZMJENE");
            String nazivKorisnika = ctm.getStringAtCol(i, "SIFKOR");
            double vrijednostUlaza = ctm.getDoubleAtCol(i, "VRED_UL");
            double vrijednostIzlaza = ctm.getDoubleAtCol(i, "VRED_IZ");
            double vrijednostIznma1 = ctm.getDoubleAtCol(i, "SUM_IZNMA1");
            double vrijednostIznma2 = ctm.getDoubleAtCol(i, "SUM_IZNMA2");

            if (Dodatak.pass()) {
                vrijednostValuta = ctm.getDoubleAtCol(i, "SUM_VALUTA");
            }

            // PODESAVANJE counts veza1 rows whose TIP matches the partner: 3 for ENTITET 'INO',
            // otherwise 1 for PDV 'D' or null, 2 for 'N', and 0 for any other value.
            int podesavanje = ctm.getIntAtCol(i, "PODESAVANJE");

            JButton btnPodesavanje;
            // A count of 0 shows the "not set up" icon button; any positive count shows "set up".
            if (podesavanje == 0) {
                btnPodesavanje = (createButton("Nije podešeno", ImageCache.getIcon("osnova/podesno_ne.png"), true));
            } else {
                btnPodesavanje = (createButton("Podešeno", ImageCache.getIcon("osnova/podesno_da.png"), true));
            }

            red.add(sklaid);
            red.add(sifras);
            red.add(prenosno);
            red.add(nazivs);
            red.add(oznaka);
            red.add(dok);
            // Dates are stored in the model as formatted strings rather than Date objects.
            red.add(Util.formatDate(datumDokumenta));
            red.add(vrprom);
            red.add(Util.formatDate(datumKnjizenja));
            red.add(Util.formatDate(datumIzmjeneDokumenta));
            red.add(nazivKorisnika);
            red.add(vrijednostUlaza);
            red.add(vrijednostIzlaza);
            red.add(vrijednostIznma1);
            red.add(vrijednostIznma2);
            if (Dodatak.pass()) {
                red.add(vrijednostValuta);
            }
            // The button object fills the last cell, drawn by the ButtonRenderer that
            // configureTable registers for JButton.
            red.add(btnPodesavanje);

            pom_kartica.addRow(red);
        }

        // The report name and its resolved title are kept on the frame and also passed to the
        // report as izv_naslov.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();

        // The report is prepared from the raw cursor ctm, so the button column and the formatted
        // dates exist only in the on-screen table.
        PripremiReport.Pripremi(report, ctm, paramsMap, application);

    }
    
    @Override
    protected void configureTable() {
        // Skips column setup while the model has no columns, so the super call still runs.
        if (pom_kartica.getColumnCount() != 0) {
        
            int sirinaDatum1 = 90;
            int sirinaDatum2 = 120;
            int sirinaDatum3 = 190;

            int sirinaKorisnik1 = 100;
            int sirinaKorisnik2 = 150;
            int sirinaKorisnik3 = 250;

            // With the currency column shown, the date and user columns each give up 20 pixels at
            // every bound, for example 90/120/190 becoming 70/100/170.
            if (Dodatak.pass()) {
                sirinaKorisnik1 = 80;
                sirinaKorisnik2 = 130;
                sirinaKorisnik3 = 230;
            
                sirinaDatum1 = 70;
                sirinaDatum2 = 100;
                sirinaDatum3 = 170;
            }

            ButtonRenderer paneRenderer = new ButtonRenderer();

            tblSpisak.setDefaultRenderer(JButton.class, paneRenderer);

            tblSpisak.setModel(pom_kartica);

            // Row height scales with the font factor; for example, fh 1.5 gives 45 pixels.
            tblSpisak.setRowHeight((int) (30.0 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 100);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Sifra", 40, 55, 100);
            SwingUtil.setColumn(tblSpisak, "PRENOSNO", "Prenosno", 40, 55, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIV_SKLADISTA", "Skladiste", 100, 150, 250);
            SwingUtil.setColumn(tblSpisak, "OBVEZNIK", "Obveznik", 60, 75, 120);
            SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 60, 100, 150);
            SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 80, 100, 200);
            SwingUtil.setColumn(tblSpisak, "VRSTA", "Vrsta", 40, 55, 100);
            SwingUtil.setColumn(tblSpisak, "DATUMKNJIG", "Datum knjiženja", sirinaDatum1, sirinaDatum2, sirinaDatum3);
            SwingUtil.setColumn(tblSpisak, "DATUM_IZMJENE", "Datum izmjene", sirinaDatum1, sirinaDatum2, sirinaDatum3);
            SwingUtil.setColumn(tblSpisak, "SIFKOR", "Korisnik", sirinaKorisnik1, sirinaKorisnik2, sirinaKorisnik3);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", "Iznos ul.", 84, 86, 205);

            SwingUtil.setColumn(tblSpisak, "VRED_IZ", "Iznos iz.", 84, 86, 205);
        
            if (Dodatak.pass()) {
                SwingUtil.setColumn(tblSpisak, "SUM_VALUTA", "Iznos val.", 84, 86, 205);
            }
                
            // Zero widths keep these sums in the model but out of sight on screen.
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", "Iznos ul.", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", "Iznos iz.", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PODESAVANJE", "Podesavanje", 32, 50, 60);
        }

        // Runs after the custom setup, so the parent's table configuration applies on top of these
        // column settings.
        super.configureTable();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Validation runs as a cascade up to the given control: leaving a field checks only the
        // fields before it. A control that is none of the fields, such as the report button, runs
        // every check. Leaving the code field returns before saEkrana, so nothing is read there.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        // For example, code 5 with no name found by the lookup is rejected and focus returns to
        // the code.
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladista. !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtVrprom) {
            return true;
        }

        // A typed change type is accepted only if the name lookup filled txtVrpromNatpis.
        if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (aControl == txtDatumOd) {
            return true;
        }

        // Util.strToDate yielding null, for a blank or unparsable field, is reported as a missing
        // start date.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass, because only a start strictly after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    /**
     * Three flow rows stacked in a single-column grid: warehouse code with its name, change type
     * with its name, and the date range.
     */
    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(0, 1);

        JPanel red = createFlowPane();

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 90));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vrsta:", 90));
        red.add(txtVrprom);
        red.add(txtVrpromNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 90));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do :"));
        red.add(txtDatumDo);
        panelPolja.add(red);

        container.add(panelPolja);
    }

    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        // Printer action wired to this frame with txtSifras passed as its control.
        red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        container.add(red);
    }
}
