/*
 * Books the material breakdown (vrsta RM) that belongs to a production document of vrsta RP. The
 * user enters the RP storage, the material storage, the price storage and the document number, and
 * unosIspravanDo turns these codes into IDs (sklaid, prsid, sklaZaCijenuid) that every later query
 * uses, so validation must succeed before anything is displayed or booked. The display action
 * reads the RP document, expands each product through its composition, and fills c_repromaterijal
 * with the normed quantity left to book, stock, price and value; that model drives the table, the
 * totals and the item editor (citanjeStavke, upis, brisanje). The booking action then writes a
 * promet header and a promets line for each checked row with a positive value, and the print
 * action builds reports from the same tables.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Extends PrometFrame, which supplies the action hooks this class overrides, the condition/write
 * helpers (dodajUslov, dodajUpis, readTab, insertTab, findCol) and the shared table tblSpisak.
 */
public class PrometUlazKnjizenjeRM extends PrometFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Header inputs; the storage-code fields each pair with a read-only name field that their
	 * focus listener fills.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtSklaZaCijenu;
	private JTextField txtSklaZaCijenuNatpis;
	private JTextField txtProizvod;
	private JTextField txtDok;

	/**
	 * Set while the product in the item editor is validated; proizvod_aid later scopes the phase
	 * lookup and becomes Proizvodid of a newly added row.
	 */
	private boolean postoji;
	private int proizvod_aid = 0;
	private String proiz = "";

	/**
	 * Codes as typed, parsed by saEkrana; a code that does not parse becomes 0, which validation
	 * rejects.
	 */
	private int godina = 0;
	private int sifras = 0;
	private int prs = 0;
	private int sklaZaCijenu = 0;

	private String proizvod = "";
	private String nomen_proizvod = "";
	private String nomen_fabricki = "";

	private String vrprom = "";

	private int dok = 0;

	private java.util.Date datumDokumenta;
	private java.util.Date datum = null;

	private boolean stavkaPronadjena = false;
	/**
	 * Database IDs resolved from the typed codes in unosIspravanDo; they stay 0 until that
	 * validation has passed.
	 */
	private int sklaid = 0;
	private int prsid = 0;
	private int sklaZaCijenuid = 0;
	/**
	 * Storage type of the price storage, passed to Procedure.cenaNomen so the price is read for
	 * that kind of storage.
	 */
	private String sklaZaCijenuVrsta = "";
	/**
	 * Running row number given to composition rows across all products of one display, so Rbr is
	 * unique within a display.
	 */
	private int rbrPomSastav = 0;
	private int nomenid = 0;
	private int nomen_sifra = 0;
	private String nomen_naziv = "";
	private int nomen_porezid = 0;

	/**
	 * True when the product entered in the item editor occurs among the products of the loaded RP
	 * document.
	 */
	private boolean pronasaoFazu;
	private int rbr = 0;
	private int sifran = 0;
	private int proizvod_a = 0;
	private int faza_a = 0;
	private int faza_aid = 0;

	/**
	 * Values of the row being edited; citanjeStavke loads them from the table, saEkrana from the
	 * fields, and upis writes them back.
	 */
	private double norKol = 0;
	private double lagerKolicina = 0;
	private double prodajnaCijena = 0;
	private double zalihe = 0;
	private double malcen = 0;
	private double vrijednost = 0;

	private String sifranNatpis = "";

	/**
	 * Item-editor inputs for one row of c_repromaterijal, plus the two read-only totals shown in
	 * the saldo panel.
	 */
	private JCheckBox txtCheckV;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtProizvod_a;
	private JTextField txtFaza_a;
	private JTextField txtNorKol;
	private JTextField txtZalihe;
	private JTextField txtVredLager;
	private JTextField txtMalcen;
	private JTextField txtIznmald;
	private JTextField txtSifranNatpis;
	private JTextField txtJedinicaMjere;
	private JTextField txtSaldoKol1;
	private JTextField txtSaldoVred1;

	/**
	 * c_repromaterijal is the displayed breakdown model; the other three are query results kept
	 * from the last display, and c_promet_rp is also read by validation to check the edited
	 * product.
	 */
	CursorTableModel c_repromaterijal;
	CursorTableModel c_promet_rp;
	CursorTableModel c_sastav;
	CursorTableModel c_razduzenje;

	/**
	 * Uses the text fields right after super(aApp), so the fields must already exist by the time
	 * the superclass constructor returns.
	 */
	public PrometUlazKnjizenjeRM(Application aApp, int aSkladiste, int aGodina, String avrstaPrometa,
			int abrojDokumenta, int aPrometid, java.util.Date aDpo) {
		super(aApp);
		this.setTitle("Knjiženje rastavnice");
		this.sifras = aSkladiste;
		this.vrprom = avrstaPrometa;
		this.dok = abrojDokumenta;
		this.datumDokumenta = aDpo;
		this.godina = aGodina;
		// Only an RP document can be broken down; for any other vrsta a message is shown and the
		// frame is left without its header values and without pack().
		if (!vrprom.equals("RP")) {
			SwingUtil.prikaziNeispravanUnos(this, "Knjiženje je dozvoljeno samo za vrstu promjene RP.");
			return;
		}

		txtSifras.setText("" + sifras);
		txtDatum.setText(Util.formatDate(datumDokumenta));
		txtDok.setText("" + dok);

		// Three focus requests in a row; txtPrs is the last one requested.
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtDatum, true);
		SwingUtil.setFocusTo(txtPrs, true);

		pack();
	}

	@Override
	protected void initComponents() {

		// Initially selected; the frame itself is registered to receive its actions.
		txtCheckV = SwingUtil.createJCheckBox("Označi sve");
		txtCheckV.setSelected(true);
		txtCheckV.addActionListener(this);

		tblSpisak = getTable(800, 300, new DoubleEditor("#########0.00"), 6);

		// For each storage code, losing focus runs ProveraUnosaListener and NazivPoKljucuListener,
		// which looks the code up in SKLA by SIFRA and shows NAZIV; validation treats an empty
		// name field as an unknown code.
		txtSifras = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		// Key listener that lets the user browse storages from this field.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, this.application));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtPrs = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, this.application));

		txtSklaZaCijenu = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtSklaZaCijenu.addFocusListener(new ProveraUnosaListener(this));
		txtSklaZaCijenu.setDocument(new NumberDocument(3));

		txtSklaZaCijenuNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSklaZaCijenu
				.addFocusListener(new NazivPoKljucuListener(txtSklaZaCijenu, txtSklaZaCijenuNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtSklaZaCijenu.addKeyListener(KeyListeners.browseSkla(txtSklaZaCijenu, this.application));

		// One-character product flag; display and the renderer compare it with the nomen PROIZVOD
		// value of each row to preselect and to colour rows.
		txtProizvod = SwingUtil.createSelectAllTextField(25, true, JTextField.RIGHT);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));

		txtDok = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));

		txtRbr = SwingUtil.createSelectAllTextField(45, true, JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(6));

		// Article field: losing focus validates it, CitanjaPoRbrListener reacts on this frame, and
		// two name listeners show the NOMEN name and the unit of measure.
		txtSifran = SwingUtil.createSelectAllTextField(79, true, JTextField.RIGHT);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));
		txtSifran.addFocusListener(new CitanjaPoRbrListener(this));

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(270);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		// prsid and godina are ints, so the browse hook receives the values they hold at the
		// moment this line runs.
		KeyListeners.poveziBrowseArtikal(txtSifran, this.application, prsid, godina, this.potvrda);

		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

		txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, JTextField.RIGHT);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod_a.setDocument(new NumberDocument(6));

		txtFaza_a = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
		txtFaza_a.setDocument(new NumberDocument(3));

		txtNorKol = SwingUtil.createSelectAllTextField(82, true, JTextField.RIGHT);
		txtNorKol.addFocusListener(new ProveraUnosaListener(this));
		txtNorKol.setDocument(new NumberDocument(8, 8));

		txtZalihe = SwingUtil.createReadOnlyTextField(82, JTextField.RIGHT);
		txtZalihe.setDocument(new NumberDocument(8, 3));

		txtMalcen = SwingUtil.createSelectAllTextField(77, true, JTextField.RIGHT);
		txtMalcen.setDocument(new NumberDocument(8, 5));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));

		txtVredLager = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtVredLager.setDocument(new NumberDocument(8, 3));
		txtVredLager.addFocusListener(new ProveraUnosaListener(this));
		// After the value field, keyboard focus moves to the first component of the button panel.
		txtVredLager.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtIznmald = SwingUtil.createSelectAllTextField(108, true, JTextField.RIGHT);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(9, 3));

		// Read-only totals filled by popuniSaldo.
		txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		txtSaldoKol1.setDocument(new NumberDocument(8, 8));

		txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtSaldoVred1.setDocument(new NumberDocument(8, 8));

	}

	/**
	 * Runs the full validation first, then handles two actions by name: "Knjiženje" books the
	 * breakdown and returns; every other name runs the display part, which only loads rows for
	 * "Prikaz rastavnice materijala" and always proposes the next Rbr at the end.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("printPressed--1");
		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("printPressed--2");

		if (aName.equalsIgnoreCase("Knjiženje")) {

			int dok1;

			// Looks for an RM header on the material storage whose RACUN is this RP document
			// number and whose PRSID is 0; if one exists the breakdown counts as already booked
			// and nothing is written.
			dodajUslov("SKLAID", prsid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "RM");
			dodajUslov("RACUN", dok);
			dodajUslov("PRSID", 0);

			CursorTableModel rs = readTab("promet");

			boolean slogPronadjen = !rs.isEmpty();
			if (slogPronadjen) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Rastavnica materijala je već proknjižena sa skladišta " + prs + " !");
				return;

			}

			// Parameters are added in the same order as the placeholders of the WHERE text below:
			// SKLAID only when Dodatak.pass() is false, GODINA only with several years, then
			// VRPROM and PRSID.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			if (!Dodatak.pass())
				paramsDok.add(prsid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add("RM");
			paramsDok.add(0);
			// Gets the first free DOK for RM documents in that scope; every line of this booking
			// uses this one number.
			dok1 = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK",
					" where " + (Dodatak.pass() ? "" : " SKLAID=? AND ")
							+ (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND PRSID=? ", paramsDok,
					"DOK");

			// Only rows whose O check box is set and whose Vrijednost is above zero are booked;
			// unchecked or zero-value rows are skipped.
			for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {

				if (c_repromaterijal.getBooleanAtCol(k, "O")) {

					SystemOut.println("RBR: " + c_repromaterijal.getDoubleAtCol(k, "Rbr"));
					SystemOut.println("NORM KOLICINA: " + c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina"));
					SystemOut.println("zALIHE: " + c_repromaterijal.getDoubleAtCol(k, "Zalihe"));

					if (c_repromaterijal.getDoubleAtCol(k, "Vrijednost") > 0) {
						// The header insert and the ID lookup run inside the loop, once for each
						// qualifying row, all with the same SKLAID, VRPROM, DOK and PRSID key.
						dodajUslov("SKLAID", prsid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "RM");
						dodajUslov("DOK", dok1);
						dodajUslov("PRSID", 0);
						// datum comes from txtDatum through saEkrana, which the validation at the
						// start of this method called.
						dodajUpis("DPO", datum);
						dodajUpis("DPOR", datum);
						dodajUpis("VALUTA", datum);
						dodajUpis("KOMTID", 0);
						// PRS holds the RP storage ID and RACUN the RP document number; the
						// display query finds already-booked quantities through exactly these two
						// columns.
						dodajUpis("PRS", sklaid);
						dodajUpis("RACUN", dok);

						boolean result1 = insertTab("promet");

						// A failed header insert ends booking at this row; rows written before it
						// stay written and no completion message is shown.
						if (!result1) {
							return;
						}

						dodajUslov("SKLAID", prsid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "RM");
						dodajUslov("DOK", dok1);
						dodajUslov("PRSID", 0);

						// Re-reads the header by the same key to get its generated ID, which links
						// the line below to it.
						rs = findCol("promet", "ID");

						boolean result = !rs.isEmpty();
						if (!result) {
							return;
						}
						int prometid1 = result ? rs.getIntAtCol("ID") : 0;

						// Line keyed by header ID and the row's Rbr; KOL is the remaining quantity
						// (Norm_Kolicina), all three prices take Cijena and all three amounts take
						// Vrijednost, while discount, margin and VAT fields are zero.
						dodajUslov("PROMETID", prometid1);
						dodajUslov("RBR", c_repromaterijal.getDoubleAtCol(k, "Rbr"));
						dodajUpis("NOMENID", c_repromaterijal.getIntAtCol(k, "Nomenid"));
						dodajUpis("KOL", c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina"));
						dodajUpis("FAKTCEN", c_repromaterijal.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZNFAKT", c_repromaterijal.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("RABAT", 0);
						dodajUpis("IZNRABAT", 0);
						dodajUpis("NABCEN", c_repromaterijal.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZND", c_repromaterijal.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("RAZCEN", 0);
						dodajUpis("IZNRAZD", 0);
						dodajUpis("MALCEN", c_repromaterijal.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZNMALD", c_repromaterijal.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("POREZID", c_repromaterijal.getDoubleAtCol(k, "Porezid"));
						dodajUpis("PDV", 0);
						dodajUpis("IZPDV", 0);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						dodajUpis("PROIZVODID", c_repromaterijal.getIntAtCol(k, "Proizvodid"));
						dodajUpis("FAZAID", c_repromaterijal.getIntAtCol(k, "Fazaid"));

						insertTab("promets");

					}

				}
			}

			// Shown after the loop whether or not any row qualified.
			SwingUtil.prikaziObavjestenje(this, "Rastavnica materijala je završena!!!");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}

		/* PRIKAZ */

		Vector<String> kolone = new Vector<String>();
		kolone.add("O");
		kolone.add("Rbr");
		kolone.add("Artikal");
		kolone.add("P");
		kolone.add("Kod");
		kolone.add("Naziv_artikla");
		kolone.add("Proizvod");
		kolone.add("KodP");
		kolone.add("Faza");
		kolone.add("Norm_KolicinaPom");
		kolone.add("Norm_Kolicina");
		kolone.add("Zalihe");
		kolone.add("Rastavljeno");
		kolone.add("Cijena");
		kolone.add("Vrijednost");
		kolone.add("Nomenid");
		kolone.add("Porezid");
		kolone.add("Proizvodid");
		kolone.add("Fazaid");
		c_repromaterijal = new CursorTableModel(kolone, new Integer[] { 0 });

		ArrayList<Object> params = new ArrayList<Object>();

		// RP storage ID, then the year when several years are kept; the document number is
		// appended only for the display action.
		params.add(sklaid);

		if (Opcije.viseGodina)
			params.add(godina);

		String sql = "";

		if (aName.equalsIgnoreCase("Prikaz rastavnice materijala")) {

			params.add(dok);

			// Groups the RP lines by product code, summing quantity (KOLICINA) and IZNMALD per
			// product, and leaves out articles whose PROIZVOD flag is 'U'.
			sql = "SELECT P.SKLAID SIFRAS,(PS.NOMENID)PROIZVODID,N.SIFRA PROIZVOD, N.NAZIV ,SUM(PS.KOL)KOLICINA,SUM(PS.IZNMALD)VRIJEDNOST,N.OZNAKA, "
					+ " (C.PRODCENA)CENA,PO.PROCENAT,N.POREZID "
					+ " FROM promet P " + " LEFT OUTER JOIN promets PS ON PS.PROMETID=P.ID "
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
					+ " LEFT OUTER JOIN porez PO ON N.POREZID=PO.ID "
					+ " LEFT OUTER JOIN cenovnik C ON PS.NOMENID=C.NOMENID AND P.SKLAID = C.SKLAID "
					+ (Opcije.viseGodina ? " AND P.GODINA = C.GODINA " : "") + " WHERE " + "P.SKLAID=? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ " AND P.VRPROM='RP' AND P.DOK=? AND N.PROIZVOD<>'U' " + " GROUP BY N.SIFRA ";

			SystemOut.println("SQL: " + sql);

			c_promet_rp = DataCollector.vratiKursorZa(sql, params);

			// Restarts row numbering so each display numbers its rows from 1.
			rbrPomSastav = 0;

			boolean lagerPronadjen = false;

			// One pass per product of the RP document; each pass expands that product's
			// composition into table rows.
			for (int i = 0; i < c_promet_rp.getRowCount(); i++) {

				params.clear();
				params.add(prsid);

				if (Opcije.viseGodina)
					params.add(godina);

				params.add(Procedure.sifra_preduzeca);

				params.add(c_promet_rp.getIntAtCol(i, "PROIZVODID"));

				// composition is expanded through up to four nested semi-finished levels (OZNAKA='N')
				sql = "SELECT S.PROIZVODID as Proizvodid,S.FAZAID as Fazaid,F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',PR.FAB_BROJ AS 'KodP', "
						+ "COALESCE(S4.NOMENID,COALESCE(S3.NOMENID,COALESCE(S2.NOMENID,COALESCE(S1.NOMENID,S.NOMENID))))Nomenid,"
						+ "COALESCE(S4.KOL*S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S2.KOL*S1.KOL*S.KOL,COALESCE(S1.KOL*S.KOL,S.KOL))))Kol "
						+ " FROM sastav S  "
						+ " LEFT OUTER JOIN sastav S1 ON S1.PROIZVODID=S.NOMENID and (S.NOMENID IN (SELECT ID FROM nomen N1 WHERE N1.ID=S.NOMENID AND N1.OZNAKA='N')) "
						+ " LEFT OUTER JOIN sastav S2 ON S2.PROIZVODID=S1.NOMENID and (S1.NOMENID IN (SELECT ID FROM nomen N2 WHERE N2.ID=S1.NOMENID AND N2.OZNAKA='N')) "
						+ " LEFT OUTER JOIN sastav S3 ON S3.PROIZVODID=S2.NOMENID and (S2.NOMENID IN (SELECT ID FROM nomen N3 WHERE N3.ID=S2.NOMENID AND N3.OZNAKA='N')) "
						+ " LEFT OUTER JOIN sastav S4 ON S4.PROIZVODID=S3.NOMENID and (S3.NOMENID IN (SELECT ID FROM nomen N4 WHERE N4.ID=S3.NOMENID AND N4.OZNAKA='N')) "
						+ " LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID " + " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID "

						+ "WHERE S.SIFRAP=? AND S.PROIZVODID=? "

				;

				// Each result row is one leaf component: COALESCE takes the deepest level that
				// joined and multiplies the quantities down the chain, e.g. a semi-finished part
				// at 2 per product that needs 0.5 of a material yields Nomenid of that material
				// and Kol 2 × 0.5 = 1. The two placeholders are the company code and the product
				// ID.
				params = new ArrayList<Object>();

				params.add(Procedure.sifra_preduzeca);
				params.add(c_promet_rp.getIntAtCol(i, "PROIZVODID"));

				c_sastav = DataCollector.vratiKursorZa(sql, params);

				for (int j = 0; j < c_sastav.getRowCount(); j++) {

					// Increments for every component row, across products.
					rbrPomSastav++;
					lagerPronadjen = false;

					params.clear();

					// Sums what earlier RM bookings already took for this component: headers with
					// PRS equal to the RP storage and RACUN equal to the RP document number, which
					// is how Knjiženje writes them.
					sql = "SELECT PS.NOMENID, SUM(PS.KOL) AS KOLICINA " + "FROM promets AS PS "
							+ "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID " + "WHERE "
							+ (Opcije.viseGodina ? "P.GODINA = ? AND " : "")
							+ "P.PRS = ? " + "AND P.RACUN = ? " + "AND P.VRPROM = 'RM' " + "AND NOMENID = ? "
							+ "GROUP BY NOMENID";

					// Placeholder order is year (when used), RP storage, document number,
					// component ID, matching the query text.
					params = new ArrayList<Object>();

					if (Opcije.viseGodina)
						params.add(godina);
					params.add(sklaid);
					params.add(dok);

					params.add(c_sastav.getIntAtCol(j, "Nomenid"));

					c_razduzenje = DataCollector.vratiKursorZa(sql, params);

					// Zero when no earlier booking touched this component.
					double rastavljenaKolicina = !c_razduzenje
							.isEmpty() ? c_razduzenje.getDoubleAtCol("KOLICINA") : 0d;

					// Price decimals come from the production option, or 6 when the option is off.
					int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
							? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;

					// Name, code, product flag, factory number and tax ID of the component; each
					// falls back to 0 or "" when the nomen row is missing.
					dodajUslov("ID", c_sastav.getIntAtCol(j, "Nomenid"));
					CursorTableModel rs = readTab("nomen");

					nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
					nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
					nomen_proizvod = !rs.isEmpty() ? rs.getStringAtCol("PROIZVOD") : "";
					nomen_fabricki = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";
					nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

					// cenaNomen leaves its result in the static Procedure.pom_prodajna_cena, so
					// the value must be read straight after each call; when the price for the
					// storage's own type is 0, a second lookup with type "V" is tried.
					Procedure.cenaNomen(c_sastav.getIntAtCol(j, "Nomenid"), sklaZaCijenuid, godina, sklaZaCijenuVrsta,
							decimaleCijena);
					prodajnaCijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);

					if (prodajnaCijena == 0) {
						Procedure.cenaNomen(c_sastav.getIntAtCol(j, "Nomenid"), sklaZaCijenuid, godina, "V",
								decimaleCijena);
						prodajnaCijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
					}

					// Stock on the material storage is incoming minus outgoing, rounded to 3
					// decimals, e.g. KOLUL 50 and KOLIZ 12.5 give 37.5; no lager row gives 0.
					dodajUslov("SKLAID", prsid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", c_sastav.getIntAtCol(j, "Nomenid"));
					rs = readTab("lager");
					lagerPronadjen = !rs.isEmpty();

					lagerKolicina = lagerPronadjen
							? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3)
							: 0;

					// Normed need is the per-unit component quantity times the RP quantity of the
					// product, e.g. 0.25 × 40 = 10.000.
					double normiranaKolicina = NumberUtil
							.round(c_sastav.getDoubleAtCol(j, "Kol") * c_promet_rp.getDoubleAtCol(i, "KOLICINA"), 3);

					Vector<Object> red = new Vector<Object>();
					// Pre-checked only when the component's product flag equals the flag typed in
					// txtProizvod and it has a positive price.
					red.add(nomen_proizvod.equalsIgnoreCase(this.proizvod) && prodajnaCijena > 0); // 0
					red.add(rbrPomSastav); // 1
					red.add(nomen_sifra); // 2
					red.add(nomen_proizvod); // 3
					red.add(nomen_fabricki); // 4
					red.add(nomen_naziv); // 5
					red.add(c_sastav.getIntAtCol(j, "Proizvod")); // 6
					red.add(c_sastav.getIntAtCol(j, "KodP")); // 7
					red.add(c_sastav.getIntAtCol(j, "Faza")); // 8
					// Column 9 keeps the full normed quantity; after subtracting what was already
					// booked, column 10 holds the remainder, e.g. 10 − 4 = 6.
					red.add(normiranaKolicina); // 9

					normiranaKolicina -= rastavljenaKolicina;

					red.add(normiranaKolicina); // 10
					red.add(lagerKolicina); // 11
					red.add(rastavljenaKolicina); // 12
					red.add(prodajnaCijena); // 13
					// Value is the remainder times price rounded to 2 decimals, e.g. 6 × 2.50 =
					// 15.00.
					red.add(NumberUtil.round((normiranaKolicina * prodajnaCijena), 2)); // 14
					red.add(c_sastav.getIntAtCol(j, "Nomenid")); // 15
					red.add(nomen_porezid); // 16
					red.add(c_sastav.getIntAtCol(j, "Proizvodid")); // 17
					red.add(c_sastav.getIntAtCol(j, "Fazaid")); // 18
					c_repromaterijal.addRow(red);

					SwingUtil.setFocusTo(txtRbr, true);
				}

			}

			// Table setup and totals run only after a display load.
			configureTable();
			popuniSaldo();

		}

		// Proposes the next row number as the last row's Rbr plus one, e.g. last Rbr 12 gives 13,
		// or 1 for an empty table.
		if (c_repromaterijal.getRowCount() != 0) {
			txtRbr.setText("" + (Integer.valueOf(c_repromaterijal.getValueAt(c_repromaterijal.getRowCount() - 1, 1).toString())
					.intValue() + 1));
		} else {
			txtRbr.setText("1");
		}

		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		SwingUtil.setFocusTo(txtRbr, true);

	}

	/**
	 * Row colouring for the breakdown table: white by default, red when the row's product flag
	 * differs from txtProizvod or its value is below 0.001, and cyan when the Rastavljeno cell's
	 * text is anything other than "0.0"; cyan is set last so it overrides red. The legend in
	 * layoutComponentsUnos uses the same three colours.
	 */
	class StatusColumnCellRendererRM extends DefaultTableCellRenderer {

		private Color boja = null;
		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererRM(Color aColor) {
			boja = new Color(255, 255, 255);
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {

			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			if (!c_repromaterijal.getStringAtCol(row, "P").equalsIgnoreCase(proizvod)
					|| c_repromaterijal.getDoubleAtCol(row, "Vrijednost") < 0.001) {
				l.setBackground(new Color(255, 0, 0));
			}
			if (!c_repromaterijal.getStringAtCol(row, "Rastavljeno").equalsIgnoreCase("0.0")) {
				l.setBackground(new Color(21, 209, 226));
			}
			return l;
		}
	}

	/**
	 * Copies the header and item fields into the state fields; text that does not parse becomes 0.
	 * txtVredLager is not read here, so vrijednost is handled separately by callers.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		sklaZaCijenu = NumberUtil.strToIntDef(txtSklaZaCijenu.getText().trim(), 0);
		proizvod = txtProizvod.getText().trim();

		datum = Util.strToDate(txtDatum.getText().trim());

		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);

		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
		faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
		norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
		malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);

	}

	/**
	 * When potvrda.odreaguj is false, the article field is left as it is and the flag is set back
	 * to true for the next call. Product and phase are written only for a found row and otherwise
	 * keep their text, while the other item fields are cleared.
	 */
	public void naEkranStavku() {
		if (potvrda.odreaguj == true) {
			txtSifran.setText(stavkaPronadjena == true ? "" + sifran : "");
		} else {
			potvrda.odreaguj = true;
		}
		if (stavkaPronadjena == true) {
			txtProizvod_a.setText(stavkaPronadjena == true ? "" + proizvod_a : "");
			txtFaza_a.setText(stavkaPronadjena == true ? "" + faza_a : "");
		}
		txtMalcen.setText(stavkaPronadjena == true ? "" + malcen : "");
		txtVredLager.setText(stavkaPronadjena == true ? "" + vrijednost : "");
		txtZalihe.setText(stavkaPronadjena == true ? "" + zalihe : "");
		txtSifranNatpis.setText(stavkaPronadjena == true ? sifranNatpis : "");
		txtNorKol.setText(stavkaPronadjena == true ? "" + norKol : "");
		txtSifran.selectAll();
	}

	/**
	 * Searches the table for the row whose Rbr equals the typed one and loads its values into the
	 * state fields; if several rows share that Rbr the last one wins. Returns whether any row
	 * matched.
	 */
	public boolean citanjeStavke() {
		stavkaPronadjena = false;
		saEkrana();

		for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {
			if (c_repromaterijal.getIntAtCol(k, "Rbr") == rbr) {
				stavkaPronadjena = true;
				sifran = c_repromaterijal.getIntAtCol(k, "Artikal");
				proizvod_a = c_repromaterijal.getIntAtCol(k, "Proizvod");
				faza_a = c_repromaterijal.getIntAtCol(k, "Faza");
				malcen = c_repromaterijal.getDoubleAtCol(k, "Cijena");
				norKol = c_repromaterijal.getDoubleAtCol(k, "Norm_Kolicina");
				vrijednost = c_repromaterijal.getDoubleAtCol(k, "Vrijednost");
				zalihe = c_repromaterijal.getDoubleAtCol(k, "Zalihe");
				sifranNatpis = c_repromaterijal.getStringAtCol(k, "Naziv_artikla");
				SystemOut.println("vrijednost*******b " + vrijednost);
			}
		}

		SystemOut.println("citanjeStavke*******+" + norKol);

		return stavkaPronadjena;
	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches the control that lost
	 * focus, so a control's own value is checked when a later control is validated; e.g. leaving
	 * txtPrs checks the main storage but not prs itself. A null control runs every check. Along
	 * the way it resolves storage IDs and loads article, product, phase, stock and price data.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		CursorTableModel rs;
		boolean result;

		// Price decimals come from the production option, or 5 when the option is off.
		int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
				? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;

		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The storage must exist for this company; a storage marked 'C' is accepted only for
		// authorisation level 4.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the name listener found no storage for this code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		result = !rs.isEmpty();
		if (result) {
			if (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtDatum)
			return true;
		if (aControl == txtPrs)
			return true;
		if (prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta materijala.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		if (txtPrsNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta materijala.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", prs);
		rs = readTab("skla");
		result = !rs.isEmpty();
		prsid = result ? rs.getIntAtCol("ID") : 0;
		if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		// The price storage also supplies VRSTA_SKLADISTA, used for later price lookups.
		if (aControl == txtSklaZaCijenu)
			return true;
		if (sklaZaCijenu == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta za " + Nazivi.cijenu(false) + " materijala.");
			SwingUtil.setFocusTo(txtSklaZaCijenu, true);
			return false;
		}
		if (txtSklaZaCijenuNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta za " + Nazivi.cijenu(false) + " materijala.");
			SwingUtil.setFocusTo(txtSklaZaCijenu, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sklaZaCijenu);
		rs = readTab("skla");

		result = !rs.isEmpty();
		sklaZaCijenuid = result ? rs.getIntAtCol("ID") : 0;
		sklaZaCijenuVrsta = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

		if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSklaZaCijenu, true);
			return false;
		}

		if (aControl == txtProizvod)
			return true;
		if (aControl == txtDok)
			return true;
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		// Entering the row number always resets it to the next free Rbr, refreshes the totals and
		// clears the item fields, so a new row starts blank.
		if (aControl == txtRbr) {

			if (c_repromaterijal.getRowCount() != 0) {
				txtRbr.setText("" + (Integer
						.valueOf(c_repromaterijal.getValueAt(c_repromaterijal.getRowCount() - 1, 1).toString()).intValue()
						+ 1));
			} else {
				txtRbr.setText("1");
			}

			this.rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			this.popuniSaldo();
			stavkaPronadjena = false;
			naEkranStavku();
			return true;

		}
		if (aControl == txtSifran) {
			if (rbr == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
				SwingUtil.setFocusTo(txtRbr, true);
				return false;
			}
			return true;
		}
		// Leaving the product field checks the article entered before it and loads its ID, name,
		// product flag, factory number and tax ID for upis(); the company filter is applied only
		// when Opcije.nomenpred is on.
		if (aControl == txtProizvod_a) {
			if (sifran == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
				SwingUtil.setFocusTo(txtSifran, true);
				return false;
			}
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifran);
			rs = readTab("nomen");
			nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			sifranNatpis = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			nomen_proizvod = !rs.isEmpty() ? rs.getStringAtCol("PROIZVOD") : "";
			nomen_fabricki = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";
			nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
				SwingUtil.setFocusTo(txtSifran, true);
				return false;
			}
			return true;
		}
		// The product must exist in nomen and be flagged 'P'; its ID then scopes the phase lookup.
		if (aControl == txtFaza_a) {
			if (proizvod_a == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
				SwingUtil.setFocusTo(txtProizvod_a, true);
				return false;
			}
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", proizvod_a);
			rs = readTab("nomen");
			postoji = !rs.isEmpty();
			proizvod_aid = postoji ? rs.getIntAtCol("ID") : 0;
			proiz = postoji ? rs.getStringAtCol("PROIZVOD") : "";
			if (!postoji) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
				SwingUtil.setFocusTo(txtProizvod_a, true);
				return false;
			} else if (!proiz.equalsIgnoreCase("P")) {
				SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
				SwingUtil.setFocusTo(txtProizvod_a, true);
				return false;
			} else {
				postoji = false;
			}
			return true;
		}
		// Checks the phase belongs to the chosen product and that the product is on the loaded RP
		// document, so the display must have run first; then shows stock on the material storage
		// and the price from the price storage.
		if (aControl == txtNorKol) {
			if (faza_a == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(txtFaza_a, true);
				return false;
			}
			dodajUslov("PROIZVODID", proizvod_aid);
			dodajUslov("SIFRA", faza_a);
			rs = readTab("faza");
			faza_aid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(txtFaza_a, true);
				return false;
			}

			pronasaoFazu = false;

			for (int i = 0; i < this.c_promet_rp.getRowCount(); i++) {
				if (this.c_promet_rp.getIntAtCol(i, "Proizvodid") == this.proizvod_aid) {
					pronasaoFazu = true;
				}
			}

			if (!pronasaoFazu) {
				SwingUtil.prikaziNeispravanUnos(this, "Uneli ste proizvod koji ne postoji na dokumentu RP !");
				SwingUtil.setFocusTo(txtProizvod_a, true);
				return false;
			}

			dodajUslov("SKLAID", prsid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();

			zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3)
					: 0;

			txtZalihe.setText("" + zalihe);

			Procedure.cenaNomen(nomenid, sklaZaCijenuid, godina, sklaZaCijenuVrsta, decimaleCijena);

			malcen = Procedure.pom_prodajna_cena;

			txtMalcen.setText("" + malcen);
			return true;
		}
		if (aControl == txtMalcen)
			return true;
		// Proposes the value as quantity times price, rounded to 2 decimals, e.g. 4 × 2.5 = 10.00.
		if (aControl == txtVredLager) {
			SystemOut.println("txtVredLager... " + txtVredLager);
			vrijednost = NumberUtil.round((norKol * malcen), 2);
			txtVredLager.setText("" + vrijednost);
			txtVredLager.selectAll();
			return true;
		}

		// On later checks, a value typed over the proposed one sets the price instead: price =
		// value / quantity, e.g. 12 / 4 = 3.
		if (vrijednost != NumberUtil.strToDoubleDef(txtVredLager.getText().trim(), 0)) {
			vrijednost = NumberUtil.strToDoubleDef(txtVredLager.getText().trim(), 0);
			malcen = NumberUtil.round((vrijednost / norKol), decimaleCijena);
			txtMalcen.setText("" + malcen);
		}
		SystemOut.println("***********norKol********" + norKol);
		SystemOut.println("***********vrijednost********" + vrijednost);
		SystemOut.println("***********malcen********" + malcen);
		return true;
	}

	/**
	 * Sums the Vrijednost and Norm_Kolicina columns of the whole table, rounded to 3 decimals;
	 * Norm_Kolicina is the remaining quantity, not the full norm.
	 */
	public void popuniSaldo() {
		double saldoVrijednost1 = 0;
		double saldoKolicina1 = 0;

		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.c_repromaterijal,
				new String[] { "Vrijednost", "Norm_Kolicina" });

		saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);

		saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);

		txtSaldoVred1.setText("" + saldoVrijednost1);
		txtSaldoKol1.setText("" + saldoKolicina1);
	}

	/**
	 * When the row's KOL_RAZDUZENJA is not zero, stores its quantity times CIJENA, rounded to 2
	 * decimals, as the row value, then refreshes the frame through onShow.
	 */
	public boolean upis(int arow) {

		if (c_repromaterijal.getDoubleAtCol(arow, "KOL_RAZDUZENJA") != 0) {

			double cijena = c_repromaterijal.getDoubleAtCol(arow, "CIJENA");

			double iznos = NumberUtil.round(c_repromaterijal.getDoubleAtCol(arow, "KOL_RAZDUZENJA") * cijena, 2);

			c_repromaterijal.setValueAt(iznos, arow, "VRIJEDNOST");

		}

		onShow();

		return true;

	}

	/**
	 * Asks for confirmation first; on refusal, focus returns to the row number and the base delete
	 * does not run.
	 */
	@Override
	public void deletePressed(Component control) {

		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");

		if (!potvrda) {
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}

		super.deletePressed(control);
	}

	/**
	 * Removes each row whose Rbr equals the current one and clears the item editor. When no row
	 * matches, a message is shown and true is still returned.
	 */
	public boolean brisanje() {
		boolean nasaoZaBrisanje = false;

		for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {

			if (c_repromaterijal.getIntAtCol(k, "Rbr") == rbr) {

				c_repromaterijal.removeRow(k);
				nasaoZaBrisanje = true;
				stavkaPronadjena = false;
				naEkranStavku();
			}
		}
		if (!nasaoZaBrisanje) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
			nasaoZaBrisanje = true;

		}

		return nasaoZaBrisanje;
	}

	/**
	 * Only copies the screen into the fields; there is no header record to read, so it returns
	 * false.
	 */
	public boolean citanje() {
		saEkrana();

		return false;

	}

	public void naEkran() {

	}

	public void onClose() {
		super.onClose();
	}

	/**
	 * Puts the booking button and the two totals fields into the saldo panel.
	 */
	@Override
	protected void layoutComponentsSaldo(Container container) {

		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();

		row.add(createButton(
				new IzvStampaPodatakaAction(this, "Knjiženje", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));

		row.add(SwingUtil.createJLabel("Količina :", 430));
		row.add(txtSaldoKol1);

		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 170));
		row.add(txtSaldoVred1);

		content.add(row);
		container.add(content);
	}

	/**
	 * After an action succeeds, re-runs the row-number branch of validation, which proposes the
	 * next Rbr and clears the item editor.
	 */
	@Override
	public void posleUspeleAkcije() {

		SwingUtil.setFocusTo(txtRbr, true);
		this.unosIspravanDo(txtRbr);
	}

	/**
	 * Runs the full validation, then offers four reports: zaduženje shows the RP document on the
	 * main storage, razduženje shows the RM document on the material storage, and the two
	 * trebovanje choices build one combined report query.
	 */
	@Override
	public void printPressed(Component aControl) {
		if (!unosIspravanDo(null)) {
			return;
		}

		String izbor = " ";

		IzborDialog id = new IzborDialog(this.application.getMainFrame(), "Štampa zaduženja", "Štampa razduženja",
				"Štampa trebovanja", "Štampa trebovanja sa specifikacijom po grupama");

		if (id.execute()) {
			izbor = id.izabranaOpcija();

			if (izbor.equalsIgnoreCase("Štampa zaduženja")) {
				application.showFrame(
						new IzvjestajKalkulacije(application, this.sifras, this.godina, "RP", this.dok, 0));
			}

			if (izbor.equalsIgnoreCase("Štampa razduženja")) {
				application.showFrame(
						new IzvjestajRacuni(application, " promet ", prs, this.godina, "RM", this.dok, 0, 0));
			}

			if (izbor.equalsIgnoreCase("Štampa trebovanja")
					|| izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {

				String report = "IzvProizTrebovanje";

				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

				ArrayList<Object> params = new ArrayList<Object>();

				paramsMap.put("sifra_skladista", this.sifras);
				paramsMap.put("naziv_skladista", this.txtSifrasNatpis.getText().trim());
				paramsMap.put("sifra_prs", this.prs);
				paramsMap.put("naziv_prenosnog", this.txtPrsNatpis.getText().trim());
				paramsMap.put("broj", this.dok);
				paramsMap.put("dok", this.dok);
				paramsMap.put("datum", Util.formatDate(this.datum));

				// Parameters follow the query's placeholders: RP storage, year, document number
				// for the RP part; material storage, year, document number for the RM part; and
				// the same three again when the group part is added.
				params.add(this.sklaid);
				if (Opcije.viseGodina) {
					params.add(this.godina);
				}
				params.add(this.dok);

				params.add(this.prsid);
				if (Opcije.viseGodina) {
					params.add(this.godina);
				}
				params.add(this.dok);

				if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
					params.add(this.prsid);
					if (Opcije.viseGodina) {
						params.add(this.godina);
					}
					params.add(this.dok);
				}

				// INDIKATOR 0 marks the RP lines, 1 the booked RM lines (matched through RACUN,
				// the RP number that Knjiženje stores), and 2 the group totals; ordering by it
				// lists the sections in that order.
				String sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
						+ "FROM promets AS PS " + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID " + " WHERE  P.SKLAID=? "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? ";

				sql += " AND P.VRPROM = 'RP'  " + " UNION "
						+ " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
						+ " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
						+ " FROM promets AS PS "
						+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID " + " WHERE  P.SKLAID=? "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.RACUN= ? ";

				// The group part sums IZNMALD per article group, and subtracting a column from
				// itself gives zero in ID, quantity, order and document columns for those rows.
				sql += " AND  P.VRPROM = 'RM'  " + (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")
						? " UNION "
								+ " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID FROM promets AS PS "
								+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
								+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
								+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
								+ " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID " + " WHERE  P.SKLAID=? "
								+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.RACUN= ? "
								+ " AND P.VRPROM = 'RM'  " + " GROUP BY G.SIFRA " + " ORDER BY 1,2,3 "
										: " ORDER BY 1,2 ");

				StampaDialog sd = new StampaDialog(this.application.getMainFrame(), report, izbor);

				// Cancelling the print dialog also skips the base print handling below.
				if (!sd.execute()) {
					return;
				}

				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

				new PokreniReport(report, sql, params, paramsMap, this.application, sd.naStampac,
						sd.stampacOpciono);
			}
			super.printPressed(aControl);
		}
	}

	/**
	 * Builds the header column on the left, the colour legend and the display button on the right,
	 * and two item-editor rows at the bottom.
	 */
	protected void layoutComponentsUnos(Container acontainer) {

		// Legend panels use the same colours as StatusColumnCellRendererRM.
		JPanel panelBijelo = new JPanel();
		Border blackline = BorderFactory.createLineBorder(Color.black);
		panelBijelo.add(SwingUtil.createJLabel("Rastaviti", 55));
		panelBijelo.setBackground(new Color(255, 255, 255));
		panelBijelo.setBorder(blackline);

		JPanel panelZeleno = new JPanel();
		panelZeleno.add(SwingUtil.createJLabel("Rastavljeno", 55));
		panelZeleno.setBackground(new Color(21, 209, 226));

		JPanel panelCrveno = new JPanel();
		panelCrveno.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + " / Proizvod?", 55));
		panelCrveno.setBackground(new Color(255, 0, 0));

		JPanel content = createGridPane(0, 1);

		JPanel contentSouth = createGridPane(0, 1);

		JPanel contentEast = createBorderPane();

		JPanel contentGrid = createGridPane(0, 1);

		JPanel border = createBorderPane();

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Datum Dok.:", 150));
		row.add(txtDatum);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skl. materijala:", 150));
		row.add(txtPrs);
		row.add(txtPrsNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skl. za " + Nazivi.cijenu(false) + " materijala:", 150));
		row.add(txtSklaZaCijenu);
		row.add(txtSklaZaCijenuNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Proizvod:", 150));
		row.add(txtProizvod);

		row.add(SwingUtil.createJLabel("Dok.:", 250));
		row.add(txtDok);

		content.add(row);

		border.add(content, BorderLayout.WEST);

		contentGrid.add(SwingUtil.createJLabel("", 100));
		contentGrid.add(panelBijelo);
		contentGrid.add(panelZeleno);
		contentGrid.add(panelCrveno);
		contentEast.add(contentGrid, BorderLayout.WEST);

		contentGrid = createGridPane(0, 1);
		contentGrid.add(SwingUtil.createJLabel("", 30));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentEast.add(contentGrid, BorderLayout.CENTER);

		contentGrid = createGridPane(0, 1);
		PelleVex.setPelleVexCursorKeysOnlyTraversal(contentGrid, false);
		contentGrid.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz rastavnice materijala", "")));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));
		contentGrid.add(SwingUtil.createJLabel("", 20));

		contentEast.add(contentGrid, BorderLayout.EAST);

		border.add(contentEast, BorderLayout.EAST);

		row = createFlowPane();

		// Each label is built with its field; adding the same fields again below moves them into
		// the second row, since a Swing component has only one parent.
		row.add(SwingUtil.createJLabel("RBr", txtRbr));
		row.add(SwingUtil.createJLabel("Repromat.", txtSifran));
		row.add(SwingUtil.createJLabel("", txtSifranNatpis));
		row.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
		row.add(SwingUtil.createJLabel("Faza", txtFaza_a));
		row.add(SwingUtil.createJLabel("Nor.Količina", txtNorKol));
		row.add(SwingUtil.createJLabel("", txtJedinicaMjere));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));

		contentSouth.add(row);

		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtProizvod_a);
		row.add(txtFaza_a);
		row.add(txtNorKol);
		row.add(txtJedinicaMjere);
		row.add(txtZalihe);
		row.add(txtMalcen);
		row.add(txtVredLager);

		contentSouth.add(row);

		border.add(contentSouth, BorderLayout.SOUTH);

		acontainer.add(border);
	}

	public boolean citanjeTab2() {

		return false;
	}

	public void naEkranTab2() {

	}

	/**
	 * Takes the value from txtVredLager before saEkrana, which does not read it. A row with the
	 * current Rbr is updated in place, leaving its tax, product ID and phase ID untouched;
	 * otherwise a new row is appended.
	 */
	public boolean upis() {
		boolean result = false;
		boolean nasaoUlisti = false;

		vrijednost = NumberUtil.strToDoubleDef(txtVredLager.getText().trim(), 0);

		saEkrana();

		for (int k = 0; k < c_repromaterijal.getRowCount(); k++) {
			if (c_repromaterijal.getIntAtCol(k, "Rbr") == rbr) {
				nasaoUlisti = true;
				c_repromaterijal.setValueAt(rbr, k, "Rbr");
				c_repromaterijal.setValueAt(sifran, k, "Artikal");
				c_repromaterijal.setValueAt(sifranNatpis, k, "Naziv_artikla");
				c_repromaterijal.setValueAt(proizvod_a, k, "Proizvod");
				c_repromaterijal.setValueAt(faza_a, k, "Faza");
				c_repromaterijal.setValueAt(norKol, k, "Norm_Kolicina");
				c_repromaterijal.setValueAt(zalihe, k, "Zalihe");
				c_repromaterijal.setValueAt(malcen, k, "Cijena");
				c_repromaterijal.setValueAt(vrijednost, k, "Vrijednost");
				c_repromaterijal.setValueAt(nomenid, k, "Nomenid");
				result = true;
			}
		}

		if (!nasaoUlisti) {
			SystemOut.println("NOVI RED.... ");
			Vector<Object> red = new Vector<Object>();
			// A new row starts with Rastavljeno 0, so it is not coloured cyan, and both the full
			// and remaining quantity hold norKol; product and phase IDs come from the last product
			// and phase validation.
			red.add(nomen_proizvod.equalsIgnoreCase(this.proizvod) && prodajnaCijena > 0); // 0
			red.add(rbr); // 1
			red.add(sifran); // 2
			red.add(nomen_proizvod); // 3
			red.add(nomen_fabricki); // 4
			red.add(sifranNatpis); // 5
			red.add(proizvod_a); // 6
			red.add(""); // 7
			red.add(faza_a); // 8
			red.add(norKol); // 9
			red.add(norKol); // 10
			red.add(zalihe); // 11
			red.add((double) 0); // 12
			red.add(malcen); // 13
			red.add(vrijednost); // 14
			red.add(nomenid); // 15
			red.add(nomen_porezid); // 16
			red.add(proizvod_aid); // 17
			red.add(faza_aid); // 18

			c_repromaterijal.addRow(red);
			result = true;
		}

		return result;
	}

	@Override
	protected void configureTable() {

		// Does nothing beyond the base setup until the display has created the model.
		if (c_repromaterijal.getColumnCount() != 0) {

			JTable ctbl = getTable(6, 7, 220);
			ctbl.setModel(c_repromaterijal);
			tblSpisak.setModel(c_repromaterijal);

			ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);

			// Applies the status renderer to every column except the first (the check box) and the
			// last.
			for (int i = 1; i < tblSpisak.getColumnCount() - 1; i++) {
				SystemOut.println("i=" + i);
				tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(new StatusColumnCellRendererRM(Color.BLACK));
			}

			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, 7);

			SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
			SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "P", 10, 20, 50);
			SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
			SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Norm_KolicinaPom", 10, 100, 120);
			// Zero widths keep Norm_Kolicina and the ID columns out of view, while booking and
			// totals still read them.
			SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Rastavljeno", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Cijena", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Vrijednost", 10, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
		}

		super.configureTable();

	}

	/**
	 * In edit mode, a click on the article column opens the article's card on the price storage,
	 * limited to that one article; a click elsewhere opens quick entry of that article in the
	 * nomenclature.
	 */
	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
		if (aEditMode) {
			if (aColumnName.equalsIgnoreCase("Artikal")) {
				this.application.showFrame(new IzvjestajPrometKarticaArtikla(this.application, this.sklaZaCijenu,
						this.godina, c_repromaterijal.getIntAtCol(aRow, "Artikal"),
						c_repromaterijal.getIntAtCol(aRow, "Artikal")));
			} else {
				this.application.showFrame(new RegistarNomenklatureBrziUnos(this.application, godina,
						c_repromaterijal.getIntAtCol(aRow, "Artikal")));
			}
		}
	}

}
