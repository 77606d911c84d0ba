package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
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

/**
 * Print frame for a production requisition whose issues can include a separate semi-product
 * transfer, with a usage-percentage field shown only for vrprom 3.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {

    /**
     * Used as a filter only when Opcije.viseGodina is on; otherwise no year value is bound at all.
     */
    private int godina = 0;
    private int sifras = 0; //sifra skladista
    private int sklaid = 0;
    private int prs = 0; //sifra prenosnog    
    private int prsid = 0; //id prenosnog
    /**
     * Zero means no semi-product transfer: the queries then omit the '1.1' parts and their bound
     * values.
     */
    private int prs_pp = 0; //sifra prenosnog poluproizvoda    
    private int prsid_pp = 0; //id prenosnog poluproizvoda
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;

    private JTextField txtSifrasNatpis, txtPrsNatpis, txtPrsPPNatpis;
    private JTextField txtRadNal;

    //PROCENAT iskoristenja
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;

    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblSaldoProcenatIskoristenja, lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;

    /**
     * Builds the SQL, its positional values and the report parameters for the option picked, then
     * runs the report only if the print dialog is confirmed.
     */
    @Override
    public void printPressed(Component control) {
        // Nothing is printed unless the fields up to the work order number pass validation.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String izbor = " ";
        String report = " ";
        String sql = " ";

        // The option labels here must match the equalsIgnoreCase checks below character for
        // character, or no branch fills in the report and query.
        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa trebovanja", "Štampa trebovanja sa specifikacijom po grupama", "Štampa primke gotovog proizvoda", "Štampa radnog naloga", "Štampa radnog naloga sa normativom repromaterijala", "Štampa trebovanja sa procentom iskorištenja");
        // A cancelled choice leaves the method without printing.
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            ArrayList<Object> params = new ArrayList<>();

            // Both options share one query; only the plain requisition sets its report name here.
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja")) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                    report = "IzvProizTrebovanjeIskoristenost";
                }

                paramsMap.put("sifra_skladista", (vrprom == 2 ? 0 : sifras)); //za vrprom 2 NULA, inace se prosledjuje sifra skladista
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("sifra_prs_pp", prs_pp);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                // Values are bound by position, so their count and order must follow the ? markers
                // in the query built below; each viseGodina check adds one value for the GODINA
                // filter that the same flag adds to the SQL.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                // vrprom is added once per literal ? it is compared against, so each test needs
                // its own copy.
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

                // These six values belong to the '1.1' part and must be added exactly when that
                // part is appended, under the same prs_pp test.
                if (prs_pp != 0) {
                    params.add(prsid_pp);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(dok);
                    params.add(vrprom);
                    params.add(vrprom);
                    params.add(sklaid);
                }

                // INDIKATOR tags each part ('0' for TU/PU rows, '1' for TI/PI rows, '1.1' for the
                // semi-product transfer), and ORDER BY 1,2 sorts by that tag, then by PS.RBR.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID  FROM "
                        + "promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?<>2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + (prs_pp == 0 ? ""
                        : " UNION "
                        + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID  FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        + " ORDER BY 1,2 ";
            }

            // Same parts as the plain requisition, plus per-group totals appended after them.
            if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanjeSerija";

                paramsMap.put("sifra_skladista", (vrprom == 2 ? 0 : sifras)); //za vrprom 2 NULA, inace se prosledjuje sifra skladista
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("sifra_prs_pp", prs_pp);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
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

                if (prs_pp != 0) {
                    params.add(prsid_pp);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(dok);
                    params.add(vrprom);
                    params.add(vrprom);
                    params.add(sklaid);
                }

                // Values for the '2' group-total part, then, under the same prs_pp test, for its
                // semi-product counterpart; they come after every value of the parts above because
                // that part follows them in the SQL.
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                if (prs_pp != 0) {
                    params.add(prsid_pp);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(dok);
                    params.add(vrprom);
                    params.add(vrprom);
                    params.add(sklaid);
                }

                // In the '2' parts, expressions like PS.KOL-PS.KOL give a numeric zero in place of
                // item data so the row keeps numeric columns while only SUM(PS.IZNMALD) per group
                // carries a value. As strings, '2' sorts after '0', '1' and '1.1', so ORDER BY
                // 1,2,3 prints the group totals after the item rows.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID  "
                        + "FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?<>2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + (prs_pp == 0 ? ""
                        : " UNION "
                        + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        + " UNION "
                        + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,"
                        + " SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,(' ') SERIJA"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " GROUP BY G.SIFRA "
                        + (prs_pp == 0 ? ""
                        : " UNION "
                        + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,(' ') SERIJA FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " GROUP BY G.SIFRA ")
                        + " ORDER BY 1,2,3 ";
            }

            // Finished-product receipt: only TU rows when vrprom is not 2, or PU rows of the
            // chosen transfer when vrprom is 2.
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimkaSerija";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                // vrprom twice, then prsid, matching the two ? comparisons and P.PRSID in that
                // order.
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO  from promets AS PS  LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID  LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                        + " ORDER BY N.SIFRA ";
            }

            // Reads the work order lines by warehouse, optional year and order number, in line
            // order.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalogSerija";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD  "
                        + "FROM radnal  "
                        + "LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID  "
                        + "LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID  "
                        + "WHERE " + " RADNAL.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "")
                        + " AND "
                        + " RADNAL.BROJ = ? "
                        + " ORDER BY RADNAL.RBR ";
            }

            // Lists the ordered products ('0') and the input materials they need ('1').
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                // The query repeats warehouse, optional year and order number once for each of its
                // two parts.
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

                // The '1' part multiplies ordered quantity by the composition quantity for the
                // same product and phase, then sums per material; for example 10 ordered units
                // needing 2.5 of a material each give 25.
                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS "
                        + "FROM radnal AS R "
                        + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                        + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                        + "WHERE R.SKLAID=? "
                        + (Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        + "  AND R.BROJ=?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                        + " WHERE R.SKLAID=? "
                        + (Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        + "  AND R.BROJ=?"
                        + " GROUP BY 1,2";

            }
            // Opened with whatever report name the chosen branch set.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);

            // Declining the print dialog runs nothing; focus returns to the work order field only
            // after a report has been started.
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            } else {
                return;
            }
        }
    }

    /**
     * For each pair, exactly one part is visible: the usage-percentage fields only when vrprom is
     * 3, the placeholder labels for any other value.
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
