package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Screen for material requisitions in production. It fills the requisition list from the bill of
 * materials of a work order, less what has already been issued.
 */
public class ProizvodnjaTrebovanjePiramida extends PrometFrame {

    private JTextField txtProcenatIskoristenja;

    /**
     * RBr is matched against the composed key string built in sumiranjeIzSastavnice.
     */
    private String SQL_LISTA = "SELECT *  FROM dbo.ErpExpTrebovaniMaterialRN  WHERE RBr=?";

    private int godina = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int prs = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvod = 0;
    private String erp = "";
    private int faza = 0;
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;
    private int rbr = 0;
    private int sifran = 0;
    private int nomenid = 0;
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

    private double procenatIskoristenja = 0;

    //<editor-fold defaultstate="collapsed" desc="controls">
    private JTextField txtSifras, txtSifrasNatpis,
            txtVrprom, txtVrpromNatpis,
            txtPrs, txtPrsNatpis,
            txtDok,
            txtDpo,
            txtERP,
            txtRadNal,
            txtProizvod, txtFaza, txtKol,
            txtCijena, txtVRed, txtProizvodNatpis,
            txtFazaNatpis,
            txtSaldoKol, txtSaldoVred,
            txtRbr, txtSifran,
            txtProizvod_a, txtFaza_a,
            txtNorKol, txtZalihe, txtVredLager,
            txtMalcen, txtIznmald, txtSifranNatpis, txtJedinicaMjere;
    private JButton btnDeleteDok;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblProcenatIskoristenjaPrazno1;
    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;
    CursorTableModel pom_sastav;
    //</editor-fold>

    protected void layoutComponentsUnos(Container container) {
        JPanel row;

        JPanel content = createBorderPane();

        JPanel content1 = createGridPane(3, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla proizvoda:", 93));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        JLabel jLabel3 = SwingUtil.createJLabel("Vr.prom:", 52);
        row.add(jLabel3);
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        JLabel jLabel4 = SwingUtil.createJLabel("Skla repromaterijala:", 140);
        row.add(jLabel4);
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 93));
        row.add(txtDok);
        JLabel jLabel6 = SwingUtil.createJLabel("Datum:", 204);
        row.add(jLabel6);
        row.add(txtDpo);
        JLabel jLabel8 = SwingUtil.createJLabel("ERP(D/N):", 30);
        row.add(jLabel8);
        row.add(txtERP);
        row.add(SwingUtil.createJLabel("Rad.nal:", 227));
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
        JLabel CijenaLabel = SwingUtil.createJLabel(Nazivi.Cijena(true), 42);
        row.add(CijenaLabel);
        row.add(txtCijena);
        JLabel VrijednostLabel = SwingUtil.createJLabel(Nazivi.Vrijed(true), 48);
        row.add(VrijednostLabel);
        row.add(txtVRed);
        content1.add(row);
        content.add(content1, BorderLayout.NORTH);

        JPanel content2 = createBorderPane();
        content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
        content.add(content2, BorderLayout.CENTER);

        JPanel content3 = createGridPane(3, 1);

        row = createFlowPane();
        JLabel KolicinaLabel = SwingUtil.createJLabel("Količina:", 561);
        row.add(KolicinaLabel);
        row.add(txtSaldoKol);
        JLabel VrijednostLabel2 = SwingUtil.createJLabel(Nazivi.Vrijednost(true), 163);
        row.add(VrijednostLabel2);
        row.add(txtSaldoVred);
        content3.add(row);

        row = createFlowPane();
        lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno);
        JLabel jLabel21 = SwingUtil.createJLabel("RBr", txtRbr);
        row.add(jLabel21);
        JLabel jLabel22 = SwingUtil.createJLabel("Repromat.", txtSifran);
        row.add(jLabel22);
        JLabel jLabel23 = SwingUtil.createJLabel("", txtSifranNatpis);
        row.add(jLabel23);
        JLabel jLabel24 = SwingUtil.createJLabel("Proizvod", txtProizvod_a);
        row.add(jLabel24);
        JLabel jLabel27 = SwingUtil.createJLabel("Faza", txtFaza_a);
        row.add(jLabel27);
        lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.", txtProcenatIskoristenja);
        row.add(lblProcenatIskoristenja);
        JLabel KolicinaLabel2 = SwingUtil.createJLabel("Nor.Količina", txtNorKol);
        row.add(KolicinaLabel2);
        JLabel jLabel28 = SwingUtil.createJLabel("", txtJedinicaMjere);
        row.add(jLabel28);
        JLabel jLabel29 = SwingUtil.createJLabel("Zalihe", txtZalihe);
        row.add(jLabel29);
        JLabel CijenaLabel2 = SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen);
        row.add(CijenaLabel2);
        JLabel VrijednostLabel3 = SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager);
        row.add(VrijednostLabel3);
        JLabel iznosLabel = SwingUtil.createJLabel("Iznos", txtIznmald);
        row.add(iznosLabel);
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

    @Override
    public void saEkrana() {
        // Empty or unparsable numbers become 0. ERP is kept as raw trimmed text.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
        erp = txtERP.getText().trim();
    }

    public void naEkran() {
        txtDpo.setText((slogPronadjen) ? Util.formatDate(dpo) : null);
        txtRadNal.setText((slogPronadjen) ? String.valueOf(radnal) : "");

        // ERP is reset to "N" on every display, so the ERP source is used only when the user
        // enters "D" again.
        txtERP.setText("N");

        // For a new document the product, phase, work order and quantity fields start from empty
        // or zero.
        if (!slogPronadjen) {
            txtProizvodNatpis.setText("");
            txtFaza.setText("0");
            txtFazaNatpis.setText("");
            txtRadNal.setText("0");
            txtKol.setText("0");
        }

        // At authority level 4 the delete button's visibility is left as it was.
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            // Deletion is hidden only for an existing document while the no-delete option is on.
            // New documents always show the button.
            if (opcijaBezBrisanja && slogPronadjen) {
                btnDeleteDok.setVisible(false);
            } else {
                btnDeleteDok.setVisible(true);
            }
        }
    }

    public void sumiranjeIzSastavnice() {
        // Rebuilding treb_pro and resetting the counter makes each call start from an empty list
        // instead of appending to the previous one.
        konstruisiTreb_pro();
        rbrPomSastav = 0;

        // Any case of "D" selects the ERP source. Every other value, including empty, reads from
        // the MSSQL list.
        if (erp.equalsIgnoreCase("D")) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(godina);
            params.add(radnal);
            // Parameter order (sklaid, godina, radnal) must follow the placeholders of SQL_LISTA1.
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA1, params);
            for (int j = 0; j < pom_sastav.getRowCount(); j++) {
                nomenid = pom_sastav.getIntAtCol(j, "NOMENID");
                nomen_sifra = pom_sastav.getIntAtCol(j, "SIFRA");
                nomen_naziv = pom_sastav.getStringAtCol(j, "NAZIV");
                nomen_jm = pom_sastav.getStringAtCol(j, "JM");
                nomen_porezid = pom_sastav.getIntAtCol(j, "POREZID");

                params = new ArrayList<>();
                // Issued quantity is looked up in the material warehouse (prsid), not in the
                // product warehouse (sklaid).
                params.add(prsid);
                params.add(godina);
                params.add(radnal);
                params.add(nomenid);
                String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TI' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                CursorTableModel pom_razduzeno = DataCollector.vratiKursorZa(sql, params);
                if (!pom_razduzeno.isEmpty()) {
                    // Remaining quantity is the planned KOL, rounded to 3 decimals, minus what MES
                    // 'TI' documents for this work order have already issued. For example, plan
                    // 10.0004 with 3.5 issued leaves 6.5. If more was issued than planned, the
                    // line is set to 0 rather than going negative.
                    if (pom_razduzeno.getDoubleAtCol("KOL") > NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3)) {
                        pom_sastav.setValueAt(0, j, "KOL");
                    } else {
                        pom_sastav.setValueAt(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3) - pom_razduzeno.getDoubleAtCol("KOL"), j, "KOL");
                    }
                }

                // When vrprom is 3, no price or stock lookup is done. The prodajna_cijena and
                // zalihew fields keep whatever values they last held.
                if (vrprom != 3) {
                    int decimaleCijena = 5;
                    if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) {
                        decimaleCijena = Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                    }

                    // cenaNomen returns its result through Procedure.pom_prodajna_cena, so that
                    // field must be read right after this call and before any other pricing call.
                    Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                    // Conditions given to dodajUslov are used by the next readTab. All of them
                    // must be added right before that call. GODINA is only part of the key when
                    // several years are kept.
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);
                    CursorTableModel rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();
                    // Stock is received minus issued, rounded to 3 decimals. For example, KOLUL
                    // 120.5 and KOLIZ 20.25 give 100.25. It is 0 when the warehouse has no lager
                    // row for the item.
                    zalihew = (spoljnaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                }

                // Only lines with a positive remainder after rounding get a row. rbrPomSastav
                // therefore numbers added rows 1, 2, 3… with no gaps for skipped lines.
                if (NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3) > 0) {
                    rbrPomSastav = rbrPomSastav + 1;
                    // Values are added by position, so their order must match the column order of
                    // treb_pro. The ERP branch ends with three zeros. The other branch ends with
                    // 0, the line's warehouse code and its warehouse id.
                    Vector<Object> red = new Vector<>();
                    red.add(rbrPomSastav);
                    red.add(nomen_sifra);
                    red.add(nomen_naziv);
                    // Product and phase always come from row 0 of zbir_treb, so it must hold at
                    // least one row before any line is added.
                    red.add(zbir_treb.getIntAtCol(0, "Proizvod"));
                    red.add(zbir_treb.getIntAtCol(0, "Faza"));
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3));

                    red.add(zalihew);
                    red.add(prodajna_cijena);

                    // Line value is the 3-decimal quantity times the price, rounded to 2 decimals.
                    // For example, 6.5 × 1.23456 = 8.02464 becomes 8.02.
                    red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3) * prodajna_cijena, 2));

                    red.add(dpo);
                    red.add(dok);
                    red.add(radnal);

                    red.add(nomen_jm);
                    red.add(nomen_porezid);
                    red.add(nomenid);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvodid"));
                    red.add(zbir_treb.getIntAtCol(0, "Fazaid"));
                    red.add(0);
                    red.add(0);
                    red.add(0);
                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                    treb_pro.addRow(red);
                }
            }
        } else {
            // Builds the RBr key by plain string joining: godina, then sifras left-padded with "0"
            // to two digits, then radnal. For example, godina 24, sifras 7 and radnal 315 give
            // "2407315".
            String idw = godina + TextUtil.padLeft(sifras + "", 2, "0") + radnal;
            ArrayList<Object> params = new ArrayList<>();
            params.add(idw);
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params, "MSSQL");

            for (int j = 0; j < pom_sastav.getRowCount(); j++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_sastav.getIntAtCol(j, "Artikal"));
                CursorTableModel rs = readTab("nomen");
                // An article code not found in nomen leaves nomenid 0 and empty name and unit. The
                // line is still processed with those values.
                nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                nomen_sifra = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
                nomen_naziv = (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "";
                nomen_jm = (!rs.isEmpty()) ? rs.getStringAtCol("JM") : "";
                nomen_porezid = (!rs.isEmpty()) ? rs.getIntAtCol("POREZID") : 0;

                int pom_prsid = prsid;
                String pom_prsVrsta = prsVrsta;

                // A positive Skladiste on the line overrides the header material warehouse. If
                // that code is not found, pom_prsid becomes 0 and the type becomes empty.
                if (pom_sastav.getIntAtCol(j, "Skladiste") > 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_sastav.getIntAtCol(j, "Skladiste"));
                    rs = readTab("skla");
                    pom_prsid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    pom_prsVrsta = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
                }
                params = new ArrayList<>();
                params.add(pom_prsid);
                params.add(godina);
                params.add(radnal);
                params.add(nomenid);
                String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TI' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                CursorTableModel pom_razduzeno = DataCollector.vratiKursorZa(sql, params);
                if (!pom_razduzeno.isEmpty()) {
                    // Same rule as in the ERP branch, applied to the Kolicina column. Issued
                    // quantity is looked up in the line's own warehouse, pom_prsid.
                    if (pom_razduzeno.getDoubleAtCol("KOL") > NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3)) {
                        pom_sastav.setValueAt(0, j, "Kolicina");
                    } else {
                        pom_sastav.setValueAt(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3) - pom_razduzeno.getDoubleAtCol("KOL"), j, "Kolicina");
                    }
                }
                if (vrprom != 3) {
                    int decimaleCijena = 5;
                    if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) {
                        decimaleCijena = Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                    }

                    Procedure.cenaNomen(nomenid, pom_prsid, godina, pom_prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                    dodajUslov("SKLAID", pom_prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);

                    rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();
                    zalihew = (spoljnaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                }

                if (NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3) > 0) {
                    rbrPomSastav = rbrPomSastav + 1;
                    Vector<Object> red = new Vector<>();
                    red.add(rbrPomSastav);
                    red.add(nomen_sifra);
                    red.add(nomen_naziv);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvod"));
                    red.add(zbir_treb.getIntAtCol(0, "Faza"));
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3));

                    red.add(zalihew);
                    red.add(prodajna_cijena);

                    red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3) * prodajna_cijena, 2));

                    red.add(dpo);
                    red.add(dok);
                    red.add(radnal);

                    red.add(nomen_jm);
                    red.add(nomen_porezid);
                    red.add(nomenid);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvodid"));
                    red.add(zbir_treb.getIntAtCol(0, "Fazaid"));

                    red.add(0);

                    red.add(pom_sastav.getIntAtCol(j, "Skladiste"));
                    red.add(pom_prsid);
                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                    treb_pro.addRow(red);
                }
            }
        }
        // configureTable runs after the new model is set, and popuniSaldo runs last, so totals are
        // taken from the rebuilt list.
        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();
    }

}
