/*
 * Swing form that posts ledger entries from table nal into the purchase book (kuf) or the sales
 * book (kif) for one month and date range. The user enters a month code and two dates;
 * unosIspravanDo checks them in field order and rejects a locked month. printPressed then runs one
 * grouped SQL query per book, so that each result row sums one invoice's ledger lines into columns
 * chosen by the account's BROJKUF code. For each row whose month is not locked, it derives the
 * book amounts and writes a kuf or kif record. A record that does not yet exist gets the next
 * running number after the book's current maximum REDBROJ.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.kufkif.db.DataCollector;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

/**
 * East and west layout hooks are left empty, so the form has only the month and date rows in the
 * north and the posting buttons in the south.
 */
public class Knjizenje_FinKufKifPiramida extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Month code input; its value is read into mesec by saEkrana, and leaving the field triggers
     * the caption lookup and the monthly browse key.
     */
    private JTextField txtMesec;

    /**
     * Read-only caption for the month; validation treats an empty caption as an unusable month and
     * rejects it the same way as a locked one.
     */
    private JTextField txtMesecNatpis;

    /**
     * Date range inputs; the dates bound N.DATD in every posting query as BETWEEN, so both ends
     * are inclusive.
     */
    private JTextField txtDatumod;
    private JTextField txtDatumdo;

    /**
     * Month code parsed from the screen; 0 means missing or non-numeric input, and validation
     * rejects it.
     */
    private int mesec = 0;

    /**
     * Lock flag shared by validation and the posting loops; each month lookup overwrites it, so it
     * only holds the most recent check.
     */
    private Boolean status = false;

    /**
     * Business year used in the GODINA conditions and query parameters, but only when
     * Opcije.viseGodina is set.
     */
    private int godina = 0;

    /**
     * Parsed date range; a null value counts as not entered, and posting dereferences both dates,
     * so they must pass validation first.
     */
    private Date datumod = null;
    private Date datumdo = null;

    public Knjizenje_FinKufKifPiramida(Application aApp) {
        super(aApp);
        this.setTitle("Knjiženje u Kpr-Kir!");
        // Year is copied once at construction, so this window keeps the company year it was opened
        // with.
        godina = Procedure.godina_preduzeca;
        pack();
    }

    /**
     * Builds the input fields; each one gets a ProveraUnosaListener so that leaving it runs the
     * validation up to that field.
     */
    @Override
    protected void initComponents() {
        txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        // Setting the document after creation replaces the field's default document, so month
        // input goes through NumberDocument with argument 2.
        txtMesec.setDocument(new NumberDocument(2));

        txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
        // Looks up the month by SIFRA in table MESEC and shows NAZIV in the caption field that
        // validation later checks.
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

        // Both date fields use DateDocument and the same validation listener; the width 102
        // matches the two-field row laid out in the north.
        txtDatumod = SwingUtil.createSelectAllTextField(102, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));

        txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * Two stacked rows: month code with its caption, then the from and to dates.
     */
    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // Grid of two rows and one column, one row panel per input line.
        JPanel content = createGridPane(2, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mesec:", 70));
        row.add(txtMesec);
        row.add(txtMesecNatpis);
        content.add(row);

        row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 70));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumdo);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Three posting buttons stacked vertically; printPressed branches on their exact texts, so a
     * label changed here must also change there.
     */
    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createGridPane(3, 1);
        // KPR button runs the kuf branch; the KIR and KA buttons share the kif branch and differ
        // only in the VRSTA used for the running-number lookup.
        buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KPR-a", "")));
        buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KIR-a", "")));
        buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KA", "")));
        aContainer.add(buttons);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Copies screen values into fields; called at the start of every validation, so posting always
     * sees the latest input.
     */
    public void saEkrana() {
        // strToIntDef falls back to 0 for empty or non-numeric text, which validation then rejects
        // as a missing month.
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
    }

    /**
     * Posting entry point for the buttons; aName picks the branch. Each branch asks for
     * confirmation, queries nal, writes book rows in a loop with a progress dialog, then closes
     * the dialog and disposes the window.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Full validation first; it returns false after showing a message and moving focus, so
        // nothing is posted with missing dates or a locked month.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");

        // True only when the TRIGEMA option is on and its numeric value equals 2012; it picks how
        // the kuf query builds OSNOVICAO and OSNOVICAP.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;

        // Purchase book branch: each grouped incoming-invoice row becomes one kuf record with
        // VRSTA UF.
        if (aName.equalsIgnoreCase("Knjiženje u knjigu KPR-a")) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                    this,
                    "Da li ste sigurni da želite knjiženje u KPR?");
            // Declining the confirmation posts nothing and returns focus to the start date.
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDatumod);
                return;
            }
            // Progress dialog, 450 by 45, updated per row and closed when the loop ends.
            final ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje",
                    "Knjiženje je završeno", 450, 45);
            // Partner data are local working values, overwritten for each row in the loop below.
            boolean komt_pdvw = true;

            int NalKufMesec = mesec;
            int par_redbroj;
            int max_redbroj = 0;
            String par_vrsta = "";
            int par_sifras = 0;
            int par_mesec = 0;
            String par_pdv_dod = "";

            double par_izndpdv = 0;
            double par_pausal = 0;
            double par_iznd = 0;
            double par_ulpdv = 0;
            double par_ulpdv1 = 0;
            double par_ulpdv_da = 0;
            double par_ulpdv_ne = 0;
            double par_iznd_ne = 0;
            double par_iznd_polj = 0;
            double par_iznd_os = 0;
            String par_vrprom = "";
            String komt_entitet = "";
            double par_osnovino8 = 0;
            double par_osnovino18 = 0;
            double par_osnovicao = 0;
            double par_osnovicap = 0;
            Date par_datumknjiz = null;

            // Conditions for the MAX(REDBROJ) lookup: company, optional year, and VRSTA UF, so
            // numbering continues only within this company's purchase book.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRSTA", "UF");
            // Single aggregate row with the highest existing running number; new records below are
            // numbered from it.
            CursorTableModel c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");
            boolean result = !c_maxrbr.isEmpty();
            // Read without checking for an empty cursor; the value is only incremented in memory,
            // so new rows get consecutive numbers, e.g. 41 gives 42, 43.
            max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
            SystemOut.println("***********max_redbroj" + max_redbroj);

            // Parameter order must match the placeholders: company, year only under viseGodina,
            // month code, start date, end date.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina) {
                params.add(Integer.valueOf(godina));
            }

            params.add(Integer.valueOf(NalKufMesec));
            params.add(new java.sql.Date(datumod.getTime()));
            params.add(new java.sql.Date(datumdo.getTime()));

            // Groups ledger lines per date, document type, order, invoice number and PDV_DOD. Each
            // BROJKUF category is summed into its own column, with DUGUJE-DUGUJE adding zero for
            // other accounts. HAVING drops groups where IZNDPDV, OSLNABAVKE and both VAT sums add
            // to zero. For BROJKUF 7, accounts starting with '2' are negated: DUGUJE 117, POTRAZ 0
            // gives (0-117)*-1 = 117. Without the TRIGEMA option, OSNOVICAO is the BROJKUF 11 sum
            // times 5 and OSNOVICAP the BROJKUF 12 sum times 10.
            String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(K.SIFRA) AS SIFRAK," +
                    "MAX(N.KOMTID) AS KOMTID,(KO.KONTO)KONTO," +
                    "SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ," +
                    "N.ORGID,N.RACUN,N.UFIF,(M.SIFRA)MESEC,(M.ID)MESECID,(N.PDV_DOD)PDV_DOD,MAX(N.TIP_ULAZA) AS TIP_ULAZA, " +
                    "SUM(IF(KO.BROJKUF=7,  (N.POTRAZ-N.DUGUJE)*if(LEFT(KO.KONTO,1)='2',-1,1),IF(N.OPIS LIKE '%GRATIS%',  N.DUGUJE,N.DUGUJE-N.DUGUJE)))IZNDPDV, " +
                    "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV18, " +
                    "SUM(IF(KO.BROJKUF=12 AND LEFT(KO.KONTO,1)='2', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV8, " +
                    (opcija_trigma ? "SUM(IF(KO.BROJKUF=81, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICAO," : "SUM(IF(KO.BROJKUF=11, (N.DUGUJE+N.POTRAZ)*5,N.DUGUJE-N.DUGUJE))OSNOVICAO,") +
                    (opcija_trigma ? "SUM(IF(KO.BROJKUF=82, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICAP," : "SUM(IF(KO.BROJKUF=12 AND LEFT(KO.KONTO,1)='2', (N.DUGUJE+N.POTRAZ)*10,N.DUGUJE-N.DUGUJE))OSNOVICAP,") +
                    "SUM(IF(KO.BROJKUF=8, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLNABAVKE, " +
                    "SUM(N.ULPDV_NE)ULPDV_NE " +
                    "FROM nal AS N " +
                    "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
                    "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID " +
                    "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID " +
                    "WHERE N.SIFRA= ?   " + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "") + " AND M.SIFRA=?  AND (N.UFIF = 'UF' or N.KNJIGA='U')  AND N.DATD between ? and ?  " +
                    "GROUP BY N.SIFRA,N.DATD,N.VRSTA,N.NALOG,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN,N.PDV_DOD " +
                    " HAVING (IZNDPDV+OSLNABAVKE+ulpdv18+ulpdv8<>0 ) " +
                    "ORDER BY N.SIFRA,N.DATD,N.VRSTA,N.NALOG,N.RED,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN,N.PDV_DOD ";

            // Cursor of grouped invoice rows; an empty result skips the loop and the window still
            // closes.
            CursorTableModel c_finkuf = DataCollector.vratiKursorZa(sql, params);

            int komt_id = 0;


            // One kuf record per grouped row, unless the row's month is locked.
            for (int i = 0; i < c_finkuf.getRowCount(); i++) {
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkuf.getRowCount());
                // Above 99 rows the percentage is row number over the integer part of count/99;
                // for 200 rows the divisor is 2, so row 150 shows 75.
                if (c_finkuf.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (c_finkuf.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(i + 1);
                }

                // Checks the lock for the row's own month (M.SIFRA); locked rows are skipped and
                // use no running number.
                dodajUslov("SIFRA", c_finkuf.getIntAtCol(i, "MESEC"));
                CursorTableModel mesec = findCol("mesec", "STATUS");
                status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;

                if (!status) {

                    // Partner lookup by company and partner code SIFRAK; if none is found, KOMTID
                    // 0, PDV false and an empty ENTITET are used.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", c_finkuf.getIntAtCol(i, "SIFRAK"));
                    CursorTableModel komt = readTab("komt");
                    result = (!komt.isEmpty()) ? true : false;

                    komt_id = result ? komt.getIntAtCol("ID") : 0;
                    komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;
                    komt_entitet = result ? komt.getStringAtCol("ENTITET") : "";

                    SystemOut.println("***********komt_pdvw-" + komt_pdvw);
                    SystemOut.println("***********par_vrsta-" + par_vrsta);
                    // Every kuf record from this branch uses VRSTA UF, both in the existence check
                    // and in the write.
                    par_vrsta = "UF";
                    SystemOut.println("***********par_vrsta-" + par_vrsta);
                    par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
                    par_mesec = c_finkuf.getIntAtCol(i, "MESECID");
                    par_pdv_dod = c_finkuf.getStringAtCol(i, "PDV_DOD");

                    par_izndpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
                    par_osnovicao = c_finkuf.getDoubleAtCol(i, "OSNOVICAO");
                    par_osnovicap = c_finkuf.getDoubleAtCol(i, "OSNOVICAP");

                    // When the base sums are nonzero, the gross amount is rebuilt from the bases
                    // plus all VAT: bases 100, ULPDV18 17 gives IZNDPDV 117 instead of the summed
                    // BROJKUF 7 value.
                    if (par_osnovicao + par_osnovicap != 0) {
                        par_izndpdv =
                                par_osnovicao +
                                        par_osnovicap +
                                        c_finkuf.getDoubleAtCol(i, "ULPDV18") +
                                        c_finkuf.getDoubleAtCol(i, "ULPDV_NE") +
                                        c_finkuf.getDoubleAtCol(i, "ULPDV8");
                    }

                    par_pausal = 0;

                    // Net amount is the gross less deductible and non-deductible VAT: 117 - 17 =
                    // 100.
                    par_iznd =
                            par_izndpdv -
                                    c_finkuf.getDoubleAtCol(i, "ULPDV18") -
                                    c_finkuf.getDoubleAtCol(i, "ULPDV_NE") -
                                    c_finkuf.getDoubleAtCol(i, "ULPDV8");

                    par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV18");
                    par_ulpdv1 = c_finkuf.getDoubleAtCol(i, "ULPDV8");

                    // ULPDV_DA joins both deductible VAT sums, while ULPDV and ULPDV1 keep them
                    // separately.
                    par_ulpdv_da = c_finkuf.getDoubleAtCol(i, "ULPDV18") + c_finkuf.getDoubleAtCol(i, "ULPDV8");
                    par_ulpdv_ne = c_finkuf.getDoubleAtCol(i, "ULPDV_NE");
                    par_iznd_ne = 0;
                    par_iznd_polj = 0;
                    par_iznd_os = 0;
                    par_vrprom = "FN";
                    par_datumknjiz = c_finkuf.getDateAtCol(i, "DATD");

                    par_osnovino8 = 0;
                    par_osnovino18 = 0;
                    par_osnovicao = c_finkuf.getDoubleAtCol(i, "OSNOVICAO");
                    par_osnovicap = c_finkuf.getDoubleAtCol(i, "OSNOVICAP");

                    par_osnovino8 = 0;
                    par_osnovino18 = 0;

                    // Invoice with no VAT at all: gross and net go to zero and the summed gross
                    // plus OSLNABAVKE goes into IZND_NE instead.
                    if ((par_ulpdv_da + par_ulpdv_ne) == 0) {
                        par_izndpdv = 0;
                        par_iznd = 0;
                        par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV") + c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
                    }

                    // Za inostrane komitente osnovice se knjiže kao INO osnovice
                    if (komt_entitet.equalsIgnoreCase("INO")) {
                        par_osnovino18 = par_osnovicao;
                        par_osnovino8 = par_osnovicap;

                        // For INO partners the bases were just moved to the INO columns, so
                        // domestic gross, net, deductible VAT and bases are zeroed; ULPDV and
                        // ULPDV1 keep their values.
                        par_izndpdv = 0;
                        par_iznd = 0;
                        par_ulpdv_da = 0;
                        par_osnovicap = 0;
                        par_osnovicao = 0;
                    }

                    // The INO exclusion matters because the INO branch above zeros ULPDV_DA, which
                    // would otherwise always make this sum zero for those partners.
                    if (((par_ulpdv_da + par_ulpdv_ne) == 0) && (!komt_entitet.equalsIgnoreCase("INO"))) {
                        par_izndpdv = 0;
                        par_iznd = 0;
                        par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV") + c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
                    }

                    // Existence check key: company, optional year, VRSTA, booking date, invoice
                    // number, partner id and PDV_DOD.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRSTA", par_vrsta);
                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
                    dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
                    dodajUslov("KOMTID", komt_id);
                    dodajUslov("PDV_DOD", par_pdv_dod);
                    // A found row marks an invoice already in the book; it is written again
                    // without a new REDBROJ.
                    CursorTableModel kuf = readTab("kuf");
                    result = (!kuf.isEmpty()) ? true : false;

                    // Only new records take the next number, so re-posting a period keeps existing
                    // numbers and leaves no gaps.
                    if (!result) {
                        par_redbroj = max_redbroj + 1;
                        max_redbroj = par_redbroj;
                        SystemOut.println("***********max_redbroj" + max_redbroj);
                        SystemOut.println("***********par_redbroj" + par_redbroj);
                    }

                    // Key conditions are added again ahead of the write; the earlier set served
                    // the readTab lookup.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRSTA", par_vrsta);
                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
                    dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
                    dodajUslov("KOMTID", komt_id);
                    dodajUslov("PDV_DOD", par_pdv_dod);

                    // REDBROJ is written only for new records, so an existing record keeps its
                    // number.
                    if (!result) {
                        dodajUpis("REDBROJ", max_redbroj);
                    }

                    // Booking date is the ledger DATD of the group; DATUM_U below records the
                    // moment of posting.
                    dodajUpis("DATKNJIZENJA", par_datumknjiz);
                    dodajUpis("MESECID", par_mesec);
                    dodajUpis("SKLAID", par_sifras);
                    dodajUpis("IZND", par_iznd);
                    dodajUpis("IZNDPDV", par_izndpdv);
                    dodajUpis("PAUSAL", par_pausal);
                    dodajUpis("ULPDV", par_ulpdv);
                    dodajUpis("ULPDV1", par_ulpdv1);
                    dodajUpis("ULPDV_DA", par_ulpdv_da);
                    dodajUpis("ULPDV_NE", par_ulpdv_ne);
                    dodajUpis("IZND_NE", par_iznd_ne);
                    dodajUpis("IZND_POLJ", par_iznd_polj);
                    dodajUpis("IZND_OS", par_iznd_os);
                    dodajUpis("VRPROM", par_vrprom);

                    dodajUpis("OSNOVINO18", par_osnovino18);
                    dodajUpis("OSNOVINO8", par_osnovino8);
                    dodajUpis("OSNOVICAO", par_osnovicao);
                    dodajUpis("OSNOVICAP", par_osnovicap);

                    // Posting user and time are set on every write, together with the source
                    // order's type and number from nal.
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("DATUM_U", new java.util.Date());
                    dodajUpis("NALVRSTA", c_finkuf.getIntAtCol(i, "VRSTA"));
                    dodajUpis("NALNALOG", c_finkuf.getIntAtCol(i, "NALOG"));
                    dodajUpis("TIP_ULAZA", c_finkuf.getIntAtCol(i, "TIP_ULAZA"));
                    insertTab("kuf");

                    boolean opcija_rbr_iz_kufkif = false;
                    if ((!result) && opcija_rbr_iz_kufkif) {
                        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                        paramsUpdate.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            paramsUpdate.add(godina);
                        }
                        paramsUpdate.add(c_finkuf.getStringAtCol(i, "UFIF"));
                        paramsUpdate.add(Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
                        paramsUpdate.add(c_finkuf.getStringAtCol(i, "RACUN"));

                        String sqlUpdate = "UPDATE nal SET OPIS = CONCAT('KUF " + max_redbroj + " ', OPIS)  WHERE SIFRA = ? " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND UFIF = ? AND DATD = ? AND RACUN = ?";
                        DataDoCode.izvrsiKod(sqlUpdate, paramsUpdate);
                    }
                }
            }
            // Dialog closes and the window is disposed after the loop, so one press posts the
            // whole period once.
            oznaka.zatvori();
            this.dispose();
        }

        // Sales branch, shared by the KIR and KA buttons; each grouped outgoing-invoice row
        // becomes one kif record.
        if (aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") || aName.equalsIgnoreCase("Knjiženje u knjigu KA")) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                    this,
                    "Da li ste sigurni da želite knjiženje u KIR?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDatumod);
                return;
            }
            final ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje",
                    "Knjiženje je završeno", 450, 45);


            int NalKufMesec = mesec;
            int par_redbroj;
            int max_redbroj = 0;
            int par_sifras = 0;
            int par_mesec = 0;

            Date par_datumknjiz = null;
            int par_sifrak = 0;

            double par_izpdv = 0;
            double par_iz_izvoz = 0;
            double par_izpdv_ne = 0;
            double par_osnovica = 0;
            double par_osnovica8 = 0;
            double par_pdv = 0;
            double par_pdv8 = 0;
            double par_osnovicane = 0;
            double par_pdv_ne = 0;
            double par_provizija = 0;
            String par_vrprom = "";
            String par_pdv_dod = "";
            String par_gotovina = "";


            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            // Running numbers continue from the highest REDBROJ for VRSTA IF or KA, chosen by the
            // button pressed; the rows below are checked and written with VRSTA IF in both cases.
            dodajUslov("VRSTA", aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") ? "IF" : "KA");
            CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
            boolean result = !c_maxrbr.isEmpty();
            // Falls back to 1 only when the cursor has no rows; otherwise new records start at the
            // maximum plus one.
            max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;
            SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
            SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina) {
                params.add(Integer.valueOf(godina));
            }
            params.add(Integer.valueOf(NalKufMesec));
            params.add(new java.sql.Date(datumod.getTime()));
            params.add(new java.sql.Date(datumdo.getTime()));


            // Groups outgoing ledger lines per date, type, order, warehouse and invoice number.
            // BROJKUF 7 goes to IZPDV unless PDV_DOD is '1.2'; those lines, and BROJKUF 10, go to
            // IZ_IZVOZ instead. OSNOVICA and OSNOVICA8 sum POTRAZ-DUGUJE, the other columns
            // DUGUJE+POTRAZ. HAVING drops groups whose ten sums add to zero.
            String sql =
                    "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, " +
                            "MAX(K.SIFRA) AS SIFRAK, MAX(N.KOMTID) AS KOMTID," +
                            "(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN, " +
                            "SUM(N.POTRAZ) AS POTRAZ," +
                            "N.ORGID,N.RACUN," +
                            "(N.PDV_DOD)PDV_DOD,N.UFIF,(M.SIFRA)MESEC,(M.ID)MESECID, " +
                            "SUM(IF(KO.BROJKUF=7 && N.PDV_DOD<>'1.2' ,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV," +
                            "SUM(IF(KO.BROJKUF=10 || N.PDV_DOD='1.2',  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_IZVOZ, " +
                            "SUM(IF(KO.BROJKUF=8,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_INTERNA,  " +
                            "SUM(IF(KO.BROJKUF=9,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PROMET, " +
                            "SUM(IF(KO.BROJKUF=12, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA, " +
                            "SUM(IF(KO.BROJKUF=13, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV, " +
                            "SUM(IF(KO.BROJKUF=14, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA8, " +
                            "SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV8, " +
                            "SUM(IF(KO.BROJKUF=16, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICANE, " +
                            "SUM(IF(KO.BROJKUF=17, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV_NE " +
                            "FROM nal AS N " +
                            "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
                            "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID " +
                            "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID " +
                            "WHERE N.SIFRA= ?  " + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "") + " AND M.SIFRA=? AND  (N.UFIF = 'IF' or N.KNJIGA='I')  " +
                            "AND N.DATD between ? and ? " +
                            " group BY N.DATD,N.VRSTA,N.NALOG,N.SKLAID,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN " +
                            " having IZPDV+IZ_IZVOZ+IZ_INTERNA+OSNOVICA+PDV+OSNOVICA8+PDV8+OSNOVICANE+PDV_NE+PROMET<>0 ";

            CursorTableModel c_finkif = DataCollector.vratiKursorZa(sql, params);

            // Same progress rule as the purchase loop; each row is posted unless its month is
            // locked.
            for (int i = 0; i < c_finkif.getRowCount(); i++) {
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());
                if (c_finkif.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (c_finkif.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(i + 1);
                }

                // Lock check by the row's month code, as in the purchase branch.
                dodajUslov("SIFRA", c_finkif.getIntAtCol(i, "MESEC"));
                CursorTableModel mesec = findCol("mesec", "STATUS");
                status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;

                if (!status) {

                    // Partner lookup here is by record ID from nal.KOMTID, not by partner code.
                    dodajUslov("ID", c_finkif.getIntAtCol(i, "KOMTID"));
                    CursorTableModel komt = readTab("komt");
                    result = (!komt.isEmpty()) ? true : false;

                    int komt_id = result ? komt.getIntAtCol("ID") : 0;
                    boolean komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;
                    String komt_entitet = result ? komt.getStringAtCol("ENTITET") : "";


                    SystemOut.println("***********komt_pdvw-" + komt_pdvw);

                    String par_vrsta = "IF";
                    par_sifras = c_finkif.getIntAtCol(i, "SKLAID");

                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    // Existence check key: company, optional year, warehouse, VRSTA IF, date and
                    // invoice number; the partner is not part of it.
                    dodajUslov("SKLAID", par_sifras);
                    dodajUslov("VRSTA", par_vrsta);
                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                    dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
                    CursorTableModel kif = readTab("kif");
                    result = (!kif.isEmpty()) ? true : false;

                    // Warehouse record for the row; its OZNAKA decides below whether the amount
                    // columns are written.
                    dodajUslov("ID", par_sifras);
                    CursorTableModel provjeraSkla = readTab("skla");
                    boolean rezultat = (!provjeraSkla.isEmpty()) ? true : false;
                    String oznakaSkla = rezultat ? provjeraSkla.getStringAtCol("OZNAKA") : "";
                    SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + oznakaSkla);

                    par_mesec = c_finkif.getIntAtCol(i, "MESECID");

                    par_gotovina = "";
                    par_sifrak = 0;

                    par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
                    par_iz_izvoz = c_finkif.getDoubleAtCol(i, "IZ_IZVOZ");
                    par_izpdv_ne = 0;
                    par_osnovica = 0;
                    par_osnovica8 = 0;
                    par_pdv = 0;
                    par_pdv8 = 0;
                    par_osnovicane = 0;
                    par_pdv_ne = 0;
                    par_vrprom = "FN";
                    par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");
                    par_provizija = c_finkif.getDoubleAtCol(i, "IZ_INTERNA");
                    par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
                    par_osnovica8 = c_finkif.getDoubleAtCol(i, "OSNOVICA8");
                    par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
                    par_pdv8 = c_finkif.getDoubleAtCol(i, "PDV8");
                    par_datumknjiz = c_finkif.getDateAtCol(i, "DATD");
                    par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICANE");
                    par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV_NE");

                    // Rows without a partner code are treated as cash sales: GOTOVINA G and KOMTID
                    // 0; otherwise KOMTID is the partner id read above.
                    if (c_finkif.getIntAtCol(i, "SIFRAK") == 0) {
                        par_gotovina = "G";
                    } else {
                        par_sifrak = komt_id;
                    }

                    // New records take the next number; the pre-increment means a maximum of 57
                    // gives 58.
                    if (!result) {
                        par_redbroj = ++max_redbroj;
                        SystemOut.println("***********par_redbroj" + par_redbroj);
                    }

                    // Only reduced-rate VAT with a single base: the whole base is moved to
                    // OSNOVICA8, e.g. OSNOVICA 100, PDV8 10 gives OSNOVICA8 100, OSNOVICA 0.
                    if (par_pdv8 != 0 && par_pdv == 0 && par_osnovica8 == 0 && par_osnovica != 0) {
                        par_osnovica8 = par_osnovica;
                        par_osnovica = 0;
                    }

                    // Mixed rates with one summed base: the reduced base is set to ten times PDV8
                    // and subtracted, e.g. OSNOVICA 300, PDV8 10 gives OSNOVICA8 100, OSNOVICA
                    // 200. It is skipped after the previous step, which already filled OSNOVICA8.
                    if (par_pdv8 != 0 && par_osnovica8 == 0 && par_osnovica != 0) {
                        par_osnovica8 = par_pdv8 * 10;
                        par_osnovica = par_osnovica - par_osnovica8;
                    }

                    SystemOut.println(" ggggggg  " + par_pdv + par_pdv8 + par_iz_izvoz);
                    // With no VAT and no export, the gross amount is added to IZ_INTERNA and
                    // cleared from IZPDV: IZPDV 50, IZ_INTERNA 0 gives IZ_INTERNA 50.
                    if (par_pdv + par_pdv8 + par_iz_izvoz == 0) {
                        par_provizija = par_provizija + par_izpdv;
                        par_izpdv = 0;
                        SystemOut.println(" ggggggg  " + par_provizija);

                    }

                    // For KIM partners with PDV_DOD 3.6 the bases are derived from VAT and the
                    // gross is rebuilt: PDV 17, PDV8 0 gives OSNOVICA 85 and IZPDV 102.
                    if (komt_entitet.equalsIgnoreCase("KIM") && par_pdv_dod.trim().equalsIgnoreCase("3.6")) {
                        par_osnovica = par_pdv * 5;
                        par_osnovica8 = par_pdv8 * 10;
                        par_izpdv = par_osnovica + par_osnovica8 + par_pdv + par_pdv8;
                    }


                    // Key conditions are repeated for the write, matching the existence check
                    // above.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("SKLAID", par_sifras);
                    dodajUslov("VRSTA", par_vrsta);
                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                    dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

                    if (!result) {
                        dodajUpis("REDBROJ", max_redbroj);
                    }

                    dodajUpis("MESECID", par_mesec);
                    dodajUpis("DATUMKNJIZ", par_datumknjiz);
                    dodajUpis("KOMTID", par_sifrak);
                    SystemOut.println("2222222222222222222222222222222222222222222222222222222222222222" + oznakaSkla);
                    // Amount columns are written only for warehouses whose OZNAKA is not P.
                    if (!oznakaSkla.equalsIgnoreCase("P")) {
                        dodajUpis("IZPDV", par_izpdv);
                        dodajUpis("IZ_IZVOZ", par_iz_izvoz);
                        dodajUpis("IZPDV_NE", par_izpdv_ne);
                        dodajUpis("OSNOVICA", par_osnovica);
                        dodajUpis("OSNOVICA8", par_osnovica8);
                        dodajUpis("PDV", par_pdv);
                        dodajUpis("PDV8", par_pdv8);
                        dodajUpis("OSNOVICANE", par_osnovicane);
                        dodajUpis("PDV_NE", par_pdv_ne);
                        dodajUpis("IZ_INTERNA", par_provizija);
                        dodajUpis("PROMET", c_finkif.getDoubleAtCol(i, "PROMET"));
                        dodajUpis("GOTOVINA", par_gotovina);
                        dodajUpis("VRPROM", par_vrprom);
                    } else {
                        dodajUpis("IZ_INTERNA", par_provizija);
                        dodajUpis("GOTOVINA", par_gotovina);
                        dodajUpis("VRPROM", par_vrprom);
                    }

                    // PDV_DOD, the source order and posting user and time are written for every
                    // record regardless of warehouse.
                    dodajUpis("PDV_DOD", par_pdv_dod);
                    dodajUpis("NALVRSTA", c_finkif.getIntAtCol(i, "VRSTA"));
                    dodajUpis("NALNALOG", c_finkif.getIntAtCol(i, "NALOG"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("DATUM_U", new java.util.Date());
                    insertTab("kif");

                    boolean opcija_rbr_iz_kufkif = false;
                    if ((!result) && opcija_rbr_iz_kufkif) {
                        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                        paramsUpdate.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            paramsUpdate.add(godina);
                        }
                        paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF"));
                        paramsUpdate.add(Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                        paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));

                        String sqlUpdate = "UPDATE nal SET OPIS = CONCAT('KIF " + max_redbroj + " ', OPIS)  WHERE SIFRA = ? " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND UFIF = ? AND DATD = ? AND RACUN = ?";
                        DataDoCode.izvrsiKod(sqlUpdate, paramsUpdate);
                    }
                }
            }
            // Ends the sales branch the same way: dialog closed, window disposed.
            oznaka.zatvori();
            this.dispose();
        }

        // KV branch: posts grouped KV ledger lines to kif with VRSTA taken from the row's UFIF,
        // splitting VAT between registered and unregistered partners.
        if (aName.equalsIgnoreCase("Knjiženje u knjigu KV")) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                    this,
                    "Da li ste sigurni da želite knjiženje u KV?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDatumod);
                return;
            }

            final ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje",
                    "Knjiženje je završeno", 450, 45);
            boolean komt_pdvw = true;
            String komt_entitetw = "";

            int NalKufMesec = mesec;
            int par_redbroj;
            int max_redbroj = 0;
            int par_sifras = 0;
            int par_mesec = 0;


            int par_sifrak = 0;

            double par_izpdv = 0;
            double par_iz_interna = 0;
            double par_iz_izvoz = 0;
            double par_izpdv_ne = 0;
            double par_osnovica = 0;
            double par_pdv = 0;
            double par_osnovicane = 0;
            double par_pdv_ne = 0;
            double par_pdv_bh = 0;
            double par_pdv_rs = 0;
            double par_pdv_bc = 0;
            String par_vrprom = "";
            String par_pdv_dod = "";
            String par_gotovina = "";


            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRSTA", "KV");
            CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
            boolean result = !c_maxrbr.isEmpty();
            // Same rule as the sales branch: 1 only for a cursor without rows, else the maximum
            // for VRSTA KV.
            max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;
            SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
            SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina) {
                params.add(Integer.valueOf(godina));
            }
            params.add(Integer.valueOf(NalKufMesec));
            params.add(new java.sql.Date(datumod.getTime()));
            params.add(new java.sql.Date(datumdo.getTime()));

            // Takes KV lines with a non-blank invoice number; the order number joins the grouping
            // only when Opcije.fin_vk is set. MESEC here is M.ID, not the month code, and SIFRAK
            // is the highest KOMTID, i.e. a partner id.
            String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, " +
                    "MAX(N.KOMTID) AS SIFRAK,(KO.KONTO)KONTO," +
                    "SUM(N.DUGUJE) AS DUGUJE,N.RACUN, " +
                    "SUM(N.POTRAZ) AS POTRAZ," +
                    "(O.SIFRA)ORG,N.RACUN," +
                    "(N.PDV_DOD)PDV_DOD,N.UFIF,(M.ID)MESEC, " +
                    "SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV, " +
                    "SUM(IF(KO.BROJKUF=9, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLOBODJENO, " +
                    "SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICA, " +
                    "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV " +
                    "FROM nal AS N " +
                    "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
                    "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID " +
                    "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID " +
                    "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID " +
                    "WHERE N.SIFRA= ? " + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "") + "AND N.RACUN<>' '  AND N.UFIF='KV' " +
                    "AND M.SIFRA=? AND N.DATD between ? and ?  GROUP BY " + ((Opcije.fin_vk) ? "N.NALOG," : "") +
                    "N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN" +
                    " HAVING (IZPDV<>0 OR OSNOVICA<>0 OR PDV<>0)";
            CursorTableModel c_finkif = DataCollector.vratiKursorZa(sql, params);

            for (int i = 0; i < c_finkif.getRowCount(); i++) {
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());
                if (c_finkif.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (c_finkif.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(i + 1);
                }

                // Osnovica = iznos sa PDV-om umanjen za PDV i oslobođeni promet
                c_finkif.setValueAt(NumberUtil.round(c_finkif.getDoubleAtCol(i, "IZPDV") - c_finkif.getDoubleAtCol(i, "PDV") - c_finkif.getDoubleAtCol(i, "OSLOBODJENO"), 2), i, "OSNOVICA");

                // The lock lookup uses ID because MESEC in this query holds the month's ID.
                dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
                CursorTableModel mesec = findCol("mesec", "STATUS");
                status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;

                if (!status) {

                    // A partner id of 0 means a cash sale without a partner; then PDV is false and
                    // ENTITET is empty for this row.
                    if (c_finkif.getIntAtCol(i, "SIFRAK") != 0) {

                        dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
                        CursorTableModel komt = readTab("komt");
                        // The partner cursor is read directly by ID; both PDV and ENTITET are
                        // reset each row, so values never carry over from the previous invoice.
                        komt_pdvw = komt.getBoolEunAtCol("PDV");
                        SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
                        komt_entitetw = komt.getStringAtCol("ENTITET");

                    } else {

                        komt_pdvw = false;
                        SystemOut.println("***********nekomt_pdvw" + komt_pdvw);
                        komt_entitetw = "";
                    }

                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    // Existence check key: company, optional year, VRSTA from UFIF, date and
                    // invoice number.
                    dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                    dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
                    CursorTableModel kif = readTab("kif");
                    result = (!kif.isEmpty()) ? true : false;

                    par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
                    par_mesec = c_finkif.getIntAtCol(i, "MESEC");
                    par_gotovina = "";
                    par_sifrak = 0;

                    par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
                    par_iz_interna = 0;
                    par_iz_izvoz = 0;
                    par_izpdv_ne = c_finkif.getDoubleAtCol(i, "OSLOBODJENO");
                    par_osnovica = 0;
                    par_pdv = 0;
                    par_osnovicane = 0;
                    par_pdv_ne = 0;
                    par_pdv_bh = 0;
                    par_pdv_rs = 0;
                    par_pdv_bc = 0;
                    par_vrprom = "FN";
                    par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");

                    // Cash sales get GOTOVINA G and their VAT copied to PDV_RS; since such rows
                    // have PDV false, the same VAT also goes to PDV_NE below.
                    if (c_finkif.getIntAtCol(i, "SIFRAK") == 0) {
                        par_gotovina = "G";
                        par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
                        SystemOut.println("***********GG" + "");
                        SystemOut.println("***********KIF-PDV" + c_finkif.getDoubleAtCol(i, "PDV"));
                    } else {
                        par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
                    }

                    // VAT-registered partners get OSNOVICA and PDV; OSNOVICA is the value derived
                    // into the cursor above, e.g. IZPDV 130, PDV 17, OSLOBODJENO 13 gives 100.
                    if (komt_pdvw) {
                        par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
                        SystemOut.println("***********par_osnovica" + c_finkif.getDoubleAtCol(i, "OSNOVICA"));
                        par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
                        SystemOut.println("***********par_pdv" + c_finkif.getDoubleAtCol(i, "PDV"));
                    } else {
                        par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
                        SystemOut.println("***********else--par_osnovicane" + c_finkif.getDoubleAtCol(i, "OSNOVICA"));
                        par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");
                        SystemOut.println("***********else--par_pdv_ne" + c_finkif.getDoubleAtCol(i, "PDV"));
                        // FBH, RS and BD map to PDV_BH, PDV_RS and PDV_BC; any other ENTITET
                        // leaves all three at 0.
                        if (komt_entitetw.equalsIgnoreCase("FBH")) {
                            par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");
                            SystemOut.println("***********par_pdv_bh" + c_finkif.getDoubleAtCol(i, "PDV"));
                        }

                        if (komt_entitetw.equalsIgnoreCase("RS")) {
                            par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
                            SystemOut.println("***********par_pdv_rs" + c_finkif.getDoubleAtCol(i, "PDV"));
                        }

                        if (komt_entitetw.equalsIgnoreCase("BD")) {
                            par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");
                            SystemOut.println("***********par_pdv_bc" + c_finkif.getDoubleAtCol(i, "PDV"));
                        }
                    }

                    // Holds the new number only for new records; it stays 0 for existing ones and
                    // is then not written.
                    int pom_max_redbroj = 0;
                    if (!result) {
                        par_redbroj = ++max_redbroj;
                        pom_max_redbroj = par_redbroj;
                        SystemOut.println("***********max_redbroj" + max_redbroj);
                        SystemOut.println("***********par_redbroj" + par_redbroj);
                    }

                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                    dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

                    // REDBROJ is written only for new records, as in the other branches.
                    if (!result) {
                        dodajUpis("REDBROJ", pom_max_redbroj);
                    }

                    dodajUpis("MESECID", par_mesec);
                    dodajUpis("SKLAID", par_sifras);
                    dodajUpis("KOMTID", par_sifrak);
                    dodajUpis("IZPDV", par_izpdv);
                    dodajUpis("IZ_INTERNA", par_iz_interna);
                    dodajUpis("IZ_IZVOZ", par_iz_izvoz);
                    dodajUpis("IZPDV_NE", par_izpdv_ne);
                    dodajUpis("OSNOVICA", par_osnovica);
                    dodajUpis("PDV", par_pdv);
                    dodajUpis("OSNOVICANE", par_osnovicane);
                    dodajUpis("PDV_NE", par_pdv_ne);
                    dodajUpis("PDV_BH", par_pdv_bh);
                    dodajUpis("PDV_RS", par_pdv_rs);
                    dodajUpis("PDV_BC", par_pdv_bc);
                    dodajUpis("GOTOVINA", par_gotovina);
                    dodajUpis("PDV_DOD", par_pdv_dod);
                    dodajUpis("VRPROM", par_vrprom);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("DATUM_U", new java.util.Date());
                    // The insert result is kept in result, which is reset by the existence check
                    // on the next row.
                    result = insertTab("kif");
                }
            }
            // Closes the progress dialog and the window after the KV loop.
            oznaka.zatvori();
            this.dispose();
        }
    }


    /**
     * Validates fields in screen order and stops at aControl, so leaving a field checks only that
     * field and those before it. Leaving the start date checks only the month, while a button
     * press checks everything. Each failure shows a message and focuses the offending field.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Refreshes mesec and both dates, so the checks below see the current text.
        saEkrana();
        // Leaving the month field returns before any check, so its lookup listener can fill the
        // caption first.
        if (aControl == txtMesec) {
            return true;
        }
        // 0 covers both empty and non-numeric input, since saEkrana parses with default 0.
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        // Lock lookup by month code, limited to the company only when Opcije.mesecpred is set; no
        // row found counts as unlocked.
        if (mesec != 0) {
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = (!rs.isEmpty()) ? rs.getBoolEunAtCol("STATUS") : false;
            SystemOut.println("status22222***********************" + status);

            // An empty caption or a set STATUS both stop posting with the same locked-month
            // message.
            if (txtMesecNatpis.getText().length() == 0 || status) {
                SystemOut.println("status***********************" + status);
                SwingUtil.prikaziNeispravanUnos(
                        this,
                        "Mjesec je zaključan.");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }

        // Leaving the start date needs only a valid month.
        if (aControl == txtDatumod) {
            return true;
        }
        // A null start date means nothing usable was entered; posting would need it for the SQL
        // parameters.
        if (datumod == null) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Unesite početni datum za knjiženje.");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }

        if (aControl == txtDatumdo) {
            return true;
        }
        if (datumdo == null) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Unesite krajnji datum za knjiženje.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }

        // Only a start after the end is rejected; equal dates are allowed and post a single day.
        if (datumod.after(datumdo)) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }


        // All checks passed; printPressed goes on to the posting branch.
        return true;
    }
}
