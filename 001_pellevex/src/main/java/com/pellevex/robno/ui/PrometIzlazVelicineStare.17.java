package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlazVelicineStare extends PrometFrame {

    private String vrprom = "";

    private Date dpo = null;

    /**
     * 0 means no category and is rejected by medicinskaSredstva.
     */
    private int kategrijaKupca = 0;

    private double pdv = 0;

    private int sklaid = 0;

    private int komtid = 0;

    private int nomenid = 0;

    private int godina = 0;

    private JTextField txtSifrasVrsta;

    private JTextField txtBar;

    /**
     * Together with Opcije.verzija "C", this sends the exit-side reversal to the database prefix
     * built in automatskiUlazBrisanje.
     */
    boolean opcija_medikofarm = false;

    /**
     * Reduces the automatically generated entry item and its linked exit item by kol, or deletes
     * an item whose quantity is not above kol. Both documents are found by the number "999" +
     * two-digit year + two-digit month + unpadded day of dpo. For example, 5 March 2024 gives
     * 99924035 and 15 March 2024 gives 999240315. dpo must be set before this is called.
     */
    public void automatskiUlazBrisanje(
            int sifran,
            int nomenid,
            double kol,
            String serija,
            Date rok_trajanja) {
		/* blok za brisanje ulaza */


        // formiranje broja veznog dokumenta
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf(
                "999" + String.valueOf(dpo.getYear() - 100) + TextUtil.padLeft(String.valueOf(dpo.getMonth() + 1), 2, "0") + dpo.getDate());

        dodajUslov("SKLAID", sklaid);
        CursorTableModel rs;
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = readTab("promet");
        boolean result;
        // An empty result gives 0, which skips the entry side but still goes on to the exit side.
        int prometidUlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (prometidUlaza != 0) {
            dodajUslov("PROMETID", prometidUlaza);
            dodajUslov("NOMENID", nomenid);
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja)); // za defaultnu serijsku um. ROK Trajanja staviti datum 01.01.0001
            }
            rs = readTab("promets");
            result = !rs.isEmpty();
            int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolUl = result ? rs.getDoubleAtCol("KOL") : 0;
            // RBR 0 means no matching item for this article, series and expiry date.
            if (redniBrojUlaza != 0) {
                // Partial reduction keeps the item and scales each amount by the remaining
                // quantity. For example, kolUl 10, kol 4 and IZNFAKT 100.00 give KOL 6 and IZNFAKT
                // 100 / 10 * 6 = 60.00. When kol is equal to or above the stored quantity, the
                // else branch removes the whole item.
                if (kolUl > kol) {
                    // stanje ciste velicine posle greske
                    double kolUlaza = result ? kolUl - kol : kol;
                    // ciste velicine sa ulaza posle greske
                    double iznfaktUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolUl * kolUlaza, 2) : 0;
                    double iznmaldUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolUl * kolUlaza, 2) : 0;
                    double iznrazdUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolUl * kolUlaza, 2) : 0;
                    double ulpdv = result ? NumberUtil.round(rs.getDoubleAtCol("ULPDV") / kolUl * kolUlaza, 2) : 0;

                    // kalkulacija
                    double razcenUlaza = NumberUtil.round((iznrazdUlaza * 100) / iznfaktUlaza, 3);
                    double izpdv_Ulaza = 0.0;
                    if (Procedure.pdv_preduzeca) {
                        // For M and Q the VAT is taken out of a gross amount: 120 at 20% gives 120
                        // * 20 / 120 = 20.0000. Otherwise it is added on a net amount: 120 * 20 /
                        // 100 = 24.0000. This side uses the frame's pdv. The exit side uses the
                        // rate read from porez.
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            // obrnuto cenovniku
                            izpdv_Ulaza = NumberUtil.round((iznmaldUlaza * pdv) / (100 + pdv), 4);
                        } else {
                            izpdv_Ulaza = NumberUtil.round((iznmaldUlaza * pdv) / 100, 4);
                        }
                    }

                    // ubacuje novi promets
                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("KOL", kolUlaza);
                    dodajUpis("IZNFAKT", iznfaktUlaza);
                    dodajUpis("RAZCEN", razcenUlaza);
                    dodajUpis("IZNRAZD", iznrazdUlaza);
                    dodajUpis("IZNMALD", iznmaldUlaza);
                    // IZND is written with the same value as IZNFAKT.
                    dodajUpis("IZND", iznfaktUlaza);
                    dodajUpis("ULPDV", ulpdv);
                    dodajUpis("IZPDV", izpdv_Ulaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    insertTab("promets");
                } else {
                    // brise veze promsu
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
        // Without a row in ulaz_veza for this warehouse, only the entry side is changed and the
        // method stops here.
        dodajUslov("SKLAID_ULAZA", sklaid);
        rs = readTab("ulaz_veza");
        result = !rs.isEmpty();

        if (!result) {
            return;
        }

        int sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        String bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        /* blok za brisanje izlaza */
        bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg", "") + "." : "");

        // bazaSerija is empty, or the current database name without "_cg" followed by a dot. With
        // that prefix, every exit-side table below is read and written in the other database. The
        // WHERE on N.SIFRA drops rows with no matching nomen.
        String sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "
                + bazaSerija + "cenovnik AS C "
                + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON C.NOMENID=N.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "porez AS PO ON N.POREZID=PO.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "skla AS S ON C.SKLAID=S.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "pred AS PR ON S.SIFRAP=PR.SIFRA "
                + "WHERE N.SIFRA=" + sifran
                + " AND C.SKLAID=" + sklaid_izlaza;
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
        result = !ctm.isEmpty();
        if (!result) {
            return;
        }

        int nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
        // Only the first returned row is used. When the company in pred is not a VAT payer, IZPDV
        // on the exit side stays 0.
        boolean pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false;
        double pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0;

        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        // The exit document is matched with the unchanged vrprom, while the entry side used PD for
        // PK and UL otherwise. DOK is the same linked number on both sides.
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = readTab(bazaSerija + "promet");
        // trazi promet izlaza u <bazaSerija>promet
        int prometidIzlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (prometidIzlaza != 0) {
            dodajUslov("PROMETID", prometidIzlaza);
            dodajUslov("NOMENID", nomenid_izlaza);
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null
                        ? Util.strToDate("01.01.0001") : rok_trajanja)); // za defaultnu serijsku um. ROK Trajanja staviti datum 01.01.0001
            }
            // trazi stavku izlaza u <bazaSerija>promets
            rs = readTab(bazaSerija + "promets");
            result = !rs.isEmpty();
            int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolIz = result ? rs.getDoubleAtCol("KOL") : 0;

            if (redniBrojIzlaza != 0) {

                if (kolIz > kol) {
                    // stanje ciste velicine posle greske
                    double kolIzlaza = result ? kolIz - kol : kol;
                    // ciste velicine sa izlaza posle greske
                    double iznfaktIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolIz * kolIzlaza, 2) : 0;
                    double iznmaldIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolIz * kolIzlaza, 2) : 0;
                    double iznrazdIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolIz * kolIzlaza, 2) : 0;
                    // kalkulacija
                    double razcenIzlaza = NumberUtil.round((iznrazdIzlaza * 100) / iznfaktIzlaza, 3);
                    double izpdv_Izlaza = 0.0;
                    if (pdv_preduzeca_izlaza) {
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            // obrnuto cenovniku
                            izpdv_Izlaza = NumberUtil.round((iznmaldIzlaza * pdv_Izlaza) / (100 + pdv_Izlaza), 4);
                        } else {
                            izpdv_Izlaza = NumberUtil.round((iznmaldIzlaza * pdv_Izlaza) / 100, 4);
                        }
                    }

                    // ubacuje novi promets
                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    dodajUpis("NOMENID", nomenid_izlaza);
                    dodajUpis("KOL", kolIzlaza);
                    dodajUpis("IZNFAKT", iznfaktIzlaza);
                    dodajUpis("RAZCEN", razcenIzlaza);
                    dodajUpis("IZNRAZD", iznrazdIzlaza);
                    dodajUpis("IZNMALD", iznmaldIzlaza);
                    dodajUpis("IZND", iznfaktIzlaza);
                    // The exit item stores the VAT rate in PDV, where the entry item stores the
                    // prorated ULPDV amount.
                    dodajUpis("PDV", pdv_Izlaza);
                    dodajUpis("IZPDV", izpdv_Izlaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    insertTab(bazaSerija + "promets");

                } else {
                    // brise veze promsu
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
     * Returns false after showing a message and focusing txtBar. A missing nomen row or an OPISN
     * of 0 is rejected for every category. Categories 1 to 4 then pass. Categories 7, 10 and
     * above, and negative ones fall through to true without further checks.
     */
    boolean medicinskaSredstva() {
        SystemOut.println("kategrijaKupca " + kategrijaKupca);
        // dobija sifru opisa
        dodajUslov("ID", nomenid);
        CursorTableModel rs = readTab("nomen");
        int sifraOpisa = !rs.isEmpty() ? rs.getIntAtCol("OPISN") : 0;
        if (sifraOpisa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati opis artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (kategrijaKupca == 1 || kategrijaKupca == 2 || kategrijaKupca == 3 || kategrijaKupca == 4) {
            // kategorije 1, 2, 3 i 4 
            // moze raditi odbaciti kontrole
            return true;
        } else if (kategrijaKupca == 0) {
            // obavezna kategorija kupca
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno je definisati kategoriju kupca!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 6) {
            if (sifraOpisa < 15 || sifraOpisa == 16) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        } else if (kategrijaKupca == 9) {
            // This gives the same result as the category 6 rule: descriptions below 15 and 16 are
            // rejected, and 15 and 17 upward pass.
            if (sifraOpisa < 17 && (sifraOpisa == 16 || sifraOpisa < 15)) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        } else if (kategrijaKupca == 5 || kategrijaKupca == 8) {
            // medicinska sredstva
            if (kategrijaKupca == 8 && sifraOpisa < 10) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // Descriptions 15 and above pass for categories 5 and 8 without looking up a permit.
            if (sifraOpisa < 15) {

                String medicinska_sredstva = "SELECT KOMTID, MEDICINSKA_SREDSTVA_DA, MEDICINSKA_SREDSTVA_NE, DOZVOLA, "
                        + "ROK_VAZENJA_OD, ROK_VAZENJA_DO, KLASAI, KLASAIIA, KLASAIIB, KLASAIII, INVITRO, LIJEKOVI_DA, "
                        + "LIJEKOVI_NE, DOZVOLA2, ROK_VAZENJA_OD2, ROK_VAZENJA_DO2, LIJEKOVI_KONTROL_USLOVIMA, NARKOTICI, "
                        + "PSIHOTROPNE_SUPSTANCE, KRV_PLAZMA, IMUNOLOSKI_LIJEKOVI, RADIOFARMACEUTICI, MEDICINSKI_GASOVI, "
                        + "LIJEKOVI_HLADNI_LANAC, LIJEKOVI_KLINICKA_ISPITIVANJA "
                        + "FROM medicinska_sredstva WHERE KOMTID=?";
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(komtid);
                CursorTableModel tm_medicinska_sredstva = DataCollector.vratiKursorZa(medicinska_sredstva, params);

                // The permit row is keyed by the customer komtid, not by the article.
                if (tm_medicinska_sredstva.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Za kategoriju 5 ili 8 je potrebno definisati dozvole biranog artikla!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                // AMBALAZA SA LIJEKOVIMA
                int lijekoviNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_NE") : 0;
                Date dozvolaLijekovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO2") : Util.strToDate("01.01.0001");
                // opis lijekova
                int sobnaTemperatura = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KONTROL_USLOVIMA") : 0;
                int narkotici = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("NARKOTICI") : 0;
                int psihotropni = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("PSIHOTROPNE_SUPSTANCE") : 0;
                int krvaPlazma = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KRV_PLAZMA") : 0;
                int imunoloski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("IMUNOLOSKI_LIJEKOVI") : 0;
                int radiofarmaceutski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("RADIOFARMACEUTICI") : 0;
                int gasovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKI_GASOVI") : 0;
                int hladniLanac = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_HLADNI_LANAC") : 0;
                int klinickaIspitivanja = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KLINICKA_ISPITIVANJA") : 0;

                // AMBALAZA SA MEDICINSKIM SREDSTVA
                int medicinskaSredstvaNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKA_SREDSTVA_NE") : 0;
                Date dozvolaLaMedicinskaSredstva = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO") : Util.strToDate("01.01.0001");
                //opis medicinskih sredstva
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
                    if (lijekoviNe == 1 && sifraOpisa < 10) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja lijekova nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // Drug checks run only when LIJEKOVI_NE is exactly 0. Any value other than 0
                    // and 1 skips them.
                    if (lijekoviNe == 0 && sifraOpisa < 10) {
                        // rok vazenja dozvole lijekova
                        if (dozvolaLijekovi != null
                                && !(new Date().after(dozvolaLijekovi))) {
                            // Descriptions 1 to 9 each need their own flag to be non-zero: 1
                            // LIJEKOVI_KONTROL_USLOVIMA, 2 NARKOTICI, 3 PSIHOTROPNE_SUPSTANCE, 4
                            // KRV_PLAZMA, 5 IMUNOLOSKI_LIJEKOVI, 6 RADIOFARMACEUTICI, 7
                            // MEDICINSKI_GASOVI, 8 LIJEKOVI_HLADNI_LANAC and 9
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

                        } else {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola lijekova!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
                // Descriptions 10 to 14 apply to both categories 5 and 8. They use ROK_VAZENJA_DO
                // with the same expiry rule as for drugs. Each needs its class flag: 10 KLASAI, 11
                // KLASAIIA, 12 KLASAIIB, 13 KLASAIII and 14 INVITRO.
                if (sifraOpisa > 9 && sifraOpisa < 15) {
                    if (medicinskaSredstvaNe == 1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja medicinskih sredstava nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // rok vazenja dozvole medicinskih sredstava
                    if (dozvolaLaMedicinskaSredstva != null
                            && !(new Date().after(dozvolaLaMedicinskaSredstva))) {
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

                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola medicinskih sredstava!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
