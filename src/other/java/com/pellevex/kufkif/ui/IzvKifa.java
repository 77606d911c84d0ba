/*
 * Shows a Swing window that filters KIF rows by warehouse, komitent, month, vrsta, PDV addition
 * and date range, and runs one of several reports over them. The reports are a book listing, its
 * summed variant, totals per komitent or per warehouse, and several Excel exports. Each report
 * button ends in printPressed, which validates through unosIspravanDo (which reads the screen via
 * saEkrana), resolves codes to table IDs, and fills a parameter list whose order must match the
 * optional WHERE clauses of the SQL it builds. The result goes into pom_kartica and the code into
 * report; configureTable reads both to size columns, and totals fill the read-only saldo fields.
 * The filter values are instance fields shared by these methods, so they must be read from the
 * screen before the SQL and parameters are built.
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report window over the kif table; its fields hold the filter values last read from the screen,
 * the last query result and the totals row appended to Excel output.
 */
public class IzvKifa extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Each code field is paired with a read-only Natpis field that NazivPoKljucuListener fills
	 * from the skla, komt, mesec or vrsta table; unosIspravanDo treats an empty name beside a
	 * non-zero code as an invalid code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * When selected, the book and Excel reports order each month's rows by date before record
	 * number.
	 */
	private JCheckBox chkPoDatumu;

	/**
	 * Database ID of the warehouse found for sifras, 0 when none matched; it is bound for the S.ID
	 * filter.
	 */
	private int sklaid = 0;
	/**
	 * Warehouse code as typed, 0 when empty; 0 drops the warehouse filter and its parameter from
	 * every query.
	 */
	private int sifras = 0;

	/**
	 * Month code as typed; 0 drops the MESECID filter, and the per-month export ignores it.
	 */
	private int sifram = 0;
	/**
	 * Database ID of the month found for sifram, 0 when none matched.
	 */
	private int mesecid = 0;

	/**
	 * PDV addition value from the screen; saEkrana sets it to null when empty, which removes the
	 * PDV_DOD filter.
	 */
	private String pdv_dod = "";
	/**
	 * Komitent code as typed; 0 drops the KOMTID filter and its parameter.
	 */
	private int sifrak = 0;
	/**
	 * Database ID of the komitent found for sifrak, 0 when none matched.
	 */
	private int komtid = 0;
	/**
	 * Vrsta code; null after saEkrana when the field is empty, which removes the VRSTA filter.
	 */
	private String vrprom = "";

	/**
	 * Date range from the screen; both dates are bound together and only when datumDo is set.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * Rows of one month for the per-month export; after the loop it still holds the last month,
	 * which is written as the final sheet near the end of printPressed.
	 */
	CursorTableModel pom_kartica_xls_po_pmjesecu = new CursorTableModel();

	/**
	 * Read-only totals shown in the saldo row; printPressed fills and shows or hides them per
	 * report.
	 */
	private JTextField txtSaldoizpdv;
	private JTextField txtSaldoiz_interna;
	private JTextField txtSaldoiz_izvoz;
	private JTextField txtSaldoosnovica;
	private JTextField txtSaldopdvne;
	private JTextField txtSaldoosnovicane;
	private JTextField txtSaldopdv;
	private JTextField txtSaldopdv_bh;
	private JTextField txtSaldopdv_rs;
	private JTextField txtSaldopdv_bc;
	private JTextField txtPdv_dod;
	/**
	 * Two red labels that printPressed shows one at a time, depending on which set of totals
	 * fields is visible.
	 */
	JLabel lblOsamRedova;
	JLabel lblSedamReda;

	/**
	 * Totals row appended as the last row of Excel output; blank cells pad it so each sum sits
	 * under its column.
	 */
	Vector<Object> saldo_kif;

	/**
	 * Window height grows with Procedure.fh: with fh 1.0 it is 120 + 190 = 310. The unosIspravanDo
	 * call returns true at once because its control is txtSifras, so nothing is read or checked
	 * here.
	 */
	public IzvKifa(Application aApp) {
		super(aApp, 500, 120 + (int) (190 * Procedure.fh));
		setTitle("Izvještaji KIF-a");
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		// Starts empty; printPressed replaces it on each Excel run.
		saldo_kif = new Vector<>();

		pack();
	}

	/**
	 * Opens the window with the vrsta preset to aVrsta.
	 */
	public IzvKifa(Application aApp, String aVrsta) {
		super(aApp, 500, 120 + (int) (190 * Procedure.fh));
		setTitle("Izvještaji KIF-a");

		// txtVrprom is used right after super, so this relies on the fields already existing at
		// this point. saEkrana later reads the text back, so an empty aVrsta ends up as null and
		// drops the VRSTA filter.
		vrprom = aVrsta;
		txtVrprom.setText(vrprom);

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		saldo_kif = new Vector<>();

		pack();
	}



	/**
	 * Each code field gets ProveraUnosaListener for staged validation, NazivPoKljucuListener to
	 * show the name found by code in the named table and column, and a key listener that opens a
	 * browse list for that table.
	 */
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35,
				true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));

		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrak = SwingUtil.createSelectAllTextField(35,
				true, 4);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtSifram = SwingUtil.createSelectAllTextField(35,
				true, 4);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
				txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

		txtVrprom = SwingUtil.createSelectAllTextField(25,
				true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil
				.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		// PDV addition field; it has no name lookup and takes only the values offered below.
		txtPdv_dod = SwingUtil.createSelectAllTextField(35,
				true, 2);
		// Allowed values are 1 to 10 and X; an empty field means no PDV_DOD filter.
		txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2",
				"3", "4", "5", "6", "7", "8", "9", "10", "X" }, true));
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		// Both date fields use DateDocument; saEkrana converts their text with Util.strToDate.
		txtDatumOd = SwingUtil
				.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil
				.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// All totals fields share one read-only red-on-white style.
		txtSaldoizpdv = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldoiz_interna = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldoiz_izvoz = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldoosnovica = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldopdv = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldoosnovicane = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldopdvne = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		txtSaldopdv_bh = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);
		txtSaldopdv_rs = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);
		txtSaldopdv_bc = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
				Color.red, Color.white);

		// This window is the checkbox listener, so toggling it runs actionPerformed.
		chkPoDatumu = SwingUtil.createJCheckBox("Po datumu", false);
		chkPoDatumu.addActionListener(this);
	}

	/**
	 * Any action this listener receives, including a checkbox toggle, returns focus to the
	 * warehouse code field.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Six rows, one per filter, in the same order unosIspravanDo checks them; each label is 102
	 * wide so the inputs line up.
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:",
				102));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",
				102));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:",
				102));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:",
				102));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pdv dodatak:",
				102));
		row.add(txtPdv_dod);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",
				102));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :", 30));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Report buttons, each passing the report code that printPressed and configureTable branch on.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		// The IKUL button is offered only when the PETROS option is on.
		boolean petros = Opcija.ukljuceno(Opcija.PETROS);
		JPanel content = createGridPane(0, 1);

		// The second argument is the button text; the third is the report code, matched ignoring
		// case in printPressed.
		content.add(createButton(new DoActionMreza(this, "Knjiga KIF-a",
				"Kif1")));
		content.add(createButton(new DoActionMreza(this,
				"Knjiga KIF-a Suma", "Kif1Suma")));
		content.add(createButton(new DoActionMreza(this,
				"Total komitenata", "Kif1_total_komt")));
		content.add(createButton(new DoActionMreza(this,
				"Total skladišta", "Kif1_total_skla")));

		// XSLPOR writes its own file and returns early in printPressed.
		content.add(createButton(new DoActionMreza(this,"EXCEL za poresku", "XSLPOR")));
		content.add(createButton(new DoActionMreza(this, "EXCEL ", "XSL")));

		// XSL1 is reachable only through this conditional button.
		if (petros) {
			content.add(createButton(new DoActionMreza(this,"IKUL ", "XSL1")));
		}

		content.add(createButton(new DoActionMreza(this,"EXCEL PO MJESECU", "XSLPOMJESECU")));

		aContainer.add(content);
	}

	/**
	 * Saldo row: print button, two labels and the totals fields in display order.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		// The two labels carry the same text; printPressed shows one or the other to go with the
		// visible totals set.
		lblSedamReda = SwingUtil.createJLabel("Ukupno:",
				315,
				14, Color.red);
		row.add(lblSedamReda);

		lblOsamRedova = SwingUtil.createJLabel("Ukupno:",
				315,
				14, Color.red);
		row.add(lblOsamRedova);

		row.add(txtSaldoizpdv);
		row.add(txtSaldoiz_interna);
		row.add(txtSaldoiz_izvoz);
		row.add(txtSaldoosnovica);
		row.add(txtSaldopdv);

		row.add(txtSaldoosnovicane);
		row.add(txtSaldopdvne);

		row.add(txtSaldopdv_bh);
		row.add(txtSaldopdv_rs);
		row.add(txtSaldopdv_bc);

		// Both NE totals fields start hidden until a report that fills them shows them.
		lblSedamReda.setVisible(false);
		lblSedamReda.setVisible(false);

		txtSaldoosnovicane.setVisible(false);
		txtSaldopdvne.setVisible(false);
		aContainer.add(row);
	}

	/**
	 * Runs only once pom_kartica has columns, that is, after a query, and sets widths by the code
	 * saved in report. Zero widths keep a selected column out of view. The XSL1 and XSLPOR
	 * branches return before super.configureTable().
	 */
	@Override
	protected void configureTable() {

		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh: 25 pixels at fh 1.0.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			// Names match the XSL1 SELECT aliases; RBR is hidden and REDBROJ is shown instead.
			if (report.equalsIgnoreCase("XSL1")) {

				SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 200, 380, 650);
				SwingUtil.setColumn(tblSpisak, "JMB", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "MESTO", 200, 380, 650);
				SwingUtil.setColumn(tblSpisak, "RACUN", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "DATUM", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "KOL_LIT", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNSAPDV", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "akciza", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "NAPOMENA", 60, 75, 95);
				return;

			} else if (report.equalsIgnoreCase("XSLPOR")) {

				// Names are the quoted aliases of the XSLPOR query, so renaming an alias there
				// means renaming it here.
				SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "R.BR.", 25, 35, 55);
				SwingUtil.setColumn(tblSpisak, "BROJ FAKTURE", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "DATUM IZDAVANJA FAKTURE", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "NAZIV KUPCA", 200, 380, 650);
				SwingUtil.setColumn(tblSpisak, "IBK", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE ZA IZVOZNE ISPORUKE", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a", 60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA",60, 75, 95);
				SwingUtil.setColumn(tblSpisak, "OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE", 60, 75, 95);
				return;

			} else if (report.equalsIgnoreCase("XSL") || report.equalsIgnoreCase("XSL1") || report.equalsIgnoreCase("XSLPOMJESECU")) {

				// Shared layout for the plain Excel exports; names follow the XSL and per-month
				// SELECT aliases, such as IZNSAPDV for KI.IZPDV.
				SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
				SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 30, 55);
				SwingUtil.setColumn(tblSpisak, "RACUN", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);

				SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 100, 110, 120);

				SwingUtil.setColumn(tblSpisak, "MESTO", 60, 65, 85);
				SwingUtil.setColumn(tblSpisak, "PDVDANE", 30, 40, 65);

				SwingUtil.setColumn(tblSpisak, "JIBKUPCA", 55, 75, 95);
				SwingUtil.setColumn(tblSpisak, "PDVBROJ", 55, 75, 95);

				SwingUtil.setColumn(tblSpisak, "IZNSAPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZ_INTERNA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZ_IZVOZ", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZPDV_NE", 75, 80, 100);

				SwingUtil.setColumn(tblSpisak, "OSNOVICA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PDV_NE", 75, 80, 100);

				SwingUtil.setColumn(tblSpisak, "PDV_BH", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PDV_RS", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PDV_BC", 75, 80, 100);

				SwingUtil.setColumn(tblSpisak, "GOTOVINA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "MESEC", 30, 40, 65);

			} else {

				if (report.equalsIgnoreCase("XSL1")) {
					SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				} else {
					// Reached by Kif1, Kif1Suma and the two totals reports; the totals reports
					// hide the row counter because one row stands for a whole group.
					if (!report.equalsIgnoreCase("Kif1_total_skla")
							&& !report.equalsIgnoreCase("Kif1_total_komt")) {
						SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
					} else
						SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				}

				if (report.equalsIgnoreCase("XSL1")) {
					SwingUtil.setColumn(tblSpisak, "REDBROJ", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
				} else {
					// Only the book reports show record number, invoice and date; in the grouped
					// totals these are not per-row values, so they are hidden.
					if (report.equalsIgnoreCase("Kif1")
							|| report.equalsIgnoreCase("Kif1Suma")) {
						SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
						SwingUtil.setColumn(tblSpisak, "RACUN", 55, 75, 95);
						SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);
					} else {
						SwingUtil.setColumn(tblSpisak, "REDBROJ", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
						SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
					}
				}

				if (report.equalsIgnoreCase("XSL1")) {
				} else {
					// Warehouse totals show the warehouse columns and hide KOMITENT, which that
					// query also selects.
					if (report.equalsIgnoreCase("Kif1_total_skla")) {
						SwingUtil.setColumn(tblSpisak, "SKLADISTE", 30, 40, 65);
						SwingUtil.setColumn(tblSpisak, "NAZIV_SKLADISTA", 100,
								120, 190);
						SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
					} else {
						SwingUtil.setColumn(tblSpisak, "KOMITENT", 30, 40, 65);
						SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 100,
								120, 130);
					}
				}
				SwingUtil.setColumn(tblSpisak, "IZPDV", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZ_INTERNA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "IZ_IZVOZ", 75, 80, 100);

				SwingUtil.setColumn(tblSpisak, "OSNOVICA", 75, 80, 100);
				SwingUtil.setColumn(tblSpisak, "PDV", 75, 80, 100);
				// Kif1Suma shows the NE pair instead of PDV_BH, PDV_RS and PDV_BC, matching the
				// totals fields printPressed shows for it.
				if (report.equalsIgnoreCase("XSL1")
						|| report.equalsIgnoreCase("Kif1Suma")) {
					SwingUtil.setColumn(tblSpisak, "PDV_BH", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "PDV_RS", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "PDV_BC", 0, 0, 0);
				} else {

					SwingUtil.setColumn(tblSpisak, "PDV_BH", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "PDV_RS", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "PDV_BC", 75, 80, 100);
				}
				
				// Detail columns that the shared SELECTs return are hidden in all of these
				// reports.
				SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "GOTOVINA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDVDANE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "JIBKUPCA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZPDV_NE", 0, 0, 0);
				
				// The NE amounts are shown only for Kif1Suma, in line with its totals.
				if (report.equalsIgnoreCase("XSL1")
						|| report.equalsIgnoreCase("Kif1Suma")) {

					SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "PDV_NE", 75, 80, 100);

				} else {
					SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "PDV_NE", 0, 0, 0);
				}
			}
		}
		// Also runs when the model has no columns yet.
		super.configureTable();
	}

	/**
	 * The west side holds only the date-order checkbox.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		aContainer.add(chkPoDatumu);
	}

	/**
	 * Builds and runs the report named by aReport. The steps run in a fixed order: validate,
	 * resolve codes to IDs, fill params, choose orderBy, build SQL, run it, then set report before
	 * configureTable and the totals.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		aControl.setForeground(Color.green);
		SystemOut.println("PRINT !");
		// Stops at the first invalid field. unosIspravanDo also refreshes the filter fields from
		// the screen, except when aControl is txtSifras, where it returns before reading anything.
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");

		String sql = " ";

		String orderBy = " ";

		// Looks up the warehouse by company and code. With no match (code 0 or unknown) sklaid is
		// 0, and the header parameters get code 0 and an empty name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// A new map on every run, so keys from an earlier report do not carry over into
		// PripremiReport.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista",
				(!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista",
				(!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");

		// Months, like komitents below, are limited to the company only when the matching Opcije
		// flag is on.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifram);
		rs = findCol("mesec", "ID");
		mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// Same pattern for the komitent: the company condition only under komtpred, then the code,
		// and its ID or 0.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);

		rs = findCol("komt", "ID");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// Parameters are positional, so they are added in exactly the order the WHERE clauses
		// below add their ? marks: company, warehouse ID, komitent ID, month ID, vrsta, PDV
		// addition, then the two dates. A filter and its parameter are skipped under the same
		// test; for example, sifrak 0 adds neither KOMTID = ? nor komtid.
		ArrayList<Object> params = new ArrayList<>();
		
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0)
			params.add(new Integer(sklaid));
		if (sifrak != 0)
			params.add(new Integer(komtid));
		// The per-month export picks each month through a subquery, so no month ID is passed and
		// none of its queries has a MESECID = ? mark.
		if (sifram != 0 && !aReport.equalsIgnoreCase("XSLPOMJESECU"))
			params.add(new Integer(mesecid));
		if (vrprom != null)
			params.add(vrprom);
		if (pdv_dod != null)
			params.add(pdv_dod);
		// Both dates are bound together, keyed on datumDo; unosIspravanDo rejects an end date
		// without a start date, so datumOd is set here whenever that check has run.
		if (datumDo != null) {
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
		}
		// Book reports sort within each month by the absolute value of the record number, with the
		// date first when the checkbox is on.
		if (aReport.equalsIgnoreCase("Kif1")
				|| aReport.equalsIgnoreCase("Kif1Suma")) {
			orderBy = (chkPoDatumu.isSelected()) ? "ME.SIFRA,KI.DATUM,ABS(KI.REDBROJ) "
					: "ME.SIFRA,ABS(KI.REDBROJ) ";
		}

		// For the totals reports this string follows group by, not order by, so it sets the
		// grouping: one row per komitent code here and per warehouse code below.
		if (aReport.equalsIgnoreCase("Kif1_total_komt")) {
			orderBy = "K.SIFRA";
		}

		// Excel exports sort by the raw record number within each month, with the date first when
		// the checkbox is on.
		if (aReport.equalsIgnoreCase("XSLPOR") || aReport.equalsIgnoreCase("XSL") || aReport.equalsIgnoreCase("XSL1") || aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			orderBy = (chkPoDatumu.isSelected()) ? "ME.SIFRA,KI.DATUM,KI.REDBROJ"
					: " ME.SIFRA,KI.REDBROJ";
		}

		// Groups the warehouse totals by warehouse code.
		if (aReport.equalsIgnoreCase("Kif1_total_skla")) {
			orderBy = "S.SIFRA ";
		}

		// Kif1 and Kif1Suma share this query; they differ only in column layout and totals.
		// COALESCE(K.MESTO,0) makes a komitent without a place join on code 0, and a missing place
		// name becomes a single space.
		if (aReport.equalsIgnoreCase("Kif1")
				|| aReport.equalsIgnoreCase("Kif1Suma")) {
			sql = "SELECT @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ," + "KI.RACUN," + "KI.DATUM," + "K.SIFRA KOMITENT,"
					+ "K.NAZIV NAZIV_KOMITENTA, " + "KI.IZPDV,"
					+ "KI.IZ_INTERNA," + "KI.IZ_IZVOZ," + "KI.OSNOVICA,"
					+ "KI.PDV, " + "KI.PDV_BH," + "KI.PDV_RS,"
					+ "KI.PDV_BC,"  + "KI.GOTOVINA,"
					+ "K.PDV PDVDANE," + "S.SIFRA SIFRAS," + "S.NAZIV,"
					+ " (COALESCE(M.NAZIV,' '))MESTO,"
					+ "K.PDVBROJ," + "ME.SIFRA MESEC," + "K.SIFRA SIFRAK,"
					+ "K.NAZIV KOMT_NAZ,"
					+ "K.IDENTBROJ JIBKUPCA,"
					+ "KI.IZPDV_NE,"
					+ "KI.OSNOVICANE,"
					+ "KI.PDV_NE "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";

			// Each optional clause appears under the same test that added its parameter above,
			// which keeps ? marks and params aligned.
			sql = sql + " where " + "KI.SIFRAP = ? "
			+ ((sifras != 0) ? " and S.ID = ? " : "")
			+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
			+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
					+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " order by  "
					+ orderBy;
		}
		// Tax-office export whose aliases become the Excel headings. IBK takes the PDV number when
		// K.PDV is 'D' and the identity number otherwise. The PDV total counts PDV_NE and PDV only
		// when ENTITET is not 'INO' or GOTOVINA is 'G'; otherwise each term is itself minus
		// itself. Example: PDV_NE 5 and PDV 17 with ENTITET 'INO' give 0, or 22 if GOTOVINA is
		// 'G'.
		if(aReport.equalsIgnoreCase("XSLPOR")) {
			sql = "select @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ as 'R.BR.',"
					+ "KI.RACUN as 'BROJ FAKTURE',"
					+ "CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS 'DATUM IZDAVANJA FAKTURE',"
					+ "K.NAZIV AS 'NAZIV KUPCA',"
					+ "(SELECT IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ)) AS 'IBK' , "
					+ "KI.IZPDV as 'IZNOS FAKTURE',"
					+ "KI.IZ_INTERNA as 'IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE', "
					+ "KI.IZ_IZVOZ as 'IZNOS FAKTURE ZA IZVOZNE ISPORUKE',"
					+ "(KI.OSNOVICANE)'IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a', "
					+ "(KI.OSNOVICANE+KI.OSNOVICA)AS 'OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA', "
					+ "(((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE)))+((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV))))" 
					+ " AS 'OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE' "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";

		// Same filter clauses and order as the other reports, so the shared params list fits.
		sql = sql + " where " + "KI.SIFRAP = ? "
		+ ((sifras != 0) ? " and S.ID = ? " : "")
		+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
		+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
				+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
				+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
				+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " order by  "
				+ orderBy;
		
			// Sums the same filtered rows for the closing row. Its WHERE has the same ? marks as
			// the list query, so one params list serves both. Sumosnovica adds OSNOVICANE to
			// OSNOVICA, like the listed column, and Ukupno sums the same conditional PDV
			// expression.
			String sql_saldo = "select sum(KI.IZPDV) AS Sumizpdv,"
					+ "sum(KI.IZ_INTERNA) AS Sumiz_interna,"
					+ "sum(KI.IZ_IZVOZ) AS Sumiz_izvoz,"
					+ "sum(KI.OSNOVICANE) AS SumosnovicaNe,"
					+ "sum(KI.OSNOVICANE+KI.OSNOVICA) AS Sumosnovica,"					
					+ "SUM(((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE)))+((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))) AS Ukupno "
					 + " from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"
					
					+" where " + "KI.SIFRAP = ? "
					+ ((sifras != 0) ? " and S.ID = ? " : "")
					+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
					+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
				    + (vrprom != null ? " AND KI.VRSTA = ? " : "")
				    + (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")	
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "");	
					
		// The sums query runs without the counter reset, since it selects no RBR.
		CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params);
		
		// Six blanks fill RBR through IBK, so the six sums land under the six amount columns in
		// their SELECT order.
		saldo_kif = new Vector<Object>();
		saldo_kif.add("");
		saldo_kif.add("");
		saldo_kif.add("");
		saldo_kif.add("");
		saldo_kif.add("");
		saldo_kif.add("");
		saldo_kif.add(rs_saldo.getDoubleAtCol("Sumizpdv"));
		saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_interna"));
		saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_izvoz"));
		saldo_kif.add(rs_saldo.getDoubleAtCol("SumosnovicaNe")); 
		saldo_kif.add(rs_saldo.getDoubleAtCol("Sumosnovica")); 
		saldo_kif.add(rs_saldo.getDoubleAtCol("Ukupno"));
		
		// The SET runs ahead of the select, so RBR restarts at 1 on each run; the totals row is
		// then appended as the last row.
		pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
		pom_kartica.addRow(saldo_kif);
		
		// Writes the rows and totals row to a fixed file in the working directory, on a sheet
		// named KIF.
		XlsWrite.Write(pom_kartica, "./excel_java_kufkif.xls", true, 0, "KIF");
		
		
		// report is set before configureTable, which branches on it. This branch returns here, so
		// the title, totals fields and super.printPressed below are not run for XSLPOR.
		report = aReport;
		configureTable();
		return;
		}
		// JMB joins the identity number directly to the PDV number. KOL_LIT and akciza both come
		// from K.STANJE_ISKLJ, and NAPOMENA is the fixed text 'DOSTAVA'.
		if (aReport.equalsIgnoreCase("XSL1")) {
			sql = "select @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ,"
					+ "K.NAZIV KOMT_NAZIV,"
					+ "CONCAT(K.IDENTBROJ,'',K.PDVBROJ)JMB,"
					+ "(COALESCE(M.NAZIV,' '))MESTO,"
					+ "KI.RACUN,"
					+ "CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS DATUM, "
					+ "K.STANJE_ISKLJ AS KOL_LIT,"
					+ "KI.IZPDV IZNSAPDV,"
					+ "K.STANJE_ISKLJ AS akciza,"
					+ "'DOSTAVA' AS NAPOMENA  "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";
			
			sql = sql			
					+" where "
					+ "KI.SIFRAP = ? "
					+ ((sifras != 0) ? " and S.ID = ? " : "")
					+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
					+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
					+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " order by  "
					+ orderBy;

			// Written to its own file, then the method returns as XSLPOR does, without totals or
			// the shared steps below.
			pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
			XlsWrite.Write(pom_kartica, "./excel_java_ikul.xls", true, 0, "KIF");
			report = aReport;
			configureTable();
			return;
		}
		// General Excel export; its query runs at the shared step below, totals are taken with the
		// IZNSAPDV key, and the file is written near the end.
		if (aReport.equalsIgnoreCase("XSL")) {
			sql = "select @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ,"
					+ "KI.RACUN,"
					+ "CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS DATUM,"
					+ "K.SIFRA SIFRAK,"
					+ "K.NAZIV KOMT_NAZIV,"
					+ "(COALESCE(M.NAZIV,' '))MESTO, "
					+ "K.IDENTBROJ JIBKUPCA,"
					+ "K.PDVBROJ,"
					+ "KI.IZPDV IZNSAPDV,"
					+ "KI.IZ_INTERNA,"
					+ "KI.IZ_IZVOZ,"
					+ "KI.IZPDV_NE,"
					+ "KI.OSNOVICA,"
					+ "KI.PDV,"
					+ "KI.OSNOVICANE, "
					+ "KI.PDV_NE,"
					+ "KI.PDV_BH,"
					+ "KI.PDV_RS,"
					+ "KI.PDV_BC,"
					+ "KI.GOTOVINA,"
					+ "ME.SIFRA MESEC "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";
			
			sql = sql + " where "
					+ "KI.SIFRAP = ? "
					+ ((sifras != 0) ? " and S.ID = ? " : "")
					+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
					+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
					+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " order by  "
					+ orderBy;

		}
		if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			// Only datumDo is tested here; the month count below also reads datumOd, which
			// validation requires whenever datumDo is set.
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Datum od je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}

			// This is the month span, each year adding 12; getMonth is zero-based and the +1s
			// cancel. From 15 March to 20 May: 4 - 2 + 1 = 3 sheets, for months 3, 4 and 5.
			int meseci = (datumDo.getYear() - datumOd.getYear()) * 12 + datumDo.getMonth() + 1 - (datumOd.getMonth() + 1) + 1;
			// Month number, 1 to 12, of the first sheet.
			int trenutniMjesec = datumOd.getMonth() + 1;
			saldo_kif.clear();

			// one sheet per month of the selected period; the last one is added after the loop
			for (int i = 0; i < meseci; i++) {
				// Per-month list with the same columns as the XSL export plus PDVDANE.
				sql = "SELECT @brojac:=@brojac+1 as RBR,"
						+ "KI.REDBROJ,"
						+ "KI.RACUN,"
						+ "CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS DATUM,"
						+ "K.SIFRA SIFRAK,"
						+ "K.NAZIV KOMT_NAZIV,"
						+ "(COALESCE(M.NAZIV,' '))MESTO, "
						+ "K.PDV PDVDANE,"
						+ "K.IDENTBROJ JIBKUPCA,"
						+ "K.PDVBROJ,"
						+ "KI.IZPDV IZNSAPDV,"
						+ "KI.IZ_INTERNA,"
						+ "KI.IZ_IZVOZ,"
						+ "KI.IZPDV_NE,"
						+ "KI.OSNOVICA,"
						+ "KI.PDV,"
						+ "KI.OSNOVICANE, "
						+ "KI.PDV_NE,"
						+ "KI.PDV_BH,"
						+ "KI.PDV_RS,"
						+ "KI.PDV_BC,"
						+ "KI.GOTOVINA,"
						+ "ME.SIFRA MESEC "
						+ "from kif as KI "
						+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
						+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
						+ " LEFT OUTER JOIN mesto AS M "
						+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
						+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";
				
				// MESECID is matched through a subquery on company and month number, both written
				// into the SQL text as numbers. The date range is bound as well, so month and date
				// both limit the rows.
				sql = sql + " where "
						+ "KI.SIFRAP = ? "
						+ ((sifras != 0) ? " and S.ID = ? " : "")
						+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
						+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
						+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")	
						+ " AND KI.MESECID = (SELECT ID FROM mesec WHERE SIFRAP = " + Procedure.sifra_preduzeca + " AND SIFRA = " + trenutniMjesec + ")"
						+ " AND KI.DATUM BETWEEN ? AND ? "
						+ " order by  " + orderBy;
				
				// Sums for the current month only, under the same filters and parameter order as
				// its list query.
				String sql_saldo = "select sum(IZPDV) AS Sumizpdv,"
						+ "sum(IZ_INTERNA) AS Sumiz_interna,"
						+ "sum(IZ_IZVOZ) AS Sumiz_izvoz,"
						+ "sum(KI.IZPDV_NE) AS Sumiznd_ne,"
						+ "sum(OSNOVICA) AS Sumosnovica,"
						+ "sum(PDV)AS Sumpdv,"
						+ "sum(OSNOVICANE) AS SumosnovicaNe,"
						+ "sum(PDV_NE)AS SumpdvNe,"
						+ "sum(PDV_BH)AS Sumpdv_bh,"
						+ "sum(PDV_RS)AS Sumpdv_rs,"
						+ "sum(PDV_BC)AS Sumpdv_bc " 
						
						 + "from kif as KI"
							+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
						
						+" where " + "KI.SIFRAP = ? "
						+ ((sifras != 0) ? " and S.ID = ? " : "")
						+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
						+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					    + (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")	
					    + " AND KI.MESECID = (SELECT ID FROM mesec WHERE SIFRAP = " + Procedure.sifra_preduzeca + " AND SIFRA = " + trenutniMjesec +")"
						+ " AND KI.DATUM BETWEEN ? AND ? ";	
						
			// Runs on every pass of the loop, once per month.
			CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params);
			
			// Ten blanks cover RBR through PDVBROJ, the eleven sums match IZNSAPDV through PDV_BC,
			// and two blanks cover GOTOVINA and MESEC: 23 cells, one per selected column.
			saldo_kif = new Vector<Object>();
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add("");
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumizpdv"));
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_interna"));
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_izvoz"));
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiznd_ne")); 
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumosnovica")); 
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv")); 
			saldo_kif.add(rs_saldo.getDoubleAtCol("SumosnovicaNe")); 
			saldo_kif.add(rs_saldo.getDoubleAtCol("SumpdvNe")); 
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv_bh")); 
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv_rs"));
			saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv_bc"));
			
			saldo_kif.add("");
			saldo_kif.add("");


			// Replaced on each pass; the model from the last pass stays here for the final sheet
			// written after the loop.
			pom_kartica_xls_po_pmjesecu = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
			
			// Writes every month but the last, unless there is only one. Example: for 3 months, i
			// = 0 and 1 are written here and the third near the end. For one month, i = 0 is
			// written here with the flag set to true.
			if(meseci == 1 ? i<meseci : i <meseci-1) {
			pom_kartica_xls_po_pmjesecu.addRow(saldo_kif);			
			// The first sheet is written with Write and later ones with addSheet, at index i and
			// named by vratiMjesec.
			if(i == 0)
			XlsWrite.Write(pom_kartica_xls_po_pmjesecu, "./excel_java_kif_po_mjesecima.xls", meseci == 1 ? true : false, i, vratiMjesec(trenutniMjesec));
			else
				XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kif_po_mjesecima.xls", false, i, vratiMjesec(trenutniMjesec));
			}
			// This runs on every pass, so each query uses the next month number, 12 going on to 1.
			trenutniMjesec = trenutniMjesec % 12 + 1;
			}
		}
		// One row per komitent code with summed amounts; the other selected columns are not
		// summed.
		if (aReport.equalsIgnoreCase("Kif1_total_komt")) {
			sql = "SELECT @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ,"
					+ "KI.RACUN,"
					+ "KI.DATUM,"
					+ "K.SIFRA KOMITENT,"
					+ "K.NAZIV NAZIV_KOMITENTA, "
					+ "sum(KI.IZPDV) AS IZPDV,"
					+ "sum(KI.IZ_INTERNA) AS IZ_INTERNA,"
					+ "sum(KI.IZ_IZVOZ) AS IZ_IZVOZ,"
					+ "sum(KI.OSNOVICA) AS OSNOVICA,"
					+ "sum(KI.PDV) AS PDV, "
					+ "sum(KI.PDV_BH) AS PDV_BH,"
					+ "sum(KI.PDV_RS) AS PDV_RS,"
					+ "sum(KI.PDV_BC) AS PDV_BC,"
					+ "KI.GOTOVINA,"
					+ "K.PDV PDVDANE,"
					+ "S.SIFRA SIFRAS,"
					+ "S.NAZIV,"
					+ " (COALESCE(M.NAZIV,' '))MESTO,"
					+ "K.PDVBROJ,"
					+ "ME.SIFRA MESEC,"
					+ "K.SIFRA SIFRAK,"
					+ "K.NAZIV KOMT_NAZ,"
					+ "K.IDENTBROJ JIBKUPCA,"
					+ "sum(KI.IZPDV_NE)IZPDV_NE,"
					+ "sum(KI.OSNOVICANE)OSNOVICANE,"
					+ "sum(KI.PDV_NE)PDV_NE "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";

			// orderBy is used as the group by list here.
			sql = sql + " where "
					+ "KI.SIFRAP = ? "
					+ ((sifras != 0) ? " and S.ID = ? " : "")
					+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
					+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
					+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " group by  "
					+ orderBy;
		}
		// One row per warehouse code, built the same way as the komitent totals.
		if (aReport.equalsIgnoreCase("Kif1_total_skla")) {
			sql = "SELECT @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ,"
					+ "KI.RACUN,"
					+ "KI.DATUM,"
					+ "S.SIFRA SKLADISTE,"
					+ "S.NAZIV NAZIV_SKLADISTA, "
					+ "sum(KI.IZPDV) AS IZPDV,"
					+ "sum(KI.IZ_INTERNA) AS IZ_INTERNA,"
					+ "sum(KI.IZ_IZVOZ) AS IZ_IZVOZ,"
					+ "sum(KI.OSNOVICA) AS OSNOVICA,"
					+ "sum(KI.PDV) AS PDV, "
					+ "sum(KI.PDV_BH) AS PDV_BH,"
					+ "sum(KI.PDV_RS) AS PDV_RS,"
					+ "sum(KI.PDV_BC) AS PDV_BC,"
					+ "KI.GOTOVINA,"
					+ "K.PDV PDVDANE,"
					+ "S.SIFRA SIFRAS,"
					+ "S.NAZIV,K.SIFRA KOMITENT,"
					+ " (COALESCE(M.NAZIV,' '))MESTO,"
					+ "K.PDVBROJ,"
					+ "ME.SIFRA MESEC,"
					+ "K.SIFRA SIFRAK,"
					+ "K.NAZIV KOMT_NAZ,"
					+ "K.IDENTBROJ JIBKUPCA,"
					+ "sum(KI.IZPDV_NE)IZPDV_NE,"
					+ "sum(KI.OSNOVICANE)OSNOVICANE,"
					+ "sum(KI.PDV_NE)PDV_NE "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";

			sql = sql + " where "
					+ "KI.SIFRAP = ? "
					+ ((sifras != 0) ? " and S.ID = ? " : "")
					+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
					+ ((sifram != 0) ? " and KI.MESECID = ? " : "")
					+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " group by  "
					+ orderBy;
		}
		
		// Each report that reaches here, except the per-month export, runs its sql now. The
		// per-month export instead builds a list for the whole period with no month filter; it
		// feeds the screen table and the totals fields.
		if(!aReport.equalsIgnoreCase("XSLPOMJESECU")) {
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql,params);
		}else {
			// The per-month export's whole-period list, without the per-sheet MESECID subquery.
			sql = "select @brojac:=@brojac+1 as RBR,"
					+ "KI.REDBROJ,"
					+ "KI.RACUN,"
					+ "KI.DATUM,"
					+ "K.SIFRA SIFRAK,"
					+ "K.NAZIV KOMT_NAZIV,"
					+ "(COALESCE(M.NAZIV,' '))MESTO, "
					+ "K.PDV PDVDANE,"
					+ "K.IDENTBROJ JIBKUPCA,"
					+ "K.PDVBROJ,"
					+ "KI.IZPDV IZNSAPDV,"
					+ "KI.IZ_INTERNA,"
					+ "KI.IZ_IZVOZ,"
					+ "KI.IZPDV_NE,"
					+ "KI.OSNOVICA,"
					+ "KI.PDV,"
					+ "KI.OSNOVICANE, "
					+ "KI.PDV_NE,"
					+ "KI.PDV_BH,"
					+ "KI.PDV_RS,"
					+ "KI.PDV_BC,"
					+ "KI.GOTOVINA,"
					+ "ME.SIFRA MESEC "
					+ "from kif as KI "
					+ " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M "
					+ " ON COALESCE(K.MESTO,0) = M.SIFRA "
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID";
			
			sql = sql + " where "
					+ "KI.SIFRAP = ? "
					+ ((sifras != 0) ? " and S.ID = ? " : "")
					+ ((sifrak != 0) ? " and KI.KOMTID = ? " : "")
					+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
					+ (pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")
					+ (datumDo != null ? " AND KI.DATUM between ? and ? " : "") + " order by  "
					+ orderBy;
			// The counter reset restarts RBR at 1 here as well.
			pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
		}
		// Stored for configureTable; the title is placed in paramsMap for PripremiReport.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		configureTable();
		
		// Kif1Suma totals include the NE pair and leave out the PDV_BH, PDV_RS and PDV_BC fields.
		if (aReport.equalsIgnoreCase("Kif1Suma")) {
			// The returned map is keyed by the column names passed in, and each get below uses one
			// of them.
			Map<String, Double> saldaKolona = Procedure
					.vratiSaldoZaKolone(
							pom_kartica,
							new String[] { "IZPDV", "IZ_INTERNA", "IZ_IZVOZ","OSNOVICA", "PDV", "OSNOVICANE", "PDV_NE" });
				// Each total is rounded to 2 decimals, then formatted and trimmed; 1234.567
				// becomes 1234.57 before formatting.
				txtSaldoizpdv.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("IZPDV"), 2))
						.trim());

				txtSaldoiz_interna.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("IZ_INTERNA"), 2))
						.trim());
				
				txtSaldoiz_izvoz.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("IZ_IZVOZ"), 2))
						.trim());

				txtSaldoosnovica.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("OSNOVICA"), 2))
						.trim());
				
				txtSaldopdv.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("PDV"), 2))
						.trim());
				
				txtSaldoosnovicane.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("OSNOVICANE"), 2))
						.trim());
				
				txtSaldopdvne.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("PDV_NE"), 2))
						.trim());

				// The fields shown match the columns configureTable leaves visible for Kif1Suma.
				txtSaldoizpdv.setVisible(true);
				txtSaldoiz_interna.setVisible(true);
				txtSaldoiz_izvoz.setVisible(true);
				txtSaldoosnovica.setVisible(true);
				txtSaldopdv.setVisible(true);
				txtSaldoosnovicane.setVisible(true);
				txtSaldopdvne.setVisible(true);
				txtSaldopdv_bh.setVisible(false);
				txtSaldopdv_rs.setVisible(false);
				txtSaldopdv_bc.setVisible(false);
				
				// Only one of the two labels is visible at a time.
				lblOsamRedova.setVisible(true);
				lblSedamReda.setVisible(false);
				
				super.panelS.repaint();
		} else if (aReport.equalsIgnoreCase("XSLPOR")) {
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "IZNOS FAKTURE",
							"IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE",
							"IZNOS FAKTURE ZA IZVOZNE ISPORUKE", "OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA", "OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE", "IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a", "PDV_NE" });

			txtSaldoizpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE"), 2)).trim());
			txtSaldoiz_interna.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE"), 2)).trim());
			txtSaldoiz_izvoz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE ZA IZVOZNE ISPORUKE"), 2)).trim());
			txtSaldoosnovica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA"), 2)).trim());
			txtSaldopdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE"), 2)).trim());
			txtSaldoosnovicane.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a"),2)).trim());
			txtSaldoizpdv.setVisible(true);
			txtSaldoiz_interna.setVisible(true);
			txtSaldoiz_izvoz.setVisible(true);
			txtSaldoosnovica.setVisible(true);
			txtSaldopdv.setVisible(true);
			txtSaldoosnovicane.setVisible(true);
			txtSaldopdvne.setVisible(false);
			txtSaldopdv_bh.setVisible(false);
			txtSaldopdv_rs.setVisible(false);
			txtSaldopdv_bc.setVisible(false);
			
			lblOsamRedova.setVisible(false);
			lblSedamReda.setVisible(true);
			super.panelS.repaint();
		}else {			
			// Covers Kif1, both totals reports, XSL and the per-month export. XSL and the
			// per-month list call the gross amount IZNSAPDV and the others IZPDV, so the key
			// changes with the report.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					pom_kartica,
					new String[] { (!aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU")) ? ("IZPDV")
							: ("IZNSAPDV"),
							"IZ_INTERNA", "IZ_IZVOZ", "OSNOVICA", "PDV",
							"PDV_BH", "PDV_RS","PDV_BC" });

				// The same key choice as above, so the lookup finds the column that was summed.
				txtSaldoizpdv.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get((!aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU")) ? ("IZPDV")
							: ("IZNSAPDV")), 2))
						.trim());

				txtSaldoiz_interna.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("IZ_INTERNA"), 2))
						.trim());
				
				txtSaldoiz_izvoz.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("IZ_IZVOZ"), 2))
						.trim());

				txtSaldoosnovica.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("OSNOVICA"), 2))
						.trim());
				
				txtSaldopdv.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("PDV"), 2))
						.trim());
				txtSaldopdv_bh.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("PDV_BH"), 2))
						.trim());
				txtSaldopdv_rs.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("PDV_RS"), 2))
						.trim());
				txtSaldopdv_bc.setText(NumberUtil
						.formatNumber(
								NumberUtil.round(saldaKolona.get("PDV_BC"), 2))
						.trim());

				// Shows the three PDV split fields and hides the NE pair, the opposite of the
				// Kif1Suma set.
				txtSaldoizpdv.setVisible(true);
				txtSaldoiz_interna.setVisible(true);
				txtSaldoiz_izvoz.setVisible(true);
				txtSaldoosnovica.setVisible(true);
				txtSaldopdv.setVisible(true);
				txtSaldopdv_bh.setVisible(true);
				txtSaldopdv_rs.setVisible(true);
				txtSaldopdv_bc.setVisible(true);
				
				txtSaldoosnovicane.setVisible(false);
				txtSaldopdvne.setVisible(false);
				
				lblSedamReda.setVisible(true);
				lblOsamRedova.setVisible(false);
				super.panelS.repaint();
			
		}
		
		
		// XSL goes to a fixed file, the per-month export finishes its file, and the book and
		// totals reports go to PripremiReport with paramsMap.
		if (aReport.equalsIgnoreCase("XSL")||aReport.equalsIgnoreCase("XSL1") ) {
			XlsWrite.Write(pom_kartica, "./excel_java.xls");
		} else if(aReport.equals("XSLPOMJESECU")) {
			
			// mesec is the month count minus one, which is also the index of the last sheet. For
			// 15 March to 20 May it is 2, so the May rows from the last pass get their totals row
			// and become sheet 2, with the flag true. At 0 the single sheet was already written in
			// the loop.
			int mesec = (datumDo.getYear() - datumOd.getYear()) * 12 + datumDo.getMonth()+1 - (datumOd.getMonth() +1);
			if(mesec == 0)
			{}
			else {
			pom_kartica_xls_po_pmjesecu.addRow(saldo_kif);
			XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kif_po_mjesecima.xls",true,mesec, vratiMjesec(datumDo.getMonth()+1));
		} }
		else	
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		// Runs for each report that got this far; XSLPOR, XSL1 and a per-month run without an end
		// date returned earlier.
		super.printPressed(aControl, aName, aReport);
	}
	
	/**
	 * Maps 1 to 12 to the sheet name for that month; any other number gives an empty string.
	 */
	public String vratiMjesec(int aMjesec) {
		String mjesec = "";
		switch(aMjesec) {
		case 1: mjesec = "JANAUR";break;
		case 2: mjesec = "FABRUAR";break;
		case 3: mjesec = "MART";break;
		case 4: mjesec = "APRIL";break;
		case 5: mjesec = "MAJ";break;
		case 6: mjesec = "JUNI";break;
		case 7: mjesec = "JULI";break;
		case 8: mjesec = "AVGUST";break;
		case 9: mjesec = "SEPTEMBAR";break;
		case 10: mjesec = "OKTOBAR";break;
		case 11: mjesec = "NOVEMBAR";break;
		case 12: mjesec = "DECEMBAR";break;
		}
		
		return mjesec;
	}

	/**
	 * Copies the screen into the filter fields; an empty code becomes 0 through the default passed
	 * to strToIntDef.
	 */
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		// Empty text becomes null here, which later drops the matching WHERE clause and its
		// parameter.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only the fields above it; any other control runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// Returns before saEkrana, so for this control the stored filter values are not refreshed.
		if (aControl == txtSifras)
			return true;
		saEkrana();

		// A code passes when it is 0 (no filter) or when the name field beside it is non-empty.
		if (sifras == 0 || txtSifrasNatpis.getText().length() != 0) {
		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Resolves the warehouse ID on every check past the first field, as printPressed does.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty()) ? true : false;
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;

		// The komitent check below runs only for controls after txtSifrak.
		if (aControl == txtSifrak)
			return true;

		// The same rule as for the warehouse: 0 or a code whose name was found.
		if (sifrak == 0 || txtSifrakNatpis.getText().length() != 0) {
		} else {
			SwingUtil
					.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		// The month, vrsta and PDV addition fields have no checks of their own.
		if (aControl == txtSifram)
			return true;
		if (aControl == txtVrprom)
			return true;
		if (aControl == txtPdv_dod)
			return true;
		if (aControl == txtDatumOd)
			return true;
		// A start date is required when no month is given or when an end date is given. With a
		// month, the dates are otherwise optional.
		if ((sifram==0 || datumDo != null) && datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;

		// A start date without an end date is rejected, so the range is always bound as a pair.
		if (datumOd != null && datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// The start date may not be after the end date: 20.05. to 15.03. is rejected, while equal
		// dates pass.
		if (datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// Every check has passed, and the filter fields hold the current screen values.
		return true;
	}
	


}
