/*
 * Collects a warehouse code, a movement type, a date and a document number range, checks them
 * field by field, and then either prints every matching invoice through a report or writes the
 * matching invoices to an XML file. Focus listeners call unosIspravanDo for each field as it is
 * left, and saEkrana copies the text fields into the shared state (sifras, sklaid, vrprom, datum,
 * dokod, dokdo) that the queries read. printPressed validates again, resolves the warehouse row ID
 * and then branches on the report name. citanje fills the document range from the smallest and
 * largest DOK for the chosen date, and naEkran puts that range back on screen.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajStampaSvihRacuna extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Input fields plus the read-only fields beside them, which the NazivPoKljucuListener
	 * instances fill with values looked up by the entered key.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta,
			txtVrprom, txtVrpromNatpis, txtDatum, txtDokOd, txtDokDo;
	
	/**
	 * Set in the constructor from Procedure.godina_preduzeca; it is added as a query parameter
	 * only when Opcije.viseGodina is on, matching the optional GODINA placeholder.
	 */
	private int godina = 0;
	/**
	 * sifras is the code typed by the user, and sklaid is the ID of the matching skla row;
	 * unosIspravanDo resolves both before any query uses them.
	 */
	private int sifras = 0, sklaid;
	private String vrprom = "";
	private Date datum = null;
	/**
	 * Document number range; when dokdo is 0 the print query drops its DOK range condition and its
	 * two parameters.
	 */
	private int dokod, dokdo;
	/**
	 * Divisor inside the rounded amount expressions of the print SQL; with 1 the amounts stay as
	 * stored and are only rounded.
	 */
	private int odnos = 1;
	/**
	 * SQL aliases for the header and item tables; they are static, so the constructor reassigns
	 * them for each new window.
	 */
	private static String T = " P", TS = T + "S";
	private String TABELA = "promet ", TABELAS = "promets ";
	/**
	 * Selects the MALCEN and IZNMALD expressions: when true, IZPDV is subtracted from IZNMALD
	 * before dividing.
	 */
	private boolean sklaVrstaM = false;
	private String sqlMalcen = "", sqlIznmald = "";

	/**
	 * txtVrprom is used straight after super, so the fields already exist by then; its default
	 * text is "IZ".
	 */
	public IzvjestajStampaSvihRacuna(Application aApp) {
		super(aApp);
		setTitle("Štampa svih računa");
		godina = Procedure.godina_preduzeca;

		txtVrprom.setText("IZ");

		pack();

		// The table names carry spaces on both sides so they can be concatenated directly into the
		// FROM and JOIN clauses.
		T = " P";
		TS = T + "S";
		TABELA = " promet ";
		TABELAS = " promets ";
	}

	/**
	 * Each input gets a ProveraUnosaListener so leaving it runs validation. The documents cap the
	 * input length: 3 digits for the warehouse, 2 characters for the type and 9 digits for each
	 * document number.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// Two name listeners on the same warehouse field fill two read-only fields from the same
		// skla row: one with NAZIV and one with VRSTA_SKLADISTA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Key listener that lets the user browse warehouses into this field.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA",
				"VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(226);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		// Same browse mechanism, but for the movement type.
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		// Four rows are stacked in one column, each label 92 wide so the inputs line up.
		JPanel content = createGridPane(0, 1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum :", 92));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od :", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// Both buttons go through printPressed; the first passes a report name that depends on
		// Procedure.pdv_preduzeca, and the second passes "exportXml", which printPressed checks to
		// choose the export branch.
		JPanel content = createGridPane(2, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi",
				Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaBarKod"
						: "IzvRacuniRacunBezPdv")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Export xml", "exportXml")));
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	/**
	 * Shared handler for both buttons. After validation it re-reads the warehouse, then either
	 * exports XML and returns, or fills the report parameters, builds the print SQL and starts the
	 * report once the print dialog is confirmed.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validates every field up to and including aControl; any failure has already shown a
		// message and moved focus.
		if (!unosIspravanDo(aControl))
			return;
		boolean rac1, rac2, rac3, rac4;
		
		int dok_za_rac;
		CursorTableModel rs;
		dok_za_rac = 0;
		
		// The order must match the placeholders of the print SQL: SKLAID, then GODINA if enabled,
		// then VRPROM, then DPO, then the two DOK bounds only when dokdo is not 0. For example,
		// with viseGodina off and dokdo 0 the list holds three values.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(vrprom);
		params.add(Util.dateToSQLDate(datum));
		if (dokdo != 0) {
			params.add(dokod);
			params.add(dokdo);
		}

		// The four rac flags come from the opckor record and default to false when that record is
		// not found.
		slogPronadjen = Procedure.citajOpckor();
		rac1 = slogPronadjen ? Procedure.opckor_zirstampa1 : false;
		rac2 = slogPronadjen ? Procedure.opckor_zirstampa2 : false;
		rac3 = slogPronadjen ? Procedure.opckor_zirstampa3 : false;
		rac4 = slogPronadjen ? Procedure.opckor_zirstampa4 : false;

		// The k_ variables hold column expressions that are spliced into the print SELECT;
		// k_putnik carries its own trailing comma because the next column follows it directly.
		String k_mesto, k_adresa, k_tel, k_identbroj, k_zirorac, izv_naslov, k_putnik, ime_valute;
		String k_naziv;
		ime_valute = "KM";
		int rpt_prs, rpt_dok;
		rpt_prs = 0;
		// dok_za_rac is 0, so rpt_dok is also 0 in the report parameters and in the note lookup.
		rpt_dok = dok_za_rac;
		k_naziv = "K.NAZIV";
		izv_naslov = "PORESKA FAKTURA BR.";
		k_tel = "K.TEL";
		k_mesto = "K.MESTO";
		k_adresa = "K.ADRESA";
		k_identbroj = "K.IDENTBROJ";
		k_zirorac = "K.ZIRORAC";
		k_putnik = "K.PUTNIK,";

		// trazim skladiste po sifri
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Looks up the warehouse by company code and warehouse code; a missing row stops
		// everything with a message and returns focus to the warehouse field.
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		boolean result = !rs.isEmpty();

		sklaid = 0;
		
		if (result)
			sklaid = rs.getIntAtCol("ID");
		else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji skladište sa tom šifrom.");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}
		
		if (aReport.equalsIgnoreCase("exportXml")) {
			SimpleDateFormat formatter;
			
			// parametri za upit se razlikuju od onog koji se pravi sa parametrima od-do
			params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add("IZ");
			params.add(dokod);
			params.add(dokdo);

			// Returns one row per document, with its item amounts summed through the left-joined
			// promets rows. COALESCE supplies a blank or 0 when there is no business unit or
			// place.
			String sql = "select P.ID,P.DOK,P.DPO,P.DPOR,P.VALUTA,P.RACUN,K.SIFRA as SIFRAK,"
					   + "K.NAZIV as NAZIV_KOMT,K.ADRESA,K.IDENTBROJ,COALESCE(M.NAZIV,' ') MESTO, "
					   + " COALESCE(PO.SIFRA,0) POSLOVNA,COALESCE(PO.NAZIV,' ') NAZIVJEDINICE,COALESCE(PO.ADRESA,' ') ADRESAJEDINICE,COALESCE(M1.NAZIV,' ') MESTOJEDINICE,"
					   + " SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(IZPDV)IZPDV "
					   + " FROM promet P "
					   + " left outer join promets PS ON P.ID=PS.PROMETID "
					   + " left outer join komt K ON P.KOMTID=K.ID "
					   + " left outer join mesto M ON K.MESTO=M.SIFRA "
					   + " left outer join poslovna PO ON P.POSLOVNAID=PO.ID "
					   + " left outer join mesto M1 ON PO.MESTO=M1.SIFRA "
					   + " WHERE P.SKLAID = ? "
					   + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					   + " AND P.VRPROM= ? "
					   + " AND P.DOK between ? and ? "
					   + " GROUP BY P.DOK,P.ID ";
			
			CursorTableModel c_racuni = DataCollector.vratiKursorZa(sql, params);
			
			// kada nema podataka o racunima istog momenta se izlazi iz metode
			if (c_racuni.isEmpty())
				return;
			
			String folderZaXml;
			// The target folder is created when it is missing; if mkdir fails the failure is only
			// logged and the export stops.
			File file = new File("C:\\XMLRACUNI");
			folderZaXml = file.getPath();
			
			if (!file.exists()) {
				if (file.mkdir())
					SystemOut.println("Folder '" + folderZaXml + "' je kreiran!");
				else {
					SystemOut.println("Folder '" + folderZaXml + "' ne moze biti kreiran");
					return;
				}
			}
			
			try {
				// The file name carries the range; for example, dokod 100 and dokdo 120 give
				// Racuni_100_120.xml inside the folder.
				String nazivXmlFajla = folderZaXml + "\\" + "Racuni_"+dokod+"_"+dokdo+".xml";
				file = new File(nazivXmlFajla);
				// The whole XML is built in one string and written once after all documents are
				// processed.
				String xmlKod = "";
				xmlKod += "<?xml version='1.0' standalone='yes'?>\n";
				xmlKod += "<edi>\n";
				file.createNewFile();
				FileWriter writer = new FileWriter(file);

				for (int i = 0; i < c_racuni.getRowCount(); i++) {
					// Adds 1900 and subtracts 2000, a net subtraction of 100 from Util.getYear; a
					// value of 124 gives "24", which becomes the suffix of brDok.
					String godinaDok = ((Util.getYear(c_racuni.getDateAtCol(i, "DPO")) + 1900 - 2000) + "");
					double ukvpiznos = NumberUtil.round(c_racuni.getDoubleAtCol(i, "IZNMALD"), 2);
					double ukrabat = NumberUtil.round(c_racuni.getDoubleAtCol(i, "IZNOSRAB"), 2);
					double ukizpdv = NumberUtil.round(c_racuni.getDoubleAtCol(i, "IZPDV"), 2);
					// Total with tax is the amount minus the discount plus the tax, rounded to 2
					// places; for example, 100 - 10 + 17 gives 107.00.
					double ukiznossapdv = NumberUtil.round((c_racuni.getDoubleAtCol(i, "IZNMALD") - c_racuni.getDoubleAtCol(i, "IZNOSRAB") + c_racuni.getDoubleAtCol(i, "IZPDV")), 2);
					int brojDokumenta = c_racuni.getIntAtCol(i, "DOK");
					String brojRacuna = c_racuni.getStringAtCol(i, "RACUN");
					formatter = new SimpleDateFormat("dd.MM.yyyy");
					String datumDokumenta = formatter.format(c_racuni.getDateAtCol(i, "DPO"));
					String valutaDokumenta = formatter.format(c_racuni.getDateAtCol(i, "VALUTA"));
					
					String nazivPoslovne = c_racuni.getStringAtCol(i, "ADRESAJEDINICE");						
					// Replaces the listed accented letters with plain ASCII letters and "&" with
					// "and" before the text goes into element content; the replacements touch
					// different characters, so their order does not matter.
					nazivPoslovne = nazivPoslovne.
				 			replace("Ž", "Z").
				 			replace("Č", "C").
				 			replace("Š", "S").
				 			replace("Ć", "C").
				 			replace("Đ", "D").
				 			replace("ž", "z").
				 			replace("č", "c").
				 			replace("š", "s").
				 			replace("ć", "c").replace("&", "and").
				 			replace("đ", "d");
				 	
					String mestoPoslovne = c_racuni.getStringAtCol(i, "MESTOJEDINICE");						
					mestoPoslovne = mestoPoslovne.
				 			replace("Ž", "Z").
				 			replace("Č", "C").
				 			replace("Š", "S").
				 			replace("Ć", "C").
				 			replace("Đ", "D").
				 			replace("ž", "z").
				 			replace("č", "c").
				 			replace("š", "s").
				 			replace("ć", "c").replace("&", "and").
				 			replace("đ", "d");

					// Each document becomes one dokument element, holding a header (zaglavlje) and
					// an item list (stavke).
					xmlKod += " <dokument>\n";

					xmlKod += "  <zaglavlje>\n";
					xmlKod += "\t  <pibDobavljaca>" + Procedure.identbroj_preduzeca + "</pibDobavljaca>"+ "\n";
					xmlKod += "\t  <nazivDobavljaca>" + Procedure.naziv_preduzeca + "</nazivDobavljaca>"+ "\n";
					// Document number and two-digit year joined by a slash; for example, DOK 57 in
					// a year giving "24" becomes 57/24.
					xmlKod += "\t  <brDok>" + brojDokumenta + "/" + godinaDok + "</brDok>"+ "\n";
					xmlKod += "\t  <brPor>" + brojRacuna + "</brPor>"+ "\n";
					xmlKod += "\t  <datDok>" + datumDokumenta + "</datDok>"+ "\n";
					xmlKod += "\t  <datDos>" + valutaDokumenta + "</datDos>"+ "\n";
					xmlKod += "\t  <sifraKupca>" + c_racuni.getStringAtCol(i, "SIFRAK") + "</sifraKupca>"+ "\n";
					xmlKod += "\t  <PIBKupca>" + c_racuni.getStringAtCol(i, "IDENTBROJ") + "</PIBKupca>"+ "\n";
					// Only the ampersand is replaced in the customer name and place; accented
					// letters there are written as they are.
					xmlKod += "\t  <nazivKupca>" + c_racuni.getStringAtCol(i, "NAZIV_KOMT").replace("&", "and") + "</nazivKupca>"+ "\n";
					xmlKod += "\t  <mestoKupca>" + c_racuni.getStringAtCol(i, "MESTO").replace("&", "and") + "</mestoKupca>"+ "\n";
					xmlKod += "\t  <sifraPoslovne>" + c_racuni.getStringAtCol(i, "POSLOVNA") + "</sifraPoslovne>"+ "\n";
					xmlKod += "\t  <istovarnoMesto>" + nazivPoslovne + "</istovarnoMesto>"+ "\n";
					xmlKod += "\t  <mestoPoslovne>" + mestoPoslovne + "</mestoPoslovne>"+ "\n";
					xmlKod += "\t  <ukVPIznos>" + NumberUtil.formatNumber(ukvpiznos, "##0.00").toString() + "</ukVPIznos>"+ "\n";
					xmlKod += "\t  <ukRabat>" + NumberUtil.formatNumber(ukrabat, "##0.00").toString() + "</ukRabat>"+ "\n";
					xmlKod += "\t  <ukPDV>" + NumberUtil.formatNumber(ukizpdv, "##0.00").toString() + "</ukPDV>"+ "\n";
					xmlKod += "\t  <ukIznosSaPDV>" + NumberUtil.formatNumber(ukiznossapdv, "##0.00").toString() + "</ukIznosSaPDV>"+ "\n";
					xmlKod += "  </zaglavlje>\n";
					
					xmlKod += "  <stavke>\n";
					
					// Second query per document: its items from promets with product data, ordered
					// by RBR.
					params = new ArrayList<Object>();
					params.add(c_racuni.getIntAtCol(i, "id"));				
					
					sql = "select PS.RBR,PS.KOL,PS.MALCEN,PS.IZNMALD,PS.REDRABAT,PS.AKC_RABAT,PS.PDV,PS.IZPDV,PS.IZNOSRAB, "
						+ " N.SIFRA as SIFRAN,N.BAR_KOD,N.JM,N.NAZIV as ARTIKAL "
						+ " FROM promets PS "
						+ " left outer join nomen N on N.ID=PS.NOMENID "
						+ " WHERE PS.PROMETID=? "
						+ "ORDER BY RBR ";
					
					CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);				
					// brojac numbers the items 1, 2, 3 in output order, independent of the stored
					// RBR values.
					int brojac = 0;
					for (int j = 0; j < cursor.getRowCount(); j++) {
						brojac++;
						int sifraProizvoda = !cursor.isEmpty() ? cursor.getIntAtCol(j, "SIFRAN") : 0;
						String barKod = !cursor.isEmpty() ? cursor.getStringAtCol(j, "BAR_KOD") : "";
						String nazivProizvoda = !cursor.isEmpty() ? cursor.getStringAtCol(j, "ARTIKAL") : "";
						String jedinicaMjere = !cursor.isEmpty() ? cursor.getStringAtCol(j, "JM") : "";
						String kolicina = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "KOL"), "##0.00").toString()) : "0.00";
						String cijena = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "MALCEN"), "##0.00").toString()) : "0.00";
						String iznos = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "IZNMALD"), "##0.00").toString()) : "0.00";
						String procenatRabata = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "REDRABAT"), "##0.00").toString()) : "0.00";
						String procenatAkcrabat = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "AKC_RABAT"), "##0.00").toString()) : "0.00";
						String procenatPDV = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "PDV"), "##0.00").toString()) : "0.00";
						String iznosPDV = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "IZPDV"), "##0.00").toString()) : "0.00";
						String iznosRabat = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "IZNOSRAB"), "##0.00").toString()) : "0.00";
						// Line total uses the same formula as the header total, formatted with two
						// decimals.
						String iznosUK = !cursor.isEmpty() ? (NumberUtil.formatNumber(cursor.getDoubleAtCol(j, "IZNMALD") - cursor.getDoubleAtCol(j, "IZNOSRAB") + cursor.getDoubleAtCol(j, "IZPDV"), "##0.00").toString()) : "0.00";

						// Dots are removed from the bar code before it is written.
						barKod = barKod.replace(".", "");
						nazivProizvoda = nazivProizvoda.
				 			replace("Ž", "Z").
				 			replace("Č", "C").
				 			replace("Š", "S").
				 			replace("Ć", "C").
				 			replace("Đ", "D").
				 			replace("ž", "z").
				 			replace("č", "c").
				 			replace("š", "s").
				 			replace("ć", "c").replace("&", "and").
				 			replace("đ", "d");
				 		
						xmlKod += " \t   <stavka>\n";
						xmlKod += "\t\t\t<RBr>" + brojac + "</RBr>" + "\n";
						xmlKod += "\t\t\t<sifArtDob>" + sifraProizvoda + "</sifArtDob>"+ "\n";
						xmlKod += "\t\t\t<barkod>" + barKod + "</barkod>"+ "\n";
						xmlKod += "\t\t\t<nazArt>" + nazivProizvoda + "</nazArt>"+ "\n";
						xmlKod += "\t\t\t<SifJMDD>" + jedinicaMjere + "</SifJMDD>"+ "\n";
						xmlKod += "\t\t\t<kol>" + kolicina + "</kol>"+ "\n";
						xmlKod += "\t\t\t<CenBrt>" + cijena + "</CenBrt>"+ "\n";
						xmlKod += "\t\t\t<vpIznos>" + iznos + "</vpIznos>"+ "\n";
						xmlKod += "\t\t\t<rabatProcUgovor>" + procenatRabata + "</rabatProcUgovor>"+ "\n";
						xmlKod += "\t\t\t<rabatProcAkcija>" + procenatAkcrabat + "</rabatProcAkcija>"+ "\n";
						xmlKod += "\t\t\t<rabatIznos>" + iznosRabat + "</rabatIznos>"+ "\n";
						xmlKod += "\t\t\t<PDVProcenat>" + procenatPDV + "</PDVProcenat>"+ "\n";
						xmlKod += "\t\t\t<PDVIznos>" + iznosPDV + "</PDVIznos>"+ "\n";
						xmlKod += "\t\t\t<IznosSaPDV>" + iznosUK + "</IznosSaPDV>"+ "\n";
						xmlKod += "\t   </stavka>\n";
					}
					xmlKod += "  </stavke>\n";
					xmlKod += " </dokument>\n";
				}
				xmlKod += "</edi>\n";
				// Writes, flushes and closes the file. An IOException shows a message and returns
				// before the KNJIZENO update and before the window is closed.
				writer.write(xmlKod);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				SwingUtil.prikaziNeispravanUnos(this, "Xml fajl ne moze biti kreiran.");
				return;
			}
			
			// For version "C", every "IZ" document of this warehouse in the DOK range gets
			// KNJIZENO = 'D'; the parameter order follows the placeholders, and GODINA is present
			// only with viseGodina.
			if (Opcije.verzija.equalsIgnoreCase("C")) {
				params = new ArrayList<Object>();
				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);
				params.add(dokod);
				params.add(dokdo);
				DataDoCode.izvrsiKod("UPDATE promet SET KNJIZENO = 'D' WHERE SKLAID = ?"
						+ (Opcije.viseGodina ? " AND GODINA = ?" : "")
						+ " AND VRPROM = 'IZ' AND DOK BETWEEN ? AND ?", params);
			}
			
			SwingUtil.prikaziObavjestenje(this, "Kreiran je xml fajl u folderu c:/XMLRACUNI");
			// The window is closed after a successful export, so the print path below is not
			// reached.
			this.dispose();
			return;
		}
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Reads the warehouse row again for the report header fields; each field falls back to an
		// empty string or 0 if the row is missing.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("identbroj_skladista",
				result ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL")
				: "");
		paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
		paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");

		paramsMap.put("ime_valute", ime_valute);
		paramsMap.put("izv_naslov", izv_naslov);
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifra_prs", rpt_prs);
		paramsMap.put("rpt_dok", rpt_dok);
		paramsMap.put("rac1", rac1);
		paramsMap.put("rac2", rac2);
		paramsMap.put("rac3", rac3);
		paramsMap.put("rac4", rac4);
		paramsMap.put("napomena1", null);
		paramsMap.put("napomena2", null);
		paramsMap.put("vozacw", null);
		paramsMap.put("vozilow", null);

		int faktura_preuzeo_iznos;
		boolean faktura_preuzeo;

		faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);

		// The signature labels depend on the integer value of the FAKTURA_PREUZEO option: values 2
		// to 6 each have their own set, and any other value uses the on/off state. For example,
		// value 3 sets label1, label2 and label3 but no label4.
		if (faktura_preuzeo_iznos == 4) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Robu izdao:");
			paramsMap.put("label4", "Robu prevozio:");
			paramsMap.put("label2", "Robu preuzeo:");
		} else if (faktura_preuzeo_iznos == 5) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Pripremio:");
			paramsMap.put("label4", "Kontrolisao:");
			paramsMap.put("label2", "Primio:");
		} else if (faktura_preuzeo_iznos == 6) {
			paramsMap.put("label1", "Obračunao (odg. lice):");
			paramsMap.put("label3", "Robu izdao (ime, prezime):");
			paramsMap.put("label4", "Račun primio:");
			paramsMap.put("label2", "Robu primio:");
			paramsMap.put("label5", "Br. LK:");
			paramsMap.put("label6", "Datum:");
		} else if (faktura_preuzeo_iznos == 3) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Odg. lice:");
			paramsMap.put("label2", "Robu preuzeo:");
		} else if (faktura_preuzeo_iznos == 2) {
			paramsMap.put("label1", "Robu izdao:");
			paramsMap.put("label3", "Kontrolisao:");
			paramsMap.put("label2", "Robu preuzeo:");
		} else {
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:"
					: "Robu izdao:");
			paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:"
					: "Robu preuzeo:");
		}

		// When the note option is on, the note row with SIFRA 1 is read. Its text stays null if
		// that row is missing, and the null is still placed in the parameters.
		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);

		if (opcija_napomena) {
			String napomenaOpc = null;
			dodajUslov("SIFRA", 1);
			CursorTableModel napom = readTab("napomena");

			if (!napom.isEmpty()) {
				// Finds the header row for rpt_dok and rpt_prs (both 0 here), takes its KOMTID,
				// and reads that customer's SIFRA for the payment reference.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", rpt_dok);
				dodajUslov("PRSID", rpt_prs);
				CursorTableModel pomrs = readTab(TABELA);
				int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;
				dodajUslov("ID", komtid);
				CursorTableModel pomkomt = findCol("komt", "SIFRA");
				result = !pomkomt.isEmpty();
				int sifrak = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("SIFRA")
						: 0;
				napomenaOpc = "";
				// redovi napomene OPIS1..OPIS20; red sa pozivom na broj dobija broj dokumenta i sifru komitenta
				for (int i = 1; i < 21; i++)
					napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim()
							.length() > 0 ? napom.getStringAtCol("OPIS" + i)
							+ (napom.getStringAtCol("OPIS" + i).trim()
									.toLowerCase().endsWith(
											"u pozivu na broj upišite:") ? " "
									+ rpt_dok + "-" + sifrak
									: "")
							+ "\n"
							: "");
			}
			paramsMap.put("napomena_opc", napomenaOpc);
			SystemOut.println(napomenaOpc);
		}

		boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		paramsMap.put("opc_akc_rabat", opcAkcRabat);

		// Nothing runs unless the dialog is confirmed; the title the user chose there replaces
		// izv_naslov.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
				"Račun");
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			String opcFiskRacun = "," + T + ".BRFISK ";
			// Unit price is IZNMALD divided by KOL and odnos, rounded to 3 places. For example,
			// IZNMALD 120, IZPDV 20, KOL 4 and odnos 1 give 25.000 with sklaVrstaM and 30.000
			// without it.
			sqlMalcen = (sklaVrstaM ? 
					  "(ROUND(((" + TS + ".IZNMALD-" + TS + ".IZPDV)/" + TS
													+ ".KOL)/" + odnos + ",3))"
					: "(ROUND((" + TS + ".IZNMALD/" + TS + ".KOL/" + odnos + "),3))");
			sqlIznmald = (sklaVrstaM ? 
					 "(ROUND((" + TS + ".IZNMALD-" + TS + ".IZPDV)/" + odnos + ",3))"
				   : "(ROUND(" + TS + ".IZNMALD/" + odnos + ",3))");
			// Define a select query

			String sql = "SELECT S.SIFRA SIFRAS," + T + ".VRPROM,"
					+ "S.SIFRA PRS," + T + ".DOK," + TS + ".RBR,"
					+ "N.SIFRA SIFRAN,K.SIFRA SIFRAK," + T + ".DPO," + TS
					+ ".KOL," + sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD,"
					+ T + ".VALUTA," + TS + ".RABVEL," + " (ROUND(" + TS
					+ ".IZNOSRAB/" + odnos + ",2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
					+ TS + ".SIFKOR," + T + ".DPOR," + " (ROUND(" + TS
					+ ".IZPDV/" + odnos + ",2)) IZPDV," + TS + ".PDV,(N.NAZIV) ARTIKAL,"
					+ "N.JM,N.BAR_KOD," + k_naziv + " NAZIV_KOMT," + k_adresa
					+ "," + k_tel + "," + k_identbroj + "," + k_zirorac
					+ ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
					+ "(ME.NAZIV)MESTO," + T + ".OPIS, " + T + ".RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,"
					+ TS + ".AKCIZA,PO.NAZIV ISTOVAR," + k_putnik
					+ TS + ".AKC_RABAT,PO.NAZIV NAZIV_POS," + TS
					+ ".REDRABAT,('')ISTOVARNAZIV,('')ISTADRESA" + opcFiskRacun + " "
					+ "FROM "
					+ TABELA+
					" as "+T+
					" LEFT OUTER JOIN "+ TABELAS+
					" AS "+TS+
					" ON "+TS+( (TABELA.contains("promet")) ?
							".PROMETID = " :
							".PREDRACID = " ) +T+".ID"+
					" LEFT OUTER JOIN nomen AS N ON N.ID="+TS+".NOMENID"+
					" LEFT OUTER JOIN komt AS K ON K.ID="+T+".KOMTID"+
					" LEFT OUTER JOIN poslovna AS PO ON PO.ID="+T+".POSLOVNAID"+
					" LEFT OUTER JOIN porez AS POR ON POR.ID="+TS+".POREZID"+
					" LEFT OUTER JOIN mesto AS ME on "+k_mesto+ " = ME.sifra "+
					" LEFT OUTER JOIN skla AS S ON S.ID="+T+".SKLAID"+
					" WHERE "+ T+". SKLAID = ? " + 
							   (Opcije.viseGodina?(" AND "+T+".GODINA=? "):"") + 
							   " AND "+T+".VRPROM= ? AND "+T+".DPO=?"+
							   (dokdo!=0 ? "AND "+T+".DOK between ? and ? " : "")+
							   " ORDER BY " +T+".DOK, "+TS+".RBR";

			// Runs the report with the SQL, its positional parameters and the named values,
			// sending it to the printer or not as chosen in the dialog.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd
					.naStampac, sd.stampacOpciono);
		}

	}

	/**
	 * Empty or unparsable numbers become 0, an empty type becomes null, and the date comes from
	 * Util.strToDate; the checks in unosIspravanDo rely on these defaults.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datum = Util.strToDate(txtDatum.getText().trim());
		dokod = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokdo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
	}

	/**
	 * The checks run in screen order and return true as soon as the control being left is reached,
	 * so only the fields before it are checked. Leaving the warehouse field returns at once,
	 * because its name is still being looked up.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		// A warehouse is refused when it does not exist, when its OZNAKA is "C" and
		// Procedure.ovlascenje is not 4, or when no name was filled in beside the code.
		if (!result
				|| (result && Procedure.ovlascenje != 4 && rs.getStringAtCol(
						"OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		else if (aControl == txtVrprom) {
			// Leaving the type field always resets its text to "IZ"; the later checks use vrprom
			// as read by saEkrana.
			txtVrprom.setText("IZ");
			return true;
		} else if (vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		} else if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		} else if (aControl == txtDatum) {
			// For version "C", leaving the date suggests the range: the start is the largest DOK
			// with KNJIZENO 'D' plus 1, and the end is the largest DOK with KNJIZENO 'N' below
			// 10000. For example, 57 and 63 give the range 58 to 63.
			if (Opcije.verzija.equalsIgnoreCase("C")) {
				CursorTableModel rs1;
				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("KNJIZENO", "D");
				rs1 = findCol("promet", "max(DOK) AS DOK");
				txtDokOd.setText(!rs1.isEmpty() ? rs1.getIntAtCol("DOK") + 1
						+ "" : "");
				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("KNJIZENO", "N");
				dodajUslov("DOK<", 10000);
				rs1 = findCol("promet", "max(DOK) AS DOK");
				txtDokDo.setText(!rs1.isEmpty() ? rs1.getIntAtCol("DOK") + ""
						: "");
			}
			return true;

		} else if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		} else if (aControl == txtDokOd) {
			return true;
		} else if (aControl == txtDokDo) {
			return true;
		}

		return true;
	}

	/**
	 * Queries the largest and smallest DOK for the warehouse, type and date. The result and
	 * slogPronadjen follow the MIN query, and naEkran uses slogPronadjen to fill or blank both
	 * fields.
	 */
	public boolean citanje() {
		saEkrana();
		ArrayList<Object> paramsMaxDok = new ArrayList<Object>();
		paramsMaxDok.add(sklaid);
		if (Opcije.viseGodina)
			paramsMaxDok.add(godina);
		paramsMaxDok.add(vrprom);
		// The date goes in as read by saEkrana; printPressed converts it with Util.dateToSQLDate
		// instead.
		paramsMaxDok.add(datum);
		
		String sqlMaxDok = "SELECT (MAX(P.DOK))DOK FROM promet AS P "+
						   " WHERE SKLAID = ? "+	
						   (Opcije.viseGodina?" AND GODINA=? ":"") +
						   " AND VRPROM= ? AND DPO=?";
		
		CursorTableModel maks_dok = DataCollector.vratiKursorZa(sqlMaxDok, paramsMaxDok);
		slogPronadjen = !maks_dok.isEmpty();
		dokdo = slogPronadjen ? maks_dok.getIntAtCol("DOK") : 0;
		
		ArrayList<Object> paramsMinDok = new ArrayList<Object>();
		paramsMinDok.add(sklaid);
		if (Opcije.viseGodina)
			paramsMinDok.add(godina);
		paramsMinDok.add(vrprom);
		paramsMinDok.add(datum);
		
		String sqlMinDok = "SELECT (MIN(P.DOK))DOK FROM promet AS P "+
						   " WHERE SKLAID = ? "+	
						   (Opcije.viseGodina?" AND GODINA=? ":"") +
						   " AND VRPROM= ? AND DPO=?";
		CursorTableModel min_dok = DataCollector.vratiKursorZa(sqlMinDok, paramsMinDok);
		slogPronadjen = !min_dok.isEmpty();
		dokod = slogPronadjen ? min_dok.getIntAtCol("DOK") : 0;		

		return slogPronadjen;
	}

	public void naEkran() {
		// Shows the range found by citanje, or clears both fields when no record was found.
		txtDokOd.setText(slogPronadjen ? dokod + "" : "");
		txtDokDo.setText(slogPronadjen ? dokdo + "" : "");
		super.naEkran();
	}
}
