/*
 * Maintains per-customer discount and price rows in komt_rabat. Each row is keyed by warehouse,
 * brand, group, subgroup, description and item, plus a business unit when Dodatak.hermes() is on.
 * saEkrana copies the typed codes into fields and resolves them to database IDs, and
 * unosIspravanDo validates the form in screen order as focus moves. citanje, upis and brisanje
 * then read, insert or delete using those same fields, so saEkrana must run before them. onShow
 * lists every customer stored for the current key. When TRIGEMA is on, the Mp price field is
 * hidden, and writes to warehouse 1 are repeated for a fixed set of other warehouses.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The private fields below hold shared state. They keep the values from the last saEkrana or
 * citanje, and every database method builds its conditions from them rather than from the text
 * fields.
 */
public class RegistarKomtRabatArtikal extends RegistarFrame {

	/**
	 * Lists customer code, customer name, percentage and price for one key combination. The six ?
	 * placeholders are bound in the order SKLAID, BREND, GRUPAID, PODGRUPAID, OPISN, NOMENID. The
	 * left join keeps discount rows whose customer is missing, with null code and name. onShow
	 * runs the same text inline.
	 */
	public final static String SQL_LIST = "select "
			+ "KOMT.SIFRA Sifra,KOMT.NAZIV Komitent, KR.PROCENAT as 'Procenat',KR.CIJENA as 'Cijena'  "
			+ "from komt_rabat as KR LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID  "
			+ "WHERE KR.SKLAID=? and KR.BREND=? AND KR.GRUPAID=? AND KR.PODGRUPAID=? AND KR.OPISN=?  AND KR.NOMENID=?  "
			+ "order by 1";

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The codes typed by the user (sifras, sifrak, grupa, podkl, poslovna) are kept beside the IDs
	 * they resolve to (sklaid, komtid, grupaid, podgrupaid, poslovnaid). brend and opisn are
	 * stored in the key as codes, without a lookup. A value of 0 means "not given" throughout.
	 */
	private int podgrupaid = 0;
	private int sifrak = 0;
	private String bar = ""; // sifra artikla po skraćenici
	private String podkl = "";
	private int komtid = 0;
	private int grupa = 0;
	/**
	 * Loaded from the found row by citanje and written back by upis. Both are 0 when no row
	 * matched.
	 */
	private double procenat = 0;
	private double cijena = 0;
	/**
	 * Read only when TRIGEMA is off. When non-zero, it requires an item and is the input to the
	 * discount derivation in unosIspravanDo.
	 */
	private double cijenaMp = 0;
	/**
	 * Set from Procedure.pom_prodajna_cena right after Procedure.cenaNomen runs for the resolved
	 * item and warehouse.
	 */
	private double cijenaCjenovnik = 0;
	private int nomenid = 0;
	private int brend = 0;
	private int opisn = 0;
	private int sklaid = 0;
	private int sifras = 0;
	private int grupaid = 0;
	private int sifran = 0;
	private int godina = 0;
	private int poslovna=0;
	private int poslovnaid=0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtPodkl;
	private JTextField txtPodklNatpis;
	private JTextField txtProcenat;
	private JTextField txtBar; // sifra artikla po skraćenici
	private JTextField txtSifran; // sifra artikla po nomenklaturi
	private JTextField txtSifranNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtCena;
	private JTextField txtCenaMp;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private DBTableModel mdlSpisak;

	/**
	 * Binds the list model to the table. When Dodatak.leon() is on, it also inserts an import
	 * button at position 1 of the button panel.
	 */
	public RegistarKomtRabatArtikal(Application aApp) {
		super(aApp);
		setTitle("Unos rabata za komitente po artiklu");
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		if (Dodatak.leon()) {
		// Opcije.izgled == 1.0 selects an icon button, with normal and hover images taken from the
		// theme folder named by BOJA_POZADINE (default "tema1"). Any other value gives a text
		// button. Either way the action carries the report name "ucitavanje_cena", which
		// printPressed maps to ImportKomtCijena.
		pnlButtons.add(Opcije.izgled == 1.0 ? createButton(
				new IzvStampaPodatakaAction(this, "", "ucitavanje_cena",
						ImageCache
								.getIcon("osnova/"
										+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
										+ "/btn_strelice.png"),
						"Učitavanje cena po komitentima"),
				ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_strelice_over.png")) : createButton(
				new IzvStampaPodatakaAction(this,
						"Učitavanje cena po komitentima",
						"ucitavanje_cena")),1);
		}

		pack();
	}

	/**
	 * Each code field follows one pattern. ProveraUnosaListener is attached for validation on
	 * focus change. A read-only name field is filled by NazivPoKljucuListener from the named
	 * table's SIFRA and NAZIV columns. A key listener opens a browse of that table.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3)); // 3
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		// The warehouse browse and the customer browse below are not filtered by company here.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));


		txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11)); // 11
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));


		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		/**
		 * KOD ZA POSLOVNE JEDINICE
		 */
		if (Dodatak.hermes()) {
		// The business-unit row exists only when Dodatak.hermes() is on. Every later use of
		// txtPoslovna is guarded by the same check.
		txtPoslovna = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(11)); // 11
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(380);
		txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna,
				txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));

		// komtid is an int, so it is passed by value as it stands while the form is built.
		// unosIspravanDo rebinds this browse through poveziBrowsePoslovna once the customer is
		// resolved.
		txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna,
				application,komtid));
		}
		/**
		 * KRAJ POSLOVNE JEDINICE
		 */
		txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend,
				txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

		txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		// Group codes use a string document, yet saEkrana parses them with strToIntDef. A
		// non-numeric code therefore becomes 0, which counts as "no group".
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// When Opcije.grupapred is on, the browse is restricted to the current company through
		// WHERE SIFRAP=. When it is off, null is passed and no filter is added. The subgroup
		// browse below uses the same pattern with Opcije.podgrupapred.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA",
				new String[] { "NAZIV" },
				Opcije.grupapred ? new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca } : null, application,
				"registar.grupe"));

		txtPodkl = SwingUtil.createSelectAllTextField(80, true);
		txtPodkl.setDocument(new StringDocument(11));
		txtPodkl.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
		txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl,
				txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodkl.addKeyListener(new BrowseListener(txtPodkl, "PODGRUPA",
				"SIFRA", new String[] { "NAZIV" },
				Opcije.podgrupapred ? new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca } : null, application,
				"registar.podgrupa"));

		txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6)); // 6
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn,
				txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));

		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

		txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// Bound with the sklaid and godina current at build time. When focus reaches txtBar,
		// unosIspravanDo binds it again with the warehouse ID it has just resolved.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid,
				godina,potvrda);

		// The user cannot type an item number here. The field is filled from the nomen lookup for
		// the code typed in txtBar.
		txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		txtProcenat = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		// Percentages and prices use numeric documents with three decimals, matching the rounding
		// to 3 places in the discount derivation.
		txtProcenat.setDocument(new NumberDocument(6, 3));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));

		txtCenaMp = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtCenaMp.setDocument(new NumberDocument(8, 3));
		txtCenaMp.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtCena.setDocument(new NumberDocument(8, 3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the price field goes straight to the first button, so the form can be saved
		// without reaching the list table.
		txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	/**
	 * The rows stack in one column in the same order in which unosIspravanDo validates the fields.
	 * Keep the two in step when reordering.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ", 65));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend: ", 65));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa: ", 65));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa: ", 65));
		row.add(txtPodkl);
		row.add(txtPodklNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis: ", 65));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", 65));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent: ", 65));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);

		if (Dodatak.hermes()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Poslovna: ", 65));
			row.add(txtPoslovna);
			row.add(txtPoslovnaNatpis);
			content.add(row);
		}

		row = createFlowPane();
		// The Mp price appears only when TRIGEMA is off. saEkrana and unosIspravanDo guard their
		// reads of txtCenaMp with the same condition.
		if(!Opcija.ukljuceno(Opcija.TRIGEMA))
		{
			row.add(SwingUtil.createJLabel("Mp "+Nazivi.Cijena(false)+":", 65));
			row.add(txtCenaMp);
		}
		row.add(SwingUtil.createJLabel("Rabat: ", 65));
		row.add(txtProcenat);
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false)+": ", 65));
		row.add(txtCena);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(brend);
		params.add(grupaid);
		params.add(podgrupaid);
		params.add(opisn);
		params.add(nomenid);
		mdlSpisak.setQuery("select "
				+ "KOMT.SIFRA Sifra,KOMT.NAZIV Komitent, KR.PROCENAT as 'Procenat',KR.CIJENA as 'Cijena'  "
				+ "from komt_rabat as KR LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID  "
				+ "WHERE KR.SKLAID=? and KR.BREND=? AND KR.GRUPAID=? AND KR.PODGRUPAID=? AND KR.OPISN=?  AND KR.NOMENID=?  "
				+ "order by 1", params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Column setup is skipped while the model has no columns, because setColumn looks columns
		// up by name.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Komitent", 150, 400, 600);
		SwingUtil.setColumn(tblSpisak, "Procenat", 50, 70, 100);
		// The "Cijena" column gets its header text from Nazivi.CIJENA(false).
		SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.CIJENA(false), 50, 70, 100);
		super.configureTable();
	}
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		if (Dodatak.hermes()) {
			poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
		}
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		// txtCenaMp is skipped when TRIGEMA is on, so cijenaMp keeps its previous value.
		if(!Opcija.ukljuceno(Opcija.TRIGEMA))
		cijenaMp = NumberUtil.strToDoubleDef(txtCenaMp.getText().trim(), 0);
		podkl = txtPodkl.getText().trim();
		bar = txtBar.getText().trim();
		// Only codes of up to six characters are parsed here. For example, "12345" gives 12345 and
		// "1234567" gives 0. The nomen lookup below overwrites this value either way.
		sifran = bar.length()<=6?NumberUtil.strToIntDef(txtBar.getText()
				.trim(), 0):0;
		cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);

		// komt id
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		// A missing customer leaves komtid at 0. unosIspravanDo rejects that value before anything
		// is saved.
		komtid = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;

		// nomenid
		nomenid = Procedure.nadjiNomenId(bar);

		dodajUslov("ID", nomenid);
		rs = findCol("nomen", "SIFRA");
		sifran = !rs.isEmpty() ?  rs.getIntAtCol("SIFRA") : 0;

		// grupa
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		rs = readTab("grupa");
		grupaid =!rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;

		// podgrupa
		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podkl);
		rs = readTab("podgrupa");
		podgrupaid = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;

		// The business unit is resolved within the current customer through KOMTID. The same unit
		// code under two customers therefore gives different IDs.
		if(Dodatak.hermes())
		{
			//Poslovna jedinica
			dodajUslov("SIFRA", poslovna);
			dodajUslov("KOMTID",komtid);
			rs = readTab("poslovna");
			poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
	}

	/**
	 * Pushes the fields back into the text fields and refreshes every name field through
	 * odreagujZa.
	 */
	public void naEkran() {
		// The warehouse code is rewritten only after a row was found, so a failed search keeps
		// what the user typed.
		if (slogPronadjen)
			txtSifras.setText(String.valueOf(sifras));
		txtSifrak.setText(String.valueOf(sifrak));
		if (Dodatak.hermes()) {
			txtPoslovna.setText(String.valueOf(poslovna));
		}
		txtBrend.setText(String.valueOf(brend));
		txtOpisn.setText(String.valueOf(opisn));
		txtGrupa.setText(String.valueOf(grupa));
		txtPodkl.setText(podkl);
		txtSifran.setText(String.valueOf(sifran));
		// This guard controls only the next statement. txtProcenat is set only when a row was
		// found and cijenaMp is 0; otherwise it keeps its text.
		if(slogPronadjen && cijenaMp==0)
		txtProcenat.setText(slogPronadjen ? procenat + "" : "");
		// The price field is blanked when no row was found, for example after posleUspeleAkcije
		// clears slogPronadjen.
		txtCena.setText(slogPronadjen ? cijena + "" : "");
		txtProcenat.selectAll();
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		NazivPoKljucuListener.odreagujZa(txtBrend);
		NazivPoKljucuListener.odreagujZa(txtOpisn);
		NazivPoKljucuListener.odreagujZa(txtGrupa);
		NazivPoKljucuListener.odreagujZa(txtPodkl);
		NazivPoKljucuListener.odreagujZa(txtSifran);
	}

	/**
	 * Checks run in screen order, and the method returns true as soon as aControl is reached, so
	 * each check runs only for controls below it. Each failing check shows a message, moves focus
	 * to the offending field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;

		// saEkrana runs first so that every check below sees current values and resolved IDs.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Unlike the other lookups, the warehouse lookup is always scoped to the current company.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The warehouse is accepted when it exists and either the user's ovlascenje is 4 or the
		// warehouse OZNAKA is not "C" (case-insensitive). Otherwise the else branch at the end
		// rejects it.
		if (result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C"))) {

			// brend
			if (aControl == txtBrend) return true;
			// A brand code is judged valid by whether NazivPoKljucuListener found a name for it.
			// An empty name field means no match.
			if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
				SwingUtil.setFocusTo(txtBrend, true);
				return false;
			}

			// When focus reaches the group field, only grupaid is resolved and the group checks
			// below are skipped.
			if (aControl == txtGrupa) {
				// grupa id
				if (Opcije.grupapred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", grupa);
				CursorTableModel rs1 = findCol("grupa","ID");
				grupaid =!rs1.isEmpty()? rs1.getIntAtCol("ID"):0;
				return true;
			}
			if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unijeli ste pogrešnu šifru grupe!");
				SwingUtil.setFocusTo(txtGrupa, true);
				return false;
			}
			// The category codes must be filled top down. A group needs a brand, a subgroup needs
			// a group, and a description needs a subgroup.
			if (brend == 0 && grupa != 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Brend !");
				SwingUtil.setFocusTo(txtBrend, true);
				return false;
			}

			if (aControl == txtPodkl) return true;
			// podkl
			if (Opcije.podgrupapred) 
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", podkl);
			CursorTableModel rs1 = findCol("podgrupa","ID");
			podgrupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

			if (podkl.length() != 0 && txtPodklNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unijeli ste pogrešnu šifru podgrupe!");
				SwingUtil.setFocusTo(txtPodkl, true);
				return false;
			}
			if (grupa == 0 && podgrupaid!= 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Grupu !");
				SwingUtil.setFocusTo(txtGrupa, true);
				return false;
			}

			if (aControl == txtOpisn) return true;
			// opis
			if (podgrupaid == 0 && opisn != 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Podgrupu !");
				SwingUtil.setFocusTo(txtPodkl, true);
				return false;
			}

			// The article browse is bound again so that it uses the warehouse ID resolved above.
			if (aControl == txtBar) {
				KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid,
						godina,potvrda);
				return true;
			}
			// artikal
			if (bar.length()>0 && !bar.trim().equalsIgnoreCase("0")) {
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				CursorTableModel nomen = readTab("nomen");
				boolean result1 = !nomen.isEmpty();

				if (!result1) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Neispravna šifra artikla !");
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				}
				nomenid = result1 ? nomen.getIntAtCol("ID") : 0;
				sifran = result1 ? nomen.getIntAtCol("SIFRA") : 0;
				txtSifran.setText(result1 ? nomen.getStringAtCol("SIFRA") : "");
				txtSifranNatpis
						.setText(result1 ? nomen.getStringAtCol("NAZIV") : "");
			}

			// A row is either for a single item or for a brand, group, subgroup or description
			// combination, never both. For example, brand 5 together with an item is rejected.
			if (nomenid != 0 && (brend != 0 || grupa != 0 || podgrupaid != 0 || opisn != 0)) {
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Neispravan unos, cijenu artikla je moguće definisati bez brenda, grupe, podgrupe ili opisa!");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}

			// komt
			if (aControl == txtSifrak) {
				onShow();
				return true;
			}
			if (sifrak == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			// komt id
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			rs1 = readTab("komt");
			komtid =  !rs1.isEmpty() ?  rs1.getIntAtCol("ID") : 0;

			if (komtid == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji komitent pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}

			/**
			 * Kod za poslovne jedinice
			 */
			if (Dodatak.hermes()) {
				if (aControl == txtPoslovna) {
					// komt id

					if (Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifrak);
					rs1 = readTab("komt");
					komtid = !rs1.isEmpty() ?  rs1.getIntAtCol("ID") : 0;
					KeyListeners.poveziBrowsePoslovna(txtPoslovna, application,
							komtid);

					return true;
				}
				// A business-unit code of 0 means "none", and no lookup is made.
				if (poslovna != 0) {
					dodajUslov("KOMTID", komtid);
					dodajUslov("SIFRA", poslovna);
					rs1 = readTab("poslovna");
					result = !rs1.isEmpty();

					txtPoslovnaNatpis.setText(result ? rs1.getStringAtCol("NAZIV")
							: "");
					if (txtPoslovnaNatpis.getText().length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Neispravna šifra poslovne jedinice !");
						SwingUtil.setFocusTo(txtPoslovna, true);
						return false;
					}
				}
			}
			/** Krajj poslovne jedinice */

			// cena mp
			if(!Opcija.ukljuceno(Opcija.TRIGEMA)){
			if (aControl == txtCenaMp)
				return true;
			if (cijenaMp != 0 && nomenid == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite artikal ili izbrisite cijenu !");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
			}


			//////////////////cijena MP provjera ,racunanje rabata i prikaz u rabat polju
			if (aControl == txtProcenat){

				// The rabat is derived only when skladište and artikal are both resolved, an Mp
				// price is entered and TRIGEMA is off, because the Mp price field is shown only then.
				if(sklaid != 0 && !Opcija.ukljuceno(Opcija.TRIGEMA) && nomenid!=0 && cijenaMp!=0){
					// The warehouse's VRSTA_SKLADISTA is passed to Procedure.cenaNomen, which sets
					// Procedure.pom_prodajna_cena. That value is read on the next line.
					dodajUslov("ID", sklaid);
					CursorTableModel skladiste = readTab("skla");
					String vrstaSkladista=!skladiste.isEmpty()?skladiste.getStringAtCol("VRSTA_SKLADISTA"):"";

					Procedure.cenaNomen(nomenid , sklaid, Procedure.godina_preduzeca,vrstaSkladista);
					cijenaCjenovnik=Procedure.pom_prodajna_cena;
					dodajUslov("ID", nomenid);
					CursorTableModel artikal = readTab("nomen");
					// The VAT rate is found through the item's POREZID. A missing item or tax row
					// gives rate 0, and the Mp price is then used unchanged.
					int porezid = !artikal.isEmpty() ? artikal.getIntAtCol("POREZID") : 0;
					dodajUslov("ID", porezid);
					CursorTableModel porez=readTab("porez");
					double porezProcenat=!porez.isEmpty()?porez.getDoubleAtCol("PROCENAT"):0;
					// Removes VAT from the Mp price, rounded to 3 places. For example, 121 at 21%
					// gives 121*100/121 = 100.0.
					double cijenaVp= NumberUtil.round((cijenaMp*100)/(100+porezProcenat),3);

					// The discount is the share by which the VAT-free price is below the list
					// price. For example, a list price of 125 against 100.0 gives
					// (125-100)*100/125 = 20.0. A list price of 0 skips the division and leaves
					// txtProcenat unchanged.
					if (cijenaCjenovnik != 0) {
						double rabat= NumberUtil.round(((cijenaCjenovnik-cijenaVp)*100)/cijenaCjenovnik,3);
						txtProcenat.setText(rabat+"");
					}
				}
				return true;}

			if (aControl == txtCena)
				return true;
			// A fixed price, like an Mp price, is allowed only for a single item.
			if (nomenid == 0 && cijena != 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite artikal ili izbrisite cijenu !");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
			return true;
		} else {
			// Reached when the warehouse code does not exist, or when its OZNAKA is "C" and
			// ovlascenje is not 4.
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	}

	@Override
	public void deletePressed(Component aKontrola) {
		citanje();
		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komt pred \""
				+ sifras + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public void printPressed(Component aKontrola) {
		// Opens the report with the codes as of the last saEkrana, not the resolved IDs.
		application.showFrame(new IzvjestajKomtRabat(application,sifrak,brend,grupa,podkl,opisn,bar));
	}
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if(aReport.equalsIgnoreCase("ucitavanje_cena")){
			ImportKomtCijena form = new ImportKomtCijena(application);
			application.showFrame(form);
		}
	}

	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", komtid);
		if(Dodatak.hermes()) {
			dodajUslov("POSLOVNAID",poslovnaid);
		}
		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		// The match uses all key columns. A zero in any column matches only rows stored with
		// zero there.
		CursorTableModel rs = readTab("komt_rabat");
		slogPronadjen = !rs.isEmpty();
		// Both values are reset to 0 when nothing matched, so naEkran and upis never see a
		// previous row's figures.
		procenat =  slogPronadjen ?  rs.getDoubleAtCol("PROCENAT") : 0;
		cijena =  slogPronadjen ?  rs.getDoubleAtCol("CIJENA") : 0;
		return slogPronadjen;
	}

	/**
	 * Uses the same key columns as citanje and brisanje, so a written row can be found and deleted
	 * again with the same form values.
	 */
	public boolean upis() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", komtid);

		if(Dodatak.hermes()) {
			dodajUslov("POSLOVNAID",poslovnaid);
		}

		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		dodajUpis("PROCENAT", procenat);
		dodajUpis("CIJENA", cijena);

		boolean result= insertTab("komt_rabat");

		// TRIGEMA: isti rabat se upisuje i za ostala skladišta
		if(result && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcije.verzija.equalsIgnoreCase("S"))
			if(sklaid==1){

				dodajUslov("SKLAID", 3);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 2);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 11);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 12);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 13);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 14);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 15);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 16);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 17);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 18);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");

				dodajUslov("SKLAID", 19);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT", procenat);
				dodajUpis("CIJENA", cijena);

				insertTab("komt_rabat");


			}
		return result;
	}

	/**
	 * Deletes by the same key that upis writes.
	 */
	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", komtid);

		if(Dodatak.hermes()) {
			dodajUslov("POSLOVNAID",poslovnaid);
		}

		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		boolean result= deleteTab("komt_rabat");
		if(result && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcije.verzija.equalsIgnoreCase("S"))
			if(sklaid==1){
				dodajUslov("SKLAID", 3);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 2);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 11);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 12);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 13);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 14);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 15);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 16);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 17);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 18);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");

				dodajUslov("SKLAID", 19);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);

				deleteTab("komt_rabat");



			}
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 holds the customer code (KOMT.SIFRA) from the list query. saEkrana then
		// resolves that code to komtid.
		txtSifrak.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		saEkrana();
		// In edit mode focus goes to the discount field. Otherwise SviPodaciZaSifruListener is
		// triggered on txtProcenat.
		if (aEditMode)
			SwingUtil.setFocusTo(txtProcenat, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtProcenat);
	}

}
