/*
 * Turns pump sales into journal posting rows and hands them to a posting preview form. The user
 * enters a pump or warehouse code plus a shift range and/or a date range. saEkrana copies those
 * fields into the int and Date members, and unosIspravanDo checks them in field order.
 * printPressed then finds the matching warehouse ids and the sales dates. For each date it sums
 * cash, card and transfer (IZ) sales per warehouse, adds debit and credit rows whose accounts come
 * from that warehouse's veza record, renumbers rows within each NALOG after the highest RED
 * already in nal, and opens PrikazZaKnjizenjeNovi with them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Title: KNJIZENJE PAZARA ZA PUMPU</p>
 *
 */
public class KnjizenjePazaraPumpaMonako extends IzvjestajFrame {
    /**
     * Screen that turns one or more days of pump sales (promet/promets) into posting rows, one set
     * per date and warehouse, and opens them in PrikazZaKnjizenjeNovi. The warehouses come from
     * the pump or warehouse code, the sales days from the date range and the shift range.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Warehouse code input. Its read-only companion txtSifrasNatpis holds the name text, and
     * unosIspravanDo reads that text to decide whether the code was recognised.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    /**
     * Pump code input, paired with txtPumpaNatpis in the same way as the warehouse field. When a
     * nonzero warehouse code is also entered, printPressed ignores this code.
     */
    private JTextField txtPumpa;
    private JTextField txtPumpaNatpis;
    /**
     * Shift bounds. In both sales queries they are compared with 0+promet.OPIS, so the shift
     * stored in OPIS is treated as a number.
     */
    private JTextField txtOpisOd;
    private JTextField txtOpisDo;
    /**
     * Date bounds on the sale date DPO. If only one is entered, printPressed uses it for both ends
     * of the range.
     */
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    JLabel lblUkupno;
    /**
     * Filled only by saEkrana. 0 is the default passed to strToIntDef for the codes and shifts,
     * and the checks treat 0 as not entered. For the dates, null means not entered.
     */
    private int sifras = 0;
    private int pumpa = 0;
    private int opisOd = 0;
    private int opisDo = 0;
    private Date datumOd = null;
    private Date datumDo = null;


    /**
     * With txtPumpa as the control, unosIspravanDo returns true at its first line, before reading
     * the screen, so this call shows no message.
     */
    public KnjizenjePazaraPumpaMonako(Application app) {
        super(app);
        unosIspravanDo(txtPumpa);
        setTitle("Knjiženje pazara");
        pack();
    }

    /**
     * Every input gets a ProveraUnosaListener bound to this frame. The two code fields also get a
     * name lookup and a browse key listener, so txtPumpaNatpis and txtSifrasNatpis are filled from
     * the entered codes.
     */
    protected void initComponents() {
        txtPumpa = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
        txtPumpa.addFocusListener(new ProveraUnosaListener(this));
        txtPumpa.setDocument(new NumberDocument(3));
        txtPumpaNatpis = SwingUtil.createReadOnlyTextField(205);
        // The listener is given the read-only field and the PUMPA table with its SIFRA and NAZIV
        // columns. unosIspravanDo treats an empty name field as an unrecognised code.
        txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
        txtPumpa.addKeyListener(KeyListeners.browsePumpa(txtPumpa, application));
        txtSifras = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
        // Same lookup as for the pump field, but against SKLA, so a warehouse code with no match
        // leaves txtSifrasNatpis empty.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtOpisOd = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
        txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
        txtOpisOd.setDocument(new NumberDocument(6));
        txtOpisDo = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
        txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
        txtOpisDo.setDocument(new NumberDocument(6));
        // Date fields use DateDocument and are later parsed with Util.strToDate. unosIspravanDo
        // and printPressed treat a null result as a date that was not entered.
        txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());


    }

    /**
     * The centre, east, saldo and west areas stay empty. All inputs are placed by
     * layoutComponentsNorth and the only button by layoutComponentsSouth.
     */
    protected void layoutComponentsCenter(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {

    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Copies every input into the members in one pass. unosIspravanDo calls it before its checks,
     * and printPressed relies on that call having refreshed the members before it builds its
     * queries. Number texts are trimmed before parsing, and dates are passed as typed.
     */
    @Override
    public void saEkrana() {
        pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
        opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText());
        datumDo = Util.strToDate(txtDatumDo.getText());


    }

    /**
     * Validates input up to the given control. Each field returns true as soon as it is reached,
     * so leaving a field checks only the rules for the fields above it. Any other control, such as
     * the print action, runs every check. txtPumpa returns before saEkrana runs, so the members
     * are not refreshed when that field is passed.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtPumpa ) return true;
        saEkrana();
        if (aControl == txtSifras) return true;
        // Either code is enough. When both are given, printPressed searches by the warehouse code.
        if (pumpa == 0 && sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru pumpe ili skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtPumpa, true);
            return false;
        }
        // Both name fields empty means neither code matched a record. A nonzero but unknown code
        // is therefore rejected here, with focus sent back to the pump field.
        if(txtPumpaNatpis.getText().length() == 0 && txtSifrasNatpis.getText().length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pumpe ili skladišta.");
            SwingUtil.setFocusTo(txtPumpa, true);
            return false;
        }
        if (aControl == txtOpisOd) return true;
        if (aControl == txtOpisDo) return true;
        if (aControl == txtDatumOd) return true;
        if (aControl == txtDatumDo) return true;
        // At least one of the four bounds must be entered. A single date is enough because
        // printPressed uses it for both ends of the range.
        if (opisOd == 0 && opisDo == 0 && datumOd==null && datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Opis od,do ili Datum Od,do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtOpisOd, true);
            return false;
        }
        // Equal bounds pass. Entering OD without DO fails here: OD 5 and DO 0 gives 5 > 0.
        // Entering only DO, say 7, passes with OD 0 and selects shifts 0 to 7.
        if (opisOd > opisDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifra smjene (DO) mora biti veca od sifre (OD) smjene.");
            SwingUtil.setFocusTo(txtOpisDo, true);
            return false;
        }

        return true;
    }

    /**
     * Runs the full check first and stops on any error. Sales dates come from pom_smjene, and
     * per-warehouse totals for each date come from pom_total. Each nonzero total adds rows to
     * knjizenje. A final pass sets RBR per NALOG before the model is shown.
     */
    public void printPressed(Component aControl, String aName, String nazivIzvjestaja) {

        if (!unosIspravanDo(aControl)) return;
        String sql;
        int j, rbrw;
        Vector<Object> red;
        // Each row vector must add its values in exactly this column order, because rows are added
        // positionally. Later code reads and writes cells by these names.
        Vector<String> kolone = new Vector<String>();
        kolone.add("SKLAID");
        kolone.add("TROSAK");
        kolone.add("VRPROM");
        kolone.add("DOK");
        kolone.add("PRSID");
        kolone.add("NALOG");
        kolone.add("RBR");
        kolone.add("VRSTA");
        kolone.add("DATUM");
        kolone.add("SIFRAK");
        // With ICM on, KOMPENZACIJA sits at index 10, right after SIFRAK. Each row builder inserts
        // its 0 at that index with red.add(10, 0).
        if (Opcija.ukljuceno(Opcija.ICM)) kolone.add("KOMPENZACIJA");
        kolone.add("ORGID");
        kolone.add("RJID");
        kolone.add("MJESTOTROSKAID");
        kolone.add("OPIS");
        kolone.add("KONTO");
        kolone.add("DUGUJE");
        kolone.add("POTRAZ");
        kolone.add("VALUTA");
        kolone.add("RACUN");
        kolone.add("DATN");
        kolone.add("KONTID");
        kolone.add("KOMTID");
        kolone.add("PROMETID");
        // PDV_DOD is the last column and exists only for version B. It is matched by the trailing
        // red.add("X") in every row builder under the same test.
        if (Opcije.verzija.equalsIgnoreCase("B")) kolone.add("PDV_DOD");
        // knjizenje gathers the rows for all dates and warehouses in the order they are built. The
        // renumbering loop at the end depends on that order.
        CursorTableModel knjizenje = new CursorTableModel(kolone, new Integer[]{ 11 });
        // Obuhvati pazar iz 0+opis(smjena) iz prometa,
        // po veza uradi knjizenje
        ArrayList<Object> parametriZaUpitnike = new ArrayList<>();
        // The date range is bound here, and BETWEEN includes both end dates. A lone date stands
        // for both ends; without dates the range test is left out. An entered shift range limits
        // both queries below to those shifts (0+OPIS).
        String uslovSmjena = (opisOd == 0 && opisDo == 0) ? "" : " AND 0+promet.OPIS BETWEEN ? AND ? ";
        if (datumOd != null || datumDo != null) {
            parametriZaUpitnike.add(datumOd != null ? datumOd : datumDo);
            parametriZaUpitnike.add(datumDo != null ? datumDo : datumOd);
        }
        // The shift values are added after the dates because the shift condition comes after the
        // DPO range in the SQL built below, and placeholders are bound in order.
        if (uslovSmjena.length() > 0) { parametriZaUpitnike.add(opisOd); parametriZaUpitnike.add(opisDo); }
        // The first placeholder is the company code. The second is the warehouse code when one is
        // entered, otherwise the pump code, and the WHERE clause switches between SIFRA and PUMPA
        // to match.
        ArrayList<Object> params1 = new ArrayList<>();
        params1.add(Procedure.sifra_preduzeca);
            if (sifras == 0) {params1.add(pumpa);} else params1.add(sifras);
        CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE sifrap=? "+((sifras == 0) ? " and PUMPA = ?" : " and SIFRA=? "),params1);
        // Stops when the code matches no warehouse. This also guarantees the id list built next is
        // not empty.
        if (rs_sklaid.isEmpty()){SwingUtil.prikaziNeispravanUnos(this,"Nema definisanih skladišta!");return;}
        String sklaid_ovi = "";
        // Builds the list for IN (...). For ids 4 and 9 it grows to ",4,9", and substring(1) then
        // drops the leading comma to give "4,9".
        for (int i=0;i<rs_sklaid.getRowCount();i++){  sklaid_ovi += ","+rs_sklaid.getStringAtCol(i,"ID");}
        sklaid_ovi = sklaid_ovi.substring(1);

        // The outer query groups by column 3 (DPO), giving one row per sale date. Only DPO and
        // OPIS are read from its rows, and OPIS feeds the shift part of PROMETID.
        sql =  "SELECT SMJENA,OPIS,DPO,"+
                "SUM(IF(GOTOVINA<>0,GOTOVINA-AVANS,0))GOTOVINA,"+
                "SUM(IF(KARTICA<>0,KARTICA-AVANS,0))KARTICA,"+
                "SUM(IF(ZIRALA<>0,ZIRALA-AVANS,0))ZIRALA,SUM(IZNOSRAB)IZNOSRAB,SUM(AVANS)AVANS FROM ";
        // The inner query keeps only GR and IZ documents of the chosen warehouses, filtered by the
        // optional date range and shift condition. It groups them per VRPROM and dok before the
        // outer grouping by date.
        sql = sql + "(SELECT 0+promet.OPIS SMJENA,promet.OPIS, DPO,"+
                "SUM(IF(kartica<>'K' AND vrprom='GR',iznmald-iznosrab,0)) GOTOVINA,SUM(IF(kartica='K' AND vrprom='GR',iznmald-iznosrab,0)) KARTICA,SUM(IF(vrprom='IZ',iznmald-iznosrab,0))ZIRALA,SUM(IZNOSRAB)IZNOSRAB,AVANS  FROM promet,promets"+
                " WHERE promet.ID=promets.PROMETID AND (promet.VRPROM ='GR' OR promet.VRPROM ='IZ') AND SKLAID IN ("+sklaid_ovi+") "+
                ((datumOd == null && datumDo == null) ? "" : " AND DPO BETWEEN ? AND ? ")+uslovSmjena+" group by VRPROM,dok )T GROUP BY 3";
        CursorTableModel pom_smjene =  DataCollector.vratiKursorZa(sql,parametriZaUpitnike);
        for (int i=0;i<pom_smjene.getRowCount();i++) {
            // rbrw restarts for each date but keeps counting across the warehouses of that date.
            // The final loop overwrites RBR anyway.
            rbrw = 0;
            ArrayList<Object> params = new ArrayList<>();
            // DPO is passed as the cursor's date for the equality test on promet.DPO.
            params.add(pom_smjene.getDateAtCol(i,"DPO"));
            // As in the first query, the shift values follow the single DPO placeholder in the
            // same order as in the SQL text.
            if (uslovSmjena.length() > 0) { params.add(opisOd); params.add(opisDo); }
            // One row per warehouse for this date, grouped and ordered by warehouse code then id.
            // Cash is GR without kartica 'K', card is GR with 'K', and transfers are IZ. The P and
            // U variants cover only items whose nomen PROIZVOD is 'P' or 'U'. ZIRALAMONAKO is the
            // IZ part for the two listed komtid values. The REGRES columns sum avans by the same
            // split.
            String sqlTotal = "SELECT promet.SKLAID,skla.SIFRA SIFRAS,SUM(IF(kartica<>'K' AND vrprom='GR',avans,0)) REGRES,SUM(IF(vrprom='IZ',avans,0))REGRESZIRALA,SUM(IF(kartica='K' AND vrprom='GR',avans,0))REGRESKARTICA, "+
                    "SUM(IF(kartica<>'K' AND vrprom='GR',iznmald,0))GOTOVINA, SUM(IF(kartica='K' AND vrprom='GR',iznmald,0))KARTICA, SUM(IF(vrprom='IZ',iznmald,0))ZIRALA,"+
                    "SUM(IF(vrprom='IZ' AND promet.komtid in (2,726),iznmald,0))ZIRALAMONAKO,SUM(iznosrab) AS BONUS,SUM(iznmald) UKUPNO,"+
                    "SUM(IF(N.PROIZVOD='P' AND kartica<>'K' AND vrprom='GR',iznmald,0))GOTOVINAP, SUM(IF(N.PROIZVOD='P' AND kartica='K' AND vrprom='GR',iznmald,0))KARTICAP, SUM(IF(N.PROIZVOD='P' AND vrprom='IZ',iznmald,0))ZIRALAP,"+
                    "SUM(IF(N.PROIZVOD='P',iznmald,0)) UKUPNOP,"+
                    "SUM(IF(N.PROIZVOD='U' AND kartica<>'K' AND vrprom='GR',iznmald,0))GOTOVINAU, SUM(IF(N.PROIZVOD='U' AND kartica='K' AND vrprom='GR',iznmald,0))KARTICAU, SUM(IF(N.PROIZVOD='U' AND vrprom='IZ',iznmald,0))ZIRALAU,"+
                    "SUM(IF(N.PROIZVOD='U',iznmald,0)) UKUPNOU,"+
                    "skla.KOMITENTID KOMTID,K.SIFRA SIFRAK "+
                    "FROM promet  LEFT OUTER JOIN promets on promet.ID=promets.PROMETID "+
                    " LEFT OUTER JOIN skla on skla.ID=promet.SKLAID "+
                    " LEFT OUTER JOIN komt K on skla.KOMITENTID=K.ID "+
                    " LEFT OUTER JOIN nomen N on promets.NOMENID=N.ID "+
                    " WHERE SKLAID IN ("+sklaid_ovi+") AND promet.DPO=? "+uslovSmjena+"GROUP BY 2,1 ORDER BY 2,1 ";
            CursorTableModel pom_total =  DataCollector.vratiKursorZa(sqlTotal,params);
            for (j=0;j<pom_total.getRowCount();j++) {
                // definisi veze za pazar
                dodajUslov("SKLAID",pom_total.getIntAtCol(j,"SKLAID"));
                dodajUslov("VRPROM","GR");
                CursorTableModel c_veza = readTab("veza");
                // Without a KONTID7 account the P amounts are zeroed in the cursor, so no P credit
                // rows are built. The P share then stays in the KONTID1 remainder. This must
                // happen before the row builders read these columns.
                if(c_veza.getIntAtCol("KONTID7") == 0){
                    pom_total.setValueAt(0,j,"GOTOVINAP");
                    pom_total.setValueAt(0,j,"KARTICAP");
                    pom_total.setValueAt(0,j,"ZIRALAP");
                }
                // Same rule for the U amounts and KONTID8.
                if(c_veza.getIntAtCol("KONTID8") == 0){
                    pom_total.setValueAt(0,j,"GOTOVINAU");
                    pom_total.setValueAt(0,j,"KARTICAU");
                    pom_total.setValueAt(0,j,"ZIRALAU");
                }

                // Gotovine i TOTAL UKUPNO PAZAR PUMPE -
                if(pom_total.getDoubleAtCol(j,"GOTOVINA") != 0){
                    rbrw++;
                    red = new Vector<Object>();
                    red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                    red.add(0);  //TROSAK
                    red.add("GR");  //VRPROM
                    // Date.getMonth is zero-based, hence +1. For 14 March it gives (2+1)*100 + 14
                    // = 314.
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//DOK = mjesec*100+dan
                    red.add(0);  //PRSID
                    // NALOG uses the same month-and-day number. The renumbering loop groups rows
                    // by this value.
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//NALOG = mjesec*100+dan
                    // Provisional order number, replaced by the final loop.
                    red.add(rbrw);  //RBR
                    red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                    red.add(pom_smjene.getDateAtCol(i,"DPO")); //DATUM
                    // Only the cash debit and the regres row carry the warehouse partner's SIFRAK,
                    // and only the cash debit carries its KOMTID.
                    red.add(pom_total.getIntAtCol(j,"SIFRAK"));  //SIFRAK
                    red.add(0);  //ORGID
                    red.add(0);  //RJID
                    red.add(0);  //MJESTOTROSKAID
                    red.add(c_veza.getStringAtCol("OPIS"));  //OPIS
                    // The account number is read with a separate query per row, from kont by the
                    // veza account id that is also stored in KONTID below.
                    red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID2"), null).getStringAtCol("KONTO"));
                    // At this point the row holds 15 values, SKLAID through KONTO. Inserting 0 at
                    // index 10 shifts ORGID and everything after it right, so KOMPENZACIJA lines
                    // up with its column.
                    if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                    // Cash is debited net of the cash regres, which is debited separately on
                    // KONTID6.
                    red.add(pom_total.getDoubleAtCol(j,"GOTOVINA")-pom_total.getDoubleAtCol(j,"REGRES"));  //DUGUJE
                    red.add(0);  //POTRAZ
                    red.add(pom_smjene.getDateAtCol(i,"DPO")); //VALUTA
                    // RACUN is the same month-and-day number as DOK, but stored as text.
                    red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate())); //RACUN
                    red.add(0);  //DATN
                    red.add(c_veza.getIntAtCol("KONTID2"));  //KONTID
                    red.add(pom_total.getIntAtCol(j,"KOMTID"));  //KOMTID
                    // PROMETID concatenates three parts. The first is the month-and-day number
                    // passed through padLeft with width 5 and fill "7" and cut to five characters.
                    // The second is the shift OPIS passed through padLeft with width 3 and fill
                    // "0" and cut to three. The third is the warehouse id.
                    red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                        (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                        pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                    if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                    knjizenje.addRow(red);
                    // Credits KONTID1 with the cash not covered by the P and U credits. After the
                    // zeroing above, this includes any share whose account is missing.
                    if(pom_total.getDoubleAtCol(j,"GOTOVINA")-pom_total.getDoubleAtCol(j,"GOTOVINAP")-pom_total.getDoubleAtCol(j,"GOTOVINAU") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR");  //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO")); //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS"));  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"), null).getStringAtCol("KONTO"));
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(0); //DUGUJE
                        red.add(pom_total.getDoubleAtCol(j,"GOTOVINA")-pom_total.getDoubleAtCol(j,"GOTOVINAP")-pom_total.getDoubleAtCol(j,"GOTOVINAU"));  //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO")); //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate())); //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID1"));  //KONTID
                        red.add(0);  //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                    // Credit for the cash share of 'P' items on KONTID7. It is skipped when the
                    // amount is zero or was zeroed for lack of that account.
                    if(pom_total.getDoubleAtCol(j,"GOTOVINAP") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR");  //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO")); //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS"));  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID7"), null).getStringAtCol("KONTO"));
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(0); //DUGUJE
                        red.add(pom_total.getDoubleAtCol(j,"GOTOVINAP"));  //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO")); //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate())); //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID7"));  //KONTID
                        red.add(0);  //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                    // Credit for the cash share of 'U' items on KONTID8, under the same rule as
                    // the P credit.
                    if(pom_total.getDoubleAtCol(j,"GOTOVINAU") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR");  //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());//NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO")); //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS"));  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID8"), null).getStringAtCol("KONTO"));
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(0); //DUGUJE
                        red.add(pom_total.getDoubleAtCol(j,"GOTOVINAU"));  //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO")); //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate())); //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID8"));  //KONTID
                        red.add(0);  //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
            }
            //--Obuhvati kartice i knjizi posebno
            if(pom_total.getDoubleAtCol(j,"KARTICA") != 0){
                // The card debit is net of the card regres. For KARTICA 200 and REGRESKARTICA 20,
                // KONTID3 is debited 180 and the 20 goes into the regres row.
                if(pom_total.getDoubleAtCol(j,"KARTICA")-pom_total.getDoubleAtCol(j,"REGRESKARTICA") != 0){
                rbrw++;
                red = new Vector<Object>();
                red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                red.add(0);  //TROSAK
                red.add("GR"); //VRPROM
                red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                red.add(0);  //PRSID
                red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                red.add(rbrw);  //RBR
                red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                red.add(0);  //SIFRAK
                red.add(0);  //ORGID
                red.add(0);  //RJID
                red.add(0);  //MJESTOTROSKAID
                red.add(c_veza.getStringAtCol("OPIS")+"-KART");  //OPIS
                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID3"), null).getStringAtCol("KONTO"));
                if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                red.add(pom_total.getDoubleAtCol(j,"KARTICA")-pom_total.getDoubleAtCol(j,"REGRESKARTICA"));//DUGUJE
                red.add(0); //POTRAZ
                red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                red.add(0);  //DATN
                red.add(c_veza.getIntAtCol("KONTID3"));  //KONTID
                red.add(0);  //KOMTID
                red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                    (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                    pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                knjizenje.addRow(red);
                }
                // Credits KONTID1 with the card amount left after the P and U shares, as in the
                // cash block.
                if(pom_total.getDoubleAtCol(j,"KARTICA")-pom_total.getDoubleAtCol(j,"KARTICAP")-pom_total.getDoubleAtCol(j,"KARTICAU") != 0){
                    rbrw++;
                    red = new Vector<Object>();
                    red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                    red.add(0);  //TROSAK
                    red.add("GR"); //VRPROM
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                    red.add(0);  //PRSID
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                    red.add(rbrw);  //RBR
                    red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                    red.add(0);  //SIFRAK
                    red.add(0);  //ORGID
                    red.add(0);  //RJID
                    red.add(0);  //MJESTOTROSKAID
                    red.add(c_veza.getStringAtCol("OPIS")+"-KART");  //OPIS
                    red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"), null).getStringAtCol("KONTO"));
                    if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                    red.add(0);//DUGUJE
                    red.add(pom_total.getDoubleAtCol(j,"KARTICA")-pom_total.getDoubleAtCol(j,"KARTICAP")-pom_total.getDoubleAtCol(j,"KARTICAU"));  //POTRAZ
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                    red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                    red.add(0);  //DATN
                    red.add(c_veza.getIntAtCol("KONTID1"));  //KONTID
                    red.add(0);  //KOMTID
                    red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                        (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                        pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                    if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                    knjizenje.addRow(red);
                }
                // Card share of 'P' items, credited to KONTID7.
                if(pom_total.getDoubleAtCol(j,"KARTICAP") != 0){
                    rbrw++;
                    red = new Vector<Object>();
                    red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                    red.add(0);  //TROSAK
                    red.add("GR"); //VRPROM
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                    red.add(0);  //PRSID
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                    red.add(rbrw);  //RBR
                    red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                    red.add(0);  //SIFRAK
                    red.add(0);  //ORGID
                    red.add(0);  //RJID
                    red.add(0);  //MJESTOTROSKAID
                    red.add(c_veza.getStringAtCol("OPIS")+"-KART");  //OPIS
                    red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID7"), null).getStringAtCol("KONTO"));
                    if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                    red.add(0);//DUGUJE
                    red.add(pom_total.getDoubleAtCol(j,"KARTICAP"));  //POTRAZ
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                    red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                    red.add(0);  //DATN
                    red.add(c_veza.getIntAtCol("KONTID7"));  //KONTID
                    red.add(0);  //KOMTID
                    red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                        (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                        pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                    if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                    knjizenje.addRow(red);
                }
                // Card share of 'U' items, credited to KONTID8.
                if(pom_total.getDoubleAtCol(j,"KARTICAU") != 0){
                    rbrw++;
                    red = new Vector<Object>();
                    red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                    red.add(0);  //TROSAK
                    red.add("GR"); //VRPROM
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                    red.add(0);  //PRSID
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                    red.add(rbrw);  //RBR
                    red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                    red.add(0);  //SIFRAK
                    red.add(0);  //ORGID
                    red.add(0);  //RJID
                    red.add(0);  //MJESTOTROSKAID
                    red.add(c_veza.getStringAtCol("OPIS")+"-KART");  //OPIS
                    red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID8"), null).getStringAtCol("KONTO"));
                    if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                    red.add(0);//DUGUJE
                    red.add(pom_total.getDoubleAtCol(j,"KARTICAU"));  //POTRAZ
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                    red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                    red.add(0);  //DATN
                    red.add(c_veza.getIntAtCol("KONTID8"));  //KONTID
                    red.add(0);  //KOMTID
                    red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                        (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                        pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                    if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                    knjizenje.addRow(red);
                }
            }
                // OBUHVATI ZIRALU
                if(pom_total.getDoubleAtCol(j,"ZIRALA") != 0){
                    // The debit excludes ZIRALAMONAKO and REGRESZIRALA, which are debited in their
                    // own rows. ZIRALA 500, ZIRALAMONAKO 120 and REGRESZIRALA 30 give 350 here.
                    if(pom_total.getDoubleAtCol(j,"ZIRALA")-pom_total.getDoubleAtCol(j,"ZIRALAMONAKO")-pom_total.getDoubleAtCol(j,"REGRESZIRALA") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR"); //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS")+"-OTP");  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID4"), null).getStringAtCol("KONTO"));//KONTO
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(pom_total.getDoubleAtCol(j,"ZIRALA")-pom_total.getDoubleAtCol(j,"ZIRALAMONAKO")-pom_total.getDoubleAtCol(j,"REGRESZIRALA"));  //DUGUJE
                        red.add(0); //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID4"));  //KONTID
                        red.add(0);  //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                    // Debits the ZIRALAMONAKO part on the same KONTID4 account, but with SIFRAK 1
                    // and KOMTID 2 set on the row.
                    if(pom_total.getDoubleAtCol(j,"ZIRALAMONAKO") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR"); //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                        red.add(1);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS")+"-OTP");  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID4"), null).getStringAtCol("KONTO"));//KONTO
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(pom_total.getDoubleAtCol(j,"ZIRALAMONAKO"));  //DUGUJE
                        red.add(0); //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID4"));  //KONTID
                        red.add(2);  //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                    // The credit side uses the full ZIRALA less the P and U shares. So the regres
                    // and ZIRALAMONAKO parts excluded from the debit are still credited here.
                    if(pom_total.getDoubleAtCol(j,"ZIRALA") - pom_total.getDoubleAtCol(j,"ZIRALAP") - pom_total.getDoubleAtCol(j,"ZIRALAU") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR"); //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS")+"-OTP");  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"), null).getStringAtCol("KONTO"));//KONTO
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(0);  //DUGUJE
                        red.add(pom_total.getDoubleAtCol(j,"ZIRALA")-pom_total.getDoubleAtCol(j,"ZIRALAP")-pom_total.getDoubleAtCol(j,"ZIRALAU")); //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID1"));  //KONTID
                        red.add(0);    //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                    // Transfer share of 'P' items, credited to KONTID7.
                    if(pom_total.getDoubleAtCol(j,"ZIRALAP") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR"); //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS")+"-OTP");  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID7"), null).getStringAtCol("KONTO"));//KONTO
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(0);  //DUGUJE
                        red.add(pom_total.getDoubleAtCol(j,"ZIRALAP")); //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID7"));  //KONTID
                        red.add(0);    //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                    // Transfer share of 'U' items, credited to KONTID8.
                    if(pom_total.getDoubleAtCol(j,"ZIRALAU") != 0){
                        rbrw++;
                        red = new Vector<Object>();
                        red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                        red.add(0);  //TROSAK
                        red.add("GR"); //VRPROM
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                        red.add(0);  //PRSID
                        red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                        red.add(rbrw);  //RBR
                        red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                        red.add(0);  //SIFRAK
                        red.add(0);  //ORGID
                        red.add(0);  //RJID
                        red.add(0);  //MJESTOTROSKAID
                        red.add(c_veza.getStringAtCol("OPIS")+"-OTP");  //OPIS
                        red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID8"), null).getStringAtCol("KONTO"));//KONTO
                        if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                        red.add(0);  //DUGUJE
                        red.add(pom_total.getDoubleAtCol(j,"ZIRALAU")); //POTRAZ
                        red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                        red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                        red.add(0);  //DATN
                        red.add(c_veza.getIntAtCol("KONTID8"));  //KONTID
                        red.add(0);    //KOMTID
                        red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                            (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                            pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                        if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                        knjizenje.addRow(red);
                    }
                }
                // A single debit on KONTID6 sums all three regres amounts. It sits outside the
                // three type blocks, so it is built whenever that sum is nonzero. When every row
                // is built, the debits total GOTOVINA+KARTICA+ZIRALA, the same as the credits.
                if(pom_total.getDoubleAtCol(j,"REGRES")+pom_total.getDoubleAtCol(j,"REGRESKARTICA")+pom_total.getDoubleAtCol(j,"REGRESZIRALA") != 0){
                    rbrw++;
                    red = new Vector<Object>();
                    red.add(pom_total.getIntAtCol(j,"SKLAID"));  //SKLAID
                    red.add(0);  //TROSAK
                    red.add("GR"); //VRPROM
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //DOK = mjesec*100+dan
                    red.add(0);  //PRSID
                    red.add(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate());  //NALOG = mjesec*100+dan
                    red.add(rbrw);  //RBR
                    red.add(c_veza.getIntAtCol("VRSTA")); //VRSTA
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //DATUM
                    red.add(pom_total.getIntAtCol(j,"SIFRAK"));  //SIFRAK
                    red.add(0);  //ORGID
                    red.add(0);  //RJID
                    red.add(0);  //MJESTOTROSKAID
                    red.add(c_veza.getStringAtCol("OPIS")+"-REGRES");  //OPIS
                    red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID6"), null).getStringAtCol("KONTO"));//KONTO
                    if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0);  //KOMPENZACIJA
                    red.add(pom_total.getDoubleAtCol(j,"REGRES")+pom_total.getDoubleAtCol(j,"REGRESKARTICA")+pom_total.getDoubleAtCol(j,"REGRESZIRALA"));  //DUGUJE
                    red.add(0); //POTRAZ
                    red.add(pom_smjene.getDateAtCol(i,"DPO"));  //VALUTA
                    red.add(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()));  //RACUN
                    red.add(0);  //DATN
                    red.add(c_veza.getIntAtCol("KONTID6"));  //KONTID
                    red.add(0);    //KOMTID
                    red.add((TextUtil.padLeft(""+(((pom_smjene.getDateAtCol(i,"DPO").getMonth()+1)*100)+pom_smjene.getDateAtCol(i,"DPO").getDate()),5,"7")).substring(0,5)+ // dan
                        (TextUtil.padLeft(pom_smjene.getStringAtCol(i,"OPIS"),3,"0")).substring(0,3)+  // rbr smjene
                        pom_total.getIntAtCol(j,"SKLAID")); // skladiste
                    if(Opcije.verzija.equalsIgnoreCase("B"))red.add("X");  //PDV_DOD
                    knjizenje.addRow(red);
                }

            }
        }

        // Sets the final RBR. Rows are numbered consecutively within each run of the same NALOG,
        // continuing after any lines already saved in nal.
        int rbr = 0; int nalog = 0;
        for (int i=0;i<knjizenje.getRowCount();i++) {
            rbr++;
            // A change of NALOG from the previous row starts a new run. The table's current
            // maximum RED for that company and NALOG is looked up here.
            if(knjizenje.getIntAtCol(i,"NALOG")!= nalog ){
                rbr = 1;
                dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                // The VRSTA condition is added only when Opcije.fin_vk is set, so otherwise the
                // maximum is taken over all types.
                if(Opcije.fin_vk)dodajUslov("VRSTA", knjizenje.getIntAtCol(i,"VRSTA"));
                dodajUslov("NALOG", knjizenje.getIntAtCol(i,"NALOG"));
                CursorTableModel ctm = findCol("nal", "max(RED)RED");
                int rbr_max = (!ctm.isEmpty()) ?  ctm.getIntAtCol("RED") : 0;
                // With an existing maximum of 12, the run is numbered 13, 14 and so on. Without
                // saved lines it starts at 1.
                if (rbr_max > 0){ rbr = rbr_max + 1;}
            }
            knjizenje.setValueAt(rbr, i, "RBR");
			// Only the previous row's NALOG is remembered. A NALOG that appears again after a
			// different one starts a new run and repeats the lookup.
			nalog=knjizenje.getIntAtCol(i,"NALOG");
        }

        // The preview form receives the finished model with VRPROM "GR" and txtPumpa. When no row
        // was built, focus returns to the pump field.
        if(!knjizenje.isEmpty() ){
            PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje,  0, 0, "GR", 0,0, Util.strToDate("01.01.0001"), 0, txtPumpa);
            application.showFrame(form);
        } else {
            SwingUtil.prikaziNeispravanUnos(this,"Nema dokumenata za knjiženje!");
            SwingUtil.setFocusTo(txtPumpa);
            return;
        }

    }

    /**
     * The only button runs IzvStampaPodatakaAction, bound to this frame under the name
     * "Knjizenje".
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 0);
        content.add(createButton(new IzvStampaPodatakaAction(this, "Knjizenje", "")));
        aContainer.add(content);
    }

    /**
     * Four input rows, stacked in validation order: pump, warehouse, shift range, then date range.
     * Each label is 92 wide so the fields line up.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel panelZaPolja = createGridPane(0, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Pumpa:", 92));
        red.add(txtPumpa);
        red.add(txtPumpaNatpis);
        panelZaPolja.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 92));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelZaPolja.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Smjena od:", 92));
        red.add(txtOpisOd);
        red.add(SwingUtil.createJLabel("Do:", 39));
        red.add(txtOpisDo);
        panelZaPolja.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 92));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("Do:", 39));
        red.add(txtDatumDo);
        panelZaPolja.add(red);
        aContainer.add(panelZaPolja);
    }
}
