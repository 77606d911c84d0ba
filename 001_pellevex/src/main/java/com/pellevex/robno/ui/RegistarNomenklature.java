package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

// Article registry frame. SQL_LIST_BAR lists the barcodes of one article;
// the constructor sets the title, the option flags and the toolbar buttons.
@SuppressWarnings({"serial", "unused", "deprecation"})
public class RegistarNomenklature extends PrometFrame 
{
	// Fixed when the class loads. When nomenpred is on, this adds one more ? that must be bound,
	// and when it is off it adds nothing.
	public static final String opcN = Opcije.nomenpred ? " where N.SIFRAP=? " : "";
	// Built once when the class loads, so the BUTIK option is read only then. It has a single
	// parameter, the article ID (B.NOMENID). The outer join to nomen means Sifra can be null for
	// an unmatched barcode. With BUTIK on, the colour code is the first three characters of SERIJA
	// after FAB_BROJ is removed, and Velicina is what is left after both are removed. For example,
	// SERIJA "AB12RED42" with FAB_BROJ "AB12" gives colour "RED" and Velicina "42".
	public static final String SQL_LIST_BAR = new StringBuilder("select N.SIFRA as 'Sifra', B.VRSTA as 'Vrsta', B.KOD as 'Kod' ")
		.append(Opcija.ukljuceno(Opcija.BUTIK) ? ", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv,  REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina ": "")
		.append(" from bar_kod as B ")
		.append(" LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID ")
		.append(Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
		.append(" WHERE B.NOMENID = ? ")
		.append(" order by  B.VRSTA, N.SIFRA")
		.toString();
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	public RegistarNomenklature(Application aApp) {
		super(aApp, Opcija.ukljuceno(Opcija.VELICINE) ? 145 :165, true, true);
		setTitle("Registar artikala"); 
		// This copies the company year when the frame is built, so later changes to
		// godina_preduzeca do not reach this frame.
		godina = Procedure.godina_preduzeca;
		mdlSpisakCen = new DBTableModel();
		mdlSpisakBar = new DBTableModel();
		kursor_zaListu = new CursorTableModel();
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcijaNomenRabat = Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);	
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		// The option value is cut down to an int, so 1.7 counts as version 1 and 0.9 as 0. When
		// the catalog view is off, the version is 0 and duplicates stay off.
		int kataloski_verzija = (int)(kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0.0);
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		// This turns duplicates on even when the catalog view option is off.
		if(Dodatak.darko_str())
			kataloski_prikaz_duplikati = true;
		// Every button goes in at index 3, so each later insertion pushes the earlier ones right.
		// The final order is icm, pass, piramida, then bar code. When izgled is exactly 1.0, icon
		// buttons with a hover icon are used, taken from the theme folder named by BOJA_POZADINE,
		// which defaults to "tema1".
		super.pnlButtons.add(
				Opcije.izgled == 1.0 ? 
		createButton(new IzvStampaPodatakaAction(this, "", "barkod", 
				ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_barkod.png"),"BAR KOD" 
				),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_barkod_over.png")
				):
				createButton(new IzvStampaPodatakaAction(this, "BAR KOD", "barkod")), 3);
		if(Dodatak.piramida()){
			super.pnlButtons.add(
					Opcije.izgled == 1.0 ? 
			createButton(new IzvStampaPodatakaAction(this, "", "piramida-grupe", 
					ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice.png"),"PIRAMIDA GRUPE" 
					),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice_over.png")
					):
					createButton(new IzvStampaPodatakaAction(this, "BAR KOD", "barkod")), 3);
		}
		if(Dodatak.pass()){
			super.pnlButtons.add(
					Opcije.izgled == 1.0 ? 
			createButton(new IzvStampaPodatakaAction(this, "", "pass-varijante", 
					ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice.png"),"VARIJANTE" 
					),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice_over.png")
					):					
			createButton(new IzvStampaPodatakaAction(this, "VARIJANTE", "varijante")), 3);
		}
		if(opcija_icm){
			super.pnlButtons.add(
					Opcije.izgled == 1.0 ? 
			createButton(new IzvStampaPodatakaAction(this, "", "icm-juas", 
					ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice.png"),"VARIJANTE" 
					),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice_over.png")
					):					
			createButton(new IzvStampaPodatakaAction(this, "VARIJANTE", "varijante")), 3);
		}
		if(Opcije.apoteka)
		{
			// A relative path, so it is looked up in the process working directory.
			File JSetProp= new File("./JSet.properties");
			if(JSetProp.exists())
			{
				try	{
					PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream(JSetProp));
					// The e-prescription user name stays null unless the user, password and SOAP
					// service keys are all present.
					if(rb.containsKey("ereceptKorisnikIme"))
					{
						ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
						// the e-prescription user counts only when password and service are configured too
						if(rb.containsKey("ereceptKorisnikSifra"))
						{
							if(!rb.containsKey("ereceptSoapServisRecept"))
								ereceptKorisnikIme = null;
						}
						else ereceptKorisnikIme = null;
					}
					
				}
				catch (Exception e) 
				{
					// A failure reading the file is only printed, and the frame still opens.
					e.printStackTrace();	
				}
			}	
		}
		// Packing comes after all buttons are added so the window size includes them.
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	// Java runs these initializers after super(...) returns and before the rest of the constructor
	// body. Any of these fields set during the super constructor is therefore reset here. Fields
	// with no initializer, such as the text fields, keep such a value.
	private int sifra = 0; 

	private int  klasa = 0;
	private String naziv = "";
	private String jm = "";
	private String sifpor = "";
	private String barkod = "";
	private String proizvod = "";
	private int godina = 0;
	private int brend = 0;
	private int opisn = 0;
	private int tip_artikla = 0;
	private int sifras = 0;
	private double nabcena = 0.0;
	private double prodcena = 0.0;
	private double bod = 0.0;
	private double neto = 0.0;
	private double preporuceno = 0.0;
	private int nomenid = 0;
	private int sklaid = 0;
	private int porezid = 0;
	private int grupaid = 0;
	private int vel = 0;
	private String podkl = "";
	private String pakovanje = "";
	private String metroSifra = "";
	private double brojKomada = 0.0;
	private double komPaleta = 0.0;
	private int sifrapr = 0;
	private int drzava = 0;
	private int uvoznik = 0;
	private double kompak = 0.0;
	private String katbroj = "";
	private String fabbroj = "";
	private String oznaka = "";
	private String zakljucan = "";
	private String pak = "";
	private String pakjm = "";
	private double taksa = 0.0;
	private double taksa2 = 0.0;
	private double ukalkmarza = 0.0;
	private double ukalkmarza1 = 0.0;
	private double akciza = 0.0;
	private String pl = "";
	private boolean oznakciza;
	private String barkod1 = "";
	private double tezina = 0.0;
	private double zapremina = 0.0;
	private int brDana = 0;
	private double cenam = 0.0;
	private double cena = 0.0;
	private boolean merenje = false;
	private double minzal = 0.0;
	private double maxzal = 0.0;
	private String lokacija = "";
	private int podgrupaid = 0;
	private int uvoznikid = 0;
	private int sifraprid = 0;
	private String oznakaleknelek = "";
	private boolean narkotik = false;
	private boolean liflet = false;
	private String carinska_tarifa = "";
	private double rabat = 0.0;
	private double dozvoljenRashod = 0.0;
	private double carinskaStopa = 0.0;
	private String tarifniBroj = "";
	private String taksativnaJm = "";
	private double taksativnaKol = 0.0;
	boolean opcija_trigma = false;
	boolean opcija_velicina = false;
	boolean opcija_medikofarm = false;
	boolean opcijaNomenRabat = false;
	private boolean zastupnicki_program = false;
	private boolean carinska_saglasnost = false;
	
	boolean opcija_multilevel = false;
	
	boolean opcija_lala_i_laco = false;
	
	boolean opcija_icm = false;
	
	boolean kataloski_prikaz_duplikati = false;
	boolean kataloski_prikaz = false;
	private double transportnoPakovanje = 0.0;
	private boolean katalogDN = false;
	private JTextField txtZastupnickiProgram;
	private JTextField txtCarinskaSaglasnost;
	private JTextField txtOznakaLekNelek;
	private JTextField txtNarkotik;
	private JTextField txtLiflet;
	private JTextField txtVelicina;
	private JTextField txtVelicinaNatpis;
	private JTextField txtCarinska_tarifa;
	private JTextField txtNeto;
	private JTextField txtPreporucena;
	private int elijekid = 0;
	private JTextField txtElijek;
	private JTextField txtElijekNatpis;
	String ereceptKorisnikIme = null;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtBrojZnakova;
	private JTextField txtJm;
	private JTextField txtKlasa;
	private JTextField txtKlasaNatpis;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtBarkod;
	private JTextField txtProizvod;
	private JTextField txtRf;
	private JTextField txtRf2;
	private JTextField txtBod;
	private JTextField txtValuta;
	private JTextField txtVrijednost;
	private JTextField txtCENAM;
	private JTextField txtCENA;
	private JTextField txtDozvoljenRashod;
	private JTextField txtCarinskaStopa;	
	private JTextField txtPodkl;
	private JTextField txtPodklNatpis;
	private JTextField txtSifrapr;
	private JTextField txtSifraprNatpis;
	private JTextField txtDrzava;
	private JTextField txtDrzavaNatpis;
	private JTextField txtUvoznik;
	private JTextField txtUvoznikNatpis;
	private JTextField txtTipArtikla;
	private JTextField txtTipArtiklaNatpis;
	private JTextField txtKompak;
	private JTextField txtKatbroj;
	private JTextField txtRabat;
	private JTextField txtFabbroj;
	private JTextField txtOznaka;
	private JTextField txtZakljucan;
	private JTextField txtTaksa;
	private JTextField txtTaksa2;
	private JTextField txtUkalkMarza;
	private JTextField txtUkalkMarza1;
	private JTextField txtAkciza;
	private JTextField txtPl;
	private JTextField txtOznakciza;
	private JTextField txtTaksativnaJm;
	private JTextField txtTaksativnaKol;
	private JTextField txtTezina;
	private JTextField txtZapremina;
	private JTextField txtBrDana;
	private JTextField txtMerenje;
	private JTextField txtMinzal;
	private JTextField txtMaxzal;
	private JTextField txtLokacija;
	private JTextField txtTarifniBroj;
	private JTextField txtKatalogDN;
	private JTextField txtSifras;
	private JTextField txtSklaNatpis;
	private JTextField txtNabcena;
	private JTextField txtProdcena;
	private JTextField txtPak;
	private JTextField txtPakJm;
	private JTextField txtBarkod1;
	private JButton btnDeleteCenovnik;
		
	private DBTableModel mdlSpisakCen;
	private DBTableModel mdlSpisakBar;

	private JTable tblSpisakCen;
	private JTable tblSpisakBar;
	
	CursorTableModel kursor_zaListu ;

	private JTextField txtPakovanje;
	private JTextField txtMetroSifra;
	private JTextField txtBrojKomada;
	private JTextField txtKomPaleta;
	private JTextField txtAmbalaza;
	private JTextField txtAmbalazaNaziv;
	private JTextField txtSerija1;
	private JTextField txtSerija2;
	private JTextField txtTransportnoPakovanje;
	private int ambalaza;
	private String serija1;
	private String serija2;
}
