/*
 * A Swing report frame for invoices: the user enters a warehouse, a year and optional service,
 * client, document-number and date filters, and the buttons run queries over fakt and related
 * tables. saEkrana copies the fields into the int and Date filter fields, and unosIspravanDo
 * validates them in screen order. printPressed reuses those fields to build both the SQL text and
 * its parameter list. It branches on caption and report strings matching the four buttons made in
 * layoutComponentsEast. Depending on the branch it lists invoices and earlier sends in two tables,
 * runs a report, sends invoices to a fiscal printer, or writes one PDF per invoice, mails it and
 * logs each attempt into poslatiemail.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StampaRacunaPrivredaEmail extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each Natpis field is read-only and is handed to a NazivPoKljucuListener together with its
	 * code field. unosIspravanDo reads an empty txtSifrasNatpis as an unknown warehouse code.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtUsluga, txtUslugaNatpis,
			txtKomitent, txtKomitentNatpis,
			txtDokod, txtGodina, txtDokdo,
			txtFiskalni, txtDatumod, txtDatumdo;

	private JCheckBox checkStampaSalda, checkPoBrojuRacuna;

	/**
	 * Zero means "not set": every SQL builder in printPressed adds the USLUGA, K.SIFRA and BRDOK
	 * clauses, and their parameters, only when usluga, komt or dokdo is nonzero. dokod is bound
	 * only together with a nonzero dokdo.
	 */
	private int sifras = 0, godina = 0, usluga = 0, komt = 0, dokod = 0,
			dokdo = 0;
	/**
	 * The date clause and its two parameters depend only on datumdo. When datumdo is set and
	 * datumod is null, null is bound as the lower bound.
	 */
	private Date datumod = null, datumdo = null;
	private JTextField txtOpis;
	/**
	 * pom_kartica backs tblSpisak2, the invoices found by "Prikaz računa". pom_kartica1 backs
	 * tblSpisak1, the poslatiemail rows. printPressed replaces both objects, so the configure
	 * methods must set them on the tables again.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	CursorTableModel pom_kartica1 = new CursorTableModel();

	/** Creates a new instance of StampaRacunaPrivredaEmail */
	public StampaRacunaPrivredaEmail(Application aApp) {
		// Copies the pred_* company name, address and phone into the static Procedure fields that
		// printPressed passes to every report. Any other code reading those statics sees the
		// change too.
		super(aApp, 3);
		Procedure.naziv_preduzeca = Procedure.pred_naziv;
		Procedure.adresa_preduzeca = Procedure.pred_adresa;
		Procedure.telefon_preduzeca = Procedure.pred_telefon;
		// txtSifras is not created in this constructor, so it must already exist when super
		// returns. Fields without initializers keep what the super call stored, whereas
		// pom_kartica, pom_kartica1 and the int filters with "= 0" are assigned again after it.
		SwingUtil.setFocusTo(txtSifras);
		// Binds the two empty models so both tables have a model before any query runs.
		// configureTable skips its setup while a model has no columns.
		tblSpisak2.setModel(pom_kartica);
		tblSpisak1.setModel(pom_kartica1);
		pack();
	}

	/**
	 * Presets the warehouse code in both sifras and the field. Unlike the one-argument
	 * constructor, it leaves the Procedure company name, address and phone as they are.
	 */
	public StampaRacunaPrivredaEmail(Application aApp, int aSifras) {
		super(aApp, 3);
		setTitle("Štampa više računa ");
		tblSpisak2.setModel(pom_kartica);
		tblSpisak1.setModel(pom_kartica1);
		sifras = aSifras;

		txtSifras.setText(aSifras + "");
		pack();
	}

	@Override
	protected void initComponents() {
		// Selected by default, so the SALDO/SALDOS subqueries run unless the user clears it.
		checkStampaSalda = SwingUtil.createJCheckBox("Štampa salda", true);
		checkPoBrojuRacuna = SwingUtil.createJCheckBox("Po broju računa");
		txtSifras = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		// Every editable field gets a ProveraUnosaListener on this frame. unosIspravanDo has an
		// early return keyed to each of these same fields.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(240);
		// The name is looked up in SKLA by SIFRA, returning NAZIV. unosIspravanDo rejects a
		// nonzero code whose name stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtUsluga = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtUsluga.setDocument(new NumberDocument(6));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		// Of all the fields, only the service code also gets a SviPodaciZaSifruListener.
		txtUsluga.addFocusListener(new SviPodaciZaSifruListener(this));
		txtUslugaNatpis = SwingUtil.createReadOnlyTextField(240);
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga,
				txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));

		txtKomitent = SwingUtil.createSelectAllTextField(60, true,	JTextField.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtGodina = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtDokod = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDokod.setDocument(new NumberDocument(9));
		txtDokod.addFocusListener(new ProveraUnosaListener(this));

		txtDokdo = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDokdo.setDocument(new NumberDocument(9));
		txtDokdo.addFocusListener(new ProveraUnosaListener(this));

		txtFiskalni = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtFiskalni.setDocument(new NumberDocument(9));
		txtFiskalni.addFocusListener(new ProveraUnosaListener(this));

		// Text typed here is later turned into datumod/datumdo by Util.strToDate in saEkrana.
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		// printPressed writes progress here while mailing, as "<position>. <client NAZIV>", for
		// example "3. <name>" for the third invoice.
		txtOpis = SwingUtil.createReadOnlyTextField(300);
	}

	/**
	 * Nothing is placed in the west region.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Reads the warehouse and option rows only to choose the button grid's row count. The same
	 * four buttons are always added, so the grid has 4, 5 or 6 rows for four buttons.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		// With no skla row, sklaid is 0 and vrstaSkladista falls back to "N", so the "M" test
		// below is false.
		int sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		String vrstaSkladista = (result) ? rs.getStringAtCol("NAZIV") : "N";
		String sklaOznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
		dodajUslov("SIFRA", 10);
		CursorTableModel opcpom = readTab("opcijepom");
		boolean opcKasaFiskal = (!opcpom.isEmpty()) ? opcpom.getBoolEunAtCol("OPCIJA") : false;
		// For a warehouse whose NAZIV is "M", fisk_digit requires the option NAZIV to start with
		// "DI"; otherwise it must end with "DI". For example, "abcdi" upper-cased to "ABCDI" gives
		// true for a non-"M" warehouse and false for an "M" one.
		boolean fisk_digit = (vrstaSkladista.equalsIgnoreCase("M") ? (!opcpom.isEmpty()) ? opcpom.getStringAtCol("NAZIV").toUpperCase().startsWith("DI") : false : (!opcpom.isEmpty()) ? opcpom.getStringAtCol("NAZIV").toUpperCase().endsWith("DI") : false);
		dodajUslov("SKLAID", sklaid);
		// System.getenv returns null when COMPUTERNAME is not set in the environment.
		dodajUslov("RACUNAR", System.getenv("COMPUTERNAME"));
		CursorTableModel fis_lok = readTab("fis_lok");
		// A fis_lok row, when found, replaces the option-based value: fisk_digit becomes true only
		// when STAMPAC equals "DI" ignoring case.
		fisk_digit = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI") : fisk_digit;
		// The fiscal-cash flag survives only for warehouses whose OZNAKA is F, O, P or empty. Any
		// other OZNAKA limits the grid to 4 rows.
		if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") && !sklaOznaka.equalsIgnoreCase("O") && !sklaOznaka.equalsIgnoreCase("P")) {
			opcKasaFiskal = false;
		}

		dodajUslov("SIFRA", 13);
		CursorTableModel opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		dodajUslov("SIFRA",25);
		opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		dodajUslov("SIFRA",36);
		opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		dodajUslov("SIFRA",109);
		opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		// opcKasaFiskal true with fisk_digit true gives 6 rows, opcKasaFiskal true alone gives 5,
		// otherwise 4.
		JPanel content = createGridPane((opcKasaFiskal ? fisk_digit ? 6 : 5 : 4), 1);

			content.add(createButton(new DoActionMreza(this, "Prikaz računa", "IzvRacuniPoreskaFaktura1na1Opis")));
			content.add(createButton(new DoActionMreza(this, "Štampa faktura 1/1 Opis PDF", "IzvRacuniPoreskaFaktura1na1Opis")));
			content.add(createButton(new DoActionMreza(this, "Štampa faktura 1/1 Opis", "IzvRacuniPoreskaFaktura1na1Opis")));
			content.add(createButton(new DoActionMreza(this, "Pregled poslatih računa", "IzvPregledFA")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// unosIspravanDo also calls saEkrana, except when aControl is txtSifras, so the filter
		// fields used below come from the screen.
		if (!(unosIspravanDo(aControl))) {
			return;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		int sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = (result) ? rs.getStringAtCol("NAZIV") : "";
		boolean sklaMaloprodaja = (result) ? rs.getBoolEunAtCol("NAZIV") : false;

		// Named report parameters shared by every branch. Missing skla data becomes empty strings
		// rather than nulls.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("identbroj_skladista", (result) ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista", (result) ? rs.getStringAtCol("TEL") : "");
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		paramsMap.put("kompjuter", "KOMPJUTERSKI IZRAĐEN RAČUN VAŽI BEZ POTPISA I PEČATA.");
		paramsMap.put("softver", "Softver: Primjer Soft 000/000-000");
		// The currency label is "Din" when Opcije.verzija is "S" in any case, and "KM" for every
		// other value.
		paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S"))? "Din" : "KM");

		dodajUslov("SIFRA", 13);
		CursorTableModel opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		// A nonzero IZNOS ties the option to one company. For example, IZNOS 5 with
		// sifra_preduzeca 7 turns the logo off, while IZNOS 0 keeps it for every company.
		boolean opcija_logo = (result) ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		int pom_sklaid = (int) ((result) ? opcijepom.getDoubleAtCol("IZNOS") : 0);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {opcija_logo = false;}
		// The logo name comes from OPIS when the option is on and OPIS is not empty, and otherwise
		// stays "logo".
		String opcija_logoFile = (opcija_logo && opcijepom.getStringAtCol("OPIS").length() > 0) ? opcijepom.getStringAtCol("OPIS") : "logo";

		dodajUslov("SIFRA", 25);
		opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		boolean opcija_dva_loga = (result) ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		pom_sklaid = (int) ((result) ? opcijepom.getDoubleAtCol("IZNOS") : 0);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {opcija_dva_loga = false;}
		// Same rule for the footer logo, whose default name is "logoFooter".
		String opcija_logoFileFooter = (opcija_dva_loga && opcijepom.getStringAtCol("OPIS").length() > 0) ? opcijepom.getStringAtCol("OPIS") : "logoFooter";

		dodajUslov("SIFRA", 36);
		opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		boolean opcija_logo_v = (result) ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		pom_sklaid = (int) ((result) ? opcijepom.getDoubleAtCol("IZNOS") : 0);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {opcija_logo_v = false;}
		// When this third option is on and has an OPIS, it overrides the logo name chosen above.
		opcija_logoFile = (opcija_logo_v && opcijepom.getStringAtCol("OPIS").length() > 0) ? opcijepom.getStringAtCol("OPIS") : opcija_logoFile;

		// Builds a backslash path from Opcije.staragod. For example, staragod "D:/data/" with name
		// "logo" gives "D:\data\gif\logo.gif". logo_footer is set only when the two-logo option is
		// on.
		if (opcija_logo || opcija_logo_v || opcija_dva_loga) {paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));}
		if (opcija_dva_loga) {paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));}

		dodajUslov("SIFRA", 28);
		opcijepom = findCol("opcijepom", "OPCIJA");
		result = (!opcijepom.isEmpty());
		boolean opcija_fin_vk1 = (result) ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

		dodajUslov("SIFRA", 15);
		opcijepom = findCol("opcijepom", "OPCIJA");
		result = (!opcijepom.isEmpty());
		boolean opcija_napomena = (result) ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		// Joins the non-blank OPIS1..OPIS20 columns of the first napomena row, each followed by a
		// space. For example, "A", " " and "B" give "A B ". With no napomena row, napomena_opc is
		// put as null.
		if (opcija_napomena) {
			String napomenaOpc = null;
			dodajUslov("SIFRA", 1);
			CursorTableModel napom = readTab("napomena");
			if (!napom.isEmpty()) {
				napomenaOpc = "";
				for (int i = 1; i < 21; i++) {
					napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0) ? napom.getStringAtCol("OPIS" + i) + " "	: "";
				}
			}
			paramsMap.put("napomena_opc", napomenaOpc);
		}
		dodajUslov("SIFRA", 2);
		opcijepom = readTab("opcijepom");
		result = (!opcijepom.isEmpty());
		boolean faktura_preuzeo = (result) ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		int faktura_preuzeo_iznos = (result) ? (int) opcijepom.getDoubleAtCol("IZNOS") : 0;
		// IZNOS 3 fixes all three signature labels. Otherwise label1 is the same in both cases,
		// label3 is null when the option is on, and label2 switches between "Primio:" and
		// "Rukovodilac:".
		if (faktura_preuzeo_iznos == 3) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Kontrlisao:");
			paramsMap.put("label2", "Direktor:");
		} else {
			paramsMap.put("label1", (faktura_preuzeo) ? "Fakturisao:" : "Fakturisao:");
			paramsMap.put("label3", (faktura_preuzeo) ? null : "Kontrolisao:");
			paramsMap.put("label2", (faktura_preuzeo) ? "Primio:" : "Rukovodilac:");
		}
		ArrayList<Object> params = new ArrayList<Object>();
		// The fragment starts with a comma because it is spliced in right after the OTPIZV column.
		// Both branches below replace this default.
		String select_saldo = ",(null)SALDO ";
		if (checkStampaSalda.isSelected()) {
			// SALDO sums DUGUJE-POTRAZ over nal rows of the company and of the invoice's client
			// whose account is linked in veza1 for the invoice's warehouse with KOMT 'D' and TIP 1
			// or 9. Only rows dated up to the invoice date count, minus same-day debits. SALDOS
			// applies the same date rule to two fixed KONTID values.
			select_saldo = ",(SELECT ((SUM(DUGUJE-POTRAZ))) " + " FROM nal AS N "
			        + " WHERE N.SIFRA = " + Procedure.sifra_preduzeca
			        + " AND N.KOMTID= F.KOMTID "
			        + " AND (N.KONTID in (SELECT KONTOID FROM veza1 V1 WHERE V1.SKLAID=F.SKLAID AND V1.KOMT='D' AND (V1.TIP=1 or V1.TIP=9)) )"
			        + " AND (N.DATD <= F.DATUM ) and not (N.DATD = F.DATUM and N.DUGUJE<>0) "
			        + " GROUP BY N.KOMTID)SALDO," + " (SELECT ((SUM(DUGUJE-POTRAZ))) "
			        + " FROM nal AS N1 " + " WHERE N1.SIFRA = " + Procedure.sifra_preduzeca
			        + " AND N1.KOMTID= F.KOMTID "
			        + " AND (N1.KONTID in (1532,1534))"
			        + " AND (N1.DATD <= F.DATUM ) and not (N1.DATD = F.DATUM and N1.DUGUJE<>0) "
			        + " GROUP BY N1.KOMTID)SALDOS";
		} else {
			// Yields zero-valued SALDO and SALDOS columns, so the reports get the same column
			// names whether or not balances are printed.
			select_saldo = ",(F.KAMATA-F.KAMATA)SALDO,(F.KAMATA-F.KAMATA)SALDOS";
		}
		// The order must match the "?" placeholders: SKLAID, GODINA, then USLUGA, K.SIFRA, the
		// BRDOK pair and the DATUM pair, each only under the same condition the SQL uses. For
		// example, usluga 0, komt 12, dokdo 0 and datumdo set give [sklaid, godina, 12, datumod,
		// datumdo].
		params.add(sklaid);
		params.add(new Integer(godina));
		if (usluga != 0) {params.add(new Integer(usluga));}
		if (komt != 0) {params.add(new Integer(komt));}
		if (dokdo != 0) {
			params.add(new Integer(dokod));
			params.add(new Integer(dokdo));
		}
		if (datumdo != null) {
			params.add(datumod);
			params.add(datumdo);
		}
		if (aName.equalsIgnoreCase("Pregled poslatih računa")) {
			paramsMap.put("izv_naslov", "PREGLED POSLATIH RAČUNA");
			// Starts from poslatiemail and left-joins fakt on warehouse, number, client and date.
			// The WHERE tests fakt columns, so log rows without a matching invoice drop out.
			// Grouping by 0+P.RACUN groups the number as a numeric value.
			String sql1 = "select P.DATUM,K.SIFRA,K.NAZIV,P.KOMTID,P.RACUN,P.EMAIL,P.POSLATO,P.VREME  from poslatiemail as P "
			+ " LEFT OUTER JOIN fakt as F ON F.SKLAID = P.SKLAID AND F.BRDOK=P.RACUN AND F.KOMTID=P.KOMTID AND F.DATUM=P.DATUM "
			+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
			+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
			+ " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
			+ " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
			+ " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
			+ (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? "LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID "
			        : "")
			+ " where F.SKLAID = ?  "
			+ " AND (F.GODINA = ? ) "
			+ ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
			+ ((komt == 0) ? "  " : (" AND (K.SIFRA = ?) "))
			+ ((dokdo == 0) ? ""
			        : (" AND (F.BRDOK BETWEEN ? AND ?) "))
			+ ((datumdo == null) ? "" : (" AND (F.DATUM BETWEEN ? AND ?) "))
			+ " group BY (0+P.RACUN)";

			new PokreniReport(aReport, sql1, params, paramsMap, application, false, false);
		} else {
			paramsMap.put("izv_naslov", "RAČUN");
			// Fills the two tables and returns without running a report.
			if (aName.equalsIgnoreCase("Prikaz računa")) {

				// Lists only clients with an EMAIL other than ' ' and O_PDV=1. Without a client
				// filter, it also skips clients that already have a POSLATO='D' log row for the
				// same date and warehouse. That subquery has no placeholder, so params still lines
				// up.
				String sql = "select K.SIFRA,K.NAZIV,F.KOMTID,F.BRDOK AS RACUN,K.EMAIL "
				        + " FROM fakt AS F "
				        + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				        + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
				        + " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
				        + " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
				        + " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
				        + (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? "LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID "
				                : "")
				        + " where F.SKLAID = ? AND K.EMAIL<>' ' and K.O_PDV=1 "
				        + " AND (F.GODINA = ? ) "
				        + ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
				        + ((komt == 0) ? " AND F.KOMTID NOT IN (SELECT KOMTID FROM poslatiemail as P where P.DATUM=F.DATUM and P.SKLAID=F.SKLAID  and P.POSLATO='D') "  : (" AND (K.SIFRA = ?) "))
				        + ((dokdo == 0) ? ""
				                : (" AND (F.BRDOK BETWEEN ? AND ?) "))
				        + ((datumdo == null) ? ""
				                : (" AND (F.DATUM BETWEEN ? AND ?) "))
				        + " group BY F.BRDOK";
				// The new cursor replaces the field object, so configureTable must set it on
				// tblSpisak2 again.
				pom_kartica = DataCollector.vratiKursorZa(sql, params);
				configureTable();
				String sql1 = "select K.SIFRA,K.NAZIV,P.KOMTID,P.RACUN,P.EMAIL,P.POSLATO,P.VREME  from poslatiemail as P "
				+ " LEFT OUTER JOIN fakt as F ON F.SKLAID = P.SKLAID AND F.BRDOK=P.RACUN AND F.KOMTID=P.KOMTID AND F.DATUM=P.DATUM "
				+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
				+ " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
				+ " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
				+ " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
				+ (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? "LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID "
				        : "")
				+ " where F.SKLAID = ?  "
				+ " AND (F.GODINA = ? ) "
				+ ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
				+ ((komt == 0) ? "" : (" AND (K.SIFRA = ?) "))
				+ ((dokdo == 0) ? ""
				        : (" AND (F.BRDOK BETWEEN ? AND ?) "))
				+ ((datumdo == null) ? "" : (" AND (F.DATUM BETWEEN ? AND ?) "))
				+ " group BY (0+P.RACUN)";
				pom_kartica1 = DataCollector.vratiKursorZa(sql1, params);
				configureTable1();
				return;
			}

			String opcKomtOpis = "";
			// KO.* pairs with the komtopis join, which the queries add only for this same report
			// name.
			if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis")) {opcKomtOpis = ",KO.*";}

			// True when the FISKALNA_KASA option is on and its name, upper-cased, starts or ends
			// with "ES". The other branch still yields a BRFISKESIR column, so the report's fields
			// exist either way.
			boolean fiskEsir = Opcija.ukljuceno(Opcija.FISKALNA_KASA)
			        && (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase() .startsWith("ES") || Opcija .naziv(Opcija.FISKALNA_KASA) .toUpperCase().endsWith("ES"));
			String opcPFRRacun = (fiskEsir) ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";
			String opcFiskRacun = ", F.BRFISK FISKRAC " + opcPFRRacun;

			if (aName.equalsIgnoreCase("Štampa faktura 1/1 Opis PDF")) {

		        // One row per BRDOK with its client, name and address, under the same filters and
		        // send exclusion as "Prikaz računa".
		        String pomsql = "SELECT F.BRDOK,F.KOMTID,K.NAZIV,K.EMAIL, " +
		        (opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ") + select_saldo + opcFiskRacun
		                + opcKomtOpis + " FROM fakt AS F "
		                + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
		                + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
		                + " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
		                + " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
		                + " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
		                + (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? "LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID "
		                        : "")
		                + " where F.SKLAID = ? AND K.EMAIL<>' ' and K.O_PDV=1 "
		                + " AND (F.GODINA = ? ) "
		                + ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
		                + ((komt == 0) ? " AND F.KOMTID NOT IN (SELECT KOMTID FROM poslatiemail as P where P.DATUM=F.DATUM and P.SKLAID=F.SKLAID  and P.POSLATO='D') " : (" AND (K.SIFRA = ?) "))
		                + ((dokdo == 0) ? "" : (" AND (F.BRDOK BETWEEN ? AND ?) "))
		                + ((datumdo == null) ? "" : (" AND (F.DATUM BETWEEN ? AND ?) "))
		                + " group BY F.BRDOK";
		        CursorTableModel spisak = DataCollector.vratiKursorZa(pomsql, params);

				// Row j of spisak supplies the file name, address and KOMTID for this
				// invoice, read above with the current filters and grouped by BRDOK.
				for (int j = 0; j < spisak.getRowCount(); j++) {

			        
			        // The invoice number is concatenated as a literal, while the remaining filters
			        // keep their placeholders. This lets the unchanged params list be reused for
			        // every invoice.
			        String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV,"
			                + "  F.IZNOSPOR,F.BRDOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.KAMATA,"
			                + "  F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,"
			        		+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,U.SIFRA ULICA_SIFRA,U.NAZIV ULICA_NAZIV,K.KUCNIBR,"
			                + "(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,"
			                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,MESTO.NAZIV MJESTO,F.ODNOS,"
			                + (opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ")
			                + select_saldo
			                + opcFiskRacun
			                + opcKomtOpis
			                + " FROM fakt AS F "
			                + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
			                + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
			                + " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
			                + " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
			                + " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
			                + (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? "LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID "
			                        : "")
			                + " where F.SKLAID = ? and F.BRDOK="+spisak.getIntAtCol(j,"BRDOK")
			                + " AND (F.GODINA = ? ) "
			                + ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
			                + ((komt == 0) ? "" : (" AND (K.SIFRA = ?) "))
			                + ((dokdo == 0) ? ""
			                        : (" AND (F.BRDOK BETWEEN ? AND ?) "))
			                + ((datumdo == null) ? ""
			                        : (" AND (F.DATUM BETWEEN ? AND ?) "))
			                + " ORDER BY "
			                + ((checkPoBrojuRacuna.isSelected()) ? ""
			                        : "K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR,")
			                + "F.BRDOK,F.RBR";
			        CursorTableModel list = DataCollector.vratiKursorZa(sql, params);
					txtOpis.setText((j+1) + ". " +list.getStringAtCol(0, "NAZIV"));
					configureTable1();
					// The file name comes from BRDOK; for example, BRDOK 1045 gives
					// C:/RACUNI/RACUN_1045.pdf. The same path is attached to the mail and stored
					// in PRILOG.
					new PokreniReport(aReport, list, paramsMap, application, false, false, "C:/RACUNI/RACUN_" + spisak.getStringAtCol(j,"BRDOK") + ".pdf");
			        // The returned flag becomes POSLATO "D" or "N". Only "D" rows make the NOT IN
			        // subqueries skip the client on a later run without a client filter.
			        boolean poslato = Mail.sendMail(null, 0, spisak.getStringAtCol(j,"EMAIL"), "Preduzece Primjer - Racun","Racun za odvoz komunalnog otpada", "C:/RACUNI/RACUN_" + spisak.getStringAtCol(j,"BRDOK") + ".pdf");
			        // The log row gets KOMTID, the first detail row's date, the warehouse and the
			        // invoice number, plus the address, file, current time and result. A row is
			        // written for each attempt, failed or not.
			        dodajUslov("KOMTID", spisak.getIntAtCol(j,"KOMTID"));
			        dodajUslov("DATUM", list.getDateAtCol(0,"DPO"));
			        dodajUslov("SKLAID",sklaid);
			        dodajUslov("RACUN",spisak.getStringAtCol(j,"BRDOK"));
			        dodajUpis("EMAIL",spisak.getStringAtCol(j,"EMAIL"));
			        dodajUpis("PRILOG","C:/RACUNI/RACUN_" + spisak.getStringAtCol(j,"BRDOK") + ".pdf");
			        dodajUpis("VREME", new Date());
			        dodajUpis("POSLATO",(poslato) ? "D" : "N");
					insertTab("poslatiemail");
					try {
						// Blocks the calling thread for 4000 ms per invoice, so ten invoices add
						// forty seconds. An interrupt is swallowed and the loop goes on.
						Thread.sleep(4000); // 1000 milliseconds is one second.
					} catch (InterruptedException ex) {
					}
				}				
				return;
			}
			
		    // Detail lines for the report. Unless "Po broju računa" is ticked, they are ordered by
		    // place, street and house number, then by BRDOK and line. 0+K.KUCNIBR sorts 9 before
		    // 10, and the text key then separates values such as "10" and "10A".
		    String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV,"
		            + "  F.IZNOSPOR,F.BRDOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.KAMATA,"
		            + "  F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,"
		    		+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,U.SIFRA ULICA_SIFRA,U.NAZIV ULICA_NAZIV,K.KUCNIBR,"
		            + "(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,"
		            + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,MESTO.NAZIV MJESTO,F.ODNOS,"
		            + (opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ")
		            + select_saldo
		            + opcFiskRacun
		            + opcKomtOpis
		            + " FROM fakt AS F "
		            + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
		            + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
		            + " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
		            + " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
		            + " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
		            + (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? "LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID "
		                    : "")
		            + " where F.SKLAID = ? "
		            + " AND (F.GODINA = ? ) "
		            + ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
		            + ((komt == 0) ? "" : (" AND (K.SIFRA = ?) "))
		            + ((dokdo == 0) ? ""
		                    : (" AND (F.BRDOK BETWEEN ? AND ?) "))
		            + ((datumdo == null) ? ""
		                    : (" AND (F.DATUM BETWEEN ? AND ?) "))
		            + " ORDER BY "
		            + ((checkPoBrojuRacuna.isSelected()) ? ""
		                    : "K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR,")
		            + "F.BRDOK,F.RBR";
		    // For the fiscal device, the distinct invoice numbers come from lines not marked
		    // STAMPANO 'D' with a nonzero USLUGA, under the usual filters.
		    if (aReport.equalsIgnoreCase("fiskalni")) {
		        sql = "SELECT DISTINCT BRDOK "
		            + " FROM fakt AS F "
		            + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
		            + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
		            + " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
		            + " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
		            + " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
		            + " where F.STAMPANO<>'D' AND F.USLUGA<>0 AND "
		            + " F.SKLAID = ? "
		            + " AND (F.GODINA = ? ) "
		            + ((usluga == 0) ? "" : (" AND (F.USLUGA = ?) "))
		            + ((komt == 0) ? "" : (" AND (K.SIFRA = ?) "))
		            + ((dokdo == 0) ? ""
		                    : (" AND (F.BRDOK BETWEEN ? AND ?) "))
		            + ((datumdo == null) ? ""
		                    : (" AND (F.DATUM BETWEEN ? AND ?) "))
		            + " ORDER BY "
		            + ((checkPoBrojuRacuna.isSelected()) ? ""
		                    : "K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR,")
		            + "F.BRDOK,F.RBR";
		        CursorTableModel racuni = DataCollector.vratiKursorZa(sql, params);
		        if (racuni.getRowCount() > 0) {
		            for (int i = 0; i < racuni.getRowCount(); i++) {
		                // params is rebuilt for each invoice with exactly three values, matching
		                // the SKLAID, GODINA and BRDOK placeholders of the per-invoice query.
		                params = new ArrayList<Object>();
		                params.add(sklaid);
		                params.add(new Integer(godina));
		                params.add(new Integer(racuni.getIntAtCol(i, "BRDOK")));

		                // Retail warehouses take the with-tax value and price columns, others the
		                // net ones. IZNOSRAB is always zero because it is a column minus itself.
		                String select = ((sklaMaloprodaja) ? ",(F.VRED_POR) as IZNMALD,F.CENA_POR as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB"
		                        : ",(F.VRED) as IZNMALD,F.CENA as MALCEN,(F.VRED-F.VRED) as IZNOSRAB");

		                sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT  PROCPDV,F.KAMATA,"
		                        + "  F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.USLUGA as SIFRAN,"
		                        + " F.DATUM DPO,F.RBR,F.GODINA,F.JM,F.OPIS as ARTIKAL,F.KOL,K.NAZIV NAZIV_KOMT,F.NAPOMENA,"
		                		+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,"
		                        + "ME.NAZIV MESTO,F.ODNOS,F.OTPIZV,K.ENTITET,D.NAZIV DRZAVA"
		                        + select
		                        + " FROM fakt AS F "
		                        + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
		                        + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
		                        + " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
		                        + " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
		                        + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
		                        + " where F.USLUGA<>0 AND F.SKLAID = ? "
		                        + " AND (F.GODINA = ? ) " + " AND (F.BRDOK = ? ) "
		                        + " ORDER BY F.RBR";
		                CursorTableModel data = DataCollector.vratiKursorZa(sql,params);

		                if (data.getRowCount() > 0) {
		                    // The first row's IZNMALD and DOK are passed along with all rows. A
		                    // false result shows a notice, closes the frame and leaves the
		                    // remaining invoices unprinted.
		                    if (!(Procedure.naStampacFisk(data.getDoubleAtCol("IZNMALD"),data, data.getIntAtCol("DOK"),
		                                    0, 0.0, 0.0, 0.0, 0.0, sifras, params, false, sklaid))) {
		                        SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
		                        dispose();
		                        return;
		                    }
		                }
		            }
		            SwingUtil.prikaziObavjestenje(this, "Završena štampa fiskalnih računa.");
		            return;
		        } else {
		            SwingUtil.prikaziObavjestenje(this, "Nema računa za fiskalni štampač.");
		        }
		    } else {
		        new PokreniReport(aReport, sql, params, paramsMap, application, false, false);
		    }

		

		}
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		dokod = NumberUtil.strToIntDef(txtDokod.getText().trim(), 0);
		dokdo = NumberUtil.strToIntDef(txtDokdo.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras) {return true;}
		saEkrana();
		// A nonzero code whose name field is still empty means the lookup found no warehouse.
		if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = findCol("skla", "OZNAKA");
			boolean result = (!rs.isEmpty());
			String oznaka = (result) ? rs.getStringAtCol("OZNAKA") : "";
			// A warehouse with OZNAKA "C" gets the same "does not exist" message unless
			// Procedure.ovlascenje is 4.
			if (oznaka.equalsIgnoreCase("C") && Procedure.ovlascenje != 4) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		// Leaving the year field rewrites its text to the company year. godina was parsed before
		// this, so the rewrite only reaches godina at the next saEkrana.
		if (aControl == txtGodina) {
			pack();
			txtGodina.setText(Procedure.godina_preduzeca + "");
			return true;
		}
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtUsluga) {return true;}
		if (aControl == txtKomitent) {return true;}
		if (aControl == txtDokod) {return true;}
		if (aControl == txtDokdo) {return true;}
		if (aControl == txtDatumod) {return true;}
		// A date range is required only when no upper document number is given. A nonzero dokdo
		// waives both date checks.
		if ((datumod == null) && (dokdo == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od ako niste  broj fakture.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		if (aControl == txtDatumdo) {return true;}
		if ((datumdo == null) && (dokdo == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do ako niste  broj fakture.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Equal dates pass, since only a start strictly after the end is rejected.
		if ((datumod != null) && (datumdo != null) && (datumod.after(datumdo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(4, 2);
		JPanel row = createFlowPane();
		row.add(checkStampaSalda);
		row.add(checkPoBrojuRacuna);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 60));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 60));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga:", 60));
		row.add(txtUsluga);
		row.add(txtUslugaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 60));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 60));
		row.add(txtDokod);
		row.add(SwingUtil.createJLabel("Do: "));
		row.add(txtDokdo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 60));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("Do: "));
		row.add(txtDatumdo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("OPIS:", 60));
		row.add(txtOpis);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
	}

	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0) {return;}
		tblSpisak2.setModel(pom_kartica);
		tblSpisak2.setRowHeight(25);
		SwingUtil.setColumn(tblSpisak2, "SIFRA", 60, 75, 85);
		SwingUtil.setColumn(tblSpisak2, "NAZIV", 100, 400, 600);
		SwingUtil.setColumn(tblSpisak2, "RACUN", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak2, "EMAIL", 100, 400, 600);
		SwingUtil.setColumn(tblSpisak2, "KOMTID", 0, 0, 0);
	}
	/**
	 * Same setup for the sent-log table, with an added VREME column. It is also called in the mail
	 * loop even though that loop does not change pom_kartica1.
	 */
	protected void configureTable1() {
		if (pom_kartica1.getColumnCount() == 0) {return;}
		tblSpisak1.setModel(pom_kartica1);
		tblSpisak1.setRowHeight(25);
		SwingUtil.setColumn(tblSpisak1, "SIFRA", 60, 75, 85);
		SwingUtil.setColumn(tblSpisak1, "NAZIV", 100, 400, 600);
		SwingUtil.setColumn(tblSpisak1, "RACUN", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak1, "EMAIL", 100, 400, 600);
		SwingUtil.setColumn(tblSpisak1, "VREME", 100, 150, 250);
		SwingUtil.setColumn(tblSpisak1, "KOMTID", 0, 0, 0);
	}
}
