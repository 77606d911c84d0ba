/*
 * Posts one stored reservation (a predrac row found by warehouse, type, document number and
 * optional year) into stock documents, split into groups by the customer's payment terms. The
 * constructor resolves warehouse, customer and reservation ids and the reservation's day span.
 * printPressed then reads the reservation lines and groups them either by payment days and
 * salesman or by brand and product group. For each group it writes either an IZ document or linked
 * PI, PU and GR documents, then opens a frame for what it wrote. Lines short of stock are left
 * unposted and reported, and any shortage also moves the posted lines into a new DI order. Every
 * readTab, findCol, insertTab and deleteTab call is preceded by its own dodajUslov and dodajUpis
 * calls, and Procedure.cenaNomen leaves prices in static Procedure fields that later steps read.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The inherited citanje, upis and brisanje hooks do nothing here. All database work is done in the
 * constructor, which only reads, and in printPressed, which reads and writes.
 */
public class PromPredracKnjizenjeRezervacijePoValuti extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Warehouse code as given by the caller, matched against skla.SIFRA. The constructor turns it
     * into the row id sklaidVP, which every later query uses. The code itself is only passed on to
     * the PrometIzlaz frame.
     */
    private int sifraSkladista = 0;
    /**
     * VRSTA_SKLADISTA of that warehouse, or "" when no skla row matched. It is passed to
     * Procedure.cenaNomen only in the contract-price check.
     */
    private String skla_vrsta = "";
    /**
     * Row id of the warehouse. It is 0 when the code is not found, and then every lookup keyed on
     * SKLAID finds nothing.
     */
    private int sklaidVP = 0;
    private int sklaidMP = 0;
    /**
     * Reservation type from the caller. Only the value "RZ" (case ignored) makes printPressed
     * lower KOLREZ in lager for the posted quantities.
     */
    private String vrprom = "";
    private int dok = 0;
    /**
     * Posting date written on every IZ, PI, PU, GR and NI header. It is also the base from which
     * valuta is counted.
     */
    private Date dpo = null;
    /**
     * The reservation's own date. Apart from the day span, it is only copied onto the DI order
     * header.
     */
    private Date dpoRezervacije = null;
    /**
     * Customer code from the caller. It is turned into komtid by the komt lookup.
     */
    private int sifrak = 0;
    private int komtid = 0;
    /**
     * Id of the reservation header, used as the single parameter of both printPressed queries. It
     * is also written into SIFRAP of every document created from it.
     */
    private int predracid = 0;
    private Boolean maloprodaja = false;
    private int godina = 0;
    /**
     * Day span of the reservation, used as the payment term when no komt_valuta row gives a
     * nonzero BROJ_DANA.
     */
    private int brojDana = 0;
    /**
     * Due date written on IZ headers. It is set here and recomputed for each group from the
     * komt_valuta days.
     */
    private Date valuta = null;
    /**
     * The reservation's own due date. Apart from the day span, it is only copied onto the DI order
     * header.
     */
    private Date valutaRezervacije = null;
    /**
     * When true, prices are rounded to 2 decimals, for CENA, the contract-price check and the sale
     * price; otherwise to 3.
     */
    boolean opcKasaFiskal = false;
    /**
     * An empty DBTableModel. The constructor installs it and nothing in this class fills it.
     */
    private DBTableModel mdlSpisak;
    private JButton btnKnjizenje;
    private JRadioButton radioVeleprodaja;
    private JRadioButton radioMaloprodaja;
    private JRadioButton radioPoBrendu;
    private JRadioButton radioPoValutiPutnik;
    /**
     * Chooses 5 instead of 3 decimals for the average purchase price, both in Java and in the SQL
     * text.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean prosjecnaNabavnaCijenaSkladista = false;

    /**
     * aDpo and aValuta must be non-null, since getTime() is called on both at once. The lookups
     * run in a fixed order because sklaidVP must exist before the reservation key can be built.
     */
    public PromPredracKnjizenjeRezervacijePoValuti(Application aApp,
            int aSifras, int aGodina, String aVrprom, String aG_r, int aDok, Date aDpo, Date aValuta, int aSifrak, Boolean aMaloprodaja) {
        
        super(aApp);
        sifraSkladista = aSifras;
        vrprom = aVrprom;
        godina = aGodina;
        dok = aDok;
        sifrak = aSifrak;
        dpoRezervacije = aDpo;
        valutaRezervacije = aValuta;
        maloprodaja = aMaloprodaja;
        // The radio buttons have no field initializer, so whatever super(aApp) assigned to them is
        // kept. A field initializer would run after super returns and overwrite it.
        radioMaloprodaja.setSelected(maloprodaja);
        radioVeleprodaja.setSelected(!maloprodaja);
        // Today's date, passed through Util.formatDate and back through Util.strToDate, the same
        // pair used for the date given to uslovKupca.
        dpo = Util.strToDate(Util.formatDate(new Date()));
        // Whole days between the reservation date and its due date, rounded, so 2,592,000,000 ms
        // gives 30 and one hour less, as across a daylight-saving change, still gives 30.
        brojDana = (int) Math.round((valutaRezervacije.getTime() - dpoRezervacije.getTime()) / (1000.0 * 3600 * 24));
        // The L suffixes make this long arithmetic. Thirty days is 2,592,000,000 ms, which is
        // larger than Integer.MAX_VALUE (2,147,483,647) and would wrap in int arithmetic.
        valuta = new Date(dpo.getTime() + (brojDana * 24L * 3600L * 1000L));

        //=========================SKLA============================================================	
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // The warehouse is looked up by company (Procedure.sifra_preduzeca) together with its
        // code.
        dodajUslov("SIFRA", sifraSkladista);

        CursorTableModel rs = readTab("skla");

        // Each column falls back to a default when no skla row matched: id 0, an empty type,
        // average price off and OZNAKA "".
        sklaidVP = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        skla_vrsta = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        prosjecnaNabavnaCijenaSkladista = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        // Fiscal rounding needs the FISKALNA_KASA option and an OZNAKA of "F" or "". With no skla
        // row, OZNAKA is "", so the option alone decides.
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (oznaka.equalsIgnoreCase("F")
                || oznaka.equalsIgnoreCase(""));
        sklaidMP = Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2;

        // The customer lookup is limited to the company only when Opcije.komtpred is set;
        // otherwise SIFRA alone is the key.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");

        // If the customer is not found, komtid is 0. Headers are then written with KOMTID 0, and
        // the komt_valuta and uslovKupca lookups use 0.
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        //=========================PREDRAC============================================================	
        dodajUslov("SKLAID", sklaidVP);
        // GODINA is part of the key only when Opcije.viseGodina is set. Every later lookup and
        // write repeats this same condition.
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        // PRSID 0 is part of the key of every predrac and of the IZ and GR promet headers used
        // here. PI and PU instead carry the other warehouse id in PRSID.
        dodajUslov("PRSID", 0);

        rs = readTab("predrac");

        // If predracid is 0, both printPressed queries return no lines and the group loop does
        // nothing. The final step then writes VRPROM for ID 0.
        predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        //=========================MODEL ZA TABELU============================================================	
        mdlSpisak = new DBTableModel();
        // The table gets an empty model here, and naEkran does nothing, so the frame shows no
        // rows.
        getTable().setModel(mdlSpisak);
        pack();
    }

    /**
     * Veleprodaja and Po valuti - putnik start selected. These defaults decide the posting mode
     * and the grouping if the user changes nothing.
     */
    protected void initComponents() {

        radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
        radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
        radioPoBrendu = SwingUtil.createJRadioButton("Po brendu", false);
        radioPoValutiPutnik = SwingUtil.createJRadioButton("Po valuti - putnik", true);
    }

    /**
     * Two radio rows: the sales type pair goes in the NORTH cell and the grouping pair in the
     * SOUTH cell of one border panel.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel contentGlavni = createBorderPane();

        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioVeleprodaja);
        rBtns.add(radioMaloprodaja);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        contentGlavni.add(row, BorderLayout.NORTH);

        rBtns = new ArrayList<>();
        rBtns.add(radioPoBrendu);
        rBtns.add(radioPoValutiPutnik);

        row = createFlowPane();
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        contentGlavni.add(row, BorderLayout.SOUTH);

        aContainer.add(contentGlavni);

    }

    protected void layoutComponentsEast(Container aContainer) {
        //empty
    }

    protected void layoutComponentsWest(Container aContainer) {
        //empty
    }

    /**
     * The Knjiženje button is the only control added to the south panel.
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createBorderPane();

        JPanel row = createFlowPane();
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
        row.add(btnKnjizenje);
        content.add(row, BorderLayout.SOUTH);

        aContainer.add(content);
    }

    public void naEkran() {
    }

    /**
     * Reading, writing and deleting through the inherited hooks are turned off by returning false.
     * The database writes in this class are made by printPressed and automatskaNivelacija.
     */
    @Override
    public boolean citanje() {
        return false;
    }

    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public void saEkrana() {
    }

    /**
     * Returns at once when unosIspravanDo rejects aControl. It also returns early, leaving the
     * frame open, when a header insert or a header id lookup fails part way.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        Vector<String> koloneListe = new Vector<>();
        koloneListe.add("SIFRAN");
        koloneListe.add("NAZIV");
        koloneListe.add("KOL");
        koloneListe.add("LAGER");
        CursorTableModel listaNeproknjizenihStavki = new CursorTableModel(koloneListe);
        // Both queries have exactly one placeholder, so this one-element list serves for both.
        ArrayList<Object> paramsRbr = new ArrayList<>();
        paramsRbr.add(predracid);
        // Produces one row per posting group. The payment days and salesman come from a
        // komt_valuta row matching brand and group (KV), else from the brand-wide row with GRUPAID
        // 0 (KVG), else 0. With Po valuti - putnik selected, the group is BROJ_DANA and PUTNIK;
        // otherwise it is BREND and GRUPAID.
        String sqlBrend = new StringBuilder("SELECT T.NOMENID, T.BREND, T.GRUPAID, T.BROJ_DANA, T.PUTNIK FROM ")
                .append("(SELECT PS.NOMENID, N.BREND, N.GRUPAID, COALESCE(KV.BROJ_DANA,COALESCE(KVG.BROJ_DANA,0))BROJ_DANA, COALESCE(KV.PUTNIK,COALESCE(KVG.PUTNIK,0)) PUTNIK ")
                .append("FROM predracs AS PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID ")
                .append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                .append("LEFT OUTER JOIN komt_valuta AS KVG ON P.SKLAID=KVG.SKLAID AND P.KOMTID=KVG.KOMTID AND N.BREND=KVG.BREND AND 0=KVG.GRUPAID ")
                .append("LEFT OUTER JOIN komt_valuta AS KV ON P.SKLAID=KV.SKLAID AND P.KOMTID=KV.KOMTID AND N.BREND=KV.BREND AND N.GRUPAID=KV.GRUPAID ")
                .append("WHERE PS.PREDRACID=? ")
                .append(radioPoValutiPutnik.isSelected() ? "GROUP BY COALESCE(KV.BROJ_DANA,COALESCE(KVG.BROJ_DANA,0)), COALESCE(KV.PUTNIK,COALESCE(KVG.PUTNIK,0)))T GROUP BY BROJ_DANA, PUTNIK " : "GROUP BY N.BREND, N.GRUPAID)T GROUP BY BREND, GRUPAID").toString();

        CursorTableModel CTMbrend = DataCollector.vratiKursorZa(sqlBrend, paramsRbr);
        // One row per reservation line, joined with its header, item, notes, warehouse, stock and
        // the same KV/KVG payment fallback. (PS.KOL-PS.KOL) only supplies a zero LAGER column to
        // fill in later. Notes join on P.ID=-OP.PROMETID, so reservation notes are stored under
        // the negated id. When there is a discount, CENA is the net unit price: IZNMALD 100,
        // IZNOSRAB 10 and KOL 7 give 90/7, which is 12.857, or 12.86 with fiscal rounding.
        String sqlPredracun = new StringBuilder("SELECT COALESCE(KV.BROJ_DANA,COALESCE(KVG.BROJ_DANA,0))BROJ_DANA, COALESCE(KV.PUTNIK,COALESCE(KVG.PUTNIK,0)) AS PUTNIK_KNJIZENJE, S.SIFRA AS SIFRAS, PS.RBR, N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN, ")
                .append(" PS.SERIJA as SERIJA, PS.ROK_TRAJANJA, PS.KOL, PS.IZNOSRAB, PS.MALCEN, PS.NABCEN, PS.IZND, PS.RAZCEN, PS.IZNRAZD, PS.RABVEL, PS.POREZID, PS.IZPDV, PS.PDV,PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, PS.IZNMALD, (PS.KOL-PS.KOL) LAGER, ")
                .append(" P.VRPROM, P.DOK, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.VOZILO, P.PUTNIK, P.PUTNIK1, P.KORISNIKUNEO, P.KORISNIKIZDAO, P.VOZAC, P.VOZILO, P.TABLICA, P.DATUMNAR,P.JCIBROJ, COALESCE(OP.OPIS,' ') NAPOMENA, ")
                .append(" L.KOLUL, L.KOLIZ, L.VREDNABUL, L.VREDNABIZ,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,").append(opcKasaFiskal ? 2 : 3)
                .append("),PS.MALCEN) as CENA ").append(" FROM predrac AS P").append(" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID")
                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").append(" LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID")
                .append(" LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID")
                .append(" LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID AND L.GODINA=P.GODINA AND L.NOMENID=PS.NOMENID")
                .append(" LEFT OUTER JOIN komt_valuta AS KVG ON P.SKLAID=KVG.SKLAID AND P.KOMTID=KVG.KOMTID AND N.BREND=KVG.BREND AND 0=KVG.GRUPAID")
                .append(" LEFT OUTER JOIN komt_valuta AS KV ON P.SKLAID=KV.SKLAID AND P.KOMTID=KV.KOMTID AND N.BREND=KV.BREND AND N.GRUPAID=KV.GRUPAID")
                .append(" WHERE P.ID=? ").append(" ORDER BY PS.RBR").toString();
        // This cursor is filtered per group and reloaded at the end of each group. Everything read
        // from it inside the loop refers to the current group only.
        CursorTableModel CTMpredracun = DataCollector.vratiKursorZa(sqlPredracun, paramsRbr);

        // A non-empty text here means some line is short of stock. That text then decides three
        // things: whether KOLREZ is released, whether posted lines are moved to a DI order, and
        // whether the report or the final VRPROM update runs.
        String neproknjizeneStavke = "";
        // A pre-check over all lines, done before any group is posted. It records only whether a
        // shortage exists; the rows themselves are removed later, inside the group loop.
        for (int i = CTMpredracun.getRowCount() - 1; i >= 0; i--) {
            //=========================LAGER========================================================              
            dodajUslov("SKLAID", CTMpredracun.getIntAtCol(i, "SIFRAS"));
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));

            CursorTableModel rsLager = readTab("lager");

            // A missing lager row counts as zero on both sides, so any positive quantity is short.
            double lager_kolul = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL") : 0;
            double lager_koliz = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLIZ") : 0;

            //==KONTROLA ZALIHA========================
            if (!CTMpredracun.getStringAtCol(i, "OZNAKA").equals("-")
                    && !CTMpredracun.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")
                    && Opcije.zal_plus
                    && ((lager_kolul - lager_koliz) < CTMpredracun.getDoubleAtCol(i, "KOL"))) {
                // The text is set only once. Because the loop runs backwards, it names the SIFRAN
                // of the last short line in RBR order.
                if (neproknjizeneStavke.length() == 0) {
                    neproknjizeneStavke += "Neproknjižene stavke iz rezervacije " + CTMpredracun.getStringAtCol(i, "SIFRAN") + " \n";
                }

            }

        }
        int diBrojDokumenta = 0;
        dodajUslov("SKLAID", sklaidVP);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "DI");

        // Looks for the highest DOK among DI reservations of this warehouse. The DI order created
        // later gets this value plus one, so it is 1 when none exist.
        CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
        diBrojDokumenta = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;
        // The DI order id is kept across all groups, so every group adds its lines to the same
        // single DI order.
        int narudbaId = 0;
        // Groups are handled from the last row of the group cursor back to the first.
        for (int k = CTMbrend.getRowCount() - 1; k >= 0; k--) {
            // Removes every line that does not belong to group k. Removal runs from the end so
            // that removeRow does not shift rows that have not been visited yet.
            for (int i = CTMpredracun.getRowCount() - 1; i >= 0; i--) {
                if (radioPoValutiPutnik.isSelected()) {
                    // In days/salesman mode, a line stays only when both its BROJ_DANA and its
                    // PUTNIK_KNJIZENJE equal the group's values.
                    if (CTMbrend.getIntAtCol(k, "BROJ_DANA") != CTMpredracun.getIntAtCol(i, "BROJ_DANA")
                            || CTMbrend.getIntAtCol(k, "PUTNIK") != CTMpredracun.getIntAtCol(i, "PUTNIK_KNJIZENJE")) {
                        CTMpredracun.removeRow(i);
                    }
                } else {
                    // In brand mode, a line must match both BREND and GRUPAID; the two checks are
                    // split, and either mismatch removes the line.
                    if (CTMbrend.getIntAtCol(k, "BREND") != CTMpredracun.getIntAtCol(i, "BREND")) {
                        CTMpredracun.removeRow(i);
                    } else if (CTMbrend.getIntAtCol(k, "GRUPAID") != CTMpredracun.getIntAtCol(i, "GRUPAID")) {
                        CTMpredracun.removeRow(i);
                    }
                }
            }
            for (int i = CTMpredracun.getRowCount() - 1; i >= 0; i--) {
                //=========================LAGER============================================================
                dodajUslov("SKLAID", CTMpredracun.getIntAtCol(i, "SIFRAS"));
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));

                CursorTableModel rsLager = readTab("lager");

                double lager_kolul = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLIZ") : 0;
                // LAGER holds the available quantity, so a short line added to the report shows
                // what is on hand.
                CTMpredracun.setValueAt(lager_kolul - lager_koliz, i, "LAGER");
                // prosjecna nabavna cijena na nivou skladista
                if (prosjecnaNabavnaCijenaSkladista) {
                    double lager_proscena = 0;
                    // The average is skipped when the available quantity is zero, which avoids a
                    // division by zero. For example, values 1000 in and 400 out with quantities 50
                    // in and 20 out give 600/30 = 20.000.
                    if (!rsLager.isEmpty() && ((rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ")) != 0)) {
                        lager_proscena = NumberUtil.round((rsLager.getDoubleAtCol("VREDNABUL") - rsLager.getDoubleAtCol("VREDNABIZ")) / (rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ")), opcijaProsjecnaNabavna5Decimala ? 5 : 3);
                        // prosjecna nabavna cijena do tekuceg datuma
                        if (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")) {
                            // The parameter order must match the placeholders: company, then the
                            // year only when viseGodina (the GODINA=? text is added under the same
                            // test), then item, then date.
                            ArrayList<Object> paramsProsCena = new ArrayList<>();
                            paramsProsCena.add(Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) {
                                paramsProsCena.add(godina);
                            }
                            paramsProsCena.add(CTMpredracun.getIntAtCol(i, "NOMENID"));
                            paramsProsCena.add(new Date());
                            String sql = new StringBuilder()
                                    .append("SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))/SUM((IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ),")
                                    .append(opcijaProsjecnaNabavna5Decimala ? "5" : "3")
                                    .append("),0.00) NABCEN")
                                    .append(" from promet  as P")
                                    .append(" LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID")
                                    .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                                    .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA")
                                    .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                                    .append(" where S.SIFRAP=? AND S.PROSCENA='D' ")
                                    .append(Opcije.viseGodina ? " AND GODINA=?" : " ")
                                    .append(" AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'")
                                    .append(" AND PS.NOMENID=?")
                                    .append(" AND ( P.DPO  <= ? ) ")
                                    .append(" GROUP BY PS.NOMENID")
                                    .append(" ORDER BY   PS.NOMENID,P.DPO,P.ID ")
                                    .toString();
                            CursorTableModel rs = DataCollector.vratiKursorZa(sql, paramsProsCena);
                            // A returned row replaces the stock-based figure, even when its NABCEN
                            // is the 0.00 from COALESCE.
                            lager_proscena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") : lager_proscena;
                        }
                        // The derived amounts follow the new price. For example, price 20 and KOL
                        // 3 give IZND 60. IZNMALD 75 then gives IZNRAZD 15 and RAZCEN 15*100/60 =
                        // 25.000. A zero IZND makes the percent a double division by zero, which
                        // gives Infinity or NaN.
                        CTMpredracun.setValueAt(lager_proscena, i, "NABCEN");
                        CTMpredracun.setValueAt(
                                NumberUtil.round(lager_proscena * CTMpredracun.getDoubleAtCol(i, "KOL"), 2),
                                i, "IZND");
                        CTMpredracun.setValueAt(
                                NumberUtil.round((CTMpredracun.getDoubleAtCol(i, "IZNMALD") - CTMpredracun.getDoubleAtCol(i, "IZND")), 2),
                                i, "IZNRAZD");
                        CTMpredracun.setValueAt(
                                NumberUtil.round((CTMpredracun.getDoubleAtCol(i, "IZNRAZD") * 100) / CTMpredracun.getDoubleAtCol(i, "IZND"), 3),
                                i, "RAZCEN");
                    }
                }
                //==KONTROLA ZALIHA========================
                if (!CTMpredracun.getStringAtCol(i, "OZNAKA").equals("-")
                        && !CTMpredracun.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")
                        && Opcije.zal_plus
                        && ((lager_kolul - lager_koliz) < CTMpredracun.getDoubleAtCol(i, "KOL"))) {
                    Vector<Object> vrijednostListe = new Vector<>();
                    vrijednostListe.add(CTMpredracun.getIntAtCol(i, "SIFRAN"));
                    vrijednostListe.add(CTMpredracun.getStringAtCol(i, "NAZIV"));
                    vrijednostListe.add(CTMpredracun.getDoubleAtCol(i, "KOL"));
                    vrijednostListe.add(CTMpredracun.getDoubleAtCol(i, "LAGER"));
                    listaNeproknjizenihStavki.addRow(vrijednostListe);
                    CTMpredracun.removeRow(i);
                }
            }
            // kontrola ugovorene cijene
            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1")) {
                Vector<Object> kolona = new Vector<>();
                for (int i = 0; i < CTMpredracun.getRowCount(); i++) {
                    kolona.add(0);
                }
                // The column is added on each pass, and that works only because the cursor is
                // reloaded at the end of every group.
                CTMpredracun.addColumn("KONTROLA3", kolona);
                for (int i = 0; i < CTMpredracun.getRowCount(); i++) {
                    // From the returned list, index 0 is used as a rounding flag, index 1 as the
                    // agreed discount and index 3 as the promotion discount.
                    ArrayList<Double> lista = Procedure.uslovKupca(sklaidVP, komtid, CTMpredracun.getIntAtCol(i, "NOMENID"), Util.strToDate(Util.formatDate(new Date())));
                    double zaokruzivanje = lista.get(0);
                    double ugovorenRabat = lista.get(1);
                    double ugovorenaAkcija = lista.get(3);
                    double cijenaDokument = CTMpredracun.getDoubleAtCol(i, "CENA");

                    // cenaNomen leaves the item's sale price in Procedure.pom_prodajna_cena, which
                    // the next line reads. Any later cenaNomen call overwrites it.
                    Procedure.cenaNomen(CTMpredracun.getIntAtCol(i, "NOMENID"), sklaidVP, godina, skla_vrsta);
                    SystemOut.println("opcKasaFiskal2------------------ " + opcKasaFiskal);
                    double cijena_prodajna = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;

                    boolean imaRabata = ugovorenRabat + ugovorenaAkcija > 0;
                    double cijenaUslovi = 0;
                    // The agreed price is worked out only when there is some discount and a
                    // positive quantity; otherwise it stays 0 and the line is never flagged.
                    cijenaUslovi = imaRabata && (CTMpredracun.getDoubleAtCol(i, "KOL") > 0)
                            ? Procedure.cenaManjeRabati(cijena_prodajna, CTMpredracun.getDoubleAtCol(i, "KOL"), ugovorenRabat, ugovorenaAkcija, opcKasaFiskal ? 2 : 3) : 0;

                    if (zaokruzivanje == 1) {
                        // With the rounding flag at 1, both prices go to the nearest 0.05. For
                        // example, 12.37 doubles to 24.74, rounds to 24.7 and halves to 12.35.
                        cijenaUslovi = NumberUtil.round((cijenaUslovi * 2), 1) / 2;
                        cijenaDokument = NumberUtil.round((cijenaDokument * 2), 1) / 2;
                    }
                    if (cijenaUslovi != 0) {
                        SystemOut.println("cijenaDokument---- " + cijenaDokument);
                        SystemOut.println("cijenaUslovi---- " + cijenaUslovi);
                        if (NumberUtil.round(cijenaDokument, 2) > NumberUtil.round(cijenaUslovi, 2) && NumberUtil.round(cijenaDokument, 2) < NumberUtil.round(cijena_prodajna, 2)) {
                            CTMpredracun.setValueAt(3, i, "KONTROLA3");
                        }
                    }
                }

            }
            // Reserved quantity is released only for an "RZ" reservation with no short line
            // anywhere. The lookup and the write each get their own full key.
            if (neproknjizeneStavke.length() == 0 && vrprom.equalsIgnoreCase("RZ")) {
                for (int i = 0; i < CTMpredracun.getRowCount(); i++) {
                    dodajUslov("SKLAID", CTMpredracun.getIntAtCol(i, "SIFRAS"));

                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));

                    CursorTableModel rsLager = readTab("lager");

                    double lager_kolrez = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLREZ") : 0;
                    dodajUslov("SKLAID", CTMpredracun.getIntAtCol(i, "SIFRAS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                    // The new KOLREZ is the old value minus the line quantity. For example, KOLREZ
                    // 12 and KOL 5 give 7, and a missing lager row starts from 0.
                    dodajUpis("KOLREZ", lager_kolrez - CTMpredracun.getDoubleAtCol(i, "KOL"));

                    insertTab("lager");
                }
            }

            dodajUslov("SKLAID", sklaidVP);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", CTMbrend.getIntAtCol(k, "BREND"));
            dodajUslov("GRUPAID", CTMbrend.getIntAtCol(k, "GRUPAID"));

            CursorTableModel rsBrojDanaPoBrendu = readTab("komt_valuta");
            // When no row matches brand and group, the lookup is retried with brand only.
            if (rsBrojDanaPoBrendu.isEmpty()) {
                dodajUslov("SKLAID", sklaidVP);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", CTMbrend.getIntAtCol(k, "BREND"));
                rsBrojDanaPoBrendu = readTab("komt_valuta");
            }
            int brojDanaPoBrendu = !rsBrojDanaPoBrendu.isEmpty() ? rsBrojDanaPoBrendu.getIntAtCol("BROJ_DANA") : 0;
            int putnikPoBrendu = !rsBrojDanaPoBrendu.isEmpty() ? rsBrojDanaPoBrendu.getIntAtCol("PUTNIK") : 0;
            // A nonzero BROJ_DANA sets the due date to today plus that many days; 0 falls back to
            // the reservation's own span.
            if (brojDanaPoBrendu != 0) {
                valuta = new Date(dpo.getTime() + (brojDanaPoBrendu * 24L * 3600L * 1000L));
            } else {
                valuta = new Date(dpo.getTime() + (brojDana * 24L * 3600L * 1000L));
            }
            // The document numbers are fetched once per group, so all lines of a group share one
            // IZ, one GR and one PU/PI number, and PI and PU share the same number.
            int izBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP, "IZ", 0);
            int grBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidMP, "GR", 0);
            int puPiBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidMP, "PU", sklaidVP);
            int prometid = 0;
            // Each line writes its header again with the same key, then its line record. The
            // header id is looked up after the first insert.
            for (int i = 0; i < CTMpredracun.getRowCount(); i++) {
                // Veleprodaja and Maloprodaja are checked separately.
                if (radioVeleprodaja.isSelected()) {

                    Procedure.cenaNomen(CTMpredracun.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");

                    dodajUslov("SKLAID", sklaidVP);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", izBrojDokumenta);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", valuta);
                    dodajUpis("KOMTID", komtid);
                    // Header fields are copied from the reservation row. RACUN gets the
                    // reservation's DOK, and a nonzero brand salesman replaces the reservation's
                    // PUTNIK.
                    dodajUpis("POSLOVNAID", CTMpredracun.getIntAtCol(i, "POSLOVNAID"));
                    dodajUpis("RACUN", CTMpredracun.getStringAtCol(i, "DOK"));
                    dodajUpis("OPIS", CTMpredracun.getStringAtCol(i, "OPIS"));
                    dodajUpis("PDV_DOD", CTMpredracun.getStringAtCol(i, "PDV_DOD"));
                    dodajUpis("PUTNIK", putnikPoBrendu != 0 ? putnikPoBrendu : CTMpredracun.getIntAtCol(i, "PUTNIK"));
                    dodajUpis("SIFRAP", predracid);
                    dodajUpis("PUTNIK1", CTMpredracun.getIntAtCol(i, "PUTNIK1"));
                    dodajUpis("KORISNIKUNEO", CTMpredracun.getIntAtCol(i, "KORISNIKUNEO"));
                    dodajUpis("KORISNIKIZDAO", CTMpredracun.getIntAtCol(i, "KORISNIKIZDAO"));
                    dodajUpis("VOZAC", CTMpredracun.getIntAtCol(i, "VOZAC"));
                    dodajUpis("TABLICA", CTMpredracun.getStringAtCol(i, "TABLICA"));
                    dodajUpis("DATUMNAR", CTMpredracun.getDateAtCol(i, "DATUMNAR"));
                    dodajUpis("VOZILO", CTMpredracun.getIntAtCol(i, "VOZILO"));

                    // A failed header insert stops the whole posting without dispose, so the frame
                    // stays open.
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    // prometid is kept for the whole group, so the IZ header id is looked up once.
                    // The reservation note is copied under this positive id.
                    if (prometid == 0) {

                        dodajUslov("SKLAID", sklaidVP);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "IZ");
                        dodajUslov("DOK", izBrojDokumenta);
                        dodajUslov("PRSID", 0);

                        CursorTableModel rs = findCol("promet", "ID");
                        prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        if (CTMpredracun.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                            dodajUslov("PROMETID", prometid);
                            dodajUpis("OPIS", CTMpredracun.getStringAtCol(i, "NAPOMENA"));
                            insertTab("opis_rez");
                        }
                    }

                    // A non-empty line OPIS adds an opis record under the header for every line
                    // that has one.
                    if (CTMpredracun.getStringAtCol(i, "OPIS").trim().length() > 0) {
                        dodajUslov("PROMETID", prometid);
                        dodajUpis("OPIS1", CTMpredracun.getStringAtCol(i, "OPIS"));
                        insertTab("opis");
                    }

                    // Purchase price and value from the reservation (possibly replaced by the
                    // average above) go into both FAKTCEN/IZNFAKT and NABCEN/IZND.
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", CTMpredracun.getStringAtCol(i, "RBR"));
                    dodajUpis("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                    dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                    dodajUpis("KOL", CTMpredracun.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RABVEL", CTMpredracun.getDoubleAtCol(i, "RABVEL"));
                    dodajUpis("IZNOSRAB", CTMpredracun.getDoubleAtCol(i, "IZNOSRAB"));
                    dodajUpis("RAZCEN", CTMpredracun.getDoubleAtCol(i, "RAZCEN"));
                    dodajUpis("IZNRAZD", CTMpredracun.getDoubleAtCol(i, "IZNRAZD"));
                    dodajUpis("MALCEN", CTMpredracun.getDoubleAtCol(i, "MALCEN"));
                    dodajUpis("IZNMALD", CTMpredracun.getDoubleAtCol(i, "IZNMALD"));
                    dodajUpis("NABCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("POREZID", CTMpredracun.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", CTMpredracun.getDoubleAtCol(i, "PDV"));
                    dodajUpis("IZPDV", CTMpredracun.getDoubleAtCol(i, "IZPDV"));
                    dodajUpis("AKC_RABAT", CTMpredracun.getDoubleAtCol(i, "AKC_RABAT"));
                    dodajUpis("REDRABAT", CTMpredracun.getDoubleAtCol(i, "REDRABAT"));
                    dodajUpis("UKALKMARZA", CTMpredracun.getDoubleAtCol(i, "UKALKMARZA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    insertTab("promets");
                    // When Opcije.ni_izlaz is on and the line's MALCEN differs from the current
                    // wholesale price, a price-levelling document is written for this line.
                    if (Opcije.ni_izlaz && (CTMpredracun.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena)) {
                        automatskaNivelacija(izBrojDokumenta, CTMpredracun.getIntAtCol(i, "RBR"), CTMpredracun.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, CTMpredracun.getDoubleAtCol(i, "MALCEN"), CTMpredracun.getDoubleAtCol(i, "KOL"), CTMpredracun.getIntAtCol(i, "POREZID"));
                    }

                }
                if (radioMaloprodaja.isSelected()) {

                    // These ids are declared inside the row loop, so they restart at 0 for every
                    // line and each line repeats the header id lookup.
                    int prometidPI = 0;
                    int prometidPU = 0;
                    int prometidGR = 0;
                    Procedure.cenaNomen(CTMpredracun.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "M");

                    // PI uses the current retail price. For example, 12.50 with KOL 4 gives
                    // IZNMALD 50.00. IZND 40 then gives IZNRAZD 10.00 and RAZCEN 25.000.
                    double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                    double iznmald = NumberUtil.round(malcen * CTMpredracun.getDoubleAtCol(i, "KOL"), 2);
                    double iznrazd = NumberUtil.round(iznmald - CTMpredracun.getDoubleAtCol(i, "IZND"), 2);
                    double razcen = NumberUtil.round((iznrazd * 100) / CTMpredracun.getDoubleAtCol(i, "IZND"), 3);

                    dodajUslov("SKLAID", sklaidVP);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", puPiBrojDokumenta);
                    // PI is written on sklaidVP with PRSID set to sklaidMP, and PU mirrors it on
                    // sklaidMP with PRSID set to sklaidVP. The two are paired by their shared DOK
                    // and crossed PRSID.
                    dodajUslov("PRSID", sklaidMP);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("SIFRAP", predracid);

                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    // A missing header id also stops the posting, without dispose.
                    if (prometidPI == 0) {

                        dodajUslov("SKLAID", sklaidVP);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "PI");
                        dodajUslov("DOK", puPiBrojDokumenta);
                        dodajUslov("PRSID", sklaidMP);

                        CursorTableModel rs = findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result) {
                            return;
                        }
                        prometidPI = result ? rs.getIntAtCol("ID") : 0;
                    }

                    dodajUslov("PROMETID", prometidPI);
                    dodajUslov("RBR", CTMpredracun.getIntAtCol(i, "RBR"));
                    dodajUpis("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                    // ROK_TRAJANJA is copied only when Opcije.serija is on; SERIJA is copied in
                    // both cases.
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                        dodajUpis("ROK_TRAJANJA", CTMpredracun.getStringAtCol(i, "ROK_TRAJANJA"));
                    } else {
                        dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                    }
                    dodajUpis("KOL", CTMpredracun.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RAZCEN", razcen);
                    dodajUpis("IZNRAZD", iznrazd);
                    dodajUpis("MALCEN", malcen);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("POREZID", CTMpredracun.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", CTMpredracun.getDoubleAtCol(i, "PDV"));

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    result = insertTab("promets");
                    // PU uses the reservation's net price including VAT. For example, IZNMALD 100,
                    // IZNOSRAB 10, IZPDV 17 and KOL 2 give malcen 53.50 and IZNMALD 107.00. With
                    // PDV 17, the VAT is 107*17/117 = 15.55. With IZND 60, IZNRAZD is 107 - 15.55
                    // - 60 = 31.45 and RAZCEN is 52.417.
                    malcen = NumberUtil.round(((CTMpredracun.getDoubleAtCol(i, "IZNMALD") - CTMpredracun.getDoubleAtCol(i, "IZNOSRAB") + CTMpredracun.getDoubleAtCol(i, "IZPDV")) / CTMpredracun.getDoubleAtCol(i, "KOL")), 2);
                    iznmald = NumberUtil.round(malcen * CTMpredracun.getDoubleAtCol(i, "KOL"), 2);
                    double izpdv = NumberUtil.round(((iznmald * CTMpredracun.getDoubleAtCol(i, "PDV")) / (100 + CTMpredracun.getDoubleAtCol(i, "PDV"))), 2);

                    iznrazd = NumberUtil.round(iznmald - izpdv - CTMpredracun.getDoubleAtCol(i, "IZND"), 2);
                    razcen = NumberUtil.round((iznrazd * 100) / CTMpredracun.getDoubleAtCol(i, "IZND"), 3);
                    dodajUslov("SKLAID", sklaidMP);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", puPiBrojDokumenta);
                    dodajUslov("PRSID", sklaidVP);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    // PU and GR headers are written with KNJIZENO "N".
                    dodajUpis("KNJIZENO", "N");
                    dodajUpis("SIFRAP", predracid);

                    result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    if (prometidPU == 0) {

                        dodajUslov("SKLAID", sklaidMP);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "PU");
                        dodajUslov("DOK", puPiBrojDokumenta);
                        dodajUslov("PRSID", sklaidVP);

                        CursorTableModel rs = findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result) {
                            return;
                        }
                        prometidPU = result ? rs.getIntAtCol("ID") : 0;
                    }

                    dodajUslov("PROMETID", prometidPU);
                    dodajUslov("RBR", CTMpredracun.getIntAtCol(i, "RBR"));
                    dodajUpis("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                        dodajUpis("ROK_TRAJANJA", CTMpredracun.getStringAtCol(i, "ROK_TRAJANJA"));
                    } else {
                        dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                    }
                    dodajUpis("KOL", CTMpredracun.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RAZCEN", razcen);
                    dodajUpis("IZNRAZD", iznrazd);
                    dodajUpis("MALCEN", malcen);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("POREZID", CTMpredracun.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", CTMpredracun.getDoubleAtCol(i, "PDV"));

                    dodajUpis("IZPDV", izpdv);

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    result = insertTab("promets");

                    Procedure.cenaNomen(CTMpredracun.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "M");

                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                    iznmald = NumberUtil.round(malcen * CTMpredracun.getDoubleAtCol(i, "KOL"), 2);

                    double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
                    double nabiznos = NumberUtil.round(nabcena * CTMpredracun.getDoubleAtCol(i, "KOL"), 2);

                    izpdv = NumberUtil.round(malcen * CTMpredracun.getDoubleAtCol(i, "KOL") * CTMpredracun.getDoubleAtCol(i, "PDV") / (CTMpredracun.getDoubleAtCol(i, "PDV") + 100), 4);
                    iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
                    razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / iznmald, 2) : 0;

                    // The GR line gets the same net VAT-inclusive price and margin formula as PU,
                    // worked out again from the reservation row.
                    malcen = NumberUtil.round(((CTMpredracun.getDoubleAtCol(i, "IZNMALD") - CTMpredracun.getDoubleAtCol(i, "IZNOSRAB") + CTMpredracun.getDoubleAtCol(i, "IZPDV")) / CTMpredracun.getDoubleAtCol(i, "KOL")), 2);
                    iznmald = NumberUtil.round(malcen * CTMpredracun.getDoubleAtCol(i, "KOL"), 2);
                    izpdv = NumberUtil.round(((iznmald * CTMpredracun.getDoubleAtCol(i, "PDV")) / (100 + CTMpredracun.getDoubleAtCol(i, "PDV"))), 2);
                    iznrazd = NumberUtil.round(iznmald - izpdv - CTMpredracun.getDoubleAtCol(i, "IZND"), 2);
                    razcen = NumberUtil.round((iznrazd * 100) / CTMpredracun.getDoubleAtCol(i, "IZND"), 3);

                    dodajUslov("SKLAID", sklaidMP);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "GR");
                    dodajUslov("DOK", grBrojDokumenta);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KNJIZENO", "N");
                    // GR headers carry SMJENA 1 and G_R "G"; the PrometKasa frame opened later
                    // receives the same values, 1 and "G".
                    dodajUpis("SMJENA", 1);
                    dodajUpis("G_R", "G");
                    dodajUpis("SIFRAP", predracid);
                    dodajUpis("PUTNIK", putnikPoBrendu != 0 ? putnikPoBrendu : CTMpredracun.getIntAtCol(i, "PUTNIK"));
                    dodajUpis("PUTNIK1", CTMpredracun.getIntAtCol(i, "PUTNIK1"));
                    dodajUpis("KORISNIKUNEO", CTMpredracun.getIntAtCol(i, "KORISNIKUNEO"));
                    dodajUpis("KORISNIKIZDAO", CTMpredracun.getIntAtCol(i, "KORISNIKIZDAO"));
                    dodajUpis("VOZAC", CTMpredracun.getIntAtCol(i, "VOZAC"));
                    dodajUpis("TABLICA", CTMpredracun.getStringAtCol(i, "TABLICA"));
                    dodajUpis("DATUMNAR", CTMpredracun.getDateAtCol(i, "DATUMNAR"));
                    dodajUpis("VOZILO", CTMpredracun.getIntAtCol(i, "VOZILO"));
                    // KARTICA is derived from three exact OPIS texts (case ignored), giving "Č",
                    // "K" or "V", and is "" for any other text.
                    dodajUpis("KARTICA", CTMpredracun.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA ČEK") ? "Č" : CTMpredracun.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA KARTICA") ? "K" : CTMpredracun.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA VIRMAN") ? "V" : "");
                    result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    if (prometidGR == 0) {

                        dodajUslov("SKLAID", sklaidMP);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "GR");
                        dodajUslov("DOK", grBrojDokumenta);
                        dodajUslov("PRSID", 0);

                        CursorTableModel rs = findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result) {
                            return;
                        }
                        prometidGR = result ? rs.getIntAtCol("ID") : 0;
                        // The reservation note is copied once per line under the GR id.
                        if (CTMpredracun.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                            dodajUslov("PROMETID", prometidGR);
                            dodajUpis("OPIS", CTMpredracun.getStringAtCol(i, "NAPOMENA"));
                            insertTab("opis_rez");
                        }
                    }

                    dodajUslov("PROMETID", prometidGR);
                    dodajUslov("RBR", CTMpredracun.getStringAtCol(i, "RBR"));
                    dodajUpis("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                    dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                    dodajUpis("KOL", CTMpredracun.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RAZCEN", razcen);
                    dodajUpis("IZNRAZD", iznrazd);
                    dodajUpis("NOMENCEN", malcen);
                    dodajUpis("MALCEN", malcen);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("POREZID", CTMpredracun.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", CTMpredracun.getDoubleAtCol(i, "PDV"));
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("UKALKMARZA", CTMpredracun.getDoubleAtCol(i, "UKALKMARZA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    result = insertTab("promets");
                }

                // Any shortage found by the pre-check makes every posted line also go into one DI
                // order and be deleted from the original reservation, leaving only the short lines
                // there.
                if (neproknjizeneStavke.length() > 0) {
                    // The DI header is created only once, for the first posted line of the first
                    // group that posts one; later lines and groups reuse narudbaId.
                    if (narudbaId == 0) {

                        dodajUslov("SKLAID", sklaidVP);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "DI");
                        dodajUslov("DOK", diBrojDokumenta + 1);
                        dodajUslov("PRSID", 0);
                        // The DI order keeps the reservation's own date and due date rather than
                        // today and the group's valuta.
                        dodajUpis("DPO", dpoRezervacije);
                        dodajUpis("DPOR", dpoRezervacije);
                        dodajUpis("VALUTA", valutaRezervacije);
                        dodajUpis("KOMTID", komtid);
                        dodajUpis("POSLOVNAID", CTMpredracun.getIntAtCol(i, "POSLOVNAID"));
                        dodajUpis("RACUN", CTMpredracun.getIntAtCol(i, "DOK"));
                        dodajUpis("OPIS", CTMpredracun.getStringAtCol(i, "OPIS"));
                        dodajUpis("PDV_DOD", CTMpredracun.getStringAtCol(i, "PDV_DOD"));
                        dodajUpis("JCIBROJ", CTMpredracun.getStringAtCol(i, "JCIBROJ"));
                        dodajUpis("SIFRAP", predracid);
                        dodajUpis("PUTNIK", putnikPoBrendu != 0 ? putnikPoBrendu : CTMpredracun.getIntAtCol(i, "PUTNIK"));
                        dodajUpis("PUTNIK1", CTMpredracun.getIntAtCol(i, "PUTNIK1"));
                        dodajUpis("KORISNIKUNEO", CTMpredracun.getIntAtCol(i, "KORISNIKUNEO"));
                        dodajUpis("KORISNIKIZDAO", CTMpredracun.getIntAtCol(i, "KORISNIKIZDAO"));
                        dodajUpis("VOZAC", CTMpredracun.getIntAtCol(i, "VOZAC"));
                        dodajUpis("TABLICA", CTMpredracun.getStringAtCol(i, "TABLICA"));
                        dodajUpis("DATUMNAR", CTMpredracun.getDateAtCol(i, "DATUMNAR"));
                        dodajUpis("VOZILO", CTMpredracun.getIntAtCol(i, "VOZILO"));
                        boolean result = insertTab("predrac");
                        if (!result) {
                            return;
                        }

                        dodajUslov("SKLAID", sklaidVP);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "DI");
                        dodajUslov("DOK", diBrojDokumenta + 1);
                        dodajUslov("PRSID", 0);

                        CursorTableModel rs = findCol("predrac", "ID");
                        result = !rs.isEmpty();
                        if (!result) {
                            return;
                        }
                        narudbaId = result ? rs.getIntAtCol("ID") : 0;

                        if (CTMpredracun.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                            // Notes for a predrac row are stored under the negated id, matching
                            // the P.ID=-OP.PROMETID join used when reading reservations.
                            dodajUslov("PROMETID", -narudbaId);
                            dodajUpis("OPIS", CTMpredracun.getStringAtCol(i, "NAPOMENA"));
                            insertTab("opis_rez");
                        }
                    }

                    if (CTMpredracun.getStringAtCol(i, "OPIS").trim().length() > 0) {
                        dodajUslov("PROMETID", narudbaId * -1);
                        dodajUpis("OPIS1", CTMpredracun.getStringAtCol(i, "OPIS"));
                        insertTab("opis");
                    }

                    // The line keeps its RBR and its amounts from the reservation, including any
                    // average-price replacements made above.
                    dodajUslov("PREDRACID", narudbaId);
                    dodajUslov("RBR", CTMpredracun.getIntAtCol(i, "RBR"));
                    dodajUpis("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                    dodajUpis("SERIJA", CTMpredracun.getStringAtCol(i, "SERIJA"));
                    dodajUpis("KOL", CTMpredracun.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RABVEL", CTMpredracun.getDoubleAtCol(i, "RABVEL"));
                    dodajUpis("IZNOSRAB", CTMpredracun.getDoubleAtCol(i, "IZNOSRAB"));
                    dodajUpis("RAZCEN", CTMpredracun.getDoubleAtCol(i, "RAZCEN"));
                    dodajUpis("IZNRAZD", CTMpredracun.getDoubleAtCol(i, "IZNRAZD"));
                    dodajUpis("MALCEN", CTMpredracun.getDoubleAtCol(i, "MALCEN"));
                    dodajUpis("IZNMALD", CTMpredracun.getDoubleAtCol(i, "IZNMALD"));
                    dodajUpis("NABCEN", CTMpredracun.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", CTMpredracun.getDoubleAtCol(i, "IZND"));
                    dodajUpis("POREZID", CTMpredracun.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", CTMpredracun.getDoubleAtCol(i, "PDV"));
                    dodajUpis("IZPDV", CTMpredracun.getDoubleAtCol(i, "IZPDV"));
                    dodajUpis("AKC_RABAT", CTMpredracun.getDoubleAtCol(i, "AKC_RABAT"));
                    dodajUpis("REDRABAT", CTMpredracun.getDoubleAtCol(i, "REDRABAT"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    insertTab("predracs");

                    // brisanje stavke iz predracs
                    dodajUslov("PREDRACID", predracid);
                    // The original line is first written with SIFKOR set to Procedure.kor_javna
                    // and only then deleted, in that order.
                    dodajUslov("RBR", CTMpredracun.getIntAtCol(i, "RBR"));

                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("predracs");

                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", CTMpredracun.getIntAtCol(i, "RBR"));

                    deleteTab("predracs");
                }
                if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1")) {
                    if (CTMpredracun.getIntAtCol(i, "KONTROLA3") > 0) {
                        dodajUslov("SKLAID", sklaidVP);
                        dodajUslov("KOMTID", komtid);
                        dodajUslov("BREND", 0);
                        dodajUslov("GRUPAID", 0);
                        dodajUslov("PODGRUPAID", 0);
                        dodajUslov("OPISN", 0);
                        dodajUslov("NOMENID", CTMpredracun.getIntAtCol(i, "NOMENID"));
                        dodajUpis("PROCENAT", CTMpredracun.getDoubleAtCol(i, "REDRABAT"));
                        insertTab("komt_rabat");
                    }
                }
            }
            // A frame opens for each group that posted at least one line, so a reservation split
            // into several groups can open several frames.
            if (CTMpredracun.getRowCount() > 0) {
                if (radioVeleprodaja.isSelected()) {
                    // PrometIzlaz gets the warehouse code sifraSkladista, while the documents were
                    // written under the id sklaidVP.
                    application.showFrame(new PrometIzlaz(application, sifraSkladista, godina, "IZ", izBrojDokumenta));
                } else {
                    // PrometKasa gets the GR number with the same 7-or-2 warehouse choice as
                    // sklaidMP.
                    PrometKasa form = new PrometKasa(application, 1, dpo, Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2, godina, "G", grBrojDokumenta);
                    application.showFrame(form);
                }
            }
            // ponovno ucitavanje svih stavki predracuna za sljedecu grupu
            CTMpredracun = DataCollector.vratiKursorZa(sqlPredracun, paramsRbr);
        }
        // The frame is closed before the result step, whichever branch runs.
        dispose();
        // The report lists the short lines gathered across all groups; in that case the
        // reservation is not marked.
        if (neproknjizeneStavke.length() > 0) {
            new PokreniReport(
                    "IzvNeproknjizeneStavkeRezervacije",
                    listaNeproknjizenihStavki,
                    null,
                    application,
                    false,
                    false);
        } else {
            // With no shortage, the reservation is written back with VRPROM "IT", keyed by its id.
            dodajUslov("ID", predracid);
            dodajUpis("VRPROM", "IT"); //PROKNJIZENA REZERVACIJA
            insertTab("predrac");
        }
    }

    /**
     * Writes a price-levelling (NI) line for one posted IZ line, holding the gap between the
     * line's MALCEN and the price passed in. Several lines of one IZ document share a single NI
     * document. It returns false only when the NI header insert fails, and true in every other
     * case, including when nothing is written.
     */
    protected boolean automatskaNivelacija(int aIzBrojDokumenta, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
        // This refreshes the static wholesale price in Procedure. The price compared below is
        // aStara, the value the caller passed in.
        Procedure.cenaNomen(aNomenid, sklaidVP, godina, "V");
        double ni_stara = aStara;
        // Nothing is written when the prices are equal or the quantity is 0.
        if ((aMalcen != ni_stara) && (aKol != 0)) {
            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;
            int ni_brojDokumenta = vrprom.hashCode() * 1000 + aIzBrojDokumenta;

            dodajUslov("SKLAID", sklaidVP);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "IZ");
            dodajUslov("DOK", aIzBrojDokumenta);
            dodajUslov("PRSID", 0);

            // Reads the NI document number already stored on the IZ header.
            CursorTableModel rs = findCol("promet", "NI_DOK");
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

            // A nonzero stored number means an earlier line of this IZ already opened an NI
            // document, so that one is reused.
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                ni_brojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP, "NI", 0);
            }
            // The difference is applied to the quantity. For example, MALCEN 11.00 against a
            // current 10.00 with KOL 3 gives a difference of 1.00 and an amount of 3.00, written
            // to both IZNMALD and IZND.
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = 0;
            double ni_pdv = 0;

            dodajUslov("SKLAID", sklaidVP);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);

            // If dpo is null, a fixed date parsed from a literal string is used instead.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }

            dodajUslov("SKLAID", sklaidVP);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            // The NI header id is read right after the insert so the line can be attached to it.
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", aRbr);
            dodajUpis("NOMENID", aNomenid);
            dodajUpis("KOL", ni_kol);
            dodajUpis("STARA", ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            // MALCEN holds the price difference rather than a price, while STARA holds the
            // compared price and NABCEN holds the line's MALCEN. VAT fields are 0.
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", aPorezid);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            result = insertTab("promets");

            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", sklaidVP);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", aIzBrojDokumenta);
                dodajUslov("PRSID", 0);
                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");
            }
        }
        return true;

    }
}
