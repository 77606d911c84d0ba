/*
 * Builds a goods-movement report grouped by article group, subgroup and article for one warehouse,
 * plus chemical-movement and all-warehouse quantity variants. saEkrana copies the form into plain
 * fields, and unosIspravanDo checks those fields in screen order, resolving the warehouse ID and
 * article codes along the way. printPressed picks a query from the button's label and report key,
 * runs it into pom_kartica, sets the grid columns and the red totals fields, and passes the data
 * on to report preparation. Each query's parameter list is built from the same conditions that add
 * its placeholders, so the two must change together. Double-clicking a grid row opens the matching
 * document or article card.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The text fields and radio buttons come from initComponents, and the parsed values below are read
 * by unosIspravanDo, printPressed and onItemSelect.
 */
public class IzvjestajPrometPoGrupama extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Warehouse code. Its two read-only partners show the NAZIV and VRSTA_SKLADISTA of the SKLA
	 * row with that SIFRA.
	 */
	private JTextField txtSifras;// skladiste
	private JTextField txtSifrasNatpis;// skladiste
	private JTextField txtSifrasVrsta;// vrsta skladista
	/**
	 * Partner code. A value of 0 means every partner, and unosIspravanDo then writes "SVI
	 * KOMITENTI" into its label.
	 */
	private JTextField txtSifrak;// komitent
	private JTextField txtSifrakNatpis;// komitent
	private JTextField txtGrupaOd;// Grupa
	private JTextField txtGrupaDo;// Grupa
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupaOd;// Podgrupa
	private JTextField txtPodgrupaDo;// Podgrupa
	private JTextField txtPodgrupaNatpis;
	private JTextField txtBarOd;
	private JTextField txtBarDo;
	/**
	 * Hold the article code that unosIspravanDo resolved from txtBarOd and txtBarDo. saEkrana
	 * reads sifranOd and sifranDo from these, not from the raw inputs.
	 */
	private JTextField txtNatpisSifranOd;
	private JTextField txtNatpisSifranDo;
	private JTextField txtNatpisNomenOd;
	private JTextField txtNatpisNomenDo;
	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
        /**
         * Red-on-white totals. Which of them show, and what each holds, depends on the button
         * pressed in printPressed.
         */
        private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	/**
	 * Pick the date column that the movement queries filter on: P.DPO, PS.DATUM_U, P.DPOR or
	 * P.VALUTA.
	 */
	private JRadioButton radioDpo;
	private JRadioButton radioDatum_u;
	private JRadioButton radioDpor;
	private JRadioButton radioDatumv;
	
	/**
	 * Created only when Dodatak.city() is true, so every use is guarded by the same check.
	 */
	private JTextField txtEntitet;
	private int godina = 0;
	private int sifras = 0;
	private int sifrak = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;
	private String podgrupaOd = "";
	private String podgrupaDo = "";
	private String barOd = "";
	private String barDo = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * ID of the warehouse row found by unosIspravanDo. It stays 0 until a valid code is found, and
	 * it is the first parameter of the movement queries.
	 */
	private int sklaid;
	/**
	 * Last article input that was looked up in nomen, so the lookup runs again only when the text
	 * changes. Empty input resets it to "".
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	private String entitet = "";
	
	/**
	 * Warehouse IDs and names for the all-warehouses report, loaded from lager_skla in
	 * printPressed. The IDs are written straight into the SQL, and the names become column headers
	 * and report parameters.
	 */
	int skla1 = 0;
	String naziv1 = "";
	int skla2 = 0;
	String naziv2 = "";
	int skla3 = 0;
	String naziv3 = "";
	int skla4 = 0;
	String naziv4 = "";
	int skla5 = 0;
	String naziv5 = "";
	int skla6 = 0;
	String naziv6 = "";
	int skla7 = 0;
	String naziv7 = "";
	int skla8 = 0;
	String naziv8 = "";
	int skla9 = 0;
	String naziv9 = "";
	int skla10 = 0;
	String naziv10 = "";
	int skla11 = 0;
	String naziv11 = "";
	
	/**
	 * Two "Ukupno" labels of different widths, with only one shown at a time. printPressed swaps
	 * them to match the totals fields that are visible.
	 */
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	
	/**
	 * Called with txtSifras, unosIspravanDo takes its first branch and returns true at once,
	 * without running any checks.
	 */
	public IzvjestajPrometPoGrupama(Application app) {
		super(app, 750, 340);
		unosIspravanDo(txtSifras);
		setTitle("Promet po grupama");
		// The working year is the company year from Procedure. It is passed to the article
		// browser, the PrometUlaz form and the queries when Opcije.viseGodina is on.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Each input gets a ProveraUnosaListener that validates it on focus change and a document that
	 * limits its content. Code fields also get a NazivPoKljucuListener, which fills a read-only
	 * label from the row with that key, and a key listener that opens a browse list.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(175);
		// Both name listeners read the same SKLA row by SIFRA, one for the name and one for the
		// warehouse kind.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA","SIFRA","VRSTA_SKLADISTA"));
		txtSifrak = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(201);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		// The second setDocument replaces the StringDocument, so the choice list is what stays in
		// effect. The list depends on Opcije.verzija: "S" gives SRB/INO/KIM, "H" gives HR/INO/EU,
		// "C" gives MNE/INO, and any other value gives RS/FBH/INO/BD.
		if (Dodatak.city()) {
			txtEntitet = SwingUtil.createSelectAllTextField(35, true);
			txtEntitet.addFocusListener(new ProveraUnosaListener(this));
			txtEntitet.setDocument(new StringDocument(3));
			txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] { "SRB", "INO", "KIM" } : (Opcije.verzija.equalsIgnoreCase("H") ? new String[] { "HR", "INO", "EU" } : (Opcije.verzija.equalsIgnoreCase("C") ? new String[] { "MNE", "INO" } : new String[] { "RS", "FBH", "INO", "BD" })), true));
		}
		txtGrupaOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
                
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(115);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA","SIFRA","NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
                
		// The upper group code shares txtGrupaNatpis with the lower one, so the label shows the
		// name for whichever field lost focus last.
		txtGrupaDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA","SIFRA","NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		txtPodgrupaOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
		// Subgroup codes are text, and the queries compare them with BETWEEN on POD.SIFRA or
		// PG.SIFRA as strings.
		txtPodgrupaOd.setDocument(new StringDocument(6));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(119);
		txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV"));
		txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));

		txtPodgrupaDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaDo.setDocument(new StringDocument(6));
		txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV"));
		txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));


		txtBarOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(20));
		txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
		txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(155);

		// The browser is bound with the sklaid and godina values current at this moment.
		// unosIspravanDo binds it again when either article field loses focus, by which time
		// sklaid has been resolved.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtBarDo = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(20));
		txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
		txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(161);
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);


		txtVrprom = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		txtNatpisVrprom = SwingUtil.createReadOnlyTextField(196);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom,"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());


		//Za izbor datuma
		radioDpo = SwingUtil.createJRadioButton("Datum " + Nazivi.promjene(false), true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
		radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
		radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);

		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20,
				12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20,
				12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20,
				12, SwingConstants.RIGHT, Color.red, Color.white);

	}

	protected void layoutComponentsCenter(Container okvir) {
		// Form rows are stacked in a single column, one flow panel per row.
		JPanel panelZaPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 75));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);

		red.add(SwingUtil.createJLabel("Komitent:", 75));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);

		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa od:", 75));
		red.add(txtGrupaOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtGrupaDo);
		red.add(txtGrupaNatpis);
		// With MINI_ROBNO on, the subgroup inputs are left off the form. saEkrana still reads
		// them, and their empty upper value becomes null, so no subgroup filter is applied.
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
		red.add(SwingUtil.createJLabel("Podgrupa:", 75));
		red.add(txtPodgrupaOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtPodgrupaDo);
		red.add(txtPodgrupaNatpis);
		}
		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Artikal od:", 75));
		red.add(txtBarOd);
		red.add(txtNatpisSifranOd);
		red.add(txtNatpisNomenOd);

		red.add(SwingUtil.createJLabel("Artikal do:", 75));
		red.add(txtBarDo);
		red.add(txtNatpisSifranDo);
		red.add(txtNatpisNomenDo);

		panelZaPolja.add(red);

		red = createFlowPane();

		red.add(SwingUtil.createJLabel("Vr. Prom.:", 75));
		red.add(txtVrprom);
		red.add(txtNatpisVrprom);

		red.add(SwingUtil.createJLabel("Datum od:", 75));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 82));
		red.add(txtDatumDo);

		panelZaPolja.add(red);
		if (Dodatak.city()) {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Entitet(RS,FBH,BD ili INO)", 595));
			red.add(txtEntitet);
			panelZaPolja.add(red);
		}
		okvir.add(panelZaPolja);
	}

	protected void layoutComponentsEast(Container okvir) {
		// Each button carries a label and a report key. printPressed branches on the label (aName)
		// for the queries and the totals, and on the key (nazivIzvjestaja) for the report and the
		// validation of the chemicals and all-warehouses variants.
		JPanel panelZaDugmad = createGridPane(0, 1);

		panelZaDugmad.add(createButton(new DoActionMreza(this,
				"Promet po grupama", "IzvPrometPoGrupama")));
		panelZaDugmad.add(createButton(new DoActionMreza(this,
				"Totali sa kol UL i kol IZ", "IzvTotaliPoGrupama")));
		panelZaDugmad.add(createButton(new DoActionMreza(this,
				"Totali po artikl. sa saldom", "IzvTotaliPoGrupamaSaldo")));
		panelZaDugmad.add(createButton(new DoActionMreza(this,
				"Totali po artikl. sa rashodom", "IzvTotaliPoGrupamaSaldo")));
		// The chemical reports need the movement type to be UL or IZ, which printPressed checks
		// before any other validation.
		if (Opcija.ukljuceno(Opcija.ICM)) {
			panelZaDugmad.add(createButton(new DoActionMreza(this, "Promet hemikalija", "prometHemikalija")));
			panelZaDugmad.add(createButton(new DoActionMreza(this, "Promet hemikalija total", "prometHemikalijaTotal")));
		}
		// This report builds its own query with one quantity column for each warehouse listed in
		// lager_skla.
		if (Opcija.ukljuceno(Opcija.SVA_SKLADISTA))
			panelZaDugmad.add(createButton(new DoActionMreza(this, "Total kolicine - sva skladišta", "IzvStanjeLageraPoGrupiSve")));
		okvir.add(panelZaDugmad);

	}

        /**
         * The printer action is tied to txtSifras. Both labels are added, but only lblUkupno3
         * starts visible, and printPressed swaps the two as needed.
         */
        protected void layoutComponentsSaldo(Container okvir) {
        JPanel red1 = createFlowPane();

        red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 700, 16, Color.red);
        red1.add(lblUkupno1);
        lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 555, 16, Color.red);
        red1.add(lblUkupno3);
        red1.add(txtSaldoVrednost1);
        red1.add(txtSaldoVrednost2);
        red1.add(txtSaldoVrednost3);
		lblUkupno1.setVisible(false);
		lblUkupno3.setVisible(true);
        okvir.add(red1);
    }
	
	protected void layoutComponentsWest(Container aContainer) {
		// The four date choices are shown as one radio group of four rows and one column.
		JPanel panelopcije = createGridPane(1, 2);

		// Kreiranje grupe za odabir datuma
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioDpo);
		nizopcija.add(radioDatum_u);
		nizopcija.add(radioDpor);
		nizopcija.add(radioDatumv);
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1));
		aContainer.add(panelopcije);
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		// These read the resolved-code labels, so they hold the result of the last lookup in
		// unosIspravanDo, not the text being typed.
		sifranOd = NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(), 0);
		sifranDo = NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(), 0);
		// An empty lower subgroup stays "", the start of the range. An empty upper one becomes
		// null, and null means "no filter" in the queries.
		podgrupaOd = txtPodgrupaOd.getText().trim();
		podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
		
	
		// An empty article input becomes "0". When unosIspravanDo parses that, the code is 0, and
		// with sifranDo 0 the queries apply no article filter.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		
		

		// An empty movement type gives null, which leaves out the P.VRPROM condition. A null date
		// is rejected later in unosIspravanDo.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

		// Expands short entity input into the full code and writes it back into the field, so
		// later reads see the full code. For example, "f" or "FB" becomes "FBH" and "in" becomes
		// "INO". Other text is left as typed, and an empty field gives null, which means no
		// K.ENTITET filter.
		if (Dodatak.city()) {
			if ("R".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "RS".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("RS");
			} else if ("F".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "FB".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("FBH");
			} else if ("B".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "BD".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("BD");
			} else if ("I".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "IN".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("INO");
			} else if ("S".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("SRB");
			} else if ("H".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "HR".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("HR");
			} else if ("M".equalsIgnoreCase(txtEntitet.getText().trim())
					|| "MNE".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("MNE");
			}
			entitet = TextUtil.nullIfEmpty(txtEntitet.getText().trim());
		}
		
	}

	@Override
	protected void configureTable() {
		// A model with no columns skips all width changes, but super.configureTable still runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			if (!report.equalsIgnoreCase("prometHemikalija") && !report.equalsIgnoreCase("prometHemikalijaTotal") && !report.equalsIgnoreCase("prometHemikalijaUL")) {
				SwingUtil.setColumn(tblSpisak, "Rbr", 30, 55, 65);
				SwingUtil.setColumn(tblSpisak, "Grupa", 30, 55, 85);
				SwingUtil.setColumn(tblSpisak, "Podgrupa", 30, 55, 65);
			}
			// Applies only to the two totals reports, whose queries produce Naziv, Jm and the
			// running saldo columns.
			if (report.equalsIgnoreCase("IzvTotaliPoGrupama")  || report.equalsIgnoreCase("IzvTotaliPoGrupamaSaldo")) {
				SwingUtil.setColumn(tblSpisak, "Jm", 15, 40, 65);
				SwingUtil.setColumn(tblSpisak, "Naziv", 15, 65, 300);
				SwingUtil.setColumn(tblSpisak, "SaldoKol", 70, 85, 100);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 60, 85, 100);
				
				SwingUtil.setColumn(tblSpisak, "Cijena", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Komt", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Datum", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Vrprom", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_NI", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "Kol_UL", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Artikal", 40, 60, 100);

			}
			// Runs for every report except the chemical ones, after the totals block, so its
			// settings replace the earlier ones for the same columns.
			if (!report.equalsIgnoreCase("prometHemikalija") && !report.equalsIgnoreCase("prometHemikalijaUL") && !report.equalsIgnoreCase("prometHemikalijaTotal")) {
				SwingUtil.setColumn(tblSpisak, "Artikal", 30, 60, 785);
				SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Komt", 30, 50, 785);
				SwingUtil.setColumn(tblSpisak, "Dok", 30, 50, 200);
				SwingUtil.setColumn(tblSpisak, "Datum", 30, 70, 185);
				SwingUtil.setColumn(tblSpisak, "Vrprom", 30, 50, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_NI", 30, 70, 185);
				SwingUtil.setColumn(tblSpisak, "Cijena", 30, 50, 185);
				SwingUtil.setColumn(tblSpisak, "Naziv", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SaldoKol", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 30, 80, 185);
			}
			if (!report.equalsIgnoreCase("prometHemikalija") && !report.equalsIgnoreCase("prometHemikalijaTotal") && !report.equalsIgnoreCase("prometHemikalijaUL")) {
				SwingUtil.setColumn(tblSpisak, "Prs", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Sifras", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Nazivkomt", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Grupa_naz", 0, 0, 0);
			}
			// Runs last and applies to the saldo report only. It hides the in/out columns and
			// shows price and the running saldo.
			if (report.equalsIgnoreCase("IzvTotaliPoGrupamaSaldo")) {
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ",0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL",0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 0, 0, 0);
				
				SwingUtil.setColumn(tblSpisak, "Cijena", 30, 65, 100);
				SwingUtil.setColumn(tblSpisak, "Artikal", 30, 50, 70);
				SwingUtil.setColumn(tblSpisak, "Podgrupa", 30, 50, 70);

				SwingUtil.setColumn(tblSpisak, "SaldoKol", 10,60, 300);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos",10, 60, 300);
			}
			
		}
		super.configureTable();
	}

	/**
	 * Column setup for the all-warehouses query, whose column names are upper case. It calls the
	 * superclass configureTable directly and skips this class's override.
	 */
	protected void configureTableSve() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
						
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);			
			SwingUtil.setColumn(tblSpisak, "BAR_KOD", 50, 130, 180);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 80,105, 125);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			//KOLICINE STOVARISTA
			if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
				// KOL1 to KOL11 take the warehouse names as headers. printPressed must load naziv1
				// to naziv11 before calling this.
				SwingUtil.setColumn(tblSpisak, "KOL1", naziv1, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL2", naziv2, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL3", naziv3, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL4", naziv4, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL5", naziv5, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL6", naziv6, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL7", naziv7, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL8", naziv8, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL9", naziv9, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL10", naziv10, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL11", naziv11, 60, 85, 95);

				
				SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
										

			}		
		}
		super.configureTable();
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The two conditions filter the next readTab. The lookup finds the warehouse of the
		// current company with the entered code and sets sklaid to its ID, or to 0 when there is
		// no such row.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid=result ? rs.getIntAtCol("ID"):0;

		if (rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// A warehouse marked OZNAKA "C" is refused unless Procedure.ovlascenje is 4.
		if (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		//provjera txtSifras
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the partner field resets the date range to 1 January through 31 December of the
		// company year, overwriting any dates already entered.
		if (aControl == txtSifrak) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		// Partner 0 stands for all partners, and the field and label are filled to show it.
		if (sifrak==0) {
			txtSifrak.setText(String.valueOf(0));
			txtSifrakNatpis.setText("SVI KOMITENTI");
		}
		
		if (sifrak >0 && txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ipsravnu šifru komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
		}
		if (aControl == txtGrupaOd) {
			return true;
		}
		if (aControl == txtGrupaDo){
			 // An empty upper group takes the lower one, so entering only the lower group gives a
			 // one-group range. grupaDo keeps 0 until the next saEkrana.
			 if (grupaDo == 0) {
					txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ?  ""+grupaOd: "");
				}
			return true;
		}
		if (aControl == txtPodgrupaOd) {
			 return true;
			}
		
		if (aControl == txtPodgrupaDo)
			 return true;

		// Binds the browser again so it uses the sklaid resolved above.
		if (aControl == txtBarOd) {
			
			KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
			return true;
			}
		//priprema provere unesene sifre ili bar koda - ulazne bar kod ili sifra
		if (txtBarOd.getText().length() > 0) {
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari=barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs1 = readTab("nomen");					
				boolean r1 = !rs1.isEmpty();
				sifranOd = r1 ? rs1.getIntAtCol("SIFRA") : 0;
				txtNatpisSifranOd.setText(r1 ? rs1.getStringAtCol("SIFRA") : "");
				txtNatpisNomenOd.setText(r1 ?rs1.getStringAtCol("NAZIV") : "");
				if (rs1.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtNatpisSifranOd.setText("" + sifranOd);
					txtNatpisNomenOd.setText("");
				}
			}
		} else{
			// kao nije uneta sifra u barkod
			barOdStari="";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtNatpisSifranOd.setText("" + sifranOd);
			txtNatpisNomenOd.setText("");
		}
		
		if (aControl == txtBarDo) {
			// Leaving the upper article field copies the lower input into it, or clears it when
			// the lower input is empty, before the browser is bound again.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ?  barOd: "");
			KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
			return true;
			}

		// Resolves the upper article input the same way as the lower one, with its own remembered
		// text in barDoStari.
		if (txtBarDo.getText().length() > 0) {
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari=barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs1 = readTab("nomen");					
				boolean r1 = !rs1.isEmpty();
				if (r1) {
					
					sifranDo = r1 ?rs1.getIntAtCol("SIFRA") : 0;
					txtNatpisSifranDo.setText(r1 ? rs1.getStringAtCol("SIFRA") : "");
					txtNatpisNomenDo.setText(r1 ? rs1.getStringAtCol("NAZIV") : "");
				} else {
					
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtNatpisSifranDo.setText("" + sifranDo);
					txtNatpisNomenDo.setText("");
				}
			}
		} else {
			barDoStari="";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtNatpisSifranDo.setText("" + sifranDo);
			txtNatpisNomenDo.setText("");
		}
		
		// Compares the resolved codes. When both inputs are empty, both codes are 0 and the check
		// passes.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		if (aControl == txtVrprom)
			return true;
		// A movement type was entered, but its name label is empty, so no VRSTA row matched.
		if (vrprom != null && txtNatpisVrprom.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false)+" !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Datum od mora biti pre datuma do
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (Dodatak.city() && aControl == txtEntitet) {
			return true;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String nazivIzvjestaja) {
		
		// The help entry opens a document with the desktop's default program and returns. An
		// IOException is ignored, and if the desktop is not supported nothing happens.
		if (nazivIzvjestaja.equals("Pomoć")){
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().open(new File("C:/Users/Korisnik/Desktop/Izvještaji Prometa.docx"));
			} catch (IOException ex) {
			}
		}
			return;
		}
		// saEkrana runs before the chemical checks so that vrprom reflects the field.
		saEkrana();

		if (nazivIzvjestaja.equalsIgnoreCase("prometHemikalija") || nazivIzvjestaja.equalsIgnoreCase("prometHemikalijaTotal")) {
			if (vrprom == null || txtNatpisVrprom.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false)+" IZ,UL!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
			}
			if (!vrprom.equalsIgnoreCase("IZ") && !vrprom.equalsIgnoreCase("UL")) {
				SwingUtil.prikaziNeispravanUnos(this, "Za evidenciju hemikalija potrebno je birati vrstu promjene UL ili IZ!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
			}
		}
		// Stops the run whenever any form check fails.
		if (!unosIspravanDo(aControl))
			return;
		// Per-row movement expressions chosen by V.STRANA. PS.KOL-PS.KOL gives zero in the
		// column's own type. With STRANA 'U', KOL 10 and KOEF 1, Kol_UL is 10 and Kol_IZ is 0.
		// With STRANA 'I', the same row gives Kol_UL 0 and Kol_IZ 10. 'N' rows go only to Kol_NI.
		String kolUlaz = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,PS.KOL*V.KOEF)) "; //kolicina ulaza
		String kolIzlaz = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,PS.KOL*V.KOEF)) "; 
		String kolNivel = "(IF(V.STRANA='N',PS.KOL*V.KOEF,PS.KOL-PS.KOL)) "; 

		// The amount-in expression zeroes only 'I' rows, while the amount-out expression zeroes
		// 'U', 'N' and 'F' rows.
		String iznosUlaz = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,PS.IZNMALD*V.KOEF))";
		String iznosIzlaz = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.IZNMALD-PS.IZNMALD,PS.IZNMALD*V.KOEF))";

		// Turns the selected radio button into the date column used in every movement query's
		// BETWEEN condition.
		String opcije_datum = radioDpo.isSelected() ? " P.DPO "
				: radioDpor.isSelected() ? " P.DPOR "
						: radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";
		String orderBy = " ORDER BY G.SIFRA,POD.SIFRA,N.SIFRA,P.DPO";
		// The values are added in the same order, and under the same conditions, as the
		// placeholders in the WHERE clauses below. For example, with viseGodina off, vrprom "IZ",
		// partner 0 and no ranges, the list is sklaid, "IZ", datumOd, datumDo.
		ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
		parametriZaUpitnike.add(sklaid);
		if (Opcije.viseGodina)
			parametriZaUpitnike.add(godina);
		if (vrprom != null)
			parametriZaUpitnike.add(vrprom);
		if (sifrak != 0)
			parametriZaUpitnike.add(sifrak);
		if (sifranDo != 0) {
			parametriZaUpitnike.add(sifranOd);
			parametriZaUpitnike.add(sifranDo);
		}
		if (grupaDo != 0) {
			parametriZaUpitnike.add(grupaOd);
			parametriZaUpitnike.add(grupaDo);
		}
		if (podgrupaDo != null) {
			parametriZaUpitnike.add(podgrupaOd);
			parametriZaUpitnike.add(podgrupaDo);
		}
		parametriZaUpitnike.add(datumOd);
		parametriZaUpitnike.add(datumDo);
		if (Dodatak.city() && entitet != null) {
			parametriZaUpitnike.add(entitet);
		}

		// The per-row saldo is the in expression minus the out expression, for quantity and for
		// amount.
		String kolSaldo = kolUlaz + "-" + kolIzlaz;
		String iznosSaldo = iznosUlaz + "-" + iznosIzlaz;
		String sqlZaMrezu = "";
		
		//naslov izvestaja
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel kursorSkla = readTab("skla");
		boolean rezultat = !kursorSkla.isEmpty();
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// Reads the lager_skla row with SIFRA 1 for up to eleven warehouse IDs and names. Without
		// that row, every ID is 0 and every name is "".
		if (nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve") && Opcija.ukljuceno(Opcija.SVA_SKLADISTA)) {
			dodajUslov("SIFRA", 1);
			CursorTableModel rs = readTab("lager_skla");
			boolean result = !rs.isEmpty();
			skla1 = result ? rs.getIntAtCol("SKLA1") : 0;naziv1 =	result ? rs.getStringAtCol("NAZIV1") : "";
			skla2 = result ? rs.getIntAtCol("SKLA2") : 0;naziv2 =	result ? rs.getStringAtCol("NAZIV2") : "";
			skla3 = result ? rs.getIntAtCol("SKLA3") : 0;naziv3 =	result ? rs.getStringAtCol("NAZIV3") : "";
			skla4 = result ? rs.getIntAtCol("SKLA4") : 0;naziv4 =	result ? rs.getStringAtCol("NAZIV4") : "";
			skla5 = result ? rs.getIntAtCol("SKLA5") : 0;naziv5 =	result ? rs.getStringAtCol("NAZIV5") : "";
			skla6 = result ? rs.getIntAtCol("SKLA6") : 0;naziv6 =	result ? rs.getStringAtCol("NAZIV6") : "";
			skla7 = result ? rs.getIntAtCol("SKLA7") : 0;naziv7 =	result ? rs.getStringAtCol("NAZIV7") : "";
			skla8 = result ? rs.getIntAtCol("SKLA8") : 0;naziv8 =	result ? rs.getStringAtCol("NAZIV8") : "";
			skla9 = result ? rs.getIntAtCol("SKLA9") : 0;naziv9 =	result ? rs.getStringAtCol("NAZIV9") : "";
			skla10 = result ? rs.getIntAtCol("SKLA10") : 0;naziv10 = result ? rs.getStringAtCol("NAZIV10") : "";
			skla11 = result ? rs.getIntAtCol("SKLA11") : 0;naziv11 = result ? rs.getStringAtCol("NAZIV11") : "";
		
			
			paramsMap.put("naziv1", naziv1);
			paramsMap.put("naziv2", naziv2);
			paramsMap.put("naziv3", naziv3);
			paramsMap.put("naziv4", naziv4);
			paramsMap.put("naziv5", naziv5);
			paramsMap.put("naziv6", naziv6);
			paramsMap.put("naziv7", naziv7);
			paramsMap.put("naziv8", naziv8);
			paramsMap.put("naziv9", naziv9);
			paramsMap.put("naziv10", naziv10);
			paramsMap.put("naziv11", naziv11);

		}
		// podaci mreze
		komtZaStampu = sifrak;

		// The totals query groups by article. @brojac numbers the rows, while @ukkol and @ukizn
		// add each group's quantity and amount saldo to a running sum in the order MySQL evaluates
		// the groups. Saldos of 10 and then -3 give SaldoKol 10 and then 7.
		if (aName.contains("Totali sa kol UL i kol IZ") || aName.contains("Totali po artikl. sa saldom")) {
		sqlZaMrezu = "SELECT @brojac:=@brojac+1 as Rbr,"
				+ "G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,"
				+ "sum(" + kolUlaz+ ") Kol_UL," 
				+ "sum(" + kolIzlaz+ ") Kol_IZ,"+ " (@ukkol:=@ukkol+sum("+ kolSaldo +")) as SaldoKol,"
				+ "PS.MALCEN as Cijena, "+ "sum(" + iznosUlaz + ") Iznos_UL, sum(" + iznosIzlaz + ") Iznos_IZ, "
				+ "(@ukizn:=@ukizn+sum("+ iznosSaldo +")) as SaldoIznos,"
				+ "K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,"
				+ "(PS.KOL-PS.KOL) as Kol_NI,"
				+ " PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz"
				+ " from promet as P "
				+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
				+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
				+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
				+ " WHERE P.SKLAID=?"
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ (vrprom != null ? " AND P.VRPROM = ? " : "")
				+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
				+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
				+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
				+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
				+ " AND (" + opcije_datum + " BETWEEN ? AND ?) "
				+ (Dodatak.city() && entitet != null ? " AND K.ENTITET = ? " : "")
				+ " GROUP BY N.SIFRA "
				+ " " + orderBy;

	    // The first statement resets the @brojac, @ukkol and @ukizn session variables before the
	    // main query runs, so Rbr starts at 1 and the running SaldoKol and SaldoIznos columns start
	    // from 0 on every run.
	    pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0,@ukizn=0 ", sqlZaMrezu, parametriZaUpitnike);
	}
		else{//IzvPrometPoGrupama
			// The detail query returns one row per document line. SaldoKol and SaldoIznos are zero
			// columns, so the result has the same column names that configureTable works with.
			sqlZaMrezu = "SELECT G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,"
					+ "K.SIFRA as Komt,P.DOK as Dok,"
					+ "PS.RBR as Rbr,P.DPO as Datum, P.VRPROM as Vrprom,"
					+ kolUlaz + " as Kol_UL," + kolIzlaz + " as Kol_IZ,"
					+ kolNivel + " as Kol_NI," + " PS.MALCEN as Cijena,"
					+ iznosUlaz + " as Iznos_UL," + iznosIzlaz + " as Iznos_IZ,"
					+ "PRS.SIFRA as Prs, "
					+ " N.JM as Jm,"
					+ "S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,"
					+ "N.NAZIV as Naziv,"
					+ "PS.KOL-PS.KOL as SaldoKol,"
					+ "PS.KOL-PS.KOL as SaldoIznos "
					+ " FROM promet AS P"
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
					+ " WHERE P.SKLAID=?"
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : "")
					+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
					+ " AND (" + opcije_datum + " BETWEEN ? AND ?) "
					+ (Dodatak.city() ? ((entitet != null ? " AND K.ENTITET = ? " : "")) : "") + orderBy;
		// The all-warehouses report builds its own query further down, so this query is not run
		// for it.
		if (!nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
			pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu,
						parametriZaUpitnike);
			
		}
		// The earlier checks guarantee that vrprom is UL or IZ here. This query replaces the
		// detail result loaded above, and UL switches the report key to prometHemikalijaUL.
		if (aName.equalsIgnoreCase("Promet hemikalija")) {
			if (vrprom.equalsIgnoreCase("UL"))
				nazivIzvjestaja = "prometHemikalijaUL";
			// Sums quantity per day and partner, multiplied by N.KOMPAK when that is non-zero: KOL
			// 3 with KOMPAK 12 gives 36, and with KOMPAK 0 gives 3. The derived table b resets @b,
			// so RBR numbers the outer rows from 1.
			sqlZaMrezu = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, "//brojcim redosljed - od 0
					+ "T.Datum, "
					+ (vrprom.equalsIgnoreCase("IZ") ? "T.KolVP, 0 AS KolMP, T.Jm, T.Kupac, " : "0 AS KolMP, T.KolVP, T.Jm,")
					+ "T.Lice "
					+ "FROM (SELECT @b:=0)b,"
					+ "(SELECT  P.DPO AS Datum,"
					+ " SUM(IF(N.KOMPAK <>0, PS.KOL*N.KOMPAK, PS.KOL)) AS KolVp,"
					+ " N.JM AS Jm,"
					+ " CONCAT(K.NAZIV, ' ', K.PDVBROJ) AS Kupac,"
					+ " KOR.OPIS AS Lice "
					+ " FROM promet AS P"
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
					+ " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA"
					+ " WHERE P.SKLAID=?"
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : "")
					+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
					+ " AND (" + opcije_datum + " BETWEEN ? AND ?) "
					+ (Dodatak.city() ? ((entitet != null ? " AND K.ENTITET = ? " : "")) : "")
					+ " GROUP BY P.DPO, P.KOMTID ORDER BY P.DPO, G.SIFRA, K.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";
			pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, parametriZaUpitnike);
		}
		// Same quantity rule, but grouped and ordered by partner, then day, with the partner code
		// added as Sifra.
		if (aName.equalsIgnoreCase("Promet hemikalija total")) {
			sqlZaMrezu = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.Sifra, T.Kupac, T.Datum, T.KolVP, 0 AS KolMP, T.Jm, T.Lice FROM (SELECT @b:=0)b,"
					+ "(SELECT  P.DPO AS Datum,"
					+ " SUM(IF(N.KOMPAK <>0, PS.KOL*N.KOMPAK, PS.KOL)) AS KolVp,"
					+ " N.JM AS Jm,"
					+ " CONCAT(K.NAZIV, ' ', K.PDVBROJ) AS Kupac, K.SIFRA as Sifra, KOR.OPIS AS Lice "
					+ " FROM promet AS P"
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
					+ " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA"
					+ " WHERE P.SKLAID=?"
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : "")
					+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
					+ " AND (" + opcije_datum + " BETWEEN ? AND ?) "
					+ (Dodatak.city() ? ((entitet != null ? " AND K.ENTITET = ? " : "")) : "")
					+ " GROUP BY P.KOMTID, P.DPO ORDER BY K.SIFRA, P.DPO, G.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";
			pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, parametriZaUpitnike);
		}

		// These two buttons show all three totals fields with the shorter label.
		if (aName.equalsIgnoreCase("Promet po grupama") || aName.equalsIgnoreCase("Totali sa kol UL i kol IZ") ) {
			txtSaldoVrednost1.setVisible(true);
			txtSaldoVrednost2.setVisible(true);
			txtSaldoVrednost3.setVisible(true);
			lblUkupno1.setVisible(false);
			lblUkupno3.setVisible(true);
		}
		// The saldo report shows only the third field, next to the wider label.
		if (aName.equalsIgnoreCase("Totali po artikl. sa saldom")) {
			txtSaldoVrednost1.setVisible(false);
			txtSaldoVrednost2.setVisible(false);
			txtSaldoVrednost3.setVisible(true);
			lblUkupno1.setVisible(true);
			lblUkupno3.setVisible(false);
		}

		super.panelS.repaint();

		if (!nazivIzvjestaja.equalsIgnoreCase("prometHemikalija") && !nazivIzvjestaja.equalsIgnoreCase("prometHemikalijaTotal") && 
				!nazivIzvjestaja.equalsIgnoreCase("prometHemikalijaUL")) {
			if (!nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
							
				// Sums the IZNOS_UL and IZNOS_IZ columns of the loaded grid.
				Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNOS_UL", "IZNOS_IZ" });
			// Field 2 gets the rounded amount in and field 3 the rounded amount out. Field 1 gets
			// their difference: 150.456 in and 50.2 out give 150.46, 50.2 and 100.26.
			if (aName.equalsIgnoreCase("Promet po grupama") || (Dodatak.city() && aName.equalsIgnoreCase("Promet po grupama-entitet")))	{
						
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2) - NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim().trim());

			}
			// Here field 1 holds amount in, field 2 amount out, and field 3 the rounded difference
			// of the raw sums.
			if (aName.equalsIgnoreCase("Totali sa kol UL i kol IZ"))	{				
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL")-saldaKolona.get("IZNOS_IZ"), 2)).trim().trim());
			}
			if (aName.equalsIgnoreCase("Totali po artikl. sa saldom"))	{
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL")-saldaKolona.get("IZNOS_IZ"), 2)).trim());
			
			}
						
			}
		} else {
			// The chemical reports show no totals.
			txtSaldoVrednost1.setVisible(false);
			txtSaldoVrednost2.setVisible(false);
			txtSaldoVrednost3.setVisible(false);
			lblUkupno1.setVisible(false);
			lblUkupno3.setVisible(false);
		}
		// The all-warehouses query has a different WHERE clause, so it gets a fresh parameter
		// list. It has no warehouse ID, no entity and no date-column choice, and it starts with
		// the movement type.
		if (nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			parametriZaUpitnike = new ArrayList<Object>();

			// An empty movement type defaults to "GR" for this query. The value stays in vrprom
			// until the next saEkrana.
			if (vrprom == null)
				vrprom = "GR";
			parametriZaUpitnike.add(vrprom);
			if (Opcije.viseGodina)
				parametriZaUpitnike.add(godina);
			if (sifrak != 0)
				parametriZaUpitnike.add(sifrak);
			if (sifranDo != 0) {
				parametriZaUpitnike.add(sifranOd);
				parametriZaUpitnike.add(sifranDo);
			}
			if (grupaDo != 0) {
				parametriZaUpitnike.add(grupaOd);
				parametriZaUpitnike.add(grupaDo);
			}
			if (podgrupaDo != null) {
				parametriZaUpitnike.add(podgrupaOd);
				parametriZaUpitnike.add(podgrupaDo);
			}
			parametriZaUpitnike.add(datumOd);
			parametriZaUpitnike.add(datumDo);

			/************************************ lager-svi-skladistaSve **********************************/
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KLASA,T.PODKL,T.SIFRA,T.BAR_KOD,T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,T.CIJENA,T.IZNOS,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11 FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,N.BAR_KOD,N.NAZIV,N.JM, C.MINZAL MIN_ZAL,"
					+ "sum(PS.KOL)KOL,PS.MALCEN CIJENA,SUM(PS.IZNMALD) IZNOS "
					+ ",G.SIFRA KLASA,PG.SIFRA PODKL,(concat(PG.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C "
					+ ",PS.MALCEN LAGCEN,N.BAR_KOD BARKOD,PS.NABCEN,S.SIFRA SIFRAS,"
					+ " sum(if(S.ID="+skla1+",PS.KOL,(PS.KOL-PS.KOL)))kol1, "
					+ " sum(if(S.ID="+skla2+",PS.KOL,(PS.KOL-PS.KOL)))kol2, "
					+ " sum(if(S.ID="+skla3+",PS.KOL,(PS.KOL-PS.KOL)))kol3, "
					+ " sum(if(S.ID="+skla4+",PS.KOL,(PS.KOL-PS.KOL)))kol4, "
					+ " sum(if(S.ID="+skla5+",PS.KOL,(PS.KOL-PS.KOL)))kol5, "
					+ " sum(if(S.ID="+skla6+",PS.KOL,(PS.KOL-PS.KOL)))kol6, "
					+ " sum(if(S.ID="+skla7+",PS.KOL,(PS.KOL-PS.KOL)))kol7, "
					+ " sum(if(S.ID="+skla8+",PS.KOL,(PS.KOL-PS.KOL)))kol8, "
					+ " sum(if(S.ID="+skla9+",PS.KOL,(PS.KOL-PS.KOL)))kol9, "
					+ " sum(if(S.ID="+skla10+",PS.KOL,(PS.KOL-PS.KOL)))kol10, "
					+ " sum(if(S.ID="+skla11+",PS.KOL,(PS.KOL-PS.KOL)))kol11 "
					+ " from promet  AS P "
					+ " LEFT OUTER JOIN promets AS PS on PS.PROMETID=P.ID "
					+ " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on P.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS PG on N.PODGRUPAID=PG.ID " 
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID " 
					+ (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") 
					+ " AND PS.NOMENID=C.NOMENID " + " where P.VRPROM = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "")
					+ " AND (P.DPO BETWEEN ? AND ?) "
					+ " group by N.SIFRA order by G.SIFRA,PG.SIFRA,N.NAZIV,N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR ";
			
		pom_kartica = DataCollector.vratiKursorZa(sql,parametriZaUpitnike);
		}
		
	
		// The report key is stored for configureTable and onItemSelect. For chemical IZ/UL it may
		// already have been changed to prometHemikalijaUL.
		report = nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// The all-warehouses result has its own upper-case columns and uses the separate column
		// setup.
		if(nazivIzvjestaja.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")){
			configureTableSve();
		}else{
			configureTable();
		}
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, nazivIzvjestaja);
		
	}

	@Override
	public void onItemSelect(int brojReda, int brojKolone, boolean dvoklik) {
		// dohvata se vrsta prometa za trenutni red u gridu
		// koji odgovara selektovanom redu
            
		// U slucaju ulaznih dokumenata prikazuje se stavke tog dokumenta
		// U slucaju bilo koje od promjena stanja IZLAZNIH dokumenata ne moze se
		// otvoriti odgovarajuc dokument
		if (dvoklik && report.equalsIgnoreCase("IzvPrometPoGrupama")) {
			String pom_vrprom = pom_kartica.getStringAtCol(brojReda,
					"Vrprom");
			// For these movement types, the clicked row's PRS and Dok values open that document in
			// PrometUlaz. Other types open nothing.
			if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom)
					|| "PD".equalsIgnoreCase(pom_vrprom) || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom)
					|| "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
				PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(
						brojReda, "PRS"), pom_kartica.getIntAtCol(brojReda, "Dok"));// prs i dok tu
				application.showFrame(form);
			}
		}
		if (dvoklik && report.equalsIgnoreCase("IzvTotaliPoGrupama")) {
			// Opens the article card with the clicked row's article as both ends of the range, so
			// it covers only that article.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(
					application, sifras, godina, pom_kartica.getIntAtCol(
							brojReda, "Artikal"), pom_kartica.getIntAtCol(
							brojReda, "Artikal"));
			application.showFrame(form);
		}
	}

}
