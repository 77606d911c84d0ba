/*
 * Swing form for a production requisition that posts warehouse movements in one of three modes
 * chosen by vrprom. Mode 1 books products into the GP warehouse and materials out of the RM or PP
 * warehouse. Mode 2 moves materials as paired PU/PI transfers. Mode 3 takes products out of the RM
 * warehouse and books their materials into GP. Two in-memory cursors carry the document: zbir_treb
 * holds products and phases, loaded from a radnal order or typed in. treb_pro holds material
 * lines, built by multiplying each sastav quantity by the product quantity and then editable one
 * by one. unosIspravanDo drives entry as an ordered chain of field steps; citanje and printPressed
 * reload any stored promet document with the same number, posting runs kontrolaLagera before
 * writing promet headers and promets rows, and brisanjeDok removes those rows again.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JPanel;
import java.awt.Component;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Map;
import javax.swing.event.MouseInputAdapter;
import com.pellevex.osnova.registri.Knjizenje;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;

/**
 * Extends PrometFrame and fills its hooks: citanje, upis, brisanje, unosIspravanDo, printPressed
 * and brisanjeDok. Every database access here follows one pattern. Calls to dodajUslov (key
 * columns) and dodajUpis (value columns) come first, then a single readTab, insertTab, findCol or
 * deleteTab on a named table. Conditions left over from an earlier call can therefore matter, so
 * each access sets all of its own keys again. The flags slogPronadjen, stavkaPronadjena and
 * spoljnaPronadjena used below are inherited rather than declared here.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {

    /**
     * Bill-of-material lines for one product and phase. The three placeholders take the company
     * code, the product id and the phase id, in that order, as bound in sumiranjeIzSastavnice.
     * OPIS is read there: a line whose OPIS is PP is taken from the PP warehouse instead of the RM
     * warehouse. Kol is the quantity per unit of product, and the caller multiplies it by the
     * product row's Kol.
     */
    private String SQL_LISTA =
    "SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid',S.FAZAID AS 'Fazaid',S.OPIS FROM sastav AS S LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";

    /**
     * Lines of a radnal order from proizvodi_rn, read in the txtDpo step. The GODINA placeholder
     * exists only when Opcije.viseGodina is set, and that option is read once, when the form
     * object is created. The parameter list must add godina under the same condition. The DOK
     * placeholder receives the radnal number. The faza join keeps only the phase with code 1, and
     * GROUP BY N.SIFRA returns one row per product code. Cijena, Vrijednost and IZND come back as
     * 0.00 and are priced afterwards.
     */
    private String SQL_MALALISTA = new StringBuilder("SELECT R.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.FAB_BROJ AS 'Sifra',"
    + "CONCAT(N.NAZIV, ' ', IFNULL(V.NAZIV,''), ' ', IFNULL(OP.NAZIV, '')) AS 'Naziv',F.SIFRA AS 'Faza',R.OPIS AS 'Opis', "
    + "(R.KOL) AS 'Kol',0.00 AS 'Cijena',0.00 AS 'Vrijednost',R.NOMENID AS 'Proizvodid',F.ID AS 'Fazaid',0.00 IZND,N.OZNAKA," +
    "N.POREZID AS 'Porezid',R.DPO "
    + " FROM proizvodi_rn AS R LEFT OUTER JOIN faza AS F ON R.NOMENID=F.PROIZVODID"
    + " AND F.SIFRA=1 LEFT OUTER JOIN nomen AS N ON R.NOMENID=N.ID"
    + " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA"
            + " LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN "
    + " WHERE R.SKLAID = ? ").append(Opcije.viseGodina ? " AND R.GODINA=? ":"")
            .append(" AND R.DOK=?")
            .append(" GROUP BY N.SIFRA")
            .toString();

    /**
     * Reloads the product lines of a stored entry header into zbir_treb. The single placeholder is
     * prometid. The column aliases are the names the rest of the class reads from zbir_treb. The
     * rows come back ordered by RBR.
     */
    private String SQL_SELEKCIJA =
    "SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',PS.SERIJA AS 'Serija',PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA,PS.POREZID AS 'Porezid' "
    + " FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"
    + " WHERE PS.PROMETID=? ORDER BY PS.RBR ";

    /**
     * Reloads the material lines of a stored header into treb_pro. The skla join supplies
     * SKLAID_PRS and VRSTA_PRS, which posting and the stock check read for each line. PS.KOL is
     * returned twice, as Norm_Kolicina and as Zalihe, so a reloaded line shows its booked quantity
     * in the stock column as well. This result has no Iskoristenost column.
     */
    private String SQL_SELEKCIJA1 =
    "SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',PS.KOL AS 'Zalihe', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS' "
    + " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID"
    + " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR";

	/**
	 * Item numbers of one header. brisanjeDok walks this list to delete the promets rows one key
	 * at a time.
	 */
	private String SQL_BRISANJE = "SELECT RBR AS 'Rbr' FROM promets "
			+ " WHERE promets.PROMETID = ?";

	/**
	 * The typed codes (sifras, prs, prs_pp, vrprom, dok) sit beside the database ids resolved from
	 * them (sklaid, prsid, prsid_pp). All queries and postings use the ids. prometid is the entry
	 * header found by citanje, and prometidDonja is the exit or transfer header whose lines fill
	 * treb_pro.
	 */
	private int godina = 0, prometid = 0,prometidDonja=0, sifras = 0, sklaid = 0, prs = 0, prsid = 0, prs_pp = 0, prsid_pp = 0,vrprom = 0, dok = 0;
	private Date dpo = null;
    /**
     * Product-level entry state. rbr_zbir_treb is the line number typed for zbir_treb, proizvod
     * and faza are the typed codes, and proizvodid is the id resolved from nomen. proizvod_aid and
     * faza_aid are the product and phase ids on the material line being edited. upis, brisanje and
     * the cost recalculations use this pair to find the matching zbir_treb row.
     */
    private int radnal = 0, rbr_zbir_treb = 0, proizvod = 0,proizvodid = 0,proizvod_aid=0,faza = 0, fazaid = 0;
    private String proizvodNaziv="", oznakaArtikla="";

    private String proiz = "";
	private double kol = 0, cijena = 0, vred = 0;
	private String vrsta_skla = "";
    /**
     * prva, druga and treca record that citanje has already found an entry, exit or transfer
     * document for the current number. While they are set, later calls skip those lookups instead
     * of reloading the grids again. Every unosIspravanDo call that gets past the document-number
     * check clears all three. postoji is a scratch flag of the txtFaza_a step.
     */
    private boolean prva, druga, treca, postoji;
    /**
     * saldoVrijednost and saldoKolicina are the zbir_treb totals from podesiSaldo. saldoKolicina
     * is the divisor of every Iskoristenost percentage in mode 3, and saldoVrijednost drives the
     * pdv split in mode 1 posting. The fields ending in 1 are the treb_pro totals from
     * popuniSaldo.
     */
    private double saldoVrijednost = 0,saldoKolicina = 0, saldoVrijednost1 = 0,saldoKolicina1 = 0;
	// AZURIRANJE TABELA - SASTAV, FAZA
	private int rbr = 0, prs_treb_pro = 0, prsid_treb_pro = 0, sifran = 0, nomenid = 0;
	/**
	 * Type of the line's warehouse, copied in the txtSifran step from prsVrsta or prsPPVrsta and
	 * stored in treb_pro as VRSTA_PRS.
	 */
	private String prsTrebProVrsta="";
	private String sifranNatpis="";
	private String jedinicaMjere = "";
	/**
	 * Product and phase codes typed on the material line; their ids end up in proizvod_aid and
	 * faza_aid.
	 */
	private int proizvod_a = 0, faza_a = 0,faza_aid=0;
	/**
	 * VRSTA_SKLADISTA of the RM and PP warehouses. Each is passed to price lookups together with
	 * the matching warehouse id.
	 */
	private String prsVrsta="", prsPPVrsta="";
	/**
	 * Values of the material line: normative quantity, stock, unit price and amount. upis copies
	 * them into treb_pro.
	 */
	private double norKol = 0, zalihe = 0, malcen = 0, vrijednost = 0;
	private JButton btnKnjizenje;
	/**
	 * dodajUGrid tells the txtVRed step to append a new zbir_treb row because no row has the typed
	 * Rbr. bioNaRbr is set by the txtRbr step. If the txtVRed step runs while it is set, rbr is
	 * discarded and focus goes back to product entry instead of saving.
	 */
	private boolean dodajUGrid, bioNaRbr;
	/**
	 * Scratch values of sumiranjeIzSastavnice: the stock of the current component and its price.
	 */
	private double zalihew = 0, prodajna_cijena = 0;
	/**
	 * rbrPomSastav numbers the treb_pro rows built by sumiranjeIzSastavnice and restarts at 0 on
	 * every run. The nomen_ fields hold the result of the last nomen lookup there.
	 */
	private int rbrPomSastav = 0, nomen_sifra = 0;
	private String  nomen_naziv="",nomen_jm="";
	private int nomen_porezid = 0;
	/**
	 * Running material value for one zbir_treb row inside sumiranje.
	 */
	private double pom_iznmaldw =0;

	/**
	 * Set when the product and phase of a material line match some zbir_treb row; a line without
	 * such a match is rejected.
	 */
	private boolean pronasaoFazu;

	/**
	 * Action code passed to every Procedure.lagerKontrola call. printPressed sets U before posting
	 * and brisanjeDok sets B before deleting, so kontrolaLagera must run after one of them.
	 */
	private String var_akcija = "";
	/**
	 * brisanje is set by the txtCijena step when it removes a zbir_treb row. While it is set, the
	 * txtDpo step does not reload the radnal order. porezid is the tax id of the material read in
	 * the txtProizvod_a step and stored on appended lines.
	 */
	private boolean brisanje; private int porezid = 0;
	/**
	 * Holds the result of brisanjeDok. posleUspeleAkcije reads it to restart at the GP warehouse
	 * field and then clears it.
	 */
	private boolean brisanje1 = false;
	private String opis = "";

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtPrsPP;
	private JTextField txtPrsPPNatpis;
	private JTextField txtPrsTrebPro;

	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtRadNal;
	private JTextField txtRbr_zbirtreb;
	private JTextField txtProizvod;
	private JTextField txtFaza;
	private JTextField txtSerija;
	private JTextField txtKol;
	private JTextField txtCijena;
	private JTextField txtVRed;
	private JTextField txtProizvodNatpis;
	private JTextField txtFazaNatpis;
	private JTextField txtOpis;
	private JTextField txtSaldoKol;
	private JTextField txtSaldoVred;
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

	private JButton btnDeleteDok;

    /**
     * Percentage of the current material line, read and written only when vrprom is 3.
     */
    private double procenatIskoristenja=0;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
	private JLabel lblProcenatIskoristenjaPrazno1;
	private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;
    private double saldoProcenatIskoristenja;

    private JTable tblSpisakMali;

	/**
	 * zbir_treb is the product grid and treb_pro the material grid. pom_radnal, pom_sastav and
	 * pom_malprom hold query results used inside single methods. Rebuilding a grid creates a new
	 * CursorTableModel instead of clearing the old one. A table showing the old model must
	 * therefore be given the new one, which is why setModel calls follow each rebuild.
	 */
	CursorTableModel zbir_treb, pom_radnal, treb_pro, pom_sastav, pom_malprom;

	private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * txtSifras and the percentage labels are used right after super(aApp), so they must already
	 * exist when the base constructor returns.
	 */
	public ProizvodnjaTrebovanjeSaPoluproizvodimaLeon(Application aApp) {
		super(aApp);

		setTitle("UNOS TREBOVANJA PROIZVODNJE");
		// The company year is fixed when the form is created and used for every GODINA condition
		// afterwards.
		this.godina = Procedure.godina_preduzeca;

		// tekst u naslovu ekrana
		this.lNaziv
			.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");

		panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));

		// The title font is one size smaller when Procedure.fw is below 1.1 and unchanged
		// otherwise.
		this.podesiNaslov(Procedure.fw < 1.1 ? this.lNaziv.getFont().getSize() - 1 : this.lNaziv.getFont().getSize());
		// With vrprom still 0, this hides the percentage label, field and total and shows the
		// blank labels in their place.
		iskoristenjeVidljivo();
		pack();

		SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void initComponents() {

		// zbir_treb starts as a model without columns. konstruisiZbir_treb or sumiranjeIzMalproma
		// replace it later. tblSpisak shows it until sumiranjeIzSastavnice, sumiranje or
		// configureTable switch that table to treb_pro.
		zbir_treb = new CursorTableModel();
		tblSpisak = super.getTable(7,8, 250);
		tblSpisak.setModel(zbir_treb);

		// sifra objekta
		txtSifras = SwingUtil.createSelectAllTextField(45, true,
				SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		// naziv objekta
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The listener looks up SKLA by SIFRA and writes NAZIV into the read-only field. For
		// txtPrsPP this name text is what unosIspravanDo uses to accept the code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        // The SKLA browse is limited to the current company by the WHERE SIFRAP= condition and
        // Procedure.sifra_preduzeca.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
			    "registar.skla"));

		// sifra prometa
		txtVrprom = SwingUtil.createSelectAllTextField(54, true,
				SwingConstants.RIGHT);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		// saEkrana reads the mode as an integer, and unosIspravanDo rejects any value other than
		// 1, 2 or 3.
		txtVrprom.setDocument(new StringDocument(2));
		// naziv prometa ...
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(163);

		// sifra objekta iz duga
		txtPrs = SwingUtil.createSelectAllTextField(45, true,
				SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		// naziv objekta
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(182);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis,
		        "SKLA", "SIFRA", "NAZIV"));

        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[] { "NAZIV" },
                new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
                        "registar.skla"));
		// sifra iz proizvodnje
		txtPrsPP = SwingUtil.createSelectAllTextField(45, true,
				SwingConstants.RIGHT);
		txtPrsPP.addFocusListener(new ProveraUnosaListener(this));
		txtPrsPP.setDocument(new NumberDocument(3));
		// naziv objekta
		txtPrsPPNatpis = SwingUtil.createReadOnlyTextField(182);
        txtPrsPP.addFocusListener(new NazivPoKljucuListener(txtPrsPP, txtPrsPPNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        txtPrsPP.addKeyListener(new BrowseListener(txtPrsPP, "SKLA", "SIFRA", new String[] { "NAZIV" },
                new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
                        "registar.skla"));

		// sifra dokumenta
		txtDok = SwingUtil.createSelectAllTextField(82, true,
				SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
        // sklaid and godina are passed by value, so this binding gets the values current at
        // construction. The txtDok and txtRadNal steps of unosIspravanDo bind the browse again
        // with the selected warehouse id.
        KeyListeners.poveziBrowseRadniNalog(txtDok, application,sklaid, godina, potvrda);

		// sifra radnog naloga(iz proizvodjacke tab, cursor o_postoji cursor)
		txtRadNal = SwingUtil.createSelectAllTextField(70, true,
				SwingConstants.RIGHT);
		txtRadNal.setDocument(new NumberDocument(5));
		txtRadNal.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseRadniNalog(txtRadNal, application,sklaid, godina, potvrda);

		// datum
		txtDpo = SwingUtil.createSelectAllTextField(89, true,
				SwingConstants.RIGHT);
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.setDocument(new DateDocument());
		// opis dokumenta
		txtOpis = SwingUtil.createSelectAllTextField(430, true);
		txtOpis.setDocument(new StringDocument(200));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		// sifra zbira trebovanja
		txtRbr_zbirtreb = SwingUtil.createSelectAllTextField(45, true,SwingConstants.RIGHT);
		txtRbr_zbirtreb.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_zbirtreb.setDocument(new NumberDocument(3));
		// SIFRA PROIZVODA----> txtProizvod.TAB--> txtNazivProizvoda.ENTER
		txtProizvod = SwingUtil.createSelectAllTextField(70, true,
				SwingConstants.RIGHT);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new NumberDocument(6));
		// naziv artikla
		SystemOut.println("txtPrsPP.getPreferredSize().width--"
				+ txtPrsPP.getPreferredSize().width);
		SystemOut.println("txtPrsPPNatpis.getPreferredSize().width--"
				+ txtPrsPPNatpis.getPreferredSize().width);
		SystemOut.println("txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1--"
						+ (txtPrsPP.getPreferredSize().width+ txtPrsPPNatpis.getPreferredSize().width + 1));
		// The product-name width is txtPrsPP's width plus its name field's width plus one, taken
		// from their preferred sizes. Both fields must therefore be created before this line.
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width + 1, false);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod,
				txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

        KeyListeners.poveziBrowseArtikal(txtProizvod, application,sklaid, godina, potvrda);

		// SIFRA FAZE PROIZVODA----> txtFaza.TAB--> txtNazivFaze.ENTER
		txtFaza = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.setDocument(new NumberDocument(3));
		// naziv faze proizvoda
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(
				txtVrprom.getPreferredSize().width
						+ txtVrpromNatpis.getPreferredSize().width + 1, false);
		// The phase browse reads FAZA by SIFRA and shows OPIS.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA",
				"OPIS", application, "proizvodnja.proiz_faza"));

		// serija
		txtSerija = SwingUtil.createSelectAllTextField(82, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));

		// txtKol u gridu
		txtKol = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 3));
		
		// txtCijena u gridu
		txtCijena = SwingUtil.createSelectAllTextField(70, true,SwingConstants.RIGHT);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 3));
		
		// txtVRed u gridu
		txtVRed = SwingUtil.createSelectAllTextField(89, true,
				SwingConstants.RIGHT);
		txtVRed.addFocusListener(new ProveraUnosaListener(this));
		txtVRed.setDocument(new NumberDocument(9, 3));
		
		// saldo txtKol
		txtSaldoKol = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
		txtSaldoKol.setDocument(new NumberDocument(8, 3));
		
		// saldo txtVred
		txtSaldoVred = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
		txtSaldoVred.setDocument(new NumberDocument(8, 3));

		// rbr za pomocnu tabeli sastav
		txtRbr = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		// rbr prsa za unos treb pro, ( dug ) , glava trebovanja
		txtPrsTrebPro = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
		txtPrsTrebPro.setDocument(new NumberDocument(3));
		txtPrsTrebPro.addFocusListener(new ProveraUnosaListener(this));
		txtPrsTrebPro.addFocusListener(new CitanjaPoRbrListener(this));

		// sifra artikla
		txtSifran = SwingUtil.createSelectAllTextField(79, true,SwingConstants.RIGHT);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));
		// naziv artikla
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtSifran, application,prsid, godina, potvrda);
		// jedinica mjere za artikal
		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(30);
		// txtSifran has two name listeners on nomen: one fills the material name and one fills the
		// unit from JM.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

		// sifra proizvoda1
		txtProizvod_a = SwingUtil.createSelectAllTextField(59, true,SwingConstants.RIGHT);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod_a.setDocument(new NumberDocument(6));
		// txtProizvod_a writes its product name into txtProizvodNatpis, the same field txtProizvod
		// uses at product level.
		txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a,
				txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application,sklaid, godina, potvrda);

		// sifra faze iz proizvodnje
		txtFaza_a = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
		txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
		txtFaza_a.setDocument(new NumberDocument(3));
		// procenat iskoristenja ispred normativne kolicine
		txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
		txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
		txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

		// normativna kolicina
		txtNorKol = SwingUtil.createSelectAllTextField(82, true,
				SwingConstants.RIGHT);
		txtNorKol.addFocusListener(new ProveraUnosaListener(this));
		txtNorKol.setDocument(new NumberDocument(8, 8));
		// kolicina u lageru
		txtZalihe = SwingUtil.createReadOnlyTextField(82, SwingConstants.RIGHT);
		txtZalihe.setDocument(new NumberDocument(8, 3));
		// vrijednost u lageru
		txtVredLager = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtVredLager.setDocument(new NumberDocument(8, 3));

		// maloprodajna cijena
		txtMalcen = SwingUtil.createReadOnlyTextField(67, SwingConstants.RIGHT);
		txtMalcen.setDocument(new NumberDocument(8, 5));
		// maloprodajna vrijednost
		txtIznmald = SwingUtil.createSelectAllTextField(108, true,SwingConstants.RIGHT);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(9, 3));

		// Tab from the amount field moves to the first component of pnlButtons, so pnlButtons must
		// be populated before initComponents runs.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSaldoKol1.setDocument(new NumberDocument(8, 8));

		txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

		txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtSaldoVred1.setDocument(new NumberDocument(8, 8));

		// BRISANJE CITAVOG DOKUMENTA
		btnDeleteDok=createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
		btnDeleteDok.setBackground((new Color(97, 168, 255)));
	}


    protected void layoutComponentsSaldo(Container container)
    {
        JPanel pnlCenter = createGridPane(1,1);

        JPanel pomGlavni = createFlowPane();
        // printPressed(Component, String, String) compares the pressed control with btnKnjizenje
        // to decide whether to post.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje     ", ""));
        pomGlavni.add(btnKnjizenje);
        pomGlavni.add(btnDeleteDok);
        // The FIK button exists only when Opcije.knjizenje is set. printPressed matches its label
        // case-insensitively and opens the Knjizenje form.
        if (Opcije.knjizenje)
            pomGlavni.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        
        
        // The percentage label and its blank twin are narrower when the FIK button is present.
        // iskoristenjeVidljivo shows exactly one of them.
        lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja:", Opcije.knjizenje?130:252);
        pomGlavni.add(lblSaldoProcenatIskoristenja);


        pomGlavni.add(txtSaldoProcIskoristenja);
        lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", Opcije.knjizenje?181:303);
        pomGlavni.add(lblSaldoProcenatIskoristenjaPrazno);

        pomGlavni.add(SwingUtil.createJLabel("Količina:", 80));
        pomGlavni.add(txtSaldoKol1);

        pomGlavni.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
        pomGlavni.add(txtSaldoVred1);

        pnlCenter.add(pomGlavni);

       container.add(pnlCenter);

    }

    protected void layoutComponentsUnos(Container container)
    {
        JPanel pnlCenter = createBorderPane();
        JPanel pnlCenterNorth = createGridPane(0,1);
        // Header rows, top to bottom: GP warehouse, mode and RM warehouse; then the PP warehouse;
        // then document number, radnal, date and description.
        JPanel pnlZaglavlje = createFlowPane();

        pnlZaglavlje.add(SwingUtil.createJLabel("Skla GP:", 50));
        pnlZaglavlje.add(txtSifras);
        pnlZaglavlje.add(txtSifrasNatpis);

        pnlZaglavlje.add(SwingUtil.createJLabel("Vr.prom:",80));
        pnlZaglavlje.add(txtVrprom);
        pnlZaglavlje.add(txtVrpromNatpis);
        pnlZaglavlje.add(SwingUtil.createJLabel("Skla RM:", 120));
        pnlZaglavlje.add(txtPrs);
        pnlZaglavlje.add(txtPrsNatpis);
        
        
        
        pnlCenterNorth.add(pnlZaglavlje);
        
       
        
        JPanel pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel("Skla PP:", 714));
        pnlTemp.add(txtPrsPP);
        pnlTemp.add(txtPrsPPNatpis);

        pnlCenterNorth.add(pnlTemp);


        pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel("Dok:", 50));
        pnlTemp.add(txtDok);
        pnlTemp.add(SwingUtil.createJLabel("Rad.nal:",90));
        pnlTemp.add(txtRadNal);
        pnlTemp.add(SwingUtil.createJLabel("Datum:", 80));
        pnlTemp.add(txtDpo);
        pnlTemp.add(SwingUtil.createJLabel("Opis:", 49));
        pnlTemp.add(txtOpis);
        
        pnlCenterNorth.add(pnlTemp);

       
        
        pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel("Rbr:", 50));
        pnlTemp.add(txtRbr_zbirtreb);
        pnlTemp.add(SwingUtil.createJLabel("Proizvod:",58));
        pnlTemp.add(txtProizvod);
        
        pnlTemp.add(SwingUtil.createJLabel("Faza:", 34));
        pnlTemp.add(txtFaza);
        pnlTemp.add(SwingUtil.createJLabel("Serija:", 80));
        pnlTemp.add(txtSerija);
        pnlTemp.add(SwingUtil.createJLabel("Kol:",55));
        pnlTemp.add(txtKol);
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Cijena(true),119));
        pnlTemp.add(txtCijena);
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 68));
        pnlTemp.add(txtVRed);
        
        pnlCenterNorth.add(pnlTemp);

        pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel(" ", 50));
        pnlTemp.add(txtProizvodNatpis);
        pnlTemp.add(SwingUtil.createJLabel(" ", 80));
        pnlTemp.add(txtFazaNatpis);
        
        pnlCenterNorth.add(pnlTemp);

        pnlCenter.add(pnlCenterNorth, BorderLayout.NORTH);

        JPanel pnlCenterCenter = createBorderPane();
        pnlCenterCenter.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));

        pnlCenter.add(pnlCenterCenter,BorderLayout.CENTER);

        JPanel pnlCenterSouth = createGridPane(3, 1);

        pnlTemp = createFlowPane();
       
        pnlTemp.add(SwingUtil.createJLabel("Količina:", 561));
        pnlTemp.add(txtSaldoKol);

        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 163));
        pnlTemp.add(txtSaldoVred);
        pnlCenterSouth.add(pnlTemp);


        


        pnlTemp = createFlowPane();
        // Blank spacer that iskoristenjeVidljivo shows when vrprom is not 3, in place of the
        // hidden percentage field.
        lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ",40);
        pnlTemp.add(lblProcenatIskoristenjaPrazno);



        // Item labels are added in the same order as the fields in the next row, so each label
        // sits above its field.
        pnlTemp.add(SwingUtil.createJLabel("Rbr",txtRbr));
        pnlTemp.add(SwingUtil.createJLabel("Skla",txtPrsTrebPro));
        pnlTemp.add(SwingUtil.createJLabel("Repromat.",txtSifran));
        
        
        pnlTemp.add(SwingUtil.createJLabel("",txtSifranNatpis));
        
        pnlTemp.add(SwingUtil.createJLabel("Proizvod",txtProizvod_a));
        pnlTemp.add(SwingUtil.createJLabel("Faza",txtFaza_a));
        lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.",txtProcenatIskoristenja);
        pnlTemp.add(lblProcenatIskoristenja);
        pnlTemp.add(SwingUtil.createJLabel("Nor.Količina",txtNorKol));
        pnlTemp.add(SwingUtil.createJLabel("",txtJedinicaMjere));
        pnlTemp.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Cijena(false),txtMalcen));
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false),txtVredLager));
        pnlTemp.add(SwingUtil.createJLabel("Iznos",txtIznmald));
        pnlCenterSouth.add(pnlTemp);

        pnlTemp = createFlowPane();
        lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ",40);
        pnlTemp.add(lblProcenatIskoristenjaPrazno1);
        
        pnlTemp.add(txtRbr);
        pnlTemp.add(txtPrsTrebPro);
        pnlTemp.add(txtSifran);
        
        pnlTemp.add(txtSifranNatpis);
        pnlTemp.add(txtProizvod_a);
        pnlTemp.add(txtFaza_a);

        pnlTemp.add(txtProcenatIskoristenja);
        pnlTemp.add(txtNorKol);
        pnlTemp.add(txtJedinicaMjere);
        pnlTemp.add(txtZalihe);
        pnlTemp.add(txtMalcen);
        pnlTemp.add(txtVredLager);
        pnlTemp.add(txtIznmald);

        pnlCenterSouth.add(pnlTemp);


        pnlCenter.add(pnlCenterSouth, BorderLayout.SOUTH);

        container.add(pnlCenter);
    }

    @Override
    public void saEkrana()
    {
        // Copies the editable fields into their fields, using 0 or 0.0 as the fallback for text
        // that is not a number. txtSerija, txtIznmald and the read-only fields are not read here.
        // upis and the last step of unosIspravanDo therefore read txtIznmald themselves.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        prs_pp = NumberUtil.strToIntDef(txtPrsPP.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        // dpo takes whatever Util.strToDate returns. A null result is rejected by the date check
        // that precedes the txtOpis step.
        dpo = Util.strToDate(txtDpo.getText().trim());
        radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
        rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0.0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.0);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0.0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        prs_treb_pro = NumberUtil.strToIntDef(txtPrsTrebPro.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0.0);
        opis= txtOpis.getText().trim();
    }

    /**
     * Prenosi vrijednosti u kontrole na masteru
     */
    public void naEkran()
    {

    // Without a found document the date text is set to null, and the product fields are reset to 0
    // or blank.
    txtDpo.setText(slogPronadjen ?  Util.formatDate(dpo) : null);
    txtRadNal.setText(slogPronadjen ? radnal+"" : "");
    txtOpis.setText(slogPronadjen ? opis : "");
    if(!slogPronadjen)
    {
        txtProizvodNatpis.setText("");
        txtFaza.setText("0");
        txtFazaNatpis.setText("");
        txtRadNal.setText("");
        txtSerija.setText("");
        txtKol.setText("0");

    }


    // For ovlascenje 4 the delete button's visibility is left as it is.
    if (Procedure.ovlascenje!=4)
    {
        // The whole-document delete button is hidden only when ZABRANJENO_BRISANJE is on and a
        // stored document was found; in every other case it is shown.
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        if (opcijaBezBrisanja == true && slogPronadjen == true)
        {
            btnDeleteDok.setVisible(false);
        }
        else {
            btnDeleteDok.setVisible(true);
        }

    }

    }
    
    /**
     * Rebuilds treb_pro from scratch by expanding every zbir_treb row through sastav. Each bill
     * line becomes a material row whose normative quantity is the bill quantity times the product
     * quantity. The row is priced and stocked on the warehouse the material will leave, or in mode
     * 3 enter. At the end tblSpisak shows treb_pro and popuniSaldo recounts it. Mode 3 divides by
     * saldoKolicina, so podesiSaldo must have run on the current zbir_treb first.
     */
    public void sumiranjeIzSastavnice()
    {
        konstruisiTreb_pro();
        rbrPomSastav=0;
        boolean nasao=false;
        boolean sumirajArtikle = false;        
        HashMap<String, Integer> sumArtikliMap = new HashMap<String, Integer>();
        String keySumNumber= "";
        
        // Identical materials are merged into one row only when Opcije.cenakost is off and the GP
        // warehouse differs from both material warehouses, and then only if the
        // SUMIRANJE_ARTIKALA_NA_TREBOVANJU option is on. Otherwise every bill line keeps its own
        // row with its own Proizvodid and Fazaid, which sumiranje and brisanje need to total
        // values per product and phase.
        if(!Opcije.cenakost && sifras!=prs && sifras!=prs_pp)
        {
            sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
        }
        
        
        for(int i=0; i<zbir_treb.getRowCount(); i++)
        {
            double izndw=0.0;
            SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(zbir_treb.getIntAtCol(i,"Proizvodid"));
            params.add(zbir_treb.getIntAtCol(i,"Fazaid"));
            // pom_sastav is replaced on each outer pass by the bill lines of this row's product
            // and phase. A product without bill lines adds nothing.
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);
            for (int j = 0; j < pom_sastav.getRowCount(); j++)
            {
                // Each component starts on the RM warehouse. A bill line whose OPIS is PP,
                // compared without regard to case, moves to the PP warehouse, but only when one
                // was entered.
                int pom_skla_prs = prs;
                int pom_prsid = prsid;
                String pom_prsVrsta = prsVrsta;
                if (prs_pp!=0 && pom_sastav.getStringAtCol(j,"OPIS").equalsIgnoreCase("PP"))
                {
                    pom_skla_prs=prs_pp;
                    pom_prsid=prsid_pp;
                    pom_prsVrsta=prsPPVrsta;
                }
                //Potrebno je znati da li je skla RM ili PP kako bi se odredila cijena
                if (vrprom!=3) //RM ili PP
                {
                        // Price decimals come from PROIZVODNJA_DECIMALE_CIJENA when that option is
                        // on, else 5. Procedure.cenaNomen leaves its result in
                        // Procedure.pom_prodajna_cena, so the value is copied out before any other
                        // price call can overwrite it.
                        int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
                        Procedure.cenaNomen(pom_sastav.getIntAtCol(j,"Nomenid"), pom_prsid, godina, pom_prsVrsta, decimaleCijena);
                    prodajna_cijena=NumberUtil.round(Procedure.pom_prodajna_cena,decimaleCijena);

                    dodajUslov("SKLAID",pom_prsid);
                    if(Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j,"Nomenid"));
                    // Stock is the lager row's KOLUL minus KOLIZ rounded to 3, or 0.0 when the
                    // warehouse has no lager row for this material in this year.
                    CursorTableModel rs= readTab("lager");
                    
                    spoljnaPronadjena= !rs.isEmpty();
                    zalihew=spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"),3):0.0;
                }
                // In mode 3 the material enters the GP warehouse, so warehouse, price and stock
                // all come from sklaid instead of the RM or PP warehouse. The price is not rounded
                // in this branch.
                if (vrprom ==3 ) //GP
                {
                    pom_skla_prs=sifras;
                    pom_prsid=sklaid;
                    pom_prsVrsta=vrsta_skla;
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j,"Nomenid"), sklaid, godina, vrsta_skla);
                    prodajna_cijena=Procedure.pom_prodajna_cena;
                    
                    dodajUslov("SKLAID",sklaid);
                    if(Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j,"Nomenid"));
                    CursorTableModel rs= readTab("lager");
                    spoljnaPronadjena= !rs.isEmpty();
                    zalihew=spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"):0.0;
                    
                }

                // The nomen lookup by id supplies code, name, unit and tax id. A missing row
                // leaves 0 and empty strings.
                dodajUslov("ID", pom_sastav.getIntAtCol(j,"Nomenid"));
                CursorTableModel rs= readTab("nomen");
                
                    nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA"):0;
                    nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV"): "";
                    nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM"):"";
                    nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID"):0;
                    
                    nasao=false;
                    if(sumirajArtikle)
                    {
                                 // sumArtikliMap maps a Nomenid to its row index in treb_pro.
                                 // treb_pro is emptied at the start, and a key is added exactly
                                 // when its row is about to be appended. So the index is
                                 // sumArtikliMap.size() at insertion. Example: materials A, B, A
                                 // give A→0 and B→1, and the second A adds to row 0.
                                 keySumNumber=pom_sastav.getStringAtCol(j,"Nomenid");
                                // artikal je vec dodan: sabira se u postojeci red treb_pro
                                if(sumArtikliMap.get(keySumNumber)!=null)
                                {
                                    int redw=sumArtikliMap.get(keySumNumber);
                                                    // The merged quantity is the row's quantity plus
                                                    // bill Kol times product Kol, rounded to 3.
                                                    treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw,"Norm_Kolicina") + pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3), redw, "Norm_Kolicina");
                                                    
                                                    if(vrprom ==3 )//GP
                                                    {
                                                        // The percentage of a merged row is recomputed from
                                                        // its new total quantity as a share of
                                                        // saldoKolicina.
                                                        treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw,"Norm_Kolicina")/saldoKolicina*100,3), redw, "Iskoristenost");
                                                    }
                                                    
                                                    
                                                    // The added value is rounded per bill line first:
                                                    // round(round(billKol × productKol, 3) × price, 2).
                                                    // Example: 0.25 × 12 = 3.000, and 3.000 × 4.50 =
                                                    // 13.50.
                                                    treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw,"Vrijednost")+ NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2)),2), redw, "Vrijednost");

                                                    // izndw collects the material value of the current
                                                    // zbir_treb row and is written to that row's IZND
                                                    // after every bill line. IZND therefore ends as the
                                                    // full material value of that product and phase.
                                                    izndw+=NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2);
                                                    zbir_treb.setValueAt(izndw, i, "IZND");
                                                    nasao=true;
                                }
                                else{
                                            SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->"+sumArtikliMap.size());
                                            sumArtikliMap.put(keySumNumber, sumArtikliMap.size());
                                }

                    }
                    // Values are added by position and must follow the column order of
                    // konstruisiTreb_pro. That includes the Iskoristenost slot, which exists only
                    // in mode 3.
                    if(!nasao)
                    {
                            rbrPomSastav++;
                            Vector<Object> red = new Vector<Object>();
                            red.add(rbrPomSastav);
                            red.add(pom_skla_prs);
                            red.add(nomen_sifra);
                            red.add(nomen_naziv);
                             red.add(pom_sastav.getIntAtCol(j,"Proizvod"));
                            red.add(pom_sastav.getIntAtCol(j,"Faza"));
                            
                                    if(vrprom ==3 )//GP
                                    {
                                        // Percentage = line quantity × 100 / saldoKolicina,
                                        // rounded to 3. Example: 3.000 out of a product total of
                                        // 60 gives 5.000.
                                        red.add(NumberUtil.round((pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol")*100)/saldoKolicina,3));
                                    }
                            red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3));
                            red.add(zalihew);
                            red.add(prodajna_cijena);
                            red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2));
                            red.add(dpo);
                            red.add(dok);
                            red.add(radnal);
                            red.add(nomen_jm);
                            red.add(nomen_porezid);
                            
                            red.add(pom_sastav.getIntAtCol(j,"Nomenid"));
                            red.add(pom_sastav.getIntAtCol(j,"Proizvodid"));
                            red.add(pom_sastav.getIntAtCol(j,"Fazaid"));
                            red.add(pom_prsid);
                            red.add(pom_prsVrsta);
                            SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                            treb_pro.addRow(red);
                            
                            izndw+=NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2);
                            zbir_treb.setValueAt(izndw, i, "IZND");
                    }

                    SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----"+prodajna_cijena);
                    SystemOut.println("sumiranjeIzSastavnice----------kol------"+  NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2));
                    SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------"+nomen_sifra);

            }

        }
                // The large table switches to treb_pro; configureTable then applies widths only if
                // treb_pro has columns.
                tblSpisak.setModel(treb_pro);
               
                configureTable();
                popuniSaldo();
    }

    /**
     * Checks each planned movement against stock through Procedure.lagerKontrola. Returns OK, or
     * the code and name of the first failing line. Quantities and values are accumulated per id in
     * the two maps, so a repeated id is checked at its running total rather than its own line
     * alone. Each call passes the running quantity less 0.50, the running value less 1 for both
     * value arguments, and var_akcija, which the caller must set first.
     */
    public String kontrolaLagera() {
        // kolicine i vrijednosti se sabiraju po artiklu prije kontrole lagera
        HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
        HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
        boolean result = false;
        String keySumNumber;
        Double kolw, vredw;

        // Mode 1: products enter sklaid (UL), then each material leaves its own line warehouse
        // (IZ).
        if (vrprom == 1) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                // Example: two zbir_treb rows with the same Proizvodid and Kol 3 and 2 are checked
                // at 3 and then at 5, so the second call receives 4.50.
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                // A product whose OZNAKA is exactly a dash skips the entry check and counts as
                // passed.
                result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-") ? true :
                        Procedure.lagerKontrola(this, sklaid, godina, 0,
                                zbir_treb.getIntAtCol(i, "Proizvodid"), "UL",
                                kolw - 0.50, vredw - 1, vredw - 1, var_akcija);

                if (!result) return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i,"Naziv");
            }

            // The maps are cleared so the material pass does not add onto totals kept under
            // product ids.
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();

            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina,
                        0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");
            }
        }
        // Mode 2 checks each material twice, with one shared running total: PU on sklaid from the
        // line warehouse, then PI on the line warehouse toward sklaid.
        if (vrprom == 2) {
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, sklaid, godina,treb_pro.getIntAtCol(i, "SKLAID_PRS"),
                        treb_pro.getIntAtCol(i, "Nomenid"), "PU",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");

                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid,
                        treb_pro.getIntAtCol(i, "Nomenid"), "PI",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");

            }

        }
        // Mode 3: products leave prsid toward sklaid (IZ), and then the materials enter sklaid
        // from their line warehouse (UL).
        if (vrprom == 3) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, prsid, godina, sklaid,
                        zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result) return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i,"Naziv");
            }

            sumRedKolMap.clear();
            sumRedVrijedMap.clear();

            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, sklaid, godina,
                        treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "UL",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);

                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");

            }

        }

        // Also the result for any other mode, in which nothing is checked.
        return "OK";

    }

    /**
     * Shows the fields loaded by citanjeStavke, or blanks them when stavkaPronadjena is false. The
     * warehouse, product and phase fields are written only for a found line, so clearing leaves
     * their previous text. The stock-value field is always emptied, and the percentage field is
     * touched only in mode 3.
     */
    public void naEkranStavku() {
        SystemOut.println("citanjeStavke*******+" + norKol);
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        if (stavkaPronadjena) {
            txtPrsTrebPro.setText(stavkaPronadjena ? prs_treb_pro + "" : "");
            txtProizvod_a.setText(stavkaPronadjena ? proizvod_a + "" : "");
            txtFaza_a.setText(stavkaPronadjena ? faza_a + "" : "");

        }
        txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
        txtIznmald.setText(stavkaPronadjena ? vrijednost + "" : "");
        txtZalihe.setText(stavkaPronadjena ? zalihe + "" : "");
        txtVredLager.setText(stavkaPronadjena ? "" : "");
        txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
        txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
        if(vrprom == 3) txtProcenatIskoristenja.setText(stavkaPronadjena ? procenatIskoristenja+"" : "");
        txtNorKol.setText(stavkaPronadjena ? norKol + "" : "");
        SystemOut.println("citanjeStavke*******+" + norKol);
        txtPrsTrebPro.selectAll();
    }

    public void naEkranTab2() {

    }

    public boolean citanjeTab2() {
        return false;
    }

    @Override
    public void deletePressed(Component control) {

        // The base delete runs only after confirmation; otherwise focus goes back to the line
        // number.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);

    }

    /**
     * Removes the treb_pro line whose Rbr equals rbr and blanks the item fields. When no line
     * matched, a message is shown and the flag is then set to true, so the method returns true in
     * both cases.
     */
    public boolean brisanje() {
        boolean nasaoZaBrisanje = false;
        double pom_iznmaldw1;

        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                treb_pro.removeRow(k);

                nasaoZaBrisanje = true;

                stavkaPronadjena = false;
                naEkranStavku();
            }
        }
        if (!nasaoZaBrisanje) {

            SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
            nasaoZaBrisanje = true;
        }


        // When Opcije.cenakost is on, or the GP warehouse is also the RM or PP warehouse, the
        // product row matching proizvod_aid and faza_aid is recalculated. Its value becomes the
        // sum of the remaining material values and its price that sum / Kol. With nothing left the
        // row is removed. The pair comes from the last material line edited, not from the removed
        // row.
        if (Opcije.cenakost || (sifras == prs) || (sifras == prs_pp)) {

            pom_iznmaldw1 = 0;

            //rekalkulacija vrijednosti materijala

            for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
                if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid &&
                        treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
                    pom_iznmaldw1 += treb_pro.getDoubleAtCol(k1, "Vrijednost");
                }

            }

            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid &&
                        zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
                    if (pom_iznmaldw1 != 0) {
                        zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                        zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                    } else {
                        zbir_treb.removeRow(j);
                    }

                }

            }
        }
        return nasaoZaBrisanje;
    }

    /**
     * Looks for stored documents with the typed number in a fixed order. The first one found is
     * reloaded into both grids through sumiranjeIzMalproma, with a warning. Modes 1 and 3 check
     * the entry TU on sklaid, then the exit TI on prsid, then TI on prsid_pp. Mode 2 checks the PU
     * transfer on sklaid whose PRSID is prsid, then the one whose PRSID is prsid_pp. The prva,
     * druga and treca flags stop a found document from being loaded again.
     */
    @Override
    public boolean citanje() {
        SystemOut.println("citanje" + sklaid);
        SystemOut.println("citanje******" + prsid);
        saEkrana();

        boolean slogPronadjen2 = false;
        boolean slogPronadjen1 = false;
        if ((vrprom == 1) || (vrprom == 3)) {
            if (!prva) {
                SystemOut.println("citanje1__________________________" + sklaid);
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                // Entry and exit headers of modes 1 and 3 carry PRSID 0. The mode 2 transfers
                // carry the other warehouse's id there.
                dodajUslov("PRSID", 0);

                CursorTableModel rs = readTab("promet");

                slogPronadjen2 = !rs.isEmpty();
                if (slogPronadjen2) {
                    prva = true;
                    // sumiranjeIzMalproma uses prometid to reload zbir_treb in mode 1.
                    prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
                    opis = slogPronadjen2 ? rs.getStringAtCol("OPIS") : "";
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");

                }
            }
            if (!druga) {
                // The exit documents are looked up only when no entry document was found.
                if (!prva) {
                    SystemOut.println("citanje2__________________________" + sklaid);
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);

                    CursorTableModel rs = readTab("promet");

                    slogPronadjen1 = !rs.isEmpty();
                    if (slogPronadjen1) {
                        dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                        radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
                        opis = slogPronadjen1 ? rs.getStringAtCol("OPIS") : "";

                        prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
                        druga = true;
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    }
                    if (prs_pp != 0 && !druga) {
                        dodajUslov("SKLAID", prsid_pp);
                        if (Opcije.viseGodina)
                            dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "TI");
                        dodajUslov("DOK", dok);
                        dodajUslov("PRSID", 0);

                        rs = readTab("promet");

                        slogPronadjen1 = !rs.isEmpty();
                        if (slogPronadjen1) {
                            dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                            radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
                            opis = slogPronadjen1 ? rs.getStringAtCol("OPIS") : "";

                            prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
                            druga = true;
                            sumiranjeIzMalproma();
                            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA POLUPROIZVODA SA DATIM BROJEM !");
                        }
                    }

                }
            }

            // In modes 1 and 3 slogPronadjen is only ever set to true here, never cleared.
            if (prva || druga) {
                slogPronadjen = true;
            }
        }
        if (vrprom == 2) {
            if (!treca) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);

                CursorTableModel rs = readTab("promet");
                // In mode 2 slogPronadjen, prometidDonja, dpo and radnal are overwritten by each
                // lookup, whether or not it finds a row.
                slogPronadjen = !rs.isEmpty();
                prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                if (slogPronadjen) {
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    return slogPronadjen;
                }
                if (prs_pp != 0 && !treca) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);

                    rs = readTab("promet");
                    slogPronadjen = !rs.isEmpty();
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                    if (slogPronadjen) {
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                        treca = true;
                        return slogPronadjen;
                    }
                }
            }
        }
        return slogPronadjen;
    }

    /**
     * Loads the treb_pro line whose Rbr equals the typed rbr into the item fields. With duplicate
     * numbers the last match wins. Iskoristenost is read only in mode 3, because only then does
     * the column exist.
     */
    public boolean citanjeStavke() {
        stavkaPronadjena = false;

        saEkrana();
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                stavkaPronadjena = true;
                prs_treb_pro = treb_pro.getIntAtCol(k, "Skla");
                sifran = treb_pro.getIntAtCol(k, "Artikal");
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                if(vrprom==3) procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
                malcen = treb_pro.getDoubleAtCol(k, "Cijena");
                norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
                vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
                zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
                sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
                jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
                SystemOut.println("citanjeStavke*******+" + norKol);
            }

        }
        SystemOut.println("citanjeStavke*******+" + norKol);
        return stavkaPronadjena;
    }
	
	/**
	 * Saves the item fields into treb_pro, updating the line whose Rbr matches or appending a new
	 * one. The amount is read from txtIznmald directly because saEkrana does not read that field.
	 */
	public boolean upis() {

		boolean result = false;
		boolean nasaoUlisti=false;

		vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(),0);
		
		saEkrana();
		
		for (int k=0;k<treb_pro.getRowCount();k++){
			
			if (treb_pro.getIntAtCol(k, "Rbr")==rbr){
				SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
				nasaoUlisti=true;
				
				// The ids written here come from the txtSifran, txtProizvod_a and phase steps of
				// unosIspravanDo. Those steps must have run for this line before it is saved.
				treb_pro.setValueAt(prs_treb_pro, k, "Skla");
				treb_pro.setValueAt(sifran, k, "Artikal");
				treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
				treb_pro.setValueAt((proizvod_a), k, "Proizvod");
				treb_pro.setValueAt((faza_a), k, "Faza");
				if (vrprom==3){
					treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");	
				}
				
				treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
				treb_pro.setValueAt(zalihe, k, "Zalihe");
				treb_pro.setValueAt(malcen, k, "Cijena");
				treb_pro.setValueAt(vrijednost, k, "Vrijednost");
				
				treb_pro.setValueAt(nomenid, k, "Nomenid");
				treb_pro.setValueAt(jedinicaMjere, k, "Jm");
				treb_pro.setValueAt(proizvod_aid, k, "Proizvodid");
				treb_pro.setValueAt(faza_aid, k, "Fazaid");
				treb_pro.setValueAt(prsid_treb_pro, k, "SKLAID_PRS");
				treb_pro.setValueAt(prsTrebProVrsta, k, "VRSTA_PRS");
				
				result = true;

			}
		}
		if (!nasaoUlisti){
			
			SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
			// A new line is added by position in the column order of konstruisiTreb_pro, with the
			// percentage slot only in mode 3.
			Vector<Object> red = new Vector<Object>();

			red.add(rbr);
			red.add(prs_treb_pro);
			red.add(sifran);
			red.add(sifranNatpis);
			red.add(proizvod_a);
			red.add(faza_a);	
			if (vrprom==3){
				red.add(procenatIskoristenja);	
			}
			red.add(norKol);
			red.add(zalihe);
			red.add(malcen);
			red.add(vrijednost);
			red.add(dpo);
			red.add(dok);
			red.add(radnal);
			red.add(jedinicaMjere);
			red.add(porezid);
			red.add(nomenid);
			
			red.add(proizvod_aid);
			red.add(faza_aid);
			red.add(prsid_treb_pro);
			red.add(prsTrebProVrsta);
			
			SystemOut.println("punjenje_kursora_treb_pro");
			treb_pro.addRow(red);

			
			// recompute the summed value and price of this product and phase in the summary table
			if (Opcije.cenakost) {
				// The recalculation runs only for appended lines, not when an existing line is
				// updated.
				double pom_iznmaldw1 = 0;
				for (int k1=0;k1<treb_pro.getRowCount();k1++){
					if (treb_pro.getIntAtCol(k1, "Proizvodid")==proizvod_aid 
							&& treb_pro.getIntAtCol(k1, "Fazaid")==faza_aid)
						pom_iznmaldw1+=treb_pro.getDoubleAtCol(k1, "Vrijednost");
				}

				for (int j=0;j<zbir_treb.getRowCount();j++){
	
					if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid 
							&& zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) { 
							if(pom_iznmaldw1!=0){
								zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
								zbir_treb.setValueAt(pom_iznmaldw1/zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
							}
							else{
								zbir_treb.removeRow(j);
							}
							}
				}
			}
			
			
			
			result = true;
		}
		
		return result;

	}

    /**
     * Validates the form as an ordered chain of steps, one per field, from the GP warehouse down
     * to the item amount. Each call runs the checks placed before aControl's branch, then
     * aControl's own branch. That branch usually prepares the field by proposing a number, filling
     * a price or loading rows, and returns true. A failed check shows a message, moves focus to
     * the offending field and returns false. A new field needs its branch inserted at the matching
     * point in this chain.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // The percentage fields are shown or hidden for the current vrprom on every call.
        iskoristenjeVidljivo();

        //promjenom zaglavlja ekran i kursori se ponovo pune
        if (aControl == txtSifras || aControl == txtVrprom
                || aControl == txtPrs || aControl == txtPrsPP || aControl == txtDok
                || aControl == txtRadNal) {
            // Both grids are rebuilt empty and recounted, so a call for any header field discards
            // all lines typed so far.
            slogPronadjen = false;
            naEkran();
            
            stavkaPronadjena = false;
            naEkranStavku();
            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();

        }

        if (aControl == txtSifras) {

            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The GP warehouse code is resolved within the current company; sklaid and vrsta_skla come
        // from the found row.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");

        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (sklaid == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        

        if (aControl == txtVrprom) {

            return true;
        }

        if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju"
                    + " se sirovine) !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (vrprom == 1) {
            txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
        }

        if (vrprom == 2) {
            txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
        }

        if (vrprom == 3) {
            txtVrpromNatpis.setText("RASTAVNICA");
            iskoristenjeVidljivo();
        }



        if (aControl == txtPrs) {

            return true;
        }

        if (prs == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

        //vraca zapis skladista sa trazenom sifrom
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);

        CursorTableModel rs1 = readTab("skla");

        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID")  : 0; //uzima id  skladista na osnovu sifre
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (rs1.isEmpty()) {

            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

      

        if (aControl == txtPrsPP) {

            return true;
        }

        // The PP warehouse is optional. A non-zero code is accepted when its name field has text,
        // and its id is resolved only in the txtDok step.
        if (prs_pp != 0 && txtPrsPPNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtPrsPP, true);
            return false;
        }

       

        // The txtDok step resolves the PP warehouse and then proposes a document number that is
        // free on every warehouse this mode writes to.
        if (aControl == txtDok) {
            KeyListeners.poveziBrowseRadniNalog(txtDok, application, sklaid, godina, potvrda);
            
            txtRadNal.setText("");

            // Without a PP warehouse its id and type are reset to 0 and empty.
            if(prs_pp==0){
                prsid_pp=0;
                prsPPVrsta="";
            }else{
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs_pp);

            CursorTableModel rs2 = readTab("skla");

            prsid_pp = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0; //uzima id  skladista na osnovu sifre
            prsPPVrsta = !rs2.isEmpty() ? rs2.getStringAtCol("VRSTA_SKLADISTA") : "";

            if (rs2.isEmpty()) {

                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
                SwingUtil.setFocusTo(txtPrsPP, true);
                return false;
            }

            }
            
            //nalazenje prvog slobodnog broja dokumenta: ponavlja se dok broj
            //postoji kao ulaz na skladistu proizvodnje ili poluproizvoda
            ArrayList<Object> paramsDok = new ArrayList();
            // The parameters follow the WHERE built in the loop: SKLAID, GODINA only with
            // viseGodina, VRPROM, PRSID. Mode 2 searches PU entries with PRSID prsid; the other
            // modes search TU with PRSID 0.
            paramsDok.add(sklaid);
            if(Opcije.viseGodina)paramsDok.add(godina);
            paramsDok.add(vrprom==2?"PU":"TU");
            paramsDok.add(vrprom==2?prsid:0);
            boolean nemaDok = false;
            Integer minDok=0;
            // The loop repeats until the candidate number has no exit document on prsid and none
            // on prsid_pp. The update expression sets i to 1 only once nemaDok is true.
            for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
               
               // pronadji receives the previous candidate and the current parameter list. That
               // list is rebuilt for whichever warehouse was checked last before the next pass.
               minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND  VRPROM=? "
                        + " AND  PRSID=? "
                        , paramsDok);
               
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                 dodajUslov("VRPROM", vrprom==2?"PI":"TI");
                 dodajUslov("DOK", minDok);
                 dodajUslov("PRSID", vrprom==2?sklaid:0);

                CursorTableModel rs2 = readTab("promet");
                
                nemaDok = rs2.isEmpty();

                // The number is taken on the RM warehouse, so a new candidate is searched among
                // its exit numbers, at one less than what pronadji returns. The parameters are
                // then reset to the GP entry side for the next pass.
                if (!nemaDok) {
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if(Opcije.viseGodina)paramsDok.add(godina);
                    paramsDok.add(vrprom==2?"PI":"TI");
                    paramsDok.add(vrprom==2?sklaid:0);

                   
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND VRPROM=? "
                            + " AND  PRSID=?  "
                            , paramsDok) - 1;
                    
                    
                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if(Opcije.viseGodina)paramsDok.add(godina);
                    paramsDok.add(vrprom==2?"PU":"TU");
                    paramsDok.add(vrprom==2?prsid:0);
                    
                }
                else {
                    //provjera i za skladiste poluproizvoda
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                     dodajUslov("VRPROM", vrprom==2?"PI":"TI");
                     dodajUslov("DOK", minDok);
                     dodajUslov("PRSID", vrprom==2?sklaid:0);
                    rs2 = readTab("promet");

                    nemaDok = rs2.isEmpty();
                    
                    if (!nemaDok) {

                        paramsDok.clear();
                        paramsDok.add(prsid_pp);
                        if(Opcije.viseGodina)paramsDok.add(godina);
                        paramsDok.add(vrprom==2?"PI":"TI");
                        paramsDok.add(vrprom==2?sklaid:0);
                       
                        minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND VRPROM=? "
                                + " AND  PRSID=?  "
                                , paramsDok) - 1;

                        paramsDok.clear();
                        paramsDok.add(sklaid);
                        if(Opcije.viseGodina)paramsDok.add(godina);
                        paramsDok.add(vrprom==2?"PU":"TU");
                        paramsDok.add(vrprom==2?prsid_pp:0);
                    }
                }
            }

            return true;
        }
           

        if (dok == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }


        // Every call that gets past the document-number check clears the read flags, so citanje
        // can look for stored documents again.
        prva = false;
        druga = false;
        treca = false;

        // The txtRadNal step proposes the document number as the radnal number and rebinds that
        // field's browse with the current sklaid.
        if (aControl == txtRadNal) {

            prva = false;
            druga = false;
            treca = false;

            brisanje = false;
            KeyListeners.poveziBrowseRadniNalog(txtRadNal, application, sklaid, godina, potvrda);
             txtRadNal.setText(dok + "");
            txtRadNal.selectAll();
            return true;

        }


        if (radnal == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }

        // The txtDpo step fills zbir_treb from the radnal order once, while it is empty and no
        // line was just deleted. It then prices every row and recounts the totals.
        if (aControl == txtDpo) {

            if (!brisanje) {

                if (zbir_treb.isEmpty()) {
                    //puni zbirno trebovanje iz radnog naloga
                    ArrayList<Object> paramsMala = new ArrayList();
                    // Parameters in SQL_MALALISTA order: warehouse id, year only with viseGodina,
                    // and the radnal number for the DOK placeholder.
                    paramsMala.add(sklaid);
                    if(Opcije.viseGodina)paramsMala.add(godina);
                    paramsMala.add(radnal);
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
                    
                    // Date and description come from the first row of the order, or are blanked
                    // when it has none.
                    txtDpo.setText(!pom_radnal.isEmpty() ? Util.formatDate(pom_radnal.getDateAtCol("DPO")) : "");
                    txtOpis.setText(!pom_radnal.isEmpty() ? pom_radnal.getStringAtCol("OPIS") : "");
                    for (int i = 0; i < pom_radnal.getRowCount(); i++) {
                        dodajUslov("ID", pom_radnal.getIntAtCol(i, "Proizvodid"));

                        CursorTableModel rs2 = readTab("nomen");
                        
                        nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                        nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";

                        boolean Nasao1 = false;

                        // A row whose Rbr is already in zbir_treb is merged: Kol and Vrijednost
                        // are added, and the other columns are overwritten.
                        for (int z1 = 0;  z1< zbir_treb.getRowCount(); z1++) {
                            if (zbir_treb.getIntAtCol(z1, "Rbr") == pom_radnal.getIntAtCol(i, "Rbr")) {

                                Nasao1 = true;

                                //ako postoji rbr u zbirnom trebovanju
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Rbr"), z1, "Rbr");
                                zbir_treb.setValueAt(nomen_sifra, z1, "Proizvod");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(i, "Serija"), z1, "Serija");
                                zbir_treb.setValueAt(nomen_naziv, z1, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Faza"), z1, "Faza");
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(z1, "Kol") + pom_radnal.getDoubleAtCol(i, "Kol"), z1, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(i, "Cijena"), z1, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(z1, "Vrijednost") + pom_radnal.getDoubleAtCol(i, "Vrijednost"),2), z1, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Proizvodid"), z1, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Fazaid"), z1, "Fazaid");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(i, "IZND"), z1, "IZND");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(i, "OZNAKA"), z1, "OZNAKA");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Porezid"), z1, "Porezid");

                            }
                        }

                        if (!Nasao1) {//ako nije tu, dodaje se novi red
                            // The values are added by position, so their order must match the
                            // column order of zbir_treb: Rbr, Proizvod, Sifra, Naziv, Faza, Kol,
                            // Cijena, Vrijednost, Proizvodid, Fazaid, IZND, OZNAKA, Porezid.
                            Vector<Object> red = new Vector<Object>();

                            red.add(pom_radnal.getIntAtCol(i, "Rbr"));
                            red.add(nomen_sifra);
                            red.add(pom_radnal.getStringAtCol(i, "Sifra"));
                            red.add(nomen_naziv);
                            red.add(pom_radnal.getIntAtCol(i, "Faza"));
                            red.add(pom_radnal.getDoubleAtCol(i, "Kol"));
                            red.add(pom_radnal.getDoubleAtCol(i, "Cijena"));
                            red.add(pom_radnal.getDoubleAtCol(i, "Vrijednost"));
                            red.add(pom_radnal.getIntAtCol(i, "Proizvodid"));
                            red.add(pom_radnal.getIntAtCol(i, "Fazaid"));
                            red.add(pom_radnal.getDoubleAtCol(i, "IZND"));
                            red.add(pom_radnal.getStringAtCol(i, "OZNAKA"));
                            red.add(pom_radnal.getIntAtCol(i, "Porezid"));

                            SystemOut.println("punjenje_kursora_zbir_treb");
                            zbir_treb.addRow(red);
                            SwingUtil.setFocusTo(txtVRed);

                        }
                    }
                }
                //ako nije rastavnica, cijena je cijena kostanja proizvoda
                if (vrprom != 3 && Opcije.cenakost) {

                    // Each row of zbir_treb is priced with the raw-material warehouse id and
                    // type.
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                        // Decimals default to 6 here, where sumiranjeIzSastavnice uses 5.
                        int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
                                ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;

                        // The price from Procedure.cenaKostanjaProizvoda is read for the product
                        // and phase on the RM warehouse. The row value is Kol × price rounded to
                        // 2. Example: 8 × 2.5 = 20.00.
                        double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                zbir_treb.getIntAtCol(i, "Fazaid"),
                                prsid, godina, prsVrsta, decimaleCijena);

                        zbir_treb.setValueAt(cena_kost, i, "Cijena");
                        zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost, 2), i, "Vrijednost");

                    }

                }

                if (vrprom == 3) {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        
                        SystemOut.println("cenaa-");
                        
                        // In mode 3 the product is priced on prsid through cenaNomen, and
                        // Vrijednost is Kol × price without rounding.
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), prsid, godina, prsVrsta);

                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");

                        zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") * Procedure.pom_prodajna_cena, i, "Vrijednost");

                    }

                }

                // Recounting here gives saldoKolicina the value the mode 3 percentages divide by.
                podesiSaldo();
                
            }

            return true;
        }




        if (dpo == null) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }


        if (aControl == txtOpis) {

            return true;
        }

        // An empty description stops every later step.
        if (opis.length()==0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite opis.");
            SwingUtil.setFocusTo(txtOpis, true);
            return false;
        }
        
    

        if (aControl == txtRbr_zbirtreb) {
            //predlaze sljedeci redni broj posle posljednjeg u gridu
            if (zbir_treb.getRowCount() != 0) {
                // The proposal is the first column of the last row plus one, not the largest Rbr.
                // Example: rows 1, 2, 7 give 8.
                txtRbr_zbirtreb.setText("" + ((Integer.valueOf(zbir_treb.getValueAt(zbir_treb.getRowCount() - 1, 0).toString())) + 1));
            } else {
                txtRbr_zbirtreb.setText("1");
            }

            rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);
            txtRbr_zbirtreb.selectAll();
            // Clearing bioNaRbr marks that entry is back at product level.
            bioNaRbr = false;

            return true;
        }



        // The txtProizvod step loads the row with the typed Rbr into the product fields, or zeros
        // when the number is new.
        if (aControl == txtProizvod) {

            if (rbr_zbir_treb == 0) {

                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
                return false;
            }

            proizvod = 0;
            faza = 0;
            kol = 0;
            cijena = 0;
            vred = 0;

            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                    proizvod = zbir_treb.getIntAtCol(i, "Proizvod");
                    faza = zbir_treb.getIntAtCol(i, "Faza");
                    kol = zbir_treb.getDoubleAtCol(i, "Kol");
                    cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                    vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
                }
            }

            txtProizvod.setText(proizvod + "");
            txtFaza.setText(faza + "");
            txtKol.setText(kol + "");
            txtCijena.setText(cijena + "");
            txtVRed.setText(vred + "");

            txtKol.selectAll();
            return true;

        }





        if (proizvod == 0 && zbir_treb.isEmpty()) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        // A non-zero product must exist in nomen, limited to the company when Opcije.nomenpred is
        // on, and its PROIZVOD must be P. Its id, name and OZNAKA are kept for osvjeziGrid.
        if (proizvod != 0) {
            if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", proizvod);

            CursorTableModel rs2 = readTab("nomen");

            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
            proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";

            proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
            oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";

            if (rs2.isEmpty()) {

                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            
            if (!proiz.equalsIgnoreCase("P")) {

                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
        }

        // At the txtFaza step, an empty product code ends product entry: the material grid is
        // built from sastav and focus moves to the item number.
        if (aControl == txtFaza) {

            if (proizvod == 0) {
                //prelazak na stavke trebovanja iz sastavnice
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }

        if (aControl == txtKol) {

            return true;
        }

        // At the txtCijena step a quantity of 0 means delete. After confirmation the zbir_treb row
        // with this Rbr is removed, and false is returned with focus on the product field.
        // Otherwise the product's price on sklaid is proposed.
        if (aControl == txtCijena) {

            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");

                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }

                brisanje = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                        brisanje = true;
                        zbir_treb.removeRow(i);
                        podesiSaldo();
                        SwingUtil.setFocusTo(txtProizvod, true);
                        return false;
                    }
                }

                if (!brisanje) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }

                return true;


            }

            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena = Procedure.pom_prodajna_cena;
            txtCijena.setText(cijena + "");
            txtCijena.selectAll();
            
            return true;
        }

        // Whenever a price is known, the row value becomes Kol × Cijena rounded to 2. Example: 8 ×
        // 2.50 = 20.00.
        if (cijena != 0) {
            vred = NumberUtil.round(kol * cijena, 2);
            txtVRed.setText(vred + "");
        }


        // The txtVRed step updates the zbir_treb row with this Rbr, or appends one, and recounts
        // the totals. It then asks whether more products follow. On No the material grid is built
        // and entry moves to item level.
        if (aControl == txtVRed) {

            // When this is reached from item level (bioNaRbr set by the txtRbr step), rbr is
            // discarded and entry returns to products instead of saving.
            if (bioNaRbr) {

                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;

            }

            dodajUGrid = true;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {

                    //stavka vec postoji u gridu, mijenjaju se samo iznosi
                    dodajUGrid = false;

                    zbir_treb.setValueAt(kol, i, "Kol");
                    zbir_treb.setValueAt(cijena, i, "Cijena");
                    zbir_treb.setValueAt(vred, i, "Vrijednost");

                }
            }

            //ubacuje novu stavku ako do sada nije ubacena
            if (dodajUGrid) {
                osvjeziGrid();
            }

            // podesiSaldo has to run before sumiranjeIzSastavnice, which divides by saldoKolicina
            // in mode 3.
            podesiSaldo();

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");

            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }

            //ide u nivo stavki za sumirano trebovanje proizvoda
            txtRbr.setText("");
            sumiranjeIzSastavnice();
            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }

        if(zbir_treb.isEmpty()) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        // The txtRbr step proposes the next item number, refreshes the product values and both
        // totals, and blanks the item fields.
        if (aControl == txtRbr) {

            bioNaRbr = true;

            if (treb_pro.getRowCount() != 0) {
                // As with products, the proposal is the last row's first column plus one.
                txtRbr.setText("" + ((Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount() - 1, 0).toString())) + 1));
            } else {
                txtRbr.setText("1");
            }
            
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            
            sumiranje();
            popuniSaldo();
            podesiSaldo();
            
            stavkaPronadjena = false;
            naEkranStavku(); //stavlja default vrijednosti

            return true;
        }

        // The txtPrsTrebPro step only requires an item number.
        if (aControl == txtPrsTrebPro) {

            if (rbr == 0) {

                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }

            return true;
        }

        if (aControl == txtSifran) {
            //skladiste stavke mora biti skladiste proizvodnje ili poluproizvoda
            if (prs_treb_pro != 0 && (prs_treb_pro == prs || prs_treb_pro == prs_pp)) {
                
                // The code is mapped to the id and type of whichever header warehouse it names.
                prsid_treb_pro = prs_treb_pro == prs ? prsid : prsid_pp;
                prsTrebProVrsta = prs_treb_pro == prs ? prsVrsta : prsPPVrsta;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra skladi\u0161ta!");
                SwingUtil.setFocusTo(txtPrsTrebPro, true);
                return false;
            }
            return true;
        }

        // The txtProizvod_a step validates the material code in sifran and keeps its id, name,
        // unit and tax id for upis.
        if (aControl == txtProizvod_a) {

            if (sifran != 0) {
                if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifran);

                CursorTableModel rs2 = readTab("nomen");

                    
                nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
                porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;

                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
                    SwingUtil.setFocusTo(txtSifran, true);
                    return false;
                }

                return true;
            }

            SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;

        }


        // The txtFaza_a step requires the line's product to exist and be marked P; its id goes to
        // proizvod_aid.
        if (aControl == txtFaza_a) {

            if (proizvod_a != 0) {
                if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", proizvod_a);

                CursorTableModel rs2 = readTab("nomen");
                
                postoji = !rs2.isEmpty();

                proizvod_aid = postoji ? rs2.getIntAtCol("ID"): 0;
                proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";

                if (!postoji) {

                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }

                if (!proiz.equalsIgnoreCase("P")) {

                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                
                postoji = false;
            } else {

                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }

            return true;
        }

        // The txtProcenatIskoristenja step resolves the phase of proizvod_aid and requires that
        // product and phase to be a zbir_treb row. It then shows stock, price, stock value and
        // amount for the material on the line warehouse.
        if (aControl == txtProcenatIskoristenja) {

            if (faza_a != 0) {
                //treba provjeriti da li proizvod_a ima tu fazu
                
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);

                CursorTableModel rs2 = readTab("faza");

                faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                if (rs2.isEmpty()) {

                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    //proizvod i faza moraju postojati u zbirnom trebovanju
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                        pronasaoFazu = true;
                    }
                }

                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                
                dodajUslov("SKLAID", prsid_treb_pro);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", nomenid);

                CursorTableModel rs3 = readTab("lager");

                //spoljnaPronadjena oznacava da li u lageru postoji saldo za skladiste, godinu i nomenid
                spoljnaPronadjena = !rs3.isEmpty();
                // Stock is KOLUL minus KOLIZ rounded to 3, or 0 without a lager row.
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;

                txtZalihe.setText(zalihe + "");

                Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");
                // When the RM warehouse type is P, the stock value is VREDPRODUL minus VREDPRODIZ
                // rounded to 2. Otherwise it is price × stock rounded to 3.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ?
                        ((spoljnaPronadjena) ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) + ""
                        : NumberUtil.round(malcen * zalihe, 3) + "");

                // The proposed amount is price × normative quantity rounded to 3.
                txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");

            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }

            return true;
        }
	

        // Outside mode 3 the txtNorKol step repeats the phase, stock and price work, choosing the
        // stock value by the line warehouse type prsTrebProVrsta. In mode 3 it proposes the
        // quantity from the percentage instead.
        if (aControl == txtNorKol) {

            if (vrprom != 3) {
                //treba provjeriti da li proizvod_a ima tu fazu

                if (faza_a != 0) {
                    dodajUslov("PROIZVODID", proizvod_aid);
                    dodajUslov("SIFRA", faza_a);

                    CursorTableModel rs2 = readTab("faza");

                    faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                    if (rs2.isEmpty()) {

                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                        SwingUtil.setFocusTo(txtFaza_a, true);
                        return false;
                    }
                    pronasaoFazu = false;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        //proizvod i faza moraju postojati u zbirnom trebovanju
                        if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                            pronasaoFazu = true;
                        }
                    }

                    if (!pronasaoFazu) {
                        SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                        SwingUtil.setFocusTo(txtProizvod_a, true);
                        return false;
                    }

                    dodajUslov("SKLAID", prsid_treb_pro);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", nomenid);

                    CursorTableModel rs3 = readTab("lager");

                    //spoljnaPronadjena oznacava da li u lageru postoji saldo za skladiste, godinu i nomenid
                    spoljnaPronadjena = !rs3.isEmpty();
                    zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;

                    txtZalihe.setText(zalihe + "");

                    Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                    malcen = Procedure.pom_prodajna_cena;
                    txtMalcen.setText(malcen + "");
                    txtVredLager.setText(prsTrebProVrsta.equalsIgnoreCase("P") ?
                            ((spoljnaPronadjena) ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) + ""
                            : NumberUtil.round(malcen * zalihe, 3) + "");

                    txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");

                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }

            } else {

                //u slucaju rastavnice normativna kolicina se racuna iz procenta iskoristenja
                
                if (procenatIskoristenja != 0) {

                    // Example: 5 per cent of a product total saldoKolicina of 60 proposes 3.000.
                    txtNorKol.setText((NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3)) + "");

                    txtNorKol.selectAll();

                }

            }

            
            return true;
        }
		
        // The txtIznmald step sets amount = normative quantity × price, rounded to 2. In mode 3
        // the price is first read again on sklaid, and the percentage is recomputed as normative
        // quantity / saldoKolicina × 100. Example: 3 × 4.50 = 13.50.
        if (aControl == txtIznmald) {

            if (vrprom == 3) {

						Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");

                txtProcenatIskoristenja.setText((NumberUtil.round(norKol / saldoKolicina * 100, 3)) + "");

            }
            
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(vrijednost + "");
            txtIznmald.selectAll();
            
            vred = NumberUtil.round(kol * cijena, 2);

		
            return true;
        }

          //cijena se racuna iz unesene vrijednosti
          vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);


          // Reached for controls past the amount field, such as the buttons. The price follows the
          // typed amount, for example 13.50 / 3 gives 4.500.
          malcen = NumberUtil.round(vrijednost / norKol , 3);
          txtMalcen.setText(malcen + "");

SystemOut.println("***********norKol********"+norKol);
SystemOut.println("***********vrijednost********"+vrijednost);
SystemOut.println("***********malcen********"+malcen);

        return true;
    }

    /**
     *  Konstruise kursor za trebovanja
     */
    public void konstruisiZbir_treb() {
        // osvjeziGrid and the txtDpo step append rows by position, so they rely on this column
        // order. The Rbr proposal relies on Rbr being column 0.
        Vector<String> kolone = new Vector<String>();

        kolone.add("Rbr");
        kolone.add("Proizvod");
        kolone.add("Sifra");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("OZNAKA");
        kolone.add("Porezid");
        kolone.add("Opis");

        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    /**
     *  Konstruise kursor za detaljnija trebovanja
     */
    public void konstruisiTreb_pro() {
        // sumiranjeIzSastavnice and upis append rows by position, and configureTable uses column
        // indices, so all of them rely on this order. Iskoristenost is included only when vrprom
        // is 3 at construction time, so the model must be rebuilt after the mode changes.
        Vector<String> kolone = new Vector<String>();

        kolone.add("Rbr");
        kolone.add("Skla");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Proizvod");
        kolone.add("Faza");
        if (vrprom == 3) kolone.add("Iskoristenost");
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Dpo");
        kolone.add("Dok");
        kolone.add("Radnal");
        kolone.add("Jm");
        kolone.add("Porezid");
        kolone.add("Nomenid");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("SKLAID_PRS");
        kolone.add("VRSTA_PRS");
   
        treb_pro = new CursorTableModel(kolone);
    }

    /**
     * Dodaje red sa ekrana u kursor zbir_treb
     */
    public void osvjeziGrid() {
        // saEkrana refreshes the product fields first. Sifra is left empty and IZND starts at 0.0
        // until sumiranjeIzSastavnice fills it.
        saEkrana();
        
        Vector<Object> red = new Vector<Object>();

        red.add(rbr_zbir_treb);
        red.add(proizvod);
        red.add("");
        red.add(proizvodNaziv);
        red.add(faza);
        red.add(kol);
        red.add(cijena);
        red.add(vred);
        red.add(proizvodid);
        red.add(fazaid);
        red.add(0.0);
        red.add(oznakaArtikla);
        // The tax id is read from nomen by product id, or 0 when the product is missing.
        dodajUslov("ID", proizvodid);
        CursorTableModel rsPorez = readTab("nomen");
        red.add(!rsPorez.isEmpty() ? rsPorez.getIntAtCol("POREZID") : 0);
        red.add(opis);

        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);
    }

    /**
     * Postavlja malu tabelu, sumira iz sastavnice i konfigurise tabelu.
     */
    @Override
    public void onShow() {
        // Binds the product table, then rebuilds treb_pro from sastav for whatever zbir_treb
        // holds. configureTable switches tblSpisak back to treb_pro when that model has columns.
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        konstruisiTreb_pro();

        sumiranjeIzSastavnice();
        tblSpisak.setModel(zbir_treb);
        configureTable();
    }

    /**
     * Vraca JTabelu sa uzorkom za prikaz.
     *
     * @return JTabelu sa uzorkom za prikaz.
     */
    public final JTable getTableMala() {
        // The table is created on first use and cached; the layout, podesiSaldo and onShow all
        // reach it through this method.
        if (tblSpisakMali == null) {
            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;
    }

    /**
     * Kreira JTabelu sa gridom za prikaz dokumenata.
     *
     * @return JTabelu sa gridom za prikaz dokumenata.
     */
    protected JTable createTableMala() {
        JTable table = new JTable(zbir_treb);
        // The viewport size scales with Procedure.fw and Procedure.fh.
        table.setPreferredScrollableViewportSize(new Dimension((int) (300 * Procedure.fw), (int) (80 * Procedure.fh)));
        // The header font is 11 × fh with a floor of 9: plain below 1.0, bold otherwise. For
        // example fh 0.75 gives 8.25, which is raised to 9. Row height is scaled only when fh is
        // at least 1.0.
        if (Procedure.fh < 1.0) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11 * Procedure.fh), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        table.setFont(fontPolja);

        // Clicks on a selected cell go to onItemSelect with the name MALA, and a click count above
        // 1 is passed as edit mode.
        table.addMouseListener(new MouseInputAdapter() {

            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable table = (JTable) aEvent.getComponent();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                String name = "MALA";
                if ((row > -1) && (col > -1)) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        table.setBackground(new Color(150, 238, 221));
        // The table cannot take focus, so keyboard entry stays in the form fields.
        table.setFocusable(false);
        table.setSelectionBackground(Color.blue);
        return table;
    }

    /**
     * Konfigurise tabelu sa uzorkom za prikaz.
     */
    @Override
    protected void configureTable() {
        
        if ((treb_pro.getColumnCount() != 0)) {
            // In treb_pro's column order, index 6 is Norm_Kolicina and 7 is Zalihe outside mode 3;
            // in mode 3, index 6 is Iskoristenost. These indices go to getTable and to the
            // renderer on the next lines.
            getTable(6,vrprom == 3 ? 6 : 7,220).setModel(treb_pro);
            tblSpisak.setModel(treb_pro);

            ((ColRowRender) tblSpisak.getDefaultRenderer(Double.class)).postaviKoloneZaUporedivanjeZbogCrvenogReda(6,vrprom == 3 ? 6 : 7);

            SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Skla", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 600);
            SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
            if (vrprom == 3) SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Cijena", "Cena", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Vrijednost", "Vrednost", 10, 120, 150);
            // Bookkeeping and id columns get zero widths but stay in the model, because
            // kontrolaLagera, upis and posting read them by name.
            SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLAID_PRS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRSTA_PRS", 0, 0, 0);

            // The base configuration runs last, after the column settings.
            super.configureTable();
        }
    }

    
    /**
     * Konfigurise tabelu sa uzorkom za prikaz.
     */
    protected void configureTableMala() {

        // Skipped while zbir_treb has no columns. Opis and the id columns get zero widths.
        if ((zbir_treb.getColumnCount() != 0)) {
            tblSpisakMali.setModel(zbir_treb);

            SwingUtil.setColumn(tblSpisakMali, "Rbr", 3, 12, 70);
            SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
            SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 600);
            SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Sifra", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Opis", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Cijena", "Cena", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Vrijednost", "Vrednost", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "Porezid", 0, 0, 0);            
        }
    }

    /**
     * Na klik u tabeli ispisuje ime tabele.
     *
     * @param aRow red u tabeli
     * @param aColumn kolona u tabeli
     * @param aEditMode dvostruki klik
     * @param aName mala ili velika tabela
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,String aName) {
        // Only prints the table name; a click loads no row.
        SystemOut.println(new StringBuilder("aName").append(aName).toString());
    }

    /**
     * Postavlja saldo
     */
    @Override
    public void podesiSaldo() {
        // Rebinds the product table first, since zbir_treb may have been replaced by a new model.
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        // Totals stay unrounded in the fields and are rounded to 2 only for display. saldoKolicina
        // is the divisor of the mode 3 percentages.
        saldoVrijednost = 0;
        saldoKolicina = 0;

        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        txtSaldoVred.setText("" + NumberUtil.round(saldoVrijednost, 2));
        SystemOut.println(new StringBuilder("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)").append(NumberUtil.round(saldoVrijednost, 2)).toString());
        txtSaldoKol.setText("" + NumberUtil.round(saldoKolicina, 2));
    }

    
    /**
     *  Sumiranje stavki trebovanja iz shema ili malproma
     */
    public void sumiranjeIzMalproma(){

        //Za vrstu prometa 1 dohvata se i prometidDonja za TI
        if(vrprom == 1){
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(prometid);
            // zbir_treb is replaced by the stored entry lines. The exit header on prsid is looked
            // up by number to get prometidDonja for the materials.
            zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA,params);

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);

            CursorTableModel rs = readTab("promet");

            prometidDonja = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            params = new ArrayList<Object>();
            params.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);

        }
        // Mode 2 reloads only treb_pro, from the transfer header citanje found. In mode 3 neither
        // grid is reloaded here.
        if(vrprom == 2){
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        // Fields, totals and grids are then refreshed from the reloaded cursors.
        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
    }

    /**
     *  Sumiranje vrijednosti stavki trebovanja po proizvodu i fazi u zbirno trebovanje
     */
    public void sumiranje(){

        // Runs only with Opcije.cenakost and outside mode 3. Each product row's value becomes the
        // sum of material values with the same Proizvodid and Fazaid, rounded to 2, and its price
        // that sum / Kol rounded to 3. Example: 13.50 + 6.50 over Kol 8 gives 20.00 and 2.500.
        if (Opcije.cenakost){
            if(vrprom != 3){
                for(int i=0;i<zbir_treb.getRowCount();i++){
                    SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()").append(zbir_treb.getRowCount()).toString());
                    pom_iznmaldw=0;

                    for(int j=0;j<treb_pro.getRowCount();j++){
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        if(treb_pro.getIntAtCol(j,"Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid") &&
                           treb_pro.getIntAtCol(j,"Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid")){
                            pom_iznmaldw += treb_pro.getDoubleAtCol(j,"Vrijednost");
                        }
                    }
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(pom_iznmaldw).append("RBR--").append(i).toString());
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(NumberUtil.round(pom_iznmaldw, 2)).append("RBR--").append(i).toString());
                    //Ako je pom_iznmaldw razlicit od 0 onda setuj vrijednost i cijena u zbirnom trebovanju, inace ukloni red
                    if (pom_iznmaldw != 0) {
                        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw,2), i, "Vrijednost");
                        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i,"Kol"), 3), i, "Cijena");
                    } else {
                         SystemOut.println(new StringBuilder("PROŠLO").append(i).toString());
                        // A row with no material value is removed and i is stepped back, so the
                        // row that moves into its place is not skipped.
                        zbir_treb.removeRow(i);
                        i--;
                    }
                }
            }
        }

        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();
    }

    /**
     * Postavlja saldo
     */
    public void popuniSaldo() {

        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        saldoProcenatIskoristenja = 0;

        // Column totals of treb_pro come from Procedure.vratiSaldoZaKolone. Iskoristenost is
        // requested only in mode 3, because only then does the column exist.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, 
                vrprom == 3 ? new String[]{"Vrijednost", "Norm_Kolicina", "Iskoristenost"} : new String[]
                {"Vrijednost", "Norm_Kolicina"});

        saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
        if (vrprom == 3) saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);

        txtSaldoVred1.setText(saldoVrijednost1 + "");
        txtSaldoKol1.setText(saldoKolicina1 + "");
        txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
        // The percentage total's background is red above 100, blue for any other non-zero value,
        // and pozadina at 0.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja != 0 ? (saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE) : pozadina);
    }

    // Provjerava postojanje dokumenata i lager, pa knjizi promet i stavke prometa.
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // The FIK button opens the Knjizenje form for the TU entry of sifras and dok, and skips
        // all checks here.
        if (aName.equalsIgnoreCase("Knjiženje Fik")) {
            saEkrana();
            Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
            application.showFrame(form);
            return;
        }

        // Every other action first revalidates the form up to the pressed control.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Posting refuses to run when a document with this number exists. It reloads the document,
        // warns, sets the read flags and puts focus on the date.
        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // KONTROLA POSTOJANJA ULAZNOG DOKUMENTA
            if (vrprom == 1 || vrprom == 3) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel trans = readTab("promet");
                slogPronadjen = !trans.isEmpty();
                if (slogPronadjen) {
                    prometid = trans.getIntAtCol("ID");
                    dpo = trans.getDateAtCol("DPO");
                    radnal = trans.getIntAtCol("BR_NAL");
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // KONTROLA POSTOJANJA IZLAZNOG DOKUMENTA
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                trans = readTab("promet");
                slogPronadjen = !trans.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = trans.getIntAtCol("ID");
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // KONTROLA POSTOJANJA IZLAZNOG DOKUMENTA NA SKLADISTU POLUPROIZVODA
                if (prs_pp != 0) {
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    trans = readTab("promet");
                    slogPronadjen = !trans.isEmpty();
                    if (slogPronadjen) {
                        prometidDonja = trans.getIntAtCol("ID");
                        naEkran();
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI NA SKLADIŠTU POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        prva = true;
                        druga = true;
                        SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
                // Modes 1 and 3 also need at least one material line.
                if (treb_pro.getRowCount() == 0) {
                    prometidDonja = slogPronadjen ? trans.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            if (vrprom == 2) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel trans = readTab("promet");
                slogPronadjen = !trans.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = trans.getIntAtCol("ID");
                    dpo = trans.getDateAtCol("DPO");
                    radnal = trans.getIntAtCol("BR_NAL");
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // KONTROLA POSTOJANJA PRENOSNOG IZ SKLADISTA POLUPROIZVODA
                if (prs_pp != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);
                    trans = readTab("promet");
                    slogPronadjen = !trans.isEmpty();
                    if (slogPronadjen) {
                        prometidDonja = trans.getIntAtCol("ID");
                        dpo = trans.getDateAtCol("DPO");
                        radnal = trans.getIntAtCol("BR_NAL");
                        naEkran();
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI IZ SKLADIŠTA POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        treca = true;
                        SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
            }
            // INICIJALIZACIJA VARIJABLI
            var_akcija = "U";
            //KONTROLA LAGERA
            String kontrola = kontrolaLagera();
            // Stock is checked with action U before anything is written. The failing line's code
            // and name are appended to the message.
            if (!kontrola.equalsIgnoreCase("OK")) {
                SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            // KNJIZENJE ULAZNOG I IZLAZNIH DOKUMENATA
            if (vrprom == 1) {
                // Mode 1 posts one TU row per product on sklaid, then one TI row per material on
                // its line warehouse.
                double izpdvw = 0, razcenw = 0, pompdv = 0, pomiznd = 0, pdv = 0;
                // The tax rate is looked up once, from the Proizvodid read without a row index,
                // and used for every product row.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel nomen = readTab("nomen");
                porezid = !nomen.isEmpty() ? nomen.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                pdv = !porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0;
                // For warehouse type M the total is split: izpdvw = total × pdv / (100 + pdv) and
                // razcenw = 100 × (total − izpdvw − material total) / material total. Example:
                // total 120, pdv 20 and materials 80 give 20.00 and 25.00.
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    izpdvw = NumberUtil.round(saldoVrijednost * pdv / (100 + pdv), 2);
                    razcenw = NumberUtil.round(100 * (saldoVrijednost - izpdvw - saldoVrijednost1) / saldoVrijednost1, 2);
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        // Per row, pompdv = value × pdv / (100 + pdv) and pomiznd = (value −
                        // pompdv) / (1 + razcenw / 100). Example: 60 with pdv 20 and razcenw 25
                        // gives 10.00 and 40.00, leaving 10.00 for IZNRAZD.
                        pompdv = NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100 + pdv), 2);
                        pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + razcenw / 100), 2);
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);
                    // The header key is warehouse, year with viseGodina, type, number and PRSID 0.
                    // Header values are set and insertTab runs again for every row, and a false
                    // result stops posting.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + i);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    // The header id is read back by the same key and becomes PROMETID of the item
                    // row, numbered i + 1.
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // In this branch vrsta_skla is not M, so the inner conditions evaluate to
                    // Vrijednost: prices are Vrijednost / Kol and amounts Vrijednost. The else
                    // branch uses pomiznd for M warehouses.
                    if (!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    } else {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    }
                    // Only the first row carries IZNVELD, the rounded material total
                    // saldoVrijednost1.
                    if (i == 0) {
                        dodajUpis("IZNVELD", NumberUtil.round(saldoVrijednost1, 2));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0);
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
                // Each material line posts under a TI header keyed by its own SKLAID_PRS and the
                // same number, with the line's Rbr as item number.
                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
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
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // KNJIZENJE PRENOSNIH DOKUMENATA
            if (vrprom == 2) {
                // Mode 2 posts each line twice: here as PU on sklaid with PRSID the line
                // warehouse, then in the next loop as PI on the line warehouse with PRSID sklaid.
                // Every price field takes Cijena and every amount field Vrijednost.
                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }

                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    SystemOut.println("KNJIZENJE2" + dpo + i);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // KNJIZENJE ULAZA STAVKI TREBOVANJA
            if (vrprom == 3) {
                // Mode 3 books each material line into sklaid under TU and stores its
                // Iskoristenost as PROCISKORISTENJA.
                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + i);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    if (vrprom == 3) {
                        dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(i, "Iskoristenost"));
                    }
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
                // IZLAZ PROIZVODA
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    // Products leave prsid under TI, numbered from 1, priced Vrijednost / Kol.
                    dodajUslov("SKLAID", prsid);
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
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("FAKTCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // Reached when no header insert or id lookup stopped the posting.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }
	
	@Override
	public void posleUspeleAkcije()
	{
		// After a whole-document delete the form restarts at the GP warehouse and the flag is
		// cleared. After any other action the txtRbr step runs again and proposes the next item
		// number.
		if (brisanje1)
		{
			SwingUtil.setFocusTo(txtSifras, true);
			unosIspravanDo(txtSifras);
			brisanje1 = false;
		}
		else
		{
			SwingUtil.setFocusTo(txtRbr, true);
			unosIspravanDo(txtRbr);

		}
	}

	@Override
	public boolean brisanjeDok()
	{
		boolean result = false;
		// Stock is checked with action B before anything is deleted.
		var_akcija = "B";
		String kontrola = kontrolaLagera();
		// When Dodatak.piramida() is true, the stock result is ignored.
		if(Dodatak.piramida())
			{
				kontrola = "OK";
			}
		if (!kontrola.equalsIgnoreCase("OK"))
		{
			SwingUtil.prikaziNeispravanUnos(this,"AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !"+kontrola);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		else
		{
			
			if (vrprom==1 || vrprom==3)
			{
				dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina){
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "TU");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				// The TU header of modes 1 and 3 is found by key; without one, id 0 is used for
				// the item lookup.
				CursorTableModel rs = findCol("promet", "ID");
				SystemOut.println("PROMETID1****"+(!rs.isEmpty()?rs.getIntAtCol("ID"):0));
				int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
				SystemOut.println("PRPMETID2***"+par_prometid);	
				ArrayList<Object> params = new ArrayList<Object>();

				params.add(par_prometid);
				pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
				// each row is first written with the current user code, then deleted
				for (int z = 0; z < pom_malprom.getRowCount(); z++) 
				{		
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					dodajUpis("SIFKOR",Procedure.kor_javna);
					result = insertTab("promets");							
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					// result keeps only the outcome of the last delete, which becomes the return
					// value and brisanje1.
					result = deleteTab("promets");
				}

				// Then the TI rows on prsid, and on prsid_pp when a PP warehouse is set.
				dodajUslov("SKLAID", prsid);
				if(Opcije.viseGodina){
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "TI");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				SystemOut.println("PETLJA2");
				par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
				params = new ArrayList<Object>();

				params.add(par_prometid);
				pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

				for (int z = 0; z < pom_malprom.getRowCount(); z++) 
				{		
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					dodajUpis("SIFKOR",Procedure.kor_javna);
					result = insertTab("promets");							
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					result = deleteTab("promets");
				}
				if (prs_pp!=0)
						{
							dodajUslov("SKLAID", prsid_pp);
							if(Opcije.viseGodina){
								dodajUslov("GODINA", godina);
							}
							dodajUslov("VRPROM", "TI");
							dodajUslov("DOK", dok);
							dodajUslov("PRSID", 0);
							rs = findCol("promet", "ID");
							SystemOut.println("PETLJA2");
							par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
							params = new ArrayList<Object>();

							params.add(par_prometid);
							pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);	
							for (int z = 0; z < pom_malprom.getRowCount(); z++) 
							{		
								dodajUslov("PROMETID", par_prometid);
								dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
								dodajUpis("SIFKOR",Procedure.kor_javna);
								result = insertTab("promets");							
								dodajUslov("PROMETID", par_prometid);
								dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
								result = deleteTab("promets");
							}
						}

			}
		}
		// Mode 2 deletes the PU and PI rows for prsid, and the same pair for prsid_pp when set.
		// This method removes only promets rows; the headers are not deleted.
		if(vrprom==2)
		{
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs = findCol("promet", "ID");
			int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
			ArrayList<Object> params = new ArrayList<Object>();

			params.add(par_prometid);
			pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
			for (int z = 0; z < pom_malprom.getRowCount(); z++) 
			{		
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				dodajUpis("SIFKOR",Procedure.kor_javna);
				result = insertTab("promets");							
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				result = deleteTab("promets");
			}


			dodajUslov("SKLAID", prsid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", sklaid);
			rs = findCol("promet", "ID");
			par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
		    params = new ArrayList<Object>();

			params.add(par_prometid);
			pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
			for (int z = 0; z < pom_malprom.getRowCount(); z++) 
			{		
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				dodajUpis("SIFKOR",Procedure.kor_javna);
				result = insertTab("promets");							
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				result = deleteTab("promets");
			}
			if (prs_pp!=0)
					{
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina){
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PU");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", prsid_pp);
						rs = findCol("promet", "ID");
						par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
						params = new ArrayList<Object>();

						params.add(par_prometid);
						pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
						for (int z = 0; z < pom_malprom.getRowCount(); z++) 
						{		
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							dodajUpis("SIFKOR",Procedure.kor_javna);
							result = insertTab("promets");							
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							result = deleteTab("promets");
						}


						dodajUslov("SKLAID", prsid_pp);
						if(Opcije.viseGodina){
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PI");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", sklaid);
						rs = findCol("promet", "ID");
						par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
					    params = new ArrayList<Object>();

						params.add(par_prometid);
						pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
						for (int z = 0; z < pom_malprom.getRowCount(); z++) 
						{		
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							dodajUpis("SIFKOR",Procedure.kor_javna);
							result = insertTab("promets");							
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							result = deleteTab("promets");
						}
					}
		}
		// sumiranje refreshes the tables and totals from whatever the grids still hold.
		sumiranje();
			SwingUtil.setFocusTo(txtSifras, true);
			
			SystemOut.println("PETLJA4");
		brisanje1 = result;
		return result;
	}

	@Override
	public void deleteDokPressed(Component control) 
	{
		// The base whole-document delete runs only after confirmation.
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
		if(!potvrda)
		{
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		super.deleteDokPressed(control);
	}

    @Override
    public void printPressed(Component control) {
        // Printing requires the form to be valid up to the radnal field.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String izbor = " ";
        String report = " ";
        String sql = " ";

        // The chosen text is compared with these labels below, so renaming an option means
        // changing its comparison as well.
        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa trebovanja", "Štampa trebovanja sa specifikacijom po grupama", "Štampa primke gotovog proizvoda", "Štampa radnog naloga", "Štampa radnog naloga sa normativom repromaterijala", "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            ArrayList<Object> params = new ArrayList<>();

            // Both requisition options share this query and these parameters.
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja")) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                    report = "IzvProizTrebovanjeIskoristenost";
                }

                paramsMap.put("sifra_skladista", (vrprom == 2 ? 0 : sifras)); //za vrprom 2 NULA, inace se prosledjuje sifra skladista
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("sifra_prs_pp", prs_pp);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                // Parameters follow each UNION branch's placeholders in order: warehouse id, year
                // with viseGodina, number, vrprom twice for the two mode tests, then the PRSID to
                // match. The entry branch uses sklaid with prsid, and the exit branch uses prsid
                // with sklaid.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                if (prs_pp != 0) {
                    params.add(prsid_pp);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(dok);
                    params.add(vrprom);
                    params.add(vrprom);
                    params.add(sklaid);
                }

                // INDIKATOR 0 marks entry rows, 1 exits from the RM warehouse and 1.1 exits from
                // the PP warehouse. ORDER BY 1,2 sorts by indicator, then item number. Mode 2
                // matches PU/PI instead of TU/TI.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID  FROM "
                        + "promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + (prs_pp == 0 ? ""
                        : " UNION "
                        + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID  FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        + " ORDER BY 1,2 ";
            }

            // The specification print adds group total rows after the line rows.
            if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanjeSerija";

                paramsMap.put("sifra_skladista", (vrprom == 2 ? 0 : sifras)); //za vrprom 2 NULA, inace se prosledjuje sifra skladista
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("sifra_prs_pp", prs_pp);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                if (prs_pp != 0) {
                    params.add(prsid_pp);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(dok);
                    params.add(vrprom);
                    params.add(vrprom);
                    params.add(sklaid);
                }

                // The group branches repeat the exit parameters for prsid and then prsid_pp, in
                // the order those UNION branches appear.
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                if (prs_pp != 0) {
                    params.add(prsid_pp);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(dok);
                    params.add(vrprom);
                    params.add(vrprom);
                    params.add(sklaid);
                }

                // INDIKATOR 2 rows sum IZNMALD per nomen group. Subtracting a column from itself
                // puts 0 in their NOMENID, KOL, RADNAL and DOK. ORDER BY 1,2,3 sorts by indicator,
                // item number and code.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID  "
                        + "FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + (prs_pp == 0 ? ""
                        : " UNION "
                        + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        + " UNION "
                        + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,"
                        + " SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " GROUP BY G.SIFRA "
                        + (prs_pp == 0 ? ""
                        : " UNION "
                        + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " GROUP BY G.SIFRA ")
                        + " ORDER BY 1,2,3 ";
            }

            // The receipt print covers only the entry side, with one set of parameters for its
            // single branch.
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimkaSerija";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO  from promets AS PS  LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID  LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  WHERE  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                        + " ORDER BY N.SIFRA ";
            }

            // The radnal print reads the order by warehouse id, year and order number.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalogSerija";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD  "
                        + "FROM radnal  "
                        + "LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID  "
                        + "LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID  "
                        + "WHERE " + " RADNAL.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "")
                        + " AND "
                        + " RADNAL.BROJ = ? "
                        + " ORDER BY RADNAL.RBR ";
            }

            // INDIKATOR 0 rows sum ordered quantities per product; INDIKATOR 1 rows sum R.KOL ×
            // S.KOL per material through sastav. Example: 12 units at 0.25 each give 3.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);
                params.add(sklaid);

                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS "
                        + "FROM radnal AS R "
                        + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                        + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                        + "WHERE R.SKLAID=? "
                        + (Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        + "  AND R.BROJ=?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                        + " WHERE R.SKLAID=? "
                        + (Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        + "  AND R.BROJ=?"
                        + " GROUP BY 1,2";

            }
            // The report runs only if the print dialog is confirmed, with the dialog's title
            // passed as izv_naslov.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);

            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            } else {
                return;
            }
        }
    }

    /**
     * Shows the percentage label, field and total only in mode 3, and in the other modes shows the
     * blank labels that take their places in the layout.
     */
    private void iskoristenjeVidljivo() {
        if (vrprom != 3) {
            lblProcenatIskoristenjaPrazno.setVisible(true);
            lblProcenatIskoristenjaPrazno1.setVisible(true);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(true);

            lblProcenatIskoristenja.setVisible(false);
            txtProcenatIskoristenja.setVisible(false);
            lblSaldoProcenatIskoristenja.setVisible(false);
            txtSaldoProcIskoristenja.setVisible(false);
        } else {
            lblProcenatIskoristenjaPrazno.setVisible(false);
            lblProcenatIskoristenjaPrazno1.setVisible(false);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(false);

            lblProcenatIskoristenja.setVisible(true);
            txtProcenatIskoristenja.setVisible(true);
            lblSaldoProcenatIskoristenja.setVisible(true);
            txtSaldoProcIskoristenja.setVisible(true);
        }

    }
}
