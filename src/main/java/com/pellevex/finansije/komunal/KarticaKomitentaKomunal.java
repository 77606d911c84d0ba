/*
 * Shows and prints a customer's ledger card: the user enters a customer code and a date range,
 * customer details are read from komt, mesto and ulica, and ledger rows come from nal. Validation
 * in unosIspravanDo turns the code into the customer's database ID. printPressed binds that ID
 * into a query of the rows in range, optionally preceded by one opening-balance line that sums
 * everything before the start date. For the on-screen view and the card print the rows are fetched
 * here, given a running balance and totals, and kept in pom_kartica; for the two reminder reports
 * the query text and parameters go to the report instead. A filled podkategorija field restricts
 * the rows either to KONTID 869 or to every other KONTID.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KarticaKomitentaKomunal extends ServisFrame
{
	private static final long serialVersionUID = 6247611319750472914L;

	// Input and Control Components----------------------------------------------
	private JTextField txtSaldoDuguje;
	/**
	 * With txtSaldoDuguje, these read-only fields show the totals of the last on-screen query:
	 * debit sum, credit sum and closing balance, each rounded to two places.
	 */
	private JTextField txtSaldoPotraz;
	private JTextField txtSaldoSaldo;

	/**
	 * Customer code typed by the user; validation looks it up in komt and stores the matching
	 * database ID in komtid.
	 */
	private JTextField txtSifra;
	private JTextField txtKomitent;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtUlicaNatpis;
	private JTextField txtKucnibr;
	private JTextField txtStanjeBrojila;
	private JTextField txtKategorija;
	/**
	 * Editable filter: when it holds text, value 1 limits the ledger to KONTID 869 and any other
	 * value excludes KONTID 869.
	 */
	private JTextField txtPodkategorija;

	/**
	 * Display only, since it is disabled in initComponents; it mirrors the AKTIVAN flag that
	 * citanje reads.
	 */
	private JCheckBox checkAktivan;
	private boolean aktivan = false;

	/**
	 * When selected, printPressed puts an opening-balance line before the rows in range; "Bez
	 * donosa" leaves it out.
	 */
	private JRadioButton radioDonos;
	private JRadioButton radioBDonos;
	// Data Variables------------------------------------------------------------
	private int sifra = 0;
	private String komtnaziv = "";
	/**
	 * Database ID of the customer found for sifra, or 0 when none matches; it is the first bound
	 * parameter of every ledger query.
	 */
	private int komtid = 0;
	private int mjesto = 0;
	private String ulicanaziv = "";
	private String mjestonaziv = "";
	private int ulicaid = 0;
	private String kucnibr = "";
	private int kategorija = 0;
	private int podkategorija = 0;
	/**
	 * Read from BROJSTANJ and shown under the "Površina" label; the reminder reports receive it as
	 * "povrsina".
	 */
	private double stanje = 0;

	/**
	 * Recomputed from zero on each on-screen query by the running-balance loop in printPressed.
	 */
	private double saldoduguje = 0;
	private double saldopotraz = 0;
	private double saldosaldo = 0;

	/**
	 * Parsed from the date fields by saEkrana; validation rejects a null value and a start later
	 * than the end.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	private DBTableModel mdlSpisak;
	/**
	 * Holds the last fetched ledger rows; onShow and printPressed replace it, and configureTable
	 * formats the table from it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	


	// Constructors--------------------------------------------------------------
	public KarticaKomitentaKomunal(Application aApp)
	{
		super(aApp);
		setTitle("Kartica korisnika");

		// Only this constructor installs an empty DBTableModel on the table before any query has
		// run.
		pom_kartica = new CursorTableModel();
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	public KarticaKomitentaKomunal(Application aApp, int aSifrak)
	{
		super(aApp);
		setTitle("Kartica korisnika");

		// Preloads the given customer code and puts focus on it, so the user only has to confirm;
		// txtSifra must already exist when super(aApp) returns.
		sifra = aSifrak;
		txtSifra.setText(sifra + "");
		pack();
		txtSifra.requestFocusInWindow();
	}
	

	// Component Init, Layouts and Customization---------------------------------
	protected void initComponents()
	{
		checkAktivan = SwingUtil.createJCheckBox("Aktivan  ");
		checkAktivan.setEnabled(false);

		// Selects its whole content on focus and is right-aligned; ProveraUnosaListener routes
		// focus loss to validation.
		txtSifra = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(11));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.addKeyListener(KeyListeners.browseKomtVoda(txtSifra, application, potvrda, true));

		txtKomitent = SwingUtil.createReadOnlyTextField(412);
		txtKategorija = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtPodkategorija = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPodkategorija.setDocument(new NumberDocument(6));
		txtPodkategorija.addFocusListener(new ProveraUnosaListener(this));
		txtPodkategorija.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesto = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(190);
		txtUlicaNatpis = SwingUtil.createReadOnlyTextField(358);
		txtKucnibr = SwingUtil.createReadOnlyTextField(90);
		txtStanjeBrojila = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

		// Both date fields use DateDocument input and are validated on focus loss like the code
		// field.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		txtSaldoSaldo = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
		

		radioDonos = SwingUtil.createJRadioButton("Donos", true);
		
		radioBDonos = SwingUtil.createJRadioButton("Bez donosa", false);
		
		
	}

	protected void layoutComponentsWest(Container aContainer)
	{}

	protected void layoutComponentsEast(Container aContainer)
	{}

	/**
	 * Puts the radio pair on top and, to the west, four rows: customer and category, place and
	 * address, area and active flag, then the date range.
	 */
	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel content1 = createBorderPane();
		JPanel content = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDonos);
		rBtns.add(radioBDonos);
		// Wraps both radio buttons in one group pane, so one of "Donos" and "Bez donosa" is
		// selected at a time.
		content.add(SwingUtil.createRadioGroupPane(rBtns));
		
		content1.add(content, BorderLayout.NORTH);
		
		
		JPanel content2 = createGridPane(0,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 50));
		row.add(txtSifra);
		row.add(SwingUtil.createJLabel("Korisnik:", 55));
		row.add(txtKomitent);
		row.add(SwingUtil.createJLabel("Kateg.:", 60));
		row.add(txtKategorija);
		row.add(SwingUtil.createJLabel("Podkateg.:", 65));
		row.add(txtPodkategorija);
		
		content2.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 50));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		row.add(SwingUtil.createJLabel("Ulica :", 50));
		row.add(txtUlicaNatpis);
		row.add(SwingUtil.createJLabel("Kućni br. :", 65));
		row.add(txtKucnibr);
		content2.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Površina:", 50));
		row.add(txtStanjeBrojila);
		row.add(checkAktivan);
		
		content2.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 99));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 50));
		row.add(txtDatumDo);
		
		content2.add(row);

		
		content1.add(content2, BorderLayout.WEST);
		
		
		aContainer.add(content1);
	}

	/**
	 * Puts the four action buttons above the ledger table, with a row of debit, credit and balance
	 * totals below it.
	 */
	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content1 = createBorderPane();
		JPanel content = createFlowPane();
		// The empty report name marks the view-only button; printPressed fills the table and
		// totals but prints nothing.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaži", "")));

		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa", "komunal/KarticaKomitenta")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Opomena", "komunal/Opomena")));

		// Uses the same report as "Opomena"; printPressed tells them apart only by label and
		// leaves the last yearly order of type 99 out of this one.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Opomena - BEZ RAČUNA", "komunal/Opomena")));
		content1.add(content, BorderLayout.NORTH);

		JPanel lista = createFlowPane();
		tblSpisak = getTable(650, 280);
		lista.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false));
		
		content1.add(lista, BorderLayout.CENTER);
		
		JPanel row = createFlowPane();
		// An empty 425-pixel label pushes the three totals to the right, under the amount columns.
		row.add(SwingUtil.createJLabel("", 425));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Duguje:"), txtSaldoDuguje));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Potrazuje:"), txtSaldoPotraz));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Saldo:"), txtSaldoSaldo));
		content1.add(row, BorderLayout.SOUTH);

		aContainer.add(content1);
	}

	// Event and Relation Methods------------------------------------------------
	

	public void podesiSaldo()
	{
	}

	/**
	 * Validates every field first, then builds one query for all four buttons. "Prikaži" fills the
	 * table and totals, and "Štampa" also prints that table; the reminder buttons send the query to
	 * a report.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		
		// Unless aControl is one of the input fields, every check runs, so komtid, datumOd and
		// datumDo are set before the query is built.
		if (!unosIspravanDo(aControl))
		{
			return;
		}
		
		podesiSaldo();
		ArrayList<Object> params = new ArrayList<Object>();
		String sql="";
		// Opening-balance part of a UNION; it binds two parameters, komtid and datumOd, ahead of
		// the detail part's.
		if(radioDonos.isSelected())
			{
				String pom_tabela = "nal";
				
				params.add(new Integer(komtid));
				String where = "";
				String pom_podkategorija = TextUtil.nullIfEmpty(txtPodkategorija.getText().trim());
				// The filter depends on whether the field has text, while the value comes from
				// saEkrana; for example "1" gives KONTID=869, and "0" or "2" give KONTID<>869.
				if (pom_podkategorija != null)
				{
					if(podkategorija==1) 
						where += " AND NALV.KONTID=869 ";
					else 
						where += " AND NALV.KONTID<>869 ";
				}
				// Upper bound for the opening balance is "Datum od" itself. Entries dated before
				// the start day fall into the opening line. For a start of 01.01 at midnight, the
				// bound is 01.01 at midnight.
				params.add(datumOd) ;
				// Returns the same twelve aliased columns as the detail select so the UNION lines
				// up; if the customer has no entries before datumOd, GROUP BY yields no row and
				// the card starts without an opening line.
				sql = "SELECT max(NALV.DATD) AS 'DATUM',(null) AS 'NAL',NALV.RED AS 'RBR',(null) AS 'GR',0 AS 'KAT',(null) AS 'PK',(null) AS 'ULICA',('POC. STANJE') AS 'NALOG',(null) AS 'VP',(sum(NALV.DUGUJE))DUGUJE,(sum(NALV.POTRAZ))POTRAZ,(sum(NALV.DUGUJE-NALV.POTRAZ))SALDO FROM "+pom_tabela+" AS NALV"+
						" WHERE NALV.KOMTID = ?"
						+where+" AND NALV.DATD <?"
						+" group BY NALV.KOMTID"+" union ";
			}
		
		// The detail part binds komtid, datumOd and datumDo in that order, matching its
		// placeholders.
		params.add(new Integer(komtid));
		String where = "";
		String pom_podkategorija = TextUtil.nullIfEmpty(txtPodkategorija.getText().trim());
		if (pom_podkategorija != null)
		{
			if(podkategorija==1) 
				where += " AND NALV.KONTID=869 ";
			else 
				where += " AND NALV.KONTID<>869 ";
		}
			
			// The detail rows begin at that same bound, so they never repeat the entries
			// already summed into the opening line.
			params.add(datumOd) ;
			params.add(datumDo);
			if (aName.equalsIgnoreCase("Opomena - BEZ RAČUNA") )
			{
				// Binds the YEAR(?) placeholder of the subquery below, which comes last in the
				// SQL, so it has to be added last.
				params.add(datumDo);
			}
			
			// The joins through komt to ulica add the street code to each row; for "Opomena - BEZ
			// RAČUNA" the highest NALOG of vrsta 99 for this customer in the end date's year is
			// excluded.
			sql +="SELECT NALV.DATD AS 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.vrsta AS 'GR',NALV.KATEGORIJA AS 'KAT',if(NALV.KONTID=869,1,0) AS 'PK',U.SIFRA AS 'ULICA',NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO FROM nal AS NALV LEFT OUTER JOIN komt as K on NALV.KOMTID=K.ID LEFT OUTER JOIN ulica as U on K.ULICAID=U.ID WHERE NALV.KOMTID = ? "  
					+where+" AND (NALV.DATD BETWEEN ? and ? )"
					+((aName.equalsIgnoreCase("Opomena - BEZ RAČUNA"))
					? "AND NALV.NALOG NOT IN(SELECT MAX(NALOG)FROM nal NV WHERE NV.KOMTID=NALV.KOMTID AND NV.vrsta=99 AND (YEAR(NV.DATD) = YEAR(?)))":""); 
				
			// Sorts by the first column, DATUM; the reminder reports keep this ascending order
			// because only the other branch appends DESC.
			sql +=" order BY 1";
		
		
		
		if (!aName.equalsIgnoreCase("Opomena")
				&& !aName.equalsIgnoreCase("Opomena - BEZ RAČUNA"))
		{
			// Only the on-screen view and the card print sort newest first; the running-balance
			// loop below depends on that order.
			sql+=" DESC";
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			saldosaldo = 0;
			saldoduguje = 0;
			saldopotraz = 0;
			if (pom_kartica.getRowCount() > 0) // ako ne postoji nijedan slog i nemamo nijedan element, nece raditi
			{
				for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--)
				{

					// Each amount is rounded to two places before it is added, so the totals are
					// sums of rounded values.
					saldoduguje = saldoduguje + NumberUtil.round(pom_kartica.getDoubleAtCol(i, "DUGUJE"), 2);
					saldopotraz = saldopotraz + NumberUtil.round(pom_kartica.getDoubleAtCol(i, "POTRAZ"), 2);
					saldosaldo = saldosaldo + NumberUtil.round(pom_kartica.getDoubleAtCol(i, "DUGUJE") - pom_kartica.getDoubleAtCol(i, "POTRAZ"), 2);
					// Overwrites the per-row SALDO from the query with the balance accumulated up
					// to and including that row.
					pom_kartica.setValueAt(saldosaldo, i, "SALDO");
				}

			}
			System.out.println("*******" + NumberUtil.round(saldosaldo, 2));
			txtSaldoDuguje.setText(NumberUtil.round(saldoduguje, 2) + "");
			txtSaldoPotraz.setText(NumberUtil.round(saldopotraz, 2) + "");
			txtSaldoSaldo.setText(NumberUtil.round(saldosaldo, 2) + "");
			configureTable();
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setFocusTo(txtSifra, true);
			
			// The card print sends the cursor already fetched, with its running balances, not the
			// SQL, so print and screen show the same rows.
			if (aName.equalsIgnoreCase("Štampa"))
			{
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				// Display print preparation dialog.
				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
				if (sd.execute())
				{
					paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
					paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
					paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
					paramsMap.put("datumOd", Util.formatDate(datumOd));
					paramsMap.put("datumDo", Util.formatDate(datumDo));
					// Formatted as "code - name", for example "1203 - Customer name".
					paramsMap.put("komt", sifra + " - " + txtKomitent.getText().trim());
					paramsMap.put("mjesto", txtMestoNatpis.getText().trim() + " - " + txtUlicaNatpis.getText().trim());
					new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
				}
			}
		}
		else
		{

			// Reminder reports get the SQL text and parameters and run the query themselves, so no
			// running balance or totals are computed here.
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			// Display print preparation dialog.
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
			if (sd.execute())
			{
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
				paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
				paramsMap.put("datumOd", Util.formatDate(datumOd));
				paramsMap.put("datumDo", Util.formatDate(datumDo));
				// Takes the text after the first "-" of "code - street" and appends the house
				// number, for example "12 - Glavna" and "5" give " Glavna / 5"; without a "-",
				// indexOf returns -1 and the whole text is used.
				paramsMap.put("kucnibr", txtUlicaNatpis.getText().trim()
						.substring(txtUlicaNatpis.getText().trim().indexOf("-") + 1) + " / " + kucnibr);
				paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
				paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
				paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
				paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
				paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
				paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
				paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
				paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
				paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
				paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
				paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
				// Empty or non-numeric area text is sent as 0.0.
				paramsMap.put("povrsina", NumberUtil.strToDoubleDef(txtStanjeBrojila.getText().trim(), 0.0));
				// Builds a Windows-style path by turning every '/' in Opcije.staragod into a
				// backslash before adding the image name.
				paramsMap.put("logo",
						new String(Opcije.staragod.replace('/', '\\') + "gif\\Vodovod.gif"));
				paramsMap.put("kompjuter",
						"OVAJ DOKUMENT JE IZRAĐEN NA RAČUNARU I VALIDAN JE BEZ POTPISA I PEČATA.");
				
				paramsMap.put("komt", sifra + " - " + txtKomitent.getText().trim());
				paramsMap.put("mjesto", txtMestoNatpis.getText().trim());
				new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}
		
	}
	
	
	
	

	// Input Methods-------------------------------------------------------------
	public void saEkrana()
	{
		// Copies the screen into the data fields; numbers fall back to 0 and dates come from
		// Util.strToDate.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		
		
		podkategorija = NumberUtil.strToIntDef(txtPodkategorija.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
		
	}

	/**
	 * Validates in field order and stops at the control that lost focus, so fields the user has
	 * not reached are not yet checked.
	 */
	public boolean unosIspravanDo(Component aControl)
	{

		// Leaving the code field is always accepted; the code is looked up only when a later field
		// or a button is validated.
		if (aControl == txtSifra) return true;

		saEkrana();

		if (sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru KOMITENTA je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}


		// With Opcije.komtpred set, the lookup is also limited to the current company's code.
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("komt");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if (komtid == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}


		// Accepts the sub-category field once the customer is known; any value is allowed.
		if (aControl == txtPodkategorija)
		{
			saEkrana();
			return true;
		}

		// Each date field is accepted on its own focus loss before its null check, so an empty end
		// date does not block leaving the start date.
		if (aControl == txtDatumOd) return true;
		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) return true;
		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates pass, so a one-day range is allowed.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Sets the default range from 01.01 of the company year to today and loads the customer's rows
	 * newest first; while komtid is 0 no row can match, because KOMTID = 0 and KOMTID<>0 cannot
	 * both hold.
	 */
	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(new Integer(komtid));
		String where = "";

		String pom_podkategorija = TextUtil.nullIfEmpty(txtPodkategorija.getText().trim());
		if(pom_podkategorija!=null){
			params.add(Integer.valueOf(podkategorija));
			where +=" AND NALV.KOMTID=? ";
		}
			
		// The start date is put together from a fixed day and month plus
		// Procedure.godina_preduzeca, giving for example "01.01." followed by the year.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText(Util.formatDate(new Date()));

		String SQL_LIST = "SELECT NALV.DATD as 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.VRSTA AS 'GR',NALV.KATEGORIJA AS 'KAT',if(NALV.KONTID=869,1,0) AS 'PK',(NULL) AS 'ULICA',NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.DUGUJE,NALV.POTRAZ,(00.00) SALDO FROM nal AS NALV"
				+ " WHERE NALV.KOMTID = ?"+" AND NALV.KOMTID<>"+0
				+where+" ORDER BY NALV.DATD DESC";
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);

		configureTable();
		tblSpisak.setModel(pom_kartica);
	}

	/**
	 * In edit mode focus returns to the code field before the base class handles the selection.
	 */
	public void onItemSelect(int aRow, int column, boolean aEditMode)
	{
		if (aEditMode) SwingUtil.setFocusTo(txtSifra, true);

		super.onItemSelect(aRow, column, aEditMode);
	}

	public void posleUspeleAkcije()
	{
		podesiSaldo();
		super.posleUspeleAkcije();
	}

	// Data Methods--------------------------------------------------------------
	public boolean citanje()
	{
		saEkrana();

		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);

		CursorTableModel rs = readTab("komt");

		slogPronadjen = (!rs.isEmpty());

		komtnaziv = (slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";
		komtid = (slogPronadjen) ? rs.getIntAtCol("ID") : 0;
		kategorija = (slogPronadjen) ? rs.getIntAtCol("KATEGORIJA") : 0;
		podkategorija = (slogPronadjen) ? rs.getIntAtCol("PODKATEGORIJA") : 0;
		
		mjesto = (slogPronadjen) ? rs.getIntAtCol("MESTO") : 0;
		ulicaid = (slogPronadjen) ? rs.getIntAtCol("ULICAID") : 0;
		kucnibr = (slogPronadjen) ? rs.getStringAtCol("KUCNIBR") : "";
		stanje = (slogPronadjen) ? rs.getDoubleAtCol("BROJSTANJ") : 0;

		aktivan = (slogPronadjen) ? rs.getBoolIntAtCol("AKTIVAN").booleanValue() : false;

		// Looks up the place by its code taken from the customer record, while the street below is
		// looked up by database ID.
		dodajUslov("SIFRA", mjesto);
		CursorTableModel mesto = readTab("mesto");
		boolean result = (!mesto.isEmpty());
		// Place and street names stay blank unless both the customer and that lookup found a
		// record.
		mjestonaziv = (result && slogPronadjen) ? mesto.getStringAtCol("NAZIV") : "";

		dodajUslov("ID", ulicaid);
		CursorTableModel ulica = readTab("ulica");
		result = (!ulica.isEmpty());
		// Stored as "code - name"; printPressed later splits this text at the first "-" for the
		// reminder address.
		ulicanaziv = (result && slogPronadjen)
				? ulica.getStringAtCol("SIFRA") + " - " + ulica.getStringAtCol("NAZIV")
				: "";
		return slogPronadjen;
	}

	public boolean brisanje()
	{
		return false;
	}

	public void naEkran()
	{
		// The code field is rewritten only for a found customer, so an unknown code stays as
		// typed.
		if (slogPronadjen) txtSifra.setText(slogPronadjen ? sifra + "" : "");
		txtKomitent.setText(slogPronadjen ? komtnaziv : "");
		txtKategorija.setText(slogPronadjen ? kategorija + "" : "");
		// Clears the sub-category filter after every load, so printPressed applies no KONTID
		// condition until the user enters one.
		txtPodkategorija.setText("");
		txtMesto.setText(slogPronadjen ? mjesto + "" : "");
		txtStanjeBrojila.setText(slogPronadjen ? stanje + "" : "");
		txtKucnibr.setText(slogPronadjen ? kucnibr + "" : "");
		NazivPoKljucuListener.odreagujZa(txtSifra);
		txtMestoNatpis.setText(slogPronadjen ? mjestonaziv + "" : "");
		txtUlicaNatpis.setText(slogPronadjen ? ulicanaziv + "" : "");
		checkAktivan.setSelected(aktivan);
		
		
		
	}

	/**
	 * Reads the screen and reformats the table, then reports success; nothing is written to the
	 * database here.
	 */
	public boolean upis()
	{
		saEkrana();
		
		configureTable();
		
		return true;
	}
	

	protected void configureTable()
	{
		// Skips formatting while the current model has no columns.
		if(pom_kartica.getColumnCount()==0) return;

			tblSpisak.setModel(pom_kartica);
			// Columns are addressed by the aliases that every ledger query uses, with three width
			// values for each column.
			SwingUtil.setColumn(tblSpisak, "DATUM", 80, 85, 85);
			SwingUtil.setColumn(tblSpisak, "NAL", 20, 50, 100);
			SwingUtil.setColumn(tblSpisak, "RBR", 10, 40, 150);
			SwingUtil.setColumn(tblSpisak, "GR", 20, 30, 50);
			SwingUtil.setColumn(tblSpisak, "KAT", 25, 35, 50);
			SwingUtil.setColumn(tblSpisak, "PK", 25, 35, 50);
			SwingUtil.setColumn(tblSpisak, "ULICA", 35, 45, 55);
			SwingUtil.setColumn(tblSpisak, "NALOG", 50, 100, 250);
			SwingUtil.setColumn(tblSpisak, "VP", 10, 30, 80);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "SALDO", 40, 60, 150);

		

	
		super.configureTable();
	}
	
	
}
