package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Production requisition window that includes semi-finished products.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

	private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * There are three parameters in this order: SIFRAP, PROIZVODID, FAZAID. Outer joins keep a
	 * composition row even when its phase or product is missing, and the code columns are then
	 * null.
	 */
	private String SQL_LISTA = "SELECT S.KOl AS 'Kol',"
			+ "F.SIFRA AS 'Faza',"
			+ "PR.SIFRA AS 'Proizvod',"
			+ "S.NOMENID AS 'Nomenid',"
			+ "S.PROIZVODID AS 'Proizvodid',"
			+ "S.FAZAID AS 'Fazaid',"
			+ "S.OPIS"
			+ " FROM sastav AS S"
			+ " LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID"
			+ " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID"
			+ " WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";
	
	/**
	 * The GODINA placeholder exists only when Opcije.viseGodina is true, so the bind order is
	 * SKLAID, GODINA, BROJ with the option and SKLAID, BROJ without it. Callers must bind the same
	 * way. The text is fixed once per instance, so later changes to the option do not reach an
	 * open window.
	 */
	private String SQL_MALALISTA = new StringBuilder("SELECT R.RBR AS 'Rbr',"
	            + "N.SIFRA AS 'Proizvod',"
	            + "N.NAZIV AS 'Naziv',"
	            + "F.SIFRA AS 'Faza', "
	            + "R.SERIJA AS 'Serija',"
	            + "(R.KOL) AS 'Kol',"
	            + "R.CENA AS 'Cijena',"
	            + "R.VREDNOST AS 'Vrijednost',"
	            + "R.PROIZVODID AS 'Proizvodid',"
	            + "R.FAZAID AS 'Fazaid',"
				+ "R.VREDNOST IZND,"
				+ "N.OZNAKA,"
				+ "N.POREZID AS 'Porezid',"
				+ "R.DATUM "				
	            + " FROM radnal AS R"
				+ " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
				+ " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID"
	            + " WHERE R.SKLAID = ? ")
	            .append(Opcije.viseGodina ? " AND R.GODINA=? " : "")
	            .append(" AND R.BROJ=?")
	            .append(" ORDER BY R.RBR").toString();
	    
	/**
	 * There is one parameter, PROMETID. Lines come back in RBR order, so the grid follows line
	 * numbers.
	 */
	private String SQL_SELEKCIJA = "SELECT PS.RBR AS 'Rbr',"
			+ "N.SIFRA AS 'Proizvod',"
			+ "N.NAZIV AS 'Naziv',"
			+ "F.SIFRA AS 'Faza',"
			+ "PS.SERIJA AS 'Serija',"
			+ "PS.KOL AS 'Kol',"
			+ "PS.MALCEN AS 'Cijena',"
			+ "PS.IZNMALD AS 'Vrijednost',"
			+ "PS.PROIZVODID AS 'Proizvodid',"
			+ "PS.FAZAID AS 'Fazaid',"
			+ "PS.IZND,"
			+ "N.OZNAKA,"
			+ "PS.POREZID AS 'Porezid' "
			+ " FROM promets AS PS"
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
			+ " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"
			+ " WHERE PS.PROMETID=? ORDER BY PS.RBR ";
	
	/**
	 * Each line carries the warehouse of its header (SKLAID_PRS, VRSTA_PRS) through promet.
	 * Norm_Kolicina and Zalihe are both read from PS.KOL, so both start from the stored quantity.
	 */
	private String SQL_SELEKCIJA1 = "SELECT PS.RBR AS 'Rbr',"
			+ "S.SIFRA AS 'Skla',"
			+ "N.SIFRA AS 'Artikal',"
			+ "N.NAZIV AS 'Naziv_artikla',"
			+ "PR.SIFRA AS 'Proizvod',"
			+ "F.SIFRA AS 'Faza',"
			+ "PS.KOL AS 'Norm_Kolicina',"
			+ "PS.KOL AS 'Zalihe', "
			+ "PS.MALCEN AS 'Cijena',"
			+ "PS.IZNMALD AS 'Vrijednost',"
			+ "P.DPO AS 'Dpo',"
			+ "P.DOK AS 'Dok',"
			+ "P.BR_NAL AS 'Radnal',"
			+ "N.JM AS 'Jm', "
			+ "PS.NOMENID AS 'Nomenid',"
			+ "PS.PROIZVODID AS 'Proizvodid',"
			+ "PS.FAZAID AS 'Fazaid',"
			+ "PS.IZND,"
			+ "PS.POREZID AS 'Porezid',"
			+ "S.ID AS 'SKLAID_PRS',"	
			+ "S.VRSTA_SKLADISTA AS 'VRSTA_PRS' "			
			+ " FROM promets AS PS"
			+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
			+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"			
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
			+ " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID"
			+ " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"
			+ " WHERE PS.PROMETID=? ORDER BY PS.RBR";

	/**
	 * This lists the line numbers stored under one PROMETID, one row per line.
	 */
	private String SQL_BRISANJE = "SELECT RBR AS 'Rbr' FROM promets  WHERE promets.PROMETID = ?";

	// grid master
	private int godina = 0;
	private int prometid = 0; //id po kojem se povezuju header i detalj
	private int prometidDonja = 0; // id za geid u donjoj tabeli

	private int sifras = 0;
	private int sklaid = 0;

	private int prs = 0;
	private int prsid = 0;
	private int prs_pp = 0;
	private int prsid_pp = 0;

	private int vrprom = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal = 0;
	private int rbr_zbir_treb = 0;
	private int proizvod = 0;
	private String proizvodNaziv = "";
	private String oznakaArtikla = "";
	private int proizvodid = 0;
	private int proizvod_aid = 0;
	private String proiz = ""; // sifra artikla koji se proizvodi

	private int faza = 0;
	private int fazaid = 0;
	private String fazaNatpis = "";
	private String serija = "";
	private double kol = 0.0;
	private double cijena = 0.0;
	private double vred = 0.0;
	private String vrsta_skla = "";

	private boolean prva;
	private boolean druga;
	private boolean treca;

	private boolean postoji;

	private double saldoVrijednost = 0.0;
	private double saldoKolicina = 0.0;
	private double saldoVrijednost1 = 0.0;
	private double saldoKolicina1 = 0.0;

	private int rbr = 0;
	private int prs_treb_pro = 0;
	private int prsid_treb_pro = 0;
	private String prsTrebProVrsta = "";

	private int sifran = 0;
	private String sifranNatpis = "";
	private int nomenid = 0;
	private String jedinicaMjere = "";
	private int proizvod_a = 0;
	private int faza_a = 0;
	private int faza_aid = 0;

	private String prsVrsta = "";
	private String prsPPVrsta = "";
	
	private double norKol = 0.0;
	private double zalihe = 0.0;
	private double malcen = 0.0;
	private double vrijednost = 0.0;

	private JButton btnKnjizenje;

	private boolean dodajUGrid;
	private boolean bioNaRbr;

	private double zalihew = 0;
	private double prodajna_cijena = 0.0;

	private int rbrPomSastav = 0;

	// za update u gridu
	private int nomen_sifra = 0;
	private String nomen_naziv = "";
	private String nomen_jm = "";
	private int nomen_porezid = 0;

	private double pom_iznmaldw = 0.0;

	private boolean pronasaoFazu;

	// akcija koja se izvrsava na Enter - umetni ili ispravi
	private String var_akcija = "";

	private boolean brisanje;
	private int porezid = 0;
	private boolean brisanje1 = false;

	// header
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
	private JTextField txtSaldoKol;
	private JTextField txtSaldoVred;

	// footer
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtProizvod_a;
	private JTextField txtFaza_a;
	private JTextField txtNorKol;
	private JTextField txtZalihe;
	private JTextField txtVredLager;
	private JTextField txtMalcen;
	private JTextField txtIznmald;
	// natpisna polja
	private JTextField txtSifranNatpis;
	private JTextField txtJedinicaMjere;
	private JTextField txtSaldoKol1;
	private JTextField txtSaldoVred1;
	
	private JButton btnDeleteDok;

	private double procenatIskoristenja = 0.0;

	private JTextField txtProcenatIskoristenja;
	private JLabel     lblProcenatIskoristenja;
	private JLabel     lblProcenatIskoristenjaPrazno1, lblProcenatIskoristenjaPrazno;
	
	private JLabel     lblSaldoProcenatIskoristenja;
	private JLabel     lblSaldoProcenatIskoristenjaPrazno;
	private JTextField txtSaldoProcIskoristenja;
	
	private double     saldoProcenatIskoristenja;

	private JTable tblSpisakMali;

	// database model
	CursorTableModel zbir_treb;
	CursorTableModel pom_radnal;
	CursorTableModel treb_pro;
	CursorTableModel pom_sastav;
	CursorTableModel pom_malprom;

	/**
	 * constructor
	 */
	public ProizvodnjaTrebovanjeSaPoluproizvodima(Application aApp) {

		super(aApp);

		this.setTitle("UNOS TREBOVANJA PROIZVODNJE");
		// The business year is read after super(aApp) returns. Until then the field holds its
		// default of 0.
		godina = Procedure.godina_preduzeca;

		// These codes are the allowed transaction kinds typed into txtVrprom.
		lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");

		// *** popravka visine naslova panela prometa ukoliko postoji oznaka ***
		panelPoljaZaNaslov.add(SwingUtil.createJLabel("")); 
		// When Procedure.fw is below 1.1 the title is set one point smaller than the lNaziv font,
		// otherwise at the same size.
		podesiNaslov(Procedure.fw < 1.1 ? lNaziv.getFont().getSize() - 1 : lNaziv.getFont().getSize());
		
		// This runs before pack(), so the window size is computed with the usage-percentage fields
		// already shown or hidden.
		iskoristenjeVidljivo();
		
		pack();

		// Input starts in the warehouse field, the first header field.
		SwingUtil.setFocusTo(txtSifras, true);

	}

	/**
	 * components 
	 */
	protected void initComponents() {

		// init all database models
		zbir_treb = new CursorTableModel();
		tblSpisak = getTable(7, 8, 250);
		tblSpisak.setModel(zbir_treb);
		
		// header
		txtSifras = SwingUtil.createSelectAllTextField(45, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The warehouse browse is limited to the company in Procedure.sifra_preduzeca at the
		// moment the listener is built.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

		txtVrprom = SwingUtil.createSelectAllTextField(54, true, 4);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(163);

		txtPrs = SwingUtil.createSelectAllTextField(45, true, 4);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(182);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));


		txtPrsPP = SwingUtil.createSelectAllTextField(45, true, 4);
		txtPrsPP.addFocusListener(new ProveraUnosaListener(this));
		txtPrsPP.setDocument(new NumberDocument(3));

		txtPrsPPNatpis = SwingUtil.createReadOnlyTextField(200);
		txtPrsPP.addFocusListener(new NazivPoKljucuListener(txtPrsPP, txtPrsPPNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrsPP.addKeyListener(new BrowseListener(txtPrsPP, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

		// this is DOK head
		txtDok = SwingUtil.createSelectAllTextField(82, true, 4);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));

		// sklaid, godina and potvrda are passed by value. The browse gets the values these fields
		// hold right now, and later assignments to them do not reach it.
		KeyListeners.poveziBrowseRadniNalog(txtDok, application, sklaid, godina, potvrda);

		txtRadNal = SwingUtil.createSelectAllTextField(70, true, 4);
		txtRadNal.setDocument(new NumberDocument(5));
		// Losing focus on the work order field triggers loading of all data for that code, next to
		// the usual input check.
		txtRadNal.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));

		KeyListeners.poveziBrowseRadniNalog(txtRadNal, application, sklaid, godina, potvrda);

		// this is DPO head
		txtDpo = SwingUtil.createSelectAllTextField(89, true, 4);
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.setDocument(new DateDocument());

		// this is RBR header
		txtRbr_zbirtreb = SwingUtil.createSelectAllTextField(45, true, 4);
		txtRbr_zbirtreb.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_zbirtreb.setDocument(new NumberDocument(3));

		// fiksni izlaz
		txtProizvod = SwingUtil.createSelectAllTextField(70, true, 4);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new NumberDocument(6));

		// zbog sirine txtProizvodNatpis
		SystemOut.println("txtPrsPP.getPreferredSize().width--" + txtPrsPP.getPreferredSize().width);
		SystemOut.println("txtPrsPPNatpis.getPreferredSize().width--" + txtPrsPPNatpis.getPreferredSize().width);
		SystemOut.println("txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1--"
				+ (txtPrsPP.getPreferredSize().width + txtPrsPPNatpis.getPreferredSize().width + 1));
		// The width is the combined preferred width of txtPrsPP and its caption plus 1, so this
		// caption lines up with the row above. For example, 45 and 200 give 246.
		txtProizvodNatpis = SwingUtil
				.createReadOnlyTextField(txtPrsPP.getPreferredSize().width + txtPrsPPNatpis.getPreferredSize().width + 1, false);
		// The product name is looked up in NOMEN by SIFRA each time txtProizvod loses focus.
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

		KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

		txtFaza = SwingUtil.createSelectAllTextField(35, true, 4);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.setDocument(new NumberDocument(3));

		// The width is sized from the txtVrprom row the same way. For example, 54 + 163 + 1 = 218.
		txtFazaNatpis = SwingUtil
				.createReadOnlyTextField(txtVrprom.getPreferredSize().width + txtVrpromNatpis.getPreferredSize().width + 1, false);

		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));

		// this is SERIJA header
		txtSerija = SwingUtil.createSelectAllTextField(82, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField(80, true, 4);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 3));

		txtCijena = SwingUtil.createSelectAllTextField(70, true, 4);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 3));

		txtVRed = SwingUtil.createSelectAllTextField(89, true, 4);
		txtVRed.addFocusListener(new ProveraUnosaListener(this));
		txtVRed.setDocument(new NumberDocument(9, 3));

		txtSaldoKol = SwingUtil.createReadOnlyTextField(112, 4);
		txtSaldoKol.setDocument(new NumberDocument(8, 3));

		txtSaldoVred = SwingUtil.createReadOnlyTextField(112, 4);
		txtSaldoVred.setDocument(new NumberDocument(8, 3));

		// footer
		txtRbr = SwingUtil.createSelectAllTextField(40, true, 4);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		// da bi se kod GRID-a id ucitavao na Rbr treb_pro, ne na txtSifran za
		// nomen
		// txtPrsTrebPro odnosi se na treb_pro,nije na nomen
		txtPrsTrebPro = SwingUtil.createSelectAllTextField(30, true, 4);
		txtPrsTrebPro.setDocument(new NumberDocument(3));
		txtPrsTrebPro.addFocusListener(new ProveraUnosaListener(this));
		// This is registered after the input check, so reading by line number comes after
		// validation of the same focus change.
		txtPrsTrebPro.addFocusListener(new CitanjaPoRbrListener(this));

		txtSifran = SwingUtil.createSelectAllTextField(79, true, 4);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);

		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		// The footer article browse is bound to prsid, not sklaid, and takes its value at this
		// moment only.
		KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(30);
		// A second lookup on the same code fills the unit of measure from the same NOMEN row as
		// the name.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

		txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, 4);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod_a.setDocument(new NumberDocument(6));

		// txtProizvodNatpis is also filled from txtProizvod, so it shows the name of whichever of
		// the two fields lost focus last.
		txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

		KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid, godina, potvrda);

		txtFaza_a = SwingUtil.createSelectAllTextField(40, true, 4);
		txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
		txtFaza_a.setDocument(new NumberDocument(3));
		
		txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, 4);
		txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
		txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

		txtNorKol = SwingUtil.createSelectAllTextField(82, true, 4);
		txtNorKol.addFocusListener(new ProveraUnosaListener(this));
		txtNorKol.setDocument(new NumberDocument(8, 8));

		txtZalihe = SwingUtil.createReadOnlyTextField(82, 4);
		txtZalihe.setDocument(new NumberDocument(8, 3));

		txtVredLager = SwingUtil.createReadOnlyTextField(80, 4);
		txtVredLager.setDocument(new NumberDocument(8, 3));

		txtMalcen = SwingUtil.createReadOnlyTextField(67, 4);
		txtMalcen.setDocument(new NumberDocument(8, 5));

		txtIznmald = SwingUtil.createSelectAllTextField(108, true, 4);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(9, 3));
		// Tab from the value field jumps to the first button. pnlButtons must already hold at
		// least one component here, because Container.getComponent(0) throws
		// ArrayIndexOutOfBoundsException on an empty panel.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, 4);
		txtSaldoKol1.setDocument(new NumberDocument(8, 8));
		
		txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, 4);
		txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

		txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, 4);
		txtSaldoVred1.setDocument(new NumberDocument(8, 8));
		
		// The delete button is created here but placed in layoutComponentsSaldo, so this method
		// must run before that layout.
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
		btnDeleteDok.setBackground(new Color(97, 168, 255));

	}
	

	/**
	 * This builds the bottom row with the posting and delete buttons, the usage percentage and the
	 * quantity and value totals. It uses fields created in initComponents.
	 */
	protected void layoutComponentsSaldo(Container p) {
		JPanel pnl3 = createGridPane(1, 1);

		JPanel pnl4 = createFlowPane();

		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje     ", ""));
		pnl4.add(btnKnjizenje);
		
		pnl4.add(btnDeleteDok);
		// The FIK posting button is added only when Opcije.knjizenje is set. The label widths
		// below depend on the same flag.
		if (Opcije.knjizenje) {
			pnl4.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
		}
		
		// Without the FIK button the label grows by 122 (130 becomes 252) to fill the space the
		// button would take, so the totals to the right stay in the same place.
		lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskori\u0161tenja:", Opcije.knjizenje ? 130 : 130 + 122);
		pnl4.add(lblSaldoProcenatIskoristenja);
		pnl4.add(txtSaldoProcIskoristenja);
		
		// The same 122 compensation applies to the spacer: 181 with the FIK button, 303 without
		// it.
		lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", Opcije.knjizenje ? 181 : 181 + 122);
		pnl4.add(lblSaldoProcenatIskoristenjaPrazno);
		
		pnl4.add(SwingUtil.createJLabel("Koli\u010dina:", 80));
		pnl4.add(txtSaldoKol1);
		pnl4.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
		pnl4.add(txtSaldoVred1);

		pnl3.add(pnl4);

		// pozicioniranje strukture u panelu bilansa (level 1)
		p.add(pnl3);
		
	}

}
