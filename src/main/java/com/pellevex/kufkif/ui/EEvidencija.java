/*
 * Exports the purchase ledger (table kuf) or the sales ledger (table kif) of the current company
 * to a semicolon-separated CSV file, optionally filtered by warehouse and month, over a required
 * date range. saEkrana copies the form fields into instance state. unosIspravanDo validates those
 * fields in screen order. printPressed validates, resolves the warehouse and month codes to row
 * IDs, runs a detail query and a totals query, and writes a header line starting with 1, one line
 * starting with 2 per row and a totals line starting with 3. While the rows are written,
 * provjeraPodataka checks partner PDV and JIB lengths and collects messages in c_greske, which are
 * shown in a separate frame when any exist. The error model and the duplicate list are rebuilt at
 * the start of every printPressed call, so messages from an earlier export never carry over.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.kufkif.db.DataCollector;
import com.pellevex.kufkif.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame with the filter fields on the west side, the two export buttons on the east side and a
 * progress bar on the south side; all the export work runs in printPressed.
 */
public class EEvidencija extends IzvjestajFrame {
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtRedniBrDatoteke;
	private JTextField txtDatumKreiranja;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Warehouse code as typed; 0 comes from an empty or unparsable field and means no warehouse
	 * filter in the SQL.
	 */
	private int sifras = 0;
	/**
	 * Month code as typed; 0 means no month filter, in the same way as sifras.
	 */
	private int sifram = 0;
	/**
	 * Database ID of the month row that matches sifram; it becomes the KI/KU.MESECID parameter
	 * when sifram is non-zero.
	 */
	private int mesecid = 0;
	/**
	 * Database ID of the warehouse row that matches sifras; it becomes the S.ID parameter when
	 * sifras is non-zero.
	 */
	private int sklaid = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private Date datumkreiranja = null;
    /**
     * File sequence number typed by the user; it goes into both the output file name and the
     * header line.
     */
    private String rednibrojdatoteke="";
    /**
     * Output folder; saEkrana stores null here when the field is blank.
     */
    private String lokacija="";
	/**
	 * Single-column (KOMITENT) table of partner data messages built by provjeraPodataka and passed
	 * to EEvidencijaKontrola after an export.
	 */
	CursorTableModel c_greske;
    /**
     * Partner names already handled by provjeraPodataka in the current export, used to report each
     * partner at most once per check.
     */
    private ArrayList<String> kontrolaDuplikata = new ArrayList<>();
    private JTextField txtLokacija;
	private JProgressBar progressBar;
	private static final long serialVersionUID = 1L;

	public EEvidencija(Application aApp) {
		super(aApp);
		setTitle("e-Evidencije");
		// pack sizes the frame after the superclass constructor has run, so the field sizes set up
		// by the layout methods are taken into account.
		pack();
	}

	@Override
	protected void initComponents() {
		// Each input field gets a ProveraUnosaListener on this frame, and unosIspravanDo decides
		// what to accept based on which control is passed in.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The caption field is handed to NazivPoKljucuListener with table skla and columns SIFRA
		// and NAZIV; unosIspravanDo rejects a non-zero code whose caption stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		// The same caption mechanism for months, using table mesec; an empty caption for a
		// non-zero month code fails validation.
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
				txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumKreiranja = SwingUtil.createSelectAllTextField(72, true);
		txtDatumKreiranja.setDocument(new DateDocument());
        txtDatumKreiranja.addFocusListener(new ProveraUnosaListener(this));
		// The listener is attached before the length-limited document is set, so the listener
		// stays on the field itself rather than on the document.
		txtRedniBrDatoteke = SwingUtil.createSelectAllTextField(200, true);
        txtRedniBrDatoteke.addFocusListener(new ProveraUnosaListener(this));
		txtRedniBrDatoteke.setDocument(new StringDocument(50));
		txtLokacija = SwingUtil.createSelectAllTextField(200, true);
		txtLokacija.setDocument(new StringDocument(100));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 125));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 125));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 125));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum kreiranja:", 125));
		row.add(txtDatumKreiranja);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Redni br.datoteke:", 125));
		row.add(txtRedniBrDatoteke);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 125));
        row.add(txtLokacija);
        // The location field starts with the configured transfer path from Opcije.lprenos each
        // time the west side is laid out.
        txtLokacija.setText(Opcije.lprenos);
        // The button's report name is izbor, which printPressed handles by opening the file
        // chooser and returning without exporting.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The report names EksportNabavke and EksportIsporuke match the two export branches in
		// printPressed.
		content.add(createButton(new DoActionMreza(this, "eNabavke", "EksportNabavke")));
		content.add(createButton(new DoActionMreza(this, "eIsporuke", "EksportIsporuke")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		progressBar = new JProgressBar();
		Dimension size = progressBar.getPreferredSize();
		// Width is the default preferred width scaled by Procedure.fw plus 600, and height is the
		// default preferred height scaled by Procedure.fh plus 5, both truncated to int.
		progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * size.width + 600D), (int) (Procedure.fh * size.height + 5D)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add(progressBar);

		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Entry point for every button: izbor picks a folder, EksportIsporuke writes the sales (kif)
	 * file, EksportNabavke writes the purchase (kuf) file. An unknown report name passes
	 * validation and the lookups but writes nothing. The progress bar moves through 1, 10 and 100
	 * as the stages are reached.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		Vector<String> kolone = new Vector<>();
		kolone.add("KOMITENT");
		// A fresh error table and duplicate list for each call, so provjeraPodataka only reports
		// problems found in this export.
		c_greske = new CursorTableModel(kolone);
        kontrolaDuplikata = new ArrayList<>();
        progressBar.setValue(1);

		if (aReport.equalsIgnoreCase("izbor")) {
            // The chooser opens at the last stored location; the chosen path gets forward slashes,
            // so a path with backslashes becomes one with slashes before it is shown in the field.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),lokacija,true);
            if (ifd.execute())
{
               txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
                SwingUtil.setFocusTo(txtLokacija, true);
}
			return;
		}
		// aControl here is a button, not one of the text fields, so none of the early returns in
		// unosIspravanDo apply and every field is checked.
		if (!unosIspravanDo(aControl))
            return;
        // An export is refused when the company name equals the demo name, compared without regard
        // to case.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
            SwingUtil.prikaziNeispravanUnos(this,
					"Ne može se slati e-Evidencija iz demo verzije.");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
        }
        progressBar.setValue(10);
        if (lokacija==null) {
            JOptionPane.showMessageDialog(this, "Unesite lokaciju USB-a.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
          SwingUtil.setFocusTo(txtLokacija, true);
            return;
          }
		SystemOut.println("PRINT !");
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");
		// The month lookup is limited to the company only when Opcije.mesecpred is set; in both
		// cases it matches SIFRA against sifram. No matching row leaves mesecid at 0.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifram);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The warehouse lookup always filters on the company and the warehouse code; if nothing is
		// found, sklaid is 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("pdvbroj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("naziv_centra", this.rednibrojdatoteke);
		paramsMap.put("poslati_do", Util.formatDate(datumkreiranja));
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		if (sifras != 0)
			params.add(sklaid);
		if (sifram != 0)
			params.add(mesecid);
		params.add(datumOd);
		params.add(datumDo);
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0)
			params.add(sklaid);
		if (sifram != 0)
			params.add(mesecid);
		params.add(datumOd);
		params.add(datumDo);

		// Sales export. The order of params_csv must follow the order of the SQL placeholders
		// exactly: company, warehouse ID only if sifras is non-zero, month ID only if sifram is
		// non-zero, then the two dates. Adding a filter to the SQL without adding its parameter
		// here at the same position shifts every later binding.
		if (aReport.equalsIgnoreCase("EksportIsporuke")) {
			ArrayList<Object> params_csv = new ArrayList<Object>();
			String sql_saldo;

			String sql;
			
			params_csv = new ArrayList<Object>();
			params_csv.add(Procedure.sifra_preduzeca);

			if (sifras != 0)
				params_csv.add(sklaid);
			if (sifram != 0)
				params_csv.add(mesecid);
			params_csv.add(datumOd);
			params_csv.add(datumDo);

			// SIFRAK falls back to 0 when the invoice has no partner (a left join with no match).
			// Later this suppresses the partner name and the JIB check. The place join uses
			// COALESCE(K.MESTO, 0), so a partner without a place still gets a place name, or a
			// single space through COALESCE(M.NAZIV, ' ').
			sql = "select KI.REDBROJ,KI.RACUN,KI.DATUM AS DATUM,IF(K.SIFRA IS NULL, 0, K.SIFRA) SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, IF(K.INDIKATOR='F',' ',K.IDENTBROJ)JIBKUPCA,K.PDVBROJ,K.ENTITET AS ENTITET,K.PDV AS PDVDANE,KI.IZPDV IZNSAPDV,KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.IZPDV_NE,KI.OSNOVICA,KI.PDV,KI.OSNOVICANE, KI.PDV_NE,KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.VRSTA AS VRSTA,KI.GOTOVINA,ME.SIFRA MESEC, KI.TIP  "
					+ " from kif as KI  LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA"
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"
					+ " where KI.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifram != 0 ? " and KI.MESECID = ? " : "")
					+ " AND KI.DATUM between ? and ? "
					+ " order by  KI.DATUM,KI.VRSTA,KI.REDBROJ";
			// Totals for the same filter, grouped by company, so one row is expected. UkupnoPdvNe
			// is the sum of the three PDV_BH, PDV_RS and PDV_BC columns.
			sql_saldo = "select sum(KI.IZPDV) AS Sumizpdv,sum(KI.IZ_INTERNA) AS Sumiz_interna,sum(KI.PDV) AS UkupanIznosSaPdv,sum(KI.IZ_IZVOZ) AS Sumiz_izvoz,sum(KI.OSNOVICA) AS Osnovica,sum(KI.IZPDV_NE )AS OstaleIsporuke,sum(KI.OSNOVICANE) AS SumosnovicaNe,sum(KI.PDV_BH+KI.PDV_RS+KI.PDV_BC) AS UkupnoPdvNe, sum(KI.PDV_BH) as UkupnoPdvBH ,sum(KI.PDV_RS) as UkupnoPdvRS,sum(KI.PDV_BC) as UkupnoPdvBC,sum(KI.OSNOVICANE+KI.OSNOVICA) AS Sumosnovica,"
					+ "SUM(((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE)))+((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))) AS Ukupno "
					+ " from kif as KI  LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID"
					+ " LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA"
					+ " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"
					+ " where KI.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifram != 0 ? " and KI.MESECID = ? " : "")
					+ " AND KI.DATUM between ? and ? "
					+ " group by  KI.SIFRAP";
						
			// Both queries share params_csv, because their WHERE clauses are built from the same
			// conditions.
			CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params_csv);
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params_csv);
			progressBar.setValue(100);
			try {
                // The file name is folder/pdvnumber_YYMM_2_sequence.csv with YYMM taken from
                // datumOd. getYear counts from 1900, so 125 + 1900 gives 2025 and substring(2)
                // keeps 25. getMonth is zero-based, so 8 + 1 gives 9, which is padded to 09,
                // giving 2509.
                String filename = new File(lokacija + "/"
						+ Procedure.pdv_broj_preduzeca + "_"
						+ String.valueOf(this.datumOd.getYear() + 1900).substring(2)
						+ TextUtil.padLeft("" + (1 + this.datumOd.getMonth()), 2, "0") + "_" + "2"
						+ "_" + rednibrojdatoteke + ".csv").getAbsolutePath();
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				Date sada = new Date();
				// The header line holds 1, the PDV number, YYMM from datumDo (not datumOd), 2, the
				// sequence number, the creation date and the current time. Each time part is
				// padded to two digits, so 9 hours and 5 minutes are written as 09:05.
				out.println("1" + ";" + Procedure.pdv_broj_preduzeca + ";"
						+ String.valueOf(this.datumDo.getYear() + 1900).substring(2)
						+ TextUtil.padLeft("" + (1 + this.datumDo.getMonth()), 2, "0") + ";" + "2"
						+ ";" + rednibrojdatoteke + ";"
						+ com.pellevex.util.Util.formatDateSql(this.datumkreiranja) + ";"
						+ TextUtil.padLeft("" + sada.getHours(), 2, "0") + ":"
						+ TextUtil.padLeft("" + sada.getMinutes(), 2, "0") + ":"
						+ TextUtil.padLeft("" + sada.getSeconds(), 2, "0"));

				for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                    HashMap<String, String> pdvParametri = new HashMap<>();
                    pdvParametri.put("pdvBroj", pom_kartica.getStringAtCol(i, "PDVBROJ"));
                    pdvParametri.put("jibBroj", pom_kartica.getStringAtCol(i, "JIBKUPCA"));
                    pdvParametri.put("pdvDaNe", pom_kartica.getStringAtCol(i, "PDVDANE"));
                    pdvParametri.put("entitet", pom_kartica.getStringAtCol(i, "ENTITET"));
                    pdvParametri.put("sifraKomitenta", pom_kartica.getStringAtCol(i, "SIFRAK"));
                    pdvParametri.put("nazivKomitenta", pom_kartica.getStringAtCol(i, "KOMT_NAZIV"));
                    // The partner check runs before the line is written; it only adds messages to
                    // c_greske and never stops the export.
                    provjeraPodataka("KIF", pdvParametri);

                    String tip = "";
                    String vrsta = pom_kartica.getStringAtCol(i, "VRSTA");
                    String entitet = pom_kartica.getStringAtCol(i, "ENTITET");
                    String pdvBroj = pom_kartica.getStringAtCol(i, "PDVBROJ");
                    String jib = pom_kartica.getStringAtCol(i, "JIBKUPCA");
					double iz_interna=0,iz_izvoz=0,iznsapdv=0,izpdv_ne=0,osnovica=0,
							pdv=0,osnovicane=0,pdv_ne=0;
					iz_interna = pom_kartica.getDoubleAtCol(i, "IZ_INTERNA");	
					iz_izvoz = pom_kartica.getDoubleAtCol(i, "IZ_IZVOZ");	
					iznsapdv = pom_kartica.getDoubleAtCol(i, "IZNSAPDV");
					izpdv_ne = pom_kartica.getDoubleAtCol(i, "IZPDV_NE");
					osnovica = pom_kartica.getDoubleAtCol(i, "OSNOVICA");
					pdv = pom_kartica.getDoubleAtCol(i, "PDV");
					osnovicane = pom_kartica.getDoubleAtCol(i, "OSNOVICANE");
					pdv_ne = pom_kartica.getDoubleAtCol(i, "PDV_NE");

                    // A non-blank stored TIP wins. Otherwise Procedure.vratiTipKif derives the
                    // type from the kind, the entity and the eight amounts read just above.
                    if (pom_kartica.getStringAtCol(i,"TIP").trim().length()>0)
                        tip = pom_kartica.getStringAtCol(i,"TIP");
                    else
                        tip = Procedure.vratiTipKif(vrsta,entitet,iz_interna,iz_izvoz,iznsapdv,izpdv_ne,osnovica,pdv,osnovicane,pdv_ne);

                    // Detail line fields in order: 2, YYMM of datumDo, entry number, type, invoice
                    // number with semicolons removed, invoice date, partner name, place, PDV
                    // number, JIB number, then eleven amounts rounded to 2 decimals. Semicolons
                    // are removed from free text because ';' is the field separator.
                    out.println("2"
							+ ";" + String.valueOf(this.datumDo.getYear() + 1900).substring(2)
							+ TextUtil.padLeft("" + (1 + this.datumDo.getMonth()), 2, "0")
							+ ";" + pom_kartica.getStringAtCol(i, "REDBROJ")
							+ ";" + tip
							+ ";" + pom_kartica.getStringAtCol(i, "RACUN").replace(";", "") // broj racuna
							+ ";" + com.pellevex.util.Util.formatDateSql(pom_kartica.getDateAtCol(i, "DATUM"))
							+ ";" + (pom_kartica.getIntAtCol(i, "SIFRAK") > 0
									? pom_kartica.getStringAtCol(i, "KOMT_NAZIV").replace(";", " ")
									: "") // naziv komitenta samo ako postoji sifra komitenta
							+ ";" + pom_kartica.getStringAtCol(i, "MESTO") // mjesto komitenta
							+ ";" + (pom_kartica.getStringAtCol(i, "PDVDANE").equalsIgnoreCase("D") && !entitet.equalsIgnoreCase("INO") ? pdvBroj : (entitet.equalsIgnoreCase("INO") ? "000000000000" : "")) // pdv broj
							+ ";" + (pom_kartica.getStringAtCol(i, "PDVDANE").equalsIgnoreCase("N") && !entitet.equalsIgnoreCase("INO") ? jib : (entitet.equalsIgnoreCase("INO") ? "0000000000000" : "")) // jib broj
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(iznsapdv,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(iz_interna,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(iz_izvoz,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(izpdv_ne,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(osnovica,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pdv,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(osnovicane,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pdv_ne,2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV_BH"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV_RS"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV_BC"),2)).trim().replace(",", ""));
				}

				// The totals line holds 3, eleven sums in the same rounded, comma-free form, and
				// the detail row count, so a reader can match the count against the 2 lines above
				// it.
				out.println("3"
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumizpdv"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumiz_interna"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumiz_izvoz"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("OstaleIsporuke"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Osnovica"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("UkupanIznosSaPdv"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("SumosnovicaNe"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("UkupnoPdvNe"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("UkupnoPdvBH"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("UkupnoPdvRS"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("UkupnoPdvBC"),2)).trim().replace(",", "")
						+ ";" + pom_kartica.getRowCount());

				// Closing must happen before the exists check below, so the file is complete on
				// disk before it is reported as done.
				out.flush();
				out.close();
                // The name is rebuilt with the same pattern as filename above; both must stay
                // identical or the exists check looks at a different file.
                final File csvFile = new File(lokacija + "/" + Procedure.pdv_broj_preduzeca
						+ "_" + String.valueOf(this.datumOd.getYear() + 1900).substring(2)
						+ TextUtil.padLeft("" + (1 + this.datumOd.getMonth()), 2, "0") + "_" + "2"
						+ "_" + rednibrojdatoteke + ".csv");
                // A plain (non-regex) replace that turns the segment \.\ into \, so a path such as
                // C:\dir\.\x.csv is checked as C:\dir\x.csv.
                File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\", "\\"));
                if (csvFileShow.exists()){
                   // When partner problems were collected, they are shown in their own frame along
                   // with the completion text; otherwise only a completion notice appears.
                   if (c_greske.getRowCount()>0){
			EEvidencijaKontrola form = new EEvidencijaKontrola(application,c_greske, "Export eIsporuka je završen!");
			application.showFrame(form);
                   }
                   else{
                       SwingUtil.prikaziObavjestenje(this, "Export eIsporuka je završen!");
                   }

				}
				else{
					SwingUtil.prikaziNeispravanUnos(this,
							"Desila se greška prilikom exporta!");
				}
			} catch (Exception e) {
                // A missing or unwritable folder shows the location in the message; any other
                // exception shows a generic message and is printed to standard error.
                if (e instanceof FileNotFoundException)
					SwingUtil.prikaziNeispravanUnos(this,
                            "Greska tokom rada sa fajlom. Provjerite lokaciju "+lokacija+"!");
				else {
					SwingUtil.prikaziNeispravanUnos(this,
							"Desila se greška 1  prilikom exporta!");
					System.err.println(e);
				}
			}
		}
		// Purchase export, with the same parameter ordering as the sales branch: company, optional
		// warehouse ID, optional month ID, then both dates.
		if (aReport.equalsIgnoreCase("EksportNabavke")) {
			ArrayList<Object> params_csv = new ArrayList<Object>();

			String sql_saldo;

			String sql;

			params_csv = new ArrayList<Object>();
			params_csv.add(Procedure.sifra_preduzeca);

			if (sifras != 0)
				params_csv.add(sklaid);
			if (sifram != 0)
				params_csv.add(mesecid);
			params_csv.add(datumOd);
			params_csv.add(datumDo);

			// IZND falls back to IZND_NE when IZND is 0, so IZND 0 and IZND_NE 50 give 50.
			// ULPDV_NE is routed into exactly one of ULPDV_FBH, ULPDV_RS or ULPDV_BD according to
			// ENTITETPREDUZECA; the other two are 0, and all three are 0 for any other entity
			// value.
			sql = "select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.VRSTA AS VRSTA,KU.DATUM,KU.DATUMR,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, IF(KU.IZND <> 0 ,KU.IZND,KU.IZND_NE) AS IZND,KU.IZNDPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE, KU.IZND_POLJ,KU.IZND_OS,KU.IZND_NE,K.PDV PDVDANE,IF(K.INDIKATOR='F',' ',K.IDENTBROJ)JIBKUPCA,K.ENTITET AS ENTITET,S.SIFRA SIFRAS,S.NAZIV, (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC , KU.TIP, (IF(KU.ENTITETPREDUZECA='FBH',KU.ULPDV_NE,0 ))ULPDV_FBH , (IF(KU.ENTITETPREDUZECA='RS',KU.ULPDV_NE,0)) ULPDV_RS, (IF(KU.ENTITETPREDUZECA='BD',KU.ULPDV_NE,0)) ULPDV_BD "
					+ " from kuf as KU  LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "
					+ "LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA"
					+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "
					+ " where KU.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ " AND KU.DATUM between ? and ? "
					+ " order by  KU.DATUM,KU.VRSTA,KU.REDBROJ";
			// The totals repeat the per-row rules of the detail query, including the IZND/IZND_NE
			// fallback and the split by entity. The date clause is added only when datumDo is set;
			// validation guarantees it is, so the clause stays in place and uses the two date
			// parameters at the end of params_csv.
			sql_saldo = "select sum(IF(KU.IZND <> 0 ,KU.IZND,KU.IZND_NE)) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,sum(ULPDV_DA)AS Sumulpdv_da,sum(IZND_POLJ) AS SUM_IZND_POLJ ,sum(IZND_OS) AS SUM_IZND_OS ,sum(ULPDV_NE) AS Sumulpdv_ne , SUM((SELECT IF(KU.ENTITETPREDUZECA='FBH',KU.ULPDV_NE,0))) AS Sumulpdv_ne_FBH, SUM((SELECT IF(KU.ENTITETPREDUZECA='RS',KU.ULPDV_NE,0))) AS Sumulpdv_ne_RS, SUM((SELECT IF(KU.ENTITETPREDUZECA='BD',KU.ULPDV_NE,0))) AS Sumulpdv_ne_BD from kuf as KU LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
					+ " where KU.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
					+ (sifram != 0 ? " and KU.MESECID = ? " : "")
					+ (datumDo != null ? " AND KU.DATUM between ? and ? " : "");											
						
			CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params_csv);
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params_csv);
			progressBar.setValue(100);
			try {
                // Same naming pattern as the sales file, but with 1 in place of 2; for example
                // folder/pdvnumber_2509_1_sequence.csv.
                String filename = new File(lokacija + "/"
						+ Procedure.pdv_broj_preduzeca + "_"
						+ String.valueOf(this.datumOd.getYear() + 1900).substring(2)
						+ TextUtil.padLeft("" + (1 + this.datumOd.getMonth()), 2, "0") + "_" + "1"
						+ "_" + rednibrojdatoteke + ".csv").getAbsolutePath();
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				Date sada = new Date();
				// The header matches the sales header except that the marker after YYMM is 1.
				out.println("1" + ";" + Procedure.pdv_broj_preduzeca + ";"
						+ String.valueOf(this.datumDo.getYear() + 1900).substring(2)
						+ TextUtil.padLeft("" + (1 + this.datumDo.getMonth()), 2, "0") + ";" + "1"
						+ ";" + rednibrojdatoteke + ";"
						+ com.pellevex.util.Util.formatDateSql(this.datumkreiranja) + ";"
						+ TextUtil.padLeft("" + sada.getHours(), 2, "0") + ":"
						+ TextUtil.padLeft("" + sada.getMinutes(), 2, "0") + ":"
						+ TextUtil.padLeft("" + sada.getSeconds(), 2, "0"));

				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    HashMap<String, String> pdvParametri = new HashMap<>();
                    pdvParametri.put("pdvBroj", pom_kartica.getStringAtCol(i, "PDVBROJ"));
                    pdvParametri.put("jibBroj", pom_kartica.getStringAtCol(i, "JIBKUPCA"));
                    pdvParametri.put("pdvDaNe", pom_kartica.getStringAtCol(i, "PDVDANE"));
                    pdvParametri.put("entitet", pom_kartica.getStringAtCol(i, "ENTITET"));
                    pdvParametri.put("sifraKomitenta", pom_kartica.getStringAtCol(i, "SIFRAK"));
                    pdvParametri.put("nazivKomitenta", pom_kartica.getStringAtCol(i, "KOMT_NAZIV"));
					// Purchase rows use the KUF rules, which check the JIB of every partner
					// outside INO, regardless of PDVDANE.
					provjeraPodataka("KUF",pdvParametri);

                    String tip = "";
                    String vrsta = pom_kartica.getStringAtCol(i, "VRSTA");
                    String entitet = pom_kartica.getStringAtCol(i, "ENTITET");
                    String pdvBroj=pom_kartica.getStringAtCol(i, "PDVBROJ");
                    String jib=pom_kartica.getStringAtCol(i, "JIBKUPCA");

                    if (pom_kartica.getStringAtCol(i,"TIP").trim().length()>0)
                        tip = pom_kartica.getStringAtCol(i,"TIP");
                    else
                         tip = Procedure.vratiTipKuf(vrsta,entitet);

					// Detail line fields: 2, YYMM, entry number, type, invoice number, DATUMR,
					// DATUM, partner name, place, PDV number, JIB, then the combined amounts and
					// the three entity splits of ULPDV_NE.
					out.println("2"
							+ ";" + String.valueOf(this.datumDo.getYear() + 1900).substring(2)
							+ TextUtil.padLeft("" + (1 +	this.datumDo.getMonth()), 2, "0")
		                    + ";" + pom_kartica.getStringAtCol(i, "REDBROJ")
						    + ";" + tip
							+ ";" + pom_kartica.getStringAtCol(i, "RACUN").replace(";", "") // broj racuna
							+ ";" + com.pellevex.util.Util.formatDateSql(pom_kartica.getDateAtCol(i, "DATUMR"))
							+ ";" + com.pellevex.util.Util.formatDateSql(pom_kartica.getDateAtCol(i, "DATUM"))
							+ ";" + pom_kartica.getStringAtCol(i, "KOMT_NAZIV").replace(";", " ") // naziv
							+ ";" + pom_kartica.getStringAtCol(i, "MESTO") // mjesto dobavljaca
                            + ";" + (pom_kartica.getStringAtCol(i, "PDVDANE").equalsIgnoreCase("D") && !entitet.equalsIgnoreCase("INO") ? pdvBroj : (entitet.equalsIgnoreCase("INO") ? "000000000000" : "")) // pdv broj
							+ ";" + (entitet.equalsIgnoreCase("INO") ? "0000000000000" :jib) // jib broj
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZND") + pom_kartica.getDoubleAtCol(i, "IZND_POLJ"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNDPDV") + pom_kartica.getDoubleAtCol(i, "IZND_POLJ") + pom_kartica.getDoubleAtCol(i, "IZND_OS"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PAUSAL") + pom_kartica.getDoubleAtCol(i, "IZND_OS"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV_DA") + pom_kartica.getDoubleAtCol(i, "IZND_OS"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV_NE"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV_FBH"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV_RS"),2)).trim().replace(",", "")
							+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV_BD"),2)).trim().replace(",", ""));
                }

				// Each total combines the same columns as the matching detail field (for example,
				// Sumiznd plus SUM_IZND_POLJ), so the totals agree with the sum of the detail
				// lines. A change to one of the row formulas needs the same change here.
				out.println("3"
						+ ";" + (com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumiznd") + rs_saldo.getDoubleAtCol("SUM_IZND_POLJ"),2))+"").replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sump") + rs_saldo.getDoubleAtCol("SUM_IZND_POLJ") + rs_saldo.getDoubleAtCol("SUM_IZND_OS"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumpaus") + rs_saldo.getDoubleAtCol("SUM_IZND_OS"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumulpdv"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumulpdv_da") + rs_saldo.getDoubleAtCol("SUM_IZND_OS"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumulpdv_ne"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumulpdv_ne_FBH"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumulpdv_ne_RS"),2)).trim().replace(",", "")
						+ ";" + com.pellevex.util.NumberUtil.formatNumber(com.pellevex.util.NumberUtil.round(rs_saldo.getDoubleAtCol("Sumulpdv_ne_BD"),2)).trim().replace(",", "")
						+ ";" + pom_kartica.getRowCount());

				out.flush();
				out.close();
                // Must build the same name as filename above, with the marker 1, for the exists
                // check to find the written file.
                final File csvFile = new File(lokacija + "/" + Procedure.pdv_broj_preduzeca
						+ "_" + String.valueOf(this.datumOd.getYear() + 1900).substring(2)
						+ TextUtil.padLeft("" + (1 + this.datumOd.getMonth()), 2, "0") + "_" + "1"
						+ "_" + rednibrojdatoteke + ".csv");
                File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\", "\\"));
                if (csvFileShow.exists()){
                    if (c_greske.getRowCount() > 0) {
			EEvidencijaKontrola form = new EEvidencijaKontrola(application,c_greske, "Export eNabavki je završen!");
			application.showFrame(form);
                    }
                    else {
                    SwingUtil.prikaziObavjestenje(this, "Export eNabavki je završen!");
                    }

				}
				else {
					SwingUtil.prikaziNeispravanUnos(this,
							"Desila se greška prilikom exporta!");
				}
			} catch (Exception e) {
                if (e instanceof FileNotFoundException)
					SwingUtil.prikaziNeispravanUnos(this,
                            "Greska tokom rada sa fajlom. Provjerite lokaciju "+lokacija+"!");
				else {
					SwingUtil.prikaziNeispravanUnos(this,
							"Desila se greška 1  prilikom exporta!");
					System.err.println(e);
				}
			}
		}

	}

    /**
     * Checks one row's partner numbers and adds text rows to c_greske. A message has the form code
     * - name - PDV broj sadrzi: (n) znakova od potrebnih (12), or the JIB variant with 13.
     * Partners are tracked by name in kontrolaDuplikata, so two partners with the same name share
     * one entry.
     */
    private void provjeraPodataka(String kufKif, HashMap<String, String> parRed) {
        String pdvBroj = parRed.get("pdvBroj");
        String jibBroj = parRed.get("jibBroj");
        String pdvDaNe = parRed.get("pdvDaNe");
        String entitet = parRed.get("entitet");
        String sifraKomitenta = parRed.get("sifraKomitenta");
        String nazivKomitenta = parRed.get("nazivKomitenta");
        Vector<Object> red = new Vector<>();


        switch (kufKif) {
            // For purchases, a non-INO partner's name is added after both checks, even when both
            // numbers are valid. On a partner's first row both a PDV message and a JIB message can
            // appear; later rows add nothing.
            case "KUF":
                if (pdvDaNe.equalsIgnoreCase("D") && !entitet.equalsIgnoreCase("INO")) {
                    int velicinaPdv = pdvBroj.trim().length();
                    // The length is counted after trimming, so a value padded with spaces is
                    // measured without them; an 11-character number produces "(11) znakova".
                    if (velicinaPdv != 12) {
                        boolean vecPostoji = this.kontrolaDuplikata.contains(nazivKomitenta);
                        if (!vecPostoji) {
                            red = new Vector<>();
                            red.addElement(sifraKomitenta + " - " + nazivKomitenta + " - PDV broj sadrzi: (" + velicinaPdv + ") znakova" + " od potrebnih (12)");
                            this.c_greske.addRow(red);
                        }
                    }
                }
                if (!entitet.equalsIgnoreCase("INO")) {
                    int velicinaJib = jibBroj.trim().length();
                    if (velicinaJib != 13) {
                        boolean vecPostoji = this.kontrolaDuplikata.contains(nazivKomitenta);
                        if (!vecPostoji) {
                            red = new Vector<>();
                            red.addElement(sifraKomitenta + " - " + nazivKomitenta + " - JIB broj sadrzi: (" + velicinaJib + ") znakova" + " od potrebnih (13)");
                            this.c_greske.addRow(red);
                        }
                    }
                    this.kontrolaDuplikata.add(nazivKomitenta);
                }
            break;
            // For sales, a name is recorded only when a length is wrong. A partner with valid
            // numbers is therefore checked again on each of its rows, without producing messages.
            case "KIF":
                if (pdvDaNe.equalsIgnoreCase("D") && !entitet.equalsIgnoreCase("INO")) {
                    int velicinaPdv = pdvBroj.trim().length();
                    if (velicinaPdv != 12) {
                        boolean vecPostoji = this.kontrolaDuplikata.contains(nazivKomitenta);
                        if (!vecPostoji) {
                            red = new Vector<>();
                            red.addElement(sifraKomitenta + " - " + nazivKomitenta + " - PDV broj sadrzi: (" + velicinaPdv + ") znakova" + " od potrebnih (12)");
                            this.c_greske.addRow(red);
                        }
                        this.kontrolaDuplikata.add(nazivKomitenta);
                    }

                }
                // The JIB check skips PDV payers, INO partners and rows whose partner code is "0",
                // which is the value the sales query gives when the row has no partner.
                if (!pdvDaNe.equalsIgnoreCase("D") && !entitet.equalsIgnoreCase("INO") && !sifraKomitenta.equalsIgnoreCase("0")) {
                    int velicinaJib = jibBroj.trim().length();
                    if (velicinaJib != 13) {
                        boolean vecPostoji = this.kontrolaDuplikata.contains(nazivKomitenta);
                        if (!vecPostoji) {
                            red = new Vector<>();
                            red.addElement(sifraKomitenta + " - " + nazivKomitenta + " - JIB broj sadrzi: (" + velicinaJib + ") znakova" + " od potrebnih (13)");
                            this.c_greske.addRow(red);
                        }
                        this.kontrolaDuplikata.add(nazivKomitenta);
                    }
                }
            break;
            // Any label other than KUF or KIF only prints a notice and adds no messages.
            default:
            SystemOut.println("Pogresna oznaka za knjigu KUF-a ili KIF-a");
        }
    }

	/**
	 * Copies every field into instance state. An unparsable or empty code becomes 0, an unparsable
	 * date becomes null as checked later, and a blank location becomes null through nullIfEmpty.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		datumkreiranja = Util.strToDate(txtDatumKreiranja.getText().trim());
		rednibrojdatoteke = txtRedniBrDatoteke.getText().trim();
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
        
	}

	/**
	 * Validates fields in screen order and stops successfully as soon as it reaches aControl, so
	 * leaving a field only checks the fields above it. A button or any other control runs every
	 * check. Each failure shows a message, moves focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// The warehouse field is the first one, so leaving it returns before even saEkrana runs.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		// A non-zero code with an empty caption means no matching warehouse name was found; a code
		// of 0 is allowed and means all warehouses.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// sklaid is refreshed on every check that gets past the warehouse field, so it follows the
		// current code; no match leaves it at 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifram)
			return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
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
		// Equal start and end dates pass; only a start that is strictly after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumKreiranja)
			return true;
		if (datumkreiranja == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum kreiranja izvještaja je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumKreiranja, true);
			return false;
		}
            // Leaving the sequence-number field accepts it and sets its text to 01.
            if (aControl == txtRedniBrDatoteke) {
                txtRedniBrDatoteke.setText("01");
                return true;
            }
              // rednibrojdatoteke was trimmed in saEkrana, so a field that holds only spaces fails
              // here.
              if (rednibrojdatoteke.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Redni broj izvještaja je neophodno unijeti (01 ili 02....)");
                SwingUtil.setFocusTo(txtRedniBrDatoteke, true);
                return false;
              }

            // Leaving the location field accepts it and resets the text to a fixed default folder.
            if (aControl == txtLokacija) {
                txtLokacija.setText("C:/EPDV");
                return true;
            }

            // prazno polje daje null iz saEkrana
            if (lokacija == null || lokacija.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Lokaciju je neophodno unijeti");
                SwingUtil.setFocusTo(txtLokacija, true);
                return false;
            }




		// Reached only when every field passed; printPressed then relies on datumOd, datumDo,
		// datumkreiranja, rednibrojdatoteke and lokacija being set.
		return true;
	}
};
