/*
 * Builds a posting preview for cash-register entries. The user enters a warehouse code and a date
 * range, and the button sends the frame into printPressed. printPressed first validates the input
 * through unosIspravanDo, which calls saEkrana to copy the screen into the fields. It then
 * resolves the warehouse id and its BL account link and reads the matching blagajna rows. From
 * those it builds a table of posting rows: one or more per entry plus a BLAGAJNA summary row per
 * day. Finally it renumbers RBR within each NALOG and opens PrikazZaKnjizenjeNovi with the table.
 * sklaid and rbrw are fields, so their last values stay on the frame between presses.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KnjizenjeBLazic extends ServisFrame  {
    public String  SQL_REPORT        = "";
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    /**
     * Numeric code read from txtSifras by saEkrana. It filters both the skla lookup and the
     * blagajna query, and it decides ORGID on the summary rows.
     */
    private int  sifras              = 0;
    /**
     * Set to "BL" by saEkrana and passed to the preview form.
     */
    private String vrprom            = "";
    /**
     * Stays at its initial value in the code here and is passed to the preview form as is.
     */
    private int    prsid             = 0;
    /**
     * Both dates are filled by saEkrana. Validation treats a null value as a missing date.
     */
    private Date   datumOd           = null;
    private Date   datumDo           = null;
    /**
     * Id of the skla row for the entered code. It is written into every posting row and into the
     * summary PROMETID.
     */
    private int    sklaid            = 0;
    /**
     * Running row counter for the first pass, carried over from earlier presses. The numbers it
     * gives are provisional, because the renumbering loop in printPressed overwrites RBR
     * afterwards.
     */
    private int    rbrw              = 0;
    CursorTableModel c_veza1         = new CursorTableModel();
    CursorTableModel c_dw1           = new CursorTableModel();
    CursorTableModel c_pw1           = new CursorTableModel();
    //~--- constructors -------------------------------------------------------

    public KnjizenjeBLazic(Application aApp) {
        // Calls the ServisFrame constructor with the application before the title is set and the
        // frame is sized.
        super(aApp);
        setTitle("Knjiženje");
        // pack sizes the window to the preferred sizes of the components that are placed by this
        // point.
        pack();
    }

    //~--- methods ------------------------------------------------------------

    @Override
	protected void initComponents() {
        // Code field, right-aligned. A ProveraUnosaListener routes focus changes to
        // unosIspravanDo, which lets this field pass without checks.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        // Read-only field for the warehouse name, filled on focus change by the lookup listener
        // below.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
        // Both listeners look up SKLA by SIFRA, one filling the name and the other
        // VRSTA_SKLADISTA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // Read-only field for the warehouse type. It is filled by the second lookup listener but
        // is not placed in layoutComponentsWest.
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        // Date fields use DateDocument. saEkrana parses their text with Util.strToDate.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
	protected void layoutComponentsWest(Container aContainer) {
        // Two grid rows: the code with its name on top, the from and to dates below.
        JPanel p = createGridPane(2, 1);
        JPanel l = createFlowPane();
        l.add(SwingUtil.createJLabel("Pred/skla:", 74));
        l.add(txtSifras);
        l.add(txtSifrasNatpis);
        p.add(l);
        l = createFlowPane();
        l.add(SwingUtil.createJLabel("Datum od:", 74));
        l.add(txtDatumOd);
        l.add(SwingUtil.createJLabel("do :"));
        l.add(txtDatumDo);
        p.add(l);
        aContainer.add(p);
    }

    @Override
	protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
	protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
	protected void layoutComponentsSouth(Container aContainer) {
        JPanel p = createGridPane(1, 1);
        // The button's label is the action name that printPressed compares against before building
        // anything.
        p.add(createButton(new IzvStampaPodatakaAction(this,
                "Prikaz knjiženja >>",
                "")));
        aContainer.add(p);
    }

    /**
     * Handles the button. It returns early when validation fails or no veza1 account is found, and
     * otherwise ends by showing the preview form.
     */
    @Override
	public void printPressed(Component aControl, String aName, String aReport) {        
        // Validation runs saEkrana first, so sifras, datumOd and datumDo hold the current screen
        // values from here on.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // kolone redova za knjizenje
        Vector<String> kolone = new Vector<>();
        kolone.add("SKLAID");
        kolone.add("TROSAK");
        kolone.add("VRPROM");
        kolone.add("DOK");
        kolone.add("PDV_DOD");
        kolone.add("PRSID");
        kolone.add("RBR");
        kolone.add("VRSTA");
        kolone.add("DATUM");
        kolone.add("SIFRAK");
        kolone.add("ORGID");
        kolone.add("RJID");
        kolone.add("MJESTOTROSKAID");
        kolone.add("OPIS");
        kolone.add("KONTO");
        kolone.add("DUGUJE");
        kolone.add("POTRAZ");
        kolone.add("VALUTA");
        kolone.add("RACUN");
        kolone.add("NALOG");
        kolone.add("DATN");  
        kolone.add("KONTID");
        kolone.add("KOMTID");
        kolone.add("PROMETID");
        // Each red must add values in exactly this column order, 24 in total.
        CursorTableModel knjizenje = new CursorTableModel(kolone);
        // These conditions filter the readTab on skla that follows: the current company code plus
        // the entered code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // sklaid stays 0 when no SKLA row matches, and the veza1 lookup then uses SKLAID 0.
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;  
        // The warehouse id and the fixed type BL select the veza1 link that gives the cash account
        // id and the VRSTA written into every row.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", "BL");
        rs = readTab("veza1");
        // Both KONTOID and VRSTA fall back to 0 when veza1 has no row.
        int kontid = (!rs.isEmpty()) ? rs.getIntAtCol("KONTOID") : 0;
        int vrsta = (!rs.isEmpty()) ? rs.getIntAtCol("VRSTA") : 0;
        // Without a veza1 row, or with KONTOID 0, the method ends silently and nothing is shown.
        if (kontid != 0) {
            // This must match the action name given in layoutComponentsSouth exactly, apart from
            // case.
            if (aName.equalsIgnoreCase("Prikaz knjiženja >>")) {
                // When the kontpred option is on, the account lookup is also limited to the
                // current company.
                if (Opcije.kontpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("ID", kontid);
                // Reads the KONTO code of the account whose id came from veza1. The summary rows
                // post to this account.
                rs = findCol("kont","KONTO");
                String konto = "";
                // konto stays empty when the account id has no kont row, and the summary rows then
                // carry an empty KONTO.
                konto = (!rs.isEmpty()) ? rs.getStringAtCol("KONTO") : "";
                // ID is 9000000*SIFRA + VRSTA*10000 + NALOG. For example, SIFRA 1, VRSTA 2, NALOG
                // 15 gives 9020015. It only separates entries while NALOG stays below 10000. It
                // becomes PROMETID of every row made from that entry.
                String sql_blagajna= "SELECT (9000000*B.SIFRA+B.VRSTA*10000+B.NALOG)ID,B.NALOG,B.DATN,B.KONTID,B.KOMTID,COALESCE(ORG.ID,0)ORGID,COALESCE(RJ.ID,0)RJID,"
                        + " (K.SIFRA)SIFRAK,B.DUGUJE,B.POTRAZ,B.RACUN,KO.KONTO,B.OPIS,COALESCE(O.KONTID1,0)KONTID1,COALESCE(O.KONTID5,0)KONTID5,"
                        + "KO1.KONTO KONTO1,KO5.KONTO KONTO5 "
                        + " FROM blagajna AS B "
                        + "LEFT OUTER JOIN komt AS K ON B.KOMTID=K.ID "
                        + "LEFT OUTER JOIN opisb AS O ON B.SIFRAO=O.SIFRA "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORG=ORG.SIFRA AND ORG.SIFRAP=2  "
                        + "LEFT OUTER JOIN rj AS RJ ON O.RJ=RJ.SIFRA AND ORG.ID=RJ.ORGID  "
                        + "LEFT OUTER JOIN kont AS KO ON B.KONTID=KO.ID "
                        + "LEFT OUTER JOIN kont AS KO1 ON O.KONTID1=KO1.ID "
                        + "LEFT OUTER JOIN kont AS KO5 ON O.KONTID5=KO5.ID"
                        + " WHERE B.SIFRA=? AND B.KONTID<>0  AND B.DATN>=? AND B.DATN<=? ORDER BY B.DATN,B.VRSTA,B.NALOG ";
                double sum_dugujew = 0.0;
                double sum_potrazw = 0.0;
                ArrayList<Object> params = new ArrayList<>();
                // These must follow the order of the ? placeholders: SIFRA, then the inclusive
                // from and to dates.
                params.add(sifras);
                params.add(datumOd);
                params.add(datumDo);
                // The result is sorted by date, VRSTA and NALOG, so each day's entries are
                // adjacent. The day-change test below depends on that.
                CursorTableModel c_total = DataCollector.vratiKursorZa(sql_blagajna, params);
                // datumw starts at the first row's date, so the first entry is never preceded by a
                // summary row.
                Date datumw = c_total.getDateAtCol(0, "DATN");
                Vector<Object> red = new Vector<>();
                for (int i = 0; i < c_total.getRowCount(); i++) {
                    // DUGUJE and POTRAZ are read crossed. Each cash entry is booked on its own
                    // account with the opposite side, while the daily BLAGAJNA row below gets the
                    // original sides through the sums. For example, a cash debit of 100 gives this
                    // row POTRAZ 100 and the day's BLAGAJNA row DUGUJE 100.
                    double dugujew = c_total.getDoubleAtCol(i, "POTRAZ");
                    double potrazw = c_total.getDoubleAtCol(i, "DUGUJE");
                    // Entries with both amounts zero add no row and do not move datumw, so they
                    // never trigger a summary.
                    if (potrazw != 0.0 || dugujew != 0.0) {
                        // promena datuma: zbirni red blagajne za prethodni dan
                        if (!datumw.equals(c_total.getDateAtCol(i, "DATN"))) {
                            // The summary for the finished day is added before the current entry's
                            // row, so it closes that day's group.
                            rbrw++;
                            red = new Vector<>();
                            red.add(sklaid);
                            red.add(0);
                            red.add("BL");
                            red.add(0);
                            red.add(0);
                            red.add(0);
                            red.add(rbrw);
                            red.add(vrsta);
                            red.add(datumw);
                            red.add(0);
                            // ORGID is 2 for sifras 2 and 1 for every other code.
                            red.add(sifras == 2 ? 2 : 1);
                            red.add(0);
                            red.add(0);
                            red.add("BLAGAJNA");
                            red.add(konto);
                            // The sums hold crossed amounts, so swapping them back restores the
                            // original sides. For example, a day with debits 100 and 50 and a
                            // credit 30 ends with sum_potrazw 150 and sum_dugujew 30, and the
                            // summary gets DUGUJE 150 and POTRAZ 30.
                            red.add(sum_potrazw);
                            red.add(sum_dugujew);
                            red.add(datumw);
                            red.add(" ");
                            // NALOG is month*100 + day, and getMonth is zero-based, hence the +1.
                            // For example, 14 March gives 314, so one nalog covers one calendar
                            // day. The same day in another year gets the same NALOG.
                            red.add((datumw.getMonth() + 1) * 100 + datumw.getDate());
                            red.add(0);
                            red.add(kontid);
                            red.add(0);
                            // The daily summary gets PROMETID 9500000*sklaid + MMDD. For example,
                            // sklaid 3 on 14 March gives 28500314.
                            red.add(9500000 * sklaid + (datumw.getMonth() + 1) * 100 + datumw.getDate());
                            knjizenje.addRow(red);
                            sum_dugujew = 0.0;
                            sum_potrazw = 0.0;
                        }
                        // Entry row for the account stored on the cash record, carrying the
                        // customer, organisation and unit from the query.
                        rbrw++;
                        red = new Vector<>();
                        red.add(sklaid);
                        red.add(0);
                        red.add("BL");
                        red.add(0);
                        red.add(0);
                        red.add(0);
                        red.add(rbrw);
                        red.add(vrsta);
                        red.add(c_total.getDateAtCol(i, "DATN"));
                        red.add(c_total.getStringAtCol(i, "SIFRAK"));
                        // ORGID and RJID come through COALESCE, so they are 0 when the description
                        // has no org or rj match.
                        red.add(c_total.getStringAtCol(i, "ORGID"));
                        red.add(c_total.getStringAtCol(i, "RJID"));
                        red.add(0);
                        // OPIS is padded and then cut, so it is always exactly 30 characters.
                        red.add(TextUtil.padRight(c_total.getStringAtCol(i, "OPIS"),30," ").substring(0,30));
                        red.add(c_total.getStringAtCol(i, "KONTO"));
                        red.add(dugujew);
                        red.add(potrazw);
                        red.add(c_total.getDateAtCol(i, "DATN"));
                        red.add(" ");
                        red.add((c_total.getDateAtCol(i, "DATN").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DATN").getDate());
                        red.add(0);
                        red.add(c_total.getIntAtCol(i, "KONTID"));
                        red.add(c_total.getIntAtCol(i, "KOMTID"));
                        // PROMETID is the computed ID from the query, so the entry row and its
                        // extra rows share one value.
                        red.add(c_total.getIntAtCol(i, "ID"));
                        knjizenje.addRow(red);
                        // Only the entry's own amounts feed the day sums. The KONTID1 and KONTID5
                        // rows below do not change them.
                        sum_dugujew += dugujew;
                        sum_potrazw += potrazw;
                        // datumw moves only after a non-zero entry, which is what the next
                        // day-change test compares against.
                        datumw = c_total.getDateAtCol(i, "DATN");
                        // dodatni red na konto KONTID1 iz opisa
                        if(c_total.getIntAtCol(i, "KONTID1") != 0){
                        rbrw++;
                        red = new Vector<>();
                        red.add(sklaid);
                        red.add(0);
                        red.add("BL");
                        red.add(0);
                        red.add(0);
                        red.add(0);
                        red.add(rbrw);
                        red.add(vrsta);
                        red.add(c_total.getDateAtCol(i, "DATN"));
                        red.add(0);
                        red.add(c_total.getStringAtCol(i, "ORGID"));
                        red.add(c_total.getStringAtCol(i, "RJID"));
                        red.add(0);
                        red.add(TextUtil.padRight(c_total.getStringAtCol(i, "OPIS"),30," ").substring(0,30));
                        red.add(c_total.getStringAtCol(i, "KONTO1"));
                        red.add(0.0);
                        red.add(potrazw);
                        red.add(c_total.getDateAtCol(i, "DATN"));
                        red.add(" ");
                        red.add((c_total.getDateAtCol(i, "DATN").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DATN").getDate());
                        red.add(0);
                        red.add(c_total.getIntAtCol(i, "KONTID1"));
                        red.add(0);
                        red.add(c_total.getIntAtCol(i, "ID"));
                        knjizenje.addRow(red);
                        }
                        // dodatni red na konto KONTID5 iz opisa
                        if(c_total.getIntAtCol(i, "KONTID5") != 0){
                        rbrw++;
                        red = new Vector<>();
                        red.add(sklaid);
                        red.add(0);
                        red.add("BL");
                        red.add(0);
                        red.add(0);
                        red.add(0);
                        red.add(rbrw);
                        red.add(vrsta);
                        red.add(c_total.getDateAtCol(i, "DATN"));
                        red.add(0);
                        red.add(c_total.getStringAtCol(i, "ORGID"));
                        red.add(c_total.getStringAtCol(i, "RJID"));
                        red.add(0);
                        red.add(TextUtil.padRight(c_total.getStringAtCol(i, "OPIS"),30," ").substring(0,30));
                        red.add(c_total.getStringAtCol(i, "KONTO5"));
                        red.add(potrazw);
                        red.add(0.0);
                        red.add(c_total.getDateAtCol(i, "DATN"));
                        red.add(" ");
                        red.add((c_total.getDateAtCol(i, "DATN").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DATN").getDate());
                        red.add(0);
                        red.add(c_total.getIntAtCol(i, "KONTID5"));
                        red.add(0);
                        red.add(c_total.getIntAtCol(i, "ID"));
                        knjizenje.addRow(red);
                        }
                    }
                }
                // zbirni red blagajne za poslednji dan
                if (sum_potrazw != 0.0 || sum_dugujew != 0.0) {
                    rbrw++;
                    red = new Vector<>();
                    red.add(sklaid);
                    red.add(0);
                    red.add("BL");
                    red.add(0);
                    red.add(0);
                    red.add(0);
                    red.add(rbrw);
                    red.add(vrsta);
                    red.add(datumw);
                    red.add(0);
                        red.add(sifras == 2 ? 2 : 1);
                        red.add(0);
                    red.add(0);
                    red.add("BLAGAJNA");
                    red.add(konto);
                    red.add(sum_potrazw);
                    red.add(sum_dugujew);
                    red.add(datumw);
                    red.add(" ");
                    red.add((datumw.getMonth() + 1) * 100 + datumw.getDate());
                    red.add(0);
                    red.add(kontid);
                    red.add(0);
                    red.add(9500000 * sklaid + (datumw.getMonth() + 1) * 100 + datumw.getDate());
                    knjizenje.addRow(red);
                    sum_dugujew = 0.0;
                    sum_potrazw = 0.0;
                }
                // redni brojevi krecu od 1 za svaki nalog
                rbrw = 0;
                int nalogw = 0;
                int brojacw = 0;
                for (int i = 0; i < knjizenje.getRowCount(); i++) {
                    SystemOut.println("-----A DOVDE------------------------------------");
                    rbrw++;
                    // brojacw is zero only on the first row, which has no previous NALOG to
                    // compare with.
                    if (brojacw != 0) {
                        if (knjizenje.getIntAtCol(i, "NALOG") != (nalogw)) {
                            rbrw = 1;
                        }
                    }
                    // RBR is written back by column name, replacing the value set in the first
                    // pass.
                    knjizenje.setValueAt(rbrw,i,"RBR");
                    // Only the previous row's NALOG is compared, so equal NALOG values that are
                    // not adjacent start separate numbering runs.
                    nalogw = knjizenje.getIntAtCol(i, "NALOG");
                    brojacw++;
                }
                // The preview form gets the built table, the warehouse id, the company year, the
                // BL type and txtDatumOd, plus a fixed date parsed from the string given here.
                PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, Procedure.godina_preduzeca, vrprom, 0, prsid, Util.strToDate("01.01.0001"), 0, txtDatumOd);
                SystemOut.println("-----DOĐE LI DOVDE");
                application.showFrame(form);
                return;
            }
        }
    }
    /**
     * Left empty. The posting rows are built inside printPressed instead.
     */
    @Override
	public void konstruisiKnjizenje() {
    }

    /**
     * Copies the screen into the fields. Every validation, and citanje, starts by calling it.
     */
    @Override
	public void saEkrana() {
        // Text that is not a number gives code 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // The posting type is fixed here rather than read from the screen.
        vrprom = "BL";
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Validates step by step according to the control being checked. Leaving txtSifras or
     * txtDatumOd passes at once. Leaving txtDatumDo needs only the from date. Any other control,
     * such as the button, needs both dates with from not after to. A failed check shows a message,
     * moves focus to the offending field and returns false.
     */
    @Override
	public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // No check applies to sifras, so code 0 goes on to the skla lookup.
        if (aControl == txtSifras || aControl == txtDatumOd) {
            return true;
        }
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
        // after is strict, so equal from and to dates pass.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Nothing is written from this frame, so saving always reports false.
     */
    @Override
	public boolean upis() {
        return false;
    }

    /**
     * Deletion is not offered either and always reports false.
     */
    @Override
	public boolean brisanje() {
        return false;
    }

    /**
     * Reading only refreshes the fields from the screen and reports false.
     */
    @Override
	public boolean citanje() {
        saEkrana();
        return false;
    }

    /**
     * Left empty: the frame pushes no field values back to the screen.
     */
    public void naEkran() {
    }
}
