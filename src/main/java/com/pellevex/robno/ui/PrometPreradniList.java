/*
 * Collects one document as two in-memory grids and posts them to the database together. The trupci
 * grid belongs to the first warehouse under 'TI', the daska grid to the second under 'TU', and a
 * side grid totals trupci quantity per article. unosIspravanDo drives the form: as focus moves
 * from field to field it checks everything above that field and loads the database IDs, prices and
 * stock that later steps read from members. Saving or deleting a row (upis, upisTrupci, brisanje,
 * brisanjeTrupac) only changes the grid models. knjizenje checks that DOK is free on both sides
 * and only then inserts promet headers and promets items. citanje reloads the grids through
 * sumiranjeIzMalproma, and the onShow methods rebind the tables to the replaced models.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * Entry form for one document spanning two warehouses. Trupci are entered against the warehouse in
 * txtSifraS (sklaID) under VRPROM 'TI', and daska rows against the warehouse in txtSifraPrs
 * (prsID) under 'TU'. Both use the same DOK and PRSID 0. Rows stay in in-memory grids until
 * knjizenje writes them.
 */
public class PrometPreradniList extends PrometFrame {

	/**
	 * IDs of the TI and TU promet headers for the current DOK. citanje and knjizenje set prometid,
	 * while sumiranjeIzMalproma and knjizenje set prometidDaska. 0 means no header was found.
	 */
	private int prometid, prometidDaska;
	/**
	 * Warehouse code typed for the trupci side, refreshed by every saEkrana. The database ID that
	 * goes with it is sklaID.
	 */
	private int sifras;
	private String nazivs;
	/**
	 * Stays 0 until unosIspravanDo reaches txtSifraPrs, and is 0 again when no skla row matches.
	 * The TI lookups, the kolobroj query and the TI lager check all filter on it.
	 */
	private int sklaID = 0;
	/**
	 * Code typed for the daska warehouse. prsID holds its skla ID and is loaded when focus reaches
	 * txtDok.
	 */
	private int sifraprs;
	private String nazivprs;
	private int prsID;
	/**
	 * VRSTA_SKLADISTA of each warehouse, passed to Procedure.cenaNomen for the price lookup. It is
	 * an empty string when the skla row is missing.
	 */
	private String vrsta_prs, vrsta_skla;
	private int dok;
	/**
	 * Date parsed from txtDpo. unosIspravanDo refuses every field after txtDpo while it is null.
	 */
	private Date dpo;
	/**
	 * Work order written as BR_NAL on every promet header knjizenje inserts. Validation rejects 0.
	 */
	private int radNal;
	// stavka raz
	private int rbr;
	/**
	 * Article code of the trupac being edited. 0 means no article was chosen, and in that case the
	 * kolobroj lookup supplies one.
	 */
	private int sifran;
	/**
	 * nomen ID for sifran, loaded at txtFaza or taken from the kolobroj group. The kolobroj check
	 * compares it with the article found there.
	 */
	private int nomenID = 0;
	private int nomenIDDaska;
	/**
	 * faza is the typed phase code. upisTrupci looks fazaID up in the faza table with PROIZVODID
	 * 0, and fazaID is 0 when nothing matches.
	 */
	private int faza, fazaID;
	private double iznd;
	/**
	 * kolobroj stays text (trimmed by saEkrana) and is compared with equals against the grid's
	 * Kolobroj column. kolobr is the RBRKOLOB of the matched group.
	 */
	private String kolobroj;
	private int kolobr;
	/**
	 * Trupac measures and money. In the kolobroj path they come from the stock query; otherwise
	 * kol and cena are entered and vrednost is kol × cena.
	 */
	private double duzina, precnik, kol, cena, vrednost;
	// stavka raz
	// stavka spoljna
	private int rbrDaska, sifranDaska;
	/**
	 * Daska row values. The labels give length in m and width and thickness in cm. malCen and
	 * zalihe are never typed; unosIspravanDo fills them at txtBrKom.
	 */
	private double brkom, duzinaDaska, sirinaDaska, debljinaDaska, kolDaska, malCen,
			iznMald, zalihe;
	/**
	 * Passed on to Procedure.lagerKontrola. brisanjeDok sets it to "B" just before calling
	 * kontrolaLagera.
	 */
	private String var_akcija;

	/**
	 * Totals rebuilt from scratch from the grid on every call to podesiSaldo and
	 * podesiSaldoTrupci.
	 */
	private double saldoVrijednostDaska = 0;
	private double saldoKolicinaDaska = 0;

	private double saldoVrijednostTrupac = 0;
	private double saldoKolicinaTrupac = 0;

	/**
	 * prva and druga are set when an existing document was found. While either is set, citanje
	 * reports the record as found, and prva also stops it re-reading the TI header.
	 */
	private boolean prva = false;
	private boolean druga = false;
	/**
	 * Taken from skla.TRUPAC of the first warehouse. It switches trupac entry between price lookup
	 * and kolobroj lookup.
	 */
	private boolean sklaTrupac = false;

	/**
	 * POREZID of the trupac and daska articles from nomen. It is stored in each grid row and
	 * posted with that row.
	 */
	private int porezid, porezidDaska;
	/**
	 * Set by brisanjeDok once the lager check passes, and cleared again in posleUspeleAkcije after
	 * the form is reset.
	 */
	private boolean brisanjeDok = false;

	/**
	 * Used only when Opcije.viseGodina adds GODINA conditions and parameters.
	 */
	private int godina = 0;

	/**
	 * The Naziv fields are read-only and filled by NazivPoKljucuListener. unosIspravanDo treats an
	 * empty name next to a non-zero code as an unknown code.
	 */
	private JTextField txtSifraS;
	private JTextField txtSifraSNaziv;
	private JTextField txtSifraPrs;
	private JTextField txtSifraPrsNaziv;
	/**
	 * Read-only kind fields preset to TI and TU. Only their names are looked up; queries use the
	 * literals.
	 */
	private JTextField txtVrPromS;
	private JTextField txtVrPromSNaziv;
	private JTextField txtVrPromPr;
	private JTextField txtVrPromPrNaziv;
	private JTextField txtDok;

	private JTextField txtDpo;
	private JTextField txtRadNal;
	private JTextField txtRbr;

	private JTextField txtSifraN;
	private JTextField txtSifraNNaziv;
	private JTextField txtFaza;
	private JTextField txtFazaNaziv;
	/**
	 * The kolobroj field drives the stock lookup that fills the read-only Rbr.K, length and
	 * diameter fields, and also quantity, price and value.
	 */
	private JTextField txtKoloBroj;
	private JTextField txtRbrKoloBr;
	private JTextField txtDuzina;
	private JTextField txtPrecnik;
	private JTextField txtKol;

	private JTextField txtCena;
	private JTextField txtVred;
	private JTextField txtSaldoKol;

	private JTextField txtSaldoVred;

	//TAB2
	private JTextField txtRbrDaska;
	private JTextField txtSifraNDaska;
	private JTextField txtBrKom;
	private JTextField txtDuzinaDaska;
	private JTextField txtSirinaDaska;
	private JTextField txtDebljinaDaska;
	private JTextField txtKolDaska;
	private JTextField txtMalCen;
	private JTextField txtIznMald;

	private JTextField txtSifraNNazivDaska;
	private JTextField txtJM;
	private JTextField txtZalihe;

	private JTextField txtSaldoKolicinaDaska;
	private JTextField txtSaldoVrednostDaska;
	private JTextField txtRadiFokusa;

	/**
	 * The save button is also a validation target. unosIspravanDo has two branches for it, chosen
	 * by sklaTrupac.
	 */
	private JButton btnSnimiTrupac;
	private JButton btnBrisanjeTrupac;

	/**
	 * Created lazily by getTableTrupci and getTableSadlo, which layoutComponentsUnos calls. The
	 * setModel calls in the constructor need them to exist by then. The daska table is the
	 * inherited tblSpisak.
	 */
	private JTable tblSpisakTrupci;
	private JTable tblSpisakSumiranje;

	/**
	 * Grid contents. konstruisiMrezu* and sumiranjeIzMalproma replace these objects, so the tables
	 * must be rebound (onShowTrupci, onShowDaska) to show the new ones.
	 */
	private CursorTableModel kursorSpisakTrupci;
	private CursorTableModel kursorSpisakSumiranje;

	/**
	 * Hands focus loss to lostFocus. It is attached only to txtKoloBroj.
	 */
	private FocusAdapter pratilacFokusa;
	private CursorTableModel kursorSpisakDaska;

	/**
	 * These aliases are the names the class reads with getIntAtCol and similar calls. They must
	 * stay equal to konstruisiMrezuTrupci so that a loaded grid and an empty one behave alike.
	 */
	private static final String SQL_LIST_TRUPCI = new StringBuilder("SELECT ")
			.append("PS.RBR AS 'Rbr', N.SIFRA AS 'Artikal', N.NAZIV AS 'Naziv_artikla', PS.NOMENID AS 'Nomenid',")
			.append(" PS.FAZA AS 'Faza', PS.FAZAID AS 'Fazaid', PS.IZND, PS.KOLOBROJ AS 'Kolobroj',")
			.append(" PS.RBRKOLOB AS 'Rbr.K', PS.DUZINA AS 'Duzina', PS.PRECNIK AS 'Precnik',")
			.append(" PS.KOL AS 'Kolicina', PS.MALCEN AS 'Cijena'")
			.append(", PS.IZNMALD AS 'Vrijednost'")
			.append(", PS.POREZID AS 'Porezid'")
			.append(" FROM promets AS PS  ")
			.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
			.append(" LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID")
			.append(" WHERE PS.PROMETID = ? ORDER BY PS.RBR").toString();

	/**
	 * Totals KOL per article SIFRA for one document. This fills the side grid that upisTrupci
	 * keeps current in memory.
	 */
	private static final String SQL_LIST_SUMIRANJE = new StringBuilder("SELECT ")
			.append("N.SIFRA AS 'Artikal', SUM(PS.KOL) AS 'Kolicina'")
			.append(" FROM promets AS PS ")
			.append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen AS N ON")
			.append(" PS.NOMENID=N.ID WHERE PS.PROMETID = ? GROUP BY N.SIFRA ORDER BY PS.RBR").toString();

	/**
	 * Daska rows of one promet header, with aliases equal to the konstruisiMrezuDaska column
	 * names. sumiranjeIzMalproma runs it with prometidDaska.
	 */
	private static final String SQL_LIST_DASKA = new StringBuilder("SELECT ")
			.append("PS.RBR AS 'Rbr', N.SIFRA AS 'Artikal', N.NAZIV AS 'Naziv', PS.BRKOM AS 'Br.Kom',")
			.append(" PS.DUZINA AS 'Duzina', PS.SIRINA AS 'Sirina', PS.DEBLJINA AS 'Debljina',")
			.append(" PS.KOL AS 'Kolicina', PS.MALCEN AS 'Cijena'")
			.append(", PS.IZNMALD AS 'Vrijednost'").append(",")
			.append(" PS.NOMENID AS 'Nomenid', PS.POREZID AS 'Porezid'")
			.append(" FROM promets AS PS  ")
			.append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
			.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
			.append(" WHERE PS.PROMETID = ? ORDER BY PS.RBR").toString();

	/**
	 * Lists the RBR of every item under one PROMETID, so brisanjeDok can address each item. The
	 * field is not final, and brisanjeDok assigns the same text to it again before its TU pass.
	 */
	private static String SQL_BRISANJE = new StringBuilder("SELECT ")
			.append("RBR AS 'Rbr', NOMENID AS 'Nomenid', KOL AS 'Kol',IZND AS 'Iznd', IZNMALD AS 'Iznmald' FROM promets ")
			.append(" WHERE promets.PROMETID = ?").toString();
	private static final long serialVersionUID = 3104592302241010825L;

	/**
	 * Builds the form. The tables first get column-less models; the konstruisiMrezu calls then put
	 * new models with named columns into the fields, which the tables show only after an onShow
	 * rebinds them.
	 */
	public PrometPreradniList(Application aApp) {
		super(aApp);
		setTitle("Preradni list");
		// The year is read once, when the form is built.
		godina = Procedure.godina_preduzeca;

		kursorSpisakTrupci = new CursorTableModel();
		kursorSpisakSumiranje = new CursorTableModel();
		kursorSpisakDaska = new CursorTableModel();

		tblSpisakTrupci.setModel(kursorSpisakTrupci);
		tblSpisakSumiranje.setModel(kursorSpisakSumiranje);
		// Runs the name lookup for the preset TI and TU codes at start, since those read-only
		// fields hold their codes without being typed into.
		NazivPoKljucuListener.odreagujZa(txtVrPromS);
		NazivPoKljucuListener.odreagujZa(txtVrPromPr);

		konstruisiMrezuTrupci();
		konstruisiMrezuSumiranje();
		konstruisiMrezuDaska();

		pack();
		// Entry starts at the trupci warehouse, whose branch in unosIspravanDo passes without any
		// earlier check.
		SwingUtil.setFocusTo(txtSifraS, true);
	}

	/**
	 * Builds each input field with its document and listeners before layout. pratilacFokusa is
	 * created first because txtKoloBroj is given it.
	 */
	protected void initComponents() {
		//ulazni dio
		pratilacFokusa = new FocusAdapter() {
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};
		txtSifraS = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifraSNaziv = SwingUtil.createReadOnlyTextField(250);
		txtSifraS.addFocusListener(new ProveraUnosaListener(this));
		txtSifraS.setDocument(new NumberDocument(9));
		txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));
		/* naziv skladišta */
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNaziv, "skla", "SIFRA", "NAZIV", "SIFRAP",
				new Integer(Procedure.sifra_preduzeca)));
		txtSifraPrs = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifraPrsNaziv = SwingUtil.createReadOnlyTextField(250);
		txtSifraPrs.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPrs.setDocument(new NumberDocument(6));
		txtSifraPrs.addKeyListener(KeyListeners.browseSkla(txtSifraPrs, application));

		/* naziv skladišta */
		txtSifraPrs.addFocusListener(new NazivPoKljucuListener(txtSifraPrs, txtSifraPrsNaziv, "skla", "SIFRA", "NAZIV", "SIFRAP",
				new Integer(Procedure.sifra_preduzeca)));
		txtVrPromS = SwingUtil.createReadOnlyTextField(50);
		txtVrPromSNaziv = SwingUtil.createReadOnlyTextField(220);
		//postavi podrazumjevanu vrstu proizvodnje
		txtVrPromS.setText("TI");
		txtVrPromS.addFocusListener(new NazivPoKljucuListener(txtVrPromS, txtVrPromSNaziv, "vrsta", "VRSTA", "NAZIV"));

		txtVrPromPr = SwingUtil.createReadOnlyTextField(50);
		txtVrPromPrNaziv = SwingUtil.createReadOnlyTextField(220);
		//postavi podrazumjevanu vrstu proizvodnje
		txtVrPromPr.setText("TU");
		txtVrPromPr.addFocusListener(new NazivPoKljucuListener(txtVrPromPr, txtVrPromPrNaziv, "vrsta", "VRSTA", "NAZIV"));

		txtDok = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDpo = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		txtRadNal = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT);
		txtRadNal.setDocument(new NumberDocument(5));
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));
		//stavka
		txtRbr = SwingUtil.createSelectAllTextField(45, true, JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtSifraN = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtSifraNNaziv = SwingUtil.createReadOnlyTextField(165);
		txtSifraN.setDocument(new NumberDocument(6));
		txtSifraN.addFocusListener(new ProveraUnosaListener(this));
		txtSifraN.addKeyListener(KeyListeners.browseNomen(txtSifraN, application, //
				potvrda));
		txtSifraN.addFocusListener(new NazivPoKljucuListener(txtSifraN, txtSifraNNaziv, "NOMEN", "SIFRA", "NAZIV", "SIFRAP",//
				new Integer(Procedure.sifra_preduzeca)));
		// onItemSelect fires this listener after it writes a clicked row's Rbr into txtRbr.
		txtSifraN.addFocusListener(new CitanjaPoRbrListener(this));

		txtFaza = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtFazaNaziv = SwingUtil.createReadOnlyTextField(100);
		txtFaza.setDocument(new NumberDocument(3));
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.addFocusListener(new NazivPoKljucuListener(txtFaza, txtFazaNaziv, "faza", "SIFRA", "OPIS",//
				"PROIZVODID", new Integer(0)));
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", //
				application, "proizvodnja.proiz_faza"));

		txtKoloBroj = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtKoloBroj.setDocument(new StringDocument(10));
		txtKoloBroj.addFocusListener(new ProveraUnosaListener(this));
		txtKoloBroj.addFocusListener(pratilacFokusa);
		// Ints are passed by value, so this registration sees nomenID and sklaID as 0. The
		// txtKoloBroj branch of unosIspravanDo registers it again with the current values.
		KeyListeners.browseKolobroj(txtKoloBroj, nomenID, sklaID, godina, application);

		// These fields are only filled by the kolobroj lookup or from a grid row; the user cannot
		// type into them.
		txtRbrKoloBr = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtDuzina = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtPrecnik = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtKol = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtKol.setDocument(new NumberDocument(12, 3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		txtCena.setDocument(new NumberDocument(12, 3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

		txtVred = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT);
		// Red totals under the trupci grid, written by podesiSaldoTrupci.
		txtSaldoKol = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoVred = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);

		//TAB2
		txtRbrDaska = SwingUtil.createSelectAllTextField(45, true, JTextField.RIGHT);
		txtRbrDaska.setDocument(new NumberDocument(3));
		txtRbrDaska.addFocusListener(new ProveraUnosaListener(this));

		txtSifraNDaska = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtSifraNNazivDaska = SwingUtil.createReadOnlyTextField(290);
		txtJM = SwingUtil.createReadOnlyTextField(45);
		txtSifraNDaska.setDocument(new NumberDocument(9));
		txtSifraNDaska.addFocusListener(new ProveraUnosaListener(this));
		txtSifraNDaska.addKeyListener(KeyListeners.browseNomen(txtSifraNDaska, application, //
				potvrda));
		txtSifraNDaska.addFocusListener(new NazivPoKljucuListener(txtSifraNDaska, txtSifraNNazivDaska, //
				"NOMEN", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		// A second listener on the same field fills the unit (JM) from the same nomen row.
		txtSifraNDaska.addFocusListener(new NazivPoKljucuListener(txtSifraNDaska, txtJM,//
				"NOMEN", "SIFRA", "JM", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		// onItemSelect fires this listener after it writes a clicked daska's Rbr into txtRbrDaska.
		txtSifraNDaska.addFocusListener(new CitanjaPoTab2Listener(this));

		txtBrKom = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtBrKom.setDocument(new NumberDocument(6, 3));
		txtBrKom.addFocusListener(new ProveraUnosaListener(this));

		txtDuzinaDaska = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtDuzinaDaska.setDocument(new NumberDocument(3, 3));
		txtDuzinaDaska.addFocusListener(new ProveraUnosaListener(this));

		txtSirinaDaska = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtSirinaDaska.setDocument(new NumberDocument(3, 2));
		txtSirinaDaska.addFocusListener(new ProveraUnosaListener(this));

		txtDebljinaDaska = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtDebljinaDaska.setDocument(new NumberDocument(3, 2));
		txtDebljinaDaska.addFocusListener(new ProveraUnosaListener(this));

		txtKolDaska = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtKolDaska.setDocument(new NumberDocument(6, 3));
		txtKolDaska.addFocusListener(new ProveraUnosaListener(this));
		txtMalCen = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT);

		//dummy za prelazak fokusa na button nakon obaveznog unosa proizvoda 
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.setBackground(pozadina);
		// Focus leaves this field for the first button in pnlButtons, so its validation finishes
		// the daska before a button is pressed.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtIznMald = SwingUtil.createReadOnlyTextField(95, JTextField.RIGHT);
		txtZalihe = SwingUtil.createReadOnlyTextField(95, JTextField.RIGHT);
		txtSaldoKolicinaDaska = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoVrednostDaska = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);
	}

	/**
	 * Validates the form in entry order up to aControl. Each field's branch returns true as soon
	 * as it is reached, so every check above it has already passed and none below it runs. Some
	 * branches also load keys on the way: sklaID when focus reaches txtSifraPrs, prsID at txtDok,
	 * nomenID at txtFaza and nomenIDDaska at txtBrKom. Later code therefore relies on focus having
	 * passed those fields.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifraS) {
			return true;
		}
		// Fields are re-read from the screen on every call, so the checks below see what is typed
		// now.
		saEkrana();
		// A code of 0 (empty or not a number) is rejected, and so is a code whose name lookup left
		// the name empty. Focus goes back to the warehouse field in both cases.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište sirovine!");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		} else if (sifras != 0 && txtSifraSNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta sirovine!");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		} else if (aControl == txtSifraPrs) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			sklaTrupac = (!rs.isEmpty()) ? rs.getBoolEunAtCol("TRUPAC").booleanValue() : false;
			vrsta_skla = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			return true;
		} else if (sifraprs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište proizvoda!");
			SwingUtil.setFocusTo(txtSifraPrs, true);
			return false;
		} else if (sifraprs != 0 && txtSifraPrsNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta proizvoda!");
			SwingUtil.setFocusTo(txtSifraPrs, true);
			return false;
		} else if (aControl == txtDok) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraprs);
			CursorTableModel rs = readTab("skla");
			prsID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			vrsta_prs = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			// Parameter order follows the WHERE clause below: SKLAID, then GODINA only with
			// Opcije.viseGodina, then VRPROM and PRSID.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(new Integer(sklaID));
			if (Opcije.viseGodina) {
				paramsDok.add(new Integer(godina));
			}
			paramsDok.add("TI");
			paramsDok.add(new Integer(0));

			boolean nemaDok = false;
			Integer minDok = new Integer(0);
			// The loop repeats until the candidate number is free on both sides. The update
			// expression sets i to 1 only once no TU header with DOK = minDok and PRSID = 0 exists
			// in warehouse prsID, so the loop ends exactly when nemaDok is true.
			for (int i = 0; i < 1; i = (nemaDok) ? 1 : 0) {
				minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", //
						new StringBuilder(" where ") //
								.append(" SKLAID = ? ").append(((Opcije.viseGodina) ? " AND GODINA=? " : "")) //
								.append(" AND VRPROM = ? AND PRSID = ? ") //
								.toString(),
						paramsDok);

				dodajUslov("SKLAID", prsID);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "TU");
				dodajUslov("DOK", minDok);
				dodajUslov("PRSID", 0);
				rs = readTab("promet");
				nemaDok = ((rs.isEmpty()) ? true : false);
				if (!nemaDok) {
					paramsDok.clear();
					paramsDok.add(new Integer(prsID));
					if (Opcije.viseGodina) {
						paramsDok.add(new Integer(godina));
					}
					paramsDok.add("TU");
					paramsDok.add(new Integer(0));

					// A TU header already uses minDok. The next candidate is therefore taken from
					// the TU side and reduced by one before the TI side is asked again. paramsDok
					// is then rebuilt with the TI parameters that the next pronadji call expects.
					minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", //
							new StringBuilder(" WHERE ") //
									.append(" SKLAID = ? ").append(((Opcije.viseGodina) ? " AND GODINA=? " : "")) //
									.append(" AND VRPROM = ? AND PRSID = ? ") //
									.toString(),
							paramsDok) - 1;

					paramsDok.clear();
					paramsDok.add(new Integer(sklaID));
					if (Opcije.viseGodina) {
						paramsDok.add(new Integer(godina));
					}
					paramsDok.add("TI");
					paramsDok.add(new Integer(0));
				}
			}
			// Reaching txtDok always succeeds once both warehouses are valid. Only later fields
			// require dok to be non-zero.
			return true;
		} else if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		} else {
			prva = false;
			druga = false;
		}
		if (aControl == txtDpo) {
			return true;
		}
		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		} else if (aControl == txtRadNal) {
			prva = false;
			druga = false;
			return true;
		} else if (radNal == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite radni nalog!");
			SwingUtil.setFocusTo(txtRadNal, true);
			return false;
		} else if (aControl == txtRbr) {
			// The next Rbr is the last row's column 0 plus one, e.g. rows 1, 2, 5 give 6. It
			// relies on column 0 being Rbr and on the last row having the highest number.
			if (kursorSpisakTrupci.getRowCount() != 0) {
				txtRbr.setText("" + (Integer.valueOf(kursorSpisakTrupci.getValueAt(kursorSpisakTrupci.getRowCount() - 1, 0).toString()).intValue() + 1));
			} else {
				txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			stavkaPronadjena = false;
			naEkranStavku();
			return true;
		} else if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj trupca!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		} else if (aControl == txtSifraN) {
			return true;
		} else if (sifran != 0 && txtSifraNNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru repromaterijala!");
			SwingUtil.setFocusTo(txtSifraN, true);
			return false;
		} else if (aControl == txtFaza) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifran);
			CursorTableModel rs = readTab("nomen");
			nomenID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			porezid = (!rs.isEmpty()) ? rs.getIntAtCol("POREZID") : 0;
			return true;
		} else if (faza != 0 && txtFazaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru faze!");
			SwingUtil.setFocusTo(txtFaza, true);
			return false;
		} else if (aControl == txtKoloBroj) {
			KeyListeners.browseKolobroj(txtKoloBroj, (nomenID != 0) ? nomenID : 0, sklaID, godina, application);
			return true;
		} else if (aControl == txtKol) {
			if (!sklaTrupac) {
				Procedure.cenaNomen(nomenID, sklaID, godina, vrsta_skla);
				txtCena.setText("" + Procedure.pom_prodajna_cena);
			} else {
				btnSnimiTrupac.requestFocus();
			}
			return true;
		} else if (aControl == txtCena) {
			return true;
		} else if (aControl == btnSnimiTrupac && !sklaTrupac) {
			vrednost = NumberUtil.round(kol * cena, 2);
			if (vrednost == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu stavku!");
				SwingUtil.setFocusTo(txtKol, true);
				return false;
			}
			txtVred.setText("" + vrednost);
			return true;
		} else if (aControl == btnSnimiTrupac && sklaTrupac) {
			int stariNomenID = nomenID;
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(sklaID));
			if (Opcije.viseGodina) {
				params.add(new Integer(godina));
			}
			params.add(kolobroj);
			// Nets each kolobroj group: rows whose kind has STRANA 'U' add DUZINA and KOL, and all
			// others subtract them. A kolobroj with 3 in and 3 out nets to 0 and is dropped by
			// HAVING, so an empty result means no open stock under this kolobroj.
			String SQL_KOLOBROJA = new StringBuilder("SELECT ") //
					.append("PS.KOLOBROJ, PS.RBRKOLOB, SUM(IF(V.STRANA = 'U', PS.DUZINA, PS.DUZINA*-1)) AS DUZINA,") //
					.append(" PS.PRECNIK, SUM(IF(V.STRANA = 'U', PS.KOL, PS.KOL*-1)) AS KOLULIZ,") //
					.append(" PS.MALCEN AS CENA, PS.IZNMALD AS VREDNOST, DATE(MAX(IF(V.STRANA = 'U', P.DPO, '01.01.1001'))) AS DPO,") //
					.append(" PS.NOMENID FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID =") //
					.append(" PS.PROMETID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA WHERE") //
					.append(" P.SKLAID = ? ").append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")//
					.append(" AND PS.KOLOBROJ = ? GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB HAVING KOLULIZ <> 0") //
					.toString();

			CursorTableModel rs = DataCollector.vratiKursorZa(SQL_KOLOBROJA, params);
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet!");
				SwingUtil.setFocusTo(txtKoloBroj, true);
				return false;
			}

			// When several RBRKOLOB values or articles share the kolobroj, only the first group
			// fills the fields.
			txtRbrKoloBr.setText(!rs.isEmpty() ? "" + rs.getIntAtCol("RBRKOLOB") : "");
			txtDuzina.setText(!rs.isEmpty() ? "" + rs.getDoubleAtCol("DUZINA") : "");
			txtPrecnik.setText(!rs.isEmpty() ? "" + rs.getDoubleAtCol("PRECNIK") : "");
			txtKol.setText(!rs.isEmpty() ? "" + rs.getDoubleAtCol("KOLULIZ") : "");
			txtCena.setText(!rs.isEmpty() ? "" + rs.getDoubleAtCol("CENA") : "");
			txtVred.setText(!rs.isEmpty() ? "" + rs.getDoubleAtCol("VREDNOST") : "");

			int nomenSifra = 0;
			nomenID = (!rs.isEmpty()) ? rs.getIntAtCol("NOMENID") : 0;
			// A previously chosen article (stariNomenID != 0) must match the kolobroj's article.
			// With no article chosen, it is taken from the kolobroj.
			if (stariNomenID != 0 && stariNomenID != nomenID) {
				SwingUtil.prikaziNeispravanUnos(this, "Uneli ste kolobroj koji ne odgovara odabranom repromaterijalu!");
				SwingUtil.setFocusTo(txtKoloBroj, true);
				return false;
			}
			// Looks up the code of the kolobroj's NOMENID and shows it, then refreshes the name
			// field, so an article chosen only through the kolobroj appears on screen.
			dodajUslov("ID", nomenID);
			rs = findCol("nomen", "SIFRA");
			nomenSifra = rs.getIntAtCol("SIFRA");
			txtSifraN.setText(!rs.isEmpty() ? "" + nomenSifra : "");
			NazivPoKljucuListener.odreagujZa(txtSifraN);
			// Rejects a kolobroj already listed for the same article. While sifran is still 0, the
			// code just read from nomen is compared instead.
			for (int i = 0; i < kursorSpisakTrupci.getRowCount(); i++) {
				if (kursorSpisakTrupci.getIntAtCol(i, "Rbr") != rbr && kursorSpisakTrupci.getIntAtCol(i, "Artikal") == ((sifran == 0) ? nomenSifra : sifran) && kursorSpisakTrupci.getStringAtCol(i, "Kolobroj").equals(kolobroj)) {
					SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet!");
					return false;
				}
			}
			return true;
		} else if (aControl == txtRbrDaska) {
			// Same numbering rule as the trupci grid.
			if (kursorSpisakDaska.getRowCount() != 0) {
				txtRbrDaska.setText("" + (Integer.valueOf(kursorSpisakDaska.getValueAt(kursorSpisakDaska.getRowCount() - 1, 0).toString()).intValue() + 1));
			} else {
				txtRbrDaska.setText("1");
			}
			rbrDaska = NumberUtil.strToIntDef(txtRbrDaska.getText().trim(), 0);
			txtRbrDaska.selectAll();
			spoljnaPronadjena = false;
			naEkranTab2();
			return true;
		} else if (rbrDaska == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj daske!");
			SwingUtil.setFocusTo(txtRbrDaska, true);
			return false;
		} else if (aControl == txtSifraNDaska) {
			return true;

		} else if (sifranDaska == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
			SwingUtil.setFocusTo(txtSifraNDaska, true);
			return false;
		} else if (sifranDaska != 0 && txtSifraNNazivDaska.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifraNDaska, true);
			return false;
		} else if (aControl == txtBrKom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifranDaska);
			CursorTableModel rs = readTab("nomen");
			nomenIDDaska = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			porezidDaska = (!rs.isEmpty()) ? rs.getIntAtCol("POREZID") : 0;

			//pronadji maloprodajnu cijenu za ovaj nomen
			Procedure.cenaNomen(nomenIDDaska, prsID, godina, vrsta_prs);
			SystemOut.println(new StringBuilder("pom_prodajna_cena: ") //
					.append(Procedure.pom_prodajna_cena) //
					.toString());
			malCen = Procedure.pom_prodajna_cena;
			txtMalCen.setText("" + malCen);

			//nađi trenutno stanje zaliha 
			dodajUslov("SKLAID", prsID);
			dodajUslov("NOMENID", nomenIDDaska);
			rs = readTab("lager");
			// Stock is KOLUL − KOLIZ − KOLREZ to 3 decimals, e.g. 12.5 − 4 − 1.25 = 7.25. Without
			// a lager row it is 0.
			zalihe = (!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
					: 0;
			txtZalihe.setText("" + zalihe);
			return true;
		} else if (aControl == txtDuzinaDaska) {
			return true;
		} else if (aControl == txtSirinaDaska) {
			return true;
		} else if (aControl == txtDebljinaDaska) {
			return true;
		} else if (aControl == txtKolDaska) {
			// Quantity is pieces × length × width/100 × thickness/100 to 3 decimals, turning cm
			// into m: 10 × 4 × 0.20 × 0.05 = 0.4. The value is recomputed every time focus reaches
			// the field, so a typed quantity survives only if focus then moves on.
			kolDaska = NumberUtil.round(brkom * duzinaDaska * (sirinaDaska / 100.00d) * (debljinaDaska / 100d), 3);
			txtKolDaska.setText("" + kolDaska);
			txtKolDaska.selectAll();
			return true;
		} else if (kolDaska == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
			SwingUtil.setFocusTo(txtKolDaska, true);
			return false;
		} else if (malCen == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.Cijena(false) + "!");
			SwingUtil.setFocusTo(txtSifraNDaska, true);
			return false;
		} else if (aControl == txtRadiFokusa) {
			// Value is quantity × price to 3 decimals, e.g. 0.4 × 250 = 100.
			iznMald = NumberUtil.round(kolDaska * malCen, 3);
			txtIznMald.setText("" + iznMald);
			// When pieces were left at 0 they are derived back from the quantity, e.g. 0.4 / (4 ×
			// 0.20 × 0.05) = 10. All three dimensions must be non-zero so that no division by zero
			// happens.
			if (brkom == 0 && duzinaDaska != 0 && sirinaDaska != 0 && debljinaDaska != 0) {
				brkom = NumberUtil.round(kolDaska / (duzinaDaska * (sirinaDaska / 100.00d) * (debljinaDaska / 100d)), 3);
				txtBrKom.setText("" + brkom);
			}
			return true;
		} else {
			return true;
		}
	}

	//osvezi sve potrebne tabove nakon posle uspele akcije
	public void posleUspeleAkcije() {
		if (!brisanjeDok) {
			onShowDaska();
			spoljnaPronadjena = false;
			naEkranTab2();
			// Called for its side effect: it writes the next free daska Rbr into the field.
			unosIspravanDo(txtRbrDaska);
			SwingUtil.setFocusTo(txtRbrDaska, true);
			SwingUtil.setFocusTo(txtSifraNDaska, true);
		} else {
			slogPronadjen = false;
			naEkran();
			stavkaPronadjena = false;
			naEkranStavku();
			SwingUtil.setFocusTo(txtDok, true);
			SwingUtil.setFocusTo(txtDpo, true);
			brisanjeDok = false;
		}
	}

	/**
	 * The same reset for the trupci part, used after a trupac is saved or deleted.
	 * unosIspravanDo(txtRbr) proposes the next Rbr.
	 */
	protected void posleUspeleAkcijeTrupci() {
		onShowTrupci();
		stavkaPronadjena = false;
		naEkranStavku();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtSifraN, true);
	}

	/**
	 * Models are set again because sumiranjeIzMalproma and the konstruisiMrezu methods replace the
	 * model objects. A table keeps the model it was given, so without this it would show the old
	 * one.
	 */
	public void onShowTrupci() {
		getTableTrupci().setModel(kursorSpisakTrupci);
		configureTableTrupci();
		podesiSaldoTrupci();
		getTableSadlo().setModel(kursorSpisakSumiranje);
		configureTableSumiranje();
	}

	public void onShowDaska() {
		tblSpisak.setModel(kursorSpisakDaska);
		configureTable();
		podesiSaldo();
	}

	/**
	 * Daska totals: quantity to 3 decimals, value to 2.
	 */
	public void podesiSaldo() {
		saldoKolicinaDaska = 0;
		saldoVrijednostDaska = 0;
		for (int i = 0; i < kursorSpisakDaska.getRowCount(); i++) {
			saldoKolicinaDaska = saldoKolicinaDaska + kursorSpisakDaska.getDoubleAtCol(i, "Kolicina");
			saldoVrijednostDaska = saldoVrijednostDaska + kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost");
		}
		txtSaldoKolicinaDaska.setText("" + NumberUtil.round(saldoKolicinaDaska, 3));
		txtSaldoVrednostDaska.setText("" + NumberUtil.round(saldoVrijednostDaska, 2));
	}

	/**
	 * Trupci totals, both to 2 decimals.
	 */
	public void podesiSaldoTrupci() {
		saldoKolicinaTrupac = 0;
		saldoVrijednostTrupac = 0;
		for (int i = 0; i < kursorSpisakTrupci.getRowCount(); i++) {
			saldoKolicinaTrupac = saldoKolicinaTrupac + kursorSpisakTrupci.getDoubleAtCol(i, "Kolicina");
			saldoVrijednostTrupac = saldoVrijednostTrupac + kursorSpisakTrupci.getDoubleAtCol(i, "Vrijednost");
		}
		txtSaldoKol.setText("" + NumberUtil.round(saldoKolicinaTrupac, 2));
		txtSaldoVred.setText("" + NumberUtil.round(saldoVrijednostTrupac, 2));
	}

	/**
	 * Reloads all three grids for the current document. Trupci and the summary come from the TI
	 * header prometid. The daska grid comes from the TU header with the same DOK in warehouse
	 * prsID; prometidDaska is 0 when there is none.
	 */
	public void sumiranjeIzMalproma() {

		// One parameter list serves both queries, since each has a single placeholder for
		// PROMETID.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(prometid));
		kursorSpisakTrupci = DataCollector.vratiKursorZa(SQL_LIST_TRUPCI, params);
		//SAMO SUMIRANJE...
		kursorSpisakSumiranje = DataCollector.vratiKursorZa(SQL_LIST_SUMIRANJE, params);

		//PPROMET DASKE
		dodajUslov("SKLAID", prsID);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "TU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);
		CursorTableModel rs = findCol("promet", "ID");
		prometidDaska = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		params = new ArrayList<Object>();
		params.add(new Integer(prometidDaska));
		kursorSpisakDaska = DataCollector.vratiKursorZa(SQL_LIST_DASKA, params);
	}

	/**
	 * Rebinds and sizes all three tables and recomputes both sets of totals.
	 */
	public void onShow() {
		onShowTrupci();
		onShowDaska();
	}

	/**
	 * Empty model for a new document. The column order must match SQL_LIST_DASKA and the row built
	 * in upis, because addRow takes values by position while reads go by name.
	 */
	public void konstruisiMrezuDaska() {

		Vector<String> kolone = new Vector<String>();
		kolone.add(new String("Rbr"));
		kolone.add(new String("Artikal"));
		kolone.add(new String("Naziv"));
		kolone.add(new String("Br.Kom"));
		kolone.add(new String("Duzina"));
		kolone.add(new String("Sirina"));
		kolone.add(new String("Debljina"));

		kolone.add(new String("Kolicina"));
		kolone.add(new String("Cijena"));
		kolone.add(new String("Vrijednost"));

		kolone.add(new String("Nomenid"));
		kolone.add(new String("Porezid"));

		kursorSpisakDaska = new CursorTableModel(kolone);
	}

	/**
	 * Two columns, in the order of SQL_LIST_SUMIRANJE and of the row upisTrupci appends.
	 */
	public void konstruisiMrezuSumiranje() {

		Vector<String> kolone = new Vector<String>();

		kolone.add(new String("Artikal"));
		kolone.add(new String("Kolicina"));

		kursorSpisakSumiranje = new CursorTableModel(kolone);
	}

	/**
	 * Column order must match SQL_LIST_TRUPCI and the row built in upisTrupci.
	 */
	public void konstruisiMrezuTrupci() {

		Vector<String> kolone = new Vector<String>();
		kolone.add(new String("Rbr"));

		kolone.add(new String("Artikal"));
		kolone.add(new String("Naziv_artikla"));
		kolone.add(new String("Nomenid"));

		kolone.add(new String("Faza"));
		kolone.add(new String("Fazaid"));
		kolone.add(new String("IZND"));
		kolone.add(new String("Kolobroj"));
		kolone.add(new String("Rbr.K"));
		kolone.add(new String("Duzina"));
		kolone.add(new String("Precnik"));
		kolone.add(new String("Kolicina"));
		kolone.add(new String("Cijena"));
		kolone.add(new String("Vrijednost"));
		kolone.add(new String("Porezid"));
		kursorSpisakTrupci = new CursorTableModel(kolone);
	}

	// kolone tabele dasaka
	protected void configureTable() {
		// Skipped while the model has no columns. Naziv, Nomenid and Porezid get width 0 and stay
		// hidden, but kontrolaLagera and knjizenje still read them from the model.
		if (kursorSpisakDaska.getColumnCount() != 0) {

			SwingUtil.setColumn(tblSpisak, "Rbr", 10, 20, 40);

			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
			SwingUtil.setColumn(tblSpisak, "Naziv", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Br.Kom", 10, 30, 80);
			SwingUtil.setColumn(tblSpisak, "Duzina", 10, 30, 80);

			SwingUtil.setColumn(tblSpisak, "Sirina", 10, 30, 80);
			SwingUtil.setColumn(tblSpisak, "Debljina", 10, 35, 100);

			SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, Nazivi.Vrijednost(false), 10, 35, 100);

			SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);

			super.configureTable();
		}
	}

	protected void configureTableTrupci() {
		// Hides Naziv_artikla, Fazaid, IZND, Nomenid and Porezid by giving them width 0. They are
		// kept in the model for upisTrupci, kontrolaLagera and knjizenje.
		if (kursorSpisakTrupci.getColumnCount() != 0) {

			SwingUtil.setColumn(tblSpisakTrupci, "Rbr", 10, 30, 40);

			SwingUtil.setColumn(tblSpisakTrupci, "Artikal", 10, 30, 80);
			SwingUtil.setColumn(tblSpisakTrupci, "Faza", 10, 30, 80);
			SwingUtil.setColumn(tblSpisakTrupci, "Kolobroj", 10, 30, 80);
			SwingUtil.setColumn(tblSpisakTrupci, "Naziv_artikla", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakTrupci, "Fazaid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakTrupci, "IZND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakTrupci, "Nomenid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakTrupci, "Rbr.K", 10, 30, 80);
			SwingUtil.setColumn(tblSpisakTrupci, "Duzina", 10, 30, 80);
			SwingUtil.setColumn(tblSpisakTrupci, "Precnik", 10, 30, 80);
			SwingUtil.setColumn(tblSpisakTrupci, "Kolicina", 10, 35, 100);
			SwingUtil.setColumn(tblSpisakTrupci, Nazivi.Cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisakTrupci, Nazivi.Vrijednost(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisakTrupci, "Porezid", 0, 0, 0);
			// Scales every column by Procedure.fw after the base widths are set; e.g. fw 1.25
			// turns a preferred width of 80 into 100.
			for (int i = 0; i < tblSpisakTrupci.getColumnCount(); i++) {
				TableColumn col = tblSpisakTrupci.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));
				tblSpisakTrupci.repaint();
			}
		}
	}

	/**
	 * Parameters must follow placeholder order: sklaID, godina when enabled and dok for the TI
	 * part, then prsID, godina and dok for the TU part. INDIKATOR is 0 on TI rows and 1 on TU
	 * rows. The query runs only when the print dialog is confirmed.
	 */
	public void printPressed(Component control) {

		saEkrana();

		// Report header values come from the screen fields that saEkrana has just read.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", new Integer(sifras));
		paramsMap.put("naziv_skladista", nazivs);
		paramsMap.put("sifra_prenosnog", new Integer(sifraprs));
		paramsMap.put("naziv_prenosnog", nazivprs);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "PreradniList", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(sklaID));
			if (Opcije.viseGodina) {
				params.add(new Integer(godina));
			}
			params.add(new Integer(dok));
			params.add(new Integer(prsID));
			if (Opcije.viseGodina) {
				params.add(new Integer(godina));
			}
			params.add(new Integer(dok));

			String SQL_REPORT = new StringBuilder("SELECT ") //
					.append("0 INDIKATOR, PS.RBR, N.SIFRA AS SIFRAN, N.NAZIV AS NAZIVN, N.JM, PS.KOL, P.BR_NAL, P.DOK,") //
					.append(" PS.IZNMALD, P.DPO, PS.MALCEN, PS.PROIZVODID, PS.KOLOBROJ, PS.DUZINA, PS.PRECNIK") //
					.append(", PS.BRKOM, PS.SIRINA, PS.DEBLJINA") //
					.append(" FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID") //
					.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID") //
					.append(" WHERE P.SKLAID = ? ").append((Opcije.viseGodina) ? " AND P.GODINA=? " : "") //
					.append(" AND P.DOK = ?  AND P.VRPROM = 'TI'") //
					.append(" UNION") //
					.append(" SELECT ") //
					.append("1 INDIKATOR, PS.RBR, N.SIFRA AS SIFRAN, N.NAZIV AS NAZIVN, N.JM, PS.KOL,") //
					.append(" P.BR_NAL, P.DOK, PS.IZNMALD, P.DPO, PS.MALCEN, PS.PROIZVODID, PS.KOLOBROJ,") //
					.append(" PS.DUZINA, PS.PRECNIK, PS.BRKOM, PS.SIRINA, PS.DEBLJINA") //
					.append(" FROM promets AS PS") //
					.append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID") //
					.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID") //
					.append(" WHERE P.SKLAID = ? ").append((Opcije.viseGodina) ? " AND P.GODINA=? " : "") //
					.append(" AND P.DOK = ?  AND P.VRPROM = 'TU'") //
					.toString();

			CursorTableModel report = DataCollector.vratiKursorZa(SQL_REPORT, params);
			// The report is started by constructing PokreniReport; the reference itself is never
			// used.
			@SuppressWarnings("unused")
			PokreniReport pr = new PokreniReport("PreradniList", report, paramsMap, application);
		}
	}

	/**
	 * Dispatches the IzvStampaPodatakaAction buttons by name. "Upis" saves a trupac after
	 * validating up to the pressed control, and "Brisanje" deletes one. super.printPressed runs in
	 * every case.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equals("Upis")) {
			if (unosIspravanDo(aControl)) {
				upisTrupci();
				posleUspeleAkcijeTrupci();
			}
		} else if (aName.equals("Brisanje")) {
			deletePressedTrupac(aControl);
		} else {// trčat ćemo na knjiženje
			knjizenje(aControl);
		}
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Rebinds the summary table itself as well, and sizes its two columns.
	 */
	protected void configureTableSumiranje() {
		if (kursorSpisakSumiranje.getColumnCount() != 0) {

			//*********SADLO*********
			getTableSadlo().setModel(kursorSpisakSumiranje);
			SwingUtil.setColumn(tblSpisakSumiranje, "Artikal", 10, 15, 65);
			SwingUtil.setColumn(tblSpisakSumiranje, "Kolicina", 10, 30, 80);
		}
	}

	/**
	 * Lays out, top to bottom: header rows, trupci labels over their fields, the trupci and
	 * summary grids side by side, trupci totals and buttons, then daska labels, fields and article
	 * name with stock. Labels and their fields sit in separate flow rows, listed in the same
	 * order.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content = createBorderPane();

		JPanel content1 = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skl.sirovina:", 95));
		row.add(txtSifraS);
		row.add(txtSifraSNaziv);
		row.add(SwingUtil.createJLabel("Vr.prom:", 75));
		row.add(txtVrPromS);
		row.add(txtVrPromSNaziv);
		content1.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skl.proizvod:", 95));
		row.add(txtSifraPrs);
		row.add(txtSifraPrsNaziv);
		row.add(SwingUtil.createJLabel("Vr.prom:", 75));
		row.add(txtVrPromPr);
		row.add(txtVrPromPrNaziv);
		content1.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 95));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum:", 45));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Rad.nal:", 50));
		row.add(txtRadNal);
		// The names of the chosen trupac article and phase are shown on the Dok row, not next to
		// their codes.
		row.add(txtSifraNNaziv);
		row.add(txtFazaNaziv);
		content1.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", txtRbr));
		row.add(SwingUtil.createJLabel("Repromat.:", txtSifraN));
		row.add(SwingUtil.createJLabel("Faza:", txtFaza));
		row.add(SwingUtil.createJLabel("KoloBroj:", txtKoloBroj));
		row.add(SwingUtil.createJLabel("Rb:", txtRbrKoloBr));
		row.add(SwingUtil.createJLabel("Dužina:", txtDuzina));
		row.add(SwingUtil.createJLabel("Prečnik:", txtPrecnik));
		row.add(SwingUtil.createJLabel("Količina:", txtKol));
		row.add(SwingUtil.createJLabel(Nazivi.Cijene(true), txtCena));
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), txtVred));
		content1.add(row);

		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtSifraN);
		row.add(txtFaza);
		row.add(txtKoloBroj);
		row.add(txtRbrKoloBr);
		row.add(txtDuzina);
		row.add(txtPrecnik);
		row.add(txtKol);
		row.add(txtCena);
		row.add(txtVred);
		content1.add(row);
		content.add(content1, BorderLayout.NORTH);

		JPanel content2 = createBorderPane();
		content2.add(SwingUtil.wrapInScrollPane(getTableTrupci(), true, false));
		content2.add(SwingUtil.wrapInScrollPane(getTableSadlo(), true, false), BorderLayout.EAST);
		content.add(content2, BorderLayout.CENTER);

		JPanel content3 = createGridPane(5, 1);
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Količina:", 390, 12, Color.red));
		row.add(txtSaldoKol);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 35, 12, Color.red));
		row.add(txtSaldoVred);
		content3.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 250));
		PelleVex.setPelleVexCursorKeysOnlyTraversal(row, true);
		btnBrisanjeTrupac = createButton(new IzvStampaPodatakaAction(this, "Brisanje", ""));
		btnBrisanjeTrupac.setIcon(ImageCache.getIcon("osnova/delete-16.gif"));
		btnBrisanjeTrupac.setHorizontalAlignment(SwingUtilities.CENTER);
		btnSnimiTrupac = createButton(new IzvStampaPodatakaAction(this, "Upis", ""), btnBrisanjeTrupac);
		btnSnimiTrupac.setIcon(ImageCache.getIcon("osnova/save-16.gif"));
		btnSnimiTrupac.setHorizontalAlignment(SwingUtilities.CENTER);
		row.add(btnSnimiTrupac);
		row.add(btnBrisanjeTrupac);
		content3.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", txtRbrDaska));
		row.add(SwingUtil.createJLabel("Artikal:", txtSifraNDaska));
		row.add(SwingUtil.createJLabel("Br.kom:", txtBrKom));
		row.add(SwingUtil.createJLabel("Dužina(m):", txtDuzinaDaska));
		row.add(SwingUtil.createJLabel("Širirna(cm):", txtSirinaDaska));
		row.add(SwingUtil.createJLabel("Debljina(cm):", txtDebljinaDaska));
		row.add(SwingUtil.createJLabel("Količina:", txtKolDaska));
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), txtMalCen));
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), txtIznMald));
		content3.add(row);

		row = createFlowPane();
		row.add(txtRbrDaska);
		row.add(txtSifraNDaska);
		row.add(txtBrKom);
		row.add(txtDuzinaDaska);
		row.add(txtSirinaDaska);
		row.add(txtDebljinaDaska);
		row.add(txtKolDaska);
		row.add(txtMalCen);
		row.add(txtIznMald);
		// The one-pixel txtRadiFokusa ends the daska row, so its validation runs before focus
		// reaches the buttons.
		row.add(txtRadiFokusa);
		content3.add(row);

		row = createFlowPane();
		row.add(txtSifraNNazivDaska);
		row.add(txtJM);
		row.add(SwingUtil.createJLabel("Zalihe:", 45));
		row.add(txtZalihe);
		content3.add(row);

		content.add(content3, BorderLayout.SOUTH);
		aContainer.add(content);
	}

	/**
	 * Bottom strip. "Knjiženje" uses IzvStampaPodatakaAction and is routed by name through the
	 * three-argument printPressed to knjizenje; document deletion uses BrisanjeDokAction.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel content = createGridPane(1, 1);

		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
		row.add(createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")));
		row.add(SwingUtil.createJLabel("Količina:", 150, 12, Color.red));
		row.add(txtSaldoKolicinaDaska);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 95, 12, Color.red));
		row.add(txtSaldoVrednostDaska);
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Empty or unparsable numbers become 0, which the == 0 checks in unosIspravanDo rely on.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
		nazivs = txtSifraSNaziv.getText().trim();
		sifraprs = NumberUtil.strToIntDef(txtSifraPrs.getText(), 0);
		nazivprs = txtSifraPrsNaziv.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText(), 0);
		dpo = Util.strToDate(txtDpo.getText());
		radNal = NumberUtil.strToIntDef(txtRadNal.getText(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText(), 0);
		sifran = NumberUtil.strToIntDef(txtSifraN.getText(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText(), 0);
		kolobroj = txtKoloBroj.getText().trim();
		kolobr = NumberUtil.strToIntDef(txtRbrKoloBr.getText(), 0);
		duzina = NumberUtil.strToDoubleDef(txtDuzina.getText(), 0);
		precnik = NumberUtil.strToDoubleDef(txtPrecnik.getText(), 0);
		kol = NumberUtil.strToDoubleDef(txtKol.getText(), 0);
		cena = NumberUtil.strToDoubleDef(txtCena.getText(), 0);
		vrednost = NumberUtil.strToDoubleDef(txtVred.getText(), 0);

		//TAB2
		rbrDaska = NumberUtil.strToIntDef(txtRbrDaska.getText(), 0);
		sifranDaska = NumberUtil.strToIntDef(txtSifraNDaska.getText(), 0);
		brkom = NumberUtil.strToDoubleDef(txtBrKom.getText(), 0);

		duzinaDaska = NumberUtil.strToDoubleDef(txtDuzinaDaska.getText(), 0);
		sirinaDaska = NumberUtil.strToDoubleDef(txtSirinaDaska.getText(), 0);
		debljinaDaska = NumberUtil.strToDoubleDef(txtDebljinaDaska.getText(), 0);
		kolDaska = NumberUtil.strToDoubleDef(txtKolDaska.getText(), 0);
		malCen = NumberUtil.strToDoubleDef(txtMalCen.getText(), 0);
		iznMald = NumberUtil.strToDoubleDef(txtIznMald.getText(), 0);
		zalihe = NumberUtil.strToDoubleDef(txtZalihe.getText(), 0);
	}

	/**
	 * Looks the typed Rbr up in the in-memory trupci grid and fills only the members;
	 * naEkranStavku shows them.
	 */
	public boolean citanjeStavke() {
		stavkaPronadjena = false;
		// saEkrana runs first, so rbr is the number as typed. The first row with that Rbr wins
		// because of the break.
		saEkrana();
		for (int i = 0; i < kursorSpisakTrupci.getRowCount(); i++) {
			if (kursorSpisakTrupci.getIntAtCol(i, "Rbr") == rbr) {
				stavkaPronadjena = true;
				// Only values shown on screen are taken from the row. nomenID, fazaID and porezid
				// keep their earlier values until focus passes txtFaza or the save branch again.
				sifran = kursorSpisakTrupci.getIntAtCol(i, "Artikal");
				faza = kursorSpisakTrupci.getIntAtCol(i, "Faza");
				kolobroj = kursorSpisakTrupci.getStringAtCol(i, "Kolobroj");
				kolobr = kursorSpisakTrupci.getIntAtCol(i, "Rbr.K");
				duzina = kursorSpisakTrupci.getDoubleAtCol(i, "Duzina");
				precnik = kursorSpisakTrupci.getDoubleAtCol(i, "Precnik");
				kol = kursorSpisakTrupci.getDoubleAtCol(i, "Kolicina");
				cena = kursorSpisakTrupci.getDoubleAtCol(i, "Cijena");
				vrednost = kursorSpisakTrupci.getDoubleAtCol(i, "Vrijednost");
				break;
			}
		}
		return stavkaPronadjena;
	}

	/**
	 * Shows the found trupac rounded to 2 decimals, or clears every item field for a new one.
	 */
	public void naEkranStavku() {
		// Rbr is written only for a found row, so a newly typed number survives the clearing.
		if (stavkaPronadjena) {
			txtRbr.setText("" + rbr);
		}
		txtSifraN.setText((stavkaPronadjena) ? "" + sifran : "");
		txtFaza.setText((stavkaPronadjena) ? "" + faza : "");
		txtKoloBroj.setText((stavkaPronadjena) ? "" + kolobroj : "");
		txtRbrKoloBr.setText((stavkaPronadjena) ? "" + kolobr : "");
		txtDuzina.setText((stavkaPronadjena) ? "" + NumberUtil.round(duzina, 2) : "");
		txtPrecnik.setText((stavkaPronadjena) ? "" + NumberUtil.round(precnik, 2) : "");
		txtKol.setText((stavkaPronadjena) ? "" + NumberUtil.round(kol, 2) : "");
		txtCena.setText((stavkaPronadjena) ? "" + NumberUtil.round(cena, 2) : "");
		txtVred.setText((stavkaPronadjena) ? "" + NumberUtil.round(vrednost, 2) : "");
		// Refreshes the article and phase names for the codes just written.
		NazivPoKljucuListener.odreagujZa(txtSifraN);
		NazivPoKljucuListener.odreagujZa(txtFaza);
	}

	//CITANJE PROIZVODA(DASKE)-TAB2
	public boolean citanjeTab2() {
		saEkrana();
		spoljnaPronadjena = false;
		for (int i = 0; i < kursorSpisakDaska.getRowCount(); i++) {
			if (kursorSpisakDaska.getIntAtCol(i, "Rbr") == rbrDaska) {
				spoljnaPronadjena = true;
				sifranDaska = kursorSpisakDaska.getIntAtCol(i, "Artikal");
				brkom = kursorSpisakDaska.getDoubleAtCol(i, "Br.Kom");
				duzinaDaska = kursorSpisakDaska.getDoubleAtCol(i, "Duzina");
				sirinaDaska = kursorSpisakDaska.getDoubleAtCol(i, "Sirina");
				debljinaDaska = kursorSpisakDaska.getDoubleAtCol(i, "Debljina");
				kolDaska = kursorSpisakDaska.getDoubleAtCol(i, "Kolicina");
				malCen = kursorSpisakDaska.getDoubleAtCol(i, "Cijena");
				iznMald = kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost");
				break;
			}
		}
		if (spoljnaPronadjena) {
			//nadji nomenID za upis proizvoda
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifranDaska);
			CursorTableModel rs = findCol("nomen", "ID");
			nomenIDDaska = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			//nadji trenutno stanje zaliha za ispravnost lagera
			dodajUslov("SKLAID", prsID);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenIDDaska);
			rs = readTab("lager");
			boolean lagerPostoji = !rs.isEmpty();
			zalihe = (lagerPostoji) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
					: 0;
		}
		return spoljnaPronadjena;
	}

	/**
	 * Shows quantity to 3 decimals, other measures and money to 2, and pieces unrounded. A new
	 * daska gets empty fields.
	 */
	public void naEkranTab2() {
		if (spoljnaPronadjena) {
			txtRbrDaska.setText("" + rbrDaska);
		}
		txtSifraNDaska.setText((spoljnaPronadjena) ? "" + sifranDaska : "");
		txtBrKom.setText((spoljnaPronadjena) ? "" + brkom : "");
		txtDuzinaDaska.setText((spoljnaPronadjena) ? "" + NumberUtil.round(duzinaDaska, 2) : "");
		txtSirinaDaska.setText((spoljnaPronadjena) ? "" + NumberUtil.round(sirinaDaska, 2) : "");
		txtDebljinaDaska.setText((spoljnaPronadjena) ? "" + NumberUtil.round(debljinaDaska, 2) : "");
		txtKolDaska.setText((spoljnaPronadjena) ? "" + NumberUtil.round(kolDaska, 3) : "");
		txtMalCen.setText((spoljnaPronadjena) ? "" + NumberUtil.round(malCen, 2) : "");
		txtIznMald.setText((spoljnaPronadjena) ? "" + NumberUtil.round(iznMald, 2) : "");
		txtZalihe.setText((spoljnaPronadjena) ? "" + zalihe : "");
		NazivPoKljucuListener.odreagujZa(txtSifraNDaska);
	}

	//CITANJE ZAGLAVLJA
	public boolean citanje() {
		// Looks up the TI header by sklaID, DOK and PRSID 0. A hit fills prometid, dpo and radNal,
		// sets prva and warns that the number is taken; a miss leaves prometid at 0. Either way
		// the grids are reloaded for prometid.
		saEkrana();
		boolean slogPronadjen2 = false;
		if (!prva) {
			//potraži ulazni dokument, pa učitaj stavke
			dodajUslov("SKLAID", sklaID);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "TI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = readTab("promet");

			slogPronadjen2 = ((!rs.isEmpty()) ? true : false);
			prometid = (slogPronadjen2) ? rs.getIntAtCol("ID") : 0;
			dpo = (slogPronadjen2) ? rs.getDateAtCol("DPO") : null;
			radNal = (slogPronadjen2) ? rs.getIntAtCol("BR_NAL") : 0;
			if (slogPronadjen2) {
				prva = true;
				SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
			}
			sumiranjeIzMalproma();
			onShow();
		}

		// slogPronadjen is only set to true here, through prva or druga; otherwise it keeps
		// whatever value it had before.
		if (prva || druga) {
			slogPronadjen = true;
		}
		return slogPronadjen;
	}

	/**
	 * A new document starts with today's date and an empty work order.
	 */
	public void naEkran() {
		txtDpo.setText((slogPronadjen) ? Util.formatDate(dpo) : Util.formatDate(new Date()));
		txtRadNal.setText((slogPronadjen) ? "" + radNal : "");
	}

	// UPIS U TABLELU
	public boolean upis() {//SNIMANJE DASKE
		// Writes the daska entry into the grid: a row with the same Rbr is overwritten in place,
		// otherwise a new row is appended in konstruisiMrezuDaska column order. Nothing reaches
		// the database until knjizenje, and the result is always true.
		saEkrana();
		boolean result = false;
		boolean nasaoUlisti = false;
		// The stored name is the one on screen, so it follows whatever the name lookup last
		// showed.
		String nazivDaske = txtSifraNNazivDaska.getText().trim();
		for (int i = 0; i < kursorSpisakDaska.getRowCount(); i++) {
			if (kursorSpisakDaska.getIntAtCol(i, "Rbr") == rbrDaska) {
				kursorSpisakDaska.setValueAt(new Integer(rbrDaska), i, "Rbr");
				kursorSpisakDaska.setValueAt(new Integer(sifranDaska), i, "Artikal");
				kursorSpisakDaska.setValueAt(nazivDaske, i, "Naziv");
				kursorSpisakDaska.setValueAt(new Double(brkom), i, "Br.Kom");
				kursorSpisakDaska.setValueAt(new Double(duzinaDaska), i, "Duzina");
				kursorSpisakDaska.setValueAt(new Double(sirinaDaska), i, "Sirina");
				kursorSpisakDaska.setValueAt(new Double(debljinaDaska), i, "Debljina");
				kursorSpisakDaska.setValueAt(new Double(kolDaska), i, "Kolicina");
				kursorSpisakDaska.setValueAt(new Double(malCen), i, "Cijena");
				kursorSpisakDaska.setValueAt(new Double(iznMald), i, "Vrijednost");
				kursorSpisakDaska.setValueAt(new Integer(nomenIDDaska), i, "Nomenid");
				kursorSpisakDaska.setValueAt(new Integer(porezidDaska), i, "Porezid");

				nasaoUlisti = true;
				result = true;
				break;
			}
		}
		if (!nasaoUlisti) {
			Vector<Object> red = new Vector<Object>();
			red.add(new Integer(rbrDaska));
			red.add(new Integer(sifranDaska));
			red.add(nazivDaske);
			red.add(new Double(brkom));
			red.add(new Double(duzinaDaska));
			red.add(new Double(sirinaDaska));
			red.add(new Double(debljinaDaska));
			red.add(new Double(kolDaska));
			red.add(new Double(malCen));
			red.add(new Double(iznMald));
			red.add(new Integer(nomenIDDaska));
			red.add(new Integer(porezidDaska));
			kursorSpisakDaska.addRow(red);
		}
		result = true;
		return result;
	}

	/**
	 * Subtracts aKol from every summary row of article aSifra, e.g. 5.0 − 2.0 leaves 3.0. A row
	 * that reaches 0 stays in the grid. It runs before a trupac row is overwritten or removed, so
	 * the summary keeps matching the rows.
	 */
	private void umanjiSumiranje(int aSifra, double aKol) {
		for (int j = 0; j < kursorSpisakSumiranje.getRowCount(); j++) {
			if (kursorSpisakSumiranje.getIntAtCol(j, "Artikal") == aSifra) {
				kursorSpisakSumiranje.setValueAt(new Double(kursorSpisakSumiranje.getDoubleAtCol(j, "Kolicina") - aKol), j, "Kolicina");
			}
		}
	}

	//SNIMANJE TRUPCA
	protected boolean upisTrupci() {
		// Saves the trupac into the grid the same way upis saves a daska, and keeps the summary in
		// step. An edited row first has its old quantity taken off its old article, then the new
		// quantity is added. Editing article 12 from 3 to 5 thus raises its summary by 2.
		saEkrana();
		boolean result = false;
		boolean nasaoUlisti = false;
		boolean nasaoUlistiSumiranje = false;
		String sifranNaziv = txtSifraNNaziv.getText().trim();
		// fazaID uses PROIZVODID 0, the same condition as the phase name lookup, and is 0 when no
		// phase code was given.
		dodajUslov("PROIZVODID", 0);
		dodajUslov("SIFRA", faza);
		CursorTableModel rsFaza = readTab("faza");
		fazaID = (!rsFaza.isEmpty()) ? rsFaza.getIntAtCol("ID") : 0;
		//petlja za trupce	
		for (int i = 0; i < kursorSpisakTrupci.getRowCount(); i++) {
			if (kursorSpisakTrupci.getIntAtCol(i, "Rbr") == rbr) {
				umanjiSumiranje(kursorSpisakTrupci.getIntAtCol(i, "Artikal"), kursorSpisakTrupci.getDoubleAtCol(i, "Kolicina"));
				kursorSpisakTrupci.setValueAt(new Integer(rbr), i, "Rbr");
				kursorSpisakTrupci.setValueAt(new Integer(sifran), i, "Artikal");
				kursorSpisakTrupci.setValueAt(sifranNaziv, i, "Naziv_artikla");
				kursorSpisakTrupci.setValueAt(new Integer(nomenID), i, "Nomenid");
				kursorSpisakTrupci.setValueAt(new Integer(faza), i, "Faza");
				kursorSpisakTrupci.setValueAt(new Integer(fazaID), i, "Fazaid");
				kursorSpisakTrupci.setValueAt(kolobroj, i, "Kolobroj");
				kursorSpisakTrupci.setValueAt(new Integer(kolobr), i, "Rbr.K");
				kursorSpisakTrupci.setValueAt(new Double(duzina), i, "Duzina");
				kursorSpisakTrupci.setValueAt(new Double(precnik), i, "Precnik");
				kursorSpisakTrupci.setValueAt(new Double(kol), i, "Kolicina");
				kursorSpisakTrupci.setValueAt(new Double(cena), i, "Cijena");
				kursorSpisakTrupci.setValueAt(new Double(vrednost), i, "Vrijednost");
				kursorSpisakTrupci.setValueAt(new Integer(porezid), i, "Porezid");
				nasaoUlisti = true;
				result = true;
			}
		}
		if (!nasaoUlisti) {
			Vector<Object> red = new Vector<Object>();
			red.add(new Integer(rbr));
			red.add(new Integer(sifran));
			red.add(sifranNaziv);
			red.add(new Integer(nomenID));
			red.add(new Integer(faza));
			red.add(new Integer(fazaID));
			red.add(new Double(iznd));
			red.add(kolobroj);
			red.add(new Integer(kolobr));
			red.add(new Double(duzina));
			red.add(new Double(precnik));
			red.add(new Double(kol));
			red.add(new Double(cena));
			red.add(new Double(vrednost));
			red.add(new Integer(porezid));
			kursorSpisakTrupci.addRow(red);
		}
		//petlja za SUMIRANJE
		for (int i = 0; i < kursorSpisakSumiranje.getRowCount(); i++) {
			if (kursorSpisakSumiranje.getIntAtCol(i, "Artikal") == sifran) {
				double kolicinaTrupca = kursorSpisakSumiranje.getDoubleAtCol(i, "Kolicina") + kol;
				kursorSpisakSumiranje.setValueAt(new Double(kolicinaTrupca), i, "Kolicina");
				nasaoUlistiSumiranje = true;
			}
		}
		if (!nasaoUlistiSumiranje) {
			Vector<Object> red = new Vector<Object>();
			red.add(new Integer(sifran));
			red.add(new Double(kol));
			kursorSpisakSumiranje.addRow(red);
		}
		result = true;
		return result;
	}

	/**
	 * Removes the first daska row with rbrDaska. Returns true in every case; a missing row only
	 * shows a message.
	 */
	public boolean brisanje() {
		boolean nasaoZaBrisanje = false;
		int k = 0;
		while (k < kursorSpisakDaska.getRowCount()) {
			if (kursorSpisakDaska.getIntAtCol(k, "Rbr") == rbrDaska) {
				nasaoZaBrisanje = true;
				kursorSpisakDaska.removeRow(k);
				spoljnaPronadjena = false;
				naEkranTab2();
				break;
			}
			k++;
		}
		if (!nasaoZaBrisanje) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje!");
			nasaoZaBrisanje = true;
		}
		return nasaoZaBrisanje;
	}

	/**
	 * Removes trupci rows with rbr. Like brisanje, it returns true even when nothing matched.
	 */
	public boolean brisanjeTrupac() {
		boolean nasaoZaBrisanje = false;
		int k = 0;
		while (k < kursorSpisakTrupci.getRowCount()) {
			if (kursorSpisakTrupci.getIntAtCol(k, "Rbr") == rbr) {
				nasaoZaBrisanje = true;
				// The summary is reduced before removeRow, while the row's Artikal and Kolicina
				// can still be read.
				umanjiSumiranje(kursorSpisakTrupci.getIntAtCol(k, "Artikal"), kursorSpisakTrupci.getDoubleAtCol(k, "Kolicina"));
				kursorSpisakTrupci.removeRow(k);
				stavkaPronadjena = false;
				naEkranStavku();
			}
			k++;
		}
		if (!nasaoZaBrisanje) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje!");
			nasaoZaBrisanje = true;
		}
		return nasaoZaBrisanje;
	}

	//BRISANJE DOKUMENTA
	public boolean brisanjeDok() {//STAVKE U TABELI PROMETS
		// Removes the stored promets items of both headers. The promet headers themselves are only
		// looked up here. The result is that of the last deleteTab call, and stays false when
		// neither header has items.
		boolean result = false;

		var_akcija = "B";
		// kontrolaLagera reads the grids, so they must hold the document being deleted. citanje in
		// deleteDokPressed reloads them when prva is not set.
		String kontrola = kontrolaLagera();
		if (!kontrola.equalsIgnoreCase("OK")) {
			SwingUtil.prikaziNeispravanUnos(
					this, "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" + kontrola
			);
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		}
		// posleUspeleAkcije reads this flag to clear the form instead of reloading the daska grid.
		brisanjeDok = true;
		//SIROVINA
		dodajUslov("SKLAID", sklaID);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "TI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);
		CursorTableModel rs = findCol("promet", "ID");
		// 0 when no TI header exists for this DOK.
		int par_prometid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		//cursori
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(par_prometid));
		CursorTableModel pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
		// Each item gets SIFKOR passed to insertTab under its PROMETID and RBR before deleteTab
		// removes it. The conditions are added again before each table call, as before every table
		// call in this class.
		for (int i = 0; i < pom_malprom.getRowCount(); i++) {
			dodajUslov("PROMETID", par_prometid);
			dodajUslov("RBR", pom_malprom.getIntAtCol(i, "Rbr"));
			dodajUpis("SIFKOR", Procedure.kor_javna);
			result = insertTab("promets");
			dodajUslov("PROMETID", par_prometid);
			dodajUslov("RBR", pom_malprom.getIntAtCol(i, "Rbr"));
			result = deleteTab("promets");
		}
		//PROIZVOD
		dodajUslov("SKLAID", prsID);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "TU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);
		rs = findCol("promet", "ID");

		SystemOut.println("PETLJA2");

		int par_prometid1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		//cursori
		params = new ArrayList<Object>();
		params.add(new Integer(par_prometid1));
		SQL_BRISANJE = new StringBuilder("SELECT ")//
				.append("RBR AS 'Rbr',")//
				.append("NOMENID AS 'Nomenid',")//
				.append("KOL AS 'Kol',")
				.append("IZND AS 'Iznd',")//
				.append("IZNMALD AS 'Iznmald' FROM promets ")//
				.append(" WHERE promets.PROMETID = ?")//
				.toString();
		pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
		for (int i = 0; i < pom_malprom.getRowCount(); i++) {
			dodajUslov("PROMETID", par_prometid1);
			dodajUslov("RBR", pom_malprom.getIntAtCol(i, "Rbr"));
			dodajUpis("SIFKOR", Procedure.kor_javna);
			result = insertTab("promets");
			dodajUslov("PROMETID", par_prometid1);
			dodajUslov("RBR", pom_malprom.getIntAtCol(i, "Rbr"));
			result = deleteTab("promets");
		}
		return result;
	}

	// BRISANJE DASKE
	public void deletePressed(Component control) {
		citanjeTab2();
		if (!spoljnaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal pod šifrom \"" + sifranDaska + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(control);
	}

	// BRISANJE TRUPCA
	public void deletePressedTrupac(Component control) {
		citanjeStavke();
		if (!stavkaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Repromaterijal pod šifrom \"" + sifran + "\"");
		if (!potvrda) {
			return;
		}
		brisanjeTrupac();
		posleUspeleAkcijeTrupci();
	}

	//brisanje dokumenta
	public void deleteDokPressed(Component control) {
		if (citanje()) {//provjera da li postoji u prometu 
			if (!slogPronadjen) {
				return;
			}
		} else {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
	}

	/**
	 * Created on first use, so layout and the constructor's setModel work on the same instance.
	 */
	public final JTable getTableTrupci() {
		if (tblSpisakTrupci == null) {
			tblSpisakTrupci = createTableTrupci();
		}
		return tblSpisakTrupci;
	}

	public final JTable getTableSadlo() {
		if (tblSpisakSumiranje == null) {
			tblSpisakSumiranje = createTableSumiranje();
		}
		return tblSpisakSumiranje;
	}

	/**
	 * Because the table is not focusable, focus traversal skips it. A click passes the selected
	 * cell to onItemSelect with "TRUPAC", and a double click also moves focus to txtSifraN.
	 */
	protected JTable createTableTrupci() {
		JTable trupci = new JTable();
		int v = (int) (Procedure.fh) * 60;
		int d = (int) (Procedure.fw) * 565;
		trupci.setPreferredScrollableViewportSize(new Dimension(d, v));
		trupci.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				// A click with no selected row or column does nothing.
				if (row > -1 && col > -1) {
					onItemSelect(row, col, (aEvent.getClickCount() > 1), "TRUPAC");
				}
			}
		});
		trupci.setFocusable(false);
		trupci.setBackground(Color.YELLOW);
		ColRowRender colRowRend = new ColRowRender();
		// One ColRowRender draws every value type the model can hold.
		trupci.setDefaultRenderer(Double.class, colRowRend);
		trupci.setDefaultRenderer(Object.class, colRowRend);
		trupci.setDefaultRenderer(String.class, colRowRend);
		trupci.setDefaultRenderer(Integer.class, colRowRend);
		trupci.setDefaultRenderer(java.sql.Date.class, colRowRend);
		trupci.setDefaultRenderer(Timestamp.class, colRowRend);
		trupci.setDefaultRenderer(Long.class, colRowRend);
		trupci.setFont(fontPolja);
		// Below scale 1 the header is plain and rows keep the default height. Header font size
		// never drops below 9, e.g. fh 0.7 gives 7, raised to 9.
		if (Procedure.fh < 1) {
			trupci.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
		} else {
			trupci.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
			trupci.setRowHeight((int) (20 * Procedure.fh));
		}
		return trupci;
	}

	/**
	 * Gives the summary table the same look as the trupci table, at a fixed width of 155 and with
	 * no click handling.
	 */
	protected JTable createTableSumiranje() {
		//zbirne količine po artiklu
		JTable table = new JTable();
		double faktorVisine = Procedure.fh;
		double visina = faktorVisine * 60;
		// Height scales with Procedure.fh, e.g. fh 1.5 gives 90.
		int v = (int) visina;
		table.setPreferredScrollableViewportSize(new Dimension(155, v));
		table.setFocusable(false);
		table.setBackground(Color.YELLOW);
		table.setFont(fontPolja);

		ColRowRender colRowRend = new ColRowRender();
		table.setDefaultRenderer(Double.class, colRowRend);
		table.setDefaultRenderer(Object.class, colRowRend);
		table.setDefaultRenderer(String.class, colRowRend);
		table.setDefaultRenderer(Integer.class, colRowRend);
		table.setDefaultRenderer(java.sql.Date.class, colRowRend);
		table.setDefaultRenderer(Timestamp.class, colRowRend);
		table.setDefaultRenderer(Long.class, colRowRend);

		if (Procedure.fh < 1) {
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
		} else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
			table.setRowHeight((int) (20 * Procedure.fh));
		}
		return table;
	}

	//fokus se iz kolobroja prebacuje u dugme snimi i obavi selekciju jer ne 
	//postoje uslovi za unos po kolobroju
	protected void lostFocus(Component aControl, Component aNextControl) {
		if (aControl == txtKoloBroj) {
			// An empty or 0 kolobroj when tabbing to the save button skips the trupac: entry moves
			// to the daska part with a fresh Rbr.
			if (aNextControl == btnSnimiTrupac && (txtKoloBroj.getText().trim().length() == 0 || "0".equals(txtKoloBroj.getText().trim()))) {
				SwingUtil.setFocusTo(txtRbrDaska, true);
				unosIspravanDo(txtRbrDaska);
				return;
			} else if (aNextControl == btnSnimiTrupac && (txtKoloBroj.getText().length() != 0 || txtSifraN.getText().length() != 0)) {
				boolean rs = unosIspravanDo(btnSnimiTrupac);
				SwingUtil.setFocusTo(((rs) ? btnSnimiTrupac : txtKoloBroj), true);
				return;
			}
		}
	}

	/**
	 * Clicks on the daska table arrive here; the trupci table calls the four-argument form with
	 * "TRUPAC".
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		onItemSelect(aRow, aColumn, aEditMode, "DASKA");
	}

	//ako je izabran trupac prebaci ga u tekstualno polje za editovvanje
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		if (aName.contains("TRUPAC")) {
			// Column 0 is Rbr in both grids, and the Rbr is what the read listeners look up.
			txtRbr.setText(kursorSpisakTrupci.getValueAt(aRow, 0).toString());
			CitanjaPoRbrListener.odreagujZa(txtSifraN);
			NazivPoKljucuListener.odreagujZa(txtSifraN);
		} else {
			txtRbrDaska.setText(kursorSpisakDaska.getValueAt(aRow, 0).toString());
			CitanjaPoTab2Listener.odreagujZa(txtSifraNDaska);
			NazivPoKljucuListener.odreagujZa(txtSifraNDaska);
		}
		if (aEditMode) {
			if (aName.contains("TRUPAC")) {
				SwingUtil.setFocusTo(txtSifraN, true);
			} else {
				SwingUtil.setFocusTo(txtSifraNDaska, true);
			}
		}
	}

	/**
	 * Checks each row through Procedure.lagerKontrola with the running total for its Nomenid so
	 * far. For example, two daska rows of one article with 0.4 and 0.6 are checked at 0.4 and then
	 * at 1.0. Daska rows go with 'TU', trupci rows with 'TI'. Returns "OK", or "Nomenid - Naziv"
	 * for a failing daska and "Artikal - Naziv_artikla" for a failing trupac; brisanjeDok appends
	 * that text to its message.
	 */
	public String kontrolaLagera() {//kontrola lagera za potrebe brisanja lagera...
		//u _mapama su spremljeni unikatni iznosi artikala...
		HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
		HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();

		boolean result = false;
		String keySumNumber;
		Double kolw;
		Double vredw;

		//__DASKE____________________________________________
		for (int i = 0; i < kursorSpisakDaska.getRowCount(); i++) {
			keySumNumber = (kursorSpisakDaska.getStringAtCol(i, "Nomenid"));
			// Map keys are Nomenid as text, so rows of one article share a running total.
			kolw = ((sumRedKolMap.get(keySumNumber) != null) ? //
					Double.valueOf(sumRedKolMap.get(keySumNumber).doubleValue() + kursorSpisakDaska.getDoubleAtCol(i, "Kolicina")) : //
					kursorSpisakDaska.getDoubleAtCol(i, "Kolicina"));
			vredw = ((sumRedVrijedMap.get(keySumNumber) != null) ? //
					Double.valueOf(sumRedVrijedMap.get(keySumNumber).doubleValue() + kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost")) : //
					kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost"));
			sumRedKolMap.put(keySumNumber, kolw);
			sumRedVrijedMap.put(keySumNumber, vredw);
			// Totals are passed reduced by 0.5 in quantity and 1 in value, e.g. 1.0 becomes 0.5
			// and 100 becomes 99.
			result = Procedure.lagerKontrola(this, prsID, godina, 0, //
					kursorSpisakDaska.getIntAtCol(i, "Nomenid"), "TU", //
					kolw.doubleValue() - .500, vredw.doubleValue() - 1d, vredw.doubleValue() - 1d, var_akcija);
			if (!result) {
				return new StringBuilder(String.valueOf(kursorSpisakDaska.getStringAtCol(i, "Nomenid"))).append(" - ").append(kursorSpisakDaska.getStringAtCol(i,
						"Naziv")).toString();
			}
		}
		//__TRUPCI___________________________________________
		sumRedKolMap.clear();
		sumRedVrijedMap.clear();
		for (int i = 0; i < kursorSpisakTrupci.getRowCount(); i++) {
			keySumNumber = kursorSpisakTrupci.getStringAtCol(i, "Nomenid");
			vredw = ((sumRedVrijedMap.get(keySumNumber) != null) ? //
					Double.valueOf(sumRedVrijedMap.get(keySumNumber).doubleValue() + kursorSpisakTrupci.getDoubleAtCol(i, "Vrijednost")) : //
					kursorSpisakTrupci.getDoubleAtCol(i, "Vrijednost"));
			kolw = ((sumRedKolMap.get(keySumNumber) != null) ? //
					Double.valueOf(sumRedKolMap.get(keySumNumber).doubleValue() + kursorSpisakTrupci.getDoubleAtCol(i, "Kolicina")) : //
					kursorSpisakTrupci.getDoubleAtCol(i, "Kolicina"));
			sumRedKolMap.put(keySumNumber, kolw);
			sumRedVrijedMap.put(keySumNumber, vredw);
			result = Procedure.lagerKontrola(this, sklaID, godina, 0, //
					kursorSpisakTrupci.getIntAtCol(i, "Nomenid"), "TI", //
					kolw.doubleValue() - .500, vredw.doubleValue() - 1d, vredw.doubleValue() - 1d, var_akcija);
			if (!result) {
				return new StringBuilder(String.valueOf(kursorSpisakTrupci.getStringAtCol(i, "Artikal"))).append(" - ").append(kursorSpisakTrupci.getStringAtCol(i,
						"Naziv_artikla")).toString();
			}
		}
		return "OK";
	}

	/**
	 * Posts the whole form. A TU header in prsID or a TI header in sklaID with this DOK stops
	 * posting, shows that document and sets prva and druga so that citanje treats it as found.
	 * Headers and items are written only when both numbers are free.
	 */
	public void knjizenje(Component aControl) {
		// Validating up to txtRbrDaska runs every header and trupac check but none of the daska
		// checks. As a side effect it proposes the next daska Rbr and clears the daska entry
		// fields.
		if (!unosIspravanDo(txtRbrDaska)) {
			return;
		} else {
			//PROVJERA DA LI POSTJI DOKUMENT
			dodajUslov("SKLAID", prsID);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "TU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = readTab("promet");
			slogPronadjen = ((!rs.isEmpty()) ? true : false);
			if (slogPronadjen) {
				// Shows the found TU header's date and work order on screen, then stops posting.
				prometidDaska = (slogPronadjen) ? rs.getIntAtCol("ID") : 0;
				dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
				radNal = (slogPronadjen) ? rs.getIntAtCol("BR_NAL") : 0;
				naEkran();
				onShow();
				naEkranStavku();
				naEkranTab2();
				SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
				prva = true;
				druga = true;
				SwingUtil.setFocusTo(txtDpo, true);
				return;
			} else {
				//PROVJERA DA LI POSTJI DOKUMENT DA NE BI DOSLO DO PRESKOČENJA DOK
				dodajUslov("SKLAID", sklaID);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "TI");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				rs = readTab("promet");
				slogPronadjen = ((!rs.isEmpty()) ? true : false);

				if (slogPronadjen) {
					prometid = (slogPronadjen) ? rs.getIntAtCol("ID") : 0;
					naEkran();
					onShow();
					naEkranStavku();
					naEkranTab2();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
					prva = true;
					druga = true;
					SwingUtil.setFocusTo(txtDpo, true);
					return;
				} else {
					/*** UPISI TRUPCE ***/
					for (int k = 0; k < kursorSpisakTrupci.getRowCount(); k++) {
						boolean result;
						//upisuj trupce
						dodajUslov("SKLAID", sklaID);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "TI");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", 0);
						dodajUpis("DPO", dpo);
						dodajUpis("DPOR", dpo);
						dodajUpis("VALUTA", dpo);
						dodajUpis("KOMTID", 0);
						dodajUpis("BR_NAL", radNal);
						result = insertTab("promet");
						if (!result) {
							return;
						}
						//dohvati ID
						dodajUslov("SKLAID", sklaID);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "TI");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", 0);
						rs = findCol("promet", "ID");
						result = (!rs.isEmpty()) ? true : false;

						if (!result) {
							return;
						}
						// This local prometid hides the field of the same name, which keeps the
						// value read earlier.
						int prometid = ((result) ? rs.getIntAtCol("ID") : 0);

						//upisi
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", kursorSpisakTrupci.getIntAtCol(k, "Rbr"));
						SystemOut.println(new StringBuilder("KNJIZENJE1"). //
								append(prometid).append("-").append(k).toString());
						// Trupci keep the entered price in FAKTCEN, NABCEN and MALCEN, and the
						// value in IZNFAKT, IZND and IZNMALD. Discount and tax fields are 0.
						dodajUpis("NOMENID", kursorSpisakTrupci.getIntAtCol(k, "Nomenid"));
						dodajUpis("KOL", kursorSpisakTrupci.getDoubleAtCol(k, "Kolicina"));
						dodajUpis("FAKTCEN", kursorSpisakTrupci.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZNFAKT", kursorSpisakTrupci.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("RABAT", 0);
						dodajUpis("IZNRABAT", 0);
						dodajUpis("NABCEN", kursorSpisakTrupci.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZND", kursorSpisakTrupci.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("RAZCEN", 0);
						dodajUpis("IZNRAZD", 0);
						dodajUpis("MALCEN", kursorSpisakTrupci.getDoubleAtCol(k, "Cijena"));
						dodajUpis("IZNMALD", kursorSpisakTrupci.getDoubleAtCol(k, "Vrijednost"));
						dodajUpis("POREZID", kursorSpisakTrupci.getIntAtCol(k, "Porezid"));
						dodajUpis("PDV", 0);
						dodajUpis("IZPDV", 0);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						dodajUpis("FAZAID", kursorSpisakTrupci.getIntAtCol(k, "Fazaid"));
						dodajUpis("KOLOBROJ", kursorSpisakTrupci.getStringAtCol(k, "Kolobroj"));
						dodajUpis("RBRKOLOB", kursorSpisakTrupci.getIntAtCol(k, "Rbr.K"));
						dodajUpis("DUZINA", kursorSpisakTrupci.getDoubleAtCol(k, "Duzina"));
						dodajUpis("PRECNIK", kursorSpisakTrupci.getDoubleAtCol(k, "Precnik"));
						result = insertTab("promets");
					}
					// Daska rows follow the same steps under the daska warehouse and 'TU'.
					for (int i = 0; i < kursorSpisakDaska.getRowCount(); i++) {
						boolean result;
						//upisuj daske
						dodajUslov("SKLAID", prsID);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "TU");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", 0);
						dodajUpis("DPO", dpo);
						dodajUpis("DPOR", dpo);
						dodajUpis("VALUTA", dpo);
						dodajUpis("KOMTID", 0);
						dodajUpis("BR_NAL", radNal);
						result = insertTab("promet");
						if (!result) {
							return;
						}
						//dohvati ID
						dodajUslov("SKLAID", prsID);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "TU");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", 0);

						rs = findCol("promet", "ID");
						result = (!rs.isEmpty()) ? true : false;
						if (!result) {
							return;
						}
						int prometid = ((result) ? rs.getIntAtCol("ID") : 0);

						//upisi
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", kursorSpisakDaska.getIntAtCol(i, "Rbr"));

						dodajUpis("NOMENID", kursorSpisakDaska.getIntAtCol(i, "Nomenid"));
						dodajUpis("KOL", kursorSpisakDaska.getDoubleAtCol(i, "Kolicina"));
						// Daska prices are derived back from the row, e.g. 100 / 0.4 = 250, so
						// price times quantity matches the stored value. Rows entered on screen
						// have passed the kolDaska != 0 check.
						dodajUpis("FAKTCEN", kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost") / kursorSpisakDaska.getDoubleAtCol(i, "Kolicina"));
						dodajUpis("IZNFAKT", kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost"));
						dodajUpis("RABAT", 0);
						dodajUpis("IZNRABAT", 0);
						dodajUpis("NABCEN", kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost") / kursorSpisakDaska.getDoubleAtCol(i, "Kolicina"));
						dodajUpis("IZND", kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost"));
						dodajUpis("RAZCEN", 0);
						dodajUpis("IZNRAZD", 0);
						dodajUpis("MALCEN", kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost") / kursorSpisakDaska.getDoubleAtCol(i, "Kolicina"));
						dodajUpis("IZNMALD", kursorSpisakDaska.getDoubleAtCol(i, "Vrijednost"));
						dodajUpis("POREZID", kursorSpisakDaska.getIntAtCol(i, "Porezid"));
						dodajUpis("PDV", 0);
						dodajUpis("IZPDV", 0);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						dodajUpis("BRKOM", kursorSpisakDaska.getDoubleAtCol(i, "Br.Kom"));
						dodajUpis("DUZINA", kursorSpisakDaska.getDoubleAtCol(i, "Duzina"));
						dodajUpis("SIRINA", kursorSpisakDaska.getDoubleAtCol(i, "Sirina"));
						dodajUpis("Debljina", kursorSpisakDaska.getDoubleAtCol(i, "Debljina"));
						result = insertTab("promets");
					}
					// Clears the screens after posting and puts focus on the document number for
					// the next one.
					JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO!", "Obavještenje", JOptionPane.WARNING_MESSAGE);
					// Resets all three entry areas. The grids keep their rows until the next
					// citanje reloads them.
					slogPronadjen = false;
					naEkran();
					stavkaPronadjena = false;
					naEkranStavku();
					spoljnaPronadjena = false;
					naEkranTab2();
					SwingUtil.setFocusTo(txtDok, true);

				}
			}
		}
	}
}
