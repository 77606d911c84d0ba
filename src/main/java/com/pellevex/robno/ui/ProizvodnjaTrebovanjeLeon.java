package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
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
import com.pellevex.basetools.ui.SystemOut;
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
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;

/**
 * Subclass of PrometFrame that fills in its entry hooks (saEkrana, naEkran, citanje,
 * citanjeStavke, upis, brisanje, brisanjeDok, posleUspeleAkcije, printPressed). Every database
 * read or write here is preceded by its own run of dodajUslov for key columns and dodajUpis for
 * written columns, so the conditions are rebuilt right before each readTab, findCol, insertTab or
 * deleteTab call; a new query should build its conditions the same way, immediately before its
 * call.
 */
@SuppressWarnings("serial")
public class ProizvodnjaTrebovanjeLeon extends PrometFrame {
	private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * Bill-of-materials rows for one product and phase: each row gives a component (Nomenid) and
	 * its Kol per unit of product. sumiranjeIzSastavnice fills the three placeholders in order
	 * with Procedure.sifra_preduzeca, the zbir_treb row's Proizvodid and its Fazaid, then
	 * multiplies Kol by that row's product quantity.
	 */
	private String SQL_LISTA="SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid'"+
			",S.FAZAID AS 'Fazaid' FROM sastav AS S"+
			" LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID"+
			" LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID"+
			" WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";
	
	// Products of a work order summed per article; the year filter is added only when several years are kept
	private String SQL_MALALISTA="SELECT N.SIFRA AS 'Proizvod',"+
    (Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))":"N.NAZIV")+" AS 'Naziv',F.SIFRA AS 'Faza',"+
	"SUM(R.KOL) AS 'Kol',0.00 AS 'Cijena',0.00 AS 'Vrijednost',R.NOMENID AS 'Proizvodid',F.ID AS 'Fazaid',0.00 IZND,N.OZNAKA "+
	" FROM proizvodi_rn AS R"+
	" LEFT OUTER JOIN faza AS F ON R.NOMENID=F.PROIZVODID AND F.SIFRA=1"+
	" LEFT OUTER JOIN nomen AS N ON R.NOMENID=N.ID"+
	(Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+
	" WHERE R.SKLAID = ? "+(Opcije.viseGodina?" AND R.GODINA=? ":"")+" AND R.RADNI_NALOG=? AND R.DPO=? "+
	" GROUP BY N.SIFRA";
	
	/**
	 * Reloads the product list of an already booked document from its promets lines by PROMETID.
	 * The aliases match the ten columns that konstruisiZbir_treb creates, so the returned model
	 * can take zbir_treb's place directly; Faza comes from the line's FAZAID, and the name gains
	 * the opisn and velicina names when the Dodatak switch is on.
	 */
	private String SQL_SELEKCIJA = "SELECT N.SIFRA AS 'Proizvod',"+
    (Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))":"N.NAZIV")+" AS 'Naziv',F.SIFRA AS 'Faza',"+
	"PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA "+
	" FROM promets AS PS"+
	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
	" LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"+
	(Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+
	" WHERE PS.PROMETID=? ORDER BY PS.RBR ";

	/**
	 * Reloads the material lines of a booked document by PROMETID in Rbr order, with aliases
	 * matching the treb_pro column names read elsewhere. Zalihe is filled with PS.KOL, the same
	 * value as Norm_Kolicina, not with a stock figure. Rbr must stay the first column, because the
	 * next free Rbr is read from column 0 at txtRbr.
	 */
	private String SQL_SELEKCIJA1 = "SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',"+
	"PS.KOL AS 'Zalihe', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',"+
	"P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,PS.POREZID AS 'Porezid' "+
	" FROM promets AS PS"+
	" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"+
	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID"+
	" LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"+
	" WHERE PS.PROMETID=? ORDER BY PS.RBR";
	/**
	 * Lists the Rbr and amounts of all promets lines under one header ID; brisanjeDok runs it once
	 * per header and deletes each listed line by PROMETID and Rbr.
	 */
	private String SQL_BRISANJE="SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";

	/**
	 * Company year copied from Procedure.godina_preduzeca in the constructor; it joins promet,
	 * lager and document-number lookups only when Opcije.viseGodina is on, and the SQL strings add
	 * or omit their GODINA placeholder on the same flag so the parameter lists line up.
	 */
	private int godina = 0;
	/**
	 * ID of the "TU" header found for sklaid and the document number; sumiranjeIzMalproma reloads
	 * zbir_treb from it for movement type 1.
	 */
	private int prometid = 0;
    /**
     * ID of the "TI" header (types 1 and 3) or the "PU" header (type 2); sumiranjeIzMalproma loads
     * treb_pro from it.
     */
    private int prometidDonja = 0;
	/**
	 * Code typed in the first header field; unosIspravanDo resolves it through the skla table into
	 * sklaid and vrsta_skla.
	 */
	private int sifras = 0;
	/**
	 * skla ID of the product-side code; 0 means the code was not found and stops validation at
	 * txtSifras.
	 */
	private int sklaid = 0;
	/**
	 * skla ID resolved from prs, the repromaterijal side; stock and prices of materials for types
	 * 1 and 2 are read from this skla.
	 */
	private int prsid = 0;
	/**
	 * Movement type 1, 2 or 3, checked once validation passes txtVrprom; it decides which headers
	 * are written, where prices come from and whether treb_pro has an Iskoristenost column.
	 */
	private int vrprom = 0;
	/**
	 * Code typed in the third header field, resolved into prsid and prsVrsta.
	 */
	private int prs = 0;
	/**
	 * Document number shared by every header this form books; 0 is rejected once validation passes
	 * txtDok.
	 */
	private int dok = 0;
	/**
	 * Date parsed from txtDpo; null when the text is not a date, which validation rejects before
	 * txtRadNal.
	 */
	private Date dpo = null;
	/**
	 * Work order number; it keys SQL_MALALISTA and is written as BR_NAL on every header. 0 is
	 * rejected.
	 */
	private int radnal = 0;
	/**
	 * Product code typed in the header; 0 is allowed once zbir_treb has rows and, on reaching
	 * txtFaza, ends product entry.
	 */
	private int proizvod = 0;
	private String proizvodNaziv = "";
	private String oznakaArtikla = "";
	/**
	 * nomen ID of proizvod; together with fazaid it identifies a zbir_treb row.
	 */
	private int proizvodid = 0;

	/**
	 * nomen ID of the product typed on the material line (proizvod_a); with faza_aid it names the
	 * zbir_treb row a material line belongs to, and upis, brisanje and the line checks match on
	 * this pair.
	 */
	private int proizvod_aid = 0;	
	
	/**
	 * PROIZVOD column of the last product read from nomen; a product is accepted only when it
	 * equals "P", ignoring case.
	 */
	private String proiz = "";
	private int faza = 0;
	private int fazaid = 0;
	/**
	 * Phase description shown next to txtFaza.
	 */
	private String fazaNatpis = "";
	/**
	 * Quantity, price and value of the header product; entering txtKol loads them from the stored
	 * row, and entering txtVRed writes them back into zbir_treb.
	 */
	private double kol = 0;
	private double cijena = 0;
	private double vred = 0;
	/**
	 * VRSTA_SKLADISTA of sklaid; "M" switches type 1 booking to the PDV and price-difference path,
	 * and the value is passed to price lookups on sklaid.
	 */
	private String vrsta_skla = "";

	/**
	 * prva and druga mark that citanje already found the "TU" or "TI" header, treca the "PU"
	 * header, so each search and its warning run once; unosIspravanDo clears all three whenever
	 * validation gets past the document number. postoji is used only inside the txtFaza_a check.
	 */
	private boolean prva, druga, treca,postoji;

    /**
     * Sum of zbir_treb Vrijednost from podesiSaldo; for type 1 booking on an "M" skla it is the
     * gross figure the PDV is taken from.
     */
    private double saldoVrijednost = 0;
    /**
     * Sum of zbir_treb Kol from podesiSaldo; in type 3 every utilisation percentage is a material
     * quantity divided by this total, so it must be current before lines are built or edited.
     */
    private double saldoKolicina = 0;
    /**
     * Total Vrijednost of treb_pro from popuniSaldo; used as the material cost in the "M"
     * price-difference formula and written once as IZNVELD.
     */
    private double saldoVrijednost1 = 0;
    /**
     * Total Norm_Kolicina of treb_pro from popuniSaldo, shown in txtSaldoKol1.
     */
    private double saldoKolicina1 = 0;
    
    /**
     * Rbr of the material line being edited; upis, brisanje and citanjeStavke find lines in
     * treb_pro by this number.
     */
    private int rbr = 0;
    /**
     * Material code typed on the line; entering txtProizvod_a resolves it into nomenid,
     * sifranNatpis, jedinicaMjere and porezid.
     */
    private int sifran = 0;
    private String sifranNatpis = "";
    /**
     * nomen ID of the line's material; written into the Nomenid column and used for the lager and
     * price lookups.
     */
    private int nomenid = 0;
    private String jedinicaMjere = "";
    /**
     * Product code on the material line, resolved into proizvod_aid when txtFaza_a is entered.
     */
    private int proizvod_a = 0;
	
	private int faza_a = 0;
	/**
	 * faza ID of faza_a under proizvod_aid, set when the line reaches txtProcenatIskoristenja or
	 * txtNorKol.
	 */
	private int faza_aid = 0;
	/**
	 * VRSTA_SKLADISTA of prsid; passed to price lookups on prsid and, when "P", makes the stock
	 * value come from the lager value columns.
	 */
	private String prsVrsta = "";
	/**
	 * Quantity of material on the line (Norm_Kolicina); in type 3 it can be derived from the
	 * utilisation percentage.
	 */
	private double norKol = 0;
	/**
	 * Stock of the line's material in prsid: KOLUL minus KOLIZ rounded to 3 decimals, or 0 without
	 * a lager row.
	 */
	private double zalihe = 0;
	/**
	 * Unit price of the line's material; from the price lookup at the phase step, or derived back
	 * from the typed amount once validation passes txtIznmald.
	 */
	private double malcen = 0;
	/**
	 * Line amount; norKol times malcen rounded to 2 decimals when txtIznmald is entered, or the
	 * typed text that upis reads.
	 */
	private double vrijednost = 0;
	/**
	 * Booking button; printPressed compares aControl with this field to decide whether to book.
	 */
	private JButton btnKnjizenje;
    /**
     * True when the header product and phase are not yet in zbir_treb, so entering txtVRed appends
     * a row through osvjeziGrid instead of updating one.
     */
    private boolean dodajUGrid;
    /**
     * Set when focus reaches txtRbr; if focus then lands on txtVRed, that step resets rbr and
     * sends focus back to txtProizvod instead of saving the product.
     */
    private boolean bioNaRbr;

    /**
     * Stock of the current component while sumiranjeIzSastavnice builds lines.
     */
    private double zalihew = 0;
	
    /**
     * Price of the current component while sumiranjeIzSastavnice builds lines, copied from
     * Procedure.pom_prodajna_cena.
     */
    private double prodajna_cijena=0;
    /**
     * Running Rbr for lines made from the bill of materials; reset to 0 on each expansion, so
     * generated lines are numbered 1, 2, 3 in creation order.
     */
    private int rbrPomSastav=0;
    /**
     * nomen SIFRA, NAZIV, JM and POREZID of the component or product last read; each lookup leaves
     * 0 or an empty string when the ID is not found.
     */
    private int nomen_sifra=0;
    private String nomen_naziv="";
    private String nomen_jm="";
    private int nomen_porezid=0;
    /**
     * Per-product sum of line values inside sumiranje.
     */
    private double pom_iznmaldw=0;
    private boolean pronasaoFazu;
    /**
     * Action code handed to Procedure.lagerKontrola: "U" when booking, "B" when deleting the
     * document.
     */
    private String var_akcija="";
    /**
     * Set when entering txtCijena removed a product row through quantity 0; while it is true,
     * entering txtProizvod neither reloads the work order nor reprices zbir_treb. Entering
     * txtRadNal clears it.
     */
    private boolean brisanje;
    /**
     * POREZID of the line's material, stored in new treb_pro rows; type 1 booking reuses the field
     * for the product's tax lookup.
     */
    private int porezid = 0;
    
    /**
     * Result of the last brisanjeDok; posleUspeleAkcije sends focus to txtSifras when it is true
     * and to txtRbr otherwise.
     */
    private boolean brisanje1 = false;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtRadNal;
	
	private JTextField txtProizvod;
	private JTextField txtFaza;
	private JTextField txtKol;
	private JTextField txtCijena;
	private JTextField txtVRed;
	
	private JTextField txtProizvodNatpis;
	private JTextField txtFazaNatpis;
	private JTextField txtSaldoKol,txtSaldoVred;
	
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
	
	private JTextField txtSaldoKol1,txtSaldoVred1;
	
	private JButton btnDeleteDok;
	
	/**
	 * Utilisation percentage on the line, used only for movement type 3; it and norKol are
	 * converted into each other through saldoKolicina.
	 */
	private double procenatIskoristenja=0;
	private JTextField txtProcenatIskoristenja;
	private JLabel lblProcenatIskoristenja;
	private JLabel lblProcenatIskoristenjaPrazno1;
	private JLabel lblProcenatIskoristenjaPrazno;
	private JLabel lblSaldoProcenatIskoristenja;
	private JLabel lblSaldoProcenatIskoristenjaPrazno;
	private JTextField txtSaldoProcIskoristenja;
	/**
	 * Sum of the Iskoristenost column; popuniSaldo colours its field red above 100.
	 */
	private double saldoProcenatIskoristenja;
	/**
	 * Created on first use by getTableMala, which layoutComponentsUnos calls while building the
	 * panel.
	 */
	private JTable tblSpisakMali;
	
	/**
	 * Sets the title and header hint, reads the company year, hides the utilisation fields while
	 * vrprom is still 0, sizes the window and puts focus on the first header field.
	 */
	public ProizvodnjaTrebovanjeLeon(Application aApp) {
		super(aApp);
		setTitle("UNOS TREBOVANJA PROIZVODNJE");
		godina = Procedure.godina_preduzeca;
		
		lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
		panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
		// The title font drops one point when Procedure.fw is below 1.1, e.g. size 12 becomes 11
		// at fw 1.0.
		podesiNaslov((Procedure.fw<1.1?lNaziv.getFont().getSize()-1:lNaziv.getFont().getSize()));
		iskoristenjeVidljivo();
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Products to make: one row per product and phase with Kol, Cijena, Vrijednost and IZND; shown
	 * in the small table and the source for expanding the bill of materials.
	 */
	CursorTableModel zbir_treb;
	/**
	 * Rows of SQL_MALALISTA for the current work order, merged into zbir_treb when txtProizvod is
	 * entered.
	 */
	CursorTableModel pom_radnal;
	/**
	 * Material lines, one per Rbr, shown in the main table and written as promets lines on
	 * booking.
	 */
	CursorTableModel treb_pro;
	/**
	 * sastav rows for the zbir_treb row being expanded.
	 */
	CursorTableModel pom_sastav;
	/**
	 * promets lines of the header being deleted in brisanjeDok.
	 */
	CursorTableModel pom_malprom;

	/**
	 * Builds every field and its document. Editable fields register ProveraUnosaListener for this
	 * frame, code fields add NazivPoKljucuListener to show the name looked up by code, and
	 * BrowseListener or KeyListeners.poveziBrowseArtikal let the user pick a code from a list; the
	 * skla browse is limited to Procedure.sifra_preduzeca.
	 */
	@Override
	protected void initComponents() 
	{
		// Created without columns; configureTableMala and configureTable skip a model with no
		// columns until konstruisiZbir_treb or a reload gives it some.
		zbir_treb = new CursorTableModel();
	
		tblSpisak = getTable(5,6,270);
		tblSpisak.setModel(zbir_treb);
		
		txtSifras = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(188);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",new String[] {"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(54,true,SwingConstants.RIGHT);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(162);
		
		txtPrs = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(162);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsNatpis,"SKLA","SIFRA","NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA",new String[] {"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		
		txtDok = SwingUtil.createSelectAllTextField(82,true,SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
		
		txtDpo = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
                
        txtRadNal = SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        txtRadNal.setDocument(new NumberDocument(5));
		
		txtProizvod = SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));
		
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(163);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod,txtProizvodNatpis,"NOMEN","SIFRA","NAZIV"));
		
		KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid,godina,potvrda);

		txtFaza = SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
		
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(145);
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA","SIFRA","OPIS",application,"proizvodnja.proiz_faza"));

		txtKol = SwingUtil.createSelectAllTextField(72,true,SwingConstants.RIGHT);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9,3));
		
		txtCijena = SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
        txtCijena.setDocument(new NumberDocument(9,3));
		
		txtVRed = SwingUtil.createSelectAllTextField(89,true,SwingConstants.RIGHT);
        txtVRed.addFocusListener(new ProveraUnosaListener(this));
        txtVRed.setDocument(new NumberDocument(9,3));
		
		txtSaldoKol = SwingUtil.createReadOnlyTextField(112,SwingConstants.RIGHT);
		txtSaldoKol.setDocument(new NumberDocument(8,3));
		
		txtSaldoVred = SwingUtil.createReadOnlyTextField(112,SwingConstants.RIGHT);
		txtSaldoVred.setDocument(new NumberDocument(8,3));
		
		txtRbr = SwingUtil.createSelectAllTextField(45,true,SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
		
		txtSifran = SwingUtil.createSelectAllTextField(79,true,SwingConstants.RIGHT);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,txtSifranNatpis,"NOMEN","SIFRA","NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);
		
		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
		// A second NazivPoKljucuListener on the same code fills the unit of measure from JM.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,txtJedinicaMjere,"NOMEN","SIFRA","JM"));
		
		txtProizvod_a = SwingUtil.createSelectAllTextField(59,true,SwingConstants.RIGHT);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod_a.setDocument(new NumberDocument(6));
		// The line product code writes its name into txtProizvodNatpis, the same caption field the
		// header product uses.
		txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a,txtProizvodNatpis,"NOMEN","SIFRA","NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid,godina,potvrda);
		
		txtFaza_a = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
        txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));
        
        txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
        txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
        txtProcenatIskoristenja.setDocument(new NumberDocument(9,3));
		
		txtNorKol = SwingUtil.createSelectAllTextField(82,true,SwingConstants.RIGHT);
        txtNorKol.addFocusListener(new ProveraUnosaListener(this));
        txtNorKol.setDocument(new NumberDocument(8,8));
		
		txtZalihe = SwingUtil.createReadOnlyTextField(82,SwingConstants.RIGHT);
		txtZalihe.setDocument(new NumberDocument(8,3));
		
		txtVredLager = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
		txtVredLager.setDocument(new NumberDocument(8,3));
		
		txtMalcen = SwingUtil.createReadOnlyTextField(77,SwingConstants.RIGHT);
		txtMalcen.setDocument(new NumberDocument(8,5));
		
		txtIznmald = SwingUtil.createSelectAllTextField(108,true,SwingConstants.RIGHT);
        txtIznmald.addFocusListener(new ProveraUnosaListener(this));
        txtIznmald.setDocument(new NumberDocument(9,3));
        // Tab from the amount field goes to the first button in pnlButtons, ending line entry.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
        txtSaldoKol1.setDocument(new NumberDocument(8,8));
        
        txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
        txtSaldoProcIskoristenja.setDocument(new NumberDocument(9,3));
        
        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100,SwingConstants.RIGHT);
        txtSaldoVred1.setDocument(new NumberDocument(8,8));
        
        // Delete-document button; naEkran can hide it when deletion is forbidden for found
        // documents.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
        btnDeleteDok.setBackground(new Color(97,168,255));
	}

	/**
	 * Bottom strip: the booking and delete buttons, the optional second booking button when
	 * Opcije.knjizenje is on, and the treb_pro totals; label widths are narrower when that extra
	 * button is present.
	 */
	protected void layoutComponentsSaldo(Container container) {
        JPanel panel = createGridPane(1,1);
        JPanel panel1 = createFlowPane();
        
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje     ", ""));

        panel1.add(btnKnjizenje);
        panel1.add(btnDeleteDok);
        if(Opcije.knjizenje){
            // Its label must match the "Knjiženje Fik" test in printPressed, ignoring case, which
            // opens Knjizenje instead of booking here.
            panel1.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje FIK", "",ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));   
        }
        // The utilisation caption and its blank partner are kept in fields so iskoristenjeVidljivo
        // can swap them.
        lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja:",(Opcije.knjizenje?140:172));
        panel1.add(lblSaldoProcenatIskoristenja);
        panel1.add( txtSaldoProcIskoristenja);
        lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" " ,(Opcije.knjizenje?140:223));
        panel1.add(lblSaldoProcenatIskoristenjaPrazno);
        
        panel1.add(SwingUtil.createJLabel("Količina:", (Opcije.knjizenje?130:171)));
        panel1.add( txtSaldoKol1);
        
        panel1.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
        panel1.add( txtSaldoVred1);
        
        panel.add(panel1);
        container.add(panel);
    }

    /**
     * Lays out three header rows, the scrollable zbir_treb table, product totals and the material
     * line editor. The editor is two rows, captions above and input fields below in the same
     * order, so a field added to one row needs its caption added to the other at the same place to
     * keep them aligned.
     */
    protected void layoutComponentsUnos(final Container container) {

        JPanel content = createBorderPane();
        JPanel content1 = createGridPane(3, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla proizvoda:", 93));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Vr.prom:", 52));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Skla repromaterijala:", 140));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 93));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum:", 204));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Rad.nal:", 277));
        row.add(txtRadNal);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvod:", 93));
        row.add(txtProizvod);
        row.add(txtProizvodNatpis);
        row.add(SwingUtil.createJLabel("Faza:", 52));
        row.add(txtFaza);
        row.add(txtFazaNatpis);
        row.add(SwingUtil.createJLabel("Kol:", 26));
        row.add(txtKol);
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 42));
        row.add(txtCijena);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 48));
        row.add(txtVRed);
        content1.add(row);

        content.add(content1, BorderLayout.NORTH);

        JPanel content2 = createBorderPane();

        // getTableMala creates the small table here on first call, bound to zbir_treb.
        content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));

        content.add(content2, BorderLayout.CENTER);

        JPanel content3 = createGridPane(3, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Količina:", 561));
        row.add(txtSaldoKol);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 163));
        row.add(txtSaldoVred);
        content3.add(row);

        row = createFlowPane();
        // Blank labels are visible only while the utilisation field is hidden;
        // iskoristenjeVidljivo swaps them with the utilisation caption and field.
        lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno);
        row.add(SwingUtil.createJLabel("RBr", txtRbr));
        row.add(SwingUtil.createJLabel("Repromat.", txtSifran));
        row.add(SwingUtil.createJLabel("", txtSifranNatpis));
        row.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
        row.add(SwingUtil.createJLabel("Faza", txtFaza_a));
        lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.", txtProcenatIskoristenja);
        row.add(lblProcenatIskoristenja);
        row.add(SwingUtil.createJLabel("Nor.Količina", txtNorKol));
        row.add(SwingUtil.createJLabel("", txtJedinicaMjere));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
        row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));
        row.add(SwingUtil.createJLabel("Iznos", txtIznmald));
        content3.add(row);

        row = createFlowPane();
        lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno1);
        row.add(txtRbr);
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
     * Parses every input field into its member; empty or unparsable numbers become 0 and dpo comes
     * from Util.strToDate. txtIznmald is not read here, so upis and the last validation step read
     * it themselves.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0.0d);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0d);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.0d);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0.0d);

        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);

        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0.0d);
    }

    /**
     * Shows the header found by citanje: date and work order only when slogPronadjen, otherwise
     * the product entry fields are reset.
     */
    public void naEkran() {
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
        txtRadNal.setText(slogPronadjen ? radnal + "" : "");

        if (!slogPronadjen) {
            txtProizvodNatpis.setText("");
            txtFaza.setText("0");
            txtFazaNatpis.setText("");
            txtRadNal.setText("0");
            txtKol.setText("0");
        }

        // Users with ovlascenje 4 keep the delete button as it is; for others it is hidden only
        // when the ZABRANJENO_BRISANJE option is on and a document was found.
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
     * Rebuilds treb_pro from scratch by expanding every zbir_treb row through the bill of
     * materials. Each component's quantity is sastav Kol times the product Kol rounded to 3
     * decimals, and its value is that quantity times the component price rounded to 2; e.g. 0.25
     * per unit for 40 units gives 10.000, and at price 1.2345 a value of 12.35. Each product row's
     * IZND collects the values of its components. Types 1 and 2 price and stock components in
     * prsid, type 3 in sklaid.
     */
    public void sumiranjeIzSastavnice() {

        konstruisiTreb_pro();
        rbrPomSastav = 0;

        boolean sumirajArtikle = false;

        // Nomenid -> row index in treb_pro, used to merge repeated articles
        HashMap<String, Integer> sumArtikliMap = new HashMap<String, Integer>();

        // Merging repeated components applies only without Opcije.cenakost and when the two typed
        // skla codes differ, and then only if the SUMIRANJE_ARTIKALA_NA_TREBOVANJU option is on;
        // otherwise every component stays a separate line under its own Proizvodid and Fazaid,
        // which sumiranje sums back per product.
        if (!Opcije.cenakost && sifras != prs) {
            sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
        }

        // izndw restarts at 0 for each product row, so IZND holds only that row's components.
        double izndw = 0;
        int i;
        for (i = 0; i < zbir_treb.getRowCount(); i++) {
            izndw = 0;

            SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()" + zbir_treb.getRowCount());

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            params.add(Integer.valueOf(zbir_treb.getIntAtCol(i, "Proizvodid")));
            params.add(Integer.valueOf(zbir_treb.getIntAtCol(i, "Fazaid")));
            // pom_sastav is replaced for every product row; a product with no sastav rows adds no
            // lines.
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);

            int j;
            CursorTableModel rs;
            for (j = 0; j < pom_sastav.getRowCount(); j++) {

                if (vrprom != 3) {
                    int decimaleCijena;
                    // Price decimals come from the PROIZVODNJA_DECIMALE_CIJENA option when it is
                    // on, otherwise 5.
                    if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) {
                        decimaleCijena = Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                    } else {
                        decimaleCijena = 5;
                    }

                    // cenaNomen leaves its result in Procedure.pom_prodajna_cena, read on the next
                    // line, so no other price lookup may run in between.
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), prsid, godina, prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);

                    // Stock condition: the component in prsid, plus the year when several years
                    // are kept.
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }

                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                    rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();

                    // Stock is KOLUL minus KOLIZ rounded to 3 decimals, e.g. 120.5 in and 80.25
                    // out gives 40.25; no lager row gives 0.
                    zalihew = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                }

                // Type 3 prices and stocks the component in sklaid with vrsta_skla, uses the
                // lookup without a decimals argument, and leaves price and stock unrounded.
                if (vrprom == 3) {
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
                    prodajna_cijena = Procedure.pom_prodajna_cena;

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }

                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                    rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();

                    zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0;
                }

                // Component code, name, unit and tax ID from nomen; a nomen ID with no row leaves
                // 0 and empty strings in the line.
                dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
                rs = readTab("nomen");
                nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
                nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

                boolean nasao = false;
                if (sumirajArtikle) {
                    String keySumNumber = pom_sastav.getStringAtCol(j, "Nomenid");

                    // A key seen before means a line already exists: its quantity and value grow
                    // by this component's share, and the current product row's IZND grows too. The
                    // stored index is the map size at first sight, which equals the treb_pro row
                    // index because each new key appends exactly one row; e.g. components A, B, A
                    // give A at 0, B at 1, and the second A adds into row 0.
                    if (sumArtikliMap.get(keySumNumber) != null) {
                        int redw = sumArtikliMap.get(keySumNumber);
                        treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") + pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3), redw, "Norm_Kolicina");
                        if (vrprom == 3) {
                            // In type 3 the merged line's utilisation is recomputed from its new
                            // total, e.g. 12 of a saldoKolicina of 40 gives 30.000; saldoKolicina
                            // comes from the last podesiSaldo.
                            treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") / saldoKolicina * 100, 3), redw, "Iskoristenost");
                        }
                        // The added value is rounded as for a new line, quantity to 3 decimals and
                        // then times price to 2, before it is added to the line's value.
                        treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Vrijednost") + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2), 2), redw,
                                "Vrijednost");

                        izndw = izndw + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);
                        zbir_treb.setValueAt(Double.valueOf(izndw), i, "IZND");

                        nasao = true;

                    } else {
                        SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->" + sumArtikliMap.size());
                        // First sight records the index; nasao stays false, so the line is
                        // appended below.
                        sumArtikliMap.put(keySumNumber, sumArtikliMap.size());
                    }
                }
                // Values are appended in konstruisiTreb_pro's column order; Iskoristenost is
                // inserted only for type 3, exactly as that column exists only then, so the two
                // must change together.
                if (!nasao) {
                    rbrPomSastav++;

                    Vector<Object> red = new Vector<Object>();
                    red.add(Integer.valueOf(rbrPomSastav));
                    red.add(Integer.valueOf(nomen_sifra));
                    red.add(nomen_naziv);
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Proizvod")));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Faza")));

                    if (vrprom == 3) {
                        // Utilisation is the component quantity as a percentage of all product
                        // quantity, e.g. 0.25 x 40 x 100 / 40 = 25.000.
                        red.add(Double.valueOf(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3)));
                    }

                    red.add(Double.valueOf(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3)));

                    // Zalihe carries the component's stock found above.
                    red.add(Double.valueOf(zalihew));
                    red.add(Double.valueOf(prodajna_cijena));
                    red.add(Double.valueOf(NumberUtil.round(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol")), 3) * prodajna_cijena, 2)));
                    // Dpo, Dok and Radnal copy the header values into every line.
                    red.add(dpo);
                    red.add(Integer.valueOf(dok));
                    red.add(Integer.valueOf(radnal));
                    red.add(nomen_jm);
                    red.add(Integer.valueOf(nomen_porezid));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Nomenid")));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Proizvodid")));
                    red.add(Integer.valueOf(pom_sastav.getIntAtCol(j, "Fazaid")));

                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");

                    treb_pro.addRow(red);

                    izndw = izndw + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);
                    zbir_treb.setValueAt(izndw, i, "IZND");

                }

                SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----" + prodajna_cijena);
                SystemOut.println("sumiranjeIzSastavnice----------kol------" + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2));
                SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------" + nomen_sifra);
            }
        }

        // The expanded lines replace whatever the main table showed; configureTable sizes the
        // columns and popuniSaldo refreshes the line totals.
        tblSpisak.setModel(treb_pro);

        configureTable();

        popuniSaldo();

    }

/**
 * Checks with Procedure.lagerKontrola that the movement keeps stock within limits, row by row, and
 * returns "OK" or the code and name of the first failing row. Quantities and values are
 * accumulated per product ID or per material Nomenid, so each check gets the running total for
 * that item up to its row: lines of 3 and 5 for the same material are checked as 3, then as 8. The
 * maps are cleared between the product pass and the material pass so the two kinds of key never
 * mix. Movement types outside 1 to 3 return "OK" without any check.
 */
public String kontrolaLagera() {

        HashMap<String, Double> sumRedKolMap= new HashMap<String, Double>();
        HashMap<String, Double> sumRedVrijedMap= new HashMap<String, Double>();

        boolean result=false;

         // Ukloni ulaz
        if (vrprom==1) {
            // Type 1 product pass: each product is checked as "UL" on sklaid with no partner skla.
            for (int i=0;i<zbir_treb.getRowCount();i++) {
                String keySumNumber=zbir_treb.getStringAtCol(i, "Proizvodid");
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Kol")):zbir_treb.getDoubleAtCol(i, ("Kol"));
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Vrijednost")):zbir_treb.getDoubleAtCol(i, ("Vrijednost"));

                 sumRedKolMap.put(keySumNumber, kolw);
                 sumRedVrijedMap.put(keySumNumber, vredw);

                 // Rows whose OZNAKA is "-" skip the stock check.
                 result = ((zbir_treb.getStringAtCol(i, "OZNAKA").equals("-")))?true:Procedure.lagerKontrola(
                     this,
                     sklaid,
                     godina,
                     0,
                     zbir_treb.getIntAtCol(i, "Proizvodid"),
                     "UL",
                     kolw-.5,
                     vredw-1,
                     vredw-1,
                     var_akcija);

                if(result==false) {
                    return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");
                }
            }
           // ukloni izlaz
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();
            // Type 1 material pass: each material is checked as "IZ" on prsid.
            for(int i=0;i<treb_pro.getRowCount();i++){
                String keySumNumber=treb_pro.getStringAtCol(i, "Nomenid");
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Vrijednost")):treb_pro.getDoubleAtCol(i, ("Vrijednost"));
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Norm_Kolicina")):treb_pro.getDoubleAtCol(i, ("Norm_Kolicina"));

                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result= Procedure.lagerKontrola(
                        this,
                        prsid,
                        godina,
                        0,
                        treb_pro.getIntAtCol(i, "Nomenid"),
                        "IZ",
                        kolw-.5,
                        vredw-1,
                        vredw-1,
                        var_akcija);
                if(result==false) {
                    return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Ukloni transfer
        if (vrprom==2) {
                // Type 2 has one pass over materials with a check on each side, "PU" on sklaid
                // against prsid and then "PI" on prsid against sklaid, both using the same running
                // totals.
                for (int i=0;i<treb_pro.getRowCount();i++) {
                    String keySumNumber=treb_pro.getStringAtCol(i, "Nomenid");
                    Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Vrijednost")):treb_pro.getDoubleAtCol(i, ("Vrijednost"));
                    Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Norm_Kolicina")):treb_pro.getDoubleAtCol(i, ("Norm_Kolicina"));

                    sumRedKolMap.put(keySumNumber, kolw);
                    sumRedVrijedMap.put(keySumNumber, vredw);

                    result=Procedure.lagerKontrola(
                      this,
                      sklaid,
                      godina,
                      prsid,
                      treb_pro.getIntAtCol(i, "Nomenid"),
                      "PU",
                      kolw-.5,
                      vredw-1,
                      vredw-1,
                      var_akcija);
                     if(result==false){
                       return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                     }
                     result=Procedure.lagerKontrola(
                      this,
                      prsid,
                      godina,
                      sklaid,
                      treb_pro.getIntAtCol(i, "Nomenid"),
                      "PI",
                      kolw-.5,
                      vredw-1,
                      vredw-1,
                      var_akcija);
                     if(result==false){
                        return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                     }
                }
        }
        // prozivodnja
        if (vrprom==3) {
            // Type 3 product pass: each product is checked as "IZ" on prsid with sklaid as
            // partner.
            for (int i=0;i<zbir_treb.getRowCount();i++) {
                String keySumNumber=zbir_treb.getStringAtCol(i, "Proizvodid");
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Kol")):zbir_treb.getDoubleAtCol(i, ("Kol"));
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Vrijednost")):zbir_treb.getDoubleAtCol(i, ("Vrijednost"));

                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result=Procedure.lagerKontrola(
                        this,
                        prsid,
                        godina,
                        sklaid,
                        zbir_treb.getIntAtCol(i, "Proizvodid"),
                        "IZ",
                        kolw-.5,
                        vredw-1,
                        vredw-1,
                        var_akcija);
                if (result==false) {
                    return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");
                }
            }

            sumRedKolMap.clear();
            sumRedVrijedMap.clear();

            // Type 3 material pass: each material is checked as "UL" on sklaid with prsid as
            // partner.
            for(int i=0;i<treb_pro.getRowCount();i++){
                String keySumNumber=treb_pro.getStringAtCol(i, "Nomenid");
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Vrijednost")):treb_pro.getDoubleAtCol(i, ("Vrijednost"));
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Norm_Kolicina")):treb_pro.getDoubleAtCol(i, ("Norm_Kolicina"));

                 sumRedKolMap.put(keySumNumber, kolw);
                 sumRedVrijedMap.put(keySumNumber, vredw);

                 result=Procedure.lagerKontrola(
                      this,
                      sklaid,
                      godina,
                      prsid,
                      treb_pro.getIntAtCol(i, "Nomenid"),
                      "UL",
                      kolw-.5,
                      vredw-1,
                      vredw-1,
                      var_akcija);
                if (result==false){
                    return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
			}
               return "OK";
        }
        return "OK";
    }

    /**
     * Shows the material line fields, or clears them when stavkaPronadjena is false. When
     * potvrda.odreaguj is false, txtSifran keeps its current text this once and the flag is set
     * back to true.
     */
    public void naEkranStavku() {
        SystemOut.println("citanjeStavke*******+"+norKol);
		// UAO JE U STAVKU Prva kolona
        if(potvrda.odreaguj){
            txtSifran.setText(stavkaPronadjena?sifran+"":"");
        }else{
            potvrda.odreaguj=true;
        }
        // proizvod i faza
        if (stavkaPronadjena){
            // Product and phase of the line are only overwritten for a found line, so clearing the
            // line leaves them as they were.
            txtProizvod_a.setText(stavkaPronadjena?proizvod_a+"":"");
            txtFaza_a.setText(stavkaPronadjena?faza_a+"":"");
        }

        txtMalcen.setText(stavkaPronadjena?malcen+"":"");
        txtIznmald.setText(stavkaPronadjena?vrijednost+"":"");
        txtZalihe.setText(stavkaPronadjena?zalihe+"":"");
        // The stock value field is emptied in both cases; the phase step fills it again.
        txtVredLager.setText(stavkaPronadjena?""+"":"");
        txtSifranNatpis.setText(stavkaPronadjena?sifranNatpis:"");
        txtJedinicaMjere.setText(stavkaPronadjena?jedinicaMjere:"");
        // param za izracunavanje kolicine
        if (vrprom==3) {
            // The utilisation field is touched only for type 3, where it is visible.
            txtProcenatIskoristenja.setText(stavkaPronadjena?procenatIskoristenja+"":"");
        }
        txtNorKol.setText(stavkaPronadjena?norKol+"":"");
        SystemOut.println("citanjeStavke*******+"+norKol);
        txtSifran.selectAll();

    }
	/**
	 * Always reports that nothing was read.
	 */
	public boolean citanjeTab2(){
        return false;
    }

    public void naEkranTab2(){

    }
    /**
     * Asks for confirmation before the base delete runs; declining puts focus back on txtRbr
     * without deleting.
     */
    @Override
    public void deletePressed(Component control) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);
    }

    /**
     * Removes the treb_pro line whose Rbr equals rbr and clears the line editor; if none matches
     * it warns but still returns true. With Opcije.cenakost or equal skla IDs, the product row
     * named by proizvod_aid and faza_aid is then revalued from its remaining lines: e.g. lines of
     * 30.00 and 12.50, after deleting the 12.50 line, leave Vrijednost 30.00 and Cijena 30.00 /
     * Kol; with no lines left the product row is removed.
     */
    public boolean brisanje() {
         boolean nasaoZaBrisanje = false;
         for (int k=0; k<treb_pro.getRowCount(); k++) {
             if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                 treb_pro.removeRow(k);
                 nasaoZaBrisanje = true;
                 stavkaPronadjena = false;
                 naEkranStavku();
             }
         }
         if (!nasaoZaBrisanje) {
             SwingUtil.prikaziNeispravanUnos(this,
                     "Ne postoje podaci za brisanje !");
             nasaoZaBrisanje = true;
         }
         if (Opcije.cenakost || sklaid == prsid) {
             double pom_iznmaldw1=0;
             for (int k=0;k<treb_pro.getRowCount();k++){
                 if (treb_pro.getIntAtCol(k, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(k, "Fazaid")==faza_aid) {
                     pom_iznmaldw1 += treb_pro.getDoubleAtCol(k, "Vrijednost");
                 }
             }
             for (int j=0;j<zbir_treb.getRowCount();j++){
                 if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) {
                     if (pom_iznmaldw1!=0.0){
                         zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                         zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                     }else{
                         zbir_treb.removeRow(j);
                     }
                 }
             }
         }
         return nasaoZaBrisanje;
     }


    /**
     * Looks for a document already booked under the typed number and, if one exists, loads it into
     * both tables and warns. Types 1 and 3 search the "TU" header on sklaid first and, only if
     * none was found, the "TI" header on prsid; type 2 searches the "PU" header on sklaid with
     * prsid as partner. The prva, druga and treca flags keep a successful search from repeating
     * until validation passes the document number again.
     */
    @Override
    public boolean citanje() {
        SystemOut.println("citanje"+sklaid);
        SystemOut.println("citanje******"+prsid);
        saEkrana();
        boolean slogPronadjen2=false;
        boolean slogPronadjen1=false;
        // provjerava da li postoji u i / ili izlazni dokumnent sa unesenim br dokumenta
        if (vrprom == 1 || vrprom == 3) {
            if (!prva) {
                SystemOut.println("citanje1__________________________"+sklaid);
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                      dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen2 = !rs.isEmpty();
                // prometid is set before sumiranjeIzMalproma, which reads it to reload zbir_treb.
                if (slogPronadjen2){
                    prva = true;
                    prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
                     sumiranjeIzMalproma();
                     SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                }
            }
            if (!druga && !prva) {
                SystemOut.println("citanje2__________________________"+sklaid);
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                      dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen1 = !rs.isEmpty();
                // A "TI" match sets prometidDonja, from which treb_pro is reloaded.
                if (slogPronadjen1) {
                    dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
                    prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
                    druga = true;
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                }
            }
            // For types 1 and 3 this only raises slogPronadjen; unosIspravanDo clears it when a
            // header field is entered.
            if (prva || druga) {
                slogPronadjen = true;
            }
        }
             // provjerava da li postoji PU sa unesenim br dokumenta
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
            prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
            if (slogPronadjen){
                sumiranjeIzMalproma();
                SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                treca = true;
                return slogPronadjen;
            }
        }
        return slogPronadjen;
    }
// RBR
    public boolean citanjeStavke() {
        // Finds the treb_pro line whose Rbr equals rbr and copies its displayed values into the
        // line fields; with duplicate Rbr the last match wins. nomenid, porezid, proizvod_aid and
        // faza_aid are not read from the line; they come from the line validation in
        // unosIspravanDo.
        stavkaPronadjena = false;
        saEkrana();
        for (int k=0; k<treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                stavkaPronadjena = true;
                sifran=treb_pro.getIntAtCol(k, "Artikal");
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                // Iskoristenost exists only in type 3, so it is read only then.
                if (vrprom==3) {
                    procenatIskoristenja =treb_pro.getDoubleAtCol(k, "Iskoristenost");
                }
                malcen =treb_pro.getDoubleAtCol(k, "Cijena");
                norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
                vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
                zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
                sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
                jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
                SystemOut.println("citanjeStavke*******+"+norKol);
            }
        }
        SystemOut.println("citanjeStavke*******+"+norKol);
        return stavkaPronadjena;
    }

    /**
     * Saves the line editor into treb_pro: rows with Rbr equal to rbr are overwritten in place,
     * otherwise a new row is appended in konstruisiTreb_pro order. The amount is read from
     * txtIznmald first because saEkrana does not parse it.
     */
    public boolean upis() {
        boolean result = false;
        boolean nasaoUlisti = false;
        vrijednost =NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);
        saEkrana();
        for (int k=0; k<treb_pro.getRowCount(); k++) {
           if (treb_pro.getIntAtCol(k, "Rbr") == rbr) { // UPDATE
              SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
              nasaoUlisti = true;
              treb_pro.setValueAt(rbr, k, "Rbr");
              treb_pro.setValueAt(sifran, k, "Artikal");
              treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
              treb_pro.setValueAt(proizvod_a, k, "Proizvod");
              treb_pro.setValueAt(faza_a, k, "Faza");
              if (vrprom==3) {
                    treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");
              }
              treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
              treb_pro.setValueAt(zalihe, k, "Zalihe");
              treb_pro.setValueAt(malcen, k, "Cijena");
              treb_pro.setValueAt(vrijednost, k, "Vrijednost");
              // An update rewrites Nomenid but keeps the row's Porezid, Proizvodid, Fazaid, Dpo,
              // Dok and Radnal.
              treb_pro.setValueAt(nomenid, k, "Nomenid");
              treb_pro.setValueAt(jedinicaMjere, k, "Jm");
              result = true;
           }
        }
        if (!nasaoUlisti) { // INSERT
            SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
            // RBR-SIFRANSIROV-NAZ-SIF_A-FAZ_A-K-ZV-CEN-VRIJ-DPO-DOK-BR_NAL-JM-Porezid-Nomenid-ProizvodID-Fazaid
            Vector<Object> red = new Vector<Object>();
            red.add(rbr);
            red.add(sifran);
            red.add(sifranNatpis);
            red.add(proizvod_a);
            red.add(faza_a);
            if (vrprom==3) {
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
            SystemOut.println("punjenje_kursora_treb_pro");
            treb_pro.addRow(red);
            // Only after an insert, with Opcije.cenakost or equal skla IDs, the line's product row
            // takes the sum of its lines as Vrijednost and that sum divided by Kol as Cijena, e.g.
            // 19.45 over 40 units gives 0.48625; a product row whose lines sum to 0 is removed.
            if (Opcije.cenakost || sklaid == prsid) {
                double pom_iznmaldw1=0;
                for (int k=0;k<treb_pro.getRowCount();k++) {
                    if (treb_pro.getIntAtCol(k, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(k, "Fazaid")==faza_aid) {
                        pom_iznmaldw1+=treb_pro.getDoubleAtCol(k, "Vrijednost");
                    }
                }
                for (int j=0;j<zbir_treb.getRowCount();j++){
                    if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) {
                        if (pom_iznmaldw1!=0.0){
                            zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                            zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                        }else{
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
	 * Validates the form up to aControl, the field about to receive focus, and performs that
	 * field's entry step. Each check sits before the test that returns for the field after it, so
	 * a control further down re-runs every earlier check in screen order; a false return has
	 * already shown a message and moved focus to the field to correct. On the material line a
	 * control's branch checks or derives the value of the field entered just before it, and
	 * buttons lie past every field, so pressing one runs the whole chain including the final price
	 * derivation.
	 */
	@Override
	public boolean unosIspravanDo(java.awt.Component aControl){  
		saEkrana();
		// Visibility is refreshed on every call because vrprom may just have changed.
		iskoristenjeVidljivo();
		// Entering any of the first five header fields drops the current document: found flags and
		// screens are cleared and both models are rebuilt empty before the totals are redrawn, so
		// no lines survive a header change.
		if (aControl == this.txtSifras ||
				aControl == this.txtVrprom || 
				aControl == this.txtPrs ||
				aControl == this.txtDok || 
				aControl == this.txtDpo ){
			this.slogPronadjen = false;
			this.naEkran();
			this.stavkaPronadjena = false;
			this.naEkranStavku();  
			konstruisiZbir_treb();  
			konstruisiTreb_pro();
			podesiSaldo();
			sumiranje();
		}
		// Nothing precedes the first field, so it is always accepted.
		if (aControl == this.txtSifras) {
			return true;
		}
		if( this.sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite skladište !");
			SwingUtil.setFocusTo(this.txtSifras,true); 
			return false;
		}
		// The skla code is looked up within the current company; sklaid and vrsta_skla fall back
		// to 0 and an empty string when no row exists.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla"); 
		this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		this.vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : ""; 
		if( sklaid == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(this.txtSifras,true); 
			return false;
		}  

		if (aControl == this.txtVrprom) {
			return true;
		}
		// Only movement types 1, 2 and 3 pass; the caption below names the chosen type.
		if( this.vrprom != 1 && this.vrprom != 2 ){
			if( this.vrprom != 3 ){
				SwingUtil.prikaziNeispravanUnos(this,"Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
				SwingUtil.setFocusTo(this.txtVrprom,true); 
				return false;
			}
		}
		if( this.vrprom == 1  ){
			txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
		}
		if( this.vrprom == 2  ){
			txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
		}
		if( this.vrprom == 3  ){
			txtVrpromNatpis.setText("RASTAVNICA");
			iskoristenjeVidljivo();
		}
		if (aControl == this.txtPrs) {
			return true;
		}
		if( this.prs == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite skladiste !");
			SwingUtil.setFocusTo(this.txtPrs,true); 
			return false;
		}
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.prs);
		CursorTableModel rs1 = readTab("skla"); 
		this.prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		this.prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : ""; 
		// prs is rejected when no skla row exists; prsid may equal sklaid, which turns on the
		// product revaluation paths.
		if( rs1.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pod tom šifrom !");
			SwingUtil.setFocusTo(this.txtPrs,true); 
			return false;
		}
		// Entering txtDok proposes a number that is free for both headers the type books: "TU" on
		// sklaid (or "PU" with prsid as partner for type 2) and "TI" on prsid (or "PI" with sklaid
		// as partner).
		if (aControl == this.txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if ( Opcije.viseGodina ) paramsDok.add(godina);
			paramsDok.add( ( this.vrprom == 2 ) ? "PU" : "TU" );
			// PRSID is 0 for types 1 and 3 and prsid for type 2, matching how those headers are
			// booked.
			paramsDok.add( ( this.vrprom != 2 ) ? 0 : this.prsid);

			// search for a document number that is free on both the issuing and the receiving side
			boolean nemaDok = false;
			Integer minDok = 0;
			// The loop variable becomes 1 only once nemaDok is true, so the body repeats until the
			// proposed number has no "TI"/"PI" header on prsid; each pass asks for the first free
			// sklaid-side number, starting from minDok after the first pass.
			for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
				if ( minDok == 0 ) {
					minDok = PrviSlobodanBrojListener.pronadji(this.txtDok,"PROMET","DOK"," where  SKLAID=?  "+ ( Opcije.viseGodina ? " AND GODINA=? " : "" ) +" AND  VRPROM=?  AND  PRSID=? ",paramsDok);
				} else {
					minDok = PrviSlobodanBrojListener.pronadji(
							minDok,
							this.txtDok,
							"PROMET",
							"DOK",
							" where  SKLAID=?  "+ ( Opcije.viseGodina ? " AND GODINA=? " : "" ) +
							" AND  VRPROM=?  AND  PRSID=? ",
							paramsDok );
				}
				dodajUslov("SKLAID", prsid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM",  (this.vrprom==2)? "PI":"TI");
				dodajUslov("DOK", minDok);
				dodajUslov("PRSID", (this.vrprom==2)? sklaid : 0 );

				CursorTableModel rs2 = readTab("promet");
				nemaDok = rs2.isEmpty();
				// When the number is taken on the prsid side, the next start is one below the
				// first free number found there, and the parameters are rebuilt for the sklaid
				// side before the next pass.
				if (!nemaDok) {
					paramsDok.clear();
					paramsDok.add(prsid);
					if ( Opcije.viseGodina ) paramsDok.add(godina);
					paramsDok.add( ( this.vrprom == 2 ) ? "PI" : "TI" );
					paramsDok.add(( this.vrprom == 2 ) ? sklaid : 0);
					minDok = PrviSlobodanBrojListener.pronadji(minDok,this.txtDok,"PROMET","DOK"," where  SKLAID=? "+ ( Opcije.viseGodina ? " AND GODINA=? " : "" ) +" AND VRPROM=?  AND  PRSID=?  ", paramsDok ) - 1;
					paramsDok.clear();
					paramsDok.add(sklaid);
					if ( Opcije.viseGodina ) paramsDok.add(godina);
					paramsDok.add( ( this.vrprom == 2 ) ? "PU" : "TU" );
					paramsDok.add( ( this.vrprom == 2 ) ? prsid : 0);
				}
			}
			// Entering txtDok is not refused here; a typed 0 is refused once focus moves past this
			// field.
			return true;
		}
		if( this.dok == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj dokumenta !");
			SwingUtil.setFocusTo(this.txtDok,true); 
			return false;
		}
		// The three citanje flags are cleared on every call that gets past the document number, so
		// a changed number is searched again.
		prva = false;
		druga = false;
		treca = false;
		if (aControl == this.txtDpo) {
			return true;
		}
		if( this.dpo == null ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum trebovanja !");
			SwingUtil.setFocusTo(this.txtDpo,true); 
			return false;
		} 
		// Entering the work order also clears brisanje, so the next visit to txtProizvod reloads
		// and reprices products.
		if (aControl == this.txtRadNal) {
			prva = false;
			druga = false;
			treca = false;
			brisanje = false;
			return true;
		}
		if( radnal == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj radnog naloga !");
			SwingUtil.setFocusTo(this.txtRadNal,true); 
			return false;
		}
		// Entering txtProizvod: when zbir_treb is empty the work order's products are loaded, then
		// every row is repriced and the totals redrawn; a set brisanje flag skips all of it.
		// Returning true lets the user type the next product here.
		if (aControl == this.txtProizvod) {
			bioNaRbr = false;
			if( !brisanje ){ 
				if( zbir_treb.isEmpty() ){

					// Parameters follow SQL_MALALISTA's placeholders: skla, the year only when
					// several years are kept, work order, date.
					ArrayList<Object> paramsMala = new ArrayList<Object>();
					paramsMala.add(sklaid);
					if ( Opcije.viseGodina ) paramsMala.add(godina);
					paramsMala.add(radnal);
					paramsMala.add(dpo); 
					pom_radnal = DataCollector.vratiKursorZa( SQL_MALALISTA,paramsMala ); 
					for(int l = 0; l < pom_radnal.getRowCount(); l++ ){ 
						dodajUslov("ID",pom_radnal.getIntAtCol(l,"Proizvodid"));
						CursorTableModel rs2 = readTab("nomen");
						nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
						nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
						// With the Dodatak switch on, the name becomes nomen NAZIV, " - ", the
						// opisn name, " - " and the velicina name.
						if ( Dodatak.leon() ) {
							dodajUslov("SIFRA",rs2.getIntAtCol("VELICINA"));
							CursorTableModel rs_velicina = readTab("velicina");
							String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
							dodajUslov("SIFRA",rs2.getIntAtCol("OPISN"));
							CursorTableModel rs_opisn = readTab("opisn");
							String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
							nomen_naziv += " - " + boja + " - " + velicina;
						}

						// Rows already present for the same product and phase are merged:
						// quantities and values add up, and the price takes the newest row's
						// value.
						boolean Nasao1 = false;
						for(int i = 0; i < zbir_treb.getRowCount(); i++){ 
							if( zbir_treb.getIntAtCol(i,"Proizvodid") == pom_radnal.getIntAtCol(l,"Proizvodid"))  { 
								if( zbir_treb.getIntAtCol(i,"Fazaid") == pom_radnal.getIntAtCol(l,"Fazaid"))  {
									Nasao1 = true;
									zbir_treb.setValueAt(nomen_sifra,i,"Proizvod");
									zbir_treb.setValueAt(nomen_naziv,i,"Naziv");
									zbir_treb.setValueAt(pom_radnal.getIntAtCol(l,"Faza"),i,"Faza");
									zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i,"Kol") + pom_radnal.getDoubleAtCol(l,"Kol"),i,"Kol");
									zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l,"Cijena"),i,"Cijena");
									zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i,"Vrijednost") + pom_radnal.getDoubleAtCol(l,"Vrijednost") ,2),i,"Vrijednost"); 
									zbir_treb.setValueAt(pom_radnal.getIntAtCol(l,"Proizvodid"),i,"Proizvodid");
									zbir_treb.setValueAt(pom_radnal.getIntAtCol(l,"Fazaid"),i,"Fazaid");
								}
							}
						}
						// A new row takes the first eight zbir_treb columns in order.
						if( !Nasao1  ){ 
							Vector<Object> red = new Vector<Object>();
							red.add(  nomen_sifra); 
							red.add(  nomen_naziv ); 
							red.add(  pom_radnal.getIntAtCol(l,"Faza") ); 
							red.add(  pom_radnal.getDoubleAtCol(l,"Kol") );
							red.add(  pom_radnal.getDoubleAtCol(l,"Cijena") ); 
							red.add(  pom_radnal.getDoubleAtCol(l,"Vrijednost") ); 
							red.add(  pom_radnal.getIntAtCol(l,"Proizvodid") ); 
							red.add(  pom_radnal.getIntAtCol(l,"Fazaid"));
							SystemOut.println("punjenje_kursora_zbir_treb");
							zbir_treb.addRow(red);
						}
					}
				}
				// For types 1 and 2 with Opcije.cenakost or equal skla IDs, each row is priced at
				// the production cost of its product and phase in prsid, with decimals from
				// PROIZVODNJA_DECIMALE_CIJENA or else 6, and Vrijednost is Kol x cost rounded to
				// 2, e.g. 40 x 2.125 = 85.00.
				if( vrprom != 3 ){
					if ( Opcije.cenakost || sklaid == prsid ) {
						for(int i = 0; i < zbir_treb.getRowCount(); i++){
							int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
							double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i,"Proizvodid"),zbir_treb.getIntAtCol(i,"Fazaid"),prsid,godina,prsVrsta,decimaleCijena);
							zbir_treb.setValueAt(cena_kost,i,"Cijena");
							zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i,"Kol") * cena_kost,2),i,"Vrijednost");
						} 
					}
				} 
				// Type 3 prices each product with cenaNomen in prsid and leaves Vrijednost
				// unrounded.
				if( vrprom == 3 ){
					for(int i = 0; i < zbir_treb.getRowCount(); i++){
						SystemOut.println("cenaa-");
						Procedure.cenaNomen(zbir_treb.getIntAtCol(i,"Proizvodid"),prsid, godina, prsVrsta);
						zbir_treb.setValueAt(Procedure.pom_prodajna_cena,i,"Cijena");
						zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i,"Kol") * Procedure.pom_prodajna_cena,i,"Vrijednost");
					}  
				}
				podesiSaldo(); 
			}
			return true;
		}

		// Past txtProizvod, an empty product code is allowed only when zbir_treb already has rows.
		if( proizvod == 0  && zbir_treb.isEmpty() ){ 
			SwingUtil.prikaziNeispravanUnos(this,"Unesite bar jedan proizvod za proizvodnju !");
			SwingUtil.setFocusTo(this.txtProizvod,true); 
			return false;
		}
		// A typed product must exist in nomen, limited to the company when Opcije.nomenpred is on,
		// and be marked "P".
		if( proizvod != 0 ){ 
			if( Opcije.nomenpred ){
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA",proizvod);
			CursorTableModel rs2 = readTab("nomen");
			proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
			proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";
			proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
			oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";

			if ( Dodatak.leon() ) {
				dodajUslov("SIFRA",rs2.getIntAtCol("VELICINA"));
				CursorTableModel rs_velicina = readTab("velicina");
				String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";				
				dodajUslov("SIFRA",rs2.getIntAtCol("OPISN"));
				CursorTableModel rs_opisn = readTab("opisn");
				String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
				proizvodNaziv += " - " + boja + " - " + velicina;
			}

			if( rs2.isEmpty() ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
				SwingUtil.setFocusTo(this.txtProizvod,true); 
				return false;
			} 
			if( !proiz.equalsIgnoreCase("P")) {
				SwingUtil.prikaziNeispravanUnos(this,"Ovaj artikal nije oznacen kao proizvod !");
				SwingUtil.setFocusTo(this.txtProizvod,true); 
				return false;
			}

		}




		// Entering txtFaza with an empty product code ends product entry: the bill of materials is
		// expanded and focus moves to txtRbr.
		if (aControl == this.txtFaza) {
			if (proizvod == 0) {
				sumiranjeIzSastavnice();
				txtRbr.setText("");
				SwingUtil.setFocusTo(this.txtRbr,true);
			}
			dodajUslov("ID",proizvodid);
			CursorTableModel rs2 = readTab("nomen");
			String nazivArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : ""; 

			if ( Dodatak.leon() ) {
				int velicina = !rs2.isEmpty() ? rs2.getIntAtCol("VELICINA") : 0;
				int boja = !rs2.isEmpty() ? rs2.getIntAtCol("OPISN") : 0;
				dodajUslov("SIFRA",velicina);
				CursorTableModel rs_velicina = readTab("velicina");
				String velicinaNaziv = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";				
				dodajUslov("SIFRA",boja);
				CursorTableModel rs_opisn = readTab("opisn");
				String bojaNaziv = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
				nazivArtikla += " - " + bojaNaziv + " - " + velicinaNaziv;
			} 
			return true;
		}


		// Entering txtKol resolves the phase under the product and shows the stored quantity,
		// price and value for that product and phase, or zeros for a new pair.
		if (aControl == this.txtKol) {
			if( faza != 0 ){
				dodajUslov("PROIZVODID",proizvodid);
				dodajUslov("SIFRA",faza);
				CursorTableModel rs2 = readTab("faza"); 
				fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
				txtFazaNatpis.setText(fazaNatpis);
			}
			if( faza == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(this.txtFaza,true); 
				return false; 
			}
			if( fazaid == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(this.txtFaza,true); 
				return false;
			} 
			kol = 0; 
			cijena = 0;
			vred = 0; 
			for(int i = 0; i < zbir_treb.getRowCount(); i++){
				if( proizvodid == zbir_treb.getIntAtCol(i,"Proizvodid")){
					if( fazaid == zbir_treb.getIntAtCol(i,"Fazaid")){
						kol = zbir_treb.getDoubleAtCol(i,"Kol");
						cijena = zbir_treb.getDoubleAtCol(i,"Cijena");  
						vred = zbir_treb.getDoubleAtCol(i,"Vrijednost");
					}
				}
			}  
			txtKol.setText(kol + "");
			txtCijena.setText(cijena + "");
			txtVRed.setText(vred + ""); 
			txtKol.selectAll();
			return true;
		}
		// Entering txtCijena with quantity 0 asks to remove that product and phase row: after
		// confirmation the row is removed, totals redrawn and focus sent to txtProizvod, and false
		// keeps focus off the price field. Otherwise the price is looked up with cenaNomen in
		// sklaid.
		if (aControl == this.txtCijena) {
			if( kol == 0 ){
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
				if (!potvrda) {
					SwingUtil.setFocusTo(this.txtKol,true); 
					return false;
				}
				brisanje = false;
				for(int i = 0; i < zbir_treb.getRowCount(); i++){
					if( zbir_treb.getIntAtCol(i,"Proizvodid") == proizvodid ){  
						if( zbir_treb.getIntAtCol(i,"Fazaid") == fazaid ){ 
							brisanje = true;
							zbir_treb.removeRow(i); 
							podesiSaldo();
							SwingUtil.setFocusTo(this.txtProizvod,true);
							return false;
						}
					}
				} 	 
				if( !brisanje ){
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoje podaci za brisanje !");
					SwingUtil.setFocusTo(this.txtKol,true);
					return false;
				}
				return true;
			}
			Procedure.cenaNomen(proizvodid,sklaid, godina, vrsta_skla);
			cijena = Procedure.pom_prodajna_cena;  
			txtCijena.setText(cijena+""); 
			txtCijena.selectAll();
			return true;
		}
		// With a price set, the value is recomputed as kol x cijena rounded to 2 for any later
		// control, e.g. 40 x 2.5 = 100.00.
		if( cijena != 0 ){            
			vred = NumberUtil.round(kol * cijena,2);
			txtVRed.setText( vred+"" );
		}

		// Entering txtVRed saves the product: the matching row is updated or a new one appended,
		// then the user chooses between another product, with focus back on txtProizvod, and
		// expansion of the bill of materials with focus on txtRbr.
		if (aControl == this.txtVRed) {
			// Arriving here right after txtRbr aborts: rbr is reset and focus returns to
			// txtProizvod.
			if( bioNaRbr ){
				rbr = 0;    
				bioNaRbr = false;
				SwingUtil.setFocusTo(this.txtProizvod,true);
				return false;
			}
			dodajUGrid = true;
			for(int i = 0; i < zbir_treb.getRowCount(); i++){
				if( proizvodid == zbir_treb.getIntAtCol(i,"Proizvodid")){
					if( fazaid == zbir_treb.getIntAtCol(i,"Fazaid")){
						dodajUGrid = false;
						zbir_treb.setValueAt(kol,i, "Kol");
						zbir_treb.setValueAt(cijena,i,"Cijena");
						zbir_treb.setValueAt(vred,i,"Vrijednost"); 
					}
				} 
			}   
			if( dodajUGrid ){
				osvjeziGrid();
			}
			podesiSaldo(); 
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
			if (potvrda) { 
				SwingUtil.setFocusTo(this.txtProizvod,true);  
				return false;
			}   
			txtRbr.setText(""); 
			sumiranjeIzSastavnice();
			SwingUtil.setFocusTo(this.txtRbr,true); 
			return true;
		}
		// The material line fields below need at least one product.
		if( zbir_treb.isEmpty() ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite bar jedan proizvod za proizvodnju !");
			SwingUtil.setFocusTo(this.txtProizvod,true); 
			return false;
		}

		// Entering txtRbr proposes the Rbr after the last row's (column 0 plus 1, e.g. 7 gives 8)
		// or 1 for an empty list, then recomputes product values and both totals and clears the
		// line editor.
		if (aControl == this.txtRbr) {
			bioNaRbr = true;
			if( treb_pro.getRowCount() != 0  ) {
				txtRbr.setText(( Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount()-1, 0).toString())+1 )+"" );
			}else{
				txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			sumiranje();
			popuniSaldo();
			podesiSaldo();
			stavkaPronadjena = false;
			naEkranStavku();
			return true;
		}

		// Entering txtSifran only needs a non-zero Rbr.
		if (aControl == this.txtSifran) {
			if( this.rbr == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj!");
				SwingUtil.setFocusTo(this.txtRbr,true); 
				return false;
			}
			return true;
		}

		// Entering txtProizvod_a validates the material code typed before it and loads its ID,
		// name, unit and tax ID from nomen.
		if (aControl == this.txtProizvod_a) { 
			if( this.sifran != 0 ){   
				if( Opcije.nomenpred ){
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA",sifran);
				CursorTableModel rs2 = readTab("nomen");
				nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
				jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
				porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;
				if ( Dodatak.leon() ) {
					dodajUslov("SIFRA",rs2.getIntAtCol("VELICINA"));
					CursorTableModel rs_velicina = readTab("velicina");
					String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";				
					dodajUslov("SIFRA",rs2.getIntAtCol("OPISN"));
					CursorTableModel rs_opisn = readTab("opisn");
					String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
					sifranNatpis += " - " + boja + " - " + velicina;
				}
				if( rs2.isEmpty() ){
					SwingUtil.prikaziNeispravanUnos(this,"Neispravna sifra nomenklature !");
					SwingUtil.setFocusTo(this.txtSifran,true); 
					return false;
				} 
				return true;

			} 
			SwingUtil.prikaziNeispravanUnos(this,"Neispravna sifra nomenklature !");
			SwingUtil.setFocusTo(this.txtSifran,true); 
			return false;

		}     


		// Entering txtFaza_a validates the line's product: it must exist in nomen and be marked
		// "P"; its ID goes to proizvod_aid.
		if (aControl == this.txtFaza_a) { 
			if( proizvod_a != 0 ) {
				if( Opcije.nomenpred ){
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA",proizvod_a);
				CursorTableModel rs2 = readTab("nomen");
				postoji = !rs2.isEmpty(); 
				proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
				proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";
				if( !postoji ){
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
					SwingUtil.setFocusTo(this.txtProizvod_a,true); 
					return false;
				} 
				if( !proiz.equalsIgnoreCase("P")) {
					SwingUtil.prikaziNeispravanUnos(this,"Ovaj artikal nije oznacen kao proizvod !");
					SwingUtil.setFocusTo(this.txtProizvod_a,true); 
					return false;
				} 
				postoji = false;
				return true;
			}
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
			SwingUtil.setFocusTo(this.txtProizvod_a,true); 
			return false;

		}    

		// Entering txtProcenatIskoristenja (visible only in type 3) validates the phase, requires
		// the product and phase to be in zbir_treb, then shows stock, price, stock value and a
		// first amount for the material.
		if (aControl == this.txtProcenatIskoristenja) {
			if( faza_a != 0 ){
				dodajUslov("PROIZVODID",proizvod_aid);
				dodajUslov("SIFRA",faza_a);
				CursorTableModel rs2 = readTab("faza");
				faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				if( rs2.isEmpty() ){
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
					SwingUtil.setFocusTo(this.txtFaza_a,true); 
					return false;
				}
				pronasaoFazu = false;
				for(int i = 0; i < zbir_treb.getRowCount(); i++){
					if( zbir_treb.getIntAtCol(i,"Proizvodid") == proizvod_aid ){  
						if( zbir_treb.getIntAtCol(i,"Fazaid") == faza_aid ){ 
							pronasaoFazu = true;
						}
					}
				} 	 
				if( !pronasaoFazu ){
					SwingUtil.prikaziNeispravanUnos(this,"Uneli ste pogresan proizvod ili fazu !");
					SwingUtil.setFocusTo(this.txtProizvod_a,true); 
					return false; 
				} 
				dodajUslov("SKLAID",prsid);
				if ( Opcije.viseGodina ) dodajUslov("GODINA", godina);                  
				dodajUslov("NOMENID",nomenid);                  
				CursorTableModel rs3 = readTab("lager");
				spoljnaPronadjena = !rs3.isEmpty();
				// Stock is read from prsid for every movement type.
				zalihe = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL")) - rs3.getDoubleAtCol("KOLIZ"),3) : 0;
				txtZalihe.setText(zalihe+"");
				Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
				malcen = Procedure.pom_prodajna_cena;
				txtMalcen.setText(malcen+"");
				// For a "P" prsVrsta the stock value is VREDPRODUL minus VREDPRODIZ rounded to 2;
				// otherwise it is price x stock rounded to 3.
				txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? 
						(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0 ) + "" : NumberUtil.round(malcen * zalihe,3)+"" );
				txtIznmald.setText(NumberUtil.round(malcen * norKol,3)+""); 
				return true;
			}
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
			SwingUtil.setFocusTo(this.txtFaza_a,true); 
			return false; 
		}  
		// Swing's focus traversal skips the hidden utilisation field, so for types 1 and 2 focus
		// goes from txtFaza_a straight to txtNorKol and this branch repeats the phase checks and
		// stock display; for type 3 it derives the quantity from the percentage.
		if (aControl == this.txtNorKol) {
			if( vrprom != 3 ){
				if( faza_a != 0 ){
					dodajUslov("PROIZVODID",proizvod_aid);
					dodajUslov("SIFRA",faza_a);
					CursorTableModel rs2 = readTab("faza");
					faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
					if( rs2.isEmpty() ){
						SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
						SwingUtil.setFocusTo(this.txtFaza_a,true); 
						return false;
					}
					pronasaoFazu = false;
					for(int i = 0; i < zbir_treb.getRowCount(); i++){
						if( zbir_treb.getIntAtCol(i,"Proizvodid") == proizvod_aid ){  
							if( zbir_treb.getIntAtCol(i,"Fazaid") == faza_aid ){ 
								pronasaoFazu = true;
							}
						}
					} 	 
					if( !pronasaoFazu ){
						SwingUtil.prikaziNeispravanUnos(this,"Uneli ste pogresan proizvod ili fazu !");
						SwingUtil.setFocusTo(this.txtProizvod_a,true); 
						return false; 
					} 
					dodajUslov("SKLAID",prsid);
					if ( Opcije.viseGodina ) dodajUslov("GODINA", godina);                  
					dodajUslov("NOMENID",nomenid);                  
					CursorTableModel rs3 = readTab("lager");
					spoljnaPronadjena = !rs3.isEmpty();
					zalihe = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL")) - rs3.getDoubleAtCol("KOLIZ"),3) : 0;
					txtZalihe.setText(zalihe+"");
					Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
					malcen = Procedure.pom_prodajna_cena;
					txtMalcen.setText(malcen+"");
					txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? 
							(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0 ) + "" : NumberUtil.round(malcen * zalihe,3)+"" );
					txtIznmald.setText(NumberUtil.round(malcen * norKol,3)+""); 
					return true;
				}
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(this.txtFaza_a,true); 
				return false;
			}
			if( procenatIskoristenja != 0 ){

				// Quantity is percentage x saldoKolicina / 100 rounded to 3, e.g. 25 % of 40 gives
				// 10.000; a zero percentage leaves the typed quantity.
				txtNorKol.setText(NumberUtil.round((((procenatIskoristenja * saldoKolicina)/100)),3) + "");
				txtNorKol.selectAll(); 
			}
			return true;
		}
		// Entering txtIznmald computes the amount as quantity x price rounded to 2; type 3 first
		// reprices the material in sklaid and shows the percentage quantity / saldoKolicina x 100,
		// e.g. 10 of 40 gives 25.000.
		if (aControl == this.txtIznmald) {
			if( vrprom==3 ){
				Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
				malcen = Procedure.pom_prodajna_cena;
				txtMalcen.setText(malcen+"");
				txtProcenatIskoristenja.setText( NumberUtil.round(((norKol/saldoKolicina) * 100),3)+"" ); 
			}
			vrijednost = NumberUtil.round(norKol * malcen,2);
			txtIznmald.setText(vrijednost+""); 
			txtIznmald.selectAll(); 
			vred = NumberUtil.round(kol * cijena, 2);
			return true;
		}
		// Past txtIznmald the typed amount wins: the unit price is derived back as amount /
		// quantity rounded to 3, e.g. 25.00 / 10 gives 2.500.
		vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(),0);
		malcen = NumberUtil.round((vrijednost / norKol),3); 
		txtMalcen.setText(malcen+"");
		SystemOut.println("***********norKol********"+norKol);
		SystemOut.println("***********vrijednost********"+vrijednost);
		SystemOut.println("***********malcen********"+malcen);
		return true;

	}

	/**
	 * Recreates zbir_treb empty with its ten columns; osvjeziGrid, the work-order load and
	 * SQL_SELEKCIJA all rely on this order and these names.
	 */
	public void konstruisiZbir_treb() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("Proizvod");
		kolone.add("Naziv");
		kolone.add("Faza");
		kolone.add("Kol");
		kolone.add("Cijena");
		kolone.add("Vrijednost");
		kolone.add("Proizvodid");
		kolone.add("Fazaid");
		kolone.add("IZND");
		kolone.add("OZNAKA");
		SystemOut.println("kursor");
		this.zbir_treb = new CursorTableModel(kolone);
	}

	/**
	 * Recreates treb_pro empty; the optional Iskoristenost column shifts later columns by one in
	 * type 3, so rows built in sumiranjeIzSastavnice and upis insert that value only in the same
	 * case.
	 */
	public void konstruisiTreb_pro() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("Rbr");
		kolone.add("Artikal");
		kolone.add("Naziv_artikla");
		kolone.add("Proizvod");
		kolone.add("Faza");
		if (vrprom == 3)
			kolone.add("Iskoristenost");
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
		kolone.add("IZND");
		this.treb_pro = new CursorTableModel(kolone);
	}

	/**
	 * Appends the header product as a new zbir_treb row in konstruisiZbir_treb order, re-reading
	 * the screen first.
	 */
	public void osvjeziGrid() {
		saEkrana();
		Vector<Object> red = new Vector<Object>();
		red.add(proizvod);
		red.add(proizvodNaziv);
		red.add(faza);
		red.add(kol);
		red.add(cijena);
		red.add(vred);
		red.add(proizvodid);
		red.add(fazaid);
		red.add("IZND");
		red.add(oznakaArtikla);
		SystemOut.println("punjenje_kursora");
		zbir_treb.addRow(red);
	}

	/**
	 * When the form is shown, binds the small table to zbir_treb, rebuilds treb_pro and expands
	 * the current products; configureTable then puts treb_pro into the main table as soon as it
	 * has columns.
	 */
	@Override
	public void onShow() {
		this.getTableMala().setModel(zbir_treb);
		configureTableMala();
		konstruisiTreb_pro();
		sumiranjeIzSastavnice();
		tblSpisak.setModel(zbir_treb);
		configureTable();
	}

	/**
	 * Creates the small table on first call and returns the same instance afterwards.
	 */
	public final JTable getTableMala() {
		if (tblSpisakMali == null) {
			tblSpisakMali = createTableMala();
		}
		SystemOut.println("tblSpisakMali");
		return tblSpisakMali;
	}

	/**
	 * Size follows the screen factors Procedure.fw and fh: 300 x fw wide and 80 x fh high. The
	 * header font is 11 x fh with a minimum of 9, plain below fh 1 and bold with row height 20 x
	 * fh otherwise, e.g. fh 0.8 gives plain 9 and fh 1.2 gives bold 13 with rows of 24.
	 */
	protected JTable createTableMala() {
		JTable table = new JTable(zbir_treb);
		table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 300), (int) (Procedure.fh * 80)));
		if (Procedure.fh < 1)
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
		else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
			table.setRowHeight((int) (20 * Procedure.fh));
		}
		table.setFont(fontPolja);
		// A click on a cell goes to onItemSelect with the name "MALA"; the table is not focusable,
		// so keyboard focus stays in the entry fields.
		table.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				JTable lTable = (JTable) aEvent.getComponent();
				int row = lTable.getSelectedRow();
				int col = lTable.getSelectedColumn();
				String name = "MALA";
				if ((row > -1) && (col > -1))
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
			}
		});
		table.setBackground(new Color(150, 238, 221));
		table.setFocusable(false);
		table.setSelectionBackground(java.awt.Color.blue);
		return table;
	}

	@Override
	protected void configureTable() {
		// Does nothing until treb_pro has columns. The main table is rebuilt by getTable with
		// arguments that depend on vrprom, and the Double renderer gets the same pair of column
		// indexes; columns sized 0, 0, 0 hold IDs and header copies used for booking.
		if (treb_pro.getColumnCount() != 0) {
			getTable(5, vrprom == 3? 5: 6, 220).setModel(treb_pro);
			tblSpisak.setModel(treb_pro);
			ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(5, vrprom == 3? 5: 6);
			SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
			SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
			if (vrprom == 3)
				SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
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
			SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
			super.configureTable();
		}
	}

	/**
	 * Sizes the small table's columns when zbir_treb has any, hiding ID and helper columns. Unless
	 * the Dodatak switch is on, every column is then scaled by Procedure.fw, e.g. 150 at fw 1.25
	 * becomes 187.
	 */
	protected void configureTableMala() {
		if (zbir_treb.getColumnCount() != 0) {
			tblSpisakMali.setModel(zbir_treb);
			SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
			SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, Dodatak.leon() ? 1000 : 355);
			SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
			if (Dodatak.leon())
				return;
			for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
				TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));
				tblSpisakMali.repaint();
			}
		}
	}

	/**
	 * Only logs the table name; no action is bound to a click.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName" + aName);
	}

	/**
	 * Rebinds the small table and sums zbir_treb into saldoVrijednost and saldoKolicina; the
	 * fields show them rounded to 2 while the members keep full precision.
	 */
	@Override
	public void podesiSaldo() {
		getTableMala().setModel(zbir_treb);
		configureTableMala();
		saldoVrijednost = saldoKolicina = 0;
		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
			saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
			saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
		}
		txtSaldoVred.setText(NumberUtil.round(saldoVrijednost, 2) + "");
		SystemOut.println("podesiSaldo----------------" + "NumberUtil.round(saldoVrijednost, 2)" + NumberUtil.round(saldoVrijednost, 2));
		txtSaldoKol.setText(NumberUtil.round(saldoKolicina, 2) + "");
	}

	/**
	 * Loads a booked document back into the models: type 1 reloads products from prometid and
	 * finds the "TI" header on prsid to reload materials, type 2 reloads materials from
	 * prometidDonja, and type 3 reloads nothing. The screen, product values and both totals are
	 * then refreshed.
	 */
	public void sumiranjeIzMalproma() {
		if (vrprom == 1) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(prometid);
			zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
			dodajUslov("SKLAID", prsid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "TI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = this.readTab("promet");
			prometidDonja = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			params = new ArrayList<Object>();
			params.add(prometidDonja);
			treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
		}
		if (vrprom == 2) {
			ArrayList<Object> params = new ArrayList<Object>();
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
	 * With Opcije.cenakost or equal skla IDs, outside type 3, each product row's Vrijednost
	 * becomes the sum of its lines rounded to 2 and Cijena that sum / Kol rounded to 3, e.g. 12.35
	 * + 7.10 over 40 units gives 19.45 and 0.486. A product with no valued lines is dropped. The
	 * main table then shows treb_pro and its totals.
	 */
	public void sumiranje() {
		if (Opcije.cenakost || sklaid == prsid)
			if (vrprom != 3)
				for (int i = 0; i < zbir_treb.getRowCount(); i++) {
					SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()" + zbir_treb.getRowCount());
					pom_iznmaldw = 0;
					for (int j = 0; j < treb_pro.getRowCount(); j++) {
						SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());
						SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());
						if (treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid") && treb_pro.getIntAtCol(j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid"))
							pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
					}
					SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----" + pom_iznmaldw + "RBR--" + i);
					SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----" + NumberUtil.round(pom_iznmaldw, 2) + "RBR--" + i);
					if (pom_iznmaldw != 0) {
						zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i, "Vrijednost");
						zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i, "Kol"), 3), i, "Cijena");
					} else {
						SystemOut.println("PROŠLO" + i);
						zbir_treb.removeRow(i);
						// the next row has moved into index i
						i--;
					}
				}
		tblSpisak.setModel(treb_pro);
		configureTable();
		popuniSaldo();
	}

	/**
	 * Sums treb_pro's value, quantity and, for type 3, utilisation through
	 * Procedure.vratiSaldoZaKolone, each rounded to 3. The utilisation total keeps the default
	 * background at 0, turns red above 100 and blue otherwise, e.g. 102.5 is red and 98 is blue.
	 */
	public void popuniSaldo() {
		saldoVrijednost1 = saldoKolicina1 = saldoProcenatIskoristenja = 0;
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3? new String[] {"Vrijednost", "Norm_Kolicina", "Iskoristenost"}: new String[] {"Vrijednost", "Norm_Kolicina"});
		saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
		saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
		if (vrprom == 3)
			saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);
		txtSaldoVred1.setText(saldoVrijednost1 + "");
		txtSaldoKol1.setText(saldoKolicina1 + "");
		txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
		txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja == 0? pozadina: (saldoProcenatIskoristenja > 100? Color.red: Color.BLUE));
	}

  /**
   * Opens the financial booking form, or books the production requisition
   * into the promet tables for the selected movement type.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // The FIK button skips validation: it opens Knjizenje for the typed skla code, year, "TU" and
    // document number and returns.
    if (aName.equalsIgnoreCase("Knjiženje Fik")) {
      saEkrana();
      Knjizenje form = new Knjizenje(application,
                                     sifras,
                                     godina,
                                     "TU",
                                     dok,
                                     0,
                                     0,
                                     dpo,
                                     txtRbr);
      application.showFrame(form);
      return;
    }
    // Any other button first passes the full validation chain, which can also change malcen from
    // the typed amount.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    if (aControl == btnKnjizenje) {
      SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" +
                        vrsta_skla.equalsIgnoreCase("M"));
      // Types 1 and 3 refuse to book over an existing "TU" header on sklaid or "TI" header on
      // prsid: the document is loaded instead, a warning shown and focus moved to txtDpo. An empty
      // material list is refused the same way.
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
          prometid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
          dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
          radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this,
                                      "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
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
          prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this,
                                      "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

        if (treb_pro.getRowCount() == 0) {
          prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this,
                                      "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }
      }
      // Type 2 refuses to book over an existing "PU" header in the same way.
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
          prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
          dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
          radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
          treca = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

      }

      // The stock check must pass before anything is written; a failure reports the first
      // offending item.
      var_akcija = "U";
      String kontrola = kontrolaLagera();

      if (!kontrola.equalsIgnoreCase("OK")) {
        SwingUtil.prikaziNeispravanUnos(this,
                                    "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" +
                                    kontrola);
        SwingUtil.setFocusTo(txtRbr, true);
        return;
      }

      // Type 1 books products into sklaid as "TU" lines and materials out of prsid as "TI" lines.
      // The PDV rate comes from the porez row of the product read through
      // zbir_treb.getIntAtCol("Proizvodid"); no row gives 0.
      if (vrprom == 1) {
        double izpdvw = 0, razcenw = 0, pompdv = 0, pomiznd = 0;

        CursorTableModel rs;

        dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
        rs = readTab("nomen");
        porezid = (!rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0);

        dodajUslov("ID", porezid);
        CursorTableModel porez = readTab("porez");
        double pdv = (!porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0.0);

        // Za maloprodaju: PDV i razlika u cijeni iz ukupnih salda
        if (vrsta_skla.equalsIgnoreCase("M")) {
          // For an "M" skla, izpdvw = total x pdv / (100 + pdv) and razcenw = (total - izpdvw -
          // material cost) / material cost x 100; e.g. 120 at 20 % gives 20.00, and with materials
          // of 80 razcenw is 25.00.
          izpdvw =
              NumberUtil.round(saldoVrijednost * pdv / (100 + pdv), 2);
          razcenw =
              NumberUtil.round( ( (saldoVrijednost - izpdvw -
                   saldoVrijednost1) / saldoVrijednost1) * 100, 2);
        }
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

          if (vrsta_skla.equalsIgnoreCase("M")) {
            // Per product, pompdv = value x pdv / (100 + pdv) and pomiznd = (value - pompdv) / (1
            // + razcenw / 100); e.g. a value of 60 gives 10.00 and 50 / 1.25 = 40.00.
            pompdv =
                NumberUtil.round(zbir_treb.getDoubleAtCol(i,
                "Vrijednost") * pdv /
                               (100 + pdv), 2);
            pomiznd =
                NumberUtil.round( (zbir_treb.getDoubleAtCol(i,
                "Vrijednost") -
                                pompdv) / (1 + razcenw / 100), 2);

          }
          SystemOut.println("*pomiznd------" + pomiznd);

          // insertTab("promet") runs for every product row with the same key; the ID is then read
          // back by that key with findCol, and a failed step returns at once without the
          // completion message.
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
          rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          // Product lines are numbered 1, 2, 3 in zbir_treb order.
          dodajUslov("RBR", i + 1);

          SystemOut.println("KNJIZENJE1" + prometId + "-" + i);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          // Outside Opcije.apoteka and "M" skla, prices are value / Kol and amounts the row value;
          // in the other branch an "M" skla books pomiznd as price base and amount.
          if (!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
            dodajUpis("FAKTCEN",
                      zbir_treb.getDoubleAtCol(i,
                "Vrijednost") /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("NABCEN",
                      zbir_treb.getDoubleAtCol(i,
                "Vrijednost") /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("IZNFAKT",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       zbir_treb.getDoubleAtCol(i, "IZND") :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
            dodajUpis("IZND",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       zbir_treb.getDoubleAtCol(i, "IZND") :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          }
          else {
            dodajUpis("FAKTCEN",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")) /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("NABCEN",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")) /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("IZNFAKT",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
            dodajUpis("IZND",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          }

          // IZNVELD is written only on the first line and carries the material total rounded to 2.
          if (i == 0) {
            dodajUpis("IZNVELD",
                      NumberUtil.round(saldoVrijednost1,
                                       2));
          }
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("RAZCEN",
                    (vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0));
          // For "M" the price-difference amount is value - PDV - net amount, e.g. 60 - 10 - 40 =
          // 10.
          dodajUpis("IZNRAZD",
                    (vrsta_skla.equalsIgnoreCase("M") ?
                     zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv -
                     pomiznd : 0));
          dodajUpis("MALCEN",
                    zbir_treb.getDoubleAtCol(i,
              "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", 0);
          dodajUpis("PDV", pdv);
          dodajUpis("IZPDV",
                    (vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0));
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
          result = insertTab("promets");
        }

        // Materials are written to prsid as "TI" lines keeping their Rbr, priced at Cijena, valued
        // at Vrijednost and with PDV 0.
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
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
          rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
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
          result = insertTab("promets");

        }
      }

      // Type 2 writes every material twice: a "PU" line on sklaid with prsid as partner and a "PI"
      // line on prsid with sklaid as partner, both with the same Rbr and values.
      if (vrprom == 2) {

        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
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
          dodajUslov("PRSID", prsid);
          CursorTableModel rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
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
          result = insertTab("promets");

        }

        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", prsid);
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
          boolean result = insertTab("promet");
          if (!result) {
            return;
          }

          dodajUslov("SKLAID", prsid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          CursorTableModel rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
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
          result = insertTab("promets");

        }

      }

      // Type 3 books materials into sklaid as "TU" lines with their utilisation in
      // PROCISKORISTENJA, and products out of prsid as "TI" lines numbered 1, 2, 3 with price
      // value / Kol.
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
          CursorTableModel rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));

          SystemOut.println("KNJIZENJE1" + prometId + "-" + i);
          dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));

          if (vrprom == 3) {
            dodajUpis("PROCISKORISTENJA",
                      treb_pro.getDoubleAtCol(i, "Iskoristenost"));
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
          result = insertTab("promets");

        }

        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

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
          CursorTableModel rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          dodajUslov("RBR", i + 1);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("FAKTCEN",
                    zbir_treb.getDoubleAtCol(i, "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN",
                    zbir_treb.getDoubleAtCol(i, "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN",
                    zbir_treb.getDoubleAtCol(i, "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", 0);
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
          result = insertTab("promets");

        }

      }

      // Reached only when no failed write stopped the method above.
      JOptionPane.showMessageDialog(this,
                                    "KNJIŽENJE JE ZAVRŠENO !",
                                    "Obavještenje",
                                    JOptionPane.WARNING_MESSAGE);
    }

  }

    /**
     * After the base class reports a successful action, focus and validation restart at txtSifras
     * when the last document deletion succeeded, otherwise at txtRbr.
     */
    @Override
    public void posleUspeleAkcije() {
        if (brisanje1) {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        } else {
            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
        }
    }    
    
    /**
     * Deletes every booked line of the document: it finds both headers for the movement type,
     * lists their lines with SQL_BRISANJE and, for each line, writes SIFKOR = Procedure.kor_javna
     * under its PROMETID and Rbr and then deletes it. The stock check with action "B" runs first
     * and is bypassed when another Dodatak switch is on. The result of the last write or delete is
     * returned and stored in brisanje1; a document with no lines gives false.
     */
    @Override
    public boolean brisanjeDok() {
        boolean result = false;
        var_akcija = "B";
        String kontrola;
        
        kontrola = kontrolaLagera();        //OVO MORA 

        if (Dodatak.piramida()) {
            kontrola = "OK";
        }
        if (!kontrola.equalsIgnoreCase("OK")) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !"
                    + kontrola);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Types 1 and 3 clear the "TU" header's lines on sklaid, then the "TI" header's lines on
        // prsid.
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
            // A header that is not found gives ID 0 for the line query.
            int par_prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            SystemOut.println("PRPMETID2***" + par_prometid);

            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);

            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {

                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));

//dodavanje

                dodajUpis("SIFKOR", Procedure.kor_javna);

                // The SIFKOR write comes before the delete, under the same PROMETID and Rbr
                // conditions.
                result = insertTab("promets");

//brisanje U tabeli promets
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            SystemOut.println("PETLJA2");
            int par_prometid1 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

            params = new ArrayList<>();
            params.add(par_prometid1);

            SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
            
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));

                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                //brisanje u tabeli promets
                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
        }        

        // Type 2 clears the "PU" header's lines on sklaid, then the "PI" header's lines on prsid.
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
            SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                //brisanje u tabeli promets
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
            int par_prometid1 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            SQL_BRISANJE = "SELECT RBR AS 'Rbr',"
                + "NOMENID AS 'Nomenid',"
                + "KOL AS 'Kol',"                
                + "IZND AS 'Iznd',"                
                + "IZNMALD AS 'Iznmald' " 
                + " FROM promets " 
                + " WHERE promets.PROMETID = ?";
            params = new ArrayList<>();
            params.add(par_prometid1);

            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {

                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);

                result = insertTab("promets");
                //brisanje u tabeli promets
                dodajUslov("PROMETID", par_prometid1);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");

            }

        }
        // sumiranje then refreshes the tables and totals.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras, true);
        SystemOut.println("PETLJA4");
        brisanje1 = result;
        return result;
    }
    
   /**
    * Asks for confirmation before deleting the whole requisition; declining returns focus to
    * txtRbr.
    */
   @Override
   public void deleteDokPressed(Component control) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deleteDokPressed(control);

    } 

    /**
     * Offers six prints after validating up to txtRadNal, so sifras, dok, dpo, radnal and the skla
     * IDs are current. Each option fills a report name, header values in paramsMap and a
     * positional parameter list that must follow the order of the ? marks in its SQL, adding the
     * year only when the SQL contains GODINA.
     */
    @Override
    public void printPressed(Component control) {
        if (!unosIspravanDo(txtRadNal))
            return;
        String izbor = " ";
        String report = " ";
        String sql = " ";

        IzborDialog id = new IzborDialog(application.getMainFrame(),
                "Štampa trebovanja",
                "Štampa trebovanja sa specifikacijom po grupama",
                "Štampa primke gotovog proizvoda",
                "Štampa radnog naloga",
                "Štampa radnog naloga sa normativom repromaterijala",
                "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            // create the report parameters manually
            java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();

            // Requisition prints: a UNION of indicator 0 lines ("TU", or "PU" with prsid as
            // partner for type 2) and indicator 1 lines ("TI", or "PI" with sklaid as partner),
            // sorted by indicator and Rbr. vrprom is passed twice so the "?<>2" and "?=2" tests
            // pick the pair for the type, e.g. type 1 keeps only "TU" and "TI".
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja")) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja"))
                    report = "IzvProizTrebovanje";
                else
                    report = "IzvProizTrebovanjeIskoristenost";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));
                // Parameter order: sklaid, year when kept, dok, vrprom, vrprom, prsid for the
                // first SELECT, then prsid, year when kept, dok, vrprom, vrprom, sklaid for the
                // second.
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                sql = new StringBuilder("SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ")
                        .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ")
                        .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" ORDER BY 1,2 ")
                        .toString();
            }
            // Adds a third part, indicator 2, that sums IZNMALD of the "TI"/"PI" lines per grupa
            // and zeroes the other numeric columns by subtracting them from themselves, so the
            // group totals follow the lines in the ORDER BY 1,2,3 output.
            if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanje";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                // Third parameter block, in the same order as the second: prsid, year when kept,
                // dok, vrprom, vrprom, sklaid.
                params.add(prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                sql = new StringBuilder("SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                                .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                                .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                                .append(" FROM promets AS PS ")
                                .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                                .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                                .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                                .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                                .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                                .append(" UNION ")
                                .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,")
                                .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,")
                                .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                                .append(" FROM promets AS PS ")
                                .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                                .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                                .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                                .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                                .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                                .append(" UNION ")
                                .append(" SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,")
                                .append(" SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                                .append(" FROM promets AS PS ")
                                .append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                                .append(" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ")
                                .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                                .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                                .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                                .append(" GROUP BY G.SIFRA ")
                                .append(" ORDER BY 1,2,3 ")
                                .toString();
            }
            // The receipt print lists only the "TU" lines, or "PU" lines for type 2, with product
            // codes and names, sorted by code.
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimka";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                sql = new StringBuilder("SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA, ")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV_PRO,N.JM,P.DPO ")
                        .append(" from promets AS PS ")
                        .append(" LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) ")
                        .append(" ORDER BY N.SIFRA ")
                        .toString();
            }
            // The work order print reads radnal by skla, year when kept and number, sorted by
            // product and phase.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(radnal);

                sql = new StringBuilder("SELECT RADNAL.*,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "NOMEN.NAZIV").append(" AS NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD ")
                        .append(" FROM radnal ")
                        .append(" LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID ")
                        .append(" LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID ")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=NOMEN.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=NOMEN.OPISN " : "")
                        .append(" WHERE ")
                        .append(" RADNAL.SKLAID = ? ").append(Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "").append(" AND ")
                        .append(" RADNAL.BROJ = ? ").append(" ORDER BY nomen.SIFRA,faza.SIFRA ")
                        .toString();

            }

            // Work order with material norms: indicator 0 sums ordered quantities per product,
            // indicator 1 multiplies each order quantity by the sastav quantity per unit, e.g. 40
            // x 0.25 = 10, and sums that per material. The skla, year when kept and work order
            // parameters are given once per SELECT.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(radnal);

                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(radnal);

                sql = new StringBuilder("SELECT ('0') INDIKATOR, N.SIFRA AS SIFRAN,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R")
                        .append(" LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "").append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2")
                        .append(" UNION")
                        .append(" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,")
                        .append(Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(V.NAZIV,''), ' ',IFNULL(OP.NAZIV,''))" : "N.NAZIV").append(" AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R")
                        .append(" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID")
                        .append(" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "").append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2")
                        .toString();
            }
            // The print dialog supplies the title and printer choice; the report runs only when
            // the dialog is confirmed, and focus then returns to txtRadNal.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            }

        }
    }

    /**
     * Shows the utilisation caption, field and total only for type 3; for other types the blank
     * labels are shown in their place to keep the rows aligned.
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
