/*
 * Maintains promotion rows in the akcijaform table, each keyed by a customer ID, a format code and
 * an article ID, and holding a date range, a discount and a promotional discount. saEkrana turns
 * the typed customer code and article code into database IDs by reading the komt and nomen tables.
 * citanje, upis and brisanje all key on those IDs plus the format. unosIspravanDo validates fields
 * in screen order up to the control being left, and leaving the article field reloads the list for
 * the chosen customer and format. After a successful action, posleUspeleAkcije requeries the list
 * and clears the value fields so the next article can be entered.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarAkcijePoFormatu extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * onShow and printPressed bind both placeholders in order, customer ID then format. For komtId
     * 12 and format 3 it lists every akcijaform row for that pair, sorted by article code. The
     * column aliases are the names configureTable looks up.
     */
    public static final String SQL_LIST = "SELECT F.SIFRA AS FORMAT, F.NAZIV AS NAZIV_FORMATA, " +
            "N.SIFRA AS ARTIKAL,  N.NAZIV AS NAZIV_ARTIKLA, AF.DATUMOD, AF.DATUMDO, AF.RABAT, AF.AKC_RABAT " +
            " FROM akcijaform AS AF " +
            "LEFT OUTER JOIN formati AS F ON AF.FORMATI = F.SIFRA " +
            "LEFT OUTER JOIN komt AS K ON AF.KOMTID = K.ID " +
            "LEFT OUTER JOIN nomen AS N ON AF.NOMENID = N.ID " +
            "WHERE AF.KOMTID = ? AND AF.FORMATI = ? " +
            "ORDER BY N.SIFRA";

    /**
     * The printed report runs this same query with the same two parameters, so it shows the rows
     * listed on screen.
     */
    public static final String SQL_REPORT = SQL_LIST;

    //ekranska polja
    private JTextField txtSifraKomt;
    private JTextField txtNazivKomt;
    private JTextField txtFormat;
    private JTextField txtFormatNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtRabat;
    private JTextField txtAkcija;

    //polja vezana za bazu
    private int sifraKomt = 0;
    private int komtId = 0;
    /**
     * Format code as typed, used directly as the FORMATI key. It is 0 when the field is blank.
     */
    private int format = 0;
    private String bar = "";
    /**
     * ID of the nomen row found for bar, or 0 when none matches.
     */
    private int nomenId = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    private double rabat;
    private double akcija;

    //sekundarna polja
    private DBTableModel mdlSpisak;

    public RegistarAkcijePoFormatu(Application aApp) {
        super(aApp, 800, 370);
        setTitle("Registar formata za komitente i artikle");

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        // Focus starts on the customer code because every later check in unosIspravanDo depends on
        // it.
        SwingUtil.setFocusTo(txtSifraKomt, true);
    }

    protected void initComponents() {
        //komitent
        txtSifraKomt = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtSifraKomt.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKomt.setDocument(new NumberDocument(6));
        txtNazivKomt = SwingUtil.createReadOnlyTextField(322);
        // The name filled here from KOMT by code is what unosIspravanDo checks to reject an
        // unknown customer.
        txtSifraKomt.addFocusListener(new NazivPoKljucuListener(txtSifraKomt, txtNazivKomt, "KOMT", "SIFRA", "NAZIV"));
        txtSifraKomt.addKeyListener(KeyListeners.browseKomt(txtSifraKomt, application));
        //format
        txtFormat = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtFormat.addFocusListener(new ProveraUnosaListener(this));
        txtFormat.setDocument(new NumberDocument(5));
        txtFormatNatpis = SwingUtil.createReadOnlyTextField(322);
        txtFormat.addFocusListener(new NazivPoKljucuListener(txtFormat, txtFormatNatpis, "FORMATI", "SIFRA", "NAZIV"));
        txtFormat.addKeyListener(KeyListeners.browseFormat(txtFormat, application));
        //bar i sifra
        txtBar = SwingUtil.createSelectAllTextField(100, true);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));
        // The article code and name are filled by saEkrana after its nomen lookup, not by a focus
        // listener as for customer and format.
        txtSifran = SwingUtil.createReadOnlyTextField(60);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(261);

        //datumi i ostalo
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        // Only txtDatumOd gets SviPodaciZaSifruListener, and onItemSelect calls the same
        // listener's odreagujZa for this field.
        txtDatumOd.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtRabat = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtRabat.setDocument(new NumberDocument(7, 5));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        txtAkcija = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtAkcija.setDocument(new NumberDocument(7, 5));
        txtAkcija.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the last field moves to the first button in pnlButtons.
        txtAkcija.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // Builds one column of flow rows. The fixed label width of 76 lines up the first field in
        // each row.
        JPanel p = createGridPane(0, 1);

        JPanel p1 = null;
        p1 = createFlowPane();
        p1.add(SwingUtil.createJLabel("Komitent:", 76));
        p1.add(txtSifraKomt);
        p1.add(txtNazivKomt);
        p.add(p1);
        p1 = createFlowPane();
        p1.add(SwingUtil.createJLabel("Format:", 76));
        p1.add(txtFormat);
        p1.add(txtFormatNatpis);
        p.add(p1);
        p1 = createFlowPane();
        p1.add(SwingUtil.createJLabel("Artikal:", 76));
        p1.add(txtBar);
        p1.add(txtSifran);
        p1.add(txtSifranNatpis);
        p.add(p1);
        p1 = createFlowPane();
        p1.add(SwingUtil.createJLabel("Datum od:", 76));
        p1.add(txtDatumOd);
        p1.add(SwingUtil.createJLabel("Datum do:", 60));
        p1.add(txtDatumDo);
        p1.add(SwingUtil.createJLabel("Rabat:", 60));
        p1.add(txtRabat);
        p1.add(SwingUtil.createJLabel("Akcija:", 60));
        p1.add(txtAkcija);
        p.add(p1);
        aContainer.add(p);
    }

    public void onShow() {
        // Uses komtId and format as they were left by the last saEkrana call.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(komtId);
        params.add(format);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    protected void configureTable() {
        // Returns early when the model has no columns yet, for example before onShow has set a
        // query.
        if (mdlSpisak.getColumnCount() == 0) return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "FORMAT", "Sifra", 30, 40, 55);
        SwingUtil.setColumn(tblSpisak, "NAZIV_FORMATA", "Format", 130, 210, 350);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 50, 60, 70);
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv", 160, 210, 350);
        SwingUtil.setColumn(tblSpisak, "DATUMOD", "Datum od", 50, 60, 130);
        SwingUtil.setColumn(tblSpisak, "DATUMDO", "Datum do", 50, 60, 130);
        SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat", 30, 50, 60);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", "Akc. rabat", 50, 60, 90);
        super.configureTable();
    }

    public void saEkrana() {
        // Blank or unparsable numbers become 0. unosIspravanDo treats a 0 customer code and a null
        // date as missing.
        sifraKomt = NumberUtil.strToIntDef(txtSifraKomt.getText().trim(), 0);
        format = NumberUtil.strToIntDef(txtFormat.getText().trim(), 0);
        bar = txtBar.getText().trim();
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        akcija = NumberUtil.strToDoubleDef(txtAkcija.getText().trim(), 0);
        
        //nadji komtid
        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraKomt);
        CursorTableModel rs = readTab("komt");
        // komtId is 0 when no komt row matches. The empty-name check in unosIspravanDo reports
        // that case to the user.
        komtId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0 ;

        // Procedure.nadjiNomenId turns the entered code into a nomen ID. The row read by that ID
        // supplies the code and name shown beside the field.
        dodajUslov("ID", Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        boolean result = !rs.isEmpty();
        // Clearing the name when no article is found is what makes unosIspravanDo reject an
        // unknown article.
        txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
        txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
        nomenId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0 ;
        
        SystemOut.println("KOMTID -------------------" + komtId + "----------------------------------------------");
        SystemOut.println("FORMAT -------------------" + format + "----------------------------------------------");
        SystemOut.println("NOMENID -------------------" + nomenId + "--------------------------------------------");
    }

    public void naEkran() {
        // Shows only the value fields and leaves the key fields as typed. With slogPronadjen false
        // all four are blanked, which posleUspeleAkcije relies on.
        txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
        txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
        txtRabat.setText(slogPronadjen ? rabat + "" : "");
        txtAkcija.setText(slogPronadjen ? akcija + "" : "");
    }

    public boolean unosIspravanDo(Component aKontrola) {
    	//komitent
        if (aKontrola == txtSifraKomt) return true;
        saEkrana();
        if (sifraKomt == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta");
            SwingUtil.setFocusTo(txtSifraKomt, true);
            return false;
        }
        if (txtNazivKomt.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod ovim imenom");
            SwingUtil.setFocusTo(txtSifraKomt, true);
            return false;
        }
        //format
        if (aKontrola == txtFormat) return true;
        // A format of 0, which a blank field gives, is accepted. Only a nonzero code with no name
        // is rejected.
        if (format != 0 && txtFormatNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji format pod tom šifrom.");
            SwingUtil.setFocusTo(txtFormat, true);
            return false;
        }
        //bar
        if (aKontrola == txtBar) {
            onShow();
            return true;
        }
        if (bar.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if(bar.length() != 0 && txtSifranNatpis.getText().length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal pod tom šifrom.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        //datum od		
        if (aKontrola == txtDatumOd) return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        //datum do
        if (aKontrola == txtDatumDo) return true;
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass. Only a start date after the end date is rejected.
        if(datumOd.after(datumDo)){
        	SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        //rabat
        if (aKontrola == txtRabat) return true;
        //akcija
        if (aKontrola == txtAkcija) return true;
        
        return true;
    }

    public void deletePressed(Component aKontrola) {
        // Reads with the current keys first, so nothing happens unless a matching row exists. The
        // user must confirm before the base class handling runs.
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da zelite brisanje ");
        if (!potvrda) return;
        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        ArrayList<Object> params = new ArrayList<Object>();
        // Same parameters, in the same order, as onShow.
        params.add(komtId);
        params.add(format);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAkcijePoFormatu", getTitle());
        // Cancelling the print dialog skips the report. Otherwise the chosen title goes to the
        // report as izv_naslov.
        if (!sd.execute()) return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        new PokreniReport("RegistarAkcijePoFormatu", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

    public boolean citanje() {
        saEkrana();
        // These are the same three key columns that upis and brisanje use.
        dodajUslov("KOMTID", komtId);
        dodajUslov("FORMATI", format);
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rs = readTab("akcijaform");
        slogPronadjen = !rs.isEmpty();
        //promenljivi atributi
        datumOd = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
        datumDo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;
        rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0;
        akcija = slogPronadjen ? rs.getDoubleAtCol("AKC_RABAT") : 0;
        return slogPronadjen;
    }

    public boolean upis() {
        saEkrana();
        dodajUslov("KOMTID", komtId);
        dodajUslov("FORMATI", format);
        dodajUslov("NOMENID", nomenId);
        // Values come from the screen through saEkrana, not from the last read.
        dodajUpis("DATUMOD", datumOd);
        dodajUpis("DATUMDO", datumDo);
        dodajUpis("RABAT", rabat);
        dodajUpis("AKC_RABAT", akcija);
        return insertTab("akcijaform");
    }

    public boolean brisanje() {
        // No saEkrana call here, so the keys are those left by the last saEkrana call.
        dodajUslov("KOMTID", komtId);
        dodajUslov("FORMATI", format);
        dodajUslov("NOMENID", nomenId);
        return deleteTab("akcijaform");
    }

    public void posleUspeleAkcije() {
        // Keeps customer and format on screen and sends focus to the article field, ready for the
        // next article for the same pair.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtBar, true);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    	// Column 2 of the list is ARTIKAL, the article code, which saEkrana resolves through the
    	// same lookup as a typed code. In edit mode focus moves to txtDatumOd; otherwise that
    	// field's SviPodaciZaSifruListener is fired directly.
    	txtBar.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtDatumOd, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtDatumOd);
    }

}
