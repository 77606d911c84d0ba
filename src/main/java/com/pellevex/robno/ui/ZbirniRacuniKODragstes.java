/*
 * Lets the user pick a group of promet rows that share a nonzero ZBIRNI number, give each item a
 * new price, and save the result as a knjizna_obavijest header with knjizna_obavijests rows under
 * VRPROM 'KO'. podesiSpisakFaktura lists the ZBIRNI groups in table 1. onItemSelect copies a
 * chosen group into the form. unosIspravanDo checks the fields in form order and loads the items
 * into table 2, either from promet or from a record already saved for that RACUN. onItemDeselect
 * and podesiSaldo keep the new amounts and totals current, and printPressed saves, prints or opens
 * the report frame. Fields filled by saEkrana and during validation (sklaid, komtid) feed the SQL,
 * so validation must have run before saving.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Uses the two tables of its IzvjestajMrezaFrame base. getTable1 shows pom_kartica1, the list of
 * ZBIRNI groups, and getTable2 shows pom_kartica2, the item rows. The overridden callbacks below
 * are where both models are rebuilt and the totals are refreshed.
 */
public class ZbirniRacuniKODragstes extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Company year taken from Procedure. Queries add it as a GODINA condition or parameter only
     * while Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Each code field is paired with a read-only ...Natpis field that a NazivPoKljucuListener
     * fills with the name looked up by that code. The checks below treat an empty Natpis next to a
     * nonzero code as an unknown code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrProm;
    private JTextField txtVrPromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifraPoslovna;
    private JTextField txtSifraPoslovnaNatpis;
    private JTextField txtOznaka;
    
    private JRadioButton radioOznaceno;
    private JRadioButton radioNeoznaceno;
    private JRadioButton radioSve;    
    private JTextField txtBrojDokumenta;
    private JTextField txtDok;
    private JLabel lblBrojDokumenta;
    private JTextField txtDpo;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
            
    private JTextField txtFinansijeSaldo;
    private JTextField txtRobnoSaldo;
    private JTextField txtSaldo;
    private JTextField txtRazlika;
    private JTextField txtUkupnoN;
    private JTextField txtUkupnoS;
    private JTextField txtIZPDV;
    private JTextField txtIZPDVNOVI;
    
    // za pretragu
    private int sifras = 0;
    /**
     * Filled by saEkrana from the form text. The SQL builders read these fields rather than the
     * text fields, so they hold the values from the last saEkrana call.
     */
    private String vrProm = "";    
    /**
     * Read from skla in unosIspravanDo, and set to "M" when no warehouse code is given. It only
     * chooses between the two item-query column strings built in unosIspravanDo.
     */
    private String vrsta_skladista = "";
    private Date datumOd = null;
    private Date datumDo = null;    
    /**
     * komt is the customer code (komt.SIFRA) shown in txtSifrak, while komtid below is komt.ID,
     * which the inserts, the print lookup and saldoKomitenta use.
     */
    private int komt = 0;
    /**
     * Document number typed in txtBrojDokumenta. It is the ZBIRNI value of the promet group and
     * the RACUN stored on the saved header, and 0 stops both the checks and the save.
     */
    private int brDokumenta = 0;
    private Date dpo = null;
    private Date valuta = null;
    
    /**
     * skla.ID resolved from the code sifras in unosIspravanDo, with 0 meaning no warehouse. The
     * SQL in podesiSpisakFaktura, saldoKomitenta and the item query then leave out both the SKLAID
     * condition and its parameter.
     */
    private int sklaid = 0;
    private int komtid = 0;    
    /**
     * Branch code from txtSifraPoslovna. unosIspravanDo checks it against table poslovna for the
     * current komtid.
     */
    private int poslovna = 0;
    
    /**
     * opcKasaFiskal is the current fiscal-register flag. opcKasaFiskalInit keeps the option value
     * so that unosIspravanDo can set the flag back after it was cleared for another warehouse.
     */
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;    
    /**
     * Text copied by saEkrana from txtSifrasVrsta, which the listener fills with the warehouse's
     * VRSTA_SKLADISTA. Only the value "V" keeps the fiscal flag on.
     */
    private String vrsta_skla = "";
    
    private int napomena = 0;
    
    private JTextField txtSifrasVrsta;
    private JTextField txtOdnos;    
    private JTextField txtNapomena;
    private JTextField txtNapomenaNatpis;
    private JTextField txtValutaOdnos;
    
    /**
     * Item rows shown in table 2. unosIspravanDo replaces it with a new model whenever items are
     * loaded or the change type is left, so edits made in the old model are dropped.
     */
    CursorTableModel pom_kartica2 = new CursorTableModel();   
    /**
     * List of ZBIRNI groups behind table 1. Each podesiSpisakFaktura call assigns it again, and
     * onItemSelect reads its columns by name.
     */
    CursorTableModel pom_kartica1 = new CursorTableModel();  

    /**
     * The constructor fills godina and both fiscal flags from the options, packs the frame, and
     * loads table 1 with whatever filter values the fields hold at that point.
     */
    public ZbirniRacuniKODragstes(Application aApp) {
        super(aApp, 2);
        setTitle("Knjižna obavjest za zbirne račune ");        
        godina                       = Procedure.godina_preduzeca;
        opcKasaFiskal                = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit            = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        pack();
        podesiSpisakFaktura();
    }
 
    /**
     * Handles the three radio buttons and any other source registered on this frame.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // isInstance asks whether radioSve belongs to the source's class. So any source of that
        // same class, not only radioSve itself, takes the first branch and just refreshes the
        // totals, while other sources reload the ZBIRNI list.
        if (e.getSource().getClass().isInstance(radioSve)) {
            podesiSaldo();            
        } else {
            podesiSpisakFaktura();
        }
    }
    
    // kreiranje svih komponenti koje se koriste u formi
    protected void initComponents() {
        // Table sizes are passed to the base class factories, and both tables are stored in
        // inherited fields.
        tblSpisak2 = getTable(600, 250);
        tblSpisak1 = getTable1(350, 250);
        opcKasaFiskal                = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit            = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
        // txtSifras carries two name listeners on the same SKLA row. This one writes NAZIV, and
        // the next writes VRSTA_SKLADISTA into txtSifrasVrsta, which the fiscal check depends on.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        txtVrProm = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtVrProm.setDocument(new StringDocument(2));
        txtVrProm.addFocusListener(new ProveraUnosaListener(this));
        
        txtVrPromNatpis = SwingUtil.createReadOnlyTextField(420);
        txtVrProm.addFocusListener(new NazivPoKljucuListener(txtVrProm,
                txtVrPromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        // The key listener lets the user browse the VRSTA table from txtVrProm. The chosen code is
        // then resolved to a name by the focus listener above.
        txtVrProm.addKeyListener(KeyListeners.browseVrprom(txtVrProm, application));
        
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(420);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
                txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        
        // The branch field has no name listener. unosIspravanDo writes txtSifraPoslovnaNatpis
        // itself after reading table poslovna for the current customer.
        txtSifraPoslovna = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifraPoslovna.setDocument(new NumberDocument(6));
        txtSifraPoslovna.addFocusListener(new ProveraUnosaListener(this));

        txtSifraPoslovnaNatpis = SwingUtil.createReadOnlyTextField(420);
        // It starts with the customer browse. After the customer is validated, unosIspravanDo
        // calls poveziBrowseposlovnaJedinica to bind a browse of that customer's branches.
        txtSifraPoslovna.addKeyListener(KeyListeners.browseKomt(txtSifraPoslovna,                application));
                        
        txtOznaka = SwingUtil.createSelectAllTextField(35, true);        
        // Oznaka accepts the letters T and P, matching the PUTNICKO and TRANSPORTNO flags of table
        // 1. onItemSelect writes it, and the option value 112 blanks it.
        txtOznaka.setDocument(new SelectOneDocument(new String[]{"T", "P"}, true));
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));

        txtDok              = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtBrojDokumenta    = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtBrojDokumenta.setDocument(new NumberDocument(6));        
        txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
              
        txtDpo              = SwingUtil.createSelectAllTextField(70, true);
        txtDpo.setDocument(new DateDocument());        
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        
        txtBrojDana         = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtBrojDana.setDocument(new NumberDocument(3));        
        txtBrojDana.addFocusListener(new ProveraUnosaListener(this));

        txtValuta           = SwingUtil.createSelectAllTextField(70, true);
        txtValuta.setDocument(new DateDocument());        
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
              
        txtOdnos            = SwingUtil.createSelectAllTextField(70, true);
        txtOdnos.setDocument(new com.pellevex.basetools.util.NumberDocument(9, 3));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        
        txtValutaOdnos      = SwingUtil.createSelectAllTextField(70, true);
        txtValutaOdnos.setDocument(new com.pellevex.basetools.util.StringDocument(3));
        txtValutaOdnos.addFocusListener(new ProveraUnosaListener(this));
        
        // The napomena fields are built only under the MEDIKOFARM option. Otherwise txtNapomena
        // stays null, so the aControl == txtNapomena test in unosIspravanDo is false for any real
        // control.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
            txtNapomena         = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
            txtNapomena.setDocument(new NumberDocument(3));        
            txtNapomena.addFocusListener(new ProveraUnosaListener(this));

            txtNapomenaNatpis   = SwingUtil.createReadOnlyTextField(420);
            txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena,
                    txtNapomenaNatpis, "NAPOMENA", "SIFRA", "NAZIV"));

            txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));            
        }
                                
        // Read-only totals fields. podesiSaldo, onItemDeselect and the item loader write them, and
        // the save parses txtUkupnoS, txtUkupnoN, txtIZPDV and txtIZPDVNOVI back into the header
        // columns.
        txtRazlika = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtUkupnoS = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtUkupnoN = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtIZPDV   = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtIZPDVNOVI   = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        
        // Filled only by saldoKomitenta, with the ledger balance, the goods balance and their sum.
        txtFinansijeSaldo = SwingUtil.createReadOnlyTextField(75, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtRobnoSaldo = SwingUtil.createReadOnlyTextField(75, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo = SwingUtil.createReadOnlyTextField(75, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
        
        // All three buttons report to this frame. actionPerformed answers them with podesiSaldo,
        // so they refresh the totals without touching table contents.
        radioOznaceno   = SwingUtil.createJRadioButton("Označeno", false);
        radioOznaceno.addActionListener(this);
        radioNeoznaceno = SwingUtil.createJRadioButton("Neoznačeno", false);
        radioNeoznaceno.addActionListener(this);
        radioSve        = SwingUtil.createJRadioButton("Sve", true);
        radioSve.addActionListener(this);
    }

    /**
     * Each button passes a report name ("knjizenje", "KnjiznaObavjest", "pregled"). These names
     * are the ones printPressed compares against aReport to choose between saving, printing and
     * opening the overview frame.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);        
        content.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "knjizenje")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa KO", "KnjiznaObavjest")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izvještaj KO", "pregled")));

        aContainer.add(content);
    }
       
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {           
        SystemOut.println("Ireddddd"+aRow);
        SystemOut.println("Icolonaaaa"+aColumn);
        SystemOut.println("colonaaaa"+aEditMode);
        SystemOut.println("colonaaaa"+getTable2().isFocusOwner());                        
        // TRAZI KOMT, VRSTA PROMJENE I RACUN
        if (aEditMode && getTable1().isFocusOwner()) {
            // Groups in table 1 are queried for the change type in vrProm, and selecting one
            // always switches the form to "IZ".
            vrProm = "IZ"; 
            komt = pom_kartica1.getIntAtCol(aRow, "SIFRA");
            
            txtVrProm.setText(vrProm);                 
            txtSifrak.setText(komt + "");
            // odreagujZa is called right after each setText so the name fields are filled from the
            // new codes at once, before the validation checks for an empty name.
            NazivPoKljucuListener.odreagujZa(txtVrProm);
            NazivPoKljucuListener.odreagujZa(txtSifrak);
            // Focus is moved through the date fields in form order, so their validation runs
            // before the document fields below are filled.
            SwingUtil.setFocusTo(txtDatumOd);
            SwingUtil.setFocusTo(txtDatumDo);
            
            // When the group has both passenger and transport vehicles, no single letter fits.
            // Oznaka and the document fields are then left for the user, with focus on the branch
            // and Oznaka fields.
            if (pom_kartica1.getStringAtCol(aRow, "PUTNICKO").equalsIgnoreCase("D")  && pom_kartica1.getStringAtCol(aRow, "TRANSPORTNO").equalsIgnoreCase("D")) {
                SwingUtil.setFocusTo(txtSifraPoslovna, true);
                SwingUtil.setFocusTo(txtOznaka, true);
            } else {
                SwingUtil.setFocusTo(txtSifraPoslovna, true);
                SwingUtil.setFocusTo(txtOznaka, true);
                // PUTNICKO is tested first, so a group with only passenger vehicles gets P. A
                // group with only transport vehicles, or with neither flag 'D', gets T.
                if (pom_kartica1.getStringAtCol(aRow, "PUTNICKO").equalsIgnoreCase("D")) {                    
                    txtOznaka.setText("P");
                }else{                    
                    txtOznaka.setText("T");
                }
                // This overrides the letter just chosen, so under that option value Oznaka is
                // always blank for groups that are not mixed.
                if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==112) {
                    txtOznaka.setText(" ");
                }          
                // DOK in table 1 is the ZBIRNI number, which becomes the document number. Focus
                // ends on txtDpo, whose check loads the group's items into table 2.
                txtBrojDokumenta.setText(pom_kartica1.getIntAtCol(aRow, "DOK") + ""); 
                txtDpo.setText(Util.formatDate(pom_kartica1.getDateAtCol(aRow, "DPOZBIRNI")));
                txtValuta.setText(Util.formatDate(pom_kartica1.getDateAtCol(aRow, "VALUTAZBIR")));
                SwingUtil.setFocusTo(txtDpo, true);

            }                     
        }
    }
        
    /**
     * Runs when a cell of table 2 is left. It enforces the price-drop limit and keeps SAPDVN and
     * the totals in line with the edited new price.
     */
    public void onItemDeselect(int row, int column, boolean aEditMode) {
        SystemOut.println("reddddd"+row);
        SystemOut.println("colonaaaa"+column);
        SystemOut.println("colonaaaa"+aEditMode);
        SystemOut.println("colonaaaa"+getTable2().isFocusOwner());
        
        // The check uses CIJENA minus NOVACIJENA, so only price drops are limited; a higher new
        // price always passes. Example: CIJENA 2.50 and NOVACIJENA 2.30 give 0.20, so the new
        // price is reset to 2.50. User code 500 is exempt.
        // From here on the view row is mapped to the model row, so sorting the table does not
        // check or update the wrong item.
        row= tblSpisak2.convertRowIndexToModel(row);
        double razlika=pom_kartica2.getDoubleAtCol(row, "CIJENA")-pom_kartica2.getDoubleAtCol(row, "NOVACIJENA");
        
        if(Procedure.kor_javna!=500 && razlika>0.1){
            SwingUtil.prikaziObavjestenje(this,"Razlika ne može biti veća od 0.10KM!");
            // The new price is put back to CIJENA and the method returns, so SAPDVN and the totals
            // are not recomputed for a rejected value.
            pom_kartica2.setValueAt(pom_kartica2.getDoubleAtCol(row, "CIJENA"), row, "NOVACIJENA");
            return;
        }
        // Recalculation is done only while table 2 holds focus. For example, NOVACIJENA 2.30 and
        // KOL 10 give SAPDVN 23.00, rounded to two decimals.
        if (getTable2().isFocusOwner()) {
            SystemOut.println("convertRowIndexToModel:-------"+row);
            // ISPRAVLJA KOLONE ZAVISNE SA SAP...
            pom_kartica2.setValueAt(NumberUtil.round(pom_kartica2.getDoubleAtCol(row, "NOVACIJENA") * pom_kartica2.getDoubleAtCol(row, "KOL"), 2), row, "SAPDVN");                                
                  
            // Razlika is new minus old. If the values returned for SAPDV and SAPDVN are 250.00 and
            // 230.00, Razlika shows -20.00.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica2, new String[]{"SAPDV", "SAPDVN"});
            txtUkupnoS.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDV").doubleValue(), 2)).trim());
            txtUkupnoN.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDVN").doubleValue(), 2)).trim());                        
            txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDVN").doubleValue(), 2) - NumberUtil.round(saldaKolona.get("SAPDV").doubleValue(), 2)).trim());
            
        }
                
    }

    /**
     * Puts one labelled row per filter into a single-column grid, in the same top-to-bottom order
     * that unosIspravanDo checks the fields.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 85));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 85));        
        row.add(txtVrProm);
        row.add(txtVrPromNatpis);
        content.add(row);
         
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 85));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 15));
        row.add(txtDatumDo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Br.dokumenta:", 85));        
        row.add(txtBrojDokumenta);
        lblBrojDokumenta=SwingUtil.createJLabel(" ", 400);
        lblBrojDokumenta.setHorizontalAlignment(SwingConstants.LEFT);        
        row.add(lblBrojDokumenta);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum računa:", 85));        
        row.add(txtDpo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta računa:", 85));
        row.add(txtBrojDana);
        row.add(txtValuta);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 85));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Poslovna:", 85));
        row.add(txtSifraPoslovna);
        row.add(txtSifraPoslovnaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Fin.:", 85));
        row.add(txtFinansijeSaldo);
        row.add(SwingUtil.createJLabel("Rob:"));
        row.add(txtRobnoSaldo);
        row.add(SwingUtil.createJLabel("Saldo:"));
        row.add(txtSaldo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Oznaka (T ili P):", 85));        
        row.add(txtOznaka);
        content.add(row);
                        
        aContainer.add(content);
    }


        

    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void onClose() {
    }
    
    
    /**
     * Copies every input field into the search fields. Empty or non-numeric codes become 0, and
     * unparsable dates take whatever Util.strToDate returns for them.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // An empty change type defaults to "IZ", and the default is written back into the field so
        // the form and vrProm agree.
        if (txtVrProm.getText().trim().length() == 0) {txtVrProm.setText("IZ");}                        
        vrProm = txtVrProm.getText().trim();
        komt = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);       
        poslovna = NumberUtil.strToIntDef(txtSifraPoslovna.getText().trim(), 0);        
        brDokumenta = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        // vrsta_skla comes from the text the name listener put into txtSifrasVrsta, not from a
        // fresh skla read.
        vrsta_skla = txtSifrasVrsta.getText().trim();
    }
    
    /**
     * Dispatches on the report name. "knjizenje" saves a new record, "KnjiznaObavjest" prints the
     * saved header rows for the current RACUN and customer, and "pregled" opens
     * IzvjestajPregledaKO.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // saEkrana runs first so each branch sees the current form text. sklaid and komtid still
        // come from the last validation.
        saEkrana();
        if (aReport.equalsIgnoreCase("knjizenje")) {
            
            // Nothing is written unless the confirmation call returns true.
            if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Sigurno želite napraviti KO?"))  return;
            if (vrProm.length() == 0) { SwingUtil.prikaziNeispravanUnos(this, "Vrstu skladišta je neophodno unijeti."); SwingUtil.setFocusTo(txtVrProm, true); return; }
            if (vrProm.length() != 0 && txtVrPromNatpis.getText().length() == 0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene!"); SwingUtil.setFocusTo(txtVrProm, true); return; }
            if (brDokumenta == 0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument"); SwingUtil.setFocusTo(txtDok, true); return; }

            // Before any insert, it looks for a header with VRPROM 'KO' and the same RACUN in this
            // warehouse (and year). If one exists, its DOK is reported and the save stops, so one
            // ZBIRNI group gets at most one record through this check.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "KO");            
            dodajUslov("RACUN", brDokumenta);
            
            // kreira se knjizna obavijest i stavka            
            CursorTableModel rs = findCol("knjizna_obavijest", "DOK");
            if (!rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Za izabrani račun postoji Knjižna ovabjest br." + rs.getIntAtCol("DOK"));
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
            
            // Recomputes the new amount and its VAT for every row, not only edited ones. For
            // example, SAPDVN 117.00 with PDV 17 gives IZPDVNOVI 117 * 17 / 117 = 17.00.
            for (int i = 0; i < pom_kartica2.getRowCount(); i++) {                
                pom_kartica2.setValueAt(NumberUtil.round(pom_kartica2.getDoubleAtCol(i, "KOL")*pom_kartica2.getDoubleAtCol(i, "NOVACIJENA"),2), i, "SAPDVN");
                pom_kartica2.setValueAt(NumberUtil.round((pom_kartica2.getDoubleAtCol(i, "SAPDVN") * pom_kartica2.getDoubleAtCol(i, "PDV") / (100 + pom_kartica2.getDoubleAtCol(i, "PDV"))),2), i, "IZPDVNOVI");
            }
            // Must run before the header is built, because the header totals are parsed back from
            // the text fields that podesiSaldo writes.
            podesiSaldo();
            // Parameters follow the placeholders of the WHERE text built on the next line: VRPROM
            // first, then SKLAID only when sklaid is nonzero, then GODINA only under viseGodina.
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add("KO");
            if (sklaid != 0) {
                paramsDok.add(sklaid);
            }
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            // Gets the DOK for the new header from KNJIZNA_OBAVIJEST.DOK, within VRPROM and, when
            // set, the warehouse and year.
            int dok = PrviSlobodanBrojListener.pronadji(0, null, "KNJIZNA_OBAVIJEST", "DOK", new StringBuilder(" where VRPROM = ?  ").append(sklaid != 0 ? " AND SKLAID = ? " : " ").append(Opcije.viseGodina ? " AND GODINA = ? " : "").toString(), paramsDok, "DOK");        
            
            // ZAGLAVLJE KNJIZNE OBAVIJESTI
            if (sklaid != 0) {
                dodajUslov("SKLAID", sklaid);
            }
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "KO");            
            dodajUslov("DOK", dok);
            dodajUpis("VERDANE", "D");                     
            dodajUpis("DPO", dpo);
            dodajUpis("DATUMV", dpo);
            dodajUpis("KOMTID", komtid);
            dodajUpis("RBR", 1);
            dodajUpis("RACUN", brDokumenta);
            dodajUpis("DATUMFAKT", dpo);
            // Totals come from the formatted text fields. Text that strToDoubleDef cannot parse is
            // stored as 0.
            dodajUpis("IZNMALD", NumberUtil.strToDoubleDef(txtUkupnoS.getText().trim(), 0));
            dodajUpis("RABVEL", 0);
            dodajUpis("IZNOSRAB", 0);
            dodajUpis("IZNMALDNOVI", NumberUtil.strToDoubleDef(txtUkupnoN.getText().trim(), 0));
                        
            dodajUpis("IZPDV", NumberUtil.strToDoubleDef(txtIZPDV.getText().trim(), 0));
            dodajUpis("IZPDVNOVI", NumberUtil.strToDoubleDef(txtIZPDVNOVI.getText().trim(), 0));
            dodajUpis("SIFKOR", Procedure.kor_javna);
            insertTab("knjizna_obavijest");
            
            // STAVKE KNJIZNE OBAVIJESTI
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) { dodajUslov("GODINA", godina);}
            dodajUslov("VRPROM", "KO");
            dodajUslov("DOK", dok);
            // The new header is read back by the key it was inserted with, so its ID can become
            // KOID on each item. A failed read leaves koid at 0.
            rs = findCol("knjizna_obavijest", "ID");
            int koid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // Item rows are numbered RBR 1, 2, 3... in model order. CIJENA, SAPDV, NOVACIJENA and
            // SAPDVN go to MALCEN, IZNMALD, MALCENNOVI and IZNMALDNOVI.
            for (int i = 0; i < pom_kartica2.getRowCount(); i++) {                
                pom_kartica2.setValueAt(NumberUtil.round(pom_kartica2.getDoubleAtCol(i, "KOL")*pom_kartica2.getDoubleAtCol(i, "NOVACIJENA"),2), i, "SAPDVN");
                pom_kartica2.setValueAt(NumberUtil.round((pom_kartica2.getDoubleAtCol(i, "SAPDVN") * pom_kartica2.getDoubleAtCol(i, "PDV") / (100 + pom_kartica2.getDoubleAtCol(i, "PDV"))),2), i, "IZPDVNOVI");
                dodajUslov("KOID", koid);
                dodajUslov("RBR", i+1);  
                
                dodajUpis("NOMENID", pom_kartica2.getIntAtCol(i, "NOMENID"));
                dodajUpis("KOL", pom_kartica2.getDoubleAtCol(i, "KOL"));
                dodajUpis("MALCEN", pom_kartica2.getDoubleAtCol(i, "CIJENA"));
                dodajUpis("IZNMALD", pom_kartica2.getDoubleAtCol(i, "SAPDV"));
                dodajUpis("MALCENNOVI", pom_kartica2.getDoubleAtCol(i, "NOVACIJENA"));
                dodajUpis("IZNMALDNOVI", pom_kartica2.getDoubleAtCol(i, "SAPDVN"));
                
                dodajUpis("PDV", pom_kartica2.getDoubleAtCol(i, "PDV"));
                dodajUpis("IZPDV", pom_kartica2.getDoubleAtCol(i, "IZPDV"));
                dodajUpis("IZPDVNOVI", pom_kartica2.getDoubleAtCol(i, "IZPDVNOVI"));
                dodajUpis("POREZID", pom_kartica2.getIntAtCol(i, "POREZID"));        
                insertTab("knjizna_obavijests");
            }
                       
        } else if (aReport.equalsIgnoreCase("KnjiznaObavjest")) { 
            
            // Company fields come from Procedure. The date shown is dpo from the form, not one
            // read from the saved header.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);

            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("datum", Util.formatDate(dpo));
            
            // The customer is read by ID komtid. When the read is empty, each value falls back to
            // "" or 0 instead of failing.
            dodajUslov("ID", komtid);
            CursorTableModel rs = readTab("komt");
            String naziv_komt = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            String adresa_komitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
            String jib_komitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
            String pdv_broj = !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
            int mjesto_komtitenta = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
            int sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            paramsMap.put("sifra_komitenta", sifrak);            
            paramsMap.put("naziv_komitenta", naziv_komt);
            paramsMap.put("adresa_komitenta", adresa_komitenta);
            paramsMap.put("jib_komitenta", jib_komitenta);
            paramsMap.put("pdvbroj", pdv_broj);
            
            // The place name is looked up by the customer's MESTO code read just above, so a
            // missing customer gives the lookup code 0.
            dodajUslov("SIFRA", mjesto_komtitenta);
            rs = readTab("mesto");
            String naziv_mjesta_komitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            paramsMap.put("naziv_mjesta_komitenta", naziv_mjesta_komitenta);            

            // The warehouse is read by sklaid. sifras goes to the report as typed, next to the
            // name and type read here.
            dodajUslov("ID", sklaid);
            rs = readTab("skla");
            String naziv_skladista = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_skladista", naziv_skladista);
            paramsMap.put("skla_vrsta", !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");      
            // Order matches the placeholders: SKLAID, optional GODINA, RACUN, KOMTID. UMANJENJE is
            // IZNMALD minus IZNMALDNOVI, for example 117.00 - 110.00 = 7.00.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(brDokumenta);
            params.add(komtid);
            // KOLONE KO
            String sql = new StringBuilder("SELECT RBR, RACUN, DATUMFAKT, ROUND(IZNMALD, 2) AS IZNMALD, ROUND(IZNMALD - IZNMALDNOVI, 2) AS UMANJENJE, ROUND(IZNMALDNOVI, 2) AS IZNMALDNOVI, ROUND(IZPDV, 2) AS IZPDV, ROUND(IZPDVNOVI, 2) AS IZPDVNOVI, DOK FROM knjizna_obavijest AS KO WHERE KO.SKLAID = ? ").append(Opcije.viseGodina ? " AND KO.GODINA=? " : "").append(" AND KO.RACUN = ? and KO.KOMTID=? ").toString();                        
            
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            // If the print dialog is cancelled, the method returns before any report is started.
            // Its title and printer choice are passed on to PokreniReport.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), "KnjiznaObavjest", getTitle());
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            
            new PokreniReport("KnjiznaObavjestMP", pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        // A separate if rather than else-if, but the report names differ, so only one branch
        // matches a given name.
        if (aReport.equalsIgnoreCase("pregled")) {            
            application.showFrame(new IzvjestajPregledaKO(application));
        }
    }

    /**
     * Refreshes all five totals fields from pom_kartica2. It reads the stored SAPDVN and IZPDVNOVI
     * columns without recomputing them from the prices.
     */
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica2, new String[]{"SAPDV", "SAPDVN", "IZPDV", "IZPDVNOVI"});        
        txtUkupnoS.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDV").doubleValue(), 2)).trim());
        txtUkupnoN.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDVN").doubleValue(), 2)).trim());                        
        txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDVN").doubleValue(), 2) - NumberUtil.round(saldaKolona.get("SAPDV").doubleValue(), 2)).trim());
        txtIZPDV.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV").doubleValue(), 2)).trim());
        txtIZPDVNOVI.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDVNOVI").doubleValue(), 2)).trim());
    }
    
    /**
     * Rebuilds table 1 from promet for the current warehouse, change type and date range. Each row
     * is one ZBIRNI number per customer.
     */
    void podesiSpisakFaktura() {
        ArrayList<Object> params = new ArrayList<>();
        // 1.
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(datumOd);
        params.add(datumDo);
        // 2.
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(datumOd);
        params.add(datumDo);
        // 3.
        if (sklaid != 0) {
            params.add(sklaid);
        }
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrProm);
        params.add(datumOd);
        params.add(datumDo);               
        // skladista koja se izuzimaju iz spiska
        String skladista_koja_ne_idu_u_promet = "";
        // One of two fixed warehouse ID lists is pasted into a NOT IN against P.SKLAID, chosen by
        // the option's description text.
        if (Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("2")) {
            
            skladista_koja_ne_idu_u_promet = "16, 18, 214";
        } else {
            skladista_koja_ne_idu_u_promet = "317, 1, 901";
        }
        
        // Rows are grouped by P.ZBIRNI and customer code and ordered newest number first. DOK is
        // the ZBIRNI number. PDV and SALDO are rounded sums over the joined item rows. DATUMOD and
        // DATUMDO are the earliest and latest DPO of all promet rows with that ZBIRNI, without the
        // date, customer or warehouse filter.
        String sql_fakt = new StringBuilder("SELECT ")
                .append("P.ZBIRNI AS DOK, P.DPOZBIRNI, P.VALUTAZBIR, K.SIFRA, TRIM(K.NAZIV) AS NAZIV, ")

                // ispitivanje da li postoji racun cije je vozilo putnicko da bi se postavia oznaka (P)
                .append("IF((SELECT COUNT(*) AS BROJ FROM promet AS P1 ")
                .append(" LEFT OUTER JOIN komt_vozila AS KOMV2 ON P1.KOMTID = KOMV2.KOMTID AND P1.VOZILO = KOMV2.SIFRA ")
                .append(" WHERE ").append(Opcije.viseGodina ? " P1.GODINA=? AND " : "")
                .append(" P1.KOMTID = P.KOMTID AND KOMV2.VRSTA = 'P' AND P1.ZBIRNI = P.ZBIRNI AND P1.DPO BETWEEN ? AND ? AND P1.ZBIRNI <> 0) > 0, 'D', 'N') AS PUTNICKO,")
                // ispitivanje da li postoji racun cije je vozilo transportno da bi se postavia oznaka (T)
                .append(" IF((SELECT COUNT(*) AS BROJ FROM promet AS P2")
                .append(" LEFT OUTER JOIN komt_vozila AS KOMV2 ON P2.KOMTID = KOMV2.KOMTID AND P2.VOZILO = KOMV2.SIFRA")
                .append(" WHERE ").append(Opcije.viseGodina ? " P2.GODINA=? AND " : "")
                .append(" P2.KOMTID = P.KOMTID AND KOMV2.VRSTA = 'T' AND P2.ZBIRNI = P.ZBIRNI AND P2.DPO BETWEEN ? AND ?  AND P2.ZBIRNI <> 0) > 0, 'D', 'N') AS TRANSPORTNO, ")
                                
                .append(" ROUND(SUM(IZPDV), 2) AS PDV, ROUND(SUM(IZNMALD), 2) AS SALDO")
                .append(", (SELECT MIN(DPO) FROM promet AS POD WHERE POD.ZBIRNI = P.ZBIRNI) AS DATUMOD, ")
                .append(" (SELECT MAX(DPO) FROM promet AS POD WHERE POD.ZBIRNI = P.ZBIRNI) AS DATUMDO ")
                .append(" FROM promet P ")
                .append(" LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA ")
                .append(" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID")
                .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID ")
                .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID ")                                
                .append(" WHERE ")
                .append(sklaid != 0 ? " P.SKLAID = ? AND " : "")
                .append(Opcije.viseGodina ? " P.GODINA=? AND " : "")
                .append(" P.SKLAID NOT IN(").append(skladista_koja_ne_idu_u_promet).append(") AND P.VRPROM = ? AND P.ZBIRNI <> 0 AND P.KOMTID <> 0 AND P.DPO BETWEEN ? AND ? ")                                
                .append("GROUP BY P.ZBIRNI, K.SIFRA ORDER BY P.ZBIRNI DESC")
                .toString();

        // configureTable1 applies the column layout to the new model.
        pom_kartica1 = DataCollector.vratiKursorZa(sql_fakt, params);
        configureTable1();
    }
    
    /**
     * Called for a control with that control as aControl. It checks each field that comes before
     * it in form order and returns true once it reaches the control itself, so leaving a lower
     * field also checks every field above it.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana(); //PROVERI KOMPONENTE KAD SE UNESU PREKO TASTATURE
        // Leaving the warehouse code returns before the lookup, so sklaid is resolved only when a
        // later field is checked.
        if (aControl == txtSifras) { return true; }
                
        CursorTableModel rs = null;
        // A nonzero code is read from skla within the company. An unknown code clears sklaid and
        // stops with a message.
        if (sifras != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
            if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else {
                // KASA FISKALNI
                String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";                
                // The fiscal flag keeps its option value only for a warehouse whose OZNAKA is F or
                // blank and whose type text is V. Every other warehouse turns it off.
                if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) {                    
                    if (vrsta_skla.equalsIgnoreCase("V")) {
                        opcKasaFiskal = opcKasaFiskalInit;
                    } else {
                        opcKasaFiskal = false;
                    }                    
                } else {
                    opcKasaFiskal = false;
                }               
            }            
        } else {
            // Without a warehouse code, sklaid is 0 and the type falls back to "M".
            sklaid = 0;
            vrsta_skladista = "M";
        }
        // PROVERA VRSTE PROMJENE
        if (aControl == txtVrProm) {

            // Leaving the change type clears table 2 with an empty model of the 18 item columns.
            // Rows added later must follow this same column order.
            Vector<String> kolone = new Vector<>();
            kolone.add("V");
            kolone.add("ZBIRNI");
            kolone.add("KO");
            kolone.add("DPOZBIRNI");
            kolone.add("VALUTA");
            kolone.add("SIFRAN");
            kolone.add("NAZIV");
            kolone.add("KOL");
            kolone.add("CIJENA");
            kolone.add("SAPDV");
            kolone.add("NOVACIJENA");
            kolone.add("SAPDVN");
            kolone.add("ZAKLJUCANO");
            kolone.add("POREZID");
            kolone.add("PDV");
            kolone.add("IZPDV");
            kolone.add("IZPDVNOVI");
            kolone.add("NOMENID");

            // Indices 0 and 10 refer to the V and NOVACIJENA columns of the list above.
            pom_kartica2 = new CursorTableModel(kolone, new Integer[]{0, 10});
            configureTable();
            return true;
        }else{
            // An empty change type, or one whose name lookup found nothing, stops the checks for
            // every field below it.
            if (vrProm.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Vrstu skladišta je neophodno unijeti.");
                SwingUtil.setFocusTo(txtVrProm, true);
                return false;
            }
            if (txtVrPromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene.");
                SwingUtil.setFocusTo(txtVrProm, true);
                return false;
            }            
        }        
        // PROVERA DATUM OD
        if (aControl == txtDatumOd) { return true;  }
        // Once validation passes the date fields, both range dates must be set. The ZBIRNI list
        // and saldoKomitenta use them in BETWEEN conditions.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // PROVERA DATUM DO
        if (aControl == txtDatumDo) { return true; }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        /// PROVERA BROJА ZA KO
        if (aControl == txtBrojDokumenta) {
            // Leaving the document number reloads table 1, so the list follows the filters entered
            // above it.
            podesiSpisakFaktura();
            return true;
        }
        if (brDokumenta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta koji kreiramo je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            return false;
        }
        // Totals are refreshed for every field checked below the document number.
        podesiSaldo();
        
        /// PROVERA DATUMa DOKUMENTA
        if (aControl == txtDpo) {
            // Leaving the document date loads the items for document number brDokumenta into a new
            // table 2 model.
            Vector<String> kolone = new Vector<>();
            kolone.add("V");
            kolone.add("ZBIRNI");
            kolone.add("KO");
            kolone.add("DPOZBIRNI");
            kolone.add("VALUTA");
            kolone.add("SIFRAN");
            kolone.add("NAZIV");
            kolone.add("KOL");
            kolone.add("CIJENA");
            kolone.add("SAPDV");
            kolone.add("NOVACIJENA");
            kolone.add("SAPDVN");
            kolone.add("ZAKLJUCANO");
            kolone.add("POREZID");
            kolone.add("PDV");
            kolone.add("IZPDV");
            kolone.add("IZPDVNOVI");
            kolone.add("NOMENID");

            pom_kartica2 = new CursorTableModel(kolone, new Integer[]{0, 10});
            
            // AKO VEC POSTOJI KNJIZNA OVABJST ZA ODABRANI RACUN
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "KO");            
            dodajUslov("RACUN", brDokumenta);
            // rs_ko decides the item source. If no header with VRPROM 'KO' exists yet for this
            // RACUN, items come from promet. Otherwise the saved rows are reloaded, so a second
            // visit shows the stored new prices.
            CursorTableModel rs_ko = findCol("knjizna_obavijest", "DOK");
            ArrayList<Object> params = new ArrayList<>();
            // Both new-amount columns start as the rounded net item amounts IZNMALD minus
            // IZNOSRAB, so each row's new amount equals its old one until a price is edited.
            String select_mp_vp = vrsta_skladista.equalsIgnoreCase("M") ? " (SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDV,(SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDVNOVI " : " (SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDV,(SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDVNOVI ";            
            String sql = "";
            
            // Rows are grouped by article code and MALCEN, so one article sold at two prices gives
            // two rows. For example, 4 + 6 pieces at 2.50 become one row with KOL 10, MALCENNOVI
            // 2.50 and SAPDV 25.00.
            if (rs_ko.isEmpty()) {
                if (sklaid != 0) { params.add(sklaid); }
                if (Opcije.viseGodina) {params.add(godina);}
                params.add(vrProm);  // VR PROM
                params.add(brDokumenta);
                            
                sql = new StringBuilder().
                append("SELECT P.ZBIRNI,' ' KO,P.DPOZBIRNI,(P.VALUTAZBIR) VALUTA,   N.SIFRA SIFRAN,N.NAZIV,SUM(PS.KOL)KOL, PS.MALCEN,PS.MALCEN MALCENNOVI,  P.ZAKLJUCANO, P.ID,N.POREZID,PS.PDV,K.SIFRA SIFRAK,P.KOMTID,ROUND(SUM(IZPDV),2) IZPDV,ROUND(SUM(IZPDV),2) IZPDVNOVI,PS.NOMENID, ").
                append(select_mp_vp).append("FROM promets PS ").                
                append("LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID ").                
                append("LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID ").  
                append("LEFT OUTER JOIN komt K ON P.KOMTID=K.ID ").
                append("LEFT OUTER JOIN skla S ON P.SKLAID=S.ID ").
                append(" LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA ").
                append(" LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID ").
                append(" WHERE ").append(sklaid != 0 ? " SKLAID = ? AND " : "").
                append(Opcije.viseGodina ? "  P.GODINA=? AND " : "").append(" P.VRPROM = ? AND P.ZBIRNI=?  ").                
                append(" GROUP BY N.SIFRA,PS.MALCEN ").toString();                
                
            } else {
                // A saved record is reloaded in RBR order. ZBIRNI is taken from RACUN, KO from
                // DOK, both dates from DPO, and ZAKLJUCANO is always 'N'.
                if (sklaid != 0) { params.add(sklaid); }
                if (Opcije.viseGodina) {params.add(godina);}
                params.add("KO");  // VR PROM
                params.add(brDokumenta);
                sql = new StringBuilder().
                append("SELECT P.RACUN ZBIRNI,P.DOK KO,P.DPO DPOZBIRNI,(P.DPO) VALUTA,   N.SIFRA SIFRAN,N.NAZIV,(PS.KOL)KOL, PS.MALCEN,PS.MALCENNOVI,  'N' ZAKLJUCANO, P.ID,N.POREZID,PS.PDV,K.SIFRA SIFRAK,P.KOMTID,PS.IZPDV,PS.IZPDVNOVI,PS.NOMENID,PS.IZNMALD SAPDV,PS.IZNMALDNOVI SAPDVNOVI FROM knjizna_obavijests PS ").                
                append("LEFT OUTER JOIN knjizna_obavijest P ON PS.KOID=P.ID ").                
                append("LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID ").  
                append("LEFT OUTER JOIN komt K ON P.KOMTID=K.ID ").
                append("LEFT OUTER JOIN skla S ON P.SKLAID=S.ID ").                
                append(" LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA ").
                append(" LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID ").
                append(" WHERE ").append(sklaid != 0 ? " SKLAID = ? AND " : "").
                append(Opcije.viseGodina ? "  P.GODINA=? AND " : "").append(" P.VRPROM = ? AND P.RACUN=?  ").                
                append(" ORDER BY PS.RBR ").                                
                toString();                                     
            }
                                            
            // A local variable shadows the field, so loading items leaves the ZBIRNI list of table
            // 1 unchanged.
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);  
            
            // The customer and dates are taken from the first row. komtid is set before
            // saldoKomitenta, which filters by it.
            if(!pom_kartica1.isEmpty()){            
                komt = pom_kartica1.getIntAtCol("SIFRAK");
                komtid = pom_kartica1.getIntAtCol("KOMTID");
                txtSifrak.setText(komt + "");
                NazivPoKljucuListener.odreagujZa(txtSifrak);

                txtOznaka.setText(" ");                
                txtDpo.setText(Util.formatDate(pom_kartica1.getDateAtCol("DPOZBIRNI")));
                txtValuta.setText(Util.formatDate(pom_kartica1.getDateAtCol("VALUTA")));
                saldoKomitenta();
            }

            // Each row is copied by position into pom_kartica2's column order. MALCEN, MALCENNOVI
            // and SAPDVNOVI land in CIJENA, NOVACIJENA and SAPDVN. V is true when ZBIRNI is above
            // 0.
            for (int i = 0; i < pom_kartica1.getRowCount(); i++) {

                Vector<Object> red = new Vector<>();
                boolean checkV = pom_kartica1.getIntAtCol(i, "ZBIRNI") > 0 ? true : false;
                red.add(checkV);                                               
                red.add(pom_kartica1.getIntAtCol(i, "ZBIRNI"));
                red.add(pom_kartica1.getIntAtCol(i, "KO"));
                red.add(pom_kartica1.getDateAtCol(i, "DPOZBIRNI"));
                red.add(pom_kartica1.getDateAtCol(i, "VALUTA"));
                red.add(pom_kartica1.getIntAtCol(i, "SIFRAN"));
                red.add(pom_kartica1.getStringAtCol(i, "NAZIV"));
                red.add(pom_kartica1.getDoubleAtCol(i, "KOL"));
                red.add(pom_kartica1.getDoubleAtCol(i, "MALCEN"));
                red.add(pom_kartica1.getDoubleAtCol(i, "SAPDV"));
                red.add(pom_kartica1.getDoubleAtCol(i, "MALCENNOVI"));
                red.add(pom_kartica1.getDoubleAtCol(i, "SAPDVNOVI"));
                red.add(pom_kartica1.getStringAtCol(i, "ZAKLJUCANO"));
                red.add(pom_kartica1.getIntAtCol(i, "POREZID"));
                red.add(pom_kartica1.getDoubleAtCol(i, "PDV"));
                red.add(pom_kartica1.getDoubleAtCol(i, "IZPDV"));
                red.add(pom_kartica1.getDoubleAtCol(i, "IZPDVNOVI"));
                red.add(pom_kartica1.getIntAtCol(i, "NOMENID"));

                pom_kartica2.addRow(red);
            }
            
            // Only the two amount totals and their difference are refreshed here; the VAT totals
            // are set by podesiSaldo.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica2, new String[]{"SAPDV", "SAPDVN"});
            txtUkupnoS.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDV").doubleValue(), 2)).trim());
            txtUkupnoN.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDVN").doubleValue(), 2)).trim());                        
            txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SAPDVN").doubleValue(), 2) - NumberUtil.round(saldaKolona.get("SAPDV").doubleValue(), 2)).trim());

            configureTable();
            return true;                                                                                                               
        }
        // The document date is required for every field below it, because the due date is computed
        // from it.
        if(dpo==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno je unijeti datum računa.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (aControl == txtBrojDana) { return true;  }
        // Due date is dpo plus the number of days. The 24L literal makes the product a long: 30
        // days give 2,592,000,000 ms, which is above Integer.MAX_VALUE. An empty day count gives
        // 0, so the due date equals dpo.
        int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
        valuta = new Date(dpo.getTime() + (brojDana * 24L * 3600L * 1000L));
        txtValuta.setText(Util.formatDate(valuta));
                
        if (aControl == txtValuta) { return true; } // DODATI PROVERU VALUTE I POSLOVNICA
        if (aControl == txtNapomena) { return true; }
        if (napomena != 0 && txtNapomenaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Pogrešna šifra napomene!");
            SwingUtil.setFocusTo(txtNapomena, true);
        }
        
        // Leaving the customer code reloads table 1.
        if (aControl == txtSifrak) {
            podesiSpisakFaktura();
            return true;
        }
        // A customer is required for every field below, and a code whose name lookup came back
        // empty is rejected the same way.
        if (komt == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        } else {
            if (komt != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }
        CursorTableModel ckomt;
        // Leaving the branch field resolves komtid from the customer code, within the company when
        // Opcije.komtpred is on. It then rebinds the branch browse for that customer, with 0 when
        // the code is not found.
        if (aControl == txtSifraPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", komt);
            ckomt = findCol("komt", "ID");
            komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseposlovnaJedinica(txtSifraPoslovna, application, komtid);
            return true;
        }
        // A nonzero branch code must exist in poslovna for the current komtid. The name field is
        // written either way, and cleared when the branch code is 0.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            
            CursorTableModel rs1 = readTab("poslovna");

            boolean result = !rs1.isEmpty();
            txtSifraPoslovnaNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
            if (txtSifraPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtSifraPoslovna, true);
                return false;
            }
        } else {
            txtSifraPoslovnaNatpis.setText("");
        }
        if (aControl == txtOznaka) { return true; }
        return true;
    }

    /**
     * Places the old total, the new total and their difference in one row, using the read-only
     * fields built in initComponents.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row;
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ukupno:", 100, 14, Color.RED));
        row.add(txtUkupnoS);
        row.add(SwingUtil.createJLabel("Uk.Novi:", 100, 14, Color.RED));
        row.add(txtUkupnoN);
        row.add(SwingUtil.createJLabel("Razlika:", 100, 14, Color.RED));
        row.add(txtRazlika);

        aContainer.add(row);
    }  
    @Override
    protected void configureTable1() {
        if (pom_kartica1.getColumnCount() == 0) {
            return;
        }
        getTable1().setModel(pom_kartica1);
        getTable1().setRowHeight((int) (25 * Procedure.fh));

        SwingUtil.setColumn(getTable1(), "DOK", 20, 35, 100);
        SwingUtil.setColumn(getTable1(), "DPOZBIRNI", 20, 60, 150);        
        // VALUTAZBIR, DATUMOD, DATUMDO, SIFRA and PDV get zero widths but stay in the model.
        // onItemSelect still reads VALUTAZBIR and SIFRA from it.
        SwingUtil.setColumn(getTable1(), "VALUTAZBIR", 0, 0, 0);
        SwingUtil.setColumn(getTable1(), "DATUMOD", 0, 0, 0);
        SwingUtil.setColumn(getTable1(), "DATUMDO", 0, 0, 0);
        SwingUtil.setColumn(getTable1(), "SIFRA", 0, 0, 0);              
        SwingUtil.setColumn(getTable1(), "NAZIV", "KOMITENT", 100, 150, 600);
        SwingUtil.setColumn(getTable1(), "PUTNICKO", "P", 10, 20, 30);
        SwingUtil.setColumn(getTable1(), "TRANSPORTNO", "T", 10, 20, 30);
        SwingUtil.setColumn(getTable1(), "PDV", 0, 0, 0);
        SwingUtil.setColumn(getTable1(), "SALDO", 40, 60, 100);        
    }   
    /**
     * Fills the three balance fields for komtid. One balance comes from the nal ledger up to
     * datumDo, and the other from IZ documents in promet within the date range.
     */
    void saldoKomitenta() {
        // finansije
        ArrayList<Object> params = new ArrayList<Object>();
        // uslovi
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(komtid);
        params.add(datumDo);
        // Sums debit and credit of the ledger rows for the company code and customer dated up to
        // datumDo. The year condition is added only under viseGodina.
        String sql_finansije = new StringBuilder("SELECT ").
                append("(SUM(DUGUJE)) AS SUM_DUG, (SUM(POTRAZ)) AS SUM_POT ").
                append(" FROM nal AS N ").
                append(" WHERE N.SIFRA = ? ").append(Opcije.viseGodina ? " AND N.GODINA = ? " : "").
                append("  AND N.KOMTID = ? ").                
                append(" AND (N.DATD <= ? ) ").
                append(" GROUP BY N.KOMTID").toString();
        CursorTableModel rs = DataCollector.vratiKursorZa(sql_finansije, params);
        // Debit minus credit, rounded to two decimals, for example 1500.00 - 1200.50 = 299.50. An
        // empty result gives 0.
        double fin_saldo = !rs.isEmpty() ? (!rs.isEmpty() ? NumberUtil.round(
                rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2)
                : 0) : 0;
        txtFinansijeSaldo.setText(fin_saldo + "");
        params.clear();
        // robno
        if (sklaid != 0) {
            params.add(sklaid);
        }
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add("IZ");
        params.add(komtid);
        params.add(datumOd);
        params.add(datumDo);
        // Sums IZNMALD of IZ items whose header has ZBIRNI 0 in the date range, with the optional
        // warehouse and year conditions in the same order as the parameters above.
        String sql_robno = new StringBuilder("SELECT ROUND(SUM(IZNMALD), 2) AS SALDO ").
                append(" FROM promet P ").
                append(" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID").
                append(" WHERE ").
                append(sklaid != 0 ? " P.SKLAID = ? AND " : "").
                append(Opcije.viseGodina ? " P.GODINA=? AND " : "").
                append(" P.VRPROM = ? AND P.ZBIRNI = 0 AND P.KOMTID = ? AND P.DPO BETWEEN ? AND ?").
                toString();

        rs = DataCollector.vratiKursorZa(sql_robno, params);
        double robno_saldo = !rs.isEmpty() ? (!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2) : 0) : 0;
        txtRobnoSaldo.setText(robno_saldo + "");
        // Total balance is the sum of both, rounded to two decimals: 299.50 + 120.25 = 419.75.
        txtSaldo.setText((NumberUtil.round(fin_saldo + robno_saldo, 2)) + "");
    }
    @Override
    protected void configureTable() {
        if (pom_kartica2.getColumnCount() == 0) {
            return;
        }
        getTable2().setModel(pom_kartica2);
        getTable2().setRowHeight((int) (25 * Procedure.fh));

        SwingUtil.setColumn(getTable2(), "V", 20, 20, 20);        
        SwingUtil.setColumn(getTable2(), "ZBIRNI", 50, 60, 90);
        SwingUtil.setColumn(getTable2(), "KO", 50, 60, 90);
        // Dates and the tax columns get zero widths. They stay in the model because the save reads
        // POREZID, PDV, IZPDV, IZPDVNOVI and NOMENID from it.
        SwingUtil.setColumn(getTable2(), "DPOZBIRNI", 0, 0, 0);
        SwingUtil.setColumn(getTable2(), "VALUTA", 0, 0, 0);
        SwingUtil.setColumn(getTable2(), "SIFRAN", 30, 55, 105);
        SwingUtil.setColumn(getTable2(), "NAZIV", 70, 105, 185);
        SwingUtil.setColumn(getTable2(), "KOL", 80, 85, 85);
        SwingUtil.setColumn(getTable2(), "CIJENA", 80, 85, 85);        
        SwingUtil.setColumn(getTable2(), "SAPDV", 50, 110, 150);
        SwingUtil.setColumn(getTable2(), "SAPDVN", 50, 110, 150);
        SwingUtil.setColumn(getTable2(), "NOVACIJENA", 80, 85, 85);
        SwingUtil.setColumn(getTable2(), "ZAKLJUCANO", "ZAKLJ.", 10, 30, 50);
        SwingUtil.setColumn(getTable2(), "POREZID", 0, 0, 0);
        SwingUtil.setColumn(getTable2(), "PDV", 0, 0, 0);
        SwingUtil.setColumn(getTable2(), "IZPDV", 0, 0, 0);
        SwingUtil.setColumn(getTable2(), "IZPDVNOVI", 0, 0, 0);
        SwingUtil.setColumn(getTable2(), "NOMENID", 0, 0, 0);
    }
}
