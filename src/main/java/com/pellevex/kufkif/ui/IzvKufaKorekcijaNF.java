/*
 * A report window for the purchase invoice book (KUF table): it filters purchase entries and
 * offers detail, per-supplier, per-warehouse and Excel views, including an Excel export split by
 * month. The filters are warehouse, partner, month, change type, PDV addition code and a required
 * date range. The parent frame builds the controls through the overridden init and layout hooks. A
 * report button leads to printPressed, which re-reads the screen through unosIspravanDo and
 * saEkrana and resolves codes to row IDs. It then builds the matching SQL and a totals query with
 * one shared parameter list, loads the grid, fills the total fields and either exports or prepares
 * the printed report. The fields sifras, sifrak, sifram, vrprom, pdv_dod and the two dates hold
 * the last values read from the screen, and every query builder reads them.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each report is identified by a code string, such as "Kuf11" or "XSLPOMJESECU". configureTable,
 * printPressed and the button setup all compare against the same codes, so a new report code must
 * be added in all three places.
 */
public class IzvKufaKorekcijaNF extends IzvjestajMrezaFrame
{
	private static final long serialVersionUID = 6247611319750472914L;

	// Kontrole
	private JTextField txtSifras; // Sifra skladista
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak; // Sifra komitenta
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JCheckBox chkPoDatumu;
	// Polja
	private int sklaid = 0;
	/**
	 * These are codes typed on screen, set by saEkrana. A value of 0, from empty or non-numeric
	 * text, means the filter is off and the matching "and ... = ?" clause and parameter are both
	 * left out.
	 */
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	private int sifrak = 0;
	/**
	 * This is true when the PDV-by-special-scheme option is on. It decides whether the ULPDV1
	 * column, its total field and the "Kuf11" button exist at all.
	 */
	boolean opcija_pdv_po_posebnoj_semi = false;
	/**
	 * These are database IDs looked up from the matching codes in printPressed. They become query
	 * parameters only when the code is non-zero.
	 */
	private int komtid = 0;
	/**
	 * saEkrana turns blank text into null for these filters, and null removes the KU.VRSTA or
	 * KU.PDV_DOD clause and its parameter.
	 */
	private String vrprom = "";
	private String pdv_dod = "";

	/**
	 * unosIspravanDo requires both dates before a report runs. printPressed uses them without a
	 * null check.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * For "XSLPOMJESECU" this holds one month's rows at a time. After the month loop it still
	 * holds the last month, which printPressed writes as the final sheet.
	 */
	CursorTableModel pom_kartica_xls_po_pmjesecu = new CursorTableModel();

	/**
	 * The window opens with no change-type filter preset. The grid starts on an empty model, so
	 * configureTable does nothing until a report has loaded columns.
	 */
	public IzvKufaKorekcijaNF(Application aApp) {
		super(aApp);
		this.setTitle("Izvjestaji KUF-a");

		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		saldo_kuf = new Vector<Object>();
		this.pack();

		opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
	}

	/**
	 * Presets the change-type filter and shows it in txtVrprom. saEkrana then reads it back from
	 * the field like any typed value.
	 */
	public IzvKufaKorekcijaNF(Application aApp, String aVrsta) {
		super(aApp);
		this.setTitle("Izvjestaji KUF-a");
		vrprom = aVrsta;
		txtVrprom.setText(vrprom);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		saldo_kuf = new Vector<Object>();
		this.pack();

		// Subclass field initialisers run after super(aApp) returns. The "= false" initialiser
		// therefore overwrites the value read in initComponents, so it is read again here, as in
		// the one-argument constructor.
		opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
	}

	/**
	 * The option is read here as well because this runs inside the parent constructor. At that
	 * point the layout code that adds the PPS button and the ULPDV1 total field needs it, before
	 * this class's own initialisers run.
	 */
	@Override
	protected void initComponents()
	{
		opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
		this.txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// The warehouse code field accepts up to 3 digits. The focus listener fills the read-only
		// name field beside it from table skla by SIFRA. unosIspravanDo treats an empty name
		// beside a non-zero code as an invalid code.
		this.txtSifras.setDocument(new NumberDocument(3));
		this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		this.txtSifras
				.addFocusListener(new NazivPoKljucuListener(this.txtSifras,
						this.txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, this.application));

		// The partner code allows up to 11 digits and its name comes from table komt. The month
		// code below allows 6 digits and its name comes from table mesec.
		this.txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		this.txtSifrak.setDocument(new NumberDocument(11));
		this.txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		this.txtSifrak
				.addFocusListener(new NazivPoKljucuListener(this.txtSifrak,
						this.txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		this.txtSifrak.addKeyListener(KeyListeners.browseKomt(this.txtSifrak, this.application));

		this.txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		this.txtSifram.setDocument(new NumberDocument(6));
		this.txtSifram.addFocusListener(new ProveraUnosaListener(this));
		this.txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		this.txtSifram
				.addFocusListener(new NazivPoKljucuListener(this.txtSifram,
						this.txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		this.txtSifram.addKeyListener(KeyListeners.browseMesec(this.txtSifram, this.application));

		// The change type is at most 2 characters and its name comes from table vrsta, matched on
		// column VRSTA rather than SIFRA.
		this.txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		this.txtVrprom.setDocument(new StringDocument(2));
		this.txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		this.txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		this.txtVrprom
				.addFocusListener(new NazivPoKljucuListener(this.txtVrprom,
						this.txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		this.txtVrprom.addKeyListener(KeyListeners.browseVrprom(this.txtVrprom, this.application));

		this.txtPdv_dod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.LEFT);
		// The PDV addition field is limited to one of the listed values. Left blank, it means no
		// PDV_DOD filter.
		this.txtPdv_dod.setDocument(new SelectOneDocument(new String[] { 
				"1", "2", "3", "4", "5", "6", "7", "8", "9", "X" }, 
				true));
		this.txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		this.txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		this.txtDatumOd.setDocument(new DateDocument());
		this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		this.txtDatumDo.setDocument(new DateDocument());
		this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// These are read-only total fields that printPressed fills from the totals query. The
		// Kuf11 view and the other views show different subsets of them.
		this.txtSumiznd = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSump = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumpaus = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumulpdv = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumulpdv_da = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumiznd_polj = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumiznd_os = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		this.txtSumulpdv1 = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		// When ticked, the detail and Excel reports sort by month, date and then number instead of
		// month and number. The sort does not change the grouped total reports.
		this.chkPoDatumu = SwingUtil.createJCheckBox("Po datumu", false);
		this.chkPoDatumu.addActionListener(this);

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// Each filter is one flow row in a single-column grid, so the rows stack top to bottom in
		// the order added.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te:", 92));
		row.add(this.txtSifras);
		row.add(this.txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(this.txtSifrak);
		row.add(this.txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 92));
		row.add(this.txtSifram);
		row.add(this.txtSiframNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
		row.add(this.txtVrprom);
		row.add(this.txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pdv dod.:",92));
		row.add(this.txtPdv_dod);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(this.txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(this.txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void configureTable() {
		// The grid is formatted only once a report has loaded columns. A width of 0, 0, 0 in
		// setColumn hides a column the query still returns.
		if (this.pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(this.pom_kartica);
			// The row height is scaled by Procedure.fh, so it grows with the font factor.
			this.tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));

			// Both Excel reports share one column layout because their queries return the same
			// aliases, such as IZNBEZPDV and IZNSAPDV.
			if (this.report.equalsIgnoreCase("XSL") || this.report.equalsIgnoreCase("XSLPOMJESECU")) {

				SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 40, 250);
				SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 40, 250);
				SwingUtil.setColumn(getTable(), "RACUN", "Ra\u010dun", 30, 60, 250);
				SwingUtil.setColumn(getTable(), "DATUM", "Datum", 40, 70, 250);
				SwingUtil.setColumn(getTable(), "SIFRAK", "\u0160ifraK", 20, 40, 150);
				SwingUtil.setColumn(getTable(), "KOMT_NAZ", "Komt. naziv", 50, 90, 350);
				SwingUtil.setColumn(getTable(), "MESTO", Nazivi.Mjesto(false), 50, 65, 350);
				SwingUtil.setColumn(getTable(), "PDVDANE", "PDVDaNe", 20, 30, 100);
				SwingUtil.setColumn(getTable(), "JIB", 40, 80, 250);
				SwingUtil.setColumn(getTable(), "PDVBROJ", "PDV broj", 40, 75, 250);							
				SwingUtil.setColumn(getTable(), "IZNDOB", "Izndob", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "OSNE", "Osne", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "OSOPO", "Osopo", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "IZNBEZPDV", "Izn. bez PDV", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "IZNSAPDV", "Izn. sa PDV", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "PAUSAL", "Pau\u0161al", 40, 75, 250);				
				SwingUtil.setColumn(getTable(), "ULPDV", "Ul. PDV", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "ULPDV_DA", "UlPDV_Da", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "ULPDV_NE", "UlPDV_Ne", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "BEZPDV", "Bez PDV", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "IZND_POLJ", "Iznd_polje", 40, 75, 250);
				SwingUtil.setColumn(getTable(), "IZND_OS", "Iznd_os", 50, 75, 250);
				SwingUtil.setColumn(getTable(), "MESEC", Nazivi.Mjesec(false), 30, 40, 190);

			} else {
				// The grouped total reports hide the running number RBR. Only the detail reports,
				// "Kuf1NovoformKorekcija" and "Kuf11", show the document number, invoice and date.
				if (this.report.equalsIgnoreCase("Kuf1_total_skla")
						|| this.report.equalsIgnoreCase("Kuf1_total_Komt_NovoformKorekcija")) {
					SwingUtil.setColumn(getTable(), "RBR", "Rbr", 0, 0, 0);
				} else {
					SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 30, 150);
				}
				if (this.report.equalsIgnoreCase("Kuf1NovoformKorekcija") || this.report.equalsIgnoreCase("Kuf11")) {
					SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 40, 250);
					SwingUtil.setColumn(getTable(), "RACUN", "Ra\u010dun", 30,  80, 250);
					SwingUtil.setColumn(getTable(), "DATUM", "Datum", 40, 70, 250);
				} else {
					SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 0, 0, 0);
					SwingUtil.setColumn(getTable(), "RACUN", "Ra\u010dun", 0, 0, 0);
					SwingUtil.setColumn(getTable(), "DATUM", "Datum", 0, 0, 0);
				}
				// The per-warehouse total shows warehouse code and name. Every other non-Excel
				// view shows partner code and name.
				if (this.report.equalsIgnoreCase("Kuf1_total_skla")) {
					SwingUtil.setColumn(getTable(), "SKLA", "Skla", 20, 40, 150);
					SwingUtil.setColumn(getTable(), "NAZIV_SKLA", "Naziv skladi\u0161ta", 40, 80, 250);
				} else {
					SwingUtil.setColumn(getTable(), "SIFRAK", "\u0160ifraK", 20, 40, 150);
					SwingUtil.setColumn(getTable(), "KOMT_NAZ", "Komt. naziv", 50, 90, 350);
				}
				SwingUtil.setColumn(getTable(), "IZNDOB", "IznDob",  50, 90, 350);
				SwingUtil.setColumn(getTable(), "OSNE", "Osne",  50, 80, 350);
				SwingUtil.setColumn(getTable(), "OSOPO", "Osopo", 50, 80, 350);
				SwingUtil.setColumn(getTable(), "IZND", "Iznd",  50, 80, 350);
				SwingUtil.setColumn(getTable(), "IZNDPDV", "Izndpdv",  50, 80, 350);
				SwingUtil.setColumn(getTable(), "PAUSAL", "Pau\u0161al",  50, 80, 350);				
				SwingUtil.setColumn(getTable(), "ULPDV", "UlPDV",  50, 80, 350);
				SwingUtil.setColumn(getTable(), "ULPDV_DA", "UlPDV_Da",  50, 80, 350);
				SwingUtil.setColumn(getTable(), "ULPDV_NE", "UlPDV_Ne",  50, 80, 350);
				SwingUtil.setColumn(getTable(), "IZND_POLJ", "Iznd_polje", 50, 80, 350);
				SwingUtil.setColumn(getTable(), "IZND_OS", "Iznd_os", 50, 80, 350);

				// The ULPDV1 column is shown only in "Kuf11", and only when the option is on.
				// "Kuf11" hides the IZND_POLJ and IZND_OS columns instead.
				if (!this.report.equalsIgnoreCase("Kuf11")) {
					SwingUtil.setColumn(getTable(), "IZND_POLJ", "Iznd_polje", 50, 80, 350);
					SwingUtil.setColumn(getTable(), "IZND_OS", "Iznd_os", 50, 80, 350);
					if (opcija_pdv_po_posebnoj_semi)
						SwingUtil.setColumn(getTable(), "ULPDV1",0, 0, 0);					
				} else {
					SwingUtil.setColumn(getTable(), "IZND_POLJ", 0, 0, 0);
					SwingUtil.setColumn(getTable(), "IZND_OS", 0, 0, 0);
					if (opcija_pdv_po_posebnoj_semi)
						SwingUtil.setColumn(getTable(), "ULPDV1", "UlPDV1", 50, 80, 350);
				}
				// These columns are returned by every non-Excel query but are always hidden in the
				// grid. They are still in the model passed to PripremiReport.
				SwingUtil.setColumn(getTable(), "IZND_NE", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "PDVDANE", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "JIBKUPCA", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "SIFRAS", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "NAZIV", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "MESTO", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "PDVBROJ", 0, 0, 0);
				SwingUtil.setColumn(getTable(), "MESEC", 0, 0, 0);

			}
		}
		// Runs after the column setup so that the parent's table handling sees the final column
		// widths.
		super.configureTable();
	}

	@Override
	protected void layoutComponentsWest(Container container) {
		container.add(this.chkPoDatumu);
	}

	private JTextField txtSumiznd;
	private JTextField txtSump;
	private JTextField txtPdv_dod;
	private JTextField txtSumpaus;
	private JTextField txtSumulpdv;
	private JTextField txtSumulpdv_da;
	private JTextField txtSumulpdv_ne;
	private JTextField txtSumiznd_polj;
	private JTextField txtSumiznd_os;
	private JTextField txtSumulpdv1;

	// Natpisi "Ukupno:" ispred suma; prikazuje se jedan, zavisno od broja prikazanih suma
	JLabel lblOsamRedova;
	JLabel lblSedamReda;
	Vector<Object> saldo_kuf;

	/**
	 * The print button is added before the totals. Both "Ukupno:" labels are added to the same
	 * row, and printPressed makes exactly one of them visible for the current view.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "\u0160tampa\u010d", this.txtSifras)));
		lblSedamReda = SwingUtil.createJLabel("Ukupno:",315, 14, Color.red);
		row.add(lblSedamReda);
		lblOsamRedova = SwingUtil.createJLabel("Ukupno:",315, 14, Color.red);
		row.add(lblOsamRedova);
		
		row.add(this.txtSumiznd);
		row.add(this.txtSump);
		row.add(this.txtSumpaus);
		row.add(this.txtSumulpdv);
		row.add(this.txtSumulpdv_da);
		row.add(this.txtSumulpdv_ne);
		row.add(this.txtSumiznd_polj);
		row.add(this.txtSumiznd_os);
		// txtSumulpdv1 is placed in the row only when the option is on. It stays hidden until a
		// "Kuf11" report is run.
		if (opcija_pdv_po_posebnoj_semi)
			row.add(this.txtSumulpdv1);

		txtSumulpdv1.setVisible(false);
		lblSedamReda.setVisible(false);
		
		aContainer.add(row);
	}

	/**
	 * The third argument of each DoActionMreza is the report code that printPressed and
	 * configureTable branch on. The "Kuf11" button exists only when the option is on.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(
				new DoActionMreza(this, "Knjiga KUF-a", "Kuf1NovoformKorekcija")));
		if (opcija_pdv_po_posebnoj_semi)
			content.add(createButton(
					new DoActionMreza(this, "Knjiga KUF-a sa PDV PPS", "Kuf11")));
		content.add(createButton(
				new DoActionMreza(this, "Total komitenta", "Kuf1_total_Komt_NovoformKorekcija")));
		content.add(
				createButton(new DoActionMreza(this, "Total skladi\u0161ta ", "Kuf1_total_skla")));
		content.add(createButton(new DoActionMreza(this, "EXCEL ", "XSL")));
		content.add(
				createButton(new DoActionMreza(this, "EXCEL PO MJESECU", "XSLPOMJESECU")));
		
		aContainer.add(content);
	}

	/**
	 * The steps run in a fixed order: validate, look up IDs, build the parameter list, choose the
	 * sort, build the report SQL, then the totals SQL. After that it loads the grid, sets the
	 * report title and formats columns, fills the totals, and finally exports or prepares the
	 * printed report. The Excel-by-month path also writes sheets while it builds its SQL.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		SystemOut.println("PRINT !");
		
		// Validation re-reads every filter through saEkrana, unless aControl is txtSifras, which
		// returns true at once. Any failed check shows a message and stops here.
		if (!unosIspravanDo(aControl) ) {
			return;
		}
		
		SystemOut.println("PRINT OK");
		
		String orderBy = " ";
		String sql = " ";

		// Each lookup is preceded by its own SIFRAP and SIFRA conditions. The month lookup adds
		// the company condition only when Opcije.mesecpred is set, and the partner lookup only
		// when Opcije.komtpred is set. An empty result gives ID 0.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifram);
		CursorTableModel rs = findCol("mesec", "ID");
		this.mesecid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		rs = readTab("skla");
		boolean result = !rs.isEmpty();
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;
		this.paramsMap = new HashMap<String, Object>();
		this.paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifrak);
		rs = findCol("komt", "ID");
		this.komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		// Parameters are added in the same order and under the same conditions as the "?" clauses
		// in every query below. For example, with only partner 5 and both dates set, the list is
		// company code, partner ID, date from, date to, matching "KU.SIFRAP = ? and KU.KOMTID = ?
		// AND KU.DATUM between ? and ?".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		if (this.sifras != 0)
			params.add(new Integer(this.sklaid));
		if (this.sifrak != 0)
			params.add(new Integer(this.komtid));
		if (this.sifram != 0)
			params.add(new Integer(this.mesecid));
		if (this.vrprom != null)
			params.add(this.vrprom);
		if (this.pdv_dod != null)
			params.add(this.pdv_dod);
		// The dates are always the last two parameters. The month-by-month export relies on this
		// when it removes them and later adds them back.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));

		// The detail and Excel reports get a sort, while the grouped totals use orderBy as their
		// GROUP BY list. Any other code keeps a single space, which would leave an empty ORDER BY.
		if (aReport.equalsIgnoreCase("Kuf1NovoformKorekcija")) {
			orderBy = this.chkPoDatumu.isSelected() ? "ME.SIFRA,KU.DATUM, KU.REDBROJ "
					: "ME.SIFRA,KU.REDBROJ ";
		}
		if (aReport.equalsIgnoreCase("XSL") || aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			orderBy = this.chkPoDatumu.isSelected() ? "ME.SIFRA, KU.DATUM, KU.REDBROJ "
					: "ME.SIFRA,KU.REDBROJ ";
		}
		if (aReport.equalsIgnoreCase("Kuf11")) {
			orderBy = this.chkPoDatumu.isSelected() ? "ME.SIFRA,KU.DATUM, KU.REDBROJ "
					: "ME.SIFRA,KU.REDBROJ ";
		}

		// These values are appended after "group by", so the totals are summed per partner code or
		// per warehouse code.
		if (aReport.equalsIgnoreCase("Kuf1_total_Komt_NovoformKorekcija"))
			orderBy = "K.SIFRA ";
		if (aReport.equalsIgnoreCase("Kuf1_total_skla"))
			orderBy = "S.SIFRA";

		// The ULPDV1 column and its sum are added to the SQL only when the option is on. The total
		// field for it is read only in that case too.
		String ulpdv1 = opcija_pdv_po_posebnoj_semi ? ",KU.ULPDV1" : "";
		String ulpdv1_sum = opcija_pdv_po_posebnoj_semi ? ",sum(KU.ULPDV1)as Sumulpdv1" : "";
		
		// ************************** SQL KNJIGA KUF-a ***********************************************/
		if (aReport.equalsIgnoreCase("Kuf1NovoformKorekcija") || aReport.equalsIgnoreCase("Kuf11")) {
			// In the detail book each row is one KUF entry, joined to partner, warehouse, place
			// and month. A missing place name becomes a single space through COALESCE. RBR counts
			// rows through the MySQL variable @brojac.
			sql = new StringBuilder()
					.append("select @brojac:=@brojac+1 as RBR" + 
							",KU.REDBROJ" + 
							",KU.RACUN" +
							",KU.DATUM" +
							",K.SIFRA SIFRAK"+
							",K.NAZIV KOMT_NAZ, KU.IZNDOB"+
							",KU.OSNE"+
							",KU.OSOPO"+
							",KU.IZND,KU.IZNDPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE, KU.IZND_POLJ,KU.IZND_OS ").append(ulpdv1).append(",KU.IZND_NE"+
							",K.PDV PDVDANE"+
							",K.IDENTBROJ JIBKUPCA"+
							",S.SIFRA SIFRAS"+
							",S.NAZIV,"+
							" (COALESCE(M.NAZIV,' '))MESTO"+
							",K.PDVBROJ"+
							",ME.SIFRA MESEC")
					.append(" from kuf as KU ")
					.append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
					.append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
					.append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
					.append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
					.append(" where KU.SIFRAP = ? ")
					.append((this.sifras != 0) ? " and S.ID = ? " : "")
					.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
					.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
					.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
					.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
					.append(" AND KU.DATUM between ? and ? ")
					.append(" order by  ").append(orderBy)
					.toString();		
		}
		
		// ************************** SQL XLS ***********************************************/
		if (aReport.equalsIgnoreCase("XSL")) {
			// The Excel export returns the aliases the XSL column layout expects. ULPDV_NE is
			// listed twice, the second time as BEZPDV.
			sql = new StringBuilder()
					.append("select @brojac:=@brojac+1 as RBR"+
							",KU.REDBROJ"+
							",KU.RACUN"+
							",KU.DATUM"+
							",K.SIFRA SIFRAK"+
							",K.NAZIV KOMT_NAZIV"+
							",(COALESCE(M.NAZIV,' '))MESTO"+
							", K.PDV PDVDANE"+
							",K.IDENTBROJ JIB"+
							",K.PDVBROJ"+
							",KU.IZNDOB"+
							",KU.OSNE"+
							",KU.OSOPO"+
							",KU.IZND IZNBEZPDV"+
							",KU.IZNDPDV IZNSAPDV"+
							",KU.PAUSAL"+
							",KU.ULPDV"+
							",KU.ULPDV_DA"+
							",KU.ULPDV_NE"+
							",KU.ULPDV_NE BEZPDV"+
							", KU.IZND_POLJ"+
							",KU.IZND_OS"+
							",ME.SIFRA MESEC from kuf as KU "+
							" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "+
							"LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
							" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "+
							" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "+
							"where KU.SIFRAP = ? ").append((this.sifras != 0) ? " and S.ID = ? " : "")
					.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
					.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
					.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
					.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
					.append(" AND KU.DATUM between ? and ? ")
					.append(" order by  ").append(orderBy)
					.toString();
		}
		// ************************** SQL XLSPOMJESECU ***********************************************/
		if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			// Number of months from datumOd to datumDo, each year between them counting as 12
			// months. Example: 15 March to 10 May gives 5 - 3 + 1 = 3, and trenutniMjesec
			// runs 3, 4, 5.
			int meseci = (datumDo.getYear() - datumOd.getYear()) * 12 + datumDo.getMonth()+1 - (datumOd.getMonth()+1)+1;
			// trenutniMjesec is 1-based and trenutnaGodina is the full year. Date.getMonth is
			// 0-based and Date.getYear counts from 1900.
			int trenutniMjesec = datumOd.getMonth()+1;
			int trenutnaGodina = datumOd.getYear() + 1900;
			// This is emptied first and then replaced by a new vector in each month. After the
			// loop it holds the last month's total row.
			this.saldo_kuf.clear();
			// svaki mjesec ide na poseban list; prvi i zadnji mjesec uzimaju samo dane iz zadatog perioda
			for(int i=0; i<meseci; i++) {
				// Each month's query puts its year, month and day range into the SQL as literals
				// instead of using "?". The first month starts at datumOd's day and the last ends
				// at datumDo's day, and every other month covers days 1 to 31.
				sql = new StringBuilder()
						.append("select @brojac:=@brojac+1 as RBR"+
								",KU.REDBROJ"+
								",KU.RACUN"+
								",KU.DATUM"+
								",K.SIFRA SIFRAK"+
								",K.NAZIV KOMT_NAZIV"+
								",(COALESCE(M.NAZIV,' '))MESTO"+
								", K.PDV PDVDANE"+
								",K.IDENTBROJ JIB"+
								",K.PDVBROJ"+
								",KU.IZNDOB"+
								",KU.OSNE"+
								",KU.OSOPO"+
								",KU.IZND IZNBEZPDV"+
								",KU.IZNDPDV IZNSAPDV"+
								",KU.PAUSAL"+
								",KU.ULPDV"+
								",KU.ULPDV_DA"+
								",KU.ULPDV_NE"+
								",KU.ULPDV_NE BEZPDV"+
								", KU.IZND_NE"+
								", KU.IZND_POLJ"+
								",KU.IZND_OS"+
								",ME.SIFRA MESEC from kuf as KU "+
								" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "+
								"LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
								" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "+
								" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "+
								"where KU.SIFRAP = ? ").append((this.sifras != 0) ? " and S.ID = ? " : "")
						.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
						.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
						.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
						.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
						.append(datumDo != null ? (" AND YEAR(KU.DATUM) = " + trenutnaGodina + " AND MONTH(KU.DATUM) = " + trenutniMjesec + " AND (DAY(KU.DATUM) BETWEEN "+ (i != 0 ? 1 : datumOd.getDate()) +" AND "+(i != meseci - 1 ? 31 : datumDo.getDate())+")") : "")
						.append(" order by  ").append(orderBy)
						.toString();
				// The per-month queries have no date placeholders, so the two trailing date
				// parameters are removed exactly once, on the first pass. The params list then
				// matches the remaining "?" clauses for every month.
				if (i == 0) {
					params.remove(params.size() - 1);
					params.remove(params.size() - 1);
				}
				// The month's sums use the same filters and the same literal date window as the
				// month's rows. They therefore total exactly the rows placed on that sheet.
				String sql_saldo = new StringBuilder()
						.append("select sum(IZNDOB) AS SumIzndob,sum(OSNE) AS SumOsne,sum(OSOPO) AS SumOsopo,sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE) AS Sumulpdv_ne,sum(KU.IZND_NE) AS Sumiznd_ne,sum(IZND_POLJ)AS Sumiznd_polj,sum(IZND_OS)AS Sumiznd_os").append(ulpdv1_sum).append(
						" from kuf as KU").append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID").append(
						" where KU.SIFRAP = ? ").append(
								(this.sifras != 0) ? " and S.ID = ? " : "")
						.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
						.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
						.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
						.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " :			"")
						.append(datumDo != null ? (" AND YEAR(KU.DATUM) = " + trenutnaGodina + " AND MONTH(KU.DATUM) = " + trenutniMjesec + " AND (DAY(KU.DATUM) BETWEEN "+ (i != 0 ? 1 : datumOd.getDate()) +" AND "+(i != meseci - 1 ? 31 : datumDo.getDate())+")") : "") 
						.toString();
				// This totals query is expected to return one row. Each getDoubleAtCol below reads
				// that row's sums into the total line.
				CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params);

				// A fresh total row for each month: ten blanks, then the month's sums, then one
				// blank. The ULPDV_NE sum is added twice because the per-month query lists
				// ULPDV_NE twice, the second time as BEZPDV. After the loop this holds the last
				// month's totals.
				this.saldo_kuf = new Vector<Object>();
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add("");
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("SumIzndob"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("SumOsne"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("SumOsopo"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sump"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumpaus"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_da"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_ne"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_polj"));
				this.saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_os"));
				saldo_kuf.add("");
				// The month's rows are loaded after the SET statement, so RBR restarts at 1 on
				// every sheet.
				this.pom_kartica_xls_po_pmjesecu = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
				// All months except the last are written inside the loop, and a single-month
				// period is written here as well. For November to February, meseci is 4, so sheets
				// 0 to 2 are written here and sheet 3, February, is written after the loop.
				if (meseci == 1 ? i<meseci : i<meseci - 1) {
					this.pom_kartica_xls_po_pmjesecu.addRow(this.saldo_kuf);
					// Write starts the workbook with the first sheet and addSheet appends each
					// later month, named through vratiMjesec. The boolean passed is true only for
					// the last sheet written.
					if (i == 0)
						XlsWrite.Write(this.pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", meseci == 1, i, vratiMjesec(trenutniMjesec));
					else
						XlsWrite.addSheet(this.pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", false, i, vratiMjesec(trenutniMjesec));
				}
				// The month counter wraps into the next year. For example, November to February
				// runs 11, 12, 1, 2 with the year going up by one at the step from 12 to 1.
				trenutniMjesec++;
				if (trenutniMjesec > 12) {
					trenutniMjesec = 1;
					trenutnaGodina++;
				}
			}
		}


		// ************************** SQL POMJESECU  IZVRSENI GORE :) *****************************/

		// ****************************** KUF1komt **********************************************/
		if (aReport.equalsIgnoreCase("Kuf1_total_Komt_NovoformKorekcija")) {
			// Amounts are summed per partner. Columns that are not grouped or summed, such as
			// REDBROJ, RACUN and DATUM, are taken from the group without aggregation, and
			// configureTable hides them for this view.
			sql = new StringBuilder()
					.append("select " + "@brojac:=@brojac+1 as RBR," + "KU.REDBROJ,KU.RACUN,KU.DATUM,"
							+ "K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ," + "sum(KU.IZNDOB)IZNDOB," + "sum(KU.OSNE) OSNE,"
							+ "SUM(KU.OSOPO) OSOPO," + " sum(KU.IZND) as IZND," + "sum(KU.IZNDPDV) as IZNDPDV,"
							+ "sum(KU.PAUSAL) as PAUSAL," + "sum(KU.ULPDV) as ULPDV," + "sum(KU.ULPDV_DA) as ULPDV_DA,"
							+ "sum(KU.ULPDV_NE) as ULPDV_NE,"
							+ " sum(KU.IZND_POLJ) as IZND_POLJ," + "sum(KU.IZND_OS) as IZND_OS ").append(ulpdv1).append(
						",sum(KU.IZND_NE) as IZND_NE,"
								+ "K.PDV PDVDANE," + "K.IDENTBROJ JIBKUPCA,"
								+ "S.SIFRA SIFRAS," + "S.NAZIV," + " (COALESCE(M.NAZIV,' '))MESTO,"
								+ "K.PDVBROJ," + "ME.SIFRA MESEC")
					.append(" from kuf as KU ").append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
					.append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
					.append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
					.append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID").append(" where KU.SIFRAP = ? ")
					.append((this.sifras != 0) ? " and S.ID = ? " : "")
					.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
					.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
					.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
					.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
					.append(" AND KU.DATUM between ? and ? ")
					.append(" group by  ").append(orderBy).toString();
		}
		
		// ******************************* KUF1skla *********************************************/
		if (aReport.equalsIgnoreCase("Kuf1_total_skla")) {
			// Amounts are summed per warehouse, with warehouse code and name returned as SKLA and
			// NAZIV_SKLA for the column setup.
			sql = new StringBuilder()
					.append("select @brojac:=@brojac+1 as RBR"+
							",KU.REDBROJ"+
							",KU.RACUN"+ 
							",KU.DATUM"+
							",S.SIFRA SKLA"+
							",S.NAZIV NAZIV_SKLA"+
							",sum(KU.IZNDOB) as IZNDOB"+
							",sum(KU.OSNE) as OSNE"+
							",sum(KU.OSOPO) as OSOPO"+
							", sum(KU.IZND) as IZND"+
							",sum(KU.IZNDPDV) as IZNDPDV"+
							",sum(KU.PAUSAL) as PAUSAL"+
							",sum(KU.ULPDV) as ULPDV"+
							",sum(KU.ULPDV_DA) as ULPDV_DA"+
							",sum(KU.ULPDV_NE) as ULPDV_NE"+
							", sum(KU.IZND_POLJ) as IZND_POLJ"+
							",sum(KU.IZND_OS) as IZND_OS ").append(ulpdv1).append(
						",sum(KU.IZND_NE) as IZND_NE"+
								",K.PDV PDVDANE"+
								",K.IDENTBROJ JIBKUPCA"+
								",S.SIFRA SIFRAS"+
								",S.NAZIV,"+
								" (COALESCE(M.NAZIV,' '))MESTO"+
								",K.PDVBROJ"+
								",ME.SIFRA MESEC")
					.append(" from kuf as KU ").append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
					.append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
					.append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
					.append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID").append(" where KU.SIFRAP = ? ")
					.append((this.sifras != 0) ? " and S.ID = ? " : "")
					.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
					.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
					.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
					.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
					.append(" AND KU.DATUM between ? and ? ")
					.append(" group by  ").append(orderBy).toString();
		}

		
		// The two dates removed before the monthly queries are added back at the end of the list.
		// Their position again matches the "between ? and ?" clause in the totals query and in the
		// whole-period query below.
		if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
		}
		
		// The totals for the screen use the whole date range and the same filters as the report.
		// The date clause is included only when datumDo is set, and it then uses the two trailing
		// date parameters.
		String sqlSaldo = new StringBuilder()
				.append("select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE) AS Sumulpdv_ne,sum(IZND_POLJ)AS Sumiznd_polj,sum(IZND_OS)AS Sumiznd_os")
				.append(ulpdv1_sum).append(
				" from kuf as KU").append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
				.append(" where KU.SIFRAP = ? ").append((this.sifras != 0) ? " and S.ID = ? " : "")
				.append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "")
				.append((this.sifram != 0) ? " and KU.MESECID = ? " : "")
				.append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "")
				.append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
				.append(
						(this.datumDo != null) ? " AND KU.DATUM between ? and ? " : "")
				.toString();
		// For the Excel-by-month code, the grid shows the whole period in one list. The sheets
		// have already been written month by month.
		if (!aReport.equalsIgnoreCase("XSLPOMJESECU"))
			this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		else {
			sql = new StringBuilder()
					.append("select @brojac:=@brojac+1 as RBR"+
							",KU.REDBROJ"+
							",KU.RACUN"+
							",KU.DATUM"+
							",K.SIFRA SIFRAK"+
							",K.NAZIV KOMT_NAZIV"+
							",(COALESCE(M.NAZIV,' '))MESTO"+
							", K.PDV PDVDANE"+
							",K.IDENTBROJ JIB"+
							",K.PDVBROJ"+
							",KU.IZNDOB"+
							",KU.OSNE"+
							",KU.OSOPO"+
							",KU.IZND IZNBEZPDV"+
							",KU.IZNDPDV IZNSAPDV"+
							",KU.PAUSAL"+
							",KU.ULPDV"+
							",KU.ULPDV_DA"+
							",KU.ULPDV_NE"+
							",KU.ULPDV_NE BEZPDV"+
							", KU.IZND_POLJ"+
							",KU.IZND_OS"+
							",ME.SIFRA MESEC from kuf as KU "+
							" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "+
							"LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
							" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "+
							" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "+
							"where KU.SIFRAP = ? ").append((this.sifras != 0) ? " and S.ID = ? " : "").append((this.sifrak != 0) ? " and KU.KOMTID = ? " : "").append((this.sifram != 0) ? " and KU.MESECID = ? " : "").append((this.vrprom != null) ? " AND KU.VRSTA = ? " : "").append((this.pdv_dod != null) ? " AND KU.PDV_DOD = ? " : "")
					.append(" AND KU.DATUM between ? and ? ")
					.append(" order by  ").append(orderBy).toString();
			this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		}
		// The report code is stored before configureTable, which chooses the column layout from
		// it. naslov becomes the "izv_naslov" report parameter.
		this.report = aReport;
		this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
		this.paramsMap.put("izv_naslov", this.naslov);
		configureTable();

		// The totals query reuses params, so it must have the same optional clauses in the same
		// order as the report query.
		CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
		// The Kuf11 view shows the ULPDV1 total when the option is on and hides the IZND_POLJ and
		// IZND_OS totals. It switches to the other "Ukupno:" label to match. Each total is rounded
		// to 2 decimals, and an empty result shows 0.
		if (aReport.equalsIgnoreCase("Kuf11")) {
			this.txtSumiznd.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumiznd"), 2)).trim());
			this.txtSump.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sump"), 2)).trim());
			this.txtSumpaus.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumpaus"), 2)).trim());
			this.txtSumulpdv.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv"), 2)).trim());
			this.txtSumulpdv_da.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv_da"), 2)).trim());
			this.txtSumulpdv_ne.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv_ne"), 2)).trim());
			if (opcija_pdv_po_posebnoj_semi)
				this.txtSumulpdv1.setText(NumberUtil
						.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
								: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv1"), 2))
						.trim());

			this.txtSumiznd.setVisible(true);
			this.txtSump.setVisible(true);
			this.txtSumpaus.setVisible(true);
			this.txtSumulpdv.setVisible(true);
			this.txtSumulpdv_da.setVisible(true);
			this.txtSumulpdv_ne.setVisible(true);
			if (opcija_pdv_po_posebnoj_semi) {
				this.txtSumulpdv1.setVisible(true);
			}
			this.txtSumiznd_polj.setVisible(false);
			this.txtSumiznd_os.setVisible(false);
			lblOsamRedova.setVisible(true);
			lblSedamReda.setVisible(false);
			this.panelS.repaint();

		} else {

			// All other views show eight totals, hide ULPDV1 and show the other label. This
			// includes the Excel views, which still fill the screen totals.
			this.txtSumiznd.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumiznd"), 2)).trim());
			this.txtSump.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sump"), 2)).trim());
			this.txtSumpaus.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumpaus"), 2)).trim());
			this.txtSumulpdv.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv"), 2)).trim());
			this.txtSumulpdv_da.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv_da"), 2)).trim());
			this.txtSumulpdv_ne.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumulpdv_ne"), 2)).trim());
			this.txtSumiznd_polj.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumiznd_polj"), 2)).trim());
			this.txtSumiznd_os.setText(NumberUtil.formatNumber(pom_kartica_saldo.isEmpty() ? 0.0D
					: NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("Sumiznd_os"), 2)).trim());

			this.txtSumiznd.setVisible(true);
			this.txtSump.setVisible(true);
			this.txtSumpaus.setVisible(true);
			this.txtSumulpdv.setVisible(true);
			this.txtSumulpdv_da.setVisible(true);
			this.txtSumulpdv_ne.setVisible(true);
			this.txtSumiznd_polj.setVisible(true);
			this.txtSumiznd_os.setVisible(true);
			txtSumulpdv1.setVisible(false);
			lblSedamReda.setVisible(true);
			lblOsamRedova.setVisible(false);
			this.panelS.repaint();
		}
		// "XSL" writes the loaded grid model to one workbook. The printed report is prepared only
		// for codes that are not Excel.
		if (aReport.equalsIgnoreCase("XSL"))
			XlsWrite.Write(this.pom_kartica, "./excel_java.xls");
		else if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			// mesec equals the number of months in the period minus one, which is the index of the
			// last sheet. For example, November to February gives 3, so the last month goes in as
			// sheet 3, named after datumDo's month. When mesec is 0, the single month was already
			// written inside the loop.
			int mesec = (datumDo.getYear() - datumOd.getYear()) * 12 + datumDo.getMonth()+1 - (datumOd.getMonth()+1);
			if (mesec != 0) {
				this.pom_kartica_xls_po_pmjesecu.addRow(this.saldo_kuf);
				XlsWrite.addSheet(this.pom_kartica_xls_po_pmjesecu,"./excel_java_kuf_po_mjesecima.xls", true, mesec, vratiMjesec(datumDo.getMonth()+1));
			}
		}
		else
			PripremiReport.Pripremi(this.report, this.pom_kartica, this.paramsMap, this.application);
		// The parent call runs last, after the grid, totals and export or report preparation are
		// all done.
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Maps a 1-based month number to the upper-case sheet name used in the monthly export. Any
	 * value outside 1 to 12 returns an empty string.
	 */
	public String vratiMjesec(int aMjesec) {
		String mjesec = "";
		switch (aMjesec) {
		case 1:
			mjesec = "JANAUR";
			break;
		case 2:
			mjesec = "FABRUAR";
			break;
		case 3:
			mjesec = "MART";
			break;
		case 4:
			mjesec = "APRIL";
			break;
		case 5:
			mjesec = "MAJ";
			break;
		case 6:
			mjesec = "JUNI";
			break;
		case 7:
			mjesec = "JULI";
			break;
		case 8:
			mjesec = "AVGUST";
			break;
		case 9:
			mjesec = "SEPTEMBAR";
			break;
		case 10:
			mjesec = "OKTOBAR";
			break;
		case 11:
			mjesec = "NOVEMBAR";
			break;
		case 12:
			mjesec = "DECEMBAR";
			break;
		}
		return mjesec;
	}

	
	/**
	 * Copies every filter from the screen into the fields. Blank or non-numeric codes become 0,
	 * blank text filters become null, and the dates come from Util.strToDate.
	 */
	public void saEkrana() {
		this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
		this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);
		this.sifram = NumberUtil.strToIntDef(this.txtSifram.getText().trim(), 0);
		this.vrprom = TextUtil.nullIfEmpty(this.txtVrprom.getText().trim());
		this.pdv_dod = TextUtil.nullIfEmpty(this.txtPdv_dod.getText().trim());
		this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
		this.datumDo = Util.strToDate(this.txtDatumDo.getText().trim());
	}

	/**
	 * Checks run in the order of the fields on screen and stop with true at the control being
	 * left. Later fields are therefore not judged while the user is still moving through the form.
	 * A call with any other control checks everything, including that datumOd is not after
	 * datumDo.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == this.txtSifras) {
			return true;
		}

		saEkrana();

		// A non-zero warehouse code with an empty name field means no warehouse matched. Focus
		// goes back to the code field so it can be corrected.
		if (this.sifras != 0 && this.txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru skladi\u0161ta je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}
		// sklaid is looked up here as well, so it matches the warehouse code once the check moves
		// past the warehouse field.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;
		if (aControl == this.txtSifrak) {
			return true;
		}
		if (this.sifrak != 0 && this.txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra komitenta !");
			SwingUtil.setFocusTo(this.txtSifrak, true);
			return false;
		}
		if (aControl == this.txtSifram) {
			return true;
		}
		if (this.sifram != 0 && this.txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra mjeseca !");
			SwingUtil.setFocusTo(this.txtSifram, true);
			return false;
		}
		if (aControl == this.txtVrprom) {
			return true;
		}
		if (aControl == this.txtPdv_dod) {
			return true;
		}
		if (aControl == this.txtDatumOd) {
			return true;
		}
		// A null date means the text could not be turned into a date or was left empty. Both dates
		// are required, because printPressed uses them unconditionally.
		if (this.datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}
		if (aControl == this.txtDatumDo) {
			return true;
		}
		if (this.datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtDatumDo, true);
			return false;
		}
		// Equal dates pass this check, so a single-day period is allowed.
		if (this.datumOd.after(this.datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Po\u010detni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}
		return true;
	}
}
