package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Document frame. saEkrana copies every header and item field from the text fields into the fields
 * below, and layoutComponentsSaldo builds the totals row and action buttons.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    private int sifras = 0;
    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;
    private boolean sklaProsjecno = false;
    private int prs = 0;
    private String vrstaPrenosnog = "";
    private boolean prenosnoMaloprodaja = false;
    private String vrprom = "";
    private String jci = "";
    private String zemlja = "";
    private boolean uskladjenost = true;
    private String kompenzacija = "";
    private int vozilo = 0;
    private int poslovna = 0;
    private double trosak;
    private String valutaNaziv = "";
    private double odnos;
    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private int rbr;
    private int sifran;
    private String bar;
    private double kol;
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private double maloprodajnaCijena;
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private double pdv;
    private String ozn2;
    private String dva_rabata;
    private boolean komt_pdv;
    private String svojstvo_kupca = "";
    private double rabat1;
    private double iznos_rabat1;
    private double rabat2;
    private double iznos_rabat2;
    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    private String pdv_dod = "";
    private double faktcenr;
    private double iznfaktr;
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    private int kuf = 0;
    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtVozilo;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtPrs;
    private JTextField txtPrsVrsta;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtKomtPdv;
    private JTextField txtPutnik;
    private JTextField txtZemlja;
    private JTextField txtUskladjenost;
    private JTextField txtKompenzacija;
    private JTextField txtKuf;
    private JTextField txtPoslovna;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtKol;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    private JTextField txtAkciza;
    private JTextField txtTaksa;
    private JTextField txtOpis;

    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtDvaRabata;
    private JTextField txtRabat1;
    private JTextField txtIznosRabat1;
    private JTextField txtRabat2;
    private JTextField txtIznosRabat2;
    private JTextField txtTipUlaza;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezProcenat;

    private JTextField txtSaldoIznfakt;
    private JTextField txtSaldoIznrab;
    private JTextField txtSaldo;
    private JTextField txtSaldoIznred;
    private JTextField txtSaldoUlPDV;
    private JTextField txtSaldoNabIznos;
    private JTextField txtSaldoIznrazd;
    private JTextField txtSaldoIznmald;
    private JTextField txtSerijskiBroj;
    private JTextField txtRokTrajanja;
    private JTextField txtSvojstvoKupca;
    private JButton btnDeleteDok;
    boolean opcija_putnik = false;
    private int putnik = 0;
    private boolean nafta = false;
    private boolean opcija_velicina = false;
    private int tipUlaza = 0;
    boolean opcijaBolnica = false;
    private JTextField txtPreostaloOdUgovora;
    private JTextField txtUkupnoOdUgovora;
    private boolean opcijaDvaRabata = false;
    private JTextField txtMaloprodajnaCijena;
    private double kolicinaUgovor;
    private double preostaloKolicine = 0d;
    private Velicine velicine;

    /**
     * Builds the totals row, an optional Nab. iznos row for dragstes, and the button rows. The
     * buttons shown depend on the Dodatak and Opcija switches, which are read once at layout time.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel = createGridPane(0, 1, true);
        JPanel panelFlow = createFlowPane();
        // With pass on, the first total is labelled as the INO amount.
        panelFlow.add(SwingUtil.createJLabel(Dodatak.pass() ? "INO iznos:" : "Fakt. Iznos:", 65));
        panelFlow.add(txtSaldoIznfakt);
        panelFlow.add(SwingUtil.createJLabel("Rabat:", 39));
        panelFlow.add(txtSaldoIznrab);
        panelFlow.add(SwingUtil.createJLabel("F-R:", 25));
        panelFlow.add(txtSaldo);
        panelFlow.add(SwingUtil.createJLabel("Z. Trošak:", 58));
        panelFlow.add(txtSaldoIznred);
        panelFlow.add(SwingUtil.createJLabel("Ul PDV:", 42));
        panelFlow.add(txtSaldoUlPDV);
        panelFlow.add(SwingUtil.createJLabel("Marža:", 39));
        panelFlow.add(txtSaldoIznrazd);
        panelFlow.add(SwingUtil.createJLabel("Saldo:", 36));
        panelFlow.add(txtSaldoIznmald);
        panel.add(panelFlow);
        if (Dodatak.dragstes()) {
            panelFlow = createFlowPane();
            panelFlow.add(SwingUtil.createJLabel("Nab. iznos:", 71));
            panelFlow.add(txtSaldoNabIznos);
            panel.add(panelFlow);
        }
        panelFlow = createFlowPane();
        // The label spelling follows Opcije.verzija: "izmena" for "S", "izmjena" otherwise.
        panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Rbr " + (Opcije.verzija.equalsIgnoreCase("S") ? "izmena" : "izmjena"), "", ImageCache.getIcon("osnova/dokumenti16.gif"))));
        if (Dodatak.hermes()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Upis fakt. cene", "", ImageCache.getIcon("osnova/ulaz16.gif"))));
        }
        panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Zavisni troškovi", "", ImageCache.getIcon("osnova/troskovi16.gif"))));
        panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "", ImageCache.getIcon("osnova/revalor16.gif"))));
        if (Dodatak.pass()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje TI", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Dodatak.pass()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje RM", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Dodatak.pass()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Učitavanje INFOR", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Marža upis", "", ImageCache.getIcon("osnova/money16.png"))));
        }
        if (Dodatak.bost()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Marža", "", ImageCache.getIcon("osnova/coins.png"))));
        }
        if (Opcije.knjizenje) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        if (Opcije.serija) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Upis kontrolnog broja", "")));
        }
        // && binds tighter than ||. Export shows when SINHRONIZACIJA is on, or when PUMPA_BOSS is
        // on with a value above 0.
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Dodatak.leon()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiži u magacin otpreme", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        // btnDeleteDok is built elsewhere and only placed here, at the end of the button row.
        panelFlow.add(btnDeleteDok);
        panel.add(panelFlow);
        // panelFlow was already added to panel above, so this button still lands in the same row,
        // after btnDeleteDok.
        if (Dodatak.bonatti()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Kopiraj", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        if (Dodatak.hermes()) {
            panelFlow = createFlowPane();
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Export USB", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
            panel.add(panelFlow);
        }

        // Adds to whichever row panelFlow last pointed at. That is the Export USB row when hermes
        // is on, otherwise the row with btnDeleteDok.
        if (Dodatak.trend() || Dodatak.dragstes() || Dodatak.msprom()) {
            JButton btnExel = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
            btnExel.setFocusable(false);
            panelFlow.add(btnExel);
        }
        if (Dodatak.dragstes()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Vozac/Mjesto Utovara", "", ImageCache.getIcon("osnova/teka16.gif"))));
        }
        aContainer.add(panel);
    }

    /**
     * Reads the whole screen into fields in one pass. Numeric fields use 0 as the fallback value,
     * and dates go through Util.strToDate.
     */
    @Override
    public void saEkrana() {
        // sifras, prs, dok, sifrak and the other codes fall back to 0 when the field is empty.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        //maloprodajna ili prosjecna cijena
        vrstaSkladista = txtSifrasVrsta.getText().trim();
        // Compares the untrimmed text, unlike vrstaSkladista above. Surrounding spaces leave both
        // flags false.
        sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
        sklaProsjecno = txtSifrasVrsta.getText().equalsIgnoreCase("P");
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        vrstaPrenosnog = txtPrsVrsta.getText().trim();
        prenosnoMaloprodaja = txtPrsVrsta.getText().equalsIgnoreCase("M");
        // Stored upper-case and trimmed.
        vrprom = txtVrprom.getText().trim().toUpperCase();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        // Fields read only under an option are not reset when the option is off. They keep their
        // initial or last stored value, and this applies to every guarded read below.
        if (Dodatak.trend()) {
            trosak = NumberUtil.strToDoubleDef(txtTrosak.getText().trim(), 0);
        }
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        // An empty or unparsable ratio gives 0, not 1.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        racun = txtRacun.getText().trim();
        if (Dodatak.vodovod_bijeljina()) {
            kuf = NumberUtil.strToIntDef(txtKuf.getText().trim(), 0);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
        }
        if (nafta) {
            zemlja = txtZemlja.getText().trim();
            // Only an exact, case-sensitive "D" sets true. Anything else, including "d", gives
            // false. Without nafta the field keeps its previous value, which starts as true.
            uskladjenost = "D".equals(txtUskladjenost.getText());
        }
        if (opcijaDvaRabata || Dodatak.siki()) {
            // For siki, dva_rabata is not read here and keeps its previous value, which is null
            // until set elsewhere. The four rabat fields below are still read.
            if (!Dodatak.siki()) {
                dva_rabata = txtDvaRabata.getText().trim();
            }
            rabat1 = NumberUtil.strToDoubleDef(txtRabat1.getText().trim(), 0);
            iznos_rabat1 = NumberUtil.strToDoubleDef(txtIznosRabat1.getText().trim(), 0);
            rabat2 = NumberUtil.strToDoubleDef(txtRabat2.getText().trim(), 0);
            iznos_rabat2 = NumberUtil.strToDoubleDef(txtIznosRabat2.getText().trim(), 0);
        }
        pdv_dod = txtPdv_dod.getText().trim();
        jci = txtJci.getText().trim();
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        if (Dodatak.bp_petric()) {
            vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        }
        tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);
        // Case-insensitive, so "d" also counts, unlike uskladjenost.
        komt_pdv = txtKomtPdv.getText().equalsIgnoreCase("D");
        if (Dodatak.milojevic()) {
            svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
        }
        if (opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        // Reads the same fields as vrstaSkladista and vrstaPrenosnog, so each pair always holds
        // equal values after this method.
        vrsta_skla = txtSifrasVrsta.getText().trim();
        vrsta_skla_prs = txtPrsVrsta.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // An empty barcode is stored as "0", never as an empty string.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        if (Dodatak.trend()) {
            bar = bar.replace(" ", "");
        }
        // Parses the raw bar field, not the value in bar. Text of up to 6 characters is read as
        // the item code itself: "1234" gives sifran 1234, and an empty field gives the fallback 0.
        // Longer text such as a 13-digit barcode takes sifran from txtSifran instead. Spaces
        // stripped from bar for trend do not apply here.
        sifran = txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        faktcen = NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        razcen = NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
            maloprodajnaCijena = NumberUtil.strToDoubleDef(txtMaloprodajnaCijena.getText().trim(), 0);
        }
        akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
        taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        trosmal = NumberUtil.strToDoubleDef(txtTrosmal.getText().trim(), 0);
        trosmal1 = NumberUtil.strToDoubleDef(txtTrosmal1.getText().trim(), 0);
        iznred = NumberUtil.strToDoubleDef(txtIznred.getText().trim(), 0);
        iznred1 = NumberUtil.strToDoubleDef(txtIznred1.getText().trim(), 0);
        if (opcijaBolnica) {
            preostaloKolicine = NumberUtil.strToDoubleDef(txtPreostaloOdUgovora.getText().trim(), 0);
            kolicinaUgovor = NumberUtil.strToDoubleDef(txtUkupnoOdUgovora.getText().trim(), 0);
        }
        iznfakt = NumberUtil.strToDoubleDef(txtIznFakt.getText().trim(), 0);
        iznrabat = NumberUtil.strToDoubleDef(txtIznRabat.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtIznRazd.getText().trim(), 0);
        iznmald = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)) {
            // Nonblank text is stored untrimmed, while blank text becomes "". rok_trajanja below
            // is read only under Opcije.serija, not under spektar or BUTIK.
            serija = txtSerijskiBroj.getText().trim().length() != 0 ? txtSerijskiBroj.getText() : "";
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
        nabavniIznos = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
        // pdv is the rate read from txtPorezProcenat, kept separate from pdv_dod, which is read as
        // text.
        pdv = NumberUtil.strToDoubleDef(txtPorezProcenat.getText().trim(), 0);
        ozn2 = txtOzn2.getText().trim();
        faktcenr = NumberUtil.strToDoubleDef(txtFaktcenr.getText().trim(), 0);
        iznfaktr = NumberUtil.strToDoubleDef(txtIznfaktr.getText().trim(), 0);
        // Size data is read only when opcija_velicina is on, after all the other fields.
        if (opcija_velicina) {
            velicine.saEkrana();
        }
    }
}
