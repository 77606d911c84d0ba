/*
 * Maintains a register of tenders, each keyed by company, procurement code (nabavka), year and
 * sequence number (RBR), with a JRJN code, supplier, amount with VAT, amount used in previous
 * years and a date range. The on-screen fields are copied into the instance fields by saEkrana;
 * citanje, upis and brisanje use those fields to read, insert and delete rows of the tender table,
 * and naEkran writes them back. unosIspravanDo checks the fields in form order as focus leaves
 * each one. The list below the form shows the tenders of the current company and procurement code,
 * optionally for one year, and a total of their amounts. printPressed builds a report with the
 * same kind of filters.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class RegistarTenderi extends RegistarFrame {
    
    private static final long serialVersionUID = -4255821557716224068L;
    
    /**
     * Holds " where SIFRAP=? " when Opcije.kontpred is true and an empty string otherwise; being
     * static final, it is fixed when the class loads, so a later change to Opcije.kontpred does
     * not affect it.
     */
    public static final String opcG = ( Opcije.kontpred ? " where SIFRAP=? " : "" );
    String SQL_LIST =" ";
                                
    
    /**
     * Current record values, shared by saEkrana, citanje, naEkran, upis, brisanje and onShow;
     * komtid is the supplier's komt ID stored in the tender row, while sifrak is the supplier code
     * the user types.
     */
    private int   	godina=0,
                    nabavka=0,
                    rbr=0,
					komtid=0;
					
	private int
	                sifrak=0;
	private double	iznos=0,iskorisceno=0;	
	private String  JRJN="";	
	private Date    datumOd=null, datumDo=null;
    
    private JTextField		txtNabavka,
    						txtNabavkaNaziv,
                            txtGodina,
							txtSifrak,
							txtSifrakNaziv,
							txtRBR,
							txtJRJN,
							txtJRJNNaziv,
							txtDatumOd,
							txtDatumDo,
							txtIznos,
							txtIskorisceno;
							
    private DBTableModel    mdlSpisak;
    
    
    
    /**
     * Creates a new instance of RegistarTenderi
     */
    public RegistarTenderi( Application aApp ) {
        
        super( aApp );
        
        setTitle( "Registar tendera" );
        
        // The list gets its own model here, and onShow later fills it with a query.
        mdlSpisak = new DBTableModel();
        getTable().setModel( mdlSpisak );
        
        pack();
        
    } // RegistarTenderi( Application aApp )
    
    
    
    
    
    protected void initComponents() {

		txtNabavka = SwingUtil.createSelectAllTextField( 50, true, SwingConstants.RIGHT );
        txtNabavka.addFocusListener( new ProveraUnosaListener( this ) );
    	txtNabavka.setDocument( new NumberDocument( 6 ) );
    	txtNabavkaNaziv = SwingUtil.createReadOnlyTextField( 260 );
        // Looks up NAZIV in table NABAVKA by SIFRA for the typed code and shows it in the
        // read-only field next to it; the JRJN and supplier fields below are wired the same way
        // against JRJN and KOMT.
        txtNabavka.addFocusListener
    		( new NazivPoKljucuListener( txtNabavka, txtNabavkaNaziv, "NABAVKA", "SIFRA", "NAZIV" ) );
    	txtNabavka.addKeyListener(KeyListeners.browseNabavka( txtNabavka, application ));
    	
        
    	txtGodina = SwingUtil.createSelectAllTextField( 70, true, SwingConstants.RIGHT );
        txtGodina.addFocusListener( new ProveraUnosaListener( this ) );
        txtGodina.setDocument( new NumberDocument(4) );
    	
    	txtRBR = SwingUtil.createSelectAllTextField( 50, true, SwingConstants.RIGHT );
        txtRBR.addFocusListener( new ProveraUnosaListener( this ) );
    	txtRBR.setDocument( new NumberDocument( 3 ) );

		txtJRJN = SwingUtil.createSelectAllTextField(70,true,SwingConstants.LEFT);
        txtJRJN.addFocusListener( new ProveraUnosaListener( this ) );
    	txtJRJN.setDocument( new StringDocument( 15 ) );
    	txtJRJNNaziv = SwingUtil.createReadOnlyTextField( 240 );
    	txtJRJN.addFocusListener
    		( new NazivPoKljucuListener( txtJRJN, txtJRJNNaziv, "JRJN", "SIFRA", "NAZIV" ) );
    	txtJRJN.addKeyListener(KeyListeners.browseJRJN( txtJRJN, application ));
    	// txtJRJN also gets a SviPodaciZaSifruListener; onItemSelect triggers this same listener
    	// through odreagujZa when a list row is picked in view mode.
    	txtJRJN.addFocusListener( new SviPodaciZaSifruListener( this ) );
    	
		txtSifrak = SwingUtil.createSelectAllTextField( 50, true, SwingConstants.RIGHT );
        txtSifrak.addFocusListener( new ProveraUnosaListener( this ) );
    	txtSifrak.setDocument( new NumberDocument( 6 ) );
    	txtSifrakNaziv = SwingUtil.createReadOnlyTextField( 260 );
        txtSifrak.addFocusListener
    		( new NazivPoKljucuListener( txtSifrak, txtSifrakNaziv, "KOMT", "SIFRA", "NAZIV" ) );
    	txtSifrak.addKeyListener(KeyListeners.browseKomt( txtSifrak, application ));
    	
    	txtIznos = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);    	
        txtIznos.addFocusListener( new ProveraUnosaListener( this ) );    	
    	txtIznos.setDocument( new NumberDocument( 12, 2 ) );  
		
		txtIskorisceno = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);    	
        txtIskorisceno.addFocusListener( new ProveraUnosaListener( this ) );    	
    	txtIskorisceno.setDocument( new NumberDocument( 12, 2 ) );
		 
		txtDatumOd = SwingUtil.createSelectAllTextField( 80, true);
        txtDatumOd.addFocusListener( new ProveraUnosaListener( this ) );
    	txtDatumOd.setDocument( new DateDocument() );
		
		txtDatumDo = SwingUtil.createSelectAllTextField( 80, true);
        txtDatumDo.addFocusListener( new ProveraUnosaListener( this ) );
    	txtDatumDo.setDocument( new DateDocument() );
		
  		
        // Posle polja "do" fokus prelazi na prvo dugme.
        txtDatumDo.setNextFocusableComponent( pnlButtons.getComponent( 0 ) );
        
    } // initComponents()
    

    
    protected void layoutComponents( Container aContainer ) {
        
        // Each row is a flow panel of a label and its fields, stacked in the grid in the same
        // order that unosIspravanDo checks them.
        JPanel pnl = createGridPane(7,1);
        
	
        JPanel pnlRed = createFlowPane();
        pnlRed.add( SwingUtil.createJLabel("Nabavka:", 80 ) );
        pnlRed.add( txtNabavka );
        pnlRed.add( txtNabavkaNaziv );
        pnl.add( pnlRed );
		
        
		pnlRed = createFlowPane();
        pnlRed.add( SwingUtil.createJLabel("Godina:", 80 ) );
        pnlRed.add( txtGodina );
        pnlRed.add( SwingUtil.createJLabel( "RBR: ", 190 ) );
        pnlRed.add( txtRBR );
        pnl.add( pnlRed );

		pnlRed = createFlowPane();
        pnlRed.add( SwingUtil.createJLabel("JRJN:", 80 ) );
        pnlRed.add( txtJRJN );
        pnlRed.add( txtJRJNNaziv );
        pnl.add( pnlRed );
        
        pnlRed = createFlowPane();
        pnlRed.add( SwingUtil.createJLabel("Dobavljač:", 80 ) );
        pnlRed.add( txtSifrak );
        pnlRed.add( txtSifrakNaziv );
        pnl.add( pnlRed );
		
		
		pnlRed = createFlowPane();
        pnlRed.add( SwingUtil.createJLabel("Iznos sa PDV:",80));
        pnlRed.add(txtIznos);
        pnlRed.add(SwingUtil.createJLabel("Iskorišćeno u preth. god.:",150));
        pnlRed.add(txtIskorisceno);
        pnl.add(pnlRed);
		
		
        pnlRed = createFlowPane();
        pnlRed.add(SwingUtil.createJLabel("Datum od:",80));
        pnlRed.add(txtDatumOd);
        pnlRed.add(SwingUtil.createJLabel("do:",150));
        pnlRed.add(txtDatumDo);
        pnl.add(pnlRed);

        
        aContainer.add( pnl );
    
	} // layoutComponents()
    
    
    
    
    
    public void onShow() {
    
        // The two parameters fill the SIFRAP and NABAVKA placeholders in that order; the year is
        // not a parameter but is appended to the text, and only when godina > 0, so with godina 0
        // every year of the procurement is listed.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(nabavka);
        String SQL_LIST = "select T.GODINA as 'Godina', T.RBR,T.JRJN,K.NAZIV as 'Dobavljac', T.IZNOS as 'Iznos',"+
						   "T.DATUMOD AS 'Dat.Od', T.DATUMDO as 'Dat.Do' "+
						   " from tender T "+
						   " LEFT OUTER JOIN komt K on T.KOMTID=K.ID "+
						   " where T.SIFRAP=? AND T.NABAVKA=? "+(godina>0?" and T.GODINA="+godina:"")+							
						   " order by T.GODINA,T.RBR ";
        mdlSpisak.setQuery(SQL_LIST,params);
		
		// Sums column 4 (the 'Iznos' alias) over all loaded rows, and a value that does not parse
		// counts as 0; for example, rows of 100.5 and 200 give "Ukupno:    300.5" in txtPomoc.
		Double ukupno = 0.00;
		for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
        	ukupno += NumberUtil.strToDoubleDef(mdlSpisak.getValueAt( i, 4 ).toString(), 0.00);
        }
        txtPomoc.setText("                           Ukupno:    "+ukupno);
		
        configureTable();
    }
    
    
    protected void configureTable() {
        
        // Before the first query the model has no columns, and looking up columns by header name
        // would find nothing, so configuration is skipped until there is data.
        if ( mdlSpisak.getColumnCount() == 0 ) {
            
            return;
            
        } // if ( mdlSpisak.getColumnCount() == 0 )
		
		TableColumn col;

        // The header names used here must match the aliases in the onShow query.
        col = getTable().getColumn( "Dobavljac" );
        col.setMinWidth( 100 );
		
		col = getTable().getColumn( "Godina" );
		col.setMinWidth( 40 );
		col.setPreferredWidth( 60 );
		col.setMaxWidth( 70 );
		col.setWidth( 60 );
        
		col = getTable().getColumn( "JRJN" );
		col.setMinWidth( 60 );
		col.setPreferredWidth( 80 );
		col.setMaxWidth( 120 );
		col.setWidth( 80 );                
        
        super.configureTable();
        
    } // configureTable()
    
    
	
	
	
	/**
	 * Blank text in a numeric field becomes 0, which unosIspravanDo treats as not entered; for
	 * example, an empty year field gives godina 0.
	 */
	public void saEkrana() {
        nabavka = NumberUtil.strToIntDef( txtNabavka.getText().trim() , 0 );
		godina = NumberUtil.strToIntDef( txtGodina.getText().trim() , 0 );
		rbr = NumberUtil.strToIntDef( txtRBR.getText().trim() , 0 );
		JRJN = txtJRJN.getText().trim();
		sifrak = NumberUtil.strToIntDef( txtSifrak.getText().trim() , 0 );
		iznos = NumberUtil.strToDoubleDef( txtIznos.getText().trim(), 0 );
		iskorisceno = NumberUtil.strToDoubleDef( txtIskorisceno.getText().trim(), 0 );
		datumOd = Util.strToDate( txtDatumOd.getText().trim() );
		datumDo = Util.strToDate( txtDatumDo.getText().trim() );
    }
	
	
	
	
	
    public void naEkran() {
    
        // Nabavka, godina i RBR ostaju na ekranu ako slog nije pronadjen.
        if ( slogPronadjen ) {
            txtNabavka.setText( slogPronadjen ? nabavka + "" : "" );
        }
        if ( slogPronadjen ) {
		    txtGodina.setText( slogPronadjen ? godina + "" : "" );
        }
        if ( slogPronadjen ) {
		    txtRBR.setText( slogPronadjen ? rbr + "" :"" );
        }
		// From JRJN onward the fields are cleared when no record was found, so a new tender can be
		// typed under the key that is still shown.
		txtJRJN.setText( slogPronadjen ? JRJN + "" :"" );
		txtSifrak.setText( slogPronadjen ? sifrak + "" : "" );
		txtIznos.setText( slogPronadjen ? iznos + "" : "" );
		txtIskorisceno.setText( slogPronadjen ? iskorisceno + "" : "" );
		txtDatumOd.setText( slogPronadjen ? Util.formatDate( datumOd ) : "" );
		txtDatumDo.setText( slogPronadjen ? Util.formatDate( datumDo ) : "" );
        
        // setText fires no focus events, so the name lookups are run by hand to refresh the
        // read-only name fields for the codes just set.
        NazivPoKljucuListener.odreagujZa( txtNabavka );
        NazivPoKljucuListener.odreagujZa( txtSifrak );
		NazivPoKljucuListener.odreagujZa( txtJRJN );
		
        
    } // naEkran()
    
    
    


    /**
     * Checks are chained in form order: for a given control, every field before it must pass, and
     * the method returns true once that control is reached. For example, when focus leaves txtRBR,
     * nabavka and godina must both be non-zero, and the fields after RBR are not checked.
     */
    public boolean unosIspravanDo( Component aControl ) {
        if ( aControl == txtNabavka ) {
            // Nema provere kad se to unosi... Uzece se u citanju.
            return true;
        }
        
        // Refreshes the instance fields from the screen so the checks below and onShow see the
        // values just typed.
        saEkrana();
        if ( nabavka == 0) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Šifru nabavke je neophodno unijeti." );
            SwingUtil.setFocusTo( txtNabavka, true );
            return false;
        }
        
        if ( aControl == txtGodina) {
            // The list is re-queried so it is filtered by the year just entered.
            onShow();
            return true;
        }
         
        if ( godina == 0) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Unesite godinu." );
            SwingUtil.setFocusTo( txtGodina, true );
            return false;
        }
		
        if ( aControl == txtRBR) {
            onShow();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(nabavka);
			params.add(godina);
            // The two placeholders in this where clause are filled by nabavka and godina, in that
            // order.
            PrviSlobodanBrojListener.pronadji( txtRBR, "tender" , "RBR", " where NABAVKA=? AND GODINA=?  " , params );
            return true;
        }
		
		if ( aControl == txtJRJN ) {
            return true;
        }
        
        if ( JRJN.length() == 0) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Unesite JRJN." );
            SwingUtil.setFocusTo( txtJRJN, true );
            return false;
        }
        
        // A JRJN code whose name field stayed empty is rejected even though the code itself is not
        // blank.
        if ( txtJRJNNaziv.getText().length() == 0 ) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Unesite ispravno JRJN." );
            SwingUtil.setFocusTo( txtJRJN, true );
            return false;
        }

    
    
        if ( aControl == txtSifrak ) {
            return true;
        }
        
        if ( sifrak == 0 ) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Unesite dobavljača." );
            SwingUtil.setFocusTo( txtSifrak, true );
            return false;
        }
        
        if ( txtSifrakNaziv.getText().length() == 0 ) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Unesite ispravnog dobavljača." );
            SwingUtil.setFocusTo( txtSifrak, true );
            return false;
        }
		
		
        if ( aControl == txtIznos ) {
            return true;
        }

        // Only a zero amount is rejected; the amount used in previous years and both dates are not
        // required, so the checks after this one all return true.
        if ( iznos == 0.00 ) {
            SwingUtil.prikaziNeispravanUnos
                ( this, "Unesite iznos sa PDV" );
            SwingUtil.setFocusTo( txtIznos, true );
            return false;
        }
		
		if ( aControl == txtIskorisceno ) {
            return true;
        }
		
		if ( aControl == txtDatumOd ) {
            return true;
        }
		if ( aControl == txtDatumDo ) {
            return true;
        }

        
        return true;
        
    } // unosIspravanDo( Component aControl )
    
    
    
    
    
    public void deletePressed( Component aControl ) {
        
        // Reads the record by the key on screen first, so nothing is deleted when the key matches
        // no tender.
        citanje();
        if ( !slogPronadjen ) {
            return;
        }
        
        boolean potvrda = 
            SwingUtil.brisanjePotvrdjeno( this, "Nabavke \"" + nabavka + "\"" );
        if ( !potvrda ) {
            return;
        }
        
        // The base deletion runs only after the record exists and the user has confirmed.
        super.deletePressed( aControl );
        
    } // deletePressed( Component aControl )
    
    
	
	
	public void printPressed( Component aControl ) {
		
		HashMap<String,Object> rptParams = new HashMap<String,Object>();
        rptParams.put( "APP_VERSION", "ExampleSoft Finansije 1.0.Java" );
        rptParams.put( "REG_INFO", "ExampleSoft - 000/000-000" );
		
		
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);		
        // Forward slashes in Opcije.staragod become backslashes before "gif\logo.gif" is appended;
        // for example, "C:/app/" gives "C:\app\gif\logo.gif".
        paramsMap.put("logo",Opcije.staragod.replace('/','\\') + "gif\\" + "logo" + ".gif");
		
		StampaDialog sd = new StampaDialog
            ( application.getMainFrame(), "RegistarTendera", this.getTitle() );
        
        if ( sd.execute() ) {
            
            paramsMap.put( "izv_naslov", sd.naslovIzvjestaja() );
            
            // Parameters are added in the same order as the optional placeholders in SQL_REPORT;
            // for example, nabavka 5 with godina 0 gives [company, 5] and only the T.NABAVKA=?
            // condition.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            
            if(nabavka != 0) {
                params.add(nabavka);
            }
            
            if(godina != 0) {
                params.add(godina);
            }
			
            // Joins the procurement name and sorts by procurement first, so when nabavka is 0
            // every procurement of the company is printed in groups.
            final String SQL_REPORT ="select T.GODINA,T.RBR, K.NAZIV, T.IZNOS,T.ISKORISCENO,T.DATUMOD , T.DATUMDO, T.NABAVKA, N.NAZIV NABAVKA_NAZIV "+
			                          " from tender T "+
									  " LEFT OUTER JOIN komt K on T.KOMTID=K.ID "+
									  " LEFT OUTER JOIN nabavka N on T.NABAVKA=N.SIFRA "+
									  " where T.SIFRAP=? "+(nabavka != 0 ? " AND T.NABAVKA=? " : "")+(godina != 0 ? " and T.GODINA=? " : "")+								  
									  " order by T.NABAVKA,T.GODINA,T.RBR ";									  
                    
            new PokreniReport
                    ( "finansije/RegistarTendera", SQL_REPORT, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono );
            
        } // if ( sd.execute() )
        
    } // printPressed( Component aControl )
	
	
	
	
	
    
    
    /**
     * Reads the tender whose company, procurement, year and RBR match, fills the other fields from
     * it or resets them, then turns the stored komt ID into the supplier code the user sees. When
     * no tender is found, komtid is 0 and the supplier lookup runs with ID 0.
     */
    public boolean citanje() {
        saEkrana(); 
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "NABAVKA", nabavka);
		dodajUslov( "GODINA", godina);
        dodajUslov( "RBR", rbr);
		
        CursorTableModel rs = readTab( "tender" );
		
        slogPronadjen = !rs.isEmpty();
		JRJN = slogPronadjen ? rs.getStringAtCol( "JRJN" ) : "";	
        komtid = slogPronadjen ? rs.getIntAtCol( "KOMTID" ) : 0;
		iznos = slogPronadjen ? rs.getDoubleAtCol( "IZNOS" ) : 0.00;
		iskorisceno = slogPronadjen ? rs.getDoubleAtCol( "ISKORISCENO" ) : 0.00;
		datumOd = slogPronadjen ? rs.getDateAtCol( "DATUMOD" ) : null;
		datumDo = slogPronadjen ? rs.getDateAtCol( "DATUMDO" ) : null;
						
		dodajUslov( "ID", komtid );	
        rs = findCol( "komt", "SIFRA" );
        sifrak = !rs.isEmpty() ? rs.getIntAtCol( "SIFRA" ) : 0;
		
		
		return slogPronadjen;
        
    } // citanje()
    
    
     
    
    /**
     * Uses the instance fields as they stand and does not read the screen. The supplier code is
     * turned back into a komt ID, filtered by company only when Opcije.komtpred is true; if no
     * supplier matches, KOMTID is written as 0.
     */
    public boolean upis() {
        if ( Opcije.komtpred ) {
            dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        }
        dodajUslov( "SIFRA", sifrak );
        CursorTableModel rs = findCol( "komt", "ID" );
        komtid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;
		
		dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "NABAVKA", nabavka);
		dodajUslov( "GODINA", godina);
        dodajUslov( "RBR", rbr);
		dodajUpis( "JRJN", JRJN );
        dodajUpis( "KOMTID", komtid );
		dodajUpis( "IZNOS", iznos );
		dodajUpis( "ISKORISCENO", iskorisceno );
		dodajUpis( "DATUMOD", datumOd );
		dodajUpis( "DATUMDO", datumDo );

        
        return insertTab("tender");
        
    } // upis()
    
    
    
    
    
    /**
     * Deletes by the four key fields as they were last loaded; deletePressed calls citanje first,
     * so they match the screen.
     */
    public boolean brisanje() {
        
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "NABAVKA", nabavka);
		dodajUslov( "GODINA", godina);
        dodajUslov( "RBR", rbr);
        return deleteTab( "tender" );
        
    } // brisanje()
    
    
    
    
    
    /**
     * The order matters: the list is re-queried, then with slogPronadjen false naEkran clears all
     * but the key fields, focus goes back to the procurement field, and onShow rebuilds the list
     * and its total.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo( txtNabavka, true );
        onShow();
    } // posleUspeleAkcije()

    
	
	
	
    
    /**
     * Columns 0 and 1 of the list are Godina and RBR as selected in onShow, and the procurement
     * code stays as typed. Edit mode sends focus to JRJN so the user can continue typing, while
     * view mode triggers the JRJN field's data listener directly.
     */
    public void onItemSelect( int aRow, int aColumn, boolean aEditMode ) {
		
        txtGodina.setText( mdlSpisak.getValueAt( aRow, 0 ).toString() );
        txtRBR.setText( mdlSpisak.getValueAt( aRow, 1 ).toString() );
        
        if( aEditMode ) {
			SwingUtil.setFocusTo( txtJRJN, true );
        } else {
            SviPodaciZaSifruListener.odreagujZa( txtJRJN );
        } // if( aEditMode )
		
		       
    } // onItemSelect( aRow, aColumn, aEditMode )




    
} // class RegistarTenderi
