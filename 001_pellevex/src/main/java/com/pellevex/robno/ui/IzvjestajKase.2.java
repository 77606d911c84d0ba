package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Cash-desk reports: builds the SQL and parameter lists for each report name,
 * runs the query, fills the summary fields and hands the result to the report printer.
 */
public class IzvjestajKase extends IzvjestajMrezaFrame {

    /**
     * These two names are reassigned on every print from the kasa option and gotRac, so the
     * starting values matter only before the first print.
     */
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private JRadioButton radioDpo;
    /**
     * Warehouse code entered by the user; it is resolved to the row id sklaid before any query
     * runs.
     */
    private int sifras = 0;
    /**
     * For smjena, dok, korisnik, grupaDo and nomenid, 0 means no filter. Neither the bound value
     * nor the SQL clause is added.
     */
    private int smjena = 0;
    private int dok = 0;
    private int korisnik = 0;
    private int grupaOd = 0;
    private int grupaDo = 0;
    private int sifran = 0;
    private String rabat_promet_interni;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * An empty string means no filter for gotRac, kartKred, proizvod and stampano. The queries
     * test proizvod for "U"/"A" and stampano for "D", "N" and "-".
     */
    private String gotRac = "";
    private String kartKred = "";
    private String proizvod = "";
    private String stampano = "";
    private int sklaid = 0;
    private int nomenid = 0;
    /**
     * When set, line amounts leave out IZPDV (see opcije_iznmald and opcije_iznmaldA).
     */
    private boolean sklaVrstaM = false;
    private boolean prikaziKolonuRabat = false;
    private JTextField txtSaldoOsnovica;
    private JTextField txtSaldoGotovina;
    private JTextField txtSaldoVirman;
    private JTextField txtSaldoBonus;
    private JTextField txtSaldoVirmanOstatak;
    private JTextField txtSaldoKartica;
    private JTextField txtSaldoCek;
    private JTextField txtSaldoPdv;
    private JTextField txtSaldoBezPdv;
    private JTextField txtSaldoPopust;
    private JTextField txtSaldoVrednost;
    private JTextField txtIznosMjesecni;
    private JTextField txtIznos;
    private JTextField txtIznosRabata;
    private JTextField txtIznosBezPdv;
    private JTextField txtIznosPdv;
    private JTextField txtIznosSaPdv;
    private JTextField txtIznosBonus;
    private JTextField txtIznosNaplaceno;
    /**
     * Minutes since midnight, compared with KASA_SAT*60+KASA_MIN. When both are 0 or less, no time
     * filter is applied.
     */
    private int vrijemeOd;
    private int vrijemeDo;
    /**
     * 0 means no table filter. A non-zero value is also ignored while Opcije.kasa_sto is off.
     */
    private int sto = 0;
    JLabel lblBezPdv;
    JLabel lblPopust;
    JLabel lblOsnovica;
    JLabel lblPdv;
    JLabel lblZaNaplatu;
    JLabel lblUkupno;
    JLabel lblUkupnoDnevni;

    /**
     * Runs one cash-desk report. aName picks the query branch and aReport picks the sort and group
     * columns, so both must belong to the same report. The method validates input, binds the
     * filters, runs the query, fills the summary fields, prepares the report and then calls the
     * superclass print.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        onShow();
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // A failed validation returns before any query runs. The control has already been turned
        // green at this point.
        boolean ispravanDo = unosIspravanDo(aControl);
        if (!ispravanDo) {
            return;
        }
        SystemOut.println("PRINT OK");
        String orderBy = "";
        String opcije_iznmald = "";


        // The rabat column flag is reset on every print. The four layouts listed hide it and every
        // other layout shows it.
        if (aReport.equals("KasaPrometDnevni") || aReport.equals("KasaPrometDnevniBonus") || aReport.equals("KasaPrometMjesecniMreza") || aReport.equals("KasaPrometDnevniDokArtikli")) {
            prikaziKolonuRabat = false;
        } else {
            prikaziKolonuRabat = true;
        }

        // orderBy is chosen from aReport. It goes into ORDER BY and also into GROUP BY in several
        // queries below, so every aReport that reaches a grouped query must match one of these
        // checks.
        if (aReport.equals("KasaPrometMaloprodaje")) {
            orderBy = "S.SIFRA, P.DPO,P.SMJENA,P.DOK,PS.RBR";
        }
        if (aReport.equals("KasaPrometDnevni") || aReport.equals("KasaPrometDnevniBonus") || aReport.equals("KasaPrometDnevniInterni") || aReport.equals("KasaPrometDnevniNovi") || aReport.equals("KasaPrometDnevniDokArtikli") || aReport.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
            orderBy = "S.SIFRA,P.DPO,P.DOK";
        }
        if (aReport.equals("KasaPrometDnevniNacinPl") || aReport.equals("KasaPrometDnevniNacinPlacanja1")) {
            orderBy = "S.SIFRA,P.DPO,P.KARTICA,P.DOK";
        }
        // The non-short-circuit | gives the same result as || here, because equals has no side
        // effects.
        if (aReport.equals("KasaPrometMjesecniMreza") | aReport.equals("KasaPrometMjesecniInterniMreza") | aReport.equals("KasaPrometMjesecniNoviMreza")) {
            orderBy = "S.SIFRA,P.DPO";
        }
        if (aReport.equals("KasaPrometMjesecniNacinPl")) {
            orderBy = "S.SIFRA,P.KARTICA,P.DPO";
        }
        if (aReport.equals("KasaPrometPoSmjenamaTotal")) {
            orderBy = "S.SIFRA,P.DPO,P.SMJENA";
        }
        if (aReport.equals("KasaPrometPoKorisnikuTotal")) {
            orderBy = "S.SIFRA,KOR.NAZIV";
        }
        if (aReport.equals("KasaPrometPoKorisnikuTotalPoDanu")) {
            orderBy = "S.SIFRA,P.DPO,KOR.NAZIV";
        }
        if (aReport.equals("KasaPrometPoStolovimaTotal")) {
            orderBy = "S.SIFRA, P.STO";
        }
        if (aReport.equals("KasaPrometPoStolovimaTotalPoDanu")) {
            orderBy = "S.SIFRA,P.DPO, P.STO";
        }
        if (aReport.equals("KasaPrometPoKomitentuTotal") || aReport.equals("KasaPrometPoKomitentuPutemVaucera")) {
            orderBy = "S.SIFRA,P.DPO,P.DOK";
        }
        if (aReport.equals("KasaPrometPoSmjenama")) {
            orderBy = "S.SIFRA,P.DPO, P.VRPROM,P.SMJENA,PS.NOMENID,P.DOK";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklima") || aReport.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
            orderBy = "S.SIFRA,PS.NOMENID,P.DOK";
        }
        // This check comes after the generic article ordering above, so its value wins for the
        // PoBoji layout. Moving it earlier would let the line above overwrite it.
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
            orderBy = "PV.NOMENID,PV.VELICINA, PV.BOJA";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaTetra")) {
            orderBy = "S.SIFRA,PS.NOMENID,P.DOK";
        }
        if (aReport.equals("KasaPrometPoSmjenamaTotalHrana")) {
            orderBy = "S.SIFRA,P.DPO,P.SMJENA,N.PROIZVOD";

        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaHrana")) {
            orderBy = "S.SIFRA,N.PROIZVOD,N.SIFRA,PS.NOMENID,P.DOK";
        }

        // P.DPO is the document date and PS.DATUM_U the line date. Queries without a PS join
        // cannot use the line date directly (see the payment-method query).
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : " PS.DATUM_U ";

        // Line amount expression. Example with IZNMALD 100, IZPDV 17, RAZLIKA 3: the non-M form
        // gives 117, or 120 with apoteka; the M form gives 100, or 103 with apoteka.
        if (Opcije.apoteka) {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD+PS.RAZLIKA" : "PS.IZNMALD+PS.IZPDV+PS.RAZLIKA";
        } else {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD" : "PS.IZNMALD+PS.IZPDV";
        }

        //ucitaj skladiste
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Looks the warehouse up by company and warehouse code. The conditions apply to the
        // readTab call that follows.
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        // If no warehouse matches, sklaid stays 0. Every query below then filters on P.SKLAID = 0,
        // and the header fields get 0 and empty strings.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The map is recreated on every print, so title or payment-label values from a previous
        // report do not carry over.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("identbroj_skladista", !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");

        // The label is set only when a payment filter is chosen. Codes K, Č, G, A, V and P map to
        // labels case-insensitively; any other code maps to a single space.
        if (kartKred.length() != 0) {
            paramsMap.put("nacin_placanja", (kartKred.length() != 0 ? (kartKred.equalsIgnoreCase("K") ? "PLAĆENO KARTICOM" : (kartKred.equalsIgnoreCase("Č") ? "PLAĆENO ČEKOM" : (kartKred.equalsIgnoreCase("G") ? "PLAĆENO GOTOVINOM" : (kartKred.equalsIgnoreCase("A") ? "PLAĆENO AVANSNO" : (kartKred.equalsIgnoreCase("V") ? "PLAĆENO VIRMANOM" : (kartKred.equalsIgnoreCase("P") ? "PLAĆENO POUZEĆEM" : " ")))))) : ""));
        }


        paramsMap.put("sifran", sifran);

        // The report receives formatted date strings, while the SQL binds the Date objects
        // themselves through params.
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        // Both values come from the same option. ukljuceno decides whether kasa tables are read,
        // and a vrednostInt of 1 selects one table pair per warehouse.
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);

        // kasa tables are read unless gotRac is "R" or the option is off. With per-warehouse
        // tables the warehouse id is appended, so sklaid 7 gives kasa7 and kasas7.
        if (gotRac.equalsIgnoreCase("R") == false && opc_tabela_kasa) {
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            TABELA = "promet";
            TABELAS = "promets";
        }

        String tBonus = "";
        String kpBonus = "";

        // Used inside correlated subqueries that read TABELAS without an alias, which is why the
        // columns have no PS. prefix. Unlike opcije_iznmald, it never adds RAZLIKA.
        String opcije_iznmaldA = sklaVrstaM ? " IZNMALD" : "(IZNMALD+IZPDV)";

        // With per-warehouse tables the payment row must also agree on SKLAID and G_R. Otherwise
        // it is matched on the document id alone.
        String leftNacinPlacanja = kasas_po_skladistu == 1 ? " LEFT OUTER JOIN nacin_placanja AS NP ON P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R  " : " LEFT OUTER JOIN nacin_placanja AS NP ON P.ID=NP.PROMETID ";

        // Only "Dnevni promet Bonus" joins kupacpromet. The key matches warehouse, document kind,
        // document number and PRSID.
        String leftBonus = aName.equalsIgnoreCase("Dnevni promet Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID  " : "  ";

        // params feeds the '?' placeholders strictly by position. Each condition below mirrors an
        // optional WHERE clause with the same test, so changing one side without the other shifts
        // every later value.
        ArrayList<Object> params = new ArrayList<>();

         params.add(sklaid);

        // "G" binds 'GR'; any other non-empty gotRac binds 'IZ'.
        if (gotRac.length() != 0) {
            params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
        }
        if (kartKred.length() != 0) {
            params.add(kartKred);
        }
        if (smjena != 0) {
            params.add(smjena);
        }
        if (dok != 0) {
            params.add(dok);
        }
        if (korisnik != 0) {
            params.add(korisnik);
        }
        // The group range is bound only when grupaDo is set, and grupaOd 0 then starts from the
        // lowest code. The range is skipped for "Dnevni (Način plaćanja)" with per-warehouse
        // tables.
        if (grupaDo != 0) {
            if (!(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                params.add(grupaOd);
                params.add(grupaDo);
            }
        }
        if (nomenid != 0) {
            params.add(nomenid);
        }
        params.add(datumOd);
        params.add(datumDo);
        // Example: 14:30 is 14*60+30 = 870. Both bounds are bound once either is positive, and
        // BETWEEN matches only when vrijemeOd <= vrijemeDo.
        if (vrijemeOd > 0 || vrijemeDo > 0) {
            params.add(vrijemeOd);
            params.add(vrijemeDo);
        }
        // Bound only when both the value and Opcije.kasa_sto are set, the same test as the SQL
        // clause.
        if (sto != 0 && Opcije.kasa_sto) {
            params.add(sto);
        }
        // Second round of values for the promet half of the "Totali po artiklima" UNION. It runs
        // only with gotRac empty, where that half fixes VRPROM to 'IZ' without a placeholder, so
        // no VRPROM value is bound.
        if (opc_tabela_kasa && gotRac.length() == 0) {
            if (aName.equalsIgnoreCase("Totali po artiklima")) {

                 params.add(sklaid);

                if (kartKred.length() != 0) {
                    params.add(kartKred);
                }
                if (smjena != 0) {
                    params.add(smjena);
                }
                if (dok != 0) {
                    params.add(dok);
                }
                if (korisnik != 0) {
                    params.add(korisnik);
                }
                if (grupaDo != 0) {
                    params.add(grupaOd);
                    params.add(grupaDo);
                }
                if (nomenid != 0) {
                    params.add(nomenid);
                }
                params.add(datumOd);
                params.add(datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    params.add(vrijemeOd);
                    params.add(vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    params.add(sto);
                }

            }

        }

        String sql = "";

        // Lists every document line. When the kasa option is on and gotRac is empty, 'IZ' lines
        // from promet are added through a UNION.
        if (aName.equalsIgnoreCase("Prikaz računa")) {

             // Values for the promet half, in the same order as the first round but without
             // VRPROM, which that half fixes in the SQL.
             if (opc_tabela_kasa && gotRac.length() == 0) {
                    params.add( sklaid);

                    if (kartKred.length() != 0) {
                        params.add( kartKred);
                    }
                    if (smjena != 0) {
                        params.add( smjena);
                    }
                    if (dok != 0) {
                        params.add( dok);
                    }
                    if (korisnik != 0) {
                        params.add( korisnik);
                    }
                    if (grupaDo != 0) {
                        params.add( grupaOd);
                        params.add( grupaDo);
                    }
                    if (nomenid != 0) {
                        params.add( nomenid);
                    }
                    params.add( datumOd);
                    params.add( datumDo);
                    if (vrijemeOd > 0 || vrijemeDo > 0) {
                        params.add( vrijemeOd);
                        params.add( vrijemeDo);
                    }
                    if (sto != 0 && Opcije.kasa_sto) {
                        params.add( sto);
                    }

            }


            //vrati pomocni kursor za PRIKAZ RACUNA
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.VRIJEME, T.STO, T.SMJENA_NAZ, "
                    + "T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ, "
                    + " T.VREDNOST-T.IZNOSRAB SALDO,"
                    + "T.VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,P.KASA_SAT,P.KASA_MIN,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + "" + (" (" + opcije_iznmald + ")VREDNOST,")
                    + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA, "
                    + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                    + "P.STO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")               
                    + (opc_tabela_kasa && gotRac.length() == 0 ? " UNION SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,P.KASA_SAT,P.KASA_MIN,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                            + "" + (" (" + opcije_iznmald + ")VREDNOST,")
                            + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                            + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                            + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA, "
                            + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                            + "P.STO "
                            + " FROM promet AS P "
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                            + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                            + " WHERE P.SKLAID = ? "
                            + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                            + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                            + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                            + (dok != 0 ? " AND P.DOK = ?" : "")
                            + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                            + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                            + (nomenid != 0 ? " AND N.ID = ? " : "")
                            + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                            + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                            + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                            + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                            + " AND " + opcije_datum + " BETWEEN ? AND ? "
                            + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                            + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    : "")
                    + ")T"
                    + " ORDER BY " + "T.SIFRAS,"
                    + " T.DATUM,"
                    + " T.SMJENA,"
                    + " T.DOK";

            // The query above numbers rows through @b, which the derived table (SELECT @b:=0)
            // resets inside the query itself. CIJENA is the line amount divided by KOL, so a KOL
            // of 0 gives a NULL price in MySQL. SALDO is VREDNOST minus IZNOSRAB: 120 and 5 give
            // 115. Rows are sorted by warehouse, date, shift and document.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Totali po artiklima")) {

            // Gives one row per article (GROUP BY T.PROIZVOD,T.SIFRAN). Columns that are not
            // aggregated, such as DOK, RBR, CIJENA and DATUM, come from some row of the group
            // under MySQL's permissive grouping. VREDNOST is net of rabat: lines totalling 240
            // with 12 rabat give 228. With VELICINE on, each of the 20 size slots shows its label
            // only when its quantity sum is not zero.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "IF(SUM(T.KOL1)=0, '', T.V1) AS VEL1, SUM(T.KOL1) AS KOL1,  "
                    + " IF(SUM(T.KOL2)=0, '', T.V2) AS VEL2, SUM(T.KOL2) AS KOL2, "
                    + "IF(SUM(T.KOL3)=0, '', T.V3) AS VEL3, SUM(T.KOL3) AS KOL3, "
                    + "IF(SUM(T.KOL4)=0, '', T.V4) AS VEL4, SUM(T.KOL4) AS KOL4, "
                    + "IF(SUM(T.KOL5)=0, '', T.V5) AS VEL5, SUM(T.KOL5) AS KOL5, "
                    + "IF(SUM(T.KOL6)=0, '', T.V6) AS VEL6, SUM(T.KOL6) AS KOL6, "
                    + "IF(SUM(T.KOL7)=0, '', T.V7) AS VEL7, SUM(T.KOL7) AS KOL7, "
                    + "IF(SUM(T.KOL8)=0, '', T.V8) AS VEL8, SUM(T.KOL8) AS KOL8, "
                    + "IF(SUM(T.KOL9)=0, '', T.V9) AS VEL9, SUM(T.KOL9) AS KOL9, "
                    + "IF(SUM(T.KOL10)=0, '', T.V10) AS VEL10, SUM(T.KOL10) AS KOL10, "
                    + "IF(SUM(T.KOL11)=0, '', T.V11) AS VEL11, SUM(T.KOL11) AS KOL11, "
                    + "IF(SUM(T.KOL12)=0, '', T.V12) AS VEL12, SUM(T.KOL12) AS KOL12, "
                    + "IF(SUM(T.KOL13)=0, '', T.V13) AS VEL13, SUM(T.KOL13) AS KOL13, "
                    + "IF(SUM(T.KOL14)=0, '', T.V14) AS VEL14, SUM(T.KOL14) AS KOL14, "
                    + "IF(SUM(T.KOL15)=0, '', T.V15) AS VEL15, SUM(T.KOL15) AS KOL15, "
                    + "IF(SUM(T.KOL16)=0, '', T.V16) AS VEL16, SUM(T.KOL16) AS KOL16, "
                    + "IF(SUM(T.KOL17)=0, '', T.V17) AS VEL17, SUM(T.KOL17) AS KOL17, "
                    + "IF(SUM(T.KOL18)=0, '', T.V18) AS VEL18, SUM(T.KOL18) AS KOL18, "
                    + "IF(SUM(T.KOL19)=0, '', T.V19) AS VEL19, SUM(T.KOL19) AS KOL19, "
                    + "IF(SUM(T.KOL20)=0, '', T.V20) AS VEL20, SUM(T.KOL20) AS KOL20," : "")
                    + "T.CIJENA ,"
                    + " SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, "
                    + "(SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA,T.PROIZVOD"
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, "
                    + "VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, "
                    + "PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, "
                    + "PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                    + " (" + opcije_iznmald + ")VREDNOST,"
                    + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + orderBy + ")T GROUP BY T.PROIZVOD,T.SIFRAN"
                    + (opc_tabela_kasa && gotRac.length() == 0 ? " UNION SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, SUM(T.KOL) KOL, T.CIJENA, SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST) - SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA, T.PROIZVOD FROM "
                            + "(SELECT  @b := 0) b, (SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                            + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, "
                            + "VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, "
                            + "PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, "
                            + "PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                            + " (" + opcije_iznmald + ")VREDNOST,"
                            + "PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,"
                            + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                            + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                            + " FROM promet AS P "
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                            + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA" : "")
                            + " WHERE P.SKLAID = ? "
                            + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND ( P.VRPROM = 'IZ') ")
                            + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                            + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                            + (dok != 0 ? " AND P.DOK = ?" : "")
                            + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                            + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                            + (nomenid != 0 ? " AND N.ID = ? " : "")
                            + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                            + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                            + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                            + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                            + " AND " + opcije_datum + " BETWEEN ? AND ? "
                            + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                            + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                            + " order by " + orderBy + ")T GROUP BY T.PROIZVOD,T.SIFRAN"
                            : " ");

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        }

        //UPIT ZA DNEVNI
        if (aName.equalsIgnoreCase("Dnevni promet") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {

             // This query always has a promet half, even when TABELA is already promet. Its second
             // round of values is therefore added without testing opc_tabela_kasa, and it carries
             // no VRPROM value because that half fixes VRPROM in the SQL.
             params.add( sklaid);
            if (kartKred.length() != 0) {
                params.add( kartKred);
            }
            if (smjena != 0) {
                params.add( smjena);
            }
            if (dok != 0) {
                params.add( dok);
            }
            if (korisnik != 0) {
                params.add( korisnik);
            }
            if (nomenid != 0) {
                params.add( nomenid);
            }
            params.add( datumOd);
            params.add( datumDo);
            if (vrijemeOd > 0 || vrijemeDo > 0) {
                params.add( vrijemeOd);
                params.add( vrijemeDo);
            }
            if (sto != 0 && Opcije.kasa_sto) {
                params.add( sto);
            }

            // Per group, IZNOS = VREDNOST-IZPDV, IZNOS_BEZ_PDV_a also subtracts rabat, and
            // IZNOS_SA_PDV_om = VREDNOST-IZNOSRAB. With 120, 20 and 5 these give 100, 95 and 115.
            // PDV is 'D' only for a komitent with PDV='D', and a document with no komitent gets
            // 'N'. GROUP BY reuses orderBy, with PS.RBR added for the per-line report. Because
            // UNION removes duplicates, identical rows from both halves appear once.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DATUM, T.VRIJEME, T.STO, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, "
                    + "T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, T.KOL, T.CIJENA, T.IZNOSRAB,  T.VREDNOST-T.IZPDV AS IZNOS,  "
                    + "(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV AS IZNOS_PDV_a, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om, "
                    + " T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA,T.PDV, T.KARTICA " + tBonus + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                    + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                    + "P.STO, "
                    + "N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + " SUM(" + opcije_iznmald + ")VREDNOST,"
                    + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,"
                    + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                    + "SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV,P.KARTICA " + kpBonus
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + leftBonus
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + (aName.equalsIgnoreCase("Dnevni promet Kupci") ? " AND P.ID IN (SELECT PROMETID FROM kupacpromet WHERE P.SKLAID=SKLAID AND P.VRPROM=VRPROM)  AND N.ID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE SIFRA IN(?))) " : "")
                    + " GROUP BY " + orderBy + (aName.equalsIgnoreCase("Totali po dok. i po artiklima") ? ",PS.RBR" : "")
                    + " UNION "
                    + "SELECT S.SIFRA SIFRAS,P.DOK,"
                    + " P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                    + "CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, "
                    + "P.STO, "
                    + "N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + " SUM(" + opcije_iznmald + ")VREDNOST,"
                    + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,"
                    + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                    + "SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV,P.KARTICA " + kpBonus
                    + " FROM promet AS P "
                 + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                 + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                 + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                 + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                 + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                 + leftBonus
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ?  ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + (aName.equalsIgnoreCase("Dnevni promet Kupci") ? " AND P.ID IN (SELECT PROMETID FROM kupacpromet WHERE P.SKLAID=SKLAID AND P.VRPROM=VRPROM)  AND N.ID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE SIFRA IN(?))) " : "")
                    + " GROUP BY " + orderBy + (aName.equalsIgnoreCase("Totali po dok. i po artiklima") ? ",PS.RBR" : "")
                    + ")T";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        //AKO JE PO NACINU PLACANJA
        if ((aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || aName.equalsIgnoreCase("Način plaćanja - Bonus")) && kasas_po_skladistu != 1) {

            // Produces one row per document. Line totals come from correlated subqueries because
            // there is no line join. A recorded nacin_placanja amount takes precedence. Otherwise
            // the line IZNMALD sum goes to cash for a blank KARTICA outside 'IZ', to virman for
            // 'V' or for a blank KARTICA on 'IZ', to card for 'K' and to cheque for 'Č', and to 0
            // when there are no lines. With the line date selected, the date filter becomes an IN
            // subquery on TABELAS, since no PS alias exists here. VIRM_OST =
            // ROUND(VIRMAN-BONUS,2): 50.00 and 12.50 give 37.50. BONUS falls back to
            // P.AVANS-P.AVANS, which is 0 for a non-null AVANS.
            sql
                    = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRAS, T.VRPROM, T.DATUM, T.DOK, "
                    + " (T.VREDNOST-T.IZPDV) AS IZNOS, (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om, "
                    + "T.IZNOSRAB, T.KOL, T.RAZLIKA, T.SMJENA, T.SKLA_NAZ, T.VREDNOST, T.GOTOVINA, T.VIRMAN, "
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? "T.BONUS,ROUND(T.VIRMAN-T.BONUS,2) VIRM_OST," : "") + "T.KARTICA "
                    + (!aName.equalsIgnoreCase("Način plaćanja - Bonus") ? ",T.CEK" : "")
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,P.DPO AS DATUM, "
                    + "(select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VREDNOST, "
                    + "(select SUM(IZNOSRAB)from " + TABELAS + " WHERE PROMETID=P.ID)IZNOSRAB,"
                    + "(select SUM(IZPDV)from " + TABELAS + " WHERE PROMETID=P.ID)IZPDV,"
                    + "(select SUM(KOL)from " + TABELAS + " WHERE PROMETID=P.ID)KOL,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + " COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID  AND (P.KARTICA='V'  OR (P.KARTICA=' ' AND P.VRPROM = 'IZ')) ),0)) VIRMAN,"
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? "COALESCE(KP.BONUS, P.AVANS - P.AVANS) BONUS," : "")
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA"
                    + (!aName.equalsIgnoreCase("Način plaćanja - Bonus") ? ",COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK" : "")
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + leftNacinPlacanja
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID = KP.SKLAID  AND P.VRPROM = KP.VRPROM AND P.DOK = KP.DOK AND P.PRSID = KP.PRSID " : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (radioDpo.isSelected() ? " AND " + opcije_datum + " BETWEEN ? AND ? " : " AND P.ID IN(SELECT DISTINCT PROMETID FROM " + TABELAS + " WHERE DATUM_U  BETWEEN ? AND ? )")
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + (" GROUP BY " + orderBy)
                    + ")T";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            // The title is stored in paramsMap before the report is prepared, so the layout
            // receives it.
            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            configureTable();

            // The Bonus layout sums BONUS and VIRM_OST instead of CEK. The fields filled and shown
            // below follow the same split.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, aName.equalsIgnoreCase("Način plaćanja - Bonus")
                    ? new String[]{"IZNOS_BEZ_PDV_a",
                        "IZPDV", "IZNOS_SA_PDV_om",
                        "GOTOVINA", "VIRMAN", "BONUS", "VIRM_OST", "KARTICA"} : new String[]{"IZNOS_BEZ_PDV_a",
                        "IZPDV", "IZNOS_SA_PDV_om",
                        "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});

            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN"), 2)).trim());
            if (aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS"), 2)).trim());
                txtSaldoVirmanOstatak.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRM_OST"), 2)).trim());
            }
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA"), 2)).trim());
            if (!aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK"), 2)).trim());
            }
            // The summary fields are shared by all reports and keep whatever visibility an earlier
            // print left. Each branch therefore sets every one of them explicitly.
            lblBezPdv.setVisible(false);
            txtSaldoBezPdv.setVisible(false);
            lblPopust.setVisible(false);
            txtSaldoPopust.setVisible(false);
            lblOsnovica.setVisible(false);
            txtSaldoOsnovica.setVisible(false);
            lblPdv.setVisible(false);
            txtSaldoPdv.setVisible(false);
            lblZaNaplatu.setVisible(false);
            lblUkupno.setVisible(false);
            lblUkupnoDnevni.setVisible(false);
            txtSaldoVrednost.setVisible(false);

            txtIznosMjesecni.setVisible(false);
            txtIznos.setVisible(false);
            txtIznosRabata.setVisible(false);
            txtIznosBonus.setVisible(false);
            txtIznosNaplaceno.setVisible(false);

            txtIznosBezPdv.setVisible(true);
            txtIznosPdv.setVisible(true);
            txtIznosSaPdv.setVisible(true);
            txtSaldoGotovina.setVisible(true);
            txtSaldoVirman.setVisible(true);
            txtSaldoBonus.setVisible(aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            txtSaldoVirmanOstatak.setVisible(aName.equalsIgnoreCase("Način plaćanja - Bonus"));
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(!aName.equalsIgnoreCase("Način plaćanja - Bonus"));

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }

        // Runs regardless of kasas_po_skladistu. With any value other than 1, the block above has
        // already run and printed for this name as well.
        if (aName.equalsIgnoreCase("Dnevni (Način plaćanja)")) {
            // When the filter check fails, nothing is printed.
            boolean filterOK = filterZaPromets();
            if (!filterOK) return;
            
            // Own list with two rounds, one per UNION half. The second round has no VRPROM value
            // because the promet half fixes it in the SQL.
            ArrayList<Object> parametri=new ArrayList<>();
          
                parametri.add( sklaid);
                if (gotRac.length() != 0) {
                    parametri.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
                }
                if (kartKred.length() != 0) {
                    parametri.add(kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                    parametri.add( dok);
                }
                if (korisnik != 0) {
                    parametri.add( korisnik);
                }
                parametri.add( datumOd);
                parametri.add( datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    parametri.add( vrijemeOd);
                    parametri.add( vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    parametri.add( sto);
                }
         
                parametri.add( sklaid);
                if (kartKred.length() != 0) {
                    parametri.add( kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                    parametri.add( dok);
                }
                if (korisnik != 0) {
                    parametri.add( korisnik);
                }
                parametri.add( datumOd);
                parametri.add( datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    parametri.add( vrijemeOd);
                    parametri.add( vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    parametri.add( sto);
                }
            
            // Each half groups per warehouse, day, payment code and document, and the outer query
            // sums per DOK, DATUM and VRPROM. KOL, SMJENA and SKLA_NAZ are constant 0. With gotRac
            // empty, the first half reads 'GR' only and 'IZ' comes from promet. With stampano "-",
            // only documents whose VREDNOST, net of rabat, is negative are kept.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRA AS SIFRAS, T.DATUM , T.VRPROM, T.DOK, T.IZNOSRAB,T.RAZLIKA, 0 AS KOL, 0 AS SMJENA, 0 AS SKLA_NAZ, "
                    + "ROUND(SUM(T.VRIJEDNOST-T.IZPDV),2) AS IZNOS, ROUND(SUM(T.VRIJEDNOST-T.IZPDV-T.IZNOSRAB),2) AS IZNOS_BEZ_PDV_a,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS VREDNOST,  "
                    + "ROUND(SUM(T.IZPDV),2) AS IZPDV,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS IZNOS_SA_PDV_om,"
                    + "ROUND(SUM(T.GOTOVINA),2)GOTOVINA, ROUND(SUM(T.VIRMAN),2)VIRMAN, ROUND(SUM(T.KARTICA),2)KARTICA, ROUND(SUM(T.CEK),2)CEK "
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT S.SIFRA, P.VRPROM, P.DOK, P.DPO AS DATUM,"
                    + "(select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VRIJEDNOST, "
                    + "(select SUM(IZNOSRAB)from " + TABELAS + " WHERE PROMETID=P.ID) IZNOSRAB, "
                    + "(select SUM(IZPDV)from " + TABELAS + " WHERE PROMETID=P.ID)IZPDV,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,"
                    + "COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID  AND (P.KARTICA='V'  OR (P.KARTICA=' ' AND P.VRPROM = 'IZ'))),0)) VIRMAN,"
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA,"
                    + "COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK"
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + leftNacinPlacanja
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND P.VRPROM = 'GR' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY S.SIFRA,P.DPO,P.KARTICA,P.DOK "
                    + " UNION "
                    + "SELECT S.SIFRA, P.VRPROM, P.DOK,P.DPO AS DATUM,"
                    + "(select SUM(" + opcije_iznmaldA + ")from promets WHERE PROMETID=P.ID)VRIJEDNOST, "
                    + "(select SUM(IZNOSRAB)from promets WHERE PROMETID=P.ID) IZNOSRAB, "
                    + "(select SUM(IZPDV)from promets WHERE PROMETID=P.ID)IZPDV,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,"
                    + "COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID  AND (P.KARTICA='V' OR (P.KARTICA=' ' AND P.VRPROM = 'IZ')) ),0)) VIRMAN,"
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA,"
                    + "COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD)FROM promets WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK"
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + leftNacinPlacanja
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY S.SIFRA,P.DPO,P.KARTICA,P.DOK "
                    + ")T"
                    + " GROUP BY DOK, DATUM, VRPROM "
                    + (stampano.trim().equalsIgnoreCase("-") ? " HAVING VREDNOST<0" : "");

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, parametri);

            // Same order as the block above: title into paramsMap, table setup, summary fields,
            // then prepare and print.
            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            configureTable();

           Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_BEZ_PDV_a",
                "IZPDV", "IZNOS_SA_PDV_om",
                "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN"), 2)).trim());
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA"), 2)).trim());
            txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK"), 2)).trim());

            // Hides and shows the full set of summary fields, for the same reason as in the block
            // above.
            lblBezPdv.setVisible(false);
            txtSaldoBezPdv.setVisible(false);
            lblPopust.setVisible(false);
            txtSaldoPopust.setVisible(false);
            lblOsnovica.setVisible(false);
            txtSaldoOsnovica.setVisible(false);
            lblPdv.setVisible(false);
            txtSaldoPdv.setVisible(false);
            lblZaNaplatu.setVisible(false);
            lblUkupno.setVisible(false);
            lblUkupnoDnevni.setVisible(false);
            txtSaldoVrednost.setVisible(false);

            txtIznosMjesecni.setVisible(false);
            txtIznos.setVisible(false);
            txtIznosRabata.setVisible(false);
            txtIznosBonus.setVisible(false);
            txtIznosNaplaceno.setVisible(false);

            txtIznosBezPdv.setVisible(true);
            txtIznosPdv.setVisible(true);
            txtIznosSaPdv.setVisible(true);
            txtSaldoGotovina.setVisible(true);
            txtSaldoVirman.setVisible(true);
            txtSaldoBonus.setVisible(false);
            txtSaldoVirmanOstatak.setVisible(false);
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(true);

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }
         //UPIT ZA MJESECNI PROMET
        if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-rab.") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {

            //Priprema i odredjivanje vezanih promjenljivih
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {
                // Plain monthly drops the rabat column. The single space fills the slot between
                // "AS IZNOS," and the next SUM without leaving a stray comma, while the other text
                // ends with its own comma.
                rabat_promet_interni = " ";
            } else {
                rabat_promet_interni = "SUM(T.IZNOSRAB) AS IZNOS_RABATA,";
            }

            // The "vrsta" variant splits each day further by document kind and payment code.
            String groupBy = (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) ? "T.VRPROM,T.KARTICA,T.DATUM" : "T.DATUM";

            String kupci_pdv_obv_t = "";
            String kupci_pdv_obv_ps = "";

            // Amounts are split for PDV-registered customers only; for others each value is X-X,
            // which is 0. Example with IZNMALD 120, IZPDV 20, IZNOSRAB 5: BEZPDV_OBV 95, PDV_OBV
            // 20, SAPDV_OBV 115.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                kupci_pdv_obv_t = ",SUM(T.BEZPDV_OBV)BEZPDV_OBV,SUM(T.PDV_OBV)PDV_OBV,SUM(T.SAPDV_OBV)SAPDV_OBV";
                kupci_pdv_obv_ps = ",(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB,PS.IZNOSRAB-PS.IZNOSRAB)) AS BEZPDV_OBV,(IF(K.PDV='D',PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS PDV_OBV,(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB+PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS SAPDV_OBV";
            }
            String tKartica = "";
            String pKartica = "";
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                tKartica = "T.KARTICA,T.VRPROM,";
                pKartica = ",P.KARTICA,P.VRPROM";
            }
            paramsMap.put("sifra_skladista", sifras);

            // Appends the promet-half round to the shared params, after the first round added at
            // the top. The test must match the UNION condition in the query below.
            if (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("")) {
                                 params.add( sklaid);
            
                             if (kartKred.length() != 0) {
                                 params.add( kartKred);
                             }
                             if (smjena != 0) {
                                 params.add( smjena);
                             }
                             if (dok != 0) {
                                 params.add( dok);
                             }
                             if (korisnik != 0) {
                                 params.add( korisnik);
                             }
                             if (grupaDo != 0 && !(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                                 params.add( grupaOd);
                                 params.add( grupaDo);
                             }
                             if (nomenid != 0) {
                                 params.add( nomenid);
                             }
                             params.add( datumOd);
                             params.add( datumDo);
                             if (vrijemeOd > 0 || vrijemeDo > 0) {
                                 params.add( vrijemeOd);
                                 params.add( vrijemeDo);
                             }
                             if (sto != 0 && Opcije.kasa_sto) {
                                 params.add( sto);
                             }
                        
            }
            // IZNOS_SA_PDV_om adds back the IZPDV it subtracted, so it equals VREDNOST-IZNOSRAB:
            // 120-20-5+20 = 115.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,T.DATUM ," + tKartica + " MIN(T.DOK) AS RACUN_OD, "
                    + " MAX(T.DOK) AS RACUN_DO,"
                    + " SUM(T.VREDNOST-T.IZPDV) AS IZNOS," + rabat_promet_interni
                    + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, "
                    + " SUM(T.IZPDV) AS IZNOS_PDV_a, "
                    + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om,T.PDV" + kupci_pdv_obv_t
                    + " FROM (SELECT @b:=0)b , "
                    + "(SELECT P.DOK,P.DPO AS DATUM,SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZPDV)IZPDV,"
                    + "IF(K.PDV='D','D','N')PDV" + pKartica + kupci_pdv_obv_ps
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY P.DPO " + (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("") ? " UNION SELECT P.DOK,P.DPO AS DATUM,SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZPDV)IZPDV,"
                            + "IF(K.PDV='D','D','N')PDV" + pKartica + kupci_pdv_obv_ps
                            + " FROM promet AS P "
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                            + " WHERE P.SKLAID = ? "
                            + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                            + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                            + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                            + (dok != 0 ? " AND P.DOK = ?" : "")
                            + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                            + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                            + (nomenid != 0 ? " AND N.ID = ? " : "")
                            + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                            + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                            + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                            + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                            + " AND " + opcije_datum + " BETWEEN ? AND ? "
                            + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                            + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                            + " GROUP BY P.DPO " : "") + ")T "
                    + "GROUP BY  " + groupBy;

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        }

        // Own list, built in the same order as params. The promet round follows only under the
        // same test as the UNION below.
        if (aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima")) {
            
            if (aName.equalsIgnoreCase("Promet po komitentima"))
                prometPoKomitentimaUpozorenje();
            
            ArrayList<Object> parametri=new ArrayList<>();
             
                parametri.add( sklaid);
                if (gotRac.length() != 0) {
                    parametri.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
                }
                if (kartKred.length() != 0) {
                    parametri.add(kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                    parametri.add( dok);
                }
                if (korisnik != 0) {
                    parametri.add( korisnik);
                }
                if (grupaDo != 0 && !(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                    parametri.add( grupaOd);
                    parametri.add( grupaDo);
                }
                if (nomenid != 0) {
                    parametri.add( nomenid);
                }
                parametri.add( datumOd);
                parametri.add( datumDo);
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                    parametri.add( vrijemeOd);
                    parametri.add( vrijemeDo);
                }
                if (sto != 0 && Opcije.kasa_sto) {
                    parametri.add( sto);
                }
          
                if (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("")) {
                                 parametri.add( sklaid);

                                 if (kartKred.length() != 0) {
                                     parametri.add( kartKred);
                                 }
                                 if (smjena != 0) {
                                     parametri.add( smjena);
                                 }
                                 if (dok != 0) {
                                     parametri.add( dok);
                                 }
                                 if (korisnik != 0) {
                                     parametri.add( korisnik);
                                 }
                                 if (grupaDo != 0 && !(aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && kasas_po_skladistu == 1)) {
                                     parametri.add( grupaOd);
                                     parametri.add( grupaDo);
                                 }
                                 if (nomenid != 0) {
                                     parametri.add( nomenid);
                                 }
                                 parametri.add( datumOd);
                                 parametri.add( datumDo);
                                 if (vrijemeOd > 0 || vrijemeDo > 0) {
                                     parametri.add( vrijemeOd);
                                     parametri.add( vrijemeDo);
                                 }
                                 if (sto != 0 && Opcije.kasa_sto) {
                                     parametri.add( sto);
                                 }

                }

                String sqlSum = "";
                // SUM(ROUND(...)) rounds each row before adding. Two rows of 1.004 give 2.00,
                // whereas rounding their sum of 2.008 would give 2.01.
                if (aName.equalsIgnoreCase("Total po korisnicima")) {
                    sqlSum = " SUM(ROUND(T.VREDNOST-T.IZPDV, 2)) AS IZNOS,   "
                            + "SUM(ROUND(T.IZNOSRAB, 2)) AS IZNOS_RABATA, SUM(ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB, 2)) AS IZNOS_BEZ_PDV_a,  "
                            + "SUM(ROUND(T.IZPDV, 2)) AS IZNOS_PDV_a,  "
                            + "SUM(ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV, 2)) AS IZNOS_SA_PDV_om ";
                }
                
                // The komitent report has no outer grouping, so its rows are only rounded, not
                // summed.
                if (aName.equalsIgnoreCase("Promet po komitentima")) {
                    sqlSum = " ROUND(T.VREDNOST-T.IZPDV, 2) AS IZNOS,   "
                            + "ROUND(T.IZNOSRAB, 2) AS IZNOS_RABATA, ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB, 2) AS IZNOS_BEZ_PDV_a,  "
                            + "ROUND(T.IZPDV, 2) AS IZNOS_PDV_a,  "
                            + "ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV, 2) AS IZNOS_SA_PDV_om ";
                }
                // ''+K.SIFRA is numeric addition in MySQL, so code 15 and name X give "15 - X". A
                // document without a komitent gets NULL, because CONCAT returns NULL when an
                // argument is NULL. Only "Total po korisnicima" is grouped per KORISNIK.
                sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,"
                        + " T.DOK, T.RBR, T.STO, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, "
                        + " T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  "
                        + "T.IZNOSRAB,  T.RABVEL, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA, T.KORISNIK, T.KOMT,"
                        + sqlSum
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " ,T.KOMITENT, T.JMB, T.OPSTINA, T.ADRESA, T.BROJVAUCERA, T.BRFISK, T.SLIPBROJ" : "")
                        + "  FROM (SELECT @b:=0)b, "
                        + "(SELECT S.SIFRA SIFRAS,P.DOK,P.STO, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                        + " N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                        + " SUM(" + opcije_iznmald + ")VREDNOST,"
                        + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,"
                        + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                        + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                        + "SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " ,"
                                + "K.NAZIV AS KOMITENT, K.IDENTBROJ AS JMB, M.NAZIV AS OPSTINA, K.ADRESA, RIGHT(K.ZIRORAC,4) AS BROJVAUCERA, P.BRFISK, P.SLIPBROJ " : "")
                        + " FROM " + TABELA + " AS P "
                        + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                        + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" : "")
                        + " WHERE P.SKLAID = ? "
                        + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " AND P.SLIPBROJ <> ' ' " : "")
                        + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                        + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                        + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                        + (dok != 0 ? " AND P.DOK = ?" : "")
                        + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                        + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                        + (nomenid != 0 ? " AND N.ID = ? " : "")
                        + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                        + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                        + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                        + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                        + " AND " + opcije_datum + " BETWEEN ? AND ? "
                        + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                        + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                        + " GROUP BY " + orderBy
                        + (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("") ? " UNION "
                                + "SELECT S.SIFRA SIFRAS,P.DOK,P.STO, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                                + " N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                                + " SUM(" + opcije_iznmald + ")VREDNOST,"
                                + "SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,"
                                + "SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                                + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,"
                                + "SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
                                + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " ,"
                                        + "K.NAZIV AS KOMITENT, K.IDENTBROJ AS JMB, M.NAZIV AS OPSTINA, K.ADRESA, RIGHT(K.ZIRORAC,4) AS BROJVAUCERA, P.BRFISK, P.SLIPBROJ " 
                                : "")
                                + " FROM promet AS P "
                                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                                + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                                + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" : "")
                                + " WHERE P.SKLAID = ? "
                                + (aName.equalsIgnoreCase("Pregled računa - vaučeri") ? " AND P.SLIPBROJ <> ' ' " : "")
                                + (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ")
                                + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                                + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                                + (dok != 0 ? " AND P.DOK = ?" : "")
                                + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                                + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                                + (nomenid != 0 ? " AND N.ID = ? " : "")
                                + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                                + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                                + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                                + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                                + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                                + " AND " + opcije_datum + " BETWEEN ? AND ? "
                                + ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")
                                + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                                + " GROUP BY " + orderBy
                                : "")
                        + (aName.equalsIgnoreCase("Total po korisnicima") ? ")T GROUP BY T.KORISNIK " : ")T");

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, parametri);
            
        }
        
        // Totals per user, taken from nacin_placanja amounts rather than from line values.
        if (aName.equalsIgnoreCase("Total po korisnicima(način plaćanja)")) {
     
            boolean filterOK = filterZaPromets();
            if (!filterOK) return;    
            
            paramsMap.put("sifra_skladista", sifras);
            
            ArrayList<Object> parametri = new ArrayList<>();
            
            // one pass per SELECT of the UNION built below
            for (int i = 0; i < ((gotRac.trim().equalsIgnoreCase("")) ? 2 : 1); i++) {
                
                // The order follows sqlU: SKLAID and the DPO range come first, VRPROM only in the
                // first half, and korisnik last because it binds the HAVING clause.
                parametri.add( sklaid);
                parametri.add( datumOd);
                parametri.add( datumDo);
               if (gotRac.length() != 0 && i==0) {
                    parametri.add((gotRac.equalsIgnoreCase("G") ? "GR" : "IZ"));
                }
                if (kartKred.length() != 0) {
                    parametri.add( kartKred);
                }
                if (smjena != 0) {
                    parametri.add( smjena);
                }
                if (dok != 0) {
                   parametri.add( dok);
                }
                if (vrijemeOd > 0 || vrijemeDo > 0) {
                        parametri.add( vrijemeOd);
                        parametri.add( vrijemeDo);
                }
                if (korisnik != 0) {
                   parametri.add( korisnik);
                }
            }
            
            String sqlSum = "";
            // With stampano "-", only negative amounts count: cash rows of -30 and +50 give -30.
            if(stampano.trim().equalsIgnoreCase("-")){
                sqlSum = " SUM(IF(NP.GOTOVINA<0,NP.GOTOVINA,0)) AS GOTOVINA,SUM(IF(NP.KARTICA<0,NP.KARTICA,0)) AS KARTICA,SUM(IF(NP.VIRMAN<0,NP.VIRMAN,0)) AS VIRMAN,";
            }else{
                sqlSum = " SUM(NP.GOTOVINA) AS GOTOVINA,SUM(NP.KARTICA) AS KARTICA,SUM(NP.VIRMAN) AS VIRMAN,";
            }
            // Wraps sqlU, merges both halves per SIFKOR and adds the user name. With stampano "-",
            // users whose three sums are all zero are dropped.
            String sqlT = "SELECT T.SIFKOR AS SIFRA, KOR.NAZIV AS KORISNIK, SUM(T.GOTOVINA) AS GOTOVINA, SUM(T.VIRMAN) AS VIRMAN, SUM(T.KARTICA) AS KARTICA "+
                    " FROM ( %s ) AS T "+                                                            
                    " LEFT JOIN korisnik AS KOR ON T.SIFKOR = KOR.JAVNA "+
                    " GROUP BY T.SIFKOR "+
                    ( stampano.trim().equalsIgnoreCase("-") ? "HAVING GOTOVINA<>0 OR VIRMAN<>0 OR KARTICA<>0" : "" );
            
            // The date filter here is always P.DPO, whatever the radio choice. A document's user
            // is taken from one of its lines via LIMIT 1 without ORDER BY. The WHERE clause on P
            // keeps only payment rows that have a matching document.
            String sqlU = "SELECT "+sqlSum+
                        " \t\t(SELECT PS1.SIFKOR FROM "+ TABELAS +" AS PS1 WHERE PS1.PROMETID = NP.PROMETID LIMIT 1) AS SIFKOR "+
                        " FROM nacin_placanja AS NP "+
                        " LEFT OUTER JOIN "+TABELA+" AS P ON P.SKLAID = NP.SKLAID AND P.ID = NP.PROMETID AND P.G_R = NP.G_R "+
                        " WHERE P.SKLAID=? " +
                        " AND P.DPO BETWEEN ? AND ?"+
                        (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") +
                        (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") +
                        (smjena != 0 ? " AND P.SMJENA = ?" : "") +
                        (dok != 0 ? " AND P.DOK = ?" : "") +
                        (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") +
                        (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") +
                        ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")+
                        " GROUP BY SIFKOR " +
                        (korisnik != 0 ? " HAVING SIFKOR = ?" : "") +
                        (opc_tabela_kasa && gotRac.trim().equalsIgnoreCase("") ? " UNION  SELECT "+sqlSum+
                        " \t\t(SELECT PS1.SIFKOR FROM promets AS PS1 WHERE PS1.PROMETID = NP.PROMETID LIMIT 1) AS SIFKOR "+
                        " FROM nacin_placanja AS NP "+
                        " LEFT OUTER JOIN promet AS P ON P.SKLAID = NP.SKLAID AND P.ID = NP.PROMETID AND P.G_R = NP.G_R "+
                        " WHERE P.SKLAID=?" +
                        " AND P.DPO BETWEEN ? AND ?"+
                        (gotRac.equalsIgnoreCase("G") ? " AND P.VRPROM = ''" : " AND P.VRPROM = 'IZ' ") +
                        (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") +
                        (smjena != 0 ? " AND P.SMJENA = ?" : "") +
                        (dok != 0 ? " AND P.DOK = ?" : "") +
                        (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") +
                        (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") +
                        ((vrijemeOd <= 0 && vrijemeDo <= 0)? "" : " AND ((P.KASA_SAT*60)+P.KASA_MIN) BETWEEN ? AND ? ")+
                        " GROUP BY SIFKOR " +
                        (korisnik != 0 ? " HAVING SIFKOR = ?" : "")
                        : "");
            
            // sqlU is a format argument, not part of the format string, so a % inside it is not
            // interpreted. sqlT itself contains no other specifier.
            String result = String.format(sqlT, sqlU);
            
            // This query has no @b counter, so no set statement is passed.
            pom_kartica = DataCollector.vratiKursorZa( result , parametri);
            
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"GOTOVINA",
                                                                                                     "VIRMAN","KARTICA"});
            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN"), 2)).trim());
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA"), 2)).trim());
         
            lblBezPdv.setVisible(false);
            txtSaldoBezPdv.setVisible(false);
            lblPopust.setVisible(false);
            txtSaldoPopust.setVisible(false);
            lblOsnovica.setVisible(false);
            txtSaldoOsnovica.setVisible(false);
            lblPdv.setVisible(false);
            txtSaldoPdv.setVisible(false);
            lblZaNaplatu.setVisible(false);
            lblUkupno.setVisible(false);
            lblUkupnoDnevni.setVisible(false);
            txtSaldoVrednost.setVisible(false);

            txtIznosMjesecni.setVisible(false);
            txtIznos.setVisible(false);
            txtIznosRabata.setVisible(false);
            txtIznosBonus.setVisible(false);
            txtIznosNaplaceno.setVisible(false);

            txtIznosBezPdv.setVisible(false);
            txtIznosPdv.setVisible(false);
            txtIznosSaPdv.setVisible(false);
            txtSaldoGotovina.setVisible(true);
            txtSaldoVirman.setVisible(true);
            txtSaldoBonus.setVisible(false);
            txtSaldoVirmanOstatak.setVisible(false);
            txtSaldoKartica.setVisible(true);
            txtSaldoCek.setVisible(false);
            
        }
        
        // Common print path for every report except the two payment-method names, which printed in
        // their own blocks. "Total po korisnicima(način plaćanja)" prints here.
        if (!aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && !aName.equalsIgnoreCase("Način plaćanja - Bonus")) {

            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            configureTable();

           
            // Example with VREDNOST 120, IZNOSRAB 5, IZPDV 20: without PDV 100, base 95, to pay
            // 115.
            if (aName.equalsIgnoreCase("Prikaz računa")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VREDNOST", 
                    "IZNOSRAB", 
                    "IZPDV"});
                double vrednostW=saldaKolona.get("VREDNOST");
                double iznosrabW=saldaKolona.get("IZNOSRAB");
                double izpdvW=saldaKolona.get("IZPDV");
                SystemOut.println("VREDNOST "+vrednostW);
                SystemOut.println("IZNOSRAB "+iznosrabW);
                SystemOut.println("IZPDV "+izpdvW);
      
                lblBezPdv.setVisible(true);
                txtSaldoBezPdv.setVisible(true);
                txtSaldoBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW - izpdvW, 2), "######0.00######").trim());
                lblPopust.setVisible(true);
                txtSaldoPopust.setVisible(true);
                txtSaldoPopust.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());
                lblOsnovica.setVisible(true);
                txtSaldoOsnovica.setVisible(true);
                txtSaldoOsnovica.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW - iznosrabW -izpdvW, 2), "######0.00######").trim());
                lblPdv.setVisible(true);
                txtSaldoPdv.setVisible(true);
                txtSaldoPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
                lblZaNaplatu.setVisible(true);
                txtSaldoVrednost.setVisible(true);
                txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW-iznosrabW, 2), "######0.00######").trim());
                

                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(false);
                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);
                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(false);
                txtIznosBezPdv.setVisible(false);
                txtIznosPdv.setVisible(false);
                txtIznosSaPdv.setVisible(false);
                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);
            }

            // VREDNOST is already net of rabat in this query, and its total is shown in the "sa
            // PDV" field.
            if (aName.equalsIgnoreCase("Totali po artiklima")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VREDNOST"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(true);
                lblUkupnoDnevni.setVisible(false);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);
                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(false);
                txtIznosBezPdv.setVisible(false);
                txtIznosPdv.setVisible(false);

                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VREDNOST"), 2)).trim());
            }

            if (aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", 
                    "IZNOSRAB", 
                    "IZNOS_BEZ_PDV_a", 
                    "IZNOS_PDV_a", 
                    "IZNOS_SA_PDV_om"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(true);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);

                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

                txtIznos.setVisible(true);
                txtIznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                txtIznosRabata.setVisible(true);
                txtIznosRabata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());
                txtIznosBezPdv.setVisible(true);
                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
                txtIznosPdv.setVisible(true);
                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            }

            //Prikaz za Dnevni promet
            if (aName.equalsIgnoreCase("Dnevni promet")) {

                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", 
                    "IZNOS_BEZ_PDV_a",
                    "IZNOS_PDV_a", 
                    "IZNOS_SA_PDV_om"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(true);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznosMjesecni.setVisible(false);
                txtIznosRabata.setVisible(false);
                txtIznos.setVisible(true);
                txtIznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                txtIznosBezPdv.setVisible(true);
                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
                txtIznosPdv.setVisible(true);
                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

            }

            
            // Only the plain monthly report fills totals here. The other monthly variants set no
            // summary fields in this section.
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {

                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, 
                                                                           new String[]{"IZNOS_BEZ_PDV_a", 
                                                                                        "IZNOS_PDV_a", 
                                                                                        "IZNOS_SA_PDV_om"});

                lblBezPdv.setVisible(false);
                txtSaldoBezPdv.setVisible(false);
                lblPopust.setVisible(false);
                txtSaldoPopust.setVisible(false);
                lblOsnovica.setVisible(false);
                txtSaldoOsnovica.setVisible(false);
                lblPdv.setVisible(false);
                txtSaldoPdv.setVisible(false);
                lblZaNaplatu.setVisible(false);
                lblUkupno.setVisible(false);
                lblUkupnoDnevni.setVisible(true);
                txtSaldoVrednost.setVisible(false);

                txtSaldoGotovina.setVisible(false);
                txtSaldoVirman.setVisible(false);
                txtSaldoBonus.setVisible(false);
                txtSaldoVirmanOstatak.setVisible(false);
                txtSaldoKartica.setVisible(false);
                txtSaldoCek.setVisible(false);

                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(false);

                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);

                txtIznosMjesecni.setVisible(false);

                txtIznosBezPdv.setVisible(true);
                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());
                txtIznosPdv.setVisible(true);
                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());
                txtIznosSaPdv.setVisible(true);
                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());

            }

            // Repaints after the visibility changes so the panel reflects the fields shown for
            // this report.
            super.panelS.repaint();

            // The report is prepared with the cursor and paramsMap before the superclass print
            // runs.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }
    }


}
