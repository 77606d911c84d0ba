package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PrometIzlazEuro2 extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date dpo = null;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int rbr = 0;
    private int sifran = 0;
    private String serija = "";
    private double kol = 0.0;
    private double malcen = 0.0;
    private double prodcena = 0.0;
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int godina = 0;
    private Date rok_trajanja;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrpromNatpis;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtBar;
    private JTextField txtRadiFokusa;
    private Velicine velicine;
    boolean opcKasaFiskal = false;
    boolean stampano = false;
    Timer timer;
    boolean opcija_medikofarm = false;
    boolean opcija_trigma = false;
    boolean opcija_velicina = false;

    @Override
    public void onClose() {
        if (Dodatak.city() || Dodatak.milojevic()) {
            saEkrana();
            ArrayList<Object> params = new ArrayList<>();
            params.add(Integer.valueOf(sklaid));
            params.add(vrprom);
            params.add(Integer.valueOf(dok));
            params.add(Integer.valueOf(prsid));
            // An empty result leaves the document untouched.
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                    params);
            //dokument koji nije zakljucen oznaci za razmenu
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        params);
            }
        }
        // The timer is stopped only while the fiscal option is on and nothing has been printed.
        if (opcKasaFiskal && !stampano) {
            timer.stop();
        }
        // Control rows are limited to this warehouse except under trigma or pass.
        if (!opcija_trigma && !Dodatak.pass()) {
            dodajUslov("SKLAID", sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("SIFKOR", Procedure.computername);
        // Rows with DOK 0 are kept. Only this computer's rows for this document kind are deleted.
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

    protected void pozoviPdv() {
        saEkrana();
        // A missing expiry date is passed as 01.01.0001.
        Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(),
                txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 0, " ", " ", dok, rbr,
                sifran, txtSifranNatpis.getText().trim(), serija,
                rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, 0.0, 0.0, izpdv, prometid);
        application.showFrame(frame);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {

    }

    protected void lostFocus(Component aControl, Component aNextControl) {

        if (opcija_velicina) {
            // Moving from barcode to quantity first prepares the size fields, then the general
            // traversal handling runs.
            if (aControl == txtBar && aNextControl == txtKol) {
                velicine.zaLostFocusFocusable();
            }
            velicine.zaLostFocusTraversal(aControl, aNextControl, txtKol, txtRadiFokusa, this);
        }
    }

    /**
     * Writes an outgoing document in the linked warehouse and a matching incoming document in this
     * one. Returns false when there is no link, the item has no price in the outgoing warehouse,
     * or a header write or ID lookup fails. Otherwise the incoming line write decides the result.
     */
    public boolean automatskiUlaz() {
        int sklaid_izlaza, komtid_izlaza, komtid_ulaza;
        String bazaSerija;
        int nomenid_izlaza, porezid_izlaza;
        double razcenIzlaza, iznrazdIzlaza, iznmaldIzlaza, pdv_Izlaza, izpdv_Izlaza;
        double iznfaktIzlaza, razcenUlaza, iznrazdUlaza, nabcena_Izlaza, prodcena_Izlaza, kolIzlaza;
        double iznmaldUlaza, iznfaktUlaza, kolUlaza, nabcena_Ulaza, izpdv_Ulaza;
        boolean pdv_preduzeca_izlaza;
        int redniBrojIzlaza, redniBrojUlaza, prometidIzlaza, prometidUlaza;
        boolean result;
        CursorTableModel ctm;
        double odnos;
        String sql;
        CursorTableModel rs;

        //iz ulaz_veze povuci izlazno skladiste za sklaid
        dodajUslov("SKLAID_ULAZA", sklaid);

        rs = readTab("ulaz_veza");
        result = !rs.isEmpty();
        if (!result) {
            return result;
        }
        sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        komtid_izlaza = result ? rs.getIntAtCol("KOMTID_IZLAZA") : 0;
        komtid_ulaza = result ? rs.getIntAtCol("KOMTID_ULAZA") : 0;
        odnos = result ? rs.getIntAtCol("ODNOS") : 0;

        bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        odnos = Procedure.odnos_preduzeca;
        // Table names are prefixed with the database name minus "_cg" plus a dot only for
        // medikofarm on version C. Otherwise the prefix is empty and the tables are unqualified.
        bazaSerija = opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg", "") + "." : "";
        sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM " + bazaSerija + "cenovnik AS C "
                + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON C.NOMENID=N.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "porez AS PO ON N.POREZID=PO.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "skla AS S ON C.SKLAID=S.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "pred AS PR ON S.SIFRAP=PR.SIFRA "
                + " WHERE N.SIFRA=" + sifran
                + " AND C.SKLAID=" + sklaid_izlaza;
        ctm = DataCollector.vratiKursorZa(sql, null);
        result = !ctm.isEmpty();
        if (!result) {
            return result;
        }
        nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
        porezid_izlaza = result ? ctm.getIntAtCol("POREZID") : 0;
        pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV").booleanValue() : false;
        pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0;
        izpdv_Izlaza = 0;
        kolIzlaza = kol;
        prodcena_Izlaza = result ? ctm.getDoubleAtCol("PRODCENA") : 0;
        iznmaldIzlaza = NumberUtil.round(prodcena_Izlaza * kolIzlaza, 2);
        nabcena_Izlaza = result ? ctm.getDoubleAtCol("NABCENA") : 0;
        iznfaktIzlaza = NumberUtil.round(nabcena_Izlaza * kolIzlaza, 2);
        // Without a purchase price the invoice amount falls back to the retail amount, so the
        // margin is zero. With a purchase price, 12.50 retail * 4 = 50.00 and 10.00 * 4 = 40.00
        // give a margin of 10.00 and 25.000%.
        if (iznfaktIzlaza == 0) {
            iznfaktIzlaza = iznmaldIzlaza;
        }
        iznrazdIzlaza = NumberUtil.round(iznmaldIzlaza - iznfaktIzlaza, 2);
        razcenIzlaza = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza, 3);

        // Document number built from the date: "999", two-digit year, zero-padded month, then the
        // day unpadded. For 15 March 2024: 124 - 100 = 24, month "03", giving 999240315, which
        // fits in an int. All automatic transfers on one date share this number.
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf("999" + (dpo.getYear() - 100) + TextUtil.padLeft((dpo.getMonth() + 1) + "", 2, "0") + dpo.getDate());

        //upis u promet izlaza
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("KOMTID", komtid_izlaza);
        result = insertTab(bazaSerija + "promet");
        if (!result) {
            return result;
        }
        prometidIzlaza = 0;
        //procitaj prometid iz inserta
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        // The header just written is found again by the same key to get its ID.
        rs = findCol(bazaSerija + "promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return result;
        }
        prometidIzlaza = result ? rs.getIntAtCol("ID") : 0;

        //upis u promets izlaza
        dodajUslov("PROMETID", prometidIzlaza);
        dodajUslov("NOMENID", nomenid_izlaza);
        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            // A missing expiry date is stored as 01.01.0001, both in the lookup and in the write,
            // so the two match.
            dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab(bazaSerija + "promets");
        result = !rs.isEmpty();
        redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
        // No row yet for this item, batch and expiry, so the line takes the next number, or 1 on
        // an empty document. If a row exists, its quantity and amounts are added in, so the line
        // written under that number carries the totals.
        if (redniBrojIzlaza == 0) {

            dodajUslov("PROMETID", prometidIzlaza);
            // Only PROMETID is set, so the maximum covers every line of the document, not just
            // this item.
            CursorTableModel c_maxrbr = findCol(bazaSerija + "promets", "MAX(RBR)AS REDBROJ");
            redniBrojIzlaza = (!c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0) + 1;
        } else {
            iznfaktIzlaza = result ? NumberUtil.round(iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktIzlaza;
            iznmaldIzlaza = result ? NumberUtil.round(iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldIzlaza;
            kolIzlaza = result ? NumberUtil.round(kolIzlaza + rs.getDoubleAtCol("KOL"), 2) : kolIzlaza;
            iznrazdIzlaza = result ? NumberUtil.round(iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdIzlaza;
            razcenIzlaza = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza, 3);
        }
        // Warehouse types M and Q hold prices with VAT included, so the tax is taken out. At 20%,
        // 120.00 * 20 / 120 = 20.0000. Other types add it on top: 120.00 * 20 / 100 = 24.0000.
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
        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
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
        dodajUpis("POREZID", porezid_izlaza);
        dodajUpis("PDV", pdv_Izlaza);
        dodajUpis("IZPDV", izpdv_Izlaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab(bazaSerija + "promets");

        //upis u promet ulaza
        izpdv_Ulaza = 0;
        kolUlaza = kol;
        //nabavna cena ulaza je prodajna cena izlaza podeljena odnosom
        nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos, 2);
        // Incoming retail amount uses this form's selling price, not the outgoing price.
        iznmaldUlaza = NumberUtil.round(prodcena * kolUlaza, 2);
        iznfaktUlaza = NumberUtil.round(nabcena_Ulaza * kolUlaza, 2);
        if (iznfaktUlaza == 0) {
            iznfaktUlaza = iznmaldUlaza;
        }
        iznrazdUlaza = NumberUtil.round(iznmaldUlaza - iznfaktUlaza, 2);
        razcenUlaza = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza, 3);

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        // A PK outgoing document produces a PD incoming one; every other kind produces UL.
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        // RACUN repeats the generated number, linking the incoming document to the outgoing one.
        dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
        dodajUpis("KOMTID", komtid_ulaza);

        result = insertTab("promet");
        if (!result) {
            return result;
        }

        prometidUlaza = 0;
        //procitaj prometid iz inserta

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);

        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return result;
        }
        prometidUlaza = result ? rs.getIntAtCol("ID") : 0;

        //upis u promets ulaza
        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("NOMENID", nomenid);
        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab("promets");
        result = !rs.isEmpty();
        redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
        if (redniBrojUlaza == 0) {

            dodajUslov("PROMETID", prometidUlaza);
            CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
            redniBrojUlaza = (!c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0) + 1;
        } else {
            iznfaktUlaza = result ? NumberUtil.round(iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktUlaza;
            iznmaldUlaza = result ? NumberUtil.round(iznmaldUlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldUlaza;
            kolUlaza = result ? NumberUtil.round(kolUlaza + rs.getDoubleAtCol("KOL"), 3) : kolUlaza;
            iznrazdUlaza = result ? NumberUtil.round(iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdUlaza;
            razcenUlaza = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza, 3);
        }
        if (Procedure.pdv_preduzeca) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / (pdv + 100), 4);
            } else {
                izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / 100, 4);
            }
        }
        double ulpdv = 0;
        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("RBR", redniBrojUlaza);
        dodajUpis("NOMENID", nomenid);
        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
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
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("IZPDV", izpdv_Ulaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab("promets");

        return result;
    }

    /**
     * Looks up the item code for the ID. An unknown ID passes code 0.
     */
    public void automatskiUlazBrisanje(int nomenid, double kol, String serija, Date rok_trajanja) {
        dodajUslov("ID", nomenid);
        CursorTableModel rs = readTab("nomen");
        int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
    }
}
