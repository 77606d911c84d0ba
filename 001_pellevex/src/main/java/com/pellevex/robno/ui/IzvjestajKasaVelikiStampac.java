package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Frame that shows and prints the cash register report on a large printer, with filter fields
 * above the result table and red read-only total fields.
 */
public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private String TABELA = "promet";
	private String TABELAS = "promets ";
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtDok;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGotRac, txtKartKred;
	private JTextField txtProizvod;
	private JTextField txtObveznik;
	private JTextField txtStampano;
	private JTextField txtPrikazKorisnika;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;
	private JRadioButton radioDpo;
	private JRadioButton radioDatum_u; 
	private JTextField txtKorisnik, txtKorisnikNatpis;


	/**
	 * Explicit initializers run only after the superclass constructor returns. If initComponents
	 * is called from that constructor, anything it stores in these fields is reset to the values
	 * here.
	 */
	private int sifras = 0;
	private int smjena = 0;
	private int dok = 0;
	private int pom_red = 0;
	private int korisnik = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;
	private int opisOd = 0;
	private int opisDo = 0;
	private int sifran = 0;
	private int godina = 0;
	private String bar = "";
	private String rabat_promet_interni;
	private Date datumOd = null;
	private Date datumDo = null;
	private String gotRac = "";
	private String kartKred = "";
	private String proizvod = "";
	private String obveznik = "";
	private String stampano = "";
	private String pom_vrprom = "";
	private boolean prikazKorisnika = false;
	private int sklaid = 0;
	private int nomenid = 0;
	private boolean sklaVrstaM = false;
	private boolean prikaziKolonuRabat = false;
	private String barStari = "";
	private JTextField txtSaldoOsnovica;
	private JTextField txtSaldoGotovina;
	private JTextField txtSaldoVirman;
	private JTextField txtSaldoBonus;
	private JTextField txtSaldoVirmanOstatak;
	private JTextField txtSaldoKartica;
	private JTextField txtSaldoCek;
	private JTextField txtSaldoPdv;
	private JTextField txtSaldoBezPdv;
	private JTextField txtSaldoPopust;
	private JTextField txtSaldoVrednost;
	private JTextField txtIznosMjesecni;
	private JTextField txtIznos;
	private JTextField txtIznosRabata;
	private JTextField txtIznosBezPdv;

	private JTextField txtIznosPdv, txtIznosSaPdv;
	private JTextField txtIznosBonus;
	private JTextField txtIznosNaplaceno;
	private JTextField txtSto;
	private JTextField txtVrijemeSatOd;
	private JTextField txtVrijemeMinOd;
	private JTextField txtVrijemeSatDo;
	private JTextField txtVrijemeMinDo;
	private JTextField txtOpisDo;
	private JTextField txtOpisOd;
	private String vrijemeSatOd = "";
	private String vrijemeMinOd = "";
	private String vrijemeSatDo = "";
	private String vrijemeMinDo = "";
	private int sto = 0;
	JLabel lblBezPdv;
	JLabel lblPopust;
	JLabel lblOsnovica;
	JLabel lblPdv;
	JLabel lblZaNaplatu;
	JLabel lblUkupno;
	JLabel lblUkupnoDnevni;
	
 
	public IzvjestajKasaVelikiStampac(Application aApp) {
		// Height is chosen by ternary precedence: 200 when Dodatak.city() holds; otherwise 245
		// when KASA_KUPAC is off and bonatti() is false; otherwise 220. Width is always 900.
		super(aApp, 900, Dodatak.city()?200:!Opcija.ukljuceno(Opcija.KASA_KUPAC) && !Dodatak.bonatti()?245:220);
		
		setTitle("Prikaz i štampa " + Nazivi.izvještaja(false) + " kase na veliki štampač");
		godina = Procedure.godina_preduzeca;
		// The text fields are used here without being created in this constructor, so
		// initComponents must already have run inside super(...). Both dates default to today,
		// giving a one-day range.
		txtDatumOd.setText(Util.formatDate(new Date()) + "");
		txtDatumDo.setText(Util.formatDate(new Date()) + "");
		
		// When both levels equal 3, the range stays fixed at today, Stampano is forced to "N", and
		// none of the three fields can be edited.
		if(Procedure.ovlascenje == 3 && Procedure.kor_ovlascenje1 == 3)
		{
			txtStampano.setText("N");
			txtDatumOd.setEditable(false);
			txtDatumDo.setEditable(false);
			txtStampano.setEditable(false);
		}
		
		// Starts with an empty model so the table has a model before pack() sizes the frame.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();

	 
	}
	
	/**
	 * Builds every filter and total field. It only creates and wires them; layout and querying
	 * happen elsewhere.
	 */
	protected void initComponents() {
		
		if (Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI)) {
			// With FOND_SOLIDARNOSTI on, this replaces the inherited table with one whose double
			// editor allows up to two optional decimals, e.g. 3 and 1234.5 rather than 3.00 and
			// 1234.50.
			tblSpisak = getTable(500, 200, new DoubleEditor("#########0.##"));
		}

		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// setDocument swaps the document without removing listeners already on the field, so the
		// focus listeners added before it keep working.
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
		
		// Two lookups on the same key fill separate captions from SKLA: NAZIV here and
		// VRSTA_SKLADISTA below.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtSmjena = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(1));

		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(276);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));

		txtKorisnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));

		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(276);
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));

		txtGrupaOd = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));

		// Group from and group to write into this single caption, so it shows whichever group was
		// looked up last.
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(173);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
		 
		txtGrupaDo = SwingUtil.createSelectAllTextField(35, true, 4);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		// Same lookup as the lower bound. Only the shared caption tells the user which of the two
		// was resolved.
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		
		txtBar = SwingUtil.createSelectAllTextField(98, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// sklaid and godina are ints passed by value. The browse keeps the values they hold at
		// this call, and later changes to the fields do not reach it.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// The article code and its name are read-only. They are filled from the barcode lookup,
		// not typed.
		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(173);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDok = SwingUtil.createSelectAllTextField(80, true);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpisOd = SwingUtil.createSelectAllTextField(40, true);
		txtOpisOd.setDocument(new NumberDocument(9));
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpisDo = SwingUtil.createSelectAllTextField(40, true);
		txtOpisDo.setDocument(new NumberDocument(9));
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtGotRac = SwingUtil.createSelectAllTextField(20, true);
		// Payment-type, producer, taxpayer, printed and user-display filters each take a single
		// character.
		txtGotRac.setDocument(new StringDocument(1));
		txtGotRac.addFocusListener(new ProveraUnosaListener(this));

		txtKartKred = SwingUtil.createSelectAllTextField(20, true);
		txtKartKred.setDocument(new StringDocument(1));
		txtKartKred.addFocusListener(new ProveraUnosaListener(this));
		
		txtProizvod  = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));

		txtObveznik = SwingUtil.createSelectAllTextField(20, true);
		txtObveznik.addFocusListener(new ProveraUnosaListener(this));
		txtObveznik.setDocument(new StringDocument(1));

		txtStampano = SwingUtil.createSelectAllTextField(20, true);
		txtStampano.addFocusListener(new ProveraUnosaListener(this));
		txtStampano.setDocument(new StringDocument(1));

		txtPrikazKorisnika = SwingUtil.createSelectAllTextField(20, true);
		txtPrikazKorisnika.addFocusListener(new ProveraUnosaListener(this));
		txtPrikazKorisnika.setDocument(new StringDocument(1));
 
		txtVrijemeSatOd = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeSatOd.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeSatOd.setDocument(new NumberDocument(2));
		
		txtVrijemeMinOd = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeMinOd.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeMinOd.setDocument(new NumberDocument(2));
		
		txtVrijemeSatDo = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeSatDo.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeSatDo.setDocument(new NumberDocument(2));
		
		txtVrijemeMinDo = SwingUtil.createSelectAllTextField(20, true);
		txtVrijemeMinDo.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeMinDo.setDocument(new NumberDocument(2));
		
		txtSto = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSto.setDocument(new NumberDocument(6));
		txtSto.addFocusListener(new ProveraUnosaListener(this));
		
		txtProizvod = SwingUtil.createSelectAllTextField(20, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		
		// The change date is the default selection. The system date option starts unselected.
		radioDpo = SwingUtil.createJRadioButton("Dat. "+Nazivi.promjene(false), true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski dat.", false); 
		
		// All totals are read-only, red text on white, filled from query results, never typed.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoPdv = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoBezPdv = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoOsnovica = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoPopust= SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoGotovina = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVirman = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVirmanOstatak = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoKartica = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoCek = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);

		txtIznosMjesecni = SwingUtil.createReadOnlyTextField(125, 20, 12, 4, Color.red, Color.white);
		txtIznos = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosRabata = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosBezPdv = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);

		txtIznosPdv = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosSaPdv = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtIznosBonus = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtIznosNaplaceno = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);

	}

}
