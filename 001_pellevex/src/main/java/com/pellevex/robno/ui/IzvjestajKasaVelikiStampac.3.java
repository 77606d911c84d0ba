package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {

    private String TABELA = "promet", TABELAS = "promets ";
    private JRadioButton radioDpo;

    private int sifras = 0, smjena = 0, dok = 0, korisnik = 0, grupaOd = 0, grupaDo = 0, opisOd = 0, opisDo = 0, sifran = 0;
    private String rabat_promet_interni;
    private Date datumOd = null, datumDo = null;
    private String gotRac = "", kartKred = "", proizvod = "", obveznik = "", stampano = "";
    private boolean prikazKorisnika = false;
    private int sklaid = 0;
    private int nomenid = 0;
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

    private String vrijemeSatOd = "", vrijemeMinOd = "", vrijemeSatDo = "", vrijemeMinDo = "";
    private int sto = 0;

    JLabel lblBezPdv;
    JLabel lblPopust;
    JLabel lblOsnovica;
    JLabel lblPdv;
    JLabel lblZaNaplatu;
    JLabel lblUkupno;
    JLabel lblUkupnoDnevni;

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        onShow();
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");

        String orderBy = "", opcije_iznmald = "";
        if (!aReport.equals("KasaPrometDnevni") && !aReport.equals("KasaPrometDnevniBonus") && !aReport.equals("KasaPrometMjesecniMreza") && !aReport.equals("KasaPrometDnevniDokArtikli")) {
            prikaziKolonuRabat = true;
        } else {
            prikaziKolonuRabat = false;
        }
        if (aReport.equals("KasaPrometMaloprodaje")) {
            orderBy = "S.SIFRA, P.DPO,P.SMJENA,P.DOK,PS.RBR";
        }
        if (aReport.equals("KasaPrometDnevni") || aReport.equals("KasaPrometDnevniBonus") || aReport.equals("KasaPrometDnevniInterni") || aReport.equals("KasaPrometDnevniNovi") || aReport.equals("KasaPrometDnevniDokArtikli") || aReport.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
            orderBy = "S.SIFRA,P.DPO,P.DOK";
        }
        if (aReport.equals("KasaPrometDnevniNacinPl") || aReport.equals("KasaPrometDnevniNacinPlacanja1")) {
            orderBy = "S.SIFRA,P.DPO" + (!Dodatak.mibos() ? ",P.KARTICA" : "") + ",P.DOK,P.VRPROM ";
        }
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
        if (aReport.equals("KasaPrometPoSmjenama") || aReport.equals("KasaPrometPoSmjenamaFabBroj")) {
            orderBy = "S.SIFRA,P.DPO, P.VRPROM,P.SMJENA,PS.NOMENID,P.DOK";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklima") || aReport.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
            orderBy = "S.SIFRA,PS.NOMENID,P.DOK";
        }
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
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : " PS.DATUM_U ";
        if (Opcije.apoteka) {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD+PS.RAZLIKA" : "PS.IZNMALD+PS.IZPDV+PS.RAZLIKA";
        } else {
            opcije_iznmald = sklaVrstaM ? "PS.IZNMALD" : "PS.IZNMALD+PS.IZPDV";
        }
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = this.readTab("skla");
        this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        /*
         * INICIJALIZUJEMO VARIJABLE U LISTI PARAMETARA KOJI SE SALJU U REPORT.
         */
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("identbroj_skladista", !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");
        if (kartKred.length() != 0) {
            paramsMap.put("nacin_placanja", kartKred.length() != 0 ? kartKred.equalsIgnoreCase("K") ? "PLAĆENO KARTICOM" : kartKred.equalsIgnoreCase("Č") ? "PLAĆENO ČEKOM" : kartKred.equalsIgnoreCase("G") ? "PLAĆENO GOTOVINOM" : kartKred.equalsIgnoreCase("A") ? "PLAĆENO AVANSNO" : kartKred.equalsIgnoreCase("V") ? "PLAĆENO VIRMANOM" : kartKred.equalsIgnoreCase("P") ? "PLAĆENO POUZEĆEM" : " " : "");
        }
        paramsMap.put("sifran", sifran);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (!gotRac.equalsIgnoreCase("R") && opc_tabela_kasa) {//ako je ukljuceno preusmjeravanje na tabele kase
            this.TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            this.TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            this.TABELA = "promet";
            this.TABELAS = "promets";
        }
        String t0Bonus = "", t1Bonus = "";
        String opcije_iznmaldA = sklaVrstaM ? " IZNMALD" : "(IZNMALD+IZPDV)";
        String leftNacinPlacanja = kasas_po_skladistu == 1 ? " LEFT OUTER JOIN nacin_placanja AS NP ON P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R  " : " LEFT OUTER JOIN nacin_placanja AS NP ON P.ID=NP.PROMETID ";
        String leftBonus = aName.equalsIgnoreCase("Dnevni promet Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID  " : "  ";
        if (Procedure.godina_preduzeca < 2026) {
            if (aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                DataDoCode.izvrsiKod("UPDATE nacin_placanja NP SET GOTOVINA=-GOTOVINA,KARTICA=-KARTICA,VIRMAN=-VIRMAN,CEK=-CEK WHERE (GOTOVINA+KARTICA+VIRMAN+CEK)>0 "
                        + "AND(SELECT SUM(IZNMALD) FROM " + TABELAS + (kasas_po_skladistu == 1 ? (" PS LEFT OUTER JOIN " + TABELA + " P ON PS.PROMETID=P.ID ") + "  WHERE P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R)<0  " : " WHERE PROMETID=NP.PROMETID)<0"));
            }
        }

        /*
         * UČITAVAMO PARAMETRE U LISTU.
         */
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Dodatak.dragstes_za_csp()) {
            //Dodatno za CSP
            if (gotRac.length() != 0 && sifras == 35) {
                params.add(gotRac.equalsIgnoreCase("G") ? "GO" : "VI");
            } else if (gotRac.length() != 0) {
                params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
            }
        } else {
            if (gotRac.length() != 0) {
                params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
            }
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
        if (grupaDo != 0 && (!aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || kasas_po_skladistu != 1)) {
            params.add(grupaOd);
            params.add(grupaDo);
        }
        if (nomenid != 0) {
            params.add(nomenid);
        }
        params.add(datumOd);
        params.add(datumDo);
        if (!vrijemeSatOd.equalsIgnoreCase("00")) {
            params.add(Integer.parseInt(vrijemeSatOd + vrijemeMinOd));
            params.add(Integer.parseInt(vrijemeSatDo + vrijemeMinDo));
        }
        if (opisOd != 0) {
            params.add(opisOd);
            params.add(opisDo);
        }
        if (sto != 0 && Opcije.kasa_sto) {
            params.add(sto);
        }
        if (aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && opc_tabela_kasa && kasas_po_skladistu == 1) {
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
            if (nomenid != 0) {
                params.add(nomenid);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (!vrijemeSatOd.equalsIgnoreCase("00")) {
                params.add(Integer.parseInt(vrijemeSatOd + vrijemeMinOd));
                params.add(Integer.parseInt(vrijemeSatDo + vrijemeMinDo));
            }
            if (opisOd != 0) {
                params.add(opisOd);
                params.add(opisDo);
            }
            if (sto != 0 && Opcije.kasa_sto) {
                params.add(sto);
            }
        }
        if (opc_tabela_kasa && gotRac.length() == 0 && aName.equalsIgnoreCase("Totali po artiklima")) {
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
            if (!vrijemeSatOd.equalsIgnoreCase("00")) {
                params.add(Integer.parseInt(vrijemeSatOd + vrijemeMinOd));
                params.add(Integer.parseInt(vrijemeSatDo + vrijemeMinDo));
            }
            if (opisOd != 0) {
                params.add(opisOd);
                params.add(opisDo);
            }
            if (sto != 0 && Opcije.kasa_sto) {
                params.add(sto);
            }
        }

        String sql = "";
        if (aName.equalsIgnoreCase("Prikaz računa")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.VRIJEME, T.STO, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,"
                    + (prikazKorisnika ? "T.KORISNIK," : "")//Ako je ukljucena opcija prikaz korisnika
                    + "T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB, "
                    + " T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST-T.IZNOSRAB SALDO,T.VREDNOST, T.RAZLIKA"
                    + " FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,P.KASA_SAT,P.KASA_MIN,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, P.STO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by "
                    + orderBy + ")T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            if (prikazKorisnika) {
                aReport = "KasaPrometMaloprodajeKorisnik";
            }
        }
        if (aName.equalsIgnoreCase("Promet po artiklima")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR,  T.SMJENA, T.SIFRAS, T.VRPROM ,T.DATUM, T.VRIJEME, T.STO,T.SMJENA_NAZ,T.SMJENA, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV, T.SKLA_NAZ, T.KARTICA, (T.VREDNOST-T.IZNOSRAB) VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,"
                    + (Dodatak.italystill() ? "N.FAB_BROJ" : "N.SIFRA") + " SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, P.STO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by "
                    + orderBy + ")T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }
        if (aName.equalsIgnoreCase("Promet po artiklima Uplate") || aName.equalsIgnoreCase("Promet po artiklima Izlazi")) {
            if (aName.equalsIgnoreCase("Promet po artiklima Uplate")) {
                opcije_datum = "PS.ROK_TRAJANJA";
            }
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR,  T.SMJENA, T.SIFRAS, T.VRPROM ,T.DATUM, T.VRIJEME, T.STO,T.SMJENA_NAZ,T.SMJENA, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV, T.SKLA_NAZ, T.KARTICA, (T.VREDNOST-T.IZNOSRAB) VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,N.SIFRA DOK, P.VRPROM,PS.RBR ,"
                    + opcije_datum + " AS DATUM,N.FAB_BROJ SIFRAN,PS.KOL,PS.MALCEN CIJENA,"
                    + " PS.IZNMALD as VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + "(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,0.00 RAZLIKA,P.KARTICA, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, 0 STO "
                    + " FROM predrac AS P "
                    + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : (aName.equalsIgnoreCase("Promet po artiklima Uplate")) ? " AND (P.VRPROM = 'PL')" : " AND (P.VRPROM = 'RZ' OR  P.VRPROM = 'PL')")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by PS.DATUM_U,N.SIFRA" + ")T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Totali po artiklima po boji i velicini")) {
            sql = "SELECT 0 BROJAC, S.SIFRA AS SIFRAS,S.NAZIV AS SKLADISTE, N.SIFRA AS SIFRA_ARTIKLA, N.NAZIV AS ARTIKAL,SUM(PS.KOL) AS KOLICINA, PV.VELICINA, PV.BOJA BOJA FROM pomocne_velicine AS PV"
                    + " LEFT OUTER JOIN promet AS P ON P.ID=PV.PROMETID"
                    + " LEFT OUTER JOIN promets AS PS ON PV.PROMETID=PS.PROMETID AND PV.RBR=PS.RBR"
                    + " LEFT OUTER JOIN nomen AS N ON N.ID=PV.NOMENID"
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + ("GROUP BY PV.NOMENID,PV.VELICINA, PV.BOJA ")
                    + "order by "
                    + orderBy;
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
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

        if (aName.equalsIgnoreCase("Totali po artiklima vel.")) {
            // parametri za preostale podupite u UNION-u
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
            sql = "SELECT (t1.SIFRAS-t1.SIFRAS) AS BROJAC, t1.SIFRAS, t1.SIFRAN, t1.NAZIV_ARTIKLA, t1.JM, t1.VEL1 AS VEL, t1.KOL1 AS KOL,  t1.CIJENA, t1.IZNOSRAB, t1.PROC_RAB, t1.IZPDV, t1.SKLA_NAZ, ROUND(t1.KOL1*t1.CIJENA,2) AS VREDNOST, t1.RAZLIKA FROM ( SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V1) AS VEL1, SUM(T.KOL1) AS KOL1,   T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA FROM (SELECT @b:=0)b, ( SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V1,PS.KOL1, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA " + " FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V2) AS VEL2, SUM(T.KOL2) AS KOL2, "
                        + "T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V2,PS.KOL2, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V3) AS VEL3, SUM(T.KOL3) AS KOL3,  "
                        + "T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V3,PS.KOL3, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V4) AS VEL4, SUM(T.KOL4) AS KOL4, "
                        + "T.CIJENA, SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V4,PS.KOL4, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V5) AS VEL5, SUM(T.KOL5) AS KOL5, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V5,PS.KOL5, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V6) AS VEL6, SUM(T.KOL6) AS KOL6, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V6,PS.KOL6, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V7) AS VEL7, SUM(T.KOL7) AS KOL7, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V7, PS.KOL7, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V8) AS VEL8, SUM(T.KOL8) AS KOL8, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V8,PS.KOL8, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V9) AS VEL9, SUM(T.KOL9) AS KOL9, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V9,PS.KOL9, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V10) AS VEL10, SUM(T.KOL10) AS KOL10,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V10, PS.KOL10, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V11) AS VEL11, SUM(T.KOL11) AS KOL11, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V11, PS.KOL11, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V12) AS VEL12, SUM(T.KOL12) AS KOL12, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V12,PS.KOL12, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V13) AS VEL13, SUM(T.KOL13) AS KOL13,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V13,PS.KOL13, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V14) AS VEL14, SUM(T.KOL14) AS KOL14, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V14,PS.KOL14, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V15) AS VEL15, SUM(T.KOL15) AS KOL15, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V15,PS.KOL15, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V16) AS VEL16, SUM(T.KOL16) AS KOL16,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V16,PS.KOL16, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V17) AS VEL17, SUM(T.KOL17) AS KOL17, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V17,PS.KOL17, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V18) AS VEL18, SUM(T.KOL18) AS KOL18, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V18,PS.KOL18, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V19) AS VEL19, SUM(T.KOL19) AS KOL19,  T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V19,PS.KOL19, (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN "
                        + "UNION SELECT T.RBR, T.SIFRAS, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, (T.V20) AS VEL20, SUM(T.KOL20) AS KOL20, T.CIJENA , SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA "
                        + "FROM (SELECT @b:=0)b, ( "
                        + "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(PS.IZNMALD/PS.KOL)CIJENA, VEL.V20, PS.KOL20,  (PS.IZNMALD)VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA  "
                        + "FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA  LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA "
                        + " WHERE P.SKLAID = ? " + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ") + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ") + (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "") + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (nomenid != 0 ? " AND N.ID = ? " : "") + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "") + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "") + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "") + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "") + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "") + " AND " + opcije_datum + " BETWEEN ? AND ? " + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED) BETWEEN ? AND ? " : "")
                        + "ORDER BY S.SIFRA,PS.NOMENID)T GROUP BY T.SIFRAN )t1 WHERE t1.KOL1 <>0 GROUP BY t1.SIFRAN, t1.VEL1 ORDER BY t1.SIFRAN, t1.KOL1 DESC";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Totali po artiklima vel. 1")) {
            String kolw = "sum(PS.KOL)";
            String kolw1 = "sum(PS.KOL1)";
            String kolw2 = "sum(PS.KOL2)";
            String kolw3 = "sum(PS.KOL3)";
            String kolw4 = "sum(PS.KOL4)";
            String kolw5 = "sum(PS.KOL5)";
            String kolw6 = "sum(PS.KOL6)";
            String kolw7 = "sum(PS.KOL7)";
            String kolw8 = "sum(PS.KOL8)";
            String kolw9 = "sum(PS.KOL9)";
            String kolw10 = "sum(PS.KOL10)";
            String kolw11 = "sum(PS.KOL11)";
            String kolw12 = "sum(PS.KOL12)";
            String kolw13 = "sum(PS.KOL13)";
            String kolw14 = "sum(PS.KOL14)";
            String kolw15 = "sum(PS.KOL15)";
            String kolw16 = "sum(PS.KOL16)";
            String kolw17 = "sum(PS.KOL17)";
            String kolw18 = "sum(PS.KOL18)";
            String kolw19 = "sum(PS.KOL19)";
            String kolw20 = "sum(PS.KOL20)";

            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.BAR_KOD,T.NAZIV,T.JM,0.00 MIN_ZAL,T.KOL, T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11,T.KOL12,T.KOL13,T.KOL14,T.KOL15,T.KOL16,T.KOL17,T.KOL18,T.KOL19,T.KOL20,0.00 KOLREZ,T.V1,T.V2,T.V3,T.V4,T.V5,T.V6,T.V7,T.V8,T.V9,T.V10,T.V11,T.V12,T.V13,T.V14,T.V15,T.V16,T.V17,T.V18,T.V19,T.V20,T.VELICINA,T.VEL_NAZIV,T.MALCEN,T.VRIJEDNOST,T.SIFRAS,T.KATBROJ  FROM (SELECT @b:=0)b, ";

            sql += "(SELECT N.SIFRA SIFRA,N.BAR_KOD,N.NAZIV, N.JM,"
                    + kolw + "KOL," + kolw1 + "KOL1," + kolw2 + "KOL2," + kolw3 + "KOL3," + kolw4 + "KOL4,"
                    + kolw5 + "KOL5," + kolw6 + "KOL6," + kolw7 + "KOL7," + kolw8 + "KOL8," + kolw9 + "KOL9,"
                    + kolw10 + "KOL10," + kolw11 + "KOL11," + kolw12 + "KOL12," + kolw13 + "KOL13," + kolw14 + "KOL14,"
                    + kolw15 + "KOL15," + kolw16 + "KOL16," + kolw17 + "KOL17," + kolw18 + "KOL18," + kolw19 + "KOL19,"
                    + kolw20 + "KOL20,"
                    + " V.SIFRA AS VELICINA,V.NAZIV AS VEL_NAZIV,V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,V.V11,V.V12,V.V13,V.V14,V.V15,V.V16,V.V17,V.V18,V.V19,V.V20,"
                    + "PS.MALCEN,SUM(PS.IZNMALD) VRIJEDNOST "
                    + ",S.SIFRA SIFRAS,N.FAB_BROJ  KATBROJ "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " group by V.SIFRA,N.SIFRA,PS.MALCEN"
                    + ")T ";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Totali po artiklima vel. Lager 1")) {

            String kolw = "sum(PS.KOL)";
            String kolw1 = "sum(PS.KOL1)";
            String kolw2 = "sum(PS.KOL2)";
            String kolw3 = "sum(PS.KOL3)";
            String kolw4 = "sum(PS.KOL4)";
            String kolw5 = "sum(PS.KOL5)";
            String kolw6 = "sum(PS.KOL6)";
            String kolw7 = "sum(PS.KOL7)";
            String kolw8 = "sum(PS.KOL8)";
            String kolw9 = "sum(PS.KOL9)";
            String kolw10 = "sum(PS.KOL10)";
            String kolw11 = "sum(PS.KOL11)";
            String kolw12 = "sum(PS.KOL12)";
            String kolw13 = "sum(PS.KOL13)";
            String kolw14 = "sum(PS.KOL14)";
            String kolw15 = "sum(PS.KOL15)";
            String kolw16 = "sum(PS.KOL16)";
            String kolw17 = "sum(PS.KOL17)";
            String kolw18 = "sum(PS.KOL18)";
            String kolw19 = "sum(PS.KOL19)";
            String kolw20 = "sum(PS.KOL20)";

            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.BAR_KOD,T.NAZIV,T.JM,0.00 MIN_ZAL,T.KOL, T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11,T.KOL12,T.KOL13,T.KOL14,T.KOL15,T.KOL16,T.KOL17,T.KOL18,T.KOL19,T.KOL20,0.00 KOLREZ,T.V1,T.V2,T.V3,T.V4,T.V5,T.V6,T.V7,T.V8,T.V9,T.V10,T.V11,T.V12,T.V13,T.V14,T.V15,T.V16,T.V17,T.V18,T.V19,T.V20,T.VELICINA,T.VEL_NAZIV,T.MALCEN,T.LKOL1,T.LKOL2,T.LKOL3,T.LKOL4,T.LKOL5,T.LKOL6,T.LKOL7,T.LKOL8,T.LKOL9,T.LKOL10,T.VRIJEDNOST,T.SIFRAS,T.KATBROJ  FROM (SELECT @b:=0)b, ";

            sql += "(SELECT N.SIFRA SIFRA,N.BAR_KOD,N.NAZIV, N.JM,"
                    + kolw + "KOL," + kolw1 + "KOL1," + kolw2 + "KOL2," + kolw3 + "KOL3," + kolw4 + "KOL4,"
                    + kolw5 + "KOL5," + kolw6 + "KOL6," + kolw7 + "KOL7," + kolw8 + "KOL8," + kolw9 + "KOL9,"
                    + kolw10 + "KOL10," + kolw11 + "KOL11," + kolw12 + "KOL12," + kolw13 + "KOL13," + kolw14 + "KOL14,"
                    + kolw15 + "KOL15," + kolw16 + "KOL16," + kolw17 + "KOL17," + kolw18 + "KOL18," + kolw19 + "KOL19,"
                    + kolw20 + "KOL20,"
                    + " V.SIFRA AS VELICINA,V.NAZIV AS VEL_NAZIV,V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,V.V11,V.V12,V.V13,V.V14,V.V15,V.V16,V.V17,V.V18,V.V19,V.V20,"
                    + "PS.MALCEN,SUM(PS.IZNMALD) VRIJEDNOST "
                    + ",S.SIFRA SIFRAS,N.FAB_BROJ  KATBROJ, "
                    + "(L.KOLUL1-L.KOLIZ1)LKOL1,(L.KOLUL2-L.KOLIZ2)LKOL2,(L.KOLUL3-L.KOLIZ3)LKOL3,(L.KOLUL4-L.KOLIZ4)LKOL4,(L.KOLUL5-L.KOLIZ5)LKOL5,"
                    + "(L.KOLUL6-L.KOLIZ6)LKOL6,(L.KOLUL7-L.KOLIZ7)LKOL7,(L.KOLUL8-L.KOLIZ8)LKOL8,(L.KOLUL9-L.KOLIZ9)LKOL9,(L.KOLUL10-L.KOLIZ10)LKOL10 "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN lager AS L ON L.SKLAID = 1 AND L.NOMENID=PS.NOMENID "
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " group by V.SIFRA,N.SIFRA,PS.MALCEN"
                    + ")T  "
                    + " WHERE NOT ((KOL1<>0 AND LKOL1=0) OR (KOL2<>0 AND LKOL2=0) OR (KOL3<>0 AND LKOL3=0) OR (KOL4<>0 AND LKOL4=0) OR (KOL5<>0 AND LKOL5=0) OR (KOL6<>0 AND LKOL6=0) OR (KOL7<>0 AND LKOL7=0) OR (KOL8<>0 AND LKOL8=0) OR (KOL9<>0 AND LKOL9=0) OR (KOL10<>0 AND LKOL10=0) ) ";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po artiklima-hrana")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, "
                    + ((Opcija.ukljuceno(Opcija.VELICINE))
                    ? (""
                    + "IF(SUM(T.KOL1)=0, '', T.V1) AS VEL1, SUM(T.KOL1) AS KOL1,   "
                    + "IF(SUM(T.KOL2)=0, '', T.V2) AS VEL2, SUM(T.KOL2) AS KOL2,  "
                    + "IF(SUM(T.KOL3)=0, '', T.V3) AS VEL3, SUM(T.KOL3) AS KOL3,  "
                    + "IF(SUM(T.KOL4)=0, '', T.V4) AS VEL4, SUM(T.KOL4) AS KOL4,  "
                    + "IF(SUM(T.KOL5)=0, '', T.V5) AS VEL5, SUM(T.KOL5) AS KOL5,  "
                    + "IF(SUM(T.KOL6)=0, '', T.V6) AS VEL6, SUM(T.KOL6) AS KOL6,  "
                    + "IF(SUM(T.KOL7)=0, '', T.V7) AS VEL7, SUM(T.KOL7) AS KOL7,  "
                    + "IF(SUM(T.KOL8)=0, '', T.V8) AS VEL8, SUM(T.KOL8) AS KOL8,  "
                    + "IF(SUM(T.KOL9)=0, '', T.V9) AS VEL9, SUM(T.KOL9) AS KOL9,  "
                    + "IF(SUM(T.KOL10)=0, '', T.V10) AS VEL10, SUM(T.KOL10) AS KOL10,  "
                    + "IF(SUM(T.KOL11)=0, '', T.V11) AS VEL11, SUM(T.KOL11) AS KOL11,  "
                    + "IF(SUM(T.KOL12)=0, '', T.V12) AS VEL12, SUM(T.KOL12) AS KOL12,  "
                    + "IF(SUM(T.KOL13)=0, '', T.V13) AS VEL13, SUM(T.KOL13) AS KOL13,  "
                    + "IF(SUM(T.KOL14)=0, '', T.V14) AS VEL14, SUM(T.KOL14) AS KOL14,  "
                    + "IF(SUM(T.KOL15)=0, '', T.V15) AS VEL15, SUM(T.KOL15) AS KOL15,  "
                    + "IF(SUM(T.KOL16)=0, '', T.V16) AS VEL16, SUM(T.KOL16) AS KOL16,  "
                    + "IF(SUM(T.KOL17)=0, '', T.V17) AS VEL17, SUM(T.KOL17) AS KOL17,  "
                    + "IF(SUM(T.KOL18)=0, '', T.V18) AS VEL18, SUM(T.KOL18) AS KOL18,  "
                    + "IF(SUM(T.KOL19)=0, '', T.V19) AS VEL19, SUM(T.KOL19) AS KOL19,  "
                    + "IF(SUM(T.KOL20)=0, '', T.V20) AS VEL20, SUM(T.KOL20) AS KOL20,")
                    : "")
                    + "T.CIJENA ,"
                    + " SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA,T.PROIZVOD"
                    + " FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                    + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "LEFT OUTER JOIN velicina AS VEL ON N.VELICINA=VEL.SIFRA" : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + orderBy
                    + ")T GROUP BY T.PROIZVOD,T.SIFRAN"
                    + (opc_tabela_kasa && gotRac.length() == 0 ? (" UNION SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.DATUM, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, SUM(T.KOL) KOL, T.CIJENA, SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV, T.SMJENA, T.SKLA_NAZ, (SUM(T.VREDNOST) - SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA, T.PROIZVOD FROM (SELECT  @b := 0) b, "
                    + "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA,"
                    + (Opcija.ukljuceno(Opcija.VELICINE) ? "VEL.V1, VEL.V2, VEL.V3, VEL.V4, VEL.V5, VEL.V6, VEL.V7, VEL.V8, VEL.V9, VEL.V10, VEL.V11, VEL.V12, VEL.V13, VEL.V14, VEL.V15, VEL.V16, VEL.V17, VEL.V18, VEL.V19, VEL.V20, PS.KOL1, PS.KOL2, PS.KOL3, PS.KOL4, PS.KOL5, PS.KOL6, PS.KOL7, PS.KOL8, PS.KOL9, PS.KOL10, PS.KOL11, PS.KOL12, PS.KOL13, PS.KOL14, PS.KOL15, PS.KOL16, PS.KOL17, PS.KOL18, PS.KOL19, PS.KOL20, " : "")
                    + " (" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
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
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + orderBy
                    + ")T GROUP BY T.PROIZVOD,T.SIFRAN") : " ");
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Dnevni promet") || aName.equalsIgnoreCase("Dnevni promet Kupci") || aName.equalsIgnoreCase("Dnevni promet Bonus") || aName.equalsIgnoreCase("Dnevni promet-interni") || aName.equalsIgnoreCase("Dnevni promet-rab.") || aName.equalsIgnoreCase("Dnevni promet-vrsta") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {

            if (aName.equalsIgnoreCase("Dnevni promet Kupci")) {
                String kupacGrupeBezAkcije = "";
                this.dodajUslov("DATUM_OD <=", datumOd);
                this.dodajUslov("DATUM_DO >=", datumOd);
                CursorTableModel rs_komt = this.readTab("akcija");
                kupacGrupeBezAkcije = !rs_komt.isEmpty() ? rs_komt.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
                params.add(kupacGrupeBezAkcije);
            }

            if (aName.equalsIgnoreCase("Dnevni promet Bonus")) {
                t1Bonus = ",T.BONUS,(T.VREDNOST-T.IZNOSRAB-T.BONUS) AS NAPLACENO";
                t0Bonus = ",COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD)BONUS";
            }
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DATUM, T.VRIJEME, T.STO, T.DOK, T.RBR, T.SIFRAS, T.VRPROM, T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA, T.JM, T.KOL, T.CIJENA, T.IZNOSRAB,  T.VREDNOST-T.IZPDV AS IZNOS,  (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV AS IZNOS_PDV_a, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om,  T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA,T.PDV, T.KARTICA " + t1Bonus + " FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM, CONCAT(CAST(P.KASA_SAT as CHAR), ':', CAST(P.KASA_MIN as CHAR)) AS VRIJEME, P.STO, N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV,P.KARTICA "
                    + t0Bonus + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + leftBonus
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + ((aName.equalsIgnoreCase("Dnevni promet Kupci"))
                    ? " AND P.ID IN (SELECT PROMETID FROM kupacpromet WHERE P.SKLAID=SKLAID AND P.VRPROM=VRPROM)  AND N.ID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE SIFRA IN(?))) " : "")
                    + " GROUP BY " + orderBy + (aName.equalsIgnoreCase("Totali po dok. i po artiklima") ? ",PS.RBR" : "")
                    + ")T";

            if (Dodatak.bracaLazic() && aName.equalsIgnoreCase("Dnevni promet") && stampano.equalsIgnoreCase("N")) {
                CursorTableModel ctm = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                Vector<String> kolone = new Vector<String>();
                kolone.add("BROJAC");
                kolone.add("DATUM");
                kolone.add("VRIJEME");
                kolone.add("STO");
                kolone.add("DOK");
                kolone.add("RBR");
                kolone.add("SIFRAS");
                kolone.add("VRPROM");
                kolone.add("SMJENA_NAZ");
                kolone.add("SIFRAN");
                kolone.add("NAZIV_ARTIKLA");
                kolone.add("JM");
                kolone.add("KOL");
                kolone.add("CIJENA");
                kolone.add("IZNOSRAB");
                kolone.add("IZNOS");
                kolone.add("IZNOS_BEZ_PDV_a");
                kolone.add("IZNOS_PDV_a");
                kolone.add("IZNOS_SA_PDV_om");
                kolone.add("PROC_RAB");
                kolone.add("IZPDV");
                kolone.add("SMJENA");
                kolone.add("SKLA_NAZ");
                kolone.add("VREDNOST");
                kolone.add("RAZLIKA");
                kolone.add("PDV");
                kolone.add("KARTICA");
                kolone.add("S");
                pom_kartica = new CursorTableModel(kolone, new Integer[]{27});

                for (int i = 0; i < ctm.getRowCount(); i++) {
                    Vector<Object> red = new Vector<Object>();
                    red.add(ctm.getIntAtCol(i, "BROJAC"));
                    red.add(ctm.getDateAtCol(i, "DATUM"));
                    red.add(ctm.getStringAtCol(i, "VRIJEME"));
                    red.add(ctm.getIntAtCol(i, "STO"));
                    red.add(ctm.getIntAtCol(i, "DOK"));
                    red.add(ctm.getIntAtCol(i, "RBR"));
                    red.add(ctm.getIntAtCol(i, "SIFRAS"));
                    red.add(ctm.getStringAtCol(i, "VRPROM"));
                    red.add(ctm.getStringAtCol(i, "SMJENA_NAZ"));
                    red.add(ctm.getIntAtCol(i, "SIFRAN"));
                    red.add(ctm.getStringAtCol(i, "NAZIV_ARTIKLA"));
                    red.add(ctm.getStringAtCol(i, "JM"));
                    red.add(ctm.getDoubleAtCol(i, "KOL"));
                    red.add(ctm.getDoubleAtCol(i, "CIJENA"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOSRAB"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS_BEZ_PDV_a"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS_PDV_a"));
                    red.add(ctm.getDoubleAtCol(i, "IZNOS_SA_PDV_om"));
                    red.add(ctm.getDoubleAtCol(i, "PROC_RAB"));
                    red.add(ctm.getDoubleAtCol(i, "IZPDV"));
                    red.add(ctm.getIntAtCol(i, "SMJENA"));
                    red.add(ctm.getStringAtCol(i, "SKLA_NAZ"));
                    red.add(ctm.getDoubleAtCol(i, "VREDNOST"));
                    red.add(ctm.getDoubleAtCol(i, "RAZLIKA"));
                    red.add(ctm.getDoubleAtCol(i, "PDV"));
                    red.add(ctm.getStringAtCol(i, "KARTICA"));

                    JButton btnStampano = this.createButton("Stampano", ImageCache.getIcon("osnova/export1.png"), true);

                    red.add(btnStampano);
                    pom_kartica.addRow(red);
                }
            } else {
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            }
        }

        if ((aName.equalsIgnoreCase("Dnevni (Način plaćanja)") || aName.equalsIgnoreCase("Način plaćanja - Bonus")) && kasas_po_skladistu != 1) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRAS, T.VRPROM, T.DATUM, T.DOK,  (T.VREDNOST-T.IZPDV) AS IZNOS, (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV, (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om,   T.IZNOSRAB, T.KOL, T.RAZLIKA, T.SMJENA, T.SKLA_NAZ, T.VREDNOST, T.GOTOVINA, T.VIRMAN, "
                    + ((aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? "T.BONUS,ROUND(T.VIRMAN-T.BONUS,2) VIRM_OST," : "") + "T.KARTICA " + ((!aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? ",T.CEK" : "")
                    + " FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,P.DPO AS DATUM, (select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VREDNOST, (select SUM(IZNOSRAB)from " + TABELAS + " WHERE PROMETID=P.ID)IZNOSRAB,"
                    + "(select SUM(IZPDV)from " + TABELAS + " WHERE PROMETID=P.ID)IZPDV,(select SUM(KOL)from " + TABELAS + " WHERE PROMETID=P.ID)KOL,"
                    + "(select SUM(RAZLIKA)from " + TABELAS + " WHERE PROMETID=P.ID)RAZLIKA,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + " COALESCE(NP.GOTOVINA,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA=' ' AND P.VRPROM <> 'IZ'),0)) GOTOVINA,"
                    + "COALESCE(NP.VIRMAN,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID  AND (P.KARTICA='V'  OR (P.KARTICA=' ' AND P.VRPROM = 'IZ')) ),0)) VIRMAN,"
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? "COALESCE(KP.BONUS, P.AVANS - P.AVANS) BONUS," : "")
                    + "COALESCE(NP.KARTICA,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='K'),0))  KARTICA"
                    + ((!aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? ",COALESCE(NP.CEK,COALESCE((SELECT SUM(IZNMALD-IZNOSRAB)FROM " + TABELAS + " WHERE PROMETID=P.ID and P.KARTICA='Č'),0))  CEK" : "")
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + leftNacinPlacanja
                    + (aName.equalsIgnoreCase("Način plaćanja - Bonus") ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID = KP.SKLAID  AND P.VRPROM = KP.VRPROM AND P.DOK = KP.DOK AND P.PRSID = KP.PRSID " : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND P.ID IN (SELECT PROMETID FROM promets WHERE SIFKOR = ? GROUP BY PROMETID) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + (stampano.equalsIgnoreCase("-") ? " AND PS.IZNMALD<0 " : "")
                    + ((radioDpo.isSelected())
                    ? " AND " + opcije_datum + " BETWEEN ? AND ? "
                    : " AND P.ID IN(SELECT DISTINCT PROMETID FROM " + TABELAS + " WHERE DATUM_U  BETWEEN ? AND ? )")
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY " + orderBy
                    + ")T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, (aName.equalsIgnoreCase("Način plaćanja - Bonus")) ? new String[]{"IZNOS_BEZ_PDV_a", "IZPDV", "IZNOS_SA_PDV_om", "GOTOVINA", "VIRMAN", "BONUS", "VIRM_OST", "KARTICA"} : new String[]{"IZNOS_BEZ_PDV_a", "IZPDV", "IZNOS_SA_PDV_om", "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a").doubleValue(), 2)).trim());

            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV").doubleValue(), 2)).trim());

            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om").doubleValue(), 2)).trim());

            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA").doubleValue(), 2)).trim());

            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN").doubleValue(), 2)).trim());
            if (aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS").doubleValue(), 2)).trim());
                txtSaldoVirmanOstatak.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRM_OST").doubleValue(), 2)).trim());
            }
            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA").doubleValue(), 2)).trim());
            if (!aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
                txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK").doubleValue(), 2)).trim());
            }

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

        if (opc_tabela_kasa && kasas_po_skladistu == 1 && aName.equalsIgnoreCase("Dnevni (Način plaćanja)")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.SIFRA AS SIFRAS, T.DATUM , T.VRPROM, T.DOK, T.IZNOSRAB,T.RAZLIKA, 0 AS KOL, 0 AS SMJENA, 0 AS SKLA_NAZ, ROUND(SUM(T.VRIJEDNOST-T.IZPDV),2) AS IZNOS, ROUND(SUM(T.VRIJEDNOST-T.IZPDV-T.IZNOSRAB),2) AS IZNOS_BEZ_PDV_a,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS VREDNOST,  ROUND(SUM(T.IZPDV),2) AS IZPDV,  ROUND(SUM(T.VRIJEDNOST-T.IZNOSRAB),2) AS IZNOS_SA_PDV_om,"
                    + "ROUND(SUM(T.GOTOVINA),2)GOTOVINA, ROUND(SUM(T.VIRMAN),2)VIRMAN, ROUND(SUM(T.KARTICA),2)KARTICA, ROUND(SUM(T.CEK),2)CEK "
                    + " FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA, P.VRPROM, P.DOK, P.DPO AS DATUM,(select SUM(" + opcije_iznmaldA + ")from " + TABELAS + " WHERE PROMETID=P.ID)VRIJEDNOST, "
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
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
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
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY S.SIFRA,P.DPO,P.KARTICA,P.DOK "
                    + ")T GROUP BY DOK, DATUM, VRPROM ";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_BEZ_PDV_a", "IZPDV", "IZNOS_SA_PDV_om", "GOTOVINA", "VIRMAN", "KARTICA", "CEK"});
            txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a").doubleValue(), 2)).trim());

            txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV").doubleValue(), 2)).trim());

            txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om").doubleValue(), 2)).trim());

            txtSaldoGotovina.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA").doubleValue(), 2)).trim());

            txtSaldoVirman.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VIRMAN").doubleValue(), 2)).trim());

            txtSaldoKartica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA").doubleValue(), 2)).trim());

            txtSaldoCek.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CEK").doubleValue(), 2)).trim());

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

        if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-rab.")
                || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {

            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {
                rabat_promet_interni = " ";
            } else {
                rabat_promet_interni = "SUM(T.IZNOSRAB) AS IZNOS_RABATA,";
            }

            String groupBy = "";

            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                groupBy = "T.VRPROM,T.KARTICA,T.DATUM";
            } else {
                groupBy = "T.DATUM";
            }

            String kupci_pdv_obv_t = "";
            String kupci_pdv_obv_ps = "";
            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni")
                    || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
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

            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,T.DATUM ," + tKartica + " MIN(T.DOK) AS RACUN_OD, " + " MAX(T.DOK) AS RACUN_DO,"
                    + " SUM(T.VREDNOST-T.IZPDV) AS IZNOS," + rabat_promet_interni + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, "
                    + " SUM(T.IZPDV) AS IZNOS_PDV_a, "
                    + " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om,T.PDV " + kupci_pdv_obv_t
                    + " FROM (SELECT @b:=0)b , ";

            sql += "(SELECT P.DOK,P.DPO AS DATUM,(" + opcije_iznmald + ")VREDNOST,PS.IZNOSRAB,PS.IZPDV,IF(K.PDV='D','D','N')PDV " + pKartica + kupci_pdv_obv_ps
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + " P.DPO"
                    + ")T GROUP BY  " + groupBy;
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima") || aName.equalsIgnoreCase("Pregled računa - vaučeri")
                || aName.equalsIgnoreCase("Total po stolovima") || aName.equalsIgnoreCase("Total po stolovima i danu")
                || aName.equalsIgnoreCase("Total po korisnicima i danu")) {

            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.RBR, T.STO, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ,  T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.RABVEL, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA, T.KORISNIK, T.KOMT, ROUND(T.VREDNOST-T.IZPDV, 2) AS IZNOS,   ROUND(T.IZNOSRAB, 2) AS IZNOS_RABATA, ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB, 2) AS IZNOS_BEZ_PDV_a,  ROUND(T.IZPDV, 2) AS IZNOS_PDV_a,  ROUND(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV, 2) AS IZNOS_SA_PDV_om "
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri"))
                    ? " ,T.KOMITENT, T.JMB, T.OPSTINA, T.ADRESA, T.BROJVAUCERA, T.BRFISK, T.SLIPBROJ"
                    : "")
                    + "  FROM (SELECT @b:=0)b, ";

            sql += "(SELECT S.SIFRA SIFRAS,P.DOK,P.STO, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " SUM(" + opcije_iznmald + ")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri"))
                    ? " ,K.NAZIV AS KOMITENT, K.IDENTBROJ AS JMB, M.NAZIV AS OPSTINA, K.ADRESA, RIGHT(K.ZIRORAC,4) AS BROJVAUCERA, P.BRFISK, P.SLIPBROJ "
                    : "")
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri"))
                    ? " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                    : "")
                    + " WHERE P.SKLAID = ? "
                    + ((aName.equalsIgnoreCase("Pregled računa - vaučeri")) ? " AND P.SLIPBROJ <> ' ' " : "")
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " GROUP BY " + orderBy
                    + ")T";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Blagajna")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC,T.DATUM ,T.GOTOVINA ,T.ODLOZENO, "
                    + "coalesce((SELECT SUM(DUGUJE) FROM uplate WHERE uplate.SKLAID=T.SKLAID AND uplate.DATUM=T.DATUM),0) "
                    + " AS UPLATE,   T.GOTOVINA+ "
                    + "coalesce((SELECT SUM(DUGUJE) FROM uplate WHERE uplate.SKLAID=T.SKLAID AND uplate.DATUM=T.DATUM),0) "
                    + " AS UKNOVAC  "
                    + " FROM (SELECT @b:=0)b , ";

            sql += "(SELECT P.SKLAID,P.DPO AS DATUM,SUM(IF(P.VRPROM = 'GR',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD))GOTOVINA, "
                    + "SUM(IF(P.VRPROM = 'IZ',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD))ODLOZENO "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " group by "
                    + " P.DPO"
                    + ")T order BY T.DATUM ";

            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false)) || aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false) + "-hrana")) {
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJAC, T.DOK, T.SIFRAS, T.DATUM, T.SMJENA_NAZ, T.SMJENA, T.PROIZVOD, SUM(T.IZNOSRAB) IZNOSRAB,  SUM(T.IZPDV) IZPDV,  SUM(T.VREDNOST) VREDNOST,  SUM(T.VREDNOST-T.IZPDV) AS IZNOS,   SUM(T.IZNOSRAB) AS IZNOS_RABATA, SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a,  SUM(T.IZPDV) AS IZNOS_PDV_a,  SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om  FROM (SELECT @b:=0)b, ";
            sql += "(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,(" + opcije_iznmald + "/PS.KOL)CIJENA," + " (" + opcije_iznmald + ")VREDNOST, (PS.IZNOSRAB)IZNOSRAB,PS.RABVEL,(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, "
                    + "N.JM,(SM.NAZIV)SMJENA_NAZ,(PS.RAZLIKA)RAZLIKA,N.PROIZVOD "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ' OR  P.VRPROM = 'GO' OR  P.VRPROM = 'VI') ")
                    + (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (dok != 0 ? " AND P.DOK = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' " : "")
                    + (obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' " : "")
                    + (stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' " : "")
                    + (stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + (!vrijemeSatOd.equalsIgnoreCase("00") ? " AND CAST(CONCAT(P.KASA_SAT, IF(P.KASA_MIN < 10, '0', ''), P.KASA_MIN) AS SIGNED)" + " BETWEEN ? AND ? " : "")
                    + (opisOd != 0 ? Opcija.ukljuceno(Opcija.PUMPA_BOSS) ? " AND P.OPIS BETWEEN ? AND ? " : " AND P.SIFRAS BETWEEN ? AND ? " : "")
                    + (Opcije.kasa_sto && sto != 0 ? " AND P.STO = ? " : "")
                    + " order by " + " P.DPO"
                    + ")T GROUP BY T.DATUM,T.SMJENA_NAZ ";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        if (!aName.equalsIgnoreCase("Dnevni (Način plaćanja)") && !aName.equalsIgnoreCase("Način plaćanja - Bonus")) {
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            if (aName.equalsIgnoreCase("Prikaz računa")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VREDNOST", "IZNOSRAB", "IZPDV"});

                double vrednostW = saldaKolona.get("VREDNOST");
                double iznosrabW = saldaKolona.get("IZNOSRAB");
                double izpdvW = saldaKolona.get("IZPDV");
                SystemOut.println("VREDNOST " + vrednostW);
                SystemOut.println("IZNOSRAB " + iznosrabW);
                SystemOut.println("IZPDV " + izpdvW);

                lblBezPdv.setVisible(true);
                txtSaldoBezPdv.setVisible(true);
                txtSaldoBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(vrednostW - izpdvW, 2), "######0.00######").trim());

                lblPopust.setVisible(true);
                txtSaldoPopust.setVisible(true);
                txtSaldoPopust.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());

                lblOsnovica.setVisible(true);
                txtSaldoOsnovica.setVisible(true);
                txtSaldoOsnovica.setText(NumberUtil.formatNumber(NumberUtil.round((vrednostW - iznosrabW) - izpdvW, 2), "######0.00######").trim());

                lblPdv.setVisible(true);
                txtSaldoPdv.setVisible(true);
                txtSaldoPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());

                lblZaNaplatu.setVisible(true);
                txtSaldoVrednost.setVisible(true);
                txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round((vrednostW - iznosrabW), 2), "######0.00######").trim());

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

            if (aName.equalsIgnoreCase("Promet po artiklima") || aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po artiklima-hrana")) {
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

            if (aName.equalsIgnoreCase("Dnevni promet-interni") || aName.equalsIgnoreCase("Dnevni promet-rab.") || aName.equalsIgnoreCase("Dnevni promet-vrsta") || aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false)) || aName.equalsIgnoreCase("Total po korisnicima") || aName.equalsIgnoreCase("Promet po komitentima") || aName.equalsIgnoreCase("Total po " + Nazivi.smjenama(false) + "-hrana") || aName.equalsIgnoreCase("Pregled računa - vaučeri") || aName.equalsIgnoreCase("Totali po dok. i po artiklima") || aName.equalsIgnoreCase("Total po stolovima") || aName.equalsIgnoreCase("Total po korisnicima i danu") || aName.equalsIgnoreCase("Total po stolovima i danu")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", "IZNOSRAB", "IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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

            if (aName.equalsIgnoreCase("Dnevni promet") || aName.equalsIgnoreCase("Dnevni promet Kupci") || aName.equalsIgnoreCase("Dnevni promet Bonus") || aName.equalsIgnoreCase("Totali po dok. i po artiklima")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", "IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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

            if (aName.equalsIgnoreCase("Dnevni promet Bonus")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"BONUS", "NAPLACENO"});
                txtIznosBonus.setVisible(true);
                txtIznosBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS"), 2)).trim());
                txtIznosNaplaceno.setVisible(true);
                txtIznosNaplaceno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAPLACENO"), 2)).trim());
            }

            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-interni") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-rab.") || aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet-vrsta")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_RABATA", "IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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
                txtIznosBonus.setVisible(false);
                txtIznosNaplaceno.setVisible(false);
                txtIznosMjesecni.setVisible(false);
                txtIznosRabata.setVisible(true);
                txtIznosRabata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_RABATA"), 2)).trim());
                txtIznosBezPdv.setVisible(true);

                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_BEZ_PDV_a"), 2)).trim());

                txtIznosPdv.setVisible(true);

                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PDV_a"), 2)).trim());

                txtIznosSaPdv.setVisible(true);

                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_SA_PDV_om"), 2)).trim());
            }

            if (aName.equalsIgnoreCase(Nazivi.Mjesečni(false) + " promet")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_BEZ_PDV_a", "IZNOS_PDV_a", "IZNOS_SA_PDV_om"});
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
            if (aName.equalsIgnoreCase("Blagajna")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"GOTOVINA", "ODLOZENO", "UPLATE", "UKNOVAC"});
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
                txtIznos.setVisible(false);
                txtIznosRabata.setVisible(true);

                txtIznosRabata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA"), 2)).trim());
                txtIznosBezPdv.setVisible(true);

                txtIznosBezPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ODLOZENO"), 2)).trim());
                txtIznosPdv.setVisible(true);

                txtIznosPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UPLATE"), 2)).trim());
                txtIznosSaPdv.setVisible(true);

                txtIznosSaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKNOVAC"), 2)).trim());
            }
            panelS.repaint();
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            super.printPressed(aControl, aName, aReport);
        }
    }
}
