/*
 * A Swing entry frame for movement documents in the ambpromet table. Each document is keyed by
 * SKLAID, an optional GODINA, VRPROM and DOK, and holds numbered lines (RBR) that carry an
 * AMBALAZA code and a quantity. saEkrana copies the fields into members, and unosIspravanDo checks
 * them in screen order while resolving codes to ids and proposing DOK and RBR values. citanje and
 * citanjeStavke read data back; upis, brisanje and brisanjeDok write, archive and delete;
 * printPressed builds report queries. Most reads and writes rely on sklaid, which only the
 * txtVrprom step of unosIspravanDo fills in.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class UnosAmbalaze extends PrometFrame {
	private static final long serialVersionUID = -1032483831831651198L;

	/**
	 * This is built once when the class initializes, so the Dodatak.hermes() and Opcije.viseGodina
	 * choices stay fixed for the life of the class. The placeholders take sklaid, then godina only
	 * when viseGodina is set, then VRPROM and DOK. onShow and brisanjeDok add their parameters in
	 * that order. KOL is KOLUL+KOLIZ for each line, and RBR is the first column, which
	 * onItemSelect reads as column 0.
	 */
	public static final String SQL_LIST = new StringBuilder()
			.append(
					"select AP.RBR as RBR, AP.AMBALAZA AS AMBALAZA, A.NAZIV  as NAZIV_AMBALAZE,(AP.KOLUL+AP.KOLIZ) as KOL  ")
			.append(Dodatak.hermes() ? ", AP.CIJENA AS Cijena " : "").append("from ambpromet as AP ")
			.append("left outer join ambalaza as A  on (  AP.AMBALAZA=A.SIFRA ) ").append(" where AP.SKLAID=? ")
			.append(Opcije.viseGodina ? " AND AP.GODINA=? " : "").append(" AND AP.VRPROM=? AND AP.DOK=?")
			.append(" order by AP.RBR desc")
			.toString();
	/**
	 * Sums KOLUL+KOLIZ over every line of one document, with the same parameter order as SQL_LIST.
	 * For example, two lines with KOLIZ 5 and 3 and KOLUL 0 give 8.
	 */
	public static final String SQL_SALDO = new StringBuilder()
			.append("select  SUM(AP.KOLUL + KOLIZ ) as SALDO  from ambpromet as AP  where AP.SKLAID=? ")
			.append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND AP.VRPROM=? AND AP.DOK=?").toString();

	/**
	 * Code as typed in txtSifras. The matching database ID is kept apart in sklaid, which saEkrana
	 * never sets.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int dok = 0;
	private Date dpo = null;
	private Date valuta = null;
	private Date datumPakovanja = null;

	/**
	 * Code from txtSifrak. komtid holds the KOMT row ID that unosIspravanDo looks up for it, and
	 * that ID is what gets written to ambpromet.
	 */
	private int sifrak = 0;
	/**
	 * Code from txtPoslovna. poslovnaid is the POSLOVNA row ID found for this code under the
	 * current komtid.
	 */
	private int poslovna = 0;
	private int poslovnaid = 0;
	/**
	 * These hold the values loaded by citanje. unosIspravanDo compares them with the edited
	 * poslovna and vozilo, asks before rewriting every line of a saved document, and updates them
	 * once the change is written.
	 */
	private int stara_poslovna = 0;
	private int staro_vozilo = 0;

	/**
	 * First holds the stock sum shown in txtZalihe. It is then overwritten by the komitent figure
	 * shown in txtZaduzeno, so after a txtKol check it keeps the latter.
	 */
	private double zalihe = 0;

	/**
	 * Taken from Procedure.godina_preduzeca in the constructor and never read from the screen. It
	 * is passed as the GODINA parameter only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private int ambalaza = 0;
	private int rbr = 0;
	/**
	 * Used only as the PRSID filter of the DOK search at the txtVrprom step and for the document
	 * browse bound under Dodatak.hermes().
	 */
	private int prsid = 0;
	private int sklaid = 0;
	private int komtid = 0;
	private String ambalazaNaziv = "";
	private double kol = 0;
	private double cijena = 0;
	/**
	 * Keeps its previous value when SQL_SALDO returns no row.
	 */
	private double saldo = 0;
	double stari_iznosrab = 0;
	private int vozilo = 0;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtVoziloReg;
	private JTextField txtValuta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtRbr;
	private JTextField txtAmbalaza;
	private JTextField txtAmbalazaNatpis;
	private JTextField txtKol;
	private JTextField txtCijena;
	private JTextField txtSaldo;
	private JButton btnDeleteDok;

	/**
	 * The line list of the current document. onShow sets its query and posleUspeleAkcije reruns
	 * it.
	 */
	private DBTableModel mdlSpisak;

	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;

	/**
	 * Read-only figures filled at the txtKol step: the stock of the chosen AMBALAZA in the
	 * skladište, and the part tied to the current komitent.
	 */
	private JTextField txtZalihe;
	private JTextField txtZaduzeno;

	/**
	 * Binds an empty DBTableModel so the table has a model before onShow gives it a query;
	 * configureTable binds it again once columns exist. Focus starts on txtSifras, which is the
	 * first field unosIspravanDo checks.
	 */
	public UnosAmbalaze(Application aApp) {
		super(aApp);
		godina = Procedure.godina_preduzeca;
		setTitle("Unos ambalaže");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void initComponents() {
		this.txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		this.txtSifras.setDocument(new NumberDocument(3));
		this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		this.txtSifrasNatpis.setBackground(pozadina);
		// This listener writes the NAZIV of the SKLA row into txtSifrasNatpis, and unosIspravanDo
		// treats an empty natpis as an unknown code. The browse list offers only SKLA rows whose
		// SIFRAP equals Procedure.sifra_preduzeca.
		this.txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		this.txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		this.txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		this.txtSifrasVrsta.setBackground(pozadina);

		// A second listener on the same field fills VRSTA_SKLADISTA into txtSifrasVrsta, so one
		// focus change updates two display fields.
		this.txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		this.txtVrprom = SwingUtil.createSelectAllTextField(50, true, SwingConstants.LEFT);
		this.txtVrprom.setDocument(new StringDocument(2));
		this.txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		this.txtVrpromNatpis = SwingUtil.createReadOnlyTextField(260);
		this.txtVrpromNatpis.setBackground(pozadina);
		this.txtVrprom
				.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		this.txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,
				"servis.vrste_prom"));

		this.txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		this.txtVozilo.setDocument(new NumberDocument(6));
		this.txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		this.txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
		// The vozilo code fills both its NAZIV and its BROJ from VOZILA. printPressed joins both
		// texts into the vozilow report parameter.
		this.txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));

		this.txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
		this.txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));

		txtVozilo.addKeyListener(KeyListeners.browseVozila(this.txtVozilo, application));
		
		this.txtDok = SwingUtil.createSelectAllTextField(76, true, SwingConstants.RIGHT);
		this.txtDok.addFocusListener(new ProveraUnosaListener(this));
		this.txtDok.setDocument(new NumberDocument(9));

		this.txtDpo = SwingUtil.createSelectAllTextField(96, true, SwingConstants.LEFT);
		this.txtDpo.setDocument(new DateDocument());
		this.txtDpo.addFocusListener(new ProveraUnosaListener(this));
		this.txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		this.txtValuta = SwingUtil.createSelectAllTextField(96, true, SwingConstants.LEFT);
		this.txtValuta.setDocument(new DateDocument());
		this.txtValuta.addFocusListener(new ProveraUnosaListener(this));

		this.txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		this.txtSifrak.setDocument(new NumberDocument(6));
		this.txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifrakNatpis = SwingUtil.createReadOnlyTextField(294);
		this.txtSifrakNatpis.setBackground(pozadina);
		this.txtSifrak
				.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		// The komitent browse joins mesto for the place name. It filters by SIFRAP only when
		// Opcije.komtpred is set, the same rule unosIspravanDo applies when it looks up komtid.
		this.txtSifrak.addKeyListener(new BrowseListener(txtSifrak, "KOMT AS K", "K.SIFRA",
				new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" },
				Opcije.komtpred
						? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",
								Procedure.sifra_preduzeca }
						: new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " },
				application, "registar.komitenti"));

		// txtPoslovna gets no name listener and no fixed browse. unosIspravanDo fills
		// txtPoslovnaNatpis and binds a browse filtered by the chosen komitent's KOMTID.
		this.txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		this.txtPoslovna.setDocument(new NumberDocument(6));
		this.txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		this.txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(260);

		this.txtZalihe = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		this.txtZaduzeno = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		this.txtRbr = SwingUtil.createSelectAllTextField(47, true, SwingConstants.RIGHT);
		this.txtRbr.addFocusListener(new ProveraUnosaListener(this));
		this.txtRbr.setDocument(new NumberDocument(3));
		// When Dodatak.hermes() is true, the code and name fields are 30 and 100 pixels narrower,
		// and layoutComponentsUnos adds txtCijena to the same row.
		this.txtAmbalaza = SwingUtil.createSelectAllTextField(Dodatak.hermes() ? 70 : 100, true, SwingConstants.RIGHT);
		this.txtAmbalaza.setDocument(new NumberDocument(6));
		this.txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect also fires this listener directly through CitanjaPoRbrListener.odreagujZa
		// when a row is picked outside edit mode.
		this.txtAmbalaza.addFocusListener(new CitanjaPoRbrListener(this));
		this.txtAmbalazaNatpis = SwingUtil.createReadOnlyTextField(Dodatak.hermes() ? 227 : 327);
		this.txtAmbalazaNatpis.setBackground(pozadina);
		this.txtAmbalaza.addFocusListener(
				new NazivPoKljucuListener(txtAmbalaza, txtAmbalazaNatpis, "AMBALAZA", "SIFRA", "NAZIV"));

		// The browse receives the potvrda object. naEkranStavku checks its odreaguj flag before
		// overwriting txtAmbalaza.
		this.txtAmbalaza.addKeyListener(new BrowseListener(txtAmbalaza, "AMBALAZA", "SIFRA", "NAZIV", application,
				"registar.ambalaža", potvrda));
		this.txtKol = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		this.txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		this.txtKol.addFocusListener(new ProveraUnosaListener(this));
		this.txtKol.setDocument(new NumberDocument(12, 3));
		// After the quantity, focus jumps to the first component of pnlButtons instead of
		// following container order.
		this.txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));

		// Read-only. It shows CIJENA from the ambalaza row or from the saved line, and it is
		// placed on screen only under Dodatak.hermes().
		this.txtCijena = SwingUtil.createReadOnlyTextField(149, SwingConstants.RIGHT);
		this.txtCijena.addFocusListener(new CitanjaPoTab2Listener(this));

		this.txtSaldo = SwingUtil.createReadOnlyTextField(150, SwingConstants.RIGHT);

		this.btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));

	}

	/**
	 * Six grid rows: three header rows, the vozilo row, then a row of captions created against the
	 * line fields and the row holding those fields.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content = createGridPane(6, 1);
		content.setBackground(new Color(26, 79, 173));

		JPanel row = createFlowPane(3, 1);
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(this.txtSifras);
		row.add(this.txtSifrasNatpis);
		row.add(this.txtSifrasVrsta);

		row.add(SwingUtil.createJLabel("Vrsta prom.:", 90));
		row.add(this.txtVrprom);
		row.add(this.txtVrpromNatpis);
		content.add(row);

		row = createFlowPane(3, 1);
		row.add(SwingUtil.createJLabel("Dokument:", 100));
		row.add(this.txtDok);
		row.add(SwingUtil.createJLabel("Datum fakturisanja:", 170));
		row.add(this.txtDpo);
		row.add(SwingUtil.createJLabel("Valuta:", 90));
		row.add(this.txtValuta);
		content.add(row);

		row = createFlowPane(3, 1);
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(this.txtSifrak);
		row.add(this.txtSifrakNatpis);
		row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
		row.add(this.txtPoslovna);
		row.add(this.txtPoslovnaNatpis);
		content.add(row);

		row = createFlowPane(3, 1);
		row.add(SwingUtil.createJLabel("Vozilo:", 100));
		row.add(this.txtVozilo);
		row.add(this.txtVoziloNatpis);
		row.add(this.txtVoziloReg);
		content.add(row);

		row = createFlowPane(3, 1);
		row.add(SwingUtil.createJLabel(" ", 30));
		row.add(SwingUtil.createJLabel("Rbr", this.txtRbr, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Ambalaža", this.txtAmbalaza, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Naziv", this.txtAmbalazaNatpis, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Zalihe", this.txtZalihe, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Zaduženo", this.txtZaduzeno, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Količina", this.txtKol, SwingConstants.RIGHT));
		content.add(row);

		row = createFlowPane(3, 1);
		row.add(SwingUtil.createJLabel(" ", 30));
		row.add(this.txtRbr);
		row.add(this.txtAmbalaza);
		row.add(this.txtAmbalazaNatpis);
		row.add(this.txtZalihe);
		row.add(this.txtZaduzeno);
		row.add(this.txtKol);
		// txtCijena is always created but is laid out only in this mode.
		if (Dodatak.hermes()) {
			row.add(this.txtCijena);				
		}
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(this.btnDeleteDok);
		row.add(SwingUtil.createJLabel("Saldo:", 560));

		row.add(this.txtSaldo);
		aContainer.add(row);

	}

	/**
	 * Points mdlSpisak at the current document's lines. The parameters follow SQL_LIST's
	 * placeholders: with viseGodina off, sklaid 12, vrprom "IZ" and dok 40, the list is [12, "IZ",
	 * 40].
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(this.sklaid));
		if (Opcije.viseGodina) {
			params.add(Integer.valueOf(this.godina));
		}
		params.add(this.vrprom);
		params.add(this.dok);
		this.mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Columns exist only after a query has run, so the column setup is skipped until the model
	 * reports at least one column.
	 */
	@Override
	protected void configureTable() {
		if (this.mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(this.mdlSpisak);
			SwingUtil.setColumn(getTable(), "RBR", "Rbr", 30, 40, 100);
			SwingUtil.setColumn(getTable(), "AMBALAZA", "Ambalaža", 60, 70, 200);
			SwingUtil.setColumn(getTable(), "NAZIV_AMBALAZE", "Naziv ambalaže", 100, 450, 550);
			SwingUtil.setColumn(getTable(), "KOL", "Količina", 100, 120, 200);

			super.configureTable();
		}
	}

	/**
	 * Empty or non-numeric text becomes 0 through strToIntDef or strToDoubleDef. Dates go through
	 * Util.strToDate, and valuta is later rejected when it comes back null. sklaid, komtid and
	 * poslovnaid are not touched here and must be resolved separately.
	 */
	@Override
	public void saEkrana() {
		this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
		this.dok = NumberUtil.strToIntDef(this.txtDok.getText().trim(), 0);
		this.rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0);

		this.valuta = Util.strToDate(this.txtValuta.getText().trim());
		this.dpo = Util.strToDate(this.txtDpo.getText().trim());

		this.vozilo = NumberUtil.strToIntDef(this.txtVozilo.getText().trim(), 0);

		this.ambalaza = NumberUtil.strToIntDef(this.txtAmbalaza.getText().trim(), 0);
		this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);

		this.poslovna = NumberUtil.strToIntDef(this.txtPoslovna.getText().trim(), 0);
		this.vrprom = this.txtVrprom.getText().trim();
		this.kol = NumberUtil.strToDoubleDef(this.txtKol.getText().trim(), 0);

	}

	/**
	 * The header keys are rewritten only for a found document; otherwise the typed keys stay and
	 * both dates default to today.
	 */
	public void naEkran() {
		if (this.slogPronadjen) {
			this.txtSifras.setText(String.valueOf(this.sifras));
			this.txtVrprom.setText(this.vrprom);
			this.txtDok.setText(String.valueOf(this.dok));
		}
		this.txtVozilo.setText(this.slogPronadjen ? new StringBuilder().append(this.vozilo)
				.toString() : "");

		this.txtDpo.setText(this.slogPronadjen ? Util.formatDate(this.dpo) : Util.formatDate(new Date()));
		this.txtValuta.setText(this.slogPronadjen ? Util.formatDate(this.valuta) : Util.formatDate(new Date()));

		this.txtSifrak.setText(this.slogPronadjen ? new StringBuilder().append(this.sifrak).toString() : "");
		this.txtPoslovna.setText(this.slogPronadjen ? new StringBuilder().append(this.poslovna).toString() : "");

		// txtPoslovnaNatpis has no focus listener, so its name is read here from the poslovna row
		// with ID poslovnaid.
		dodajUslov("ID", this.poslovnaid);
		CursorTableModel rs = readTab("poslovna");
		boolean result = !rs.isEmpty();
		this.txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

		// Triggers the name listeners so the komitent and vozilo names follow the codes just
		// written to their fields.
		NazivPoKljucuListener.odreagujZa(this.txtSifrak);
		NazivPoKljucuListener.odreagujZa(this.txtVozilo);
	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so one
	 * call validates every field before that control. A failed check shows a message, moves focus
	 * to the bad field and returns false. Several steps also act for the control being entered:
	 * they resolve ids, propose DOK and RBR, bind browses and compute stock.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == this.txtSifras) {
			return true;
		}

		saEkrana();

		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");

			SwingUtil.setFocusTo(this.txtSifras, true);

			return false;
		}

		// The natpis is filled by NazivPoKljucuListener, so an empty one means the typed code
		// matched no SKLA row.
		if (this.txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");

			SwingUtil.setFocusTo(this.txtSifras, true);

			return false;
		}
		// Entering txtVrprom is the only place sklaid is resolved from SIFRAP and SIFRA. citanje,
		// onShow, podesiSaldo and every write use that value, so this step must have run for the
		// current code first.
		if (aControl == this.txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.sifras);
			CursorTableModel rs = findCol("skla", "ID");
			this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			// podrazumijevana vrsta prometa je izlaz
			this.txtVrprom.setText("IZ");
			this.txtVrprom.selectAll();

			// The where values use the field text just set to IZ, not the vrprom member, which
			// still holds what saEkrana read. The order is sklaid, godina when viseGodina is set,
			// that text, then prsid. pronadji fills txtDok from a search of AMBPROMET.DOK under
			// this clause.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				paramsDok.add(Integer.valueOf(this.godina));
			}
			paramsDok.add(this.txtVrprom.getText().trim());
			paramsDok.add(Integer.valueOf(this.prsid));

			PrviSlobodanBrojListener.pronadji(this.txtDok, "AMBPROMET", "DOK",
					new StringBuilder().append(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append(" AND VRPROM=? ").append(" AND  PRSID=? ").toString(),
					paramsDok);
			return true;
		}

		if (this.vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					new StringBuilder().append("Unesite vrstu ").append(Nazivi.promjene(false)).append(".").toString());

			SwingUtil.setFocusTo(this.txtVrprom, true);

			return false;
		}

		if (this.txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					new StringBuilder().append("Unesite ispravnu vrstu ").append(Nazivi.promjene(false))
							.append(" IZ,IT,IP,PK,MN,GR,UL !").toString());

			SwingUtil.setFocusTo(this.txtVrprom, true);

			return false;
		}
		// The accepted codes are compared case-insensitively, so "iz" passes. Any code outside
		// this list is rejected even when VRSTA has a name for it.
		if ((!"IZ".equalsIgnoreCase(this.vrprom)) && (!"IT".equalsIgnoreCase(this.vrprom))
				&& (!"PK".equalsIgnoreCase(this.vrprom)) && (!"MN".equalsIgnoreCase(this.vrprom))
				&& (!"GR".equalsIgnoreCase(this.vrprom)) && (!"UL".equalsIgnoreCase(this.vrprom))
				&& (!"AM".equalsIgnoreCase(this.vrprom)) && (!"MP".equalsIgnoreCase(this.vrprom))) {
			SwingUtil.prikaziNeispravanUnos(this,
					new StringBuilder().append("Unesite izlazne vrste ").append(Nazivi.promjene(false))
							.append(" IZ,IT,IP,PK,MN,GR,UL !").toString());

			SwingUtil.setFocusTo(this.txtVrprom, true);

			return false;
		}

		// Unlike the txtVrprom step, this DOK search has no PRSID filter. Under Dodatak.hermes()
		// the document field also gets a browse bound to the current sklaid, godina, vrprom and
		// prsid.
		if (aControl == this.txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				paramsDok.add(Integer.valueOf(this.godina));
			}
			paramsDok.add(this.txtVrprom.getText().trim());

			PrviSlobodanBrojListener.pronadji(this.txtDok, "AMBPROMET", "DOK",
					new StringBuilder().append(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append(" AND  VRPROM=?   ").toString(),
					paramsDok);

			if (Dodatak.hermes()) {
				KeyListeners.poveziBrowseDokAmbalaze(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
				
			}
			
			return true;
		}
		if (this.dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");

			SwingUtil.setFocusTo(this.txtDok, true);

			return false;
		}

		// dpo may stay empty; only valuta must parse to a date.
		if (aControl == this.txtDpo) {
			return true;
		}
		if (aControl == this.txtValuta) {
			return true;
		}

		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");

			SwingUtil.setFocusTo(this.txtValuta, true);

			return false;
		}

		if (aControl == this.txtSifrak) {
			return true;
		}

		if (this.sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");

			SwingUtil.setFocusTo(this.txtSifrak, true);

			return false;
		}

		// Same rule as for the skladište: an empty name means no KOMT row has this code.
		if ((this.sifrak != 0) && (this.txtSifrakNatpis.getText().trim().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");

			SwingUtil.setFocusTo(this.txtSifrak, true);

			return false;
		}

		// komtid is looked up again on every check past txtSifrak, adding SIFRAP only under
		// Opcije.komtpred to match the komitent browse.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", this.sifrak);
		CursorTableModel rs = readTab("komt");

		this.komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		// The old binding is removed before a new one filtered by the komtid just resolved is
		// attached, so changing the komitent changes the list offered.
		if (aControl == this.txtPoslovna) {
			// pregled poslovnih jedinica se veže za izabranog komitenta
			BrowseListener.razvezi(this.txtPoslovna);
			BrowseListener.povezi(this.txtPoslovna, "POSLOVNA", "SIFRA", new String[] { "NAZIV" },
					new Object[] { "WHERE KOMTID=", this.komtid }, this.application, "registar.poslovne");
			return true;
		}

		// A poslovna code of 0 means none and clears poslovnaid. A non-zero code must exist for
		// this komtid, or the check fails with focus on txtPoslovna.
		if (this.poslovna != 0) {
			dodajUslov("KOMTID", this.komtid);
			dodajUslov("SIFRA", this.poslovna);

			rs = readTab("poslovna");
			boolean result = !rs.isEmpty();

			this.txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			this.poslovnaid = (result ? rs.getIntAtCol("ID") : 0);

			if (this.txtPoslovnaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");

				SwingUtil.setFocusTo(this.txtPoslovna, true);

				return false;
			}
		} else {
			this.poslovnaid = 0;
		}
		// On a saved document a changed poslovna needs confirmation, and POSLOVNAID is then
		// rewritten on every line with this sklaid, godina, vrprom and dok. Refusing puts the old
		// code back in the field. stara_poslovna is updated afterwards so the question is not
		// asked again.
		if ((this.slogPronadjen) && (this.stara_poslovna != this.poslovna)) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					new StringBuilder().append("Da li ste sigurni da želite ").append(Nazivi.promjenu(false))
							.append(" poslovne jedinice \"").append(this.stara_poslovna).append(" \"").append("  na\"")
							.append(this.poslovna).append(" \" za ").append(Nazivi.cijeli(false)).append(" dokument ?")
							.toString());

			if (!potvrda) {
				this.txtPoslovna.setText(new StringBuilder().append(this.stara_poslovna).toString());

				this.txtPoslovna.requestFocus();

				return false;
			}
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				paramsUpdate.add(Integer.valueOf(this.godina));
			}
			paramsUpdate.add(this.vrprom);
			paramsUpdate.add(Integer.valueOf(this.dok));
			IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(this.poslovnaid), "ambpromet", "POSLOVNAID",
					new StringBuilder().append(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append("  AND  VRPROM=? AND  DOK=?  ").toString(),
					paramsUpdate);

			this.stara_poslovna = this.poslovna;
		}

		// Recomputes poslovnaid from komtid and poslovna on every pass that gets this far, keeping
		// it in step with the fields before any write.
		dodajUslov("KOMTID", this.komtid);
		dodajUslov("SIFRA", this.poslovna);

		rs = readTab("poslovna");
		this.poslovnaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

		if (aControl == this.txtSifrak) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				paramsRbr.add(Integer.valueOf(this.godina));
			}
			paramsRbr.add(this.txtVrprom.getText().trim());
			paramsRbr.add(Integer.valueOf(this.dok));

			PrviSlobodanBrojListener.pronadji(this.txtRbr, "AMBPROMET", "RBR",
					new StringBuilder().append(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append(" AND  VRPROM=? AND DOK=?  ").toString(),
					paramsRbr);
			return true;
		}

		if (aControl == this.txtVozilo) {
			return true;
		}

		// A vozilo is optional: 0 passes, but a non-zero code needs a name from VOZILA.
		if ((this.vozilo != 0) && (this.txtVoziloNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");

			SwingUtil.setFocusTo(this.txtVozilo, true);

			return false;
		}

		// Entering txtRbr first writes a confirmed vozilo change to every line of the saved
		// document, as for poslovna, then fills txtRbr from a search of AMBPROMET.RBR within this
		// document. The staro_vozilo != 0 test means a document loaded with vozilo 0 gets no such
		// rewrite here.
		if (aControl == this.txtRbr) {
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				paramsUpdate.add(Integer.valueOf(this.godina));
			}
			paramsUpdate.add(this.vrprom);
			paramsUpdate.add(Integer.valueOf(this.dok));
				
			if ((this.staro_vozilo != 0) && (this.staro_vozilo != this.vozilo)) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						new StringBuilder().append("Da li ste sigurni da želite ").append(Nazivi.promjenu(false))
								.append(" vozila \"").append(this.staro_vozilo).append(" \"").append("  na\"")
								.append(this.vozilo).append(" \" za ").append(Nazivi.cijeli(false))
								.append(" dokument ?").toString());

				if (!potvrda) {
					this.txtVozilo.setText(new StringBuilder().append(this.staro_vozilo).toString());

					this.txtVozilo.requestFocus();

					return false;
				}
				
				IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(this.vozilo), "ambpromet", "VOZILO",
						new StringBuilder().append(" where SKLAID=?  ")
								.append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? ")
								.toString(),
						paramsUpdate);

				this.staro_vozilo = this.vozilo;
			}
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				paramsRbr.add(Integer.valueOf(this.godina));
			}
			paramsRbr.add(this.txtVrprom.getText().trim());
			paramsRbr.add(Integer.valueOf(this.dok));
			

			PrviSlobodanBrojListener.pronadji(this.txtRbr, "AMBPROMET", "RBR",
					new StringBuilder().append(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
							.append(" AND  VRPROM=? AND DOK=?  ").toString(),
					paramsRbr);

		
			return true;
		}

		if (this.rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");

			SwingUtil.setFocusTo(this.txtRbr, true);

			return false;
		}
		if (this.rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");

			SwingUtil.setFocusTo(this.txtRbr, true);

			return false;
		}
		if (aControl == this.txtAmbalaza) {
			return true;
		}

		if (this.txtAmbalaza.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru ambalaže.");

			SwingUtil.setFocusTo(this.txtAmbalaza, true);

			return false;
		}

		if (this.txtAmbalazaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ambalaže!");

			SwingUtil.setFocusTo(this.txtAmbalaza, true);

			return false;
		}

		// Both sums are SUM(KOLUL) - SUM(KOLIZ) grouped by AMBALAZA; the second appends komtid to
		// the same parameter list for its extra KOMTID placeholder. For example, KOLUL 10 and
		// KOLIZ 3.456 give 6.544, passed to NumberUtil.round with 2. No rows leaves the field
		// empty and zalihe at 0.
		if (aControl == this.txtKol) {
			// zalihe ambalaže na skladištu i zaduženje komitenta
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(this.sklaid));
			if (Opcije.viseGodina) {
				params.add(Integer.valueOf(this.godina));
			}
			params.add(this.ambalaza);
			String sql = new StringBuilder()
					.append("SELECT SUM(KOLUL) - SUM(KOLIZ) AS ZALIHE FROM ambpromet WHERE SKLAID = ? ")
					.append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND AMBALAZA = ? GROUP BY AMBALAZA")
					.toString();

			rs = DataCollector.vratiKursorZa(sql, params);
			boolean result = !rs.isEmpty();
			this.zalihe = (result ? NumberUtil.round(rs.getDoubleAtCol("ZALIHE"), 2) : 0);

			this.txtZalihe.setText(result ? new StringBuilder().append(this.zalihe).toString() : "");

			params.add(Integer.valueOf(this.komtid));
			sql = new StringBuilder()
					.append("SELECT SUM(KOLUL) - SUM(KOLIZ) AS ZALIHE FROM ambpromet WHERE SKLAID = ? ")
					.append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND AMBALAZA = ? AND KOMTID=? GROUP BY AMBALAZA")
					.toString();

			rs = DataCollector.vratiKursorZa(sql, params);
			result = !rs.isEmpty();
			this.zalihe = (result ? NumberUtil.round(rs.getDoubleAtCol("ZALIHE"), 2) : 0);

			this.txtZaduzeno.setText(result ? new StringBuilder().append(this.zalihe).toString() : "");

			return true;
		}
		// A quantity of 0, including empty or unparseable text, blocks the line.
		if (this.kol == 0.0D) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");

			SwingUtil.setFocusTo(this.txtKol, true);

			return false;
		}
		return true;
	}

	/**
	 * Re-reads the header so slogPronadjen reflects the database before asking. The prompt shows
	 * the line number rbr, and PrometFrame's deletePressed runs only after confirmation.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();

		if (!this.slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder().append("Dokument \"").append(this.rbr).append("\"").toString());

		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Offers a choice of printouts, with an extra one under Dodatak.hermes(), and runs each branch
	 * whose label equals the chosen text case-insensitively. Cancelling the dialog returns without
	 * printing.
	 */
	@Override
	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		params.add(Integer.valueOf(this.sifras));
		params.add(this.vrprom);
		String izbor = " ";
		if (Dodatak.hermes()) {
			IzborDialog id = new IzborDialog(this.application.getMainFrame(),
					"Otpremnica za komercijalu", "Promet ambalaže po komitentu", "Promet po ambalaži",
					"Otpremnica");
			if (!id.execute()) {
				return;
			}
			izbor = id.izabranaOpcija();
		} else {
			IzborDialog id = new IzborDialog(this.application.getMainFrame(),
					"Promet ambalaže po komitentu", "Promet po ambalaži", "Otpremnica");
			if (!id.execute()) {
				return;
			}
			izbor = id.izabranaOpcija();
		}

		if (izbor.equalsIgnoreCase("Promet ambalaže po komitentu")) {
			IzvAmbalaza form = new IzvAmbalaza(this.application, this.sifras, this.sifrak, this.poslovna,
					this.ambalaza, this.ambalaza, this.vrprom);
			this.application.showFrame(form);
		}
		if (izbor.equalsIgnoreCase("Promet po ambalaži")) {
			IzvAmbalazaPromet form = new IzvAmbalazaPromet(this.application);
			this.application.showFrame(form);
		}
		if (izbor.equalsIgnoreCase("Otpremnica")) {
			// The logo is used when LOGO_NA_PORESKOJ_FAKTURI is on, unless its value is non-zero
			// and differs from Procedure.sifra_preduzeca. For example, value 3 with
			// sifra_preduzeca 3 keeps it, value 5 turns it off, and value 0 keeps it.
			boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			int pom_sklaid = (int) (opcija_logo ? Opcija.vrednostDouble(Opcija.LOGO_NA_PORESKOJ_FAKTURI) : 0);
			if ((pom_sklaid != 0) && (pom_sklaid != Procedure.sifra_preduzeca)) {
				opcija_logo = false;
			}
			String opcija_logoFileP = (opcija_logo)
					&& (Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca"))
							? new StringBuilder().append(Procedure.sifra_preduzeca).toString()
							: "";

			// The option's opis names the gif file; an empty opis, or the option off, falls back
			// to "logo".
			String opcija_logoFile = (opcija_logo) && (Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).length() > 0)
					? Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI)
					: "logo";

			// The option's value, truncated to int, selects the signature label set below; with
			// the option off it is 0.
			boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
			int faktura_preuzeo_iznos = faktura_preuzeo ? (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) : 0;

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.sifras);
			CursorTableModel rs = readTab("skla");

			boolean result = !rs.isEmpty();
			int sklaid = result ? rs.getIntAtCol("ID") : 0;
			String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";

			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
			paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
			paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
			paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
			paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
			paramsMap.put("sifra_skladista", this.sifras);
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
			paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
			paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
			paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
			paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
			paramsMap.put("softver", "Software: Example Soft 000/000-000");
			paramsMap.put("rpt_dok", Integer.valueOf(this.dok));
			paramsMap.put("vozilow", this.vozilo != 0 ? new StringBuilder().append(this.vozilo).append(" - ")
					.append(this.txtVoziloNatpis.getText().trim()).append(" ").append(this.txtVoziloReg.getText().trim())
					.toString() : "");
			// The currency text is chosen by Opcije.verzija: S, H and C have their own values and
			// anything else gives KM. For H it also depends on Procedure.godina_preduzeca.
			paramsMap.put("ime_valute",
					Opcije.verzija.equalsIgnoreCase("S") ? "Din"
							: Opcije.verzija.equalsIgnoreCase("H")
									? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR")
									: Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");

			// Values 2 to 6 pick fixed label sets, for example value 4.0 gives four labels. Any
			// other value, including 0 when the option is off, uses a two-label pair whose text
			// depends on whether FAKTURA_PREUZEO is on.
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
				paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
				paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
			}

			// The path is Opcije.staragod with slashes turned into backslashes, then gif\, the
			// file name and .gif. For example, staragod "a/b/" with no opis gives
			// a\b\gif\logo.gif.
			if (opcija_logo) {
				paramsMap.put("logo", new StringBuilder()
						.append(Opcije.staragod.replace('/', '\\')).append("gif\\")
						.append(opcija_logoFile).append(".gif").toString());
			}

			// With a logo, the report variant that carries it is used.
			String aReport = opcija_logo ? "IzvOtpremnicaAmbalazaLogo" : "IzvOtpremnicaAmbalaza";
			// The order matches the placeholders: sklaid, godina when viseGodina is set, DOK,
			// VRPROM. This sklaid is the local value read from skla by sifras, not the member.
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(Integer.valueOf(sklaid));
			if (Opcije.viseGodina) {
				params1.add(Integer.valueOf(this.godina));
			}
			params1.add(Integer.valueOf(this.dok));
			params1.add(this.vrprom);
			// KOL takes KOLIZ when the VRSTA row's STRANA is 'I' and KOLUL otherwise, so each line
			// prints the side its movement type uses.
			String sql = new StringBuilder().append(
					"SELECT (S.SIFRA) as SIFRAS, (K.SIFRA) as SIFRAK, AP.VRPROM,AP.VALUTA, AP.DOK, AP.RBR, AP.DPO, AP.AMBALAZA AS SIFRAN,  AP.KOLUL,  IF(V.STRANA='I', AP.KOLIZ, AP.KOLUL)AS KOL,   (K.NAZIV) as NAZIV_KOMT,(K.SIFRA) as SIFRAK,(K.ADRESA)AS ADRESA,(ME.NAZIV) MESTO,K.PDVBROJ,(K.IDENTBROJ), PO.SIFRA AS SIFRAPOSLOVNA, PO.NAZIV NAZIVPOSLOVNA, MP.NAZIV AS MESTOPOSLOVNA, PO.ADRESA AS ADRESAPOSLOVNA, PO.TEL AS TELPOSLOVNA, (A.NAZIV) as ARTIKAL,(K.TEL) as TEL, AP.SIFKOR,KOR.IME FROM ambpromet as AP  LEFT outer join skla as S on AP.SKLAID = S.ID    LEFT outer join komt as K on AP.KOMTID = K.ID    LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA    LEFT OUTER JOIN poslovna AS PO on AP.POSLOVNAID = PO.ID    LEFT OUTER JOIN mesto AS MP on PO.MESTO = MP.SIFRA    LEFT outer join ambalaza as A on  AP.AMBALAZA = A.SIFRA  LEFT OUTER JOIN korisnik AS KOR ON AP.SIFKOR=KOR.JAVNA LEFT OUTER JOIN vrsta as V on AP.VRPROM= V.VRSTA  where AP.SKLAID = ? ")

						.append(Opcije.viseGodina ? " AND AP.GODINA = ? " : "")
						.append(" AND AP.DOK=? ")
						.append(" AND AP.VRPROM = ? ")
						.append(" ORDER BY AP.DOK, AP.AMBALAZA")
												.toString();

			// In this mode sql and params1 are replaced. The report lists every ambalaza with
			// PRIKAZ 'D' and its total KOLIZ for this sklaid, komtid and poslovnaid, with COALESCE
			// turning no movement into 0. Komitent and poslovna details come from separate reads,
			// and StampaDialog is not shown.
			if (Dodatak.hermes()) {
				dodajUslov("ID", komtid);
				rs = readTab("komt");

				String nazivKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				String jibKomitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
				String pdvKomitenta = !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
				String telefonKomitenta = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
				String adresaKomitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
				int mestoKomitentaSifra = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;

				dodajUslov("SIFRA", mestoKomitentaSifra);
				rs = readTab("mesto");

				String mestoKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

				dodajUslov("ID", poslovnaid);
				rs = readTab("poslovna");

				String nazivPoslovna = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				int mestoKomitentaPoslovneSifra = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;

				String adresaPoslovna = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";

				dodajUslov("SIFRA", mestoKomitentaPoslovneSifra);
				rs = readTab("mesto");

				String mestoKomitentaPoslovne = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

				paramsMap.put("sifrak", sifrak);
				paramsMap.put("nazivKomitenta", nazivKomitenta);
				paramsMap.put("jibKomitenta", jibKomitenta);
				paramsMap.put("pdvKomitenta", pdvKomitenta);
				paramsMap.put("telefonKomitenta", telefonKomitenta);
				paramsMap.put("adresaKomitenta", adresaKomitenta);
				paramsMap.put("mestoKomitenta", mestoKomitenta);
				paramsMap.put("nazivPoslovna", nazivPoslovna);
				paramsMap.put("mestoKomitentaPoslovne", mestoKomitentaPoslovne);
				paramsMap.put("adresaPoslovna", adresaPoslovna);

				params1 = new ArrayList<Object>();
				params1.add(sklaid);
				params1.add(komtid);
				params1.add(poslovnaid);
				sql = "SELECT A.SIFRA, A.NAZIV AS ARTIKAL, A.CIJENA, (SELECT COALESCE(SUM(KOLIZ), 0) FROM ambpromet WHERE A.SIFRA=AMBALAZA AND SKLAID=? AND KOMTID=? AND POSLOVNAID = ? ) AS KOL FROM ambalaza AS A WHERE A.PRIKAZ='D' GROUP BY A.SIFRA";

				new PokreniReport("IzvOtpremnicaAmbalazaHermes", sql, params1, paramsMap, application, false, true);

			} else {
				// The dialog's title becomes izv_naslov and its printer choices go to
				// PokreniReport; cancelling stops here.
				StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport,
						izbor);
				if (!sd.execute()) {
					return;
				}

				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

				new PokreniReport(aReport, sql, params1, paramsMap, this.application, sd.naStampac,
						sd.stampacOpciono);
			}
		}

		// Reads the komitent, skladište, both places and the poslovna by id, then reports per
		// ambalaza for this komitent and poslovna around datumPakovanja. citanje sets
		// datumPakovanja only under Dodatak.hermes().
		if (izbor.equalsIgnoreCase("Otpremnica za komercijalu")) {
			dodajUslov("ID", komtid);
			CursorTableModel rs = readTab("komt");
			String nazivKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			String jibKomitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
			String pdvKomitenta = !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
			String telefonKomitenta = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
			String adresaKomitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : ""; 
			int mestoKomitentaSifra = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.sifras);
			rs = readTab("skla");
			boolean result = !rs.isEmpty();

			String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";

			dodajUslov("SIFRA", mestoKomitentaSifra);
			rs = readTab("mesto");
			String mestoKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

			dodajUslov("ID", poslovnaid);
			rs = readTab("poslovna");
			String nazivPoslovna = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			int mestoKomitentaPoslovneSifra = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;

			String adresaPoslovna = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";

			dodajUslov("SIFRA", mestoKomitentaPoslovneSifra);
			rs = readTab("mesto");
			String mestoKomitentaPoslovne = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("sifra_skladista", this.sifras);
			paramsMap.put("naziv_skladista", naziv_skladista);
			paramsMap.put("sifrak", this.sifrak);
			paramsMap.put("nazivKomitenta", nazivKomitenta);
			paramsMap.put("jibKomitenta", jibKomitenta);
			paramsMap.put("pdvKomitenta", pdvKomitenta);
			paramsMap.put("telefonKomitenta", telefonKomitenta);
			paramsMap.put("adresaKomitenta", adresaKomitenta);
			paramsMap.put("mestoKomitenta", mestoKomitenta);
			paramsMap.put("nazivPoslovna", nazivPoslovna);
			paramsMap.put("mestoKomitentaPoslovne", mestoKomitentaPoslovne);
			paramsMap.put("adresaPoslovna", adresaPoslovna);
			paramsMap.put("datumPakovanja", datumPakovanja);

			
			// The values fill the two halves of the union in order: komtid, poslovnaid and
			// datumPakovanja, first for the rows before that date, then for the rows on it.
			ArrayList<Object> params1 = new ArrayList<Object>();

			params1 = new ArrayList<>();
			params1.add(komtid);
			params1.add(poslovnaid);
			params1.add(datumPakovanja);
			params1.add(komtid);
			params1.add(poslovnaid);
			params1.add(datumPakovanja);

			// ranije zaduženje (prije datuma pakovanja) i trenutno zaduženje (na datum pakovanja)
			String sql = "SELECT  t1.sifra, t1.naziv, t1.cijena, t1.ukupno_zaduzenje, t1.trenutno_zaduzenje, t1.total, t1.razduzeno FROM(SELECT t.sifra, t.naziv, t.cijena, SUM((t.ukupno_zaduzenje)) AS ukupno_zaduzenje, SUM(t.trenutno_zaduzenje) trenutno_zaduzenje, (SUM((t.ukupno_zaduzenje)) + SUM(t.trenutno_zaduzenje)) total, '' razduzeno FROM (SELECT a.SIFRA AS sifra, a.NAZIV AS naziv, a.CIJENA AS cijena, SUM(ap.KOLIZ) AS ukupno_zaduzenje, ap.RBR-ap.RBR trenutno_zaduzenje FROM ambpromet AS ap LEFT OUTER JOIN ambalaza AS a ON ap.AMBALAZA=a.SIFRA LEFT OUTER JOIN komt AS k ON ap.KOMTID=k.ID WHERE ap.KOMTID=? AND ap.POSLOVNAID = ? AND ap.DATUM_PAKOVANJA<? GROUP BY ap.AMBALAZA UNION SELECT a.SIFRA AS sifra, a.NAZIV AS naziv, a.CIJENA AS cijena,  ap.RBR-ap.RBR ukupno_zaduzenje, SUM(ap.KOLIZ) AS trenutno_zaduzenje FROM ambpromet AS ap LEFT OUTER JOIN ambalaza AS a ON ap.AMBALAZA=a.SIFRA LEFT OUTER JOIN komt AS k ON ap.KOMTID=k.ID WHERE ap.KOMTID=? AND ap.POSLOVNAID = ? AND ap.DATUM_PAKOVANJA=? GROUP BY ap.AMBALAZA)t GROUP BY t.sifra)t1 WHERE t1.total<>0";
			// In the inner union, ap.RBR-ap.RBR yields 0 for the column a half does not fill, so
			// summing per sifra merges both halves. For example, 5 before the date and 2 on it
			// give total 7, while an ambalaza with 0 in both is dropped by total<>0.
			new PokreniReport("IzvOtpremnicaAmbalazaHermesKomercijala", sql, params1, paramsMap, application, false, true);
		}
	}

	/**
	 * Runs saEkrana, refreshes the line list and saldo, then reads the document header from
	 * ambpromet by its key. The stored KOMTID and POSLOVNAID ids are turned back into the codes
	 * shown on screen. stara_poslovna and staro_vozilo record the loaded values so later edits can
	 * be detected. Returns whether any row matched.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("DOK", this.dok);
		CursorTableModel rs = readTab("ambpromet");
		this.slogPronadjen = !rs.isEmpty();

		this.valuta = (this.slogPronadjen ? rs.getDateAtCol("VALUTA") : null);
		this.dpo = (this.slogPronadjen ? rs.getDateAtCol("DPO") : null);

		this.komtid = (this.slogPronadjen ? rs.getIntAtCol("KOMTID") : 0);
		this.poslovnaid = (this.slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0);
		// Both take the saved VOZILO, so a difference appears only after the user edits txtVozilo.
		this.staro_vozilo = (this.vozilo = this.slogPronadjen ? rs.getIntAtCol("VOZILO") : 0);
		if (Dodatak.hermes()) {
			this.datumPakovanja = (this.slogPronadjen ? rs.getDateAtCol("DATUM_PAKOVANJA") : null);
		}

		dodajUslov("ID", this.komtid);
		rs = findCol("komt", "SIFRA");

		this.sifrak = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

		// When no poslovna row has this ID, poslovna and stara_poslovna both stay 0.
		dodajUslov("ID", this.poslovnaid);
		rs = readTab("poslovna");

		this.poslovna = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

		this.stara_poslovna = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

		return this.slogPronadjen;
	}

	/**
	 * Inserts one line keyed by sklaid, godina, vrprom, dok and rbr, writing a fixed date from
	 * Util.strToDate in place of a null date. IN, UL and PK store the quantity in KOLUL, every
	 * other code in KOLIZ, compared case-insensitively; for example, "iz" with kol 4 writes KOLIZ
	 * 4.
	 */
	public boolean upis() {
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("DOK", this.dok);
		dodajUslov("RBR", this.rbr);

		dodajUpis("DPO", this.dpo == null ? Util.strToDate("01.01.0001") : this.dpo);
		dodajUpis("VALUTA", this.valuta == null ? Util.strToDate("01.01.0001") : this.valuta);
		dodajUpis("KOMTID", this.komtid);
		dodajUpis("VOZILO", this.vozilo);
		dodajUpis("POSLOVNAID", this.poslovnaid);
		if ((this.vrprom.equalsIgnoreCase("IN")) || (this.vrprom.equalsIgnoreCase("UL"))
				|| (this.vrprom.equalsIgnoreCase("PK"))) {
			dodajUpis("KOLUL", this.kol);
		} else {
			dodajUpis("KOLIZ", this.kol);
		}
		// DATUM_PAKOVANJA is today passed through formatDate and back through strToDate, so only
		// what that format holds is stored.
		if (Dodatak.hermes()) {
			dodajUpis("GODINA", Procedure.godina_preduzeca);
			dodajUpis("CIJENA", cijena);
			dodajUpis("DATUM_PAKOVANJA", Util.strToDate(Util.formatDate(new Date())));
		}
		dodajUpis("AMBALAZA", this.ambalaza);

		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("ambpromet");
	}

	/**
	 * Writes a copy of the line, stamped with SIFRA_KOR and DATUM_B, to ambprometb and then
	 * deletes it from ambpromet. The returned value is the delete's result. The delete key also
	 * includes KOMTID, so komtid must match the stored line.
	 */
	public boolean brisanje() {
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("DOK", this.dok);
		dodajUslov("RBR", this.rbr);

		dodajUpis("DPO", this.dpo == null ? Util.strToDate("01.01.0001") : this.dpo);
		dodajUpis("VALUTA", this.valuta == null ? Util.strToDate("01.01.0001") : this.valuta);
		dodajUpis("KOMTID", this.komtid);
		dodajUpis("VOZILO", this.vozilo);
		if ((this.vrprom.equalsIgnoreCase("IN")) || (this.vrprom.equalsIgnoreCase("UL"))
				|| (this.vrprom.equalsIgnoreCase("PK"))) {
			dodajUpis("KOLUL", this.kol);
		} else {
			dodajUpis("KOLIZ", this.kol);
		}
		dodajUpis("AMBALAZA", this.ambalaza);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("SIFRA_KOR", Procedure.kor_javna);
		dodajUpis("DATUM_B", new Date());

		// stavka se prvo arhivira u ambprometb, pa briše
		boolean result = insertTab("ambprometb", false);

		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("KOMTID", this.komtid);
		dodajUslov("DOK", this.dok);
		dodajUslov("RBR", this.rbr);

		result = deleteTab("ambpromet");

		return result;
	}

	/**
	 * After a successful write it refreshes the list and saldo and clears the ambalaza name. It
	 * then calls unosIspravanDo(txtRbr) to propose the next RBR before moving focus to the
	 * ambalaza field.
	 */
	@Override
	public void posleUspeleAkcije() {
		this.mdlSpisak.requery();
		podesiSaldo();
		this.spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(this.txtRbr);
		SwingUtil.setFocusTo(this.txtRbr, true);
		SwingUtil.setFocusTo(this.txtAmbalaza, true);
	}

	/**
	 * Column 0 is RBR from SQL_LIST. In edit mode focus moves to txtAmbalaza; otherwise the
	 * line-read listener runs at once. The quantity listener is triggered in both cases.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		this.txtRbr.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(this.txtAmbalaza, true);
		} else {
			CitanjaPoRbrListener.odreagujZa(this.txtAmbalaza);
		}
		CitanjaPoTab2Listener.odreagujZa(this.txtKol);
	}

	/**
	 * Reads one line by its full key. The quantity is KOLUL+KOLIZ, so it does not matter which
	 * side the line was stored on. CIJENA is read only under Dodatak.hermes().
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);

		dodajUslov("DOK", this.dok);
		dodajUslov("RBR", this.rbr);

		CursorTableModel rs = readTab("ambpromet");
		this.stavkaPronadjena = !rs.isEmpty();

		this.ambalaza = (this.stavkaPronadjena ? rs.getIntAtCol("AMBALAZA") : 0);
		this.kol = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOLUL") + rs.getDoubleAtCol("KOLIZ")
				: 0.0);
		if (Dodatak.hermes()) {
			this.cijena = (this.stavkaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0);
		}
		return this.stavkaPronadjena;
	}

	/**
	 * Reads the AMBALAZA row for the typed code, and spoljnaPronadjena decides whether naEkranTab2
	 * shows the name. Under Dodatak.hermes(), the CIJENA read here replaces any price taken from
	 * the line.
	 */
	public boolean citanjeTab2() {
		saEkrana();

		dodajUslov("SIFRA", this.ambalaza);

		CursorTableModel rs = readTab("ambalaza");

		this.spoljnaPronadjena = !rs.isEmpty();

		this.ambalazaNaziv = (this.spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "");
		if (Dodatak.hermes()) {
			this.cijena = (this.spoljnaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0);
		}

		return this.spoljnaPronadjena;
	}

	/**
	 * When potvrda.odreaguj is false, txtAmbalaza keeps its text and the flag is set back to true,
	 * so only one call is skipped.
	 */
	public void naEkranStavku() {
		if (potvrda.odreaguj) {
			this.txtAmbalaza
					.setText(this.stavkaPronadjena ? new StringBuilder().append(this.ambalaza).toString() : "");
		} else {
			potvrda.odreaguj = true;
		}
		this.txtKol.setText(this.stavkaPronadjena ? new StringBuilder().append(this.kol).toString() : "");
		CitanjaPoTab2Listener.odreagujZa(this.txtKol);
		if (Dodatak.hermes()) {
			this.txtCijena.setText(this.stavkaPronadjena ? new StringBuilder().append(this.cijena).toString() : "");
		}
	}

	public void naEkranTab2() {
		this.txtAmbalazaNatpis
				.setText(this.spoljnaPronadjena ? new StringBuilder().append(this.ambalazaNaziv).toString() : "");
	}

	/**
	 * Loads the document's lines with SQL_LIST and copies each to ambprometb, then deletes the
	 * whole document by key without KOMTID. For 3 lines that is 3 inserts and one delete, and only
	 * the delete's result is returned.
	 */
	@Override
	public boolean brisanjeDok() {
		ArrayList<Object> params_brisanje_dok = new ArrayList<Object>();
		params_brisanje_dok.add(Integer.valueOf(this.sklaid));
		if (Opcije.viseGodina) {
			params_brisanje_dok.add(Integer.valueOf(this.godina));
		}
		params_brisanje_dok.add(this.vrprom);
		params_brisanje_dok.add(Integer.valueOf(this.dok));
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LIST, params_brisanje_dok);
		boolean result = false;
		// sve stavke dokumenta se arhiviraju u ambprometb prije brisanja
		for (int i = 0; i < rs.getRowCount(); i++) {
			dodajUslov("SKLAID", this.sklaid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", this.godina);
			}
			dodajUslov("VRPROM", this.vrprom);
			dodajUslov("DOK", this.dok);
			// RBR, quantity and AMBALAZA come from each listed row; dates, komtid and vozilo come
			// from the frame's members.
			dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));

			dodajUpis("DPO", this.dpo == null ? Util.strToDate("01.01.0001") : this.dpo);
			dodajUpis("VALUTA", this.valuta == null ? Util.strToDate("01.01.0001") : this.valuta);
			dodajUpis("KOMTID", this.komtid);
			dodajUpis("VOZILO", this.vozilo);
			if ((this.vrprom.equalsIgnoreCase("IN")) || (this.vrprom.equalsIgnoreCase("UL"))
					|| (this.vrprom.equalsIgnoreCase("PK"))) {
				dodajUpis("KOLUL", rs.getDoubleAtCol(i, "KOL"));
			} else {
				dodajUpis("KOLIZ", rs.getDoubleAtCol(i, "KOL"));
			}
			dodajUpis("AMBALAZA", rs.getIntAtCol(i, "AMBALAZA"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("SIFRA_KOR", Procedure.kor_javna);
			dodajUpis("DATUM_B", new Date());

			result = insertTab("ambprometb", false);
		}
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		dodajUslov("VRPROM", this.vrprom);
		dodajUslov("DOK", this.dok);

		// One delete removes every line with this sklaid, godina, vrprom and dok.
		result = deleteTab("ambpromet");

		return result;
	}

	/**
	 * Re-reads the header and asks for confirmation with the document number. It then runs
	 * PrometFrame's deleteDokPressed and returns focus to txtDok.
	 */
	@Override
	public void deleteDokPressed(Component control) {
		citanje();

		if (!this.slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder().append("Dokument \"").append(this.dok).append("\"").toString());

		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);

		SwingUtil.setFocusTo(this.txtDok, true);
	}

	/**
	 * The parameters follow SQL_SALDO's placeholders. The first cell goes through String.valueOf,
	 * so a null value becomes the text "null" before strToDoubleDef with default 0 parses it.
	 */
	@Override
	public void podesiSaldo() {
		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(Integer.valueOf(this.sklaid));
		if (Opcije.viseGodina) {
			paramssaldo.add(Integer.valueOf(this.godina));
		}
		paramssaldo.add(this.vrprom);
		paramssaldo.add(Integer.valueOf(this.dok));
		TableModel rs = DataCollector.prikupiPodatkeZa(SQL_SALDO, paramssaldo);
		// With no row, saldo keeps its earlier value and is shown again.
		if (rs.getRowCount() > 0) {
			this.saldo = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0);
		}
		this.txtSaldo.setText(new StringBuilder().append(this.saldo).toString());
		super.podesiSaldo();
	}
}
