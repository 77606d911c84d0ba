/*
 * A Swing form for setting the KO_PROCENAT percentage on rows of the promets table that share one
 * PROMETID, optionally only for a range of RBR values. The constructor copies the caller's
 * warehouse, change kind, document number, transfer warehouse and PROMETID into fields and text
 * fields. saEkrana reads every text field back into those fields. unosIspravanDo validates the
 * fields in screen order up to a given control. upis writes the entered percentage with one UPDATE
 * and closes the window.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Form that edits a single percentage column; the header fields identify the document and the
 * Od/Do fields bound the row range.
 */
public class KoProcenatUlazICM extends ServisFrame
{
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtRbr_od;
    private JTextField txtRbr_do;
    private JTextField txtProc;
       
    /**
     * Parsed copies of the text fields, refreshed by saEkrana before each validation; upis uses
     * whatever values they last held.
     */
    private int sifras=0;
    private String vrsta="";
    private int dok=0;
    private int prs=0;
    private int rbr_od=0;
    private int rbr_do=0;
    private double proc=0;
    
    /**
     * Key of the promets rows to update; set only from the constructor argument and never shown on
     * screen.
     */
    private int prometid=0;
    
    public KoProcenatUlazICM(Application aApp,int aSkladiste,int aGodina,String avrstaPrometa
                             ,int arbr,int abrojDokumenta ,int aprenosnoSkladiste,int aPrometid, JTextField aTxtFokus)
    {
        super(aApp);

        setTitle("Upis procenta odobrenja");

        // These assignments run after super(aApp) returns, so the text fields created in
        // initComponents must already exist when lines below call setText.
        sifras=aSkladiste;
        vrsta=avrstaPrometa;
        dok=abrojDokumenta;
        prs=aprenosnoSkladiste;
        prometid=aPrometid;
        
        // Integers are turned into text with a StringBuilder, so 12 becomes "12"; the zero
        // defaults would show as "0".
        txtSifras.setText(new StringBuilder().append(sifras).toString());
        txtVrprom.setText(vrsta);
        txtDok.setText(new StringBuilder().append(dok).toString());
        txtPrs.setText(new StringBuilder().append(prs).toString());
        
        // Validates only the fields above txtRbr_od, so a missing warehouse, change kind or
        // document number is reported as soon as the form opens.
        unosIspravanDo(txtRbr_od);
        pack();
    }

    @Override
    protected void initComponents()
    {
        txtSifras =SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        
        txtSifrasNatpis=SwingUtil.createReadOnlyTextField(285);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The browse lookup gets a WHERE fragment paired with the company code from Procedure, so
        // only warehouses of that company are offered.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca )},application,"registar.skla"));

        txtSifrasVrsta=SwingUtil.createReadOnlyTextField(30);
        // A second lookup on the same key fills the short field with VRSTA_SKLADISTA instead of
        // NAZIV.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
        
        txtVrprom =SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtVrprom.setDocument(new StringDocument(16));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        
        txtVrpromNatpis=SwingUtil.createReadOnlyTextField(301);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV",application,"servis.vrste_prom"));

        // No document or focus listener is attached, so this field accepts any text and saEkrana
        // falls back to 0 for non-numbers.
        txtDok =SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);

        txtPrs =SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtPrs.setDocument(new StringDocument(6));
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        
        txtPrsNatpis=SwingUtil.createReadOnlyTextField(301);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca )},application,"registar.skla"));

        txtRbr_od=SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtRbr_od.addFocusListener(new ProveraUnosaListener(this));
        txtRbr_od.setDocument(new NumberDocument(3));

        txtRbr_do=SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtRbr_do.addFocusListener(new ProveraUnosaListener(this));
        txtRbr_do.setDocument(new NumberDocument(3));

        txtProc=SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
        txtProc.addFocusListener(new ProveraUnosaListener(this));
        txtProc.setDocument(new NumberDocument(2,2));
        // txtProc carries two focus listeners, and they are registered in this order.
        txtProc.addFocusListener(new SviPodaciZaSifruListener(this));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer)
    {
        // Rows are added in visual order: warehouse, change kind, document number, then range and
        // percentage on one line.
        JPanel content=createGridPane(7,1);
        JPanel row=createFlowPane();

//1. red-lijeva kolona
        content.setAlignmentX(LEFT_ALIGNMENT);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",74));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta prom.:",74));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dok.:",74));
        row.add(txtDok);
        content.add(row);
        
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Od:",74));
        row.add(txtRbr_od);
        row.add(SwingUtil.createJLabel("Do:",35));
        row.add(txtRbr_do);
        row.add(SwingUtil.createJLabel("Proc.%:",61));
        row.add(txtProc);
        content.add(row);

        aContainer.add(content);
        
    }

    @Override
    protected void layoutComponentsEast(Container aContainer)
    {}

    @Override
    protected void layoutComponentsNorth(Container aContainer)
    {}

    @Override
    protected void layoutComponentsSouth(Container aContainer)
    {
        JPanel buttons=createFlowPane();

        // The only button on the form, the save action, is built with this frame passed in.
        buttons.add(createButton(new UpisPodatakaAction(this)));

        aContainer.add(buttons);
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        
    }

    @Override
    public void saEkrana() {
        // Each numeric field is parsed with 0 as the fallback, so an empty field or bad text
        // becomes 0, which unosIspravanDo then treats as missing.
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrsta=txtVrprom.getText().trim();
        dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        prs=NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
        rbr_od=NumberUtil.strToIntDef(txtRbr_od.getText().trim(),0);
        rbr_do=NumberUtil.strToIntDef(txtRbr_do.getText().trim(),0);
        proc=NumberUtil.strToDoubleDef(txtProc.getText().trim(),0);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Fields are reparsed first so the checks see the current screen text rather than values
        // from an earlier call.
        saEkrana();

        if(sifras==0){
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if(aControl==txtVrprom) return true;
        if(vrsta.length()==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if(aControl==txtDok) return true;
        if(dok==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        // The transfer warehouse has no required-value check, so a value of 0 is accepted.
        if(aControl==txtPrs) return true;

        if(aControl==txtRbr_od) return true;
        if(rbr_od==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr_od, true);
            return false;
        }
        if(aControl==txtRbr_do) return true;
        if(rbr_do==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnji redni broj.");
            SwingUtil.setFocusTo(txtRbr_do, true);
            return false;
        }                
        if(rbr_od>0 && rbr_do==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj !");
            SwingUtil.setFocusTo(txtRbr_do, true);
            return false;
        }        
        // Equal bounds pass this check, so a range such as 5 to 5 selects a single row number.
        if(rbr_od>rbr_do){
            SwingUtil.prikaziNeispravanUnos(this, "Početni redni broj ne moze biti veća od krajnjeg !");
            SwingUtil.setFocusTo(txtRbr_od, true);
            return false;
        }
        
        if(aControl==txtProc) return true;

        return true;
    }

    public boolean brisanje(){
        return false;
    }

    public boolean citanje() {
        return false;
    }

        public void naEkran() {}

        /**
         * Parameters are added in the order of the placeholders: percentage, PROMETID, then the
         * range bounds. For example, proc 12.5, prometid 40 and range 3 to 7 give [12.5, 40, 3, 7]
         * for "... WHERE PROMETID = ? AND RBR between ? and ?".
         */
        public boolean upis () {

        ArrayList<Object> params=new ArrayList<Object>();
        params.add(new Double(proc));
        params.add(new Integer(prometid));
        // The range is bound only when rbr_do is non-zero, and the SQL below uses the same
        // condition. The two must stay in step, or the placeholder count will not match the
        // parameter list.
        if(rbr_do!=0)
        {
        params.add(new Integer(rbr_od));
        params.add(new Integer(rbr_do));
        }
        // With rbr_do equal to 0, the statement updates every promets row that has this PROMETID.
        DataDoCode.izvrsiKod("UPDATE promets SET KO_PROCENAT = ? WHERE PROMETID = ? " +
                             ((rbr_do==0)?"":" AND RBR between ? and ?"), params);
        // The window is closed right after the update is run, whatever the outcome of izvrsiKod.
        dispose();
        return false;
        }
}
