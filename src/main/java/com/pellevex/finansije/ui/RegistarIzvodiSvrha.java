/*
 * Maps each bank-statement purpose text, the SVRHA key of izvodi_svrha, to an account (kont) and a
 * client (komt) through their internal IDs, plus a D/N flag. The screen shows the account code and
 * client number rather than IDs. citanje turns the stored IDs back into codes with two extra
 * reads. unosIspravanDo turns the typed codes into kontid and komtid, and upis stores those. upis
 * therefore relies on validation having run after the last edit. The private fields and the
 * inherited slogPronadjen carry state between these steps.
 */
package com.pellevex.finansije.ui;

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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarIzvodiSvrha extends RegistarFrame {

    /**
     * The LEFT OUTER JOINs keep purposes whose account or client ID matches no row, and those
     * columns then come back null. ORDER BY 1 sorts by SVRHA. onItemSelect reads columns 0 to 2 by
     * position, so their order matters.
     */
    public static final String SQL_LIST           = "SELECT I.SVRHA 'Svrha',KONT.KONTO AS 'Konto',KOMT.SIFRA AS 'Sifra',KOMT.NAZIV AS 'Naziv' FROM izvodi_svrha AS I "
            + " LEFT OUTER JOIN kont AS KONT ON I.KONTID=KONT.ID"
            + " LEFT OUTER JOIN komt AS KOMT ON I.KOMTID=KOMT.ID"
            + " ORDER BY 1 ";
    /**
     * Uses the same joins as the list and adds UPISZR. printPressed passes this query to the
     * report.
     */
    public static final String SQL_REPORT = "SELECT I.SVRHA,KONT.KONTO,KOMT.SIFRA,KOMT.NAZIV,I.UPISZR FROM izvodi_svrha AS I "
            + " LEFT OUTER JOIN kont AS KONT ON I.KONTID=KONT.ID"
            + " LEFT OUTER JOIN komt AS KOMT ON I.KOMTID=KOMT.ID"
            + " ORDER BY 1 ";

    private static final long serialVersionUID    = -4255821557716224068L;

    /**
     * kontid and komtid are the row IDs stored in izvodi_svrha, while konto and sifrak are the
     * codes shown on screen. citanje and unosIspravanDo convert between the two.
     */
    private int    kontid = 0;
    private String konto  = "";
    private int    sifrak = 0;
    private int    komtid = 0;
    private String svrha  = "";
    private String upiszr = "";

    private JTextField  txtKonto;
    private JTextField  txtKontoNatpis;
    private JTextField  txtSifrak;
    private JTextField  txtSifrakNatpis;
    private JTextField  txtSvrha;
    private JTextField  txtUpisZR;
    private DBTableModel mdlSpisak;

    public RegistarIzvodiSvrha(Application aApp) {
        super(aApp);
        setTitle("Podešavanje konta za izvode");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
        
        // Svrha is the key field and has no name lookup.
        txtSvrha = SwingUtil.createSelectAllTextField(421, true);
        txtSvrha.addFocusListener(new ProveraUnosaListener(this));
        txtSvrha.setDocument(new StringDocument(150));
        
        txtKonto = SwingUtil.createSelectAllTextField(75, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(8));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        // The all-data listener sits on the field after the key. onItemSelect triggers it in view
        // mode.
        txtKonto.addFocusListener(new SviPodaciZaSifruListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(345);
        // The lookup shows KOMT.NAZIV for the typed SIFRA. unosIspravanDo treats an empty label as
        // meaning no such client.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
       
        txtUpisZR = SwingUtil.createSelectAllTextField(40, true);
        txtUpisZR.addFocusListener(new ProveraUnosaListener(this));
        // This is the D/N flag. upis stores "D" for d or D and "N" for anything else.
        txtUpisZR.setDocument(new StringDocument(2));

        txtUpisZR.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel panel = createGridPane(0, 1);
        JPanel entryPanel = createFlowPane();

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Svrha:", 60));
        entryPanel.add(txtSvrha);
        panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Konto:", 60));
        entryPanel.add(txtKonto);
        entryPanel.add(txtKontoNatpis);
        panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Komitent:", 60));
        entryPanel.add(txtSifrak);
        entryPanel.add(txtSifrakNatpis);
        panel.add(entryPanel);
        
        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("ŽR (D/N):", 60));
        entryPanel.add(txtUpisZR);
        panel.add(entryPanel);

        aContainer.add(panel);
    }
   
    public boolean brisanje() {
        // Deletes by purpose text only. deletePressed calls citanje first, and citanje refreshes
        // svrha from the screen.
        dodajUslov("SVRHA", svrha);
        return deleteTab("izvodi_svrha");
    }

    public boolean citanje() {
        saEkrana();
        dodajUslov("SVRHA", svrha);

        CursorTableModel rs = readTab("izvodi_svrha");
        slogPronadjen       = !rs.isEmpty();
       
        // Rezultati
        kontid                 = slogPronadjen?rs.getIntAtCol("KONTID"):0;
        komtid                 = slogPronadjen?rs.getIntAtCol("KOMTID"):0;
        upiszr                 = slogPronadjen?rs.getStringAtCol("UPISZR"):"";
        
        // Each dodajUslov is placed directly before the readTab it filters: the client ID is
        // resolved to its SIFRA, then the account ID to its KONTO.
        dodajUslov("ID", komtid);
        rs = readTab("komt");
        sifrak  = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;

        dodajUslov("ID", kontid);
        rs = readTab("kont");
        konto = !rs.isEmpty()?rs.getStringAtCol("KONTO"):"";
        return slogPronadjen;
    }
        
    public void naEkran() {        
        // txtSvrha is not touched, so the typed key stays on screen whether or not a row was
        // found. The two name labels are refreshed afterwards.
        txtKonto.setText(slogPronadjen?konto:"");
        txtSifrak.setText(slogPronadjen?""+sifrak:"");
        txtUpisZR.setText(slogPronadjen?upiszr:"");
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    public void saEkrana() {
        konto  = txtKonto.getText().trim();
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        svrha  = txtSvrha.getText().trim();
        upiszr = txtUpisZR.getText().trim();
    }

    @Override
    public void onShow() {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    public boolean unosIspravanDo(Component aControl) {
        // Checks run in stages. Leaving Svrha or Konto passes without checks. From any later
        // control, a non-empty account code with no name label is rejected, and otherwise kontid
        // is resolved by KONTO, plus SIFRAP when Opcije.kontpred is set. An unmatched code gives
        // 0.
        saEkrana();
        if (aControl == txtSvrha) {
            return true;
        }
        if (aControl == txtKonto) {
            return true;
        }
        if (konto.length() != 0 && txtKontoNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru konta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        if(Opcije.kontpred)
       dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("KONTO", konto);
        CursorTableModel rs = findCol("kont", "ID");
        kontid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;

        if (aControl == txtSifrak) {
            return true;
        }
        // The reset keeps a cleared client number from carrying the previous ID into upis. For
        // example, a client number of 0 leaves komtid at 0.
        komtid  = 0;

        if (sifrak != 0) {
            // A non-zero number whose label is empty did not resolve to a client. Otherwise the ID
            // is looked up by company code and client number.
            if (txtSifrakNatpis.getText().length() == 0 && sifrak != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom sifrom!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = findCol("komt", "ID");
            boolean result = !rs.isEmpty();
             komtid = result  ?  rs.getIntAtCol("ID") : 0;
            
        }         
                        
        if (aControl == txtUpisZR) {
            return true;
        }

        return true;
    }

    public boolean upis() {
        // Opis uslova
        dodajUslov("SVRHA", svrha);
    
        // Opis polja
        dodajUpis("KONTID", kontid);
        dodajUpis("KOMTID", komtid);
        dodajUpis("UPISZR", upiszr.equalsIgnoreCase("D")?"D":"N");

        return insertTab("izvodi_svrha");
    }
  
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        // The column names must match the aliases in SQL_LIST.
        SwingUtil.setColumn(getTable(), "Konto",  40, 80, 140);
        SwingUtil.setColumn(getTable(), "Sifra",  40, 80, 120);
        SwingUtil.setColumn(getTable(), "Svrha", 100, 250, 450);
        SwingUtil.setColumn(getTable(), "Naziv", 100, 250, 450);
        super.configureTable();
    }

    public void posleUspeleAkcije() {
        // Requeries the list and clears the flag so naEkran blanks the account, client and flag
        // fields. The Svrha text is left as it was, and focus returns to it.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSvrha, true);
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reads the row again so a purpose with no row ends the delete before any confirmation is
        // asked.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Svrhe \"" + svrha + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        
        // Copies the key, account code and client number from the selected row, then refreshes
        // both name labels.
        txtSvrha.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtKonto.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        txtSifrak.setText(mdlSpisak.getValueAt(aRow, 2).toString());
      
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        
        if (aEditMode) {
            SwingUtil.setFocusTo(txtKonto, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtKonto);
        }
    }

    public void printPressed(Component aControl) {

       // The report gets the company name and the title chosen in the print dialog. A cancelled
       // dialog ends without running anything.
       Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "finansije/RegistarIzvodiSvrha", getTitle());
        if (!sd.execute()) {
            return;
        }
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
 // The report runs SQL_REPORT, passing null in place of a parameter list, with the printer choices
 // taken from the dialog.
 new PokreniReport("finansije/RegistarIzvodiSvrha", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
 
    }

}
