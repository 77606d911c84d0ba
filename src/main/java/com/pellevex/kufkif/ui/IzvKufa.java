/*
 * Builds a Swing window for KUF reports. The user fills the filter fields and picks a report
 * button, and printPressed turns the filters into a parameterised SQL query over kuf, joined with
 * komt, skla, mesto and mesec. Filter values pass from the text fields through saEkrana into plain
 * fields: codes such as sifras, then database IDs such as sklaid. From there they go into one
 * ordered params list that every query of a run shares, so each optional '?' must be added in the
 * same order as its value. The result replaces pom_kartica, configureTable sets its columns for
 * the report code, and column sums fill the red total fields. The Excel codes write .xls files
 * instead of calling PripremiReport, and XSLPOMJESECU writes one sheet per calendar month of the
 * period.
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
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Inherits the table tblSpisak, the fields pom_kartica, report, naslov, paramsMap and panelS, and
 * the helpers dodajUslov, findCol and readTab. This class adds the filter fields, the report
 * buttons, the SQL and the on-screen totals.
 */
public class IzvKufa extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field has a read-only ...Natpis partner that the lookup listener fills with a
	 * name. unosIspravanDo treats an empty name next to a nonzero code as an unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;

	/**
	 * Its text is compared with KU.VRSTA in every query, and a blank field adds no condition.
	 */
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	/**
	 * The order-kind and order-number fields are laid out only under Opcije.finkuf. Without that
	 * option they stay empty, parse to 0 and filter nothing.
	 */
	private JTextField txtNalog;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * When ticked, the detail books and the Excel exports sort by date within the month code
	 * before REDBROJ. The totals reports ignore it.
	 */
	private JCheckBox chkPoDatumu;

	/**
	 * Database ID resolved in printPressed from sifras. It is 0 for a blank or unknown code, but
	 * it is bound only when sifras is nonzero.
	 */
	private int sklaid = 0;
	/**
	 * Codes read by saEkrana. A blank or unparsable entry gives 0, and every query treats 0 as "no
	 * filter".
	 */
	private int sifras = 0;
	private int sifram = 0;
	/**
	 * ID of the mesec row for sifram. XSLPOMJESECU never binds it, because it picks months by code
	 * instead.
	 */
	private int mesecid = 0;
	private int sifrak = 0;
	/**
	 * Mirrors the KUFKIF_PDV_PO_POSEBNOJ_SEMI option. It decides whether the Kuf11 button, the
	 * ULPDV1 column, the ULPDV1 sum and txtSumulpdv1 take part.
	 */
	boolean opcija_pdv_po_posebnoj_semi=false;
	/**
	 * ID of the komt row for sifrak. It is bound only when sifrak is nonzero.
	 */
	private int komtid = 0;
	/**
	 * Becomes null after saEkrana when the field is blank. Each query tests for null, not for an
	 * empty string, before adding its KU.VRSTA marker.
	 */
	private String vrprom = "";
	private String pdv_dod = "";
	/**
	 * Chooses one branch of the KU.TIP filter chain repeated in every query. Null adds no type
	 * condition.
	 */
	private String tip = "";
	private int vrsta = 0;
	private int nalog = 0;
	/**
	 * Both dates are required by unosIspravanDo, with datumOd not after datumDo. Every query binds
	 * them as the last two parameters.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Holds the model for one month's sheet in XSLPOMJESECU and is replaced on each pass. After
	 * the loop it still holds the last month, which printPressed writes at its end.
	 */
	CursorTableModel pom_kartica_xls_po_pmjesecu = new CursorTableModel();
	/**
	 * Read-only sum fields, placed in layoutComponentsSaldo in the order of the amount columns and
	 * filled after each query.
	 */
	private JTextField txtSumiznd;
	private JTextField txtSump;

	private JTextField txtPdv_dod;
	private JTextField txtTip;
	private JTextField txtSumpaus;
	private JTextField txtSumulpdv;
	private JTextField txtSumulpdv_da;

	private JTextField txtSumulpdv_ne;

	private JTextField txtSumiznd_polj;
	private JTextField txtSumiznd_os;
	private JTextField txtSumulpdv1;

	/**
	 * Both labels read "Ukupno:" with the same width, and only one is visible at a time.
	 * printPressed shows lblOsamRedova for Kuf11 and lblSedamReda for the other reports that reach
	 * the sum step.
	 */
	JLabel lblOsamRedova;
	JLabel lblSedamReda;

	/**
	 * Total row appended to an exported sheet: blanks under the text columns, then the sums. Its
	 * length must equal the column count of the query result it is added to.
	 */
	Vector<Object> saldo_kuf;

	/**
	 * Starts with an empty model and no report run. The call to unosIspravanDo passes txtSifras,
	 * for which that method returns true before reading any field.
	 */
	public IzvKufa(Application aApp) {
		// The height grows with Procedure.fh, the same factor configureTable applies to the
		// table's row height.
		super(aApp, 500, 120 + (int) (160.0 * Procedure.fh));
		this.setTitle("Izvještaji KUF-a");
		this.unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);

		saldo_kuf = new Vector<Object>();

		this.pack();

		// If the superclass constructor calls initComponents, this field's initializer runs after
		// it and resets the option to false. The option is therefore read again here, once the
		// fields are initialised.
		opcija_pdv_po_posebnoj_semi=Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
	}

	/**
	 * Same window with the KU.VRSTA filter preset to aVrsta. txtVrprom is created only in
	 * initComponents, so setting its text here relies on that method having run inside the
	 * superclass constructor.
	 */
	public IzvKufa(Application aApp, String aVrsta) {
		super(aApp, 500, 120 + (int) (160.0 * Procedure.fh));
		this.setTitle("Izvještaji KUF-a");
		// saEkrana overwrites vrprom from txtVrprom at the next validation, so the preset lasts
		// only through the text put into the field.
		vrprom = aVrsta;
		txtVrprom.setText(vrprom);
		pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);

		saldo_kuf = new Vector<Object>();
		this.pack();

		opcija_pdv_po_posebnoj_semi=Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
	}

	/**
	 * Creates every input and total field and wires each input to ProveraUnosaListener. Code
	 * fields also get a name lookup (table, key column, name column) into their Natpis field and a
	 * key listener that opens a browser for that table.
	 */
	protected void initComponents() {

		// Read here too, so any layout code running before a constructor body finishes sees the
		// current option.
		opcija_pdv_po_posebnoj_semi=Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// Fills txtSifrasNatpis with NAZIV from the skla row whose SIFRA matches the typed code.
		// komt, mesec, vrsta and dok follow the same pattern below.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
	

		txtSifram = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
				txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		// The mesec code typed here is resolved to mesecid in printPressed, the same way the
		// warehouse and komitent codes are.
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram,application));

		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		// The vrsta lookup table uses VRSTA as its key, and the code typed here is bound as
		// KU.VRSTA.
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,
				application));

		txtPdv_dod = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT);
		// SelectOneDocument limits the entry to this list. The chosen value is bound against
		// KU.PDV_DOD.
		txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2",
				"3", "4", "5", "6", "7", "8", "9", "X" }, true));
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtTip = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT);
		// The list lines up with the filter chain in printPressed. Values 2 to 6 and 8 match by a
		// KU.VRSTA test or by a TIP code. Values 7 and 9 match by TIP code only. Any other value,
		// such as 1, takes the exclusion branch.
		txtTip.setDocument(new SelectOneDocument(new String[] { "1", "2", "3",
				"4", "5", "6", "7", "8", "9" }, true));
		txtTip.addFocusListener(new ProveraUnosaListener(this));

		txtVrsta = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(6));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200);
		// Looks up dok by VRSTAD. The totals query joins the same table on KU.NALVRSTA = D.VRSTAD
		// to build its OPISD text.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,
				txtVrstaNatpis, "dok", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		txtNalog = SwingUtil.createSelectAllTextField(72,true,SwingConstants.RIGHT);
		txtNalog.setDocument(new NumberDocument(10));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Nine red sum fields created with the same arguments. printPressed sets their texts after
		// rounding to two decimals.
		txtSumiznd = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);
		txtSump = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);

		txtSumpaus = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);
		txtSumulpdv = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);
		txtSumulpdv_da = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);

		txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);

		txtSumiznd_polj = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);

		txtSumiznd_os = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);

		txtSumulpdv1 = SwingUtil.createReadOnlyTextField(67, 20, 12, SwingConstants.RIGHT, Color.red,
				Color.white);

		chkPoDatumu = SwingUtil.createJCheckBox("Po datumu", false);
		// Registers the frame as listener. The box's state is read only when printPressed builds
		// order_by.
		chkPoDatumu.addActionListener(this);

	}

	protected void layoutComponentsCenter(Container aContainer) {
		// A grid with one column puts each flow row under the previous one. The rows run in the
		// same order that unosIspravanDo checks the fields.
		JPanel grid = createGridPane(0, 1);

		JPanel line = createFlowPane();
		line.add(SwingUtil.createJLabel("Skladište:", 102));
		line.add(txtSifras);
		line.add(txtSifrasNatpis);
		grid.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Komitent:", 102));
		line.add(txtSifrak);
		line.add(txtSifrakNatpis);
		grid.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Mjesec:", 102));
		line.add(txtSifram);
		line.add(txtSiframNatpis);
		grid.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Vrsta promjene:", 102));
		line.add(txtVrprom);
		line.add(txtVrpromNatpis);
		grid.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Pdv dod.:", 102));
		line.add(txtPdv_dod);
		line.add(SwingUtil.createJLabel("Tip:", 64));
		line.add(txtTip);
		grid.add(line);

		// Without Opcije.finkuf these two rows never appear, and the matching "Total vrste naloga"
		// button is not offered either.
		if (Opcije.finkuf) {
			line = createFlowPane();
			line.add(SwingUtil.createJLabel("Vrsta naloga:", 102));
			line.add(txtVrsta);
			line.add(txtVrstaNatpis);
			grid.add(line);

			line = createFlowPane();
			line.add(SwingUtil.createJLabel("Nalog:", 102));
			line.add(txtNalog);
			grid.add(line);
		}

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Datum od:", 102));
		line.add(txtDatumOd);
		line.add(SwingUtil.createJLabel("do:", 30));
		line.add(txtDatumDo);
		grid.add(line);

		aContainer.add(grid);
	}

	@Override
	protected void configureTable() {
		// A model with no columns skips all per-report settings. printPressed sets report before
		// calling this, and the code is read only inside this block.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// These names are the quoted aliases of the XSLPOR query and must match them character
			// for character, spaces included.
			if (report.equalsIgnoreCase("XSLPOR")) {
				SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
				SwingUtil.setColumn(tblSpisak, "BROJ FAKTURE", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "DATUM FAKTURE", 60, 65, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV DOBAVLJACA", 200, 280, 500);
				SwingUtil.setColumn(tblSpisak, "IBD", 60, 65, 85);
				SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE BEZ POREZA", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE SA POREZOM", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNOS PAUSALNE NAKNADE", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak,
						"UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA", 60,
						75, 95);
				SwingUtil.setColumn(tblSpisak, "ULAZNI PDV KOJI SE MOZE ODBITI", 60, 75,
						95);
				SwingUtil.setColumn(tblSpisak, "ULAZNI PDV KOJI SE NE MOZE ODBITI", 60,
						75, 95);
				return;
			} else if (report.equalsIgnoreCase("XSL")
					|| report.equalsIgnoreCase("XSLPOMJESECU")) {
				SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
				SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 30, 55);
				SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 100, 120, 190);
				SwingUtil.setColumn(tblSpisak, "MESTO", Nazivi.MJESTO(false), 60, 65, 85);
				SwingUtil.setColumn(tblSpisak, "PDVDANE", 30, 40, 65);
				SwingUtil.setColumn(tblSpisak, "JIB", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "PDVBROJ", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNBEZPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZNSAPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PAUSAL", "PAUŠAL", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ULPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ULPDV_DA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ULPDV_NE", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "BEZPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZND_OS", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "MESEC", Nazivi.MJESEC(false), 30, 40, 65);
			} else {
				// The komitent and warehouse totals pass 0, 0, 0 for RBR, the same setting given
				// further down to columns such as JIBKUPCA. Every other code gives RBR nonzero
				// numbers.
				if (report.equalsIgnoreCase("Kuf1_total_skla")
						|| report.equalsIgnoreCase("Kuf1_total_komt")) {
					SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				} else {
					SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
				}
				// Only the two detail books give REDBROJ, RACUN and DATUM nonzero settings. Each
				// totals report gets 0, 0, 0 for them.
				if (report.equalsIgnoreCase("Kuf1")
						|| report.equalsIgnoreCase("Kuf11")) {
					SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
					SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 55, 75, 95);
					SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);
				} else {
					SwingUtil.setColumn(tblSpisak, "REDBROJ", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
				}
				// The warehouse totals query selects SKLA and NAZIV_SKLA instead of SIFRAK and
				// KOMT_NAZ, so which pair is set depends on the code.
				if (report.equalsIgnoreCase("Kuf1_total_skla")) {
					SwingUtil.setColumn(tblSpisak, "SKLA", 30, 40, 65);
					SwingUtil.setColumn(tblSpisak, "NAZIV_SKLA", 100, 120, 190);
				} else {
					SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);
					SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 100, 120, 190);
				}
				SwingUtil.setColumn(tblSpisak, "IZND", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZNDPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PAUSAL", "PAUŠAL", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ULPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ULPDV_DA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ULPDV_NE", 75, 80, 100);

				SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZND_OS", 75, 80, 100);

				// IZND_POLJ and IZND_OS keep their nonzero settings for every code except Kuf11.
				// Kuf11 gets 0, 0, 0 for them and, under the option, a nonzero setting for ULPDV1,
				// which the other codes set to 0, 0, 0.
				if (!report.equalsIgnoreCase("Kuf11")) {
					SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "IZND_OS", 75, 80, 100);

					if (opcija_pdv_po_posebnoj_semi){
						SwingUtil.setColumn(tblSpisak, "ULPDV1",0, 0, 0);
					}
				} else {
					SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "IZND_OS", 0, 0, 0);

					if (opcija_pdv_po_posebnoj_semi){
						SwingUtil.setColumn(tblSpisak, "ULPDV1", 75, 80, 100);
					}
				}

				// These columns are selected by the detail and totals queries, and every code
				// reaching this branch gives them 0, 0, 0.
				SwingUtil.setColumn(tblSpisak, "IZND_NE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDVDANE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "JIBKUPCA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
			}

			// Only the komitent and order-kind totals select NALVRSTA, so only they run this
			// block. The order-kind report swaps RBR and the komitent columns for NALVRSTA and
			// OPISD.
			if (pom_kartica.containsColum("NALVRSTA")) {
				if (report.equalsIgnoreCase("Kuf1_total_vrsta")) {
					SwingUtil.setColumn(tblSpisak, "NALVRSTA", 30, 40, 65);
					SwingUtil.setColumn(tblSpisak, "OPISD", 100, 120, 190);
					SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
				} else {
					SwingUtil.setColumn(tblSpisak, "NALVRSTA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "OPISD", 0, 0, 0);
				}
			}
		}
		super.configureTable();
	}

	/*
	 * to layout components on the west panel
	 */
	protected void layoutComponentsWest(Container container) {
		// The only component on the west side is the date-order check box.
		container.add(chkPoDatumu);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		// Builds the totals row: the print button, both "Ukupno:" labels, and the sum fields in
		// the order of the amount columns.
		JPanel line = createFlowPane();
		line.add(createButton(new StampacAction(this, "Štampač",
				this.txtSifras)));

		lblSedamReda = SwingUtil.createJLabel("Ukupno:", 315, 14, Color.red);
		line.add(lblSedamReda);

		lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 315, 14, Color.red);

		line.add(lblOsamRedova);
		line.add(txtSumiznd);
		line.add(txtSump);
		line.add(txtSumpaus);
		line.add(txtSumulpdv);
		line.add(txtSumulpdv_da);
		line.add(txtSumulpdv_ne);
		line.add(txtSumiznd_polj);
		line.add(txtSumiznd_os);

		// txtSumulpdv1 joins the row only under the option. It starts hidden and becomes visible
		// only after a Kuf11 run.
		if (opcija_pdv_po_posebnoj_semi){
			line.add(txtSumulpdv1);
		}

		// lblOsamRedova shows at the start. printPressed later swaps the two labels per report.
		lblSedamReda.setVisible(false);
		txtSumulpdv1.setVisible(false);

		aContainer.add(line);
	}

	/*
	 * to layout components on the east panel
	 */
	protected void layoutComponentsEast(Container aContainer) {

		// Each button carries a report code that printPressed, configureTable and the totals step
		// compare case-insensitively. The PDV PPS book and the order-kind totals are offered only
		// under their options.
		JPanel line = createGridPane(0, 1);

		line.add(createButton(new DoActionMreza(this, "Knjiga KUF-a",
				"Kuf1")));

		if (opcija_pdv_po_posebnoj_semi)
		{

			line.add(createButton(new DoActionMreza(this, "Knjiga KUF-a sa PDV PPS", "Kuf11")));
		}

		line.add(createButton(new DoActionMreza(this, "Total komitenta",
				"Kuf1_total_komt")));
		if (Opcije.finkuf)
			line.add(createButton(new DoActionMreza(this, "Total vrste naloga",
					"Kuf1_total_vrsta")));
		line.add(createButton(new DoActionMreza(this, "Total skladišta ",
				"Kuf1_total_skla")));
		line.add(createButton(new DoActionMreza(this, "EXCEL za poresku ",
				"XSLPOR")));
		line.add(createButton(new DoActionMreza(this, "EXCEL ",
				"XSL")));
		line.add(createButton(new DoActionMreza(this, "EXCEL PO MJESECU",
				"XSLPOMJESECU")));

		aContainer.add(line);
	}

	/**
	 * Runs one report in this order: validate, resolve IDs, build params, order_by and the SQL for
	 * aReport, load pom_kartica, set columns, fill the sums, then export or prepare the report and
	 * call super.printPressed. XSLPOR writes its file and returns early, and XSLPOMJESECU also
	 * writes its month sheets inside the query step.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");

		// Stops at the first invalid field. Unless aControl is txtSifras, the check has also
		// refreshed every filter field from the screen through saEkrana.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("PRINT OK");

		String order_by = " ";
		String sql = " ";

		// The month lookup includes SIFRAP only when Opcije.mesecpred is on. The XSLPOMJESECU
		// subselect follows the same rule.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifram);
		CursorTableModel rs = findCol("mesec", "ID");
		// A blank or unknown month code leaves mesecid at 0.
		mesecid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));

		// The warehouse lookup always includes the company, unlike the month and komitent lookups,
		// which depend on their options.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// The komitent lookup includes SIFRAP only under Opcije.komtpred.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifrak);
		rs = findCol("komt", "ID");
		komtid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));

		// Values go in the order of the '?' marks in the WHERE clauses: company, warehouse ID,
		// komitent ID, month ID, VRSTA, PDV_DOD, order kind, order number, then the two dates.
		// Each optional value is added under the same test its query uses to add its marker, so a
		// change to one side must be made on the other.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0) {
			params.add(sklaid);
		}
		if (sifrak != 0) {
			params.add(komtid);
		}
		if (sifram != 0) {
			// XSLPOMJESECU fixes each month with an inlined subselect instead. Its queries have no
			// MESECID marker, so mesecid is left out here.
			if (!aReport.equalsIgnoreCase("XSLPOMJESECU")) {
				params.add(mesecid);
			}
		}
		if (vrprom != null) {
			params.add(vrprom);
		}
		if (pdv_dod != null) {
			params.add(pdv_dod);

		}

		if (vrsta != 0) {
			params.add(vrsta);
		}
		if (nalog != 0) {
			params.add(nalog);
		}
		// The dates are bound last, for the closing BETWEEN that every query has.
		params.add(datumOd);
		params.add(datumDo);

		// Detail reports sort by month code, optionally by date, then by REDBROJ. For the totals
		// reports the same string later becomes the GROUP BY list.
		if (aReport.equalsIgnoreCase("Kuf1"))
			order_by = (chkPoDatumu.isSelected() ? "ME.SIFRA,KU.DATUM, KU.REDBROJ "
					: "ME.SIFRA,KU.REDBROJ ");

		if (aReport.equalsIgnoreCase("XSLPOR")
				|| aReport.equalsIgnoreCase("XSL")
				|| aReport.equalsIgnoreCase("XSLPOMJESECU"))
			order_by = (chkPoDatumu.isSelected() ? "ME.SIFRA, KU.DATUM, KU.REDBROJ "
					: "ME.SIFRA,KU.REDBROJ ");

		if (aReport.equalsIgnoreCase("Kuf11"))
			order_by = (chkPoDatumu.isSelected() ? "ME.SIFRA,KU.DATUM, KU.REDBROJ "
					: "ME.SIFRA,KU.REDBROJ ");

		// Kuf1_total_komt groups and also orders by K.SIFRA. The order-kind and warehouse totals
		// only group by their strings.
		if (aReport.equalsIgnoreCase("Kuf1_total_komt"))
			order_by = "K.SIFRA ";

		if (aReport.equalsIgnoreCase("Kuf1_total_vrsta"))
			order_by = "ME.SIFRA,KU.NALVRSTA";

		if (aReport.equalsIgnoreCase("Kuf1_total_skla"))
			order_by = "S.SIFRA";

		// These are empty strings when the option is off, so ULPDV1 and its sum appear in a query
		// only under the option.
		String ulpdv1=opcija_pdv_po_posebnoj_semi ? ",KU.ULPDV1":"";
		String ulpdv1_sum=opcija_pdv_po_posebnoj_semi ? ",sum(KU.ULPDV1)as Sumulpdv1":"";


		if (aReport.equalsIgnoreCase("Kuf1")
				|| aReport.equalsIgnoreCase("Kuf11")) {
			// @brojac numbers rows as MySQL produces them. The SET statement passed with each
			// query resets it to 0, so RBR starts at 1. For tip, 3 keeps rows with VRSTA 'KA' and
			// an empty TIP, or any row with TIP '03'. The last branch drops KA, KO, GŠ and KI
			// rows, UF rows of an INO komitent, and rows with nonzero ULPDV_NE and zero ULPDV_DA,
			// whatever their TIP. MESTO falls back to a single space when no mesto row joins.
			sql = "select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, KU.IZND,KU.IZNDPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE, KU.IZND_POLJ,KU.IZND_OS "+ulpdv1+",KU.IZND_NE,K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,S.SIFRA SIFRAS,S.NAZIV,"
					+ " (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC"
					+ " from kuf as KU "
					+ " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
					+ " where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")

					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'  AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")

					+ (vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "")
					+ " AND KU.DATUM between ? and ? "

					+ " order by  " + order_by;

		}

		// Uses the same filters as the detail query, but the columns carry long quoted headers for
		// the sheet. The date is built as day.month.year text with no leading zeros. IBD takes
		// PDVBROJ when K.PDV is 'D' and IDENTBROJ otherwise.
		if (aReport.equalsIgnoreCase("XSLPOR")) {
			sql = "select @brojac:=@brojac+1 as RBR"
					+ ",KU.REDBROJ"
					+ ",KU.RACUN AS 'BROJ FAKTURE'"
					+ ",CAST(CONCAT(DAY(KU.DATUM), '.', MONTH(KU.DATUM), '.', YEAR(KU.DATUM)) AS CHAR(50)) AS 'DATUM FAKTURE'"
					+ ",K.NAZIV AS 'NAZIV DOBAVLJACA'"
					+ ",(SELECT IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ)) AS 'IBD'"
					+ ", KU.IZND AS 'IZNOS FAKTURE BEZ POREZA'"
					+ ",KU.IZNDPDV AS 'IZNOS FAKTURE SA POREZOM'"
					+ ",KU.PAUSAL AS 'IZNOS PAUSALNE NAKNADE'"
					+ ",KU.ULPDV AS 'UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA'"
					+ ",KU.ULPDV_DA AS 'ULAZNI PDV KOJI SE MOZE ODBITI'"
					+ ",KU.ULPDV_NE AS 'ULAZNI PDV KOJI SE NE MOZE ODBITI' "

					+ " from kuf as KU "

					+ " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"

					+ " where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'  AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")
					+ (vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "")
					+ " AND KU.DATUM between ? and ? "
					+ " order by  " + order_by;

			// Sums the six amount columns over the same filters into one row. It needs only the
			// komt join, for the K.ENTITET test, and the skla join, for S.ID. Its markers come in
			// the same order, so params is reused unchanged.
			String sql_saldo = "select "
					+ "sum(IZND) AS Sumiznd"
					+ ",sum(IZNDPDV) AS Sump"
					+ ",sum(PAUSAL) AS Sumpaus"
					+ ",sum(ULPDV) AS Sumulpdv"
					+ ",sum(ULPDV_DA)AS Sumulpdv_da"
					+ ",sum(ULPDV_NE) AS Sumulpdv_ne "
					+ " from kuf as KU"
					+ " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"

					+ " where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'   AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")
					+ (vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "")
					+ (datumDo != null ? " AND KU.DATUM between ? and ? "
							: "");

			CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params);

			// Six blanks sit under RBR through IBD, and the six sums sit under the amount columns.
			// That makes the 12 values the XSLPOR query selects.
			saldo_kuf = new Vector<Object>();
			saldo_kuf.add("");
			saldo_kuf.add("");
			saldo_kuf.add("");
			saldo_kuf.add("");
			saldo_kuf.add("");
			saldo_kuf.add("");
			saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd"));
			saldo_kuf.add(rs_saldo.getDoubleAtCol("Sump"));
			saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumpaus"));
			saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv"));
			saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_da"));
			saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));

			// The total row is appended after the query, so it becomes the last line of both the
			// sheet and the table.
			pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);

			pom_kartica.addRow(saldo_kuf);
			// Writes the model, total row included, to excel_java_kuf.xls in the working directory
			// as a sheet named KUF.
			XlsWrite.Write(pom_kartica, "./excel_java_kuf.xls", true,
					0, "KUF");
			// Sets report first because configureTable reads it. The method then returns without
			// the on-screen sums, PripremiReport or super.printPressed.
			report = aReport;
			configureTable();
			return;
		} else if (aReport.equalsIgnoreCase("XSL")) {
			// The XSL model is both shown and written to excel_java.xls later. IZND and IZNDPDV
			// come out as IZNBEZPDV and IZNSAPDV, the names the sum step switches to for the Excel
			// codes. BEZPDV repeats ULPDV_NE.
			sql = "select @brojac:=@brojac+1 as RBR"
					+ ",KU.REDBROJ"
					+ ",KU.RACUN"
					+ ",CAST(CONCAT(DAY(KU.DATUM), '.', MONTH(KU.DATUM), '.', YEAR(KU.DATUM)) AS CHAR(50)) AS DATUM"
					+ ",K.SIFRA SIFRAK"
					+ ",K.NAZIV KOMT_NAZIV"
					+ ",(COALESCE(M.NAZIV,' '))MESTO"
					+ ", K.PDV PDVDANE"
					+ ",K.IDENTBROJ JIB"
					+ ",K.PDVBROJ"
					+ ",KU.IZND IZNBEZPDV"
					+ ",KU.IZNDPDV IZNSAPDV"
					+ ",KU.PAUSAL"
					+ ",KU.ULPDV"
					+ ",KU.ULPDV_DA"
					+ ",KU.ULPDV_NE"
					+ ",KU.ULPDV_NE BEZPDV"
					+ ", KU.IZND_POLJ,KU.IZND_OS"
					+ ",ME.SIFRA MESEC from kuf as KU " +

					" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
					+

					" where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA'  AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'  AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")
					+

					(vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "")
					+ " AND KU.DATUM between ? and ? " +

					" order by  "

					+ order_by;
		} else if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			// Period exporta moze obuhvatiti vise mjeseci
			// Pravi se poseban export za svaki mjesec u periodu
			int meseci = (datumDo.getYear() - datumOd.getYear()) * 12 + (datumDo.getMonth() + 1) - (datumOd.getMonth() + 1) + 1;
			// meseci counts calendar months, each year between the dates adding 12; getMonth() is
			// 0-based. Example: 15.03 to 20.05 gives 5 - 3 + 1 = 3 passes, for
			// March, April and May.
			int trenutniMjesec = datumOd.getMonth() + 1;
			saldo_kuf.clear();			

			// Generisi spisak i sacuvaj mjesec po mjesec u novom sheet-u u .xls
			for (int i = 0; i < meseci; i++)
			{
				// Same columns as the XSL query plus IZND_NE. The month is fixed by a subselect on
				// the mesec code trenutniMjesec instead of a bound ID. That subselect names only
				// the month code, so the date range is what limits the year.
				sql = "select @brojac:=@brojac+1 as RBR"
						+ ",KU.REDBROJ"
						+ ",KU.RACUN"
						+ ",CAST(CONCAT(DAY(KU.DATUM), '.', MONTH(KU.DATUM), '.', YEAR(KU.DATUM)) AS CHAR(50)) AS DATUM"
						+ ",K.SIFRA SIFRAK"
						+ ",K.NAZIV KOMT_NAZIV"
						+ ",(COALESCE(M.NAZIV,' '))MESTO"
						+ ", K.PDV PDVDANE"
						+ ",K.IDENTBROJ JIB"
						+ ",K.PDVBROJ"
						+ ",KU.IZND IZNBEZPDV"
						+ ",KU.IZNDPDV IZNSAPDV"
						+ ",KU.PAUSAL"
						+ ",KU.ULPDV"
						+ ",KU.ULPDV_DA"
						+ ",KU.ULPDV_NE"
						+ ",KU.ULPDV_NE BEZPDV"
						+ ", KU.IZND_NE"
						+ ", KU.IZND_POLJ,KU.IZND_OS"
						+ ",ME.SIFRA MESEC from kuf as KU " +

						" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
						+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
						+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
						+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
						+

						" where KU.SIFRAP = ? "
						+ (sifras != 0 ? " and S.ID = ? " : "")
						+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
						+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
						+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
						+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
								: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
										: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
												: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
														: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
																: (tip.equals("7") ? "  AND KU.TIP='07'  "
																		: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																				: (tip.equals("9") ? "  AND KU.TIP='09'  "
																						: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'   AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
								: "")
						+

						(vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
						+ (nalog != 0 ? " and KU.NALNALOG = ? " : "") +

						" AND KU.MESECID =" +
						" (SELECT ID FROM mesec WHERE " +
						(Opcije.mesecpred ? (" SIFRAP = " + Procedure.sifra_preduzeca + " AND") : "") +
						" SIFRA = " + trenutniMjesec + ")" +

						" AND KU.DATUM BETWEEN ? AND ? " +

						" order by  "

						+ order_by;

				// Sums for the same pass, with three more sums (IZND_NE, IZND_POLJ, IZND_OS) and,
				// under the option, ULPDV1. Its markers match the loop query, so the same params
				// fit both.
				String sql_saldo = "select "
						+ "sum(IZND) AS Sumiznd"
						+ ",sum(IZNDPDV) AS Sump"
						+ ",sum(PAUSAL) AS Sumpaus"
						+ ",sum(ULPDV) AS Sumulpdv"
						+ ",sum(ULPDV_DA)AS Sumulpdv_da"
						+ ",sum(ULPDV_NE) AS Sumulpdv_ne"
						+",sum(KU.IZND_NE) AS Sumiznd_ne,sum(IZND_POLJ)AS Sumiznd_polj,sum(IZND_OS)AS Sumiznd_os"+ulpdv1_sum
						+ " from kuf as KU"
						+ " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
						+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"

						+ " where KU.SIFRAP = ? "
						+ (sifras != 0 ? " and S.ID = ? " : "")
						+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
						+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
						+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
						+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
								: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
										: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
												: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
														: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
																: (tip.equals("7") ? "  AND KU.TIP='07'  "
																		: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																				: (tip.equals("9") ? "  AND KU.TIP='09'  "
																						: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'   AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
								: "")
						+ (vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
						+ (nalog != 0 ? " and KU.NALNALOG = ? " : "") +

						" AND KU.MESECID =" +
						" (SELECT ID FROM mesec WHERE " +
						(Opcije.mesecpred ? (" SIFRAP = " + Procedure.sifra_preduzeca + " AND") : "") +
						" SIFRA = " + trenutniMjesec + ")" +

						" AND KU.DATUM BETWEEN ? AND ? ";

				// Parametri su isti kao za glavni sql
				CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params);

				// Ten blanks go under RBR through PDVBROJ, then ten sums, with Sumulpdv_ne twice
				// because BEZPDV repeats ULPDV_NE, then a blank under MESEC. That makes 21 values
				// for the 21 columns of the loop query.
				saldo_kuf = new Vector<Object>();
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add("");
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sump"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumpaus"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_da"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_ne"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_polj"));
				saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_os"));
				saldo_kuf.add("");
				
				// Loads this month's rows with the counter reset, so every sheet numbers RBR from
				// 1.
				pom_kartica_xls_po_pmjesecu = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
				// Posljednji mjesec (kad ih je vise) upisuje se nakon glavnog spiska
				if (meseci == 1 ? i < meseci : i < meseci -1) {
					pom_kartica_xls_po_pmjesecu.addRow(saldo_kuf);					

					if (i == 0) 
					{						
						// The first sheet starts the file. Its flag is true only when it is also
						// the last sheet, since the final addSheet after the loop is the call that
						// passes true in the multi-month case.
						XlsWrite.Write(pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", meseci == 1, i, vratiMjesec(trenutniMjesec));
											
					} else {						
						// Later months are added as sheet number i, named by vratiMjesec for the
						// current month code.
						XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", false, i,	vratiMjesec(trenutniMjesec));						
					}
				}

				// Steps the month code with wraparound: 11 gives 12, and 12 gives 1. Example:
				// 15.11 to 20.02 takes four passes over codes 11, 12, 1 and 2.
				trenutniMjesec = trenutniMjesec % 12 + 1;
			}
		}

		if (aReport.equalsIgnoreCase("Kuf1_total_komt")
				|| aReport.equalsIgnoreCase("Kuf1_total_vrsta")) {
			// Komitent and order-kind totals share this query, with amounts summed per group of
			// order_by. OPISD joins SKRNAZ and OPISD with a dash, and a space stands in for a
			// missing part. Only the komitent totals add an ORDER BY.
			sql = "select @brojac:=@brojac+1 as RBR"
					+ ",KU.REDBROJ"
					+ ",KU.RACUN"
					+ ",KU.DATUM"
					+ ",K.SIFRA SIFRAK"
					+ ",K.NAZIV KOMT_NAZ"
					+ ",KU.NALVRSTA"
					+ ",CONCAT(COALESCE(D.SKRNAZ,' '),'-',COALESCE(D.OPISD,' ')) OPISD"
					+ ", sum(KU.IZND) as IZND"
					+ ",sum(KU.IZNDPDV) as IZNDPDV"
					+ ",sum(KU.PAUSAL) as PAUSAL"
					+ ",sum(KU.ULPDV) as ULPDV"
					+ ",sum(KU.ULPDV_DA) as ULPDV_DA"
					+ ",sum(KU.ULPDV_NE) as ULPDV_NE"
					+ ", sum(KU.IZND_POLJ) as IZND_POLJ"
					+ ",sum(KU.IZND_OS) as IZND_OS "
					+ ulpdv1
					+ ",sum(KU.IZND_NE) as IZND_NE"
					+ ",K.PDV PDVDANE"
					+ ",K.IDENTBROJ JIBKUPCA"
					+ ",S.SIFRA SIFRAS"
					+ ",S.NAZIV,"
					+ " (COALESCE(M.NAZIV,' '))MESTO"
					+ ",K.PDVBROJ"
					+ ",ME.SIFRA MESEC from kuf as KU "

					+ " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
					+ " LEFT OUTER JOIN dok AS D ON KU.NALVRSTA=D.VRSTAD"

					+ " where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA'  AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'  AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")
					+

					(vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "")
					+ " AND KU.DATUM between ? and ? " +

					" group by  "

					+ order_by

					+ (aReport.equalsIgnoreCase("Kuf1_total_komt") ? (" ORDER BY " + order_by)
							: "");
		}

		if (aReport.equalsIgnoreCase("Kuf1_total_skla")) {
			// Groups by S.SIFRA and returns one summed row per warehouse, with the same filters
			// and markers as the other queries.
			sql = "select @brojac:=@brojac+1 as RBR"
					+ ",KU.REDBROJ"
					+ ",KU.RACUN"
					+ ",KU.DATUM"
					+ ",S.SIFRA SKLA"
					+ ",S.NAZIV NAZIV_SKLA"
					// fields of the design shared with IzvKufaKorekcijaNF
					+ ",sum(KU.IZNDOB) as IZNDOB,sum(KU.OSNE) as OSNE,sum(KU.OSOPO) as OSOPO"
					+ ", sum(KU.IZND) as IZND"
					+ ",sum(KU.IZNDPDV) as IZNDPDV"
					+ ",sum(KU.PAUSAL) as PAUSAL"
					+ ",sum(KU.ULPDV) as ULPDV"
					+ ",sum(KU.ULPDV_DA) as ULPDV_DA"
					+ ",sum(KU.ULPDV_NE) as ULPDV_NE"
					+ ", sum(KU.IZND_POLJ) as IZND_POLJ"
					+ ",sum(KU.IZND_OS) as IZND_OS "
					+ ulpdv1
					+ ",sum(KU.IZND_NE) as IZND_NE"
					+ ",K.PDV PDVDANE"
					+ ",K.IDENTBROJ JIBKUPCA"
					+ ",S.SIFRA SIFRAS"
					+ ",S.NAZIV,"
					+ " (COALESCE(M.NAZIV,' '))MESTO"
					+ ",K.PDVBROJ"
					+ ",ME.SIFRA MESEC from kuf as KU "

					+ " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"

					+ " where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'   AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")
					+

					(vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "")
					+ " AND KU.DATUM between ? and ? " +

					" group by  "

					+ order_by;
		}

		// Every code except XSLPOMJESECU runs the sql built above into pom_kartica, resetting the
		// row counter first.
		if (!aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		} else {
			// For XSLPOMJESECU the screen shows the whole period as one list. It uses the XSL
			// columns with no month condition, so the date range alone bounds it, and DATUM is the
			// raw column rather than text.
			sql = "select @brojac:=@brojac+1 as RBR"
					+ ",KU.REDBROJ"
					+ ",KU.RACUN"
					+ ",KU.DATUM"
					+ ",K.SIFRA SIFRAK"
					+ ",K.NAZIV KOMT_NAZIV"
					+ ",(COALESCE(M.NAZIV,' '))MESTO"
					+ ", K.PDV PDVDANE"
					+ ",K.IDENTBROJ JIB"
					+ ",K.PDVBROJ"
					+ ",KU.IZND IZNBEZPDV"
					+ ",KU.IZNDPDV IZNSAPDV"
					+ ",KU.PAUSAL"
					+ ",KU.ULPDV"
					+ ",KU.ULPDV_DA"
					+ ",KU.ULPDV_NE"
					+ ",KU.ULPDV_NE BEZPDV"
					+ ", KU.IZND_POLJ,KU.IZND_OS"
					+ ",ME.SIFRA MESEC from kuf as KU " +

					" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"
					+

					" where KU.SIFRAP = ? "
					+ (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
					+ (vrprom != null ? " AND KU.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
					+ (tip != null ? (tip.equals("3") ? " AND ((KU.VRSTA = 'KA' AND KU.TIP ='') OR KU.TIP='03')  "
							: (tip.equals("4") ? "  AND ((KU.VRSTA = 'KI' AND KU.TIP ='') OR KU.TIP='04')  "
									: (tip.equals("5") ? " AND ((KU.VRSTA = 'UF'  AND K.ENTITET = 'INO' AND KU.TIP ='') OR KU.TIP='05')  "
											: (tip.equals("2") ? " AND ((KU.VRSTA = 'UF' AND KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0 AND KU.TIP ='') OR KU.TIP='02')  "
													: (tip.equals("6") ? "  AND ((KU.VRSTA = 'KO' AND KU.TIP ='') OR KU.TIP='06')  "
															: (tip.equals("7") ? "  AND KU.TIP='07'  "
																	: (tip.equals("8") ? "  AND ((KU.VRSTA = 'GŠ' AND KU.TIP ='') OR KU.TIP='08')  "
																			: (tip.equals("9") ? "  AND KU.TIP='09'  "
																					: " AND KU.VRSTA <> 'KA' AND KU.VRSTA <> 'KO' AND KU.VRSTA <> 'GŠ'   AND KU.VRSTA <> 'KI' AND NOT (KU.VRSTA = 'UF'  AND K.ENTITET = 'INO') AND NOT (KU.ULPDV_NE <> 0 AND KU.ULPDV_DA = 0) "))))))))
							: "")
					+ (vrsta != 0 ? " and KU.NALVRSTA = ? " : "")
					+ (nalog != 0 ? " and KU.NALNALOG = ? " : "") +

					" AND KU.DATUM between ? and ? " +

					" order by  "

					+ order_by;
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		}
		
		// report is set before configureTable reads it. naslov reaches the prepared report through
		// paramsMap under izv_naslov.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);
		configureTable();

		// priprema saldo
		Map<String, Double> saldaKolona = null;

		if (aReport.equalsIgnoreCase("Kuf11")) {
			// Every key read from saldaKolona below must be in the array passed here, so ULPDV1 is
			// summed and read only under the option.
			saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,!opcija_pdv_po_posebnoj_semi ?
					new String[] { "IZND", "IZNDPDV", "PAUSAL", "ULPDV", "ULPDV_DA", "ULPDV_NE" } :
					new String[] { "IZND", "IZNDPDV", "PAUSAL", "ULPDV", "ULPDV_DA", "ULPDV_NE","ULPDV1" });

			// Each sum is rounded to two decimals, formatted and trimmed before it fills its
			// field. The same steps apply to every sum below.
			txtSumiznd.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("IZND"), 2)).trim());

			txtSump.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("IZNDPDV"), 2)).trim());

			txtSumpaus.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("PAUSAL"), 2)).trim());

			txtSumulpdv.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("ULPDV"), 2)).trim());

			txtSumulpdv_da.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("ULPDV_DA"), 2)).trim());

			txtSumulpdv_ne.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("ULPDV_NE"), 2)).trim());
			
			if (opcija_pdv_po_posebnoj_semi){
				txtSumulpdv1.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("ULPDV1"), 2)).trim());				
			}

			txtSumiznd.setVisible(true);
			txtSump.setVisible(true);
			txtSumpaus.setVisible(true);
			txtSumulpdv.setVisible(true);
			txtSumulpdv_da.setVisible(true);
			txtSumulpdv_ne.setVisible(true);
			if (opcija_pdv_po_posebnoj_semi){
				txtSumulpdv1.setVisible(true);
			}

			
			// Kuf11 has no IZND_POLJ or IZND_OS sums here, so those two fields are hidden and
			// lblOsamRedova is shown in place of lblSedamReda.
			txtSumiznd_polj.setVisible(false);
			txtSumiznd_os.setVisible(false);

			lblOsamRedova.setVisible(true);
			lblSedamReda.setVisible(false);
			super.panelS.repaint();

		} else {
			if (aReport.equalsIgnoreCase("XSLPOR")) {
				saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {

						"IZNOS FAKTURE BEZ POREZA",
						"IZNOS FAKTURE SA POREZOM", "IZNOS PAUSALNE NAKNADE",
						"UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA",
						"ULAZNI PDV KOJI SE MOZE ODBITI",
						"ULAZNI PDV KOJI SE NE MOZE ODBITI" });

				txtSumiznd.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona
								.get("IZNOS FAKTURE BEZ POREZA"), 2)).trim());

				txtSump.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona
								.get("IZNOS FAKTURE SA POREZOM"), 2)).trim());

				txtSumpaus.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona
								.get("IZNOS PAUSALNE NAKNADE"), 2)).trim());

				txtSumulpdv
						.setText(NumberUtil
								.formatNumber(
										NumberUtil
												.round(saldaKolona
														.get("UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA"),
														2)).trim());

				txtSumulpdv_da.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona
								.get("ULAZNI PDV KOJI SE MOZE ODBITI"), 2))
						.trim());

				txtSumulpdv_ne
						.setText(NumberUtil
								.formatNumber(
										NumberUtil
												.round(saldaKolona
														.get("ULAZNI PDV KOJI SE NE MOZE ODBITI"),
														2)).trim());

				txtSumiznd.setVisible(true);
				txtSump.setVisible(true);
				txtSumpaus.setVisible(true);
				txtSumulpdv.setVisible(true);
				txtSumulpdv_da.setVisible(true);
				txtSumulpdv_ne.setVisible(true);

				txtSumiznd_polj.setVisible(false);
				txtSumiznd_os.setVisible(false);

				lblOsamRedova.setVisible(true);
				lblSedamReda.setVisible(false);
				super.panelS.repaint();

			} else {
				// The Excel codes select IZND and IZNDPDV under the aliases IZNBEZPDV and
				// IZNSAPDV, so the keys switch with the code. Kuf1 and the totals reports keep the
				// plain names.
				saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
						new String[] {

						(!aReport.equalsIgnoreCase("XSL")
								&& !aReport
										.equalsIgnoreCase("XSLPOMJESECU") ? "IZND"
								: "IZNBEZPDV"),
						(!aReport.equalsIgnoreCase("XSL")
								&& !aReport
										.equalsIgnoreCase("XSLPOMJESECU") ? "IZNDPDV"
								: "IZNSAPDV"), "PAUSAL", "ULPDV", "ULPDV_DA",
						"ULPDV_NE", "IZND_POLJ", "IZND_OS" });

				txtSumiznd
						.setText(NumberUtil
								.formatNumber(
										NumberUtil
												.round(saldaKolona
														.get((!aReport
																.equalsIgnoreCase("XSL") && !aReport
																.equalsIgnoreCase("XSLPOMJESECU") ? "IZND"
																: "IZNBEZPDV")),
														2)).trim());

				txtSump.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona
										.get((!aReport
												.equalsIgnoreCase("XSL") && !aReport
												.equalsIgnoreCase("XSLPOMJESECU") ? "IZNDPDV"
												: "IZNSAPDV")), 2)).trim());

				txtSumpaus.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("PAUSAL"), 2)).trim());

				txtSumulpdv.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("ULPDV"), 2)).trim());

				txtSumulpdv_da.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("ULPDV_DA"), 2))
						.trim());

				txtSumulpdv_ne.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("ULPDV_NE"), 2))
						.trim());

				txtSumiznd_polj.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("IZND_POLJ"), 2))
						.trim());

				txtSumiznd_os.setText(NumberUtil.formatNumber(
						NumberUtil.round(saldaKolona.get("IZND_OS"), 2))
						.trim());

				txtSumiznd.setVisible(true);
				txtSump.setVisible(true);
				txtSumpaus.setVisible(true);
				txtSumulpdv.setVisible(true);
				txtSumulpdv_da.setVisible(true);
				txtSumulpdv_ne.setVisible(true);

				txtSumiznd_polj.setVisible(true);
				txtSumiznd_os.setVisible(true);
				// ULPDV1 is not summed on this path, so its field is hidden even under the option.
				txtSumulpdv1.setVisible(false);

				// Shows lblSedamReda and hides lblOsamRedova, the reverse of the Kuf11 branch.
				lblSedamReda.setVisible(true);
				lblOsamRedova.setVisible(false);
				super.panelS.repaint();
			}
		}

		// XSL writes the on-screen model to excel_java.xls, XSLPOMJESECU adds its last sheet, and
		// every other code goes to PripremiReport with paramsMap.
		if (aReport.equalsIgnoreCase("XSL")) {
			XlsWrite.Write(pom_kartica, "./excel_java.xls");
		} else if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			// One less than the loop's pass count, this is the index of the last sheet. A value of
			// 0 means a single month, which the loop has already written. Example: four months
			// give 3, so the last month goes in as sheet 3, named after datumDo's month.
			int mesec = (datumDo.getYear() - datumOd.getYear()) * 12 + (datumDo.getMonth() + 1) - (datumOd.getMonth() + 1);
			if (mesec != 0) {
				// The per-month model and saldo_kuf still hold the last pass, which the loop did
				// not write.
				pom_kartica_xls_po_pmjesecu.addRow(saldo_kuf);
				XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu,
						"./excel_java_kuf_po_mjesecima.xls", true, mesec,
						vratiMjesec(datumDo.getMonth() + 1));
			}
		} else {
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}

		// Reached by every code except XSLPOR, after the export or report preparation.
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Maps month numbers 1 to 12 to the upper-case names used as sheet names; any other number
	 * gives an empty string. Callers pass getMonth() + 1 or the wrapped loop code, which both stay
	 * within 1 to 12.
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

	/*
	 * grabs data from the screen to temp variables
	 */
	public void saEkrana() {
		// Blank or unparsable codes become 0, which every query reads as "no filter".
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		// Blank text becomes null, so the null tests in printPressed leave the VRSTA, PDV_DOD and
		// type conditions out.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());

		tip = TextUtil.nullIfEmpty(txtTip.getText().trim());

		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		// A date that yields null is rejected later by unosIspravanDo.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/*
	 * Checks if contents of fields entered by user is correct, it also assembles
	 * conditions to be used in sql query
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Checks run top to bottom in form order and return true at the field just left, so
		// leaving a field validates only the fields above it. The warehouse field returns before
		// even reading the screen. A control not in this list runs every check.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		// A nonzero code with an empty name beside it means the lookup found no warehouse.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Resolves sklaid with the same conditions that printPressed uses, before the komitent
		// check.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();

		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		if (aControl == txtSifrak)
			return true;
		// The komitent and month checks use the same empty-name rule as the warehouse check.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtSifram)
			return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}

		// These fields need no check of their own: their documents restrict the input, and blank
		// means no filter.
		if (aControl == txtVrprom)
			return true;

		if (aControl == txtPdv_dod)
			return true;

		if (aControl == txtTip)
			return true;

		if (aControl == txtVrsta)
			return true;

		if (aControl == txtNalog)
			return true;

		if (aControl == txtDatumOd)
			return true;
		// The date checks come after the pass-through list, so leaving any field above them skips
		// the dates.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after is strict, so equal dates pass and a one-day range is accepted.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
}
