/*
 * Shows the invoices of a source warehouse, summed by document number, either from the current
 * year or from the previous year's baza_ schema. It also posts them by copying every item row of
 * each listed invoice into a target warehouse, under new consecutive numbers in the current year.
 * unosIspravanDo parses the form through saEkrana and validates it field by field, setting the
 * target warehouse ID on the way. printPressed validates first, then either runs a preview, which
 * replaces pom_kartica and records its source warehouse in sklaidPregleda, or posts from
 * pom_kartica and clears it. A preview must therefore come before posting.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometAutomatskeFaktureBnTv extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1736863456023102509L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasNa;
	private JTextField txtSifrasNaNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatum;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Filled by saEkrana from the form; a blank or unreadable number becomes 0, and 0 in sifras or
	 * sifrasNa fails validation.
	 */
	private int sifras = 0, sifrasNa = 0;
	/**
	 * A dok_do of 0 switches the document range filter off in both previews, whatever dok_od
	 * holds.
	 */
	private int dok_od = 0;
	private int dok_do = 0;
	/**
	 * unosIspravanDo treats null as not entered: datum and datumOd are required, while datumDo may
	 * stay null.
	 */
	private Date datum = null, datumOd = null, datumDo = null;
	/**
	 * Database IDs of the source and target warehouses, taken by unosIspravanDo from the skla row
	 * matching the company and the typed code.
	 */
	private int sklaid = 0, sklaidNa = 0;
	/**
	 * Source warehouse of the last preview. Posting reads the listed invoices from here, so it
	 * always belongs to the same preview that filled pom_kartica.
	 */
	private int sklaidPregleda = 0;
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	JLabel lblUkupno5;
	boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);

	/**
	 * Starts with an empty model, so the posting branch of printPressed finds no rows until a
	 * preview has run.
	 */
	public PrometAutomatskeFaktureBnTv(Application app) {
		super(app, 450, 370);
		setTitle("Automatske fakture");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	/**
	 * Both warehouse code fields also get a listener that looks up NAZIV in SKLA by SIFRA and
	 * writes it into the read-only field beside them. unosIspravanDo later checks that this name
	 * is non-empty.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(255);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));
		txtSifrasNa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrasNa.setDocument(new NumberDocument(3));
		txtSifrasNa.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNaNatpis = SwingUtil.createReadOnlyTextField(255);
		txtSifrasNa.addFocusListener(new NazivPoKljucuListener(txtSifrasNa,
				txtSifrasNaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasNa.addKeyListener(KeyListeners.browseSkla(txtSifrasNa,
				application));
		txtDokOd = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatum = SwingUtil.createSelectAllTextField(68, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	/**
	 * These keys are the same strings printPressed compares aReport against for the current-year
	 * and the previous-year preview.
	 */
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Pregled",
				"IzvPoDokumentimaPregled")));
		
		content.add(createButton(new DoActionMreza(this, "Pregled prošla godina",
				"IzvPoDokumentimaPregled1")));

		container.add(content);
	}

	/**
	 * Rows follow the order of the checks in unosIspravanDo: source, target, document range, then
	 * the dates.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelpolja = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište iz:", 67));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište na:", 64));
		row.add(txtSifrasNa);
		row.add(txtSifrasNaNatpis);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 66));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("   do:", 20));
		row.add(txtDokDo);
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 66));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Datum isp:", 64));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		panelpolja.add(row);

		aContainer.add(panelpolja);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	/**
	 * unosIspravanDo calls this itself, so the cached fields are fresh once validation passes.
	 * Example: a blank txtDokDo gives dok_do 0, which turns the range filter off.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrasNa = NumberUtil.strToIntDef(txtSifrasNa.getText().trim(), 0);
		dok_od = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dok_do = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation also parses the form and sets sklaidNa, which the posting branch needs. On
		// failure a message has already been shown.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// Looks up the source warehouse again for its ID and name; a code with no row gives ID 0
		// and an empty name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// This local sklaid is the source warehouse ID read by the previews. Posting copies from
		// sklaidPregleda, kept from the last preview. The posting target is the field sklaidNa,
		// set by unosIspravanDo.
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
		this.paramsMap = new HashMap<String, Object>();

		paramsMap.put("sifra_skladista", this.sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		paramsMap.put("datumdo", Util.formatDate(datumDo));
		paramsMap.put("datumod", Util.formatDate(datumOd));

		// Posting copies the invoices listed in the last preview. An empty model goes to the else
		// branch and writes nothing.
		if (aReport.equalsIgnoreCase("knjizenje")) {
			if (!pom_kartica.isEmpty()) {
				ArrayList<Object> paramsmaxdok = new ArrayList<Object>();
				paramsmaxdok.add(sklaidNa);
				paramsmaxdok.add(Procedure.godina_preduzeca);
				String sqlMaxDok = "SELECT MAX(BRDOK) MAXDOK FROM fakt WHERE sklaid = ? AND godina = ?";
				CursorTableModel c_maxdok = DataCollector.vratiKursorZa(sqlMaxDok,
						paramsmaxdok);
				// New numbers continue after the highest BRDOK already in the target warehouse for
				// the current year. With a maximum of 120 and three listed documents they become
				// 121, 122 and 123. An empty cursor starts the count from 0.
				int pocetniBrojFakture = 0;
				if (!c_maxdok.isEmpty()) {
					pocetniBrojFakture = c_maxdok.getIntAtCol(0, "MAXDOK");
				}
				// Only rows with OZ set to D are posted; both preview queries set OZ to 'D' on
				// every row. The counter advances before the lookup, so a listed document with no
				// item rows still takes a number.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					if (pom_kartica.getStringAtCol(i, "OZ").equalsIgnoreCase(
							"D")) {
						pocetniBrojFakture++;
						ArrayList<Object> paramsfaktura = new ArrayList<Object>();
						// Reads from the warehouse of the last preview, not from the current
						// source field, so the rows match the listed documents even if the field
						// changed since.
						paramsfaktura.add(sklaidPregleda);
						paramsfaktura.add(pom_kartica.getIntAtCol(i, "GODINA"));
						paramsfaktura.add(pom_kartica.getIntAtCol(i, "DOK"));
						String sqlFaktura = "SELECT * FROM fakt WHERE SKLAID = ? AND godina = ? AND BRDOK = ?";
						// Rows from the previous-year preview carry that year in GODINA. They are
						// read from the baza_ schema named for the year before the current one,
						// the same schema the second preview queried.
						if (Procedure.godina_preduzeca != pom_kartica.getIntAtCol(i, "GODINA")) {
							sqlFaktura = "SELECT * FROM baza_"+(Procedure.godina_preduzeca-1)+".fakt WHERE SKLAID = ? AND godina = ? AND BRDOK = ?";
						}
						CursorTableModel c_faktura = DataCollector
								.vratiKursorZa(sqlFaktura, paramsfaktura);
						
						if (!c_faktura.isEmpty()) {
							// Each item row becomes one fakt insert. All dodajUslov and dodajUpis
							// calls for a row are made before its insertTab. RBR is kept, so item
							// order in the new invoice matches the source.
							for (int f = 0; f<c_faktura.getRowCount();f++) {
								dodajUslov("SKLAID", sklaidNa);
								dodajUslov("GODINA", Procedure.godina_preduzeca);
								dodajUslov("BRDOK", pocetniBrojFakture);
								dodajUslov("RBR", c_faktura.getIntAtCol(f, "RBR"));
								dodajUpis("KOMTID",	c_faktura.getIntAtCol(f, "KOMTID"));
								// The invoice date and service period come from the form, not from
								// the source invoice.
								dodajUpis("DATUM", datum);
								dodajUpis("VALUTA",	c_faktura.getDateAtCol(f, "VALUTA"));
								// datumOd cannot be null after validation, so only DATISP_DO can
								// receive the date 01.01.0001 in place of a missing value.
								dodajUpis("DATISP_OD", datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
								dodajUpis("DATISP_DO", datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
								dodajUpis("ODNOS", c_faktura.getDoubleAtCol(f, "ODNOS"));
								dodajUpis("PLACANJE", c_faktura.getStringAtCol(f, "PLACANJE"));
								dodajUpis("OTPREM", c_faktura.getStringAtCol(f, "OTPREM"));
								dodajUpis("OTPIZV", c_faktura.getStringAtCol(f, "OTPIZV"));
								dodajUpis("NAPOMENA", c_faktura.getStringAtCol(f, "NAPOMENA"));
								dodajUpis("PDV_DOD", c_faktura.getStringAtCol(f, "PDV_DOD"));
								dodajUpis("USLUGA", c_faktura.getIntAtCol(f, "USLUGA"));
								dodajUpis("OPIS", c_faktura.getStringAtCol(f, "OPIS"));
								dodajUpis("KONTO", c_faktura.getStringAtCol(f, "KONTO"));
								dodajUpis("JM", c_faktura.getStringAtCol(f, "JM"));
								dodajUpis("R_Z", c_faktura.getStringAtCol(f, "R_Z"));
								dodajUpis("CENA", c_faktura.getStringAtCol(f, "CENA"));
								dodajUpis("KOL", c_faktura.getDoubleAtCol(f, "KOL"));
								dodajUpis("VRED", c_faktura.getStringAtCol(f, "VRED"));
								dodajUpis("CENA_POR", c_faktura.getStringAtCol(f, "CENA_POR"));
								dodajUpis("VRED_POR", c_faktura.getStringAtCol(f, "VRED_POR"));
								dodajUpis("POREZID", c_faktura.getIntAtCol(f, "POREZID"));
								dodajUpis("RABVEL", c_faktura.getDoubleAtCol(f, "RABVEL"));
								dodajUpis("IZNOSRAB", c_faktura.getDoubleAtCol(f,"IZNOSRAB"));
								dodajUpis("BEZRABATA", c_faktura.getDoubleAtCol(f,	"BEZRABATA"));
								dodajUpis("IZNOSPOR", c_faktura.getDoubleAtCol(f,"IZNOSPOR"));
								dodajUpis("STORNO", c_faktura.getStringAtCol(f, "STORNO"));
								dodajUpis("POR_U_CENI", c_faktura.getStringAtCol(f, "POR_U_CENI"));
								dodajUpis("SIFKOR", c_faktura.getIntAtCol(f, "SIFKOR"));
								insertTab("fakt");
							}
						}
					}
				}
				SwingUtil.prikaziObavjestenje(this, "Knjiženje završeno!");
				SwingUtil.setFocusTo(txtSifras);
				// Clearing the model means a second press without a new preview ends in the
				// no-data message instead of posting the same documents again.
				pom_kartica = new CursorTableModel();
				tblSpisak.setModel(pom_kartica);
				return;
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za knjiženje!");
				SwingUtil.setFocusTo(txtSifras);
				return;
			}
		}

		if (aReport.equalsIgnoreCase("IzvPoDokumentimaPregled")) {
			// Records this preview's warehouse for the posting branch.
			sklaidPregleda = sklaid;
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			// The parameters must match the placeholders the SQL adds. Range values go in only
			// when dok_do is non-zero: with dok_od 0 and dok_do 50, documents 0 to 50 are listed,
			// and dok_od alone filters nothing.
			if (dok_do != 0) {
				params.add(dok_od);
				params.add(dok_do);
			}
			// @b is a session variable reset to 0 in the derived table b, so RBR numbers the
			// grouped documents 1, 2, 3 in result order.
			// The columns after GODINA are the fields of the report design IzvPoDokumentimaPregled,
			// which IzvjestajPoDokumentima prints with its item rows.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.DOK, T.DATUM, T.SIFRA, T.NAZIV_KOMITENTA, T.IZNOS, T.PDV, T.VRED_PDV, T.OZ, T.GODINA,"
					+ " '' SKLADISTE, T.SIFRA SIFRAK, T.NAZIV_KOMITENTA OPIS, '' JM, NULL KOL, NULL CENA, T.IZNOS VRED, T.PDV POREZ, T.VRED_PDV UKUPNO, NULL VALUTA FROM (SELECT @b:=0)b, "
					+ "(SELECT (F.BRDOK) DOK, F.DATUM, K.SIFRA, (K.NAZIV) NAZIV_KOMITENTA, SUM(F.VRED) IZNOS, SUM(F.IZNOSPOR) PDV, SUM(F.VRED_POR) VRED_PDV, 'D' OZ, F.GODINA from fakt AS F "
					+ "left outer join skla AS S on F.SKLAID = S.ID "
					+ "left outer join komt AS K on F.KOMTID = K.ID "
					+ "where F.SKLAID = ? "
					+ (dok_do != 0 ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
					+ " GROUP BY F.BRDOK)T";
			// The result replaces pom_kartica, which fills the table and is also the list the
			// posting branch walks.
			pom_kartica = DataCollector.vratiKursorZa(sql, params,
					new Integer[] { 8 });
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			configureTablePregled();
			super.printPressed(aControl, aName, aReport);
		}

		// Same as the preview above, but over the previous year's fakt in the baza_ schema, while
		// the skla and komt joins still use the current schema. This query lacks the report-design
		// columns the first one adds.
		if (aReport.equalsIgnoreCase("IzvPoDokumentimaPregled1")) {
			sklaidPregleda = sklaid;
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (dok_do != 0) {
				params.add(dok_od);
				params.add(dok_do);
			}
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.DOK, T.DATUM, T.SIFRA, T.NAZIV_KOMITENTA, T.IZNOS, T.PDV, T.VRED_PDV, T.OZ, T.GODINA FROM (SELECT @b:=0)b, "
					+ "(SELECT (F.BRDOK) DOK, F.DATUM, K.SIFRA, (K.NAZIV) NAZIV_KOMITENTA, SUM(F.VRED) IZNOS, SUM(F.IZNOSPOR) PDV, SUM(F.VRED_POR) VRED_PDV, 'D' OZ, F.GODINA from baza_"+(Procedure.godina_preduzeca-1)+".fakt AS F "
					+ "left outer join skla AS S on F.SKLAID = S.ID "
					+ "left outer join komt AS K on F.KOMTID = K.ID "
					+ "where F.SKLAID = ? "
					+ (dok_do != 0 ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
					+ " GROUP BY F.BRDOK)T";
			pom_kartica = DataCollector.vratiKursorZa(sql, params,
					new Integer[] { 8 });
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			configureTablePregled();
			super.printPressed(aControl, aName, aReport);
		}
	}

	/**
	 * Checks the fields in form order and stops at aControl: each check returns true once aControl
	 * is the field being checked. A focus change therefore validates only the fields before that
	 * field, while a control outside the form, such as a button, runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		// An unknown code yields no row and so ID 0, which is rejected.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifrasNa) {
			// Validating the target field fills it with the source code, so the target starts out
			// as the source warehouse.
			txtSifrasNa.setText(""+this.sifras);
			return true;
		}
		if (sifrasNa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta..");
			SwingUtil.setFocusTo(txtSifrasNa, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifrasNa);
		CursorTableModel rs1 = readTab("skla");
		sklaidNa = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		if (sklaidNa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!!");
			SwingUtil.setFocusTo(txtSifrasNa, true);
			return false;
		}
		if (aControl == txtDokOd) {
			// Also requires the looked-up name beside the source code to be non-empty.
			if (this.sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta ne postoji!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			return true;
		}
		if (aControl == txtDokDo) {
			return true;
		}
		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakture.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// The end of the service period is optional. When given, it must not come before the
		// start; equal dates pass because after is strict, so 01.03 to 01.03 is accepted.
		if (datumDo != null) {
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
		}
		return true;
	}

	protected void layoutComponentsSaldo(Container okvir) {
		// red za knjizenje
		JPanel red1 = createFlowPane();
		// The key knjizenje is the report name printPressed handles as posting.
		red1.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje",
				"knjizenje")));
		lblUkupno1 = SwingUtil.createJLabel("", 760, 16, Color.red);
		red1.add(lblUkupno1);
		okvir.add(red1);
	}

	protected void configureTablePregled() {
		// Skips a model with no columns, such as the initial empty one. The row height scales 25
		// by Procedure.fh.
		if (pom_kartica.getColumnCount() == 0)
			return;
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
		SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 85);
		SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 85);
		SwingUtil.setColumn(tblSpisak, "DATUM", 30, 40, 100);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 40, 105);
		SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 80, 165, 300);
		SwingUtil.setColumn(tblSpisak, "IZNOS", 40, 65, 120);
		SwingUtil.setColumn(tblSpisak, "PDV", 40, 65, 120);
		SwingUtil.setColumn(tblSpisak, "VRED_PDV", 40, 65, 120);
		SwingUtil.setColumn(tblSpisak, "OZ", 20, 25, 85);
		// GODINA gets zero sizes, so it stays in the model for posting, which reads it, but takes
		// no width in the table.
		SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
		super.configureTable();
	}

	protected void configureTableTotal() {
		if (pom_kartica.getColumnCount() == 0)
			return;
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
		SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 100);
		SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 100);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", 35, 45, 100);
		// For IzvPoDokumentimaTotal the name column is wider and VALUTA and DATSTORNO are shown,
		// while KAMATA and TOTAL get zero sizes. Any other report name reverses these. STORNO is
		// zero-sized in both cases.
		if (report.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
			SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 80, 260, 300);
		} else
			SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 80, 215, 300);
		SwingUtil.setColumn(tblSpisak, "DATUM", 40, 60, 120);
		if (report.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
			SwingUtil.setColumn(tblSpisak, "VALUTA", 40, 60, 120);
		} else
			SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
		if (report.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
			SwingUtil.setColumn(tblSpisak, "DATSTORNO", 40, 70, 100);
		} else
			SwingUtil.setColumn(tblSpisak, "DATSTORNO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRED", Nazivi.VRIJED(false), 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "POREZ",	40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "STORNO", 0, 0, 0);
		if (report.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
			SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
		} else
			SwingUtil.setColumn(tblSpisak, "KAMATA", 40, 60, 200);

		if (report.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
			SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
		} else
			SwingUtil.setColumn(tblSpisak, "TOTAL", 40, 60, 200);

		super.configureTable();
	}
}
