/*
 * Builds a form for printing one service work order. The form takes a warehouse code, an order
 * number and a note, and prints either the work order itself or its delivery note. Focus listeners
 * fill in the warehouse name and type from SKLA, and they check input through unosIspravanDo.
 * saEkrana copies the screen into fields, which printPressed then uses. printPressed looks up the
 * warehouse ID, assembles report parameters and an SQL query filtered by that ID and the order
 * number, and runs the chosen report once the print dialog is confirmed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServisIzvRadniNalog extends IzvjestajFrame 
{
    /**
     * Warehouse code parsed from txtSifras; 0 means empty or unparsable.
     */
    private int sifras = 0;
    private int dok = 0;
    /**
     * Divisor used in the price SQL; it stays 1 here, so the division changes nothing and only the
     * rounding applies.
     */
    private double odnos = 1d;
    private String sqlIznmald = "";
    private String sqlMalcen = "";
    /**
     * True when the warehouse type shown is M or Q; the price expressions then subtract IZPDV
     * before dividing.
     */
    private boolean sklaVrstaM = false;
    private String napomena1;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtDok;
    private JTextField txtNapomena1;
    private static final long serialVersionUID = 1L;


    /**
     * The fields are set after super returns, so initComponents must already have created them by
     * then, or setText would throw.
     */
    public ServisIzvRadniNalog(Application aApp, int aSifras, int aBrnaloga)
    {
        super(aApp);
        setTitle("Radni nalog servis");
        txtSifras.setText(""+aSifras);
        txtDok.setText(""+aBrnaloga);
        pack();
    }

    

    protected void initComponents()
    {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis  = SwingUtil.createReadOnlyTextField(185);
        txtSifrasVrsta  = SwingUtil.createReadOnlyTextField(30);
        // Two NazivPoKljucuListener instances look up the same SKLA row by SIFRA: this one fills
        // the name, the one below fills VRSTA_SKLADISTA, which saEkrana reads to set sklaVrstaM.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // Browsing is limited to warehouses whose SIFRAP equals the current company code, the same
        // condition printPressed uses.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {
            "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application, "registar.skla"));
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtDok = SwingUtil.createSelectAllTextField(60, true);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena1 = SwingUtil.createSelectAllTextField(240, true);
        txtNapomena1.setDocument(new StringDocument(100));
        txtNapomena1.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override 
    protected void layoutComponentsWest(Container aContainer)
    {
        JPanel jp = createGridPane(5, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište: ", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        jp.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj naloga:", 92));
        row.add(txtDok);
        jp.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena:", 92));
        row.add(txtNapomena1);
        jp.add(row);
        jp.add(row);

        aContainer.add(jp);
    }

    @Override 
    protected void layoutComponentsEast(Container aContainer)
    {
        // The DODATAKPOPREDUZECU option selects the report template. A value of exactly 174.0
        // gives the KupacA variants; any other value gives the standard names.
        JPanel jp = createGridPane(2, 1);
        
        // posebni izgled izvjestaja za preduzece sa dodatkom 174
        jp.add(createButton(new IzvStampaPodatakaAction(this, "Radni nalog", 
                Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 174.0 ? 
                        "RadniNalogServisAutomobilaKupacA"  : 
                        "RadniNalogServisAutomobila")));
        
        jp.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", 
                Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 174.0 ? 
                        "RadniNalogOtpremnicaKupacA"  : 
                        "RadniNalogOtpremnica")));
        
        aContainer.add(jp);
    }
    @Override 
    protected void layoutComponentsSouth(Container aContainer)
    {}
    @Override 
    protected void layoutComponentsNorth(Container aContainer)
    {}

    public void saEkrana()
    {
        // strToIntDef falls back to 0, so an empty code is treated the same as a missing one.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) ||  "Q".equals(txtSifrasVrsta.getText());
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        napomena1 = txtNapomena1.getText().trim();
    }

    /**
     * Checks run in field order and stop as soon as the given control is reached. For txtSifras
     * nothing is checked; for txtDok only the warehouse is checked. For any other control, such as
     * a print button, every check runs.
     */
    @Override 
    public boolean unosIspravanDo(Component aControl)
    {
        if (aControl == txtSifras)
            return true;
        saEkrana();

        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // The name field is filled by the focus listener only when the code matches a SKLA row, so
        // an empty name means the code is unknown.
        if (txtSifrasNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtDok)
            return true;
        
        // A zero here covers an empty order number as well as one that could not be parsed.
        if (dok == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        
        if (aControl == txtNapomena1)
            return true;
        

        
        return true;
    }




    public void printPressed(Component aControl, String aName, String aReport)
    {
        // The control passed in is not one of the text fields, so all checks run before printing.
        if (!unosIspravanDo(aControl))
            return;

        // These conditions select this company's warehouse with the entered code. If no row comes
        // back, sklaid falls back to 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;

        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        // The option's description is used as the logo file name only when the option is on and
        // the description is non-empty; otherwise the default name is used. The same rule applies
        // to the large logo below.
        String opcija_logoFileFooter = opcija_logoFooter && Opcija.opis(Opcija.LOGO_FOOTER).length() > 0 ? Opcija.opis(Opcija.LOGO_FOOTER) : "logoFooter";
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        String opcija_logoFile = opcija_logo_v && Opcija.opis(Opcija.LOGO_VELIKI).length() > 0 ? Opcija.opis(Opcija.LOGO_VELIKI) : "logo";
        String groupBy = " ";

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("rpt_dok", dok);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        paramsMap.put("labelVozac", "VOZAČ:");
        paramsMap.put("labelServisera", "Potpis servisera");
        paramsMap.put("adresaVlasnika", "Adresa vlasnika - telefon");
        paramsMap.put("potpisVlasnika", "Potpis vlasnika");
        paramsMap.put("napomena1", napomena1);
        boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        paramsMap.put("opc_akc_rabat", opcAkcRabat);

        // Positional parameters for the two placeholders in the query, in order: R.SKLAID first,
        // then R.DOK.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);
        // The path is staragod with forward slashes turned into backslashes, followed by the gif
        // folder. For example, a staragod of C:/data/ with the default name gives
        // C:\data\gif\logo.gif.
        if (opcija_logo_v)
            paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
        if (opcija_logoFooter)
            paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "", getTitle());
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // Example with IZNMALD 120, IZPDV 20, KOL 4 and odnos 1. For an M or Q warehouse,
            // MALCEN = (120-20)/4 = 25.000 and IZNMALD = 100.00. Otherwise MALCEN = 120/4 = 30.000
            // and IZNMALD = 120.00.
            sqlMalcen = sklaVrstaM ? "(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/" + odnos + ",3))": "(ROUND(( RS.IZNMALD/ RS.KOL/" + odnos + "),3))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( RS.IZNMALD- RS.IZPDV)/" + odnos + ",2))" : "(ROUND( RS.IZNMALD/" + odnos + ",2))";

            // All joins are outer joins, so a line with no matching article, vehicle, customer or
            // place still prints, with nulls in those columns. The SERIJA column is added only
            // when Opcije.serija is on, and groupBy adds just a space.
            String sql = "select R.DOK, R.DPO, R.VALUTA, R.OPIS, R.KMSAT AS SERVIS, RS.RBR as RBR, RS.PDV, RS.IZPDV, RS.PDV, RS.IZPDV, RS.RBR, RS.KOL, "
                    
                    + "RS.RABVEL, RS.AKC_RABAT, RS.REDRABAT, RS.PROIZVOD, "
                    + "RS.IZNOSRAB, RS.MALCEN as NOM_CENA, "
                    + "N.SIFRA AS SIFRAN, N.NAZIV AS NAZIV_ARTIKLA, N.JM AS JM, RS.KOL as KOL, N.PROIZVOD, " 
                    + (Opcije.serija ? "RS.SERIJA as SERIJA, " : "")   
                 
                    + sqlMalcen + " MALCEN,"
                    + sqlIznmald + "IZNMALD, "
                    + "(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, "
                    + "(round((RS.IZNMALD),2)) as UKUPNO, "
                    
                    + "V.NAZIV AS AUTOMOBIL, V.REGBR, V.GODISTE, V.VLASNIK, V.KMSAT, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, K.ADRESA, M.NAZIV AS MESTO, "
                    + "K.IDENTBROJ, K.MATICNI, K.PDVBROJ, K.PDV AS OBVEZNIK " 
                    
                    + " from servis_nalogs as RS "
                    + " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID " 
                    + " LEFT OUTER JOIN nomen as N on RS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON R.KOMTID=K.ID "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "                   
                    + " where R.SKLAID=? "
                    + " and R.DOK=?" 
                    + groupBy
                    + " ORDER BY N.SIFRA, R.DOK ";

            // The report runs with the title, printer choice and options taken from the dialog
            // that was just confirmed.
            new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        else
        {
            // A cancelled dialog prints nothing.
            return;
        }
    }







}
