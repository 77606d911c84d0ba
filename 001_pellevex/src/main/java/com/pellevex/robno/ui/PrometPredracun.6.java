package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame{

    // id na nivou OPSEK
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private String opis = "";
    private Date dpo = null;
    private Date valuta = null;
    private int brojDanaValute = 0;
    private String racun = "";
    private String avans = "";
    private int sifrak = 0;
    private int poslovna = 0;
    private boolean pdvDN = true;
    // id na nivou stavka
    private double iznosrab = 0.0;
    private int rbr = 0;
    private Date rok_trajanja;
    private String bar = "";
    private String serija = "";
    private double kol = 0.0;
    private double malcen = 0.0;
    private double rabvel = 0.0;
    private String vrsta_skla = "";
    private int godina = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int poslovnaid = 0;
    private int vozilo = 0;
    private int tipRezervacije = 0;
    private int kupac = 0;
    private int putnik = 0;
    private int putnik1 = 0;
    private double akcRabat = 0.0;
    private double redRabat = 0.0;

    
    // Polja unosa
    private JTextField txtPutnik;
    private JTextField txtPutnik1;
    private JTextField txtVozilo;
    private JTextField txtTipRezervacije;
    private JTextField txtKupac;
    private JTextField txtAkcRabat;
    
    // id na nivou OPSEK
    private JTextField txtSifras;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtAvans;
    private JTextField txtSifrak;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    
    // id na nivou stavka
    private JTextField txtIznosrab;
    private JTextField txtRbr;
    private JTextField txtSerija;
    private JTextField txtRokTrajanja;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtRabvel;
    private JTextField txtBar;
    private JTextField txtPdv_dod;
    private JTextField txtOpis;
    
    private JTextField			txtValutaNaziv;
    private JTextField			txtOdnos;
    private JTextField          txtBrojUgovoraBolnica;
    private String              brojUgovoraBolnica;
    private JTextField          txtBrojUgovora;
    private String              brojUgovora;
    
    private JButton             btnDeleteDok;

    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0.0;
    
    
    private JButton btnNapomena;
    
    boolean opcAkcRabat = false;
    boolean opcija_putnik = false;
    boolean opcKasaFiskal = false;
    boolean opcija_trigma = false;
    boolean opcijaBolnica = false;
    
    private boolean opcijaZaokruzivanjeViseDecimala = false;
    

    /** Metoda koja konfiguriše tabelu i postavlja kursor.
     *  Tabela sa spiskom slogova korisne dodatne tabele.
     */

    @Override
    protected void configureTable2() {
        if (Dodatak.trend()) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            params.add(sifrak);
            // The range covers the whole calendar year in godina, 1 January through 31 December.
            params.add(Util.strToDate("01.01." + godina));
            params.add(Util.strToDate("31.12." + godina));
            // SALDO and ZATVOREN start at zero and OZNAKA starts at O for every row. The loop
            // below fills them in. Only accounts starting with 2 are read.
            String sql = "SELECT NAL.DATD,NAL.OPIS, NAL.DUGUJE, NAL.POTRAZ, K.SIFRA AS KOMI, "
                    + "ROUND((NAL.DUGUJE-NAL.DUGUJE) , 2) AS SALDO, ROUND((NAL.DUGUJE-NAL.DUGUJE), 2) AS ZATVOREN,('O') AS OZNAKA "
                    + "FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA  "
                    + "WHERE NAL.SIFRA=? "
                    + " AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  AND DATD BETWEEN ? AND ? "
                    + " ORDER BY DATD ";
            CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);

            double priv_saldo;
            double priv_potraz, priv_duguje;
            double neg_duguje, neg_potraz;
            double suma_nakon_umanjenja;
            int komiw;

            priv_saldo = priv_potraz = priv_duguje = neg_duguje = neg_potraz = suma_nakon_umanjenja = 0.0;
            komiw = 0;

            // Allocates the partner's payment pool to net-debit rows in date order, oldest first.
            // Example: a pool of 150 against net debits of 100, 80 and 30 marks the first row Z
            // (pool 50), the second D with ZATVOREN 50 (pool 0), and leaves the third as O.
            for (int i = 0; i < c_racun.getRowCount(); i++) {
                // The pool and running balance are loaded when KOMI changes. The query filters on
                // a single K.SIFRA, so all rows belong to one partner.
                if (c_racun.getIntAtCol(i, "KOMI") != komiw) {
                    priv_saldo = priv_potraz = suma_nakon_umanjenja = neg_duguje = neg_potraz = 0.0;
                    String sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE), 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) ,2)POTRAZ,ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) , 2) AS NEG_DUGUJE, "
                            + "ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) , 2) AS NEG_POTRAZ "
                            + "FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                            + "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA=? "
                            + " AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  AND DATD BETWEEN ? AND ? "
                            + "GROUP BY KOMTID";
                    // Uses the same parameters, so the totals cover the same company, partner,
                    // accounts and year as the row list.
                    CursorTableModel racun = DataCollector.vratiKursorZa(sql1, params);
                    boolean result = !racun.isEmpty();
                    neg_duguje = result ? racun.getDoubleAtCol("NEG_DUGUJE") : 0.00;
                    neg_potraz = result ? racun.getDoubleAtCol("NEG_POTRAZ") : 0.00;
                    priv_potraz = (result) ? racun.getDoubleAtCol("POTRAZ") : 0.00;
                    // Negative debits and negative credits both count as payments, so their
                    // absolute values are added to the credit total.
                    priv_potraz = priv_potraz + Math.abs(neg_duguje) + Math.abs(neg_potraz);
                }

                komiw = c_racun.getIntAtCol(i, "KOMI");

                // A row without a net debit leaves the pool unchanged.
                suma_nakon_umanjenja = priv_potraz;

                // SALDO becomes a running balance of DUGUJE minus POTRAZ.
                c_racun.setValueAt(priv_saldo + (c_racun.getDoubleAtCol( i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
                priv_saldo = c_racun.getDoubleAtCol(i, "SALDO");

                priv_duguje = c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ");
                if (priv_duguje > 0) {
                    // Both sides are rounded to 2 decimals before the comparison, so a float
                    // difference of a fraction of a cent does not leave a covered row partly open.
                    priv_duguje = NumberUtil.round(priv_duguje, 2);
                    priv_potraz = NumberUtil.round(priv_potraz, 2);
                    if (priv_potraz >= priv_duguje) {
                        c_racun.setValueAt(c_racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                        c_racun.setValueAt("Z", i, "OZNAKA");
                        suma_nakon_umanjenja = priv_potraz - priv_duguje;
                    }

                    // When the pool is already zero, the row stays marked O with ZATVOREN at zero.
                    if (priv_potraz < priv_duguje && priv_potraz > 0) {
                        c_racun.setValueAt(priv_potraz, i, "ZATVOREN");
                        c_racun.setValueAt("D", i, "OZNAKA");
                        suma_nakon_umanjenja = 0;
                    }
                }
                priv_potraz = suma_nakon_umanjenja;
            }

            // Walks backwards so removing a row does not shift rows still to be checked. Partly
            // closed rows and open rows with a net debit stay. Fully closed rows and rows without
            // a net debit are dropped.
            for (int i = c_racun.getRowCount() - 1; i >= 0; i--) {
                if (c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")
                        || ((c_racun.getDoubleAtCol(i, "DUGUJE") > c_racun.getDoubleAtCol(i, "POTRAZ"))
                        && !(c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z")))) {

                } else {
                    c_racun.removeRow(i);
                }
            }
            if (c_racun.getColumnCount() != 0) {
                tblSpisak2.setModel(c_racun);
                tblSpisak2.setName("tblSpisak2");

                SwingUtil.setColumn(tblSpisak2, "DATD", 50, 70, 80);
                SwingUtil.setColumn(tblSpisak2, "OPIS", 70, 90, 180);
                SwingUtil.setColumn(tblSpisak2, "DUGUJE", 50, 75, 90);
                // POTRAZ, KOMI and SALDO stay in the model but are hidden with zero widths.
                SwingUtil.setColumn(tblSpisak2, "POTRAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "KOMI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "SALDO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "ZATVOREN", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "OZNAKA", "O", 10, 20, 25);
            }
        }
        // The base configuration runs in every case, after any trend-specific model has been set.
        super.configureTable2();
    }

    @Override
    public void saEkrana() {
        // Blank or non-numeric entries in integer fields become 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        brojDanaValute = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        // A blank barcode is stored as "0".
        bar = (txtBar.getText().trim().length() > 0) ? txtBar.getText().trim() : "0";
        if(Dodatak.trend())
            bar = bar.replace(" ", "");
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        tipRezervacije = NumberUtil.strToIntDef(txtTipRezervacije.getText().trim(), 0);
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        avans = txtAvans.getText().trim();

        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
        
        if (opcijaBolnica) {
            brojUgovoraBolnica = txtBrojUgovoraBolnica.getText().trim();
        }
        brojUgovora =txtBrojUgovora.getText().trim();
        
        // Serija and rok_trajanja are read only under their options. Otherwise they keep their
        // previous values.
        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = txtSerija.getText().trim();
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        if (opcija_trigma || opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            // putnik1 is read only when trigma is on without the putnik option.
            if (!opcija_putnik) {
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
            }
        }
        pdv_dod = txtPdv_dod.getText().trim();
        // Only an exact uppercase D, compared untrimmed, sets pdvDN. Anything else, including an
        // empty field, clears it.
        pdvDN = "D".equals(txtPdvDN.getText()) ? true : false;

        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        // With the fiscal register option, the price is rounded to 2 decimals.
        malcen = (opcKasaFiskal) ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0), 2) 
                : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), (Dodatak.pass()) ? 6 : (opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 0));

        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0.0);
        // With the action discount option, the rabvel field fills redRabat and rabvel keeps its
        // previous value.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0.0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
    }


    public void naEkran() {
        // Key fields are written only for a found record. For a new record they keep what is on
        // screen.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        SystemOut.println("naEkran + dok " + dok);
        SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
        // A new record defaults both dates to today.
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        if (Dodatak.trend()) {
            txtBrDana.setText(slogPronadjen ? "" + brojDanaValute : "");
        }
        txtRacun.setText(slogPronadjen ? racun : "");
        txtAvans.setText(slogPronadjen ? avans : "");
        txtSifrak.setText(slogPronadjen ? "" + sifrak : "");
        txtVozilo.setText(slogPronadjen ? "" + vozilo : "");
        txtTipRezervacije.setText(slogPronadjen ? "" + tipRezervacije : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtBrojUgovora.setText(slogPronadjen ? brojUgovora : "");
        txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
        txtOdnos.setText(slogPronadjen ? odnos + "" : "");
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        }
        if (Dodatak.city()) {
            txtKupac.setText(slogPronadjen ? "" + kupac : "");
            NazivPoKljucuListener.odreagujZa(txtKupac);
        }
        
        txtPoslovna.setText(slogPronadjen ? "" + poslovna : "");

        // The VAT flag is reset to D on every display, whether or not a record was found.
        // Authorization level 9 cannot focus it.
        txtPdvDN.setText("D");
        if (Procedure.ovlascenje == 9) {
            txtPdvDN.setFocusable(false);
        }

        if (opcija_trigma || opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? "" + putnik : "");
            if (!opcija_putnik) {
                txtPutnik1.setText(slogPronadjen ? "" + putnik1 : "");
            }
        }

        NazivPoKljucuListener.odreagujZa(txtSifrak);
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", poslovna);
        CursorTableModel rs = readTab("poslovna");
        boolean result = !rs.isEmpty();
        // poslovnaid and the name fall back to 0 and empty when komtid and poslovna match no row.
        poslovnaid = (result) ? rs.getIntAtCol("ID") : 0;

        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

        NazivPoKljucuListener.odreagujZa(txtVozilo);
        if (opcija_trigma) {
            NazivPoKljucuListener.odreagujZa(txtTipRezervacije);
        }
        if (opcija_trigma || opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            if (!opcija_putnik) {
                NazivPoKljucuListener.odreagujZa(txtPutnik1);
            }
        }
        // The note button is shown and enabled only for a saved document of type RZ, compared
        // case-insensitively.
        btnNapomena.setEnabled(predracid != 0 && vrprom.equalsIgnoreCase("RZ"));
        btnNapomena.setVisible(predracid != 0 && vrprom.equalsIgnoreCase("RZ"));
        
        // Under nicol_commerce, users without authorization 4 see the delete button and the third
        // button-panel component only while no record is loaded.
        if(Dodatak.nicol_commerce() && (Procedure.ovlascenje != 4)) {
            if(slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
        
        if (Dodatak.dekor()) {
            txtOpis.setText(slogPronadjen ? opis : "");
        }
    }
}
