/*
 * Builds a screen that loads the lines of one stored document and prints declaration and price
 * labels for the lines the user ticks. The user enters a warehouse, a movement type, a transfer
 * warehouse and a document number, and can also enter a package (phase) and an article. On leaving
 * each field, unosIspravanDo validates the fields above it, and saEkrana resolves the typed codes
 * to table IDs. upis then reloads the line table through onShow, which filters by those IDs.
 * printPressed turns each ticked line into one or more label rows, after a run of blank leading
 * rows, and starts the report matching the layout picked in a dialog. Every readTab call reads
 * with the filter built by the dodajUslov calls placed just before it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Label-printing frame built on PrometFrame; it only reads data, so its record hooks (citanje,
 * upis, brisanje and the rest) do no saving and upis is reused as a refresh.
 */
public class DeklaracijePoKalkulaciji extends PrometFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Warehouse code as typed; sklaid holds the skla ID it resolves to, or 0 when no row matches.
	 */
	private int sifras = 0;
	/**
	 * Transfer warehouse code as typed; prsid holds its resolved skla ID, 0 when not found or left
	 * empty.
	 */
	private int prs = 0;
	private int sklaid = 0;
	private int prsid = 0;
	/**
	 * Movement type, trimmed and upper-cased by saEkrana; used in the onShow filter and copied
	 * into every label row.
	 */
	private String vrprom = "";
	/**
	 * VRSTA_SKLADISTA of the chosen warehouse; "M" makes the report price label "MP ...", any
	 * other value "VP ...".
	 */
	private String vrstaSkla = "";
	private int dok = 0;
	/**
	 * Starting label position; printPressed inserts brojod - 1 blank rows first, so 3 gives two
	 * blanks and 0 or 1 gives none.
	 */
	private int brojod = 0;
	/**
	 * nomen ID looked up again for each ticked line while printing, to fetch its declaration data.
	 */
	private int nomenid = 0;
	private int godina = 0;
	/**
	 * Package value matched against PS.FAZA; 0 disables that filter in onShow.
	 */
	private int paket = 0;
	private int artikal = 0;
	/**
	 * Row limit for onShow: a non-zero value adds LIMIT n, so 5 keeps the first five lines by RBR.
	 */
	private int kolicina = 0;
	private int artikalid = 0;
	/**
	 * ID of the promet header for the chosen document, 0 when none; it limits the article browse
	 * to that document's lines.
	 */
	int prometid = 0;
	/**
	 * Document lines shown in tblSpisak; its column O holds the tick that decides whether a line
	 * is printed.
	 */
	CursorTableModel pom_kartica;
	private JTextField txtSifras, txtPaket, txtSifrasNatpis;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtBrojOd;
	private JTextField txtBrojDo;
	private JTextField txtBrojac;
	private JTextField txtPrs, txtPrsNatpis;
	private JTextField txtNomen, txtNomenNatpis, txtKolicina, txtRadiFokusa;
	private JLabel lblKolicina;
	private JCheckBox txtCheckV;
	private JRadioButton radioDeklaracijeKomad;
	private JRadioButton radioDeklaracije;
	/**
	 * Label rows handed to the report, rebuilt on every print.
	 */
	CursorTableModel naljepnicerpt;
	CursorTableModel naljepnice;

	/**
	 * godina is taken from the company year before any query runs, and an empty model is set so
	 * the table has a model before the first onShow.
	 */
	public DeklaracijePoKalkulaciji(Application aApp) {
		super(aApp, 360);
		setTitle("Deklaracije po kalkulaciji");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	protected void initComponents() {
		// Chooses whether each line yields one label (KOL forced to 1 in onShow) or as many labels
		// as its quantity; both buttons and the check box report to actionPerformed.
		radioDeklaracijeKomad = SwingUtil.createJRadioButton("Deklaracije - Jedan komad", true);
		radioDeklaracije = SwingUtil.createJRadioButton("Deklaracije - Broj uzast. ponav. po koli\u010d.", false);
		radioDeklaracijeKomad.addActionListener(this);
		radioDeklaracije.addActionListener(this);
		
		// Starts ticked; on each onShow its state is copied into column O of every loaded row.
		this.txtCheckV = SwingUtil.createJCheckBox("Ozna\u010di sve");
		this.txtCheckV.setSelected(true);
		this.txtCheckV.addActionListener(this);

		// Three-digit warehouse code; unosIspravanDo treats an empty txtSifrasNatpis as an unknown
		// code, so the name lookup below decides whether the code counts as valid.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
		// traženje naziva
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// Two-character movement type; its name field txtVrpromNatpis must be filled before checks
		// can go past this field.
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
		// traženje naziva
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(150);
		// traženje naziva
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, Integer.valueOf(prsid), "SKLA", "SIFRA", "ID"));

		txtDok = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		// Wired here with the start values (sklaid 0, empty vrprom); unosIspravanDo wires it again
		// on reaching txtDok so the browse uses the current warehouse, type and transfer
		// warehouse.
		KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

		// Start position, read into brojod by saEkrana.
		txtBrojOd = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtBrojOd.setDocument(new NumberDocument(3));
		
		txtBrojDo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtBrojDo.setDocument(new NumberDocument(3));

		txtBrojac = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtBrojac.setDocument(new NumberDocument(3));

		// Package field, placed on screen only when Opcija.BUTIK is on; saEkrana reads it anyway,
		// so with the option off it stays empty, parses to 0 and adds no filter.
		txtPaket = SwingUtil.createSelectAllTextField(60, true, SwingConstants.LEFT);
		txtPaket.addFocusListener(new ProveraUnosaListener(this));
		txtPaket.setDocument(new NumberDocument(10));

		txtNomen = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtNomenNatpis = SwingUtil.createReadOnlyTextField(150);
		txtNomen.addFocusListener(new ProveraUnosaListener(this));
		txtNomen.setDocument(new NumberDocument(6));
		// traženje naziva
		txtNomen.addFocusListener(new NazivPoKljucuListener(txtNomen, txtNomenNatpis, "NOMEN", "SIFRA", "NAZIV"));

		// Labelled "Kom:", but onShow uses its value as the row LIMIT, not as a label count.
		txtKolicina = SwingUtil.createSelectAllTextField(20, true, SwingConstants.RIGHT);
		txtKolicina.addFocusListener(new ProveraUnosaListener(this));
		txtKolicina.setDocument(new NumberDocument(6));

		// One-column field in the panel background colour; it acts as a focus stop after
		// txtKolicina and passes focus on to the first button of pnlButtons.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.setDocument(new NumberDocument(6));
		txtRadiFokusa.setBackground(pozadina);
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		// Top area: a single-column grid with the tick-all box and the two mode buttons, then two
		// flow rows: codes on the first, document, package, article and count on the second.
		JPanel content = createGridPane(0, 1);
		JPanel contentRadioBatons = createGridPane(0, 1);
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDeklaracijeKomad);
		rBtns.add(radioDeklaracije);
		
		contentRadioBatons.add(txtCheckV);
		contentRadioBatons.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		rBtns = new ArrayList<JRadioButton>();
		
		row.add(SwingUtil.createJLabel("Skladiste:", 60));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("VrProm:", 60));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Pr.skl:", 60));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument:", 60));
		row.add(txtDok);
		// The Paket pair is added only under Opcija.BUTIK, so the row's width and field order
		// change with that option.
		if (Opcija.ukljuceno(Opcija.BUTIK)) {
			row.add(SwingUtil.createJLabel("Paket:", 60));
			row.add(txtPaket);
		}
		row.add(SwingUtil.createJLabel("Artikal:", 183));
		row.add(txtNomen);
		row.add(txtNomenNatpis);
		lblKolicina = SwingUtil.createJLabel("Kom:", 60);
		row.add(lblKolicina);
		row.add(txtKolicina);
		row.add(txtRadiFokusa);
		content.add(row);
		aContainer.add(contentRadioBatons);
		aContainer.add(content);
	}

	/**
	 * Bottom area with start position, end position and repeat count. Adding row to content1 moves
	 * it out of content, since a Swing component has one parent, so the fields show in the SOUTH
	 * panel.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel border = createBorderPane();
		JPanel content = createGridPane(1, 1);
		JPanel content1 = createGridPane(1, 1);
		JPanel row = createFlowPane();
		content.add(row);
		border.add(content, BorderLayout.NORTH);
		row.add(SwingUtil.createJLabel("Od pozicije:", 50));
		row.add(txtBrojOd);
		row.add(SwingUtil.createJLabel("Do:", 30));
		row.add(txtBrojDo);
		row.add(SwingUtil.createJLabel("Broj uzastopnog ponavljanja artikla:", 50));
		row.add(txtBrojac);
		content1.add(row);
		border.add(content1, BorderLayout.SOUTH);
		aContainer.add(border);
	}

	@Override
	public void onShow() {
		// Parameters must follow the order of the ? marks: sklaid, godina only when
		// Opcije.viseGodina (matching the optional GODINA test), vrprom, dok, prsid, then paket
		// and artikalid twice each. The pairs feed "(X=? OR ?=0)", so paket 0 makes 0=0 true and
		// every phase is listed.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(new String(vrprom));
		params.add(new Integer(dok));
		params.add(new Integer(prsid));
		params.add(new Integer(paket));
		params.add(new Integer(paket));
		params.add(new Integer(artikalid));
		params.add(new Integer(artikalid));
		// pazi napred se menja 1 sa empty u O sta god da je
		String SQL_LIST = "select " + "(0)O, " + "PS.RBR as 'Rbr'," + "N.NAZIV as 'Naziv'," + "N.SIFRA as 'Sifra',"
				+ "N.JM," + (radioDeklaracijeKomad.isSelected() ? "  REPLACE(PS.KOL,PS.KOL,1)AS KOL, " : " PS.KOL, ")
				+ "(ROUND(PS.NABCEN,3)) as 'NabCena',"
				+ "(ROUND(PS.MALCEN,3)) as 'ProdCena',P.DOK "
				// iz kalkulacije
				+ "FROM promet as P " + "LEFT OUTER JOIN promets as PS on P.ID=PS.PROMETID "
				+ "LEFT OUTER JOIN nomen as N on PS.NOMENID=N.ID " + "WHERE P.SKLAID=? "
				+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "") + " AND P.VRPROM=? " + "AND P.DOK=? "
				+ "AND P.PRSID=? " + "AND ( PS.FAZA=? OR ? = 0 )" + "AND ( N.ID=? OR ? = 0 )" + "ORDER BY PS.RBR "
				+ (kolicina != 0 ? "LIMIT " + kolicina : "");

		// The query replaces pom_kartica; indexes 0 and 5 are the O and KOL columns of the select
		// list (O, Rbr, Naziv, Sifra, JM, KOL, ...).
		this.pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params,
				new Integer[] { Integer.valueOf(0), Integer.valueOf(5) });
		// Ticks are reset from the tick-all box on every reload, so ticks set by hand are lost
		// when the list is loaded again.
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			this.pom_kartica.setValueAt(Boolean.valueOf(this.txtCheckV.isSelected()), i, "O");
		}
		configureTable();
	}

	@Override
	protected void configureTable() {
		// When the query returned no columns, the old model and column setup are kept;
		// super.configureTable still runs.
		if (pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(this.pom_kartica);
			this.tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			SwingUtil.setColumn(this.tblSpisak, "O", 10, 20, 50);
			SwingUtil.setColumn(this.tblSpisak, "Rbr", 60, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "Naziv", 400, 410, 450);
			SwingUtil.setColumn(this.tblSpisak, "Sifra", 60, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "JM", 30, 45, 55);
			SwingUtil.setColumn(this.tblSpisak, "KOL", 60, 80, 100);
			// Column index 5 is KOL in the select order, and it gets StatusColumnCellRenderer with
			// a light blue colour.
			this.tblSpisak.getColumnModel().getColumn(5)
					.setCellRenderer(new StatusColumnCellRenderer(new Color(139, 213, 247)));

			SwingUtil.setColumn(this.tblSpisak, "NabCena", 60, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "ProdCena", 60, 80, 100);
			// DOK gets zero width, so it is hidden but keeps its value, which printPressed copies
			// into every label row.
			SwingUtil.setColumn(this.tblSpisak, "DOK", 0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Parses the entry fields, with 0 for an empty or non-numeric field, then resolves the
	 * warehouse, article and transfer warehouse codes to IDs with three readTab calls. Each call
	 * uses the SIFRAP and SIFRA conditions added just before it. A missing row gives ID 0;
	 * artikalid 0 then turns off the article filter in onShow.
	 */
	public void saEkrana() {
		this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
		this.paket = NumberUtil.strToIntDef(this.txtPaket.getText().trim(), 0);
		this.artikal = NumberUtil.strToIntDef(this.txtNomen.getText().trim(), 0);
		this.prs = NumberUtil.strToIntDef(this.txtPrs.getText().trim(), 0);
		this.dok = NumberUtil.strToIntDef(this.txtDok.getText().trim(), 0);
		this.brojod = NumberUtil.strToIntDef(this.txtBrojOd.getText().trim(), 0);
		this.kolicina = NumberUtil.strToIntDef(this.txtKolicina.getText().trim(), 0);
		this.vrprom = this.txtVrprom.getText().trim().toUpperCase();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.artikal);
		rs = readTab("nomen");
		artikalid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.prs);
		CursorTableModel rs1 = readTab("skla");
		prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

	}

	/**
	 * Validates fields in screen order: warehouse, movement type, transfer warehouse, document,
	 * then package and article. It returns true as soon as it reaches the field being left, so
	 * only fields above it are checked. For example, leaving txtVrprom checks only the warehouse.
	 * A failed check shows a message, moves focus to that field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == this.txtSifras)
			return true;

		saEkrana();
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
		// šifra skladišta
		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reads skla again to get VRSTA_SKLADISTA along with the ID; printPressed uses vrstaSkla
		// for the price label.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		vrstaSkla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

		if (this.txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == this.txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.sifras);
			CursorTableModel rs1 = readTab("skla");
			sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
			return true;
		}

		if (this.txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == this.txtPrs)
			return true;
		// Movement types PU and PI require a transfer warehouse; for other types prs may stay 0.
		if (this.prs == 0 && (this.vrprom.equalsIgnoreCase("PU") || this.vrprom.equalsIgnoreCase("PI"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište!");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		if (this.txtPrs.getText().length() == 0 && (this.vrprom.equalsIgnoreCase("PU") || this.vrprom.equalsIgnoreCase("PI"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		// sifras is non-zero by this point, so this fires only when both fields hold the same
		// non-zero code.
		if (this.prs == this.sifras) {
			SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		// Wires the document browse again with the sklaid, vrprom and prsid just resolved, so its
		// list matches the current header fields.
		if (aControl == this.txtDok) {
			SystemOut.println("vrprom-----------------------" + this.vrprom);
			KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
			return true;
		}

		if (this.dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		// These conditions select the promet header of the chosen document; the GODINA condition
		// is added only when Opcije.viseGodina is set, as in onShow.
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("DOK", this.dok);
		dodajUslov("PRSID", this.prsid);

		CursorTableModel ctm = UnosFrame.findCol("promet", "ID");
		prometid = (!ctm.isEmpty() ? (int) ctm.getDoubleAtCol("ID") : 0);

		// The package browse is unhooked first so visits do not stack listeners; it then lists the
		// distinct PS.FAZA values of this document.
		if (aControl == this.txtPaket) {
			BrowseListener.razvezi(txtPaket);
			BrowseListener.povezi(this.txtPaket, "promets AS PS", "PS.FAZA", new String[] { "PS.FAZA AS PAKET " },
					new Object[] { " LEFT OUTER JOIN promet P ON P.ID=PS.PROMETID ", "WHERE SKLAID=",
							Integer.valueOf(this.sklaid), " AND VRPROM='", this.vrprom, "' AND DOK=",
							Integer.valueOf(this.dok), " GROUP BY PS.FAZA" },
					this.application, null);
			return true;
		}

		// Limits the article browse to lines of the header found above; prometid 0 is passed
		// through when no header matched.
		if (aControl == this.txtNomen) {
			KeyListeners.poveziBrowseArtikalDokument(txtNomen, application, prometid, potvrda);
			return true;
		}

		if (Opcija.ukljuceno(Opcija.BUTIK)) {
			if (this.artikal == 0) {
				this.lblKolicina.setVisible(true);
				this.txtKolicina.setVisible(true);
			} else {
				this.lblKolicina.setVisible(true);
				this.txtKolicina.setVisible(true);
			}

			if (aControl == this.txtKolicina) {
				return true;
			}

		}

		return true;
	}

	/**
	 * Delete does nothing on this screen.
	 */
	@Override
	public void deletePressed(Component aControl) {
	}

	/**
	 * Asks for print settings, then a layout, and builds naljepnicerpt: brojod - 1 blank rows,
	 * then the label rows of each ticked line repeated KOL times, with declaration data read per
	 * article. Cancelling either dialog returns without printing.
	 */
	public void printPressed(Component aControl) {
		saEkrana();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "DeklaracijeUvoznik8x3", getTitle());
		if (!sd.execute())
			return;
		String izbor = " ";
		String report = " ";
		// A DODATAKPOPREDUZECU value of 1320 offers only two layouts; any other value offers the
		// full list of captions matched below.
		IzborDialog id = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
				? new IzborDialog(application.getMainFrame(), "Štampa deklaracija - 13 redova x5 kolona",
						"30 x 40 mm - Štampa cenovnika na nalepnicama")
				: new IzborDialog(application.getMainFrame(), "Štampa deklaracija i cijena - 10x4 kolona",
						"Štampa deklaracija - 8 redova x 3 kolone", "Štampa deklaracija - 13 redova x5 kolona",
						"Štampa deklaracija - 10x4 kolona (brend,proizvodjač,uvoznik...)",
						"Štampa cijena - 8 redova x 6 kolone", "70 x 29 mm - Štampa cenovnika na nalepnicama",
						"70 x 29 mm - Štampa cenovnika na nalepnicama2",
						"30 x 40 mm - Štampa cenovnika na nalepnicama", "5 x 13 mm - Štampa cenovnika na nalepnicama",
						"8 x 3 - Štampa cenovnika Bar kod", "Štampa " + Nazivi.cijena(false) + " - 8 redova x 3 kolone");
		if (!id.execute())
			return;

		izbor = id.izabranaOpcija();
		// Column order here must match the order values are added to each row below; four names
		// switch with the same 1320 test.
		Vector<String> kolone = new Vector<String>();
		kolone.add("Rbr");
		kolone.add("Sifra");
		kolone.add((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "ARTIKAL" : "Naziv");
		kolone.add("JM");
		kolone.add((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "NABCEN" : "NabCena");
		kolone.add((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "MALCEN" : "ProdCena");

		kolone.add("Uvoznik");
		kolone.add((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "PR_NAZIV" : "Proiz");
		kolone.add("Zemlja");
		kolone.add("Mesto");
		kolone.add("Bar_Kod");
		kolone.add("VRPROM");
		kolone.add("DOK");

		kolone.add("OPIS");
		kolone.add("ADRESA");
		kolone.add("NAZIV");
		kolone.add("TEL");
		kolone.add("BREND");
		kolone.add((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "KATBROJ" : "FAB_BROJ");
		kolone.add("VRPROM");

		// Three transfer-warehouse address columns are added only for verzija "B" with
		// Opcija.TRIGEMA on; the SQL and row code below use the same test.
		if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)) {

			kolone.add("Adresap");
			kolone.add("SifraMestaP");
			kolone.add("MestoP");

		}

		naljepnicerpt = new CursorTableModel(kolone);
		Vector<Object> red = new Vector<Object>();
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		// Inserts brojod - 1 blank rows so the first label starts at the chosen position on a
		// partly used sheet, e.g. brojod 4 skips three positions.
		for (int i = 0; i + 1 < brojod; i++)
			naljepnicerpt.addRow(red);
		String nazivPreduzeca = Procedure.naziv_preduzeca;
		String mjestoPreduzeca = Procedure.mjesto_preduzeca;
		for (int i = 0; i < pom_kartica.getRowCount(); i++) // napuni kursor
		{
			// Unticked lines are skipped and give no labels.
			if (!pom_kartica.getBooleanAtCol(i, "O")) // uzmi samo ako je checked
				continue;
			// SIFRAP is added only when Opcije.nomenpred is set; SIFRA is column index 3 of the
			// line table (the article code).
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pom_kartica.getValueAt(i, 3));
			CursorTableModel rs = readTab("nomen");
			nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			// Parameter order follows the ? marks: company name is the UVOZNIK fallback, company
			// place the MESTO fallback, and nomenid is the WHERE key.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(nazivPreduzeca);
			params.add(mjestoPreduzeca);
			params.add(new Integer(nomenid));

			String sql = "select COALESCE(U.NAZIV,?)  AS 'UVOZNIK',"
					+ "COALESCE(P.NAZIV,'Otisnuto na ambalaži')  AS 'PROIZ',"
					+ ((Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA))
							? "P.ADRESA AS ADRESAP, M.SIFRA AS SIFRAMESTAP, M.NAZIV AS MESTOP," : "")
					+ ((Opcija.ukljuceno(Opcija.TRIGEMA))
							? "COALESCE(COALESCE( DR.NAZIV, D.NAZIV,'Otisnuto na ambalaži')) AS 'ZEMLJA',BAR_KOD,"
							: "COALESCE( D.NAZIV,'Otisnuto na ambalaži') AS 'ZEMLJA',BAR_KOD,")
					+ "COALESCE(M2.NAZIV,?)  AS 'MESTO',"
					+ "O.NAZIV OPIS,N.SIFRA,U.ADRESA,M2.NAZIV,U.TEL,B.NAZIV BREND"
					+ ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? ", N.KATBROJ " : ", N.FAB_BROJ ") +

					"from nomen as N " + "LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID "
					+ "LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID "
					+ "LEFT OUTER JOIN opisn as O on N.OPISN=O.SIFRA "
					+ "LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA "
					+ "LEFT OUTER JOIN mesto as M2 on U.MESTO=M2.SIFRA "
					+ "LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA "
					+ (Opcija.ukljuceno(Opcija.TRIGEMA) ? "LEFT OUTER JOIN drzava as DR on N.DRZAVA=DR.SIFRA " : "")
					+ "LEFT OUTER JOIN brend as B on N.BREND=B.SIFRA " + "WHERE N.ID = ? ";

			CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);
			String uvoznik = pom_dekl.getStringAtCol("UVOZNIK");
			String proiz = pom_dekl.getStringAtCol("PROIZ");
			String zemlja = pom_dekl.getStringAtCol("ZEMLJA");
			String bar_kod = pom_dekl.getStringAtCol("BAR_KOD");
			String mesto = pom_dekl.getStringAtCol("MESTO");
			String opis = pom_dekl.getStringAtCol("OPIS");
			String adresa = pom_dekl.getStringAtCol("ADRESA");
			String naziv = pom_dekl.getStringAtCol("NAZIV");
			String tel = pom_dekl.getStringAtCol("TEL");
			String brend = pom_dekl.getStringAtCol("BREND");
			String fabBroj = pom_dekl.getStringAtCol((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "KATBROJ"
					: "FAB_BROJ");

			red = new Vector<Object>();
			// Rbr counts the blank rows too, so with two blanks the first label gets 3.
			red.add(Integer.valueOf((naljepnicerpt.getRowCount() + 1)));
			red.add(Integer.valueOf(pom_kartica.getIntAtCol(i, "Sifra")));
			red.add(pom_kartica.getStringAtCol(i, "Naziv"));
			red.add(pom_kartica.getStringAtCol(i, "JM"));
			red.add(Double.valueOf(pom_kartica.getDoubleAtCol(i, "NabCena")));
			red.add(Double.valueOf(pom_kartica.getDoubleAtCol(i, "ProdCena")));

			red.add(uvoznik);
			red.add(proiz);
			// Country falls back to the same text the query uses when no country is found.
			red.add(zemlja != null ? zemlja : "Otisnuto na ambalaži");
			red.add(mesto);

			red.add(bar_kod);
			red.add(vrprom);
			red.add(Integer.valueOf(pom_kartica.getIntAtCol(i, "DOK")));
			red.add(opis);
			red.add(adresa);
			red.add(naziv);
			red.add(tel);
			red.add(brend);
			red.add(fabBroj);
			red.add(vrprom);
			if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
				String adresap = pom_dekl.getStringAtCol("ADRESAP");
				String sifraMestaP = pom_dekl.getStringAtCol("SIFRAMESTAP");
				String MestoP = pom_dekl.getStringAtCol("MESTOP");

				red.add(adresap);
				red.add(sifraMestaP);
				red.add(MestoP);

			}
			// KOL is 1 in one-piece mode, so each line gives one label; otherwise a quantity of
			// 2.6 is cut to 2 labels, and 0 or less gives none.
			int kol = (int) pom_kartica.getDoubleAtCol(i, "KOL");
			for (int j = 0; j < kol; j++) {
				naljepnicerpt.addRow(red);
			}
		}

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);

		// vrstaSkla "M" gives "MP " plus the price word; any other value, including an empty one,
		// gives "VP ".
		paramsMap.put("label_cijena",
				vrstaSkla.equalsIgnoreCase("M") ? "MP " + Nazivi.Cijena(true) : "VP " + Nazivi.Cijena(true));
		// Currency follows verzija: S gives Din, H gives HRK, C gives EUR and any other value
		// gives KM.
		paramsMap.put("ime_valute",
				Opcije.verzija.equalsIgnoreCase("S") ? "Din"
						: (Opcije.verzija.equalsIgnoreCase("H") ? "HRK"
								: (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM")));

		// The chosen caption is matched case-insensitively against the dialog captions, so any
		// caption text change must be made in both places; each match starts one report with the
		// label rows and parameters.
		if (izbor.equalsIgnoreCase("Štampa deklaracija i cijena - 10x4 kolona")) {
			report = "DeklaracijeUvoznik10x4Butik";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		if (izbor.equalsIgnoreCase("Štampa deklaracija - 8 redova x 3 kolone")) {
			report = "DeklaracijeUvoznik8x3";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
		if (izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5 kolona")) {
			// For verzija "B" with Opcija.TRIGEMA on, that layout wins; otherwise 1320 picks the
			// Trend layout, and any other value the plain 13x5 layout.
			report = (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA))
					? "DeklaracijeUvoznik13x5Trigema"
					: ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "DeklaracijeUvoznik13x5Trend"
							: "DeklaracijeUvoznik13x5");
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		if (izbor.equalsIgnoreCase("Štampa deklaracija - 10x4 kolona (brend,proizvodjač,uvoznik...)")) {
			report = "DeklaracijeUvoznik10x4";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

		if (izbor.equalsIgnoreCase("Štampa cijena - 8 redova x 6 kolone")) {
			report = "Deklaracije3x4";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
		if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika na nalepnicama")) {
			report = "Deklaracije8x3";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
		if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika na nalepnicama2")) {
			report = "CijeneNomen";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
		if (izbor.equalsIgnoreCase("30 x 40 mm - Štampa cenovnika na nalepnicama")) {
			report = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? "CijeneMale13x5KatbrojTrend"
					: "Deklaracije13x5";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
		if (izbor.equalsIgnoreCase("5 x 13 mm - Štampa cenovnika na nalepnicama")) {
			report = "DeklaracijeCijene13x5";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
		// This layout passes no parameter map and none of the printer choices from StampaDialog.
		if (izbor.equalsIgnoreCase("Štampa " + Nazivi.cijena(false) + " - 8 redova x 3 kolone")) {
			report = "CijeneBost2";
			new PokreniReport(report, naljepnicerpt, null, application);
		}
		if (izbor.equalsIgnoreCase("8 x 3 - Štampa cenovnika Bar kod")) { 
			report = "Deklaracije8x3Barkod1";
			new PokreniReport(report, naljepnicerpt, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Record reading and the detail and second-tab hooks are not used here; each returns false or
	 * does nothing.
	 */
	public boolean citanjeStavke() {
		return false;
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranStavku() {
	}

	public void naEkranTab2() {
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	}

	/**
	 * Used as the refresh action: it parses the fields, reloads and lays out the line table, puts
	 * focus on the document field and returns false.
	 */
	public boolean upis() {
		saEkrana();
		onShow();
		configureTable();
		SwingUtil.setFocusTo(txtDok, true);
		return false;
	}

	/**
	 * Any click on a mode button or the tick-all box runs unosIspravanDo for txtSifras, which
	 * returns true at once, then puts focus back on txtSifras. The new choice takes effect only on
	 * the next reload.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		if (radioDeklaracijeKomad.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
		if (radioDeklaracije.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
		if (txtCheckV.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);

	}
}
