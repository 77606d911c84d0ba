/*
 * Swing form that shows one stock-movement line read-only and lets the user change its input VAT,
 * dependent-cost VAT and output VAT, plus batch and expiry date when Opcije.serija is on. The
 * constructor takes every value from the caller, keeps it in the individual fields and copies it
 * into text fields that initComponents must already have created by the time super(aApp) returns.
 * saEkrana parses the text back into the individual fields. upis then writes the editable values
 * to the promets row identified by prometid and rbr, one column per call, and closes the window.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class Ulaz_izmena_PDVa extends ServisFrame {
    
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtDok;
    private JTextField txtRbr;
    private JTextField txtArtikal; 
    private JTextField txtArtikalNatpis;
    
    private JTextField txtPdv_ul;
    private JTextField txtPdvZavTros;
    private JTextField txtPdv_iz;
    // individualna polja potrebna za upis       
    private int sifras = 0;         
    private String naziv_skladista = "";
    private String vrsta_skladista = "";
    private String vrsta = "";
    private String vrstanatpis = "";
    private int prs = 0;             
    private String prsnaziv_skladista = "";
    private String prsvrsta_skladista = "";
    private int dok = 0;             
    private int rbr = 0;
    private int nomen = 0;
    private String nomen_naziv = "";
    private String serija = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private JTextField txtSerija;
    private double pdv_ul = 0;
    private double pdv_zavisni = 0;
    private double pdv_iz = 0;
    /**
     * Together with rbr this selects the promets row that upis updates; it is never shown on
     * screen, so saEkrana cannot change it.
     */
    private int prometid = 0;
    
    public Ulaz_izmena_PDVa(Application aApp, 
            int aSifras, String aNazivSkla, String aVrstaSkla, 
            String aVrprom, String aVrstaNaziv, int aPrs, String aNazivPrsSkladista, String aVrstaPrsSkladista,  
            int aDok, int aRbr, int aSifran, String aNomen, String aSerija, Date aRokTrajanja,
            double aUlpdv, double aUlpdvtros, double aIzpdv, int aPrometid) {
        
        super(aApp);
        setTitle("Izmjena iznosa ulaznog PDV-a");
        
        sifras = aSifras;         
        naziv_skladista = aNazivSkla;
        vrsta_skladista = aVrstaSkla;
        vrsta = aVrprom;
        vrstanatpis = aVrstaNaziv;
        prs = aPrs;             
        prsnaziv_skladista = aNazivPrsSkladista;
        prsvrsta_skladista = aVrstaPrsSkladista;
        dok = aDok;             
        rbr = aRbr;
        nomen = aSifran;
        nomen_naziv = aNomen;
        nomen = aSifran;
        serija = aSerija;
        rok_trajanja = aRokTrajanja;
        
        pdv_ul = aUlpdv;
        pdv_zavisni = aUlpdvtros;
        pdv_iz = aIzpdv;
        prometid = aPrometid;
        
        // Integers become text through string concatenation, so a value of 0 appears as "0", not
        // blank.
        txtSifras.setText(sifras+"");         
        txtSifrasNatpis.setText(naziv_skladista);
        txtSifrasVrsta.setText(vrsta_skladista);
        txtVrprom.setText(vrsta);
        txtVrpromNatpis.setText(vrstanatpis);
        txtPrs.setText(prs+"");             
        txtPrsNatpis.setText(prsnaziv_skladista);
        txtPrsVrsta.setText(prsvrsta_skladista);
        txtDok.setText(dok+"");             
        txtRbr.setText(rbr+"");
        txtArtikal.setText(nomen+"");
        txtArtikalNatpis.setText(nomen_naziv);
        txtSerija.setText(serija);
        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
        
        // Concatenating a double gives Java's default double text, so 12.5 shows as "12.5" and 0
        // as "0.0".
        txtPdv_ul.setText(pdv_ul+"");
        txtPdvZavTros.setText(pdv_zavisni+"");
        txtPdv_iz.setText(pdv_iz+"");
        // Runs the validation hook on the first editable field; this calls saEkrana, which
        // re-reads every individual field from the text just set.
        unosIspravanDo(txtPdv_ul);
        
        // Sizes the window only after all texts are filled in.
        pack();
    }
    
    protected void initComponents() {
        txtSifras = SwingUtil.createReadOnlyTextField(35);         
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtVrprom = SwingUtil.createReadOnlyTextField(50);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
        txtPrs = SwingUtil.createReadOnlyTextField(35);             
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
        txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
        txtDok = SwingUtil.createReadOnlyTextField(70);             
        txtRbr = SwingUtil.createReadOnlyTextField(50);
        txtArtikal = SwingUtil.createReadOnlyTextField(50); 
        txtArtikalNatpis = SwingUtil.createReadOnlyTextField(301);
        // Each editable field gets a ProveraUnosaListener bound to this form on focus, and a
        // custom document set on it; the read-only fields above get neither.
        txtSerija = SwingUtil.createSelectAllTextField(80, true);
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        txtSerija.setDocument(new StringDocument(20));
        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument());
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_ul = SwingUtil.createSelectAllTextField(105, true, JTextField.RIGHT);
        txtPdv_ul.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_ul.setDocument(new NumberDocument(6, 2));
        txtPdvZavTros = SwingUtil.createSelectAllTextField(105, true, JTextField.RIGHT);
        txtPdvZavTros.addFocusListener(new ProveraUnosaListener(this));
        txtPdvZavTros.setDocument(new NumberDocument(6, 2));
        txtPdv_iz = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtPdv_iz.addFocusListener(new ProveraUnosaListener(this));
        // Output VAT uses NumberDocument(6, 4), while the two input VAT fields use
        // NumberDocument(6, 2).
        txtPdv_iz.setDocument(new NumberDocument(6, 4));
    }

    protected void layoutComponentsWest(Container aContainer) {
        // One grid row per flow pane added below: seven fixed rows, plus one when Opcije.serija
        // adds the batch row, so this count must match the condition further down.
        JPanel contentPane = createGridPane(Opcije.serija ? 8 : 7, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladi\u0161te:", 74));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtSifrasVrsta);
        contentPane.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
        red.add(txtVrprom);
        red.add(txtVrpromNatpis);
        contentPane.add(red);
            
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Prenos skla.:", 60));
        red.add(txtPrs); 
        red.add(txtPrsNatpis);
        red.add(txtPrsVrsta);
        contentPane.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Dokument:", 74));
        red.add(txtDok);
        red.add(SwingUtil.createJLabel("Rbr.:", 64));
        red.add(txtRbr);
        contentPane.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Artikal:", 74));
        red.add(txtArtikal);
        red.add(txtArtikalNatpis);
        contentPane.add(red);
            
        // When the option is off, txtSerija and txtRokTrajanja still exist but are never laid out;
        // saEkrana and upis check the same flag, so their values are neither read nor written.
        if (Opcije.serija) {
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Serija:", 74));
            red.add(txtSerija);
            red.add(SwingUtil.createJLabel("Rok:", 140));
            red.add(txtRokTrajanja);
            contentPane.add(red);
        }
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("PDV Ul.:", 74));
        red.add(txtPdv_ul);
        red.add(SwingUtil.createJLabel("PDV z. tro\u0161:", 140));
        red.add(txtPdvZavTros);
        contentPane.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("PDV Iz.:", 74));
        red.add(txtPdv_iz);
        contentPane.add(red);
        
        aContainer.add(contentPane);
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    /**
     * The only button on the form is built from UpisPodatakaAction for this frame.
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel altPane  = createFlowPane();
        
        altPane.add(createButton(new UpisPodatakaAction(this)));
        aContainer.add(altPane);
    }

    /**
     * Printing is not offered here, so the callback does nothing.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
    }

    @Override
    public void saEkrana() {
        //podatke unijete na ekranu zapisujemo u
        //individualna polja...
        
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);        
        // The read-only fields are parsed back too; strToIntDef falls back to 0, so blank or
        // non-numeric text such as "" gives 0.
        vrsta = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        nomen = NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
        // Without the option, serija and rok_trajanja keep the values passed to the constructor.
        if (Opcije.serija) {
            serija = txtSerija.getText().trim();
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        // Unparseable VAT text becomes 0, and upis writes that 0 to the database.
        pdv_ul = NumberUtil.strToDoubleDef(txtPdv_ul.getText().trim(),0);
        pdv_zavisni = NumberUtil.strToDoubleDef(txtPdvZavTros.getText().trim(),0);
        pdv_iz = NumberUtil.strToDoubleDef(txtPdv_iz.getText().trim(),0);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Only txtSifras returns before saEkrana; every other control, and any unknown one, first
        // refreshes the individual fields. Every branch returns true, so no input is ever rejected
        // here.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (aControl == txtVrprom) {
            return true;
        }
        if (aControl == txtPrs) {
            return true;
        }
        if (aControl == txtDok) {
            return true;
        }
        if (aControl == txtRbr) {
            return true;
        }
        if (aControl == txtArtikal) {
            return true;
        }
        if (aControl == txtSerija) {
            return true;
        }
        if (aControl == txtRokTrajanja) {
            return true;
        }
        if (aControl == txtPdv_ul) {
            return true;
        }
        if (aControl == txtPdvZavTros) {
            return true;
        }
        if (aControl == txtPdv_iz) {
            return true;
        }
        return true;
    }

    /**
     * Deletion is not supported from this form.
     */
    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        // slogPronadjen is inherited and is not set anywhere in this class.
        return slogPronadjen;
    }

    /**
     * Left empty because the constructor puts all values on screen directly.
     */
    public void naEkran() {
    }

    /**
     * Reads the screen once, then issues one update per column against the same row.
     */
    public boolean upis() {
        saEkrana();
        
        // izmjena polja stavke u tabeli promets
        ArrayList<Object> params = new ArrayList<Object>();
        
        // The order must match the placeholders in the where clause: prometid fills PROMETID=? and
        // rbr fills RBR=?. The same list is passed to every update below.
        params.add(prometid); 
        params.add(rbr);
        
        if (Opcije.serija) {
            IzmjenaPoljaZaDokument.izmjeniPolje(serija, "promets", "SERIJA", " where PROMETID=? AND RBR=? ", params);
        }
        if (Opcije.serija) {
            // A missing expiry date is stored as the date parsed from "01.01.0001", not as null.
            IzmjenaPoljaZaDokument.izmjeniPolje(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, "promets", "ROK_TRAJANJA", " where PROMETID=? AND RBR=? ", params);
        }
        
        // The three VAT columns are written in this order, each by its own call with the same
        // where clause.
        IzmjenaPoljaZaDokument.izmjeniPolje(pdv_ul, "promets", "ULPDV", " where PROMETID=? AND RBR=? ", params);
        IzmjenaPoljaZaDokument.izmjeniPolje(pdv_zavisni, "promets", "ULPDVTROS", " where PROMETID=? AND RBR=? ", params);
        IzmjenaPoljaZaDokument.izmjeniPolje(pdv_iz, "promets", "IZPDV", " where PROMETID=? AND RBR=? ", params);
        
        // The window is closed before returning, and the method returns false on every path.
        dispose();
        return false;
    }
}
