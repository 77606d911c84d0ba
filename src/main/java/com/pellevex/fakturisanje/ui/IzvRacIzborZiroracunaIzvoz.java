/*
 * Lets the user choose which company bank accounts and which company description lines go onto a
 * printed document report, edits the document's note, and then starts the report. onShow fills the
 * fields from static Procedure values, then citanje() loads the saved account flags and naEkran()
 * moves them onto the check boxes and loads the existing note for prometid. The Nastavi button
 * ends in printPressed(), which calls upis() to save the flags and the note, puts every choice
 * into paramsMap and opens the print dialog. The same PomSet.properties file is read in
 * initComponents and written after a confirmed print to carry the StampaSalda setting across
 * sessions.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Frame whose fields go through a fixed cycle: onShow -> citanje -> naEkran fill the screen;
 * saEkrana copies the screen back into fields; upis and printPressed use those fields. Only rac1
 * to rac5 are stored through Procedure; rac6, addico, the opis texts, valuta and odnos live only
 * in this frame and reach the report through paramsMap.
 */
public class IzvRacIzborZiroracunaIzvoz extends ServisFrame {
    
    // Stavke za uključivanje u izlaz na štampač
    private boolean rac1 = false;
    private boolean rac2 = false;
    private boolean rac3 = false;
    private boolean rac4 = false;
    private boolean rac5 = false;
    private boolean rac6 = false;
    /**
     * Set from checkAddico in saEkrana and passed to the report as "addico"; it is never loaded
     * from or written to Procedure.
     */
    private boolean addico = false;
    /**
     * checkRac1 to checkRac5 mirror rac1 to rac5 and the saved Procedure.opckor_zirstampa flags;
     * checkRac6 decides whether the twelve opis texts are passed to the report at all.
     */
    private JCheckBox checkRac1, checkRac2, checkRac3, checkRac4, checkRac5, checkRac6, checkAddico;   
    
    // Žiro računi
    private JTextField txtRac1, txtRac2, txtRac3, txtRac4, txtRac5;
    /**
     * Used instead of txtNapomena1 and txtNapomena2 when Opcija.NAPOMENA_TEKST is on;
     * layoutComponentsNorth and saEkrana test the same option, so the visible field is the one
     * read back.
     */
    private JTextPane txtNapomena1tekst;
    
    // Podaci o preduzeću
    private JTextField txtOpis1, txtOpis2, txtOpis3, txtOpis4, txtOpis5, txtOpis6, txtOpis7, 
                       txtOpis8, txtOpis9, txtOpis10, txtOpis11, txtOpis12;
    private JTextField txtNapomena1, txtNapomena2;
    private JTextField txtValuta;
    private JTextField txtOdnos;
    
    private String opis1 = "";
    private String opis2 = "";
    private String opis3 = "";
    private String opis4 = "";
    private String opis5 = "";
    private String opis6 = "";
    private String opis7 = "";
    private String opis8 = "";
    private String opis9 = "";
    private String opis10 = "";
    private String opis11 = "";
    private String opis12 = "";
    private String napomena1;
    private String napomena2 = "";
    /**
     * Read from FAKT.BRFISK in naEkran; printPressed writes it back only when it differs from
     * stari_brfisk, the copy taken right after reading.
     */
    private int brfisk;
    private int stari_brfisk;
    private String valuta = "";
    /**
     * Parsed from txtOdnos in saEkrana with 0 as the fallback; printPressed sends 1 instead of any
     * value that is not above 0.
     */
    private double odnos = 0;
    /**
     * Document key given by the caller; when it is 0, naEkran loads no existing note and no
     * BRFISK, so napomena1 stays unset until saEkrana runs.
     */
    private int prometid = 0;
    
    // SQL upit za izvještaj koji se štampa
    public String SQL_REPORT = "";
    
    private String Report;
    private String naslovIzvjestaja;
    /**
     * Bind values for the "SKLAID = ? and GODINA = ? and BRDOK = ?" updates and for the report
     * query; upis casts elements 1 and 2 to int, so they must be Integers.
     */
    ArrayList<Object> params;
    Map<String, Object> paramsMap;
    /**
     * Report rows, built once on the first print and then reused.
     */
    CursorTableModel cursor;
    
    
    /**
     * Stores the report name, title, SQL, bind values, report parameter map and document key given
     * by the caller; the window's fields get their values later, in onShow.
     */
    public IzvRacIzborZiroracunaIzvoz(Application aApp, String aReport, String aName, String aSql, ArrayList<Object> aParams, Map<String, Object> aParamsMap, int aPrometid) {
        super(aApp);
        setTitle("Izbor žiroračuna");

        Report          = aReport;
        naslovIzvjestaja = aName;
        SQL_REPORT      = aSql;
        params          = aParams;
        paramsMap       = aParamsMap;
        prometid        = aPrometid;
        cursor          = null;

        // Sizes the window after super(aApp), which in this frame is where initComponents and the
        // layout methods have to run for pack() to see any components.
        pack();
    }
    
    @Override
    protected void initComponents() {
        checkRac1 = SwingUtil.createJCheckBox("1");  
        checkRac2 = SwingUtil.createJCheckBox("2");    
        checkRac3 = SwingUtil.createJCheckBox("3");   
        checkRac4 = SwingUtil.createJCheckBox("4");   
        checkRac5 = SwingUtil.createJCheckBox("5");
                
        checkRac6 = SwingUtil.createJCheckBox("6"); 
        
        // Only checkAddico gets this listener, so only that box refills the description lines when
        // clicked.
        ActionListener napomenaAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                napomena();
            }
        }; 
        
        checkAddico = SwingUtil.createJCheckBox("Addico"); 
        checkAddico.addActionListener(napomenaAction);
        
        // Account numbers are only shown; onShow fills them from Procedure, and the user chooses
        // accounts with the check boxes beside them.
        txtRac1 = SwingUtil.createReadOnlyTextField(250);
        txtRac2 = SwingUtil.createReadOnlyTextField(250);
        txtRac3 = SwingUtil.createReadOnlyTextField(250);
        txtRac4 = SwingUtil.createReadOnlyTextField(250);
        txtRac5 = SwingUtil.createReadOnlyTextField(250);
                
        txtOpis1 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis1.setDocument(new StringDocument(500));      
        txtOpis2 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis2.setDocument(new StringDocument(500));
        txtOpis3 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis3.setDocument(new StringDocument(500));
        txtOpis4 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis4.setDocument(new StringDocument(500));
        txtOpis5 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis5.setDocument(new StringDocument(500));
        txtOpis6 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis6.setDocument(new StringDocument(500));
        txtOpis7 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis7.setDocument(new StringDocument(500));
        txtOpis8 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis8.setDocument(new StringDocument(500));
        txtOpis9 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis9.setDocument(new StringDocument(500));
        txtOpis10 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis10.setDocument(new StringDocument(500));
        txtOpis11 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis11.setDocument(new StringDocument(500));
        txtOpis12 = SwingUtil.createSelectAllTextField(500, true);
        txtOpis12.setDocument(new StringDocument(500));
                
        txtNapomena1 = SwingUtil.createSelectAllTextField(500, true);
        txtNapomena1.setDocument(new StringDocument(500));
        txtNapomena2 = SwingUtil.createSelectAllTextField(500, true);
        txtNapomena2.setDocument(new StringDocument(500));
       
        // The focus listener is given this frame, so the input check runs when the multi-line note
        // loses focus.
        txtNapomena1tekst = SwingUtil.createTextPane();
        txtNapomena1tekst.addFocusListener(new ProveraUnosaListener(this));
        
        txtValuta = SwingUtil.createSelectAllTextField(60, true);
        // Starts as "EUR" in onShow, so a blank currency is sent to the report only if the user
        // clears it.
        txtValuta.setDocument(new StringDocument(6));
        
        txtOdnos = SwingUtil.createSelectAllTextField(100, true);
        txtOdnos.setDocument(new NumberDocument(4, 5));

        // Created here, not in a layout method, because the saved StampaSalda choice must be
        // applied before the box is shown.
        checkStampaSalda = SwingUtil.createJCheckBox("Štampa ukupnog duga");
        checkStampaSalda.setSelected(false);
        // The saved choice is read only when the file exists and Opcije.knjizenje is on, which is
        // also the only case in which layoutComponentsWest shows the box; "D" selects it, and any
        // other value or a missing key leaves it unselected.
        if ((new File("./PomSet.properties")).exists() && Opcije.knjizenje) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
                if (rb.containsKey("StampaSalda"))
                    checkStampaSalda.setSelected(rb.getString("StampaSalda").equalsIgnoreCase("D")); 
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // Fiscal cash register option; when it is on, the currency and rate row is added at the
        // end of the note panel.
        boolean opcija_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        
        JPanel contenGlavni = createBorderPane();
         
        JPanel borderRac = createBorderPane();
        JPanel contentRac = createGridPane(0, 1);
        JPanel borderNap = createBorderPane();
        JPanel contentNap = createGridPane(0, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Žiroračuni: "));        
        contentRac.add(row);      
        row = createFlowPane();
        row.add(checkRac1);       
        row.add(txtRac1);       
        contentRac.add(row);        
        row = createFlowPane();
        row.add(checkRac2);   
        row.add(txtRac2);   
        contentRac.add(row);        
        row = createFlowPane();
        row.add(checkRac3);
        row.add(txtRac3);
        contentRac.add(row);       
        row = createFlowPane();
        row.add(checkRac4);
        row.add(txtRac4);
        contentRac.add(row);     
        row = createFlowPane();
        row.add(checkRac5);
        row.add(txtRac5);
        contentRac.add(row);  
        
        borderRac.add(contentRac, BorderLayout.NORTH);
        
        contenGlavni.add(borderRac, BorderLayout.NORTH);
        
        row = createFlowPane();
        row.add(checkRac6);
        // checkAddico is put on screen only when Dodatak.bn_televizija() returns true, yet
        // saEkrana reads it in every case.
        if (Dodatak.bn_televizija()) {
            row.add(checkAddico);
        }
        row.add(SwingUtil.createJLabel("Opis: "));  
        contentNap.add(row);     
        row = createFlowPane();  
        row.add(txtOpis1);
        contentNap.add(row);      
        row = createFlowPane();  
        row.add(txtOpis2);
        contentNap.add(row);        
        row = createFlowPane();  
        row.add(txtOpis3);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis4);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis5);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis6);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis7);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis8);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis9);
        contentNap.add(row);
        row = createFlowPane();  
        row.add(txtOpis10);
        contentNap.add(row);        
        row = createFlowPane();  
        row.add(txtOpis11);        
        contentNap.add(row);       
        row = createFlowPane();  
        row.add(txtOpis12);
        contentNap.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena: ")); 
        contentNap.add(row);

        // Same test as in saEkrana: one multi-line pane when the option is on, otherwise two
        // single-line fields for napomena1 and napomena2.
        if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
            row = createFlowPane();
            row.add(SwingUtil.textPaneInScrollPane(txtNapomena1tekst, 500, 30));
            contentNap.add(row);             
        } else {
            row = createFlowPane();
            row.add(txtNapomena1);
            contentNap.add(row);    
            
            row = createFlowPane();
            row.add(txtNapomena2);
            contentNap.add(row);    
        }      
        // When the row is hidden, txtValuta and txtOdnos still keep the values set in onShow, and
        // those values reach the report.
        if (opcija_fiskal) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Oznaka valute:",75));
            row.add(txtValuta);
            row.add(SwingUtil.createJLabel("Odnos:",50));
            row.add(txtOdnos);
            contentNap.add(row);            
        }
        
        borderNap.add(contentNap, BorderLayout.SOUTH);
        
        contenGlavni.add(borderNap, BorderLayout.SOUTH);
        aContainer.add(contenGlavni);
    }
    
    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 1);

        setContentPane(content);
        
        // The only action button; IzvStampaPodatakaAction is given this frame and leads into
        // printPressed.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
        aContainer.add(content);
    }
    
    private JCheckBox checkStampaSalda;
    
    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(1, 1);
        setContentPane(content);
        // Without Opcije.knjizenje the west panel is empty, but printPressed still saves the box's
        // state to PomSet.properties.
        if (Opcije.knjizenje) {
            content.add(checkStampaSalda);
        }
        aContainer.add(content);        
    }
    
    
    @Override
    public boolean brisanje() {        
        return false;
    }
    
    @Override
    public boolean citanje() {
        // The record-found flag is kept in the inherited slogPronadjen and passed unchanged to
        // Procedure.upisiOpckor by upis().
        slogPronadjen = Procedure.citajOpckor();
        
        // With no saved record, all five account flags start unselected.
        rac1 = slogPronadjen ? Procedure.opckor_zirstampa1 : false;
        rac2 = slogPronadjen ? Procedure.opckor_zirstampa2 : false;
        rac3 = slogPronadjen ? Procedure.opckor_zirstampa3 : false;
        rac4 = slogPronadjen ? Procedure.opckor_zirstampa4 : false;
        rac5 = slogPronadjen ? Procedure.opckor_zirstampa5 : false;
SystemOut.println("*****citanje**slogPronadjen***"+slogPronadjen);        
        return slogPronadjen;
    }

    @Override
    public void naEkran() {
        // Only the five saved flags are pushed to the screen; checkRac6 and checkAddico keep
        // whatever state they had.
        checkRac1.setSelected(rac1);
        checkRac2.setSelected(rac2);
        checkRac3.setSelected(rac3);
        checkRac4.setSelected(rac4);
        checkRac5.setSelected(rac5);
        
        Procedure.opckor_zirstampa1 = rac1;
                
        // The note is read from "opis" by PROMETID, then BRFISK from "fakt" by OPISID; each lookup
        // sets its own condition right before its read.
        if (prometid != 0) {
            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("opis");
            boolean result = !rs.isEmpty();
            napomena1 = result ? rs.getStringAtCol("OPIS1") : "";
            napomena2 = result ? rs.getStringAtCol("OPIS2") : "";
            
            // očitaj broj fiskalnog računa
            dodajUslov("OPISID", prometid);
            rs = readTab("fakt");
            // An empty result gives 0, and stari_brfisk gets the same value, so printPressed
            // writes nothing back unless brfisk changes.
            brfisk = !rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0;
            stari_brfisk = brfisk;
            
            // Both note widgets get napomena1, so the right text shows whichever of them
            // NAPOMENA_TEKST has placed on screen.
            txtNapomena1.setText(napomena1 + "");
            txtNapomena2.setText(napomena2 + "");
            txtNapomena1tekst.setText(napomena1 + "");
        }
    }

    @Override
    public void saEkrana() {
        // Pulls every choice and text from the widgets; upis, printPressed and napomena call it,
        // so the fields always match the screen before use.
        rac1    = checkRac1.isSelected();
        rac2    = checkRac2.isSelected();
        rac3    = checkRac3.isSelected();
        rac4    = checkRac4.isSelected();
        rac5    = checkRac5.isSelected();
        rac6    = checkRac6.isSelected();
        addico  = checkAddico.isSelected();
        opis1   = txtOpis1.getText();
        opis2   = txtOpis2.getText();
        opis3   = txtOpis3.getText();
        opis4   = txtOpis4.getText();
        opis5   = txtOpis5.getText();
        opis6   = txtOpis6.getText();
        opis7   = txtOpis7.getText();
        opis8   = txtOpis8.getText();
        opis9   = txtOpis9.getText();
        opis10  = txtOpis10.getText();
        opis11  = txtOpis11.getText();
        opis12  = txtOpis12.getText();
        // Both note texts are trimmed, so a note made only of spaces counts as empty in upis and
        // is sent to the report as null.
        napomena1 = (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST) ? txtNapomena1tekst.getText() : txtNapomena1.getText()).trim();
        napomena2 = txtNapomena2.getText().trim();
        valuta    = txtValuta.getText().trim();
        // Text that does not parse, or is blank, gives 0; for example "2.5" gives 2.5, and ""
        // gives 0, which printPressed then sends as 1.
        odnos     = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
    }

    @Override
    public boolean upis() {
        // Reads the screen first, since the note branch below depends on the trimmed napomena
        // texts.
        saEkrana();
        boolean result = false;
        
        // Only the five account flags go back to Procedure before saving; rac6 and addico are not
        // saved.
        Procedure.opckor_zirstampa1 = rac1;
        Procedure.opckor_zirstampa2 = rac2;
        Procedure.opckor_zirstampa3 = rac3;
        Procedure.opckor_zirstampa4 = rac4;
        Procedure.opckor_zirstampa5 = rac5;
        
        // The return value reports only this save; the note writes below do not change it.
        result = Procedure.upisiOpckor(slogPronadjen);
        
        // Both notes empty: the stored note is deleted, and only if deleting succeeds is
        // FAKT.OPISID set to 0 for this document.
        if (napomena1.trim().length() <= 0 && napomena2.trim().length() <= 0) {    
            int godina = (int) params.get(1);
            int brdok = (int) params.get(2);
            // Note key made from year and document number and made negative; for example godina 5
            // and brdok 123 give (5000000 + 123) * -1 = -5000123. brdok must stay below 1000000
            // for two documents of one year to get different keys.
            int opisid = (1000000 * godina + brdok) * -1;
            dodajUslov("PROMETID", opisid);
            boolean resultDeleteOpis = deleteTab("opis");
            if (resultDeleteOpis) {
                IzmjenaPoljaZaDokument.izmjeniPolje(0, "FAKT", "OPISID", " where  SKLAID = ? and GODINA = ? and BRDOK = ? ", params);
            }  
        } else {
            int godina = (int) params.get(1);
            int brdok = (int) params.get(2);
            int opisid = (1000000 * godina + brdok) * -1; 
            // FAKT.OPISID points at the key first, then a new "opis" row is inserted under the
            // same key with both notes and the user's code.
            IzmjenaPoljaZaDokument.izmjeniPolje(opisid, "FAKT", "OPISID", " where  SKLAID = ? and GODINA = ? and BRDOK = ? ", params);
            dodajUslov("PROMETID", opisid);
            dodajUpis("OPIS1", napomena1);
            dodajUpis("OPIS2", napomena2);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            insertTab("opis");           
        }

        return result;
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        // Saves first, so the flags and the note reach the database before the report runs, even
        // if the print dialog is then cancelled.
        upis();       
                
        paramsMap.put("rac1", rac1);
        paramsMap.put("rac2", rac2);
        paramsMap.put("rac3", rac3);
        paramsMap.put("rac4", rac4);
        paramsMap.put("rac5", rac5);
        paramsMap.put("rac6", rac6);
        paramsMap.put("addico", addico);
        // The twelve description lines reach the report only when checkRac6 is selected; otherwise
        // each one is an empty string.
        paramsMap.put("opis1_preduzeca", rac6 ? opis1 : "");
        paramsMap.put("opis2_preduzeca", rac6 ? opis2 : "");
        paramsMap.put("opis3_preduzeca", rac6 ? opis3 : "");
        paramsMap.put("opis4_preduzeca", rac6 ? opis4 : "");
        paramsMap.put("opis5_preduzeca", rac6 ? opis5 : "");
        paramsMap.put("opis6_preduzeca", rac6 ? opis6 : "");
        paramsMap.put("opis7_preduzeca", rac6 ? opis7 : "");
        paramsMap.put("opis8_preduzeca", rac6 ? opis8 : "");
        paramsMap.put("opis9_preduzeca", rac6 ? opis9 : "");
        paramsMap.put("opis10_preduzeca", rac6 ? opis10 : "");
        paramsMap.put("opis11_preduzeca", rac6 ? opis11 : "");
        paramsMap.put("opis12_preduzeca", rac6 ? opis12 : "");
        // Empty notes are sent as null, not as an empty string.
        paramsMap.put("napomena1", napomena1.length() > 0 ? napomena1 : null);
        paramsMap.put("napomena2", napomena2.length() > 0 ? napomena2 : null);
        paramsMap.put("ime_valute", valuta.length() > 0 ? valuta : "");
        // A rate of 0 or less, which includes unparseable input, is replaced by 1.
        paramsMap.put("odnos", odnos > 0 ? odnos : 1);
        
        
        // Ako je ispravljen broj na fiskalnom računu, zapiši u FAKT.BRFISK
        if (stari_brfisk != brfisk) {
            // The bind values in params fill the three placeholders of the where clause in order,
            // so only this document's row is changed.
            IzmjenaPoljaZaDokument.izmjeniPolje(brfisk, "FAKT", "BRFISK", " where  SKLAID = ? and GODINA = ? and BRDOK = ? ", params);
        }
        
        // The report query runs only the first time; if the dialog is cancelled and Nastavi is
        // pressed again, the rows already fetched are reused.
        if (cursor == null)
           cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);
        
        StampaDialog sd = new StampaDialog(application.getMainFrame(), Report, naslovIzvjestaja, cursor);
        // Everything below runs only when the print dialog is confirmed; the title typed in the
        // dialog replaces izv_naslov before the report starts.
        if (sd.execute()) { 
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(Report, cursor, paramsMap, application, sd.naStampac, sd.stampacOpciono);

            // The existing settings file is loaded first, so its other keys are written back
            // together with StampaSalda.
            Properties properties = new Properties();
            File file = new File("./PomSet.properties");
            String comments = "Java settings";
            if (file.exists()) {
                try {
                    properties.load(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The file's first line, with every "#" removed, becomes the header comment when
                // the file is written again; a new file gets "Java settings".
                comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#","");
            }
            // Saved as "D" or "N", the same values initComponents checks with
            // equalsIgnoreCase("D").
            properties.setProperty("StampaSalda", checkStampaSalda.isSelected() ? "D" : "N");
            try{
                OutputStream out = new FileOutputStream(file);
                properties.store(out, comments);
                out.flush();
                out.close();
            } catch(Exception x){
                System.err.println(x);
            }
            // The window closes only after a confirmed print; after a cancel it stays open for
            // another try.
            dispose();
        }
    }    
    
    @Override
    public void onShow() {        
        
        // Each shown account number comes from its own Procedure field, in the order of check
        // boxes 1 to 5.
        txtRac1.setText(Procedure.zirorac_preduzeca);
        txtRac2.setText(Procedure.zirorackm_preduzeca);
        txtRac3.setText(Procedure.ziroracdm_preduzeca);
        txtRac4.setText(Procedure.zirorac3_preduzeca);
        txtRac5.setText(Procedure.zirorac4_preduzeca);
                
        txtOpis1.setText(Procedure.opis1_preduzeca);
        txtOpis2.setText(Procedure.opis2_preduzeca);
        txtOpis3.setText(Procedure.opis3_preduzeca);
        txtOpis4.setText(Procedure.opis4_preduzeca);
        txtOpis5.setText(Procedure.opis5_preduzeca);
        txtOpis6.setText("");
        txtOpis7.setText("");
        txtOpis8.setText("");
        txtOpis9.setText("");
        txtOpis10.setText("");
        txtOpis11.setText("");
        txtOpis12.setText("");            
        
        // Default currency text and the company rate; these stay in effect even when the fiscal
        // row is hidden.
        txtValuta.setText("EUR");
        txtOdnos.setText(String.valueOf(Procedure.odnos_preduzeca));
        

        // Must come after the fields above are filled, because naEkran sets the check boxes and
        // the note on top of them.
        citanje();
        naEkran();
    }

    public void napomena() {
        // When selected, all twelve lines come from the "napomena" row with SIFRA 2, and a line is
        // emptied if that row is missing.
        if (checkAddico.isSelected()) {
            dodajUslov("SIFRA", 2);
            CursorTableModel rs = readTab("napomena");

            // A local flag, so the slogPronadjen that upis() later passes to upisiOpckor is kept.
            boolean slogPronadjen = !rs.isEmpty();
            txtOpis1.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS1") : "");
            txtOpis2.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS2") : "");
            txtOpis3.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS3") : "");
            txtOpis4.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS4") : "");
            txtOpis5.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS5") : "");
            txtOpis6.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS6") : "");
            txtOpis7.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS7") : "");
            txtOpis8.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS8") : "");
            txtOpis9.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS9") : "");
            txtOpis10.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS10") : "");
            txtOpis11.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS11") : "");
            txtOpis12.setText(slogPronadjen ? rs.getTextStringAtCol("OPIS12") : "");
        } else {            
            // When cleared, the lines go back to the company data, with the same values onShow
            // uses.
            txtOpis1.setText(Procedure.opis1_preduzeca);
            txtOpis2.setText(Procedure.opis2_preduzeca);
            txtOpis3.setText(Procedure.opis3_preduzeca);
            txtOpis4.setText(Procedure.opis4_preduzeca);
            txtOpis5.setText(Procedure.opis5_preduzeca);
            txtOpis6.setText("");
            txtOpis7.setText("");
            txtOpis8.setText("");
            txtOpis9.setText("");
            txtOpis10.setText("");
            txtOpis11.setText("");
            txtOpis12.setText("");    
        }
        // Copies the new texts into opis1 to opis12 at once, so the fields are current even if the
        // user prints without editing them.
        saEkrana();
    }
   
    private static final long serialVersionUID = -4275186023534742184L;
}
