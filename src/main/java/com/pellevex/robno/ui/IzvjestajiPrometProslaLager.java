/*
 * Builds a report that sets each article's sales quantity from the previous year's database
 * against its stock in the current year's database, for one warehouse. The user enters a
 * warehouse, an optional partner, an article range by barcode and a date range. unosIspravanDo
 * checks those entries in form order, reading them through saEkrana and resolving codes with
 * readTab lookups. The results go into fields that printPressed reads later. printPressed chooses
 * the tables, builds the SQL and its parameters, loads the result into pom_kartica, sizes the
 * grid, prepares the report and then hands off to the superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajiPrometProslaLager extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPdvDN;
	private JTextField txtSerija;

	private JRadioButton radioDpo;
	private JRadioButton radioDatum_u;
	private JRadioButton radioBezRabata;
	private JRadioButton radioSaRabatom;
	private JRadioButton radioNabavne;
	private JRadioButton radioSerija;
	private JRadioButton radioDpor;
	private JRadioButton radioDatumv;

	/**
	 * Header and item table names spliced into the FROM and JOIN clauses; printPressed switches
	 * them between the promet and predrac pair. The trailing space keeps the alias that follows as
	 * a separate SQL token.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	
	private int godina = 0;

	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;

	/**
	 * Filter values copied from the form by saEkrana and read by printPressed; 0 or null means the
	 * field was left empty.
	 */
	private int sifras = 0;
	private int sifrak = 0;
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Database ID of the validated warehouse, set in unosIspravanDo and passed to the article and
	 * serial browse listeners.
	 */
	private int sklaid;

	JLabel lblKol;
	JLabel lblVredmali;
	JLabel lblVredveliki;
	JLabel lblDvaReda;
	JLabel lblTriReda;
	JLabel lblCetiriReda;
	/**
	 * True when the warehouse type shown beside the code is M or Q; it decides whether the tax
	 * field is prefilled with D or N.
	 */
	private boolean sklaVrstaM = false;
	/**
	 * Last barcode resolved into an article code, so a lookup runs again only when the entered
	 * text changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";

	/**
	 * The company year is stored here for the browse listeners bound during validation.
	 */
	public IzvjestajiPrometProslaLager(Application aApp) {
		super(aApp);
		setTitle("Prodaja iz prošle godine sa sadašnjim lagerom");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);

		// Two lookups hang off the warehouse code: one fills the name field and one fills the
		// warehouse type field, both from the SKLA table keyed by SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(266);
		
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);

		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);

		txtSerija = SwingUtil.createSelectAllTextField(200, true);
		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo =  SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);

		// Both branches build the same buttons, except that radioSerija is created only when
		// Opcije.serija is on. Every other use of radioSerija sits under that same flag.
		if (Opcije.serija) {
			radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
			radioSerija = SwingUtil.createJRadioButton("S.broj", false);
		} else {
			radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		}
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioDpo);
		nizopcija.add(radioDatum_u);
		nizopcija.add(radioDpor);
		nizopcija.add(radioDatumv);
		if (Opcije.serija) {
			nizopcija.add(radioSerija);
		}

		// The group has 5 rows when the serial option adds its button and 4 otherwise, matching
		// the size of nizopcija.
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, Opcije.serija ? 5 : 4, 1));

		nizopcija = new ArrayList<JRadioButton>();

		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioBezRabata);
		nizopcija.add(radioSaRabatom);
		nizopcija.add(radioNabavne);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.NORTH);

		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);

		panelopcije.add(glavnipanel);

		aContainer.add(panelopcije);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Prikaz prodaje i lagera", "IzvPrometProslaLager")));
		aContainer.add(content);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	}

	@Override
	protected void configureTable() {
		// Sizing is skipped until a query has given pom_kartica its columns; the superclass
		// configuration still runs either way.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh, so a factor of 1.2 gives rows 30 pixels high.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 20, 50, 85);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 100);
			// Minimum, preferred and maximum widths of 0 keep SIFRAS and KATBROJ in the model but
			// hidden in the grid.
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 450);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "PRODAJA", 70, 90, 450);
			SwingUtil.setColumn(tblSpisak, "LAGER", 70, 90, 450);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 70, 90, 450);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
		}

		super.configureTable();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// A failed check has already shown its message and moved focus, so printing simply stops.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// The database names differ only in the year, so for company year Y the sales come from
		// baza_(Y-1)_krusik and the stock from baza_Y_krusik.
		int proslaGodinaPreduzeca = Procedure.godina_preduzeca-1;
		String sadasnjaBaza = "baza_"+Procedure.godina_preduzeca+"_krusik";
		String proslaBaza = "baza_"+proslaGodinaPreduzeca+"_krusik";
		
		// The last selected option wins; with Promet selected the tables stay promet and promets.
		if (radioPromet.isSelected()) {
			TABELA = "promet ";
			TABELAS = "promets ";
		}
		if (radioPredrac.isSelected()) {
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		// This is a local sklaid, looked up again from the validated warehouse code; the ID, code
		// and name fall back to 0 and an empty string when no row matches.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		int sifraSkladista = result ? rs.getIntAtCol("SIFRA") : 0;
		String nazivSkladista = result ? rs.getStringAtCol("NAZIV") : "";

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);

		rs = readTab("komt");
		result = !rs.isEmpty();
		int komtid = result ? rs.getIntAtCol("ID") : 0;
		
		paramsMap = new HashMap<>();
		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", sifraSkladista);
		paramsMap.put("naziv_skladista", nazivSkladista);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// The report receives the label PREDRAČUN only for quotation data and an empty filter
		// otherwise.
		paramsMap.put("filteri", radioPredrac.isSelected() ? "PREDRAČUN":"");
		
		// The values must follow the order of the ? placeholders in the SQL below. With viseGodina
		// off, no partner and no upper article code, the list is [sklaid, datumOd, datumDo] for
		// the three remaining placeholders.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if(Opcije.viseGodina) {
			params.add(proslaGodinaPreduzeca);
		}
		if (sifrak != 0) {
			params.add(komtid);
		}
		SystemOut.println("komtideeeee "+komtid);
		// The article range is bound only when an upper code exists, mirroring the BETWEEN clause
		// added under the same condition.
		if (sifranDo != 0) {
			params.add(sifranOd);
			params.add(sifranDo);
		}

		params.add(datumOd);
		params.add(datumDo);

		// sales from last year's database joined with the stock from the current year's database
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.SIFRAS,T.NAZIV,T.JM,T.PRODAJA,T.LAGER,T.RAZLIKA,T.KATBROJ from"
			+ "  (select @a:=0)a,"
			+ " (select @b:=0)b,"
			+ " (SELECT N.SIFRA SIFRA,S.SIFRA SIFRAS,N.NAZIV,N.KATBROJ,N.JM, "
			+ " SUM(PS.KOL)PRODAJA,(L.KOLUL-L.KOLIZ) AS LAGER,(SUM(PS.KOL)-(L.KOLUL-L.KOLIZ)) AS RAZLIKA from "
			+ proslaBaza +"."+TABELA+" as P "
			+ " LEFT OUTER JOIN "+ proslaBaza +"."+ TABELAS + " AS PS ON PS.PROMETID = P.ID"
			+ " LEFT OUTER JOIN "+ sadasnjaBaza +".lager AS L ON P.SKLAID=L.SKLAID  "
			+ (Opcije.viseGodina ? 	" AND L.GODINA=P.GODINA " : "")+ " AND PS.NOMENID=L.NOMENID"
			+ " LEFT OUTER JOIN "+ proslaBaza +".nomen AS N ON PS.NOMENID=N.ID"

			+ " LEFT OUTER JOIN "+ proslaBaza +".vrsta AS V ON P.VRPROM = V.VRSTA "
			+ " LEFT OUTER JOIN "+ proslaBaza +".skla AS S ON P.SKLAID=S.ID"
			+ " LEFT OUTER JOIN "+ proslaBaza +".skla AS PRS ON P.PRSID = PRS.ID "
			+ " where P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? ":"")

		+" AND (P.VRPROM = 'IZ' OR P.VRPROM = 'GR') "
			+ (komtid != 0 ?	" AND N.UVOZNIKID = ? " : "")
			+ (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
				+" AND (P.DPO BETWEEN ? and ? )"
				+" group by  N.SIFRA)T";

		
		// The new cursor replaces the grid's model data; configureTable below attaches it to
		// tblSpisak.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		super.panelS.repaint();

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		
		// configureTable runs again here so the grid picks up the new cursor's columns before the
		// report is prepared from the same data.
		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);

		// The superclass runs last, after pom_kartica, paramsMap and report are filled.
		super.printPressed(aControl, aName, aReport);

	}

	/**
	 * Copies the form into the filter fields. Empty or non-numeric codes become 0, and the article
	 * codes come from the read-only code fields, not from the barcodes.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());

		// A blank barcode is stored as "0". The resolution steps in unosIspravanDo still check the
		// raw field text, so a blank field triggers no lookup.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	/**
	 * aControl marks how far to check. Fields before it in form order are validated, and the
	 * method returns true once it reaches that control. Any other component, such as the one
	 * passed from printPressed, makes every field get checked. Each failure shows a message,
	 * focuses the offending field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		// The warehouse is the only field that can never be empty, since every later lookup and
		// the query need its ID.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// a warehouse marked "C" is accepted only with authorization level 4
		if (result && (Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {

			
			// An empty name field next to the code counts as an unknown warehouse, even when the
			// SKLA row was found.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			// When the partner step is reached, the dates are prefilled with the first and last
			// day of the previous year. The tax flag is set from the warehouse type.
			if (aControl == txtSifrak) {
				int proslaGodina = Procedure.godina_preduzeca - 1;
				txtDatumOd.setText("01.01." + proslaGodina);
				txtDatumDo.setText("31.12." + proslaGodina);
				txtPdvDN.setText(sklaVrstaM ? "D" : "N");
				return true;
			} else if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra dobavljača !");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			if (aControl == txtBarOd) {
				// The browse is bound again here with the sklaid just resolved, so the article
				// list it opens belongs to the chosen warehouse.
				KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
				return true;
			}

			// The barcode is turned into an ID by Procedure.nadjiNomenId and then read from nomen.
			// The article's code and name are copied into the read-only fields, which saEkrana
			// reads back on later calls.
			if (txtBarOd.getText().length() > 0 && !barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;

				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs1 = readTab("nomen");
				boolean result1 = !rs1.isEmpty();

				if (result1) {
					sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
					txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
				}
				else {
					// When no article matches, the barcode text itself is read as an article code.
					// Text that is not a number gives 0, which the required-code check below
					// rejects.
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
				}
			}

			if (sifranOd == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
				SwingUtil.setFocusTo(txtBarOd, true);
				return false;
			}

			// On reaching the upper barcode, it is prefilled with the lower one and selected, so a
			// single-article range needs only one entry.
			if (aControl == txtBarDo) {
				txtPdvDN.setText(sklaVrstaM ? "D" : "N");
				txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
				txtBarDo.selectAll();
				KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
				return true;
			}

			if (txtBarDo.getText().length() > 0 && !barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;

				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs1 = readTab("nomen");
				boolean result1 = !rs1.isEmpty();

				if (result1) {
					sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
					txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
					
				}
				else {
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo+"");
					txtSifranDoNatpis.setText("");
				}
			}

			// Equal codes pass, so 100 to 100 selects one article. A missing upper code counts as
			// 0, so 100 to nothing fails here.
			if (sifranOd > sifranDo) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
				SwingUtil.setFocusTo(txtBarDo, true);
				return false;
			}

			if (Opcije.serija && aControl == txtSerija) {
				KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);
				return true;
			}

			if (aControl == txtDatumOd) {
				return true ;
			}

			// Date text that does not convert leaves the date null and is reported as not entered.
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}

			if (aControl == txtDatumDo ) {
				return true;
			}

			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}

			// Equal dates pass, giving a one-day range, because only a start strictly after the
			// end is rejected.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}

			if (aControl == txtPdvDN) {
				return true;
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reached only when every check above has passed.
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel row;
		// The grid gets one row per form line: 8 when the serial row is shown and 7 otherwise.
		JPanel panelpolja = createGridPane(Opcije.serija ? 8 : 7, 1);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 92));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 92));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		panelpolja.add(row);

		if (Opcije.serija) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Serijski broj:", 92));
			row.add(txtSerija);
			panelpolja.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 92));
		row.add(txtPdvDN);
		panelpolja.add(row);

		aContainer.add(panelpolja);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(1, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		// The printer button is tied to txtSifras. The empty red label beside it only reserves 760
		// pixels of width.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("", 760, 22, Color.red));
		panelGlavni.add(row);

		aContainer.add(panelGlavni);
	}

}
