/*
 * Builds a Swing report screen that filters general-ledger postings by booking type, client,
 * account range, date range and booking status, then shows the result in a table with column
 * totals and prepares a printable report. initComponents creates the input fields and radio
 * buttons, and the layout methods place them around the inherited table. Each report button leads
 * to printPressed, which runs unosIspravanDo (itself calling saEkrana to copy screen values into
 * fields), resolves the client ID, and builds one SQL query whose placeholders must line up with a
 * parameter list built in the same order. The cursor it returns is stored in pom_kartica, shown
 * through configureTable, summed into the three total fields and handed with paramsMap to
 * PripremiReport before the superclass finishes the print action.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrikazPoVrstiKnjizenja extends IzvjestajMrezaFrame {

    /**
     * Client code as typed on screen (sifrak) and the client row ID resolved from it in
     * printPressed (komtid); zero in either means no client filter.
     */
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtKontood;
    private JTextField txtKontodo;
    private JTextField txtDatumod;
    private JTextField txtDatumdo;
    private JRadioButton radioDokument, radioNalog;
    private JTextField txtSaldo;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    private int sifrak = 0, komtid = 0;
    /**
     * Account range bounds; saEkrana sets them to null when the field is empty, and the SQL adds a
     * range condition only when kontodo is non-null.
     */
    private String kontood = "",
            kontodo = "";
    private int vrsta = 0;
    private Date datumod = null, datumdo = null;
    /**
     * Holds the date column used for filtering and sorting, either " N.DATD " or " N.DATN ",
     * spliced directly into the SQL text.
     */
    private String opc_datum = "";
    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;

    /**
     * Points the inherited table at the current pom_kartica cursor before packing; printPressed
     * replaces pom_kartica later and configureTable rebinds the table to it.
     */
    public PrikazPoVrstiKnjizenja(Application aApp) {
        super(aApp, 500, 370);
        this.setTitle("Prikaz po vrsti knjiženja");
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
        // Booking type code, up to three digits; on focus loss the matching OPISD from table DOK
        // is shown in the read-only label beside it.
        txtVrsta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(182);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,
                txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        // Client code, up to eleven digits, with its KOMT.NAZIV shown beside it; unosIspravanDo
        // treats an empty label next to a non-zero code as an unknown client.
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(182);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtKontood = SwingUtil.createSelectAllTextField(107, true, SwingConstants.RIGHT);
        txtKontood.setDocument(new StringDocument(8));
        txtKontood.addFocusListener(new ProveraUnosaListener(this));
        txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
        txtKontodo = SwingUtil.createSelectAllTextField(107, true, SwingConstants.RIGHT);
        txtKontodo.setDocument(new StringDocument(8));
        txtKontodo.addFocusListener(new ProveraUnosaListener(this));
        txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

        txtDatumod = SwingUtil.createSelectAllTextField(107, true, SwingConstants.LEFT);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));

        txtDatumdo = SwingUtil.createSelectAllTextField(107, true, SwingConstants.LEFT);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

        // pretraga po datumu naloga ili dokumenta
        boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
        
        // The ANALITIKA_PO_NALOGU option decides which date is preselected; the choice becomes
        // opc_datum in saEkrana.
        if (pretraga_po_nalogu) {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
            radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
        } else {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
            radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
        }
        
        // vrijednost 3 znaci da je podrazumijevano izabrano "Sve"
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        // Exactly one of Knjiženo and Sve starts selected: Sve when the option value equals 3,
        // Knjiženo for any other value, including when the option is off.
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3 ? true : false);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3 ? true : false);

        // Read-only fields for the debit, credit and balance totals, filled at the end of
        // printPressed.
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14,
                SwingConstants.RIGHT, Color.red, Color.white);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        // Each button carries a report path that printPressed receives as aReport and uses to
        // choose the SELECT, GROUP BY and ORDER BY clauses and later the table columns.
        content.add(createButton(new DoActionMreza(this, "Pregled po vrsti",
                "finansije/PrikazPoVrstiKnjizenja")));
        content.add(createButton(new DoActionMreza(this, "Total po vrsti",
                "finansije/PrikazPoVrstiKnjizenjaTotal")));
        content.add(createButton(new DoActionMreza(this, "Pregled po vrsti i komitentu",
                "finansije/PrikazPoVrstiKnjizenjaKomt")));
        content.add(createButton(new DoActionMreza(this, "Total po vrsti i komitentu",
                "finansije/PrikazPoVrstiKnjizenjaKomtTotal")));
        content.add(createButton(new DoActionMreza(this, "Total po kontu i datumu",
                "finansije/PrikazPoVrstiKnjizenjaDatumTotal")));
        content.add(createButton(new DoActionMreza(this, "Total po vrsti i kontu",
                "finansije/PrikazPoVrstiKnjizenjaKontTotal")));
        
        // The bonus report button is added only when the MEDIKOFARM option is on and
        // Opcije.verzija equals "B" ignoring case; printPressed recognizes this report by the same
        // label text.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("B")) {
            content.add(createButton(new DoActionMreza(this, "KO bonusi po komitentu",
                    "finansije/PrikazPoVrstiKnjizenjaKomtBonus")));
        }
        aContainer.add(content);
    }

    /**
     * Stacks four labelled rows (type, client, account range, date range) in a one-column grid,
     * anchored to the south of a border pane.
     */
    protected void layoutComponentsCenter(final Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 70));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 70));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto od:", 70));
        row.add(txtKontood);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtKontodo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 70));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumdo);
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);

        aContainer.add(content1);
    }

    /**
     * Copies screen values into fields before any check or query; a blank or non-numeric type or
     * client code becomes 0, which removes that filter from the SQL.
     */
    public void saEkrana() {
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        kontood = TextUtil.nullIfEmpty(txtKontood.getText());
        kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
        // The choice between document and posting date becomes a column name spliced into the
        // WHERE and ORDER BY clauses.
        opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation runs with the pressed control, which is not one of the input fields, so every
        // check in unosIspravanDo runs; it also refreshes the fields through saEkrana.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Conditions are registered before findCol so the client lookup uses the typed code and,
        // when Opcije.komtpred is set, the current company code; an empty result leaves komtid at
        // 0 and drops the client filter.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // The status text is appended to the DATUMDO report parameter, so the printed date range
        // shows the status, e.g. a date followed by " (KNJIŽENO)"; Sve adds nothing.
        String chek = "";
        if (radioKnjizeno.isSelected()) {
            chek = " (KNJIŽENO)";
        } else if (radioNeknjizeno.isSelected()) {
            chek = " (NEKNJIŽENO)";
        } else if (radioSve.isSelected()) {
            chek = "";
        }

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("DATUMOD", Util.formatDate(datumod));
        paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
        paramsMap.put("KONTOOD", kontood);
        paramsMap.put("KONTODO", kontodo);
        paramsMap.put("VRSTA", vrsta);
        paramsMap.put("NAZIVVRSTE", txtVrstaNatpis.getText());
        paramsMap.put("opc_datum", opc_datum);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        // Status filter as literal SQL; Knjiženo keeps rows with KNJIZENO 'D', Neknjiženo rows
        // with 'N', and Sve adds no condition.
        String dodatniUslovi = "";
        if(radioKnjizeno.isSelected()) {
            dodatniUslovi += " and N.KNJIZENO = 'D'";
        }
        if(radioNeknjizeno.isSelected()) {
            dodatniUslovi += " and N.KNJIZENO = 'N'";
        }  
        
        // Parameters must follow the placeholder order in the WHERE clause: company code, then
        // type, client ID and the account pair only when their conditions are present, then the
        // two dates. Example: vrsta 5, no client, kontood "200", kontodo "299" gives [company, 5,
        // "200", "299", datumod, datumdo].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (vrsta != 0) {
            params.add(vrsta);
        }
        if (komtid != 0) {
            params.add(komtid);
        }
        // Only kontodo switches the account condition on; kontood is passed through
        // TextUtil.emptyIfNull because it may be null, and a lower bound given alone adds no
        // account filter.
        if (kontodo != null) {
            params.add(TextUtil.emptyIfNull(kontood));
            params.add(kontodo);
        }
        params.add(datumod);
        params.add(datumdo);

        // Detail reports sort by type, account, the chosen date, then posting number and line; the
        // total reports replace this with their grouping columns.
        String orderBy = " ORDER BY N.VRSTA, KONT.KONTO, " + opc_datum
                + ", N.NALOG, N.RED";
        if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaKomt")) {
            orderBy = " ORDER BY N.VRSTA,KOMT.SIFRA,KONT.KONTO, " + opc_datum
                    +",N.NALOG, N.RED";
        } else if (aReport.equalsIgnoreCase("finansije/PrikazPoVrstiKnjizenjaKomtTotal")) {
            orderBy = " ORDER BY VRSTA, KOMI";
        } else if (aReport.equalsIgnoreCase("finansije/PrikazPoVrstiKnjizenjaDatumTotal")) {
            orderBy = " ORDER BY KONTO, DATD";
        } else if (aReport.equalsIgnoreCase("finansije/PrikazPoVrstiKnjizenjaKontTotal") 
                || aName.equalsIgnoreCase("KO bonusi po komitentu")) {
            orderBy = " ORDER BY N.VRSTA, KONT.KONTO, " + opc_datum;
        } 

        // Only the four total reports aggregate; the two detail reports and the bonus report run
        // without GROUP BY.
        String groupBy = "";
        if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaTotal")) {
            groupBy = " GROUP BY DOK.OPISD";
        } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaKomtTotal")) {
            groupBy = " GROUP BY VRSTA, KOMI";
        } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaDatumTotal")) {
            groupBy = " GROUP BY KONTO, DATD";
        } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaKontTotal")) {
            groupBy = " GROUP BY VRSTA, KONTO";
        }

        String sql = "";
        
        // Every report except the bonus one shares the same FROM, joins and WHERE and differs only
        // in the selected columns chosen here by report path.
        if (!aName.equalsIgnoreCase("KO bonusi po komitentu")) {
            String select = null;
            if (aReport.equals("finansije/PrikazPoVrstiKnjizenja")) {
                select = "SELECT VRSTA, OPISD AS NAZIV_KNJIZENJA, NALOG, RED,"
                        +" DATN, DATD, KOMT.SIFRA AS KOMI, KOMT.NAZIV AS KOMITENT,"
                        +" KONTO, CONCAT_WS(' - ', DOK.SKRNAZ, '' + N.NALOG, N.OPIS) AS OPIS, DUGUJE, POTRAZ,"
                        +" (DUGUJE - POTRAZ) AS SALDO";
            } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaTotal")) {
                select = "SELECT VRSTA, OPISD AS NAZIV_KNJIZENJA, " +
                           "SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ, " +
                           "(SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO";
            } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaKomt")) {
                select = "SELECT VRSTA, OPISD AS NAZIV_KNJIZENJA, NALOG, RED,"
                        +" DATN, DATD, KOMT.SIFRA AS KOMI,"
                        +" KOMT.NAZIV AS NAZIV_KOMITENTA, KONTO,"
                        +" CONCAT_WS(' - ', DOK.SKRNAZ, '' + N.NALOG, N.OPIS) AS OPIS, DUGUJE, POTRAZ,"
                        +" (DUGUJE - POTRAZ) AS SALDO";
            } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaKomtTotal")) {
                select = "SELECT VRSTA, OPISD AS NAZIV_KNJIZENJA, KOMT.SIFRA AS KOMI,"
                        +" KOMT.NAZIV AS NAZIV_KOMITENTA, SUM(N.DUGUJE) AS DUGUJE,"
                        +" SUM(N.POTRAZ) AS POTRAZ, (SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO";
            } else if (aReport.equals("finansije/PrikazPoVrstiKnjizenjaDatumTotal")) {
                select = "SELECT VRSTA,  KONTO, KONT.NAZ AS NAZIV_KONTA," +
                         "DATD, SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ," +
                         " (SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO";
            } else if (aReport.equalsIgnoreCase("finansije/PrikazPoVrstiKnjizenjaKontTotal")) {
                select = "SELECT VRSTA, OPISD AS NAZIV_KNJIZENJA, KONTO, KONT.NAZ AS NAZIV_KONTA,"
                         +" SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ, (SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO";
            } 

            // The DOK join supplies OPISD and SKRNAZ for the type name, the KONT join supplies
            // KONTO and NAZ, and the KOMT join supplies the client code and name; the WHERE
            // conditions are appended in the same order as params.
            sql = select
                  + " FROM nal AS N "
                  + " LEFT OUTER JOIN kont AS KONT ON N.KONTID=KONT.ID "
                  + " LEFT OUTER JOIN komt AS KOMT ON N.KOMTID=KOMT.ID "
                  + " LEFT OUTER JOIN org AS ORG ON N.ORGID=ORG.ID "
                  + " LEFT OUTER JOIN dok AS DOK ON  N.VRSTA = DOK.VRSTAD "
                  + " WHERE  N.SIFRA = ? " + dodatniUslovi
                  + (vrsta != 0 ? " AND N.VRSTA = ? " : "")
                  + (komtid != 0 ? " AND N.KOMTID = ? " : "")
                  + ((kontodo != null) ? " and KONT.KONTO between ? and ? "
                  : "")
                  + " and " + opc_datum + " BETWEEN ? AND ? "
                  + groupBy + orderBy;
        } else {
            // The bonus query also joins nal_ios to find the linked posting (NAL1) and builds the
            // description as "BONUS - " plus that posting's OPIS, or a space when none is linked,
            // and adds the place name through MESTO.
            sql = "SELECT N.SIFRA, N.NALOG, N.RED, N.VRSTA, N.DATN, N.DATD, "+
                "KONT.KONTO AS KONTO_A, ORG.SIFRA AS ORG, "+
                "CONCAT('BONUS - ',COALESCE(NAL1.OPIS,' ' )) AS OPIS, "+
                "KOMT.SIFRA AS KOMI,KOMT.NAZIV AS KOMTNAZ,KOMT.ADRESA,M.NAZIV MJESTO,DOK.OPISD, "+
                "N.DUGUJE, N.POTRAZ,KONT.* "+
                "  FROM nal AS N   "+
                "LEFT OUTER JOIN kont AS KONT ON N.KONTID=KONT.ID   "+
                "LEFT OUTER JOIN komt AS KOMT ON N.KOMTID=KOMT.ID   "+
                "LEFT OUTER JOIN mesto AS M ON KOMT.MESTO=M.SIFRA   "+
                "LEFT OUTER JOIN org AS ORG ON N.ORGID=ORG.ID  "+
                "LEFT OUTER JOIN dok AS DOK ON  N.VRSTA = DOK.VRSTAD   "+
                "LEFT OUTER JOIN nal_ios AS P ON N.SIFRA=P.SIFRA AND N.NALOG=P.NALOGP AND N.RED=P.REDP  "+
                "LEFT OUTER JOIN nal AS NAL1 ON NAL1.SIFRA=P.SIFRA AND NAL1.NALOG=P.NALOGD AND NAL1.RED=P.REDD  "+
                "WHERE  N.SIFRA = ? " + dodatniUslovi
                +(vrsta != 0 ? " AND N.VRSTA = ? " : "")
                +(komtid != 0 ? " AND N.KOMTID = ? " : "")
                + ((kontodo != null) ? " and KONT.KONTO between ? and ? " : "")
                + " and " + opc_datum + " BETWEEN ? AND ? "+" "
                + orderBy;
            
        }
        
        // The new cursor replaces pom_kartica, which configureTable, the totals and PripremiReport
        // below all read, so the query has to run before those steps.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        report = aReport;
        // The title is stored both in the inherited naslov and in paramsMap as izv_naslov for the
        // report.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();
        // Totals come from the DUGUJE and POTRAZ columns of the returned cursor, each rounded to
        // two decimals; the balance is rounded after subtracting, e.g. 1500.456 minus 1200.1 gives
        // 300.356, shown as 300.36.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
                pom_kartica, new String[]{"DUGUJE", "POTRAZ"});
        txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
        txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
        txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());

        // The report is prepared with the same cursor and parameters before the superclass print
        // handling runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    @Override
    protected void configureTable() {
        // A cursor with no columns leaves the table model and column setup untouched; the
        // superclass configureTable still runs either way.
        if (pom_kartica.getColumnCount() == 0) {
            // Ako je prazna kartica, ne radi se nista.
        } else {
            tblSpisak.setModel(pom_kartica);
            // Row height is 25 scaled by Procedure.fh and cast to int.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            // Both detail reports share one column layout; KOMITENT exists only in the first and
            // NAZIV_KOMITENTA only in the second, so each is set only for its own report.
            if (report.equals("finansije/PrikazPoVrstiKnjizenja") || 
                  report.equals("finansije/PrikazPoVrstiKnjizenjaKomt")) {
                SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 50, 60, 90);
                SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 35, 55, 75);
                SwingUtil.setColumn(tblSpisak, "RED", "Red", 35, 55, 75);
                SwingUtil.setColumn(tblSpisak, "DATN", "Dat. nal", 70, 80, 90);
                SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 70, 80, 90);
                SwingUtil.setColumn(tblSpisak, "KOMI", "Sifra", 40, 50, 80);
                if (report.equals("finansije/PrikazPoVrstiKnjizenja")) {
                    SwingUtil.setColumn(tblSpisak, "KOMITENT", "Komitent", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 50, 80, 90);
                SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 10, 10, 500);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 70, 90, 100);
                // NAZIV_KNJIZENJA is selected for the report but gets zero sizes in the table.
                SwingUtil.setColumn(tblSpisak, "NAZIV_KNJIZENJA", 0, 0, 0);
                if (report.equals("finansije/PrikazPoVrstiKnjizenjaKomt")) {
                    SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 0, 0, 0);
                }
            } else if (report.equals("finansije/PrikazPoVrstiKnjizenjaTotal")) {
                SwingUtil.setColumn(tblSpisak, "VRSTA", "Šifra", 50, 80, 90);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KNJIZENJA", "Naziv", 90, 300, 590);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 70, 90, 100);
            } else if (report.equals("finansije/PrikazPoVrstiKnjizenjaKomtTotal")) {
                SwingUtil.setColumn(tblSpisak, "KOMI", "Šifra", 50, 80, 90);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", "Naziv", 60, 200, 500);
                SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 50, 80, 90);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KNJIZENJA", 0, 0, 0);
            } else if (report.equals("finansije/PrikazPoVrstiKnjizenjaKontTotal")) {
                SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 50, 70, 90);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", "Naziv", 60, 200, 500);
                SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 50, 80, 90);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KNJIZENJA", 0, 0, 0);
            } else if (report.equals("finansije/PrikazPoVrstiKnjizenjaDatumTotal")) {
                SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 50, 70, 90);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", "Naziv", 60, 200, 500);
                SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 50, 80, 90);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 70, 90, 100);
                // DATD is set without a header text, unlike the other columns in this layout.
                SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 90);
            } else if (report.equalsIgnoreCase("finansije/PrikazPoVrstiKnjizenjaKomtBonus")) {
                SwingUtil.setColumn(tblSpisak, "DATN", 50, 80, 100);
                SwingUtil.setColumn(tblSpisak, "DATD",50, 80, 100);
                SwingUtil.setColumn(tblSpisak, "OPIS", 60, 200, 500);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "KOMI", 70, 90, 100);
                SwingUtil.setColumn(tblSpisak, "KOMTNAZ", 60, 200, 500);
                SwingUtil.setColumn(tblSpisak, "OPISD", 60, 200, 500);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NALOG", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KONTO_A", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAP", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJKUF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KUFKIF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "AOP", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ENTITET", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 0, 0, 0);
            }
        }
        super.configureTable();
    }

    /**
     * Checks the fields in screen order and stops with true as soon as it reaches the control that
     * was given, so focus leaving a field checks only that field and the ones above it. Example:
     * leaving txtKontood checks the client but not the dates.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtVrsta) {
            return true;
        }

        if (aControl == txtSifrak) {
            return true;
        } else {
            // A non-zero client code with an empty name label means the lookup on focus loss found
            // no client.
            if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }

        if (aControl == txtKontood) {
            return true;
        }

        if (aControl == txtKontodo) {
            return true;
        }

        // Both dates are required once validation passes the date fields; strToDate gives null for
        // text it cannot read, which shows the same message.
        if (aControl == txtDatumod) {
            return true;
        } else if (datumod == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }

        if (aControl == txtDatumdo) {
            return true;
        } else if (datumdo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }

        // Equal dates pass; only a start date later than the end date is rejected, with focus sent
        // to the end date.
        if (datumod.after(datumdo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }
        return true;
    }

    /**
     * Puts the printer button and the three red total fields on one row.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtVrsta)));
        row.add(SwingUtil.createJLabel("Ukupno:", 550, 14,
                Color.red));
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        row.add(txtSaldo);
        aContainer.add(row);
    }

    /**
     * Depends on initComponents having created the radio buttons; it places the document/posting
     * date choice and, depending on the ZABRANJENO_BRISANJE option, the status choice.
     */
    protected void layoutComponentsWest(Container leviPanel) {
        JPanel panelOpcije = createGridPane(1, 2);

        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

        // izbor pretrage po datumu dokumenta ili naloga
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDokument);
        rBtns.add(radioNalog);
        panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

        // izbor knjiženih, neknjiženih ili svih stavki
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);

        // When the option is off, the status buttons are never shown and Sve is forced on, so
        // printPressed adds no KNJIZENO condition.
        if (opcijaBezBrisanja) {
            panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        } else {
            radioKnjizeno.setSelected(false);
            radioSve.setSelected(true);
        }
        leviPanel.add(panelOpcije);
    }

}
