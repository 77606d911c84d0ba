package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Requisition frame that expands each product row of zbir_treb into component lines in treb_pro,
 * pricing each line and showing stock for it.
 */
public class ProizvodnjaTrebovanjeLeon extends PrometFrame {

    private int godina = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int prs = 0;
    private int dok = 0;
    private java.util.Date dpo = null;
    private int radnal = 0;
    private int proizvod = 0;
    private int faza = 0;
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;
    private String vrsta_skla = "";

    private double saldoKolicina = 0;

    private int rbr = 0;
    private int sifran = 0;
    private int proizvod_a = 0;
    private int faza_a = 0;
    private String prsVrsta = "";

    private double norKol = 0;
    private double zalihew = 0;

    private double prodajna_cijena = 0;

    private int rbrPomSastav = 0;
    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private String nomen_jm = "";
    private int nomen_porezid = 0;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtRadNal;
    private JTextField txtProizvod;
    private JTextField txtFaza;
    private JTextField txtKol;
    private JTextField txtCijena;
    private JTextField txtVRed;
    private JTextField txtProizvodNatpis;
    private JTextField txtFazaNatpis;
    private JTextField txtSaldoKol;
    private JTextField txtSaldoVred;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtProizvod_a;
    private JTextField txtFaza_a;
    private JTextField txtNorKol;
    private JTextField txtZalihe;
    private JTextField txtVredLager;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtSifranNatpis;
    private JTextField txtJedinicaMjere;

    private JButton btnDeleteDok;

    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;

    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;
    CursorTableModel pom_sastav;

    /**
     * The three header rows go north, the item table in the centre and the totals plus the
     * line-edit fields south.
     */
    protected void layoutComponentsUnos(final Container container) {

        JPanel content = createBorderPane();
        JPanel content1 = createGridPane(3, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla proizvoda:", 93));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Vr.prom:", 52));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Skla repromaterijala:", 140));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 93));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum:", 204));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Rad.nal:", 277));
        row.add(txtRadNal);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvod:", 93));
        row.add(txtProizvod);
        row.add(txtProizvodNatpis);
        row.add(SwingUtil.createJLabel("Faza:", 52));
        row.add(txtFaza);
        row.add(txtFazaNatpis);
        row.add(SwingUtil.createJLabel("Kol:", 26));
        row.add(txtKol);
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 42));
        row.add(txtCijena);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 48));
        row.add(txtVRed);
        content1.add(row);

        content.add(content1, BorderLayout.NORTH);

        JPanel content2 = createBorderPane();

        content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));

        content.add(content2, BorderLayout.CENTER);

        JPanel content3 = createGridPane(3, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Količina:", 561));
        row.add(txtSaldoKol);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 163));
        row.add(txtSaldoVred);
        content3.add(row);

        // The footer's label row and field row below it must list components in the same order and
        // widths, or the captions drift off their fields.
        row = createFlowPane();
        lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno);
        row.add(SwingUtil.createJLabel("RBr", txtRbr));
        row.add(SwingUtil.createJLabel("Repromat.", txtSifran));
        row.add(SwingUtil.createJLabel("", txtSifranNatpis));
        row.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
        row.add(SwingUtil.createJLabel("Faza", txtFaza_a));
        lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.", txtProcenatIskoristenja);
        row.add(lblProcenatIskoristenja);
        row.add(SwingUtil.createJLabel("Nor.Količina", txtNorKol));
        row.add(SwingUtil.createJLabel("", txtJedinicaMjere));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
        row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));
        row.add(SwingUtil.createJLabel("Iznos", txtIznmald));
        content3.add(row);

        row = createFlowPane();
        lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno1);
        row.add(txtRbr);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtProizvod_a);
        row.add(txtFaza_a);
        row.add(txtProcenatIskoristenja);
        row.add(txtNorKol);
        row.add(txtJedinicaMjere);
        row.add(txtZalihe);
        row.add(txtMalcen);
        row.add(txtVredLager);
        row.add(txtIznmald);
        content3.add(row);

        content.add(content3, BorderLayout.SOUTH);

        container.add(content);

    }

    /**
     * Empty or unparsable numeric text becomes 0 here, so later code cannot tell a blank field
     * from a typed zero.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0.0d);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0d);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.0d);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0.0d);

        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);

        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0.0d);
    }

    public void naEkran() {
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
        txtRadNal.setText(slogPronadjen ? radnal + "" : "");

        // With no record found, the header is reset to zero defaults; the "0" written to txtRadNal
        // replaces the empty text set above.
        if (!slogPronadjen) {
            txtProizvodNatpis.setText("");
            txtFaza.setText("0");
            txtFazaNatpis.setText("");
            txtRadNal.setText("0");
            txtKol.setText("0");
        }

        // Delete-button visibility is changed only when ovlascenje is not 4; at 4 it keeps
        // whatever state it had.
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja && slogPronadjen) {
                btnDeleteDok.setVisible(false);
            } else {
                btnDeleteDok.setVisible(true);
            }
        }
    }

    /**
     * For each product row i in zbir_treb, loads its component list and multiplies each
     * component's per-unit Kol by the product's Kol. Ends by showing treb_pro and refreshing the
     * totals.
     */
    public void sumiranjeIzSastavnice() {

        konstruisiTreb_pro();
        rbrPomSastav = 0;

        boolean sumirajArtikle = false;

        // Nomenid -> row index in treb_pro, used to merge repeated articles
        HashMap<String, Integer> sumArtikliMap = new HashMap<String, Integer>();

        // Merging repeated articles is possible only when Opcije.cenakost is off, the two
        // warehouses differ, and the option is on.
        if (!Opcije.cenakost && sifras != prs) {
            sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
        }

        double izndw = 0;
        int i;
        for (i = 0; i < zbir_treb.getRowCount(); i++) {
            // izndw restarts for each product row, so IZND holds that product's total; it is
            // rewritten after every component, so the last write is the full sum.
            izndw = 0;

            SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()" + zbir_treb.getRowCount());

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            params.add(Integer.valueOf(zbir_treb.getIntAtCol(i, "Proizvodid")));
            params.add(Integer.valueOf(zbir_treb.getIntAtCol(i, "Fazaid")));
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);

            int j;
            CursorTableModel rs;
            for (j = 0; j < pom_sastav.getRowCount(); j++) {

                // The two branches are exclusive. Other movement types price and count stock in
                // prsid with option-set decimals, defaulting to 5. Type 3 uses sklaid without
                // rounding.
                if (vrprom != 3) {
                    int decimaleCijena;
                    if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) {
                        decimaleCijena = Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                    } else {
                        decimaleCijena = 5;
                    }

                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), prsid, godina, prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }

                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                    // The lager conditions must be added before readTab. A missing lager row gives
                    // zero stock.
                    rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();

                    // Stock is KOLUL minus KOLIZ, rounded to 3 places here; e.g. 12.5 - 4.1254 =
                    // 8.3746 gives 8.375.
                    zalihew = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                }

                if (vrprom == 3) {
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
                    prodajna_cijena = Procedure.pom_prodajna_cena;

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }

                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                    rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();

                    zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0;
                }

                dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
                rs = readTab("nomen");
                // An unknown Nomenid still yields a line, with code 0 and empty name and unit.
                nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
                nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

                boolean nasao = false;
                if (sumirajArtikle) {
                    String keySumNumber = pom_sastav.getStringAtCol(j, "Nomenid");

                    // The map value is the treb_pro row index, taken from the map size at insert
                    // time. This holds only if treb_pro is empty on entry, because while merging
                    // every new row is put in the map.
                    if (sumArtikliMap.get(keySumNumber) != null) {
                        int redw = sumArtikliMap.get(keySumNumber);
                        treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") + pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3), redw, "Norm_Kolicina");
                        if (vrprom == 3) {
                            // The percentage is recomputed from the merged total, not added.
                            // saldoKolicina must be nonzero; zero makes the double division give
                            // Infinity or NaN.
                            treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") / saldoKolicina * 100, 3), redw, "Iskoristenost");
                        }
                        // Each contribution is rounded to 2 places before it is added to the
                        // stored value. The total can then differ by cents from rounding the
                        // merged quantity times the price.
                        treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Vrijednost") + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2), 2), redw,
                                "Vrijednost");

                        izndw = izndw + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);
                        zbir_treb.setValueAt(Double.valueOf(izndw), i, "IZND");

                        nasao = true;

                    } else {
                        SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->" + sumArtikliMap.size());
                        sumArtikliMap.put(keySumNumber, sumArtikliMap.size());
                    }
                }
                // Without merging, or on an article's first occurrence, a new line is appended
                // with its own ordinal.
                if (!nasao) {
                    rbrPomSastav++;

                    // Element order must match treb_pro's columns. The Iskoristenost element
                    // exists only for movement type 3, so the layout differs by type.
                    Vector<Object> red = new Vector<Object>();
                    red.add(Integer.valueOf(rbrPomSastav));
                    red.add(Integer.valueOf(nomen_sifra));
                    red.add(nomen_naziv);
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Proizvod")));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Faza")));

                    if (vrprom == 3) {
                        red.add(Double.valueOf(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3)));
                    }

                    // Quantity is rounded to 3 places before it is multiplied by the price, and
                    // the value to 2. E.g. 0.125 per unit × 3 = 0.375, then 0.375 × 1.234 =
                    // 0.46275, stored as 0.46.
                    red.add(Double.valueOf(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3)));

                    red.add(Double.valueOf(zalihew));
                    red.add(Double.valueOf(prodajna_cijena));
                    red.add(Double.valueOf(NumberUtil.round(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol")), 3) * prodajna_cijena, 2)));
                    red.add(dpo);
                    red.add(Integer.valueOf(dok));
                    red.add(Integer.valueOf(radnal));
                    red.add(nomen_jm);
                    red.add(Integer.valueOf(nomen_porezid));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Nomenid")));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Proizvodid")));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Fazaid")));

                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");

                    treb_pro.addRow(red);

                    izndw = izndw + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);
                    zbir_treb.setValueAt(izndw, i, "IZND");

                }

                SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----" + prodajna_cijena);
                SystemOut.println("sumiranjeIzSastavnice----------kol------" + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2));
                SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------" + nomen_sifra);
            }
        }

        // The table model is replaced before configureTable, so column setup applies to treb_pro.
        tblSpisak.setModel(treb_pro);

        configureTable();

        popuniSaldo();

    }

}
