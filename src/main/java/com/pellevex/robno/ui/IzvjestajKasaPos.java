/*
 * Collects report filters from a Swing form and prints cash-register summaries as fixed-width text
 * on a POS printer. A report button calls printPressed with a key. unosIspravanDo first reads the
 * screen through saEkrana into the filter fields and resolves the warehouse, group and article
 * codes to database IDs. printPressed then picks the sales or pre-invoice tables, builds
 * parameterized SQL for that key, runs it through DataCollector and writes ./javapos.txt for
 * TextPrinter. The filter fields and resolved IDs are the state that checking and printing share,
 * and each key has its own SQL block and its own output block.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * POS cash-register reports. Filters from the form go into SQL chosen by the report key; the
 * result is printed as 40-column text to a POS printer.
 */
public class IzvjestajKasaPos extends IzvjestajFrame{

	/**
	 * Swing frames are Serializable, so the frame carries a fixed serial version id.
	 */
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field is paired with a read-only field that a NazivPoKljucuListener fills with the
	 * name found for the typed code. unosIspravanDo later treats an empty name as an unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	/**
	 * Shows VRSTA_SKLADISTA of the chosen warehouse. It is filled by the second lookup listener on
	 * txtSifras and is never edited directly.
	 */
	private JTextField txtSifrasVrsta;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	/**
	 * The article is entered as barcode text. Its numeric code, name and nomen ID are looked up
	 * from that text in unosIspravanDo, not typed by the user.
	 */
	private JTextField txtBar;
	/**
	 * txtSifran is read-only and holds the article code found for the barcode. saEkrana parses it
	 * back into sifran, so sifran is 0 until a barcode has been resolved.
	 */
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * The two D/N fields hold the tax-display and paper-cut options. saEkrana turns each into a
	 * boolean.
	 */
	private JTextField txtPdvDN;
	private JTextField txtSijeciPapir;
	private JTextField txtProizvod;
	private JTextField txtKorisnik;
	/**
	 * For the int filters, 0 means "not entered" and drops the matching SQL condition.
	 */
	private int sifras = 0;
	/**
	 * grupa is the group code as typed. grupaID is the ID of the matching grupa row, and only
	 * grupaID is used in the SQL filters.
	 */
	private int grupa  = 0;
	private int grupaID  = 0;
	private int smjena  = 0;
	private int sifran = 0;
	/**
	 * Company year. It is passed to the article browse so that lookups match that year.
	 */
	private int godina = 0;
	/**
	 * Trimmed barcode text from the last screen read. It is compared with barStari to decide
	 * whether the nomen row has to be looked up again.
	 */
	private String bar = "";
	/**
	 * Document number range. Only dokDo switches the range on in the queries, and a 9-digit field
	 * always fits in an int.
	 */
	private int dokOd = 0;
	private int dokDo = 0;
	/**
	 * Stay null until saEkrana parses the date fields. unosIspravanDo refuses to continue while
	 * either is null, so the queries always get two dates.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Starts as an empty string, but saEkrana replaces it with null when the field is empty. Every
	 * query adds the SIFKOR condition and its parameter only when this is non-null.
	 */
	private String korisnik = "";
	/**
	 * Only the exact values "U" (services only) and "A" (everything but services) add a PROIZVOD
	 * condition. Any other text, including lower case, leaves the filter off.
	 */
	private String proizvod = "";
	/**
	 * Set from the D/N fields on each screen read. pdvDN also decides whether the tax query runs
	 * and prints.
	 */
	private boolean pdvDN = false;
	private boolean sijeciPapir = false;
	/**
	 * The last barcode looked up, so the article is read again only when the barcode changes.
	 */
	private String barStari = "";
	/**
	 * Database IDs resolved from the codes typed in: sklaid from the warehouse, nomenid from the
	 * barcode.
	 */
	private int sklaid = 0;
	private int nomenid = 0;
	/**
	 * The trailing space keeps "promet " apart from " AS P" when the SQL is built.
	 */
	private String TABELA = "promet ";
	/**
	 * The item table joined to TABELA. The join column is PROMETID when TABELA contains "promet"
	 * and PREDRACID otherwise, so the two names must be changed together.
	 */
	private String TABELAS = "promets ";
	
	/**
	 * Choose between the sales and pre-invoice tables. printPressed reads them on every print, and
	 * a "*" on the slip marks a pre-invoice report.
	 */
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;

	/**
	 * Builds the frame through the base class, sets the title and takes the company year from
	 * Procedure. pack then sizes the window to its components.
	 */
	public IzvjestajKasaPos(Application aApp) {
		super(aApp);
		setTitle("Kasa - POS " + Nazivi.izvještaji(false));
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Creates every input field with its length limit, focus-check listener, name lookup and
	 * browse key listener. The layout methods only place these fields, so they must exist before
	 * layout runs.
	 */
	@Override
	protected void initComponents() {
		// Two lookup listeners on the warehouse field fill both its name and its VRSTA_SKLADISTA.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		// Each editable field gets a ProveraUnosaListener bound to this frame. unosIspravanDo
		// compares its argument with these fields to decide which checks run when a field is left.
		txtSifras.addFocusListener( new ProveraUnosaListener(this) );
		// Caps the warehouse code at three digits. saEkrana parses the text with a default of 0,
		// so an empty field means that no warehouse was entered.
		txtSifras.setDocument(new NumberDocument(3));
		// Read-only field for the name that the lookup below fills from SKLA.NAZIV.
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(235);
		txtSifras.addFocusListener( new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV") );
		// A key in the field opens a warehouse browse that writes the chosen code back into
		// txtSifras.
		txtSifras.addKeyListener( KeyListeners.browseSkla(txtSifras,application) );
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener( new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA") );
		
		txtSmjena = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSmjena.addFocusListener( new ProveraUnosaListener(this) );
		// The shift code is a single digit. A value of 0 or an empty field means all shifts, and
		// the bar check then writes "SVE SMJENE" as the shift name.
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(266);		
		txtSmjena.addFocusListener( new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV") );
		txtSmjena.addKeyListener( KeyListeners.browseSmjena(txtSmjena,application) );		
		
		txtGrupa = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupa.addFocusListener( new ProveraUnosaListener(this) );
		// Group codes allow up to six digits. They are resolved to a grupa ID on every check.
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(266);		
		txtGrupa.addFocusListener( new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV") );
		txtGrupa.addKeyListener( KeyListeners.browseGrupa(txtGrupa,application) );
		
		// The barcode is free text of up to 16 characters, not a number, because it is turned into
		// a nomen ID through Procedure.nadjiNomenId.
		txtBar = SwingUtil.createSelectAllTextField(98, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		
		// sklaid is still 0 here; the browse is bound again in unosIspravanDo once the warehouse
		// is known.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// Read-only article code and name, written only by the barcode lookup in unosIspravanDo.
		// They are cleared when the barcode is emptied.
		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(162);

		// Nine digits keep the document number below the int range, so NumberUtil.strToIntDef
		// parses it without overflow.
		txtDokOd = SwingUtil.createSelectAllTextField(68, true, 4);
		txtDokOd.setDocument( new NumberDocument( 9 ) );
		txtDokOd.addFocusListener( new ProveraUnosaListener(this) );
		
		txtDokDo = SwingUtil.createSelectAllTextField(68, true, 4);
		txtDokDo.setDocument( new NumberDocument( 9 ) );
		txtDokDo.addFocusListener( new ProveraUnosaListener(this) );

		// Date fields use DateDocument. saEkrana converts their text with Util.strToDate, and a
		// null result is treated as a missing date.
		txtDatumOd = SwingUtil.createSelectAllTextField(68,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener( new ProveraUnosaListener(this) );
		
		txtDatumDo = SwingUtil.createSelectAllTextField(68,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener( new ProveraUnosaListener(this) );
		
		// One character holds the U/A choice shown by the hint label.
		txtProizvod = SwingUtil.createSelectAllTextField(20,true);
		txtProizvod.addFocusListener( new ProveraUnosaListener(this) );
		txtProizvod.setDocument( new StringDocument( 1 ) );		
		
		// DaNeDocument restricts the field to a D/N answer. Only the exact text "D" turns tax
		// display on.
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument( new DaNeDocument() );
		txtPdvDN.addFocusListener( new ProveraUnosaListener(this) );
		
		// The user code, up to 30 characters, is matched against PS.SIFKOR in the queries.
		txtKorisnik = SwingUtil.createSelectAllTextField(200,true);
		txtKorisnik.setDocument( new StringDocument( 30 ) );
		txtKorisnik.addFocusListener( new ProveraUnosaListener(this) );
		
		txtSijeciPapir = SwingUtil.createSelectAllTextField(25, true);
		txtSijeciPapir.setDocument( new DaNeDocument() );
		txtSijeciPapir.addFocusListener( new ProveraUnosaListener(this) );
		
		// Sales starts selected. The two buttons are grouped in layoutComponentsNorth.
		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
	}

	/**
	 * Stacks one flow row per filter in a single column. Every label is 59 pixels wide so the
	 * inputs line up.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane( 0, 1 );

		JPanel row = createFlowPane();
		row.add( SwingUtil.createJLabel("Skladište:",59) );
		row.add( txtSifras );
		row.add( txtSifrasNatpis );
		row.add( txtSifrasVrsta );
		content.add( row );
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel(Nazivi.Smjena(true),59) );
		row.add( txtSmjena );
		row.add( txtSmjenaNatpis );
		content.add( row );	
	
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Grupa :",59) );
		row.add( txtGrupa );
		row.add( txtGrupaNatpis );
		content.add( row );
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Artikal :",59) );
		row.add( txtBar );
		row.add( txtSifran );
		row.add( txtSifranNatpis );
		content.add( row );

		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Račun od:",59) );
		row.add( txtDokOd );
		row.add( SwingUtil.createJLabel("do :") );
		row.add( txtDokDo );
		content.add( row );
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Datum od:", 59) );
		row.add( txtDatumOd );
		row.add( SwingUtil.createJLabel("do :") );
		row.add( txtDatumDo );
		content.add( row );	
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Usluge:", 59)  );
		row.add( txtProizvod );		
		// The hint lists the two values of txtProizvod that the SQL builders recognise.
		row.add( SwingUtil.createJLabel("U-Usluga,A-Artikli",100) );
		content.add( row );	
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Korisnik:", 59)  );
		row.add( txtKorisnik );						
		row.add( SwingUtil.createJLabel("Prikažei porez:",110) );
		row.add( txtPdvDN );
		content.add( row );	
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel(Nazivi.Sijeci(false)+ " papir nakon svakog računa:",369) );
		row.add( txtSijeciPapir );		
		content.add( row );				
		
		aContainer.add( content );
	}

	/**
	 * Ten print buttons share the frame through IzvStampaPodatakaAction. Each passes its own key,
	 * and that key picks both the SQL and the slip layout.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane( 8, 1 );
		
		// The third argument is the report key matched in printPressed with equalsIgnoreCase; a
		// new key needs a branch there too.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po artiklima-količine", "PosStampaArtikliKolicine")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po artiklima", "PosStampaArtikli")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po korisnicima", "PosStampaKorisnik")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po korisnicima nacin plaćanja", "PosStampaKorisnikNacinPlacanja")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po korisnicima grupa", "PosStampaKorisnikGrupa")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Blagajna", "PosStampaBlagajna")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa svih računa", "PosStampaRacuni")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa lagera", "PosStampaLager")));
		// The daily and monthly reports share one SQL block and differ only in their GROUP BY,
		// which is chosen from the key.
		content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Izvještaj(false) + " o dnevnom prometu", "PosStampaDnevni")));
		content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Izvještaj(false) + " o " + Nazivi.mjesecnom(false) + " prometu", "PosStampaMjesecni")));
			
		aContainer.add( content );
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// The choice between the promet and predrac tables is made from these buttons when
		// printing.
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add( radioPromet );
		nizopcija.add( radioPredrac );
		aContainer.add( SwingUtil.createRadioGroupPane(nizopcija,1,2) );
	}

	/**
	 * The south area has no controls.
	 */
	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}
	
	
	
	/**
	 * Builds and prints one report. It chooses the printer, validates the input, chooses the
	 * tables, re-reads sklaid, sets the grouping for the key, builds the parameter list and SQL,
	 * runs the queries and writes the slip. Each step depends on the fields filled by the step
	 * before it. Blagajna, Racuni, KorisnikNacinPlacanja and KorisnikGrupa run their own queries
	 * inside their blocks, while the other keys rely on the shared query run after the SQL is
	 * built.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// "GENERIC" is used when no POS printer option is set. A non-empty kitchen printer option
		// overrides the bar printer, except when Dodatak.monaco() is true.
		String imeStapaca = "GENERIC";
		
		if (Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length() != 0) {
			imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
		}		
		if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0 && !Dodatak.monaco()) {
			imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
		}

		
		// Reads the screen into the fields and checks them; the report cannot print without a
		// warehouse, both dates and a start date not after the end date.
		if (!unosIspravanDo(aControl))
			return;
		
		// Extra WHERE text that is added after the fixed conditions of most queries.
		String whereOpc="";
		// TABELA and TABELAS are reset on every print, so switching the radio button between
		// prints changes the tables used.
		if (radioPromet.isSelected()) {
			TABELA = "promet ";
			TABELAS = "promets ";
		}
		// This is checked after the sales branch, so if both buttons report selected, the
		// pre-invoice tables and the VRPROM filter are the ones used.
		if (radioPredrac.isSelected()) {
			TABELA = "predrac ";
			TABELAS = "predracs ";
			// For pre-invoices only VRPROM 'RZ' rows are counted; for sales whereOpc stays empty.
			whereOpc = " AND P.VRPROM='RZ' ";
		}
			
		// Totals used only by the Blagajna slip. For every other key they stay 0.
		double gotovinaw = 0;
		double depozitw = 0;
		double ziralaw = 0;
		double rabatw = 0;
		double reprenw = 0;
		double karticaw = 0;
		double razlikaw = 0;
		
		SystemOut.println("--------stampaPosPDVDANE--"+pdvDN);
		// Both start as empty models, so the row-count checks below work for keys that never run a
		// query into them, for example data1 when tax display is off.
		CursorTableModel data1 = new CursorTableModel();
		CursorTableModel data = new CursorTableModel();
		
		// dodajUslov adds conditions that the following readTab uses, here the company code and
		// the warehouse code. The two calls must come directly before readTab("skla").
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// sklaid is re-read from skla for the entered warehouse code of this company and is 0 when
		// there is no such row.
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
		paramsMap.put("naziv_skladista", !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
		paramsMap.put("sifran", sifran);
		
		
		// A single space makes these strings add nothing to the SQL when a key sets no grouping.
		String orderBy = " ";
		String orderBy1 = " ";
		String sql_report = " ";
		String sql_report1 = " ";
		
		// Quantities are grouped per article code, and the tax summary has one line per tax ID.
		if (aReport.equalsIgnoreCase("PosStampaArtikliKolicine"))
			{
			orderBy = " GROUP BY N.SIFRA";
			orderBy1 = " GROUP BY PS.POREZID";
			}
		// Amounts are grouped per nomen ID, so each article gives one line with its summed
		// quantity and amount.
		if (aReport.equalsIgnoreCase("PosStampaArtikli"))
			orderBy = " GROUP BY PS.NOMENID";
		
		if (aReport.equalsIgnoreCase("PosStampaRacuni"))
			{
			// Lists one row per document number. Its items are grouped by item number RBR, so each
			// receipt line stays separate.
			orderBy = " GROUP BY P.DOK";
			orderBy1 = " GROUP BY PS.RBR";
			}
		
		if (aReport.equalsIgnoreCase("PosStampaKorisnik"))
			{
			orderBy = " GROUP BY PS.SIFKOR";
			orderBy1 = " GROUP BY PS.POREZID";
			}
				
		
		if (aReport.equalsIgnoreCase("PosStampaRacuni"))
			orderBy = " GROUP BY P.DOK";
		// One line per document date, which gives the daily rows of the monthly slip.
		if (aReport.equalsIgnoreCase("PosStampaMjesecni"))
			orderBy = " GROUP BY P.DPO";

		// Grouping by G_R and document gives one line per receipt, with cash and giro documents
		// kept apart.
		if (aReport.equalsIgnoreCase("PosStampaDnevni"))
			orderBy = " GROUP BY P.G_R,P.DOK";
		
		// Stock has no totals to group, so the rows are only sorted by warehouse and article code.
		if (aReport.equalsIgnoreCase("PosStampaLager"))
			orderBy = " ORDER BY S.SIFRA,N.SIFRA";
		
		
		// Every list below must hold its values in exactly the order the '?' marks appear in the
		// matching SQL, because the values bind by position. Here that order is warehouse,
		// document range, shift, group, article, user, and the two dates last.
		ArrayList<Object> params = new ArrayList<Object>();
		
		// Article quantity totals. The parameters are added under the same conditions as the '?'
		// clauses in sql_report.
		if (aReport.equalsIgnoreCase("PosStampaArtikliKolicine")){	
				
				// The warehouse ID is the first parameter because P.SKLAID is the first optional
				// clause after the fixed conditions.
				params.add( sklaid );			
				// dokDo alone switches on the document range. An empty "from" field parses as 0,
				// so "to" 50 filters DOK BETWEEN 0 AND 50.
				if (dokDo!=0) {
					params.add( dokOd );
					params.add( dokDo );
				}
				// Shift, group ID, article ID and user each add a parameter only under the test
				// that adds their clause, which keeps the positions aligned.
				if (smjena!=0)
					params.add( smjena );
				if (grupaID!=0)
					params.add( grupaID );
				if (nomenid!=0)
					params.add( nomenid );
				if (korisnik!=null)
					params.add( korisnik );

				// The two dates are always last because "P.DPO BETWEEN ? AND ?" closes every WHERE
				// clause here.
				params.add(datumOd);
				params.add(datumDo);

				// Sums quantity and amount per article code across all matching receipts. Example:
				// sklaid 5, shift 2, no range, group, article or user gives [5, 2, datumOd,
				// datumDo] for "P.SKLAID = ? AND P.SMJENA = ? AND P.DPO BETWEEN ? AND ?". P.SMJENA
				// <> 0 leaves out rows that have no shift.
				sql_report  = "SELECT N.SIFRA SIFRAN,(SUM(PS.KOL))KOL, PS.MALCEN,(SUM(PS.IZNMALD))IZNMALD,N.NAZIV,N.JM FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " WHERE P.SMJENA <>0 "+whereOpc
						+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
						+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
						+ (nomenid != 0 ? " AND N.ID = ? " : "")
						+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
						+ (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
						+ " AND P.DPO BETWEEN ? AND ? "
						+ orderBy;
					
						if (pdvDN){  
						// The tax summary is built only when tax display is on. It is grouped by
						// POREZID through orderBy1, one line per tax rate.
						sql_report1  = "SELECT SUM(PS.IZPDV) POREZ,POR.NAZIV,POR.SIFRA, PS.PDV STOPA FROM " + TABELA + " AS P "
								+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
								+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
								+ "P.ID "
								+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
								+ " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "
								+ " WHERE P.SMJENA <>0 "+whereOpc
								+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
								+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
								+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
								+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
								+ (nomenid != 0 ? " AND N.ID = ? " : "")
								+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
								+ " AND P.DPO BETWEEN ? AND ? "
								+ orderBy1;
						
						}
	        
		} 
		
		// Article totals with price. The filter and parameter order is the same as in the quantity
		// report, grouped by nomen ID.
		if (aReport.equalsIgnoreCase("PosStampaArtikli")){
				params.add( sklaid );			
				if (dokDo!=0) {
					params.add( dokOd );
					params.add( dokDo );
				}
				if (smjena!=0)
					params.add( smjena );
				if (grupaID!=0)
					params.add( grupaID );
				if (nomenid!=0)
					params.add( nomenid );
				if (korisnik!=null)
					params.add( korisnik );

				params.add(datumOd);
				params.add(datumDo);

				// Selects the unit retail price PS.MALCEN next to the summed quantity and amount,
				// so the slip can print quantity, price and amount for each article.
				sql_report  = "SELECT N.SIFRA SIFRAN,(SUM(PS.KOL))KOL, PS.MALCEN,(SUM(PS.IZNMALD))IZNMALD,N.NAZIV,N.JM FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " WHERE P.SMJENA <>0 "+whereOpc
						+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
						+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
						+ (nomenid != 0 ? " AND N.ID = ? " : "")
						+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
						+ (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
						+ " AND P.DPO BETWEEN ? AND ? "
						+ orderBy;
		}
		
		// Totals per user. The amount and discount are summed for each PS.SIFKOR.
		if (aReport.equalsIgnoreCase("PosStampaKorisnik")){
				
				params.add( sklaid );			
				if (dokDo!=0) {
					params.add( dokOd );
					params.add( dokDo );
				}
				if (smjena!=0)
					params.add( smjena );
				if (grupaID!=0)
					params.add( grupaID );
				if (nomenid!=0)
					params.add( nomenid );
				if (korisnik!=null)
					params.add( korisnik );

				params.add(datumOd);
				params.add(datumDo);

				// The user's name comes from korisnik joined on KOR.JAVNA = PS.SIFKOR. The article
				// filter here tests PS.NOMENID, which is the same ID as N.ID through the join.
				sql_report  = "SELECT PS.SIFKOR,KOR.NAZIV KORISNIK,(SUM(PS.IZNMALD))IZNMALD, (SUM(PS.IZNOSRAB))IZNOSRAB FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
						+ " WHERE P.SMJENA <>0 "+whereOpc
						+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
						+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
						+ (nomenid != 0 ? " AND PS.NOMENID = ? " : "")
						+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
						+ (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
                        + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
						+ " AND P.DPO BETWEEN ? AND ? "
						+ orderBy;
					
					// Tax per rate for the user report. It takes the same parameter list, so its
					// optional clauses follow the same order as sql_report.
					if (pdvDN){      
						sql_report1  = "SELECT SUM(PS.IZPDV) POREZ,POR.NAZIV,POR.SIFRA, PS.PDV STOPA FROM " + TABELA + " AS P "
								+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
								+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
								+ "P.ID "
								+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
								+ " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "
								+ " WHERE P.SMJENA <>0 "+whereOpc
								+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
								+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
								+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
								+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
								+ (nomenid != 0 ? " AND N.ID = ? " : "")
								+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
								+ " AND P.DPO BETWEEN ? AND ? "
								+ orderBy1;
						}
	        
		}
		// Cash-drawer slip. Each total is a separate single-row SUM query whose result goes into
		// its own local variable before the output block.
		if (aReport.equalsIgnoreCase("PosStampaBlagajna")) {
			
			
			// The zak query has only a shift clause and the date range, so this list holds at most
			// three values.
			if (smjena!=0)
			params.add( smjena );
			params.add(datumOd);
			params.add(datumDo);
			// The deposit comes from zak, filtered only by shift and Z.DATUM, not by warehouse.
			sql_report  = "SELECT (SUM(Z.DEPOZIT))DEPOZIT FROM zak AS Z  "
						+ "WHERE  1=1 "
						+ (smjena != 0 ? " AND Z.SMJENA = ? ":"")
						+ " AND Z.DATUM BETWEEN ? AND ? ";
			// An empty result gives a deposit of 0. A SUM over no rows gives one row, whose value
			// getDoubleAtCol reads.
			data = DataCollector.vratiKursorZa( sql_report, params );
			depozitw = !data.isEmpty() ?  data.getDoubleAtCol("DEPOZIT") : 0;
			
			
			ArrayList<Object> params1 = new ArrayList<Object>();
			SystemOut.println("*******smjena++++"+smjena);
			SystemOut.println("*******sklaid++++"+sklaid);
			
			// params1 is shared by all the Blagajna queries below (cash, pharmacy difference,
			// card, representation, discount, giro, tax). Each of them must keep its optional
			// clauses in this order: warehouse, shift, user, document range, dates.
			params1.add( sklaid );		
			if (smjena!=0)
				params1.add( smjena );							
			
			if (korisnik!=null)
				params1.add( korisnik );
			if (dokDo!=0) {
				params1.add( dokOd );
				params1.add( dokDo );
			}
			
			params1.add(datumOd);
			params1.add(datumDo);
			
			//gotovina
			sql_report  = "SELECT (SUM(PS.IZNMALD))IZNMALD FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " WHERE  P.SKLAID = ? "									
						+ whereOpc
						+ (smjena != 0 ? " AND P.SMJENA = ? ":"")
						+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
						+ (korisnik != null ? " AND PS.SIFKOR = ? " : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ " AND P.G_R= 'G' AND P.KARTICA <>'K' AND P.KARTICA <>'R'"
						+ " AND( P.DPO BETWEEN ? AND ?) "; 
			
			// Only the cash query has a group clause, placed right after the shift, so grupaID
			// goes into a copy of params1 at that position. Example: sklaid 5, shift 2, user "K1",
			// group 9 gives [5, 2, 9, "K1", dates]. Without a shift it would go in at index 1.
			ArrayList<Object> params2 = new ArrayList<Object>(params1);
			if (grupaID!=0)
				params2.add(smjena != 0 ? 2 : 1, grupaID);
			// Cash is G_R 'G' receipts that are neither card ('K') nor representation ('R').
			data = DataCollector.vratiKursorZa( sql_report, params2 );
			gotovinaw = !data.isEmpty() ?  data.getDoubleAtCol("IZNMALD") : 0;
						
			// In pharmacy mode the RAZLIKA column of the items is summed as well. It is used only
			// in the pharmacy lines of the slip.
			if (Opcije.apoteka) {
			sql_report  = "SELECT (SUM(PS.RAZLIKA))RAZLIKA FROM " + TABELA + " AS P "
					+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
					+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
					+ "P.ID "
					+ " WHERE  P.G_R= 'G'"						
					+ whereOpc
					+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
					+ (smjena != 0 ? " AND P.SMJENA = ? " : "")
					+ (korisnik != null ? " AND PS.SIFKOR = ? " : "")
					+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
					+ " AND( P.DPO BETWEEN ? AND ?) "; 
			// This query has no group clause, so it takes params1 unchanged.
			data = DataCollector.vratiKursorZa( sql_report, params1 );
			razlikaw = !data.isEmpty() ?  data.getDoubleAtCol("RAZLIKA") : 0;	
			}
			
			//kartica
			sql_report  = "SELECT (SUM(PS.IZNMALD))IZNMALD FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "
						+ " WHERE  P.G_R= 'G'"
						+ whereOpc						
						+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
						+ (smjena != 0 ? " AND P.SMJENA = ? " : "")
						+ (korisnik != null ? " AND PS.SIFKOR = ? " : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ "  AND P.KARTICA ='K' "									
						+ " AND( P.DPO BETWEEN ? AND ?) "; 
			
			// Card takings are the G_R 'G' receipts marked KARTICA 'K'.
			data = DataCollector.vratiKursorZa( sql_report, params1 );
			karticaw = !data.isEmpty() ?  data.getDoubleAtCol("IZNMALD") : 0;
			
			//reprezentacija
			sql_report  = "SELECT (SUM(PS.IZNMALD))IZNMALD FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "
						+ " WHERE  P.G_R= 'G' "			
						+ whereOpc
						+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
						+ (smjena != 0 ? " AND P.SMJENA = ? " : "")
						+ (korisnik != null ? " AND PS.SIFKOR = ? " : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ " AND P.KARTICA ='R' "
						+ " AND( P.DPO BETWEEN ? AND ?) "; 
			
			// Representation is G_R 'G' receipts marked KARTICA 'R'. It is printed separately from
			// cash.
			data = DataCollector.vratiKursorZa( sql_report, params1 );
			reprenw = !data.isEmpty() ?  data.getDoubleAtCol("IZNMALD") : 0;
		
			//rabat
			sql_report  = "SELECT (SUM(PS.IZNOSRAB))IZNOSRAB FROM " + TABELA + " AS P "
					+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
					+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
					+ "P.ID "
					+ " WHERE  P.G_R = 'G' "
					+ whereOpc
					+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
					+ (smjena != 0 ? " AND P.SMJENA = ? " : "")
					+ (korisnik != null ? " AND PS.SIFKOR = ? " : "")
					+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
					+ " AND (P.DPO BETWEEN ? AND ? )";
			
			// The discount sum covers every G_R 'G' receipt, whether it is cash, card or
			// representation.
			data = DataCollector.vratiKursorZa( sql_report, params1 );
			rabatw = !data.isEmpty() ?  data.getDoubleAtCol("IZNOSRAB") : 0;
			
			
			//ziralno 
			sql_report  = "SELECT (SUM(PS.IZNMALD))IZNMALD FROM " + TABELA + " AS P "
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						+ "P.ID "					
						+ " WHERE  P.G_R= 'R' "
						+ whereOpc
						+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
						+ (smjena != 0 ? " AND P.SMJENA = ? " : "")
						+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
						+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ " AND( P.DPO BETWEEN ? AND ?) "; 
			
			// Giro takings are receipts with G_R 'R'. This is the last query stored in data, which
			// the Blagajna output block tests.
			data = DataCollector.vratiKursorZa( sql_report, params1 );
			ziralaw = !data.isEmpty() ?  data.getDoubleAtCol("IZNMALD") : 0;			
	
			
			// pdv
			if (pdvDN){      
			// Tax covers both cash and giro documents, one row per warehouse.
			sql_report1  = "SELECT SUM(PS.IZPDV) POREZ,POR.NAZIV,POR.SIFRA, PS.PDV STOPA FROM " + TABELA + " AS P "
					+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
					+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
					+ "P.ID "
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "
					+ " WHERE (P.G_R= 'R' or P.G_R= 'G') "
					+ whereOpc
					+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
					+ (smjena != 0 ? " AND P.SMJENA = ? " : "")
					+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
					+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
					+ " AND( P.DPO BETWEEN ? AND ?)"					
					+ " group by P.SKLAID";
					// The tax rows for the cash slip use params1 too. Its optional clauses keep
					// the same warehouse, shift, user, range and date order.
					data1 = DataCollector.vratiKursorZa( sql_report1, params1 );
			}
			
			}
		
		// Prints every receipt in full. The warehouse code is checked again here because the
		// document query has no optional warehouse clause.
		if (aReport.equalsIgnoreCase("PosStampaRacuni")){
				if (sifras==0) {
					SwingUtil.prikaziNeispravanUnos( this, "Šifru skladišta je neophodno unijeti." );
					SwingUtil.setFocusTo( txtSifras, true );
					return;
				}	
				
			  // This report puts the dates straight after the warehouse, because its query tests
			  // P.DPO before the shift, user and document filters.
			  params.add( sklaid );
			  params.add(datumOd);
			  params.add(datumDo);
			  if (smjena!=0)
				params.add( smjena );
			  if (korisnik!=null)
				  params.add( korisnik );
			  if (dokDo!=0) {
					params.add( dokOd );
					params.add( dokDo );
			  }
				// Finds the document numbers to reprint. GROUP BY P.DOK gives one row per
				// document, however many items it has.
				sql_report  = "SELECT P.DOK FROM " + TABELA + " AS P "
							+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
							+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
							+ "P.ID "
							+ " WHERE P.SKLAID =? "
							+ whereOpc
							+ " AND P.DPO BETWEEN ? AND ? "
							+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
							+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
							+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
							+ orderBy;
							
				// Item query for one document. It is run once per row of sql_report with a fresh
				// [sklaid, DOK] list, and it also carries the header data: customer, place, time
				// and user.
				sql_report1  = "SELECT PS.RBR,N.NAZIV,N.SIFRA SIFRAN,PS.KOL,PS.MALCEN,PS.RABVEL,PS.IZNMALD, " 
				             + "K.SIFRA SIFRAK,PS.IZNOSRAB,K.NAZIV NAZ_KOMT,M.NAZIV NAZ_MESTO,N.JM,PS.POREZID, PS.IZPDV,PS.PDV,P.DOK,P.KASA_SAT,P.KASA_MIN,P.DPO,KOR.NAZIV KORISNIK FROM " + TABELA + " AS P "
						 + " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
						 + (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
						 + "P.ID "
						 + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						 + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
						 + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
						 + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
						 + " WHERE P.SKLAID = ? AND P.SMJENA <>0 "
						 + whereOpc
						 + " AND P.DOK=? "
						 + orderBy1;							
		}	
	
		// Current stock per article for the warehouse, optionally for the one resolved article.
		if (aReport.equalsIgnoreCase("PosStampaLager")){
			
			params.add(sklaid);
			
			if (nomenid!=0) {
			params.add(nomenid); 
			}	
			
			// The price column used both for the unit price LAGCENA and for the value. Changing it
			// changes both, for example KOLUL 10, KOLIZ 4 and price 2.50 give KOL 6 and IZNMALD
			// 15.00.
			String opc_polje = "C.PRODCENA";
							
			// Stock ignores the date, shift, document and user filters. It leaves out services
			// (PROIZVOD 'U') and values stock at the C.PRODCENA price column.
			sql_report  = "SELECT N.SIFRA SIFRAN,S.SIFRA SIFRAS,N.NAZIV ,N.JM,N.POREZID,  (L.KOLUL - L.KOLIZ)KOL,"				
					
					+ "(S.NAZIV)NAZIV_SKL"
					+ ",S.VRSTA_SKLADISTA"
					+",(" + opc_polje + ")LAGCENA,(P.NAZIV)POREZ,ROUND((L.KOLUL - L.KOLIZ)*" + opc_polje + ",2)IZNMALD ";
					// Stock rows are joined to the price list on both warehouse and article, so an
					// article without a price-list row in that warehouse gets a null price.
					sql_report  += " FROM lager AS L "
					+ " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN porez AS P ON N.POREZID = P.ID"
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID AND L.NOMENID=C.NOMENID "
					+ " WHERE L.SKLAID = ? AND N.PROIZVOD<>'U' "
					+ (nomenid != 0 ? " AND L.NOMENID = ? " : "")
					+ orderBy;			
		}
		
		// The daily and monthly reports share one parameter order: warehouse, shift, group, dates.
		// This matches the clauses in the concat chain below.
		if (aReport.equalsIgnoreCase("PosStampaMjesecni") || aReport.equalsIgnoreCase("PosStampaDnevni")) {
			params.add( sklaid );
			if (smjena!=0)
				params.add( smjena );
			if (grupaID!=0)
				params.add( grupaID );	
		    params.add(datumOd);
			params.add(datumDo);
			
		    // Sums quantity, amount, discount and tax per group chosen by orderBy: per document
		    // for the daily report and per date for the monthly one. It also joins warehouse,
		    // article and shift names.
		    sql_report  = "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR,P.DPO,N.SIFRA SIFRAN,(SUM(PS.KOL))KOL,PS.MALCEN, "
					.concat("(SUM(PS.IZNMALD))IZNMALD,(SUM(PS.IZNOSRAB))IZNOSRAB,PS.RABVEL, (SUM(PS.IZPDV))IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NOMEN_NAZ, N.JM,(SM.NAZIV)SMJENA_NAZ")
					.concat("  FROM " + TABELA + " AS P ")
					.concat(" LEFT OUTER JOIN " + TABELAS + " AS PS ON ")
					.concat(TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
					.concat("P.ID ")
					.concat(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID ")
					.concat(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
					.concat(" LEFT OUTER JOIN smjena AS SM ON P.SMJENA = SM.SIFRA ")
					.concat(" WHERE  P.SMJENA <> 0 ")
					.concat(whereOpc)
					.concat((sklaid != 0 ? " AND P.SKLAID = ?" : ""))
					.concat((smjena != 0 ? " AND P.SMJENA = ?" : ""))
					.concat((grupaID != 0 ? " AND N.GRUPAID = ?" : ""))
					.concat((proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : ""))
					.concat((proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : ""))
					.concat(" AND P.DPO BETWEEN ? AND ? ")
					.concat(orderBy);
		} 		
			
	
		
		// Blagajna has already run its own queries into data and data1, so the shared query run is
		// skipped for it.
		if (!aReport.equalsIgnoreCase("PosStampaBlagajna"))
		data = DataCollector.vratiKursorZa( sql_report, params );

		// The tax query reuses params, so sql_report1 must take the same '?' marks in the same
		// order as sql_report. The service/article filter adds no '?', which is why it can be left
		// out there.
		if (pdvDN && !aReport.equalsIgnoreCase("PosStampaBlagajna")) data1 = DataCollector.vratiKursorZa( sql_report1, params );
		
		
		
		// Nothing is printed when the query found no rows.
		if (aReport.equalsIgnoreCase("PosStampaArtikliKolicine") && data.getRowCount()>0) {
		
		   double sum_iznmald = 0.0d;
		   double sum_izpdv = 0.0d;

		   // VAT-registered companies print the PIB label with their VAT number, and the others
		   // print JIB with their identification number. Every slip header repeats this choice.
		   String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
		   String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
	         
		   try {				
			// Every report writes the same ./javapos.txt, relative to the working directory, and
			// overwrites it. The file is closed before TextPrinter sends it to the printer.
			String filename = new File("./javapos.txt").getAbsolutePath();	
			// TextPrinter.createPrintWriter opens the file named here. The same absolute path is
			// later passed to printFile.
			PrintWriter out = TextPrinter.createPrintWriter(filename);
			
			SystemOut.println("--------stampaPos1----");						
			
			// 27 and 64 form ESC @, the ESC/POS command that resets the printer before the text.
			out.write(27); //clear
			out.write(64);
			out.println(Procedure.naziv_preduzeca);
			out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
			out.println(JibPdvPosw+identbroj_stampa);	
			out.println("TEL : "+Procedure.telefon_preduzeca);
			// A trailing "*" marks a slip built from the pre-invoice tables.
			out.println("TOTALI PO ARTIKLIMA "+((radioPredrac.isSelected())?"*":""));
			out.println("SKL : "+sifras+"-"+txtSifrasNatpis.getText().trim());
			out.println("SMJENA : "+smjena+"-"+txtSmjenaNatpis.getText().trim());
		    out.println("ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim());
			// Prints the range as entered, so "0-0" means that no document range was set.
			out.println("RACUN : "+dokOd+"-"+dokDo);
			out.println("DATUM : "+Util.formatDate(datumOd)+"-"+Util.formatDate(datumDo));					
			out.println("________________________________________");
			out.println(" Sifra Naziv artikla                Kol.");
			out.println("________________________________________");
			// The loop adds up the money amount IZNMALD even though each line shows only the
			// quantity. The KM total below is therefore a value, not a quantity.
			for (int i = 0; i < data.getRowCount(); i++) {
				SystemOut.println("--------stampaPos2----"+i);							
				sum_iznmald += data.getDoubleAtCol(i,"IZNMALD");
				// padRight to 24 followed by substring(0, 24) gives the name exactly 24 columns,
				// cutting longer names. Line width is 6 + 1 + 24 + 9 = 40 characters, the receipt
				// width.
				out.println(	 TextUtil.padLeft(data.getStringAtCol(i,"SIFRAN"),6," ")+" "+
						 TextUtil.padRight(data.getStringAtCol(i,"NAZIV").trim(),24," ").substring(0, 24) +
						 TextUtil.padLeft(NumberUtil.formatNumber( data.getDoubleAtCol(i,"KOL"), "#,###0.00" ).toString(),9," ")											 
				);
			}	
			SystemOut.println("--------stampaPos2***Ukupno----");
			out.println("========================================");
			// 29 + 11 = 40 columns, with the total right-aligned under the quantity column.
			out.println(
					TextUtil.padLeft("UKUPNO KM: ",29," ")+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald,"####,##0.00").toString(),11," ")
			);
			
			out.println(" ");
			
			// Printed only when a KM/EUR ratio is set; the KM total is divided by it, so with
			// odnos 2 a total of 100.00 prints 50.00.
			if (Procedure.odnos_preduzeca!=0) {
				out.println(
					TextUtil.padLeft("UKUPNO EUR: ",29," ")+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald/Procedure.odnos_preduzeca,"####,##0.00").toString(),11," ")
				);
			}
			
			 // The tax block needs both the option and at least one tax row. sum_izpdv is added up
			 // only from the rows printed here.
			 if (pdvDN){
		     SystemOut.println("--------stampaPosPDVDANE---petlja -"+pdvDN);
		      if (data1.getRowCount() > 0)
		         {			    	  
		         out.println("Poreska tarifa           Por.%     Iznos");
		         for (int i = 0; i < data1.getRowCount(); i++)
		         {
		        	 SystemOut.println("--------stampaPos*****pdv----");				
		        	 sum_izpdv += data1.getDoubleAtCol(i,"POREZ");
			         // Tax line: 3 + 1 + 17 + 3 + 4 + 1 + 1 + 9 = 39 columns. The 17-character
			         // name is cut the same way as the article names.
			         out.println(
		    		 TextUtil.padLeft(data1.getStringAtCol(i,"SIFRA"),3," ")+" "+
					 TextUtil.padRight(data1.getStringAtCol(i,"NAZIV").trim(),17," ").substring(0, 17) + "   " +
					 TextUtil.padLeft(NumberUtil.formatNumber(data1.getDoubleAtCol(i,"STOPA"),"#0.00").toString(),4," ")+
					 TextUtil.padLeft("%",1," ")+ " "+ 
					 TextUtil.padLeft(NumberUtil.formatNumber(data1.getDoubleAtCol(i,"POREZ"),"##,##0.00").toString(),9," ")
		         );				
		         }
		        out.println("========================================");
			    out.println(
				TextUtil.padLeft("UKUPNO POREZA: ",29," ")+
				TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv,"####,##0.00").toString(),11," ")
			    );		    
		         }				
              }
			
			// Two blank lines end the slip.
			out.println(" ");
			out.println(" ");
											
			char esc = 27;
			char cmd = 'i';

			esc = 27;
			cmd = 'd';
			char zeroChar = '0';
			
			out.flush();
			out.close();	
			TextPrinter.printFile(imeStapaca,filename); 
									
			} catch (Exception  x) {
				// A failure while writing or printing is only logged through SystemOut. The user
				// sees no message and the method goes on.
				SystemOut.println(x);
			}			
	}

		// Article totals printed as two lines per article: code, name and unit first, then
		// quantity, price and amount.
		if (aReport.equalsIgnoreCase("PosStampaArtikli") && data.getRowCount()>0) {
			
			double sum_iznmald = 0.0d;		
		
			String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
			String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
	
					
			try {				
				String filename = new File("./javapos.txt").getAbsolutePath();	
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				SystemOut.println("--------stampaPos1----");						
				

				out.write(27); //clear
				out.write(64);
				out.println(Procedure.naziv_preduzeca);
				out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
				out.println(JibPdvPosw+identbroj_stampa);	
				out.println("TEL : "+Procedure.telefon_preduzeca);
				out.println("TOTALI PO ARTIKLIMA "+((radioPredrac.isSelected())?"*":""));
				out.println("SKL : "+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println("SMJENA : "+smjena+"-"+txtSmjenaNatpis.getText().trim());
			    out.println("ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim());
				out.println("RACUN : "+dokOd+"-"+dokDo);
				out.println("DATUM : "+Util.formatDate(datumOd)+"-"+Util.formatDate(datumDo));					
				out.println("________________________________________");
				// The header uses the same two-line layout as each item.
				out.println(" Sifra Naziv artikla                 JM ");
				out.println("         Kolicina      Cena        Iznos");
				out.println("________________________________________");
				for (int i = 0; i < data.getRowCount(); i++) {
					SystemOut.println("--------stampaPos2----");							
					sum_iznmald += data.getDoubleAtCol(i,"IZNMALD");
					// 6 + 1 + 24 + 8 = 39 columns. The amounts go on a second line because code,
					// name, quantity, price and amount do not fit in 40.
					out.println(	 TextUtil.padLeft(data.getStringAtCol(i,"SIFRAN"),6," ")+" "+
							 TextUtil.padRight(data.getStringAtCol(i,"NAZIV").trim(),24," ").substring(0, 24) +
							 TextUtil.padLeft(data.getStringAtCol(i,"JM"),8," ")
										 
					);
					
					// 1 + 6 + 10 + 10 + 3 + 10 = 40 columns, with quantity, price and amount
					// right-aligned under the header.
					out.println(
							 TextUtil.padLeft(" ",1," ")+"      "+
							 TextUtil.padLeft(NumberUtil.formatNumber( data.getDoubleAtCol(i,"KOL"), "###,##0.00" ).toString(),10," ")+
							 TextUtil.padLeft(NumberUtil.formatNumber( data.getDoubleAtCol(i,"MALCEN"), "###,##0.00" ).toString(),10," ")+
							 "   "+
							 TextUtil.padLeft(NumberUtil.formatNumber( data.getDoubleAtCol(i,"IZNMALD"), "###,##0.00" ).toString(),10," ")											 
					);
				}
				
				
				out.println("========================================");
				// A wider number pattern takes 12 columns, so the label gets 28 and the line stays
				// at 40.
				out.println(
						TextUtil.padLeft("UKUPNO KM: ",28," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald,"#,###,##0.00").toString(),12," ")
				);
				
				if (Procedure.odnos_preduzeca!=0) {
					out.println(
						TextUtil.padLeft("UKUPNO EUR: ",28," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald/Procedure.odnos_preduzeca,"#,###,##0.00").toString(),12," ")
					);
				}
				
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		}
		
		
		// User totals. One line per user, showing amount, discount and their difference.
		if (aReport.equalsIgnoreCase("PosStampaKorisnik") && data.getRowCount()>0) {

			   double sum_iznmald = 0.0d;
			   double sum_iznosrab = 0.0d;
			   double sum_izpdv = 0.0d;
			   String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
			   String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
		         
			   try {				
				String filename = new File("./javapos.txt").getAbsolutePath();	
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				SystemOut.println("--------stampaPos1----");						
				
				out.write(27); //clear
				out.write(64);
				out.println(Procedure.naziv_preduzeca);
				out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
				out.println(JibPdvPosw+identbroj_stampa);	
				out.println("TEL : "+Procedure.telefon_preduzeca);
				out.println("TOTALI PO KORISNIKU "+((radioPredrac.isSelected())?"*":""));
				out.println("SKL : "+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println("SMJENA : "+smjena+"-"+txtSmjenaNatpis.getText().trim());
			    out.println("ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim());
				out.println("RACUN : "+dokOd+"-"+dokDo);
				out.println("DATUM : "+Util.formatDate(datumOd)+"-"+Util.formatDate(datumDo));					
				out.println("________________________________________");
				out.println("Naziv Korisnika    Iznos  Rabat    Saldo");
				out.println("________________________________________");
				for (int i = 0; i < data.getRowCount(); i++) {
					SystemOut.println("--------stampaPos2----");						
					sum_iznmald += data.getDoubleAtCol(i,"IZNMALD");
					sum_iznosrab += data.getDoubleAtCol(i,"IZNOSRAB");
	                // 13 + 1 + 10 + 6 + 10 = 40 columns. Saldo is amount minus discount, so 250.00
	                // and 10.00 print 240.00.
	                out.println(
			    		 TextUtil.padRight(data.getStringAtCol(i,"KORISNIK"),13," ")+" "+
			    		 TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD"),"###,##0.00").toString(),10," ")+
						 TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNOSRAB"),"##,##0.00").toString(),6," ")+
						 TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD")-data.getDoubleAtCol(i,"IZNOSRAB"),"###,##0.00").toString(),10," ")							 
	                );
					
				}	
				out.println("========================================");
				// The total line shows amount and discount only, 18 + 11 + 11 = 40 columns. It has
				// no saldo total.
				out.println(
						TextUtil.padLeft("UKUPNO KM: ",18," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald,"####,##0.00").toString(),11," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab,"####,##0.00").toString(),11," ")
				);
				
				if (Procedure.odnos_preduzeca!=0) {
					out.println(
						TextUtil.padLeft("UKUPNO EUR: ",29," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald/Procedure.odnos_preduzeca,"####,##0.00").toString(),11," ")
					);
				}
				
				 if (pdvDN){
				     SystemOut.println("--------stampaPosPDVDANE---petlja -"+pdvDN);
				      if (data1.getRowCount() > 0)
				         {
				         out.println("Poreska tarifa           Por.%     Iznos");
				         for (int i = 0; i < data1.getRowCount(); i++)
				         {
				        	 SystemOut.println("--------stampaPos*****pdv----");
				        	 sum_izpdv += data1.getDoubleAtCol(i,"POREZ");
					         out.println(
				    		 TextUtil.padLeft(data1.getStringAtCol(i,"SIFRA"),3," ")+" "+
							 TextUtil.padRight(data1.getStringAtCol(i,"NAZIV").trim(),17," ").substring(0, 17) + "   " +
							 TextUtil.padLeft(NumberUtil.formatNumber(data1.getDoubleAtCol(i,"STOPA"),"#0.00").toString(),4," ")+
							 TextUtil.padLeft("%",1," ")+ " "+ 
							 TextUtil.padLeft(NumberUtil.formatNumber(data1.getDoubleAtCol(i,"POREZ"),"##,##0.00").toString(),9," ")
				         );
				        	
				         }
				        out.println("========================================");
					    out.println(
						TextUtil.padLeft("UKUPNO POREZA: ",29," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv,"####,##0.00").toString(),11," ")
					    );	
		                out.println(" ");
		    		    out.println(" ");
				         }
		              }
					
				
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		}
		
		
		// Payment-method totals per user. Payment splits come from nacin_placanja joined to the
		// promet and promets tables named directly, so TABELA does not apply here.
		if (aReport.equalsIgnoreCase("PosStampaKorisnikNacinPlacanja")) {

			   // Starts with a new list, so the '?' order follows only this query: warehouse,
			   // document range, shift, article, user, dates.
			   params = new ArrayList<Object>();
			   params.add( sklaid );			
				if (dokDo!=0) {
					params.add( dokOd );
					params.add( dokDo );
				}
				if (smjena!=0)
					params.add( smjena );
				if (nomenid!=0)
					params.add( nomenid );
				if (korisnik!=null)
					params.add( korisnik );
				params.add(datumOd);
				params.add(datumDo);		
		   
				// The temporary table is dropped first, so CREATE TABLE ... AS does not fail when
				// it is left over from an earlier run.
				DataDoCode.izvrsiKod("drop table if exists tmp_nacinplacanja ");
				// One nacin_placanja row joins to every item row of its document. GROUP BY P.ID
				// keeps one row per document, so the payment amounts are not counted once per
				// item.
				String sql = "CREATE TABLE tmp_nacinplacanja AS SELECT KOR.JAVNA,  KOR.NAZIV KORISNIK, NP.GOTOVINA, NP.VIRMAN, NP.KARTICA FROM nacin_placanja AS NP "
						     + "LEFT OUTER JOIN promet AS P ON NP.PROMETID=P.ID "
						     + "LEFT OUTER JOIN promets AS PS ON NP.PROMETID=PS.PROMETID "
						     + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						     + "LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA "
						     + " WHERE P.SMJENA <>0 "+whereOpc
							 + (sklaid != 0 ? " AND P.SKLAID = ? " : "")
							 + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
							 + (smjena != 0 ? " AND P.SMJENA = ?" : "")
							 + (nomenid != 0 ? " AND PS.NOMENID = ? " : "")
							 + (korisnik != null ? " and PS.SIFKOR = ? " : "")
							 + (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
					         + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
							 + " AND P.DPO BETWEEN ? AND ? "
						     + "GROUP BY P.ID ORDER BY KOR.JAVNA";			
				// Fills the temporary table with one row per matching document and its payment
				// split, binding the positional list built above.
				DataDoCode.izvrsiKod(sql, params);
				// Adds up cash, transfer and card per user code from the temporary table, rounded
				// to two decimals.
				sql_report = "SELECT KORISNIK, ROUND(SUM(GOTOVINA),2) GOTOVINA, ROUND(SUM(VIRMAN),2) VIRMAN, ROUND(SUM(KARTICA),2) KARTICA "
				           + "FROM tmp_nacinplacanja "
				           + "GROUP BY javna";
		    // The summary reads the temporary table, which has no '?' marks, so no parameters are
		    // passed.
		    data = DataCollector.vratiKursorZa(sql_report,null);

		    // Prints only when at least one user has payment rows.
		    if (data.getRowCount() > 0) {
			   double gotovina = 0.0d;
			   double virman = 0.0d;
			   double kartica = 0.0d;
			   
			   String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
			   String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
		       try {				
			    String filename = new File("./javapos.txt").getAbsolutePath();
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				out.write(27); //clear
				out.write(64);
				out.println(Procedure.naziv_preduzeca);
				out.println(Procedure.adresa_preduzeca+ " , "+Procedure.mjesto_preduzeca);	
				out.println(JibPdvPosw+identbroj_stampa);	
				out.println("TEL : "+Procedure.telefon_preduzeca);
				out.println("TOTALI PO KORISNIKU "+((radioPredrac.isSelected())?"*":""));
				out.println("SKL : "+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println("SMJENA : "+smjena+"-"+txtSmjenaNatpis.getText().trim());
			    // Shows "SVI ARTIKLI" when no article name was resolved, instead of a 0 code with
			    // an empty name.
			    out.println(txtSifranNatpis.getText().trim().length()!=0?"ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim():"ARTIKL : SVI ARTIKLI");
				out.println("RACUN : "+dokOd+"-"+dokDo);
				out.println("DATUM : "+Util.formatDate(datumOd)+"-"+Util.formatDate(datumDo));					
				out.println("________________________________________");
				out.println("Korisnik      Gotovina   Virman  Kartica");
				out.println("________________________________________");
				for (int i = 0; i < data.getRowCount(); i++) {
					gotovina += data.getDoubleAtCol(i,"GOTOVINA");
					virman += data.getDoubleAtCol(i,"VIRMAN");
					kartica += data.getDoubleAtCol(i,"KARTICA");
	                // 13 + 1 + 7 + 9 + 10 = 40 columns, matching the
	                // Korisnik/Gotovina/Virman/Kartica header.
	                out.println(
			    		 TextUtil.padRight(data.getStringAtCol(i,"KORISNIK"),13," ")+" "+
			    		 TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"GOTOVINA"),"###,##0.00").toString(),7," ")+
						 TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"VIRMAN"),"##,##0.00").toString(),9," ")+
						 TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"KARTICA"),"###,##0.00").toString(),10," ")									
	                );
					
				}	
				out.println("========================================");
				// The total line uses the same four widths, so the totals sit under their columns.
				out.println(
						TextUtil.padRight("UKUPNO: ",13," ")+" "+
						TextUtil.padLeft(NumberUtil.formatNumber(gotovina,"###,##0.00").toString(),7," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(virman,"##,##0.00").toString(),9," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(kartica,"###,##0.00").toString(),10," ")	
				);
				
				// Only the cash column is converted to EUR here; card and transfer totals are left
				// in KM.
				if (Procedure.odnos_preduzeca!=0) {
					out.println(
						TextUtil.padLeft("UKUPNO EUR: ",29," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(gotovina/Procedure.odnos_preduzeca,"####,##0.00").toString(),11," ")
					);
				}
				
				
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		      }
		}
		
		// Sales value per user and article group. Its query and parameter list are built and run
		// inside this block.
		if (aReport.equalsIgnoreCase("PosStampaKorisnikGrupa")) {

			   // Starts with a new list in this query's '?' order: warehouse, document range,
			   // shift, group, article, user, dates.
			   params = new ArrayList<Object>();
			   params.add( sklaid );			
				if (dokDo!=0) {
					params.add( dokOd );
					params.add( dokDo );
				}
				if (smjena!=0)
					params.add( smjena );
				if (grupaID!=0)
					params.add( grupaID );
				if (nomenid!=0)
					params.add( nomenid );
				if (korisnik!=null)
					params.add( korisnik );
				params.add(datumOd);
				params.add(datumDo);		
		   
		    // Joins items to nomen and grupa so that amounts can be summed per user and group ID,
		    // rounded to two decimals, ordered by user and then group.
		    sql_report = "SELECT KOR.NAZIV, G.NAZIV AS GRUPA, ROUND(SUM(PS.IZNMALD),2) IZNMALD FROM " + TABELA + " AS P "
		    		+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
					+ (TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")
					+ "P.ID "
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
					+ "LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA "
					+ " WHERE P.SMJENA <>0 "+whereOpc
					+ (sklaid != 0 ? " AND P.SKLAID = ?" : "")
					+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
					+ (smjena != 0 ? " AND P.SMJENA = ?" : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?" : "")
					+ (nomenid != 0 ? " AND N.ID = ? " : "")
					+ (korisnik != null ? " and PS.SIFKOR = ? " : "")
					+ (proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
					+ " AND P.DPO BETWEEN ? AND ? "
					+ " GROUP BY PS.SIFKOR, N.GRUPAID ORDER BY PS.SIFKOR,N.GRUPAID ";
		   
		   // This block runs its own query, so data is refilled here after the shared query run.
		   data = DataCollector.vratiKursorZa(sql_report, params);
		   
		   if (data.getRowCount()>0) {
			      double ukupno = 0.0d;
		     				
				 String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
				 String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
		         try {				
				 String filename = new File("./javapos.txt").getAbsolutePath();
				 PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				 out.write(27); //clear
				 out.write(64);
				 out.println(Procedure.naziv_preduzeca);
				 out.println(Procedure.adresa_preduzeca+ " , "+Procedure.mjesto_preduzeca);	
				 out.println(JibPdvPosw+identbroj_stampa);	
				 out.println("TEL : "+Procedure.telefon_preduzeca);
				 out.println("TOTALI PO KORISNIKU "+((radioPredrac.isSelected())?"*":""));
				 out.println("SKL : "+sifras+"-"+txtSifrasNatpis.getText().trim());
				 out.println("SMJENA : "+smjena+"-"+txtSmjenaNatpis.getText().trim());
				 out.println(txtSifranNatpis.getText().trim().length()!=0?"ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim():"ARTIKL : SVI ARTIKLI");
				 out.println("RACUN : "+dokOd+"-"+dokDo);
				 out.println("DATUM : "+Util.formatDate(datumOd)+"-"+Util.formatDate(datumDo));					
				 out.println("________________________________________");
				 out.println("Korisnik             Grupa    Vrijednost");
				 out.println("________________________________________");
				 for (int i = 0; i < data.getRowCount(); i++) {
					ukupno += data.getDoubleAtCol(i,"IZNMALD");
					// Column widths depend on the user name length so the line stays at 40
					// characters. For example, with an 8-character name: 20 + 1 + 10 + 1 + 8 = 40.
					out.println(TextUtil.padRight(data.getStringAtCol(i,"NAZIV"),20," ")+" "+
					TextUtil.padRight(data.getStringAtCol(i,"GRUPA"),18-data.getStringAtCol(i,"NAZIV").length()," ")+ " "+ 
				    TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD"),"###,##0.00").toString(),data.getStringAtCol(i,"NAZIV").length()," ")
									 	
	                );
						
				}	
				out.println("========================================");
				// 13 + 1 + 26 = 40 columns, with the total right-aligned.
				out.println(
					TextUtil.padRight("UKUPNO: ",13," ")+" "+
					TextUtil.padLeft(NumberUtil.formatNumber(ukupno,"###,##0.00").toString(),26," ")
				);
				
				if (Procedure.odnos_preduzeca!=0) {
					out.println(
						TextUtil.padLeft("UKUPNO EUR: ",29," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(ukupno/Procedure.odnos_preduzeca,"####,##0.00").toString(),11," ")
					);
				}
				
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		      }
		}
		
		// data here holds the result of the last Blagajna query (giro). An aggregate without GROUP
		// BY returns one row even when nothing matches, so this slip normally prints.
		if (aReport.equalsIgnoreCase("PosStampaBlagajna") && data.getRowCount()>0) {
		      // Cash-drawer slip. It reads the totals gathered by the Blagajna queries: deposit,
		      // cash, card, representation, discount, giro and, in pharmacy mode, the difference.
		      double sum_izpdv = 0.0d;
		      String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
		      String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
		         
		      try {				
				String filename = new File("./javapos.txt").getAbsolutePath();	
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				SystemOut.println("--------stampaPos1----");						
				
				out.write(27); //clear
				out.write(64);
				out.println(Procedure.naziv_preduzeca);
				out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
				out.println(JibPdvPosw+identbroj_stampa);	
				out.println("TEL : "+Procedure.telefon_preduzeca);
				out.println("STANJE NOVCA U BLAGAJNI"+((radioPredrac.isSelected())?"*":""));
				out.println("SKL : "+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println("SMJENA : "+smjena+"-"+txtSmjenaNatpis.getText().trim());
			    out.println("ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim());
				out.println("RACUN : "+dokOd+"-"+dokDo);
				out.println("DATUM : "+Util.formatDate(datumOd)+"-"+Util.formatDate(datumDo));					
				out.println("________________________________________");
				out.println("     PROMET BLAGAJNE      PREDAT NOVAC  ");
				out.println("========================================");
						
				// Each amount line is a 10-character label, 14 columns of amount, "<KM>" and 11
				// underscores, 39 columns in all. The underscores leave room to write the cash
				// handed over.
				out.println("DEPOZIT:  "+TextUtil.padLeft(NumberUtil.formatNumber(depozitw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				// The non-pharmacy layout lists every payment type and then two totals, one
				// without giro and one with giro.
				if (!Opcije.apoteka) {
				out.println("GOTOVINA: "+TextUtil.padLeft(NumberUtil.formatNumber(gotovinaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
							        
				out.println("REPREZEN.:"+TextUtil.padLeft(NumberUtil.formatNumber(reprenw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");			
				out.println("KARTICA.: "+TextUtil.padLeft(NumberUtil.formatNumber(karticaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println("RABAT:    "+TextUtil.padLeft(NumberUtil.formatNumber(rabatw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________" );							        							
				// Cash total = cash + deposit - discount; the second total adds giro payments. For
				// example, cash 500.00, deposit 50.00, discount 20.00 and giro 100.00 print 530.00
				// and 630.00.
				out.println("  UKUPNO: "+TextUtil.padLeft(NumberUtil.formatNumber(gotovinaw+depozitw-rabatw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println(" ZIRALNO: "+TextUtil.padLeft(NumberUtil.formatNumber(ziralaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println("  UKUPNO: "+TextUtil.padLeft(NumberUtil.formatNumber(gotovinaw+ziralaw+depozitw-rabatw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				}
				
				// The pharmacy layout prints an extra DOPLATA line with the difference sum and
				// moves cash and giro below a rule.
				if (Opcije.apoteka) { 
				out.println("  UKUPNO: "+TextUtil.padLeft(NumberUtil.formatNumber(gotovinaw+razlikaw-razlikaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println("REPREZEN.:"+TextUtil.padLeft(NumberUtil.formatNumber(reprenw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println("KARTICA.: "+TextUtil.padLeft(NumberUtil.formatNumber(karticaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println("RABAT:    "+TextUtil.padLeft(NumberUtil.formatNumber(rabatw-razlikaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________" );
				
				out.println("DOPLATA:  "+TextUtil.padLeft(NumberUtil.formatNumber(razlikaw,"###,###,##0.00").toString(),14," ") 				        							
				+"<KM>"+"___________" );
								
				out.println("________________________________________");
				
				// In pharmacy mode the difference column is added to cash and taken off the
				// discount line. For example, cash 400.00, difference 10.00, deposit 0 and
				// discount 30.00 give 380.00 here and 20.00 on the discount line.
				out.println("GOTOVINA: "+TextUtil.padLeft(NumberUtil.formatNumber(gotovinaw+razlikaw+depozitw-rabatw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
				
				out.println(" ZIRALNO: "+TextUtil.padLeft(NumberUtil.formatNumber(ziralaw,"###,###,##0.00").toString(),14," ")
				+"<KM>"+"___________");
			 
				}
				
				// The tax rows here are grouped per warehouse, not per rate, so they come from the
				// query built in the Blagajna block.
				if (pdvDN){
				     SystemOut.println("--------stampaPosPDVDANE---petlja -"+pdvDN);
				      if (data1.getRowCount() > 0)
				         {
				         out.println("Poreska tarifa           Por.%     Iznos");
				         for (int i = 0; i < data1.getRowCount(); i++)
				         {
				        	 SystemOut.println("--------stampaPos*****pdv----");
				        	 sum_izpdv += data1.getDoubleAtCol(i,"POREZ");
					         out.println(
				    		 TextUtil.padLeft(data1.getStringAtCol(i,"SIFRA"),3," ")+" "+
							 TextUtil.padRight(data1.getStringAtCol(i,"NAZIV").trim(),17," ").substring(0, 17) + "   " +
							 TextUtil.padLeft(NumberUtil.formatNumber(data1.getDoubleAtCol(i,"STOPA"),"#0.00").toString(),4," ")+
							 TextUtil.padLeft("%",1," ")+ " "+ 
							 TextUtil.padLeft(NumberUtil.formatNumber(data1.getDoubleAtCol(i,"POREZ"),"##,##0.00").toString(),9," ")
				         );
				        	
				         }
				        out.println("========================================");
					    out.println(
						TextUtil.padLeft("UKUPNO POREZA: ",29," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv,"####,##0.00").toString(),11," ")
					    );	
				         }
					    
			      }
								
				// Blank lines for whoever receives the takings to sign and write the total.
				out.println("________________________________________");
				out.println("PAZAR PRIMIO:___________________________");
		        out.println("      UKUPNO:___________________________");
				out.println(" ");
				

				 							
				char esc = 27;
				char cmd = 'i';

				esc = 27;
				cmd = 'd';
				char zeroChar = '0';
				out.println(" ");
				out.println(" ");
				
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
			}
		
		// The receipt reprint. Each document found gets its own file write and print job.
		if (aReport.equalsIgnoreCase("PosStampaRacuni") && data.getRowCount()>0) {
		
		// Prints every document number found by sql_report as a separate receipt. Each pass
		// rewrites and prints the same file.
		for (int i = 0; i < data.getRowCount(); i++) {
					
		
		 // sql_report1 for this report takes only warehouse ID and document number, so each
		 // printed receipt gets a fresh two-value list.
		 ArrayList<Object> params1 = new ArrayList<Object>();
		
		 // The document number of this row becomes the second parameter of the item query.
		 int dokw = data.getIntAtCol(i,"DOK");
		 params1.add( sklaid );	
		 params1.add(dokw);
		
		
	     // data1 holds the items of document dokw. The header fields (DPO, time, user) are read
	     // from it as well.
	     data1 = DataCollector.vratiKursorZa( sql_report1, params1 );
				
		   double sum_iznmald = 0.0d;
		   double sum_iznosrab = 0.0d;
		   double sum_izpdv = 0.0d;
		   String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
		   String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
	         
		   try {				
			String filename = new File("./javapos.txt").getAbsolutePath();	
			PrintWriter out = TextPrinter.createPrintWriter(filename);
			
			SystemOut.println("--------stampaPos1----");						
			
			out.write(27); //clear
			out.write(64);
			out.println(Procedure.naziv_preduzeca);
			out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
			// Here the "*" for pre-invoices goes after the phone number, not after a title.
			out.println("TEL : "+Procedure.telefon_preduzeca+((radioPredrac.isSelected())?"*":""));
			out.println(JibPdvPosw+identbroj_stampa);	
			out.println(txtSifrasNatpis.getText().trim());
			out.println("Racun : "+dokw);
			// Date, time and user are read from the item cursor without a row index, so they come
			// from its item rows rather than from a separate header query.
			out.println("Datum izd. racuna:"+Util.formatDate(data1.getDateAtCol("DPO"))+" u "+data1.getStringAtCol("KASA_SAT")+":"+data1.getStringAtCol("KASA_MIN"));
			out.println("Izdao : "+data1.getStringAtCol("KORISNIK"));
			out.println("________________________________________");
			out.println("Artikal         Kol.      Cena     Iznos");
			out.println("========================================");
		
			                   
            SystemOut.println("--------stampaPosPDVDANE---petlja -"+pdvDN);
            // A document whose item query returns no rows prints the header and zero totals.
            if (data1.getRowCount() > 0)
             {
              for (int j = 0; j < data1.getRowCount(); j++)
              {
                			
        	   SystemOut.println("--------stampaPos*****pdv----");						
        	   // The three sums feed every total line of this receipt and are reset for the next
        	   // document.
        	   sum_iznmald += data1.getDoubleAtCol(j,"IZNMALD");
        	   sum_iznosrab += data1.getDoubleAtCol(j,"IZNOSRAB");
        	   sum_izpdv += data1.getDoubleAtCol(j,"IZPDV");
        	  
	           // Each item takes two lines. The first is code plus a 32-column name (6 + 1 + 32 =
	           // 39); the second is unit, quantity, price and amount in four 10-column fields
	           // (40).
	           out.println(
	             TextUtil.padLeft(data1.getStringAtCol(j,"SIFRAN"),6," ")+" "+
	             TextUtil.padRight(data1.getStringAtCol(j,"NAZIV").trim(),32," ").substring(0, 32)
	           );
	      
	           out.println(
	             TextUtil.padRight(data1.getStringAtCol(j,"JM"),10," ")+
				 TextUtil.padLeft(NumberUtil.formatNumber( data1.getDoubleAtCol(j,"KOL"), "###,##0.00" ).toString(),10," ")+				 
				 TextUtil.padLeft(NumberUtil.formatNumber( data1.getDoubleAtCol(j,"MALCEN"), "###,##0.00" ).toString(),10," ")+				 
				 TextUtil.padLeft(NumberUtil.formatNumber( data1.getDoubleAtCol(j,"IZNMALD"), "###,##0.00" ).toString(),10," ")							 
           );
        	   
         }
                               
        }
		
         out.println("========================================");				
         // IZNMALD already includes tax, so the net amount is IZNMALD minus IZPDV. For example,
         // IZNMALD 117.00, IZPDV 17.00 and discount 5.00 print 100.00 net, 95.00 net after
         // discount, 17.00 tax and 112.00 to pay.
         out.println(
		         TextUtil.padLeft("UKUPNO bez PDV-a:",29," ")+
		         TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald-sum_izpdv,"####,##0.00").toString(),11," ")
		 );
		 // odnos_preduzeca is the KM-per-EUR divisor. The line is skipped when it is 0, so no
		 // division by zero happens; with odnos 2, for example, 112.00 KM prints as 56.00.
		 if (Procedure.odnos_preduzeca!=0)
        	 out.println(
			TextUtil.padLeft("UKUPNO EUR: ",29," ")+
            TextUtil.padLeft(NumberUtil.formatNumber((sum_iznmald-sum_iznosrab)/Procedure.odnos_preduzeca,"####,##0.00").toString(),11," ")
		 );             		 
		 
		 out.println(
				 TextUtil.padLeft("Popust:",29," ")+
		         TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab,"####,##0.00").toString(),11," ")
		 );
		 
         out.println(
			
			TextUtil.padLeft("Vrij. bez PDV-a-popust:",29," ")+
			TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald-sum_izpdv-sum_iznosrab,"####,##0.00").toString(),11," ")
	     );
					                   
         out.println(
		    TextUtil.padLeft("PDV:",29," ")+
		    TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv,"####,##0.00").toString(),11," ")
		 );
		 out.println(
			
			TextUtil.padLeft("UKUPNO ZA NAPLATU:",29," ")+
			TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald-sum_iznosrab,"####,##0.00").toString(),11," ")
		 );			
		                 
            
		 out.println(" ");					
		 out.println("         Hvala na posjeti !  ");
		 out.println("      Dodjite nam i drugi put !   ");
		 out.println(" ");
		 out.println(" ");
									
		 // When paper cutting is on, six blank lines are fed and then ESC i is sent, once after
		 // every receipt.
		 if (sijeciPapir) {	
	
		 out.println(" ");
		 out.println(" ");
		 out.println(" ");
		 out.println(" ");
		 out.println(" ");
		 out.println(" ");
		 
         // ESC i - rezanje papira
         char esc = 27;
		 char cmd = 'i';
		 out.print(esc);
		 out.println(cmd);
         }										
		
				
		 out.flush();
		 out.close();	
		 // One print job per document, so a range of 20 receipts sends 20 jobs to the same
		 // printer.
		 TextPrinter.printFile(imeStapaca,filename); 
										
		 } catch (Exception  x) {
				
		 SystemOut.println(x);
				
		 }	
		
		}
		
		}
		
		// The daily report prints one line per receipt with net, tax and gross amounts.
		if (aReport.equalsIgnoreCase("PosStampaDnevni") && data.getRowCount()>0) {

			   double sum_iznmald = 0.0d;
			   double sum_izpdv = 0.0d;
			   String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
			   String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
			         
			   try {				
				String filename = new File("./javapos.txt").getAbsolutePath();	
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				SystemOut.println("--------stampaPos1----");						
				
				out.write(27); //clear
				out.write(64);
				out.println(Procedure.naziv_preduzeca);
				out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
				out.println(JibPdvPosw+identbroj_stampa);	
				out.println("TEL : "+Procedure.telefon_preduzeca);
				// The title date is read from the query result without a row index, not taken from
				// the entered date range.
				out.println("IZVJEŠTAJ O PROMETU NA DAN "+Util.formatDate(data.getDateAtCol("DPO"))+((radioPredrac.isSelected())?"*":""));
				out.println("   SKL:"+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println(" SMENA:"+smjena+"-"+txtSmjenaNatpis.getText().trim());
				out.println("________________________________________");
				out.println("    Broj     Iznos      Iznos      Iznos");
				out.println("   računa  bez PDV-a    PDV-a  sa PDV-om");
				out.println("========================================");
								 
				for (int i = 0; i < data.getRowCount(); i++) {
					SystemOut.println("--------stampaPos2----");
					sum_iznmald += data.getDoubleAtCol(i,"IZNMALD");
					sum_izpdv += data.getDoubleAtCol(i,"IZPDV");
					// 9 + 1 + 10 + 9 + 11 = 40 columns. Net is IZNMALD minus IZPDV, so 117.00 with
					// 17.00 tax prints 100.00.
					out.println(
						TextUtil.padLeft(data.getStringAtCol(i,"DOK"),9," ")+" "+
						TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD")-data.getDoubleAtCol(i,"IZPDV"),"###,##0.00").toString(),10," ")+
			    		TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZPDV"),"###,##0.00").toString(),9," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD"),"###,##0.00").toString(),11," ")				 
					);					
				}	
				out.println("========================================");
				// "UKUPNO : " plus a space takes 10 columns, so the three totals line up under the
				// receipt columns.
				out.println("UKUPNO : "+" "+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald-sum_izpdv,"###,##0.00").toString(),10," ")+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv,"###,##0.00").toString(),9," ")+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald,"###,##0.00").toString(),11," ")						
				);
										
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		}
		
		// The stock slip has a shorter header: company name, title, warehouse and article, with no
		// address or tax number.
		if (aReport.equalsIgnoreCase("PosStampaLager") && data.getRowCount()>0) {
			
			   double sum_iznmald = 0.0d;
			   				   
			   try {				
				String filename = new File("./javapos.txt").getAbsolutePath();	
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				SystemOut.println("--------stampaPos1----");						
				
				out.write(27); //clear
				out.write(64);
				out.println(Procedure.naziv_preduzeca);
				out.println("L A G E R"+((radioPredrac.isSelected())?"*":""));	
				out.println("   SKL:"+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println("ARTIKL : "+sifran+"-"+txtSifranNatpis.getText().trim());
				// Stock is the current balance, so the slip carries today's date rather than the
				// entered range.
				out.println("DATUM : "+Util.formatDate(new Date()));
				out.println("  Šifra Naziv artikla                 JM");
				out.println("         Količina      Cena        Iznos");
				out.println("========================================");
								 
				 SystemOut.println("--------stampaPos1*****----"+data.getRowCount());			
				for (int i = 0; i < data.getRowCount(); i++) {
					SystemOut.println("--------stampaPos2----");
					// The value is recomputed as KOL times LAGCENA rounded to 2 decimals per row,
					// not taken from the SQL IZNMALD. For example, 2.5 × 1.20 adds 3.00.
					sum_iznmald += NumberUtil.round(data.getDoubleAtCol(i,"KOL")*data.getDoubleAtCol(i,"LAGCENA"),2);
					
					// 7 + 1 + 29 + 3 = 40 columns for code, name cut to 29 characters, and unit.
					out.println(				
					 TextUtil.padLeft(data.getStringAtCol(i,"SIFRAN"),7," ")+" "+
					 TextUtil.padRight(data.getStringAtCol(i,"NAZIV").trim(),29," ").substring(0, 29) +
					 TextUtil.padRight(data.getStringAtCol(i,"JM"),3," "));
					
					// 15 + 12 + 13 = 40 columns for quantity, price and the rounded value.
					out.println(
					 TextUtil.padLeft(NumberUtil.formatNumber( data.getDoubleAtCol(i,"KOL"), "###,##0.00" ).toString(),15," ")+
					 TextUtil.padLeft(NumberUtil.formatNumber( data.getDoubleAtCol(i,"LAGCENA"), "###,##0.00" ).toString(),12," ")+
					 TextUtil.padLeft(NumberUtil.formatNumber( NumberUtil.round(data.getDoubleAtCol(i,"KOL")*data.getDoubleAtCol(i,"LAGCENA"),2), "###,##0.00" ).toString(),13," ")											 
					);
				}	
				out.println("========================================");
				// The grand total is rounded again before formatting, because adding many
				// two-decimal doubles can leave tiny fractions.
				out.println("UKUPNO : "+" "+
					TextUtil.padLeft(NumberUtil.formatNumber(NumberUtil.round(sum_iznmald,2),"###,##0.00").toString(),30," ")
				);
										
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		}
		// The monthly report prints one line per date with net, tax and gross sums.
		if (aReport.equalsIgnoreCase("PosStampaMjesecni") && data.getRowCount()>0) {
			
			   double sum_iznmald = 0.0d;
			   double sum_izpdv = 0.0d;
			   
			   String JibPdvPosw = (Procedure.pdv_preduzeca)?"PIB : ":"JIB : ";
			   String identbroj_stampa = (Procedure.pdv_preduzeca)?Procedure.pdv_broj_preduzeca:Procedure.identbroj_preduzeca;
		         
			   try {				
				String filename = new File("./javapos.txt").getAbsolutePath();	
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				
				SystemOut.println("--------stampaPos1----");						
				
				out.write(27); //clear
				out.write(64);				
				out.println(Procedure.naziv_preduzeca);
				out.println(Procedure.adresa_preduzeca+" , "+Procedure.mjesto_preduzeca);	
				out.println(JibPdvPosw+identbroj_stampa);	
				out.println("TEL : "+Procedure.telefon_preduzeca);
				out.println("IZVJEŠTAJ O MJESEČNOM PROMETU "+((radioPredrac.isSelected())?"*":""));
				out.println("   SKL:"+sifras+"-"+txtSifrasNatpis.getText().trim());
				out.println(" SMENA:"+smjena+"-"+txtSmjenaNatpis.getText().trim());
				// The date column comes first, followed by the same three amount columns as in the
				// daily report.
				out.println("Datum        Iznos      Iznos      Iznos");
				out.println("           bez PDV-a    PDV-a  sa PDV-om");
				out.println("========================================");
								 
				for (int i = 0; i < data.getRowCount(); i++) {
					SystemOut.println("--------stampaPos2----");
					// Both sums are taken from every row, so the total's net value is their
					// difference, as on each line.
					sum_iznmald += data.getDoubleAtCol(i,"IZNMALD");
					sum_izpdv += data.getDoubleAtCol(i,"IZPDV");
					out.println(
						Util.formatDate(data.getDateAtCol(i,"DPO"))+
						TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD")-data.getDoubleAtCol(i,"IZPDV"),"###,##0.00").toString(),10," ")+
			    		TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZPDV"),"###,##0.00").toString(),9," ")+
						TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"IZNMALD"),"###,##0.00").toString(),11," ")				 
					);					
				}
				out.println("========================================");
				out.println("UKUPNO : "+" "+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald-sum_izpdv,"###,##0.00").toString(),10," ")+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv,"###,##0.00").toString(),9," ")+
					TextUtil.padLeft(NumberUtil.formatNumber(sum_iznmald,"###,##0.00").toString(),11," ")						
				);
										
				out.flush();
				out.close();	
				TextPrinter.printFile(imeStapaca,filename); 
										
				} catch (Exception  x) {
					SystemOut.println(x);
				}			
		}
	
		
		
		
}

	/**
	 * Copies every input field into the filter fields. It is called from unosIspravanDo, so
	 * printing always works on the current screen values.
	 */
	@Override
	public void saEkrana() {
	    // Empty or non-numeric input becomes 0, which the queries treat as "no filter".
	    sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(),0);
	    smjena = NumberUtil.strToIntDef( txtSmjena.getText().trim(),0);
	    grupa  = NumberUtil.strToIntDef( txtGrupa.getText().trim(),0); 
	    // Only the raw barcode is kept here. The nomen ID is resolved in unosIspravanDo when the
	    // text differs from barStari.
	    bar = txtBar.getText().trim();
	    // The article code is parsed from the read-only field that the barcode lookup filled.
	    sifran = NumberUtil.strToIntDef( txtSifran.getText().trim(),0);
	    dokOd = NumberUtil.strToIntDef( txtDokOd.getText().trim(),0);
	    dokDo = NumberUtil.strToIntDef( txtDokDo.getText().trim(),0);
	    // unosIspravanDo treats a null result as a missing date and stops the print.
	    datumOd = Util.strToDate( txtDatumOd.getText().trim() );
	    datumDo = Util.strToDate( txtDatumDo.getText().trim() );	    
	    // An empty user field becomes null, so no SIFKOR condition is added.
	    korisnik = TextUtil.nullIfEmpty( txtKorisnik.getText().trim() );
	    // The SQL builders compare with String.equals, so only upper-case "U" and "A" add a
	    // filter.
	    proizvod = txtProizvod.getText().trim();
	    // Only an exact "D" turns the option on.
	    pdvDN = "D".equals( txtPdvDN.getText() ) ? true:false;
	    sijeciPapir = "D".equals( txtSijeciPapir.getText() ) ? true:false;
	}

	/**
	 * Checks input for the control being left, or for the print button. It returns true as soon as
	 * the checks up to that field pass. When printPressed passes a button, every check runs, so
	 * the warehouse, both dates and their order must all be valid before a report is built.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		boolean result;
		// Leaving the warehouse field returns before reading the screen, so its name lookup can
		// fill in first.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		// grupaID follows the group code on every check; the queries filter on the ID, not the code.
		grupaID = 0;
		// A group code with no matching row leaves grupaID at 0. The name check further down then
		// reports the invalid group.
		if (grupa!=0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", grupa);
			CursorTableModel rsGrupa = readTab("grupa");
			grupaID = !rsGrupa.isEmpty()?rsGrupa.getIntAtCol("ID"):0;
		}
		
		if (sifras==0) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite šifru skladišta." );
			SwingUtil.setFocusTo( txtSifras, true );
			return false;
		    } 
		else if (txtSifrasNatpis.getText().length()==0) { 
			// An empty name field is taken to mean that the lookup found no warehouse for the
			// code.
			SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu sifru skladista." );
			SwingUtil.setFocusTo( txtSifras, true );
			return false;
	    }
	    else
	    
		if (aControl == txtSmjena) {
			// Leaving the shift field sets both dates to today, overwriting any typed dates, and
			// resolves sklaid.
			txtDatumOd.setText(Util.formatDate( new Date() )+"");
			txtDatumDo.setText(Util.formatDate( new Date() )+"");
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			result = !rs.isEmpty();		
			// sklaid is 0 when skla has no row for this company and code. The article browse bound
			// when the barcode field is left uses this value.
			sklaid = result?rs.getIntAtCol("ID"):0;				
						
			return true;
		}
		else
		if (aControl == txtGrupa) {
			// Leaving the group field returns before the group name check, so the name lookup can
			// fill in first.
			return true;
		}
		else 
			
	    if (grupa!=0 && txtGrupaNatpis.getText().length()==0) { 
		   // This runs only after focus has passed the group field or on print, and it rejects a
		   // code with no name.
		   SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu grupu." );
		   SwingUtil.setFocusTo( txtGrupa, true );
		   return false;
	    }
	    else
	    if (aControl == txtBar) {
			// With no shift entered, the name field shows "SVE SMJENE", which the slips then print
			// as the shift name.
			if (smjena==0)
				txtSmjenaNatpis.setText("SVE SMJENE");
			
			
	    	// The article browse is bound again with the now-known warehouse ID.
	    	KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);					
			return true;
	    } 
	    else 
	    if (txtBar.getText().length()>0 && !bar.equalsIgnoreCase(barStari)) {
			
			// The barcode is remembered before the lookup, so a barcode that has not changed is
			// not read again on later checks.
			barStari = bar; 
			// The barcode resolves to a nomen ID, and code, name and ID are all filled from that
			// row.
			dodajUslov("ID", Procedure.nadjiNomenId( bar ) );
			CursorTableModel rs = readTab("nomen");
			result = !rs.isEmpty();		
			sifran = result?rs.getIntAtCol("SIFRA"):0;
			txtSifran.setText(result?rs.getStringAtCol("SIFRA"):"");
			txtSifranNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");				
			nomenid = result?rs.getIntAtCol("ID"):0;
			
			if (rs.isEmpty()) { 
			   barStari = "";
			   SwingUtil.prikaziNeispravanUnos( this, "Neispravna šifra artikla !" );
			   SwingUtil.setFocusTo( txtBar, true );		   
			   return false;
		    }			
		}
		else if (txtBar.getText().length()==0) {
			// Clearing the barcode removes the article filter and its shown code and name.
			barStari = "";
			sifran = 0;
			nomenid = 0;
			txtSifran.setText("");
			txtSifranNatpis.setText("");
		}
		// Each field returns early when it is the one being left. Checks for later fields
		// therefore run only when focus has moved past them or when aControl is none of the
		// fields.
		if (aControl == txtDatumOd)
		    return true;
         else if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite datum od." );
			SwingUtil.setFocusTo( txtDatumOd, true );
			return false;
		} else if (aControl == txtDatumDo)
			   return true;
        else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos( this, "Unesite datum do." );
			SwingUtil.setFocusTo( txtDatumDo, true );
			return false;
		}
		
		else if( datumOd.after(datumDo)) {
			// Date.after is strict, so a single day, where the start date equals the end date, is
			// accepted.
			SwingUtil.prikaziNeispravanUnos( this, "Početni datum mora biti manji od krajnjeg datuma." );
			SwingUtil.setFocusTo( txtDatumOd, true );
			return false;
		}

		else if (aControl == txtProizvod)
			return true;
		else if (aControl == txtKorisnik)
		    return true;
        else if (aControl == txtPdvDN)
		    return true;
        else if (aControl == txtSijeciPapir)
		    return true;

		// Reached when every check has passed.
		return (true);
	}
 
	}
