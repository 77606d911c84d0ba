package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Frame that lists the items of one document and reads the document header and current item back
 * from its text fields. Many fields and columns appear only when a Dodatak or Opcija option is on.
 */
public class PrometIzlazEuro2
        extends PrometFrame {

    /* --- fields --- */
    private int sifras = 0;
    private String vrprom = "";  //  TIP
    private String psopis = "";   //Opis stavke
    private int dok = 0;  //  DOK   redni broj dokumenta
    private int putnik = 0;   // sifra_prodavca
    private int putnik1 = 0;   // sifra_prodavca
    private double bod = 0.0;
    private Date dpo, dpor;
    private Date dnarudzbe;
    private Date valuta;
    private String racun = ""; // broj fakture
    private String odobrioFakturisnje = "";
    private int sifrak;
    private int poslovna;
    private boolean pdvDN = true;
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos;          //ODNOS
    private double iznosrab;
    private int rbr;
    private double pakovanje;
    private String bar = "";
    private String serija = "";
    private int varijante;
    private double kol, malcen, avRabat, akcRabat, redRabat, rabvel; // RABAT
    private String vrsta_skla = "";
    private int vozilo;
    private double avans;
    private int sklaid;
    private int prsid;
    private int saradnik;
    private int godina, ispravka;
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private String kompenzacija = "";
    private String svojstvo_kupca = "";
    private String narudzba_jcibroj = "";
    private double eur_cena;
    private JTextField txtSifras;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtPutnik;
    private JTextField txtPutnik1;
    private JTextField txtBod;
    private JTextField txtPoslovna;
    private JTextField txtPdvDN;
    private JTextField txtOdobrioFakturisanje;
    private JTextField txtPdv_dod;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtIspravka;
    private JTextField txtVozilo;
    private JTextField txtIznosrab;
    private JTextField txtPsOpis;
    private JTextField txtRbr;
    private JTextField txtSerija;
    private JTextField txtVarijante;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;
    private JTextField txtSvojstvoKupca;
    private JTextField txtNarudzba;
    private JTextField txtEurcen;
    private Velicine velicine;
    
    
    private JButton btnRabat;
    private JButton btnDeleteDok;
    private DBTableModel mdlSpisak;
    boolean opcAkcRabat = false;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_multilevel = false;  //multilevel
    boolean opcija_medikofarm = false;
    boolean opcija_putnik = false;
    boolean fab_broj = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private JTextField txtAmbalaza; 
    private boolean ambalaza = false;
    boolean opcija_velicina = false;

    /**
     * Builds two rows: the totals row with its two action buttons, and a bottom row of buttons
     * that depend on the enabled options.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel pan = createFlowPane(0, 0);
        pan.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Opis", "",
                ImageCache.getIcon("osnova/teka16.gif")))
                ,btnRabat));
        pan.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Rbr "+Nazivi.izmjena(false), "",
                ImageCache.getIcon("osnova/dokumenti16.gif"))),btnDeleteDok));
        // Empty labels act as a spacer in the totals row.
        pan.add(createGridLabTxt(SwingUtil.createJLabel("",120),SwingUtil.createJLabel("",120)));
        
        pan.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), txtSaldovrednost));
        pan.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), txtSaldorabat));
        // When RUC is not shown, an empty label pair keeps the position so the following totals
        // stay aligned.
        if(!Dodatak.piramida()
           && !Dodatak.trimix()
           )
        pan.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldomarza));
        else
        {
            pan.add(createGridLabTxt(SwingUtil.createJLabel("",92),SwingUtil.createJLabel("",92)));
        }
        pan.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), txtSaldoosnovica));
        pan.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), txtSaldopdv));
        pan.add(createGridLabTxt(SwingUtil.createJLabel("Za pla\u0107anje"), txtZaplacanje));
        aContainer.add(pan);
        
        
        pan = createFlowPane(0, 0);
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Istorija", "",
              ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Artikal za kupca", "",
              ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Kartica", "",
              ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Zalihe", "",
              ImageCache.getIcon("osnova/kartica_16.gif"))));
        
        if (Dodatak.piramida()) {
            pan.add(createButton(new IconDoAction(this, "Dis", "",
                  "osnova/open16.png")));
        } else
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Promet kupca", "",
                  ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        
        if (com.pellevex.basetools.db.Opcije.knjizenje)
        {
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Analitika komitenta", "",
                  ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
            if(opcija_trigma)
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Pregled dugovanja", "",
                    ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        }
       if(Dodatak.dekor()){
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Pregled kalkulacija", "",
                  ImageCache.getIcon("osnova/kartica_16.gif")),200));
        }
       if ( Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)) {
            pan.add(createButton(new IzvStampaPodatakaAction(this, "Export", "",
                    ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")){
            pan.add(createButton(new IconDoAction(this,"NBS", "linkNBS",
                                            "osnova/coins.png")));
        }
        if(Dodatak.piramida())  
        pan.add(createButton(new IconDoAction(this, "Export Trace", "exportTrace",
                    "osnova/return_arrow_16.png")));
        
        if(Dodatak.pass()){
            pan.add(createButton(new IconDoAction(this, "IT -> IK", "it_ik",
                    "osnova/return_arrow_16.png")));
        }
        if(Dodatak.pass()){
            pan.add(createButton(new IconDoAction(this, "LAGER -> IZ", "it_ik",
                    "osnova/return_arrow_16.png")));
        }
        if(Dodatak.hermes()){
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Zab. prenos MP", "",
              ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        
        aContainer.add(pan, BorderLayout.SOUTH);
    }
    
    @Override
    public void onShow() {

        // The order of these parameters must match the placeholders in both SQL strings below:
        // sklaid, godina only when viseGodina is on, then vrprom, dok and prsid. Both strings
        // share the same where clause, so one list serves either one.
        ArrayList<Object> pars = new ArrayList<>();
        pars.add(sklaid);
        if (Opcije.viseGodina) {
            pars.add(godina);
        }
        pars.add(vrprom);
        pars.add(dok);
        pars.add(prsid);

        String SQL_LIST;

        // Column aliases here are the names configureTable looks up, so renaming one means
        // changing it there too. CENA is the net line value per unit, rounded to 3 places. For
        // example, IZNMALD 100, IZNOSRAB 10 and KOL 3 give CENA 30.000 and UKUPNO 90.00. PDV is
        // subtracted from MARZA only when S.VRSTA_SKLADISTA is 'M'. Items are listed with the
        // highest RBR first.
        SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"+(fab_broj?"N.FAB_BROJ, ":"")+
                   (Dodatak.trend()?"N.KATBROJ, ":"")+""+
                   (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as SERIJA, " : "")+
                   "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "+
                   (Dodatak.pass() ? "PS.VALUTA_PRODCENA, " : "")+

                   "PS.MALCEN as NOM_CENA"+
                   (Dodatak.piramida() ? ",PS.REDRABAT as PROC_RED"+",PS.AKC_RABAT as PROC_AKC"+",PS.AV_RABAT as PROC_AV" : ((opcAkcRabat&&!opcija_trigma) ?", PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT":", PS.RABVEL as PROC_R"))+
                   ",PS.IZNOSRAB as RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"+
                   (opcija_medikofarm ? ", concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN " :"")+
                   " ,PS.IZNMALD as SALDO,PS.AKC_RABAT,(PS.IZPDV) as PDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "+

                   " FROM promets as PS "+
                   " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+
                   " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                   " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "+
                   " where P.SKLAID=?  " +
                   (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        // For piramida this string replaces the one above. Where VALUTA_PRODCENA is nonzero,
        // currency amounts take the place of the domestic ones and the rabat is recomputed from
        // the RABVEL percent. For example, VALUTA_PRODIZNOS 200, RABVEL 10 and KOL 4 give RABAT
        // 20, UKUPNO 180 and CENA 45. In MARZA, IZND is divided by P.ODNOS to bring the cost into
        // the same currency.
        if (Dodatak.piramida()) 
        SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"+(fab_broj?"N.FAB_BROJ, ":"")+
                     "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "+
                     " IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA ,PS.MALCEN) as NOM_CENA,"+
                     " PS.REDRABAT as PROC_RED"+",PS.AKC_RABAT as PROC_AKC"+",PS.AV_RABAT as PROC_AV,"+
                     " IF(PS.VALUTA_PRODCENA<>0, ROUND(PS.VALUTA_PRODIZNOS*PS.RABVEL/100,2),PS.IZNOSRAB) as RABAT,"+
                     " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100)/PS.KOL,3)),(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3))) as CENA, "+
                     " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100),2)),(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))) as UKUPNO,"+
                     " IF(PS.VALUTA_PRODCENA<>0, PS.VALUTA_PRODIZNOS,PS.IZNMALD) as SALDO,"+
                     "PS.AKC_RABAT, (PS.IZPDV) as PDV, "+
                     "IF(PS.VALUTA_PRODCENA<>0, (PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100-(PS.IZND/P.ODNOS)), (PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)) as MARZA "+
                     
                     " FROM promets as PS "+
                     " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+
                     " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                     " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "+
                     " where P.SKLAID=?  " +
                     (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

        mdlSpisak.setQuery(SQL_LIST, pars);
        configureTable();

    }

    @Override
    protected void configureTable() {
        // With no columns there is nothing to lay out, so the table keeps its previous model.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        if (Dodatak.trend())
        {
            // A width of 0 hides ARTIKAL. KATBROJ is selected only by the trend query.
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            // BUTIK gives the SERIJA column a wider preferred and maximum width.
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45,Opcija.ukljuceno(Opcija.BUTIK)?175: 55,Opcija.ukljuceno(Opcija.BUTIK)?210: 85);
        }
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "ROK", 45, 70,80);
        }
        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 45, 55, 95);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 220, 230, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 55,60, 75);
        SwingUtil.setColumn(tblSpisak, "NOM_CENA", "NOM_"+Nazivi.CIJENA(false), 80, 85, 100);
        if (Dodatak.piramida()) {
            SwingUtil.setColumn(tblSpisak, "PROC_RED", "Rab.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AKC", "Akc R.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AV", "Av R.%", 45, 50, 65);
            // For piramida the three percent columns are shown and the RABAT amount is hidden.
            SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
            
        } else {
            // This condition must stay the same as the one in the SQL. Otherwise the names set
            // here would not match the columns that were selected.
            if (opcAkcRabat&&!opcija_trigma) {
                SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
                SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
            } else 
            {
                SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
                
            }
            SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 100);
        }
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 85, 90, 120);
        if (Dodatak.pass()) SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "VALUTA_"+Nazivi.CIJENA(false), 85, 90, 120);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 120);
        if (opcija_medikofarm) SwingUtil.setColumn(tblSpisak, "OZN", 35,35, 35);
        // These columns are selected but kept hidden at width 0.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
        // trend passes 0.8 to the parent setup, and every other case uses the default.
        if (Dodatak.trend()){
            super.configureTable(0.8);
        }
        else
            super.configureTable();
    }

    @Override
    public void saEkrana() {

        // Empty or non-numeric input becomes 0 rather than raising an error.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        dnarudzbe =Util.strToDate(txtDnarudzbe.getText().trim());
        // An empty bar code is stored as "0", never as an empty string.
        bar = txtBar.getText().trim().length()>0? txtBar.getText().trim():"0";
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        // Fields read only under an option keep their previous value when that option is off.
        if(opcija_multilevel)saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        eur_cena = NumberUtil.strToDoubleDef(txtEurcen.getText().trim(), 0);
        if(opcija_trigma||opcija_putnik){
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            if(opcija_trigma)
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
        }
        if(opcija_lala_i_laco){
            ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
        }
        avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(),0);
        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        if(Opcije.serija || opcija_trigma||Opcija.ukljuceno(Opcija.BUTIK))
        serija = txtSerija.getText().trim();
        if(Opcije.serija)
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        // Only an exact "D" sets pdvDN. The text is not trimmed here and the check is case
        // sensitive, unlike the ambalaza check above.
        pdvDN = "D".equals(txtPdvDN.getText());
        pdv_dod = txtPdv_dod.getText().trim();
        // The name is upper-cased and then trimmed.
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        // odnos must be read before malcen, because the malcen rule below depends on it. Empty
        // input gives 0.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        if(Dodatak.piramida())
        ispravka = NumberUtil.strToIntDef(txtIspravka.getText().trim(), 0);
        if(Dodatak.pass()){
            varijante = NumberUtil.strToIntDef(txtVarijante.getText().trim(), 0);
            narudzba_jcibroj = txtNarudzba.getText().trim();
        }
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        if(Dodatak.hermes()||Dodatak.piramida()){
            if(Dodatak.hermes())
                odobrioFakturisnje = txtOdobrioFakturisanje.getText().trim();
            pakovanje = NumberUtil.strToDoubleDef(txtPakovanje.getText().trim(), 0);
        }
        if(opcija_multilevel)
        bod  = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
        if(opcija_velicina)
            velicine.saEkrana();
        // The price is rounded only when opcKasaFiskal is on, odnos is 0 and opcKasaFiskalCarina
        // is off. Because odnos is 0 in that branch, the rounding is always to 2 places. In every
        // other case the typed value is kept as is.
        malcen = opcKasaFiskal && odnos==0 ? (!opcKasaFiskalCarina?NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0),Dodatak.t_nafta()&&odnos!=0?3:2):NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0)) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        if(Dodatak.piramida())
        avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0);
        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
        // The same text field feeds redRabat when opcAkcRabat is on and rabvel otherwise. The
        // other variable keeps its earlier value.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        // vrsta_skla is taken from the screen as text, without checking it.
        vrsta_skla = txtSifrasVrsta.getText().trim();
        psopis = txtPsOpis.getText().trim();
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
        }
        if(Dodatak.milojevic()){
            svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
        }
    }

}
