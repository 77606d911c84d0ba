/*
 * Runs the step before a sales document is printed. It offers a choice of up to five company bank
 * accounts to print, plus editable notes, driver, vehicle, fiscal receipt number and some
 * setup-specific fields, and then produces the report. The document id is signed: a positive value
 * points to a promet row and a negative one to a predrac row with the opposite sign. onShow fills
 * the account texts, citanje loads the saved account flags and naEkran pulls the document's stored
 * notes into the controls. printPressed reads the screen back, stores the choices through upis and
 * adjusts the report SQL or cursor. It then updates promet columns and either builds an e-invoice
 * XML or prints through StampaDialog and PokreniReport, sometimes also writing XML files to local
 * folders. The balance checkbox state is kept in ./PomSet.properties between runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.E_FaktureXml;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;


public class IzvRacIzborZiroracuna extends ServisFrame {

	/**
	 * rac1 to rac5 mirror the five account checkboxes. citanje fills them from
	 * Procedure.opckor_zirstampa1-5 and saEkrana reads them from the screen. In printPressed a
	 * pred_racun row for the document's customer replaces them before they go to the report as
	 * parameters rac1 to rac5.
	 */
	private boolean rac1 = false;
	private boolean rac2 = false;
	private boolean rac3 = false;
	private boolean rac4 = false;
	private boolean rac5 = false;
	private JCheckBox checkRac1;
	private JCheckBox checkRac2;
	private JCheckBox checkRac3;
	private JCheckBox checkRac4;
	private JCheckBox checkRac5;
	private JTextField txtRac1;
	private JTextField txtRac2;
	private JTextField txtRac3;
	private JTextField txtRac4;
	private JTextField txtRac5;
	/**
	 * When Opcija.NAPOMENA_TEKST is on, this pane replaces txtNapomena1 and txtNapomena2, and only
	 * napomena1 is read from it or written to it. Every place that touches the notes checks the
	 * same option to choose the control.
	 */
	private JTextPane txtNapomena1teskt;
	private JTextField txtNapomena1;
	private JTextField txtNapomena2;
	private JTextField txtVozac;
	private JTextField txtVozilo;
	private JTextField txtBrfisk;
	private JTextField txtPaletaTezina;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtRobuPreuzeo;
	private String napomena1;
	private String napomena2 = "";
	private String vozac;
	private String vozilo = "";
	private String robuPreuzeo = "";
	/**
	 * naEkran loads brfisk from promet.BRFISK and copies it into stari_brfisk as the baseline.
	 * printPressed writes BRFISK back only when the value read from the screen differs. For
	 * example, 0 loaded and 15 typed triggers the update, while 15 and 15 writes nothing.
	 */
	private int brfisk;
	private int stari_brfisk;
	/**
	 * Cleared only through the constructors that take aIzmjenaNapomene1. When it is false,
	 * printPressed never puts napomena1 into the report parameters, even if the field holds text.
	 */
	private boolean izmjenaNapomene1 = true;
	/**
	 * brzi and brojKopija are set only by the second constructor. In quick mode the Nastavi button
	 * is pressed from the constructor and upis is skipped. The title then comes from the naslov
	 * table and the report prints without a StampaDialog. brojKopija is handed to every
	 * PokreniReport call for the main report.
	 */
	private boolean brzi = false;
	private int brojKopija = 1;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * The sign selects the table: a positive value is a promet ID and a negative value is a
	 * predrac ID taken as its absolute value, for example -42 means predrac 42. Zero makes naEkran
	 * and upis skip every document-specific read and write.
	 */
	private int prometid = 0;
	/**
	 * Report query. printPressed may splice a SALDO column into it and reloads the cursor from it.
	 * It is an empty string when a ready cursor is passed in, and then the splicing and the
	 * reloads do nothing.
	 */
	public String SQL_REPORT = "";
	private String Report;
	private String naslovIzvjestaja;
	ArrayList<Object> params;
	Map<String, Object> paramsMap;
	/**
	 * Report rows. Null until printPressed loads it from SQL_REPORT, unless a constructor receives
	 * it ready-made. Either way it is the row set handed to the e-invoice builder, the XML export
	 * and the report.
	 */
	CursorTableModel cursor;
	private JCheckBox checkStampaSalda;
	JLabel lblVozac;
	JLabel lblPaleta;
	JPanel content;
	JButton dugmeNastavi;
	private JCheckBox checkZakaciPrilogNaEFakturu;
	private JCheckBox checknaEfakturuBezrabata;

	private static final long serialVersionUID = -4275186023534742184L;

	@SuppressWarnings("deprecation")
	public IzvRacIzborZiroracuna(Application aApp, String aReport,
			String aName, String aSql, ArrayList<Object> aParams,
			Map<String, Object> aParamsMap, int aPrometid) {
		// The controls, including checkStampaSalda, lblPaleta and lblVozac, must already exist
		// when super(aApp) returns, because this body changes their text and visibility right
		// away.
		super(aApp);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		naslovIzvjestaja = aName;
		SQL_REPORT = aSql;
		params = aParams;
		paramsMap = aParamsMap;
		prometid = aPrometid;
		cursor = null;

		// A single parameter, prometid, is shared by the vehicle and driver lookups below. Both
		// select promet by its ID.
		ArrayList<Object> paramsPromet = new ArrayList<Object>();
		paramsPromet.add(prometid);
		String sqlZaVozilo = "SELECT P.VOZILO AS VOZILOPROMET, CONCAT(V.NAZIV, '  ', V.BROJ) VOZILO,P.RACUN,P.DOK FROM promet as P LEFT OUTER JOIN vozila AS V on P.VOZILO = V.SIFRA "
				+ " WHERE P.ID = ?";
		CursorTableModel cursorVozilo = DataCollector.vratiKursorZa(sqlZaVozilo,
				paramsPromet);
		// The vehicle text is the joined vozila name, two spaces and the number. It is used only
		// when the document has a nonzero VOZILO. No row, or VOZILO 0, leaves an empty string, and
		// naEkran then falls back to OPIS4.
		vozilo = !cursorVozilo.isEmpty()
				&& cursorVozilo.getIntAtCol("VOZILOPROMET") != 0 ? cursorVozilo
				.getStringAtCol("VOZILO") : "";

		// Under the Dodatak flag tested here the driver name comes from vozaci through PACIJENTID.
		// Otherwise vozac stays null at this point, and naEkran fills it from OPIS3.
		if (Dodatak.hermes()) {
			String sqlZaVozaca = "SELECT P.PACIJENTID, V.NAZIV FROM promet as P LEFT OUTER JOIN vozaci AS V on P.PACIJENTID = V.SIFRA "
					+ " WHERE P.ID = ?";
			CursorTableModel cursorVozaci = DataCollector.vratiKursorZa(
					sqlZaVozaca, paramsPromet);
			vozac = !cursorVozaci.isEmpty()
					&& cursorVozaci.getIntAtCol("PACIJENTID") != 0 ? cursorVozaci
					.getStringAtCol("NAZIV") : "";
		}

		// Under this Dodatak flag the vehicle is cleared and the first note is prefilled with the
		// order number from promet.RACUN. For example, RACUN "A-12" gives "PORUDŽBENICA BROJ:
		// A-12". A missing row gives the bare prefix.
		if (Dodatak.piramida()) {
			vozilo = "";
			napomena1 = "PORUDŽBENICA BROJ: "
					+ (!cursorVozilo.isEmpty() ? cursorVozilo
							.getStringAtCol("RACUN") : "");

			// For the report name tested here the first note is emptied and the second carries the
			// DOK number after "PO OTPREMNICI BROJ: ". naEkran also leaves both notes alone for
			// this report, so these values reach the screen as set.
			if (Report
					.equals("IzvRacuniPoreskaFakturaPiramida_srb1")) {
				napomena1 = "";
				napomena2 = "PO OTPREMNICI BROJ: "
						+ (!cursorVozilo.isEmpty() ? cursorVozilo
								.getStringAtCol("DOK") : "");
			}
			// Only one of the two note controls is laid out, chosen by NAPOMENA_TEKST, so the
			// prefilled text goes to that one.
			if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
				txtNapomena1teskt.setText(napomena1);
			} else {
				txtNapomena1.setText(napomena1);
			}

			// txtVozac serves both labels. For these four export report names it is labelled
			// "Paleta:" and printPressed reads its text as a whole pallet count. For every other
			// report it is labelled "Vozač:" and holds the driver.
			if (Report
					.equals("IzvRacuniRacunIzvozPiramidaSRBsaRabatom")

					|| Report
							.equals("IzvRacuniRacunIzvozPiramidaSRB")

					|| Report.equals("IzvRacuniRacunIzvozPiramidaENG")

					|| Report.equals("IzvRacuniRacunIzvozPiramidaENGrabat")

			) {
				lblPaleta.setVisible(true);
				lblVozac.setVisible(false);
			} else {
				lblPaleta.setVisible(false);
				lblVozac.setVisible(true);
			}

		} else {
			lblPaleta.setVisible(false);
			lblVozac.setVisible(true);
		}

		// The balance checkbox is hidden for the listed advance and final e-invoice reports and
		// under the Opcija setting tested here. It is also hidden when prometid is zero or
		// negative, when no nal row has a nonzero PROMETID, and for report SQL containing "T.*
		// FROM". Under the Dodatak flag checked below it is hidden in every case.
		if (!Dodatak.piramida()) {
			String sqlProvjeraFinansija = "SELECT SIFRA FROM nal WHERE PROMETID<>0  LIMIT 1";
			CursorTableModel cursorProvjeraFinansija = DataCollector
					.vratiKursorZa(sqlProvjeraFinansija, null);
			if (Report.equals("IzvRacuniAvansIzlaz")
					|| Report.equals("IzvRacuniAvansIzlazFalcon")
					|| Report.equals("IzvRacuniPoreskaFakturaAvansHermes")
					|| Report.equals("E-fakturaKonacni")
					|| aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansBezRabata")
					|| Report.equals("IzvRacuniAvansPiramida")
					|| Opcija.ukljuceno(Opcija.LALA_I_LACO) || prometid < 0
					|| cursorProvjeraFinansija.isEmpty() || prometid == 0
					|| (SQL_REPORT.contains("T.* FROM"))) {
				checkStampaSalda.setVisible(false);
			}
		} else {
			checkStampaSalda.setVisible(false);
		}
		// This Dodatak flag makes the balance box visible again whatever the checks above decided.
		// Only this constructor does so.
		if(Dodatak.cancar()){
			checkStampaSalda.setVisible(true);
		}
		// pack() comes last so the window is sized after every label and checkbox has its final
		// visibility.
		pack();

	}

	@SuppressWarnings("unchecked")
	public IzvRacIzborZiroracuna(Application aApp, String aReport,
			String aName, String aSql, ArrayList<Object> aParams,
			Map<String, Object> aParamsMap, int aPrometid, boolean aBrzi,
			int aBrojKopija) {
		super(aApp);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		naslovIzvjestaja = aName;
		SQL_REPORT = aSql;
		params = aParams;
		paramsMap = aParamsMap;
		prometid = aPrometid;
		cursor = null;
		// The only constructor that sets quick mode and the copy count. The others keep brzi false
		// and brojKopija 1.
		brzi = aBrzi;
		brojKopija = aBrojKopija;

		ArrayList<Object> paramsPromet = new ArrayList<Object>();
		paramsPromet.add(prometid);

		String sqlZaVozilo = "SELECT P.VOZILO AS VOZILOPROMET, CONCAT(V.NAZIV, '  ', V.BROJ) VOZILO,P.RACUN,P.DOK FROM promet as P LEFT OUTER JOIN vozila AS V on P.VOZILO = V.SIFRA "
				+ " WHERE P.ID = ?";
		CursorTableModel cursorVozilo = DataCollector.vratiKursorZa(sqlZaVozilo,
				paramsPromet);
		vozilo = !cursorVozilo.isEmpty()
				&& cursorVozilo.getIntAtCol("VOZILOPROMET") != 0 ? cursorVozilo
				.getStringAtCol("VOZILO") : "";

		if (Dodatak.hermes()) {
			String sqlZaVozaca = "SELECT P.PACIJENTID, V.NAZIV FROM promet as P LEFT OUTER JOIN vozaci AS V on P.PACIJENTID = V.SIFRA "
					+ " WHERE P.ID = ?";
			CursorTableModel cursorVozaci = DataCollector.vratiKursorZa(
					sqlZaVozaca, paramsPromet);
			vozac = !cursorVozaci.isEmpty()
					&& cursorVozaci.getIntAtCol("PACIJENTID") != 0 ? cursorVozaci
					.getStringAtCol("NAZIV") : "";
		}

		if (Dodatak.piramida()) {
			vozilo = "";
			napomena1 = "PORUDŽBENICA BROJ: "
					+ (!cursorVozilo.isEmpty() ? cursorVozilo
							.getStringAtCol("RACUN") : "");
			if (Report
					.equals("IzvRacuniPoreskaFakturaPiramida_srb1")) {
				napomena1 = "";
				napomena2 = "PO OTPREMNICI BROJ: "
						+ (!cursorVozilo.isEmpty() ? cursorVozilo
								.getStringAtCol("DOK") : "");
			}
			if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
				txtNapomena1teskt.setText(napomena1);
			} else {
				txtNapomena1.setText(napomena1);
			}
			if (Report
					.equals("IzvRacuniRacunIzvozPiramidaSRBsaRabatom")

					|| Report.equals("IzvRacuniRacunIzvozPiramidaSRB")

					|| Report.equals("IzvRacuniRacunIzvozPiramidaENG")

					|| Report.equals("IzvRacuniRacunIzvozPiramidaENGrabat")

			) {
				lblPaleta.setVisible(true);
				lblVozac.setVisible(false);
			} else {
				lblPaleta.setVisible(false);
				lblVozac.setVisible(true);
			}
		} else {
			lblPaleta.setVisible(false);
			lblVozac.setVisible(true);
		}


		if (!Dodatak.piramida()) {
			// The same finance check as in the first constructor. Only whether a row comes back is
			// used, so the selected columns do not matter.
			String sqlProvjeraFinansija = "SELECT * FROM nal WHERE PROMETID<>0  LIMIT 1";
			CursorTableModel cursorProvjeraFinansija = DataCollector
					.vratiKursorZa(sqlProvjeraFinansija, null);
			if (Report.equals("IzvRacuniAvansIzlaz")
					|| Report.equals("IzvRacuniAvansIzlazFalcon")
					|| Report.equals("IzvRacuniPoreskaFakturaAvansHermes")
					|| Report.equals("E-fakturaKonacni")
					|| aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansBezRabata")
					|| Report.equals("IzvRacuniAvansPiramida")
					|| Opcija.ukljuceno(Opcija.LALA_I_LACO) || prometid < 0
					|| cursorProvjeraFinansija.isEmpty() || prometid == 0
					|| (SQL_REPORT.contains("T.* FROM"))) {
				checkStampaSalda.setVisible(false);
			}
		} else {
			checkStampaSalda.setVisible(false);
		}

		// Unlike the first constructor, this one runs onShow itself. The account texts, the saved
		// account flags and the document's stored notes are therefore on screen before pack() and
		// before the quick-mode click below.
		onShow();
		pack();

		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			SwingUtil.setFocusTo(txtNapomena1teskt, false);
		} else {
			SwingUtil.setFocusTo(txtNapomena1, false);
			SwingUtil.setFocusTo(txtNapomena2, false);
		}
		// In quick mode Nastavi is clicked programmatically at the end of construction. The dialog
		// then goes ahead with the loaded values and no user input.
		if (brzi) {
			dugmeNastavi.doClick();
		}
	}

	/**
	 * Variant for a ready cursor. SQL_REPORT is empty and params null, so printPressed never
	 * rebuilds the rows. prometid keeps its initial 0, so upis stores no opis row, and
	 * printPressed looks up the customer in predrac with ID 0.
	 */
	public IzvRacIzborZiroracuna(Application aApp, String aReport,
			String aName, CursorTableModel aCursor,
			Map<String, Object> aParamsMap) {
		super(aApp);
		// The balance box is hidden at once, because without report SQL the SALDO column is never
		// spliced in.
		checkStampaSalda.setVisible(false);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		naslovIzvjestaja = aName;
		SQL_REPORT = "";
		params = null;
		paramsMap = aParamsMap;
		cursor = aCursor;

		if (Report
				.equals("IzvRacuniRacunIzvozPiramidaSRBsaRabatom")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaSRB")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENG")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENGrabat")

		) {
			lblPaleta.setVisible(true);
			lblVozac.setVisible(false);
		} else {
			lblPaleta.setVisible(false);
			lblVozac.setVisible(true);
		}

		pack();
	}

	/**
	 * Variant with a caller-supplied first note. When aIzmjenaNapomene1 is false, that note is
	 * shown but never passed to the report. The balance box depends only on two Opcija settings
	 * and the nal check, not on the report name or the sign of prometid.
	 */
	public IzvRacIzborZiroracuna(Application aApp, String aReport,
			String aName, String aSql, ArrayList<Object> aParams,
			Map<String, Object> aParamsMap, String aNapomena1,
			boolean aIzmjenaNapomene1, int aPrometid) {
		super(aApp);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		naslovIzvjestaja = aName;
		SQL_REPORT = aSql;
		params = aParams;
		paramsMap = aParamsMap;
		cursor = null;
		prometid = aPrometid;
		napomena1 = aNapomena1;
		// The supplied note goes into whichever note control NAPOMENA_TEKST puts in the layout,
		// and focus is then placed on that same control.
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			txtNapomena1teskt.setText(napomena1);
		} else {
			txtNapomena1.setText(napomena1);
		}
		izmjenaNapomene1 = aIzmjenaNapomene1;
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			SwingUtil.setFocusTo(txtNapomena1teskt, true);
		} else {
			SwingUtil.setFocusTo(txtNapomena1, true);
		}

		if (!Dodatak.piramida()) {


			String sqlProvjeraFinansija = "SELECT * FROM nal WHERE PROMETID<>0  LIMIT 1";
			CursorTableModel cursorProvjeraFinansija = DataCollector
					.vratiKursorZa(sqlProvjeraFinansija, null);

			if (Opcija.ukljuceno(Opcija.TRIGEMA)

					|| Opcija.ukljuceno(Opcija.LALA_I_LACO) ||
					cursorProvjeraFinansija.isEmpty()) {
				checkStampaSalda.setVisible(false);
			}

		} else {
			checkStampaSalda.setVisible(false);
		}

		if (Report
				.equals("IzvRacuniRacunIzvozPiramidaSRBsaRabatom")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaSRB")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENG")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENGrabat")

		) {
			lblPaleta.setVisible(true);
			lblVozac.setVisible(false);
		} else {
			lblPaleta.setVisible(false);
			lblVozac.setVisible(true);
		}

		pack();

	}

	/**
	 * Cursor variant of the constructor above. The rows are fixed, the balance box is always
	 * hidden, and the supplied first note and its edit flag work the same way.
	 */
	public IzvRacIzborZiroracuna(Application aApp, String aReport,
			String aName, CursorTableModel aCursor,
			Map<String, Object> aParamsMap, String aNapomena1,
			boolean aIzmjenaNapomene1, int aPrometid) {
		super(aApp);
		checkStampaSalda.setVisible(false);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		naslovIzvjestaja = aName;
		SQL_REPORT = "";
		params = null;
		paramsMap = aParamsMap;
		cursor = aCursor;
		prometid = aPrometid;
		napomena1 = aNapomena1;
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			txtNapomena1teskt.setText(napomena1);
		} else {
			txtNapomena1.setText(napomena1);
		}
		izmjenaNapomene1 = aIzmjenaNapomene1;
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			SwingUtil.setFocusTo(txtNapomena1teskt, true);
		} else {
			SwingUtil.setFocusTo(txtNapomena1, true);
		}

		if (Report
				.equals("IzvRacuniRacunIzvozPiramidaSRBsaRabatom")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaSRB")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENG")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENGrabat")

		) {
			lblPaleta.setVisible(true);
			lblVozac.setVisible(false);
		} else {
			lblPaleta.setVisible(false);
			lblVozac.setVisible(true);
		}

		pack();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initComponents() {
		checkRac1 = SwingUtil.createJCheckBox("1");
		checkRac2 = SwingUtil.createJCheckBox("2");
		checkRac3 = SwingUtil.createJCheckBox("3");
		checkRac4 = SwingUtil.createJCheckBox("4");
		checkRac5 = SwingUtil.createJCheckBox("5");
		// The five read-only account texts are filled by onShow from Procedure.zirorac_preduzeca
		// and the four other account fields, in the order 1 to 5.
		txtRac1 = SwingUtil.createReadOnlyTextField(250);
		txtRac2 = SwingUtil.createReadOnlyTextField(250);
		txtRac3 = SwingUtil.createReadOnlyTextField(250);
		txtRac4 = SwingUtil.createReadOnlyTextField(250);
		txtRac5 = SwingUtil.createReadOnlyTextField(250);
		txtNapomena1 = SwingUtil.createSelectAllTextField(500, true);
		txtNapomena1.setDocument(new StringDocument(500));
		txtNapomena2 = SwingUtil.createSelectAllTextField(500, true);
		txtNapomena2.setDocument(new StringDocument(500));
		txtNapomena1teskt = SwingUtil.createTextPane();
		// The note pane and the date and receiver fields get a ProveraUnosaListener on focus
		// changes, built with this frame.
		txtNapomena1teskt.addFocusListener(new ProveraUnosaListener(this));

		// txtPaletaTezina is created only under this Dodatak flag. printPressed reads it only
		// under the same flag for the four export reports, so other setups never reach the unset
		// field.
		if (Dodatak.piramida()) {
			txtVozac = SwingUtil.createSelectAllTextField(100, true);
			txtVozac.setDocument(new StringDocument(150));

			txtPaletaTezina = SwingUtil.createSelectAllTextField(100, true);
			txtPaletaTezina.setDocument(new NumberDocument(10, 2));

		} else {
			txtVozac = SwingUtil.createSelectAllTextField(300, true);
			txtVozac.setDocument(new StringDocument(150));
		}

		txtVozilo = SwingUtil.createSelectAllTextField(300, true);
		txtVozilo.setDocument(new StringDocument(150));

		// Fiscal receipt number. saEkrana converts it with NumberUtil.strToIntDef and a default of
		// 0, so an empty field stores 0.
		txtBrfisk = SwingUtil.createSelectAllTextField(60, true);
		txtBrfisk.setDocument(new NumberDocument(11));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtRobuPreuzeo = SwingUtil.createSelectAllTextField(300, true);
		txtRobuPreuzeo.setDocument(new StringDocument(150));
		txtRobuPreuzeo.addFocusListener(new ProveraUnosaListener(this));

		// Starts unchecked. The block below may tick it from the properties file, and a
		// constructor may hide it.
		checkStampaSalda = SwingUtil.createJCheckBox("Štampa ukupnog duga");

		checkStampaSalda.setSelected(false);



		checkZakaciPrilogNaEFakturu = SwingUtil
				.createJCheckBox("Dodaj otpremnicu u prilog... ");

		checknaEfakturuBezrabata = SwingUtil
				.createJCheckBox("Pošalji eFakturu bez rabata... ");

		// Under the Opcija setting tested here both e-invoice checkboxes start ticked. They are
		// placed in the layout only when Opcije.verzija is "S".
		if(Opcija.ukljuceno(Opcija.TRIGEMA))
		{
			checkZakaciPrilogNaEFakturu.setSelected(true);
			checknaEfakturuBezrabata.setSelected(true);
		}
	

		// Restores the last StampaSalda choice, but only when bookkeeping (Opcije.knjizenje) is on
		// and the file exists. A value of "D" in any case ticks the box, and any other value
		// unticks it. A missing key keeps it unticked, and read errors are printed and ignored.
		// printPressed writes this key after each finished print.
		if (new File("./PomSet.properties").exists() && Opcije.knjizenje) {
			PropertyResourceBundle rb = null;
			try {
				rb = new PropertyResourceBundle(new FileInputStream(
						"./PomSet.properties"));
				if (rb.containsKey("StampaSalda"))
					checkStampaSalda.setSelected(rb.getString("StampaSalda")
							.equalsIgnoreCase("D"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		boolean opcija_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA); 
				
		// The main panel holds the account block on the north side and the notes block on the
		// south side. Each block is a one-column grid of flow rows.
		JPanel contenGlavni = createBorderPane();

		JPanel borderRac = createBorderPane();
		JPanel contentRac = createGridPane(0, 1);
		JPanel borderNap = createBorderPane();
		JPanel contentNap = createGridPane(0, 1);
		JPanel row = createFlowPane();

		// A header row, then one row per account: checkbox and read-only text, in the same 1 to 5
		// order that onShow and citanje use.
		row.add(SwingUtil.createJLabel("Žiroračuni: "));
		contentRac.add(row);

		row = createFlowPane();
		row.add(checkRac1);
		row.add(txtRac1);
		contentRac.add(row);

		row = createFlowPane();
		row.add(checkRac2);
		row.add(txtRac2);
		contentRac.add(row);

		row = createFlowPane();
		row.add(checkRac3);
		row.add(txtRac3);
		contentRac.add(row);

		row = createFlowPane();
		row.add(checkRac4);
		row.add(txtRac4);
		contentRac.add(row);

		row = createFlowPane();
		row.add(checkRac5);
		row.add(txtRac5);
		contentRac.add(row);

		// The date range row is added only under the Dodatak flag tested here when
		// DODATAKPOPREDUZECU, trimmed, is "1". naEkran, saEkrana, upis and printPressed use the
		// same condition before touching datumOd and datumDo.
		if (Dodatak.hermes()&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("1")) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel(""));
			contentRac.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od: "));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("Datum do: ", 70));
			row.add(txtDatumDo);
			contentRac.add(row);
		}

		borderRac.add(contentRac, BorderLayout.NORTH);
		contenGlavni.add(borderRac, BorderLayout.NORTH);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena: "));
		contentNap.add(row);

		// With NAPOMENA_TEKST on, one 500x30 scrolled pane holds the note. Otherwise two
		// single-line fields hold the first and second notes.
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			row = createFlowPane();
			row.add(SwingUtil.textPaneInScrollPane(txtNapomena1teskt, 500, 30));
			contentNap.add(row);
		} else {
			row = createFlowPane();
			row.add(txtNapomena1);
			contentNap.add(row);

			row = createFlowPane();
			row.add(txtNapomena2);
			contentNap.add(row);
		}

		// The "Robu preuzeo" row appears only under the Dodatak flag tested here. Under the same
		// flag printPressed requires exactly one of this field and the driver field to be filled.
		if (Dodatak.medaljon()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Robu preuzeo:"));
			row.add(txtRobuPreuzeo);
			contentNap.add(row);
		}

		// Both labels are added in front of txtVozac. The constructors hide one of them, so the
		// same field reads as driver or as pallets. Under one Dodatak flag the labels are 75 wide
		// instead of 60.
		row = createFlowPane();
		lblVozac = SwingUtil.createJLabel("Vozač:", (Dodatak.medaljon() ? 75 : 60));
		lblPaleta = SwingUtil.createJLabel("Paleta:", (Dodatak.medaljon() ? 75 : 60));
		row.add(lblVozac);
		row.add(lblPaleta);
		row.add(txtVozac);

		// The pallet weight label and field are placed only under the flag that created
		// txtPaletaTezina in initComponents.
		if (Dodatak.piramida()) {
			row.add(SwingUtil.createJLabel("Uk tezina Paleta (kg):", 100));
			row.add(txtPaletaTezina);
		}

		contentNap.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vozilo:",
				(Dodatak.medaljon() ? 75 : 60)));
		row.add(txtVozilo);
		contentNap.add(row);

		// The fiscal receipt row is shown only with FISKALNA_KASA on. txtBrfisk is still filled by
		// naEkran and read by saEkrana without it.
		if (opcija_fiskal) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Fisk. rač.:", (Dodatak.medaljon() ? 75 : 60)));
			row.add(txtBrfisk);
			contentNap.add(row);
		}

		// The attachment checkbox needs version "S". The no-discount checkbox also needs the
		// Opcija setting that pre-ticks it, and upis writes BEZ_RABATA only under that same pair
		// of conditions.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			row = createFlowPane();
			row.add(checkZakaciPrilogNaEFakturu);
			contentNap.add(row);
		}
		
		if(Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)){
			row = createFlowPane();
			row.add(checknaEfakturuBezrabata);
			contentNap.add(row);
		}
		

		borderNap.add(contentNap, BorderLayout.SOUTH);
		contenGlavni.add(borderNap, BorderLayout.SOUTH);

		aContainer.add(contenGlavni);

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

		content = createGridPane(1, 1);
		setContentPane(content);
		// The single Nastavi button is built from a DoAction on this frame. It is the button the
		// quick-mode constructor clicks.
		dugmeNastavi = createButton(new DoAction(this, "Nastavi", ""));

		content.add(dugmeNastavi);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		setContentPane(content);

		// The balance checkbox is placed only when bookkeeping is on. Its visibility was already
		// decided by the constructors.
		if (Opcije.knjizenje)
			content.add(checkStampaSalda);

		aContainer.add(content);
	}

	/**
	 * Always false: nothing is deleted from this dialog.
	 */
	public boolean brisanje() {
		return false;
	}

	public boolean citanje() {
		// slogPronadjen records whether the opckor record exists and is later passed to
		// Procedure.upisiOpckor. When the record is missing, all five account flags read false.
		slogPronadjen = Procedure.citajOpckor();
		rac1 = slogPronadjen ? Procedure.opckor_zirstampa1 : false;
		rac2 = slogPronadjen ? Procedure.opckor_zirstampa2 : false;
		rac3 = slogPronadjen ? Procedure.opckor_zirstampa3 : false;
		rac4 = slogPronadjen ? Procedure.opckor_zirstampa4 : false;
		rac5 = slogPronadjen ? Procedure.opckor_zirstampa5 : false;
		SystemOut.println("*****citanje**slogPronadjen***" + slogPronadjen);
		return slogPronadjen;
	}

	public void naEkran() {
		// The account boxes take the flags loaded by citanje. The document part below runs only
		// for a nonzero prometid.
		checkRac1.setSelected(rac1);
		checkRac2.setSelected(rac2);
		checkRac3.setSelected(rac3);
		checkRac4.setSelected(rac4);
		checkRac5.setSelected(rac5);
		Procedure.opckor_zirstampa1 = rac1;
		if (prometid != 0) {
			// Each dodajUslov call just before a readTab or findCol supplies the condition for
			// that read. Here the opis row with this PROMETID supplies OPIS1 to OPIS4 and OPIS7.
			dodajUslov("PROMETID", prometid);
			CursorTableModel rs = readTab("opis");
			boolean result = !rs.isEmpty();

			// The notes are replaced from OPIS1 and OPIS2, except for the report name tested here,
			// which keeps the notes set in the constructor. Without an opis row, the second note
			// becomes empty. The first note keeps its constructor value only under the Dodatak
			// flag tested here, and is otherwise emptied.
			if (!Report
					.equalsIgnoreCase("IzvRacuniPoreskaFakturaPiramida_srb1")) {
				napomena1 = result ? rs.getStringAtCol("OPIS1")
						: Dodatak.piramida() ? napomena1 : "";
				napomena2 = result ? rs.getStringAtCol("OPIS2") : "";
			}

			if (Dodatak.medaljon()) {
				robuPreuzeo = result ? rs.getStringAtCol("OPIS7") : "";
				txtRobuPreuzeo.setText(robuPreuzeo);
			}

			// Under this Dodatak flag a driver already found in vozaci wins, and OPIS3 is used
			// only when it is empty. In every other setup OPIS3, or an empty string, replaces
			// vozac.
			if (Dodatak.hermes()) {
				if (vozac == null || vozac.length() == 0)
					vozac = result ? rs.getStringAtCol("OPIS3") : "";
			} else
				vozac = result ? rs.getStringAtCol("OPIS3") : "";

			// A vehicle found through promet.VOZILO in the constructor is kept, and OPIS4 fills
			// the field only when that lookup gave nothing.
			if (vozilo.length() == 0)
				vozilo = result ? rs.getStringAtCol("OPIS4") : "";

			// promet is read by ID to get BRFISK. No row gives 0, and that becomes the baseline
			// for the change check in printPressed.
			dodajUslov("ID", prometid);
			rs = readTab("promet");
			brfisk = !rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0;

			// The optional date range is read from DATUMPROMETAOD and DATUMPROMETADO of the same
			// promet row, with null when the row is missing.
			if(Dodatak.hermes() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("1")){

				datumOd =!rs.isEmpty() ? rs.getDateAtCol("DATUMPROMETAOD") : null;
				datumDo =!rs.isEmpty() ? rs.getDateAtCol("DATUMPROMETADO") : null;

				txtDatumOd.setText(""+Util.formatDate(datumOd));
				txtDatumDo.setText(""+Util.formatDate(datumDo));
			}


			// Under this Dodatak flag the driver and vehicle come from komt_vozaci and
			// komt_vozila. Both are keyed by the document's KOMTID with VOZACKOMT and VOZILOKOMT
			// as SIFRA. For VRPROM "GR" the driver reads "LIČNO PREUZEO" and the vehicle is blank.
			// Otherwise the driver is first and last name joined by a space and the vehicle is
			// REGBROJ. The generic fill below skips these fields under the same flag.
			if(Dodatak.milojevic()){

				int vozacKomt = !rs.isEmpty() ? rs.getIntAtCol("VOZACKOMT") : 0;
				int voziloKomt = !rs.isEmpty() ? rs.getIntAtCol("VOZILOKOMT") : 0;
				String vrprom = !rs.isEmpty() ? rs.getStringAtCol("VRPROM") : "";
				int komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;

				dodajUslov("KOMTID", komtid);
				dodajUslov("SIFRA", vozacKomt);
				rs = readTab("komt_vozaci");

				String imeKomtVozac = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
				String prezimeKomtVozac = !rs.isEmpty() ? rs.getStringAtCol("PREZIME") : "";

				dodajUslov("KOMTID", komtid);
				dodajUslov("SIFRA", voziloKomt);
				rs = readTab("komt_vozila");

				String regBroj = !rs.isEmpty() ? rs.getStringAtCol("REGBROJ") : "";

				if(vrprom.equalsIgnoreCase("GR")){

					txtVozac.setText("LIČNO PREUZEO");
					txtVozilo.setText("");
				}else{
					txtVozac.setText(imeKomtVozac + " " +prezimeKomtVozac);
					txtVozilo.setText(regBroj+"");
				}
			}


			// The fiscal number loaded here is the baseline. printPressed rewrites promet.BRFISK
			// only when the screen value differs from it.
			stari_brfisk = brfisk;

			if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
				txtNapomena1teskt.setText(napomena1 + "");
			} else {
				txtNapomena1.setText(napomena1 + "");
				txtNapomena2.setText(napomena2 + "");
			}

			if (!Dodatak.milojevic()) {
				txtVozac.setText(vozac + "");
				txtVozilo.setText(vozilo + "");
			}

			// Under this Dodatak flag a nonzero promet.OTPREMNICA replaces the first note field's
			// text. For example, 345 gives "Po otpremnici broj: 345".
			if (Dodatak.milojevic()) {
				dodajUslov("ID", prometid);
				rs = readTab("promet");
				int otpremnica = !rs.isEmpty() ? rs.getIntAtCol("OTPREMNICA")
						: 0;

				if (otpremnica != 0) {
					txtNapomena1.setText("Po otpremnici broj: " + otpremnica);
				} else {
					txtNapomena1.setText(napomena1 + "");
				}
			}

			txtBrfisk.setText(brfisk + "");
		}
	}

	public void saEkrana() {
		// Strings are trimmed, so a field holding only spaces counts as empty in the length checks
		// of printPressed and is stored as "".
		rac1 = checkRac1.isSelected();
		rac2 = checkRac2.isSelected();
		rac3 = checkRac3.isSelected();
		rac4 = checkRac4.isSelected();
		rac5 = checkRac5.isSelected();
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			napomena1 = txtNapomena1teskt.getText().trim();
		} else {
			napomena1 = txtNapomena1.getText().trim();
			napomena2 = txtNapomena2.getText().trim();
		}

		vozac = txtVozac.getText().trim();
		vozilo = txtVozilo.getText().trim();
		// An empty fiscal field gives 0, which then counts as a change if the loaded BRFISK was
		// nonzero.
		brfisk = NumberUtil.strToIntDef(
				txtBrfisk.getText().trim(), 0);

		// The date range is parsed only under the same condition that placed the date fields in
		// the layout.
		if (Dodatak.hermes()&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("1")) {
			datumOd = Util.strToDate(txtDatumOd.getText().trim());
			datumDo = Util.strToDate(txtDatumDo.getText().trim());
		}

		if (Dodatak.medaljon()) {
			robuPreuzeo = txtRobuPreuzeo.getText().trim();
		}

	}

	public boolean upis() {

		// The screen is read first, so the account flags and the opis values written below match
		// what the user sees.
		saEkrana();

		boolean result = false;
		// The five flags are copied into Procedure's static fields before Procedure.upisiOpckor
		// runs. The method's result is that call's result alone, and the later writes do not
		// change it.
		Procedure.opckor_zirstampa1 = rac1;
		Procedure.opckor_zirstampa2 = rac2;
		Procedure.opckor_zirstampa3 = rac3;
		Procedure.opckor_zirstampa4 = rac4;
		Procedure.opckor_zirstampa5 = rac5;
		result = Procedure.upisiOpckor(slogPronadjen);
		SystemOut.println("*****upis**slogPronadjen***" + slogPronadjen);
		SystemOut.println("*****upis**result***" + result);
		// For a document, the notes, driver, vehicle and current user code
		// Procedure.sifra_korisnika go to the opis row selected by PROMETID. OPIS7 is added only
		// under the flag that shows the receiver field.
		if (prometid != 0) {
			dodajUslov("PROMETID", prometid);
			dodajUpis("OPIS1", napomena1);
			dodajUpis("OPIS2", napomena2);
			dodajUpis("OPIS3", vozac);
			dodajUpis("OPIS4", vozilo);
			if (Dodatak.medaljon()) {
				dodajUpis("OPIS7", robuPreuzeo);
			}
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);

			insertTab("opis");
		}


		// Under this Dodatak flag, unless DODATAKPOPREDUZECU is "10000", the document is marked
		// RAZMENA='P'. Rows already at 'Z' are left alone. With SINHRONIZACIJA equal to 1 any
		// document type qualifies, otherwise only VRPROM 'IZ'.
		if(Dodatak.milojevic() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")){

			DataDoCode.izvrsiKod("update promet set RAZMENA='P' where "+(Opcija.vrednostDouble(Opcija.SINHRONIZACIJA)==1 ? "" : "VRPROM in ('IZ')  AND ")+ "RAZMENA <> 'Z' AND ID="+prometid);

		}

		if(Dodatak.hermes() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("1")){

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(datumOd);
			params.add(datumDo);

			// The edited dates go in as bound parameters, in the same order as the two
			// placeholders.
			DataDoCode.izvrsiKod("update promet set DATUMPROMETAOD=?,DATUMPROMETADO=? where ID="+prometid,params);
		}

		
		// In version "S", with the Opcija setting tested here and the no-discount box ticked, an
		// e-invoice report marks the document BEZ_RABATA='D'. The table and ID follow the sign
		// rule: 42 updates promet 42, and -42 updates predrac 42.
		if( Opcije.verzija.equalsIgnoreCase("S") && 
			Opcija.ukljuceno(Opcija.TRIGEMA) &&
			checknaEfakturuBezrabata.isSelected() &&
			Report.startsWith("E-faktura"))
		{
			ArrayList<Object> paramsEFaktTig = new ArrayList<Object>();
			paramsEFaktTig.add(prometid > 0 ? prometid : prometid * -1);
			DataDoCode.izvrsiKod("UPDATE "+(prometid>0?"promet":"predrac")+" SET BEZ_RABATA='D' WHERE ID=?",paramsEFaktTig);
		}
		

		return result;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// The screen is read, then the report SQL and cursor are saved so a cancelled print dialog
		// can put them back.
		saEkrana();
		String sqlOriginal = SQL_REPORT;
		CursorTableModel cursorOriginal = cursor;

		// Under this Dodatak flag exactly one of receiver and driver must be filled. Both empty or
		// both filled shows a message, focuses the receiver field and returns before anything is
		// stored or printed.
		if (Dodatak.medaljon()) {

			if (robuPreuzeo.length() == 0 && vozac.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite lice koje je preuzelo robu ili vozača.");

				SwingUtil.setFocusTo(txtRobuPreuzeo, true);

				return;
			} else if (robuPreuzeo.length() != 0 && vozac.length() != 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ili lice koje je preuzelo robu ili vozača.");

				SwingUtil.setFocusTo(txtRobuPreuzeo, true);

				return;
			}

		}

		// The default adds a SALDO column that is always null. Report layouts therefore get a
		// SALDO column whenever splicing happens, even with the balance box unticked.
		String select_saldo =  ",(null)SALDO ";

		// Splicing is skipped for "T.* FROM" queries and for the listed advance, e-invoice and two
		// other report names. For every other report SALDO is added, real or null.
		if (!SQL_REPORT.contains("T.* FROM")
				&& !Report.equals("IzvRacuniAvansIzlaz")
				&& !Report.equals("IzvRacuniAvansIzlazFalcon")
				&& !Report.equals("IzvRacuniRacunMaloprodajaAvans")
				&& !Report.equals("IzvRacuniPoreskaFakturaAvansHermes")
				&& !Report.equals("IzvRacuniPoreskaFakturaAvansBezRabata")
				&& !Report.equals("IzvRacuniAvansPiramida")
				&& !Report.equalsIgnoreCase("IzvRacuniPoreskaFakturaLalaILaco")
				&& !Report.equalsIgnoreCase("IzvRacuniPoreskaFakturaLalaILacoBarkod")
				&& !Report.equals("E-fakturaKonacni")

		) {
			// The real balance is the sum of DUGUJE minus POTRAZ over nal rows for this company,
			// and for this year when several years are kept. Only rows of the document's customer
			// on accounts that veza1 links to its SKLAID with KOMT='D' count. For example, 1000
			// debit and 400 credit give 600.
			if (checkStampaSalda.isSelected())
				select_saldo = ",(SELECT ((SUM(DUGUJE-POTRAZ)))  FROM nal AS N "
						+ " WHERE N.SIFRA = "
						+ Procedure.sifra_preduzeca
						+ (Opcije.viseGodina ? " AND N.GODINA =" + Procedure.godina_preduzeca : "")
						+ " AND N.KOMTID= P.KOMTID "
						+ " AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 WHERE V1.SKLAID=P.SKLAID AND V1.KOMT='D') "
						+ " GROUP BY N.KOMTID)SALDO ";

			// Every occurrence of "FROM" in the report query gets the SALDO expression put in
			// front of it.
			SQL_REPORT = SQL_REPORT.replaceAll("FROM", select_saldo + "FROM");
		}

		// "T.* FROM" queries get the balance only under this Dodatak flag. There the column goes
		// only before "FROM promets", and the subquery groups by P.KOMTID.
		if (SQL_REPORT.contains("T.* FROM") && Dodatak.cancar()) {
			if (checkStampaSalda.isSelected())
				select_saldo = ",(SELECT ((SUM(DUGUJE-POTRAZ)))  FROM nal AS N "
						+ " WHERE N.SIFRA = "
						+ Procedure.sifra_preduzeca
						+ (Opcije.viseGodina ? " AND N.GODINA =" + Procedure.godina_preduzeca : "")
						+ " AND N.KOMTID= P.KOMTID "
						+ " AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 WHERE V1.SKLAID=P.SKLAID AND V1.KOMT='D') "
						+ " GROUP BY P.KOMTID)SALDO ";

			SQL_REPORT = SQL_REPORT.replaceAll("FROM promets", select_saldo
					+ "FROM promets");
		}


		// Quick mode skips upis, so neither the account flags nor the opis row are saved.
		if (!brzi)
			upis();

		// The customer comes from promet or predrac by the sign of prometid. When the row is
		// missing, komtid is 0 and the pred_racun lookup then uses 0.
		dodajUslov("ID", prometid > 0 ? prometid : prometid * -1);
		CursorTableModel rs = findCol(prometid > 0 ? "promet" : "predrac",
				"KOMTID");
		int komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
		dodajUslov("KOMTID", komtid);
		// A pred_racun row for this customer sets all five account flags from its ZIRORACUN
		// columns and overrides the boxes the user ticked. Without a row the screen choice stands.
		rs = readTab("pred_racun");
		boolean result = !rs.isEmpty();
		if (result) {
			rac1 = result ? rs.getBoolIntAtCol("ZIRORACUN1") : false;
			rac2 = result ? rs.getBoolIntAtCol("ZIRORACUN2") : false;
			rac3 = result ? rs.getBoolIntAtCol("ZIRORACUN3") : false;
			rac4 = result ? rs.getBoolIntAtCol("ZIRORACUN4") : false;
			rac5 = result ? rs.getBoolIntAtCol("ZIRORACUN5") : false;
		}
		paramsMap.put("rac1", rac1);
		paramsMap.put("rac2", rac2);
		paramsMap.put("rac3", rac3);
		paramsMap.put("rac4", rac4);
		paramsMap.put("rac5", rac5);
		// Notes are put only when not empty, so an empty note leaves any entry the caller already
		// placed in paramsMap untouched. The first note also needs izmjenaNapomene1.
		if (napomena1.length() > 0 && izmjenaNapomene1) {
			paramsMap.put("napomena1", (napomena1.length() > 0 ? napomena1
					: null));
		}
		if (napomena2.length() > 0) {
			paramsMap.put("napomena2", (napomena2.length() > 0 ? napomena2
					: null));
		}
		// Driver and vehicle are always put, with null standing for an empty field.
		paramsMap.put("vozacw", vozac.length() > 0 ? vozac
				: null);
		paramsMap.put("vozilow", vozilo.length() > 0 ? vozilo
				: null);

		// For the four export reports under this flag the driver field holds the pallet count. For
		// example, "12" gives 12 for vozilo_paletew, and an empty field gives 0. The weight field
		// is converted to a double with a default of 0.
		if (Dodatak.piramida() && (Report
				.equals("IzvRacuniRacunIzvozPiramidaSRBsaRabatom")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaSRB")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENG")

				|| Report.equals("IzvRacuniRacunIzvozPiramidaENGrabat")

		)) {

			paramsMap
					.put("vozilo_paletew",
							vozac.length() > 0 ? NumberUtil.strToIntDef(vozac,
									0) : 0);

			paramsMap
					.put("TEZINA_PALETA",
							NumberUtil.strToDoubleDef(
									txtPaletaTezina.getText().trim(), 0));
		}

		// The recap is offered only for the two series invoice reports, and only when the
		// customer's komt.KATEGORIJA is nonzero. The answer is used after the main report has been
		// sent to print.
		boolean stampaRekap = false;
		if (Report.equals("IzvRacuniPoreskaFakturaSerijaLogo")
				|| Report.equals("IzvRacuniPoreskaFakturaSerija")) {
			dodajUslov("ID", komtid);
			rs = findCol("komt", "KATEGORIJA");
			int kategorija = !rs.isEmpty() ? rs.getIntAtCol("KATEGORIJA") : 0;

			if (kategorija != 0) {
				stampaRekap = SwingUtil
						.izmjenaPotvrdjena(this,
								"Da li želite stampati rekapitulaciju računa?");
			}
		}


		// Under the Opcija setting tested here, for its two report names, the rows are loaded now
		// and the customer's packaging balances are appended to them. AMB_SIFRA, AMB_NAZIV,
		// AMB_STANJE and AMB_IZLAZ are added as new columns first.
		boolean opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		if (opcijaLalaILaco
				&& (Report
						.equalsIgnoreCase("IzvRacuniPoreskaFakturaLalaILaco") || Report
						.equalsIgnoreCase("IzvRacuniPoreskaFakturaLalaILacoBarkod"))) {

			cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);

			cursor.addColumn("AMB_SIFRA");
			cursor.addColumn("AMB_NAZIV");
			cursor.addColumn("AMB_STANJE");
			cursor.addColumn("AMB_IZLAZ");

			ArrayList<Object> params_ambalaza = new ArrayList<Object>();
			params_ambalaza.add(cursor.getIntAtCol("SIFRAS"));
			params_ambalaza.add(cursor.getIntAtCol("DOK"));
			params_ambalaza.add(cursor.getIntAtCol("KOMTID"));

			// AMB_STANJE sums KOLIZ minus KOLUL over all of the customer's packaging movements,
			// and HAVING drops packaging with a zero balance. AMB_IZLAZ counts only IZ movements
			// on this document, whose DOK key is SIFRAS times 200000 plus DOK. For example, store
			// 3 and document 17 give 600017.
			String dodatni_sql_za_ambalazu = "SELECT 2 AS INDIKATOR, AP.AMBALAZA AS AMB_SIFRA, A.NAZIV AS AMB_NAZIV,"
					+ "SUM(AP.KOLIZ - AP.KOLUL) AS AMB_STANJE, "
					+ "SUM(IF((AP.VRPROM = 'IZ' AND AP.DOK = ? * 200000 + ?), AP.KOLIZ, 0)) AS AMB_IZLAZ "
					+ "FROM ambpromet AS AP LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA "
					+ "WHERE AP.KOMTID = ? GROUP BY AP.AMBALAZA HAVING AMB_STANJE <> 0";

			CursorTableModel cursor_za_ambalazu = DataCollector.vratiKursorZa(
					dodatni_sql_za_ambalazu, params_ambalaza);

			// Each added row gets nulls for every column before INDIKATOR. The query's values then
			// follow in its order: INDIKATOR, AMB_SIFRA, AMB_NAZIV, AMB_STANJE, AMB_IZLAZ.
			int j_do = cursor.findColum("INDIKATOR");

			for (int i = 0; i < cursor_za_ambalazu.getRowCount(); i++) {
				Vector<Object> newRow = new Vector<Object>();
				for (int j = 0; j < j_do; j++)
					newRow.addElement(null);
				for (int j = 0; j < cursor_za_ambalazu.getColumnCount(); j++)
					newRow.addElement(cursor_za_ambalazu.getValueAt(i, j));

				cursor.addRow(newRow);
				// DPO, SIFRAS and DOK are copied from the existing rows onto each new row, so
				// packaging rows carry the document's keys.
				cursor.setValueAt(cursor.getDateAtCol("DPO"),
						cursor.getRowCount() - 1, "DPO");
				cursor.setValueAt(cursor.getIntAtCol("SIFRAS"),
						cursor.getRowCount() - 1, "SIFRAS");
				cursor.setValueAt(cursor.getIntAtCol("DOK"),
						cursor.getRowCount() - 1, "DOK");

			}

		}
		SystemOut.println("zirorac-aReport****" + Report);

		if (stari_brfisk != brfisk) {
			ArrayList<Object> paramsBrfisk = new ArrayList<Object>();
			paramsBrfisk.add(prometid);
			// Only an actual change of the fiscal receipt number is written to PROMET.BRFISK for
			// this ID.
			IzmjenaPoljaZaDokument.izmjeniPolje(brfisk, "PROMET", "BRFISK",
					" where  ID=? ", paramsBrfisk);
		}

		// In version "S" with RACUN_OTPREMNICA, a promet document on an e-invoice report that has
		// no summary number (ZBIRNI 0) gets one now. DPOZBIRNI is set to today and VALUTAZBIR is
		// copied from VALUTA.
		if (Opcije.verzija.equalsIgnoreCase("S")
				&& Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)
				&& Report.startsWith("E-faktura") && prometid > 0) {
			dodajUslov("ID", prometid);
			CursorTableModel rs_zbirni = readTab("promet");
			int sklaid = !rs_zbirni.isEmpty() ? rs_zbirni.getIntAtCol("SKLAID")
					: 0;
			int zbirni = !rs_zbirni.isEmpty() ? rs_zbirni.getIntAtCol("ZBIRNI")
					: 0;

			if (zbirni == 0) {

				// The parameter order must match the optional GODINA placeholder: SKLAID, then the
				// year only when several years are kept, then "IZ".
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if(Opcije.viseGodina)
					paramsDok.add(Procedure.godina_preduzeca);
				paramsDok.add("IZ");

				int brDokumenta = 0;

				// Outside the two Dodatak flags tested here the number comes from
				// PrviSlobodanBrojListener.pronadji over ZBIRNI among IZ documents with ZBIRNI>0
				// of the same store. Under those flags it stays 0, and the statement also assigns
				// ZBIRNI=DOK and DPOZBIRNI=DPOR after the parameter values.
				if (!(Dodatak.hermes() || Dodatak.trigema()))
					brDokumenta = PrviSlobodanBrojListener.pronadji(0, null,
							"PROMET", "ZBIRNI", " where  SKLAID=? " + 
							(Opcije.viseGodina ? " AND GODINA=? " : "" )+
							" AND  VRPROM=? AND ZBIRNI>0 ",
							paramsDok, "ZBIRNI");

				ArrayList<Object> params = new ArrayList<Object>();
				params.add(brDokumenta);
				params.add(new Date());
				params.add(prometid);

				DataDoCode.izvrsiKod("UPDATE promet SET  ZBIRNI = ?,DPOZBIRNI = ?,VALUTAZBIR = VALUTA "
						+ ((Dodatak.hermes() || Dodatak.trigema()) ? ",ZBIRNI=DOK, DPOZBIRNI=DPOR"
								: "") + " WHERE ID = ?  ", params);

			}
		}

		// For the SQL path the rows load here, after the SALDO splicing and the database updates
		// above, so the report sees both.
		if (cursor == null)
			cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);



		// The report name tested here gets the document number as rpt_dok.
		if (Report
				.equals("IzvRacuniPoreskaFakturaPiramida_srb1")) {

			paramsMap.put("rpt_dok", cursor.getIntAtCol("DOK"));

		}

		if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)) {

			boolean negativan = true;
			// Every row is checked. An empty cursor also leaves negativan true.
			for (int j = 0; j < cursor.getRowCount(); j++) {
				if (cursor.getDoubleAtCol(j, "KOL") > 0)
					negativan = false;
			}
			// without a positive quantity, or for non-IZ documents, the document becomes its own summary invoice
			if (negativan || !cursor.getStringAtCol("VRPROM").equalsIgnoreCase("IZ")) {
				ArrayList<Object> params1 = new ArrayList<Object>();
				params1.add(prometid);
				DataDoCode
						.izvrsiKod(
								"UPDATE promet SET  ZBIRNI=DOK,DPOZBIRNI = DPO,VALUTAZBIR = VALUTA  WHERE ID = ?  ",
								params1);
				// When built from SQL, reloaded so the report sees the ZBIRNI, DPOZBIRNI and
				// VALUTAZBIR values just written.
				if (SQL_REPORT.length() > 0)
					cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);
			}
		}

		// Under the Opcija setting tested here, for its report name, the P and N markers are
		// spread across the document. If any row has OZNAKA_P equal to 1, every row gets 1, and
		// the same for OZNAKA_N. For example, rows with P 0, 1, 0 all end with P 1.
		if (Opcija.ukljuceno(Opcija.ICM)
				&& Report
						.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")) {

			int p = 0;
			int n = 0;
			for (int j = cursor.getRowCount() - 1; j > -1; j--) {

				if (cursor.getIntAtCol(j, "OZNAKA_P") == 1)
					p = 1;

				if (cursor.getIntAtCol(j, "OZNAKA_N") == 1)
					n = 1;

			}

			for (int j = cursor.getRowCount() - 1; j > -1; j--) {

				cursor.setValueAt(p, j, "OZNAKA_P");
				cursor.setValueAt(n, j, "OZNAKA_N");

			}

		}

		// The edited date range and the receiver reach the report as datumOdW, datumDoW and
		// robuPreuzeoW, under the same conditions that show their fields.
		if(Dodatak.hermes() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("1")){
			paramsMap.put("datumOdW", datumOd);
			paramsMap.put("datumDoW", datumDo);
		}

		if (Dodatak.medaljon()) {
			paramsMap.put("robuPreuzeoW", robuPreuzeo);
		}
		
		// The interactive path. E-invoice reports in version "S" may end in an XML instead of a
		// printout.
		if (!brzi) {
			if(Opcije.verzija.equalsIgnoreCase("S") && Report.startsWith("E-faktura"))
			{
				// The stored SEF column is tried first. Only when it is false is
				// E_FaktureXml.daLiJeSef consulted with the customer code, MATICNI and the
				// adjusted JBKJS.
				boolean sef = cursor.getBoolEunAtCol("SEF");
				SystemOut.println("SEF u bazi: "+sef);
				if(!sef)
				{
					// a JBKJS longer than 5 characters has its separator character removed
					String jbkjs = cursor.getStringAtCol("JBKJS").length()==5?cursor.getStringAtCol("JBKJS"):cursor.getStringAtCol("JBKJS").length()>5?new StringBuilder(cursor.getStringAtCol("JBKJS")).deleteCharAt(5).toString():cursor.getStringAtCol("JBKJS").trim();
					sef = E_FaktureXml.daLiJeSef(cursor.getIntAtCol("SIFRAK"),cursor.getStringAtCol("MATICNI"),jbkjs);
				}
				if(sef)
				{					
					// The e-invoice title is "Račun" under the Dodatak flag tested here and
					// "Otpremnica" otherwise.
					if(Dodatak.bracaLazic()){
						paramsMap.put("izv_naslov","Račun");
					}else
						paramsMap.put("izv_naslov","Otpremnica");
						
					// A currency of "din" in any case is sent as "RSD", and any other ime_valute
					// text is sent as is. Under the flag tested here, when DODATAKPOPREDUZECU is
					// not "1", only the second note is sent. Otherwise the first note is sent,
					// followed by "; " and a newline and the second when it is not blank. The
					// window then closes without printing and without saving StampaSalda.
					E_FaktureXml.generisiXmlEfakt(cursor, paramsMap, Report.equals("E-fakturaKonacni"), ((paramsMap.get("ime_valute").toString().equalsIgnoreCase("din")?"RSD":paramsMap.get("ime_valute").toString())), Dodatak.hermes() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("1")  ?napomena2:(napomena1+(napomena2.trim().length()>0 ? "; \n"+napomena2 : "")), "", true,checkZakaciPrilogNaEFakturu.isSelected(),checknaEfakturuBezrabata.isSelected());
					dispose();
					return;
				}
				else
				{
					// Without SEF, a document other than IZ or AV only gets a warning. For IZ and
					// AV the user may send it to the separate VAT record. A confirmed send that
					// fails stops here, with nothing printed.
					if(!(cursor.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") || cursor.getStringAtCol("VRPROM").equalsIgnoreCase("AV")))
					{
						SwingUtil.prikaziNeispravanUnos(this,"Komitent nije u sistemu PDV-a ili je neispravan maticni broj.\n");
					}
					else
					{
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Komitent nije u sistemu PDV-a ili je neispravan maticni broj.\n"
																			+"Želite da ga pošaljete u pojedinačnu evidenciju PDV-a?");
						if(potvrda && !E_FaktureXml.posaljiPdvEvidenciju(prometid))
							return;
					}
					// Printing falls back to a plain tax invoice layout. The checks run in
					// sequence, so the last matching flag decides the layout.
					Report =  "IzvRacuniPoreskaFaktura_srb";
					
					if(Opcija.ukljuceno(Opcija.TRIGEMA))
					{
						Report = "IzvRacuniPoreskaFakturaTrigma_Srbija";
					}
					
					if(Dodatak.hermes())
					{
						Report = "IzvRacuniPoreskaFaktura_srbLogoHermes";
					}
					
					if(Dodatak.dekor())
					{
						Report = "IzvRacuniPoreskaFakturaDekorSrb";
					}
					
					if(Dodatak.t_nafta())
					{
						Report = "IzvRacuniPoreskaFakturaTrigmaNafta";
					}
					
					if(Dodatak.piramida())
					{
						Report = "IzvRacuniPoreskaFakturaPiramida_srb1";
					}
					
				}
			}
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(),
					Report, naslovIzvjestaja,cursor);
			// A cancelled print dialog returns without disposing the window and without saving
			// StampaSalda. The report SQL and cursor go back to what they were, so the next print
			// takes the balance choice afresh.
			if (!sd.execute()) {
				SQL_REPORT = sqlOriginal;
				cursor = cursorOriginal;
				return;
			}
			// The title chosen in the dialog becomes izv_naslov. Under one Dodatak flag the store
			// code SIFRAS is appended after a space.
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja()
					+ (Dodatak.mdi_company() ? " " + cursor.getIntAtCol("SIFRAS") : ""));

			// The store is looked up in skla by company and SIFRAS. The print time is then stamped
			// on a positive document's promet rows, but only where DATUMSTAMPE still holds the
			// empty-date marker, so only the first print is recorded. The parameter order must
			// match the optional GODINA placeholder.
			if(Dodatak.hermes()){

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", cursor.getIntAtCol("SIFRAS"));

				CursorTableModel rs_result = readTab("skla");
				int sklaid = !rs_result.isEmpty() ? rs_result.getIntAtCol("ID") : 0;

				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(sklaid);
				if(Opcije.viseGodina)
					paramsUpdate.add(Procedure.godina_preduzeca);
				paramsUpdate.add(cursor.getStringAtCol("VRPROM"));
				paramsUpdate.add(cursor.getIntAtCol("DOK"));
				paramsUpdate.add(0);

				if(prometid > 0){

					DataDoCode
					.izvrsiKod(
							"UPDATE promet SET DATUMSTAMPE = NOW() "
									+ "WHERE SKLAID = ? "
									+(Opcije.viseGodina ? " AND GODINA=? " : "" )
									+ " AND VRPROM = ? AND DOK = ? AND PRSID = ? AND DATUMSTAMPE='0001-01-01 00:00:00' ",
									paramsUpdate);
				}

			}

			// Under this Dodatak flag every report except the advance one also writes XML files
			// for the customer through piramidaXmlRacun.
			if(Dodatak.piramida() && !Report.equals("IzvRacuniAvansPiramida"))
			{
				piramidaXmlRacun(cursor);
			}
			
			new PokreniReport(Report, cursor, paramsMap, application,
					sd.naStampac, sd.stampacOpciono, brojKopija);

			if (stampaRekap) {
				ArrayList<Object> paramsRek = new ArrayList<Object>();
				paramsRek.add(prometid);

				// Per supplier of each line's article, the discount is taken from
				// kat_rabat_proizvodjac for the buyer's KATEGORIJA. For example, an amount of 1000
				// at 5% gives UMANJENJE 50 and SALDO 950. At 20% VAT, SALDO_SAPDV is 1140. Under
				// one Opcija setting only rules whose date range covers the document's DPO are
				// used.
				String sql = "SELECT K.SIFRA, K.NAZIV, KRP.BROJDANA, PS.IZNMALD, KRP.PROCENAT,  "
						+ "ROUND(((PS.IZNMALD * KRP.PROCENAT) / 100), 2) AS UMANJENJE, "
						+ "ROUND((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS SALDO,  "
						+ "ROUND(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PRO.PROCENAT) / 100)), 2) AS SALDO_SAPDV, "
						+ "P.DPO, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, K.ADRESA, K.PDVBROJ, K.MATICNI, (ME.NAZIV) AS MESTO, "

						+ "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"

						+ "(PO.NAZIV) ISTOVARNAZIV,(PO.ADRESA) ISTADRESA, (K.IDENTBROJ)  "

						+ "FROM promet AS P "
						+ "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
						+ "LEFT OUTER JOIN poslovna AS PO ON PO.ID = P.POSLOVNAID "
						+ "LEFT OUTER JOIN porez AS PRO ON PS.POREZID = PRO.ID "
						+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID "
						+ "LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID "
						+ "LEFT OUTER JOIN mesto AS ME on K.MESTO  = ME.SIFRA "

						+ "INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID"
						+ (Opcija.ukljuceno(Opcija.ICM)?" AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' ) ":"") +
						" WHERE P.ID = ? ORDER BY KRP.BROJDANA, K.SIFRA";

				// The recap also gets the invoice total without VAT, and the total with VAT from
				// the lines' tax rates, each 0 when no row comes back.
				String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM promets WHERE PROMETID = ?";

				CursorTableModel rs_saldo = DataCollector.vratiKursorZa(
						sql_saldo_fakt, paramsRek);

				paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo
						.getDoubleAtCol("SALDO") : 0);

				sql_saldo_fakt = "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV FROM promets AS PS "
						+ "LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE PROMETID = ? LIMIT 1";

				rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, paramsRek);

				paramsMap
						.put("iznos_fakture_sapdv",
								!rs_saldo.isEmpty() ? rs_saldo
										.getDoubleAtCol("SALDO_SAPDV") : 0);
				paramsMap.put("pdv", !rs_saldo.isEmpty() ? rs_saldo
						.getDoubleAtCol("PDV") : 0);

				// The recap runs from its own SQL with the document id as its only parameter and
				// goes to the same printer choice as the main report.
				new PokreniReport("izvRacunRekapitulacija", sql, paramsRek,
						paramsMap, application, sd.naStampac,
						sd.stampacOpciono);

			}
		} else {


			// In quick mode the title comes from the naslov row for this report name, ordered by
			// GLAVNI and then BROJ descending. When no row exists the constructor's name is kept.
			ArrayList<Object> params_rep = new ArrayList<Object>();
			params_rep.add(Report);
			String sql_rep = "SELECT OPIS NASLOV,FORM,GLAVNI FROM "
					+ "naslov WHERE "
					+ " FORM = ? " + " order by GLAVNI,BROJ desc";
			CursorTableModel rs_rep = DataCollector.vratiKursorZa(sql_rep,
					params_rep);

			if (!rs_rep.isEmpty())
				naslovIzvjestaja = rs_rep.getStringAtCol(0, "NASLOV");

			paramsMap.put("izv_naslov", naslovIzvjestaja);

			if(Dodatak.hermes()){

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", cursor.getIntAtCol("SIFRAS"));

				CursorTableModel rs_result = readTab("skla");
				int sklaid = !rs_result.isEmpty() ? rs_result.getIntAtCol("ID") : 0;

				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(sklaid);
				if(Opcije.viseGodina)
					paramsUpdate.add(Procedure.godina_preduzeca);
				paramsUpdate.add(cursor.getStringAtCol("VRPROM"));
				paramsUpdate.add(cursor.getIntAtCol("DOK"));
				paramsUpdate.add(0);

				if(prometid > 0){

					DataDoCode
					.izvrsiKod(
							"UPDATE promet SET DATUMSTAMPE = NOW() "
									+ "WHERE SKLAID = ? "
									+ (Opcije.viseGodina ? " AND GODINA=? " : "" )
									+ " AND VRPROM = ? AND DOK = ? AND PRSID = ? AND DATUMSTAMPE='0001-01-01 00:00:00' ",
									paramsUpdate);
				}

			}
			
			if(Dodatak.piramida() && !Report.equals("IzvRacuniAvansPiramida"))
			{
				piramidaXmlRacun(cursor);
			}


			// Quick mode prints directly with fixed printer flags, with no dialog and no recap.
			new PokreniReport(Report, cursor, paramsMap, application, true,
					false, brojKopija);

		}

		// After printing in either mode, the balance choice is saved to ./PomSet.properties. Keys
		// already in the file are loaded first so they survive the rewrite.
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
			// The file's first line, without '#', becomes the header comment of the rewritten
			// file. For example, "#Java settings" stays "Java settings".
			comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#",
					"");
		}

		properties.setProperty("StampaSalda", checkStampaSalda.isSelected() ? "D"
				: "N");

		try {
			OutputStream out = new FileOutputStream(file);
			properties.store(out, comments);
			out.flush();
			out.close();
		} catch (Exception x) {
			System.err.println(x);
		}
		// Disposal happens only after a completed print. Validation failures and a cancelled
		// dialog return earlier and leave the window open.
		dispose();
	}

	/**
	 * Writes the document as XML files into fixed C:\ folders, with a different layout for a few
	 * customer codes and only for company 1. The header values come from the cursor without a row
	 * index, and the items from every row. A folder that cannot be created ends the whole method,
	 * so the branches after it are skipped.
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	private void piramidaXmlRacun(CursorTableModel cursor)
	{
	
		int sifraSkladista = cursor.getIntAtCol("SIFRAS");
		String vrstaPromjene = cursor.getStringAtCol("VRPROM");
		int brojDokumenta = cursor.getIntAtCol("DOK");
		String brojRacuna = cursor.getStringAtCol("RACUN");
		// Three date forms are used: yyyy-MM-dd for the timestamp fields, dd.MM.yyyy for the
		// header dates, and dd/MM/yyyy in the attribute-based branch.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String sqlDatumDokumenta = formatter.format(cursor.getDateAtCol("DPO"));
		formatter = new SimpleDateFormat("dd.MM.yyyy");
		String datumDokumenta = formatter.format(cursor.getDateAtCol("DPO"));
		String valutaDokumenta = formatter.format(cursor.getDateAtCol("VALUTA"));
		int sifraKomitenta = cursor.getIntAtCol("SIFRAK");
		String adresaKomitenta = cursor.getStringAtCol("ADRESAJEDINICE");

	
		if (sifraKomitenta == 5005 && Procedure.sifra_preduzeca == 1)
		{

			File file = new File("C:\\DISRACUNI");
			String folderZaXml = file.getPath();

			if (!file.exists())
			{
			    if (file.mkdir())
			        SystemOut.println("Folder '" + folderZaXml + "' je kreiran!");
			    else
			    {
			        SystemOut.println("Folder '" + folderZaXml + "' ne moze biti kreiran");
			        return;
			    }
			}

			// Files are named after the store and the document number. For example, store 3 and
			// document 17 give Racun_3_17.xml. FileWriter replaces the content of a file that
			// already exists.
			String nazivXmlFajla= folderZaXml + "\\" + "Racun_"+sifraSkladista+"_"+brojDokumenta +".xml";
			file = new File(nazivXmlFajla);

			try
			{
				file.createNewFile();
				FileWriter writer = new FileWriter(file);

				String xmlKod = "<?xml version='1.0' standalone='yes'?>\n";
			    xmlKod += "<edi>\n";
			    xmlKod += " <dokument>\n";
			    xmlKod += "  <zaglavlje>\n";
			    // Here the document reference joins store, document and the full dd.MM.yyyy date,
			    // for example "3-17/" followed by that date.
			    xmlKod += "\t  <brDok>"+sifraSkladista+"-"+brojDokumenta+"/"+datumDokumenta+"</brDok>\n";
			    xmlKod += "\t  <brPor>"+brojRacuna+"</brPor>\n";
			    xmlKod += "\t  <datDok>"+datumDokumenta+"</datDok>\n";
			    xmlKod += "\t  <datDos>"+valutaDokumenta+"</datDos>\n";
			    xmlKod += "  </zaglavlje>\n";

			    xmlKod += "  <stavke>\n";

				int brojac = 0;
				// Quantities, prices and discounts are written with two decimals, so 2.5 becomes
				// "2.50".
				NumberFormat doubleFormatter = new DecimalFormat("#0.00");
				for(int i=0;i< cursor.getRowCount();i++)
				{
					brojac++;
					int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(i,"SIFRAN") : 0;
					String barKod = !cursor.isEmpty() ? cursor.getStringAtCol(i,"BAR_KOD") : "";
					String nazivProizvoda = !cursor.isEmpty() ? cursor.getStringAtCol(i,"ARTIKAL") : "";
					String jedinicaMjere = !cursor.isEmpty() ? cursor.getStringAtCol(i,"JM") : "";
					String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";
					String cijena = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"MALCEN")) : "0.00";
					String procenatRabata = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"RABVEL")) : "0.00";

					// Dots are removed from barcodes. Serbian letters with diacritics become plain
					// ASCII, and "&" becomes "and", so names need no escaping in the XML text.
					barKod = barKod.replace(".", "");
					nazivProizvoda = nazivProizvoda.replace("Ž", "Z");
					nazivProizvoda = nazivProizvoda.replace("Č", "C");
					nazivProizvoda = nazivProizvoda.replace("Š", "S");
					nazivProizvoda = nazivProizvoda.replace("Ć", "C");
					nazivProizvoda = nazivProizvoda.replace("Đ", "D");
					nazivProizvoda = nazivProizvoda.replace("ž", "z");
					nazivProizvoda = nazivProizvoda.replace("č", "c");
					nazivProizvoda = nazivProizvoda.replace("š", "s");
					nazivProizvoda = nazivProizvoda.replace("ć", "c");
					nazivProizvoda = nazivProizvoda.replace("&", "and");
					nazivProizvoda = nazivProizvoda.replace("đ", "d");

					xmlKod += " \t   <stavka>\n";
					xmlKod += "\t\t\t<RBr>"+brojac+"</RBr>\n";
					xmlKod += "\t\t\t<sifArtDob>"+sifraProizvoda+"</sifArtDob>\n";
					xmlKod += "\t\t\t<barkod>"+barKod+"</barkod>\n";
					xmlKod += "\t\t\t<nazArt>"+nazivProizvoda+"</nazArt>\n";
					xmlKod += "\t\t\t<SifJMDD>"+jedinicaMjere+"</SifJMDD>\n";
					xmlKod += "\t\t\t<kol>"+kolicina+"</kol>\n";
					xmlKod += "\t\t\t<CenBrt>"+cijena+"</CenBrt>\n";
					xmlKod += "\t\t\t<rabatProcUgovor>"+procenatRabata+"</rabatProcUgovor>\n";
					xmlKod += "\t\t\t<rabatProcAkcija>0</rabatProcAkcija>\n";
					xmlKod += "\t   </stavka>\n";

				}


			    xmlKod += "  </stavke>\n";
			    xmlKod += " </dokument>\n";
			    xmlKod += "</edi>\n";
				writer.write(xmlKod);
				writer.flush();
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}


		// One file per document with attributes only. Each item carries the EAN, the quantity and
		// the net and gross unit prices, and the header carries the company's tax number and the
		// document and due dates.
		if (sifraKomitenta == 4297 && Procedure.sifra_preduzeca == 1)
		{

			File file = new File("C:\\MAXICOMMERCE");
			String folderZaXml = file.getPath();

			if (!file.exists())
			{
			    if (file.mkdir())
			        SystemOut.println("Folder '" + folderZaXml + "' je kreiran!");
			    else
			    {
			        SystemOut.println("Folder '" + folderZaXml + "' ne moze biti kreiran");
			        return;
			    }
			}


			formatter = new SimpleDateFormat("dd/MM/yyyy");
			String datumDokumenta1 = formatter.format(cursor.getDateAtCol("DPO"));
			String valutaDokumenta1 = formatter.format(cursor.getDateAtCol("VALUTA"));
			// getYear() counts from 1900, so this gives the year minus 2000 without zero padding.
			// A year of 2000+n writes n, for example 5 rather than "05".
			String godinaDok = ""+(cursor.getDateAtCol("DPO").getYear()+1900-2000);

			String nazivXmlFajla= folderZaXml + "\\" + "Racun_"+sifraSkladista+"_"+brojDokumenta +".xml";
			file = new File(nazivXmlFajla);

			try
			{
				file.createNewFile();
				FileWriter writer = new FileWriter(file);

				String xmlKod = "";
			    xmlKod += "<documents>\n";
			    xmlKod += "<fakturaDobavljac pibDobavljac=\""+Procedure.identbroj_preduzeca+"\"  datum=\""+datumDokumenta1;
			    xmlKod += "\" datumValuta=\""+valutaDokumenta1+"\" idKupac=\""+sifraKomitenta+"\" infoKey=\""+cursor.getStringAtCol("IDENTBROJPOSLOVNA")+"\" idFaktura=\""+sifraSkladista+"-"+brojDokumenta+"/"+godinaDok+"\" idPorudzbenica=\""+brojRacuna+"\">"+ "\n";

				NumberFormat doubleFormatter = new DecimalFormat("#0.00");
				for(int i=0;i< cursor.getRowCount();i++)
				{
						String barKod = !cursor.isEmpty() ? cursor.getStringAtCol(i,"BAR_KOD") : "";
						String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";
						// The net unit price is the line amount minus discount, divided by
						// quantity, rounded to two places. For example, 100 minus 10 over 4 gives
						// 22.50, and adding 18 of VAT gives 27.00.
						String cijena = !cursor.isEmpty() ? doubleFormatter.format(NumberUtil.round(((cursor.getDoubleAtCol(i,"IZNMALD") - cursor.getDoubleAtCol(i,"IZNOSRAB")) / cursor.getDoubleAtCol(i,"KOL")),2)) : "0.00";
						String cijenaPDV = !cursor.isEmpty() ? doubleFormatter.format(NumberUtil.round(((cursor.getDoubleAtCol(i,"IZNMALD") - cursor.getDoubleAtCol(i,"IZNOSRAB")+cursor.getDoubleAtCol(i,"IZPDV")) / cursor.getDoubleAtCol(i,"KOL")),2)) : "0.00";
						barKod = barKod.replace(".", "");

						xmlKod += "<fakturaDobavljacStavke ean=\""+barKod+"\"";
						xmlKod += " kolicina=\""+kolicina+"\"";
						xmlKod += " cenaBezPDV=\""+cijena+"\"";
						xmlKod += " cenaSaPDV=\""+cijenaPDV+"\"";
						xmlKod += "/>"+"\n";

				}

				xmlKod += "</fakturaDobavljac>\n";
				xmlKod += "</documents>\n";
				writer.write(xmlKod);
				writer.flush();
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}


		// The default layout, for every customer of company 1 except the three codes handled by
		// their own branches. The header adds the supplier's tax number and name plus the delivery
		// point's code, name and place.
		if (sifraKomitenta != 5005 && sifraKomitenta != 9338 && sifraKomitenta != 4297
				&& Procedure.sifra_preduzeca == 1)
		{

			File file = new File("C:\\XMLRACUNI");
			String folderZaXml = file.getPath();

			if (!file.exists())
			{
			    if (file.mkdir())
			        SystemOut.println("Folder '" + folderZaXml + "' je kreiran!");
			    else
			    {
			        SystemOut.println("Folder '" + folderZaXml + "' ne moze biti kreiran");
			        return;
			    }
			}

			String nazivXmlFajla= folderZaXml + "\\" + "Racun_"+sifraSkladista+"_"+brojDokumenta +".xml";
			file = new File(nazivXmlFajla);
			String godinaDok = ""+(cursor.getDateAtCol("DPO").getYear()+1900-2000);
			
			try
			{
				file.createNewFile();
				FileWriter writer = new FileWriter(file);

				// Delivery point data comes from the first row, and an empty cursor gives empty
				// strings.
				String identBrojPoslovne = !cursor.isEmpty() ? cursor.getStringAtCol(0,"IDENTBROJPOSLOVNA") : "";
				String nazivPoslovne = !cursor.isEmpty() ? cursor.getStringAtCol(0,"ADRESAJEDINICE") : "";
					nazivPoslovne = nazivPoslovne.replace("Ž", "Z");
					nazivPoslovne = nazivPoslovne.replace("Č", "C");
					nazivPoslovne = nazivPoslovne.replace("Š", "S");
					nazivPoslovne = nazivPoslovne.replace("Ć", "C");
					nazivPoslovne = nazivPoslovne.replace("Đ", "D");
					nazivPoslovne = nazivPoslovne.replace("ž", "z");
					nazivPoslovne = nazivPoslovne.replace("č", "c");
					nazivPoslovne = nazivPoslovne.replace("š", "s");
					nazivPoslovne = nazivPoslovne.replace("ć", "c");
					nazivPoslovne = nazivPoslovne.replace("&", "and");
					nazivPoslovne = nazivPoslovne.replace("đ", "d");
				String mestoPoslovne = !cursor.isEmpty() ? cursor.getStringAtCol(0,"MESTOJEDINICE") : "";
					mestoPoslovne = mestoPoslovne.replace("Ž", "Z");
					mestoPoslovne = mestoPoslovne.replace("Č", "C");
					mestoPoslovne = mestoPoslovne.replace("Š", "S");
					mestoPoslovne = mestoPoslovne.replace("Ć", "C");
					mestoPoslovne = mestoPoslovne.replace("Đ", "D");
					mestoPoslovne = mestoPoslovne.replace("ž", "z");
					mestoPoslovne = mestoPoslovne.replace("č", "c");
					mestoPoslovne = mestoPoslovne.replace("š", "s");
					mestoPoslovne = mestoPoslovne.replace("ć", "c");
					mestoPoslovne = mestoPoslovne.replace("&", "and");
					mestoPoslovne = mestoPoslovne.replace("đ", "d");

				String xmlKod = "<?xml version='1.0' standalone='yes'?>\n";
			    xmlKod += "<edi>\n";
			    xmlKod += " <dokument>\n";
			    xmlKod += "  <zaglavlje>\n";
			    xmlKod += "\t  <pibDobavljaca>"+Procedure.identbroj_preduzeca+"</pibDobavljaca>\n";
			    xmlKod += "\t  <nazivDobavljaca>"+Procedure.naziv_preduzeca+"</nazivDobavljaca>\n";
			    // Unlike the first branch, the document reference here ends with the two-digit
			    // year, for example "3-17/" plus that year.
			    xmlKod += "\t  <brDok>"+sifraSkladista+"-"+brojDokumenta+"/"+godinaDok+"</brDok>\n";
			    xmlKod += "\t  <brPor>"+brojRacuna+"</brPor>\n";
			    xmlKod += "\t  <datDok>"+datumDokumenta+"</datDok>\n";
			    xmlKod += "\t  <datDos>"+valutaDokumenta+"</datDos>\n";
			    xmlKod += "\t  <sifraPoslovne>"+identBrojPoslovne+"</sifraPoslovne>\n";
			    xmlKod += "\t  <istovarnoMesto>"+nazivPoslovne+"</istovarnoMesto>\n";
			    xmlKod += "\t  <mestoPoslovne>"+mestoPoslovne+"</mestoPoslovne>\n";
			    xmlKod += "  </zaglavlje>\n";



			    xmlKod += "  <stavke>\n";

				int brojac = 0;
				NumberFormat doubleFormatter = new DecimalFormat("#0.00");
				for(int i=0;i< cursor.getRowCount();i++)
				{
					brojac++;
					int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(i,"SIFRAN") : 0;
					String barKod = !cursor.isEmpty() ? cursor.getStringAtCol(i,"BAR_KOD") : "";
					String nazivProizvoda = !cursor.isEmpty() ? cursor.getStringAtCol(i,"ARTIKAL") : "";
					String jedinicaMjere = !cursor.isEmpty() ? cursor.getStringAtCol(i,"JM") : "";
					String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";
					String cijena = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"MALCEN")) : "0.00";
					String procenatRabata = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"RABVEL")) : "0.00";

					barKod = barKod.replace(".", "");
						nazivProizvoda = nazivProizvoda.replace("Ž", "Z");
						nazivProizvoda = nazivProizvoda.replace("Č", "C");
						nazivProizvoda = nazivProizvoda.replace("Š", "S");
						nazivProizvoda = nazivProizvoda.replace("Ć", "C");
						nazivProizvoda = nazivProizvoda.replace("Đ", "D");
						nazivProizvoda = nazivProizvoda.replace("ž", "z");
						nazivProizvoda = nazivProizvoda.replace("č", "c");
						nazivProizvoda = nazivProizvoda.replace("š", "s");
						nazivProizvoda = nazivProizvoda.replace("ć", "c");
						nazivProizvoda = nazivProizvoda.replace("&", "and");
						nazivProizvoda = nazivProizvoda.replace("đ", "d");

					xmlKod += " \t   <stavka>\n";
					xmlKod += "\t\t\t<RBr>"+brojac+"</RBr>\n";
					xmlKod += "\t\t\t<sifArtDob>"+sifraProizvoda+"</sifArtDob>\n";
					xmlKod += "\t\t\t<barkod>"+barKod+"</barkod>\n";
					xmlKod += "\t\t\t<nazArt>"+nazivProizvoda+"</nazArt>\n";
					xmlKod += "\t\t\t<SifJMDD>"+jedinicaMjere+"</SifJMDD>\n";
					xmlKod += "\t\t\t<kol>"+kolicina+"</kol>\n";
					xmlKod += "\t\t\t<CenBrt>"+cijena+"</CenBrt>\n";
					xmlKod += "\t\t\t<rabatProcUgovor>"+procenatRabata+"</rabatProcUgovor>\n";
					xmlKod += "\t\t\t<rabatProcAkcija>0</rabatProcAkcija>\n";
					xmlKod += "\t   </stavka>\n";

				}


			    xmlKod += "  </stavke>\n";
			    xmlKod += " </dokument>\n";
			    xmlKod += "</edi>\n";
				writer.write(xmlKod);
				writer.flush();
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}

		
		// Separate layouts for one customer code by document kind. OP writes a transfer order
		// named Otpremnica_..., and IZ writes a receipt named Racun_... in the same folder. Other
		// kinds write nothing.
		if (sifraKomitenta == 9338 && Procedure.sifra_preduzeca == 1 && vrstaPromjene.equalsIgnoreCase("OP"))
		{

			File file = new File("C:\\PLANET");
			String folderZaXml = file.getPath();

			if (!file.exists())
			{
			    if (file.mkdir())
			        SystemOut.println("Folder '" + folderZaXml + "' je kreiran!");
			    else
			    {
			        SystemOut.println("Folder '" + folderZaXml + "' ne moze biti kreiran");
			        return;
			    }
			}

			String nazivXmlFajla= folderZaXml + "\\" + "Otpremnica_"+sifraSkladista+"_"+brojDokumenta +".xml";
			file = new File(nazivXmlFajla);

			try
			{
				file.createNewFile();
				FileWriter writer = new FileWriter(file);
				String xmlKod = "<?xml version=\"1.0\" standalone=\"yes\"?>\n";
			    xmlKod += "<TradisNalogZaPreb xmlns=\"http://tempuri.org/TradisNalogZaPreb.xsd\">\n";
			    xmlKod += "  <TradisNalogZaPreb>\n";
			    xmlKod += "    <MagacinIzSifra>303</MagacinIzSifra>\n";
			    // The target warehouse code is the first three characters of the document's
			    // ADRESAJEDINICE.
			    xmlKod += "    <MagacinUSifra>"+adresaKomitenta.substring(0,3)+"</MagacinUSifra>\n";
			    xmlKod += "    <Nalog_Za_Prebacivanje_ID>"+brojDokumenta+"</Nalog_Za_Prebacivanje_ID>\n";
			    xmlKod += "    <Program_ID>1</Program_ID>\n";
			    xmlKod += "    <Broj>1</Broj>\n";
			    // Every timestamp field uses the document date at midnight with a fixed +02:00
			    // offset.
			    xmlKod += "    <Datum>"+sqlDatumDokumenta+"T00:00:00+02:00</Datum>\n";
			    xmlKod += "    <DATUM_KREIRANJA>"+sqlDatumDokumenta+"T00:00:00+02:00</DATUM_KREIRANJA>\n";
			    xmlKod += "    <DATUM_IZMENE>"+sqlDatumDokumenta+"T00:00:00+02:00</DATUM_IZMENE>\n";
			    xmlKod += "    <Stanje>1</Stanje>\n";
			    xmlKod += "    <Sektor_ID>1</Sektor_ID>\n";
			    xmlKod += "    <Radnik_ID>1</Radnik_ID>\n";
			    xmlKod += "    <Tip>1</Tip>\n";
			    xmlKod += "  </TradisNalogZaPreb>\n";

			    NumberFormat doubleFormatter = new DecimalFormat("#0.00");
			    // Three passes over the rows: quantity records keyed by RBR, one article record
			    // per row, then the full item lines that link RBR, article and document number.
			    for(int i=0;i< cursor.getRowCount();i++)
			    {
			    	int rbr = !cursor.isEmpty() ? cursor.getIntAtCol(i,"RBR") : 0;
					String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";

					xmlKod += "  <TradisRS_Naloga_Za_Preb>\n";
					xmlKod += "    <Stavka_Naloga_Za_Preb_ID>"+rbr+"</Stavka_Naloga_Za_Preb_ID>\n";
					xmlKod += "    <Kolicina_1>"+kolicina+"</Kolicina_1>\n";
					xmlKod += "    <Kolicina_2>0</Kolicina_2>\n";
					xmlKod += "    <Kolicina_3>0</Kolicina_3>\n";
					xmlKod += "    <Kolicina_4>0</Kolicina_4>\n";
					xmlKod += "    <Kolicina_5>0</Kolicina_5>\n";
					xmlKod += "    <Kolicina_6>0</Kolicina_6>\n";
					xmlKod += "    <Kolicina_7>0</Kolicina_7>\n";
					xmlKod += "    <Kolicina_8>0</Kolicina_8>\n";
					xmlKod += "    <Kolicina_9>0</Kolicina_9>\n";
					xmlKod += "    <Kolicina_10>0</Kolicina_10>\n";
					xmlKod += "    <Kolicina_11>0</Kolicina_11>\n";
					xmlKod += "    <Kolicina_12>0</Kolicina_12>\n";
					xmlKod += "    <Kolicina_13>0</Kolicina_13>\n";
					xmlKod += "    <Kolicina_14>0</Kolicina_14>\n";
					xmlKod += "    <Kolicina_15>0</Kolicina_15>\n";
					xmlKod += "    <Kolicina_16>0</Kolicina_16>\n";
					xmlKod += "    <Kolicina_17>0</Kolicina_17>\n";
					xmlKod += "    <Kolicina_18>0</Kolicina_18>\n";
					xmlKod += "    <Kolicina_19>0</Kolicina_19>\n";
					xmlKod += "    <Kolicina_20>0</Kolicina_20>\n";
					xmlKod += "  </TradisRS_Naloga_Za_Preb>\n";
			    }



			    for(int i=0;i< cursor.getRowCount();i++)
			    {
			    	int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(i,"SIFRAN") : 0;

					xmlKod += "  <TradisArtikal>\n";
					xmlKod += "    <Artikal_Ili_Usluga_ID>"+sifraProizvoda+"</Artikal_Ili_Usluga_ID>\n";
					xmlKod += "    <Sifra>"+sifraProizvoda+"</Sifra>\n";
					xmlKod += "  </TradisArtikal>\n";

			    }

				// Prices are written with three decimals and VAT rates as whole numbers. For
				// example, 12.3456 gives "12.346" and 20.0 gives "20".
				NumberFormat doubleFormatterCijena = new DecimalFormat("#0.000");
				NumberFormat doubleFormatterPdv = new DecimalFormat("#0");
				for(int i=0;i< cursor.getRowCount();i++)
			    {
			    	int brojOtpremnice = !cursor.isEmpty() ? cursor.getIntAtCol(i,"DOK") : 0;
					int rbr = !cursor.isEmpty() ? cursor.getIntAtCol(i,"RBR") : 0;
			    	int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(i,"SIFRAN") : 0;
					String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";
					String cijena = !cursor.isEmpty() ? doubleFormatterCijena.format(cursor.getDoubleAtCol(i,"MALCEN")) : "0.000";
					String procenatRabata = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"RABVEL")) : "0.00";
					String procenatPdv = !cursor.isEmpty() ? doubleFormatterPdv.format(cursor.getDoubleAtCol(i,"PDV")) : "0";
					
					xmlKod += "  <TradisStavkaNalogaZaPreb>\n";
					xmlKod += "    <Stavka_Naloga_Za_Preb_ID>"+rbr+"</Stavka_Naloga_Za_Preb_ID>\n";
					xmlKod += "    <Artikal_Ili_Usluga_ID>"+sifraProizvoda+"</Artikal_Ili_Usluga_ID>\n";
					xmlKod += "    <Nalog_Za_Prebacivanje_ID>"+brojOtpremnice+"</Nalog_Za_Prebacivanje_ID>\n";
					xmlKod += "    <Kolicina>"+kolicina+"</Kolicina>\n";
					xmlKod += "    <Cena>"+cijena+"</Cena>\n";
					xmlKod += "    <Knjizeno>"+kolicina+"</Knjizeno>\n";
					xmlKod += "    <RAB>"+procenatRabata+"</RAB>\n";
					xmlKod += "    <Stopa_Poreza>"+procenatPdv+"</Stopa_Poreza>\n";
					xmlKod += "  </TradisStavkaNalogaZaPreb>\n";

			    }



			    xmlKod += "</TradisNalogZaPreb>\n";
				writer.write(xmlKod);
				writer.flush();
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		
		
		// The receipt layout mirrors the transfer order, with receipt tag names and extra zero
		// price fields on each item.
		if (sifraKomitenta == 9338 && Procedure.sifra_preduzeca == 1 && vrstaPromjene.equalsIgnoreCase("IZ"))
		{

			File file = new File("C:\\PLANET");
			String folderZaXml = file.getPath();

			if (!file.exists())
			{
			    if (file.mkdir())
			        SystemOut.println("Folder '" + folderZaXml + "' je kreiran!");
			    else
			    {
			        SystemOut.println("Folder '" + folderZaXml + "' ne moze biti kreiran");
			        return;
			    }
			}

			String nazivXmlFajla= folderZaXml + "\\" + "Racun_"+sifraSkladista+"_"+brojDokumenta +".xml";
			file = new File(nazivXmlFajla);

			try
			{
				file.createNewFile();
				FileWriter writer = new FileWriter(file);
				String xmlKod = "<?xml version=\"1.0\" standalone=\"yes\"?>\n";
			    xmlKod += "<TradisPrijemnica xmlns=\"http://tempuri.org/TradisPrijemnica.xsd\">\n";
			    xmlKod += "  <TradisPrijemnica>\n";
			    xmlKod += "    <MagacinSifra>303</MagacinSifra>\n";
			    xmlKod += "    <Prijemnica_ID>"+brojDokumenta+"</Prijemnica_ID>\n";
			    xmlKod += "    <Program_ID>1</Program_ID>\n";
			    xmlKod += "    <Broj>1</Broj>\n";
			    xmlKod += "    <Datum>"+sqlDatumDokumenta+"T00:00:00+02:00</Datum>\n";
			    xmlKod += "    <DATUM_KREIRANJA>"+sqlDatumDokumenta+"T00:00:00+02:00</DATUM_KREIRANJA>\n";
			    xmlKod += "    <DATUM_IZMENE>"+sqlDatumDokumenta+"T00:00:00+02:00</DATUM_IZMENE>\n";
			    xmlKod += "    <Stanje>1</Stanje>\n";
			    xmlKod += "    <Sektor_ID>1</Sektor_ID>\n";
			    xmlKod += "    <Radnik_ID>1</Radnik_ID>\n";
			    xmlKod += "    <Poslovni_Partner_ID>89858881</Poslovni_Partner_ID>\n";
			    xmlKod += "    <RABAT>0</RABAT>\n";
			    xmlKod += "    <Tip>1</Tip>\n";
			    xmlKod += "  </TradisPrijemnica>\n";


			    NumberFormat doubleFormatter = new DecimalFormat("#0.00");
			    for(int i=0;i< cursor.getRowCount();i++)
			    {
			    	int rbr = !cursor.isEmpty() ? cursor.getIntAtCol(i,"RBR") : 0;
					String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";

					xmlKod += "  <TradisRS_Prijemnice>\n";
					xmlKod += "    <Stavka_Prijemnice_ID>"+rbr+"</Stavka_Prijemnice_ID>\n";
					xmlKod += "    <Kolicina_1>"+kolicina+"</Kolicina_1>\n";
					xmlKod += "    <Kolicina_2>0</Kolicina_2>\n";
					xmlKod += "    <Kolicina_3>0</Kolicina_3>\n";
					xmlKod += "    <Kolicina_4>0</Kolicina_4>\n";
					xmlKod += "    <Kolicina_5>0</Kolicina_5>\n";
					xmlKod += "    <Kolicina_6>0</Kolicina_6>\n";
					xmlKod += "    <Kolicina_7>0</Kolicina_7>\n";
					xmlKod += "    <Kolicina_8>0</Kolicina_8>\n";
					xmlKod += "    <Kolicina_9>0</Kolicina_9>\n";
					xmlKod += "    <Kolicina_10>0</Kolicina_10>\n";
					xmlKod += "    <Kolicina_11>0</Kolicina_11>\n";
					xmlKod += "    <Kolicina_12>0</Kolicina_12>\n";
					xmlKod += "    <Kolicina_13>0</Kolicina_13>\n";
					xmlKod += "    <Kolicina_14>0</Kolicina_14>\n";
					xmlKod += "    <Kolicina_15>0</Kolicina_15>\n";
					xmlKod += "    <Kolicina_16>0</Kolicina_16>\n";
					xmlKod += "    <Kolicina_17>0</Kolicina_17>\n";
					xmlKod += "    <Kolicina_18>0</Kolicina_18>\n";
					xmlKod += "    <Kolicina_19>0</Kolicina_19>\n";
					xmlKod += "    <Kolicina_20>0</Kolicina_20>\n";
					xmlKod += "  </TradisRS_Prijemnice>\n";
			    }



			    for(int i=0;i< cursor.getRowCount();i++)
			    {
			    	int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(i,"SIFRAN") : 0;

					xmlKod += "  <TradisArtikal>\n";
					xmlKod += "    <Artikal_Ili_Usluga_ID>"+sifraProizvoda+"</Artikal_Ili_Usluga_ID>\n";
					xmlKod += "    <Sifra>"+sifraProizvoda+"</Sifra>\n";
					xmlKod += "  </TradisArtikal>\n";

			    }

				NumberFormat doubleFormatterCijena = new DecimalFormat("#0.000");
				NumberFormat doubleFormatterPdv = new DecimalFormat("#0");
				for(int i=0;i< cursor.getRowCount();i++)
			    {
			    	int brojPrijemnice = !cursor.isEmpty() ? cursor.getIntAtCol(i,"DOK") : 0;
					int rbr = !cursor.isEmpty() ? cursor.getIntAtCol(i,"RBR") : 0;
			    	int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(i,"SIFRAN") : 0;
					String kolicina = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"KOL")) : "0.00";
					String cijena = !cursor.isEmpty() ? doubleFormatterCijena.format(cursor.getDoubleAtCol(i,"MALCEN")) : "0.000";
					String procenatRabata = !cursor.isEmpty() ? doubleFormatter.format(cursor.getDoubleAtCol(i,"RABVEL")) : "0.00";
					String procenatPdv = !cursor.isEmpty() ? doubleFormatterPdv.format(cursor.getDoubleAtCol(i,"PDV")) : "0";

					xmlKod += "  <TradisPrijemnicaStavka>\n";
					xmlKod += "    <Stavka_Prijemnice_ID>"+rbr+"</Stavka_Prijemnice_ID>\n";
					xmlKod += "    <Artikal_Ili_Usluga_ID>"+sifraProizvoda+"</Artikal_Ili_Usluga_ID>\n";
					xmlKod += "    <Prijemnica_ID>"+brojPrijemnice+"</Prijemnica_ID>\n";
					xmlKod += "    <Kolicina>"+kolicina+"</Kolicina>\n";
					xmlKod += "    <Cena>"+cijena+"</Cena>\n";
					xmlKod += "    <Knjizeno>"+kolicina+"</Knjizeno>\n";
					xmlKod += "    <Pnc>0</Pnc>\n";
					xmlKod += "    <Robni_Rabat>0</Robni_Rabat>\n";
					xmlKod += "    <PNC_VAL>0</PNC_VAL>\n";
					xmlKod += "    <PNC_VAL_ULAZ>0</PNC_VAL_ULAZ>\n";
					xmlKod += "    <RAB>"+procenatRabata+"</RAB>\n";
					xmlKod += "    <Stopa_Poreza>"+procenatPdv+"</Stopa_Poreza>\n";
					xmlKod += "    <ARTIKALID>"+sifraProizvoda+"</ARTIKALID>\n";
					xmlKod += "  </TradisPrijemnicaStavka>\n";

			    }



			    xmlKod += "</TradisPrijemnica>\n";
				writer.write(xmlKod);
				writer.flush();
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		
		
	}

	
	@Override
	public void onShow() {

		// The five company account numbers are shown first. citanje then loads the saved flags,
		// and naEkran ticks the boxes and fills the document fields, in that order, because
		// naEkran uses what citanje set.
		txtRac1.setText(Procedure.zirorac_preduzeca);
		txtRac2.setText(Procedure.zirorackm_preduzeca);
		txtRac3.setText(Procedure.ziroracdm_preduzeca);
		txtRac4.setText(Procedure.zirorac3_preduzeca);
		txtRac5.setText(Procedure.zirorac4_preduzeca);

		citanje();
		naEkran();
	}

}
