/*
 * Lets the user pick a warehouse and a service work order number, edit a stored description, and
 * print one of several work-order reports. The record constructor presets both fields and loads
 * the description from zapisnikrek, and saEkrana reads the screen and writes an edited description
 * back. unosIspravanDo checks the fields in screen order and resolves the warehouse id.
 * printPressed runs that check first, then builds a parameter map and a joined SQL query over the
 * order lines and passes both to PokreniReport. Screen values, the warehouse id and the
 * description are kept in fields that these steps share.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajRadniNalogServis extends IzvjestajFrame {

    /**
     * Warehouse code and order number as last read from the screen by saEkrana, with 0 passed as
     * the fallback for each.
     */
    private int sifras = 0;
    private int dok = 0;
    /**
     * Database id of the warehouse row, set by the record constructor and refreshed by each full
     * check in unosIspravanDo; saEkrana uses it as a key of the description update.
     */
    private int sklaid = 0;
    /**
     * Divisor in the price and amount SQL expressions; it starts at 1.0 and is never reassigned in
     * this class.
     */
    private double odnos = 1.0;
    /**
     * SQL fragments for unit price and line amount, rebuilt on every print from sklaVrstaM and
     * odnos.
     */
    private String sqlIznmald = "";
    private String sqlMalcen = "";
    /**
     * True when the warehouse type field reads M or Q; it selects the price expressions that
     * subtract VAT.
     */
    private boolean sklaVrstaM = false;
    /**
     * Record number given to the record constructor; it keys the zapisnikrek lookup and the
     * description update, and stays 0 with the first constructor.
     */
    private int brojZapisnika = 0;
    private int sifraSkladista = 0;
    /**
     * opis is the stored description and stays null until the record constructor loads it;
     * opisNovi is the trimmed text from the text area.
     */
    private String opis;
    private String opisNovi;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtDok;
    private JTextArea txtOpis;
    private static final long serialVersionUID = 1L;
    
    /** Creates a new instance of IzvjestajRadniNalogServis */
    public IzvjestajRadniNalogServis(Application aApp) {
        super(aApp);
        setTitle("Radni nalog");
        pack();
    }

    /**
     * Opens the frame preset for one record. aBrnaloga only fills the order number field, while
     * the zapisnikrek lookup is keyed by aBrojZapisnika.
     */
    public IzvjestajRadniNalogServis(Application aApp, int aSifras, int aBrnaloga, int aBrojZapisnika) {
        super(aApp);
        setTitle("Radni nalog");
        sifraSkladista = aSifras;
        brojZapisnika = aBrojZapisnika;
        //Pozovi ekran sa predefinisanm vrijednostima parametara
        txtSifras.setText("" + aSifras);
        txtDok.setText("" + aBrnaloga);
        // Company and warehouse code are set as conditions for the skla read below; an empty
        // result leaves the id at 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = UnosFrame.readTab("skla");
        int sklaId = (!rs.isEmpty()) ? rs.getIntAtCol("id") : 0;
        sklaid = sklaId;
        dodajUslov("SKLAID", sklaId);
        // The description row is looked up by warehouse id and record number. With no row the
        // description starts empty rather than null, so a later edit is still saved.
        dodajUslov("DOK", brojZapisnika);
        rs = UnosFrame.readTab("zapisnikrek");
        opis = (!rs.isEmpty()) ? rs.getStringAtCol("OPIS") : "";
        txtOpis.setText("" + opis);
        pack();
    }

    /**
     * The warehouse code field gets two lookups against SKLA by SIFRA, one filling the read-only
     * name and one the type that saEkrana tests for M or Q, plus a key listener for browsing
     * warehouses.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,
                "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtDok = SwingUtil.createSelectAllTextField(60, true);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtOpis = SwingUtil.createTextArea();
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Stacks two groups: the warehouse and order number rows, and a titled Napomena panel holding
     * the description area.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel polja = createGridPane(0, 1);
        JPanel napomena = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 140));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);

        polja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj radnog naloga:", 140));
        row.add(txtDok);

        polja.add(row);

        SwingUtil.addTitledBorder(napomena, "Napomena");
        napomena.add(napomena());

        content.add(polja);
        content.add(napomena, BorderLayout.NORTH);
        aContainer.add(content);
    }
    
    /**
     * Wraps the description area in a 550 by 60 scroll pane at the top of a border pane.
     */
    private JPanel napomena() {
        JPanel napomena = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.areaInScrollPane(txtOpis, 550, 60), BorderLayout.SOUTH);

        content.add(row);

        napomena.add(content, BorderLayout.NORTH);
        return napomena;
    }

    /**
     * The buttons depend on Opcije.verzija. For S they are the evidence number and complaint
     * decision reports. Otherwise they are the work order, the warranty variant unless
     * Dodatak.city() holds, and the delivery note.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(3, 1);

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            content.add(createButton(new IzvStampaPodatakaAction(this,
                    "Radni nalog", "EvidencioniBroj")));

            content.add(createButton(new IzvStampaPodatakaAction(this,
                    "Odluka reklamacije", "OdlukaReklamacije")));
        } else {
            content.add(createButton(new IzvStampaPodatakaAction(this,
                    "Radni nalog", "RadniNalogServis")));
            if(!Dodatak.city()){
                content.add(createButton(new IzvStampaPodatakaAction(this,
                        "Radni nalog-garancija ", "RadniNalogServis1")));
            }

            content.add(createButton(new IzvStampaPodatakaAction(this,
                    "Otpremnica", "RadniNalogOtpremnica1")));
        }
        aContainer.add(content);
    }

    /**
     * No content goes in the south or north areas.
     */
    protected void layoutComponentsSouth(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Either M or Q sets the flag; any other type text, including an empty one, clears it.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) ? true : "Q".equals(txtSifrasVrsta.getText());
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        opisNovi = txtOpis.getText().trim();
        // opis is only loaded when the frame is opened for a given record
        if (opis != null && !opis.equalsIgnoreCase(opisNovi)) {

            // The parameters bind in order to SKLAID and DOK, so the record number, not the order
            // number field, is the DOK key.
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(sklaid);
            paramsUpdate.add(brojZapisnika);
            IzmjenaPoljaZaDokument.izmjeniPolje(opisNovi, "zapisnikrek", "OPIS",
                    " where SKLAID=? AND  DOK=? ", paramsUpdate);
            // Remembering the saved text keeps the same edit from being written again on the next
            // call.
            opis = opisNovi;
        }
    }

    /**
     * Checks the fields up to aControl in screen order. On a bad field it shows a message, moves
     * focus there and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the warehouse field needs no check and returns before saEkrana, so nothing is
        // read or saved.
        if (aControl == txtSifras) {
            return true;
        }
        // saEkrana runs before the lookup below, so a changed description is saved with the sklaid
        // held from the constructor or an earlier check.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A blank warehouse name beside a non-zero code is rejected with the same message as a
        // missing id.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
         UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            UnosFrame.dodajUslov("SIFRA", sifras);
        // Reads the ID column of the skla row matching company and code; 0 means no such row.
        CursorTableModel rs = UnosFrame.findCol("skla", "ID");
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
         // When leaving the order number field the check stops here, so a zero order number is
         // still accepted; the order header and its lines are read with the current conditions.
         if (aControl == txtDok) {
            UnosFrame.dodajUslov("SKLAID", sklaid);
            UnosFrame.dodajUslov("DOK", dok);
            rs = UnosFrame.readTab("radninalog");
            int radninalogid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
            rs = UnosFrame.readTab("radninalogs");
            return true;
        }
        // For later controls and for printing, the order number must be non-zero.
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtOpis) {
            return true;
        }

        return true;
    }

    /**
     * Validates, collects report options and parameters, asks for print settings, builds the SQL
     * and hands it all to PokreniReport.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        // The warehouse id is read again into a local sklaid that supplies the first SQL
        // parameter; the field of the same name keeps its value.
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        String opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER, "logoFooter");
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        String opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI, "logo");
        String groupBy = " ";
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("rpt_dok", dok);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        paramsMap.put("labelVozac", "VOZAČ:");
        paramsMap.put("labelServisera","Potpis servisera");
        paramsMap.put("adresaVlasnika","Adresa vlasnika - telefon");
        paramsMap.put("potpisVlasnika","Potpis vlasnika");
        // napomena1 carries opis, which matches the edited text once saEkrana has saved it, and is
        // null with the first constructor.
        paramsMap.put("napomena1", opis);
        paramsMap.put("napomena2", "");
        boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        paramsMap.put("opc_akc_rabat", opcAkcRabat);
        // Bound in order to R.SKLAID=? and R.DOK=? in the WHERE clause.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);
        // Builds the logo path from staragod with slashes turned into backslashes; for example
        // C:/app/ with logo file logo gives C:\app\gif\logo.gif.
        if (opcija_logo_v) {
            paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\"
                    + opcija_logoFile + ".gif");
        }
        if (opcija_logoFooter) {
            paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\"
                    + opcija_logoFileFooter + ".gif");
        }
        // The dialog is built for every report but shown only for reports other than
        // EvidencioniBroj. Cancelling it ends printing, and its printer fields are still passed
        // for EvidencioniBroj.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "", getTitle());
        if (!aReport.equalsIgnoreCase("EvidencioniBroj")) {
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        }
        // For M or Q warehouses VAT is removed before dividing. With odnos 1.0, IZNMALD 120, IZPDV
        // 20 and KOL 4 this gives unit price 25.000 and amount 100.00, while other warehouses get
        // 30.000 and 120.00.
        sqlMalcen = sklaVrstaM ? "(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/" + odnos + ",3))"
                : "(ROUND(( RS.IZNMALD/ RS.KOL/" + odnos + "),3))";
        sqlIznmald = sklaVrstaM ? "(ROUND(( RS.IZNMALD- RS.IZPDV)/" + odnos + ",2))" :
                "(ROUND( RS.IZNMALD/" + odnos + ",2))";
        String kupac = " ";
        // The TRIGEMA option puts complaint and customer contact columns first, ending in a comma
        // so the fixed column list can follow.
        if (opcija_trigma) {
            kupac = " R.ZAHTJEV, CONCAT(R.IMEPREZIME, ';  ', R.ADRESA, ';  ', R.TELEFON)AS NAZIVADRESA, R.BROJDANA, R.DATUMRESAVANJA, ";
        }
        // Lines come from radninalogs with the order header and lookup tables left-joined. The
        // WHERE on R columns keeps only lines whose header matches warehouse and order number.
        // SERIJA appears only when Opcije.serija is set, and groupBy is a blank, so no grouping is
        // added.
        String sql = "select "
                + kupac
                + " N.PROIZVOD,NOM.NAZIV AS NAZIV_ARTIKLA,RS.RBR,RS.KOL,"
                + sqlMalcen+" MALCEN,"
                + sqlIznmald+"IZNMALD,"
                + "RS.PDV,RS.IZPDV,RS.REDRABAT,RS.AKC_RABAT, RS.RABVEL, RS.UKALKMARZA, RS.IZNOSRAB ,R.DOK,R.DATUMKUPOVINE,R.DATUM AS DATUMINTERVENCIJE,"
                + "R.DOLAZAKSAT AS DOLAZAKSAT, R.DOLAZAKMIN AS DOLAZAKMIN,Z.NAZIV AS KVARPOPRIJAVI,REK.NAZIV AS NALAZSERVISERA,R.ODLAZAKSAT AS ODLAZAKSAT, "
                + "R.ODLAZAKMIN AS ODLAZAKMIN,T.NAZIV AS TRGOVINA,R.SERIJSKIBROJ AS SERIJSKIBROJ,R.BRGARANCIJE AS BROJGARANCIJE,R.BROJPARAGONA AS BROJRACUNA,"
                + "R.DATZAPISNIKA,R.IMEPREZIME AS VLASNIK,R.ADRESA AS ADRESA,R.TELEFON AS TELEFON, RS.RBR as RBR, N.SIFRA AS SIFRAN,K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, CONCAT(K.ADRESA, ' ', M.NAZIV) AS ADRESAKOMT,"
                + (Opcije.serija ? "RS.SERIJA as SERIJA, " : "") 
                + "N.NAZIV  as ARTIKAL,N.JM AS JM, RS.KOL as KOL, RS.MALCEN as NOM_CENA,"
                + "(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO "
                + " from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " left outer join nomen as NOM on R.NOMENID=NOM.ID "
                + " left outer join trgovine as T on T.SIFRA=R.TRGOVINA "
                + " left outer join zalbe as Z on Z.SIFRA=R.SIFRAZALBE "
                + " left outer join reklamacije as REK on REK.SIFRA=R.SIFRAREKLAM "
                + " left outer join komt as K on K.ID=R.KOMTID "
                + " left outer join mesto as M on M.SIFRA=K.MESTO "
                + " where R.SKLAID=?  and R.DOK=?"
                + groupBy + " ORDER BY N.PROIZVOD,R.DOK ";
        // Runs the named report with the SQL, its bound parameters, the report map and the printer
        // choices from the dialog.
        new PokreniReport(aReport, sql, params, paramsMap, application,
                sd.naStampac, sd.stampacOpciono);
    }
}
