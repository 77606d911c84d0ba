package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PrometKasaApotekaFisk extends PrometFrame {
	private static final long serialVersionUID = -4115887563528831298L;
	/**
	 * Built once when the class loads, so later changes to Opcije.serija or Opcije.viseGodina do
	 * not alter the columns or placeholders. Parameters bind in order SKLAID, GODINA only when
	 * viseGodina is set, then VRPROM and DOK. Rows come newest first by RBR.
	 */
	public static final String SQL_LIST 
				=new StringBuilder("select PS.RBR,")
						   .append("N.SIFRA as ARTIKAL,")
						   .append(Opcije.serija?"PS.SERIJA as SERIJA,":"")
						   .append(Opcije.serija?"PS.ROK_TRAJANJA ROK, ":"")
						   .append("N.NAZIV as NAZIV_ARTIKLA,")
						   .append("PS.KOL,PS.MALCEN as CENA,")
						   .append(" PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO, PS.IPARC PARTICIPACIJA, PS.RAZLIKA ")
						   .append(" FROM promet as P ")
						   .append(" LEFT OUTER JOIN promets AS PS on P.ID=PS.PROMETID ")						   						   
						   .append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID ")
						   .append(" WHERE P.SKLAID=? ")
						   .append(Opcije.viseGodina?" AND P.GODINA=? ":"")						   
						   .append(" and P.VRPROM=? and P.DOK=? ")
						   .append("ORDER BY PS.RBR DESC").toString();

	/**
	 * Uses the same placeholder order as SQL_LIST, so one binding routine can serve both. SALDO1
	 * adds participation and difference, e.g. IPARC 3.50 and RAZLIKA 1.25 give 4.75. The WHERE on
	 * P columns drops item rows that have no matching promet.
	 */
	public static final String SQL_SALDO 
				=new StringBuilder("select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT,")
						   .append(" ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDOIZNOS,")
						   .append("SUM(PS.IPARC) as IPARC,")
						   .append("SUM(PS.RAZLIKA) as RAZLIKA,")						   
						   .append(" ROUND(SUM(PS.IPARC)+SUM(PS.RAZLIKA),2) as SALDO1 ")						   						   						   
						   .append(" from promets as PS ")
						   .append(" left outer join promet as P on PS.PROMETID=P.ID ")
						   .append(" where P.SKLAID=? ")
						   .append(Opcije.viseGodina?" AND P.GODINA=? ":"")
						   .append("  and P.VRPROM=? and P.DOK=? ")
						   .append(" order by PS.RBR").toString();

	
	/**
	 * Fields with an explicit initializer are assigned again after super(...) returns, so any
	 * value set on them during the superclass constructor is lost. Fields without one, like the
	 * text fields, keep it.
	 */
	private int smjena_kasa = 0;
	private String izlaz_kasa = "";
	private int godina = 0;
	private int sifran = 0;
	private String nomenNaziv = "";
	private String nomenOpis = "";
	private String bar = "";
	private String ozn2 = "";
	private Date rok_trajanja;
	private String serija = "";
	private Date datum_kasa = null;
	private Date DatumPovratPdv;
	private double nomencen = 0d;
	private double fondcen = 0d;
	private double nabcena = 0d;
	private double prodcena = 0d;
	private double rabvel = 0d;
	private double iznosrab = 0d;
	private double ukupno = 0d;
	private int opcijaCena = 0;
	private double opcijaIznos = 0d;
	private double pdv = 0d;
	private double izpdv = 0d;
	private double zalihe = 0d;
	private double kompak = 0;
	private String jm = "";
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	private double tezina = 0d;
	private boolean oznakciza = true;
	private double saldo = 0d;
	private String taksa = "";
	private String proizvod = "";
	private double minzal = 0d;
	private double participacija = 0d;
	private double pparticipacija = 0d;
	private double razlika = 0d;
	private String oznaka = "";
	private double nabcen = 0d;
	private double nabiznos = 0d;
	private double razcen = 0d;
	private double iznrazd = 0d;

	boolean fisk_galeb = false;
	String opcFiskalPutanja = "";
	int sifraFonda = 0;
	int sifraOrtopedije = 0;
	int sifra_part_grupe = 0;
	int sifralj = 0;
	int ljekarid = 0;
	int sifrapac = 0;
	int pacijentid = 0;
	private JTextField txtLjekar;
	private JTextField txtLjekarNatpis;
	private JTextField txtPacijent;
	private JTextField txtPacijentNatpis;

	boolean ideusluga = false;

	boolean drugiKonstruktor = false;

	String ereceptKorisnikIme = null;
	String ereceptKorisnikSifra = null;
	String ereceptSoapServisRecept = null;
	String ereceptApotekaUid = null;

	private int pocetni_dok=0;

	private int stari_sifralj=0;
	private int stari_sifrapac=0;

	private int sbroj=0;
	private int sbrojO=0;
	private boolean vezaKasaRecepti=false;
	private boolean vezaKasaOrtopedija=false;

	private String oznakaArtikla = "";
	
	private double ukSaldo = 0;
	
	private boolean serijaProvjera = true;
	/*-------------- Tekstualna polja - Forma - trazenje/unos podataka --------------*/
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtG_r;
	private JTextField txtBrojDokumenta;
	private JTextField txtKasa_sat;
	private JTextField txtKasa_min;
	private JTextField txtBr_dana;
	private JTextField txtValuta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;	
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzpdv;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSerija;
	private JTextField txtRokTrajanja;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtNomenOpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtTaksa;
	private JTextField txtParticipacija;
	private JTextField txtSifraPartGrupe;
	private JTextField txtSifraPartGrupeNaziv;
	private JTextField txtRabvel;
	private JTextField txtUkupno;
	private JTextField txtRazlika;
	private JTextField txtRadiFokusa;
	private JTextField txtZalihe;
	private JTextField txtSaldo;
	private JTextField txtRabat;
	private JTextField txtSaldoIznos;
	private JTextField txtSaldoParticipacija;
	private JTextField txtSaldoRazlika;	
	private JLabelShadow txtSaldo1;
	private JLabel lblZaOpis;
	private JLabel lblZaRecept;
	private JLabel lblZaOrtopediju;
	private JLabel lblZaSifraPartGrupe;
	private JLabel labelSerijski;
	private JLabel labelRok;
	private JTextField txtSbroj;	
	private JTextField txtSbrojO;
	
	private boolean bioNaSbroj=false;

	private boolean bioNaRadiFokusa=false;

	Timer timer;
	
	private JButton btnDeleteDok;

	private int dok = 0;
	/*-------------- Table Model - Forma --------------*/
	private DBTableModel mdlSpisak;

	protected double malcen = 0d;
	
	private double velcen = 0d;
	
	private Date valuta = null;
	
	private int sifrak = 0;
	private int kasa_sat = 0;
	private int kasa_min = 0;

	protected int brpdv_p = 0;

	protected int sifras=0;
	protected String vrsta_skla="";
	protected String g_r="";
	
	protected double kol=0d;
	protected int rbr=0;

	protected String TABELA = "promet";
	protected String TABELAS = "promets ";

	public PrometKasaApotekaFisk(Application aplikacija,int aSmjena,Date aDatum) {
		super(aplikacija,256);

		// The year is read once here; a later change to godina_preduzeca does not reach an open
		// frame.
		godina = Procedure.godina_preduzeca;
		
		smjena_kasa = aSmjena;
		datum_kasa = aDatum;		
		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);
		
		// txtSerija and the other controls are never assigned in this constructor, so they must
		// already be set by the time super(...) returns.
		if (!Opcije.serija) {
			txtSerija.setVisible(false);			
			labelSerijski.setVisible(false);
			txtRokTrajanja.setVisible(false);
			labelRok.setVisible(false);			
		}	
		
		// The path is relative to the process working directory. Without the file, e-recept stays
		// off and both kasa links stay false.
		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb=new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				
				// podaci za e-recept vaze samo ako su zadani svi redom
				if (rb.containsKey("ereceptKorisnikIme")) {
					this.ereceptKorisnikIme=rb.getString("ereceptKorisnikIme");
					if (rb.containsKey("ereceptKorisnikSifra")) {
						this.ereceptKorisnikSifra=rb.getString("ereceptKorisnikSifra");	
						if (rb.containsKey("ereceptSoapServisRecept")) {
							this.ereceptSoapServisRecept=rb.getString("ereceptSoapServisRecept");	
							if (rb.containsKey("ereceptApotekaUid")) {
								this.ereceptApotekaUid=rb.getString("ereceptApotekaUid");	
							} else {
								// Clearing the values read earlier keeps the check below from
								// seeing a partial set.
								this.ereceptKorisnikIme=null;
								this.ereceptKorisnikSifra=null;
								this.ereceptSoapServisRecept=null;
							}
						} else {
							this.ereceptKorisnikIme=null;
							this.ereceptKorisnikSifra=null;					
						}						
					} else {
						this.ereceptKorisnikIme=null;
					}
				}
				// Only "D" in any letter case turns the link on; any other value turns it off, and
				// a missing key leaves it off.
				if (rb.containsKey("vezaKasaRecepti")) 
					this.vezaKasaRecepti=(rb.getString("vezaKasaRecepti").equalsIgnoreCase("D")?true:false);
				if (rb.containsKey("vezaKasaOrtopedija")) 
					this.vezaKasaOrtopedija=(rb.getString("vezaKasaOrtopedija").equalsIgnoreCase("D")?true:false);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		

		// The e-recept button appears only when all four settings were read.
		if (ereceptKorisnikIme!=null && ereceptKorisnikSifra!=null && ereceptSoapServisRecept!=null && ereceptApotekaUid!=null) {
			// Opcije.izgled 1.0 selects the icon button with normal and hover images for the
			// current theme; otherwise a plain text action is used. Index 1 places it second in
			// the button panel.
			pnlButtons.add(Opcije.izgled==1.0?
			createButton(new DoActionMreza(this, "", "erecept", 
			ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE,"tema1")).append("/btn_upload_dokument.png").toString()),
			ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE,"tema1")).append("/btn_upload_dokument_over.png").toString()),"Realizacija recepata")
			,ImageCache.getIcon(new StringBuilder("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE,"tema1")).append("/btn_upload_dokument_over.png").toString())
			):
				createButton(new IzvStampaPodatakaAction(this,"Realizacija recepata","erecept")),
			1
		    );
		}
		
		// Layout is sized before focus is requested, so the document field gets focus in its final
		// place.
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	
}
