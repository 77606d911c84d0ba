/*
 * Builds a screen that lists the movement documents of one SKLA entry over a date range, filtered
 * by movement kind and export flag, and hands the rows to a report. The fields for the SKLA code,
 * the movement kind and two dates are read by saEkrana into instance fields, and unosIspravanDo
 * checks them in form order. printPressed then looks up the SKLA row's ID, builds the report
 * parameters and a parameterised SQL query, and stores the result in the shared pom_kartica model.
 * configureTable formats that model in tblSpisak before PripremiReport receives it. The SKLA
 * lookup has to come first because its ID is the first query parameter.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvKontrolaExporta extends IzvjestajMrezaFrame
{

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;

    private JTextField txtSifrasNatpis;

    private JTextField txtVrprom;

    private JTextField txtVrpromNatpis;

    private JTextField txtDatumOd;

    private JTextField txtDatumDo;

    /**
     * ID of the SKLA row matched in printPressed, or 0 when no row matched; it is always bound to
     * the first placeholder of the query.
     */
    private int sklaid = 0;

    private int sifras = 0;

    /**
     * Set once from Procedure.godina_preduzeca in the constructor, and bound only when
     * Opcije.viseGodina adds the P.GODINA condition.
     */
    private int godina = 0;

    /**
     * saEkrana sets this through TextUtil.nullIfEmpty; a null value makes the query use the fixed
     * 'IZ','GR' list instead of binding a kind.
     */
    private String vrprom = "";

    private Date datumOd = null;

    private Date datumDo = null;
    
    private JRadioButton radioSve;
    
    private JRadioButton radioExportovano;
    
    private JRadioButton radioNeExportovano;
    

    public IzvKontrolaExporta(Application aApp)
    {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " kontrola podataka");
        this.godina = Procedure.godina_preduzeca;
        unosIspravanDo(txtSifras);
        // An empty model gives the table something to show before any report runs; configureTable
        // sees zero columns in it and skips the column setup.
        pom_kartica=new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents()
    {
        txtSifras = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);

        // unosIspravanDo accepts a code only when txtSifrasNatpis is not empty, so this listener
        // filling the NAZIV of the matching SKLA row is what makes a code valid.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(100, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(350);

        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtDatumOd = SwingUtil.createSelectAllTextField(100, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(100, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        // "Sve" starts selected, and it adds no EXPORTOVANO condition to the query.
        radioSve = SwingUtil.createJRadioButton("Sve", true);
        radioExportovano = SwingUtil.createJRadioButton("Exportovano", false);
        radioNeExportovano = SwingUtil.createJRadioButton("Nije exportovano", false);
    }
    
    protected void layoutComponentsEast(Container aContainer)
    {
        JPanel panelDugmad = createGridPane(1, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, " Kontrola exporta", "IzvKontrolaExportPodataka")));
        aContainer.add(panelDugmad);
    } 
    
    protected void layoutComponentsWest(Container aContainer)
    {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 1);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioSve);
        nizopcija.add(radioExportovano);
        nizopcija.add(radioNeExportovano);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1), BorderLayout.NORTH);
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }    

    @Override
    public void saEkrana()
    {
        // A blank or non-numeric entry becomes 0, which unosIspravanDo rejects as a missing code.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText());
        // A date that cannot be parsed is treated like an empty one, and the null checks in
        // unosIspravanDo catch both.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // The checks in unosIspravanDo stop early only when aControl is one of the input fields,
        // so a control outside the form gets the full set of checks.
        if (!unosIspravanDo(aControl)) return;
        SystemOut.println("PRINT OK");
        // These two conditions select the SKLA row for the current company and the entered code
        // that readTab returns.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // If no row matches, the query runs with sklaid 0 and the report gets an empty name.
        boolean result = !rs.isEmpty();
        this.sklaid = result ? rs.getIntAtCol("ID") : 0;
        String skla_naziv = result ? rs.getStringAtCol("NAZIV") : "";
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", skla_naziv);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        // This caption describes the chosen export filter for the report header, and it stays
        // empty only if no radio button is selected.
        String chek = radioSve.isSelected()?" Svi dokumenti ":
        	radioExportovano.isSelected()?" Exportovani dokumenti ":
        		radioNeExportovano.isSelected()?" Dokumenti koji nisu exportovani ":"";
        paramsMap.put("chek", chek);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        // Only "Exportovano" ('D') or "Nije exportovano" ('N') adds a filter on P.EXPORTOVANO.
        String radio = radioExportovano.isSelected()?" AND P.EXPORTOVANO='D'":
        		radioNeExportovano.isSelected()?" AND P.EXPORTOVANO='N'":" ";
        
        
        String uslov_dpo = " AND P.DPO between ? and ? ";
        
        // The order here must match the order of the ? placeholders: SKLAID, optional GODINA,
        // optional VRPROM, then the two DPO bounds. With one year and no kind, for example, the
        // list is [sklaid, datumOd, datumDo].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) params.add(godina);
        if(vrprom!=null) params.add(vrprom);
        params.add(datumOd);
        params.add(datumDo);
        
        // vrste prometa koje se uzimaju kada vrsta nije zadana
        String vrpromZaPrenos = " 'IZ','GR' "; 
        
        // The outer select numbers the grouped rows through the MySQL variable @b, which the
        // derived table b resets to 0, so RBR runs 1, 2, 3 in output order.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VRSTA,T.DATUMKNJIG,T.EXPORT_KORISNIK,T.SIFKOR,T.VRED_UL,T.VRED_IZ,T.SUM_IZNMA1,T.SUM_IZNMA2, T.EXPORTOVANO, T.EXPORT_DATUM_UPISA ";
        sql += " FROM (SELECT @b:=0)b, ";
        // Each line's PS.IZNMALD is negated when V.KOEF is -1. It adds to VRED_UL unless V.STRANA
        // is 'I', and to VRED_IZ unless STRANA is 'U', 'N' or 'F'; IZNMALD-IZNMALD contributes 0.
        // For example, STRANA 'U', KOEF -1 and IZNMALD 50 give VRED_UL -50 and VRED_IZ 0.
        // SUM_IZNMA1 and SUM_IZNMA2 repeat those two sums. Because PS.KOL>0 sits in the WHERE
        // clause, documents with no promets lines drop out despite the outer join.
        sql += "( SELECT P.DOK, P.DPO DATUM,P.VRPROM VRSTA,"+ 
      "   P.DATUMKNJIG,KOR.NAZIV SIFKOR,P.EXPORTOVANO, P.EXPORT_DATUM_UPISA, P.EXPORT_KORISNIK,"+
      " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_UL,"+
      " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_IZ,"+
      " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))SUM_IZNMA1,"+
      " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))SUM_IZNMA2"+
      " from promet as P "+
      " LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "+
      " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "+
      " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+
      " LEFT OUTER JOIN korisnik AS KOR ON P.EXPORT_KORISNIK=KOR.JAVNA"+
        		" where P.SKLAID = ? "
        		+(Opcije.viseGodina? " AND P.GODINA=? ":"")
        		+radio
        		+(vrprom!=null? " and P.VRPROM = ? ":" AND P.VRPROM IN("+vrpromZaPrenos+") ")
        		+uslov_dpo
        		+ " and PS.KOL>0 "
                + " GROUP BY P.DOK,V.PRIORITET,P.VRPROM DESC,P.PRSID,P.DPO"
                + " )T ";

        
        // The result replaces pom_kartica, the model that configureTable and PripremiReport both
        // read.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        SystemOut.println("pom_karticaaaaaaaaaaaaa"+pom_kartica);
        // report and naslov must be set before PripremiReport, and the title also travels to it as
        // izv_naslov.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    }

    
    @Override
    protected void configureTable()
    {
        // A model with no columns, such as the one made in the constructor, skips the column setup
        // and goes straight to the base configuration.
        if (pom_kartica.getColumnCount() != 0)
        {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 100);
            SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 40, 55, 100);
            SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "VRSTA", "Vrsta", 40,55,100);
            SwingUtil.setColumn(tblSpisak, "DATUMKNJIG", "Datum knjiženja", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "EXPORT_KORISNIK", "Šifra", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "SIFKOR", "Korisnik", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "VRED_UL", "Iznos ul.", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", "Iznos iz.", 0, 0, 0);            
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", "Iznos ul.", 0,0,0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", "Iznos ul.", 0,0,0);
            SwingUtil.setColumn(tblSpisak, "EXPORTOVANO", "Exportovano", 60,80,100);
            SwingUtil.setColumn(tblSpisak, "EXPORT_DATUM_UPISA", "Datum exporta", 100,120,150);

        }
        super.configureTable();
    }

    @Override
    public boolean unosIspravanDo(Component aControl)
    {

        // Each check is reached only if aControl is not an earlier field, so leaving a field
        // checks only the fields above it and never complains about later ones. Leaving txtSifras
        // checks nothing at all.
        if (aControl == txtSifras) return true;
        // The checks below read the instance fields, so they are refreshed from the screen first.
        saEkrana();

        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name field means the entered code has no matching SKLA row.
        if (txtSifrasNatpis.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista. !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtVrprom) return true;
        // A blank kind is accepted; only a non-blank kind whose name was not found is rejected.
        if (vrprom!=null && txtVrpromNatpis.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu promjene !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (aControl == txtDatumOd) return true;
        if (datumOd == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) return true;
        if (datumDo == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // after is strict, so equal dates pass and limit the report to that single day.
        if (datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    protected void layoutComponentsCenter(Container container)
    {
        JPanel panelPolja = createGridPane(6, 1);
        JPanel red = createFlowPane();

        // Each flow row pairs a label with its input and, for the code fields, the read-only name
        // field filled by the focus listeners.
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 90));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vrsta:", 90));
        red.add(txtVrprom);
        red.add(txtVrpromNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 90));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do :", 250));
        red.add(txtDatumDo);
        panelPolja.add(red);

        container.add(panelPolja);
    }

    protected void layoutComponentsSaldo(Container container)
    {
        JPanel red = createFlowPane();
        // This button is the one control added to the saldo area, and txtSifras is passed to its
        // action.
        red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        container.add(red);
    }
}
