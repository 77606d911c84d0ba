/*
 * Imports individual VAT records from JSON files into invoice rows, and can send each record to
 * the remote VAT service at the company's web address. The user types a warehouse code, which
 * unosIspravanDo and printPressed resolve to the skla ID held in sklaid. The json action reads
 * every chosen file through ucitajJson into the shared pom_kartica model, adding a komt partner
 * when the tax ID is unknown, and configureTable shows the rows with totals per rate. The upisi
 * action then reloads each file on its own and writes one or two fakt lines per record. When the
 * checkbox is on it also posts the JSON and stores the returned ID, or logs the error.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.JsonNode;
import io.joshworks.restclient.http.Unirest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nove.pomocne.ProgresDijalog;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The json action stores the chosen files in selectedFiles, and the upisi action walks that same
 * array and then sets it to null, so every write needs a fresh load first.
 */
public class ImportEfakuraJson extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtOsnovica20;
	private JTextField txtOsnovica10;
	private JTextField txtPDV20;
	private JTextField txtPDV10;
	/**
	 * Warehouse code parsed from txtSifras, 0 when the field is empty or not a number; sklaid
	 * below is the ID of the skla row with that code for the current company, 0 when none matches.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	/**
	 * When selected, upisi posts each written record and pauses one second after each file.
	 */
	private JCheckBox checkSaljiSEF;
	/**
	 * Loaded records, one row per file not yet in fakt; the json action replaces it with a
	 * 22-column model, and the Vector built in ucitajJson must follow the same column order.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	CursorTableModel pom_karticaPorez = new CursorTableModel();
	/**
	 * Files picked by the last json action; null after upisi finishes, and an empty array when the
	 * chooser is cancelled.
	 */
	File[] selectedFiles = null;

	/**
	 * Builds the frame, sizes it from the screen and prefills the warehouse code; the early
	 * unosIspravanDo call passes txtSifras, so it only reads the field into sifras and returns
	 * true.
	 */
	public ImportEfakuraJson(Application aApp) {
		super(aApp);
		setTitle("Import evidencije PDVa");
		unosIspravanDo(txtSifras);
		pom_karticaPorez = new CursorTableModel();
		pom_kartica =  new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		// For a 1920x1080 screen the preferred size is 1620x930.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 150);
		setPreferredSize(newSize);
		

		txtSifras.setText("13");
		pack();
	}

	/**
	 * Creates the warehouse code field with its name display, the four read-only total fields and
	 * the send checkbox; the layout methods place these same instances.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		// The name listener is given the SKLA table and its SIFRA and NAZIV columns, with the
		// read-only field as its target, so the name follows the typed code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtOsnovica20 = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		txtOsnovica10 = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		txtPDV20 = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		txtPDV10 = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		checkSaljiSEF = SwingUtil.createJCheckBox("Šalji na SEF");

	}
	/**
	 * A null or all-space input counts as letters; spaces are removed before the check, so "Novi
	 * Sad" gives true and "A1" gives false.
	 */
	public static boolean isLetters(String in) {
	    if (in == null) {
	        return true;
	    }
	    in = in.replace(" ", "");
	    for (char ch : in.toCharArray()) {
	        if (!Character.isLetter(ch)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Parses one JSON file into a single row of pom_kartica, unless fakt already holds its
	 * calculation number for this warehouse and year. An unknown partner tax ID creates a komt
	 * record first. Returns true on every path; an absent or empty file only shows a dialog, and
	 * I/O or JSON errors are printed.
	 */
	boolean ucitajJson(String aLokacija, int aSkladisteID, String poziv) {
		File file = new File(aLokacija);
		if (file.exists() && file.length() > 0) {
			StringBuilder jsonData = new StringBuilder();
			// Lines are joined without separators, which JSON parsing tolerates because line
			// breaks between tokens are only whitespace.
			try (BufferedReader br = new BufferedReader(new FileReader(file.getPath()))) {
				String line;
				while ((line = br.readLine()) != null) {
					jsonData.append(line);
				}

				JSONObject jsonObject = new JSONObject(jsonData.toString());
				
				String datoteka = file.getName();
 				String xml = "";
 				int year = 0;
 				String documentNumber = "";;
 				String prepaymentDate = null;
 				int documentType = 0;
 				double noRealEstateBaseAmount20 = 0;
 				double noRealEstateBaseAmount10 = 0;
 				double noRealEstateCalculatedVat10 = 0;
 				double noRealEstateCalculatedVat20 = 0;
 				String basisForPrepayment= "";
 				int documentDirection = 0;
 				String relatedPartyIdentifier = "";
 				int sifraKomitenta = 0;
 				int idKomitenta = 0;
				String nazivKomitenta = "";
 				String foreignDocument= "";
 				String noRealEstateDescription20= "";
 				String noRealEstateDescription10= "";
 				int vatPeriod = 0;
 			    String internalInvoiceOption= "";
 			    String calculationNumber= "";
 				
				// Each pass reads the same top-level keys, so the values come from the one object
				// in the file. An empty object skips the loop and leaves year 0 and an empty
				// calculation number. A missing key read with getInt or getDouble throws
				// JSONException, and no row is added.
				for (int i = 0; i < jsonObject.length(); i++) {
				    xml = jsonObject.toString();
					year = jsonObject.getInt("year");
					documentNumber = jsonObject.optString("documentNumber", "");
					prepaymentDate = jsonObject.optString("prepaymentDate", "");
					documentType = jsonObject.getInt("documentType");
					noRealEstateBaseAmount20 = jsonObject.getDouble("noRealEstateBaseAmount20");
					noRealEstateBaseAmount10 = jsonObject.getDouble("noRealEstateBaseAmount10");
					noRealEstateCalculatedVat20 = jsonObject.getDouble("noRealEstateCalculatedVat20");
					noRealEstateCalculatedVat10 = jsonObject.getDouble("noRealEstateCalculatedVat10");
					basisForPrepayment = jsonObject.optString("basisForPrepayment", "");
					documentDirection = jsonObject.getInt("documentDirection");
					relatedPartyIdentifier = jsonObject.optString("relatedPartyIdentifier", "");
					foreignDocument = jsonObject.optString("foreignDocument", "");
					noRealEstateDescription20 = jsonObject.optString("noRealEstateDescription20", "");
					noRealEstateDescription10 = jsonObject.optString("noRealEstateDescription10", "");
					vatPeriod = jsonObject.getInt("vatPeriod");
					internalInvoiceOption = jsonObject.optString("internalInvoiceOption", "");
					calculationNumber = jsonObject.optString("calculationNumber", "");
				
				}
					// The duplicate check uses the sklaid field; when a fakt row with this
					// warehouse, year and OTPREM equal to calculationNumber exists, the file is
					// skipped and only its BRDOK is printed.
					String SQL = "SELECT BRDOK FROM fakt WHERE SKLAID=? AND GODINA=? AND OTPREM=?";
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(sklaid);
					params.add(year);
					params.add(calculationNumber);
					CursorTableModel ctmProvjrea = DataCollector.vratiKursorZa(SQL, params);
					if (ctmProvjrea.isEmpty()) {
					
						// Looks the partner up by tax ID within the current company; the SIFRA and
						// NAZIV picked here are replaced further down on both branches except for
						// the name.
						SQL = "SELECT ID, SIFRA, NAZIV FROM komt WHERE SIFRAP=? AND (IDENTBROJ=?)";
						params = new ArrayList<Object>();
						params.add(Procedure.sifra_preduzeca);
						params.add(relatedPartyIdentifier);
						CursorTableModel ctm = DataCollector.vratiKursorZa(SQL, params);
						sifraKomitenta = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA"); 
						nazivKomitenta = ctm.isEmpty() ? "Nema komitenta" : ctm.getStringAtCol("NAZIV");
						if(ctm.isEmpty()) {
							// Finds the lowest free partner code: the smallest code whose
							// successor is unused, plus one. With codes 1, 2, 3 and 5 the
							// candidates are 3 and 5, so the result is 4. When code 1 does not
							// exist, no row passes, MIN is null and COALESCE gives 1.
							SQL = "SELECT COALESCE(MIN(SIFRA)+1,1) AS SIFRA FROM komt WHERE SIFRAP=? AND (SIFRA+1) NOT IN (SELECT SIFRA FROM komt WHERE SIFRAP=?) AND 1 IN (SELECT SIFRA FROM komt WHERE SIFRAP=?);";
							params = new ArrayList<Object>();
							params.add(Procedure.sifra_preduzeca);
							params.add(Procedure.sifra_preduzeca);
							params.add(Procedure.sifra_preduzeca);
							ctm = DataCollector.vratiKursorZa(SQL, params);
							// The company and new code are set through dodajUslov and the other
							// columns through dodajUpis before insertTab writes the komt row; the
							// tax ID also serves as its name.
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							dodajUslov("SIFRA", ctm.getIntAtCol("SIFRA"));
							dodajUpis("IDENTBROJ", relatedPartyIdentifier);
							dodajUpis("NAZIV", relatedPartyIdentifier);
							dodajUpis("ENTITET", "srb");
							dodajUpis("PDV", "N");
							dodajUpis("BRCLAN", 7);
							boolean resultUpisa = insertTab("komt");
							if (resultUpisa) {
								// After a successful insert the partner is read back by tax ID to
								// get its generated ID and code.
								SQL = "SELECT ID, SIFRA FROM komt WHERE SIFRAP=? AND (IDENTBROJ=?)";
								params = new ArrayList<Object>();
								params.add(Procedure.sifra_preduzeca);
								params.add(relatedPartyIdentifier);
								ctm = DataCollector.vratiKursorZa(SQL, params);
							} 
							sifraKomitenta = ctm.getIntAtCol("SIFRA");
							idKomitenta = ctm.getIntAtCol("ID");
						}else {
							sifraKomitenta = ctm.getIntAtCol("SIFRA");
							idKomitenta = ctm.getIntAtCol("ID");
						} 
						 
						// Values must stay in the order of the kolone list in printPressed; the
						// xml column holds the re-serialized JSON text, which is later stored in
						// fakt and sent as the request body.
						Vector<Object> vrijednosRacuna = new Vector<Object>();
						vrijednosRacuna.add(datoteka);
						vrijednosRacuna.add(xml);
						vrijednosRacuna.add(year);
						vrijednosRacuna.add(documentNumber);
						vrijednosRacuna.add(prepaymentDate);
						vrijednosRacuna.add(documentType);
						vrijednosRacuna.add(noRealEstateBaseAmount20);
						vrijednosRacuna.add(noRealEstateBaseAmount10);
						vrijednosRacuna.add(noRealEstateCalculatedVat20);
						vrijednosRacuna.add(noRealEstateCalculatedVat10);
						vrijednosRacuna.add(basisForPrepayment);
						vrijednosRacuna.add(documentDirection);
						vrijednosRacuna.add(relatedPartyIdentifier);
						vrijednosRacuna.add(sifraKomitenta);
						vrijednosRacuna.add(nazivKomitenta);
						vrijednosRacuna.add(idKomitenta);
						vrijednosRacuna.add(foreignDocument);
						vrijednosRacuna.add(noRealEstateDescription20);
						vrijednosRacuna.add(noRealEstateDescription10);
						vrijednosRacuna.add(vatPeriod);
						vrijednosRacuna.add(internalInvoiceOption);
						vrijednosRacuna.add(calculationNumber);
			
						pom_kartica.addRow(vrijednosRacuna);
					}else {
						System.out.println("Faktura : "+ctmProvjrea.getIntAtCol("BRDOK"));
					}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite datoteke!");
		}
		return true;
	}
	
	/**
	 * Parses an XML string with external entities and external DTD loading turned off; any parse
	 * or setup failure is printed and gives null.
	 */
	public static Document convertStringToDocument(String xmlStr) {
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    try {
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        factory.setExpandEntityReferences(false);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        return builder.parse(new InputSource(new StringReader(xmlStr)));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Serializes a DOM document with a default identity transformer; returns null when the
	 * transform fails.
	 */
	public static String getStringFromDocument(Document doc) {
	    try {
	        DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        transformer.transform(domSource, result);
	        return writer.toString();
	    } catch (TransformerException ex) {
	        ex.printStackTrace();
	    }
	    return null;
	}

	/**
	 * Handles both buttons: json loads the chosen files into the table, and upisi writes each
	 * loaded record to fakt and can send it on. Invalid input stops here, and every other case
	 * ends in the superclass handler.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl))
			return;
		{

			// The warehouse ID is looked up again here so sklaid matches the code currently typed,
			// even if the field changed since the last focus check.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			// The json branch always starts a new selection and a new model, so rows from an
			// earlier load are dropped.
			if ((aReport.equalsIgnoreCase("json"))) {
				selectedFiles = null;
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setMultiSelectionEnabled(true);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("json", "json");
				fileChooser.setFileFilter(filter);
				fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
				int result = fileChooser.showOpenDialog(null);

				// This runs before the result check, so a cancelled dialog leaves an empty array
				// that the upisi condition rejects.
				selectedFiles = fileChooser.getSelectedFiles();

				if (result == JFileChooser.APPROVE_OPTION) {

					
					Vector<String> kolone = new Vector<String>();
					kolone.add("datoteka");
					kolone.add("xml");
					kolone.add("year");
					kolone.add("documentNumber");
					kolone.add("prepaymentDate");
					kolone.add("documentType");
					kolone.add("noRealEstateBaseAmount20");
					kolone.add("noRealEstateBaseAmount10");
					kolone.add("noRealEstateCalculatedVat20");
					kolone.add("noRealEstateCalculatedVat10");
					kolone.add("basisForPrepayment");
					kolone.add("documentDirection");
					kolone.add("relatedPartyIdentifier");
					kolone.add("sifraKomitenta");
					kolone.add("nazivKomitenta");
					kolone.add("idKomitenta");
					kolone.add("foreignDocument");
					kolone.add("noRealEstateDescription20");
					kolone.add("noRealEstateDescription10");
					kolone.add("vatPeriod");
					kolone.add("internalInvoiceOption");
					kolone.add("calculationNumber");
					// A fresh model with these 22 columns replaces pom_kartica, and ucitajJson
					// fills it one file at a time.
					pom_kartica =  new CursorTableModel(kolone);
					
					ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 800,  45);
					int redProgres = 0;
					for (File file : selectedFiles) {
						redProgres++;
						// Progress is shown only for several files. Under 99 files the value is
						// the position plus one, so file 10 shows 11. From 99 files up it is
						// divided by length/99 in integer arithmetic, so with 250 files the
						// divisor is 2 and file 10 shows 5.
						if (selectedFiles.length != 1) {
							oznaka.postaviPoruku("Stavka: " + file.getAbsolutePath());
							if (selectedFiles.length < 99) {
								oznaka.postaviProcenat(redProgres + 1);
							} else {
								oznaka.postaviProcenat((redProgres + 1) / (selectedFiles.length / 99));
							}
						}
						if (ucitajJson(file.getPath(), sklaid, aReport)) {
							SwingUtil.setFocusTo(txtSifras, true);

						} else {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
							SwingUtil.setFocusTo(txtSifras, true);
						}
					}
					// Binds the filled model to the table and refreshes the totals once all files
					// are read.
					configureTable();
					oznaka.zatvori();
				} else {
                    System.out.println("Nema selektovanih datoteka.");
                }
			}
			// Writing needs a previous json load in this window and at least one loaded row;
			// selectedFiles is cleared at the end, so a second press without loading again does
			// nothing here.
			if ((selectedFiles != null && selectedFiles.length > 0 && (aReport.equalsIgnoreCase("upisi")) && !pom_kartica.isEmpty())) {
				ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 800,  45);
				int redProgres = 0;
				for (File file : selectedFiles) {
					System.err.println("Selektovana datoteka: " + file.getAbsolutePath());
					redProgres++;
					if (selectedFiles.length != 1) {
						oznaka.postaviPoruku("Stavka: " + file.getAbsolutePath());
						if (selectedFiles.length < 99) {
							oznaka.postaviProcenat(redProgres + 1);
						} else {
							oznaka.postaviProcenat((redProgres + 1) / (selectedFiles.length / 99));
						}
					}
					
					// Rows are removed from the last index down so the remaining indexes stay
					// valid; after this and the reload, pom_kartica holds only the current file's
					// row.
					for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
						pom_kartica.removeRow(i);
					}
					// Reloading runs the duplicate check again, so a file whose calculation number
					// reached fakt in the meantime yields no row and reaches the "Nema podataka."
					// branch.
					if (ucitajJson(file.getPath(), sklaid, aReport)) {
						if (!pom_kartica.isEmpty()) {
							SwingUtil.setFocusTo(txtSifras, true);
							SystemOut.println("Datoteka je ucitana!");
							// Second check against fakt by OTPREM for this warehouse and year; any
							// match skips the write.
							String SQL = "SELECT OTPREM FROM fakt WHERE SKLAID=? AND GODINA=? AND OTPREM=?";
							ArrayList<Object> params = new ArrayList<Object>();
							params.add(sklaid);
							params.add(pom_kartica.getIntAtCol("year"));
							params.add(pom_kartica.getStringAtCol("calculationNumber"));
							CursorTableModel ctmProvjrea = DataCollector.vratiKursorZa(SQL, params);
							if (ctmProvjrea.isEmpty()) {
								// Same gap search as for partner codes: with BRDOK 1, 2 and 4 in
								// this warehouse and year the next number is 3; with no document 1
								// the result is 1.
								SQL = "SELECT COALESCE(MIN(BRDOK)+1,1) AS BRDOK, now() as datum FROM fakt WHERE SKLAID=? AND GODINA=? AND (BRDOK+1) NOT IN (SELECT BRDOK FROM fakt WHERE SKLAID=? AND GODINA=?) AND 1 IN (SELECT BRDOK FROM fakt WHERE SKLAID=? AND GODINA=?)";
								params = new ArrayList<Object>();
								params.add(sklaid);
								params.add(pom_kartica.getIntAtCol("year"));
								params.add(sklaid);
								params.add(pom_kartica.getIntAtCol("year"));
								params.add(sklaid);
								params.add(pom_kartica.getIntAtCol("year"));
								CursorTableModel ctm = DataCollector.vratiKursorZa(SQL, params);
								int brojDokumenta = ctm.isEmpty() ? 0 : ctm.getIntAtCol("BRDOK");
								SystemOut.println("brojDokumenta " + brojDokumenta);
								
								boolean upisBaze = false;
								String json = "";
								// Each nonzero base amount becomes its own fakt line under the
								// same document number: the 20 rate as RBR 1, and the 10 rate as
								// RBR 2 when a 20 line exists, else RBR 1.
								for (int i =0; i < pom_kartica.getRowCount(); i++) {
									
									if(pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount20") != 0) {
										
										dodajUslov("SKLAID", sklaid);
										dodajUslov("GODINA", pom_kartica.getIntAtCol("year"));
										dodajUslov("BRDOK", brojDokumenta);
										dodajUslov("RBR", 1);
										dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "idKomitenta"));
										// The date is year, month and a fixed first day without
										// padding, so year 2024 with vatPeriod 3 gives
										// "2024-3-01"; the same value fills the due and service
										// period columns.
										dodajUpis("DATUM", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("VALUTA", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("DATISP_OD", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("DATISP_DO", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("NAPOMENA", pom_kartica.getStringAtCol(i, "datoteka"));
										dodajUpis("XML", pom_kartica.getStringAtCol(i, "xml"));
										json = pom_kartica.getStringAtCol(i, "xml");
										dodajUpis("OTPREM", pom_kartica.getStringAtCol(i, "calculationNumber"));
										dodajUpis("PDV_DOD", "3.2");
										dodajUpis("USLUGA", 0);
										dodajUpis("OPIS", pom_kartica.getStringAtCol(i, "noRealEstateDescription20"));
										dodajUpis("JM", "tre");
										dodajUpis("KOL", 1);
										dodajUpis("CENA", pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount20"));
										dodajUpis("VRED", pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount20"));
										// The tax rate row is chosen by percentage text and empty
										// category; POREZID is 0 when none matches.
										SQL = "SELECT ID FROM porez WHERE PROCENAT=? AND KATEGORIJA=?";
										params = new ArrayList<Object>();
										params.add("20");
										params.add("");
										ctm = DataCollector.vratiKursorZa(SQL, params);
										dodajUpis("POREZID", ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID"));
										dodajUpis("IZNOSPOR", pom_kartica.getDoubleAtCol(i, "noRealEstateCalculatedVat20"));
										dodajUpis("SIFKOR", Procedure.kor_javna);
										// upisBaze keeps only the latest insert result, so when
										// both rates are present the send below depends on the RBR
										// 2 insert.
										upisBaze = insertTab("fakt");
									} 	
									
									if(pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount10") != 0) {
										dodajUslov("SKLAID", sklaid);
										dodajUslov("GODINA", pom_kartica.getIntAtCol("year"));
										dodajUslov("BRDOK", brojDokumenta);
										dodajUslov("RBR", pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount20") != 0 ? 2 : 1);
										// The JSON is stored on RBR 1 only: on the 20 line when it
										// exists, otherwise on this line.
										if(pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount20") == 0) {
											dodajUpis("XML", pom_kartica.getStringAtCol(i, "xml"));
											json = pom_kartica.getStringAtCol(i, "xml");
										}
										dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "idKomitenta"));
										dodajUpis("DATUM",  pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("VALUTA", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("DATISP_OD", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("DATISP_DO", pom_kartica.getIntAtCol("year") + "-" + pom_kartica.getIntAtCol(i, "vatPeriod") + "-01");
										dodajUpis("OTPREM", pom_kartica.getStringAtCol(i, "calculationNumber"));
										dodajUpis("PDV_DOD", "3.2");
										dodajUpis("USLUGA", 0);
										dodajUpis("OPIS", pom_kartica.getStringAtCol(i, "noRealEstateDescription10"));
										dodajUpis("JM", "tre");
										dodajUpis("KOL", 1);
										dodajUpis("CENA", pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount10"));
										dodajUpis("VRED", pom_kartica.getDoubleAtCol(i, "noRealEstateBaseAmount10"));
										SQL = "SELECT ID FROM porez WHERE PROCENAT=? AND KATEGORIJA=?";
										params = new ArrayList<Object>();
										params.add("10");
										params.add("");
										ctm = DataCollector.vratiKursorZa(SQL, params);
										dodajUpis("POREZID", ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID"));
										dodajUpis("IZNOSPOR", pom_kartica.getDoubleAtCol(i, "noRealEstateCalculatedVat10"));
										dodajUpis("SIFKOR", Procedure.kor_javna);
										upisBaze = insertTab("fakt");
									} 
								}
								
								if (checkSaljiSEF.isSelected() && upisBaze) {
									try {
										SystemOut.println(json);
										// Every "api" in the company address is replaced by
										// "api/v2", so a base ending in /api becomes
										// /api/v2/vat-recording/individual; the company API key
										// goes in the ApiKey header.
										HttpResponse<JsonNode> httpZahtjev = Unirest.post(Procedure.webadresa_preduzeca.replaceAll("api", "api/v2") + "/vat-recording/individual")
								                .header("content-type", "application/json")
								                .header("ApiKey", Procedure.apikey_preduzeca)
								                .body(json)
								                .asJson();
										
								        SystemOut.println("Status int "+httpZahtjev.getStatus()+"");
								        SystemOut.println("Status text "+httpZahtjev.getStatusText()+"");
								        // On 400 or 500 the body must carry a Message field;
								        // without it getString throws and the catch below prints
								        // the error.
								        if(httpZahtjev.getStatus() == 500 || httpZahtjev.getStatus() == 400) {
								        	SystemOut.println("Status body "+httpZahtjev.getBody()+"");
								        	JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
								        	String Message = jsonObject.getString("Message");
								        	String s = Message; 
								        	// Two known service messages are turned into local
								        	// text with the calculation number appended; any other
								        	// message is logged and shown unchanged.
								        	switch (s) {
												case "Related invoice option must be populated":
													Message = "Na dokumentu nema povezanih faktura!\n"+pom_kartica.getIntAtCol("calculationNumber");
										        	break;
												case "Calculation number is not uniqueCalculation number is not unique":
													Message = "Broj računa več postoji u sistemu pojedinačne evidencije PDV-a!\n"+pom_kartica.getIntAtCol("calculationNumber");
										        	break;
												default:
													break;
											}
								        	// The error is logged with the script name, the
								        	// message and the local document number, then shown to
								        	// the user.
								        	ArrayList<Object> paramsEfakt = new ArrayList<Object>();
								        	paramsEfakt.add("evidencijaPDV");
							                paramsEfakt.add(Message);
							                paramsEfakt.add(brojDokumenta);
							                String upitLOG = "INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)";
							                DataDoCode.izvrsiKod(upitLOG, paramsEfakt);
								        	
							                SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
								        }
								        // On success the returned IndividualVatId is stored on
								        // every fakt line of this document, so both rate lines get
								        // it.
								        if(httpZahtjev.getStatus() == 200) { 
								        	JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
								        	int idPrijave = jsonObject.getInt("IndividualVatId");
								        	
							                ArrayList<Object> paramsEfakt = new ArrayList<Object>();
							                paramsEfakt.add(idPrijave);
							                paramsEfakt.add(pom_kartica.getIntAtCol("year"));
							                paramsEfakt.add(sklaid);
							                paramsEfakt.add(brojDokumenta);
							                String upitLOG = "UPDATE fakt SET INDIVIDUALVATID=? WHERE GODINA=? AND SKLAID=? AND BRDOK=?";
							                DataDoCode.izvrsiKod(upitLOG, paramsEfakt);
								        	SystemOut.println("idPrijave " +idPrijave);
								        } 
									} catch (JSONException e) {
										e.printStackTrace();
									}
								
								}
							}
				            

						}else {
							System.out.println("Nema podataka.");
						}
					} else {
						oznaka.zatvori();
						SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
						SwingUtil.setFocusTo(txtSifras, true);
					}
					
					// With sending on, each file is followed by a one-second pause before the next
					// request; an interruption is only printed.
					if (checkSaljiSEF.isSelected()) {
				        try {
				            Thread.sleep(1000);
				        } 
				        catch(InterruptedException e)
				        {
				            System.err.println(e);
				        }
					}
				}
				// Closing the dialog and clearing the selection ends the batch, so the next write
				// needs a new load.
				oznaka.zatvori();
				selectedFiles = null;
			}
			super.printPressed(aControl, aName, aReport);
		}
	}

	/**
	 * Only a model with columns, as built by the json action, is bound and labelled. Column
	 * captions and fixed widths are set by column name, and the red total fields get the column
	 * sums rounded to two decimals. The superclass setup runs in every case.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			for (int i = 0; i < tblSpisak.getColumnCount(); i++) {

			}
			SwingUtil.setColumn(tblSpisak, "year", "Godina", 70, 70, 70);
			SwingUtil.setColumn(tblSpisak, "documentNumber", "Dokument", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "noRealEstateBaseAmount20", "Osnovica 20", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "noRealEstateBaseAmount10", "Osnovica 10", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "noRealEstateCalculatedVat20", "PDV 20", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "noRealEstateCalculatedVat10", "PDV 10", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "relatedPartyIdentifier", "PIB", 110, 110, 110);
			SwingUtil.setColumn(tblSpisak, "vatPeriod", "Mesec", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "calculationNumber", "Broj evidencije", 120, 120, 120);

			// Sums the four amount columns over all loaded rows; the map keys are the column names
			// used just below.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "noRealEstateBaseAmount20", "noRealEstateBaseAmount10", "noRealEstateCalculatedVat20",
							"noRealEstateCalculatedVat10" });
			txtOsnovica20.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("noRealEstateBaseAmount20"), 2))).trim());
			txtOsnovica10.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("noRealEstateBaseAmount10"), 2))).trim());
			txtPDV20.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("noRealEstateCalculatedVat20"), 2))).trim());
			txtPDV10.setText((NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("noRealEstateCalculatedVat10"), 2))).trim());

		}
		super.configureTable();
	}

	/**
	 * Non-numeric or empty input becomes 0, which unosIspravanDo then rejects for other controls.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}

	/**
	 * Validation for the control losing focus or triggering an action. The code field itself
	 * always passes, so the user can keep typing. Any other control needs a nonzero code. A code
	 * with no skla row still returns true, with sklaid set to 0.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifras)
			return true;

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;
			return true;
		} 
	}

	/**
	 * Colours each cell with a fixed background and the given text colour, and uses a highlight
	 * background for rows whose NOVI_ARTIKAL is "NOVI"; it reads that column from pom_kartica by
	 * row index.
	 */
	class StatusColumnCellRendererNoviArtikal extends DefaultTableCellRenderer {
		private Color boja = null;
		private Color bojaSlova = null;
		private static final long serialVersionUID = -896855236454050146L;
		public StatusColumnCellRendererNoviArtikal(Color aColor) {
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			
			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("NOVI")) {
				l.setBackground(new Color(251, 49, 39));
			}

			return l;
		}
	}

	/**
	 * Rows marked "STARI" whose VP_CIJENA differs from STARA_CIJENA get one highlight, and the
	 * second check overrides it with another when LAGER is also above zero, so the order of the
	 * two checks matters.
	 */
	class StatusColumnCellRendererLager extends DefaultTableCellRenderer {

		private Color boja = null;
		private Color bojaSlova = null;
		private static final long serialVersionUID = -896855236454050146L;
		
		public StatusColumnCellRendererLager(Color aColor) {
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			
			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "VP_CIJENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
				l.setBackground(new Color(255, 255, 0));
			}

			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "LAGER") > 0 && pom_kartica.getDoubleAtCol(row, "VP_CIJENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
				l.setBackground(new Color(251, 49, 39));
			}
			

			return l;
		}
	}
	
	/**
	 * Places the warehouse label, code field and its read-only name on one row of the centre area.
	 */
	protected void layoutComponentsCenter(Container container) {

		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladiste:", 7 * 8 + 1));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		container.add(panelPolja);

	}

	/**
	 * Puts the four rate totals in one row, followed by the load button, the send checkbox and the
	 * write button.
	 */
	protected void layoutComponentsSaldo(Container container) {

		JPanel red = createFlowPane();

		red.add(SwingUtil.createJLabel("Osnovica 20:", 20, 18, Color.red));
		red.add(txtOsnovica20);
		red.add(SwingUtil.createJLabel("Osnovica 10:", 20, 18, Color.red));
		red.add(txtOsnovica10);
		red.add(SwingUtil.createJLabel("PDV 20:", 20, 18, Color.red));
		red.add(txtPDV20);
		red.add(SwingUtil.createJLabel("PDV 10:", 20, 18, Color.red));
		red.add(txtPDV10);
		// The two buttons carry the action names json and upisi, the aReport values printPressed
		// branches on; the load button takes no focus.
		JButton dugme = createButton(new IconDoAction(this, "Učitaj", "json", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		red.add(checkSaljiSEF);
		red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
		container.add(red);
	}

	/**
	 * The west area only shows the screen's title label.
	 */
	protected void layoutComponentsWest(Container aContainer) {

		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Pojedinačna evidencija PDV-a", 20, 18, Color.red));
		panelPolja.add(red);

		aContainer.add(panelPolja);
	}

	protected void layoutComponentsEast(Container aContainer) {

	}
	

}
