package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjePiramida extends PrometFrame {

    private int godina = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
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

    /**
     * Prints the document selected in the choice dialog. The query runs before the print dialog
     * opens, and nothing is sent to the report if the user cancels that dialog.
     */
    @Override
    public void printPressed(Component control) {
        // Nothing is printed unless the fields up to the work-order number pass validation.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String izbor = " ";
        String report = " ";
        String sql = " ";

        IzborDialog id =
                new IzborDialog(
                application.getMainFrame(),
                "Štampa trebovanja",
                "Štampa trebovanja DORADA",
                "Štampa trebovanja sa specifikacijom po grupama",
                "Štampa primke gotovog proizvoda",
                "Štampa radnog naloga",
                "Štampa radnog naloga sa normativom repromaterijala",
                "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            ArrayList<Object> params = new ArrayList<Object>();

            // Both options use the same query and parameters. Only the report name differs.
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja")) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                    report = "IzvProizTrebovanje";
                } else {
                    report = "IzvProizTrebovanjeIskoristenost";
                }

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                // With viseGodina, each SELECT gets an extra AND P.GODINA=? right after SKLAID=?,
                // so godina has to be added at that point once for every SELECT. Otherwise params
                // no longer has one value per ? in sql.
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                // vrprom is added twice because it fills two separate placeholders, ?<>2 and ?=2.
                // When vrprom is 2, only PU/PI rows for the given PRSID qualify; for any other
                // value, only TU/TI rows do.
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);


                // INDIKATOR is '0' for TU/PU rows and '1' for TI/PI rows. Since ORDER BY 1,2 sorts
                // on INDIKATOR first, all '0' rows come before the '1' rows, each block ordered by
                // RBR. Both SELECTs list the same columns in the same order, as the UNION
                // requires.
                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" ORDER BY 1,2 ").toString();

            }


            if (izbor.equalsIgnoreCase("Štampa trebovanja DORADA")) {
                report = "IzvProizTrebovanje";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                // In the second SELECT of this query, the issue rows are not filtered by SKLAID.
                // They are matched on the warehouse's SIFRAP against this company code, and also
                // filtered by BR_NAL, which gets radnal, so the count of values here is one more
                // than in the plain requisition.
                params.add(Integer.valueOf(Procedure.sifra_preduzeca));

                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(radnal);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);


                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  S.SIFRAP=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? and P.BR_NAL=?")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" ORDER BY 1,2 ").toString();
            }


            if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanje";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                // parameters of the group summary part
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);


                // The third SELECT adds one '2' summary row per group code, carrying SUM(IZNMALD).
                // Expressions such as PS.KOL-PS.KOL yield zero where the column is not a number,
                // and the JM column is a blank, so the column count matches the other two SELECTs.
                // ORDER BY 1,2,3 places the summaries after the '0' and '1' rows. None of the
                // three SELECTs includes PROCISKORISTENJA.
                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,") //RBR		KOL		DOK
                        .append(" SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" GROUP BY G.SIFRA ")
                        .append(" ORDER BY 1,2,3 ").toString();

            }


            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimka";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                // This report receives the date under the key dpo, not datum, and it gets no
                // sifra_prs, naziv_prenosnog or broj.
                paramsMap.put("dpo", Util.formatDate(dpo));

                // Five values for five placeholders: SKLAID, optional GODINA, DOK, the two vrprom
                // tests and PRSID.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                sql = new StringBuilder(
                        "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO ")
                        .append(" from promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) ")
                        .append(" ORDER BY N.SIFRA ").toString();
            }

            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);
                // The work-order lines are selected by warehouse, optional year and BROJ = radnal,
                // and sorted by product code and then phase code.
                sql = new StringBuilder(
                        "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD ")
                        .append(" FROM radnal ").append(
                        " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID ")
                        .append(" LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID ")
                        .append(" WHERE  RADNAL.SKLAID = ? ").append(Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "")
                        .append(" AND ")
                        .append(" RADNAL.BROJ = ? ")
                        .append(" ORDER BY nomen.SIFRA,faza.SIFRA ").toString();
            }

            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                // This query has one SKLAID/GODINA/BROJ set per SELECT, so the three values are
                // added twice in the same order.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                // The '0' part sums the work-order quantities per product code. The '1' part
                // expands each work-order line through sastav, which is matched on both product
                // and phase, into component quantities of R.KOL * S.KOL. For example, a line with
                // KOL 10 and a component with KOL 2.5 gives 25, and lines for the same component
                // add up. Both parts group on INDIKATOR and SIFRAN.
                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R").append(
                        " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        .append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2")
                        .append(" UNION")
                        .append(" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R")
                        .append(" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID")
                        .append(" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        .append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2").toString();
            }

            // sql and params are set only by the branch that matches izbor. Every branch fills
            // params so that its size equals the number of ? in its sql.
            CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);

            StampaDialog sd = new StampaDialog(
                    application.getMainFrame(), report, izbor, pom_kartica);
            if (!sd.execute()) {
                return;
            }
            // The title is read from the print dialog only after the user confirms it.
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            // Focus goes back to the work-order number after the report is started.
            SwingUtil.setFocusTo(txtRadNal, true);

        }
    }

    /**
     * The percentage fields are shown only when vrprom is 3. The three empty labels are visible
     * exactly when those fields are hidden, and the reverse.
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
