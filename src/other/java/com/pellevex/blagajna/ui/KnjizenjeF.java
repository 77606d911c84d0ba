/*
 * A Swing form that takes an organisational unit, a change type, an order-number range and a date
 * range, checks them, and turns the matching blagajna rows into a posting table opened in
 * PrikazZaKnjizenjeNovi. saEkrana copies the fields into instance state, and both unosIspravanDo
 * and printPressed read that state. printPressed queries blagajna, then for each row looks up the
 * vezabl scheme, the kont account and the komt partner. It writes one counter posting per non-zero
 * row and one cash-account summary row per day. A second pass renumbers RBR within each NALOG,
 * continuing after rows already stored in nal.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class KnjizenjeF extends ServisFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * txtOrgJedNatpis and txtVrstaNatpis are read-only, and unosIspravanDo treats an empty one as
     * an unrecognised code.
     */
    private JTextField txtDatumOd,txtDatumDo,txtDok_od,txtDok_do,txtVrsta,txtVrstaNatpis,txtOrgJed,txtOrgJedNatpis;
    /**
     * Holds the typed change type, or null when the field is blank; null drops the VRSTA filter
     * from the query.
     */
    private String vrprom="";
    /**
     * Always 0 here, and only passed on to PrikazZaKnjizenjeNovi.
     */
    private int prsid=0;
    /**
     * Order-number range; a dok_do of 0 leaves out the NALOG filter entirely, whatever dok_od
     * holds.
     */
    private int dok_od=0;
    private int dok_do=0;
    private Date datumOd=null;
    private Date datumDo=null;
    /**
     * Running posting number; the numbers given in the first pass of printPressed are all replaced
     * by the per-NALOG renumbering pass.
     */
    private int rbrw=0;
    /**
     * orgjed is the typed unit code and orgjedid is the ID found for it in org, or 0 when none is
     * found; only orgjedid is used as a query filter.
     */
    private int orgjed=0;
    private int orgjedid=0;
    /**
     * Business year, used as a filter only when Opcije.viseGodina is on.
     */
    private int godina=0;
    CursorTableModel c_veza1 = new  CursorTableModel();
    CursorTableModel c_dw1 = new  CursorTableModel();
    CursorTableModel c_pw1 = new  CursorTableModel();
    /**
     * Set from options on each print; when the option value is 2, an extra KUPACID column goes
     * into the query, the column list and every built row.
     */
    private boolean kasaKupac=false;
    private double kasaKupacKredit=0;

    /**
     * Takes the year from Procedure.godina_preduzeca once, so it stays fixed for the life of the
     * form.
     */
    public KnjizenjeF(Application aApp) {
        super(aApp);
        setTitle("Knjiženje");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {
        txtDok_od = SwingUtil.createSelectAllTextField(75, true, 4);
        // Every editable field gets a ProveraUnosaListener tied to this form, whose unosIspravanDo
        // checks fields only up to the control it is given.
        txtDok_od.addFocusListener(new ProveraUnosaListener(this));
        txtDok_od.setDocument(new NumberDocument(9));

        txtDok_do = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDok_do.addFocusListener(new ProveraUnosaListener(this));
        txtDok_do.setDocument(new NumberDocument(9));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtOrgJed = SwingUtil.createSelectAllTextField(50, true, 4,15);
        txtOrgJed.setDocument(new NumberDocument(3));
        txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 15);
        // The name lookup and the browse key listener both work on ORG with SIFRA as the key.
        txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNatpis,"ORG", "SIFRA", "NAZIV"));
        txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed,application));

        txtVrsta = SwingUtil.createSelectAllTextField(50, true, 4,15);
        txtVrsta.setDocument(new NumberDocument(2));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 15);
        // The lookup and the browse both use blagdok with VRSTAD as the key and OPISD as the text,
        // the same pair browseBlagdok uses.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis,"blagdok", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta, application));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // Four rows stacked in one column, each starting with a label 120 wide.
        JPanel content=createGridPane(4, 1);
        JPanel row=createFlowPane();
        row.add(SwingUtil.createJLabel("Org. jed.:", 120));
        row.add(txtOrgJed);
        row.add(txtOrgJedNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 120));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Nalog od:", 120));
        row.add(txtDok_od);
        row.add(SwingUtil.createJLabel("do:", 59));
        row.add(txtDok_do);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 120));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 59));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content=createGridPane(1, 1);
        // printPressed acts only when aName equals this label text, compared ignoring case.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
        aContainer.add(content);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Any control other than the input fields runs every check, and the check first refreshes
        // the screen state through saEkrana.
        if (!unosIspravanDo(aControl)) return;
        boolean petros =(Opcija.ukljuceno(Opcija.PETROS));
        kasaKupac =(Opcija.ukljuceno(Opcija.KASA_KUPAC));
        // kasaKupacKredit is the option's integer value when the option is enabled, else 0; only
        // the value 2 adds KUPACID.
        kasaKupacKredit =(Opcija.ukljuceno(Opcija.KASA_KUPAC)?Opcija.vrednostInt(Opcija.KASA_KUPAC):0);
        // Rows below are built by position, so the order here fixes the order of values in all
        // three row builders; a column added here needs a value at the same spot in each of them.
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
        // The same condition guards the query and every row builder, which keeps KUPACID aligned.
        if (kasaKupac && kasaKupacKredit==2) {
            kolone.add("KUPACID");
        }
        kolone.add("RACUN");
        kolone.add("NALOG");
        kolone.add("DATN");
        kolone.add("KONTID");
        kolone.add("PROMETID");
        kolone.add("KOMTID");
        CursorTableModel knjizenje=new CursorTableModel(kolone);
        if (aName.equalsIgnoreCase("Prikaz knjiženja >>")) {
            // Each optional clause has a matching optional parameter, added below in the same
            // order. VRSTA is selected only when DODATAKPOPREDUZECU is 335, and the computed ID is
            // later stored as PROMETID.
            String sql_blagajna = new StringBuilder("SELECT (900000000  +B.SIFRA*100000 + B.ORGJEDID*100000 + B.VRSTA*10000 + B.NALOG)ID,")
                    .append("B.NALOG,B.DATN,B.KONTID,")
                    .append(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335?"B.VRSTA,":"")
                    .append(" B.DUGUJE,B.POTRAZ, B.ORGJEDID,0 AS MJESTOTROSKAID,")
                    .append(kasaKupac && kasaKupacKredit == 2?" B.KUPACID, ":"")
                    .append("B.RACUN,KO.KONTO,B.OPIS,  B.KOMTID, MT.ID AS MJESTOTROSKA")
                    .append(" FROM blagajna AS B")
                    .append(" LEFT OUTER JOIN kont AS KO ON B.KONTID=KO.ID")
                    .append(" LEFT OUTER JOIN mjesto_troska AS MT ON B.MJESTOTROSKAID=MT.ID")
                    .append(" WHERE  B.SIFRA=? AND B.KONTID<>0  ")
                    .append(orgjedid!=0?"  AND B.ORGJEDID=?":"")
                    .append(Opcije.viseGodina?" AND B.GODINA=? ":"")
                    .append(vrprom!=null?" AND B.vrsta=?":"")
                    .append(dok_do!=0?" AND B.NALOG>=? AND B.NALOG<=?":"")
                    .append(" AND B.DATN>=? AND B.DATN<=? ")
                    .append(" GROUP BY B.DATN,B.VRSTA,B.NALOG, B.RED")
                    .toString();
            double sum_dugujew = 0, sum_potrazw = 0;
            int komtID = 0;
            int sifraK = 0;
            String racun = "";
            // Parameters follow the placeholder order: company code, then unit, year, change type
            // and order range when present, and finally the two dates.
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            if (orgjedid != 0) params.add(orgjedid);
            if (Opcije.viseGodina) params.add(godina);
            if (vrprom != null) params.add(vrprom);
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }
            params.add(datumOd);
            params.add(datumDo);
            CursorTableModel c_total=DataCollector.vratiKursorZa(sql_blagajna, params);
            // Seeding datumw with the first row's date keeps row 0 from looking like a day change;
            // with no rows, both the loop and the closing summary are skipped.
            Date datumw=!c_total.isEmpty()?c_total.getDateAtCol(0,"DATN"):new Date();
            Vector<Object> red=new Vector<>();
            int kontid=0;
            int vrsta=0;
            int mjestoTroskaID=0;
            String konto="";
            String kontoDan="";
            int kontidDan=0;
            int vrstaDan=0;
            for (int i = 0; i < c_total.getRowCount(); i++) {
                // Looks up the vezabl scheme for the row's own unit first; the dodajUslov
                // conditions feed the readTab call that follows.
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("ORGID",c_total.getIntAtCol(i,"ORGJEDID"));
                CursorTableModel rs = readTab("vezabl");
                kontid = !rs.isEmpty()?rs.getIntAtCol("KONTOID"):0;
                vrsta=!rs.isEmpty()?rs.getIntAtCol("VRSTA"):0;
                // When the unit has no scheme, the company-wide scheme stored with ORGID 0 is used
                // instead.
                if (kontid==0){
                    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                    dodajUslov("ORGID",0);
                    rs = readTab("vezabl");
                    kontid = !rs.isEmpty()?rs.getIntAtCol("KONTOID"):0;
                    vrsta=!rs.isEmpty()?rs.getIntAtCol("VRSTA"):0;
                }
                // Without any scheme the whole build stops: the message is shown, focus moves to
                // the unit field and no result frame is opened.
                if (kontid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,"Ne postoji šema knjizenja za biranu organizacionu jedinicu.");
                    SwingUtil.setFocusTo(txtOrgJed);
                    return;
                }
               // With Opcije.kontpred, the account lookup is also limited to the company.
               if(Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("ID",kontid);
                rs=findCol("kont", "KONTO");
                if (!rs.isEmpty()) {
                    konto = rs.getStringAtCol("KONTO");
                    // The VRSTA test is evaluated only after the 335 test succeeds, which is also
                    // the only case in which the query selected VRSTA. The account is then
                    // replaced by 2465 and its ID is looked up, giving 0 if absent.
                    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335
                            && (c_total.getIntAtCol(i, "VRSTA") == 4 || c_total.getIntAtCol(i, "VRSTA") == 5)) {
                        konto = "2465";
                        if (Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                        dodajUslov("KONTO",konto);
                        rs=findCol("kont", "ID");
                        kontid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                    }
                }
                // The sides are swapped: the cash row's POTRAZ becomes this posting's debit and
                // its DUGUJE becomes the credit.
                double dugujew = c_total.getDoubleAtCol(i, "POTRAZ");
                double potrazw = c_total.getDoubleAtCol(i, "DUGUJE");
                komtID = c_total.getIntAtCol(i, "KOMTID");
                racun=c_total.getStringAtCol(i, "RACUN");
                // Reads the MJESTOTROSKA alias, which is the mjesto_troska ID matched through the
                // join, not the row's own column.
                mjestoTroskaID = c_total.getIntAtCol(i, "MJESTOTROSKA");
                // The partner code SIFRAK comes from komt by KOMTID, and is 0 when no partner row
                // matches.
                dodajUslov("ID",komtID);
                rs=findCol("komt", "SIFRA");
                sifraK = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
                // Rows with both amounts zero produce no posting but still move datumw below.
                    // When the date changes and the previous day has amounts, that day is closed
                    // with one summary row on the cash account before the new day's first row.
                    // Example: receipts of 100 and 50 on one day give counter rows crediting 100
                    // and 50, then one row debiting 150 on konto.
                    if ((sum_potrazw != 0 || sum_dugujew != 0) && i != 0 && !datumw.equals(c_total.getDateAtCol(i, "DATN"))) {
                        rbrw++;
                        red=new Vector<>();
                        red.add(0);
                        red.add(0);
                        red.add("BL");
                        red.add(0);
                        red.add(0);
                        red.add(0);
                        red.add(rbrw);
                        red.add( vrstaDan);
                        // The summary row carries the previous day's date, held in datumw, not the
                        // current row's date.
                        red.add(datumw);
                        red.add( 0);
                        // Summary rows use the unit from the form (0 when none was entered) rather
                        // than each row's unit.
                        red.add(orgjedid);
                        red.add( 0);
                        red.add( 0);
                        red.add("BLAGAJNA");
                        // kontoDan, kontidDan and vrstaDan are those of the day's last posted row.
                        red.add(kontoDan);
                        // sum_potrazw goes to DUGUJE and sum_dugujew to POTRAZ, reversing the
                        // counter rows.
                        red.add(sum_potrazw);
                        red.add( sum_dugujew);
                        red.add(datumw);
                        if(kasaKupac && kasaKupacKredit==2)red.add(0);
                        red.add(" ");
                        // NALOG is derived from the date, and getMonth is zero-based: 5 March
                        // gives (2 + 1) * 100 + 5 = 305, so every row of one day shares a NALOG.
                        red.add( (datumw.getMonth() + 1) * 100 + datumw.getDate());
                        red.add(0);
                        red.add(kontidDan);
                        // The summary's PROMETID is the ID of the previous source row, which may
                        // be a zero-amount row that produced no posting.
                        red.add(c_total.getIntAtCol(i-1, "ID"));
                        red.add(0);
                         knjizenje.addRow(red);
                        // Totals restart for the new day.
                        sum_dugujew = 0;
                        sum_potrazw = 0;
                    }
                // Zero rows add no posting and leave the day's totals and the remembered account
                // unchanged.
                if (potrazw != 0 || dugujew != 0) {
                    rbrw++;
                    red=new Vector<>();
                    red.add( 0);
                    red.add( 0);
                    red.add("BL");
                    red.add( 0);
                    red.add( 0);
                    red.add(0);
                    red.add(rbrw);
                    // The posting type is the vezabl VRSTA, not the row's own.
                    red.add(vrsta);
                    red.add(c_total.getDateAtCol(i, "DATN"));
                    red.add( sifraK);
                    // Counter postings keep the row's own unit, unlike the summary rows.
                    red.add( c_total.getIntAtCol(i, "ORGJEDID"));
                    red.add( 0);
                    red.add( mjestoTroskaID);
                    // With PETROS on, the description is fixed; otherwise substring(0, 30) relies
                    // on the padding to width 30 so that short texts don't throw.
                    if (petros) red.add( "BLAGAJNA");
                    else red.add( TextUtil.padLeft(c_total.getStringAtCol(i, "OPIS") , 30," ").substring(0, 30));
                    // The counter account is the row's own KONTO from the kont join, while summary
                    // rows use the scheme account.
                    red.add(c_total.getStringAtCol(i, "KONTO"));
                    red.add( dugujew);
                    red.add( potrazw);
                    red.add( c_total.getDateAtCol(i, "DATN"));
                    // Extra KUPACID value that matches the optional column.
                    if (kasaKupac && kasaKupacKredit==2) red.add( c_total.getIntAtCol(i, "KUPACID"));
                    red.add(racun);
                    // Uses the same date-to-NALOG rule as the summary rows.
                    red.add( (c_total.getDateAtCol(i, "DATN").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DATN").getDate());
                    red.add(0);
                    red.add( c_total.getIntAtCol(i, "KONTID"));
                    red.add( c_total.getIntAtCol(i, "ID"));
                    red.add( komtID);
                    knjizenje.addRow(red);
                     // These totals and the remembered account feed the summary row written when
                     // the date changes or the loop ends.
                     sum_dugujew = sum_dugujew + dugujew;
                    sum_potrazw = sum_potrazw + potrazw;
                    kontoDan = konto;
                    kontidDan = kontid;
                    vrstaDan = vrsta;
                }
                datumw = c_total.getDateAtCol(i, "DATN");
            }
            // Closes the last day, which the date-change test inside the loop can't reach.
            if (sum_potrazw != 0 || sum_dugujew != 0) {
                rbrw++;
                red=new Vector<>();
                red.add( 0);
                red.add( 0);
                red.add("BL");
                red.add( 0);
                red.add( 0);
                red.add( 0);
                red.add( rbrw);
                red.add( vrstaDan);
                red.add( datumw);
                red.add( 0);
                red.add( orgjedid);
                red.add( 0);
                red.add( 0);
                red.add( "BLAGAJNA");
                red.add( kontoDan);
                red.add( sum_potrazw);
                red.add( sum_dugujew);
                red.add( datumw);
                if (kasaKupac && kasaKupacKredit==2) red.add( 0);
                red.add( " ");
                red.add( (datumw.getMonth() + 1) * 100 + datumw.getDate());
                red.add( 0);
                red.add( kontidDan);
                // PROMETID is the ID of the last source row.
                red.add( c_total.getIntAtCol(c_total.getRowCount()-1, "ID"));
                red.add( 0);
               knjizenje.addRow(red);
                sum_potrazw = 0;
                sum_dugujew = 0;
            }
             // Second pass: RBR restarts at 1 for each new NALOG, or continues after the highest
             // RED already stored in nal for that order. Example: a MAX(RED) of 7 makes the
             // order's first row 8 and the next one 9.
             rbrw = 0;
             int nalogw=0;
            for (int i = 0; i < knjizenje.getRowCount(); i++) {
                rbrw++;
                // A group starts whenever NALOG differs from the previous row's, so rows of one
                // order must be adjacent. Every derived NALOG is at least 101, so nalogw starting
                // at 0 makes row 0 always open a group.
                if(knjizenje.getIntAtCol(i,"NALOG")!=nalogw){
                    rbrw=1;
                    dodajUslov("SIFRA",Procedure.sifra_preduzeca);
                    if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                    // With Opcije.fin_vk, the lookup of existing rows also filters by the
                    // posting's VRSTA.
                    if(Opcije.fin_vk) dodajUslov("VRSTA",knjizenje.getIntAtCol(i,"VRSTA"));
                    dodajUslov("NALOG",knjizenje.getIntAtCol(i,"NALOG"));
                    CursorTableModel ctm=findCol("nal","MAX(RED)RED");
                    int rbr_max =!ctm.isEmpty()?ctm.getIntAtCol("RED"):0;
                    // An empty result or a zero maximum keeps the count at 1.
                    if(rbr_max>0) rbrw =rbr_max + 1;
                }
                knjizenje.setValueAt(rbrw, i, "RBR");
                nalogw=knjizenje.getIntAtCol(i,"NALOG");
            }
            // Hands the finished table, the year, the change type and the start-date field to the
            // preview frame.
            PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, 0, godina, vrprom, 0, prsid, Util.strToDate("01.01.0001"), 0, txtDatumOd);
            SystemOut.println("-----DOĐE LI DOVDE");
            application.showFrame(form);
            return;
        }
    }

    @Override
    public void saEkrana() {
        vrprom = "BL";
        // Blank or non-numeric numbers become 0 through strToIntDef; a blank type becomes null,
        // which turns off both the type filter and the type check.
        orgjed = NumberUtil.strToIntDef(txtOrgJed.getText().trim(),0);
        vrprom = TextUtil.nullIfEmpty(txtVrsta.getText().trim());
        dok_od = NumberUtil.strToIntDef(txtDok_od.getText(),0);
        dok_do = NumberUtil.strToIntDef(txtDok_do.getText(),0);
        // Dates that don't parse are caught by the null checks in unosIspravanDo before printing.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /** <p>Provjerava da li je unos na formi ispravan do zadate komponente.
     * @param aControl - komponenta sa ekrana
     * @return vraca da li je ispravna
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in screen order and stop at the given control, so leaving a field validates
        // only the fields above it, while any other control runs them all. Leaving the unit field
        // checks nothing.
        if (aControl == txtOrgJed) return true;
        saEkrana();
        // orgjedid is refreshed on every check, so printPressed filters by the ID found for the
        // latest typed code.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",orgjed);
        CursorTableModel rs= readTab( "org");
        orgjedid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        // A typed code whose label stays empty is rejected, while 0 means no unit filter.
        if (orgjed != 0 && txtOrgJedNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu organizacionu jedinicu." );
            SwingUtil.setFocusTo(txtOrgJed, true);
            return false;
        }

        // With ZATVARANJE_PO_ORG_JED_BLAGAJNA on, a unit becomes mandatory.
        if (Opcija.ukljuceno(Opcija.ZATVARANJE_PO_ORG_JED_BLAGAJNA) && txtOrgJedNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu organizacionu jedinicu.");
            SwingUtil.setFocusTo(txtOrgJed, true);
            return false;
        }
        if (aControl == txtVrsta) return true;
        // A blank type is allowed and means all types.
        if (vrprom != null && txtVrstaNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos (this,"Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        if (aControl==txtDok_od) return true;
        if (aControl==txtDok_do) return true;
        // A start without an end is rejected; an end without a start is accepted, with dok_od 0 as
        // the lower bound.
        if (txtDok_od.getText().length() != 0 && txtDok_do.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos (this,"Unesite ispravan dok.");
            SwingUtil.setFocusTo(txtDok_do, true);
            return false;
        }
        // Both fields blank gives 0 > 0, which passes and leaves the order filter off.
        if (dok_od > dok_do) {
            SwingUtil.prikaziNeispravanUnos (this,"Dokument do mora biti veći od dokumenta do!");
            SwingUtil.setFocusTo(txtDok_od, true);
            return false;
        }
        if (aControl==txtDatumOd) return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos (this,"Unesite ispravnan datum.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl==txtDatumDo) return true;
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos (this,"Unesite ispravnan datum.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass, so a one-day range is allowed.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos (this,"Unesite ispravnan datum.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Nothing is stored or deleted from this form: upis and brisanje always return false.
     */
    @Override
    public boolean upis() {
        return false;
    }

    @Override
    public boolean brisanje() {
        return false;
    }

    /**
     * Only refreshes the screen state, then returns false.
     */
    @Override
    public boolean	citanje() {
        saEkrana();
        return false;
    }

    @Override
    public void naEkran() {
        
    }
};
