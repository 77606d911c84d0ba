/*
 * Loads UBL invoice and credit note files into an in-memory list and then writes them as fakt
 * rows. printPressed dispatches on the button command. "xml" resets pom_kartica and has ucitajXml
 * add one row per invoice line. "upisi" has upisi write those rows and then empties the list.
 * unosIspravanDo runs first in both cases and resolves sklaid from the typed warehouse code, which
 * the duplicate check and every written row depend on. komitent looks up, and may insert, the
 * buyer while files are still being loaded, and configureTable shows the list with its base and
 * VAT totals.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Import of e-invoices (UBL Invoice XML files) into invoicing: "Učitaj" lists the lines of the
 * chosen files, "Upiši" writes each invoice as one document of fakt in the chosen warehouse
 * (OTPREM keeps the invoice number, so an invoice already imported is skipped). The buyer is found
 * by its tax number (komt.IDENTBROJ) and added to the partners when missing.
 */
public class ImportEfakuraXml extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/** Columns of the listed lines, in the order ucitajXml adds them. */
	public static final String[] KOLONE = { "datoteka", "broj", "datum", "valuta", "pib", "naziv", "sifraKomitenta",
			"idKomitenta", "opis", "jm", "kol", "cena", "vred", "procenat", "iznospor" };

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtOsnovica;
	private JTextField txtPdv;
	/**
	 * sifras is the typed warehouse code. sklaid is its ID, set by unosIspravanDo and 0 while
	 * unknown.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	/**
	 * The current list of invoice lines. It is replaced by a fresh model before each load and
	 * after each write.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	public ImportEfakuraXml(Application aApp) {
		super(aApp);
		setTitle("Import e-faktura (XML)");
		// An empty model with the KOLONE columns, so the table has its headers before any file is
		// loaded.
		pom_kartica = noviModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	private static CursorTableModel noviModel() {
		Vector<String> kolone = new Vector<String>();
		for (String k : KOLONE) {
			kolone.add(k);
		}
		return new CursorTableModel(kolone);
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		// Leaving the code field shows the warehouse name from SKLA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// Read-only totals, filled by configureTable.
		txtOsnovica = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		txtPdv = SwingUtil.createReadOnlyTextField(150, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// Both commands pass through this check, which resolves sklaid. Without a known warehouse
		// nothing is read or written.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		if (aReport.equalsIgnoreCase("xml")) {
			JFileChooser fileChooser = new JFileChooser();
			// Several files can be chosen at once.
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setFileFilter(new FileNameExtensionFilter("xml", "xml"));
			fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
			if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			// The list is reset, so loads do not accumulate. A file that fails shows a message,
			// but the other files still load.
			pom_kartica = noviModel();
			for (File file : fileChooser.getSelectedFiles()) {
				if (!ucitajXml(file)) {
					SwingUtil.prikaziNeispravanUnos(this, "Datoteka " + file.getName() + " nije e-faktura.");
				}
			}
			configureTable();
		} else if (aReport.equalsIgnoreCase("upisi")) {
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Nema učitanih faktura.");
				return;
			}
			// The count is of invoices, not of lines.
			int upisano = upisi();
			SwingUtil.prikaziObavjestenje(this, "Upisano faktura: " + upisano);
			// The list is emptied after writing, so a second click cannot write the same rows
			// again.
			pom_kartica = noviModel();
			configureTable();
		}
	}

	/** The first element of that local name under aRoditelj (any namespace), or null. */
	private static Element prvi(Element aRoditelj, String aNaziv) {
		// A null parent gives null, so nested calls such as prvi(prvi(root, ...), ...) simply end
		// in null when an element is missing.
		if (aRoditelj == null) {
			return null;
		}
		// Searches all descendants in document order, with "*" matching any namespace, so the
		// match can lie deeper than a direct child.
		NodeList nl = aRoditelj.getElementsByTagNameNS("*", aNaziv);
		return nl.getLength() == 0 ? null : (Element) nl.item(0);
	}

	/** The text of the direct child aNaziv of aRoditelj, "" when missing. */
	private static String dijete(Element aRoditelj, String aNaziv) {
		if (aRoditelj == null) {
			return "";
		}
		// Only direct children are scanned, so an element of the same name nested deeper is not
		// taken.
		for (Node n = aRoditelj.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && aNaziv.equals(n.getLocalName())) {
				return n.getTextContent().trim();
			}
		}
		return "";
	}

	private static String tekst(Element aRoditelj, String aNaziv) {
		Element e = prvi(aRoditelj, aNaziv);
		// A missing element gives "", which chains through null parents from prvi.
		return e == null ? "" : e.getTextContent().trim();
	}

	/**
	 * Adds the lines of one invoice file to the list. An invoice whose number is already stored
	 * for this warehouse and year adds nothing; false when the file is no readable invoice.
	 */
	public boolean ucitajXml(File aFile) {
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Needed because getLocalName, used for every name test here, gives null for elements
			// parsed without namespace awareness.
			dbf.setNamespaceAware(true);
			// External entities and DTDs are not loaded, so the parse reads only the file itself.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setXIncludeAware(false);
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(aFile);
		} catch (Exception e) {
			// Any parse or read failure gives false, and the caller names the file in a message.
			e.printStackTrace();
			return false;
		}
		Element root = doc.getDocumentElement();
		// Only these two roots are accepted. Their line and quantity elements have different names
		// below.
		if (!"Invoice".equals(root.getLocalName()) && !"CreditNote".equals(root.getLocalName())) {
			return false;
		}
		String broj = dijete(root, "ID");
		String datum = dijete(root, "IssueDate");
		String valuta = dijete(root, "DueDate");
		// A missing due date falls back to the issue date.
		if (valuta.length() == 0) {
			valuta = datum;
		}
		if (broj.length() == 0 || datum.length() < 4) {
			return false;
		}
		// The year is read from the first four characters, so IssueDate must begin with the year.
		// The length check above guarantees four characters.
		int godina = NumberUtil.strToIntDef(datum.substring(0, 4), 0);

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(godina);
		params.add(broj);
		// An invoice number already stored for this warehouse and year is not an error. It adds no
		// rows and returns true, so no message is shown.
		if (!DataCollector.vratiKursorZa("SELECT BRDOK FROM fakt WHERE SKLAID=? AND GODINA=? AND OTPREM=?", params)
				.isEmpty()) {
			System.out.println("Faktura " + broj + " je vec upisana.");
			return true;
		}

		Element kupac = prvi(prvi(root, "AccountingCustomerParty"), "Party");
		// The tax number comes from PartyTaxScheme, or from EndpointID when that is empty.
		String pib = tekst(prvi(kupac, "PartyTaxScheme"), "CompanyID");
		if (pib.length() == 0) {
			pib = dijete(kupac, "EndpointID");
		}
		// A leading "RS" in any letter case is dropped before the lookup, so "rs100" becomes
		// "100".
		if (pib.toUpperCase().startsWith("RS")) {
			pib = pib.substring(2);
		}
		String naziv = tekst(prvi(kupac, "PartyLegalEntity"), "RegistrationName");
		if (naziv.length() == 0) {
			naziv = tekst(prvi(kupac, "PartyName"), "Name");
		}
		// This may insert a new partner now, at load time, even if Upiši is never pressed.
		int[] komitent = komitent(pib, naziv);

		NodeList stavke = root.getElementsByTagNameNS("*",
				"Invoice".equals(root.getLocalName()) ? "InvoiceLine" : "CreditNoteLine");
		for (int i = 0; i < stavke.getLength(); i++) {
			Element stavka = (Element) stavke.item(i);
			// Credit notes carry CreditedQuantity instead of InvoicedQuantity.
			Element kolicina = prvi(stavka, "InvoicedQuantity");
			if (kolicina == null) {
				kolicina = prvi(stavka, "CreditedQuantity");
			}
			// A missing or unparsable quantity becomes 0, as do the amounts below.
			double kol = kolicina == null ? 0 : NumberUtil.strToDoubleDef(kolicina.getTextContent().trim(), 0);
			double vred = NumberUtil.strToDoubleDef(dijete(stavka, "LineExtensionAmount"), 0);
			double cena = NumberUtil.strToDoubleDef(tekst(prvi(stavka, "Price"), "PriceAmount"), 0);
			double procenat = NumberUtil.strToDoubleDef(tekst(prvi(stavka, "ClassifiedTaxCategory"), "Percent"), 0);
			// The values must be added in KOLONE order, since the rows are read back by those
			// column names.
			Vector<Object> red = new Vector<Object>();
			red.add(aFile.getName());
			red.add(broj);
			red.add(datum);
			red.add(valuta);
			red.add(pib);
			red.add(naziv);
			red.add(komitent[0]);
			red.add(komitent[1]);
			red.add(tekst(prvi(stavka, "Item"), "Name"));
			// getAttribute gives "" when the quantity has no unitCode.
			red.add(kolicina == null ? "" : kolicina.getAttribute("unitCode"));
			red.add(kol);
			red.add(cena);
			red.add(vred);
			red.add(procenat);
			// VAT is base times rate over 100, rounded to 2 decimals. For example, 123.45 at 20
			// gives 24.69.
			red.add(NumberUtil.round(vred * procenat / 100, 2));
			pom_kartica.addRow(red);
		}
		return true;
	}

	/**
	 * Code and ID of the partner with tax number aPib in this company; a missing one is added
	 * with the next free code and the invoice's name.
	 */
	private int[] komitent(String aPib, String aNaziv) {
		String sql = "SELECT ID, SIFRA FROM komt WHERE SIFRAP=? AND IDENTBROJ=?";
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(aPib);
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
		// A partner is added only when the tax number is not empty.
		if (ctm.isEmpty() && aPib.length() > 0) {
			ArrayList<Object> p = new ArrayList<Object>();
			p.add(Procedure.sifra_preduzeca);
			CursorTableModel slobodna = DataCollector.vratiKursorZa(
					"SELECT COALESCE(MAX(SIFRA),0)+1 AS SIFRA FROM komt WHERE SIFRAP=?", p);
			// These conditions and values are collected for insertTab. The name falls back to the
			// tax number when the invoice has none.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", slobodna.getIntAtCol("SIFRA"));
			dodajUpis("IDENTBROJ", aPib);
			dodajUpis("NAZIV", aNaziv.length() == 0 ? aPib : aNaziv);
			dodajUpis("PDV", "D");
			if (insertTab("komt")) {
				// The same query is run again to get the ID assigned on insert.
				ctm = DataCollector.vratiKursorZa(sql, params);
			}
		}
		// Gives code and then ID, matching the order of the row values, or 0 and 0 when no partner
		// is found.
		return ctm.isEmpty() ? new int[] { 0, 0 } : new int[] { ctm.getIntAtCol("SIFRA"), ctm.getIntAtCol("ID") };
	}

	/** Writes the listed invoices into fakt, one document each; returns how many were written. */
	public int upisi() {
		int upisano = 0;
		// brojFakture is the invoice being written. Consecutive rows with the same number share
		// brdok.
		String brojFakture = null;
		int brdok = 0;
		int rbr = 0;
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			String broj = pom_kartica.getStringAtCol(i, "broj");
			String datum = pom_kartica.getStringAtCol(i, "datum");
			// datum has at least four characters, because ucitajXml only adds rows that passed
			// that check.
			int godina = NumberUtil.strToIntDef(datum.substring(0, 4), 0);
			// A new number starts a new document. This relies on ucitajXml adding each invoice's
			// lines together. For example, rows A, A, B give A rows 1 and 2, and B row 1 in the
			// next document.
			if (!broj.equals(brojFakture)) {
				brojFakture = broj;
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sklaid);
				params.add(godina);
				// The next BRDOK for the warehouse and year. It is queried after the earlier
				// invoice's rows are inserted, so each invoice gets the following number.
				CursorTableModel ctm = DataCollector.vratiKursorZa(
						"SELECT COALESCE(MAX(BRDOK),0)+1 AS BRDOK FROM fakt WHERE SKLAID=? AND GODINA=?", params);
				brdok = ctm.getIntAtCol("BRDOK");
				rbr = 0;
				upisano++;
			}
			rbr++;
			ArrayList<Object> params = new ArrayList<Object>();
			// The rate is matched as text with ".0" removed, so 20.0 becomes "20".
			params.add(String.valueOf(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "procenat"), 0)).replace(".0", ""));
			params.add("");
			CursorTableModel porez = DataCollector.vratiKursorZa("SELECT ID FROM porez WHERE PROCENAT=? AND KATEGORIJA=?", params);
			// The row key is warehouse, year, document and line number.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("GODINA", godina);
			dodajUslov("BRDOK", brdok);
			dodajUslov("RBR", rbr);
			dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "idKomitenta"));
			dodajUpis("DATUM", datum);
			dodajUpis("VALUTA", pom_kartica.getStringAtCol(i, "valuta"));
			dodajUpis("DATISP_OD", datum);
			dodajUpis("DATISP_DO", datum);
			// OTPREM keeps the invoice number, which ucitajXml checks to skip an import of the
			// same invoice.
			dodajUpis("OTPREM", broj);
			dodajUpis("NAPOMENA", pom_kartica.getStringAtCol(i, "datoteka"));
			dodajUpis("OPIS", pom_kartica.getStringAtCol(i, "opis"));
			dodajUpis("JM", pom_kartica.getStringAtCol(i, "jm"));
			dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "kol"));
			dodajUpis("CENA", pom_kartica.getDoubleAtCol(i, "cena"));
			dodajUpis("VRED", pom_kartica.getDoubleAtCol(i, "vred"));
			// POREZID is 0 when no tax rate matched.
			dodajUpis("POREZID", porez.isEmpty() ? 0 : porez.getIntAtCol("ID"));
			dodajUpis("IZNOSPOR", pom_kartica.getDoubleAtCol(i, "iznospor"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("fakt");
		}
		return upisano;
	}

	public CursorTableModel getPodaci() {
		// Returns the list model itself, not a copy.
		return pom_kartica;
	}

	@Override
	protected void configureTable() {
		// A model without columns skips the layout, but super.configureTable still runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "datoteka", "Datoteka", 80, 120, 200);
			SwingUtil.setColumn(tblSpisak, "broj", "Broj fakture", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "datum", "Datum", 70, 80, 90);
			SwingUtil.setColumn(tblSpisak, "pib", "PIB", 80, 100, 110);
			SwingUtil.setColumn(tblSpisak, "naziv", "Kupac", 100, 200, 400);
			SwingUtil.setColumn(tblSpisak, "opis", "Opis", 100, 200, 400);
			SwingUtil.setColumn(tblSpisak, "vred", "Osnovica", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "iznospor", "PDV", 60, 80, 100);
			// The base and VAT totals are summed over all listed rows and rounded to 2 decimals.
			Map<String, Double> salda = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "vred", "iznospor" });
			txtOsnovica.setText(NumberUtil.formatNumber(NumberUtil.round(salda.get("vred"), 2)).trim());
			txtPdv.setText(NumberUtil.formatNumber(NumberUtil.round(salda.get("iznospor"), 2)).trim());
		}
		super.configureTable();
	}

	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}

	/** The warehouse must exist before files are read or written. */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Leaving the warehouse field itself checks nothing.
		if (aControl == txtSifras) {
			return true;
		}
		// These conditions are used by the readTab right after them.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		return true;
	}

	protected void layoutComponentsCenter(Container container) {
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 60));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		container.add(red);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Osnovica:", 20, 18, Color.red));
		red.add(txtOsnovica);
		red.add(SwingUtil.createJLabel("PDV:", 20, 18, Color.red));
		red.add(txtPdv);
		// The "xml" and "upisi" commands are the ones printPressed dispatches on. This button is
		// also kept out of keyboard focus.
		JButton dugme = createButton(new IconDoAction(this, "Učitaj", "xml", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		red.add(createButton(new DoAction(this, "Upiši", "upisi")));
		container.add(red);
	}

	/**
	 * The west and east areas are left empty.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}
}
