/*
 * Lists the items of one outgoing document and lets the user change the serija text of a single
 * item, writing it directly to PROMETS.SERIJA. The constructors store the warehouse id, year,
 * document type and number, and onShow then fills the table with SQL_LIST and sizes its columns.
 * As the user moves through the fields, citanje finds the document header and its ID,
 * citanjeStavke reads one item by that ID and rbr, naEkranStavku shows the item, and
 * unosIspravanDo checks each field. The change is confirmed and saved when focus leaves the
 * one-character field after Serija. podesiSaldo fills the totals row from SQL_SALDO, and upis,
 * brisanje and brisanjeDok write nothing.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometIzlazIzmjenaSerijeTrigma extends PrometFrame {
	private static final long serialVersionUID = -4255821557716224069L;
	/** skladiste */
	private int sifras = 0;
	/** izlazna kasa */
	private String vrprom = "";
	/** broj dokumenta */
	private int dok = 0;
	/** rbr ulaznog artikla na fakturi */
	private int rbr = 0;
	/** sifra artikla */
	private int sifran = 0;
	/** naziv artikla */
	private String nomenNaziv = "";
	/**
	 * Read from txtRadiFokusa in saEkrana and shown again in that field by naEkranStavku, only
	 * while an item is found.
	 */
	private String ozn2 = "";
	/** godina prometa */
	private int godina = 0;
	/** jedinica mjere */
	private String jm = "";
	/** sklaid sa forme poziva**/
	private int sklaid = 0;
	/** prsid **/
	private int prsid = 0;
	/**prometid**/
	private int prometid = 0;
	/** nomen id za stavku grid**/
	private int nomenid = 0;
	/**
	 * Current text of the Serija field; saEkrana refreshes it from the screen, and citanjeStavke
	 * loads it from the item row.
	 */
	private String serija ="";
	/**
	 * Serija as last read or last written; unosIspravanDo compares serija with it to decide
	 * whether anything changed.
	 */
	private String stari_serija="";
	// gui
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtDok, txtRbr, txtBar, txtSifran, txtSifranNatpis, txtSifranJedMj, txtKol, txtRadiFokusa,
			txtSaldo, txtRabat, txtSaldoIznos;
	private JTextField txtSaldoParticipacija;
	private JTextField txtSerija;
	/** model tabele galvna forma **/
	private DBTableModel mdlSpisak;

	/**
	 * Placeholders in order: SKLAID, then GODINA only when Opcije.viseGodina was true when this
	 * class was initialised, then VRPROM and DOK. Only items whose article has OZNAKA 'S' are
	 * listed, highest RBR first. RBR must stay the first column because onItemSelect reads column
	 * 0.
	 */
	public static final String SQL_LIST = new StringBuilder(
			"select PS.RBR,N.SIFRA as ARTIKAL,N.FAB_BROJ,N.NAZIV as NAZIV_ARTIKLA,PS.SERIJA,PS.KOL,PS.MALCEN as CENA, PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO ")
			.append(" FROM promet as P ").append(" LEFT OUTER JOIN promets AS PS on P.ID=PS.PROMETID ")
			.append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID ").append(" WHERE  P.SKLAID=? ")
			.append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(
					"  and P.VRPROM=? and P.DOK=? and N.OZNAKA='S' ").append(" ORDER BY PS.RBR DESC")
			.toString();

	/**
	 * Sums over every item of the document, without the OZNAKA filter of SQL_LIST. SALDOIZNOS is
	 * IZNMALD minus IZNOSRAB plus IZPDV, rounded to two decimals; for example 100.00 - 10.00 +
	 * 15.30 gives 105.30. Its placeholders follow the same order as SQL_LIST.
	 */
	public static final String SQL_SALDO = new StringBuilder("select ").append(" SUM(PS.IZNMALD) as SALDO,")
			.append("SUM(PS.IZNOSRAB) as RABAT, ").append("ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB)+SUM(PS.IZPDV),2) as SALDOIZNOS,").append(
					"SUM(PS.IZPDV) as IZPDV").append("  from promets as PS ").append(" left outer join promet as P on PS.PROMETID=P.ID ")
			.append(" where P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append("  and P.VRPROM=? and P.DOK=? ").toString();

	
		ArrayList<Object> params;
	 Map<String, Object> paramsMap;

	/**
	 * konstruktor
	 * 
	 * @param aApp
	 *           Application
	 */
	public PrometIzlazIzmjenaSerijeTrigma(Application aApp, int aSklaid, int aGodina, String aIzlazKasa, int aDok) {
		// The body below uses txtSifras and txtDok straight after this call, so those fields must
		// already be built once super returns.
		super(aApp, 290);
		setTitle("Upis serije");
		godina = aGodina;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		sklaid = aSklaid;
		// sifras is still 0 here, so the field shows 0, while the queries use the warehouse id
		// from aSklaid.
		txtSifras.setText(String.valueOf(sifras));
		vrprom = aIzlazKasa;
		SwingUtil.setFocusTo(txtDok, true);
		dok = aDok;
		SystemOut.println(new StringBuilder("*******init>>>>>>DOK>>>>>>").append(dok).toString());
		SystemOut.println(new StringBuilder("*******init>>>>>>aSkla>>>>>>").append(aSklaid).toString());
		SystemOut.println(new StringBuilder("*******init>>>>>>vrp>>>>>>").append(aIzlazKasa).toString());
		txtDok.setText(String.valueOf(dok));
		SystemOut.println(new StringBuilder("*******init>>>>>>DOK>>>>>>").append(dok).toString());
		/** popunjava naziv i vrstu skladista za unesenu sifru */
		NazivPoKljucuListener.odreagujZa(txtSifras);
		SviPodaciZaSifruListener.odreagujZa(txtRbr);

		pack();
		// onShow needs sklaid, vrprom and dok, so it must stay after the assignments above.
		onShow();
	}

	/**
	 * Does the same work as the first constructor and also keeps aParams, aParamsMap and
	 * aPrometid. With prometid set, citanjeStavke can find items before citanje has run; citanje
	 * later overwrites prometid with the header ID. aReport and aSql are not stored.
	 */
	public PrometIzlazIzmjenaSerijeTrigma(Application aApp, int aSklaid, int aGodina, String aIzlazKasa, int aDok, String aReport, String aSql,
			ArrayList<Object> aParams, Map<String, Object> aParamsMap, int aPrometid) {
		super(aApp, 290);
		setTitle("Upis serije");
		godina = aGodina;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		params = aParams;
		paramsMap = aParamsMap;
		prometid = aPrometid;
		sklaid = aSklaid;
		txtSifras.setText(String.valueOf(sifras));
		vrprom = aIzlazKasa;
		SwingUtil.setFocusTo(txtDok, true);
		dok = aDok;
		SystemOut.println(new StringBuilder("*******init>>>>>>DOK>>>>>>").append(dok).toString());
		SystemOut.println(new StringBuilder("*******init>>>>>>aSkla>>>>>>").append(aSklaid).toString());
		SystemOut.println(new StringBuilder("*******init>>>>>>vrp>>>>>>").append(aIzlazKasa).toString());
		txtDok.setText(String.valueOf(dok));
		SystemOut.println(new StringBuilder("*******init>>>>>>DOK>>>>>>").append(dok).toString());
		/** popunjava naziv i vrstu skladista za unesenu sifru */
		NazivPoKljucuListener.odreagujZa(txtSifras);
		SviPodaciZaSifruListener.odreagujZa(txtRbr);

		pack();
		onShow();
	}
	/**
	 * init
	 */

	protected void initComponents() {
		// Each editable field gets a ProveraUnosaListener bound to this frame, and unosIspravanDo
		// below branches on which of these fields it receives.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT, 16);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(217, Color.black, 16);
		// Two lookups hang on the same key field, each filling one column of SKLA (NAZIV and
		// VRSTA_SKLADISTA) into its own read-only field.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20, Color.black, 16);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtDok = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT, 16);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.addFocusListener(SelectAllOnEntryListener.getInstance());
		txtRbr = SwingUtil.createSelectAllTextField(41, true, JTextField.RIGHT, 16);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addFocusListener(new SviPodaciZaSifruListener(this));
		txtBar = SwingUtil.createSelectAllTextField(170, true, JTextField.RIGHT, 16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// The potvrda handed over here is the flag that naEkranStavku checks before it overwrites
		// the barcode text.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		txtSifran = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(500, Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(50, Color.black, 16);
		txtKol = SwingUtil.createSelectAllTextField(135, true, JTextField.RIGHT, 16);
		txtKol.setDocument(new NumberDocument(12, 3));
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		
		// The Serija field carries the listener that reads an item by rbr, which onItemSelect
		// triggers when a row is chosen outside edit mode.
		txtSerija = SwingUtil.createSelectAllTextField(200, true, JTextField.RIGHT, 16);
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoRbrListener(this));
		
		
		// Leaving this one-character field is the moment unosIspravanDo asks for confirmation and
		// writes the changed serija.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(5, true, JTextField.RIGHT);
		txtRadiFokusa.setDocument(new StringDocument(1, true));
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// Tab from here goes to the first button, so pnlButtons must already contain at least one
		// component when initComponents runs.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
		txtSaldoParticipacija = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.black, 16);
		txtRabat = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
	}

	/**
	 * layoutComponentsUnos
	 * 
	 * @param aContainer
	 *           aContainer
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		// The input area is one grid column: a row of labels, a row of their fields, then the
		// article row.
		JPanel pnl = createGridPane(0, 1);
		JPanel fp = createFlowPane(3, 3);

		fp = createFlowPane(3, 3);
		fp.add(SwingUtil.createJLabel("Skladište:", 80, 16, Color.WHITE));
		fp.add(txtSifras);
		fp.add(txtSifrasNatpis);
		fp.add(txtSifrasVrsta);
		fp.add(SwingUtil.createJLabel("Račun:", 76, 16, Color.WHITE));
		fp.add(txtDok);
		
		fp = createFlowPane(3, 3);
		fp.add(SwingUtil.createJLabel("Rbr", txtRbr, SwingConstants.RIGHT, 16, Color.WHITE));
		fp.add(SwingUtil.createJLabel("Serija", txtSerija, SwingConstants.RIGHT, 16, Color.WHITE));
		fp.add(SwingUtil.createJLabel(" ", txtRadiFokusa, SwingConstants.RIGHT, 16, Color.WHITE));
		
		// The label row sits directly above the row holding txtRbr, txtSerija and txtRadiFokusa,
		// so each label lines up with its field.
		pnl.add(fp);
		fp = createFlowPane(3, 3);
		fp.add(SwingUtil.createJLabel("", 15, 16));
		fp.add(txtRbr);
		fp.add(txtSerija);
		
		fp.add(txtRadiFokusa);
		pnl.add(fp);
		// The article row holds only read-only fields, filled by naEkranStavku from the nomen row
		// of the item.
		fp = createFlowPane(3, 3);
		fp.add(SwingUtil.createJLabel("Šifra:", 56, 16, Color.WHITE));
		fp.add(txtSifran);
		fp.add(txtSifranNatpis);
		fp.add(SwingUtil.createJLabel("JM:", 35, 16, Color.WHITE));
		fp.add(txtSifranJedMj);
		
		pnl.add(fp);
		aContainer.add(pnl);
	}

	/**
	 * layoutComponentsSaldo
	 * 
	 * @param aContainer
	 *           aContainer
	 */

	protected void layoutComponentsSaldo(Container aContainer) {
		// The blank label pushes the totals to the right. Iznos, Rabat, PDV and Ukupno show SALDO,
		// RABAT, IZPDV and SALDOIZNOS as set by podesiSaldo.
		JPanel fp = createFlowPane(3, 3);
		fp.add(SwingUtil.createJLabel(" ", 430));
		fp.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:", 60, 16, Color.WHITE), txtSaldo));
		fp.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:", 60, 16, Color.WHITE), txtRabat));
		fp.add(createGridLabTxt(SwingUtil.createJLabel("PDV:", 60, 16, Color.WHITE), txtSaldoParticipacija));
		fp.add(createGridLabTxt(SwingUtil.createJLabel("Ukupno:", 60, 16, Color.WHITE), txtSaldoIznos));
		aContainer.add(fp);
	}

	/**
	 * onShow
	 * 
	 */
	public void onShow() {
		// This local list hides the params field. Values are added in the order of the SQL_LIST
		// placeholders, with the year only under the same option the query was built with.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(vrprom);
		params.add(dok);
		
		mdlSpisak.setQuery(SQL_LIST, params);
		// Runs after setQuery because configureTable finds the columns by their SQL_LIST names.
		configureTable();
	}

	/**
	 * configureTable
	 * 
	 */

	protected void configureTable() {
		// Without columns there is nothing to size, and the name lookups below would have no
		// match.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		// Column names must match the aliases in SQL_LIST.
		SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 80, 100, 130);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 250, 350, 400);
		SwingUtil.setColumn(tblSpisak, "SERIJA", 75, 100, 150);
		SwingUtil.setColumn(tblSpisak, "KOL", 50, 75, 85);
		SwingUtil.setColumn(tblSpisak, "CENA", 100, 130, 200);
		SwingUtil.setColumn(tblSpisak, "RABAT", 100, 130, 200);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 100, 130, 200);
		super.configureTable();
	}

	/**
	 * saEkrana
	 * 
	 */

	public void saEkrana() {
		// An empty or non-numeric Rbr becomes 0, which unosIspravanDo treats as no item chosen.
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		// Text of up to six characters is taken as an article code; for example "123456" gives
		// 123456. Longer text, such as a 13-digit barcode, gives 0.
		sifran = (txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0);
		serija =txtSerija.getText().trim();
		ozn2= txtRadiFokusa.getText().trim();
		NazivPoKljucuListener.odreagujZa(txtSifran);
	}

	/**
	 * naEkran
	 */

	public void naEkran() {
	}

	/**
	 * unosIspravanDo
	 * 
	 * @param aControl
	 *           Component
	 * @return boolean
	 */

	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		// Refreshes rbr, serija and ozn2 from the screen before any check reads them.
		saEkrana();
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(sklaid);
		if (Opcije.viseGodina) {
			paramsUpdate.add(godina);

		}
		paramsUpdate.add(vrprom);
		
		paramsUpdate.add(dok);
		 paramsUpdate.add(prsid);
		// Looks up the skla row for the company and code sifras and replaces sklaid with its ID,
		// or with 0 when none is found. Conditions added with dodajUslov apply to the next findCol
		// or readTab call.
		if (aControl == txtDok) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);
			}
			paramsDok.add(vrprom);

			return true;
		} else if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		

		// Reads the document header, the row with PRSID 0, and records in slogPronadjen whether it
		// exists.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);

		dodajUslov("PRSID", 0);
		CursorTableModel rs = readTab("promet");
		slogPronadjen = !rs.isEmpty();
	
		// Leaving Rbr or Serija, or having no rbr, never writes anything. A change is committed
		// only when focus leaves txtRadiFokusa.
		if (aControl == txtRbr) {
			return true;
		

		} else if (rbr == 0) {
			return true;
		} 
		else if (aControl == txtSerija) {
			return true;
		}
		else if (aControl == txtRadiFokusa) {
			
			SystemOut.println(new StringBuilder("serija").append(serija).toString());
			SystemOut.println(new StringBuilder("stari_serija").append(stari_serija).toString());
			
			SystemOut.println(new StringBuilder("stavkaPronadjenaaaaaaaaaaaaaaaaaaaaaaaaaaaa").append(stavkaPronadjena).toString());
		
			// stari_serija holds the value read with the item and is updated after a confirmed
			// write. So the field asks only when serija differs from it. The comparison is exact
			// and case-sensitive.
			if (stavkaPronadjena && stari_serija.compareTo(serija)!=0) {
				// A fresh list holding exactly the two values for the WHERE clause below, in the
				// order PROMETID, RBR.
				paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(prometid);
				paramsUpdate.add(rbr);
				
			boolean potvrda = false;
			// The question shows the old and new text and the item number; for example it names
			// "A1" and "B2" for item 3.
			potvrda = SwingUtil.izmjenaPotvrdjena(this, ("Da li ste sigurni da želite " + Nazivi.promjenu(false)
						+ " recepta \"" + stari_serija +" \" " + " na" + "\"" + serija +" \" " + "za " +" stavku "+rbr +"?"));
				
				// On refusal nothing is written and stari_serija keeps its old value, so the next
				// time focus leaves this field the question is asked again. Returning false keeps
				// the user on the form with focus back in Serija.
				if (!potvrda) {
					SystemOut.println("Izmjena NE>>>");
					txtSerija.requestFocus();
					return false;
				}
				else {
					SystemOut.println("Izmjena DA>>>");
				}
				// Writes the new text into the single PROMETS row matched by prometid and rbr.
				IzmjenaPoljaZaDokument.izmjeniPolje(serija, "PROMETS", "SERIJA"," where PROMETID=?  AND  RBR=? ", paramsUpdate);
				stari_serija = serija;
				
			}
			return true;
		
		} 
		else {
			
			return true;
			
		}

	}

	/**
	 * deletePressed
	 * 
	 * @param aControl
	 *           Component
	 */
	public void deletePressed(Component aControl) {
		// citanje refreshes the header, the table and the totals. The item check uses
		// stavkaPronadjena from the last citanjeStavke.
		citanje();
		if (! stavkaPronadjena)
			return;
		boolean potvrda = SwingUtil
				.brisanjePotvrdjeno(this, ("Stavka \"" + rbr + "\""));
		if (! potvrda)
			return;
		// The base frame's delete runs only after an item was found and the user confirmed.
		super.deletePressed(aControl);
	}

	/**
	 * printPressed
	 * 
	 * @param aControl
	 *           Component
	 */

	public void printPressed(Component aControl) {
	}

	/**
	 * printPressed
	 * 
	 * @param aControl
	 *           Component
	 * @param aName
	 *           String
	 * @param aReport
	 *           String
	 */

	public void printPressed(Component aControl, String aName, String aReport) {

	}

	/**
	 * citanje
	 * 
	 * @return boolean
	 */

	public boolean citanje() {
		// Reads the document header with the same conditions as unosIspravanDo, then reloads the
		// table and totals before taking its ID.
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);

		dodajUslov("PRSID", 0);
		CursorTableModel rs = readTab("promet");
		onShow();
		podesiSaldo();
		slogPronadjen = !rs.isEmpty();
		// prometid is 0 when no header exists, so a later citanjeStavke matches no item.
		prometid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
		SystemOut.println(new StringBuilder("prometidaaaaaaaaaaaaaaaaaaaaaa").append(prometid).toString());
		return slogPronadjen;
	}

	/**
	 * upis
	 * 
	 * @return boolean
	 */

	public boolean upis() {
		// Saves nothing and reports success, since the serija change is written in unosIspravanDo.
		return true;
	}

	/**
	 * brisanje
	 * 
	 * @return boolean
	 */

	public boolean brisanje() {
		// Reports false without deleting anything.
		return false;
	}

	/**
	 * posleUspeleAkcije
	 */

	public void posleUspeleAkcije() {
		// Reloads the list and the totals, then clears the item flags and shows the now-empty item
		// fields.
		mdlSpisak.requery();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		spoljnaPronadjena = false;
		naEkranTab2();
		
		
		// Reads the document header again so that slogPronadjen is current; the returned value is
		// not used.
		unosIspravanDo(txtRbr);
		// When the quantity text is longer than six characters, focus is also sent to txtKol after
		// txtRbr and txtBar.
		if (txtKol.getText().trim().length() > 6) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			SwingUtil.setFocusTo(txtKol, true);
		} else {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
		}

		
	}

	/**
	 * onItemSelect
	 * 
	 * @param aRow
	 *           int
	 * @param aColumn
	 *           int
	 * @param aEditMode
	 *           boolean
	 */

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is PS.RBR in SQL_LIST, so the chosen row's item number goes into Rbr.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode focus moves to the barcode field. Otherwise the item is read through the
		// listener on the serija field.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
		}else {
		
			CitanjaPoRbrListener.odreagujZa(txtSerija);
		}
		CitanjaPoTab2Listener.odreagujZa(txtKol);
		
	}

	/**
	 * citanjeStavke
	 * 
	 * @return boolean
	 */

	public boolean citanjeStavke() {
		// Needs prometid from citanje or from the second constructor; with 0 no item row matches.
		saEkrana();
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("promets");
		stavkaPronadjena = !rs.isEmpty();
		nomenid = (stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
		serija = (stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "");
		// Resets the comparison base, so a freshly read item counts as unchanged until the user
		// edits Serija.
		stari_serija = serija;

		// With no item, nomenid is 0 and the article read uses ID 0. Code, name and unit fall back
		// to 0 and empty strings when that read is empty.
		dodajUslov("ID", nomenid);
		rs = readTab("nomen");
		sifran = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		nomenNaziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		jm = (!rs.isEmpty() ? rs.getStringAtCol("JM") : "");
		return stavkaPronadjena;

	}

	/**
	 * citanjeTab2
	 * 
	 * @return boolean
	 */

	public boolean citanjeTab2() {
		// Reads nothing and reports success.
		return true;
	}

	/**
	 * naEkranStavku
	 */

	public void naEkranStavku() {
		SystemOut.println(new StringBuilder("naEkran + rbr ").append(rbr).toString());
		SystemOut.println(new StringBuilder("naEkran + txtKol.getText().trim() ").append(txtKol.getText().trim()).toString());
		// cistiBar is true when the quantity text has at most six characters. Without a found item
		// the barcode text is then cleared; otherwise the text is kept.
		boolean cistiBar = txtKol.getText().trim().length() <= 6;
		txtSifran.setText((stavkaPronadjena ?new StringBuilder().append(sifran).toString(): ""));
		// When potvrda.odreaguj is false, the barcode text is left alone this once and the flag is
		// set back to true. Otherwise a found item shows its article code, and no item keeps or
		// clears the text depending on cistiBar.
		if (potvrda.odreaguj) {
			txtBar.setText((stavkaPronadjena ? new StringBuilder().append(sifran).toString() : (!cistiBar ? txtBar.getText().trim() : "")));
		} else {
			potvrda.odreaguj = true;
		}
		SystemOut.println(new StringBuilder("naEkran + cistiBar ").append(cistiBar).toString());
		SystemOut.println(new StringBuilder("naEkran + stavkaPronadjena || !cistiBar ").append(stavkaPronadjena || !cistiBar).toString());
		// Every item field below is blanked when no item was found.
		txtRadiFokusa.setText((stavkaPronadjena ? new StringBuilder().append(ozn2).toString() : ""));
		txtSerija.setText((stavkaPronadjena ? new StringBuilder().append(serija).toString() : ""));
		txtSifranNatpis.setText((stavkaPronadjena ? new StringBuilder().append(nomenNaziv).toString() : ""));
		txtSifranJedMj.setText((stavkaPronadjena ? new StringBuilder().append(jm).toString() : ""));

		CitanjaPoTab2Listener.odreagujZa(txtRbr);
	}

	/**
	 * naEkranTab2
	 */

	public void naEkranTab2() {
	}

	/**
	 * podesiSaldo
	 */

	public void podesiSaldo() {
		// Parameter order matches the SQL_SALDO placeholders: warehouse, optional year, type,
		// document.
		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(sklaid);
		if (Opcije.viseGodina) {
			paramssaldo.add(godina);
		}
		paramssaldo.add(vrprom);
		paramssaldo.add(dok);
		

		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		// The four total fields are left blank when the cursor has no row.
		boolean result = !rs.isEmpty();
		txtSaldo.setText((result ? new StringBuilder().append(rs.getDoubleAtCol("SALDO")).toString() : ""));
		txtRabat.setText((result ? new StringBuilder().append(rs.getDoubleAtCol("RABAT")).toString() : ""));
		txtSaldoParticipacija.setText((result ? new StringBuilder().append(rs.getDoubleAtCol("IZPDV")).toString() : ""));
		txtSaldoIznos.setText((result ? new StringBuilder().append(rs.getDoubleAtCol("SALDOIZNOS")).toString() : ""));
	}

	/**
	 * brisanjeDok
	 * 
	 * @return boolean
	 */
	@Override
	public boolean brisanjeDok() {

		// Reports success without deleting the document.
		return true;
	}
	/**
	 * The document delete action has no effect on this frame.
	 */
	@Override
	public void deleteDokPressed(Component control) {
	}

}
