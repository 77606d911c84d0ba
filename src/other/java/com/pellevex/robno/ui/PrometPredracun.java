/*
 * Builds and configures a Swing entry frame, titled for a pro-forma invoice (Predračun), on top of
 * PrometFrame. It holds the document header, the current line item and the running totals as plain
 * fields next to the text fields that show them. Both constructors read option flags from Opcija
 * and Opcije once. They use those flags to choose layout arguments, hide or lock fields and
 * optionally add a scan button. The first constructor opens an empty frame with focus on
 * txtSifras. The second receives the document keys, writes them into the header fields and then
 * walks focus across the header before handing control to the user.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The state fields below are package or private instance fields that the frame's event handling
 * reads and writes between focus changes. Neither constructor assigns most of them, so they start
 * at their declared defaults: zero, empty string, false or null.
 */
public class PrometPredracun extends PrometFrame{
	
	private static final long serialVersionUID = -1032483831831651198L;
	/**
	 * sifras, vrprom and dok are the document key values; the second constructor copies them into
	 * txtSifras, txtVrprom and txtDok.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int brojDana = 0;
	private int dok = 0;
	private double kompak = 0;
	private Date dpo = null;
	/**
	 * Each stari_ field pairs with a current field of the same base name, such as stari_dpo with
	 * dpo, and starts at null, zero or an empty string.
	 */
	private Date stari_dpo = null;
	 private Date valuta = null;
	private Date stara_valuta = null;
	private String racun = "";
	private String avans = "";
	private String stari_racun = "";
	private String stari_avans = "";
	private String jm = "";
	
	private int sifrak = 0;
	private int stari_komitent;
	private int poslovna = 0;
	
	private boolean pdvDN = true;
	private double iznosrab = 0;
	
	private double pdv = 0;
	private double izpdv = 0;
	
	private int rbr = 0;
	private double lager_kolul = 0;
	private double lager_koliz = 0;
	private double lager_kolrez = 0.0;
	private Date rok_trajanja;
	
	private int sifran = 0;
	private String bar = "";
	private String serija = "";
	private String nomenNaziv = "";
	private String nomenProizvod = "";
	
	
	
	private double zalihe = 0;
	private double kol = 0;
	private double malcen = 0;
	private double velcen = 0;
	private double rabvel = 0;
	private double prodiznos = 0;
	private double prodcena = 0;
	private String sifpor = "";
	private String entitet = "";
	private int prs = 0;
	private String vrsta_skla = "";
	
	private double nabcena = 0;
	private double nabiznos = 0;
	
	private double procmarze = 0; 
	private double iznmarze = 0;
	
	private double saldovrednost = 0;
	private double saldorabat = 0;
	private double saldopdv = 0;
	private double saldoosnovica = 0;
	private double zaplacanje = 0;
	private double saldomarza = 0;
	
	/**
	 * Unlike its neighbours this field is package-private.
	 */
	double stari_iznosrab = 0;
		
	private int godina = 0;
	private int sklaid = 0;
	private int veznoid = 0; 
	private int prsid = 0;
	private int predracid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	private int poslovnaid = 0;
	private int stara_poslovnaid = 0;
	private int stara_poslovna = 0;
	private boolean bio = false;
	
	private int vozilo = 0;
	private int staro_vozilo = 0;
	private boolean komtAkcijuPreskoci = false;
	
	private int kupac = 0;
	private int kupacid = 0;
	private String stari_pdv_dod = "";
	
	boolean dnevnaAkcija = false;
	double dnevnaAkcijaProcenat = 0;
	String dnevnaAkcijaZaokruzivanje = "";
	
	private double akciza = 0;
	
    /**
     * A new model is created in each constructor and installed as the model of tblSpisak, so every
     * frame instance lists rows from its own model.
     */
    CursorTableModel pom_kartica;
    
    private int putnik = 0;
	private int stari_putnik = 0;
	private int putnik1 = 0;
	private int stari_putnik1 = 0;
	private double akcRabat = 0.0;
	private double redRabat = 0.0;
    
    private String oznakaArtikla = "";
    
    private JTextField txtVoziloReg; 
    
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtKupac; 
	private JTextField txtKupacNatpis; 
	private JTextField txtAkcRabat;
    
    private JTextField txtSifras; 
    private JTextField txtSifrasNatpis; 
    private JTextField txtSifrasVrsta; 
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtBrDana;
	 private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtAvans;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;  
    private JTextField txtIznosrab; 
     private JTextField txtRadiFokusa;
    
    private JTextField txtPdv;
    private JTextField txtIzPdv; 
    
    private JTextField txtRbr; 
	private JTextField txtSifran; 
	private JTextField txtSerija; 
	private JTextField txtRokTrajanja; 
	private JTextField txtSifranNatpis; 
	private JTextField txtSifranJedMj; 
	private JTextField txtNabavnaCijena; 
	private JTextField txtSifranKompak; 
	private JTextField txtKol; 
	private JTextField txtMalcen; 
	private JTextField txtRabvel; 
	private JTextField txtProdcena; 
	private JTextField txtProdiznos; 
	private JTextField txtZalihe; 
	private JTextField txtZalihe_rez; 
	private JTextField txtSaldovrednost; 
	private JTextField txtSaldorabat; 
	private JTextField txtSaldopdv; 
	private JTextField txtSaldoosnovica; 
	private JTextField txtZaplacanje; 
	private JTextField txtBar; 
	private JTextField txtSaldomarza; 
	private JTextField txtCena1; 
	private JTextField txtCenaMP; 
	private JTextField txtCena15; 
	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;
	private JTextField txtSifrakSaldo;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtPoslCena;
	private JTextField txtPoslRabat;
	private JTextField txtPoslDpo;
	

	private JButton btnDeleteDok;
	private JButton btnKnjizenje;
	private JButton btnNapomena;
    private JButton btnRabatUpis;
    
	private JLabel labelSerijski;
	private JLabel labelRok;
	
    private JRadioButton radioVP;
    private JRadioButton radioMP_Gotovina;
    private JRadioButton radioMP_Virman;
    private JRadioButton radioMP_Cek;
    private JRadioButton radioMP_Kartica;
    
    private JCheckBox checkBrziUnos;
    private JPanel panelOpcije;
	
	private String pdv_dod = "";
	
	/**
	 * Both constructors set these option flags once from Opcija. Later changes to the options do
	 * not reach an open frame.
	 */
	boolean opcAkcRabat=false;
	boolean opcija_putnik = false;
	boolean opcija_medicopharm = false;
	
	boolean opcKasaFiskal=false;
	boolean opcKasaFiskalInit=false;
	boolean fab_broj=false;
	boolean opcija_trigma = false;
	boolean mihajlovic = false;
	/**
	 * Becomes true only in the constructor that receives document keys, which lets later code tell
	 * a frame opened on an existing document from a blank one.
	 */
	boolean drugiKonstruktor = false;
	
	/**
	 * sklaProsNabCena and pratilacFokusa are not assigned in either constructor, so they start as
	 * false and null.
	 */
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;
	
	private FocusAdapter pratilacFokusa;

	/**
	 * The second super argument is 280 only when both the TRIGEMA and PUTNIK options are off; with
	 * either one on, for example PUTNIK on and TRIGEMA off, it is 260. The remaining four
	 * arguments become 3, 0.44, 1.0 and 0.82 when DODATAKPOPREDUZECU equals 1320, and 0, 1.0, 1.0
	 * and 1.0 otherwise.
	 */
	public PrometPredracun(Application aApp) {
		// company add-on 1320 uses a different layout split and scaling
		super(aApp, !Opcija.ukljuceno(Opcija.TRIGEMA) && !Opcija.ukljuceno(Opcija.PUTNIK) ? 280 : 260,
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 3 : 0,
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 0.44 : 1.0, 1.0,
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 0.82 : 1.0);
		setTitle(" Predra\u010dun ");
		// In this constructor the year comes from the shared Procedure.godina_preduzeca; the other
		// constructor takes it as a parameter.
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		// The serial and expiry fields and their labels are hidden first. The TRIGEMA check runs
		// afterwards and shows only the serial field and its label again, so that option overrides
		// the hiding for the serial field only.
		if (!Opcije.serija) {
			txtSerija.setVisible(false);
			labelSerijski.setVisible(false);
			txtRokTrajanja.setVisible(false);
			labelRok.setVisible(false);
		}
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		if (opcija_trigma) {
			txtSerija.setVisible(true);
			labelSerijski.setVisible(true);
		}
		mihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
		// With this option on, txtMalcen stays visible but cannot be edited.
		if (mihajlovic) {
			txtMalcen.setEditable(false);
		}
		if (Opcije.scanpal) {
			// When Opcije.izgled is exactly 1.0, the button uses a normal icon and a hover icon.
			// Both are loaded from the theme folder named by BOJA_POZADINE, which defaults to
			// "tema1". For any other value it is a plain text button. In both cases it goes in at
			// index 1 of pnlButtons.
			super.pnlButtons.add(Opcije.izgled == 1.0
					? createButton(new IzvStampaPodatakaAction(this, "", "scanpal",
							ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
									.append("/btn_scan_pal.png").toString()), "SCANPAL"),
							ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
									.append("/btn_scan_pal_over.png").toString()))
					: createButton(new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")), 1);
		}
		// Both fiskal flags start from the same option value.
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		// pack runs after every visibility and editability change above, so the window is sized
		// for the final set of visible fields.
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	public PrometPredracun(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
		// This constructor passes only the two-argument form to super, so the DODATAKPOPREDUZECU
		// layout split and scaling from the other constructor do not apply here.
		super(aApp, !Opcija.ukljuceno(Opcija.TRIGEMA) && !Opcija.ukljuceno(Opcija.PUTNIK) ? 280 : 260);
		setTitle(" Predra\u010dun ");
		godina = aGodina;
		drugiKonstruktor = true;
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		if (!Opcije.serija) {
			txtSerija.setVisible(false);
			labelSerijski.setVisible(false);
			txtRokTrajanja.setVisible(false);
			labelRok.setVisible(false);
		}
		mihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		if (mihajlovic) {
			txtMalcen.setEditable(false);
		}
		if (Opcije.scanpal) {
			super.pnlButtons.add(Opcije.izgled == 1.0
					? createButton(new IzvStampaPodatakaAction(this, "", "scanpal",
							ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
									.append("/btn_scan_pal.png").toString()), "SCANPAL"),
							ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
									.append("/btn_scan_pal_over.png").toString()))
					: createButton(new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")), 1);
		}
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// The keys are stored both in the fields and in the text fields before focus moves, so
		// whatever runs on those focus steps sees the requested document.
		sifras = aSifras;
		vrprom = aVrprom;
		dok = aDok;
		txtSifras.setText(new StringBuilder().append(sifras).toString());
		txtVrprom.setText(vrprom);
		txtDok.setText(new StringBuilder().append(dok).toString());
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		if (opcija_trigma) {
			txtSerija.setVisible(true);
			labelSerijski.setVisible(true);
		}
		// Unlike the first constructor, this one sets the TRIGEMA visibility after reading the
		// other options, but still before pack, so sizing matches the first constructor's result.
		pack();
		// step focus through the header fields so their handlers load the given document
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtVrprom, true);
		// vrprom, txtVrprom and txtDok are written again after focus reaches txtVrprom. This keeps
		// them at the values passed in even if the focus step changed them.
		vrprom = aVrprom;
		txtVrprom.setText(aVrprom);
		txtDok.setText(new StringBuilder().append(dok).toString());
		SwingUtil.setFocusTo(txtDpo, true);
		// vrprom and txtVrprom are written once more after focus reaches txtDpo, so the frame ends
		// with the requested vrprom whatever that step did.
		vrprom = aVrprom;
		txtVrprom.setText(aVrprom);
	}

}
