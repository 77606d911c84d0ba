/*
 * Swing entry frame for rows of the kif_cg table, one row per REDBROJ within a company (SIFRAP),
 * an optional GODINA and a two-letter VRSTA. Typed codes for month, skla and komt are copied into
 * fields by saEkrana and checked in screen order by unosIspravanDo. upis resolves them to table
 * IDs and inserts the row; citanje maps the stored IDs back to codes, and naEkran shows them.
 * brisanje and the three-argument printPressed renumber the rows after the current one, down or up
 * by one. The list (SQL_LIST) and the totals row (SQL_SALDO) are refreshed after each change, both
 * bound to company, optional year and vrsta in that order.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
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

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Every lookup, read, insert and delete below is preceded by its own dodajUslov/dodajUpis calls.
 * Changing the order of those calls changes which lookup they constrain.
 */
public class UnosKifCg extends PrometFrame
{

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Built once when the class loads, so a later change to Opcije.mesecpred does not alter this
     * fragment.
     */
    public static final String opcG = Opcije.mesecpred ? " where SIFRAP=? " : "";

    /**
     * Bound with SIFRAP, then GODINA only when Opcije.viseGodina, then VRSTA, which is the order
     * onShow adds its parameters. Like SQL_SALDO, the optional year clause is fixed at class load.
     * Column 0 (Red_br) is what onItemSelect copies back into txtRedBroj, and the aliases are the
     * names configureTable formats. Descending order puts the highest REDBROJ first.
     */
    public static final String SQL_LIST = "select KIF.REDBROJ as 'Red_br', KIF.RACUN as 'Racun',"
        + "KIF.DATUM_KNJIZENJA as 'DatumK',KOMT.SIFRA as 'Komit',KIF.OSLOBODJENE_PDV as 'Oslobodjene_pdv',"
        + "KIF.IZVOZ as 'Izvoz',KIF.OBVEZNICI_PDV as 'Obveznici_pdv',KIF.KRAJNJA_POTROS 'Krajnja_potros',"
        + "KIF.PDV_0 'PDV_0', KIF.PDV_7 'PDV_7',"
        + " KIF.PDV_19 'PDV_19',KIF.IZNOSSAPDV 'IZNOS_SA_PDV' "
        + "from kif_cg as KIF"
        + "  LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KIF.KOMTID "
        + " where KIF.SIFRAP= ? "
        + ( Opcije.viseGodina ? " AND GODINA=? " : "" )
        + "   AND KIF.VRSTA= ?"
        + "  ORDER BY KIF.REDBROJ desc";
    /**
     * podesiSaldo reads these eight sums by position 0 to 7, so reordering the select list would
     * put totals in the wrong fields. With no matching rows every SUM is NULL, which podesiSaldo
     * treats as all zeros.
     */
    public static final String SQL_SALDO = "select sum(OSLOBODJENE_PDV) AS SumOslobodjene_pdv,"
        + "sum(IZVOZ) AS SumIzvoz,"
        + "sum(OBVEZNICI_PDV) AS SumObveznici_pdv,"
        + "sum(KRAJNJA_POTROS) AS SumKrajnja_potros,sum(PDV_0)AS SumPdv_0,"
        + "sum(PDV_7)AS SumPdv_7,sum(PDV_19)AS SumPdv_19,"
        + "sum(IZNOSSAPDV)AS SumIznossapdv from kif_cg where SIFRAP= ? "
        + ( Opcije.viseGodina ? " AND GODINA=? " : "" )
        + " AND VRSTA= ?";

    /**
     * Holds the screen value only after saEkrana. Until then it stays empty even though the
     * constructor puts "IF" in txtVrsta, so onShow run before any saEkrana lists nothing.
     */
    private String vrsta = "";
    /**
     * Key within company, year and vrsta; 0 means not entered or not numeric.
     */
    private int redbroj = 0;
    private String racun = "";
    /**
     * The typed month code. The row itself stores mesecid, and citanje converts between the two.
     */
    private int mesec = 0;
    private int sifras = 0;
    private java.util.Date datum_knjizenja = null;
    private java.util.Date datum_ispos = null;
    private String gotovina = "";
    private int komi = 0;
    private double oslobodjene_pdv = 0d;
    private double izvoz = 0d;
    private double obveznici_pdv = 0d;
    private double krajnja_potros = 0d;
    private double pdv_0 = 0d;
    private double pdv_7 = 0d;
    private double pdv_19 = 0d;
    private double iznos_sa_pdv = 0d;
    /**
     * Table IDs resolved from the typed codes in upis and the three-argument printPressed; 0 when
     * the code is not found.
     */
    private int sklaid = 0;
    private int mesecid = 0;
    private int komtid = 0;
    /**
     * Fixed to the company year in the constructor and used in every GODINA condition when
     * Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * STATUS of the typed month as read in unosIspravanDo; the value "D" blocks entry.
     */
    private String status = "";
    private JTextField txtVrsta;
    private JTextField txtVrstaNaziv;
    private JTextField txtRedBroj;
    private JTextField txtRacun;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatumKnjizenja;
    private JTextField txtDatumIspos;
    private JTextField txtGotovina;
    private JTextField txtKomi;
    private JTextField txtKomiNatpis;
    private JTextField txtOslobodjene_pdv;
    private JTextField txtIzvoz;
    private JTextField txtObveznici_pdv;
    private JTextField txtKrajnja_potros;
    private JTextField txtPdv_0;
    private JTextField txtPdv_7;
    private JTextField txtPdv_19;
    private JTextField txtIznos_sa_pdv;
    private JTextField txtPdvDaNe;
    private JTextField txtEntitet;
    /**
     * Totals last loaded by podesiSaldo, kept in the same order as the SQL_SALDO columns.
     */
    private double SumOslobodjene_pdv = 0;
    private double SumIzvoz = 0;
    private double SumObveznici_pdv = 0;
    private double SumKrajnja_potros = 0;
    private double SumPdv_0 = 0;
    private double SumPdv_7 = 0;
    private double SumPdv_19 = 0;
    private double SumIznossapdv = 0;
    private JTextField txtSumOslobodjene_pdv;
	private JTextField txtSumIzvoz;
	private JTextField txtSumObveznici_pdv;
	private JTextField txtSumKrajnja_potros;
	private JTextField txtSumPdv_0;
	private JTextField txtSumPdv_7;
	private JTextField txtSumPdv_19;
	private JTextField txtSumIznossapdv;
    /**
     * Backs the list table; onShow replaces its query, and posleUspeleAkcije and the
     * three-argument printPressed requery it.
     */
    private DBTableModel mdlSpisak;

    /**
     * txtVrsta is used here without being assigned in this constructor, so it is created by
     * initComponents during super(). That is why the component fields carry no initializer: one
     * would reset them after super returns.
     */
    public UnosKifCg( Application aApp )
    {
        super( aApp, 290 );
        setTitle( "Knjiga I-RAČ" );
        godina = Procedure.godina_preduzeca;
        // Only the text is preset; the vrsta field is filled from it on the next saEkrana.
        txtVrsta.setText( "IF" );
        mdlSpisak = new DBTableModel();
        getTable().setModel( mdlSpisak );
        pack();
        // Unless the access level equals 4, the ZABRANJENO_BRISANJE option hides the third
        // component of pnlButtons.
        if( Procedure.ovlascenje != 4 )
        {
            boolean opcijaBezBrisanja = Opcija.ukljuceno( Opcija.ZABRANJENO_BRISANJE );
            if( opcijaBezBrisanja )
                pnlButtons.getComponent( 2 ).setVisible( false );
        }
        SwingUtil.setFocusTo( txtVrsta, true );
    }

    @Override
	protected void initComponents()
    {
        // Each input gets a length- or format-limiting document and a ProveraUnosaListener. Code
        // fields also get a NazivPoKljucuListener that copies a column of the matching row into a
        // read-only field, plus a key listener for browsing the code table.
        txtVrsta = SwingUtil.createSelectAllTextField( 25, true );
        // Two characters, matching the two-letter codes that unosIspravanDo accepts.
        txtVrsta.setDocument( new StringDocument( 2 ) );
        txtVrsta.addFocusListener( new ProveraUnosaListener( this ) );
        txtVrstaNaziv = SwingUtil.createReadOnlyTextField( 206 );
        // Looks the typed code up in table vrsta by column VRSTA and shows NAZIV. An empty
        // txtVrstaNaziv is what unosIspravanDo treats as an unknown code.
        txtVrsta.addFocusListener( new NazivPoKljucuListener( txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV" ) );
        txtVrsta.addKeyListener( KeyListeners.browseVrprom( txtVrsta, application ) );

        txtRedBroj = SwingUtil.createSelectAllTextField( 95, true, SwingConstants.RIGHT );
        txtRedBroj.addFocusListener( new ProveraUnosaListener( this ) );
        txtRedBroj.setDocument( new NumberDocument( 9 ) );

        txtRacun = SwingUtil.createSelectAllTextField( 150, true, SwingConstants.RIGHT );
        txtRacun.addFocusListener( new ProveraUnosaListener( this ) );
        txtRacun.setDocument( new StringDocument( 20 ) );
        // onItemSelect fires this listener directly through odreagujZa in view mode, so leaving
        // txtRacun and selecting a list row go through the same handling.
        txtRacun.addFocusListener( new SviPodaciZaSifruListener( this ) );

        txtMesec = SwingUtil.createSelectAllTextField( 38, true, SwingConstants.RIGHT );
        txtMesec.addFocusListener( new ProveraUnosaListener( this ) );
        txtMesec.setDocument( new NumberDocument( 2 ) );
        txtMesecNatpis = SwingUtil.createReadOnlyTextField( 110 );
        txtMesec.addFocusListener( new NazivPoKljucuListener( txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV" ) );
        txtMesec.addKeyListener( KeyListeners.browseMesec( txtMesec, application ) );

        txtSifras = SwingUtil.createSelectAllTextField( 38, true, SwingConstants.RIGHT );
        txtSifras.addFocusListener( new ProveraUnosaListener( this ) );
        txtSifras.setDocument( new NumberDocument( 3 ) );
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField( 250 );
        txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV" ) );
        txtSifras.addKeyListener( KeyListeners.browseSkla( txtSifras, application ) );

        txtDatumKnjizenja = SwingUtil.createSelectAllTextField( 120, true );
        txtDatumKnjizenja.setDocument( new DateDocument() );
        txtDatumKnjizenja.addFocusListener( new ProveraUnosaListener( this ) );

        txtDatumIspos = SwingUtil.createSelectAllTextField( 120, true );
        txtDatumIspos.setDocument( new DateDocument() );
        txtDatumIspos.addFocusListener( new ProveraUnosaListener( this ) );


        txtGotovina = SwingUtil.createSelectAllTextField( 25, true );
        txtGotovina.setDocument( new StringDocument( 1 ) );
        txtGotovina.addFocusListener( new ProveraUnosaListener( this ) );

        txtKomi = SwingUtil.createSelectAllTextField( 70, true, SwingConstants.RIGHT );
        txtKomi.addFocusListener( new ProveraUnosaListener( this ) );
        txtKomi.setDocument( new NumberDocument( 11 ) );
        txtKomiNatpis = SwingUtil.createReadOnlyTextField( 470 );
        txtKomi.addFocusListener( new NazivPoKljucuListener( txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV" ) );
        txtKomi.addKeyListener( KeyListeners.browseKomt( txtKomi, application ) );

        txtOslobodjene_pdv = SwingUtil.createSelectAllTextField( 140, true, SwingConstants.RIGHT );
        txtOslobodjene_pdv.addFocusListener( new ProveraUnosaListener( this ) );
        // All eight amount fields use NumberDocument(9, 2), and saEkrana parses them with a 0
        // default, so an empty field stores 0.
        txtOslobodjene_pdv.setDocument( new NumberDocument( 9, 2 ) );

        txtIzvoz = SwingUtil.createSelectAllTextField( 110, true, SwingConstants.RIGHT );
        txtIzvoz.addFocusListener( new ProveraUnosaListener( this ) );
        txtIzvoz.setDocument( new NumberDocument( 9, 2 ) );

        txtObveznici_pdv = SwingUtil.createSelectAllTextField( 110, true, SwingConstants.RIGHT );
        txtObveznici_pdv.addFocusListener( new ProveraUnosaListener( this ) );
        txtObveznici_pdv.setDocument( new NumberDocument( 9, 2 ) );

        txtKrajnja_potros = SwingUtil.createSelectAllTextField( 110, true, SwingConstants.RIGHT );
        txtKrajnja_potros.addFocusListener( new ProveraUnosaListener( this ) );
        txtKrajnja_potros.setDocument( new NumberDocument( 9, 2 ) );

        txtPdv_0 = SwingUtil.createSelectAllTextField( 105, true, SwingConstants.RIGHT );
        txtPdv_0.setDocument( new NumberDocument( 9, 2 ) );
        txtPdv_0.addFocusListener( new ProveraUnosaListener( this ) );

        txtPdv_7 = SwingUtil.createSelectAllTextField( 105, true, SwingConstants.RIGHT );
        txtPdv_7.setDocument( new NumberDocument( 9, 2 ) );
        txtPdv_7.addFocusListener( new ProveraUnosaListener( this ) );
        txtPdv_19 = SwingUtil.createSelectAllTextField( 105, true, SwingConstants.RIGHT );
        txtPdv_19.setDocument( new NumberDocument( 9, 2 ) );
        txtPdv_19.addFocusListener( new ProveraUnosaListener( this ) );

        txtIznos_sa_pdv = SwingUtil.createSelectAllTextField( 140, true, SwingConstants.RIGHT );
        txtIznos_sa_pdv.setDocument( new NumberDocument( 9, 2 ) );
        txtIznos_sa_pdv.addFocusListener( new ProveraUnosaListener( this ) );

        // Tabbing out of the last amount moves focus to the first component of pnlButtons.
        txtIznos_sa_pdv.setNextFocusableComponent( pnlButtons.getComponent( 0 ) );
        txtPdvDaNe = SwingUtil.createReadOnlyTextField( 35 );
        txtPdvDaNe.addFocusListener( new ProveraUnosaListener( this ) );
        txtPdvDaNe.setDocument( new StringDocument( 2 ) );

        // txtKomi carries three NazivPoKljucuListeners on table komt, filling txtKomiNatpis
        // (NAZIV), txtPdvDaNe (PDV) and txtEntitet (ENTITET). naEkran's single odreagujZa(txtKomi)
        // is meant to refresh all three.
        txtKomi.addFocusListener( new NazivPoKljucuListener( txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV" ) );
        txtEntitet = SwingUtil.createReadOnlyTextField( 35 );
        txtEntitet.addFocusListener( new ProveraUnosaListener( this ) );
        txtEntitet.setDocument( new StringDocument( 3 ) );
        txtKomi.addFocusListener( new NazivPoKljucuListener( txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET" ) );
        
        // ukupni iznosi tj saldo
        txtSumOslobodjene_pdv = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumIzvoz = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumObveznici_pdv = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumKrajnja_potros = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumPdv_0 = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumPdv_7 = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumPdv_19 = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
        txtSumIznossapdv = SwingUtil.createReadOnlyTextField( 80, SwingConstants.RIGHT );
    }

    @Override
	public void onShow()
    {
        // The parameter order must match the SQL_LIST placeholders. With Opcije.viseGodina on the
        // list is [company code, godina, vrsta], otherwise [company code, vrsta].
        final ArrayList<Object> params = new ArrayList<Object>();
        params.add( new Integer( Procedure.sifra_preduzeca ) );
        if( Opcije.viseGodina )
        {
            params.add( godina );
        }
        params.add( new String( vrsta ) );

        mdlSpisak.setQuery( SQL_LIST, params );
        configureTable();
    }

    @Override
	protected void configureTable()
    {

        // Skipped when the query produced no columns, so column setup never runs against an empty
        // model.
        if( mdlSpisak.getColumnCount() != 0 )
        {
            getTable().setModel( mdlSpisak );

            SwingUtil.setColumn( getTable(), "Red_br", "Rbr", 20, 30, 150 );
            SwingUtil.setColumn( getTable(), "Racun", "Račun", 40, 75, 150 );
            SwingUtil.setColumn( getTable(), "DatumK", 40, 70, 150 );
            SwingUtil.setColumn( getTable(), "Komit", 40, 60, 150 );
            SwingUtil.setColumn( getTable(), "Oslobodjene_pdv", 40, 80, 200 );
            SwingUtil.setColumn( getTable(), "Izvoz", 40, 80, 200 );
            SwingUtil.setColumn( getTable(), "Obveznici_pdv", 40, 80, 200 );
            SwingUtil.setColumn( getTable(), "Krajnja_potros", "Krajnja_potroš", 40, 80, 200 );
            SwingUtil.setColumn( getTable(), "PDV_0", 40, 80, 200 );
            SwingUtil.setColumn( getTable(), "PDV_7", 40, 80, 200 );
            // The PDV_19 column is headed "PDV_19_21", matching the "19%-21%" label on the entry
            // form.
            SwingUtil.setColumn( getTable(), "PDV_19", "PDV_19_21", 40, 80, 200 );
            SwingUtil.setColumn( getTable(), "IZNOS_SA_PDV", "Iznos sa PDV", 40, 80, 200 );
            super.configureTable();
        }
    }

    // prebacivanje sa ekrana u varijable da se koristi u vise funkcija
    @Override
	public void saEkrana()
    {
        // Each number parse falls back to its given default, so "", "abc" or a code too large for
        // an int all become 0 (0d for amounts). Date parsing goes through Util.strToDate, and
        // unosIspravanDo treats a null result as "no date entered".
        vrsta = txtVrsta.getText().trim();
        redbroj = NumberUtil.strToIntDef( txtRedBroj.getText().trim(), 0 );
        racun = txtRacun.getText().trim();
        mesec = NumberUtil.strToIntDef( txtMesec.getText().trim(), 0 );
        sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(), 0 );
        datum_knjizenja = Util.strToDate( txtDatumKnjizenja.getText().trim() );
        datum_ispos = Util.strToDate( txtDatumIspos.getText().trim() );

        komi = NumberUtil.strToIntDef( txtKomi.getText().trim(), 0 );
        oslobodjene_pdv = NumberUtil.strToDoubleDef( txtOslobodjene_pdv.getText().trim(), 0d );
        izvoz = NumberUtil.strToDoubleDef( txtIzvoz.getText().trim(), 0d );
        obveznici_pdv = NumberUtil.strToDoubleDef( txtObveznici_pdv.getText().trim(), 0d );
        krajnja_potros = NumberUtil.strToDoubleDef( txtKrajnja_potros.getText().trim(), 0d );
        pdv_0 = NumberUtil.strToDoubleDef( txtPdv_0.getText().trim(), 0d );
        pdv_7 = NumberUtil.strToDoubleDef( txtPdv_7.getText().trim(), 0d );
        pdv_19 = NumberUtil.strToDoubleDef( txtPdv_19.getText().trim(), 0d );
        iznos_sa_pdv = NumberUtil.strToDoubleDef( txtIznos_sa_pdv.getText().trim(), 0d );
    }

    @Override
	public void naEkran()
    {
        // When no row was found, vrsta, redbroj and the month stay as typed so the user keeps the
        // key they were entering. All other fields are cleared.
        if( slogPronadjen  )
        {
            txtVrsta.setText( String.valueOf( vrsta ) );
            txtRedBroj.setText( String.valueOf( redbroj ) );
            txtMesec.setText( slogPronadjen ? "" + mesec : "" );
        }
        txtRacun.setText( slogPronadjen ? racun : "" );
        txtSifras.setText( slogPronadjen ? ( sifras ) + "" : "" );
        txtDatumKnjizenja.setText( slogPronadjen ? Util.formatDate( datum_knjizenja ) : "" );
        txtDatumIspos.setText( slogPronadjen ? Util.formatDate( datum_ispos ) : "" );
        txtGotovina.setText( slogPronadjen ? gotovina : "" );
        txtKomi.setText( slogPronadjen ? komi + "" : "" );
        // Amounts are shown with Java's double-to-string conversion, so 12.5 appears as "12.5" and
        // 0 as "0.0".
        txtOslobodjene_pdv.setText( slogPronadjen ? oslobodjene_pdv + "" : "" );
        txtIzvoz.setText( slogPronadjen ? izvoz + "" : "" );
        txtObveznici_pdv.setText( slogPronadjen ? obveznici_pdv + "" : "" );
        txtKrajnja_potros.setText( slogPronadjen ? krajnja_potros + "" : "" );
        txtPdv_0.setText( slogPronadjen ? pdv_0 + "" : "" );
        txtPdv_7.setText( slogPronadjen ? pdv_7 + "" : "" );
        txtPdv_19.setText( slogPronadjen ? pdv_19 + "" : "" );
        txtIznos_sa_pdv.setText( slogPronadjen ? iznos_sa_pdv + "" : "" );
        // Refreshes the read-only name fields for the four code fields, since setText alone does
        // not fire their focus listeners.
        NazivPoKljucuListener.odreagujZa( txtVrsta );
        NazivPoKljucuListener.odreagujZa( txtMesec );
        NazivPoKljucuListener.odreagujZa( txtSifras );
        NazivPoKljucuListener.odreagujZa( txtKomi );
    }

    @Override
	public boolean unosIspravanDo( Component aControl )
    {
        // Validation runs on the freshly copied screen values. The fields are checked in screen
        // order, and a field's own check runs only when focus has moved past it. For example, with
        // aControl == txtMesec, vrsta, redbroj and racun are checked but the month is not.
        saEkrana();

        // Entering txtVrsta always resets its text to "IF", whatever was there.
        if( aControl == txtVrsta )
        {
            txtVrsta.setText( "IF" );
            return true;
        }

        if( vrsta.length() == 0 )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite vrstu promjene." );
            SwingUtil.setFocusTo( txtVrsta, true );
            return false;
        }

        // A code that passes the length test but has no row in table vrsta leaves the name field
        // empty.
        if( txtVrstaNaziv.getText().length() == 0 )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu vrstu  IF,KA,KV,OT,MN,IK !" );
            SwingUtil.setFocusTo( txtVrsta, true );
            return false;
        }
        // Only these six codes are accepted, compared case-insensitively, so "if" passes as well.
        if( !"IF".equalsIgnoreCase( vrsta ) && !"KA".equalsIgnoreCase( vrsta ) && !"KV".equalsIgnoreCase( vrsta )
            && !"OT".equalsIgnoreCase( vrsta ) && !"MN".equalsIgnoreCase( vrsta ) && !"IK".equalsIgnoreCase( vrsta ) )
        {

            SwingUtil.prikaziNeispravanUnos( this, "Unesite izlazne vrste promjene IF,KA,KV,OT,MN,IK !" );
            SwingUtil.setFocusTo( txtVrsta, true );
            return false;
        }

        // Reaching txtRedBroj reloads the list and totals for the current vrsta. It then hands
        // PrviSlobodanBrojListener the REDBROJ column of kif_cg, filtered by company, optional
        // year and vrsta, with parameters in the same order as the WHERE text.
        if( aControl == txtRedBroj )
        {
            onShow();
            podesiSaldo();
            final ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add( Procedure.sifra_preduzeca );
            if( Opcije.viseGodina )
            {
                paramsDok.add( godina );
            }
            paramsDok.add( txtVrsta.getText().trim() );
            PrviSlobodanBrojListener.pronadji( txtRedBroj, "kif_cg", "REDBROJ", " where SIFRAP=? " + ( Opcije.viseGodina ? " AND GODINA=? "
                : "" ) + "  and VRSTA=? ", paramsDok );
            return true;
        }
        // Covers both an empty field and non-numeric text, since saEkrana maps both to 0.
        if( redbroj == 0 )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite broj dokumenta." );
            SwingUtil.setFocusTo( txtRedBroj, true );
            return false;
        }

        if( aControl == txtRacun )
            return true;
        if( racun.length() == 0 )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite broj računa." );
            SwingUtil.setFocusTo( txtRacun, true );
            return false;
        }

        if( aControl == txtMesec )
            return true;
        if( mesec == 0 )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru mjeseca." );
            SwingUtil.setFocusTo( txtMesec, true );
            return false;
        }

        if( mesec != 0 )
        {
            // The month lookup adds SIFRAP only when months are kept per company
            // (Opcije.mesecpred).
            if( Opcije.mesecpred )
                dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
            dodajUslov( "SIFRA", mesec );
            CursorTableModel rs = findCol( "mesec", "STATUS" );

            status = !rs.isEmpty() ? rs.getStringAtCol( "STATUS" ) : "";
            SystemOut.println( "status22222***********************" + status );
            // An unknown month (empty name field) and a STATUS of "D" both end here with the same
            // message.
            if( txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase( "D" ) )
            {
                SystemOut.println( "status***********************" + status );
                SwingUtil.prikaziNeispravanUnos( this, "Mjesec je zaključan." );
                SwingUtil.setFocusTo( txtMesec, true );
                return false;
            }

        }

        if( aControl == txtSifras )
            return true;
        // The skla code is optional: 0 skips the check, and any other value must resolve to a
        // name.
        if( sifras != 0 )
        {
            if( txtSifrasNatpis.getText().length() == 0 )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru skladišta." );
                SwingUtil.setFocusTo( txtSifras, true );
                return false;
            }
        }

        if( aControl == txtDatumKnjizenja )
            return true;
        if( datum_knjizenja == null )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Datum je neophodno unijeti." );
            SwingUtil.setFocusTo( txtDatumKnjizenja, true );
            return false;
        }
        //provera datuma godine
        if( NumberUtil.strToIntDef( txtDatumKnjizenja.getText().trim().substring( 6 ), 0 ) != Procedure.godina_preduzeca )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravan datum u odnosu na tekuću godinu!" );
            SwingUtil.setFocusTo( txtDatumKnjizenja, true );
            return false;
        }

        if( aControl == txtDatumIspos )
            return true;
        if( datum_ispos == null )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Datum je neophodno unijeti." );
            SwingUtil.setFocusTo( txtDatumIspos, true );
            return false;
        }
        //provera datuma godine
        if( NumberUtil.strToIntDef( txtDatumIspos.getText().trim().substring( 6 ), 0 ) != Procedure.godina_preduzeca )
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravan datum u odnosu na tekuću godinu!" );
            SwingUtil.setFocusTo( txtDatumIspos, true );
            return false;
        }

        if( aControl == txtGotovina )
            return true;
        // txtGotovina may be empty or "G" in either case; anything else is rejected.
        if( txtGotovina.getText().length() != 0 )
        {
            if( !( txtGotovina.getText().equalsIgnoreCase( "G" ) ) )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Unesite G - gotovina." );
                SwingUtil.setFocusTo( txtGotovina, true );
                return false;
            }
        }

        if( aControl == txtKomi )
            return true;
        // Without "G", a nonzero komi code is required. Each row therefore has either G or a komi
        // code, and any nonzero code must resolve in the check below.
        if( !( txtGotovina.getText().equalsIgnoreCase( "G" ) ) )
        {
            if( komi == 0 )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Unesite G za gotovinu ili šifru komitenta za poreske fakture." );
                SwingUtil.setFocusTo( txtGotovina, true );
                return false;
            }
        }
        if( komi != 0 )
        {
            if( txtKomiNatpis.getText().length() == 0 )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru komitenta." );
                SwingUtil.setFocusTo( txtKomi, true );
                return false;
            }
        }

        // No amount field is validated. Each of these controls, and any other, returns true once
        // the key fields above have passed.
        if( aControl == txtOslobodjene_pdv )
            return true;

        if( aControl == txtIzvoz )
            return true;

        if( aControl == txtObveznici_pdv )
            return true;

        if( aControl == txtKrajnja_potros )
            return true;

        if( aControl == txtPdv_0 )
            return true;

        if( aControl == txtPdv_7 )
            return true;

        if( aControl == txtPdv_19 )
            return true;

        if( aControl == txtIznos_sa_pdv )
            return true;

        return true;
    }

    @Override
	public void deletePressed( Component aControl )
    {
        // Reloads the row from the typed key first, so the delete acts on what is stored and is
        // silently skipped when no row matches.
        citanje();
        if( !slogPronadjen )
            return;
        if( !unosIspravanDo( aControl ) )
            return;
        // The user must confirm with the REDBROJ shown before the superclass delete runs.
        final boolean potvrda = SwingUtil.brisanjePotvrdjeno( this, "Stavku \"" + redbroj + "\"" );
        if( !potvrda )
            return;
        super.deletePressed( aControl );
    }

    @Override
	public void printPressed( Component aControl )
    {
        // Opens the IzvKifaCg frame for the vrsta last copied by saEkrana.
        final IzvKifaCg form = new IzvKifaCg( application, vrsta );
        application.showFrame( form );
    }

    @Override
    public boolean citanjeStavke()
    {
        // No separate item read for this frame; the record is read only by citanje.
        return false;
    }

    @Override
    public boolean upis()
    {
        final boolean result;
        // When the company name equals a fixed demo name, inserts stop once kif_cg holds 500 or
        // more rows. With Opcije.demo the count covers only this company; otherwise it covers the
        // whole table.
        if( Procedure.naziv_preduzeca.equalsIgnoreCase( "Demo verzija PelleVex" ) )
        {
            final CursorTableModel slogovi = DataCollector.vratiKursorZa( "SELECT COUNT(*) SLOGOVI FROM kif_cg"
                + ( Opcije.demo ? " WHERE SIFRAP=" + Procedure.sifra_preduzeca : "" ), null );
            final int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol( "SLOGOVI" ) : 0;
            if( br_slogova >= 500 )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Prešli ste limit za demo verziju!" );
                return false;
            }
        }

        // Each code is turned into its ID before writing. The month lookup adds SIFRAP only under
        // Opcije.mesecpred, skla always adds it, and komt adds it only under Opcije.komtpred. A
        // code with no match is stored as ID 0.
        if( Opcije.mesecpred )
            dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", mesec );
        CursorTableModel rs = findCol( "mesec", "ID" );

        mesecid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;

        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", sifras );
        rs = findCol( "skla", "ID" );

        sklaid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;

        if( Opcije.komtpred )
            dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", komi );
        rs = findCol( "komt", "ID" );

        komtid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;

        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            dodajUslov( "GODINA", godina );
        dodajUslov( "VRSTA", vrsta );

        dodajUslov( "REDBROJ", redbroj );
        dodajUpis( "RACUN", racun );
        dodajUpis( "MESECID", mesecid );
        dodajUpis( "SKLAID", sklaid );
        // A null date is written as the date parsed from "01.01.0001" rather than as null.
        dodajUpis( "DATUM_KNJIZENJA", datum_knjizenja == null ? Util.strToDate( "01.01.0001" ) : datum_knjizenja );
        dodajUpis( "DATUM_ISPOS", datum_ispos == null ? Util.strToDate( "01.01.0001" ) : datum_ispos );
        dodajUpis( "KOMTID", komtid );
        dodajUpis( "OSLOBODJENE_PDV", oslobodjene_pdv );
        dodajUpis( "IZVOZ", izvoz );
        dodajUpis( "OBVEZNICI_PDV", obveznici_pdv );
        dodajUpis( "KRAJNJA_POTROS", krajnja_potros );
        dodajUpis( "PDV_0", pdv_0 );
        dodajUpis( "PDV_7", pdv_7 );
        dodajUpis( "PDV_19", pdv_19 );
        dodajUpis( "IZNOSSAPDV", iznos_sa_pdv );
        dodajUpis( "SIFKOR", Procedure.sifra_korisnika );
        // The row is keyed by SIFRAP, optional GODINA, VRSTA and REDBROJ. SIFKOR records the
        // current user.
        result = insertTab( "kif_cg" );
        // Clearing the flag makes naEkran empty everything except vrsta, redbroj and the month,
        // ready for the next entry.
        slogPronadjen = false;
        naEkran();
        return result;
    }

    @Override
	public boolean brisanje()
    {

        final boolean result;
        // When KUFKIF_BRISANJE_NE_RADI_UPDATE is on, later rows are rewritten with REDBROJ
        // unchanged; otherwise they move down by one.
        final boolean brisanje_update = Opcija.ukljuceno( Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE );
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            dodajUslov( "GODINA", godina );
        dodajUslov( "VRSTA", vrsta );
        dodajUslov( "REDBROJ", redbroj );
        result = deleteTab( "kif_cg" );

        final ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add( Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            paramsUpdate.add( godina );
        paramsUpdate.add( vrsta );
        paramsUpdate.add( redbroj );
        // Renumbers only after a successful delete. For example, deleting 5 from rows 1 to 8 turns
        // 6, 7 and 8 into 5, 6 and 7. The parameter order matches the WHERE text, ending with the
        // deleted REDBROJ.
        if( result )
        IzmjenaPoljaZaDokument.izmjeniPolje( ( brisanje_update ? "REDBROJ" : "REDBROJ-1" ), "kif_cg", "REDBROJ", " WHERE SIFRAP = ? "
            + ( Opcije.viseGodina ? " AND GODINA=? " : "" ) + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true );
        return result;
    }

    public void posleUspeleAkcije()
    {
        // Refreshes the list and totals after a save or delete, then runs the txtRedBroj branch of
        // unosIspravanDo so txtRedBroj is refilled from PrviSlobodanBrojListener.
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo( txtRedBroj );
        SwingUtil.setFocusTo( txtRedBroj, true );
    }

    @Override
	public void onItemSelect( int aRow, int aColumn, boolean aEditMode )
    {
        // Column 0 is the Red_br alias of SQL_LIST, so this depends on that column staying first.
        txtRedBroj.setText( mdlSpisak.getValueAt(aRow,0).toString());
        if( aEditMode )
        {
            SwingUtil.setFocusTo( txtRedBroj, true );
        }
        else
        {
            // Outside edit mode, the row is loaded by firing txtRacun's listeners as if focus had
            // left that field.
            SviPodaciZaSifruListener.odreagujZa( txtRacun );
        }
    }

    @Override
	public boolean citanjeTab2()
    {
        // This frame has no second tab to read.
        return false;
    }

    @Override
    protected void layoutComponentsSaldo( Container aContainer )
    {
        final JPanel row = createFlowPane( 2, 2 );
        // Adds a "Dodati red" button from IzvStampaPodatakaAction ahead of the totals. The totals
        // are then added in SQL_SALDO column order.
        row.add( createButton( new IzvStampaPodatakaAction( this, "Dodati red", "" ) ) );
        row.add( SwingUtil.createJLabel( "SALDO:", 75 ) );
        row.add( txtSumOslobodjene_pdv );
        row.add( txtSumIzvoz );
        row.add( txtSumObveznici_pdv );
        row.add( txtSumKrajnja_potros );
        row.add( txtSumPdv_0 );
        row.add( txtSumPdv_7 );
        row.add( txtSumPdv_19 );
        row.add( txtSumIznossapdv );
        aContainer.add( row );
    }

    @Override
    protected void layoutComponentsUnos( Container aContainer )
    {
        // A single-column grid of flow rows. Each caption row built with
        // SwingUtil.createJLabel(text, field, ...) is followed by a row holding those same fields
        // in the same order.
        final JPanel content = createGridPane( 0, 1 );
        content.setOpaque( false );
        JPanel row = createFlowPane( 2, 2 );

        row.add( SwingUtil.createJLabel( "I-RAČ: ", 70 ) );
        row.add( txtVrsta );
        row.add( txtVrstaNaziv );
        row.add( SwingUtil.createJLabel( "Redni broj:", 160 ) );
        row.add( txtRedBroj );
        content.add( row );
        row = createFlowPane( 2, 2 );
        row.add( SwingUtil.createJLabel( " ", 450 ) );
        row.add( SwingUtil.createJLabel( "Datum", 135 ) );
        row.add( SwingUtil.createJLabel( "Oslobođen", 215 ) );
        content.add( row );
        row = createFlowPane( 2, 2 );
        row.add( SwingUtil.createJLabel( "Račun", txtRacun, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "Mjesec", txtMesec, 4, 12 ) );
        row.add( SwingUtil.createJLabel( " ", 110 ) );
        row.add( SwingUtil.createJLabel( "Sklad", txtSifras, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "Datum knjiženja", txtDatumKnjizenja, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "ispostavljanja", txtDatumIspos, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "Komitent", txtKomi, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "promet", txtOslobodjene_pdv, 4, 12 ) );
        content.add( row );
        row = createFlowPane( 2, 2 );
        row.add( txtRacun );
        row.add( txtMesec );
        row.add( txtMesecNatpis );
        row.add( txtSifras );
        row.add( txtDatumKnjizenja );
        row.add( txtDatumIspos );
        row.add( txtKomi );
        row.add( txtOslobodjene_pdv );
        content.add( row );
        row = createFlowPane( 2, 2 );
        row.add( SwingUtil.createJLabel( "IZNOS OBRAČUNATOG PDV PO STOPAMA", 640 ) );
        content.add( row );
        row = createFlowPane( 2, 2 );
        row.add( SwingUtil.createJLabel( "Izvoz", txtIzvoz, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "Obveznici PDV", txtObveznici_pdv, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "Krajnja potrošnja", txtKrajnja_potros, 4, 12 ) );
        row.add( SwingUtil.createJLabel( "0%", txtPdv_0, 4 ) );
        row.add( SwingUtil.createJLabel( "7%", txtPdv_7, 4 ) );
        row.add( SwingUtil.createJLabel( "19%-21%", txtPdv_19, 4 ) );
        row.add( SwingUtil.createJLabel( "Ukupna vrijednost", txtIznos_sa_pdv, 4 ) );
        content.add( row );
        row = createFlowPane( 2, 2 );
        row.add( txtIzvoz );
        row.add( txtObveznici_pdv );
        row.add( txtKrajnja_potros );
        row.add( txtPdv_0 );
        row.add( txtPdv_7 );
        row.add( txtPdv_19 );
        row.add( txtIznos_sa_pdv );
        content.add( row );
        row = createFlowPane( 2, 2 );
        // The skla and komi name fields and the two extra komt columns share the last row, away
        // from their code fields.
        row.add( txtSifrasNatpis );
        row.add( txtKomiNatpis );
        row.add( txtPdvDaNe );
        row.add( txtEntitet );
        content.add( row );
        aContainer.add( content );
    }

    /**
     * Nothing to show for items or a second tab on this frame.
     */
    @Override
	public void naEkranStavku()
    { }

    @Override
	public void naEkranTab2()
    { }

    @Override
	public boolean citanje()
    {
        CursorTableModel rs;
        // The key comes from the screen. The list and totals are refreshed on every read, even
        // when no row matches.
        saEkrana();
        onShow();
        podesiSaldo();
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            dodajUslov( "GODINA", godina );
        dodajUslov( "VRSTA", vrsta );
        dodajUslov( "REDBROJ", redbroj );
        rs = readTab( "kif_cg" );
        // Every value falls back to empty, 0 or null when no row matches.
        slogPronadjen = rs.isEmpty() ? false : true;
        racun = slogPronadjen ? rs.getStringAtCol( "RACUN" ) : "";
        mesecid = slogPronadjen ? rs.getIntAtCol( "MESECID" ) : 0;
        sklaid = slogPronadjen ? rs.getIntAtCol( "SKLAID" ) : 0;
        komtid = slogPronadjen ? rs.getIntAtCol( "KOMTID" ) : 0;
        datum_ispos = slogPronadjen ? rs.getDateAtCol( "DATUM_ISPOS" ) : null;
        datum_knjizenja = slogPronadjen ? rs.getDateAtCol( "DATUM_KNJIZENJA" ) : null;
        oslobodjene_pdv = slogPronadjen ? rs.getDoubleAtCol( "OSLOBODJENE_PDV" ) : 0d;
        izvoz = slogPronadjen ? rs.getDoubleAtCol( "IZVOZ" ) : 0d;
        obveznici_pdv = slogPronadjen ? rs.getDoubleAtCol( "OBVEZNICI_PDV" ) : 0d;
        krajnja_potros = slogPronadjen ? rs.getDoubleAtCol( "KRAJNJA_POTROS" ) : 0d;
        pdv_0 = slogPronadjen ? rs.getDoubleAtCol( "PDV_0" ) : 0d;
        pdv_7 = slogPronadjen ? rs.getDoubleAtCol( "PDV_7" ) : 0d;
        pdv_19 = slogPronadjen ? rs.getDoubleAtCol( "pdv_19" ) : 0d;
        iznos_sa_pdv = slogPronadjen ? rs.getDoubleAtCol( "IZNOSSAPDV" ) : 0d;

        // The stored IDs are mapped back to the codes the user types. An ID of 0 or one with no
        // match yields code 0.
        dodajUslov( "ID", komtid );
        rs = findCol( "komt", "SIFRA" );
        komi = !rs.isEmpty() ? rs.getIntAtCol( "SIFRA" ) : 0;

        dodajUslov( "ID", sklaid );
        rs = findCol( "skla", "SIFRA" );
        sifras = !rs.isEmpty() ? rs.getIntAtCol( "SIFRA" ) : 0;

        dodajUslov( "ID", mesecid );
        rs = findCol( "mesec", "SIFRA" );
        mesec = !rs.isEmpty() ? rs.getIntAtCol( "SIFRA" ) : 0;


        return slogPronadjen;
    }

    @Override
	public void podesiSaldo()
    {
        // Parameter order matches SQL_SALDO: company code, godina only under Opcije.viseGodina,
        // then vrsta.
        final ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add( new Integer( Procedure.sifra_preduzeca ) );
        if( Opcije.viseGodina )
        {
            paramssaldo.add( godina );
        }
        paramssaldo.add( vrsta );
        final CursorTableModel rs = DataCollector.vratiKursorZa( SQL_SALDO, paramssaldo );
        SystemOut.println( "RS-RowCount" + rs.getRowCount() + rs.getValueAt( 0, 0 ) );
        // A null first sum means no rows matched. When it is not null, each of the eight values is
        // cast to Double.
        if( rs.getValueAt( 0, 0 ) != null )
        {
            SumOslobodjene_pdv = ( ( Double ) rs.getValueAt( 0, 0 ) ).doubleValue();
            SumIzvoz = ( ( Double ) rs.getValueAt( 0, 1 ) ).doubleValue();
            SumObveznici_pdv = ( ( Double ) rs.getValueAt( 0, 2 ) ).doubleValue();
            SumKrajnja_potros = ( ( Double ) rs.getValueAt( 0, 3 ) ).doubleValue();
            SumPdv_0 = ( ( Double ) rs.getValueAt( 0, 4 ) ).doubleValue();
            SumPdv_7 = ( ( Double ) rs.getValueAt( 0, 5 ) ).doubleValue();
            SumPdv_19 = ( ( Double ) rs.getValueAt( 0, 6 ) ).doubleValue();
            SumIznossapdv = ( ( Double ) rs.getValueAt( 0, 7 ) ).doubleValue();

        }
        else
        {
            SumOslobodjene_pdv = 0;
            SumIzvoz = 0;
            SumObveznici_pdv = 0;
            SumKrajnja_potros = 0;
            SumPdv_0 = 0;
            SumPdv_7 = 0;
            SumPdv_19 = 0;
            SumIznossapdv = 0;
        }

        // Shown rounded to two places, so a total of 1234.5678 displays as 1234.57.
        txtSumOslobodjene_pdv.setText( "" + NumberUtil.round( ( SumOslobodjene_pdv ), 2 ) );
        txtSumIzvoz.setText( "" + NumberUtil.round( ( SumIzvoz ), 2 ) );
        txtSumObveznici_pdv.setText( "" + NumberUtil.round( ( SumObveznici_pdv ), 2 ) );
        txtSumKrajnja_potros.setText( "" + NumberUtil.round( ( SumKrajnja_potros ), 2 ) );
        txtSumPdv_0.setText( "" + NumberUtil.round( ( SumPdv_0 ), 2 ) );
        txtSumPdv_7.setText( "" + NumberUtil.round( ( SumPdv_7 ), 2 ) );
        txtSumPdv_19.setText( "" + NumberUtil.round( ( SumPdv_19 ), 2 ) );
        txtSumIznossapdv.setText( "" + NumberUtil.round( ( SumIznossapdv ), 2 ) );

        super.podesiSaldo();

    }

    // mijenja se redni broj ostalih redova nakon dodavanja u spisku
    @Override
	public void printPressed( Component aControl, String aName, String aReport )
    {
        // Inserts a copy of the screen values as REDBROJ + 1, after shifting every later row up by
        // one. For example, with current row 5 and rows 1 to 8, rows 6 to 8 become 7 to 9 and the
        // new row takes 6. Nothing changes if the current row's stored month is locked.
        saEkrana();
        if( redbroj != 0 )
        { }
        if( sifras != 0 )
        { }


        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", sifras );
        CursorTableModel rs = findCol( "skla", "ID" );

        sklaid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;

        final ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add( Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            paramsUpdate.add( godina );
        paramsUpdate.add( vrsta );
        paramsUpdate.add( redbroj );
        // The month ID is read by code here, with SIFRAP added only under Opcije.mesecpred, and is
        // written into the new row.
        if( Opcije.mesecpred )
            dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", mesec );
        rs = readTab( "mesec" );
        mesecid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", sifras );
        rs = findCol( "skla", "ID" );

        sklaid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;
        if( Opcije.komtpred )
            dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        dodajUslov( "SIFRA", komi );
        rs = findCol( "komt", "ID" );

        komtid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            dodajUslov( "GODINA", godina );
        dodajUslov( "VRSTA", vrsta );
        dodajUslov( "REDBROJ", redbroj );
        // Reads the month stored on the existing current row, not the typed month. If that row is
        // missing the ID is 0 and the lock check is skipped.
        rs = findCol( "kif_cg", "mesecid" );

        final int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol( "mesecid" ) : 0;
        if( pom_mesecid != 0 )
        {
            dodajUslov( "ID", pom_mesecid );
            rs = findCol( "mesec", "status" );

            // The month's status is read as a boolean here; true stops the operation before any
            // row is shifted.
            final boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol( "status" ).booleanValue() : false;
            SystemOut.println( "Citanje statusa********************" + status );
            if( status )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Mjesec je zaključan." );
                return;
            }
        }

        // The shift must run before the insert, or the new REDBROJ + 1 would collide with the
        // existing row of that number.
        IzmjenaPoljaZaDokument.izmjeniPolje( "REDBROJ+1", "kif_cg", "REDBROJ", " WHERE SIFRAP = ? " + ( Opcije.viseGodina ? " AND GODINA=? "
            : "" ) + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true );
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
        if( Opcije.viseGodina )
            dodajUslov( "GODINA", godina );
        dodajUslov( "VRSTA", vrsta );
        dodajUslov( "REDBROJ", redbroj + 1 );
        dodajUpis( "RACUN", racun );
        dodajUpis( "MESECID", mesecid );
        dodajUpis( "SKLAID", sklaid );
        dodajUpis( "DATUM_KNJIZENJA", datum_knjizenja == null ? Util.strToDate( "01.01.0001" ) : datum_knjizenja );
        dodajUpis( "DATUM_ISPOS", datum_ispos == null ? Util.strToDate( "01.01.0001" ) : datum_ispos );
        dodajUpis( "KOMTID", komtid );
        dodajUpis( "OSLOBODJENE_PDV", oslobodjene_pdv );
        dodajUpis( "IZVOZ", izvoz );
        dodajUpis( "OBVEZNICI_PDV", obveznici_pdv );
        dodajUpis( "KRAJNJA_POTROS", krajnja_potros );
        dodajUpis( "PDV_0", pdv_0 );
        dodajUpis( "PDV_7", pdv_7 );
        dodajUpis( "PDV_19", pdv_19 );
        dodajUpis( "IZNOSSAPDV", iznos_sa_pdv );
        dodajUpis( "SIFKOR", Procedure.sifra_korisnika );

        // The insert result is not checked. The list and totals are refreshed either way.
        insertTab( "kif_cg" );
        mdlSpisak.requery();
        podesiSaldo();
        SwingUtil.setFocusTo( txtRedBroj, true );
        // Leaves the new row's number in txtRedBroj and moves focus on to txtRacun.
        txtRedBroj.setText( "" + ( redbroj + 1 ) );
        SwingUtil.setFocusTo( txtRacun, true );

    }

}
