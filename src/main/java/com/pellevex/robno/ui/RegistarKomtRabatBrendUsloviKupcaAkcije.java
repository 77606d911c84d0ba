/*
 * Maintains promotion discount rows in the komt_rabat table with KOMTID 0, each keyed by
 * warehouse, brand, group, subgroup, description code and article. saEkrana reads the typed codes
 * into the fields and resolves them to database ids. unosIspravanDo checks them in field order up
 * to the control being validated, and citanje, upis and brisanje use the same seven-column key to
 * read, insert and delete a row. The list under the form runs SQL_LIST for the current warehouse
 * id, is re-queried after each successful action, and a picked row copies its hidden code columns
 * back into the form. When the UGOVORENA_CIJENA option equals 1, quantity, a date range and a
 * rounding pattern are also shown, checked and stored.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Registar akcija po skladištu, brendu, grupi, podgrupi, opisu i artiklu
 * 
 */
public class RegistarKomtRabatBrendUsloviKupcaAkcije extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Database id of the subgroup whose code is in podgrupa, or 0 when that code is empty or not
	 * found; together with sklaid, brend, grupaid, opisn and nomenid it forms the komt_rabat key.
	 */
	private int podgrupaid = 0;
	private int sifrak = 0;
	/**
	 * Article code or barcode as typed; Procedure.nadjiNomenId turns it into nomenid, and
	 * printPressed passes it on unchanged.
	 */
	private String bar = "";
	private String podgrupa = "";
	private int grupa = 0;
	private double procenat = 0;
	private double kolicina = 0;
	private int nomenid = 0;
	private int brend = 0;
	private int opisn = 0;
	/**
	 * Id of the warehouse found for code sifras in unosIspravanDo; SQL_LIST binds it as its only
	 * parameter and every komt_rabat key starts with it, so it stays 0 until a warehouse code has
	 * been validated.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int grupaid = 0;
	private int sifran = 0;
	private int godina = 0;
	
	/**
	 * Used only when UGOVORENA_CIJENA is 1; Util.strToDate sets each to null when the field text
	 * is not a date, and upis writes a fixed placeholder date in that case.
	 */
	private Date datumOd = null;
	private Date datumDo =  null;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodklNatpis;
	private JTextField txtProcenat;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtKolicina;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * ZAOKRUZIVANJE stores the selected button's label text, so citanje selects a button by
	 * comparing the stored string with these exact labels.
	 */
	private JRadioButton radioZaokruzivanjeNulaPet;
	private JRadioButton radioZaokruzivanjeSve;
	
	private DBTableModel mdlSpisak;

	/**
	 * Built once when the class is initialised, so the UGOVORENA_CIJENA option is read at that
	 * moment only. The three optional columns come after NOMENID, so indices 0 to 14 stay fixed;
	 * onItemSelect reads columns 7 to 11 (B_SIFRA, G_SIFRA, P_SIFRA, OPISN, N_SIFRA) by position.
	 * coalesce turns missing joins into 0 or a blank so those cells are never null, and only rows
	 * with KOMTID 0 for the bound SKLAID are listed.
	 */
	public static final String SQL_LIST = "select B.NAZIV AS 'Brend',"
			+ "G.NAZIV AS 'Grupa',P.NAZIV AS 'Podgrupa',OP.NAZIV AS 'Opis',N.FAB_BROJ Sifra,"
			+ "N.NAZIV Artikal, KR.PROCENAT as 'Akcije', "
			+ "coalesce(B.SIFRA,0) AS 'B_SIFRA',"
			+ "coalesce(G.SIFRA,0) AS 'G_SIFRA',"
			+ "coalesce(P.SIFRA,' ') AS 'P_SIFRA',"
			+ "KR.OPISN,"
			+ "coalesce(N.SIFRA,0) AS 'N_SIFRA',KR.PODGRUPAID,"
			+ "KR.GRUPAID,KR.NOMENID "
			+ (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 ? ",KR.KOLICINA, KR.DATUM_OD, KR.DATUM_DO " : "")
			+ " from komt_rabat as KR"
			+ " LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
			+ " LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
			+ " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
			+ " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
			+ " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
			+ " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID "
			+ " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
			+ " WHERE KR.SKLAID=? and KR.KOMTID=0 "
			+ " order by 1,2,3,4,5";

	public RegistarKomtRabatBrendUsloviKupcaAkcije(Application aApp) {
		super(aApp);

		setTitle("Akcije");

		// Business year passed to the article browse together with sklaid.
		godina = Procedure.godina_preduzeca;

		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);

		this.pack();

		// The warehouse is the first field because every later check and the list query depend on
		// its id.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	// IMPLEMENTACIJA METODA:

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		// Each input gets a ProveraUnosaListener on this frame, and each code with a name gets a
		// NazivPoKljucuListener given the caption field, table, key column SIFRA and name column
		// NAZIV; an empty caption later counts as an unknown code.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(350);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend,
				txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

		txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtGrupa
				.addFocusListener(new NazivPoKljucuListener(txtGrupa,
						txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// When Opcije.grupapred is set, the browse is limited with WHERE SIFRAP= the company code,
		// matching the SIFRAP condition saEkrana adds for the group lookup.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA",
				new String[] { "NAZIV" },
				(Opcije.grupapred ? new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca } : null), application,
				"registar.grupe"));

		// Subgroup codes are text, so this field is left aligned, uses a StringDocument and is
		// matched as a string rather than parsed to an int.
		txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
		txtPodgrupa.setDocument(new StringDocument(11));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(350);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,
				txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA",
				"SIFRA", new String[] { "NAZIV" },
				(Opcije.podgrupapred ? new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca } : null), application,
				"registar.podgrupa"));
		
		txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(350);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn,
				txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		
		txtBar = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		
		// Bound with sklaid as it is now; unosIspravanDo binds the browse again once the warehouse
		// id is known.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// Read-only: filled from the nomen row found for txtBar or from the N_SIFRA column of a
		// picked list row.
		txtSifran = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		txtProcenat = SwingUtil.createSelectAllTextField(59, true,SwingConstants.RIGHT);
		txtProcenat.setDocument(new NumberDocument(6, 2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect triggers this listener by hand through SviPodaciZaSifruListener.odreagujZa
		// when a row is picked outside edit mode.
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtKolicina = SwingUtil.createSelectAllTextField(59, true,SwingConstants.RIGHT);
		txtKolicina.setDocument(new NumberDocument(6,2));
		txtKolicina.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Posle poslednjeg polja fokus prelazi na prvo dugme trake
		if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
			// The last field depends on the option, because quantity and dates exist only when
			// UGOVORENA_CIJENA is 1.
			txtDatumDo.setNextFocusableComponent(pnlButtons.getComponent(0));
		} else {
			txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
		}
		
		// "###.#5" starts selected, and citanje and naEkran also fall back to it when no row is
		// found.
		radioZaokruzivanjeNulaPet = SwingUtil.createJRadioButton("###.#5", true, true);
		radioZaokruzivanjeSve = SwingUtil.createJRadioButton("###.##", false, true);
		
	}

	protected void layoutComponents(Container aContainer) {
		// One column and any number of rows, one row per labelled field.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište: ", 200));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend: ", 200));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa: ", 200));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa: ", 200));
		row.add(txtPodgrupa);

		row.add(txtPodklNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis: ", 200));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", 200));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Akcije: ", 200));
		row.add(txtProcenat);
		if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
			row.add(SwingUtil.createJLabel("Kol: ",50));
			row.add(txtKolicina);
		}
		content.add(row);
		
		if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od:", 200));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("do:", 34));
			row.add(txtDatumDo);
			content.add(row);

			// The rounding choice joins the date row, so it appears only together with the date
			// fields.
			row.add(SwingUtil.createJLabel("Zaokruživanje:", 200));
			ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
			rBtns = new ArrayList<JRadioButton>();
			rBtns.add(radioZaokruzivanjeNulaPet);
			rBtns.add(radioZaokruzivanjeSve);
			row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));	
			
			content.add(row, BorderLayout.SOUTH);
		}
		
		aContainer.add(content);
	}

	@Override
	public void onShow() {
		// sklaid is 0 before a warehouse is validated, which gives a list with no matching rows.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
	}

	/**
	 * Podešava tabelu za spisak akcija.
	 */
	@Override
	protected void configureTable() {
		// Without columns the query has not produced a result yet, and the named columns below
		// could not be found.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Brend", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Grupa", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Podgrupa", 50,70,100);
		SwingUtil.setColumn(tblSpisak, "Opis", 50, 110, 150);
		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Artikal", 150, 200,400);
		SwingUtil.setColumn(tblSpisak, "Akcije", 50,70,100);
		// Width 0 hides the code and id columns; they must stay in the model because onItemSelect
		// reads them by index.
		SwingUtil.setColumn(tblSpisak, "B_SIFRA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OPISN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);

		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, so 0 means "not given" for every numeric code and
		// for quantity and percentage.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0.0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		bar = txtBar.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// Codes of up to six characters are read as a number here, but the nomen lookup further
		// down sets sifran again from the database.
		sifran = ((bar.length()) <= 6) ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
		
		if(Opcije.komtpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		// Conditions added with dodajUslov are used by the next readTab or findCol call, so each
		// lookup adds its own conditions right before its read.
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
	
		// SifraNomena
	    nomenid = Procedure.nadjiNomenId(bar);
		// nomenid comes from Procedure.nadjiNomenId for the typed code; the nomen row with that ID
		// then gives the article code, or 0 when none is found.
		dodajUslov("ID",nomenid);
		rs = findCol("nomen", "SIFRA");
		sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		
		if(Opcije.grupapred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", grupa);
		rs = readTab("grupa");
		// The key stores group and subgroup ids, not codes, so they are resolved here; a code that
		// is not found gives id 0.
		grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		if(Opcije.podgrupapred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", podgrupa);
		rs = readTab("podgrupa");
		podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	}

	public void naEkran() {
		// The warehouse code is written back only for a found record, so after a reset the typed
		// warehouse stays in place.
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
		}
		txtSifrak.setText(String.valueOf(sifrak));
		txtBrend.setText(String.valueOf(brend));
		txtOpisn.setText(String.valueOf(opisn));
		txtGrupa.setText(String.valueOf(grupa));
		txtPodgrupa.setText(podgrupa);
		txtSifran.setText(String.valueOf(sifran));
		// After a reset or a miss, percentage and quantity are left empty and both dates are set
		// to today.
		txtProcenat.setText(slogPronadjen ? procenat + "" : "");
		txtProcenat.selectAll();
		txtKolicina.setText(slogPronadjen ? kolicina + "" : "");
		txtKolicina.selectAll();
		txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : Util.formatDate(new Date()));
		txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : Util.formatDate(new Date()));
		

		// Refreshes each caption from the code just written, since setText alone does not go
		// through the focus listeners.
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		NazivPoKljucuListener.odreagujZa(txtBrend);
		NazivPoKljucuListener.odreagujZa(txtOpisn);
		NazivPoKljucuListener.odreagujZa(txtGrupa);
		NazivPoKljucuListener.odreagujZa(txtPodgrupa);

		NazivPoKljucuListener.odreagujZa(txtSifran);
	}

	public boolean unosIspravanDo(Component aControl) {

		// Checks run in the order of the fields on screen, and reaching the control being
		// validated returns true, so later fields are not checked yet. For example, leaving
		// txtGrupa stops after the brand check and the group id lookup.
		if (aControl == txtSifras) {
			return true;
		}

		// Rereads every field, so the checks below see the current text of all controls.
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// SIFRAP is always added here, unlike the option-dependent lookups in saEkrana; the row
		// gives both OZNAKA and the id used in every key.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rsSkla = readTab("skla");
		boolean result = (!rsSkla.isEmpty());
		String oznaka = (!rsSkla.isEmpty()) ? rsSkla.getStringAtCol("OZNAKA")
				: "";
		sklaid = (!rsSkla.isEmpty()) ? rsSkla.getIntAtCol("ID") : 0;
		

		if (result) {
			// A warehouse marked "C" is rejected unless Procedure.ovlascenje equals 4.
			if (Procedure.ovlascenje != 4
					&& oznaka.equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {

				if (aControl == txtBrend) {
					// The warehouse id is known at this point, so the list is re-queried for it.
					onShow();
					return true;
				} else if ((brend != 0)
						&& (txtBrendNatpis.getText().length() == 0)) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Ne postoji brend pod tom šifrom!");
					SwingUtil.setFocusTo(txtBrend, true);
					return false;
				}

				if (aControl == txtGrupa) {
					if (Opcije.grupapred){
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA", grupa);
					CursorTableModel rsGrupa = findCol("grupa", "ID");
					grupaid = (!rsGrupa.isEmpty()) ? rsGrupa.getIntAtCol("ID") : 0;
					return true;
				} else if ((grupa != 0)
						&& (txtGrupaNatpis.getText().length() == 0)) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unijeli ste pogrešnu šifru grupe!");
					SwingUtil.setFocusTo(txtGrupa, true);
					return false;
				} else if ((brend == 0) && (grupa != 0)) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite Brend !");
					SwingUtil.setFocusTo(txtBrend, true);
					return false;
				}

				if (aControl == txtPodgrupa) {
					return true;
				} else {
					if (Opcije.podgrupapred){
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA", podgrupa);
					CursorTableModel rsPodgrupa = findCol("podgrupa", "ID");
					podgrupaid = (!rsPodgrupa.isEmpty()) ? rsPodgrupa.getIntAtCol("ID") : 0;

					// A typed subgroup code with an empty caption means the lookup found no name;
					// a subgroup that resolves to an id needs a group.
					if ((podgrupa.length() != 0)
							&& (txtPodklNatpis.getText().length() == 0)) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Unijeli ste pogrešnu šifru podgrupe!");
						SwingUtil.setFocusTo(txtPodgrupa, true);
						return false;
					} else if ((grupa == 0) && (podgrupaid != 0)) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Unesite Grupu !");
						SwingUtil.setFocusTo(txtGrupa, true);
						return false;
					}

				}

				// OPISN
				if (aControl == txtOpisn) {
					return true;
				} else if ((podgrupaid == 0) && (opisn != 0)) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite Podgrupu !");
					SwingUtil.setFocusTo(txtPodgrupa, true);
					return false;
				}

				
				if (aControl == txtBar) { // Prosljeđujemo fokus do sljedeće
											// kontrole
					KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
					return true;
				}
				else if (bar.length() > 0
						&& !bar.trim().equalsIgnoreCase("0")) {
					dodajUslov("ID", Procedure.nadjiNomenId(bar));
					
					CursorTableModel nomen = readTab("nomen");
					boolean result1 = !nomen.isEmpty();
					
					if (!result1) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Neispravna šifra artikla !");
						SwingUtil.setFocusTo(txtBar, true);
						return false;
					}

					// Shows the article code and name straight away, because txtSifran has no
					// input of its own to trigger its caption listener.
					nomenid = (result1) ? nomen.getIntAtCol("ID") : 0;
					sifran = (result1) ? nomen.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result1?nomen.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result1?nomen.getStringAtCol("NAZIV") :"");
				}
						
				
				// Procenat
				if (aControl == txtProcenat){
					// Prosljeđujemo fokus do sljedeće kontrole
					return true;
				} else if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) != 1){
					return true;
				}
				
				// Količina i datumi se provjeravaju samo uz opciju UGOVORENA_CIJENA
				
				// Količina
				if (aControl == txtKolicina){
					return true;
				} else if ((nomenid != 0) && (brend != 0 || grupa != 0 || podgrupaid != 0 || opisn != 0)){
					SwingUtil.prikaziNeispravanUnos(this,
							"Neispravan unos !");
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				} else if ((nomenid == 0) && (kolicina != 0)){
					SwingUtil.prikaziNeispravanUnos(this,
							"Neispravan unos !");
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				} else if (brend == 0 && grupa == 0 && podgrupaid == 0 && opisn == 0 && nomenid == 0){
					SwingUtil.prikaziNeispravanUnos(this,
							"Neispravan unos !");
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				}
				
				
				// Datum od
				if (aControl == txtDatumOd){
					// Prosljeđujemo fokus do sljedeće kontrole
					return true;
				}

				// Datum do
				if (aControl == txtDatumDo){
					// Prosljeđujemo fokus do sljedeće kontrole
					return true;
				}
				
				// Both dates or neither: one given alone is rejected, and a start date after the
				// end date is rejected, while equal dates pass.
				if (datumOd != null || datumDo != null){
					if (datumOd == null){
						SwingUtil.prikaziNeispravanUnos(this,"Unesite datum od.");
						SwingUtil.setFocusTo(txtDatumOd, true);
						return false;
					} else if (datumDo == null){
						SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
						SwingUtil.setFocusTo(txtDatumDo, true);
						return false;
					} else if (datumOd.after(datumDo)){
						SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
						SwingUtil.setFocusTo(txtDatumOd, true);
						return false;
					}
				}
				
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reads the record for the current key first, so nothing is deleted and no question is
		// asked when no row matches.
		citanje();
		if (!slogPronadjen) {
			return;
		}

		// The dialog names the warehouse code held in sifras.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komt pred \""
				+ sifras + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aKontrola);
	}

	/**
	 * Opens the report with the brand, group, subgroup, description and article values from the
	 * last read of the form; the warehouse is not passed.
	 */
	public void printPressed(Component aKontrola) {
		// Izvjestaj
		application.showFrame(new IzvjestajKomtRabatAkcije(this.application, brend, grupa, podgrupa, opisn, bar));
	}

	// METODE ZA CRUD:
	@Override
	public boolean citanje() {
		// onShow re-queries the list before the key conditions are added, so those conditions are
		// not mixed into the list query.
		saEkrana();
		onShow();
		
		// The same seven key columns, in the same order, are used in upis and brisanje.
		dodajUslov("SKLAID",sklaid);
		dodajUslov("KOMTID",0);
		dodajUslov("BREND",brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID",podgrupaid);
		dodajUslov("OPISN",opisn);
		dodajUslov("NOMENID",nomenid);
		
		CursorTableModel rsRabat = readTab("komt_rabat");
		slogPronadjen = !rsRabat.isEmpty();

		procenat = (slogPronadjen) ? rsRabat.getDoubleAtCol("PROCENAT") : 0;
		if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
			kolicina = (slogPronadjen) ? rsRabat.getDoubleAtCol("KOLICINA") : 0;
			datumOd = (slogPronadjen) ? rsRabat.getDateAtCol("DATUM_OD") : null;
			datumDo = (slogPronadjen) ? rsRabat.getDateAtCol("DATUM_DO") : null;
			// When a row is found, each button is selected only if ZAOKRUZIVANJE equals its label;
			// a missing row selects "###.#5".
			radioZaokruzivanjeNulaPet.setSelected(slogPronadjen ? rsRabat.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5") : true);
			radioZaokruzivanjeSve.setSelected(slogPronadjen ? rsRabat.getStringAtCol("ZAOKRUZIVANJE").equals("###.##") : false);
		}
		
		return slogPronadjen;
	}

	public boolean upis() {
		// Expects saEkrana and validation to have filled the key fields; insertTab receives the
		// seven key conditions and the values added with dodajUpis.
		dodajUslov("SKLAID",sklaid);
		dodajUslov("KOMTID",0);
		dodajUslov("BREND",brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID",podgrupaid);
		dodajUslov("OPISN",opisn);
		dodajUslov("NOMENID",nomenid);

		dodajUpis("PROCENAT", procenat);
		
		if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
			dodajUpis("KOLICINA", kolicina);
			dodajUpis("DATUM_KOLICINE", new Date());
			// A missing date is stored as the date parsed from "01.01.0001" instead of null.
			dodajUpis("DATUM_OD", datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
			dodajUpis("DATUM_DO", datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
			dodajUpis("ZAOKRUZIVANJE", radioZaokruzivanjeNulaPet.isSelected() ? "###.#5" : "###.##");
		}
		
		// Returns insertTab's result.
		return insertTab("komt_rabat");
	}
	
	public boolean brisanje() {
		// Deletes by the full key, so only the row that citanje found for the same field values is
		// targeted.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", 0);
		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);

		return deleteTab("komt_rabat");
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// With slogPronadjen false, naEkran clears percentage and quantity and sets both dates to
		// today.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	public void onItemSelect(int red, int kolona, boolean aEditMode) {
		// Indices 7 to 11 are B_SIFRA, G_SIFRA, P_SIFRA, OPISN and N_SIFRA in SQL_LIST; the
		// article code goes into txtBar too, so saEkrana can resolve nomenid from it.
		txtBrend.setText(mdlSpisak.getValueAt(red, 7).toString());
		txtGrupa.setText(mdlSpisak.getValueAt(red, 8).toString());
		txtPodgrupa.setText(mdlSpisak.getValueAt(red, 9).toString());
		txtOpisn.setText(mdlSpisak.getValueAt(red, 10).toString());
		txtSifran.setText(mdlSpisak.getValueAt(red, 11).toString());
		txtBar.setText(mdlSpisak.getValueAt(red, 11).toString());

		saEkrana();
		
		if (aEditMode) {
			SwingUtil.setFocusTo(txtProcenat, true);
		} else {
			// Simuliramo ponašanje SviPodaciZaSifruListener
			SviPodaciZaSifruListener.odreagujZa(txtProcenat);
		}
	}
}
