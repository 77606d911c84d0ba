package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Frame that posts one article both as an exit in a linked database and as an entry in the current
 * one. Both documents share one generated document number.
 */
public class PrometIzlazEuro extends PrometFrame {

    private String vrprom = "";
    private Date dpo = null;
    private double pdv = 0.0;
    private int sifran = 0;
    private String serija = "";
    private double kol = 0;
    private double malcen = 0.0;
    private double prodcena = 0.0;
    private int sklaid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int godina = 0;
    private Date rok_trajanja ;
    private JTextField txtSifrasVrsta;


    /**
     * Returns false if this warehouse has no ulaz_veza row, or the article has no price row in the
     * exit warehouse, or a header insert or lookup fails. Otherwise it returns the result of the
     * last entry line insert.
     */
    public boolean automatskiUlaz() {

        boolean kraj = true;

        dodajUslov("SKLAID_ULAZA", sklaid);
        CursorTableModel rs = readTab("ulaz_veza");
        kraj = !rs.isEmpty();

        if (!kraj) {
            return kraj;
        }

        int sklaidIzlaza = kraj ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        int komtidIzlaza = kraj ? rs.getIntAtCol("KOMTID_IZLAZA") : 0;
        int komtidUlaza = kraj ? rs.getIntAtCol("KOMTID_ULAZA") : 0;
        double odnos = kraj ? rs.getIntAtCol("ODNOS") : 0;
        String BazaSerija = kraj ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        odnos =Procedure.odnos_preduzeca;
        // BazaSerija is a table-name prefix that points every table at the linked database. The
        // WHERE on N.SIFRA drops cenovnik rows that have no matching nomen row, despite the LEFT
        // JOIN.
        String sql =  new StringBuilder().append("SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV ")
                .append(" FROM ").append(BazaSerija).append("cenovnik").append(" AS C ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("nomen").append(" AS N ").append("ON C.NOMENID=N.ID ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("porez").append(" AS PO ").append("ON N.POREZID=PO.ID ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("skla").append(" AS S ").append("ON C.SKLAID=S.ID ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("pred").append(" AS PR ").append("ON S.SIFRAP=PR.SIFRA ")
                .append(" WHERE N.SIFRA=").append(sifran).append(" AND C.SKLAID=").append(sklaidIzlaza).toString();
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
        kraj = !ctm.isEmpty();
        if (!kraj) {
            return kraj;
        }

        //IZLAZ PROMET
        int nomenidIzlaza = kraj ? ctm.getIntAtCol("NOMENID") : 0;
        int porezidIzlaza = kraj ? ctm.getIntAtCol("POREZID") : 0;
        boolean pdv_preduzecaIzlaza = kraj ? ctm.getBoolEunAtCol("PDV").booleanValue() : false;
        double pdv_Izlaza = kraj ? ctm.getDoubleAtCol("PROCENAT") : 0.0;
        double izpdv_Izlaza = 0.0;
        double kolIzlaza = kol;
        double prodcena_Izlaza = kraj ? ctm.getDoubleAtCol("PRODCENA") : 0.0;
        double iznmaldIzlaza = prodcena_Izlaza * kolIzlaza;
             iznmaldIzlaza = NumberUtil.round(iznmaldIzlaza, 2);

        double nabcena_Izlaza = kraj ? ctm.getDoubleAtCol("NABCENA") : 0.0;
        double iznfaktIzlaza = nabcena_Izlaza * kolIzlaza;
             iznfaktIzlaza = NumberUtil.round(iznfaktIzlaza, 2);
             // A purchase amount of zero falls back to the retail amount, so the margin becomes 0
             // and line 81 has a non-zero divisor. Example: NABCENA 0, PRODCENA 12.50, kol 4 gives
             // 50.00 / 50.00 / 0.00. If both amounts are 0, razcen is 0/0, which is NaN.
             iznfaktIzlaza = iznfaktIzlaza == 0.0 ? iznmaldIzlaza : iznfaktIzlaza;
        double iznrazdIzlaza = iznmaldIzlaza - iznfaktIzlaza;
              iznrazdIzlaza = NumberUtil.round(iznrazdIzlaza, 2);
        // This is the margin as a percent of the invoice amount. Example: IZNFAKT 80.00 and
        // IZNMALD 100.00 give IZNRAZD 20.00 and RAZCEN 25.000.
        double razcenIzlaza = iznrazdIzlaza * 100 / iznfaktIzlaza;
               razcenIzlaza = NumberUtil.round(razcenIzlaza, 3);

        //UPIS U PROMET
        // Document number: "999" + two-digit year + zero-padded month + day
        StringBuilder brojDokumentaBf = new StringBuilder();

        // getYear() counts years from 1900, so 124 minus 100 gives "24". getMonth() is zero-based,
        // so index 2 becomes "03". The result has at most 9 digits and fits in an int.
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf(brojDokumentaBf.
                append("999").
                append(dpo.getYear() - 100).
                append(TextUtil.padLeft(String.valueOf(dpo.getMonth() + 1), 2, "0")).
                append(dpo.getDate()).toString());

        dodajUslov("SKLAID", sklaidIzlaza);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        //IZLAZ
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("KOMTID", komtidIzlaza);
        kraj = insertTab(BazaSerija + "promet");
        int prometidIzlaza = 0;
        if (!kraj) {
            return kraj;
        }

        dodajUslov("SKLAID", sklaidIzlaza);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        // This lookup uses the same keys as the insert (SKLAID, GODINA, VRPROM, DOK, PRSID 0), so
        // the ID it finds is that header.
        rs = findCol(BazaSerija + "promet", "ID");
        kraj = !rs.isEmpty();
        if (!kraj) {
            return kraj;
        }
        prometidIzlaza = kraj ? rs.getIntAtCol("ID") : 0;


        dodajUslov("PROMETID", prometidIzlaza);
        dodajUslov("NOMENID", nomenidIzlaza);

        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            // A null expiry is stored as 01.01.0001. The lookup here and the write at line 185
            // must use the same substitute so that repeat calls find the same line.
            dodajUslov("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        // If a line for this article, series and expiry already exists, the new quantity and
        // amounts are added to it and its RBR is reused. Otherwise the next RBR is the header's
        // MAX(RBR)+1, which is 1 for an empty header.
        rs = readTab(BazaSerija + "promets");
        kraj = !rs.isEmpty();
        int redniBrojIzlaza = kraj ? rs.getIntAtCol("RBR") : 0;

        if (redniBrojIzlaza == 0) {
            dodajUslov("PROMETID", prometidIzlaza);

            CursorTableModel c_maxrbr = findCol(BazaSerija + "promets", "MAX(RBR)" + "AS REDBROJ");

            redniBrojIzlaza = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
            redniBrojIzlaza++;
        } else {
            iznfaktIzlaza = kraj ? iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT") : iznfaktIzlaza;
                iznfaktIzlaza = NumberUtil.round(iznfaktIzlaza, 2);

            iznmaldIzlaza = kraj ? iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD") : iznmaldIzlaza;
                iznmaldIzlaza = NumberUtil.round(iznmaldIzlaza, 2);

            kolIzlaza = kraj ? kolIzlaza + rs.getDoubleAtCol("KOL") : kolIzlaza;
               kolIzlaza = NumberUtil.round(kolIzlaza, 2);

            iznrazdIzlaza = kraj ? iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD") : iznrazdIzlaza;
                iznrazdIzlaza = NumberUtil.round(iznrazdIzlaza, 2);

            // The margin percent is recomputed from the summed totals, not by adding the two
            // percentages.
            razcenIzlaza = iznrazdIzlaza * 100 / iznfaktIzlaza;
               razcenIzlaza = NumberUtil.round(razcenIzlaza, 3);
        }


        // For vrsta M or Q, tax is extracted from a gross amount. Otherwise it is added on top.
        // Example: 120.00 at 20 gives 20.0000 for M/Q and 24.0000 otherwise. The exit side uses
        // the linked company's PDV flag and rate.
        if (pdv_preduzecaIzlaza) {
                 if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv_Izlaza = iznmaldIzlaza * pdv_Izlaza / (100 + pdv_Izlaza);
                    izpdv_Izlaza = NumberUtil.round(izpdv_Izlaza, 4);
                } else {
                    izpdv_Izlaza = iznmaldIzlaza * pdv_Izlaza / 100;
                    izpdv_Izlaza = NumberUtil.round(izpdv_Izlaza, 4);
                }
        }

         dodajUslov("PROMETID", prometidIzlaza);
         dodajUslov("RBR", redniBrojIzlaza);

         dodajUpis("NOMENID", nomenidIzlaza);

        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        dodajUpis("KOL", kolIzlaza);
        dodajUpis("FAKTCEN", nabcena_Izlaza);
        dodajUpis("IZNFAKT", iznfaktIzlaza);
        dodajUpis("RAZCEN", razcenIzlaza);
        dodajUpis("IZNRAZD", iznrazdIzlaza);
        dodajUpis("MALCEN", prodcena_Izlaza);
        dodajUpis("IZNMALD", iznmaldIzlaza);
        dodajUpis("NABCEN", nabcena_Izlaza);
        dodajUpis("IZND", iznfaktIzlaza);
        dodajUpis("POREZID", porezidIzlaza);
        dodajUpis("PDV", pdv_Izlaza);
        dodajUpis("IZPDV", izpdv_Izlaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        kraj = insertTab(BazaSerija + "promets");

        //ULAZ

        double izpdv_Ulaza = 0.0;
        double kolUlaza = kol;

        // The entry purchase price is the exit retail price divided by odnos. Example: 117.00 /
        // 1.17 = 100.00. An odnos of 0 gives Infinity.
        double nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos,2);

        double iznmaldUlaza = prodcena * kolUlaza;
        iznmaldUlaza = NumberUtil.round(iznmaldUlaza, 2);

        double iznfaktUlaza = nabcena_Ulaza * kolUlaza;
        iznfaktUlaza = NumberUtil.round(iznfaktUlaza, 2);
        iznfaktUlaza = iznfaktUlaza == 0.0  ? iznmaldUlaza : iznfaktUlaza;

        double iznrazdUlaza = iznmaldUlaza - iznfaktUlaza;
        iznrazdUlaza = NumberUtil.round(iznrazdUlaza, 2);

        double razcenUlaza = iznrazdUlaza * 100 / iznfaktUlaza;
        razcenUlaza = NumberUtil.round(razcenUlaza, 3);

        dodajUslov("SKLAID", sklaid);


        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        // A PK exit pairs with a PD entry. Every other exit type pairs with UL.
        String vp = vrprom.equalsIgnoreCase("PK") ? "PD" : "UL";

        dodajUslov("VRPROM", vp);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
        dodajUpis("KOMTID", komtidUlaza);
        // There is no BazaSerija prefix here, so the entry header goes to the current database.
        // The exit went to the linked one.
        kraj = insertTab("promet");
        int prometidUlaza = 0;

        if (!kraj) {
            return kraj;
        }

        dodajUslov("SKLAID", sklaid);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vp);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = findCol("promet", "ID");
        kraj = !rs.isEmpty();
        if (!kraj) {
            return kraj;
        }
        prometidUlaza = kraj ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("NOMENID", nomenid);

        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            dodajUslov("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab("promets");
        kraj = !rs.isEmpty();
        int redniBrojUlaza = kraj ? rs.getIntAtCol("RBR") : 0;

        if (redniBrojUlaza == 0) {
            dodajUslov("PROMETID", prometidUlaza);

            CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)" + "AS REDBROJ");

            redniBrojUlaza = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
            redniBrojUlaza++;
        } else {
            iznfaktUlaza = kraj ? iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT") : iznfaktUlaza;
                iznfaktUlaza = NumberUtil.round(iznfaktUlaza, 2);

            iznmaldUlaza = kraj ? iznmaldUlaza + rs.getDoubleAtCol("IZNMALD") : iznmaldUlaza;
                iznmaldUlaza = NumberUtil.round(iznmaldUlaza, 2);

            kolUlaza = kraj ? kolUlaza + rs.getDoubleAtCol("KOL") : kolUlaza;
                kolUlaza = NumberUtil.round(kolUlaza, 3);

            iznrazdUlaza = kraj ? iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD") : iznrazdUlaza;
               iznrazdUlaza = NumberUtil.round(iznrazdUlaza, 2);

            razcenUlaza = iznrazdUlaza * 100 / iznfaktUlaza;
                razcenUlaza = NumberUtil.round(razcenUlaza, 3);
        }

        // The entry side uses the current company's PDV flag and the pdv field, not the rate read
        // for the exit.
        if (Procedure.pdv_preduzeca) {
                 if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv_Ulaza = iznmaldUlaza * pdv / (100 + pdv);
                    izpdv_Ulaza = NumberUtil.round(izpdv_Ulaza, 4);
                } else {
                    izpdv_Ulaza = iznmaldUlaza * pdv / 100;
                    izpdv_Ulaza = NumberUtil.round(izpdv_Ulaza, 4);
                }
        }

        double ulpdv = 0.0;

        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("RBR", redniBrojUlaza);

        dodajUpis("NOMENID", nomenid);

        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        dodajUpis("KOL", kolUlaza);
        dodajUpis("FAKTCEN", nabcena_Ulaza);
        dodajUpis("IZNFAKT", iznfaktUlaza);
        dodajUpis("RAZCEN", razcenUlaza);
        dodajUpis("IZNRAZD", iznrazdUlaza);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", iznmaldUlaza);
        dodajUpis("NABCEN", nabcena_Ulaza);
        dodajUpis("IZND", iznfaktUlaza);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        // Input VAT is always written as 0 on the generated entry.
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("IZPDV", izpdv_Ulaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        kraj = insertTab("promets");

        return kraj;
    }

     /**
      * Resolves the article code for nomenid and passes it to the five-argument overload. If the
      * nomen row is missing, code 0 is passed.
      */
     public void automatskiUlazBrisanje(int nomenid, double kol,String serija,Date rok_trajanja) {

        dodajUslov("ID", nomenid);

        CursorTableModel rs = readTab("nomen");

        int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);

    }

}
