package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeLeon extends PrometFrame {

    /**
     * Bound into the queries only when Opcije.viseGodina is set.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    /**
     * Compared with 2 in the print queries and with 3 in iskoristenjeVidljivo.
     */
    private int vrprom = 0;
    private int prs = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;

    private JTextField txtSifrasNatpis;
    private JTextField txtPrsNatpis;
    private JTextField txtRadNal;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;

    @Override
    public void printPressed(Component control) {
        // Nothing is printed unless unosIspravanDo accepts the input up to txtRadNal.
        if (!unosIspravanDo(txtRadNal))
            return;
        String izbor = " ";
        String report = " ";
        String sql = " ";

        IzborDialog id = new IzborDialog(application.getMainFrame(),
                "Štampa trebovanja",
                "Štampa trebovanja sa specifikacijom po grupama",
                "Štampa primke gotovog proizvoda",
                "Štampa radnog naloga",
                "Štampa radnog naloga sa normativom repromaterijala",
                "Štampa trebovanja sa procentom iskorištenja");
        // If the chosen text matches none of the branches below, report and sql keep their
        // single-space starting values.
        if (id.execute()) {
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // Set before the branches, so every report receives the company name.
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            // create the report parameters manually
            java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();

            // Both choices run the same query and differ only in the report used to print it.
            // PS.PROCISKORISTENJA is selected here, but not in the group-specification query.
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja")) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja"))
                    report = "IzvProizTrebovanje";
                else
                    report = "IzvProizTrebovanjeIskoristenost";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));
                // One value per ? in the SQL text below: six per SELECT branch with
                // Opcije.viseGodina, five without. That gives 12 or 10 values in total.
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                // vrprom is bound twice, once for "?<>2" and once for "?=2". When vrprom is 2,
                // only PU/PI rows with a matching PRSID are selected; any other value selects
                // TU/TI rows.
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                // INDIKATOR '0' marks TU/PU rows and '1' marks TI/PI rows. ORDER BY 1,2 sorts by
                // indicator first and then RBR, so all '0' rows print before the '1' rows.
                sql = new StringBuilder("SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ")
                        .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ")
                        .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" ORDER BY 1,2 ")
                        .toString();
            }
            // Prints through the same report as the plain requisition, with a third SELECT added
            // for group totals.
            if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanje";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));
                // Three SELECT branches take 18 values with Opcije.viseGodina and 15 without.
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                // These six values fill the group-total SELECT, whose WHERE has the same shape as
                // the other two branches.
                params.add(prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                // The '2' rows hold one IZNMALD sum per group, taken from TI/PI rows only. Columns
                // such as PS.KOL-PS.KOL give zero in place of item values, so the row matches the
                // other branches' column list. ORDER BY 1,2,3 places these rows after the item
                // rows.
                sql = new StringBuilder("SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                                .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                                .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                                .append(" FROM promets AS PS ")
                                .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                                .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                                .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                                .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                                .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                                .append(" UNION ")
                                .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                                .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                                .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                                .append(" FROM promets AS PS ")
                                .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                                .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                                .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                                .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                                .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                                .append(" UNION ")
                                .append(" SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,")
                                .append(" SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                                .append(" FROM promets AS PS ")
                                .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                                .append(" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ")
                                .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                                .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                                .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                                .append(" GROUP BY G.SIFRA ")
                                .append(" ORDER BY 1,2,3 ")
                                .toString();
            }
            // The goods receipt reads only the TU/PU side, as one SELECT with six ? (five without
            // GODINA).
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimka";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                // Rows are ordered by item code, N.SIFRA, not by RBR.
                sql = new StringBuilder("SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA, ")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV_PRO,N.JM,P.DPO ")
                        .append(" from promets AS PS ")
                        .append(" LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) ")
                        .append(" ORDER BY N.SIFRA ")
                        .toString();
            }
            // Three ? marks: SKLAID, the optional GODINA, and BROJ, which is filled from radnal.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(radnal);

                sql = new StringBuilder("SELECT RADNAL.*,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "NOMEN.NAZIV").append(" AS NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD ")
                        .append(" FROM radnal ")
                        .append(" LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID ")
                        .append(" LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=NOMEN.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=NOMEN.OPISN " : "")
                        .append(" WHERE ")
                        .append(" RADNAL.SKLAID = ? ").append(Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "").append(" AND ")
                        .append(" RADNAL.BROJ = ? ").append(" ORDER BY nomen.SIFRA,faza.SIFRA ")
                        .toString();

            }

            // Both SELECT branches use the same WHERE, so the same two or three values are added
            // twice.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(radnal);

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(radnal);

                // Branch '0' sums the ordered quantity for each product. Branch '1' multiplies
                // each order line by the sastav quantity for the same product and phase, so 10
                // pieces at 0.5 per piece gives 5 of that material. GROUP BY 1,2 groups by
                // INDIKATOR and item code.
                sql = new StringBuilder("SELECT ('0') INDIKATOR, N.SIFRA AS SIFRAN,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R")
                        .append(" LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "").append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2")
                        .append(" UNION")
                        .append(" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R")
                        .append(" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID")
                        .append(" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "").append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2")
                        .toString();
            }
            // The report only runs, and focus only returns to txtRadNal, if this dialog is
            // confirmed. izv_naslov is added only on that path.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            }

        }
    }

    /**
     * Only vrprom 3 shows the utilisation percent and its balance. For every other vrprom the
     * empty labels are shown in their place.
     */
    private void iskoristenjeVidljivo() {
        if (vrprom != 3) {
            lblProcenatIskoristenjaPrazno.setVisible(true);
            lblProcenatIskoristenjaPrazno1.setVisible(true);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(true);
            lblProcenatIskoristenja.setVisible(false);
            txtProcenatIskoristenja.setVisible(false);
            lblSaldoProcenatIskoristenja.setVisible(false);
            txtSaldoProcIskoristenja.setVisible(false);
        } else {
            lblProcenatIskoristenjaPrazno.setVisible(false);
            lblProcenatIskoristenjaPrazno1.setVisible(false);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(false);

            lblProcenatIskoristenja.setVisible(true);
            txtProcenatIskoristenja.setVisible(true);
            lblSaldoProcenatIskoristenja.setVisible(true);
            txtSaldoProcIskoristenja.setVisible(true);
        }
    }
}
