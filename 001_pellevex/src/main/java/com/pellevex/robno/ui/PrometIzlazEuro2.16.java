package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlazEuro2 extends PrometFrame {

    private String vrprom = "";
    private Date dpo = null;
    private int kategrijaKupca = 0;
    private double pdv = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private int poslovnaid = 0;
    private int godina = 0;

    /**
     * Metod koji automatski obračunava lager na ulazu/izlazu Usluga ili Artikala koji imaju importovanu svoju vezu.
     */
    public void automatskiUlazBrisanje(int sifran, int nomenid, double kol, String serija, Date rok_trajanja) {
        // Two passes run in this order: first the matching line of the entry document in this
        // warehouse is reduced by kol or removed, then the same is done to the linked exit
        // document in the warehouse found in ulaz_veza. If no link is found, the first pass has
        // already been saved.
        boolean result;

        //[namještanje uslova za promet]
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf("999" + (dpo.getYear() - 100) + TextUtil.padLeft(dpo.getMonth() + 1 + "", 2, "0") + dpo.getDate());
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        // The entry side looks for VRPROM PD when this document is PK, and UL otherwise. The exit
        // side further down uses vrprom unchanged.
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");

        // Only the first matching header is used, and 0 means none was found, in which case the
        // entry pass is skipped.
        int prometidUlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //[namještanje uslova za promets]
        if (prometidUlaza != 0) {
            dodajUslov("PROMETID", prometidUlaza);
            dodajUslov("NOMENID", nomenid);

            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                // A null expiry date is replaced by the fixed date, so the condition always has a
                // value to compare against.
                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }

            rs = readTab("promets");

            result = !rs.isEmpty();

            int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolUl = result ? rs.getDoubleAtCol("KOL") : 0;

            // RBR 0 means no line matched, so inside this branch result is always true.
            if (redniBrojUlaza != 0) {

                // The line keeps the remaining quantity and every amount is scaled by it. For
                // example, KOL 10, IZNFAKT 100 and kol 4 give KOL 6 and IZNFAKT 60.
                if (kolUl > kol) {
                    //Uzima količinu ulaza i oduzima količinu prenesenu sa fakture i insertuje promets sa komoličinom ulaza
                    double kolUlaza = result ? kolUl - kol : kol;
                    double iznfaktUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolUl * kolUlaza, 2) : 0;
                    double iznmaldUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolUl * kolUlaza, 2) : 0;
                    double iznrazdUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolUl * kolUlaza, 2) : 0;
                    double ulpdv = result ? NumberUtil.round(rs.getDoubleAtCol("ULPDV") / kolUl * kolUlaza, 2) : 0;
                    // The margin percent is taken from the already rounded amounts. For example,
                    // IZNRAZD 12 on IZNFAKT 60 gives 20.000.
                    double razcenUlaza = NumberUtil.round(iznrazdUlaza * 100.0 / iznfaktUlaza, 3);
                    double izpdv_Ulaza = 0;
                    if (Procedure.pdv_preduzeca) {
                        // For kinds M and Q the amount already includes VAT, so the tax is
                        // extracted: 121 at 21 gives 21.0. Otherwise it is added on top: 121 at 21
                        // gives 25.41.
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / (pdv + 100), 4);
                        } else {
                            izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / 100, 4);
                        }
                    }
                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("KOL", kolUlaza);
                    dodajUpis("IZNFAKT", iznfaktUlaza);
                    dodajUpis("RAZCEN", razcenUlaza);
                    dodajUpis("IZNRAZD", iznrazdUlaza);
                    dodajUpis("IZNMALD", iznmaldUlaza);
                    dodajUpis("IZND", iznfaktUlaza);
                    dodajUpis("ULPDV", ulpdv);
                    dodajUpis("IZPDV", izpdv_Ulaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab("promets");
                } else {
                    //Ukoliko je kolicina u primljenoj fakturi jednaka kolicina ulaza onda mu setuje fiktivnog korisnika da se ne bi viđao u primljenim fakturama i onda delete promets.
                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("promets");

                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    deleteTab("promets");
                }
            }
        }

        String bazaSerija;
        int nomenid_izlaza;
        double pdv_Izlaza;
        boolean pdv_preduzeca_izlaza;
        int sklaid_izlaza;
        sklaid_izlaza = 0;
        // The link is looked up by this warehouse as the entry side and gives the warehouse on the
        // exit side.
        dodajUslov("SKLAID_ULAZA", sklaid);
        rs = readTab("ulaz_veza");
        result = !rs.isEmpty();

        if (!result) {
            return;
        }

        sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        // The prefix is non-empty only with opcija_medikofarm and version C. In that case it is
        // the current database name without "_cg" plus a dot, so every table below is read and
        // written in that database. This value replaces the one read on 123.
        bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg", "") + "." : "");

        // Only the first price-list row for the article code in the exit warehouse is used. PDV of
        // the owning company decides whether tax is computed, and PROCENAT is the rate.
        String upit = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "
                + bazaSerija + "cenovnik AS C "
                + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON C.NOMENID=N.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "porez AS PO ON N.POREZID=PO.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "skla AS S ON C.SKLAID=S.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "pred AS PR ON S.SIFRAP=PR.SIFRA "
                + "WHERE N.SIFRA=" + sifran + " AND C.SKLAID=" + sklaid_izlaza;

        CursorTableModel ctm = DataCollector.vratiKursorZa(upit, null);
        result = !ctm.isEmpty();
        if (result) {

            nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
            pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false;

            pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0;
        } else {
            return;
        }

        // The exit document is found by the same document number as the entry document, in the
        // exit warehouse.
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = readTab(bazaSerija + "promet");

        int prometidIzlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //[namještanje uslova za promets]
        if (prometidIzlaza != 0) {
            dodajUslov("PROMETID", prometidIzlaza);
            dodajUslov("NOMENID", nomenid_izlaza);
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            rs = readTab(bazaSerija + "promets");

            result = !rs.isEmpty();

            int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolIz = result ? rs.getDoubleAtCol("KOL") : 0;

            if (redniBrojIzlaza != 0) {

                if (kolIz > kol) {

                    double kolIzlaza = result ? kolIz - kol : kol;
                    double iznfaktIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolIz * kolIzlaza, 2) : 0;
                    double iznmaldIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolIz * kolIzlaza, 2) : 0;
                    double iznrazdIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolIz * kolIzlaza, 2) : 0;
                    double razcenIzlaza = NumberUtil.round(iznrazdIzlaza * 100.0 / iznfaktIzlaza, 3);
                    double izpdv_Izlaza = 0;

                    // Tax here follows the exit company's PDV flag and the article's own rate, not
                    // Procedure.pdv_preduzeca and the field pdv used on the entry side. The rate
                    // is written to PDV instead of ULPDV.
                    if (pdv_preduzeca_izlaza) {
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / (pdv_Izlaza + 100), 4);
                        } else {
                            izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / 100, 4);
                        }
                    }
                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    dodajUpis("NOMENID", nomenid_izlaza);
                    dodajUpis("KOL", kolIzlaza);
                    dodajUpis("IZNFAKT", iznfaktIzlaza);
                    dodajUpis("RAZCEN", razcenIzlaza);
                    dodajUpis("IZNRAZD", iznrazdIzlaza);
                    dodajUpis("IZNMALD", iznmaldIzlaza);
                    dodajUpis("IZND", iznfaktIzlaza);
                    dodajUpis("PDV", pdv_Izlaza);
                    dodajUpis("IZPDV", izpdv_Izlaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab(bazaSerija + "promets");
                } else {

                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab(bazaSerija + "promets");

                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    result = deleteTab(bazaSerija + "promets");
                }
            }
        }
    }

    /**
     * Returns true when the article may be sold to the current buyer category. Every refusal shows
     * a message and puts focus back on txtBar. Categories 1 to 4 always pass. Category 0 and
     * category 7 never pass. Categories not listed here also pass.
     */
    boolean medicinskaSredstva(int sifraOpisa) {

        if (sifraOpisa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati opis artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (kategrijaKupca == 1 || kategrijaKupca == 2 || kategrijaKupca == 3 || kategrijaKupca == 4) {
            return true;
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
        } else if (kategrijaKupca == 9 && sifraOpisa < 17 && (sifraOpisa == 16 || sifraOpisa < 15)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 5 || kategrijaKupca == 8) {
            if (kategrijaKupca == 8 && sifraOpisa < 10) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            } else if (sifraOpisa < 15) {

                String medicinska_sredstva = "SELECT KOMTID, MEDICINSKA_SREDSTVA_DA, MEDICINSKA_SREDSTVA_NE, DOZVOLA, ROK_VAZENJA_OD, ROK_VAZENJA_DO, KLASAI, KLASAIIA, KLASAIIB, KLASAIII, INVITRO, LIJEKOVI_DA, LIJEKOVI_NE, DOZVOLA2, ROK_VAZENJA_OD2, ROK_VAZENJA_DO2, LIJEKOVI_KONTROL_USLOVIMA, NARKOTICI, PSIHOTROPNE_SUPSTANCE, KRV_PLAZMA, IMUNOLOSKI_LIJEKOVI, RADIOFARMACEUTICI, MEDICINSKI_GASOVI, LIJEKOVI_HLADNI_LANAC, LIJEKOVI_KLINICKA_ISPITIVANJA FROM medicinska_sredstva WHERE KOMTID=? and POSLOVNAID=?";

                ArrayList<Object> params = new ArrayList<>();
                params.add(komtid);
                params.add(poslovnaid);

                CursorTableModel tm_medicinska_sredstva = DataCollector.vratiKursorZa(medicinska_sredstva, params);

                // A permit row must exist for this buyer and business unit together.
                if (tm_medicinska_sredstva.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Za kategoriju 5 ili 8 je potrebno definisati dozvole biranog artikla!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }

                // Flags and dates are taken from the first row only.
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
                }
                if (kategrijaKupca == 5) {
                    // Drug codes 1 to 9 are checked only for category 5. With LIJEKOVI_NE set to
                    // anything other than 0 or 1, both checks are skipped.
                    if (lijekoviNe == 1 && sifraOpisa < 10) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja lijekova nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }

                    if (lijekoviNe == 0 && sifraOpisa < 10) {
                        // The comparison is against the current time. A permit date stored without
                        // a time of day therefore already counts as expired during that day.
                        if ((dozvolaLijekovi == null) || (new Date().after(dozvolaLijekovi))) {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola lijekova!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        // Codes 1 to 9 each require their own permit flag, in the order of the
                        // columns read above.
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
                // Device codes 10 to 14 are checked for both categories 5 and 8. Each code
                // requires its class flag, in the order KLASAI, KLASAIIA, KLASAIIB, KLASAIII,
                // INVITRO.
                if (sifraOpisa > 9 && sifraOpisa < 15) {
                    if (medicinskaSredstvaNe == 1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja medicinskih sredstava nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // The devices permit uses ROK_VAZENJA_DO, while the drug permit uses
                    // ROK_VAZENJA_DO2.
                    if (dozvolaLaMedicinskaSredstva == null || (new Date().after(dozvolaLaMedicinskaSredstva))) {
                        SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola medicinskih sredstava!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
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
        return true;
    }
    private JTextField txtSifrasVrsta;
    private JTextField txtBar;

    boolean opcija_medikofarm = false;
}
