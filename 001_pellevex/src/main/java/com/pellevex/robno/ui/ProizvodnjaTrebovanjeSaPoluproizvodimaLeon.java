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

/**
 * Entry frame for production requisitions. The header holds warehouse, movement type, document,
 * work order and date. Items are entered into the tblSpisak grid, and the SQL fields below load,
 * list and delete those items.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {

    /**
     * Three parameters in this order: SIFRAP, PROIZVODID, FAZAID. Outer joins keep sastav rows
     * even when the phase or product is missing, with Faza or Proizvod then null.
     */
    private String SQL_LISTA =
    "SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid',S.FAZAID AS 'Fazaid',S.OPIS FROM sastav AS S LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";

    /**
     * Placeholder count depends on Opcije.viseGodina when this field is initialised. Bind SKLAID
     * first, then GODINA only when viseGodina is true, then DOK, so there are two or three
     * parameters. Cijena, Vrijednost and IZND are constant 0.00 here. GROUP BY N.SIFRA collapses
     * rows with the same product code into one, and the faza join only matches phase SIFRA 1.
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
     * The single parameter is PROMETID. Rows are ordered by RBR, so the grid follows item order.
     */
    private String SQL_SELEKCIJA =
    "SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',PS.SERIJA AS 'Serija',PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA,PS.POREZID AS 'Porezid' "
    + " FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"
    + " WHERE PS.PROMETID=? ORDER BY PS.RBR ";

    /**
     * PS.KOL is selected twice, so Norm_Kolicina and Zalihe always hold the same value in this
     * result. The single parameter is PROMETID, and rows come in RBR order. SKLAID_PRS and
     * VRSTA_PRS come from the document's warehouse through promet.
     */
    private String SQL_SELEKCIJA1 =
    "SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',PS.KOL AS 'Zalihe', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS' "
    + " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID"
    + " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR";

	/**
	 * Returns only the RBR values of all items of one PROMETID.
	 */
	private String SQL_BRISANJE = "SELECT RBR AS 'Rbr' FROM promets "
			+ " WHERE promets.PROMETID = ?";

	private int godina = 0, prometid = 0,prometidDonja=0, sifras = 0, sklaid = 0, prs = 0, prsid = 0, prs_pp = 0, prsid_pp = 0,vrprom = 0, dok = 0;
	private Date dpo = null;
    private int radnal = 0, rbr_zbir_treb = 0, proizvod = 0,proizvodid = 0,proizvod_aid=0,faza = 0, fazaid = 0;
    private String proizvodNaziv="", oznakaArtikla="";

    private String proiz = "";
	private double kol = 0, cijena = 0, vred = 0;
	private String vrsta_skla = "";
    private boolean prva, druga, treca, postoji;
    private double saldoVrijednost = 0,saldoKolicina = 0, saldoVrijednost1 = 0,saldoKolicina1 = 0;
	// AZURIRANJE TABELA - SASTAV, FAZA
	private int rbr = 0, prs_treb_pro = 0, prsid_treb_pro = 0, sifran = 0, nomenid = 0;
	private String prsTrebProVrsta="";
	private String sifranNatpis="";
	private String jedinicaMjere = "";
	private int proizvod_a = 0, faza_a = 0,faza_aid=0;
	private String prsVrsta="", prsPPVrsta="";
	private double norKol = 0, zalihe = 0, malcen = 0, vrijednost = 0;
	private JButton btnKnjizenje;
	private boolean dodajUGrid, bioNaRbr;
	private double zalihew = 0, prodajna_cijena = 0;
	private int rbrPomSastav = 0, nomen_sifra = 0;
	private String  nomen_naziv="",nomen_jm="";
	private int nomen_porezid = 0;
	private double pom_iznmaldw =0;

	private boolean pronasaoFazu;

	private String var_akcija = "";
	private boolean brisanje; private int porezid = 0;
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

	CursorTableModel zbir_treb, pom_radnal, treb_pro, pom_sastav, pom_malprom;

	private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * Sets the title and the movement-type hint, sizes the window, then puts focus on the
	 * warehouse code.
	 */
	public ProizvodnjaTrebovanjeSaPoluproizvodimaLeon(Application aApp) {
		super(aApp);

		setTitle("UNOS TREBOVANJA PROIZVODNJE");
		// The year is read once, at construction. Later changes to Procedure.godina_preduzeca do
		// not reach this frame.
		this.godina = Procedure.godina_preduzeca;

		// tekst u naslovu ekrana
		this.lNaziv
			.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");

		// An empty label takes one slot in the title panel.
		panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));

		// When Procedure.fw is below 1.1 the title font is set one point smaller than the label's
		// current size.
		this.podesiNaslov(Procedure.fw < 1.1 ? this.lNaziv.getFont().getSize() - 1 : this.lNaziv.getFont().getSize());
		// pack runs after iskoristenjeVidljivo, so the window size reflects whatever that call
		// changes.
		iskoristenjeVidljivo();
		pack();

		// Input starts at the warehouse code, the first field of the header.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Builds the grid and every input field. Code fields get a validation listener, and most also
	 * get a name lookup into a read-only field and a browse key listener.
	 */
	protected void initComponents() {

		zbir_treb = new CursorTableModel();
		tblSpisak = super.getTable(7,8, 250);
		tblSpisak.setModel(zbir_treb);

		// sifra objekta
		txtSifras = SwingUtil.createSelectAllTextField(45, true,
				4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		// naziv objekta
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        // The browse lists only SKLA rows whose SIFRAP equals Procedure.sifra_preduzeca at the
        // time this listener is built.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
			    "registar.skla"));

		// sifra prometa
		txtVrprom = SwingUtil.createSelectAllTextField(54, true,
				4);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		// naziv prometa ...
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(163);

		// sifra objekta iz duga
		txtPrs = SwingUtil.createSelectAllTextField(45, true,
				4);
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
				4);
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
				4);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
        KeyListeners.poveziBrowseRadniNalog(txtDok, application,sklaid, godina, potvrda);

		// sifra radnog naloga(iz proizvodjacke tab, cursor o_postoji cursor)
		txtRadNal = SwingUtil.createSelectAllTextField(70, true,
				4);
		txtRadNal.setDocument(new NumberDocument(5));
		txtRadNal.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseRadniNalog(txtRadNal, application,sklaid, godina, potvrda);

		// datum
		txtDpo = SwingUtil.createSelectAllTextField(89, true,
				4);
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.setDocument(new DateDocument());
		// opis dokumenta
		txtOpis = SwingUtil.createSelectAllTextField(430, true);
		txtOpis.setDocument(new StringDocument(200));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		// sifra zbira trebovanja
		txtRbr_zbirtreb = SwingUtil.createSelectAllTextField(45, true,4);
		txtRbr_zbirtreb.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_zbirtreb.setDocument(new NumberDocument(3));
		// SIFRA PROIZVODA----> txtProizvod.TAB--> txtNazivProizvoda.ENTER
		txtProizvod = SwingUtil.createSelectAllTextField(70, true,
				4);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new NumberDocument(6));
		// naziv artikla
		SystemOut.println("txtPrsPP.getPreferredSize().width--"
				+ txtPrsPP.getPreferredSize().width);
		SystemOut.println("txtPrsPPNatpis.getPreferredSize().width--"
				+ txtPrsPPNatpis.getPreferredSize().width);
		SystemOut.println("txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1--"
						+ (txtPrsPP.getPreferredSize().width+ txtPrsPPNatpis.getPreferredSize().width + 1));
		// Width is the preferred width of txtPrsPP plus txtPrsPPNatpis plus 1, so this name field
		// spans the same width as that pair. Both must be created above this line, and changing
		// their widths changes this one too.
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width + 1, false);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod,
				txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

        KeyListeners.poveziBrowseArtikal(txtProizvod, application,sklaid, godina, potvrda);

		// SIFRA FAZE PROIZVODA----> txtFaza.TAB--> txtNazivFaze.ENTER
		txtFaza = SwingUtil.createSelectAllTextField(35, true,
				4);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.setDocument(new NumberDocument(3));
		// naziv faze proizvoda
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(
				txtVrprom.getPreferredSize().width
						+ txtVrpromNatpis.getPreferredSize().width + 1, false);
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA",
				"OPIS", application, "proizvodnja.proiz_faza"));

		// serija
		txtSerija = SwingUtil.createSelectAllTextField(82, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));

		// txtKol u gridu
		txtKol = SwingUtil.createSelectAllTextField(80, true,4);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 3));
		
		// txtCijena u gridu
		txtCijena = SwingUtil.createSelectAllTextField(70, true,4);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 3));
		
		// txtVRed u gridu
		txtVRed = SwingUtil.createSelectAllTextField(89, true,
				4);
		txtVRed.addFocusListener(new ProveraUnosaListener(this));
		txtVRed.setDocument(new NumberDocument(9, 3));
		
		// saldo txtKol
		txtSaldoKol = SwingUtil.createReadOnlyTextField(112, 4);
		txtSaldoKol.setDocument(new NumberDocument(8, 3));
		
		// saldo txtVred
		txtSaldoVred = SwingUtil.createReadOnlyTextField(112, 4);
		txtSaldoVred.setDocument(new NumberDocument(8, 3));

		// rbr za pomocnu tabeli sastav
		txtRbr = SwingUtil.createSelectAllTextField(40, true,4);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		// rbr prsa za unos treb pro, ( dug ) , glava trebovanja
		txtPrsTrebPro = SwingUtil.createSelectAllTextField(30, true,4);
		txtPrsTrebPro.setDocument(new NumberDocument(3));
		txtPrsTrebPro.addFocusListener(new ProveraUnosaListener(this));
		txtPrsTrebPro.addFocusListener(new CitanjaPoRbrListener(this));

		// sifra artikla
		txtSifran = SwingUtil.createSelectAllTextField(79, true,4);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));
		// naziv artikla
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtSifran, application,prsid, godina, potvrda);
		// jedinica mjere za artikal
		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(30);
		// A second name listener on the same field fills the unit of measure (JM) from NOMEN,
		// separately from the name above.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,
				txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

		// sifra proizvoda1
		txtProizvod_a = SwingUtil.createSelectAllTextField(59, true,4);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod_a.setDocument(new NumberDocument(6));
		// txtProizvod_a writes into the same txtProizvodNatpis as txtProizvod, so the name shown
		// comes from whichever of the two fields lost focus last.
		txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a,
				txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application,sklaid, godina, potvrda);

		// sifra faze iz proizvodnje
		txtFaza_a = SwingUtil.createSelectAllTextField(40, true,4);
		txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
		txtFaza_a.setDocument(new NumberDocument(3));
		// procenat iskoristenja ispred normativne kolicine
		txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true,4);
		txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
		txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

		// normativna kolicina
		txtNorKol = SwingUtil.createSelectAllTextField(82, true,
				4);
		txtNorKol.addFocusListener(new ProveraUnosaListener(this));
		txtNorKol.setDocument(new NumberDocument(8, 8));
		// kolicina u lageru
		txtZalihe = SwingUtil.createReadOnlyTextField(82, 4);
		txtZalihe.setDocument(new NumberDocument(8, 3));
		// vrijednost u lageru
		txtVredLager = SwingUtil.createReadOnlyTextField(80, 4);
		txtVredLager.setDocument(new NumberDocument(8, 3));

		// maloprodajna cijena
		txtMalcen = SwingUtil.createReadOnlyTextField(67, 4);
		txtMalcen.setDocument(new NumberDocument(8, 5));
		// maloprodajna vrijednost
		txtIznmald = SwingUtil.createSelectAllTextField(108, true,4);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(9, 3));

		// getComponent(0) needs pnlButtons to already hold at least one component when this runs.
		// Otherwise it throws ArrayIndexOutOfBoundsException. Focus then leaves the last grid
		// field for the first button.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, 4);
		txtSaldoKol1.setDocument(new NumberDocument(8, 8));

		txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, 4);
		txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

		txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, 4);
		txtSaldoVred1.setDocument(new NumberDocument(8, 8));

		// BRISANJE CITAVOG DOKUMENTA
		btnDeleteDok=createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
		btnDeleteDok.setBackground((new Color(97, 168, 255)));
	}

}
