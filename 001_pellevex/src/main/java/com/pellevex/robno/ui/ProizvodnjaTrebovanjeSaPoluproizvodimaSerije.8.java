package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {

    private int godina = 0;
    private int sklaid = 0;
    private int prs = 0, prsid = 0;
    private int prs_pp = 0, prsid_pp = 0;
    private int vrprom = 0, dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private String vrsta_skla = "";
    private double saldoKolicina = 0.0;
    private String serija = "", kontrolni_broj = "";
    private Date rok_trajanja;
    private String prsVrsta = "", prsPPVrsta = "";
    private double razduzenje = 0., zalihew = 0., prodajna_cijena = 0.;
    private int rbrPomSastav = 0;
    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private String nomen_jm = "";
    private int nomen_porezid = 0;

    CursorTableModel zbir_treb, treb_pro, pom_sastav;

    /**
     * Expands each summed product in zbir_treb through its bill of materials into component rows
     * in treb_pro, one row per batch drawn, then shows them in the table.
     */
    public void sumiranjeIzSastavnice() {

        // For vrprom 1 the rows may come from the first requisition instead, and then nothing here
        // runs.
        if (vrprom == 1 && sumiranjeIzPrvogTrebovanja()) {
            return;
        }

        konstruisiTreb_pro();
        podesiSaldo();

        // Row numbers restart at 1 for each rebuild.
        rbrPomSastav = 0;

        Vector<Object> red;
        // Running drawn totals shared across all products, under three key kinds: article,
        // article-batch-expiry, and article-product. Later products therefore see what earlier
        // ones already took from the same batch.
        HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();

        String keySumArtikal, keySumArtikalSerija, keySumArtikalProizvod;
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            double izndw = 0;
            SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()" + zbir_treb.getRowCount());

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(zbir_treb.getIntAtCol(i, "Proizvodid"));
            params.add(zbir_treb.getIntAtCol(i, "Fazaid"));
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);

            for (int j = 0; j < pom_sastav.getRowCount(); j++) {

                // These locals shadow the fields of the same name, so the fields keep their values
                // through this loop.
                int pom_skla_prs = prs;
                int pom_prsid = prsid;
                String pom_prsVrsta = prsVrsta;
                // Becomes the batch value only on the no-batch row, as "0" for vrprom 3 and empty
                // otherwise.
                String serija = vrprom == 3 ? "0" : "";
                Date rok_trajanja = null;
                String kontrolni_broj = "";

                // Components described as PP are taken from the semi-product warehouse, but only
                // when one is set.
                if (prs_pp != 0 && pom_sastav.getStringAtCol(j, "OPIS").equalsIgnoreCase("PP")) {
                    pom_skla_prs = prs_pp;
                    pom_prsid = prsid_pp;
                    pom_prsVrsta = prsPPVrsta;
                }

                if (vrprom != 3) {
                    // Prices use 5 decimals unless the option supplies another count.
                    int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), pom_prsid, godina, pom_prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                    dodajUslov("SKLAID", pom_prsid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));

                    
                    CursorTableModel rs = readTab("lager");
                    spoljnaPronadjena = rs.isEmpty() ? false : true;

                    zalihew = spoljnaPronadjena
                            ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0.0;
                }

                // vrprom 3 reads price and stock from sklaid and vrsta_skla rather than the
                // component's warehouse, and neither value is rounded.
                if (vrprom == 3) {
                	Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
                	prodajna_cijena = Procedure.pom_prodajna_cena;
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));

           
                    CursorTableModel rs = readTab("lager");
                    spoljnaPronadjena = rs.isEmpty() ? false : true;
                    zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0.0;
                }

                // An article missing from nomen leaves code 0, empty name and unit, and tax id 0
                // on its rows.
                dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
                CursorTableModel rs = readTab("nomen");
                nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
                nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

                boolean nasao = false;

                keySumArtikal = pom_sastav.getStringAtCol(j, "Nomenid");
                // Batch key with empty batch and expiry. It stays in use only for the no-batch
                // row.
                keySumArtikalSerija = pom_sastav.getStringAtCol(j, "Nomenid") + "-" + "-";
                keySumArtikalProizvod = pom_sastav.getStringAtCol(j, "Nomenid") + "-" + pom_sastav.getStringAtCol(j, "Proizvod");

                // Parameter order must match the placeholders: the reservation subquery first
                // (SKLAID, optional GODINA, NOMENID), then the outer query in the same pattern.
                params = new ArrayList<Object>();
                params.add(pom_prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                params.add(pom_prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(pom_sastav.getIntAtCol(j, "Nomenid"));

                // Batch stock is receipts minus issues, signed by V.STRANA, less quantities
                // reserved on 'RZ' documents for the same batch and expiry. HAVING drops only
                // batches at exactly zero, so negative balances still come through. The query sets
                // no order, so batches are used in whatever order the database returns them.
                String sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA,T.KONTROLNI_BROJ, (T.LAGER - T.REZERVACIJA) AS LAGER"
                        + " FROM ("
                        + "SELECT PS.SERIJA,PS.ROK_TRAJANJA,IFNULL(KS.KONTROLNIBROJ,'') AS KONTROLNI_BROJ, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
                        + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? "
                        + (Opcije.viseGodina ? " AND P2.GODINA=? " : "")
                        + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                        + " FROM promet AS P"
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                        + " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"
                        + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND  PS.NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
                        + " GROUP BY PS.NOMENID,PS.ROK_TRAJANJA,PS.SERIJA ) AS T"
                        + " HAVING LAGER<>0";


                CursorTableModel c_serije = DataCollector.vratiKursorZa(sql_serija, params);
                boolean result = !c_serije.isEmpty() ? true : false;
                if (result && c_serije.getRowCount() > 0) {
                    // Component quantity per unit times product quantity, rounded to 3 decimals.
                    // Example: 0.25 × 40 = 10.000.
                    double normiranaKolicina = NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3);
                    double raduzenaKolicina = 0.0;
                    nasao = true;
                    for (int k = 0; k < c_serije.getRowCount(); k++) {
                        // Stop once this article has been fully drawn for this product. The key is
                        // article plus product, not the zbir_treb row, so amounts already drawn
                        // for the same product in an earlier zbir_treb row also count toward this
                        // cap. With vrprom 3 the first batch takes the full normed quantity, so
                        // every later batch is skipped.
                        if (sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0d) >= normiranaKolicina) {
                            continue;
                        }
                        keySumArtikalSerija = pom_sastav.getStringAtCol(j, "Nomenid") + "-" + c_serije.getStringAtCol(k, "SERIJA") + "-"
                                + c_serije.getStringAtCol(k, "ROK_TRAJANJA");
                        //utvrdjivanje parametara za punjenje TREB_PRO

                        serija = c_serije.getStringAtCol(k, "SERIJA");
                        rok_trajanja = c_serije.getDateAtCol(k, "ROK_TRAJANJA");

                        kontrolni_broj = c_serije.getStringAtCol(k, "KONTROLNI_BROJ");

                        double lagerKolicina = c_serije.getDoubleAtCol(k, "LAGER");
                        // For vrprom 3 the whole normed quantity goes on one row, regardless of
                        // stock. Otherwise the row takes the smaller of what is still needed and
                        // what is left in this batch. Example: normed 10 with batches of 6 and 8
                        // gives rows of 6 (saldo 4) and then 4 (saldo 0).
                        double razduzenje = vrprom == 3 ? normiranaKolicina
                                : normiranaKolicina - raduzenaKolicina <= ( lagerKolicina - sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) ) ? normiranaKolicina - raduzenaKolicina
                                	: (lagerKolicina - sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) );
                        double ost = normiranaKolicina - raduzenaKolicina - razduzenje;
                        rbrPomSastav++;
                        red = new Vector<Object>();
                        red.add(rbrPomSastav);
                        red.add(pom_skla_prs);
                        red.add(nomen_sifra); //nomen_sifra
                        red.add(nomen_naziv); //nomen_naziv
                        red.add(serija); //serija
                        red.add(Util.dateToSQLDate(rok_trajanja)); //rok
                        red.add(kontrolni_broj); //kontrolni broj
                        red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
                        red.add(pom_sastav.getIntAtCol(j, "Faza"));
                        // The share column exists only for vrprom 3, so every later column shifts
                        // by one. Both row builders must keep the same column order.
                        if (vrprom == 3) {
                            // Share as a percentage of saldoKolicina. Example: 10 of 200 gives
                            // 5.000. A zero saldo yields Infinity or NaN rather than an exception.
                            red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3)); //udio
                        }
                        red.add(normiranaKolicina); //uk_kol
                        red.add(zalihew); //zaliha
                        // The drawn totals written here come from before this row, because the map
                        // is updated only after addRow.
                        red.add(sumRedKolMap.getOrDefault(keySumArtikal, 0.0)); //rezervisano

                        red.add(lagerKolicina); //zaliha
                        red.add(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0)); //rezervisano

                        red.add(razduzenje); //razduzeno
                        red.add(ost); //saldo
                        red.add(prodajna_cijena); //jcijena
                        red.add(NumberUtil.round(razduzenje * prodajna_cijena, 2)); //izndz
                        red.add(dpo);
                        red.add(dok);
                        red.add(radnal);
                        red.add(nomen_jm); //jm
                        red.add(nomen_porezid); //porezid
                        red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                        red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
                        red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
                        red.add(pom_prsid); //prsid
                        red.add(pom_prsVrsta); //prs_vrsta
                        red.add(0); //vrd

                        // The row is marked 1 when the article's total stock cannot cover what is
                        // still needed, or when this row takes more than the batch holds. The
                        // second case can only happen with vrprom 3.
                        red.add((normiranaKolicina - sumRedKolMap.getOrDefault(keySumArtikal, 0.0)) > (zalihew - sumRedKolMap.getOrDefault(keySumArtikal, 0.0)) ? 1
                        		: razduzenje > (lagerKolicina - sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0))? 1 : 0);
                        treb_pro.addRow(red);
                        SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                        raduzenaKolicina += razduzenje;
                        izndw = izndw + NumberUtil.round((NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena), 2);
                        zbir_treb.setValueAt(izndw, i, "IZND");
                        double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + razduzenje;
                        double kolwS = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) + razduzenje;

                        double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) + razduzenje;
                        sumRedKolMap.put(keySumArtikal, kolw);
                        sumRedKolMap.put(keySumArtikalSerija, kolwS);
                        sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                    }

                }

                // No batch with nonzero stock was found, so one row is written without a batch.
                // Outside vrprom 3 it draws at most the whole stock.
                if (!nasao) {

                    rbrPomSastav++;
                    double razduzenje = vrprom == 3 ? NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3)
                    : Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));

                    red = new Vector<Object>();
                    red.add(rbrPomSastav);
                    red.add(pom_skla_prs);
                    red.add(nomen_sifra); //nomen_sifra
                    red.add(nomen_naziv); //nomen_naziv
                    red.add(serija); //serija
                    red.add(rok_trajanja); //rok
                    red.add(kontrolni_broj); //kontrolni broj
                    red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
                    red.add(pom_sastav.getIntAtCol(j, "Faza"));
                    if (vrprom == 3) {
                        red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3)); //udio
                    }
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3)); //uk_kol
                    red.add(zalihew); //zaliha
                    red.add(sumRedKolMap.getOrDefault(keySumArtikal, 0.0)); //rezervisano

                    red.add(zalihew); //zaliha
                    red.add(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0)); //rezervisano

                    red.add(razduzenje); //razduzeno
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"),3 ) - razduzenje); //saldo

                    red.add(prodajna_cijena); //jcijena
                    red.add(NumberUtil.round(razduzenje * prodajna_cijena, 2));//izndz
                    red.add(dpo);
                    red.add(dok);
                    red.add(radnal);

                    red.add(nomen_jm); //jm
                    red.add(nomen_porezid); //porezid
                    red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                    red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
                    red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
                    red.add(pom_prsid); //prsid
                    red.add(pom_prsVrsta); //prs_vrsta
                    red.add(0); //vrd

                    // Marked 1 when the normed quantity exceeds the article's whole stock.
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) > zalihew ? 1 : 0);
                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                    treb_pro.addRow(red);
                    izndw = izndw + NumberUtil.round((NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena), 2);
                    zbir_treb.setValueAt(izndw, i, "IZND");

                    double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));
                    double kolwS = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) + Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));

                    double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) + Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));

                    sumRedKolMap.put(keySumArtikal, kolw);
                    sumRedKolMap.put(keySumArtikalSerija, kolwS);
                    sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                }

            }
        }

        // The table gets the model only after all rows are built.
        tblSpisak.setModel(treb_pro);

        configureTable();

        popuniSaldo();
    }
}
