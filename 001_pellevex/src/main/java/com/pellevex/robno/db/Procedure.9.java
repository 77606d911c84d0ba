package com.pellevex.robno.db;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

public class Procedure extends com.pellevex.osnova.db.Procedure
{
    public static double pom_nabavna_cena = 0;
    public static double pom_prodajna_cena = 0;

    /**
     * Works out the contract conditions (discounts, margins, prices and limits) for a buyer,
     * a warehouse, an article and a document date.
     * The list holds, in order: rounding flag, contracted discount, contracted price,
     * action discount, limited quantity and sold quantity.
     */
public static ArrayList<Double> uslovKupca(int aSklaId, int aKomtId, int aNomenId, Date datumDokumenta) {
        SystemOut.println("USLOVI KUPACA!");
        // These six zeros are returned unchanged when any of warehouse, buyer or article id is 0,
        // and no query runs.
        double[] niz = {0d, 0d, 0d, 0d, 0d,0d};
        List<Double> listaUslova = DoubleStream.of(niz).boxed().collect(Collectors.toList());
        
        if (!(aSklaId == 0 || aKomtId == 0 || aNomenId == 0)) {

            // Placeholders are bound by position and this order must follow the joins in the SQL
            // below. The buyer joins KA, KB, KBG, KBGP and KBGPO each take buyer id, date, date.
            // The action joins AKA to AKBGPO each take only date, date. Then come warehouse, the
            // optional year, and article: 27 values, or 28 with several years.
            ArrayList<Object> params = new ArrayList<>();

            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//KP
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//B
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//G
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//GP
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//GPO
            
            params.add(datumDokumenta);//AKP
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AB
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AG
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AGP
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AGPO
            params.add(datumDokumenta);
            
            params.add(aSklaId);
            // Added only when Opcije.viseGodina, which is also the only case in which the WHERE
            // clause contains "and C.GODINA=?". The two must change together.
            if(Opcije.viseGodina)
            params.add(godina_preduzeca);
            params.add(aNomenId);

            // Each COALESCE chain takes the most specific row that matched: article, then
            // brand+group+subgroup+OPISN, then brand+group+subgroup, then brand+group, then brand
            // alone. When nothing matched, it falls back to 0, '###.##' or '0001-01-01'. A
            // DATUM_OD of '0001-01-01 00:00:00' in komt_rabat marks a row with no period, valid on
            // any date. Action rows are the ones with KOMTID=0, so they apply to every buyer.
            String sql_uslovi = "SELECT "
            + " KA.CIJENA AS CIJENA, "
            + "COALESCE(KA.PROCENAT,"
                + "COALESCE(KBGPO.PROCENAT,"
                    + "COALESCE(KBGP.PROCENAT,"
                        + "COALESCE(KBG.PROCENAT,"
                            + "COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "
            + "COALESCE(KA.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                    + "COALESCE(KBGPO.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                            + "COALESCE(KBGP.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                                    + "COALESCE(KBG.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                                            + "COALESCE(KB.MARZA_ODNOS_PROSJECNA_NABAVNA,0),0),0),0))MARZA_ODNOS_PROSJECNA_NABAVNA, "
            + "COALESCE(KA.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                    + "COALESCE(KBGPO.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                            + "COALESCE(KBGP.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                                    + "COALESCE(KBG.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                                            + "COALESCE(KB.MARZA_ODNOS_POSLEDANJA_NABAVNA,0),0),0),0))MARZA_ODNOS_POSLEDANJA_NABAVNA, "
            + "COALESCE(KA.ZAOKRUZIVANJE,"
            + "COALESCE(KBGPO.ZAOKRUZIVANJE,"
            + "COALESCE(KBGP.ZAOKRUZIVANJE,"
            + "COALESCE(KBG.ZAOKRUZIVANJE,"
            + "COALESCE(KB.ZAOKRUZIVANJE,"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'))ZAOKRUZIVANJE, "
            + "COALESCE(AKA.PROCENAT,"
                + "COALESCE(AKBGPO.PROCENAT,"
                    + "COALESCE(AKBGP.PROCENAT,"
                        + "COALESCE(AKBG.PROCENAT,"
                            + "COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT, "
            + "COALESCE(AKA.KOLICINA,"
                    + "COALESCE(AKBGPO.KOLICINA,"
                            + "COALESCE(AKBGP.KOLICINA,"
                                    + "COALESCE(AKBG.KOLICINA,"
                                            + "COALESCE(AKB.KOLICINA,0),0),0),0))KOLICINA, "
            + "COALESCE(AKA.DATUM_OD,"
                    + "COALESCE(AKBGPO.DATUM_OD,"
                            + "COALESCE(AKBGP.DATUM_OD,"
                                    + "COALESCE(AKBG.DATUM_OD,"
                                            + "COALESCE(AKB.DATUM_OD,'0001-01-01'),'0001-01-01'),'0001-01-01'),'0001-01-01'))DATUM_OD, "
            + "COALESCE(AKA.DATUM_DO,"
                    + "COALESCE(AKBGPO.DATUM_DO,"
                            + "COALESCE(AKBGP.DATUM_DO,"
                                    + "COALESCE(AKBG.DATUM_DO,"
                                            + "COALESCE(AKB.DATUM_DO,'0001-01-01'),'0001-01-01'),'0001-01-01'),'0001-01-01'))DATUM_DO, "
            + "COALESCE(AKA.DATUM_KOLICINE,"
                    + "COALESCE(AKBGPO.DATUM_KOLICINE,"
                            + "COALESCE(AKBGP.DATUM_KOLICINE,"
                                    + "COALESCE(AKBG.DATUM_KOLICINE,"
                                            + "COALESCE(AKB.DATUM_KOLICINE,0),0),0),0))DATUM_KOLICINE, "
            + "COALESCE(AKA.ZAOKRUZIVANJE,"
            + "COALESCE(AKBGPO.ZAOKRUZIVANJE,"
            + "COALESCE(AKBGP.ZAOKRUZIVANJE,"
            + "COALESCE(AKBG.ZAOKRUZIVANJE,"
            + "COALESCE(AKB.ZAOKRUZIVANJE,"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'))ZAOKRUZIVANJE_AKC_RABAT "
            + "FROM cenovnik C "
            + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
            + " LEFT OUTER JOIN komt_rabat KA ON "
            + " KA.SKLAID=C.SKLAID AND KA.KOMTID=? AND "
            + " N.ID=KA.NOMENID AND "
                + "(KA.DATUM_OD='0001-01-01 00:00:00' OR (KA.DATUM_OD<=? AND KA.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KB ON "
            + " KB.SKLAID=C.SKLAID AND KB.KOMTID=? AND N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 AND "
                + "(KB.DATUM_OD='0001-01-01 00:00:00' OR (KB.DATUM_OD<=? AND KB.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KBG ON "
            + " KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? AND "
            + " N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 AND "
                + "(KBG.DATUM_OD='0001-01-01 00:00:00' OR (KBG.DATUM_OD<=? AND KBG.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KBGP ON "
            + " KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=? AND "
            + " N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 AND "
                + "(KBGP.DATUM_OD='0001-01-01 00:00:00' OR (KBGP.DATUM_OD<=? AND KBGP.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KBGPO ON "
            + " KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? AND "
            + " N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 AND "
                + "(KBGPO.DATUM_OD='0001-01-01 00:00:00' OR (KBGPO.DATUM_OD<=? AND KBGPO.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKA ON "
            + " AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0 "
            + " AND  N.ID=AKA.NOMENID AND "
                + "(AKA.DATUM_OD='0001-01-01 00:00:00' OR (AKA.DATUM_OD<=? AND AKA.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKB ON "
            + " AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0 "
            + " AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 AND "
                + "(AKB.DATUM_OD='0001-01-01 00:00:00' OR (AKB.DATUM_OD<=? AND AKB.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKBG ON "
            + " AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND "
            + " N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 AND "
                + "(AKBG.DATUM_OD='0001-01-01 00:00:00' OR (AKBG.DATUM_OD<=? AND AKBG.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKBGP ON "
            + " AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0 "
            + " AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 AND "
                + "(AKBGP.DATUM_OD='0001-01-01 00:00:00' OR (AKBGP.DATUM_OD<=? AND AKBGP.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKBGPO ON "
            + " AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0 "
            + " AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 AND "
                + "(AKBGPO.DATUM_OD='0001-01-01 00:00:00' OR (AKBGPO.DATUM_OD<=? AND AKBGPO.DATUM_DO>=?)) "
            + "WHERE C.SKLAID=? "+(Opcije.viseGodina?" and C.GODINA=? ":"")+" and N.ID=?";

            CursorTableModel c_uslovi = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql_uslovi, params);

            double ugovorenUslov = 0d;
            double ugovorenaCijena = 0d;
            double ugovorenaAkcija = 0d;
            double zaokruzivanje = 0d;
            double ogranicenaKolicina = 0d;
            double prodataKolicina = 0d;
            Date datumOd = null;
            Date datumDo = null;

            // The three discount sources are checked in order and each later one overwrites the
            // earlier. A margin on last purchase price beats a margin on average purchase price,
            // which beats a plain discount.
            if (c_uslovi.getDoubleAtCol("REDRABAT") > 0) {
                ugovorenUslov = c_uslovi.getDoubleAtCol("REDRABAT");
                SystemOut.println("ugovorenUslov REDRABAT " + ugovorenUslov);
            }
            if (c_uslovi.getDoubleAtCol("MARZA_ODNOS_PROSJECNA_NABAVNA") > 0) {
                // The average purchase and sale prices are read from the static fields straight
                // after this call. Being static, they are shared by every caller.
                cenaNomen(aNomenId, aSklaId, godina_preduzeca, "V");
                double prosjecnaNabavnaCijena = pom_nabavna_cena;
                double prodajnaCijena = pom_prodajna_cena;
                

                double marzaNaProsjecnuNabavnuCijenu = c_uslovi.getDoubleAtCol("MARZA_ODNOS_PROSJECNA_NABAVNA");
                SystemOut.println("prosjecnaNabavnaCijena " + prosjecnaNabavnaCijena );
                SystemOut.println("prodajnaCijena " + prodajnaCijena );
                SystemOut.println("marzaNaProsjecnuCijenu " + marzaNaProsjecnuNabavnuCijenu );
                // The margin is turned into the discount that leaves exactly that margin over
                // purchase price. Example: sale 100, purchase 60, margin 25 gives 60 * 1.25 = 75,
                // so (100 - 75) * 100 / 100 = 25.00 percent.
                ugovorenUslov = NumberUtil.round((prodajnaCijena - (prosjecnaNabavnaCijena * ((marzaNaProsjecnuNabavnuCijenu / 100d) + 1d))) * 100d / prodajnaCijena, 2);
                SystemOut.println("ugovorenUslov MARZA_ODNOS_PROSJECNA_NABAVNA " + ugovorenUslov);
            }
            if (c_uslovi.getDoubleAtCol("MARZA_ODNOS_POSLEDANJA_NABAVNA") > 0) {
                ArrayList<Object> paramsCjenovnik = new ArrayList<>();
                paramsCjenovnik.add(aSklaId);
                paramsCjenovnik.add(godina_preduzeca);
                paramsCjenovnik.add(aNomenId);

                // Unlike the main query, this one always filters on GODINA. When there is no price
                // row, both prices are 0.
                String cjenovnik = "select NABCENA, PRODCENA from cenovnik where SKLAID=? AND GODINA=? AND NOMENID=?";
                CursorTableModel c_cjenovnik = com.pellevex.basetools.db.DataCollector.vratiKursorZa(cjenovnik, paramsCjenovnik);
                double nabavnaCijena = (!c_cjenovnik.isEmpty()?c_cjenovnik.getDoubleAtCol("NABCENA"):0d);
                double prodajnaCijena = (!c_cjenovnik.isEmpty()?c_cjenovnik.getDoubleAtCol("PRODCENA"):0d);
                double marzaNaNabavnuCijenu = c_uslovi.getDoubleAtCol("MARZA_ODNOS_POSLEDANJA_NABAVNA");
                ugovorenUslov = NumberUtil.round((prodajnaCijena - (nabavnaCijena * ((marzaNaNabavnuCijenu / 100d) + 1d))) * 100d / prodajnaCijena, 2);
                SystemOut.println("ugovorenUslov MARZA_ODNOS_POSLEDANJA_NABAVNA " + ugovorenUslov);
            }

            // The contracted price is taken only from the article-level row KA. It has no brand or
            // group fallback.
            if (c_uslovi.getDoubleAtCol("CIJENA") > 0) {
                ugovorenaCijena = c_uslovi.getDoubleAtCol("CIJENA");
                SystemOut.println("ugovorenaCijena " + ugovorenaCijena);
            }
            if (c_uslovi.getDoubleAtCol("AKC_RABAT") > 0) {
                ugovorenaAkcija = c_uslovi.getDoubleAtCol("AKC_RABAT");
                SystemOut.println("ugovorenaAkcija AKC_RABAT " + ugovorenaAkcija);
            }
            // A positive KOLICINA means the action is limited in quantity. Only then are its
            // period and the quantity already sold checked.
            if (c_uslovi.getDoubleAtCol("KOLICINA") > 0) {
                ogranicenaKolicina = c_uslovi.getDoubleAtCol("KOLICINA");
                try {
                    // DATUM_OD and DATUM_DO are parsed from their first ten characters as
                    // yyyy-MM-dd. The defaults '0001-01-01' parse as well.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    datumOd = format.parse(c_uslovi.getStringAtCol("DATUM_OD"));
                    datumDo = format.parse(c_uslovi.getStringAtCol("DATUM_DO"));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                
                params = new ArrayList<>();
		params.add(aSklaId);
                params.add(aNomenId);
                params.add(datumOd);
		// Sold quantity is the sum of KOL on 'IZ' documents for this warehouse and article, dated
		// from the action start onward with no upper date bound. It is 0 when there are none.
		String sql = "SELECT COALESCE(SUM(PS.KOL),0) KOLICINA FROM promets AS PS "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                        + "WHERE  P.SKLAID=? AND P.VRPROM='IZ' "+
                        "AND PS.NOMENID=? AND P.DPO>=? ";
                CursorTableModel c_usloviKol = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql, params);
                prodataKolicina = c_usloviKol.getDoubleAtCol("KOLICINA");

                SystemOut.println("ogranicenaKolicina KOLICINA " + ogranicenaKolicina);
                SystemOut.println("prodata KOLICINA " + prodataKolicina);
                SystemOut.println("period DATUM_OD " + datumOd.after(datumDokumenta));
                SystemOut.println("period DATUM_DO " + datumDokumenta.after(datumDo));
                // the action no longer applies once the limited quantity is sold or the document date is outside its period
                if (ogranicenaKolicina <= prodataKolicina || (datumOd.after(datumDokumenta)||datumDokumenta.after(datumDo)))
                {
                    ugovorenaAkcija = 0d;
                }
            }

            // This must come after the action check above, because a lapsed action has already
            // been set to 0 here. The flag is 1 when the buyer rounding is '###.#5'. It is also 1
            // when the action rounding is '###.#5' and at least one of discount, price or action
            // is non-zero.
            if (c_uslovi.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5")
                    || (c_uslovi.getStringAtCol("ZAOKRUZIVANJE_AKC_RABAT").equals("###.#5")
                            && (ugovorenUslov != 0 || ugovorenaCijena != 0 || ugovorenaAkcija != 0))) {
                zaokruzivanje = 1d;
            } else {
                zaokruzivanje = 0d;
            }

            // The order of values here is the order callers index the list by: rounding flag,
            // discount, price, action discount, limited quantity, sold quantity.
            double[] niz2 = {zaokruzivanje, ugovorenUslov, ugovorenaCijena, ugovorenaAkcija, ogranicenaKolicina, prodataKolicina};
            listaUslova = DoubleStream.of(niz2).boxed().collect(Collectors.toList());
           
            SystemOut.println("Lista uslova " + listaUslova);
            
        }
        return (ArrayList<Double>) listaUslova;
        }
}
