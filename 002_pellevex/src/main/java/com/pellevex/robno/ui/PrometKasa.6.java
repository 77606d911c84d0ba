package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {

    @Override
    protected void configureTable() {
        // With no columns loaded there is nothing to size, so super.configureTable is skipped as
        // well.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            // BUTIK widens SERIJA to 175 preferred and 210 maximum. Otherwise the widths are 55
            // and 85.
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55, Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 220, 230, 490);

        SwingUtil.setColumn(tblSpisak, "KOL", 55, 65, 100);
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 55, 65, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT", 55, 65, 100);
        // Zero widths keep IZNOSRAB in the model but hidden.
        SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 85, 100);
        super.configureTable();
    }

    private double kol1;
    private double kol2;
    private double kol3;
    private double kol4;
    private double kol5;
    private double kol6;
    private double kol7;
    private double kol8;
    private double kol9;
    private double kol10;
    private double kol11;
    private double kol12;
    private double kol13;
    private double kol14;
    private double kol15;
    private double kol16;
    private double kol17;
    private double kol18;
    private double kol19;
    private double kol20;

    boolean kasaKupac = false;

    private boolean monaco = false;

    private boolean krusik_kasa = false;
    boolean popustKasa = false;
    boolean opcija_multilevel = false;
    private JTextField txtVozilo;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtIznosrab;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtSerija;

    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;
    private JTextField txtKol12;
    private JTextField txtKol13;
    private JTextField txtKol14;
    private JTextField txtKol15;
    private JTextField txtKol16;
    private JTextField txtKol17;
    private JTextField txtKol18;
    private JTextField txtKol19;
    private JTextField txtKol20;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
    private String kupacPenzioner = "";
    private JTextField txtKupacPenzioner;
    private DBTableModel mdlSpisak;

    private String g_r = "";

    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date valuta = null;
    private int sifrak = 0;
    private int saradnik = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String bar = "";
    private double kol = 0;
    private double malcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    private double bod = 0;
    private int vozilo = 0;
    private String nacinPlacanja = "";
    private int poslovna;
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    private String serija = "";
    private int sto = 0;
    private int sifraKupac = 0;
    private double saldoKupac = 0;
    private String barKupac = "";

    boolean opcKasaFiskal = false;

    private JButton btnDeleteDok;
    private String kartica = "";
    private JTextField txtKartica;

    boolean opcija_velicina = false;
    private boolean ambalaza;
    private JTextField txtAmbalaza;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNaziv;
    private int poslovnaID;
    private boolean opcijaLalaILaco = false;

    /**
     * Copies screen fields into the record fields. Fields behind an option that is off are not
     * read and keep their previous values, so naEkran must check the same flags.
     */
    public void saEkrana() {
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        g_r = txtG_r.getText().trim();
        // Only "R", in either case, gives "IZ". Any other value, including empty, gives "GR".
        izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        // An empty valuta field becomes the current date and time.
        valuta = txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date();
        kartica = txtKartica.getText().trim();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);
        bar = txtBar.getText().trim();
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            kupacPenzioner = txtKupacPenzioner.getText().trim();
        }
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = txtSerija.getText().trim();
        }
        // The item code is taken from the bar field only when that text has at most six
        // characters. "123456" gives 123456, while a seven-character code gives 0.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        if (opcijaLalaILaco) {
            poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
            ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
        }
        if (opcija_multilevel) {
            saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
            vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
            nacinPlacanja = txtNacinplacanja.getText().trim();
            preporucena = txtPreporucena.getText().trim();
        }
        // May still be replaced by the rabvel field below.
        if (opcija_multilevel || popustKasa) {
            popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0);
        }
        // A quantity text longer than six characters is read as 1, not parsed. For example
        // "1234567" gives 1, while "12" gives 12.
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim().length() > 6 ? "1" : txtKol.getText().trim(), 0);
        // The twenty size quantities are read only with opcija_velicina. Otherwise they keep their
        // earlier values.
        if (opcija_velicina) {
            kol1 = NumberUtil.strToDoubleDef(txtKol1.getText().trim(), 0);
            kol2 = NumberUtil.strToDoubleDef(txtKol2.getText().trim(), 0);
            kol3 = NumberUtil.strToDoubleDef(txtKol3.getText().trim(), 0);
            kol4 = NumberUtil.strToDoubleDef(txtKol4.getText().trim(), 0);
            kol5 = NumberUtil.strToDoubleDef(txtKol5.getText().trim(), 0);
            kol6 = NumberUtil.strToDoubleDef(txtKol6.getText().trim(), 0);
            kol7 = NumberUtil.strToDoubleDef(txtKol7.getText().trim(), 0);
            kol8 = NumberUtil.strToDoubleDef(txtKol8.getText().trim(), 0);
            kol9 = NumberUtil.strToDoubleDef(txtKol9.getText().trim(), 0);
            kol10 = NumberUtil.strToDoubleDef(txtKol10.getText().trim(), 0);
            kol11 = NumberUtil.strToDoubleDef(txtKol11.getText().trim(), 0);
            kol12 = NumberUtil.strToDoubleDef(txtKol12.getText().trim(), 0);
            kol13 = NumberUtil.strToDoubleDef(txtKol13.getText().trim(), 0);
            kol14 = NumberUtil.strToDoubleDef(txtKol14.getText().trim(), 0);
            kol15 = NumberUtil.strToDoubleDef(txtKol15.getText().trim(), 0);
            kol16 = NumberUtil.strToDoubleDef(txtKol16.getText().trim(), 0);
            kol17 = NumberUtil.strToDoubleDef(txtKol17.getText().trim(), 0);
            kol18 = NumberUtil.strToDoubleDef(txtKol18.getText().trim(), 0);
            kol19 = NumberUtil.strToDoubleDef(txtKol19.getText().trim(), 0);
            kol20 = NumberUtil.strToDoubleDef(txtKol20.getText().trim(), 0);
        }
        // With the fiscal option the price is rounded to two decimals, so 12.349 becomes 12.35.
        // Otherwise it is kept as typed.
        malcen = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0), 2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
        // With DODATAKPOPREDUZECU equal to 401, or KASA_KUPAC equal to 7, the rabvel field is read
        // into popust. That replaces any popust read above, and rabvel keeps its earlier value.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
            popust = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);
        if (opcija_multilevel) {
            bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
        }
        if (monaco) {
            regbroj = txtRegBroj.getText().trim();
            tipvozila = txtTipVozila.getText().trim();
        }
        // krusik_kasa takes precedence over option value 1161, which reads only putnik.
        if (krusik_kasa) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            regbroj = txtRegBroj.getText().trim();
            tipvozila = txtTipVozila.getText().trim();
        } else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        if (kasaKupac) {
            sifraKupac = NumberUtil.strToIntDef(txtSifraKupac.getText().trim(), 0);
            saldoKupac = NumberUtil.strToDoubleDef(txtKupacSaldo.getText().trim(), 0);
            barKupac = txtBarKod.getText().trim();
        }
    }

    /**
     * Writes record fields back to the screen. When slogPronadjen is false most fields are blanked
     * or given defaults instead of the stored values.
     */
    public void naEkran() {
        txtG_r.setText(String.valueOf(g_r));
        txtDok.setText(String.valueOf(dok));
        // A blank valuta is shown for new records unless multilevel is on. saEkran reads a blank
        // valuta as the current date.
        txtValuta.setText(slogPronadjen || opcija_multilevel ? Util.formatDate(valuta) + "" : "");
        txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
        if (opcijaLalaILaco) {
            txtPoslovna.setText(slogPronadjen ? poslovna + "" : "");
        }
        if (opcija_multilevel) {
            txtSaradnik.setText(slogPronadjen ? saradnik + "" : "");
            txtVozilo.setText(slogPronadjen ? vozilo + "" : "");
            txtNacinplacanja.setText(slogPronadjen ? nacinPlacanja + "" : "");
            // A new record starts with preporucena "N" and popust "0".
            txtPreporucena.setText(slogPronadjen ? preporucena + "" : "N");
            txtPopust.setText(slogPronadjen ? popust + "" : "0");
        }
        txtKartica.setText(String.valueOf(kartica));
        txtKasa_sat.setText(slogPronadjen ? kasa_sat + "" : "");
        txtKasa_min.setText(slogPronadjen ? kasa_min + "" : "");
        txtSto.setText(slogPronadjen ? sto + "" : "");
        if (monaco) {
            txtTipVozila.setText(slogPronadjen ? tipvozila + "" : "");
            txtRegBroj.setText(slogPronadjen ? regbroj + "" : "");
        }
        if (krusik_kasa) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
            txtTipVozila.setText(slogPronadjen ? tipvozila + "" : "");
            txtRegBroj.setText(slogPronadjen ? regbroj + "" : "");
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            // For a new "G" record the customer code is filled with 2. It is selected so that
            // typing replaces it.
            if (g_r.equalsIgnoreCase("G")) {
                txtSifrak.setText(slogPronadjen ? sifrak + "" : "2");
                txtSifrak.selectAll();
            }
        } else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
        }
        if (kasaKupac) {
            txtBarKod.setText(slogPronadjen ? barKupac + "" : "");
            txtSifraKupac.setText(slogPronadjen ? sifraKupac + "" : "");
            // Customer name, pensioner and saldo are cleared only for new records. For found
            // records they are left as they are.
            if (!slogPronadjen) {
                txtSifraKupacNatpis.setText("");
                if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
                    txtKupacPenzioner.setText("");
                }
                txtKupacSaldo.setText("");
            }
            NazivPoKljucuListener.odreagujZa(txtBarKod);
        }
        // Called after the text is set, so it sees the new value.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }
        if (opcijaLalaILaco) {
            // The condition must be added before findCol so the lookup uses it. An empty result
            // clears the name.
            dodajUslov("ID", poslovnaID);
            CursorTableModel rs = findCol("poslovna", "NAZIV");
            txtPoslovnaNaziv.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        }
        if (opcija_multilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
            NazivPoKljucuListener.odreagujZa(txtVozilo);
            txtLbZ.setText("");
            txtLbO.setText("");
            txtGbZ.setText("");
            txtGbO.setText("");
        }
        // With ovlascenje equal to 4, the visibility of both delete buttons is left unchanged.
        if (Procedure.ovlascenje != 4) {
            // When ZABRANJENO_BRISANJE is on, a found record hides both delete buttons. Component
            // 2 of pnlButtons must stay the button hidden here together with btnDeleteDok.
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
    }

}
