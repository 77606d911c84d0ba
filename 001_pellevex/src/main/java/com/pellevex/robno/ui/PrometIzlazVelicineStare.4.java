package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometIzlazVelicineStare extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private int sifrak = 0;
    private int sifran = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int godina = 0;

    private JTextField txtSifrak;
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
    boolean opcijaHermes = false;
    boolean opcija_medikofarm = false;
    boolean fab_broj = false;
    boolean opcija_trigma = false;

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel;

        panel = createFlowPane(0, 0);
        panel.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif"))), this.btnRabat));
        panel.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif"))), this.btnDeleteDok));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("", 120), SwingUtil.createJLabel("", 120)));
        panel.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), txtSaldovrednost));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), txtSaldorabat));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldomarza));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), txtSaldoosnovica));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), txtSaldopdv));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje"), txtZaplacanje));
        aContainer.add(panel);

        panel = createFlowPane(0, 0);
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnDeleteDok));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));

        if (Opcije.knjizenje) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));

            if (opcija_trigma) {
                panel.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
            }

        }

        if (Dodatak.dekor()) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kalkulacija", "", ImageCache.getIcon("osnova/kartica_16.gif")), 200));
        }

        // Export is shown when SINHRONIZACIJA is on, or when PUMPA_BOSS is on with a value above
        // 0.
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        // The NBS button is shown only for verzija "S".
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            panel.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
        }

        if (opcijaHermes) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Zab. prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        aContainer.add(panel, BorderLayout.SOUTH);

    }

    @Override
    public void onShow() {
        // Values must follow the placeholder order in SQL_LIST: sklaid, godina (only with
        // Opcije.viseGodina), vrprom, dok, prsid. Adding a placeholder means adding its value at
        // the matching position.
        final ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);
        // Column aliases here are the names configureTable looks up. Each optional column must
        // stay behind the same flag in both places.
        String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
                + (fab_broj ? "N.FAB_BROJ, " : "") + (Dodatak.trend() ? "N.KATBROJ, " : "") + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as SERIJA, " : "")) + "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "
                + "PS.MALCEN as NOM_CENA"
                + (Dodatak.piramida() ? ",PS.REDRABAT as PROC_RED,PS.AKC_RABAT as PROC_AKC,PS.AV_RABAT as PROC_AV" : ("," + (opcAkcRabat && !opcija_trigma ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT" : " PS.RABVEL as PROC_R")))
                + ",PS.IZNOSRAB as RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"
                + (opcija_medikofarm ? ", concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN " : "")
                + " ,PS.IZNMALD as SALDO,PS.AKC_RABAT,(PS.IZPDV) as PDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "
                + " FROM promets as PS "
                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                + " where P.SKLAID=?  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {

        // An empty column set means the query returned no structure, so there is nothing to
        // configure yet.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        if (Dodatak.trend()) {
            // A width of 0,0,0 hides a column while keeping its data in the model. ARTIKAL is
            // replaced by KATBROJ here.
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else {
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        }
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55, Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85);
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
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 120);
        if (opcija_medikofarm) {
            SwingUtil.setColumn(tblSpisak, "OZN", 35, 35, 35);
        }
        // These columns feed totals and stay hidden.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);

        // Trend installations pass 0.8 to the base table setup, as the other two tables do.
        if (Dodatak.trend()) {
            super.configureTable(0.8);
        } else {
            super.configureTable();
        }

    }

    @Override
    protected void configureTable1() {

        // Price history of the article is shown only with Dodatak.trend(). Other installations
        // leave tblSpisak1 untouched.
        if (Dodatak.trend()) {
            SystemOut.print("txtSifrak.hasFocus()----" + txtSifrak.hasFocus());
            SystemOut.print("txtSifrak.isFocusOwner()----" + txtSifrak.isFocusOwner());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sifras);
            params.add("IZ");

            // The komitent filter applies only when sifrak is set and txtSifrak is not being
            // edited. This same condition appears in both params and both halves of the SQL, and
            // all four must stay identical so the placeholder count matches.
            if (sifrak > 0 && !txtSifrak.isFocusOwner()) {
                params.add(sifrak);
            }
            params.add(sifran);

            params.add(sifras);
            params.add("RZ");
            params.add("IT");
            if (sifrak > 0 && !txtSifrak.isFocusOwner()) {
                params.add(sifrak);
            }
            params.add(sifran);

            // UNION (not UNION ALL) merges identical rows from promets and predracs. "order by 1"
            // sorts by DATUM, newest first, across both sources.
            final String sql = "select P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA "
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=?  "
                    + " and P.VRPROM=?  "
                    + (sifrak > 0 && !txtSifrak.isFocusOwner() ? " AND K.SIFRA=? " : "")
                    + " AND N.SIFRA=? "
                    + " UNION "
                    + "SELECT P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, PS.KOL as KOL, "
                    + "PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA "
                    + " FROM predracs as PS "
                    + " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=?  "
                    + " and P.VRPROM=?  "
                    + (sifrak > 0 && !txtSifrak.isFocusOwner() ? " AND K.SIFRA=? " : "")
                    + " AND N.SIFRA=? " + " order by 1 desc";
            final CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql, params);

            // Stops before touching the table when the cursor has no columns.
            if (c_kartica.getColumnCount() == 0) {
                return;
            }
            tblSpisak1.setModel(c_kartica);
            tblSpisak1.setName("tblSpisak1");
            SwingUtil.setColumn(tblSpisak1, "DATUM", 55, 85, 90);
            SwingUtil.setColumn(tblSpisak1, "DOK", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "KOMT", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "KOMT_NAZIV", 30, 110, 150);
            SwingUtil.setColumn(tblSpisak1, "KOL", 35, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 35, 55, 90);
            SwingUtil.setColumn(tblSpisak1, "PROC_R", "RAB%", 35, 40, 55);
            SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.CIJENA(false), 35, 55, 90);

            super.configureTable1(0.8);

        }
    }

    @Override
    protected void configureTable2() {

        // Open-items view is shown only with Dodatak.trend(). The super call below still runs for
        // every installation.
        if (Dodatak.trend()) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(sifrak);
            // The year bounds are built as text from godina, so the format must match what
            // Util.strToDate parses.
            params.add(Util.strToDate("01.01." + godina));
            params.add(Util.strToDate("31.12." + godina));
            // SALDO and ZATVOREN start as ROUND(DUGUJE-DUGUJE), which is zero, and OZNAKA starts
            // as 'O'. The loop below fills them in. Only accounts whose konto begins with 2 are
            // included.
            final String sql = "SELECT NAL.DATD,NAL.OPIS, NAL.DUGUJE, NAL.POTRAZ, K.SIFRA AS KOMI, ROUND((NAL.DUGUJE-NAL.DUGUJE) , 2) AS SALDO, ROUND((NAL.DUGUJE-NAL.DUGUJE), 2) AS ZATVOREN,('O') AS OZNAKA FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA  WHERE NAL.SIFRA=?  AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  AND DATD BETWEEN ? AND ?  ORDER BY DATD ";

            CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);

            double priv_duguje = 0, priv_saldo = 0, priv_potraz = 0, suma_nakon_umanjenja = 0, neg_duguje, neg_potraz;
            int komiw = 0;
            // Running balance and payment allocation per komitent, in date order. The pool of
            // payments (priv_potraz) is used up by net-debit rows, oldest first. Example: pool 150
            // and net debits 100, then 80. The first row is marked Z with ZATVOREN 100, leaving
            // 50. The second is marked D with ZATVOREN 50, leaving 0.
            for (int i = 0; i < c_racun.getRowCount(); i++) {
                // komiw starts at 0, so a KOMI of 0 never triggers this reload and the pool stays
                // 0.
                if (c_racun.getIntAtCol(i, "KOMI") != komiw) {
                    priv_saldo = 0;
                    priv_potraz = 0;
                    suma_nakon_umanjenja = 0;
                    neg_duguje = 0;
                    neg_potraz = 0;
                    String sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE), 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) ,2)POTRAZ,"
                            + "ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) , 2) AS NEG_DUGUJE,"
                            + " ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) , 2) AS NEG_POTRAZ FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA=?  AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  "
                            + "AND DATD BETWEEN ? AND ?  GROUP BY KOMTID";
                    // Reuses the same params list, so sql1 must keep the same four placeholders in
                    // the same order as sql.
                    CursorTableModel racun1 = DataCollector.vratiKursorZa(sql1, params);

                    boolean result = !racun1.isEmpty();
                    neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
                    neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
                    priv_potraz = result ? racun1.getDoubleAtCol("POTRAZ") : 0;

                    // negative debit and credit entries count as payments
                    priv_potraz += Math.abs(neg_duguje) + Math.abs(neg_potraz);
                }

                komiw = c_racun.getIntAtCol(i, "KOMI");
                // Rows that are not a net debit, or that arrive when the pool is already 0, pass
                // the pool on unchanged.
                suma_nakon_umanjenja = priv_potraz;
                c_racun.setValueAt(priv_saldo + (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
                priv_saldo = c_racun.getDoubleAtCol(i, "SALDO");
                priv_duguje = (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ"));
                if (priv_duguje > 0) {
                    priv_duguje = NumberUtil.round(priv_duguje, 2);
                    priv_potraz = NumberUtil.round(priv_potraz, 2);
                    if (priv_potraz >= priv_duguje) {
                        // A fully closed row records its gross DUGUJE, not the net debit it was
                        // checked against.
                        c_racun.setValueAt(c_racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                        c_racun.setValueAt("Z", i, "OZNAKA");
                        suma_nakon_umanjenja = priv_potraz - priv_duguje;
                    }
                    if (priv_potraz < priv_duguje && priv_potraz > 0) {
                        c_racun.setValueAt(priv_potraz, i, "ZATVOREN");
                        c_racun.setValueAt("D", i, "OZNAKA");
                        suma_nakon_umanjenja = 0;
                    }
                }

                priv_potraz = suma_nakon_umanjenja;

            }
            // Walks backwards so removing a row does not shift the rows still to be visited. The
            // test reduces to removing rows not marked D that are either Z or not a net debit.
            // Only open O debits and partly closed D rows remain.
            for (int i = c_racun.getRowCount() - 1; i >= 0; i--) {
                if (!c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")
                        && (!(c_racun.getDoubleAtCol(i, "DUGUJE") > c_racun.getDoubleAtCol(i, "POTRAZ"))
                        || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")
                        || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z"))) {
                    c_racun.removeRow(i);
                }
            }

            if (c_racun.getColumnCount() != 0) {
                tblSpisak2.setModel(c_racun);

                tblSpisak2.setName("tblSpisak2");
                SwingUtil.setColumn(tblSpisak2, "DATD", 50, 70, 80);
                SwingUtil.setColumn(tblSpisak2, "OPIS", 70, 90, 180);
                SwingUtil.setColumn(tblSpisak2, "DUGUJE", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "POTRAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "KOMI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "SALDO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "ZATVOREN", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "OZNAKA", "O", 10, 20, 25);
            }
        }
        super.configureTable2(0.8);
    }

}
