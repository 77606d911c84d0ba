/*
 * Collects report filters and prints one of eight ledger reports read from the nal table. The
 * filters are org unit, a work-unit range or list, document type, vehicle, client, account range,
 * date range, and the posting, date-column and ULPDV_NE options. Each code field sits beside a
 * read-only label, and unosIspravanDo checks the fields in their on-screen order up to the control
 * being left, calling saEkrana so the cached filter values are current. printPressed repeats that
 * check and builds a parameterised SQL query whose conditions and placeholder values grow together
 * from the same non-zero or non-null filters. It picks a sort order, and for two reports a
 * different report path, from the report name, then hands the cursor and header parameters to the
 * print dialog and report runner.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Klasa za filtriranje podataka i odabir potrebnog izvještaja: Bruto bilans po org. jedinicama i Bruto biilans po org i rj
 */

public class BilansPoOrgVozilaTrigma extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Each code field is paired with a read-only Natpis field showing its name; validation treats
     * an empty Natpis as an unknown code.
     */
    private JTextField txtVrsta, txtVrstaNatpis;
    private JTextField txtOrg, txtOrgNatpis;
    private JTextField txtRj, txtRjNatpis;
    private JTextField txtRjDO, txtRjNatpisDO;
    private JTextField txtRjNabrojane;
    private JTextField txtSifrak, txtSifrakNatpis;
    private JTextField txtKontood, txtKontodo;
    private JTextField txtDatumod, txtDatumdo;
    private JRadioButton radioDokument, radioNalog;
    private JRadioButton radioBezUlpdv_ne, radioSaUlpdv_ne, radioSaUlpdv_neAutom, radioSaUlpdv_neRucno;
    private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
    private JTextField txtVozila, txtVozilaNatpis;
    /**
     * Filter values copied from the screen by saEkrana; after that call, 0 for a code and null for
     * the account bounds or listed work units mean the filter is left out of the query.
     */
    private int vrsta = 0;
    /**
     * Holds the date column used for both filtering and sorting, " NAL.DATD " or " NAL.DATN ",
     * padded with spaces so it can be spliced straight into the SQL text.
     */
    private String opc_datum = "";
    private int org = 0;
    private int rj = 0;
    private int rjDo = 0;
    private String rjNabrojane = "";
    private int sifrak = 0;
    private String kontood = "";
    private String kontodo = "";
    private Date datumod = null;
    private Date datumdo = null;
    /**
     * ID of the org row found for the entered org code in unosIspravanDo, passed to the work-unit
     * browsers; stays 0 when no row matches.
     */
    private int orgid = 0;
    private int vozila = 0;

    /**
     * Konstruktor klase BilansPoOrgVozilaTrigma na osnovu instance proslijeđene aplikacije.
     * Postavlja naslov izvjestaja i poziva metodu {@code pack()} i prosljeđuje aplikaciju
     * superklasi.
     *
     * @param aApp - instanca aplikacije
     */
    public BilansPoOrgVozilaTrigma(Application aApp) {
        super(aApp);

        setTitle("Bruto bilans po org.jedinicama");
        pack();
    }

    /**
     * Postavlja sve komponente ekrana za pretragu i filtriranje
     * podataka.
     */
    protected void initComponents() {
        // Each code field gets a ProveraUnosaListener bound to this frame, a NazivPoKljucuListener
        // given the table, key column and name column that fill its label, and a key listener
        // opening a browser for that table.
        txtVrsta = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(231);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        txtOrg = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtOrg.setDocument(new NumberDocument(6));
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrgNatpis = SwingUtil.createReadOnlyTextField(231);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRj.setDocument(new NumberDocument(3));
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRjNatpis = SwingUtil.createReadOnlyTextField(231);
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV"));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
        //RjDO
        txtRjDO = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRjDO.setDocument(new NumberDocument(3));
        txtRjDO.addFocusListener(new ProveraUnosaListener(this));
        txtRjNatpisDO = SwingUtil.createReadOnlyTextField(231);
        txtRjDO.addFocusListener(new NazivPoKljucuListener(txtRjDO, txtRjNatpisDO, "RJ", "SIFRA", "NAZIV"));
        txtRjDO.addKeyListener(KeyListeners.browseRj(txtRjDO, application));
        // RJNABROJANE
        txtRjNabrojane = SwingUtil.createSelectAllTextField(267, true);
        txtRjNabrojane.addFocusListener(new ProveraUnosaListener(this));
        txtRjNabrojane.setDocument(new StringDocument(520));
        //VOZILA
        txtVozila = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVozila.setDocument(new NumberDocument(6));
        txtVozila.addFocusListener(new ProveraUnosaListener(this));
        txtVozilaNatpis = SwingUtil.createReadOnlyTextField(216);
        txtVozila.addFocusListener(new NazivPoKljucuListener(txtVozila, txtVozilaNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozila.addKeyListener(KeyListeners.browseVozila(txtVozila, application));

        // KOMITENT
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(216);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // Account bounds are kept as text and have a browser but no label field, so no name check
        // is made on them.
        txtKontood = SwingUtil.createSelectAllTextField(75, true);
        txtKontood.setDocument(new StringDocument(8));
        txtKontood.addFocusListener(new ProveraUnosaListener(this));
        txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

        txtKontodo = SwingUtil.createSelectAllTextField(75, true);
        txtKontodo.setDocument(new StringDocument(8));
        txtKontodo.addFocusListener(new ProveraUnosaListener(this));
        txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

        // Dates are parsed in saEkrana; validation requires both to be present and the start to be
        // no later than the end.
        txtDatumod = SwingUtil.createSelectAllTextField(75, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));

        txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

        // The ANALITIKA_PO_NALOGU option decides which date column starts selected: on picks the
        // nalog date (NAL.DATN), off the document date (NAL.DATD).
        boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
        if (pretraga_po_nalogu) {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
            radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
        } else {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
            radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
        }

        // ULPDV_NE mode starts at Bez; the chosen button later sets both the ul_pdvne header text
        // and the SQL expression for that column.
        radioBezUlpdv_ne = SwingUtil.createJRadioButton("Bez Ulpdv_ne", true);
        radioSaUlpdv_ne = SwingUtil.createJRadioButton("Sa Ulpdv_ne", false);
        radioSaUlpdv_neAutom = SwingUtil.createJRadioButton("Sa Ulpdv_ne Knjiženo", false);
        radioSaUlpdv_neRucno = SwingUtil.createJRadioButton("Sa Ulpdv_ne Ručno", false);

        // When the ZABRANJENO_BRISANJE value equals 3, Sve starts selected instead of Knjiženo, so
        // no NAL.KNJIZENO condition is added by default.
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos != 3D));
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", (opcijaBezBrisanjaIznos == 3D));
    }

    /**
     * Raspoređuje komponente u istočnom dijelu ekrana
     * i inicijalizuje dugme za postizanje konačnih izvještaja.
     * Izvještaji koji su ovdje ponuđeni su:
     * <br>Analitika po org. i rad.jed. </p>
     * <br>Analitika po vrsti, org. i rad.jed. </p>
     * <br>Analitika po org. i rad.jed - br. nal. </p>
     * <br>Analitika po org., rj, kontu, komit. </p>
     * <br>Totali po org., rj, kontu, komit. </p>
     * <br>Bruto bilans po org. i rj. </p>
     * <br>Bruto bilans po org.jedinici. </p>
     * <br>Bruto bilans po kontu i org.j. </p>
     */
    protected void layoutComponentsEast(Container aContainer) {
        // printPressed chooses the sort order, and for two reports the path, by matching
        // substrings of the report name, so these titles must stay in step with those checks.
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po org. i rad.jed",
                "finansije/analitikapoorgjedVozila")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po vrsti, org. i rad.jed",
                "finansije/analitikapovrstiorgjedVozila")));
        // Shares its report path with the first button; only the sort order chosen in printPressed
        // differs, adding NAL.NALOG.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po org. i rad.jed - br. nal",
                "finansije/analitikapoorgjedVozila")));
        // The path given here is replaced in printPressed by the ULPDV_NE choice: the Vozila
        // variant when Bez Ulpdv_ne is selected, the Ulpdvne variant otherwise.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po org., rj, kontu, komit.",
                "finansije/analitikapokonikomorgrjUlpdvne")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po org., rj, kontu, komit.",
                "finansije/totalpokonikomorgrjVozila")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Bruto bilans po org. i rj",
                "finansije/brutobilanspoorgiRjVozila")));
        // Also switched in printPressed, to brutobilanspoorgUlpdvne when any Sa Ulpdv_ne option is
        // selected.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Bruto bilans po org.jedinici",
                "finansije/brutobilanspoorgVozila")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Bruto bilans po kontu i org.j.",
                "finansije/bilanspokontuiorgVozila")));

        aContainer.add(content);
    }

    /**
     * Raspoređuje forme za unos podataka te etikete u zapadnom dijelu (Panel) ekrana.
     */
    protected void layoutComponentsWest(Container aContainer) {
        // Rows follow the order in which unosIspravanDo checks the fields, org first and dates
        // last.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Org.jedinica:", 100));
        row.add(txtOrg);
        row.add(txtOrgNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rad.jedinica OD:", 100));
        row.add(txtRj);
        row.add(txtRjNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rad.jedinica DO:", 100));
        row.add(txtRjDO);
        row.add(txtRjNatpisDO);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rad.jedinice:", 100));
        row.add(txtRjNabrojane);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta: ", 100));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozila:", 100));
        row.add(txtVozila);
        row.add(txtVozilaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 100));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto od:", 100));
        row.add(txtKontood);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtKontodo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 100));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumdo);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Raspoređuje radio dugmad za postavljanje kriterijuma
     * pretrage.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        // Two rows: the ULPDV_NE mode group, then the date-column group followed, only when the
        // option is on, by the posting-status group.
        JPanel content = createGridPane(2, 1);

        JPanel row = createFlowPane();
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioBezUlpdv_ne);
        rBtns.add(radioSaUlpdv_ne);
        rBtns.add(radioSaUlpdv_neAutom);
        rBtns.add(radioSaUlpdv_neRucno);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 4));
        content.add(row);

        rBtns = new ArrayList<JRadioButton>();
        row = createFlowPane();

        rBtns.add(radioDokument);
        rBtns.add(radioNalog);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        // When ZABRANJENO_BRISANJE is off, the posting group is not shown and Sve is forced on, so
        // printPressed adds no NAL.KNJIZENO condition and no posting suffix in the header.
        if (opcijaBezBrisanja) row.add(SwingUtil.createRadioGroupPane(rBtns, false));
        else {
            radioKnjizeno.setSelected(false);
            radioSve.setSelected(true);
        }
        content.add(row);


        aContainer.add(content);

    }

    /**
     * Za postavljanje komponenata u južnom dijelu ekrana (Panel).
     */
    protected void layoutComponentsSouth(Container aContainer) {
    }

    /**
     * Funkcija koja na ulazu prima komponentu (prozor), opis izvještaja (naslov) i šifru izvještaja.
     * <br>Ukoliko provjera unosa vrati {@code false} funkcija prekida dalje izvodjenje. Ukoliko vrati {@code true} ispisuje poruku "PRINT OK" na sistemski output.
     * <br>Ukoliko je provjera bila uspješna kao tekst u zaglavlju definiše se razlika između knjiženih/neknjiženih dokumenata.
     * <br>U mapi {@code paramsMap} definišu se parametri čiju vrijednost prihvata izvještaj za svoj ispis. Parametri definisani u ovoj metodi su:
     * <li>1.DATUMOD</li>
     * <li>2.DATUMDO</li>
     * <li>3.naziv_komitenta</li>
     * <li>4.rpt_org</li>
     * <li>5.rpt_vozila</li>
     * <li>6.rpt_rj</li>
     * <li>7.naziv_preduzeca</li>
     * <li>8.opc_datum</li>
     * u zavisnosti da li su određeni kriterijumi selektovani/neselektovani.-
     *
     * <br>Dalje se istovremeno sa direktiva za sortiranje mijenja i upit i parametri koji se dostavljaju upitu.
     * <br>U zavisnosti od traženog izvještaja formira se konačni sql upit ({@code String sql}) te čita u {@code CursorTableModel},
     * koji se prosljeđuje izvještaju.
     * <br>Poziva se metoda StampaDialog klase za prikaz ekrana stampe.
     */
    public void printPressed(final Component aControl, final String aName, String aReport) {
        SystemOut.println("PRINT !");
        // unosIspravanDo refreshes the cached filters through saEkrana unless aControl is txtOrg,
        // and it shows its own message on failure, so returning here needs no further notice.
        if (unosIspravanDo(aControl) == false) return;
        SystemOut.println("PRINT OK");
        // The posting status is appended to the end-date header, e.g. DATUMDO becomes the
        // formatted end date followed by (NEKNJIŽENO); Sve adds no suffix.
        String chek = "";
        if (radioKnjizeno.isSelected())
            chek = " (KNJIŽENO)";
        else if (radioNeknjizeno.isSelected())
            chek = " (NEKNJIŽENO)";

        java.util.Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("DATUMOD", Util.formatDate(datumod));
        paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
        // Header labels show code and name only when the lookup filled the label, e.g. client 125
        // gives 125 followed by its name; an empty label falls back to the catch-all text.
        paramsMap.put("naziv_komitenta", (txtSifrakNatpis.getText().trim().length() > 0) ? sifrak + " - " + txtSifrakNatpis.getText().trim() : "SVI KOMITENTI");
        paramsMap.put("rpt_org", (txtOrgNatpis.getText().trim().length() > 0) ? org + " - " + txtOrgNatpis.getText().trim() : "SVE ORGANIZACIONE");
        paramsMap.put("rpt_vozila", (txtVozilaNatpis.getText().trim().length() > 0) ? vozila + " - " + txtVozilaNatpis.getText().trim() : "SVA VOZILA");
        paramsMap.put("KONTOOD", (kontood != null) ? kontood : "");
        paramsMap.put("KONTODO", (kontodo != null) ? kontodo : "");
        // Listed work units take precedence over the range in the header; with neither, rpt_rj is
        // empty. A range is shown only when the DO code is non-zero, matching the SQL condition.
        paramsMap.put("rpt_rj", (rjNabrojane != null) ? "RJ: " + rjNabrojane : ((rjDo != 0) ? "RJ OD: " + rj + " DO: " + rjDo : ""));

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("opc_datum", (radioDokument.isSelected()) ? " PO DATUMU DUKUMENTA " : " PO DATUMU NALOGA ");
        // Header text for the ULPDV_NE mode: empty for Bez, with the plain Sa button reaching the
        // final UKUPNO text.
        paramsMap.put("ul_pdvne", (radioBezUlpdv_ne.isSelected()) ? "" : (radioSaUlpdv_neRucno.isSelected()) ? "SA IZNOSOM ULPDV_NE RUČNO" : (radioSaUlpdv_neAutom.isSelected()) ? "SA IZNOSOM ULPDV_NE KNJIŽENO" : "SA IZNOSOM ULPDV_NE UKUPNO");


        // These checks run in sequence and the last match wins. The br. nal report name also
        // contains the first report's name, so the order set here for it is overwritten by the
        // check further down.
        String orderBy = "";
        if (aName.contains("Analitika po org. i rad.jed") || aName.contains("Bruto bilans po org. i rj")) {
            orderBy = " ORG.SIFRA,RJ.SIFRA,KONT.KONTO,V.SIFRA," + opc_datum;
        }

        if (aName.contains("Bruto bilans po org.jedinici")) {
            orderBy = " ORG.SIFRA,KONT.KONTO,V.SIFRA," + opc_datum;
        }

        if (aName.contains("Analitika po vrsti, org. i rad.jed"))
            orderBy = " NAL.VRSTA, ORG.SIFRA, RJ.SIFRA,V.SIFRA, KONT.KONTO," + opc_datum + ",NAL.NALOG, NAL.RED";

        if (aName.contains("Totali po org., rj, kontu, komit.") ||
                aName.contains("Analitika po org., rj, kontu, komit."))
            orderBy = " ORG.SIFRA,RJ.SIFRA,V.SIFRA,KONT.KONTO,KOMT.SIFRA," + opc_datum;

        if (aName.contains("Bruto bilans po kontu i org.j."))
            orderBy = " KONT.KONTO,ORG.SIFRA,RJ.SIFRA,V.SIFRA," + opc_datum;


        // The report path is switched on the ULPDV_NE choice for these two reports only; the
        // others keep the path their button was created with.
        if (aName.contains("Analitika po org., rj, kontu, komit.")) aReport = (radioBezUlpdv_ne.isSelected()) ? "finansije/analitikapokonikomorgrjVozila" : "finansije/analitikapokonikomorgrjUlpdvne";

        if (aName.contains("Bruto bilans po org.jedinici")) aReport = (radioBezUlpdv_ne.isSelected()) ? "finansije/brutobilanspoorgVozila" : "finansije/brutobilanspoorgUlpdvne";


        if (aName.contains("Analitika po org. i rad.jed - br. nal"))
            orderBy = " ORG.SIFRA,RJ.SIFRA,V.SIFRA,KONT.KONTO,NAL.NALOG," + opc_datum;


        // The account range is applied only when both bounds are given; with one bound entered,
        // neither the condition nor its two parameters are added.
        boolean kontoOpseg = kontood != null && kontodo != null;
        // Parameters are appended in the order of the placeholders in the WHERE clause below:
        // company, accounts, org, RJ range, listed RJs, client, type, vehicle, dates. Each guard
        // here must match the one that adds the SQL text, or values bind to the wrong
        // placeholders.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (kontoOpseg) params.add(new String(kontood));
        if (kontoOpseg) params.add(new String(kontodo));
        if (org != 0) params.add(new Integer(org));
        if (rjDo != 0) {
            params.add(new Integer(rj));
            params.add(new Integer(rjDo));
        }
        // Nabrojane radne jedinice se prosljeđuju kao parametri upita
        StringBuilder rjNabrojaneMjesta = new StringBuilder();
        if (rjNabrojane != null) {
            // Splitting on commas gives one placeholder per part, e.g. 3, 7,12 yields ?,?,? with
            // the trimmed strings 3, 7 and 12 as parameters.
            for (String dio : rjNabrojane.split(",")) {
                if (rjNabrojaneMjesta.length() > 0) rjNabrojaneMjesta.append(",");
                rjNabrojaneMjesta.append("?");
                params.add(dio.trim());
            }
        }
        if (sifrak != 0) params.add(new Integer(sifrak));
        if (vrsta != 0) params.add(vrsta);
        if (vozila != 0) params.add(new Integer(vozila));
        // Both dates are required here; validation rejects a missing start or end date before it
        // returns true for any control past the date fields.
        params.add(new java.sql.Date(datumod.getTime()));
        params.add(new java.sql.Date(datumdo.getTime()));

        String dodatniUslovi = "";
        // Sve adds nothing, so posted and unposted rows are both read.
        if (radioKnjizeno.isSelected()) dodatniUslovi += " and NAL.KNJIZENO = 'D'";
        if (radioNeknjizeno.isSelected()) dodatniUslovi += " and NAL.KNJIZENO = 'N'";

        // Subtracting the column from itself gives zero, which keeps the ULPDV_NE column in the
        // result while dropping its amount. Ručno zeroes rows with PROMETID other than 0, Knjiženo
        // zeroes rows with PROMETID 0, and Sa keeps all of them. Example: ULPDV_NE 10 with
        // PROMETID 5 gives 0 under Ručno and 10 under Knjiženo.
        String ulpdv_ne = (radioBezUlpdv_ne.isSelected()) ? "(NAL.ULPDV_NE-NAL.ULPDV_NE)ULPDV_NE," : (radioSaUlpdv_neRucno.isSelected()) ? "IF(NAL.PROMETID<>0,(NAL.ULPDV_NE-NAL.ULPDV_NE),NAL.ULPDV_NE)ULPDV_NE," : (radioSaUlpdv_neAutom.isSelected()) ? "IF(NAL.PROMETID=0,(NAL.ULPDV_NE-NAL.ULPDV_NE),NAL.ULPDV_NE)ULPDV_NE," : "(NAL.ULPDV_NE)ULPDV_NE,";

        // Reads only rows whose NAL.SIFRA equals the first parameter and that have an org or work
        // unit set. All joins are outer, so rows without a matching lookup are kept with null
        // names. Optional conditions are appended in the same order as their parameters, and the
        // date column and sort order are spliced in as text.
        String sql = "SELECT NAL.SIFRA,NAL.NALOG,NAL.RED, NAL.VRSTA,NAL.RACUN,D.OPISD,NAL.DATN,NAL.DATD,NAL.KOMTID,NAL.KONTID,NAL.ORGID,NAL.RJID," +
                "NAL.DUGUJE, " + ulpdv_ne + "NAL.POTRAZ," +
                "(IF(D.SKRNAZ<>'',CONCAT_WS(' - ',D.SKRNAZ,''+NAL.NALOG,NAL.OPIS),NAL.OPIS))OPIS," +
                "NAL.STORNO,ORG.NAZIV AS NAZIV_A,RJ.NAZIV AS NAZIV_B,KONT.NAZ, " +
                " ORG.SIFRA AS ORG,RJ.SIFRA AS RJ,KONT.KONTO AS KONTO,KOMT.SIFRA AS KOMI,KOMT.NAZIV,V.SIFRA AS VOZILO,V.NAZIV AS NAZIV_VOZILA " +
                " FROM nal AS NAL " +
                " LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID " +
                " LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID " +
                " LEFT OUTER JOIN dok AS D ON NAL.VRSTA = D.VRSTAD" +
                " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID = KONT.ID " +
                " LEFT OUTER JOIN komt AS KOMT ON NAL.KOMTID = KOMT.ID " +
                " LEFT OUTER JOIN vozila AS V ON NAL.VOZILA = V.SIFRA " +
                " WHERE NAL.SIFRA = ?   and (NAL.ORGID<>0 or NAL.RJID<>0) " +
                dodatniUslovi +
                ((kontoOpseg) ? " and KONT.KONTO between ? and ? " : "") +
                ((org != 0) ? " AND ORG.SIFRA = ?  " : "") +
                ((rjDo != 0) ? " AND RJ.SIFRA between ? and ? " : "") +
                ((rjNabrojane != null) ? "  AND RJ.SIFRA IN (  " + rjNabrojaneMjesta + "  )  " : "") +
                ((sifrak != 0) ? " AND KOMT.SIFRA = ?  " : "") +
                ((vrsta != 0) ? " AND NAL.VRSTA = ? " : "") +
                ((vozila != 0) ? " AND V.SIFRA = ?  " : "") +
                " AND (" + opc_datum + " between ? and ?) " +
                " order by " + orderBy;

        // The query is passed together with the SET @brojac=0 statement; the returned cursor is
        // the one shown in the dialog and given to the report.
        CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica);
        // The report starts only when the dialog is confirmed; the title chosen there is added as
        // izv_naslov, and the dialog's printer settings are passed on.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Učitava vrijednosti unesene na ekranu u pripadajuće promjenljive.
     */
    public void saEkrana() {
        // Empty or non-numeric codes become 0 through strToIntDef, which later means no filter.
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        rjDo = NumberUtil.strToIntDef(txtRjDO.getText().trim(), 0);
        // nullIfEmpty turns blank text into null, the marker printPressed uses to leave the listed
        // work units and the account bounds out of the query.
        rjNabrojane = TextUtil.nullIfEmpty(txtRjNabrojane.getText().trim());

        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        vozila = NumberUtil.strToIntDef(txtVozila.getText().trim(), 0);
        kontood = TextUtil.nullIfEmpty(txtKontood.getText());
        kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
        // Validation treats a null result here as a missing date.
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
        // The date column chosen here is used in the date condition and at the end of every sort
        // order.
        opc_datum = ((radioDokument.isSelected()) ? " NAL.DATD " : " NAL.DATN ");
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    }

    /**
     * Vrši provjeru unesenih podataka na ekranu. Vrijednosti koje se provjeravaju
     * su šifra/i: Vrste, organizacione jedinice, radne jedinice, vozila, komitenta, datum od i do.
     *
     * @return {@code true} ukoliko je unos do zadane komponente ispravan.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Checks run field by field in screen order and stop with true at the control being
        // validated, so later fields are judged only when the user reaches them or prints. Leaving
        // txtOrg returns before anything is read.
        if (aControl == txtOrg) return true;
        saEkrana();
        // A non-zero code whose label stayed empty means the lookup found no name, so the code is
        // rejected and focus returns to the field.
        if (org != 0) {
            if (txtOrgNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }
        }

        // ID organizacione jedinice za pregled radnih jedinica
        if (Opcije.orgpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", org);
        CursorTableModel rs = readTab("org");
        // No matching row leaves orgid at 0.
        orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        //zadnja za poziv
        if (aControl == txtRj) {
            // Re-binds the RJ browser with the current orgid, so the lookup follows the org just
            // entered.
            KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            return true;
        }
        if (rj != 0) {
            if (txtRjNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice.");
                SwingUtil.setFocusTo(txtRj, true);
                return false;
            }
        }
        //zadnja za poziv
        if (aControl == txtRjDO) {
            KeyListeners.poveziBrowseRj(txtRjDO, application, orgid);
            return true;
        }
        if (rjDo != 0) {
            if (txtRjNatpisDO.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice.");
                SwingUtil.setFocusTo(txtRjDO, true);
                return false;
            }
        }
        if (aControl == txtRjNabrojane) return true;

        if (aControl == txtVrsta) return true;
        // Same rule as for org: a non-zero document type with an empty label is rejected.
        if (vrsta != 0) {
            if (txtVrstaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja!");
                SwingUtil.setFocusTo(txtVrsta, true);
                return false;
            }
        }
        //VOZILA
        if (aControl == txtVozila) return true;
        if (vozila != 0) {
            if (txtVozilaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vozilo pod tom šifrom.");
                SwingUtil.setFocusTo(txtVozila, true);
                return false;
            }
        }
        //-----------KOMTENT
        if (aControl == txtSifrak) return true;
        if (sifrak != 0) {
            if (txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }
        if (aControl == txtKontood) {
            // Leaving the first account field fills both dates with the whole year from
            // godina_preduzeca, 01.01. to 31.12., overwriting dates typed earlier.
            txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
        if (aControl == txtKontodo) return true;
        if (aControl == txtDatumod) return true;
        // The start date is required before the end date is checked, and the order check below
        // needs both.
        if (datumod == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }
        if (aControl == txtDatumdo) return true;

        if (datumdo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }

        // Equal dates pass; only a start after the end is rejected, with focus sent to the end
        // date.
        if (datumod.after(datumdo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }

        return true;
    }

}
