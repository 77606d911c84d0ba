package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

    private String vrstaSkladista = "";
    private String vrprom = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int dok = 0;
    private String racun;
    private String opis = "";
    private int sifkor = 0;
    private JTextField txtDok;
    private JTextField txtRbr;
    private int godina = 0;
    private boolean opcijaCijenaSvaSkladista = false;

    /**
     * Deletes the items of document prometid one by one, together with the paired PI items, the
     * leveling items and the ciklonizacija companion documents.
     */
    @Override
    public boolean brisanjeDok() {
        // broj dokumenta nivelacije vezane za ovaj promet
        int NI_dok = 0;
        // The leveling document number is read before any items are deleted, because it is needed
        // afterwards to find that document.
        if (Opcije.nivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1;
            rs1 = findCol("promet", "NI_DOK");
            NI_dok = (!rs1.isEmpty()) ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;
        int promIdPrs = 0;
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            // The paired PI document is found by swapping sides. Its SKLAID is this document's
            // PRSID and its PRSID is this warehouse, with the same DOK number. Its items with the
            // same RBR are deleted together with these.
            dodajUslov("PRSID", sklaid);
            CursorTableModel rs = findCol("promet", "ID");
            SystemOut.println("-----brisanjeDok----------1");
            promIdPrs = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }

        // With no items, nothing is deleted, leveling stays as it is, and false is returned.
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        SystemOut.println("-----brisanjeDok----------2");
        boolean result = !rs.isEmpty();
        if (result == false) {
            return false;
        }

        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        // This holds the RBR and NABCEN of each item that was actually deleted. Later it supplies
        // the purchase price when leveling prices are restored. Items refused by the stock check
        // never enter it.
        CursorTableModel pom_brisi = new CursorTableModel(kolone);

        for (int i = 0; i < rs.getRowCount(); i++) {
            // dohvati mi potrebne podatke (rbr, sifranomen, iznosi,..)
            rbrW = rs.getIntAtCol(i, "RBR");
            int sifranW = rs.getIntAtCol(i, "NOMENID");
            double kolW = rs.getDoubleAtCol(i, "KOL");
            double nabcenW = rs.getDoubleAtCol(i, "NABCEN");
            double izndW = rs.getDoubleAtCol(i, "IZND");
            double iznmaldW = rs.getDoubleAtCol(i, "IZNMALD");

            /**
             * TRAZIM PO SIFRI NOMENKLATURE DA LI JE JE USLUGA ILI PROIZVOD - NADI mi oznaku
             * artikla za datu sifru
             */
            dodajUslov("ID", sifranW);
            CursorTableModel rs_ozn = findCol("nomen", "OZNAKA");
            String oznakaArtiklaw = (!rs_ozn.isEmpty()) ? rs_ozn.getStringAtCol("OZNAKA") : "";
            // An article marked "-", or one of the listed customer and document-type combinations,
            // skips the stock check. Every other item is deleted only when lagerKontrola allows
            // it.
            if (oznakaArtiklaw.equals("-")
                    || (Dodatak.trend() && vrprom.equalsIgnoreCase("PU"))
                    || (Opcija.ukljuceno(Opcija.BRISANJE_PU_MP_VP) && vrprom.equalsIgnoreCase("PU"))
                    || (Dodatak.bp_petric() && vrprom.equalsIgnoreCase("TU"))
                    || Dodatak.falcon()
                    || Dodatak.ugljo()
                    || Dodatak.city()
                    || (Dodatak.simex() && vrprom.equalsIgnoreCase("PU"))) {
                result = true;
            } else {
                if (Dodatak.piramida() && Procedure.kor_javna == 46 && vrprom.equalsIgnoreCase("IN")) {
                    result = true;
                } else {
                    result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW,
                            iznmaldW, "B");
                }
            }
            if (result) {
                // dodajem rbr u kolekciju da bi mogao obrisati sa nivelaisjom - nivelacija
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);

                // brisi zapise u tabeli PROMETS
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);

                // prije brisanja se stavka upisuje sa sifrom korisnika
                result = insertTab("promets");

                // zatim se vrati i obrisi pomocu PROMETIDa koji je vec dat
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
                SystemOut.println("-----brisanjeDok----------3");
                if (promIdPrs != 0) {
                    dodajUslov("PROMETID", promIdPrs);
                    dodajUslov("RBR", rbrW);
                    dodajUpis("SIFKOR", Procedure.kor_javna);

                    // prije brisanja se stavka upisuje sa sifrom korisnika
                    result = insertTab("promets");

                    // zatim se vrati i obrisi pomocu PROMETIDa koji je vec dat
                    dodajUslov("PROMETID", promIdPrs);
                    dodajUslov("RBR", rbrW);
                    result = deleteTab("promets");
                    SystemOut.println("-----brisanjeDok----------4");
                }
                // ulaz_kupac link rows are removed only when the item delete before it succeeded.
                if (result && vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_UL", prometid);
                    dodajUslov("RBR_UL", rbrW);
                    deleteTab("ulaz_kupac");
                }
            }
        } // for PROMETS

        // brisanje stavki nivelacije vezane za ovaj dokument i vracanje starih cijena
        if (Opcije.nivelacija && NI_dok != 0) {
            boolean izm_cene;
            izm_cene = false;

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            rs = readTab("promet");
            int promIdNi = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> params = new ArrayList<>();

            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add("NI");
            params.add(NI_dok);
            // Parameter order must match the placeholders. GODINA is added only when the SQL has
            // the GODINA condition. The final 0 selects the leveling header whose PRSID is 0.
            params.add(0);

            String sql_nivelacija
                    = "SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE "
                    + (Dodatak.medaljon()
                    ? ",PS.PDV"
                    : "")
                    + " FROM promets AS PS "
                    + "LEFT OUTER JOIN promet ON PS.PROMETID=promet.ID "
                    + "WHERE promet.SKLAID = ?  "
                    + (Opcije.viseGodina ? " AND promet.GODINA=? " : "")
                    + "  AND promet.VRPROM = ? "
                    + "AND promet.DOK = ? AND promet.PRSID = ?";

            CursorTableModel nivelacija = DataCollector.vratiKursorZa(sql_nivelacija, params);

            SystemOut.println("nivelacije--------1**************" + vrprom);

            for (int j = 0; j < nivelacija.getRowCount(); j++) {
                double pdvProcenat = 0;
                // The STARA, IZM_CENE, PDV and NOMENID values are read only while the last delete
                // succeeded. Otherwise they stay 0 or false, so no price is written back for this
                // row.
                double ni_stara = (result) ? nivelacija.getDoubleAtCol(j, "STARA") : 0;
                izm_cene = (result) ? nivelacija.getBoolEunAtCol(j, "IZM_CENE") : false;
                if (Dodatak.medaljon()) {
                    pdvProcenat = (result) ? nivelacija.getDoubleAtCol(j, "PDV") : 0;
                }
                int ni_sifran = result ? nivelacija.getIntAtCol(j, "NOMENID") : 0;
                double nabcenW = 0;
                // The purchase price is taken from the deleted item with the same RBR, and the
                // last match wins. If no item matches, 0.0 is passed to upisCena.
                for (int k = 0; k < pom_brisi.getRowCount(); k++) {
                    if (pom_brisi.getIntAtCol(k, "RBR") == nivelacija.getIntAtCol(j, "RBR")) {
                        nabcenW = pom_brisi.getDoubleAtCol(k, "NABCEN");
                    }
                }

                SystemOut.println("nivelacije--------2**************" + vrprom);

                //validacija je li ima nivelacija
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                rs = findCol("promets", "STARA");
                boolean resultAt = (!rs.isEmpty());

                // A leveling item is removed only when its header exists and it has a row with the
                // same RBR.
                if (!(promIdNi == 0) && resultAt) {
                    SystemOut.println("nivelacije--------3**************" + vrprom);
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);

                    result = insertTab("promets");

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");

                    if (izm_cene) {
                        Procedure.upisCena(ni_sifran, sklaid, godina, vrstaSkladista, 0.0, ni_stara, nabcenW);
                    }
                    /**
                     * za medaljon se stara cijena vraca i u cenovnik maloprodajnih skladista
                     */
                    if (Dodatak.medaljon() && sklaid == 9 && vrprom.equalsIgnoreCase("UL")) {

                        ArrayList<Object> paramsUpdate = new ArrayList<>();
                        paramsUpdate.add(ni_sifran);
                        // This applies only to warehouse 9 on UL documents. Both updates share one
                        // parameter list holding NOMENID.
                        IzmjenaPoljaZaDokument.izmjeniPolje(ni_stara, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                        // The retail price is the old price plus the percent in PDV, rounded to 2
                        // decimals. For example, 10.00 with PDV 17 gives 10.00 + 1.70 = 11.70.
                        IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(ni_stara + (ni_stara * pdvProcenat) / 100, 2), "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                    }
                }
            }
        }
        // Automatic leveling in the other warehouses is undone for the same deleted items.
        if (Opcije.nivelacija && opcijaCijenaSvaSkladista) {
            brisanjeAutoNivelacijeOstalaSkladista(pom_brisi, 0);
        }

        if (Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TU")) {

            // Under ciklonizacija a TU document carries the paired TI document with the same DOK.
            // Both lose their items without a stock check, and only when racun is not empty.
            if (racun.length() != 0) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);

                rs = findCol("promet", "ID");
                int par_prometid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                ArrayList<Object> params = new ArrayList<>();

                params.add(par_prometid);

                String sql_brisanje = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";

                CursorTableModel ctm_brisnje = DataCollector.vratiKursorZa(sql_brisanje, params);

                for (int z = 0; z < ctm_brisnje.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", ctm_brisnje.getIntAtCol(z, "Rbr"));

                    result = deleteTab("promets");
                }

                /* brisem i prateci otpremnicu, prateca otpremnica ima isti broj dokumenta ali je drugog tipa u bazi */
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);

                rs = readTab("promet");

                int par_prometid1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                // This local racun hides the field and holds RACUN of the TI header. If no header
                // is found it is "", and Integer.parseInt then throws NumberFormatException.
                String racun = (!rs.isEmpty()) ? rs.getStringAtCol("RACUN") : "";

                params = new ArrayList<>();

                params.add(par_prometid1);

                sql_brisanje = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";

                ctm_brisnje = DataCollector.vratiKursorZa(sql_brisanje, params);

                for (int z = 0; z < ctm_brisnje.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", ctm_brisnje.getIntAtCol(z, "Rbr"));

                    result = deleteTab("promets");
                }

                // racun prateceg dokumenta je broj radnog naloga
                int brRadnogNaloga = Integer.parseInt(racun);

                ArrayList<Object> paramsRN = new ArrayList<>();

                paramsRN.add(brRadnogNaloga);

                // The work-order materials are marked as not posted again, because the TI document
                // that posted them is gone.
                IzmjenaPoljaZaDokument.izmjeniPolje("N", "prom_radninalog_materijal", "KNJIZENO", " where RADNINALOG=?", paramsRN);
            }
        }
        // If the header row no longer exists but journal entries still point to it, a warning is
        // shown. It names only the first VRSTA/NALOG group with its RED range.
        if(Dodatak.dragstes()) {
            dodajUslov("ID", prometid);
            CursorTableModel rs_id = findCol("promet", "ID");
            if (rs_id.isEmpty()) {
                ArrayList<Object> params =  new ArrayList<>();
                params.add(prometid);

                String sql_nalog = "SELECT VRSTA, NALOG, MIN(RED) AS MINRED, MAX(RED) AS MAXRED FROM nal WHERE PROMETID = ? GROUP BY VRSTA, NALOG";
                CursorTableModel result_nalog = DataCollector.vratiKursorZa(sql_nalog, params);
                if (!result_nalog.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ostale su proknjizene stavke" +
                            " na vrsti: " + result_nalog.getIntAtCol("VRSTA") +
                            " nalogu: " + result_nalog.getIntAtCol("NALOG") +
                            " red od: " + result_nalog.getIntAtCol("MINRED") +
                            " red do: " + result_nalog.getIntAtCol("MAXRED"));
                }
            }
        }
        // This is the outcome of the last table operation only, not of all of them.
        return result;
    }

    /**
     * Ovo je redefinisana metoda koja se poziva na brisanje dokumenta.
     */
    @Override
    public void deleteDokPressed(Component control) {

        // Nothing is done unless the document was read and found.
        if (!citanje()) {
            return;
        }
        if (!slogPronadjen) {
            return;
        }

        // A user at authorization level 2 may delete only documents with their own SIFKOR.
        if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovla\u0161\u0107enje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }
        /* metoda koja nas baca pitanje, da li sigurno zelis da obrises dokument */
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        if (Dodatak.piramida()) {

            // Under piramida, a document whose description starts with "PR." can be deleted only
            // at level 99. This check comes after the confirmation, so the refusal is silent.
            if (opis.startsWith("PR.") && Procedure.kor_ovlascenje1 != 99) {
               return;
            }
        }

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
        super.deleteDokPressed(control);

    }

}
