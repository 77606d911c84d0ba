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
 * Trebovanje u proizvodnji sa poluproizvodima.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {
    /**
     * Godina poslovanja
     */
    private int godina = 0;
    /**
     * Sifra skladista
     */
    private int sifras = 0;
    /**
     * PK tabele:skladiste
     */
    private int sklaid = 0;
    /**
     * Sifra PRS
     */
    private int prs = 0;
    /**
     * PK tabele:prs
     */
    private int prsid = 0;
    /**
     * Sifra PRS za poluproizvode
     */
    private int prs_pp = 0;
    /**
     * PK tabele:prs
     */
    private int prsid_pp = 0;
    /**
     * Vrsta prometa
     */
    private int vrprom = 0;
    /**
     * Dokument
     */
    private int dok = 0;
    /**
     * Datum poslovanja
     */
    private Date dpo = null;
    /**
     * Broj radnog naloga
     */
    private int radnal = 0;
    /**
     * Naziv skladista
     */
    private JTextField txtSifrasNatpis;
    /**
     * Naziv PRS
     */
    private JTextField txtPrsNatpis;
    /**
     * Naziv PRS za poluproizvode
     */
    private JTextField txtPrsPPNatpis;
    /**
     * TextField broj radnog naloga
     */
    private JTextField txtRadNal;
    /**
     * TextField procenat izkoristenja
     */
    private JTextField txtProcenatIskoristenja;
    /**
     * Promenljive JLabele procentualno izkoristenje i saldo procentualnog izkoristenja
     */
    private JLabel lblProcenatIskoristenja, lblProcenatIskoristenjaPrazno, lblProcenatIskoristenjaPrazno1, lblSaldoProcenatIskoristenja, lblSaldoProcenatIskoristenjaPrazno;
    /**
     * TextField saldo procenat izkoristenja
     */
    private JTextField txtSaldoProcIskoristenja;

    /**
     * Stampa se izabrani izvestaj
     */
    @Override
    public void printPressed(Component control) {
        // Nothing is offered for printing unless unosIspravanDo accepts the entries up to the
        // order number field.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }
        String izbor = " ";
        String report = " ";
        String sql = " ";
        // If the dialog is cancelled, nothing is built or printed.
        IzborDialog id = new IzborDialog(application.getMainFrame(),
            "Štampa trebovanja",
            "Štampa trebovanja sa specifikacijom po grupama",
            "Štampa primke gotovog proizvoda",
            "Štampa radnog naloga",
            "Štampa radnog naloga sa normativom repromaterijala",
            "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<>();
            // The company name is passed to every report, whatever option is chosen.
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            ArrayList<Object> params = new ArrayList<>();

            // The options are told apart by their exact label text, ignoring case only. A label
            // changed in the IzborDialog call must be changed here too, or report and sql stay at
            // " ".
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || (izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja"))) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                    report = "IzvProizTrebovanjeSerija";
                } else {
                    report = "IzvProizTrebovanjeIskoristenost";
                }

                // The report receives 0 as the storage code whenever vrprom is 2, and sifras
                // otherwise.
                paramsMap.put("sifra_skladista", ((vrprom == 2) ? 0 : sifras));//Ako je PU onda je sklaid 0 
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("sifra_prs_pp", prs_pp);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                // Values are bound by position, so this list must follow the ? placeholders of the
                // query below exactly: each UNION branch takes six values, or five when
                // Opcije.viseGodina is off, since the GODINA condition is then left out of the
                // text as well. With viseGodina on and prs_pp set this gives 18 values; with it
                // off and prs_pp 0, only 10.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                // vrprom is added twice because the query tests it twice, once per side of the OR,
                // and each ? needs its own value. The ?<>2 and ?=2 tests pick TU/TI or PU/PI rows
                // from the value of vrprom.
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

                // This block and the ' 1.1' branch of the query depend on the same prs_pp != 0
                // test. Changing one without the other shifts every later value onto the wrong
                // placeholder.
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

                // INDIKATOR is a string, so ORDER BY 1,2 sorts '0' rows before '1' and '1.1', and
                // within each by RBR. UNION drops rows that are identical within a branch, because
                // rows from different branches differ in INDIKATOR.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?<>2 AND P.PRSID= ?)) "
                    + " UNION "
                    + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                    + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + ((prs_pp == 0) ? "" : (
                    " UNION "
                    + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "))
                    + " ORDER BY 1,2 ";

            } else if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanjeSerija";

                paramsMap.put("sifra_skladista", ((vrprom == 2) ? 0 : sifras));//Ako je PU onda je sklaid 0 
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
                // The group branches (INDIKATOR '2') repeat the placeholders of branches '1' and
                // '1.1', so this tail must mirror them value for value. With viseGodina on and
                // prs_pp set the list holds 30 values, against 15 with both off.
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
                // Every branch of a UNION must return the same number of columns. This query
                // leaves PROCISKORISTENJA out of all branches, unlike the query for the first two
                // options.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?<>2 AND P.PRSID= ?)) "
                    + " UNION "
                    + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                    + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + ((prs_pp == 0) ? "" : (
                    " UNION "
                    + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "))
                    + " UNION "
                    + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,"
                    + " SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,(' ') SERIJA"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + " GROUP BY G.SIFRA "
                    + ((prs_pp == 0) ? "" : (
                    " UNION "
                    + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, "
                    + "SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,(' ') SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + " GROUP BY G.SIFRA "))
                    + " ORDER BY 1,2,3 ";
            } else if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimkaSerija";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                // This report takes the date under the key "dpo", while the other reports use
                // "datum".
                paramsMap.put("dpo", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO,PS.SERIJA  from promets AS PS "
                    + " LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                    + " ORDER BY N.SIFRA ";

            } else if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalogSerija";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                // Only storage, year and order number filter the order rows, so every row of the
                // order is printed, sorted by RBR.
                params.add(radnal);

                sql = "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD  FROM radnal "
                    + " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "
                    + " LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "
                    + " WHERE  "
                    + "RADNAL.SKLAID = ? " + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "") + " AND "
                    + " RADNAL.BROJ = ? "
                    + " ORDER BY RADNAL.RBR ";
            } else if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                // Both branches of the query filter on the same SKLAID, GODINA and BROJ, so the
                // three values, or two without viseGodina, are added twice in the same order.
                params.add(radnal);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                // GROUP BY 1,2 groups by INDIKATOR and SIFRAN by position, so reordering the
                // selected columns changes the grouping.
                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS FROM radnal AS R "
                    + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                    + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                    + "WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                    + " GROUP BY 1,2"
                    + " UNION"
                    + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                    + " FROM radnal AS R"
                    + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                    + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                    + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                    + " WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                    + " GROUP BY 1,2";
            }
            StampaDialog sd = new StampaDialog(application.getMainFrame(),
                report,
                izbor);
            if (sd.execute()) {
                // The title is set only after the print dialog is confirmed, so it always comes
                // from that dialog.
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                // Focus returns to the order number field only when a report was started.
                SwingUtil.setFocusTo(txtRadNal, true);
            }

        }

    }

    /**
     * Postavlja polja procenta izkoristenja na vidljivo (samo za vrprom 3) ili nije vidljivo.
     */
    private void iskoristenjeVidljivo() {
        // The *Prazno labels are shown exactly when the usage fields are hidden, so one of the two
        // sets is always visible.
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
