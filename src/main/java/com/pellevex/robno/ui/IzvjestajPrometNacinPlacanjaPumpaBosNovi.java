/*
 * Reports fuel-station sales by payment method for one pump over a shift range. It also reconciles
 * the local receipts against the receipts read from the pump's own database. Every button ends in
 * printPressed, which first runs unosIspravanDo; that method calls saEkrana to copy the form into
 * the pumpa, opisOd, opisDo, smjena and racun fields. printPressed then rebuilds a temporary
 * aggregate table, loads pom_kartica or sporni_racuni, fills the six total fields, and calls
 * configureTable before handing over to the base frame. The control reports call selectSQL to copy
 * the remote receipts locally, then keep the disputed rows in sporni_racuni. The resend action and
 * onItemSelect read those rows, so a control must run before disputed receipts can be resent.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometNacinPlacanjaPumpaBosNovi extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the pump code, up to three digits. On focus loss NazivPoKljucuListener writes the
	 * matching NAZIV into txtPumpaNatpis, and unosIspravanDo treats an empty txtPumpaNatpis as an
	 * unknown pump.
	 */
	private JTextField txtPumpa;
	private JTextField txtPumpaNatpis;
	private JTextField txtOpisOd;
	private JTextField txtOpisDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * The six red totals change meaning by report. For the payment reports they show regres, cash,
	 * card, transfer, bonus and total in that order. For "Kontrola računa" the first three hold
	 * the remote cash, card and transfer sums and the last three the local ones.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	/**
	 * txtRacun and txtSmjena supply the "Ponovi račun" action; onItemSelect fills them from a
	 * clicked disputed receipt.
	 */
	private JTextField txtRacun;
	private JTextField txtSmjena;
	/**
	 * When selected, every aggregate query keeps only rows whose KOMTID has APR = 1 in komt.
	 */
	private JCheckBox chkApr;
	/**
	 * Stores the button label of the last run, while report stores its key; configureTable reads
	 * both to pick the model and columns.
	 */
	private String reportNaziv = "";
	/**
	 * lblPrazan and lblPrazan2 are empty spacers, shown only while some total fields are hidden.
	 */
	JLabel lblUkupno;
	JLabel lblPrazan;
	JLabel lblPrazan2;

	/**
	 * saEkrana copies these from the form; a number field that is empty or not numeric becomes 0,
	 * which the checks read as "not entered".
	 */
	private int pumpa = 0;
	private int opisOd = 0;
	private int opisDo = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private int racun = 0;
	private int smjena = 0;
	/**
	 * Set from the PUMPA_BOSS option. When true, the regres and bonus columns and totals are
	 * shown, and "Kontrola računa" flags a receipt only when its total differs.
	 */
	boolean pumpaBosCsp = false;
	CursorTableModel ponovljeni_racuni = new CursorTableModel();
	/**
	 * Holds the result of the last control query. configureTable displays it for control reports,
	 * onItemSelect reads its cells, and the "ponovi" action resends its rows.
	 */
	CursorTableModel sporni_racuni = new CursorTableModel();



	public IzvjestajPrometNacinPlacanjaPumpaBosNovi(Application aApplication) {
		super(aApplication, 850, 355);

		// Because txtPumpa is passed, unosIspravanDo returns true at its first check, so this call
		// reads no fields and shows no message.
		unosIspravanDo(txtPumpa);

		// The option value is truncated to int before the comparison: 1.0 gives true, while 0.0 or
		// 2.0 give false.
		pumpaBosCsp = (int) Opcija.vrednostDouble(Opcija.PUMPA_BOSS) == 1;

		setTitle("Promet po načinu plaćanja");
		pack();
	}

	protected void initComponents() {
		txtPumpa = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpa.setDocument(new NumberDocument(3));
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(205);
		txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		// The name lookup above needs table PUMPA with columns SIFRA and NAZIV; the pump code
		// typed here is the key.
		txtPumpa.addKeyListener(KeyListeners.browsePumpa(txtPumpa, application));

		txtOpisOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		// The shift range accepts up to six digits. The queries apply it to OPIS only when
		// txtOpisDo is non-zero.
		txtOpisOd.setDocument(new NumberDocument(6));

		txtRacun = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new NumberDocument(6));

		txtSmjena = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(6));

		txtOpisDo = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		txtOpisDo.setDocument(new NumberDocument(6));

		// The date fields use DateDocument. unosIspravanDo accepts a date range in place of a
		// shift range.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		// Read-only, right-aligned, red-on-white totals that printPressed fills, shows or hides
		// for each report.
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		// The label text depends on Dodatak.dragstes(); whatever the text, the box only adds the
		// APR filter to the queries.
		chkApr = SwingUtil.createJCheckBox(Dodatak.dragstes() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1") ? "Ček box na komitentima DRA" :"Ček box na komitentima DRA" : "Ček box na komitentima Apr");
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// A single-column grid with one flow row each for the pump, the shift range, the date
		// range, two warnings and the checkbox.
		JPanel panelZaPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Pumpa:", 92));
		red.add(txtPumpa);
		red.add(txtPumpaNatpis);
		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Smjena od:", 92));
		red.add(txtOpisOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtOpisDo);
		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 92));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtDatumDo);
		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Za kontrolu je obavezna smjena!", 150, Color.red));
		panelZaPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Kontrola ne važi za tekuću smjenu!", 150, Color.red));
		panelZaPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel(" ", 92));
		red.add(chkApr);
		panelZaPolja.add(red);

		aContainer.add(panelZaPolja);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// Two button columns: the payment reports and the first control on the left, the other
		// controls and the resend actions on the right.
		JPanel panel = createGridPane(0, 2);
		JPanel panelZaDugmadLijevi = createGridPane(0, 1);
		JPanel panelZaDugmadDesni = createGridPane(0, 1);

		// The button label reaches printPressed as aName and the second string as nazivJaspera.
		// The report key depends on Dodatak.dragstes(), but printPressed picks the payment branch
		// by label, so both keys run the same queries.
		panelZaDugmadLijevi.add(createButton(new DoActionMreza(this, "Način plaćanja",
				Dodatak.dragstes() ? "IzvjestajPrometNacinPlacanjaDragstes" : "IzvjestajPrometNacinPlacanjaPumpaBos")));
		panelZaDugmadLijevi.add(
				createButton(new DoActionMreza(this, "Način plaćanja total po smjenama",
						Dodatak.dragstes() ? "IzvjestajPrometNacinPlacanjaDragstesTotal" : "IzvjestajPrometNacinPlacanjaPumpaBosTotal")));
		// This button shares the by-shift report key; only its label makes printPressed group by
		// SKLAID and makes configureTable show SKLADISTE.
		panelZaDugmadLijevi.add(
				createButton(new DoActionMreza(this, "Način plaćanja total po skladištu",
						Dodatak.dragstes() ? "IzvjestajPrometNacinPlacanjaDragstesTotal" : "IzvjestajPrometNacinPlacanjaPumpaBosTotal")));
		// All three control buttons share the key KontrolaPumpaBosRacuni; their label alone
		// chooses which comparison printPressed builds.
		panelZaDugmadLijevi
				.add(createButton(new DoActionMreza(this, "Kontrola računa", "KontrolaPumpaBosRacuni")));
		

		panelZaDugmadDesni
				.add(createButton(new DoActionMreza(this, "Kontrola Pellevex računa",
						"KontrolaPumpaBosRacuni")));
		panelZaDugmadDesni
				.add(createButton(new DoActionMreza(this, "Kontrola Bos računa", "KontrolaPumpaBosRacuni")));
		
		// Both resend actions return from printPressed before any query runs or the table is
		// refreshed.
		panelZaDugmadDesni.add(createButton(new DoActionMreza(this, "Ponovi račun", "ponoviRacun")));

		panelZaDugmadDesni.add(createButton(new DoActionMreza(this, "Ponovi sporne račune", "ponovi")));

		panel.add(panelZaDugmadLijevi);
		panel.add(panelZaDugmadDesni);

		aContainer.add(panel);
	}

	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();

		lblUkupno = SwingUtil.createJLabel("Ukupno:", 150, 16, Color.red);
		red1.add(SwingUtil.createJLabel("Smjena:"));
		red1.add(txtSmjena);
		red1.add(SwingUtil.createJLabel("Račun:"));
		red1.add(txtRacun);
		
		// lblPrazan is about two total fields wide and lblPrazan2 one field wide. Both sit before
		// lblUkupno and start hidden, so showing one in place of hidden totals shifts the
		// remaining totals sideways.
		lblPrazan = SwingUtil.createJLabel("", 181);
		red1.add(lblPrazan);
		lblPrazan.setVisible(false);

		lblPrazan2 = SwingUtil.createJLabel("", 90);
		red1.add(lblPrazan2);
		lblPrazan2.setVisible(false);

		red1.add(lblUkupno);
		red1.add(txtSaldoVrednost1);
		red1.add(txtSaldoVrednost2);
		red1.add(txtSaldoVrednost3);
		red1.add(txtSaldoVrednost4);
		red1.add(txtSaldoVrednost5);
		red1.add(txtSaldoVrednost6);
		okvir.add(red1);
	}

	protected void layoutComponentsWest(Container okvir) {
	}

	@Override
	public void saEkrana() {
		// trim plus strToIntDef turns empty or non-numeric text into 0. For example, " 12 " gives
		// 12 and "" gives 0.
		this.pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
		this.opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
		this.opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
		this.datumOd = Util.strToDate(txtDatumOd.getText());
		this.datumDo = Util.strToDate(txtDatumDo.getText());
		this.smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		this.racun = NumberUtil.strToIntDef(txtRacun.getText().trim(), 0);
	}

	@Override
	protected void configureTable() {
		// Nothing report-specific happens until pom_kartica has columns; super.configureTable is
		// called in every case.
		if (this.pom_kartica.getColumnCount() != 0) {
			// The row height scales with Procedure.fh; for example, 1.2 gives 30 pixels.
			this.tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));

			if (this.report.equalsIgnoreCase("KontrolaPumpaBosRacuni")) {
				// Control reports display sporni_racuni instead of pom_kartica, even though
				// pom_kartica was also rebuilt for them.
				tblSpisak.setModel(sporni_racuni);
				SwingUtil.setColumn(this.tblSpisak, "SMJENA", 70, 70, 70);
				SwingUtil.setColumn(this.tblSpisak, "RACUN", 100, 100, 100);
				if (this.reportNaziv.equalsIgnoreCase("Kontrola računa")) {
					// "Kontrola računa" rows carry the remote amounts without a suffix and the
					// local amounts with suffix 1. Both REGRES columns get all-zero widths when
					// pumpaBosCsp is false.
					SwingUtil.setColumn(this.tblSpisak, "REGRES", this.pumpaBosCsp ? 100 : 0, this.pumpaBosCsp ? 200 : 0, this.pumpaBosCsp ? 400 : 0);
					SwingUtil.setColumn(this.tblSpisak, "GOTOVINA", 80, 200, 400);
					SwingUtil.setColumn(this.tblSpisak, "KARTICA", 80, 200, 400);
					SwingUtil.setColumn(this.tblSpisak, "ZIRALA", 80, 200, 400);
					SwingUtil.setColumn(this.tblSpisak, "REGRES1", this.pumpaBosCsp ? 80 : 0, this.pumpaBosCsp ? 200 : 0, this.pumpaBosCsp ? 400 : 0);
					SwingUtil.setColumn(this.tblSpisak, "GOTOVINA1", 80, 200, 400);
					SwingUtil.setColumn(this.tblSpisak, "KARTICA1", 80, 200, 400);
					SwingUtil.setColumn(this.tblSpisak, "ZIRALA1", 80, 200, 400);
					SwingUtil.setColumn(this.tblSpisak, "PROGRAM", 80, 200, 400);
				} else {
					// The other two controls return a single set of amounts, so only REGRES needs
					// the option-dependent width.
					SwingUtil.setColumn(this.tblSpisak, "REGRES", this.pumpaBosCsp ? 100 : 0, this.pumpaBosCsp ? 200 : 0, this.pumpaBosCsp ? 400 : 0);
				}
			} else {
				tblSpisak.setModel(pom_kartica);
			}
			
			// These names match the lowercase aliases in sqlTotal. DPOOD and DPODO stay in the
			// model but get zero width.
			if (this.reportNaziv.equalsIgnoreCase("Način plaćanja") || this.reportNaziv.equalsIgnoreCase("Način plaćanja total po smjenama") || this.reportNaziv.equalsIgnoreCase("Način plaćanja total po skladištu")) {
				SwingUtil.setColumn(this.tblSpisak, "DPOOD", 0, 0, 0);
				SwingUtil.setColumn(this.tblSpisak, "DPODO", 0, 0, 0);
				if (this.reportNaziv.equalsIgnoreCase("Način plaćanja total po skladištu")) {
					SwingUtil.setColumn(this.tblSpisak, "SKLADISTE", 100, 200, 400);
				}
				SwingUtil.setColumn(this.tblSpisak, "dok", 100, 200, 400);
				SwingUtil.setColumn(this.tblSpisak, "regres", this.pumpaBosCsp ? 100 : 0, this.pumpaBosCsp ? 200 : 0, this.pumpaBosCsp ? 400 : 0);
				SwingUtil.setColumn(this.tblSpisak, "gotovina", 100, 200, 400);
				SwingUtil.setColumn(this.tblSpisak, "kartica", 100, 200, 400);
				SwingUtil.setColumn(this.tblSpisak, "zirala", 100, 200, 400);
				SwingUtil.setColumn(this.tblSpisak, "bonus", this.pumpaBosCsp ? 100 : 0, this.pumpaBosCsp ? 200 : 0, this.pumpaBosCsp ? 400 : 0);
				SwingUtil.setColumn(this.tblSpisak, "ukupno", 100, 200, 400);
			}
		}
		super.configureTable();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the pump field is always allowed; the pump is checked when focus moves to any
		// other control.
		if (aControl == this.txtPumpa) {
			return true;
		}

		// Refreshes the fields from the form so the checks below see the current text.
		saEkrana();

		if (this.pumpa == 0) {
			// ne smeš napustiti pumpu ako nije unešena
			SwingUtil.prikaziNeispravanUnos(this, "Šifru pumpe je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtPumpa, true);
			return false;
		} else if (this.txtPumpaNatpis.getText().length() == 0) {
			// ne smeš napustiti pumpu ako nije postojeća u bazi
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pumpe.");
			SwingUtil.setFocusTo(this.txtPumpa, true);
			return false;
		}

		// Each range field may be left on its own, so from and to can be filled in any order. The
		// cross-field checks below run for other controls, such as the report buttons.
		if (aControl == this.txtOpisOd) {
			return true;
		}

		if (aControl == this.txtOpisDo) {
			return true;
		}

		if (aControl == this.txtDatumOd) {
			return true;
		}

		if (aControl == this.txtDatumDo) {
			return true;
		}

		// At least one bound must be given. For example, entering only the dates passes, with
		// opisOd and opisDo both 0.
		if (this.opisOd == 0 && this.opisDo == 0 && this.datumOd == null && this.datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Opis od,do ili Datum Od,do je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtOpisOd, true);
			return false;
		}

		// With opisDo 0, any positive opisOd fails here. For example, 5 and 0 is rejected, while 0
		// and 0 and 5 and 8 both pass.
		if (this.opisOd > this.opisDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(this.txtOpisDo, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String nazivJaspera) {
		// aControl is the pressed button, so the full check runs, and its saEkrana call refreshes
		// the state that the queries below use.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// Read on every press. When it equals 1, the GR rows also come from the per-warehouse kasa
		// tables and the nacin_placanja join matches more columns.
		boolean kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1;
			

		// Set before any branch so that configureTable, called at the end, sees the current
		// report.
		this.report = nazivJaspera;

		this.reportNaziv = aName;
		
		// Needs a receipt number. It inserts one row into tmp_table_final with the pump as
		// OBJEKAT, the shift, the receipt and PROGRAM BOS. The message says the receipt reaches
		// the database after a delay.
		if (nazivJaspera.equals("ponoviRacun")) {

			if (this.racun == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite račun!");
				return;
			} else {
				dodajUslov("OBJEKAT", pumpa);
				dodajUslov("SMJENA", smjena);
				dodajUslov("RACUN", racun);
				dodajUpis("PROGRAM", "BOS");
				insertTab("tmp_table_final");
				SwingUtil.prikaziInformaciju(this, "Poslali ste račun, pričekajte malo dok se račun upiše u bazu!");
			}
			return;
		} 
		if (nazivJaspera.equals("ponovi")) {

			// No disputed rows means no control has produced any; the user is asked to run one.
			if (sporni_racuni.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Pokreni kontrole računa!");
				return;
			} else {
				for (int i = 0; i < sporni_racuni.getRowCount(); i++) {
					// Only rows tagged BOS are resent; the first two control queries tag every row
					// that way.
					if (sporni_racuni.getStringAtCol(i, "PROGRAM").equalsIgnoreCase("BOS")) {
						// The conditions and values are set anew before each insertTab, giving one
						// request row per disputed receipt.
						dodajUslov("OBJEKAT", pumpa);
						dodajUslov("SMJENA", sporni_racuni.getIntAtCol(i, "SMJENA"));
						dodajUslov("RACUN", sporni_racuni.getIntAtCol(i, "RACUN"));
						dodajUpis("PROGRAM", sporni_racuni.getStringAtCol(i, "PROGRAM"));
						insertTab("tmp_table_final");
					}
				}
				SwingUtil.prikaziInformaciju(this, "Poslali ste račune, pričekajte malo dok se svi računi upišu u bazu!");
				return;
			}
		} 

		// With per-warehouse tables, a payment row must match SKLAID, ID and G_R of the sale;
		// otherwise it is matched by sale ID only.
		String leftNacinPlacanja = kasas_po_skladistu ? " LEFT OUTER JOIN nacin_placanja AS NP ON P.SKLAID=NP.SKLAID AND P.ID=NP.PROMETID  AND P.G_R=NP.G_R  " : " LEFT OUTER JOIN nacin_placanja AS NP ON P.ID=NP.PROMETID ";

		// This branch is chosen by label, not by report key, so it serves both key variants.
		if (aName.equalsIgnoreCase("Način plaćanja") || aName.equalsIgnoreCase("Način plaćanja total po smjenama") || aName.equalsIgnoreCase("Način plaćanja total po skladištu")) {

			// Shows every total again, because an earlier run may have hidden some of them.
			this.txtSaldoVrednost1.setVisible(true);
			this.txtSaldoVrednost2.setVisible(true);
			this.txtSaldoVrednost3.setVisible(true);
			this.txtSaldoVrednost4.setVisible(true);
			this.txtSaldoVrednost5.setVisible(true);
			this.txtSaldoVrednost6.setVisible(true);
			this.lblPrazan.setVisible(false);
			this.lblPrazan2.setVisible(false);

			ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
			if (this.opisDo != 0) {
				parametriZaUpitnike.add(this.opisOd);
				parametriZaUpitnike.add(this.opisDo);
			}

			// Collects the warehouses of the pump; with none there is nothing to aggregate, so the
			// method stops after the message.
			CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + this.pumpa, null);

			if (rs_sklaid.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
				return;
			} else {
				// Builds a comma list of warehouse IDs. For example, IDs 3 and 7 give ",3,7", and
				// substring(1) turns it into "3,7".
				String sklaid_ovi = "";
				for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
					sklaid_ovi = sklaid_ovi + "," + rs_sklaid.getStringAtCol(i, "ID");
				}
				sklaid_ovi = sklaid_ovi.substring(1);

				// Report parameters: company name, shift range, and pump code joined with its
				// name.
				this.paramsMap = new HashMap<String, Object>();
				this.paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				this.paramsMap.put("smjenaod", this.opisOd);
				this.paramsMap.put("smjenado", this.opisDo);
				this.paramsMap.put("pumpa", this.pumpa + " " + this.txtPumpaNatpis.getText());

				// Picks the grouping: DOK gives one row per receipt, OPIS one row per shift, and
				// SKLAID one row per warehouse.
				String groupby = " DOK ";
				if (aName.equalsIgnoreCase("Način plaćanja total po smjenama")) {
					groupby = " OPIS ";
				}
				if (aName.equalsIgnoreCase("Način plaćanja total po skladištu")) {
					groupby = " SKLAID ";
				}

				// tmp_tabela is dropped and rebuilt on every run, so each run starts from an empty
				// snapshot.
				DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_tabela", null);

				// Each sale is summed per shift, document and warehouse. A nacin_placanja amount
				// wins when present; otherwise a GR sale counts as card if KARTICA is 'K' and as
				// cash if not. For example, IZNMALD 100, AVANS 10 and IZNOSRAB 5 give 85. An IZ
				// sale counts as transfer, here 100 minus 5, which is 95.
				String sql = "CREATE TABLE tmp_tabela AS SELECT VRPROM,0+OPIS OPIS,DOK,DPO,KOMTID,"
							+"SUM(KOL) KOL,AVANS,SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB,  P.SKLAID,"
							+"COALESCE(NP.GOTOVINA,IF(P.KARTICA<>'K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) GOTOVINA, "
							+"COALESCE(NP.KARTICA,IF(P.KARTICA='K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) KARTICA, "
							+"COALESCE(NP.VIRMAN,IF(P.VRPROM ='IZ',SUM(IZNMALD) - SUM(IZNOSRAB),0)) VIRMAN "
							+"FROM promet P "
							+"LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "
							+leftNacinPlacanja
							+"WHERE P.VRPROM IN (" + (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) ? "" : "'GR',")+ "'IZ') " 
							+"AND P.SKLAID IN (" +sklaid_ovi+ ") "
							+(this.opisDo != 0 ? "AND (OPIS BETWEEN "+this.opisOd +" AND " +this.opisDo +") " : "")
							+(this.chkApr.isSelected() ? " AND P.KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
							+" GROUP BY 0+OPIS, DOK, SKLAID";

				// For warehouses 3 and 7 this appends one UNION select over kasa3 joined to kasas3
				// and one over kasa7 joined to kasas7, each limited to GR rows. UNION also drops
				// duplicate rows.
				if (kasas_po_skladistu) {
					for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
						int sklaid = rs_sklaid.getIntAtCol(i, "ID");
						String TABELA = "kasa" + sklaid;
						String TABELAS = "kasas" + sklaid;
						sql += " UNION "
								+ "SELECT VRPROM, CAST((OPIS+0) AS SIGNED INTEGER) OPIS, DOK, DPO,KOMTID,SUM(KOL) KOL, AVANS, SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB,  P.SKLAID,"
								+"COALESCE(NP.GOTOVINA,IF(P.KARTICA<>'K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) GOTOVINA, "
								+"COALESCE(NP.KARTICA,IF(P.KARTICA='K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) KARTICA, "
								+"COALESCE(NP.VIRMAN,IF(P.VRPROM ='IZ',SUM(IZNMALD) - SUM(IZNOSRAB),0)) VIRMAN "
								+"FROM " +TABELA +" P "
								+"LEFT OUTER JOIN " +TABELAS +" PS ON P.ID=PS.PROMETID "
								+leftNacinPlacanja
								+" WHERE P.VRPROM IN ('GR') "
								+"AND P.SKLAID IN (" +sklaid_ovi+ ") "
								+(this.opisDo != 0 ? "AND (OPIS BETWEEN "+this.opisOd +" AND " +this.opisDo +") " : "")
								+(this.chkApr.isSelected() ? " AND P.KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
								+" GROUP BY 0+OPIS,DOK";
					}
				}
				// The index on (OPIS, DOK) matches the grouping and lookups by shift and document
				// that follow.
				DataDoCode.izvrsiKod(sql, null);
				DataDoCode.izvrsiKod("ALTER TABLE tmp_tabela ADD INDEX OPIS (OPIS,DOK); ", null);
				// Sums the snapshot by the chosen grouping. The first and last DPO become DPOOD
				// and DPODO, and rows are sorted newest shift and document first. The by-warehouse
				// report also takes code and name from skla.
				String sqlTotal = "SELECT "+(aName.equalsIgnoreCase("Način plaćanja total po skladištu") ? "skla.SIFRA AS SIFRA, skla.NAZIV AS SKLADISTE," : "")+" MIN(DPO) AS DPOOD, MAX(DPO) AS DPODO, " + "CAST(opis AS SIGNED INTEGER) as smjena,dok,SUM(avans) regres," + "SUM(GOTOVINA)gotovina, " + "SUM(KARTICA)kartica," + "SUM(VIRMAN)zirala,"
						+ "SUM(iznosrab) AS bonus, " + "SUM(iznmald) ukupno " + "FROM tmp_tabela " + " LEFT OUTER JOIN skla on skla.ID=tmp_tabela.SKLAID " + " GROUP BY " + groupby + " ORDER BY opis DESC, dok DESC";
				// Before the select, vratiKursorZa here also receives a statement that resets the
				// session variables @brojac and @ukkol.
				this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, null);
				// Returns column sums keyed by name. Each total is rounded to two decimals before
				// formatting, so 12.345 shows as 12.35 or 12.34 depending on NumberUtil.round.
				Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[] { "regres", "gotovina", "kartica", "zirala", "bonus", "ukupno" });
				// Regres and bonus totals appear only with pumpaBosCsp. Otherwise their fields are
				// hidden and lblPrazan fills the gap.
				if (this.pumpaBosCsp) {
					this.txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("regres").doubleValue(), 2)).trim());
					this.lblPrazan.setVisible(false);
				} else {
					this.txtSaldoVrednost1.setVisible(false);
					this.lblPrazan.setVisible(true);
				}
				this.txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("gotovina").doubleValue(), 2)).trim());
				this.txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("kartica").doubleValue(), 2)).trim());
				this.txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("zirala").doubleValue(), 2)).trim());
				if (this.pumpaBosCsp) {
					this.txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("bonus").doubleValue(), 2)).trim());
				} else {
					this.txtSaldoVrednost5.setVisible(false);
				}
				this.txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ukupno").doubleValue(), 2)).trim());
			}
		}
		// The control branch builds the same snapshot into pomocna_tmp_tabela, always grouped by
		// shift and receipt, and then compares it with the remote receipts.
		if (nazivJaspera.equalsIgnoreCase("KontrolaPumpaBosRacuni")) {

			ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
			if (this.opisDo != 0) {
				parametriZaUpitnike.add(this.opisOd);
				parametriZaUpitnike.add(this.opisDo);
			}

			CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + this.pumpa, null);

			if (rs_sklaid.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
				return;
			} else {
				String sklaid_ovi = "";
				for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
					sklaid_ovi = sklaid_ovi + "," + rs_sklaid.getStringAtCol(i, "ID");
				}
				sklaid_ovi = sklaid_ovi.substring(1);

				this.paramsMap = new HashMap<String, Object>();
				this.paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				this.paramsMap.put("smjenaod", this.opisOd);
				this.paramsMap.put("smjenado", this.opisDo);
				this.paramsMap.put("pumpa", this.pumpa + " " + this.txtPumpaNatpis.getText());

				DataDoCode.izvrsiKod("DROP TABLE IF EXISTS pomocna_tmp_tabela", null);

				String sql = "CREATE TABLE pomocna_tmp_tabela AS "
							+"SELECT VRPROM, CAST((OPIS+0) AS SIGNED INTEGER) OPIS, DOK, DPO,KOMTID, SUM(KOL) KOL, AVANS, SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB, P.SKLAID,"
							+"COALESCE(NP.GOTOVINA,IF(P.KARTICA<>'K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) GOTOVINA, "
							+"COALESCE(NP.KARTICA,IF(P.KARTICA='K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) KARTICA, "
							+"COALESCE(NP.VIRMAN,IF(P.VRPROM ='IZ',SUM(IZNMALD) - SUM(IZNOSRAB),0)) VIRMAN "
							+"FROM promet P "
							+"LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "
							+leftNacinPlacanja
							+"WHERE P.VRPROM IN (" + (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)?"":"'GR',")+ "'IZ') "
							+"AND P.SKLAID IN (" +sklaid_ovi+ ") "
							+(this.opisDo != 0 ? "AND (OPIS BETWEEN " +this.opisOd +" AND "+this.opisDo +") " : "")
							+(this.chkApr.isSelected() ? " AND P.KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
							+" GROUP BY 0+OPIS,DOK";

				if (kasas_po_skladistu) {
					for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
						int sklaid = rs_sklaid.getIntAtCol(i, "ID");
						String TABELA = "kasa" + sklaid;
						String TABELAS = "kasas" + sklaid;
						sql += " UNION "
								+"SELECT VRPROM, CAST((OPIS+0) AS SIGNED INTEGER) OPIS, DOK, DPO,KOMTID, SUM(KOL) KOL, AVANS, SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB, P.SKLAID, "
								+"COALESCE(NP.GOTOVINA,IF(P.KARTICA<>'K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) GOTOVINA, "
								+"COALESCE(NP.KARTICA,IF(P.KARTICA='K' AND VRPROM='GR',SUM(IZNMALD)- AVANS -SUM(IZNOSRAB),0)) KARTICA, "
								+"COALESCE(NP.VIRMAN,IF(P.VRPROM ='IZ',SUM(IZNMALD) - SUM(IZNOSRAB),0)) VIRMAN "
								+"FROM " +TABELA +" P "
								+"LEFT OUTER JOIN " +TABELAS +" PS "
								+"ON P.ID=PS.PROMETID "
								+leftNacinPlacanja 
								+" WHERE P.VRPROM IN ('GR') "
								+"AND P.SKLAID IN (" +sklaid_ovi+ ") "
								+(this.opisDo != 0 ? "AND (OPIS BETWEEN " +this.opisOd +" AND "+this.opisDo +") " : "")
								+(this.chkApr.isSelected() ? " AND P.KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
								+" GROUP BY 0+OPIS,DOK";
					}
				}
				DataDoCode.izvrsiKod(sql, null);
				DataDoCode.izvrsiKod("ALTER TABLE pomocna_tmp_tabela ADD INDEX OPIS (OPIS, DOK); ", null);
				// pom_kartica is rebuilt here as well, though configureTable displays
				// sporni_racuni for this report.
				String sqlTotal = "SELECT MIN(DPO) AS DPOOD, MAX(DPO) AS DPODO, CAST(opis+0 AS SIGNED INTEGER) as smjena,dok,SUM(avans) regres,"
						+"SUM(GOTOVINA)gotovina, SUM(KARTICA)kartica,SUM(VIRMAN)zirala,SUM(iznosrab) AS BONUS,SUM(iznmald) ukupno "
						+"FROM pomocna_tmp_tabela  "
						+"LEFT OUTER JOIN skla on skla.ID=pomocna_tmp_tabela.SKLAID "
						+" GROUP BY dok ORDER BY opis DESC, dok DESC";
				this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, null);

				// The remote receipts must be copied before the comparisons below. On failure the
				// user sees selectSQL's own message and then this one, and the table is not
				// refreshed.
				if (!selectSQL(this.opisOd, this.opisDo)) {
					SwingUtil.prikaziNeispravanUnos(this, "Konekcija sa BOS bazom nije ostvarena!");
					return;
				}

				String provjera = "";
				if (aName.equalsIgnoreCase("Kontrola računa")) {
					// Each remote receipt gets the sum of the local rows with the same shift and
					// receipt number; a missing match counts as 0. The row is kept when the four
					// totals differ, and without pumpaBosCsp also when any single amount differs.
					// For example, remote cash 30 and card 20 against local cash 50 is kept only
					// when pumpaBosCsp is false.
					provjera = "SELECT T.SMJENA, T.RACUN, T.REGRES, T.GOTOVINA, T.KARTICA, T.ZIRALA, IF(T.REGRES1 IS NULL, 0, T.REGRES1) REGRES1, IF(T.GOTOVINA1 IS NULL, 0, T.GOTOVINA1) GOTOVINA1, IF(T.KARTICA1 IS NULL, 0, T.KARTICA1) KARTICA1, IF(T.ZIRALA1 IS NULL, 0, T.ZIRALA1) ZIRALA1, T.PROGRAM " + "FROM (SELECT @b:=0)b,(SELECT B.SMJENA, B.RACUN, B.REGRES, B.GOTOVINA, B.KARTICA, B.ZIRALA, "
							+ "(SELECT SUM(avans) regres FROM pomocna_tmp_tabela WHERE opis = B.SMJENA AND dok=B.RACUN) AS REGRES1, " + "(SELECT SUM(GOTOVINA) gotovina FROM  pomocna_tmp_tabela WHERE opis = B.SMJENA AND dok=B.RACUN) AS GOTOVINA1, " + "(SELECT SUM(KARTICA) kartica FROM pomocna_tmp_tabela WHERE opis = B.SMJENA AND dok=B.RACUN) AS KARTICA1, "
							+ "(SELECT SUM(VIRMAN) zirala FROM  pomocna_tmp_tabela  WHERE opis = B.SMJENA AND dok=B.RACUN) AS ZIRALA1, " + "'BOS' AS PROGRAM " + "FROM pomocna_tmp_tabela_racun_bos" + this.pumpa + " AS B)T" + " HAVING  ((T.REGRES + T. GOTOVINA + T.KARTICA + T.ZIRALA) <> "
							+ "(REGRES1 + GOTOVINA1 + KARTICA1 + ZIRALA1))" + (this.pumpaBosCsp ? "" : " OR (T.REGRES <> REGRES1) OR (T.GOTOVINA <> GOTOVINA1) OR (T.KARTICA <> KARTICA1) OR (T.ZIRALA <> ZIRALA1) ");
				}

				if (aName.equalsIgnoreCase("Kontrola Pellevex računa")) {
					// Lists remote receipts whose number appears nowhere in the local DOK values.
					// The match ignores the shift, so receipt 120 of any local shift counts as
					// found.
					provjera = "SELECT SMJENA, RACUN, REGRES, GOTOVINA, KARTICA, ZIRALA, 'BOS' AS PROGRAM FROM pomocna_tmp_tabela_racun_bos" + this.pumpa + " WHERE RACUN NOT IN (SELECT DOK FROM pomocna_tmp_tabela)";
				}
				if (aName.equalsIgnoreCase("Kontrola Bos računa")) {
					// The reverse check lists local documents whose number is missing from the
					// remote copy, summed per DOK. These rows carry no PROGRAM column.
					provjera = "" 
							+ "SELECT " 
							+ "OPIS AS SMJENA, " 
							+ "DOK AS RACUN, " 
							+ "AVANS AS REGRES, " 
							+ "SUM(GOTOVINA) AS GOTOVINA, " 
							+ "SUM(KARTICA) AS KARTICA, " 
							+ "SUM(VIRMAN) AS ZIRALA " 
							+ "FROM pomocna_tmp_tabela " 
							+ "WHERE DOK NOT IN (SELECT RACUN FROM pomocna_tmp_tabela_racun_bos" + this.pumpa + ") GROUP BY DOK";
				}
				// Replaces the disputed rows on every control run; this is the set that "ponovi"
				// and onItemSelect later read.
				this.sporni_racuni = DataCollector.vratiKursorZa(provjera, null);

				if (aName.equalsIgnoreCase("Kontrola računa")) {
					this.txtSaldoVrednost1.setVisible(true);
					this.txtSaldoVrednost2.setVisible(true);
					this.txtSaldoVrednost3.setVisible(true);
					this.txtSaldoVrednost4.setVisible(true);
					this.txtSaldoVrednost5.setVisible(true);
					this.txtSaldoVrednost6.setVisible(true);
					this.lblPrazan.setVisible(false);
					this.lblPrazan2.setVisible(false);

					// Fields one to three show the remote cash, card and transfer sums over the
					// disputed rows, and fields four to six show the local ones.
					Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.sporni_racuni, new String[] { "GOTOVINA", "KARTICA", "ZIRALA", "GOTOVINA1", "KARTICA1", "ZIRALA1" });
					this.txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA").doubleValue(), 2)).trim());
					this.txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA").doubleValue(), 2)).trim());
					this.txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZIRALA").doubleValue(), 2)).trim());
					this.txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA1").doubleValue(), 2)).trim());
					this.txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA1").doubleValue(), 2)).trim());
					this.txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZIRALA1").doubleValue(), 2)).trim());
				} else {
					// The other controls have one set of amounts. Regres is shown only with
					// pumpaBosCsp, and the fifth and sixth totals are zeroed and hidden.
					Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.sporni_racuni, new String[] { "REGRES", "GOTOVINA", "KARTICA", "ZIRALA" });
					if (this.pumpaBosCsp) {
						this.txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("REGRES").doubleValue(), 2)).trim());
						this.lblPrazan2.setVisible(false);
					} else {
						this.txtSaldoVrednost1.setVisible(false);
						this.lblPrazan2.setVisible(true);
					}
					this.txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("GOTOVINA").doubleValue(), 2)).trim());
					this.txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KARTICA").doubleValue(), 2)).trim());
					this.txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZIRALA").doubleValue(), 2)).trim());
					this.txtSaldoVrednost5.setText(NumberUtil.formatNumber(0.0).trim());
					this.txtSaldoVrednost5.setVisible(false);
					this.txtSaldoVrednost6.setText(NumberUtil.formatNumber(0.0).trim());
					this.txtSaldoVrednost6.setVisible(false);
					this.lblPrazan.setVisible(true);

				}
				// The empty case only adds a message; the table is still refreshed below.
				if (this.sporni_racuni.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoje sporni računi!");
				}
			}
		}

		// Applies the model and columns for the current report before the base frame continues its
		// print handling.
		configureTable();
		super.panelS.repaint();
		super.printPressed(aControl, aName, nazivJaspera);
	}

	public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
		// In edit mode, a click on RACUN copies the shift from the first column and the receipt
		// into the form for "Ponovi račun"; every control query puts SMJENA first. Any other click
		// clears both fields.
		if (aEditMode && aColumnName.equals("RACUN")) {
			this.txtSmjena.setText(this.sporni_racuni.getStringAtCol(aRow, 0));
			this.txtRacun.setText(this.sporni_racuni.getStringAtCol(aRow, aColumnName));
		} else {
			this.txtSmjena.setText("");
			this.txtRacun.setText("");
		}
		
	}

	// racuni iz BOS baze pumpe se prepisuju u lokalnu pomocnu tabelu
	boolean selectSQL(int aSmjenaOd, int aSmjenaDo) {
		// Copies the pump's receipts for the given shift range from its SQL Server database into
		// the local table pomocna_tmp_tabela_racun_bos plus the pump code. It returns false, after
		// showing a message, when the pump has no connection data, the connection fails or the
		// query or copy throws.
		Connection conn = null;

		String dbURL = "";

		// Reads the pump row by SIFRA; its ADRESA and BAZA define the remote connection.
		this.dodajUslov("SIFRA", this.pumpa);
		CursorTableModel rs_pumpa = this.readTab("pumpa");
		String adresa = !rs_pumpa.isEmpty() ? rs_pumpa.getStringAtCol("ADRESA") : "";
		String baza = !rs_pumpa.isEmpty() ? rs_pumpa.getStringAtCol("BAZA") : "";

		if (!rs_pumpa.isEmpty()) {
			dbURL = adresa + ";databaseName=" + baza;
		}

		// Empty or blank address or database name, including a missing pump row, stops the copy
		// before any connection attempt.
		if (baza.trim().length() == 0 || adresa.trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(null, "Pumpa nema definisanu vezu!");
			return false;
		}
		try {
			// The SQL Server JDBC driver is loaded by class name. The user and password come from
			// the settings pumpaKorisnik and pumpaLozinka, which default to empty.
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			conn = DriverManager.getConnection("jdbc:sqlserver://" + dbURL, DataCollector.postavka("pumpaKorisnik", ""), DataCollector.postavka("pumpaLozinka", ""));
		} catch (Exception e) {
			SwingUtil.prikaziNeispravanUnos(null, "Konekcija nije uspjela!");
			System.err.println(e.getMessage() + "(1)");
			return false;
		}
		// Selects the receipts of cash register 1 in the shift range that have no Reklamacija.
		// Cash is net of change; for example, Gotovina 50 and Povracaj 8.40 give 41.60, and ISNULL
		// makes a missing change count as 0.
		String upit = "SELECT Broj, Broj_FR, DatumE, Kom_ID, Vzl_ID, Vzc_ID, Stavki, Iznos, Bonus, "
				+ "Regres, Gotovina As Got, Povracaj As Kusur, (Gotovina - ISNULL(Povracaj,0)) As Gotovina, Kartica, "
				+ "Otpremnica, PDV, Reklamacija, Smena_ID " + "FROM Pr_Z WHERE (Kasa_ID = 1) AND (Smena_ID BETWEEN "
				+ aSmjenaOd + " AND " + aSmjenaDo + ")  AND Reklamacija IS null";

		try {
			ResultSet rsBos = conn.createStatement().executeQuery(upit);
			// The local table is dropped and recreated only after the remote query succeeded. Its
			// key (SMJENA, RACUN) allows one row per shift and receipt.
			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS pomocna_tmp_tabela_racun_bos" + this.pumpa);
			DataDoCode.izvrsiKod("CREATE TABLE pomocna_tmp_tabela_racun_bos" + this.pumpa + " ("
					+ "SMJENA int(11) NOT NULL DEFAULT '0'," + "RACUN int(11) NOT NULL DEFAULT '0',"
					+ "REGRES double(12,2) NOT NULL DEFAULT '0.00',"
					+ "GOTOVINA double(12,2) NOT NULL DEFAULT '0.00',"
					+ "KARTICA double(12,2) NOT NULL DEFAULT '0.00',"
					+ "ZIRALA double(12,2) NOT NULL DEFAULT '0.00'," + "PRIMARY KEY (SMJENA, RACUN)"
					+ ") ENGINE=MyISAM DEFAULT CHARSET=utf8");

			// Each remote row becomes one local row: Smena_ID goes to SMJENA, Broj to RACUN, and
			// Otpremnica to ZIRALA next to regres, net cash and card.
			while (rsBos.next()) {

				this.dodajUslov("SMJENA", rsBos.getInt("Smena_ID"));
				this.dodajUslov("RACUN", rsBos.getInt("Broj"));

				this.dodajUpis("REGRES", rsBos.getDouble("Regres"));
				this.dodajUpis("Gotovina", rsBos.getDouble("Gotovina"));
				this.dodajUpis("Kartica", rsBos.getDouble("Kartica"));
				this.dodajUpis("ZIRALA", rsBos.getDouble("Otpremnica"));
				this.insertTab("pomocna_tmp_tabela_racun_bos" + this.pumpa);
			}
		} catch (SQLException e) {
			// A failure while reading or writing ends the copy with false; the finally block still
			// closes the connection.
			System.err.println(e.getMessage() + "(3)");
			SwingUtil.prikaziNeispravanUnos(null, "Kontrola po dokumentima nije uspjela!");
			return false;
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage() + "(4)");
			}
		}
		return true;
	}

}
