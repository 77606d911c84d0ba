/*
 * Lists printed outgoing documents of one warehouse and date range, split by whether they already
 * carry a vehicle, and on Knjiženje moves the rows the user changed into or out of a razvoz run.
 * onShow builds the upper list from promet and adds mpdokument rows when Dodatak.hermes() is true.
 * onItemSelect loads the chosen document's items into the lower table and recomputes the totals
 * fields. printPressed dispatches the three buttons by their names. The Spakovani checkbox decides
 * both which documents are listed and which way posting goes, and its state is saved to
 * PomSet.properties; database posting needs a razvoz id passed in.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import nove.Validiraj;

/**
 * Builds on IzvjestajMrezaFrame, which supplies the tables tblSpisak2 (document list) and
 * tblSpisak1 (item list) and the dodajUslov/dodajUpis/readTab helpers. This class fills the layout
 * hooks and reacts through printPressed, onShow and onItemSelect.
 */
public class EvidencijaRazvozaRacuna extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtVozac;
	private JTextField txtVozacNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Empty means no VRPROM filter, and onShow then leaves out both the condition and its
	 * parameter.
	 */
	private String vrsta = "";
	/**
	 * Warehouse code as typed. It is 0 after a blank or unparsable entry, which unosIspravanDo
	 * rejects.
	 */
	private int sifras = 0;
	private int godina = 0;
	/**
	 * vozac and vozilo come from the razvoz row in the five-argument constructor and later from
	 * the screen through saEkrana. Knjiženje writes them into promet and mpdokument.
	 */
	private int vozac;
	private int vozilo;
	/**
	 * Customer code; 0 means no customer filter in onShow.
	 */
	private int sifrak = 0;
	/**
	 * Database id of the skla row matching sifras for the current company, refreshed by
	 * unosIspravanDo and onShow. Knjiženje uses it in the item queries and as the SKLAID key of
	 * ambpromet rows.
	 */
	private int sklaid;
	/**
	 * Period bounds for DPO. They are null when the text does not parse, which unosIspravanDo
	 * reports as missing.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Id of the razvoz row the form was opened for. It stays 0 with the one-argument constructor
	 * or when that row is missing, and then Knjiženje only trims the list and saves the checkbox
	 * setting.
	 */
	private int razvozid = 0;
	/**
	 * When true, onShow restricts the list to documents whose driver field equals vozac and binds
	 * one or two extra parameters.
	 */
	private boolean povratakVozaca = false;
	private JButton btnKnjizenje;
	private JButton btnNeodstampaniRacuni;
	/**
	 * Upper table model, set by this initializer after the base constructor returns. onShow
	 * replaces it, Knjiženje deletes rows from it, and the unprinted-documents branch replaces it
	 * again.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Lower table model holding the items of the document last chosen in onItemSelect.
	 */
	CursorTableModel pom_karticaDonja = new CursorTableModel();
	private JTextField txtSaldovrednost;
	private JTextField txtSaldorabat;
	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	private JTextField txtTezina;
	private JTextField txtUkupnaTezina;
	/**
	 * Spakovani: ticked, the list holds documents already assigned (P.VOZILO <> 0 or overen <> 0)
	 * and posting takes them back. Unticked, it holds unassigned documents and posting assigns
	 * them.
	 */
	private JCheckBox checkSaVozilima;
	/**
	 * Ambalaža: when ticked, posting also writes or deletes ambpromet rows and, on assignment,
	 * starts a packaging slip report for each qualifying document.
	 */
	private JCheckBox checkAmbalaza;

	public EvidencijaRazvozaRacuna(Application aApp) {
		super(aApp, 3);
		setTitle("Knjiženje razvoza");
		// Both constructors take the working year from Procedure. It is bound as P.GODINA when
		// Opcije.viseGodina is set.
		godina = Procedure.godina_preduzeca;
		// The default range covers the whole company year, from the first of January to the
		// thirty-first of December.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		// With txtSifras as the target control, unosIspravanDo returns true at once, so no message
		// appears on an empty form.
		unosIspravanDo(txtSifras);
		// Empty models have no columns, so configureTable returns early until onShow puts a query
		// result in place.
		pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);
		pom_karticaDonja = new CursorTableModel();
		tblSpisak1.setModel(pom_karticaDonja);
		pack();
		// The first load runs with sifras still 0 and the full-year range.
		onShow();
	}

	public EvidencijaRazvozaRacuna(Application aApp, int aSifras, String aVrsta, int aRazvozid, boolean aVraceno) {
		super(aApp, 3);
		setTitle("Knjiženje razvoza");
		godina = Procedure.godina_preduzeca;
		sifras = aSifras;
		// povratakVozaca later ticks Spakovani and adds the driver condition in onShow.
		povratakVozaca = aVraceno;
		txtSifras.setText(aSifras + "");
		txtVrsta.setText(aVrsta);

		// nadji podatke razvoza
		String sqlRazvoz = "SELECT R.VOZAC, R.VOZILO, V.NAZIV, V.REGBR, R.DATUMPOLASKA, R.SATPOLASKA, R.MINUTPOLASKA FROM razvoz AS R LEFT OUTER JOIN putnik AS P ON R.VOZAC=P.SIFRA"
				+ " LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA WHERE R.ID=?";
		// The single parameter binds R.ID. The joins only add names; the code reads VOZAC, VOZILO
		// and DATUMPOLASKA.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aRazvozid);
		CursorTableModel rsRazvoz = DataCollector.vratiKursorZa(sqlRazvoz, params);
		// If no razvoz row matches, the constructor returns having set only the warehouse and type
		// fields, without pack or onShow, and razvozid stays 0.
		if (!rsRazvoz.isEmpty()) {
			txtVozac.setText("" + rsRazvoz.getIntAtCol("VOZAC"));
			vozac = rsRazvoz.getIntAtCol("VOZAC");
			txtVozilo.setText("" + rsRazvoz.getIntAtCol("VOZILO"));
			vozilo = rsRazvoz.getIntAtCol("VOZILO");
			// Spakovani follows povratakVozaca, so onShow lists documents with a vehicle when the
			// driver returns and documents without one otherwise.
			checkSaVozilima.setSelected(povratakVozaca);
			// The departure date passes through its text form, the same form saEkrana later parses
			// back from these fields.
			txtDatumOd.setText(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
			txtDatumDo.setText(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
			datumOd = Util.strToDate(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
			datumDo = Util.strToDate(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
			// The values set just above are replaced in both branches. With kor_ovlascenje equal
			// to 2 the range is the departure day alone; otherwise it is the whole company year.
			if (Procedure.kor_ovlascenje == 2) {
				txtDatumOd.setText(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
				txtDatumDo.setText(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
				datumOd = Util.strToDate(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
				datumDo = Util.strToDate(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
			} else {
				txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
				txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
				datumOd = Util.strToDate(txtDatumOd.getText().trim());
				datumDo = Util.strToDate(txtDatumDo.getText().trim());
			}

			unosIspravanDo(txtSifras);
			pom_kartica = new CursorTableModel();
			tblSpisak2.setModel(pom_kartica);
			pom_karticaDonja = new CursorTableModel();
			tblSpisak1.setModel(pom_karticaDonja);
			// razvozid is set only on this path, and a nonzero value is what lets Knjiženje write
			// to the database.
			razvozid = aRazvozid;
			// Focus visits each field filled above, which are the fields that carry the focus
			// listeners attached in initComponents.
			SwingUtil.setFocusTo(txtSifras, true);
			SwingUtil.setFocusTo(txtVrsta, true);
			SwingUtil.setFocusTo(txtSifrak, true);
			SwingUtil.setFocusTo(txtVozac, true);
			SwingUtil.setFocusTo(txtVozilo, true);
			SwingUtil.setFocusTo(txtDatumOd, true);
			SwingUtil.setFocusTo(txtDatumDo, true);
			// No branch in this class's printPressed matches this name, so only the base class's
			// printPressed acts on it.
			printPressed(null, "Prikaz računa", "");
			pack();
			// onShow calls saEkrana, which reads vozac, vozilo and the dates back from the fields
			// just filled.
			onShow();
		} else {
			return;
		}
	}

	/**
	 * The constructors use these fields right after super returns, so they are created during base
	 * construction. Each key field gets a ProveraUnosaListener, NazivPoKljucuListener instances
	 * tied to a read-only companion field that unosIspravanDo later checks for text, and a browse
	 * key listener.
	 */
	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// A second listener on the same field targets txtSifrasVrsta with the VRSTA_SKLADISTA
		// column of SKLA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrsta = SwingUtil.createSelectAllTextField(35, true);
		txtVrsta.setDocument(new StringDocument(2));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(100);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(401);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtVozac = SwingUtil.createSelectAllTextField(50, true, 4);
		txtVozac.setDocument(new NumberDocument(6));
		txtVozac.addFocusListener(new ProveraUnosaListener(this));
		txtVozacNatpis = SwingUtil.createReadOnlyTextField(150);
		txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNatpis, "VOZACI", "SIFRA", "NAZIV"));
		txtVozac.addKeyListener(KeyListeners.browseVozaci(txtVozac, application));

		txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(150);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		// The dates are read-only, so they change only through the constructors.
		txtDatumOd = SwingUtil.createReadOnlyTextField(80);
		txtDatumDo = SwingUtil.createReadOnlyTextField(80);

		txtTezina = SwingUtil.createReadOnlyTextField(92, 4);
		txtUkupnaTezina = SwingUtil.createReadOnlyTextField(150, 4);
		txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldorabat = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldopdv = SwingUtil.createReadOnlyTextField(92, 4);
		txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4);

		checkSaVozilima = SwingUtil.createJCheckBox("Spakovani");
		checkSaVozilima.setSelected(false);
		checkAmbalaza = SwingUtil.createJCheckBox("Ambalaža");
		checkAmbalaza.setSelected(false);
		// Saved defaults: a value of D in any case ticks the box. A missing file, a missing key or
		// a read error leaves it unticked, and the error is only printed.
		if (new File("./PomSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				if (rb.containsKey("knjizenjeSaVozilima")) {
					checkSaVozilima.setSelected(rb.getString("knjizenjeSaVozilima").equalsIgnoreCase("D"));
				}
				if (rb.containsKey("automatskaAmbalaza")) {
					checkAmbalaza.setSelected(rb.getString("automatskaAmbalaza").equalsIgnoreCase("D"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The button's name matches the printPressed branch that calls onShow.
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Pregled računa", "")));
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// postavimo check box
		JPanel content = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(checkSaVozilima);
		content.add(red);
		red = createFlowPane();
		red.add(checkAmbalaza);
		content.add(red);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 95));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		red.add(SwingUtil.createJLabel("Vrsta:", 50));
		red.add(txtVrsta);
		red.add(txtVrstaNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 95));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vozač:", 95));
		red.add(txtVozac);
		red.add(txtVozacNatpis);
		red.add(SwingUtil.createJLabel("Vozilo:", 50));
		red.add(txtVozilo);
		red.add(txtVoziloNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 95));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);
		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// These action names must equal, ignoring case, the strings printPressed compares against.
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
		btnNeodstampaniRacuni = createButton(new IzvStampaPodatakaAction(this, "Neodštampani računi", ""));
		row.add(btnKnjizenje);
		row.add(btnNeodstampaniRacuni);
		// Only onItemSelect fills these totals fields.
		row.add(createGridLabTxt(SwingUtil.createJLabel("Ukupna težina:"), txtUkupnaTezina));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Težina:"), txtTezina));
		row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
		row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));
		aContainer.add(row);
	}

	@Override
	protected void configureTable() {
		// Before the first query the model has no columns, so there is nothing for setColumn to
		// size.
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		tblSpisak2.setModel(pom_kartica);
		tblSpisak2.setRowHeight((int) (25.0 * Procedure.fh));
		SwingUtil.setColumn(tblSpisak2, "RBR", "Rbr", 30, 40, 85);
		SwingUtil.setColumn(tblSpisak2, "O", 10, 20, 50);
		SwingUtil.setColumn(tblSpisak2, "DOK", "Dok", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 50, 60, 80);
		// Zero widths hide these columns while their values stay in the model, where printPressed
		// and onItemSelect read them.
		SwingUtil.setColumn(tblSpisak2, "G_R", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 100, 450, 750);
		SwingUtil.setColumn(tblSpisak2, "POSLOVNA", "Poslovna", 150, 150, 150);
		SwingUtil.setColumn(tblSpisak2, "DPO", "Datum", 80, 110, 130);
		SwingUtil.setColumn(tblSpisak2, "VALUTA", "Valuta", 80, 110, 130);
		SwingUtil.setColumn(tblSpisak2, "STAVKA", "Br. stavki", 50, 80, 90);
		SwingUtil.setColumn(tblSpisak2, "IZNMALD", "Iznos", 90, 110, 150);
		SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "ID", "Način plaćanja", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "TEZINA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "KOMTID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "POSLOVNAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "AMBALAZA_IMA", 0, 0, 0);
		// Every width is scaled by Procedure.fw after setColumn. With fw 1.5 the NAZIV preferred
		// width 450 becomes 675, and the cast truncates any fraction.
		for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
			TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak2.repaint();
		}
		if (tblSpisak2.getRowCount() > 0) {
			JTableHeader header = tblSpisak2.getTableHeader();
			// The class check keeps the header renderer from being wrapped again on every reload.
			if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Each name is tested on its own, and super.printPressed is called at the end for every name,
	 * handled here or not.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Pregled računa")) {
			onShow();
		}
		if (aName.equalsIgnoreCase("Knjiženje")) {
			// onShow loads O as true exactly when the document already has a vehicle or overen
			// set, so under the same checkbox state every row starts ticked with Spakovani on and
			// unticked with it off. Removing ticked rows in the first mode and unticked ones in
			// the second leaves only the rows the user toggled. For example, five loaded rows with
			// two unticked while Spakovani is on leave those two to be returned. Deleting from the
			// end keeps the remaining indices valid.
			if (checkSaVozilima.isSelected()) {
				// aktivni dokumenti
				for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
					if (pom_kartica.getBooleanAtCol(i, "O")) {
						pom_kartica.removeRow(i);
					}
				}
			} else {
				// neaktivni dokumenti
				for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
					if (!pom_kartica.getBooleanAtCol(i, "O")) {
						pom_kartica.removeRow(i);
					}
				}
			}
			// knjizi samo kada je forma otvorena za razvoz
			if (razvozid != 0 && !pom_kartica.isEmpty()) {
				// Each remaining row is posted according to its source: MP 'D' rows come from
				// mpdokument, the others from promet.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					if (pom_kartica.getStringAtCol(i, "MP").equalsIgnoreCase("D")) {
						ArrayList<Object> paramsUpdate = new ArrayList<Object>();
						paramsUpdate.add(pom_kartica.getIntAtCol(i, "ID"));
						// overen becomes 0 on return and 1 on assignment. The next statement
						// stamps the check date, time and user and sets idvozac and vozac, which
						// are cleared to 0 and empty on return. Quotes in names are doubled
						// because the values are written into the SQL text.
						IzmjenaPoljaZaDokument.izmjeniPolje(checkSaVozilima.isSelected() ? 0 : 1, "mpdokument", "overen", " where iddok=?  ", paramsUpdate);
						DataDoCode.izvrsiKod("UPDATE mpdokument set datovere=DATE_FORMAT(NOW(), '%Y-%c-%d'), vremeovere=DATE_FORMAT(NOW(), '%T'), overio='" + String.valueOf(Procedure.naziv_korisnika).replace("'", "''")
								+ "', " + "idvozac='" + (checkSaVozilima.isSelected() ? 0 : vozac) + "', vozac='" + (checkSaVozilima.isSelected() ? "" : txtVozacNatpis.getText().replace("'", "''"))
								+ "' where iddok=" + pom_kartica.getIntAtCol(i, "ID"));
					} else {
						// The condition and value collected here go into the insert that follows:
						// a PROMETID/RAZVOZID link row in razvozp on return or razvozs on
						// assignment.
						dodajUslov("PROMETID", pom_kartica.getIntAtCol(i, "ID"));
						dodajUpis("RAZVOZID", razvozid);
						insertTab(checkSaVozilima.isSelected() ? "razvozp" : "razvozs");
						ArrayList<Object> paramsUpdate = new ArrayList<Object>();
						paramsUpdate.add(pom_kartica.getIntAtCol(i, "ID"));
						// promet VOZILO and PACIJENTID get the vehicle and driver, or 0 on return,
						// which moves the document between the two lists onShow can show.
						IzmjenaPoljaZaDokument.izmjeniPolje(checkSaVozilima.isSelected() ? 0 : vozilo, "PROMET", "VOZILO", " where ID=? ", paramsUpdate);
						IzmjenaPoljaZaDokument.izmjeniPolje(checkSaVozilima.isSelected() ? 0 : vozac, "PROMET", "PACIJENTID", " where ID=? ", paramsUpdate);
					}
					// Packaging is handled only for documents with a customer id and AMBALAZA_IMA
					// 'D', meaning some item's product has a packaging code.
					if (checkAmbalaza.isSelected() && pom_kartica.getIntAtCol(i, "KOMTID") != 0 && pom_kartica.getStringAtCol(i, "AMBALAZA_IMA").equalsIgnoreCase("D")) {
						if (!checkSaVozilima.isSelected()) {
							ArrayList<Object> paramsRbr = new ArrayList<Object>();
							String SQL_LIST = "";
							// The item lists match those in onItemSelect, reduced to packaging
							// code, price, pack count and quantity.
							if (pom_kartica.getStringAtCol(i, "MP").equalsIgnoreCase("D")) {
								paramsRbr = new ArrayList<Object>();
								paramsRbr.add(pom_kartica.getIntAtCol(i, "ID"));
								SQL_LIST = "SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, T.ARTIKAL, T.NAZIV_ARTIKLA, T.AMBALAZA, T.CIJENA, T.PAK, T.KOL FROM "
										+ "(SELECT @b := 0) b, (SELECT  N.SIFRA ARTIKAL, N.NAZIV NAZIV_ARTIKLA, A.SIFRA AS AMBALAZA, A.CIJENA, "
										+ "ROUND((PS.KOLICINA/N.KOMPAK),2) PAK, ps.kolicina KOL FROM mpstavke AS ps LEFT OUTER JOIN nomen AS n ON ps.idnomen=n.ID "
										+ " LEFT OUTER JOIN nomen_ambalaza AS NA ON NA.NOMENID=N.ID "
										+ " LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = NA.AMBALAZA LEFT OUTER JOIN lager AS l ON l.SKLAID=1 AND ps.idnomen=l.NOMENID "
										+ "WHERE ps.iddokumenta=?)T";
							} else {
								// Parameter order follows the placeholders: SKLAID, then GODINA
								// only with Opcije.viseGodina, then VRPROM and DOK.
								paramsRbr = new ArrayList<Object>();
								paramsRbr.add(sklaid);
								if (Opcije.viseGodina) {
									paramsRbr.add(godina);
								}
								paramsRbr.add(pom_kartica.getStringAtCol(i, "VRPROM"));
								paramsRbr.add(pom_kartica.getIntAtCol(i, "DOK"));
								SQL_LIST = "SELECT PS.RBR, N.SIFRA AS ARTIKAL, N.NAZIV AS NAZIV_ARTIKLA, A.SIFRA AS AMBALAZA, A.CIJENA,  ROUND((PS.KOL/N.KOMPAK),2) PAK, PS.KOL as KOL from promets as PS "
										+ " left outer join promet as P on PS.PROMETID=P.ID "
										+ " left outer join nomen as N on PS.NOMENID=N.ID  "
										+ " LEFT OUTER JOIN nomen_ambalaza AS NA ON NA.NOMENID=N.ID "
										+ " LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = NA.AMBALAZA"
										+ " left outer join lager as L on P.SKLAID =L.SKLAID" + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA " : "") + " AND PS.NOMENID=L.NOMENID "
										+ " where P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM = ? " + " AND P.DOK= ? " + " ORDER by PS.RBR ";
							}
							CursorTableModel ambalaza = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
							for (int z = 0; z < ambalaza.getRowCount(); z++) {
								// Each item with a packaging code writes one ambpromet row keyed
								// by year, warehouse, MP or AM by source, document number and RBR.
								if (ambalaza.getIntAtCol(z, "AMBALAZA") != 0) {
									dodajUslov("GODINA", Procedure.godina_preduzeca);
									dodajUslov("SKLAID", sklaid);
									dodajUslov("VRPROM", (pom_kartica.getStringAtCol(i, "MP").equalsIgnoreCase("D") ? "MP" : "AM"));
									dodajUslov("DOK", pom_kartica.getIntAtCol(i, "DOK"));
									// RBR is the item's position in the result and not PS.RBR, and
									// items without packaging are skipped. Packaging on items 1
									// and 3 therefore gives RBR 1 and 3.
									dodajUslov("RBR", z + 1);
									// A null DPO or VALUTA is replaced by the fixed date parsed
									// from the literal, so these columns never receive null.
									dodajUpis("DPO", (pom_kartica.getDateAtCol(i, "DPO") == null ? Util.strToDate("01.01.0001") : pom_kartica.getDateAtCol(i, "DPO")));
									dodajUpis("VALUTA", (pom_kartica.getDateAtCol(i, "VALUTA") == null ? Util.strToDate("01.01.0001") : pom_kartica.getDateAtCol(i, "VALUTA")));
									dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "KOMTID"));
									dodajUpis("VOZILO", vozilo);
									dodajUpis("POSLOVNAID", pom_kartica.getIntAtCol(i, "POSLOVNAID"));
									dodajUpis("CIJENA", ambalaza.getDoubleAtCol(z, "CIJENA"));
									// KOLIZ is the negated pack count. For example, 24 units with
									// KOMPAK 6 give PAK 4.00 and KOLIZ -4.00.
									dodajUpis("KOLIZ", ambalaza.getDoubleAtCol(z, "PAK") * (-1));
									dodajUpis("AMBALAZA", ambalaza.getIntAtCol(z, "AMBALAZA"));
									// Formatting and reparsing today's date keeps only the day,
									// which matches datumPakovanja that the slip query compares
									// with equality.
									dodajUpis("DATUM_PAKOVANJA", Util.strToDate(Util.formatDate(new Date())));
									dodajUpis("SIFKOR", Procedure.sifra_korisnika);
									insertTab("ambpromet");
								}
							}
						} else {
							// On return the document's packaging moves are deleted instead of
							// written.
							dodajUslov("GODINA", Procedure.godina_preduzeca);
							// The delete is keyed like the inserts but without RBR, so it removes
							// every ambpromet row of that document in this warehouse.
							dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina) {
								dodajUslov("GODINA", godina);
							}
							dodajUslov("VRPROM", (pom_kartica.getStringAtCol(i, "MP").equalsIgnoreCase("D") ? "MP" : "AM"));
							dodajUslov("DOK", pom_kartica.getIntAtCol(i, "DOK"));
							deleteTab("ambpromet");
						}
					}
				}
				// ako je automatsko spakovanje
				if (checkAmbalaza.isSelected() && !checkSaVozilima.isSelected()) {
					// One packaging date, today without time, is shared by every slip of this
					// posting.
					Date datumPakovanja = Util.strToDate(Util.formatDate(new Date()));
					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						// The same qualifying rule as the packaging rows above.
						if(pom_kartica.getIntAtCol(i, "KOMTID") != 0 && pom_kartica.getStringAtCol(i, "AMBALAZA_IMA").equalsIgnoreCase("D")) {							
							// Each readTab uses the conditions collected just before it. An empty
							// result leaves the matching texts empty and the codes 0.
							dodajUslov("ID", pom_kartica.getIntAtCol(i, "KOMTID"));
							CursorTableModel rs = readTab("komt");
							int sifrakomitenta = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
							String nazivKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
							String jibKomitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
							String pdvKomitenta = !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
							String telefonKomitenta = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
							String adresaKomitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
							int mestoKomitentaSifra = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
							
							// The warehouse name is looked up by company and code, as in
							// unosIspravanDo.
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							dodajUslov("SIFRA", sifras);
							rs = readTab("skla");
							boolean result = !rs.isEmpty();
							String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
							// mesto is read twice: once for the customer's MESTO and once for the
							// business unit's.
							dodajUslov("SIFRA", mestoKomitentaSifra);
							rs = readTab("mesto");
							String mestoKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
							dodajUslov("ID", pom_kartica.getIntAtCol(i, "POSLOVNAID"));
							rs = readTab("poslovna");
							String nazivPoslovna = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
							int mestoKomitentaPoslovneSifra = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
							String adresaPoslovna = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
							dodajUslov("SIFRA", mestoKomitentaPoslovneSifra);
							rs = readTab("mesto");
							String mestoKomitentaPoslovne = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

							// setovanje hashmape potrebnih podataka, koje se prosljedjuju izvjestaju
							Map<String, Object> paramsMap = new HashMap<String, Object>();
							// This map becomes the report's parameter set. poRacunu reads like "
							// MP 12" or " VP 12", built from the row's source and DOK.
							paramsMap.put("sifra_skladista", sifras);
							paramsMap.put("naziv_skladista", naziv_skladista);
							paramsMap.put("sifrak", sifrakomitenta);
							paramsMap.put("nazivKomitenta", nazivKomitenta);
							paramsMap.put("jibKomitenta", jibKomitenta);
							paramsMap.put("pdvKomitenta", pdvKomitenta);
							paramsMap.put("telefonKomitenta", telefonKomitenta);
							paramsMap.put("adresaKomitenta", adresaKomitenta);
							paramsMap.put("mestoKomitenta", mestoKomitenta);
							paramsMap.put("nazivPoslovna", nazivPoslovna);
							paramsMap.put("mestoKomitentaPoslovne", mestoKomitentaPoslovne);
							paramsMap.put("adresaPoslovna", adresaPoslovna);
							paramsMap.put("datumPakovanja", datumPakovanja);
							paramsMap.put("poRacunu", (pom_kartica.getStringAtCol(i, "MP").equalsIgnoreCase("D") ? " MP " : " VP ") + pom_kartica.getIntAtCol(i, "DOK"));
							// Six values fill the six placeholders: customer id, business unit id
							// and packaging date, once for the earlier balance and once for
							// today's movements.
							ArrayList<Object> params1 = new ArrayList<Object>();
							params1 = new ArrayList<Object>();
							params1.add(pom_kartica.getIntAtCol(i, "KOMTID"));
							params1.add(pom_kartica.getIntAtCol(i, "POSLOVNAID"));
							params1.add(datumPakovanja);
							params1.add(pom_kartica.getIntAtCol(i, "KOMTID"));
							params1.add(pom_kartica.getIntAtCol(i, "POSLOVNAID"));
							params1.add(datumPakovanja);
							// For each packaging code, ukupno_zaduzenje is the absolute KOLIZ sum
							// dated before today, trenutno_zaduzenje is today's sum, and total
							// adds them. Earlier -10 and today -4 give 10, -4 and a total of 6.
							// The expression ap.RBR-ap.RBR supplies a zero for the column each
							// branch lacks, and codes with total 0 are dropped.
							String sql = "SELECT  t1.sifra, t1.naziv, t1.cijena, t1.ukupno_zaduzenje, t1.trenutno_zaduzenje, t1.total, t1.razduzeno "
									+ "FROM(SELECT t.sifra, t.naziv, t.cijena, SUM(ABS(t.ukupno_zaduzenje)) AS ukupno_zaduzenje, "
									+ "SUM(t.trenutno_zaduzenje) trenutno_zaduzenje, (SUM(ABS(t.ukupno_zaduzenje)) + SUM(t.trenutno_zaduzenje)) total, '' razduzeno "
									+ "FROM ("
									+ "SELECT a.SIFRA AS sifra, a.NAZIV AS naziv, a.CIJENA AS cijena, "
									+ "SUM(ap.KOLIZ) AS ukupno_zaduzenje, " + "ap.RBR-ap.RBR trenutno_zaduzenje "
									+ "FROM ambpromet AS ap LEFT OUTER JOIN ambalaza AS a ON ap.AMBALAZA=a.SIFRA LEFT OUTER JOIN komt AS k ON ap.KOMTID=k.ID "
									+ "WHERE ap.KOMTID=? AND ap.POSLOVNAID = ? AND ap.DATUM_PAKOVANJA<? GROUP BY ap.AMBALAZA " + "UNION "
									+ "SELECT a.SIFRA AS sifra, a.NAZIV AS naziv, a.CIJENA AS cijena,  ap.RBR-ap.RBR ukupno_zaduzenje, "
									+ "SUM(ap.KOLIZ) AS trenutno_zaduzenje FROM ambpromet AS ap LEFT OUTER JOIN ambalaza AS a ON ap.AMBALAZA=a.SIFRA "
									+ "LEFT OUTER JOIN komt AS k ON ap.KOMTID=k.ID WHERE ap.KOMTID=? AND ap.POSLOVNAID = ? AND "
									+ "ap.DATUM_PAKOVANJA=? GROUP BY ap.AMBALAZA" + ")t "
									+ "GROUP BY t.sifra)t1 WHERE t1.total<>0";
							// izvjestaj otpremnice ambalaze
							new PokreniReport("IzvOtpremnicaAmbalazaHermesKomercijala", sql, params1, paramsMap, application, false, true);
						}
					}
				}
				// The message and the frame closing happen only after a posting; the setting below
				// is saved on every Knjiženje press.
				SwingUtil.prikaziObavjestenje(this, checkSaVozilima.isSelected() ? "Dokumenti su vraćeni na pakovanje!" : "Dokumenti su spakovani!");
				application.closeSelectedFrame(this);
			}
			// The existing file is loaded first, so keys other than knjizenjeSaVozilima, such as
			// automatskaAmbalaza, survive the rewrite.
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";
			if (file.exists()) {
				try {
					properties.load(new FileInputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The line returned by FileRead.readLine, with every # removed, is reused as the
				// header comment passed to store.
				comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
			}
			// Only Spakovani is remembered here, and initComponents reads it back the next time
			// the form opens.
			properties.setProperty("knjizenjeSaVozilima", (checkSaVozilima.isSelected() ? "D" : "N"));
			try {
				OutputStream out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			} catch (Exception x) {
				System.err.println(x);
			}
		}
		if (aName.equalsIgnoreCase("Neodštampani računi")) {
			// Lists IZ documents whose DATUMSTAMPE equals the literal that onShow's filter
			// excludes, newest DPO first.
			String sql = "SELECT CONCAT(S.SIFRA, ' ', S.NAZIV) AS SKLADISTE, P.VRPROM AS VRSTA, P.DOK AS DOKUMENT, P.DPO AS DATUM FROM promet AS P "
					+ "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID WHERE P.VRPROM='IZ' AND P.DATUMSTAMPE = '0001-01-01 00:00:00' ORDER BY P.DPO DESC";
			// The statement before the query resets @brojac. The result replaces pom_kartica and
			// feeds the report directly.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, null);
			new PokreniReport("NeodstampaniRacuni", pom_kartica, null, application, false, false);
			// The frame closes once the report has been started.
			application.closeSelectedFrame(this);
		}
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Blank or non-numeric codes become 0. Dates go through Util.strToDate, and unosIspravanDo
	 * treats a null result as missing.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta = txtVrsta.getText().trim();
		vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Validation is staged in field order: every check for the fields before aControl runs, then
	 * it returns true. For txtVozac, the warehouse and customer are checked but the driver is not.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The warehouse must exist for the current company, and this lookup also refreshes sklaid.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		// && binds tighter than ||, so this rejects a missing warehouse, and also one whose OZNAKA
		// is C unless Procedure.ovlascenje is 4.
		if (!result || result && Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty txtSifrasNatpis is rejected as well, even when the skla row exists.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtVrsta) {
			return true;
		}
		if (aControl == txtSifrak) {
			return true;
		}
		// The customer is optional, but a nonzero code needs a filled name field.
		if ((sifrak != 0) && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtVozac) {
			return true;
		}
		// The driver is optional too; when Validiraj rejects it against putnik, validation stops
		// here with false.
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtVozac, "putnik", txtVozacNatpis)) {
			return false;
		}
		if (aControl == txtVozilo) {
			return true;
		}
		if (aControl == txtDatumOd) {
			return true;
		}
		// Both dates are required and must be in order. Equal dates pass because after is strict.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Reloads the upper list. It reads the fields, resolves sklaid, runs one query whose
	 * conditions and parameters follow the filters and checkboxes, then reconfigures the table.
	 */
	@Override
	public void onShow() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// sklaid is 0 when the code matches no warehouse, and the query then filters on SKLAID 0.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		// Parameters are appended in placeholder order, skipping those whose condition is left
		// out. With no multi-year option, no type, no customer, a returning driver and hermes on,
		// the list is sklaid, datumOd, datumDo, vozac, vozac, datumOd, datumDo.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		if (vrsta.length() != 0) {
			params.add(vrsta);
		}
		if (sifrak != 0) {
			params.add(sifrak);
		}

		params.add(datumOd);
		params.add(datumDo);
		if (povratakVozaca) {
			params.add(vozac);
			// drugi parametar vozaca postoji samo u hermes dijelu upita
			if (Dodatak.hermes()) {
				params.add(vozac);
			}
		}
		if (Dodatak.hermes()) {
			params.add(datumOd);
			params.add(datumDo);
		}

		// Only documents whose DATUMSTAMPE differs from the literal are listed, one row per DOK.
		// Each row has item count, amount, weight (TEZINA times quantity, rounded to 2) and
		// AMBALAZA_IMA 'D' when the summed packaging codes exceed 0. MP is '' here and 'D' in the
		// united mpdokument part, which is how later code tells the sources apart. The vehicle
		// condition follows Spakovani, so toggling it changes the list on the next reload.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR, (IF(T.VOZILO = 0, 1, 0)) AS O, T.DOK,T.VRPROM,T.G_R,T.PUTNIK,T.SIFRA,T.NAZIV,T.POSLOVNA,T.DPO,T.VALUTA,T.STAVKA,T.IZNMALD,T.RACUN,T.OPIS, '' MP, T.ID, T.TEZINA, "
				+ "T.SKLAID, T.KOMTID, COALESCE(T.POSLOVNAID, 0) AS POSLOVNAID, T.AMBALAZA_IMA FROM (SELECT @b:=0)b,(SELECT P.DOK, P.VRPROM, P.G_R, P.VOZILO, K.PUTNIK, K.SIFRA, K.NAZIV, "
				+ "concat(PO.SIFRA, ' ', PO.NAZIV) AS POSLOVNA, P.DPO, P.VALUTA,COUNT(*) STAVKA, SUM(PS.IZNMALD)IZNMALD, P.RACUN, P.OPIS, P.ID, ROUND(SUM(N.TEZINA*PS.KOL),2) TEZINA, P.SKLAID, P.KOMTID, PO.ID AS POSLOVNAID, "
				+ "IF(COALESCE(SUM(A.SIFRA),0)>0, 'D', 'N') as AMBALAZA_IMA FROM promet as P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen as N "
				+ "ON PS.NOMENID=N.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN nomen_ambalaza AS NA ON NA.NOMENID=N.ID  "
				+ "LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = NA.AMBALAZA LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "
				+ " WHERE P.DATUMSTAMPE<>'0001-01-01 00:00:00' " + "AND P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ (vrsta.length() != 0 ? " AND P.VRPROM = ? " : "") + (sifrak != 0 ? " AND K.SIFRA = ? " : "") + " AND P.DPO between ? AND ? "
				+ (checkSaVozilima.isSelected() ? " AND P.VOZILO <> 0 " : " AND P.VOZILO = 0 ") + (povratakVozaca ? " AND P.PACIJENTID = ? " : " ")
				+ " GROUP by P.DOK ORDER BY P.DOK DESC " + ")T"
				+ (Dodatak.hermes() ? " UNION "
				// hermes dodaci
				+ "SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, (IF(t.overen = 0, 1, 0)) AS O, T.DOK, T.VRPROM, '' G_R, T.PUTNIK, T.SIFRA, T.NAZIV, T.POSLOVNA, T.DPO, T.VALUTA, T.STAVKA, "
				+ "T.IZNMALD, '' RACUN, '' OPIS, 'D' MP, T.ID, T.TEZINA, T.SKLAID, T.KOMTID, COALESCE(T.POSLOVNAID, 0) AS POSLOVNAID, T.AMBALAZA_IMA FROM (SELECT @b := 0)"
				+ " b, (SELECT p.broj DOK, v.Naziv AS VRPROM, p.overen, k.idkomercijalista PUTNIK, coalesce(ki.SIFRA,'') as SIFRA, coalesce(ki.NAZIV, '') as NAZIV, "
				+ "CONCAT(po.SIFRA, ' ', po.NAZIV) AS POSLOVNA, p.datum DPO, p.valuta VALUTA, COUNT(*) STAVKA, "
				+ "SUM(ROUND(IF(ps.cenasarabat<>0, ps.cenasarabat, ps.cena)*ps.kolicina,2)) AS IZNMALD, p.iddok as ID, "
				+ "ROUND(SUM(n.TEZINA*ps.kolicina),2) TEZINA, 1 AS SKLAID, ki.id AS KOMTID, po.ID AS POSLOVNAID, IF(COALESCE(SUM(a.SIFRA),0)>0, 'D', 'N') AS AMBALAZA_IMA "
				+ "FROM mpdokument AS p LEFT OUTER JOIN mpstavke AS ps ON p.iddok=ps.iddokumenta LEFT OUTER JOIN nomen AS n ON ps.idnomen=n.ID LEFT OUTER JOIN "
				+ "mpvrstadokumenta AS v ON p.idvrste=v.id LEFT OUTER JOIN mpfirme AS k ON p.idkomt=k.id LEFT OUTER JOIN komt AS ki ON k.idinfosistem=ki.ID "
				+ "LEFT OUTER JOIN nomen_ambalaza AS na ON na.nomenid=n.id  LEFT OUTER JOIN ambalaza AS a ON a.sifra = na.ambalaza "
				+ "LEFT OUTER JOIN poslovna AS po ON p.IDPJ=po.ID "
				+ "WHERE ps.cena<>0 AND p.idvrste in (10,30)" + (checkSaVozilima.isSelected() ? " AND p.overen <> 0 " : " AND p.overen = 0 ")
				+ (povratakVozaca ? " AND p.idvozac = ? " : " ") + "AND p.datum BETWEEN ? AND ? GROUP BY p.iddok ORDER BY p.broj DESC " + ")t"
				: "");

		pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] { 1 });
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			// Turns the numeric O into a boolean that is true when the SQL value was 0, which
			// happens when the document already has a vehicle or overen set.
			pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "O") == 0, i, "O");
		}
		configureTable();
	}

	/**
	 * In edit mode a promet row opens its document in PrometIzlaz. Every other case, including
	 * edit mode on an mpdokument row, shows the items below and updates the totals.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode && !pom_kartica.getStringAtCol(aRow, "MP").equalsIgnoreCase("D")) {
			PrometIzlaz form = new PrometIzlaz(application, sifras, godina, pom_kartica.getStringAtCol(aRow, "VRPROM"), pom_kartica.getIntAtCol(aRow, "DOK"));
			application.showFrame(form);
		} else {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			String SQL_LIST = "";
			// mpdokument items have no discount amount, action discount or VAT columns, so
			// ps.rabat-ps.rabat yields zero for them.
			if (Dodatak.hermes() && pom_kartica.getStringAtCol(aRow, "MP").equalsIgnoreCase("D")) {
				paramsRbr = new ArrayList<Object>();
				paramsRbr.add(pom_kartica.getIntAtCol(aRow, "ID"));
				SQL_LIST = "SELECT CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, T.ARTIKAL, T.FAB_BROJ, T.NAZIV_ARTIKLA, T.TEZINA,T.AMBALAZA, T.PAK, T.KOL, T.ZALIHE,  T.VPCENA, T.REDRABAT, T.AKC_RABAT, "
						+ "T.UKUPNO_BEZ_RABAT, T.CENA, T.UKUPNO, T.IZNOSRAB, T.IZPDV, T.TEZINAUK FROM (SELECT @b := 0) b, (SELECT  N.SIFRA ARTIKAL, N.FAB_BROJ, N.NAZIV NAZIV_ARTIKLA, N.TEZINA,A.SIFRA AS AMBALAZA,ROUND((PS.KOLICINA/N.KOMPAK),2) PAK, ps.kolicina KOL, "
						+ "(L.KOLUL-L.KOLIZ) ZALIHE,  ps.cena VPCENA, ps.rabat REDRABAT, (ps.rabat-ps.rabat) AKC_RABAT, (ps.rabat-ps.rabat) IZNOSRAB, (ps.rabat-ps.rabat) IZPDV, "
						+ "(N.TEZINA*ps.kolicina)TEZINAUK,round(if(ps.cenasarabat<>0, ps.cenasarabat, ps.cena)*ps.kolicina,2) AS UKUPNO_BEZ_RABAT, round(ps.cena-((ps.cena*ps.rabat)/100),2) CENA, "
						+ "round(if(ps.cenasarabat<>0, ps.cenasarabat, ps.cena)*ps.kolicina,2) AS UKUPNO "
						+ "FROM mpstavke AS ps LEFT OUTER JOIN nomen AS n ON ps.idnomen=n.ID  LEFT OUTER JOIN nomen_ambalaza AS NA ON NA.NOMENID=N.ID  "
						+ "LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = NA.AMBALAZA LEFT OUTER JOIN lager AS l ON l.SKLAID=1 AND ps.idnomen=l.NOMENID "
						+ "WHERE ps.iddokumenta=?)T";
			} else {
				paramsRbr = new ArrayList<Object>();
				paramsRbr.add(sklaid);
				if (Opcije.viseGodina) {
					paramsRbr.add(godina);
				}
				paramsRbr.add(pom_kartica.getStringAtCol(aRow, "VRPROM"));
				paramsRbr.add(pom_kartica.getIntAtCol(aRow, "DOK"));
				// promet items use the stored discount and VAT amounts, and CENA is the net amount
				// divided by quantity, rounded to 2.
				SQL_LIST = "SELECT PS.RBR," + "N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.NAZIV AS NAZIV_ARTIKLA, N.TEZINA, "
						+ "A.SIFRA AS AMBALAZA,ROUND((PS.KOL/N.KOMPAK),2) PAK, PS.KOL as KOL, (L.KOLUL-L.KOLIZ) ZALIHE, PS.MALCEN as VPCENA, PS.RABVEL REDRABAT, PS.AKC_RABAT, PS.IZNOSRAB, "
						+ "PS.IZPDV, (N.TEZINA*PS.KOL)TEZINAUK, (round((PS.IZNMALD),2)) as UKUPNO_BEZ_RABAT, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2)) as CENA, "
						+ "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO " + "from promets as PS  left outer join promet as P on PS.PROMETID=P.ID  "
						+ "left outer join nomen as N on PS.NOMENID=N.ID   "
						+ "LEFT OUTER JOIN nomen_ambalaza AS NA ON NA.NOMENID=N.ID  LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = NA.AMBALAZA "
						+ "left outer join lager as L on P.SKLAID =L.SKLAID" + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA " : "")
						+ " AND PS.NOMENID=L.NOMENID " + " where P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM = ? "
						+ " AND P.DOK= ? " + " ORDER by PS.RBR ";
			}
			// The selected document's items replace the lower model, and the totals below are
			// taken from it.
			pom_karticaDonja = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
			configureTableDonja();
			// The values returned per column by vratiSaldoZaKolone are rounded to 2 places.
			// Osnovica is value minus discount, and za plaćanje is osnovica plus VAT, so 100.00,
			// 10.00 and 15.30 give 90.00 and 105.30. For mpdokument rows the discount and VAT are
			// 0, so both equal the value.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_karticaDonja, new String[] { "UKUPNO_BEZ_RABAT", "UKUPNO", "IZNOSRAB", "TEZINAUK", "IZPDV" });
			double ukupnoBezRabata = NumberUtil.round(saldaKolona.get("UKUPNO_BEZ_RABAT"), 2);
			double ukupnoRabata = NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2);
			double tezinaRacuna = NumberUtil.round(saldaKolona.get("TEZINAUK"), 2);
			double ukupnoPdv = NumberUtil.round(saldaKolona.get("IZPDV"), 2);
			double osnovica = NumberUtil.round(ukupnoBezRabata - ukupnoRabata, 2);
			double zaplacanje = NumberUtil.round(osnovica + ukupnoPdv, 2);
			txtSaldovrednost.setText(ukupnoBezRabata + "");
			txtSaldorabat.setText(ukupnoRabata + "");
			txtSaldopdv.setText(ukupnoPdv + "");
			txtSaldoosnovica.setText(osnovica + "");
			txtZaplacanje.setText(zaplacanje + "");
			txtTezina.setText(tezinaRacuna + "");
			// ukupna tezina oznacenih dokumenata
			double saldoTezine = 0;
			// The total weight covers the ticked upper rows, using each document's TEZINA, and it
			// is refreshed only when a row is selected.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getBooleanAtCol(i, "O")) {
					saldoTezine += pom_kartica.getDoubleAtCol(i, "TEZINA");
				}
			}
			txtUkupnaTezina.setText(saldoTezine + "");
		}
	}

	/**
	 * Sizes the item table with the same scheme configureTable uses for the document table.
	 */
	protected void configureTableDonja() {
		if (pom_karticaDonja.getColumnCount() == 0) {
			return;
		}
		tblSpisak1.setModel(pom_karticaDonja);
		tblSpisak1.setRowHeight((int)(25.0 * Procedure.fh));
		// Remove all attached listeners
		java.awt.event.MouseListener[] list = tblSpisak1.getMouseListeners();
		// Every mouse listener on the item table is removed, last one first, so clicks there reach
		// no handler attached earlier.
		for (int i = list.length - 1; i >= 0; i--) {
			tblSpisak1.removeMouseListener(list[i]);
		}
		SwingUtil.setColumn(tblSpisak1, "RBR", "Rbr", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Artikal", 20, 50, 60);
		SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 0, 0, 0);
		if (Opcije.serija) {
			SwingUtil.setColumn(tblSpisak1, "SERIJA", "Serija", 45, 55, 85);
			SwingUtil.setColumn(tblSpisak1, "ROK", "Rok", 45, 70, 80);
		}
		SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 170, 180, 350);
		SwingUtil.setColumn(tblSpisak1, "TEZINA", "Težina", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "AMBALAZA", "Ambalaža", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "PAK", "Pak", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "ZALIHE", "Zalihe", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "VPCENA", Nazivi.Cijena(false), 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "REDRABAT", "% Rabat", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak1, "AKC_RABAT", "% Akc.Rabat", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false) + "-Rab.", 40, 60, 80);
		// These hidden columns still feed the totals computed in onItemSelect.
		SwingUtil.setColumn(tblSpisak1, "IZNOSRAB", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak1, "TEZINAUK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak1, "IZPDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak1, "UKUPNO_BEZ_RABAT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 40, 60, 80);
		// Widths scale by Procedure.fw, as in configureTable.
		for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
			TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak1.repaint();
		}
		// The header renderer is wrapped only once, as in configureTable.
		if (tblSpisak1.getRowCount() > 0) {
			JTableHeader header = tblSpisak1.getTableHeader();
			if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
			}
		}
	}
}
