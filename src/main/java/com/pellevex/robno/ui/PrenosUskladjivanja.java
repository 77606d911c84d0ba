/*
 * Copies warehouses, customers, business units and articles from the main database into a separate
 * MySQL database, whose connection details are read from the sajt_host row for the current
 * company. When the WEB_SHOP option is 2 or 3, the user also picks a retail and a wholesale
 * warehouse code and an optional putnik filter. The send button reaches printPressed, which runs
 * unosIspravanDo (reading the screen through saEkrana and resolving warehouse IDs into static
 * fields), then the static selectRecordsFromTable. It ends with upisKontrola, which logs the
 * result to kontrola_prenos, and onShow reads that table back to show the last successful transfer
 * time.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosUskladjivanja extends ServisFrame
{

	private static final long		serialVersionUID	= -4469294435357941127L;
	/**
	 * Retail warehouse code; unosIspravanDo accepts it only if the matching skla row has
	 * VRSTA_SKLADISTA 'M'.
	 */
	private JTextField				txtSifras;
	/**
	 * Wholesale warehouse code; unosIspravanDo accepts it only if the matching skla row has
	 * VRSTA_SKLADISTA 'V'.
	 */
	private JTextField				txtSifras1;
	private JTextField				txtSifrasNatpis;
	private JTextField				txtSifrasNatpis1;
	/**
	 * Putnik filter text, which may hold several comma-separated values that putnikPlaceholders
	 * turns into query parameters.
	 */
	private JTextField				txtPutnik;
	private JTextField				txtPutnikNatpis;
	/**
	 * Read-only field that onShow fills with the time of the newest successful transfer, or leaves
	 * blank when there is none.
	 */
	private JTextField				txtDatum;

	boolean							result				= false;
	/**
	 * Progress labels are static so the static selectRecordsFromTable can update them. They are
	 * created in layoutComponentsNorth, so a transfer needs that layout to have run first.
	 */
	private static JLabel			lblObracunatoSkla;
	private static JLabel			lblObracunatoKomt;
	private static JLabel			lblObracunatoPos;
	private static JLabel			lblObracunatoArtikli;

	/**
	 * Parsed warehouse codes; 0 means the field was empty or not a number.
	 */
	private int						sifras				= 0;
	private int						sifras1				= 0;
	/**
	 * Database IDs of the chosen warehouses, set by unosIspravanDo and read by
	 * selectRecordsFromTable. They keep the values from the last validation.
	 */
	private static int				sklaid				= 0;
	private static int				sklaid1				= 0;
	/**
	 * selectRecordsFromTable adds the putnik filter only when this is non-null.
	 */
	private static String			putnik				= "";

	/**
	 * Derived from WEB_SHOP: 3 sets both flags, 2 sets only VpMp, and any other value sets
	 * neither. The flags are static because the static transfer method reads them.
	 */
	static boolean					opcija_sajt_mobilni_VpMp	= false;
	static boolean					opcija_sajt_mobilni_kompak	= false;

	public PrenosUskladjivanja(Application aApp)
	{
		super(aApp);
		setTitle("Prenos podataka na mobilne uređaje");

		// initComponents sets the same flags, so they are current whichever of the two runs before
		// the layout reads them.
		int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);
		opcija_sajt_mobilni_VpMp = (sajt_iznos == 2 || sajt_iznos == 3);
		opcija_sajt_mobilni_kompak = (sajt_iznos == 3);

		pack();
	}

	/**
	 * Queries the newest successful SAJT transfer for the company and shows its VREME.
	 */
	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		String sql = "SELECT * FROM kontrola_prenos WHERE SIFRAP = ? AND APLIKACIJA='SAJT' AND USPELO='D' ORDER BY VREME DESC LIMIT 1";

		CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
		txtDatum.setText((rs.isEmpty() ? "" : Util.formatDateTime(rs.getDateTimeAtCol("VREME"))));
	}

	/**
	 * Builds the input fields. The flags are recomputed here for the same reason as in the
	 * constructor.
	 */
	protected void initComponents()
	{
		/// POSTAVKE
		int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);
		opcija_sajt_mobilni_VpMp = (sajt_iznos == 2 || sajt_iznos == 3);
		opcija_sajt_mobilni_kompak = (sajt_iznos == 3);

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(320);
		// Pairs the code field with its read-only name field, looking up NAZIV in SKLA by SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse lookup is limited to the current company through the WHERE SIFRAP= fragment
		// and its value.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtSifras1 = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras1.setDocument(new NumberDocument(3));
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis1 = SwingUtil.createReadOnlyTextField(320);
		txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifrasNatpis1, "SKLA", "SIFRA", "NAZIV"));
		txtSifras1.addKeyListener(new BrowseListener(txtSifras1, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		// Putnik

		txtPutnik = SwingUtil.createSelectAllTextField(150, true, SwingConstants.LEFT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new StringDocument(30));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(205);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtDatum = SwingUtil.createReadOnlyTextField(130);

	}

	/**
	 * East and west stay empty because all inputs are in the north area and the only button is in
	 * the south.
	 */
	protected void layoutComponentsEast(final Container aContainer)
	{

	}

	protected void layoutComponentsSouth(final Container aContainer)
	{
		// The report name "usklajivanje" is the key that printPressed matches to start the
		// transfer.
		aContainer.add(createButton(new DoActionMreza(this, "Slanje podataka", "usklajivanje")));
	}

	protected void layoutComponentsWest(final Container aContainer)
	{

	}

	protected void layoutComponentsNorth(final Container aContainer)
	{
		// A single-column grid in which each added flow pane becomes one line.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		// Warehouse and putnik inputs are shown only in VpMp mode, matching the checks in
		// unosIspravanDo.
		if (opcija_sajt_mobilni_VpMp)
		{
			row.add(SwingUtil.createJLabel("Maloprodajno skladište:", 200));
			row.add(txtSifras);
			row.add(txtSifrasNatpis);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Veleprodajno skladište:", 200));
			row.add(txtSifras1);
			row.add(txtSifrasNatpis1);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Putnik:", 200));
			row.add(txtPutnik);
			row.add(txtPutnikNatpis);
			content.add(row);

			// Starts a fresh row so the date gets its own line; without VpMp the date goes into
			// the first row created above.
			row = createFlowPane();
		}
		row.add(SwingUtil.createJLabel("Datum poslednjeg usklađivanja:", 200));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		// A blank red label that acts as a spacer line.
		row.add(SwingUtil.createJLabel(" ", 200, 4, 11, Color.red));
		content.add(row);

		row = createFlowPane();
		// The warehouse progress label is created only in VpMp mode, and selectRecordsFromTable
		// touches it only under the same flag.
		if (opcija_sajt_mobilni_VpMp)
		{
			PrenosUskladjivanja.lblObracunatoSkla = SwingUtil.createJLabel("Prenos skladišta: 0 %", 220, 4, 11, Color.red);
			row.add(PrenosUskladjivanja.lblObracunatoSkla);

			content.add(row);
			row = createFlowPane();

		}

		PrenosUskladjivanja.lblObracunatoKomt = SwingUtil.createJLabel("Prenos komitenata: 0 %", 220, 4, 11, Color.red);
		row.add(PrenosUskladjivanja.lblObracunatoKomt);

		content.add(row);
		row = createFlowPane();

		PrenosUskladjivanja.lblObracunatoPos = SwingUtil.createJLabel("Prenos poslovnih jedinica: 0 %", 220, 4, 11, Color.red);
		row.add(PrenosUskladjivanja.lblObracunatoPos);

		content.add(row);
		row = createFlowPane();

		PrenosUskladjivanja.lblObracunatoArtikli = SwingUtil.createJLabel("Prenos artikala: 0 %", 220, 4, 11, Color.red);
		row.add(PrenosUskladjivanja.lblObracunatoArtikli);

		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Validates the input, runs the transfer, logs the outcome, and then passes the call on to the
	 * superclass. A failed validation returns before anything else, including the superclass call.
	 */
	public void printPressed(final Component aControl, final String aName, final String aReport)
	{

		// cist poziv unosIspravan funkcije
		if (!unosIspravanDo(null))
			return;

		// Usklajivanje
		if (aReport.equalsIgnoreCase("usklajivanje"))
		{
			try
			{
				// The transfer must finish before the success row is written, and onShow runs last
				// so the date field picks up that new row.
				PrenosUskladjivanja.selectRecordsFromTable();
				upisKontrola(true);
				SwingUtil.prikaziInformaciju(this, "Prenos podataka je završen!");
				onShow();
			}
			catch (Exception e)
			{
				// Any exception from the transfer is logged as a failed run and shown to the user;
				// it is not rethrown.
				System.err.println("-----" + e.getMessage());
				upisKontrola(false);
				SwingUtil.prikaziNeispravanUnos(this, "Prenos podataka nije završen!");
			}
		}

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Fills a row through dodajUpis and inserts it into kontrola_prenos. APLIKACIJA 'SAJT' and
	 * USPELO 'D' must match what onShow filters on. DATUMOD and DATUMDO both get the current time.
	 */
	private void upisKontrola(boolean aStatus)
	{
		dodajUpis("OZNAKA", "PRENOS");
		dodajUpis("APLIKACIJA", "SAJT");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", "sajt");
		dodajUpis("LOKACIJA", "sajt");
		dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		dodajUpis("DATUMOD", new Date());
		dodajUpis("DATUMDO", new Date());
		dodajUpis("USPELO", (aStatus ? "D" : "N"));

		insertTab("kontrola_prenos", false);
	}

	public void saEkrana()
	{
		// strToIntDef falls back to 0, so "12 " gives 12, while "" or "abc" gives 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		putnik = TextUtil.nullIfEmpty(txtPutnik.getText().trim());

	}

	public void naEkran()
	{

	}

	/**
	 * Each field is checked in screen order. When aControl names a field, checking stops once that
	 * field is reached and passes, so only the fields before it are enforced. Without VpMp no
	 * inputs are shown and the method accepts at once.
	 */
	public boolean unosIspravanDo(final Component aControl)
	{
		// ***********************************
		// Ovde idu provere da li je sve unijeto i ispravno
		// *********************************
		saEkrana();
		if (opcija_sajt_mobilni_VpMp)
		{
			// For example, leaving txtSifras1 fully checks txtSifras and then returns true at the
			// txtSifras1 check below.
			if (aControl == txtSifras)
				return true;
			if (sifras == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite maloprodajnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			else if (sifras != 0)
			{
				// The conditions added by dodajUslov apply to the following readTab call.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs = readTab("skla");
				// A missing skla row gives ID 0, which is reported as an unknown warehouse.
				sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				if (sklaid == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
				if (!rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M"))
				{
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru MALOPRODAJNOG skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
			}
			if (aControl == txtSifras1)
				return true;
			// A non-zero wholesale code is checked for existence and type first; the zero case is
			// rejected just below, so both paths require a wholesale code.
			if (sifras1 != 0)
			{

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras1);
				CursorTableModel rs = readTab("skla");
				sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				if (sklaid1 == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji veleprodajno skladište pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifras1, true);
					return false;
				}
				if (!rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("V"))
				{
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru VELEPRODAJNOG skladišta.");
					SwingUtil.setFocusTo(txtSifras1, true);
					return false;
				}
			}
			if (sifras1 == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite veleprodajnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifras1, true);
				return false;
			}

			// The putnik field is not validated, so an empty value passes.
			if (aControl == txtPutnik)
				return true;
		}

		return true;
	}

	/**
	 * Reading, writing and deleting records through these hooks are not supported here; each of
	 * the three returns false.
	 */
	public boolean citanje()
	{
		return false;

	}

	public boolean upis()
	{
		return false;

	}

	public boolean brisanje()
	{
		return false;
	}

	/**
	 * Resets the progress labels, opens the target connection, then runs four phases: warehouses
	 * (VpMp only), customers, business units and articles. Each phase truncates the target table,
	 * reads the source rows through DataCollector, inserts them one at a time and commits.
	 * Autocommit is off, but each phase commits on its own, so a later failure leaves earlier
	 * phases in place; in MySQL, TRUNCATE also commits implicitly.
	 */
	private static void selectRecordsFromTable() throws Exception
	{
		// SQL questions
		if (opcija_sajt_mobilni_VpMp)
			PrenosUskladjivanja.lblObracunatoSkla.setText("Prenos skladišta: 0 %");
		PrenosUskladjivanja.lblObracunatoKomt.setText("Prenos komitenata: 0 %");
		PrenosUskladjivanja.lblObracunatoPos.setText("Prenos poslovnih jedinica: 0 %");
		PrenosUskladjivanja.lblObracunatoArtikli.setText("Prenos artikala: 0 %");

		PreparedStatement preparedStatement = null;
		Connection dbConnection1 = null;
		PreparedStatement preparedStatementInsert = null;

		final String truncateSkla = "TRUNCATE TABLE skla";
		final String truncateKomt = "TRUNCATE TABLE komt";
		final String truncatePoslovna = "TRUNCATE TABLE poslovna";
		final String truncateNomen = "TRUNCATE TABLE nomen";

		final String insertSkla = "INSERT INTO skla(id, sifrap, sifra, naziv,vrsta) VALUES(?,?,?,?,?)";
		final String insertKomt = "INSERT INTO komt(id, sifra, naziv) VALUES(?,?,?)";
		final String insertPoslovna = "INSERT INTO poslovna(id, sifra, naziv, komts) VALUES(?,?,?,?)";
		// The placeholder count follows the flags. With VpMp and kompak the key column is nomenid
		// and there are 13 values (9 base, plus sklaid, kolicina and cijena, plus kompak). With
		// VpMp only there are 12. Without VpMp the key column is id and there are 9.
		final String insertNomen = "INSERT INTO nomen("
				+ (opcija_sajt_mobilni_VpMp ? "nomenid," : "id,")
				+ " sifra, naziv, jm, grupa, grupa_naz, podgrupa, podgrupa_naz, barkod"
				+ (opcija_sajt_mobilni_VpMp ? ",sklaid,kolicina,cijena" + (opcija_sajt_mobilni_kompak ? ",kompak" : "") : "")
				+ ") VALUES"
				+ "(?,?,?,?,?,?,?,?,?"
				+ (opcija_sajt_mobilni_VpMp ? ",?,?,?" + (opcija_sajt_mobilni_kompak ? ",?" : "") : "")
				+ ")";
		// The two placeholders take sklaid and sklaid1.
		final String selectSkla = "SELECT ID, SIFRAP, SIFRA, NAZIV, VRSTA_SKLADISTA VRSTA FROM skla  WHERE ID IN(?,?) ";
		final ArrayList<Object> putnikParams = new ArrayList<Object>();
		// Uses " AND" when komtpred has already added a WHERE. putnikPlaceholders fills
		// putnikParams while this string is built, before komtParams copies them. For example,
		// putnik "5, 7" gives " K.PUTNIK IN (?,?)" with the parameters [5, 7].
		final String putnikUslov = putnik != null ? (Opcije.komtpred ? " AND" : " WHERE") + " K.PUTNIK IN (" + putnikPlaceholders(putnikParams) + ")" : "";
		final String selectKomt = "SELECT ID, SIFRA, NAZIV FROM komt K "
				+ (Opcije.komtpred ? " WHERE SIFRAP=? " : "") + putnikUslov;
		// Returns the customer SIFRA as KOMTID and uses the same placeholders, in the same order,
		// as selectKomt, so both queries can share komtParams.
		final String selectPoslovna = "SELECT PO.ID, PO.SIFRA, PO.NAZIV, K.SIFRA KOMTID FROM poslovna PO"
				+ "  INNER JOIN komt as K ON PO.KOMTID=K.ID "
				+ (Opcije.komtpred ? "  WHERE K.SIFRAP=? " : "")
				+ putnikUslov;

		// In VpMp mode there is one row per article price-list entry. KOL is the stock in that
		// price list's warehouse plus the stock in its VEZNOID warehouse; for example, (10-4) +
		// (3-1) = 8, and with KOMPAK 4 that becomes 2. The warehouse IDs are written into the SQL
		// as literals, so only the optional company code is bound. Articles are dropped when
		// GRUPAID is 0, OZNAKA is 'N', or the group or subgroup SAJTNE is 'N'; a missing subgroup
		// counts as ''.
		final String selectNomen = opcija_sajt_mobilni_VpMp ? ("SELECT N.ID,N.SIFRA,N.NAZIV,N.JM,N.OPIS,N.BAR_KOD,CAST(N.DATUM_U AS DATE) AS DATUM, G.ID AS GRUPAID, G.SIFRA AS GRUPAS,G.NAZIV AS GRUPA_NAZIV,G.SAJTNE AS GRUPA_SAJTNE,CAST(COALESCE(P.SIFRA,'0') AS CHAR) AS PODGRUPAS, coalesce(P.SAJTNE,'') AS PODGRUPA_SAJTNE,COALESCE(P.NAZIV,' ') AS PODGRUPA_NAZIV,C.SKLAID,(COALESCE(COALESCE(L.KOLUL-L.KOLIZ,0)+COALESCE(LV.KOLUL-LV.KOLIZ,0),0)" + (opcija_sajt_mobilni_kompak ? "/N.KOMPAK" : "") + ")KOL,C.PRODCENA" + (opcija_sajt_mobilni_kompak ? ",N.KOMPAK" : "") + " FROM nomen as N "
				+ " LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID "
				+ " LEFT OUTER JOIN lager as L ON N.ID=L.NOMENID AND C.SKLAID=L.SKLAID "
				+ " LEFT OUTER JOIN skla as S ON S.ID=C.SKLAID "
				+ " LEFT OUTER JOIN lager as LV ON N.ID=LV.NOMENID AND  S.VEZNOID=LV.SKLAID "
				+ " LEFT OUTER JOIN grupa as G ON N.GRUPAID=G.ID "
				+ " LEFT OUTER JOIN podgrupa as P ON N.PODGRUPAID=P.ID "
				+ " WHERE (L.SKLAID IN(" + sklaid + "," + sklaid1 + ") OR LV.SKLAID IN(" + sklaid + "," + sklaid1 + ")) AND N.GRUPAID <> 0 and N.OZNAKA<>'N' and G.SAJTNE<>'N' and coalesce(P.SAJTNE,'')<>'N' "
				+ (Opcije.nomenpred ? " AND N.SIFRAP=? " : "")
				+ " ORDER BY G.SIFRA,P.ID ") : ("SELECT N.ID,N.SIFRA,N.NAZIV,N.JM,N.OPIS,N.BAR_KOD,CAST(N.DATUM_U AS DATE) AS DATUM, G.ID AS GRUPAID, G.SIFRA AS GRUPAS,G.NAZIV AS GRUPA_NAZIV,G.SAJTNE AS GRUPA_SAJTNE,P.ID AS PODGRUPAS, coalesce(P.SAJTNE,'') AS PODGRUPA_SAJTNE,P.NAZIV AS PODGRUPA_NAZIV FROM nomen as N "
				+ " LEFT OUTER JOIN grupa as G ON N.GRUPAID=G.ID "
				+ " LEFT OUTER JOIN podgrupa as P ON N.PODGRUPAID=P.ID "
				+ " WHERE N.GRUPAID <> 0 and N.OZNAKA<>'N' and G.SAJTNE<>'N' and coalesce(P.SAJTNE,'')<>'N' "
				+ (Opcije.nomenpred ? " AND N.SIFRAP=? " : "")
				+ " ORDER BY G.SIFRA,P.ID ");

		try
		{
			// The connection details come from the company's sajt_host row.
			dbConnection1 = getDBConnection1();
			dbConnection1.setAutoCommit(false);

			//
			// SKLADISTA
			if (opcija_sajt_mobilni_VpMp)
			{
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sklaid);
				params.add(sklaid1);

				// TRUNCATE TABLE
				preparedStatement = dbConnection1.prepareStatement(truncateSkla);
				preparedStatement.executeUpdate();

				final CursorTableModel pom_skla = DataCollector.vratiKursorZa(selectSkla, params);
				int brkol = pom_skla.getRowCount();
				for (int i = 0; i < pom_skla.getRowCount(); i++)
				{
					// Integer percentage of rows done; with 3 rows it shows 33, 66, 100. brkol is
					// non-zero whenever the loop body runs.
					PrenosUskladjivanja.lblObracunatoSkla.setText("Prenos skladišta: " + ((i + 1) * 100 / brkol) + " %");
					// INSERT INTO
					preparedStatementInsert = dbConnection1.prepareStatement(insertSkla);
					preparedStatementInsert.setInt(1, pom_skla.getIntAtCol(i, "ID"));
					preparedStatementInsert.setInt(2, pom_skla.getIntAtCol(i, "SIFRAP"));
					preparedStatementInsert.setInt(3, pom_skla.getIntAtCol(i, "SIFRA"));
					preparedStatementInsert.setString(4, pom_skla.getStringAtCol(i, "NAZIV"));
					preparedStatementInsert.setString(5, pom_skla.getStringAtCol(i, "VRSTA"));

					preparedStatementInsert.executeUpdate();
				}
				dbConnection1.commit();
				SystemOut.println("STOP SKLADIŠTA");
			}
			//
			// KOMITENTI
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);

			// The order must match the placeholders: SIFRAP first when komtpred is set, then the
			// putnik values.
			ArrayList<Object> komtParams = new ArrayList<Object>();
			if (Opcije.komtpred)
				komtParams.add(Procedure.sifra_preduzeca);
			komtParams.addAll(putnikParams);

			// TRUNCATE TABLE
			preparedStatement = dbConnection1.prepareStatement(truncateKomt);
			preparedStatement.executeUpdate();

			// An empty parameter list is passed as null.
			final CursorTableModel pom_komt = DataCollector.vratiKursorZa(selectKomt, komtParams.isEmpty() ? null : komtParams);
			int brkol = pom_komt.getRowCount();
			for (int i = 0; i < pom_komt.getRowCount(); i++)
			{
				PrenosUskladjivanja.lblObracunatoKomt.setText("Prenos komitenata: " + ((i + 1) * 100 / brkol) + " %");
				// INSERT INTO
				preparedStatementInsert = dbConnection1.prepareStatement(insertKomt);
				preparedStatementInsert.setInt(1, pom_komt.getIntAtCol(i, "ID"));
				preparedStatementInsert.setInt(2, pom_komt.getIntAtCol(i, "SIFRA"));
				preparedStatementInsert.setString(3, pom_komt.getStringAtCol(i, "NAZIV"));
				preparedStatementInsert.executeUpdate();
			}
			dbConnection1.commit();
			SystemOut.println("STOP KOMITENTI");
			//
			// POSLOVNE JEDINICE

			// TRUNCATE TABLE
			preparedStatement = dbConnection1.prepareStatement(truncatePoslovna);
			preparedStatement.executeUpdate();

			final CursorTableModel pom_poslovna = DataCollector.vratiKursorZa(selectPoslovna, komtParams.isEmpty() ? null : komtParams);
			brkol = pom_poslovna.getRowCount();
			for (int i = 0; i < pom_poslovna.getRowCount(); i++)
			{
				PrenosUskladjivanja.lblObracunatoPos.setText("Prenos poslovnih jedinica: " + ((i + 1) * 100 / brkol) + " %");
				// INSERT INTO
				preparedStatementInsert = dbConnection1.prepareStatement(insertPoslovna);
				preparedStatementInsert.setInt(1, pom_poslovna.getIntAtCol(i, "ID"));
				preparedStatementInsert.setInt(2, pom_poslovna.getIntAtCol(i, "SIFRA"));
				preparedStatementInsert.setString(3, pom_poslovna.getStringAtCol(i, "NAZIV"));
				preparedStatementInsert.setInt(4, pom_poslovna.getIntAtCol(i, "KOMTID"));

				preparedStatementInsert.executeUpdate();
			}
			dbConnection1.commit();
			SystemOut.println("STOP POSLOVNA");
			//
			// NOMEN
			// TRUNCATE TABLE
			preparedStatement = dbConnection1.prepareStatement(truncateNomen);
			preparedStatement.executeUpdate();

			final CursorTableModel pom_nomen = DataCollector.vratiKursorZa(selectNomen, Opcije.nomenpred ? params : null);
			brkol = pom_nomen.getRowCount();
			for (int i = 0; i < pom_nomen.getRowCount(); i++)
			{
				PrenosUskladjivanja.lblObracunatoArtikli.setText("Prenos artikala: " + ((i + 1) * 100 / brkol) + " %");
				// INSERT INTO
				preparedStatementInsert = dbConnection1.prepareStatement(insertNomen);
				// Indexes 1 to 9 are the base columns, 10 to 12 are set only in VpMp mode, and 13
				// is set only in kompak mode, which WEB_SHOP 3 pairs with VpMp.
				preparedStatementInsert.setInt(1, pom_nomen.getIntAtCol(i, "ID"));
				preparedStatementInsert.setInt(2, pom_nomen.getIntAtCol(i, "SIFRA"));
				preparedStatementInsert.setString(3, pom_nomen.getStringAtCol(i, "NAZIV"));
				preparedStatementInsert.setString(4, pom_nomen.getStringAtCol(i, "JM"));
				preparedStatementInsert.setInt(5, pom_nomen.getIntAtCol(i, "GRUPAS"));
				preparedStatementInsert.setString(6, pom_nomen.getStringAtCol(i, "GRUPA_NAZIV"));
				preparedStatementInsert.setInt(7, pom_nomen.getIntAtCol(i, "PODGRUPAS"));
				preparedStatementInsert.setString(8, pom_nomen.getStringAtCol(i, "PODGRUPA_NAZIV"));
				preparedStatementInsert.setString(9, pom_nomen.getStringAtCol(i, "BAR_KOD"));
				if (opcija_sajt_mobilni_VpMp)
				{
					preparedStatementInsert.setInt(10, pom_nomen.getIntAtCol(i, "SKLAID"));
					preparedStatementInsert.setDouble(11, pom_nomen.getDoubleAtCol(i, "KOL"));
					preparedStatementInsert.setDouble(12, pom_nomen.getDoubleAtCol(i, "PRODCENA"));
				}
				if (opcija_sajt_mobilni_kompak)
					preparedStatementInsert.setDouble(13, pom_nomen.getDoubleAtCol(i, "KOMPAK"));

				preparedStatementInsert.executeUpdate();
			}
			dbConnection1.commit();
			SystemOut.println("STOP NOMEN");
		}
		catch (final SQLException e)
		{
			// The exception is logged and rethrown so printPressed records a failed run.
			System.err.println("----" + e.getMessage());
			throw e;
		}
		finally
		{
			// Closes the last truncate statement and the connection, whatever the outcome.
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
			if (dbConnection1 != null)
			{
				dbConnection1.close();
			}
		}

	}

	/**
	 * Splits putnik on commas and appends one "?" per piece. A piece of an optional minus sign and
	 * 1 to 9 digits is bound as an Integer; any other piece is bound as a trimmed string. For
	 * example, "12,ab" gives "?,?" with the parameters [12, "ab"]. Callers use it only when putnik
	 * is non-null.
	 */
	private static String putnikPlaceholders(final ArrayList<Object> aParams)
	{
		StringBuilder sb = new StringBuilder();
		for (String deo : putnik.split(","))
		{
			String vrednost = deo.trim();
			if (sb.length() > 0)
				sb.append(",");
			sb.append("?");
			if (vrednost.matches("-?\\d{1,9}"))
				aParams.add(Integer.valueOf(vrednost));
			else
				aParams.add(vrednost);
		}
		return sb.toString();
	}

	// Method to make connection to the Database
	private static Connection getDBConnection1()
	{

		// Returns null when the company has no sajt_host row or the connection attempt throws.
		Connection dbConnection1 = null;
		final String db_driver = "com.mysql.jdbc.Driver";
		final String db_connection1;
		final String db_user1;
		final String db_password1;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel ctm = readTab("sajt_host");
		boolean result = !ctm.isEmpty();
		if (!result)
			return dbConnection1;

		String host = result ? ctm.getStringAtCol("HOST") : "";
		String port = result ? ctm.getStringAtCol("PORT") : "";
		String baza = result ? ctm.getStringAtCol("BAZA") : "";

		db_connection1 = "jdbc:mysql://" + host + ":" + port + "/" + baza + "?useUnicode=yes&characterEncoding=UTF-8";// database
		db_user1 = result ? ctm.getStringAtCol("USERNAME") : "";
		db_password1 = result ? ctm.getStringAtCol("PASSWORD") : "";

		try
		{
			// Loading the driver class registers it with DriverManager. A load failure is only
			// printed, and the connection attempt still runs.
			Class.forName(db_driver);
		}
		catch (final ClassNotFoundException e)
		{
			SystemOut.println("--" + e.getMessage());
		}

		try
		{
			// A connection failure is printed, and the null result is returned to the caller.
			dbConnection1 = DriverManager.getConnection(db_connection1, db_user1,
					db_password1);
		}
		catch (final SQLException e)
		{
			System.err.println("---" + e.getMessage());
		}
		return dbConnection1;
	}

}
