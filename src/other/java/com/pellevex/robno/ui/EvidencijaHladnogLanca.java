/*
 * Records a cold-chain entry (order number, driver and vehicle) against one stock document and
 * lists that document's items. The document is keyed by warehouse id, change type and document
 * number. The one-argument constructor opens the form with default keys, and `meni` stays true, so
 * `upis` and `brisanje` refuse. The second constructor is given a known document: it fills and
 * locks the key fields, proposes the next free order number and clears `meni`. `saEkrana` copies
 * screen text into the fields and resolves `sklaid` from the typed warehouse code; `citanje` reads
 * the `hladni_lanac` row for that key and `naEkran` writes it back, while `onShow` reloads the
 * list with the same three key values.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class EvidencijaHladnogLanca extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Report query used by `printPressed`, bound in order to `sklaid`, `vrprom` and `dok`. The
	 * `N.OPISN = 1` test in WHERE also drops rows where the left joins found no item, and grouping
	 * by `PS.NOMENID` gives one row per item. The `IF` expressions print an empty string when no
	 * driver or vehicle is set.
	 */
	public static final String SQL_REPORT = 
			"SELECT HL.SIFRA AS RBR, N.SIFRA, N.NAZIV, PS.KOL, N.JM, K.NAZIV AS KOMT, K.ADRESA, M.NAZIV AS MESTO,"
			+ " POS.NAZIV AS POSLOVNA, M2.NAZIV AS MESTO_POSLOVNE, POS.ADRESA AS ADRESA_POSLOVNE, PK.DATUM_U,"
			+ " IF(VO.NAZIV IS NULL, '', VO.NAZIV) AS VOZAC, IF(V.BROJ IS NULL, '',V.BROJ) AS VOZILO, HL.DOKUMENT"
			+ " FROM hladni_lanac AS HL"
			+ " LEFT OUTER JOIN promet AS P ON HL.SKLAID=P.SKLAID AND HL.VRPROM=P.VRPROM AND HL.DOKUMENT=P.DOK"
			+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
			+ " LEFT OUTER JOIN vozaci AS VO ON VO.SIFRA = HL.VOZAC"
			+ " LEFT OUTER JOIN vozila AS V ON V.SIFRA = HL.VOZILO"
			+ " LEFT OUTER JOIN komt AS K  ON K.ID = P.KOMTID"
			+ " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
			+ " LEFT OUTER JOIN mesto AS M ON M.SIFRA = K.MESTO"
			+ " LEFT OUTER JOIN mesto AS M2 ON M2.SIFRA = POS.MESTO"
			+ " LEFT OUTER JOIN skla AS S ON S.ID = P.SKLAID "
			+ " LEFT OUTER JOIN pakovanje_kontrola AS PK ON P.ID = PK.PROMETID AND PK.NOMENID = PS.NOMENID"
			+ " WHERE HL.SKLAID = ?"
			+ "   AND HL.VRPROM = ?"
			+ "  AND HL.DOKUMENT = ?"
			+ " AND N.OPISN = 1" 
			+ "   GROUP BY HL.SKLAID, HL.VRPROM, HL.DOKUMENT, PS.NOMENID";
	
	/**
	 * Same text as the list query `onShow` builds inline. `onItemSelect` reads column index 4
	 * (`NALOG`), so the column order must stay as is; quantities are summed per item of the
	 * document.
	 */
	public static final String SQL_LIST =
			"SELECT HL.DOKUMENT, N.SIFRA, N.NAZIV, SUM(PS.KOL) AS KOLICINA, HL.SIFRA NALOG, VO.NAZIV AS VOZAC, V.NAZIV AS VOZILO"
	+" FROM hladni_lanac AS HL"
	+" LEFT OUTER JOIN promet AS P ON HL.SKLAID = P.SKLAID AND HL.VRPROM = P.VRPROM AND HL.DOKUMENT = P.DOK"
	+" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
	+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
	+" LEFT OUTER JOIN vozaci AS VO ON VO.SIFRA=HL.VOZAC"
	+" LEFT OUTER JOIN vozila AS V ON V.SIFRA=HL.VOZILO " 
	+" WHERE HL.SKLAID = ?"
	+ "   AND HL.VRPROM = ?"
	+ "  AND HL.DOKUMENT = ?"
	+ " AND N.OPISN = 1"
	+ " GROUP BY P.SKLAID, P.DOK, PS.NOMENID ORDER BY HL.SIFRA DESC";
	
	/**
	 * Part of the record key together with `sklaid` and `vrprom`; 0 means nothing was entered or
	 * the text was not a number.
	 */
	private int dok           = 0;
	private int nalog		  = 0;
	private int vozac		  = 0;
	private int vozilo		  = 0;
	/**
	 * `sklaid` is the warehouse's database id, while `skla` is the code the user types; `saEkrana`
	 * derives the id from the code and the second constructor derives the code from the id.
	 */
	private int sklaid        = 0;
	private int skla          = 0;
	private int godina        = 0;
	private String vrprom			= "";
	/**
	 * Stays true when the form is opened by the one-argument constructor, which makes `upis` and
	 * `brisanje` show a message and return false.
	 */
	private boolean meni 				= true;
	
	private JTextField txtDatum;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	private JTextField txtVozac;
	private JTextField txtVozacNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtNalog;
	
	CursorTableModel pom_kartica = new CursorTableModel();
	private DBTableModel mdlSpisak;
	
	/**
	 * Presets warehouse code 1 and change type IZ and fires the name lookups so their labels are
	 * filled before the user starts at the document field.
	 */
	public EvidencijaHladnogLanca(Application aApp) {
		super(aApp);

		setTitle("Evidencija hladnog lanca");
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();

		txtSifras.setText("1");
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtVrprom.setText("IZ");
		NazivPoKljucuListener.odreagujZa(txtVrprom);

		SwingUtil.setFocusTo(txtDok, true);
	}
	
	/**
	 * Opened for a known document. The warehouse, change type, document number and date are filled
	 * in and made read-only, so only the order number, driver and vehicle can be edited.
	 */
	public EvidencijaHladnogLanca(Application aApp, int aSklaid, String aVrprom, int aDok, Date aDatum) {
		super(aApp);
		
		setTitle("Evidencija hladnog lanca");
		
		
		sklaid = aSklaid;
		vrprom = aVrprom;
		dok = aDok;
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		dodajUslov( "ID", aSklaid );
		CursorTableModel rs = readTab( "skla" );
		// The `skla` lookup is by id here; if no row matches, the code field shows 0.
		skla = !rs.isEmpty() ? rs.getIntAtCol( "SIFRA" ) : 0;
		
		meni = false;
			
		// Prvi slobodan broj naloga
		String prviSlobbroj = "SELECT COALESCE(MAX(SIFRA)+1,1) AS DOK FROM hladni_lanac";
		// `COALESCE` yields 1 when the table is empty; if the highest order number is 41, the
		// field gets 42.
		CursorTableModel pom_kartica_promet = DataCollector.vratiKursorZa(prviSlobbroj, null);
		pack();
		txtNalog.setText(new StringBuilder().append(pom_kartica_promet.getIntAtCol("DOK")).toString());
		txtSifras.setText(new StringBuilder().append(skla).toString());
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtVrprom.setText(aVrprom);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		txtDok.setText(new StringBuilder().append(aDok).toString());
		txtDatum.setText(Util.formatDate(aDatum));
		txtSifras.setEditable(false);
		txtVrprom.setEditable(false);
		txtDok.setEditable(false);
		txtDatum.setEditable(false);
		SwingUtil.setFocusTo(txtNalog, true);
		SwingUtil.setFocusTo(txtVozac, true);
	}
	
	protected void initComponents() {
		txtNalog = SwingUtil.createSelectAllTextField(60, true, 4);
		txtNalog.setDocument( new NumberDocument( 11 ) );
		
		txtSifras = SwingUtil.createSelectAllTextField( 60, true, 4 );
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField( 30 );
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField( 190 );
		txtSifras.addFocusListener( new ProveraUnosaListener( this ) );
		txtSifras.setDocument( new NumberDocument( 3 ) );
		// Two lookups on the same code fill the warehouse name and the warehouse type into
		// separate read-only fields.
		txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV" ) );
		txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA" ) );
		txtSifras.addKeyListener( KeyListeners.browseSkla( txtSifras, application ) );
		
		txtVrprom = SwingUtil.createSelectAllTextField( 60, true );
		txtVrprom.setDocument( new StringDocument( 2 ) ); 
		txtVrprom.addFocusListener( new ProveraUnosaListener( this ) );
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField( 220 );
		txtVrprom.addFocusListener( new NazivPoKljucuListener( txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV") ); 
		txtVrprom.addKeyListener( new BrowseListener( txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom" ) );
		
		txtDok = SwingUtil.createSelectAllTextField( 60, true );
		txtDok.setDocument( new NumberDocument( 11 ) );
		txtDok.addFocusListener( new ProveraUnosaListener( this ) );
		// Binds the document browse with `sklaid`, `godina` and `vrprom` as they are at this
		// moment; `unosIspravanDo` binds it again with the values read from the screen.
		KeyListeners.poveziBrowseDokument( txtDok, application, sklaid, godina, vrprom, 0, potvrda );
		
		txtDatum = SwingUtil.createSelectAllTextField( 100, true, 4 );
		txtDatum.setDocument( new DateDocument() );
		txtDatum.addFocusListener( new ProveraUnosaListener( this ) );
		txtDatum.addFocusListener( new SviPodaciZaSifruListener( this ) );
		
		txtVozac = SwingUtil.createSelectAllTextField(60, true);
		txtVozac.addFocusListener( new ProveraUnosaListener( this ) );
		txtVozac.setDocument( new NumberDocument( 11 ) );
		txtVozacNatpis = SwingUtil.createReadOnlyTextField( 220 );
		txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNatpis, "VOZACI", "SIFRA", "NAZIV"));
		txtVozac.addKeyListener(KeyListeners.browseVozaci(txtVozac, application));

		txtVozilo = SwingUtil.createSelectAllTextField(60, true);
		txtVozilo.addFocusListener( new ProveraUnosaListener( this ) );
		txtVozilo.setDocument( new NumberDocument( 11 ) );
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField( 220 );
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		// Tab from the vehicle field goes to the first button in the button panel.
		txtVozilo.setNextFocusableComponent(pnlButtons.getComponent(0));

	}
	
	protected void layoutComponents(Container aContainer) {
		JPanel pomP;
		JPanel pnlContent = createGridPane(0, 1);
		
		pomP = createFlowPane();
		pomP.add(SwingUtil.createJLabel("Skladište:", 80));
		pomP.add(txtSifras);
		pomP.add(txtSifrasNatpis);
		pomP.add(txtSifrasVrsta);
		pnlContent.add(pomP);
		
		pomP = createFlowPane();
		pomP.add(SwingUtil.createJLabel("Vrsta promjene:", 80));
		pomP.add(txtVrprom);
		pomP.add(txtVrpromNatpis);
		pnlContent.add(pomP);
		
		pomP = createFlowPane();
		pomP.add(SwingUtil.createJLabel("Dok: ", 80));
		pomP.add(txtDok);
		pomP.add(txtDatum);
		pnlContent.add(pomP);
		
		pomP = createFlowPane();
		pomP.add(SwingUtil.createJLabel("Broj naloga: ", 80));
		pomP.add(txtNalog);
		pnlContent.add(pomP);
		
		pomP = createFlowPane();
		pomP.add(SwingUtil.createJLabel("Vozač: ", 80));
		pomP.add(txtVozac);
		pomP.add(txtVozacNatpis);
		pnlContent.add(pomP);
		
		pomP = createFlowPane();
		pomP.add(SwingUtil.createJLabel("Vozilo: ", 80));
		pomP.add(txtVozilo);
		pomP.add(txtVoziloNatpis);
		pnlContent.add(pomP);
		
		aContainer.add(pnlContent);
	}
	
	/**
	 * The three parameters must keep this order to match the three placeholders: warehouse id,
	 * change type, document number.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		params.add(vrprom);
		params.add(dok);
		
		mdlSpisak.setQuery( "SELECT HL.DOKUMENT, N.SIFRA, N.NAZIV, SUM(PS.KOL) AS KOLICINA, HL.SIFRA NALOG, VO.NAZIV AS VOZAC, V.NAZIV AS VOZILO"
				+" FROM hladni_lanac AS HL"
				+" LEFT OUTER JOIN promet AS P ON HL.SKLAID = P.SKLAID AND HL.VRPROM = P.VRPROM AND HL.DOKUMENT = P.DOK"
				+" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
				+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
				+" LEFT OUTER JOIN vozaci AS VO ON VO.SIFRA=HL.VOZAC"
				+" LEFT OUTER JOIN vozila AS V ON V.SIFRA=HL.VOZILO " 
				+" WHERE HL.SKLAID = ?"
				+ "   AND HL.VRPROM = ?"
				+ "  AND HL.DOKUMENT = ?"
				+ " AND N.OPISN = 1"
				+ " GROUP BY P.SKLAID, P.DOK, PS.NOMENID ORDER BY HL.SIFRA DESC", params );
		
		
		configureTable();
	}
	
	protected void configureTable() {
		
		// Returns early while the model has no columns, so widths are only set once a query has
		// produced columns; the three numbers are minimum, preferred and maximum width.
		if ( mdlSpisak.getColumnCount() == 0 ) {
			return;
		}
		
		tblSpisak.setModel( mdlSpisak );
		
		SwingUtil.setColumn( tblSpisak, "DOKUMENT", 60, 80, 400 );
		SwingUtil.setColumn( tblSpisak, "SIFRA", 60, 80, 400 );
		SwingUtil.setColumn( tblSpisak, "NAZIV", 200, 500, 900 );
		SwingUtil.setColumn( tblSpisak, "KOLICINA", 60, 80, 400 );
		SwingUtil.setColumn( tblSpisak, "NALOG", 60, 80, 400 );
		SwingUtil.setColumn( tblSpisak, "VOZAC", 100, 150, 150 );
		SwingUtil.setColumn( tblSpisak, "VOZILO", 100, 150, 150 );
		
		super.configureTable();
	}

	public void saEkrana() {
		// Any text that is not a number becomes 0, which the checks in `unosIspravanDo` then treat
		// as missing.
		skla = NumberUtil.strToIntDef( txtSifras.getText().trim(), 0 );
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef( txtDok.getText().trim(), 0 );
		nalog = NumberUtil.strToIntDef( txtNalog.getText().trim(), 0 );
		vozac = NumberUtil.strToIntDef( txtVozac.getText().trim(), 0 );
		vozilo = NumberUtil.strToIntDef( txtVozilo.getText().trim(), 0 );
		
		// The warehouse is looked up by company code plus warehouse code; `sklaid` becomes 0 when
		// no such warehouse exists.
		dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
		dodajUslov( "SIFRA", skla );
		CursorTableModel rs = readTab( "skla" );
		sklaid = !rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0;
	}
	
	/**
	 * The key fields are only rewritten when a record was found, so keys typed before a failed
	 * lookup stay on screen while order number, driver and vehicle are cleared.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSifras.setText( slogPronadjen ? new StringBuilder().append( skla ).toString() : "" );
			txtVrprom.setText( slogPronadjen ? vrprom : "" );
			txtDok.setText( slogPronadjen ? new StringBuilder().append( dok ).toString() : "" );
		}
		
		txtNalog.setText( slogPronadjen ? new StringBuilder().append( nalog ).toString() : "" );
		txtVozac.setText( slogPronadjen ? new StringBuilder().append( vozac ).toString() : "" );
		txtVozilo.setText( slogPronadjen ? new StringBuilder().append( vozilo ).toString() : "" );
		
		// Fires the name lookups so the driver and vehicle labels match the codes just written.
		NazivPoKljucuListener.odreagujZa( txtVozac );
		NazivPoKljucuListener.odreagujZa( txtVozilo );
	}
	
	/**
	 * Checks fields in on-screen order and returns true as soon as it reaches `aKontrola`. Leaving
	 * the change-type field, for example, checks only the warehouse, while a full check validates
	 * every field down to the vehicle.
	 */
	public boolean unosIspravanDo( Component aKontrola ) {
		if (aKontrola == txtSifras) {
			// Leaving the warehouse code clears the resolved id, so a stale id is not kept for a
			// changed code.
			sklaid = 0;
			return true;
		}
		
		saEkrana();
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite šifru skladišta." );
			SwingUtil.setFocusTo( txtSifras, true );
			return false;
		}
		
		// An empty name label means the lookup found no warehouse for a non-zero code.
		if ( skla != 0 & txtSifrasNatpis.getText().trim().length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru skladišta." );
			SwingUtil.setFocusTo( txtSifras, true );
			return false;
		}
		
		if (aKontrola == txtVrprom) {
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos( this, new StringBuilder().append( "Unesite vrstu " ).append( Nazivi.promjene( false ) ).append( "." ).toString() );
			SwingUtil.setFocusTo( txtVrprom, true );
			return false;
		}
		// This check only runs when `aKontrola` is a text field.
		if (txtVrpromNatpis.getText().length() == 0 && aKontrola instanceof JTextField) {
			SwingUtil.prikaziNeispravanUnos( this, new StringBuilder().append( "Unesite ispravnu vrstu " ).append( Nazivi.promjene( false ) ).append( " !" ).toString() );
			SwingUtil.setFocusTo( txtVrprom, true );
			return false;
		}
		
		if (aKontrola == txtDok) {
			// Rebinds the document browse now that warehouse id and change type have been read
			// from the screen.
			KeyListeners.poveziBrowseDokument( txtDok, application, sklaid, godina, vrprom, 0, potvrda );
			return true;
		}
		
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos( this, "Broj dokumenta je neophodno unijeti." );
			SwingUtil.setFocusTo( txtDok, true );
			return false;
		}
		
		if (aKontrola==txtDatum ) {
			return true;
		}
		
		if (aKontrola == txtNalog) {
			// Leaving the order number field reloads the item list for the current key.
			onShow();
			return true;
		}
		
		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite broj naloga." );
			SwingUtil.setFocusTo( txtNalog, true );
			return false;
		}
		
		if (aKontrola == txtVozac) {
			return true;
		}
		
		// Driver is optional: 0 passes, but a non-zero code must have resolved to a name; the
		// vehicle below follows the same rule.
		if (vozac != 0 && txtVozacNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru vozača." );
			SwingUtil.setFocusTo( txtVozac, true );
			return false;
		}

		if (aKontrola == txtVozilo) {
			return true;
		}
		
		if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru vozila." );
			SwingUtil.setFocusTo( txtVozilo, true );
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reads the record first and does nothing if there is none, then asks for confirmation,
	 * showing the driver code in the message.
	 */
	public void deletePressed( Component aKontrola ) {
		citanje();
		if (!slogPronadjen) {

			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno( this, new StringBuilder().append( "Mesto \"" ).append( vozac ).append("\"").toString() );
		if (!potvrda) {
			return;
		}
		super.deletePressed( aKontrola );
	}
	
	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put( "naziv_preduzeca", Procedure.naziv_preduzeca);
		// Builds the logo path from `Opcije.staragod` with slashes turned into backslashes; for a
		// base of `C:/data/` this gives `C:\data\gif\logo.gif`.
		paramsMap.put( "logo", new String(new StringBuilder(Opcije.staragod.replace( '/','\\')).append("gif\\").append("logo").append(".gif").toString()) );
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		params.add(vrprom);
		params.add(dok);
		
		new PokreniReport( "HladniLanac", SQL_REPORT, params, paramsMap, application, false, true );
	}

	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		dodajUslov( "SKLAID", sklaid );
		dodajUslov( "VRPROM", vrprom );
		dodajUslov( "DOKUMENT", dok );
		CursorTableModel rs = readTab( "hladni_lanac" );
		slogPronadjen = !rs.isEmpty();
		nalog = slogPronadjen ? rs.getIntAtCol( "SIFRA" ) : 0;
		vozac = slogPronadjen ? rs.getIntAtCol( "VOZAC" ) : 0;
		vozilo = slogPronadjen ? rs.getIntAtCol( "VOZILO" ) : 0;
		return slogPronadjen;
	}
	
	/**
	 * Queues the three key conditions and the three values, then `insertTab` applies them; its
	 * result is returned unchanged.
	 */
	public boolean upis() {
		if (meni) {
			SwingUtil.prikaziNeispravanUnos( this, "Upis je dozvoljen samo sa pakovanja!" );
			SwingUtil.setFocusTo( txtNalog, true );
			return false;
		}
		
		dodajUslov( "SKLAID", sklaid );
		dodajUslov( "VRPROM", vrprom );
		dodajUslov( "DOKUMENT", dok );
		dodajUpis( "SIFRA", nalog );
		dodajUpis( "VOZAC", vozac );
		dodajUpis( "VOZILO", vozilo );
		boolean pitanje = insertTab( "hladni_lanac" );
		return pitanje;
	}
	
	/**
	 * Deletes the `hladni_lanac` row matching the three-part key; refused in menu mode like
	 * `upis`.
	 */
	public boolean brisanje() {
		if (meni) {
			SwingUtil.prikaziNeispravanUnos( this, "Brisanje je dozvoljeno samo sa pakovanja!" );
			SwingUtil.setFocusTo( txtNalog, true );
			return false;
		}
		
		dodajUslov( "SKLAID", sklaid );
		dodajUslov( "VRPROM", vrprom );
		dodajUslov( "DOKUMENT", dok );
		boolean pitanje = deleteTab( "hladni_lanac" );
		
		return pitanje;
	}
	
	/**
	 * After a save or delete, reloads the list and clears the found flag, so `naEkran` empties
	 * order number, driver and vehicle but keeps the keys, and focus returns to the warehouse
	 * field.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	/**
	 * Column 4 of the list is `NALOG`. In edit mode the order number is only placed in the field
	 * for editing; otherwise the listener is fired to load the data for that number.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtNalog.setText(mdlSpisak.getValueAt(aRow, 4).toString());
		
		if ( aEditMode ) {
			SwingUtil.setFocusTo( txtNalog, true );
		} else {
			SviPodaciZaSifruListener.odreagujZa( txtNalog );
		}
	}
}
