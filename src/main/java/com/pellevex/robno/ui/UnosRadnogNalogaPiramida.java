/*
 * Swing entry screen for production work orders: a header (warehouse, order number, date, material
 * warehouse, locked flag) plus lines in table radnal1, each keyed by product and version, with a
 * grid of the order's lines and a second grid of hours booked against it. saEkrana parses field
 * text into paired code and ID fields. citanje and citanjeStavke load the header and one line.
 * unosIspravanDo validates fields in screen order, resolving IDs and filling defaults as it goes.
 * upis, brisanje and the inherited frame turn key conditions queued with dodajUslov into table
 * reads and writes. printPressed builds report queries; its three-argument form also exports and
 * imports order data over a second data source, creates an order from a day's promet records and
 * copies an order to another warehouse.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Most entities are held twice: as the code a user types and as the database ID it maps to
 * (sifras/sklaid, sifrasm/sklaidmat, proizvod/proizvodid, faza/fazaid). Codes come from the text
 * fields, IDs are looked up, and the radnal1 keys and writes use the IDs.
 */
public class UnosRadnogNalogaPiramida extends PrometFrame {

	/**
	 * Grid query for the order's lines; onShow binds sklaid, then godina only when
	 * Opcije.viseGodina is set, then broj. As a static final field the string is built once when
	 * the class initializes, so the flag must already hold its final value by then, while the
	 * parameter lists test it at each call. The quoted aliases are the headers configureTable
	 * sizes.
	 */
	public static final String SQL_LIST = "select " + " N.SIFRA AS 'Proizvod'," + "N.NAZIV AS 'Naziv proizvoda', "
			+ " F.SIFRA AS 'Faza'," + "R.KOL as 'Kolicina'," + "R.CENA as 'Cena'," + "R.VREDNOST as 'Vrednost',"
			+ " R.Sarza," + "R.LINIJA AS 'Linija',"
			+ " R.LOT 'LOT',"
			+ "R.DORADA " + " FROM radnal1 AS R "
			+ " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
			+ " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
			+ " WHERE R.SKLAID = ? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ = ? "
			+ " ORDER BY N.SIFRA,R.FAZAID";

	/**
	 * Hours booked against the order. The single placeholder gets the composite key built in
	 * onShow from year, padded warehouse code and order number, not the plain broj; the join to
	 * radnici matches both company code and worker code.
	 */
	public static final String SQL_LIST_E = "select  E.OPERACIJA,E.RADNIK,R.IME ,R.PREZIME, " +
			" E.DATUM,E.SATIR,E.SATIO,E.RADNICENTAR " +
			" FROM evidencijasati AS E " +
			" LEFT OUTER JOIN radnici AS R ON R.SIFRAP=E.SIFRAP AND R.SIFRA=E.RADNIK " +
			" WHERE E.BROJ = ? " +
			" ORDER BY E.ID";


	/**
	 * Champ IHM
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtBroj, txtDatum;
	private JTextField txtSifrasm, txtSifrasmNatpis;
	private JTextField txtProizvod, txtProizvodNatpis, txtFaza, txtFazaNatpis;
	private JTextField txtKol, txtCena, txtVrednost, txtSarza, txtLot, txtDorada;
	private JTextField txtLinija, txtLinijaNatpis;

	/**
	 * Passed as the report argument to StampaDialog in printPressed(Component); it is never
	 * reassigned, and the three-argument printPressed has a parameter of the same name that hides
	 * it.
	 */
	private String aReport = "";

	/**
	 * Champs
	 */
	private int godina = 0;
	/**
	 * Warehouse code typed in txtSifras; its ID sklaid is resolved only when unosIspravanDo runs
	 * for txtBroj, so sklaid can lag behind a newly typed code until then.
	 */
	private int sifras = 0;
	private int broj = 0;
	private Date datum = null;
	/**
	 * Material warehouse code; saEkrana maps it to sklaidmat, which radnal1 stores and the stock
	 * check in unosIspravanDo reads lager with.
	 */
	private int sifrasm = 0;
	private String naziv_sifrasm = "";
	private int sklaid = 0;
	/**
	 * Product code from txtProizvod; saEkrana and the txtDorada check derive proizvodid from it,
	 * while citanje and citanjeStavke go the other way, from a stored ID back to the code.
	 */
	private int proizvod = 0;
	private int proizvodid = 0;
	/**
	 * Version code and ID; fazaid is set by citanje and by unosIspravanDo, never by saEkrana, so
	 * the line key depends on validation or a read having run.
	 */
	private int faza = 0;
	private int fazaid = 0;
	private int sklaidmat = 0;
	private double kol = 0;
	private double cena = 0;
	private double vrednost = 0;
	private double sarza = 0;
	private String lot = "";
	private String dorada = "";
	private int linija = 0;
	/**
	 * Locked flag, shown and stored as "D" or "N"; saEkrana treats any text other than "D" in any
	 * case as not locked.
	 */
	private boolean zakljucan = false;
	private JTextField txtZakljucan;
	// evidencija sati
	private JTable tblSpisakMali;

	/**
	 * Cursor for the hours grid, replaced on every onShow; createTableMala uses whatever it holds
	 * when the table is first built.
	 */
	CursorTableModel c_evidencija;

	/**
	 * Main grid model, bound in the constructor, given a new query by onShow and requeried by
	 * posleUspeleAkcije.
	 */
	private DBTableModel mdlSpisak;

	private static final long serialVersionUID = 1L;

	public UnosRadnogNalogaPiramida(Application app) {
		super(app, 280);
		this.setTitle("Unos radnog naloga proizvodnje");
		// The year is copied once from Procedure.godina_preduzeca, so every key, query and export
		// of this frame uses that value.
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		// Both branches insert the same action at position 1 of the button panel; when
		// Opcije.izgled equals 1 it gets icon images whose paths depend on the background option,
		// otherwise a text caption.
		if (Opcije.izgled == 1F) {

			pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "prenos na skladište",
					ImageCache.getIcon(
							"osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_strelice.png"),
					"Prenos na skladište"), ImageCache.getIcon(
					"osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_strelice_over.png")), 1);
		} else {
			pnlButtons.add(createButton(
					new IzvStampaPodatakaAction(this, "Prenos na skladište", "prenos na skladište")), 1);
		}
		pack();
		// Focus starts on the warehouse field because every later check in unosIspravanDo needs
		// sifras first.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Loads one line by its full key, so sklaid, broj, proizvodid and fazaid must be current;
	 * saEkrana refreshes proizvodid from the typed code, but fazaid must come from earlier
	 * validation. With no match every line field is reset to zero or empty, and naEkranStavku then
	 * shows blanks.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		// Clé
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("BROJ", this.broj);
		dodajUslov("PROIZVODID", this.proizvodid);
		dodajUslov("FAZAID", this.fazaid);

		// Each readTab here is preceded by its own dodajUslov calls, which give that read its key.
		CursorTableModel rs = readTab("radnal1");
		stavkaPronadjena = !rs.isEmpty();
		sklaidmat = stavkaPronadjena ? rs.getIntAtCol("SKLAIDMAT") : 0;
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		cena = stavkaPronadjena ? rs.getDoubleAtCol("CENA") : 0;
		vrednost = stavkaPronadjena ? rs.getDoubleAtCol("VREDNOST") : 0;
		// On a match this keeps proizvodid unchanged, since it was part of the key; on no match it
		// becomes 0, so the nomen read below looks for ID 0.
		proizvodid = stavkaPronadjena ? rs.getIntAtCol("PROIZVODID") : 0;
		sarza = stavkaPronadjena ? rs.getDoubleAtCol("SARZA") : 0;
		linija = stavkaPronadjena ? rs.getIntAtCol("LINIJA") : 0;
		lot = stavkaPronadjena ? rs.getStringAtCol("LOT") : "";
		dorada = stavkaPronadjena ? rs.getStringAtCol("DORADA") : "";
		// Maps the stored product ID back to its code in nomen; with no match proizvod becomes 0.
		dodajUslov("ID", proizvodid);
		rs = readTab("nomen");
		proizvod = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
	}

	/**
	 * Reached through CitanjaPoTab2Listener on txtCena: Procedure.cenaNomen gets product ID,
	 * warehouse ID, year and "V", and the price it leaves in Procedure.pom_prodajna_cena replaces
	 * the field text, so a typed price is overwritten whenever the listener fires.
	 */
	public boolean citanjeTab2() {
		Procedure.cenaNomen(proizvodid, sklaid, godina, "V");
		txtCena.setText("" + Procedure.pom_prodajna_cena);
		return false;
	}

	/**
	 * Création et initialisation des composants de la forme
	 */
	protected void initComponents() {

		// Warehouse code field limited by NumberDocument(3); the read-only field beside it is
		// paired with SKLA lookups by SIFRA for NAZIV, and the key listener browses warehouses
		// filtered by the current company code.
		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(243);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		// When unosIspravanDo runs for this field it resolves sklaid and calls
		// PrviSlobodanBrojListener.pronadji on it.
		txtBroj = SwingUtil.createSelectAllTextField(50, true);
		txtBroj.setDocument(new NumberDocument(9));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		txtZakljucan = SwingUtil.createSelectAllTextField(20, true);
		// naEkran writes "D" or "N" here, and saEkrana reads only "D" as locked.
		txtZakljucan.setDocument(new DaNeDocument());
		txtZakljucan.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasm = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrasm.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasm.setDocument(new NumberDocument(3));
		txtSifrasmNatpis = SwingUtil.createReadOnlyTextField(243);

		txtSifrasm.addFocusListener(new NazivPoKljucuListener(txtSifrasm, txtSifrasmNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasm.addKeyListener(new BrowseListener(txtSifrasm, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtProizvod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtProizvod.setDocument(new NumberDocument(6));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(243);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA",
				"NAZIV"));

		// Product browse lists only nomen rows with PROIZVOD='P', limited to the current company
		// when Opcije.nomenpred is set; saEkrana and citanje apply the same company filter when
		// resolving product codes.
		txtProizvod.addKeyListener(new BrowseListener(txtProizvod,
				"NOMEN", "SIFRA", new String[] { "NAZIV", "BAR_KOD", "JM" }, (Opcije.nomenpred ? new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca, " AND PROIZVOD='P' " } : new Object[] { "WHERE PROIZVOD='P' " }),
				application, "registar.artikli"));

		// Created read-only; unosIspravanDo fills it with the product's active version and rebinds
		// its browse to that product's FAZA rows.
		txtFaza = SwingUtil.createReadOnlyTextField(30);
		txtFaza.setDocument(new NumberDocument(3));
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(165);

		// Accepts one character, and unosIspravanDo later allows only empty or "D" in any case;
		// the product and version lookup runs when aControl is this field, not txtProizvod.
		txtDorada = SwingUtil.createSelectAllTextField(20, true, SwingConstants.RIGHT);
		txtDorada.setDocument(new StringDocument(1));
		txtDorada.addFocusListener(new CitanjaPoRbrListener(this));
		txtDorada.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField(84, true, SwingConstants.RIGHT);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 8));

		txtCena = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtCena.addFocusListener(new CitanjaPoTab2Listener(this));
		txtCena.setDocument(new NumberDocument(11, 5));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

		// upis stores kol*cena rounded to 8 places, not this field's text, so an edited value is
		// not what gets saved.
		txtVrednost = SwingUtil.createSelectAllTextField(84, true, SwingConstants.RIGHT);
		txtVrednost.setDocument(new NumberDocument(11, 3));
		txtVrednost.addFocusListener(new ProveraUnosaListener(this));

		txtSarza = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSarza.setDocument(new NumberDocument(11, 5));
		txtSarza.addFocusListener(new ProveraUnosaListener(this));
		txtLinija = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtLinija.setDocument(new NumberDocument(6));
		txtLinija.addFocusListener(new ProveraUnosaListener(this));
		txtLinijaNatpis = SwingUtil.createReadOnlyTextField(100);
		// unosIspravanDo refuses to pass the line field while this read-only name field is empty,
		// so an unknown line code blocks the lot field and saving.
		txtLinija.addFocusListener(new NazivPoKljucuListener(txtLinija, txtLinijaNatpis, "proiz_linija", "SIFRA", "NAZIV"));
		txtLinija.addKeyListener(KeyListeners.browseProizLinija(txtLinija, application));

		txtLot = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		// Lot takes up to 15 characters; when left empty, unosIspravanDo builds a default from the
		// line, order number and year.
		txtLot.setDocument(new StringDocument(15));
		txtLot.addFocusListener(new ProveraUnosaListener(this));

	}

	/**
	 * Adds four buttons whose captions match the aName values tested in printPressed(Component,
	 * String, String).
	 */
	protected void layoutComponentsSaldo(Container container) {

		JPanel row = createFlowPane();

		row.add(createButton(new IconDoAction(this, "Export Trace", "exportTrace", "osnova/return_arrow_16.png")));

		row.add(createButton(new IconDoAction(this, "Import Trace", "importTrace", "osnova/return_arrow_16.png")));

		row.add(createButton(
				new IconDoAction(this, "Dorada Materijal", "doradaMaterijal", "osnova/return_arrow_16.png")));

		row.add(createButton(
				new IconDoAction(this, "Aktivni radni nalozi", "aktivniRadniNalozi", "osnova/return_arrow_16.png")));

		container.add(row);

	}

	/**
	 * Mise en page des champs
	 */
	protected void layoutComponentsUnos(Container container) {
		JPanel content;
		JPanel content10 = createBorderPane();
		JPanel row;

		// Four rows: header, material warehouse with locked flag, product with version and dorada,
		// then quantity, price, value, batch, line and lot; the hours grid fills the centre below.
		content = createGridPane(4, 1);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište GP:", 115));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("Broj radnog naloga:", 184));
		row.add(txtBroj);
		row.add(SwingUtil.createJLabel("Datum:", 60));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište Mat.:", 115));
		row.add(txtSifrasm);
		row.add(txtSifrasmNatpis);

		row.add(SwingUtil.createJLabel("Zaključan:", 184));
		row.add(txtZakljucan);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod:", 115));
		row.add(txtProizvod);
		row.add(txtProizvodNatpis);
		row.add(SwingUtil.createJLabel("Verzija:", 59));
		row.add(txtFaza);
		row.add(txtFazaNatpis);
		row.add(SwingUtil.createJLabel("Dorada:", 50));
		row.add(txtDorada);
		// The line name sits in the product row, away from its code field in the last row.
		row.add(txtLinijaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:", 115));
		row.add(txtKol);
		row.add(SwingUtil.createJLabel("Cena/Cena koštanja:", 128));
		row.add(txtCena);
		row.add(SwingUtil.createJLabel("Vrednost:", 60));
		row.add(txtVrednost);
		row.add(SwingUtil.createJLabel("Šarža:", 40));
		row.add(txtSarza);
		row.add(SwingUtil.createJLabel("Linija:", 40));
		row.add(txtLinija);
		row.add(SwingUtil.createJLabel("Lot:", 30));
		row.add(txtLot);
		content.add(row);

		content10.add(content, BorderLayout.NORTH);

		// ----------------------------------------------------------------
		JPanel content2 = createBorderPane();
		// getTableMala builds the hours grid here if it does not exist yet; onShow later swaps its
		// model.
		content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
		content10.add(content2, BorderLayout.CENTER);
		container.add(content10);
	}

	/**
	 * Chargement de l'écran
	 */
	public void naEkranStavku() {
		// Only the line fields are cleared when no line was found; header and product fields stay,
		// so after posleUspeleAkcije the user can enter the next line of the same order.
		txtDorada.setText(stavkaPronadjena ? "" + dorada : "");
		txtKol.setText(stavkaPronadjena ? "" + kol : "");
		txtCena.setText(stavkaPronadjena ? "" + cena : "");
		txtVrednost.setText(stavkaPronadjena ? "" + vrednost : "");
		txtSarza.setText(stavkaPronadjena ? "" + sarza : "");
		txtLinija.setText(stavkaPronadjena ? "" + linija : "");
		txtLot.setText(stavkaPronadjena ? "" + lot : "");

	}

	/**
	 * Charge l'écran des champs de la table 2
	 */
	public void naEkranTab2() {
	}

	/**
	 * Deletion is offered only for an existing line: the line is re-read by its full key, and
	 * nothing happens when it is not found or the confirmation is declined; otherwise the frame's
	 * own delete handling proceeds.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!stavkaPronadjena) {
			return;
		}
		SystemOut.println("deletePressed");

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Nalog \"\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Deletes the radnal1 line with the same key citanjeStavke and upis use: five parts, or four
	 * when Opcije.viseGodina is off.
	 */
	public boolean brisanje() {
		// Cle
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("BROJ", broj);
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		return deleteTab("radnal1");
	}

	// ==========================================================================
	// Requetes
	// ==========================================================================

	/**
	 * Lecture d'un enregistrement
	 *
	 * @return true si l 'enregistrement a été trouvé
	 */
	@Override
	public boolean citanje() {

		// saEkrana refreshes codes and IDs from the screen and onShow reloads both grids for the
		// current sklaid and broj before the header read; sklaid is not taken from the screen here
		// but from the earlier txtBroj check.
		saEkrana();
		onShow();
		// Clé
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("BROJ", broj);
		CursorTableModel rs = readTab("radnal1");
		// Header values come from the cursor's current row among the order's lines; upis writes
		// them on every line it inserts.
		slogPronadjen = !rs.isEmpty();
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		zakljucan = slogPronadjen ? rs.getBoolEunAtCol("ZAKLJUCAN") : false;
		sklaidmat = slogPronadjen ? rs.getIntAtCol("SKLAIDMAT") : 0;
		// proizvodid and fazaid come from that row too, so proizvod and faza are set to that
		// line's codes, though naEkran does not display them.
		proizvodid = slogPronadjen ? rs.getIntAtCol("PROIZVODID") : 0;
		fazaid = slogPronadjen ? rs.getIntAtCol("FAZAID") : 0;
		// With Opcije.nomenpred the nomen lookup is also limited to the current company, as in
		// saEkrana.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("ID", proizvodid);
		rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		proizvod = result ? rs.getIntAtCol("SIFRA") : 0;

		// Material warehouse ID to code and name, which naEkran shows; the ID alone is the key
		// here, while saEkrana also filters by company when going from code to ID.
		dodajUslov("ID", sklaidmat);
		CursorTableModel rs_skla = readTab("skla");
		result = !rs_skla.isEmpty();
		sifrasm = result ? rs_skla.getIntAtCol("SIFRA") : 0;
		naziv_sifrasm = result ? rs_skla.getStringAtCol("NAZIV") : "";
		dodajUslov("ID", fazaid);
		CursorTableModel rs_faza = readTab("faza");
		result = !rs_faza.isEmpty();
		faza = result ? rs_faza.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	/**
	 * Mise à jour de l'écran
	 */
	public void naEkran() {
		// With no header found, the date and material warehouse are cleared and the locked flag
		// shows "N".
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtSifrasm.setText(slogPronadjen ? "" + sifrasm : "");
		txtSifrasmNatpis.setText(slogPronadjen ? "" + naziv_sifrasm : "");
		txtZakljucan.setText(slogPronadjen ? (zakljucan ? "D" : "N") : "N");
	}

	/**
	 * Mise à jour de l'enregistrement ( liaison écrans vers Modèle table )
	 */
	@Override
	public void saEkrana() {
		// Empty or unparsable numbers become 0 through the strToIntDef and strToDoubleDef
		// defaults, and unosIspravanDo treats 0 as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		// datum can be null from Util.strToDate, which unosIspravanDo checks for every field after
		// txtDatum; upis writes a fixed date string's value instead of null.
		datum = Util.strToDate(txtDatum.getText().trim());
		zakljucan = "D".equalsIgnoreCase(txtZakljucan.getText().trim());
		sifrasm = NumberUtil.strToIntDef(txtSifrasm.getText().trim(), 0);
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		dorada = txtDorada.getText().trim();
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		vrednost = NumberUtil.strToDoubleDef(txtVrednost.getText().trim(), 0);
		sarza = NumberUtil.strToDoubleDef(txtSarza.getText().trim(), 0);
		linija = NumberUtil.strToIntDef(txtLinija.getText().trim(), 0);
		lot = txtLot.getText().trim();

		// Product code to nomen ID, optionally per company, with 0 on no match; this runs on every
		// call, so each validation step re-reads nomen and skla.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", proizvod);
		CursorTableModel rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		proizvodid = result ? rs.getIntAtCol("ID") : 0;

		// Material warehouse code to ID, always within the current company; an unknown code and an
		// empty field both give 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasm);
		CursorTableModel rs_skla = readTab("skla");
		result = !rs_skla.isEmpty();
		sklaidmat = result ? rs_skla.getIntAtCol("ID") : 0;
	}

	/**
	 * Insertion d'un enregistrement
	 *
	 * @return true si l'insertion a été effectuée
	 */
	public boolean upis() {
		// Inserts one line; the date, locked flag and material warehouse are written on every
		// line, and citanje reads them back from the order's rows.
		saEkrana();
		// Clé
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("BROJ", broj);
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("ZAKLJUCAN", (zakljucan ? "D" : "N"));
		dodajUpis("SKLAIDMAT", sklaidmat);
		dodajUpis("KOL", kol);
		dodajUpis("CENA", cena);
		// Example: kol 2.5 and cena 3.2 store 8.0 after rounding to 8 places.
		dodajUpis("VREDNOST", NumberUtil.round(kol * cena, 8));
		dodajUpis("SARZA", sarza);
		dodajUpis("LINIJA", linija);
		dodajUpis("LOT", lot);
		dodajUpis("DORADA", dorada);
		return insertTab("radnal1");
	}

	@Override
	public void onShow() {
		// Parameters follow SQL_LIST's placeholders: sklaid, godina only with Opcije.viseGodina,
		// then broj.
		ArrayList<Object> params = new ArrayList<>();
		params.add(this.sklaid);
		if (Opcije.viseGodina) {
			params.add(this.godina);
		}
		params.add(this.broj);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();

		// Year, warehouse code padded with "0" to two places, and order number, concatenated: year
		// 2024, warehouse 3 and order 15 give "20240315".
		String idw = godina + TextUtil.padLeft("" + this.sifras, 2, "0") + this.broj;
		params = new ArrayList<>();
		params.add(idw);
		// A new cursor is built on every call and set on the hours grid, and c_evidencija keeps
		// the latest one.
		c_evidencija = DataCollector.vratiKursorZa(SQL_LIST_E, params);
		getTableMala().setModel(c_evidencija);

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order: a field passes once every field before it is valid, and the
		// first invalid earlier field gets the message and focus. The warehouse field itself is
		// never blocked, so a user can always return to it.
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// sklaid is resolved here from the warehouse code; the number itself is not checked, and
		// PrviSlobodanBrojListener.pronadji gets the RADNAL1 BROJ column with a filter whose
		// placeholders follow paramsDok: sklaid, then optional godina.
		if (aControl == txtBroj) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);
			}

			PrviSlobodanBrojListener.pronadji(txtBroj, "RADNAL1", "BROJ",
					" where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : ""),
					paramsDok);
			return true;
		}
		// sklaid stays 0 until the txtBroj branch has run with a known warehouse code, so every
		// later field is refused until then.
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (broj == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga.");
			SwingUtil.setFocusTo(txtBroj, true);
			return false;
		}
		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtSifrasm) {
			return true;
		}
		if (sifrasm == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište materijala!");
			SwingUtil.setFocusTo(txtSifrasm, true);
			return false;
		}
		if (aControl == txtZakljucan) {
			return true;
		}
		// The product field passes unchecked; the product is validated only when validation
		// reaches txtDorada or a later field.
		if (aControl == txtProizvod) {
			return true;
		}
		if (proizvod == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
			SwingUtil.setFocusTo(txtProizvod, true);
			return false;
		}
		// Validating dorada resolves the product: nomen is read by code, an item with ZAKLJUCAN
		// "D" is refused when Dodatak.piramida() holds, and only items with PROIZVOD "P" are
		// accepted.
		if (aControl == txtDorada) {
			if (Opcije.nomenpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", proizvod);

			CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
				proizvodid = result ? rs.getIntAtCol("ID") : 0;
				if(Dodatak.piramida() && result && (rs.getStringAtCol("ZAKLJUCAN").equalsIgnoreCase("D"))) {
					SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije aktivan!");
					SwingUtil.setFocusTo(txtProizvod, true);
					return false;
				}

				SystemOut.println("Proizvod:  " + proiz);
				// The version browse is rebound with a filter on this product's ID, so it lists
				// only that product's FAZA rows for the company.
				BrowseListener.razvezi(txtFaza);
				BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[] { "OPIS" },
						new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca + " AND PROIZVODID=" + proizvodid }, application,
						"registar.artikli");
				if (!proiz.equalsIgnoreCase("P")) {
					SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod!");
					SwingUtil.setFocusTo(txtProizvod, true);
					return false;
				}

				// The product's version with AKTIVNA = 1 becomes faza and fazaid and is shown
				// read-only; with none, faza stays 0 and the next field stops at the version
				// check.
				dodajUslov("PROIZVODID", proizvodid);
				dodajUslov("AKTIVNA", 1);
				rs = readTab("faza");
				faza = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
				fazaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				txtFaza.setText("" + faza);
				txtFazaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("OPIS") : "");

				return true;
		}
		// Every field after dorada needs an active version; focus goes to the product field
		// because txtFaza is read-only.
		if(faza == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite aktivnu verziju sastavnice!");
			SwingUtil.setFocusTo(txtProizvod, true);
			return false;
		}
		if (aControl == txtDorada) {
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("SIFRA", faza);
			CursorTableModel rs = readTab("faza");
			boolean result = !rs.isEmpty();
			fazaid = result ? rs.getIntAtCol("ID") : 0;
			txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : "");

			if (fazaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
				SwingUtil.setFocusTo(txtFaza, true);
				return false;
			} else {
				return true;
			}
		}
		// Before quantity can pass, dorada must be empty or "D" in any case.
		if (aControl == txtKol) {
			if(dorada.length() >0 && !dorada.equalsIgnoreCase("D")) {
				SwingUtil.prikaziNeispravanUnos(this, "Za doradu unesite D!");
				SwingUtil.setFocusTo(txtDorada, true);
				return false;
			}
			return true;
		}
		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		// najveca kolicina koja se moze proizvesti iz zaliha materijala po sastavnici
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("FAZAID",fazaid);
			// Stock check: each sastav row of this product and version allows free stock in the
			// material warehouse divided by its per-unit amount, where free stock is KOLUL minus
			// KOLIZ minus KOLREZ in lager, or 0 without a lager row. kol_zal starts at kol and
			// keeps the lowest such limit.
			CursorTableModel rs = readTab("sastav");
			// With no sastav rows kol_zal stays equal to kol and the check below passes.
			double kol_zal = kol;
			String artikli = "";
			for(int i=0; i < rs.getRowCount(); i++) {
				dodajUslov("SKLAID",sklaidmat);
				dodajUslov("NOMENID",rs.getIntAtCol(i,"NOMENID"));
				if (Opcije.viseGodina) dodajUslov("GODINA",godina);
				CursorTableModel c_lager = readTab("lager");
					double zalihe = !c_lager.isEmpty() ? ((c_lager.getDoubleAtCol("KOLUL") - c_lager.getDoubleAtCol("KOLIZ") - c_lager.getDoubleAtCol("KOLREZ"))) : 0D;
				// Example: kol 100; A needs 2 per unit with 150 free, giving 75, so kol_zal
				// becomes 75 and A is listed; B needs 0.5 with 30 free, giving 60, so B is listed
				// too. Every component that lowered the running minimum is listed, not only the
				// last.
				if((zalihe/rs.getDoubleAtCol(i,"KOL")) < kol_zal) {
					kol_zal = zalihe/rs.getDoubleAtCol(i,"KOL");

					dodajUslov("ID", rs.getIntAtCol(i,"NOMENID"));
					CursorTableModel c_artikal = readTab("nomen");
					artikli += c_artikal.getStringAtCol("SIFRA")+" "+ c_artikal.getStringAtCol("NAZIV")+"\n";
				}
			}
			// A limit below kol is rounded to two decimals before comparing. Users whose kor_ovlascenje1
			// is 99 are not capped, and neither is a dorada order.
			if (kol_zal < kol) kol_zal = NumberUtil.round(kol_zal,2);
			if(kol_zal < kol && Procedure.kor_ovlascenje1!= 99 && !dorada.equalsIgnoreCase("D")) {
				SwingUtil.prikaziNeispravanUnos(this, "Možete proizvesti najviše: "+kol_zal+" proizvoda!\n"+artikli);
						SwingUtil.setFocusTo(txtKol, true);
						return false;
					}

		if (aControl == txtCena) {
			return true;
		}
		// The value field is refilled with kol*cena rounded to 8 places, matching what upis
		// stores.
		if (aControl == txtVrednost) {
				txtVrednost.setText("" + NumberUtil.round(kol * cena, 8));
			return true;
		}
		if (aControl == txtLinija) {
			return true;
		}
		if (aControl == txtSarza) {
			return true;
		}
		// Fields past sarza, and saving, need a line code whose name lookup filled
		// txtLinijaNatpis.
		if (txtLinijaNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,  "Unesite ispravnu liniju!");
			SwingUtil.setFocusTo(txtLinija,true);
			return false;
		}
		if(aControl == txtLot){
			txtLot.setText(lot.length() >0?""+lot:
						((linija>=7 && linija <=14)||
						linija ==101?"":
						((linija >=20 && linija <=45) ||
								linija ==100 || linija == 102)?"K":"P")+broj+"/"+(Procedure.godina_preduzeca-2000));
			txtLot.selectAll();
			return true;
		}
		return true;
	}

	@Override
	public void podesiSaldo() {
	}

	@Override
	protected void configureTable() {
		// Skipped while the grid model has no columns; the names given must match the SQL_LIST
		// aliases or the result's column names.
		if (mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(getTable(), "Proizvod", 50, 70, 80);
			SwingUtil.setColumn(getTable(), "Naziv proizvoda", 200, 220, 350);
			SwingUtil.setColumn(getTable(), "Faza", 25, 55, 65);
			SwingUtil.setColumn(getTable(), "Kolicina", 80, 100, 150);
			SwingUtil.setColumn(getTable(), "Cena", 80, 100, 150);
			SwingUtil.setColumn(getTable(), "Vrednost", 80, 100, 150);
			SwingUtil.setColumn(getTable(), "Sarza", 80, 100, 150);
			SwingUtil.setColumn(getTable(), "Linija", 30, 50, 100);
			SwingUtil.setColumn(getTable(), "LOT", 30, 50, 100);
			SwingUtil.setColumn(getTable(), "Dorada", 20, 40, 50);

			super.configureTable();
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// Requeries the line grid, clears the line fields and returns focus to the product, ready
		// for another line of the same order.
		mdlSpisak.requery();
		stavkaPronadjena = false;
		naEkranStavku();
		SwingUtil.setFocusTo(txtProizvod, true);
	}

	// evidencija sati
	public final JTable getTableMala() {
		// Built once on first use and reused afterwards.
		if (tblSpisakMali == null) {
			tblSpisakMali = createTableMala();
		}
		SystemOut.println("tblSpisakMali");
		return tblSpisakMali;
	}

	protected JTable createTableMala() {
		// Starts with whatever c_evidencija holds now; onShow replaces the model later.
		final JTable table = new JTable(c_evidencija);
		// Size and fonts scale with Procedure.fw and Procedure.fh: with fh 0.8 the header is plain
		// at max(8, 9) = 9 points and row height keeps its default; with fh 1.5 it is bold at 16
		// points and rows are 30 pixels high.
		table.setPreferredScrollableViewportSize(
				(new Dimension((int) (Procedure.fw * 300), (int) (Procedure.fh * 140))));
		if (Procedure.fh < 1.0D) {
			table.getTableHeader().setFont(
					(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9))));
		} else {
			table.getTableHeader().setFont(
					(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9))));
			table.setRowHeight((int) (20D * Procedure.fh));
		}
		table.setFont(fontPolja);
		table.setBackground(
				(new Color(150, 238, 221))
		);
		// The table cannot take keyboard focus, so focus stays among the input fields.
		table.setFocusable(false);
		table.setSelectionBackground(Color.blue);
		return table;
	}

	/**
	 * The user picks a layout, then StampaDialog supplies the title and printer choice; cancelling
	 * either dialog prints nothing. The chosen text selects the SQL, the parameter list and the
	 * report name, so every comparison must use identical strings.
	 */
	@Override
	public void printPressed(Component aControl) {
		String izbor = " ";
		IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa radnog naloga",
				"Štampa radnog naloga sa normativom repromaterijala", "Štampa radnog naloga za doradu",
				"Štampa radnog naloga sa dokumentima zaduzenja", "Štampa radnog naloga vl.maramice",
				"Štampa radnog naloga tec.sapun","Štampa radnog naloga sampon");
		if (id.execute()) {
			izbor = id.izabranaOpcija();
		} else {
			return;
		}
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("broj", broj);
		paramsMap.put("datum", Util.formatDate(datum));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, izbor);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		} else {
			return;
		}

		ArrayList<Object> params = new ArrayList<>();

			// One set fits one WHERE clause of warehouse, optional year and number; the plain,
			// vl.maramice, tec.sapun and sampon layouts use it as is.
			params.add(this.sklaid);
			if (Opcije.viseGodina) {
				params.add(this.godina);
			}
			params.add(this.broj);
			// upiti sa UNION imaju dva skupa parametara
			if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")
					|| izbor.equalsIgnoreCase("Štampa radnog naloga za doradu")) {
				params.add(this.sklaid);
				if (Opcije.viseGodina) {
					params.add(this.godina);
				}
				params.add(this.broj);
			}

		String sql = "";
		if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
			sql = "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD, RADNAL.SARZA, RADNAL.LOT " +
					 " FROM radnal1 as RADNAL " +
					 " LEFT OUTER JOIN nomen as NOMEN ON RADNAL.PROIZVODID = NOMEN.ID " +
					 " LEFT OUTER JOIN faza as FAZA ON RADNAL.FAZAID = FAZA.ID " +
					 " WHERE  RADNAL.SKLAID = ? " + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "") +
					 "  AND " + " RADNAL.BROJ = ? "
					 + " ORDER BY NOMEN.SIFRA,FAZA.SIFRA ";
		}
		if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
			// Rows marked '0' are the order's product totals; rows marked '1' are the materials
			// needed, each line quantity times its sastav amount, summed per material, grouped by
			// indicator and code.
			sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS " +
				 " FROM radnal1 AS R " +
				 " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID " +
				 " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID " +
				 " WHERE R.SKLAID=?  " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" +
				 " GROUP BY 1,2" +
				 " UNION" +
				 " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS " +
				 " FROM radnal1 AS R" +
				 " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID" +
				 " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID" +
				 " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID" +
				 " WHERE R.SKLAID=?  " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" +
				 " GROUP BY 1,2";
		}
		if (izbor.equalsIgnoreCase("Štampa radnog naloga za doradu")) {
			// Same shape as the normativ query, but the '1' rows are materials recorded for the
			// order in radnal1materijal rather than computed from sastav.
			sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS " +
				" FROM radnal1 AS R " +
				" LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID " +
				" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID " +
				" WHERE R.SKLAID=?  " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" +
				" GROUP BY 1,2" +
				" UNION" +
				" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,RM.BROJ,RM.DATUM,(SUM(RM.KOL))KOL,F.SIFRA FAZA,F.OPIS " +
				" FROM radnal1materijal AS RM" +
				" LEFT OUTER JOIN nomen AS N ON RM.NOMENID=N.ID" +
				" LEFT OUTER JOIN skla AS S ON RM.SKLAIDMAT=S.ID" +
				" WHERE RM.SKLAID=?  " + (Opcije.viseGodina ? " AND RM.GODINA=? " : "") + " AND RM.BROJ=?" +
				" GROUP BY 1,2";
		}

		if (izbor.equalsIgnoreCase("Štampa radnog naloga sa dokumentima zaduzenja")) {
			// This layout builds its own list in placeholder order: sklaid, year, number for the
			// totals; sklaid, year, number for the 'TU' records; sklaidmat, year, number for the
			// 'TI' records; broj for the constant BROJ column of the hours part; and the composite
			// key for E.BROJ. Years appear only with Opcije.viseGodina.
			params = new ArrayList<>();
			params.add(this.sklaid);
			if (Opcije.viseGodina) {
				params.add(this.godina);
			}
			params.add(this.broj);
			params.add(this.sklaid);
			if (Opcije.viseGodina) {
				params.add(this.godina);
			}
			params.add(this.broj);
			params.add(this.sklaidmat);
			if (Opcije.viseGodina) {
				params.add(this.godina);
			}
			params.add(this.broj);
			params.add(this.broj);
			String idw = godina + TextUtil.padLeft("" + this.sifras, 2, "0") + this.broj;
			params.add(idw);

			sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS,R.BROJ DOK,0.00 MALCEN,0.00 IZNMALD " +
				 " FROM radnal1 AS R " +
				 " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID " +
				 " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID " +
				 " WHERE R.SKLAID=?  " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" +
				 " GROUP BY 1,2" +
				 " UNION" +
				 " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,P.BR_NAL BROJ,P.DPO DATUM,PS.KOL,0 FAZA,' ' OPIS,P.DOK,PS.MALCEN,PS.IZNMALD " +
				 " FROM promet AS P" +
				 " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID" +
				 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
				 " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" +
				 " WHERE P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
				 " and P.VRPROM='TU' AND P.OPIS='MES' AND P.BR_NAL=?" +
				 " UNION" +
				 " SELECT ('2') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,P.BR_NAL BROJ,P.DPO DATUM,SUM(PS.KOL) KOL,0 FAZA,' ' OPIS,P.DOK,PS.MALCEN,SUM(PS.IZNMALD)IZNMALD " +
				 " FROM promet AS P" +
				 " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID" +
				 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
				 " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" +
				 " WHERE P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
				 " and P.VRPROM='TI' AND P.OPIS='MES' AND P.BR_NAL=?" +
				 " GROUP BY 1,2" +
				 " UNION" +
				" SELECT ('3') INDIKATOR, E.RADNIK SIFRAN,CONCAT(R.PREZIME,' ',R.IME) NAZIV,'   ' JM,? BROJ,E.DATUM DATUM,SUM(E.SATIR) KOL,0 FAZA,' ' OPIS,E.SIFRAP DOK,0.00 MALCEN,SUM(0.00)IZNMALD " +
				 " FROM evidencijasati AS E " +
				 " LEFT OUTER JOIN radnici AS R ON R.SIFRAP=E.SIFRAP AND R.SIFRA=E.RADNIK " +
				 " WHERE E.BROJ = ? " +
				 " GROUP BY 1,2";
		}
		if(izbor.equalsIgnoreCase("Štampa radnog naloga vl.maramice") ||
				izbor.equalsIgnoreCase("Štampa radnog naloga tec.sapun") ||
				izbor.equalsIgnoreCase("Štampa radnog naloga sampon"))	 {
			// GROUP BY 1 gives one row per material code, with the product's nomenopis columns and
			// the warehouse code on each.
			sql = "SELECT N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL_SASTAV,F.SIFRA FAZA,F.OPIS,R.SARZA, R.LOT," +
					"NO.*,R.KOL AS KOL,(N1.SIFRA) PROIZVOD,N1.NAZIV NAZIV_PROIZ," +
					"SKL.SIFRA AS SKLA " +
					"  FROM radnal1 AS R " +
					" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID " +
					" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID " +
					" LEFT OUTER JOIN nomen AS N1 ON R.PROIZVODID=N1.ID " +
					" LEFT OUTER JOIN nomenopis AS NO ON R.PROIZVODID=NO.NOMENID " +
					" LEFT OUTER JOIN sastav AS SA ON R.PROIZVODID=SA.PROIZVODID AND N.ID=SA.NOMENID " +
					" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID  " +
					" LEFT OUTER JOIN skla AS SKL ON SKL.ID=R.SKLAID " +
					" WHERE R.SKLAID=?  " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" +
					" GROUP BY 1";
		}

		String report="";

		// Plain gives RadniNalog, the three product layouts their own reports, dokumenti zaduzenja
		// gives RadniNalogNormativPiramida, and the normativ and dorada choices both fall through
		// to RadniNalogNormativPiramida1.
		report = (izbor.equalsIgnoreCase("Štampa radnog naloga")
				? "RadniNalog"
				: (izbor.equalsIgnoreCase("Štampa radnog naloga vl.maramice")
						? "RadniNalogVlMaramicePiramida"
						: (izbor.equalsIgnoreCase("Štampa radnog naloga tec.sapun")
								? "RadniNalogTecSapunPiramida"
								: (izbor.equalsIgnoreCase("Štampa radnog naloga sampon") 
										? "RadniNalogSamponPiramida" 
										: (izbor.equalsIgnoreCase("Štampa radnog naloga sa dokumentima zaduzenja")
								? "RadniNalogNormativPiramida" : "RadniNalogNormativPiramida1")))));
				new PokreniReport(report, sql, params, paramsMap, application,
				sd.naStampac, sd.stampacOpciono);

				// Sampon and tec.sapun print two more reports with the same query and parameters,
				// passing false as the last argument instead of sd.stampacOpciono.
				if (izbor.equalsIgnoreCase("Štampa radnog naloga sampon") || izbor.equalsIgnoreCase("Štampa radnog naloga tec.sapun")) {
					if(izbor.equalsIgnoreCase("Štampa radnog naloga sampon")) {
						new PokreniReport("RadniNalogSamponPiramida1", sql, params, paramsMap, application,
								sd.naStampac, false);
						new PokreniReport("RadniNalogSamponPiramida2", sql, params, paramsMap, application,
								sd.naStampac, false);
					}
					if(izbor.equalsIgnoreCase("Štampa radnog naloga tec.sapun")) {
						new PokreniReport("RadniNalogTecSapunPiramida1", sql, params, paramsMap, application,
								sd.naStampac, false);
						new PokreniReport("RadniNalogTecSapunPiramida2", sql, params, paramsMap, application,
								sd.naStampac, false);
					}
				}
	}


	/**
	 * unosIspravanDo(txtDatum) first requires a valid warehouse with resolved sklaid and a nonzero
	 * number. The aName branches are tried in order, then aReport "Automatski nalog"; any other
	 * call falls through to copying the loaded order to another warehouse.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if(!unosIspravanDo(txtDatum)) {
			return;
		}

		if (aName.equalsIgnoreCase("Aktivni radni nalozi")) {

			ProizvodnjaAktivniRadniNalozi form = new ProizvodnjaAktivniRadniNalozi(application);
			application.showFrame(form);
			return;
		}

		if (aName.equalsIgnoreCase("Dorada Materijal")) {

			// The materials screen gets the current keys, the warehouse name and the product text
			// field itself.
			UnosRadnogNalogaPiramidaMaterijal form = new UnosRadnogNalogaPiramidaMaterijal(application, sklaid, sifras, txtSifrasNatpis.getText(),
					godina, broj, txtProizvod);
			application.showFrame(form);
			return;
		}

		if (aName.equalsIgnoreCase("Export Trace")) {
			// Export runs only for company codes 1 and 3; other companies return without a
			// message.
			if (Procedure.sifra_preduzeca == 1 || Procedure.sifra_preduzeca == 3) {
			} else {
				return;
			}
			// These parameters always include godina, and both queries below always filter on
			// GODINA, whatever Opcije.viseGodina says.
			ArrayList<Object> params = new ArrayList<>();
			params.add(this.sklaid);
			params.add(this.godina);
			params.add(this.broj);

			// limit 1 reads a single line, so the export carries one line's product, version,
			// quantity, batch, line, lot and dorada flag.
			String sql = "SELECT R.*,N.SIFRA PROIZVOD,F.SIFRA FAZA FROM radnal1 R " +
					"LEFT OUTER JOIN nomen N ON R.PROIZVODID=N.ID " +
					"LEFT OUTER JOIN faza F ON R.FAZAID=F.ID " +
					" WHERE SKLAID=? AND GODINA=? AND BROJ=? limit 1";
			CursorTableModel c_radninalog = DataCollector.vratiKursorZa(sql, params);

			sql = "SELECT RM.*,N.SIFRA SIFRAN,S.SIFRA SIFRAS FROM radnal1materijal RM " +
					"LEFT OUTER JOIN nomen N ON RM.NOMENID=N.ID " +
					"LEFT OUTER JOIN skla S ON RM.SKLAIDMAT=S.ID " +
					" WHERE SKLAID=? AND GODINA=? AND BROJ=? ";
			CursorTableModel c_radninalogMaterijal = DataCollector.vratiKursorZa(sql, params);
			if (c_radninalog.isEmpty()) {
				return;
			} else {
				if (c_radninalog.getIntAtCol("BROJ") == 0) {
					return;
				}
			}
			// A dorada order must have its materials entered before it can be exported.
			if(c_radninalog.getStringAtCol("DORADA").equalsIgnoreCase("D")&& c_radninalogMaterijal.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite potreban materijal za doradu prije exporta!");
				SwingUtil.setFocusTo(txtProizvod, true);
				return;
			}
			String idw = this.godina + TextUtil.padLeft("" + this.sifras, 2, "0") + this.broj;
			// Order label as number and two-digit year: order 15 in 2024 gives "15/24".
			String nalogw = this.broj + "/" + (this.godina - 2000);
			dodajUslov("Id", idw);
			// Looks up the Id in ErpExpRadniNalog on the second data source; an order already
			// there is not written again, so repeated exports do nothing.
			boolean resultMSSQL = !readTab("ErpExpRadniNalog", "MSSQL").isEmpty();

			if (!resultMSSQL) {
				dodajUslov("Id", idw);
				dodajUpis("Godina", this.godina);
				dodajUpis("Skladiste", this.sifras);
				dodajUpis("Broj", this.broj);
				dodajUpis("Datum", datum);
				dodajUpis("SkladisteMaterijal", this.sifrasm);
				dodajUpis("Proizvod", c_radninalog.getIntAtCol("PROIZVOD"));
				dodajUpis("Verzija", c_radninalog.getIntAtCol("FAZA"));
				dodajUpis("Kolicina", c_radninalog.getDoubleAtCol("KOL"));
				dodajUpis("Sarza", c_radninalog.getDoubleAtCol("SARZA"));
				dodajUpis("Linija", c_radninalog.getIntAtCol("LINIJA"));
				dodajUpis("TrackNo", c_radninalog.getStringAtCol("LOT"));
				dodajUpis("Vrsta", c_radninalog.getStringAtCol("DORADA"));
				dodajUpis("Nalog", nalogw);
				dodajUpis("ChangeType", "I");
				//	write
				insertTab("ErpExpRadniNalog", resultMSSQL, "MSSQL");

				// Material rows go only with dorada orders, each under the header's Id with
				// material code, warehouse code and quantity.
				if(c_radninalog.getStringAtCol("DORADA").equalsIgnoreCase("D") && !c_radninalogMaterijal.isEmpty()) {

					for (int i=0; i<c_radninalogMaterijal.getRowCount();i++) {
						dodajUslov("Id", idw);
						dodajUpis("Artikal", c_radninalogMaterijal.getIntAtCol(i, "SIFRAN"));
						dodajUpis("Skladiste", c_radninalogMaterijal.getIntAtCol(i, "SIFRAS"));
						dodajUpis("Kolicina", c_radninalogMaterijal.getDoubleAtCol(i, "KOL"));
						//	write materijal
						insertTab("ErpExpRadniNalogMaterijal", resultMSSQL, "MSSQL");
					}
				}
			}
			return;
		}
		if (aName.equalsIgnoreCase("Import Trace")) {
			// Import runs only for company code 1, and SIFRAP is written as 1 on each imported
			// row.
			if (Procedure.sifra_preduzeca == 1) {
			} else {
				return;
			}

			String sql = "SELECT max(ID)ID FROM evidencijasati ";


			// The highest local ID marks how far earlier imports went; rows keep the remote NewID
			// as Id, so the next import starts after the last one copied. An empty table gives 0
			// and reads every remote row.
			CursorTableModel c_maxID = DataCollector.vratiKursorZa(sql, null);
			int maxID = !c_maxID.isEmpty() ? c_maxID.getIntAtCol("ID") : 0;

			ArrayList<Object> params = new ArrayList<>();
			params.add(maxID);
			sql = "SELECT * FROM dbo.ExpEvidencijaSati where NewID>? ";

			CursorTableModel c_evidencija = DataCollector.vratiKursorZa(sql, params, "MSSQL");

			for (int i=0; i<c_evidencija.getRowCount(); i++)
			{

				dodajUslov("Id", c_evidencija.getIntAtCol(i,"NewID"));
				// Godina is the first four characters of RNBroj and BROJ its numeric value; if
				// RNBroj follows onShow's key layout, such as "20240315", Godina becomes "2024"
				// and the rows show in that order's hours grid.
				dodajUpis("Godina", c_evidencija.getStringAtCol(i, "RNBroj").substring(0,4));
				dodajUpis("SIFRAP", 1);
				dodajUpis("BROJ", c_evidencija.getIntAtCol(i, "RNBroj"));
				dodajUpis("OPERACIJA", c_evidencija.getIntAtCol(i, "ROBroj"));
				dodajUpis("RADNIK", c_evidencija.getIntAtCol(i, "Radnik"));
				dodajUpis("DATUM", c_evidencija.getDateAtCol(i, "Datum"));
				dodajUpis("SATIR", c_evidencija.getDoubleAtCol(i, "SatiRadnika"));
				dodajUpis("SATIO", c_evidencija.getDoubleAtCol(i, "SatiOperacije"));
				dodajUpis("RADNICENTAR", c_evidencija.getIntAtCol(i, "RadniCentar"));
				//	write
				insertTab("evidencijasati");
			}
			return;

		}

		// Runs only for a number with no loaded header and no row in radnal for this warehouse and
		// number.
		if (aReport.equalsIgnoreCase("Automatski nalog")) {
			if(slogPronadjen ) {
				return;
			}
			dodajUslov("SKLAID", sklaid);
			dodajUslov("BROJ", broj);
			CursorTableModel rs = readTab("radnal");
			if(!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,"Već postoji radni nalog "+ broj+"!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}

			// stavke naloga iz prometa za dan naloga
			ArrayList<Object> params = new ArrayList<>();
			// Parameters follow the query: warehouse, the group ID only when POS_STAMPA_KUHINJA is
			// on, then the order date.
			params.add(this.sklaid);
			boolean stampa_kuhunja = Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
			int aGrupaid = stampa_kuhunja ? (int) Opcija.vrednostDouble(Opcija.POS_STAMPA_KUHINJA) : 0;
			if (stampa_kuhunja)  params.add(aGrupaid);
			params.add(this.datum);
			// Sums quantity per item from promet rows of type GR or IZ on the order date and
			// picks, per item, the faza with the lowest SIFRA as its version.
			String sql = "SELECT PS.NOMENID, SUM(PS.KOL) AS KOL, PS.MALCEN, (SELECT ID FROM faza F WHERE F.PROIZVODID=PS.NOMENID ORDER BY SIFRA limit 1) AS FAZAID, N.SIFRA AS ARTIKAL " +
					" FROM promet P " +
					" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
					" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
					" WHERE P.SKLAID = ? AND P.VRPROM IN ('GR','IZ') "
					+ (stampa_kuhunja ? " AND N.GRUPAID = ? " : "") +
					" AND P.DPO = ? " +
					" GROUP BY PS.NOMENID";
			rs = DataCollector.vratiKursorZa(sql, params);
			String artikli_bez_sastavnice = "";
			// Every item needs at least one sastav row; missing codes collect with a leading comma
			// that substring(1) drops, and nothing is inserted if any is missing.
			for(int j=0; j <rs.getRowCount(); j++) {
				dodajUslov("PROIZVODID",rs.getIntAtCol(j,"NOMENID"));
				if(findCol("sastav","PROIZVODID").isEmpty()) {
					artikli_bez_sastavnice += ","+rs.getStringAtCol(j,"ARTIKAL");
				}
			}
			if(artikli_bez_sastavnice.length() != 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Artikli koje nemaju fazu i sastavnicu: "+artikli_bez_sastavnice.substring(1));
				return;
			}
			// One line per item: quantity and MALCEN from the query, value rounded to 2 places,
			// and batch, lot, line and material warehouse from the frame's current values.
			for (int i = 0; i < rs.getRowCount(); i++) {

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", this.godina);
				}
				dodajUslov("BROJ", broj);
				dodajUslov("PROIZVODID", rs.getIntAtCol(i,"NOMENID") );
				dodajUslov("FAZAID", rs.getIntAtCol(i,"FAZAID"));
				dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
				dodajUpis("SKLAIDMAT", sklaidmat);
				dodajUpis("KOL", rs.getDoubleAtCol(i,"KOL"));
				dodajUpis("CENA", rs.getDoubleAtCol(i,"MALCEN"));
				dodajUpis("VREDNOST",  NumberUtil.round(rs.getDoubleAtCol(i,"KOL")*rs.getDoubleAtCol(i,"MALCEN"),2));
				dodajUpis("SARZA", this.sarza);
				dodajUpis("LOT", this.lot);
				dodajUpis("LINIJA", this.linija);
				insertTab("radnal1");
			}
			// onShow reloads both grids so the new lines appear.
			onShow();
			SwingUtil.setFocusTo(txtDatum, true);
			return;
		}
		// Copying needs a loaded order; the target warehouse is entered as a code and resolved
		// within the current company.
		if(!slogPronadjen){
			return;
		}
		int sifrasZaPrenos=0;
		UpisSifreDialog usd = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se prenosi nalog");
		if (usd.execute()) {
			sifrasZaPrenos = usd.izabranaVrijednost();
		}
		else {return;}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasZaPrenos);
		CursorTableModel rs = findCol("skla", "ID");
		int sklaidZaPrenos = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		if (sklaidZaPrenos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}

		// Refuses when the target warehouse already has an order with this number in this year.
		dodajUslov("SKLAID", sklaidZaPrenos);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("BROJ", broj);
		rs = readTab("radnal1");
		if(!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this,"Već postoji radni nalog "+ broj+" na skladištu "+sifrasZaPrenos+"!");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		} else {
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("BROJ", broj);
			// Each source line is copied with its product, version, date, flags, quantity, price
			// and value; SKLAIDMAT, SARZA, LOT and LINIJA come from this frame's current fields,
			// not from each source line.
			rs = readTab("radnal1");
			boolean result = false;
			for (int i = 0; i < rs.getRowCount(); i++) {
				dodajUslov("SKLAID", sklaidZaPrenos);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("BROJ", broj);
				dodajUslov("PROIZVODID", rs.getIntAtCol(i,"PROIZVODID") );
				dodajUslov("FAZAID", rs.getIntAtCol(i,"FAZAID"));
				dodajUpis("DATUM", rs.getDateAtCol(i,"DATUM"));
				dodajUpis("ZAKLJUCAN", rs.getStringAtCol(i,"ZAKLJUCAN"));
				dodajUpis("DORADA", rs.getStringAtCol(i,"DORADA"));
				dodajUpis("SKLAIDMAT", sklaidmat);
				dodajUpis("KOL", rs.getDoubleAtCol(i,"KOL"));
				dodajUpis("CENA", rs.getDoubleAtCol(i,"CENA"));
				dodajUpis("VREDNOST", rs.getDoubleAtCol(i,"VREDNOST"));

				dodajUpis("SARZA", this.sarza);
				dodajUpis("LOT", this.lot);
				dodajUpis("LINIJA", this.linija);
				// result keeps only the last insert's outcome and stays false when the source
				// order has no lines, so the message reports failure then.
				result = insertTab("radnal1");
			}
			if (result) {
				SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga sa skladišta: "+sifras+" na skladište: "+sifrasZaPrenos+" je uspješno obavljen!");
			} else {
					SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga sa skladišta: "+sifras+" na skladište: "+sifrasZaPrenos+" nije obavljen!");
			}
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}


	}
}
