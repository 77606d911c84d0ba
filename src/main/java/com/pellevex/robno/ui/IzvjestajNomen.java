/*
 * Swing report window that lists articles from the nomen table, filtered by warehouse, brand,
 * group, subgroup, description, size and many article attributes, and shows the result in a table
 * and a prepared report. saEkrana copies the screen fields into instance fields and resolves the
 * group and subgroup codes to row IDs. unosIspravanDo uses those fields to check entered codes, to
 * look up an article by bar code and to switch the visible inputs between search by code and
 * search by name. printPressed validates the input, builds a filter summary for the report header
 * and picks one SQL query per report key, adding one parameter per active filter in the same order
 * as that query's placeholders. Every key except the fiscal one then fills the table and prepares
 * the report; the fiscal key writes a tab-separated text file and returns.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame over the article catalogue. Each filter is held twice: once as a text field on
 * screen and once as a parsed instance field. The queries in printPressed read only the parsed
 * fields, so saEkrana must run before any query is built.
 */
public class IzvjestajNomen extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Code fields come in pairs with a read-only name field beside them (txtSifras/txtSifrasNatpis
	 * and the others). The validation and the report checks treat an empty name field as a code
	 * that was not found.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtOpisn, txtOpisnNatpis;
	private JTextField txtBar;
	private JTextField txtNaziv;
	private JTextField txtSifran, txtSifranNatpis;
	/**
	 * Transparent focus stop placed after the article fields; when unosIspravanDo receives it,
	 * focus is sent either to the first button or back to the bar code field, depending on bio.
	 */
	private JTextField txtRadiFokusa;
	private JTextField txtVelicina, txtVelicinaNatpis;
	private JRadioButton radioSifra, radioNaziv;
	private JTextField txtUsluga;
	/**
	 * Product-kind filter letter. U, R, P and A each add a condition on N.PROIZVOD (A keeps
	 * everything except U); any other value, including empty, adds no condition.
	 */
	private String usluga = "";
	private JTextField txtJm;
	private String jm = "";
	private JTextField txtKompak, txtTezina, txtOznaka, txtKatbroj, txtFabbroj;
	private JTextField txtOpis1, txtOpis2, txtOpis3;
	private JTextField txtDatumOd, txtDatumDo;
	/**
	 * Date range on C.DATUM_U. The range is applied only when datumOd is not null, and datumDo is
	 * then bound as the upper limit whatever it holds.
	 */
	private Date datumOd = null, datumDo = null;
	/**
	 * Zero means "no filter" for both values. A package count or weight of exactly 0 therefore
	 * cannot be searched for.
	 */
	private double kompak = 0, tezina = 0;
	private String oznaka = "", katbroj = "", fabbroj = "";
	private String opis1 = "", opis2 = "", opis3 = "";
	
	private String nazivartikla = "";
	/**
	 * sifras is the warehouse code typed by the user, and sklaid is the matching skla row ID used
	 * in the SQL. sifran is the article code shown in txtSifran, and nomenid is the article row ID
	 * that restricts the queries to one article when it is not 0.
	 */
	private int godina = 0, sifras = 0, sklaid = 0, sifran = 0, nomenid = 0;
	/**
	 * barStari remembers the last bar code that was resolved, so repeated validation does not
	 * query the database again for the same code.
	 */
	private String bar_kod = "", barStari = "";
	/**
	 * grupa is the typed group code; grupaID is the grupa row ID that saEkrana looks up, and only
	 * grupaID goes into the queries.
	 */
	private int grupa = 0, grupaID = 0;
	private String podgrupa = "";
	/**
	 * podgrupa is a text code, unlike the other codes, and is resolved to podgrupaID in saEkrana.
	 * brend, opisn and vel are used in the queries as typed codes, with 0 meaning no filter.
	 */
	private int podgrupaID,brend = 0, opisn = 0, vel = 0;
	/**
	 * Toggle read and flipped each time focus reaches txtRadiFokusa, so successive visits
	 * alternate between jumping to the first button and jumping back to the bar code field.
	 */
	private boolean bio = false;
	/**
	 * Created in layoutComponentsCenter and shown or hidden by unosIspravanDo together with the
	 * field each one labels.
	 */
	JLabel lblNaziv, lblArtikal;

	/**
	 * Sets up the window for the company's current year and shows the controls for the default
	 * search-by-code mode.
	 */
	public IzvjestajNomen(Application aApp) {
		super(aApp, 220, 260);
		this.setTitle(Nazivi.Izvještaj(false) + " artikala po šifri/nazivu");
		// Year used as a query parameter when Opcije.viseGodina is on, and passed to the article
		// browse.
		godina = Procedure.godina_preduzeca;

		// Passing txtSifras makes unosIspravanDo return right after setting visibility, so no
		// validation or lookup runs here. The call relies on lblNaziv and lblArtikal already
		// existing.
		unosIspravanDo(txtSifras);

		// An empty model stands in until the first report replaces pom_kartica with query results.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();
	}

	/**
	 * Builds every input. Each code field gets a validation listener, a listener that fills its
	 * read-only name field from the named table and columns, and a key listener that opens a
	 * browse list. Free-text fields get a StringDocument and numeric fields a NumberDocument.
	 */
	@Override
	protected void initComponents() {
		// --Skladiste

		txtSifras = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(470);

		// The name field filled here is what the code checks in unosIspravanDo and printPressed
		// read: an empty name with a non-zero code is reported as a wrong code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// --Grupa
		txtGrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(3));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(470);

		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
		// --Podgrupa
		txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		// The subgroup code takes text, so it is kept as a String and matched as text in
		// saEkrana's lookup.
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(470);

		txtPodgrupa.addFocusListener(
				new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
		// Brend
		txtBrend = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));

		txtBrendNatpis = SwingUtil.createReadOnlyTextField(470);

		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		// Opis
		txtOpisn = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(470);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		// Velicina
		txtVelicina = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtVelicina.setDocument(new NumberDocument(6));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(470);
		txtVelicina.addFocusListener(
				new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
		txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));
		// Usluga
		txtUsluga = SwingUtil.createSelectAllTextField(25, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));
		// Jm
		txtJm = SwingUtil.createSelectAllTextField(55, true);
		txtJm.setDocument(new StringDocument(3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));
		// Kompak
		txtKompak = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		// Kompak and tezina take decimals, and both are parsed with strToDoubleDef in saEkrana.
		txtKompak.setDocument(new NumberDocument(4, 2));
		txtKompak.addFocusListener(new ProveraUnosaListener(this));
		// Tezina
		txtTezina = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtTezina.setDocument(new NumberDocument(10, 5));
		txtTezina.addFocusListener(new ProveraUnosaListener(this));
		// Kataloski i fabricki broj
		txtKatbroj = SwingUtil.createSelectAllTextField(110, true);
		txtKatbroj.setDocument(new StringDocument(20));
		txtKatbroj.addFocusListener(new ProveraUnosaListener(this));
		txtFabbroj = SwingUtil.createSelectAllTextField(110, true);
		txtFabbroj.setDocument(new StringDocument(20));
		txtFabbroj.addFocusListener(new ProveraUnosaListener(this));

		// Oznaka
		txtOznaka = SwingUtil.createSelectAllTextField(20, true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));

		// Opis2
		txtOpis2 = SwingUtil.createSelectAllTextField(110, true);
		txtOpis2.setDocument(new StringDocument(50));
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		// Opis3
		txtOpis3 = SwingUtil.createSelectAllTextField(55, true);
		txtOpis3.setDocument(new StringDocument(50));
		txtOpis3.addFocusListener(new ProveraUnosaListener(this));

		// Opis1
		txtOpis1 = SwingUtil.createSelectAllTextField(220, true);
		txtOpis1.setDocument(new StringDocument(100));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));

		// --Artikal
		// ---Bar kod
		txtBar = SwingUtil.createSelectAllTextField(110, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// The browse opened from this field gets potvrda as well as the application.
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));

		// Sifra
		txtSifran = SwingUtil.createReadOnlyTextField(80);

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(316);

		// --Naziv
		txtNaziv = SwingUtil.createSelectAllTextField(515, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));

		// Datum od
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		// Datum do
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		// Transparent focus holder; see the bio field for how focus leaves it.
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		// The code mode starts selected. The two buttons are shown together by
		// layoutComponentsWest, and the selected one controls both visibility and the query's
		// ORDER BY and name filter.
		radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", false);

		// Switching mode goes through actionPerformed, which refreshes the visible inputs.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
	}

	/**
	 * Validates the form up to the control passed in and keeps the article lookup up to date. Each
	 * "aControl == field" return stops the checks when that field is the one being left, so only
	 * the checks placed before that point have run. Returning false shows a message and moves
	 * focus back to the field in error.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Code mode shows the bar code, article code and article name fields and hides the
		// free-text name. Name mode does the opposite, and the warehouse field stays visible in
		// both.
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);

			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);

			txtBar.setVisible(true);
			txtSifran.setVisible(true);
			txtSifranNatpis.setVisible(true);
			lblArtikal.setVisible(true);
			txtRadiFokusa.setVisible(true);
		}

		if (radioNaziv.isSelected()) {
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);

			txtBar.setVisible(false);
			txtSifran.setVisible(false);
			txtSifranNatpis.setVisible(false);
			lblArtikal.setVisible(false);
			txtRadiFokusa.setVisible(false);
		}
		// Repaint so that the visibility changes show at once.
		super.panelS.repaint();

		// Leaving the warehouse field, or the calls from the constructor and actionPerformed, end
		// here, after visibility only.
		if (aControl == txtSifras)
			return true;
		// Refresh all parsed fields before any check below reads them.
		saEkrana();
		// Resolve the warehouse code to its skla ID for the current company; a code that is not
		// found gives sklaid 0. When sifras is 0 no lookup runs and sklaid keeps its last value,
		// but printPressed reads it again.
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;
		}
		// --Brend
		if (aControl == txtBrend)
			return true;
		// --Grupa
		if (aControl == txtGrupa)
			return true;
		// A non-zero group code whose name field is still empty did not match a group, so
		// validation stops and focus returns to the group field.
		if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		// --Podgrupa
		if (aControl == txtPodgrupa)
			return true;
		// The subgroup code is text, so an entry that is only blanks counts as empty and is not
		// checked.
		if (podgrupa.trim().length() != 0 && txtPodgrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}
		// --Opis
		if (aControl == txtOpisn)
			return true;
		// Same rule for the description code: non-zero code with an empty name is rejected.
		if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}
		// -- Velicina
		if (Dodatak.leon()) {
			if (aControl == txtVelicina)
				return true;
			if (vel != 0 && txtVelicinaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Upisali ste pogrešnu šifru veličine!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}
		}
		// --Artikal
		// ---Bar kod
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		if (aControl == txtBar) {
			bio = false;
			return true;
		}
		// A non-empty bar code is resolved to an article only when it differs from barStari,
		// ignoring case, so repeating validation with the same code makes no database call.
		if (txtBar.getText().length() > 0) {
			if (!bar_kod.equalsIgnoreCase(barStari)) {
				// Procedure.nadjiNomenId maps the bar code to a nomen ID, and the nomen row is
				// then read by that ID to fill the code and name fields.
				nomenid = Procedure.nadjiNomenId(bar_kod);

				barStari = bar_kod;
				dodajUslov("ID", nomenid);
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				// When the row is found the ternaries inside always take the found branch, so
				// sifran and both text fields come from the nomen row.
				if (result) {
					sifran = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
					String sifranNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
					// With Dodatak.leon(), the shown name is extended with the colour (opisn) name
					// and the size name looked up by the article's codes. An empty lookup adds an
					// empty string, leaving two-space gaps.
					if (Dodatak.leon()) {
						dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
						CursorTableModel rs_velicina = readTab("velicina");
						String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
						dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
						CursorTableModel rs_opisn = readTab("opisn");
						String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";

						txtSifranNatpis.setText(sifranNaziv + "  " + boja + "  " + velicina);
					}
				} else {
					// No matching article: the bar code is read as a numeric article code with
					// default 0. For example, "1234" gives sifran 1234 and a blank name, while
					// "AB12" gives 0.
					sifran = NumberUtil.strToIntDef(bar_kod, 0);
					txtSifran.setText("" + sifran);
					txtSifranNatpis.setText("");
				}
			}
		} else {
			// An empty bar code clears the article restriction: nomenid becomes 0, so no N.ID
			// condition is added to the queries.
			nomenid = 0;
			barStari = bar_kod;
			sifran = NumberUtil.strToIntDef(bar_kod, 0);
			txtSifran.setText("" + sifran);
			txtSifranNatpis.setText("");
		}

		// Each visit to this focus holder alternates its target. With bio false, focus moves to
		// the first button and bio becomes true; the next visit moves focus to txtBar and resets
		// bio.
		if (aControl == txtRadiFokusa) {
			SystemOut.println("----------bio----" + bio);
			if (bio) {
				SwingUtil.setFocusTo(txtBar, true);
				bio = false;
				return true;
			} else {
				SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
				bio = true;
				return true;
			}
		}

		// In name mode, leaving the name field resets the focus toggle so that the next pass
		// starts with the button.
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv) {
				bio = false;
				return true;
			}
		}
		return true;

	}

	/**
	 * Lays out one row per filter in a single-column grid. The size row appears only with
	 * Dodatak.leon(), and the three-description row only with Dodatak.pass().
	 */
	@Override
	protected void layoutComponentsCenter(Container container) {

		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		// Prvi red.
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		// Drugi red.
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Brend:", 107));
		red.add(txtBrend);
		red.add(txtBrendNatpis);
		panelPolja.add(red);
		// Treci red.
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa:", 107));
		red.add(txtGrupa);
		red.add(txtGrupaNatpis);
		panelPolja.add(red);
		// Cetvrti red.
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Podgrupa:", 107));
		red.add(txtPodgrupa);
		red.add(txtPodgrupaNatpis);
		panelPolja.add(red);
		// Peti red.
		red = createFlowPane();
		// The same opisn field is labelled as colour under Dodatak.leon() and as description
		// otherwise.
		red.add(SwingUtil.createJLabel(Dodatak.leon() ? "Boja:" : "Opis:", 107));
		red.add(txtOpisn);
		red.add(txtOpisnNatpis);
		panelPolja.add(red);
		// Sesti red
		if (Dodatak.leon()) {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Veličina:", 107));
			red.add(txtVelicina);
			red.add(txtVelicinaNatpis);
			panelPolja.add(red);
		}
		// Usluge, oznaka, kom. pak. i tezina
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Usluge:", 107));

		red.add(txtUsluga);
		red.add(SwingUtil.createJLabel("(U-Usluge, A-Artikli, P-Proizvodi) ", 186, SwingConstants.LEFT,
				SwingConstants.CENTER));
		red.add(SwingUtil.createJLabel("Ozn:", 47));
		red.add(txtOznaka);
		red.add(SwingUtil.createJLabel("Kom.Pak:", 64));
		red.add(txtKompak);
		red.add(SwingUtil.createJLabel("Težina:", 56));
		red.add(txtTezina);
		panelPolja.add(red);
		// Fabricki i kataloski broj, jm
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Fabrički broj:", 107));
		red.add(txtFabbroj);
		red.add(SwingUtil.createJLabel("Kataloški broj:", 180));
		red.add(txtKatbroj);
		red.add(SwingUtil.createJLabel("Jm:", 56));
		red.add(txtJm);
		panelPolja.add(red);
		// Opisi

		if (Dodatak.pass()) {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Opis:", 107));
			red.add(txtOpis1);
			red.add(SwingUtil.createJLabel((Dodatak.pass() ? "Car.tarifa:" : "Opis2:"), 70));
			red.add(txtOpis2);
			red.add(SwingUtil.createJLabel((Dodatak.pass() ? "Porijeklo:" : "Opis3:"), 56));
			red.add(txtOpis3);
			panelPolja.add(red);
		}
		// Artikal / naziv
		red = createFlowPane();
		lblArtikal = SwingUtil.createJLabel("Artikal:", 107);
		red.add(lblArtikal);
		red.add(txtBar);
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		red.add(txtRadiFokusa);

		lblNaziv = SwingUtil.createJLabel("Naziv:", 107);
		red.add(lblNaziv);
		red.add(txtNaziv);
		panelPolja.add(red);

		// Datum
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od :", 107));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 15));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	/**
	 * Puts the two mode radio buttons in one panel, two rows by one column.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		JPanel panelOpcije = createGridPane(1, 1);
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();

		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);

		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

		aContainer.add(panelOpcije);
	}

	/**
	 * One button per report. The last argument of each DoActionMreza matches the report names that
	 * printPressed compares aReport with. Some buttons appear only when an option or Dodatak flag
	 * is on.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The picture variant of the price list is offered only when article pictures are enabled;
		// it has no branch of its own in printPressed and uses the default query.
		boolean opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);

		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po šifri/nazivu", "IzvNomenCenovnik")));
		if (opcpom_slika) {
			panelDugmad.add(createButton(
					new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po šifri/nazivu - slika", "IzvNomenCenovnikSlika")));
		}
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala sa količinama", "IzvNomenCenovnikKol")));
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po skladištu", "IzvNomenCenovnikaSkladiste")));
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala bez prometa", "IzvNomenCenovnikaBezPrometa")));
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala", "IzvNomen")));
		if(Opcija.ukljuceno(Opcija.TRIGEMA)) 
			panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala sa svim parametrima", "IzvNomenSviParametri")));
		if (Dodatak.trend())
			panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala kat. broj", "IzvNomenKatBroj")));
		if (Dodatak.pass()) {
			panelDugmad.add(createButton(
					new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po fab. broju", "IzvNomenSifraFabKat")));
			panelDugmad.add(createButton(
					new DoActionMreza(this, Nazivi.Izvještaj(false) + " proizvoda po šifri/nazivu", "IzvNomenCenovnikPass")));
		}
		// This key makes printPressed write a text file for the fiscal till instead of showing a
		// report.
		panelDugmad.add(createButton(new DoActionMreza(this, "Txt fajl za fiskalnu kasu", "IzvNomenCenovnikFiskal")));
		aContainer.add(panelDugmad);
	}

	/**
	 * Runs the selected report. It validates the form, reads the warehouse again, builds the
	 * header map and the default parameter list and SQL, then replaces them in the branch for
	 * aReport. Every placeholder in the chosen SQL must have its parameter at the same position in
	 * params, which is why each branch adds filters in exactly the order its WHERE clause lists
	 * them. IzvNomenCenovnik, IzvNomenCenovnikSlika and IzvNomenCenovnikaSkladiste have no branch
	 * and use the default query.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Validation runs with the pressed control, and its call to saEkrana refreshes every
		// filter field used below.
		if (!unosIspravanDo(aControl))
			return;
		// In name mode the hidden bar-code field does not filter by article.
		if (radioNaziv.isSelected()) {
			nomenid = 0;
			barStari = "";
		}

		String orderBy = "";

		// Code mode sorts by article code, then warehouse code; name mode sorts by name first.
		// Some branches later replace orderBy with their own sort.
		if (radioSifra.isSelected()) {
			orderBy = " N.SIFRA,S.SIFRA";
		} else
			orderBy = " N.NAZIV,N.SIFRA,S.SIFRA";

		// The warehouse is read again so that sklaid, the warehouse type and the header values
		// match the current code even if validation returned early.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

		// Header values for the report. sifra_skladista and naziv_skladista fall back to 0 and
		// empty when the warehouse is not found.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

		paramsMap.put("sifran", sifran);

		// Human-readable summary of the active filters, in the same order as the queries. For
		// example, brand 5 named "Alfa" and jm "kom" give " BREND: 5-Alfa;  JM: kom; ". Text
		// filters appear as typed, without the % added for LIKE.
		paramsMap.put("filteri", (brend != 0 ? " BREND: " + brend + "-" + txtBrendNatpis.getText() + "; " : "") +
				(grupa != 0 ? " GRUPA: " + grupa + "-" + txtGrupaNatpis.getText() + "; " : "") +
				(podgrupa.length() > 0 ? " PODGRUPA: " + podgrupa + "-" + txtPodgrupaNatpis.getText() + "; " : "") +
				(opisn != 0 ? " OPIS: " + opisn + "-" + txtOpisnNatpis.getText() + "; " : "") +
				(jm.length() > 0 ? " JM: " + jm + "; " : "") +
				(kompak != 0 ? " KOM. PAK.: " + kompak + "; " : "") +
				(tezina != 0 ? " TEŽINA: " + tezina : "") + 
				(fabbroj.length() > 0 ? " FAB. BR.: " + fabbroj + "; " : "") +
				(katbroj.length() > 0 ? " KAT. BR.: " + katbroj + "; " : "") +
				(oznaka.length() > 0 ? " OZNAKA: " + oznaka + "; " : "") +
				(opis1.length() > 0 ? " OPIS: " + opis1 + "; " : "") +
				(opis2.length() > 0 ? (Dodatak.pass() ? " CAR. TARIFA: " : " OPIS2: ") + opis2 + "; " : "") +
				(opis3.length() > 0 ? (Dodatak.pass() ? "PORIJEKLO: " : " OPIS3: ") + opis3 : "")
		);

		// Default parameter order: company, year (only with viseGodina), warehouse, attribute
		// filters, article ID, name pattern, date pair. This matches the placeholders of the
		// default WHERE clause and is reused by the fiscal and IzvNomenCenovnikPass branches.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			params.add(godina);
		if (sklaid != 0)
			params.add(sklaid);
		if (brend != 0)
			params.add(brend);
		if (grupaID != 0)
			params.add(grupaID);
		if (podgrupaID != 0)
			params.add(podgrupaID);
		if (opisn != 0)
			params.add(opisn);
		if (Dodatak.leon())
			if (vel != 0)
				params.add(vel);
		if (jm.length() > 0)
			params.add(jm);
		if (kompak != 0)
			params.add(kompak);
		if (tezina != 0)
			params.add(tezina);
		if (fabbroj.length() > 0)
			params.add(fabbroj + "%");
		if (katbroj.length() > 0)
			params.add(katbroj + "%");
		if (oznaka.length() > 0)
			params.add(oznaka);
		if (opis1.length() > 0)
			params.add(opis1 + "%");
		if (opis2.length() > 0)
			params.add(opis2 + "%");
		if (opis3.length() > 0)
			params.add(opis3 + "%");
		// With the catalogue display option on, the article name column is built as catalogue
		// number, " - " and name.
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		boolean opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);

		String slika = (opcpom_slika ? ",N.PHOTO" : "");

		// Price expressions default to the price list columns. They are inserted into the SELECT
		// text, so they add no parameters.
		String opcCenaNabavna = "(C.NABCENA)";
		String opcCenaProdajna = "(C.PRODCENA)";

		// For a warehouse of type P, both prices become the stock value divided by the stock
		// quantity, rounded to 6 decimals under Dodatak.pass(), else to the rounding option's
		// value or 5. For example, value in 150 and out 50 with quantity in 10 and out 6 gives 100
		// / 4 = 25.0. A quantity of 0 or less gives 0.
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			opcCenaNabavna = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
					+ (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5")) + "),0.000000)";
			opcCenaProdajna = opcCenaNabavna;
		}
		
		// These three come last because their conditions close the WHERE clause. The name pattern
		// is wrapped in % so that it matches anywhere in N.NAZIV.
		if (nomenid != 0)
			params.add(nomenid);
		if (radioNaziv.isSelected())
			params.add("%" + nazivartikla + "%");
		if (datumOd != null) {
			params.add(datumOd);
			params.add(datumDo);
		}
		// The outer query numbers the rows as RBR with the user variable @b, which is reset to 0
		// by the joined (SELECT @b:=0) subquery. The inner ORDER BY, kept with its LIMIT, fixes
		// the order that @b counts in. Optional columns and joins depend on TRIGEMA and
		// Dodatak.leon().
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA,T.KATBROJ, "
				+ (Opcija.ukljuceno(Opcija.TRIGEMA) ? " T.FAB_BROJ, " : "")
				+ "T.NAZIV, T.SIFRAS, T.JM,"
				+ (Dodatak.leon() ? "T.VELICINA," : "")
				+ " T.NABCENA, T.PRODCENA, T.KOL FROM ";
		sql += "(SELECT @b:=0)b, (SELECT N.SIFRA,N.KATBROJ,"				
				+ (Opcija.ukljuceno(Opcija.TRIGEMA) ? " FAB_BROJ, " : "")
				+ (kataloski_prikaz ? "concat_ws(' - ',N.KATBROJ,N.NAZIV)" : (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''))" : "N.NAZIV "))
				+ " NAZIV"
				+ ",S.SIFRA SIFRAS,N.JM, "
				+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
				+ opcCenaNabavna
				+ "AS NABCENA,"
				+ opcCenaProdajna
				+ " AS PRODCENA "+slika
				+ ",C.PRODCENA-C.PRODCENA as KOL "
				+ " FROM nomen as N "
				+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
				+ " LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID"
				+ " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID "
				+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
				+ " AND L.NOMENID = C.NOMENID "
				+ " LEFT OUTER JOIN skla as S ON C.SKLAID=S.ID"
				+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
				+ " WHERE N.SIFRAP=?"
				+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
				+ (sklaid != 0 ? " AND C.SKLAID = ?  " : "")
				+ (brend != 0 ? " AND N.BREND = ?  " : "")
				+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
				+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
				+ (opisn != 0 ? " AND N.OPISN= ? " : "")
				+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
				+ (jm.length() > 0 ? " AND N.JM= ? " : "")
				+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
				+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
				+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
				+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
				+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
				+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
				+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
				+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
				+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
				+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
				+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
				+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
				+ (nomenid != 0 ? " AND N.ID = ?  " : "")
				+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
				+ (datumOd != null ? " AND C.DATUM_U  BETWEEN ? AND ?  " : "")
				+ " ORDER BY "
				+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

		// Fiscal export: the same filters and parameter list as the default query, but always with
		// FAB_BROJ and with the colour and size appended to the name under Dodatak.leon(). The
		// rows are written to a file and the method returns without showing a report.
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikFiskal")) {

			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA,T.KATBROJ, T.FAB_BROJ,T.NAZIV, T.SIFRAS, T.JM,"
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ " T.NABCENA, T.PRODCENA FROM ";
			sql += "(SELECT @b:=0)b, (SELECT N.SIFRA,N.KATBROJ,N.FAB_BROJ,"
					+ (Dodatak.leon() ? " CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ "  as NAZIV,"
					+ "S.SIFRA SIFRAS,N.JM, "
					+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
					+ opcCenaNabavna
					+ " AS NABCENA,"
					+ opcCenaProdajna
					+ " AS PRODCENA "
					+ " FROM nomen as N "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
					+ " LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID"
					+ " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND L.NOMENID = C.NOMENID "
					+ " LEFT OUTER JOIN skla as S ON C.SKLAID=S.ID"
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
					+ " WHERE N.SIFRAP=?"
					+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
					+ (sklaid != 0 ? " AND C.SKLAID = ?  " : "")
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
					+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
					+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
					+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ (datumOd != null ? " AND C.DATUM_U  BETWEEN ? AND ?  " : "")
					+ " ORDER BY "
					+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

			// The query is run here directly because this branch returns before the shared query
			// call near the end of the method.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			try {
				// The file is created in the working directory under a fixed name, so each export
				// overwrites the previous one.
				PrintWriter out = TextPrinter.createPrintWriter(new File("./ArtikliFiskalna.txt").getAbsolutePath());

				// Tab-separated header; every row below must give the same eleven columns in this
				// order.
				out.println("PLU\tKod\tNaziv\tCijena\tBarkod\tProdata kol.\tIznos\tOdjelj.\tGrupa.art.\tPDV Stopa\tSlob. cijena");
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					// PLU and code are both the 1-based row number, the price is PRODCENA with two
					// decimals, and the bar code column carries FAB_BROJ. The remaining columns
					// are fixed values written the same for every row.
					out.println((i + 1) + "\t" + ((i + 1)) + "\t" + pom_kartica.getStringAtCol(i, "NAZIV") + "\t"
							+ NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "PRODCENA"),"##0.00") + "\t" + pom_kartica.getStringAtCol(i, "FAB_BROJ")
							+ "\t" + "0" + "\t" + "0.00" + "\t" + "1" + "\t" + "1" + "\t" + "2" + "\t" + "1");
				}

				out.flush();
				out.close();

				SwingUtil.prikaziInformaciju(this, "Kreiranje TXT fajla za fiskalnu je zavrseno!");

			} catch (Exception e) {
				System.err.println(e.getMessage());
				SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom generisanja TXT fajla!");
			}

			return;
		}
		
		// izlistavanje i slaganje nomenklature po fabrickom broju
		if (aReport.equalsIgnoreCase("IzvNomenSifraFabKat")) {
			
			// This query has no year, warehouse or date conditions, so its parameter list leaves
			// those out; keeping the lists in step is what keeps the placeholders aligned.
			params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (brend != 0)
				params.add(brend);
			if (grupaID != 0)
				params.add(grupaID);
			if (podgrupaID != 0)
				params.add(podgrupaID);
			if (opisn != 0)
				params.add(opisn);
			if (Dodatak.leon())
				if (vel != 0)
					params.add(vel);
			if (jm.length() > 0)
				params.add(jm);
			if (kompak != 0)
				params.add(kompak);
			if (tezina != 0)
				params.add(tezina);
			if (fabbroj.length() > 0)
				params.add(fabbroj + "%");
			if (katbroj.length() > 0)
				params.add(katbroj + "%");
			if (oznaka.length() > 0)
				params.add(oznaka);
			if (opis1.length() > 0)
				params.add(opis1 + "%");
			if (opis2.length() > 0)
				params.add(opis2 + "%");
			if (opis3.length() > 0)
				params.add(opis3 + "%");
			if (nomenid != 0)
				params.add(nomenid);
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");
			
			// Sorting is by factory number first, then by code or name depending on the mode.
			if (radioSifra.isSelected()) {
				orderBy = " T.FAB_BROJ, T.SIFRA";
			} else
				orderBy = " T.FAB_BROJ, T.NAZIV";
			
			// Columns are the article's own attributes and descriptions, without prices. Under
			// Dodatak.pass() the three descriptions are renamed OPIS, CAR_TARIFA and PORIJEKLO,
			// and configureTable uses the same names.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR,T.SIFRA, T.FAB_BROJ,T.KATBROJ, T.NAZIV,T.JM,"
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ "T.KOMPAK,T.TEZINA,T.OZNAKA,"
					+ (Dodatak.pass() ? "T.OPIS1 OPIS,T.OPIS2 CAR_TARIFA,T.OPIS3 PORIJEKLO " : "T.OPIS1,T.OPIS2,T.OPIS3 ");
			sql +="FROM (SELECT @b:=0)b,(SELECT N.SIFRA, N.FAB_BROJ,N.KATBROJ, "
							+ (Dodatak.leon() ? " CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
							+ "  as NAZIV,"
							+ "N.JM,"
							+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
							+ "N.KOMPAK,N.TEZINA,N.OZNAKA,"
							+ "NO.OPIS1,NO.OPIS2,NO.OPIS3 "
							+ " FROM nomen as N "
							+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
							+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
							+ " WHERE N.SIFRAP=?"
							+ (brend != 0 ? " AND N.BREND = ?  " : "")
							+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
							+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
							+ (opisn != 0 ? " AND N.OPISN= ? " : "")
							+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
							+ (jm.length() > 0 ? " AND N.JM= ? " : "")
							+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
							+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
							+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
							+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
							+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
							+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
							+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
							+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
							+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
							+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
							+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
							+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
							+ (nomenid != 0 ? " AND N.ID = ?  " : "")
							+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
							+ ")T ORDER BY "
							+ orderBy;
		}
		
		// izlistavanje i slaganje proizvoda u nomenklaturi po fabrickom broju
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikPass")) {
			// Price list limited to N.PROIZVOD = 'P', with that condition written into the SQL
			// instead of taken from usluga. GROUP BY N.ID keeps one row per article, and N.ID is
			// selected so that each row's NABCENA can be recomputed after the query. It uses the
			// default parameter list.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR,T.SIFRA, T.KATBROJ,T.FAB_BROJ, T.NAZIV,T.SIFRAS, T.JM,"
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ " T.NABCENA, T.PRODCENA, T.KOL, T.ID ";
			sql +="FROM (SELECT @b:=0)b,"
					+ "(SELECT @brojac:=@brojac+1 as RBR,N.SIFRA,N.KATBROJ, N.FAB_BROJ, "
					+ (kataloski_prikaz ? "concat_ws(' - ',N.KATBROJ,N.NAZIV)" : (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''))" : "N.NAZIV "))
					+ " NAZIV"
					+ ",S.SIFRA SIFRAS,N.JM, "
					+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
					+ opcCenaNabavna
					+ " AS NABCENA ,"
					+ opcCenaProdajna
					+ " AS PRODCENA"
					+ slika
					+ ",C.PRODCENA-C.PRODCENA as KOL,N.ID "
					+ " FROM nomen as N "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
					+ " LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID"
					+ " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND L.NOMENID = C.NOMENID "
					+ " LEFT OUTER JOIN skla as S ON C.SKLAID=S.ID"
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
					+ " WHERE N.SIFRAP=?"
					+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
					+ (sklaid != 0 ? " AND C.SKLAID = ?  " : "")
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ " AND N.PROIZVOD = 'P' "
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ (datumOd != null ? " AND C.DATUM_U  BETWEEN ? AND ?  " : "")
					+ " group by N.ID"
					+ " ORDER BY N.FAB_BROJ," + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		// izlistavanje nomenklature sa kolicinama
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikKol")) {
			// Price list with stock quantity: KOL is L.KOLUL - L.KOLIZ for the row's warehouse,
			// and N.AKCIZA - N.AKCIZA when no stock row matches. The warehouse condition also
			// keeps rows with a null C.SKLAID, which come from articles without a price list row.
			// It uses the default parameter list.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR,T.SIFRA, T.KATBROJ, T.NAZIV,T.SIFRAS, T.JM,"
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ " T.NABCENA, T.PRODCENA, T.KOL ";
			sql += "FROM (SELECT @b:=0)b,(SELECT N.SIFRA,N.KATBROJ,"
					+ (kataloski_prikaz ? "concat_ws(' - ',N.KATBROJ,N.NAZIV)" : (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''))" : "N.NAZIV "))
					+ " NAZIV"
					+ ",S.SIFRA SIFRAS,N.JM, "
					+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
					+ opcCenaNabavna
					+ " AS NABCENA,"
					+ opcCenaProdajna
					+ " AS PRODCENA "+slika
					+ ",if(isnull(L.KOLUL-L.KOLIZ)=1,(N.AKCIZA-N.AKCIZA),(L.KOLUL-L.KOLIZ)) as KOL "
					+ " FROM nomen as N "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "			
					+ " LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID"
					+ " LEFT OUTER JOIN skla as S ON C.SKLAID=S.ID"
					+ " LEFT OUTER JOIN lager as L ON C.NOMENID=L.NOMENID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND C.SKLAID=L.SKLAID"
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
					+ " WHERE N.SIFRAP=?"
					+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
					+ (sklaid != 0 ? " AND (C.SKLAID = ? OR ISNULL(C.SKLAID)=1) " : "")
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
					+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
					+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")					
					+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ (datumOd != null ? " AND C.DATUM_U  BETWEEN ? AND ?  " : "")
					+ " ORDER BY "
					+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}

		// izlistavanje artikala iz nomenklature koji nemaju promet
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikaBezPrometa")) {

			// The warehouse comes before the year here because the promet subquery lists SKLAID
			// before GODINA. The list is cleared and rebuilt so that its order follows this query.
			params.clear();
			params.add(Procedure.sifra_preduzeca);
			if (sklaid != 0)
				params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			if (brend != 0)
				params.add(brend);
			if (grupaID != 0)
				params.add(grupaID);
			if (podgrupaID != 0)
				params.add(podgrupaID);
			if (opisn != 0)
				params.add(opisn);
			if (Dodatak.leon())
				if (vel != 0)
					params.add(vel);
			if (jm.length() > 0)
				params.add(jm);
			if (kompak != 0)
				params.add(kompak);
			if (tezina != 0)
				params.add(tezina);
			if (fabbroj.length() > 0)
				params.add(fabbroj + "%");
			if (katbroj.length() > 0)
				params.add(katbroj + "%");
			if (oznaka.length() > 0)
				params.add(oznaka);
			if (opis1.length() > 0)
				params.add(opis1 + "%");
			if (opis2.length() > 0)
				params.add(opis2 + "%");
			if (opis3.length() > 0)
				params.add(opis3 + "%");
			if (nomenid != 0)
				params.add(nomenid);
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");

			// Articles whose ID never appears in promets for promet rows of the chosen warehouse
			// and year. The subquery starts its filter with WHERE or AND depending on whether the
			// warehouse clause came first. For example, with no warehouse and viseGodina on it
			// reads "WHERE GODINA=?". Price and quantity columns are fixed zeros.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR,T.SIFRA, T.KATBROJ, T.NAZIV,T.SIFRAS, T.JM,"
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ " T.NABCENA, T.PRODCENA, T.KOL ";
			sql += "FROM (SELECT @b:=0)b,(SELECT N.SIFRA,N.KATBROJ,"
					+ (kataloski_prikaz ? "concat_ws(' - ',N.KATBROJ,N.NAZIV)" : (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''))" : "N.NAZIV "))
					+ " NAZIV"
					+ ",0 SIFRAS,N.JM, "
					+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
					+ " 0 NABCENA,0 PRODCENA "
					+ slika
					+ ",0 KOL "
					+ " FROM nomen as N "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
					+ " WHERE N.SIFRAP=?"
					+ " AND N.ID NOT IN("
					+ "(SELECT NOMENID FROM promets WHERE PROMETID IN (SELECT ID FROM promet  "
					+ (sklaid != 0 ? " WHERE SKLAID=?  " : "")
					+ (Opcije.viseGodina ? (sklaid != 0 ? " AND " : " WHERE ") + " GODINA=? " : "") 
					+ ")))"
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ (usluga.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
					+ (usluga.equalsIgnoreCase("R") ? " AND N.PROIZVOD = ' ' " : "")
					+ (usluga.equalsIgnoreCase("P") ? " AND N.PROIZVOD = 'P' " : "")
					+ (usluga.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ " ORDER BY N.SIFRA "
					+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		// Catalogue listing with brand, group, subgroup and description names, sorted by brand,
		// group and subgroup. Under Dodatak.pass() the last sort key is the factory number instead
		// of the code.
		if (aReport.equalsIgnoreCase("IzvNomen")) {
			if (radioSifra.isSelected()) {
				orderBy = " T.BREND, T.GRUPA, T.PODGRUPA" + (Dodatak.pass() ? ",T.FAB_BROJ" : ",T.SIFRA");

			} else
				orderBy = " T.BREND, T.GRUPA, T.PODGRUPA, T.ARTIKAL";

			// No year, warehouse or date conditions appear in this query, so none are bound.
			params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (brend != 0)
				params.add(brend);
			if (grupaID != 0)
				params.add(grupaID);
			if (podgrupaID != 0)
				params.add(podgrupaID);
			if (opisn != 0)
				params.add(opisn);
			if (Dodatak.leon())
				if (vel != 0)
					params.add(vel);
			if (jm.length() > 0)
				params.add(jm);
			if (kompak != 0)
				params.add(kompak);
			if (tezina != 0)
				params.add(tezina);
			if (fabbroj.length() > 0)
				params.add(fabbroj + "%");
			if (katbroj.length() > 0)
				params.add(katbroj + "%");
			if (oznaka.length() > 0)
				params.add(oznaka);
			if (opis1.length() > 0)
				params.add(opis1 + "%");
			if (opis2.length() > 0)
				params.add(opis2 + "%");
			if (opis3.length() > 0)
				params.add(opis3 + "%");
			if (nomenid != 0)
				params.add(nomenid);
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");
			// Group and subgroup are joined by ID and brand and description by code, matching how
			// those values are stored on the nomen row.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA, T.KATBROJ, T.FAB_BROJ, T.ARTIKAL, T.JM,"
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ " T.SIFRABRENDA, T.BREND, T.SIFRAGRUPE, T.GRUPA, T.SIFRAPODGRUPE, T.PODGRUPA, T.SIFRAOPISAN, T.OPISN, T.DOZVOLJENRASHOD ";
			sql += "FROM (SELECT @b:=0)b,(SELECT N.SIFRA, N.FAB_BROJ, N.KATBROJ, "
					+ (Dodatak.leon() ? " CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")					
					+ "  as ARTIKAL,"
					+ " N.JM, B.SIFRA AS SIFRABRENDA, B.NAZIV AS BREND, G.SIFRA AS SIFRAGRUPE, G.NAZIV AS GRUPA,"					
					+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
					+ "PG.SIFRA AS SIFRAPODGRUPE, PG.NAZIV AS PODGRUPA, O.SIFRA AS SIFRAOPISAN, O.NAZIV AS OPISN, N.DOZVOLJENRASHOD "					
					+ "FROM nomen AS N "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
					+ "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
					+ "LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "
					+ "LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
					+ "LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ "WHERE N.SIFRAP=? "
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ (usluga.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
					+ (usluga.equalsIgnoreCase("R") ? " AND N.PROIZVOD = ' ' " : "")
					+ (usluga.equalsIgnoreCase("P") ? " AND N.PROIZVOD = 'P' " : "")
					+ (usluga.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ ")T ORDER BY " + orderBy;
		}
		// Full-parameter listing: it needs a valid warehouse because prices and stock limits come
		// from that warehouse's price list row.
		if (aReport.equalsIgnoreCase("IzvNomenSviParametri")) {
			// An empty warehouse name means either no code was typed or the code was not found;
			// the message tells the two cases apart by sifras.
			if (txtSifrasNatpis.getText().length() == 0) {
				String poruka = "Unesite skladište.";
				if (sifras != 0)
					poruka = "Unesite ispravnu šifru skladišta.";
				SwingUtil.prikaziNeispravanUnos(this, poruka);
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			// The warehouse ID and year come first because their placeholders sit in the cenovnik
			// join, which precedes the WHERE clause. The year here is Procedure.godina_preduzeca,
			// not the godina field.
			params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(Procedure.godina_preduzeca);
			params.add(Procedure.sifra_preduzeca);
			if (brend != 0)
				params.add(brend);
			if (grupaID != 0)
				params.add(grupaID);
			if (podgrupaID != 0)
				params.add(podgrupaID);
			if (opisn != 0)
				params.add(opisn);
			if (Dodatak.leon())
				if (vel != 0)
					params.add(vel);
			if (jm.length() > 0)
				params.add(jm);
			if (kompak != 0)
				params.add(kompak);
			if (tezina != 0)
				params.add(tezina);
			if (fabbroj.length() > 0)
				params.add(fabbroj + "%");
			if (katbroj.length() > 0)
				params.add(katbroj + "%");
			if (oznaka.length() > 0)
				params.add(oznaka);
			if (opis1.length() > 0)
				params.add(opis1 + "%");
			if (opis2.length() > 0)
				params.add(opis2 + "%");
			if (opis3.length() > 0)
				params.add(opis3 + "%");
			if (nomenid != 0)
				params.add(nomenid);
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");
			if (datumOd != null) {
				params.add(datumOd);
				params.add(datumDo);
			}
			// Adds tax rate, producer, country of origin, importer, packaging and stock limits to
			// the catalogue columns. configureTable gives most of these zero sizes.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA, T.KATBROJ, T.FAB_BROJ, T.ARTIKAL, T.JM, "
					+ (Dodatak.leon() ? "T.VELICINA," : "")
					+ "T.SIFRABRENDA, T.BREND, T.SIFRAGRUPE, T.GRUPA, T.SIFRAPODGRUPE, T.PODGRUPA, T.SIFRAOPISAN, T.OPISN, "
					+ "T.BAR_KOD, T.PROIZVOD, T.PDV, T.SIFRA_PROIZVODJAC, T.NAZIV_PROIZVODJAC, T.SIFRA_ZEMLJA_POREKLA, T.NAZIV_ZEMLJA_POREKLA, T.SIFRA_UVOZNIK, T.NAZIV_UVOZNIK, "
					+ "T.DOZVOLJENRASHOD, T.PAKOVANJE, T.KOMPAK, T.TARIFNIBROJ, T.OZNAKA, T.TAKSA, T.TAKSA2, T.UKALKMARZA, T.AKCIZA, T.OZNAKCIZA, T.TEZINA, T.NETO, T.ZAPREMINA, T.MERENJE,"
					+ "T.NABAVNA_CENA, T.PRODAJNA_CENA, T.MINZAL, T.MAXZAL, T.LOKACIJA ";
			sql += "FROM (SELECT @b:=0)b,(SELECT N.SIFRA, N.FAB_BROJ, N.KATBROJ, "
					+ (Dodatak.leon() ? " CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")					
					+ "  as ARTIKAL,"
					+ "N.JM, B.SIFRA AS SIFRABRENDA, B.NAZIV AS BREND, G.SIFRA AS SIFRAGRUPE, G.NAZIV AS GRUPA, "
					+ "PG.SIFRA AS SIFRAPODGRUPE, PG.NAZIV AS PODGRUPA, O.SIFRA AS SIFRAOPISAN, O.NAZIV AS OPISN, N.DOZVOLJENRASHOD, "
					+ "N.BAR_KOD, N.PROIZVOD, P.PROCENAT as PDV, KP.SIFRA AS SIFRA_PROIZVODJAC, KP.NAZIV AS NAZIV_PROIZVODJAC, N.DRZAVA AS SIFRA_ZEMLJA_POREKLA, D.NAZIV AS NAZIV_ZEMLJA_POREKLA, "
					+ (Dodatak.leon() ? "V.NAZIV AS VELICINA," : "")
					+ "KU.SIFRA AS SIFRA_UVOZNIK, KU.NAZIV AS NAZIV_UVOZNIK, N.KOMPAK, N.POM AS PAKOVANJE, N.TARIFNIBROJ, N.OZNAKA, N.TAKSA, N.TAKSA2, N.UKALKMARZA, N.AKCIZA, N.OZNAKCIZA, N.TEZINA, N.NETO, N.ZAPREMINA, N.MERENJE,"
					+ opcCenaNabavna
					+ " AS NABAVNA_CENA,"
					+ opcCenaProdajna
					+ " AS PRODAJNA_CENA, C.MINZAL, C.MAXZAL, C.LOKACIJA "
					+ "FROM nomen AS N "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
					+ "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
					+ "LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "
					+ "LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
					+ "LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA "
					+ "LEFT OUTER JOIN porez as P on N.POREZID=P.ID "
					+ "LEFT OUTER JOIN komt as KP on N.SIFRAPRID=KP.ID "
					+ "LEFT OUTER JOIN drzava AS D ON N.DRZAVA=D.SIFRA "
					+ "LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "
					+ "LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=? AND C.GODINA=? AND C.NOMENID=N.ID "
					+ " LEFT OUTER JOIN lager as L ON C.NOMENID=L.NOMENID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND C.SKLAID=L.SKLAID "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ "WHERE N.SIFRAP=? "
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ (datumOd != null ? " AND C.DATUM_U  BETWEEN ? AND ?  " : "")
					+ ")T ORDER BY T.BREND, T.GRUPA, T.PODGRUPA"
					;
		}
		// The catalogue-number report requires both a non-zero warehouse code and a matching
		// warehouse name before anything runs.
		if (aReport.equalsIgnoreCase("IzvNomenKatBroj")) {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}

			// The stored procedure is called before the select that reads bar_kod_kat_broj, so the
			// select runs only after this call.
			DataDoCode.izvrsiKod("CALL izv_katbroj()");

			// Year then warehouse, matching the order of the two placeholders in the cenovnik join
			// below.
			params = new ArrayList<Object>();
			params.add(godina);
			params.add(sklaid);
			params.add(Procedure.sifra_preduzeca);
			if (brend != 0)
				params.add(brend);
			if (grupaID != 0)
				params.add(grupaID);
			if (podgrupaID != 0)
				params.add(podgrupaID);
			if (opisn != 0)
				params.add(opisn);
			if (Dodatak.leon())
				if (vel != 0)
					params.add(vel);
			if (jm.length() > 0)
				params.add(jm);
			if (kompak != 0)
				params.add(kompak);
			if (tezina != 0)
				params.add(tezina);
			if (fabbroj.length() > 0)
				params.add(fabbroj + "%");
			if (katbroj.length() > 0)
				params.add(katbroj + "%");
			if (oznaka.length() > 0)
				params.add(oznaka);
			if (opis1.length() > 0)
				params.add(opis1 + "%");
			if (opis2.length() > 0)
				params.add(opis2 + "%");
			if (opis3.length() > 0)
				params.add(opis3 + "%");
			if (nomenid != 0)
				params.add(nomenid);
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");
			if (datumOd != null) {
				params.add(datumOd);
				params.add(datumDo);
			}
			// The price column is the computed price expression under Dodatak.pass() and the list
			// price rounded to 2 decimals otherwise. The sort follows brand, group, subgroup and
			// description codes, then name.
			sql = "SELECT KB.*, "
					+ (Dodatak.pass() ? opcCenaProdajna : "ROUND(C.PRODCENA,2)")
					+ " AS VPCIJENA "
					+ (Dodatak.leon() ? ",V.NAZIV AS VELICINA " : "")
					+ "FROM bar_kod_kat_broj KB "
					+ "LEFT OUTER JOIN nomen AS N ON KB.NOMENID=N.ID "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
					+ "LEFT OUTER JOIN cenovnik C ON C.NOMENID=N.ID AND C.GODINA=? AND C.SKLAID=? "
					+ " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND L.NOMENID = C.NOMENID "		
					+ "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
					+ "LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "
					+ "LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
					+ "LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ "WHERE N.SIFRAP=? "
					+ (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND N.OPISN= ? " : "")
					+ (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA= ? " : "") : "")
					+ (jm.length() > 0 ? " AND N.JM= ? " : "")
					+ (kompak != 0 ? " AND N.KOMPAK= ? " : "")
					+ (tezina != 0 ? " AND N.TEZINA= ? " : "")
					+ (fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "")
					+ (katbroj.length() > 0 ? " AND N.KATBROJ LIKE ? " : "")
					+ (oznaka.length() > 0 ? " AND N.OZNAKA= ? " : "")
					+ (opis1.length() > 0 ? " AND NO.OPIS1 LIKE ? " : "")
					+ (opis2.length() > 0 ? " AND NO.OPIS2 LIKE ? " : "")
					+ (opis3.length() > 0 ? " AND NO.OPIS3 LIKE ? " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ (datumOd != null ? " AND C.DATUM_U  BETWEEN ? AND ?  " : "")
					+ " ORDER BY B.SIFRA, G.SIFRA, PG.SIFRA, O.SIFRA, N.NAZIV";
		}
		// Shared execution for every key except the fiscal export, using whatever sql and params
		// the chosen branch left in place.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		// za proizvode nabavna cijena je cijena kostanja po normativu rada
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikPass")) {
			// The purchase price column of this product list is replaced per row with the result
			// of Procedure.cenaKostanjaProizvodaSaNormativomRada for the row's ID, rounded to 6
			// decimals.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				pom_kartica.setValueAt(NumberUtil.round(Procedure.cenaKostanjaProizvodaSaNormativomRada(pom_kartica.getIntAtCol(i, "ID")), 6), i, "NABCENA");
			}
		}

		// report must be set before configureTable, which chooses column sizes by report name.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// The report is prepared from the same model that the table shows, together with the
		// header map built above.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Sizes the table columns for the report that was just run. Columns given zero for all three
	 * sizes are collapsed, while the key columns get visible sizes. A model with no columns is not
	 * installed, and only the superclass step runs.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height follows the scale factor Procedure.fh; for example, a factor of 1.2 gives
			// 30 pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			// The catalogue-number and factory-number reports have their own column sets, handled
			// in the else branch.
			if (!(report.equalsIgnoreCase("IzvNomenKatBroj") || report.equalsIgnoreCase("IzvNomenSifraFabKat"))) {

				SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 90);

				// Under Dodatak.trend() the catalogue number is shown in place of the article
				// code; otherwise the code is shown and the catalogue number collapsed.
				if (Dodatak.trend()) {
					SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "KATBROJ", 60, 80, 130);
				} else {
					SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 130);
					SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
				}
				// FAB_BROJ is sized only for the reports whose queries select it under TRIGEMA;
				// the no-turnover and quantity queries do not select it.
				if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
					if (!report.equalsIgnoreCase("IzvNomenCenovnikaBezPrometa")
							&& !report.equalsIgnoreCase("IzvNomenCenovnikKol"))
						SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 130);
				}
				// These two reports name the article column ARTIKAL; the price-list reports name
				// it NAZIV.
				if (report.equalsIgnoreCase("IzvNomen") || report.equalsIgnoreCase("IzvNomenSviParametri")) {
					SwingUtil.setColumn(tblSpisak, "ARTIKAL", 100, 200, 600);
					// The full-parameter report keeps its extra columns in the model for the
					// printed report but collapses them in the table.
					if (report.equalsIgnoreCase("IzvNomenSviParametri")) {
						SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "SIFRA_PROIZVODJAC", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "NAZIV_PROIZVODJAC", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "SIFRA_ZEMLJA_POREKLA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "NAZIV_ZEMLJA_POREKLA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "SIFRA_UVOZNIK", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "NAZIV_UVOZNIK", 0, 0, 0);						
						SwingUtil.setColumn(tblSpisak, "DOZVOLJENRASHOD", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "PAKOVANJE", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "TARIFNIBROJ", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "TAKSA2", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "UKALKMARZA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "OZNAKCIZA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "MERENJE", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "NABAVNA_CENA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "PRODAJNA_CENA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "MINZAL", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "MAXZAL", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "LOKACIJA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "NETO", 0, 0, 0);
					}
				} else {
					// Price-list layout. KOL is collapsed, and so is PHOTO when pictures are on,
					// since it is selected only in that case.
					SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 200, 600);
					SwingUtil.setColumn(tblSpisak, "SIFRAS", 50, 70, 130);
					SwingUtil.setColumn(tblSpisak, "JM", 40, 50, 250);
					SwingUtil.setColumn(tblSpisak, "NABCENA", 80, 100, 250);
					SwingUtil.setColumn(tblSpisak, "PRODCENA", 80, 100, 250);
					SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);

					boolean opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
					if (opcpom_slika) {
						SwingUtil.setColumn(tblSpisak, "PHOTO", 0, 0, 0);
					}
					
					// The ID column exists only in this query, where it is needed for the cost
					// recalculation.
					if (report.equalsIgnoreCase("IzvNomenCenovnikPass")) {
						SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
					}
				}
			} else {
				// Column names follow the same Dodatak.pass() renaming as the factory-number
				// query.
				if (report.equalsIgnoreCase("IzvNomenSifraFabKat")) {
					SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 90);
					SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 130);
					SwingUtil.setColumn(tblSpisak, "JM", 40, 55, 90);
					SwingUtil.setColumn(tblSpisak, "KOMPAK", 60, 80, 130);
					SwingUtil.setColumn(tblSpisak, "TEZINA", 60, 80, 130);
					SwingUtil.setColumn(tblSpisak, "OZNAKA", 40, 55, 110);
					SwingUtil.setColumn(tblSpisak, (Dodatak.pass() ? "OPIS" : "OPIS1"), 100, 200, 600);
					SwingUtil.setColumn(tblSpisak, (Dodatak.pass() ? "CAR_TARIFA" : "OPIS2"), 60, 80, 130);
					SwingUtil.setColumn(tblSpisak, (Dodatak.pass() ? "PORIJEKLO" : "OPIS3"), 60, 80, 130);
				}
				// These three apply to both the factory-number and catalogue-number reports.
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 130);
				SwingUtil.setColumn(tblSpisak, "KATBROJ", 60, 80, 160);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 200, 600);
			}
		}
		super.configureTable();
	}

	/**
	 * Copies every input into its parsed field, so it must run before any check or query. Numbers
	 * are parsed with default 0, and text is trimmed. It also resolves the group and subgroup
	 * codes to row IDs, which gives 0 when nothing matches.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		usluga = txtUsluga.getText().trim();
		jm = txtJm.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();

		fabbroj = txtFabbroj.getText().trim();
		katbroj = txtKatbroj.getText().trim();

		kompak = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0);
		tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0);
		// The size is read only under Dodatak.leon(); otherwise vel keeps its value, initially 0.
		if (Dodatak.leon()) {

			vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);
		}

		oznaka = txtOznaka.getText().trim();
		// sifran is taken back from the display field that unosIspravanDo fills.
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
		nazivartikla = txtNaziv.getText().trim();
		// The dates are parsed by Util.strToDate; datumOd controls whether the date range is used.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

		// The group lookup is limited to the current company only when Opcije.grupapred is set;
		// the subgroup lookup below uses Opcije.podgrupapred the same way.
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = findCol("grupa", "ID");
		grupaID = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The subgroup condition uses the text code. A code that is not found leaves podgrupaID at
		// 0, which removes the subgroup filter from the queries.
		dodajUslov("SIFRA", podgrupa);
		rs = findCol("podgrupa", "ID");
		podgrupaID = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
	}

	/**
	 * Fired by either radio button. Calling unosIspravanDo with txtSifras only refreshes which
	 * inputs are visible, and focus then returns to the warehouse field in both modes.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Bottom row with the printer button, which is given txtSifras, and an empty red label that is
	 * 750 wide.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();

		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		container.add(red);
	}

}
