/*
 * Shows a Swing report window for one warehouse document and prints it as a calculation, receipt,
 * other document or price label. The user enters a warehouse, a movement type, a document number
 * and, for PU and PI movements, a transfer warehouse. The button panes are built once, and the
 * version code and the Opcija and Dodatak settings decide which buttons appear and which report
 * name each one carries. A button press reaches printPressed, which validates the form through
 * unosIspravanDo and saEkrana, resolves the warehouse, transfer warehouse and document IDs, builds
 * one SQL query, and appends cost, group or repeated label rows to its result. It then hands the
 * rows and a parameter map to the print dialog. The fields sifras, vrprom, dok, prs, sklaid and
 * godina are shared by validation and printing, and the preset constructors fill them so the
 * window opens on a given document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Each print button wraps an IzvStampaPodatakaAction built with this window, a caption and a
 * report name; printPressed compares aName against those captions and aReport against those report
 * names, so renaming either side changes behaviour.
 */
public class IzvjestajKalkulacije 
extends IzvjestajFrame
{
    
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras; 
    /**
     * The read-only fields beside the code fields are filled by the NazivPoKljucuListener
     * instances; an empty label is how unosIspravanDo tells an unknown code from a known one.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    
    /**
     * Form values copied in by saEkrana, where 0 or an empty string means not entered; sklaid is
     * the skla row ID for sifras, resolved during validation and again in printPressed.
     */
    private int sifras=0;
    private int sklaid=0;
    private String vrprom="";
    private int dok=0;
    private int prs=0;
    /**
     * Year bound into the document lookup only when Opcije.viseGodina is on; it comes from the
     * company year or from a constructor argument.
     */
    private int godina=0;
    
    /**
     * Header table read in printPressed; TABELAS is the item table, named by appending s, so
     * predrac pairs with predracs. With predrac the items link through PREDRACID instead of
     * PROMETID, and cost rows are looked up under the negated ID.
     */
    private String TABELA="promet";
    private String TABELAS="promets";
    /**
     * Set by the preset constructors so that the first unosIspravanDo call walks focus over the
     * type and document fields once before clearing it.
     */
    private boolean poziv=false;
    private boolean kataloski_prikaz=false;
    /**
     * Both flags are computed in initComponents and in every constructor: this one needs its
     * option on with integer value 2012, the next one only needs its option on. Either flag adds
     * buttons, the C.LOKACIJA column and a cenovnik join; this one alone also adds the transfer
     * subqueries and, with version S, a customer-rebate join.
     */
    boolean opcija_trigma = false;
    boolean opcija_icm = false;
    
    /**
     * SQL expression selected as BAR_KOD. printPressed replaces it with KATBROJ (falling back to
     * N.BAR_KOD when KATBROJ is a single space) or with N.FAB_BROJ; the factory-number check runs
     * second, so it wins when both options are on, and the field keeps the replaced text for later
     * presses.
     */
    private String barkodKataloski="N.BAR_KOD";
    /**
     * Bill number bound into the second half of the Predatnica union; stays empty unless the last
     * constructor sets it.
     */
    private String racun="";

    /**
     * The pair decides the prikazi report parameter, which tells the report whether to print the
     * print date.
     */
    private JRadioButton radioDatumStampePrikazi;
    private JRadioButton radioDatumStampeNEprikazuj;
    
    /**
     * Opens an empty form; godina comes from the company year.
     */
    public IzvjestajKalkulacije(Application aApp)
    {
        super(aApp);
        setTitle("Kalkulacije");
        godina = Procedure.godina_preduzeca;
        podesiPozadinu();

        // Java runs field initializers after super(aApp) returns, so the flags set while
        // components were created are reset to false by their declarations and must be computed
        // again here.
        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
    }

    /**
     * Opens preset on one document of the default promet table: state and text fields are filled
     * from the arguments, and poziv makes the first validation pass move focus through the fields.
     */
    public IzvjestajKalkulacije(Application aApp,int aSifras,int aGodina,String aVrprom,int aDok,int aPrs)
    {
        super(aApp);
        setTitle("Kalkulacije");
        godina = aGodina;
        
        sifras=aSifras;
        vrprom=aVrprom;
        dok=aDok;
        prs=aPrs;
        
        // The text fields are used right after super(aApp), so they have to be created during it,
        // through initComponents.
        txtSifras.setText(sifras+"");
        txtSifras.setText(sifras+"");
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");
        
        poziv=true;
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);

        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
    }

    /**
     * Same preset as the constructor above, but reads aTabela as the header table and aTabela plus
     * s as the item table.
     */
    public IzvjestajKalkulacije(Application aApp,int aSifras,int aGodina,String aVrprom,int aDok,int aPrs,String aTabela)
    {
        super(aApp);
        setTitle("Kalkulacije");
        godina = aGodina;
        
        sifras=aSifras;
        vrprom=aVrprom;
        dok=aDok;
        prs=aPrs;
        TABELA=aTabela;
        TABELAS=aTabela+"s";
        
        txtSifras.setText(sifras+"");
        txtSifras.setText(sifras+"");
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");
        
        poziv=true;
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);

        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
    }

    /**
     * godina is taken from the company year, as in the first constructor. racun is set only by this constructor
     * and is used only by Predatnica.
     */
    public IzvjestajKalkulacije (Application aApp,int aSifras,String aVrprom,int aDok,int aPrs,String aRacun)
    {
        super(aApp);
        setTitle("Kalkulacije");
        godina = Procedure.godina_preduzeca;
        
        sifras=aSifras;
        vrprom=aVrprom;
        dok=aDok;
        prs=aPrs;
        racun=aRacun;
        
        txtSifras.setText(sifras+"");
        txtSifras.setText(sifras+"");
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");
        
        poziv=true;
        
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);

        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
    }

    /**
     * Creates the entry fields and wires their listeners: every code field gets an input-check
     * listener, the coded fields get a lookup listener that fills a read-only label, and the
     * warehouse and type fields get a key listener that opens a browse list.
     */
    protected void initComponents()
    {
        // Set here as well so they already hold while code inside super(aApp) reads them, before
        // the constructor's own assignment runs.
        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        
        txtSifras=SwingUtil.createSelectAllTextField(35, true,4);
        txtSifras.addFocusListener( new ProveraUnosaListener(this) );
        txtSifras.setDocument( new NumberDocument(3) );
        txtSifrasNatpis=SwingUtil.createReadOnlyTextField(170);
        // The warehouse code feeds two SKLA lookups: NAZIV goes to the wide label and
        // VRSTA_SKLADISTA to the narrow one.
        txtSifras.addFocusListener( new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener( KeyListeners.browseSkla(txtSifras, application) );
        txtSifrasVrsta=SwingUtil.createReadOnlyTextField(30);
        txtSifrasVrsta.setColumns(2);
        txtSifras.addFocusListener( new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
        
        txtVrprom=SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener( new ProveraUnosaListener(this) );
        txtVrpromNatpis=SwingUtil.createReadOnlyTextField(198);
        txtVrprom.addFocusListener( new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
        txtVrprom.addKeyListener( KeyListeners.browseVrprom(txtVrprom, application) );

        txtDok=SwingUtil.createSelectAllTextField(63, true,4);
        txtDok.setDocument( new NumberDocument(9) );
        txtDok.addFocusListener( new ProveraUnosaListener(this) );
        
        txtPrs=SwingUtil.createSelectAllTextField(35, true,4);
        txtPrs.setDocument( new NumberDocument(3) );
        txtPrs.addFocusListener( new ProveraUnosaListener(this) );
        txtPrsNatpis=SwingUtil.createReadOnlyTextField(198);
        txtPrs.addFocusListener( new NazivPoKljucuListener(txtPrs,txtPrsNatpis,"SKLA","SIFRA","NAZIV"));
        txtPrs.addKeyListener( KeyListeners.browseSkla(txtPrs, application) );

        // Default selection: the print date is shown unless one Dodatak flag is set, in which case
        // the second button starts selected.
        radioDatumStampePrikazi = SwingUtil.createJRadioButton("Prikaži datum štampe kalkulacije", !Dodatak.falcon());
        radioDatumStampeNEprikazuj = SwingUtil.createJRadioButton("Ne prikazuj datum štampe kalkulacije", Dodatak.falcon());
    }

    /**
     * Puts the four entry rows in a four-row grid at the bottom and the print-date radio group
     * above them.
     */
    protected void layoutComponentsWest(Container aContainer)

        {
            JPanel content=createGridPane(4, 1);
            JPanel content1=createBorderPane();
            JPanel row=createFlowPane();

            ArrayList<JRadioButton>rBtns=new ArrayList<JRadioButton>();
            rBtns.add(radioDatumStampePrikazi);
            rBtns.add(radioDatumStampeNEprikazuj);
            row.add(SwingUtil.createRadioGroupPane(rBtns,1,2));

            // For version S the radio row is left out, but printPressed still reads
            // radioDatumStampePrikazi, so the default chosen in initComponents decides prikazi
            // there.
            if (!Opcije.verzija.equalsIgnoreCase("S"))
                content1.add(row,BorderLayout.NORTH);

            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Skladište:",113));
            row.add(txtSifras);
            row.add(txtSifrasNatpis);
            row.add(txtSifrasVrsta);
            content.add(row);

            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true),113));
            row.add(txtVrprom);
            row.add(txtVrpromNatpis);
            content.add(row);

            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Broj dokumenta:",113));
            row.add(txtDok);
            content.add(row);

            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Prenosno skladište:",113));
            row.add(txtPrs);
            row.add(txtPrsNatpis);
            content.add(row);

            content1.add(content,BorderLayout.SOUTH);

            aContainer.add(content1);
    
    }
    
    /**
     * Places the calculation, receipt and other-document panes in a west column and the
     * price-label pane in an east column, leaving out any pane that has no buttons.
     */
    protected void layoutComponentsEast(Container aContainer)
    {
        JPanel contentGlavni = createBorderPane();
    
        JPanel contentGridPrvi = createBorderPane();
        JPanel contentGridPrvi1 = createBorderPane();
        JPanel contentGridPrvi2 = createBorderPane();
        JPanel contentGridDrugi = createBorderPane();
        JPanel contentGridDrugi1 = createBorderPane();
        contentGlavni.setFont(new Font("SansSerif", Font.BOLD, 20));

        JPanel dugmadMaloprodajnaKalkulacija = getMaloprodajnaKalkulacijaPane();
        JPanel dugmadVeleprodajnaKalkulacija = getVeleprodajnaKalkulacijaPane();
        JPanel dugmadPredatnicaPrijemnica = getPredatnicaPrijemnicaPane();
        JPanel dugmadOstaliDokumenti = getOstaliDokumentiPane();
        JPanel dugmadCijene = getCijenePane();

        // Both panes are still empty at this point, so max_comp_count is 0; a GridLayout with 0
        // rows and 1 column lays out any number of buttons in a single column.
        int max_comp_count = Math.max(contentGridPrvi.getComponentCount(),contentGridDrugi.getComponentCount());
    
        // The five layouts are replaced only when all five panes hold at least one button.
        if (dugmadMaloprodajnaKalkulacija.getComponentCount()>0 &&
            dugmadVeleprodajnaKalkulacija.getComponentCount()>0 &&
            dugmadPredatnicaPrijemnica.getComponentCount()>0 &&
            dugmadOstaliDokumenti.getComponentCount()>0
            && dugmadCijene.getComponentCount()>0)
        {
            dugmadMaloprodajnaKalkulacija.setLayout(new GridLayout(max_comp_count,1));
            dugmadVeleprodajnaKalkulacija.setLayout(new GridLayout(max_comp_count,1));
            dugmadPredatnicaPrijemnica.setLayout(new GridLayout(max_comp_count,1));
            dugmadOstaliDokumenti.setLayout(new GridLayout(max_comp_count,1));
            dugmadCijene.setLayout(new GridLayout(max_comp_count,1));
        }
        
        // Every pane gets its titled border, but a pane is added only if it holds a button, so an
        // empty section takes no room.
        SwingUtil.addTitledBorder(dugmadMaloprodajnaKalkulacija, " Maloprodajna Kalkulacija ");
        if (dugmadMaloprodajnaKalkulacija.getComponentCount()>0)
            contentGridPrvi1.add(dugmadMaloprodajnaKalkulacija,BorderLayout.NORTH);
        
        SwingUtil.addTitledBorder(dugmadVeleprodajnaKalkulacija, " Veleprodajna Kalkulacija ");
        if (dugmadVeleprodajnaKalkulacija.getComponentCount()>0)
            contentGridPrvi1.add(dugmadVeleprodajnaKalkulacija,BorderLayout.CENTER);
        
        SwingUtil.addTitledBorder(dugmadPredatnicaPrijemnica, " Predatnica/Prijemnica ");
        if (dugmadPredatnicaPrijemnica.getComponentCount()>0)
            contentGridPrvi2.add(dugmadPredatnicaPrijemnica,BorderLayout.NORTH);
        
        SwingUtil.addTitledBorder(dugmadOstaliDokumenti, " Ostali dokumenti ");
        if (dugmadOstaliDokumenti.getComponentCount()>0)
            contentGridPrvi2.add(dugmadOstaliDokumenti,BorderLayout.CENTER);
        
        contentGridPrvi.add(contentGridPrvi1,BorderLayout.NORTH);
        contentGridPrvi.add(contentGridPrvi2,BorderLayout.CENTER);
        
        SwingUtil.addTitledBorder(dugmadCijene,Nazivi.Cijene(false));
        if (dugmadCijene.getComponentCount()>0)
            contentGridDrugi1.add(dugmadCijene,BorderLayout.NORTH);
        contentGridDrugi.add(contentGridDrugi1,BorderLayout.NORTH);
        contentGlavni.add(contentGridPrvi,BorderLayout.WEST);
        contentGlavni.add(contentGridDrugi,BorderLayout.EAST);
        aContainer.add(contentGlavni);    
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
       
    }

    /**
     * Builds the retail calculation buttons; where a report name depends on settings, the nested
     * conditions are tried in order and the first match wins.
     */
    JPanel getMaloprodajnaKalkulacijaPane()
    {
        JPanel dugmadMaloprodajnaKalkulacija = createGridPane(0, 1);
        
        if (Dodatak.mark_trade())
            dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija","IzvMaloprodajnaKalkulacijaMark")));

        if (Dodatak.trend())
            dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija","IzvMaloprodajnaKalkulacijaTrend")));

        // Without braces this if governs only the next statement; the ifs that follow run whether
        // or not the trend flag is set. For version S the report is IzvMaloprodajnaKalkulacija_srb
        // whatever the other settings are, for H it is IzvMaloprodajnaKalkulacija_hrr, and
        // otherwise the option and Dodatak checks run in order with IzvMaloprodajnaKalkulacija as
        // the fallback.
        if (!Dodatak.trend())
            dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija",
                !Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("H") ? "IzvMaloprodajnaKalkulacija_hrr" :
                                                   (Opcija.ukljuceno(Opcija.LALA_I_LACO) ? "IzvMaloprodajnaKalkulacijaLalaILaco" :
                                                   (Dodatak.extra_sport() ? "IzvMaloprodajnaKalkulacijaFederacija" : (Dodatak.partner() ? "IzvMaloprodajnaKalkulacijaPartner" : "IzvMaloprodajnaKalkulacija")))) : "IzvMaloprodajnaKalkulacija_srb")));
            
            // The zbirna caption makes printPressed sum item rows per item and price instead of
            // listing them.
            if (Opcija.ukljuceno(Opcija.BUTIK))
                dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija zbirna",
                    !Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("H") ? "IzvMaloprodajnaKalkulacija_hrr" :
                                                       (Opcija.ukljuceno(Opcija.LALA_I_LACO) ? "IzvMaloprodajnaKalkulacijaLalaILaco" : "IzvMaloprodajnaKalkulacija")) : "IzvMaloprodajnaKalkulacija_srb")));
            
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.trend() )
                dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija ugostitelji","IzvMaloprodajnaKalkulacijaUgostitelj1")));
            
            if (Dodatak.trimix())
                dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija akciza","IzvMaloprodajnaKalkulacija_akciza")));
            
            if(opcija_trigma)
                dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija(Prenosnica)","IzvMaloprodajnaKalkulacijaPrenosnica")));
            
            // Adds a second button that uses the plain fallback report name under its own caption.
            if (Opcija.ukljuceno(Opcija.KRUSIK_KASA))
                dugmadMaloprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija PU","IzvMaloprodajnaKalkulacija")));
        
        return dugmadMaloprodajnaKalkulacija;        
    }

    /**
     * Builds the wholesale calculation buttons, choosing report names by version, options and
     * flags.
     */
    JPanel getVeleprodajnaKalkulacijaPane()
    {
        JPanel dugmadVeleprodajnaKalkulacija = createGridPane(0, 1);
        
        if (Dodatak.trend())
            dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija","IzvVeleprodajnaKalkulacijaTrend")));
        // For version S the name is IzvVeleprodajnaKalkulacija_srb; otherwise H is tested first,
        // then the option and Dodatak checks, then version M, with IzvVeleprodajnaKalkulacija as
        // the fallback.
        if (!Dodatak.trend())
            dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija",
                !Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("H") ? "IzvVeleprodajnaKalkulacija_hrr" :
                                                   (Opcija.ukljuceno(Opcija.KRUSIK_KASA) ? "IzvVeleprodajnaKalkulacija_Krusik" :
                                                   (Opcija.ukljuceno(Opcija.LALA_I_LACO) ? "IzvVeleprodajnaKalkulacijaLalaILaco" :
                                                   (Dodatak.partner() ? "IzvVeleprodajnaKalkulacijaPartner" :
                                                   (Dodatak.falcon() ? "IzvVeleprodajnaKalkulacijaFalcon" : (Opcije.verzija.equalsIgnoreCase("M") ? "IzvVeleprodajnaKalkulacija_NMK" : "IzvVeleprodajnaKalkulacija")))))) : 
                                                           (Opcije.verzija.equalsIgnoreCase("M") ? "IzvVeleprodajnaKalkulacija_NMK" : "IzvVeleprodajnaKalkulacija_srb"))));
            // Governed only by its own condition; the trend flag does not apply here.
            if (Opcija.ukljuceno(Opcija.BUTIK))
                dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija zbirna", (Opcije.verzija.equalsIgnoreCase("S") ? "IzvVeleprodajnaKalkulacija_srb" : "IzvVeleprodajnaKalkulacija"))));
            // The remaining wholesale buttons need the full module and no trend flag.
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.trend())
            {
                if (!Opcije.verzija.equalsIgnoreCase("S"))
                    dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija P",Dodatak.pass() ? "IzvVeleprodajnaKalkulacijaPass" : "IzvVeleprodajnaKalkulacijaSanMarko")));
                dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Proizvođačka kalkulacija","IzvProizvodjackaKalkulacija")));
                if (opcija_trigma)
                    dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija(Prenosnica)","IzvVeleprodajnaKalkulacijaPrenosnica")));
                
                // With the currency and customs option, versions S and M each get their own
                // currency report, while the customs and dollar buttons are added for every
                // version, with the S and M names chosen first.
                if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
                {
                    if (Opcije.verzija.equalsIgnoreCase("S"))
                        dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija devize","IzvVeleprodajnaKalkulacija_srb_uvoz")));
                    if (Opcije.verzija.equalsIgnoreCase("M"))
                        dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija devize","IzvVeleprodajnaKalkulacijaDevizeMakedonija")));
                    
                    dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija carina",Opcije.verzija.equalsIgnoreCase("S") ? "IzvVeleprodajnaKalkulacija_srbCarina" : "IzvVeleprodajnaKalkulacijaCarina")));
                    dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna kalkulacija dolari",Opcije.verzija.equalsIgnoreCase("S") ? "IzvVeleprodajnaKalkulacija_srbDolari" : 
                        (Opcije.verzija.equalsIgnoreCase("M") ? "IzvVeleprodajnaKalkulacijaDolariMakedonija" : "IzvVeleprodajnaKalkulacijaDolari"))));
                }
                
                // Under this option the wholesale pane also holds a retail calculation button and
                // a Veleprodajna prenosnica button; printPressed swaps the two warehouses for that
                // caption.
                if (Opcija.ukljuceno(Opcija.KRUSIK_KASA))
                {
                    dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Maloprodajna kalkulacija PU","IzvMaloprodajnaKalkulacija")));
                    dugmadVeleprodajnaKalkulacija.add(createButton(new IzvStampaPodatakaAction(this,"Veleprodajna prenosnica","IzvVeleprodajnaKalkulacija")));
                }
            }
        
        return dugmadVeleprodajnaKalkulacija;
    }

    /**
     * Receipt and handover buttons; the whole block is skipped when the mini option or the trend
     * flag is on.
     */
    JPanel getPredatnicaPrijemnicaPane()
    {
      JPanel dugmadPredatnicaPrijemnica = createGridPane(0, 1);
      
      if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.trend())
      {  
        dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Otkupni blok","Otkupniblok")));
        dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Otkupni blok-marketi","Otkupniblok1")));
        dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Predatnica G.P.","Predatnica")));  
        // The receipt report prefers the location variant when the second option flag is set, then
        // a currency variant behind a Dodatak flag, then the plain report.
        dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Prijemnica",opcija_icm ? "PrimkaMaterijalaKalkICM" : (Dodatak.elda() ? "PrimkaMaterijalaKalkValuta" : "PrimkaMaterijalaKalk"))));
        if (Dodatak.dragstes())
            dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Prijemnica(Prenos)","PrimkaMaterijalaKalkDragstes")));
        if (Dodatak.pass())
            dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Predajnica gotovih proizvoda","PredajnicaGotProizPass")));
        // The Prijemnica za veličine caption makes printPressed add size columns, join velicina
        // and sort by size.
        if (Opcija.ukljuceno(Opcija.VELICINE))
            dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Prijemnica za veličine","PrimkaVelicine")));
        dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Prijemnica (grupa)","PrimkaMaterijalaKalkGrupa")));
        if(opcija_trigma)
        {
            dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Prijemni-evidencioni list","IzvPrijemniEvidenListTrigma")));
            dugmadPredatnicaPrijemnica.add(createButton(new IzvStampaPodatakaAction(this,"Prijemnica (lokacija)","PrijemnicaLokacija")));
        }
      }
        return dugmadPredatnicaPrijemnica;
    }

    /**
     * Builds the supplier-return, document-overview, price-change and financial-difference
     * buttons, which are added whatever the settings, plus optional extras.
     */
    JPanel getOstaliDokumentiPane()
    {
        JPanel dugmadOstaliDokumenti = createGridPane(0, 1);
        
        // The three supplier-return report names chosen here are the ones printPressed routes to
        // IzvRacIzborZiroracuna instead of the print dialog.
        dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Povrat dobavljaču",Dodatak.partner() ? "PovratDobavljacuPartner" : (Opcije.serija ? "PovratDobavljacuSerija":"PovratDobavljacu"))));
        dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Pregled dokumenta",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "PregledDokumentaKalkKatbroj" : (Dodatak.tesoro() ? "PregledDokumentaTesoro" : "PregledDokumentaKalk"))));
        if (Dodatak.dragstes())
            dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Pregled dokumenta(Prenos)","PregledDokumentaKalkDragstes")));
        dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Nivelacija-kalkulacija",Dodatak.partner() ? "IzvNivelacijaKalkulacijaPartner" : (Dodatak.trend() ? "IzvNivelacijaKalkulacijaTrend" : "IzvNivelacijaKalkulacija"))));
        if (Dodatak.jovanovic())
            dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Popis za nivelaciju","IzvNivelacijaPopis")));
        dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Finansijske razlike","FinansijskeRazlikeKalk")));
        // The recap needs the full module, customer categories and the second option flag;
        // printPressed gives it its own grouped query and two invoice totals.
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && opcija_icm)
            dugmadOstaliDokumenti.add(createButton(new IzvStampaPodatakaAction(this,"Rekapitulacija Kalkulacije","IzvKalkulacijeRekapitulacija")));
        
        return dugmadOstaliDokumenti;
    }
    
    /**
     * Builds the price-label buttons. One Dodatak flag replaces the usual set with three fixed
     * reports; otherwise buttons depend on the MP-VP price option, the rounding option and further
     * flags. The last three checks sit outside the else and apply in both cases.
     */
    JPanel getCijenePane()
    {
        JPanel dugmadCijene = createGridPane(0, 1);
        
      if (Dodatak.bost())
      {
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Marketi","CijeneBost")));
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" VP","CijeneVpBost")));
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+"  Akcijske","CijeneAkcijske")));
      }
      else
      {
          if (Dodatak.italystill())
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Akcijske","CijeneAkcijskeMale")));
              
          if (Opcija.ukljuceno(Opcija.CENE_MP_VP))
          {
              // With the MP-VP option printPressed also joins cenovnik at the warehouse named by
              // the option's value and selects a discounted price.
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" MP-VP",(Dodatak.zozi() ? "Cijene3Zozi" : (Dodatak.im_computers() ? "Cijene3IM" : (Dodatak.hermes() ? "Cijene3Hermes" : (Dodatak.falcon() ? "Cijene3Falcon" : "Cijene3")))))));
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" MP","CijeneMP")));
              
              if (Dodatak.zozi())
                  dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" MP-VP Velike","Cijene3Zozi2X2")));
          }  
          if (!Dodatak.trend() && !Dodatak.darko_str() && !Dodatak.bugi_str())
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false),
                  (Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE) ? (Dodatak.medaljon() ? "Cijene3zaokruzenjeMedaljon":"Cijene3zaokruzenje"):(!Opcije.verzija.equalsIgnoreCase("S") ? (Dodatak.media_group() ? "CijeneMediaGroup" : (Dodatak.siki() ? "CijeneSiki" : "Cijene")) : "CijeneDin")))));
        
          if (Dodatak.darko_str() || Dodatak.bugi_str())
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false),"CijeneDarko")));
          if (!Dodatak.trend())
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Srednje",Opcija.ukljuceno(Opcija.CENE_MP_VP) ? "CijeneSrednjeVpMp" : "CijeneSrednje")));
          if (Dodatak.san_marco())
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Srednje TZ","CijeneSrednjeSanMarko")));
          if (!Dodatak.trend())
              dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Male", Dodatak.extra_sport() ? "CijeneMale13x5Federacija" : (Dodatak.italystill() ? "CijeneMale13x5Unitex" : "CijeneMale13x5"))));
         
        if (Dodatak.eko())
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Akcijske","CijeneAkcijske")));
        // Both nivelacija label reports need movement type NI; printPressed refuses them for any
        // other type.
        dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Nivelacija","CijeneSrednjeNivelacija")));
        dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Nivelacija male", Dodatak.extra_sport() ? "CijeneMale13x5NivelacijaFederacija" : (Dodatak.x_sport() ? "CijeneMale13x5NivelacijaSportex" : "CijeneMale13x5Nivelacija"))));
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,Nazivi.Cijene(false)+" Male katbroj", Dodatak.sortie_shisha() ? "CijeneMale13x5KatbrojBezBrKalk" : (Dodatak.trend() ? "CijeneMale13x5KatbrojTrend" : "CijeneMale13x5Katbroj"))));
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && Dodatak.auto_in())
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,"Kataloški broj","CijeneMale13x5KatbrojBezCijene")));
      }    
        if (Dodatak.jovanovic())
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,"Cijene VP-MP","CijeneVpMpX4")));
        if (Dodatak.trend())
            dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,"Deklaracije","DeklaracijeUvoznik13x5Trend")));
         if (Dodatak.globus() || Dodatak.bp_petric())
             dugmadCijene.add(createButton(new IzvStampaPodatakaAction(this,"Deklaracije","DeklaracijeGlobus")));
        
        return dugmadCijene;
    }
    
    /**
     * Prints the report aReport for the button captioned aName. It returns early when validation
     * fails, when a price-change label is requested for a non-NI type, or when the user cancels a
     * dialog.
     */
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // The pressed button matches none of the early returns in unosIspravanDo, so every check
        // down to the transfer warehouse runs, and saEkrana refreshes the state fields first.
        if(!unosIspravanDo(aControl))
            return;

        // These three label reports print a price change, so the movement type must be NI; for
        // example vrprom UL with CijeneSrednjeNivelacija stops here with a warning and focus on
        // the type field.
        if( ((aReport.equalsIgnoreCase("CijeneSrednjeNivelacija") && !vrprom.equalsIgnoreCase("NI")) ||
            (aReport.equalsIgnoreCase("CijeneMale13x5Nivelacija") && !vrprom.equalsIgnoreCase("NI")) ||
            (aReport.equalsIgnoreCase("CijeneAkcijskeMale") && !vrprom.equalsIgnoreCase("NI"))))
        {
            JOptionPane.showMessageDialog(this, "Unesite vrstu nivelacije!","Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom, true);
            return;
        }  
        // Looks up the warehouse by company code and warehouse code; if no row matches, sklaid
        // becomes 0 and the warehouse place is empty. rs is reused for MJESTO further down.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID"): 0;
        
        // Read only under one Dodatak flag; a non-empty value overrides the computed currency name
        // below.
        String valuta = "";
        if(Dodatak.elda())
        {
            valuta = result ? rs.getStringAtCol("VALUTA"): "";
        }
        
        // Always passed to the report as 0.
        int iznosProcenta = 0;
        
        
        Map<String,Object> paramsMap=new HashMap<String,Object>();
        paramsMap.put("iznos_procenta", iznosProcenta);
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
        paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
        paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
        paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
        paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
        paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
        // Currency name worked through: version H gives " HRK" for company years before 2023 and
        // EUR from 2023 on, C gives EUR, S gives Din and any other version gives KM.
        if(Dodatak.elda() && !valuta.equalsIgnoreCase(""))
            paramsMap.put("ime_valute", valuta);
        else
        paramsMap.put("ime_valute",!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("H") ? ((Procedure.godina_preduzeca < 2023) ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM")) : "Din");
        paramsMap.put("rpt_dok",dok);
        paramsMap.put("prikazi", radioDatumStampePrikazi.isSelected());
        
        // Some Dodatak flags add image paths made from Opcije.staragod with each forward slash
        // turned into a backslash, followed by a gif folder and file name; a value ending in /old/
        // gives ...\old\gif\logo.gif.
        if (Dodatak.partner())
            paramsMap.put("logo_header", Opcije.staragod.replace('/','\\')+"gif\\"+"logo.gif");
        if (Dodatak.turboxperts())
        {    
            paramsMap.put("gif_pecat", Opcije.staragod.replace('/','\\')+"gif\\"+"pecat.gif");
            paramsMap.put("gif_potpis", Opcije.staragod.replace('/','\\')+"gif\\"+"potpis.gif");
        }
        if (Dodatak.jovanovic())
        {
            String opcija_pecat="pecat";
            paramsMap.put("pecat_footer", Opcije.staragod.replace('/','\\')+"gif\\"+opcija_pecat+".gif");
        }
        // For the Veleprodajna prenosnica caption the warehouses trade places and the type is
        // fixed to PI, matching the swapped lookup conditions below, so the report prints the PI
        // document kept at the transfer warehouse with this warehouse as its counterpart.
        if (!aName.equalsIgnoreCase("Veleprodajna prenosnica"))
        {
            paramsMap.put("sifra_skladista",sifras);
            paramsMap.put("naziv_skladista",txtSifrasNatpis.getText().trim());
            paramsMap.put("mjesto_skladista",result ? rs.getStringAtCol("MJESTO"): "");
            paramsMap.put("sifra_prs",prs);
            paramsMap.put("sifra_prenosnog",prs);
            paramsMap.put("naziv_prenosnog",txtPrsNatpis.getText().trim());
            paramsMap.put("vrsta_promjene",vrprom);
            paramsMap.put("naziv_vrste",txtVrpromNatpis.getText().trim());
        }
        else
        {
            paramsMap.put("sifra_skladista",prs);
            paramsMap.put("naziv_skladista",txtPrsNatpis.getText().trim());
            paramsMap.put("mjesto_skladista","");
            paramsMap.put("sifra_prs",sifras);
            paramsMap.put("naziv_prenosnog",txtSifrasNatpis.getText().trim());
            paramsMap.put("vrsta_promjene","PI");
            paramsMap.put("naziv_vrste","PRENOSNICA IZLAZA");
        }
        
        String order="";
        
        // Date passed to the report as null_datum; under the series option the same date is also
        // passed as NULL_DATUM.
        paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
        
        // Stays a single space unless the dialog below runs, so rows are repeated only when the
        // user picks the second option there.
        String izbor=" ";
        if ( aReport.equalsIgnoreCase("CijeneMale13x5") ||
             aReport.equalsIgnoreCase("CijeneMale13x5Federacija") ||
             aReport.equalsIgnoreCase("CijeneMale13x5NivelacijaFederacija") ||
             aReport.equalsIgnoreCase("CijeneMale13x5Katbroj") ||
             aReport.equalsIgnoreCase("Cijene3") ||
             aReport.equalsIgnoreCase("Cijene3Falcon") ||
             aReport.equalsIgnoreCase("CijeneSrednje") ||
             aReport.equalsIgnoreCase("CijeneSrednjeVpMp") ||
             aReport.equalsIgnoreCase("CijeneSrednjeNivelacija") ||
             aReport.equalsIgnoreCase("CijeneMale13x5Nivelacija") ||
             aReport.equalsIgnoreCase("CijeneMediaGroup") ||
             aReport.equalsIgnoreCase("Cijene3IM") ||
             aReport.equalsIgnoreCase("CijeneMP") ||
             aReport.equalsIgnoreCase("CijeneMale13x5KatbrojBezCijene") ||
             aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend") ||
             aReport.equalsIgnoreCase("DeklaracijeUvoznik13x5Trend") ||
             aReport.equalsIgnoreCase("CijeneMale13x5Unitex") )
        {
            // For the listed label reports the user picks either one label per item or one label
            // per unit of quantity; cancelling stops printing.
            IzborDialog id = new IzborDialog(application.getMainFrame(),"Cijene - Jedan komad","Cijene - Broj uzastopnog ponavljanja po količini");
            if(!id.execute())
                return;
            izbor=id.izabranaOpcija();
        
        }
        
        // Stays 0 when no transfer warehouse was entered or none was found, and that 0 is then the
        // PRSID condition of the document lookup.
        int prsid=0;

        if (prs!=0)
        {
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",prs);
            rs = findCol("skla","ID");
            prsid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        
        // Header lookup conditions: warehouse ID, year only when Opcije.viseGodina is on, movement
        // type, number and transfer warehouse ID.
        if(!aName.equalsIgnoreCase("Veleprodajna prenosnica"))
        {
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA",godina);
            dodajUslov("VRPROM",vrprom);
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsid);
        }
        else
        {
            dodajUslov("SKLAID",prsid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","PI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",sklaid);
        }
        
        // prometid is the header ID that every later query binds; it is 0 when no header matches.
        rs = readTab(TABELA);
        int prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // Under this Opcija setting the razlike row of the document supplies three extra report
        // values, each 0 when there is no row.
        boolean krusik_kasa=Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		if (krusik_kasa) {
			dodajUslov("PROMETID", prometid);
			rs = readTab("razlike");
                        double razlika = !rs.isEmpty() ? rs.getDoubleAtCol("RAZLIKA") : 0;
                        double ambalaza = !rs.isEmpty() ? rs.getDoubleAtCol("AMBALAZA") : 0;
                        double pdv_ul = !rs.isEmpty() ?rs.getDoubleAtCol("PDVUL") : 0;
                        paramsMap.put("krusik_razlika", razlika);
                        paramsMap.put("krusik_ambalaza", ambalaza);
                        paramsMap.put("krusik_pdv_ul", pdv_ul);
		}
                
                if (Opcije.serija)
                    paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
		// With both options on, the factory-number assignment runs second and decides BAR_KOD.
		kataloski_prikaz=Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		if (kataloski_prikaz)
			barkodKataloski="IF(N.KATBROJ<>' ',N.KATBROJ,N.BAR_KOD)";
                
                boolean fab_broj=Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		if (fab_broj)
			barkodKataloski="N.FAB_BROJ";
                
                // Weight per row, rounded to 2 decimals, is selected only under one Dodatak flag.
                String tezina = "";
                if(Dodatak.mark_trade())
                  tezina = " ROUND(N.TEZINA*PS.KOL,2)TEZINA,";
                  
                boolean opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
                String lokacija_lala_i_laco = "";
                if(opcija_lala_i_laco)
                  lokacija_lala_i_laco = "C.LOKACIJA, ";
                
                boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
                
                // Bind values follow placeholder order: 1 fills the INDIKATOR column of document
                // rows and prometid the P.ID condition; Predatnica adds 2 and racun for the second
                // half of its union.
                ArrayList<Object>params=new ArrayList<Object>();
		params.add(1);
		params.add(prometid);
		if (aReport.equalsIgnoreCase("Predatnica"))
		{
			params.add(2);
			params.add(racun);
		}
                
                // Customs, currency-rate and payment columns, selected only with the currency and
                // customs option.
                String sqlCarinaDevize=opcija_carina_devize ? "P.IZNOSV,P.KURS_C,P.STAT_VRED,P.CARINA,P.CTROSAK1,P.CTROSAK2,P.OSTALIT,P.OSNOVICA,P.PDV_ISKAZ,P.NAPOMENA,P.KURS,P.DATUPL,P.UKUPNO,P.SPEDICIJA,P.IZNOS_UPL," : "";
                String sqlVelicine=aName.equalsIgnoreCase("Prijemnica za veličine") ? "PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10, V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,N.VELICINA,V.NAZIV VEL_NAZ," : "";
        
                // The order text is appended after the WHERE clause, so it carries either an ORDER
                // BY or, for the two zbirna captions, a GROUP BY that merges rows with the same
                // item and price.
                if (aName.equalsIgnoreCase("Prijemnica za veličine"))
                    order=" order by N.VELICINA,PS.RBR";
                else if (aReport.equalsIgnoreCase("PrimkaMaterijalaKalkICM"))
                    order=" ORDER BY (COALESCE(C.LOKACIJA, '') = ''), C.LOKACIJA"; // NULL na kraj
                else if (aName.equalsIgnoreCase("Maloprodajna kalkulacija zbirna"))
                    order=" GROUP BY PS.NOMENID,PS.MALCEN";
                else if (aName.equalsIgnoreCase("Veleprodajna kalkulacija zbirna"))
                    order=" GROUP BY PS.NOMENID,PS.MALCEN";
                else
                    order=" order by PS.RBR";
                
		// The zbirna captions get summed columns, and NABCEN becomes a weighted average rounded to
		// 4 decimals: rows with IZND 100 and 50 and KOL 10 and 5 give 150 / 15 = 10.0000. Other
		// reports select the raw columns, plus stock columns under the trend flag.
		String selectPolja= !aName.equalsIgnoreCase("Maloprodajna kalkulacija zbirna") && !aName.equalsIgnoreCase("Veleprodajna kalkulacija zbirna") ?
                                                                    ((Dodatak.trend() ?
                                                                    "(L.KOLUL - L.KOLIZ) LAGER,L.KOLREZ,(L.KOLUL - L.KOLIZ -L.KOLREZ) LAGER_MINUS_RZ," : "")+
									    "PS.KOL,PS.NABCEN,PS.IZNMALD,PS.IZND,PS.IZNFAKT,PS.AKCIZA,PS.IZNRED,PS.IZNRED1,PS.IZNRAZD,"+
									    "PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.TAKSA,PS.IZNOSRAB,PS.IZNRABAT,") :
                                                                "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZND)/SUM(PS.KOL),4)NABCEN,SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZND)IZND,SUM(PS.IZNFAKT)IZNFAKT,"+
									    "SUM(PS.AKCIZA)AKCIZA,SUM(PS.IZNRED)IZNRED,SUM(PS.IZNRED1)IZNRED1,SUM(PS.IZNRAZD)IZNRAZD,"+
									    "SUM(PS.ULPDV)ULPDV,SUM(PS.ULPDVTROS)ULPDVTROS,SUM(PS.IZPDV)IZPDV,SUM(PS.TAKSA)TAKSA,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZNRABAT)IZNRABAT,";
                
                // With this option CENASAPDV prefers the cenovnik PRODCENA, and CENASAPDV_DISKONT
                // rounds to the nearest 0.05 through ROUND(x*2,1)/2: 10.03 × 1.17 = 11.7351,
                // doubled 23.4702, rounded 23.5, halved 11.75. For IN rows the discount uses the
                // item's own tax rate. Without the option CENASAPDV is ROUND(price × (1 +
                // PDV/100), 2), with NABCEN for NI rows and MALCEN otherwise, so 10 at 17 gives
                // 11.70.
                boolean opcijaCeneVpMp = Opcija.ukljuceno(Opcija.CENE_MP_VP);
        	// The option's integer value is used as the warehouse ID in the cenovnik join, written
        	// straight into the SQL text.
        	double opcijaCeneVpMpSkla = Opcija.vrednostInt(Opcija.CENE_MP_VP);
                
                // The rounding amount and the zbirna state are passed to the report as parameters.
                double pom_zaokruzenje=Opcija.vrednostDouble(Opcija.CENA_ZAOKRUZENJE);
                paramsMap.put("dodaj_zaokruzenje", pom_zaokruzenje);
                paramsMap.put("zbirna", aName.equalsIgnoreCase("Maloprodajna kalkulacija zbirna") || aName.equalsIgnoreCase("Veleprodajna kalkulacija zbirna") );
                
                String prenosnica_dodatna_polja="";
                // For the two Prenosnica reports four subqueries read RAZCEN, IZNRAZD, MALCEN and
                // IZNMALD of the same item on the matching PI document: warehouses swapped, same
                // year and same number.
                if (opcija_trigma && (aReport.equalsIgnoreCase("IzvMaloprodajnaKalkulacijaPrenosnica") || aReport.equalsIgnoreCase("IzvVeleprodajnaKalkulacijaPrenosnica")))
                {
				prenosnica_dodatna_polja="(SELECT PSV.RAZCEN FROM "+TABELAS+" AS PSV, "+TABELA+" AS PV WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PSV.PREDRACID":"PSV.PROMETID")+" = PV.ID AND "+
							"PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS RAZ_CENA_VEL,"+
							" (SELECT PSV.IZNRAZD FROM "+TABELAS+" AS PSV, "+TABELA+" AS PV WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PSV.PREDRACID":"PSV.PROMETID")+" = PV.ID AND "+
							"PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS RAZ_VRED_VEL,"+
							" (SELECT PSV.MALCEN FROM "+TABELAS+" AS PSV, "+TABELA+" AS PV WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PSV.PREDRACID":"PSV.PROMETID")+" = PV.ID AND "+
							"PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS CENA_VEL,"+
							" (SELECT PSV.IZNMALD FROM "+TABELAS+" AS PSV, "+TABELA+" AS PV WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PSV.PREDRACID":"PSV.PROMETID")+" = PV.ID AND "+
							"PV.SKLAID = P.PRSID AND PV.PRSID = P.SKLAID AND PV.GODINA = P.GODINA AND PV.VRPROM = 'PI' AND PV.DOK = P.DOK AND PSV.NOMENID = PS.NOMENID) AS IZNOS_VEL,";
                }
                // This assignment replaces, rather than extends, any subquery columns set just
                // above.
                if (Dodatak.pass())
                    prenosnica_dodatna_polja = "PS.VALUTA_PRODCENA,PS.VALUTA_PRODIZNOS,";

                        // The main query lists every item row of the header with item, tax,
                        // customer and warehouse data. Optional joins follow the optional columns:
                        // PR only with PR_NAZIV, V for sizes, L for stock, KR for customer
                        // rebates. Alias C comes from one of two cenovnik joins, and the
                        // conditions never add both. (?)INDIKATOR is the last selected column,
                        // which the appended cost and group rows rely on.
                        String sql = "select N.SIFRA SIFRAN ,"+(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "(N.NAZIV)")+" as NAZ_ARTIKL,"+
                                        (aName.equalsIgnoreCase("Deklaracije") || aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend") || aReport.equalsIgnoreCase("IzvMaloprodajnaKalkulacija_akciza") ? " N.NAZIV AS ARTIKAL, N.KATBROJ, COALESCE(PR.NAZIV, '') AS PR_NAZIV," : "")+
					" N.JM,N.CENA,N.PAK,N.PAKJM,"+barkodKataloski+" BAR_KOD,"+
					"POR.SIFRA SIFPOR, "+lokacija_lala_i_laco+" PS.MALCEN,P.VRPROM,K.SIFRA SIFRAK, "+selectPolja+
					(Dodatak.hermes() ? " ROUND(N.TEZINA*PS.KOL, 2) TEZINA, "  : " (PS.MALCEN-PS.MALCEN) AS TEZINA, ")+" (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,PRS.SIFRA PRS, "+prenosnica_dodatna_polja+tezina+
					" P.DOK,PS.RBR,P.DPO,P.DPOR, "+
					" PS.FAKTCEN, "+
					" PS.RAZCEN, "+
    					(Opcije.serija ? "PS.SERIJA, PS.ROK_TRAJANJA, " : "")+
					(!opcija_trigma && !opcija_icm ? "" : " C.LOKACIJA AS LOKACIJA, ")+
					(opcija_trigma && Opcije.verzija.equalsIgnoreCase("S") ? "COALESCE(IF(KR.PROCENAT<>0, ROUND(C.PRODCENA-(C.PRODCENA*KR.PROCENAT/100),3), KR.CIJENA),0) NETO_CENA," : " (PS.MALCEN-PS.MALCEN) NETO_CENA,")+
					" PS.PDV,(POR.NAZIV)NAZ_POREZ,P.OPIS, "+sqlVelicine+
                        			(opcijaCeneVpMp ? " COALESCE(C.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, "
                                                        + "COALESCE(C.PRODCENA, ROUND(IF(P.VRPROM = 'NI', PS.NABCEN, PS.MALCEN) * IF(P.VRPROM = 'IN',(1+ POR1.PROCENAT / 100),(1+ PS.PDV / 100))*2, 1)/2) CENASAPDV_DISKONT, " :
                        			"ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")+
					" P.RACUN,S.SIFRA SIFRAS,PS.RABVEL, "+sqlCarinaDevize+" (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN,(N.NETO*N.AKCIZA*PS.KOL)AS NETO,KOR.IME,(?)INDIKATOR "+
					" FROM "+TABELA+" as P "+
					" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = "+(TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID")+" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID "+
					" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "+
					(opcijaCeneVpMp ? " LEFT OUTER JOIN cenovnik as C on C.SKLAID = "+opcijaCeneVpMpSkla+" and C.NOMENID=PS.NOMENID " : "")+
					" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+(aName.equalsIgnoreCase("Prijemnica za veličine") ? " LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA " :"" )+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
					(!aName.equalsIgnoreCase("Deklaracije") && !aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend") && !aReport.equalsIgnoreCase("IzvMaloprodajnaKalkulacija_akciza") ? "" : " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ")+
					" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "+
					" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "+
        			" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "+
        			" LEFT OUTER JOIN porez AS POR1 ON N.POREZID = POR1.ID "+
        			(Dodatak.leon() ? (aName.equalsIgnoreCase("Prijemnica za veličine") ? "" : " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA")+" LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ": "")+
        			(opcija_trigma && Opcije.verzija.equalsIgnoreCase("S") ? " LEFT OUTER JOIN komt_rabat AS KR ON KR.SKLAID=P.SKLAID AND KR.KOMTID=(SELECT ID FROM komt WHERE sifrap=S.SIFRAP AND id=K.ID) AND KR.NOMENID=PS.NOMENID " : "" )+
                                (opcijaCeneVpMp || (!opcija_lala_i_laco && !opcija_trigma && !opcija_icm) ? "" :("LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID" + (Opcije.viseGodina ? "  AND C.GODINA=P.GODINA " : "" )   ))+ 
                                (Dodatak.trend() ? " LEFT OUTER JOIN lager AS L ON L.NOMENID=PS.NOMENID AND L.SKLAID=P.PRSID "+(Opcije.viseGodina ? "  AND L.GODINA=P.GODINA " : "" ) : "")+
				" WHERE P.ID = ? "+order;
  
          // Predatnica uses a union: the first half lists this document's rows with INDIKATOR 1,
          // the second sums quantities per item over every IZ document carrying the bill number
          // racun with INDIKATOR 2, and ORDER BY INDIKATOR,RBR prints all document rows before the
          // bill rows.
          if (aReport.equalsIgnoreCase("Predatnica"))
          {    
	    	sql = "select N.SIFRA SIFRAN ,"+(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "(N.NAZIV)")+" as NAZ_ARTIKL,N.JM,N.CENA,"+barkodKataloski+" BAR_KOD,POR.SIFRA SIFPOR, "+
				" PS.KOL,PS.MALCEN,PS.IZNMALD,P.VRPROM,K.SIFRA SIFRAK, "+
				" (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,PRS.SIFRA PRS, "+
				" P.DOK,PS.RBR,P.DPO,P.DPOR, "+
				" PS.NABCEN,PS.IZND,PS.FAKTCEN,PS.IZNFAKT,PS.AKCIZA, "+
				" PS.IZNRED,PS.IZNRED1,PS.RAZCEN,PS.IZNRAZD,PS.ULPDV, "+ 
				" PS.ULPDVTROS,PS.IZPDV,PS.PDV,PS.TAKSA,(POR.NAZIV)NAZ_POREZ,P.OPIS, "+
				(opcijaCeneVpMp ? " COALESCE(C.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, " :
						"ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")+
				" P.RACUN,S.SIFRA SIFRAS,PS.RABVEL,PS.IZNOSRAB, "+sqlCarinaDevize+" (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,PS.IZNRABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN,(?)INDIKATOR "+
				" FROM "+TABELA+" as P "+
				" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = "+(TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID")+" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID "+
				" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "+
				(opcijaCeneVpMp ? " LEFT OUTER JOIN cenovnik as C on C.SKLAID = "+opcijaCeneVpMpSkla+" and C.NOMENID=PS.NOMENID " : "")+
				" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
				" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
				" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "+
    	    	 " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "+
    	    	 (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ": "")+	
				" WHERE P.ID = ? "+
				" union "+
				" select N.SIFRA SIFRAN ,"+(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "(N.NAZIV)")+"as NAZ_ARTIKL,N.JM,N.CENA,"+barkodKataloski+" BAR_KOD,POR.SIFRA SIFPOR, "+
				" sum(PS.KOL)KOL,PS.MALCEN,PS.IZNMALD,P.VRPROM,K.SIFRA SIFRAK, "+
				" (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,PRS.SIFRA PRS, "+
				" P.DOK,PS.RBR,P.DPO,P.DPOR, "+
				" PS.NABCEN,PS.IZND,PS.FAKTCEN,PS.IZNFAKT,PS.AKCIZA, "+
				" PS.IZNRED,PS.IZNRED1,PS.RAZCEN,PS.IZNRAZD,PS.ULPDV, "+
				" PS.ULPDVTROS,PS.IZPDV,PS.PDV,PS.TAKSA,(POR.NAZIV)NAZ_POREZ,P.OPIS, "+
				(opcijaCeneVpMp ? " COALESCE(C.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, " :
						"ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")+
				" P.RACUN,S.SIFRA SIFRAS,PS.RABVEL,PS.IZNOSRAB, "+sqlCarinaDevize+" (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,PS.IZNRABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN,(?)INDIKATOR "+
				" FROM "+TABELA+" as P "+
				" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = "+(TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID")+" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID "+
				" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "+
				(opcijaCeneVpMp ? " LEFT OUTER JOIN cenovnik as C on C.SKLAID = "+opcijaCeneVpMpSkla+" and C.NOMENID=PS.NOMENID " : "")+
				" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
				" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
				" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "+
    	    	 " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "+
    	    	 (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ": "")+	
				" WHERE P.RACUN=? AND P.VRPROM='IZ' "+
				" GROUP BY P.RACUN,PS.NOMENID "+
				" ORDER BY INDIKATOR,RBR";
          }
          
          // This report reads the promet and promets tables whatever TABELA is, and binds
          // INDIKATOR and the ID in that order.
          if (aReport.equalsIgnoreCase("PredajnicaGotProizPass"))
			sql = "SELECT (?)INDIKATOR,PS.RBR,P.DPO,P.DOK, N.FAB_BROJ AS FABBROJ, PS.RADNI_NALOG, N.NAZIV AS PROIZVOD, N.JM, PS.KOL, PS.MALCEN,PS.IZNMALD FROM promet AS P "+
            			"LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "+
            			"LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "+
            			"WHERE P.ID=?";
          
          // Supplier recap per rebate term and producer. Each row takes UMANJENJE = IZNFAKT ×
          // PROCENAT / 100, SALDO = IZNFAKT − UMANJENJE and SALDO_SAPDV = SALDO plus the tax on
          // it. IZNFAKT 200 at 5 percent gives 10 and 190, and at a tax rate of 17 gives 222.30.
          // The INNER JOIN drops items that have no rebate row.
          if (aReport.equalsIgnoreCase("IzvKalkulacijeRekapitulacija"))
          {
			sql = "SELECT (?)INDIKATOR,K.SIFRA AS SIFRA_DOBAVLJACA, K.NAZIV AS DOBAVLJAC,DRP.BROJDANA, ROUND(SUM(PS.IZNFAKT), 2)IZNFAKT, DRP.PROCENAT, ROUND(SUM(((PS.IZNFAKT * DRP.PROCENAT) / 100)), 2) AS UMANJENJE, ROUND(SUM((PS.IZNFAKT - ((PS.IZNFAKT * DRP.PROCENAT) / 100))), 2) AS SALDO, ROUND(SUM(((PS.IZNFAKT - ((PS.IZNFAKT * DRP.PROCENAT) / 100)) + (((PS.IZNFAKT - ((PS.IZNFAKT * DRP.PROCENAT) / 100)) * PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV, P.DPO FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID " +
                             "INNER JOIN "+
                             "dob_rabat_proizvodjac AS DRP ON KT.ID=DRP.DOBAVLJAC AND K.ID = DRP.KOMTID "+
				(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ": "")+
			    " WHERE P.ID = ? "+
                            "GROUP BY DRP.BROJDANA,  N.SIFRAPRID  ORDER BY DRP.BROJDANA, K.SIFRA";
			
                        ArrayList<Object> params1=new ArrayList<Object>();
                        params1.add(prometid);
                        
                        // Invoice total of the whole document, passed as iznos_fakture and 0 when
                        // no row comes back.
                        String sql_saldo_fakt = "SELECT SUM(IZNFAKT) AS SALDO "
				+ "FROM promets WHERE PROMETID = ?";
                        CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params1);
                        paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO") : 0);
                        
                        ArrayList<Object> params2=new ArrayList<Object>();
                        params2.add(prometid);
			
                        // The aggregate returns a single row; pdv is the PO.PROCENAT value on that
                        // row.
                        sql_saldo_fakt = "SELECT SUM(PS.IZNFAKT + ((PS.IZNFAKT * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV "
				+ "FROM promets AS PS LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE PROMETID = ? LIMIT 1";
                        rs_saldo=DataCollector.vratiKursorZa(sql_saldo_fakt, params2);
                        paramsMap.put("iznos_fakture_sapdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO_SAPDV") : 0 );
			paramsMap.put("pdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("PDV") : 0);
                }
                // Runs whichever query was chosen above with the params list.
                CursorTableModel ctmKalk=DataCollector.vratiKursorZa(sql, params);
                
                boolean opcija_interni_rabat = Opcije.verzija.equalsIgnoreCase("H");

                // The four T columns sit right after INDIKATOR, so cost and group rows can fill
                // INDIKATOR, TSIFRA, TNAZIV, TIZNOS and TIZNOS1 by position; document rows do not
                // set them here.
                ctmKalk.addColumn("TSIFRA");
                ctmKalk.addColumn("TNAZIV");
                ctmKalk.addColumn("TIZNOS");
                ctmKalk.addColumn("TIZNOS1");
                
                // From here on, the first placeholder (INDIKATOR) is 3, which marks cost and group
                // rows. Element 1 stays prometid and the Predatnica values are dropped, so the cost
                // and group queries below reuse the same list.
                params.set(0, 3);
                params.subList(2, params.size()).clear();

                // Cost rows are added only when the first document row has a nonzero IZNRED plus
                // IZNRED1, and not for label, group, recap or handover reports. The isEmpty test
                // comes first, so row 0 is never read from an empty result. IZNRED 0 and IZNRED1
                // 12.5 give 12.5, so the costs are fetched.
                if ( !aReport.equalsIgnoreCase("PrimkaMaterijalaKalkGrupa") && 
                     !aReport.equalsIgnoreCase("CijeneMale13x5") &&
                     !aReport.equalsIgnoreCase("IzvKalkulacijeRekapitulacija") &&
                     !aReport.equalsIgnoreCase("CijeneMale13x5KatbrojTrend") &&
                     !aReport.equalsIgnoreCase("CijeneMale13x5Katbroj") &&
                     !aReport.equalsIgnoreCase("Cijene") &&
                     !aReport.equalsIgnoreCase("CijeneMP") &&
                     !aReport.equalsIgnoreCase("CijeneBost") &&
                     !aReport.equalsIgnoreCase("CijeneVpBost") &&
                     !aReport.equalsIgnoreCase("PredajnicaGotProizPass") &&
                     !aReport.equalsIgnoreCase("CijeneDin") && 
                     !ctmKalk.isEmpty() && ctmKalk.getDoubleAtCol(0,"IZNRED") + ctmKalk.getDoubleAtCol(0,"IZNRED1")!=0)
                {
                    // With predrac as the header table the placeholder is negated, so costs are
                    // looked up under minus the document ID.
                    sql = "SELECT (?)INDIKATOR,(T.SIFRA)TSIFRA,(T.NAZIV)TNAZIV,(ZT.IZNOS)TIZNOS,(ZT.IZNOS1)TIZNOS1 "+
    						" FROM zavtros AS ZT "+
    						" LEFT OUTER JOIN trosak AS T ON ZT.TROSAKID = T.ID "+
    						" WHERE ZT.PROMETID = "+(TABELA.equalsIgnoreCase("predrac") ? "-" : "")+"? ";
                    // Under one Dodatak flag a union adds a row for trosak ID 6 whose amounts are
                    // the item totals of IZNRED and IZNRED1 minus what zavtros already holds (0
                    // when it holds nothing). Its four placeholders receive 3 and then prometid
                    // three times.
                    if (Dodatak.falcon())
                    {    
                      params.add(3);
                      params.add(prometid);
                      params.add(prometid);
                      params.add(prometid);
                        sql += " UNION SELECT (?)INDIKATOR,(T.SIFRA)TSIFRA,(T.NAZIV)TNAZIV,(SUM(PS.IZNRED)-(SELECT IF(SUM(IZNOS) IS NULL, 0, SUM(IZNOS)) FROM zavtros WHERE PROMETID=?)) AS TIZNOS,(SUM(PS.IZNRED1)-(SELECT IF(SUM(IZNOS1) IS NULL, 0, SUM(IZNOS1)) FROM zavtros WHERE PROMETID=?)) AS TIZNOS1 FROM promets AS PS LEFT OUTER JOIN trosak AS T ON T.ID=6 WHERE PS.PROMETID = ?";
                    }

                    CursorTableModel ctmTrosak=DataCollector.vratiKursorZa(sql, params);

                  // redovi troškova se dodaju iza kolona kalkulacije (od kolone INDIKATOR)
                  int j_do = ctmKalk.findColum("INDIKATOR");
                  // Each cost row gets nulls up to INDIKATOR, except the DOK column, which gets
                  // the document number. The cost query's five values follow, so with INDIKATOR at
                  // index n they fill columns n to n+4.
                  for (int i=0;i<ctmTrosak.getRowCount();i++) {
                    SystemOut.println("ctmKalk row:-"+i+"od-"+ctmTrosak.getRowCount());
                    Vector<Object>newRow = new Vector<Object>();
                    for (int j=0;j< j_do ;j++)
                    {
                      if(j==ctmKalk.findColum("DOK"))
                        newRow.addElement(dok);
                      else
                        newRow.addElement(null);
                      SystemOut.println("ctmKalk col:-"+j);
                    }
                    for (int j=0;j< ctmTrosak.getColumnCount();j++) {
                      newRow.addElement(ctmTrosak.getValueAt(i,j));
                      SystemOut.println("ctmKalk col:-"+(j+j_do)+"-"+ctmTrosak.getValueAt(i,j));
                    }
                    ctmKalk.addRow(newRow);
                  }
                }
                
                // Adds one row per item group with INDIKATOR 3, the group code and name, and the
                // group sums of IZNMALD and IZND in TIZNOS and TIZNOS1; unlike cost rows, DOK
                // stays null. params still holds 3 and prometid from the reset above.
                if (aReport.equalsIgnoreCase("PrimkaMaterijalaKalkGrupa"))
                {
                    sql="SELECT (?)INDIKATOR,(G.SIFRA)TSIFRA,(G.NAZIV)TNAZIV,SUM(PS.IZNMALD)TIZNOS,SUM(PS.IZND)TIZNOS1 "+
							" FROM "+TABELA+" as P "+
							" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = "+(TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID")+
							" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
							" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"+
							" WHERE P.ID = ? "+
							" GROUP BY G.SIFRA";

                  CursorTableModel ctmTrosak=DataCollector.vratiKursorZa(sql, params);
                  int j_do = ctmKalk.findColum("INDIKATOR");
                  for (int i=0;i<ctmTrosak.getRowCount();i++) {
                    SystemOut.println("ctmKalk row:-"+i+"od-"+ctmTrosak.getRowCount());
                    Vector<Object>newRow = new Vector<Object>();
                    for (int j=0;j< j_do ;j++)
                    {
                        newRow.addElement(null);
                      SystemOut.println("ctmKalk col:-"+j);
                    }
                    for (int j=0;j< ctmTrosak.getColumnCount();j++) {
                      newRow.addElement(ctmTrosak.getValueAt(i,j));
                      SystemOut.println("ctmKalk col:-"+(j+j_do)+"-"+ctmTrosak.getValueAt(i,j));
                    }
                    ctmKalk.addRow(newRow);
                  }
                }                
                
                // svaki red se ponavlja onoliko puta kolika je količina
                if (izbor.equalsIgnoreCase("Cijene - Broj uzastopnog ponavljanja po količini"))
                {
                // Walks from the last row up, so inserting copies below row j never moves a row
                // not yet visited. KOL 3 inserts two copies after the row, 3 rows in all; KOL 2.5
                // also inserts two (k = 1 and 2); KOL 1, 0 or a negative value leaves the row
                // alone.
                for (int j=ctmKalk.getRowCount() - 1; j > -1;j--)
                {
                    double k_kol = ctmKalk.getDoubleAtCol(j,"KOL");
                    if(k_kol>1)
                    {
                        Vector<Object>newRow = new Vector<Object>();
                        for (int l=0;l< ctmKalk.getColumnCount();l++) 
                            newRow.addElement(ctmKalk.getValueAt(j,l));
                        for (int k=1;k<k_kol;k++) 
                            ctmKalk.insertRow( j+1 , newRow);
                    }
                }
                }
            	// The three supplier-return reports open IzvRacIzborZiroracuna with the rows and
            	// parameters. Every other report goes through StampaDialog, whose title and
            	// printer choice pass to PokreniReport, and cancelling that dialog prints nothing.
            	if (!aReport.equalsIgnoreCase("PovratDobavljacu") && !aReport.equalsIgnoreCase("PovratDobavljacuSerija") && !aReport.equalsIgnoreCase("PovratDobavljacuPartner"))
                {
                    StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName , ctmKalk);
	    	    if (!sd.execute())
	            return;					    
		    paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
                    new PokreniReport(aReport, ctmKalk, paramsMap, application, sd.naStampac,sd.stampacOpciono);
		}
                else
                {
                    IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,aReport, aName , ctmKalk,paramsMap," ",true,0);
                    application.showFrame(form);
		}				
    }
    
    /**
     * Copies the four entry fields into state after trimming; for the three numbers, 0 is given to
     * strToIntDef as the default.
     */
    @Override
    public void saEkrana()
    {
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrprom=txtVrprom.getText().trim();
        dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        prs=NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
    }

    /**
     * Checks the form from the top and stops at the field aControl. Leaving a field checks only
     * the fields above it, while a button, matching no field, runs every check. Each failure shows
     * a warning, puts focus back on the offending field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // After a preset constructor, the first call moves focus over the type and document fields
        // once, then clears poziv so later calls skip this.
        if (poziv) 
        {
            SwingUtil.setFocusTo(txtVrprom,true);
            SwingUtil.setFocusTo(txtDok,true);
            poziv = false;
        }

        // No field lies above the warehouse, so leaving it always passes; its code is checked when
        // a later field or a button is validated.
        if (aControl==txtSifras)
          return true;
        
        saEkrana();
        if ( sifras==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty label means the lookup found no warehouse for the entered code.
        if ( txtSifrasNatpis.getText().length()==0 )
        {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladišta.", "Neispravan unos",
                    JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // Leaving the type field resolves sklaid now, because the document browse attached when
        // leaving txtDok needs it.
        if (aControl==txtVrprom)
        {
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;
          return true;
        }
        
        if ( vrprom.length()==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "+Nazivi.promjene(false)+".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        
        // The label check runs only when aControl is a text field; a button press skips it, and
        // then only the empty-type test applies.
        if ( txtVrpromNatpis.getText().length()==0 && aControl instanceof JTextField)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        
        if (aControl==txtDok)
        {
            // Ties the document browse to this warehouse, year and type. The transfer field
            // becomes focusable only for PU and PI, the two types that need it.
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
            
            txtPrs.setFocusable("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom));
          return true;
        }
        
        if ( dok==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl==txtPrs)
          return true;

        // The transfer warehouse is required only for PU and PI; as with the type, its label check
        // applies only when validating from a text field.
        if ( "PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom) )
        {
          if ( prs==0 )
          {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta.");
              SwingUtil.setFocusTo(txtPrs, true);
              return false;
          }
          if ( txtPrsNatpis.getText().length()==0 && aControl instanceof JTextField )
          {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
              SwingUtil.setFocusTo(txtPrs, true);
              return false;
          }
        }
        return true;
    }
}
