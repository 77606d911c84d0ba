/*
 * Fills the detail fields of a goods-entry screen from the current article's values, and shows
 * column totals for the document's item list. naEkranTab2 copies the size labels, article data,
 * tax, excise, prices and stock from this class's fields into the text fields. The inherited flag
 * spoljnaPronadjena clears most fields when no article was found, and stavkaPronadjena keeps the
 * price fields of an existing item from being overwritten. It then calls onShow and podesiSaldo.
 * podesiSaldo sums columns of kursorZaListu, rounds each total to two decimals and writes them to
 * the total fields. The state fields must already hold the current article's values before
 * naEkranTab2 runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;
import javax.swing.JTextField;

/**
 * Along with its own fields, naEkranTab2 reads the inherited spoljnaPronadjena, stavkaPronadjena,
 * pozadina and potvrda.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    /**
     * Compared case-insensitively with "PU" to decide whether the proposed cost comes from
     * prenosna_nabavna_cena.
     */
    private String vrprom = "";
    private int sifran;
    private double pdv;
    /**
     * Size labels, one per txtVel/txtKol pair with the same number; an empty label hides that pair
     * when the size option is on.
     */
    private String vel1 = "", vel2 = "", vel3 = "", vel4 = "", vel5 = "", vel6 = "", vel7 = "", vel8 = "", vel9 = "", vel10 = "",
            vel11 = "", vel12 = "", vel13 = "", vel14 = "", vel15 = "", vel16 = "", vel17 = "", vel18 = "", vel19 = "", vel20 = "";
    /**
     * When true and an article was found, txtSifranAkcija is painted yellow instead of the
     * inherited pozadina colour.
     */
    private boolean oznakciza;
    /**
     * Rounded column totals; podesiSaldo recomputes all of them on every call.
     */
    private double sum_iznrabatw1;
    private double sum_iznrazdw1;
    private double sum_akcizaw1;
    private double sum_taksaw1;
    private double sum_iznfaktw1;
    private double sum_iznredw1;
    private double sum_iznred1w1;
    private double sum_iznmaldw1;
    private String nomenNaziv = "";
    private String jm = "";
    private double kompak = 0;
    private double ukalkmarza = 0;
    private double zapremina = 0;
    private double pom_akciza = 0;
    private double pom_taksa = 0;
    /**
     * Proposed cost when nonzero; a zero value falls back to pom_malcen.
     */
    double pom_nabavnaCena;
    double pom_malcen;
    /**
     * Used as the proposed cost only when vrprom is "PU", whatever pom_nabavnaCena holds.
     */
    double prenosna_nabavna_cena;
    double zalihe;
    double zalihe_prenosnog;
    private String serija = "";
    /**
     * A null value leaves the expiry field empty rather than formatting a date.
     */
    private Date rok_trajanja;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranUkMarza;
    private JTextField txtSifranAkcija;
    private JTextField txtSifranKompak;
    private JTextField txtZalihe;
    private JTextField txtZalihePrs;
    private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10,
            txtKol11, txtKol12, txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20;
    private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7, txtVel8, txtVel9, txtVel10,
            txtVel11, txtVel12, txtVel13, txtVel14, txtVel15, txtVel16, txtVel17, txtVel18, txtVel19, txtVel20;
    private JTextField txtFaktcen;
    private JTextField txtMalcen;
    private JTextField txtAkciza;
    private JTextField txtTaksa;
    private JTextField txtFaktcenr;
    private JTextField txtNabcen;
    private JTextField txtPorezProcenat;
    private JTextField txtCijenaDrugogSkladista;
    private double cijenaDrugogSkladista = 0;
    private JTextField txtSaldoIznfakt;
    private JTextField txtSaldoIznrab;
    private JTextField txtSaldo;
    private JTextField txtSaldoIznred;
    private JTextField txtSaldoUlPDV;
    private JTextField txtSaldoIznrazd;
    private JTextField txtSaldoIznmald;
    private JTextField txtRokTrajanja;
    /**
     * The rows whose columns podesiSaldo totals.
     */
    CursorTableModel kursorZaListu;
    /**
     * While false, naEkranTab2 skips the whole size block, so the size fields keep their text and
     * visibility.
     */
    private boolean opcija_velicina = false;

    /**
     * Pushes the state fields into the screen and then refreshes totals. It is not idempotent
     * across calls with different flags, because some fields are only written under conditions and
     * otherwise keep what a previous call left.
     */
    public void naEkranTab2() {

        if (opcija_velicina) {
            // The label text is cleared when no article was found, but the visibility below
            // depends on the vel strings, not on this text. For example, with spoljnaPronadjena
            // false and vel3 = "42", txtVel3 is emptied yet stays visible along with txtKol3.
            txtVel1.setText(spoljnaPronadjena ? vel1 + "" : "");
            txtVel2.setText(spoljnaPronadjena ? vel2 + "" : "");
            txtVel3.setText(spoljnaPronadjena ? vel3 + "" : "");
            txtVel4.setText(spoljnaPronadjena ? vel4 + "" : "");
            txtVel5.setText(spoljnaPronadjena ? vel5 + "" : "");
            txtVel6.setText(spoljnaPronadjena ? vel6 + "" : "");
            txtVel7.setText(spoljnaPronadjena ? vel7 + "" : "");
            txtVel8.setText(spoljnaPronadjena ? vel8 + "" : "");
            txtVel9.setText(spoljnaPronadjena ? vel9 + "" : "");
            txtVel10.setText(spoljnaPronadjena ? vel10 + "" : "");
            txtVel11.setText(spoljnaPronadjena ? vel11 + "" : "");
            txtVel12.setText(spoljnaPronadjena ? vel12 + "" : "");
            txtVel13.setText(spoljnaPronadjena ? vel13 + "" : "");
            txtVel14.setText(spoljnaPronadjena ? vel14 + "" : "");
            txtVel15.setText(spoljnaPronadjena ? vel15 + "" : "");
            txtVel16.setText(spoljnaPronadjena ? vel16 + "" : "");
            txtVel17.setText(spoljnaPronadjena ? vel17 + "" : "");
            txtVel18.setText(spoljnaPronadjena ? vel18 + "" : "");
            txtVel19.setText(spoljnaPronadjena ? vel19 + "" : "");
            txtVel20.setText(spoljnaPronadjena ? vel20 + "" : "");
            // only sizes that have a label get their label and quantity field shown
            if (vel10.length() == 0) {
                // Each pair is decided independently, so the order of these blocks (10, then 1 to
                // 9, 20, 11 to 19) has no effect on the result.
                txtVel10.setVisible(false);
                txtKol10.setVisible(false);
            } else {
                txtVel10.setVisible(true);
                txtKol10.setVisible(true);
            }
            if (vel1.length() == 0) {
                txtVel1.setVisible(false);
                txtKol1.setVisible(false);
            } else {
                txtVel1.setVisible(true);
                txtKol1.setVisible(true);
            }
            if (vel2.length() == 0) {
                txtVel2.setVisible(false);
                txtKol2.setVisible(false);
            } else {
                txtVel2.setVisible(true);
                txtKol2.setVisible(true);
            }
            if (vel3.length() == 0) {
                txtVel3.setVisible(false);
                txtKol3.setVisible(false);
            } else {
                txtVel3.setVisible(true);
                txtKol3.setVisible(true);
            }
            if (vel4.length() == 0) {
                txtVel4.setVisible(false);
                txtKol4.setVisible(false);
            } else {
                txtVel4.setVisible(true);
                txtKol4.setVisible(true);
            }
            if (vel5.length() == 0) {
                txtVel5.setVisible(false);
                txtKol5.setVisible(false);
            } else {
                txtVel5.setVisible(true);
                txtKol5.setVisible(true);
            }
            if (vel6.length() == 0) {
                txtVel6.setVisible(false);
                txtKol6.setVisible(false);
            } else {
                txtVel6.setVisible(true);
                txtKol6.setVisible(true);
            }
            if (vel7.length() == 0) {
                txtVel7.setVisible(false);
                txtKol7.setVisible(false);
            } else {
                txtVel7.setVisible(true);
                txtKol7.setVisible(true);
            }
            if (vel8.length() == 0) {
                txtVel8.setVisible(false);
                txtKol8.setVisible(false);
            } else {
                txtVel8.setVisible(true);
                txtKol8.setVisible(true);
            }
            if (vel9.length() == 0) {
                txtVel9.setVisible(false);
                txtKol9.setVisible(false);
            } else {
                txtVel9.setVisible(true);
                txtKol9.setVisible(true);
            }
            if (vel20.length() == 0) {
                txtVel20.setVisible(false);
                txtKol20.setVisible(false);
            } else {
                txtVel20.setVisible(true);
                txtKol20.setVisible(true);
            }
            if (vel11.length() == 0) {
                txtVel11.setVisible(false);
                txtKol11.setVisible(false);
            } else {
                txtVel11.setVisible(true);
                txtKol11.setVisible(true);
            }
            if (vel12.length() == 0) {
                txtVel12.setVisible(false);
                txtKol12.setVisible(false);
            } else {
                txtVel12.setVisible(true);
                txtKol12.setVisible(true);
            }
            if (vel13.length() == 0) {
                txtVel13.setVisible(false);
                txtKol13.setVisible(false);
            } else {
                txtVel13.setVisible(true);
                txtKol13.setVisible(true);
            }
            if (vel14.length() == 0) {
                txtVel14.setVisible(false);
                txtKol14.setVisible(false);
            } else {
                txtVel14.setVisible(true);
                txtKol14.setVisible(true);
            }
            if (vel15.length() == 0) {
                txtVel15.setVisible(false);
                txtKol15.setVisible(false);
            } else {
                txtVel15.setVisible(true);
                txtKol15.setVisible(true);
            }
            if (vel16.length() == 0) {
                txtVel16.setVisible(false);
                txtKol16.setVisible(false);
            } else {
                txtVel16.setVisible(true);
                txtKol16.setVisible(true);
            }
            if (vel17.length() == 0) {
                txtVel17.setVisible(false);
                txtKol17.setVisible(false);
            } else {
                txtVel17.setVisible(true);
                txtKol17.setVisible(true);
            }
            if (vel18.length() == 0) {
                txtVel18.setVisible(false);
                txtKol18.setVisible(false);
            } else {
                txtVel18.setVisible(true);
                txtKol18.setVisible(true);
            }
            if (vel19.length() == 0) {
                txtVel19.setVisible(false);
                txtKol19.setVisible(false);
            } else {
                txtVel19.setVisible(true);
                txtKol19.setVisible(true);
            }
        }
        // Barcode and expiry are written only when the series option is on and serija is
        // non-empty; otherwise both fields keep their earlier text. A sifran of 0 gives an empty
        // barcode.
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? sifran + "" : "");
            txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
        }
        txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
        txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
        // With DODATAKPOPREDUZECU equal to 356 the shown margin is ukalkmarza plus zapremina, e.g.
        // 20.0 + 0.5 gives "20.5"; any other value shows ukalkmarza alone.
        txtSifranUkMarza.setText(spoljnaPronadjena ? (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356 ? (ukalkmarza
                        + zapremina) : ukalkmarza
                ) + "" : "");
        txtPorezProcenat.setText(spoljnaPronadjena ? pdv + "" : "");
        SystemOut.println("Akcizzzzzzzzzzzzzzzza--------------- " + pom_akciza);
        txtAkciza.setText(spoljnaPronadjena ? pom_akciza + "" : "");
        txtTaksa.setText(spoljnaPronadjena ? pom_taksa + "" : "");
        // The price fields are filled only for a new item, so an item already in the list keeps
        // the prices typed for it. Choice of cost: "PU" uses prenosna_nabavna_cena; otherwise
        // pom_nabavnaCena if nonzero, else pom_malcen. For example, a cost of 0 with pom_malcen
        // 12.5 gives "12.5".
        if (!stavkaPronadjena) {
            txtNabcen.setText(spoljnaPronadjena ? (vrprom.equalsIgnoreCase("PU") ? prenosna_nabavna_cena + "" : (pom_nabavnaCena != 0 ? (pom_nabavnaCena) + "" : (pom_malcen + ""))) : "");
        }
        if (!stavkaPronadjena) {
            // Copies the text just set in txtNabcen, so it must run after that step; with no
            // article found, all three fields end up empty.
            txtFaktcen.setText(txtNabcen.getText());
        }
        if (!stavkaPronadjena) {
            txtFaktcenr.setText(txtNabcen.getText());
        }
        if (!stavkaPronadjena) {
            txtMalcen.setText(spoljnaPronadjena ? pom_malcen + "" : "");
        }
        txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
        txtZalihePrs.setText(spoljnaPronadjena ? zalihe_prenosnog + "" : "");

        txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.yellow : pozadina);
        txtCijenaDrugogSkladista.setText(spoljnaPronadjena ? cijenaDrugogSkladista + "" : "");
        // Under this DODATAKPOPREDUZECU value, potvrda.odreaguj is set to false. No branch here
        // sets it back to true.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            potvrda.odreaguj = false;
        }
        // onShow runs before podesiSaldo, so the totals are the last values written on the screen.
        onShow();
        podesiSaldo();
    }

    @Override
    public void podesiSaldo() {
        // A single call returns a map keyed by the requested column names. Each get below must use
        // exactly one of these strings, including its case, such as "Fakt_iznos" and "Iznos".
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(kursorZaListu, new String[]{"IZNRABAT", "IZNRAZD", "AKCIZA", "TAKSA", "Fakt_iznos", "IZNRED", "IZNRED1", "ULPDV", "Iznos"});
        sum_iznrabatw1 = NumberUtil.round(saldaKolona.get("IZNRABAT"), 2);
        sum_iznrazdw1 = NumberUtil.round(saldaKolona.get("IZNRAZD"), 2);
        sum_akcizaw1 = NumberUtil.round(saldaKolona.get("AKCIZA"), 2);

        sum_taksaw1 = NumberUtil.round(saldaKolona.get("TAKSA"), 2);
        sum_iznfaktw1 = NumberUtil.round(saldaKolona.get("Fakt_iznos"), 2);
        sum_iznredw1 = NumberUtil.round(saldaKolona.get("IZNRED"), 2);
        sum_iznred1w1 = NumberUtil.round(saldaKolona.get("IZNRED1"), 2);

        // The "Iznos" column total is what txtSaldoIznmald shows.
        sum_iznmaldw1 = NumberUtil.round(saldaKolona.get("Iznos"), 2);

        txtSaldoIznfakt.setText(sum_iznfaktw1 + "");
        txtSaldoIznrab.setText(sum_iznrabatw1 + "");
        // Net total is the invoiced total minus the rebate total, e.g. 1000.00 - 50.25 = 949.75.
        // It is rounded again because subtracting two doubles can leave tiny fractional digits.
        txtSaldo.setText(NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2) + "");
        // The IZNRED and IZNRED1 totals are shown as one combined figure.
        txtSaldoIznred.setText(NumberUtil.round(sum_iznredw1 + sum_iznred1w1, 2) + "");
        // The ULPDV total is only displayed and is not kept in any field.
        txtSaldoUlPDV.setText(NumberUtil.round(saldaKolona.get("ULPDV"), 2) + "");

        txtSaldoIznrazd.setText(sum_iznrazdw1 + "");
        txtSaldoIznmald.setText(sum_iznmaldw1 + "");
        // The parent's total handling runs only after all fields of this screen have been written.
        super.podesiSaldo();
    }

}
