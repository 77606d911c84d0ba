package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

    private int sifras = 0;
    private String vrstaSkladista = "";
    private String vrstaPrenosnog = "";
    private boolean prenosnoMaloprodaja = false;
    private String vrprom = "";
    private String jci = "";
    private int sklaid = 0, prsid = 0, komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int dok = 0;
    private Date dpo, dpor, valuta;
    private String racun;
    private int rbr;
    private int sifran;
    private double kol, faktcen, iznfakt, rabat, iznrabat, pom_nabavniIznos,
            pdv;
    private String svojstvo_kupca = "";
    private double izpdvPrs;
    double pom_iznrazd, pom_razcen;
    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    double pom_nabavnaCena;
    private double iznfaktr;
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    boolean opcija_pu_nabcen_mm = false;
    private JTextField txtVozilo, txtDok, txtDpo;
    private JTextField txtSifrak, txtRbr, txtBar, txtKol;
    private JTextField txtRabat, txtIznRabat;
    private JTextField txtRazcen, txtMalcen, txtIznmald, txtOzn2, txtTrosmal, txtIznred, txtTrosmal1, txtIznred1;
    private JTextField txtDvaRabata, txtRabat1, txtIznosRabat1, txtRabat2, txtIznosRabat2,txtSerijskiBroj;
    private int godina = 0;
    private boolean opcija_velicina = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private boolean opcijaDvaRabata = false;
    private Velicine velicine;

    @Override
    protected void configureTable1() {
        if (Dodatak.trend()) {
            SystemOut.print("txtSifrak.hasFocus()----" + txtSifrak.hasFocus());
            SystemOut.print("txtSifrak.isFocusOwner()----" + txtSifrak.isFocusOwner());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sifras);
            params.add("UL");
            params.add(sifran);

            String sql = "select P.DPO as Datum, P.DOK Dok, K.SIFRA AS Komt,"
                    + "K.NAZIV  as Naziv, "
                    + "PS.KOL as Kol, "
                    + "PS.NABCEN as Nabcen, "
                    + "PS.FAKTCEN as Faktcen "
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=? "
                    + "  and P.VRPROM=? "
                    + "  AND N.SIFRA=? "
                    + " order by P.DPO desc";

            CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql, params);
            if (c_kartica.getColumnCount() == 0) {
                return;
            }
            tblSpisak1.setModel(c_kartica);

            tblSpisak1.setName("tblSpisak1");

            SwingUtil.setColumn(tblSpisak1, "Datum", 60, 90, 95);
            SwingUtil.setColumn(tblSpisak1, "Dok", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "Komt", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "Naziv", 20, 30, 150);
            SwingUtil.setColumn(tblSpisak1, "Kol", 30, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "Nabcen", 35, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "Faktcen", 35, 50, 75);
            super.configureTable1(0.86);
        }
    }

    /**
     * Blank or unparsable text counts as 0.
     */
    protected double vrednostKontrole(JTextField aControl) {
        return NumberUtil.strToDoubleDef(aControl.getText().trim(), 0);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
    }

    protected void lostFocus(Component aControl, Component aNextControl) {

        // Leaving txtRbr always ends here. Unless the move is to txtBar or txtRazcen, "PU", "PI"
        // and robnomat non-"UL" entries jump back to the header fields.
        if (aControl == txtRbr) {
            if (aNextControl != txtBar && aNextControl != txtRazcen) {
                if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")
                        || (Opcije.robnomat && !vrprom.equalsIgnoreCase("UL"))) {
                    if (Dodatak.bp_petric()) {
                        SwingUtil.setFocusTo(txtVozilo, true);
                    } else {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SwingUtil.setFocusTo(txtDok, true);
                    }

                }
            }
            if (aNextControl != txtBar && aNextControl != txtRazcen) {
                if (opcijaDvaRabata && aNextControl != txtRabat) {
                    if (!vrprom.equalsIgnoreCase("PU")
                            && !vrprom.equalsIgnoreCase("PI")) {
                        if (!Opcije.robnomat) {

                            if (!Opcija.ukljuceno(Opcija.ICM)) {
                                if (!Opcije.verzija.equalsIgnoreCase("H")) {
                                    if (!opcijaDvaRabata) {
                                        SwingUtil.setFocusTo(txtSifrak, true);

                                    }

                                }
                            }
                        }
                    }
                }
            }
            return;
        }

        // With sizes on, moving from txtBar to txtKol is handled entirely by velicine. Every other
        // move is also passed to velicine before the rules below.
        if (opcija_velicina) {
            if (aControl == txtBar && aNextControl == txtKol) {
                velicine.zaLostFocusFocusable();
                return;
            } else {
                velicine.zaLostFocusTraversal(aControl, aNextControl, txtKol, null, this);
            }
        }
        if (Dodatak.siki()) {
            if (aControl == txtOzn2 && aNextControl == txtIznosRabat2) {
                txtRabat.setText("");
                txtIznRabat.setText("");
                return;
            }
        }
        if (opcijaDvaRabata) {

            // "R" switches to two discounts. The single rabat fields are cleared and taken out of
            // the tab order so only the two discount pairs are entered.
            if (aControl == txtOzn2 && aNextControl == txtIznosRabat1
                    && txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                txtIznosRabat2.setFocusable(true);
                txtRabat2.setFocusable(true);

                txtIznosRabat1.setFocusable(true);
                txtRabat1.setFocusable(true);
                txtRabat.setText("");
                txtIznRabat.setText("");
                txtRabat.setFocusable(false);
                txtIznRabat.setFocusable(false);
                SwingUtil.setFocusTo(txtRabat1, true);
                return;

            }

            if (aControl == txtDvaRabata) {
                // An empty txtDvaRabata goes back to the single discount and clears both discount
                // pairs.
                if (txtDvaRabata.getText().length() == 0) {
                    txtRabat.setFocusable(true);
                    SwingUtil.setFocusTo(txtRabat, true);
                    txtIznosRabat2.setText("");
                    txtRabat2.setText("");
                    txtIznosRabat1.setText("");
                    txtRabat1.setText("");

                }

            }
            if (aControl == txtRabat1) {
                if (aNextControl != txtIznosRabat1) {
                    SwingUtil.setFocusTo(txtDvaRabata, true);
                    return;
                }
            }
            if (aControl == txtIznosRabat2 && aNextControl == txtRbr) {
                SwingUtil.setFocusTo(txtOzn2, true);
                return;
            }

            if (aControl == txtOzn2 && aNextControl != txtRazcen
                    && txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                txtRabat.setText("");
                txtIznRabat.setText("");

                SwingUtil.setFocusTo(txtIznosRabat2, true);
                return;

            }
            if (aControl == txtOzn2 && aNextControl == txtRabat
                    && txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                txtRabat.setText("");
                txtIznRabat.setText("");
                SwingUtil.setFocusTo(txtIznosRabat2, true);
                return;

            }

        }
        // "T" in txtOzn2 enables the four cost fields and starts input at txtTrosmal.
        if (aControl == txtOzn2 && aNextControl == txtRazcen && txtOzn2.getText().trim().equalsIgnoreCase("T")) {
            SystemOut.println("T******2");
            txtIznred1.setFocusable(true);
            txtTrosmal1.setFocusable(true);
            txtIznred.setFocusable(true);
            txtTrosmal.setFocusable(true);

            SwingUtil.setFocusTo(txtTrosmal, true);
            return;
        }

        if (aControl == txtTrosmal) {
            if (aNextControl != txtIznred) {
                SwingUtil.setFocusTo(txtOzn2, true);
                return;
            }
        }

        if (aControl == txtIznred1 && aNextControl == txtRbr) {
            SwingUtil.setFocusTo(txtRazcen, true);
            return;
        }
        if (aControl == txtBar && aNextControl == txtSerijskiBroj) {
            potvrda.odreaguj=true;
            return;
        }
        if (aControl == txtRazcen && aNextControl == txtOzn2 && txtOzn2.getText().trim().equalsIgnoreCase("T")) {
            SwingUtil.setFocusTo(txtIznred1, true);
            return;
        }
        // For "FR", going back from txtIznmald to txtMalcen jumps to txtBar instead.
        if (aControl == txtIznmald) {
            if (vrprom.equalsIgnoreCase("FR")) {
                if (aNextControl == txtMalcen) {
                    SwingUtil.setFocusTo(txtRbr, true);
                    SwingUtil.setFocusTo(txtBar, true);
                    return;
                }

            }
        }
    }

    /**
     * Books one transfer line: a header row in promet, then the item row in promets. It returns
     * false if either insert fails or the header cannot be found again.
     */
    protected boolean prenosnice() {
        SystemOut.println("prenosnice-" + vrprom);
        boolean opcija_nabcenaSerija = false;
        if (Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }

        // Picks the warehouse whose prices are read. It is this warehouse only for an "M" partner
        // feeding a non-"M" one with neither pu_nabcen option active; otherwise the partner
        // warehouse is used.
        if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen
                && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
            Procedure.cenaNomen(nomenid, sklaid, godina, vrstaSkladista);
        } else {

            Procedure.cenaNomen(nomenid, prsid, godina, vrstaPrenosnog);
        }
        SystemOut.println("prenosnice-Procedure.pom_nabavna_cena----" + Procedure.pom_nabavna_cena);
        SystemOut.println("vrsta_skla_prs-" + vrsta_skla_prs);
        SystemOut.println("vrsta_skla-" + vrsta_skla);
        // Under either pu_nabcen rule, the selling price from the procedure replaces the invoice
        // price and amount for this quantity.
        if (Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
            iznfaktr = NumberUtil.round(Procedure.pom_prodajna_cena * kol, 2);
            iznfakt = NumberUtil.round(Procedure.pom_prodajna_cena * kol, 2);
            faktcen = Procedure.pom_prodajna_cena;
        }

        SystemOut.println("------------iznfaktr" + iznfaktr);
        SystemOut.println("------------pdv" + pdv);
        SystemOut.println("------------NumberUtil.round(pdv * iznfaktr) / 100 + pdv, 2)" + NumberUtil.round((pdv * iznfaktr / (100 + pdv)), 2));
        // Pulls the VAT out of a VAT-inclusive amount. For example, pdv 20 and iznfaktr 120.00
        // give 20 * 120 / 120 = 20.00. Outside the listed cases it is 0.
        izpdvPrs = prenosnoMaloprodaja && (!vrsta_skla.equalsIgnoreCase("V") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))
                ? (NumberUtil.round((pdv * iznfaktr / (100 + pdv)), 2))
                : 0;

        SystemOut.println("------------prenosnoMaloprodaja--" + prenosnoMaloprodaja);
        SystemOut.println("------------vrsta_skla.equalsIgnoreCase('V')--" + vrsta_skla.equalsIgnoreCase("V"));
        SystemOut.println("------------izpdvPrs" + izpdvPrs);

        // With the serial purchase-price option on, the value already held in pom_nabavnaCena is
        // kept and the procedure result is ignored.
        if (!opcija_nabcenaSerija) {
            pom_nabavnaCena = Procedure.pom_nabavna_cena;
        }

        // Falls back to the net unit price, (iznfaktr - izpdvPrs) / kol. For example, (120.00 -
        // 20.00) / 4 = 25.000. It is rounded to 5 decimals only when both average-price flags are
        // set, otherwise to 3. kol must be nonzero here.
        if (pom_nabavnaCena == 0) {
            pom_nabavnaCena = NumberUtil.round((iznfaktr - izpdvPrs) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
        }

        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        // True only when the SEP description contains this warehouse id between dots. For example,
        // ".5." matches sklaid 5. An empty description gives false.
        boolean opcKasaFiskalCarina = (Opcija.ukljuceno(Opcija.SEP)
                ? (Opcija.opis(Opcija.SEP).trim().length() > 0 ? Opcija.opis(Opcija.SEP).contains("." + sklaid + ".")
                : false)
                : false);

        pom_nabavniIznos = NumberUtil.round(pom_nabavnaCena * kol, 2);

        // For matched warehouses, the purchase price and amount are replaced by the invoice
        // values, so the margin computed below is only iznfaktr - izpdvPrs - iznfakt.
        if (opcija_sep) {
            if (opcKasaFiskalCarina) {
                pom_nabavnaCena = faktcen;
                pom_nabavniIznos = iznfakt;
                SystemOut.println("prenosnice-pom_nabavnaCena**********>>>" + pom_nabavnaCena);
                SystemOut.println("prenosnice-faktcen**********>>>>" + faktcen);
            }
        }

        pom_iznrazd = NumberUtil.round(iznfaktr - izpdvPrs - pom_nabavniIznos, 2);
        // The margin as a percent of the purchase amount. For example, an iznrazd of 20.00 on
        // 80.00 gives 25.00. A zero pom_nabavniIznos gives a non-finite double.
        pom_razcen = NumberUtil.round((pom_iznrazd * 100) / pom_nabavniIznos, 2);

        // VRPROM
        String vrpromw = "PI";
        int sklaidw = sklaid;
        int prsidw = prsid;

        // Must stay identical to the price-source test above. When the partner warehouse is "M"
        // and this one is not, the document is written as "PU" with the two warehouse ids swapped;
        // otherwise it stays "PI".
        if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen
                && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
            vrpromw = "PU";
            sklaidw = prsid;
            prsidw = sklaid;
        }

        // Unos u promet
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaidw);

        // A null date is stored as 01.01.0001 rather than left empty. VALUTA and ROK_TRAJANJA
        // follow the same rule; DPOR is passed as is.
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        // In robnomat mode the RACUN column holds the jci value instead of racun.
        dodajUpis("RACUN", Opcije.robnomat ? jci : racun);
        dodajUpis("OPIS", opis);
        if (Dodatak.milojevic() && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
        }
        boolean result = insertTab("promet");
        if (!result) {
            return false;
        }
        // Unos u promets
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaidw);

        CursorTableModel rs = findCol("promet", "ID");

        // A missing header returns false without a message, unlike a failed line insert.
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        dodajUslov("PROMETID", rs.getIntAtCol("ID"));
        dodajUslov("RBR", rbr);

        // SERIJA is written for serial, boutique or spektar setups. ROK_TRAJANJA is written only
        // with serial tracking.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            if (Opcije.serija) {
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }

            dodajUpis("SERIJA", serija);
        }

        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);

        if (opcija_velicina) {
            velicine.zaUpis();
        }

        // FAKTCEN and NABCEN both get the purchase price. MALCEN and IZNMALD get the invoice price
        // and amount.
        dodajUpis("FAKTCEN", pom_nabavnaCena);
        SystemOut.println("prenosnice-pom_nabavnaCena**********1=" + pom_nabavnaCena);
        dodajUpis("IZNFAKT", pom_nabavniIznos);
        dodajUpis("RAZCEN", pom_razcen);
        dodajUpis("IZNRAZD", pom_iznrazd);
        dodajUpis("MALCEN", faktcen);
        SystemOut.println("prenosnice-faktcen**********2=" + faktcen);
        dodajUpis("IZNMALD", iznfakt);
        dodajUpis("NABCEN", pom_nabavnaCena);
        SystemOut.println("prenosnice-pom_nabavnaCena**********3=" + pom_nabavnaCena);
        dodajUpis("IZND", pom_nabavniIznos);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdvPrs);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("RABVEL", rabat);
        dodajUpis("IZNOSRAB", iznrabat);

        result = insertTab("promets");
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Desila se greška na upisu Prenosnice izlaza(PI)!\nProvjerite unešene podatke oba skladišta.");
            SwingUtil.setFocusTo(txtBar, true);
        }
        return result;
    }

}
