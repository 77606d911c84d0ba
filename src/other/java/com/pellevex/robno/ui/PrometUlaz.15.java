/*
 * Deletes the item rows of one stock document from the "promets" table and tidies up the records
 * tied to it. The document is picked out by the form's state fields: prometid, sklaid, prsid,
 * vrprom, dok and godina. brisanjeDok goes through the document's rows one at a time and runs a
 * stock check on each. For every row that passes, it rewrites the row and then deletes it. When
 * the store holds a linked PI document, its matching row is handled the same way. After that it
 * reverses matching price-level ("NI") rows and can warn about lines still booked in "nal".
 * deleteDokPressed is the entry point from the toolbar: it confirms the deletion and then hands
 * off to the parent frame.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

    /**
     * Passed to Procedure.upisCena when a price-level row that changed a price is reversed.
     */
    private String vrstaSkladista = "";
    private String vrprom = "";
    /**
     * Store of the current document. Some lookups use it as SKLAID and others as PRSID, so it is
     * swapped with prsid for the linked PI document.
     */
    private int sklaid = 0;
    private int prsid = 0;
    /**
     * Primary key of the "promet" header. It is the PROMETID of every row that brisanjeDok
     * deletes.
     */
    private int prometid = 0;
    private int dok = 0;
    private JTextField txtDok;
    private int godina = 0;
    /**
     * When set together with Opcije.nivelacija, deleted rows are also passed on to
     * brisanjeAutoNivelacijeOstalaSkladista.
     */
    private boolean opcijaCijenaSvaSkladista = false;
    /**
     * When set, brisanjeDok warns about "nal" lines that remain after the header is gone.
     */
    private boolean opcija_dragstes = false;

    /**
     * Returns false at once if the document has no "promets" rows. Otherwise it returns the result
     * of the last database step it ran, so an earlier failure in a later loop pass can be
     * overwritten.
     */
    public boolean brisanjeDok() {

        boolean result;
        int NI_dok = 0;

        // NI_dok stays 0 unless price levelling is on and the header stores an NI_DOK. A value of
        // 0 skips the whole levelling block below.
        if (Opcije.nivelacija) {

            // NI_dok - nivelacioni dokument
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        CursorTableModel rs;
        int rbrW = 0, promIdPrs = 0;
        double kolW, izndW, iznmaldW, nabcenW;
        int sifranW;
        // Looks for the PI document with the stores swapped. For example, with sklaid 5 and prsid
        // 7 it looks up SKLAID 7, PRSID 5. If none is found, promIdPrs stays 0 and no linked rows
        // are touched.
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);

            rs = findCol("promet", "ID");
            SystemOut.println("-----brisanjeDok----------1");
            promIdPrs = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        }

        dodajUslov("PROMETID", prometid);

        rs = readTab("promets");
        SystemOut.println("-----brisanjeDok----------2");
        result = !rs.isEmpty();

        if (!result) {
            return false;
        }

        // Collects the RBR and NABCEN of each deleted row, so the levelling block and the
        // cross-store step can find the purchase price by row number.
        Vector<String> kolone = new Vector<String>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pom_brisi = new CursorTableModel(kolone);

        for (int i = 0; i < rs.getRowCount(); i++) {

            rbrW = rs.getIntAtCol(i, "RBR");
            sifranW = rs.getIntAtCol(i, "NOMENID");
            kolW = rs.getDoubleAtCol(i, "KOL");
            nabcenW = rs.getDoubleAtCol(i, "NABCEN");
            izndW = rs.getDoubleAtCol(i, "IZND");
            iznmaldW = rs.getDoubleAtCol(i, "IZNMALD");

            dodajUslov("ID", sifranW);
            CursorTableModel rs_ozn = findCol("nomen", "OZNAKA");

            String oznakaArtiklaw = !rs_ozn.isEmpty() ? rs_ozn.getStringAtCol("OZNAKA") : "";
            // Rows whose item OZNAKA is "-", or that fall under the listed DODATAKPOPREDUZECU
            // values, skip Procedure.lagerKontrola and are always deleted. Any other row is
            // deleted only if the check with mode "B" passes.
            if (oznakaArtiklaw.equals("-")
                    || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1320 && vrprom.equalsIgnoreCase("PU"))
                    || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1155
                    || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                result = true;
            } else {
                result = Procedure
                        .lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
            }

            if (result) {
                // Recorded before the database calls, so a row counts in pom_brisi even if the
                // rewrite or delete after it fails.
                Vector<Object> red = new Vector<Object>();
                red.add(new Integer(rbrW));
                red.add(new Double(nabcenW));
                pom_brisi.addRow(red);

                // For each row, the SIFKOR write on PROMETID/RBR comes first and the delete of the
                // same key comes second. Each call gets its own dodajUslov conditions.
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");

                SystemOut.println("-----brisanjeDok----------3");
                if (promIdPrs != 0) {
                    dodajUslov("PROMETID", promIdPrs);
                    dodajUslov("RBR", rbrW);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", promIdPrs);
                    dodajUslov("RBR", rbrW);
                    result = deleteTab("promets");
                    SystemOut.println("-----brisanjeDok----------4");
                }

                // With the S version and the TRIGEMA option, customer-receipt links in
                // "ulaz_kupac" are removed, keyed by this document and row.
                if (result) {
                    if (vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S")
                            && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                        dodajUslov("PROMETID_UL", prometid);
                        dodajUslov("RBR_UL", rbrW);
                        deleteTab("ulaz_kupac");
                    }

                }
            }
        }

        if (Opcije.nivelacija && NI_dok != 0) {

            boolean izm_cene = false;
            int ni_sifran;
            double ni_stara;

            // uslovi upita
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            // rs - nivelacioni
            rs = readTab("promet");
            // The ID of the NI header. If none is found it is 0, and the loop below then deletes
            // nothing.
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            // The parameter order must follow the placeholders added to sql_nivelacija, including
            // the optional GODINA. The last value, 0, binds PRSID.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);

            if (Opcije.viseGodina) {
                params.add(godina);
            }

            params.add("NI");
            params.add(NI_dok);
            params.add(0);

            String sql_nivelacija = "SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE ";
            sql_nivelacija += " FROM promets AS PS LEFT OUTER JOIN promet ON PS.PROMETID=promet.ID ";
            sql_nivelacija += " WHERE promet.SKLAID = ? ";
            if (Opcije.viseGodina) {
                sql_nivelacija += " AND promet.GODINA=? ";
            }
            sql_nivelacija += "  AND promet.VRPROM = ? ";
            sql_nivelacija += "AND promet.DOK = ? " + "AND promet.PRSID = ?";
            CursorTableModel nivelacija = DataCollector.vratiKursorZa(sql_nivelacija, params);

            SystemOut.println("nivelacije--------1**************" + vrprom);

            for (int j = 0; j < nivelacija.getRowCount(); j++) {
                // If result is false from the earlier steps, the old price, change flag and item
                // are read as 0, false and 0. In that case upisCena will not run for the row.
                ni_stara = (result ? nivelacija.getDoubleAtCol(j, "STARA") : 0);
                izm_cene = (result ? nivelacija.getBoolEunAtCol(j, "IZM_CENE").booleanValue() : false);
                ni_sifran = (result ? nivelacija.getIntAtCol(j, "NOMENID") : 0);

                // nabavna cena obrisane stavke sa istim rednim brojem
                nabcenW = 0;
                // The last pom_brisi entry with the same RBR wins. If none matches, the price
                // stays 0. For example, a deleted RBR 3 with NABCEN 12.5 gives nabcenW 12.5 for NI
                // row 3.
                for (int k = 0; k < pom_brisi.getRowCount(); k++) {
                    if (pom_brisi.getIntAtCol(k, "RBR") == nivelacija.getIntAtCol(j, "RBR")) {
                        nabcenW = pom_brisi.getDoubleAtCol(k, "NABCEN");
                    }
                }

                SystemOut.println("nivelacije--------2**************" + vrprom);

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                rs = findCol("promets", "STARA");
                boolean resultAt = !rs.isEmpty();

                // A row is deleted only if the NI header exists and a STARA row is found for this
                // RBR. Then the STARA price is written back through upisCena when IZM_CENE is set.
                if (promIdNi != 0 && resultAt) {
                    SystemOut.println("nivelacije--------3**************" + vrprom);

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");

                    if (izm_cene) {
                        Procedure.upisCena(ni_sifran, sklaid, godina, vrstaSkladista, 0,
                                ni_stara, nabcenW);
                    }

                }

            }

        }

        // ako je selektovana opcija za automatsko postavljanje cena u ostala skladista
        if (Opcije.nivelacija && opcijaCijenaSvaSkladista) {
            // The 0 passed here is passed unchanged to the cross-store step, together with the
            // RBR/NABCEN pairs of the deleted rows.
            brisanjeAutoNivelacijeOstalaSkladista(pom_brisi, 0);
        }

        if (opcija_dragstes) {
            // upozorava ako su ostale proknjizene stavke na nalogu
            dodajUslov("ID", prometid);
            CursorTableModel rs_id = findCol("promet", "ID");
            // The warning runs only when the header row can no longer be found by ID. It shows the
            // VRSTA, NALOG and RED range of the first row of the grouped "nal" query.
            if (rs_id.isEmpty()) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(prometid);

                String sql_nalog = "SELECT VRSTA, NALOG, MIN(RED) AS MINRED, MAX(RED) AS MAXRED FROM nal WHERE PROMETID = ? GROUP BY VRSTA, NALOG";

                CursorTableModel result_nalog = DataCollector.vratiKursorZa(sql_nalog, params);
                if (!result_nalog.isEmpty()) {

                    String aString = "Ostale su proknjizene stavke na ";
                    aString += "vrsti: " + result_nalog.getIntAtCol("VRSTA") + " ";
                    aString += "nalogu: " + result_nalog.getIntAtCol("NALOG") + " ";
                    aString += "red od: " + result_nalog.getIntAtCol("MINRED") + " ";
                    aString += "red do: " + result_nalog.getIntAtCol("MAXRED");

                    SwingUtil.prikaziNeispravanUnos(this, aString);
                }

            }
        }

        return result;
    }

    /**
     * Stops quietly if reading fails or no record is found, and asks the user to confirm using the
     * document number. After the parent deletion runs, focus goes back to the document field.
     */
    @Override
    public void deleteDokPressed(Component control) {

        if (!citanje()) {
            return;
        }

        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");

        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);

        SwingUtil.setFocusTo(txtDok, true);

    }

}
