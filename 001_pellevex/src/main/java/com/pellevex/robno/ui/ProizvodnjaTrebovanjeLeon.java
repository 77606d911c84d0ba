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

public class ProizvodnjaTrebovanjeLeon extends PrometFrame {
	private static final long serialVersionUID = -1639047162532093315L;

	/**
	 * Composition rows of one product in one phase for the current company. The three parameters
	 * are company, product id and phase id. The outer joins keep a row even when its phase or
	 * product is missing, with a null code. All SQL fields here are set only after super(aApp)
	 * returns, so they are still null while the superclass constructor runs.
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
	 * Lines of a saved document in line-number order. Its columns and their order match
	 * SQL_MALALISTA, where Cijena, Vrijednost and IZND are 0.00, so both can fill the same grid.
	 * Keep the two lists aligned.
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
	 * Lower-grid rows of a saved document. Norm_Kolicina and Zalihe are both read from PS.KOL.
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
	 * Line number, article, quantity and both amounts of every line of one document, selected by
	 * PROMETID.
	 */
	private String SQL_BRISANJE="SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";

	/**
	 * Fields declared with an initializer are assigned again after super(aApp) returns. A value
	 * given to one of them from a method the superclass constructor runs would be overwritten. The
	 * component and model fields have no initializer and keep what initComponents sets.
	 */
	private int godina = 0;
	private int prometid = 0;
    private int prometidDonja = 0;
	private int sifras = 0;
	private int sklaid = 0;
	private int prsid = 0;
	private int vrprom = 0;
	private int prs = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal = 0;
	private int proizvod = 0;
	private String proizvodNaziv = "";
	private String oznakaArtikla = "";
	private int proizvodid = 0;

	private int proizvod_aid = 0;	
	
	private String proiz = "";
	private int faza = 0;
	private int fazaid = 0;
	private String fazaNatpis = "";
	private double kol = 0;
	private double cijena = 0;
	private double vred = 0;
	private String vrsta_skla = "";

	private boolean prva, druga, treca,postoji;

    private double saldoVrijednost = 0;
    private double saldoKolicina = 0;
    private double saldoVrijednost1 = 0;
    private double saldoKolicina1 = 0;
    
    private int rbr = 0;
    private int sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String jedinicaMjere = "";
    private int proizvod_a = 0;
	
	private int faza_a = 0;
	private int faza_aid = 0;
	private String prsVrsta = "";
	private double norKol = 0;
	private double zalihe = 0;
	private double malcen = 0;
	private double vrijednost = 0;
	private JButton btnKnjizenje;
    private boolean dodajUGrid;
    private boolean bioNaRbr;

    private double zalihew = 0;
	
    private double prodajna_cijena=0;
    private int rbrPomSastav=0;
    private int nomen_sifra=0;
    private String nomen_naziv="";
    private String nomen_jm="";
    private int nomen_porezid=0;
    private double pom_iznmaldw=0;
    private boolean pronasaoFazu;
    private String var_akcija="";
    private boolean brisanje;
    private int porezid = 0;
    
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
	
	public ProizvodnjaTrebovanjeLeon(Application aApp) {
		super(aApp);
		setTitle("UNOS TREBOVANJA PROIZVODNJE");
		// This is set after super(aApp) returns, so anything initComponents passed godina to
		// during construction got the earlier value.
		godina = Procedure.godina_preduzeca;
		
		// The title lists the three movement kinds accepted in txtVrprom: 1, 2 and 3.
		lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
		panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
		// The title font is one point smaller when Procedure.fw is below 1.1.
		podesiNaslov((Procedure.fw<1.1?lNaziv.getFont().getSize()-1:lNaziv.getFont().getSize()));
		iskoristenjeVidljivo();
		pack();
		// This comes after pack() so the frame is laid out before focus goes to the first field.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Only zbir_treb is created in initComponents. The other models stay null until assigned.
	 */
	CursorTableModel zbir_treb;
	CursorTableModel pom_radnal;
	CursorTableModel treb_pro;
	CursorTableModel pom_sastav;
	CursorTableModel pom_malprom;

	@Override
	protected void initComponents() 
	{
		// The model has to exist before the table is given it.
		zbir_treb = new CursorTableModel();
	
		tblSpisak = getTable(5,6,270);
		tblSpisak.setModel(zbir_treb);
		
		txtSifras = SwingUtil.createSelectAllTextField(45,true,4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(188);
		// Fills the warehouse name from SKLA when the field loses focus. The browse below lists
		// only warehouses of the current company.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",new String[] {"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(54,true,4);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(162);
		
		txtPrs = SwingUtil.createSelectAllTextField(45,true,4);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(162);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsNatpis,"SKLA","SIFRA","NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA",new String[] {"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		
		txtDok = SwingUtil.createSelectAllTextField(82,true,4);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
		
		txtDpo = SwingUtil.createSelectAllTextField(80,true,4);
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
                
        txtRadNal = SwingUtil.createSelectAllTextField(70,true,4);
		txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        txtRadNal.setDocument(new NumberDocument(5));
		
		txtProizvod = SwingUtil.createSelectAllTextField(70,true,4);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));
		
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(163);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod,txtProizvodNatpis,"NOMEN","SIFRA","NAZIV"));
		
		// sklaid and godina are ints passed by value, so the browse keeps the values they had at
		// this call. Later changes to the fields do not reach it.
		KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid,godina,potvrda);

		txtFaza = SwingUtil.createSelectAllTextField(70,true,4);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
		
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(145);
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA","SIFRA","OPIS",application,"proizvodnja.proiz_faza"));

		txtKol = SwingUtil.createSelectAllTextField(72,true,4);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9,3));
		
		txtCijena = SwingUtil.createSelectAllTextField(70,true,4);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
        txtCijena.setDocument(new NumberDocument(9,3));
		
		txtVRed = SwingUtil.createSelectAllTextField(89,true,4);
        txtVRed.addFocusListener(new ProveraUnosaListener(this));
        txtVRed.setDocument(new NumberDocument(9,3));
		
		txtSaldoKol = SwingUtil.createReadOnlyTextField(112,4);
		txtSaldoKol.setDocument(new NumberDocument(8,3));
		
		txtSaldoVred = SwingUtil.createReadOnlyTextField(112,4);
		txtSaldoVred.setDocument(new NumberDocument(8,3));
		
		txtRbr = SwingUtil.createSelectAllTextField(45,true,4);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
		
		txtSifran = SwingUtil.createSelectAllTextField(79,true,4);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,txtSifranNatpis,"NOMEN","SIFRA","NAZIV"));
        // As with txtProizvod, prsid is captured at this call. Changing prsid later does not
        // change the browse.
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);
		
		txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
		// A second lookup on the same field fills the unit of measure. The one above fills the
		// article name.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,txtJedinicaMjere,"NOMEN","SIFRA","JM"));
		
		txtProizvod_a = SwingUtil.createSelectAllTextField(59,true,4);
		txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod_a.setDocument(new NumberDocument(6));
		// This writes into txtProizvodNatpis, the same label txtProizvod fills. Whichever field
		// loses focus last decides what it shows.
		txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a,txtProizvodNatpis,"NOMEN","SIFRA","NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid,godina,potvrda);
		
		txtFaza_a = SwingUtil.createSelectAllTextField(40,true,4);
        txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));
        
        txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40,true,4);
        txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
        txtProcenatIskoristenja.setDocument(new NumberDocument(9,3));
		
		txtNorKol = SwingUtil.createSelectAllTextField(82,true,4);
        txtNorKol.addFocusListener(new ProveraUnosaListener(this));
        txtNorKol.setDocument(new NumberDocument(8,8));
		
		txtZalihe = SwingUtil.createReadOnlyTextField(82,4);
		txtZalihe.setDocument(new NumberDocument(8,3));
		
		txtVredLager = SwingUtil.createReadOnlyTextField(80,4);
		txtVredLager.setDocument(new NumberDocument(8,3));
		
		txtMalcen = SwingUtil.createReadOnlyTextField(77,4);
		txtMalcen.setDocument(new NumberDocument(8,5));
		
		txtIznmald = SwingUtil.createSelectAllTextField(108,true,4);
        txtIznmald.addFocusListener(new ProveraUnosaListener(this));
        txtIznmald.setDocument(new NumberDocument(9,3));
        // Tab from the amount goes to the first button. pnlButtons must already hold a component
        // here, or getComponent(0) throws ArrayIndexOutOfBoundsException.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50,4);
        txtSaldoKol1.setDocument(new NumberDocument(8,8));
        
        txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50,4);
        txtSaldoProcIskoristenja.setDocument(new NumberDocument(9,3));
        
        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100,4);
        txtSaldoVred1.setDocument(new NumberDocument(8,8));
        
        // This is created here but placed in layoutComponentsSaldo, so initComponents must run
        // before that layout.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
        btnDeleteDok.setBackground(new Color(97,168,255));
	}

	/**
	 * Builds the totals row. It uses the saldo fields and btnDeleteDok from initComponents, so it
	 * must run after that method.
	 */
	protected void layoutComponentsSaldo(Container container) {
        JPanel panel = createGridPane(1,1);
        JPanel panel1 = createFlowPane();
        
        // Both posting buttons use IzvStampaPodatakaAction and differ only in caption and icon.
        // The FIK one is added only when Opcije.knjizenje is set.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje     ", ""));

        panel1.add(btnKnjizenje);
        panel1.add(btnDeleteDok);
        if(Opcije.knjizenje){
            panel1.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje FIK", "",ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));   
        }
        // With the extra FIK button the three labels narrow from 172, 223 and 171 to 140, 140 and
        // 130. That frees 32 + 83 + 41 = 156 pixels, so the row keeps its width.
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
}
