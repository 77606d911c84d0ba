package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.IzborNivelacijePrikaz;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PrometPredUlaz extends PrometFrame implements ActionListener {

    /**
     * Warehouse code used to open related forms. sklaid is used for the database keys.
     */
    private int sifras = 0;
    private String vrstaSkladista = "";
    private int prs = 0;
    private String vrprom = "";
    private int sklaid = 0;
    private int predracid = 0;
    private int dok = 0;
    private int rbr;
    private double sum_iznrabatw1;
    private double sum_akcizaw1;
    private double sum_taksaw1;
    private double sum_iznfaktw1;
    /**
     * Scratch copies of the prices last read by Procedure.cenaNomen. They are shared by every loop
     * below and overwritten per item and warehouse.
     */
    double pom_nabavnaCena;
    double pom_malcen;
    private boolean nivelacijaOdobrena = false;
    private boolean knjizenjeOdobreno = false;
    private JTextField txtSifras;
    private JTextField txtDok;
    private JTextField txtRbr;
    CursorTableModel kursorZaListu;
    CursorTableModel kursorZaNivelaciju;
    private int godina = 0;

    /**
     * Only read in onClose, where it widens the cleanup to all warehouses.
     */
    private boolean opcija_trigma = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false; // ako se primenjuje nova metoda racunanja prosjecne nabavne
    /**
     * Combined with the option above to decide whether the 5-decimal average purchase price
     * applies.
     */
    private boolean sklaProsNabCena = false; 

    @Override
    public void printPressed(Component aControl, String aName,
            String aReport) {

        if (aName.equalsIgnoreCase("Zavisni troškovi")) {
            // The amount passed is invoice minus rebate, rounded to 2 places. Example: 1200.456 -
            // 100.2 gives 1100.26.
            ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(application, sifras, godina, vrprom, dok, prs,
                    NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2), predracid * -1, sum_akcizaw1, sum_taksaw1,
                    opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis_ulaz form = new Rabat_upis_ulaz(application, sifras, godina, vrprom, rbr, dok, prs,
                    predracid * -1, txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Rbr izmjena") || aName.equalsIgnoreCase("Rbr izmena")) {
            boolean potvrda = SwingUtil
                    .izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE PROMENE REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            // Each visited row is found by its current RBR and given i + 1. The form and totals
            // are then reloaded.
            dodajUslov("PREDRACID", predracid);
            CursorTableModel rs = readTab("predracs");
            for (int i = 1; i < rs.getRowCount(); i++) {
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(predracid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                IzmjenaPoljaZaDokument.izmjeniPolje((i + 1), "PREDRACS", "RBR",
                        " where PREDRACID=? AND RBR=?", paramsUpdate);
            }
            onShow();
            podesiSaldo();
        }
        if (aName.equalsIgnoreCase("Knjiženje")) {
            if (kursorZaListu.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "NEMA DOKUMENTA ZA KNJIŽENJE!");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
            boolean potvrda = SwingUtil
                    .izmjenaPotvrdjena(this, "DA LI STE SIGURNI ZA KNJIŽENJE PREDKALKULACIJE?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            // Form and totals are reloaded before posting, so posting works from the rows just
            // confirmed.
            onShow();
            podesiSaldo();
            // Starts as approved, and only a refused leveling dialog turns it off.
            knjizenjeOdobreno = true;
            //nivelacija za kalkulaciju
            if (Opcije.nivelacija && vrstaSkladista.equalsIgnoreCase("V")
                    && vrprom.equalsIgnoreCase("UP")) {
                // Walks backwards because removeRow shifts every later row down one index.
                for (int i = kursorZaNivelaciju.getRowCount() - 1; i >= 0; i--) {//unazad zbog brisanja redova
                    if (Procedure.cenaNomen(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"), sklaid,
                            godina, vrstaSkladista)) {
                        pom_nabavnaCena = Procedure.pom_nabavna_cena;
                        pom_malcen = Procedure.pom_prodajna_cena;
                    }
                    // A row needs no leveling when its new price equals the current price, there
                    // is no stock, or there is no current price. Such rows are dropped, and only
                    // the rows left are posted as NI lines.
                    if (kursorZaNivelaciju.getDoubleAtCol(i, Nazivi.Cijena(false)) == pom_malcen
                            || kursorZaNivelaciju.getDoubleAtCol(i, "LAGER") == 0
                            || pom_malcen == 0) {
                        kursorZaNivelaciju.removeRow(i);
                    }
                }
                // The dialog only appears when some rows still need leveling. Its answer gates
                // both the NI and the UL posting. With no rows, knjizenjeOdobreno stays true and
                // only UL is posted.
                if (!kursorZaNivelaciju.isEmpty()) {
                    IzborNivelacijePrikaz izborNivelacije = new IzborNivelacijePrikaz(application.getMainFrame());
                    nivelacijaOdobrena = izborNivelacije.execute();
                    knjizenjeOdobreno = nivelacijaOdobrena;
                }
                SystemOut.println("nivelacija " + nivelacijaOdobrena);
                int dokumentNI = 0;
                int dokumentUL = 0;
                if (nivelacijaOdobrena) {
                    ArrayList<Object> paramsDok = new ArrayList<>();
                    paramsDok.add(godina);
                    paramsDok.add(sklaid);
                    paramsDok.add("NI");

                    // Next free number is one more than the highest DOK in promet or kontrola for
                    // this year, warehouse and type, so numbers held in kontrola count as taken.
                    // Example: promet max 41 and kontrola max 43 give 44. An aggregate without
                    // GROUP BY always returns one row, so with no earlier documents the result is
                    // 1, not an empty cursor.
                    String sqlSlobBroj = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P LEFT OUTER JOIN kontrola K ON P.GODINA=K.GODINA AND P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM=?";
                    CursorTableModel cursorSqlSlobBroj = DataCollector.vratiKursorZa(sqlSlobBroj,
                            paramsDok);
                    dokumentNI = (!cursorSqlSlobBroj.isEmpty()) ? cursorSqlSlobBroj.getIntAtCol("DOK")
                            : 0;

                    SystemOut.println("dokument NI " + dokumentNI);
                    // No free number stops posting entirely, so no UL document is created either.
                    if (dokumentNI == 0) {
                        return;
                    }
                    // GODINA is a key column only with viseGodina, although the number query
                    // always filters by year.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "NI");
                    dodajUslov("DOK", dokumentNI);
                    dodajUpis("DPO", new java.util.Date());
                    dodajUpis("VAL", "D");
                    boolean result = insertTab("promet");
                    // A failed NI header insert also stops the UL posting.
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "NI");
                    dodajUslov("DOK", dokumentNI);
                    // The header just inserted is read back by the same key to get its ID for the
                    // lines.
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    // result is always true here, so the 0 branch is never taken.
                    int prometid = (result) ? rs.getIntAtCol("ID") : 0;
                    SystemOut.println("prometid " + prometid);
                    // Each line records the change from the current price to the new one. Example:
                    // LAGER 12, new price 5.50, current 4.99 give IZNFAKT 66.00, a difference of
                    // 0.51 and IZNMALD 6.12. MALCEN holds that difference, STARA the old price and
                    // NABCEN the new price.
                    for (int i = 0; i < kursorZaNivelaciju.getRowCount(); i++) {
                        // Prices are read again for this row because the values left by the
                        // removal loop belong to the last row it checked.
                        Procedure.cenaNomen(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"), sklaid,
                                godina, vrstaSkladista);
                        pom_nabavnaCena = Procedure.pom_nabavna_cena;
                        pom_malcen = Procedure.pom_prodajna_cena;

                        double kolw = kursorZaNivelaciju.getDoubleAtCol(i, "LAGER");
                        double malcenw = kursorZaNivelaciju.getDoubleAtCol(i, Nazivi.Cijena(false));
                        double izndw = NumberUtil.round(kolw * malcenw, 2);
                        double nomencenw = pom_malcen;
                        double razlikaw = NumberUtil.round(((malcenw - nomencenw)), 3);
                        double iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
                        double porez_procenat = kursorZaNivelaciju.getDoubleAtCol(i, "PDV");

                        dodajUslov("PROMETID", prometid);
                        // Line numbers follow the position in the filtered leveling list, not the
                        // pre-document's RBR.
                        dodajUslov("RBR", i + 1);
                        dodajUpis("NOMENID", kursorZaNivelaciju.getIntAtCol(i, "NOMENID"));
                        dodajUpis("KOL", kolw);
                        dodajUpis("FAKTCEN", malcenw);
                        dodajUpis("IZNFAKT", izndw);
                        dodajUpis("RAZCEN", 0.00);
                        dodajUpis("IZNRAZD", 0.00);
                        dodajUpis("MALCEN", razlikaw);
                        dodajUpis("IZNMALD", iznmaldw);
                        dodajUpis("NABCEN", malcenw);
                        dodajUpis("STARA", nomencenw);
                        dodajUpis("POREZID", kursorZaNivelaciju.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", porez_procenat);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");
                        if (result) {
                            // The new price is written only after its NI line was stored.
                            Procedure.upisCena(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                    sklaid, godina, vrstaSkladista, 0.0,
                                    malcenw,
                                    kursorZaNivelaciju.getDoubleAtCol(i, "NABCEN"));
                            // With TRIGEMA set to "1", the new price also goes to the company's
                            // other V warehouses that have PROSCENA='D'.
                            if (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")) {
                                int ni_brojDokumenta = 0;
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) {
                                    params.add(godina);
                                }
                                params.add(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"));
                                // Parameters must follow the placeholders: SIFRAP, then GODINA
                                // only with viseGodina, then NOMENID.
                                String sql
                                        = "SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE  FROM lager  "
                                        + "WHERE SKLAID IN"
                                        + "(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                                        + (Opcije.viseGodina ? " AND GODINA=?" : " ")
                                        + " AND NOMENID=?"
                                        + " GROUP BY SKLAID";
                                CursorTableModel rsSvaSkladista = DataCollector.vratiKursorZa(sql,
                                        params);
                                JOptionPane.showMessageDialog(this, "pause");
                                for (int t = 0; t < rsSvaSkladista.getRowCount(); t++) {

                                    // Another warehouse with nonzero stock gets its own NI header
                                    // and line. One with zero stock only has its price written, in
                                    // the else branch. The posting warehouse is skipped, because
                                    // it was leveled above.
                                    if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid
                                            && (rsSvaSkladista.getDoubleAtCol(t, "ZALIHE") != 0)) {
                                        // This DOK comes from the posting type's hashCode times
                                        // 1000 plus dokumentNI, not from the free-number query. So
                                        // every other warehouse's NI header from this posting gets
                                        // the same number.
                                        ni_brojDokumenta = (vrprom.hashCode() * 1000) + dokumentNI;
                                        SystemOut.println(
                                                "ni_brojDokumenta " + ni_brojDokumenta);
                                        if (ni_brojDokumenta == 0) {
                                            return;
                                        }
                                        dodajUslov("SKLAID", rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                        if (Opcije.viseGodina) {
                                            dodajUslov("GODINA", godina);
                                        }
                                        dodajUslov("VRPROM", "NI");
                                        dodajUslov("DOK", ni_brojDokumenta);
                                        dodajUpis("DPO", new java.util.Date());
                                        dodajUpis("VAL", "D");
                                        result = insertTab("promet");
                                        if (!result) {
                                            return;
                                        }

                                        dodajUslov("SKLAID", rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                        if (Opcije.viseGodina) {
                                            dodajUslov("GODINA", godina);
                                        }
                                        dodajUslov("VRPROM", "NI");
                                        dodajUslov("DOK", ni_brojDokumenta);
                                        rs = findCol("promet", "ID");
                                        result = !rs.isEmpty();
                                        if (!result) {
                                            return;
                                        }
                                        int prometidDrugoSkladiste = (result) ? rs.getIntAtCol(
                                                "ID") : 0;
                                        SystemOut.println(
                                                "prometid " + prometidDrugoSkladiste);

                                        Procedure.cenaNomen(
                                                kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                                rsSvaSkladista.getIntAtCol(t, "SKLAID"), godina,
                                                vrstaSkladista);
                                        pom_nabavnaCena = Procedure.pom_nabavna_cena;
                                        pom_malcen = Procedure.pom_prodajna_cena;

                                        // Quantity is that warehouse's stock, and the difference
                                        // is taken against its own current price.
                                        kolw = rsSvaSkladista.getDoubleAtCol(t, "ZALIHE");
                                        malcenw = kursorZaNivelaciju.getDoubleAtCol(i,
                                                Nazivi.Cijena(false));
                                        izndw = NumberUtil.round(kolw * malcenw, 2);
                                        nomencenw = pom_malcen;
                                        razlikaw = NumberUtil.round(((malcenw - nomencenw)), 3);
                                        iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
                                        porez_procenat = kursorZaNivelaciju.getDoubleAtCol(i,
                                                "PDV");

                                        dodajUslov("PROMETID", prometidDrugoSkladiste);
                                        dodajUslov("RBR", i + 1);
                                        dodajUpis("NOMENID",
                                                kursorZaNivelaciju.getIntAtCol(i, "NOMENID"));
                                        dodajUpis("KOL", kolw);
                                        dodajUpis("FAKTCEN", malcenw);
                                        dodajUpis("IZNFAKT", izndw);
                                        dodajUpis("RAZCEN", 0.00);
                                        dodajUpis("IZNRAZD", 0.00);
                                        dodajUpis("MALCEN", razlikaw);
                                        dodajUpis("IZNMALD", iznmaldw);
                                        dodajUpis("NABCEN", malcenw);
                                        dodajUpis("STARA", nomencenw);
                                        dodajUpis("POREZID",
                                                kursorZaNivelaciju.getDoubleAtCol(i, "POREZID"));
                                        dodajUpis("PDV", porez_procenat);
                                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                        result = insertTab("promets");
                                        if (result) {
                                            Procedure.upisCena(
                                                    kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                                    rsSvaSkladista.getIntAtCol(t, "SKLAID"),
                                                    godina, vrstaSkladista, 0.0,
                                                    kursorZaNivelaciju.getDoubleAtCol(i,
                                                            Nazivi.Cijena(false)),
                                                    kursorZaNivelaciju.getDoubleAtCol(i, "NABCEN"));
                                        }
                                    } else {
                                        if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid) {
                                            Procedure.upisCena(
                                                    kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                                    rsSvaSkladista.getIntAtCol(t, "SKLAID"),
                                                    godina, vrstaSkladista, 0.0,
                                                    kursorZaNivelaciju.getDoubleAtCol(i,
                                                            Nazivi.Cijena(false)),
                                                    kursorZaNivelaciju.getDoubleAtCol(i, "NABCEN"));
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Closing the frame does not end the method. The UL posting below still runs.
                    application.closeSelectedFrame(this);
                }
                // Reached when leveling was approved or was not needed. A refused dialog leaves
                // knjizenjeOdobreno false and nothing is posted as UL.
                if ((Opcije.nivelacija && vrstaSkladista.equalsIgnoreCase("V")
                        && vrprom.equalsIgnoreCase("UP") && knjizenjeOdobreno)) {

                    ArrayList<Object> paramsDokUL = new ArrayList<>();
                    paramsDokUL.add(godina);
                    paramsDokUL.add(sklaid);
                    paramsDokUL.add("UL");
                    String sqlSlobBrojUL = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P LEFT OUTER JOIN kontrola K ON P.GODINA=K.GODINA AND P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM=?";
                    CursorTableModel cursorSqlSlobBrojUL = DataCollector
                            .vratiKursorZa(sqlSlobBrojUL, paramsDokUL);
                    dokumentUL = (!cursorSqlSlobBrojUL.isEmpty()) ? cursorSqlSlobBrojUL.getIntAtCol("DOK")
                            : 0;
                    // The pre-document ID and the header fields below come from the first row of
                    // the list cursor.
                    int predracunId = (!kursorZaListu.isEmpty()) ? kursorZaListu.getIntAtCol("ID")
                            : 0;

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dokumentUL);
                    // The posted UL header carries PRSID 0.
                    dodajUslov("PRSID", 0);
                    SystemOut.println(Util.formatDate(new java.util.Date()));
                    dodajUpis("DPO", new java.util.Date());
                    dodajUpis("DPOR", kursorZaListu.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaListu.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaListu.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaListu.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaListu.getStringAtCol("OPIS"));
                    dodajUpis("ODNOS", kursorZaListu.getStringAtCol("ODNOS"));
                    dodajUpis("JCIBROJ", kursorZaListu.getStringAtCol("JCIBROJ"));
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dokumentUL);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = (result) ? rs.getIntAtCol("ID") : 0;
                    SystemOut.println("prometid UL " + prometid);
                    // Every pre-document row becomes a UL line, numbered by its position starting
                    // at 1.
                    for (int i = 0; i < kursorZaListu.getRowCount(); i++) {

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", i + 1);
                        dodajUpis("NOMENID", kursorZaListu.getIntAtCol(i, "NOMENID"));
                        dodajUpis("KOL", kursorZaListu.getDoubleAtCol(i, "Kolicina"));
                        dodajUpis("FAKTCEN", kursorZaListu.getDoubleAtCol(i, "FAKTCEN"));
                        dodajUpis("IZNFAKT", kursorZaListu.getDoubleAtCol(i, "IZNFAKT"));
                        dodajUpis("RABAT", kursorZaListu.getDoubleAtCol(i, "RABAT"));
                        dodajUpis("IZNRABAT", kursorZaListu.getDoubleAtCol(i, "IZNRABAT"));
                        dodajUpis("RAZCEN", kursorZaListu.getDoubleAtCol(i, "RAZCEN"));
                        dodajUpis("IZNRAZD", kursorZaListu.getDoubleAtCol(i, "IZNRAZD"));
                        dodajUpis("MALCEN", kursorZaListu.getDoubleAtCol(i, "MALCEN"));
                        dodajUpis("IZNMALD", kursorZaListu.getDoubleAtCol(i, "IZNMALD"));
                        dodajUpis("NABCEN", kursorZaListu.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZND", kursorZaListu.getDoubleAtCol(i, "IZND"));
                        dodajUpis("AKCIZA", kursorZaListu.getDoubleAtCol(i, "AKCIZA"));
                        dodajUpis("TAKSA", kursorZaListu.getDoubleAtCol(i, "TAKSA"));
                        dodajUpis("TROSMAL", kursorZaListu.getDoubleAtCol(i, "TROSMAL"));
                        dodajUpis("IZNRED", kursorZaListu.getDoubleAtCol(i, "IZNRED"));
                        dodajUpis("TROSMAL1", kursorZaListu.getDoubleAtCol(i, "TROSMAL1"));
                        dodajUpis("IZNRED1", kursorZaListu.getDoubleAtCol(i, "IZNRED1"));
                        dodajUpis("POREZID", kursorZaListu.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaListu.getDoubleAtCol(i, "PDV"));
                        dodajUpis("OZN2", kursorZaListu.getStringAtCol(i, "OZN2"));
                        dodajUpis("ULPDV", kursorZaListu.getDoubleAtCol(i, "ULPDV"));
                        dodajUpis("ULPDVTROS", kursorZaListu.getDoubleAtCol(i, "ULPDVTROS"));
                        dodajUpis("IZPDV", kursorZaListu.getDoubleAtCol(i, "IZPDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");

                        // A price record is written only for items with no stock or no selling
                        // price yet. Other price changes go through leveling.
                        if ((kursorZaListu.getDoubleAtCol(i, "LAGER") == 0)
                                || (kursorZaListu.getDoubleAtCol(i, "PRODCENA") == 0)) {
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("NOMENID", kursorZaListu.getIntAtCol(i, "NOMENID"));
                            dodajUpis("NABCENA", kursorZaListu.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("PRODCENA", kursorZaListu.getDoubleAtCol(i, "MALCEN"));
                            result = insertTab("cenovnik");
                        }

                        // Runs only when there were no leveling rows. Otherwise the other
                        // warehouses were already handled in the NI block.
                        if (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") && kursorZaNivelaciju.isEmpty()) {
                            int ni_brojDokumenta = 0;
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) {
                                params.add(godina);
                            }
                            params.add(kursorZaListu.getIntAtCol(i, "NOMENID"));
                            String sql
                                    = "SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE  FROM lager  "
                                    + "WHERE SKLAID IN"
                                    + "(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                                    + (Opcije.viseGodina ? " AND GODINA=?" : " ")
                                    + " AND NOMENID=?"
                                    + " GROUP BY SKLAID";
                            CursorTableModel rsSvaSkladista = DataCollector.vratiKursorZa(sql,
                                    params);
                            for (int t = 0; t < rsSvaSkladista.getRowCount(); t++) {
                                if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid
                                        && (rsSvaSkladista.getDoubleAtCol(t, "ZALIHE") != 0)) {
                                    // dokumentNI is 0 here unless an NI document was posted
                                    // earlier in this call, so the number is then only the hash
                                    // part.
                                    ni_brojDokumenta = (vrprom.hashCode() * 1000) + dokumentNI;
                                    SystemOut.println(
                                            "ni_brojDokumenta " + ni_brojDokumenta);
                                    if (ni_brojDokumenta == 0) {
                                        return;
                                    }
                                    dodajUslov("SKLAID",
                                            rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "NI");
                                    dodajUslov("DOK", ni_brojDokumenta);
                                    dodajUpis("DPO", new java.util.Date());
                                    dodajUpis("VAL", "D");
                                    result = insertTab("promet");
                                    if (!result) {
                                        return;
                                    }

                                    dodajUslov("SKLAID",
                                            rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "NI");
                                    dodajUslov("DOK", ni_brojDokumenta);
                                    rs = findCol("promet", "ID");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    int prometidDrugoSkladiste = (result) ? rs.getIntAtCol("ID")
                                            : 0;
                                    SystemOut.println(
                                            "prometid " + prometidDrugoSkladiste);

                                    Procedure.cenaNomen(kursorZaListu.getIntAtCol(i, "NOMENID"),
                                            rsSvaSkladista.getIntAtCol(t, "SKLAID"), godina,
                                            vrstaSkladista);
                                    pom_nabavnaCena = Procedure.pom_nabavna_cena;
                                    pom_malcen = Procedure.pom_prodajna_cena;

                                    double kolw = rsSvaSkladista.getDoubleAtCol(t, "ZALIHE");
                                    double malcenw = kursorZaListu.getDoubleAtCol(i,
                                            Nazivi.Cijena(false));
                                    double izndw = NumberUtil.round(kolw * malcenw, 2);
                                    double nomencenw = pom_malcen;
                                    double razlikaw = NumberUtil.round(((malcenw - nomencenw)), 3);
                                    double iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
                                    double porez_procenat = kursorZaListu.getDoubleAtCol(i,
                                            "PDV");

                                    dodajUslov("PROMETID", prometidDrugoSkladiste);
                                    dodajUslov("RBR", i + 1);
                                    dodajUpis("NOMENID",
                                            kursorZaListu.getIntAtCol(i, "NOMENID"));
                                    dodajUpis("KOL", kolw);
                                    dodajUpis("FAKTCEN", malcenw);
                                    dodajUpis("IZNFAKT", izndw);
                                    dodajUpis("RAZCEN", 0.00);
                                    dodajUpis("IZNRAZD", 0.00);
                                    dodajUpis("MALCEN", razlikaw);
                                    dodajUpis("IZNMALD", iznmaldw);
                                    dodajUpis("NABCEN", malcenw);
                                    dodajUpis("STARA", nomencenw);
                                    dodajUpis("POREZID",
                                            kursorZaListu.getDoubleAtCol(i, "POREZID"));
                                    dodajUpis("PDV", porez_procenat);
                                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                    result = insertTab("promets");
                                    if (result) {
                                        Procedure.upisCena(
                                                kursorZaListu.getIntAtCol(i, "NOMENID"),
                                                rsSvaSkladista.getIntAtCol(t, "SKLAID"), godina,
                                                vrstaSkladista, 0.0,
                                                kursorZaListu.getDoubleAtCol(i, Nazivi.Cijena(false)),
                                                kursorZaListu.getDoubleAtCol(i, "NABCEN"));

                                    }
                                } else {
                                    if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid) {
                                        Procedure.upisCena(
                                                kursorZaListu.getIntAtCol(i, "NOMENID"),
                                                rsSvaSkladista.getIntAtCol(t, "SKLAID"),
                                                godina, vrstaSkladista, 0.0,
                                                kursorZaListu.getDoubleAtCol(i,
                                                        Nazivi.Cijena(false)),
                                                kursorZaListu.getDoubleAtCol(i, "NABCEN"));

                                    }
                                }
                            }
                        }
                    }

                    if (predracunId != 0 && prometid != 0) {
                        String sqlZavTros = "SELECT RBR, TROSAK, KOMT, IZNOS, IZNOS1, TROSAKID, KOMTID, ULPDV, OPIS FROM zavtros WHERE PROMETID=?";

                        ArrayList<Object> params = new ArrayList<>();
                        // Dependent costs for the pre-document are stored under its negated ID,
                        // the same negated key the cost and rebate forms get at 56 and 62. They
                        // are copied here under the posted UL header and keep their own RBR.
                        params.add(predracunId * -1);

                        CursorTableModel kursoRZavTros = DataCollector.vratiKursorZa(sqlZavTros, params);
                        for (int i = 0; i < kursoRZavTros.getRowCount(); i++) {

                            dodajUslov("PROMETID", prometid);
                            dodajUslov("RBR", kursoRZavTros.getIntAtCol(i, "RBR"));
                            dodajUpis("TROSAK", kursoRZavTros.getDoubleAtCol(i, "TROSAK"));
                            dodajUpis("KOMT", kursoRZavTros.getIntAtCol(i, "KOMT"));
                            dodajUpis("IZNOS", kursoRZavTros.getDoubleAtCol(i, "IZNOS"));
                            dodajUpis("IZNOS1", kursoRZavTros.getDoubleAtCol(i, "IZNOS1"));
                            dodajUpis("TROSAKID", kursoRZavTros.getIntAtCol(i, "TROSAKID"));
                            dodajUpis("KOMTID", kursoRZavTros.getIntAtCol(i, "KOMTID"));
                            dodajUpis("ULPDV", kursoRZavTros.getDoubleAtCol(i, "ULPDV"));
                            dodajUpis("OPIS", kursoRZavTros.getStringAtCol(i, "OPIS"));

                            result = insertTab("zavtros");
                        }
                    }

                    // With leveling rows the frame was already closed after the NI posting.
                    if (kursorZaNivelaciju.isEmpty()) {
                        application.closeSelectedFrame(this);
                    }
                    // The posted UL, and the NI when one was made, open for review in their own
                    // forms.
                    PrometUlaz formUl = new PrometUlaz(application, sifras, godina, "UL", 0,
                            dokumentUL);
                    application.showFrame(formUl);
                    if (!kursorZaNivelaciju.isEmpty()) {
                        PrometNivelacija form = new PrometNivelacija(application, sifras, godina,
                                "NI", dokumentNI);
                        application.showFrame(form);

                    }
                    // Cleared so that the next posting starts from the value set at 99.
                    knjizenjeOdobreno = false;
                }

            } else {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Knjiženje kalkulacije je dozvoljeno samo sa VP magacinom, "
                        + "sa vrstom UP i automatskom nivelaciom.");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }
        }
    }

    @Override
    public void onClose() {
        // With opcija_trigma the warehouse condition is left out, so this computer's reservations
        // for this type are removed in every warehouse.
        if (!opcija_trigma) {
            dodajUslov("SKLAID", sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", 0);
        dodajUslov("SIFKOR", Procedure.computername);
        // Removes this computer's number reservations for the type that have a nonzero DOK,
        // freeing those numbers for the free-number query.
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");

    }
}
