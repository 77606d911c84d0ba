/*
 * Builds a report window that totals open ledger amounts per business partner up to a cutoff date,
 * for one or more accounts. Input fields fill the shared fields komt, konto, datumDo and komtid
 * through saEkrana and unosIspravanDo, and printPressed relies on those values, so it validates
 * before it queries. The ledger rows (nal) are read together with their settlement links (nal_ios)
 * to get each item's remaining difference. Unmatched leftovers are collected per partner in the
 * table pom_negraz and then offset against the partner's open items for accounts starting with 2
 * or 4. The filtered rows go to the report runner.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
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

/**
 * A report frame whose panes are filled by the layoutComponents* overrides and whose print action
 * ends in printPressed.
 */
public class IzvKamateTotali extends IzvjestajFrame {

    /**
     * Partner code parsed from the field; it is 0 when the field is empty or unparsable, and 0
     * means no partner filter.
     */
    private int komt = 0;
    /**
     * Cutoff date; it stays null until a parsable date is entered, and unosIspravanDo rejects
     * null.
     */
    private Date datumDo = null;
    /**
     * Database ID of the komt row found by unosIspravanDo, or 0 when no row matched; printPressed
     * binds it only when it is nonzero.
     */
    private int komtid = 0;
    /**
     * Account list as quoted, comma-separated text, used in the report's filter caption and for
     * the first-character check that picks the offset branch.
     */
    private String konto = "";
    /**
     * Company year, bound as a query parameter only when viseGodina is on.
     */
    private int godina = 0;

    private JTextField txtKomt;
    private JTextField txtKomtNatpis;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtDatumDo;

    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;

    private static final long serialVersionUID = 1L;

    public IzvKamateTotali(Application application) {
        super(application);
        setTitle("Totali po kamati");
        // The year is read once, when the window is built, so a later change to the company year
        // does not reach an open window.
        godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {

        txtKomt = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomt.setDocument(new NumberDocument(11));

        txtKomtNatpis = SwingUtil.createReadOnlyTextField(330);

        // Fills the read-only caption with NAZIV from KOMT by SIFRA; unosIspravanDo treats an
        // empty caption next to a nonzero code as an unknown partner.
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        //--------------------------------------------------------------------
        txtKonto = SwingUtil.createSelectAllTextField(155, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(30));

        txtKontoNatpis = SwingUtil.createReadOnlyTextField(230);

        // A comma-separated list of accounts matches no single KONTO, so its caption stays empty;
        // the check in unosIspravanDo allows for that.
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));
        //--------------------------------------------------------------------
        txtDatumDo = SwingUtil.createSelectAllTextField(100, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
        //--------------------------------------------------------------------
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
    }

    @Override
    protected void layoutComponentsEast(Container container) {

        JPanel content = createGridPane(0, 1);
        // The only action in the east pane; the report title and report path given here are the
        // ones printPressed later receives as name and aReport.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Total po komitentima i kamati", "finansije/KamateTotali")));
        container.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container container) {

        // When the option is off, the radio group is never shown and "Sve" is forced, so no
        // KNJIZENO condition is added to the queries.
        boolean opcijaBezBrisanja = com.pellevex.basetools.db.Opcija.ukljuceno(com.pellevex.basetools.db.Opcija.ZABRANJENO_BRISANJE);

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);

        if (opcijaBezBrisanja) {
            container.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
        } else {
            radioKnjizeno.setSelected(false);
            radioSve.setSelected(true);
        }
    }

    /**
     * The south pane stays empty.
     */
    @Override
    protected void layoutComponentsSouth(Container container) {

    }

    @Override
    protected void layoutComponentsWest(Container container) {

        // One label-and-field row per input in a single column: partner with its caption, account
        // with its caption, and cutoff date.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 75));
        row.add(txtKomt);
        row.add(txtKomtNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:", 75));
        row.add(txtKonto);
        row.add(txtKontoNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum do:", 75));
        row.add(txtDatumDo);

        content.add(row);

        container.add(content);

    }

    /**
     * Reads all three inputs at once, so every validation step works on current text.
     */
    public void saEkrana() {
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        // Wraps the list in quotes for the caption, e.g. "20,21" becomes "'20','21'"; the query
        // itself binds the accounts separately through kontoPlaceholders.
        konto = TextUtil.nullIfEmpty(("'" + txtKonto.getText() + "'").replaceAll(",", "','"));
        datumDo = Util.strToDate(txtDatumDo.getText().trim());

    }

    // placeholderi za IN listu unesenih konta; vrijednosti se dodaju u params
    private String kontoPlaceholders(ArrayList<Object> params) {
        // Returns one ? per entered account and appends the matching values to params, so it must
        // be called exactly where the IN list falls in the parameter order.
        StringBuilder placeholders = new StringBuilder();
        // The limit of -1 keeps trailing empty entries, so "20," gives two values, and an empty
        // field still gives one. Entries are trimmed, and each entry gets its own ? and its
        // own bound value.
        for (String sifraKonta : txtKonto.getText().split(",", -1)) {
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            params.add(sifraKonta.trim());
        }
        return placeholders.toString();
    }

    @Override
    public boolean unosIspravanDo(Component control) {

        saEkrana();

        if (control == txtKomt) {
            return true;
        }

        // Partner 0 is allowed and means all partners; a nonzero code is rejected only when the
        // caption lookup found no name.
        if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        // With komtpred on, the partner lookup is limited to the current company.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", komt);
        CursorTableModel rs = readTab("komt");
        boolean result = !rs.isEmpty();
        // When no komt row matches, komtid falls back to 0, and printPressed then leaves out the
        // partner filter.
        komtid = result ? rs.getIntAtCol("ID") : 0;

        if (control == txtKonto) {
            return true;
        }

        // An empty caption is an error only for a single account; a list containing a comma passes
        // without a caption.
        if (txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        if (control == txtDatumDo) {
            return true;
        }

        // The cutoff date is checked last and is required, since every query below binds it.
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        return true;
    }

    @Override
    public void printPressed(Component control, String name, String aReport) {
        // Nothing runs unless all inputs pass validation.
        if (unosIspravanDo(control)) {
            // D links a debit side (VRSTAD, NALOGD, REDD) and P links a credit side. With fin_vk
            // on, a link counts only if its counterpart nal row is dated on or before the cutoff,
            // which adds two ? placeholders inside the joins.
            String leftNal_ios = com.pellevex.basetools.db.Opcije.fin_vk
                    ? " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD "
                    + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") + " AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
                    + " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
                    + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "")
                    + " AND NN.VRSTA=D.VRSTAP AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND NN.DATD<=?)>0 "
                    + " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP "
                    + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP"
                    + "  AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA "
                    + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "")
                    + " AND NN1.VRSTA=P.VRSTAD AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND NN1.DATD<=?)>0 "
                    : " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA " + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "")
                    + "  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
                    + " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA "
                    + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";

            Map<String, Object> paramsMap = new HashMap<String, Object>();

            // The dialog supplies the title and print destination; declining it ends the action
            // with no query run.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, name, komt);
            if (sd.execute()) {

                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                // Suffix for the filter caption, e.g. " (KNJIŽENO)", and empty when "Sve" is
                // selected.
                String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";

                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                paramsMap.put("datumDo", Util.formatDate(datumDo));
                paramsMap.put("filteri", "KONTO: " + konto + (komt != 0 ? "; KOMITENT: " + komt + "-" + txtKomtNatpis.getText() : "") + chek);

                String dodatniUslovi = "";

                // The three radio buttons are exclusive, so at most one KNJIZENO condition is
                // added, and "Sve" adds none.
                if (radioKnjizeno.isSelected()) {
                    dodatniUslovi += " and NAL.KNJIZENO = 'D'";
                }
                if (radioNeknjizeno.isSelected()) {
                    dodatniUslovi += " and NAL.KNJIZENO = 'N'";
                }
                // Values follow the order of ? in sql: BR_DANA date, two join dates when fin_vk is
                // on, company code, year, komtid, accounts, cutoff. With fin_vk on, viseGodina
                // off, komtid 0 and accounts "20,21" that gives 7 values.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(new java.sql.Date(datumDo.getTime()));
                if (com.pellevex.basetools.db.Opcije.fin_vk) {
                    params.add(new java.sql.Date(datumDo.getTime()));
                    params.add(new java.sql.Date(datumDo.getTime()));
                }
                params.add(Procedure.sifra_preduzeca);
                if (com.pellevex.basetools.db.Opcije.viseGodina) {
                    params.add(godina);
                }
                if (komtid != 0) {
                    params.add(komtid);
                }
                String kontoIn = kontoPlaceholders(params);
                params.add(Util.dateToSQLDate(datumDo));

                // For each ledger row, DUGUJE is kept only when positive and POTRAZ only when
                // negative, otherwise 0. RAZLIKA subtracts the summed links, e.g. DUGUJE 100 with
                // debit links 30 and 20 gives 50. OZNAKA is 'O' when the relevant link amount is
                // null or 0, 'D' when an open amount remains, and 'Z' otherwise. BR_DANA is the
                // cutoff minus VALUTA. Grouping by partner and row lets SUM add up several links
                // per row.
                String sql = "SELECT NAL.SIFRA,NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,NAL.KNJIGA, "
                        + "(K.SIFRA)KOMI,(KONT.KONTO)KONTO,"
                        + "CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,ROUND(if(NAL.DUGUJE>0,ROUND(NAL.DUGUJE,2),NAL.DUGUJE-NAL.DUGUJE) , 2)DUGUJE,"
                        + "ROUND(IF(NAL.POTRAZ<0,ROUND(NAL.POTRAZ,2),NAL.POTRAZ-NAL.POTRAZ), 2) AS POTRAZ,"
                        + "K.NAZIV,KONT.NAZ,TRIM(M.NAZIV) AS MJESTO,"
                        + "K.ADRESA,NAL.VALUTA,K.PUTNIK,"
                        + "(PU.NAZIV)NAZ_PUTNIK,"
                        + "ROUND(IF(NAL.DUGUJE-NAL.POTRAZ>0,COALESCE(D.IZNOS,NAL.DUGUJE-NAL.DUGUJE),"
                        + "COALESCE(P.IZNOS,NAL.DUGUJE-NAL.DUGUJE)), 2)IZNOS,"
                        + "ROUND(IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,"
                        + "NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-"
                        + "IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)), 2)RAZLIKA, "
                        + " (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O'))"
                        + " OZNAKA, (K.SIFRA-K.SIFRA)GRUPA_DANA,(?-NAL.VALUTA)BR_DANA FROM nal"
                        + " AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"
                        + leftNal_ios
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                        + " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "
                        + " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD"
                        + " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA"
                        + " WHERE NAL.SIFRA=? " + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NAL.GODINA=? " : "") + (komtid != 0 ? " AND NAL.KOMTID = ?" : "")
                        + dodatniUslovi + " AND KONT.KONTO IN (" + kontoIn + ")" + " AND NAL.DATD<=? "
                        + " group by KOMI, NAL.VRSTA,NAL.NALOG,NAL.RED ORDER BY "
                        + "KOMI,NAL.VALUTA,NAL.DATD,KNJIGA DESC";

                // Rows come back ordered by partner, due date and document date, the order the
                // offset loops below consume them in.
                CursorTableModel racun_komt_kont = DataCollector.vratiKursorZa(sql, params);

                // The same values as params but without the leading BR_DANA date, because sql2 has
                // no such column; dodatniUslovi binds nothing, so its place in sql2 does not shift
                // the order.
                ArrayList<Object> params1 = new ArrayList<Object>();
                if (com.pellevex.basetools.db.Opcije.fin_vk) {
                    params1.add(new java.sql.Date(datumDo.getTime()));
                    params1.add(new java.sql.Date(datumDo.getTime()));
                }
                params1.add(Procedure.sifra_preduzeca);
                if (com.pellevex.basetools.db.Opcije.viseGodina) {
                    params1.add(godina);
                }
                if (komtid != 0) {
                    params1.add(new Integer(komtid));
                }
                String kontoIn1 = kontoPlaceholders(params1);
                params1.add(new java.sql.Date(datumDo.getTime()));

                // Stores each row's remaining difference in pom_negraz. HAVING keeps only negative
                // differences when the first account starts with 2, and only positive ones
                // otherwise; only the first character of the first account decides. The table is
                // dropped first because CREATE TABLE fails if it already exists.
                String sql2 = "CREATE TABLE pom_negraz AS SELECT "
                        + "(K.SIFRA)KOMI,K.PUTNIK,"
                        + "ROUND(IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,"
                        + "NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-"
                        + "IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) ,2)RAZLIKA "
                        + " FROM nal"
                        + " AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"
                        + leftNal_ios
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                        + " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA"
                        + " WHERE NAL.SIFRA=? "
                        + dodatniUslovi
                        + (com.pellevex.basetools.db.Opcije.viseGodina ? " AND NAL.GODINA=? " : "") + (komtid != 0 ? " AND NAL.KOMTID = ?" : "") + " AND KONT.KONTO IN (" + kontoIn1 + ")" + " AND NAL.DATD<=? "
                        + " GROUP BY NAL.VRSTA,NAL.NALOG,NAL.RED "
                        + (konto.replaceAll("'", "").substring(0,1).equals("2") ? " HAVING RAZLIKA<0" : " HAVING RAZLIKA>0");

                // ispraznimo pom tabelu
                DataDoCode.izvrsiKod("drop table if exists pom_negraz");
                // napunimo pom tabelu
                DataDoCode.izvrsiKod(sql2, params1);

                // Sums the stored leftovers per partner and sales representative, giving each
                // partner's amount to spread over open items.
                sql2 = "SELECT KOMI,PUTNIK, "
                        + "SUM(RAZLIKA)RAZLIKA "
                        + "FROM pom_negraz "
                        + "GROUP BY KOMI,PUTNIK ";

                CursorTableModel c_negraz = DataCollector.vratiKursorZa(sql2, null);
                SystemOut.println("konto=" + konto.replaceAll("'", ""));
                SystemOut.println("konto=" + konto.replaceAll("'", "").substring(0,1));
                SystemOut.println("konto=" + konto.replaceAll("'", "").substring(0,1).equals("2"));
                // For accounts starting with 2, each partner's negative leftover, turned positive,
                // clears that partner's positive RAZLIKA rows in query order. For example, 70
                // against rows 50 and 40 sets the first to 0 and the second to 20 marked 'D'.
                // Partners are matched by comparing KOMI as doubles.
                if (konto.replaceAll("'", "").substring(0,1).equals("2")) {
                    // nerasporedjeni iznosi komitenta umanjuju njegove otvorene stavke
                    for (int i = 0; i < c_negraz.getRowCount(); i++) {
                        double razw = c_negraz.getDoubleAtCol(i, "RAZLIKA") * -1;
                        for (int j = 0; j < racun_komt_kont.getRowCount(); j++) {
                            if (racun_komt_kont.getDoubleAtCol(j, "KOMI") == c_negraz.getDoubleAtCol(i, "KOMI")) {
                                if (racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") > 0) {
                                    if (razw >= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")) {
                                        razw -= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA");
                                        racun_komt_kont.setValueAt(0.0, j, "RAZLIKA");
                                    } else {
                                        racun_komt_kont.setValueAt(racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") - razw, j, "RAZLIKA");
                                        racun_komt_kont.setValueAt("D", j, "OZNAKA");
                                        razw = 0;
                                        // Setting j to the row count ends the inner loop once the
                                        // leftover is used up on a partly covered row.
                                        j = racun_komt_kont.getRowCount();
                                    }
                                }
                            }
                        }
                    }
                    // Walks backwards so that removing a row does not shift rows not yet visited.
                    // It keeps rows whose RAZLIKA is zero or more and whose KNJIGA is "K" in
                    // either case.
                    for (int i = racun_komt_kont.getRowCount() - 1; i > -1; i--) {
                        SystemOut.println("KNJIGA=" + racun_komt_kont.getStringAtCol(i, "KNJIGA"));
                        SystemOut.println("KNJIGA?" + racun_komt_kont.getStringAtCol(i, "KNJIGA").equalsIgnoreCase("K"));
                        if (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA") < 0 || !racun_komt_kont.getStringAtCol(i, "KNJIGA").equalsIgnoreCase("K")) {
                            racun_komt_kont.removeRow(i);
                        }
                    }
                }
                // Mirror case for accounts starting with 4: a positive leftover reduces negative
                // RAZLIKA rows. For example, a leftover of 30 against -50 leaves -50 - (30 * -1) =
                // -20, marked 'D'.
                if (konto.replaceAll("'", "").substring(0,1).equals("4")) {
                    // nerasporedjeni iznosi komitenta umanjuju njegove otvorene stavke
                    for (int i = 0; i < c_negraz.getRowCount(); i++) {
                        double razw = c_negraz.getDoubleAtCol(i, "RAZLIKA");
                        for (int j = 0; j < racun_komt_kont.getRowCount(); j++) {
                            if (racun_komt_kont.getDoubleAtCol(j, "KOMI") == c_negraz.getDoubleAtCol(i, "KOMI")) {
                                if (racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") < 0) {
                                    if (razw >= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") * -1) {
                                        razw -= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") * -1;
                                        racun_komt_kont.setValueAt(0.0, j, "RAZLIKA");
                                    } else {
                                        racun_komt_kont.setValueAt(racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") - razw * -1, j, "RAZLIKA");
                                        racun_komt_kont.setValueAt("D", j, "OZNAKA");
                                        razw = 0;
                                        j = racun_komt_kont.getRowCount();
                                    }
                                }
                            }
                        }
                    }
                    // Keeps only rows with RAZLIKA zero or below and KNJIGA "K". For account lists
                    // starting with any other digit, rows are passed unfiltered.
                    for (int i = racun_komt_kont.getRowCount() - 1; i > -1; i--) {
                        SystemOut.println("KNJIGA=" + racun_komt_kont.getStringAtCol(i, "KNJIGA"));
                        SystemOut.println("KNJIGA?" + racun_komt_kont.getStringAtCol(i, "KNJIGA").equalsIgnoreCase("K"));
                        if (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA") > 0 || !racun_komt_kont.getStringAtCol(i, "KNJIGA").equalsIgnoreCase("K")) {
                            racun_komt_kont.removeRow(i);
                        }
                    }
                }

                // Sends the adjusted cursor and caption parameters to the report, with the printer
                // choices made in the dialog.
                new PokreniReport(aReport, racun_komt_kont, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }
        }
    }

}
