/*
 * Builds a report window that compares per-document totals for one warehouse as read through two
 * database connections, and lists the documents whose amounts differ. printPressed first validates
 * the form through unosIspravanDo, which reads the fields via saEkrana. It then resolves the
 * warehouse row ID and makes sure the work tables tmp_skla<code> and tmp_skla<code>_server exist.
 * For the control actions, selectDrugaBaza empties and refills both tables, the first from the
 * connection named MYSQL (the MYSQL-side copy) and the second from the default connection. A left
 * outer join between the two loads the mismatches into the inherited pom_kartica model, which
 * configureTable installs in the table. The "ponovi" action relies on that earlier run, needing a
 * non-empty pom_kartica and, in one mode, the izvjestaj value a control button left behind; which
 * fields, buttons, queries and target tables are used depends on Dodatak flags and the
 * TABELE_KASA_UMESTO_PROMET option.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Relies on the superclass for printPressed, configureTable, the pom_kartica model, the report
 * field and the dodajUslov, dodajUpis and insertTab helpers that queue conditions and values and
 * then write one row.
 */
public class IzvjestajKontrolaPrepisa extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Each code field has a read-only Natpis field beside it for the looked-up name, while the two
	 * date fields are free text parsed in saEkrana.
	 */
	private JTextField txtSkladiste, txtSkladisteNatpis, txtVrprom,
			txtVrpromNatpis, txtDatumOd, txtDatumDo;

	/**
	 * Chooses between kasa tables and the promet table, but the buttons are laid out only when
	 * TABELE_KASA_UMESTO_PROMET is 1. Otherwise Promet stays selected as set in initComponents.
	 */
	private JRadioButton radioPromet, radioKasa;
	JLabel lblUkupno, lblPrazan, lblPrazan2;

	/**
	 * skladiste is the warehouse code, typed by the user or taken from an option, and it is also
	 * part of the work table names: code 5 gives tmp_skla5 and tmp_skla5_server. skladisteID is
	 * the skla.ID that printPressed finds for that code, or 0 if none.
	 */
	private int skladiste = 0, skladisteID = 0;
	/**
	 * Filled by saEkrana. datumOd may stay null, which drops the date filter in selectDrugaBaza,
	 * while a null datumDo fails validation.
	 */
	private Date datumOd = null, datumDo = null;
	/**
	 * Trimmed type code from txtVrprom; an empty value means most queries apply no type filter.
	 */
	private String vrprom = "";

	/**
	 * Set to "klijent" or "server" by the three control buttons shown under one Dodatak flag, and
	 * read by "ponovi" to choose which copy's mismatches to resend. Any other value, including the
	 * initial empty string, takes the "klijent" path.
	 */
	String izvjestaj = "";

	/**
	 * Starts from an 850 by 365 frame. Under the flag tested below, the preferred size becomes the
	 * screen size minus 300 by 144, for example 1620 by 936 on a 1920 by 1080 screen. pack() is
	 * called last so the chosen size takes effect.
	 */
	public IzvjestajKontrolaPrepisa(Application app) {
		super(app, 850, 365);
		if (Dodatak.siki()) {
			Dimension screenSize = Toolkit.getDefaultToolkit()
					.getScreenSize();
			Dimension newSize = new Dimension(
					screenSize.width - 300,
					screenSize.height - 144);
			this.setPreferredSize(newSize);
		}

		this.setTitle("Kontrola prepisa");
		this.pack();
	}

	@Override
	protected void initComponents() {

		// Promet starts selected, so the promet tables are used unless the user switches to Kasa
		// where that choice is offered.
		radioKasa = SwingUtil.createJRadioButton("Kasa", false);
		radioPromet = SwingUtil.createJRadioButton("Promet", true);

		txtSkladiste = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		// Every input field gets a ProveraUnosaListener for this frame, and unosIspravanDo
		// receives the control being checked. That is why it stops after the fields that come
		// before that control.
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(205);
		// unosIspravanDo treats an empty txtSkladisteNatpis as an unknown warehouse code, so this
		// lookup is what lets a valid code pass.
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste,
				txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste
				.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtVrprom = SwingUtil.createSelectAllTextField(40, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(205);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

	}

	@Override
	protected void layoutComponentsCenter(Container okvir) {
		JPanel panelZaPolja = createGridPane(0, 1);
		JPanel red;

		red = createFlowPane();

		// Under this flag the warehouse and type rows are not laid out at all. unosIspravanDo then
		// takes the warehouse code from the DODATAKPOPREDUZECU option and never asks for a type.
		if (!Dodatak.siki()) {
			red.add(SwingUtil.createJLabel("Skladi\u0161te:", 110));
			red.add(txtSkladiste);
			red.add(txtSkladisteNatpis);

			panelZaPolja.add(red);
			red = createFlowPane();

			red.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true),
					110));
			red.add(txtVrprom);
			red.add(txtVrpromNatpis);

			panelZaPolja.add(red);
		}
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 110));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtDatumDo);
		panelZaPolja.add(red);
		okvir.add(panelZaPolja);
	}

	@Override
	protected void layoutComponentsEast(Container okvir) {
		JPanel panel;
		panel = createGridPane(0, 1);

		// All of these buttons pass "kontrola" as the report name, so printPressed tells them
		// apart by the caption it receives as aName. The captions must stay equal, ignoring case,
		// to the strings compared there.
		if (Dodatak.siki()) {
			panel.add(createButton(new DoActionMreza(this, "Kontrola klijenta", "kontrola")));
			panel.add(createButton(new DoActionMreza(this, "Kontrola PU", "kontrola")));
			panel.add(createButton(new DoActionMreza(this, "Kontrola PI", "kontrola")));
		} else {
			panel.add(createButton(new DoActionMreza(this, "Kontrola dokumenata", "kontrola")));
		}

		if (Dodatak.bp_petric()) {
			panel.add(createButton(new DoActionMreza(this, "Kontrola gotovine", "kontrolaGotovine")));
		}
		panel.add(createButton(new DoActionMreza(this,
				"Ponovi sporne dokumente", "ponovi")));

		okvir.add(panel);
	}

	@Override
	protected void layoutComponentsSaldo(Container okvir) {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// The radio group appears only when this option is 1, which is also the only case in which
		// choosing Kasa changes a table name in printPressed and selectDrugaBaza.
		if (Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
			JPanel content = createGridPane(1, 0);
			ArrayList<JRadioButton> rBtns = new ArrayList<>();
			rBtns.add(radioKasa);
			rBtns.add(radioPromet);
			content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
			aContainer.add(content);
		}
	}

	@Override
	public void saEkrana() {
		// An empty or non-numeric warehouse code becomes 0, which validation rejects outside the
		// flagged mode. Validation treats a null datumDo as a date that was not entered.
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
		vrprom = txtVrprom.getText().trim();
	}

	@Override
	protected void configureTable() {
		// A model with no columns is not attached to the table. For one with columns, the row
		// height of 25 is scaled by Procedure.fh (a factor of 1.2 gives 30) before the model is
		// installed.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));	
            tblSpisak.setModel(pom_kartica);
			// Outside both flags tested here, the payment-method columns of both copies are given
			// zero sizes through setColumn.
			if ((!Dodatak.milojevic()) && (!Dodatak.siki())) {
				SwingUtil.setColumn(tblSpisak, "kartica_p", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "virman", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "gotovina", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "kartica", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "kartica_p_s", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "virman_s", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "gotovina_s", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "kartica_s", 0, 0, 0);
			}
		}
		// Runs whether or not a model was installed above.
		super.configureTable();
	}
	
	/**
	 * Validates the form in screen order and returns true as soon as the checks for the fields
	 * before aControl have passed. A control that is none of the input fields runs every check. On
	 * failure it shows a message, moves focus to the field at fault and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse is the first field, so leaving it needs no check.
		if (aControl == txtSkladiste) {
			return true;
		}
		
		// The fields are read again on every call, so the checks see the current screen values.
		saEkrana();
		
		if (Dodatak.siki()) {
			// In this mode the code is parsed from the DODATAKPOPREDUZECU option text with
			// Integer.parseInt, replacing whatever saEkrana read. The option must hold an integer.
			skladiste = Dodatak.siki() ? Integer.parseInt(Opcija.opis(Opcija.DODATAKPOPREDUZECU)) : 0;
		} else {
			// A code of 0 covers both an empty field and text that NumberUtil could not parse.
			if (skladiste == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru skladi\u0161ta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtSkladiste, true);
				return false;
			} else {
				// A non-zero code with no name beside it did not resolve to a warehouse.
				if ((skladiste != 0) && (txtSkladisteNatpis.getText().length() == 0)) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
					SwingUtil.setFocusTo(txtSkladiste, true);
					return false;
				}
			}	
			// The type is required in this mode, but leaving the type field itself skips that
			// check.
			if (aControl == txtVrprom) {
				return true;
			} else if ((vrprom.trim().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Vrstu je neophodno unijeti.");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}
		
		// Checked in both modes: the input is rejected when the type code is empty while its label
		// still shows a name.
		if ((vrprom.length() == 0) && (txtVrpromNatpis.getText().length() != 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		// Datum od is optional, and leaving either date field returns before the date checks.
		if (aControl == txtDatumOd) {
			return true;
		}
		
		// Datum do is required. A range whose start comes after its end, such as the 10th to the
		// 1st, is rejected, while equal dates pass.
		if (aControl == txtDatumDo) {
			return true;
		} else if ((datumDo == null)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Po\u010detni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

	/**
	 * Handles every button. After validation it resolves skladisteID and ensures both work tables
	 * exist, then runs the branch chosen by nazivJaspera (and by aName for the control buttons),
	 * then refreshes the table and hands over to the superclass. It returns early only for invalid
	 * input or when selectDrugaBaza reports a query with no columns.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String nazivJaspera) {
		if (!unosIspravanDo(aControl))
			return;
		
		// Target table for the writes in two of the "ponovi" branches. It stays promet unless Kasa
		// is selected and the option is 1.
		String TABELA = "promet";
		ArrayList<Object> parametri = new ArrayList<>();
		parametri.add(Procedure.sifra_preduzeca);
		parametri.add(skladiste);

		// Looked up on the default connection. With no match skladisteID stays 0, and
		// selectDrugaBaza's second query then uses no warehouse filter.
		String sql = "SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA = ? ";
		CursorTableModel rs_sklaid = DataCollector.vratiKursorZa(sql, parametri);

		skladisteID = rs_sklaid.isEmpty() ? 0 : rs_sklaid.getIntAtCol("ID");

		// For example, a skladisteID of 12 makes TABELA kasa12.
		if (radioKasa.isSelected()
				&& Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET) == 1)
			 TABELA = "kasa" + skladisteID;

			// Both work tables share one layout keyed by skla, DOK, vrsta and prs, with NOT NULL
			// value columns that have defaults. They are created if absent on every press and
			// named after the warehouse code, so each warehouse keeps its own pair.
			DataDoCode.izvrsiKod("CREATE TABLE IF NOT EXISTS tmp_skla"
					+ skladiste + " (" + "skla INT(11) NOT NULL DEFAULT '0',  "
					+ "DOK INT(11) NOT NULL DEFAULT '0',  "
					+ "vrsta VARCHAR(2) NOT NULL DEFAULT '',  "
					+ "prs INT(11) NOT NULL DEFAULT '0',  "
					+ "iznos DOUBLE(20,3) NOT NULL DEFAULT '0.000',  "
					+ "KARTICA_P CHAR(1) NOT NULL DEFAULT '',  "
					+ "VIRMAN DOUBLE(18,3) NOT NULL DEFAULT '0.000', "
					+ "GOTOVINA DOUBLE(18,3) NOT NULL DEFAULT '0.000',  "
					+ "KARTICA DOUBLE(18,3) NOT NULL DEFAULT '0.000',  "
					+ "DATUM DATE NOT NULL DEFAULT '0001-01-01',  "
					+ "PRIMARY KEY (skla,DOK,vrsta,prs)) ENGINE=MYISAM DEFAULT CHARSET=utf8",
					null);

			// This table receives the rows that selectDrugaBaza reads through the default
			// connection.
			DataDoCode.izvrsiKod("CREATE TABLE IF NOT EXISTS tmp_skla"
					+ skladiste + "_server (" + "skla INT(11) NOT NULL DEFAULT '0',  "
					+ "DOK INT(11) NOT NULL DEFAULT '0',  "
					+ "vrsta VARCHAR(2) NOT NULL DEFAULT '',  "
					+ "prs INT(11) NOT NULL DEFAULT '0',  "
					+ "iznos DOUBLE(20,3) NOT NULL DEFAULT '0.000',  "
					+ "KARTICA_P CHAR(1) NOT NULL DEFAULT '',  "
					+ "VIRMAN DOUBLE(18,3) NOT NULL DEFAULT '0.000', "
					+ "GOTOVINA DOUBLE(18,3) NOT NULL DEFAULT '0.000',  "
					+ "KARTICA DOUBLE(18,3) NOT NULL DEFAULT '0.000',  "
					+ "DATUM DATE NOT NULL DEFAULT '0001-01-01',  "
					+ "PRIMARY KEY (skla,DOK,vrsta,prs)) ENGINE=MYISAM DEFAULT CHARSET=utf8",
					null);

			// Stored in the inherited report field before the superclass printPressed runs at the
			// end.
			report = nazivJaspera;

			if (nazivJaspera.equalsIgnoreCase("kontrola")) {

				// Here sifraSkla is 0 and the type is empty, so the MYSQL side is read without a
				// warehouse filter. The WHERE clause takes the date and GR rules that
				// selectDrugaBaza applies under this flag.
				if (Dodatak.bp_petric()) {
					if (!selectDrugaBaza(radioKasa.isSelected(), skladisteID,
							datumOd, datumDo, "", 0)) {

						SwingUtil.prikaziNeispravanUnos(this,
								"Konekcija sa drugom bazom nije ostvarena!");
						return;
					}
					parametri = new ArrayList<>();
					if (vrprom.trim().length() != 0)
						parametri.add(vrprom);

					// Lists MYSQL-side rows whose summed amount differs from the default-side
					// copy, counting a missing counterpart as 0. Only dates before today are
					// included, since CURDATE plus zero days is today. The optional type is the
					// only placeholder, matching parametri.
					sql = "select k.skla Skla_server,  k.dok Dok_server,  k.vrsta Vrsta_server, "
							+ "COALESCE(k.iznos,0)Iznos_server,  k.kartica_p,  k.virman,  k.gotovina,  k.kartica,  k.datum Datum_server, "
							+ "s.skla Skla_klijent,  s.dok Dok_klijent,  s.vrsta Vrsta_klijent,  "
							+ "COALESCE(s.iznos,0)Iznos_klijent,  s.kartica_p as kartica_p_s,  s.VIRMAN AS virman_s,  s.GOTOVINA AS gotovina_s,  s.KARTICA AS kartica_s,  s.datum Datum_klijent from tmp_skla"
							+ skladiste
							+ " as s "
							+ "left outer join tmp_skla"
							+ skladiste
							+ "_server as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
							+ "where "
							+ (vrprom.trim().length() != 0 ? " s.vrsta=? and "
									: "")
							+ " (COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) and s.datum<DATE_ADD(CURDATE(), INTERVAL 0 DAY) order by s.skla,  s.vrsta,  s.dok";
					pom_kartica = DataCollector.vratiKursorZa(sql, parametri);
					if (pom_kartica.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Ne postoje sporni ra\u010duni!");
					}
				}

				// First looks for documents present in the _server copy but absent from tmp_skla
				// for the same skla and vrsta. Only when none are found does it compare amounts.
				if (Dodatak.milojevic()) {
					if (!selectDrugaBaza(radioKasa.isSelected(), skladisteID,
							datumOd, datumDo, vrprom, skladiste)) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Konekcija sa drugom bazom nije ostvarena!");
						return;
					}
					parametri = new ArrayList<>();
					if (vrprom.trim().length() != 0) {
						parametri.add(vrprom);
						parametri.add(vrprom);
					}
					
					// The correlated NOT IN keeps a P row when no tmp_skla row has the same skla,
					// vrsta and DOK. The query runs without parameters.
					sql = "SELECT * FROM tmp_skla" + skladiste + "_server AS P "
							+ "WHERE P.DOK NOT IN (SELECT DOK FROM tmp_skla"
							+ skladiste + " WHERE "
							+ "P.skla=skla AND "
							+ "P.vrsta=vrsta AND "
							+ "P.DOK=DOK)";
						
					pom_kartica = DataCollector.vratiKursorZa(sql, null);

					if (pom_kartica.isEmpty()) {
						parametri = new ArrayList<>();
						if (vrprom.trim().length() != 0) {
							parametri.add(vrprom);
							parametri.add(vrprom);
						}
						
						// Here the _server copy is the left side, so a document with no MYSQL-side
						// counterpart has nulls in its k columns. When a type is given, k.vrsta=?
						// is not true for such rows and they drop out.
						sql = "select k.skla,  k.dok,  k.vrsta, "
								+ "COALESCE(k.iznos,0)iznos,  k.kartica_p,  k.virman,  k.gotovina,  k.kartica,  k.datum, "
								+ "s.skla,  s.dok,  s.vrsta,  "
								+ "COALESCE(s.iznos,0)iznos,  s.kartica_p as kartica_p_s,  s.VIRMAN AS virman_s,  s.GOTOVINA AS gotovina_s,  "
								+ "s.KARTICA AS kartica_s,  s.datum from tmp_skla"
								+ skladiste
								+ "_server as s "
								+ "left outer join tmp_skla"
								+ skladiste
								+ " as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
								+ "where "
								+ (vrprom.trim().length() != 0 ? " s.vrsta=? and "
										+ "k.vrsta=? and "
										: "")
								+ " (COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) order by s.skla,  s.vrsta,  s.dok";

						pom_kartica = DataCollector.vratiKursorZa(sql, parametri);
					}

					if (pom_kartica.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Ne postoje sporni ra\u010duni!");
					}
				}

				// This if/else does not depend on the two flag blocks above. When its else branch
				// runs, it calls selectDrugaBaza again and replaces the pom_kartica those blocks
				// produced.
				if (Dodatak.siki()) {

					// The _server copy drives the join, limited to the listed type codes, and a
					// row is reported when any of the four amounts differs. Columns from the
					// _server copy carry the k_ prefix and those from tmp_skla the s_ prefix.
					if (aName.equalsIgnoreCase("Kontrola klijenta")) {
						izvjestaj = "klijent";

						if (!selectDrugaBaza(radioKasa.isSelected(), skladisteID,
								datumOd, datumDo, vrprom, skladiste)) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Konekcija sa drugom bazom nije ostvarena!");
							return;
						}
						
						sql = "select s.skla k_skla,  s.dok k_dok,  s.vrsta k_vrsta,  "
								+ "COALESCE(s.iznos,0) k_iznos, s.VIRMAN k_virman,  s.GOTOVINA k_gotovina,  s.KARTICA k_kartica,  s.datum k_datum, "
								+ "k.skla s_skla,  k.dok s_dok,  k.vrsta s_vrsta, COALESCE(k.iznos,0) s_iznos, k.virman as s_virman,  k.gotovina s_gotovina,  "
								+ "k.kartica s_kartica,  k.datum s_datum from tmp_skla"
								+ skladiste
								+ "_server as s "
								+ "left outer join tmp_skla"
								+ skladiste
								+ " as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
								+ "where s.vrsta in ('UL','GR','IZ','NI','PD','PK','TU','TI') "
								+ "and ((COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) or (COALESCE(s.VIRMAN,0)<>COALESCE(k.virman,0)) or (COALESCE(s.GOTOVINA,0)<>COALESCE(k.gotovina,0)) or (COALESCE(s.KARTICA,0)<>COALESCE(k.kartica,0))) "
								+ "order by s.skla,  s.vrsta,  s.dok";
						pom_kartica = DataCollector.vratiKursorZa(sql, null);

						if (pom_kartica.isEmpty()) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Ne postoje sporni ra\u010duni!");
						}
					}

					// The PU and PI controls pass their type to selectDrugaBaza, so both copies
					// are filtered to it whenever uslovVrsta allows. They join from the MYSQL-side
					// copy and set izvjestaj to "server" for a later resend.
					if (aName.equalsIgnoreCase("Kontrola PU")) {
						izvjestaj = "server";

						if (!selectDrugaBaza(radioKasa.isSelected(), skladisteID,
								datumOd, datumDo, "PU", skladiste)) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Konekcija sa drugom bazom nije ostvarena!");
							return;
						}
						
						sql = "select s.skla k_skla,  s.dok k_dok,  s.vrsta k_vrsta,  "
								+ "COALESCE(s.iznos,0) k_iznos, s.VIRMAN k_virman,  s.GOTOVINA k_gotovina,  s.KARTICA k_kartica,  s.datum k_datum, "
								+ "k.skla s_skla,  k.dok s_dok,  k.vrsta s_vrsta, COALESCE(k.iznos,0) s_iznos, k.virman as s_virman,  k.gotovina s_gotovina,  "
								+ "k.kartica s_kartica,  k.datum s_datum from tmp_skla"
								+ skladiste
								+ " as s "
								+ "left outer join tmp_skla"
								+ skladiste
								+ "_server as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
								+ "where s.vrsta in ('PU') "
								+ "and ((COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) or (COALESCE(s.VIRMAN,0)<>COALESCE(k.virman,0)) or (COALESCE(s.GOTOVINA,0)<>COALESCE(k.gotovina,0)) or (COALESCE(s.KARTICA,0)<>COALESCE(k.kartica,0))) "
								+ "order by s.skla,  s.vrsta,  s.dok";
						
						pom_kartica = DataCollector.vratiKursorZa(sql, null);

						if (pom_kartica.isEmpty()) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Ne postoje sporni ra\u010duni!");
						}
					}

					if (aName.equalsIgnoreCase("Kontrola PI")) {
						izvjestaj = "server";

						if (!selectDrugaBaza(radioKasa.isSelected(), skladisteID,
								datumOd, datumDo, "PI", skladiste)) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Konekcija sa drugom bazom nije ostvarena!");
							return;
						}
						
						// Unlike the PU query, this one also returns the prs columns of both
						// sides.
						sql = "select s.skla k_skla, s.vrsta k_vrsta, s.dok k_dok,  s.prs k_prs,  "
								+ "COALESCE(s.iznos,0) k_iznos, s.VIRMAN k_virman,  s.GOTOVINA k_gotovina,  s.KARTICA k_kartica,  s.datum k_datum, "
								+ "k.skla s_skla, k.vrsta s_vrsta, k.dok s_dok, k.prs s_prs, COALESCE(k.iznos,0) s_iznos, k.virman as s_virman,  k.gotovina s_gotovina,"
								+ "  k.kartica s_kartica,  k.datum s_datum from tmp_skla"
								+ skladiste
								+ " as s "
								+ "left outer join tmp_skla"
								+ skladiste
								+ "_server as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
								+ "where s.vrsta in ('PI') "
								+ "and ((COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) or (COALESCE(s.VIRMAN,0)<>COALESCE(k.virman,0)) or (COALESCE(s.GOTOVINA,0)<>COALESCE(k.gotovina,0)) or (COALESCE(s.KARTICA,0)<>COALESCE(k.kartica,0))) "
								+ "order by s.skla,  s.vrsta,  s.dok";

						pom_kartica = DataCollector.vratiKursorZa(sql, null);

						if (pom_kartica.isEmpty()) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Ne postoje sporni ra\u010duni!");
						}
					}
					
				} else {
					// The _server copy drives the join. With a type given, the same code fills
					// both placeholders, so documents missing on the MYSQL side drop out because
					// k.vrsta is null.
					if (!selectDrugaBaza(radioKasa.isSelected(), skladisteID,
							datumOd, datumDo, vrprom, skladiste)) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Konekcija sa drugom bazom nije ostvarena!");
						return;
					}
					parametri = new ArrayList<>();
					if (vrprom.trim().length() != 0) {
						parametri.add(vrprom);
						parametri.add(vrprom);
					}

					sql = "select k.skla,  k.dok,  k.vrsta, "
							+ "COALESCE(k.iznos,0)iznos,  k.kartica_p,  k.virman,  k.gotovina,  k.kartica,  k.datum, "
							+ "s.skla,  s.dok,  s.vrsta,  "
							+ "COALESCE(s.iznos,0)iznos,  s.kartica_p as kartica_p_s,  s.VIRMAN AS virman_s,  s.GOTOVINA AS gotovina_s,  s.KARTICA AS kartica_s,  s.datum from tmp_skla"
							+ skladiste
							+ "_server as s "
							+ "left outer join tmp_skla"
							+ skladiste
							+ " as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
							+ "where "
							+ (vrprom.trim().length() != 0 ? " s.vrsta=? and k.vrsta=? and "
									: "")
							+ " (COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) order by s.skla,  s.vrsta,  s.dok";

					pom_kartica = DataCollector.vratiKursorZa(sql, parametri);

					if (pom_kartica.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Ne postoje sporni ra\u010duni!");
					}
				}
			}

			// With kasa false and sifraSkla 0, both sides read promet, and the GR type reaches the
			// WHERE clause through whichever branch selectDrugaBaza picks. The comparison query is
			// the same one used for the kontrola branch under the date-limit flag.
			if (nazivJaspera.equals("kontrolaGotovine")) {

				if (!selectDrugaBaza(false, skladisteID, datumOd, datumDo, "GR",
						0)) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Konekcija sa drugom bazom nije ostvarena!");
					return;
				}
				parametri = new ArrayList<>();
				if (vrprom.trim().length() != 0)
					parametri.add(vrprom);

				sql = "select k.skla Skla_server,  k.dok Dok_server,  k.vrsta Vrsta_server, "
						+ "COALESCE(k.iznos,0)Iznos_server,  k.kartica_p,  k.virman,  k.gotovina,  k.kartica,  k.datum Datum_server, "
						+ "s.skla Skla_klijent,  s.dok Dok_klijent,  s.vrsta Vrsta_klijent,  "
						+ "COALESCE(s.iznos,0)Iznos_klijent,  s.kartica_p as kartica_p_s,  s.VIRMAN AS virman_s,  s.GOTOVINA AS gotovina_s,  s.KARTICA AS kartica_s,  s.datum Datum_klijent from tmp_skla"
						+ skladiste
						+ " as s "
						+ "left outer join tmp_skla"
						+ skladiste
						+ "_server as k on s.skla=k.skla and s.DOK=k.DOK and s.vrsta=k.vrsta and s.prs=k.prs "
						+ "where "
						+ (vrprom.trim().length() != 0 ? " s.vrsta=? and "
								: "")
						+ " (COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) and s.datum<DATE_ADD(CURDATE(), INTERVAL 0 DAY) order by s.skla,  s.vrsta,  s.dok";

				pom_kartica = DataCollector.vratiKursorZa(sql, parametri);

				if (pom_kartica.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Ne postoje sporni ra\u010duni!");
				}
			}

			// Needs a control result in pom_kartica from an earlier press; otherwise it only asks
			// the user to run a control.
			if (nazivJaspera.equals("ponovi")) {

				if (!pom_kartica.isEmpty()) {

					if (Dodatak.bp_petric()) {

						parametri = new ArrayList<>();
						if (vrprom.trim().length() != 0)
							parametri.add(vrprom);

						// Picks mismatched non-GR documents from the MYSQL-side copy dated before
						// today, with the optional type as the only placeholder.
						String sqlDokumentiZaPrenos = "SELECT s.skla, s.dok, s.vrsta, s.prs FROM tmp_skla"
								+ skladiste
								+ " AS s "
								+ "LEFT OUTER JOIN tmp_skla"
								+ skladiste
								+ "_server AS k ON s.skla=k.skla AND s.prs=k.prs AND s.DOK=k.DOK AND s.vrsta=k.vrsta "
								+ "WHERE (COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) and s.datum<DATE_ADD(CURDATE(), INTERVAL 0 DAY) "
								+ (vrprom.trim().length() != 0 ? " and s.vrsta=? and s.vrsta<>'GR' "
										: " and s.vrsta<>'GR' ")
								+ "ORDER BY s.vrsta, s.dok";

						CursorTableModel ctmDokumentiZaPrenos = DataCollector
								.vratiKursorZa(sqlDokumentiZaPrenos, parametri);

						// For each document, the warehouse ID and the transfer warehouse ID are
						// looked up by code on the MYSQL connection. A code with no skla row, such
						// as a prs of 0, yields ID 0.
						for (int i = 0; i < ctmDokumentiZaPrenos.getRowCount(); i++) {

							parametri = new ArrayList<>();
							parametri.add(Procedure.sifra_preduzeca);
							parametri
									.add(ctmDokumentiZaPrenos
											.isEmpty() ? 0
											: ctmDokumentiZaPrenos
													.getIntAtCol(i, "skla"));

							String sqlDokumentiZaSkladiste = "SELECT ID from skla where SIFRAP=? and SIFRA=?";
							CursorTableModel ctmSkladiste = DataCollector
									.vratiKursorZa(sqlDokumentiZaSkladiste,
											parametri, "MYSQL");

							int skladisteIDKlijent = ctmSkladiste.isEmpty() ? 0
									: ctmSkladiste.getIntAtCol("ID");

							parametri = new ArrayList<>();
							parametri.add(Procedure.sifra_preduzeca);
							parametri.add(ctmDokumentiZaPrenos.isEmpty() ? 0
									: ctmDokumentiZaPrenos.getIntAtCol(i,
											"prs"));

							sqlDokumentiZaSkladiste = "SELECT ID from skla where SIFRAP=? and SIFRA=?";
							ctmSkladiste = DataCollector.vratiKursorZa(
									sqlDokumentiZaSkladiste, parametri, "MYSQL");

							int skladistePrsIDKlijent = ctmSkladiste.isEmpty() ? 0
									: ctmSkladiste.getIntAtCol("ID");

							// The four conditions identify the document, and SERVER set to P is
							// the queued value for the insertTab call below, which targets promet
							// on the MYSQL connection.
							dodajUslov("SKLAID", skladisteIDKlijent);
							dodajUslov("VRPROM",
									ctmDokumentiZaPrenos.isEmpty() ? 0
											: ctmDokumentiZaPrenos.getStringAtCol(i,
													"vrsta"));
							dodajUslov("DOK",
									ctmDokumentiZaPrenos.isEmpty() ? 0
											: ctmDokumentiZaPrenos.getIntAtCol(i,
													"dok"));
							dodajUslov("PRSID", skladistePrsIDKlijent);

							dodajUpis("SERVER", "P");

							insertTab("promet", true, "MYSQL");
						}
					}

					if (Dodatak.siki()) {

						// The "server" value comes from the PU and PI buttons. This path resends
						// documents whose MYSQL-side copy differs in any of the four amounts, for
						// this warehouse code only.
						if (izvjestaj.equalsIgnoreCase("server")) {

							parametri = new ArrayList<>();
							parametri.add(skladiste);

							String sqlDokumentiZaPrenos = "SELECT s.skla, s.dok, s.vrsta, s.prs FROM tmp_skla"
									+ skladiste
									+ " AS s "
									+ "LEFT OUTER JOIN tmp_skla"
									+ skladiste
									+ "_server AS k ON s.skla=k.skla AND s.prs=k.prs AND s.DOK=k.DOK AND s.vrsta=k.vrsta "
									+ "WHERE s.skla=? "
									+ "AND ((COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) OR (COALESCE(s.VIRMAN,0)<>COALESCE(k.virman,0)) OR (COALESCE(s.GOTOVINA,0)<>COALESCE(k.gotovina,0)) OR (COALESCE(s.KARTICA,0)<>COALESCE(k.kartica,0))) "
									+ "ORDER BY s.vrsta, s.dok";

							CursorTableModel ctmDokumentiZaPrenos = DataCollector
									.vratiKursorZa(sqlDokumentiZaPrenos,
											parametri);

							// Pronalazimo ID lokalnog skladišta na serveru čisto
							// da bi ubacili u uslov
							ArrayList<Object> parametriSkla = new ArrayList<>();
							parametriSkla.add(Procedure.sifra_preduzeca);
							parametriSkla.add(skladiste);
							String sqlSkla = "SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA = ?";
							CursorTableModel c_karticaSkla = DataCollector
									.vratiKursorZa(sqlSkla, parametriSkla, "MYSQL");

							// Resolved once before the loop and shared by every row; it is 0 if
							// the code is missing on that side.
							int skladisteIDServer = c_karticaSkla.isEmpty() ? 0
									: c_karticaSkla.getIntAtCol("ID");

							for (int i = 0; i < ctmDokumentiZaPrenos.getRowCount(); i++) {
								SystemOut.println(TABELA + " " + skladiste + " "
										+ ctmDokumentiZaPrenos.getStringAtCol(i,
												"vrsta") + " "
										+ ctmDokumentiZaPrenos.getIntAtCol(i,
												"prs") + " "
										+ ctmDokumentiZaPrenos.getIntAtCol(i,
												"dok"));

								// Tražimo ID prenosnog skladišta na serveru
								parametriSkla = new ArrayList<>();
								parametriSkla.add(Procedure.sifra_preduzeca);
								parametriSkla.add(ctmDokumentiZaPrenos
										.getIntAtCol(i, "prs"));

								sqlSkla = "SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA = ?";
								c_karticaSkla = DataCollector.vratiKursorZa(
										sqlSkla, parametriSkla, "MYSQL");
								int prenosnoSkladisteIDServer = c_karticaSkla
										.isEmpty() ? 0 : c_karticaSkla
										.getIntAtCol("ID");

								// Each row is flagged with RAZMENA set to P in TABELA, which is
								// promet or kasa<ID>, on the MYSQL connection.
								dodajUslov("SKLAID", skladisteIDServer);
								dodajUslov("VRPROM", ctmDokumentiZaPrenos
										.getStringAtCol(i, "vrsta"));
								dodajUslov("DOK", ctmDokumentiZaPrenos.getIntAtCol(
										i, "dok"));
								dodajUslov("PRSID", prenosnoSkladisteIDServer);
								dodajUpis("RAZMENA", "P");

								insertTab(TABELA, true, "MYSQL");
								boolean result = insertTab(TABELA, true, "MYSQL");
								SystemOut.println(result);
							}

							// The notice appears only when at least one document was flagged; the
							// user then reruns the control to check the result.
							if (!ctmDokumentiZaPrenos.isEmpty()) {
								SwingUtil.prikaziInformaciju(this, "Sa\u010dekajte neko vrijeme pa pokrenite kontrolu ponovo radi provjere.");
							}
						} else {

							// For "klijent", or when no control button set izvjestaj, mismatches
							// are taken from the _server copy. They are flagged in TABELA on the
							// default connection with the local skladisteID and PRSID 0.
							parametri = new ArrayList<>();
							parametri.add(skladiste);

							String sqlDokumentiZaPrenos = "SELECT s.skla, s.dok, s.vrsta, s.prs FROM tmp_skla"
									+ skladiste
									+ "_server AS s "
									+ "LEFT OUTER JOIN tmp_skla"
									+ skladiste
									+ " AS k ON s.skla=k.skla AND s.prs=k.prs AND s.DOK=k.DOK AND s.vrsta=k.vrsta "
									+ "WHERE s.skla=? "
									+ "AND ((COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) OR (COALESCE(s.VIRMAN,0)<>COALESCE(k.virman,0)) OR (COALESCE(s.GOTOVINA,0)<>COALESCE(k.gotovina,0)) OR (COALESCE(s.KARTICA,0)<>COALESCE(k.kartica,0))) "
									+ "ORDER BY s.vrsta, s.dok";

							CursorTableModel ctmDokumentiZaPrenos = DataCollector
									.vratiKursorZa(sqlDokumentiZaPrenos,
											parametri);

							for (int i = 0; i < ctmDokumentiZaPrenos.getRowCount(); i++) {
								SystemOut.println(TABELA + " " + skladiste + " "
										+ ctmDokumentiZaPrenos.getStringAtCol(i,
												"vrsta") + " "
										+ ctmDokumentiZaPrenos.getIntAtCol(i,
												"dok"));

								dodajUslov("SKLAID", skladisteID);
								dodajUslov("VRPROM", ctmDokumentiZaPrenos.isEmpty() ? ""
										: ctmDokumentiZaPrenos.getStringAtCol(i,
												"vrsta"));
								dodajUslov("DOK", ctmDokumentiZaPrenos.isEmpty() ? 0
										: ctmDokumentiZaPrenos.getIntAtCol(i,
												"dok"));
								dodajUslov("PRSID", 0);
								dodajUpis("RAZMENA", "P");

								insertTab(TABELA);
							}

							if (!ctmDokumentiZaPrenos.isEmpty()) {
								SwingUtil.prikaziInformaciju(this, "Sa\u010dekajte neko vrijeme pa pokrenite kontrolu ponovo radi provjere.");
							}
						}
					} else {

						// Without this flag, mismatched amounts from the _server copy, excluding
						// types PU and pi, are flagged in TABELA on the default connection.
						// parametri holds the warehouse code first and the optional type second,
						// matching the placeholder order in the WHERE clause.
						parametri = new ArrayList<>();
						parametri.add(skladiste);
						if (vrprom.trim().length() != 0)
							parametri.add(vrprom);

						String sqlDokumentiZaPrenos = "SELECT s.skla, s.dok, s.vrsta, s.prs FROM tmp_skla"
								+ skladiste
								+ "_server AS s "
								+ "LEFT OUTER JOIN tmp_skla"
								+ skladiste
								+ " AS k ON s.skla=k.skla AND s.prs=k.prs AND s.DOK=k.DOK AND s.vrsta=k.vrsta "
								+ "WHERE (COALESCE(s.iznos,0)<>COALESCE(k.iznos,0)) and s.vrsta<>'PU' and s.vrsta<>'pi' "
								+ " AND s.skla=? "
								+ (vrprom.trim().length() != 0 ? " and s.vrsta=? "
										: " ") + "ORDER BY s.vrsta, s.dok";

						CursorTableModel ctmDokumentiZaPrenos = DataCollector
								.vratiKursorZa(sqlDokumentiZaPrenos, parametri);

						for (int i = 0; i < ctmDokumentiZaPrenos.getRowCount(); i++) {
							SystemOut.println(TABELA + " " + skladiste + " "
									+ ctmDokumentiZaPrenos.getStringAtCol(i,
											"vrsta") + " "
									+ ctmDokumentiZaPrenos.getIntAtCol(i, "dok"));

							dodajUslov("SKLAID", skladisteID);
							dodajUslov("VRPROM", ctmDokumentiZaPrenos.isEmpty() ? ""
									: ctmDokumentiZaPrenos.getStringAtCol(i,
											"vrsta"));
							dodajUslov("DOK", ctmDokumentiZaPrenos.isEmpty() ? 0
									: ctmDokumentiZaPrenos.getIntAtCol(i, "dok"));
							dodajUslov("PRSID", 0);
							dodajUpis("RAZMENA", "P");

							insertTab(TABELA);
						}
					}
				} else {

					SwingUtil.prikaziNeispravanUnos(this, "Izvr\u0161ite kontrolu!");
				}
			}

		// Runs after every branch that did not return early, whether or not any rows were found.
		configureTable();
		super.panelS.repaint();
		super.printPressed(aControl, aName, nazivJaspera);
	}

	/**
	 * Empties and refills both work tables for one comparison, naming them from the skladiste
	 * field rather than from sifraSkla. It returns false when either source query yields a model
	 * with no columns, which callers report as a failed connection. Each copied row holds one
	 * document with its line amounts summed.
	 */
	boolean selectDrugaBaza(boolean kasa, int sklaid, Date datumOd,
			Date datumDo, String vrsta, int sifraSkla) {

		String TABELA = "promet";
		String TABELAS = "promets";
		String TABELA_HOST, TABELAS_HOST;

		TABELA_HOST="promet";
		TABELAS_HOST="promets";

		// The default-side tables switch to kasa<ID> and kasas<ID> only for type GR with kasa true
		// and the option at 1. A sklaid of 12 gives kasa12 and kasas12.
		if (vrsta.equalsIgnoreCase("GR")) {
			if (kasa) {
				if (Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
					TABELA = "kasa" + sklaid;
					TABELAS = "kasas" + sklaid;
				}
			}
		}

		SystemOut.println("TABELA " + TABELA);
		SystemOut.println("TABELAS " + TABELAS);

		int skladisteIDHost = 0;

		// A warehouse filter and kasa tables on the MYSQL side are possible only when a code is
		// passed. With 0, that side reads promet and promets for all warehouses.
		if (sifraSkla != 0) {

			// Only whether this query returns any row matters here: a row switches the MYSQL side
			// to kasa tables.
			String sqlOpcije = "SELECT opcija FROM opcijepom WHERE sifra=51 AND iznos=1";
			CursorTableModel c_karticaOpcije = DataCollector.vratiKursorZa(sqlOpcije, null, "MYSQL");

			ArrayList<Object> parametriSkla = new ArrayList<>();
			parametriSkla.add(Procedure.sifra_preduzeca);
			parametriSkla.add(sifraSkla);

			String sqlSkla = "SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA = ?";
			CursorTableModel c_karticaSkla = DataCollector.vratiKursorZa(sqlSkla,
					parametriSkla, "MYSQL");

			// Resolved on the MYSQL connection, so this ID may differ from sklaid, which came from
			// the default connection.
			skladisteIDHost = c_karticaSkla.isEmpty() ? 0
					: c_karticaSkla.getIntAtCol("ID");

			if (!c_karticaOpcije.isEmpty()) {
				TABELA_HOST = "kasa" + skladisteIDHost;
				TABELAS_HOST = "kasas" + skladisteIDHost;
			}

		}

		SystemOut.println("TABELA_HOST " + TABELA_HOST);
		SystemOut.println("TABELAS_HOST " + TABELAS_HOST);

		// uslovVrsta is true exactly when the WHERE clause built below ends in p.vrprom=?. That
		// requires Promet mode with the option on to be false, the flag that adds the date rules
		// to be off, and the type to be non-empty. Keeping the two in step is what makes the
		// parameter count match the placeholders.
		boolean uslovVrsta = !((radioPromet.isSelected()) && Opcija
				.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET))
				&& !Dodatak.bp_petric() && !vrsta.equalsIgnoreCase("");

		// Parameters follow placeholder order: warehouse ID, type, then both dates. For example,
		// ID 12, type PU and a date range give [12, PU, datumOd, datumDo]. With datumOd null, no
		// date is bound and datumDo is ignored.
		ArrayList<Object> parametri = new ArrayList<>();

		if (skladisteIDHost != 0) {
			parametri.add(skladisteIDHost);
		}
		if (uslovVrsta) {
			parametri.add(vrsta);
		}
		if (datumOd != null) {
			parametri.add(datumOd);
			parametri.add(datumDo);
		}

		// Clearing first means the table holds only this run's rows.
		DataDoCode.izvrsiKod("TRUNCATE TABLE tmp_skla" + skladiste, null);

		// The inner query sums ps.iznmald per p.ID, with payment columns joined per document. The
		// outer COALESCE turns a missing transfer warehouse into prs 0, since the key column prs
		// is NOT NULL. The 1=1 keeps the following " and ..." fragments valid when there is no
		// warehouse filter.
		String sql = "SELECT t.skla, t.DOK, t.vrsta, COALESCE(t.prs,0)prs, t.iznos,  t.KARTICA_P, t.VIRMAN, t.GOTOVINA, t.KARTICA, t.DATUM FROM "
				+ "(SELECT "
				+ "s.SIFRA AS skla, p.DOK, p.VRPROM AS vrsta, sp.SIFRA AS prs, SUM(ps.iznmald) AS iznos, np.VIRMAN, np.GOTOVINA, np.KARTICA, p.KARTICA AS KARTICA_P, p.DPO AS DATUM "
				+ "FROM "
				+ TABELA_HOST
				+ " AS p "
				+ "LEFT OUTER JOIN nacin_placanja AS np ON p.ID=np.PROMETID "
				+ (Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET) == 1 ? " AND p.SKLAID=np.SKLAID AND p.G_R=np.G_R "
						: "")
				+ "LEFT OUTER JOIN "
				+ TABELAS_HOST
				+ " AS ps ON p.ID=ps.PROMETID "
				+ "LEFT OUTER JOIN skla AS s ON s.ID=p.SKLAID "
				+ "LEFT OUTER JOIN skla AS sp ON sp.ID=p.PRSID "
				+ "WHERE "
				+ (skladisteIDHost != 0 ? "p.sklaid=? " : "1=1")
				+ (((radioPromet.isSelected()) && Opcija
						.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) ? " and p.vrprom<>'GR' "
						: (Dodatak.bp_petric() ? " and p.DPO<DATE_ADD(CURDATE(), INTERVAL 0 DAY) and "
								+ (vrsta.equalsIgnoreCase("GR") ? " p.vrprom='GR' and p.dok>2101011 "
										: " p.vrprom<>'GR' ")
								: ((vrsta.equalsIgnoreCase("") ? "" : " and p.vrprom=? "))))
				+ (datumOd != null ? " AND p.DPO BETWEEN ? AND ? " : "")
				+ "GROUP BY p.ID)t";

		SystemOut.println(sql);

		CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql,
				parametri, "MYSQL");

		// A model with no columns counts as a failed query; tmp_skla<code> has already been
		// truncated by then.
		if (c_kartica.getColumnCount() == 0)
			return false;

		// The four key columns become conditions and the rest become written values, with one
		// insertTab per row into tmp_skla<code>.
		for (int i = 0; i < c_kartica.getRowCount(); i++) {
			dodajUslov("skla", c_kartica.getIntAtCol(i, "skla"));
			dodajUslov("DOK", c_kartica.getIntAtCol(i, "DOK"));
			dodajUslov("vrsta", c_kartica.getStringAtCol(i, "vrsta"));
			dodajUslov("prs", c_kartica.getIntAtCol(i, "prs"));

			dodajUpis("iznos", c_kartica.getDoubleAtCol(i, "iznos"));
			dodajUpis("KARTICA_P", c_kartica.getStringAtCol(i, "KARTICA_P"));
			dodajUpis("VIRMAN", c_kartica.getDoubleAtCol(i, "VIRMAN"));
			dodajUpis("GOTOVINA", c_kartica.getDoubleAtCol(i, "GOTOVINA"));
			dodajUpis("KARTICA", c_kartica.getDoubleAtCol(i, "KARTICA"));
			dodajUpis("DATUM", c_kartica.getDateAtCol(i, "DATUM"));

			insertTab("tmp_skla" + skladiste);
		}

		// The second pass uses sklaid, the ID resolved on the default connection, both to choose
		// the filter and as its parameter.
		parametri = new ArrayList<>();

		if (sklaid != 0) {
			parametri.add(sklaid);
		}
		if (uslovVrsta) {
			parametri.add(vrsta);
		}
		if (datumOd != null) {
			parametri.add(datumOd);
			parametri.add(datumDo);
		}

		DataDoCode.izvrsiKod("TRUNCATE TABLE tmp_skla" + skladiste + "_server", null);

		sql = "SELECT t.skla, t.DOK, t.vrsta, COALESCE(t.prs,0)prs, t.iznos, t.KARTICA_P, t.VIRMAN, t.GOTOVINA, t.KARTICA, t.DATUM FROM "
				+ "(SELECT "
				+ "s.SIFRA AS skla, p.DOK, p.VRPROM AS vrsta, sp.SIFRA AS prs, SUM(ps.iznmald) AS iznos, np.VIRMAN, np.GOTOVINA, np.KARTICA, p.KARTICA AS KARTICA_P, p.DPO AS DATUM "
				+ "FROM "
				+ TABELA
				+ " AS p "
				+ "LEFT OUTER JOIN nacin_placanja AS np ON p.ID=np.PROMETID "
				+ (Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET) == 1 ? " AND p.SKLAID=np.SKLAID AND p.G_R=np.G_R "
						: "")
				+ "LEFT OUTER JOIN "
				+ TABELAS
				+ " AS ps ON p.ID=ps.PROMETID "
				+ "LEFT OUTER JOIN skla AS s ON s.ID=p.SKLAID "
				+ "LEFT OUTER JOIN skla AS sp ON sp.ID=p.PRSID "
				+ "WHERE "
				+ (sklaid != 0 ? "p.sklaid=? " : "1=1")
				+ (((radioPromet.isSelected()) && Opcija
						.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) ? " and p.vrprom<>'GR' "
						: (Dodatak.bp_petric() ? " and p.DPO<DATE_ADD(CURDATE(), INTERVAL 0 DAY) and "
								+ (vrsta.equalsIgnoreCase("GR") ? " p.vrprom='GR' and p.dok>2101011 "
										: " p.vrprom<>'GR' ")
								: ((vrsta.equalsIgnoreCase("") ? "" : " and p.vrprom=? "))))
				+ (datumOd != null ? " AND p.DPO BETWEEN ? AND ? " : "")
				+ "GROUP BY p.ID)t";

		SystemOut.println(sql);

		// No connection name is given, so this query runs on the default connection.
		c_kartica = DataCollector.vratiKursorZa(sql, parametri);

		// Failing here leaves tmp_skla<code> filled and the _server table empty.
		if (c_kartica.getColumnCount() == 0)
			return false;

		for (int i = 0; i < c_kartica.getRowCount(); i++) {
			dodajUslov("skla", c_kartica.getIntAtCol(i, "skla"));
			dodajUslov("DOK", c_kartica.getIntAtCol(i, "DOK"));
			dodajUslov("vrsta", c_kartica.getStringAtCol(i, "vrsta"));
			dodajUslov("prs", c_kartica.getIntAtCol(i, "prs"));

			dodajUpis("iznos", c_kartica.getDoubleAtCol(i, "iznos"));
			dodajUpis("KARTICA_P", c_kartica.getStringAtCol(i, "KARTICA_P"));
			dodajUpis("VIRMAN", c_kartica.getDoubleAtCol(i, "VIRMAN"));
			dodajUpis("GOTOVINA", c_kartica.getDoubleAtCol(i, "GOTOVINA"));
			dodajUpis("KARTICA", c_kartica.getDoubleAtCol(i, "KARTICA"));
			dodajUpis("DATUM", c_kartica.getDateAtCol(i, "DATUM"));

			insertTab("tmp_skla" + skladiste + "_server");

		}
		return true;
	}

}
