/*
 * Collects, for an invoice in a given warehouse, its fiscal number, customer code, vehicle and
 * driver, and hands them back through the izabrani* getters. The constructor presets the
 * warehouse, invoice and customer fields. When the fiscal field gains focus, the invoice is read
 * from promet and its customer, vehicle and driver are copied into the form. The vehicle and
 * driver fields check their codes on focus loss against komt_vozila and komt_vozaci, keyed by the
 * customer ID that komtidZaSifru derives from txtSifrak. The handlers share sifraVozila, vozac and
 * komtid, and each database read is preceded by the UnosFrame.dodajUslov calls that select its
 * rows.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborVozacKasaDialog extends OsnovaDialog {

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtFiskRacun;
    
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifraVozilo;
    private JTextField txtSifraVozac;
    private JTextField txtSifraVozacIme;
    private JTextField txtSifraVozacPrezime;
    private JTextField txtSifraVoziloReg;
    private JTextField txtAdresa;
    private JTextField txtMesto;
    private JTextField txtID;
      private Application app;
    private JTextField txtMesto1;

    /**
     * Vehicle code last loaded from the invoice or typed into txtSifraVozilo; 0 means no vehicle
     * and skips the komt_vozila lookup.
     */
    private int sifraVozila = 0;
    private int sklaID;
    double saldoRacuna = 0;
    static String aCaption = "";

    /**
     * txtSifras and the other text fields are used right after super(...), so they must already
     * exist from createDialogArea. These fields have no initializer, and adding one would
     * overwrite the created component, because Java runs this class's field initializers only
     * after super returns.
     */
    public IzborVozacKasaDialog(Frame owner, int aSifras, String aSifrasNatpis, String aSifrasVrsta,String aG_r, 
        int aDok, int aSifrak, int aSklaID, Application aApp) throws HeadlessException {
        super(owner, true);
        setCaption("Upis broja računa");

        txtSifras.setText(aSifras + "");
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtDok.setText(aDok + "");
        txtSifrak.setText(aSifrak + "");
        // setText fires no focus event, so the listeners added in initComponents have not run for
        // the preset code; this call follows each programmatic change of txtSifrak.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
 
        app = aApp;
        this.sklaID = aSklaID;

        SystemOut.println("doooookk"+aDok);

        // Attached here rather than in initComponents because app is only assigned a few lines
        // above, after the dialog area has been built.
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, app));
        pack();
    }

    @Override
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        // Clearing any fixed preferred size lets pack() in the constructor size the dialog from
        // the stacked rows.
        panel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;
    }

    private void initComponents() {
        //Textfiels
        txtSifras = SwingUtil.createTransparentReadOnlyTextField(40, Color.black);
        txtSifrasNatpis = SwingUtil.createTransparentReadOnlyTextField(270, Color.black);
        txtSifrasVrsta = SwingUtil.createTransparentReadOnlyTextField(30, Color.black);
        txtG_r = SwingUtil.createTransparentReadOnlyTextField(25, Color.black);
        txtDok = SwingUtil.createTransparentSelectAllTextField(50,true, 4, Color.black);
        txtDok.setDocument(new NumberDocument(9));

        txtSlipBroj = SwingUtil.createTransparentSelectAllTextField(50,true, 4, Color.black);
        txtSlipBroj.setDocument(new StringDocument(15));

        txtFiskRacun = SwingUtil.createTransparentSelectAllTextField(50,true, 4, Color.black);
        txtFiskRacun.setDocument(new NumberDocument(9));

        // The lookup runs on every focus gain, so tabbing into this field replaces whatever was
        // typed in the fiscal, customer, vehicle and driver fields with the stored invoice values.
        txtFiskRacun.addFocusListener(new FocusListener() {

            //Loads fiscal number, customer, vehicle and driver of the entered invoice
            @Override
            public void focusGained(FocusEvent e) {
                // The warehouse ID from the constructor, VRPROM fixed to "IZ" and the invoice
                // number together pick the promet row.
                UnosFrame.dodajUslov("SKLAID", sklaID);
                UnosFrame.dodajUslov("VRPROM", "IZ");
                // A blank or non-numeric invoice number is passed as 0.
                UnosFrame.dodajUslov("DOK", (NumberUtil.strToIntDef(txtDok.getText().trim(), 0)));

                CursorTableModel rs = null;
                int brojFisk = 0;

                rs = UnosFrame.readTab("promet");
                // With no matching promet row, each value falls back to 0, so the fiscal, vehicle
                // and driver fields show "0" and the vehicle and driver lookups are skipped.
                brojFisk = (!rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0);
                komtid = (!rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0);
                sifraVozila = (!rs.isEmpty() ? rs.getIntAtCol("VOZILO") : 0);
                vozac = (!rs.isEmpty() ? rs.getIntAtCol("VOZAC") : 0);
                
                // promet stores the customer ID while the form shows the customer code, so komt is
                // read by ID to get SIFRA; komtidZaSifru does the reverse mapping.
                UnosFrame.dodajUslov("ID", komtid);
                rs = UnosFrame.findCol("komt", "SIFRA");
                int sifrak=(!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
               
                txtFiskRacun.setText(brojFisk + "");
                txtSifrak.setText(sifrak + "");
                // Needed again because the customer code was just set programmatically.
                NazivPoKljucuListener.odreagujZa(txtSifrak);
                // Selecting the loaded number lets the user overwrite it by typing.
                txtFiskRacun.selectAll();
                
                txtSifraVozilo.setText(sifraVozila+"");
                txtSifraVoziloReg.setText("");
                if (sifraVozila != 0) {
                    UnosFrame.dodajUslov("KOMTID", komtid);
                    UnosFrame.dodajUslov("SIFRA", sifraVozila);
                    rs = UnosFrame.readTab("komt_vozila");
                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(null, "Neispravna šifra vozila.");
                        SwingUtil.setFocusTo(txtSifraVozilo, true);
                        // Returning here also skips the driver lookup below, so txtSifraVozac and
                        // its name fields keep their previous contents.
                        return;
                    }
                    txtSifraVoziloReg.setText(rs.getStringAtCol("REGBROJ"));
                } 
                
                txtSifraVozac.setText(vozac+"");
                txtSifraVozacIme.setText("");
                txtSifraVozacPrezime.setText("");                
                if (vozac != 0) {
                    UnosFrame.dodajUslov("KOMTID", komtid);
                    UnosFrame.dodajUslov("SIFRA", vozac);
                    rs = UnosFrame.readTab("komt_vozaci");
                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(null, "Neispravna šifra vozaca");
                        SwingUtil.setFocusTo(txtSifraVozac, true);
                        return;
                    }
                    txtSifraVozacIme.setText(rs.getStringAtCol("IME")); 
                    txtSifraVozacPrezime.setText(rs.getStringAtCol("PREZIME"));
                } 

            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        });

        //Komitent
        txtSifrak = SwingUtil.createTransparentSelectAllTextField(40,true, 4, Color.black);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createTransparentSelectAllTextField(340,true, 2, Color.black);        
        txtAdresa = SwingUtil.createTransparentSelectAllTextField(340,true, 2, Color.black);        
        txtMesto1 = SwingUtil.createTransparentSelectAllTextField(340,true, 2, Color.black);        
        txtMesto = SwingUtil.createTransparentSelectAllTextField(340,true, 2, Color.black);        
        txtID = SwingUtil.createTransparentSelectAllTextField(340,true, 2, Color.black);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtAdresa, "KOMT", "SIFRA", "ADRESA"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtMesto1, "KOMT", "SIFRA", "MESTO"));
        // Registered on txtSifrak but keyed by txtMesto1, which the previous listener fills with
        // KOMT.MESTO. txtMesto1 is never placed in the layout and only carries that place code for
        // the MESTO lookup into txtMesto.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtMesto1, txtMesto, "MESTO", "SIFRA", "NAZIV"));
        // The SQL IF picks PDVBROJ when PDV is 'D' and IDENTBROJ otherwise, so one field shows
        // whichever number applies to the customer.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtID, "KOMT", "SIFRA", "IF(PDV='D',PDVBROJ,IDENTBROJ)"));

        //Vozilo
        txtSifraVozilo = SwingUtil.createTransparentSelectAllTextField(40,true, 4, Color.black);
        txtSifraVozilo.setDocument(new NumberDocument(6));
        txtSifraVoziloReg = SwingUtil.createTransparentReadOnlyTextField(180, Color.black);

        txtSifraVozilo.addFocusListener(new FocusListener() {
           @Override
            public void focusGained(FocusEvent e) {
            }
            @Override
            public void focusLost(FocusEvent e) {
                // Empty or non-numeric input gives 0, which clears the registration and skips the
                // lookup.
                sifraVozila=(NumberUtil.strToIntDef(txtSifraVozilo.getText().trim(), 0));
                txtSifraVoziloReg.setText("");
                if (sifraVozila != 0) {
                    // Vehicles are searched under the id of the customer code shown in txtSifrak.
                    komtid = komtidZaSifru();
                    UnosFrame.dodajUslov("KOMTID", komtid);
                    UnosFrame.dodajUslov("SIFRA", sifraVozila);
                    CursorTableModel rs = UnosFrame.readTab("komt_vozila");
                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(null, "Neispravna šifra vozila.");
                        SwingUtil.setFocusTo(txtSifraVozilo, true);
                        return;
                    }
                    txtSifraVoziloReg.setText(rs.getStringAtCol("REGBROJ"));
                } 
            }
        });

        //Vozac
        txtSifraVozac = SwingUtil.createTransparentSelectAllTextField(40,true, 4, Color.black);
        txtSifraVozac.setDocument(new NumberDocument(6));
        txtSifraVozacIme = SwingUtil.createTransparentReadOnlyTextField(90, Color.black);  
        txtSifraVozacPrezime = SwingUtil.createTransparentReadOnlyTextField(90, Color.black);  

        txtSifraVozac.addFocusListener(new FocusListener() {
           @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Mirrors the vehicle handler: 0 clears both name fields without a lookup, and the
                // customer ID is re-derived from txtSifrak so a changed customer is used for the
                // search.
                vozac=(NumberUtil.strToIntDef(txtSifraVozac.getText().trim(), 0));
                txtSifraVozacIme.setText("");
                txtSifraVozacPrezime.setText("");                
                if (vozac != 0) {
                    komtid = komtidZaSifru();
                    UnosFrame.dodajUslov("KOMTID", komtid);
                    UnosFrame.dodajUslov("SIFRA", vozac);
                    CursorTableModel rs = UnosFrame.readTab("komt_vozaci");
                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(null, "Neispravna šifra vozaca");
                        SwingUtil.setFocusTo(txtSifraVozac, true);
                        return;
                    }
                    txtSifraVozacIme.setText(rs.getStringAtCol("IME")); 
                    txtSifraVozacPrezime.setText(rs.getStringAtCol("PREZIME"));
                } 
            }
        });
       

        PelleVex.setPelleVexTraversal(txtSifrak, false);
        PelleVex.setPelleVexTraversal(txtSifraVozilo, false);
        PelleVex.setPelleVexTraversal(txtSifraVozac, false);
        
    }

    private void layoutComponents(Container aContainer) {
        
        JPanel content = UnosFrame.createGridPane(0, 1);
        PelleVex.setPelleVexTraversal(content, true);
        
        JPanel row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 90));    
        row.add(txtSifras);
        row.add(txtSifrasNatpis);  
        row.add(txtSifrasVrsta);             
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Got/Rač:", 90));        
        row.add(txtG_r);
        row.add(SwingUtil.createJLabel("Račun:", 45, Color.black));    
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Fisk. Račun:", 55, Color.black));    
        row.add(txtFiskRacun);        
        content.add(row);
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 90, Color.black));        
        row.add(txtSifrak);
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv/Ime:", 90, Color.black));        
        row.add(txtSifrakNatpis);
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Adresa:", 90, Color.black));        
        row.add(txtAdresa);
        content.add(row);
        
        row = UnosFrame.createFlowPane();
        // The place row shows txtMesto, the place name, not the code held in txtMesto1.
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 90, Color.black));        
        row.add(txtMesto);
        content.add(row);
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("ID:", 90, Color.black));        
        row.add(txtID);
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo:", 90, Color.black));        
        row.add(txtSifraVozilo);
        row.add(txtSifraVoziloReg);          
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Vozač:", 90, Color.black));        
        row.add(txtSifraVozac);
        row.add(txtSifraVozacIme);
        row.add(txtSifraVozacPrezime);              
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Nastavi is created under the "button.ok" key and Izlaz under "button.cancel".
     */
    protected void createButtonsForBar(Container aContainer) {

        createButton("Nastavi",
            "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("Izlaz",
               "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }

    /**
     * Returns the invoice number for broj 1 and the fiscal number for broj 2. Any other broj, or a
     * blank or non-numeric field, yields 0; for example txtFiskRacun "1045" with broj 2 gives
     * 1045.
     */
    public int izabraniRacuni(int broj)
    {
        int racun = 0;
        if (broj == 1) racun = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        if (broj == 2) racun = NumberUtil.strToIntDef(txtFiskRacun.getText().trim(),0);
        return racun;
    }

    /**
     * Returns the customer code typed in txtSifrak, not its KOMT ID; 0 when the field is blank or
     * non-numeric.
     */
    public int izabraniKomitent()
    {
        return NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
    }

    public int izabranoVozilo()
    {
        return NumberUtil.strToIntDef(txtSifraVozilo.getText().trim(),0);
    }

    public int izabraniVozac()
    {
        return NumberUtil.strToIntDef(txtSifraVozac.getText().trim(),0);
    }

    /**
     * Maps the current customer code to its KOMT ID for the vehicle and driver lookups, returning
     * 0 when the read finds no row.
     */
    private int komtidZaSifru()
    {
        UnosFrame.dodajUslov("SIFRA", izabraniKomitent());
        CursorTableModel rs = UnosFrame.findCol("komt", "ID");
        return (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
    }

    /**
     * broj 1 to 4 select the name, the address, the place name and the PDVBROJ/IDENTBROJ value;
     * any other broj gives an empty string.
     */
    public String izabraniKomitentPodaci(int broj)
    {
        String komtPodaci = "";
        if (broj == 1) komtPodaci = txtSifrakNatpis.getText().trim();
        if (broj == 2) komtPodaci = txtAdresa.getText().trim();
        if (broj == 3) komtPodaci = txtMesto.getText().trim();
        if (broj == 4) komtPodaci = txtID.getText().trim();
        return komtPodaci;
    }


    private JTextField txtSlipBroj;
    /**
     * vozac and komtid are shared by the focus handlers: the invoice loader sets them from promet,
     * and the vehicle and driver handlers overwrite them from user input.
     */
    private int vozac = 0;
    private int komtid=0;
    ArrayList <Object> parametri = null;
  
    private static final long serialVersionUID = 298495479654150852L;
    
 
}
