/*
 * Runs a data-entry screen for production requisitions of three kinds (vrprom): 1 issues raw and
 * semi-finished materials and takes in a finished product, 2 moves materials into materials, and 3
 * issues a product and takes its materials back in. The upper grid zbir_treb holds the products,
 * read from a work order or typed in. The lower grid treb_pro holds the materials:
 * sumiranjeIzSastavnice derives them from the sastav components and spreads them over stock
 * series, or they are reloaded from documents already posted. unosIspravanDo checks the header and
 * item fields in screen order and fills shared fields such as warehouse ids, prices and stock that
 * later steps read. printPressed checks stock through kontrolaLagera and then writes promet
 * headers and promets lines for both sides of the movement; brisanjeDok removes them again.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import javax.swing.JPanel;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.HashMap;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.robno.db.DataCollector;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.ui.UnosDoubleDialog;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;

/*
 * Production requisition screen that works with semi-finished products and series.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {
	
  /**
   * Sastav query: the components of one product and phase for a company, with parameters in the
   * order company code, product id, phase id. S.KOL is the quantity per unit of product.
   * sumiranjeIzSastavnice reads OPIS, and the value PP sends the component to the semi-finished
   * warehouse when one is entered.
   */
  private String SQL_LISTA="SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid',S.FAZAID AS 'Fazaid',S.OPIS FROM sastav AS S LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";
  /**
   * Work-order lines for a warehouse and order number, in the upper-grid column layout plus DATUM.
   * The GODINA placeholder exists only when Opcije.viseGodina is on, so callers add the year
   * parameter under the same test. Parameter order is warehouse id, optional year, order number.
   */
  private String SQL_MALALISTA=new StringBuilder("SELECT R.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza', R.SERIJA AS 'Serija',R.ROK_TRAJANJA AS 'Rok',(R.KOL) AS 'Kol',R.CENA AS 'Cijena',R.VREDNOST AS 'Vrijednost',R.PROIZVODID AS 'Proizvodid',R.FAZAID AS 'Fazaid',R.VREDNOST IZND,N.OZNAKA,N.POREZID AS 'Porezid',R.DATUM  FROM radnal AS R LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID WHERE R.SKLAID = ? ")
  
  .append(Opcije.viseGodina?" AND R.GODINA=? ":"")
  
  .append(" AND R.BROJ=?")
  .append(" ORDER BY R.RBR").toString();
              
  /**
   * Reads the lines of a posted entry document in exactly the column layout built by
   * konstruisiZbir_treb, so sumiranjeIzMalproma can use the result directly as zbir_treb. The only
   * parameter is the promet ID.
   */
  private String SQL_SELEKCIJA="SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA,PS.POREZID AS 'Porezid'  FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR ";
  /**
   * Reads posted issue lines in the lower-grid layout of konstruisiTreb_pro. Columns that are not
   * stored get placeholders: PS.KOL-PS.KOL yields a zero of the quantity type, and (1-1) zeroes
   * both control flags. Norm_Kolicina, Zalihe_Uk, ZaliheS and Razduzenje all start as the posted
   * quantity, and sumiranjeIzPrvogTrebovanja recalculates them. The trailing ORDER BY PS.RBR is
   * removed when a UNION ALL part is appended.
   */
  private String SQL_SELEKCIJA1="SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', "
  		+ "PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',"
  		+ "PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',"
  		+ "(1-1)KONTROLA1,(1-1)KONTROLA2 "
  		+ " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR";
    
  /**
   * Line numbers of one promets document. brisanjeDok walks this list to remove each line by
   * PROMETID and RBR.
   */
  private String SQL_BRISANJE="SELECT RBR AS 'Rbr' FROM promets  WHERE promets.PROMETID = ?";
  
  /**
   * Business year, copied from Procedure.godina_preduzeca in the constructor. It is added as a
   * GODINA condition or query parameter wherever Opcije.viseGodina is on.
   */
  private int godina=0;
  /**
   * Header state. sifras, prs and prs_pp are warehouse codes typed on screen, and sklaid, prsid
   * and prsid_pp are the database ids looked up for them in unosIspravanDo. prometid,
   * prometidDonja and prometidDonjaPP are ids of posted headers found by citanje or
   * sumiranjeIzPrvogTrebovanja; 0 means none was found. vrprom passes validation only as 1, 2 or
   * 3.
   */
  private int prometid=0,prometidDonja=0,prometidDonjaPP=0,sifras=0,sklaid=0,prs=0,prsid=0,prs_pp=0,prsid_pp=0,vrprom=0,dok=0,radnal=0,rbr_zbir_treb=0;
  /**
   * proizvod, faza and their ids describe the upper-grid row being edited. proizvod_aid is the id
   * of the product code typed on a material line. porezid is the tax id read with the material on
   * txtSerija.
   */
  private int proizvod=0,proizvodid=0, proizvod_aid=0,fazaid=0,faza=0,porezid=0;
  /**
   * Document date. It is null while txtDpo is empty, and unosIspravanDo refuses to go past the
   * date field in that case.
   */
  private Date dpo = null;
  private String proizvodNaziv="",oznakaArtikla="",fazaNatpis="";
  /**
   * Series and expiry of the product row being edited in the upper grid. The txtProizvod branch
   * copies them from the matching grid row.
   */
  private String serijaP="";
  private Date rok_trajanjaP=null;
  /**
   * Quantity, unit price and value of the product row. Once the price is non-zero, vred is
   * recalculated as kol times cijena rounded to two places.
   */
  private double kol=0,cijena=0,vred=0;
  /**
   * VRSTA_SKLADISTA of the main warehouse. The value M switches kind-1 posting to the tax and
   * margin split in printPressed.
   */
  private String vrsta_skla="";
  /**
   * Set while the material line's product code is checked on txtFaza_a, and reset to false once
   * the check passes.
   */
  private boolean postoji=false;
  
  //velicina 1 je za grid 1 (zbir_treb)
  private double saldoVrijednost=0,saldoKolicina=0;
  /**
   * saldoVrijednost and saldoKolicina are the upper-grid totals set by podesiSaldo, and
   * saldoKolicina is the denominator of every utilisation percentage. The pair ending in 1 holds
   * the lower-grid totals set by popuniSaldo.
   */
  private double saldoVrijednost1=0,saldoKolicina1=0;
  /**
   * Number of the lower-grid line being edited. citanjeStavke, upis and brisanje find their row by
   * comparing it with the Rbr column.
   */
  private int rbr=0;      
   
  /**
   * Warehouse code typed for the current material line, with its id and kind. The code must equal
   * prs or prs_pp, and on txtSifran the id and kind are copied from whichever warehouse it
   * matches.
   */
  private int prs_treb_pro=0,prsid_treb_pro=0;
  private String prsTrebProVrsta = "";
  /**
   * Code and name of the current material. nomenid is its nomen id, filled on txtSerija and used
   * by the stock, series and price lookups.
   */
  private int sifran=0;
  private String sifranNatpis="";
  private int nomenid=0;
  /**
   * Series and expiry of the current material line, taken from citanjeTab2, from a grid row or
   * typed. When the line is written to treb_pro, a null expiry is stored as 0001-01-01.
   */
  private String serija="";
  private Date rok_trajanja=null;
  /**
   * Control number of the series, read from kontrola_serije; the field on screen is read-only.
   */
  private String kontrolni_broj = "";
  private String jedinicaMjere = ""; 
  /**
   * Product code and phase code that a material line belongs to. Their ids (proizvod_aid,
   * faza_aid) must match one upper-grid row.
   */
  private int proizvod_a=0;
  private int faza_a=0,faza_aid=0;
  /**
   * Kinds of the raw-material and semi-finished warehouses. They are passed to the price procedure
   * and written to the VRSTA_PRS column.
   */
  private String prsVrsta="",prsPPVrsta="";
  /**
   * Values of the current material line. norKol is the quantity entered, razduzenje the drawn
   * quantity read by citanjeStavke (brisanje later subtracts it), zalihe the series stock after
   * reservations, malcen the unit price and vrijednost the line value.
   */
  private double norKol=0,razduzenje=0,zalihe=0,malcen=0,vrijednost=0;
  private JButton btnKnjizenje;
  /**
   * Set on txtVRed when no upper-grid row has rbr_zbir_treb. osvjeziGrid then appends a new row
   * instead of an existing one being updated.
   */
  private boolean dodajUGrid=false;
  /**
   * Set when focus reaches txtRbr. Leaving txtVRed afterwards returns focus to the product field
   * instead of storing a product row.
   */
  private boolean bioNaRbr=false;
  /**
   * zalihew is the total article stock in a warehouse (lager KOLUL minus KOLIZ); zalihe is the
   * stock of one series. prodajna_cijena is the component price found in sumiranjeIzSastavnice.
   */
  private double zalihew=0,prodajna_cijena=0;
  
  /**
   * Scratch values of sumiranjeIzSastavnice and the work-order loading: running line number and
   * the nomen code, tax id, name and unit of the current component.
   */
  private int rbrPomSastav = 0,nomen_sifra = 0,nomen_porezid = 0;
  private String nomen_naziv = "",nomen_jm = "";
  /**
   * Running sum of lower-grid values for one product and phase, used by sumiranje.
   */
  private double pom_iznmaldw = 0;
  /**
   * Set when the product and phase typed on a material line match an upper-grid row.
   */
  private boolean pronasaoFazu=false;
  /**
   * Passed to Procedure.lagerKontrola. It is set to U before posting and to B before deleting the
   * document.
   */
  private String var_akcija = "";
  /**
   * Set when a product row was removed by entering quantity 0. While it is set, leaving txtDpo
   * does not read the work order again; the txtRadNal branch clears it.
   */
  private boolean brisanje=false;
  /**
   * Result of the last promets delete in brisanjeDok. posleUspeleAkcije uses it to decide whether
   * to restart at the header or move on to the next item.
   */
  private boolean brisanje1=false;
  
  /**
   * Header fields. Each code field has a read-only Natpis partner that a NazivPoKljucuListener
   * fills with the name looked up in SKLA.
   */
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
  private JTextField txtSerijaP;
  private JTextField txtRokTrajanjaP;
  private JTextField txtKol;
  private JTextField txtCijena;
  private JTextField txtVRed;
  private JTextField txtProizvodNatpis;
  private JTextField txtProizvod_aNatpis;
  private JTextField txtFazaNatpis;
  /**
   * Read-only totals of the upper grid, written by podesiSaldo.
   */
  private JTextField txtSaldoKol;
  private JTextField txtSaldoVred;
  /**
   * Item fields of a material line, in the order they appear left to right on screen.
   */
  private JTextField txtRbr;
  private JTextField txtSifran;
  private JTextField txtSerija;
  private JTextField txtRokTrajanja;
  private JTextField txtKontrolniBroj;
  private JTextField txtProizvod_a;
  private JTextField txtFaza_a;
  private JTextField txtNorKol;
  private JTextField txtZalihe;
  private JTextField txtVredLager;
  private JTextField txtMalcen;
  private JTextField txtIznmald;
  private JTextField txtSifranNatpis;
  private JTextField txtJedinicaMjere;
  /**
   * Read-only totals of the lower grid, written by popuniSaldo.
   */
  private JTextField txtSaldoKol1;
  private JTextField txtSaldoVred1;
  private JButton btnDeleteDok;
  /**
   * Utilisation percentage of the current material line, used only for kind 3. There norKol is
   * computed from it and the upper-grid quantity total, and the percentage is computed back from
   * norKol.
   */
  private double procenatIskoristenja=0;
  private JTextField txtProcenatIskoristenja;
  /**
   * Utilisation caption and the blank labels that take its place. iskoristenjeVidljivo swaps them
   * according to vrprom.
   */
  private JLabel lblProcenatIskoristenja;
  private JLabel lblProcenatIskoristenjaPrazno1;
  private JLabel lblProcenatIskoristenjaPrazno;
  private JLabel lblSaldoProcenatIskoristenja;
  private JLabel lblSaldoProcenatIskoristenjaPrazno;
  private JTextField txtSaldoProcIskoristenja;
  /**
   * Sum of the Iskoristenost column for kind 3. popuniSaldo colours its field red when it is above
   * 100.
   */
  private double saldoProcenatIskoristenja;
  
  /**
   * zbir_treb is the upper grid of products and treb_pro the lower grid of materials.
   * konstruisiZbir_treb, konstruisiTreb_pro and the loading methods replace them with new models,
   * so the tables must be rebound afterwards, as podesiSaldo and configureTable do. pom_radnal,
   * pom_sastav and pom_malprom hold query results used within single methods.
   */
  CursorTableModel zbir_treb,pom_radnal, treb_pro,pom_sastav,pom_malprom;
  private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * Builds the frame through PrometFrame, fixes the business year and puts a hint listing the
	 * three kinds into the title label.
	 */
	public ProizvodnjaTrebovanjeSaPoluproizvodimaSerije(Application aApp) {
  	super(aApp,210);
  	setTitle("UNOS TREBOVANJA PROIZVODNJE");
  	godina=Procedure.godina_preduzeca;
  	
  	
  	lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
    panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
    // The title font is one point smaller when Procedure.fw is below 1.1.
    podesiNaslov(Procedure.fw < 1.1 ? lNaziv.getFont().getSize()-1:lNaziv.getFont().getSize());
    // These names arrive as aTablename in onItemSelect, where only Gornja, the upper product grid,
    // opens the quantity editor.
    tblSpisak1.setName("Gornja");
    tblSpisak.setName("Donja");
  	// vrprom is still 0 here, so the utilisation fields stay hidden until kind 3 is validated.
  	iskoristenjeVidljivo();
    pack();
    SwingUtil.setFocusTo(txtSifras, true);
    
  }
  
  
   
   
    protected void initComponents() {
        
        // An empty model for the upper grid, so onShow and podesiSaldo have a model before any
        // columns are built.
        zbir_treb = new CursorTableModel();

        // Main warehouse code. Its name is looked up in SKLA by SIFRA, and the browse list is
        // limited to warehouses with the company's SIFRAP.
        txtSifras = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(190);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        // The kind uses a string document but saEkrana parses it as an integer; any text that does
        // not parse gives 0, which validation rejects.
        txtVrprom = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(2));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(190);

        txtPrs = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(190);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        txtPrsPP = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtPrsPP.addFocusListener(new ProveraUnosaListener(this));
        txtPrsPP.setDocument(new NumberDocument(3));
        txtPrsPPNatpis = SwingUtil.createReadOnlyTextField(190);
        txtPrsPP.addFocusListener(new NazivPoKljucuListener(txtPrsPP, txtPrsPPNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrsPP.addKeyListener(new BrowseListener(txtPrsPP, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        txtDok = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // sklaid and godina are passed by value while sklaid is still 0. unosIspravanDo binds the
        // work-order browse again on txtDok and txtRadNal, once the real id is known.
        KeyListeners.poveziBrowseRadniNalog(txtDok, application,sklaid,godina,potvrda);

       
        txtRadNal = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtRadNal.setDocument(new NumberDocument(5));
        txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the work-order field also fires a SviPodaciZaSifruListener bound to this screen.
        txtRadNal.addFocusListener(new SviPodaciZaSifruListener(this));
        KeyListeners.poveziBrowseRadniNalog(txtRadNal, application,sklaid,godina,potvrda);
        
        txtDpo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());

        txtRbr_zbirtreb = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtRbr_zbirtreb.addFocusListener(new ProveraUnosaListener(this));
        txtRbr_zbirtreb.setDocument(new NumberDocument(3));

        txtProizvod = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));
        
        SystemOut.println("txtPrsPP.getPreferredSize().width--"+txtPrsPP.getPreferredSize().width);
        SystemOut.println("txtPrsPPNatpis.getPreferredSize().width--"+txtPrsPPNatpis.getPreferredSize().width);
        SystemOut.println("txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1--"+(txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1));
        // The product-name field spans the PP code and name pair of the row above, plus one pixel,
        // so the columns line up.
        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1,false);
       
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // prsid is still 0 here; the product browse is bound again with the raw-material warehouse
        // when txtProizvod is validated.
        KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod, application,prsid,godina,potvrda);
        
        txtFaza = SwingUtil.createSelectAllTextField(27, true, SwingConstants.RIGHT);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
        // Sized like the kind code and name pair, so the phase description lines up under them.
        txtFazaNatpis = SwingUtil.createReadOnlyTextField(txtVrprom.getPreferredSize().width+txtVrpromNatpis.getPreferredSize().width+1,false);
        
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));
        
        // Product series and expiry fields of the upper grid; the txtProizvod branch fills them
        // from the selected row.
        txtSerijaP = SwingUtil.createSelectAllTextField(82, true);
        txtSerijaP.setDocument(new StringDocument(20));
        txtSerijaP.addFocusListener(new ProveraUnosaListener(this));
        txtRokTrajanjaP = SwingUtil.createSelectAllTextField(70, true);
        txtRokTrajanjaP.setDocument(new DateDocument(false));
        txtRokTrajanjaP.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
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

       
        txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
        txtPrsTrebPro = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtPrsTrebPro.setDocument(new NumberDocument(3));
        txtPrsTrebPro.addFocusListener(new ProveraUnosaListener(this));
        // The item warehouse field also gets a CitanjaPoRbrListener bound to this screen.
        txtPrsTrebPro.addFocusListener(new CitanjaPoRbrListener(this));
        
        txtSifran = SwingUtil.createSelectAllTextField(79, true, SwingConstants.RIGHT);
        txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(229);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // prsid is 0 at this point; the material browse is bound again to the line's warehouse on
        // txtSifran.
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina,potvrda);
        txtJedinicaMjere = SwingUtil.createReadOnlyTextField(30);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));
        // The series field is wider when the BUTIK option is on.
        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK)?149:80, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        // The series field also gets a CitanjaPoTab2Listener bound to this screen; citanjeTab2 and
        // naEkranTab2 fill series, expiry and stock.
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));

        // prsid and nomenid are still 0; the series browse is bound again with the real warehouse
        // and article on txtSerija.
        KeyListeners.poveziBrowseSerija(txtSerija, application, prsid, godina,nomenid,potvrda);

        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        // Read-only. It is filled from kontrola_serije in citanjeTab2, or from the grid row by
        // naEkranStavku.
        txtKontrolniBroj = SwingUtil.createReadOnlyTextField(90);
        txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod_a.setDocument(new NumberDocument(6));
        txtProizvod_aNatpis = SwingUtil.createReadOnlyTextField(215);
        txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvod_aNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // The product browse for material lines uses sklaid, which is 0 until it is bound again on
        // txtProizvod_a.
        KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod_a, application, sklaid, godina,potvrda);
        txtFaza_a = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));
        txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
        txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));
        
        txtNorKol = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
        txtNorKol.addFocusListener(new ProveraUnosaListener(this));
        // The material quantity field accepts more decimal places than the other quantity fields.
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
        // After the line value, focus moves to the first button of the button panel.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
        txtSaldoKol1.setDocument(new NumberDocument(8, 8));
        txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));
        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
        txtSaldoVred1.setDocument(new NumberDocument(8, 8));
        
        // Button that deletes the whole document. naEkran hides it when the ZABRANJENO_BRISANJE
        // option is on and a posted document was found.
        btnDeleteDok=createButton(new BrisanjeDokAction(this,"Brisanje Treb."));
        btnDeleteDok.setBackground(new Color(97,168,255));
        
    }    

    /**
     * Lays out four header rows, the upper product grid in the centre, and below it the product
     * totals, a caption row, the matching row of item fields and a row with the material and
     * product names.
     */
    protected void layoutComponentsUnos(Container c){        
        JPanel pnl = createBorderPane();
        
        JPanel pnlInput = createGridPane(0, 1);
        JPanel pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Skla GP:", 70));
        pnlTwo.add(txtSifras);
        pnlTwo.add(txtSifrasNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Vr.prom:", 70));
        pnlTwo.add(txtVrprom);
        pnlTwo.add(txtVrpromNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Skla RM:", 70));
        pnlTwo.add(txtPrs);
        pnlTwo.add(txtPrsNatpis);        
        pnlInput.add(pnlTwo);

        pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Skla PP:", 70));
        pnlTwo.add(txtPrsPP);
        pnlTwo.add(txtPrsPPNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Dok:", 70));
        pnlTwo.add(txtDok);
        pnlTwo.add(SwingUtil.createJLabel("Rad.nal:", 119));
        pnlTwo.add(txtRadNal);
        pnlTwo.add(SwingUtil.createJLabel("Datum:", 70));
        pnlTwo.add(txtDpo);
        pnlTwo.add(SwingUtil.createJLabel("Rbr:", 144));
        pnlTwo.add(txtRbr_zbirtreb);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Proizvod:", 70));
        pnlTwo.add(txtProizvod);
        pnlTwo.add(SwingUtil.createJLabel("Faza:", 37));
        pnlTwo.add(txtFaza);
        pnlTwo.add(SwingUtil.createJLabel("Serija:", 43));
        pnlTwo.add(txtSerijaP);
        pnlTwo.add(SwingUtil.createJLabel("Rok:", 70));
        pnlTwo.add(txtRokTrajanjaP);
        pnlTwo.add(SwingUtil.createJLabel("Kol:", 119));
        pnlTwo.add(txtKol);
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 70));
        pnlTwo.add(txtCijena);
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 100));
        pnlTwo.add(txtVRed);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        // Blank labels keep the two name fields under the code fields of the row above.
        pnlTwo.add(SwingUtil.createJLabel(" ", 70));
        pnlTwo.add(txtProizvodNatpis);
        pnlTwo.add(SwingUtil.createJLabel(" ", 70));
        pnlTwo.add(txtFazaNatpis);
        pnlInput.add(pnlTwo);
        pnl.add(pnlInput, BorderLayout.NORTH);
        
        javax.swing.JPanel pnlTable = createBorderPane();
        pnlTable.add(SwingUtil.wrapInScrollPane(getTable1(100,80),true,false));
        pnl.add(pnlTable, BorderLayout.CENTER);
    
        pnlInput = createGridPane(0, 1);
        pnlTwo = createFlowPane();
        // Product totals from podesiSaldo, under the quantity and value columns of the upper grid.
        pnlTwo.add(SwingUtil.createJLabel("Količina:", 610));
        pnlTwo.add(txtSaldoKol);
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 123));
        pnlTwo.add(txtSaldoVred);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        // This blank lead label stands where the utilisation caption would be, so the columns keep
        // their place when iskoristenjeVidljivo hides it.
        lblProcenatIskoristenjaPrazno=SwingUtil.createJLabel(" ", 40);
        pnlTwo.add(lblProcenatIskoristenjaPrazno);
        // Each caption is created against its field and placed in this row; the fields themselves
        // follow in the next row in the same order.
        pnlTwo.add(SwingUtil.createJLabel("RBr", txtRbr));
        pnlTwo.add(SwingUtil.createJLabel("Skla", txtPrsTrebPro));
        pnlTwo.add(SwingUtil.createJLabel("Repromat.", txtSifran));
        
        pnlTwo.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
        pnlTwo.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
        pnlTwo.add(SwingUtil.createJLabel("Kontrolni br", txtKontrolniBroj));
        pnlTwo.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
        pnlTwo.add(SwingUtil.createJLabel("Faza", txtFaza_a));
        lblProcenatIskoristenja=SwingUtil.createJLabel("Iskor.", txtProcenatIskoristenja);
        pnlTwo.add(lblProcenatIskoristenja);
        pnlTwo.add(SwingUtil.createJLabel("Količina", txtNorKol));
        pnlTwo.add(SwingUtil.createJLabel("", txtJedinicaMjere));
        pnlTwo.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));
        pnlTwo.add(SwingUtil.createJLabel("Iznos", txtIznmald));
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        // Blank lead label of the field row, toggled together with the one in the caption row.
        lblProcenatIskoristenjaPrazno1=SwingUtil.createJLabel(" ", 40);
        pnlTwo.add(lblProcenatIskoristenjaPrazno1);
        pnlTwo.add(txtRbr);
        pnlTwo.add(txtPrsTrebPro);
        pnlTwo.add(txtSifran);
        pnlTwo.add(txtSerija);
        pnlTwo.add(txtRokTrajanja);
        pnlTwo.add(txtKontrolniBroj);
        pnlTwo.add(txtProizvod_a);
        pnlTwo.add(txtFaza_a);
        pnlTwo.add(txtProcenatIskoristenja);
        pnlTwo.add(txtNorKol);
        pnlTwo.add(txtJedinicaMjere);
        pnlTwo.add(txtZalihe);
        pnlTwo.add(txtMalcen);
        pnlTwo.add(txtVredLager);
        pnlTwo.add(txtIznmald);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        // Names of the material and of the line's product, filled by name listeners on txtSifran
        // and txtProizvod_a.
        pnlTwo.add(SwingUtil.createJLabel("Naziv RM:", 112));
        pnlTwo.add(txtSifranNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Naziv GP:", 90));
        pnlTwo.add(txtProizvod_aNatpis);
        pnlInput.add(pnlTwo);
        pnl.add(pnlInput, BorderLayout.SOUTH);
        
        c.add(pnl);
    }
	
/////////////////////////////////////////////////////////////////////////////////////////
	
	protected void layoutComponentsSaldo(java.awt.Container pane) {
		// Bottom bar: the posting button, the document-delete button, an optional FIK posting
		// button, the utilisation total and the lower-grid totals.
		JPanel p = createGridPane(1,1);
		
		JPanel tuto = createFlowPane();
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje     ", ""));
		tuto.add(btnKnjizenje);
		
		tuto.add(btnDeleteDok);
		
		// The FIK posting button exists only when Opcije.knjizenje is on. Both spacers below are
		// 122 pixels narrower in that case, which keeps the totals in the same place.
		if (Opcije.knjizenje){
			tuto.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));	
		}

		lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja:", Opcije.knjizenje?130:252);
		tuto.add(lblSaldoProcenatIskoristenja);
		tuto.add(txtSaldoProcIskoristenja);
		// Spacer shown instead of the utilisation total for kinds other than 3.
		lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", Opcije.knjizenje?181:303);
		tuto.add(lblSaldoProcenatIskoristenjaPrazno);
		
		tuto.add(SwingUtil.createJLabel("Količina:", 90));
		tuto.add(txtSaldoKol1);
		tuto.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 90));
		tuto.add(txtSaldoVred1);
		p.add(tuto);
		pane.add(p);
	}                      
	
	
	//Metoda koja popunjava varijable vrijednostima iz polja na ekranu
	@Override
	public void saEkrana() {
		// Parses every input field into its field. Blank or unparsable numbers become 0, and dates
		// go through Util.strToDate. malcen, vrijednost and zalihe are not read, so code that
		// needs their screen values reads them separately, as upis does for the line value.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0); 
		vrprom=NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0); 
		prs=NumberUtil.strToIntDef(txtPrs.getText().trim(), 0); 
		prs_pp=NumberUtil.strToIntDef(txtPrsPP.getText().trim(), 0); 
		dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0); 
		dpo=Util.strToDate(txtDpo.getText().trim());
		radnal=NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0); 
		rbr_zbir_treb=NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0); 
		proizvod=NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0); 
		faza=NumberUtil.strToIntDef(txtFaza.getText().trim(), 0); 
		procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0); 
		serijaP=txtSerijaP.getText().trim();
		rok_trajanjaP=Util.strToDate(txtRokTrajanjaP.getText().trim());
		kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		cijena=NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		vred=NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
		rbr=NumberUtil.strToIntDef(txtRbr.getText().trim(), 0); 
		prs_treb_pro=NumberUtil.strToIntDef(txtPrsTrebPro.getText().trim(), 0);
		sifran=NumberUtil.strToIntDef(txtSifran.getText().trim(), 0); 
		serija=txtSerija.getText().trim();
		rok_trajanja=Util.strToDate(txtRokTrajanja.getText().trim());
		kontrolni_broj=txtKontrolniBroj.getText().trim();
		proizvod_a=NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0); 
		faza_a=NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
		norKol=	NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
	}

	public void naEkran() {
		// A found document shows its date and work order. Without one the date is cleared and the
		// product fields are reset, with phase and quantity shown as 0.
		txtDpo.setText(  slogPronadjen ? Util.formatDate(dpo) : null);
		if(slogPronadjen) {txtRadNal.setText(""+radnal); }
		if(!slogPronadjen) {
			txtProizvodNatpis.setText("");
			txtFaza.setText("0");
			txtFazaNatpis.setText("");
			txtSerijaP.setText("");
			txtRokTrajanjaP.setText("");
			txtKol.setText("0");
		}
		// When ovlascenje is 4 the delete-document button keeps its current visibility. Otherwise
		// it is hidden only for a found document with ZABRANJENO_BRISANJE on.
		if(Procedure.ovlascenje!=4){
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if (opcijaBezBrisanja && slogPronadjen){ btnDeleteDok.setVisible(false); } else btnDeleteDok.setVisible(true);
		}
	}

	/**
	 * Checks every stock movement that posting or deleting would cause through
	 * Procedure.lagerKontrola. Returns OK, or the code and name of the first item that fails. The
	 * quantity and value passed are totals reduced by 0.5 and by 1, and var_akcija carries U or B.
	 * The movement codes depend on the kind: UL for the product entry and IZ for each material
	 * issue in kind 1, PU and PI for both transfer sides in kind 2, IZ for the products and UL for
	 * the materials in kind 3.
	 */
	public String kontrolaLagera(){
		HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
		HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
		String keySumArtikal ="";
		boolean result=false;
		Double kolw, vredw;
        // Kind 1: products enter the main warehouse. Quantity and value add up per Proizvodid, so
        // a product on several rows is checked against its total; rows of 5 and 3 of one product
        // are checked at 8 minus 0.5 on the second row. Rows whose OZNAKA is a dash pass without a
        // check.
        if(vrprom==1){
        	for (int i=0; i<zbir_treb.getRowCount(); i++) {
			keySumArtikal = zbir_treb.getStringAtCol(i, "Proizvodid");
			kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + zbir_treb.getDoubleAtCol(i, "Kol");
			vredw = sumRedVrijedMap.getOrDefault(keySumArtikal, 0.0) + zbir_treb.getDoubleAtCol(i, "Vrijednost");
			sumRedKolMap.put(keySumArtikal, kolw);
			sumRedVrijedMap.put(keySumArtikal, vredw);
			result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-") ? true : Procedure.lagerKontrola(this, sklaid, godina,  0, zbir_treb.getIntAtCol(i, "Proizvodid"), "UL",kolw-0.50, vredw-1, vredw-1, var_akcija);
			if(!result){return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");}}
        	
        	// Only the value map is cleared for the materials. Each material row is checked with
        	// its own Norm_Kolicina, not a running quantity, against its own warehouse SKLAID_PRS,
        	// with values summed per Nomenid.
        	sumRedVrijedMap.clear();
		for (int i=0; i<treb_pro.getRowCount(); i++) {
			keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");
			vredw = sumRedVrijedMap.getOrDefault(keySumArtikal, 0.0) + treb_pro.getDoubleAtCol(i, "Vrijednost");
			kolw = treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
			sumRedVrijedMap.put(keySumArtikal, vredw);
			sumRedKolMap.put(keySumArtikal, kolw);
				result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, 0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ",kolw-0.5, vredw-1, vredw-1, var_akcija);
	       	if(!result){return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");}}}
        if(vrprom==2){
        	// Kind 2: each material is checked as a PU into the main warehouse from the row's
        	// warehouse, then as a PI out of the row's warehouse. The returned text starts with
        	// one dash for the first check and two dashes for the second, so the caller's message
        	// shows which side failed.
        	for (int i=0; i<treb_pro.getRowCount(); i++) {
        		keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");
        		vredw =sumRedVrijedMap.get(keySumArtikal)!=null? sumRedVrijedMap.get(keySumArtikal) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        		kolw = treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        		sumRedVrijedMap.put(keySumArtikal, vredw);
				SystemOut.println("lagerKontrola Artikal--- "+treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla"));
				SystemOut.println("lagerKontrola Artikal---kolw "+kolw);
        		result = Procedure.lagerKontrola(this,  sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "PU",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		if(!result)  {return " - "+treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");}
        		result = Procedure.lagerKontrola(this,  treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina,sklaid,  treb_pro.getIntAtCol(i, "Nomenid"), "PI",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		if(!result) {	return " -- "+treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla"); }}
        	}
        //*****DA LI IMA DOVOLJNO MATERIJALA ZA PROIZVODNJU
          if(vrprom==3){
        	  
        	  // Kind 3: products leave the raw-material warehouse (IZ, counterpart the main
        	  // warehouse) and materials enter the main warehouse (UL, counterpart the row's
        	  // warehouse). Values add up per article; quantities are checked row by row.
        	  for (int i=0; i<zbir_treb.getRowCount(); i++) {
        		  keySumArtikal = zbir_treb.getStringAtCol(i, "Proizvodid");
        		  kolw = zbir_treb.getDoubleAtCol(i, "Kol");
        		  vredw = sumRedVrijedMap.get(keySumArtikal)!=null? sumRedVrijedMap.get(keySumArtikal) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
        		  sumRedVrijedMap.put(keySumArtikal, vredw);
        		  result=Procedure.lagerKontrola(this, prsid, godina, sklaid, zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		  if(!result) return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");
        	  }
        	  
        	  sumRedVrijedMap.clear();
			  for (int i=0; i<treb_pro.getRowCount(); i++) {
				  keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");
				  vredw = sumRedVrijedMap.get(keySumArtikal)!=null? sumRedVrijedMap.get(keySumArtikal) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        		  kolw = treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				  sumRedVrijedMap.put(keySumArtikal, vredw);
				  result = Procedure.lagerKontrola(this,  sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "UL",kolw-0.5, vredw-1, vredw-1, var_akcija);
        		  if(!result) return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
        	  }
        		  // Kind 3 returns here; kinds 1 and 2 reach the final OK when every check passed.
        		  return "OK";}
        return "OK";
	}
	
	/**
	 * Writes the current material line into the item fields, or blanks them when stavkaPronadjena
	 * is false. Warehouse, product and phase are written only for a found line, so a cleared form
	 * keeps what was typed there. The stock value field is always emptied, and its text is
	 * selected.
	 */
	public void naEkranStavku() {
		SystemOut.println("naEkranStavku*******norKol = "+norKol);
		SystemOut.println("naEkranStavku*******serija = "+serija);
		SystemOut.println("naEkranStavku*******rok_trajanja = "+rok_trajanja);
		txtSifran.setText(stavkaPronadjena ? ""+sifran : "");
		txtSerija.setText(stavkaPronadjena ? ""+serija : "");
		txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
		if(stavkaPronadjena) txtPrsTrebPro.setText(stavkaPronadjena ? ""+prs_treb_pro : "");
		if(stavkaPronadjena) txtProizvod_a.setText(stavkaPronadjena ? ""+proizvod_a : "");
		if(stavkaPronadjena) txtFaza_a.setText(stavkaPronadjena ? ""+faza_a : "");
		txtMalcen.setText(stavkaPronadjena ? ""+malcen : "");
		txtIznmald.setText(stavkaPronadjena ? ""+vrijednost : "");
		txtZalihe.setText(stavkaPronadjena ? ""+zalihe : "");
		txtVredLager.setText(stavkaPronadjena ? "" : "");
		txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
		txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
		// For kind 3 the utilisation field is emptied in both cases; leaving txtIznmald fills it
		// again.
		if(vrprom==3) txtProcenatIskoristenja.setText(stavkaPronadjena ? "" : "");
		txtNorKol.setText(stavkaPronadjena ? ""+norKol : "");
		SystemOut.println("citanjeStavke*******+"+norKol);
		
		txtPrsTrebPro.selectAll();
	}
	
	
	/**
	 * Shows the series stock that citanjeTab2 left in zalihe when spoljnaPronadjena is set,
	 * otherwise clears the field.
	 */
	public void naEkranTab2() {
		SystemOut.println("spoljnaPronadjena --- "+spoljnaPronadjena);
		SystemOut.println("zalihe --- "+zalihe);
		txtZalihe.setText(spoljnaPronadjena ? ""+zalihe : "");
	}
        
    /**
     * Finds the stocked series of the current material and fills series, expiry and stock. With
     * several series a browse dialog lets the user pick one; with exactly one it is taken
     * directly. The control number of the series is then read from kontrola_serije. Returns
     * whether any series had non-zero stock.
     */
    public boolean citanjeTab2() {

        ArrayList<Object> params = new ArrayList<Object>();
        
        zalihe = 0.00;
        
        // The warehouse is the main one for kind 3 and the line's own warehouse otherwise. The
        // block is added twice, first for the reservation subquery and then for the outer movement
        // query, in the order their placeholders appear.
        params.add(vrprom == 3 ? sklaid : prsid_treb_pro);
        if (Opcije.viseGodina) {
        params.add(godina);
        }
        params.add(nomenid);
        
        params.add(vrprom == 3 ? sklaid : prsid_treb_pro);
        if (Opcije.viseGodina) {
        params.add(godina);
        }
        params.add(nomenid);
        
       // Stock per series and expiry is the signed sum of entries (STRANA U) and issues (STRANA I)
       // weighted by V.KOEF, less the quantity reserved on RZ documents with the same series and
       // expiry. Only non-zero results are kept; with KOEF 1, 20 in, 6 out and 4 reserved gives
       // LAGER 10.
       String sql_serija = new StringBuilder("SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM ")
.append("(SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
.append("COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
.append("WHERE P2.SKLAID= ? ").append(Opcije.viseGodina ? " AND P2.GODINA=? " : "")
.append(" AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ?")
.append(" AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA")
.append(" FROM promet AS P")
.append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
.append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA")
.append(" WHERE P.SKLAID = ? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND  NOMENID=? ")
.append(" AND (V.STRANA = 'U' OR V.STRANA = 'I')")
.append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
.append(") AS T")
.append(" HAVING LAGER<>0").toString(); 
      
        CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
 
        boolean result =! t.isEmpty();
        
           if (result && t.getRowCount() > 1) {

            String selection = null;

            // The dialog is built for prsid_treb_pro, and the value it returns is matched against
            // the query rows without regard to case.
            BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija, application, prsid_treb_pro, godina, nomenid, potvrda,true);

            if (bd.execute()) {
                selection = bd.vratiIzbor();
            }

            if (selection != null) {

                for (int i = 0; i < t.getRowCount(); i++) {

                    if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {

                        serija = t.getStringAtCol(i, "SERIJA");  
                        txtSerija.setText(serija);  
                        
                        // With the BUTIK option on, the expiry field is not taken from the chosen
                        // row.
                        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                        rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                        }

                        zalihe = t.getDoubleAtCol(i, "LAGER");

                        break;

                    }

                }

            }

        } else if (result && t.getRowCount() == 1) {


                    // A single series is taken together with its expiry and stock, without a
                    // dialog.
                    serija =result ?  t.getStringAtCol("SERIJA"):"";
                    txtSerija.setText(serija);
                    rok_trajanja =result ?t.getDateAtCol("ROK_TRAJANJA"):null;
                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja)); 
                    zalihe = t.getDoubleAtCol("LAGER");

                 }
        
            // This runs even when no series was found or none was picked; the lookup then uses
            // whatever serija already held.
            dodajUslov("NOMENID", nomenid);
            dodajUslov("SERIJA", serija);
            
            CursorTableModel rs = readTab("kontrola_serije");
            
            // This local variable hides the field of the same name. The field gets the value only
            // when saEkrana later reads txtKontrolniBroj.
            String kontrolni_broj = !rs.isEmpty() ? rs.getStringAtCol("KONTROLNIBROJ") : "";
            
            txtKontrolniBroj.setText(kontrolni_broj);
        

        return result;

    }

    @Override
    public void deletePressed(Component control) {
        // Asks for confirmation before PrometFrame deletes the line; on refusal, focus returns to
        // the item number.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);
    }

 
   
     /**
      * Removes the lower-grid row numbered rbr and recalculates the running columns of the rows
      * that remain. razduzenje still holds the drawn quantity of the deleted line as read by
      * citanjeStavke; that amount comes off the norm of the remaining rows with the same material
      * and product. When nothing matches, a message is shown but the method still returns true.
      */
     public boolean brisanje() {
      boolean nasaoZaBrisanje = false;
      double normkolDod = razduzenje;
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                // A match blanks the item fields: stavkaPronadjena is cleared and naEkranStavku is
                // called.
                treb_pro.removeRow(k);
                nasaoZaBrisanje = true;
                stavkaPronadjena = false;
                naEkranStavku();
            }
 
        }
        
        if (nasaoZaBrisanje) {  // preracun preostalih stavki nakon brisanja
            
            // Four running sums are kept: per article, per article and series with expiry, per
            // article and product, and per article, series and product. Each row reads the sums of
            // the rows above it before its own Razduzenje is added.
            HashMap<String, Double>  sumRedKolMap = new HashMap<>();
            
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                
               String keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");  //key po artiklu
               String keySumArtikalSerija = new StringBuilder().append(treb_pro.getStringAtCol(i, "Nomenid")).append("-").append(treb_pro.getStringAtCol(i, "Serija")).append("-").append(treb_pro.getStringAtCol(i, "Rok")).toString();  //key sumarni red po artiklu i seriji
               String keySumArtikalProizvod = new StringBuilder().append(treb_pro.getStringAtCol(i, "Nomenid")).append("-").append(treb_pro.getStringAtCol(i, "Proizvod")).toString();  //key po artiklu i proizvodu
               String keySumArtikalSerijaProizvod = new StringBuilder().append(treb_pro.getStringAtCol(i, "Nomenid")).append("-").append(treb_pro.getStringAtCol(i, "Serija")).append("-").append(treb_pro.getStringAtCol(i, "Rok")).append("-").append(treb_pro.getStringAtCol(i, "Proizvod")).toString();  //key po artiklu, seriji i proizvodu
              
               // Razduzenje_Do and RazduzenjeS_Do are what earlier rows have already drawn of this
               // article, in total and from this series.
               treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikal, 0.00), i, "Razduzenje_Do"); //vec razduzeno za isti artikal
               treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.00), i, "RazduzenjeS_Do"); //vec razduzeno za isti artikal i seriju
               
               // Rows of the same material (nomenid) and product code (proizvod_a) lose the
               // deleted quantity; a norm of 10 with a deleted line of 4 becomes 6.
               if (treb_pro.getStringAtCol(i, "Nomenid").equals(new StringBuilder().append(nomenid).toString()) && treb_pro.getStringAtCol(i, "Proizvod").equals(new StringBuilder().append(proizvod_a).toString())) {
            
               SystemOut.println("normkol_+i "+normkolDod+" - "+i);
               treb_pro.setValueAt(treb_pro.getDoubleAtCol(i, "Norm_Kolicina")-normkolDod, i, "Norm_Kolicina");  //umanji normativ za obrisanu kolicinu
            
                } 
            
               // Ost is what this product still needs of the article after earlier rows and this
               // row. KONTROLA2 becomes 1 when the norm is above total stock or this row draws
               // more than the series has left after earlier rows.
               treb_pro.setValueAt(treb_pro.getDoubleAtCol(i, "Norm_Kolicina")-sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.00)-treb_pro.getDoubleAtCol(i, "Razduzenje"), i, "Ost");
               treb_pro.setValueAt((treb_pro.getDoubleAtCol(i, "Norm_Kolicina") > treb_pro.getDoubleAtCol(i, "Zalihe_Uk") || (treb_pro.getDoubleAtCol(i, "Razduzenje") > treb_pro.getDoubleAtCol(i, "ZaliheS")-treb_pro.getDoubleAtCol(i, "RazduzenjeS_Do")) ?  1 : 0), i, "KONTROLA2"); 
               
               //sumirane kolicine za naredne redove
               
               double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje"); 
               double kolwSerija = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje"); 
               double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje");
               double kolwSerijaP = sumRedKolMap.getOrDefault(keySumArtikalSerijaProizvod, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje"); 
               
               sumRedKolMap.put(keySumArtikal, kolw);
               sumRedKolMap.put(keySumArtikalSerija, kolwSerija);
               sumRedKolMap.put(keySumArtikalProizvod, kolwP);
               sumRedKolMap.put(keySumArtikalSerijaProizvod, kolwSerijaP);
               
       SystemOut.println("normkol_ "+normkolDod);
       SystemOut.println("HAS MAP_ "+sumRedKolMap);
        }
              
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
            nasaoZaBrisanje = true;
        }
        
 // When Opcije.cenakost is on, or the main warehouse code equals the raw-material or semi-finished
 // code, the matching upper-grid row takes its value and price from the remaining materials.
 // Remaining values of 12.5 and 7.5 on a row with Kol 8 give Vrijednost 20 and Cijena 2.5.
 if (Opcije.cenakost || sifras == prs || sifras == prs_pp) {
     
    double pom_iznmaldw1 = 0;
      
            for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
                if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
                    pom_iznmaldw1 += treb_pro.getDoubleAtCol(k1, "Vrijednost");
                }
            }
            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
                    zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                    zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                }
            }
        } 
        
        
      return nasaoZaBrisanje;
        
        
    }

    @Override
    public boolean citanje() {
        
        // Looks for posted documents with the entered number on each side of the movement. Each
        // time one is found, the grids are loaded again through sumiranjeIzMalproma and a notice
        // is shown. slogPronadjen is set when any document is found but never cleared here;
        // unosIspravanDo clears it when a header field is validated.
        SystemOut.println("citanje"+sklaid);
        SystemOut.println("citanje******"+prsid);

        // dok and prs_pp come from the screen, while sklaid, prsid and prsid_pp come from earlier
        // validation.
        saEkrana();

        boolean slogPronadjen1 = false;
        boolean slogPronadjen2 = false;
        boolean slogPronadjen3 = false;

        // The header ids start at 0, so a side without a document is read by sumiranjeIzMalproma
        // with id 0.
        prometid = 0;
        prometidDonja = 0;
        prometidDonjaPP = 0;


        // Kinds 1 and 3: TU in the main warehouse, TI in the raw-material warehouse and, when a
        // semi-finished warehouse is entered, TI there too. All three have PRSID 0.
        if (vrprom == 1 || vrprom == 3) { //UU i proiz.
            SystemOut.println("citanje1__________________________"+sklaid);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = readTab("promet");

            slogPronadjen1 = !rs.isEmpty();
            if (slogPronadjen1) {
            prometid = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen1 ?rs.getDateAtCol("DPO") : null;         
            radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
              // For kind 1 this first load happens before prometidDonja is known. The lower grid
              // is read with id 0 here and again once the issue document is found below.
              sumiranjeIzMalproma();
            SwingUtil.prikaziObavjestenje(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");   
            }
            
            SystemOut.println("citanje2__________________________"+sklaid);

             dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID", 0);
            rs = readTab("promet");

            slogPronadjen2 = !rs.isEmpty();
            if (slogPronadjen2) {
          
            dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
            prometidDonja = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
            sumiranjeIzMalproma();
            SwingUtil.prikaziObavjestenje(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
            }
            
            if (prs_pp != 0) { //sa poluproizvoda se razduzuje
            dodajUslov("SKLAID", prsid_pp);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            rs = readTab("promet");

            slogPronadjen3 = !rs.isEmpty();
            if (slogPronadjen3) {
                
            dpo = slogPronadjen3 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen3 ? rs.getIntAtCol("BR_NAL") : 0;
            prometidDonjaPP = slogPronadjen3 ? rs.getIntAtCol("ID") : 0;
            sumiranjeIzMalproma();
            SwingUtil.prikaziObavjestenje(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA POLUPROIZVODA SA DATIM BROJEM !");
            }
            }
            
            if (slogPronadjen1 || slogPronadjen2 || slogPronadjen3) {
                slogPronadjen = true;
            }

        }

        // Kind 2: PU in the main warehouse pointing to the raw-material warehouse, and PI in the
        // raw-material and semi-finished warehouses pointing back. The grids are loaded once,
        // after all three lookups.
        if (vrprom == 2) { //prenosni zahtjev
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");

            slogPronadjen1 = !rs.isEmpty();

            prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = readTab("promet");

            slogPronadjen2 = !rs.isEmpty();

            prometidDonja = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;

            if (prs_pp != 0) {
                dodajUslov("SKLAID", prsid_pp);
                if (Opcije.viseGodina) 
                 dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", sklaid);
                rs = readTab("promet");

                slogPronadjen3 = !rs.isEmpty();

                prometidDonjaPP = slogPronadjen3 ? rs.getIntAtCol("ID") : 0;
                dpo = slogPronadjen3 ? rs.getDateAtCol("DPO") : null;
                radnal = slogPronadjen3 ? rs.getIntAtCol("BR_NAL") : 0;
            }

            if (slogPronadjen1 || slogPronadjen2 || slogPronadjen3) {
                slogPronadjen = true;
                sumiranjeIzMalproma();
                SwingUtil.prikaziObavjestenje(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM!");
            }

        }
        
        return slogPronadjen;
    }


    public boolean citanjeStavke() {
        // Copies the lower-grid row whose Rbr equals rbr into the line fields and returns whether
        // one was found. The quantity field receives the row's Razduzenje, not its Norm_Kolicina,
        // and razduzenje keeps the same amount for brisanje.
        stavkaPronadjena = false;
        saEkrana();
        razduzenje = 0;

        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {

                stavkaPronadjena = true;
                prs_treb_pro = treb_pro.getIntAtCol(k, "Skla");
                sifran = treb_pro.getIntAtCol(k, "Artikal");
                serija =treb_pro.getStringAtCol(k, "Serija");    
                rok_trajanja = treb_pro.getDateAtCol(k, "Rok");   
                kontrolni_broj = treb_pro.getStringAtCol(k, "KontrolniBr");   
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                // The Iskoristenost column exists only in the kind 3 column set, so it is read
                // only then.
                if (vrprom == 3)
                procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
                malcen = treb_pro.getDoubleAtCol(k, "Cijena"); 
                norKol = treb_pro.getDoubleAtCol(k, "Razduzenje");
                razduzenje = treb_pro.getDoubleAtCol(k, "Razduzenje");
                vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost"); 
                zalihe = treb_pro.getDoubleAtCol(k, "ZaliheS");           
                sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
                jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
              
                SystemOut.println("citanjeStavke*******+"+norKol);
                SystemOut.println("razduzenje*******+"+razduzenje);
                            }
        }
        
            SystemOut.println("citanjeStavke*******+"+norKol);


        return stavkaPronadjena;

    }

    // Upisuje trenutnu stavku u treb_pro (postojeci red sa istim rbr ili novi red),
    // pa ponovo racuna zbirne kolicine i kontrole za sve redove.
    public boolean upis() {
        // The line value is taken from its field first because saEkrana does not read it.
        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);
            // row starts as the row count, which is the index an appended row will get; an update
            // moves it to the matched row. The recalculation below uses it to tell the written row
            // from the others, and the table scrolls to it.
            int row= treb_pro.getRowCount();
            saEkrana();
            boolean result = false;
            boolean nasaoUlisti = false;
            for (int k=0;k<treb_pro.getRowCount();k++) {
                if (treb_pro.getIntAtCol(k,"Rbr") == rbr) {
                SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
                SystemOut.println("norKol*******+"+norKol);
                nasaoUlisti = true;
                treb_pro.setValueAt(prs_treb_pro,k,"Skla");
                treb_pro.setValueAt(sifran,k,"Artikal");
                treb_pro.setValueAt(sifranNatpis,k,"Naziv_artikla");
                treb_pro.setValueAt(serija,k,"Serija");
                // A missing expiry is stored as 0001-01-01, so the Rok column never holds null.
                treb_pro.setValueAt((rok_trajanja==null)?Util.strToSQLDate("0001-01-01"):Util.dateToSQLDate(rok_trajanja),k,"Rok");
                treb_pro.setValueAt(kontrolni_broj,k,"KontrolniBr");
                treb_pro.setValueAt(proizvod_a,k,"Proizvod"); 
                treb_pro.setValueAt(faza_a,k,"Faza");  
                if(vrprom==3){
                    treb_pro.setValueAt(procenatIskoristenja,k,"Iskoristenost");
                }
                treb_pro.setValueAt(norKol,k,"Norm_Kolicina");  
                // Stock columns take the last lookups: zalihew is the total article stock from
                // lager and zalihe is the stock of the chosen series.
                treb_pro.setValueAt(zalihew,k,"Zalihe_Uk");  
                treb_pro.setValueAt(norKol-norKol,k,"Razduzenje_Do");
                treb_pro.setValueAt(zalihe,k,"ZaliheS");  
                treb_pro.setValueAt(norKol-norKol,k,"RazduzenjeS_Do");
                // The drawn quantity equals the entered one for kind 3. Otherwise it is capped by
                // the series stock, so 10 wanted from a series holding 6 draws 6.
                treb_pro.setValueAt(vrprom==3?norKol:Math.min(zalihe,norKol),k,"Razduzenje");
                treb_pro.setValueAt(norKol-norKol,k,"Ost");      //ostatak
                treb_pro.setValueAt(malcen,k,"Cijena");  
                treb_pro.setValueAt(vrijednost,k,"Vrijednost");  
                treb_pro.setValueAt(nomenid,k,"Nomenid");  
                treb_pro.setValueAt(jedinicaMjere,k,"Jm");  
                treb_pro.setValueAt(proizvod_aid,k,"Proizvodid");
                treb_pro.setValueAt(faza_aid,k,"Fazaid"); 
                treb_pro.setValueAt(prsid_treb_pro,k,"SKLAID_PRS");
                treb_pro.setValueAt(prsTrebProVrsta,k,"VRSTA_PRS");
                treb_pro.setValueAt(0,k,"KONTROLA1");
                treb_pro.setValueAt((norKol>zalihew || norKol>zalihe)?1:0,k,"KONTROLA2");  //kontrola ukoliko je kolicina veca od zalihe
                row = k;
                result = true; //kontrola ako je nesto upisano
                }
            }
            
            if (!nasaoUlisti) {
                SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
                // Values must follow the column order of konstruisiTreb_pro, including the
                // Iskoristenost slot that exists only for kind 3.
                Vector<Object> red = new Vector<Object>();
                red.add(rbr);
                red.add(prs_treb_pro);
                red.add(sifran);
                red.add(sifranNatpis);
                red.add(serija);
                red.add((rok_trajanja==null)?Util.strToSQLDate("0001-01-01"):Util.dateToSQLDate(rok_trajanja));
                red.add(kontrolni_broj);
                red.add(proizvod_a);
                red.add(faza_a);
                if(vrprom==3){
                        red.add(procenatIskoristenja);
                }
                red.add(norKol);
                red.add(zalihew);
                red.add(norKol-norKol);
                red.add(zalihe);
                red.add(norKol-norKol);
                red.add(vrprom==3?norKol:Math.min(zalihe,norKol));
                red.add(norKol-norKol);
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
                red.add(0); //KONTROLA1
                red.add((norKol>zalihew || norKol>zalihe)?1:0);   //kontrola ukoliko je kolicina veca od zalihe
                
                SystemOut.println("punjenje_kursora_treb_pro");
                treb_pro.addRow(red);
                // With Opcije.cenakost on, the upper-grid row of this product and phase takes the
                // summed material value, with price as value over Kol. When the sum is 0 the row
                // is removed, and j steps back so the row that moved into its place is still
                // checked.
                if (Opcije.cenakost == true) {
                    double pom_iznmaldw1 = 0;
                    for (int k = 0; k < treb_pro.getRowCount(); k++)
                    {
                        if (treb_pro.getIntAtCol(k,"Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k,"Fazaid") == faza_aid) {
                            pom_iznmaldw1 = pom_iznmaldw1 + treb_pro.getDoubleAtCol(k,"Vrijednost");

                        }
                    }


                    for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                        if (zbir_treb.getIntAtCol(j,"Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j,"Fazaid")== faza_aid) {
                            if (pom_iznmaldw1 != 0) {
                                zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                                zbir_treb.setValueAt((pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j,"Kol")), j, "Cijena");
                            } else {
                                zbir_treb.removeRow(j);
                                j--;
                            }

                        }
                    }
                }
                result = true;
                
            }
            HashMap<String,Double> sumRedKolMap = new HashMap<>();
            // The entered quantity is added to the norm of every other row with the same material
            // and product. The written row gets the entered quantity plus the norm of the last
            // such row met before it. With one earlier row at norm 5 and a new line of 3 appended,
            // both rows end at 8.
            double normkolDod = this.norKol;
            double normkolOstalo = 0.0;
            SystemOut.println("+++norKol = "+norKol);
            SystemOut.println("+++razduzenje = "+razduzenje);
            for ( int i = 0; i <treb_pro.getRowCount() ;i++) {
                String keySumArtikal = treb_pro.getStringAtCol(i,"Nomenid");
                String keySumArtikalSerija = treb_pro.getStringAtCol(i,"Nomenid")+"-"+treb_pro.getStringAtCol(i, "Serija")+"-"+treb_pro.getStringAtCol(i, "Rok");
                String keySumArtikalProizvod = treb_pro.getStringAtCol(i,"Nomenid")+"-"+treb_pro.getStringAtCol(i, "Proizvod");
                String keySumArtikalSerijaProizvod = treb_pro.getStringAtCol(i,"Nomenid")+"-"+treb_pro.getStringAtCol(i, "Serija")+"-"+treb_pro.getStringAtCol(i, "Rok")+"-"+treb_pro.getStringAtCol(i, "Proizvod");
                
                treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikal,0.0),i, "Razduzenje_Do");
                
                treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalSerija,0.0),i, "RazduzenjeS_Do");
               
                //ostali redovi istog artikla i proizvoda
                if(treb_pro.getStringAtCol(i,"Nomenid").equals(nomenid+"") && treb_pro.getStringAtCol(i,"Proizvod").equals(proizvod_a+"") && i!=row) {
                    SystemOut.println("normkol_+i "+ normkolDod+" - "+i);
                    normkolOstalo = treb_pro.getDoubleAtCol(i,"Norm_Kolicina");
                    treb_pro.setValueAt(normkolDod+normkolOstalo,i, "Norm_Kolicina");
                }
                
                //upisani red
                if(treb_pro.getStringAtCol(i,"Nomenid").equals(nomenid+"") && treb_pro.getStringAtCol(i,"Proizvod").equals(proizvod_a+"") && i==row) {
                    SystemOut.println("normkol_+i "+ normkolDod+" - "+i);
                    SystemOut.println("normkolOstalo+i "+ normkolOstalo+" - "+i);
                    treb_pro.setValueAt(normkolDod+normkolOstalo,i, "Norm_Kolicina");
                }
                
                // Ost and KONTROLA2 follow the same rules as in brisanje and use the running sums
                // of the rows above.
                double ost = treb_pro.getDoubleAtCol(i,"Norm_Kolicina") - sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) - (treb_pro.getDoubleAtCol(i, "Razduzenje"));
                treb_pro.setValueAt(ost,i, "Ost");
                treb_pro.setValueAt((treb_pro.getDoubleAtCol(i,"Norm_Kolicina")>treb_pro.getDoubleAtCol(i,"Zalihe_Uk") || treb_pro.getDoubleAtCol(i, "Razduzenje")>(treb_pro.getDoubleAtCol(i,"ZaliheS") - treb_pro.getDoubleAtCol(i, "RazduzenjeS_Do")))?1:0,i, "KONTROLA2"); 
                
                
                SystemOut.println("normkol_ "+ normkolDod);
                SystemOut.println("HAS MAP_ "+ sumRedKolMap);
                
                double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                double kolwSerija = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                double kolwSerijaP = sumRedKolMap.getOrDefault(keySumArtikalSerijaProizvod, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                sumRedKolMap.put(keySumArtikal, kolw);
                sumRedKolMap.put(keySumArtikalSerija, kolwSerija);
                sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                sumRedKolMap.put(keySumArtikalSerijaProizvod, kolwSerijaP);
 
            }

            makeRowVisible(tblSpisak,row);
            return result;
        }
	/**
	 * PROIZVOD flag of the last nomen row read; only P marks an article as a product.
	 */
	private String proiz = "";
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks the form up to aControl in screen order. The checks run field by field and return
		// true as soon as the control being left is reached, so a field is accepted only when
		// every field before it is valid. Along the way it fills ids, names, prices and stock into
		// fields. Some controls also read data or build grid rows.
		saEkrana();
		// The utilisation fields are shown or hidden on every call, using the kind just parsed.
		iskoristenjeVidljivo();
	    // Leaving any header field throws both grids away: the line fields are cleared, empty
	    // column sets are built and the totals recalculated, so any rows typed before are lost.
	    if(aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs || aControl == txtPrsPP || aControl == txtDok  || aControl == txtRadNal) {
			slogPronadjen = false;
			naEkran();
			stavkaPronadjena = false;
			naEkranStavku();
			konstruisiZbir_treb();
			konstruisiTreb_pro();
			podesiSaldo();
			sumiranje();
		}	
	    //OBAVEZNO ZA TITULNU
	    if(aControl == txtSifras) {
	       return true;
	    }
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište !");	
			SwingUtil.setFocusTo(txtSifras, true);			
			return false;
		}
	
	     // The main warehouse is looked up by company and code. Its id and kind are used by every
	     // later query, price lookup and posting step.
	     dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		 dodajUslov("SIFRA",sifras);
	     CursorTableModel rs = readTab("skla");
	     
	     sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0; 
	     vrsta_skla = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
	      
	 
	    if (sklaid== 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");			
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	    if (aControl == txtVrprom) {
			return true;
		}	
	    if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");			
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}	
	    // The kind's name is written next to its code; kind 3 also shows the utilisation fields.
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
	    
	    //ucitaj skladiste pod unesenom sifrom
	     dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		 dodajUslov("SIFRA",prs);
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
		 //ako je šifra razlicita od nule zato jer default vrijednost šifre je 0
		 if (prs_pp != 0 && txtPrsPPNatpis.getText().length() == 0) {
				// The semi-finished code is checked through its name field, which the name
				// listener fills; its id is read only when leaving txtDok.
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");				
				SwingUtil.setFocusTo(txtPrsPP, true);
				return false;
			}
		 	if (aControl == txtDok) {
		 		
		 		// The document and work-order browse lists are bound again here with the real
		 		// warehouse id.
		 		KeyListeners.poveziBrowseRadniNalog(txtDok,application ,sklaid, godina, potvrda);
		 		// The work-order field is cleared, so it is proposed again for the new document.
		 		txtRadNal.setText("");
		 		if (prs_pp == 0) {
		 			prsid_pp = 0;
		 			prsPPVrsta = "";
				}else{
				 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			     dodajUslov("SIFRA",prs_pp);
			     CursorTableModel rs2 = readTab("skla");
			     prsid_pp = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
			     prsPPVrsta = !rs2.isEmpty() ? rs2.getStringAtCol("VRSTA_SKLADISTA") : "";			     
			     if (rs2.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");				
						SwingUtil.setFocusTo(txtPrsPP, true);
						return false;
					}
				}
		 		
		 		//za pronalazenje minimalnog slobodnog dokumenta 
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				// Parameters for the free-number search on the entry side: TU in the main
				// warehouse with PRSID 0, or PU pointing to the raw-material warehouse for kind 2.
				paramsDok.add(sklaid);
		 		if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				paramsDok.add(vrprom == 2?"PU":"TU");
				paramsDok.add(vrprom == 2?prsid:0);
				boolean nemaDok = false;
				Integer minDok = 0;
				//ponavlja se dok se ne nadje broj koji nije zauzet
				for(int i = 0; i < 1 ; i = nemaDok ? 1 : 0){
				minDok = PrviSlobodanBrojListener.pronadji(
						minDok,
						txtDok, 
						"PROMET",
						"DOK", 
					   " where  SKLAID=?  " +
					   (Opcije.viseGodina ? " AND GODINA=? " : "") +
						" AND  VRPROM=?  AND  PRSID=? ",
						paramsDok); 
				
	     		// The candidate is tested against the matching issue header: TI with PRSID 0, or
	     		// PI pointing back to the main warehouse for kind 2.
	     		dodajUslov("SKLAID",prsid);
	     		if (Opcije.viseGodina) {
					dodajUslov("GODINA",godina);
				}				
				dodajUslov("VRPROM",vrprom == 2?"PI":"TI");
				dodajUslov("DOK",minDok);
				dodajUslov("PRSID",vrprom == 2?sklaid:0);
				CursorTableModel rs2 = readTab("promet");
				nemaDok = rs2.isEmpty();
				// When that number is taken, the next candidate is the issue side's own search
				// result less one. The parameters are then set back for the entry-side search of
				// the next pass.
				if(!nemaDok){ 
					paramsDok.clear();
					paramsDok.add(prsid);
			 		if (Opcije.viseGodina) { 
						paramsDok.add(godina);
					}
					paramsDok.add(vrprom == 2?"PI":"TI");
					paramsDok.add(vrprom == 2?sklaid:0);				
					minDok = PrviSlobodanBrojListener.pronadji(
							minDok,
							txtDok, 
							"PROMET",
							"DOK", 
						   " where  SKLAID=? " +
						   (Opcije.viseGodina ? " AND GODINA=? " : "") +
							" AND VRPROM=?  AND  PRSID=?  ",
							paramsDok) - 1;
					paramsDok.clear();
					paramsDok.add(sklaid);
			 		if (Opcije.viseGodina) { 
						paramsDok.add(godina);
					}
					paramsDok.add(vrprom == 2?"PU":"TU");
					paramsDok.add(vrprom == 2?prsid:0);
				}else{
		     		dodajUslov("SKLAID",prsid_pp);
		     		if (Opcije.viseGodina) {
						dodajUslov("GODINA",godina);
					}				
					dodajUslov("VRPROM",vrprom == 2?"PI":"TI");
					dodajUslov("DOK",minDok);
					dodajUslov("PRSID",vrprom == 2?sklaid:0);
					rs2 = readTab("promet");
					nemaDok = rs2.isEmpty();
					if(!nemaDok){				
						
						paramsDok.clear();
						paramsDok.add(prsid_pp);
				 		if (Opcije.viseGodina) { 
							paramsDok.add(godina);
						}
						paramsDok.add(vrprom == 2?"PI":"TI");
						paramsDok.add(vrprom == 2?sklaid:0);				
						minDok = PrviSlobodanBrojListener.pronadji(
								minDok,
								txtDok, 
								"PROMET",
								"DOK", 
							   " where  SKLAID=? " +
							   (Opcije.viseGodina ? " AND GODINA=? " : "") +
								" AND VRPROM=?  AND  PRSID=?  ",
								paramsDok) - 1;	
						paramsDok.clear();
						paramsDok.add(sklaid);
				 		if (Opcije.viseGodina) { 
							paramsDok.add(godina);
						}
						paramsDok.add(vrprom == 2?"PU":"TU");
						paramsDok.add(vrprom == 2?prsid_pp:0);
					}

				}
			}  
				// Leaving txtDok succeeds once the warehouses are valid, whether or not the search
				// changed the number.
				return true;
			}
		
		 if (dok == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");				
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}	
		 	// The work order defaults to the document number. brisanje is cleared so that leaving
		 	// txtDpo reads the work order.
		 	if (aControl == txtRadNal) {
		 		brisanje = false;
		 		KeyListeners.poveziBrowseRadniNalog(txtRadNal,application ,sklaid, godina, potvrda);
		 		txtRadNal.setText(dok + "");
		 		txtRadNal.selectAll();
				return true;
			}
		 	
		 	if (radnal == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");				
				SwingUtil.setFocusTo(txtRadNal, true);
				return false;
			}
		 	
		 	/** PUNJENJE HEADERA NA OSNOVU MALE LISTE SA POLUPROIZVODIMA */
		 	
		 	if (aControl == txtDpo) {
		 		// Leaving the date field reads the work-order lines into the upper grid, but only
		 		// when the grid is empty and no product row was just deleted. The date field is
		 		// filled from the first line's DATUM, and dpo follows on the next saEkrana.
		 		if (!brisanje) {
		 			
		 		
					if (zbir_treb.isEmpty()) {
				 	//ucitaj cursor sa podacima
				 		 ArrayList<Object> paramsMala = new ArrayList<Object>();
				 		 paramsMala.add(sklaid);
				 		 if (Opcije.viseGodina) {
				 			paramsMala.add(godina);
				 		 }
				 		 paramsMala.add(radnal);
				 		 pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
				 		 txtDpo.setText(!pom_radnal.isEmpty() ?  Util.formatDate(pom_radnal.getDateAtCol("DATUM")) : "");
				 		 
				 		// Each work-order line is merged by Rbr. A grid row with that Rbr adds the
				 		// quantity and the value (rounded to two places) and takes its other
				 		// columns from the line; otherwise a new row is appended in
				 		// konstruisiZbir_treb order. Two lines with Rbr 1 and quantities 5 and 3
				 		// end as one row of 8.
				 		for (int l = 0; l < pom_radnal.getRowCount(); l++) {
				 			//nadji proizvod u nomenklaturi
				 			dodajUslov("ID",pom_radnal.getIntAtCol(l, "Proizvodid"));
		  	    			CursorTableModel rs2 = readTab("nomen");
		  	    			nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
		  	    			nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";	
		  	    			
				 			boolean Nasao1 = false;	 	
				 			//ponese se Rbr Reda iz male liste i provjeri da li u zbirnoj postoji taj red
				 			for (int i = 0; i < zbir_treb.getRowCount(); i++) {
				 		    	if (zbir_treb.getIntAtCol(i, "Rbr") == pom_radnal.getIntAtCol(l, "Rbr")) {
				 			    	  Nasao1 = true;
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Rbr"), i, "Rbr");
				 			    	  zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
				 			    	  zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
				 			    	  zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "Serija"), i, "Serija");
				 			    	  zbir_treb.setValueAt(Util.dateToSQLDate(pom_radnal.getDateAtCol(l, "Rok")), i, "Rok");
				 			    	  //ovo je ubacivanje osnovnog proizvoda
				 			    	  zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
				 			    	  zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
				 			    	  zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
				 		    		  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");				 			    	  
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");
				 			    	  zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "IZND"), i, "IZND");	
				 			    	  zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "OZNAKA"), i, "OZNAKA");
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Porezid"), i, "Porezid");
				 		    	}		    	
				 		    }if (!Nasao1) {
				 			   Vector<Object> red = new Vector<Object>();
				 		       red.add(pom_radnal.getIntAtCol(l, "Rbr"));
				 	    	   red.add(nomen_sifra);//proizvod_sifra
				 	    	   red.add(nomen_naziv);//proizvod_naziv
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Faza"));//faza
				 	    	   red.add(pom_radnal.getStringAtCol(l, "Serija"));//serija
				 	    	   red.add(Util.dateToSQLDate(pom_radnal.getDateAtCol(l, "Rok")));//rok trajanja
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "Kol"));//kol
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "Cijena"));//cijena
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost"));//vrijednost
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Proizvodid"));//proizvodid
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Fazaid"));//fazaid 
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "IZND"));//IZND
				 	    	   red.add(pom_radnal.getStringAtCol(l, "OZNAKA"));//OZNAKA
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Porezid"));//porezid
				 	    	   SystemOut.println("punjenje_kursora_zbir_treb");
				 	    	   zbir_treb.addRow(red);
				 		    }
				 	    }
				 	}
					  
					// For kinds 1 and 2 with Opcije.cenakost on, each product is priced by
					// Procedure.cenaKostanjaProizvoda for the raw-material warehouse, to
					// PROIZVODNJA_DECIMALE_CIJENA decimals or 6. Its value becomes quantity times
					// price, rounded to two places.
					if (vrprom != 3 && Opcije.cenakost) {
						for (int i = 0; i < zbir_treb.getRowCount(); i++) {
							int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ?
				 					Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
							double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"), zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta, decimaleCijena);
							zbir_treb.setValueAt(cena_kost, i, "Cijena");
							zbir_treb.setValueAt(NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost), 2), i, "Vrijednost");
						}
					}	
					podesiSaldo();
					
		 		}
		 		return true;
			}
		 	
		 	if (dpo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");				
				SwingUtil.setFocusTo(txtDpo, true);
				return false;
			}
	
		 	if (aControl == txtRbr_zbirtreb) {	  
		 		/**izracunaj rbr sljedeceg reda*/   
		 		if (zbir_treb.getRowCount() != 0) {
		 			txtRbr_zbirtreb.setText(""+(Integer.valueOf(zbir_treb.getValueAt(zbir_treb.getRowCount()-1,0).toString()) + 1));	
		 		}else{
		 			txtRbr_zbirtreb.setText("1");
		 		}		 	
		 		rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);  
		 		txtRbr_zbirtreb.selectAll();
		 		// bioNaRbr is cleared so that leaving txtVRed stores the product row.
		 		bioNaRbr = false;
		 		return true;
			} 
	
		 	// Leaving the product field loads the upper-grid row with the typed row number into
		 	// the product fields, so it can be edited; with no such row the fields show zeros.
		 	if (aControl == txtProizvod) {
		 		KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod,application ,prsid, godina, potvrda);
		 		if (rbr_zbir_treb == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");				
					SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
					return false;
				}
		 		proizvod = 0;
		 		faza = 0;
		 		serijaP = "";
		 		kol = 0d;
		 		cijena = 0d;
		 		vred = 0d;
		 		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
		 	    	if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
		 	    		proizvod = zbir_treb.getIntAtCol(i, "Proizvod");
		 		    	faza = zbir_treb.getIntAtCol(i, "Faza");
		 		    	serijaP = zbir_treb.getStringAtCol(i, "Serija");
		 		    	rok_trajanjaP = zbir_treb.getDateAtCol(i, "Rok");
		 		    	kol = zbir_treb.getDoubleAtCol(i, "Kol");
		 		    	cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
		 		    	vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
		 	    	}		    	
		 	    }		 		 
		 		txtProizvod.setText(proizvod + "");
		 		txtFaza.setText(faza + "");
		 		txtSerijaP.setText(serijaP);
		 		txtRokTrajanjaP.setText(Util.formatDate(rok_trajanjaP));
		 		txtKol.setText(kol + "");
		 		txtCijena.setText(cijena + "");
		 		txtVRed.setText(vred + "");	
		 		txtKol.selectAll();
				return true;
			}

		 	// At least one product is required, either typed or already in the grid.
		 	if (proizvod == 0 && zbir_treb.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");				
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
		 	
		 	// A typed product must exist in nomen (filtered by company when Opcije.nomenpred is
		 	// on) and be flagged P. Its id, name and OZNAKA are kept for osvjeziGrid.
		 	if (proizvod!=0 ) {
		 	/** pronadji proizvod u nomenklaturi po sifri upisanoj u text box i popuni dodatne informacije */
		 		if (Opcije.nomenpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
		    	dodajUslov("SIFRA",proizvod);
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
		 	
		    // Leaving the phase with no product typed skips product entry and builds the material
		    // lines straight from sastav.
		    if (aControl == txtFaza) {
		    	if (proizvod==0) {
					sumiranjeIzSastavnice();
					txtRbr.setText("");
					SwingUtil.setFocusTo(txtRbr, true);
				}
				return true;
			}
		   // The phase is looked up among the phases of the chosen product. Code 0 or a code that
		   // is not found is rejected, and the phase name is shown.
		   if (aControl == txtSerijaP) {
		    	if (faza!=0) {
					dodajUslov("PROIZVODID",proizvodid);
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

			if (aControl == txtRokTrajanjaP) {
				return true;
			}

		    if (aControl == txtKol) {
				return true;
			}

		    if (aControl == txtCijena) {
		    	// Quantity 0 on leaving the price field means delete. After confirmation the row
		    	// with rbr_zbir_treb is removed, brisanje is set and false is returned, so focus
		    	// goes back to the product field.
		    	if (kol == 0) {
		    		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");					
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
		    	// Otherwise Procedure.cenaNomen looks up the price and leaves it in
		    	// Procedure.pom_prodajna_cena, which is read right after.
		    	Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
				cijena = Procedure.pom_prodajna_cena;
				txtCijena.setText(cijena + "");
				txtCijena.selectAll();
				return true;
			}
		    
		    // The value follows quantity and price: 12 at 2.5 gives 30.0.
		    if (cijena != 0) {
				vred = NumberUtil.round(kol * cijena, 2);
				txtVRed.setText(vred + "");
			}
		    
		    // Leaving the value field stores the product row. After a visit to the item number it
		    // only returns to the product field. Otherwise an existing row with rbr_zbir_treb is
		    // updated or a new one appended, and the user is asked whether more products follow; a
		    // no builds the material lines.
		    if (aControl == txtVRed) {
		    	if (bioNaRbr) {
		    		rbr = 0;
		    		bioNaRbr = false;
		    		SwingUtil.setFocusTo(txtProizvod, true);
		    		return false;
				}else{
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
		    	      
					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
					if(potvrda){
						SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
						return false;
					} 
					txtRbr.setText("");
					sumiranjeIzSastavnice();
					SwingUtil.setFocusTo(txtRbr, true);
					return true;
				}
			}
		    
		    if (zbir_treb.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");				
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
		    
			// Entering the item number proposes the next one after the last lower-grid row (column
			// 0 plus one, or 1). It then refreshes both sets of totals and clears the line fields.
			if (aControl == txtRbr) {
				bioNaRbr = true;
		 		if (treb_pro.getRowCount() != 0) {
		 			txtRbr.setText(""+(Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount()-1,0).toString()) + 1));	
		 		}else{
		 			txtRbr.setText("1");
		 		}		 	
		 		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);  
		 		txtRbr.selectAll();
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
				// The material warehouse must be the raw-material or the semi-finished one. Its id
				// and kind are taken for the stock and price lookups, and the article browse is
				// bound to it.
				if (prs_treb_pro == 0 || (!(prs_treb_pro == prs) && !(prs_treb_pro == prs_pp) )) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");				
					SwingUtil.setFocusTo(txtPrsTrebPro, true);
					return false;
				}
				prsid_treb_pro = (prs_treb_pro == prs) ? prsid : prsid_pp;
				prsTrebProVrsta = (prs_treb_pro == prs) ? prsVrsta : prsPPVrsta;
				//sifran - nomenklatura u gridu koji se sabira
				KeyListeners.poveziBrowseArtikal(txtSifran,application ,prsid_treb_pro, godina, potvrda);				
				return true;
			}
				
			if (aControl == txtSerija) {
				// The material code must exist in nomen; its id, name, unit and tax id are kept.
				// The series browse is bound to the main warehouse for kind 3 and to the line's
				// warehouse otherwise.
				if (sifran==0) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra nomenklature !");				
					SwingUtil.setFocusTo(txtSifran, true);
					return false;
				}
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
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra nomenklature !");					
					SwingUtil.setFocusTo(txtSifran, true);
					return false;
				}
				
	         	KeyListeners.poveziBrowseSerija(txtSerija,application ,vrprom == 3?sklaid:prsid_treb_pro, godina, nomenid, potvrda);
				return true;
			}

	        if (aControl == txtRokTrajanja) {
				return true;
			}
	        
	        if (aControl == txtProizvod_a) {
				KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod_a,application ,sklaid, godina, potvrda);
				return true;
			}
	        
	        if (aControl == txtFaza_a) {
	        	// The product code of a material line must exist in nomen and be flagged P. Its id
	        	// is kept for matching against upper-grid rows.
	        	if (proizvod_a!=0) {
		        	if (Opcije.nomenpred) {
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA",proizvod_a);
				    CursorTableModel rs2 = readTab("nomen");
					postoji = !rs2.isEmpty();
		  	    	proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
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
		  		    return true;
				}
	  		    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");	
		  	    SwingUtil.setFocusTo(txtProizvod_a, true);
				return false;
	        }
	        
	        if (aControl == txtProcenatIskoristenja) {
	        	// Leaving the utilisation field checks the line's phase and requires an upper-grid
	        	// row with the same product and phase. It then reads total stock and price in the
	        	// line's warehouse and proposes stock value and line value; a quantity of 50 at
	        	// 1.2 gives 60.0 in txtIznmald.
	        	if (faza_a!=0) {
					dodajUslov("PROIZVODID",proizvod_aid);
					dodajUslov("SIFRA", faza_a);
				    CursorTableModel rs2 = readTab("faza");
					faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
		  		    if (rs2.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					
						SwingUtil.setFocusTo(txtFaza_a, true);
						return false;
					}
		  		    //provjeri da li je proizvod sa tom fazom u zbirnom trebovanju
		  		    pronasaoFazu = false;
		  		    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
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
					if (Opcije.viseGodina) {
					  dodajUslov("GODINA", godina);
					}
					dodajUslov("NOMENID", nomenid);							 
					CursorTableModel rs3 = readTab("lager");
					spoljnaPronadjena = !rs3.isEmpty();
					zalihew = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ")), 3) : 0.0; 
					Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
	   			  	malcen = Procedure.pom_prodajna_cena;
					txtMalcen.setText(malcen + "");
					// When the raw-material warehouse kind is P, the stock value is the lager
					// selling value in minus out; otherwise it is price times series stock.
					txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? ((spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0.0) + "") : ((NumberUtil.round((malcen * zalihe), 3)) + ""));
					txtIznmald.setText((NumberUtil.round((malcen * norKol), 3)) + "");
		  		    
					return true;
				}
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					

				SwingUtil.setFocusTo(txtFaza_a, true);
				return false;
			}  

	        // For kinds 1 and 2, leaving the quantity runs the same phase, grid, stock and price
	        // steps as the utilisation field, with the price to PROIZVODNJA_DECIMALE_CIJENA
	        // decimals or 5.
	        if (aControl == txtNorKol) {
	        	if (vrprom != 3) {
					if (faza_a!=0) {
						dodajUslov("PROIZVODID",proizvod_aid);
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
						 		if(zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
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
						spoljnaPronadjena = !rs3.isEmpty();
						zalihew = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ")), 3) : 0.0; 
						int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ?
			 					Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
						Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta, decimaleCijena);
		   			  	malcen = Procedure.pom_prodajna_cena;
						txtMalcen.setText(malcen + "");
						txtVredLager.setText(prsTrebProVrsta.equalsIgnoreCase("P") ? ((spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0.0) + "") : ((NumberUtil.round((malcen * zalihe), 3)) + ""));
						txtIznmald.setText((NumberUtil.round((malcen * norKol), 3)) + "");
						return true;
					}
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					

					SwingUtil.setFocusTo(txtFaza_a, true);
					return false;
				}
	        	// For kind 3 a non-zero utilisation sets the quantity from the upper-grid total:
	        	// 25 percent of 200 gives 50.0.
	        	if (procenatIskoristenja != 0.0) {
	        		txtNorKol.setText(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3) + "");
	        		txtNorKol.selectAll();
					
				}
				return true;
			}  

	        if (aControl == txtIznmald) {
	        	// Leaving the value field sets it to quantity times price, rounded to two places.
	        	// For kind 3 the price is first taken from the main warehouse and the utilisation
	        	// computed back from it: 50 of 200 gives 25.0.
	        	if (vrprom == 3) {
	        		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
					malcen = Procedure.pom_prodajna_cena;
					txtMalcen.setText(malcen + "");
					txtProcenatIskoristenja.setText(NumberUtil.round(norKol / saldoKolicina * 100, 3) + "");
				}
	    		vrijednost = NumberUtil.round(norKol * malcen, 2);
       		    txtIznmald.setText(vrijednost + "");
       		    txtIznmald.selectAll();
       		    // The product value vred is refreshed as well, from the product fields.
       		    vred = NumberUtil.round(kol * cijena, 2);
		    	return true;
			} 
		    // For any control past the value field, the typed value is kept and the price derived
		    // from it, to PROIZVODNJA_DECIMALE_CIJENA decimals or 5; 60 over 50 gives 1.2.
		    vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);
		    int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ?
				 					Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;	
		    malcen = NumberUtil.round(vrijednost / norKol, decimaleCijena);
		    txtMalcen.setText(malcen + "");
		    SystemOut.println("***********norKol********"+norKol);
		    SystemOut.println("***********vrijednost********"+vrijednost);
		    SystemOut.println("***********malcen********"+malcen);
		    return true;
	}

    /**
     * Replaces zbir_treb with an empty model of the upper-grid columns. SQL_SELEKCIJA, the
     * work-order merge and osvjeziGrid all produce rows in this exact order.
     */
    public void konstruisiZbir_treb() {
        Vector<String> kolone = new Vector();
        kolone.add("Rbr");
        kolone.add("Proizvod");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Serija");
        kolone.add("Rok");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("OZNAKA");
        kolone.add("Porezid");
        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    /**
     * Replaces treb_pro with an empty model of the lower-grid columns. Iskoristenost is present
     * only for kind 3, so upis and sumiranjeIzSastavnice add that value under the same test;
     * SQL_SELEKCIJA1 has no such column.
     */
    public void konstruisiTreb_pro() {
        Vector<String> kolone = new Vector();
        kolone.add("Rbr");
        kolone.add("Skla");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Serija");
        kolone.add("Rok");
        kolone.add("KontrolniBr");
        kolone.add("Proizvod");
        kolone.add("Faza");
        if (vrprom == 3) {
            kolone.add("Iskoristenost");
        }
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe_Uk");
        kolone.add("Razduzenje_Do");
        kolone.add("ZaliheS");
        kolone.add("RazduzenjeS_Do");
        kolone.add("Razduzenje");
        kolone.add("Ost");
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
        kolone.add("KONTROLA1");
        kolone.add("KONTROLA2");

        treb_pro = new CursorTableModel(kolone);
    }

    // Reads the current entry from the screen and appends it as a row of zbir_treb
    public void osvjeziGrid() {
        // saEkrana refreshes the product fields. The name, ids and OZNAKA come from the last
        // validation of txtProizvod and txtSerijaP.
        saEkrana();
        Vector<Object> red = new Vector<>();
        red.add(Integer.valueOf(rbr_zbir_treb));
        red.add(Integer.valueOf(proizvod));
        red.add(proizvodNaziv);
        red.add(Integer.valueOf(faza));
        red.add(serijaP);
        red.add(Util.dateToSQLDate(rok_trajanjaP));
        red.add(Double.valueOf(kol));
        red.add(Double.valueOf(cijena));
        red.add(Double.valueOf(vred));
        red.add(Integer.valueOf(proizvodid));
        red.add(Integer.valueOf(fazaid));
        // IZND starts at 0; sumiranjeIzSastavnice fills it.
        red.add(Double.valueOf(0d));
        red.add(oznakaArtikla);
        // The tax id is read from nomen by product id; it is 0 when the product is not found.
        dodajUslov("ID", proizvodid);
        CursorTableModel rsPorez = readTab("nomen");
        red.add(Integer.valueOf(!rsPorez.isEmpty() ? rsPorez.getIntAtCol("POREZID") : 0));
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);
    }

    @Override
    public void onShow() {
        // When the screen is first shown, the upper table gets its model and the lower grid an
        // empty column set. sumiranjeIzSastavnice then runs with an empty upper grid, which leaves
        // treb_pro without rows.
        getTable1().setModel(zbir_treb);
        configureTable1();
        konstruisiTreb_pro();

        sumiranjeIzSastavnice();
        // configureTable right after binds the lower table back to treb_pro, because treb_pro
        // already has its columns.
        tblSpisak.setModel(zbir_treb);
        configureTable();

    }

    @Override
    protected void configureTable() {

        // Skipped while treb_pro has no columns. Otherwise the lower table is bound to treb_pro,
        // widths are set, and the bookkeeping columns are hidden by giving them zero width.
        if (treb_pro.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(treb_pro);

        ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
        // The renderer gets the column indexes of KONTROLA1 and KONTROLA2 and the value 2.0; the
        // code in this screen sets those columns to 0 or 1 on every row.
        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(treb_pro.findColum("KONTROLA1"), treb_pro.findColum("KONTROLA2"), 2.0);

        SwingUtil.setColumn(tblSpisak, "Rbr", 10, 30, 50);
        SwingUtil.setColumn(tblSpisak, "Skla", 10, 30, 50);
        SwingUtil.setColumn(tblSpisak, "Artikal", 10, 90, 150);
        SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
        SwingUtil.setColumn(tblSpisak, "Serija", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Rok", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "KontrolniBr", 10, 20, 150);
        SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 80, 90);
        SwingUtil.setColumn(tblSpisak, "Faza", 10, 50, 90);
        // The Iskoristenost column exists, and is sized, only for kind 3.
        if (vrprom == 3) {
            SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
        }
        SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Razduzenje_Do", 10, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Zalihe_Uk", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "ZaliheS", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "RazduzenjeS_Do", 10, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Razduzenje", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Ost", 10, 60, 150);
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
        SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);

        super.configureTable();
    }

    @Override
    protected void configureTable1() {

        // Same for the upper table. The id, IZND, OZNAKA and tax columns get zero width.
        if (zbir_treb.getColumnCount() == 0) {
            return;
        }

        tblSpisak1.setModel(zbir_treb);
        SwingUtil.setColumn(tblSpisak1, "Rbr", 5, 30, 80);
        SwingUtil.setColumn(tblSpisak1, "Proizvod", 10, 80, 100);
        SwingUtil.setColumn(tblSpisak1, "Naziv", 10, 180, 355);
        SwingUtil.setColumn(tblSpisak1, "Faza", 10, 30, 150);
        SwingUtil.setColumn(tblSpisak1, "Serija", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Rok", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Kol", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "OZNAKA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "Porezid", 0, 0, 0);

        super.configureTable1();
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        SystemOut.println("aTablename" + aTablename);
        // In edit mode a row of the upper grid opens a quantity dialog. A new non-zero quantity
        // also sets the value to quantity times price, rounded to two places: 12 at 2.5 gives
        // 30.0. The material lines are not rebuilt.
        if (aEditMode && aTablename.equals("Gornja") && aRow > -1) {

            double itemKol = zbir_treb.getDoubleAtCol(aRow, "Kol");
            UnosDoubleDialog udd = new UnosDoubleDialog(application.getMainFrame(), "Količina proizvoda", itemKol, 9, 3);
            if (udd.execute()) {
                double uddKol = udd.vratiDouble();
                if (uddKol == 0 || uddKol == itemKol) {
                } else {
                    zbir_treb.setValueAt(uddKol, aRow, "Kol");
                    zbir_treb.setValueAt(NumberUtil.round(uddKol * zbir_treb.getDoubleAtCol(aRow, "Cijena"), 2), aRow, "Vrijednost");
                }

                configureTable1();
                podesiSaldo();
            }

        }
        super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
    }

    @Override
    public void podesiSaldo() {
        // Binds the upper table again and sums its values and quantities into saldoVrijednost and
        // saldoKolicina, shown rounded to two places. saldoKolicina must be current before any
        // utilisation percentage is computed.
        getTable1().setModel(zbir_treb);
        configureTable1();
        saldoVrijednost = 0.0;
        saldoKolicina = 0.0;
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        txtSaldoVred.setText(NumberUtil.round(saldoVrijednost, 2) + "");
        SystemOut.println("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)" + NumberUtil.round(saldoVrijednost, 2));
        txtSaldoKol.setText(NumberUtil.round(saldoKolicina, 2) + "");
    }

    public void sumiranjeIzSastavnice() {

        // Builds the lower grid from sastav. For kind 1 a transfer already posted for the work
        // order is reused through sumiranjeIzPrvogTrebovanja instead. Otherwise each product's
        // component quantities are multiplied by the product quantity and drawn from stock series
        // in query order until the norm is covered. Each series used becomes one row, and a
        // component with no stocked series gets one row without series.
        if (vrprom == 1 && sumiranjeIzPrvogTrebovanja()) {
            return;
        }

        // Starts from an empty lower grid and fresh upper totals; saldoKolicina is the kind 3
        // utilisation denominator below.
        konstruisiTreb_pro();
        podesiSaldo();

        rbrPomSastav = 0;

        Vector<Object> red;
        // Running sums per article, per article and series, and per article and product. They are
        // shared by all products, so two products that need the same article take series stock in
        // turn.
        HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();

        String keySumArtikal, keySumArtikalSerija, keySumArtikalProizvod;
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            double izndw = 0;
            SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()" + zbir_treb.getRowCount());

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(zbir_treb.getIntAtCol(i, "Proizvodid"));
            params.add(zbir_treb.getIntAtCol(i, "Fazaid"));
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);

            for (int j = 0; j < pom_sastav.getRowCount(); j++) {

                // A component draws from the raw-material warehouse, unless a semi-finished
                // warehouse is entered and the component's OPIS is PP.
                int pom_skla_prs = prs;
                int pom_prsid = prsid;
                String pom_prsVrsta = prsVrsta;
                // Kind 3 rows without a stocked series get series 0. These locals hide the fields
                // of the same names.
                String serija = vrprom == 3 ? "0" : "";
                Date rok_trajanja = null;
                String kontrolni_broj = "";

                if (prs_pp != 0 && pom_sastav.getStringAtCol(j, "OPIS").equalsIgnoreCase("PP")) {
                    pom_skla_prs = prs_pp;
                    pom_prsid = prsid_pp;
                    pom_prsVrsta = prsPPVrsta;
                }

                // For kinds 1 and 2 the price and total stock come from the component's warehouse;
                // stock is rounded to three places.
                if (vrprom != 3) {
                    int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), pom_prsid, godina, pom_prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                    dodajUslov("SKLAID", pom_prsid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));

                    
                    CursorTableModel rs = readTab("lager");
                    spoljnaPronadjena = rs.isEmpty() ? false : true;

                    zalihew = spoljnaPronadjena
                            ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0.0;
                }

                // For kind 3 the price and total stock come from the main warehouse, and the stock
                // is not rounded.
                if (vrprom == 3) {
                	Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
                	prodajna_cijena = Procedure.pom_prodajna_cena;
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));

           
                    CursorTableModel rs = readTab("lager");
                    spoljnaPronadjena = rs.isEmpty() ? false : true;
                    zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0.0;
                }

                dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
                CursorTableModel rs = readTab("nomen");
                nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
                nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

                boolean nasao = false;

                keySumArtikal = pom_sastav.getStringAtCol(j, "Nomenid");
                // Key for the case with no series; inside the series loop it is replaced by one
                // per series.
                keySumArtikalSerija = pom_sastav.getStringAtCol(j, "Nomenid") + "-" + "-";
                keySumArtikalProizvod = pom_sastav.getStringAtCol(j, "Nomenid") + "-" + pom_sastav.getStringAtCol(j, "Proizvod");

                params = new ArrayList<Object>();
                // Series parameters are added twice, for the reservation subquery and for the
                // outer query, in placeholder order.
                params.add(pom_prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                params.add(pom_prsid);
                if (Opcije.viseGodina)
                    params.add(godina);
                params.add(pom_sastav.getIntAtCol(j, "Nomenid"));

                // Same per-series stock less reservations as in citanjeTab2, with the control
                // number added and grouping by article, expiry and series.
                String sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA,T.KONTROLNI_BROJ, (T.LAGER - T.REZERVACIJA) AS LAGER"
                        + " FROM ("
                        + "SELECT PS.SERIJA,PS.ROK_TRAJANJA,IFNULL(KS.KONTROLNIBROJ,'') AS KONTROLNI_BROJ, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
                        + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? "
                        + (Opcije.viseGodina ? " AND P2.GODINA=? " : "")
                        + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                        + " FROM promet AS P"
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                        + " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"
                        + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND  PS.NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
                        + " GROUP BY PS.NOMENID,PS.ROK_TRAJANJA,PS.SERIJA ) AS T"
                        + " HAVING LAGER<>0";


                CursorTableModel c_serije = DataCollector.vratiKursorZa(sql_serija, params);
                boolean result = !c_serije.isEmpty() ? true : false;
                if (result && c_serije.getRowCount() > 0) {
                    // The norm is component quantity times product quantity, rounded to three
                    // places: 0.25 per unit for 40 units gives 10.0.
                    double normiranaKolicina = NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3);
                    double razduzenaKolicina = 0.0;
                    nasao = true;
                    for (int k = 0; k < c_serije.getRowCount(); k++) {
                        // Further series are skipped once the article-and-product sum reaches the
                        // norm.
                        if (sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0d) >= normiranaKolicina) {
                            continue;
                        }
                        keySumArtikalSerija = pom_sastav.getStringAtCol(j, "Nomenid") + "-" + c_serije.getStringAtCol(k, "SERIJA") + "-"
                                + c_serije.getStringAtCol(k, "ROK_TRAJANJA");
                        //utvrdjivanje parametara za punjenje TREB_PRO

                        serija = c_serije.getStringAtCol(k, "SERIJA");
                        rok_trajanja = c_serije.getDateAtCol(k, "ROK_TRAJANJA");

                        kontrolni_broj = c_serije.getStringAtCol(k, "KONTROLNI_BROJ");

                        double lagerKolicina = c_serije.getDoubleAtCol(k, "LAGER");
                        // Kind 3 draws the whole norm from the first series. Otherwise a row takes
                        // what is still needed, capped by the series stock less what earlier rows
                        // took from it. For a norm of 10 and series of 6 and 8, the rows draw 6
                        // and 4, and any further series is skipped.
                        double razduzenje = vrprom == 3 ? normiranaKolicina
                                : normiranaKolicina - razduzenaKolicina <= ( lagerKolicina - sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) ) ? normiranaKolicina - razduzenaKolicina
                                	: (lagerKolicina - sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) );
                        double ost = normiranaKolicina - razduzenaKolicina - razduzenje;
                        rbrPomSastav++;
                        red = new Vector<Object>();
                        red.add(rbrPomSastav);
                        red.add(pom_skla_prs);
                        red.add(nomen_sifra); //nomen_sifra
                        red.add(nomen_naziv); //nomen_naziv
                        red.add(serija); //serija
                        red.add(Util.dateToSQLDate(rok_trajanja)); //rok
                        red.add(kontrolni_broj); //kontrolni broj
                        red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
                        red.add(pom_sastav.getIntAtCol(j, "Faza"));
                        if (vrprom == 3) {
                            // Share of the product total: 0.5 per unit for 40 units with a total
                            // of 80 gives 25.0.
                            red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3)); //udio
                        }
                        red.add(normiranaKolicina); //uk_kol
                        red.add(zalihew); //zaliha
                        red.add(sumRedKolMap.getOrDefault(keySumArtikal, 0.0)); //rezervisano

                        red.add(lagerKolicina); //zaliha
                        red.add(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0)); //rezervisano

                        red.add(razduzenje); //razduzeno
                        red.add(ost); //saldo
                        red.add(prodajna_cijena); //jcijena
                        red.add(NumberUtil.round(razduzenje * prodajna_cijena, 2)); //izndz
                        red.add(dpo);
                        red.add(dok);
                        red.add(radnal);
                        red.add(nomen_jm); //jm
                        red.add(nomen_porezid); //porezid
                        red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                        red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
                        red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
                        red.add(pom_prsid); //prsid
                        red.add(pom_prsVrsta); //prs_vrsta
                        red.add(0); //vrd

                        // KONTROLA2 is 1 when the norm is above total article stock, or when this
                        // draw is above what is left of the series.
                        red.add((normiranaKolicina - sumRedKolMap.getOrDefault(keySumArtikal, 0.0)) > (zalihew - sumRedKolMap.getOrDefault(keySumArtikal, 0.0)) ? 1
                        		: razduzenje > (lagerKolicina - sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0))? 1 : 0);
                        treb_pro.addRow(red);
                        SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                        razduzenaKolicina += razduzenje;
                        izndw = izndw + NumberUtil.round((NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena), 2);
                        zbir_treb.setValueAt(izndw, i, "IZND");
                        double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + razduzenje;
                        double kolwS = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) + razduzenje;

                        double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) + razduzenje;
                        sumRedKolMap.put(keySumArtikal, kolw);
                        sumRedKolMap.put(keySumArtikalSerija, kolwS);
                        sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                    }

                }

                // With no stocked series, one row draws the norm for kind 3, and otherwise the
                // norm capped by total stock.
                if (!nasao) {

                    rbrPomSastav++;
                    double razduzenje = vrprom == 3 ? NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3)
                    : Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));

                    red = new Vector<Object>();
                    red.add(rbrPomSastav);
                    red.add(pom_skla_prs);
                    red.add(nomen_sifra); //nomen_sifra
                    red.add(nomen_naziv); //nomen_naziv
                    red.add(serija); //serija
                    red.add(rok_trajanja); //rok
                    red.add(kontrolni_broj); //kontrolni broj
                    red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
                    red.add(pom_sastav.getIntAtCol(j, "Faza"));
                    if (vrprom == 3) {
                        red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3)); //udio
                    }
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3)); //uk_kol
                    red.add(zalihew); //zaliha
                    red.add(sumRedKolMap.getOrDefault(keySumArtikal, 0.0)); //rezervisano

                    red.add(zalihew); //zaliha
                    red.add(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0)); //rezervisano

                    red.add(razduzenje); //razduzeno
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"),3 ) - razduzenje); //saldo

                    red.add(prodajna_cijena); //jcijena
                    red.add(NumberUtil.round(razduzenje * prodajna_cijena, 2));//izndz
                    red.add(dpo);
                    red.add(dok);
                    red.add(radnal);

                    red.add(nomen_jm); //jm
                    red.add(nomen_porezid); //porezid
                    red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                    red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
                    red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
                    red.add(pom_prsid); //prsid
                    red.add(pom_prsVrsta); //prs_vrsta
                    red.add(0); //vrd

                    // KONTROLA2 is 1 when the norm is above total stock.
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) > zalihew ? 1 : 0);
                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                    treb_pro.addRow(red);
                    izndw = izndw + NumberUtil.round((NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena), 2);
                    zbir_treb.setValueAt(izndw, i, "IZND");

                    double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));
                    double kolwS = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) + Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));

                    double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) + Math.min(zalihew, NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));

                    sumRedKolMap.put(keySumArtikal, kolw);
                    sumRedKolMap.put(keySumArtikalSerija, kolwS);
                    sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                }

            }
        }

        // Binds and formats the lower table and refreshes its totals.
        tblSpisak.setModel(treb_pro);

        configureTable();

        popuniSaldo();
    }

    public void sumiranjeIzMalproma(){
        // Reloads the grids from posted documents. For kind 1 the products come from the entry
        // document prometid and the materials from the issue documents; for kind 2 only the
        // materials are loaded. The semi-finished issue is appended with UNION ALL when prsid_pp
        // is set. The form is then refreshed, values summed and totals shown.
        if( vrprom == 1 ){
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);

            zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
            params = new ArrayList<>();
            params.add(prometidDonja);
            
            String SQL_SELEKCIJA1PP = "";
            if( prsid_pp != 0 ) {
                params.add(prometidDonjaPP);
                // The appended part repeats the lower-grid select for the second id; its ORDER BY
                // 1 sorts the whole union by Rbr.
                SQL_SELEKCIJA1PP = " UNION ALL SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',(1-1)KONTROLA1,(1-1)KONTROLA2  FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY 1";                
            }
            
            // the appended union carries its own ORDER BY, so the base one is dropped
            String SQL_SELEKCIJA1_SORT;
            if( SQL_SELEKCIJA1PP.length() > 0 ) {
                SQL_SELEKCIJA1_SORT = " ORDER BY PS.RBR";
            }    
            else {
                SQL_SELEKCIJA1_SORT = "";
            }
            
            treb_pro = DataCollector.vratiKursorZa( SQL_SELEKCIJA1.replace(SQL_SELEKCIJA1_SORT, "") + SQL_SELEKCIJA1PP, params);
        }
        
        if( vrprom == 2 ){
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometidDonja);
            
            String SQL_SELEKCIJA1PP = "";
            if( prsid_pp != 0 ) {
                params.add(prometidDonjaPP);
                // Same union as for kind 1, for the transfer-out documents.
                SQL_SELEKCIJA1PP = " UNION ALL SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',(1-1)KONTROLA1,(1-1)KONTROLA2  FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY 1";                
            }
            
            String SQL_SELEKCIJA1_SORT;
            if( SQL_SELEKCIJA1PP.length() > 0 ) {
                SQL_SELEKCIJA1_SORT = " ORDER BY PS.RBR";
            }    
            else {
                SQL_SELEKCIJA1_SORT = "";
            }
            
            treb_pro = DataCollector.vratiKursorZa( SQL_SELEKCIJA1.replace(SQL_SELEKCIJA1_SORT, "") + SQL_SELEKCIJA1PP, params);
        }
        
        // naEkran and naEkranStavku show whatever the flags held when this was called. sumiranje
        // then sets product values from materials when Opcije.cenakost is on.
        naEkran();
        naEkranStavku();
        
        sumiranje();
        
        podesiSaldo();
        popuniSaldo();
    }
     public boolean sumiranjeIzPrvogTrebovanja(){
     // For kind 1, reuses PU documents already posted into the raw-material warehouse for the same
     // work order. The first header found supplies the materials, and a second one, if any, is
     // appended. Stock and running sums are then recalculated for every row. Returns false when no
     // header exists or no lines were read; the caller then builds from sastav.
     boolean rezultat = false;
        if( vrprom == 1 ){
            ArrayList<Object> params = new ArrayList<>();
            
                params.clear();
            params.add(prsid );
            if( Opcije.viseGodina ) {
                params.add( godina );
            }
                      params.add( radnal );
            
            String       sql = "SELECT ID FROM promet P  WHERE  P.SKLAID=? "  + (Opcije.viseGodina ? " AND P.GODINA=? "  : "")
            + " AND (P.VRPROM = 'PU') "
     + " AND P.BR_NAL=? "
                ;
      CursorTableModel ctm = DataCollector.vratiKursorZa( sql, params );
        // No header found: the grids stay as they are.
        if( ctm.isEmpty() ) { return false; }
          prometidDonja = !ctm.isEmpty() ? ctm.getIntAtCol("ID") : 0;
            params = new ArrayList<>();
            params.add(prometidDonja);
            
            String SQL_SELEKCIJA1PP = "";
            if (ctm.getRowCount()>1)
                
             {
                // In query order, the second header found is treated as the semi-finished one.
                prometidDonjaPP = !ctm.isEmpty() ? ctm.getIntAtCol(1,"ID") : 0;
                params.add(prometidDonjaPP);
                SQL_SELEKCIJA1PP = " UNION ALL SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',(1-1)KONTROLA1,(1-1)KONTROLA2  FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY 1";                
            }
            
            String SQL_SELEKCIJA1_SORT;
            if( SQL_SELEKCIJA1PP.length() > 0 ) {
                SQL_SELEKCIJA1_SORT = " ORDER BY PS.RBR";
            }    
            else {
                SQL_SELEKCIJA1_SORT = "";
            }
            
            treb_pro = DataCollector.vratiKursorZa( SQL_SELEKCIJA1.replace(SQL_SELEKCIJA1_SORT, "") + SQL_SELEKCIJA1PP, params);
            
            rezultat=(!treb_pro.isEmpty());
            
            
            HashMap<String, Double> sumRedKolMap = new HashMap<>();

            for (int i = 0; i < treb_pro.getRowCount();i++){
                
                String keySumArtikal              = treb_pro.getStringAtCol(i, "Nomenid");
                String keySumArtikalSerija        = treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Serija")   +"-"+ treb_pro.getStringAtCol(i, "Rok");
                String keySumArtikalProizvod      = treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Proizvod");
                String keySumArtikalSerijaProizvod= treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Serija")   +"-"+ treb_pro.getStringAtCol(i, "Rok")+"-"+treb_pro.getStringAtCol(i, "Proizvod");
                
                
                // Total stock of each row's article comes from the lager row of the raw-material
                // warehouse, rounded to three places.
                dodajUslov("SKLAID", prsid);
                
                if( Opcije.viseGodina ) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                
                CursorTableModel rs = readTab("lager");

                spoljnaPronadjena = !rs.isEmpty();
                zalihew = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3 ) : 0.00;
                
                treb_pro.setValueAt( zalihew, i, "Zalihe_Uk");
                treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikal, 0D), i, "Razduzenje_Do" );
                    
                    
                // Parameters follow the placeholders of sql_zalihe: warehouse, article, series and
                // expiry for the reservation subquery (no year), then warehouse, optional year,
                // article, series and expiry.
                params = new ArrayList<>();
                    params.add(prsid);
                    params.add(treb_pro.getStringAtCol(i, "Nomenid"));
                    params.add(treb_pro.getStringAtCol(i, "Serija"));
                    params.add(treb_pro.getDateAtCol(i, "Rok"));

                    params.add(prsid);
                    if(Opcije.viseGodina){params.add(godina);}
                    params.add(treb_pro.getStringAtCol(i, "Nomenid"));
                    params.add(treb_pro.getStringAtCol(i, "Serija"));
                    params.add(treb_pro.getDateAtCol(i, "Rok"));
          String sql_zalihe =  "SELECT"
                + " (T.LAGER - T.REZERVACIJA) AS LAGER"
                + " FROM "
                + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                + " COALESCE((SELECT SUM(PS2.KOL) "
                + " FROM predrac AS P2 "
                + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                + " WHERE P2.SKLAID = ? "
                + " AND PS2.NOMENID = ? "
                + " AND P2.VRPROM = 'RZ' "
                + " AND PS2.SERIJA = ? "
                + " AND PS2.ROK_TRAJANJA = ? "
                + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                + " FROM promet AS P "
                + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + "   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                + "  WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + "  AND  PS.NOMENID = ?"
                    + "  AND  PS.SERIJA = ?"
                    + "  AND  PS.ROK_TRAJANJA = ? "
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID"
                +" ) AS T "
                + " HAVING LAGER<>0"
          +"";
          
                CursorTableModel pom_zalihe = DataCollector.vratiKursorZa( sql_zalihe, params );
                   // Series stock is 0 when the series has no non-zero stock.
                   double kol_serija = NumberUtil.round( !pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3 );
                    
                    treb_pro.setValueAt(kol_serija, i, "ZaliheS" );
                    treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0D), i, "RazduzenjeS_Do" );
                    
                double kolw=(sumRedKolMap.getOrDefault(keySumArtikal, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje"));
                
                double kolwSerija= (sumRedKolMap.getOrDefault(keySumArtikalSerija, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje"));
                
                
                double kolwP=sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje");
                
                double kolwSerijaP=sumRedKolMap.getOrDefault(keySumArtikalSerijaProizvod, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje");
                
                sumRedKolMap.put(keySumArtikal, kolw);
                sumRedKolMap.put(keySumArtikalSerija, kolwSerija);
                
                
                sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                sumRedKolMap.put(keySumArtikalSerijaProizvod, kolwSerijaP);
            }
            
            
                
                
            
            // Second pass: each row's norm becomes the total drawn for its article and product
            // over the whole grid, so Ost shows what is left after earlier rows. Two rows that
            // draw 3 and 4 get norm 7 and Ost 4 and 0.
            for (int i = 0; i < treb_pro.getRowCount();i++){  
                String keySumArtikalProizvod      =treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Proizvod");
                
                
                
            treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0D), i, "Norm_Kolicina" );
            treb_pro.setValueAt(treb_pro.getDoubleAtCol(i,"Norm_Kolicina")-treb_pro.getDoubleAtCol(i,"Razduzenje_Do")-treb_pro.getDoubleAtCol(i,"Razduzenje"), i, "Ost" );
            
            // kontrola
            treb_pro.setValueAt( (
                                 (treb_pro.getDoubleAtCol(i,"Norm_Kolicina")>treb_pro.getDoubleAtCol(i,"Zalihe_Uk")) 
                                 || (treb_pro.getDoubleAtCol(i,"Razduzenje")>(treb_pro.getDoubleAtCol(i,"ZaliheS")-treb_pro.getDoubleAtCol(i,"RazduzenjeS_Do")) ) 
                                 
                                   )?1:0, i, "KONTROLA2" );
            
            }
            
            
            
            
        }
      
        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();        
        return rezultat;
    }   
     
    
     public void sumiranje() {
        if( Opcije.cenakost && vrprom != 3) {
            // For kinds 1 and 2 with Opcije.cenakost on, each product's value becomes the sum of
            // its materials' values (same product and phase), and its price that value over
            // quantity. 12.5 and 7.5 over Kol 8 give 20.0 and 2.5. A product with no material
            // value is removed, and i steps back so the next row is not skipped.
            for (int i = 0; i < zbir_treb.getRowCount();i++){

                    SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
                    pom_iznmaldw = 0;
                    
                    for (int j = 0; j < treb_pro.getRowCount () ;j++){
                        
                        SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()"+treb_pro.getRowCount());
                        
                        SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()"+treb_pro.getRowCount ());
                        if(treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol( i,"Proizvodid")
                           && treb_pro.getIntAtCol( j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid" )
                           ){

                            pom_iznmaldw  += treb_pro.getDoubleAtCol(j,"Vrijednost");

                        }   
                    }    
                            SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----"+pom_iznmaldw+"RBR--"+i);
                            SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----"+NumberUtil.round(pom_iznmaldw,2)+"RBR--"+i);
                   if(pom_iznmaldw != 0){                     zbir_treb.setValueAt( NumberUtil.round(pom_iznmaldw,2) ,i,"Vrijednost");
                           
                   zbir_treb.setValueAt( NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i,"Kol"),3)  ,i,"Cijena");
                   }
                   else {SystemOut.println("PROŠLO"+i);
                   zbir_treb.removeRow(i);
                   i--;
                   }      
            }
        }
        // The lower table is bound again and its totals refreshed.
        tblSpisak.setModel(treb_pro);
        configureTable();
        
        popuniSaldo();    
    }
     
     
       
    public void popuniSaldo() {
        // Sums the lower grid's value and norm quantity, plus utilisation for kind 3, through
        // Procedure.vratiSaldoZaKolone, rounded to three places.
        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        
        saldoProcenatIskoristenja = 0;
        
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3 ? new String[]{"Vrijednost","Norm_Kolicina","Iskoristenost"} : new String[]{"Vrijednost","Norm_Kolicina"});
                
        saldoVrijednost1 = NumberUtil.round( saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round( saldaKolona.get("Norm_Kolicina"), 3);
        
        if( vrprom == 3)
            saldoProcenatIskoristenja = NumberUtil.round( saldaKolona.get("Iskoristenost"), 3);
        
        txtSaldoVred1.setText(saldoVrijednost1 + "");
        txtSaldoKol1.setText(saldoKolicina1 + "");
        txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
        // The utilisation total turns red above 100 and blue for any other non-zero value;
        // otherwise it keeps the pozadina colour.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja != 0 ? saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE : pozadina);
        
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) { // ----------- KLIK NA STAMPANJE U MENIJU I NA TOOLBARU -------------
        // Handles print-menu actions. FIK posting opens the posting form for the TU document. The
        // posting button writes the whole requisition after validating up to the control, refusing
        // a number already used on either side or an empty material grid, and checking stock.
        if (aName.equalsIgnoreCase("Knjiženje Fik")) { // ------- ISPISI --------

            saEkrana();

            // Opens the posting form for the TU document of the main warehouse code, year and
            // number.
            com.pellevex.osnova.registri.Knjizenje form = new com.pellevex.osnova.registri.Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);

            application.showFrame(form);
            return;
        }


        if (!unosIspravanDo(aControl)) {
            return;
        }

        if (aControl == btnKnjizenje) { // ------- KNJIZENJE ----------
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // For kinds 1 and 3 the number must be free for the TU entry and for the TI issues in
            // the raw-material and semi-finished warehouses. A document that is found is loaded
            // instead, and posting stops.
            if (vrprom == 1 || vrprom == 3) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                com.pellevex.basetools.table.CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen) {
                    prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");

                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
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
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //ukoliko je zapisan polu-proizvod, izlazni dokument je na prsid_pp, pa provjeram i za to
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
                        com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI NA SKLADIŠTU POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
                // With no material rows there is nothing to issue, so posting stops.
                if (treb_pro.getRowCount() == 0) { // --> ukoliko nemam podatke za donju tabelu 
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }

            // For kind 2, no PU into the main warehouse from either source may exist yet.
            if (vrprom == 2) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                com.pellevex.basetools.table.CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //ukoliko je zapisan polu-proizvod, provjeram i prenosni dokument prema prsid_pp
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
                        com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI IZ SKLADIŠTA POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
            }
            var_akcija = "U"; // oznaka akcije za kontrolu lagera pri unosu
            String kontrola = kontrolaLagera();
            if (!kontrola.equalsIgnoreCase("OK")) { //--->metoda za kontrolu postojecih kolicina na skladistu
                com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                com.pellevex.util.SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            // Kind 1: products enter the main warehouse as TU lines, and materials leave their
            // warehouses as TI lines.
            if (vrprom == 1) {
                double izpdvw = 0d;
                double razcenw = 0d;
                double pompdv = 0d;
                double pomiznd = 0d;
                // This tax rate is looked up for the Proizvodid read without a row index. Each
                // zbir_treb row below uses the rate of its own product. If the product or its
                // tax record is not found, the rate is 0.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                com.pellevex.basetools.table.CursorTableModel rs = readTab("nomen");
                porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                com.pellevex.basetools.table.CursorTableModel porez = readTab("porez");
                double pdv = !porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0d;
                // For a warehouse of kind M, product values include tax. izpdvw collects the tax
                // part of each product value, and razcenw is the margin of the net product value
                // over the material total, in percent. A value of 118 at 18 percent holds 18 tax,
                // and against materials of 80 the margin is 100 times 20 over 80, or 25.0.
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    izpdvw = 0d;
                    for (int k = 0; k < zbir_treb.getRowCount(); k++) {
                        double pdvRed = pdvProizvoda(zbir_treb.getIntAtCol(k, "Proizvodid"));
                        izpdvw += (zbir_treb.getDoubleAtCol(k, "Vrijednost") * pdvRed) / (100 + pdvRed);
                    }
                    izpdvw = com.pellevex.util.NumberUtil.round(izpdvw, 2);
                    razcenw = com.pellevex.util.NumberUtil.round(100 * (saldoVrijednost - izpdvw - saldoVrijednost1) / saldoVrijednost1, 2);
                }
                // Per product, pomiznd is the value without tax and margin: (118 minus 18) over
                // 1.25 gives 80.0, and IZNRAZD later gets the 20.0 between them.
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    double pdvRed = pdvProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"));
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        pompdv = com.pellevex.util.NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdvRed) / (100 + pdvRed), 2);
                        pomiznd = com.pellevex.util.NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + (razcenw / 100)), 2);
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);
                    // The header insert carries the same key fields for every row, and the id is
                    // read back by those keys before the line is written.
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
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    // Product lines are numbered from 1 in grid order.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", zbir_treb.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : zbir_treb.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // With Opcije.apoteka or kind M, the cost fields use pomiznd for kind M and
                    // the row value otherwise, with unit fields divided by quantity. In the other
                    // branch FAKTCEN and NABCEN are value over quantity, and IZNFAKT and IZND the
                    // value.
                    if (com.pellevex.basetools.db.Opcije.apoteka || vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    } else {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    }
                    // The lower-grid value total is written once, on the first line.
                    if (i == 0) {
                        dodajUpis("IZNVELD", com.pellevex.util.NumberUtil.round(saldoVrijednost1, 2));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0);
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
                    dodajUpis("PDV", pdvRed);
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
                // Each material line goes to a TI header in its own warehouse, so raw and
                // semi-finished materials land on separate documents with the same number. The
                // quantity written is Razduzenje, and the line keeps its grid Rbr.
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
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);//--->metoda dodaj upis metod se koristi za cuvanje podataka tek pri unosu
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
            }
            // Kind 2: each material becomes a PU line in the main warehouse pointing to its
            // source, and a PI line in the source pointing to the main warehouse.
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
            }
            // Kind 3: materials enter the main warehouse as TU lines carrying their utilisation,
            // and products leave the raw-material warehouse as TI lines numbered from 1.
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    if (vrprom == 3) {
                        dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(i, "Iskoristenost"));
                    }
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));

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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", zbir_treb.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : zbir_treb.getDateAtCol(i, "Rok"));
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
            }
            // Shown only after every line was written; a failed header insert or id lookup returns
            // earlier without it.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje",
                    JOptionPane.WARNING_MESSAGE);

        }
    }
  
  @Override
  public boolean brisanjeDok() {
    // Deletes the posted documents of this number after a stock check with action B; when
    // Dodatak.piramida() is true the check result is replaced by OK. Each header's lines are
    // listed with SQL_BRISANJE. For every line a promets write with SIFKOR set to
    // Procedure.kor_javna is issued, then the line is deleted. Returns the last delete's result,
    // also kept in brisanje1.
    boolean result = false;    
    var_akcija = "B";    
    String kontrola = kontrolaLagera();
    if (Dodatak.piramida()) kontrola = "OK";
    if(!kontrola.equalsIgnoreCase("OK")){
      SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" + kontrola);
      SwingUtil.setFocusTo(txtSifras,true);
      return false;
    }
    
    // Kinds 1 and 3: the TU entry, the TI issue in the raw-material warehouse and, when a
    // semi-finished warehouse is entered, its TI issue.
    if(vrprom == 1 || vrprom == 3)
      {
        dodajUslov("SKLAID",sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA",godina);
        dodajUslov("VRPROM","TU");
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",0);
        CursorTableModel rs = findCol("promet","ID");
        SystemOut.println("PROMETID1****"+((!rs.isEmpty())?rs.getIntAtCol("ID"):0));
        // Id 0 is used when no header is found.
        int par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        SystemOut.println("PRPMETID2***"+par_prometid);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(par_prometid);
       pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
       for(int z=0;z<pom_malprom.getRowCount();z++)
           {
            dodajUslov("PROMETID",par_prometid);
            dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
            dodajUpis("SIFKOR",Procedure.kor_javna);
            result = insertTab("promets");
            dodajUslov("PROMETID",par_prometid);
            dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
            result = deleteTab("promets");
           }
            
            dodajUslov("SKLAID",prsid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","TI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",0);
            rs = findCol("promet","ID");
            SystemOut.println("PETLJA2");
            par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            params = new ArrayList<Object>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
            for(int z=0;z<pom_malprom.getRowCount();z++)
                {
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                dodajUpis("SIFKOR",Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                result = deleteTab("promets");
                }
            
            if (prs_pp != 0)
             {
              dodajUslov("SKLAID",prsid_pp);
              if(Opcije.viseGodina) dodajUslov("GODINA",godina);
              dodajUslov("VRPROM","TI");
              dodajUslov("DOK",dok);
              dodajUslov("PRSID",0);
              rs = findCol("promet","ID");
              SystemOut.println("PETLJA2");
              par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
              params = new ArrayList<Object>();
              params.add(par_prometid);
              pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
              for(int z=0;z<pom_malprom.getRowCount();z++)
                {
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                dodajUpis("SIFKOR",Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID",par_prometid);
                dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                result = deleteTab("promets");
                 }
              }
            
           }
        // Kind 2: both transfer sides for the raw-material source and, when one is entered, for
        // the semi-finished source.
        if(vrprom == 2)
            {
            dodajUslov("SKLAID",sklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","PU");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsid);
            CursorTableModel rs = findCol("promet","ID");
            int par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
            for(int z=0;z<pom_malprom.getRowCount();z++)
              {
               dodajUslov("PROMETID",par_prometid);
               dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
               dodajUpis("SIFKOR",Procedure.kor_javna);
               result = insertTab("promets");
               dodajUslov("PROMETID",par_prometid);
               dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
               result = deleteTab("promets");
              }
            
            dodajUslov("SKLAID",prsid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","PI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",sklaid);
            rs = findCol("promet","ID");
            int par_prometid1 = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
            params = new ArrayList<Object>();
            params.add(par_prometid1);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
            for(int z=0;z<pom_malprom.getRowCount();z++)
                {
                 dodajUslov("PROMETID",par_prometid1);
                 dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                 dodajUpis("SIFKOR",Procedure.kor_javna);
                 result = insertTab("promets");
                 dodajUslov("PROMETID",par_prometid1);
                 dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                 result = deleteTab("promets");
                }
            
                    if (prs_pp != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);
                    rs = findCol("promet", "ID");
                    par_prometid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
                    params = new ArrayList<Object>();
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
                    if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    rs = findCol("promet", "ID");
                    par_prometid1 = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
                    params = new ArrayList<Object>();
                    params.add(par_prometid1);
                    pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
                    for(int z=0;z<pom_malprom.getRowCount();z++)
                        {
                         dodajUslov("PROMETID",par_prometid1);
                         dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                         dodajUpis("SIFKOR",Procedure.kor_javna);
                         result = insertTab("promets");
                         dodajUslov("PROMETID",par_prometid1);
                         dodajUslov("RBR",pom_malprom.getIntAtCol(z,"Rbr"));
                         result = deleteTab("promets");
                         }
    
                     }
            }
        // Material values are summed again, and focus goes back to the main warehouse field.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras,true);
        SystemOut.println("PETLJA4");
        brisanje1 = result;
        return brisanje1;
   }
  
  @Override
  public void deleteDokPressed(Component control) {
    // Asks for confirmation before PrometFrame deletes the whole requisition; on refusal, focus
    // returns to the item number.
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
    if(!potvrda){
      SwingUtil.setFocusTo(txtRbr,true);
      return;
    }
    super.deleteDokPressed(control);
  }
  
  @Override
  public void posleUspeleAkcije(){
    // After a successful action, a deleted document restarts validation at the main warehouse
    // field, which also clears the grids. Otherwise validation runs up to the item number, which
    // proposes the next Rbr when the earlier checks pass.
    if(brisanje1){
      SwingUtil.setFocusTo(txtSifras,true);
      unosIspravanDo(txtSifras);
      brisanje1 = false;
    }
    else{
      SwingUtil.setFocusTo(txtRbr,true);
      unosIspravanDo(txtRbr);
    }
  }

  @Override
  public void printPressed(Component control) {
	  // Prints one of six reports chosen in a dialog, after validating the form through the date
	  // field, which may read the work order. Each choice sets the report name, the report
	  // parameters and the SQL with its positional parameters. The title from the print dialog is
	  // then added and PokreniReport runs it.
	  if (!unosIspravanDo(txtDpo)) {
			return;
		}

		String izbor=" ";
	    String report=" ";
		String sql=" ";
		
    IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa trebovanja","Štampa trebovanja - količine","Štampa trebovanja sa specifikacijom po grupama","Štampa primke gotovog proizvoda","Štampa radnog naloga", "Štampa radnog naloga sa normativom repromaterijala","Štampa trebovanja sa procentom iskorištenja");
    if (id.execute()) {
      izbor = id.izabranaOpcija();
    Map<String,Object> paramsMap = new HashMap<String,Object>();    
    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
    paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));    
    ArrayList<Object> params = new ArrayList<Object>();
    // Requisition listings. Rows tagged INDIKATOR 0 come from the entry or transfer-in document, 1
    // from the raw-material issue and 1.1 from the semi-finished issue; ORDER BY 1,2 sorts by tag
    // and then by line number.
    if(izbor.equalsIgnoreCase("Štampa trebovanja")||izbor.equalsIgnoreCase("Štampa trebovanja - količine")||izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja"))
        {
        	if(izbor.equalsIgnoreCase("Štampa trebovanja"))
        	{
        		report = "IzvProizTrebovanjeSerijaRok";
        	}
        	else if(izbor.equalsIgnoreCase("Štampa trebovanja - količine"))
        		{
        		report = "IzvProizTrebovanjeSerijaRokKol";
        		}
        	else report="IzvProizTrebovanjeIskoristenost";
        	
        // Kind 2 prints warehouse code 0.
        paramsMap.put("sifra_skladista", (vrprom == 2) ? 0: sifras);
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
        paramsMap.put("sifra_prs", prs);
        paramsMap.put("sifra_prs_pp", prs_pp);
        paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
        paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
        paramsMap.put("broj", radnal);
        paramsMap.put("dok", dok);        
        paramsMap.put("datum", Util.formatDate(dpo));

        // First part: main warehouse, optional year, number, kind twice, and prsid for its PRSID.
        // The second prsid opens the issue part and is followed by optional year, number, kind
        // twice and the main warehouse id for PRSID.
        params.add(sklaid);
        if(Opcije.viseGodina) params.add(godina);
        params.add(dok);
        params.add(vrprom);
        params.add(vrprom); 
        params.add(prsid);
        params.add(prsid);
        
        if(Opcije.viseGodina)params.add(godina);
        params.add(dok);
        params.add(vrprom);
    	params.add(vrprom);
    	params.add(sklaid);

        // The semi-finished part uses the same six values with its own warehouse id.
        if (prs_pp != 0) {
		params.add(prsid_pp);
		if(Opcije.viseGodina)params.add(godina);
        params.add(dok);
        params.add(vrprom);
    	params.add(vrprom);
    	params.add(sklaid);
		};

        sql = ""+
    	
    	"SELECT"+ " ('0') INDIKATOR,"+
    	"PS.RBR,"+
    	"(N.SIFRA)SIFRAN,"+
    	"PS.NOMENID,"+
    	"N.NAZIV,"+
    	"N.JM,"+
    	"PS.PROCISKORISTENJA,"+
    	"PS.KOL,"+
    	"(P.BR_NAL)RADNAL,"+
    	"P.DOK,"+
    	" PS.IZNMALD,"+
    	"P.DPO,"+
    	"PS.MALCEN,"+
    	"(PR.SIFRA)PROIZVOD,"+
    	"PS.PROIZVODID,"+
    	"PS.SERIJA,"+
    	"PS.ROK_TRAJANJA,"+
    	"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
    	" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
    	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
    	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
    	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
    	" WHERE "+  
       	" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
    	" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "+
				
				" UNION "+

				" SELECT"+" ('1')INDIKATOR,"+
				"PS.RBR,"+
				"(N.SIFRA)SIFRAN,"+
				"PS.NOMENID,"+
				"N.NAZIV,"+
				"N.JM,"+
				"PS.PROCISKORISTENJA,"+
				"PS.KOL,"+
				"(P.BR_NAL)RADNAL,"+
				"P.DOK,"+
				" PS.IZNMALD,"+
				"P.DPO,"+
				"PS.MALCEN,"+
				"(PR.SIFRA)PROIZVOD,"+
				"PS.PROIZVODID,"+
				"PS.SERIJA,"+
				"PS.ROK_TRAJANJA,"+
				"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+
				" FROM promets AS PS "+
				" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
				" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
				" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
				" WHERE "+  
                " P.SKLAID=? "
        + ((Opcije.viseGodina) ? " AND P.GODINA=? ": "") + " AND P.DOK= ? "
				+ " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) " +
        (
        (prs_pp == 0) ? "" :
         " UNION  SELECT"+" ('1.1')INDIKATOR,"+
         "PS.RBR,"+
         "(N.SIFRA)SIFRAN,"+
         "PS.NOMENID,"+
         "N.NAZIV,"+
         "N.JM,"+
         "PS.PROCISKORISTENJA,"+
         "PS.KOL,"+
         "(P.BR_NAL)RADNAL,"+
         "P.DOK,"+
         " PS.IZNMALD,"+
         "P.DPO,"+
         "PS.MALCEN,"+
         "(PR.SIFRA)PROIZVOD,"+
         "PS.PROIZVODID,"+
         "PS.SERIJA,"+
         "PS.ROK_TRAJANJA,"+
         "IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
         " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
         " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
         " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
    	 " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
	     " WHERE "+  
        " P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
         " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
        
        ) +" ORDER BY 1,2 ";  
         
        }

    // Group specification: the same three parts without utilisation, plus rows tagged 2 that sum
    // IZNMALD per article group for each issue warehouse. One parameter block is added per part,
    // in the same order as the parts.
    if(izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama"))
    {
    	report = "IzvProizTrebovanjeSerijaRok";
    paramsMap.put("sifra_skladista", (vrprom == 2) ? 0: sifras);
    paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
    paramsMap.put("sifra_prs", prs);
    paramsMap.put("sifra_prs_pp", prs_pp);
    paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
    paramsMap.put("naziv_prenosnog_pp", txtPrsPPNatpis.getText().trim());
    paramsMap.put("broj", radnal);
    paramsMap.put("dok", dok);        
    paramsMap.put("datum", Util.formatDate(dpo));

    params.add(sklaid);
    if(Opcije.viseGodina) params.add(godina);
    params.add(dok);
    params.add(vrprom);
    params.add(vrprom); 
    params.add(prsid);
    params.add(prsid);
    
    if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);


    if (prs_pp != 0) {
	params.add(prsid_pp);
	if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);
	};
	
	params.add(prsid);
	if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);
if (prs_pp != 0) {
	params.add(prsid_pp);
	if(Opcije.viseGodina)params.add(godina);
    params.add(dok);
    params.add(vrprom);
	params.add(vrprom);
	params.add(sklaid);
	};
	

    sql = ""+
	
	"SELECT"+ " ('0') INDIKATOR,"+
	"PS.RBR,"+
	"(N.SIFRA)SIFRAN,"+
	"PS.NOMENID,"+
	"N.NAZIV,"+
	"N.JM,"+
	"PS.KOL,"+
	"(P.BR_NAL)RADNAL,"+
	"P.DOK,"+
	" PS.IZNMALD,"+
	"P.DPO,"+
	"PS.MALCEN,"+
	"(PR.SIFRA)PROIZVOD,"+
	"PS.PROIZVODID,"+
	"PS.SERIJA,"+
	"PS.ROK_TRAJANJA,"+
	"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
	" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
	" WHERE "+  
   	" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
	" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "+
			

	" UNION "+

	" SELECT"+" ('1')INDIKATOR,"+
	"PS.RBR,"+
	"(N.SIFRA)SIFRAN,"+
	"PS.NOMENID,"+
	"N.NAZIV,"+
	"N.JM,"+
	"PS.KOL,"+
	"(P.BR_NAL)RADNAL,"+
	"P.DOK,"+
	" PS.IZNMALD,"+
	"P.DPO,"+
	"PS.MALCEN,"+
	"(PR.SIFRA)PROIZVOD,"+
	"PS.PROIZVODID,"+
	"PS.SERIJA,"+
	"PS.ROK_TRAJANJA,"+
	"IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+
	" FROM promets AS PS "+
	" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
	" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
	" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
	" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
	" WHERE "+  
    " P.SKLAID=? "
+ ((Opcije.viseGodina) ? " AND P.GODINA=? ": "") + " AND P.DOK= ? "
	+ " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) " +
(
	(prs_pp == 0) ? "" :
 " UNION  SELECT"+" ('1.1')INDIKATOR,"+
 "PS.RBR,"+
 "(N.SIFRA)SIFRAN,"+
 "PS.NOMENID,"+
 "N.NAZIV,"+
 "N.JM,"+
 "PS.KOL,"+
 "(P.BR_NAL)RADNAL,"+
 "P.DOK,"+
 " PS.IZNMALD,"+
 "P.DPO,"+
 "PS.MALCEN,"+
 "(PR.SIFRA)PROIZVOD,"+
 "PS.PROIZVODID,"+
 "PS.SERIJA,"+
 "PS.ROK_TRAJANJA,"+
 "IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
 " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
 " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
 " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
 " WHERE "+  
" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
 " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "

) +
	" UNION "+
" SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,"
			+ "(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,"
			+ "(PR.SIFRA)PROIZVOD,"
			+ "PS.PROIZVODID,"
			+ "PS.SERIJA,"
			+ "PS.ROK_TRAJANJA,"
			+ "IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"
			+ " FROM promets AS PS " + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
			+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
			+ " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
			+ " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA" + " WHERE "
			+ " P.SKLAID=? " + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
			+ " AND P.DOK= ? "
			+ " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) " 
			+" GROUP BY G.SIFRA "+
			(
			(prs_pp == 0) ? "" :
 " UNION  SELECT"+" ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,"+
 "(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,"+
 "(PR.SIFRA)PROIZVOD,PS.PROIZVODID,PS.SERIJA,PS.ROK_TRAJANJA,IFNULL(KS.KONTROLNIBROJ,'')"+" AS KONTROLNI_BROJ"+" FROM promets AS PS "+ 
 " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
 " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "+
 " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
 " LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"+
 " WHERE "+  
" P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
 " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "+
 " GROUP BY G.SIFRA "

) +
" ORDER BY 1,2,3 ";      
     }
    
    
    // Receipt of the finished product: only TU lines, or PU lines from the raw-material warehouse
    // for kind 2, sorted by article code.
    if(izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda"))
    {
    	  report = "IzvProizTrebPrimkaSerija";
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
   
        paramsMap.put("dpo", Util.formatDate(dpo));

        params.add(sklaid);
        if(Opcije.viseGodina) params.add(godina);
        params.add(dok);
        params.add(vrprom);
        params.add(vrprom); 
        params.add(prsid);

        sql = ""+
        		"SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,"+
        		"  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO,PS.SERIJA  "+
        		"from promets AS PS  LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID "+
        		" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "+
        		" WHERE  P.SKLAID=? "+ ((Opcije.viseGodina)?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
        		" AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "+
        				" ORDER BY N.SIFRA ";
               }
    

    // Work-order listing: every radnal line of the order, with product and phase names.
    if(izbor.equalsIgnoreCase("Štampa radnog naloga"))
   {
    	 report = "RadniNalogSerija";
       paramsMap.put("broj", radnal);
       paramsMap.put("datum", Util.formatDate(dpo));

       params.add(sklaid);
       if(Opcije.viseGodina) params.add(godina);
       params.add(radnal);
       sql = ""+
       		"SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD  FROM radnal "+
       		" LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "+
       		" LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "+
       		" WHERE  RADNAL.SKLAID = ? "+ ((Opcije.viseGodina)?" AND RADNAL.GODINA=? ":"")+" AND "+
       		" RADNAL.BROJ = ? "+
       				" ORDER BY RADNAL.RBR ";
                       }
    
	   // Work order with norm. Tag 0 sums product quantities; tag 1 multiplies each order line by
	   // its component quantities from sastav. The parameter block is repeated for both parts.
	   if(izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala"))
		{
			report = "RadniNalogNormativ";
			paramsMap.put("broj", radnal);
			paramsMap.put("datum", Util.formatDate(dpo));
			params.add(sklaid);
			if(Opcije.viseGodina) params.add(godina);
			params.add(radnal);
			params.add(sklaid);
			if(Opcije.viseGodina) params.add(godina);
			params.add(radnal);

			sql = ""+
					"SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS FROM radnal AS R "+
					"LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "+
					"LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "+
					"WHERE R.SKLAID=? "+ ((Opcije.viseGodina)?" AND R.GODINA=? ":"") + "  AND R.BROJ=?"+
					" GROUP BY 1,2"+
					" UNION"+
					" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"+
					" FROM radnal AS R"+
					" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"+
					" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"+
					" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"+
					" WHERE R.SKLAID=? "+ ((Opcije.viseGodina)?" AND R.GODINA=? ":"") + "  AND R.BROJ=?"+
					" GROUP BY 1,2";
					
        }


	   
    	// The report runs only when the print dialog is confirmed; focus then moves to the item
    	// number.
    	StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);
		if (sd.execute()) {
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			 new PokreniReport(report, sql, params, paramsMap, application,
					sd.naStampac,sd.stampacOpciono); 
			 SwingUtil.setFocusTo(txtRbr,true);
		}
    	
    }
  }

    // Returns the tax rate of the given product, or 0 when the product or its tax record is
    // not found.
    private double pdvProizvoda(int aProizvodid) {
        // Two lookups: nomen by product id for POREZID, then porez by that id for PROCENAT.
        dodajUslov("ID", aProizvodid);
        CursorTableModel rsNomen = readTab("nomen");
        int aPorezid = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("POREZID") : 0;
        dodajUslov("ID", aPorezid);
        CursorTableModel rsPorez = readTab("porez");
        return !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0d;
    }

    // Shows the efficiency (iskoristenje) labels and fields only when vrprom is 3;
    // otherwise the empty placeholder labels are shown in their place.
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
