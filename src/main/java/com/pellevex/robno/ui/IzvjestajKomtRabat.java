/*
 * A Swing report frame lists customer discount rows from the komt_rabat table, filtered by
 * warehouse, customer, brand, group, subgroup, description, article and a discount range, and can
 * delete marked rows. The flow is printPressed, then unosIspravanDo, then saEkrana. saEkrana reads
 * every input field into the instance fields and looks up database IDs for the entered codes.
 * printPressed turns the non-zero filters into a parameterised WHERE clause, runs one numbered
 * query into pom_kartica, and then either prepares a printable report or, for the delete action,
 * first removes the marked rows and reloads. configureTable then formats whatever columns the
 * query returned.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import nove.Validiraj;

public class IzvjestajKomtRabat extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Database IDs (podgrupaid, skladisteid, grupaid, komtid, nomenid) are looked up from the
	 * typed codes. A value of 0 means no match or no entry, and drops that filter from the query.
	 */
	private int podgrupaid = 0;
	private int sifrak = 0;
	private int skladiste = 0;
	private int skladisteid = 0;
	/**
	 * Subgroup code as typed. It is a string because the subgroup field accepts text, not only
	 * digits.
	 */
	private String podkl = "";
	private int komtid = 0;
	private int grupa = 0;
	private int nomenid = 0;
	private int brend = 0;
	private int opisn = 0;
	private int sklaid = 0;
	private int grupaid = 0;
	private int sifran = 0;
	private int godina = 0;
	/**
	 * Discount bounds. The range filter is only applied when rabatdo is non-zero.
	 */
	private double rabatod = 0.00d;
	private double rabatdo = 0.00d;

	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodklNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtRabatOd;
	private JTextField txtRabatDo;

	/**
	 * Trimmed article barcode, refreshed by saEkrana. barStari holds the last barcode the
	 * constructors resolved, so a repeated barcode is not looked up again.
	 */
	private String bar;
	private String barStari = "";
	private JCheckBox checkBrisanje;
	private JRadioButton radioSve;
	private JRadioButton radioCijene;

	public IzvjestajKomtRabat(Application aApp) {
		super(aApp);

		if (Opcija.ukljuceno(Opcija.TRIGEMA) || Dodatak.trend()) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height-144);
			this.setPreferredSize(newSize);
		}
		this.setTitle(Nazivi.Izvještaj(false) + " rabata po komitentima");
		// Running the validation once here, up to the customer field, calls saEkrana. That fills
		// bar and the other filter fields from the still-empty inputs before any report runs.
		unosIspravanDo(txtSifrak);
		// An empty model has no columns, so configureTable returns early until a query has filled
		// pom_kartica.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((JScrollPane) tblSpisak.getParent().getParent())
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.pack();
	}

	/**
	 * Opens the report with filters filled in. podgrupa and bar must not be null, because isEmpty
	 * is called on both. Values of 0 or empty strings leave a field blank. Each filled field has
	 * its name lookup triggered at once, so the read-only name next to it is shown without a focus
	 * change.
	 */
	public IzvjestajKomtRabat(Application application, int sifraKomitenta, int brend, int grupa, String podgrupa,
			int opisn, String bar) {
		this(application);
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 144);
			this.setPreferredSize(newSize);
		}

		if (sifraKomitenta > 0) {
			txtSifrak.setText(sifraKomitenta + "");
			NazivPoKljucuListener.odreagujZa(txtSifrak);
		}
		if (brend > 0) {
			txtBrend.setText(brend + "");
			NazivPoKljucuListener.odreagujZa(txtBrend);
		}
		if (grupa > 0) {
			txtGrupa.setText(grupa + "");
			NazivPoKljucuListener.odreagujZa(txtGrupa);
		}
		if (!podgrupa.isEmpty()) {
			txtPodgrupa.setText(podgrupa);
			NazivPoKljucuListener.odreagujZa(txtPodgrupa);
		}
		if (opisn > 0) {
			txtOpisn.setText(opisn + "");
			NazivPoKljucuListener.odreagujZa(txtOpisn);
		}
		// The barcode is turned into a nomen ID and then into the article code SIFRA. The fields
		// are only filled when an article is found, so an unknown barcode leaves the article row
		// empty.
		if (!bar.isEmpty() && !bar.equalsIgnoreCase(barStari)) {
			barStari = bar;
			nomenid = Procedure.nadjiNomenId(bar);
			dodajUslov("ID", nomenid);
			CursorTableModel rs = findCol("nomen", "SIFRA");
			sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
			if (sifran != 0) {
				txtBar.setText("" + bar);
				txtSifran.setText("" + sifran);
				NazivPoKljucuListener.odreagujZa(txtSifran);
			}
		}
	}

	/**
	 * Same as the previous constructor, but also fills the warehouse code first.
	 */
	public IzvjestajKomtRabat(Application application,int sifraSkladista, int sifraKomitenta, int brend, int grupa, String podgrupa,
			int opisn, String bar) {
		this(application);
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 144);
			this.setPreferredSize(newSize);
		}
		if (sifraSkladista > 0) {
			txtSkladiste.setText(sifraSkladista + "");
			NazivPoKljucuListener.odreagujZa(txtSkladiste);
		}
		if (sifraKomitenta > 0) {
			txtSifrak.setText(sifraKomitenta + "");
			NazivPoKljucuListener.odreagujZa(txtSifrak);
		}
		if (brend > 0) {
			txtBrend.setText(brend + "");
			NazivPoKljucuListener.odreagujZa(txtBrend);
		}
		if (grupa > 0) {
			txtGrupa.setText(grupa + "");
			NazivPoKljucuListener.odreagujZa(txtGrupa);
		}
		if (!podgrupa.isEmpty()) {
			txtPodgrupa.setText(podgrupa);
			NazivPoKljucuListener.odreagujZa(txtPodgrupa);
		}
		if (opisn > 0) {
			txtOpisn.setText(opisn + "");
			NazivPoKljucuListener.odreagujZa(txtOpisn);
		}
		if (!bar.isEmpty() && !bar.equalsIgnoreCase(barStari)) {
			barStari = bar;
			nomenid = Procedure.nadjiNomenId(bar);
			dodajUslov("ID", nomenid);
			CursorTableModel rs = findCol("nomen", "SIFRA");
			sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
			if (sifran != 0) {
				txtBar.setText("" + bar);
				txtSifran.setText("" + sifran);
				NazivPoKljucuListener.odreagujZa(txtSifran);
			}
		}
	}

	@Override
	protected void initComponents() {
		// Each code field follows the same pattern. A document limits length and type, a
		// validation focus listener is attached, a name listener fills the read-only field from
		// the named table's SIFRA to NAZIV columns, and a key listener opens a browse list.
		txtSkladiste = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSkladiste.setDocument(new NumberDocument(11));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtSifrak = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		// Subgroup and group use StringDocument, so they accept non-digit text. saEkrana still
		// parses the group as an int, and falls back to 0 when it cannot.
		txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
		txtPodgrupa.setDocument(new StringDocument(11));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

		txtBrend = SwingUtil.createSelectAllTextField(80, true, 4);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

		txtGrupa = SwingUtil.createSelectAllTextField(80, true, 4);
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

		txtOpisn = SwingUtil.createSelectAllTextField(80, true, 4);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

		txtBar = SwingUtil.createSelectAllTextField(80, true, 4);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// The barcode field gets its own article browse helper instead of a name listener. The
		// article name is shown through txtSifran once the code is known.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina , potvrda);

		// Read-only field. It is only filled from a barcode lookup in the constructors or in
		// unosIspravanDo, never typed in directly.
		txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		txtRabatOd = SwingUtil.createSelectAllTextField(70, true, 4);
		// Discount bounds allow 6 digits with 2 decimals.
		txtRabatOd.setDocument(new NumberDocument(6, 2));
		txtRabatOd.addFocusListener(new ProveraUnosaListener(this));

		txtRabatDo = SwingUtil.createSelectAllTextField(70, true, 4);
		txtRabatDo.setDocument(new NumberDocument(6, 2));
		txtRabatDo.addFocusListener(new ProveraUnosaListener(this));
		
		// The two radio buttons choose between all discount rows and only rows with a defined
		// price. The second choice adds KR.CIJENA <> 0 to the query.
		radioSve = SwingUtil.createJRadioButton("Svi rabati", true);
		radioCijene = SwingUtil.createJRadioButton("Definisane " + Nazivi.cijene(false), false);
		checkBrisanje = SwingUtil.createJCheckBox("Označi sve za brisanje");
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavniKontener = createBorderPane();
		JPanel opcije = new JPanel();
		opcije.setBackground(Procedure.boja_preduzeca);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSve);
		rBtns.add(radioCijene);
		opcije.add(SwingUtil.createRadioGroupPane(rBtns, 0, 1));
		glavniKontener.add(opcije, BorderLayout.WEST);
		// The "mark all for deletion" checkbox is only placed when the TRIGEMA option is on. This
		// matches the visible O column and the delete button.
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			glavniKontener.add(checkBrisanje, BorderLayout.SOUTH);
		}
		aContainer.add(glavniKontener);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);

		// This button's report name is not obrisiStavke, so printPressed takes the
		// report-preparing path for it.
		panelDugmad.add(createButton(new DoActionMreza(this, "Rabat po komitentu ", "IzvjestajPoRabatKomt")));

		aContainer.add(panelDugmad);
	}

	@Override
	protected void configureTable() {
		// Nothing to format before the first query. An empty CursorTableModel has no columns.
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		// Columns given widths of 0,0,0 are hidden but stay in the model. ID is needed for
		// deletion, and the SIF* columns carry the raw codes behind the shown names.
		SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 45, 50, 55);
		// The mark column O is only visible under TRIGEMA, the same condition that shows the
		// delete button and the checkbox.
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			SwingUtil.setColumn(tblSpisak, "O", "O", 45, 50, 55);
		} else {
			SwingUtil.setColumn(tblSpisak, "O", "O", 0, 0, 0);
		}
		SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Skla", 45, 50, 55);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", "Komitent", 75, 80, 85);
		SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv komtitenta", 100, 150, 200);
		SwingUtil.setColumn(tblSpisak, "BREND", "Brend", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "P_NAZIV", "Podgrupa", 50, 100, 150);
		// The header always says factory number. printPressed decides whether this column holds
		// the factory number or the article code.
		SwingUtil.setColumn(tblSpisak, "SIFRA", "Fab. broj", 95, 100, 105);
		if(!Dodatak.trend()) {
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 100, 150, 200);
		} else {
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 100, 400, 500);
		}
		SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "PROCENAT", "%", 45, 50, 55);
		// The date, margin, rounding, edit-time and user columns only exist in the query when
		// UGOVORENA_CIJENA is 1. They are configured here under that same condition.
		if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
		SwingUtil.setColumn(tblSpisak, "DATUM_OD", "Datum od", 75, 80, 85);
		SwingUtil.setColumn(tblSpisak, "DATUM_DO", "Datum do", 75, 80, 85);
		}
		SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.Cijena(false), 75, 80, 85);
	
		if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
		SwingUtil.setColumn(tblSpisak, "MARZA_ODNOS_PROSJECNA_NABAVNA", "Pros. marža", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "MARZA_ODNOS_POSLEDANJA_NABAVNA", "Posl. marža", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "ZAOKRUZIVANJE", "Zaokruživanje", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "VREME_IZMENE", "Vreme pos. izmene", 100, 150, 200);
		SwingUtil.setColumn(tblSpisak, "KORISNIK", "Korisnik", 100, 150, 200);
		}
		SwingUtil.setColumn(tblSpisak, "SIFBREND", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFGRUPA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFOPISA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);

		super.configureTable();
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		// The rows are added in the same order in which unosIspravanDo validates the fields:
		// warehouse, customer, brand, group, subgroup, description, article, discount. Keep both
		// orders the same when moving a row.
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ", 100));
		row.add(txtSkladiste);
		row.add(txtSkladisteNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent: ", 100));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend: ", 100));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa: ", 100));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa: ", 100));
		row.add(txtPodgrupa);
		row.add(txtPodklNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis: ", 100));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);

		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", 100));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		// An extra 50-pixel spacer label is added to the article row when UGOVORENA_CIJENA is 1.
		if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
		row.add(SwingUtil.createJLabel("", 50));
		}
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rabat: ", 100));
		row.add(txtRabatOd);
		row.add(SwingUtil.createJLabel("do: ", 30));
		row.add(txtRabatDo);
		content.add(row);

		container.add(content);
	}

	/**
	 * Bottom bar. The delete button appears only under TRIGEMA, then a fixed-width spacer, then
	 * the printer button tied to the customer field.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		if(Opcija.ukljuceno(Opcija.TRIGEMA)) {
			red.add(createButton(new DoActionMreza(this, "Obriši označene stavke", "obrisiStavke")));
		}
        red.add(SwingUtil.createJLabel("", 565, 22));
        red.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
        container.add(red);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// If validation fails, nothing is queried or deleted.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String orderBy = " order by KOMT.SIFRA,KR.BREND,KR.GRUPAID,KR.PODGRUPAID";

		// Without a barcode, any article left over from an earlier run is cleared, so it does not
		// appear on screen.
		if (bar.isEmpty()) {
			txtSifran.setText("");
			txtSifranNatpis.setText("");
		}

		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Header texts for the report. For example, group 12 becomes "Grupa: 12 - " followed by
		// the shown name, and 0 becomes "Sve grupe".
		paramsMap.put("podgrupa",  (podkl.length() != 0) ? "Podgrupa: " + podkl + " - " + txtPodklNatpis.getText().trim() : "Sve podgrupe");
		paramsMap.put("grupa", (grupa != 0) ? "Grupa: " + grupa + " - " + txtGrupaNatpis.getText().trim() : "Sve grupe");
		paramsMap.put("brend", (brend != 0) ? "Brend: " + brend + " - " + txtBrendNatpis.getText().trim() : "Svi brendovi");
		paramsMap.put("opisn", (opisn != 0) ? "Opis: " + opisn + " - " + txtOpisnNatpis.getText().trim() : "Svi opisi");
		paramsMap.put("nomen", (sifran != 0) ? "Artikal: " + sifran + " - " + txtSifranNatpis.getText().trim() : "Svi artikli");

		komtZaStampu = sifrak;

		// The customer code is looked up as an ID, limited to the current company when
		// Opcije.komtpred is set. An unknown code gives komtid 0, which means no customer filter.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel komt = findCol("komt", "ID");
		komtid = (!komt.isEmpty()) ? komt.getIntAtCol("ID") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		// The company condition is always present. Each other filter adds a placeholder and its
		// value in the same order, so params stays aligned with the question marks.
		String whereGr = "WHERE S.SIFRAP=? ";
		params.add(Procedure.sifra_preduzeca);
		if (skladisteid != 0) {
			params.add(skladisteid);
			whereGr += "AND KR.SKLAID = ? ";
		}
		if (komtid != 0) {
			params.add(komtid);
			whereGr += "AND KR.KOMTID = ? ";
		}
		// Brand and description filter on the code itself, because komt_rabat joins brend and
		// opisn on SIFRA. Group, subgroup, warehouse, customer and article filter on IDs.
		if (brend != 0) {
			params.add(brend);
			whereGr += "AND KR.BREND = ? ";
		}
		if (grupaid != 0) {
			params.add(grupaid);
			whereGr += "AND KR.GRUPAID = ? ";
		}
		if (podgrupaid != 0) {
			params.add(podgrupaid);
			whereGr += "AND KR.PODGRUPAID = ? ";
		}
		if (opisn != 0) {
			params.add(opisn);
			whereGr += "AND KR.OPISN = ? ";
		}
		if (nomenid != 0){
			params.add(nomenid);
			whereGr += "AND KR.NOMENID = ? ";
		}
		if (radioCijene.isSelected()){
			whereGr += "AND KR.CIJENA <> 0 ";
		}
		// Both bounds are bound only when rabatdo is non-zero. For example, 5 to 10 gives PROCENAT
		// BETWEEN 5 AND 10. A lower bound of 5 with an empty upper bound applies no discount
		// filter at all.
		if (rabatdo != 0) {
			params.add(rabatod);
			params.add(rabatdo);

			whereGr += " AND KR.PROCENAT BETWEEN ? AND ? ";
		}

		// @b numbers the rows of the inner result (RBR)
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, (0) AS O, T.ID, T.SKLADISTE, T.SIFRAK,T.NAZIV_KOMT,T.SIFBREND, "
				+ "coalesce(T.BREND, ' ') as BREND, T.SIFGRUPA, coalesce(T.GRUPA, ' ') as GRUPA, T.PODGRUPA, "
				+ "coalesce(T.P_NAZIV, ' ') as P_NAZIV, T.SIFOPISA, coalesce(T.OPIS, ' ') as OPIS, T.SIFRAN, "
				+	(!Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && !Dodatak.trend()? "T.N_SIFRA" : "T.SIFRA") +" as SIFRA,"
				+ " coalesce(T.ARTIKAL, ' ') as ARTIKAL, T.PROCENAT, T.CIJENA "+
				((Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)? ", T.DATUM_OD, T.DATUM_DO, T.MARZA_ODNOS_PROSJECNA_NABAVNA, "
				+ "T.MARZA_ODNOS_POSLEDANJA_NABAVNA, T.ZAOKRUZIVANJE, T.VREME_IZMENE, T.KORISNIK " : " ") +"FROM (SELECT @b:=0)b, ";

		// The inner query joins every lookup table with LEFT OUTER JOIN, so a rule that leaves
		// brand, group, subgroup, description or article empty still appears. It is sorted by
		// customer, brand, group and subgroup, and the outer RBR numbering follows that order.
		// ZAOKRUZIVANJE is reduced to '05' when the stored pattern matches the literal, and to
		// '00' otherwise.
		sql += "(SELECT KR.ID, KOMT.SIFRA as SIFRAK,KOMT.NAZIV as NAZIV_KOMT,coalesce(P.SIFRA,' ') as PODGRUPA,P.NAZIV as P_NAZIV,"
				+"coalesce(B.SIFRA,0) AS SIFBREND,B.NAZIV AS BREND,coalesce(G.SIFRA,0) AS SIFGRUPA,G.NAZIV AS GRUPA, "
				+ "OP.SIFRA AS SIFOPISA,OP.NAZIV AS OPIS, N.SIFRA AS SIFRAN, N.FAB_BROJ SIFRA,N.NAZIV ARTIKAL,KR.PROCENAT, "
				+"KR.CIJENA as CIJENA, S.SIFRA as SKLADISTE, CAST(COALESCE(N.SIFRA,' ') AS CHAR) AS N_SIFRA "
				+ ((Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)?  ", KR.DATUM_OD, KR.DATUM_DO, KR.MARZA_ODNOS_PROSJECNA_NABAVNA, "
				+ "KR.MARZA_ODNOS_POSLEDANJA_NABAVNA, IF(KR.ZAOKRUZIVANJE='###.#5', '05', '00') AS ZAOKRUZIVANJE, KR.DATUM_U AS VREME_IZMENE, "
				+ "COALESCE(CONCAT(KOR.JAVNA, ' ',KOR.IME),'') AS KORISNIK  " : " ") +" FROM komt_rabat AS KR"
				+ " LEFT OUTER JOIN podgrupa AS P ON KR.PODGRUPAID=P.ID "
				+ " LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
				+ " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
				+ " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
				+ " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
				+ " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
				+ " LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
				+ " LEFT OUTER JOIN korisnik as KOR ON KR.SIFKOR = KOR.JAVNA "
				+ whereGr + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

		// Delete path. It needs a loaded table with at least one row marked in column O. The scan
		// runs from the end and stops at the first marked row.
		if(aReport.equalsIgnoreCase("obrisiStavke")) { 
			if(!pom_kartica.isEmpty()) {
				boolean imaOznacenih = false;
				for(int i = pom_kartica.getRowCount() - 1; i >= 0 ; i--) {
					if(pom_kartica.getBooleanAtCol(i, "O")) {
						imaOznacenih = true;
						break;
					}
				}
				if(imaOznacenih) {
					// After confirmation, each marked row is deleted by its ID, one delete per
					// row. Cancelling returns without reloading.
					if(SwingUtil.izmjenaPotvrdjenaNe(this, "Sigurno želite obrisati označene stavke?")) {
						for(int i = pom_kartica.getRowCount() - 1; i >= 0 ; i--) {
							if(pom_kartica.getBooleanAtCol(i, "O")) {
								dodajUslov("ID", pom_kartica.getIntAtCol(i, "ID"));
								deleteTab("komt_rabat");
							}
						}
					} else {
						return;
					}
					
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Učitajte stavke za brisanje!");
					return;
				}
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Učitajte stavke za brisanje!");
				return;
			}
		}

		// Both paths reload here, so after a delete the table shows what remains. Every row's mark
		// is then set from the checkbox, which lets "mark all" take effect on each load.
		pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] { 1 });
		for(int i = 0; i < pom_kartica.getRowCount(); i++) {
			pom_kartica.setValueAt(checkBrisanje.isSelected(), i, "O");
		}
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		// Only the non-delete path builds a printable report. Both paths reformat the table and
		// call the base method.
		if(!aReport.equalsIgnoreCase("obrisiStavke")) {
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {

		// Empty or unparsable codes become 0, which drops that filter later.
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podkl = txtPodgrupa.getText().trim();
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		bar = txtBar.getText().trim();
		rabatod = NumberUtil.strToDoubleDef(txtRabatOd.getText().trim(), 0.00d);
		rabatdo = NumberUtil.strToDoubleDef(txtRabatDo.getText().trim(), 0.00d);
		
		// Each ID lookup adds its conditions with dodajUslov immediately before the findCol call
		// that uses them. A missing row yields 0.
		nomenid = Procedure.nadjiNomenId(bar);
		dodajUslov("ID", nomenid);
		CursorTableModel rs = findCol("nomen", "SIFRA");
		sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		
		// The warehouse and group IDs are looked up within the current company, even when the code
		// is 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		rs = findCol("skla", "ID");
		skladisteid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		rs = findCol("grupa", "ID");
		grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// Reset first, so that clearing the subgroup field also clears the old ID. The company
		// condition is only added when Opcije.podgrupapred is set.
		podgrupaid = 0;
		if (!podkl.isEmpty()) {
			if (Opcije.podgrupapred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", podkl);
			rs = findCol("podgrupa", "ID");
			podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		}

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation is progressive. Fields are checked in form order, and the method returns true
		// as soon as the control being left is reached. For example, leaving the brand field only
		// re-checks the customer code. A control outside the form runs every check.
		saEkrana();

		if (aControl == txtSkladiste) {
			return true;
		    }

		if (aControl == txtSifrak) {
			return true;
		}
		if(!Validiraj.ispravnaNeobaveznaSifra(this, txtSifrak, "sifra komitenta", txtKomtNatpis)){
			return false;
		}
		
		if (aControl == txtBrend) {
			return true;
		}
		if(!Validiraj.ispravnaNeobaveznaSifra(this, txtBrend, "sifra brenda", txtBrendNatpis)){
			return false;
		}
		
		if (aControl == txtGrupa) {
			return true;
		}
		if(!Validiraj.ispravnaNeobaveznaSifra(this, txtGrupa, "sifra grupe", txtGrupaNatpis)){
			return false;
		}
		
		if (aControl == txtPodgrupa) {
			return true;
		}
		if(!Validiraj.ispravnaNeobaveznaSifra(this, txtPodgrupa, "sifra grupe", txtPodklNatpis)){
			return false;
		}
		
		if (aControl == txtOpisn) {
			return true;
		}
		if(!Validiraj.ispravnaNeobaveznaSifra(this, txtOpisn, "sifra opisa", txtOpisnNatpis)){
			return false;
		}
		
		if (aControl == txtBar) {
			return true;
		}
		// A resolved article code is written to the read-only field and its name is looked up. A
		// code with no name means the article was not found, and focus goes back to the barcode
		// field.
		if (sifran != 0){
			txtSifran.setText(sifran + "");
			NazivPoKljucuListener.odreagujZa(txtSifran);
		}
		
		if(sifran != 0 && txtSifranNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru artikla!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		
		// The discount fields have no check of their own. They only stop the article check from
		// repeating.
		if (aControl == txtRabatOd) {
			return true;
		}
		
		if (aControl == txtRabatDo) {
			return true;
		}
	    
		
		return true;
	}

}
