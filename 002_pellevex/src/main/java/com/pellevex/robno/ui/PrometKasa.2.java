package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private Date datum_kasa = null;
    private boolean drugiKonstruktor = false;
    private String serija = "";
    private boolean krusik_kasa = false;
    private int godina = 0;
    private String avans = "";
    boolean kasaKupac = false;
    double kasaKupacKredit = 0.0;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaKasaKupacEvidencija = false;
    private boolean opcijaKasaKupacKredit = false;
    private boolean opcija_citymobil = false;
    private boolean monaco = false;
    private int kupacAkcija = 0;
    private String kupacGrupeBezAkcije = "0";
    boolean popustKasa = false;
    boolean opcija_multilevel = false;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JLabelShadow lblKusur;
    private JTextField txtSerija;
    private JLabelShadow lblSaldo1;
    private JLabel labelSerijski;
    private JLabel labelPrazan;
    private JLabel labelPrazan1;
    private DBTableModel mdlSpisak;
    boolean opcKasaFiskal = false;
    private JTextField txtKartica;
    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;
    private boolean fondSolidarnosti = false;
    boolean opcijaServisVozila = false;
    private boolean opcijaLalaILaco = false;
    private int opcijaLalaILacoIznos = 0;
    private boolean opcijaProsjecnaNabavna5Decimala = false;

    /**
     * Builds the cash register window. Every option is read once here, so later option changes do
     * not affect a window that is already open. The height passed up is derived, for example with
     * Procedure.fh 1.12 it is 340, and with KASA_KUPAC and VELICINE both on it becomes 340 - 30 -
     * 75 = 235. MULTILEVEL or LALA_I_LACO subtracts 50 only once, even when both are on.
     */
    public PrometKasa(Application aApp, int aSmjena, Date aDatum, int aSkla, int aGodina, String aG_r, int aDok) {
        // window height depends on the font scale and is reduced for the optional panels
        super(aApp, true, false, (Procedure.fh < 1.1d ? 320
                               : Procedure.fh < 1.15d ? 340
                               : Procedure.fh < 1.2d ? 350
                               : Procedure.fh < 1.3d ? 360
                               : Procedure.fh < 1.4d ? 370 : 380)
                               - (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 30 : 0)
                               - (Opcija.ukljuceno(Opcija.VELICINE) ? 75 : 0)
                               - (!Opcija.ukljuceno(Opcija.MULTILEVEL) && !Opcija.ukljuceno(Opcija.LALA_I_LACO) ? 0 : 50));
        this.godina = aGodina;
        this.smjena_kasa = aSmjena;
        this.datum_kasa = aDatum;
        this.mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        this.opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        this.krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        this.kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
        this.opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        this.kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // KASA_KUPAC selects a mode by its exact value: 6 is evidencija, 3 is obracun and 2 is
        // kredit. The raw value is also kept in kasaKupacKredit because value 5 is tested on its
        // own below.
        this.opcijaKasaKupacEvidencija = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6;
        this.opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        this.opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2;
        this.kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        this.opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        this.fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        this.opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        this.opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        // The cast drops the fraction, so 1.9 becomes 1 and selects store 55.
        this.opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        this.opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        this.opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        this.monaco = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 112;
        this.popustKasa = Opcija.ukljuceno(Opcija.POPUST_KASA);
        lblKusur.setText("0.00");
        lblSaldo1.setText("0.00");
        this.sifras = aSkla;
        txtPomoc.setBackground(Color.white);
        txtPomoc.setForeground(bojaLabela);
        txtPomoc.setOpaque(false);
        if (opcijaLalaILaco) {
            // Replaces the store passed in as aSkla. It must stay before podesiSkladiste so that
            // the setup sees the replaced code.
            sifras = opcijaLalaILacoIznos == 1 ? 55 : 52;
            SwingUtil.setFocusTo(txtG_r, true);
        }
        podesiSkladiste();
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            podesiFiskalnuPutanju();
        }
        // Either the series field with its label is shown, or the two placeholder labels are
        // shown, never both.
        if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setVisible(false);
            labelSerijski.setVisible(false);
        } else {
            labelPrazan.setVisible(false);
            labelPrazan1.setVisible(false);
        }
        // The two date conditions are added right before readTab, so the lookup returns the
        // promotion whose range covers datum_kasa. With no match, the code falls back to no
        // promotion (0) and the group list "0".
        if (opcijaKasaKupacObracun || opcijaKasaKupacEvidencija || kasaKupacKredit == 5) {
            dodajUslov("DATUM_OD <=", datum_kasa);
            dodajUslov("DATUM_DO >=", datum_kasa);
            CursorTableModel rs_komt = readTab("akcija");
            this.kupacAkcija = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0;
            this.kupacGrupeBezAkcije = !rs_komt.isEmpty() ? rs_komt.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
        }
        pack();
        podesiPozadinskuSliku("osnova/kasa_veca_bg.jpg");
        this.drugiKonstruktor = true;
        this.g_r = aG_r;
        // Only "R", in either case, gives "IZ"; any other value gives "GR". aG_r must not be null,
        // or this line throws.
        this.izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        postaviImenaTabelaZaKasu();
        SwingUtil.setFocusTo(txtG_r, true);
        txtG_r.setText(String.valueOf(g_r));
        SwingUtil.setFocusTo(txtDok, true);
        this.dok = aDok;
        txtDok.setText(String.valueOf(dok));
        if (this.kasa_veresija) {
            SwingUtil.setFocusTo(txtKartica, true);
        }
        SwingUtil.setFocusTo(txtKasa_sat, true);
        SwingUtil.setFocusTo(txtKasa_min, true);
        // For monaco on store 11 the focus sequence stops at the minute field. Otherwise it
        // continues to the row number and then to the table field or the barcode field.
        if (!monaco || sifras != 11) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
        }
        postaviBoje();
    }

    /**
     * Same as the other constructor, with two differences: it keeps the avans value, and it
     * reduces the date to its day before storing it. That reduced date is also the one used in the
     * promotion date filter.
     */
    public PrometKasa(Application aApp, int aSmjena, Date aDatum, int aSkla, int aGodina, String aG_r, int aDok, String aAvans) {
        // window height depends on the font scale and is reduced for the optional panels
        super(aApp, true, false, (Procedure.fh < 1.1d ? 320
                               : Procedure.fh < 1.15d ? 340
                               : Procedure.fh < 1.2d ? 350
                               : Procedure.fh < 1.3d ? 360
                               : Procedure.fh < 1.4d ? 370 : 380)
                               - (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 30 : 0)
                               - (Opcija.ukljuceno(Opcija.VELICINE) ? 75 : 0)
                               - (!Opcija.ukljuceno(Opcija.MULTILEVEL) && !Opcija.ukljuceno(Opcija.LALA_I_LACO) ? 0 : 50));
        this.godina = aGodina;
        this.smjena_kasa = aSmjena;
        // keeps only the date part
        this.datum_kasa = Util.strToDate(Util.formatDate(aDatum));
        this.mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        this.avans = aAvans;
        this.opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        this.krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        this.kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
        this.opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        this.kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        this.opcijaKasaKupacEvidencija = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6;
        this.opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        this.opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2;
        this.kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        this.opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        this.fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        this.opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        this.opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        this.opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        this.opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        this.opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        this.monaco = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 112;
        this.popustKasa = Opcija.ukljuceno(Opcija.POPUST_KASA);
        lblKusur.setText("0.00");
        lblSaldo1.setText("0.00");
        this.sifras = aSkla;
        txtPomoc.setBackground(Color.white);
        txtPomoc.setForeground(bojaLabela);
        txtPomoc.setOpaque(false);
        if (opcijaLalaILaco) {
            sifras = opcijaLalaILacoIznos == 1 ? 55 : 52;
            SwingUtil.setFocusTo(txtG_r, true);
        }
        podesiSkladiste();
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            podesiFiskalnuPutanju();
        }
        if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setVisible(false);
            labelSerijski.setVisible(false);
        } else {
            labelPrazan.setVisible(false);
            labelPrazan1.setVisible(false);
        }
        // Same promotion lookup as in the other constructor, here bounded by the date without its
        // time.
        if (opcijaKasaKupacObracun || opcijaKasaKupacEvidencija || kasaKupacKredit == 5) {
            dodajUslov("DATUM_OD <=", datum_kasa);
            dodajUslov("DATUM_DO >=", datum_kasa);
            CursorTableModel rs_komt = readTab("akcija");
            this.kupacAkcija = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0;
            this.kupacGrupeBezAkcije = !rs_komt.isEmpty() ? rs_komt.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
        }
        pack();
        podesiPozadinskuSliku("osnova/kasa_veca_bg.jpg");
        this.drugiKonstruktor = true;
        this.g_r = aG_r;
        this.izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        postaviImenaTabelaZaKasu();
        SwingUtil.setFocusTo(txtG_r, true);
        txtG_r.setText(String.valueOf(g_r));
        SwingUtil.setFocusTo(txtDok, true);
        this.dok = aDok;
        txtDok.setText(String.valueOf(dok));
        if (this.kasa_veresija) {
            SwingUtil.setFocusTo(txtKartica, true);
        }
        SwingUtil.setFocusTo(txtKasa_sat, true);
        SwingUtil.setFocusTo(txtKasa_min, true);
        // For monaco on store 11 the sequence ends at the minute field. Otherwise it goes on to
        // the table field or the barcode field.
        if (!monaco || sifras != 11) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
        }
        postaviBoje();
    }

}
