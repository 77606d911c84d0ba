/*
 * A Swing report frame that checks how warehouse documents were posted, for a chosen warehouse,
 * movement type and date range. The user also picks a posting-status filter and a source table.
 * saEkrana copies the input fields into the state fields, and unosIspravanDo validates them in
 * screen order. printPressed then looks up the warehouse, builds one SQL query and fills a table
 * model, adding a button per row that shows whether a matching veza1 setting exists. The raw query
 * cursor and the report parameters go to report preparation, while the on-screen table shows the
 * reformatted copy.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvKontrolaKnjizenja extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;

	private JTextField txtSifrasNatpis;

	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Holds the ID found in skla for the entered code; 0 means no match, and then the query has no
	 * warehouse filter and no matching parameter.
	 */
	private int sklaid = 0;
	/**
	 * 0 when the code field is blank or not a number.
	 */
	private int sifras = 0;
	private int godina = 0;
	/**
	 * Becomes null after saEkrana when the field is empty; null leaves out both the VRPROM
	 * condition and its parameter.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	private JRadioButton radioSve;
	private JRadioButton radioSveBezGr;
	private JRadioButton radioProknjizeno;
	private JRadioButton radioNeproknjizeno;
	private JRadioButton radioNeproknjizenoBezGr;
	private JRadioButton radioObrisanoProknjizeno;
	private JRadioButton radioIzmjenjenoProknjizeno;
	private JRadioButton radioPromet;
	private JRadioButton radioPredracun;
	
	public IzvKontrolaKnjizenja(Application aApp) {
		super(aApp, 300, 200);
		this.setTitle(Nazivi.Izvještaj(false)+ " kontrola knjiženja");
		// Read once here, and used in the query only when Opcije.viseGodina is set.
		godina = Procedure.godina_preduzeca;
		// Passing txtSifras returns at the first check, before saEkrana runs, so no dialog can
		// appear while the frame is being built.
		unosIspravanDo(txtSifras);
		// This model starts with no columns, so configureTable leaves the table unconfigured until
		// the first query.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		// Validation later treats an empty name field as an unknown code, so this pairing of the
		// code field with its read-only name field must stay in place.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras
				.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(350);
		// Same pairing for the movement type: a non-empty type whose name field stays empty fails
		// validation.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA",
				"VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioSveBezGr = SwingUtil.createJRadioButton("Sve bez (GR) - got.računa", true);
		radioProknjizeno = SwingUtil.createJRadioButton("Proknjiženo", false);
		radioNeproknjizeno = SwingUtil.createJRadioButton("Nije proknjiženo",
				false);
		radioNeproknjizenoBezGr = SwingUtil.createJRadioButton("Nije proknjiženo bez (GR) - got.računa",
				false);
		radioObrisanoProknjizeno = SwingUtil.createJRadioButton(
				"Obrisano proknjiženo", false);
		radioIzmjenjenoProknjizeno = SwingUtil.createJRadioButton(
				"Izmjenjeno proknjiženo", false);
		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredracun = SwingUtil.createJRadioButton("Predračun", false);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(1, 1);
		panelDugmad.add(createButton(new DoActionMreza(this,
				"              Kontrola knjiženja            ",
				"IzvKontrolaKnjizenja")));
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Two separate radio groups: one for the posting-status filter, one that picks whether the
		// query reads promet or predrac.
		JPanel glavnipanel = createBorderPane();
		JPanel glavnipanelPredracun = createBorderPane();
		JPanel panelopcije = createGridPane(0, 1);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSve);
		nizopcija.add(radioSveBezGr);		
		nizopcija.add(radioProknjizeno);
		nizopcija.add(radioNeproknjizeno);
		nizopcija.add(radioNeproknjizenoBezGr);
		nizopcija.add(radioObrisanoProknjizeno);
		nizopcija.add(radioIzmjenjenoProknjizeno);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1),
				BorderLayout.NORTH);
		panelopcije.add(glavnipanel);

		ArrayList<JRadioButton> nizopcijaPredracun = new ArrayList<JRadioButton>();
		nizopcijaPredracun = new ArrayList<JRadioButton>();
		nizopcijaPredracun.add(radioPromet);
		nizopcijaPredracun.add(radioPredracun);

		glavnipanelPredracun.add(
				SwingUtil.createRadioGroupPane(nizopcijaPredracun, 0, 1),
				BorderLayout.NORTH);
		panelopcije.add(glavnipanelPredracun);

		aContainer.add(panelopcije);
	}

	@Override
	public void saEkrana() {
		// A blank or non-numeric code gives 0, and validation treats 0 as "no warehouse".
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText());
		// A date that cannot be read is caught by validation as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Each check runs only for fields placed before aControl, so an action control runs every
		// check.
		if (!unosIspravanDo(aControl))
			return;
		
		String TABELA = "";
		String TABELAS = "";
		
		// The trailing space matters because the name is joined straight to " as P" and " AS PS"
		// in the SQL.
		if(radioPromet.isSelected()){
			TABELA = "promet ";
			TABELAS = "promets ";
		}
		
		if(radioPredracun.isSelected()){
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}		
		
		// Looks up the warehouse by company and code. When no row matches, sklaid becomes 0 and
		// the name becomes empty, and the query then covers every warehouse of the company.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = this.readTab("skla");
		boolean result = (!rs.isEmpty() ? true : false);
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		String skla_naziv = (result ? rs.getStringAtCol("NAZIV") : "");

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", skla_naziv);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// Text for the report header. The deleted-posted and changed-posted choices fall through
		// to an empty string.
		String chek = radioSve.isSelected() ? " Svi dokumenti " : radioSveBezGr
				.isSelected() ? " Svi dokumenti bez (GR) - got.računa "
				: radioProknjizeno.isSelected() ? " Proknjiženi dokumenti "
						: radioNeproknjizeno.isSelected() ? " Dokumenti koji nisu proknjiženi "
								: radioNeproknjizenoBezGr.isSelected() ? " Dokumenti koji nisu proknjiženi bez (GR)  - got.računa"
										: "";

		paramsMap.put("chek", chek);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// SQL fragment without placeholders, so it never shifts the parameter order. "Sve" gives a
		// single space. Deleted-posted keeps posted documents whose ID is not in nal.PROMETID.
		// Changed-posted keeps posted documents booked before an item's DATUM_U.
		String radio = ""
				+ (radioSveBezGr.isSelected() ? " AND P.VRPROM<>'GR'" : 
					radioProknjizeno.isSelected() ? " AND P.KNJIZENO='D'"
				: (radioNeproknjizeno.isSelected() ? " AND P.KNJIZENO='N'"
						: radioNeproknjizenoBezGr.isSelected() ? " AND P.VRPROM<>'GR' AND P.KNJIZENO='N'"
								: radioObrisanoProknjizeno.isSelected() ? " AND P.KNJIZENO='D' AND P.ID NOT IN (SELECT PROMETID FROM nal) "
										: (radioIzmjenjenoProknjizeno
												.isSelected() ? " AND P.KNJIZENO='D' AND P.DATUMKNJIG < PS.DATUM_U"
												: " ")));

		String uslov_dpo = " AND P.DPO between ? and ? ";

		// The order must follow the placeholders in the query: company, warehouse ID, year, type,
		// then the two dates. For example, with sklaid 5, viseGodina off and no type, the list is
		// [company, 5, datumOd, datumDo] for "S.SIFRAP=? AND P.SKLAID=? ... between ? and ?".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sklaid != 0)
			params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (vrprom != null)
			params.add(vrprom);
		params.add(datumOd);
		params.add(datumDo);

		// RBR numbers the rows through the user variable @b, which is reset to 0 by the derived
		// table b and increased once per outer row. In each SUM, subtracting IZNMALD from itself
		// gives zero, so items on the excluded side add nothing. The other items add IZNMALD,
		// negated when KOEF is -1. For example, an item of 100 with STRANA 'U' and KOEF -1 adds
		// -100 to VRED_UL and 0 to VRED_IZ. SUM_IZNMA1 and SUM_IZNMA2 repeat the VRED_UL and
		// VRED_IZ expressions.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
				+ "T.SKLADISTE, T.PRENOSNO, T.NAZIV_SKLADISTA, IFNULL(CONCAT(IF(T.PDV='D', 'DA','NE'), ' - ', T.ENTITET), '') AS OBVEZNIK,"
				+ " T.DOK,T.DATUM,T.VRSTA,T.DATUMKNJIG,T.DATUM_U AS DATUM_IZMJENE,IFNULL(T.SIFKOR, '') AS SIFKOR,T.VRED_UL,T.VRED_IZ,T.SUM_IZNMA1,T.SUM_IZNMA2,T.PODESAVANJE "
				+ " FROM (SELECT @b:=0)b, "
				+ "( SELECT S.SIFRA AS SKLADISTE, S.NAZIV AS NAZIV_SKLADISTA, PRS.SIFRA AS PRENOSNO, K.PDV, K.ENTITET, P.DOK, P.DPO DATUM,PS.DATUM_U,P.VRPROM VRSTA,  "
				+ " P.DATUMKNJIG,KOR.NAZIV SIFKOR, "
				+ " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_UL,"
				+ " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))VRED_IZ,"
				+ " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))SUM_IZNMA1,"
				+ " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))SUM_IZNMA2,"
				+ " (SELECT COUNT(*) FROM veza1 "
				+ " WHERE SKLAID = P.SKLAID AND VRPROM = P.VRPROM AND PRSID = P.PRSID AND TIP = IF(K.ENTITET = 'INO', 3, IF(K.PDV = 'D', 1, IF(K.PDV = 'N', 2, IF(K.PDV IS NULL, 1, 0)))) LIMIT 0,1) AS PODESAVANJE"
				+ " from "
				+ TABELA
				+ " as P "
				+ " LEFT OUTER JOIN "
				+ TABELAS
				+ " AS PS ON "
				+ ""
				+ (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")
				+ "P.ID "
				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
				+ " LEFT OUTER JOIN korisnik AS KOR ON P.SIFKORKNJIG=KOR.JAVNA "
				+ " LEFT OUTER JOIN prometb AS PB ON S.ID=PB.SKLAID AND P.VRPROM=PB.VRPROM AND P.DOK=PB.DOK AND PRS.ID=PB.PRSID "
				+ " where S.SIFRAP=? "
				+ ((sklaid != 0) ? "AND P.SKLAID = ? " : "")
				+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
				+ radio
				+ ((vrprom != null) ? " and P.VRPROM = ? " : "")
				+ uslov_dpo
				+ " GROUP BY P.SKLAID, P.DOK,V.PRIORITET,P.VRPROM DESC,P.PRSID,P.DPO "
				+ ")T ORDER BY T.SKLADISTE, T.VRSTA, T.DOK ";

		CursorTableModel ctm = DataCollector.vratiKursorZa(
				"set @brojac=0 ", sql, params);

		// These column names fix the order of the values added to each row below.
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("SKLADISTE");
		kolone.add("PRENOSNO");
		kolone.add("NAZIV_SKLADISTA");
		kolone.add("OBVEZNIK");
		kolone.add("DOK");
		kolone.add("DATUM");
		kolone.add("VRSTA");
		kolone.add("DATUMKNJIG");
		kolone.add("DATUM_IZMJENE");
		kolone.add("SIFKOR");
		kolone.add("VRED_UL");
		kolone.add("VRED_IZ");
		kolone.add("SUM_IZNMA1");
		kolone.add("SUM_IZNMA2");
		kolone.add("PODESAVANJE");
		
		// A new model replaces the previous result, so each run shows only the current query.
		pom_kartica = new CursorTableModel(kolone);
		for (int i = 0; i < ctm.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			int sklaid = ctm.getIntAtCol(i, "RBR");
			int sifras = ctm.getIntAtCol(i, "SKLADISTE");
			int prenosno = ctm.getIntAtCol(i, "PRENOSNO");
			String nazivs = ctm.getStringAtCol(i, "NAZIV_SKLADISTA");
			String oznaka = ctm.getStringAtCol(i, "OBVEZNIK");
			int dok = ctm.getIntAtCol(i, "DOK");
			Date datumDokumenta = ctm.getDateAtCol(i, "DATUM");
			String vrprom = ctm.getStringAtCol(i, "VRSTA");
			Date datumKnjizenja = ctm.getDateAtCol(i, "DATUMKNJIG");
			Date datumIzmjeneDokumenta = ctm.getDateAtCol(i, "DATUM_IZMJENE");
			String nazivKorisnika = ctm.getStringAtCol(i, "SIFKOR");
			double vrijednostUlaza = ctm.getDoubleAtCol(i, "VRED_UL");
			double vrijednostIzlaza = ctm.getDoubleAtCol(i, "VRED_IZ");
			double vrijednostIznma1 = ctm.getDoubleAtCol(i, "SUM_IZNMA1");
			double vrijednostIznma2 = ctm.getDoubleAtCol(i, "SUM_IZNMA2");
			int podesavanje = ctm.getIntAtCol(i, "PODESAVANJE");
			JButton btnPodesavanje;
			// A count of 0 means no veza1 row matched the document's warehouse, type, transfer
			// warehouse and TIP.
			if(podesavanje == 0){
				btnPodesavanje = createButton("Nije podešeno",
						ImageCache.getIcon("osnova/podesno_ne.png"),
						true);
			} else {
				btnPodesavanje = createButton("Podešeno",
						ImageCache.getIcon("osnova/podesno_da.png"),
						true);
			}
			SimpleDateFormat ft = new SimpleDateFormat("dd.MM.yyyy");
			SystemOut.println("Current Date: " + ft.format(datumDokumenta));
			red.add(sklaid);
			red.add(sifras);
			red.add(prenosno);
			red.add(nazivs);
			red.add(oznaka);
			red.add(dok);
			red.add(ft.format(datumDokumenta));
			red.add(vrprom);
			// Posting and change dates can be null, for example on documents never posted or
			// without items, so they become empty strings instead of being formatted.
			red.add(datumKnjizenja != null ? ft.format(datumKnjizenja) : "");
			red.add(datumIzmjeneDokumenta != null ? ft.format(datumIzmjeneDokumenta) : "");
			red.add(nazivKorisnika);
			red.add(vrijednostUlaza);
			red.add(vrijednostIzlaza);
			red.add(vrijednostIznma1);
			red.add(vrijednostIznma2);
			// The button object itself is stored as the cell value and is drawn by the
			// ButtonRenderer registered in configureTable.
			red.add(btnPodesavanje);
			pom_kartica.addRow(red);
		}

		report = aReport;
		// The title is added to paramsMap only after the rows are built, but before the report is
		// prepared.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// The report gets the raw cursor ctm, with unformatted dates, not the reformatted model
		// shown in the table.
		PripremiReport.Pripremi(report, ctm, paramsMap, application);
	}

	@Override
	protected void configureTable() {

		// Skips setup while the model still has no columns, as it does after the constructor and
		// before any query.
		if (pom_kartica.getColumnCount() != 0) {
			ButtonRenderer paneRenderer = new ButtonRenderer();
			// Registered for JButton cells, which draws the PODESAVANJE buttons.
			tblSpisak.setDefaultRenderer(JButton.class, paneRenderer);
			tblSpisak.setModel(pom_kartica);
			
			// Procedure.fh scales the base height of 30; for example, a factor of 1.5 gives 45.
			int h = (int) (30 * Procedure.fh);
			tblSpisak.setRowHeight(h);
			
			SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 100);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Sifra", 40, 55, 100);
			SwingUtil.setColumn(tblSpisak, "PRENOSNO", "Prenosno", 40, 55, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_SKLADISTA", "Skladiste", 100, 150, 250);
			SwingUtil.setColumn(tblSpisak, "OBVEZNIK", "Obveznik", 60, 75, 120);
			SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 60, 100, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 80, 100, 200);
			SwingUtil.setColumn(tblSpisak, "VRSTA", "Vrsta", 40, 55, 100);
			SwingUtil.setColumn(tblSpisak, "DATUMKNJIG", "Datum knjiženja", 90, 120, 190);
			SwingUtil.setColumn(tblSpisak, "DATUM_IZMJENE", "Datum izmjene", 100, 150, 200);			
			SwingUtil.setColumn(tblSpisak, "SIFKOR", "Korisnik", 100, 150, 250);
			SwingUtil.setColumn(tblSpisak, "VRED_UL", "Iznos ul.", 84, 86, 205);
			SwingUtil.setColumn(tblSpisak, "VRED_IZ", "Iznos iz.", 84,86,  205);
			// Both sum columns stay in the model but get zero for every size, unlike the visible
			// columns.
			SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", "Iznos ul.", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", "Iznos iz.", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODESAVANJE", "Podesavanje", 32, 50, 60);
		}
	
		super.configureTable();
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Each early return stops validation at the field being left, so only the fields above it
		// are checked.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		// A non-zero code with an empty name field means the lookup found no warehouse with that
		// code.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {

			JOptionPane.showMessageDialog(this,
					"Unesite ispravnu sifru skladista. !", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);

			SwingUtil.setFocusTo(txtSifras, true);

			return false;

		}

		if (aControl == txtVrprom)
			return true;

		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Unesite ispravnu vrstu promjene !", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);

			SwingUtil.setFocusTo(txtVrprom, true);

			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, so a single-day range is allowed.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;

	}

	@Override
	protected void layoutComponentsCenter(Container container) {

		// One row per input: warehouse, movement type, then the date range.
		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 90));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		red = createFlowPane();				
		red.add(SwingUtil.createJLabel("Vrsta:", 90));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);		

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 90));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);		
		panelPolja.add(red);

		container.add(panelPolja);

	}

	@Override
	protected void layoutComponentsSaldo(Container container) {

		JPanel red = createFlowPane();

		// The printer action is given txtSifras, the first input field.
		red.add(createButton(new StampacAction(this, "Štampač",
				txtSifras)));

		container.add(red);

	}
	
}
