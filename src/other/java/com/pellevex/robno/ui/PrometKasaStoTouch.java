/*
 * Builds a cash register window that works with a storage location, a shift and a date, keeping
 * order, pricing and tax state in fields for use once the window is running. The constructor fills
 * the header label and adds logout and print buttons, then stores its arguments. It then calls
 * pronadjiSkladiste and kreirajSale, binds key handling to the barcode field, and packs this frame
 * and its two helper frames. Last, it starts a background thread that builds the article dialog.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.Timer;

public class PrometKasaStoTouch extends ServisFrame{
	private static final long serialVersionUID = 1L;
	private double ukupno = 0;
private int sklaid = 0, komtid = 0, sifrak = 0, malpromBrDok;
	private int godina = 0;
	boolean stampaj = false;
	
	private JPanel panelKartica;
	private JTabbedPane karticaNaruceno, karticaNarucenoStariSto, karticaNarucenoNoviSto,
			karticaProdato, karticeGrupa, karticeSala;
	
	private JTextField txtDok, txtRbr;
	private JLabelShadow lblSaldo1;
	private JLabelShadow lblKusur;
	private JTextField txtBar;
	private JTextField txtSifranNatpis;
	
	private JTextField txtKol;
	private JTextField txtRadiFokusa;
	
	private Popup popup;
	
	int sifraArtikla = 0;
	int sto_dokument=0;
	private int sto_dokument_stari = 0;
	private int sto_dokument_novi = 0;
	
	private String bar="";
	
	String nomenNaziv ="";
	double kol=0;
	int nomenid=0;
	double malcen =0;
	int artikalProdatoKolicina=0;
	
	private JButton zadnjeKliknuto;
	CursorTableModel kursorNaruceno = new CursorTableModel();
	CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
	CursorTableModel kursorProdato = new CursorTableModel();
	Vector<Object> red = new Vector<Object>();
	Vector<String> kolone = null;
	
	private JPanel jPanelNaruceno;
	private JPanel jPanelPremjestanjeStaro;
	private JPanel jPanelPremjestanjeNovo;
	private JPanel jPanelProdato;
	
	private JPanel panelNarucenoRow;
	private JPanel panelProdatoRow;
	private int prodatoRow=0;
	private int narucenoRow=0;
	private int pozicijaScrollRow=0;
	
	private int smjena_kasa = 0;
	private int sifras = 0;
	private String vrsta_skla = "";
	private String naziv_skla = "";
	private String g_r = "G";
	private String izlaz_kasa = "GR";
	private String predrac_vrprom = "RZ";
	private int dok = 0;
	private int kasa_sat = 0;
	private int kasa_min = 0;
	private Date datum_kasa = null;

	private double velcen = 0;
	private double rabvel = 0;
	private double iznosrab =0;
	private double pdv = 0;
	private double izpdv = 0;
		
	private int prsid = 0;
	
	private int prometid = 0;
	private int predracid = 0;
	private int porezid = 0;
	
	private double nabcen = 0;
	private double nabiznos = 0;
	private double razcen = 0;
	private double iznrazd = 0;
	
	boolean fisk_galeb = false;
	String opcFiskalPutanja = "";
	
	boolean stampano = false;
	
	boolean premjestanjePokrenuto = false;
	
	Timer timer;
	Timer timerOdjava; 
	
	
	boolean opcKasaFiskal = false;
	
	int korisnik = 0;
	boolean storno = false;
	private JCheckBox checkStorno;
	private JCheckBox checkTon;
	
	/**
	 * The two table-name strings differ in form: the second keeps a trailing space, which becomes
	 * part of any text built from it.
	 */
	private String TABELA = "predrac";
	private String TABELAS = "predracs ";
	
	private double saldo = 0;
	private double ukSaldo = 0;
	
	int kliknutiArtikalSifra = 0;
	
	private ImageIcon defaultIcon;
	private int x = 0;
	private int y = 0;
	private Point initialClick;
	
	private ServisFrame prometKasaStoTouchArtikli;
	private ServisFrame prometKasaStoTouchPremjestanje;
	
	private JLabel tempLabel = null;
	private JLabel templblSaldoStola = null;
	private JLabel tempLabelNovi = null;
	private JLabel templblSaldoStolaNovi = null;
	MouseListener mouseListenerSto = null;
    
    /** Creates the touch cash register window for the given storage location, shift and date. */
    public PrometKasaStoTouch(Application aApp, int aSifraSkladista, String aNazivSkladista,String aVrstaSkladista, int aSmjena,Date aDatum)
    {
    	super(aApp);
    	// The header combines shift, date and storage. For example, shift 2 and storage 5 named
    	// "Bar" give "SMJENA: 2 - <formatted date>     Skladište: 5 - Bar", with five spaces
    	// before the storage part.
    	lNaziv.setText("SMJENA: "+aSmjena+" - "+Util.formatDate(aDatum)+"     Skladište: "+aSifraSkladista+" - "+aNazivSkladista);
        this.application = aApp;
        // The year is copied from a static value when the window is built, so a later change to
        // that value does not reach this window.
        this.godina = Procedure.godina_preduzeca;
        
        // When the layout option equals 1, a themed image button is made, with icon paths built
        // from the background-colour option, which defaults to "tema1"; otherwise a plain text
        // button is made. The button is inserted at index 0.
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new IzvStampaPodatakaAction(this, "", "odjava", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_korisnik_odjava.png"),"odjava korisnika"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_korisnik_odjava_over.png")) : createButton(new IzvStampaPodatakaAction(this, "Odjava", "odjava")), 0);
        // This button is also inserted at index 0, so it ends up in front of the logout button
        // added just before it.
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_stampa_over.png")) : createButton(new StampaPodatakaAction(this)), 0);
        pnlUnos.setPreferredSize(new Dimension((int)karticeSala.getPreferredSize().getWidth(),(int)karticeSala.getPreferredSize().getHeight()));
        
        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        sifras = aSifraSkladista;
        naziv_skla = aNazivSkladista;
        vrsta_skla = aVrstaSkladista;
        
        // Nothing has assigned dok before this line, so the field starts out showing "0".
        txtDok.setText(String.valueOf(dok));
        
        this.setBackground(new Color(6, 60, 104));
        
        // Order matters: both lookups run before the key binding below, which receives sklaid and
        // godina as int values copied at that call.
        pronadjiSkladiste();
        kreirajSale();
    	
    	// The barcode field gets its key behaviour here, along with the storage id and year as
    	// they stand at this point.
    	KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar,this.application,sklaid,godina,potvrda);
    	
        // pack sizes the frame only after both buttons and the header text are in place.
        pack();
        
        // Both helper frames take their title from opcKasaFiskal as it stands here: "Fiskalna
        // Kasa" when it is set, else "Kasa".
        prometKasaStoTouchArtikli.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        prometKasaStoTouchArtikli.pack();
        
        prometKasaStoTouchPremjestanje.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        prometKasaStoTouchPremjestanje.pack();
        
        // The article dialog is built in the background so the window opens without waiting for it
        Thread thread = new Thread(new Runnable() {
        	   public void run() {
        		   kreirajDijalogArtikala();
        	   }
        	});

        	// The thread starts only after all three frames are packed. The constructor returns
        	// without waiting for it, so the article dialog may still be under construction when
        	// the window first appears.
        	thread.start();
    }
    
}
