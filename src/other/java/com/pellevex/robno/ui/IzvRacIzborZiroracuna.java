/*
 * A form for choosing which of five company accounts appear on a printed document, and for editing
 * the document's notes, driver, vehicle and fiscal number before printing. onShow fills the five
 * read-only fields from Procedure's company values, then calls citanje to load the saved checkbox
 * choices and naEkran to load this document's notes from the opis and promet tables. On "Nastavi",
 * printPressed does several things in turn: it may add a SALDO column to the report SQL, saves
 * through upis, and overrides the account flags with the partner's pred_racun row. It then passes
 * all values to the report through paramsMap and opens StampaDialog. After a confirmed print it
 * records the "Štampa ukupnog duga" choice in ./PomSet.properties. A cancelled dialog puts back
 * the original SQL and cursor.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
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
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class IzvRacIzborZiroracuna extends ServisFrame {
    /**
     * Account flags that travel from Procedure (citanje) to the checkboxes (naEkran), back from
     * the checkboxes (saEkrana/upis), and finally into paramsMap as rac1..rac5.
     */
    private boolean rac1=false, rac2=false, rac3=false, rac4=false, rac5=false;
    /**
     * None of the component fields has an initializer, so values assigned to them during
     * super(aApp) are not cleared when this class's field initializers run afterwards. Adding "=
     * null" here would wipe them.
     */
    private JCheckBox checkRac1, checkRac2, checkRac3, checkRac4, checkRac5;
    private JTextField txtRac1, txtRac2, txtRac3, txtRac4, txtRac5;
    private JTextPane txtNapomena1teskt;
    private JTextField txtNapomena1, txtNapomena2, txtVozac, txtVozilo, txtBrfisk;
    /**
     * vozilo starts as "" so naEkran can call vozilo.length() even when no constructor has set it.
     * napomena1, napomena2 and vozac start as null and get values from naEkran or saEkrana.
     */
    private String napomena1, napomena2, vozac, vozilo="";
    /**
     * stari_brfisk keeps the fiscal number read in naEkran, so printPressed writes BRFISK back
     * only when the user changed it.
     */
    private int brfisk, stari_brfisk;
    /**
     * When false, printPressed does not put napomena1 into paramsMap, so the report keeps whatever
     * value the caller supplied.
     */
    private boolean izmjenaNapomene1 = true;    
    /**
     * The ID of the promet row being printed. A value of 0 skips every read and write of opis and
     * promet that is keyed by it.
     */
    private int prometid = 0;
    /**
     * Report SQL. printPressed may splice a SALDO column into it before each print and puts the
     * saved copy back if printing is cancelled.
     */
    public String SQL_REPORT = "";
    private String Report;
    private String naslovIzvjestaja;
    ArrayList<Object> params;
    Map<String, Object> paramsMap;
    CursorTableModel cursor;
    private JCheckBox checkStampaSalda;
    
    private static final long serialVersionUID = -4275186023534742184L;

    /**
     * SQL-based constructor without a preset note. Before the base frame is set up, it looks up
     * the document's vehicle, and for option value 1172 also its driver, so naEkran only falls
     * back to the opis values when these are empty.
     */
    public IzvRacIzborZiroracuna(Application aApp, String aReport, String aName, String aSql,ArrayList<Object> aParams, Map<String, Object> aParamsMap, int aPrometid) {
        super(aApp);
        setTitle("Izbor žiroračuna");
        Report = aReport;
        naslovIzvjestaja = aName;
        SQL_REPORT = aSql;
        params = aParams;
        paramsMap = aParamsMap;        
        prometid = aPrometid;
        cursor = null;
        
        // The same one-element list binds the single ? of both lookups to prometid.
        ArrayList<Object> paramsPromet = new ArrayList<>();
        paramsPromet.add(prometid);
        String sqlZaVozilo = "SELECT P.VOZILO AS VOZILOPROMET, CONCAT(V.NAZIV, '  ', V.BROJ) VOZILO FROM promet as P LEFT OUTER JOIN vozila AS V on P.VOZILO = V.SIFRA  WHERE P.ID = ?";
        CursorTableModel cursorVozilo = DataCollector.vratiKursorZa(sqlZaVozilo, paramsPromet);
        // A missing row, or a VOZILO of 0, gives "" so that naEkran later fills the vehicle from
        // OPIS4. Otherwise the text is the vehicle name and number joined by two spaces.
        vozilo = (!cursorVozilo.isEmpty() && cursorVozilo.getIntAtCol("VOZILOPROMET") != 0) ? cursorVozilo.getStringAtCol("VOZILO") : "";

        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172)
        {
            String sqlZaVozaca = "SELECT P.PACIJENTID, V.NAZIV FROM promet as P LEFT OUTER JOIN vozaci AS V on P.PACIJENTID = V.SIFRA  WHERE P.ID = ?";
            CursorTableModel cursorVozaci = DataCollector.vratiKursorZa(sqlZaVozaca, paramsPromet);
            vozac = (!cursorVozaci.isEmpty() && cursorVozaci.getIntAtCol("PACIJENTID") != 0) ? cursorVozaci.getStringAtCol("NAZIV") : "";
        }
        // Checks whether any nal row is tied to a document at all. If none is, the balance
        // checkbox is hidden.
        String sqlProvjeraFinansija = "SELECT * FROM nal WHERE PROMETID<>0  LIMIT 1";
        CursorTableModel cursorProvjeraFinansija = DataCollector.vratiKursorZa(sqlProvjeraFinansija, null);
        // The balance checkbox is hidden for the advance reports, for the LALA_I_LACO option, when
        // no document ID is set (0 or negative), when nal has no document-linked rows, and when
        // the SQL selects "T.* FROM". printPressed skips the same "T.* FROM" case and all but the
        // Hermes avance report name, so the SALDO column is still spliced in for those others.
        if(Report.equals("IzvRacuniAvansIzlaz") || Report.equals("IzvRacuniPoreskaFakturaAvansHermes") || Opcija.ukljuceno(Opcija.LALA_I_LACO) || prometid < 0 || cursorProvjeraFinansija.isEmpty() || prometid == 0 || SQL_REPORT.contains("T.* FROM")) checkStampaSalda.setVisible(false);
        pack();
    }
    /**
     * Cursor-based constructor. It has no SQL, so no SALDO column can be added and the balance
     * checkbox is always hidden. prometid stays 0, so naEkran and upis do not touch opis or
     * promet.
     */
    public IzvRacIzborZiroracuna(Application aApp, String aReport, String aName, CursorTableModel aCursor, Map<String, Object> aParamsMap) {
        super(aApp);
        // This works only because the components already exist when super(aApp) returns.
        checkStampaSalda.setVisible(false);
        setTitle("Izbor žiroračuna");
        Report = aReport;
        naslovIzvjestaja = aName;
        SQL_REPORT = "";
        params = null;
        paramsMap = aParamsMap;
        cursor = aCursor;
        pack();
    }
     /**
      * SQL-based constructor with a note supplied by the caller. When prometid is non-zero,
      * naEkran later replaces the shown note with OPIS1 from the opis table.
      */
     public IzvRacIzborZiroracuna(Application aApp, String aReport, String aName, String aSql, ArrayList<Object> aParams, Map<String, Object> aParamsMap,String aNapomena1, boolean aIzmjenaNapomene1, int aPrometid) {
        super(aApp);
        setTitle("Izbor žiroračuna");
        Report = aReport;
        naslovIzvjestaja = aName;
        SQL_REPORT = aSql;
        params = aParams;
        paramsMap = aParamsMap;
        cursor = null;
        prometid = aPrometid;
        napomena1 = aNapomena1;
        // With NAPOMENA_TEKST on, the note is edited in a multi-line text pane instead of the
        // single-line field. The same switch decides which widget saEkrana reads.
        if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
            txtNapomena1teskt.setText(napomena1);
        }else{
            txtNapomena1.setText(napomena1);
        }
        izmjenaNapomene1 = aIzmjenaNapomene1;         
        if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
            SwingUtil.setFocusTo(txtNapomena1teskt, true);
        }else{
            SwingUtil.setFocusTo(txtNapomena1, true);
        }
        String sqlProvjeraFinansija = "SELECT * FROM nal WHERE PROMETID<>0  LIMIT 1";
        CursorTableModel cursorProvjeraFinansija = DataCollector.vratiKursorZa(sqlProvjeraFinansija, null);
        // This constructor uses a different hiding rule: TRIGEMA, LALA_I_LACO, or no
        // document-linked nal rows. It does not check the report name or prometid.
        if(Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.LALA_I_LACO) || cursorProvjeraFinansija.isEmpty()) checkStampaSalda.setVisible(false);
        pack();
    }
    /**
     * Cursor-based constructor with a preset note. As in the other cursor variant, the balance
     * checkbox is always hidden, and SQL_REPORT is left empty so the SALDO splice in printPressed
     * has nothing to change.
     */
    public IzvRacIzborZiroracuna(Application aApp, String aReport, String aName, CursorTableModel aCursor, Map<String, Object> aParamsMap, String aNapomena1, boolean aIzmjenaNapomene1, int aPrometid) {
        super(aApp);
        checkStampaSalda.setVisible(false);
        setTitle("Izbor žiroračuna");
        Report = aReport;
        naslovIzvjestaja = aName;
        SQL_REPORT = "";
        params = null;
        paramsMap = aParamsMap;
        cursor = aCursor;
        prometid = aPrometid;
        napomena1 = aNapomena1;
        if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
            txtNapomena1teskt.setText(napomena1);
        }else{
            txtNapomena1.setText(napomena1);
        }
        izmjenaNapomene1 = aIzmjenaNapomene1;                             
        if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
            SwingUtil.setFocusTo(txtNapomena1teskt, true);
        }else{
            SwingUtil.setFocusTo(txtNapomena1, true);
        }
        pack();
    }
    
    @Override
    protected void initComponents() {
           // Creates all widgets. The constructors call setVisible and setText on them directly
           // after super(aApp).
           checkRac1 = SwingUtil.createJCheckBox("1");
           checkRac2 = SwingUtil.createJCheckBox("2");
           checkRac3 = SwingUtil.createJCheckBox("3");
           checkRac4 = SwingUtil.createJCheckBox("4");
           checkRac5 = SwingUtil.createJCheckBox("5");
           
           txtRac1 = SwingUtil.createReadOnlyTextField(250);
           txtRac2 = SwingUtil.createReadOnlyTextField(250);
           txtRac3 = SwingUtil.createReadOnlyTextField(250);
           txtRac4 = SwingUtil.createReadOnlyTextField(250);
           txtRac5 = SwingUtil.createReadOnlyTextField(250);
           txtNapomena1 = SwingUtil.createSelectAllTextField(500, true);
           txtNapomena1.setDocument(new StringDocument(500));
           txtNapomena2 = SwingUtil.createSelectAllTextField(500, true);
           txtNapomena2.setDocument(new StringDocument(500));
           // The multi-line note pane gets a ProveraUnosaListener bound to this frame on focus
           // changes; the single-line fields are set up without one.
           txtNapomena1teskt= SwingUtil.createTextPane();
           txtNapomena1teskt.addFocusListener(new ProveraUnosaListener(this));
           
           txtVozac = SwingUtil.createSelectAllTextField(300, true);
           txtVozac.setDocument(new StringDocument(150));           
           txtVozilo = SwingUtil.createSelectAllTextField(300, true);
           txtVozilo.setDocument(new StringDocument(150));           
           txtBrfisk = SwingUtil.createSelectAllTextField(60, true);
           // The fiscal number field takes a NumberDocument(11); saEkrana still parses its text
           // with a default of 0.
           txtBrfisk.setDocument(new NumberDocument(11));
           checkStampaSalda = SwingUtil.createJCheckBox("Štampa ukupnog duga");
           checkStampaSalda.setSelected(false);
           
           // The last saved balance choice is restored only when knjizenje is on, which is also
           // the only case where layoutComponentsWest shows the checkbox. A value of "D" in any
           // case selects it. Any read error is printed and the box stays unselected.
           if(new File("./PomSet.properties").exists() && Opcije.knjizenje){
                try{
                    PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
                    if(rb.containsKey("StampaSalda"))
                    {
                        checkStampaSalda.setSelected(rb.getString("StampaSalda").equalsIgnoreCase("D"));
                    }
                }catch(Exception e){
                e.printStackTrace();
                }
           }          
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
       
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
       // The fiscal number row is shown only with FISKALNA_KASA. Otherwise the grid has five rows:
       // label, two note fields, driver and vehicle.
       boolean opcija_fiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
       JPanel contenGlavni = createBorderPane();
        JPanel borderRac = createBorderPane();
        JPanel contentRac = createGridPane(0, 1);
        JPanel borderNap = createBorderPane();
        JPanel contentNap = createGridPane(opcija_fiskal?6:5, 1);
        
        JPanel row = createFlowPane();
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
        row.add(SwingUtil.createJLabel("Napomena: "));
        contentNap.add(row);  
        
        // With NAPOMENA_TEKST on, only the text pane is shown and txtNapomena2 is left out of the
        // layout, so napomena2 is never read from the screen in that mode.
        if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
            row = createFlowPane();
            row.add(SwingUtil.textPaneInScrollPane(txtNapomena1teskt,500, 30));
            contentNap.add(row); 
                    
        }else {
             row = createFlowPane();
             row.add(txtNapomena1);
             contentNap.add(row);
             row = createFlowPane();
             row.add(txtNapomena2);
             contentNap.add(row);
        }
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozač:", 60));
        row.add(txtVozac);
        contentNap.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo:", 60));
        row.add(txtVozilo);
        contentNap.add(row);
        
        if(opcija_fiskal){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Fisk. rač.:", 60));
            row.add(txtBrfisk);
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

        // The single "Nastavi" button, built from IzvStampaPodatakaAction, is the way printing is
        // started from this form.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
        
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
       JPanel content = createGridPane(1, 1);
       setContentPane(content);
       // The balance checkbox appears only when knjizenje is on. Its selection is still read in
       // printPressed either way.
       if(Opcije.knjizenje) content.add(checkStampaSalda);
       aContainer.add(content);
    }
    
    @Override
    public boolean brisanje() {
        
        
        
        // Deleting is not supported in this form.
        return false;
    }

    @Override
    public boolean citanje() {
        
        // slogPronadjen records whether the saved settings record exists. upis passes it on to
        // Procedure.upisiOpckor. With no record, all five flags are false.
        slogPronadjen =  Procedure.citajOpckor();
        rac1 = (slogPronadjen) ? Procedure.opckor_zirstampa1 : false;
        rac2 = (slogPronadjen) ? Procedure.opckor_zirstampa2 : false;
        rac3 = (slogPronadjen) ? Procedure.opckor_zirstampa3 : false;
        rac4 = (slogPronadjen) ? Procedure.opckor_zirstampa4 : false;
        rac5 = (slogPronadjen) ? Procedure.opckor_zirstampa5 : false;
        
        SystemOut.println("*****citanje**slogPronadjen***"+slogPronadjen);
        
        return slogPronadjen;
    }

    @Override
    public void naEkran() {
        
        // rac1..rac5 must already be loaded by citanje, which is why onShow calls it first.
        checkRac1.setSelected(rac1);
        checkRac2.setSelected(rac2);
        checkRac3.setSelected(rac3);
        checkRac4.setSelected(rac4);
        checkRac5.setSelected(rac5);
        // Only the first flag is copied back to Procedure here; upis copies all five.
        Procedure.opckor_zirstampa1 = rac1;
        
        // Document-specific values load only when a document ID is set. Otherwise the note, driver
        // and vehicle fields keep whatever the constructor put in them.
        if (prometid != 0) {
            // The condition set by dodajUslov is used by the following readTab, which returns the
            // opis row for this PROMETID. An empty result leaves every value as "".
            dodajUslov("PROMETID", prometid);        
            CursorTableModel rs = readTab("opis");
            boolean result=!rs.isEmpty();
            napomena1 = (result) ? rs.getStringAtCol("OPIS1"):"";
            napomena2 = (result) ? rs.getStringAtCol("OPIS2"):"";
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172)
            {
                // For option value 1172, a driver already found in the vozaci table wins, and
                // OPIS3 is used only if none was found. For any other value, OPIS3 always replaces
                // the driver.
                if(vozac == null || vozac.length() == 0)vozac = (result) ? rs.getStringAtCol("OPIS3"):"";
            }
            else
            {
                vozac = (result) ? rs.getStringAtCol("OPIS3"):"";
            }
            // A vehicle found by the constructor wins over OPIS4.
            if(vozilo.length() == 0) vozilo = (result) ? rs.getStringAtCol("OPIS4"):"";       
            
            dodajUslov("ID", prometid);           
            rs = readTab("promet");   
            // A missing promet row gives 0. That value is also copied into stari_brfisk, so the
            // fiscal number is not written back unless the user edits it.
            brfisk = (rs.isEmpty()) ? 0 : rs.getIntAtCol("BRFISK");
            stari_brfisk = brfisk;
                if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)== 512)            
                {
                    // For option value 1172's sibling case 512, a blank note becomes the prefix
                    // alone. For example, "" or "  " shows "PORUDŽBENICA BROJ: " plus the original
                    // spaces, while "12/3" is shown unchanged. This branch always uses the
                    // single-line field, even when NAPOMENA_TEKST is on.
                    txtNapomena1.setText((napomena1.trim().length() == 0 ? "PORUDŽBENICA BROJ: ":"")+napomena1);
                }
                else if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
                    txtNapomena1teskt.setText((new StringBuilder().append(napomena1)).toString());
                }else{
                    txtNapomena1.setText((new StringBuilder().append(napomena1)).toString());
                    txtNapomena2.setText((new StringBuilder().append(napomena2)).toString());
                }                
            txtVozac.setText((new StringBuilder().append(vozac)).toString()); 
            txtVozilo.setText((new StringBuilder().append(vozilo)).toString()); 
            txtBrfisk.setText((new StringBuilder().append(brfisk)).toString()); 
        }        
    }

    /**
     * Copies the widgets into the fields, trimmed. upis calls this first, so after upis napomena1,
     * vozac and vozilo are never null. napomena2 is not read when NAPOMENA_TEKST is on.
     */
    @Override
    public void saEkrana() {
        
        rac1 = checkRac1.isSelected();
        rac2 = checkRac2.isSelected();
        rac3 = checkRac3.isSelected();
        rac4 = checkRac4.isSelected();
        rac5 = checkRac5.isSelected();
        if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
            napomena1 = txtNapomena1teskt.getText().trim();
        }else{
            napomena1 = txtNapomena1.getText().trim();
            napomena2 = txtNapomena2.getText().trim();
        }
        vozac = txtVozac.getText().trim();
        vozilo = txtVozilo.getText().trim();
        // Empty or non-numeric text gives 0. For example, "abc" stores 0, which differs from
        // stari_brfisk unless that was also 0.
        brfisk = NumberUtil.strToIntDef(txtBrfisk.getText().trim(), 0);
        
    }

    @Override
    public boolean upis() {
        
        saEkrana();
        boolean result = false;
        
        // The flags are staged in Procedure's static fields because that is where upisiOpckor
        // takes them from. slogPronadjen comes from the last citanje.
        Procedure.opckor_zirstampa1 = rac1;
        Procedure.opckor_zirstampa2 = rac2;
        Procedure.opckor_zirstampa3 = rac3;
        Procedure.opckor_zirstampa4 = rac4;
        Procedure.opckor_zirstampa5 = rac5;
        result = Procedure.upisiOpckor(slogPronadjen);
        SystemOut.println("*****upis**slogPronadjen***"+slogPronadjen);
        SystemOut.println("*****upis**result***"+result);

        // The edited note, driver and vehicle are written to opis under this document's PROMETID,
        // together with the current user's code. The result of that write does not affect the
        // returned value.
        if(prometid != 0)
        {
            dodajUslov("PROMETID", prometid); 
            dodajUpis("OPIS1", napomena1);
            dodajUpis("OPIS2", napomena2);
            dodajUpis("OPIS3", vozac);
            dodajUpis("OPIS4", vozilo);
            dodajUpis("SIFKOR",Procedure.sifra_korisnika);
            insertTab("opis");
        }
        
        return result;
    }
    
    @Override
     public void printPressed(Component aControl, String aName, String aReport) {
        // These copies let a cancelled print dialog undo the SALDO splice and the cursor loaded
        // below, so a retry does not add a second SALDO column.
        String sqlOriginal = SQL_REPORT;
        CursorTableModel cursorOriginal = cursor;
        if(!SQL_REPORT.contains("T.* FROM") && !Report.equals("IzvRacuniAvansIzlaz") && !Report.equals("IzvRacuniRacunMaloprodajaAvans") && !Report.equals("IzvRacuniPoreskaFakturaAvansHermes"))
        {
            // When the box is unchecked, a null SALDO column is still added, so the report always
            // finds that column.
            String select_saldo = ",(null)SALDO ";
            if(checkStampaSalda.isSelected()) 
            {
                // The balance is the sum of DUGUJE minus POTRAZ in nal for this company, for the
                // current year when viseGodina is on, and for the document's partner. Only
                // accounts linked in veza1 to the document's SKLAID with KOMT='D' count. It
                // depends on the report SQL using the alias P.
                select_saldo = ",(SELECT ((SUM(DUGUJE-POTRAZ)))  FROM nal AS N " +
                 " WHERE N.SIFRA = "+Procedure.sifra_preduzeca+(Opcije.viseGodina?" AND N.GODINA =" +Procedure.godina_preduzeca:"")+" AND N.KOMTID= P.KOMTID " + 
                 " AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 "+
                 " WHERE V1.SKLAID=P.SKLAID AND V1.KOMT='D') "+
                 " GROUP BY N.KOMTID)SALDO ";
            }
            // replaceAll inserts the column before every "FROM" in the statement, not just the
            // first one. For example, "SELECT P.DOK FROM promet P" becomes "SELECT P.DOK
            // ,(null)SALDO FROM promet P". On an empty SQL_REPORT it changes nothing.
            SQL_REPORT = SQL_REPORT.replaceAll("FROM", select_saldo+"FROM");
        }
        
        // Saves first, so the account settings and opis are stored and napomena1, vozac and vozilo
        // are filled from the screen before they are used below.
        upis();

        dodajUslov("ID", prometid); 
        // The partner of this document. No promet row gives 0, and the pred_racun lookup then uses
        // KOMTID 0.
        CursorTableModel rs = findCol("promet", "KOMTID");
        int komtid = (rs.isEmpty()) ? 0 : rs.getIntAtCol("KOMTID");
        
        dodajUslov("KOMTID", komtid);    
        rs = readTab("pred_racun");   
        boolean result=!rs.isEmpty();
        
        // A pred_racun row for the partner replaces the on-screen account choices for this print
        // only. The checkbox values already saved by upis stay as they were.
        if (result) {   
            rac1 = (result)? rs.getBoolIntAtCol("ZIRORACUN1"):false;
            rac2 = (result)? rs.getBoolIntAtCol("ZIRORACUN2"):false;
            rac3 = (result)? rs.getBoolIntAtCol("ZIRORACUN3"):false;
            rac4 = (result)? rs.getBoolIntAtCol("ZIRORACUN4"):false;
            rac5 = (result)? rs.getBoolIntAtCol("ZIRORACUN5"):false;
        }
        
        paramsMap.put("rac1", rac1);
        paramsMap.put("rac2", rac2);
        paramsMap.put("rac3", rac3);
        paramsMap.put("rac4", rac4);
        paramsMap.put("rac5", rac5);
        
        // The caller's napomena1 in paramsMap is replaced only by a non-empty note, and only when
        // izmjenaNapomene1 allows it. napomena2 can still be null here when the text pane is in
        // use, hence the extra null check on the next line.
        if(napomena1.length()>0 && izmjenaNapomene1) paramsMap.put("napomena1", (napomena1.length() > 0) ? napomena1 : null);
        if(napomena2 != null && napomena2.length()>0) paramsMap.put("napomena2", (napomena2.length() > 0) ? napomena2 : null);
        // An empty driver or vehicle is passed as null instead of "".
        paramsMap.put("vozacw", (vozac.length() > 0) ? vozac: null);
        paramsMap.put("vozilow", (vozilo.length() > 0) ? vozilo: null);

        boolean stampaRekap = false;
        // For the two serija invoice reports, the user is asked about a summary only when the
        // partner has a non-zero KATEGORIJA in komt.
        if(Report.equals("IzvRacuniPoreskaFakturaSerijaLogo") || Report.equals("IzvRacuniPoreskaFakturaSerija"))
        {
            dodajUslov("ID", komtid); 
            rs = findCol("komt", "KATEGORIJA");
            int kategorija = (rs.isEmpty()) ? 0 : rs.getIntAtCol("KATEGORIJA");
            if(kategorija != 0)
            {
                stampaRekap = SwingUtil.izmjenaPotvrdjena(this, "Da li želite stampati rekapitulaciju računa?");
            }

        }

        boolean opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        //dodavanje redova sa stanjem ambalaze komitenta na kraj izvjestaja
        if (opcijaLalaILaco && (Report.equalsIgnoreCase("IzvRacuniPoreskaFakturaLalaILaco")||Report.equalsIgnoreCase("IzvRacuniPoreskaFakturaLalaILacoBarkod")))
        {
            cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);
            cursor.addColumn("AMB_SIFRA");
            cursor.addColumn("AMB_NAZIV");               
            cursor.addColumn("AMB_STANJE");
            cursor.addColumn("AMB_IZLAZ");
                        
            ArrayList<Object> params_ambalaza = new ArrayList<>();                                
            // SIFRAS, DOK and KOMTID are taken from the cursor's current row. They bind the SQL's
            // three ? in order, with DOK matched as SIFRAS * 200000 + DOK. For example, SIFRAS 3
            // and DOK 45 give 600045.
            params_ambalaza.add(cursor.getIntAtCol("SIFRAS"));
            params_ambalaza.add(cursor.getIntAtCol("DOK"));
            params_ambalaza.add(cursor.getIntAtCol("KOMTID"));
            String dodatni_sql_za_ambalazu = 
                "SELECT 2 AS INDIKATOR, AP.AMBALAZA AS AMB_SIFRA, A.NAZIV AS AMB_NAZIV," + 
                "SUM(AP.KOLIZ - AP.KOLUL) AS AMB_STANJE, " +
                "SUM(IF((AP.VRPROM = 'IZ' AND AP.DOK = ? * 200000 + ?), AP.KOLIZ, 0)) AS AMB_IZLAZ " +
                "FROM ambpromet AS AP " +
                "LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA " +
                "WHERE AP.KOMTID = ? " +
                "GROUP BY AP.AMBALAZA " +
                "HAVING AMB_STANJE <> 0";
                
            CursorTableModel cursor_za_ambalazu = DataCollector.vratiKursorZa(dodatni_sql_za_ambalazu, params_ambalaza);
            // Each extra row is padded with nulls up to the INDIKATOR column, and then the five
            // packaging values start there. This lines up only when INDIKATOR is directly followed
            // by the four AMB_ columns added above.
            int j_do = cursor.findColum("INDIKATOR"); 
            for (int i=0;i<cursor_za_ambalazu.getRowCount();i++)
            {
                Vector<Object> newRow = new Vector<>();
                for(int j=0;j<j_do;j++)
                {
                    newRow.addElement(null);
                }
                for(int j=0;j<cursor_za_ambalazu.getColumnCount();j++)
                {
                    newRow.addElement(cursor_za_ambalazu.getValueAt(i, j));
                }
                cursor.addRow(newRow);
                // Each added row copies DPO, SIFRAS and DOK from the cursor's current row.
                cursor.setValueAt(cursor.getDateAtCol("DPO"),cursor.getRowCount()-1,"DPO");
                cursor.setValueAt(cursor.getIntAtCol("SIFRAS"),cursor.getRowCount()-1,"SIFRAS");
                cursor.setValueAt(cursor.getIntAtCol("DOK"),cursor.getRowCount()-1,"DOK");
            }   
        }
        
        SystemOut.println("zirorac-aReport****" + Report);
        // The fiscal number is written back only when the user changed it. The ID placeholder is
        // bound to the promet ID.
        if (stari_brfisk != brfisk) {
            ArrayList<Object> paramsBrfisk = new ArrayList<>();
            paramsBrfisk.add(prometid);
            IzmjenaPoljaZaDokument.izmjeniPolje(brfisk, "PROMET", "BRFISK", " where  ID=? ", paramsBrfisk);
        }        
        // The LALA_I_LACO branch and the cursor constructors already set the cursor. Only the SQL
        // path without a cursor loads it here, after the SALDO splice.
        if (cursor == null) {
            cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);
        } 
        
        // The report runs only if the dialog is confirmed. That dialog also provides the title,
        // the printer choice and the optional-printer flag.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), Report, naslovIzvjestaja, cursor);
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            //updejtuj datumStampe ukljuceno samo za OP 1172
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
                dodajUslov("SIFRA", cursor.getIntAtCol("SIFRAS")); 
                CursorTableModel rs_result = readTab("skla");
                // sklaid is the skla ID for this company's SIFRAS from the report cursor, or 0 if
                // no row is found.
                int sklaid = (rs_result.isEmpty()) ? 0 : rs_result.getIntAtCol("ID");
                //updejt datuma stampe
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                // The order of these values must match the placeholders: SKLAID, then GODINA only
                // with viseGodina, then VRPROM, DOK and PRSID 0. The update runs only for a
                // positive prometid and only sets DATUMSTAMPE while it still holds the default
                // value, so a reprint keeps the first print time.
                paramsUpdate.add(sklaid);
                if(Opcije.viseGodina)paramsUpdate.add(Procedure.godina_preduzeca);
                paramsUpdate.add(new String(cursor.getStringAtCol("VRPROM")));
                paramsUpdate.add(new Integer(cursor.getIntAtCol("DOK")));
                paramsUpdate.add(0);
                if(prometid>0)DataDoCode.izvrsiKod("UPDATE promet SET DATUMSTAMPE = NOW() "+                      
                        "WHERE SKLAID = ? " +(Opcije.viseGodina?" AND GODINA=? ":"")+
                        " AND VRPROM = ? AND DOK = ? AND PRSID = ? AND DATUMSTAMPE='0001-01-01 00:00:00' ", paramsUpdate);
            }

            // The main report is run before the summary report, and both use the same printer
            // choice.
            new PokreniReport(Report, cursor, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            if(stampaRekap)
            {
                ArrayList<Object> paramsRek = new ArrayList<>();
                // paramsRek binds the single ? to prometid in all three queries below.
                paramsRek.add(prometid);
                //za rekapitulaciju
                String sql = "SELECT K.SIFRA, K.NAZIV, KRP.BROJDANA, PS.IZNMALD, KRP.PROCENAT, " +
                        		" ROUND(((PS.IZNMALD * KRP.PROCENAT) / 100), 2) AS UMANJENJE, " +
                        		" ROUND((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS SALDO, " +
                        		" ROUND(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PRO.PROCENAT) / 100)), 2) AS SALDO_SAPDV, " +
                        		" P.DPO, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, K.ADRESA, K.PDVBROJ, K.MATICNI, (ME.NAZIV) AS MESTO,  " +
                        		" ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                                " (PO.NAZIV) ISTOVARNAZIV,(PO.ADRESA) ISTADRESA, (K.IDENTBROJ) "+
                        		" FROM promet AS P "+
                        		" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
                                " LEFT OUTER JOIN poslovna AS PO ON PO.ID = P.POSLOVNAID " +
                                " LEFT OUTER JOIN porez AS PRO ON PS.POREZID = PRO.ID " +
                                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
                                " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID " +
                                " LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID "+
                                " LEFT OUTER JOIN mesto AS ME on K.MESTO  = ME.SIFRA "+
                                " INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID " +
                               " WHERE P.ID = ? ORDER BY KRP.BROJDANA, K.SIFRA";                
                //za zaglavlje
                String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM promets WHERE PROMETID = ?";
                // paramsRek binds PROMETID here.
                CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, paramsRek);
                // The invoice total before tax is passed to the summary header. No row gives 0.
                paramsMap.put("iznos_fakture", (rs_saldo.isEmpty()) ? 0d : rs_saldo.getDoubleAtCol("SALDO"));
                
                sql_saldo_fakt = "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV "+
                        "FROM promets AS PS LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE PROMETID = ? ";
                // LIMIT 1 keeps a single row. With more than one tax rate, pdv is the rate of just
                // one of them.
                rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt+" LIMIT 1", paramsRek);
                paramsMap.put("iznos_fakture_sapdv", (rs_saldo.isEmpty()) ? 0d : rs_saldo.getDoubleAtCol("SALDO_SAPDV"));
                paramsMap.put("pdv", (rs_saldo.isEmpty()) ? 0d : rs_saldo.getDoubleAtCol("PDV"));
                
                new PokreniReport("izvRacunRekapitulacija", sql, paramsRek, paramsMap, application, sd.naStampac, sd.stampacOpciono);                
            }
            Properties properties = new Properties();
            File file = new File("./PomSet.properties");
            String comments= "Java settings";
            //ako ne postoji file napravi novi
            if (file.exists()) {
                try {
                    properties.load(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The existing first line is reused as the header comment after removing '#'.
                // Properties.store adds '#' again, so the marks do not pile up with each save.
                comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
            } 
            // The balance choice is saved after every confirmed print, which creates the file if
            // it does not exist. initComponents reads it back next time.
            properties.setProperty("StampaSalda", checkStampaSalda.isSelected() ? "D" : "N");
            try {
                OutputStream out = new FileOutputStream(file);
                properties.store(out, comments);
                
                out.flush();
                out.close();
            } catch (Exception x) {
                System.err.println(x);
            }
            dispose();
        } else {
            // Cancelling only undoes the SQL and cursor changes. The upis save, the BRFISK write
            // and the account flags from pred_racun have already happened.
            SQL_REPORT = sqlOriginal;
            cursor = cursorOriginal;
        }
     }

    @Override
    public void onShow() {
         // The read-only fields show the company's five account values from Procedure each time
         // the form is shown, before citanje and naEkran load the selections and the document
         // fields.
         txtRac1.setText(Procedure.zirorac_preduzeca);
         txtRac2.setText(Procedure.zirorackm_preduzeca);
         txtRac3.setText(Procedure.ziroracdm_preduzeca);
         txtRac4.setText(Procedure.zirorac3_preduzeca);
         txtRac5.setText(Procedure.zirorac4_preduzeca);
        
         citanje();
         naEkran();
    }

}
