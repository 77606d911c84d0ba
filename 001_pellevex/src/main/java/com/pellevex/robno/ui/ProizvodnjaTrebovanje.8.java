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

public class ProizvodnjaTrebovanje extends PrometFrame {

    private int godina = 0, sifras = 0, sklaid = 0, prsid = 0, vrprom = 0, prs = 0, dok = 0;
    private Date dpo = null;
    private int radnal = 0;

    private JTextField txtSifrasNatpis;
    private JTextField txtPrsNatpis;
    private JTextField txtRadNal;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;

    @Override
    public void printPressed(Component control) {

        // Nothing is printed unless unosIspravanDo accepts the input up to txtRadNal.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String izbor = " ";
        String report = " ";
        String sql = " ";

        // Each label doubles as the choice key compared against izbor below.
        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa trebovanja",
                "Štampa trebovanja sa specifikacijom po grupama",
                "Štampa primke gotovog proizvoda",
                "Štampa radnog naloga",
                "Štampa radnog naloga sa normativom repromaterijala",
                "Štampa trebovanja sa procentom iskorištenja");
        // Cancelling the choice dialog prints nothing.
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            Map<String, Object> paramsMap = new HashMap<>();
            // naziv_preduzeca is passed to every report. Each branch below adds only the
            // parameters its own report reads.
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            ArrayList<Object> params = new ArrayList<>();

            // Branches match on the exact labels passed to IzborDialog. If a label changes there
            // and not here, no branch runs, and report and sql keep their single-space defaults.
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

                // Parameters bind positionally to the ? marks in the SQL text. The list must grow
                // exactly as the SQL does: 12 values when Opcije.viseGodina is set, 10 otherwise.
                params.add(sklaid);
                // godina is added only under the same flag that inserts "P.GODINA=?" into the SQL.
                // Otherwise every later parameter would shift by one position.
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                // vrprom is added twice because each branch of the VRPROM test has its own ? mark.
                // A value of 2 selects the PU/PI rows limited to PRSID; any other value selects
                // TU/TI.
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

                // Both report choices share this query. ORDER BY 1,2 sorts on INDIKATOR, then RBR,
                // so the '0' rows (TU/PU) print ahead of the '1' rows (TI/PI). UNION also drops
                // any rows that are identical in every column.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV AS NAZIV,N.JM,PS.PROCISKORISTENJA,"
                        + "PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + "FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV AS NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " ORDER BY 1,2 ";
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
                // This query has three SELECTs of six ? marks each, so the list holds 18 values
                // with viseGodina set and 15 without.
                params.add(sklaid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                // The third SELECT adds one INDIKATOR '2' row per group with SUM(IZNMALD).
                // Expressions like PS.NOMENID-PS.NOMENID give 0 while keeping the column numeric,
                // so all three SELECTs keep 14 matching columns. ORDER BY 1,2,3 places the group
                // rows after the item rows.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + "FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV AS NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,"
                        + " SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " GROUP BY G.SIFRA "
                        + " ORDER BY 1,2,3 ";
            }

            // The receipt reads only the TU/PU side of the document.
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimka";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));

                // Six values with viseGodina set, five without. This matches the ? marks in order.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA, N.NAZIV AS NAZIV_PRO,N.JM,P.DPO  "
                        + "from promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  "
                        + "WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                        + " ORDER BY N.SIFRA ";
            }

            // The work order is read from radnal by BROJ, not from the promet document.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = "SELECT RADNAL.*,NOMEN.NAZIV AS NAZIV,(FAZA.OPIS) FAZA_NAZ,"
                        + "(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD "
                        + " FROM radnal "
                        + " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "
                        + " LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "
                        + " WHERE  RADNAL.SKLAID = ? " + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "") + " AND "
                        + " RADNAL.BROJ = ? "
                        + " ORDER BY nomen.SIFRA,faza.SIFRA ";
            }
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                // The second SELECT repeats the same sklaid, godina and radnal filter, so these
                // values are added a second time.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                // '0' rows are the ordered products. '1' rows are their materials, where R.KOL is
                // multiplied by S.KOL for each component. For example, 10 units at 2.5 per unit
                // gives 25. GROUP BY 1,2 groups on INDIKATOR and SIFRAN.
                sql = "SELECT ('0') INDIKATOR, N.SIFRA AS SIFRAN,N.NAZIV AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                        + " WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                        + " GROUP BY 1,2";
            }

            // report and sql come from whichever single branch matched above.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);
            if (sd.execute()) {
                // The title is taken from StampaDialog only after the user confirms it.
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                // Focus returns to the work order field once the report is started.
                SwingUtil.setFocusTo(txtRadNal, true);
            }

        } else {
            return;
        }
    }

    /**
     * The yield percentage fields are shown only when vrprom is 3. The *Prazno labels are always
     * set to the opposite visibility of those fields.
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
