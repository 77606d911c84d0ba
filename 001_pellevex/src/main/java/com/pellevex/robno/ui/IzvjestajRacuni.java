package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is the report window for printing invoices, delivery notes and related documents from a
 * movement table and its companion table.
 */
public class IzvjestajRacuni  extends IzvjestajFrame {

    private String TABELA = "promet ";
    private String TABELAS = "promets ";

    //podaci o klijentu
    private String k_naziv = ""; 
    private String k_mesto = "";
    private String k_adresa = ""; 
    private String k_identbroj = ""; 
    private String k_tel = ""; 
    private String k_zirorac = ""; 
    private String k_putnik = ""; 

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras,txtVrprom,txtDok,txtPrs,txtValuta,txtOdnos; 
    private JTextField txtSifrasNatpis, txtSifrasVrsta, txtVrpromNatpis, txtPrsNatpis;
    private JRadioButton radioKomitent, radioPoslovna, radio34781, radio34758, radio34978, radio35235;
    private JRadioButton radioPrazan, radioBezIzjave, radioIzjava, radioIzjavaEng;
    private int godina     = 0;
    private int sifras = 0;
    private String vrprom   = "";
    private int dok       = 0;
    private int prs       = 0;
    private String valuta   = "";
    private int poslovna   = 0;
    private double odnos   = 0;

    private boolean sklaVrstaM = false;
    private boolean brzi = false;
    private boolean opcija_trigma = false;
    private boolean opcijaLalaILaco = false;
    private boolean novoform = false;
    private boolean elvaco = false;

    private String sqlMalcen = "";
    private String sqlIznmald = "";
    private String sqlMalcen1 = "";
    private String sqlIznmald1 = "";
    private String sqlIznrabat = "";
    private boolean poziv = false;
    private boolean opcija_icm;

    public IzvjestajRacuni(Application aApp) {
        super(aApp);
        setTitle("Računi");

        // Fields with initializers, such as godina and opcija_trigma, are reset after super()
        // returns, so values set in initComponents have to be assigned again here.
        godina = Procedure.godina_preduzeca;

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
        // The leading and trailing spaces matter, because the other constructors compare TABELA
        // with " promet " including them.
        TABELA = " promet ";
        TABELAS = " promets ";
    }

    /**
     * Opens the window with the document fields filled in by a caller. For hermes it also links
     * the document browse to the IDs of the warehouse and the transfer warehouse.
     */
    public IzvjestajRacuni(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom,int aDok,int aPrs,int aPoslovna) {
        super(aApp);
        setTitle("Računi");
        
        TABELA = aTabela;
        // The companion table name is built from the trimmed name, so " promet " and "promet" both
        // give " promets ".
        TABELAS = " "+aTabela.trim()+"s ";
        opcija_icm = Opcija.ukljuceno(Opcija.ICM); 
        sifras = aSifras;
        godina  = aGodina;
        vrprom = aVrprom;
        dok = aDok;
        prs = aPrs;
        poslovna = aPoslovna;
        // Only in these two setups does the Komitent/Poslovna choice follow aPoslovna, and any
        // non-zero value selects Poslovna. The radio buttons already exist here because
        // initComponents builds them during super(aApp).
        if (Dodatak.vodovod_bijeljina() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) if (poslovna!=0) radioPoslovna.doClick(); else radioKomitent.doClick();
        poziv = true;
        txtSifras.setText(sifras+"");
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        pack();
        SwingUtil.setFocusTo(txtVrprom, true);
        
        // povezivanje pregleda dokumenata sa ID-jevima skladista i prenosnog skladista
        if (Dodatak.hermes() && TABELA.equalsIgnoreCase(" promet ")){
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifras);
            CursorTableModel rs = this.readTab("skla");
            int sklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;        
            // SIFRAP is given again so that the second readTab has both conditions, this time for
            // the transfer warehouse prs.
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", prs);
            rs = this.readTab("skla");
            int prssklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, this.potvrda);
        }

    }

    /**
     * Opens the window already filled in and prints straight away. aNaziv and aReport must not be
     * null, and an empty value means the first tax-invoice button is used.
     */
    public IzvjestajRacuni(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom, int aDok,int aPrs, int aPoslovna, Boolean aBrzi, String aNaziv, String aReport) {
        super(aApp);
        setTitle("Računi");
        TABELA = aTabela;
        TABELAS = " "+aTabela.trim()+"s ";
        opcija_icm = Opcija.ukljuceno(Opcija.ICM); 

        sifras = aSifras;
        godina  = aGodina;
        vrprom = aVrprom;
        dok = aDok;
        prs = aPrs;
        poslovna = aPoslovna;
        // aBrzi is unboxed here, so a null value throws NullPointerException.
        brzi = aBrzi;
        if (Dodatak.vodovod_bijeljina() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))   if (poslovna!=0) radioPoslovna.doClick(); else radioKomitent.doClick();
        // poziv stays true while the fields are filled and their listeners fired from code, and it
        // is cleared before saEkrana reads the screen.
        poziv = true;
        txtSifras.setText(sifras+"");
        txtSifras.setText(sifras+"");
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        pack();
        SwingUtil.setFocusTo(txtVrprom, true);
        // povezivanje pregleda dokumenata sa ID-jevima skladista i prenosnog skladista
        if (Dodatak.hermes() && TABELA.equalsIgnoreCase(" promet ")){
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifras);
            CursorTableModel rs = this.readTab("skla");
            int sklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;        
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", prs);
            rs = this.readTab("skla");
            int prssklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, this.potvrda);
        }
        NazivPoKljucuListener.odreagujZa(txtSifras);
        SwingUtil.setFocusTo(txtVrprom, true);
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);
        SwingUtil.setFocusTo(txtValuta, true);
        if (Dodatak.hermes()) SwingUtil.setFocusTo(txtDok, true);
        poziv = false;
        // The parameters must be read from the fields before printing.
        saEkrana();
        // With the hospital option, the passed name and report are always replaced.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)){
            aNaziv = "Izdatnica materijala-bez iznosa";
            aReport = "IzvRacuniIzdatnicaMaterijala1";
        }
        // An empty name or report falls back to the first component of the tax-invoice pane. That
        // component must be a JButton carrying an IzvStampaPodatakaAction, otherwise the casts
        // throw.
        if (aNaziv.length()==0)
            aNaziv = ((IzvStampaPodatakaAction) ((JButton) getPoreskaFakturaRacunPane().getComponent(0)).getAction()).getName();
        if (aReport.length()==0)
            aReport = ((IzvStampaPodatakaAction) ((JButton) getPoreskaFakturaRacunPane().getComponent(0)).getAction()).getReportName();
        printPressed(getPoreskaFakturaRacunPane().getComponent(0),aNaziv,aReport);
    }

    /**
     * Builds the fields and radio buttons that the constructors and layout methods use.
     */
    @Override
    protected void initComponents() {

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        opcija_icm = Opcija.ukljuceno(Opcija.ICM); 
        // The year is set here because the currency default below depends on it.
        godina = Procedure.godina_preduzeca;
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
        // Two listeners on the same field fill in the warehouse name and its type from SKLA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));        
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtVrprom = SwingUtil.createSelectAllTextField(35, true); //vr promjene
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(201); //naziv vr. promena
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtDok = SwingUtil.createSelectAllTextField(63, true, 4); //dokument
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtPrs = SwingUtil.createSelectAllTextField(35, true, 4); //prenosno skladiste
        txtPrs.setDocument(new NumberDocument(3));
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(201); //naziv prenosnog skladista
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
        txtValuta = SwingUtil.createSelectAllTextField(50, true); //valuta
        txtValuta.setDocument(new StringDocument(6));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // The default currency depends on the version. S gives Din, C gives EUR, M gives MKD and
        // anything else gives KM. H gives HRK before 2023 and EUR from 2023, so godina 2022 gives
        // HRK and 2023 gives EUR.
        txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? (godina<2023 ? "HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : (Opcije.verzija.equalsIgnoreCase("M") ? "MKD" : "KM")));
        txtOdnos = SwingUtil.createSelectAllTextField(50, true, 4); //odnos
        txtOdnos.setDocument(new NumberDocument(9,5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));

        // The exchange ratio defaults to 1.
        txtOdnos.setText("1");
        radioKomitent = SwingUtil.createJRadioButton("Komitent", true);
        radioPoslovna = SwingUtil.createJRadioButton("Poslovna", false);
        radio34781 = SwingUtil.createJRadioButton("34781", false);
        radio34758 = SwingUtil.createJRadioButton("34758", false);
        radio34978 = SwingUtil.createJRadioButton("34978", false);
        radio35235 = SwingUtil.createJRadioButton("35235", false);
        radioPrazan = SwingUtil.createJRadioButton("Prazna", true);
        radioBezIzjave = SwingUtil.createJRadioButton("Bez izjave", true);  //br.nal. izjave o ispr. odbitka-spektar
        radioIzjava = SwingUtil.createJRadioButton("Izjava", true);  //br.nal. izjave o ispr. odbitka-spektar
        radioIzjavaEng = SwingUtil.createJRadioButton("Izjava ENG", true);  //br.nal. izjave o ispr. odbitka-spektar
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // These radio buttons are laid out only for piramida. Otherwise they exist but are not
        // shown.
        if(Dodatak.piramida()) {
            JPanel content = createGridPane(1, 4); 
            ArrayList<JRadioButton> rBtns = new ArrayList<>();
            rBtns.add(radioPrazan); 
            rBtns.add(radio34758);
            rBtns.add(radio34978);
            rBtns.add(radio34781);
            rBtns.add(radio35235);
            content.add(SwingUtil.createRadioGroupPane(rBtns));
            aContainer.add(content);
        }
    } 

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(7,1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioKomitent); 
        rBtns.add(radioPoslovna);
        row.add(SwingUtil.createJLabel("", 114));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        // The statement options are shown only for spektar.
        if(Dodatak.spektar()) {
            rBtns = new ArrayList<>();
            rBtns.add(radioBezIzjave); 
            rBtns.add(radioIzjava);
            rBtns.add(radioIzjavaEng);
            row.add(SwingUtil.createRadioGroupPane(rBtns, false));
        }
        content1.add(row); 
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 114));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 114));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
        row.add(txtDok);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenosno skladište:", 114));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta:", 114));
        row.add(txtValuta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odnos:", 114));
        row.add(txtOdnos);
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);

        aContainer.add(content1);    
    }        

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel dugmad = createBorderPane();
        JPanel dugmad1 = createBorderPane();
        JPanel dugmad2 = createBorderPane();
        JPanel dugmad3 = createBorderPane();
        JPanel dugmad4 = createBorderPane();
        JPanel dugmad5 = createBorderPane();
        JPanel dugmad6 = createBorderPane();
        JPanel dugmadLijevo = createBorderPane();

        JPanel dugmadPoreskaFakturaRacun = getPoreskaFakturaRacunPane();
        JPanel dugmadMaloprodaja = getMaloprodajaPane();
        JPanel dugmadPoreskaFakturaBarKod = getPoreskaFakturaBarKodPane();
        JPanel dugmadIzvoz = getIzvozPane();
        JPanel dugmadOtpremniceIzdatnice = getOtpremniceIzdatnicePane();
        JPanel dugmadOstalo = getOstaloPane();
        JPanel dugmadEFakture = getEFakturePane();

        // If both panels are still empty here, the count is 0, and GridLayout(0, 1) gives one
        // column with a row for each button.
        int max_comp_count = Math.max(dugmadLijevo.getComponentCount(), dugmad3.getComponentCount());

        // The shared grid is applied only when all six panes have buttons.
        if (dugmadPoreskaFakturaRacun.getComponentCount() > 0 && dugmadMaloprodaja.getComponentCount() > 0
                && dugmadPoreskaFakturaBarKod.getComponentCount() > 0 && dugmadIzvoz.getComponentCount() > 0
                && dugmadOtpremniceIzdatnice.getComponentCount() > 0  && dugmadOstalo.getComponentCount() > 0)
        {
            dugmadPoreskaFakturaRacun.setLayout(new GridLayout(max_comp_count, 1));
            dugmadMaloprodaja.setLayout(new GridLayout(max_comp_count, 1));
            dugmadPoreskaFakturaBarKod.setLayout(new GridLayout(max_comp_count, 1));
            dugmadIzvoz.setLayout(new GridLayout(max_comp_count, 1));
            dugmadOtpremniceIzdatnice.setLayout(new GridLayout(max_comp_count, 1));
            dugmadOstalo.setLayout(new GridLayout(max_comp_count, 1));
        }

        // The border is left off for piramida and pass.
        if (!Dodatak.piramida() && !Dodatak.pass())SwingUtil.addTitledBorder(dugmadPoreskaFakturaRacun, " Poreska faktura račun - veleprodaja ");
        // Empty panes are left out of the layout.
        if (dugmadPoreskaFakturaRacun.getComponentCount() > 0) dugmad1.add(dugmadPoreskaFakturaRacun, BorderLayout.NORTH);

        SwingUtil.addTitledBorder(dugmadMaloprodaja, " Račun maloprodaja ");
        if (dugmadMaloprodaja.getComponentCount() > 0) dugmad1.add(dugmadMaloprodaja, BorderLayout.CENTER);

        SwingUtil.addTitledBorder(dugmadPoreskaFakturaBarKod, " Poreska faktura računi - barkod/kataloški ");
        if (dugmadPoreskaFakturaBarKod.getComponentCount() > 0) dugmad1.add(dugmadPoreskaFakturaBarKod, BorderLayout.SOUTH);
        dugmadLijevo.add(dugmad1, BorderLayout.NORTH);

        SwingUtil.addTitledBorder(dugmadIzvoz, " Račun izvoz ");
        if (dugmadIzvoz.getComponentCount() > 0) dugmadLijevo.add(dugmadIzvoz, BorderLayout.SOUTH);

        if (!Dodatak.pass())SwingUtil.addTitledBorder(dugmadOtpremniceIzdatnice, " Otpremnice/Izdatnice ");
        if (dugmadOtpremniceIzdatnice.getComponentCount() > 0) dugmad2.add(dugmadOtpremniceIzdatnice, BorderLayout.NORTH);

        if (!Dodatak.pass())SwingUtil.addTitledBorder(dugmadOstalo, " Ostalo ");
        if (dugmadOstalo.getComponentCount() > 0) dugmad3.add(dugmadOstalo, BorderLayout.NORTH);

        dugmad4.add(dugmad2, BorderLayout.NORTH);
        dugmad4.add(dugmad3, BorderLayout.CENTER);

        // E-invoice buttons appear only for version S when Procedure.pred_apikey is not blank.
        if (Opcije.verzija.equalsIgnoreCase("S") && Procedure.pred_apikey.trim().length()>0){
            SwingUtil.addTitledBorder(dugmadEFakture, " E fakture ");
            if (dugmadEFakture.getComponentCount() > 0) dugmad5.add(dugmadEFakture, BorderLayout.NORTH);
        }

        dugmad6.add(dugmad4, BorderLayout.NORTH);
        dugmad6.add(dugmad5, BorderLayout.CENTER);

        dugmad.add(dugmadLijevo,BorderLayout.WEST);
        dugmad.add(dugmad6,BorderLayout.EAST);

        aContainer.add(dugmad);

    }

    /**
     * Nothing is placed in the south area.
     */
    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }
}
