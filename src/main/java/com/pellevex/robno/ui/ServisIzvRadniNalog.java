/*
 * Prints a service work order for one warehouse and order number after checking the entries on the
 * screen. The code reads the screen fields into instance fields and checks them in screen order.
 * It then resolves the warehouse code to a row ID and collects named report parameters, including
 * logo paths and the title chosen in the print dialog. Finally it builds the SQL for the order's
 * item lines and hands the report name, SQL and parameters to PokreniReport. The print buttons
 * pick the report variant, and that variant also decides whether a logo is always added.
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
import javax.swing.SwingConstants;

public class ServisIzvRadniNalog extends IzvjestajFrame {

    /**
     * Warehouse code from the screen. It is 0 when the text is blank or not a number, and
     * validation treats 0 as missing.
     */
    private int sifras = 0;
    private int dok = 0;
    /**
     * Divisor applied to prices inside the SQL. It stays 1 here, so the division leaves values
     * unchanged.
     */
    private double odnos = 1;
    /**
     * SQL fragments for the IZNMALD and MALCEN columns, rebuilt on every print from sklaVrstaM and
     * odnos.
     */
    private String sqlIznmald = "";
    private String sqlMalcen = "";
    /**
     * True when the warehouse type shown on screen is "M" or "Q". Prices are then computed without
     * VAT.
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
     * Pre-fills the warehouse and order number from the arguments. pack then sizes the window to
     * its laid-out contents.
     */
    public ServisIzvRadniNalog(Application aApp, int aSifras, int aBrnaloga){
        super(aApp);
        setTitle("Radni nalog servis");
        txtSifras.setText(aSifras+"");
        txtDok.setText(aBrnaloga+"");
        pack();

    }

    @Override
    protected void initComponents(){
        txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis   = SwingUtil.createReadOnlyTextField(185);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // On focus loss, fills the read-only name field from SKLA by SIFRA. An empty name later
        // signals an unknown code to unosIspravanDo.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // Key-triggered lookup over SKLA, limited to rows whose SIFRAP equals the current company
        // code.
        txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
        // Also fills the warehouse type (VRSTA_SKLADISTA), which saEkrana reads to set sklaVrstaM.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtDok = SwingUtil.createSelectAllTextField(60,true);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena1 = SwingUtil.createSelectAllTextField(300,true);
        txtNapomena1.setDocument(new StringDocument(100));
        txtNapomena1.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // Each row is a flow pane with a 92-wide label, so the input fields line up in one column.
        JPanel pn = createGridPane(5,1);
        JPanel pr = createFlowPane();
        pr.add(SwingUtil.createJLabel("Skladište: ",92));
        pr.add(txtSifras); pr.add(txtSifrasNatpis); pr.add(txtSifrasVrsta);
        pn.add(pr);
        pr = createFlowPane();
        pr.add(SwingUtil.createJLabel("Broj naloga:",92));
        pr.add(txtDok);
        pn.add(pr);
        pr = createFlowPane();
        pr.add(SwingUtil.createJLabel("Napomena:",92));
        pr.add(txtNapomena1);
        pn.add(pr);
        pn.add(pr);

        aContainer.add(pn);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel pn = createGridPane(3,1);
        // With ciklonizacija only one button is offered. Otherwise each button picks a variant:
        // for example, when DODATAKPOPREDUZECU equals 174 the first button prints
        // "RadniNalogServisAutomobilaKupacA". Failing that, the Dodatak flag chooses the "KupacB"
        // name, and otherwise the plain name is used.
        if (Dodatak.ciklonizacija()) {
            pn.add(createButton(new IzvStampaPodatakaAction(this, "Radni nalog", "RadniNalogServisAutomobilaCiklo")));
        } else {
            pn.add(createButton(new IzvStampaPodatakaAction(this, "Radni nalog",Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==174?"RadniNalogServisAutomobilaKupacA":Dodatak.lazarevic()?"RadniNalogServisAutomobilaKupacB":"RadniNalogServisAutomobila")));
            pn.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",  Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==174?"RadniNalogOtpremnicaKupacA":Dodatak.lazarevic()?"RadniNalogOtpremnicaKupacB":"RadniNalogOtpremnica")));
            pn.add(createButton(new IzvStampaPodatakaAction(this, "Radni nalog",  Dodatak.lazarevic()?"RadniNalogServisAutomobila1KupacB":"RadniNalogServisAutomobila1")));
        }
        aContainer.add(pn);
    }



    @Override
    protected void layoutComponentsSouth(Container panel) {
    }

    @Override
    protected void layoutComponentsNorth(Container panel) {
    }

    /**
     * Copies screen text into fields before validation or printing. strToIntDef turns text like
     * "abc" into 0.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) ||"Q".equals(txtSifrasVrsta.getText());
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        napomena1 = txtNapomena1.getText().trim();
    }

    /**
     * Checks fields in screen order and stops once the control being left is reached. Leaving
     * txtSifras checks nothing, and leaving txtDok checks only the warehouse. printPressed passes
     * a button, so every check runs before printing.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {return true;}
        saEkrana();
        if (sifras == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the focus lookup found no warehouse for the typed code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtDok) { return true;}
        if (dok == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtNapomena1) { return true;}

        return true;
    }



    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        if (!unosIspravanDo(aControl)) {return;}

        // These two conditions pick the warehouse row by company and code. The query then filters
        // on that row's ID, not on the code, and sklaid stays 0 when no row is found.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();

        int sklaid = 0;
        if (result) {   sklaid = (rs.getIntAtCol("ID"));}

        // Logo file names default to "logo" and "logoFooter". Each is replaced by the option's
        // description only when that option is on and the description is non-empty.
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        String opcija_logoFileFooter = "logoFooter";
        if (opcija_logoFooter)
            if (Opcija.opis(Opcija.LOGO_FOOTER).length()>0) {  opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER);}
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        String opcija_logoFile = "logo";
        if (opcija_logo_v)
            if (Opcija.opis(Opcija.LOGO_VELIKI).length()>0) {  opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI);}

        String groupBy = " ";

        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("rpt_dok",dok);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        paramsMap.put("labelVozac","VOZAČ:");
        paramsMap.put("labelServisera","Potpis servisera");
        paramsMap.put("adresaVlasnika","Adresa vlasnika - telefon");
        paramsMap.put("potpisVlasnika","Potpis vlasnika");
        paramsMap.put("napomena1",napomena1);
        // Builds a Windows-style path: for example, staragod "C:/data/" with the default name
        // gives "C:\data\gif\logo.gif". The "RadniNalogServisAutomobila1" report gets a logo even
        // when the logo option is off.
        if (opcija_logo || aReport.equalsIgnoreCase("RadniNalogServisAutomobila1")) {paramsMap.put("logo", Opcije.staragod.replace('/','\\') + "gif\\" + opcija_logoFile + ".gif"); }
        boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        paramsMap.put("opc_akc_rabat",opcAkcRabat);


        // Order must match the two placeholders in the WHERE clause: R.SKLAID first, then R.DOK.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);

        // The large-logo option sets the same logo path on its own, so the logo appears for any
        // report variant.
        if (opcija_logo_v) {paramsMap.put("logo", Opcije.staragod.replace('/','\\') + "gif\\" + opcija_logoFile + ".gif"); }
        if (opcija_logoFooter) {paramsMap.put("logo_footer", Opcije.staragod.replace('/','\\') + "gif\\" + opcija_logoFileFooter + ".gif"); }

        StampaDialog sd = new StampaDialog(application.getMainFrame(),"",getTitle());

        // Cancelling the dialog aborts printing. Its title, printer choice and printer option flow
        // into the report.
        if (!sd.execute()) {return;}
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        // za skladista vrste M i Q iznos se racuna bez PDV-a
        sqlMalcen = sklaVrstaM ? "(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/"+odnos+",3))" : "(ROUND(( RS.IZNMALD/ RS.KOL/"+odnos+"),3))";
        // Example with IZNMALD 120, IZPDV 20, KOL 4 and odnos 1. For an M or Q warehouse, MALCEN
        // is 25.000 and IZNMALD is 100.00. For any other warehouse they are 30.000 and 120.00.
        sqlIznmald = sklaVrstaM ? "(ROUND(( RS.IZNMALD- RS.IZPDV)/"+odnos+",2))" : "(ROUND( RS.IZNMALD/"+odnos+",2))";

        // With SERVIS_VOZILA set to 1 the real OPIS1 is selected. Otherwise a blank constant keeps
        // an OPIS1 column in the result.
        boolean opcijaServisText = (Opcija.vrednostInt(Opcija.SERVIS_VOZILA)==1);
        // Item lines come from servis_nalogs, left-joined to the order header, item, vehicle,
        // customer, mechanic, make and place. groupBy is a single space and adds nothing. The
        // SERIJA column appears only when Opcije.serija is on, and OPIS2 only with ciklonizacija.
        String sql =  "select R.DOK, R.DPO, R.VALUTA, R.OPIS," + (opcijaServisText?"R.OPIS1,":"' ' as OPIS1,")+
                "MA.NAZIV PROIZVODJAC,V.BROJ,V.MOTORBROJ,R.KMSAT AS SERVIS,"+
                " RS.RBR as RBR, RS.PDV, RS.IZPDV, RS.PDV, RS.IZPDV, RS.RBR, RS.KOL, RS.RABVEL, RS.AKC_RABAT, RS.REDRABAT, RS.PROIZVOD, RS.IZNOSRAB, RS.MALCEN as NOM_CENA,"+
                " N.SIFRA AS SIFRAN, N.NAZIV AS NAZIV_ARTIKLA, N.JM AS JM, RS.KOL as KOL, N.PROIZVOD,N.BAR_KOD,N.KATBROJ, "+
                (Opcije.serija? "RS.SERIJA as SERIJA, " : "" ) +
                (Dodatak.ciklonizacija()?"R.OPIS2, ":"")+
                sqlMalcen+ " MALCEN,"+sqlIznmald+"IZNMALD, " +
                "(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, "+
                "(round((RS.IZNMALD),2)) as UKUPNO," +
                "ME.SIFRA as SIFRAM,ME.NAZIV as MAJSTOR, "+
                "V.NAZIV AS AUTOMOBIL, V.REGBR, V.GODISTE, V.VLASNIK, V.KMSAT, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, "+
                "K.ADRESA, M.NAZIV AS MESTO, K.IDENTBROJ, K.MATICNI, K.PDVBROJ, K.PDV AS OBVEZNIK "+
                " from servis_nalogs as RS " +
                " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID " +
                " LEFT OUTER JOIN nomen as N on RS.NOMENID=N.ID " +
                " LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA " +
                " LEFT OUTER JOIN komt AS K ON R.KOMTID=K.ID " +
                " LEFT OUTER JOIN reg_mehanicara AS ME ON R.MEHANICARID=ME.ID " +
                " LEFT OUTER JOIN reg_markavozila AS MA ON V.MARKA=MA.SIFRA " +
                " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
                " where R.SKLAID=?  and R.DOK=?" +groupBy+ " ORDER BY N.PROIZVOD,N.SIFRA, R.DOK ";


        // Replaces the whole query for that Dodatak flag. It drops OPIS1, the make and the engine
        // number. It adds LOKACIJA from cenovnik, matched on warehouse and item, and the
        // mechanic's phone as BROJ_V. Rows are sorted by line number (RBR) instead of product.
        if (Dodatak.lazarevic()) {
            sql = "select R.DOK, R.DPO, R.VALUTA, R.OPIS, "  +
                    "R.KMSAT AS SERVIS,"+
                    " RS.RBR as RBR, RS.PDV, RS.IZPDV, RS.PDV, RS.IZPDV, RS.RBR, RS.KOL, RS.RABVEL, RS.AKC_RABAT, RS.REDRABAT, RS.PROIZVOD, RS.IZNOSRAB, RS.MALCEN as NOM_CENA,"+
                    " N.SIFRA AS SIFRAN, N.NAZIV AS NAZIV_ARTIKLA, N.JM AS JM, RS.KOL as KOL, N.PROIZVOD,N.BAR_KOD,N.KATBROJ, "+
                    (Opcije.serija? "RS.SERIJA as SERIJA, " : "" ) + sqlMalcen+
                    " MALCEN,"+sqlIznmald+"IZNMALD, " +
                    "(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA,C.LOKACIJA as LOKACIJA, "+
                    "(round((RS.IZNMALD),2)) as UKUPNO," +
                    "ME.SIFRA as SIFRAM,ME.NAZIV as MAJSTOR,ME.TELEFON as BROJ_V, "+
                    "V.NAZIV AS AUTOMOBIL, V.REGBR, V.GODISTE, V.VLASNIK, V.KMSAT, V.BROJ, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, "+
                    "K.ADRESA, M.NAZIV AS MESTO, K.IDENTBROJ, K.MATICNI, K.PDVBROJ, K.PDV AS OBVEZNIK "+
                    " from servis_nalogs as RS " +
                    " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID " +
                    " LEFT OUTER JOIN nomen as N on RS.NOMENID=N.ID " +
                    " LEFT OUTER JOIN skla as S on R.SKLAID=S.ID " +
                    "  LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID "+
                    " LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA " +
                    " LEFT OUTER JOIN komt AS K ON R.KOMTID=K.ID " +
                    " LEFT OUTER JOIN reg_mehanicara AS ME ON R.MEHANICARID=ME.ID " +
                    " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
                    " where R.SKLAID=?  and R.DOK=?"+ " ORDER BY RS.RBR,N.SIFRA, R.DOK ";
        }
        // Runs the chosen report with the SQL, the positional parameters and the named parameter
        // map.
        new PokreniReport(aReport,sql,params,paramsMap, application, sd.naStampac,sd.stampacOpciono);
    }

}
