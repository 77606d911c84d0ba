/*
 * Builds a sales-record report of one product group's outgoing stock over a date range, for one or
 * more stores. The form fields are read into fields by saEkrana, and unosIspravanDo checks them in
 * field order. printPressed then builds a UNION SQL query from the chosen report key, loads the
 * rows into pom_kartica and sets up the grid with configureTable. It also fills the total and
 * hands the rows to PripremiReport. The shared report field is set in printPressed and read by
 * configureTable and by the "upis" branch. That branch writes the gas columns edited in
 * onItemSelect back to evidencija_plina.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajEvidencijaProdajePoGrupi extends IzvjestajMrezaFrame {

	/**
	 * Comma-separated list of store codes (up to 520 characters); the two read-only fields below
	 * get the store's name and its VRSTA_SKLADISTA from SKLA when focus leaves it.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;

	private JTextField txtDatumOdIz;
	private JTextField txtDatumDoIz;

	private JTextField txtSifraZaUnos;

	/**
	 * Null when no store code is entered; set by saEkrana, which turns an empty text into null.
	 */
	private String sifras = "";
	/**
	 * Zero means "no group entered"; unosIspravanDo rejects it.
	 */
	private int grupa = 0;

	private Date datumOdIz = null;
	private Date datumDoIz = null;

	private JTextField txtSaldoVred;

	/**
	 * Names of the header and item tables for the appended branch of the query; printPressed
	 * overwrites both on every run that appends that branch.
	 */
	private String TABELA = "promet";
	private String TABELAS = "promets ";

	private static final long serialVersionUID = 1L;

	public IzvjestajEvidencijaProdajePoGrupi(Application aApp) {
		super(aApp, 680, 370);

		setTitle("Evidencija prodaje po grupi");

		// Passing the store field returns true at once, because that field is the first in the
		// check chain, so nothing is validated here.
		unosIspravanDo(txtSifras);

		// Starts with an empty model, so configureTable skips its column setup until the first
		// query returns columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();

	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(351, true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(520));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(270);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(29);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		// Group code limited to 6 digits; its name field is filled from GRUPA and is later used to
		// tell a valid code from an unknown one.
		txtGrupa = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

		txtDatumOdIz = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOdIz.setDocument(new DateDocument());
		txtDatumOdIz.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDoIz = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDoIz.setDocument(new DateDocument());
		txtDatumDoIz.addFocusListener(new ProveraUnosaListener(this));

		// Read-only field that shows the rounded VRED_IZ total after each query.
		txtSaldoVred = SwingUtil.createReadOnlyTextField(200, 30, 22, 4,
				Color.red, Color.white);

		// Hidden helper field used by onItemSelect to pick a partner code through a browse key
		// listener; limited to 11 digits.
		txtSifraZaUnos = SwingUtil.createSelectAllTextField(75, true, 4);
		txtSifraZaUnos.addFocusListener(new ProveraUnosaListener(this));
		txtSifraZaUnos.setDocument(new NumberDocument(11));
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 97));
		row.add(txtSifras);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra grupe:", 97));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum IZ od:", 97));
		row.add(txtDatumOdIz);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumDoIz);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Each button's third argument is the report key that printPressed receives as aReport and
	 * that configureTable and the SQL builder compare against. The three gas reports and the
	 * "Novi" variant are added only when Dodatak.milojevic() is true.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		if (Dodatak.milojevic()) {
			panelDugmad
					.add(createButton(new DoActionMreza(this,
							"Evidencija proizvođača/uvoznika o prometu plina (P,D)",
							"EvidencijaPlinaUvoznik")));
			panelDugmad.add(createButton(new DoActionMreza(this,
					"Evidencija punionice o prometu plina (D)",
					"EvidencijaPlinaPunionica")));

			panelDugmad.add(createButton(new DoActionMreza(this,
					"Evidencija o prometu plina (K)", "EvidencijaPlina")));
		}
		panelDugmad
				.add(createButton(new DoActionMreza(this,
						"Evidencija prodaje po kupcima i artiklima",
						"EvidencijaPrometPoKIArtikl")));

		if (Dodatak.milojevic()) {
			panelDugmad
					.add(createButton(new DoActionMreza(this,
							"Evidencija prodaje po kupcima i artiklima novi",
							"EvidencijaPrometPoKIArtiklNovi")));

		}

		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsWest(Container aContainer) {
		// netreba
	}

	@Override
	public void saEkrana() {
		// An all-blank store field becomes null, and that is what unosIspravanDo tests; a
		// non-digit group falls back to 0.
		sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);

		// Util.strToDate returns what the date checks treat as "not entered" (null) for text it
		// cannot parse.
		datumOdIz = Util.strToDate(txtDatumOdIz.getText().trim());
		datumDoIz = Util.strToDate(txtDatumDoIz.getText().trim());
	}

	@Override
	protected void configureTable() {

		// Guard for the empty model created in the constructor; setting columns that do not exist
		// yet is skipped.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			// Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			
			
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 30, 50, 85);
			
			// These internal keys stay in the model for the "upis" write-back but get zero widths.
			// The "Novi" query does not select them at all.
			if (!report.equals("EvidencijaPrometPoKIArtiklNovi"))
			{
				SwingUtil.setColumn(tblSpisak, "SIFRA_PRS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PROMETRBR", 0, 0, 0);
				
			}
			
			// The gas reports show the buyer's name (headed KUPAC), address, ID number and
			// registration. Item code, type and line number get zero widths.
			if (report.equals("EvidencijaPlina")||report.equals("EvidencijaPlinaPunionica")||report.equals("EvidencijaPlinaUvoznik")){
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC", 85, 200, 500);
				SwingUtil.setColumn(tblSpisak, "ADRESA", 40, 100, 500);
				SwingUtil.setColumn(tblSpisak, "ID_BROJ", 40, 100, 200);
				SwingUtil.setColumn(tblSpisak, "REGBROJ", 45, 100, 200);
				SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);

			}
			else
			{
				// The "Novi" query has no SIFRAK, RED or REGBROJ columns, so they are only set for
				// the other sales reports.
				if (!report.equals("EvidencijaPrometPoKIArtiklNovi"))
				{
					SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 85);
					SwingUtil.setColumn(tblSpisak, "REGBROJ", 0, 0, 0);

				}
				SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ID_BROJ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 85);
				SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 40, 100);

				
				if (report.equals("EvidencijaPrometPoKIArtiklNovi"))
				{
					SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 30, 40, 85);
	 			}
				else
				{
					SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 85);

				}
				
			}

			SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
			SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 95, 120);
			SwingUtil.setColumn(tblSpisak, "VRED_IZ", 40, 95, 120);
			// The SVOJSTVO_KUPCA column exists only when the query added it under the same Dodatak
			// flag, and never in the "Novi" query.
			if (Dodatak.milojevic() && !report.equals("EvidencijaPrometPoKIArtiklNovi"))
				SwingUtil.setColumn(tblSpisak, "SVOJSTVO_KUPCA", "SVOJSTVO", 30, 80,
						100);
			
			

			if (!report.equals("EvidencijaPrometPoKIArtiklNovi"))
			SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);
			if (report.equals("EvidencijaPrometPoKIArtikl")) {
				SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 95, 120);
			}

			// The extra columns match the polja and poljaZaUnosPromet fragments that printPressed
			// adds for these two reports.
			if (report.equals("EvidencijaPlinaPunionica")) {
				SwingUtil.setColumn(tblSpisak, "UVOZNIK", 70, 200, 500);
				SwingUtil.setColumn(tblSpisak, "ID_UVOZNIKA", 40, 95, 120);
				SwingUtil.setColumn(tblSpisak, "KOL_BOCA", 40, 95, 120);
				SwingUtil.setColumn(tblSpisak, "PUTARINA_15", 40, 95, 120);
				SwingUtil.setColumn(tblSpisak, "PUTARINA_25", 40, 95, 120);
			}

			if (report.equals("EvidencijaPlinaUvoznik")) {
				SwingUtil.setColumn(tblSpisak, "JCI", 40, 95, 120);
				SwingUtil.setColumn(tblSpisak, "PUTARINA_15", 40, 95, 120);
				SwingUtil.setColumn(tblSpisak, "PUTARINA_25", 40, 95, 120);
			}

			if (report.equals("EvidencijaPrometPoKIArtiklNovi")) {
				SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC", 85, 200, 500);
				SwingUtil.setColumn(tblSpisak, "ADRESA", 40, 100, 500);
				SwingUtil.setColumn(tblSpisak, "ID_BROJ", 40, 100, 200);
				SwingUtil.setColumn(tblSpisak, "REGBROJ_VOZILO", 40, 95, 120);

			}
		}

		// Called even when the model has no columns, so the parent's table setup always runs.
		super.configureTable();

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Full validation: the button is not one of the early-return controls, so every field is
		// checked.
		if (!unosIspravanDo(aControl))
			return;

		// "upis" does not run a query. It saves the current grid rows, using report, which still
		// holds the key of the report last shown and not "upis".
		if (aReport.equalsIgnoreCase("upis")) {

			if (!pom_kartica.isEmpty()
					&& (report.equals("EvidencijaPlinaUvoznik") || report
							.equals("EvidencijaPlinaPunionica"))) {
				// For each row, PROMETID and PROMETRBR form the key of the evidencija_plina
				// record. The edited JCI or importer columns and the user code are written with it
				// through insertTab.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {

					dodajUslov("PROMETID",
							pom_kartica.getIntAtCol(i, "PROMETID"));
					dodajUslov("RBR", pom_kartica.getIntAtCol(i, "PROMETRBR"));
					if (report.equals("EvidencijaPlinaUvoznik"))
						dodajUpis("JCI", pom_kartica.getStringAtCol(i, "JCI"));
					if (report.equals("EvidencijaPlinaPunionica")) {
						dodajUpis("UVOZNIK",
								pom_kartica.getStringAtCol(i, "UVOZNIK"));
						dodajUpis("ID_UVOZNIKA",
								pom_kartica.getStringAtCol(i, "ID_UVOZNIKA"));
					}
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("evidencija_plina");
				}
			}

			// Returns without reloading, so the grid keeps the edited values.
			SwingUtil.setFocusTo(txtSifras, true);

			return;
		}

		String kol_b = "";
		String iznmaldB = "";
		// With catalogue display on, the item name becomes "KATBROJ - NAZIV", for example "A12 -
		// Plin 10kg"; otherwise it is just NAZIV.
		String nazivArtikla = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN,"
				: " N.NAZIV NAZIVNOMEN,";

		paramsMap = new HashMap<>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca + ", "
				+ Procedure.mjesto_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

		// The store code is printed as "SVA" when null. The store name is printed only for a
		// single code, because a list with a comma has no one name.
		paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
		paramsMap.put("naziv_skladista",
				sifras != null && !sifras.contains(",") ? txtSifrasNatpis
						.getText().trim() : "");
		paramsMap.put("datum_od", Util.formatDate(datumOdIz));
		paramsMap.put("datum_do", Util.formatDate(datumDoIz));
		paramsMap.put("filteri", "GR: " + grupa + "-"
				+ txtGrupaNatpis.getText().trim() + "-");

		paramsMap.put("saldo_akcija", "");

		// Quantity expression. Both sales-by-item reports use the plain PS.KOL, and Punionica uses
		// N.KOMPAK. The other reports multiply the quantity by KOMPAK, treating KOMPAK 0 as 1: KOL
		// 3 with KOMPAK 10 gives 30, and KOL 3 with KOMPAK 0 gives 3.
		kol_b = !aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl")&&!aReport.equals("EvidencijaPrometPoKIArtiklNovi") ? (aReport
				.equalsIgnoreCase("EvidencijaPlinaPunionica") ? "(N.KOMPAK)"
				: "(PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))")
				: "(PS.KOL)";

		// Value expression. Outside the sales-by-item reports, VAT is added for stores whose type
		// is not 'M': IZNMALD 100 and IZPDV 17 give 117, while an 'M' store gives 100 + (100 -
		// 100) = 100.
		iznmaldB = !aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl")&&!aReport.equals("EvidencijaPrometPoKIArtiklNovi") ? "(PS.IZNMALD+IF(S.VRSTA_SKLADISTA<>'M',PS.IZPDV,PS.IZNMALD-PS.IZNMALD))"
				: "(PS.IZNMALD)";

		// Row filter by report: Uvoznik takes buyer kinds P and D, and Punionica takes only D.
		// Both take sales with a partner (K.ID not 0) plus PI receipts. EvidencijaPlina takes only
		// K-kind sales with a partner, and the others take all IZ and PI rows.
		String wherePlin = aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " AND P.SVOJSTVO_KUPCA IN ('P','D') AND (( P.VRPROM='IZ' AND K.ID <>0) OR P.VRPROM='PI') "
				: aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " AND P.SVOJSTVO_KUPCA IN ('D')  AND (( P.VRPROM='IZ' AND K.ID <>0) OR P.VRPROM='PI') "
						: aReport
								.equalsIgnoreCase("EvidencijaPlina") ? " AND P.SVOJSTVO_KUPCA IN ('K') AND P.VRPROM='IZ' AND K.ID <>0 "
								: " AND P.VRPROM IN('IZ','PI')";

		String poljaT = !aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl")&&!aReport.equals("EvidencijaPrometPoKIArtiklNovi") ? (aReport
				.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " T.KOL_BOCA,T.PUTARINA_15,T.PUTARINA_25,"
				: (aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " T.PUTARINA_15,T.PUTARINA_25,"
						: ""))
				: " T.JM,T.CIJENA,";

		// Toll columns are 15% and 25% of the packed quantity, rounded to 2 places: KOL 4 with
		// KOMPAK 10 gives 40, so 6.00 and 10.00. Punionica also shows the raw KOL as KOL_BOCA.
		String polja = !aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl")&&!aReport.equals("EvidencijaPrometPoKIArtiklNovi") ? (aReport
				.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " (PS.KOL)KOL_BOCA,ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.15,2)PUTARINA_15,ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.25,2) PUTARINA_25,"
				: (aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.15,2)PUTARINA_15,ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.25,2) PUTARINA_25,"
						: ""))
				: " N.JM,PS.MALCEN CIJENA,";

		String poljaZaUnosT = aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " T.JCI,"
				: aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " T.UVOZNIK,T.ID_UVOZNIKA,"
						: "";

		// Stored importer or customs values come from the LEFT JOIN on evidencija_plina. A missing
		// record gives ' ', so the cell is an editable string and not NULL.
		String poljaZaUnosPromet = aReport
				.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " CAST(COALESCE(EP.JCI,' ') AS CHAR)JCI,"
				: aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " CAST(COALESCE(EP.UVOZNIK,' ') AS CHAR)UVOZNIK,CAST(COALESCE(EP.ID_UVOZNIKA,' ') AS CHAR)ID_UVOZNIKA,"
						: "";

		String leftZaUnos = !aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik")
				&& !aReport
						.equalsIgnoreCase("EvidencijaPlinaPunionica") ? ""
				: " LEFT OUTER JOIN evidencija_plina AS EP ON PS.PROMETID=EP.PROMETID AND PS.RBR=EP.RBR ";

		String svojstvoT = Dodatak.milojevic() ? "T.SVOJSTVO_KUPCA," : "";
		String svojstvo = Dodatak.milojevic() ? "P.SVOJSTVO_KUPCA," : "";
		String svojstvoKupci = Dodatak.milojevic() ? "'K' SVOJSTVO_KUPCA,"
				: "";

		// For a PI receipt the ID comes from the company (PR), otherwise from the customer (K).
		// Outside the two gas reports, the VAT number is used when PDV is 'D'; the gas reports
		// always use IDENTBROJ.
		String poljeID_BrojPromet = !aReport
				.equalsIgnoreCase("EvidencijaPlinaUvoznik")
				&& !aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? "IF(P.VRPROM='PI',(IF(PR.PDV='D',PR.PDVBROJ,PR.IDENTBROJ)),(IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ))) ID_BROJ,"
				: " IF(P.VRPROM='PI',(PR.IDENTBROJ),(K.IDENTBROJ)) ID_BROJ,";

		// One "?" per store code, so each code is bound as a parameter and never pasted into the
		// SQL text.
		ArrayList<String> sifreSkl = sifreSkladista(sifras);
		String sifrasUpitnici = upitniciZa(sifreSkl);

		// Values go in the order their placeholders appear in sql: the store codes, the year
		// (with VISEGODINA), the group, then the date range. Each appended branch adds its own set right after. Keep the two in
		// step when editing a branch.
		ArrayList<Object> params = new ArrayList<Object>();
		params.addAll(sifreSkl);
		if (Opcije.viseGodina)
			params.add(Procedure.godina_preduzeca);
		params.add(grupa);
		params.add(datumOdIz);
		params.add(datumDoIz);

		// The outer SELECT numbers rows with the session variable @b, which the derived table
		// "(SELECT @b:=0)b" resets to 0 for each run. Its column list must name only columns that
		// every branch of the inner UNION produces.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.SIFRA_PRS,T.SKLA_NAZ,T.SIFRAK,T.NAZIVKOMT,T.ADRESA,T.ID_BROJ,"
				+ svojstvoT
				+ "T.REGBROJ,"
				+ poljaZaUnosT
				+ "T.SIFRAN,T.DOK,T.RED,T.DATUM,T.VRSTA,"
				+ "T.KOL_IZ,"
				+ poljaT
				+ "T.VRED_IZ,T.NAZIVNOMEN,T.PROMETID,T.PROMETRBR"
				+ " FROM (SELECT @b:=0)b, ";

		// The "Novi" report replaces the whole outer column list with its own shorter set, and the
		// inner branches still compute every column.
		if (aReport.equals("EvidencijaPrometPoKIArtiklNovi"))
		{
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.NAZIVKOMT,T.ADRESA,T.ID_BROJ,T.REGBROJ_VOZILO,T.SIFRAN,T.DOK,T.OTPREMNICA,T.DATUM,T.VRSTA,T.KOL_IZ,T.VRED_IZ "
					+ " FROM (SELECT @b:=0)b, ";
			
		}

		// First UNION branch: promet rows joined to their items, group, partner or company and
		// vehicles. The placeholders after S.SIFRA IN are filled by the first parameter block
		// above.
		sql += "(SELECT S.SIFRA SIFRAS,PRS.SIFRA SIFRA_PRS,S.NAZIV SKLA_NAZ,IF(P.VRPROM='PI',PR.SIFRA,K.SIFRA) SIFRAK, N.SIFRA AS SIFRAN, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,"
				+ "("
				+ kol_b
				+ ")KOL_IZ,"
				+ poljaZaUnosPromet
				+ polja
				+ "("
				+ iznmaldB
				+ ")VRED_IZ, "
				+ nazivArtikla
				+ " IF(P.VRPROM='PI',PR.NAZIV,K.NAZIV)NAZIVKOMT,"
				+ poljeID_BrojPromet
				+ svojstvo
				+ " IF(P.VRPROM='PI',CONCAT(TRIM(PR.MJESTO),', ',TRIM(PR.ADRESA)),CONCAT(TRIM(ME.NAZIV),', ',TRIM(K.ADRESA)))ADRESA, "
				+ "COALESCE(VO.BROJ,'lično preuzeo') REGBROJ, PS.PROMETID,PS.RBR PROMETRBR, "
				+ (Dodatak.milojevic() ? "IF(P.VRPROM='GR', P.DOK, P.OTPREMNICA) AS OTPREMNICA, "
						: "P.OTPREMNICA, ") + "COALESCE(KV.REGBROJ,'lično preuzeo') AS REGBROJ_VOZILO "

				+ " FROM promet AS P "
				+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				+ " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
				+ " LEFT OUTER JOIN pred AS PR ON S.SIFRAP=PR.SIFRA"
				+ " LEFT OUTER JOIN komt_vozila AS KV ON K.ID=KV.KOMTID AND P.VOZILOKOMT=KV.SIFRA "
				+ leftZaUnos
				+ " WHERE S.SIFRA IN (  "
				+ sifrasUpitnici
				+ "  )  "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + wherePlin
				+ " AND G.SIFRA=? "
				+ " AND P.DPO BETWEEN ? AND ? ";

		// The gas importer and filling-station reports use only the promet branch. All other
		// reports also UNION in retail rows whose buyer comes from kupacpromet/kupac.
		if (!aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik")
				&& !aReport.equalsIgnoreCase("EvidencijaPlinaPunionica")) {

			boolean kasas_po_skladistu = false;

			// With the option set to 1, each store has its own kasa<ID>/kasas<ID> tables. Any
			// other value uses the shared kasa/kasas tables, and with the option off the retail
			// rows come from promet/promets.
			if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {

				kasas_po_skladistu = (int) Opcija
						.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1 ? true
						: false;

				if (kasas_po_skladistu) {

					// Looks up the IDs of this company's stores, limited to the chosen codes, when
					// codes were given. It reuses the same "?" list and a copy of the code list as
					// its own parameters.
					CursorTableModel ctm = DataCollector
							.vratiKursorZa(
									"SELECT ID FROM skla WHERE SIFRAP="
											+ Procedure.sifra_preduzeca
											+ (sifras != null ? "  AND SIFRA IN (  "
													+ sifrasUpitnici + "  )  " : ""),

									sifras != null ? new ArrayList<Object>(sifreSkl) : null);

					for (int i = 0; i < ctm.getRowCount(); i++) {

						int sklaid = ctm.getIntAtCol(i, "ID");

						TABELA = "kasa" + sklaid;
						TABELAS = "kasas" + sklaid;

						// Each per-store branch binds, in order, the store ID, the optional year,
						// the group and the two dates, matching its WHERE clause below.
						params.add(sklaid);
						if (Opcije.viseGodina)
							params.add(Procedure.godina_preduzeca);
						params.add(grupa);
						params.add(datumOdIz);
						params.add(datumDoIz);

						// In per-store tables, kupacpromet is matched on store, type, document and
						// partner-store, not on the header ID. Only outgoing types (V.STRANA='I')
						// with a real buyer are kept. The "Novi" report shows BRFISK as DOK.
						sql += " UNION SELECT S.SIFRA SIFRAS,(S.SIFRA-S.SIFRA) SIFRA_PRS,S.NAZIV SKLA_NAZ,K.SIFRA SIFRAK, N.SIFRA AS SIFRAN, "
								+ (aReport
										.equals("EvidencijaPrometPoKIArtiklNovi")?"P.BRFISK as DOK,":"P.DOK,")
								+ "PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,"
								+ "("
								+ kol_b
								+ ")KOL_IZ,"
								+ polja
								+ "("
								+ iznmaldB
								+ ")VRED_IZ, "
								+ nazivArtikla
								+ " (K.NAZIV)NAZIVKOMT,K.JMB ID_BROJ,"
								+ svojstvoKupci
								+ " CONCAT(TRIM(ME.NAZIV),', ',TRIM(K.ADRESA))ADRESA,"
								+ " COALESCE(VO.BROJ,'lično preuzeo') REGBROJ, PS.PROMETID,PS.RBR PROMETRBR, "
								+ (Dodatak.milojevic() ? "IF(P.VRPROM='GR', P.DOK, P.OTPREMNICA) AS OTPREMNICA, "
										: "P.OTPREMNICA, ")
								+ "COALESCE(KV.REGBROJ,'lično preuzeo') AS REGBROJ_VOZILO "

								+ " FROM "
								+ TABELA
								+ " AS P "
								+ " LEFT OUTER JOIN "
								+ TABELAS
								+ " AS PS ON P.ID=PS.PROMETID"
								+ " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID "
								+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
								+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
								+ " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
								+ " LEFT OUTER JOIN mesto AS ME ON K.MJESTO = ME.SIFRA "
								+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
								+ " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
								+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
								+ " LEFT OUTER JOIN komt_vozila AS KV ON K.ID=KV.KOMTID AND P.VOZILOKOMT=KV.SIFRA "
								+ " WHERE  P.SKLAID = ? "
								+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
								+ " AND G.SIFRA=? "
								+ " AND V.STRANA='I' AND K.ID <>0 "
								+ " AND P.DPO BETWEEN ? AND ? ";

					}
				} else {

					TABELA = "kasa";
					TABELAS = "kasas";

				}

			} else {
				TABELA = "promet";
				TABELAS = "promets";

			}

			// Shared-table branch. P.KOMTID=0 keeps only documents without a promet partner, so
			// their buyer is the one taken from kupacpromet.
			if (!kasas_po_skladistu) {

				params.addAll(sifreSkl);
				if (Opcije.viseGodina)
					params.add(Procedure.godina_preduzeca);
				params.add(grupa);
				params.add(datumOdIz);
				params.add(datumDoIz);

				sql += " UNION SELECT S.SIFRA SIFRAS,(S.SIFRA-S.SIFRA) SIFRA_PRS,S.NAZIV SKLA_NAZ,K.SIFRA SIFRAK, N.SIFRA AS SIFRAN, "
						+ (aReport
								.equals("EvidencijaPrometPoKIArtiklNovi")?"P.BRFISK as DOK,":"P.DOK,")
						+ "PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,"
						+ "("
						+ kol_b
						+ ")KOL_IZ,"
						+ polja
						+ "("
						+ iznmaldB
						+ ")VRED_IZ, "
						+ nazivArtikla
						+ " (K.NAZIV)NAZIVKOMT,K.JMB ID_BROJ,"
						+ svojstvoKupci
						+ " CONCAT(TRIM(ME.NAZIV),', ',TRIM(K.ADRESA))ADRESA,"
						+ " COALESCE(VO.BROJ,'lično preuzeo') REGBROJ, PS.PROMETID,PS.RBR PROMETRBR, "
						+ (Dodatak.milojevic() ? "IF(P.VRPROM='GR', P.DOK, P.OTPREMNICA) AS OTPREMNICA, "
								: "P.OTPREMNICA, ")
						+ "COALESCE(KV.REGBROJ,'lično preuzeo') AS REGBROJ_VOZILO "

						+ " FROM "
						+ TABELA
						+ " AS P "
						+ " LEFT OUTER JOIN "
						+ TABELAS
						+ " AS PS ON P.ID=PS.PROMETID"
						+ " LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
						+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
						+ " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
						+ " LEFT OUTER JOIN mesto AS ME ON K.MJESTO = ME.SIFRA "
						+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
						+ " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
						+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
						+ " LEFT OUTER JOIN komt_vozila AS KV ON K.ID=KV.KOMTID AND P.VOZILOKOMT=KV.SIFRA "
						+ " WHERE S.SIFRA IN (  "
						+ sifrasUpitnici
						+ "  )  "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
						+ " AND G.SIFRA=? "
						+ " AND V.STRANA='I' AND K.ID <>0 AND P.KOMTID=0 "
						+ " AND P.DPO BETWEEN ? AND ? ";

			}

		}

		// The inner ORDER BY uses positions of the inner SELECT: 8,1,6 is DATUM, SIFRAS, DOK, and
		// 1,8 is SIFRAS, DATUM for the sales-by-item reports. The LIMIT of the largest unsigned
		// 64-bit value keeps every row while making MySQL apply the ordering inside the derived
		// table, before RBR is numbered.
		sql += (!aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl")&&!aReport.equals("EvidencijaPrometPoKIArtiklNovi") ? " ORDER BY 8,1,6 LIMIT 18446744073709551615)T ORDER BY RBR"
				: "  ORDER BY 1,8 LIMIT 18446744073709551615)T ORDER BY RBR");

		pom_kartica = aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? DataCollector
				.vratiKursorZa(sql, params, new Integer[] { 10 }) : DataCollector
				.vratiKursorZa(sql, params);

		// report must be set before configureTable, which reads it to choose the columns.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		configureTable();
		// Sums value columns of the loaded rows; under a Dodatak switch two more columns are
		// summed. Only VRED_IZ is shown, rounded to 2 places.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, Dodatak.city() ? new String[] { "VRED_IZ",
						"VRED_IZMOGUCI", "RAZLIKA" } : new String[] {
						"VRED_IZ" });
		txtSaldoVred.setText(NumberUtil
				.formatNumber(
						NumberUtil.round(
								saldaKolona.get("VRED_IZ").doubleValue(), 2))
				.trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		// The "upis" action name is the key that printPressed checks for to save the edited gas
		// columns.
		row.add(createButton(new IzvStampaPodatakaAction(this, "Upis", "upis",
				ImageCache.getIcon("osnova/save-16.gif"))));
		row.add(SwingUtil.createJLabel("Ukupno:", 605, 22, Color.red));
		row.add(txtSaldoVred);
		aContainer.add(row);
	}

	/**
	 * Splits the comma list and drops blank entries: " 01, 02,,03" gives [01, 02, 03], and null
	 * gives an empty list.
	 */
	private ArrayList<String> sifreSkladista(String aSifras) {
		ArrayList<String> sifre = new ArrayList<String>();
		if (aSifras != null) {
			for (String sifra : aSifras.split(",")) {
				if (!sifra.trim().isEmpty())
					sifre.add(sifra.trim());
			}
		}
		return sifre;
	}

	/**
	 * Returns one comma-separated "?" per code: three codes give "?,?,?".
	 */
	private String upitniciZa(ArrayList<String> aSifre) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < aSifre.size(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append("?");
		}
		return sb.toString();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (sifras == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtGrupa)
			return true;

		if (grupa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}

		// A nonzero group code whose name lookup found nothing leaves the name field empty, and
		// that is treated as an invalid code.
		if (txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}

		if (aControl == txtDatumOdIz)
			return true;

		if (datumOdIz == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOdIz, true);
			return false;
		}

		if (aControl == txtDatumDoIz)
			return true;

		if (datumDoIz == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDoIz, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOdIz.after(datumDoIz)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni ne može biti veći od krajnjeg datuma!");
			SwingUtil.setFocusTo(txtDatumOdIz, true);
			return false;
		}

		return true;

	}

	@Override
	public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {

		SystemOut.println("aRow---" + aRow);
		SystemOut.println("aColumnName---" + aColumnName);

		if (aEditMode && aColumnName.equals("UVOZNIK")) {
			txtSifraZaUnos.setText("");
			txtSifraZaUnos.addKeyListener(KeyListeners.browseKomt(txtSifraZaUnos,
					application, potvrda));
			BrowseListener.odreagujZa(txtSifraZaUnos);

			// A code that is empty or not a number becomes 0.
			int sifrak = NumberUtil.strToIntDef(txtSifraZaUnos.getText().trim(),
					0);

			// With Opcije.komtpred set, partners are also filtered by the current company code.
			if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}

			dodajUslov("SIFRA", sifrak);
			CursorTableModel rs = readTab("komt");

			// When no partner matches, both cells are set to empty strings.
			String naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			String ident_broj = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ")
					: "";

			pom_kartica.setValueAt(naziv, aRow, "UVOZNIK");
			pom_kartica.setValueAt(ident_broj, aRow, "ID_UVOZNIKA");

			BrowseListener.razvezi(txtSifraZaUnos);

			// Reselects the first cell of the same row.
			tblSpisak.changeSelection(aRow, 0, false, false);

		} else if (aEditMode && aColumnName.equals("ID_UVOZNIKA")) {

			txtSifraZaUnos.setText("");
			txtSifraZaUnos
					.addKeyListener(KeyListeners.browsePred(txtSifraZaUnos,
							application));
			BrowseListener.odreagujZa(txtSifraZaUnos);

			int sifrap = NumberUtil.strToIntDef(txtSifraZaUnos.getText().trim(),
					0);

			// The ID_UVOZNIKA cell searches the pred table instead of komt, without the company
			// filter, and fills the same two columns.
			dodajUslov("SIFRA", sifrap);
			CursorTableModel rs = readTab("pred");

			String naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			String ident_broj = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ")
					: "";

			pom_kartica.setValueAt(naziv, aRow, "UVOZNIK");
			pom_kartica.setValueAt(ident_broj, aRow, "ID_UVOZNIKA");

			BrowseListener.razvezi(txtSifraZaUnos);

			tblSpisak.changeSelection(aRow, 0, false, false);

		} else {
			// Any other cell, or a click outside edit mode, returns focus to the store field.
			SwingUtil.setFocusTo(txtSifras, true);

		}

	}

}
