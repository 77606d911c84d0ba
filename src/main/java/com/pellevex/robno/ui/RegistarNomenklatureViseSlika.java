/*
 * Maintains the article register: an item's master row in nomen, its price and stock row per
 * warehouse in cenovnik, its bar codes and catalog numbers in bar_kod, and a numbered set of
 * pictures in nomen_slike. initComponents builds the input fields with their lookup, browse and
 * validation listeners, and the layout methods place them around the article list, the price table
 * and the bar-code table. citanje reads an item by code into the instance fields, naEkran copies
 * them to the screen, and saEkrana copies the screen back before any check or write.
 * unosIspravanDo runs as focus moves forward from a field: it resolves entered codes to database
 * IDs, saves the item on the first arrival at the purchase-price field, and only then makes the
 * warehouse code focusable so prices can be entered. Shared fields such as nomenid, sklaid,
 * slogPronadjen and spoljnaPronadjena carry the state between these steps, so the order citanje,
 * naEkran, saEkrana, upis matters.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import net.coobird.thumbnailator.Thumbnails;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.ModernBalloonStyle;

import nove.pomocne.ProgresDijalog;

public class RegistarNomenklatureViseSlika extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;	
	/**
	 * Evaluated once when the class loads; when articles are kept per company it adds an
	 * N.SIFRAP=? filter to the list query in onShow, and onShow passes the company code as the
	 * matching parameter only in that same case, so the placeholder and the parameter list always
	 * agree.
	 */
	public static final String opcN = Opcije.nomenpred?" where N.SIFRAP=? ":"" ;
	
	//stavka
	private int sifra = 0;
	/**
	 * Group code as shown in txtKlasa; the nomen row stores GRUPAID instead, which unosIspravanDo
	 * resolves from this code and citanje turns back into a code.
	 */
	private int klasa = 0;
	private double kompak = 0;
	private int sifrapr = 0;
	private int uvoznik = 0;
	private double akciza = 0;
	private double taksa = 0;
	private String naziv = "";
	private String jm = "";
	/**
	 * Subgroup code kept as text because txtPodkl uses a StringDocument; it is resolved to
	 * podgrupaid when leaving txtSifrapr and rebuilt from PODGRUPAID in citanje.
	 */
	private String podkl = "";
	/**
	 * Tax code as text; resolved to porezid when leaving txtKlasa, and looked up again from
	 * POREZID whenever an item is read.
	 */
	private String sifpor = "";
	private String barkod="";
	private String katbroj="";
	private String fabbroj="";
	private String oznaka = "";
	private String proizvod = "";
	/**
	 * Flag edited as D/N in txtOznakciza and written as "D" or "N"; merenje and sajt_akcija follow
	 * the same convention.
	 */
	private boolean oznakciza = false;
	private double ukalkmarza = 0;
    private double bod=0;
    private double neto=0;
    private double preporuceno=0;
	
	//tab2
	private int sifras = 0;
	/**
	 * Starts as the company's working year set in the constructor; it is used as the GODINA
	 * condition for cenovnik and as a lager join parameter only when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private double nabcena = 0;
	private double prodcena = 0;
	private double minzal = 0;
	private double maxzal = 0;
	private double tezina = 0;
	private double zapremina = 0;
	private String lokacija = "";
	private String opis = "";
	private String deklaracije = "";
	
	
	//za citanje i upis
	private int nomenid = 0;
	/**
	 * Warehouse ID of the price row being edited; zero means no warehouse is chosen, in which case
	 * upisCen writes nothing and leaving txtProdcena is refused.
	 */
	private int sklaid = 0;
	private int porezid = 0;
	private int grupaid = 0;
	private int podgrupaid = 0;
	private int uvoznikid = 0;
	/**
	 * Producer ID stored in SIFRAPRID; resolved from sifrapr when leaving txtUvoznik.
	 */
	private int sifraprid = 0;
	private boolean merenje = false;
	private boolean sajt_akcija=false;
        /**
         * Read both in initComponents, which decides from it whether the bod, neto and
         * recommended-price fields exist at all, and again in the constructor; every later use of
         * those optional fields is guarded by this flag because they stay null otherwise.
         */
        boolean opcija_multilevel = false;
	boolean opcija_sajt = false;
	/**
	 * State of the "Prenesi na sajt" box; citanje sets it true when the first nomen_slike row of
	 * the item does not have PRENESENO set.
	 */
	private boolean prikazi=false;
	/**
	 * Carries the outcome of upis back to unosIspravanDo, which clears it, calls savePressed and
	 * then tests it, since savePressed itself returns nothing.
	 */
	private boolean upisUspio = false;
	/**
	 * Read from the screen only when Opcije.apoteka is on but always read from and written to the
	 * nomen row.
	 */
	private double razlika = 0;
	private double iparc = 0;
	
   private JTextField txtRazlika;
   private JTextField txtIparc;
   /**
    * Cleared on every naEkran; pictures are added through the file chooser opened by the button
    * beside this field, not by the typed path.
    */
   private JTextField txtLokacijaSlike;
   
   /**
    * Thumbnail strip of the item's pictures; the entry at index i is the picture whose RBR is
    * listaRbr.get(i).
    */
   private JList<ImageIcon> listaSlika;
   
   private JTextField txtBrend;
   private JTextField txtBrendNatpis;
   private JTextField txtOpisn;
   private JTextField txtOpisnNatpis;
   private JTextField txtNeto;
   private JTextField txtPreporucena;
   private JTextField txtBod;
   private JTextField txtSajt_akcija;
   private JTextField txtSifra;
   private JTextField txtNaziv;
   private JTextField txtKompak;
   private JTextField txtJm;
   private JTextField txtKlasa;
   private JTextField txtKlasaNatpis;
   private JTextField txtPodkl;
   private JTextField txtPodklNatpis;
   private JTextField txtSifpor;
   private JTextField txtSifporNatpis;
   private JTextField txtSifrapr;
   private JTextField txtSifraprNatpis;
   private JTextField txtUvoznik;
   private JTextField txtUvoznikNatpis;
   private JTextField txtBarkod;
   private JTextField txtKatbroj;
   private JTextField txtFabbroj;
   private JTextField txtOznaka;
   private JTextField txtProizvod;
   private JTextField txtTaksa;
   private JTextField txtAkciza;
   private JTextField txtOznakciza;
   private JTextField txtMerenje;
   private JTextField txtTezina;
   private JTextField txtZapremina;
   private JTextField txtLokacija;
   private JTextField txtUkalkMarza;
   /**
    * Non-null exactly while the enlarged picture is open; a second double click or loss of focus
    * closes it and sets it back to null.
    */
   private BalloonTip balloonTip;

   
   private JTextField txtSifras;
   private JTextField txtNabcena;
   private JTextField txtProdcena;
   private JTextField txtMinzal;
   private JTextField txtMaxzal;
   private JTextField txtSklaNatpis;
   private JTextField txtValuta;
   private JTextField txtVrijednost;
   private JTextArea txtOpis;
   private JTextArea txtDeklaracija;
   /**
    * Price-per-warehouse table model; it is requeried after each upisCen and brisanjeDok so the
    * table reflects the written row.
    */
   private DBTableModel mdlSpisakCen;
   private DBTableModel mdlSpisakBar;
   private JTable tblSpisakCen;
   private JTable tblSpisakBar;
   private JButton btnDeleteCenovnik;
   /**
    * Read-only counter showing the length of the trimmed name.
    */
   private JTextField txtBrojZnakova;
   /**
    * Rows of the article list loaded in onShow; both onItemSelect overloads and onItemInput read
    * its "Sifra" and "Naziv" columns by row index.
    */
   CursorTableModel kursor_zaListu;
   private int brend = 0;
   private int opisn = 0;
   /**
    * Kept in step with the thumbnail list model by ucitajSlike, so a selected list index maps to
    * the RBR key of that picture.
    */
   private ArrayList<Integer> listaRbr  = null;
   
   private int vel = 0;
   private JTextField txtVelicina;
   private JTextField txtVelicinaNatpis;
   boolean opcija_velicina = false;
   
   /**
    * When ticked, upis marks all pictures of the item with PRENESENO 'N'.
    */
   private JCheckBox checkPrikazi;
   
   /**
    * Creates the table models and the picture-number list before anything uses them, then inserts
    * a bar-code print button at position 3 of the button panel: with Opcije.izgled equal to 1.0 it
    * uses the normal and hover icons from the theme folder named by Opcija.opis(BOJA_POZADINE,
    * "tema1"), otherwise a plain "BAR KOD" text button. The option flags are read again, the
    * window is packed and focus is put on the item code.
    */
   public RegistarNomenklatureViseSlika(Application aApp) {
		super(aApp, 80, true, true);
		setTitle("Registar artikala");
		godina=Procedure.godina_preduzeca;
		kursor_zaListu = new CursorTableModel();
		balloonTip = null;
		mdlSpisakCen = new DBTableModel();
		mdlSpisakBar = new DBTableModel();
		listaRbr = new ArrayList<Integer>();
		//integrisanje stampe u butone
		super.pnlButtons.add(	Opcije.izgled==1.0?
								createButton(new IzvStampaPodatakaAction(this, "", "barkod", 
								                                         ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_barkod.png"), 
								                                         "BAR KOD"),
								             ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_barkod_over.png")
								            )
								:
								createButton(new IzvStampaPodatakaAction(this, "BAR KOD", "barkod")), 
								3);
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_sajt = Opcija.ukljuceno(Opcija.WEB_SHOP);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	//glavna forma
	protected void initComponents() {
		// Read here because the fields built below (bod, neto, recommended price, web-shop flag)
		// are created only when their option is on.
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		opcija_sajt = Opcija.ukljuceno(Opcija.WEB_SHOP);
		// Left-hand article list with a decimal editor using the pattern #########0.##.
		tblSpisak = getTable(200, 110, new DoubleEditor("#########0.##"));
		txtSifra = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		// Browse lookup over NOMEN by SIFRA listing NAZIV, BAR_KOD and JM; when articles are kept
		// per company the browse is restricted with WHERE SIFRAP= the current company code.
		txtSifra.addKeyListener(new BrowseListener(txtSifra, "NOMEN", "SIFRA", new String[]{"NAZIV","BAR_KOD","JM"}, 
		                        Opcije.nomenpred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null, application, null, potvrda));
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, null, "NOMEN", "SIFRA",Opcije.nomenpred, potvrda));
		
		// F2 calls PrviSlobodanBrojListener.pronadji with the typed code, or 0 when the field is
		// blank or not a number. Ctrl+B opens IzborSifreDialog and, only when the chosen value
		// equals "browse" ignoring case, opens the browse settings form; a cancelled dialog
		// returns at once.
		txtSifra.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) { 
			} 
			public void keyReleased(KeyEvent e) { 
				if(e.getKeyCode() == KeyEvent.VK_F2) {
					PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0), txtSifra, "NOMEN", "SIFRA",Opcije.nomenpred, potvrda, "SIFRAN");
				} 
				// The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+B or Ctrl+Alt+B do not
				// open the dialog.
				if(e.getKeyCode() == KeyEvent.VK_B && e.getModifiers() == InputEvent.CTRL_MASK) {
					String izabranaSifra = "";
					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
					if(!izborSifreDialog.execute()) return;
					izabranaSifra = izborSifreDialog.izabranaSifra();
					if(izabranaSifra.equalsIgnoreCase("browse")) {
						PodesavanjeBrowseNomen form = new PodesavanjeBrowseNomen(application);
						application.showFrame(form);
					} 
				}
			} 
			public void keyTyped(KeyEvent e) { } 
		}); 
		
		txtBrojZnakova = SwingUtil.createReadOnlyTextField(19);
		txtNaziv = SwingUtil.createSelectAllTextField(340, true);
		txtNaziv.setDocument(new StringDocument(100));
	
		
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));	
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));		
		
		txtNaziv.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) { 
			} 
			public void keyReleased(KeyEvent e) { 
				// Counts the trimmed text after every key release, so leading and trailing spaces
				// are not counted: "  Kafa 200g " shows 9.
				int brojZnakova = 0;
				brojZnakova = txtNaziv.getText().trim().length();
				txtBrojZnakova.setText(brojZnakova+"");
			} 
			public void keyTyped(KeyEvent e) { } 
		});
		 
		txtKompak = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtKompak.setDocument(new NumberDocument(6,2));
		txtKompak.addFocusListener(new ProveraUnosaListener(this));
		
		// Width is 38 either way; the unit of measure may hold 6 characters with the multilevel
		// option and 3 otherwise.
		txtJm = SwingUtil.createSelectAllTextField(opcija_multilevel?38:38, true);
		txtJm.setDocument(new StringDocument(opcija_multilevel?6:3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));
		
		if(opcija_multilevel) {
			txtBod = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
			txtBod.setDocument(new NumberDocument(7,2));
			txtBod.addFocusListener(new ProveraUnosaListener(this));
		}
		
		//grupe
		txtKlasa = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtKlasa.setDocument(new NumberDocument(6));
		txtKlasa.addFocusListener(new ProveraUnosaListener(this));
		txtKlasaNatpis = SwingUtil.createReadOnlyTextField(400);
		txtKlasa.addFocusListener(new NazivPoKljucuListener(txtKlasa, txtKlasaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtKlasa.addKeyListener(new BrowseListener(txtKlasa,"GRUPA", "SIFRA", new String[]{"NAZIV"}, 
		                        Opcije.grupapred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null, application,"registar.grupe"));
		
		txtPodkl = SwingUtil.createSelectAllTextField(50, true);
		txtPodkl.setDocument(new StringDocument(6));
		txtPodkl.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
		txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodkl.addKeyListener(new BrowseListener(txtPodkl,"PODGRUPA", "SIFRA", new String[]{"NAZIV"}, 
		                        Opcije.podgrupapred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null, 
								application,"registar.podgrupa"));
		
         
		txtSifpor = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifporNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor,"POREZ", "SIFRA", "NAZIV", application,"registar.porez"));
		 
		txtSifrapr = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSifrapr.setDocument(new NumberDocument(6));
		txtSifrapr.addFocusListener(new ProveraUnosaListener(this));
		txtSifraprNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifrapr.addFocusListener(new NazivPoKljucuListener(txtSifrapr, txtSifraprNatpis, "KOMT", "SIFRA", "NAZIV"));
		// Producer browse over komt joined with mesto to show the place name; when partners are
		// kept per company the join is followed by WHERE SIFRAP= the current company code.
		txtSifrapr.addKeyListener(new BrowseListener(txtSifrapr,"komt AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, 
		                          Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",Procedure.sifra_preduzeca}:
						          new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, 
								  application,"registar.komitenti"));

		txtUvoznik = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtUvoznik.setDocument(new NumberDocument(6));
		txtUvoznik.addFocusListener(new ProveraUnosaListener(this));
		txtUvoznikNatpis = SwingUtil.createReadOnlyTextField(400);
		txtUvoznik.addFocusListener(new NazivPoKljucuListener(txtUvoznik, txtUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtUvoznik.addKeyListener(new BrowseListener(txtUvoznik,"KOMT AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, 
		                          Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",Procedure.sifra_preduzeca}:
									new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, 
								  application,"registar.komitenti"));
		 
		txtBarkod = SwingUtil.createSelectAllTextField(120, true);
		txtBarkod.setDocument(new StringDocument(15));
		txtBarkod.addFocusListener(new ProveraUnosaListener(this));
		
		txtKatbroj = SwingUtil.createSelectAllTextField(170, true);
		txtKatbroj.setDocument(new StringDocument(15));
		txtKatbroj.addFocusListener(new ProveraUnosaListener(this));
		
		txtFabbroj = SwingUtil.createSelectAllTextField(170, true);
		txtFabbroj.setDocument(new StringDocument(15));
		txtFabbroj.addFocusListener(new ProveraUnosaListener(this));
		
		// Single-character mark, also used for the product/service field below.
		txtOznaka = SwingUtil.createSelectAllTextField(25, true);
        txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		
		// Exists only when the web-shop option is on; saEkrana, naEkran, upis and the layout all
		// test opcija_sajt before touching it.
		if(opcija_sajt) {
			txtSajt_akcija = SwingUtil.createSelectAllTextField(25, true);
	        txtSajt_akcija.setDocument(new DaNeDocument());
			txtSajt_akcija.addFocusListener(new ProveraUnosaListener(this));
		}		  
		
		txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.setDocument(new StringDocument(1));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		
		txtTaksa = SwingUtil.createSelectAllTextField(50, true);
        txtTaksa.setDocument(new NumberDocument(7,5));
		txtTaksa.addFocusListener(new ProveraUnosaListener(this));
		
		txtUkalkMarza = SwingUtil.createSelectAllTextField(50, true);
        txtUkalkMarza.setDocument(new NumberDocument(6,3));
		txtUkalkMarza.addFocusListener(new ProveraUnosaListener(this));
		
		txtAkciza = SwingUtil.createSelectAllTextField(50, true);
        txtAkciza.setDocument(new NumberDocument(7,5));
		txtAkciza.addFocusListener(new ProveraUnosaListener(this));
		
		txtOznakciza = SwingUtil.createSelectAllTextField(25, true);
        txtOznakciza.setDocument(new DaNeDocument());
		txtOznakciza.addFocusListener(new ProveraUnosaListener(this));
		
		// Weight and volume shrink under multilevel to make room for the net weight field in the
		// same row.
		txtTezina = SwingUtil.createSelectAllTextField(opcija_multilevel?50:86, true);
		txtTezina.setDocument(new NumberDocument(10,5));
		txtTezina.addFocusListener(new ProveraUnosaListener(this));

                if(opcija_multilevel) {
		   txtNeto = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		   txtNeto.setDocument(new NumberDocument(10,5));
		   txtNeto.addFocusListener(new ProveraUnosaListener(this));
                }
		
		txtZapremina = SwingUtil.createSelectAllTextField(opcija_multilevel?50:100, true,SwingConstants.RIGHT);
		txtZapremina.setDocument(new NumberDocument(10,5));
		txtZapremina.addFocusListener(new ProveraUnosaListener(this));
		
		txtMerenje = SwingUtil.createSelectAllTextField(25, true);
        txtMerenje.setDocument(new DaNeDocument());
		txtMerenje.addFocusListener(new ProveraUnosaListener(this));
		
		txtRazlika = SwingUtil.createSelectAllTextField(120, true);
		txtRazlika.setDocument(new NumberDocument(12, 3));
		txtRazlika.addFocusListener(new ProveraUnosaListener(this));
		
		txtIparc = SwingUtil.createSelectAllTextField(120, true);
		txtIparc.setDocument(new NumberDocument(12, 3));
		txtIparc.addFocusListener(new ProveraUnosaListener(this));
		
		txtLokacijaSlike = SwingUtil.createSelectAllTextField(260, true);
		txtLokacijaSlike.setDocument(new StringDocument(1000));
		txtLokacijaSlike.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		txtDeklaracija = SwingUtil.createTextArea();
		txtDeklaracija.addFocusListener(new ProveraUnosaListener(this));
		
		// Starts not focusable, so tabbing from the item fields cannot reach the warehouse part
		// until the item has been saved; unosIspravanDo and posleUspeleAkcije make it focusable,
		// while naEkran and the list selection turn it off again.
		txtSifras = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setFocusable(false);
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(opcija_multilevel?295:395);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA", "SIFRA", new String[]{"NAZIV"}, 
		                         new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		
		// With multilevel two more listeners on the warehouse code fill the currency and the value
		// of the chosen warehouse from SKLA next to its name.
		if(opcija_multilevel) {
			txtVrijednost = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
			txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
			txtVrijednost.setDocument(new NumberDocument(6, 2));
			txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtVrijednost, "SKLA", "SIFRA", "VRIJEDNOST"));
			txtValuta = SwingUtil.createReadOnlyTextField(50);
			txtValuta.addFocusListener(new ProveraUnosaListener(this));
			txtValuta.setDocument(new StringDocument(5));
			txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtValuta, "SKLA", "SIFRA", "VALUTA"));
		}
		
		txtSifra.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) { 
			} 
			public void keyReleased(KeyEvent e) { 
				if(e.getKeyCode() == KeyEvent.VK_F2) {
					PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0), txtSifra, "NOMEN", "SIFRA",Opcije.nomenpred, potvrda, "SIFRAN");
				}
				if(e.getKeyCode() == KeyEvent.VK_B && e.getModifiers() == InputEvent.CTRL_MASK) {
					String izabranaSifra = "";
					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
					if(!izborSifreDialog.execute()) return;
					izabranaSifra = izborSifreDialog.izabranaSifra();
					if(izabranaSifra.equalsIgnoreCase("browse")) {
						PodesavanjeBrowseNomen form = new PodesavanjeBrowseNomen(application);
						application.showFrame(form);
					}
				} 
			} 
			public void keyTyped(KeyEvent e) { } 
		});
		
		// Besides validation, this field carries CitanjaPoTab2Listener; onItemSelect fires that
		// listener through odreagujZa right after resolving sklaid for a clicked price row.
		txtNabcena = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtNabcena.addFocusListener(new ProveraUnosaListener(this));
		txtNabcena.addFocusListener(new CitanjaPoTab2Listener(this));
		txtNabcena.setDocument(new NumberDocument(10,5));
	
		
		txtProdcena = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtProdcena.setDocument(new NumberDocument(10,5));
		txtProdcena.addFocusListener(new ProveraUnosaListener(this));
		
		txtMinzal = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtMinzal.setDocument(new NumberDocument(10,3));
		txtMinzal.addFocusListener(new ProveraUnosaListener(this));
		
		if(opcija_multilevel) {
			txtPreporucena = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
			txtPreporucena.setDocument(new NumberDocument(10,3));
			txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
		} 
		
		txtMaxzal = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtMaxzal.setDocument(new NumberDocument(10,3));
		txtMaxzal.addFocusListener(new ProveraUnosaListener(this));
		
		txtLokacija = SwingUtil.createSelectAllTextField(opcija_multilevel?120:223, true);
		txtLokacija.setDocument(new StringDocument(20));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		
		mdlSpisakCen = new DBTableModel();
		mdlSpisakBar = new DBTableModel();
		
		// Deletes the price row of the current warehouse through brisanjeDok; kept out of the
		// focus cycle so tabbing never lands on it.
		btnDeleteCenovnik = createButton(new BrisanjeDokAction(this, "Brisanje \n cijena"));
		btnDeleteCenovnik.setFocusable(false);
		
		// Explicit focus chain: from the picture path to the description, and from the location to
		// the first button of the button panel, which unosIspravanDo uses as the signal to write
		// the price row.
		txtLokacijaSlike.setNextFocusableComponent(txtOpis);
		txtLokacija.setNextFocusableComponent(super.pnlButtons.getComponent(0));
		
		txtBrend= SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		// Brand and description codes use the browse key listeners from KeyListeners instead of a
		// BrowseListener.
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		
		txtOpisn= SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		
		txtVelicina = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtVelicina.setDocument(new NumberDocument(6));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		
		txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(400);
		txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
		txtVelicina.addKeyListener(new BrowseListener(txtVelicina, "velicina", "SIFRA", "NAZIV", application,"registar.veličine"));
		
		// HORIZONTAL_WRAP with a visible row count of zero makes the list fill the available width
		// with thumbnails and wrap them onto as many rows as needed.
		listaSlika = new JList<>();
		listaSlika.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		listaSlika.setVisibleRowCount(0);
		listaSlika.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Nothing happens when the item has no pictures or no thumbnail is selected.
				if(listaRbr.size() == 0 || listaSlika.isSelectionEmpty()) 
					return;
				// A left double click toggles the enlarged view: when no balloon is open the
				// picture is loaded, otherwise the open balloon is closed.
				if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
					if(balloonTip == null) {
			            // NOMENID and the RBR at the selected index identify the picture;
			            // readTabSlika loads its PHOTO so it can be shown from xyz.gif, scaled to
			            // 680 by 480.
			            dodajUslov("NOMENID", nomenid);
			            dodajUslov("RBR", listaRbr.get(listaSlika.getSelectedIndex()));
			            readTabSlika("nomen_slike", "PHOTO");
			            ModernBalloonStyle izgled = new ModernBalloonStyle(0,0, new Color(16,127,235), new Color(0,72,131), new Color(102,102,102));
			            izgled.enableAntiAliasing(true);
			            balloonTip = new BalloonTip((JComponent) evt.getSource(), new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().createImage("xyz.gif").getScaledInstance(680, 480, Image.SCALE_SMOOTH))), izgled, BalloonTip.Orientation.LEFT_ABOVE,  BalloonTip.AttachLocation.CENTER, 0, 0, true);
			            // Losing focus closes the balloon and clears the reference, so the next
			            // double click opens a fresh one instead of trying to close a hidden one.
			            balloonTip.addFocusListener(new FocusListener() {
							public void focusLost(FocusEvent e) {
								balloonTip.closeBalloon();
								balloonTip = null;
							}
							public void focusGained(FocusEvent e) { }
			            });
			            // Placed relative to the list's own position, 120 pixels right and 30
			            // down, then given focus so the focus-lost handler can later close it.
			            balloonTip.setLocation(listaSlika.getX() + 120, listaSlika.getY() + 30);
						SwingUtil.setFocusTo(balloonTip, true);
			            listaSlika.clearSelection();
					} else {
						balloonTip.closeBalloon();
						balloonTip = null;
					}
	            } else if(evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON3) {
	            	JPopupMenu popup = new JPopupMenu();
	            	JMenuItem item = new JMenuItem("Brisanje odabrane slike?");
	            	item.setFont(fontPolja);
	            	popup.add(item);
	            	item.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent e) {
							if(brisanjeSlike(listaRbr.get(listaSlika.getSelectedIndex())))
								listaSlika.setModel(ucitajSlike());
						}
					});
	            	popup.show(evt.getComponent(), evt.getX(), evt.getY());
	            }
		   }
		});
		
		checkPrikazi= SwingUtil.createJCheckBox("Prenesi na sajt");
		checkPrikazi.setSelected(false);
	} 
	

	//metode za formu
	private DefaultListModel<ImageIcon> ucitajSlike() {
		DefaultListModel<ImageIcon> listModel = new DefaultListModel<ImageIcon>();
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT RBR, PRENESENO FROM nomen_slike WHERE NOMENID = " + nomenid + " ORDER BY RBR", null);
		listaRbr.clear();
		listaSlika.setModel(listModel);
		for(int i = 0; i < rs.getRowCount(); i++) {
			dodajUslov("NOMENID", nomenid);
			dodajUslov("RBR", rs.getIntAtCol(i,"RBR"));
			// slika se ucitava u xyz.gif, pa se odatle prikazuje umanjena
			readTabSlika("nomen_slike", "PHOTO");
   		    listModel.add(i, new ImageIcon(Toolkit.getDefaultToolkit().createImage("xyz.gif").getScaledInstance(75, 75, Image.SCALE_SMOOTH)));
            listaRbr.add(rs.getIntAtCol(i, "RBR"));
		}
		return listModel;
	}
	
	/**
	 * Item fields on top and the price panel below them in the entry area.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		aContainer.setLayout(new BorderLayout());
		aContainer.add(buildNomenPanel(), BorderLayout.NORTH);
		aContainer.add(buildCenovnikPanel(), BorderLayout.CENTER);
	} 
	
	/**
	 * Only the bar-code table goes on the east side, at the bottom of its panel with a 20-pixel
	 * bottom margin; the scroll-pane flag follows the BUTIK option.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		final JPanel istok = createBorderPane();
		SwingUtil.addEmptyBorder(istok, 0, 1, 20, 1);
		istok.add(SwingUtil.wrapInScrollPane(getTableBar(), true, Opcija.ukljuceno(Opcija.BUTIK)), BorderLayout.SOUTH);
		aContainer.add(istok);
	} 
	

	//pravljenje panela tab-a
	private JPanel buildNomenPanel() {
		// Stacks one flow row per line in a single-column grid on the left; the right side holds
		// either the declarations area (royalPet) or the picture panel, with the description area
		// beneath. Several label widths change with the options so that columns line up when
		// optional fields are added to a row.
		JPanel panelC = createBorderPane(); //cijela
		JPanel panelN = createBorderPane(); //gornja
		JPanel panelE = createBorderPane(); // 1,1 - panel desno
		JPanel panelD = createBorderPane(); // 2,1 - panel za unos teksta (dod. opis)
		
		JPanel grid = createGridPane(0, 1);   
		JPanel row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Šifra:",75));
		row.add(txtSifra);  
		row.add(SwingUtil.createJLabel("Naziv:",39));
		row.add(txtNaziv);
		row.add(txtBrojZnakova);
		grid.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Jm:",75));	
		row.add(txtJm);
		row.add(SwingUtil.createJLabel("Barkod:",opcija_multilevel?50:51));
		row.add(txtBarkod);
		if(opcija_multilevel) { row.add(SwingUtil.createJLabel("Bod:",60));
		   row.add(txtBod);	}
		row.add(SwingUtil.createJLabel("Proizvod/Usluga:",opcija_multilevel?104:215));
		row.add(txtProizvod);
		grid.add(row);
		row = createFlowPane();  
		row.add(SwingUtil.createJLabel("Porez:",75));
		row.add(txtSifpor); 
		row.add(txtSifporNatpis); 
		grid.add(row);
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Brend:",75));
		row.add(txtBrend); 
		row.add(txtBrendNatpis); 
		grid.add(row);
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Grupa:",75));
		row.add(txtKlasa); 
		row.add(txtKlasaNatpis); 
		grid.add(row);
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Podgrupa:",75));
		row.add(txtPodkl); 
		row.add(txtPodklNatpis);  
		grid.add(row);
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Opis:",75));
		row.add(txtOpisn); 
		row.add(txtOpisnNatpis);  
		grid.add(row);
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Proizvođač:",75));
		row.add(txtSifrapr); 
		row.add(txtSifraprNatpis); 
		grid.add(row);
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Uvoznik:",75));
		row.add(txtUvoznik); 
		row.add(txtUvoznikNatpis); 
		grid.add(row);
		// The size/type row appears only with the VELICINE option, though txtVelicina is always
		// created and read.
		if(opcija_velicina) {
			row = createFlowPane(); 
			row.add(SwingUtil.createJLabel("Vel/Tip:",75));
			row.add(txtVelicina); 
			row.add(txtVelicinaNatpis); 
			grid.add(row);
		}
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Kompak:",75));
		row.add(txtKompak);
		row.add(SwingUtil.createJLabel("Kataloški broj:",230));
		row.add(txtKatbroj);
		grid.add(row);
		row = createFlowPane();	
		row.add(SwingUtil.createJLabel("Oznaka:",75));
		row.add(txtOznaka);
		if(opcija_sajt) { row.add(SwingUtil.createJLabel("Sajt akcija:",90));
		    row.add(txtSajt_akcija); }
		// The label is narrower when the web-shop flag is in the same row: 139 instead of 255.
		row.add(SwingUtil.createJLabel("Fabrički broj:",opcija_sajt?139:255));
		row.add(txtFabbroj);
		grid.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Taksa:",75));	
		row.add(txtTaksa);
		row.add(SwingUtil.createJLabel("Ukmarža:",opcija_multilevel?75:65));
		row.add(txtUkalkMarza);
		row.add(SwingUtil.createJLabel("Akciza:",opcija_multilevel?104:65));
		row.add(txtAkciza);
		row.add(SwingUtil.createJLabel("Ozn.akc:",opcija_multilevel?93:142));
		row.add(txtOznakciza);
		grid.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcija_multilevel?"Težina bruto:":"Težina:",75));	
		row.add(txtTezina);
		if(opcija_multilevel) { row.add(SwingUtil.createJLabel("Težina neto:",75));
		    row.add(txtNeto); }
		row.add(SwingUtil.createJLabel("Zapremina:",opcija_multilevel?104:95));
		row.add(txtZapremina);
		row.add(SwingUtil.createJLabel("Mjerenje:",opcija_multilevel?93:143));
		row.add(txtMerenje);
		grid.add(row);
		panelC.add(grid, BorderLayout.WEST);//cijeli	
		
		if(Dodatak.royalPet()) {
			panelE.add(SwingUtil.createJLabel("Deklaracije",39),BorderLayout.NORTH);
		}
		// With royalPet the declarations text area takes the place of the picture chooser, so the
		// picture list and its button are built only otherwise.
		panelE.add(Dodatak.royalPet()?
				SwingUtil.areaInScrollPane(txtDeklaracija, 350, 120)
				:
				buildSlikaPanel() //panel za izbor slike
		,BorderLayout.SOUTH);
	
		// This row is first added to the grid and then to panelD; a Swing component has only one
		// parent, so it ends up in panelD above the description area.
		row = createGridPane(1, 2);
		grid.add(row);	
		if(!Dodatak.royalPet()) {
			row.add(checkPrikazi);
			row.add(SwingUtil.createJLabel("Opis  (Ctrl+tab za dalje)",39));
		} else {
			row.add(SwingUtil.createJLabel("Opis (za sajt)",39));    
		}
		panelD.add(row,BorderLayout.CENTER);
		// Description height is 70 for pharmacies, 120 for royalPet and 60 otherwise, each before
		// the screen scaling done inside areaInScrollPane.
		panelD.add(SwingUtil.areaInScrollPane(txtOpis, 350, Opcije.apoteka?70:Dodatak.royalPet()?120:60),BorderLayout.SOUTH); 
		
		panelN.add(panelE, BorderLayout.NORTH);
		panelN.add(panelD,BorderLayout.CENTER);
		
		panelC.add(panelN, BorderLayout.EAST);
		return panelC;
	}
	
	// za sliku
	private JPanel buildSlikaPanel() {
		JPanel contentIstok = createBorderPane();
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Slika:", 39));
		row.add(txtLokacijaSlike);
		JButton dugme = createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png"));
		dugme.setFocusable(false);
		row.add(dugme);
		contentIstok.add(row, BorderLayout.NORTH);
		// The list height scales with the screen factor but never drops below 150: a factor of 0.8
		// gives 112, so 150 is used; 1.5 gives 210.
		contentIstok.add(SwingUtil.inScrollPane(listaSlika, 350, Math.max((int) ( Procedure.fh * 140), 150)), BorderLayout.CENTER);
		contentIstok.setFocusable(false);
		return contentIstok;
	}
	
	/**
	 * Warehouse code, prices, stock limits and location in a grid on the left, with the price
	 * table to their right; the delete-prices button sits after the recommended price under
	 * multilevel and after the location otherwise.
	 */
	private JPanel buildCenovnikPanel() {
		JPanel panelN = createFlowPane();
		JPanel panel = createGridPane(0, 1); 
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSifras);
		row.add(txtSklaNatpis);
		if(opcija_multilevel) {
			row.add(txtValuta);
			row.add(txtVrijednost);
		}
		panel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nab. cijena:", 75));
		row.add(txtNabcena);
		row.add(SwingUtil.createJLabel("Prod. cijena:", 209));
		row.add(txtProdcena);
		panel.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Min. zalihe:", 75));
		row.add(txtMinzal);
		row.add(SwingUtil.createJLabel("Max. zalihe:", 209));
		row.add(txtMaxzal);
		panel.add(row);

		row = createFlowPane();
		if(opcija_multilevel) {
			row.add(SwingUtil.createJLabel("Prep. cijena:", 75));
			row.add(txtPreporucena);
			row.add(SwingUtil.createJLabel(" ", 12));
			row.add(btnDeleteCenovnik);
		}
		row.add(SwingUtil.createJLabel("Lokacija:", opcija_multilevel?70:75));
		row.add(txtLokacija);
		
		if(!opcija_multilevel) {
			row.add(SwingUtil.createJLabel(" ", 90));
			row.add(btnDeleteCenovnik);
		}
		
		panel.add(row);
		panelN.add(panel);
		panelN.add(SwingUtil.wrapInScrollPane(getTableCen(), true, true));
		return panelN;
	}
		
	//tabele na tabovima
	public final JTable getTableCen() {
		if(tblSpisakCen == null) {
			tblSpisakCen = createTableCen();
		}
		SystemOut.println("tblSpisakCen");
		return tblSpisakCen;
	}
	
	public final JTable getTableBar() {
		if(tblSpisakBar == null) {
			tblSpisakBar = createTableBar();
		}
		SystemOut.println("tblSpisakBar");
		return tblSpisakBar;
	}
	
	protected JTable createTableCen() {
		JTable cenovnik = new JTable();
		double faktorVisine=Procedure.fh*100;
		int v = (int)faktorVisine;
		SystemOut.println("VISINA CJENOVNIK double"+faktorVisine);
		SystemOut.println("VISINA CJENOVNIK integer"+v);
		// Width is the scaled 350 but at least 350; height is 127 when the height factor is below
		// 1, else the scaled 65 (55 under multilevel) but no less: a factor of 1.2 gives 78.
		cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) ( Procedure.fw * 350),350),Procedure.fh<1?127:Math.max((int) ( Procedure.fh * (opcija_multilevel?55:65)), opcija_multilevel?55:65)));
		// Automatic column resizing is turned off except for users with authority 1 and
		// sub-authority 8, the same users for whom configureTableCen hides all stock columns.
		if (!(Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8)) {
			cenovnik.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		}
		// Header font size is the scaled 11 but at least 9, so a factor of 0.7 gives 9; row height
		// is set only for factors of 1 or more, giving 30 at 1.5.
		if (Procedure.fh < 1) {
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) ( Procedure.fh * 11), 9)));
		} else {
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) ( Procedure.fh * 11), 9)));
			cenovnik.setRowHeight((int) (20 * Procedure.fh));
		}
		cenovnik.setFont(fontPolja);
		cenovnik.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name="CEN"; 
				// Clicks on this table are passed with the name "CEN"; onItemSelect uses the name
				// to tell it from the bar-code table.
				if (row > -1 && col > -1) {
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
			}
		});
		cenovnik.setBackground(bojaMreze);
		cenovnik.setForeground(Color.BLUE);
		cenovnik.setFocusable(false);
		return cenovnik;
	}
	
	protected JTable createTableBar() {
		JTable table = new JTable();
		// Height is 127 below a height factor of 1, otherwise the scaled grid height minus 30 when
		// BUTIK is on, with a floor of 80.
		table.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 250), 250), Procedure.fh < 1 ? 127 : Math.max((int) ( Procedure.fh * (mrezaHPromet- (Opcija.ukljuceno(Opcija.BUTIK)?30:0))), 80)));
		if (Procedure.fh < 1) {
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) ( Procedure.fh * 11), 9)));
		} else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) ( Procedure.fh * 11), 9)));
			table.setRowHeight((int) (20 * Procedure.fh));
		}
		if(Opcija.ukljuceno(Opcija.BUTIK)) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} 
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name="BAR"; 
				if (row > -1 && col > -1) {
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
			}
		});
		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		table.setFocusable(false);
		return table;
	} 
	
	/**
	 * For the bar-code table, column 1 is the kind and column 2 the code: a kind containing "B"
	 * fills the bar-code field, any other kind fills the catalog number. For the price table,
	 * column 0 is the warehouse code; it is resolved to sklaid within the current company before
	 * the price and name listeners are fired, so the fields show that warehouse's row. A double
	 * click also moves focus to the matching input field.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName"+aName);
		if(aName.contains("BAR")) {		
		  if (mdlSpisakBar.getValueAt(aRow, 1).toString().contains("B")) {	 
		    txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());	 
		  } else {
			txtKatbroj.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());  
		  }
		} else {       
		
		   txtSifras.setText((mdlSpisakCen.getValueAt(aRow, 0)).toString());
		   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		   dodajUslov("SIFRA", NumberUtil.strToIntDef(txtSifras.getText().trim(), 0));
		   CursorTableModel rsSkla = findCol("skla", "ID");
		   sklaid = !rsSkla.isEmpty() ? rsSkla.getIntAtCol("ID") : 0;              // odredjuje skladiste za odabranu sifru prije citanja cijena
		   CitanjaPoTab2Listener.odreagujZa(txtNabcena);
		   NazivPoKljucuListener.odreagujZa(txtSifras);
		}
		if (aEditMode) {
			if(aName.contains("BAR")) {	
			 SwingUtil.setFocusTo(txtBarkod, true);
		    } else {		
			 SwingUtil.setFocusTo(txtSifras, true);
		    }	
		}
	}
	
	@Override
	public void onShow() {
		// Article list query joining tax and group; the parameter list always holds the company
		// code but is passed only when the opcN filter with its placeholder is present.
		String SQL_LIST = "select  N.NAZIV as 'Naziv'," + 
				          "N.SIFRA as 'Sifra'," +
						  "N.JM ," +
						  "P.PROCENAT as 'Porez'," +
						  "G.SIFRA as 'Grupa' "  + 
						  "from nomen as N " + 
						  " LEFT OUTER JOIN porez AS P ON " +
						  " N.POREZID=P.ID " + 
						  " LEFT OUTER JOIN grupa AS G ON " + 
						  " N.GRUPAID=G.ID"  +
		                   " "  + opcN 	 +		  
						   " order by 1";   
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, Opcije.nomenpred?params:null);
		tblSpisak.setModel(kursor_zaListu);
		configureTable();
		// Order must match the placeholders: GODINA first when several years are kept, then
		// NOMENID.
		ArrayList<Object> paramsCen = new ArrayList<Object>();
		if(Opcije.viseGodina) paramsCen.add(godina);
		paramsCen.add(nomenid);
		// Stock is joined per warehouse and item (and year), and Lager is computed as incoming
		// minus outgoing: 120 in and 45 out show 75. The outer join keeps price rows that have no
		// stock row yet.
		String SQL_LIST_CEN = "select S.SIFRA as 'Skl', C.NABCENA as 'Nab.cena', C.PRODCENA as 'Pr.cena'" +
	                      (opcija_multilevel?",C.PREPORUCENO 'Prep.cena'":"")+
						  " , L.KOLUL  as 'Ulaz', " +
						  " L.KOLIZ as 'Izlaz', (L.KOLUL - L.KOLIZ) as 'Lager', " +
						  "L.DATUL 'Dat_z_Ul', L.DATIZ 'Dat_z_Iz'" +
						  " from cenovnik as C" +
						  " LEFT OUTER JOIN skla AS S ON " +
						  " C.SKLAID=S.ID" +
						  " LEFT OUTER JOIN lager AS L ON " +
						  " L.SKLAID=C.SKLAID   " + (Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"") +
						  " AND L.NOMENID=C.NOMENID" +					  
						  " WHERE  " + 
						  (Opcije.viseGodina?" C.GODINA=? AND ":"") +
						  " C.NOMENID = ?" +
						  " ORDER BY S.SIFRA";  	
		// The model is attached before setQuery fills it, and configureTableCen then sizes the
		// columns by their alias names.
		getTableCen().setModel(mdlSpisakCen);
		mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
		configureTableCen();
		
		ArrayList<Object> paramsBar = new ArrayList<Object>();
		paramsBar.add(nomenid);
		getTableBar().setModel(mdlSpisakBar);	
		mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);
		configureTableBar();	
	}

	@Override
	protected void configureTable() {
		// Skips sizing while the list model has no columns yet, since setColumn addresses columns
		// by name.
		if(kursor_zaListu.getColumnCount() == 0) return;
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 360, 450);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "JM", 60, 80, 150);	
		SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Grupa", 60, 80, 150);
		super.configureTable();
	}
	
	protected void configureTableCen() {
		if(mdlSpisakCen.getColumnCount() == 0) return;
		getTableCen().setModel(mdlSpisakCen);
		SwingUtil.setColumn(getTableCen(), "Skl", 20, 35, 80);
		// Users with application authority 6 or 7 get the purchase price column with zero widths,
		// hiding it.
		if(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
			SwingUtil.setColumn(getTableCen(), "Nab.cena", 0, 0, 0);
		} else {
			SwingUtil.setColumn(getTableCen(), "Nab.cena", 35, 63, 140);
		}
		
		SwingUtil.setColumn(getTableCen(), "Pr.cena", 35, 63, 140);
		if(opcija_multilevel) {
			SwingUtil.setColumn(getTableCen(), "Prep.cena", 35, 63, 140);
		}
		
		if (Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8) {
			SwingUtil.setColumn(getTableCen(), "Lager", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 0, 0, 0);			
		} else {
			SwingUtil.setColumn(getTableCen(), "Lager", 35, 65, 130);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 35, 65, 130);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 35, 65, 130);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 35, 70, 130);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 35, 70, 130);			
		}	
	
		TableColumn col;
		// Every width is multiplied by the screen width factor after the fixed sizes above: a
		// preferred width of 63 at a factor of 1.25 becomes 78.
		for (int i = 0; i < tblSpisakCen.getColumnCount(); ++i) {
			col = tblSpisakCen.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
		}
	
		JTableHeader header = getTableCen().getTableHeader();
		// Wraps the header renderer only when it is not already a HeaderTableRender, so repeated
		// calls from onShow do not wrap the wrapper again.
		if (!(header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		// One renderer instance serves all the common value types, including dates and timestamps.
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakCen.setDefaultRenderer(Object.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Double.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(String.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Long.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Date.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Timestamp.class, colRowRend); 
	}
	
	protected void configureTableBar() {
		if(mdlSpisakBar.getColumnCount() == 0) return;
		getTableBar().setModel(mdlSpisakBar);
		SwingUtil.setColumn(getTableBar(), "Sifra", "Šifra", 20, 80, 120);
		SwingUtil.setColumn(getTableBar(), "Vrsta", 20, 55, 120);
		SwingUtil.setColumn(getTableBar(), "Kod", 40, 130, 190);
		if(Opcija.ukljuceno(Opcija.BUTIK)) {
			SwingUtil.setColumn(getTableBar(), "Serija", 30, 120, 180);
			SwingUtil.setColumn(getTableBar(), "Velicina", "Veličina", 30, 50, 100);
			SwingUtil.setColumn(getTableBar(), "Boja_sifra", "Boja šifra", 20, 50, 90);
			SwingUtil.setColumn(getTableBar(), "Boja_naziv", "Boja naziv", 70, 110, 180);
		}
		TableColumn col;
		for (int i = 0; i < tblSpisakBar.getColumnCount(); ++i) {
			col = tblSpisakBar.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
		}
		JTableHeader header = getTableBar().getTableHeader();
		if (!(header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakBar.setDefaultRenderer(Object.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Double.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(String.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Long.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Date.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Timestamp.class, colRowRend);
	}
	 	

	/**
	 * Built once at class load, so the BUTIK option in force then decides the columns. With BUTIK,
	 * the item's factory number is removed from the series, the first three remaining characters
	 * are the colour code and what remains after removing the colour code is the size: series
	 * AB12RED42 with factory number AB12 gives colour RED and size 42.
	 */
	public static final String SQL_LIST_BAR =
		"select N.SIFRA as 'Sifra', " +
		"B.VRSTA as 'Vrsta', " +
		"B.KOD as 'Kod' " +
		(Opcija.ukljuceno(Opcija.BUTIK)?", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv, " +
				" REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina ":"") +
		" from bar_kod as B " +
		" LEFT OUTER JOIN nomen AS N ON " +
		"B.NOMENID=N.ID " +
		 //dodavanje prikaza boja
		 (Opcija.ukljuceno(Opcija.BUTIK)?" LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA":"") +
		" WHERE B.NOMENID = ? " +
		" order by  B.VRSTA, N.SIFRA";
	
	 
	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		klasa = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
		sifrapr = NumberUtil.strToIntDef(txtSifrapr.getText().trim(), 0);
		uvoznik = NumberUtil.strToIntDef(txtUvoznik.getText().trim(), 0);
		kompak = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0);
		taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
		akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
		ukalkmarza = NumberUtil.strToDoubleDef(txtUkalkMarza.getText().trim(), 0);
		if(opcija_multilevel) {
		  bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
		}
		jm = txtJm.getText().trim();
		sifpor = txtSifpor.getText().trim();
		podkl = txtPodkl.getText().trim();
		barkod = txtBarkod.getText().trim();
		katbroj = txtKatbroj.getText().trim();
		fabbroj = txtFabbroj.getText().trim();
		oznaka = txtOznaka.getText().trim();
        if (opcija_sajt) {
		   sajt_akcija = "D".equalsIgnoreCase(txtSajt_akcija.getText().trim());
	    }
		proizvod = txtProizvod.getText().trim();
		oznakciza = "D".equalsIgnoreCase(txtOznakciza.getText().trim());
		merenje = "D".equalsIgnoreCase(txtMerenje.getText().trim());
		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		nabcena = NumberUtil.strToDoubleDef(txtNabcena.getText().trim(), 0);
		prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0);
		minzal = NumberUtil.strToDoubleDef(txtMinzal.getText().trim(), 0);
		maxzal = NumberUtil.strToDoubleDef(txtMaxzal.getText().trim(), 0);
		tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0);
		zapremina = NumberUtil.strToDoubleDef(txtZapremina.getText().trim(), 0);
		
		if(opcija_multilevel) {
			neto = NumberUtil.strToDoubleDef(txtNeto.getText().trim(), 0);
			preporuceno = NumberUtil.strToDoubleDef(txtPreporucena.getText().trim(), 0);
		}
		lokacija = txtLokacija.getText().trim();
		opis = txtOpis.getText().trim();
		deklaracije = txtDeklaracija.getText().trim();
		
		// Both pharmacy values are read from the screen only under Opcije.apoteka, otherwise the
		// values from the last citanje are kept and later written back.
		if(Opcije.apoteka) razlika = NumberUtil.strToDoubleDef(txtRazlika.getText().trim(), 0);
		if(Opcije.apoteka) iparc = NumberUtil.strToDoubleDef(txtIparc.getText().trim(), 0);		
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);
		prikazi = checkPrikazi.isSelected();
	}
	
	/**
	 * Copies the instance fields to the screen when slogPronadjen is set, otherwise blanks them
	 * while keeping the typed code and showing "N" for every flag. It then refreshes the captions
	 * of all code fields and resets the warehouse part: empty code, sklaid 0, warehouse field not
	 * focusable and empty price fields.
	 */
	public void naEkran() {
		if(slogPronadjen) txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen?naziv:"");
		// Doubles are shown with Java's default formatting, so a stored 2 appears as 2.0.
		txtKompak.setText(slogPronadjen?kompak+"":"");
		txtSifpor.setText(slogPronadjen?sifpor:"");
		txtJm.setText(slogPronadjen?jm:"");
        txtKlasa.setText(slogPronadjen?klasa+"":"");
		txtSifrapr.setText(slogPronadjen?sifrapr+"":"");
		txtUvoznik.setText(slogPronadjen?uvoznik+"":"");
		txtTaksa.setText(slogPronadjen?taksa+"":"");
		txtAkciza.setText(slogPronadjen?akciza+"":"");
		txtUkalkMarza.setText(slogPronadjen?ukalkmarza+"":"");
		if(opcija_multilevel) txtBod.setText(slogPronadjen?bod+"":"");
	
		txtPodkl.setText(slogPronadjen?podkl:"");
		txtBarkod.setText(slogPronadjen?barkod:"");
		txtKatbroj.setText(slogPronadjen?katbroj:"");
		txtFabbroj.setText(slogPronadjen?fabbroj:"");
		txtOznaka.setText(slogPronadjen?oznaka:"");
		if(opcija_sajt) txtSajt_akcija.setText(slogPronadjen&&sajt_akcija?"D":"N");
		txtProizvod.setText(slogPronadjen?proizvod:"");
		txtOznakciza.setText(slogPronadjen&&oznakciza?"D":"N");
		txtTezina.setText(slogPronadjen?tezina+"":"");
		if(opcija_multilevel) txtNeto.setText(slogPronadjen?neto+"":"");
		txtZapremina.setText(slogPronadjen?zapremina+"":"");
		txtMerenje.setText(slogPronadjen&&merenje?"D":"N");
		txtBrend.setText(slogPronadjen?brend+"":"");
		txtOpisn.setText(slogPronadjen?opisn+"":"");
		txtLokacijaSlike.setText("");
		txtOpis.setText(slogPronadjen?opis+"":"");
		txtDeklaracija.setText(slogPronadjen?deklaracije+"":"");
		if(Opcije.apoteka) txtRazlika.setText(slogPronadjen?razlika+"":"");
		if(Opcije.apoteka) txtIparc.setText(slogPronadjen?iparc+"":"");
		if(opcija_velicina) txtVelicina.setText(slogPronadjen?vel+"":"");
		NazivPoKljucuListener.odreagujZa(txtKlasa);
		NazivPoKljucuListener.odreagujZa(txtPodkl);
		NazivPoKljucuListener.odreagujZa(txtSifpor);
		NazivPoKljucuListener.odreagujZa(txtSifrapr);
		NazivPoKljucuListener.odreagujZa(txtUvoznik);
		NazivPoKljucuListener.odreagujZa(txtBrend);
		NazivPoKljucuListener.odreagujZa(txtOpisn);
		if(opcija_velicina) NazivPoKljucuListener.odreagujZa(txtVelicina);
		
		txtSifras.setText("");
		sklaid = 0;
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtSifras.setFocusable(false);
		spoljnaPronadjena = false;
		naEkranTab2();
		txtBrojZnakova.setText(naziv.length()+"");
		checkPrikazi.setSelected(prikazi);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;

		// Reads the whole screen first so every check below sees the current text.
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if (aControl == txtNaziv)
			return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtJm) {
			// Under the fiscal-register option the name may not contain any of < > : ; " ' , |;
			// this is checked when leaving the unit-of-measure field and again in upis.
			boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
			if (opcFiskKasa && (naziv.contains("<") || naziv.contains(">") || naziv.contains(":") ||
			        naziv.contains(";") || naziv.contains("\"") || naziv.contains("'") || 
			        naziv.contains(",") || naziv.contains("|"))) {
					SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
			        SwingUtil.setFocusTo(txtNaziv, true);
			        return false;
			}
			return true;
		}

		if (jm.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Jedinicu mjere je neophodno unijeti.");
			SwingUtil.setFocusTo(txtJm, true);
			return false;
		}
		
		if (aControl == txtBarkod)
			return true;
		
		// A bar code is rejected only when a "B" row with the same code (within the company when
		// articles are per company) belongs to an item with a different code, so re-saving the
		// same item passes.
		if (txtBarkod.getText().length() > 0) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(barkod);
			params.add("B");
			if(Opcije.nomenpred)params.add(Procedure.sifra_preduzeca);
			CursorTableModel rs = DataCollector.vratiKursorZa("SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? " + (Opcije.nomenpred?" AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)":""), params);		
			if (!rs.isEmpty()) {
				dodajUslov("ID", rs.getIntAtCol("NOMENID"));
				rs = readTab("nomen");
				SystemOut.println("sifra--"+sifra);
				if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
					SwingUtil.prikaziNeispravanUnos(this, "Uneseni bar-kod je vec iskoristen za artikl :" + rs.getIntAtCol("SIFRA") + "!");
					SwingUtil.setFocusTo(txtBarkod, true);
					return false;
				}
			}
		}
		
		if (opcija_multilevel && aControl == txtBod) return true;
		
		if (aControl == txtProizvod)
			return true;
		
		if (aControl == txtSifpor)
			return true;
		
		if (sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru poreza je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		
		if(aControl == txtBrend)
			return true;

		// A non-zero brand code with an empty caption means the lookup found no brand.
		if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}
		
		// Leaving the group field resolves the tax code to porezid; an entered tax code whose
		// caption stayed empty is refused.
		if (aControl == txtKlasa) {
			dodajUslov("SIFRA", sifpor);
			CursorTableModel rs = findCol("porez", "ID");
			porezid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			if(sifpor.length() != 0 && txtSifporNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru poreza!");
				SwingUtil.setFocusTo(txtSifpor, true);
				return false;
			}
			return true;
		}
		
		
		// Leaving the subgroup field resolves the group code to grupaid, within the company when
		// groups are per company.
		if (aControl == txtPodkl) {
			if(Opcije.grupapred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
			dodajUslov("SIFRA", klasa);
			CursorTableModel rs = findCol("grupa", "ID");
			grupaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			if(klasa != 0 && txtKlasaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
				SwingUtil.setFocusTo(txtKlasa, true);
				return false;
			}
			return true;
		}
		
		if (aControl == txtOpisn) return true;
		
		if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}

		// Leaving the producer field resolves the subgroup code to podgrupaid; a blank subgroup
		// passes with podgrupaid 0.
		if (aControl == txtSifrapr) {
			if(Opcije.podgrupapred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", podkl);
			CursorTableModel rs = findCol("podgrupa", "ID");
			podgrupaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			if(podkl.length() != 0 && txtPodklNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
				SwingUtil.setFocusTo(txtPodkl, true);
				return false;
			}
			return true;
		}
		
		// Leaving the importer field resolves the producer code to sifraprid in komt.
		if (aControl == txtUvoznik) {
			if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
			dodajUslov("SIFRA", sifrapr);
			CursorTableModel rs = findCol("komt", "ID");
			sifraprid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			if(sifrapr != 0 && txtSifraprNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru proizvodjača!");
				SwingUtil.setFocusTo(txtSifrapr, true);
				return false;
			}
			return true;
		}
		
		if (opcija_velicina) {
			if(aControl == txtVelicina) return true;
			if (vel != 0 && txtVelicinaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru veličine/tipa!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}
		}
		
		// Every pass beyond this point resolves the importer code again, so uvoznikid is current
		// whichever later field is being left.
		if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
		dodajUslov("SIFRA", uvoznik);
		CursorTableModel rs = findCol("komt", "ID");
		uvoznikid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		if(uvoznik != 0 && txtUvoznikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru uvoznika!");
			SwingUtil.setFocusTo(txtUvoznik, true);
			return false;
		}
		
		if (aControl == txtKompak)
			return true;
		
		if (aControl == txtKatbroj)  { 
			return true;  
			}
		
		// When leaving the mark field, a catalog number is checked against "K" rows in bar_kod
		// only with the KATALOSKI_PRIKAZ option; like the bar code, it is refused only when it
		// belongs to another item's code.
		if (aControl == txtOznaka) {       
			if(katbroj.length() != 0) {
				boolean kataloski_prikaz=Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
				if(kataloski_prikaz) {
				    dodajUslov("KOD", katbroj);
				    dodajUslov("VRSTA", "K");
				    rs= readTab("bar_kod");
				    if(!rs.isEmpty()) {
					   dodajUslov("ID", rs.getIntAtCol("NOMENID"));
					   rs= readTab("nomen");						
					   if(!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
					    SwingUtil.prikaziNeispravanUnos(this, "Uneseni katalo\u0161ki broj je vec iskori\u0161ten za artikal :"+rs.getIntAtCol("SIFRA") +"!");
					    SwingUtil.setFocusTo(txtKatbroj, true);
					    return false;
					   }
				    } 
				}
			}
			return true; }
		
		
		if(opcija_sajt && aControl == txtSajt_akcija) return true;
		
		if (aControl == txtFabbroj)
			return true;
		
		if (aControl == txtTaksa)
			return true;
		
		if (aControl == txtUkalkMarza)
			return true;
		
		if (aControl == txtAkciza)
			return true;
		
		if (aControl == txtOznakciza)
			return true;
		
		if (aControl == txtTezina)
			return true;
		
		if (opcija_multilevel && aControl == txtNeto)
			return true;
		
		if (aControl == txtZapremina)
			return true;
		
		if (aControl == txtMerenje)
			return true;
		if (aControl == txtRazlika)
			return true;
		if (aControl == txtIparc)
			return true;
		if (aControl == txtLokacijaSlike)
			return true;
		
		if (aControl == txtOpis)
			return true;
		
		// tab skladista

		if (aControl == txtSifras) {
			// Leaving the warehouse code clears sklaid; the warehouse is resolved again when the
			// purchase price is left.
			sklaid = 0;
			return true;
		}

		// First arrival at the purchase price while the warehouse field is still locked saves the
		// item through savePressed; on success the warehouse field is unlocked and focused, and on
		// failure focus stays where it was.
		if (aControl == txtNabcena && !txtSifras.isFocusable()) {
			upisUspio = false;
			savePressed(null);
			if (!upisUspio) return false;
			txtSifras.setFocusable(true);
			SwingUtil.setFocusTo(txtSifras, true);
			return true;
		}

		// Leaving the purchase price with an empty warehouse code after the item was saved
		// finishes the item: the screen is cleared, the warehouse part locked again and focus
		// returned to the item code for the next article.
		if (aControl == txtNabcena && txtSifras.isFocusable() && sifras == 0) {
			slogPronadjen = false;
			naEkran();
			spoljnaPronadjena = false;
			naEkranTab2();
			txtSifras.setFocusable(false);
			SwingUtil.setFocusTo(txtSifra, true);
			return true;
		}

		// Otherwise the warehouse code is resolved within the current company; an unknown code
		// leaves sklaid 0 and sends focus back to the warehouse field.
		if (aControl == txtNabcena) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			rs = findCol("skla", "ID");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			return true;
		}

		if (aControl == txtProdcena && sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtProdcena)
			return true;

		if (aControl == txtMinzal)
			return true;

		if (aControl == txtMaxzal)
			return true;

		if (opcija_multilevel && aControl == txtPreporucena)
			return true;

		if (aControl == txtLokacija)
			return true;

		// Reaching the first button while the warehouse part is active writes the price row, then
		// returns false and sends focus back to the warehouse code so the next warehouse can be
		// entered.
		if (txtSifras.isFocusable() && aControl == super.pnlButtons.getComponent(0)) {
			upisCen();
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		return true;
	}
	
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \"" + naziv + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}
	

	@Override
	public void printPressed(Component aControl) {
		IzvjestajNomen form = new IzvjestajNomen(application);
		application.showFrame(form);
	}
	
	/**
	 * Lets the user pick several files and stores each one as a new picture of the given item.
	 * Each file is first checked with ImageIO.read: the first one that is not a readable image, or
	 * that throws while reading, ends the whole loop with a message, and pictures already stored
	 * before it stay stored. The item is read again and shown at the end either way.
	 */
	public void BiranjeSlikaZaUpload(int aNomenId) {
		JFileChooser jFileChooser = new JFileChooser();		
	    jFileChooser.setCurrentDirectory(new File("/User/korisnik"));		
	    jFileChooser.setMultiSelectionEnabled(true);
		int option = jFileChooser.showOpenDialog(new JFrame());		
		if(option == JFileChooser.APPROVE_OPTION){
			File[] files = jFileChooser.getSelectedFiles();
			ProgresDijalog dijalog = new ProgresDijalog("Upis slika", "Molimo sačekajte", "Slike su uspješno upisane");
			int procenat = 1;
			for(File file : files) {
				try {
					if(ImageIO.read(file) == null) {
						dijalog.zavrsi();
						dijalog.zatvori();
						citanje();
    					naEkran();
						SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljen tip datoteke!");
						return;
					}
				} catch (IOException e) {
					dijalog.zavrsi();
					dijalog.zatvori();
					citanje();
					naEkran();
					SwingUtil.prikaziNeispravanUnos(this, "Greska prilikom izbora!");
					return;
				}
				if(upisSlika(aNomenId, file.getPath())) {
					// Integer division spreads 100 over the files: with 3 files each adds 33,
					// giving 34, 67 and 100; with 7 files each adds 14 and the bar ends at 99.
					procenat += 100/files.length;
					dijalog.postaviProcenat(procenat);
 					SystemOut.println("Slika je upisana!");
 				} else {
 					// A failed write only marks the dialog finished; the loop still goes on with
 					// the remaining files.
 					dijalog.zavrsi();
 					SystemOut.println("Slika nije upisana!");
				}
			}
			dijalog.zavrsi();
			dijalog.zatvori();
			citanje();
			naEkran();
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		SystemOut.println("**************aReport**********"+aReport);
		if(aReport.equalsIgnoreCase("barkod")) {
			RegistarBarkod form = new RegistarBarkod(application, sifra, naziv);
			application.showFrame(form);
		}
		if(aReport.equalsIgnoreCase("izbor")) {
			saEkrana();
			if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
			dodajUslov("SIFRA", sifra);
			CursorTableModel rs = findCol("nomen", "ID");
			nomenid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			if(nomenid != 0) BiranjeSlikaZaUpload(nomenid);
			else SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
			return;
		}
		super.printPressed(aControl, aName, aReport);
	}
	
	@Override
	public boolean citanje() {
		saEkrana();
		if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("nomen");
		slogPronadjen = !rs.isEmpty();
		jm = slogPronadjen?rs.getStringAtCol("JM"):"";
		porezid = slogPronadjen?rs.getIntAtCol("POREZID"):0;
		naziv = slogPronadjen?rs.getStringAtCol("NAZIV"):"";
		kompak = slogPronadjen?rs.getDoubleAtCol("KOMPAK"):0;
		nomenid = slogPronadjen?rs.getIntAtCol("ID"):0;
		grupaid = slogPronadjen?rs.getIntAtCol("GRUPAID"):0;
		podgrupaid = slogPronadjen?rs.getIntAtCol("PODGRUPAID"):0;
		sifraprid = slogPronadjen?rs.getIntAtCol("SIFRAPRID"):0;
		uvoznikid = slogPronadjen?rs.getIntAtCol("UVOZNIKID"):0;
		barkod = slogPronadjen?rs.getStringAtCol("BAR_KOD"):"";
		katbroj = slogPronadjen?rs.getStringAtCol("KATBROJ"):"";
		fabbroj = slogPronadjen?rs.getStringAtCol("FAB_BROJ"):"";
		oznaka = slogPronadjen?rs.getStringAtCol("OZNAKA"):"";
		if(opcija_sajt)sajt_akcija = slogPronadjen?rs.getBoolEunAtCol("SAJT_AKCIJA"):false;
		proizvod = slogPronadjen?rs.getStringAtCol("PROIZVOD"):"";
		taksa = slogPronadjen?rs.getDoubleAtCol("TAKSA"):0;
		akciza = slogPronadjen?rs.getDoubleAtCol("AKCIZA"):0;
		ukalkmarza = slogPronadjen?rs.getDoubleAtCol("UKALKMARZA"):0;
		if(opcija_multilevel)bod = slogPronadjen?rs.getDoubleAtCol("BOD"):0;
		tezina = slogPronadjen?rs.getDoubleAtCol("TEZINA"):0;
		if(opcija_multilevel)neto = slogPronadjen?rs.getDoubleAtCol("NETO"):0;
		zapremina = slogPronadjen?rs.getDoubleAtCol("ZAPREMINA"):0;
		oznakciza = slogPronadjen?rs.getBoolEunAtCol("OZNAKCIZA"):false;
		merenje = slogPronadjen?rs.getBoolEunAtCol("MERENJE"):false;
		// Pharmacy values are read regardless of Opcije.apoteka, matching upis which always writes
		// them.
		razlika=slogPronadjen?rs.getDoubleAtCol("RAZLIKA"):0;
		iparc=slogPronadjen?rs.getDoubleAtCol("IPARC"):0;
		opis = slogPronadjen?rs.getStringAtCol("OPIS"):"";
		if(Dodatak.royalPet()) deklaracije = slogPronadjen?rs.getStringAtCol("DEKLARACIJE"):"";
		brend=slogPronadjen?rs.getIntAtCol("BREND"):0;
		opisn=slogPronadjen?rs.getIntAtCol("OPISN"):0;
		if(opcija_velicina) vel =slogPronadjen?rs.getIntAtCol("VELICINA"):0;
		// Each lookup uses the ID just read; an ID of 0 or one with no matching row gives an empty
		// or zero code, so a missing group shows as 0.
		dodajUslov("ID",porezid);
		rs = findCol("porez","SIFRA");
		sifpor=!rs.isEmpty()?rs.getStringAtCol("SIFRA"):"";
		dodajUslov("ID",grupaid);
		rs = findCol("grupa","SIFRA");
		klasa=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
		dodajUslov("ID",podgrupaid);
		rs = findCol("podgrupa","SIFRA");
		podkl=!rs.isEmpty()?rs.getStringAtCol("SIFRA"):"";
		dodajUslov("ID",sifraprid);
		rs = findCol("komt","SIFRA");
		sifrapr=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
		dodajUslov("ID",uvoznikid);
		rs = findCol("komt","SIFRA");
		uvoznik=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
		// onShow and ucitajSlike both use the nomenid set above, so they must come after it.
		onShow();
		listaSlika.setModel(ucitajSlike());
		dodajUslov("NOMENID", nomenid);
		rs = findCol("nomen_slike", "PRENESENO");
		// PRENESENO is inverted: a picture not yet marked as transferred ticks the box.
		prikazi=!rs.isEmpty()?!rs.getBoolEunAtCol("PRENESENO"):false;
		return slogPronadjen;	}

	/**
	 * Under the fiscal-register option, refuses a name with special characters or a name used by
	 * another code, refuses changing name or tax on an item already printed on the fiscal printer,
	 * and asks for confirmation when the first 32 characters match another item or the name is
	 * longer than 32. It then writes the item, sets upisUspio from the result and writes the
	 * bar-code and catalog rows.
	 */
	public boolean upis() {
		boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		if (opcFiskKasa) {
	        if(naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";") || naziv.contains("\"") || naziv.contains("'") || 
	           naziv.contains(",") || naziv.contains("|")) {
	           SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
	           SwingUtil.setFocusTo(txtNaziv, true);
	           return false;
        	}
			if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
			dodajUslov("NAZIV", naziv);
			CursorTableModel rs = readTab("nomen");
			if(!rs.isEmpty() && sifra != rs.getIntAtCol("SIFRA")) {
				SwingUtil.prikaziNeispravanUnos(this, "Već postoji isti naziv artikla pod šifrom: " + rs.getStringAtCol("SIFRA") + "!");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
			dodajUslov("SIFRA", sifra);
			rs = readTab("nomen");
			boolean result = !rs.isEmpty();
			boolean stampano = result?rs.getBoolEunAtCol("STAMPANO"):false;
			String stariNaziv = result?rs.getStringAtCol("NAZIV"):"";
			int stariPorezId = result?rs.getIntAtCol("POREZID"):0;
			// Blocked only when the stored row has STAMPANO set and either the name differs
			// ignoring case or the tax ID changed: renaming "Kafa" to "KAFA" passes, changing to
			// "Kafa 200g" does not.
			if(stampano && (!stariNaziv.equalsIgnoreCase(naziv) || stariPorezId != porezid)) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne možete mijenjati naziv i šifru poreza kod artikala koji su već unijeti u fiskalni štampač!");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			
			// Compares only the first 32 characters, across all nomen rows with a different code:
			// "Cokolada mlijecna sa lesnikom 100g" and "Cokolada mlijecna sa lesnikom 300g"
			// collide.
			String upit = "select SIFRA from nomen where LEFT(naziv, 32) = LEFT(?, 32) and SIFRA != ?";
			ArrayList<Object> parametri = new ArrayList<>();
			parametri.add(naziv.trim());
			parametri.add(sifra);
			CursorTableModel rezultat = DataCollector.vratiKursorZa(upit, parametri);
			if (rezultat.getRowCount() > 0) {
				String poruka = "Artikal nema jedinstveno ime u prva 32 karaktera.\n";
				poruka += "Artikli sa sledecim siframa imaju identicne nazive u prva 32 karaktera: ";
				for (int i = 0; i < rezultat.getRowCount(); i++) {
					poruka += rezultat.getIntAtCol(i, "SIFRA") + " ";
				}
				
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, poruka);
				if (!potvrda) {
					SwingUtil.setFocusTo(txtNaziv, true);
					return false;
				}
			}
			
			if (naziv.trim().length() > 32) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Naziv artikla je duži od 32 karaktera! Da li želite nastaviti?");
				if (!potvrda) {
					SwingUtil.setFocusTo(txtNaziv, true);
					return false;
				}
			}
		}	
		
		// The item is keyed by its code, plus the company when articles are per company; without
		// that option the company is written as an ordinary value instead.
		if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("KOMPAK", kompak);
		dodajUpis("JM", jm);
		dodajUpis("GRUPAID", grupaid);
		dodajUpis("POREZID", porezid);
		dodajUpis("PODGRUPAID", podgrupaid);
		dodajUpis("SIFRAPRID", sifraprid);
		dodajUpis("UVOZNIKID", uvoznikid);
		dodajUpis("BAR_KOD", barkod);
		dodajUpis("KATBROJ", katbroj);
		if(opcija_multilevel)dodajUpis("BOD", bod);
		dodajUpis("FAB_BROJ", fabbroj);
		dodajUpis("OZNAKA", oznaka);
		if(opcija_sajt)dodajUpis("SAJT_AKCIJA", sajt_akcija?"D":"N");
		dodajUpis("PROIZVOD", proizvod);
		dodajUpis("TAKSA", taksa);
		dodajUpis("AKCIZA", akciza);
		dodajUpis("UKALKMARZA", ukalkmarza);
		dodajUpis("TEZINA", tezina);
		if(opcija_multilevel)dodajUpis("NETO", neto);
		dodajUpis("ZAPREMINA", zapremina);
		dodajUpis("RAZLIKA", razlika);
		dodajUpis("IPARC", iparc);
		dodajUpis("OZNAKCIZA", oznakciza?"D":"N");
		dodajUpis("MERENJE", merenje?"D":"N");
		dodajUpis("OPIS",opis);
		if(Dodatak.royalPet()) dodajUpis("DEKLARACIJE",deklaracije);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);	
		dodajUpis("BREND",brend);
		dodajUpis("OPISN",opisn);
		if(opcija_velicina) dodajUpis("VELICINA", vel);
		if(!Opcije.nomenpred)dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		boolean result = insertTab("nomen");
		upisUspio = result;
		// Ticking the box resets PRENESENO to 'N' for every picture of the item, which makes
		// citanje show the box ticked again.
		if(checkPrikazi.isSelected())
			DataDoCode.izvrsiKod("UPDATE nomen_slike set PRENESENO='N' WHERE NOMENID="+nomenid);
		// A new item has nomenid 0 until it is read back here, and the bar-code rows below need
		// the real ID.
		if(nomenid==0) {
	        if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			CursorTableModel rs=findCol("nomen","ID");
			nomenid=!rs.isEmpty()?rs.getIntAtCol("ID"):0; 
		 }
		
		// Bar codes use kind "B" and catalog numbers kind "K", keyed by kind and code and pointing
		// to this item; the bar-code table later tells them apart by that kind.
		if(barkod.length() >0) {
			dodajUslov("VRSTA",  "B");
			dodajUslov("KOD", barkod);
			dodajUpis("NOMENID", nomenid);
			insertTab("bar_kod");
		}
		if(katbroj.length() > 0) {
			dodajUslov("VRSTA", "K");  
			dodajUslov("KOD", katbroj);  
			dodajUpis("NOMENID", nomenid);
			insertTab("bar_kod");		
		}
		return result;
		}
	
	
	/**
	 * Writes the price row keyed by warehouse, year when several years are kept, and item, then
	 * requeries the price table; without a resolved warehouse nothing is written and false is
	 * returned.
	 */
	protected boolean upisCen() {
		if (sklaid == 0) {
			return false;
		}
		SystemOut.println("sklaid---"+sklaid);
		SystemOut.println("nomenid---"+nomenid);	
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("NOMENID", nomenid);
		dodajUpis("NABCENA", nabcena);
		dodajUpis("PRODCENA", prodcena);
		dodajUpis("MINZAL", minzal);
		dodajUpis("MAXZAL", maxzal);
		if(opcija_multilevel)dodajUpis("PREPORUCENO", preporuceno);
		dodajUpis("LOKACIJA", lokacija);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);	
		boolean result = insertTab("cenovnik");
		mdlSpisakCen.requery();
		return result;
	}
	
	/**
	 * When the VISE_SLIKA_U_NOMENKLATURI option is on, its value is the largest width to store; a
	 * wider picture is scaled to that width keeping its proportions and written to ./xyz.jpg,
	 * which is stored instead. A 2000 by 1500 picture with a limit of 800 becomes 800 by 600. If
	 * scaling fails the message is printed and the original file is stored.
	 */
	boolean upisSlika(int aNomenid, String aLokacija) {
		String lokacijaSlike = aLokacija;
		boolean result = false;
		if(lokacijaSlike != null) {
			boolean slika = Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI);
			int sirinaSlike = 0;
			if(slika) {
				sirinaSlike = (int) Opcija.vrednostDouble(Opcija.VISE_SLIKA_U_NOMENKLATURI);
			}
			try {
				ImageIcon slikaO = new ImageIcon(Toolkit.getDefaultToolkit().getImage(lokacijaSlike));
				if(sirinaSlike > 0 && sirinaSlike < slikaO.getIconWidth()) {
					int visinaSlike = (slikaO.getIconHeight() * sirinaSlike) / slikaO.getIconWidth();
					Thumbnails.of(new String[]{lokacijaSlike}).size(sirinaSlike, visinaSlike)
                    .outputQuality(1.0f).toFile("./xyz.jpg");
					lokacijaSlike = "./xyz.jpg";
				}
			} catch(Exception e1) {
				System.err.println(e1.getMessage());
			}
			
			// The new picture gets the highest RBR of the item plus one, and 1 when it has none
			// yet.
			CursorTableModel rs_max_broj = DataCollector.vratiKursorZa("SELECT IF(ISNULL(MAX(RBR)), 0, MAX(RBR)) AS RBR FROM nomen_slike WHERE NOMENID = " + aNomenid, null);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(aNomenid);
			params.add(rs_max_broj.getIntAtCol("RBR") + 1);
			params.add(lokacijaSlike);
			try {
				dodajUslov("NOMENID", aNomenid);
				dodajUslov("RBR", rs_max_broj.getIntAtCol("RBR") + 1);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				// The picture is stored in two writes under the same NOMENID and RBR: first the
				// PHOTO content, then PRENESENO 'N'; the method's result comes from the second
				// write, and any exception leaves it false.
				insertTab("nomen_slike", "PHOTO", new FileInputStream(new File(lokacijaSlike)), (int) (new File(lokacijaSlike)).length());
                if(lokacijaSlike != null) {
                    dodajUslov("NOMENID", aNomenid);
	                dodajUslov("RBR", rs_max_broj.getIntAtCol("RBR") + 1);
	                dodajUpis("PRENESENO", "N");
                    result = insertTab("nomen_slike");
                }
			} catch(Exception e) {
				System.err.println(e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Refuses to delete an item that appears in promets or predracs; otherwise deletes the nomen
	 * row and, only if that succeeded, all its pictures, returning the result of the last delete.
	 */
	public boolean brisanje() {
		boolean result = false;
		if(provjera("promets", "NOMENID", nomenid) || provjera("predracs", "NOMENID", nomenid)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u prometu ili predračunu.");
		} else {
			dodajUslov("ID", nomenid);
			result = deleteTab("nomen");
			if(result) {
				dodajUslov("NOMENID", nomenid);
				result = deleteTab("nomen_slike");
			}
		}
		return result;
	} 
	
	@Override
	public void posleUspeleAkcije() {
		onShow();
		txtSifras.setFocusable(true);
		listaSlika.setModel(ucitajSlike());
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		    tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, 1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
		spoljnaPronadjena = false;
		naEkranTab2();
		txtSifras.setText("");
		sklaid = 0;
		txtSifras.setFocusable(false);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtBrojZnakova.setText(naziv.length()+"");		
	}
	
 	/**
 	 * Type-to-find in the list by first letter, ignoring case. If the current row does not start
 	 * with the typed character, the first row that does is selected. If it does, the next row is
 	 * selected when it also starts with it; on the last row the search starts again from the top.
 	 * With Apple, Avocado, Banana: 'a' on Apple moves to Avocado, 'a' on Avocado stays, 'b' on
 	 * Banana reselects Banana.
 	 */
 	public void onItemInput(int row, int column, char znak) {
		SystemOut.println("--------column----"+column);
		SystemOut.println("--------znak----"+znak);
		int imaRedova=kursor_zaListu.getRowCount();
		String nazivw=kursor_zaListu.getStringAtCol(row, "Naziv").toUpperCase();
		//da li se prvo slovo u tabeli poklapa sa prvim koje smo pritisnuli
		if(!nazivw.startsWith((new StringBuilder()).append(znak).toString().toUpperCase())) {
		    for (int i = 0; i < imaRedova; i++) {
			   String nazivw1=kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
			   if(nazivw1.startsWith((new StringBuilder()).append(znak).toString().toUpperCase())) {
				 tblSpisak.changeSelection(i, 0, false, false);
				 tblSpisak.addColumnSelectionInterval(0, 1);
				 SwingUtil.setFocusTo(tblSpisak, true);
				 // Setting the counter to the row count ends the loop at the first match.
				 i=imaRedova;
			   }
		    } 
		    return;
		}
		String nazivw1=nazivw;
	    if(imaRedova<=row+1) {
		    for (int i = 0; i < imaRedova; i++) {
			   nazivw1=kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
			   if(nazivw1.startsWith((new StringBuilder()).append(znak).toString().toUpperCase())) {
				tblSpisak.changeSelection(i, 0, false, false);
				tblSpisak.addColumnSelectionInterval(0, 1);
				SwingUtil.setFocusTo(tblSpisak, true);
			    i=imaRedova;
			   }
		     }  
	    } else {
		     nazivw1=kursor_zaListu.getStringAtCol(row+1, "Naziv").toUpperCase();
		     if(nazivw1.startsWith((new StringBuilder()).append(znak).toString().toUpperCase())) {
			    tblSpisak.changeSelection(row+1, 0, false, false);
			    tblSpisak.addColumnSelectionInterval(0, 1);
			    SwingUtil.setFocusTo(tblSpisak, true);
		     }	
	    } 
		SystemOut.println("--------nazivw1----"+nazivw1);
	}

    public boolean citanjeStavke() {
		return false;
	}
	
	/**
	 * Reads the price row for the current warehouse, year when several years are kept, and item;
	 * spoljnaPronadjena records whether it exists, and every price field becomes 0 or empty when
	 * it does not.
	 */
	public boolean citanjeTab2() {
		saEkrana();
		SystemOut.println("cit-sklaid---" + sklaid);
		SystemOut.println("cit-nomenid---" + nomenid);
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		CursorTableModel rs = readTab("cenovnik");
		spoljnaPronadjena = !rs.isEmpty();
		SystemOut.println("cit-rs.isEmpty()---" + rs.isEmpty());
		SystemOut.println("cit-sklaid---" + spoljnaPronadjena);
		nabcena = spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0;
		prodcena = spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0;
		minzal = spoljnaPronadjena ? rs.getDoubleAtCol("MINZAL") : 0;
		maxzal = spoljnaPronadjena ? rs.getDoubleAtCol("MAXZAL") : 0;
		if(opcija_multilevel)preporuceno = spoljnaPronadjena?rs.getDoubleAtCol("PREPORUCENO"):0;
		lokacija = spoljnaPronadjena ? rs.getStringAtCol("LOKACIJA") : "";
		return spoljnaPronadjena;
	}

	public void naEkranStavku() {
		 
	}
	
	/**
	 * Shows the price fields only when a price row was found, and blanks them otherwise.
	 */
	public void naEkranTab2() {
			txtNabcena.setText(spoljnaPronadjena ? nabcena + "" : "");
			txtProdcena.setText(spoljnaPronadjena ? prodcena + "" : "");
			txtMinzal.setText(spoljnaPronadjena ? minzal + "" : "");
			txtMaxzal.setText(spoljnaPronadjena ? maxzal + "" : "");
			if (opcija_multilevel) {
				txtPreporucena.setText(spoljnaPronadjena ? preporuceno + "" : "");
			}
			txtLokacija.setText(spoljnaPronadjena ? lokacija : "");
	}
	 
	protected void layoutComponentsSaldo(Container aContainer) {  
	} 
	
	@Override
	public boolean brisanjeDok() {
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("NOMENID", nomenid);
		boolean result = deleteTab("cenovnik");
		spoljnaPronadjena = false;
		naEkranTab2();
		SwingUtil.setFocusTo(txtSifras, true);
		mdlSpisakCen.requery();
		return result;
	}
    /**
     * Asks for confirmation, removes the selected index from listaRbr and deletes the picture by
     * NOMENID and the given RBR; the caller rebuilds the thumbnail list after a successful delete.
     */
    public boolean brisanjeSlike(int aRbr) {
    	if(!SwingUtil.upozorenjePotvrdjeno(this, "Sigurno želite obrisati odabranu sliku!"))
    		return false;
    	listaRbr.remove(listaSlika.getSelectedIndex());
    	dodajUslov("NOMENID", nomenid);
    	dodajUslov("RBR", aRbr);
		return deleteTab("nomen_slike");
	}
	
	@Override
	public void deleteDokPressed(Component control) {
		citanjeTab2();
		if (!spoljnaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Cijene za artikal\"" + naziv + "\"" + " u skladištu" + sifras);
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
	}
	
}
