package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Frame listing the item rows of one outgoing document, with totals fields and feature-dependent
 * action buttons.
 */
public class PrometIzlaz extends PrometFrame {

    private String vrprom = "";
    private int dok = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int godina = 0;
    private JTextField txtSaldotezina;
    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JButton btnRabat;
    private JButton btnDeleteDok;
    private DBTableModel mdlSpisak;
    boolean opcAkcRabat = false;
    boolean opcija_medikofarm = false;
    boolean fab_broj = false;
    boolean opcija_trigma = false;


    /**
     * Builds three rows: totals (NORTH), actions (CENTER) and, for verzija "S" only, an extra row
     * (SOUTH). Which buttons appear depends on the Dodatak and Opcija flags checked here.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane(0, 0);

        row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif"))), btnRabat));
        row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Rbr "+Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif"))), btnDeleteDok));
        if (Dodatak.spektar()) {
            row.add(createGridLabTxt(SwingUtil.createJLabel("Težina"), txtSaldotezina));
        } else if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "E-Prilog", "DodajPrilog", ImageCache.getIcon("osnova/zaduzenja16.png"))),
                    SwingUtil.createJLabel("", 120)));
        } else {
            // Two empty labels keep this grid cell when there is no weight or attachment slot, so
            // the totals stay aligned.
            row.add(createGridLabTxt(SwingUtil.createJLabel("", 120),
                    SwingUtil.createJLabel("", 120)));
        }
        row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), txtSaldovrednost));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), txtSaldorabat));
        if (!(Dodatak.piramida() || Dodatak.trimix())) {
            row.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldomarza));
        } else {
            // Empty cell of width 92 in place of RUC, so the columns after it keep their
            // positions.
            row.add(createGridLabTxt(SwingUtil.createJLabel("", 92),
                    SwingUtil.createJLabel("", 92)));
        }
        row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), txtSaldoosnovica));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje"), txtZaplacanje));
        aContainer.add(row, BorderLayout.NORTH);

        row = createFlowPane(0, 0);
        row.add(createButton(new IzvStampaPodatakaAction(this, "Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnDeleteDok));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "", ImageCache.getIcon("osnova/kartica_16.gif"))));
        if (Dodatak.piramida()) {
            row.add(createButton(new IconDoAction(this, "Dis", "", "osnova/open16.png")));
        } else {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
        }
        if (Opcije.knjizenje) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
            if (opcija_trigma) {
                row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
            }
        }
        if (Dodatak.dekor()) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kalkulacija", "", ImageCache.getIcon("osnova/kartica_16.gif")), 200));
        }
        // && binds tighter than ||. Export shows when SINHRONIZACIJA is on, or when PUMPA_BOSS is
        // on with a value above 0.
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
        }
        if (Dodatak.piramida()) {
            row.add(createButton(new IconDoAction(this, "Export Trace", "exportTrace", "osnova/return_arrow_16.png")));
        }
        if (Dodatak.pass()) {
            row.add(createButton(new IconDoAction(this, "IT -> IK", "it_ik", "osnova/return_arrow_16.png")));
        }
        if (Dodatak.pass()) {
            row.add(createButton(new IconDoAction(this, "LAGER -> IZ", "it_ik", "osnova/return_arrow_16.png")));
        }
        if (Dodatak.hermes()) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Zab. prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        aContainer.add(row, BorderLayout.CENTER);

        row = createFlowPane(0, 0);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Dodaj ra\u010d. za KO-KZ", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnDeleteDok));
            if (Dodatak.piramida()) {
                row.add(createButton(new IconDoAction(this, "Storno", "Storno", "osnova/return_arrow_16.png")));
            }
            // The SOUTH row is attached only in this branch; otherwise it is built and left empty.
            aContainer.add(row, BorderLayout.SOUTH);
        }
    }

    @Override
    public void onShow() {
        // Order must match the ? placeholders: SKLAID, optional GODINA, VRPROM, DOK, PRSID. Both
        // query variants share this where clause, so one list serves either.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        // GODINA is bound only when viseGodina adds "AND P.GODINA=?". The two checks must stay in
        // step, or every later parameter shifts by one.
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);

        // The column set depends on option flags. configureTable sizes columns by alias, so any
        // alias added or renamed here needs a matching change there.
        String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
                + (fab_broj ? "N.FAB_BROJ, " : "")
                + (Dodatak.trend() ? "N.KATBROJ, " : "")
                + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) ? "PS.SERIJA as SERIJA, " : "")
                + ((Dodatak.leon()) ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))" : "N.NAZIV ")
                + "  as NAZIV_ARTIKLA, PS.KOL as KOL, "
                + (Dodatak.pass() ? "PS.VALUTA_PRODCENA, " : "")
                + "PS.MALCEN as NOM_CENA,"
                + (opcAkcRabat && !opcija_trigma ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT" : " PS.RABVEL as PROC_R")
                + ",PS.IZNOSRAB as RABAT,"
                + ((Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER)) ? "IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,6)),PS.MALCEN) as CENA, " :
                (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? "IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ")),PS.MALCEN) as CENA, " :
                "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, "))
                + "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"
                + (opcija_medikofarm ? ", concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN " : "")
                + " ,PS.IZNMALD as SALDO,PS.AKC_RABAT,(PS.IZPDV) as PDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "
                + (Dodatak.spektar() ? ",ROUND(N.TEZINA*PS.KOL,2) AS TEZINA " : "")
                + " FROM promets as PS "
                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA "
                + "LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                + " where P.SKLAID=?  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

        // Replaces the whole query. When VALUTA_PRODCENA is nonzero, amounts come from the
        // VALUTA_PROD fields. For example, VALUTA_PRODIZNOS 200 with RABVEL 5 gives RABAT 10 and
        // UKUPNO 190. When it is 0, the formulas match the general query.
        if (Dodatak.piramida()) {
            SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
                    + (fab_broj ? "N.FAB_BROJ, " : "")
                    + "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "
                    + " IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA ,PS.MALCEN) as NOM_CENA,"
                    + " PS.REDRABAT as PROC_RED,PS.AKC_RABAT as PROC_AKC,PS.AV_RABAT as PROC_AV,"
                    + " IF(PS.VALUTA_PRODCENA<>0, ROUND(PS.VALUTA_PRODIZNOS*PS.RABVEL/100,2),PS.IZNOSRAB) as RABAT,"
                    + " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100)/PS.KOL,3)),(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3))) as CENA, "
                    + " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100),2)),(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))) as UKUPNO,"
                    + " IF(PS.VALUTA_PRODCENA<>0, PS.VALUTA_PRODIZNOS,PS.IZNMALD) as SALDO,"
                    + "PS.AKC_RABAT, (PS.IZPDV) as PDV, "
                    + "IF(PS.VALUTA_PRODCENA<>0, (PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100-(PS.IZND/P.ODNOS)), (PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)) as MARZA "
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                    + " where P.SKLAID=?  "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        }

        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();

    }

    @Override
    protected void configureTable() {
        // No columns means the query gave no result set, so there is nothing to size or attach.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        if (Dodatak.trend()) {
            // Under trend the catalogue number replaces ARTIKAL, which is kept at width 0.
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else {
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        }
        // Same condition that adds SERIJA in the general query; BUTIK widens the column.
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, (Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55), (Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85));
        }
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "ROK", 45, 70, 80);
        }
        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 45, 55, 95);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 220, 230, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 55, 60, 75);
        SwingUtil.setColumn(tblSpisak, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 80, 85, 100);
        if (Dodatak.piramida()) {
            // These aliases exist only in the piramida query. Rabat there is shown as percentages,
            // and the RABAT amount is hidden.
            SwingUtil.setColumn(tblSpisak, "PROC_RED", "Rab.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AKC", "Akc R.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AV", "Av R.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
        } else {
            if (opcAkcRabat && !opcija_trigma) {
                SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
                SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
            } else {
                SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
            }
            SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 100);
        }
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 85, 90, 120);

        if (Dodatak.pass()) {
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "VALUTA_" + Nazivi.CIJENA(false), 85, 90, 120);
        }
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 120);
        if (opcija_medikofarm) {
            SwingUtil.setColumn(tblSpisak, "OZN", 35, 35, 35);
        }
        // Width 0 hides these columns from view while their values stay in the model.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
        if (Dodatak.spektar()) {
            SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
        }

        if (Dodatak.trend()) {
            super.configureTable(0.8);
        } else {
            super.configureTable();
        }
    }

}
