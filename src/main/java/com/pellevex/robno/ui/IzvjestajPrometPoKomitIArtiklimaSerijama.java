/*
 * Builds a Swing report window that lists stock movements carrying a serija for one warehouse, per
 * customer and article, and prints them through the application's report pipeline. saEkrana copies
 * the form into typed fields. unosIspravanDo checks those fields in form order and fills derived
 * fields along the way. printPressed turns the fields into a parameterised SQL query whose
 * placeholders follow the same optional filters. Two of the four buttons return one row per line
 * item, and the other two sum quantities and values per customer and article. The result cursor
 * goes into pom_kartica and is shown in tblSpisak; its SALDOVRIJED column is totalled into
 * txtSaldoVred, and the cursor and paramsMap are handed to PripremiReport before the superclass
 * print step.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends IzvjestajMrezaFrame and overrides its initComponents, layout, configureTable and
 * printPressed methods; tblSpisak, pom_kartica, paramsMap, report, naslov and potvrda are not
 * declared here, so they come from that superclass.
 */
public class IzvjestajPrometPoKomitIArtiklimaSerijama extends IzvjestajMrezaFrame
{
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtDatumOdIz;
    private JTextField txtDatumDoIz;
    private JTextField txtPdvDN;
    private JTextField txtUsluga;
    private JTextField txtSerija;
    private JTextField txtBoja;
    private JTextField txtBojaNatpis;
    private JTextField txtVelicina;
    
    /**
     * Company year taken from Procedure.godina_preduzeca. It is passed to article browsing and is
     * bound as the P.GODINA parameter when Opcije.viseGodina is set.
     */
    private int godina = 0;
    
    /**
     * Values parsed from the form by saEkrana. Empty numeric codes become 0 and empty optional
     * text filters are tested against null. printPressed uses 0 or null to leave out both the
     * matching WHERE condition and its parameter.
     */
    private int sifras = 0;
    private int sifranOd = 0;
    private int sifrak = 0;
    private int poslovna = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private String vrprom = "";
    private String serija = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private Date datumOdIz = null;
    private Date datumDoIz = null;
    private String usluga = "";
    private int sklaid = 0;
    private int komtid = 0;
    private boolean sklaVrstaM = false;
    private String boja = "";
    private String velicina = "";
    /**
     * Last article codes that were looked up in nomen. unosIspravanDo repeats the lookup only when
     * barOd or barDo differs from these, ignoring case.
     */
    private String barOdStari= "";
    private String barDoStari= "";
    
    /**
     * Read-only total shown next to the Ukupno label, refilled with the rounded SALDOVRIJED sum
     * after each print.
     */
    private JTextField txtSaldoVred;
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Builds the frame through the superclass and reads the company year. Until a report fills
     * tblSpisak, it holds an empty CursorTableModel; the window is then packed.
     */
    public IzvjestajPrometPoKomitIArtiklimaSerijama(Application aApp)
    {
        super(aApp);
        
        setTitle("Lista prometa serija po komitentima i artiklima");
      
        godina = Procedure.godina_preduzeca;

        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        pack();
    }

    /**
     * Every editable field gets a ProveraUnosaListener bound to this frame. Codes that have a name
     * also get a NazivPoKljucuListener tied to a read-only companion field and a browse key
     * listener from KeyListeners.
     */
    protected void initComponents()
    {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        // txtSifrasNatpis and txtSifrasVrsta are tied to txtSifras through the SKLA columns NAZIV
        // and VRSTA_SKLADISTA. unosIspravanDo treats an empty name as an unknown warehouse, and
        // saEkrana reads the M or Q type from txtSifrasVrsta.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(216);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(216);
        txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
        // Receives komtid as it stands when the field is built. unosIspravanDo later calls
        // poveziBrowsePoslovna again with the customer ID it looks up.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        // The article range is typed as text codes. The matching numeric SIFRA and name are
        // written by unosIspravanDo into the read-only txtSifranOd/Do fields and their Natpis
        // fields.
        txtBarOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarOd, application,  sklaid,godina, potvrda);

        txtSifranOd = SwingUtil.createReadOnlyTextField(45);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(145);

        txtBarDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application,  sklaid, godina, potvrda);

        txtSifranDo = SwingUtil.createReadOnlyTextField(45);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(145);

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(231);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        // unosIspravanDo requires both date pairs and checks each pair for order. The query
        // filters P.DPO by datumOd and datumDo.
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumOdIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOdIz.setDocument(new DateDocument());
        txtDatumOdIz.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDoIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDoIz.setDocument(new DateDocument());
        txtDatumDoIz.addFocusListener(new ProveraUnosaListener(this));

        // When unosIspravanDo reaches the article start field, it presets this flag to D for an M
        // or Q warehouse and to N otherwise.
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

        // Holds one character. printPressed adds N.PROIZVOD = 'U' when it contains U and
        // N.PROIZVOD <> 'U' when it contains A; when it is empty, there is no filter.
        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));

        txtSerija = SwingUtil.createSelectAllTextField(80, true);
        txtSerija.setDocument(new StringDocument(20));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        
        // Colour and size feed filters on the serija text, and these fields are laid out only when
        // the BUTIK option is on.
        txtBoja = SwingUtil.createSelectAllTextField(30, true);
        txtBoja.setDocument(new StringDocument(3));
        txtBoja.addFocusListener(new ProveraUnosaListener(this));

        txtBojaNatpis = SwingUtil.createReadOnlyTextField(235);
        txtBoja.addFocusListener(new NazivPoKljucuListener(txtBoja, txtBojaNatpis, "BOJA", "SIFRA", "NAZIV"));
        txtBoja.addKeyListener(KeyListeners.browseBoja(txtBoja, application));
        
        txtVelicina = SwingUtil.createSelectAllTextField(68, true);
        txtVelicina.setDocument(new StringDocument(30));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));

        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(236);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        
        txtSaldoVred = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
    }

    /**
     * Places the inputs as rows of a single-column grid: warehouse; customer and business unit;
     * article range; change type and serija; the optional BUTIK size and colour row; the two date
     * ranges; then the tax flag and services. With BUTIK off, six of the eight grid rows are used.
     */
    protected void layoutComponentsCenter(Container aContainer)
    {
        JPanel panelPodaciIRadMrezaUnutra = createGridPane(8, 1);

        JPanel panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Skladište IZ:", 97));
        panel.add(txtSifras);
        panel.add(txtSifrasNatpis);
        panel.add(txtSifrasVrsta);
        panelPodaciIRadMrezaUnutra.add(panel);

        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Komitent:", 97));
        panel.add(txtSifrak);
        panel.add(txtSifrakNatpis);
        panel.add(SwingUtil.createJLabel("Poslovna:", 100));
        panel.add(txtPoslovna);
        panel.add(txtPoslovnaNatpis);
        panelPodaciIRadMrezaUnutra.add(panel);

        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Artikal od:", 97));
        panel.add(txtBarOd);
        panel.add(txtSifranOd);
        panel.add(txtSifranOdNatpis);
        panel.add(SwingUtil.createJLabel("Artikal do:", 100));
        panel.add(txtBarDo);
        panel.add(txtSifranDo);
        panel.add(txtSifranDoNatpis);
        panelPodaciIRadMrezaUnutra.add(panel);

        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Vrsta promjene:", 97));
        panel.add(txtVrprom);
        panel.add(txtVrpromNatpis);
        panel.add(SwingUtil.createJLabel("Serija:",100));
        panel.add(txtSerija);
        panelPodaciIRadMrezaUnutra.add(panel);
        
        // This row appears only with BUTIK on. The colour and size conditions in printPressed
        // reference the BO alias, which the same option adds as a join.
        if(Opcija.ukljuceno(Opcija.BUTIK)){
            panel = createFlowPane();
            panel.add(SwingUtil.createJLabel("Veličina:", 97));
            panel.add(txtVelicina);
            panel.add(SwingUtil.createJLabel("Boja:", 300));
            panel.add(txtBoja);
            panel.add(txtBojaNatpis);
            panelPodaciIRadMrezaUnutra.add(panel);
        }
        
        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Datum od UL:", 97));
        panel.add(txtDatumOd);
        panel.add(SwingUtil.createJLabel("do :"));
        panel.add(txtDatumDo);
        panel.add(SwingUtil.createJLabel("Datum od IZ:",188));
        panel.add(txtDatumOdIz);
        panel.add(SwingUtil.createJLabel("do :"));
        panel.add(txtDatumDoIz);
        panelPodaciIRadMrezaUnutra.add(panel);

        panel = createFlowPane();
        panel.add(SwingUtil.createJLabel("Porez(D-N):", 97));
        panel.add(txtPdvDN);
        panel.add(SwingUtil.createJLabel("Usluge:"));
        panel.add(txtUsluga);
        panelPodaciIRadMrezaUnutra.add(panel);
        
        aContainer.add(panelPodaciIRadMrezaUnutra);
    }

    /**
     * Each button runs a DoActionMreza carrying a caption and a report name, and printPressed
     * chooses its query branch by comparing that name. The first two buttons give line-level rows
     * and the last two give grouped totals, so a renamed report must be renamed in both places.
     */
    protected void layoutComponentsEast(Container aContainer)
    {
        JPanel panelDugmad = createGridPane(0, 1);

        panelDugmad.add(createButton(new DoActionMreza(this, "Promet serija po komt. i art.", "IzvPrometPoKomtIArtiklSerija")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Promet po art. i komt.", "IzvPrometPoArtiklIKomtSerija")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Totali po komt. i art.", "IzvTotalPoKomtIArtikl_saldo")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Totali po art. i komt.", "IzvTotalPoArtiklIKomt")));

        aContainer.add(panelDugmad);
    }

    protected void layoutComponentsWest(Container aContainer)
    {
        // not used
    }

    /**
     * Copies the form into the typed fields without validating anything. unosIspravanDo calls it
     * first, so every check works on current values.
     */
    public void saEkrana()
    {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        // The warehouse counts as M type when its displayed VRSTA_SKLADISTA is M or Q; this only
        // decides the default of txtPdvDN.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        
        // An empty article code becomes the string "0", so barOd is never empty; the lookups in
        // unosIspravanDo test the field's text length instead.
        barOd = txtBarOd.getText().trim().length() >0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() >0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        // printPressed adds the change type, serija, colour and size filters and binds their
        // parameters only when these values are non-null.
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        datumOdIz = Util.strToDate(txtDatumOdIz.getText().trim());
        datumDoIz = Util.strToDate(txtDatumDoIz.getText().trim());
        serija = TextUtil.nullIfEmpty(txtSerija.getText().trim());
        
        boja = TextUtil.nullIfEmpty(txtBoja.getText().trim());
        velicina  = TextUtil.nullIfEmpty(txtVelicina.getText().trim());
        
        // Kept as a string, possibly empty, because printPressed calls contains on it.
        usluga = txtUsluga.getText().trim();
    }

    protected void configureTable()
    {
        // not applicable
    }

    /**
     * Validates the whole form and resolves the warehouse and business unit to IDs. It then fills
     * paramsMap for the report header and builds one of two queries, chosen by aReport. Both
     * branches bind parameters in the order their conditions appear in the WHERE clause, store the
     * cursor in pom_kartica, set report and naslov, lay out the table, total SALDOVRIJED, prepare
     * the report and call the superclass.
     */
    public void printPressed(Component aControl, String aName, String aReport){
        SystemOut.println("PRINT !");
        // When aControl matches none of the form fields, every check in unosIspravanDo runs, and
        // any failure stops the print after its message is shown.
        if (!unosIspravanDo(aControl))
            return;
        SystemOut.println("PRINT OK");
        String kol_a = "";
        String kol_b = "";
        String kol_c="";
        String iznmaldA="";
        String iznmaldB="";
        String orderBy = "";
        
        // SIFRAP and SIFRA are registered with dodajUslov before readTab("skla"). The first row
        // supplies the warehouse ID, bound as the first query parameter, plus the code and name
        // for the report header. When nothing is found, these fall back to 0 and an empty string.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",   sifras);
        
        CursorTableModel rs = readTab("skla"); 
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        int sifra_skladista = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        String naziv_skladista = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        // With KATALOSKI_PRIKAZ on, the article name column joins the catalogue number and the
        // name with ' - ', so KATBROJ K7 and NAZIV Vijak give "K7 - Vijak". Both forms end in a
        // comma because the text is spliced into the middle of a select list.
        String nazivArtikla = kataloski_prikaz ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN," : " N.NAZIV NAZIVNOMEN,";
        SystemOut.println("nazivArtikla aaaaaaaaaaaaaaaaaaa "+nazivArtikla);
        
        // The business unit is looked up by komtid and its code. poslovnaid falls back to 0 and is
        // bound only when poslovna is not 0.
        dodajUslov("KOMTID",  komtid);
        dodajUslov("SIFRA",  poslovna);
        CursorTableModel rs1 = findCol("poslovna", "ID"); 
        int poslovnaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
       
      // paramsMap is rebuilt on each print, so header values from an earlier report do not carry
      // over.
      paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifra_skladista);
        paramsMap.put("naziv_skladista",naziv_skladista);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste",txtVrpromNatpis.getText().trim());
        // Joins only the filters that are set. For example, serija A1 and colour 012 named Plava,
        // with no size, give " SERIJA: A1; BOJA: 012-Plava".
        paramsMap.put("serija", (serija != null ? " SERIJA: "+serija+";" : "") + (velicina != null ? " VELIČINA: "+velicina+";" : "") + (boja != null ? " BOJA: "+boja+"-"+txtBojaNatpis.getText() : ""));
        
        // Every report other than the two line-level ones takes this totals branch. Because the
        // comparison is equalsIgnoreCase, the button's IzvTotalPoKomtIArtikl_saldo also matches
        // the _Saldo spelling below.
        if(!aReport.equalsIgnoreCase("IzvPrometPoKomtIArtiklSerija") && !aReport.equalsIgnoreCase("IzvPrometPoArtiklIKomtSerija"))
        {
                // -- CASE 1 -- totali po arikal i komintentu
                kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                // In the totals, KOL_NI sums every quantity regardless of STRANA.
                kol_c = "SUM(PS.KOL)";
                // The value sums use different sides from the quantity sums. VRED_UL skips only
                // STRANA I, so N and F rows count toward it, while VRED_IZ skips U, N and F. A row
                // with STRANA N, KOEF 1 and IZNMALD 100 adds 100 to VRED_UL but nothing to KOL_UL.
                iznmaldA="SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                                iznmaldB="SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                
                                // The GROUP BY text is kept in orderBy and appended after the
                                // WHERE clause. Its key order decides whether rows are grouped by
                                // article first or by customer first.
                                if(aReport.equalsIgnoreCase("IzvTotalPoArtiklIKomt"))
                {
                        orderBy = " GROUP BY N.SIFRA,K.SIFRA ";
                 }

                if(aReport.equalsIgnoreCase("IzvTotalPoKomtIArtikl_Saldo"))
                {
                    orderBy = " GROUP BY K.SIFRA,N.SIFRA ";
                }


                // The parameter order must follow the ? placeholders: warehouse ID, then the year
                // when Opcije.viseGodina is set, then each optional filter in WHERE order, then
                // the two dates. A condition added to the SQL without a value at the same position
                // here shifts every later binding.
                ArrayList<Object> params = new ArrayList<Object>();
                
                params.add(sklaid);
                if (Opcije.viseGodina){
                    params.add(godina);
                }
                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);

        // The customer ID is looked up by code, scoped by SIFRAP when Opcije.komtpred is set, and
        // stored in the komtid field. It is bound only when sifrak is not 0.
        if(Opcije.komtpred)
            dodajUslov("SIFRAP",   Procedure.sifra_preduzeca);

        dodajUslov("SIFRA",   sifrak);
        CursorTableModel komt = findCol("komt", "ID");
        komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
       

                if (vrprom != null) {
                    params.add(vrprom);
                }
        if (sifrak != 0) {
            params.add(komtid);
        }
                        if (serija != null) {
                                params.add(serija);
                       }

        // Colour and size are matched against the serija text after N.FAB_BROJ is removed from it.
        // The first three characters give the colour, and what remains after also removing the
        // colour code is the size. FAB_BROJ F10 with serija F10012XL therefore gives colour 012
        // and size XL.
        if (boja != null) {
            params.add(boja);
        }

        if (velicina != null) {
            params.add(velicina);
        }
                        if (poslovna != 0) {
                                 params.add(poslovnaid);
                        }

                // The range is bound only when sifranDo is set. Validation guarantees that
                // sifranOd is not above sifranDo, and an empty start leaves sifranOd at 0, so a
                // range of 0 to 150 covers every code up to 150.
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                
                        // Passed as Date objects for P.DPO BETWEEN, which includes both end dates.
                        params.add(datumOd);
                        params.add(datumDo);
                                
                // Entry value sum minus exit value sum, the same figure as VRIJEDNOST; it feeds
                // txtSaldoVred.
                String ukupnavrijednost = "("+iznmaldA+"-"+iznmaldB+") SALDOVRIJED ";
                // Numbers rows with the @brojac user variable and joins line items to articles,
                // customers, change types, warehouses, stock, tax and business units. The lager
                // join matches on warehouse and article, and also on year when viseGodina is set.
                // Rows whose PS.SERIJA is NULL or compares equal to a blank fail the WHERE test
                // and are left out.
                String sql =
                        "SELECT @brojac:=@brojac+1 as RBR,K.SIFRA SIFRAK,(K.NAZIV)NAZIVKOMT, N.SIFRA AS SIFRAN,"+nazivArtikla+"N.JM,((" + kol_a + ")-(" + kol_b + ")) KOL,PS.MALCEN CIJENA,((" + iznmaldA + ")-(" + iznmaldB + ")) VRIJEDNOST,(" + kol_a + ")KOL_UL,(" + kol_b + ")KOL_IZ,("+kol_c+")KOL_NI,(" + iznmaldA + ")VRED_UL,(" + iznmaldB + ")VRED_IZ,S.SIFRA SIFRAS,S.SIFRA PRS," +
                        " PS.MALCEN,"+
                        " PS.IZNOSRAB,(PS.IZNMALD-PS.IZND-PS.IZNRED-PS.IZNRED1)BRUTO_RUC,(PS.IZNMALD-PS.IZNOSRAB-PS.IZND)NETO_RUC,POR.SIFRA AS SIFPOR, "+
                        " PS.IZPDV,V.STRANA,V.KOEF,N.KOMPAK,(LAGER.KOLUL)STANJEUL,(LAGER.KOLIZ)STANJEIZ, "+
                        "("+iznmaldA+")IZNMALD_A,("+iznmaldB+")IZNMALD_B,("+kol_a+")KOL_A,("+kol_b+")KOL_B, " +
                        "POS.SIFRA AS POSLOVNA,(POS.NAZIV)NAZIVPOS,(PS.KOL)KOL_C, "+
                        ukupnavrijednost+ 
                        " FROM promet AS P " +
                        " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
                        " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
                        " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " +
                        " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                        " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "+(Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "")+" AND PS.NOMENID=LAGER.NOMENID"+
                        " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "+
                        " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"+
                        (Opcija.ukljuceno(Opcija.BUTIK) ? (" LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA") : "")+
                        " WHERE  P.SKLAID = ? AND PS.SERIJA <> ' ' "+
                        (Opcije.viseGodina ? " AND P.GODINA=? " : "")+
                        (vrprom != null ? " AND P.VRPROM = ? " : "") +
                        (sifrak != 0 ? " AND K.ID = ?  " : "") +
                        (serija != null ? " AND PS.SERIJA = ? " : "") +
                        (boja != null ? " AND BO.SIFRA = ? " : "") +
                        (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")+
                                                (poslovna != 0 ? " and P.POSLOVNAID = ? " : "") +
                           (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "") +
                                                (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "") +
                                                (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "") +
                            " AND P.DPO BETWEEN ? AND ? "
                                            +orderBy
                    ;
                SystemOut.println("DRUGI");
                // "set @brojac=0" is passed with the query so the counter that numbers RBR starts
                // again. Without it, numbering could continue from an earlier run on the same
                // session.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                // report has to be set before configureTableTotali runs, because that method
                // checks the report name to decide which name columns to show.
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                configureTableTotali();
                
                
                // vratiSaldoZaKolone returns sums keyed by column name. The SALDOVRIJED sum is
                // rounded to two decimals before formatting, so 1234.567 is shown as 1234.57.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"SALDOVRIJED"});
                txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDOVRIJED"), 2)).trim());
                
                // The report is prepared from the same cursor and paramsMap before
                // super.printPressed runs the superclass print step.
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                
                super.printPressed(aControl, aName, aReport);
        }

        else
    {
                // -- CASE 2 -- analitika po arikal i komintentu
                kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                // These are the same formulas without SUM, so each line item gets its own entry,
                // exit and SALDO values. Here KOL_NI is the quantity only when P.VRPROM is NI, and
                // 0 otherwise.
                kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";
                iznmaldA="(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                iznmaldB="(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                
                // orderBy ends with P.DPO, so within each customer-article or article-customer
                // block the lines are listed by date.
                if(aReport.equalsIgnoreCase("IzvPrometPoArtiklIKomtSerija"))
                {
                        orderBy = " ORDER BY N.SIFRA,K.SIFRA,P.DPO ";
                 }
                 
                 if(aReport.equalsIgnoreCase("IzvPrometPoKomtIArtiklSerija"))
                {
                        orderBy = " ORDER BY K.SIFRA,N.SIFRA,P.DPO ";
                }
                
                
                // Bound in the same order as in the totals branch. Both branches build the same
                // WHERE clause, so a change to one must be repeated in the other.
                ArrayList<Object> params = new ArrayList<Object>();

                params.add(sklaid);
                if (Opcije.viseGodina){
                    params.add(godina);
                }
                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);

                if(Opcije.komtpred)
                    dodajUslov("SIFRAP",   Procedure.sifra_preduzeca);

                dodajUslov("SIFRA",   sifrak);
                CursorTableModel komt = findCol("komt", "ID");
                komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;


                if (vrprom != null) {
                    params.add(vrprom);
                }
                if (sifrak != 0) {
                    params.add(komtid);
                }
                if (serija != null) {
                    params.add(serija);
                }
                if (boja != null) {
                    params.add(boja);
                }
                if (velicina != null) {
                    params.add(velicina);
                }
                if (poslovna != 0) {
                         params.add(poslovnaid);
                }
                if (sifranDo != 0) {
                    params.add(sifranOd);
                    params.add(sifranDo);
                }
                
                params.add(datumOd);
                params.add(datumDo);
                
                // The outer query renumbers rows with @b, which the derived table b starts at 0.
                // The inner query has its own ORDER BY and a LIMIT of the largest unsigned 64-bit
                // value, which keeps every row. The outer ORDER BY RBR then lists rows in the
                // numbered order.
                String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.SIFRAN,T.SERIJA,T.DOK,T.RED,T.DATUM,T.VRSTA,T.KOL_UL,T.KOL_IZ,T.SALDO,T.KOL_NI,T.CIJENA,T.VRED_UL," +
                             "T.VRED_IZ,T.SIFRAS,T.NAZIVNOMEN,T.JM,T.NAZIVKOMT,T.STRANA,T.KOEF,T.SALDOVRIJED FROM (SELECT @b:=0)b, ";
                
                // Every column named in the outer select must exist in T under the same alias, so
                // renaming one here means changing the outer list too.
                sql += "(SELECT @brojac:=@brojac+1 as RBR,K.SIFRA SIFRAK, N.SIFRA AS SIFRAN, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,(" + kol_a + ")KOL_UL,(" + kol_b + ")KOL_IZ,((" + kol_a + ")-(" + kol_b + ")) SALDO,("+kol_c+")KOL_NI,PS.MALCEN CIJENA," +
                        "(" + iznmaldA + ")VRED_UL,(" + iznmaldB + ")VRED_IZ,S.SIFRA SIFRAS, "+nazivArtikla+" PS.SERIJA,N.JM,"+
                       " (K.NAZIV)NAZIVKOMT,V.STRANA,V.KOEF,((" + iznmaldA + ")-(" + iznmaldB + ")) as SALDOVRIJED "+
                        " FROM promet AS P " +
                        " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
                        " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
                        " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " +
                        " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
                        " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "+(Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "")+" AND PS.NOMENID=LAGER.NOMENID"+
                        " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "+
                        " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"+
                        (Opcija.ukljuceno(Opcija.BUTIK) ? (" LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA") : "")+
                        " WHERE  P.SKLAID = ? AND PS.SERIJA <>' ' "+
                        (Opcije.viseGodina ? " AND P.GODINA=? " : "")+
                        (vrprom != null ? " AND P.VRPROM = ? " : "") +
                        (sifrak != 0 ? " AND K.ID = ?  " : "") +
                        (serija != null ? " AND PS.SERIJA = ? " : "")+
                        (boja != null ? " AND BO.SIFRA = ? " : "") +
                        (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")+
                                                (poslovna != 0 ? " and P.POSLOVNAID = ? " : "") +
                            (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "") +
                                                (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "") +
                                                (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "") +
                            " AND P.DPO BETWEEN ? AND ? "
                            +orderBy
                            +" LIMIT 18446744073709551615)T ORDER BY RBR"
                    ;
                SystemOut.println("PRVI");
                // Resets @brojac in the same way as the totals branch before the query runs.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                // Shows the line-level quantity and value columns and hides names, STRANA, KOEF
                // and SALDOVRIJED.
                configureTableAnalitika();
                
                
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"SALDOVRIJED"});
                txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDOVRIJED"), 2)).trim());
                
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
                
                super.printPressed(aControl, aName, aReport);
        }
      }
      
      /**
       * Bottom strip holding a StampacAction button, given txtSifras, and the red total field
       * labelled Ukupno.
       */
      protected void layoutComponentsSaldo(Container aContainer)
    {
        JPanel panel = createFlowPane();
        panel.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        panel.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
        panel.add(txtSaldoVred);
        aContainer.add(panel);
    }

    /**
     * Checks the form in field order and stops at aControl, so a field is checked only when a
     * later field or an outside control is validated. On failure it shows a message, moves focus
     * to the field at fault and returns false. On the way it also fills derived values: the dates
     * when the customer field is reached, the business unit name, the article codes and names, and
     * the tax flag.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // No checks come before the warehouse field, so reaching it is always accepted.
        if (aControl == txtSifras)
            return true;
        
        // saEkrana refreshes every field first, so the checks below see current values.
        saEkrana();
        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The warehouse must exist for the company. One whose OZNAKA is C is accepted only when
        // Procedure.ovlascenje is 4; every other case falls to the final else branch, with the
        // same message as an unknown code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",  sifras);
        
        CursorTableModel rs = readTab("skla"); 
        boolean result = !rs.isEmpty();
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        
        if (result && (Procedure.ovlascenje == 4 || !(oznaka.equalsIgnoreCase("C"))))
        {
        // An empty warehouse name is rejected as an invalid code.
        if (txtSifrasNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // On reaching the customer field, both date ranges are preset to the whole company year,
        // 01.01. to 31.12. of Procedure.godina_preduzeca, overwriting any dates already typed.
        if (aControl == txtSifrak)
        {
                        txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
                        txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
                        txtDatumOdIz.setText("01.01."+Procedure.godina_preduzeca);
                        txtDatumDoIz.setText("31.12."+Procedure.godina_preduzeca);
            return true;
        }
        
        // A non-zero customer code must have a name, while 0 means all customers.
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // On reaching the business unit field, the customer ID is looked up again and the poslovna
        // browser is rebound with that komtid.
        if (aControl == txtPoslovna)
        {
            if(Opcije.komtpred)
                dodajUslov("SIFRAP",   Procedure.sifra_preduzeca);
            
            dodajUslov("SIFRA",  sifrak);
            CursorTableModel rs1 = readTab("komt"); 
            komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);

            return true;
        }
        
        
        // A business unit code is checked against poslovna by komtid and code. Its name is written
        // here, so an unknown code leaves the name empty and fails.
        if (poslovna != 0)
       {
            dodajUslov("KOMTID",  komtid);
            dodajUslov("SIFRA",  poslovna);
            
            CursorTableModel rs1 = readTab("poslovna"); 
            boolean result1 = !rs1.isEmpty();
            txtPoslovnaNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            
            if (txtPoslovnaNatpis.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice !");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }
        }


        // Reaching the article start field presets the tax flag from the warehouse type and
        // rebinds article browsing.
        if (aControl == txtBarOd)
        {
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");
            KeyListeners.poveziBrowseArtikal(txtBarOd, application,  sklaid, godina, potvrda);
            return true;
        }
        
        // The nomen lookup runs only when the typed code has changed since the last lookup, and
        // Procedure.nadjiNomenId maps the code to an ID. When no article matches, the text is
        // taken as a numeric code, so "150" gives sifranOd 150 with an empty name.
        if(txtBarOd.getText().length() > 0 && !barOd.equalsIgnoreCase(barOdStari))
        {
            barOdStari = barOd;
            dodajUslov("ID", Procedure.nadjiNomenId(barOd));
            CursorTableModel rs1 = readTab("nomen"); 
            boolean result1 = !rs1.isEmpty();
            
            if(result1)
            {
                sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            }
            else
            {
                sifranOd = NumberUtil.strToIntDef(barOd, 0);
                txtSifranOd.setText(""+sifranOd);
                txtSifranOdNatpis.setText("");
            }
        }
        else if(txtBarOd.getText().length() == 0)
        {
            // Clearing the field resets the range start and the cached code, so a later entry is
            // looked up again.
            barOdStari = "";
            sifranOd = 0;
            txtSifranOd.setText("");
            txtSifranOdNatpis.setText("");
        }

        // Reaching the end field copies the start code into it as a default, replacing any end
        // code typed earlier.
        if (aControl == txtBarDo)
        {
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        
        // Applies the same cached lookup and numeric fallback to the range end.
        if(txtBarDo.getText().length() > 0 && !barDo.equalsIgnoreCase(barDoStari))
        {
            barDoStari = barDo;
            dodajUslov("ID", Procedure.nadjiNomenId(barDo));
            CursorTableModel rs1 = readTab("nomen"); 
            boolean result1 = !rs1.isEmpty();
            
            if(result1)
            {
                sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            }
            else
            {
                sifranDo = NumberUtil.strToIntDef(barDo, 0);
                txtSifranDo.setText(""+sifranDo);
                txtSifranDoNatpis.setText("");
            }
        }
        else if(txtBarDo.getText().length() == 0)
        {
            barDoStari = "";
            sifranDo = 0;
            txtSifranDo.setText("");
            txtSifranDoNatpis.setText("");
        }

        // A start without an end is rejected. With both blank the range is 0 to 0 and printPressed
        // adds no article filter, while a start of 120 with an end of 100 fails the next check.
        if (sifranOd > 0 && sifranDo == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        if (sifranOd > sifranDo)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }

        // A null vrprom means no change type filter, but a change type that is typed must have a
        // name.
        if (aControl == txtVrprom)
            return true;
        
        if (vrprom != null && txtVrpromNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        // Serija and size are accepted as typed; a colour, when given, must have a name.
        if (aControl == txtSerija)
            return true;
        
        if (aControl == txtBoja)
            return true;
        
        if (boja != null && txtBojaNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu boju !");
            SwingUtil.setFocusTo(txtBoja, true);
            return false;
        }

        // Each date is required and the start may not be after the end. Equal dates pass, because
        // after is strict.
        if (aControl == txtDatumOd)
            return true;
        
        if (datumOd == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo)
            return true;
        
        if (datumDo == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        if (datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
                
        
        // The IZ range repeats the same checks on its own pair of fields.
        if (aControl == txtDatumOdIz)
            return true;
        
        if (datumOdIz == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOdIz, true);
            return false;
        }

        if (aControl == txtDatumDoIz)
            return true;
        
        if (datumDoIz == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDoIz, true);
            return false;
        }

        if (datumOdIz.after(datumDoIz))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOdIz, true);
            return false;
        }

        // The last two fields need no checks. Any control not matched earlier falls through to the
        // final return true once every check has passed.
        if (aControl == txtPdvDN)
            return true;

        if (aControl == txtUsluga)
            return true;
        }
        else
        {
            // Reached for an unknown warehouse, or for an OZNAKA C warehouse without ovlascenje 4.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        return true;
    }
    
    /**
     * Lays out the totals grid, in which the columns set to widths 0, 0, 0 stay in the model for
     * the report but are not sized to show. When the cursor has no columns, the table is left
     * unchanged.
     */
    protected void configureTableTotali() {
        
        if (pom_kartica.getColumnCount() != 0) {
            
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

                    SwingUtil.setColumn(tblSpisak,"RBR", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"SIFRAK", 30, 50, 80);
                    
                    // Customer and article names are shown only for reports whose name contains
                    // IzvTotalPoArtiklIKomt. contains is case-sensitive, so the other totals
                    // report hides both names.
                    if(report.contains("IzvTotalPoArtiklIKomt"))
                            SwingUtil.setColumn(tblSpisak,"NAZIVKOMT", 120, 250, 350);
                    else
                            SwingUtil.setColumn(tblSpisak,"NAZIVKOMT", 0, 0, 0);
                            
                    SwingUtil.setColumn(tblSpisak,"SIFRAN", 30, 50, 105);
                    
                    if(report.contains("IzvTotalPoArtiklIKomt"))
                            SwingUtil.setColumn(tblSpisak,"NAZIVNOMEN", 200, 320, 500);
                    else
                            SwingUtil.setColumn(tblSpisak,"NAZIVNOMEN", 0, 0, 0);
                    
                    SwingUtil.setColumn(tblSpisak,"JM", 30, 50, 65);
                    SwingUtil.setColumn(tblSpisak,"KOL", 80, 120, 140);
                    SwingUtil.setColumn(tblSpisak,"CIJENA", 80, 120, 140);
                    SwingUtil.setColumn(tblSpisak,"VRIJEDNOST", 60, 120, 140);
                    SwingUtil.setColumn(tblSpisak,"VRED_UL",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"VRED_IZ",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOL_UL",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOL_NI",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOL_IZ",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"SIFRAS",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"PRS",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"MALCEN", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"IZNOSRAB", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"BRUTO_RUC", 0, 0,0);
                    SwingUtil.setColumn(tblSpisak,"NETO_RUC", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"SIFPOR", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"IZPDV",  0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"STRANA",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOEF",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOMPAK", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"STANJEUL",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"STANJEIZ",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"IZNMALD_A",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"IZNMALD_B",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOL_A",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOL_B",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"POSLOVNA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"NAZIVPOS",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOL_C",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"SALDOVRIJED",0, 0, 0);
        }
    }
    
    /**
     * Lays out the line-level grid. Unlike configureTableTotali, it then calls
     * super.configureTable() whether or not the cursor had columns.
     */
    protected void configureTableAnalitika() {
        
        if (pom_kartica.getColumnCount() != 0) {
            
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            
                    // RBR is visible in this grid, while the totals grid hides it.
                    SwingUtil.setColumn(tblSpisak,"RBR", 30, 45, 85);
                    SwingUtil.setColumn(tblSpisak,"SIFRAK", 30, 50, 65);
                            
                    SwingUtil.setColumn(tblSpisak,"SIFRAN", 30, 50, 85);
                    SwingUtil.setColumn(tblSpisak,"SERIJA", 30, 45,85);
                    SwingUtil.setColumn(tblSpisak,"DOK", 30,45, 85);
                    SwingUtil.setColumn(tblSpisak,"RED", 30, 45, 85);
                    SwingUtil.setColumn(tblSpisak,"DATUM", 30, 45, 100);
                    SwingUtil.setColumn(tblSpisak,"VRSTA", 40,60, 100);
                    SwingUtil.setColumn(tblSpisak,"KOL_UL", 80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"KOL_IZ", 80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"SALDO", 80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"KOL_NI",  80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"CIJENA", 80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"VRED_UL", 80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"VRED_IZ", 80, 100, 150);
                    SwingUtil.setColumn(tblSpisak,"SIFRAS",0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"NAZIVNOMEN", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"JM", 0,0, 0);
                    SwingUtil.setColumn(tblSpisak,"NAZIVKOMT", 0, 0,0);
                    SwingUtil.setColumn(tblSpisak,"STRANA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak,"KOEF", 0, 0,0);
                    SwingUtil.setColumn(tblSpisak,"SALDOVRIJED", 0, 0, 0);
        
        }
            super.configureTable();
    }
    
}
