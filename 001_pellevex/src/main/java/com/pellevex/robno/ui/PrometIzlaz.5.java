package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Screen for outgoing transactions. saEkrana reads the fields into the object, and naEkran writes
 * them back, using defaults when no record was found.
 */
public class PrometIzlaz extends PrometFrame {

    /*
     *   POLJA
     */
    private int sifras=0;
    private String vrprom="";
    private String psopis="";
    private String opis="";
    private int dok=0, zbirni=0, putnik=0, putnik1=0;
    private double bod=0.0;
    private Date dpo=null, dpor=null,dnarudzbe=null,valuta=null,dpoZbirni=null;
    private String racun="", odobrioFakturisnje="";
    private int sifrak=0,poslovna=0;
    private boolean pdvDN=true;

    private String pdv_dod="",valutaNaziv="";
    private double odnos=0,iznosrab=0,pdv=0,izpdv=0;
    private int rbr=0;
    private double pakovanje=0;
    private String bar="", serija="";
    private int varijante=0;
    private double kol=0,malcen=0,avRabat=0,akcRabat=0,
            redRabat=0;
    private double rabvel=0,
            prodiznos=0;
    private int prs=0;
    private String vrsta_skla = "";
    private double nabcen=0,nabiznos=0;
    private int vozilo=0;
    private double avans=0;
    private int sklaid=0, sklaid1=0,prometid=0,saradnik=0,godina=0, ispravka=0;
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private String kompenzacija="", svojstvo_kupca="", narudzba_jcibroj="", brojUgovora="",kljucPdvOslobodjenja="",brojPdvOslobodjenja="";

    /*
     *   PRISTUPNE KOMPONENTE
     */
    private JTextField txtSifras;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtDok;
    private JTextField txtZbirni;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
    private JTextField txtDpoZbirni;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtBod;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtOdobrioFakturisanje;

    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtIspravka;
    private JTextField txtVozilo, txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPsOpis;
    private JTextField txtOpis;
    private JTextField txtRbr;
    private JTextField txtSerija;
    private JTextField txtVarijante;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtBrojUgovora,txtKljucPdvOslobodjenja,txtBrojPdvOslobodjenja;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;

    private JTextField txtSvojstvoKupca, txtNarudzba;
    private JTextField txtTipUlaza;

    private Velicine velicine;

    private JButton btnDeleteDok;

    boolean opcAkcRabat = false;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_multilevel=false;
    boolean opcija_putnik=false;
    boolean opcija_lala_i_laco=false;
    boolean opcija_trigma=false;
    private JTextField txtAmbalaza;

    private boolean ambalaza=false;

    boolean opcija_velicina = false;

    private int tipUlaza = 0;

    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    /*
     *   PUNJENJE PODATAKA SA EKRANA U OBJEKAT
     */
    @Override
    public void saEkrana() {
        // Unparsable or empty numbers read as 0, so 0 stands for "not entered" in all key fields.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        dnarudzbe = Util.strToDate(txtDnarudzbe.getText().trim());
        // An empty code is stored as "0" rather than an empty string.
        bar = txtBar.getText().trim().length()>0? txtBar.getText().trim():"0";
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        if (opcija_multilevel) {
            saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
        }
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        kljucPdvOslobodjenja = txtKljucPdvOslobodjenja.getText().trim();
        brojPdvOslobodjenja = txtBrojPdvOslobodjenja.getText().trim();
        if (opcija_trigma || opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            if (opcija_trigma || Dodatak.partner()) {
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
            }
        }
        if (opcija_lala_i_laco) {
            ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
        }
        avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0.0);
        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        brojUgovora = txtBrojUgovora.getText().trim();
        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            serija = txtSerija.getText().trim();
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        // Only an uppercase "D" counts here. The packaging flag above accepts either case.
        pdvDN = "D".equals(txtPdvDN.getText());
        pdv_dod = txtPdv_dod.getText().trim();
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
        if (Dodatak.piramida()) {
            ispravka = NumberUtil.strToIntDef(txtIspravka.getText().trim(), 0);
        }
        if (Dodatak.pass()) {
            varijante = NumberUtil.strToIntDef(txtVarijante.getText().trim(), 0);
            narudzba_jcibroj = txtNarudzba.getText().trim();
        }

        tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);

        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        if (Dodatak.hermes() || Dodatak.piramida()) {
            if (Dodatak.hermes()) {
                odobrioFakturisnje = txtOdobrioFakturisanje.getText().trim();
            }
            pakovanje = NumberUtil.strToDoubleDef(txtPakovanje.getText().trim(), 0.0);
        }
        if (opcija_multilevel) {
            bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0.0);
        }

        if (opcija_velicina)
            velicine.saEkrana();

        // With the fiscal cash register option on and the customs variant off, the price is
        // rounded to 2 decimals, or to 3 when t_nafta is active and odnos is non-zero. For
        // example, 12.3456 becomes 12.35, or 12.346. In every other case the typed value is kept
        // unrounded.
        malcen = opcKasaFiskal ? !opcKasaFiskalCarina ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0), Dodatak.t_nafta() && odnos != 0 ? 3 : 2) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0);
        if (Dodatak.piramida()) {
            avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0.0);
        }
        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0.0);
        // With the action-rebate option on, the rebate field fills redRabat and rabvel keeps its
        // previous value.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0.0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        psopis = txtPsOpis.getText().trim();
        if (Opcija.ukljuceno(Opcija.ICM))
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();

        if (Dodatak.milojevic())
            svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();

    }

    /*
     *   PUNJENJE EKRANA IZ OBJEKTA
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        Date dpo_datum = new Date();
        if (Dodatak.piramida()) {
            // PIRAMIDA *** dpo predefinisan za sutra
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Calendar marks Saturday as 7, so a Saturday moves two days ahead to Monday. Every
            // other day moves one day ahead.
            c.add(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_WEEK) == 7 ? 2 : 1);
            dpo_datum = c.getTime();
        }
        // For a new record, robnomat keeps the last dpor value, and all other setups start with
        // today.
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date()));
        txtDnarudzbe.setText(slogPronadjen ? Util.formatDate(dnarudzbe) : Util.formatDate(new Date()));

        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtDpoZbirni.setText(slogPronadjen ? Util.formatDate(dpoZbirni) : "");
        txtZbirni.setText(slogPronadjen ? String.valueOf(zbirni) : "");
        // Days run from dpor to valuta, except for piramida and blagoleks, which count from dpo.
        txtBrDana.setText(slogPronadjen ? String.valueOf(Procedure.brojDanaOdDo((!Dodatak.piramida() && !Dodatak.blagoleks()) ? dpor : dpo, valuta)) : "");
        // For a new record, robnomat keeps the previous account number, and all other setups start
        // empty.
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtBrojUgovora.setText(slogPronadjen ? brojUgovora : "");

        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
        if (opcija_multilevel) {
            txtSaradnik.setText(slogPronadjen ? saradnik + "" : "");
        }
        txtPoslovna.setText(slogPronadjen ? String.valueOf(poslovna) : "");
        txtVozilo.setText(slogPronadjen ? vozilo + "" : "");
        txtKljucPdvOslobodjenja.setText(slogPronadjen ? kljucPdvOslobodjenja + "" : "");
        txtBrojPdvOslobodjenja.setText(slogPronadjen ? brojPdvOslobodjenja + "" : "");

        if (opcija_trigma || opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
        }

        if (opcija_trigma || Dodatak.partner()) {
            txtPutnik1.setText(slogPronadjen ? putnik1 + "" : "");
        }

        if (Dodatak.hermes()) {
            txtOdobrioFakturisanje.setText(odobrioFakturisnje);
        }
        if (Dodatak.pass()) {
            txtNarudzba.setText(narudzba_jcibroj);
        }

        txtAvans.setText(slogPronadjen ? avans + "" : "");
        // The VAT flag is not taken from the record. It is reset to "D" on every fill, or to "N"
        // for pass and the hospital option, and pdvDN follows the screen.
        txtPdvDN.setText("D");
        if (Dodatak.pass() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            txtPdvDN.setText("N");
        }
        pdvDN = txtPdvDN.getText().equalsIgnoreCase("D");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
        txtOdnos.setText(slogPronadjen ? odnos + "" : "");
        if (Dodatak.piramida()) {
            txtIspravka.setText(slogPronadjen ? ispravka + "" : "");
        }

        txtDpo.selectAll();

        // A non-zero key makes the listener look up and show its name. A zero key clears the label
        // so a name from the previous record does not stay.
        if (sifrak != 0) {
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        } else {
            txtSifrakNatpis.setText("");
        }
        if (poslovna != 0) {
            NazivPoKljucuListener.odreagujZa(txtPoslovna);
        } else {
            txtPoslovnaNatpis.setText("");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            if (pdv_dod.trim().length() != 0) {
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            } else {
                txtPdv_dodNatpis.setText("");
            }
        }
        //saradnik
        if (opcija_multilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
        }
        if (vozilo != 0) {
            NazivPoKljucuListener.odreagujZa(txtVozilo);
        } else {
            txtVoziloNatpis.setText("");
            txtVoziloReg.setText("");
        }
        if (opcija_trigma || opcija_putnik) {
            if (putnik != 0) {
                NazivPoKljucuListener.odreagujZa(txtPutnik);
            } else {
                txtPutnikNatpis.setText("");
            }
        }
        if (opcija_trigma || Dodatak.partner()) {
            if (putnik1 != 0) {
                NazivPoKljucuListener.odreagujZa(txtPutnik1);
            } else {
                txtPutnik1Natpis.setText("");
            }
        }

        if (Opcija.ukljuceno(Opcija.ICM))
            txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");

        if (Dodatak.milojevic())
            txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
        
        txtTipUlaza.setText(slogPronadjen ? tipUlaza + "" : "");
        NazivPoKljucuListener.odreagujZa(txtTipUlaza);
        //gasenje dugmeta za brisanje dok izlaza po uslovu ZABRANJENO_BRISANJE Opcije

        if (Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99){
            if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen){
                // The button to hide sits at index 3 when the fiscal cash register is initialized,
                // otherwise at index 2.
                pnlButtons.getComponent (opcKasaFiskalInit?3:2).setVisible (false);
                btnDeleteDok.setVisible(false);
            }else{
                pnlButtons.getComponent (3).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

        if (Dodatak.dekor())
            txtOpis.setText(slogPronadjen ? opis : "");

    }

    protected void pozoviRadniNalog(int aKeyCode) {
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        // Screen values are read first so the dialog works with what is currently entered.
        saEkrana();
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);

        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtBar.setText(id.izabranaVrijednostRN());
        } else {
            // Cancelling the dialog clears the linked store id, so no work order stays selected.
            sklaid1 = 0;
        }
    }

    protected void pozoviRabat(int aKeyCode) {
        Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr,
                dok, prs, prometid,
                txtDok, txtDpo, tblSpisak, false);
        application.showFrame(form);
        FocusAdapter fokus = new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // Rows are counted from the bottom. With 10 rows and rbr 3, row 7 is selected.
                tblSpisak.changeSelection(tblSpisak.getRowCount() - rbr, 0, false, false);
            }
        };
        tblSpisak.addFocusListener(fokus);
    }

    /**
     * Radi sa opcijom SERVIS_BELE_TEHNIKE
     */
    private void radniNalog() {
        if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        // Copies the open work order items of the chosen store into this document, one entry per
        // row, then marks those orders delivered.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid1);
        // Only the text after the first "R" is used as the document number, so "R123" becomes
        // "123". With no "R", indexOf gives -1 and the whole string is kept.
        params.add(bar.substring(bar.indexOf("R") + 1));
        // With the option value 0, products marked PROIZVOD 'U' are left out of the transfer.
        String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE) == 0 ? "AND N.PROIZVOD<>'U'" : "";
        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS  "
                + "left outer join radninalog as R on RS.RADNINALOGID=R.ID  "
                + "left outer join nomen as N on RS.NOMENID=N.ID  "
                + "where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'" + whereProizvod
                + " order by RS.RBR ";

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < radninalog.getRowCount(); i++) {

            // Each row is keyed in as a user would: focus rbr, set the code, focus the code field,
            // then fire the Tab listener on kol before and after setting the quantity. saEkrana
            // must run after this so the fields hold this row's values.
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);

            // This overwrites the price saEkrana just read from the screen. Each row is priced
            // from Procedure.pom_prodajna_cena, which cenaNomen fills for the row's NOMENID.
            malcen = Procedure.pom_prodajna_cena;
            prodiznos = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv) {
                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    // For store types M and Q the amount already contains VAT, so the tax is
                    // extracted: 120 at 20% gives 120*20/120 = 20. Otherwise the tax is added on
                    // top: 100 at 20% gives 20. When pred_pdv is false, izpdv keeps its previous
                    // value.
                    izpdv = NumberUtil.round((prodiznos * pdv) / (100 + pdv), 4);
                } else {
                    izpdv = NumberUtil.round((prodiznos * pdv) / 100, 4);
                }
            }
            // kol here is the value saEkrana read back from txtKol, not the KOL column. The
            // purchase price uses 5 decimals only when both average-price options are on,
            // otherwise 3. A kol of 0 makes this double division give an infinite or NaN result.
            nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3));
            nabiznos = NumberUtil.round((prodiznos - izpdv), 3);

            upis();
            posleUspeleAkcije();
        }
        // Work orders are marked delivered only if at least one row was found. The same params
        // fill the SKLAID and DOK placeholders here.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }
    }
}
