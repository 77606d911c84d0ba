package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Form for outgoing stock movements. prenosnica writes a transfer as a mirrored pair of headers,
 * PI and PU, each followed by one promets line.
 */
public class PrometIzlaz extends PrometFrame {

    private int dok = 0;
    private Date dpo = null;
    /**
     * Customer category used by medicinskaSredstva. The value 0 is treated as not yet chosen and
     * blocks every article.
     */
    private int kategrijaKupca = 0;
    private double iznosrab = 0, pdv = 0, izpdv = 0;
    private int rbr = 0;
    private double kol = 0.0, malcen = 0.0;
    private String vrsta_skla = "";
    private double razcen = 0, iznrazd = 0.0;
    double novi_prodiznos = 0.0;
    private int sklaid = 0, veznoid = 0, komtid = 0, nomenid = 0, porezid = 0, poslovnaid = 0;
    boolean fisk_mp = false;
    private int godina = 0;
    private JTextField txtBar;
    boolean opcKasaFiskalCarina = false;
    

    /**
     * Returns true when an article with description code sifraOpisa may go to a customer of
     * category kategrijaKupca. Every refusal shows a message, puts focus back on txtBar and
     * returns false. Categories not tested below, and codes 15 and up for categories 5 and 8, are
     * accepted.
     */
    boolean medicinskaSredstva(int sifraOpisa) {

        if (sifraOpisa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati opis artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 1 || kategrijaKupca == 2
                || kategrijaKupca == 3 || kategrijaKupca == 4) {
            // categories 1-4 need no further checks
        } else if (kategrijaKupca == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno je definisati kategoriju kupca!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 6 && (sifraOpisa < 15 || sifraOpisa == 16)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 7) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati kategoriju 7!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 9 && (sifraOpisa < 17 && (sifraOpisa == 16 || sifraOpisa < 15))) {
            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if ((kategrijaKupca == 5) || (kategrijaKupca == 8)) {
            // Category 8 is refused for codes below 10 before the licence query, so only codes 10
            // to 14 reach the lookup for it.
            if (kategrijaKupca == 8 && sifraOpisa < 10) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // Only codes below 15 need a licence row. Codes 15 and up pass for categories 5 and 8
            // without any query.
            if (sifraOpisa < 15) {
                String medicinska_sredstva = "SELECT KOMTID, MEDICINSKA_SREDSTVA_DA, MEDICINSKA_SREDSTVA_NE, DOZVOLA, ROK_VAZENJA_OD, ROK_VAZENJA_DO, KLASAI, KLASAIIA, KLASAIIB, KLASAIII, INVITRO, LIJEKOVI_DA, LIJEKOVI_NE, DOZVOLA2, ROK_VAZENJA_OD2, ROK_VAZENJA_DO2, LIJEKOVI_KONTROL_USLOVIMA, NARKOTICI, PSIHOTROPNE_SUPSTANCE, KRV_PLAZMA, IMUNOLOSKI_LIJEKOVI, RADIOFARMACEUTICI, MEDICINSKI_GASOVI, LIJEKOVI_HLADNI_LANAC, LIJEKOVI_KLINICKA_ISPITIVANJA FROM medicinska_sredstva WHERE KOMTID=? and POSLOVNAID=?";
                ArrayList<Object> params = new ArrayList<>();
                params.add(komtid);
                params.add(poslovnaid);
                CursorTableModel tm_medicinska_sredstva = DataCollector.vratiKursorZa(medicinska_sredstva, params);

                // The licence row is keyed by komtid and poslovnaid. Without one, category 5 or 8
                // can take no code below 15. After this check every ternary below reads from the
                // row.
                if (tm_medicinska_sredstva.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Za kategoriju 5 ili 8 je potrebno definisati dozvole biranog artikla!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                int lijekoviNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_NE") : 0;
                Date dozvolaLijekovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO2") : Util.strToDate("01.01.0001");
                int sobnaTemperatura = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KONTROL_USLOVIMA") : 0;
                int narkotici = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("NARKOTICI") : 0;
                int psihotropni = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("PSIHOTROPNE_SUPSTANCE") : 0;
                int krvaPlazma = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KRV_PLAZMA") : 0;
                int imunoloski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("IMUNOLOSKI_LIJEKOVI") : 0;
                int radiofarmaceutski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("RADIOFARMACEUTICI") : 0;
                int gasovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKI_GASOVI") : 0;
                int hladniLanac = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_HLADNI_LANAC") : 0;
                int klinickaIspitivanja = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KLINICKA_ISPITIVANJA") : 0;

                int medicinskaSredstvaNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKA_SREDSTVA_NE") : 0;
                Date dozvolaLaMedicinskaSredstva = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO") : Util.strToDate("01.01.0001");
                int klasai = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAI") : 0;
                int klasaiia = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIIA") : 0;
                int klasaiib = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIIB") : 0;
                int klasaiii = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIII") : 0;
                int invitro = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("INVITRO") : 0;

                if (kategrijaKupca == 8 && sifraOpisa < 10) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                } else if (kategrijaKupca == 5) {
                    // Only the values 1 and 0 of LIJEKOVI_NE are acted on.
                    if (lijekoviNe == 1 && sifraOpisa < 10) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja lijekova nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    } else if (lijekoviNe == 0 && sifraOpisa < 10) {
                        // ROK_VAZENJA_DO2 is compared with the current instant, time of day
                        // included. A null date counts as expired.
                        if (dozvolaLijekovi == null || new Date().after(dozvolaLijekovi)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola lijekova!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        // Codes 1 to 9 each need their own flag to be non-zero: 1
                        // LIJEKOVI_KONTROL_USLOVIMA, 2 NARKOTICI, 3 PSIHOTROPNE_SUPSTANCE, 4
                        // KRV_PLAZMA, 5 IMUNOLOSKI_LIJEKOVI, 6 RADIOFARMACEUTICI, 7
                        // MEDICINSKI_GASOVI, 8 LIJEKOVI_HLADNI_LANAC, 9
                        // LIJEKOVI_KLINICKA_ISPITIVANJA.
                        if (sifraOpisa == 1 && sobnaTemperatura == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 2 && narkotici == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 3 && psihotropni == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 4 && krvaPlazma == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 5 && imunoloski == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 6 && radiofarmaceutski == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 7 && gasovi == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 8 && hladniLanac == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 9 && klinickaIspitivanja == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }

                // Codes 10 to 14 are checked for both category 5 and category 8, against
                // ROK_VAZENJA_DO rather than the second date.
                if ((sifraOpisa > 9 && sifraOpisa < 15)) {
                    if (medicinskaSredstvaNe == 1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja medicinskih sredstava nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    } else {
                        if (dozvolaLaMedicinskaSredstva == null || new Date().after(dozvolaLaMedicinskaSredstva)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola medicinskih sredstava!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        // Codes 10 to 14 map in order to KLASAI, KLASAIIA, KLASAIIB, KLASAIII and
                        // INVITRO.
                        if (sifraOpisa == 10 && klasai == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 11 && klasaiia == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 12 && klasaiib == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 13 && klasaiii == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 14 && invitro == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }

                    }
                }
            }
        }
        return true;
    }

    public void prenosnica() {
        SystemOut.println("PRENOSNICAAAA");
        // This call fills Procedure.pom_prodajna_cena and pom_nabavna_cena, which are read
        // straight after it. It must run before both reads.
        Procedure.cenaNomen(nomenid, veznoid, godina, "P");
        double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

        // Example: velcen 12.50 and kol 4 give iznveld 50.00.
        double iznveld = NumberUtil.round(velcen * kol, 2);

        double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);

        // With no purchase price the outgoing line is valued at velcen. The margin is then 0 and
        // the division below has a non-zero divisor. If kol or velcen is also zero, both amounts
        // are 0 and the division yields NaN.
        if (iznd1 == 0) {
            iznd1 = iznveld;
        }

        iznrazd = NumberUtil.round((iznveld - iznd1), 2);
        // Example: iznveld 50.00 and iznd1 40.00 give iznrazd 10.00 and razcen 10 * 100 / 40 =
        // 25.000.
        razcen = NumberUtil.round((iznrazd * 100) / iznd1, 3);

        // The PI header belongs to warehouse veznoid with sklaid as the counterpart. The PU header
        // below swaps the two, and both share dok and rbr.
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);

        boolean result = insertTab("promet");
        int prometidPI = 0;
        if (!result) {
            return;
        }

        // The header ID is looked up with the same key as the insert, so these fields must single
        // out the row just written.
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);

        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }
        prometidPI = (result ? rs.getIntAtCol("ID") : 0);

        dodajUslov("PROMETID", prometidPI);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen1);
        dodajUpis("IZNFAKT", iznd1);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", velcen);
        dodajUpis("IZNMALD", iznveld);
        dodajUpis("NABCEN", nabcen1);
        dodajUpis("IZND", iznd1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());

        result = insertTab("promets");

        // ukupno is the incoming value. With opcKasaFiskalCarina it is novi_prodiznos plus
        // iznosrab, otherwise kol * malcen. fisk_mp selects roundGaussian instead of round.
        Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos
                + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : (fisk_mp ? NumberUtil
                .roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2));


        // For vrsta_skla "M" the izpdv amount is taken out before the margin. IZPDV below must use
        // the same choice. Example: ukupno 61.00, izpdv 9.00 and iznveld 50.00 give iznrazd 2.00
        // and razcen 4.000. If iznveld is 0 this division does not give a finite number.
        iznrazd = NumberUtil.round(ukupno
                - (vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0.0) - iznveld, 2);
        razcen = NumberUtil.round((iznrazd * 100) / iznveld, 3);


        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        // Only the PU header is marked unposted.
        dodajUpis("KNJIZENO", "N");

        result = insertTab("promet");
        int prometidPU = 0;
        if (!result) {
            return;
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);

        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }
        prometidPU = (result ? rs.getIntAtCol("ID") : 0);

        dodajUslov("PROMETID", prometidPU);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        // The incoming line takes the outgoing selling value (velcen, iznveld) as its invoice and
        // purchase value.
        dodajUpis("FAKTCEN", velcen);
        dodajUpis("IZNFAKT", iznveld);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", ukupno);
        dodajUpis("NABCEN", velcen);
        dodajUpis("IZND", iznveld);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", (vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0.0));
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        result = insertTab("promets");
    }

}
