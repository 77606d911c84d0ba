/*
 * Swing entry frame for rows of the kuf table, each keyed by company code, optional year, record
 * type (vrsta) and sequence number REDBROJ. The user moves field by field through unosIspravanDo,
 * which checks everything before the field being entered and proposes derived PDV amounts.
 * saEkrana copies the fields into private state before each step, and naEkran copies that state
 * back. upis and citanje translate between the month, warehouse and partner codes on screen and
 * the row IDs stored in kuf. onShow and podesiSaldo keep the list for the current type and its six
 * totals in step with the database, while brisanje and the three-argument printPressed shift
 * REDBROJ of the rows that follow.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Overrides the PrometFrame hooks (initComponents, configureTable, upis, citanje, brisanje,
 * podesiSaldo and the press handlers); the dodajUslov, dodajUpis, findCol, readTab, insertTab and
 * deleteTab helpers and the slogPronadjen flag used throughout are inherited from it.
 */
public class UnosKufSrb extends PrometFrame {
	

    private static final long serialVersionUID = -4255821557716224068L;
    
    /**
     * Lists the kuf rows of one company and type, highest REDBROJ first, with the partner code
     * joined from komt; the LEFT OUTER JOIN keeps rows whose KOMTID matches no partner, such as
     * the blank rows inserted with KOMTID 0. The aliases are the names configureTable formats, and
     * onItemSelect reads column 0 (Red_br). Placeholders are SIFRAP, then GODINA only under
     * Opcije.viseGodina, then VRSTA. The string is built once at class load, while onShow reads
     * the option on each call, so the option must keep the value it had then.
     */
    public static final String SQL_LIST = new StringBuilder ()
            .append ("select KUF.REDBROJ as 'Red_br', ")
            .append ("KUF.RACUN as 'Racun', ")
            .append ("KUF.DATUM as 'Datum', ")
            .append (" KOMT.SIFRA as 'Komit',")
            .append ("KUF.IZND as 'Iznd',")
            .append("KUF.IZNDPDV as 'IzndPDV',") 
            .append("KUF.ULPDV 'Ulpdv18',")
            .append("KUF.ULPDV1 'Ulpdv8',")
            .append("KUF.ULPDV_DA 'Ulpdv_da', ")
            .append("KUF.ULPDV_NE 'Ulpdv_ne', ")
            .append("KUF.OSNOVINO18 'Osn. Ino18', ")
            .append("KUF.OSNOVINO8 'Osn. Ino8', ")
            .append("KUF.IZND_POLJ 'Polj_vred', ")
            .append("KUF.IZND_OS 'Polj_iznos5' ")
            .append ("from kuf AS KUF ")
           
            .append(" LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID ")
                            
            .append (" where KUF.SIFRAP= ? ")
            .append (Opcije.viseGodina ? " AND KUF.GODINA=? " : "")
            .append (" AND KUF.VRSTA= ?")
            .append("  ORDER BY KUF.REDBROJ desc").toString ();
 

  /**
   * Sums six amount columns over the same rows the list shows; podesiSaldo reads them by position
   * 0 to 5, so this order must match it and the totals fields. When no row matches, SUM yields
   * NULL, which podesiSaldo shows as zeros.
   */
  public static final String SQL_SALDO =
		    new StringBuilder ()     
            .append ("select sum(IZND) AS Sumiznd,")
            .append("sum(IZNDPDV) AS Sump,")
            .append("sum(ULPDV) AS Sumulpdv18,")
            .append("sum(ULPDV1) AS Sumulpdv8,")
            .append("sum(ULPDV_DA)AS Sumulpdv_da,")
            .append("sum(ULPDV_NE)AS Sumulpdv_ne")
            .append(" from kuf ")
            .append(" where SIFRAP= ? ")
            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
            .append("  AND VRSTA= ?").toString (); 
    /**
     * Year used as the GODINA key and parameter, copied from Procedure.godina_preduzeca in the
     * constructor and only used when Opcije.viseGodina is on.
     */
    private int godina=0;
    /**
     * Type code read from txtVrsta by saEkrana; it filters the list, the totals and every key, and
     * unosIspravanDo accepts only UF, KI, KA, KZ, KB or KT.
     */
    private String vrsta="";
    /**
     * redbroj, mesec, sifras and komi are the codes typed on screen; mesecid, sklaid and komtid
     * are the matching row IDs, found by code in upis and turned back into codes in citanje. Empty
     * or unparsable input leaves a code at 0.
     */
    private int redbroj=0,mesec=0,sifras=0,komi=0,
    mesecid=0,sklaid=0,komtid=0;
    /**
     * Both are stored trimmed; an empty pdv_dod skips the POPDV check.
     */
    private String racun="",pdv_dod="";
    private Date datum=null, datumknjizenja=null;
    /**
     * Sumiznd through Sumulpdv_ne are the list totals filled by podesiSaldo. Sumiznd_polj and
     * Sumiznd_os, despite their names, hold this record's IZND_POLJ and IZND_OS values, read from
     * txtSumiznd_polj and txtIznd_os.
     */
    private double iznd=0,izndpdv=0,ulpdv=0,ulpdv1=0,ulpdv_da=0,ulpdv_ne=0,
    iznd_ne=0,oslobodjenenabavke=0,naknadapdvdane=0,Sumiznd=0,Sump=0,Sumulpdv18=0,
    Sumulpdv8=0,Sumulpdv_da=0,Sumulpdv_ne=0,Sumiznd_polj=0,Sumiznd_os=0,iznd1=0,
    ulpdv_ne1=0, osnovicao=0,osnovicap=0,osnovino18=0,osnovino8=0;
    /**
     * STATUS of the month found by the last month check in unosIspravanDo; the value D counts as
     * locked there.
     */
    private String status="";
    
    private JTextField txtIznd1;
    private JTextField txtUlpdv_ne1;
    private JTextField txtPdv_dod;
    /**
     * Entry fields and their read-only caption fields (the *Natpis fields, txtVrstaNaziv,
     * txtPdvDaNe, txtEntitet), which lookup listeners fill; an empty caption is how unosIspravanDo
     * detects a code that was not found.
     */
    private JTextField txtVrsta, txtRedBroj, txtRacun, txtMesec, txtMesecNatpis, txtSifras, 
    txtSifrasNatpis, txtDatum, txtDatumknjizenja, txtKomi, txtKomiNatpis,
    txtIzndpdv, txtIznd_ne, txtOslobodjeneNabavke, txtIznd, txtNaknadaPdvNe,
    txtVrstaNaziv, txtUlPdv18, txtUlPdv8, txtUlPdv_ne, txtUlPdv_da,
    txtVrednostBPdv18, txtVrednostBPdv8, txtIznosPdv,txtPdvDaNe,txtEntitet,txtPdv_dodNatpis;
    
	 /**
	  * Read-only totals row written only by podesiSaldo, in the column order of SQL_SALDO.
	  */
	 private JTextField txtSumiznd, txtSump, txtSumulpdv18,
    	txtSumulpdv8, txtSumulpdv_da, txtSumulpdv_ne,txtSumiznd_polj ;

	 private JTextField txtIznd_os = null;
	 private JTextField txtOsnovIno18 = null;
	 private JTextField txtOsnovIno8 = null;
	 private JTextField txtOsnovicaO = null;
	 private JTextField txtOsnovicaP = null;

    /**
     * Model behind the list table; onShow sets its query, and posleUspeleAkcije and the row insert
     * requery it.
     */
    private DBTableModel mdlSpisak;

    public UnosKufSrb (Application aApp)
    {
        super (aApp, 350);
        setTitle ("Knjiga KPR-a");       
        godina=Procedure.godina_preduzeca;
        // Shows UF as the default type; the vrsta field itself changes only when saEkrana next
        // reads the screen.
        txtVrsta.setText("UF");
        // The model gets no query here, so the list stays empty until onShow runs.
        mdlSpisak = new DBTableModel ();
        getTable ().setModel (mdlSpisak);
        pack ();       
        SwingUtil.setFocusTo (txtVrsta,true);
       

    }

    /**
     * Creates each field with its width, alignment, input document and listeners. Editable fields
     * get a ProveraUnosaListener bound to this frame, and code fields also get a
     * NazivPoKljucuListener that fills a caption field from the given table and columns, plus a
     * key listener from KeyListeners.
     */
    protected void initComponents ()
    {
	 	txtVrsta = SwingUtil.createSelectAllTextField (25, true);
        txtVrsta.addFocusListener (new ProveraUnosaListener (this));
        txtVrsta.setDocument (new StringDocument(2));                        
        txtVrstaNaziv = SwingUtil.createReadOnlyTextField (204);
        // Looks the code up in table vrsta by column VRSTA and shows NAZIV; unosIspravanDo rejects
        // the type while this caption is empty.
        txtVrsta.addFocusListener (new NazivPoKljucuListener (txtVrsta, txtVrstaNaziv, "vrsta","VRSTA", "NAZIV"));
        txtVrsta.addKeyListener (KeyListeners.browseVrprom (txtVrsta, application));
                        
        txtRedBroj = SwingUtil.createSelectAllTextField (73, true, JTextField.RIGHT);
        txtRedBroj.addFocusListener (new ProveraUnosaListener (this));
        txtRedBroj.setDocument (new NumberDocument (9));
        
        txtDatumknjizenja = SwingUtil.createSelectAllTextField (68, true);
        txtDatumknjizenja.setDocument (new DateDocument ());
        txtDatumknjizenja.addFocusListener (new ProveraUnosaListener (this));
        txtDatumknjizenja.addFocusListener (new SviPodaciZaSifruListener (this));
        
        txtRacun = SwingUtil.createSelectAllTextField (110, true, JTextField.RIGHT);
        txtRacun.addFocusListener (new ProveraUnosaListener (this));
        txtRacun.setDocument (new StringDocument(20));
        
        txtMesec = SwingUtil.createSelectAllTextField (38, true, JTextField.RIGHT);
        txtMesec.addFocusListener (new ProveraUnosaListener (this));
        txtMesec.setDocument (new NumberDocument (2));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField (110);
        // Month lookup in table mesec; its caption is also part of the month lock check in
        // unosIspravanDo.
        txtMesec.addFocusListener (new NazivPoKljucuListener (txtMesec, txtMesecNatpis, "mesec","SIFRA", "NAZIV"));
        txtMesec.addKeyListener (KeyListeners.browseMesec (txtMesec, application));

        txtSifras = SwingUtil.createSelectAllTextField (30, true, JTextField.RIGHT);
        txtSifras.addFocusListener (new ProveraUnosaListener (this));
        txtSifras.setDocument (new NumberDocument (3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField (150);
        // Warehouse lookup in skla; the code is optional, but a non-zero code with no caption is
        // rejected.
        txtSifras.addFocusListener (new NazivPoKljucuListener (txtSifras, txtSifrasNatpis, "skla","SIFRA", "NAZIV"));
        txtSifras.addKeyListener (KeyListeners.browseSkla (txtSifras, application));

        txtPdv_dod = SwingUtil.createSelectAllTextField (45, true, JTextField.LEFT);
        txtPdv_dod.setDocument (new StringDocument(5));
        // POPDV caption is wide because it has a layout row of its own.
        txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField (950);
        txtPdv_dod.addFocusListener(new NazivPoKljucuListener (txtPdv_dod, txtPdv_dodNatpis, "obr_popdv","SIFRA", "NAZIV"));
        txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod,application));
 	    txtPdv_dod.addFocusListener (new ProveraUnosaListener (this));

        txtDatum = SwingUtil.createSelectAllTextField (63, true);
        txtDatum.setDocument (new DateDocument ());
        txtDatum.addFocusListener (new ProveraUnosaListener (this));           
        
        txtKomi = SwingUtil.createSelectAllTextField (45, true, JTextField.RIGHT);
        txtKomi.addFocusListener (new ProveraUnosaListener (this));
        txtKomi.setDocument (new NumberDocument (11));
        txtKomiNatpis = SwingUtil.createReadOnlyTextField (412);
        // Partner lookup in komt by SIFRA; txtKomi gets two more lookups below that fill
        // txtPdvDaNe and txtEntitet from the same table.
        txtKomi.addFocusListener (new NazivPoKljucuListener (txtKomi, txtKomiNatpis, "komt","SIFRA", "NAZIV"));
        txtKomi.addKeyListener (KeyListeners.browseKomt (txtKomi, application));          
        
        txtIznd = SwingUtil.createSelectAllTextField (95, true, JTextField.RIGHT);
        txtIznd.addFocusListener (new ProveraUnosaListener (this)); 
        txtIznd.setDocument (new NumberDocument (9,2));

        txtIzndpdv = SwingUtil.createSelectAllTextField (80, true, JTextField.RIGHT);
        txtIzndpdv.addFocusListener (new ProveraUnosaListener (this)); 
        txtIzndpdv.setDocument (new NumberDocument (9,2));
        
        txtOslobodjeneNabavke = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtOslobodjeneNabavke .addFocusListener (new ProveraUnosaListener (this));
        txtOslobodjeneNabavke .setDocument (new NumberDocument (9,2));                       
        
        txtUlPdv18 = SwingUtil.createSelectAllTextField (75, true, JTextField.RIGHT);
        txtUlPdv18.setDocument (new NumberDocument (9,2));
        txtUlPdv18.addFocusListener (new ProveraUnosaListener (this));

        txtUlPdv8 = SwingUtil.createSelectAllTextField (75, true, JTextField.RIGHT);
        txtUlPdv8.setDocument (new NumberDocument (9,2));
        txtUlPdv8.addFocusListener (new ProveraUnosaListener (this));

        txtOsnovicaO = SwingUtil.createSelectAllTextField (75, true, JTextField.RIGHT);
        txtOsnovicaO.setDocument (new NumberDocument (9,2));
		txtOsnovicaO.addFocusListener (new ProveraUnosaListener (this));

        txtOsnovicaP = SwingUtil.createSelectAllTextField (75, true, JTextField.RIGHT);
		txtOsnovicaP.setDocument (new NumberDocument (9,2));
		txtOsnovicaP.addFocusListener (new ProveraUnosaListener (this));
        
        txtUlPdv_da = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtUlPdv_da.setDocument (new NumberDocument (9,2));
        txtUlPdv_da.addFocusListener (new ProveraUnosaListener (this));
        
        txtUlPdv_ne = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtUlPdv_ne.setDocument (new NumberDocument (9,2));
        txtUlPdv_ne.addFocusListener (new ProveraUnosaListener (this));
        
        txtIznd_ne = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtIznd_ne.setDocument (new NumberDocument (9,2));      
        txtIznd_ne.addFocusListener (new ProveraUnosaListener (this));

        txtNaknadaPdvNe = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtNaknadaPdvNe.setDocument (new NumberDocument (9,2));
        txtNaknadaPdvNe.addFocusListener (new ProveraUnosaListener (this));

        txtVrednostBPdv18 = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtVrednostBPdv18.setDocument (new NumberDocument (9,2));
        txtVrednostBPdv18.addFocusListener (new ProveraUnosaListener (this));
                
        txtVrednostBPdv8 = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtVrednostBPdv8.setDocument (new NumberDocument (9,2));
        txtVrednostBPdv8.addFocusListener (new ProveraUnosaListener (this));
                
        txtIznosPdv = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
        txtIznosPdv.setDocument (new NumberDocument (9,2));
        txtIznosPdv.addFocusListener (new ProveraUnosaListener (this));
        
		txtSumiznd_polj = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT);
		txtSumiznd_polj.setDocument (new NumberDocument (9,2));
		txtSumiznd_polj.addFocusListener (new ProveraUnosaListener (this));

		txtIznd_os = SwingUtil.createSelectAllTextField (105, true, JTextField.RIGHT); // naknada od 5%
		txtIznd_os.setDocument (new NumberDocument (9,2));
		txtIznd_os.addFocusListener (new ProveraUnosaListener (this));
		// Tab from this last amount field moves focus to the first component of pnlButtons.
		txtIznd_os.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtOsnovIno18 = SwingUtil.createSelectAllTextField (80, true, JTextField.RIGHT);
		txtOsnovIno18.setDocument (new NumberDocument (9,2));
		txtOsnovIno18.addFocusListener (new ProveraUnosaListener (this));

		txtOsnovIno8 = SwingUtil.createSelectAllTextField (80, true, JTextField.RIGHT);
		txtOsnovIno8.setDocument (new NumberDocument (9,2));
		txtOsnovIno8.addFocusListener (new ProveraUnosaListener (this));
                
		txtIznd1 = SwingUtil.createSelectAllTextField (80, true, JTextField.RIGHT);
		txtIznd1.setDocument (new NumberDocument (9,2));
		txtIznd1.addFocusListener (new ProveraUnosaListener (this));

		txtUlpdv_ne1 = SwingUtil.createSelectAllTextField (80, true, JTextField.RIGHT);
		txtUlpdv_ne1.setDocument (new NumberDocument (9,2));
		txtUlpdv_ne1.addFocusListener (new ProveraUnosaListener (this));
                
        
                  
        txtPdvDaNe = SwingUtil.createReadOnlyTextField (35);
        txtPdvDaNe.addFocusListener (new ProveraUnosaListener (this));
        txtPdvDaNe.setDocument (new StringDocument(2));
        // txtPdvDaNe gets komt.PDV through txtKomi's focus events; the value D changes which
        // fields txtIznd highlights.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV" ));
        
        txtEntitet = SwingUtil.createReadOnlyTextField (35);
        txtEntitet.addFocusListener (new ProveraUnosaListener (this));
        txtEntitet.setDocument (new StringDocument(5));
        // txtEntitet gets komt.ENTITET; INO changes the highlighting and stops the proposed splits
        // for txtUlPdv8, txtUlPdv_da and txtUlPdv_ne.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET" ));

        // Totals are read-only and right-aligned.
        txtSumiznd = SwingUtil.createReadOnlyTextField (100, JTextField.RIGHT);    
        txtSump = SwingUtil.createReadOnlyTextField (100,JTextField.RIGHT);    
        txtSumulpdv18 = SwingUtil.createReadOnlyTextField (100,JTextField.RIGHT);    
        txtSumulpdv8 = SwingUtil.createReadOnlyTextField (100,JTextField.RIGHT);    
        txtSumulpdv_da = SwingUtil.createReadOnlyTextField (100,JTextField.RIGHT);    
        txtSumulpdv_ne = SwingUtil.createReadOnlyTextField (100,JTextField.RIGHT);    

                      
    }

	/**
	 * Reloads the list for the current vrsta. Parameters are added in the order of the SQL_LIST
	 * placeholders (company, year only under Opcije.viseGodina, type), so a placeholder added
	 * there needs a matching add here. It uses the vrsta field, so saEkrana must have run for a
	 * newly typed type to take effect.
	 */
	public void onShow(){
	        ArrayList<Object> params = new ArrayList<Object>();
	        params.add( new Integer(Procedure.sifra_preduzeca ));
	        if (Opcije.viseGodina) {
	        	params.add( godina );
	        }
	        params.add( new String(vrsta ));
	     
	        mdlSpisak.setQuery (SQL_LIST, params);
	        // Columns are formatted again after each query.
	        configureTable ();
        
	    }
	  
    @Override

    protected void configureTable ()
    {
        // Before any query the model has no columns, so formatting is skipped.
        if (mdlSpisak.getColumnCount () == 0)
            return;
        getTable ().setModel (mdlSpisak);
        SwingUtil.setColumn (getTable (), "Red_br", "Rbr", 20, 40, 150);
        SwingUtil.setColumn (getTable (), "Racun", "Račun", 50, 80, 250);
        SwingUtil.setColumn (getTable (), "Datum", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Komit", 40, 60, 250);
        SwingUtil.setColumn (getTable (), "Iznd", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "IzndPDV", 40, 80, 250); 
        // The header follows the company year: 2013 > 2012 gives Ulpdv20, while year 2012 keeps
        // Ulpdv18.
        SwingUtil.setColumn (getTable (), "Ulpdv18", Procedure.godina_preduzeca>2012?"Ulpdv20":"Ulpdv18", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Ulpdv8", Procedure.godina_preduzeca>2013?"Ulpdv10":"Ulpdv10", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Ulpdv_da", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Ulpdv_ne", 40, 80, 250);
        // Ino18 switches from 2013 on and Ino8 only from 2014 on, since 2013 > 2013 is false, so
        // in 2013 the headers read Osn. Ino20 and Osn. Ino8.
        SwingUtil.setColumn (getTable (), "Osn. Ino18", Procedure.godina_preduzeca>2012?"Osn. Ino20":"Osn. Ino18", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Osn. Ino8", Procedure.godina_preduzeca>2013?"Osn. Ino10":"Osn. Ino8", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Polj_vred", 40, 80, 250);
        SwingUtil.setColumn (getTable (), "Polj_iznos5", 40, 80, 250);
         
        super.configureTable ();
       }
   
    

	/**
	 * Copies every entry field, trimmed, into the private state. Codes and amounts that do not
	 * parse become 0, and dates come from Util.strToDate, whose null the checks in unosIspravanDo
	 * treat as missing. Validation, upis, citanje and the row insert all start from these values,
	 * so a field left out here is neither checked nor saved.
	 */
	public void saEkrana() {
   	    vrsta = txtVrsta.getText ().trim ();
		redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(),0);
		racun = txtRacun.getText ().trim ();
	    mesec = NumberUtil.strToIntDef(txtMesec.getText ().trim (),0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText ().trim (),0);
		pdv_dod = txtPdv_dod.getText ().trim();
		datum = Util.strToDate(txtDatum.getText().trim());
		datumknjizenja = Util.strToDate(txtDatumknjizenja.getText().trim());
		komi = NumberUtil.strToIntDef(txtKomi.getText ().trim (),0);	
        iznd = NumberUtil.strToDoubleDef(txtIznd.getText ().trim (),0);
        izndpdv = NumberUtil.strToDoubleDef(txtIzndpdv.getText ().trim (),0);
        osnovicao = NumberUtil.strToDoubleDef(txtOsnovicaO.getText ().trim (),0);
        osnovicap = NumberUtil.strToDoubleDef(txtOsnovicaP.getText ().trim (),0);
        ulpdv = NumberUtil.strToDoubleDef(txtUlPdv18.getText ().trim (),0); //20
        ulpdv1 = NumberUtil.strToDoubleDef(txtUlPdv8.getText ().trim (),0); //10
        ulpdv_da = NumberUtil.strToDoubleDef(txtUlPdv_da.getText ().trim (),0);
        ulpdv_ne = NumberUtil.strToDoubleDef(txtUlPdv_ne.getText ().trim (),0);
        iznd_ne = NumberUtil.strToDoubleDef(txtIznd_ne.getText ().trim (),0);
        oslobodjenenabavke = NumberUtil.strToDoubleDef(txtOslobodjeneNabavke.getText ().trim (),0);
        naknadapdvdane = NumberUtil.strToDoubleDef(txtNaknadaPdvNe .getText ().trim (),0);
        iznd1 = NumberUtil.strToDoubleDef(txtIznd1.getText ().trim (),0);
        ulpdv_ne1 = NumberUtil.strToDoubleDef(txtUlpdv_ne1 .getText ().trim (),0);

        osnovino18 = NumberUtil.strToDoubleDef(txtOsnovIno18.getText ().trim (),0);
        osnovino8 = NumberUtil.strToDoubleDef(txtOsnovIno8.getText ().trim (),0);
        // These two fields feed IZND_POLJ and IZND_OS in upis.
        Sumiznd_polj= NumberUtil.strToDoubleDef(txtSumiznd_polj.getText ().trim (),0);
        Sumiznd_os= NumberUtil.strToDoubleDef(txtIznd_os.getText ().trim (),0);  

   }
	

	/**
	 * With slogPronadjen set, each field shows its stored value; otherwise everything from
	 * txtRacun down is cleared while type and number keep what is on screen, ready for the next
	 * entry. Amounts use Java's double text, so 1000 appears as 1000.0.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtVrsta.setText (String.valueOf(vrsta));
            txtRedBroj.setText (String.valueOf(redbroj));
                         
		}
		txtRacun.setText(slogPronadjen?racun:"");
		txtMesec.setText(slogPronadjen?(mesec)+"":"");
    	txtSifras.setText (slogPronadjen ? sifras+"" : "");
		txtPdv_dod.setText(slogPronadjen ? pdv_dod:"");
		// Only the POPDV caption is refreshed here, through NazivPoKljucuListener.odreagujZa; this
		// method leaves the month, warehouse and partner captions unchanged.
		NazivPoKljucuListener.odreagujZa(txtPdv_dod);

		txtDatum.setText(slogPronadjen?Util.formatDate(datum):"");
		txtDatumknjizenja.setText(slogPronadjen?Util.formatDate(datumknjizenja):"");
		txtKomi.setText(slogPronadjen?(komi)+"":"");
		txtIznd.setText(slogPronadjen?(iznd)+"":"");
		txtIzndpdv.setText(slogPronadjen?(izndpdv)+"":"");
		txtUlPdv18.setText(slogPronadjen?(ulpdv)+"":"");
		txtOsnovicaO.setText(slogPronadjen?(osnovicao)+"":"");
		txtOsnovicaP.setText(slogPronadjen?(osnovicap)+"":"");
		txtUlPdv8.setText(slogPronadjen?(ulpdv1)+"":"");
		txtUlPdv_da.setText(slogPronadjen?(ulpdv_da)+"":"");
		txtUlPdv_ne.setText(slogPronadjen?(ulpdv_ne)+"":"");
		txtIznd_ne.setText(slogPronadjen?(iznd_ne)+"":"");
		txtIznd1.setText(slogPronadjen?(iznd1)+"":"");
		txtUlpdv_ne1.setText(slogPronadjen?(ulpdv_ne1)+"":"");
		txtOslobodjeneNabavke.setText(slogPronadjen?(oslobodjenenabavke)+"":"");
		txtNaknadaPdvNe .setText(slogPronadjen?(naknadapdvdane)+"":"");
		txtOsnovIno18.setText(slogPronadjen?(osnovino18)+"":"");
		txtOsnovIno8.setText(slogPronadjen?(osnovino8)+"":"");
		txtSumiznd_polj.setText(slogPronadjen?(Sumiznd_polj)+"":"");
		txtIznd_os.setText(slogPronadjen?(Sumiznd_os)+"":"");


    }
       
	  
    /**
     * Runs as the user moves into aControl. It checks, in screen order, each field that comes
     * before aControl and returns true as soon as aControl's own step is reached, so a field is
     * validated only once the user has passed it. On the first failure it shows a message, puts
     * focus back on that field and returns false. Some steps also fill a proposal into aControl,
     * such as today's date or a PDV split.
     */
    public boolean unosIspravanDo(Component aControl) {

		// State is read fresh so the checks see what is on screen now.
		saEkrana();

		 if(aControl == txtVrsta){
			 // Entering the type field resets it to UF; vrsta was read before this, so the reset
			 // counts only from the next read.
			 txtVrsta.setText("UF");
			 return true;
		    }
		    if (vrsta.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
				SwingUtil.setFocusTo(txtVrsta, true);
				return false;
		    }
		    // An empty caption means the vrsta lookup found no such type.
		    if (txtVrstaNaziv.getText ().length () == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT!");
				SwingUtil.setFocusTo(txtVrsta, true);
				return false;
		    }
		    // A known type must still be one of UF, KI, KA, KZ, KB or KT, compared ignoring case.
		    if (!("UF".equalsIgnoreCase(vrsta)) && !("KI".equalsIgnoreCase(vrsta)) && !("KA".equalsIgnoreCase(vrsta)) &&
		    	!("KZ".equalsIgnoreCase(vrsta)) && !("KB".equalsIgnoreCase(vrsta)) && !("KT".equalsIgnoreCase(vrsta))){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste promjene!");
				SwingUtil.setFocusTo(txtVrsta, true);
				return false;
		    }

		  // Entering the number field proposes a number, reloads the list and totals for the
		  // now-checked type, and sets every amount background back to white.
		  if (aControl == txtRedBroj) {
	        	ArrayList<Object> paramsDok = new ArrayList<Object>();
	        	paramsDok.add(Integer.valueOf(Procedure.sifra_preduzeca));
	        	if (Opcije.viseGodina) {
	        		paramsDok.add(Integer.valueOf(godina));
	        	}
	        	paramsDok.add(new String(vrsta));
	        	SystemOut.println("Vrsta*********"+vrsta);
	 	        // Parameters follow the where clause: SIFRAP, GODINA only under Opcije.viseGodina,
	 	        // then VRSTA.
	 	        PrviSlobodanBrojListener.pronadji (txtRedBroj, "kuf", "REDBROJ", " where SIFRAP=? " + (Opcije.viseGodina? " AND GODINA=? ": "") + "  and VRSTA=? ",paramsDok);
	        	onShow();
			    podesiSaldo();
		        txtIznd.setBackground(new Color(255,255,255));
		        txtIzndpdv.setBackground(new Color(255,255,255));
		        txtUlPdv18.setBackground(new Color(255,255,255));
		        txtUlPdv8.setBackground(new Color(255,255,255));
		        txtOsnovicaO.setBackground(new Color(255,255,255));      
		        txtOsnovIno18.setBackground(new Color(255,255,255));    
		        txtOsnovicaP.setBackground(new Color(255,255,255));  
		        txtOsnovIno8.setBackground(new Color(255,255,255));    
		        txtUlPdv_da.setBackground(new Color(255,255,255));      
		        txtUlPdv_ne.setBackground(new Color(255,255,255));      
		        txtIznd_ne.setBackground(new Color(255,255,255));  
		        txtSumiznd_polj.setBackground(new Color(255,255,255));  
		        txtIznd_os.setBackground(new Color(255,255,255));  
		 	    return true;
	 	    }
		  
		  
		  // Number 0 means empty or unparsable input.
		  if (redbroj == 0) {
	        	SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
	        	SwingUtil.setFocusTo(txtRedBroj, true);
	        	return false;
	        	
	        }
		 
		  if (aControl == txtDatumknjizenja) {
				// Entering the booking date fills today's date over whatever was there.
				txtDatumknjizenja.setText(Util.formatDate(new Date()));
		         return true;
		    }

		    if (datumknjizenja == null ) {
		    	SwingUtil.prikaziNeispravanUnos(this, "Datum knjiženja je neophodno unijeti.");
		    	SwingUtil.setFocusTo(txtDatumknjizenja, true);
		    	return false;
		    	
		    } if (NumberUtil.strToIntDef(txtDatumknjizenja.getText().trim().substring(6),0) != Procedure.godina_preduzeca) {
		    	SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravan datum u odnosu na tekuću godinu!");
				SwingUtil.setFocusTo(txtDatumknjizenja, true);
				return false;
		    }
		   	   
		   
		   if (aControl == txtRacun) {
	 	        return true;
		   }
		   
		   
		   if (racun.length() == 0) {
	        	SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
	        	SwingUtil.setFocusTo(txtRacun, true);
	        	return false;    	
	        }
		   
		  
		   if (aControl == txtMesec) {
				// Month defaults to the booking date's month; Date.getMonth counts from zero, so a
				// March date gives 2 + 1 = 3.
				txtMesec.setText((datumknjizenja.getMonth() + 1) + "");
		        return true;
		    }

	        if (mesec == 0)
	        {
	        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
	        	SwingUtil.setFocusTo(txtMesec, true);
	        	return false;
	        }  

	        
	        // mesec is non-zero here because 0 returned above. The month is looked up in mesec by
	        // SIFRA, and also by SIFRAP when Opcije.mesecpred is on, to read its STATUS.
	        if (mesec != 0)
	        {
	        	if (Opcije.mesecpred) {
	        		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	        	}
	        	dodajUslov("SIFRA",mesec);
	        	CursorTableModel rs = findCol("mesec", "STATUS");
	        	status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
	        	SystemOut.println("status22222***********************"+status);
	        	// A month code with no caption and a month with STATUS D both stop entry with the
	        	// locked message.
	        	if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
	        		SystemOut.println("status***********************"+status);
	        		SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
	        		SwingUtil.setFocusTo(txtMesec, true);
	        		return false;
	        	}
	        }

	        
	        if (aControl == txtSifras) {
	 	        	
	 	        return true;
	 	    }
	        	        		        	
	        
	        // Warehouse is optional: 0 passes, but a non-zero code needs a caption.
	        if (sifras != 0 && txtSifrasNatpis.getText ().length () == 0) {
	        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
	        	SwingUtil.setFocusTo(txtSifras, true);
	        	return false;        		
	        }
	        

	        if (aControl == txtPdv_dod) {
	 	        	
	 	        return true;
	 	    }
	  	        	
	       // POPDV code is optional in the same way.
	       if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText ().length () == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
        	SwingUtil.setFocusTo(txtPdv_dod, true);
        	return false;        		
	        }
		  	        		       
	       if (aControl == txtDatum) {
	 	        	
	 	        return true;
	 	    }
	       
	       if (datum == null) {
	    	    SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
	        	SwingUtil.setFocusTo(txtDatum, true);
	        	return false;        		
	        }

	       if (aControl == txtKomi) {
	        
	 	        return true;
	 	    }
	  	        	
	       if (komi == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
        	SwingUtil.setFocusTo(txtKomi, true);
        	return false;        		
	        }
		  	        		       
	       // A partner code the komt lookup did not find leaves the caption empty.
	       if (txtKomiNatpis.getText ().length() == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
        	SwingUtil.setFocusTo(txtKomi, true);
        	return false;        		
	        }
		  
		if (aControl == txtIznd) {
			// oznacavanje polja za unos prema entitetu i PDV statusu komitenta
			if (txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
				 txtIznd.setBackground(new Color(255,255,255));
			     txtIzndpdv.setBackground(new Color(255,255,255));
			     txtUlPdv18.setBackground(new Color(255,167,79));
			     txtOsnovicaO.setBackground(new Color(255,255,255));
			     txtOsnovIno18.setBackground(new Color(255,167,79));    
			     txtOsnovicaP.setBackground(new Color(255,255,255));
			     txtOsnovIno8.setBackground(new Color(255,167,79));  
			     txtUlPdv8.setBackground(new Color(255,167,79));
			     txtUlPdv_da.setBackground(new Color(255,255,255));
			     txtUlPdv_ne.setBackground(new Color(255,255,255));           
			     txtIznd_ne.setBackground(new Color(255,255,255));
			     txtSumiznd_polj.setBackground(new Color(255,255,255));
                 txtIznd_os.setBackground(new Color(255,255,255));
			 }
		else {
			// For a non-INO partner with PDV D, both amounts, both bases, both taxes and the
			// deductible tax are highlighted.
			if (txtPdvDaNe.getText().trim().equalsIgnoreCase("D")) {
			     txtIznd.setBackground(new Color(255,167,79));
			     txtIzndpdv.setBackground(new Color(255,167,79));
			     txtUlPdv18.setBackground(new Color(255,167,79));
			     txtOsnovicaO.setBackground(new Color(255,167,79));       
			     txtOsnovicaP.setBackground(new Color(255,167,79));    
			     txtUlPdv8.setBackground(new Color(255,167,79));
			     txtUlPdv_da.setBackground(new Color(255,167,79));
			     txtUlPdv_ne.setBackground(new Color(255,255,255));      
			     txtIznd_ne.setBackground(new Color(255,255,255));
			     txtOsnovIno18.setBackground(new Color(255,255,255));
			     txtOsnovIno8.setBackground(new Color(255,255,255));
			     txtSumiznd_polj.setBackground(new Color(255,255,255));
			     txtIznd_os.setBackground(new Color(255,255,255));
		    }
		else {
			     // For any other partner only txtIznd_ne is highlighted.
			     txtIznd.setBackground(new Color(255,255,255));
			     txtIzndpdv.setBackground(new Color(255,255,255));
			     txtUlPdv18.setBackground(new Color(255,255,255));
			     txtOsnovicaO.setBackground(new Color(255,255,255));
			     txtOsnovicaP.setBackground(new Color(255,255,255));
			     txtUlPdv8.setBackground(new Color(255,255,255));
			     txtUlPdv_da.setBackground(new Color(255,255,255));
			     txtUlPdv_ne.setBackground(new Color(255,255,255));
			     txtIznd_ne.setBackground(new Color(255,167,79));
			     txtOsnovIno18.setBackground(new Color(255,255,255));
			     txtOsnovIno8.setBackground(new Color(255,255,255));
			     txtSumiznd_polj.setBackground(new Color(255,255,255));
			     txtIznd_os.setBackground(new Color(255,255,255));
          }
      }
	  // No field is validated past this point; the remaining steps only return true, some after
	  // filling a proposal.
	  return true;
   }
		
       if (aControl == txtIzndpdv) {
	 	  return true;
	   }
	   if (aControl == txtOsnovicaO) {
	 	        	
		    // The 20 base defaults to the whole net amount rounded to 2 places, so iznd 1000 gives
		    // 1000.0; selectAll lets typing replace the proposal.
		    txtOsnovicaO.setText((NumberUtil.round(iznd,2)) +"");
			txtOsnovicaO.selectAll();
			SystemOut.println("(iznd)***********************"+iznd);
	 	   return true;
	   } 

	   if (aControl == txtUlPdv18) {
		 	        	
		    // Porez 20 defaults to gross minus net: 1200 − 1000 gives 200.0.
		    txtUlPdv18.setText((NumberUtil.round(izndpdv-iznd,2)) +"");
			txtUlPdv18.selectAll();
			SystemOut.println("(izndpdv - iznd)***********************"+(izndpdv-iznd));
		  	   return true;
		   } 

	   // The Ino bases get no proposal; their text is only selected.
	   if (aControl == txtOsnovIno18) {
		  txtOsnovIno18.selectAll();
		  return true;
	   }   

	   
	   if (aControl == txtOsnovicaP) {
			// The 10 base defaults to the net amount not in the 20 base: iznd 1000 and osnovicao
			// 800 give 200.0.
			txtOsnovicaP.setText((NumberUtil.round(iznd-osnovicao,2))+"");
			txtOsnovicaP.selectAll();
			SystemOut.println("(iznd-osnovicao)***********************"+(iznd-osnovicao));
		   		  return true;
		}	   
	   if (aControl == txtOsnovIno8) {		 	        	
		   txtOsnovIno8.selectAll();
		 	   return true;
		}
	   // For INO partners the typed value stays. Otherwise Porez 10 defaults to the PDV left after
	   // Porez 20: gross 1180, net 1000 and Porez 20 of 160 give 20.0.
	   if (aControl == txtUlPdv8) {

		   if (txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
			  
		   }
		else {
	        txtUlPdv8.setText((NumberUtil.round(izndpdv-iznd-ulpdv,2))+"");
		}
		   txtUlPdv8.selectAll();
			SystemOut.println("(izndpdv - iznd)***********************"+(izndpdv-iznd));
		   	   return true;
		    } 
	   // Deductible tax defaults to Porez 20 plus Porez 10, 160 + 20 = 180, unless the partner is
	   // INO; this sum is not rounded.
	   if (aControl == txtUlPdv_da) {		 
		   if (txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
				  
		   }
		else {
	        txtUlPdv_da.setText((ulpdv+ulpdv1)+"");
		}
	        txtUlPdv_da.selectAll();
		  return true;
		   
	   }

	   // Non-deductible tax defaults to total tax minus the deductible part, 160 + 20 − 180 = 0.0;
	   // INO partners keep the typed value.
	   if (aControl == txtUlPdv_ne) {		 	        	
		   if (txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
			  
		   }
		else {
	        txtUlPdv_ne.setText((NumberUtil.round(ulpdv+ulpdv1-ulpdv_da,2))+"");
		}
			txtUlPdv_ne.selectAll();
				  return true;
			   
		   }
	   
	   
	// The fields from here on get neither a proposal nor a check.
	if (aControl == txtIznd1) {
		 	  return true;
		   }
	   
	if (aControl == txtUlpdv_ne1) {
		 	  return true;
		   }
	   
	   if (aControl == txtIznd_ne) {
		 	  return true;
		   }
	   
	   if (aControl == txtOslobodjeneNabavke) {
		 	  return true;
		   }
	   
	   if (aControl == txtNaknadaPdvNe) {
		 	  return true;
		   }
	   
	   if (aControl == txtVrednostBPdv18) {
		 	  return true;
		   }
	   
	   if (aControl == txtVrednostBPdv8) {
		 	  return true;
		   }
	   
	   if (aControl == txtIznosPdv) {
		 	  return true;
		   }
	   
	   if (aControl == txtSumiznd_polj) {
		 	  return true;
		   }
	   
	   if (aControl == txtIznd_os) {
		 	  return true;
		   }
	   
	   
	   // Any control not named above also passes.
	   return true;
    }
	


    /**
     * Deletes only after the confirmation dialog, which names the row by redbroj;
     * super.deletePressed does the removal. citanjeStavke returns false here and its result is not
     * used, so the found test rests on slogPronadjen as the last read left it.
     */
    @Override
    public void deletePressed (Component aControl)
    {
    	citanjeStavke();
        if (!slogPronadjen)
            return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                      "Stavku \"" + redbroj + "\"");
           if(!potvrda) {
           	return;
           }
        super.deletePressed (aControl);
    }
	
    
    
    /**
     * Opens the IzvKpra report for the type last read from the screen.
     */
    public void printPressed (Component aControl)
    {
    	IzvKpra form = new IzvKpra(application,vrsta);
    	application.showFrame(form);
    	
    }
   
	/**
	 * Reads nothing in this frame and always reports no record.
	 */
	public boolean citanjeStavke() {
	
		return false;
	}

	
	/**
	 * Saves the screen state as one kuf row. It first turns the month, warehouse and partner codes
	 * into row IDs, then sets the key (company, optional year, type, number) as conditions and
	 * every other column as a value before insertTab. A code with no match is stored as ID 0.
	 * Afterwards the form is cleared through naEkran, and the insertTab result is returned.
	 */
	public boolean upis() {

		// Months are looked up per company only under Opcije.mesecpred and partners only under
		// Opcije.komtpred; warehouses are always looked up per company.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;   	
		
	  	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA",sifras);
    	rs = findCol("skla", "ID");
    	
    	sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
	  	dodajUslov("SIFRA",komi);
	  	rs = findCol("komt", "ID");
    	
	  	komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	  	
	  	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	  	if (Opcije.viseGodina) {
	  		dodajUslov("GODINA",godina);
	  	}
	  	dodajUslov("VRSTA",vrsta);
	  	dodajUslov("REDBROJ",redbroj);
	  	dodajUpis("RACUN",racun);
	  	dodajUpis("MESECID",mesecid);
	  	dodajUpis("SKLAID",sklaid);
	  	dodajUpis("PDV_DOD",pdv_dod);
	  	// A null date is written as the date parsed from 01.01.0001 rather than as null.
	  	dodajUpis("DATUM",datum ==null ? Util.strToDate("01.01.0001") :datum);
	  	dodajUpis("DATKNJIZENJA", datumknjizenja ==null ? Util.strToDate("01.01.0001"): datumknjizenja);
	  	dodajUpis("KOMTID",komtid);
	  	dodajUpis("IZND",iznd);
	  	dodajUpis("OSNOVICAO",osnovicao);
	  	dodajUpis("OSNOVICAP",osnovicap);
	  	dodajUpis("IZNDPDV",izndpdv);
	  	dodajUpis("ULPDV",ulpdv);
	  	dodajUpis("ULPDV1",ulpdv1);
	  	dodajUpis("ULPDV_DA",ulpdv_da);
	  	dodajUpis("ULPDV_NE",ulpdv_ne);
	  	dodajUpis("ULPDV_NE1",ulpdv_ne1);
	  	dodajUpis("IZND1",iznd1);
	  	dodajUpis("IZND_NE",iznd_ne);
	  	dodajUpis("OSLOBNABAVKE",oslobodjenenabavke);
	  	dodajUpis("NAKNADAPDVDANE",naknadapdvdane);
	  	dodajUpis("OSNOVINO18",osnovino18);
	  	dodajUpis("OSNOVINO8",osnovino8);
	  	dodajUpis("IZND_POLJ",Sumiznd_polj);
	  	dodajUpis("IZND_OS",Sumiznd_os);
	  	// SIFKOR stores the user code from Procedure.sifra_korisnika.
	  	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	    
	    boolean result = insertTab("kuf");
	    // Clearing slogPronadjen makes naEkran empty every field except type and number.
	    slogPronadjen=false;
    	naEkran();
	    return result;
	 
  }
	
	/**
	 * Deletes the kuf row with the current key, then runs IzmjenaPoljaZaDokument.izmjeniPolje on
	 * the later rows of the same type. With option KUFKIF_BRISANJE_NE_RADI_UPDATE off, the
	 * expression is REDBROJ-1, which closes the gap: deleting 5 from 1..8 turns 6, 7, 8 into 5, 6,
	 * 7. With it on, the expression is REDBROJ and numbers stay as they are. The renumbering runs
	 * whatever deleteTab returned, and only deleteTab's result is returned.
	 */
	public boolean brisanje() {
		
	    boolean brisanje_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	if (Opcije.viseGodina) {
    		dodajUslov("GODINA",godina);
    	}

        dodajUslov("VRSTA", vrsta);     	
        dodajUslov("REDBROJ", redbroj);
        boolean result = deleteTab("kuf");
        // Parameters follow the where clause: company, year only under Opcije.viseGodina, type,
        // then the deleted number for REDBROJ > ?.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina) {
        	paramsUpdate.add(Integer.valueOf(godina));
        }
        paramsUpdate.add(vrsta);
        paramsUpdate.add(Integer.valueOf(redbroj));        
        IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update?"REDBROJ":"REDBROJ-1","kuf", "REDBROJ", " WHERE SIFRAP = ?  " + (Opcije.viseGodina ? " AND GODINA=? ": "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
            
	    return result;       
	
	}

	/**
	 * After a successful action the list and totals are reloaded, and unosIspravanDo(txtRedBroj)
	 * runs as if the user had entered the number field, which proposes a number, reloads once more
	 * and resets the highlights.
	 */
	public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;       
        naEkranTab2();
        unosIspravanDo(txtRedBroj);
        SwingUtil.setFocusTo(txtRedBroj, true);
	}

	 /**
	  * Column 0 is the Red_br alias from SQL_LIST. In edit mode focus goes to the booking date so
	  * the row can be changed; otherwise CitanjaPoRbrListener.odreagujZa is called for txtRedBroj.
	  */
	 public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	        
		 	txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		 	if (aEditMode) {
				SwingUtil.setFocusTo(txtDatumknjizenja, true);
			}
			else {
				CitanjaPoRbrListener.odreagujZa(txtRedBroj);
			}
	 }
		
	
   

	/**
	 * Totals row: a button for IzvStampaPodatakaAction labelled Dodati red, then the six totals in
	 * SQL_SALDO order.
	 */
	protected void layoutComponentsSaldo (Container aContainer)
    {
			
		JPanel row = createFlowPane ();
		row.add(createButton((new IzvStampaPodatakaAction(this, "Dodati red", ""))));
				
		row.add (SwingUtil.createJLabel ("SALDO:", 50));
		row.add (txtSumiznd);
		row.add (txtSump);
		row.add (txtSumulpdv18);
		row.add (txtSumulpdv8);
		row.add (txtSumulpdv_da);
		row.add(txtSumulpdv_ne);      			
		aContainer.add(row);
				

      
    }

  
	/**
	 * Entry area as a one-column grid of flow rows; most label rows are followed by a row holding
	 * the matching fields in the same order, so moving a field means moving its label too.
	 * txtUlPdv18, txtUlPdv8, txtOsnovIno18 and txtOsnovIno8 are labelled Porez 20, Porez 10,
	 * Osn.Ino20 and Osn.Ino10.
	 */
	protected void layoutComponentsUnos (Container aContainer)
    {
		JPanel content = createGridPane (0, 1);
        JPanel row = createFlowPane ();
        row.add (SwingUtil.createJLabel ("KPR: ", 90));
        row.add (txtVrsta);
        row.add (txtVrstaNaziv);
        row.add (SwingUtil.createJLabel ("Redni broj:", 137));
        row.add (txtRedBroj);
        row.add (SwingUtil.createJLabel ("Dat. knjiž.", 104));
        row.add (txtDatumknjizenja);
        
        
        content.add (row);
        
        row = createFlowPane ();     
        row.add(txtPdv_dodNatpis);
        content.add (row);
       
        row = createFlowPane ();     
        row.add (SwingUtil.createJLabel ("Račun", txtRacun));
        row.add (SwingUtil.createJLabel ("Mesec", txtMesec));
        row.add (SwingUtil.createJLabel ("Sklad", txtSifras));
        row.add (SwingUtil.createJLabel ("POPDV", txtPdv_dod));
        row.add (SwingUtil.createJLabel ("Datum", txtDatum));
        row.add (SwingUtil.createJLabel ("Komt", txtKomi));
        row.add (SwingUtil.createJLabel ("Iznos bez PDV", txtIznd));
        row.add (SwingUtil.createJLabel ("Iznos sa PDV", txtIzndpdv));

        row.add (SwingUtil.createJLabel ("Osn 20", txtOsnovicaO));
        row.add (SwingUtil.createJLabel ("Osn.Ino20", txtOsnovIno18));
        row.add (SwingUtil.createJLabel ("Porez 20", txtUlPdv18));
        row.add (SwingUtil.createJLabel ("Osn 10", txtOsnovicaP));
        row.add (SwingUtil.createJLabel ("Osn.Ino10", txtOsnovIno8));
        row.add (SwingUtil.createJLabel ("Porez 10", txtUlPdv8));
 
        content.add (row);
        row = createFlowPane ();
       
        row.add (txtRacun);       
		row.add (txtMesec);    
		row.add (txtSifras);    	
		row.add (txtPdv_dod);     	
		row.add (txtDatum);    	
		row.add (txtKomi);    	
		row.add (txtIznd); 
		row.add (txtIzndpdv);   

		row.add (txtOsnovicaO); 
		row.add (txtOsnovIno18);

		row.add (txtUlPdv18);      	
		row.add (txtOsnovicaP); 
		row.add (txtOsnovIno8);
		row.add (txtUlPdv8);   
		
        content.add (row);
        // The headings over the second amount row span two lines, each split over this row and the
        // next.
        row = createFlowPane (); 
        row.add (SwingUtil.createJLabel ("Posebna stopa(ne odb.)", 370));
        row.add (SwingUtil.createJLabel ("Oslobođene", 100));
        row.add (SwingUtil.createJLabel ("Nabavka od lica koji", 135));
        row.add (SwingUtil.createJLabel ("Nak. za uvez. dob. na", 140));
        row.add (SwingUtil.createJLabel ("Dobra i usluge", 95));  

        content.add (row);
        row = createFlowPane ();        
        row.add (SwingUtil.createJLabel ("Por. za odb."));
        row.add (SwingUtil.createJLabel ("Por. ne odb.", 145));
        row.add (SwingUtil.createJLabel ("Osnovica", 75));
        row.add (SwingUtil.createJLabel ("Porez", 75));
        row.add (SwingUtil.createJLabel ("nabavke", 100));
        row.add (SwingUtil.createJLabel ("nisu obveznici PDV-a", 145));
        row.add (SwingUtil.createJLabel ("koja se ne plaća PDV:", 130)); 
        row.add (SwingUtil.createJLabel ("poljoprivrednika", 95));
        row.add (SwingUtil.createJLabel ("Naknada od 5%", 100));

        content.add (row);
        // Empty labels of fixed width act as spacers between field groups.
        row = createFlowPane ();
        row.add (txtUlPdv_da);
        row.add (txtUlPdv_ne);
        row.add (SwingUtil.createJLabel ("", 5));
        row.add (txtIznd1);
        row.add (txtUlpdv_ne1);
        row.add(SwingUtil.createJLabel("", 5));

        row.add (txtOslobodjeneNabavke);
        row.add (SwingUtil.createJLabel ("", 10));
        row.add (txtIznd_ne);       
        row.add (SwingUtil.createJLabel ("", 15));
        row.add (txtNaknadaPdvNe);

		row.add (SwingUtil.createJLabel ("", 15));
		row.add (txtSumiznd_polj);
		row.add (txtIznd_os);
		
        content.add (row);
        // Captions and the partner's PDV and entity codes sit in the last row.
        row = createFlowPane ();        
        row.add(txtSifrasNatpis);
        row.add(txtMesecNatpis);
        row.add(txtKomiNatpis);
        row.add (SwingUtil.createJLabel ("PDV obveznik", 210));
        row.add(txtPdvDaNe);
        row.add(txtEntitet);
        content.add (row);
        
        aContainer.add (content);
    }
	   
	
	/**
	 * These three hooks do no work in this frame; naEkranTab2 is still called by
	 * posleUspeleAkcije.
	 */
	public void naEkranStavku() {
		
	}

	public void naEkranTab2(){
	}

	public boolean citanjeTab2() {

		return false;
	}
	
	/**
	 * Reads the row for the key on screen. saEkrana picks up type and number, the list and totals
	 * are refreshed for that type, and the kuf row is read by company, optional year, type and
	 * number. Each column falls back to 0, empty or null when no row is found. The stored IDs are
	 * then turned back into codes by ID lookups in komt, skla and mesec so naEkran can show what
	 * the user types. Returns whether the row was found.
	 */
	public boolean citanje() {

		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	if (Opcije.viseGodina) {
    		dodajUslov("GODINA",godina);
    	}
		dodajUslov("VRSTA",vrsta);	
		dodajUslov("REDBROJ",redbroj);	
		CursorTableModel rs = readTab("kuf");
		slogPronadjen = !rs.isEmpty();      
		datumknjizenja = slogPronadjen ? rs.getDateAtCol("DATKNJIZENJA") : null;
		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";

		mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
		sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
		pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		iznd = slogPronadjen ? rs.getDoubleAtCol("IZND") : 0;
		izndpdv = slogPronadjen ? rs.getDoubleAtCol("IZNDPDV") : 0;
		ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0;
		osnovicao = slogPronadjen ? rs.getDoubleAtCol("OSNOVICAO") : 0;
		osnovicap = slogPronadjen ? rs.getDoubleAtCol("OSNOVICAP") : 0;
		ulpdv1 = slogPronadjen ? rs.getDoubleAtCol("ULPDV1") : 0;
		ulpdv_da = slogPronadjen ? rs.getDoubleAtCol("ULPDV_DA") : 0;
		ulpdv_ne = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE") : 0;
		iznd1 = slogPronadjen ? rs.getDoubleAtCol("IZND1") : 0;
		ulpdv_ne1 = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE1") : 0;

		oslobodjenenabavke = slogPronadjen ? rs.getDoubleAtCol("OSLOBNABAVKE") : 0;
		naknadapdvdane = slogPronadjen ? rs.getDoubleAtCol("NAKNADAPDVDANE") : 0;
		iznd_ne = slogPronadjen ? rs.getDoubleAtCol("IZND_NE") : 0;

		osnovino18 = slogPronadjen ? rs.getDoubleAtCol("OSNOVINO18") : 0;
		osnovino8 = slogPronadjen ? rs.getDoubleAtCol("OSNOVINO8") : 0;

		Sumiznd_polj = slogPronadjen ? rs.getDoubleAtCol("IZND_POLJ") : 0;
		Sumiznd_os = slogPronadjen ? rs.getDoubleAtCol("IZND_OS") : 0;

	
		// When nothing matches an ID, such as 0 from a missing row, the code stays 0.
		dodajUslov("ID",komtid);		
		rs = findCol("komt", "SIFRA");
		komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID",sklaid);		
		rs = findCol("skla", "SIFRA");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID",mesecid);		
		rs = findCol("mesec", "SIFRA");
		mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	    return slogPronadjen;
	}
  
	/**
	 * Fetches the six totals for the current company, optional year and type, and shows them
	 * rounded to 2 places.
	 */
	@Override
	public void podesiSaldo() {
		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add( new Integer(Procedure.sifra_preduzeca ));
		if (Opcije.viseGodina) {
			paramssaldo.add(godina);
		}
		paramssaldo.add(vrsta);

		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,
        	paramssaldo);
		SystemOut.println("RS-RowCount"+rs.getRowCount()+rs.getValueAt(0, 0));
		// SUM over no rows puts NULL in column 0, which is shown as zeros; otherwise all six
		// columns are cast to Double, so the query must return them as Double.
		if (rs.getValueAt(0, 0) != null ) {
			Sumiznd = (Double)rs.getValueAt(0, 0);
			Sump = (Double)rs.getValueAt(0, 1);
			Sumulpdv18 = (Double)rs.getValueAt(0, 2);
			Sumulpdv8 = (Double)rs.getValueAt(0, 3);
			Sumulpdv_da = (Double)rs.getValueAt(0, 4);
			Sumulpdv_ne = (Double)rs.getValueAt(0, 5);
	    }
	    else {
			Sumiznd = 0;
			Sump  = 0;
			Sumulpdv18 = 0;
			Sumulpdv8 = 0;
			Sumulpdv_da = 0;
			Sumulpdv_ne = 0;
		}
		
		txtSumiznd.setText(NumberUtil.round(Sumiznd,2)+"");
		txtSump.setText(NumberUtil.round(Sump,2) +"");
		txtSumulpdv18.setText(NumberUtil.round(Sumulpdv18,2) +"");
		txtSumulpdv8.setText(NumberUtil.round(Sumulpdv8,2) +"");
		txtSumulpdv_da.setText(NumberUtil.round(Sumulpdv_da,2) +"");
		txtSumulpdv_ne.setText(NumberUtil.round(Sumulpdv_ne,2) +"");

		super.podesiSaldo();
		
	}   
   

    // ubacuje prazan red iza tekuceg; redni brojevi iza njega se pomjeraju za jedan
    public void printPressed (Component aControl, String aName, String aReport)
    {
        // Reads the screen first; the new row goes right after redbroj and takes sklaid, pdv_dod,
        // oslobodjenenabavke and naknadapdvdane from it.
        saEkrana ();
         if (redbroj != 0){
         	
         }
        if (sifras != 0) {
        	
        }
	  	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA",sifras);
    	CursorTableModel rs = findCol("skla", "ID");
    	
    	sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
	    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina) {
        	paramsUpdate.add(Integer.valueOf(godina));
        }
        paramsUpdate.add(vrsta);
        paramsUpdate.add(Integer.valueOf(redbroj));        
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",mesec);
		// Here the month is read with readTab rather than findCol, and only its ID column is used.
		rs = readTab("mesec");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;   	
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA",sifras);
    	rs = findCol("skla", "ID");
    	
    	sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
	  	dodajUslov("SIFRA",komi);
	  	rs = findCol("komt", "ID");
    	
	  	komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	  	
	  	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	  	if (Opcije.viseGodina) {
	  		dodajUslov("GODINA",godina);
	  	}
	  	dodajUslov("VRSTA",vrsta);
	  	dodajUslov("REDBROJ",redbroj);
	  	
        // Reads MESECID of the current row; if that month's status is set, nothing is shifted or
        // inserted.
        rs = findCol("kuf", "mesecid");
		
		int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;
        if (pom_mesecid != 0)	{
			dodajUslov("ID",pom_mesecid);
			rs = findCol("mesec", "status");
			// Status is read through getBoolEunAtCol, so the test here is a boolean, not the D
			// compared in unosIspravanDo.
			boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status"): false;
			SystemOut.println("Citanje statusa********************"+status);
            if(status) {
        	SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
        	return;
            }
		}
		  		

        // Every later row of the type moves up by one: with redbroj 5, rows 6, 7, 8 become 7, 8,
        // 9, which frees 6.
        IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1","kuf", "REDBROJ", " WHERE SIFRAP = ?  " + (Opcije.viseGodina ? " AND GODINA=? ": "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);

    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	if (Opcije.viseGodina) {
    		dodajUslov("GODINA",godina);
    	}
        dodajUslov("VRSTA",vrsta);
        // The blank row takes the freed number redbroj + 1.
        dodajUslov("REDBROJ",redbroj+1);
   
	  	dodajUpis("RACUN","");
	  	dodajUpis("MESECID",0);
	  	dodajUpis("SKLAID",sklaid);
	  	dodajUpis("PDV_DOD",pdv_dod);
	  	// Dates get the 01.01.0001 value that upis uses for empty dates, and MESECID, KOMTID and
	  	// most amounts are 0.
	  	dodajUpis("DATUM",Util.strToDate("01.01.0001"));
	  	dodajUpis("DATKNJIZENJA",Util.strToDate("01.01.0001"));
	  	dodajUpis("KOMTID",0);
	  	dodajUpis("IZND",0);
	  	dodajUpis("IZNDPDV",0);
	  	dodajUpis("PAUSAL",0);
	  	dodajUpis("ULPDV",0);
	  	dodajUpis("ULPDV1",0);
	  	dodajUpis("ULPDV_DA",0);
	  	dodajUpis("ULPDV_NE",0);
	  	dodajUpis("IZND1",0);
	  	dodajUpis("ULPDV_NE1",0);
	  	dodajUpis("IZND_NE",0);
	  	dodajUpis("OSLOBNABAVKE",oslobodjenenabavke);
	  	dodajUpis("NAKNADAPDVDANE",naknadapdvdane);
	  	dodajUpis("OSNOVINO18",0);
	  	dodajUpis("OSNOVINO8",0);
	  	dodajUpis("IZND_POLJ",0);
	  	dodajUpis("IZND_OS",0);
	  			
		insertTab("kuf");
		
		mdlSpisak.requery ();
	    podesiSaldo();
		
		SwingUtil.setFocusTo (txtRedBroj, true);
	    // The number field shows the new row's number, and focus moves on to the invoice field so
	    // it can be filled in.
	    txtRedBroj.setText((redbroj+1)+"");

	    SwingUtil.setFocusTo (txtRacun, true);
	
    }
   
}
