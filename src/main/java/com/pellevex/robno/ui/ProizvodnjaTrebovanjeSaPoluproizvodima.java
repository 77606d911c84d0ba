/*
 * Drives a Swing entry form for production requisitions in three modes chosen by vrprom, using two
 * in-memory models: zbir_treb holds the products to be made (from a work order or typed in), and
 * treb_pro holds the materials derived from them. Focus moves through the fields in screen order,
 * and unosIspravanDo validates every field before the one being entered; it loads the work order
 * when the date is reached and expands products through the sastav table via sumiranjeIzSastavnice
 * when product entry ends. Footer fields edit single treb_pro lines through citanjeStavke, upis
 * and brisanje, while podesiSaldo and popuniSaldo keep the totals of both models on screen. The
 * posting button writes promet and promets rows for the chosen mode after kontrolaLagera checks
 * stock, brisanjeDok removes the posted detail rows, and the print action builds report queries
 * for the same document.
 */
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
import com.pellevex.basetools.db.Opcija;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.awt.Component;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Map;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import com.pellevex.osnova.registri.Knjizenje;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;

/**
 * Production requisition window that includes semi-finished products.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

	private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * Bill-of-materials lines for one company, product id and phase id, bound in that order as the
	 * three parameters by sumiranjeIzSastavnice. Kol is the per-unit norm that gets multiplied by
	 * the product quantity. OPIS equal to "PP" (any case) routes the component to the PP warehouse
	 * when one is set. Proizvod and Faza are the joined codes, and the columns ending in id are
	 * the keys.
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
	 * Work order lines read when the date field is reached. The GODINA placeholder is included
	 * only when Opcije.viseGodina is set at the moment the form is built, so callers must add
	 * godina under the same flag, giving the order sklaid, [godina], radnal. Columns up to Porezid
	 * follow the zbir_treb column order, DATUM is extra and fills the date field, and rows come
	 * back sorted by RBR.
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
	 * Reloads zbir_treb from the posted detail rows of one promet header, passed as the only
	 * parameter. Its thirteen columns and their order match konstruisiZbir_treb, so rows read here
	 * and rows added later by osvjeziGrid share one layout. Cijena and Vrijednost are taken from
	 * MALCEN and IZNMALD.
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
	 * Reloads treb_pro from the posted material rows of one promet header. The form reads these
	 * columns by name, except Rbr, which it takes from column 0 when numbering new lines, and Rbr
	 * is first here too. Norm_Kolicina and Zalihe are both taken from PS.KOL, there is no
	 * Iskoristenost column, and SKLAID_PRS and VRSTA_PRS come from the header's warehouse, so each
	 * line keeps the id and type of the warehouse it was posted on.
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
	 * Lists the RBR of every detail row under one promet id; brisanjeDok walks this list to remove
	 * the rows one at a time.
	 */
	private String SQL_BRISANJE = "SELECT RBR AS 'Rbr' FROM promets  WHERE promets.PROMETID = ?";

	// grid master
	private int godina = 0;
	private int prometid = 0; //id po kojem se povezuju header i detalj
	private int prometidDonja = 0; // id za geid u donjoj tabeli

	/**
	 * Warehouse code typed in the first header field. sklaid and vrsta_skla are the id and type
	 * resolved from the skla table in unosIspravanDo, and they keep their old values until that
	 * lookup runs again.
	 */
	private int sifras = 0;
	private int sklaid = 0;

	/**
	 * Code and id pairs for the material warehouse (prs, prsid) and the optional PP warehouse
	 * (prs_pp, prsid_pp). A prs_pp of 0 means no PP warehouse; the document number step then sets
	 * prsid_pp to 0 and the PP searches, postings and report blocks are skipped.
	 */
	private int prs = 0;
	private int prsid = 0;
	private int prs_pp = 0;
	private int prsid_pp = 0;

	/**
	 * Mode of the requisition, accepted only as 1, 2 or 3 by unosIspravanDo. It picks the promet
	 * codes that are searched and posted (TU and TI for modes 1 and 3, PU and PI for mode 2) and
	 * adds the Iskoristenost column when it is 3.
	 */
	private int vrprom = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal = 0;
	private int rbr_zbir_treb = 0;
	/**
	 * Header product code and, after validation, its id (proizvodid), its PROIZVOD flag (proiz),
	 * name and OZNAKA; osvjeziGrid copies these into a new zbir_treb row.
	 */
	private int proizvod = 0;
	private String proizvodNaziv = "";
	private String oznakaArtikla = "";
	private int proizvodid = 0;
	private int proizvod_aid = 0;
	private String proiz = ""; // sifra artikla koji se proizvodi

	/**
	 * Header phase code and resolved id, plus serial, Kol, price and value of the zbir_treb row
	 * being edited; vred is kept as Kol times price rounded to 2.
	 */
	private int faza = 0;
	private int fazaid = 0;
	private String fazaNatpis = "";
	private String serija = "";
	private double kol = 0.0;
	private double cijena = 0.0;
	private double vred = 0.0;
	private String vrsta_skla = "";

	/**
	 * Set by citanje and the posting path once an incoming (prva) or outgoing (druga) document, or
	 * a mode 2 document (treca), has been found, so that later calls skip those searches.
	 * unosIspravanDo clears all three once the document number is valid.
	 */
	private boolean prva;
	private boolean druga;
	private boolean treca;

	private boolean postoji;

	/**
	 * podesiSaldo fills saldoVrijednost and saldoKolicina from zbir_treb, and popuniSaldo fills
	 * the pair ending in 1 from treb_pro. saldoKolicina is the base of every Iskoristenost
	 * percentage, and mode 1 posting uses the two value totals to split VAT and margin.
	 */
	private double saldoVrijednost = 0.0;
	private double saldoKolicina = 0.0;
	private double saldoVrijednost1 = 0.0;
	private double saldoKolicina1 = 0.0;

	/**
	 * Rbr and warehouse of the treb_pro line in the footer. prsid_treb_pro and prsTrebProVrsta are
	 * copied from the material or PP warehouse when the warehouse code is accepted, and upis
	 * writes them into SKLAID_PRS and VRSTA_PRS.
	 */
	private int rbr = 0;
	private int prs_treb_pro = 0;
	private int prsid_treb_pro = 0;
	private String prsTrebProVrsta = "";

	/**
	 * Material line being edited in the footer: sifran is the typed code, nomenid its resolved id,
	 * and sifranNatpis and jedinicaMjere the name and unit shown. proizvod_a and faza_a are the
	 * codes of the product and phase the line belongs to, resolved into proizvod_aid and faza_aid
	 * by the footer checks.
	 */
	private int sifran = 0;
	private String sifranNatpis = "";
	private int nomenid = 0;
	private String jedinicaMjere = "";
	private int proizvod_a = 0;
	private int faza_a = 0;
	private int faza_aid = 0;

	/**
	 * VRSTA_SKLADISTA of the material and PP warehouses. The price lookups receive these types,
	 * and a type of "P" makes the stock value field show the lager VREDPRODUL minus VREDPRODIZ
	 * difference instead of price times stock.
	 */
	private String prsVrsta = "";
	private String prsPPVrsta = "";
	
	/**
	 * Footer values of one material line: norm quantity, stock on the line's warehouse, unit price
	 * and amount. upis writes them back to treb_pro, and the txtIznmald step of unosIspravanDo
	 * keeps amount and price consistent with each other.
	 */
	private double norKol = 0.0;
	private double zalihe = 0.0;
	private double malcen = 0.0;
	private double vrijednost = 0.0;

	private JButton btnKnjizenje;

	/**
	 * dodajUGrid tells the txtVRed step that no zbir_treb row carried the current Rbr, so a new
	 * row must be appended. bioNaRbr is set when the footer Rbr is entered and cleared when the
	 * header Rbr is entered; if it is still set when txtVRed is validated, focus goes back to the
	 * product field without saving.
	 */
	private boolean dodajUGrid;
	private boolean bioNaRbr;

	/**
	 * zalihew is the stock figure put into each new treb_pro line by sumiranjeIzSastavnice, and
	 * prodajna_cijena the unit price used there; both keep the values of the last component
	 * processed.
	 */
	private double zalihew = 0;
	private double prodajna_cijena = 0.0;

	/**
	 * Running Rbr for treb_pro lines created by sumiranjeIzSastavnice. It restarts at 0 each time
	 * that model is rebuilt, so lines are numbered 1, 2, 3 in creation order.
	 */
	private int rbrPomSastav = 0;

	// za update u gridu
	private int nomen_sifra = 0;
	/**
	 * Code, name, unit and tax id of the current component read from nomen; a missing nomen row
	 * leaves 0 or empty text, which then goes into the new treb_pro line.
	 */
	private String nomen_naziv = "";
	private String nomen_jm = "";
	private int nomen_porezid = 0;

	/**
	 * Scratch sum used by sumiranje for each zbir_treb row; it is reset to 0 before each row is
	 * summed.
	 */
	private double pom_iznmaldw = 0.0;

	/**
	 * Set by the footer phase checks when zbir_treb holds a row with the same product and phase
	 * ids as the footer line.
	 */
	private boolean pronasaoFazu;

	// akcija koja se izvrsava na Enter - umetni ili ispravi
	private String var_akcija = "";

	/**
	 * brisanje is set when the Kol-zero deletion in the header removed a zbir_treb row, and makes
	 * the date step skip reloading the work order. brisanje1 holds the result of brisanjeDok so
	 * that posleUspeleAkcije restarts from the warehouse field after a whole document was deleted.
	 */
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

	/**
	 * Percent of a line's quantity relative to saldoKolicina. It is shown and stored in the
	 * Iskoristenost column only when vrprom is 3, though saEkrana reads the field in every mode.
	 */
	private double procenatIskoristenja = 0.0;

	private JTextField txtProcenatIskoristenja;
	private JLabel     lblProcenatIskoristenja;
	private JLabel     lblProcenatIskoristenjaPrazno1, lblProcenatIskoristenjaPrazno;
	
	private JLabel     lblSaldoProcenatIskoristenja;
	private JLabel     lblSaldoProcenatIskoristenjaPrazno;
	private JTextField txtSaldoProcIskoristenja;
	
	private double     saldoProcenatIskoristenja;

	/**
	 * Small table over zbir_treb, created on first use by getTableMala and rebound to the current
	 * zbir_treb by podesiSaldo and configureTableMala.
	 */
	private JTable tblSpisakMali;

	// database model
	CursorTableModel zbir_treb;
	/**
	 * Work order lines read through SQL_MALALISTA at the date step; they are only used to fill
	 * zbir_treb.
	 */
	CursorTableModel pom_radnal;
	/**
	 * Material lines shown in the large table. konstruisiTreb_pro and sumiranjeIzMalproma replace
	 * the instance rather than clear it, so tables must be rebound after each change; zbir_treb,
	 * declared above, is replaced the same way by konstruisiZbir_treb and sumiranjeIzMalproma.
	 */
	CursorTableModel treb_pro;
	/**
	 * sastav rows for one product and phase, replaced on each pass of the outer loop in
	 * sumiranjeIzSastavnice.
	 */
	CursorTableModel pom_sastav;
	/**
	 * Rbr list of one posted document, replaced by each delete pass in brisanjeDok.
	 */
	CursorTableModel pom_malprom;

	/**
	 * constructor
	 */
	public ProizvodnjaTrebovanjeSaPoluproizvodima(Application aApp) {

		// The statements below use controls and labels built in initComponents and the layout
		// methods, so those have to exist once the base constructor returns.
		super(aApp);

		this.setTitle("UNOS TREBOVANJA PROIZVODNJE");
		// The company year stays fixed for the life of the form and goes into every GODINA
		// condition and parameter added under Opcije.viseGodina.
		godina = Procedure.godina_preduzeca;

		// Lists the three accepted vrprom values in the title area.
		lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");

		// *** popravka visine naslova panela prometa ukoliko postoji oznaka ***
		panelPoljaZaNaslov.add(SwingUtil.createJLabel("")); 
		// Uses the label's font size minus one when Procedure.fw is below 1.1; with fw 1.0 a
		// 12-point font becomes 11.
		podesiNaslov(Procedure.fw < 1.1 ? lNaziv.getFont().getSize() - 1 : lNaziv.getFont().getSize());
		
		// vrprom is still 0 here, so the mode 3 percent fields start hidden and their blank
		// spacers shown.
		iskoristenjeVidljivo();
		
		pack();

		// Entry starts at the warehouse code, the first field checked by unosIspravanDo.
		SwingUtil.setFocusTo(txtSifras, true);

	}

	/**
	 * components 
	 */
	protected void initComponents() {

		// init all database models
		zbir_treb = new CursorTableModel();
		// tblSpisak starts on the empty summary model; configureTable later binds it to treb_pro.
		tblSpisak = getTable(7, 8, 250);
		tblSpisak.setModel(zbir_treb);
		
		// header
		txtSifras = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The name field is given the SKLA table, key column SIFRA and column NAZIV; the same
		// pattern is used for the other warehouse codes below.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse is given the WHERE SIFRAP= condition with the current company code, limiting
		// it to that company's warehouses.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

		txtVrprom = SwingUtil.createSelectAllTextField(54, true, SwingConstants.RIGHT);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(163);

		txtPrs = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(182);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));


		txtPrsPP = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtPrsPP.addFocusListener(new ProveraUnosaListener(this));
		txtPrsPP.setDocument(new NumberDocument(3));

		txtPrsPPNatpis = SwingUtil.createReadOnlyTextField(200);
		// unosIspravanDo treats a nonzero PP code whose txtPrsPPNatpis is empty as an unknown
		// warehouse, so the text this name listener leaves is what that check reads.
		txtPrsPP.addFocusListener(new NazivPoKljucuListener(txtPrsPP, txtPrsPPNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrsPP.addKeyListener(new BrowseListener(txtPrsPP, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

		// this is DOK head
		txtDok = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));

		// sklaid is still 0 when this runs and an int is passed by value, so this binding receives
		// 0; unosIspravanDo binds txtDok and txtRadNal again with the resolved sklaid when they
		// are reached.
		KeyListeners.poveziBrowseRadniNalog(txtDok, application, sklaid, godina, potvrda);

		txtRadNal = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtRadNal.setDocument(new NumberDocument(5));
		// txtRadNal also gets a SviPodaciZaSifruListener on this form, besides the entry check
		// every editable field receives.
		txtRadNal.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));

		KeyListeners.poveziBrowseRadniNalog(txtRadNal, application, sklaid, godina, potvrda);

		// this is DPO head
		txtDpo = SwingUtil.createSelectAllTextField(89, true, SwingConstants.RIGHT);
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.setDocument(new DateDocument());

		// this is RBR header
		txtRbr_zbirtreb = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
		txtRbr_zbirtreb.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_zbirtreb.setDocument(new NumberDocument(3));

		// fiksni izlaz
		txtProizvod = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new NumberDocument(6));

		// zbog sirine txtProizvodNatpis
		SystemOut.println("txtPrsPP.getPreferredSize().width--" + txtPrsPP.getPreferredSize().width);
		SystemOut.println("txtPrsPPNatpis.getPreferredSize().width--" + txtPrsPPNatpis.getPreferredSize().width);
		SystemOut.println("txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1--"
				+ (txtPrsPP.getPreferredSize().width + txtPrsPPNatpis.getPreferredSize().width + 1));
		// The width equals the PP warehouse code field plus its name field plus one, so the
		// product name spans the same width. Both the header product code and the footer product
		// code write their names into this field.
		txtProizvodNatpis = SwingUtil
				.createReadOnlyTextField(txtPrsPP.getPreferredSize().width + txtPrsPPNatpis.getPreferredSize().width + 1, false);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

		KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

		txtFaza = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.setDocument(new NumberDocument(3));

		// The phase name is sized to the mode code plus mode name fields plus one in the same way.
		txtFazaNatpis = SwingUtil
				.createReadOnlyTextField(txtVrprom.getPreferredSize().width + txtVrpromNatpis.getPreferredSize().width + 1, false);

		// The phase browse is not limited to the chosen product; the code is checked against the
		// product's id at the Serija step of unosIspravanDo.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));

		// this is SERIJA header
		txtSerija = SwingUtil.createSelectAllTextField(82, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 3));

		txtCijena = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 3));

		txtVRed = SwingUtil.createSelectAllTextField(89, true, SwingConstants.RIGHT);
		txtVRed.addFocusListener(new ProveraUnosaListener(this));
		txtVRed.setDocument(new NumberDocument(9, 3));

		txtSaldoKol = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
		txtSaldoKol.setDocument(new NumberDocument(8, 3));

		txtSaldoVred = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
		txtSaldoVred.setDocument(new NumberDocument(8, 3));

		// footer
		txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		// da bi se kod GRID-a id ucitavao na Rbr treb_pro, ne na txtSifran za
		// nomen
		// txtPrsTrebPro odnosi se na treb_pro,nije na nomen
		txtPrsTrebPro = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtPrsTrebPro.setDocument(new NumberDocument(3));
		txtPrsTrebPro.addFocusListener(new ProveraUnosaListener(this));
		txtPrsTrebPro.addFocusListener(new CitanjaPoRbrListener(this));

		txtSifran = SwingUtil.createSelectAllTextField(79, true, SwingConstants.RIGHT);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);

		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		// prsid is 0 when this runs and this field is not bound again, so its browse receives 0 as
		// warehouse id.
		KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(30);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

		txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod_a.setDocument(new NumberDocument(6));

		// Shares txtProizvodNatpis with the header product code, so whichever of the two was
		// filled last shows its name there.
		txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

		KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid, godina, potvrda);

		txtFaza_a = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
		txtFaza_a.setDocument(new NumberDocument(3));
		
		txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
		txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

		txtNorKol = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
		txtNorKol.addFocusListener(new ProveraUnosaListener(this));
		txtNorKol.setDocument(new NumberDocument(8, 8));

		txtZalihe = SwingUtil.createReadOnlyTextField(82, SwingConstants.RIGHT);
		txtZalihe.setDocument(new NumberDocument(8, 3));

		txtVredLager = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtVredLager.setDocument(new NumberDocument(8, 3));

		txtMalcen = SwingUtil.createReadOnlyTextField(67, SwingConstants.RIGHT);
		txtMalcen.setDocument(new NumberDocument(8, 5));

		txtIznmald = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(9, 3));
		// After the amount, Tab moves to the first button in pnlButtons, skipping the read-only
		// footer fields.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSaldoKol1.setDocument(new NumberDocument(8, 8));
		
		txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

		txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtSaldoVred1.setDocument(new NumberDocument(8, 8));
		
		// The delete-document button is created here but placed in the totals row by
		// layoutComponentsSaldo; naEkran decides whether it is visible.
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
		btnDeleteDok.setBackground(new Color(97, 168, 255));

	}
	

	/**
	 * Builds the totals row under the large table: the posting buttons, the percent total (visible
	 * in mode 3 only) and the treb_pro quantity and value totals.
	 */
	protected void layoutComponentsSaldo(Container p) {
		JPanel pnl3 = createGridPane(1, 1);

		JPanel pnl4 = createFlowPane();

		// printPressed compares its control with this button to decide whether to post.
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje     ", ""));
		pnl4.add(btnKnjizenje);
		
		pnl4.add(btnDeleteDok);
		// The FIK posting button exists only with Opcije.knjizenje; printPressed recognises it by
		// its text.
		if (Opcije.knjizenje) {
			pnl4.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
		}
		
		// Without the FIK button both labels are 122 wider, filling the space so the totals keep
		// their position.
		lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskori\u0161tenja:", Opcije.knjizenje ? 130 : 130 + 122);
		pnl4.add(lblSaldoProcenatIskoristenja);
		pnl4.add(txtSaldoProcIskoristenja);
		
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


	/**
	 * Builds the header in four flow rows, the small zbir_treb table in the centre and three
	 * footer rows: zbir_treb totals, captions and the material line fields.
	 */
	protected void layoutComponentsUnos(Container container) {
		JPanel content = createBorderPane();

		JPanel content1 = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla GP:",50));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("Vr.prom:",80));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Skla RM:",120));
		row.add(txtPrs);
		row.add(txtPrsNatpis);		
		content1.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla PP:",50));
		row.add(txtPrsPP);
		row.add(txtPrsPPNatpis);
		row.add(SwingUtil.createJLabel("Dok:",80));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Rad.nal:",256));
		row.add(txtRadNal);
		row.add(SwingUtil.createJLabel("Datum:",68));
		row.add(txtDpo);
		content1.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:",50));
		row.add(txtRbr_zbirtreb);
		row.add(SwingUtil.createJLabel("Proizvod:",58));
		row.add(txtProizvod);
		row.add(SwingUtil.createJLabel("Faza:",34));
		row.add(txtFaza);
		row.add(SwingUtil.createJLabel("Serija:",80));
		row.add(txtSerija);
		row.add(SwingUtil.createJLabel("Kol:",55));
		row.add(txtKol);
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true),119));
		row.add(txtCijena);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijed(true),68));
		row.add(txtVRed);		
		content1.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ",50));
		row.add(txtProizvodNatpis);
		row.add(SwingUtil.createJLabel(" ",80));
		row.add(txtFazaNatpis);	
		
		content1.add(row);
		content.add(content1, BorderLayout.NORTH);

		JPanel content2 = createBorderPane();
		// getTableMala creates the small table on its first call, so it exists before onShow and
		// podesiSaldo use it.
		content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
		content.add(content2, BorderLayout.CENTER);

		JPanel content3 = createGridPane(3, 1);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:",561));
		row.add(txtSaldoKol);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true),163));
		row.add(txtSaldoVred);		
		content3.add(row);
		
		row = createFlowPane();
	
		// The 40-wide blank labels in the caption row and the field row match the 40-wide percent
		// field; iskoristenjeVidljivo shows them when that field is hidden, so both rows keep the
		// same width and their columns stay aligned.
		lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ",40);
		row.add(lblProcenatIskoristenjaPrazno);
		// Each caption is built from its field, and captions are added in the same order as the
		// fields in the next row, so inserting a field needs a matching caption at the same
		// position.
		row.add(SwingUtil.createJLabel("RBr",txtRbr));
		row.add(SwingUtil.createJLabel("Skla",txtPrsTrebPro));
		row.add(SwingUtil.createJLabel("Repromat.",txtSifran));
		row.add(SwingUtil.createJLabel("",txtSifranNatpis));
		row.add(SwingUtil.createJLabel("Proizvod",txtProizvod_a));
		row.add(SwingUtil.createJLabel("Faza",txtFaza_a));
		lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.",txtProcenatIskoristenja);
		row.add(lblProcenatIskoristenja);
		row.add(SwingUtil.createJLabel("Nor.Količina",txtNorKol));
		row.add(SwingUtil.createJLabel("",txtJedinicaMjere));
		row.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false),txtMalcen));
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false),txtVredLager));
		row.add(SwingUtil.createJLabel("Iznos",txtIznmald));
		
		content3.add(row);
		
		row = createFlowPane();
		lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ",40);
		row.add(lblProcenatIskoristenjaPrazno1);
		row.add(txtRbr);
		row.add(txtPrsTrebPro);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtProizvod_a);
		row.add(txtFaza_a);
		row.add(txtProcenatIskoristenja);
		row.add(txtNorKol);
		row.add(txtJedinicaMjere);
		row.add(txtZalihe);
		row.add(txtMalcen);
		row.add(txtVredLager);
		row.add(txtIznmald);
		
		content3.add(row);
		
		content.add(content3, BorderLayout.SOUTH);
		container.add(content);
	}

	/**
	 * Copies every entry field into its member; empty or non-numeric text gives 0 through the
	 * default arguments. The footer amount, price, stock and name fields are not read here, so
	 * code that needs the amount reads txtIznmald directly.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		prs_pp = NumberUtil.strToIntDef(txtPrsPP.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		// The date has no default; dpo takes whatever Util.strToDate returns for the text, and
		// unosIspravanDo stops with a message when it is null.
		dpo = Util.strToDate(txtDpo.getText().trim());
		radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
		rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0);
		serija = txtSerija.getText().trim();
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		prs_treb_pro = NumberUtil.strToIntDef(txtPrsTrebPro.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
		faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
		norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
	}

	/**
	 * Refreshes the header after a document search: date and work order come from dpo and radnal
	 * when slogPronadjen is set; otherwise the product, phase, serial and Kol fields are reset,
	 * Faza and Kol to 0.
	 */
	public void naEkran() {
		
		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
		txtRadNal.setText(slogPronadjen ? radnal + "" : "");
		if (!slogPronadjen) {
			txtProizvodNatpis.setText("");
			txtFaza.setText("0");
			txtFazaNatpis.setText("");
			txtRadNal.setText("");
			txtSerija.setText("");
			txtKol.setText("0");
		}

		// Users with ovlascenje 4 keep the button as it is; for others it is hidden when the
		// ZABRANJENO_BRISANJE option is on and a document was found, and shown in every other
		// case.
		if (Procedure.ovlascenje != 4) {
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if (opcijaBezBrisanja && slogPronadjen) {
				btnDeleteDok.setVisible(false);
			} else {
				btnDeleteDok.setVisible(true);
			}
		}
	}

	/**
	 * Rebuilds treb_pro from scratch by expanding each zbir_treb product through its sastav lines:
	 * quantity is the norm times the product quantity, price and stock come from the component's
	 * warehouse, and each product's IZND collects the value of its components. It ends by showing
	 * treb_pro in the large table and refreshing its totals.
	 */
	public void sumiranjeIzSastavnice() {

		// A new model discards any lines edited in the footer; the Iskoristenost column exists
		// only if vrprom is 3 at this moment.
		konstruisiTreb_pro();
		rbrPomSastav = 0;
		boolean sumirajArtikle = false;
		HashMap<String, Integer> sumArtikli = new HashMap<String, Integer>();

		// Lines with the same article are merged only without cost pricing, when the main
		// warehouse differs from both material warehouses, and with the
		// SUMIRANJE_ARTIKALA_NA_TREBOVANJU option on.
		if (!Opcije.cenakost) {
			if (sifras != prs && sifras != prs_pp) {
				sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
			}
		}

		// izndw collects the value of this product's components and is written to the product's
		// IZND after each component.
		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
			double izndw = 0;
			SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()" + zbir_treb.getRowCount());
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			params.add(zbir_treb.getIntAtCol(i, "Proizvodid"));
			params.add(zbir_treb.getIntAtCol(i, "Fazaid"));

			// Parameters are bound in the order of SQL_LISTA: company, product id, phase id.
			pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);

			for (int j = 0; j < pom_sastav.getRowCount(); j++) {
				int pom_skla_prs = prs;
				int pom_prsid = prsid;
				String pom_prsVrsta = prsVrsta;

				// Defaults to the material warehouse; a component whose OPIS is "PP" goes to the
				// PP warehouse instead, but only when a PP warehouse is set.
				if (prs_pp != 0 && pom_sastav.getStringAtCol(j, "OPIS").equalsIgnoreCase("PP")) {
					pom_skla_prs = prs_pp;
					pom_prsid = prsid_pp;
					pom_prsVrsta = prsPPVrsta;
				}

				// Modes 1 and 2 price at the component's warehouse with the
				// PROIZVODNJA_DECIMALE_CIJENA option's value as decimals, or 5 when the option is
				// off. Stock is KOLUL minus KOLIZ from lager rounded to 3, and 0 when no lager row
				// exists; 120.5 in and 37.25 out give 83.25.
				if (vrprom != 3) {
					int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
					Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), pom_prsid, godina, pom_prsVrsta, decimaleCijena);
					prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);

					dodajUslov("SKLAID", pom_prsid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
					CursorTableModel rs = readTab("lager");
					spoljnaPronadjena = !rs.isEmpty();

					zalihew = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
				}

				// Mode 3 takes components back into the main warehouse, so warehouse, type, price
				// and stock all come from sklaid, and neither price nor stock is rounded.
				if (vrprom == 3) {
					pom_skla_prs = sifras;
					pom_prsid = sklaid;
					pom_prsVrsta = vrsta_skla;
					Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
					prodajna_cijena = Procedure.pom_prodajna_cena;

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
					CursorTableModel rs = readTab("lager");
					spoljnaPronadjena = !rs.isEmpty();

					zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0;
				}

				// The component's code, name, unit and tax id are read from nomen by id; a missing
				// row gives 0 or empty text.
				dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
				CursorTableModel rs = readTab("nomen");

				nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
				nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
				nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

				boolean nasao = false;
				// sumArtikli maps a Nomenid to the treb_pro row holding it. treb_pro starts empty
				// and each new key is put just before one row is added, so the map size at that
				// moment equals the new row's index: components A, B, A give A to 0, B to 1, and
				// the second A updates row 0.
				if (sumirajArtikle) {
					String keySumNumber = pom_sastav.getStringAtCol(j, "Nomenid");

					if (sumArtikli.get(keySumNumber) != null) {
						// A repeated article adds norm times product quantity, rounded to 3, to
						// the stored Norm_Kolicina, and that quantity times this price, rounded to
						// 2, to its Vrijednost; warehouse, price and stock of the first occurrence
						// stay.
						int redw = sumArtikli.get(keySumNumber);

						// UPDATE KOLICINA
						treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") + pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3), redw, "Norm_Kolicina");

						// In mode 3 the merged percent is recomputed from the new total: 45
						// against a saldoKolicina of 150 gives 30.0.
						if (vrprom == 3) {
							treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") / saldoKolicina * 100), 3), redw, "Iskoristenost");
						}

						// UPDATE VRIJEDNOST
						treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Vrijednost") + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2), 2), redw, "Vrijednost");

						// The merged value still counts toward the current product's IZND, even
						// when the row it was merged into was created for an earlier product.
						izndw += NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);

						zbir_treb.setValueAt(izndw, i, "IZND");
						nasao = true;

					} else {
						SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->" + sumArtikli.size());
						sumArtikli.put(keySumNumber, sumArtikli.size());
					}
				}

				// Values are added in the column order of konstruisiTreb_pro, so any column change
				// there must be mirrored here and in upis.
				if (!nasao) {
					rbrPomSastav = rbrPomSastav + 1;
					Vector<Object> red = new Vector<Object>();
					red.add(rbrPomSastav);
					red.add(pom_skla_prs);
					red.add(nomen_sifra);
					red.add(nomen_naziv);
					red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
					red.add(pom_sastav.getIntAtCol(j, "Faza"));
					// Only in mode 3 does the list contain Iskoristenost, after Faza: norm times
					// quantity times 100 over saldoKolicina, rounded to 3. With a 0.25 norm, 120
					// units and a total of 150 that is 30 over 150, giving 20.0.
					if (vrprom == 3) {
						red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3));
					}
					// Norm_Kolicina is the norm times the product quantity rounded to 3: 0.25
					// times 12 gives 3.0.
					red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));
					red.add(zalihew);
					red.add(prodajna_cijena);
					// Vrijednost rounds the quantity first and then the product with the price to
					// 2: 3.0 times 4.1 gives 12.30.
					red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2));
					red.add(dpo);
					red.add(dok);
					red.add(radnal);
					red.add(nomen_jm);
					red.add(nomen_porezid);
					red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
					red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
					red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
					red.add(pom_prsid);
					red.add(pom_prsVrsta);
					SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
					treb_pro.addRow(red);

					izndw += NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);
					// IZND is overwritten with the running sum after each component, so after the
					// last one it holds the full component value of this product.
					zbir_treb.setValueAt(izndw, i, "IZND");
				}

				SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----" + prodajna_cijena);
				SystemOut.println("sumiranjeIzSastavnice----------kol------" + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2));
				SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------" + nomen_sifra);
			}
		}
		// configureTable binds the large table to treb_pro again and sizes its columns;
		// popuniSaldo then fills the material totals.
		tblSpisak.setModel(treb_pro);
		configureTable();
		popuniSaldo();
	}

    /**
     * Checks stock for the pending posting (var_akcija "U") or deletion ("B") and returns "OK" or
     * the code and name of the first article that fails. Repeated articles are checked against
     * their running totals, and every call to Procedure.lagerKontrola passes the quantity less 0.5
     * and the value less 1.
     */
    public String kontrolaLagera() {
        HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
        HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
        Double kolw;
        Double vredw;
        String keySumNumber;
        boolean result = false;
        // Mode 1: products are checked as UL on the main warehouse, then materials as IZ on each
        // line's own warehouse.
        if (vrprom == 1) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                // Running total per product id: two rows of 5 and 3 are checked as 5 and then as
                // 8, the second call passing 7.5.
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                // A product whose OZNAKA is "-" passes without a lager check.
                result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-") ? true : Procedure.lagerKontrola(this, sklaid, godina, 0, zbir_treb.getIntAtCol(i, "Proizvodid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
                }
            }
            // The maps are cleared so material totals start apart from product totals, since both
            // are keyed by article id.
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, 0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Mode 2: each material is checked twice, as PU on the main warehouse with the line's
        // warehouse as partner, and as PI on the line's warehouse with the main warehouse as
        // partner.
        if (vrprom == 2) {
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "PU", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid, treb_pro.getIntAtCol(i, "Nomenid"), "PI", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Mode 3: products are checked as IZ on the material warehouse with sklaid as partner,
        // then materials as UL on the main warehouse with each line's warehouse as partner.
        if (vrprom == 3) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, prsid, godina, sklaid, zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
                }
            }
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Also returned when vrprom is none of 1, 2 or 3 or when the models have no rows.
        return "OK";
    }

    /**
     * Shows the line found by citanjeStavke, or clears the footer. The warehouse, product and
     * phase fields are overwritten only when a line was found, so after a miss they keep what was
     * typed.
     */
    public void naEkranStavku() {
        SystemOut.println("citanjeStavke*******+" + norKol);
        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
        if (stavkaPronadjena) {
            txtPrsTrebPro.setText(stavkaPronadjena ? "" + prs_treb_pro : "");
            txtProizvod_a.setText(stavkaPronadjena ? "" + proizvod_a : "");
            txtFaza_a.setText(stavkaPronadjena ? "" + faza_a : "");


        }
        txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
        txtIznmald.setText(stavkaPronadjena ? "" + vrijednost : "");
        txtZalihe.setText(stavkaPronadjena ? "" + zalihe : "");
        // The stock value field is cleared in both cases; the lookup steps of unosIspravanDo fill
        // it again.
        txtVredLager.setText(stavkaPronadjena ? "" : "");
        txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
        txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
        // Outside mode 3 the percent field is left as it is; it is hidden there.
        if(vrprom==3){
        txtProcenatIskoristenja.setText(stavkaPronadjena ? "" + procenatIskoristenja : "");
        }
        txtNorKol.setText(stavkaPronadjena ? "" + norKol : "");

        SystemOut.println("citanjeStavke*******+" + norKol);
        txtPrsTrebPro.selectAll();

    }
    public void naEkranTab2(){
        
    }

    public boolean citanjeTab2(){
        return false;
    }
    /**
     * Asks for confirmation before the base class handles the line delete; declining puts focus
     * back on the footer Rbr.
     */
    @Override
    public void deletePressed(Component control) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);

    }

    /**
     * Removes the treb_pro line with the footer Rbr and clears the footer. It returns true whether
     * or not a line was found; the warning is the only sign of a miss.
     */
    public boolean brisanje() {
        boolean nasaoZaBrisanje = false;
        int k, k1;
        for (k = 0; k < treb_pro.getRowCount(); k++) {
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

        // Under cost pricing, or when the main warehouse is also a material warehouse, the
        // product's total is rebuilt from its remaining lines, using proizvod_aid and faza_aid
        // from the last footer validation.
        if (Opcije.cenakost || sifras == prs || sifras == prs_pp) {
            double pom_iznmaldw1 = 0;
            for (k1 = 0; k1 < treb_pro.getRowCount(); k1++) {

                if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
                    pom_iznmaldw1 += treb_pro.getDoubleAtCol(k1, "Vrijednost");
                }
            }
            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
                    // Vrijednost becomes the sum and Cijena the sum over Kol, so 19.50 for 10
                    // units gives 1.95; with no value left the product row is removed and j steps
                    // back so the row that moved up is not skipped.
                    if (pom_iznmaldw1 != 0) {
                        zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                        zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                    } else {
                        zbir_treb.removeRow(j);
                        j--;
                    }
                }
            }
            
        }
        return nasaoZaBrisanje;
    }

    /**
     * Looks up an existing document with the typed number and, when one exists, loads it through
     * sumiranjeIzMalproma and warns. Modes 1 and 3 look for TU on the main warehouse, then TI on
     * the material warehouse and then on the PP warehouse; mode 2 looks for PU on the main
     * warehouse with the material, then the PP warehouse as PRSID.
     */
    @Override
    public boolean citanje() {
        SystemOut.println("citanje" + sklaid);
        SystemOut.println("citanje******" + prsid);
        saEkrana();
        boolean slogPronadjen2 = false, slogPronadjen1 = false;
        if (vrprom == 1 || vrprom == 3) {
            // ulazni dokument na skladistu
            if (!prva) {
                SystemOut.println("citanje1__________________________" + sklaid);
                // Each search restates all of its conditions before readTab: warehouse, year when
                // Opcije.viseGodina, kind, number and PRSID.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                     dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen2 = !rs.isEmpty();
                if (slogPronadjen2) {
                    prva = true;
                    // prometid keeps the incoming header id; in mode 1 sumiranjeIzMalproma reads
                    // the products by it and then finds the outgoing TI itself.
                    prometid = (slogPronadjen2 ? rs.getIntAtCol("ID") : 0);
                    dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
                    radnal = (slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0);
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                }                
            }
            // izlazni dokument s prodajnog skladista, zatim sa skladista poluproizvoda
            if (!druga && !prva) {
                // Skipped once the incoming document has been found and loaded.
                SystemOut.println("citanje2__________________________" + sklaid);
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID",0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen1 = !rs.isEmpty();
                if (slogPronadjen1) {
                    dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                    radnal = (slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0);
                    prometidDonja = (slogPronadjen1 ? rs.getIntAtCol("ID") : 0);
                    druga = true;
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VE\u0106 POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                }
                // The PP warehouse is searched only when one is set and nothing was found on the
                // material warehouse.
                if (prs_pp != 0 && !druga) {
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                         dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = readTab("promet");
                    slogPronadjen1 = !rs.isEmpty();
                    if (slogPronadjen1) {
                        dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                        radnal = (slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0);
                        prometidDonja = (slogPronadjen1 ? rs.getIntAtCol("ID") : 0);
                        druga = true;
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VE\u0106 POSTOJI IZLAZNI DOKUMENT SA POLUPROIZVODA SA DATIM BROJEM !");
                    }   
                }
            }
            // In modes 1 and 3 this method only ever sets slogPronadjen to true; when nothing is
            // found it keeps its earlier value, which unosIspravanDo sets to false whenever a
            // header key is entered.
            if (prva || druga) {
                slogPronadjen = true;
            }

        }
        // A found mode 2 document returns at once, so the PP search cannot overwrite its id, date
        // or work order.
        if (vrprom == 2 && !treca) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            slogPronadjen = !rs.isEmpty();
            prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
            dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
            radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
            if (slogPronadjen) {
                sumiranjeIzMalproma();
                SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                treca = true;
                return slogPronadjen;
            }
            if (prs_pp != 0 && !treca) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid_pp);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
                if (slogPronadjen) {
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                return slogPronadjen;
                } 
            }
        }
        return slogPronadjen;
    }

    /**
     * Copies the treb_pro line whose Rbr equals the footer Rbr into the footer members; with
     * several equal Rbr the last wins. Nomenid, the product and phase ids and the line warehouse
     * id are not copied, so upis relies on the values set by the footer validation steps.
     */
    public boolean citanjeStavke() {
        int k;
        stavkaPronadjena = false;
        saEkrana();
        for (k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                stavkaPronadjena = true;
                prs_treb_pro = treb_pro.getIntAtCol(k, "Skla");
                sifran = treb_pro.getIntAtCol(k, "Artikal");
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                if(vrprom==3){
                procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
                }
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

    /*
     * Updates the requisition row with the current Rbr, or appends a new row
     * when none matches; with cost pricing the product/phase totals are recalculated.
     */
    public boolean upis() {
        boolean rezultat = false;
        // The amount is read straight from the field because saEkrana does not read txtIznmald.
        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        boolean nasaoUlisti = false;
        saEkrana();
        // Every line with the footer Rbr is overwritten with the footer values, including the ids
        // found during validation.
        for (int i = 0; i < treb_pro.getRowCount(); i++) {

            if (treb_pro.getIntAtCol(i, "Rbr") == rbr) {
                SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
                nasaoUlisti = true;
                treb_pro.setValueAt(prs_treb_pro, i, "Skla");
                treb_pro.setValueAt(sifran, i, "Artikal");
                treb_pro.setValueAt(sifranNatpis, i, "Naziv_artikla");
                treb_pro.setValueAt(proizvod_a, i, "Proizvod");
                treb_pro.setValueAt(faza_a, i, "Faza");
                if (vrprom == 3) {
                    treb_pro.setValueAt(procenatIskoristenja, i, "Iskoristenost");
                }
                treb_pro.setValueAt(norKol, i, "Norm_Kolicina");
                treb_pro.setValueAt(zalihe, i, "Zalihe");
                treb_pro.setValueAt(malcen, i, "Cijena");
                treb_pro.setValueAt(vrijednost, i, "Vrijednost");
                treb_pro.setValueAt(nomenid, i, "Nomenid");
                treb_pro.setValueAt(jedinicaMjere, i, "Jm");
                treb_pro.setValueAt(proizvod_aid, i, "Proizvodid");
                treb_pro.setValueAt(faza_aid, i, "Fazaid");
                treb_pro.setValueAt(prsid_treb_pro, i, "SKLAID_PRS");
                treb_pro.setValueAt(prsTrebProVrsta, i, "VRSTA_PRS");
                rezultat = true;
            }
        }
        // No line has this Rbr, so a new one is appended in the konstruisiTreb_pro column order,
        // with Iskoristenost only in mode 3 and Porezid from the last material lookup.
        if (!nasaoUlisti) {
            SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
            Vector<Object> red = new Vector<Object>();
            red.add(rbr);
            red.add(prs_treb_pro);
            red.add(sifran);
            red.add(sifranNatpis);
            red.add(proizvod_a);
            red.add(faza_a);
            if (vrprom == 3) {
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

            if (Opcije.cenakost) {
                // The sum is kept as a double, so fractions are kept: 2.6 then 1.7 give 4.3.
                double pom_iznmaldw1 = 0;
                for (int j = 0; j < treb_pro.getRowCount(); j++) {
                    if ((treb_pro.getIntAtCol(j, "Proizvodid") == proizvod_aid) && (treb_pro.getIntAtCol(j, "Fazaid") == faza_aid)) {
                        pom_iznmaldw1 += treb_pro.getDoubleAtCol(j, "Vrijednost");
                    }
                }
                // The summed value of this product and phase replaces the product's Vrijednost,
                // and Cijena is derived as that value over Kol; a zero sum removes the product
                // row.
                for (int k = 0; k < zbir_treb.getRowCount(); k++) {
                    if ((zbir_treb.getIntAtCol(k, "Proizvodid") == proizvod_aid) && (zbir_treb.getIntAtCol(k, "Fazaid") == faza_aid)) {
                        if (pom_iznmaldw1 != 0) {
                            zbir_treb.setValueAt(pom_iznmaldw1, k, "Vrijednost");
                            zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(k, "Kol"), k, "Cijena");
                        } else {
                            zbir_treb.removeRow(k);
                        }
                    }
                }
            }

            rezultat = true;
        }
        return rezultat;
    }

    /**
     * Validates the form in screen order up to aControl, the field about to be edited; most
     * branches return true on reaching aControl, and several first prefill it. A failed check
     * shows a message, moves focus to the field that failed and returns false, so later checks run
     * only once focus moves further.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        iskoristenjeVidljivo();
        // Entering any header key field discards the current work: both models are rebuilt empty
        // and the totals redone, so the document has to be read again.
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs || aControl == txtPrsPP || aControl == txtDok || aControl == txtRadNal) {
            slogPronadjen = false;
            this.naEkran();
            stavkaPronadjena = false;
            this.naEkranStavku();

            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();
        }

        // From here on each step first requires all earlier fields to be valid, in the order they
        // appear on screen.
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The typed warehouse code is resolved within the company; an sklaid of 0 means no such
        // warehouse.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) { // 1 = TU & TI
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se " + "sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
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
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        if (aControl == txtPrsPP) {
            return true;
        }
        // The PP warehouse is optional; a nonzero code counts as unknown when its name field was
        // left empty by the name lookup.
        if (prs_pp != 0 && txtPrsPPNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtPrsPP, true);
            return false;
        }
        // Reaching the document number rebinds its browse with the resolved sklaid, clears the
        // work order, resolves the PP warehouse id and proposes a document number that is free on
        // every warehouse the posting will use.
        if (aControl == txtDok) {
            KeyListeners.poveziBrowseRadniNalog(txtDok, this.application,
                    sklaid, godina, ProizvodnjaTrebovanjeSaPoluproizvodima.potvrda);
            txtRadNal.setText("");
            if (prs_pp == 0) {
                prsid_pp = 0;
                prsPPVrsta = "";
            } else {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", prs_pp);
                CursorTableModel rs2 = readTab("skla");
                prsid_pp = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                prsPPVrsta = !rs2.isEmpty() ? rs2.getStringAtCol("VRSTA_SKLADISTA") : "";
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                    SwingUtil.setFocusTo(txtPrsPP, true);
                    return false;
                }
            }
            // Parameters for the main warehouse search in the order of the WHERE text below:
            // sklaid, year when Opcije.viseGodina, TU or PU, and PRSID 0 or, in mode 2, prsid.
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(vrprom == 2 ? "PU" : "TU");
            paramsDok.add(vrprom == 2 ? prsid : 0);// PU && PI

            //prikazi broj dokumenta
            boolean nemaDok = false;
            Integer minDok = 0;
            // i advances only when nemaDok is true, so the loop repeats until the proposed number
            // has no counterpart document on the material warehouse and then none on the PP
            // warehouse. PrviSlobodanBrojListener.pronadji receives the previous candidate as its
            // first argument.
            for (int i = 0; i < 1; i += (nemaDok ? 1 : 0)) {
                minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND  VRPROM=? "
                        + " AND  PRSID=? ", paramsDok);

                // Checks whether the counterpart document (TI, or in mode 2 PI with sklaid as
                // PRSID) already uses the proposed number on the material warehouse.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom == 2 ? "PI" : "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", vrprom == 2 ? sklaid : 0);// PU && PI
                CursorTableModel rs2 = readTab("promet");
                nemaDok = rs2.isEmpty();
                // Taken: the next free number on that warehouse, less one, becomes the starting
                // value of the next pass, and the main warehouse parameters are restored for it.
                if (!nemaDok) {
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PI" : "TI");
                    paramsDok.add(vrprom == 2 ? sklaid : 0);// PU && PI
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "")
                            + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;
                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PU" : "TU");
                    paramsDok.add(vrprom == 2 ? prsid : 0);// PU && PI
                } else {
                    // With no PP warehouse prsid_pp is 0 here, so this check looks for SKLAID 0.
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", vrprom == 2 ? "PI" : "TI");
                    dodajUslov("DOK", minDok);
                    dodajUslov("PRSID", vrprom == 2 ? sklaid : 0);// PU && PI
                    rs2 = readTab("promet");
                    nemaDok = rs2.isEmpty();
                    if (!nemaDok) {
                        paramsDok.clear();
                        paramsDok.add(prsid_pp);
                        if (Opcije.viseGodina) {
                            paramsDok.add(godina);
                        }
                        paramsDok.add(vrprom == 2 ? "PI" : "TI");
                        paramsDok.add(vrprom == 2 ? sklaid : 0);// PU && PI
                        minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? "
                                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;
                        paramsDok.clear();
                        paramsDok.add(sklaid);
                        if (Opcije.viseGodina) {
                            paramsDok.add(godina);
                        }
                        paramsDok.add(vrprom == 2 ? "PU" : "TU");
                        paramsDok.add(vrprom == 2 ? prsid_pp : 0);// PU && PI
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

        // Past the number the document searches may run again, so the found flags start from
        // false.
        prva = false;
        druga = false;
        treca = false;

        if (aControl == txtRadNal) {
            prva = false;
            druga = false;
            treca = false;
            brisanje = false;
            KeyListeners.poveziBrowseRadniNalog(txtRadNal, this.application,
                    sklaid, godina, ProizvodnjaTrebovanjeSaPoluproizvodima.potvrda);
            // The work order number is proposed as equal to the document number and selected for
            // overwriting.
            txtRadNal.setText(String.valueOf(dok));
            txtRadNal.selectAll();
            return true;
        }
        if (radnal == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }
        // Entering the date loads the work order into an empty zbir_treb, prices each product and
        // refreshes the totals; after a header Kol-zero deletion (brisanje) nothing is reloaded.
        if (aControl == txtDpo) {
            if (!brisanje) {
                if (zbir_treb.isEmpty()) {
                    ArrayList<Object> paramsMala = new ArrayList<Object>();
                    paramsMala.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsMala.add(godina);
                    }
                    paramsMala.add(radnal);
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
                    // The date is taken from the first work order line; an empty work order gives
                    // an empty date field.
                    txtDpo.setText((!pom_radnal.isEmpty()) ? Util.formatDate(pom_radnal.getDateAtCol("DATUM")) : "");
                    for (int l = 0; l < pom_radnal.getRowCount(); l++) {
                        dodajUslov("ID", pom_radnal.getIntAtCol(l, "Proizvodid"));
                        CursorTableModel rs2 = readTab("nomen");
                        nomen_sifra = (!rs2.isEmpty()) ? rs2.getIntAtCol("SIFRA") : 0;
                        nomen_naziv = (!rs2.isEmpty()) ? rs2.getStringAtCol("NAZIV") : "";
                        boolean Nasao1 = false;
                        // Lines are merged by Rbr: a second line with the same Rbr adds its Kol
                        // and its Vrijednost, the latter rounded to 2, and its other values
                        // replace the stored ones.
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                            if (zbir_treb.getIntAtCol(i, "Rbr") == pom_radnal.getIntAtCol(l, "Rbr")) {
                                Nasao1 = true;
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Rbr"), i, "Rbr");
                                zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
                                zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "Serija"), i, "Serija");
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "IZND"), i, "IZND");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "OZNAKA"), i, "OZNAKA");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Porezid"), i, "Porezid");
                            }
                        }
                        // Row order follows konstruisiZbir_treb; code and name come from nomen,
                        // the rest from the work order line.
                        if (!Nasao1) {
                            Vector<Object> red = new Vector<Object>();
                            red.add(pom_radnal.getIntAtCol(l, "Rbr"));
                            red.add(nomen_sifra);
                            red.add(nomen_naziv);
                            red.add(pom_radnal.getIntAtCol(l, "Faza"));
                            red.add(pom_radnal.getStringAtCol(l, "Serija"));
                            red.add(pom_radnal.getDoubleAtCol(l, "Kol"));
                            red.add(pom_radnal.getDoubleAtCol(l, "Cijena"));
                            red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost"));
                            red.add(pom_radnal.getIntAtCol(l, "Proizvodid"));
                            red.add(pom_radnal.getIntAtCol(l, "Fazaid"));
                            red.add(pom_radnal.getDoubleAtCol(l, "IZND"));
                            red.add(pom_radnal.getStringAtCol(l, "OZNAKA"));
                            red.add(pom_radnal.getIntAtCol(l, "Porezid"));
                            SystemOut.println("punjenje_kursora_zbir_treb");
                            zbir_treb.addRow(red);
                        }
                    }
                }

                // cijena kostanja proizvoda za svaku stavku zbirnog trebovanja
                if (vrprom != 3 && Opcije.cenakost) {
                    // Under cost pricing, outside mode 3, each product is priced by
                    // Procedure.cenaKostanjaProizvoda for its phase on the material warehouse,
                    // with the PROIZVODNJA_DECIMALE_CIJENA option's decimals or 6.
                    int decimaleCijena;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
                                ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
                                : 6;
                        //vraca ovo cena_kost
                        double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                zbir_treb.getIntAtCol(i, "Fazaid"),
                                prsid, godina,
                                prsVrsta,
                                decimaleCijena);
                        zbir_treb.setValueAt(cena_kost, i, "Cijena");
                        // Vrijednost is Kol times the cost price rounded to 2: 10 times 3.456789
                        // gives 34.57.
                        zbir_treb.setValueAt(NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost), 2), i, "Vrijednost");
                    }
                }
                // Mode 3 prices each product at the material warehouse through
                // Procedure.cenaNomen, and the value is Kol times that price without rounding.
                if (vrprom == 3) {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        SystemOut.println("cenaa-");
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                prsid,
                                godina,
                                prsVrsta);
                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                        zbir_treb.setValueAt((zbir_treb.getDoubleAtCol(i, "Kol") * Procedure.pom_prodajna_cena), i, "Vrijednost");
                    }
                }
                podesiSaldo();
            }
            return true;
        }
        // From here the header date must be set.
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        //***Tabele u koje se unosi
        if (aControl == txtRbr_zbirtreb) {
            // Proposes the Rbr of the last row plus one, read from column 0, which is Rbr: a last
            // Rbr of 4 gives 5, and an empty model gives 1.
            if (zbir_treb.getRowCount() != 0) {
                txtRbr_zbirtreb.setText(String.valueOf(Integer.valueOf(zbir_treb.
                        getValueAt(zbir_treb.getRowCount() - 1, 0).toString()) + 1));
            } else {
                txtRbr_zbirtreb.setText("1");
            }
            rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().
                    trim(), 0);
            txtRbr_zbirtreb.selectAll();
            // Entering the header Rbr clears the footer marker, so the Vrijednost step will save
            // the row.
            bioNaRbr = false;
            return true;
        }
        // Loads the row with this Rbr into the header fields, or zeros for a new Rbr, and leaves
        // Kol selected.
        if (aControl == txtProizvod) {
            if (rbr_zbir_treb == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
                return false;
            }
            proizvod = 0;
            faza = 0;
            serija = "";
            kol = 0;
            cijena = 0;
            vred = 0;

            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                    proizvod = zbir_treb.getIntAtCol(i, "Proizvod");
                    faza = zbir_treb.getIntAtCol(i, "Faza");
                    serija = zbir_treb.getStringAtCol(i, "Serija");
                    kol = zbir_treb.getDoubleAtCol(i, "Kol");
                    cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                    vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
                }
            }
            txtProizvod.setText(String.valueOf(proizvod));
            txtFaza.setText(String.valueOf(faza));
            txtSerija.setText(serija);
            txtKol.setText(String.valueOf(kol));
            txtCijena.setText(String.valueOf(cijena));
            txtVRed.setText(String.valueOf(vred));

            txtKol.selectAll();
            return true;
        }
        // A product code of 0 is allowed once zbir_treb has a row; it is the way to finish product
        // entry.
        if (proizvod == 0 && zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }
        if (proizvod != 0) {
            // nomen rows are limited to the company only with Opcije.nomenpred, and the article
            // must carry "P" (any case) in PROIZVOD.
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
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

        // Leaving the product empty and moving on ends product entry: materials are expanded and
        // focus jumps to the footer Rbr.
        if (aControl == txtFaza) {
            if (proizvod == 0) {
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }
        // The phase code is resolved among the chosen product's phases, and fazaid must end up
        // nonzero.
        if (aControl == txtSerija) {
            if (faza != 0) {
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", faza);
                CursorTableModel rs2 = readTab("faza");
                fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
                txtFazaNatpis.setText(fazaNatpis);
            }
            if (faza == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }
            if (fazaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }
            return true;
        }
        if (aControl == txtKol) {
            return true;
        }
        // Kol 0 means delete: after confirmation the row with this Rbr is removed and focus
        // returns to the product, with false keeping the price step from running.
        if (aControl == txtCijena) {
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                } else {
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
                    } else {
                        return true;
                    }
                }
            } else {
                // For a nonzero Kol the price is proposed from the main warehouse, replacing what
                // the field held.
                Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
                cijena = Procedure.pom_prodajna_cena;
                txtCijena.setText(String.valueOf(cijena));
                txtCijena.selectAll();
                return true;
            }
        }
        // For every control after the price the value is kept as Kol times price rounded to 2: 12
        // times 4.125 gives 49.50.
        if (cijena != 0) {
            vred = NumberUtil.round((kol * cijena), 2);
            txtVRed.setText(String.valueOf(vred));
        }
        if (aControl == txtVRed) {
            // bioNaRbr set means the footer Rbr was visited after the last header Rbr, so focus
            // goes back to the product without saving.
            if (bioNaRbr) {
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            // An existing row with this Rbr gets the new Kol, price and value; otherwise
            // osvjeziGrid appends one.
            dodajUGrid = true;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                    dodajUGrid = false;
                    zbir_treb.setValueAt(kol, i, "Kol");
                    zbir_treb.setValueAt(cijena, i, "Cijena");
                    zbir_treb.setValueAt(vred, i, "Vrijednost");
                }
            }
            if (dodajUGrid) {
                osvjeziGrid();
            }
            podesiSaldo();
            // Yes returns to the product field for another row; no expands the materials and moves
            // to the footer.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            txtRbr.setText("");
            sumiranjeIzSastavnice();
            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }

        if (zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }
        // Entering the footer Rbr proposes the next line number, recalculates both models' totals
        // and clears the footer.
        if (aControl == txtRbr) {
            bioNaRbr = true;
            // Column 0 is Rbr in both treb_pro layouts, so a last Rbr of 7 gives 8; it is the last
            // row's Rbr, not the largest.
            if (treb_pro.getRowCount() != 0) {
                txtRbr.setText(String.valueOf(Integer.valueOf(treb_pro.
                        getValueAt(treb_pro.getRowCount() - 1, 0).toString()) + 1));
            } else {
                txtRbr.setText("1");
            }
            rbr = NumberUtil.strToIntDef(txtRbr.getText().
                    trim(), 0);
            txtRbr.selectAll();
            // Under cost pricing sumiranje may remove products that have no material value, so the
            // totals are computed after it.
            sumiranje();
            popuniSaldo();
            podesiSaldo();
            stavkaPronadjena = false;
            naEkranStavku();
            return true;
        }

        if (aControl == txtPrsTrebPro) {
            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            return true;
        }
        if (aControl == txtSifran) {
            // The line warehouse must equal the material or the PP warehouse code; its id and type
            // follow from which one it matches.
            if (prs_treb_pro == 0 || !(prs_treb_pro == prs || prs_treb_pro == prs_pp)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");
                SwingUtil.setFocusTo(txtPrsTrebPro, true);
                return false;
            }
            prsid_treb_pro = prs_treb_pro == prs ? prsid : prsid_pp;
            prsTrebProVrsta = prs_treb_pro == prs ? prsVrsta : prsPPVrsta;
            return true;
        }
        // Reaching the product field validates the material code and keeps its id, name, unit and
        // tax id for upis.
        if (aControl == txtProizvod_a) {
            if (sifran != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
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
        // Reaching the phase validates the product code, which must carry "P"; proizvod_aid is
        // kept for the phase lookup.
        if (aControl == txtFaza_a) {
            if (proizvod_a != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", proizvod_a);
                CursorTableModel rs2 = readTab("nomen");
                postoji = !rs2.isEmpty();
                proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
                proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";
                if (!postoji) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                } else if (!proiz.equalsIgnoreCase("P")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                } else {
                    postoji = false;
                    return true;
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }
        }
        // Reaching the percent field in mode 3 resolves the phase, requires the product and phase
        // to be in zbir_treb, and reads stock and price on the line's warehouse.
        if (aControl == txtProcenatIskoristenja) {
            if (faza_a != 0) {
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);
                CursorTableModel rs2 = readTab("faza");
                faza_aid = (!rs2.isEmpty()) ? rs2.getIntAtCol("ID") : 0;
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                // Any zbir_treb row with the same product and phase ids is enough.
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                            && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                        pronasaoFazu = true;
                    }
                }
                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                dodajUslov("SKLAID", prsid_treb_pro);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = (!rs3.isEmpty()) ? true : false;
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                txtZalihe.setText(String.valueOf(zalihe));
                Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(String.valueOf(malcen));
                // For a type "P" the stock value is VREDPRODUL minus VREDPRODIZ rounded to 2,
                // otherwise price times stock rounded to 3; this branch tests prsVrsta, the
                // material warehouse's type.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? String.valueOf(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) : String.valueOf(NumberUtil.round(malcen * zalihe, 3)));
                // Proposes the amount as price times norm quantity rounded to 3: 4.1 times 3 gives
                // 12.3.
                txtIznmald.setText(String.valueOf(NumberUtil.round(malcen * norKol, 3)));
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
            return true;
        }
        // In mode 3 the norm is proposed from the percent: 20 percent of a saldoKolicina of 150
        // gives 30.0. In other modes the percent field is hidden and Swing does not focus hidden
        // fields, so its step never runs and this branch repeats its phase, stock and price
        // lookups.
        if (aControl == txtNorKol) {
            if (vrprom == 3) {
                //RASTAVNICA
                if (procenatIskoristenja != 0) {
                    txtNorKol.setText(String.valueOf(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3)));
                    txtNorKol.selectAll();
                }
            } else if (faza_a != 0) {
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);
                CursorTableModel rs2 = readTab("faza");
                faza_aid = (!rs2.isEmpty()) ? rs2.getIntAtCol("ID") : 0;
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                            && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                        pronasaoFazu = true;
                    }
                }
                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                dodajUslov("SKLAID", prsid_treb_pro);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = (!rs3.isEmpty()) ? true : false;
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                txtZalihe.setText(String.valueOf(zalihe));
                Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(String.valueOf(malcen));
                // Same stock value rule as in the percent step, but tested on the line warehouse's
                // type prsTrebProVrsta.
                txtVredLager.setText(prsTrebProVrsta.equalsIgnoreCase("P") ? String.valueOf(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) : String.valueOf(NumberUtil.round(malcen * zalihe, 3)));
                txtIznmald.setText(String.valueOf(NumberUtil.round(malcen * norKol, 3)));
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
            return true;
        }
        // Entering the amount fixes it as norm times price rounded to 2; in mode 3 the price comes
        // from the main warehouse and the percent is recomputed from the norm, 30 of 150 giving
        // 20.0.
        if (aControl == txtIznmald) {
            if (vrprom == 3) {
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(String.valueOf(malcen));
                txtProcenatIskoristenja.setText(String.valueOf(NumberUtil.round(norKol / saldoKolicina * 100, 3)));
            }
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(String.valueOf(vrijednost));
            txtIznmald.selectAll();
            // vred is recomputed from the header Kol and price; it is not shown here.
            vred = NumberUtil.round(kol * cijena, 2);
            return true;
        } else {
            // Any later control, such as a button, takes the typed amount as final and derives the
            // price from it: 49.50 over a norm of 12 gives 4.125.
            vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().
                    trim(), 0);
            malcen = NumberUtil.round(vrijednost / norKol, 3);
            txtMalcen.setText(String.valueOf(malcen));
            SystemOut.println("***********norKol********" + norKol);
            SystemOut.println("***********vrijednost********" + vrijednost);
            SystemOut.println("***********malcen********" + malcen);
        }
        return true;
    }


    /**
     * Creates an empty zbir_treb with the thirteen columns that osvjeziGrid, the work order load
     * and SQL_SELEKCIJA all follow.
     */
    public void konstruisiZbir_treb(){
        Vector<String> kolone1 = new Vector<>();
        kolone1.add("Rbr");
        kolone1.add("Proizvod");
        kolone1.add("Naziv");
        kolone1.add("Faza");
        kolone1.add("Serija");
        kolone1.add("Kol");
        kolone1.add("Cijena");
        kolone1.add("Vrijednost");
        kolone1.add("Proizvodid");
        kolone1.add("Fazaid");
        kolone1.add("IZND");
        kolone1.add("OZNAKA");
        kolone1.add("Porezid");
        SystemOut.println("kursor");
        zbir_treb =new CursorTableModel(kolone1);
    
    }

    /**
     * Creates an empty treb_pro. vrprom must already be set, since the Iskoristenost column is
     * added only for mode 3 and the row builders in sumiranjeIzSastavnice and upis insert that
     * value under the same test.
     */
    public void konstruisiTreb_pro(){
        Vector<String> kolone1 = new Vector<>();
        kolone1.add("Rbr");
        kolone1.add("Skla");
        kolone1.add("Artikal");
        kolone1.add("Naziv_artikla");
        kolone1.add("Proizvod");
        kolone1.add("Faza");
        if (vrprom == 3) {
            kolone1.add("Iskoristenost");
        }
        kolone1.add("Norm_Kolicina");
        kolone1.add("Zalihe");
        kolone1.add("Cijena");
        kolone1.add("Vrijednost");
        kolone1.add("Dpo");
        kolone1.add("Dok");
        kolone1.add("Radnal");
        kolone1.add("Jm");
        kolone1.add("Porezid");
        kolone1.add("Nomenid");
        kolone1.add("Proizvodid");
        kolone1.add("Fazaid");
        kolone1.add("SKLAID_PRS");
        kolone1.add("VRSTA_PRS");
        treb_pro =new CursorTableModel(kolone1);
    }

    /**
     * Appends the header product as a new zbir_treb row. Name, OZNAKA and ids come from the last
     * product and phase validation, IZND starts at 0.0 until the materials are expanded, and
     * Porezid is read from nomen.
     */
    public void osvjeziGrid() {
        // Re-reads the fields so the row carries the latest typed values.
        saEkrana();
        Vector<Object> vals = new Vector<>();
        vals.add(rbr_zbir_treb); //Rbr;
        vals.add(proizvod);
        vals.add(proizvodNaziv);
        vals.add(faza);
        vals.add(serija);
        vals.add(kol);
        vals.add(cijena);
        vals.add(vred);
        vals.add(proizvodid);
        vals.add(fazaid);
        vals.add(0.0);
        vals.add(oznakaArtikla);
        dodajUslov("ID", proizvodid);
        CursorTableModel rs = readTab("nomen");
        vals.add(!rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0);
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(vals);
    }

    /**
     * Runs when the form is shown: binds the small table to zbir_treb, expands whatever it holds
     * into a fresh treb_pro and shows treb_pro in the large table.
     */
    @Override
    public void onShow() {

        getTableMala().setModel(zbir_treb);
        configureTableMala();
        konstruisiTreb_pro();
        sumiranjeIzSastavnice();
        // configureTable binds tblSpisak back to treb_pro, which has columns after
        // konstruisiTreb_pro, so the large table ends up showing the materials.
        tblSpisak.setModel(zbir_treb);
        configureTable();
    }

    /**
     * Creates the small table on the first call and returns the same instance afterwards.
     */
    public final JTable getTableMala() {
        if (tblSpisakMali == null) {

            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;
    }


    /**
     * Creates the small table showing the summary model {@code zbir_treb}
     * with a preferred {@link Dimension} scaled to the screen.
     *
     * @return instance of created table.
     */
    protected JTable createTableMala() {
        JTable table = new JTable(zbir_treb);
        table.setPreferredScrollableViewportSize(new Dimension((int) (300 * Procedure.fw),
                (int) (80 * Procedure.fh)));
        // The header font is the larger of 11 times fh and 9: fh 0.7 gives 7, raised to 9. Below
        // fh 1 it is plain and the row height is left as it is; otherwise bold with rows 20 times
        // fh high.
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,
                    Math.max((int) (11 * Procedure.fh), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,
                    Math.max((int) (11 * Procedure.fh), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        table.setFont(fontPolja);

        // Clicks with a selected cell go to onItemSelect with the name "MALA" and whether it was a
        // double click; -1 means no row or column is selected.
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable tab = (JTable) aEvent.getComponent();
                int row = tab.getSelectedRow();
                int col = tab.getSelectedColumn();
                String name="MALA";
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        table.setBackground(new Color(150, 238, 221));
        // Not focusable, so clicking the table does not take keyboard focus from the entry fields.
        table.setFocusable(false);
        table.setSelectionBackground(Color.blue);
        return table;
    }

    /**
     * Shows treb_pro in the large table and sets its column widths; columns sized 0, 0, 0 stay in
     * the model with zero width.
     */
    @Override
    protected void configureTable() {
         // A model with no columns, such as the one built in initComponents, leaves the table as
         // it is.
         if (treb_pro.getColumnCount() == 0) {
            return;
        }
        getTable(6, vrprom == 3 ? 6 : 7, 220).setModel(treb_pro);

        tblSpisak.setModel(treb_pro);

        ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
        // In the normal layout indices 6 and 7 are Norm_Kolicina and Zalihe; in mode 3, where
        // Iskoristenost sits at 6, both indices are 6.
        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, vrprom == 3 ? 6 : 7);

        SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Skla", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
        SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
        if (vrprom == 3) {
            SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
        }
        SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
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
        super.configureTable();
    }

    /**
     * Sets the small table's column widths and then scales each width by Procedure.fw: a preferred
     * 120 with fw 1.25 becomes 150.
     */
    protected void configureTableMala() {
        if (zbir_treb.getColumnCount() == 0) {
            return;
        }

        tblSpisakMali.setModel(zbir_treb);

        SwingUtil.setColumn(tblSpisakMali, "Rbr", 3, 12, 70);
        SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
        SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 355);
        SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Serija", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Porezid", 0, 0, 0);

        for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
            TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
            col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
            col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
            col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
            col.setWidth((int) (col.getWidth() * Procedure.fw));
            tblSpisakMali.repaint();
        }
    }

  

    /**
     * Only logs the table name; clicking a row does not load it into the header.
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
        SystemOut.println("aName" + aName);
    }

   
  

    /**
     * Recomputes the zbir_treb totals and rebinds the small table, which also picks up a replaced
     * zbir_treb instance. The unrounded quantity sum stays in saldoKolicina for the percent
     * formulas; only the display is rounded to 2.
     */
    @Override
    public void podesiSaldo() { // zbir_treb

        getTableMala().setModel(zbir_treb);
        configureTableMala();

        saldoVrijednost = 0;
        saldoKolicina = 0;

        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost = saldoVrijednost + (zbir_treb.getDoubleAtCol(i, "Vrijednost"));
            saldoKolicina = saldoKolicina + zbir_treb.getDoubleAtCol(i, "Kol");
           
        }
        txtSaldoVred.setText(NumberUtil.round(saldoVrijednost,2) + "");
        SystemOut.println("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)" + NumberUtil.round(saldoVrijednost, 2));

        txtSaldoKol.setText(NumberUtil.round(saldoKolicina,2) + "");

    }


    /**
     * Loads a found document into the models: in mode 1 products from the incoming header prometid
     * and materials from the TI header on the material warehouse, in mode 2 materials from
     * prometidDonja. Mode 3 loads nothing here; the screens and totals are refreshed in every
     * mode.
     */
    public void sumiranjeIzMalproma() {
        if (vrprom == 1) {
                ArrayList<Object> params = new ArrayList();
		params.add(prometid);
		zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);


                // Only the material warehouse is searched here; without such a TI document
                // prometidDonja is 0 and the material query uses id 0.
                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina){
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                prometidDonja = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
              
                params= new ArrayList();
		params.add(prometidDonja);
		treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        if (vrprom == 2) {
		ArrayList<Object> params = new ArrayList();
		params.add(prometidDonja);
		treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
    }

    /**
     * Brings zbir_treb in line with treb_pro under cost pricing outside mode 3, then shows
     * treb_pro with its totals.
     */
    public void sumiranje() {

        //kod cijene koštanja vrijednost stavke zbir_treb se sabira iz treb_pro po proizvodu i fazi
        if (Opcije.cenakost && vrprom != 3) {

            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()" + zbir_treb.getRowCount());
                pom_iznmaldw = 0;

                for (int j = 0; j < treb_pro.getRowCount(); j++) {
                    SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());

                    SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());

                    if (treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid")
                            && treb_pro.getIntAtCol(j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid")) {

                        pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
                    }
                }
                SystemOut.println("<<<<<<<<<<<<<<<<<<<<<" + "VRIJEDNOST" + "**pom_iznmaldw******" + "SUMIRANJE" + "-----" + pom_iznmaldw + "RBR--" + i);
                SystemOut.println("<<<<<<<<<<<<<<<<<<<<<" + "VRIJEDNOST" + "**pom_iznmaldw******" + "SUMIRANJE" + "-----" + NumberUtil.round(pom_iznmaldw, 2) + "RBR--" + i);

                // Vrijednost becomes the sum rounded to 2 and Cijena that sum over Kol rounded to
                // 3, so 12.30 plus 7.20 for 10 units gives 19.50 and 1.95; a product with no
                // material value is removed and i steps back so the next row is not skipped.
                if (pom_iznmaldw != 0) {

                    zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i, "Vrijednost");
                    zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i, "Kol"), 3), i, "Cijena");
                } else {
                    SystemOut.println("PROŠLO" + i);
                    zbir_treb.removeRow(i);
                    i--;
                }
            }
        }

        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();
    }

    /**
     * Sums the value and norm quantity of treb_pro, plus Iskoristenost in mode 3, each rounded to
     * 3.
     */
    public void popuniSaldo() { // treb_pro

        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        saldoProcenatIskoristenja=0;

        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3 ? new String[]{"Vrijednost", "Norm_Kolicina", "Iskoristenost"} : new String[]{"Vrijednost", "Norm_Kolicina"});
        saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
        if(vrprom == 3) saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);

        txtSaldoVred1.setText("" + saldoVrijednost1);
        txtSaldoKol1.setText("" + saldoKolicina1);
        txtSaldoProcIskoristenja.setText(""+ saldoProcenatIskoristenja);
        // The percent total turns red above 100, blue for any other nonzero value, and keeps the
        // form's background at 0; 104.5 shows red.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja == 0 ? pozadina : saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE);
    }

  /**
   * Handles the posting buttons. The FIK button opens the Knjizenje form for the TU document; the
   * main button validates the form, refuses to post when a related document exists or there are no
   * material lines, runs kontrolaLagera, then writes one promet header and one promets row per
   * model row for the mode.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // The FIK action is created with the text "Knjiženje FIK", which equalsIgnoreCase matches
    // here.
    if (aName.equalsIgnoreCase("Knjiženje Fik")) {
      saEkrana();
      Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
      application.showFrame(form);
      return;
    }
    // Any other button must pass unosIspravanDo up to itself, which runs through the final branch
    // and takes the typed footer amount.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    // Only the button created in layoutComponentsSaldo posts; other controls just run the
    // validation above.
    if (aControl == btnKnjizenje) {
      SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
      // Modes 1 and 3: an existing TU, a TI on the material or PP warehouse, or no material lines
      // stop posting after loading what exists; prva and druga are set so citanje does not search
      // again.
      if (vrprom == 1 || vrprom == 3) {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
          prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
          radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

        dodajUslov("SKLAID", prsid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
          prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

        if (prs_pp != 0) {
          dodajUslov("SKLAID", prsid_pp);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          rs = readTab("promet");
          slogPronadjen = !rs.isEmpty();
          if (slogPronadjen) {
            prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            naEkran();
            sumiranjeIzMalproma();
            SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI NA SKLADIŠTU POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
            prva = true;
            druga = true;
            SwingUtil.setFocusTo(txtDpo, true);
            return;
          }
        }
        // Reached only when no document exists, so slogPronadjen is false here and prometidDonja
        // becomes 0.
        if (treb_pro.getRowCount() == 0) {
          prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }
      }
      // Mode 2: an existing PU with the material or PP warehouse as PRSID stops posting and is
      // loaded instead.
      if (vrprom == 2) {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
          prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
          radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
          treca = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }
        if (prs_pp != 0) {
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid_pp);
          rs = readTab("promet");
          slogPronadjen = !rs.isEmpty();
          if (slogPronadjen) {
            prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
            naEkran();
            sumiranjeIzMalproma();
            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI IZ SKLADIŠTA POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
            treca = true;
            SwingUtil.setFocusTo(txtDpo, true);
            return;
          }
        }
      }
      // Posting checks stock in the "U" mode; a failure names the first article that would exceed
      // its stock.
      var_akcija = "U";
      String kontrola = kontrolaLagera();
      if (!kontrola.equalsIgnoreCase("OK")) {
        SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
        SwingUtil.setFocusTo(txtRbr, true);
        return;
      }
      // Mode 1 writes the products as TU on the main warehouse, then the materials as TI on each
      // line's warehouse.
      if (vrprom == 1) {
        double izpdvw = 0.00, razcenw = 0.00, pompdv = 0.00, pomiznd = 0.00;
        // The VAT rate comes from porez through the product's POREZID, read without a row index,
        // and serves every product row.
        dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
        CursorTableModel rs = readTab("nomen");
        porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
        dodajUslov("ID", porezid);
        CursorTableModel porez = readTab("porez");
        double pdv = !porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0;
        // For a warehouse of type "M" the total value holds VAT and a margin over the material
        // cost: with 117.00 at 17 percent, izpdvw is 117 times 17 over 117, giving 17.00, and with
        // materials worth 80.00, razcenw is 100 times (100 minus 80) over 80, giving 25.00.
        if (vrsta_skla.equalsIgnoreCase("M")) {
          izpdvw = NumberUtil.round((saldoVrijednost * pdv / (100 + pdv)), 2);
          razcenw = NumberUtil.round(100 * ((saldoVrijednost - izpdvw) - saldoVrijednost1) / (saldoVrijednost1), 2);
        }
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
          if (vrsta_skla.equalsIgnoreCase("M")) {
            // The same split per row: 58.50 carries 8.50 VAT, and (58.50 minus 8.50) over 1.25
            // gives a net 40.00; IZNRAZD then gets 58.50 minus 8.50 minus 40.00, giving 10.00.
            pompdv = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100 + pdv)), 2);
            pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + razcenw / 100), 2);
          }
          SystemOut.println("*pomiznd------" + pomiznd);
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
          // A failed header insert ends posting without the final message; rows already written
          // stay.
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          // The header is looked up again by the same key to get its ID, which ties the detail row
          // to it.
          rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          // Product rows are numbered 1, 2, 3 in model order; the material rows below keep their
          // own Rbr.
          dodajUslov("RBR", i + 1);
          SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          // Outside apoteka and type "M", prices are the row value over Kol and the amounts are
          // the row value: 49.50 over 12 gives 4.125.
          if (!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
            dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND")
                    / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost"))
                    / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND")
                    / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost"))
                    / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
            dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          } else {
            // For type "M" the net amount pomiznd replaces the row value in prices and amounts;
            // for apoteka with another type the row value is used.
            dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd
                    : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd
                    : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));

            dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          }
          // Only the first product row carries the total material value in IZNVELD.
          if (i == 0) {
            dodajUpis("IZNVELD", NumberUtil.round(saldoVrijednost1, 2));
          }
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("RAZCEN", (vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0));
          dodajUpis("IZNRAZD", (vrsta_skla.equalsIgnoreCase("M")
                  ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0));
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
        // Each material line goes out as TI on its own warehouse with its own Rbr, quantity, price
        // and value.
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
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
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
      // Mode 2 writes a mirrored pair per material line: PU on the main warehouse with the line's
      // warehouse as PRSID, then PI on the line's warehouse with sklaid as PRSID.
      if (vrprom == 2) {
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
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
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
          SystemOut.println("KNJIZENJE2" + dpo + i);
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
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
      // Mode 3 turns mode 1 around: materials come in as TU on the main warehouse with their
      // percent in PROCISKORISTENJA, and the products go out as TI on the material warehouse.
      if (vrprom == 3) {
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
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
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
        for (int i = 0; i < zbir_treb.getRowCount(); i++) { //sumirana trebovanja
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
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", prsid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          // Products are numbered 1, 2, 3 in zbir_treb order.
          dodajUslov("RBR", i + 1);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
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

      JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
    }

  }

    /**
     * After a successful action, a deleted document restarts the form from the warehouse field,
     * which rebuilds both models; otherwise the footer Rbr step proposes the next line number.
     */
    @Override
    public void posleUspeleAkcije() {

        if (brisanje1) {

            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
            brisanje1 = false;
        } else {

            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
            
        }
    }

    /**
     * Deletes the posted detail rows of every document tied to this number, after a stock check in
     * the "B" mode. Returns the result of the last deleteTab, which stays false when no row was
     * listed.
     */
    @Override
    public boolean brisanjeDok() {
        boolean result = false;
        var_akcija = "B";
        String kontrola = kontrolaLagera();
        // When Dodatak.piramida() returns true the deletion goes ahead whatever the stock check
        // found.
        if(Dodatak.piramida()) {
            kontrola = "OK";
        }
        if (!kontrola.equalsIgnoreCase("OK")) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !"+kontrola);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (vrprom == 1 || vrprom == 3) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            SystemOut.println("PROMETID1****" + (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0));
            int par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

            SystemOut.println("PRPMETID2***" + par_prometid);
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            // For each listed Rbr, insertTab is called with SIFKOR set to Procedure.kor_javna for
            // that PROMETID and RBR, then deleteTab is called for the same key.
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }
            // Next the outgoing TI on the material warehouse, and below it the TI on the PP
            // warehouse when one is set.
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            SystemOut.println("PETLJA2");
            par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }
            if (prs_pp != 0) {
                dodajUslov("SKLAID", prsid_pp);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                SystemOut.println("PETLJA2");
                par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                params = new ArrayList<>();
                params.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");

                }
            }
        }
        // Mode 2 handles up to four documents: PU and PI for the material warehouse, and the same
        // pair for the PP warehouse when one is set.
        if (vrprom == 2) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            int par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = findCol("promet", "ID");
            par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }

            if (prs_pp != 0) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid_pp);
                rs = findCol("promet", "ID");
                par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                params = new ArrayList<>();
                params.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");

                }

                dodajUslov("SKLAID", prsid_pp);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", sklaid);
                rs = findCol("promet", "ID");
                par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                params = new ArrayList<>();
                params.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");

                }
            }
        }
        // sumiranje refreshes the tables after the deletion.
        sumiranje();

        SwingUtil.setFocusTo(txtSifras, true);
        SystemOut.println("PETLJA4");
        // posleUspeleAkcije reads this to restart from the warehouse field.
        this.brisanje1 = result;
        return result;


    }

    /**
     * Asks to confirm deletion of the whole requisition; declining returns focus to the footer
     * Rbr.
     */
    @Override
    public void deleteDokPressed(Component control) {

        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");

        if (!potvrda) {

            SwingUtil.setFocusTo(txtRbr, true);

            return;

        }
        super.deleteDokPressed(control);

    }

    /**
     * Stampa se izabrani izvestaj
     */
    @Override
    public void printPressed(Component control) {
        // The header must be valid through the work order before a report is offered.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }
        String izbor = " ";
        String report = " ";
        String sql = " ";
        // The chosen text selects the report name, its parameters and its SQL; a text matching
        // none leaves report and sql as a single space.
        IzborDialog id = new IzborDialog(application.getMainFrame(),
            "Štampa trebovanja",
            "Štampa trebovanja sa specifikacijom po grupama",
            "Štampa primke gotovog proizvoda",
            "Štampa radnog naloga",
            "Štampa radnog naloga sa normativom repromaterijala",
            "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            ArrayList<Object> params = new ArrayList<>();

            // Both of these reports share one query and differ only in the report name.
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || (izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja"))) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                    report = "IzvProizTrebovanjeSerija";
                } else {
                    report = "IzvProizTrebovanjeIskoristenost";
                }

                paramsMap.put("sifra_skladista", ((vrprom == 2) ? 0 : sifras));//Ako je PU onda je sklaid 0 
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("sifra_prs_pp", prs_pp);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                // Parameters follow the placeholders of each SELECT in turn: warehouse, year when
                // Opcije.viseGodina, number, vrprom twice and the partner warehouse. This first
                // block is the main warehouse with prsid as partner.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                // Second block: the material warehouse with sklaid as partner.
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                // Third block only when a PP warehouse exists, matching the third SELECT added
                // under the same test.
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

                // INDIKATOR '0' marks the rows of the main warehouse document, '1' the material
                // warehouse and '1.1' the PP warehouse; ORDER BY 1,2 sorts by that marker and then
                // RBR. The ?<>2 and ?=2 pairs pick TU or TI for modes 1 and 3, and PU or PI with
                // the partner PRSID for mode 2.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                    + " UNION "
                    + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                    + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + ((prs_pp == 0) ? "" : (
                    " UNION "
                    + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "))
                    + " ORDER BY 1,2 ";

            } else if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanjeSerija";

                paramsMap.put("sifra_skladista", ((vrprom == 2) ? 0 : sifras));//Ako je PU onda je sklaid 0 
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
                // The group totals repeat the material and PP blocks, one parameter set per '2'
                // SELECT.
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
                // '2' rows sum IZNMALD per group code G.SIFRA; expressions such as
                // PS.NOMENID-PS.NOMENID give a numeric 0 so the UNION columns line up, and ORDER
                // BY 1,2,3 adds the code as third key.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                    + " UNION "
                    + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                    + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + ((prs_pp == 0) ? "" : (
                    " UNION "
                    + " SELECT ('1.1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                    + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "))
                    + " UNION "
                    + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,"
                    + " SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,(' ') SERIJA"
                    + " FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + " GROUP BY G.SIFRA "
                    + ((prs_pp == 0) ? "" : (
                    " UNION "
                    + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, "
                    + "SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID,(' ') SERIJA FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                    + " GROUP BY G.SIFRA "))
                    + " ORDER BY 1,2,3 ";
            } else if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                // This report uses only the main warehouse block, so one parameter set.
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

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO,PS.SERIJA  from promets AS PS "
                    + " LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "
                    + " WHERE  "
                    + "P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                    + " AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                    + " ORDER BY N.SIFRA ";

            } else if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                // The work order report reads radnal directly by warehouse, year when set, and
                // number.
                report = "RadniNalogSerija";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD  FROM radnal "
                    + " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "
                    + " LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "
                    + " WHERE  "
                    + "RADNAL.SKLAID = ? " + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "") + " AND "
                    + " RADNAL.BROJ = ? "
                    + " ORDER BY RADNAL.RBR ";
            } else if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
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

                // '0' rows sum the product quantities; '1' rows sum work order quantity times the
                // sastav norm per component, so 12 times 0.25 gives 3.
                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS FROM radnal AS R "
                    + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                    + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                    + "WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                    + " GROUP BY 1,2"
                    + " UNION"
                    + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                    + " FROM radnal AS R"
                    + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                    + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                    + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                    + " WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                    + " GROUP BY 1,2";
            }
            // The report runs only if the print dialog is confirmed, with its title added to the
            // parameters.
            StampaDialog sd = new StampaDialog(application.getMainFrame(),
                report,
                izbor);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            }

        }

    }

    /**
     * Postavlja polja procenta izkoristenja na vidljivo (samo za vrprom 3) ili nije vidljivo.
     */
    private void iskoristenjeVidljivo() {
        // Outside mode 3 the blank spacers take the place of the hidden percent fields.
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
